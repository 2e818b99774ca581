/*
 * Shows a modal, untitled dialog with a tree built from OSServer data: the host name is the root,
 * each adapter is a child, each target device sits under its adapter and each LUN under its
 * device. The constructor places the dialog, wires the Close and Refresh buttons and builds the
 * tree once. Refresh calls addTreeToDialog again, which restarts OSServer, reads fresh data and
 * swaps a new scroll pane holding a new SANJTree into the content pane, so m_tree and m_sp always
 * hold the latest build.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.rpc.AdapterEntry;
import com.rennemex.qms.hba.rpc.DeviceEntry;
import com.rennemex.qms.hba.rpc.HostInfo;
import com.rennemex.qms.hba.rpc.LUNEntry;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/***
 * This dialog displays a tree with the Host -> Adapter Port -> Target Port -> LUN
 * hierarchy
 */
public class SANTreeDialog extends JDialog
{
    JButton m_CloseButton = new JButton(SMBWConstants.getString("close"));
    JButton m_RefreshButton = new JButton(SMBWConstants.getString("refresh"));
    CustomCodePanelProxy m_ip;
    JTree m_tree = null;
    /**
     * Null until the constructor's first build; later builds use it to remove the previous pane.
     */
    JScrollPane m_sp = null;
    
    public SANTreeDialog(Frame f, CustomCodePanelProxy proxy)
    {
        // The owner frame f must be non-null, because its bounds are read below to place the
        // dialog.
        super(f, "", true);
        m_ip = proxy;
		System.out.print("Inside SANTreeDialog()\n");
		try {
		    OSServer.getInstance().traceMessage(425,"Proxy is: "+m_ip);
		} catch (Exception e) {
		    e.printStackTrace();
		}
        setLocationRelativeTo(f);
	// This overrides the centring above by moving the top-left corner a quarter of the frame's
	// width and height in from the frame's corner. For example, a frame at (100, 50) sized 800x600
	// puts the dialog at (300, 200).
	Rectangle r = f.getBounds();
	int x = r.x + (r.width/4);
	int y = r.y + (r.height/4);
	setLocation(x,y); 
        
        OSServer.getInstance().traceMessage(425,
            "Initializing SAN Tree" );
        m_CloseButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                SANTreeDialog.this.dispose();
            }
        });
        m_RefreshButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                refresh();
            }
        });
		
		getContentPane().setLayout(new GridBagLayout());
		// Both buttons sit in row 1 below the tree, Refresh in column 0 and Close in column 1.
		// Equal horizontal weights split the width, and fill NONE keeps each button at its
		// preferred size.
		getContentPane().add(m_CloseButton, 
			new GridBagConstraints(1, 1, 1, 1, 
				1.0, 0, GridBagConstraints.SOUTH, 
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		getContentPane().add(m_RefreshButton, 
			new GridBagConstraints(0, 1, 1, 1, 
				1.0, 0.0, GridBagConstraints.SOUTH, 
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		setSize(400,220);
       
        addTreeToDialog();
    }

    void refresh()
    {
        addTreeToDialog();
        // This is needed because addTreeToDialog adds a new scroll pane to a dialog that is
        // already laid out.
        validate();
    }
    
    void addTreeToDialog()
    {
		// The restart runs before every read, so Refresh goes through the same restart-and-fetch
		// path as the first build.
		OSServer.getInstance().restart();
        AdapterEntry[] adapters = OSServer.getInstance().getAdapters();
        HostInfo hostInfo = OSServer.getInstance().getHostInfo();
        // trim() strips every char up to U+0020 at both ends, so padding around the host name
        // never shows in the root label.
        DefaultMutableTreeNode baseNode = 
            new DefaultMutableTreeNode( new String(hostInfo.acName).trim());
        
        addAdaptersToNode(adapters, baseNode);
        
        DefaultTreeModel treeModel = new DefaultTreeModel(baseNode);
        m_tree = new SANJTree( treeModel, this );
        m_tree.setBackground(Color.white);
        // Removing the previous pane keeps a refresh from stacking a second pane in the same grid
        // cell. The prints show whether m_sp is inside the dialog before and after removal.
        if ( m_sp != null ){
		    System.out.print("comp: "+isAncestorOf(m_sp)+"\n" );
			getContentPane().remove(m_sp);
		    System.out.print("comp: "+isAncestorOf(m_sp)+"\n" );
        }

        m_sp = new JScrollPane(m_tree);
    	m_sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		m_sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		// The pane spans both columns of row 0 with full weight in both directions, so the tree
		// takes all the space the button row leaves.
		getContentPane().add(m_sp, 
			new GridBagConstraints(0, 0, 2, 1, 
				1.0, 1.0, GridBagConstraints.CENTER, 
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		m_tree.updateUI();
		m_tree.repaint();
  
    }
	
    /**
     * A null array leaves the root with no children. Each adapter node holds the AdapterEntry
     * itself, so its label comes from that object's toString().
     */
    void addAdaptersToNode(AdapterEntry[] adapters, DefaultMutableTreeNode baseNode)
    {
        if ( adapters == null ) {
            return; //no adapters found
        }
        for ( int i=0; i<adapters.length; i++ ) {
            AdapterEntry adapter = adapters[i]; 
            DefaultMutableTreeNode adapterNode = new DefaultMutableTreeNode( adapters[i] );
            baseNode.add(adapterNode);
            addDevicesToAdapterNode( adapter.DeviceList, adapterNode );
        }
    }
    
    /**
     * This walks the singly linked device list through next until null. Each label joins the port
     * name from OSServer.getPortIDToDisplay with the trimmed vendor and product IDs.
     */
    void addDevicesToAdapterNode(DeviceEntry deviceList, DefaultMutableTreeNode adapterNode)
    {
        DeviceEntry tmpDeviceEntry = deviceList;
        while ( tmpDeviceEntry != null ) {
            DefaultMutableTreeNode deviceNode = new DefaultMutableTreeNode(
                SMBWConstants.getString("target_port_name:_") +
                OSServer.getPortIDToDisplay( tmpDeviceEntry.acPortName )
                + ";" +
                SMBWConstants.getString("target_information:_") +
                new String(tmpDeviceEntry.acVendorId).trim() +  " " + 
                new String(tmpDeviceEntry.acProductId).trim() 
            );
            adapterNode.add(deviceNode);
            
            addLunsToDeviceNode( tmpDeviceEntry.LUNList, deviceNode );
            
            tmpDeviceEntry = tmpDeviceEntry.next;
        }
    }
    
    /**
     * LUN numbers are positions in the linked list counted from 0, not values read from the entry,
     * so the third entry is labelled 2.
     */
    void addLunsToDeviceNode(LUNEntry lunList, DefaultMutableTreeNode deviceNode)
    {
        LUNEntry tmpLun = lunList;
        int luncount = 0;
        while ( tmpLun != null ) {
            DefaultMutableTreeNode lunNode = 
			    new DefaultMutableTreeNode(
                    SMBWConstants.getString("lun") + luncount + SMBWConstants.getString(":") +
				    new String(tmpLun.acVendorId).trim() + " " + 
                    new String(tmpLun.acProductId).trim()
                );
            deviceNode.add(lunNode);
            tmpLun = tmpLun.next;
            luncount++;
        }
    }
 
} // End of SANTreeDialog

/*
 * Shows a modal dialog with a bold text pane above a tree that has the host as root, then
 * adapters, target devices and LUNs. Each addTreeToDialog call restarts OSServer and reads
 * adapters and host info. It then fills the root from that data, or, when the flw.demo.mode
 * property is anything but "false", from fixed literal labels: two adapters, one target each and
 * two LUNs per target. The old text pane and scroll pane are removed and new ones added in rows 0
 * and 1, above the buttons. Refresh repeats the build and revalidates.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.rpc.AdapterEntry;
import com.rennemex.qms.hba.rpc.DeviceEntry;
import com.rennemex.qms.hba.rpc.HostInfo;
import com.rennemex.qms.hba.rpc.LUNEntry;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.rennemex.util.Utilities;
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
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/***
 * This dialog displays a tree with the Host -> Adapter Port -> Target Port -> LUN
 * hierarchy
 */
public class ShowSANTreeDialog extends JDialog
{
    JButton m_CloseButton = new JButton(SMBWConstants.getString("close"));
    JButton m_RefreshButton = new JButton(SMBWConstants.getString("refresh"));
    CustomCodePanelProxy m_ip;
    JTree m_tree = null;
    /**
     * This is rebuilt together with the scroll pane on every build. The field is kept so the
     * previous pane can be removed.
     */
    JTextPane m_TextPane = null;
    JScrollPane m_sp = null;
    
    public ShowSANTreeDialog(Frame f, CustomCodePanelProxy proxy)
    {
        super(f, "", true);
        m_ip = proxy;
		System.out.print("Inside SANTreeDialog()\n");
		try {
		    OSServer.getInstance().traceMessage(425,"Proxy is: "+m_ip);
		} catch (Exception e) {
		    e.printStackTrace();
		}
        setLocationRelativeTo(f);
	// The top-left corner is a quarter of the frame's width and height in from the frame's corner,
	// for example (300, 200) for a frame at (100, 50) sized 800x600.
	Rectangle r = f.getBounds();

    int x = r.x + (r.width/4);
    int y = r.y + (r.height/4);
	setLocation(x, y); 
        
        OSServer.getInstance().traceMessage(425,
            "Initializing SAN Tree" );
        m_CloseButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                ShowSANTreeDialog.this.dispose();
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
		// The buttons sit in row 2 because rows 0 and 1 hold the text pane and the tree. The
		// height of 280 gives room for all three rows.
		getContentPane().add(m_CloseButton, 
			new GridBagConstraints(1, 2, 1, 1, 
				1.0, 0, GridBagConstraints.SOUTH, 
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		getContentPane().add(m_RefreshButton, 
			new GridBagConstraints(0, 2, 1, 1, 
				1.0, 0.0, GridBagConstraints.SOUTH, 
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		setSize(400,280);
       
        addTreeToDialog();
    }

    void refresh()
    {
        addTreeToDialog();
        // This lays out the text pane and scroll pane that addTreeToDialog just added to the shown
        // dialog.
        validate();
    }
    
    void addTreeToDialog()
    {
		// The restart runs before every read, so Refresh takes the same restart-and-fetch path as
		// the first build.
		OSServer.getInstance().restart();
        AdapterEntry[] adapters = OSServer.getInstance().getAdapters();
        HostInfo hostInfo = OSServer.getInstance().getHostInfo();
        DefaultMutableTreeNode baseNode = 
            new DefaultMutableTreeNode( new String(hostInfo.acName).trim());
        String demoMode = "false";
        // Only the exact value "false" builds the tree from the adapters just read. Any other
        // value builds the demo tree, and those adapters go unused.
        demoMode = Utilities.getProperty("flw.demo.mode");
        if ( demoMode.equals("false")) {
        	addAdaptersToNode(adapters, baseNode);
        } else {
        	addDemoAdaptersToNode(baseNode);
        }
        
        DefaultTreeModel treeModel = new DefaultTreeModel(baseNode);
        m_tree = new ShowSANJTree( treeModel, this );
        
        m_tree.setBackground(Color.white);
        // Removing the previous pane keeps a refresh from stacking a second pane in the same row.
        // The prints show whether m_sp is inside the dialog before and after removal.
        if ( m_sp != null ){
		    System.out.print("comp: "+isAncestorOf(m_sp)+"\n" );
			getContentPane().remove(m_sp);
		    System.out.print("comp: "+isAncestorOf(m_sp)+"\n" );
        }

        m_sp = new JScrollPane(m_tree);
       	m_sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		m_sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        // The old text pane is removed for the same reason, so row 0 never holds two copies.
        if ( m_TextPane != null ) {
            getContentPane().remove(m_TextPane);
        }
        m_TextPane = new JTextPane();
     	m_TextPane.setText("");     	
     	// The text and style arrays are parallel, so the single dialogue string is drawn in the
     	// style named BoldStyle.
     	FLWUtilities.addTextToDocument(m_TextPane.getStyledDocument(),
     		new String[] { FLWConstants.getString("show_san_dialogue_text") },
     		new String[] { "BoldStyle" }
     		);
		// The text pane and the tree both have vertical weight 1.0, so extra height is split
		// evenly between rows 0 and 1. Both span the two button columns.
		getContentPane().add(m_TextPane, 
			new GridBagConstraints(0, 0, 2, 1, 
				1.0, 1.0, GridBagConstraints.CENTER, 
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		getContentPane().add(m_sp, 
			new GridBagConstraints(0, 1, 2, 1, 
				1.0, 1.0, GridBagConstraints.CENTER, 
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		m_tree.updateUI();
		m_tree.repaint();
  
    }
 
    
    void addDemoAdaptersToNode(DefaultMutableTreeNode baseNode)
    {
    	// The loop index is put into the port-name text so the two adapter labels differ. It is
    	// also passed on as portname so each adapter's target label differs too.
    	for ( int i=0; i<2; i++ ) {
    		DefaultMutableTreeNode adapterNode = new DefaultMutableTreeNode(
            	SMBWConstants.getString("hba_type:_")+ "QLA2342" + 
                ";" +
                SMBWConstants.getString("port_name:_") + "21-0"+ i + "-00-e0-8b-0b-da-39"
            );
            baseNode.add(adapterNode);
            addDemoDevicesToAdapterNode( adapterNode, i );
        }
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
    
    void addDemoDevicesToAdapterNode(DefaultMutableTreeNode adapterNode, int portname)
    {
    	// The loop runs exactly once, so each demo adapter gets a single target whose label embeds
    	// the adapter index received as portname.
    	for ( int i=0; i<1; i++ ) {
            DefaultMutableTreeNode deviceNode = new DefaultMutableTreeNode(
                SMBWConstants.getString("target_port_name:_") +
                "21-00-0"+portname+"-11-c6-aa-12-64"
                + ";" +
                SMBWConstants.getString("target_information:_") +
                "SEGATE ST3300007FC"
            );
            adapterNode.add(deviceNode);
            addDemoLunsToDeviceNode( deviceNode );
        }
    }

    /**
     * This walks the singly linked device list through next until null. Each label joins the port
     * name from OSServer.getPortIDToDisplay with the trimmed vendor and product IDs, separated by
     * a semicolon.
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
    
    void addDemoLunsToDeviceNode(DefaultMutableTreeNode deviceNode)
    {
    	// Every demo target gets two LUN nodes, numbered 0 and 1, both with the same fixed device
    	// text.
    	for ( int i=0; i<2; i++ ){
    	    DefaultMutableTreeNode lunNode = 
		    new DefaultMutableTreeNode(
                SMBWConstants.getString("lun") +
                i +SMBWConstants.getString(":") +
                "SEGATE ST3300007FC"
            );
        	deviceNode.add(lunNode);
    	}
    }
    
    /**
     * LUN numbers are positions in the linked list counted from 0, not values read from the entry,
     * so the third entry is labelled 2. The count restarts at 0 for each device.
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
 
} // End of ShowSANTreeDialog

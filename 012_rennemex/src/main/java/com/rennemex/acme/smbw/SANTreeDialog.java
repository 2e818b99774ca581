/*
 * Shows a modal dialog with a tree of the storage network as seen from this host, read from the
 * OSServer singleton. The host name is the root, with adapters, target devices and their LUNs
 * below it. The constructor lays out Refresh and Close buttons and then builds the first tree.
 * Refresh rebuilds the tree by swapping in a new scroll pane, and Close disposes the dialog.
 */
package com.rennemex.acme.smbw;

import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.rpc.AdapterEntry;
import com.rennemex.qms.hba.rpc.DeviceEntry;
import com.rennemex.qms.hba.rpc.HostInfo;
import com.rennemex.qms.hba.rpc.LUNEntry;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class SANTreeDialog extends JDialog
{
	JButton m_CloseButton = new JButton(SMBWConstants.getString("close"));
	JButton m_RefreshButton = new JButton(SMBWConstants.getString("refresh"));
	CustomCodePanelProxy m_ip;
	JTree m_tree = null;
	JScrollPane m_sp = null;
	
	public SANTreeDialog(Frame f, CustomCodePanelProxy proxy)
	{
		// The dialog is modal with an empty title; the owner frame f is also read for positioning
		// below, so a null f would throw there.
		super(f,"",true);
		m_ip = proxy;
	    System.out.print("Inside SANTreeDialog()\n");
	   	try
		{
			OSServer.getInstance().traceMessage(425, "Proxy is: " + m_ip);
	   	}
	   	catch(Exception ex)
		{
			ex.printStackTrace();
	   	}
	    
	    //bring the tree dialog inside the IA window
	    setLocationRelativeTo(f);
	    java.awt.Rectangle r = f.getBounds();    
	    
		// This overrides the centring just done by setLocationRelativeTo and puts the top-left
		// corner a quarter of the way into the frame, e.g. a frame at (100,100) sized 800x600
		// places the dialog at (300,250).
		setLocation((r.x + r.width/4),(r.y + r.height/4));

	    OSServer.getInstance().traceMessage(425,  "Initializing SAN Tree");
	    
		m_CloseButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					SANTreeDialog.this.dispose();
				}
			}
		);

	    m_RefreshButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					SANTreeDialog.this.refresh();
				}
			}
		);

		getContentPane().setLayout(new GridBagLayout());
		// The buttons share row 1 below the tree, Refresh in column 0 and Close in column 1; zero
		// vertical weight keeps them from growing.
		getContentPane().add(m_CloseButton, new GridBagConstraints(1,1,1,1,1,0,
			GridBagConstraints.SOUTH,
            GridBagConstraints.NONE,
            new java.awt.Insets(0, 0, 0, 0),
            0,0));

		getContentPane().add(m_RefreshButton, new GridBagConstraints(0,1,1,1,1,0,
			GridBagConstraints.SOUTH,
            GridBagConstraints.NONE,
            new java.awt.Insets(0, 0, 0, 0),
            0,0));

	    setSize(400,220);
	    addTreeToDialog();
	}

	void refresh()
	{
		addTreeToDialog();
		// validate lays out the content pane again after addTreeToDialog has replaced the scroll
		// pane, so the new tree is sized and shown.
		validate();
	}
    
    //Add tree info to the GUI
	void addTreeToDialog()
	{
    	// Each build, including every refresh, calls restart on the shared OSServer before reading
    	// adapters and host info from it.
    	OSServer.getInstance().restart();
    	AdapterEntry[] adapters = OSServer.getInstance().getAdapters();
    	HostInfo hostInfo = OSServer.getInstance().getHostInfo();

    	//Tree : Root = acName
		        //Adapter
		        //   Port
		        //      Vendor ID, Product ID
		        //          LUN Vendor ID, LUN Product ID    
		    
		//host name
    	DefaultMutableTreeNode BaseNode = new DefaultMutableTreeNode(new String(hostInfo.acName).trim());
    	
    	//adapters
    	addAdaptersToNode(adapters, BaseNode);

    	DefaultTreeModel treeModel = new DefaultTreeModel(BaseNode);
		m_tree = new SANJTree(treeModel, this);
		m_tree.setBackground(java.awt.Color.white);
	    
	    // On refresh the previous scroll pane is removed first so only one tree occupies row 0; on
	    // the first build m_sp is still null.
	    if(m_sp != null)
	    {
	        System.out.print("comp: " + this.isAncestorOf(m_sp) + "\n");
	        this.getContentPane().remove(m_sp);
	        System.out.print("comp: " + this.isAncestorOf(m_sp) + "\n");
	    }
	    
	    m_sp = new JScrollPane(m_tree);
	    m_sp.setPreferredSize(new java.awt.Dimension(280,100));
	    m_sp.setSize(290,200);
	    
	    // Row 0 spans both button columns and takes all extra space in both directions.
	    this.getContentPane().add(m_sp, new GridBagConstraints(0,0,2,1,1,1,
			GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new java.awt.Insets(0, 0, 0, 0),
            0,0));

		m_tree.updateUI();
		m_tree.repaint();
	}
	
	void addAdaptersToNode(AdapterEntry[] adapters, DefaultMutableTreeNode baseNode)
	{
		// A null adapter array leaves the root with no children.
		if(adapters == null) return;
		for(int i=0; i < adapters.length; i++)
		{
		    AdapterEntry adapter = adapters[i];
		    // The node holds the AdapterEntry itself, so its label is whatever that object's
		    // toString returns.
		    DefaultMutableTreeNode adapterNode = new DefaultMutableTreeNode((Object)adapters[i]);
		    baseNode.add(adapterNode);
			addDevicesToAdapterNode(adapter.DeviceList, adapterNode);
		}
	}
	
	void addDevicesToAdapterNode(DeviceEntry deviceList, DefaultMutableTreeNode adapterNode)
	{

		// Devices form a singly linked list through next; a null head adds no nodes.
		for(DeviceEntry tmpDeviceEntry = deviceList; tmpDeviceEntry != null; tmpDeviceEntry = tmpDeviceEntry.next)
		{
			// The label joins the displayed port ID and the trimmed vendor and product IDs,
			// separated by a semicolon.
			DefaultMutableTreeNode deviceNode = new DefaultMutableTreeNode( 
				SMBWConstants.getString("target_port_name:_") + OSServer.getPortIDToDisplay(tmpDeviceEntry.acPortName) + ";" +
				SMBWConstants.getString("target_information:_") + new String(tmpDeviceEntry.acVendorId).trim() + " " + new String(tmpDeviceEntry.acProductId).trim());
		    adapterNode.add(deviceNode);
		    
		    addLunsToDeviceNode(tmpDeviceEntry.LUNList, deviceNode);
		}
	}
	
	
	void addLunsToDeviceNode(LUNEntry lunList, DefaultMutableTreeNode deviceNode)
	{

		// LUNs are chained by next in the same way, and each becomes a leaf under its device.
		for(LUNEntry tmpLun = lunList; tmpLun != null; tmpLun = tmpLun.next)
		{
			DefaultMutableTreeNode lunNode = new DefaultMutableTreeNode(SMBWConstants.getString("lun_information:_") + new String(tmpLun.acVendorId).trim() + " " + new String(tmpLun.acProductId).trim());
		    deviceNode.add(lunNode);
		}
	}
   
   
}

/*
 * Renders SAN tree rows, setting each row's preferred width to 800 pixels and painting unselected
 * rows with the tree's own background. For a node whose user object is an AdapterEntry, it
 * re-renders the cell as an expanded non-leaf. It then replaces the label text with the hardware
 * type and port name, and sets an icon loaded through the installer proxy of the dialog that owns
 * the tree.
 */
package com.rennemex.acme.smbw;

import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.rpc.AdapterEntry;
import com.rennemex.qms.hba.smbw.SMBWConstants;

import java.awt.Component;
import java.awt.Dimension;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

class SANTreeTreeCellRenderer extends DefaultTreeCellRenderer
{
	SANJTree m_myTree = null;
	
	public SANTreeTreeCellRenderer(SANJTree tree)
	{
		m_myTree = tree;
	}

	/**
	 * Uses the tree's background, which SANTreeDialog sets to white, so unselected rows match the
	 * tree; without a tree reference it falls back to the renderer's own background.
	 */
	public java.awt.Color getBackgroundNonSelectionColor()
	{
		if(m_myTree != null)
		{
			return m_myTree.getBackground();
		}
		else
		{
			return super.getBackground();
		}
	}

	public Component getTreeCellRendererComponent(JTree tree,
                                              Object value,
                                              boolean selected,
                                              boolean expanded,
                                              boolean leaf,
                                              int row,
                                              boolean hasFocus)
	{
		Component retVal = super.getTreeCellRendererComponent(tree, value, selected,
                    expanded, leaf, row, hasFocus);
        Dimension d = getPreferredSize();
        // Only the width is changed, so the default row height is kept and long labels have room.
        d.width = 800;
        setPreferredSize(d);
        
        // Adapter styling needs the JLabel cast and the m_parent chain to reach the proxy; every
        // other node keeps the default rendering.
        if((value instanceof DefaultMutableTreeNode) &&
		   (((DefaultMutableTreeNode)value).getUserObject() instanceof AdapterEntry) &&
		   (retVal instanceof JLabel) &&   //should be
		   (m_myTree != null) &&
		   (m_myTree.m_parent != null))
		{
			//it is an adapter node!!!
			retVal = super.getTreeCellRendererComponent(tree, value, selected,
                    true, false, row, hasFocus);
			
			AdapterEntry ae = (AdapterEntry) ((DefaultMutableTreeNode)value).getUserObject();

			String s = SMBWConstants.getString("hba_type:_") + new String(ae.acHardwareType).trim() + ";" +
				SMBWConstants.getString("port_name:_") + OSServer.getPortIDToDisplay(ae.acPortName).trim();
			
			try
			{
				URL url = null;
	
					// The path is passed through substitute before getResource; if no URL comes
					// back, the default icon stays. Any exception is printed, and the text below
					// is still set.
					url = m_myTree.m_parent.m_ip.getResource(m_myTree.m_parent.m_ip.substitute("skins$/$simplify$/$adapter_good.gif"));
				
					Icon icon = null;
				if(url != null)
				{
					icon = new ImageIcon(url);
					((JLabel)retVal).setIcon(icon);
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			((JLabel)retVal).setText(s);
		
		}
     	return retVal;
	}
}

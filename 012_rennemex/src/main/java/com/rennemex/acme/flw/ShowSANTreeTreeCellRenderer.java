/*
 * Renders the Show SAN tree's cells with the standard tree label, but pins every cell's preferred
 * width and rewrites nodes whose user object is an AdapterEntry. Such nodes are drawn as expanded
 * non-leaf, labelled with the trimmed hardware type and displayed port name, and given an icon
 * that the owning ShowSANTreeDialog's proxy resolves through substitute and getResource. Demo
 * adapter nodes hold strings, so they keep the default rendering. Unselected cells take the tree's
 * own background.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.rpc.AdapterEntry;
import com.rennemex.qms.hba.smbw.SMBWConstants;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

class ShowSANTreeTreeCellRenderer
    extends DefaultTreeCellRenderer {

    /**
     * Owning tree; when null, adapter cells keep the default label and the unselected background
     * falls back to the renderer's own.
     */
    ShowSANJTree m_myTree = null;

    public ShowSANTreeTreeCellRenderer(ShowSANJTree tree) {
        super(); 
        m_myTree=tree;
    }

    public Color getBackgroundNonSelectionColor() {
        if ( m_myTree != null ) {
            return m_myTree.getBackground();
        }
        else {
            return super.getBackground();
        }

    }

    public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                  boolean sel, boolean expanded, boolean leaf, int row,
                                                  boolean hasFocus) {
        Component retVal =
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row,
                                               hasFocus);

        // Sets the preferred width to 800 pixels whatever the label length.
        Dimension d = getPreferredSize();
        d.width = 800;
        setPreferredSize(d);
        // All five checks must hold, since the AdapterEntry cast, the JLabel casts and the lookup
        // through m_myTree.m_parent.m_ip below depend on them.
        if ( value instanceof DefaultMutableTreeNode &&
             ((DefaultMutableTreeNode)value).getUserObject() instanceof AdapterEntry  &&
             retVal instanceof JLabel &&
             m_myTree != null &&
             m_myTree.m_parent != null ) {
            //make sure that the node is always expanded
            retVal = super.getTreeCellRendererComponent(tree, value, sel,
                                               true /*expanded*/, false /*leaf*/, row,
                                               hasFocus);

            //the value represents a node that contains an adapter entry as the user object
            //so we'll get the user object and display the hardware type and port name
            AdapterEntry ae = (AdapterEntry)((DefaultMutableTreeNode)value).getUserObject();
            // Label is the hba_type string, the trimmed hardware type, ';', the port_name string
            // and the trimmed displayed port ID.
            String s = SMBWConstants.getString("hba_type:_")+
                new String(ae.acHardwareType).trim() + ";" +
                SMBWConstants.getString("port_name:_") +
                OSServer.getPortIDToDisplay(ae.acPortName).trim();

			// An exception from the lookup is printed and skipped, so the text below is still set;
			// a null URL leaves the default icon chosen for an expanded non-leaf node.
			Icon icon = null;
            try {
				URL url = m_myTree.m_parent.m_ip.getResource(
					m_myTree.m_parent.m_ip.substitute("skins$/$simplify$/$adapter_good.gif"));
				if ( url != null ) {
	                icon = new ImageIcon(url);
	                ((JLabel)retVal).setIcon(icon);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            ((JLabel)retVal).setText(s);
        }
        return retVal;
    }
} // End of ShowSANTreeTreeCellRenderer

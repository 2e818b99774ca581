/*
 * Draws each node of a compare-host tree as one reused label that shows the node's icon and text.
 * Selected rows use the look-and-feel selection colours. Unselected rows take their background
 * from the node's change colour, and their text turns to the delete colour when
 * CompareHostChangeStatus marks the node as deleted.
 */
package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.CompareHostChangeStatus;
import com.rennemex.qms.iscsi.iSCSITreeNode;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * Cell renderer to render a iSCSI protocol compare host
 */

public class iSCSICompareHostCellRenderer extends JLabel implements TreeCellRenderer
{
   /**
    * These colours are read once when the class loads.
    */
   private static Color m_SelectFore  = UIManager.getColor("Tree.selectionForeground");
   private static Color m_SelectBack  = UIManager.getColor("Tree.selectionBackground");

   private static Color m_NonSelectFore  = UIManager.getColor("Tree.textForeground");
   private static Color m_NonSelectBack  = UIManager.getColor("Tree.textBackground");

   public iSCSICompareHostCellRenderer()
   {
      // JLabel is not opaque by default; without this the background colours would never be
      // painted.
      setOpaque(true);
   }


   public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
   {
      setFont(tree.getFont());
      // The cast requires every tree value to be an iSCSITreeNode.
      iSCSITreeNode node = (iSCSITreeNode)value;

      if(sel)
      {
         setForeground(m_SelectFore);
         setBackground(m_SelectBack);
      }
      else
      {
         if (CompareHostChangeStatus.isDelete(node))
            setForeground(CompareHostChangeStatus.DELETE_FOREGROUND_COLOR);
         else
            setForeground(m_NonSelectFore);
         setBackground(node.getChangeColor());
      }

      setIcon(node.getDefaultIcon());
      setText(node.toString());

      return this;
   }

}

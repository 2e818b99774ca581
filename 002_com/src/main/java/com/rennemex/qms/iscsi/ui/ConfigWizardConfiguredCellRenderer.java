/*
 * Renders a table cell as a label that reads "Yes" or "No" with a matching icon. The choice
 * depends on whether the cell value is an HBA that reports itself configured. Any value that is
 * not an HBA, including null, shows as "Yes" with the configured icon. The same label instance is
 * set up again and returned on every call, so its colours, text, icon and preferred size are all
 * reset for each cell painted.
 */
package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.SkinConstants;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Target;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class ConfigWizardConfiguredCellRenderer extends JLabel implements TableCellRenderer
{
   /**
    * Selection colours are read from the look and feel once, when the class loads; cells that are
    * not selected always get a fixed white background.
    */
   private static Color m_SelectFore = UIManager.getColor("Table.selectionForeground");
   private static Color m_SelectBack = UIManager.getColor("Table.selectionBackground");
   private static Color m_NonSelectFore = UIManager.getColor("Table.textForeground");
   private static Color m_NonSelectBack = Color.white;
   BorderLayout         m_Borderlayout = new BorderLayout();
   ConfigWizardUtilities utilities;
   


   public ConfigWizardConfiguredCellRenderer()
   {
      setOpaque(true);
      // Puts a 5-pixel gap between the icon and the text.
      setIconTextGap(5);
   }

   public Component getTableCellRendererComponent(JTable table,
                                                  Object value,
                                                  boolean isSelected,
                                                  boolean hasFocus,
                                                  int row,
                                                  int column)
   {
      boolean bAdapter = false;
      HBA adapter = null;
      Target device = null;
      String isConfiguredText;
      Icon isConfiguredIcon;
      
      
      // Only an HBA value leads to the configured check below; for any other value bAdapter stays
      // false and the fixed "Yes" branch applies.
      if(value instanceof HBA) {
         bAdapter = true;
         adapter = (HBA)value;
      }
      Trace.warn("Row=" + row + ", column=" + column);

      setFont(table.getFont());
      if(isSelected)
      {
         setBackground(m_SelectBack);
         setForeground(m_SelectFore);
      }
      else
      {
         setBackground(m_NonSelectBack);
         setForeground(m_NonSelectFore);
      }

      if(bAdapter) {
         if(adapter.isConfigured())
         {
            isConfiguredText = "Yes";
            isConfiguredIcon = SkinConstants.Config_WIZARD_CONFIGURED_IMAGE;
         }
         else
         {
            isConfiguredText = "No";
            isConfiguredIcon = SkinConstants.Config_WIZARD_UNCONFIGURED_IMAGE;
         }
         JLabel tTest = new JLabel(
           isConfiguredText,
           isConfiguredIcon,
           11);

      } else {
         isConfiguredText = "Yes";
         isConfiguredIcon = SkinConstants.Config_WIZARD_CONFIGURED_IMAGE;
      }
      setText(isConfiguredText);
      setIcon(isConfiguredIcon);
      Dimension dim = getPreferredSize();
      // The height is always the configured image's height plus 5, whichever icon is shown, so a
      // 16-pixel icon gives a preferred height of 21; the width stays the label's own preferred
      // width.
      dim.height = (SkinConstants.Config_WIZARD_CONFIGURED_IMAGE.getIconHeight() + 5);
      setPreferredSize(dim);
      return this;
   }
}

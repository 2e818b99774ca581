/*
 * Renders a table cell as a combo box placed in a panel that is newly created on each call, with
 * colours set from the row's selection state. When the value is a Target, the shared combo box is
 * emptied and disabled. Other values, including null, leave its items and enabled state as an
 * earlier call left them.
 */
package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.qms.iscsi.model.Target;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class ConfigWizardTargetIDCellRenderer extends JComboBox implements TableCellRenderer
{
   private static Color m_SelectFore = UIManager.getColor("Table.selectionForeground");
   private static Color m_SelectBack = UIManager.getColor("Table.selectionBackground");
   private static Color m_NonSelectFore = UIManager.getColor("Table.textForeground");
   private static Color m_NonSelectBack = Color.white;
   Host     m_Host = null;
   JPanel   m_Panel = null;
   BorderLayout m_Borderlayout = new BorderLayout();

   public ConfigWizardTargetIDCellRenderer(Host host)
   {
      super();
      m_Host = host;
      setOpaque(true);
   }

   public Component getTableCellRendererComponent(JTable table,
                                                  Object value,
                                                  boolean isSelected,
                                                  boolean hasFocus,
                                                  int row,
                                                  int column)
   {

      // Each call returns a distinct panel, but the single combo box is shared and moved into the
      // newest panel every time.
      m_Panel = new JPanel();

      setFont(table.getFont());

      if (isSelected)
      {
         setBackground(m_SelectBack);
	 m_Panel.setBackground(m_SelectBack);
         setForeground(m_SelectFore);
      }
      else
      {
         setBackground(m_NonSelectBack);
	 m_Panel.setBackground(m_NonSelectBack);
         setForeground(m_NonSelectFore);
      }

      m_Panel.setLayout(m_Borderlayout);
      m_Panel.add(this, BorderLayout.CENTER);
      
      if (null != value)
      {
         // Emptying and disabling the box persists: later rows whose value is not a Target still
         // show it empty and disabled.
         if (value instanceof Target)
         {
            Target device = (Target)value;
            removeAllItems();
            setEnabled(false);
         }
      }
      return m_Panel;
   }
}

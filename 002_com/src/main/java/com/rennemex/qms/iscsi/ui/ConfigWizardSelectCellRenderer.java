/*
 * Renders a table cell as a check box that is ticked exactly when its row is selected; the cell
 * value plays no part. The box sits at the WEST of an internal panel, and that panel rather than
 * the box is returned. The panel's background therefore fills the rest of the cell, and it is set
 * together with the box's colours from the selection state.
 */
package com.rennemex.qms.iscsi.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class ConfigWizardSelectCellRenderer extends JCheckBox implements TableCellRenderer
{
   private static Color m_SelectFore = UIManager.getColor("Table.selectionForeground");
   private static Color m_SelectBack = UIManager.getColor("Table.selectionBackground");
   private static Color m_NonSelectFore = UIManager.getColor("Table.textForeground");
   private static Color m_NonSelectBack = Color.white;
   JPanel m_Panel = new JPanel();
   BorderLayout m_Borderlayout = new BorderLayout();

   public ConfigWizardSelectCellRenderer()
   {
      setOpaque(true);
      setVerticalAlignment(SwingConstants.CENTER);
      setHorizontalAlignment(SwingConstants.CENTER);
   }

   public Component getTableCellRendererComponent(JTable table,
                                                  Object value,
                                                  boolean isSelected,
                                                  boolean hasFocus,
                                                  int row,
                                                  int column)
   {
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

      m_Panel.setLayout( m_Borderlayout );
      m_Panel.add(this, BorderLayout.WEST);
      // The ticked state follows isSelected, so selecting a row ticks its box and deselecting
      // clears it.
      setSelected(isSelected);

      return m_Panel;
   }

}

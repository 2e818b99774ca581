/*
 * Renders a table cell as a centred check box that is ticked exactly when the Boolean cell value
 * is true, with colours following the row's selection state. The check box itself is returned. It
 * is also placed in the CENTER of an internal panel whose background is kept in step with the box.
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

public class ConfigWizardEnableCellRenderer extends JCheckBox implements TableCellRenderer
{
   private static Color m_SelectFore = UIManager.getColor("Table.selectionForeground");
   private static Color m_SelectBack = UIManager.getColor("Table.selectionBackground");
   private static Color m_NonSelectFore = UIManager.getColor("Table.textForeground");
   private static Color m_NonSelectBack = Color.white;

   JPanel m_Panel = new JPanel();
   BorderLayout m_Borderlayout = new BorderLayout();
   
   public ConfigWizardEnableCellRenderer()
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

      // The box and the panel get the same background, so the cell looks uniform whether or not
      // the row is selected.
      if(isSelected)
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
      m_Panel.add(this, BorderLayout.CENTER);
      // The value must be a Boolean: any other type throws ClassCastException, and null throws
      // NullPointerException when it is unboxed on the next line.
      Boolean boundBoolean = (Boolean)value;
      boolean bBound = boundBoolean.booleanValue();
      if (bBound)
      {
         setSelected(true);
      }
      else
      {
         setSelected(false);
      }

      return this;
   }
}

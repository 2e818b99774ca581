/*
 * Renders a table cell as a checkbox placed at the left edge of a panel, with checkbox and panel
 * colored by the row's selection state, and returns the panel. A single checkbox and panel are
 * reused for every cell, so whatever a call does not set carries over from the previously rendered
 * cell.
 */
package com.rennemex.qms.hba.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class ConfigWizardMultiSelectedCellRenderer extends JCheckBox implements TableCellRenderer
{
	private static Color m_SelectFore     = UIManager.getColor("Table.selectionForeground");
  private static Color m_SelectBack     = UIManager.getColor("Table.selectionBackground");
  private static Color m_NonSelectFore  = UIManager.getColor("Table.textForeground");
  private static Color m_NonSelectBack  = Color.white;
  
  JPanel m_Panel = new JPanel();
  BorderLayout m_Borderlayout = new BorderLayout();
  
  public ConfigWizardMultiSelectedCellRenderer()
  {
      super();
      setOpaque(true);
      setVerticalAlignment(JLabel.CENTER);
      setHorizontalAlignment(JLabel.CENTER);
  }
  
  public Component getTableCellRendererComponent(
          JTable table, Object value,
          boolean isSelected, boolean hasFocus, int row, int column)
  {
          setFont(table.getFont());
           
          if (isSelected){
              setBackground(m_SelectBack);
              m_Panel.setBackground(m_SelectBack);
              setForeground(m_SelectFore);
          }
          else {
              setBackground(m_NonSelectBack);
              m_Panel.setBackground(m_NonSelectBack);
              setForeground(m_NonSelectFore);
          }
          m_Panel.setLayout(m_Borderlayout);
          // Container.add first removes a component from its current parent, so re-adding on each
          // call keeps exactly one child in the panel.
          m_Panel.add(this, BorderLayout.WEST);

          // A null or non-Boolean value leaves the checked state as the last cell set it; for
          // example, after a row holding true, a following row holding null also draws checked.
          if(value instanceof Boolean){
              setSelected(((Boolean)value).booleanValue());
          }
      return m_Panel;
  }

}

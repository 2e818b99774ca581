/*
 * Renders a checkbox at the left edge of a panel, checked exactly when the row is selected, with
 * the panel colored to match, and returns the panel. The cell value is never read, so the column's
 * data has no effect on what is drawn.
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

public class ConfigWizardSelectCellRenderer extends JCheckBox implements TableCellRenderer
{
	/**
	 * These colors are read from the current look and feel once, when the class loads; the
	 * unselected background is fixed to white.
	 */
	private static Color m_SelectFore     = UIManager.getColor("Table.selectionForeground");
  private static Color m_SelectBack     = UIManager.getColor("Table.selectionBackground");
  private static Color m_NonSelectFore  = UIManager.getColor("Table.textForeground");
  private static Color m_NonSelectBack  = Color.white;
  
  JPanel m_Panel = new JPanel();
  BorderLayout m_Borderlayout = new BorderLayout();
  
  public ConfigWizardSelectCellRenderer()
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
          // Container.add first removes a component from its current parent, so re-adding the
          // shared checkbox on each call keeps exactly one child in the panel.
          m_Panel.add(this, BorderLayout.WEST);
          // The checked state follows selection, not the value: a row holding false shows checked
          // while selected, and a row holding true shows unchecked when it is not.
          setSelected(isSelected);
      return m_Panel;
  }

}

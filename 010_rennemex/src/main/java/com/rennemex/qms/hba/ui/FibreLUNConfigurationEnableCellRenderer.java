/*
 * Draws the enable column of the fibre LUN configuration table as a centred check box inside a
 * lowered bevel panel. The check box shows the cell's Boolean value unless the LUN in column 3 of
 * the same row is absent or sits on an unconfigured device. In that case it takes the enabled
 * state of the first configured path in the model's LUN list, or false if no such path exists.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.LUN;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableCellRenderer;

public class FibreLUNConfigurationEnableCellRenderer extends JCheckBox implements TableCellRenderer
{
  /**
   * These colours are looked up once when the class loads; the non-selected background is a fixed
   * light gray.
   */
  private static Color m_SelectFore = UIManager.getColor(HBAConstants.getString("Table_selectionForeground"));
  private static Color m_SelectBack = UIManager.getColor(HBAConstants.getString("Table_selectionBackground"));
  private static Color m_NonSelectFore = UIManager.getColor(HBAConstants.getString("Table_textForeground"));
  private static Color m_NonSelectBack = Color.lightGray;

  /**
   * One panel and one layout are shared by all cells; the check box is added to the panel on each
   * call, and the panel is what the table paints.
   */
  JPanel m_Panel = new JPanel();
  GridLayout m_Gridlayout = new GridLayout(1,1);

  public FibreLUNConfigurationEnableCellRenderer()
  {
    super();
    setOpaque(true);
    setVerticalAlignment(SwingConstants.CENTER);
    setHorizontalAlignment(SwingConstants.CENTER);
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    setFont(table.getFont());
    setBackground(m_NonSelectBack);
    setForeground(m_NonSelectFore);
    m_Panel.setLayout(m_Gridlayout);
    m_Panel.add(this);
    m_Panel.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.darkGray, Color.lightGray, Color.white, Color.white));
    // value must be a non-null Boolean, or the cast or the unboxing throws.
    boolean enabled = ((Boolean)value).booleanValue();
    // Column 3 of the table is expected to hold the LUN for this row.
    LUN lun = (LUN)table.getValueAt(row, 3);
    boolean findOther = false;

    if(lun == null)
    {
      findOther = true;
    }
    else
    {
      if(lun.getDevice().isUnconfigured())
      {
        findOther = true;
      }
    }
    if(findOther)
    {
      // Use the first configured path of this LUN instead
      FibreLUNConfigurationTableModel tableModel = (FibreLUNConfigurationTableModel)table.getModel();
      int lunListSize = tableModel.getLunObjectsSize(table, row, column);
      LUN lunList[] = new LUN[lunListSize];
      lunList = tableModel.getLunObjects(table, row, column);
      // Scans from index 1 and skips null entries, entries without a device and entries on
      // unconfigured devices; index 0 is never examined. Example: with size 3, entry 1
      // unconfigured and entry 2 configured, the loop breaks with i = 2 and entry 2's isEnabled
      // decides.
      int i = 1;
      for(i = 1; i < lunListSize; i++)
      {
        if(lunList[i] == null)
        {
          continue;
        }
        if(lunList[i].getDevice() == null)
        {
          continue;
        }
        if(lunList[i].getDevice().isUnconfigured())
        {
          continue;
        }
        break;
      }
      // i equals the size only when no entry qualified, which includes lists of size 0 or 1.
      if(i == lunListSize)
      {
        enabled = false;
      }
      else
      {
        if(lunList[i] == null)
        {
          enabled = false;
        }
        else if(lunList[i].getDevice() == null)
        {
          enabled = false;
        }
        else if(lunList[i].getDevice().isUnconfigured())
        {
          enabled = false;
        }
        else
        {
          enabled = lunList[i].isEnabled();
        }
      }
    }
    this.setSelected(enabled);

    return m_Panel;
  }
}

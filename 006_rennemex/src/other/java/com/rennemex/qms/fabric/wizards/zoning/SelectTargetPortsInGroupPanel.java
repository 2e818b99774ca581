/*
 * Abstract wizard panel that lists candidate target nodes for one zoning group in a checkbox table
 * and writes the checked nodes back into that group. The constructor builds the empty UI through
 * jbInit. setCurrent must then supply the group before fillDataControls rebuilds the instruction
 * text and rows, and before saveData replaces the group's targets with the checked rows. Every
 * table edit reaches tableChanged, which enables Next only while some row is checked. getData and
 * saveData filter targetList through includeNode in the same order, so table row x always refers
 * to the same node; subclasses supply only the title and instructions.
 */
package com.rennemex.qms.fabric.wizards.zoning;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.Nicknames;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.ButtonPanel;
import com.rennemex.qms.fabric.wizards.ButtonPanelFactory;
import com.rennemex.ui.tools.SmartScrollingTable;
import com.rennemex.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public abstract class SelectTargetPortsInGroupPanel extends JPanel 
    implements ZoningPanel, TableModelListener
{
  JTextPane textPane;
  PickTableModel tableModel;
  PickTable targetTable;
  /**
   * Candidate FCNode entries; their order sets the table's row order for both getData and
   * saveData.
   */
  Vector targetList;
  /**
   * Group being edited; it stays null until setCurrent, and setLabel, getData and saveData all
   * dereference it.
   */
  ZoningGroup current;
  ButtonPanel buttonPanel;
  ZoningWizard wiz;
  
  public SelectTargetPortsInGroupPanel(ZoningWizard wiz, Vector targetList)
  {
    this.wiz = wiz;
    this.targetList = targetList;
    try
    {
      jbInit();
    }
    catch(Throwable t)
    {
      t.printStackTrace();
    } 
  }

  public ButtonPanel getButtonPanel()
  {
    return buttonPanel;
  }
  
  public void jbInit()
  {
    buttonPanel = ButtonPanelFactory.createDefaultButtonPanel();
    // Next starts disabled and is enabled again only through setNextButton once a row is checked.
    buttonPanel.nextButton.setEnabled(false);

    this.setLayout(new BorderLayout());
    this.add(new JLabel(getTitle()), BorderLayout.NORTH);
    
    JPanel centerPanel = new JPanel();
    centerPanel.setLayout(new GridBagLayout());
    textPane = new JTextPane();
    textPane.setBackground(this.getBackground());
    textPane.setEditable(false);
    
    tableModel = new PickTableModel();
    // Before setCurrent has run, as during construction, the model gets an empty six-column array,
    // because getData needs a group.
    tableModel.setData(current == null ? new Object[0][6] : getData());
    tableModel.addTableModelListener(this);
    
    targetTable = new PickTable(tableModel);
    targetTable.setPreferredScrollableViewportSize(new Dimension(500, 10));
    targetTable.getTableHeader().setReorderingAllowed(false);
    targetTable.setAutoResizeMode(
        targetTable.AUTO_RESIZE_LAST_COLUMN);
    
    // Fixed width for the selection column.
    TableColumn col0 = targetTable.getColumn(
      FabricTreeControl.getResource("SelectTargetPortsInGroupPanel.col0"));
    col0.setMinWidth(60);
    col0.setMaxWidth(60);

    // Fixed width for the address column.
    TableColumn col2 = targetTable.getColumn(
      FabricTreeControl.getResource("SelectTargetPortsInGroupPanel.col2"));
    col2.setMinWidth(60);
    col2.setMaxWidth(60);

    JScrollPane scrollPane = new JScrollPane(targetTable);    
    scrollPane.setHorizontalScrollBarPolicy(
        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setVerticalScrollBarPolicy(
        ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

    centerPanel.add(textPane,
        new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
        ,GridBagConstraints.NORTH, GridBagConstraints.BOTH, 
        new Insets(1, 1, 1, 1), 0, 0));

    centerPanel.add(scrollPane,
        new GridBagConstraints(0, 1, 1, 1, 1.0  , 1.0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 
        new Insets(1, 1, 1, 1), 0, 0));
    
    this.add(centerPanel, BorderLayout.CENTER);    
  }

  /**
   * Makes two passes over targetList: the first counts the nodes that pass includeNode so the
   * array can be sized exactly, and the second fills one row per included node.
   */
  private Object[][] getData()
  {
    int ssize = 0;
    for(int i=0; i<targetList.size(); i++)
    {
      FCNode tttl = (FCNode)(targetList.elementAt(i));
      if (includeNode(tttl))
        ssize++;
    }
    Object[][] data = new Object[ssize][6];
    int x = -1;
    for(int i=0; i<targetList.size(); i++)
    {
      FCNode tttl = (FCNode)(targetList.elementAt(i));
      if (!includeNode(tttl))
        continue;
      x++;
      
      
      // A row starts checked only when the node is already a target of the current group.
      data[x][0] = new Boolean(current.indexOfTarget(tttl) >= 0);
      data[x][1] = tttl.getPortWWName().nicknameOrDelimit();
      data[x][2] = tttl.delimitFCAddress();
      Chassis ch = tttl.getChassis();
      data[x][3] = ch.toString();
    
      // Joins the names of every group holding this node with commas; for example, groups A and B
      // give "A,B", and a node in no group gives an empty string.
      StringBuffer ngnames = new StringBuffer();
      Vector ngl = wiz.getGroupsTargetIsIn(tttl);
      if (ngl.size() > 0)
      {
        for(int j=0; j<ngl.size(); j++)
        {
          ZoningGroup zq = (ZoningGroup)(ngl.elementAt(j));
          ngnames.append(zq.getName());
          if (j < (ngl.size() -1))
            ngnames.append(",");
        }
      }
      
      data[x][4] = ngnames.toString();
      data[x][5] = 
       tttl.isSharable() ? FabricTreeControl.getResource("SelectTargetPortsInGroupPanel.sharable") :
        FabricTreeControl.getResource("SelectTargetPortsInGroupPanel.notSharable");
    }
    return data;
  }
  /**
   * A node is hidden only when some other group (not the one being edited) that is an NT server
   * group already holds it and the node is not sharable. Otherwise it is shown, including when its
   * only NT server group is the current one.
   */
  private boolean includeNode(FCNode tttl)
  {

    Vector ngl = wiz.getGroupsTargetIsIn(tttl);
    if (ngl.size() > 0)
    {
      for(int j=0; j<ngl.size(); j++)
      {
        ZoningGroup zq = (ZoningGroup)(ngl.elementAt(j));
        if (zq != current)
        {
          if (zq.isNtServerGroup())
          {
            if (!tttl.isSharable())
            {
              return false;
            }
          }
        }
      }
    }

    return true;

  }
  
  protected abstract String getTitle();
  protected abstract String getInstructions();

  private void setLabel()
  {
    Document doc = this.textPane.getDocument();
    String instructions = getInstructions();
    String p0 = instructions + " ";
    SimpleAttributeSet plain = new SimpleAttributeSet();  
    SimpleAttributeSet bold = new SimpleAttributeSet();  
    bold.addAttribute(StyleConstants.Bold, Boolean.TRUE);  
    
    try
    {
      // Clears any earlier text first, so repeated fillDataControls calls replace the instructions
      // instead of appending to them.
      doc.remove(0, doc.getLength());
      doc.insertString(doc.getLength(), p0, plain);
      doc.insertString(doc.getLength(), current.getName(), bold);
      doc.insertString(doc.getLength(), ".", plain);      
    }
    catch(BadLocationException e)
    {
      // If the styled inserts fail, the instructions fall back to plain text without the bold name
      // or the closing period.
      textPane.setText(p0 + current.getName());
    }
    
  }
  
  /**
   * Clears the group's targets and then adds back the checked rows. Row index x advances only for
   * included nodes, so it tracks getData's numbering, but only if includeNode gives the same
   * answers it gave when the rows were built. The result is true when at least one row was
   * checked, not when the membership actually differs.
   */
  public boolean saveData()
  {
    boolean isChange = false;
    current.removeAllTargets();
    int x = 0;
    for(int i=0; i<targetList.size(); i++)
    {
      FCNode tttl = (FCNode)(targetList.elementAt(i));
      if (!includeNode(tttl))
          continue;
      
      Boolean ib = (Boolean)(tableModel.getValueAt(x, 0));
      if (ib.booleanValue())
      {
        isChange = true;
        current.addTarget(tttl);
      }
      x++;
      
    }
    return isChange;
  }
  
  /**
   * Fired by setData and by every checkbox edit through setValueAt, so the Next button follows the
   * current selection.
   */
  public void tableChanged(TableModelEvent e)
  {
    setNextButton();
  }
  
  /**
   * Scans every row and enables Next if any checkbox is true; with zero rows it stays disabled.
   */
  protected void setNextButton()
  {
    boolean b = false;
    for(int i=0; i<tableModel.getRowCount(); i++)
    {
      Boolean ib = (Boolean)(tableModel.getValueAt(i, 0));
      if (ib.booleanValue())
        b = true;
    }   
    
    buttonPanel.nextButton.setEnabled(b);
  }

  public void fillDataControls()
  {
    setLabel();
    Object[][] od = getData();
    tableModel.setData(od);
    // Pushes each row's Boolean into the renderer's checkbox component, so the drawn state matches
    // the freshly loaded data.
    for(int i=0; i<od.length; i++)
    {
      Boolean ob = (Boolean)(od[i][0]);
      int col = 0;
      TableCellRenderer cr = 
        (TableCellRenderer)(targetTable.getCellRenderer(i, col));
      JCheckBox cb = (JCheckBox)cr.getTableCellRendererComponent(
          targetTable, ob, false, false, i, col);   
      cb.setSelected(ob);
    }
    
  }


  public void setCurrent(ZoningGroup current)
  {
    this.current = current;
  }
  /**
   * Specialized table
   */
  class PickTable extends SmartScrollingTable
  {
    PickTable(PickTableModel model)
    {
      super(model);
    }
    
    /**
     * Shows a tooltip only over the WWN column; other columns and names that Nicknames cannot
     * resolve give null, meaning no tooltip.
     */
    public String getToolTipText(MouseEvent e) 
    {
      String tip = null;
      Point p = e.getPoint();
      int rowIndex = rowAtPoint(p);
      int colIndex = columnAtPoint(p);
      // The switch uses the model index, but the cell value is read with the view index colIndex,
      // as JTable.getValueAt expects.
      int realColumnIndex = convertColumnIndexToModel(colIndex);
      
      switch(realColumnIndex)
      {
        case 1:
          String wwn = (String)getValueAt(rowIndex, colIndex);
          Long wl = Nicknames.getWWN(wwn);
            
          if (wl == null)
            break;
          // Fills the resource pattern with the delimited WWN and the company name derived from
          // that same value.
          tip = StringUtilities.formatString( 
                     FabricTreeControl.getResource("PickSharableTargetsPanel.WWN"), 
                         new Object[]{WorldWideName.longToDelimited(wl),
                                      WorldWideName.getCompanyName(wl.longValue())});
          break;
        default:
          break;
      }
       
      return tip;
    }
  }  
  
  /**
   * Specialized table model just for this class.
   */
  class PickTableModel extends AbstractTableModel
  {
    Object[][] data;
    
    final String[] columnNames = new String[]{
      FabricTreeControl.getResource("SelectTargetPortsInGroupPanel.col0"),
      FabricTreeControl.getResource("SelectTargetPortsInGroupPanel.col1"),
      FabricTreeControl.getResource("SelectTargetPortsInGroupPanel.col2"),
      FabricTreeControl.getResource("SelectTargetPortsInGroupPanel.col3"),
      FabricTreeControl.getResource("SelectTargetPortsInGroupPanel.col4"),
      FabricTreeControl.getResource("SelectTargetPortsInGroupPanel.col5")
    };
    
    public void setData(Object[][] data)
    {
      this.data = data;
      fireTableDataChanged();
    }
    
    public int getColumnCount()
    {
      return columnNames.length;
    }
    
    public int getRowCount()
    {
      return data.length;
    }
    
    public String getColumnName(int col)
    {
      return columnNames[col];
    }
    
    public Object getValueAt(int row, int col)
    {
      return data[row][col];
    }
    
    /**
     * The class comes from row 0's value, so column 0 reports Boolean and JTable draws and edits
     * it as a checkbox.
     */
    public Class getColumnClass(int col)
    {
      return getValueAt(0, col).getClass();
    }
    
    /**
     * Only the selection column can be edited; every other column is display text.
     */
    public boolean isCellEditable(int row, int col)
    {
        if (col == 0)
          return true;
        else
          return false;
    }
    
    public void setValueAt(Object value, int row, int col)
    {
        data[row][col] = value;
        // The update event reaches the panel's tableChanged, which re-evaluates the Next button
        // after each click.
        fireTableCellUpdated(row, col);
    }
  }
}

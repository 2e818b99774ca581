/*
 * Shows a table of fabric nodes, one row per node of each chassis in a switch list, and keeps it
 * current as those chassis report changes. setSwitchList moves chassis event subscriptions from
 * the old list to the new one and queues a rebuild, and receiveEvent queues the same rebuild for
 * two event types. Each rebuild runs on the Swing event thread. It clears the model and refills it
 * chassis by chassis, passing a running row count through addChassisNodes and putNodeData.
 * exportData turns the current model into quoted, comma-separated text headed by the source and
 * the switch list.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.Symmetrix;
import com.rennemex.ui.tools.SmartScrollingTable;
import com.rennemex.ui.topology.TopologyNode;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

public class NameServerPanel extends JPanel implements com.rennemex.device.fcfabric.event.ChassisEventListener {
  FabricTableModel tableModel = new FabricTableModel();
  JTable nodeTable = new SmartScrollingTable(tableModel);
  /**
   * Entries are Chassis objects or TopologyNode wrappers around them, and other entries are
   * ignored. The list stays null until setSwitchList is called.
   */
  Vector switchList = null;

  public NameServerPanel() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Columns are added in the same order in which putNodeData fills them, so the tenth value
   * written for a row lands in the zones column.
   */
  private void jbInit() throws Exception {
    // build table for switch node list
    tableModel.addColumn(FabricTreeControl.getResource("NameServerPanel.dev"));
    tableModel.addColumn(FabricTreeControl.getResource("NameServerPanel.switch"));
    tableModel.addColumn(FabricTreeControl.getResource("NameServerPanel.port"));
    tableModel.addColumn(FabricTreeControl.getResource("NameServerPanel.address"));
    tableModel.addColumn(FabricTreeControl.getResource("NameServerPanel.type"));
    tableModel.addColumn(FabricTreeControl.getResource("NameServerPanel.wwwn"));
    tableModel.addColumn(FabricTreeControl.getResource("NameServerPanel.wwpn"));
    tableModel.addColumn(FabricTreeControl.getResource("NameServerPanel.vendor"));
    tableModel.addColumn(FabricTreeControl.getResource("NameServerPanel.fc4"));
    tableModel.addColumn(FabricTreeControl.getResource("NameServerPanel.zones"));
    // getColumn finds a column by its identifier, which here is the header text just added, so
    // each resource string must match exactly and be distinct. Only the wwwn and wwpn columns get
    // a 150 pixel preferred width.
    TableColumn column = nodeTable.getColumn(FabricTreeControl.getResource("NameServerPanel.dev"));
    column = nodeTable.getColumn(FabricTreeControl.getResource("NameServerPanel.switch"));
    column = nodeTable.getColumn(FabricTreeControl.getResource("NameServerPanel.port"));
    column = nodeTable.getColumn(FabricTreeControl.getResource("NameServerPanel.address"));
    column = nodeTable.getColumn(FabricTreeControl.getResource("NameServerPanel.type"));
    column = nodeTable.getColumn(FabricTreeControl.getResource("NameServerPanel.wwwn"));
    column.setPreferredWidth(150);
    column = nodeTable.getColumn(FabricTreeControl.getResource("NameServerPanel.wwpn"));
    column.setPreferredWidth(150);
    column = nodeTable.getColumn(FabricTreeControl.getResource("NameServerPanel.vendor"));
    column = nodeTable.getColumn(FabricTreeControl.getResource("NameServerPanel.fc4"));
    column = nodeTable.getColumn(FabricTreeControl.getResource("NameServerPanel.zones"));
    cleanoutTableData();
    // A 1x1 grid makes the scroll pane fill the whole panel.
    setLayout(new GridLayout(1, 1));
    nodeTable.setPreferredScrollableViewportSize(new Dimension(500, 10));
    nodeTable.getTableHeader().setReorderingAllowed(false);
    nodeTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    JScrollPane scrollPane = new JScrollPane(nodeTable);
    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    add(scrollPane);
  }

  void cleanoutTableData() {
    tableModel.setRowCount(0);
  }

  /**
   * Unsubscribing from the old list before replacing it stops chassis that are no longer shown
   * from triggering refreshes. The rebuild is queued with invokeLater rather than run here.
   */
  public void setSwitchList(Vector switchList) {
    registerToListen(this.switchList, false);
    this.switchList = switchList;
    registerToListen(this.switchList, true);
    SwingUtilities.invokeLater(new UpdateTableDataClass());
  }

  /**
   * Only event types 219 and 241 trigger a rebuild. The rebuild is posted to the Swing event
   * thread rather than touching the table model on the caller's thread.
   */
  public void receiveEvent(com.rennemex.device.fcfabric.event.ChassisEvent evt) {
    switch (evt.getEventType()) {
    case 219:
    case 241:
      SwingUtilities.invokeLater(new UpdateTableDataClass());
      break;
    default:
      break;
    }
  }

  /**
   * TopologyNode wrappers are unwrapped, and anything that is not a Chassis is skipped. A null
   * list does nothing.
   */
  public void registerToListen(Vector switchList, boolean bListen) {
    if (switchList != null ) {
      for (int i = 0; i < switchList.size(); i++) {
        Object obj = switchList.elementAt(i);
        if (obj instanceof TopologyNode)
          obj = ((TopologyNode) obj).getObject();
        if (!(obj instanceof Chassis))
          continue;
        Chassis chassis = (Chassis) obj;
        if (bListen)
          chassis.getEventHandler().addChassisEventListener(this);
        else
          chassis.getEventHandler().removeChassisEventListener(this);
      }
    }
  }

  class UpdateTableDataClass implements Runnable {
    public void run() {
      updateTableData();
    }
  }

  /**
   * rowNumber counts the rows written so far and ends as the total number of node rows.
   */
  public void updateTableData() {
    int rowNumber = 0;
    if (switchList != null) {
      cleanoutTableData();
      for (int i = 0; i < switchList.size(); i++) {
        Object obj = switchList.elementAt(i);
        if (obj instanceof TopologyNode) {
          TopologyNode tn = (TopologyNode) obj;
          obj = tn.getObject();
        }
        if (obj instanceof Chassis) {
          Chassis chassis = (Chassis) obj;
          rowNumber = addChassisNodes(chassis, rowNumber);
        }
      }
    }
    // When switchList is null, nothing was cleared above and rowNumber stays 0, so this step
    // empties the table.
    if (rowNumber < tableModel.getRowCount())
      tableModel.setRowCount(rowNumber);
    repaint();
  }

  /**
   * Walks getFirstNode and getNextNode until null, writing one row per node, and returns the
   * updated count. Example: with rowNumber 3 and two nodes, rows 4 and 5 are written and 5 is
   * returned.
   */
  private int addChassisNodes(Chassis chassis, int rowNumber) {
    FCNode node = chassis.getFirstNode();
    while (node != null) {
      rowNumber++;
      putNodeData(node, rowNumber);
      node = chassis.getNextNode(node);
    }
    return rowNumber;
  }

  /**
   * rowNumber arrives 1-based and is turned into a 0-based index, and the model grows by one row
   * when the index reaches its end. Example: rowNumber 1 gives index 0 and a first-column value of
   * "1".
   */
  private void putNodeData(FCNode node, int rowNumber) {
    int colNumber = 0;
    String text = null;
    rowNumber--;
    if (rowNumber >= tableModel.getRowCount())
      tableModel.setRowCount(rowNumber + 1);
    setValueAt(Integer.toString(rowNumber + 1), rowNumber, colNumber++);
    setValueAt((node.getChassis()).toString(), rowNumber, colNumber++);
    // prepare the text value for the port number in the switch
    text = null;
    // A negative port number is shown as the localized unknown text instead of the number.
    if (node.getPortNumber() < 0) {
      text = FabricTreeControl.getResource("NameServerPanel.unknown");
      setValueAt(text, rowNumber, colNumber++);
    }
    else {
      setValueAt(Integer.toString(node.getPortNumber()), rowNumber, colNumber++);
    }
    // end of prepare the text value for the port number in the switch
    setValueAt(node.delimitFCAddress(), rowNumber, colNumber++);
    setValueAt(SbmUtilities.getNodeTypeLongNameString(node.getNodePortType()), rowNumber, colNumber++);
    setValueAt(node.getNodeWWName().delimit(), rowNumber, colNumber++);
    setValueAt(node.getPortWWName().delimit(), rowNumber, colNumber++);
    setValueAt(node.getFC4Descriptors(), rowNumber, colNumber++);
    text = node.getFc4TypesText();
    setValueAt(text, rowNumber, colNumber++);
    text = node.getZonesList();
    setValueAt(text, rowNumber, colNumber++);

  }

  /**
   * Writes the cell only when its value differs from newValue, so an identical value is not
   * written again. newValue is the receiver of equals, so it must not be null.
   */
  private void setValueAt(String newValue, int rowNumber, int colNumber) {
    Object obj = tableModel.getValueAt(rowNumber, colNumber);
    if (! newValue.equals(obj))
      tableModel.setValueAt(newValue, rowNumber, colNumber);
  }

  /**
   * Builds one string in this order: an optional "Fabric:" or "Symmetrix:" line for source, a
   * "Switch List:" line when the list has entries, a blank line, a header row of column names, and
   * then one row per table row. Every field is wrapped in double quotes after its own quotes are
   * stripped. Header and data rows end with a trailing comma before the newline.
   */
  public String exportData(Object source) {
    String text = new String();
    String rowText = null;
    String colText = null;
    int nCols = tableModel.getColumnCount();
    int nRows = tableModel.getRowCount();
    if (source != null)
    {
      if (source instanceof Fabric)
      {
        rowText = ((Fabric) source).toString();
        rowText = removeDoubleQuotes(rowText);
        text += "\"Fabric:\",\""+rowText+"\"\n";
      }
      if (source instanceof Symmetrix)
      {
        rowText = ((Symmetrix) source).toString();
        rowText = removeDoubleQuotes(rowText);
        text += "\"Symmetrix:\",\""+rowText+"\"\n";
      }
    }
    if (switchList.size() > 0)
    {
      rowText = "\"Switch List:\",";
      for (int c = 0; c < switchList.size(); c++)
      {
        Object entry = switchList.elementAt(c);
        // A wrapped entry is exported by the string form of its underlying object, and
        // String.valueOf writes "null" for a null entry.
        if (entry instanceof TopologyNode)
          entry = ((TopologyNode) entry).getObject();
        colText = String.valueOf(entry);
        colText = removeDoubleQuotes(colText);
        rowText += '"' + colText + '"';
        if (c < switchList.size() - 1)
          rowText += ",";
      }
      text+=rowText+"\n";
    }
    text += "\n"; // leave a blank line after the included headers
    for (int c = 0; c < nCols; c++) {
      colText = tableModel.getColumnName(c).toString();
      colText = removeDoubleQuotes(colText);
      text += '"' + colText + '"' + ',';
    }
    text += "\n";
	for (int r = 0; r < nRows; r++) {
      for (int c = 0; c < nCols; c++) {
        colText = tableModel.getValueAt(r, c).toString();
        colText = removeDoubleQuotes(colText);
        text += '"' + colText + '"' + ',';
      }
      text += "\n";
	}
	return text;
  }

  /**
   * Deletes every double quote, one at a time from the left, so a value cannot close the
   * surrounding quotes early. Example: a"b"c becomes abc.
   */
  private String removeDoubleQuotes(String value) {
    int i = value.indexOf('"');
    while (i >= 0) {
      value = value.substring(0, i) + value.substring(i + 1);
      i = value.indexOf('"');
    }
    return value;
  }

}

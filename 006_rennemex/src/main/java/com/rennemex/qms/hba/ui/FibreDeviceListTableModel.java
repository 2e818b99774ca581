/*
 * Presents an Adapter's devices as a read-only Swing table of six String columns: bus, target,
 * port ID, vendor, product and revision. The adapter is fixed at construction. Both the row count
 * and each cell call getDeviceList() again, so row i always shows device i of the list as it is at
 * that moment.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;

import javax.swing.table.AbstractTableModel;

public class FibreDeviceListTableModel extends AbstractTableModel {

  /**
   * Column indexes used by getValueAt; they must match the order of columnNames and columnClasses.
   */
  public final static int PATH_COLUMN = 0;
  public final static int TARGET_COLUMN = 1;
  public final static int PORT_ID_COLUMN = 2;
  public final static int VENDOR_ID_COLUMN = 3;
  public final static int PRODUCT_ID_COLUMN = 4;
  public final static int PRODUCT_REVISION_COLUMN = 5;

  private Adapter m_Adapter = null;

  /**
   * Header texts are looked up through HBAConstants once, when the class is loaded.
   */
  private final static String [] columnNames = {HBAConstants.getString("Path"),
    HBAConstants.getString("Target_ID"),
    HBAConstants.getString("port_id"),
    HBAConstants.getString("Vendor_ID"),
    HBAConstants.getString("Product_ID"),
    HBAConstants.getString("Product_Revision")};

  private final static Class [] columnClasses = {String.class,
    String.class,
    String.class,
    String.class,
    String.class,
    String.class};

  public FibreDeviceListTableModel(Adapter adapter) {
    super();

    m_Adapter = adapter;
  }

  public int getColumnCount() {
    return columnNames.length;
  }

  /**
   * Counts the entries of a freshly fetched device list, so the result equals its length; with no
   * adapter the table shows no rows.
   */
  public int getRowCount() {
    if(m_Adapter == null)
      return 0;

    int iRow = 0;
    Device[] devices = m_Adapter.getDeviceList();

    Device device = null;
    for(int i=0; i<devices.length; i++) {
      device = devices[i];

      iRow++;
    }

    return iRow;
  }

  public String getColumnName(int col) {
    return columnNames[col];
  }

  public Class getColumnClass(int col) {
    return columnClasses[col];
  }

  /**
   * The row indexes the current device list directly, and the column picks which Device field to
   * show.
   */
  public Object getValueAt(int row, int col) {
    Device[] devices = m_Adapter.getDeviceList();

    Device device = devices[row];

    device = devices[row];

    switch (col) {
    case PATH_COLUMN:
      // Negative bus numbers are shown as 0
      Integer integer = new Integer(device.getBus());
      // For example, bus 3 gives "3" and bus -1 gives "0".
      if(integer.intValue() >= 0)
        return integer.toString();
      else
        return (new Integer(0)).toString();
    case TARGET_COLUMN:
      // The target number is turned into its decimal text, so target 5 gives "5".
      return (new Integer(device.getTarget())).toString();
    case PORT_ID_COLUMN:
      return device.getPortID();
    case VENDOR_ID_COLUMN:
      return device.getVendorId();
    case PRODUCT_ID_COLUMN:
      return device.getProductId();
    case PRODUCT_REVISION_COLUMN:
      return device.getProductRevision();
    // Indexes outside 0 to 5 yield null.
    default:
      return null;
    }
  }
}

/*
 * Shows an adapter's devices as a six-column Swing table and leaves out every device that reports
 * isUnconfigured. Both the row count and each cell lookup reread the adapter's device list and
 * count only configured devices. Row n is therefore the n-th configured device in list order, and
 * nothing is cached between calls. Column headers come from HBAConstants lookups, and the column
 * classes let JTable pick a renderer by type.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;

import javax.swing.table.AbstractTableModel;

/**
 * This class defines the data model for the Device list.  The 
 * class is used in conjunction with JTable to provide the 
 * appearance of a table of Devices for an adapter.
 *
 */
public class DeviceListTableModel extends AbstractTableModel
{
  /**
   * Must be non-null; both getRowCount and getValueAt read its device list without a check.
   */
  private Adapter m_Adapter = null;
  private String columnNames[] = {
      HBAConstants.getString("Bus"), 
      HBAConstants.getString("SCSI_ID"), 
      HBAConstants.getString("LUN"), 
      HBAConstants.getString("Vendor_ID"), 
      HBAConstants.getString("Product_ID"), 
      HBAConstants.getString("Product_Revision")
  };
  
  /**
   * Index order must match columnNames and the cases in getValueAt.
   */
  private Class columnClasses[] = {
      java.lang.Integer.class,
      java.lang.Integer.class,
      java.lang.Integer.class,
      java.lang.String.class,
      java.lang.String.class,
      java.lang.String.class
  };
  
  
  /**
   * Constructor for the device list Table Model
   *
   * @param  adapter  A <code>com.rennemex.qms.hba.Adapter</code> object that represents the HBA.
   */
  public DeviceListTableModel(Adapter adapter)
  {
    m_Adapter = adapter;
  }
  
  
  /** 
   * {@inheritDoc}
   */
  @Override
  public int getColumnCount()
  {
    return columnNames.length;
  }
  
  
  /** 
   * {@inheritDoc}
   */
  @Override
  public int getRowCount()
  {
    int iRow = 0;
    // Each call scans the whole list again, so the count follows changes to the adapter's devices.
    Device[] devices = m_Adapter.getDeviceList();
    Device device = null;
    
    for ( int i = 0; i < devices.length; i++ ) 
    {
      device = devices[i];
      if (!device.isUnconfigured())
        iRow++;
    }
    
    return iRow;
  }
  
  
  /** 
   * {@inheritDoc}
   */
  @Override
  public String getColumnName(int col)
  {
    return columnNames[col];
  }
  
  
  /** 
   * {@inheritDoc}
   */
  @Override
  public Class getColumnClass(int col) 
  {
    return columnClasses[col];
  }
  
  
  /** 
   * {@inheritDoc}
   */
  @Override
  public Object getValueAt(int row, int col) 
  {
    Device[] devices = m_Adapter.getDeviceList();
    Device device = null;
    
    // iRow advances only for configured devices because of the short-circuit. Example: for devices
    // [configured, unconfigured, configured] and row 1, index 0 does not match, index 1 is
    // skipped, and index 2 is returned.
    for (int i = 0, iRow = 0; i < devices.length; i++)
    {
      if (!devices[i].isUnconfigured() && iRow++ == row)
      {
        device = devices[i];
        break;
      }
    }
    
    // row must be below getRowCount(); otherwise device stays null and every case below throws.
    switch(col)
    {
      case 0:
        Integer iBus = new Integer(device.getBus());
        // A negative bus number is shown as 0.
        if (iBus.intValue() >= 0)
          return iBus;
        else
          return new Integer(0);
        
      case 1:
        return new Integer(device.getTarget());
        
      case 2:
        Integer iLun = new Integer(device.getLun());
        // A negative LUN is likewise shown as 0.
        if ((iLun.intValue() >= 0)&&(iLun.intValue() != -1))
          return iLun;
        else
          return new Integer(0);
        
      case 3:
        return device.getVendorId();
        
      case 4:
        return device.getProductId();

      case 5:
        return device.getProductRevision();
    }

    // Any column outside 0 to 5 yields null.
    return null;
  } 
  
}

/*
 * Presents a Vector of ILTCTEntry objects as a read-only four-column Swing table, one row per
 * entry, showing the vendor, device, subsystem vendor and subsystem device IDs as hex strings.
 */
package com.rennemex.qms.hba.util;

import com.rennemex.qms.hba.ui.ILTCTEntry;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class CardTypeTableModel extends AbstractTableModel {
   public static final int VENDOR_ID = 0;
   public static final int DEVICE_ID = 1;
   public static final int SUB_VENDOR_ID = 2;
   public static final int SUB_DEVICE_ID = 3;
   private int rowEntrySize[] = { 2, 2, 2, 2 };
   private String columnNames[] = { "Vendor ID", "Device ID", "SubVendor ID",
                                    "SubDevice ID" };
   private Class columnClasses[] = { String.class, String.class, String.class,
                                     String.class };

   Vector m_CardTypeEntryVector = null;

   public CardTypeTableModel() {
      super();
   }

   /**
    * Keeps the given vector itself and fires a full refresh; null is accepted and gives an empty
    * table.
    */
   public void setData(Vector cardTypeEntryVector) {
      m_CardTypeEntryVector = cardTypeEntryVector;
      fireTableDataChanged();
   }

   public int getColumnCount() {
      return columnNames.length;
   }

   public int getRowCount() {
      int iSize = 0;

      if (m_CardTypeEntryVector != null) {
         iSize = m_CardTypeEntryVector.size();
      }
      return iSize;
   }

   public String getColumnName(int col) {
      return columnNames[col];
   }

   public Class getColumnClass(int col) {
      return columnClasses[col];
   }

   public Object getValueAt(int row, int col) {
      if (m_CardTypeEntryVector == null)
         return null;

      // Elements must be ILTCTEntry or the cast throws; a null element shows as an empty row.
      ILTCTEntry entry = (ILTCTEntry)m_CardTypeEntryVector.elementAt(row);

      if (entry == null)
         return null;

      // IDs are unpadded lower-case hex: 26 becomes "0x1a" and -1 becomes "0xffffffff".
      switch (col) {
         case VENDOR_ID:
            return "0x" + Integer.toHexString(entry.getVendorID());

         case DEVICE_ID:
            return "0x" + Integer.toHexString(entry.getDeviceID());

         case SUB_VENDOR_ID:
            return "0x" + Integer.toHexString(entry.getSubSystemVendorID());

         case SUB_DEVICE_ID:
            return "0x" + Integer.toHexString(entry.getSubSystemDeviceID());

         default:
            return null;
      }
   }

   /**
    * Edits are dropped; AbstractTableModel reports every cell as not editable by default.
    */
   public void setValueAt(Object value, int row, int col) {
   }
}

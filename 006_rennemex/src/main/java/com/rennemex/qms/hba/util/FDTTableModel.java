/*
 * Shows a byte array as a fixed 26-row name and value table, one row per field of a packed record
 * whose fields follow one another in rowNames order. A field's byte offset is the sum of the
 * earlier sizes in rowSize. rowType marks Signature and Model as text; every other field is read
 * as an unsigned little-endian number and shown in hex. Until setData supplies bytes, only the
 * names appear.
 */
package com.rennemex.qms.hba.util;

import javax.swing.table.AbstractTableModel;

public class FDTTableModel extends AbstractTableModel {
   public static final int NAME_COLUMN = 0;
   public static final int VALUE_COLUMN = 1;
   public static final int NAME_ROW_SIGNATURE = 0;
   public static final int NAME_ROW_VERSION = 1;
   public static final int NAME_ROW_LENGTH = 2;
   public static final int NAME_ROW_CHECKSUM = 3;
   public static final int NAME_ROW_UNUSED = 4;
   public static final int NAME_ROW_MODEL = 5;
   public static final int NAME_ROW_MANUF = 6;
   public static final int NAME_ROW_ID = 7;
   public static final int NAME_ROW_FLAG = 8;
   public static final int NAME_ROW_ERASE_CMD = 9;
   public static final int NAME_ROW_ALT_ERASE_CMD = 10;
   public static final int NAME_ROW_WRITE_ENABLE_CMD = 11;
   public static final int NAME_ROW_WRITE_ENABLE_BITS = 12;
   public static final int NAME_ROW_WRITE_STATUS_REG = 13;
   public static final int NAME_ROW_UNPROT_SECTOR_CMD = 14;
   public static final int NAME_ROW_READ_MFG_CMD = 15;
   public static final int NAME_ROW_BLOCK_SIZE = 16;
   public static final int NAME_ROW_ALT_BLOCK_SIZE = 17;
   public static final int NAME_ROW_FLASH_SIZE = 18;
   public static final int NAME_ROW_WRITE_ENABLE_DATA = 19;
   public static final int NAME_ROW_READ_ID_LEN = 20;
   public static final int NAME_ROW_WRITE_DISABLE_BITS = 21;
   public static final int NAME_ROW_READ_DEV_ID_LENGTH = 22;
   public static final int NAME_ROW_CHECK_ERASE_CMD = 23;
   public static final int NAME_ROW_TIMEOUT = 24;
   public static final int NAME_ROW_PROTECT_SECTOR_CMD = 25;
   private String[] rowNames = { "Signature", "Version", "Length", "Checksum",
                                 "UNUSED", "Model", "Manufacture", "Flash ID",
                                 "Flash Flags", "Erase CMD", "Alt Erase CMD",
                                 "Write Enable CMD", "Write Enable Bits",
                                 "Write Status CMD", "Unprotect Sector CMD",
                                 "Read Manfacture CMD", "Block Size",
                                 "Alt Block Size", "Flash Size",
                                 "Write Enable Data",
                                 "Read ID Address Length", "Write Disable Bits",
                                 "Read Device ID Length", "Chip Erase CMD",
                                 "Read Timeout", "Protect Sector CMD" };
   /**
    * rowNames, rowType and rowSize are parallel arrays indexed by the NAME_ROW_ constants; they
    * must keep the same length and order, or names and values no longer match.
    */
   private int[] rowType = { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                             0, 0, 0, 0, 0, 0, 0, 0, 0 };
   /**
    * The sizes add up to 63 bytes, so the array given to setData must be at least that long, or
    * reading a later row throws ArrayIndexOutOfBoundsException.
    */
   private int[] rowSize = { 4, 2, 2, 2, 2, 16, 2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 4,
                             4, 4, 4, 1, 1, 1, 1, 2, 1 };
   private byte[] m_Data = null;

   private String[] columnNames = { "Name", "Value" };
   private Class[] columnClasses = { String.class, String.class };

   public FDTTableModel() {
      super();
   }

   public void setData(byte[] data) {
      m_Data = data;
      fireTableDataChanged();
   }

   public int getColumnCount() {
      return columnNames.length;
   }

   public int getRowCount() {
      return rowNames.length;
   }

   public String getColumnName(int col) {
      return columnNames[col];
   }

   public Class getColumnClass(int col) {
      return columnClasses[col];
   }

   public Object getValueAt(int row, int col) {
      switch (col) {
         case NAME_COLUMN:
            return rowNames[row];

         case VALUE_COLUMN:
            if (m_Data != null) {
               return getActualValue(row);
            } else {
               // A single space rather than null keeps the value cells blank before any data
               // arrives.
               return " ";
            }

         default:
            return null;
      }
   }

   /**
    * Offsets are summed again on each call: Model, row 5, starts at 4+2+2+2+2 = 12 and spans 16
    * bytes, and Read Timeout, row 24, starts at 60.
    */
   private String getActualValue(int iRow) {
      int iSize = rowSize[iRow];
      int iOffset = 0;

      for (int i = 0; i < iRow; i++) {
         iOffset += rowSize[i];
      }

      if (rowType[iRow] == 1) {
         byte[] data = new byte[iSize];

         for (int i = 0; i < iSize; i++) {
            data[i] = m_Data[iOffset + i];
         }

         // Strip leading and trailing whitespace from the text field
         String valueString = new String(data);
         // new String uses the platform default charset, and trim removes every character at or
         // below a space, so zero padding is dropped too.
         valueString = valueString.trim();

         return valueString;
      }

      String valueString = "Invalid";
      long valueLong = 0;

      if (iSize == 1) {
         valueLong = (m_Data[iOffset] & 0xFF);
         valueString = "0x" + Long.toHexString(valueLong);
      } else if (iSize == 2) {
         // Little-endian: the bytes 0x03 then 0x01 give 0x103.
         valueLong = ((m_Data[iOffset] & 0xFF) |
                     ((m_Data[iOffset + 1] & 0xFF) << 8));
         valueString = "0x" + Long.toHexString(valueLong);
      } else if (iSize == 4) {
         // The last byte is widened to long before the shift, so bytes 00 00 00 80 give 0x80000000
         // instead of a sign-extended negative value.
         valueLong = ((m_Data[iOffset] & 0xFF) |
                     ((m_Data[iOffset + 1] & 0xFF) << 8) |
                     ((m_Data[iOffset + 2] & 0xFF) << 16) |
                     ((long)(m_Data[iOffset + 3] & 0xFF) << 24));
         valueString = "0x" + Long.toHexString(valueLong);
      } else {
         // A numeric field of any size other than 1, 2 or 4 shows Invalid.
         valueString = "Invalid";
      }

      return valueString;
   }

   public void setValueAt(Object value, int row, int col) {
   }
}

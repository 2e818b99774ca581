/*
 * Shows a byte array as a table of 16-byte entries that follow an 8-byte header, one row per entry
 * and one column per entry field. The row count is the little-endian length in header bytes 2 and
 * 3 divided by 16. Each cell decodes its field little-endian into a hex string, except Attrib,
 * which turns its low three bits into words. Without data, getRowCount reports 306 rows and every
 * cell is null.
 */
package com.rennemex.qms.hba.util;

import javax.swing.table.AbstractTableModel;

public class FLTTableModel extends AbstractTableModel {
   public static final int NAME_REGION = 0;
   public static final int NAME_RES0 = 1;
   public static final int NAME_ATTR = 2;
   public static final int NAME_RES1 = 3;
   public static final int VALUE_SIZE = 4;
   public static final int VALUE_BEG_ADDR = 5;
   public static final int VALUE_END_ADDR = 6;
   public static final int NAME_HEADER_VERSION = 0;
   public static final int NAME_HEADER_LENGTH = 1;
   public static final int NAME_HEADER_CHECKSUM = 2;
   public static final int NAME_HEADER_RES1 = 3;
   /**
    * Column field sizes add up to 1+1+1+1+4+4+4 = 16 bytes, which matches the 16-byte row stride
    * in getActualValue.
    */
   private int[] rowEntrySize = { 1, 1, 1, 1, 4, 4, 4 };
   private int[] rowHeaderSize = { 2, 2, 2, 2 };
   private byte[] m_Data = null;

   private String[] columnNames = { "Region", "Res 0", "Attrib", "Res 1", "Size",
                                    "Beg Addr", "End Addr" };
   private Class[] columnClasses = { String.class, String.class, String.class,
                                     String.class, String.class, String.class,
                                     String.class };

   public FLTTableModel() {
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
      int iSize = 306;
      int iLength = 0;

      if (m_Data != null) {
         // For example, header bytes 0x40 and 0x01 give a length of 320 and so 20 rows; a length
         // that is not a multiple of 16 is rounded down.
         iLength = (m_Data[2] & 0xFF) | ((m_Data[3] & 0xFF) << 8);
         iSize = iLength / 16;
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
      // Cases have no break, so with no data control falls through to the final return null; with
      // data each case returns at its own check.
      switch (col) {
         case NAME_REGION:

            if (m_Data != null) {
               return getActualValue(row, col);
            }

         case NAME_RES0:

            if (m_Data != null) {
               return getActualValue(row, col);
            }

         case NAME_ATTR:

            if (m_Data != null) {
               String valueString = null;
               String currentValueString = getActualValue(row, col);
               // Drops the "0x" prefix so that the hex digits can be parsed.
               currentValueString = currentValueString.substring(2,
                  currentValueString.length());

               // Bit 1 adds Read Only, bit 2 Restart and bit 4 Reload, in that order and each with
               // a trailing space: 0x5 gives "Read Only Reload ", and 0 gives Open.
               if ((Integer.parseInt(currentValueString, 16) & 1) > 0) {
                  if (valueString != null) {
                     valueString += "Read Only ";
                  } else {
                     valueString = "Read Only ";
                  }
               }

               if ((Integer.parseInt(currentValueString, 16) & 2) > 0) {
                  if (valueString != null) {
                     valueString += "Restart ";
                  } else {
                     valueString = "Restart ";
                  }
               }

               if ((Integer.parseInt(currentValueString, 16) & 4) > 0) {
                  if (valueString != null) {
                     valueString += "Reload ";
                  } else {
                     valueString = "Reload ";
                  }
               }

               if (valueString == null) {
                  valueString = "Open";
               }

               return valueString;
            }

         case NAME_RES1:

            if (m_Data != null) {
               return getActualValue(row, col);
            }

         case VALUE_SIZE:

            if (m_Data != null) {
               return getActualValue(row, col);
            }

         case VALUE_BEG_ADDR:

            if (m_Data != null) {
               return getActualValue(row, col);
            }

         case VALUE_END_ADDR:

            if (m_Data != null) {
               return getActualValue(row, col);
            }

            break;
      }

      return null;
   }

   private String getActualValue(int iRow, int iColumn) {
      int iSize = rowEntrySize[iColumn];
      // The 8 skips the header: row 2, Beg Addr (column 5), starts at 2*16+8+1+1+1+1+4 = 48.
      int iOffset = iRow * 16 + 8;

      for (int i = 0; i < iColumn; i++) {
         iOffset += rowEntrySize[i];
      }

      String valueString = "Invalid";
      long valueLong = 0;

      // Columns are 1 or 4 bytes wide; the 2-byte branch decodes in the same little-endian way.
      if (iSize == 1) {
         valueLong = (m_Data[iOffset] & 0xFF);
         valueString = "0x" + Long.toHexString(valueLong);
      } else if (iSize == 2) {
         valueLong = ((m_Data[iOffset] & 0xFF) |
                     ((m_Data[iOffset + 1] & 0xFF) << 8));
         valueString = "0x" + Long.toHexString(valueLong);
      } else if (iSize == 4) {
         // The top byte is widened to long, so 0x80 or more is not sign-extended.
         valueLong = ((m_Data[iOffset] & 0xFF) |
                     ((m_Data[iOffset + 1] & 0xFF) << 8) |
                     ((m_Data[iOffset + 2] & 0xFF) << 16) |
                     ((long)(m_Data[iOffset + 3] & 0xFF) << 24));

         valueString = "0x" + Long.toHexString(valueLong);
      } else {
         valueString = "Invalid";
      }

      return valueString;
   }

   /**
    * Edits are dropped, so every cell stays read-only.
    */
   public void setValueAt(Object value, int row, int col) {
   }
}

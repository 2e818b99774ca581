/*
 * Presents bridge LUNs as rows of a Swing table, one row per LUN, taken from one target or from
 * several targets joined in array order. Each column constant indexes HEADERS and also selects the
 * getter used in getValueAt, so the two must keep the same order.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgeLUN;
import com.rennemex.qms.bridge.BridgeTarget;

import javax.swing.table.AbstractTableModel;

public class BridgeLUNListTableModel extends AbstractTableModel{
	public static final int NUMBER_COLUMN = 0;
	public static final int VENDOR_COLUMN = 1;
	public static final int PROD_ID_COLUMN = 2;
	public static final int PROD_REV_COLUMN = 3;
	public static final int WWULN_COLUMN = 4;
	public static final int SIZE_COLUMN = 5;
	private static final String[] HEADERS = { BridgeConstants.getString("lun_hd"),
											  BridgeConstants.getString("vendor_hd"),
											  BridgeConstants.getString("prod_id_hd"),
											  BridgeConstants.getString("prod_rev_hd"),
											  BridgeConstants.getString("wwuln_hd"),
											  BridgeConstants.getString("lun_size")
											  };

	private Object[] m_Luns;

	public BridgeLUNListTableModel(BridgeTarget target){
		m_Luns = target.getLUNList();
	}


	public BridgeLUNListTableModel(BridgeTarget[] aTarget){
		// Sizes the array from the LUN counts first, so each target's count must equal its list
		// length; e.g. counts 2 and 3 give five slots, filled from offsets 0 and 2.
		int size = 0;
		for(int i=0; i < aTarget.length; i++){
			size += aTarget[i].getLunCount();
		}
		m_Luns = new Object[size];
		Object[] tempLuns;
		int copied = 0;
		for(int i=0; i < aTarget.length; i++){
			tempLuns = aTarget[i].getLUNList();
			if(tempLuns != null){
				System.arraycopy(tempLuns, 0, m_Luns, copied, tempLuns.length);
				copied += tempLuns.length;
			}
		}
	}


	public int getColumnCount(){
		return HEADERS.length;
	}


	public String getColumnName(int col){
		return HEADERS[col];
	}


	public int getRowCount(){
		// A null list, which the single-target constructor can store, counts as zero rows.
		return (m_Luns == null ? 0 : m_Luns.length);
	}


	public Object getValueAt(int row, int col){
		BridgeLUN lun = (BridgeLUN)m_Luns[row];
		Object retValue = null;
		switch(col){
			case NUMBER_COLUMN:
				retValue = new Integer(lun.getLunNumber());
				break;

			case VENDOR_COLUMN:
				retValue = lun.getVendorID();
				break;

			case PROD_ID_COLUMN:
				retValue = lun.getProductID();
				break;

			case PROD_REV_COLUMN:
				retValue = lun.getRevisionLevel();
				break;

			case WWULN_COLUMN:
				retValue = lun.getWWLUN();
				break;

			case SIZE_COLUMN:
				// Boxed as Integer, the type BridgeLUNSizeRenderer casts size cells to; the size
				// is narrowed to int first.
				retValue = new Integer((int)lun.getLunSize());
				break;

		}
		// Null for any column outside the six constants.
		return retValue;
	}

}

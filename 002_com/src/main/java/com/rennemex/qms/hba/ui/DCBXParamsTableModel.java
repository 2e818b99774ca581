/*
 * Supplies a fixed two-column Swing table of DCBX settings, where each of four rows pairs a
 * localized label with the value at the same index of the string array given to setDCBX. That
 * array must be set before the table is drawn and needs at least four entries. Values are shown as
 * given, except the pause type in row 2, which becomes a localized word.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;

import javax.swing.table.AbstractTableModel;

public class DCBXParamsTableModel extends AbstractTableModel {
	private Adapter m_Adapter = null;
	private String m_DCBXList[] = null;

	private String rowNames[] = { HBAConstants.getString("CNA_DCBX_Enable"),
								HBAConstants.getString("CNA_Willing_Enable"),
								HBAConstants.getString("CNA_Port_Pause_Type"),
								HBAConstants.getString("CNA_SAN_Priority_CoS")
	};
	
	private String columnNames[] = { 
		HBAConstants.getString("Name"),
		HBAConstants.getString("Value") 
	};

	private Class columnClasses[] = {
		String.class, 
		String.class 
	};

	public DCBXParamsTableModel(Adapter adapter) {
		m_Adapter = adapter;
	}
	
	/**
	 * Keeps the caller's array reference; entry i feeds the Value cell of row i.
	 */
	public void setDCBX(String DCBXList[])
	{
		this.m_DCBXList = DCBXList;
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
		Adapter adapter = null;
		switch (col) {
		case 0: // Name
			return rowNames[row];
		case 1: // Value
			if ( row ==2 ) {
				String ValueString = null;
				if(m_DCBXList[row] != null) {
					// A "0" gives Disabled, a "1" gives Standard, and any other integer gives
					// per-priority pause. A null entry leaves the cell null, and text that is not
					// an integer throws NumberFormatException.
					if(new Integer(m_DCBXList[row]) == 0)
						ValueString = HBAConstants.getString("CNA_Port_Pause_Type_Disabled");
					else if (new Integer(m_DCBXList[row]) == 1)
						ValueString = HBAConstants.getString("CNA_Port_Pause_Type_Standard");
					else
						ValueString = HBAConstants.getString("CNA_Port_Pause_Type_PerPriorityPause");
				}
				return ValueString;
			}
			else {
				return m_DCBXList[row];
			}
		}
		// Reached only for column indexes other than 0 and 1.
		return null;
	}
}

/*
 * Feeds the dialog's status table a single read-only row of three columns: the bridge's firmware
 * update progress, the bridge name and a status string. Progress is read from the Bridge on each
 * getValueAt call. The dialog therefore sets progress on the bridge and then calls
 * updatePercentage to repaint.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConstants;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class BridgeFWUpdateTableModel extends AbstractTableModel 
{
	JTable m_Table = null;
	Bridge m_Bridge = null;
	
	String m_StatusString = " ";
	
    private String[] columnNames = 
    	{
    		BridgeConstants.getString("FW_Update_Progress"),
    		BridgeConstants.getString("FW_Update_Bridge"),
    		BridgeConstants.getString("FW_Update_Message")
    	};
    
    private Class[]  columnClasses = 
    {
    	JProgressBar.class, String.class, String.class
    };
    
	public BridgeFWUpdateTableModel(JTable table, Bridge bridge)
	{
		m_Table = table;
		m_Bridge = bridge;
	}
	
	public void setBridge(Bridge bridge)
	{
		m_Bridge = bridge;
		fireTableDataChanged();
	}
	
	public int getColumnCount()
	{
		return columnNames.length;
	}
	
	/**
	 * Always one row, for the single bridge.
	 */
	public int getRowCount()
	{
		int iRow = 1;
		
		return iRow;
	}
	
	public String getColumnName(int col)
	{
		return columnNames[col];
	}
	
	public Class getColumnClass(int col)
	{
		return columnClasses[col];
	}

	public void updatePercentage() 
	{
		fireTableDataChanged();
	}

	/**
	 * Firing a full data change makes the table reread every cell, including the new status text.
	 */
	public void updateStatusString(String statusString) 
	{
		m_StatusString = statusString;
		fireTableDataChanged();
	}
	
	public Object getValueAt(int row, int col)
	{
		switch(col)
		{
			case 0:
			{
				// Read fresh each time, so the cell follows every setFWUpdateProgress call the
				// dialog makes.
				return new Integer(m_Bridge.getFWUpdateProgress());
			}
			
			case 1:
			{
				return m_Bridge.getBridgeName();
			}
			
			case 2:
			{
				return m_StatusString;
			}
		}
		// Any column outside 0 to 2 yields null.
		return null;
	} 
	
	public boolean isCellEditable(int row, int column)
	{
		return false;
	}
}

/*
 * Holds one loopback test result as a one-row table of status and three error counts.
 * setLoopbackTestResult rebuilds the sent pattern from the diagnostics parameters, stores the
 * result and tells listeners to refresh. getSentData and getReceivedData give callers fresh copies
 * of the pattern bytes and of the result's echoed bytes.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.DiagnosticUtil;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.rpc.DiagnosticsParameter;
import com.rennemex.qms.hba.rpc.LoopbackTestResult;

import javax.swing.table.AbstractTableModel;

public class FibreLoopbackTestResultTableModel
	extends AbstractTableModel
{
	public static final int TEST_STATUS_COLUMN = 0;
	public static final int CRC_ERROR_COLUMN = 1;
	public static final int DISPARITY_ERROR_COLUMN = 2;
	public static final int FRAME_LENGTH_COLUMN = 3;

	private Adapter m_Adapter = null;
	private LoopbackTestResult m_LoopbackTestResult = null;
	private byte[] m_SendData = null;

	private String[] columnNames = new String[]{
		HBAConstants.getString("Test_Status"),
		HBAConstants.getString("CRC_Error"),
		HBAConstants.getString("Disparity_Error"),
		HBAConstants.getString("Frame_Length_Error")};

	private Class[] columnClasses = {
		stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass,
		stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass,
		stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass,
		stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass};

	static Class stringClass;

	public FibreLoopbackTestResultTableModel(Adapter adapter)
	{
		m_Adapter = adapter;
	}

	public void setLoopbackTestResult (
		DiagnosticsParameter diagParameter, LoopbackTestResult loopbackTestResult)
	{
		int i=0, k=0;
		int iSize = diagParameter.iReserved;

		// Codes -1, -2 and -3 select fixed buffer sizes of 192, 228 and 2048 bytes, and any other
		// value is used directly as the byte count.
		if (diagParameter.iReserved == -1)
			iSize = 192;
		else if (diagParameter.iReserved == -2)
			iSize = 228;
		else if (diagParameter.iReserved == -3)
			iSize = 2048;

		m_SendData = new byte[iSize];

		// Repeats the 8-byte test pattern iSize/8 times; for example a size of 20 gives two
		// copies, and the last 4 bytes stay zero.
		int iAmount = (iSize/8);

		k=0;
		for (i=0; i<iAmount; i++)
		{
			for (int j=0; j<8; j++)
				m_SendData[k+j] = (byte)diagParameter.acTestPattern[j];

			k+=8;
		}

		m_LoopbackTestResult = loopbackTestResult;

		fireTableDataChanged();
	}

	public int getColumnCount()
	{
		return columnNames.length;
	}

	public int getRowCount()
	{
		return 1;
	}

	public String getColumnName(int col)
	{
		return columnNames[col];
	}

	public Class getColumnClass(int col)
	{
		return columnClasses[col];
	}

	/**
	 * Returns null until a result is set and for any row other than 0.
	 */
	public Object getValueAt(int row, int col)
	{
		if ((m_LoopbackTestResult == null) || (row != 0))
			return null;

		String typeString = null;
		switch (col)
		{
		case TEST_STATUS_COLUMN:
			typeString = (new String(m_LoopbackTestResult.acLoopbackTestMessage)).trim();
			return typeString;
		case CRC_ERROR_COLUMN:
			// When the status message contains the loop-down text, each error column shows the
			// localized "Zero" string parsed as a number instead of the stored count.
			if ((new String(m_LoopbackTestResult.acLoopbackTestMessage)).trim().indexOf(
				DiagnosticUtil.LOOP_DOWN_STR) != -1)
			{
				return new Long(HBAConstants.getString("Zero")).toString();
			}
			else
				return new Long(m_LoopbackTestResult.lCRCError).toString();
		case DISPARITY_ERROR_COLUMN:
			if ((new String(m_LoopbackTestResult.acLoopbackTestMessage)).trim().indexOf(
				DiagnosticUtil.LOOP_DOWN_STR) != -1)
			{
				return new Long(HBAConstants.getString("Zero")).toString();
			}
			else
				return new Long(m_LoopbackTestResult.lDisparityError).toString();
		case FRAME_LENGTH_COLUMN:
			if ((new String(m_LoopbackTestResult.acLoopbackTestMessage)).trim().indexOf(
				DiagnosticUtil.LOOP_DOWN_STR) != -1)
			{
				return new Long(HBAConstants.getString("Zero")).toString();
			}
			else
				return new Long(m_LoopbackTestResult.lFrameLengthError).toString();
		default:
			return null;
		}
	}

	/**
	 * Returns a copy, so changing it leaves the stored pattern unchanged.
	 */
	public byte[] getSentData()
	{
		byte[] data = null;

		if (m_SendData == null)
			return null;

		int iSize = m_SendData.length;
		data = new byte[iSize];

		for (int i=0; i<iSize; i++)
			data[i] = m_SendData[i];

		return data;
	}

	public byte[] getReceivedData()
	{
		byte[] data = null, oriData = null;
		int iSize = 0;

		if (m_LoopbackTestResult == null)
			return null;

		// The result's own iReserved gives how many received bytes to take, and each char is cut
		// to its low 8 bits.
		iSize = m_LoopbackTestResult.iReserved;
		oriData = new byte[iSize];

		for (int i=0; i<iSize; i++)
			oriData[i] = (byte)m_LoopbackTestResult.acReserved[i];

		data = new byte[iSize];
		for (int i=0; i<iSize; i++)
			data[i] = oriData[i];

		return data;
	}

	/**
	 * value must be an Integer, and the row is checked only against negatives. Unknown columns are
	 * ignored, and no change event is fired.
	 */
	public void setValueAt(Object value, int row, int col)
	{
		if (row < 0)
			return;
		if (m_LoopbackTestResult == null)
			return;

		switch (col)
		{
		case TEST_STATUS_COLUMN:
			m_LoopbackTestResult.iLoopbackTestStatus = ((Integer)value).intValue();
			break;
		case CRC_ERROR_COLUMN:
			m_LoopbackTestResult.lCRCError = ((Integer)value).intValue();
			break;
		case DISPARITY_ERROR_COLUMN:
			m_LoopbackTestResult.lDisparityError = ((Integer)value).intValue();
			break;
		case FRAME_LENGTH_COLUMN:
			m_LoopbackTestResult.lFrameLengthError = ((Integer)value).intValue();
			break;
		}
	}

	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}

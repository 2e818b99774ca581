/*
 * Table model with four columns (port, test type, result, details), filled once in the
 * constructor. It adds one loopback row, then one row per node in the linked list of read/write
 * buffer results. Static helpers judge a loopback or read/write result as a success and pick its
 * display string, checking the status code before trusting the message bytes.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.rpc.AdapterEntry;
import com.rennemex.qms.hba.rpc.DeviceEntry;
import com.rennemex.qms.hba.rpc.LoopbackTestResult;
import com.rennemex.qms.hba.rpc.ReadWriteBufferTestResult;
import com.rennemex.ui.tools.MyDefaultTableModel;

public class DetailedDiagnosticsResultsTableModel extends MyDefaultTableModel
{

	/**
	 * formatReadWriteBufferResults searches its DeviceList to name the port of each read/write
	 * row; a null adapter leaves that column as n_a.
	 */
	AdapterEntry				m_Adapter;

	LoopbackTestResult			m_Loopback;
	
	ReadWriteBufferTestResult	m_ReadWrite;
	

	public DetailedDiagnosticsResultsTableModel(AdapterEntry Adapter, LoopbackTestResult Loopback, ReadWriteBufferTestResult ReadWrite, String	 portID)
	{
		super(new String[] { FLWConstants.getString("port_name"), FLWConstants.getString("test_type"), FLWConstants.getString("result"),
				FLWConstants.getString("details") }, 0);

		m_Adapter = Adapter;
		m_Loopback = Loopback;
		m_ReadWrite = ReadWrite;
		
		Object[] row;
		ReadWriteBufferTestResult tempRes;

		//loopback test result
		row = formatLoopbackTestResults(m_Loopback, portID);
		// The loopback row is always added first. A null Loopback throws NullPointerException when
		// the details column reads its counters outside the try block.
		addRow(row);

		//Read/Write buffer test results
		tempRes = m_ReadWrite;
		// Walks the list through next, so a null ReadWrite adds no rows; three linked results give
		// four rows in all.
		while (tempRes != null) 
		{
			row = formatReadWriteBufferResults(tempRes);
			addRow(row);
			tempRes = tempRes.next;
		}

	}

	Object[] formatLoopbackTestResults(LoopbackTestResult loopback, String portID)
	{
		Object[] reply = new Object[4];
		
		//Port name column
		reply[0] = portID;	
		//Test type column
		reply[1] = FLWConstants.getString("loopback");
		//Result column
		try
		{
			// The trimmed message bytes serve as a lookup key; if the conversion or lookup throws,
			// the column shows n_a.
			reply[2] = FLWConstants.getString(new String(loopback.acLoopbackTestMessage).trim());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			reply[2] = FLWConstants.getString("n_a");
		}
		//Details column

		reply[3] = FLWConstants.getString("CRC_Error")		+ ": " + loopback.lCRCError + ", "
				+ FLWConstants.getString("Disparity_Error")	+ ": " + loopback.lDisparityError + ", "
				+ FLWConstants.getString("Frame_Length_Error") + ": " + loopback.lFrameLengthError;

		return reply;
	}

	Object[] formatReadWriteBufferResults(ReadWriteBufferTestResult res)
	{
		Object[] reply = new Object[4];

		//Port name column
		reply[0] = FLWConstants.getString("n_a");
		
	    DeviceEntry device = null;
	   
	    // Takes the first device whose loop ID matches the result's; with no match the port column
	    // keeps n_a.
	    if (m_Adapter != null)
	    	device = m_Adapter.DeviceList;
	    while (device != null)
	    {
		   if (device.iLoopId == res.iLoopID)
		   {
			   	reply[0] = OSServer.getPortIDToDisplay(device.acPortName);
				break;
		   }
		   device = device.next;	
	    }
		
		
		//Test type column
		reply[1] = FLWConstants.getString("readwrite");
		
		//Result column
		try
		{
			reply[2] = FLWConstants.getString(new String(res.acReadWriteBufferTestMessage).trim());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Falls back to the status code when the message cannot become a localized string.
			if ( ComUtil.isGoodStatus(res.status) )
				reply[2] = FLWConstants.getString("upper_success");
			else
				reply[2] = FLWConstants.getString("upper_fail");
		}
		
		//Details column
		String tempString = null;
		
		// Any other status leaves tempString null; if looking that up throws, the catch below
		// drops the status prefix from the details.
		switch( res.iReadWriteBufferTestStatus )
		{
		case -16:
			tempString = "device_not_present";
			break;
		case -1:
			tempString = "rw_buffer_not_supported";
			break;
		case -11:
			tempString = "get_link_status_failed";
			break;
		case -14:		//write failed
			tempString = "write_buffer_failed";
			break;
		case -13:		//read failed
			tempString = "read_buffer_failed";
			break;
		}
		
		
		try
		{
			reply[3] = FLWConstants.getString("read_write_buffer_test_status") + ": " + FLWConstants.getString( tempString ) + ", ";
		}
		catch (Exception e)
		{
			reply[3] = "";
		}
		
		reply[3] = reply[3]
				+ FLWConstants.getString("Data_Miscompare_Error")
					+ ": " + res.lDataMiscompare + ", "
				+ FLWConstants.getString("link_failure")
					+ ": " + res.lLinkFailure + ", "
				+ FLWConstants.getString("sync_loss")
					+ ": " + res.lSyncLoss	+ ", "
				+ FLWConstants.getString("signal_loss")
					+ ": " + res.lSignalLoss + ", "
				+ FLWConstants.getString("invalid_crc")
					+ ": " + res.lInvalidCRC;

		return reply;
	}
	
	/**
	 * Both checks must pass. For example, a good status with the message "Loopback SUCCESS" gives
	 * true, because the match ignores case.
	 */
	static boolean isLoopbackSuccessful(LoopbackTestResult result)
	{
		//first check the status  
		if ( ComUtil.isGoodStatus(result.status) == false)
		{
			return false;
		}
		
		//now check the result string which should be "success"
		String resultString = new String(result.acLoopbackTestMessage).trim();
		if ( resultString.toLowerCase().indexOf("Success".toLowerCase()) == -1 )
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Starts from FAIL and replaces it with the localized message only when the status is good; a
	 * lookup exception keeps FAIL.
	 */
	static String getLoopbackResultString(LoopbackTestResult result)
	{
		String reply = CustomPerformDiagnosticsPanel.FAIL;
		//don't trust the string if status is invalid
		try
		{
			if ( ComUtil.isGoodStatus(result.status) )
				reply = FLWConstants.getString(new String(result.acLoopbackTestMessage).trim());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return reply;
	}
	
	/**
	 * Accepts a message containing either unsupported or success, ignoring case, so an unsupported
	 * test counts as passed when the status is good.
	 */
	static boolean isRWBufferSuccessful(ReadWriteBufferTestResult result)
	{
		//first check the status  
		if ( ComUtil.isGoodStatus(result.status) == false)
		{
			return false;
		}
		
		//now check the result string which should be "unsupported" or "success"
		String resultString = new String(result.acReadWriteBufferTestMessage).trim().toLowerCase();
		if ( resultString.indexOf("Unsupported".toLowerCase()) == -1 
		  && resultString.indexOf("Success".toLowerCase()) == -1 )
		{
			return false;
		}
		return true;
	}
	
	static String getRWBufferResultString(ReadWriteBufferTestResult result)
	{
		String reply = CustomPerformDiagnosticsPanel.FAIL;
		//don't trust the string if status is invalid
		try
		{
			if ( ComUtil.isGoodStatus(result.status) )
				reply = FLWConstants.getString(new String(result.acReadWriteBufferTestMessage).trim());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return reply;
	}
}

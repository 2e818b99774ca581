/*
 * Converts a flat array of longs, read in groups of eleven, into a table with one row per
 * connection error entry, and can write that table to a text file as aligned columns.
 * setConnectErrorLogEntries(int, long[]) fills the table: the HBA decides how the two timestamp
 * words are combined, and the conversion routines turn numeric states, entry types, error types
 * and detail codes into localized text through hex resource keys. getDetailCode,
 * checkStandardDetail and both getDetailFW methods build those keys in the shared m_idString
 * buffer, clearing it before each use. exportConnErrorLog2File only reads the table, so it needs a
 * filled table first; clear sets the table back to null.
 */
package com.rennemex.qms.iscsi.model;

import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.util.IUtils;
import com.rennemex.util.Trace;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Date;

public class ConnectErrorLog {
	/**
	 * Column indexes into each table row, also used to pick the matching entry of the headings
	 * array; NUM_FIELDS is the count of these columns.
	 */
	public static final int DELTA_TIME_COL					= 0;
	public static final int TIME_STAMP_COL					= 1;
	public static final int DEVICE_ID_COL					= 2;
	public static final int CONN_STATE_COL					= 3;
	public static final int ENTRY_TYPE_COL					= 4;
	public static final int ERROR_TYPE_COL					= 5;
	public static final int ERROR_DETAIL_COL				= 6;
	public static final int DUP_ERROR_CNT_COL				= 7;
	public static final int NUM_FIELDS						= 8;
	
	/**
	 * Fixed column widths for the export; the other widths are taken from the longest value in the
	 * table.
	 */
	private static final int DATE_LEN						= 28;
	private static final int DEVICE_ID_LEN					= 7;
	private static final int DUP_ERROR_LEN					= 12;
	
	/**
	 * One heading per column index, in the same order as the _COL constants.
	 */
	public static final String[] CONNECTION_ERROR_TABLE_HEADINGS = { 
			iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.heading.0"),
			iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.heading.1"),  
			iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.heading.2"),
			iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.heading.3"),
			iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.heading.4"),
			iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.heading.5"),
			iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.heading.6"),
			iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.heading.7") };
	/**
	 * Null until filled. In rows built from the long array, DEVICE_ID_COL and DUP_ERROR_CNT_COL
	 * hold Integers and the other filled columns hold Strings, and the export casts on that basis;
	 * those rows have 11 slots, but indexes 8 to 10 stay null.
	 */
	private Object [][] m_ConnectErrorLogEntries = null;
	/**
	 * DecimalFormat pattern with at least one integer digit and exactly three decimals, so 1.5
	 * prints as "1.500" and 12.3456 as "12.346".
	 */
	public static final String timeFormat = "#0.000";
	/**
	 * Scratch buffer for the hex part of resource keys, shared by the detail lookup methods; each
	 * one resets it before appending.
	 */
	private StringBuffer m_idString = new StringBuffer();
	private int m_test = 0;
	private HBA m_HBA;
	
	public ConnectErrorLog(HBA hba)
	{
		m_HBA = hba;
	}
	/**
	 * Copies only the HBA reference from the other log; the entry table of this log stays as it
	 * was.
	 */
	public void copy(ConnectErrorLog otherConnError)
	{
		if (otherConnError != null) {
			m_HBA = otherConnError.getHBA();
		}
	}
	public Object[][] getConnectErrorLogEntries()
	{
		return m_ConnectErrorLogEntries;
	}
	public Object[][] getConnectErrorLogEntriesClone()
	{
		return IUtils.clone2DObjectArray(m_ConnectErrorLogEntries);
	}
	public void setConnectErrorLogEntries(Object[][] sourceArray)
	{
		m_ConnectErrorLogEntries = IUtils.clone2DObjectArray(sourceArray);
	}
	/**
	 * Returns 0 once every line is written and the streams are closed, or 2 if any exception is
	 * thrown, for example when the file cannot be opened or the table is still null.
	 */
	public int exportConnErrorLog2File(String outfile) {
		StringBuffer outLineBuff = new StringBuffer("");
		int	returnCode = 1;
		FileOutputStream fileOutput;
		BufferedOutputStream bufferedOutput;
		try {
			fileOutput = new FileOutputStream(outfile);
			bufferedOutput = new BufferedOutputStream(fileOutput);
			
			int thisDeltaTLength = 0;
			// Starting widths: the delta column is at least 10 and the state column at least 8,
			// even when every value is shorter.
			int maxDeltaTLength = 10;
			
			int thisErrorLength = 0;
			int maxConnErrorLength = 0;
			
			int thisEntryTypeLength = 0;
			int maxEntryTypeLength = 0;
			
			int thisStateLength = 0;
			int maxStateLength = 8;
			
			// First pass: finds the widest delta, error type, entry type and state text so that
			// every row lines up; for example, if the longest error type text has 20 characters,
			// the error column is 22 wide.
			for (int LogLine=0; LogLine < m_ConnectErrorLogEntries.length; LogLine++) {
				thisDeltaTLength = ((String) m_ConnectErrorLogEntries[LogLine][ConnectErrorLog.DELTA_TIME_COL]).length();
				maxDeltaTLength = (maxDeltaTLength > thisDeltaTLength) ? maxDeltaTLength: thisDeltaTLength;
				
				thisErrorLength = ((String) m_ConnectErrorLogEntries[LogLine][ConnectErrorLog.ERROR_TYPE_COL]).length();
				maxConnErrorLength = (maxConnErrorLength > thisErrorLength) ? maxConnErrorLength: thisErrorLength;
				
				thisEntryTypeLength = ((String) m_ConnectErrorLogEntries[LogLine][ConnectErrorLog.ENTRY_TYPE_COL]).length();
				maxEntryTypeLength = (maxEntryTypeLength > thisEntryTypeLength) ? maxEntryTypeLength: thisEntryTypeLength;
				
				thisStateLength = ((String) m_ConnectErrorLogEntries[LogLine][ConnectErrorLog.CONN_STATE_COL]).length();
				maxStateLength = (maxStateLength > thisStateLength) ? maxStateLength: thisStateLength;
			}
			
			// Writes three heading lines with the same widths as the data rows, so that each label
			// sits over its column.
			outLineBuff.setLength(0);
			outLineBuff.append(IUtils.formatStringToOutput(maxDeltaTLength, 3, "Delta"));
			outLineBuff.append(IUtils.formatStringToOutput(DATE_LEN, 3, "Timestamp"));
			outLineBuff.append(IUtils.formatStringToOutput(7, 3, "Target"));
			outLineBuff.append(IUtils.formatStringToOutput(DUP_ERROR_LEN, 3, "Number"));
			outLineBuff.append(IUtils.formatStringToOutput(maxStateLength + 2, 3, "Original"));
			outLineBuff.append(IUtils.formatStringToOutput(maxEntryTypeLength + 2, 3, "Entry"));
			outLineBuff.append(IUtils.formatStringToOutput(maxConnErrorLength + 2, 3, "Error"));
			// The detail column shares the error column's width in the heading, because the detail
			// values themselves are written without padding.
			outLineBuff.append(IUtils.formatStringToOutput(maxConnErrorLength + 2, 2, "       Detail"));
			outLineBuff.append("\n");
			bufferedOutput.write(outLineBuff.toString().getBytes());
			outLineBuff.setLength(0);
			
			outLineBuff.append(IUtils.formatStringToOutput(maxDeltaTLength + 1, 3, "Time"));
			outLineBuff.append(IUtils.formatStringToOutput(DATE_LEN, 3, " "));
			outLineBuff.append(IUtils.formatStringToOutput(7, 3, "ID"));
			outLineBuff.append(IUtils.formatStringToOutput(DUP_ERROR_LEN, 3, "Consecutive"));
			outLineBuff.append(IUtils.formatStringToOutput(maxStateLength + 2, 3, "State"));
			outLineBuff.append(IUtils.formatStringToOutput(maxEntryTypeLength + 2, 3, "Type"));
			outLineBuff.append(IUtils.formatStringToOutput(maxConnErrorLength + 2, 3, "Type"));
			outLineBuff.append(IUtils.formatStringToOutput(maxConnErrorLength + 2, 2, "       Code"));
			outLineBuff.append("\n");
			bufferedOutput.write(outLineBuff.toString().getBytes());
			outLineBuff.setLength(0);
			
			outLineBuff.append(IUtils.formatStringToOutput(maxDeltaTLength + 1, 3, "(Seconds)"));
			outLineBuff.append(IUtils.formatStringToOutput(DATE_LEN, 3, "(Seconds)"));
			outLineBuff.append(IUtils.formatStringToOutput(7, 3, " "));
			outLineBuff.append(IUtils.formatStringToOutput(DUP_ERROR_LEN, 3, "Entries"));
			outLineBuff.append(IUtils.formatStringToOutput(maxStateLength + 2, 3, " "));
			outLineBuff.append(IUtils.formatStringToOutput(maxEntryTypeLength + 2, 3, " "));
			outLineBuff.append(IUtils.formatStringToOutput(maxConnErrorLength + 2, 3, " "));
			outLineBuff.append("\n");
			bufferedOutput.write(outLineBuff.toString().getBytes());
			
			// Second pass writes one line per entry. The order in the file differs from the table
			// index order: delta, timestamp, device id, duplicate count, state, entry type, error
			// type, then detail.
			for (int LogLine=0; LogLine < m_ConnectErrorLogEntries.length; LogLine++) {
				
				outLineBuff.setLength(0);
				outLineBuff.append(IUtils.formatStringToOutput(maxDeltaTLength + 1, 1, (String) m_ConnectErrorLogEntries[LogLine][ConnectErrorLog.DELTA_TIME_COL]) + " ");
				
				outLineBuff.append(IUtils.formatStringToOutput(DATE_LEN, 3, (String) m_ConnectErrorLogEntries[LogLine][ConnectErrorLog.TIME_STAMP_COL]));
				outLineBuff.append(IUtils.formatStringToOutput(DEVICE_ID_LEN, 3, ((Integer) m_ConnectErrorLogEntries[LogLine][ConnectErrorLog.DEVICE_ID_COL]).toString()));
				// The Integer columns are turned into text before padding, and an extra space
				// separates the duplicate count from the state column.
				outLineBuff.append(IUtils.formatStringToOutput(DUP_ERROR_LEN, 3, ((Integer) m_ConnectErrorLogEntries[LogLine][ConnectErrorLog.DUP_ERROR_CNT_COL]).toString())+ " ");
				outLineBuff.append(IUtils.formatStringToOutput(maxStateLength + 2, 2, (String) m_ConnectErrorLogEntries[LogLine][ConnectErrorLog.CONN_STATE_COL]));
				outLineBuff.append(IUtils.formatStringToOutput(maxEntryTypeLength + 2, 2, (String) m_ConnectErrorLogEntries[LogLine][ConnectErrorLog.ENTRY_TYPE_COL]));
				outLineBuff.append(IUtils.formatStringToOutput(maxConnErrorLength + 2, 2, (String) m_ConnectErrorLogEntries[LogLine][ConnectErrorLog.ERROR_TYPE_COL]));
				outLineBuff.append((String) m_ConnectErrorLogEntries[LogLine][ConnectErrorLog.ERROR_DETAIL_COL]);		// dont pad since last column
				outLineBuff.append("\n");
				bufferedOutput.write(outLineBuff.toString().getBytes());
			}
			// Closing the buffered stream flushes the remaining bytes to the file before the
			// success code is set.
			bufferedOutput.close();
			fileOutput.close();
			returnCode = 0;
		} catch (Exception ex) {
			Trace.warn("Error Exporting Connection Error Log Data: "+ex.getMessage());
			ex.printStackTrace();
			returnCode = 2;
		} 
		
		return returnCode;
	}
	/**
	 * After this, the getters return null and an export ends with return code 2 until the table is
	 * filled again.
	 */
	public void clear() {
		m_ConnectErrorLogEntries = null;
	}
	public void setConnectErrorLogEntries(long[] sourceArray)
	{
		// Uses the whole array length, so any trailing words that do not make a full group of 11
		// are ignored.
		setConnectErrorLogEntries(sourceArray.length, sourceArray);
	}
	/**
	 * Each entry takes 11 longs: words 0 and 1 hold the timestamp, 2 the target id, 3 the
	 * connection state, 4 the entry type, 5 the error type, 6 the detail code and 7 the duplicate
	 * count; words 8 to 10 are not read. Only numEntries / 11 full entries are built, so 22 gives
	 * two rows and 25 also gives two.
	 */
	public void setConnectErrorLogEntries(int numEntries, long[] sourceArray) {
		
		int numInputDataColumns = 11;
		int numTableEntries = numEntries / numInputDataColumns;
		int baseIndex = 0;
		long timeStamp = 0;
		double priorTimeStamp = 0;
		try {
			DecimalFormat timeFormatter = new DecimalFormat(timeFormat);
			m_ConnectErrorLogEntries = new Object[numTableEntries][];
			long timeMilli = 0;
			for (int ii=0; ii<numTableEntries; ii++) {
				m_ConnectErrorLogEntries[ii] = new Object[numInputDataColumns];
				baseIndex = ii*numInputDataColumns;
				
				String timeDateOutput;
				// With ACB support, word 0 is the high 32 bits and word 1 the low 32 bits of a
				// millisecond time since the epoch, shown as a medium date and time; high 1 and
				// low 0 give 4294967296 ms.
				if (m_HBA != null && m_HBA.isACBSupported()) {
					timeMilli = sourceArray[baseIndex];
					timeMilli <<= 32;
					timeMilli += sourceArray[baseIndex + 1];
					timeStamp = timeMilli;
					
					Date updateDate = new Date (timeMilli);
					DateFormat thisDate = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
					timeDateOutput = thisDate.format(updateDate);
				} else {
					// Without ACB support, word 0 is whole seconds and word 1 milliseconds; 12 and
					// 345 give 12345 ms, shown as "12.345".
					timeStamp = 1000L * sourceArray[baseIndex] + sourceArray[baseIndex+1];			// millisecs
					timeDateOutput = timeFormatter.format(0.001*timeStamp);
				}
				
				String timeOutput;
				// The first row always shows a delta of "0.000"; each later row shows seconds
				// since the row before, so 12345 ms followed by 13000 ms gives "0.655".
				if (ii == 0) {
					timeOutput = timeFormatter.format(0);
				} else {
					timeOutput = timeFormatter.format(0.001*(timeStamp - priorTimeStamp));
				}
				m_ConnectErrorLogEntries[ii][DELTA_TIME_COL] = timeOutput;
				// Saved only after the delta is computed, so the next row measures from this row's
				// timestamp.
				priorTimeStamp = timeStamp;
				
				// Each field is cast to int, so only the low 32 bits of the long are kept.
				int targetID = (int)sourceArray[baseIndex+2];
				int connectTypeID = (int)sourceArray[baseIndex+3];
				int entryTypeID = (int)sourceArray[baseIndex+4];
				int errorTypeID = (int)sourceArray[baseIndex+5];
				int detailCodeID = (int)sourceArray[baseIndex+6];
				int numDupErrors = (int)sourceArray[baseIndex+7];
				
				m_ConnectErrorLogEntries[ii][TIME_STAMP_COL] = timeDateOutput;
				m_ConnectErrorLogEntries[ii][DEVICE_ID_COL] = new Integer(targetID);
				m_ConnectErrorLogEntries[ii][CONN_STATE_COL] = getConnectionStateString(connectTypeID);
				m_ConnectErrorLogEntries[ii][ENTRY_TYPE_COL] = getConnectEntryTypeString(entryTypeID);
				// The error type and detail text both depend on the entry type, because entry type
				// 4 uses separate sense tables.
				m_ConnectErrorLogEntries[ii][ERROR_TYPE_COL] = getErrorTypeString(entryTypeID, errorTypeID);
				m_ConnectErrorLogEntries[ii][ERROR_DETAIL_COL] = getDetailCode(entryTypeID, errorTypeID, detailCodeID);
				m_ConnectErrorLogEntries[ii][DUP_ERROR_CNT_COL] = new Integer(numDupErrors);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// ================================================================================ Conversion Routines
	public String getConnectEntryTypeString(int entryType) 
	{
		String entryTypeString;
		// Entry types 1 to 4 map to resource text; any other value is shown as upper-case hex, so
		// 10 becomes "0xA".
		switch (entryType) {
		case 1:
			entryTypeString = iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.CONN_CLOSE_CAUSE");
			break;
		case 2:
			entryTypeString = iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.CONN_CLOSE_INFO");
			break;
		case 3:
			entryTypeString = iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.INFO_ONLY");
			break;
		case 4:
			entryTypeString = iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.SENSE_DATA");
			break;
		default:
			entryTypeString = "0x" + Integer.toHexString(entryType).toUpperCase();
			break;
		}
		return entryTypeString;
	}
	public String getConnectionStateString(int connectState) 
	{
		String connectStateString;  
		// Known states are 33 to 41 (0x21 to 0x29); any other value, such as the 1 used in main,
		// is shown as hex, here "0x1".
		switch (connectState) {
		case 33:			
			connectStateString = iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.CONN_FREE");
			break;
		case 34:		
			connectStateString = iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.CONN_XPT_WAIT");
			break;
		case 35:			
			connectStateString = iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.CONN_XPT_UP");
			break;
		case 36:		
			connectStateString = iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.CONN_IN_LOGIN");
			break;
		case 37:		
			connectStateString = iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.CONN_LOGGED_IN");
			break;
		case 38:		
			connectStateString = iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.CONN_IN_LOGOUT");
			break;
		case 39:	
			connectStateString = iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.CONN_LOGOUT_RQSTD");
			break;
		case 40:
			connectStateString = iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.CONN_CLEANUP_WAIT");
			break;
		case 41:		
			connectStateString = iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.CONN_IN_CLEANUP");
			break;
		default:
			connectStateString = "0x" + Integer.toHexString(connectState).toUpperCase();
			break;
		}
		return connectStateString;
	}
	
	public String getErrorTypeString(int entryType, int errorID)
	{
		StringBuffer errorIdString = new StringBuffer();
		
		String connectErrorString;
		// Entry type 4 carries a sense key in errorID; keys 0 to 14 have text except 12, and any
		// other key gets empty text before the hex suffix is added.
		if (entryType == 4) {
			switch (errorID) {
				case 0:
					connectErrorString = iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.SENSE_NO_SENSE");
					break;
				case 1:
					connectErrorString = iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.SENSE_RECOVERED_ERROR");
					break;
				case 2:
					connectErrorString = iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.SENSE_NOT_READY");
					break;
				case 3:
					connectErrorString = iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.SENSE_MEDIUM_ERROR");
					break;
				case 4:
					connectErrorString = iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.SENSE_HARDWARE_ERROR");
					break;
				case 5:
					connectErrorString = iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.SENSE_ILLEGAL_REQUEST");
					break;
				case 6:
					connectErrorString = iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.SENSE_UNIT_ATTENTION");
					break;
				case 7:
					connectErrorString = iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.SENSE_DATA_PROTECT");
					break;
				case 8:
					connectErrorString = iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.SENSE_BLANK_CHECK");
					break;
				case 9:
					connectErrorString = iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.SENSE_VENDOR_SPECIFIC");
					break;
				case 10:
					connectErrorString = iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.SENSE_COPY_ABORTED");
					break;
				case 11:
					connectErrorString = iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.SENSE_ABORTED_COMMAND");
					break;
				case 13:
					connectErrorString = iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.SENSE_VOLUME_OVERFLOW");
					break;
				case 14:
					connectErrorString = iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.SENSE_MISCOMPARE");
					break;
				default:
					connectErrorString = "";
					break;
			}
		} else {
			// For other entry types, the error id is padded to two hex digits to form the resource
			// key, so 8 gives "CERR_x08" and 0x2A gives "CERR_x2A"; ids above 0xFF get no lookup.
			if (errorID <= 0xFF) {
				errorIdString.setLength(0);
				errorIdString.append("00");
				String errorString = Integer.toHexString(errorID).toUpperCase();
				// The replace end index 3 is past the end of "00", so it is cut back to the
				// length: for "8" it replaces from index 1 and gives "08", and for "2A" it
				// replaces from index 0 and gives "2A".
				errorIdString.replace(2-errorString.length(), 3, errorString);
				connectErrorString = iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.CERR_x" + errorIdString.toString(), "");
			} else {
				connectErrorString = "";
			}
		}
		// The raw code is always appended, so error 8 with text T shows as "T (0x8)", and an
		// unknown id still shows its number.
		connectErrorString = connectErrorString + " (0x" + Integer.toHexString(errorID).toUpperCase() + ")";
		return connectErrorString;
	}
	
	public String getDetailCode(int entryType, int errorID, int detailID)
	{
		String connectErrorString;
		// Sense entries pad the detail to four hex digits for the key, so 16 gives
		// "sense_detail_x0010" and 0x2900 gives "sense_detail_x2900".
		if (entryType == 4) {
			m_idString.setLength(0);
			m_idString.append("0000");
			String detailString = Integer.toHexString(detailID).toUpperCase();
			m_idString.replace(4-detailString.length(), 5, detailString);
			connectErrorString = iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.sense_detail_x" + m_idString.toString(), "");
		} else {
			// Error types are grouped by the kind of value their detail code holds; each group
			// looks up the detail under that kind's name, and types not listed use the standard
			// table keyed by both error type and detail.
			switch (errorID) {
			case 7:					// type = key_id
			case 9:
			case 30:
			case 55:
			case 56:
			case 57:
			case 66:
				connectErrorString = getDetailFW_typeDetail_8(detailID, "key_id");		
				break;
			case 8:				// type = login_resp
			case 52:
				connectErrorString = getDetailFW_typeDetail_16(detailID, "login_resp");
				break;
			case 13:				// type = pdu_opcode
			case 16:
			case 17:
			case 35:
			case 43:
			case 60:
				connectErrorString = getDetailFW_typeDetail_8(detailID, "pdu_opcode");		
				break;
			case 14:			// type = conn_state
			case 36:
				connectErrorString = getDetailFW_typeDetail_8(detailID, "conn_state");		
				break;
			case 20:			// type = reject_pdu, pdu_opcode
				// Error type 20 packs two values: bits 8 to 15 are looked up as a pdu opcode and
				// the low byte under reject_pdu, so 0x0305 gives the texts for opcode 03 and
				// reject value 05 joined by " - ".
				connectErrorString = getDetailFW_typeDetail_8((detailID & 0x0000_FF00) >>> 8, "pdu_opcode")
						+ " - " + getDetailFW_typeDetail_8((detailID & 0xFF) ,"reject_pdu");
				break;
			case 22:			// type = mailbox
				connectErrorString = getDetailFW_typeDetail_16(detailID, "mailbox");		
				break;
			case 24:				// type = async_event
			case 37:
				connectErrorString = getDetailFW_typeDetail_8(detailID, "async_event");		
				break;
			case 27:				// type = scsi_opcode
			case 46:
				connectErrorString = getDetailFW_typeDetail_8(detailID, "scsi_opcode");		
				break;
			case 38:			// type = fw internal error
			case 39:
				connectErrorString = "internal FW event";		
				break;
			case 42:
			case 48:				// type = "DDB Index = x"
				// Detail is printed in decimal here, while the suffix added below shows the same
				// value in hex.
				connectErrorString = "DDB Index = " + detailID;		
				break;
			case 41:	// type = tm_func
				connectErrorString = getDetailFW_typeDetail_8(detailID, "tm_func");		
				break;
			case 50: 					// type = "HalfCmdSN"
				connectErrorString = "HalfCmdSN";		
				break;
			default:
				connectErrorString = checkStandardDetail(errorID, detailID);
				break;
			}
			// When the type-specific lookup finds no text, the standard table is tried as well;
			// case 20 never falls back here because its " - " separator is never empty.
			if (connectErrorString.length() == 0) {
				connectErrorString = checkStandardDetail(errorID, detailID);
			}
		}
		// As with the error type, the raw detail code is always appended in hex, for example "
		// (0x200)".
		connectErrorString = connectErrorString + " (0x" + Integer.toHexString(detailID).toUpperCase() + ")";
		return connectErrorString;
	}
	
	/**
	 * Builds a four-hex-digit key from two digits of error type followed by two digits of detail.
	 * For error type 8 and detail 5, "0000" becomes "080" after the first replace and "0805" after
	 * the second; error type 0x2A and detail 0x1F give "2A1F".
	 */
	public String checkStandardDetail(int errorType, int detailID)
	{
		String detailErrorString;
		try {

			m_idString.setLength(0);
			m_idString.append("0000");
			
			String errorTypeString = Integer.toHexString(errorType).toUpperCase();
			String detailString = Integer.toHexString(detailID).toUpperCase();
			m_idString.replace(2-errorTypeString.length(), 3, errorTypeString);
			m_idString.replace(4-detailString.length(), 5, detailString);
			detailErrorString = iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.error_detail_x" + m_idString.toString(), "");
		} catch (Exception e) {
			e.printStackTrace();
			detailErrorString = "";
		}
		return detailErrorString;
	}
	/**
	 * Pads the detail to two hex digits for the key, so detail 5 with type "key_id" looks up
	 * "error_detail_key_id_x05" and 0x3F gives "_x3F".
	 */
	public String getDetailFW_typeDetail_8(int detailID, String typeFWDetail)
	{
		
		String detailErrorString;
		try {
			m_idString.setLength(0);
			m_idString.append("00");
			String detailString = Integer.toHexString(detailID).toUpperCase();
			m_idString.replace(2-detailString.length(), 3, detailString);
			detailErrorString = iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.error_detail_" +typeFWDetail+"_x" + m_idString.toString(), "");
		} catch (Exception e) {
			e.printStackTrace();
			detailErrorString = "";
		}
		return detailErrorString;
	}
	/**
	 * Pads the detail to four hex digits, so 0x200 with type "mailbox" replaces from index 1 of
	 * "0000" and looks up "error_detail_mailbox_x0200".
	 */
	public String getDetailFW_typeDetail_16(int detailID, String typeFWDetail)
	{
		String detailErrorString;
		try {
			m_idString.setLength(0);
			m_idString.append("0000");
			String detailString = Integer.toHexString(detailID).toUpperCase();
			m_idString.replace(4-detailString.length(), 5, detailString);
			detailErrorString = iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.error_detail_" +typeFWDetail+"_x" + m_idString.toString(), "");
		} catch (Exception e) {
			e.printStackTrace();
			detailErrorString = "";
		}
		return detailErrorString;
	}
	
	public void setHBA(HBA HBA)
	{
		m_HBA = HBA;
	}
	public HBA getHBA()
	{
		return m_HBA;
	}
	/**
	 * Builds two 11-word entries (22 longs, so two rows) and fills a table from them; the table is
	 * not printed or exported.
	 */
	public static void main(String [] entries)
	{
		HBA thisHBA = new HBA(1, null);
		
		long[] sourceArray = {
				0, 0,		// timestamp
				7, 1,		// device_id, conn_state
				1,			// entry_type
				8,			// error_type
				512,		// detail
				1,			// duplicate count
				0, 0, 0,
				0, 0,		// timestamp
				7, 1,		// device_id, conn_state
				1,			// entry_type
				4,			// error_type
				16,			// detail
				1,			// duplicate count
				0, 0, 0
		};
		ConnectErrorLog thislog = new ConnectErrorLog(thisHBA);
		thislog.setConnectErrorLogEntries(sourceArray.length, sourceArray);
	}
}

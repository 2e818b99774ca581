package com.rennemex.qms.iscsi.host;

import com.rennemex.qms.iscsi.model.LoopbackTestResults;
import com.rennemex.qms.iscsi.model.NodeInfo;
import com.rennemex.qms.iscsi.model.RWBTestResults;
import com.rennemex.qms.iscsi.model.VPDInfo;
import com.rennemex.qms.iscsi.model.iSCSIStats;
import com.rennemex.qms.iscsi.rpc.ISCSIDevice;
import com.rennemex.qms.iscsi.rpc.LoopBackTestResult;
import com.rennemex.qms.iscsi.rpc.RWBufferTestResultEntry;
import com.rennemex.qms.iscsi.rpc.STATEntry;
import com.rennemex.qms.iscsi.rpc.VPDEntry;
import com.rennemex.util.Trace;
import java.util.ArrayList;

/**
 * Stateless converters between RPC structures and model objects; every method either fills an
 * object passed in or builds and returns a new one.
 */
public class RpcDataTranforms {
	
	/**
	 * Translate data object from RPC data structure.
	 * @param rpcStatData RPC data structure.
	 * @param iStats iSCSIStats object.
	 * @return error status..
	 */
	public boolean RPC_iSCSIStats2STATEntry(STATEntry rpcStatData, iSCSIStats iStats) {
		// Nothing below changes this flag, so the method always returns false. A failed copy
		// surfaces as an exception, not through the return value.
		boolean error = false;
		
		// setByteArray right-aligns each counter's byte form into its RPC field, so every field
		// must already be allocated. A null counter throws a NullPointerException.
		setByteArray(rpcStatData.MACTxFramesCount,          iStats.getMACTxFramesCount().toByteArray());
		setByteArray(rpcStatData.MACTxBytesCount,           iStats.getMACTxBytesCount().toByteArray());
		setByteArray(rpcStatData.MACRxFramesCount,          iStats.getMACRxFramesCount().toByteArray());
		setByteArray(rpcStatData.MACRxBytesCount,           iStats.getMACRxBytesCount().toByteArray());
		setByteArray(rpcStatData.MACCRCErrorCount,          iStats.getMACCRCErrorCount().toByteArray());
		setByteArray(rpcStatData.MACEncodingErrorCount,     iStats.getMACEncodingErrorCount().toByteArray());
		setByteArray(rpcStatData.IPTxPacketsCount,          iStats.getIPTxPacketsCount().toByteArray());
		setByteArray(rpcStatData.IPTxBytesCount,            iStats.getIPTxBytesCount().toByteArray());
		setByteArray(rpcStatData.IPTxFragmentsCount,        iStats.getIPTxFragmentsCount().toByteArray());
		setByteArray(rpcStatData.IPRxPacketsCount,          iStats.getIPRxPacketsCount().toByteArray());
		setByteArray(rpcStatData.IPRxBytesCount,            iStats.getIPRxBytesCount().toByteArray());
		setByteArray(rpcStatData.IPRxFragmentsCount,        iStats.getIPRxFragmentsCount().toByteArray());
		setByteArray(rpcStatData.IPDatagramReassemblyCount, iStats.getIPDatagramReassemblyCount().toByteArray());
		setByteArray(rpcStatData.IPRxPacketErrorCount,      iStats.getIPRxPacketErrorCount().toByteArray());
		setByteArray(rpcStatData.IPDatagramReassemTimeoutCount, iStats.getIPDatagramReassemTimeoutCount().toByteArray());
		setByteArray(rpcStatData.IPFragRxOutOfOrderCount,   iStats.getIPFragRxOutOfOrderCount().toByteArray());
		setByteArray(rpcStatData.IPFragRxOverlappedCount,   iStats.getIPFragRxOverlappedCount().toByteArray());
		setByteArray(rpcStatData.TCPTxSegmentsCount,        iStats.getTCPTxSegmentsCount().toByteArray());
		setByteArray(rpcStatData.TCPTxBytesCount,           iStats.getTCPTxBytesCount().toByteArray());
		setByteArray(rpcStatData.TCPRxSegmentsCount,        iStats.getTCPRxSegmentsCount().toByteArray());
		setByteArray(rpcStatData.TCPRxBytesCount,           iStats.getTCPRxBytesCount().toByteArray());
		setByteArray(rpcStatData.TCPReTxTimerExpiredCount,  iStats.getTCPReTxTimerExpiredCount().toByteArray());
		setByteArray(rpcStatData.TCPPersistTimerExpiredCount, iStats.getTCPPersistTimerExpiredCount().toByteArray());
		setByteArray(rpcStatData.TCPRxPureACKCount,         iStats.getTCPRxPureACKCount().toByteArray());
		setByteArray(rpcStatData.TCPRxDupACKCount,          iStats.getTCPRxDupACKCount().toByteArray());
		setByteArray(rpcStatData.TCPTxPureACKCount,         iStats.getTCPTxPureACKCount().toByteArray());
		setByteArray(rpcStatData.TCPTxDupACKCount,          iStats.getTCPTxDupACKCount().toByteArray());
		setByteArray(rpcStatData.TCPRxErrorSegmentCount,    iStats.getTCPRxErrorSegmentCount().toByteArray());
		setByteArray(rpcStatData.TCPRxOutOfOrderCount,      iStats.getTCPRxOutOfOrderCount().toByteArray());
		setByteArray(rpcStatData.TCPRxWindowUpdateCount,    iStats.getTCPRxWindowUpdateCount().toByteArray());
		setByteArray(rpcStatData.TCPRxWindowProbeCount,     iStats.getTCPRxWindowProbeCount().toByteArray());
		setByteArray(rpcStatData.iSCSITxPDUCount,           iStats.getiSCSITxPDUCount().toByteArray());
		setByteArray(rpcStatData.iSCSITxBytesCount,         iStats.getiSCSITxBytesCount().toByteArray());
		setByteArray(rpcStatData.iSCSIRxPDUCount,           iStats.getiSCSIRxPDUCount().toByteArray());
		setByteArray(rpcStatData.iSCSIRxBytesCount,         iStats.getiSCSIRxBytesCount().toByteArray());
		setByteArray(rpcStatData.iSCSICompleteIOsCount,     iStats.getiSCSICompleteIOsCount().toByteArray());
		setByteArray(rpcStatData.iSCSIUnexpectedIORxCount,  iStats.getiSCSIUnexpectedIORxCount().toByteArray());
		setByteArray(rpcStatData.iSCSIFormatErrorCount,     iStats.getiSCSIFormatErrorCount().toByteArray());
		setByteArray(rpcStatData.iSCSIHeaderDigestCount,    iStats.getiSCSIHeaderDigestCount().toByteArray());
		setByteArray(rpcStatData.iSCSIDataDigestErrorCount, iStats.getiSCSIDataDigestErrorCount().toByteArray());
		setByteArray(rpcStatData.iSCSISeqErrorCount,        iStats.getiSCSISeqErrorCount().toByteArray());
			
		return error;
	}
	
	/**
	 * Translate VPD Info object from RPC data structure.
	 * @param vpdEntry RPC data structure.
	 * @param vpdInfo VPDInfo object.
	 * @return VPDInfo object.
	 */
	public VPDInfo RPC_VPDEntry2VPDInfo(VPDEntry vpdEntry, VPDInfo vpdInfo) {
		// String.trim strips leading and trailing characters up to U+0020, which includes NUL
		// padding from fixed-size fields. NULs inside the text remain.
		vpdInfo.setProductDescription(new String(vpdEntry.acProductDescription).trim());
		vpdInfo.setPartNumber(new String(vpdEntry.acPartNumber).trim());
		vpdInfo.setECLevel(new String(vpdEntry.acEcLevel).trim());
		vpdInfo.setManufactureID(new String(vpdEntry.acManufactureID).trim());
		vpdInfo.setFRUNumber(new String(vpdEntry.acFRUNumber).trim());
		vpdInfo.setCCIN(new String(vpdEntry.acCCIN).trim());
		vpdInfo.setBrand(new String(vpdEntry.acBrand).trim());
		
		trace_VPDInfo(vpdInfo);
		return vpdInfo;
	}

	/**
	 * Transform S-Function structure to class instance.
	 * @param rpcResults S-Function data.
	 * @param testResult RWBTestResult object.
	 */
	public void RPC_RWBufferTestResult2RWBTestResults(RWBufferTestResultEntry rpcResults, RWBTestResults testResult) {
		// The target name is taken from the instance alias field, trimmed of padding.
		testResult.setTargetName(new String(rpcResults.acInstanceAliasID).trim());
		testResult.setDataMiscompare(rpcResults.iDataMiscompare);
		// Each counter arrives as an upper and lower int pair, and twoInts2Long joins the two
		// halves.
		testResult.setDevicePortErrorCount(twoInts2Long(rpcResults.iDevicePortErrorCountUpper, rpcResults.iDevicePortErrorCountLower));
		testResult.setHBAPortErrorCount(twoInts2Long(rpcResults.iHBAPortErrorCountUpper, rpcResults.iHBAPortErrorCountLower));
		testResult.setInterruptCount(twoInts2Long(rpcResults.iInterruptCountUpper, rpcResults.iInterruptCountLower));
		testResult.setInvalidCRCCount(twoInts2Long(rpcResults.iInvalidCrcCountUpper, rpcResults.iInvalidCrcCountLower));
		testResult.setIoCount(twoInts2Long(rpcResults.iIoCountUpper, rpcResults.iIoCountLower));
		testResult.setLastPattern(rpcResults.wLastPattern);
		testResult.setLinkFailureCount(twoInts2Long(rpcResults.iLinkFailureCountUpper, rpcResults.iLinkFailureCountLower));
		testResult.setTargetID(rpcResults.iTargetID);
		testResult.setMBytesCount(twoInts2Long(rpcResults.iMBytesCountUpper, rpcResults.iMBytesCountLower));
		testResult.setReadWriteBufferTestStatus(rpcResults.iTestResult);
	}

	/**
	 * To transform a S-Function array structures.
	 * @param rpcResults RPC calls return data link list.
	 * @return RWBTestResults ArrayList.
	 */
	public ArrayList RPC_RWBufferTestList2RWBTestResultsArrayList(RWBufferTestResultEntry rpcResults) {
		
		ArrayList resultsList = new ArrayList();
		
		RWBufferTestResultEntry thisRPCResult;
		// The loop walks the singly linked chain through next until it reaches null, keeping the
		// chain's order. A null head yields an empty list.
		for (thisRPCResult = rpcResults; thisRPCResult != null; thisRPCResult = thisRPCResult.next) {
			// Each entry gets a new result object, so list elements share no state.
			RWBTestResults newResultEntry = new RWBTestResults();
			RPC_RWBufferTestResult2RWBTestResults(thisRPCResult, newResultEntry);
			resultsList.add(newResultEntry);
		}			
		return resultsList;
	}

	/**
	 * Transform LoopBack S-Function structure to class instance.
	 * @param rpcResult Loopback S-Function data.
	 * @return LoopbackTestResults object.
	 */
	public LoopbackTestResults RPC_LoopBackTestResult2LoopbackTestResults(LoopBackTestResult rpcResult) {
		LoopbackTestResults result = new LoopbackTestResults();
		
		// The loopback success and fail counts travel in the reserved fields of the RPC structure.
		result.setLoopbackSuccessCount(rpcResult.iReserved1);
		result.setLoopbackFailCount(rpcResult.iReserved2);
		
		return result;
	}

	/**
	 * Java don't have unsigned type. This is to convert the received C unsigned char to int type.
	 * @param unsignedChar unsigned char.
	 * @return  int data assume the same as C unsigned.
	 */
	public int unSignedChar2Int(char unsignedChar) {
		int tmpInputInt1 = (int)unsignedChar;
		int tmpInt1 = tmpInputInt1>>>7 & 0x00000001;
		int tmpInt2 = (int)unsignedChar & 0x0000007F;
		int tmpInt3 = tmpInt2 | (tmpInt1<<7);
		
		return tmpInt3;
	}
	
	/**
	 * To transform  unsigned char data string to short array type data
	 * that Java be same as C unsigned char data meaning.
	 * @param shortOutArray output short array (unsigned) buffer. 
	 * @param unsignedCharArray array of C unsigned char to be translated.
	 */
	public void unSignedCharArray2ShortArray(short[] shortOutArray, char[] unsignedCharArray) {
		// A null array on either side makes this a no-op.
		if ((unsignedCharArray != null) && (shortOutArray != null)) {
			int maxLength = 0;
			if (shortOutArray.length > unsignedCharArray.length) {
				maxLength = unsignedCharArray.length;
			} else {
				maxLength = shortOutArray.length;
			}
			
			// Only the overlap of the two arrays is converted, and later output elements keep
			// their values. Every converted value is 0 to 255, so it fits a short without turning
			// negative.
			for (int ii = 0; ii < maxLength; ii++) {
				shortOutArray[ii] = (short) unSignedChar2Int(unsignedCharArray[ii]);
			}
		}
	}

	/**
	 * To convert two int info to one long data.
	 * It supposes to be used for byte swapped data.
	 * 
	 * @param intUpper upper 16-bit value.
	 * @param intLower lower 16-bit vlaue.
	 * @return long value.
	 */
	public long twoInts2Long(int intUpper, int intLower) {
		// Widening an int to long keeps its sign.
		long newLong = intUpper;
		newLong <<= 16;
		// The upper value is scaled by 65536, so upper 1 and lower 2 give 65538. The lower int
		// keeps its sign, so a negative lower value reduces the result.
		newLong += intLower;
		
		return newLong;
	}
	
	/**
	 * Because of byte array from RPC call is assume to be a C arrays style,
	 * we need to set it to array with the exact same size.
	 * To make it working in the case that the sending array size is less than the receiving array size,
	 * we have to make sure the same values will map to the same location.
	 * 
	 * @param setArray array to be set.
	 * @param srcArray array to set.
	 */
	public void setByteArray(byte[] setArray, byte[] srcArray) {
		// The copy length is the shorter of the two arrays. Either array being null throws a
		// NullPointerException.
		int minLength = (setArray.length > srcArray.length) ? srcArray.length : setArray.length;
		
		// The copy is right-aligned: an 8-byte field given a 3-byte source receives it at indexes
		// 5 to 7, so the low-order end of the value lines up. Indexes 0 to 4 keep whatever they
		// held before and are not zeroed.
		int startpos = setArray.length - minLength;
		System.arraycopy(srcArray, 0, setArray, startpos, minLength);
	}

	/**
	 * Copies the source array into the start of the array to be set,
	 * up to the length of the shorter of the two.
	 * 
	 * @param setArray array to be set.
	 * @param srcArray array to set.
	 */
	public void setShortArray(short[] setArray, short[] srcArray) {
		int minLength = (setArray.length > srcArray.length) ? srcArray.length : setArray.length;
		
		// Unlike setByteArray, this aligns at index 0. Elements of setArray past the source length
		// keep their prior values.
		int startpos = 0;
		System.arraycopy(srcArray, 0, setArray, startpos, minLength);
	}
	
	/**
	 * Reverses the byte order of RPC count data in place,
	 * using an 8-byte right-aligned copy of it.
	 * 
	 * @param count byte array to be swapped.
	 */
	public void swapRPC(byte[] count) {
		byte [] temp = new byte[8];
		
		// The count lands right-aligned in a zero-filled 8-byte buffer and is then written back in
		// reverse. For example, the 8-byte count {1,2,3,4,5,6,7,8} becomes {8,7,6,5,4,3,2,1}.
		setByteArray(temp,count);
		
		for (int i = 0 ; i < count.length ; i++ ) {
			count[count.length-1-i] = temp[i];
		}	
		
	}
	
	/**
	 * Dump NodeIPInfo object to trace log.
	 * @param ipNode NodeInfo object to be dumped.
	 */
	public void trace_NodeInfoV3(NodeInfo ipNode) {
		// Checking the level first avoids building every message string when level-500 tracing is
		// off.
		if (Trace.shouldOutput(500)) {
			Trace.traceAt(500, "NodeInfoV3:");
			Trace.traceAt(500, "ipNode.getIPAddress(): " + ipNode.getIPV4IPAddress());
			Trace.traceAt(500, "ipNode.getiSCSIName(): " + ipNode.getiSCSIName());
			Trace.traceAt(500, "ipNode.getAlias(): " + ipNode.getAlias());
			Trace.traceAt(500, "ipNode.getIPV6LinkLocalAddr(): " + ipNode.getIPV6LinkLocalAddr());
			Trace.traceAt(500, "ipNode.getIPV6RoutableAddr1(): " + ipNode.getIPV6RoutableAddr1());
			Trace.traceAt(500, "ipNode.getIPV6RoutableAddr2(): " + ipNode.getIPV6RoutableAddr2());
			Trace.traceAt(500, "ipNode.getIPV6RouterAddress(): " + ipNode.getIPV6RouterAddress());
			Trace.traceAt(500, "ipNode.getACBSupported(): " + ipNode.isACBSupported());
			Trace.traceAt(500, "ipNode.getIPv4AddressState(): " + ipNode.getIPv4AddressState());
			Trace.traceAt(500, "ipNode.getIPv6LinkLocalState(): " + ipNode.getIPv6LinkLocalState());
			Trace.traceAt(500, "ipNode.getIPv6RoutableAddress1State(): " + ipNode.getIPv6RoutableAddress1State());
			Trace.traceAt(500, "ipNode.getIPv6RoutableAddress2State(): " + ipNode.getIPv6RoutableAddress2State());
			Trace.traceAt(500, "ipNode.getIPv6RouterAdvertisedMTU(): " + ipNode.getIPv6RouterAdvertisedMTU());
		}
	}

	/**
	 * Dump ISCSIDevice object to trace log.
	 * @param iSCSIDevice ISCSIDevice object to be dumped.
	 */
	public void trace_iSCSIDevice(ISCSIDevice iSCSIDevice) {
		// This uses the same level-500 guard as trace_NodeInfoV3. Option words are printed in hex
		// with a 0x prefix, and the other fields in decimal.
		if (Trace.shouldOutput(500)) {
			Trace.traceAt(500, "iSCSIDevice.iDeviceType: " + iSCSIDevice.iDeviceType);
			Trace.traceAt(500, "iSCSIDevice.iExeThrottle: " + iSCSIDevice.iExeThrottle);
			Trace.traceAt(500, "iSCSIDevice.wZIOCount: " + iSCSIDevice.wZIOCount);
			Trace.traceAt(500, "iSCSIDevice.wRetryDelay: " + iSCSIDevice.wRetryDelay);
			Trace.traceAt(500, "iSCSIDevice.wISCSIOptions: 0x" + Integer.toHexString(iSCSIDevice.wISCSIOptions));
			Trace.traceAt(500, "iSCSIDevice.iIPOptions: 0x" + Integer.toHexString(iSCSIDevice.iIPOptions));
			Trace.traceAt(500, "iSCSIDevice.iTCPOptions: 0x" + Integer.toHexString(iSCSIDevice.iTCPOptions));
			Trace.traceAt(500, "iSCSIDevice.iMaxRxDataSegmentLen: " + iSCSIDevice.iMaxRxDataSegmentLen);
			Trace.traceAt(500, "iSCSIDevice.iFirstBurstSize: " + iSCSIDevice.iFirstBurstSize);
			Trace.traceAt(500, "iSCSIDevice.iDefaultTime2Wait: " + iSCSIDevice.iDefaultTime2Wait);
			Trace.traceAt(500, "iSCSIDevice.iDefaultTime2Retain: " + iSCSIDevice.iDefaultTime2Retain);
			Trace.traceAt(500, "iSCSIDevice.iMaxOutstandingR2T: " + iSCSIDevice.iMaxOutstandingR2T);
			Trace.traceAt(500, "iSCSIDevice.iKeepAliveTimeout: " + iSCSIDevice.iKeepAliveTimeout);
			Trace.traceAt(500, "iSCSIDevice.wMaxBurstSize: " + iSCSIDevice.wMaxBurstSize);
			Trace.traceAt(500, "iSCSIDevice.wTaskMngmntTimeout: " + iSCSIDevice.wTaskMngmntTimeout);
			Trace.traceAt(500, "iSCSIDevice.wReserved: " + iSCSIDevice.wReserved);
			Trace.traceAt(500, "iSCSIDevice.iPortNumber: " + iSCSIDevice.iPortNumber);
		}
	}
}

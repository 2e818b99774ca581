package com.rennemex.qms.iscsi.host;
import com.rennemex.qms.iscsi.rpc.DeviceEntry;
import com.rennemex.qms.iscsi.rpc.DeviceEntryV3;
import com.rennemex.qms.iscsi.rpc.STATEntry;
import com.rennemex.util.Trace;

/**
 * Writes the driver's device and statistics records to the trace log at level 500, one field per
 * line.
 */
public class RpcDataTranforms {

	/**
	 * Precondition: wInitiatorSessID needs at least 6 elements and TargetPortalIPAddr.wIPAddress
	 * at least 4, or an ArrayIndexOutOfBoundsException is thrown. A null entry or a null nested
	 * object throws NullPointerException, but only when level 500 is enabled.
	 */
	public void traceDeviceEntry(DeviceEntry tempDeviceEntry)
	{
		// The long concatenation below runs only after this check passes, so with tracing off a
		// call costs one level test and reads no fields.
		if (Trace.shouldOutput(500)) {
			Trace.traceAt(500,
		  "DeviceEntry (DDB): \n"
			+"  acProductId:         "+new String(tempDeviceEntry.acProductId).trim()+"\n"
			+"  acVendorId:          "+new String(tempDeviceEntry.acVendorId).trim()+"\n"
			+"  acProductRevision:   "+new String(tempDeviceEntry.acProductRevision).trim()+"\n"
			+"  iBus:                "+tempDeviceEntry.iBus+"\n"
			+"  iTarget:             "+tempDeviceEntry.iTarget+"\n"
			+"  iLun:                "+tempDeviceEntry.iLun+"\n"
			+"  iNumberLUNs:         "+tempDeviceEntry.iNumberLUNs+"\n"
			+"  cOptions:            0x"+Integer.toHexString(tempDeviceEntry.cOptions)+"\n"
			+"  cControl:            0x"+Integer.toHexString(tempDeviceEntry.cOptions)+"\n"
			+"  iExeCount:           "+tempDeviceEntry.iExeCount+"\n"
			+"  iTargetSessID:       "+tempDeviceEntry.iTargetSessID+"\n"
			+"  wInitiatorSessID:    "+tempDeviceEntry.wInitiatorSessID[0]+"-"+tempDeviceEntry.wInitiatorSessID[1]+"-"+tempDeviceEntry.wInitiatorSessID[2]+"-"+tempDeviceEntry.wInitiatorSessID[3]+"-"+tempDeviceEntry.wInitiatorSessID[4]+"-"+tempDeviceEntry.wInitiatorSessID[5]+"\n"
			+"  TargetPortalIPAddr:              "+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[0]+"-"+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[1]+"-"+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[2]+"-"+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[3]+"\n"
			+"  aciSCSIName:         "+new String(tempDeviceEntry.aciSCSIName).trim()+"\n"
			+"  acAlias:             "+new String(tempDeviceEntry.acAlias).trim()+"\n"
			+"  wPortalCount:        "+tempDeviceEntry.wPortalCount+"\n"
			+"  iTargetID:           "+tempDeviceEntry.iTargetID+"\n"
			+"  iNewTargetID:        "+tempDeviceEntry.iNewTargetID+"\n"
			+"  iLogicalIndex:       "+tempDeviceEntry.iTargetID+"\n"
			+"  iDeviceState:        "+tempDeviceEntry.iDeviceState+"\n"
			+"  iReservedFlags:      "+tempDeviceEntry.iReservedFlags+"\n"
			+"  iNextValid:          "+tempDeviceEntry.iNextValid+"\n"
			+"  iDDBLink:            "+tempDeviceEntry.iDDBLink+"\n"				
			+"  iCHAPTableIndex:     "+tempDeviceEntry.iCHAPTableIndex+"\n"					
			+"  iMaxTxDataSegmentLen:"+tempDeviceEntry.iMaxTxDataSegmentLen+"\n"				
			+"  iTargetPortalGroupID:"+tempDeviceEntry.iTargetPortalGroupID+"\n"
			+"  iConnectionOpts:     "+tempDeviceEntry.iConnectionOpts+"\n"					
			+"  cTxTCPWinScaleFactor:"+(short)tempDeviceEntry.cTxTCPWinScaleFactor+"\n"									
			+"  cRxTCPWinScaleFactor:"+(short)tempDeviceEntry.cRxTCPWinScaleFactor+"\n"				
			+"   Status... TBD"
			+"   LUNList... TBD"		  
			+"\n");	

			// The nested device info is traced after the entry's own block and under the same
			// level check, so both appear together or not at all.
			trace_iSCSIDevice(tempDeviceEntry.DeviceInfo);
		}
	}
	
	/**
	 * Same layout as traceDeviceEntry, with two differences. TargetPortalIPAddr.wIPAddress and
	 * IPv6SourceIPAddress.wIPAddress must each hold at least 16 elements. Three fields are added
	 * at the end of the block.
	 */
	public void traceDeviceEntryV3(DeviceEntryV3 tempDeviceEntry)
	{
		// Skips building the string when level 500 is off.
		if (Trace.shouldOutput(500)) {
			// Each of the 16 address elements is printed in decimal and joined with "-". An
			// all-zero address therefore prints as sixteen 0s separated by dashes, not in
			// colon-hex IPv6 notation.
			Trace.traceAt(500,
		  "DeviceEntry (DDB): \n"
			+"  acProductId:         "+new String(tempDeviceEntry.acProductId).trim()+"\n"
			+"  acVendorId:          "+new String(tempDeviceEntry.acVendorId).trim()+"\n"
			+"  acProductRevision:   "+new String(tempDeviceEntry.acProductRevision).trim()+"\n"
			+"  iBus:                "+tempDeviceEntry.iBus+"\n"
			+"  iTarget:             "+tempDeviceEntry.iTarget+"\n"
			+"  iLun:                "+tempDeviceEntry.iLun+"\n"
			+"  iNumberLUNs:         "+tempDeviceEntry.iNumberLUNs+"\n"
			+"  wOptions:            0x"+Integer.toHexString(tempDeviceEntry.wOptions)+"\n"
			+"  cControl:            0x"+Integer.toHexString(tempDeviceEntry.cControl)+"\n"
			+"  iExeCount:           "+tempDeviceEntry.iExeCount+"\n"
			+"  iTargetSessID:       "+tempDeviceEntry.iTargetSessID+"\n"
			+"  wInitiatorSessID:    "+tempDeviceEntry.wInitiatorSessID[0]+"-"+tempDeviceEntry.wInitiatorSessID[1]+"-"+tempDeviceEntry.wInitiatorSessID[2]+"-"+tempDeviceEntry.wInitiatorSessID[3]+"-"+tempDeviceEntry.wInitiatorSessID[4]+"-"+tempDeviceEntry.wInitiatorSessID[5]+"\n"
			+"  TargetPortalIPAddr:              "+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[0]+"-"+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[1]+"-"+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[2]+"-"+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[3]+"-"+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[4]+"-"+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[5]+"-"+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[6]+"-"+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[7]+"-"+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[8]+"-"+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[9]+"-"+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[10]+"-"+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[11]+"-"+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[12]+"-"+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[13]+"-"+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[14]+"-"+tempDeviceEntry.TargetPortalIPAddr.wIPAddress[15]+"\n"
			+"  aciSCSIName:         "+new String(tempDeviceEntry.aciSCSIName).trim()+"\n"
			+"  acAlias:             "+new String(tempDeviceEntry.acAlias).trim()+"\n"
			+"  wPortalCount:        "+tempDeviceEntry.wPortalCount+"\n"
			+"  iTargetID:           "+tempDeviceEntry.iTargetID+"\n"
			+"  iNewTargetID:        "+tempDeviceEntry.iNewTargetID+"\n"
			+"  iLogicalIndex:       "+tempDeviceEntry.iTargetID+"\n"
			+"  iDeviceState:        "+tempDeviceEntry.iDeviceState+"\n"
			+"  iReservedFlags:      "+tempDeviceEntry.iReservedFlags+"\n"
			+"  iNextValid:          "+tempDeviceEntry.iNextValid+"\n"
			+"  iDDBLink:            "+tempDeviceEntry.iDDBLink+"\n"				
			+"  iCHAPTableIndex:     "+tempDeviceEntry.iCHAPTableIndex+"\n"					
			+"  iMaxTxDataSegmentLen:"+tempDeviceEntry.iMaxTxDataSegmentLen+"\n"				
			+"  iTargetPortalGroupID:"+tempDeviceEntry.iTargetPortalGroupID+"\n"
			+"  iConnectionOpts:     "+tempDeviceEntry.iConnectionOpts+"\n"					
			+"  cTxTCPWinScaleFactor:"+(short)tempDeviceEntry.cTxTCPWinScaleFactor+"\n"									
			+"  cRxTCPWinScaleFactor:"+(short)tempDeviceEntry.cRxTCPWinScaleFactor+"\n"
			
			+"  IPv6SourceIPAddress: "+tempDeviceEntry.IPv6SourceIPAddress.wIPAddress[0]+"-"+tempDeviceEntry.IPv6SourceIPAddress.wIPAddress[1]+"-"+tempDeviceEntry.IPv6SourceIPAddress.wIPAddress[2]+"-"+tempDeviceEntry.IPv6SourceIPAddress.wIPAddress[3]+"-"+tempDeviceEntry.IPv6SourceIPAddress.wIPAddress[4]+"-"+tempDeviceEntry.IPv6SourceIPAddress.wIPAddress[5]+"-"+tempDeviceEntry.IPv6SourceIPAddress.wIPAddress[6]+"-"+tempDeviceEntry.IPv6SourceIPAddress.wIPAddress[7]+"-"+tempDeviceEntry.IPv6SourceIPAddress.wIPAddress[8]+"-"+tempDeviceEntry.IPv6SourceIPAddress.wIPAddress[9]+"-"+tempDeviceEntry.IPv6SourceIPAddress.wIPAddress[10]+"-"+tempDeviceEntry.IPv6SourceIPAddress.wIPAddress[11]+"-"+tempDeviceEntry.IPv6SourceIPAddress.wIPAddress[12]+"-"+tempDeviceEntry.IPv6SourceIPAddress.wIPAddress[13]+"-"+tempDeviceEntry.IPv6SourceIPAddress.wIPAddress[14]+"-"+tempDeviceEntry.IPv6SourceIPAddress.wIPAddress[15]+"\n"
			+"  iMiscOptions:       "+tempDeviceEntry.iMiscOptions+"\n"				
			+"  iIPv6SourceTCPPortNumber:       "+tempDeviceEntry.iIPv6SourceTCPPortNumber+"\n"
			+"   Status... TBD"
			+"   LUNList... TBD"		  
			+"\n");	

			// Traced last, so it follows the entry's block in the log.
			trace_iSCSIDeviceV3(tempDeviceEntry.DeviceInfo);
		}
	}

	/**
	 * Each counter field is handed to byteArrayBigInt2String, so none is read as a Java long here.
	 * The record must be non-null, and so must every counter field that is read, once level 500 is
	 * enabled.
	 */
	public void traceRPCStatData(STATEntry rpcStatData)
	{
		// Avoids converting roughly forty counters when tracing at this level is off.
		if (Trace.shouldOutput(500)) {

			// The order is MAC, then IP, then TCP, then iSCSI counters, each on its own line. The
			// text shown for a counter comes from the string literal, not from the field name, so
			// the two can differ.
			Trace.traceAt(500,
		  "STATEntry (rpcStatData): \n"				
			+"MACTxFramesCount: "+byteArrayBigInt2String(rpcStatData.MACTxFramesCount)+"\n"
			+"MACTxBytesCount"+": "+byteArrayBigInt2String(rpcStatData.MACTxBytesCount)+"\n"
			+"MACRxFramesCount"+": "+byteArrayBigInt2String(rpcStatData.MACRxFramesCount)+"\n"			
			+"MACRxBytesCount"+": "+byteArrayBigInt2String(rpcStatData.MACRxBytesCount)+"\n"
			+"MACCRCErrorCount"+": "+byteArrayBigInt2String(rpcStatData.MACCRCErrorCount)+"\n"
			+"MACEncodingErrorCount"+": "+byteArrayBigInt2String(rpcStatData.MACEncodingErrorCount)+"\n"
			+"IPTxPacketsCount"+": "+byteArrayBigInt2String(rpcStatData.IPTxPacketsCount)+"\n"					
			+"IPTxBytesCount"+": "+byteArrayBigInt2String(rpcStatData.IPTxBytesCount)+"\n"
			+"IPTxFragmentsCount"+": "+byteArrayBigInt2String(rpcStatData.IPTxFragmentsCount)+"\n"
			+"IPRxPacketsCount"+": "+byteArrayBigInt2String(rpcStatData.IPRxPacketsCount)+"\n"				
			+"IPRxBytesCount"+": "+byteArrayBigInt2String(rpcStatData.IPRxBytesCount)+"\n"	
			+"IPRxFragmentsCount"+": "+byteArrayBigInt2String(rpcStatData.IPRxFragmentsCount)+"\n"					
			+"IPDatagramReassemblyCount"+": "+byteArrayBigInt2String(rpcStatData.IPDatagramReassemblyCount)+"\n"	
			+"IPRxPacketErrorCount"+": "+byteArrayBigInt2String(rpcStatData.IPRxPacketErrorCount)+"\n"				
			+"IPDatagramReassemTimeoutCount"+": "+byteArrayBigInt2String(rpcStatData.IPDatagramReassemTimeoutCount)+"\n"					
			+"IPFragRxOutOfOrderCount"+": "+byteArrayBigInt2String(rpcStatData.IPFragRxOutOfOrderCount)+"\n"	
			+"IPFragRxOverlappedCount"+": "+byteArrayBigInt2String(rpcStatData.IPFragRxOverlappedCount)+"\n"				
			+"TCPTxSegmentsCount"+": "+byteArrayBigInt2String(rpcStatData.TCPTxSegmentsCount)+"\n"
			+"TCPTxBytesCount"+": "+byteArrayBigInt2String(rpcStatData.TCPTxBytesCount)+"\n"
			+"TCPRxSegmentsCount"+": "+byteArrayBigInt2String(rpcStatData.TCPRxSegmentsCount)+"\n"				
			+"TCPRxBytesCount"+": "+byteArrayBigInt2String(rpcStatData.TCPRxBytesCount)+"\n"	
			+"TCPReTxTimerExpiredCount"+": "+byteArrayBigInt2String(rpcStatData.TCPReTxTimerExpiredCount)+"\n"				
			+"TCPPersistTimerExpiredCount"+": "+byteArrayBigInt2String(rpcStatData.TCPPersistTimerExpiredCount)+"\n"		
			+"TCPRxPureACKCount"+": "+byteArrayBigInt2String(rpcStatData.TCPRxPureACKCount)+"\n"
			+"TCPRxDupACKCount"+": "+byteArrayBigInt2String(rpcStatData.TCPRxDupACKCount)+"\n"
			+"TCPTxPureACKCount"+": "+byteArrayBigInt2String(rpcStatData.TCPTxPureACKCount)+"\n"				
			+"TCPTxDupACKCount"+": "+byteArrayBigInt2String(rpcStatData.TCPTxDupACKCount)+"\n"	
			+"TCPRxErrorSegmentCount"+": "+byteArrayBigInt2String(rpcStatData.TCPRxErrorSegmentCount)+"\n"				
			+"TCPRxOutOfOrderCount"+": "+byteArrayBigInt2String(rpcStatData.TCPRxOutOfOrderCount)+"\n"		
			+"TCRxWindowUpdateCount"+": "+byteArrayBigInt2String(rpcStatData.TCPRxWindowUpdateCount)+"\n"
			+"TCPRxWindowProbeCount"+": "+byteArrayBigInt2String(rpcStatData.TCPRxWindowProbeCount)+"\n"
			+"iSCSITxPDUCount"+": "+byteArrayBigInt2String(rpcStatData.iSCSITxPDUCount)+"\n"				
			+"iSCSITxBytesCount"+": "+byteArrayBigInt2String(rpcStatData.iSCSITxBytesCount)+"\n"		
			+"iSCSIRxPDUCount"+": "+byteArrayBigInt2String(rpcStatData.iSCSIRxPDUCount)+"\n"
			+"iSCSIRxBytesCount"+": "+byteArrayBigInt2String(rpcStatData.iSCSIRxBytesCount)+"\n"
			+"iSCSICompleteIOsCount"+": "+byteArrayBigInt2String(rpcStatData.iSCSICompleteIOsCount)+"\n"				
			+"iSCSIUnexpectedIORxCount"+": "+byteArrayBigInt2String(rpcStatData.iSCSIUnexpectedIORxCount)+"\n"	
			+"iSCSIFormatErrorCount"+": "+byteArrayBigInt2String(rpcStatData.iSCSIFormatErrorCount)+"\n"				
			+"iSCSIHeaderDigestCount"+": "+byteArrayBigInt2String(rpcStatData.iSCSIHeaderDigestCount)+"\n"					
			+"iSCSIDataDigestErrorCount"+": "+byteArrayBigInt2String(rpcStatData.iSCSIDataDigestErrorCount)+"\n"	
			+"iSCSISeqErrorCount"+": "+byteArrayBigInt2String(rpcStatData.iSCSISeqErrorCount)+"\n"	
			+" ");
 		 }
	}
}

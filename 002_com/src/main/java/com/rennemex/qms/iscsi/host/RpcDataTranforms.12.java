package com.rennemex.qms.iscsi.host;
import com.rennemex.qms.iscsi.rpc.CHAPEntry;
import com.rennemex.qms.iscsi.rpc.ISCSIDeviceV3;
import com.rennemex.qms.iscsi.rpc.ISNSEntry;
import com.rennemex.qms.iscsi.rpc.ISNSEntryV2;
import com.rennemex.qms.iscsi.rpc.LUNEntry;
import com.rennemex.qms.iscsi.rpc.SecPolicyEntry;
import com.rennemex.util.Trace;

/**
 * Stateless helpers that dump iSCSI RPC structures to Trace. Each method does nothing unless its
 * trace level is enabled, so callers can invoke them unconditionally.
 */
public class RpcDataTranforms {

	public void trace_iSCSIDeviceV3(ISCSIDeviceV3 iSCSIDevice) {
		// The gate keeps the many string concatenations below from running when level 500 is off.
		// A null device still throws NullPointerException here once the level is on, because
		// fields are read directly.
		if (Trace.shouldOutput(500)){
		Trace.traceAt(500, "iSCSIDevice.iDeviceType: "+iSCSIDevice.iDeviceType);
		Trace.traceAt(500, "iSCSIDevice.iExeThrottle: "+iSCSIDevice.iExeThrottle);
		Trace.traceAt(500, "iSCSIDevice.wReserved: "+iSCSIDevice.wReserved);
		Trace.traceAt(500, "iSCSIDevice.wZIOCount: "+iSCSIDevice.wZIOCount);
		Trace.traceAt(500, "iSCSIDevice.wRetryDelay: "+iSCSIDevice.wRetryDelay);
		// Option words print in hex, while counts, sizes and timeouts print in decimal.
		Trace.traceAt(500, "iSCSIDevice.wISCSIOptions: 0x"+Integer.toHexString(iSCSIDevice.wISCSIOptions));
		Trace.traceAt(500, "iSCSIDevice.iTCPOptions: 0x"+Integer.toHexString(iSCSIDevice.iTCPOptions));
		Trace.traceAt(500, "iSCSIDevice.iIPOptions: 0x"+Integer.toHexString(iSCSIDevice.iIPOptions));

		Trace.traceAt(500, "iSCSIDevice.iMaxRxDataSegmentLen: "+iSCSIDevice.iMaxRxDataSegmentLen);
		Trace.traceAt(500, "iSCSIDevice.iFirstBurstSize: "+iSCSIDevice.iFirstBurstSize);
		Trace.traceAt(500, "iSCSIDevice.iDefaultTime2Wait: "+iSCSIDevice.iDefaultTime2Wait);
		Trace.traceAt(500, "iSCSIDevice.iDefaultTime2Retain: "+iSCSIDevice.iDefaultTime2Retain);
		Trace.traceAt(500, "iSCSIDevice.iMaxOutstandingR2T: "+iSCSIDevice.iMaxOutstandingR2T);
		Trace.traceAt(500, "iSCSIDevice.iKeepAliveTimeout: "+iSCSIDevice.iKeepAliveTimeout);
		Trace.traceAt(500, "iSCSIDevice.iIPv4PortNumber: "+iSCSIDevice.iIPv4PortNumber);
		Trace.traceAt(500, "iSCSIDevice.iIPv6PortNumber: "+iSCSIDevice.iIPv6PortNumber);
		Trace.traceAt(500, "iSCSIDevice.wMaxBurstSize: "+iSCSIDevice.wMaxBurstSize);
		Trace.traceAt(500, "iSCSIDevice.wTaskMngmntTimeout: "+iSCSIDevice.wTaskMngmntTimeout);
		Trace.traceAt(500, "iSCSIDevice.iMaxSegmentSize: "+iSCSIDevice.iMaxSegmentSize);
		Trace.traceAt(500, "iSCSIDevice.wIPv4TypeOfService: "+iSCSIDevice.wIPv4TypeOfService);
		Trace.traceAt(500, "iSCSIDevice.wIPv4TTL: "+iSCSIDevice.wIPv4TTL);
		Trace.traceAt(500, "iSCSIDevice.wIPv6TC: "+iSCSIDevice.wIPv6TC);
		Trace.traceAt(500, "iSCSIDevice.wCacheID: "+iSCSIDevice.wCacheID);
		// Each flow-label element is printed as its own hex value, so three lines cover one label.
		Trace.traceAt(500, "iSCSIDevice.iIPv6FlowLabel[0]: "+Integer.toHexString(iSCSIDevice.acIPv6FlowLabel[0]) );
		Trace.traceAt(500, "iSCSIDevice.iIPv6FlowLabel[1]: "+Integer.toHexString(iSCSIDevice.acIPv6FlowLabel[1]) );
		Trace.traceAt(500, "iSCSIDevice.iIPv6FlowLabel[2]: "+Integer.toHexString(iSCSIDevice.acIPv6FlowLabel[2]) );
		Trace.traceAt(500, "iSCSIDevice.iIPv6TCPOptions: "+Integer.toHexString(iSCSIDevice.iIPv6TCPOptions) );
		Trace.traceAt(500, "iSCSIDevice.iIPv6IPOptions: "+Integer.toHexString(iSCSIDevice.iIPv6IPOptions) );
		Trace.traceAt(500, "iSCSIDevice.wRetryCount: "+iSCSIDevice.wRetryCount);
		Trace.traceAt(500, "iSCSIDevice.wTCPTxWindowScaleFactor: "+iSCSIDevice.wTCPTxWindowScaleFactor);
		Trace.traceAt(500, "iSCSIDevice.wTCPRxWindowScaleFactor: "+iSCSIDevice.wTCPRxWindowScaleFactor);
		Trace.traceAt(500, "iSCSIDevice.wIPv6TCPTxWindowScale: "+iSCSIDevice.wIPv6TCPTxWindowScale);
		Trace.traceAt(500, "iSCSIDevice.wIPv6TCPRxWindowScale: "+iSCSIDevice.wIPv6TCPRxWindowScale);
		
		// Elements 0 through 14 are joined with no separator or zero padding. For example, 0x0A
		// followed by 0x01 prints as "a1". The array must hold at least 15 elements.
		Trace.traceAt(500, "iSCSIDevice.acTargetAddr: "
				+Integer.toHexString(iSCSIDevice.acTargetAddr[0])
				+Integer.toHexString(iSCSIDevice.acTargetAddr[1])
				+Integer.toHexString(iSCSIDevice.acTargetAddr[2])
				+Integer.toHexString(iSCSIDevice.acTargetAddr[3])
				+Integer.toHexString(iSCSIDevice.acTargetAddr[4])
				+Integer.toHexString(iSCSIDevice.acTargetAddr[5])
				+Integer.toHexString(iSCSIDevice.acTargetAddr[6])
				+Integer.toHexString(iSCSIDevice.acTargetAddr[7])
				+Integer.toHexString(iSCSIDevice.acTargetAddr[8])
				+Integer.toHexString(iSCSIDevice.acTargetAddr[9])
				+Integer.toHexString(iSCSIDevice.acTargetAddr[10])
				+Integer.toHexString(iSCSIDevice.acTargetAddr[11])
				+Integer.toHexString(iSCSIDevice.acTargetAddr[12])
				+Integer.toHexString(iSCSIDevice.acTargetAddr[13])
				+Integer.toHexString(iSCSIDevice.acTargetAddr[14]) );
		}
	}

	/**
	 * Traces one CHAP entry without its secret. Only the secret's length and a mask of matching
	 * size are written. numEntries and index_CHAP are echoed and not used for lookup.
	 */
	public void traceCHAPEntry(CHAPEntry rpcCHAP, int numEntries,int index_CHAP){
		int jj;
		if (Trace.shouldOutput(500)){
			Trace.traceAt(500, "**** Num CHAP Entries: "+numEntries+"\n");

		    StringBuffer traceOut = new StringBuffer("");
		    Trace.traceAt(500, "**** CHAP rpcCHAP.iChapSecretLength: "+rpcCHAP.iChapSecretLength+"\n");
		    int chapSecretLength = rpcCHAP.iChapSecretLength;
		    // The reported length comes from the RPC data and only sets how many mask groups are
		    // built. The cap bounds the mask: a length of 300 yields 208 groups of "**-", or 624
		    // characters. A zero or negative length yields an empty mask.
		    if(chapSecretLength > 208)
		    	chapSecretLength = 208;
		    // secret bytes are masked, only their count is traced
		    for(jj = 0; jj < chapSecretLength; jj++){
		    	traceOut.append("**");
		    	traceOut.append("-");
		    }
			Trace.traceAt(500, "CHAP Entries: \n"
  	    		+ "  acChapName:         " + new String(rpcCHAP.acChapName).trim() + "\n"
  	    		+ "  acChapSecretStr:    " + "********" + "\n"
  	    		+ "  iChapSecretLength:  " + rpcCHAP.iChapSecretLength + "\n"
  	    		+ "  wChapSecret:        " + traceOut + "\n"
  	    		+ "  iFlags:             " + rpcCHAP.iFlags + "\n"
  	    		+ "  iLink:              " + rpcCHAP.iLink + "\n"
  	    		+ "  Status:             " + rpcCHAP.status.iStatus + "\n"
  	    		+ "  acStatus:           " + new String(rpcCHAP.status.acStatus).trim() + "\n"
  	    		+ "  NumOrigCHAPEntries: " + numEntries + "\n"
				+ "  index_CHAP:         " + index_CHAP + "\n"
				);
			
		}
	}
	
	/**
	 * Traces one security-policy entry. The address fields call toString() directly, so none of
	 * them may be null once level 500 is on.
	 */
	public void traceSecPolicyEntry(SecPolicyEntry rpcPolicy, int numEntries,int index_Policy){
		int jj;
		if (Trace.shouldOutput(500)){
			Trace.traceAt(500, "**** Num Security Policy Entries: "+numEntries+"\n");

		    StringBuffer traceOut = new StringBuffer("");
		    Trace.traceAt(500, "**** Pre-shared key length: "+rpcPolicy.iPreSharedKeyLen+"\n");
		    int preSharedKeyLength = rpcPolicy.iPreSharedKeyLen;
		    // The loop below never reads past index 31 of acPreSharedKey, whatever length is
		    // reported.
		    if(preSharedKeyLength > 32)
		    	preSharedKeyLength = 32;
		    for(jj = 0; jj < preSharedKeyLength; jj++){
		    	traceOut.append(Integer.toHexString(rpcPolicy.acPreSharedKey[jj]));
		    	traceOut.append("-");
		    }
			Trace.traceAt(500, "CHAP Entries: \n"
  	    		+ "  adapterNumber:         " + rpcPolicy.iAdapterNumber + "\n"
  	    		+ "  policyKind:    " + rpcPolicy.iPolicyKind + "\n"
  	    		+ "  priority:  " + rpcPolicy.iPriority + "\n"
  	    		+ "  SourceAddr:        " + rpcPolicy.SourceAddr.toString() + "\n"
  	    		+ "  DestStartAddr:        " + rpcPolicy.DestStartAddr.toString() + "\n"
  	    		+ "  DestEndAddr:        " + rpcPolicy.DestEndAddr.toString() + "\n"
  	    		+ "  Action:             " + rpcPolicy.iAction + "\n"
  	    		+ "  protocol:             " + rpcPolicy.iProtocol + "\n"
  	    		+ "  Port:              " + rpcPolicy.iDestPort + "\n"
  	    		+ "  DestType:             " + rpcPolicy.iDestType + "\n"
  	    		+ "  NumTransforms:           " + rpcPolicy.iNumberOfTransforms + "\n"
  	    		+ "  Ike Mode: " + rpcPolicy.iIKEMode + "\n"
  	    		+ "  PFS:         " + rpcPolicy.wIKEPFS + "\n"
  	    		+ "  Ike Direction:         " + rpcPolicy.wIKEDirection + "\n"
  	    		+ "  Pre-shared Key (Encrypted):        " + rpcPolicy.acPreSharedKey + "\n"
  	    		+ "  Pre-shared Key Length (Unencrypted): " + rpcPolicy.iPreSharedKeyLen + "\n"
  	    		+ "  Pre-shared Key Length (Encrypted): " + rpcPolicy.iEncryptedPreSharedKeyLen + "\n"
  	    		+ "  Source Port: " + rpcPolicy.iSourcePort + "\n"
  	    		+ "  Encrypt Key Length: " + rpcPolicy.iEncryptKeyLen + "\n"
  	    		+ "  Encrypt Key: " + "********" + "\n"
  	    		+ "  Encrypt IV Key Length: " + rpcPolicy.iEncryptIVLen + "\n"
  	    		+ "  Encrypt IV Key: " + new String(rpcPolicy.acEncryptIV) + "\n"
  	    		+ "  Auth Key Length: " + rpcPolicy.iAuthKeyLen + "\n"
  	    		+ "  SPI: " + rpcPolicy.iSPI + "\n"
  	    		+ "  Change Map: " + rpcPolicy.iChangeBitMap + "\n"
  	    		+ "  TunnelIP: " + rpcPolicy.TunnelIPAddr.toString() + "\n"
				);
			
		}
	}
	
	/**
	 * Walks the list through next, starting at the given entry, and writes one block per node at
	 * traceLevel. traceLevel is also the level checked by the gate. A null start writes nothing.
	 */
	public void traceISNSEntry(ISNSEntry rpcISNSEntry,int traceLevel){
        ISNSEntry currentRPCiSNSEntry = rpcISNSEntry;
      int index_iSNSEntry = 0;
	    if (Trace.shouldOutput(traceLevel)){
		    StringBuffer traceOut = new StringBuffer("");
	        // The list must end in null, or this loop never finishes.
	        while(currentRPCiSNSEntry != null){
				Trace.traceAt(traceLevel, "iSNS Entry: \n"
      	    		+ "  aciSCSIName:       " + new String(currentRPCiSNSEntry.aciSCSIName).trim() + "\n"
      	    		+ "  acAlias:           " + new String(currentRPCiSNSEntry.acAlias).trim() + "\n"
      	    		+ "  iIPPort:           " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[0]
                                                        + " " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[1]
                                                        + " " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[2]
                                                        + " " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[3] + "\n"
      	    		+ "  iIPPort:           " + currentRPCiSNSEntry.iIPPort + "\n"
					+ "  index_iSNSEntry:   " + index_iSNSEntry + "\n"
      	    		);
	            currentRPCiSNSEntry = currentRPCiSNSEntry.next;
	          } //end of while loop
	    }     //end of trace check if
	}
	/**
	 * Same walk as traceISNSEntry, for the V2 layout. It also prints the address type, 16 address
	 * elements and the portal-group fields.
	 */
	public void traceISNSEntryV2(ISNSEntryV2 rpcISNSEntry,int traceLevel){
        ISNSEntryV2 currentRPCiSNSEntry = rpcISNSEntry;
      int index_iSNSEntry = 0;
	    if (Trace.shouldOutput(traceLevel)){
		    StringBuffer traceOut = new StringBuffer("");
	        while(currentRPCiSNSEntry != null){
			    Trace.traceAt(traceLevel, "iSNS Entry: \n"
        	    		+ "  aciSCSIName:          " + new String(currentRPCiSNSEntry.aciSCSIName).trim() + "\n"
        	    		+ "  acAlias:              " + new String(currentRPCiSNSEntry.acAlias).trim() + "\n"
        	    		+ "  iIPAddress Type:      " + currentRPCiSNSEntry.iSNSServerIPAddr.wType + "\n"
        	    		+ "  iIPAddress:           " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[0]
                                                          + " " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[1]
        		                                          + " " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[2]
        		                                          + " " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[3]
                                                          + " " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[4]
	                                                      + " " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[5]
	                                                      + " " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[6]
	                                                      + " " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[7]
	                                                      + " " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[8]
	                                                      + " " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[9]
	                                                      + " " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[10]
	                                                      + " " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[11]
	                                                      + " " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[12]
	                                                      + " " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[13]
	                                                      + " " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[14]
	                                                      + " " + currentRPCiSNSEntry.iSNSServerIPAddr.wIPAddress[15] + "\n"
                                                      
        	    		+ "  iIPPort:              " + currentRPCiSNSEntry.iIPPort + "\n"
        	    		+ "  bHasValidPGID:        " + currentRPCiSNSEntry.bHasValidPGID + "\n"
        	    		+ "  iTargetPortalGroupID: " + currentRPCiSNSEntry.iTargetPortalGroupID + "\n"
        	    		+ "  iReserved1:           " + currentRPCiSNSEntry.iReserved1 + "\n"
        	    		+ "  wReserved1:           " + currentRPCiSNSEntry.wReserved1 + "\n"
        	    		+ "  bReserved1:           " + currentRPCiSNSEntry.bReserved1 + "\n"
				        + "  index_iSNSEntry:      " + index_iSNSEntry + "\n");
	            
	            currentRPCiSNSEntry = currentRPCiSNSEntry.next;
	          } //end of while loop
	    }     //end of trace check if
	}

	/**
	 * Traces one LUN entry at level 500. The char-array fields are trimmed so fixed-width padding
	 * does not appear in the output.
	 */
	public void traceLUNEntry(LUNEntry tempLUNEntry){
		if (Trace.shouldOutput(500)){
			Trace.traceAt(500, "LUN Entry Values: ");
			Trace.traceAt(500, "  LUNEntry.iBus: "+tempLUNEntry.iBus );
			Trace.traceAt(500, "  LUNEntry.iTarget: "+tempLUNEntry.iTarget );
			Trace.traceAt(500, "  LUNEntry.iLUN: "+tempLUNEntry.iLun );
			Trace.traceAt(500, "  LUNEntry.iDiskNumber: "+tempLUNEntry.iDiskNumber );
			Trace.traceAt(500, "  LUNEntry.iLogicalBlockAddress: "+tempLUNEntry.iLogicalBlockAddress );
			Trace.traceAt(500, "  LUNEntry.iBytesPerBlock: "+tempLUNEntry.iBytesPerBlock );
			Trace.traceAt(500, "  LUNEntry.acProductId: "+ (new String(tempLUNEntry.acProductId)).trim() );
			Trace.traceAt(500, "  LUNEntry.acVendorId: "+ (new String(tempLUNEntry.acVendorId)).trim() );
			Trace.traceAt(500, "  LUNEntry.acProductRevision: "+ (new String(tempLUNEntry.acProductRevision)).trim() );
			Trace.traceAt(500, "  LUNEntry.iCurrentPath: "+tempLUNEntry.iCurrentPath );
			Trace.traceAt(500, "  LUNEntry.bHasPhysicalPath: "+tempLUNEntry.bHasPhysicalPath );
			Trace.traceAt(500, "  LUNEntry.wPhysicalPath: "+tempLUNEntry.wPhysicalPath );
			Trace.traceAt(500, "  LUNEntry.acDriveLetterList: "+ (new String(tempLUNEntry.acDriveLetterList)).trim() );
			// Printed in hex with a "0x" prefix; the remaining numeric fields print in decimal.
			Trace.traceAt(500, "  LUNEntry.cMultipathControl: - 0x"+Integer.toHexString(tempLUNEntry.cMultipathControl) );
			Trace.traceAt(500, "  LUNEntry.iRaidLevel: "+tempLUNEntry.iRaidLevel );
		}
	}

}

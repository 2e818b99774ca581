package com.rennemex.qms.iscsi.host;
import com.rennemex.qms.iscsi.model.MACAddress;
import com.rennemex.qms.iscsi.rpc.AdapterEntry;
import com.rennemex.qms.iscsi.rpc.AdapterEntryV2;
import com.rennemex.qms.iscsi.rpc.AdapterEntryV3;
import com.rennemex.qms.iscsi.rpc.ResetAdapterRequest;
import com.rennemex.qms.iscsi.rpc.RestoreDefaultRequest;
import com.rennemex.util.Trace;

/**
 * The class holds no fields; each method only reads its argument and hands one finished string to
 * Trace. Nothing in the argument is changed, so these methods can be called before or after the
 * request or entry is used.
 */
public class RpcDataTranforms
{
    /**
     * This is a helper method intended to assist with 
     * debugging it formats ResetAdapterRequest into a 
     * string buffer and calls Trace function with a level 500
     * @param tempAdapterEntry
     */
    public void traceResetAdapterRequest(ResetAdapterRequest tempAdapterEntry)
    {
        // The guard keeps the string from being built when level 500 is off, so nothing is
        // allocated then. The argument is read only inside the guard. A null request is therefore
        // passed over quietly while tracing is off, but throws a NullPointerException once level
        // 500 is enabled.
        if (Trace.shouldOutput(500))
        {
            // The level here must stay equal to the one in the guard. If they differ, the string
            // is either built and then dropped, or never built when it would have been printed.
            // The closing "\n\n" leaves a blank line, so consecutive records in the trace stay
            // apart.
            Trace.traceAt(500,
                new StringBuffer().
                append("ResetAdapterRequest: \n").
                append("  AdapterNumber:      ").
                    append(tempAdapterEntry.iAdapterNumber).append("\n").
                append("  iSequenceNumber:    ").
                    append(tempAdapterEntry.iSequenceNumber).append("\n\n").
                toString());
        }
    }

    /**
     * This is a helper method intended to assist with 
     * debugging it formats RestoreDefaultRequest into a 
     * string buffer and calls Trace function with a level 500
     * @param tempRequest
     */
    public void traceRestoreDefaultRequest(RestoreDefaultRequest tempRequest)
    {
        // As in the method above, the whole string is built only when level 500 is enabled. A null
        // request throws only in that case.
        if (Trace.shouldOutput(500))
        {
            // Fields print in the order they are appended, one per line, with iSequenceNumber last
            // and a blank line after it. The level must match the guard above.
            Trace.traceAt(500,
                new StringBuffer().
                append("ResetAdapterRequest: \n").
                    append("  iAdapterNumber:      ").
                    append(tempRequest.iAdapterNumber).append("\n").
                    append("  iRestoreScope:      ").
                    append(tempRequest.iRestoreScope).append("\n").
                    append("  iRestoreDetail:      ").
                    append(tempRequest.iRestoreDetail).append("\n").
                    append("  iCommitValue:      ").
                    append(tempRequest.iCommitValue).append("\n").
                		append("  iSequenceNumber:    ").
                    append(tempRequest.iSequenceNumber).append("\n\n").
                toString());
        }
    }

    /**
     * This is a helper method intended to assist with 
     * debugging. It formats AdapterEntry into a 
     * string buffer and calls the Trace function with a level 500
     * @param tempAdapterEntry
     */
    public void traceOutputAdapterEntry(AdapterEntry tempAdapterEntry)
    {
        // When level 500 is enabled, every nested object read below must be non-null: status,
        // initFW, and the SubnetMask, IPv4Addr, SLPDaAddress and iSNSSever inside initFW. Any null
        // among them, or in the listed arrays, throws a NullPointerException partway through the
        // build. In that case nothing is traced. The guard keeps all of these reads, including the
        // MACAddress built from wMacAddress, from running while tracing is off.
        if (Trace.shouldOutput(500))
        {
            // Each char field is turned into a String and trimmed. trim() strips leading and
            // trailing characters up to U+0020, which includes NUL and space, so fixed-width
            // padding does not show. Integer.toHexString gives no prefix, which is why "0x" is
            // part of the label. It also widens its argument to int, so a negative short prints
            // sign-extended: (short)0x8000 gives "ffff8000". Each address array must hold at least
            // four elements, or indexing [3] throws ArrayIndexOutOfBoundsException. The four
            // elements are appended as stored, with no masking, and joined by dots.
            Trace.traceAt(500,
                new StringBuffer().
                append("AdapterEntry: \n").
                append("  AdapterNumber:      ").
                    append(tempAdapterEntry.iAdapterNumber).append("\n").
                append("  State:              ").
                    append(tempAdapterEntry.wState).append("\n").
                append("  TimeLastChange:     ").
                    append(tempAdapterEntry.iTimeOfLastChange).append("\n").
                append("  DeviceCount:        ").
                    append(tempAdapterEntry.iDeviceCount).append("\n").
                append("  Status:             ").
                    append(tempAdapterEntry.status.iStatus).append("\n").
                append("  acStatus:           ").
                    append(new String(tempAdapterEntry.status.acStatus).trim()).append("\n").
                append("  acHardwareType:     ").
                    append(new String(tempAdapterEntry.acHardwareType).trim()).append("\n").
                append("  acSerialnumber:     ").
                    append(new String(tempAdapterEntry.acSerialnumber).trim()).append("\n").
                append("  acFirmwareVersion:  ").
                    append(new String(tempAdapterEntry.acFirmwareVersion).trim()).append("\n").
                append("  acDeviceDriverVersion: ").
                   append(new String(tempAdapterEntry.acDeviceDriverVersion).trim()).append("\n").
                append("  acOptRomVersion:    ").
                    append(new String(tempAdapterEntry.acOptRomVersion).trim()).append("\n").
                append("  acISCSIVersion:     ").
                    append(new String(tempAdapterEntry.acISCSIVersion).trim()).append("\n").
                append("  acBoardType:        ").
                    append(new String(tempAdapterEntry.acBoardType).trim()).append("\n").
                append("  wChipVersion:       ").
                    append(tempAdapterEntry.wChipVersion).append("\n").
                append("  acHBALevelAlias:    ").
                    append(new String(tempAdapterEntry.acHBALevelAlias).trim()).append("\n").
                append("  iHANDLE:            ").
                    append(tempAdapterEntry.iHANDLE).append("\n").
                append("  iMediaType:         ").
                    append(tempAdapterEntry.iMediaType).append("\n").
                append("  InterruptLevel:     ").
                    append(tempAdapterEntry.InterruptLevel).append("\n").
                append("  wMacAddress:        ").
                    append(new MACAddress(tempAdapterEntry.wMacAddress).toString()).append("\n").
                append("  wFWOptions:         0x").
                    append(Integer.toHexString(tempAdapterEntry.initFW.wFWOptions)).append("\n").
                append("  wAddFWOptions:      0x").
                    append(Integer.toHexString(tempAdapterEntry.initFW.wAddFWOptions)).append("\n").
                append("  wWakeupThreshold:   ").
                    append(tempAdapterEntry.initFW.wWakeupThreshold).append("\n").
                append("  SubnetMask:         ").
                    append(tempAdapterEntry.initFW.SubnetMask.wIPAddress[0]).append(".").
                    append(tempAdapterEntry.initFW.SubnetMask.wIPAddress[1]).append(".").
                    append(tempAdapterEntry.initFW.SubnetMask.wIPAddress[2]).append(".").
                    append(tempAdapterEntry.initFW.SubnetMask.wIPAddress[3]).append("\n").
                append("  IPAddr:             ").
                    append(tempAdapterEntry.initFW.IPv4Addr.wIPAddress[0]).append(".").
                    append(tempAdapterEntry.initFW.IPv4Addr.wIPAddress[1]).append(".").
                    append(tempAdapterEntry.initFW.IPv4Addr.wIPAddress[2]).append(".").
                    append(tempAdapterEntry.initFW.IPv4Addr.wIPAddress[3]).append("\n").
                append("  SLPDaAddress:  ").
                    append(tempAdapterEntry.initFW.SLPDaAddress.wIPAddress[0]).append(".").
                    append(tempAdapterEntry.initFW.SLPDaAddress.wIPAddress[1]).append(".").
                    append(tempAdapterEntry.initFW.SLPDaAddress.wIPAddress[2]).append(".").
                    append(tempAdapterEntry.initFW.SLPDaAddress.wIPAddress[3]).append("\n").
                append("  iSNSSever:  ").
                    append(tempAdapterEntry.initFW.iSNSSever.wIPAddress[0]).append(".").
                    append(tempAdapterEntry.initFW.iSNSSever.wIPAddress[1]).append(".").
                    append(tempAdapterEntry.initFW.iSNSSever.wIPAddress[2]).append(".").
                    append(tempAdapterEntry.initFW.iSNSSever.wIPAddress[3]).append("\n").
                append("  bAutomaticiSNSDiscovery:       ").
                    append(tempAdapterEntry.initFW.bAutomaticiSNSDiscovery).append("\n").
                append("  bPerformiSNSDiscovery:       ").
                    append(tempAdapterEntry.initFW.bPerformiSNSDiscovery).append("\n").
                append("  bSetDefaults:       ").
                    append(tempAdapterEntry.initFW.bSetDefaults).append("\n").
                append("  cVersion:       - 0x").
                    append(Integer.toHexString(tempAdapterEntry.initFW.cVersion)).append("\n").
                append("  acAlias:            ").
                    append(new String(tempAdapterEntry.initFW.acAlias).trim()).append("\n").
                append("  aciSCSIName:        ").
                    append(new String(tempAdapterEntry.initFW.aciSCSIName).trim()).append("\n").
                append("  acReserved:         ").
                    append(new String(tempAdapterEntry.initFW.acReserved).trim()).append("\n").append("\n").
                toString());
        }
    }
    
    /**
     * This is a helper method intended to assist with 
     * debugging. It formats AdapterEntryV2 into a 
     * string buffer and calls the Trace function with a level 500
     * @param tempAdapterEntry
     */
    public void traceOutputAdapterEntryV2(AdapterEntryV2 tempAdapterEntry)
    {

        // Same guard and null rules as for AdapterEntry. Nothing is read from the entry unless
        // level 500 is enabled.
        if (Trace.shouldOutput(500))
        {
            // The layout matches the AdapterEntry trace, with acBIOSVersion added. The same rules
            // hold. Char fields are trimmed of leading and trailing characters up to U+0020. Hex
            // fields are widened to int before formatting. Each four-element address array needs
            // indices 0 to 3, and its elements are joined with dots. The level must stay equal to
            // the one in the guard.
            Trace.traceAt(500,
                new StringBuffer().
                append("AdapterEntry: \n").
                append("  AdapterNumber:      ").
                	append(tempAdapterEntry.iAdapterNumber).
                		append("\n").
                append("  State:              ").
                	append(tempAdapterEntry.wState).
                		append("\n").
                append("  TimeLastChange:     ").
                	append(tempAdapterEntry.iTimeOfLastChange).
                		append("\n").
                append("  DeviceCount:        ").
                	append(tempAdapterEntry.iDeviceCount).
                		append("\n").
                append("  Status:             ").
                	append(tempAdapterEntry.status.iStatus).
                		append("\n").
                append("  acStatus:           ").
                	append(new String(tempAdapterEntry.status.acStatus).trim()).
                		append("\n").
                append("  acHardwareType:     ").
                	append(new String(tempAdapterEntry.acHardwareType).trim()).
                		append("\n").
                append("  acSerialnumber:     ").
                	append(new String(tempAdapterEntry.acSerialnumber).trim()).
                		append("\n").
                append("  acFirmwareVersion:  ").
                	append(new String(tempAdapterEntry.acFirmwareVersion).trim()).
                		append("\n").
                append("  acBIOSVersion:      ").
                	append(new String(tempAdapterEntry.acBIOSVersion).trim()).
                		append("\n").
                append("  acDeviceDriverVersion: ").
                	append(new String(tempAdapterEntry.acDeviceDriverVersion).trim()).
                		append("\n").
                append("  acOptRomVersion:    ").
                	append(new String(tempAdapterEntry.acOptRomVersion).trim()).
                		append("\n").
                append("  acBIOSVersion:      ").
                	append(new String(tempAdapterEntry.acBIOSVersion).trim()).
                		append("\n").
                append("  acISCSIVersion:     ").
                	append(new String(tempAdapterEntry.acISCSIVersion).trim()).
                		append("\n").
                append("  acBoardType:        ").
                	append(new String(tempAdapterEntry.acBoardType).trim()).
                		append("\n").
                append("  wChipVersion:       ").
                	append(tempAdapterEntry.wChipVersion).append("\n").
                append("  acHBALevelAlias:    ").
                	append(new String(tempAdapterEntry.acHBALevelAlias).trim()).
                		append("\n").
                append("  iHANDLE:            ").
                	append(tempAdapterEntry.iHANDLE).
                		append("\n").
                append("  iMediaType:         ").
                	append(tempAdapterEntry.iMediaType).
                		append("\n").
                append("  InterruptLevel:     ").
                	append(tempAdapterEntry.InterruptLevel).
                		append("\n").
                append("  wMacAddress:        ").
                	append(new MACAddress(tempAdapterEntry.wMacAddress).toString()).
                		append("\n").
                append("  wFWOptions:         0x").
                	append(Integer.toHexString(tempAdapterEntry.initFW.wFWOptions)).
                		append("\n").
                append("  wAddFWOptions:      0x").
                	append(Integer.toHexString(tempAdapterEntry.initFW.wAddFWOptions)).
                		append("\n").
                append("  wWakeupThreshold:   ").
                	append(tempAdapterEntry.initFW.wWakeupThreshold).
                		append("\n").
                append("  SubnetMask:         ").
                	append(tempAdapterEntry.initFW.SubnetMask.wIPAddress[0]).
                		append(".").
                	append(tempAdapterEntry.initFW.SubnetMask.wIPAddress[1]).
                		append(".").
                	append(tempAdapterEntry.initFW.SubnetMask.wIPAddress[2]).
                		append(".").
                	append(tempAdapterEntry.initFW.SubnetMask.wIPAddress[3]).
                		append("\n").
                append("  IPAddr:             ").
                	append(tempAdapterEntry.initFW.IPv4Addr.wIPAddress[0]).
                		append(".").
                	append(tempAdapterEntry.initFW.IPv4Addr.wIPAddress[1]).
                		append(".").
                	append(tempAdapterEntry.initFW.IPv4Addr.wIPAddress[2]).
                		append(".").
                	append(tempAdapterEntry.initFW.IPv4Addr.wIPAddress[3]).
                		append("\n").
                append("  SLPDaAddress:  ").
                	append(tempAdapterEntry.initFW.SLPDaAddress.wIPAddress[0]).
                		append(".").
                	append(tempAdapterEntry.initFW.SLPDaAddress.wIPAddress[1]).
                		append(".").
                	append(tempAdapterEntry.initFW.SLPDaAddress.wIPAddress[2]).
                		append(".").
                	append(tempAdapterEntry.initFW.SLPDaAddress.wIPAddress[3]).
                		append("\n").
                append("  iSNSSever:  ").
                	append(tempAdapterEntry.initFW.iSNSSever.wIPAddress[0]).
                		append(".").
                	append(tempAdapterEntry.initFW.iSNSSever.wIPAddress[1]).
                		append(".").
                	append(tempAdapterEntry.initFW.iSNSSever.wIPAddress[2]).
                		append(".").
                append(tempAdapterEntry.initFW.iSNSSever.wIPAddress[3]).
                	append("\n").
                append("  bAutomaticiSNSDiscovery:       ").
                	append(tempAdapterEntry.initFW.bAutomaticiSNSDiscovery).
                		append("\n").
                append("  bPerformiSNSDiscovery:       ").
                	append(tempAdapterEntry.initFW.bPerformiSNSDiscovery).
                		append("\n").
                append("  bSetDefaults:       ").
                	append(tempAdapterEntry.initFW.bSetDefaults).
                		append("\n").
                append("  cVersion:       - 0x").
                	append(Integer.toHexString(tempAdapterEntry.initFW.cVersion)).
                		append("\n").
                append("  acAlias:            ").
                	append(new String(tempAdapterEntry.initFW.acAlias).trim()).
                		append("\n").
                append("  aciSCSIName:        ").
                	append(new String(tempAdapterEntry.initFW.aciSCSIName).trim()).
                		append("\n").
                append("  acReserved:         ").
                	append(new String(tempAdapterEntry.initFW.acReserved).trim()).
                		append("\n").
                append("\n").
                toString());
        }
    }

    /**
     * This is a helper method intended to assist with 
     * debugging it formats AdapterEntryV3 into a 
     * string buffer and calls the Trace function with a level 500
     * @param tempAdapterEntry
     */
    public void traceOutputAdapterEntryV3(AdapterEntryV3 tempAdapterEntry)
    {

        // Same guard rule. When level 500 is enabled, status, initFW and its address objects must
        // be non-null. iSNSIPv4Server.wIPAddress needs at least 4 elements, and
        // iSNSIPv6Server.wIPAddress needs at least 16, or indexing throws
        // ArrayIndexOutOfBoundsException before anything is traced.
        if (Trace.shouldOutput(500))
        {
            // The IPv4 iSNS address prints as four elements joined by dots, as in the other
            // methods. The IPv6 iSNS address prints all sixteen elements, each in decimal as
            // appended by StringBuffer, with a colon between each pair. Elements 32, 1, 13, 184,
            // followed by twelve zeros, give "32:1:13:184:0:0:0:0:0:0:0:0:0:0:0:0". Two elements
            // are not combined into one hex group, and runs of zeros are not shortened. Anything
            // reading this line should expect 16 fields and 15 colons. iiSNSPort is appended as
            // its numeric value. The acReserved line here reads acReserved1. The level must stay
            // equal to the one in the guard.
            Trace.traceAt(500,
                new StringBuffer().
                append("AdapterEntry: \n").
                append("  AdapterNumber:      ").
                	append(tempAdapterEntry.iAdapterNumber).
                		append("\n").
                append("  State:              ").
                	append(tempAdapterEntry.wState).
                		append("\n").
                append("  TimeLastChange:     ").
                	append(tempAdapterEntry.iTimeOfLastChange).
                		append("\n").
                append("  DeviceCount:        ").
                	append(tempAdapterEntry.iDeviceCount).
                		append("\n").
                append("  Status:             ").
                	append(tempAdapterEntry.status.iStatus).
                		append("\n").
                append("  acStatus:           ").
                	append(new String(tempAdapterEntry.status.acStatus).trim()).
                		append("\n").
                append("  acHardwareType:     ").
                	append(new String(tempAdapterEntry.acHardwareType).trim()).
                		append("\n").
                append("  acSerialnumber:     ").
                	append(new String(tempAdapterEntry.acSerialnumber).trim()).
                		append("\n").
                append("  acFirmwareVersion:  ").
                	append(new String(tempAdapterEntry.acFirmwareVersion).trim()).
                		append("\n").
                append("  acBIOSVersion:      ").
                	append(new String(tempAdapterEntry.acBIOSVersion).trim()).
                		append("\n").
                append("  acDeviceDriverVersion: ").
                	append(new String(tempAdapterEntry.acDeviceDriverVersion).trim()).
                		append("\n").
                append("  acOptRomVersion:    ").
                	append(new String(tempAdapterEntry.acOptRomVersion).trim()).
                		append("\n").
                append("  acBIOSVersion:      ").
                	append(new String(tempAdapterEntry.acBIOSVersion).trim()).
                		append("\n").
                append("  acISCSIVersion:     ").
                	append(new String(tempAdapterEntry.acISCSIVersion).trim()).
                		append("\n").
                append("  acBoardType:        ").
                	append(new String(tempAdapterEntry.acBoardType).trim()).
                		append("\n").
                append("  wChipVersion:       ").
                	append(tempAdapterEntry.wChipVersion).append("\n").
                append("  acHBALevelAlias:    ").
                	append(new String(tempAdapterEntry.acHBALevelAlias).trim()).
                		append("\n").
                append("  iHANDLE:            ").
                	append(tempAdapterEntry.iHANDLE).
                		append("\n").
                append("  iMediaType:         ").
                	append(tempAdapterEntry.iMediaType).
                		append("\n").
                append("  InterruptLevel:     ").
                	append(tempAdapterEntry.InterruptLevel).
                		append("\n").
                append("  wMacAddress:        ").
                	append(new MACAddress(tempAdapterEntry.wMacAddress).toString()).
                		append("\n").
                append("  wFWOptions:         0x").
                	append(Integer.toHexString(tempAdapterEntry.initFW.wFWOptions)).
                		append("\n").
                append("  wAddFWOptions:      0x").
                	append(Integer.toHexString(tempAdapterEntry.initFW.wAddFWOptions)).
                		append("\n").
                append("  wWakeupThreshold:   ").
                	append(tempAdapterEntry.initFW.wWakeupThreshold).
                		append("\n").
                append("  SubnetMask:         ").
                	append(tempAdapterEntry.initFW.SubnetMask.wIPAddress[0]).
                		append(".").
                	append(tempAdapterEntry.initFW.SubnetMask.wIPAddress[1]).
                		append(".").
                	append(tempAdapterEntry.initFW.SubnetMask.wIPAddress[2]).
                		append(".").
                	append(tempAdapterEntry.initFW.SubnetMask.wIPAddress[3]).
                		append("\n").
                append("  IPAddr:             ").
                	append(tempAdapterEntry.initFW.IPv4Addr.wIPAddress[0]).
                		append(".").
                	append(tempAdapterEntry.initFW.IPv4Addr.wIPAddress[1]).
                		append(".").
                	append(tempAdapterEntry.initFW.IPv4Addr.wIPAddress[2]).
                		append(".").
                	append(tempAdapterEntry.initFW.IPv4Addr.wIPAddress[3]).
                		append("\n").
                append("  SLPDaAddress:  ").
                	append(tempAdapterEntry.initFW.SLPDaAddress.wIPAddress[0]).
                		append(".").
                	append(tempAdapterEntry.initFW.SLPDaAddress.wIPAddress[1]).
                		append(".").
                	append(tempAdapterEntry.initFW.SLPDaAddress.wIPAddress[2]).
                		append(".").
                	append(tempAdapterEntry.initFW.SLPDaAddress.wIPAddress[3]).
                		append("\n").
                append("  iSNSSever:  ").
                	append(tempAdapterEntry.initFW.iSNSIPv4Server.wIPAddress[0]).
                		append(".").
                	append(tempAdapterEntry.initFW.iSNSIPv4Server.wIPAddress[1]).
                		append(".").
                	append(tempAdapterEntry.initFW.iSNSIPv4Server.wIPAddress[2]).
                		append(".").
                	append(tempAdapterEntry.initFW.iSNSIPv4Server.wIPAddress[3]).
                		append("\n").
                append("  iSNSSever:  ").
                	append(tempAdapterEntry.initFW.iSNSIPv6Server.wIPAddress[0]).
                		append(":").
                	append(tempAdapterEntry.initFW.iSNSIPv6Server.wIPAddress[1]).
                		append(":").
                	append(tempAdapterEntry.initFW.iSNSIPv6Server.wIPAddress[2]).
                		append(":").
                	append(tempAdapterEntry.initFW.iSNSIPv6Server.wIPAddress[3]).
                		append(":").
                	append(tempAdapterEntry.initFW.iSNSIPv6Server.wIPAddress[4]).
                		append(":").
                	append(tempAdapterEntry.initFW.iSNSIPv6Server.wIPAddress[5]).
                		append(":").
                	append(tempAdapterEntry.initFW.iSNSIPv6Server.wIPAddress[6]).
                		append(":").
                	append(tempAdapterEntry.initFW.iSNSIPv6Server.wIPAddress[7]).
                		append(":").
                	append(tempAdapterEntry.initFW.iSNSIPv6Server.wIPAddress[8]).
                		append(":").
                	append(tempAdapterEntry.initFW.iSNSIPv6Server.wIPAddress[9]).
                		append(":").
                	append(tempAdapterEntry.initFW.iSNSIPv6Server.wIPAddress[10]).
                		append(":").
                	append(tempAdapterEntry.initFW.iSNSIPv6Server.wIPAddress[11]).
                		append(":").
                	append(tempAdapterEntry.initFW.iSNSIPv6Server.wIPAddress[12]).
                		append(":").
                	append(tempAdapterEntry.initFW.iSNSIPv6Server.wIPAddress[13]).
                		append(":").
                	append(tempAdapterEntry.initFW.iSNSIPv6Server.wIPAddress[14]).
                		append(":").
                	append(tempAdapterEntry.initFW.iSNSIPv6Server.wIPAddress[15]).
                		append("\n").
                append("  bAutomaticiSNSDiscovery:       ").
                	append(tempAdapterEntry.initFW.bAutomaticiSNSDiscovery).
                		append("\n").
                append("  bPerformiSNSDiscovery:       ").
                	append(tempAdapterEntry.initFW.bPerformiSNSDiscovery).
                		append("\n").
                append("  iiSNSPort:       ").
                	append(tempAdapterEntry.initFW.iiSNSPort).
                		append("\n").
                append("  bSetDefaults:       ").
                	append(tempAdapterEntry.initFW.bSetDefaults).
                		append("\n").
                append("  cVersion:       - 0x").
                	append(Integer.toHexString(tempAdapterEntry.initFW.cVersion)).
                		append("\n").
                append("  acAlias:            ").
                	append(new String(tempAdapterEntry.initFW.acAlias).trim()).
                		append("\n").
                append("  aciSCSIName:        ").
                	append(new String(tempAdapterEntry.initFW.aciSCSIName).trim()).
                		append("\n").
                append("  acReserved:         ").
                	append(new String(tempAdapterEntry.initFW.acReserved1).trim()).
                		append("\n").
                append("\n").
                toString());
        }

    }
}

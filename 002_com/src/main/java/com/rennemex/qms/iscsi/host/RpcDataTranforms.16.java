package com.rennemex.qms.iscsi.host;
import com.rennemex.qms.iscsi.model.MACAddress;
import com.rennemex.qms.iscsi.model.VPDInfo;
import com.rennemex.qms.iscsi.rpc.AdapterEntryV4;
import com.rennemex.qms.iscsi.rpc.LinkStatusEntry;
import com.rennemex.qms.iscsi.rpc.StatusEntry;
import com.rennemex.util.Trace;

import java.math.BigInteger;

/**
 * Stateless helpers that write RPC adapter structures to the trace at level 500, plus two
 * conversion helpers. Every trace method dereferences its argument and nested fields without null
 * checks.
 */
public class RpcDataTranforms {

    public void traceOutputAdapterEntryV4( final AdapterEntryV4 tAE ) {
        // The level check comes first so the large message below is only built when level 500
        // output is enabled.
        if ( Trace.shouldOutput( 500 ) ) {

            // trim() removes leading and trailing characters up to space, which includes NUL
            // padding in the fixed-size fields. Address fields are printed one element per part,
            // so SubnetMask and the IPv4 fields need at least 4 elements and the IPv6 server needs
            // 16. IPv6 parts are joined with colons as plain numbers, not hex groups.
            // Integer.toHexString on a negative option word prints all 8 two's-complement digits.
            Trace.traceAt( 500,
                "AdapterEntry: \n" +
                "  AdapterNumber:      " + tAE.iAdapterNumber + "\n" +
                "  State:              " + tAE.wState + "\n" +
                "  TimeLastChange:     " + tAE.iTimeOfLastChange + "\n" +
                "  DeviceCount:        " + tAE.iDeviceCount + "\n" +
                "  Status:             " + tAE.status.iStatus + "\n" +
                "  acStatus:           " + (new String(tAE.status.acStatus)).trim() + "\n" +
                "  acHardwareType:     " + (new String(tAE.acHardwareType)).trim() + "\n" +
                "  acSerialnumber:     " + (new String(tAE.acSerialnumber)).trim() + "\n" +
                "  acFirmwareVersion:  " + (new String(tAE.acFirmwareVersion)).trim() + "\n" +
                "  acBIOSVersion:      " + (new String(tAE.acBIOSVersion)).trim() + "\n" +
                "  acDeviceDriverVersion: " + (new String(tAE.acDeviceDriverVersion)).trim() + "\n" +
                "  acOptRomVersion:    " + (new String(tAE.acOptRomVersion)).trim() + "\n" +
                "  acBIOSVersion:      " + (new String(tAE.acBIOSVersion)).trim() + "\n" +
                "  acISCSIVersion:     " + (new String(tAE.acISCSIVersion)).trim() + "\n" +
                "  acBoardType:        " + (new String(tAE.acBoardType)).trim() + "\n" +
                "  wChipVersion:       " + tAE.wChipVersion + "\n" +
                "  acHBALevelAlias:    " + (new String(tAE.acHBALevelAlias)).trim() + "\n" +
                "  iHANDLE:            " + tAE.iHANDLE + "\n" +
                "  iMediaType:         " + tAE.iMediaType + "\n" +
                "  InterruptLevel:     " + tAE.InterruptLevel + "\n" +
                "  wMacAddress:        " + new MACAddress(tAE.wMacAddress).toString() + "\n" +
                "  wFWOptions:         0x" + Integer.toHexString(tAE.initFW.wFWOptions) + "\n" +
                "  wAddFWOptions:      0x" + Integer.toHexString(tAE.initFW.wAddFWOptions) + "\n" +
                "  wWakeupThreshold:   " + tAE.initFW.wWakeupThreshold + "\n" +
                "  SubnetMask:         " + (tAE.initFW.SubnetMask.wIPAddress[0]) + "." + (tAE.initFW.SubnetMask.wIPAddress[1]) + "." + (tAE.initFW.SubnetMask.wIPAddress[2]) + "." + (tAE.initFW.SubnetMask.wIPAddress[3]) + "\n" +
                "  IPAddr:             " + (tAE.initFW.IPv4Addr.wIPAddress[0]) + "." + (tAE.initFW.IPv4Addr.wIPAddress[1]) + "." + (tAE.initFW.IPv4Addr.wIPAddress[2]) + "." + (tAE.initFW.IPv4Addr.wIPAddress[3]) + "\n" +
                "  SLPDaAddress:  " + (tAE.initFW.SLPDaAddress.wIPAddress[0]) + "." + (tAE.initFW.SLPDaAddress.wIPAddress[1]) + "." + (tAE.initFW.SLPDaAddress.wIPAddress[2]) + "." + (tAE.initFW.SLPDaAddress.wIPAddress[3]) + "\n" +
                "  iSNSSever:  " + (tAE.initFW.iSNSIPv4Server.wIPAddress[0]) + "." + (tAE.initFW.iSNSIPv4Server.wIPAddress[1]) + "." + (tAE.initFW.iSNSIPv4Server.wIPAddress[2]) + "." + (tAE.initFW.iSNSIPv4Server.wIPAddress[3]) + "\n" +
                "  iSNSSever:  " + (tAE.initFW.iSNSIPv6Server.wIPAddress[0])+":"+(tAE.initFW.iSNSIPv6Server.wIPAddress[1])+":"+(tAE.initFW.iSNSIPv6Server.wIPAddress[2])+":"+(tAE.initFW.iSNSIPv6Server.wIPAddress[3])+":"+(tAE.initFW.iSNSIPv6Server.wIPAddress[4])+":"+(tAE.initFW.iSNSIPv6Server.wIPAddress[5])+":"+(tAE.initFW.iSNSIPv6Server.wIPAddress[6])+":"+(tAE.initFW.iSNSIPv6Server.wIPAddress[7])+":"+(tAE.initFW.iSNSIPv6Server.wIPAddress[8])+":"+(tAE.initFW.iSNSIPv6Server.wIPAddress[9])+":"+(tAE.initFW.iSNSIPv6Server.wIPAddress[10])+":"+(tAE.initFW.iSNSIPv6Server.wIPAddress[11])+":"+(tAE.initFW.iSNSIPv6Server.wIPAddress[12])+":"+(tAE.initFW.iSNSIPv6Server.wIPAddress[13])+":"+(tAE.initFW.iSNSIPv6Server.wIPAddress[14])+":"+(tAE.initFW.iSNSIPv6Server.wIPAddress[15]) + "\n" +
                "  bAutomaticiSNSDiscovery:       " + tAE.initFW.bAutomaticiSNSDiscovery + "\n" +
                "  bPerformiSNSDiscovery:         " + tAE.initFW.bPerformiSNSDiscovery + "\n" +
                "  wiSNSFeatures:                 " + tAE.initFW.wiSNSFeatures + "\n" +
                "  iiSNSStatus:                   " + tAE.initFW.iiSNSStatus + "\n" +
                "  iiSNSPort:                     " + tAE.initFW.iiSNSPort + "\n" +
                "  bSetDefaults:       " + tAE.initFW.bSetDefaults + "\n" +
                "  cVersion:       - 0x" + Integer.toHexString(tAE.initFW.cVersion) + "\n" +
                "  acAlias:            " + (new String(tAE.initFW.acAlias)).trim() + "\n" +
                "  aciSCSIName:        " + (new String(tAE.initFW.aciSCSIName)).trim() + "\n" +
                "  acReserved:         " + (new String(tAE.initFW.acReserved1)).trim() + "\n" +
                "\n"
            );
        }
    }



    /**
     * There is no shouldOutput check here, so the message string is built on every call. The prior
     * time-of-last-change is printed next to the current one so the two can be compared.
     */
    public void traceStatusEntry( final StatusEntry statEntry, final int priorHBATOLC ) {
        Trace.traceAt( 500,
           "Link Status: \n" +
           "  AdapterNumber:      " + statEntry.iAdapterNumber + "\n" +
           "  State:              " + statEntry.iAdapterState + "\n" +
           "  TimeLastChange:     " + statEntry.iTimeOfLastChange + "\n" +
           "  PrevTimeLastChange: " + priorHBATOLC + "\n" +
           "  ChangeBitMap:       " + statEntry.iChangeBitMap + "\n" +
           "  Status:             " + statEntry.status.iStatus + "\n" +
           "  acStatus:           " + (new String(statEntry.status.acStatus)).trim()
        );
    }



    /**
     * The string is built on every call, as in traceStatusEntry.
     */
    public void traceLinkStatusEntry( final LinkStatusEntry targetLinkStat ) {
        Trace.traceAt( 500,
            "Link Status: \n" +
            "  TargetID:  " + targetLinkStat.wTargetID + "\n" +
            "  State:          " + targetLinkStat.iTargetState + "\n" +
            "  Status:         " + targetLinkStat.status.iStatus + "\n" +
            "  acStatus:       " + (new String(targetLinkStat.status.acStatus)).trim()
        );
    }



    public void trace_VPDInfo( final VPDInfo vpdInfo ) {
        if ( Trace.shouldOutput( 500 ) ) {
            Trace.traceAt( 500 , "VPDInfo.ProductDescription: " + vpdInfo.getProductDescription() );
            Trace.traceAt( 500 , "VPDInfo.PartNumber: " + vpdInfo.getPartNumber() );
            Trace.traceAt( 500 , "VPDInfo.ECLevel: " + vpdInfo.getECLevel() );
            Trace.traceAt( 500 , "VPDInfo.ManufactureID: " + vpdInfo.getManufactureID() );
            Trace.traceAt( 500 , "VPDInfo.FRUNumber: " + vpdInfo.getFRUNumber() );
            Trace.traceAt( 500 , "VPDInfo.CCIN: " + vpdInfo.getCCIN() );
            Trace.traceAt( 500 , "VPDInfo.Brand: " + vpdInfo.getBrand() );
        }
    }






    //
    //  Convenience functions
    //
    //////////////////////////////////////////////////////////////////////////

    public String byteArrayBigInt2String( final byte[] data ) {
        // The bytes are read as a big-endian two's-complement number. {0x01, 0x00} gives "256",
        // and {(byte)0xFF} gives "-1" because of the set high bit. An empty array throws
        // NumberFormatException.
        final BigInteger bigInt = new BigInteger( data );
        return String.valueOf(bigInt.toString());
    }


    //
    //  Returns a char array from the given String object, ensuring that
    //  we are of the given length.  If the String object is null or is
    //  less than the given length, the returned char array will be padded
    //  with nulls.
    //
    public char[] string2CharArray( final String inputString, final int lengthLimit ) {

        // A negative lengthLimit throws NegativeArraySizeException, and zero returns an empty
        // array. A new char array already starts all '\0'.
        final char[] outputChars = new char[lengthLimit];

        //
        //  Get a String object we're certain is non-null and won't error
        //  if we call String.length() on it.
        //
        String inputStringNonNull;
        if ( inputString == null ) {
            inputStringNonNull = "";
        }
        else {
            inputStringNonNull = inputString;
        }

        final char[] tempchar = inputStringNonNull.toCharArray();
        // Longer input is cut off with no terminator. "abcdef" with limit 4 gives a,b,c,d. "ab"
        // with limit 4 gives a,b,'\0','\0'.
        final int length = Math.min( lengthLimit, inputStringNonNull.length() );

        //
        //  Copy the string over
        //
        for ( int ii = 0; ii < length; ii++ ) {
            outputChars[ii] = tempchar[ii];
        }

        //
        //  Pad the rest with nulls if necessary
        //
        if ( length < lengthLimit ) {
            // This rewrites slots that are already '\0' in the new array. It only matters if the
            // array ever stops being freshly allocated.
            for ( int ii = length; ii < lengthLimit; ii++ ) {
                outputChars[ii] = '\0';
            }
        }

        return outputChars;

    } // string2CharArray()
}

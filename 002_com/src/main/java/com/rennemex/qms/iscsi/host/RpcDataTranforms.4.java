package com.rennemex.qms.iscsi.host;

import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.IPAddr;
import com.rennemex.qms.iscsi.model.LUN;
import com.rennemex.qms.iscsi.model.NodeInfo;
import com.rennemex.qms.iscsi.model.SCSIInqInfo;
import com.rennemex.qms.iscsi.model.Target;
import com.rennemex.qms.iscsi.model.TargetInfo;
import com.rennemex.qms.iscsi.rpc.DeviceEntry;
import com.rennemex.qms.iscsi.rpc.DeviceEntryV3;
import com.rennemex.qms.iscsi.rpc.HBAParameters;
import com.rennemex.qms.iscsi.rpc.LUNEntry;
import com.rennemex.util.Trace;

/**
 * Conversions between RPC device, LUN and HBA structures and the model objects,
 * along with trace output.
 */
public class RpcDataTranforms {


    /**
     * Copies an older-layout device entry into an existing DevDBEntry, including its device info
     * and node info. The other target ID is always reset to -1.
     */
    public void RPC_DeviceEntry2DevDBEntry ( DeviceEntry deviceEntry, DevDBEntry devDBEntry) {
        RPC_iSCSIDevice2DevEntry(deviceEntry.DeviceInfo, devDBEntry.getDeviceEntry());
        // The byte cast keeps only the low 8 bits of cOptions and then sign-extends them, so
        // option values 0x80 to 0xFF arrive as negative shorts. For example, 0xC0 is stored as
        // -64. The V3 path instead passes its 16-bit wOptions through unchanged.
        devDBEntry.setOptions((short) (byte) deviceEntry.cOptions);
        devDBEntry.setControl((byte) deviceEntry.cControl);
        devDBEntry.setExeCount(deviceEntry.iExeCount);
        devDBEntry.setState(deviceEntry.iDeviceState);
        devDBEntry.setReservedFlags(deviceEntry.iReservedFlags);
        devDBEntry.setChapIndex(deviceEntry.iCHAPTableIndex);
        devDBEntry.setMaxTxDataSegmentLen(deviceEntry.iMaxTxDataSegmentLen);
        devDBEntry.setTargetID(deviceEntry.iTargetID);
        devDBEntry.setTargetPortalGroupID(deviceEntry.iTargetPortalGroupID);
        devDBEntry.setTargetSessionID(deviceEntry.iTargetSessID);
        devDBEntry.setInitiatorSessionID(deviceEntry.wInitiatorSessID);
        RPC_DeviceEntry2NodeInfo(deviceEntry, devDBEntry.getNodeInfo());
        devDBEntry.setIndex(deviceEntry.iLogicalIndex);
        devDBEntry.setDDBLink(deviceEntry.iDDBLink);
        devDBEntry.getDeviceEntry().setTxTCPWindowScale((short)deviceEntry.cTxTCPWinScaleFactor);
        devDBEntry.getDeviceEntry().setRxTCPWindowScale((short)deviceEntry.cRxTCPWinScaleFactor);

        // Set the other target Id to some user impossible value
        devDBEntry.setOtherTargetID(-1);

        devDBEntry.fixISDMAPIGetOperation(false);

        Trace.traceAt(500, "\n");
        Trace.traceAt(500,"deviceEntry.cOptions: 0x" + Integer.toHexString(deviceEntry.cOptions));
        Trace.traceAt(500,"deviceEntry.cControl: " + (int) deviceEntry.cControl);
        Trace.traceAt(500,"deviceEntry.iExeCount: " + deviceEntry.iExeCount);
        Trace.traceAt(500,"deviceEntry.iDeviceState: " + deviceEntry.iDeviceState);
        Trace.traceAt(500,"deviceEntry.iReservedFlags: " + deviceEntry.iReservedFlags);
        Trace.traceAt(500,"deviceEntry.iCHAPTableIndex: " + deviceEntry.iCHAPTableIndex);
        Trace.traceAt(500,"deviceEntry.iMaxTxDataSegmentLen: " + deviceEntry.iMaxTxDataSegmentLen);
        Trace.traceAt(500,"deviceEntry.iTargetID: " + deviceEntry.iTargetID);
        Trace.traceAt(500,"deviceEntry.iTargetPortalGroupID: " + deviceEntry.iTargetPortalGroupID);
        Trace.traceAt(500,"deviceEntry.iTargetSessID: " + deviceEntry.iTargetSessID);
        Trace.traceAt(500,"deviceEntry.iDDBLink: " + deviceEntry.iDDBLink);
        Trace.traceAt(500,"deviceEntry.acTxTCPWinScaleFactor: " + (short) deviceEntry.cTxTCPWinScaleFactor);
        Trace.traceAt(500,"deviceEntry.acRxTCPWinScaleFactor: " + (short) deviceEntry.cRxTCPWinScaleFactor);

        for (int jj = 0; jj < deviceEntry.wInitiatorSessID.length; jj++) {
            Trace.traceAt(500,"deviceEntry.wInitiatorSessID[" + jj + "]: " +
                    deviceEntry.wInitiatorSessID[jj]);

        }
        Trace.traceAt(500,"deviceEntry.iLogicalIndex: " + deviceEntry.iLogicalIndex);
    }

    /**
     * Creates a Target keyed by the entry's logical index, then fills it with the two-argument
     * overload.
     */
    public Target RPC_DeviceEntry2Target (DeviceEntry deviceEntry) {
        Target itarget = new Target(deviceEntry.iLogicalIndex);
        RPC_DeviceEntry2Target(deviceEntry, itarget);
        return itarget;
    }


    /**
     * Unlike the V3 conversion, the portal address is copied as-is, with no address type set and
     * no bytes cleared.
     */
    public void RPC_DeviceEntry2Target(DeviceEntry deviceEntry, Target itarget) {
        itarget.setNodeCount(deviceEntry.iNumberLUNs);
        itarget.setPortalGroup(deviceEntry.iTargetPortalGroupID);
        itarget.setSessionID(deviceEntry.iTargetSessID);
        RPC_DeviceEntry2NodeInfo(deviceEntry, itarget.getNodeInfo());
        RPC_DeviceEntry2SCSIInqInfo(deviceEntry, itarget.getSCSIInqInfo());
        itarget.getIPAddress().setAddress(deviceEntry.TargetPortalIPAddr.wIPAddress);

        //TarInf from RPC has to be copied to the TargetInfo object
        TargetInfo targetInfo = itarget.getTargetInfo();
        targetInfo.setBus(deviceEntry.iBus);
        targetInfo.setLUN(deviceEntry.iLun);
        targetInfo.setTargetID(deviceEntry.iTarget);
        itarget.setInstance(deviceEntry.iLogicalIndex);
        itarget.setddbTargetID(deviceEntry.iTargetID);
    }

    public DevDBEntry RPC_DeviceEntryV32DevDBEntry (DeviceEntryV3 deviceEntry) {
        DevDBEntry devDBEntry = new DevDBEntry();
        RPC_DeviceEntryV32DevDBEntry(deviceEntry, devDBEntry);
        return devDBEntry;
    }

    /**
     * Same mapping as the older layout, plus the redirect address, redirect state, IPv6 flag and
     * IPv6 source address and port.
     */
    public void RPC_DeviceEntryV32DevDBEntry ( DeviceEntryV3 deviceEntry,
            DevDBEntry devDBEntry) {

        RPC_iSCSIDeviceV32DevEntry (deviceEntry.DeviceInfo, devDBEntry.getDeviceEntry());

        devDBEntry.setOptions (deviceEntry.wOptions);

        devDBEntry.setControl ((byte) deviceEntry.cControl);

        devDBEntry.setExeCount (deviceEntry.iExeCount);

        devDBEntry.setState (deviceEntry.iDeviceState);

        devDBEntry.setReservedFlags (deviceEntry.iReservedFlags);

        devDBEntry.setChapIndex (deviceEntry.iCHAPTableIndex);

        devDBEntry.setMaxTxDataSegmentLen (deviceEntry.iMaxTxDataSegmentLen);

        devDBEntry.setTargetID (deviceEntry.iTargetID);

        devDBEntry.setTargetPortalGroupID (deviceEntry.iTargetPortalGroupID);

        devDBEntry.setTargetSessionID (deviceEntry.iTargetSessID);

        devDBEntry.setInitiatorSessionID (deviceEntry.wInitiatorSessID);

        // The redirect type copied here is always replaced below by the IPv6 test on the portal
        // address type and option bit 0x100.
        devDBEntry.getRedirectedIP().setType(deviceEntry.TargetRedirectIPAddr.wType);

        devDBEntry.getRedirectedIP().setAddress(deviceEntry.TargetRedirectIPAddr.wIPAddress);

        // The redirect state is taken from the same 16-bit options word that also holds the IPv6
        // bit 0x100 tested below.
        devDBEntry.setRedirectStateFromDDBOptions(deviceEntry.wOptions);

        RPC_DeviceEntryV32NodeInfo(deviceEntry, devDBEntry.getNodeInfo());

        // IPv6 when the portal address type is 1 or option bit 0x100 is set
        if ((deviceEntry.TargetPortalIPAddr.wType ==
                        1) ||
                ((deviceEntry.wOptions &
                        0x100) != 0)) {
            devDBEntry.setIsTargetIPv6(true);
            devDBEntry.getRedirectedIP().setType(1);
        } else {
            devDBEntry.setIsTargetIPv6(false);
            devDBEntry.getRedirectedIP().setType(0);
        }

        devDBEntry.setIndex (deviceEntry.iLogicalIndex);

        devDBEntry.setDDBLink (deviceEntry.iDDBLink);

        devDBEntry.getDeviceEntry().setTxTCPWindowScale ((short)deviceEntry.cTxTCPWinScaleFactor);
        devDBEntry.getDeviceEntry().setRxTCPWindowScale ((short)deviceEntry.cRxTCPWinScaleFactor);

        // Set the other target Id to some user impossible value
        devDBEntry.setOtherTargetID(-1);

        // Populate the IPv6 source address and TCP port
        IPAddr tempIP = new IPAddr(1);
        tempIP.setAddress(deviceEntry.IPv6SourceIPAddress.wIPAddress);
        devDBEntry.setIPv6SourceIPAddress(tempIP,null);
        devDBEntry.setIPv6SourceTCPPortNumber(deviceEntry.iIPv6SourceTCPPortNumber);

        devDBEntry.fixISDMAPIGetOperation(false);

        Trace.traceAt(500, "\n");
        Trace.traceAt(500,"deviceEntry.wOptions: 0x" + Integer.toHexString(deviceEntry.wOptions));
        Trace.traceAt(500,"deviceEntry.cControl: " + (int) deviceEntry.cControl);
        Trace.traceAt(500,"deviceEntry.iExeCount: " + deviceEntry.iExeCount);
        Trace.traceAt(500,"deviceEntry.iDeviceState: " + deviceEntry.iDeviceState);
        Trace.traceAt(500,"deviceEntry.iReservedFlags: " + deviceEntry.iReservedFlags);
        Trace.traceAt(500,"deviceEntry.iCHAPTableIndex: " + deviceEntry.iCHAPTableIndex);
        Trace.traceAt(500,"deviceEntry.iMaxTxDataSegmentLen: " + deviceEntry.iMaxTxDataSegmentLen);
        Trace.traceAt(500,"deviceEntry.iTargetID: " + deviceEntry.iTargetID);
        Trace.traceAt(500,"deviceEntry.iTargetPortalGroupID: " + deviceEntry.iTargetPortalGroupID);
        Trace.traceAt(500,"deviceEntry.iTargetSessID: " + deviceEntry.iTargetSessID);
        Trace.traceAt(500,"deviceEntry.iDDBLink: " + deviceEntry.iDDBLink);
        Trace.traceAt(500,"deviceEntry.acTxTCPWinScaleFactor: " + (short) deviceEntry.cTxTCPWinScaleFactor);
        Trace.traceAt(500,"deviceEntry.acRxTCPWinScaleFactor: " + (short) deviceEntry.cRxTCPWinScaleFactor);
        Trace.traceAt(500,"deviceEntry.iIPv6SourceTCPPortNumber: " + deviceEntry.iIPv6SourceTCPPortNumber);
        Trace.traceAt(500,"deviceEntry.iMiscOptions: " + deviceEntry.iMiscOptions);

        for (int jj = 0; jj < deviceEntry.wInitiatorSessID.length; jj++) {
            Trace.traceAt(500,"deviceEntry.wInitiatorSessID[" + jj + "]: " +
                    deviceEntry.wInitiatorSessID[jj]);

        }

        for (int jj = 0; jj < deviceEntry.IPv6SourceIPAddress.wIPAddress.length; jj++) {
            Trace.traceAt(500,"deviceEntry.IPv6SourceIPAddress.wIPAddress[" + jj + "]: " +
                    deviceEntry.IPv6SourceIPAddress.wIPAddress[jj]);

        }

        Trace.traceAt(500,"deviceEntry.iLogicalIndex: " + deviceEntry.iLogicalIndex);
    }

    public Target RPC_DeviceEntryV32Target (DeviceEntryV3 deviceEntry) {
        Target itarget = new Target(deviceEntry.iLogicalIndex);
        RPC_DeviceEntryV32Target(deviceEntry, itarget);
        return itarget;
    }


    /**
     * Fills the node info before setting the Target's own address type, so both end up with the
     * same IPv4/IPv6 decision.
     */
    public void RPC_DeviceEntryV32Target ( DeviceEntryV3 deviceEntry, Target itarget) {

        itarget.setNodeCount (deviceEntry.iNumberLUNs);

        itarget.setPortalGroup (deviceEntry.iTargetPortalGroupID);

        itarget.setSessionID (deviceEntry.iTargetSessID);

        // The node info makes its own IPv4/IPv6 decision. The same test is repeated below for the
        // Target's own IP address.
        RPC_DeviceEntryV32NodeInfo (deviceEntry, itarget.getNodeInfo());

        RPC_DeviceEntryV32SCSIInqInfo (deviceEntry, itarget.getSCSIInqInfo());

        //Based on the IP address for the target update set and reset the flags
        //accordingly
        if ((deviceEntry.TargetPortalIPAddr.wType ==
                        1) ||
                ((deviceEntry.wOptions &
                        0x100) != 0)) {
            itarget.getNodeInfo().setIPV6Only();
            itarget.getIPAddress().setType(1);

        } else {
            itarget.getNodeInfo().setIPV4Only();
            itarget.getIPAddress().setType(0);
            // This rewrites the caller's deviceEntry array and needs at least 16 elements. It must
            // run before the setAddress below so that only bytes 0 to 3 carry the IPv4 address.
            // RPC_DeviceEntryV32NodeInfo has already zeroed the same bytes by this point.
            for (int i = 4;i < 16;i++) {
                deviceEntry.TargetPortalIPAddr.wIPAddress[i] = 0;
            }
        }

        itarget.getIPAddress().setAddress(deviceEntry.TargetPortalIPAddr.wIPAddress);

        //TarInf from RPC has to be copied to the TargetInfo object
        TargetInfo targetInfo = itarget.getTargetInfo();
        targetInfo.setBus(deviceEntry.iBus);
        targetInfo.setLUN(deviceEntry.iLun);
        targetInfo.setTargetID(deviceEntry.iTarget);
        itarget.setInstance(deviceEntry.iLogicalIndex);
        itarget.setddbTargetID(deviceEntry.iTargetID);


    }

    // Convert an unsigned short to int
    public int ushort2int(short unsignedShort) {
        // Masking both halves yields 0 to 65535 regardless of sign; for example, (short) 0xFFFF,
        // which is -1, becomes 65535.
        int tmpInt1 = ((int) unsignedShort >>> 8) & 0xFF;
        int tmpInt2 = ((int) unsignedShort) & 0xFF;
        int tmpInt3 = tmpInt2 | (tmpInt1 << 8);
        return tmpInt3;
    }

    // Convert an unsigned int to long
    public long uint2Long(int unsignedInt) {

        // Widening to long copies the sign, so the top byte and the low 24 bits are masked
        // separately to undo it. The result is always between 0 and 4294967295; for example, -1
        // becomes 4294967295.
        long tmpLong1 = ((long) unsignedInt >>> 24) & 0xFF;
        long tmpLong2 = ((long) unsignedInt) & 0xFFFFFF;
        long tmpLong3 = tmpLong2 | (tmpLong1 << 24);
        return tmpLong3;
    }


    /**
     * Creates a LUN keyed by disk number and fills it with the two-argument overload.
     */
    public LUN RPC_LUNEntry2LUN(LUNEntry tempLUNEntry) {
        LUN lun = new LUN(tempLUNEntry.iDiskNumber);
        RPC_LUNEntry2LUN(tempLUNEntry, lun);
        return lun;
    }

    public void RPC_LUNEntry2LUN(LUNEntry tempLUNEntry, LUN lun) {
        //int => long conversions have to be added for the unsigned int to java integers
        lun.setBytesPerBlock(uint2Long(tempLUNEntry.iBytesPerBlock));
        lun.setLogicalBlockAddress(uint2Long(tempLUNEntry.iLogicalBlockAddress));

        //TarInf from RPC has to be copied to the TargetInfo object
        TargetInfo targetInfo = lun.getTargetInfo();
        targetInfo.setBus(tempLUNEntry.iBus);
        targetInfo.setLUN(tempLUNEntry.iLun);
        targetInfo.setTargetID(tempLUNEntry.iTarget);
        // The instance is the LUN number, while the constructor above received iDiskNumber.
        lun.setInstance(tempLUNEntry.iLun);

        // SCSIInqInfo of the LUN
        SCSIInqInfo inqInfo = lun.getSCSIInqInfo();

        //Fill in SCSIInqInfo
        inqInfo.setProductID(new String(tempLUNEntry.acProductId).trim());
        // Fixed-width inquiry fields are padded; trim() removes trailing blanks and zero bytes
        // alike.
        inqInfo.setVendorID(new String(tempLUNEntry.acVendorId).trim());
        inqInfo.setRevision(new String(tempLUNEntry.acProductRevision).trim());

        //This is WWULN array
        short[] WWULN = new short[8];
        unSignedCharArray2ShortArray(WWULN, tempLUNEntry.acWWULN);

        lun.setWWULNObject(WWULN);
        traceLUNEntry(tempLUNEntry);
    }

    public NodeInfo RPC_DeviceEntry2NodeInfo (DeviceEntry deviceEntry) {
        NodeInfo ipNode = new NodeInfo();
        RPC_DeviceEntry2NodeInfo(deviceEntry, ipNode);
        return ipNode;
    }


    public void RPC_DeviceEntry2NodeInfo(DeviceEntry deviceEntry, NodeInfo ipNode) {
        //Set the Target IP address
        ipNode.getTargetIPAddress().setAddress(deviceEntry.TargetPortalIPAddr.wIPAddress);
        ipNode.getTargetIPAddress().setType(deviceEntry.TargetPortalIPAddr.wType);
        // trim() strips every char at or below a space, which includes the zero padding at the end
        // of the fixed-size name array. The bytes are decoded with the platform default charset.
        ipNode.setiSCSIName (new String(deviceEntry.aciSCSIName).trim());
        // A zero first byte also clears element 31, so acAlias must hold at least 32 elements.
        if (deviceEntry.acAlias[0] == 0) {
            deviceEntry.acAlias[31] = 0;
        }
        ipNode.setAlias(new String(deviceEntry.acAlias).trim());
        ipNode.setPortalCount(deviceEntry.wPortalCount);

        // The guard skips building the trace strings when level 500 output is off.
        if (Trace.shouldOutput(500)) {
            Trace.traceAt(500,"deviceEntry.IPAddr.wIPAddress: " + ipNode.getTargetIPAddress().toString());
            Trace.traceAt(500,"deviceEntry.aciSCSIName: " + new String(deviceEntry.aciSCSIName).trim());
            Trace.traceAt(500,"deviceEntry.acAlias: " + new String(deviceEntry.acAlias).trim());
            Trace.traceAt(500,"deviceEntry.wPortalCount: " + deviceEntry.wPortalCount);
        }
    }

    public NodeInfo RPC_DeviceEntryV32NodeInfo (DeviceEntryV3 deviceEntry) {
        NodeInfo ipNode = new NodeInfo();
        RPC_DeviceEntryV32NodeInfo(deviceEntry, ipNode);
        return ipNode;
    }


    /**
     * Sets either the IPv4 or IPv6 enabled flag and the address type from the portal type or
     * option bit 0x100, and trims the portal address for IPv4.
     */
    public void RPC_DeviceEntryV32NodeInfo (DeviceEntryV3 deviceEntry,
            NodeInfo ipNode) {

        ipNode.setHBANodeInfo(false);

        //Based on the IP address for the target update set and reset the flags
        //accordingly
        if ((deviceEntry.TargetPortalIPAddr.wType ==
                        1) ||
                ((deviceEntry.wOptions &
                        0x100) != 0)) {
            ipNode.setIsIPV6Enabled(true);
            ipNode.setIsIPV6Supported(true);
            ipNode.getTargetIPAddress().setType(1);

        } else {
            ipNode.setIsIPV4Enabled(true);
            ipNode.setIsIPV6Supported(false);
            ipNode.getTargetIPAddress().setType(0);
            // This clears the caller's TargetPortalIPAddr bytes 4 to 15 in place, so later readers
            // of deviceEntry see the trimmed address too. The array must hold at least 16
            // elements, and the clearing has to happen before setAddress.
            for (int i = 4;i < 16;i++) {
                deviceEntry.TargetPortalIPAddr.wIPAddress[i] = 0;
            }
        }

        // Set the Target IP address
        ipNode.getTargetIPAddress().setAddress(deviceEntry.TargetPortalIPAddr.wIPAddress);
        ipNode.setiSCSIName (new String(deviceEntry.aciSCSIName).trim());
        // As in the V1 node conversion, acAlias must hold at least 32 elements, because element 31
        // is written when the first byte is zero.
        if (deviceEntry.acAlias[0] == 0) {
            deviceEntry.acAlias[31] = 0;
        }
        ipNode.setAlias(new String(deviceEntry.acAlias).trim());
        ipNode.setPortalCount(deviceEntry.wPortalCount);
        if (Trace.shouldOutput(500)) {
            Trace.traceAt(500,"deviceEntry.IPAddr.wIPAddress: " + ipNode.getTargetIPAddress().toString());
            Trace.traceAt(500,"deviceEntry.aciSCSIName: " + new String(deviceEntry.aciSCSIName).trim());
            Trace.traceAt(500,"deviceEntry.acAlias: " + new String(deviceEntry.acAlias).trim());
            Trace.traceAt(500,"deviceEntry.wPortalCount: " + deviceEntry.wPortalCount);
        }
    }

    public NodeInfo RPC_HBAParameters2NodeInfo (HBAParameters deviceEntry) {
        NodeInfo ipNode = new NodeInfo();
        RPC_HBAParameters2NodeInfo(deviceEntry, ipNode);
        return ipNode;
    }

    public void RPC_HBAParameters2NodeInfo(HBAParameters deviceEntry,
            NodeInfo ipNode) {
        // HBA parameters fill the node's own IPv4 address, not its target address, and the alias
        // is used without the first-byte check applied to device entries.
        ipNode.getIPAddress().setAddress(deviceEntry.IPv4Addr.wIPAddress);
        ipNode.getIPAddress().setType(deviceEntry.IPv4Addr.wType);
        ipNode.setiSCSIName (new String(deviceEntry.aciSCSIName).trim());
        ipNode.setAlias(new String(deviceEntry.acAlias).trim());
    }

}

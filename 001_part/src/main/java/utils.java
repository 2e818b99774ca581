/*
 * Bridges an in-memory iSCSI adapter model (HBA, device database entries, targets, LUNs,
 * statistics) and the flat RPC structures sent to an agent, and keeps the agent's settings in a
 * Properties table. Static converters read model objects and pass string and nested-structure
 * conversion to a RpcDataTranforms instance. Instance methods build defaults, LUNs and target
 * records from the table loaded by the path constructor, and can store it back to disk. Target and
 * LUN records are keys built from a prefix, an instance number and a field suffix. commandExec can
 * save a command's output to a file that getIPv6SourceAddress and getLinuxInterface parse
 * afterwards, so it must run first.
 */
import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.RpcDataTranforms;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.BootInfo;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.DevEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.InitFW;
import com.rennemex.qms.iscsi.model.LUN;
import com.rennemex.qms.iscsi.model.Target;
import com.rennemex.qms.iscsi.model.iSCSIStats;
import com.rennemex.qms.iscsi.rpc.AdapterEntryV3;
import com.rennemex.qms.iscsi.rpc.DeviceEntryV3;
import com.rennemex.qms.iscsi.rpc.HBAParametersV3;
import com.rennemex.qms.iscsi.rpc.LUNEntry;
import com.rennemex.qms.iscsi.rpc.STATEntryExtended;
import com.rennemex.qms.iscsi.rpc.STATEntryExtendedV3;
import com.rennemex.qms.iscsi.rpc.Status;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Vector;

/**
 * The static converters need no instance state. The property helpers, getDefaultDeviceEntryV3,
 * createLUNLevelData and the command helpers rely on the fields below, so they need an object
 * built by the path constructor or, for the command helpers, any object.
 */
public class utils {
    /**
     * Length of the short array that getIPv6AddressString and the two zero-field scanners expect:
     * each element holds one byte value, and pairs of elements form one display field. It is
     * public, static and not final, so changing it changes every caller's loop bounds.
     */
    public static int MAX_ADDRESS_LENGTH = 16;
    /**
     * Number of 16-bit fields shown for an IPv6 address, half of MAX_ADDRESS_LENGTH. The scanners
     * use 8 as their "no non-zero field found" result, and the formatter compares against this
     * value to detect that case.
     */
    public static int NUM_IPV6_DISPLAY_FIELDS = 8;
    /**
     * Relative file name shared by the output-saving StreamGobbler (writer) and by
     * getIPv6SourceAddress and getLinuxInterface (readers). All three resolve it against the
     * process working directory, so the readers see whatever the last saving command wrote.
     */
    public String COMMAND_LINE_SAVE_FILE = "output.txt";
    /**
     * Stays null with the no-argument constructor; every getProperty, setProperty and
     * removeProperty call dereferences it, so those paths need the path constructor.
     */
    Properties m_VirtualAgentProps;
    String m_VirtualAgentPropsFileName = "virtualAgent.properties";
    /**
     * Where commits write the table. It starts as the bare file name and is replaced by the
     * resolved path only after a successful load, so a store goes back to the file that was
     * actually read.
     */
    private String m_VirtualAgentPropsPath = m_VirtualAgentPropsFileName;
    /**
     * Set only when the loaded file has VirtualAgent.PersistProperties equal to exactly "true"
     * (case-sensitive). It decides whether the two-argument setProperty rewrites the file on every
     * call.
     */
    boolean m_PersistProperties = false;
    /**
     * Reused by both commit paths for the stream that Properties.store writes into; each commit
     * opens a new stream and closes it after storing.
     */
    BufferedOutputStream bout;

    // Defines a helper class to handle the I/O buffering from the Runtime.exec()
    // code.  We just read through it and optionally save the data to COMMAND_LINE_SAVE_FILE.
    class StreamGobbler extends Thread
    {
        InputStream is;
        String type;
        /**
         * When false the thread still reads every line, so the child process's pipe is emptied and
         * it cannot stall on a full output buffer, but nothing is written.
         */
        boolean m_saveOutput = false;
        
        StreamGobbler(InputStream is, String type)
        {
            this.is = is;
            this.type = type;
        }
        
        StreamGobbler(InputStream is, String type, boolean saveOutput)
        {
            this.is = is;
            this.type = type;
            m_saveOutput = saveOutput;
        }
        
        /**
         * Runs on its own thread so stdout and stderr are read at the same time while commandExec
         * waits for the process. It ends when readLine returns null at end of stream; an
         * IOException is printed and ends the thread.
         */
        public void run()
        {
            try
            {
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
                String line=null;
                PrintWriter output = null;
                
                if (m_saveOutput)
                {
                    // FileWriter without an append flag truncates the file, so each saving command
                    // replaces the previous command's output rather than adding to it.
                    output = new PrintWriter(new BufferedWriter(new FileWriter(COMMAND_LINE_SAVE_FILE)));
                }
                while ( (line = br.readLine()) != null)
                {
                    if (m_saveOutput)
                    {
                        output.println(line);
                    }
                }
                if (m_saveOutput)
                {
                    // Closing flushes the BufferedWriter; lines still in the buffer would not
                    // reach the file before the readers open it without this.
                    output.close();
                }
            }
            catch (IOException ioe)
            {
                ioe.printStackTrace();  
            }
        }
    }

/*********************************************************************************************************
    Constructor
**********************************************************************************************************/
    public utils()
    {
    }

    /**
     * Loads virtualAgent.properties from the given directory, or from the working directory when
     * the argument is null. On an IOException the message is printed and the object keeps an empty
     * table, the default path and persistence off, so lookups return their defaults.
     */
    public utils(String propertyFilePath)
    {
        m_VirtualAgentProps = new Properties();
        try
        {
            String finalPropFilename;
            if (propertyFilePath != null)
            {
                // The separator is added here, so callers pass a directory without a trailing
                // slash; "conf" becomes "conf/virtualAgent.properties".
                finalPropFilename = propertyFilePath + "/" + m_VirtualAgentPropsFileName;
            }
            else
            {
                finalPropFilename = m_VirtualAgentPropsFileName;
            }
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(finalPropFilename));
            m_VirtualAgentProps.load(bis);
            bis.close();
            // Recorded only after load succeeds; a failed load leaves the default name in place,
            // and later commits then create or overwrite that file in the working directory.
            m_VirtualAgentPropsPath = finalPropFilename;
            String persist = getProperty("VirtualAgent.PersistProperties", "false");
            // The persist flag itself comes from the file just loaded, so this lookup must follow
            // load; any value other than "true", including "TRUE", leaves persistence off.
            if (persist.equals("true"))
            {
                // Store the file when changes have been made.
                m_PersistProperties = true;
            }
       }
        catch(IOException exc)
        {
            System.out.println("Exception in utils constructor: " + exc.getMessage());
        }
    }

/*********************************************************************************************************
    Specific utility and data transform functions
**********************************************************************************************************/

    // Take a HBA's device list, and one entry (specified by targetID), and make 
    // a DeviceEntryV3 data object.  If no entry matches targetID then null is returned.
    // This is for a single entry only which translates from DevDBEntry to DeviceEntryV3.
    public static DeviceEntryV3 DevDBEntryV32_DeviceEntry(HBA thisHBA, int targetID, FullHost fullHost,
        RpcDataTranforms xforms)
    {
        DeviceEntryV3 target = null;
        Target currentModelTarget = null;
        boolean bootEnabled = false;
        BootInfo thisBootInfo = null;
        // Looks up the DDB entry before the null check on thisHBA below, so thisHBA must be
        // non-null when this method is called. A missing entry makes the method return null
        // without building anything.
        DevDBEntry entry = thisHBA.findDeviceDataBaseEntryByTargetID(targetID);

        // Boot state is read once here. bootEnabled stays false when the HBA has no BootInfo, and
        // that short-circuits the later isBootableDevice call so it is never passed a null
        // BootInfo.
        if ((thisHBA != null) && (thisHBA.getBootInfo() != null))
        {
            thisBootInfo = thisHBA.getBootInfo();
            bootEnabled = thisBootInfo.getEnabled();
        }

        if (entry != null)
        {
            // The model Target is matched by iSCSI name within this HBA's target list. It supplies
            // the SCSI inquiry strings, bus/target/LUN numbers and LUN list; the DDB entry
            // supplies everything set after this block.
            currentModelTarget = fullHost.findTarget(thisHBA.getTargetList(), entry.getNodeInfo().getiSCSIName());
            // Create the entry to return.
            target          = new DeviceEntryV3();

            // Without a matching model target, the inquiry strings and bus/target/LUN fields keep
            // whatever DeviceEntryV3's constructor gave them, and LUNList is null.
            if (currentModelTarget != null)
            {
                // Convert to flat data and fill in device entry
                target.acProductId 			    = xforms.string2CharArray(currentModelTarget.getSCSIInqInfo().getProductID(), target.acProductId.length);
                target.acProductRevision 		= xforms.string2CharArray(currentModelTarget.getSCSIInqInfo().getRevision(), target.acProductRevision.length);
                target.acVendorId 	 			= xforms.string2CharArray(currentModelTarget.getSCSIInqInfo().getVendorID(), target.acVendorId.length);
                target.iBus 					= currentModelTarget.getTargetInfo().getBus();
                target.iTarget 					= currentModelTarget.getTargetInfo().getTargetID();
                target.iLun 					= currentModelTarget.getTargetInfo().getLUN();
                LUN [] modelLUNs = currentModelTarget.getLUNList();

                if ((modelLUNs != null) && (modelLUNs.length > 0))
                {
                    // Builds a singly linked LUNEntry chain in model order. With three model LUNs
                    // the result is head→second→third→null: each node is filled by
                    // RPC_LUN2LUNEntry, and a new node is appended only while jj is below
                    // length-1.
                    target.LUNList 				= new LUNEntry();
                    LUNEntry pCurrentLUN = target.LUNList;

                    for (int jj = 0; jj < modelLUNs.length; jj++)
                    {
                        xforms.RPC_LUN2LUNEntry(modelLUNs[jj], pCurrentLUN);
                        // Allocating the next node only for non-final entries keeps the chain
                        // exactly as long as the model list, with the last node's next explicitly
                        // null.
                        if (jj < (modelLUNs.length - 1))
                        {
                            pCurrentLUN.next    = new LUNEntry();
                            pCurrentLUN         = pCurrentLUN.next;
                        }
                        else
                        {
                            pCurrentLUN.next    = null;
                        }
                    }
                }
                else
                {
                    // A null or empty model LUN array gives a null LUNList rather than an empty
                    // node, so consumers must treat null as "no LUNs".
                    target.LUNList          = null;
                }
            }
            else
            {
                // Why are we getting in here?  We have the default entry.
                target.LUNList                  = null;
            }
            // The fields from here on come from the DDB entry and are filled whether or not a
            // model target was found.
            target.iConnectionOpts              = 0;        // For IPv6 setting ipv6 address and port
            target.iNewTargetID                 = entry.getOtherTargetID();                     // Not sure about this for Device Entry
            target.iDDBLink                     = entry.getDDBLink();                           // Ddb index
            target.wOptions                     = entry.getOptions();                           // ddb options flags
            target.cControl                     = (char)entry.getControl();                     // software control index
            target.iExeCount                    = entry.getExeCount();                          // current exe count
            target.iTargetSessID                = entry.getTargetSessionID();                   // target session id
            target.wInitiatorSessID             = entry.getInitiatorSessionID();                // initiator session id
            // DeviceInfo is replaced with a new structure built from the entry's DevEntry. The
            // window scale factors below are then narrowed from int to char, which keeps the low
            // 16 bits.
            target.DeviceInfo                   = xforms.getRPC_setISCSIDeviceV3(entry.getDeviceEntry()); // dev info structure
            target.cTxTCPWinScaleFactor         = (char)entry.getDeviceEntry().getTxTCPWindowScale();
            target.cRxTCPWinScaleFactor         = (char)entry.getDeviceEntry().getRxTCPWindowScale();

            // Target portal address
            target.TargetPortalIPAddr.wIPAddress = entry.getNodeInfo().getTargetIPAddress().getAddress(target.TargetPortalIPAddr.wIPAddress);
            // getAddress receives the existing wIPAddress array and its return value is stored
            // back, so the array length fixed by DeviceEntryV3 sets how many elements are copied.
            target.TargetPortalIPAddr.wType = (short)entry.getNodeInfo().getTargetIPAddress().getType();

            // 0x100: IPv6 device option flag
            if ((target.wOptions & 0x100) == 0)
            {
                // We have an IPv4 address. Truncate any IPv6 bits in the target IP address.
                for (int i = 4; i < 16; i++)
                {
                    // Worked case: wOptions 0x0040 gives 0x0040 & 0x100 == 0, so elements 4..15
                    // are cleared; wOptions 0x0140 leaves all 16 elements as copied. The clear
                    // runs after the address copy, so it overrides whatever getAddress put in
                    // those slots.
                    target.TargetPortalIPAddr.wIPAddress[i] = 0;        // Keep only the low 4 octets for IPv4.
                }
            }

            // The IPv6 source address and its type are copied whatever the option bit says; only
            // the portal address is truncated.
            target.IPv6SourceIPAddress.wIPAddress = entry.getIPv6SourceIPAddress().getAddress(target.IPv6SourceIPAddress.wIPAddress);
            target.IPv6SourceIPAddress.wType      = (short)entry.getIPv6SourceIPAddress().getType();

            target.iIPv6SourceTCPPortNumber     = entry.getIPv6SourceTCPPortNumber();
			// Name and alias are converted to fixed 256- and 32-character arrays by
			// string2CharArray, so longer model strings are cut to those sizes by that helper.
			target.aciSCSIName                  = xforms.string2CharArray(entry.getNodeInfo().getiSCSIName(), 256);
            target.acAlias                      = xforms.string2CharArray(entry.getNodeInfo().getAlias(), 32);
            target.iTargetID                    = entry.getTargetID();

            // Logical index of the entry.
            target.iLogicalIndex                = entry.getIndex();
            
            // Overall device state.
            target.iDeviceState                 = entry.getState();
            target.iReservedFlags               = entry.getReservedFlags();
            target.iCHAPTableIndex              = entry.getChapIndex();
            target.iMaxTxDataSegmentLen         = entry.getMaxTxDataSegmentLen();
            target.iTargetPortalGroupID         = entry.getTargetPortalGroupID();

            // Bit 0: boot device
            if (bootEnabled && (entry.isBootableDevice(thisBootInfo) != -1))
            {
                // Bit 0 of iMiscOptions marks the boot device. It is set when boot is enabled and
                // isBootableDevice returns anything other than -1, and cleared otherwise, so a
                // stale bit from construction cannot survive.
                target.iMiscOptions |= 1;
            }
            else
            {
                target.iMiscOptions &= ~1;
            }

            // Each call produces one standalone entry with a fresh Status and no successor;
            // callers that build a device list link the entries themselves.
            target.status                       = new Status();
            target.next                         = null;
          }

        // Null here means the targetID had no DDB entry on this HBA.
        return target;
    }

    /*********************************************************************************************************
        Finds the entry that the given target's DDB link points to.
    **********************************************************************************************************/
    public static DeviceEntryV3 getInitialDeviceEntryV3(HBA hba, int targetID, FullHost fullHost,
        RpcDataTranforms xforms)
    {
        // Stays null when no entry's TargetID equals the DDB link, and that null is returned.
        DeviceEntryV3 deviceEntry = null;
        // The looked-up entry is dereferenced inside the loop, so targetID must exist on this HBA
        // whenever there is at least one DDB entry.
        DevDBEntry entry           = hba.findDeviceDataBaseEntryByTargetID(targetID);
        DevDBEntry[] entries       = hba.getDeviceDataBaseEntries();

        // Find a device that is attached to this adapter.  This is the initial device
        for (int i = 0; i < entries.length; i++)
        {
            // Follows one hop of the DDB link: if target 70 has DDBLink 3, the entry whose
            // TargetID is 3 is converted, not target 70 itself. The first match wins and the loop
            // stops.
            if (entry.getDDBLink() == entries[i].getTargetID()) 
            {
                deviceEntry = DevDBEntryV32_DeviceEntry(hba, entries[i].getTargetID(), fullHost, xforms);
                break;
            }
        }

        return deviceEntry;
    }




    // Get a default data structure to fill in when creating a new device.
    public DeviceEntryV3 getDefaultDeviceEntryV3(boolean v6ddbFlag, HBA hba, RpcDataTranforms xforms)
    {

        // The HBA's InitFW DevEntry supplies the session-level defaults below, so the HBA must
        // carry InitFW data before a default device can be built.
        InitFW initFW = hba.getInitFW();

        // Instance method because the product strings and maximum data segment length come from
        // properties under hba.DefaultDDB.
        DeviceEntryV3 deviceEntry = new DeviceEntryV3();
        String propBase = "hba.DefaultDDB.";

        deviceEntry.iTargetID           = 0;
        // Clears bit 0 (boot device) so a new device is never created as the boot target.
        deviceEntry.iMiscOptions &= ~1;
        // Writing NUL at index 0 makes the alias and iSCSI name empty strings for the C-style
        // consumer; the arrays themselves come from DeviceEntryV3's constructor.
        deviceEntry.acAlias[0] = '\0';
        deviceEntry.aciSCSIName[0] = '\0';
        // Product strings, padded to 64 characters.
        StringBuffer tempBuffer = new StringBuffer(getProperty(propBase + "ProductID", "Stubbed Target"));
        tempBuffer.setLength(64);
        deviceEntry.acProductId                = tempBuffer.toString().toCharArray();
        tempBuffer = new StringBuffer(getProperty(propBase + "ProductRevision", "1.0"));
        tempBuffer.setLength(64);
        deviceEntry.acProductRevision          = tempBuffer.toString().toCharArray();
        tempBuffer = new StringBuffer(getProperty(propBase + "VendorID", "RenneMex"));
        tempBuffer.setLength(64);
        deviceEntry.acVendorId                 = tempBuffer.toString().toCharArray();

        
        deviceEntry.iBus                = 0;
        deviceEntry.iTarget             = 0;
        deviceEntry.iLun                = 0;
        deviceEntry.iConnectionOpts     = 0;
        deviceEntry.iNewTargetID        = 0;
        deviceEntry.iDDBLink            = 0;
        deviceEntry.iDeviceState        = 0;
        deviceEntry.iCHAPTableIndex     = 0;

        deviceEntry.status              = new Status();
        deviceEntry.status.iStatus      = 0;

        // Get the initfw data from the HBA. Device session is not yet connected.
        DevEntry devEntry = initFW.getDevEntry();
        // Window scales come from the adapter's InitFW DevEntry, since no session exists yet for
        // the new device.
        deviceEntry.cRxTCPWinScaleFactor = (char)devEntry.getRxTCPWindowScale();
        deviceEntry.cTxTCPWinScaleFactor = (char)devEntry.getTxTCPWindowScale();
        // The source port is fixed at 3260 here; it does not come from a property.
        deviceEntry.iIPv6SourceTCPPortNumber = 3260;
        // A missing or non-numeric property yields 0 through getPropertyInt's fallback.
        deviceEntry.iMaxTxDataSegmentLen        = getPropertyInt(propBase + "MaxTxDataSegmentLen", 0);

        // Fill in any of the device parameters from the previously gotten init fw data.  
        xforms.RPC_DevEntryV32ISCSIDevice(devEntry, deviceEntry.DeviceInfo);

        
        return deviceEntry;
    }



    /*********************************************************************************************************
        iSCSIStats to STATEntryExtended (iSCSISendCommand to pass to agent for specific commands).
    **********************************************************************************************************/
    public static STATEntryExtended iSCSIStatsExtended2StatEntry(iSCSIStats iStats)
    {
        // Running index into the model's ordered counter list, advanced once per assignment in the
        // array branch.
        int i = 0;
        // Counters that the chosen branch does not assign keep the values STATEntryExtended's
        // constructor gives them.
        STATEntryExtended rpcStatData = new STATEntryExtended();

        // For 4052 or 4032 boards take the stats by index in the model's order.
        // Otherwise use the named counters.
        if (HBA.is4052(iStats.getBoardModel()) || HBA.is4032(iStats.getBoardModel()))
        {
            // Take it as an array.
            rpcStatData.MACTxFramesCount           = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MTFC
            rpcStatData.MACTxBytesCount            = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MTPC
            rpcStatData.MACTxMultiCast             = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MTMCAC
            rpcStatData.MACTxBroadcast             = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MTBCAC
            rpcStatData.MACTxPauseFrames           = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MTXONFC
            rpcStatData.MACTxControlFrames         = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MTXOFFFC
            rpcStatData.MACTxDeferrals             = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MTDC
            rpcStatData.MACTxExcessDeferrals       = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MTEDC
            rpcStatData.MACTxLateCollisions        = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MTLC
            rpcStatData.MACTxAborts                = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MTABRTC
            rpcStatData.MACTxSingleCollisions      = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MTCC
            rpcStatData.MACTxMultipleCollisions    = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MTMCC
            rpcStatData.MACTxCollisions            = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MTBCC
            rpcStatData.MACTxFramesDropped         = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MTFDC (Oversize frames)
            rpcStatData.MACTxJumboFrames           = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MTJFC Jumbo frames sent wrt max frame size
            rpcStatData.MACRxFramesCount           = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MRFC
            rpcStatData.MACRxBytesCount            = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MRPC
            rpcStatData.MACRxUnknownControlFrames  = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MRUCFC
            rpcStatData.MACRxPauseFrames           = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MRONFC
            rpcStatData.MACRxControlFrames         = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MROFFCF
            rpcStatData.MACRxDribble               = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MRDBC
            rpcStatData.MACRxFrameLengthError      = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MRFLEC
            rpcStatData.MACRxJabber                = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MRJBBRC
            rpcStatData.MACRxCarrierSenseError     = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MRCSEC
            rpcStatData.MACRxFramesDropped         = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MRFDC
            rpcStatData.MACCRCErrorCount           = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MRFCSC
            rpcStatData.MACEncodingErrorCount      = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MRSEC
            rpcStatData.MACRxLengthErrorCountLarge = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MREOEC
            rpcStatData.MACRxLengthErrorCountSmall = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MRUEC
            rpcStatData.MACRxMulticast             = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MRMCAC
            rpcStatData.MACRxBroadcast             = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MRBCAC
            rpcStatData.IPTxPacketsCount           = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // ITPC
            rpcStatData.IPTxBytesCount             = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // ITBC
            rpcStatData.IPTxFragmentsCount         = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // ITFC
            rpcStatData.IPRxPacketsCount           = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // IRPC
            rpcStatData.IPRxBytesCount             = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // IRBC
            rpcStatData.IPRxFragmentsCount         = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // IRFC
            // Index 37. The next line takes index 38 for IPRxPacketErrorCount in this method;
            // iSCSIStatsV32StatEntry inserts IPv6RxPacketCount at 38 instead.
            rpcStatData.IPDatagramReassemblyCount  = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // IP reassembly completed OK
            rpcStatData.IPRxPacketErrorCount          = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // IPEC
            rpcStatData.IPRxFragmentOverlapCount      = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // IFOC
            rpcStatData.IPRxFragmentOutOfOrderCount   = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // IFOOC
            rpcStatData.IPReassemblyErrorCount     = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // IREC
            rpcStatData.TCPTxSegmentsCount         = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // TTSC
            rpcStatData.TCPTxBytesCount            = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // TTBC
            rpcStatData.TCPRxSegmentsCount         = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // TRSC
            rpcStatData.TCPRxBytesCount            = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // TRBC
            rpcStatData.TCPPersistTimerExpiredCount   = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // TPERC
            rpcStatData.TCPReTxTimerExpiredCount   = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // TTRC
            rpcStatData.TCPRxDuplicateACKCount     = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // TRDAC
            rpcStatData.TCPRxPureACKCount          = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // TRPAC
            rpcStatData.TCPTxDelayedACKCount       = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // TTDAC
            rpcStatData.TCPTxPureACKCount          = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // TTPAC
            rpcStatData.TCPRxErrorSegmentCount     = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // TRESC
            rpcStatData.TCPRxOutOfOrderCount       = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // TROOOSC
            rpcStatData.TCPRxWindowProbeCount      = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // TRWPC
            rpcStatData.TCPRxWindowUpdateCount     = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // TRWUC
            rpcStatData.ECCErrorCorrectionCount    = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // 1 Bit Errors Isolated
            rpcStatData.iSCSITxPDUCount            = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // ISTPC
            rpcStatData.iSCSITxBytesCount          = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // ISTBC
            rpcStatData.iSCSIRxPDUCount            = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // ISRPC
            rpcStatData.iSCSIRxBytesCount          = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // ISRBC
            rpcStatData.iSCSICompleteIOsCount      = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // ISCIC
            rpcStatData.iSCSIUnexpectedIORxCount   = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // ISRUOPC
            rpcStatData.iSCSIFormatErrorCount      = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // ISERC
            rpcStatData.iSCSIHeaderDigestCount     = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // ISDEFC
            rpcStatData.iSCSIDataDigestErrorCount  = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // ISDEDC
            rpcStatData.iSCSISeqErrorCount         = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // ISSNEC
        }
        else
        {
            // Other boards use the model's named getters, which cover fewer counters: MAC pause,
            // collision, jabber and ECC fields stay at their defaults, while
            // IPFragmentReassemblyTimeout is set only here.
            rpcStatData.MACTxFramesCount           = makeCorrectSize(iStats.getMACTxFramesCount().toByteArray());        // MTFC
            rpcStatData.MACTxBytesCount            = makeCorrectSize(iStats.getMACTxBytesCount().toByteArray());        // MTPC
            rpcStatData.MACRxFramesCount           = makeCorrectSize(iStats.getMACRxFramesCount().toByteArray());        // MRFC
            rpcStatData.MACRxBytesCount            = makeCorrectSize(iStats.getMACRxBytesCount().toByteArray());        // MRPC
            rpcStatData.MACCRCErrorCount           = makeCorrectSize(iStats.getMACCRCErrorCount().toByteArray());        // MRFCSC
            rpcStatData.MACEncodingErrorCount      = makeCorrectSize(iStats.getMACEncodingErrorCount().toByteArray());        // MRSEC
            rpcStatData.IPTxPacketsCount           = makeCorrectSize(iStats.getIPTxPacketsCount().toByteArray());        // ITPC
            rpcStatData.IPTxBytesCount             = makeCorrectSize(iStats.getIPTxBytesCount().toByteArray());        // ITBC
            rpcStatData.IPTxFragmentsCount         = makeCorrectSize(iStats.getIPTxFragmentsCount().toByteArray());        // ITFC
            rpcStatData.IPRxPacketsCount           = makeCorrectSize(iStats.getIPRxPacketsCount().toByteArray());        // IRPC
            rpcStatData.IPRxBytesCount             = makeCorrectSize(iStats.getIPRxBytesCount().toByteArray());        // IRBC
            rpcStatData.IPRxFragmentsCount         = makeCorrectSize(iStats.getIPRxFragmentsCount().toByteArray());        // IRFC
            rpcStatData.IPDatagramReassemblyCount  = makeCorrectSize(iStats.getIPDatagramReassemblyCount().toByteArray());       // IP reassembly completed OK
            rpcStatData.IPRxPacketErrorCount       = makeCorrectSize(iStats.getIPRxPacketErrorCount().toByteArray());
            // Each named counter goes through makeCorrectSize, so every RPC field receives an
            // 8-byte, right-aligned value.
            rpcStatData.IPFragmentReassemblyTimeout       = makeCorrectSize(iStats.getIPDatagramReassemTimeoutCount().toByteArray());
            rpcStatData.IPRxFragmentOutOfOrderCount    = makeCorrectSize(iStats.getIPFragRxOutOfOrderCount().toByteArray());
            rpcStatData.IPRxFragmentOverlapCount          = makeCorrectSize(iStats.getIPFragRxOverlappedCount().toByteArray());
            rpcStatData.TCPTxSegmentsCount         = makeCorrectSize(iStats.getTCPTxSegmentsCount().toByteArray());
            rpcStatData.TCPTxBytesCount            = makeCorrectSize(iStats.getTCPTxBytesCount().toByteArray());
            rpcStatData.TCPRxSegmentsCount         = makeCorrectSize(iStats.getTCPRxSegmentsCount().toByteArray());
            rpcStatData.TCPRxBytesCount            = makeCorrectSize(iStats.getTCPRxBytesCount().toByteArray());
            rpcStatData.TCPReTxTimerExpiredCount           = makeCorrectSize(iStats.getTCPReTxTimerExpiredCount().toByteArray());
            rpcStatData.TCPPersistTimerExpiredCount           = makeCorrectSize(iStats.getTCPPersistTimerExpiredCount().toByteArray());
            rpcStatData.TCPRxPureACKCount          = makeCorrectSize(iStats.getTCPRxPureACKCount().toByteArray());
            rpcStatData.TCPRxDuplicateACKCount     = makeCorrectSize(iStats.getTCPRxDupACKCount().toByteArray());
            rpcStatData.TCPTxPureACKCount          = makeCorrectSize(iStats.getTCPTxPureACKCount().toByteArray());
            rpcStatData.TCPRxErrorSegmentCount     = makeCorrectSize(iStats.getTCPRxErrorSegmentCount().toByteArray());
            rpcStatData.TCPRxOutOfOrderCount       = makeCorrectSize(iStats.getTCPRxOutOfOrderCount().toByteArray());
            rpcStatData.TCPRxWindowUpdateCount     = makeCorrectSize(iStats.getTCPRxWindowUpdateCount().toByteArray());
            rpcStatData.TCPRxWindowProbeCount      = makeCorrectSize(iStats.getTCPRxWindowProbeCount().toByteArray());
            rpcStatData.iSCSITxPDUCount            = makeCorrectSize(iStats.getiSCSITxPDUCount().toByteArray());
            rpcStatData.iSCSITxBytesCount          = makeCorrectSize(iStats.getiSCSITxBytesCount().toByteArray());
            rpcStatData.iSCSIRxPDUCount            = makeCorrectSize(iStats.getiSCSIRxPDUCount().toByteArray());
            rpcStatData.iSCSIRxBytesCount          = makeCorrectSize(iStats.getiSCSIRxBytesCount().toByteArray());
            rpcStatData.iSCSICompleteIOsCount      = makeCorrectSize(iStats.getiSCSICompleteIOsCount().toByteArray());
            rpcStatData.iSCSIUnexpectedIORxCount   = makeCorrectSize(iStats.getiSCSIUnexpectedIORxCount().toByteArray());
            rpcStatData.iSCSIFormatErrorCount      = makeCorrectSize(iStats.getiSCSIFormatErrorCount().toByteArray());
            rpcStatData.iSCSIHeaderDigestCount     = makeCorrectSize(iStats.getiSCSIHeaderDigestCount().toByteArray());
            rpcStatData.iSCSIDataDigestErrorCount  = makeCorrectSize(iStats.getiSCSIDataDigestErrorCount().toByteArray());
            rpcStatData.iSCSISeqErrorCount         = makeCorrectSize(iStats.getiSCSISeqErrorCount().toByteArray());
        }

        // The result is a new object on each call; the model's statistics are only read.
        return rpcStatData;
    }

 // Right-align the bytes into an 8 byte array.
 private static byte[] makeCorrectSize(byte[] oldArray)
 {
     // The RPC counters are fixed 8-byte fields, so the output has length 8 whatever the input
     // length; unused high bytes remain 0.
     byte[] newArray = new byte[8];
     int junk = 0;
     // Copies from the last byte of each array backwards, which right-aligns the value: {0x01,
     // 0x02} becomes {0,0,0,0,0,0,0x01,0x02}. The input must be at most 8 bytes long, because k
     // reaches index 0 exactly when 8 bytes have been copied.
     for (int i = (oldArray.length-1), k = (newArray.length - 1); i >= 0; i--, k--)
     {
         newArray[k] = oldArray[i];
     }

     return newArray;
 }

    /*********************************************************************************************************
        iSCSIStats to STATEntryExtendedV3.  This is the statistics to be returned.
    **********************************************************************************************************/
    public static STATEntryExtendedV3 iSCSIStatsV32StatEntry(iSCSIStats iStats)
    {
        // Same running index as in iSCSIStatsExtended2StatEntry, but over the V3 layout, which has
        // one more counter.
        int i = 0;
        STATEntryExtendedV3 rpcStatData = new STATEntryExtendedV3();

        // For 4052 or 4032 boards take the stats by index in the model's order.
        // Otherwise use the named counters.
        if (HBA.is4052(iStats.getBoardModel()) || HBA.is4032(iStats.getBoardModel()))
        {
            // Take it as an array.
            rpcStatData.MACTxFramesCount           = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MTFC
            rpcStatData.MACTxBytesCount            = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MTPC
            rpcStatData.MACTxMultiCast             = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MTMCAC
            rpcStatData.MACTxBroadcast             = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MTBCAC
            rpcStatData.MACTxPauseFrames           = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MTXONFC
            rpcStatData.MACTxControlFrames         = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MTXOFFFC
            rpcStatData.MACTxDeferrals             = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MTDC
            rpcStatData.MACTxExcessDeferrals       = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MTEDC
            rpcStatData.MACTxLateCollisions        = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MTLC
            rpcStatData.MACTxAborts                = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MTABRTC
            rpcStatData.MACTxSingleCollisions      = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MTCC
            rpcStatData.MACTxMultipleCollisions    = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MTMCC
            rpcStatData.MACTxCollisions            = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MTBCC
            rpcStatData.MACTxFramesDropped         = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MTFDC (Oversize frames)
            rpcStatData.MACTxJumboFrames           = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MTJFC Jumbo frames sent wrt max frame size
            rpcStatData.MACRxFramesCount           = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MRFC
            rpcStatData.MACRxBytesCount            = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MRPC
            rpcStatData.MACRxUnknownControlFrames  = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MRUCFC
            rpcStatData.MACRxPauseFrames           = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MRONFC
            rpcStatData.MACRxControlFrames         = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MROFFCF
            rpcStatData.MACRxDribble               = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MRDBC
            rpcStatData.MACRxFrameLengthError      = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MRFLEC
            rpcStatData.MACRxJabber                = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MRJBBRC
            rpcStatData.MACRxCarrierSenseError     = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MRCSEC
            rpcStatData.MACRxFramesDropped         = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MRFDC
            rpcStatData.MACCRCErrorCount           = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MRFCSC
            rpcStatData.MACEncodingErrorCount      = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MRSEC
            rpcStatData.MACRxLengthErrorCountLarge = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MREOEC
            rpcStatData.MACRxLengthErrorCountSmall = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MRUEC
            rpcStatData.MACRxMulticast             = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MRMCAC
            rpcStatData.MACRxBroadcast             = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // MRBCAC
            rpcStatData.IPTxPacketsCount           = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // ITPC
            rpcStatData.IPTxBytesCount             = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // ITBC
            rpcStatData.IPTxFragmentsCount         = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // ITFC
            rpcStatData.IPRxPacketsCount           = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // IRPC
            rpcStatData.IPRxBytesCount             = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // IRBC
            rpcStatData.IPRxFragmentsCount         = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // IRFC
            rpcStatData.IPDatagramReassemblyCount  = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // IP reassembly completed OK
            // Index 38. Because this field is inserted here, IPRxPacketErrorCount and every later
            // field read one index higher than the matching line in iSCSIStatsExtended2StatEntry;
            // iSCSISeqErrorCount is 67 here against 66 there.
            rpcStatData.IPv6RxPacketCount          = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // IPv6 Rx packets
            rpcStatData.IPRxPacketErrorCount          = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // IPEC
            rpcStatData.IPRxFragmentOverlapCount      = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // IFOC
            rpcStatData.IPRxFragmentOutOfOrderCount   = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // IFOOC
            rpcStatData.IPReassemblyErrorCount     = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // IREC
            rpcStatData.TCPTxSegmentsCount         = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // TTSC
            rpcStatData.TCPTxBytesCount            = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // TTBC
            rpcStatData.TCPRxSegmentsCount         = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // TRSC
            rpcStatData.TCPRxBytesCount            = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // TRBC
            rpcStatData.TCPPersistTimerExpiredCount   = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // TPERC
            rpcStatData.TCPReTxTimerExpiredCount   = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // TTRC
            rpcStatData.TCPRxDuplicateACKCount     = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // TRDAC
            rpcStatData.TCPRxPureACKCount          = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // TRPAC
            rpcStatData.TCPTxDelayedACKCount       = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // TTDAC
            rpcStatData.TCPTxPureACKCount          = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // TTPAC
            rpcStatData.TCPRxErrorSegmentCount     = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // TRESC
            rpcStatData.TCPRxOutOfOrderCount       = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // TROOOSC
            rpcStatData.TCPRxWindowProbeCount      = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // TRWPC
            rpcStatData.TCPRxWindowUpdateCount     = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // TRWUC
            rpcStatData.ECCErrorCorrectionCount    = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // 1 Bit Errors Isolated
            rpcStatData.iSCSITxPDUCount            = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // ISTPC
            rpcStatData.iSCSITxBytesCount          = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // ISTBC
            rpcStatData.iSCSIRxPDUCount            = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // ISRPC
            rpcStatData.iSCSIRxBytesCount          = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // ISRBC
            rpcStatData.iSCSICompleteIOsCount      = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // ISCIC
            rpcStatData.iSCSIUnexpectedIORxCount   = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // ISRUOPC
            rpcStatData.iSCSIFormatErrorCount      = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // ISERC
            rpcStatData.iSCSIHeaderDigestCount     = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // ISDEFC
            rpcStatData.iSCSIDataDigestErrorCount  = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // ISDEDC
            rpcStatData.iSCSISeqErrorCount         = makeCorrectSize(iStats.getStatByIndex(i++).toByteArray());        // ISSNEC
        }
        else
        {
            // The named-getter branch assigns the same fields as the extended version's named
            // branch; IPv6RxPacketCount and the other array-only counters stay at their defaults.
            rpcStatData.MACTxFramesCount           = makeCorrectSize(iStats.getMACTxFramesCount().toByteArray());        // MTFC
            rpcStatData.MACTxBytesCount            = makeCorrectSize(iStats.getMACTxBytesCount().toByteArray());        // MTPC
            rpcStatData.MACRxFramesCount           = makeCorrectSize(iStats.getMACRxFramesCount().toByteArray());        // MRFC
            rpcStatData.MACRxBytesCount            = makeCorrectSize(iStats.getMACRxBytesCount().toByteArray());        // MRPC
            rpcStatData.MACCRCErrorCount           = makeCorrectSize(iStats.getMACCRCErrorCount().toByteArray());        // MRFCSC
            rpcStatData.MACEncodingErrorCount      = makeCorrectSize(iStats.getMACEncodingErrorCount().toByteArray());        // MRSEC
            rpcStatData.IPTxPacketsCount           = makeCorrectSize(iStats.getIPTxPacketsCount().toByteArray());        // ITPC
            rpcStatData.IPTxBytesCount             = makeCorrectSize(iStats.getIPTxBytesCount().toByteArray());        // ITBC
            rpcStatData.IPTxFragmentsCount         = makeCorrectSize(iStats.getIPTxFragmentsCount().toByteArray());        // ITFC
            rpcStatData.IPRxPacketsCount           = makeCorrectSize(iStats.getIPRxPacketsCount().toByteArray());        // IRPC
            rpcStatData.IPRxBytesCount             = makeCorrectSize(iStats.getIPRxBytesCount().toByteArray());        // IRBC
            rpcStatData.IPRxFragmentsCount         = makeCorrectSize(iStats.getIPRxFragmentsCount().toByteArray());        // IRFC
            rpcStatData.IPDatagramReassemblyCount  = makeCorrectSize(iStats.getIPDatagramReassemblyCount().toByteArray());       // IP reassembly completed OK
            rpcStatData.IPRxPacketErrorCount       = makeCorrectSize(iStats.getIPRxPacketErrorCount().toByteArray());
            // The model's reassembly-timeout counter feeds IPFragmentReassemblyTimeout, a field
            // the array branch above does not set.
            rpcStatData.IPFragmentReassemblyTimeout       = makeCorrectSize(iStats.getIPDatagramReassemTimeoutCount().toByteArray());
            rpcStatData.IPRxFragmentOutOfOrderCount    = makeCorrectSize(iStats.getIPFragRxOutOfOrderCount().toByteArray());
            rpcStatData.IPRxFragmentOverlapCount          = makeCorrectSize(iStats.getIPFragRxOverlappedCount().toByteArray());
            rpcStatData.TCPTxSegmentsCount         = makeCorrectSize(iStats.getTCPTxSegmentsCount().toByteArray());
            rpcStatData.TCPTxBytesCount            = makeCorrectSize(iStats.getTCPTxBytesCount().toByteArray());
            rpcStatData.TCPRxSegmentsCount         = makeCorrectSize(iStats.getTCPRxSegmentsCount().toByteArray());
            rpcStatData.TCPRxBytesCount            = makeCorrectSize(iStats.getTCPRxBytesCount().toByteArray());
            rpcStatData.TCPReTxTimerExpiredCount           = makeCorrectSize(iStats.getTCPReTxTimerExpiredCount().toByteArray());
            rpcStatData.TCPPersistTimerExpiredCount           = makeCorrectSize(iStats.getTCPPersistTimerExpiredCount().toByteArray());
            rpcStatData.TCPRxPureACKCount          = makeCorrectSize(iStats.getTCPRxPureACKCount().toByteArray());
            rpcStatData.TCPRxDuplicateACKCount     = makeCorrectSize(iStats.getTCPRxDupACKCount().toByteArray());
            rpcStatData.TCPTxPureACKCount          = makeCorrectSize(iStats.getTCPTxPureACKCount().toByteArray());
            rpcStatData.TCPRxErrorSegmentCount     = makeCorrectSize(iStats.getTCPRxErrorSegmentCount().toByteArray());
            rpcStatData.TCPRxOutOfOrderCount       = makeCorrectSize(iStats.getTCPRxOutOfOrderCount().toByteArray());
            rpcStatData.TCPRxWindowUpdateCount     = makeCorrectSize(iStats.getTCPRxWindowUpdateCount().toByteArray());
            rpcStatData.TCPRxWindowProbeCount      = makeCorrectSize(iStats.getTCPRxWindowProbeCount().toByteArray());
            rpcStatData.iSCSITxPDUCount            = makeCorrectSize(iStats.getiSCSITxPDUCount().toByteArray());
            rpcStatData.iSCSITxBytesCount          = makeCorrectSize(iStats.getiSCSITxBytesCount().toByteArray());
            rpcStatData.iSCSIRxPDUCount            = makeCorrectSize(iStats.getiSCSIRxPDUCount().toByteArray());
            rpcStatData.iSCSIRxBytesCount          = makeCorrectSize(iStats.getiSCSIRxBytesCount().toByteArray());
            rpcStatData.iSCSICompleteIOsCount      = makeCorrectSize(iStats.getiSCSICompleteIOsCount().toByteArray());
            rpcStatData.iSCSIUnexpectedIORxCount   = makeCorrectSize(iStats.getiSCSIUnexpectedIORxCount().toByteArray());
            rpcStatData.iSCSIFormatErrorCount      = makeCorrectSize(iStats.getiSCSIFormatErrorCount().toByteArray());
            rpcStatData.iSCSIHeaderDigestCount     = makeCorrectSize(iStats.getiSCSIHeaderDigestCount().toByteArray());
            rpcStatData.iSCSIDataDigestErrorCount  = makeCorrectSize(iStats.getiSCSIDataDigestErrorCount().toByteArray());
            rpcStatData.iSCSISeqErrorCount         = makeCorrectSize(iStats.getiSCSISeqErrorCount().toByteArray());
        }

        // This V3 structure is what the statistics query returns; the extended one serves the
        // send-command path, per the method headers.
        return rpcStatData;
    }

    /*********************************************************************************************************
        HBA to AdapterEntryV3  (Used in the generic device list to return items to agent.)
    **********************************************************************************************************/
    public static AdapterEntryV3 RPC_HBAV32AdapterEntry(HBA hba, boolean setiSCSIDefault, RpcDataTranforms xforms)
    {
        // Remains null for a null HBA, so callers can pass a possibly missing adapter and test the
        // result.
        AdapterEntryV3 adapter = null;

        // Create a new adapter entry and fill it from the HBA.
        if (hba != null)
        {
            // Allocates the target structure and delegates all filling to the overload that takes
            // an existing AdapterEntryV3.
            adapter = new AdapterEntryV3();
            RPC_HBAV32AdapterEntry(hba, adapter, setiSCSIDefault, xforms);
       }


        return adapter;
    }

    /*********************************************************************************************************
        HBA copy to AdapterEntryV3 fill in.
    **********************************************************************************************************/
    public static AdapterEntryV3 RPC_HBAV32AdapterEntry(HBA hba, AdapterEntryV3 adapter, boolean setiSCSIDefault,
        RpcDataTranforms xforms)
    {
        // The generic transform runs first. The lines below then overwrite specific bits and
        // fields it may have set, so moving this call after them would undo those overrides.
        xforms.RPC_HBAV32AdapterEntry(hba, adapter, setiSCSIDefault);

        // These items must be added manually for the adapter.
        if (hba.getBootInfo().getBootCodeValid())
        {
            // BIOS validity mirrors the HBA's boot-code-valid flag as 1 or 0; getBootInfo must be
            // non-null here.
            adapter.biosData.wBIOSValid = 1;             // EXT. 1/valid 0/invalid
        }
        else
        {
            adapter.biosData.wBIOSValid = 0;             // EXT. 1/valid 0/invalid
        }

        // 0x4000: flow control
        if (hba.getFlowControlValue())
        {
            // Bit 0x4000 follows the flow-control flag and is explicitly set or cleared so it
            // matches the HBA whatever the transform left.
            adapter.initFW.iOptions |= 0x4000;
        }
        else
        {
            adapter.initFW.iOptions &= ~0x4000;
        }

        // 0x2000: full duplex
        if (hba.getDuplexValue() == 1)
        {
            // Bit 0x2000 is set only when getDuplexValue returns exactly 1; any other value clears
            // it.
            adapter.initFW.iOptions |= 0x2000;
        }
        else
        {
            adapter.initFW.iOptions &= ~0x2000;
        }

        // Link speed: 0x400 1000, 0x200 100, 0x100 otherwise
        if (hba.getLinkSpeed().indexOf("1000") >= 0)
        {
            // "1000" must be tested before "100" because "1000 Mbps" also contains "100"; in this
            // order "1000 Mbps" sets 0x400, "100 Mbps" sets 0x200, and "10 Mbps" falls through to
            // 0x100.
            adapter.initFW.iOptions |= 0x400;
        }
        else if (hba.getLinkSpeed().indexOf("100") >= 0)
        {
            adapter.initFW.iOptions |= 0x200;
        }
        else
        {
            adapter.initFW.iOptions |= 0x100;
        }

        // Bit 0 of iMiscFlags is ORed in, so the adapter is reported as loaded on every call;
        // other bits from the transform are kept.
        adapter.iMiscFlags          |= 1;         // EXT. 1-loaded, 0-not loaded

        // The option ROM version string is fitted to the existing acBIOSVersion array length by
        // string2CharArray.
        adapter.acBIOSVersion       = xforms.string2CharArray(hba.getOptRomVersion(), adapter.acBIOSVersion.length);// EXT. "3.02.01", etc.
        adapter.iTimeOfLastChange   = hba.getLastTimeChanged();                      // EXT.

        // Single adapters are returned unlinked; a list builder sets next itself.
        adapter.next                = null;                                             // EXT. Doubly linked list (or NULL)

        return adapter;
    }


    /*********************************************************************************************************
        Utility IPv6 address string for debug purposes.
        Requires a ipv6 address array of 16 shorts, byte for each term (no stolen bits) in decimal.
    **********************************************************************************************************/
    public static String getIPv6AddressString(short[] v6Address)
    {
        
        // Formats only leading or trailing zero runs with "::"; a zero run in the middle is
        // printed field by field.
        StringBuffer buffer = new StringBuffer();
        int length = MAX_ADDRESS_LENGTH;
        // Eight 16-bit fields built from the 16 byte-valued shorts; element 2i supplies the high
        // byte and 2i+1 the low byte.
        int[] IPV6Array = new int[NUM_IPV6_DISPLAY_FIELDS];
        for (int i = 0; i < length; i += 2)
        {
            // Example: v6Address[0]=0xFE, v6Address[1]=0x80 gives (0xFE & 0xff) << 8 + 0x80 =
            // 0xFE80. Only the high byte is masked, so the low-byte element must already be in
            // 0..255.
            IPV6Array[i/2] = ((v6Address[i] & 0xff)<< 8) + v6Address[i+1];
        }
        int stopLead0Index = 0;
        int startTrail0Index = 0;

        // First non-zero field index, or 8 when every field is zero.
        stopLead0Index = findLeadingZeroFields(v6Address);
        // One past the last non-zero field, or 8 when the last field is non-zero or every field is
        // zero.
        startTrail0Index = findTrailingZeroFields(v6Address);

        // Range of fields to output.
        int startIndex = 0;
        int stopIndex = NUM_IPV6_DISPLAY_FIELDS-1;              // Index (0 -> 7)

        // All zero: the scanner returned 8, so the result is "::" and no fields are printed.
        if (stopLead0Index == NUM_IPV6_DISPLAY_FIELDS)
        {                                          // All zeroes
            buffer.append("::");
            return buffer.toString();
        }
        else if (stopLead0Index != 0)
        {
            // Fill in our data shorts starting after any leading zeroes
            buffer.append("::");
            // Leading zeros: printing starts at the first non-zero field after "::". For ::1 the
            // fields are 0,0,0,0,0,0,0,1, lead is 7, the loop prints nothing, and the last-field
            // step gives "::0001".
            startIndex = stopLead0Index;
        }
        else if (startTrail0Index != NUM_IPV6_DISPLAY_FIELDS)
        {
            // Only hit this if there were no leading zeroes.
            stopIndex = startTrail0Index;
        }

        // Output fields for starting block index (or 0) to stopping block (or last field);
        for (int i = startIndex; i < stopIndex; i++)
        {
            // The loop prints fields startIndex..stopIndex-1, each zero-padded to 4 hex digits and
            // followed by ':'; the last field is handled separately below.
            int thisValue = IPV6Array[i];
            if (thisValue < 0x1000)
            {
                // Padding keeps every field 4 digits wide, so 0xDB8 prints as "0DB8".
                buffer.append(getIPV6FieldLeadZeros(thisValue));
            }
            buffer.append(Integer.toHexString(thisValue));
            buffer.append(":");
        }

        // If there are trailing zeroes, end with a second colon, otherwise write out the last field.
        if ((stopLead0Index == 0) && (startTrail0Index != NUM_IPV6_DISPLAY_FIELDS))
        {
            // Trailing zeros: after "2001:0db8:" the extra ':' gives "2001:0db8::" (upper-cased at
            // the end), with the last field left out.
            buffer.append(":");
        }
        else
        {
            // Write out the last block.
            if (v6Address[NUM_IPV6_DISPLAY_FIELDS-1] < 0x1000)
            {
                // Without leading or trailing zero runs, for example fe80:0:0:0:0:0:0:1, the loop
                // prints seven padded fields and this step adds "0001", giving
                // "FE80:0000:0000:0000:0000:0000:0000:0001".
                buffer.append(getIPV6FieldLeadZeros(IPV6Array[NUM_IPV6_DISPLAY_FIELDS-1]));
            }
            buffer.append(Integer.toHexString(IPV6Array[NUM_IPV6_DISPLAY_FIELDS-1]));
        }

        // Integer.toHexString yields lower case, so the final toUpperCase makes every hex digit
        // upper case.
        return buffer.toString().toUpperCase();
    }

    private static int findLeadingZeroFields(short[] v6Address)
    {
        // Default 8 is the "all fields zero" result, which getIPv6AddressString turns into "::".
        int stopLeadingIndex = MAX_ADDRESS_LENGTH/2;
        for (int ii=0; ii < MAX_ADDRESS_LENGTH; ii+=2)
        {
            // A field counts as zero only if both of its byte elements are zero; the field index
            // is ii/2, so a first non-zero byte pair at elements 4 and 5 gives 2.
            if ((v6Address[ii] != 0) || (v6Address[ii + 1] != 0))
            {
                // Found first non-zero term.
                stopLeadingIndex = ii/2;
                break;
            }
        }
        // Result range is 0..8; 0 means the address does not start with a zero field.
        return stopLeadingIndex;
    }

    private static int findTrailingZeroFields(short[] v6Address)
    {
        // Default 8 covers both an all-zero address and one whose last field is non-zero, because
        // in both cases no trailing run shortens the output.
        int stopTrailingIndex = MAX_ADDRESS_LENGTH/2;
        // Scans pairs from the end. The first non-zero pair found at elements ii and ii+1 gives
        // ii/2 + 1; for 2001:db8:: the pair at elements 2 and 3 gives 2.
        for (int ii=MAX_ADDRESS_LENGTH-2; ii >= 0; ii-=2)
        {
            if ((v6Address[ii] != 0) || (v6Address[ii+1] != 0))
            {
                // Found last non-zero pair
                stopTrailingIndex = (ii/2) + 1;
                break;
            }
        }

        // Result range is 1..8.
        return stopTrailingIndex;
    }

    /**
     * Returns the zeros needed to widen a 16-bit value to 4 hex digits: 0x5 gives "000", 0xAB
     * gives "00", 0xABC gives "0", and 0x1000 or more gives "".
     */
    private static String getIPV6FieldLeadZeros(int value)
    {
        String returnValue = "";

        // The thresholds 16, 256 and 4096 are the smallest values with 2, 3 and 4 hex digits.
        if (value < 16)
        {
            returnValue = "000";
        }
        else if (value < 256)
        {
            returnValue = "00";
        }
        else if (value < 4096)
        {
            returnValue = "0";
        }

        return returnValue;
    }

    /*********************************************************************************************************
        Return property or specified default if it was not found.
    **********************************************************************************************************/

    public String getProperty(String propString, String defaultString)
    {
        String thisProperty;
        // The default is returned only when the key is absent; a key present with an empty value
        // returns "".
        thisProperty = m_VirtualAgentProps.getProperty(propString, defaultString);
        return thisProperty;
    }
    
    /**
     * Reads a decimal integer. Both a missing key and an unparsable value give defaultValue: a
     * missing key returns the default as a string that parses back, and "0x10" throws
     * NumberFormatException, which is printed.
     */
    public int getPropertyInt(String propString, int defaultValue)
    {
        int externalInt = defaultValue;

        try
        {
            externalInt = Integer.parseInt(m_VirtualAgentProps.getProperty(propString, Integer.toString(defaultValue)));
        }
        catch (NumberFormatException ne)
        {
            System.out.println("utils: getPropertyInt NumberFormatException: " + ne.getMessage());
        }
        catch (Exception e)
        {
            System.out.println("utils: getPropertyInt Exception: " + e.getMessage());
        }
        // externalInt is replaced only after a successful parse, so any exception leaves the
        // default.
        return externalInt;
    }

    /*********************************************************************************************************
        Return property as integer from hex, return default if it was not found
    **********************************************************************************************************/
    public int getPropertyHexInt(String propString, int defaultValue)
    {
        // Reads a hexadecimal integer with no "0x" prefix: "ff" gives 255, "0xff" fails and
        // returns the default.
        int externalInt = defaultValue;

        try
        {
            String value = m_VirtualAgentProps.getProperty(propString);
            // A missing key skips parsing rather than parsing a default string. Integer.parseInt
            // with radix 16 rejects values above 7fffffff, such as "ffffffff", so those also
            // return the default; getPropertyHexLong accepts them.
            if (value != null)
                externalInt = Integer.parseInt(value, 16);
        }
        catch (NumberFormatException ne)
        {
            System.out.println("utils: getPropertyInt NumberFormatException: " + ne.getMessage());
        }
        catch (Exception e)
        {
            System.out.println("utils: getPropertyInt Exception: " + e.getMessage());
        }
        return externalInt;
    }

    /*********************************************************************************************************
        Return property as long from hex, return default if it was not found
    **********************************************************************************************************/
    public long getPropertyHexLong(String propString, long defaultValue)
    {
        // Same hexadecimal rules as getPropertyHexInt, with the range of a signed long.
        long externalLong = defaultValue;

        try
        {
            String value = m_VirtualAgentProps.getProperty(propString);
            if (value != null)
                externalLong = Long.parseLong(value, 16);
        }
        catch (NumberFormatException ne)
        {
            System.out.println("utils: getPropertyInt NumberFormatException: " + ne.getMessage());
        }
        catch (Exception e)
        {
            System.out.println("utils: getPropertyInt Exception: " + e.getMessage());
        }
        return externalLong;
    }

    /*********************************************************************************************************
        Set the property.  Commits and stores it when properties are persisted.
    **********************************************************************************************************/
    public void setProperty(String key, String propertyString)
    {
        // Whether this write reaches disk depends on the flag from the constructor, unlike
        // removeProperty(key), which never commits.
        setProperty(key, propertyString, m_PersistProperties);
    }
    
    /**
     * With commit true, the whole table is rewritten to the loaded file and then to
     * sortedProperties.txt, so each committing call costs two full file writes.
     */
    public void setProperty(String key, String propertyString, boolean commit)
    {
        // The in-memory change happens before any I/O, so a failed store still leaves the new
        // value readable through getProperty.
        m_VirtualAgentProps.setProperty(key, propertyString);
        
        if (commit)
        {
            try 
            {
                // FileOutputStream truncates the target, and Properties.store writes every key.
                // Removals made earlier with removeProperty(key) disappear from disk at this point
                // too.
                bout = new BufferedOutputStream(new FileOutputStream(m_VirtualAgentPropsPath));
                m_VirtualAgentProps.store(bout, "Properties File for Virtual Agent");
                bout.close();

                // The sorted copy is written only after a successful store, because an IOException
                // above skips this call.
                createSortedPropsFile();

            }
            catch(IOException exc)
            {
                System.out.println("Exception during properties store: " + exc.getMessage());
            }
        }
    }


    /**
     * Writes "name = value" lines in sorted key order to sortedProperties.txt in the working
     * directory, alongside the real properties file.
     */
    private void createSortedPropsFile()
    {
        PrintWriter output = null;

        try
        {
            output = new PrintWriter(new BufferedWriter(new FileWriter("sortedProperties.txt")));
            Enumeration propNames = m_VirtualAgentProps.propertyNames();
            Vector namesVector = new Vector();
            String thisName;
            String thisValue;
            
            // Iterate through the Enumeration
            try
            {
                // The loop ends only when nextElement throws NoSuchElementException after the last
                // name. The sort and write steps live in that catch block and run on that exit.
                while (true)
                {
                    thisName = (String) propNames.nextElement();
                    namesVector.add(thisName);
                } 
            }
            catch(NoSuchElementException exc)
            {
                // Vector of String keys sorted by natural order; "b.10" sorts before "b.2" because
                // the comparison is by character, not by number.
                Collections.sort(namesVector);
                for (int i=0; i < namesVector.size(); i++)
                {
                    thisName = (String) namesVector.get(i);
                    // getProperty is read again per key; "None" appears only if a key vanished
                    // between enumeration and lookup.
                    thisValue = getProperty(thisName, "None");
                    output.println(thisName + " = " + thisValue);
                }

                // Closing happens inside the catch, so the file is flushed only on the normal end
                // of enumeration.
                output.close();
            }
        }
        catch(IOException exc)
        {
            System.out.println("IOException in creating sorted props file.");
        }
    }


    /*********************************************************************************************************
        Remove the property.  Commit will be performed if specified.
    **********************************************************************************************************/
    public void removeProperty(String key)
    {
        // Removes from memory only; the key stays on disk until a later committing setProperty
        // rewrites the file.
        removeProperty(key, false);
    }

    public void removeProperty(String key, boolean commit)
    {
        // Removing a key that does not exist is a no-op for Properties, so callers can remove
        // unconditionally.
        m_VirtualAgentProps.remove(key);
        
        if (commit)
        {
            try 
            {
                // Unlike setProperty's commit, this store does not refresh sortedProperties.txt.
                bout = new BufferedOutputStream(new FileOutputStream(m_VirtualAgentPropsPath));
                m_VirtualAgentProps.store(bout, "Properties File for Virtual Agent");
                bout.close();
            }
            catch(IOException exc)
            {
                System.out.println("Exception during properties store: " + exc.getMessage());
            }
        }
    }

    /*********************************************************************************************************
        Utility to create a single LUN for a target from the properties under propsBaseLun.
    **********************************************************************************************************/
    public LUN createLUNLevelData(Target device, int instance, String propsBaseLun)
    {
        // Null is returned when the target has no usable iSCSI name.
        LUN lun = null;

        // A name that is null or only whitespace means the target is not configured, so no LUN is
        // built.
        if ((device.getNodeInfo().getiSCSIName() != null) && (device.getNodeInfo().getiSCSIName().trim().length() > 0))
        {
            lun = new LUN(instance);
            // Defaults apply per key when missing or non-numeric: 2048 bytes per block and
            // 10000000 for the logical block address.
            lun.setBytesPerBlock(getPropertyInt(propsBaseLun + "BytesPerBlock", 2048));
            lun.setLogicalBlockAddress(getPropertyInt(propsBaseLun
                + "LogicalBlockAddress", 10000000));
            lun.getTargetInfo().setBus(device.getTargetInfo().getBus());
            lun.getTargetInfo().setLUN(instance);
            // The LUN's target ID is the device's DDB target ID, while bus comes from the device's
            // target info and LUN number from the instance argument.
            lun.getTargetInfo().setTargetID(device.getddbTargetID());
            lun.getSCSIInqInfo().setProductID(getProperty(propsBaseLun
                + "ProductID", "LUN Product"));
                lun.getSCSIInqInfo().setRevision(getProperty(propsBaseLun + "Revision",
                "0004"));
            // The default serial is built by string concatenation, not arithmetic: device instance
            // 2 and LUN 5 give "382923825".
            lun.getSCSIInqInfo().setSerialNumber(getProperty(propsBaseLun
                + "SerialNumber", "3829238" + device.getInstance() + instance));
            lun.getSCSIInqInfo().setVendorID(getProperty(propsBaseLun
                + "VendorID", "RenneMex"));
        }

        return lun;
    }


    /*********************************************************************************************************
        Delete a target and it's luns
    **********************************************************************************************************/
    public void removeTarget(String targetBase)
    {
        int i = 0;
        String property = "None";

        // targetBase already includes the instance, and each suffix starts with a dot. All
        // removals use removeProperty(key), so nothing is written to disk here.
        removeProperty(targetBase + ".TargetID");
        removeProperty(targetBase + ".NumLuns");
        removeProperty(targetBase + ".State");
        removeProperty(targetBase + ".DDBLink");
        removeProperty(targetBase + ".Alias");
        removeProperty(targetBase + ".iSCSIName");
        removeProperty(targetBase + ".IPAddress.Type");
        removeProperty(targetBase + ".IPAddress");
        removeProperty(targetBase + ".ProductID");
        removeProperty(targetBase + ".Revision");
        removeProperty(targetBase + ".VendorID");

        // LUNs are found by probing BytesPerBlock from index 0 upward; "None" marks a missing LUN.
        property = getProperty(targetBase + ".Lun." + i + ".BytesPerBlock", "None");
        // The scan stops at the first gap, so if Lun.1 is missing, Lun.2 and later keep their
        // keys.
        while (!property.equals("None"))
        {
            // Delete all of the old data for this target.
            removeProperty(targetBase + ".Lun." + i + ".BytesPerBlock");
            removeProperty(targetBase + ".Lun." + i + ".LogicalBlockAddress");
            removeProperty(targetBase + ".Lun." + i + ".ProductID");
            removeProperty(targetBase + ".Lun." + i + ".Revision");
            removeProperty(targetBase + ".Lun." + i + ".SerialNumber");
            removeProperty(targetBase + ".Lun." + i + ".VendorID");
            
            // Each iteration removes all six keys of one LUN before probing the next index.
            i++;
            property = getProperty(targetBase + ".Lun." + i + ".BytesPerBlock", "None");
        }

    }

    /*********************************************************************************************************
        Move a target instance to another instance, and move it's Lun data and control vars.
    **********************************************************************************************************/
    public void moveTarget(String propBase, int oldInstanceID, int newInstanceID)
    {
        int numLuns;
        String property = "65535";
        
        // propBase is joined to the instance number with no separator, so it must end in whatever
        // separator the key scheme uses. A missing value is carried over as "65535".
        property = getProperty(propBase + oldInstanceID + ".TargetID", "65535");

        // Delete to resend over at higher key value and re-instance it all.
        removeProperty(propBase + oldInstanceID + ".TargetID");
        // The move is remove-then-set, so with persistence on, each setProperty stores the file,
        // and the old key is already gone from the table at that point.
        setProperty(propBase + newInstanceID + ".TargetID", property);

        property = getProperty(propBase + oldInstanceID + ".NumLuns", "65535");
        removeProperty(propBase + oldInstanceID + ".NumLuns");
        setProperty(propBase + newInstanceID + ".NumLuns", property);

        property = getProperty(propBase + oldInstanceID + ".State", "65535");
        removeProperty(propBase + oldInstanceID + ".State");
        setProperty(propBase + newInstanceID + ".State", property);

        property = getProperty(propBase + oldInstanceID + ".IPAddress.Type", "65535");
        removeProperty(propBase + oldInstanceID + ".IPAddress.Type");
        setProperty(propBase + newInstanceID + ".IPAddress.Type", property);

        property = getProperty(propBase + oldInstanceID + ".IPAddress", "65535");
        removeProperty(propBase + oldInstanceID + ".IPAddress");
        setProperty(propBase + newInstanceID + ".IPAddress", property);

        property = getProperty(propBase + oldInstanceID + ".iSCSIName", "None");
        // The name, DDB link, alias and inquiry strings move only when the old instance has an
        // iSCSIName; otherwise those keys stay under the old instance number.
        if (!property.equals("None"))
        {
            removeProperty(propBase + oldInstanceID + ".iSCSIName");
            setProperty(propBase + newInstanceID + ".iSCSIName", property);

            // Inside this block, missing strings move as "" while a missing DDB link moves as
            // "65535".
            property = getProperty(propBase + oldInstanceID + ".DDBLink", "65535");
            removeProperty(propBase + oldInstanceID + ".DDBLink");
            setProperty(propBase + newInstanceID + ".DDBLink", property);

            property = getProperty(propBase + oldInstanceID + ".Alias", "");
            removeProperty(propBase + oldInstanceID + ".Alias");
            setProperty(propBase + newInstanceID + ".Alias", property);

            property = getProperty(propBase + oldInstanceID + ".ProductID", "");
            removeProperty(propBase + oldInstanceID + ".ProductID");
            setProperty(propBase + newInstanceID + ".ProductID", property);

            property = getProperty(propBase + oldInstanceID + ".Revision", "");
            removeProperty(propBase + oldInstanceID + ".Revision");
            setProperty(propBase + newInstanceID + ".Revision", property);

            property = getProperty(propBase + oldInstanceID + ".VendorID", "");
            removeProperty(propBase + oldInstanceID + ".VendorID");
            setProperty(propBase + newInstanceID + ".VendorID", property);

        }
        
        // The LUN count has already been moved to the new instance.
        numLuns = getPropertyInt(propBase + newInstanceID + ".NumLuns", 0);
        // NumLuns was already moved above, so this re-read comes from the new instance and the
        // removal of the old key finds nothing to remove.
        removeProperty(propBase + oldInstanceID + ".NumLuns");

        // Writing the parsed value back normalizes it: a moved "65535" placeholder stays 65535,
        // and a non-numeric value becomes "0".
        setProperty(propBase + newInstanceID + ".NumLuns", "" + numLuns);
        // Moves LUNs 0.. upward until numLuns is reached or a LUN lacks BytesPerBlock. With
        // NumLuns 3 but Lun.1 missing, only Lun.0 moves.
        for (int i = 0; (i < numLuns) && !getProperty(propBase + oldInstanceID + ".Lun." + i + ".BytesPerBlock", "None").equals("None"); i++)
        {
            // Move all of the old data for this LUN.
            property = getProperty(propBase + oldInstanceID + ".Lun." + i + ".BytesPerBlock", "65535");
            removeProperty(propBase + oldInstanceID + ".Lun." + i + ".BytesPerBlock");
            setProperty(propBase + newInstanceID + ".Lun." + i + ".BytesPerBlock", property);

            property = getProperty(propBase + oldInstanceID + ".Lun." + i + ".LogicalBlockAddress", "65535");
            removeProperty(propBase + oldInstanceID + ".Lun." + i + ".LogicalBlockAddress");
            setProperty(propBase + newInstanceID + ".Lun." + i + ".LogicalBlockAddress", property);
            
            property = getProperty(propBase + oldInstanceID + ".Lun." + i + ".ProductID", "65535");
            removeProperty(propBase + oldInstanceID + ".Lun." + i + ".ProductID");
            setProperty(propBase + newInstanceID + ".Lun." + i + ".ProductID", property);

            property = getProperty(propBase + oldInstanceID + ".Lun." + i + ".Revision", "65535");
            removeProperty(propBase + oldInstanceID + ".Lun." + i + ".Revision");
            setProperty(propBase + newInstanceID + ".Lun." + i + ".Revision", property);

            property = getProperty(propBase + oldInstanceID + ".Lun." + i + ".SerialNumber", "65535");
            removeProperty(propBase + oldInstanceID + ".Lun." + i + ".SerialNumber");
            setProperty(propBase + newInstanceID + ".Lun." + i + ".SerialNumber", property);

            property = getProperty(propBase + oldInstanceID + ".Lun." + i + ".VendorID", "65535");
            removeProperty(propBase + oldInstanceID + ".Lun." + i + ".VendorID");
            setProperty(propBase + newInstanceID + ".Lun." + i + ".VendorID", property);
        }
    }

    
    /*********************************************************************************************************
        Return the first instance without a TargetID for this property base.
    **********************************************************************************************************/
    public int findLastTargetInstance(String propBase)
    {
        int i = 0;
        String property = "65535";
        
        // The default "65535" doubles as the not-found marker, so a stored TargetID of exactly
        // "65535" also ends the scan.
        property = getProperty(propBase + i + ".TargetID", "65535");
        while (!property.equals("65535"))
        {
            i++;
            property = getProperty(propBase + i + ".TargetID", "65535");
        }

        // Counts the contiguous instances from 0: if instances 0 and 1 exist and 2 does not, the
        // result is 2 even when instance 3 is present.
        return i;
    }


    // Find the first unused dynamic target id, starting at 64.
    public int findNextDynamicTargetID(DevDBEntry[] targets)
    {
        // Dynamic IDs start at 64; with an empty array the result is 64.
        int targetID = 64;
        boolean changed = false;
        do
        {
            changed = false;
            for (int i = 0; i < targets.length; i++)
            {
                // Repeats full passes until one pass finds no collision, so the order of the array
                // does not matter. For IDs {65, 64}, pass one moves 64 to 65, pass two moves 65 to
                // 66, pass three finds none, and the result is 66.
                if (targets[i].getTargetID() == targetID)
                {
                    targetID++;
                    changed = true;
                }
            }
        } while (changed);

        // Returns the smallest ID of 64 or above that no entry uses. The loop ends because
        // targetID only grows and the array is finite.
        return targetID;
    }

    // Find first non-allocated target instance.
    public int findNextTargetInstance(Target[] targets)
    {
        // Same repeated-pass search as findNextDynamicTargetID, starting at instance 0; instances
        // {0, 1, 3} give 2.
        int instance = 0;
        boolean changed = false;

        do
        {
            changed = false;
            for (int i = 0; i < targets.length; i++)
            {
                // Any hit bumps the candidate and forces another full pass, since an earlier
                // element may hold the new value.
                if (targets[i].getInstance() == instance)
                {
                    // Found that taken, go to next, check if used and keep going until we find an open target
                    instance++;
                    changed = true;
                }
            }
        } while (changed);

        // Returns the lowest instance number no target uses; an empty array gives 0.
        return instance;

    }


    /**
     * Writes the adapter's InitFW and default device parameters under propBase + "InitFW." keys.
     * Each call goes through setProperty(key, value), so with persistence on every key triggers a
     * full file store.
     */
    public void saveInitFWParams(String propBase, HBAParametersV3 rpcInitFW)
    {

        // InitFW data
        setProperty(propBase + "InitFW.FWOptions", Integer.toHexString(rpcInitFW.wFWOptions));
        // Option and flag fields use Integer.toHexString without a prefix, for getPropertyHexInt;
        // counts and timers like this one are decimal strings, for getPropertyInt.
        setProperty(propBase + "InitFW.WakeUpThreshold", new String("" + (rpcInitFW.wWakeupThreshold)));
        setProperty(propBase + "InitFW.AddFWOptions", Integer.toHexString(rpcInitFW.wAddFWOptions));
        setProperty(propBase + "InitFW.IPv6AddOptions", Integer.toHexString(rpcInitFW.wIPv6AddFWOptions));
        setProperty(propBase + "InitFW.AbortTimer", new String("" + (rpcInitFW.wAbortTimer)));
        setProperty(propBase + "InitFW.HopLimit", new String("" + (rpcInitFW.wIPv6HopLimit)));
        setProperty(propBase + "InitFW.IPv6NDReachableTimeMSec", new String("" + (rpcInitFW.iIPv6NDReachableTime)));
        setProperty(propBase + "InitFW.IPv6NDRetransTimeMSec", new String("" + (rpcInitFW.iIPv6NDReXmitTime)));
        setProperty(propBase + "InitFW.IPv6NDStaleTimeoutMsec", new String("" + (rpcInitFW.iIPv6NDStaleTimeout)));
        setProperty(propBase + "InitFW.IPv6AddOptions", Integer.toHexString(rpcInitFW.wIPv6AddFWOptions));
        setProperty(propBase + "InitFW.IPv6VLANTagControlInfo", Integer.toHexString(rpcInitFW.wIPv6VLAN_TCI));
        setProperty(propBase + "InitFW.IPv6DadCount", new String("" + (rpcInitFW.wIPv6DADCount)));

        //DeviceEntry data
        setProperty(propBase + "InitFW.DevEntry.ExeThrottle", new String("" + (rpcInitFW.DeviceInfo.iExeThrottle)));
        // The DevEntry.* keys hold the per-device defaults nested in the InitFW structure, using
        // the same hex-for-flags, decimal-for-counts split.
        setProperty(propBase + "InitFW.DevEntry.RetryCount", new String("" + (rpcInitFW.DeviceInfo.wRetryCount)));
        setProperty(propBase + "InitFW.DevEntry.RetryDelay", new String("" + (rpcInitFW.DeviceInfo.wRetryDelay)));
        setProperty(propBase + "InitFW.DevEntry.iSCSIOptions", Integer.toHexString(rpcInitFW.DeviceInfo.wISCSIOptions));
        setProperty(propBase + "InitFW.DevEntry.IPv6IPOptions", Integer.toHexString(rpcInitFW.DeviceInfo.iIPv6IPOptions));
        setProperty(propBase + "InitFW.DevEntry.TCPOptions", Integer.toHexString(rpcInitFW.DeviceInfo.iTCPOptions));
        setProperty(propBase + "InitFW.DevEntry.IPv6TCPOptions", Integer.toHexString(rpcInitFW.DeviceInfo.iIPv6TCPOptions));
        setProperty(propBase + "InitFW.DevEntry.MaxRxDataSegmentLen", new String("" + (rpcInitFW.DeviceInfo.iMaxRxDataSegmentLen)));
        setProperty(propBase + "InitFW.DevEntry.FirstBurstSize", new String("" + (rpcInitFW.DeviceInfo.iFirstBurstSize)));
        setProperty(propBase + "InitFW.DevEntry.DefaultTime2Wait", new String("" + (rpcInitFW.DeviceInfo.iDefaultTime2Wait)));
        setProperty(propBase + "InitFW.DevEntry.DefaultTime2Retain", new String("" + (rpcInitFW.DeviceInfo.iDefaultTime2Retain)));
        setProperty(propBase + "InitFW.DevEntry.MaxOutstandingR2T", new String("" + (rpcInitFW.DeviceInfo.iMaxOutstandingR2T)));
        setProperty(propBase + "InitFW.DevEntry.KeepAliveTO", new String("" + (rpcInitFW.DeviceInfo.iKeepAliveTimeout)));
        setProperty(propBase + "InitFW.DevEntry.MaxBurstSize", new String("" + (rpcInitFW.DeviceInfo.wMaxBurstSize)));
        setProperty(propBase + "InitFW.DevEntry.TaskManagementTimout", new String("" + (rpcInitFW.DeviceInfo.wTaskMngmntTimeout)));
        setProperty(propBase + "InitFW.DevEntry.PortNumber", new String("" + (rpcInitFW.DeviceInfo.iIPv4PortNumber)));
        setProperty(propBase + "InitFW.DevEntry.IPv4TOS", new String("" + (rpcInitFW.DeviceInfo.wIPv4TypeOfService)));
        setProperty(propBase + "InitFW.DevEntry.IPv4TTL", new String("" + (rpcInitFW.DeviceInfo.wIPv4TTL)));
        setProperty(propBase + "InitFW.DevEntry.ZIOCount", new String("" + (rpcInitFW.DeviceInfo.wZIOCount)));
    }


    /**
     * Runs execLine with no separate argument array; see the three-argument overload.
     */
    public int commandExec(String execLine, boolean saveOutput)
    {
        return commandExec(execLine, saveOutput, null);
    }


    /**
     * Returns the process exit code, or -1 if starting or waiting failed. With saveOutput true,
     * stdout replaces the contents of COMMAND_LINE_SAVE_FILE.
     */
    public int commandExec(String execLine, boolean saveOutput, String[] argArray)
    {
        int exitVal = -1;
        try
        {
            String[] cmd;
            // On Windows the line goes through cmd.exe /C, so shell syntax and arguments inside
            // execLine work, and argArray is ignored.
            if (iSCSIConstants.isLocalWindows())
            {
                cmd    = new String[3];
                cmd[0] = "cmd.exe";
                cmd[1] = "/C";
                cmd[2] = execLine;
            }
            else
            {
                // Elsewhere a single-element array makes Runtime.exec treat all of execLine as the
                // program name without splitting it, so callers needing arguments pass argArray,
                // which then replaces execLine entirely.
                if (argArray == null)
                {
                    cmd    = new String[1];
                    cmd[0] = execLine;
                }
                else
                {
                    cmd = argArray;
                }
            }
            
            Runtime rt = Runtime.getRuntime();
            // Runtime.exec starts the process immediately; its stdout and stderr must be read
            // concurrently or it can block once a pipe buffer fills.
            Process proc = rt.exec(cmd);
            
            // Drain the error stream.
            StreamGobbler errorGobbler  = new 
                StreamGobbler(proc.getErrorStream(), "ERROR");            
            
            // Drain the output stream, optionally saving it.
            StreamGobbler outputGobbler = new 
                StreamGobbler(proc.getInputStream(), "OUTPUT", saveOutput);
                
            // any error message?
            errorGobbler.start();
                
            // any output?
            outputGobbler.start();
            // Waiting for the process first and then joining the output reader ensures the saved
            // file is complete and closed before this method returns.
            exitVal = proc.waitFor();
            // Callers can read COMMAND_LINE_SAVE_FILE right after this method returns, because of
            // this join.
            outputGobbler.join();
        }
        catch (Throwable t)
        {
            System.out.println("Error processing command line.");
            t.printStackTrace();
        }

        return(exitVal);
    }


    /**
     * Parses the file saved by a preceding commandExec(..., true) call. It starts after the first
     * line mentioning "Ethernet" and stops at a "Tunnel" line; "" comes back when no matching line
     * was found or the file could not be read.
     */
    public String getIPv6SourceAddress(boolean linkLocal)
    {
        boolean markBegin = false;
        String v6Address = "";
        int startIndex = 0;
        
        // Opens the file that was saved from the last command run.
        try
        {
            // The file name is relative, so this must run in the same working directory as the
            // command that wrote it.
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(COMMAND_LINE_SAVE_FILE));
            InputStreamReader isr = new InputStreamReader(bis);
            BufferedReader br = new BufferedReader(isr);
            
            String line;
            
            while ((line = br.readLine()) != null)
            {
                if (!markBegin)
                {
                    // Lines before the first "Ethernet" line are skipped, so addresses of earlier
                    // adapters in the output are ignored.
                    if (line.indexOf("Ethernet") >= 0)
                    {
                        markBegin = true;
                    }
                    continue;
                }

                // Read to the IP Address only and find the first entry.
                if (line.indexOf("IP Address") >= 0)
                {
                    // A colon separates the label from the value on these lines, so lines without
                    // one are skipped.
                    if (line.indexOf(":") >= 0)
                    {
                        if (linkLocal)
                        {
                            // The search is case-insensitive but the substring comes from the
                            // original line, keeping its case: "IP Address. . . : fe80::1%4"
                            // yields "fe80::1%4".
                            if ((startIndex = line.toLowerCase().indexOf("fe80")) >= 0)
                            {
                                v6Address = line.substring(startIndex);
                                break;
                            }
                        }
                        else
                        {
                            // Not link local, just find an open ipv6 address.
                            if ((startIndex = line.toLowerCase().indexOf(":")) >= 0)
                            {
                                // Takes the text two characters past the first colon, skipping ":
                                // ": the same line yields "fe80::1%4". That colon must be the
                                // label separator.
                                v6Address = line.substring(startIndex + 2);
                                break;
                            }
                        }
                    }
                }
                else if (line.indexOf("Tunnel") >= 0)
                {
                    // Found the entry after the Ethernet entry and no ipv6 entry was found in that time.
                    // Probably no ipv6 entry.
                    break;
                }
            }
            br.close();
       }
        catch(IOException exc)
        {
            System.out.println("IO Exception in getIPv6SourceAddress: " + exc.getMessage());
            exc.printStackTrace();
        }
        
        // Returns "" if no match appeared before a "Tunnel" line or the end of the file.
        return v6Address;
    }

    
    /**
     * Returns the first interface name from the saved command output, skipping indented detail
     * lines and the lo0 loopback; "" when none is found or the file cannot be read.
     */
    public String getLinuxInterface()
    {
        boolean markBegin = false;
        String v6Interface = "";
        int startIndex = 0;
        
        // Opens the file that was saved from the last command run.
        try
        {
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(COMMAND_LINE_SAVE_FILE));
            InputStreamReader isr = new InputStreamReader(bis);
            BufferedReader br = new BufferedReader(isr);
            
            String line;
            
            // Reads to the first non-indented line that is not the lo0 interface.
            while ((line = br.readLine()) != null)
            {

                // Only a leading space counts as indentation, and a line counts as a header only
                // if it is non-empty and does not contain "lo0".
                if ((line.length() > 0) && (line.charAt(0) != ' ') && (line.indexOf("lo0") < 0))
                {
                    // First line in a whole paragraph.  The interface name ("en0", etc.) comes first.
                    v6Interface = line.substring(0, line.indexOf(" "));
                    break;
                }
            }
            // br.close() also closes the underlying file stream, so one close releases all three
            // wrappers.
            br.close();
       }
        catch(IOException exc)
        {
            System.out.println("IO Exception in getLinuxInterface: " + exc.getMessage());
            exc.printStackTrace();
        }
        
        // The name is the text before the first space, so a header such as "eth0      Link encap"
        // gives "eth0"; a matching line must contain a space.
        return v6Interface;
    }

}

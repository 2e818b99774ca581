/*
 * Models one fibre adapter on top of the generic Adapter base: the constructor keeps the raw node
 * name, port name and port ID arrays, and the getters render them as Dash-separated uppercase hex
 * for display and comparison. The two translate methods turn a status bit mask into either a
 * severity level or readable text, and both refresh the loop flag read by isLoopUp. isPersistNew
 * and isBindWWN block until m_bInitialValues is true or about a minute passes, so whatever
 * supplies those settings must also raise that flag. The static helpers convert between
 * eight-element name arrays and their text form.
 */
package com.rennemex.qms.hba;

import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.util.Trace;

import java.util.StringTokenizer;
import java.util.Vector;

/************************************************
 *
 * Adapter info
 *
 ***********************************************/
public class FibreAdapterIW extends Adapter {

    static final long serialVersionUID = 1148094938962700110L;

    /**
     * This adapters Node name
     */
    char[] m_NodeName          = null;

    /**
     * This adapters Port name
     */
    char[] m_PortName          = null;

    /**
     * This port's ID
     */
    char[] m_PortID            = null;

    FibreNVRAM             nvram              = null;

    Host                   m_Host             = null;

    /**
     * Transient, so it is left out when the adapter is serialized; finalize drops this reference
     * along with nvram.
     */
    transient
    Vector                 clients            = new Vector();

    transient Vector featureClients           = new Vector();

    /*
     * This field is to hold loop status for this host
     */
    boolean                bLoopUp            = true;

    /**
     * Set only by the constructor, and only when iSbus is 1; any other value leaves it false.
     */
    boolean                bSBus              = false;

    int                    m_iFlashSequenceNumber = 0;

    private transient AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

    /**
     * Returned by isPersistNew; starts false until setPersistNew changes it.
     */
    boolean m_bInitialPersistNew = false;

    /**
     * Returned by isBindWWN; starts true, so a wait that runs out reports this default unless
     * setBindWWN changed it.
     */
    boolean m_bInitialBindWWN = true;

    /**
     * Gate for the waits in isPersistNew and isBindWWN: while it is false, each of those calls
     * sleeps up to 240 times 250 ms before returning.
     */
    boolean m_bInitialValues = false;


    /**
     * Passes the common adapter data to Adapter and keeps the three identifier arrays by
     * reference, not as copies, so later changes to the caller's arrays show through the name
     * getters; those getters need eight elements in each name array and three in portID.
     */
    public FibreAdapterIW( char[]   NodeName,
                       char[]   PortName,
                       int      iHandle,
                       int      iAdapterNumber,
                       int      iPortNumber,
                       int      iInterruptLevel,
                       int      iBusCount,
                       int      iDeviceCount,
                       int      SCSIID,
                       String   HardwareType,
                       String   SerialNumber,
                       String   FirmwareVersion,
                       String   BIOSVersion,
                       String   DeviceDriverVersion,
                       char[]   portID,
                       int      iSbus,
                       int      iBeaconControl,
                       int      iBusMode)
    {
        super( iHandle,
               iAdapterNumber,
               iPortNumber,
               iInterruptLevel,
               iBusCount,
           iDeviceCount,
               SCSIID,
               HardwareType,
               SerialNumber,
               FirmwareVersion,
               BIOSVersion,
               DeviceDriverVersion,
           iBeaconControl,
           iBusMode);

        Trace.traceAt( Trace.LEVEL_MEM, "in FibreAdapter");

        m_NodeName  = NodeName;
        m_PortName  = PortName;
        m_PortID    = portID;

        // set sBus. 0, PCI: 1, SBus.
        if( iSbus == 1 )
            bSBus = true;

        Trace.traceAt( Trace.LEVEL_MEM, "out FibreAdapterIW created");

        return;
    }

    /**
     * Each of the four option-version getters returns the n_a string; this class reports none of
     * those versions.
     */
    public String getOptionBIOSVersion()
    {
        return HBAConstants.getString("n_a");
    }

    public String getOptionFCodeVersion()
    {
        return HBAConstants.getString("n_a");
    }

    public String getOptionEFIVersion()
    {
        return HBAConstants.getString("n_a");
    }

    public String getOptionFWVersion()
    {
        return HBAConstants.getString("n_a");
    }

     /**
      * Reports the inherited bus-count field as the connection mode, while getTruePortSpeed
      * reports the inherited bus-mode field.
      */
     public int getTrueConnectionMode()
     {

         return m_iBusCount;
     }

    public int getTruePortSpeed()
    {
        return m_iBusMode;
    }

     public boolean isSBus() {

         return bSBus;
     }

    /**
     * Checks names only: true when the other adapter is a fibre adapter and both its formatted
     * node and port names match ignoring case; serial number and versions are not compared, unlike
     * equals.
     */
    public boolean basicEquals(Adapter adapter)
    {
        FibreAdapterIW fibreAdapterNew = null;

        if(adapter.isFibreAdapter()) {
            fibreAdapterNew = (FibreAdapterIW) adapter;

            if((this.getNodeName().equalsIgnoreCase(fibreAdapterNew.getNodeName())) &&
               (this.getPortName().equalsIgnoreCase(fibreAdapterNew.getPortName())))
            {
                return true;
            } else {

                return false;
            }
        } else {

            return false;
        }
    }

    /**
     * Stricter than basicEquals: besides node and port names, serial number, driver, BIOS and
     * firmware versions and the port ID must all match ignoring case; a non-fibre adapter is
     * logged and treated as unequal.
     */
    public boolean equals(Object obj) {
        FibreAdapterIW fibreAdapterNew = null;

        if(((Adapter)obj).isFibreAdapter()) {
            fibreAdapterNew = (FibreAdapterIW) obj;

            if( (this.getNodeName().equalsIgnoreCase(fibreAdapterNew.getNodeName())) &&
                (this.getPortName().equalsIgnoreCase(fibreAdapterNew.getPortName())) &&
                (this.getSerialNumber().equalsIgnoreCase(fibreAdapterNew.getSerialNumber())) &&
                (this.getDeviceDriverVersion().equalsIgnoreCase(fibreAdapterNew.getDeviceDriverVersion())) &&
                (this.getBIOSVersion().equalsIgnoreCase(fibreAdapterNew.getBIOSVersion())) &&
                (this.getFirmwareVersion().equalsIgnoreCase(fibreAdapterNew.getFirmwareVersion())) &&
                (this.getPortID().equalsIgnoreCase(fibreAdapterNew.getPortID())) ) {
                return true;
            } else {
                return false;
            }

        } else {
            Trace.warn("Not a fibre adapter");
            return false;
        }
    }

    public int getSubSystemDeviceID() {
        return m_iSubSystemDeviceID;
    }

    public void setSubSystemDeviceID(int iSubSystemDeviceID) {
        m_iSubSystemDeviceID = iSubSystemDeviceID;
    }

    public int getSubSystemVendorID() {
        return m_iSubSystemVendorID;
    }

    public void setSubSystemVendorID(int iSubSystemVendorID) {
        m_iSubSystemVendorID = iSubSystemVendorID;
    }

    /**
     * Drops references to the name arrays, the NVRAM object and the client list before handing
     * over to Adapter's finalize.
     */
    protected void finalize() throws Throwable {

        Trace.traceAt( Trace.LEVEL_MEM,
                     "in FibreAdapterIW.finalize()");

        m_NodeName  = null;
        m_PortName  = null;
        m_PortID    = null;

        nvram       = null;
        clients     = null;

        super.finalize();

        Trace.traceAt( Trace.LEVEL_MEM,
                     "out FibreAdapterIW.finalize()");

        return;
    }

    // Accessors
    public int getFlashSequenceNumber()
    {
        return m_iFlashSequenceNumber;
    }

    public void setFlashSequenceNumber(int iFlashSequenceNumber)
    {

        m_iFlashSequenceNumber = iFlashSequenceNumber;
    }

    /**
     * Formats eight chars as eight two-digit hex groups joined by the Dash string and uppercased.
     * Each char is masked to its low 8 bits, so 0x1A5 becomes a5; a single digit such as 0x0A
     * gives a, which gets the Zero string in front. The array needs at least eight elements or
     * indexing throws ArrayIndexOutOfBoundsException; extra elements are ignored.
     */
    public static String getWWNString(char[] packedWWN) {
        String formattedString = null;
        String index0 = null;
        String index1 = null;
        String index2 = null;
        String index3 = null;
        String index4 = null;
        String index5 = null;
        String index6 = null;
        String index7 = null;

        index0 = Integer.toHexString( packedWWN[0]&0xFF );

        index1 = Integer.toHexString( packedWWN[1]&0xFF );

        index2 = Integer.toHexString( packedWWN[2]&0xFF );

        index3 = Integer.toHexString( packedWWN[3]&0xFF );

        index4 = Integer.toHexString( packedWWN[4]&0xFF );

        index5 = Integer.toHexString( packedWWN[5]&0xFF );

        index6 = Integer.toHexString( packedWWN[6]&0xFF );

        index7 = Integer.toHexString( packedWWN[7]&0xFF );

        // Pads one-digit groups so every group has the same width.
        if ( index0.length() == 1 ) {
            index0 = new StringBuffer().append(HBAConstants.getString("Zero")).append(index0).toString();
        }
        if ( index1.length() == 1 ) {
            index1 = new StringBuffer().append(HBAConstants.getString("Zero")).append(index1).toString();
        }
        if ( index2.length() == 1 ) {
            index2 = new StringBuffer().append(HBAConstants.getString("Zero")).append(index2).toString();
        }
        if ( index3.length() == 1 ) {
            index3 = new StringBuffer().append(HBAConstants.getString("Zero")).append(index3).toString();
        }
        if ( index4.length() == 1 ) {
            index4 = new StringBuffer().append(HBAConstants.getString("Zero")).append(index4).toString();
        }
        if ( index5.length() == 1 ) {
            index5 = new StringBuffer().append(HBAConstants.getString("Zero")).append(index5).toString();
        }
        if ( index6.length() == 1 ) {
            index6 = new StringBuffer().append(HBAConstants.getString("Zero")).append(index6).toString();
        }
        if ( index7.length() == 1 ) {
            index7 = new StringBuffer().append(HBAConstants.getString("Zero")).append(index7).toString();
        }

        // Puts the Dash string between neighbouring groups only, so there are seven separators and
        // no leading or trailing one.
        formattedString = new StringBuffer().append(index0).append(HBAConstants.getString("Dash")).append(index1).append(HBAConstants.getString("Dash")).
                  append(index2).append(HBAConstants.getString("Dash")).append(index3).append(HBAConstants.getString("Dash")).
                  append(index4).append(HBAConstants.getString("Dash")).append(index5).append(HBAConstants.getString("Dash")).
                  append(index6).append(HBAConstants.getString("Dash")).append(index7).toString();

        // Uppercasing happens once at the end, turning a5 into A5; equals and basicEquals still
        // compare ignoring case.
        formattedString = formattedString.toUpperCase();

        return formattedString;
    }

    /**
     * Same formatting as getWWNString applied to the first three elements of the stored port ID,
     * giving three hex groups; m_PortID must hold at least three.
     */
    public String getPortID() {
        String formattedString = null;
        String index0 = null;
        String index1 = null;
        String index2 = null;

        index0 = Integer.toHexString( m_PortID[0]&0xFF );

        index1 = Integer.toHexString( m_PortID[1]&0xFF );

        index2 = Integer.toHexString( m_PortID[2]&0xFF );

        if ( index0.length() == 1 )
            index0 = new StringBuffer().append(HBAConstants.getString("Zero")).append(index0).toString();
        if ( index1.length() == 1 )
            index1 = new StringBuffer().append(HBAConstants.getString("Zero")).append(index1).toString();
        if ( index2.length() == 1 )
            index2 = new StringBuffer().append(HBAConstants.getString("Zero")).append(index2).toString();

        formattedString = new StringBuffer().append(index0).append(HBAConstants.getString("Dash")).append(index1).append(HBAConstants.getString("Dash")).
                  append(index2).toString();

        formattedString = formattedString.toUpperCase();

        return formattedString;
    }

    /**
     * Reverse of getWWNString: splits the text on any character of the Dash string and parses each
     * of the first eight tokens as hex into one char. Fewer than eight tokens throws
     * NoSuchElementException, a non-hex token throws NumberFormatException, and tokens after the
     * eighth are ignored; StringTokenizer merges adjacent delimiters, so 20--00 yields the two
     * tokens 20 and 00.
     */
    public static char[] getPackedWWN(String WWNString) {
        char[] packedWWN = new char[8];
        int    i         = 0;
        String delims    = HBAConstants.getString("Dash");
        StringTokenizer tokenizer = new StringTokenizer(WWNString, delims);
        String digit     = null;

        for (i = 0;
             i < 8;
             i++) {
            digit = tokenizer.nextToken(delims);
            // A token above FF is kept whole, since char holds 16 bits, so 1A5 stores 0x1A5;
            // getWWNString would mask it back to A5.
            packedWWN[i] = (char) Integer.parseInt(digit,
                                                   16);
        }

        return(packedWWN);
    }

    /**
     * Formats the stored node name exactly as getWWNString does; the steps are written out again
     * here and in getPortName, so a format change must be made in all three places.
     */
    public String getNodeName()
    {
        String formattedString = null;
        String index0 = null;
        String index1 = null;
        String index2 = null;
        String index3 = null;
        String index4 = null;
        String index5 = null;
        String index6 = null;
        String index7 = null;

        index0 = Integer.toHexString( m_NodeName[0]&0xFF );

        index1 = Integer.toHexString( m_NodeName[1]&0xFF );

        index2 = Integer.toHexString( m_NodeName[2]&0xFF );

        index3 = Integer.toHexString( m_NodeName[3]&0xFF );

        index4 = Integer.toHexString( m_NodeName[4]&0xFF );

        index5 = Integer.toHexString( m_NodeName[5]&0xFF );

        index6 = Integer.toHexString( m_NodeName[6]&0xFF );

        index7 = Integer.toHexString( m_NodeName[7]&0xFF );

        if ( index0.length() == 1 ) {
            index0 = new StringBuffer().append(HBAConstants.getString("Zero")).append(index0).toString();
        }
        if ( index1.length() == 1 ) {
            index1 = new StringBuffer().append(HBAConstants.getString("Zero")).append(index1).toString();
        }
        if ( index2.length() == 1 ) {
            index2 = new StringBuffer().append(HBAConstants.getString("Zero")).append(index2).toString();
        }
        if ( index3.length() == 1 ) {
            index3 = new StringBuffer().append(HBAConstants.getString("Zero")).append(index3).toString();
        }
        if ( index4.length() == 1 ) {
            index4 = new StringBuffer().append(HBAConstants.getString("Zero")).append(index4).toString();
        }
        if ( index5.length() == 1 ) {
            index5 = new StringBuffer().append(HBAConstants.getString("Zero")).append(index5).toString();
        }
        if ( index6.length() == 1 ) {
            index6 = new StringBuffer().append(HBAConstants.getString("Zero")).append(index6).toString();
        }
        if ( index7.length() == 1 ) {
            index7 = new StringBuffer().append(HBAConstants.getString("Zero")).append(index7).toString();
        }

        formattedString = new StringBuffer().append(index0).append(HBAConstants.getString("Dash")).append(index1).append(HBAConstants.getString("Dash")).
                  append(index2).append(HBAConstants.getString("Dash")).append(index3).append(HBAConstants.getString("Dash")).
                  append(index4).append(HBAConstants.getString("Dash")).append(index5).append(HBAConstants.getString("Dash")).
                  append(index6).append(HBAConstants.getString("Dash")).append(index7).toString();

        formattedString = formattedString.toUpperCase();
        return formattedString;
    }

    /**
     * Same eight-group format applied to the stored port name; basicEquals and equals compare
     * adapters through this string.
     */
    public String getPortName()
    {
        String formattedString = null;
        String index0 = null;
        String index1 = null;
        String index2 = null;
        String index3 = null;
        String index4 = null;
        String index5 = null;
        String index6 = null;
        String index7 = null;

        index0 = Integer.toHexString( m_PortName[0]&0xFF );

        index1 = Integer.toHexString( m_PortName[1]&0xFF );

        index2 = Integer.toHexString( m_PortName[2]&0xFF );

        index3 = Integer.toHexString( m_PortName[3]&0xFF );

        index4 = Integer.toHexString( m_PortName[4]&0xFF );

        index5 = Integer.toHexString( m_PortName[5]&0xFF );

        index6 = Integer.toHexString( m_PortName[6]&0xFF );

        index7 = Integer.toHexString( m_PortName[7]&0xFF );

        if ( index0.length() == 1 ) {
            index0 = new StringBuffer().append(HBAConstants.getString("Zero")).append(index0).toString();
        }
        if ( index1.length() == 1 ) {
            index1 = new StringBuffer().append(HBAConstants.getString("Zero")).append(index1).toString();
        }
        if ( index2.length() == 1 ) {
            index2 = new StringBuffer().append(HBAConstants.getString("Zero")).append(index2).toString();
        }
        if ( index3.length() == 1 ) {
            index3 = new StringBuffer().append(HBAConstants.getString("Zero")).append(index3).toString();
        }
        if ( index4.length() == 1 ) {
            index4 = new StringBuffer().append(HBAConstants.getString("Zero")).append(index4).toString();
        }
        if ( index5.length() == 1 ) {
            index5 = new StringBuffer().append(HBAConstants.getString("Zero")).append(index5).toString();
        }
        if ( index6.length() == 1 ) {
            index6 = new StringBuffer().append(HBAConstants.getString("Zero")).append(index6).toString();
        }
        if ( index7.length() == 1 ) {
            index7 = new StringBuffer().append(HBAConstants.getString("Zero")).append(index7).toString();
        }

        formattedString = new StringBuffer().append(index0).append(HBAConstants.getString("Dash")).append(index1).append(HBAConstants.getString("Dash")).
                  append(index2).append(HBAConstants.getString("Dash")).append(index3).append(HBAConstants.getString("Dash")).
                  append(index4).append(HBAConstants.getString("Dash")).append(index5).append(HBAConstants.getString("Dash")).
                  append(index6).append(HBAConstants.getString("Dash")).append(index7).toString();

        formattedString = formattedString.toUpperCase();

        return formattedString;
    }

    /**
     * Returns the stored array itself, so changes made by the caller alter this adapter's port
     * name.
     */
    public char[] getRawPortName()
    {
        return m_PortName;
    }

    /**
     * Reflects bit 0x8000 of the last status passed to translateStatus or translateStatusString;
     * it stays true until one of them runs.
     */
    public boolean isLoopUp()
    {
        return bLoopUp;
    }

    // Maps the status bits to a status level (3 unknown, 2 normal, 1 warning, 0 critical); later bits override earlier ones
    public int translateStatus(int iStatus)
    {
        // The value 3 survives only when the status is nonzero and none of the tested bits is set,
        // e.g. 0x0020, which is then logged.
        int iNewStatus = 3;

        // The loop flag is refreshed on every call before the level is worked out; status 0
        // therefore marks the loop down even though it maps to level 2.
        if( (iStatus & 0x8000) > 0 )
            bLoopUp = true;
        else
            bLoopUp = false;

        if(iStatus == 0) {

            iNewStatus = 2;
        } else {

            // Examples: 0x8004 sets 2 here and bit 0x0004 lowers it to 1; 0x0018 ends at 2 because
            // 0x0008 is tested after 0x0010; bit 0x4000 is tested last, so it always yields 0.
            if((iStatus & 0x8000) > 0) {

                iNewStatus = 2;
            }
            if((iStatus & 0x1000) > 0) {

                iNewStatus = 2;
            }
            if((iStatus & 0x2000) > 0) {

                iNewStatus = 1;
            }
            if((iStatus & 0x0010) > 0) {

                iNewStatus = 1;
            }
            if((iStatus & 0x0008) > 0) {

                iNewStatus = 2;
            }
            if((iStatus & 0x0004) > 0) {

                iNewStatus = 1;
            }
            if((iStatus & 0x0001) > 0) {

                iNewStatus = 1;
            }
            if((iStatus & 0x0002) > 0) {

                iNewStatus = 0;
            }
            if((iStatus & 0x4000) > 0) {

                iNewStatus = 0;
            }

            if(iNewStatus == 3)
            {
                Trace.warn("Unknown Adapter Status: " + " 0x" + Integer.toHexString(iStatus) + "!");
            }
        }

        return iNewStatus;
    }

    // Builds a readable status text from the status bits
    public String translateStatusString(int iStatus)
    {
        // Unlike translateStatus, every set bit contributes: the first match supplies the plain
        // text and each later match appends its Space_ variant. The test order also differs, with
        // 0x4000 before 0x2000 and 0x0002 before 0x0001.
        String statusString = null;

        // Logs every status received, at warning level.
        Trace.warn("Got Status:  " + iStatus + ".");

        if( (iStatus & 0x8000) > 0 )
            bLoopUp = true;
        else
            bLoopUp = false;

        if(iStatus == 0) {

            statusString = HBAConstants.getString("Good_Status");
        } else {

            // Bits 0x8000 and 0x1000 both assign Good_Status rather than append it, so it appears
            // once; e.g. 0x8001 gives Good_Status followed by the Space_ loop-down text.
            if((iStatus & 0x8000) > 0) {

                statusString = HBAConstants.getString("Good_Status");
            }
            if((iStatus & 0x1000) > 0) {

                statusString = HBAConstants.getString("Good_Status");
            }
            if((iStatus & 0x4000) > 0) {

                if(statusString == null)
                    statusString = HBAConstants.getString("Adapter_Disabled");
                else
                    statusString = new StringBuffer().append(statusString).append(HBAConstants.getString("Space_Adapter_Disabled")).toString();
            }
            if((iStatus & 0x2000) > 0) {

                if(statusString == null)
                    statusString = HBAConstants.getString("Fibre_Adapter_Status_Alt_WWN_Active");
                else
                    statusString = new StringBuffer().append(statusString).append(HBAConstants.getString("Space_Fibre_Adapter_Status_Alt_WWN_Active")).toString();
            }
            if((iStatus & 0x0010) > 0) {

                if(statusString == null)
                    statusString = HBAConstants.getString("Fibre_Adapter_Status_Port_Update");
                else
                    statusString = new StringBuffer().append(statusString).append(HBAConstants.getString("Space_Fibre_Adapter_Status_Port_Update")).toString();
            }
            if((iStatus & 0x0008) > 0) {

                if(statusString == null)
                    statusString = HBAConstants.getString("Fibre_Adapter_Status_Loop_Up");
                else
                    statusString = new StringBuffer().append(statusString).append(HBAConstants.getString("Space_Fibre_Adapter_Status_Loop_Up")).toString();
            }
            if((iStatus & 0x0004) > 0) {

                if(statusString == null)
                    statusString = HBAConstants.getString("Fibre_Adapter_Status_Lip_Detected");
                else
                    statusString = new StringBuffer().append(statusString).append(HBAConstants.getString("Space_Fibre_Adapter_Status_Lip_Detected")).toString();
            }
            if((iStatus & 0x0002) > 0) {

                if(statusString == null)
                    statusString = HBAConstants.getString("Fibre_Adapter_Status_System_Error");
                else
                    statusString = new StringBuffer().append(statusString).append(HBAConstants.getString("Space_Fibre_Adapter_Status_System_Error")).toString();
            }
            if((iStatus & 0x0001) > 0) {

                if(statusString == null)
                    statusString = HBAConstants.getString("Fibre_Adapter_Status_Loop_Down");
                else
                    statusString = new StringBuffer().append(statusString).append(HBAConstants.getString("Space_Fibre_Adapter_Status_Loop_Down")).toString();
            }

            // Reached for nonzero statuses with none of the tested bits set, such as 0x0020.
            if(statusString == null)
            {
                statusString = HBAConstants.getString("Fibre_Adapter_Status_Unknown");

                Trace.warn("Unknown Adapter Status: " + " 0x" + Integer.toHexString(iStatus) + "!");
            }
        }

        return statusString;
    }

    public boolean isFibreAdapter()
    {
        return true;
    }

    /**
     * True only when the adapter reports devices and the first device from getDeviceList is not a
     * local port; a null or empty list gives false, and only element 0 is inspected.
     */
    public boolean isOnFabric()
    {
        boolean bOnFabric = false;

        // Both the getter and the field must be positive before the device list is fetched.
        if(getDeviceCount() > 0)
        {
            if(m_iDeviceCount > 0)
            {
                Device[] devices = getDeviceList();

                if(devices != null && devices.length > 0)
                {
                    if(!devices[0].isLocalPort())
                        bOnFabric = true;
                }
            }
        }

        return bOnFabric;
    }

    public boolean isSCSIAdapter()
    {
        return false;
    }

    /**
     * Bus mode is not handled by this class: it always logs a warning and returns -1, ignoring the
     * argument.
     */
    public int getBusMode(int iBusMode)
    {
        Trace.warn("Invalid call for Fibre Channel Adapter!");

        return -1;
    }
    /**
     * Blocks the caller until m_bInitialValues is true, for at most 240 sleeps of 250 ms, about 60
     * seconds, then returns m_bInitialPersistNew whatever state was reached; on timeout that is
     * the last value set, false by default.
     */
    public boolean isPersistNew()
    {

        int iRetry = 0;

        while(!m_bInitialValues && iRetry < 240) {

            // Sleep for a quarter of a second per try
            try {
                Trace.warn("Sleeping for:  250 Features.");

                Thread.sleep(250L);

                // Reached only after a full sleep; an interrupted sleep ends the wait.
                iRetry++;
            } catch (InterruptedException ex) {
                // Restores the interrupt flag so callers can still see it, then stops waiting and
                // returns the current value.
                Thread.currentThread().interrupt();
                break;
            } catch (Exception ex) {
                // Any other exception is logged and the loop tries again without counting the
                // attempt.
                Trace.warn("Interrupted Sleep.  Exception:  " + ex.toString() + ".");
            }

            Trace.traceAt(Trace.LEVEL_LOW, "Waiting for adapter to come ready.");
        }

        return m_bInitialPersistNew;
    }

    /**
     * Same bounded wait as isPersistNew, then returns m_bInitialBindWWN, which defaults to true.
     */
    public boolean isBindWWN()
    {

        int iRetry = 0;

        while(!m_bInitialValues && iRetry < 240) {

            // Sleep for a quarter of a second per try
            try {
                Trace.warn("Sleeping for:  250 Features.");

                Thread.sleep(250L);

                iRetry++;
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                break;
            } catch (Exception ex) {
                Trace.warn("Interrupted Sleep.  Exception:  " + ex.toString() + ".");
            }

            Trace.traceAt(Trace.LEVEL_LOW, "Waiting for adapter to come ready.");
        }

        return m_bInitialBindWWN;
    }

    /**
     * Only stores the value; it does not raise m_bInitialValues, so callers waiting in
     * isPersistNew keep sleeping until that flag becomes true or the limit is reached.
     */
    public void setPersistNew(boolean bPersistNew)
    {
        m_bInitialPersistNew = bPersistNew;
    }

    public void setBindWWN(boolean bBindWWNNew)
    {
        m_bInitialBindWWN = bBindWWNNew;
    }
}

package com.rennemex.qms.hba;

import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.DeviceEntry;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.TargetBeaconRequest;
import com.rennemex.qms.hba.ui.ConfigWizardUtilities;
import com.rennemex.qms.hba.ui.UpdateBeacon;
import com.rennemex.ui.tools.Sortable;
import com.rennemex.util.Trace;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/**
 * The Device class represents all the properties of a Device.
 * 
 */
public class Device implements StatusElement, Serializable, ComResponse, Sortable
{
    static final long serialVersionUID = 1148094938962700200L;

    public static String LB_NAMES[] = { "None", "Least I/O", "Least Service Time" };

    int m_iBus = 0;
    int m_iTarget = 0;
    int m_iLun = 0;
    int m_iLoopId = 0;
    int m_iType = 0;
    /**
     * 0xff means no pending load balancing type; setLBType() sets one and cancelLB() clears it.
     */
    int m_iNewLBType = 0xff;
    int m_iLBType = 0;
    String m_VendorIdString = null;
    String m_ProductIdString = null;
    String m_ProductRevisionString = null;
    char[] m_PortID = null;
    char[] m_NodeName = null;
    char[] m_PortName = null;
    char[] m_SerialNumber = null;
    char[] m_PortName2 = null; /* name of the second port */

    int m_iStatus = 2;

    private Adapter m_Adapter;
    private int m_pathCountAvail = 0;
    private int m_pathCountUsed = 0;

    private int m_iLastDataMiscompare = 0;
    private int m_iLastLinkFailure = 0;
    private int m_iLastSyncLoss = 0;
    private int m_iLastInvalidCRC = 0;

    private boolean m_Separable = false;

    private boolean m_bSelected = true;

    /**
     * 0xff means no pending bind request; 0 is a pending unbind and 1 a pending bind.
     */
    private int m_iNewBind = 0xff;
    private boolean m_bBind = false;

    public static final int INVALID_TARGET_ID = -1;
    /**
     * -1 means no new target id has been set.
     */
    private int m_iTargetID = INVALID_TARGET_ID;

    private JCheckBox m_BindCheckBox = null;
    /* hash map of UI elements, key = WWPN of adapters failover path */
    private HashMap m_ComboMap = new HashMap();

    private boolean m_bEnableFailoverConfig = false;

    protected int m_iBeaconControl = 0;
    /**
     * Being transient, clients is not restored by deserialization. Field initializers do not run
     * then, so a deserialized Device holds null here.
     */
    transient Vector clients = new Vector();

    private boolean bFirstLUN = true;

    /**
     * -1 means unset, for both the current and the pending value.
     */
    private int m_iiDMA = -1;
    private int m_iNewiiDMA = -1;

/**
 * Device constructor.
 *
 * @param  iBus                  int bus number
 * @param  iTarget               int target number
 * @param  iLun                  int lun number
 * @param  iLoopId               int loop id
 * @param  iType                 int device type
 * @param  VendorIdString        String vendor id
 * @param  ProductIdString       String product id
 * @param  ProductRevisionString String revision string
 * @param  PortID                char[] port id
 * @param  NodeName              char[] node name
 * @param  PortName              char[] port name
 * @param  cMultipathControl     char access control byte 
 * @param  cNewMultipathControl  char mask byte for change
 * @param  wFlags                short flags
 * @param  lDeviceFlags          short device flags
 * @param  iBound                int 1 if the device is bound
 * @param  lBeaconFlags          short initial beacon control state
 * @param  SerialNumber          char[] serial number
 */
    public Device( int iBus, /* 0 */
        int iTarget, /* 1 */
        int iLun, /* 2 */
        int iLoopId, /* 3 */
        int iType, /* 4 */
        String VendorIdString, /* 5 */
        String ProductIdString, /* 6 */
        String ProductRevisionString, /* 7 */
        char[] PortID, /* 8 */
        char[] NodeName, /* 9 */
        char[] PortName, /* 10 */
        char cMultipathControl, /* 11 */
        char cNewMultipathControl, /* 12 */
        short wFlags, /* 13 */
        short lDeviceFlags, /* 14 */
        int iBound, /* 15 */
        short lBeaconFlags, /* 16 */
        char[] SerialNumber /* 17 */)
    {

        Trace.traceAt( Trace.LEVEL_MEM,"In Device" );
        m_iBus = iBus;
        m_iTarget = iTarget;
        m_iLun = iLun;
        m_iLoopId = iLoopId;
        m_iType = iType;

        Trace.warn( "Got device type from the agent " + Integer.toHexString( iType ) + "." );

        // The three id strings must not be null, since trim() is called on each.
        m_VendorIdString = VendorIdString.trim();
        m_ProductIdString = ProductIdString.trim();
        m_ProductRevisionString = ProductRevisionString.trim();

        /* initialize structures */
        m_LUNList = new Vector();
        m_PortID = PortID;
        m_NodeName = NodeName;
        m_PortName = PortName;
        m_SerialNumber = SerialNumber;
        // Only the low byte of the access control value is kept. The pending byte starts at 0xff,
        // meaning no pending change.
        m_cMultipathControl = (char)(cMultipathControl & 0xff);
        m_cNewMultipathControl = (char)0xff;
        m_PortName2 = null;

        // Must follow the multipath assignments above. With the pending byte still 0xff,
        // isSeparated() reads bit 0x10 of the initial byte.
        m_Separable = isSeparated(); // get initial separation state

        m_wFlags = wFlags;
        m_lDeviceFlags = lDeviceFlags;

        // Also depends on the multipath byte being set first. A device whose byte has the
        // unconfigured bit 0x40 is never taken as bound, whatever iBound says.
        if ( (iBound == 1) && (!isUnconfigured()) )
        {
            m_bBind = true;
        }
        else
        {
            m_bBind = false;
        }

        m_iBeaconControl = (int)lBeaconFlags;

        // Formatting the names here needs NodeName and PortName to hold at least 8 elements each.
        Trace.traceAt( Trace.LEVEL_CONFIG, "Device Level \nInitial MultiPath for Device \nWWUNN:  " + getNodeName() + ", \nWWUPN:  " + getPortName() + ", \nMultiPath:  0x" + Integer.toHexString( m_cMultipathControl & 0xff )+ "." );
        Trace.traceAt( Trace.LEVEL_CONFIG, "Device Level \nInitial new MultiPath for Device \nWWUNN:  " + getNodeName() + ", \nWWUPN:  " + getPortName() + ", \nNew MultiPath:  0x" + Integer.toHexString( m_cNewMultipathControl & 0xff )+ "." );

        Trace.traceAt( Trace.LEVEL_MEM,"Out Device Created" );
    }

    /*
     * This method allows a class to register to be updated of the
     * beacon state of the device.
     * @param theClient   UpdateBeacon
     */
    public void register( UpdateBeacon theClient )
    {
        // contains() uses equals(), so registering the same client twice keeps a single entry.
        if ( !clients.contains( theClient ) )
        {
            clients.add( theClient );
        }
    }


    /*
     * This method allows a class to deregister for updates as
     * to the beacon state of device.
     * @param theClient   UpdateBeacon
     */
    public void deregister( UpdateBeacon theClient )
    {
        if ( clients.contains( theClient ) )
        {
            clients.remove( theClient );
        }
    }


    /**
     * Retrieves values for the sort.
     *
     * @param  sortCode   code representing what type of values are passed
     *                    back: 0 for target id, 1 for configured state.
     * @return            int representation of the requested value
     */
    public int Value( int sortCode )
    {
        int newValue = -1;
        // Sort code 0 gives the target id only for bound devices, counting a pending bind. Unbound
        // devices, and any unknown sort code, give -1.
        if ( sortCode == 0 )
        {
            if ( isBound() == true )
            {
                newValue = getTargetID();
            }
        }
        else if ( sortCode == 1 )
        {
            String searchString = null;
            String tempValue = null;
            Device tempDevice = null;

            m_Adapter.getRealDeviceList();
            // The key is built from the formatted node name. A missing entry or "false" in any
            // case leaves -1; any other value gives 1.
            searchString = "device." +  this.getNodeName() + ".configured";

            tempValue = ConfigWizardUtilities.getProperty( searchString );
            System.out.println("***Got the value from config.properties:  " + tempValue + "  for the search string:  " + searchString + ".");

            if ( tempValue == null )
            {
            }
            else if ( tempValue.equalsIgnoreCase( "false" ) )
            {
            }
            else
            {
                newValue = 1;
            }
        }

        return newValue;
    }


    /**
     * Checks to see if Load Balancing is enabled.
     *
     * @return   true when Load Balancing is enabled.
     */
    public boolean isLBEnabled()
    {
        // A pending type (anything but 0xff) overrides the current one, so a pending 0 reports
        // disabled even when the current type is enabled.
        if ( m_iNewLBType != 0xff )
        {
            if ( m_iNewLBType > 0 )
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else if ( m_iLBType > 0 )
        {
            return true;
        }

        return false;
    }


    /**
     * Retrieves the Load Balancing Type.
     *
     * @return   int load balancing type.
     */
    public int getLBType()
    {
        int iLBType = 0;

        if ( m_iNewLBType != 0xff )
        {
            iLBType = m_iNewLBType;
        }
        else
        {
            iLBType = m_iLBType;
        }

        return iLBType;
    }


    /**
     * Saves the Load Balancing Type.
     *
     * @param  iLBType   int Load Balancing Type.
     */
    public void setLBType( int iLBType )
    {
        m_iNewLBType = iLBType;
    }


    /**
     * Checks to see if there is a new iiDMA value.
     *
     * @return   true when there is a new iiDMA value.
     */
    public boolean hasNewiiDMA()
    {
        // -1 means no pending value. A pending value equal to the current one is not reported as
        // new.
        if ( ( m_iNewiiDMA != -1 ) &&
            ( m_iNewiiDMA != m_iiDMA ) )
        {
            return true;
        }
        return false;
    }


    /**
     * Apply the iiDMA value to the device.
     */
    public void applyiiDMA()
    {
        // This clears the pending value after copying it, unlike the load balancing apply method.
        if ( m_iNewiiDMA != -1 )
        {
            m_iiDMA = m_iNewiiDMA;
        }
        m_iNewiiDMA = -1;
    }


    /**
     * Clear out the iiDMA values.
     */
    public void canceliiDMA()
    {
        m_iNewiiDMA = -1;
    }


    /**
     * Get the iiDMA value for this device.
     *
     * @return int iiDMA value
     */
    public int getiiDMA()
    {
        int iiDMA = 0;

        if ( m_iNewiiDMA != -1 )
        {
            iiDMA = m_iNewiiDMA;
        }
        else
        {
            iiDMA = m_iiDMA;
        }

        return iiDMA;
    }


    /**
     * Set the value of iiDMA.
     *
     * @param iiDMA int iiDMA value
     * @param bInitial false for new values
     */
    public void setiiDMA( int iiDMA,
        boolean bInitial )
    {
        // bInitial true sets the current value. False records a pending value that applyiiDMA() or
        // canceliiDMA() later resolves.
        if ( bInitial != true )
        {
            m_iNewiiDMA = iiDMA;
        }
        else
        {
            m_iiDMA = iiDMA;
        }
    }


    /**
     * Set the current Load Balancing Type.
     *
     * @param  iLBType   int Load Balancing Type.
     */
    public void setInitialType( int iLBType )
    {
        // An initial type of 1 is stored as 0, so it shows as "None". Types 0, 2 and 3 are stored
        // unchanged.
        if ( iLBType == 1 )
        {
            iLBType--;
        }

        m_iLBType = iLBType;
    }


    /**
     * Cancel all Load Balancing changes.
     */
    public void cancelLB()
    {
        m_iNewLBType = 0xff;
    }


    /**
     * Apply the Load Balancing Type changes.
     */
    public void applyLB()
    {
        // m_iNewLBType is not reset here, so hasNewLB() stays true and getLBType() keeps returning
        // the pending value until cancelLB().
        if ( m_iNewLBType != 0xff )
        {
            m_iLBType = m_iNewLBType;
        }
    }


    /**
     * Get current Load Balancing Type.
     *
     * @return   String Load Balancing Type.
     */
    public String getLBTypeString()
    {
        // Stored type values 0, 2 and 3 map to LB_NAMES indexes 0, 1 and 2, because values from 2
        // up are shifted down by one. For example, type 3 gives index 2, "Least Service Time". Any
        // value above 3 or below 0 indexes past LB_NAMES and throws
        // ArrayIndexOutOfBoundsException.
        int iValue = 0;

        if ( m_iNewLBType != 0xff )
        {
            iValue = m_iNewLBType;

            if ( iValue >= 2 )
            {
                iValue--;
            }

            return LB_NAMES[iValue];
        }

        iValue = m_iLBType;

        if ( iValue >= 2 )
        {
            iValue--;
        }

        return LB_NAMES[iValue];
    }


    /**
     * Get current Load Balancing Type.
     *
     * @param  Value   String Load Balancing Type.
     * @return         int type
     */
    public int getLBTypeFromString( String Value )
    {
        int iValue = 0;

        for ( int i = 0; i < LB_NAMES.length; i++ )
        {
            if ( Value.equalsIgnoreCase( LB_NAMES[i] ) )
            {
                // Inverse of getLBTypeString(): index 0 stays 0, and indexes 1 and 2 become types
                // 2 and 3, so "Least I/O" yields 2. A name that matches nothing yields 0, and a
                // null Value throws NullPointerException.
                iValue = i;
                if ( iValue >= 1 )
                {
                    iValue++;
                }

                break;
            }
        }

        return iValue;
    }


    /**
     * Checks to see if there is new Load Balancing Type.
     *
     * @return   true when there is new Load Balancing Type.
     */
    public boolean hasNewLB()
    {
        if ( m_iNewLBType != 0xff )
        {
            return true;
        }

        return false;
    }


    /**
     * Checks to if device is flashing its beacon.
     *
     * @return   true when device is flashing its beacon.
     */
    public boolean isBeaconFlashing()
    {
        if ( m_iBeaconControl == 1 )
        {
            return true;
        }

        return false;
    }


    /**
     * Marks a device as being (not/)flashing its beacon.
     *
     * @param  iControl   int current state 0 off, 1 on and 2 not supported.
     */
    public void setBeaconFlashing( int iControl )
    {
        m_iBeaconControl = iControl;

        // Every registered client is told the new state, including 0 (off) and 2 (not supported).
        // isBeaconFlashing() is true only for 1.
        for ( int i = 0; i < clients.size(); i++ )
        {
            ((UpdateBeacon)clients.elementAt( i )).update( iControl );
            Trace.traceAt( Trace.LEVEL_LOW, "****Got new Beacon Control " + m_iBeaconControl + ".****" );
        }
    }


    /**
     * Gets the device type string used for header of device info, using the
     * SCSI peripheral device type definitions.
     *
     * @return   String representing device type.
     */
    public String getDeviceTypeString()
    {
        int iType = getType();
        String deviceTypeString = null;

        switch ( iType )
        {
        case 0: // Direct-access block device (e.g., magnetic disk).
            deviceTypeString = "SBC-2 Direct access block device (e.g., magnetic disk)";
            break;

        case 1: // Sequential-access device (e.g., magnetic tape).
            deviceTypeString = "SSC-2 Sequential-access device (e.g., magnetic tape)";
            break;

        case 2: // Printer device.
            deviceTypeString = "SSC Printer device";
            break;

        case 3: // Processor device.
            deviceTypeString = "PC-2 Processor device";
            break;

        case 4: // Write-once device (e.g., some optical disks).
            deviceTypeString = "SBC Write-once device (e.g., some optical disks)";
            break;

        case 5: // CD/DVD device.
            deviceTypeString = "MMC-4 CD/DVD device";
            break;

        case 6: // Scanner device (obsolete).
            deviceTypeString = "Scanner device (obsolete)";
            break;

        case 7: // Optical memory device (e.g., some optical disks).
            deviceTypeString = "SBC Optical memory device (e.g., some optical disks)";
            break;

        case 8: // Medium changer device (e.g., jukeboxes).
            deviceTypeString = "SMC-2 Medium changer device (e.g., jukeboxes)";
            break;

        case 9: // Communications device (obsolete).
            deviceTypeString = "Communications device (obsolete)";
            break;

        // Type 10 falls through to 11 and gets the same text.
        case 10:

        case 11: // Obsolete.
            deviceTypeString = "Obsolete";
            break;

        case 12: // Storage array controller device (e.g., RAID).
            deviceTypeString = "SCC-2 Storage array controller device (e.g., RAID)";
            break;

        case 13: // Enclosure services device.
            deviceTypeString = "SES Enclosure services device";
            break;

        case 14: // Simplified direct-access device (e.g., magnetic disk).
            deviceTypeString = "RBC Simplified direct-access device (e.g., magnetic disk)";
            break;

        case 15: // Optical card reader/writer device.
            deviceTypeString = "OCRW Optical card reader/writer device";
            break;

        case 16: // Bridge Controller Commands.
            deviceTypeString = "BCC Bridge Controller Commands";
            break;

        case 17: // Object-based Storage Device.
            deviceTypeString = "OSD Object-based Storage Device";
            break;

        default:
            deviceTypeString = "Unknown";
            break;
        }

        return deviceTypeString;
    }


    /**
     * Gets the type string for the Device.
     *
     * @return   String representing device type.
     */
    public String getTypeString()
    {
        String typeString = null;

        // 0x0C, the storage array controller type, is shown as a disk, and 0x04 and 0x07 are both
        // shown as optical. Any other type gets the "Device__" string.
        if ( getType() == 0x0d )
        {
            typeString = HBAConstants.getString( "SAF_TE__" );
        }
        else if ( getType() == 0x08 )
        {
            typeString = HBAConstants.getString( "TapeRobot__" );
        }
        else if ( getType() == 0x01 )
        {
            typeString = HBAConstants.getString( "Tape__" );
        }
        else if ( ( getType() == 0x00 ) ||
            ( getType() == 0x0C ) )
        {
            typeString = HBAConstants.getString( "Disk__" );
        }
        else if ( getType() == 0x05 )
        {
            typeString = HBAConstants.getString( "CD_ROM__" );
        }
        else if ( ( getType() == 0x07 ) ||
            ( getType() == 0x04 ) )
        {
            typeString = HBAConstants.getString( "Optical__" );
        }
        else
        {
            typeString = HBAConstants.getString( "Device__" );
        }

        return typeString;
    }


    /**
     * Takes a raw 8 byte WWN and returns it as a formatted string.
     *
     * @param  packedWWN   char[] raw WWN 8 byte char array
     * @return             String WWN string formatted correctly
     */
    public static String getWWNString( char[] packedWWN )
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

        // Each char is masked to its low byte and written as hex. A single digit, e.g. "a" from
        // 0x0a, gets the "Zero" resource string in front. The array needs at least 8 elements, or
        // ArrayIndexOutOfBoundsException is thrown.
        index0 = Integer.toHexString( packedWWN[0] & 0xff );
        index1 = Integer.toHexString( packedWWN[1] & 0xff );
        index2 = Integer.toHexString( packedWWN[2] & 0xff );
        index3 = Integer.toHexString( packedWWN[3] & 0xff );
        index4 = Integer.toHexString( packedWWN[4] & 0xff );
        index5 = Integer.toHexString( packedWWN[5] & 0xff );
        index6 = Integer.toHexString( packedWWN[6] & 0xff );
        index7 = Integer.toHexString( packedWWN[7] & 0xff );

        if ( index0.length() == 1 )
        {
            index0 = HBAConstants.getString( "Zero" ) + index0;
        }

        if ( index1.length() == 1 )
        {
            index1 = HBAConstants.getString( "Zero" ) + index1;
        }

        if ( index2.length() == 1 )
        {
            index2 = HBAConstants.getString( "Zero" ) + index2;
        }

        if ( index3.length() == 1 )
        {
            index3 = HBAConstants.getString( "Zero" ) + index3;
        }

        if ( index4.length() == 1 )
        {
            index4 = HBAConstants.getString( "Zero" ) + index4;
        }

        if ( index5.length() == 1 )
        {
            index5 = HBAConstants.getString( "Zero" ) + index5;
        }

        if ( index6.length() == 1 )
        {
            index6 = HBAConstants.getString( "Zero" ) + index6;
        }

        if ( index7.length() == 1 )
        {
            index7 = HBAConstants.getString( "Zero" ) + index7;
        }

        // The 8 parts are joined with the "Dash" resource string and upper-cased. The result
        // therefore compares equal to names formatted the same way by getNodeName() and
        // getPortName().
        formattedString = index0 + HBAConstants.getString( "Dash" ) + index1 + HBAConstants.getString( "Dash" ) + index2 + HBAConstants.getString( "Dash" ) + index3 + HBAConstants.getString( "Dash" ) + index4 + HBAConstants.getString( "Dash" ) + index5 + HBAConstants.getString( "Dash" ) + index6 +
            HBAConstants.getString( "Dash" ) + index7;
        formattedString = formattedString.toUpperCase();

        return formattedString;
    }


    /**
     * Get the UI bind checkbox for this device.
     *
     */
    public JCheckBox getBindUI()
    {
        return m_BindCheckBox;
    }


    /**
     * Get the value of the failover order combo box for this adapter's path.
     *
     * @param WWPN String world wide port name
     * @return JComboBox
     */
    public JComboBox getTargetOrderUI( String WWPN )
    {
        return (JComboBox)m_ComboMap.get( WWPN );
    }


    /**
     * Gets whether to enable failover configuration.
     *
     */
    public boolean isEnableFailoverConfig()
    {
        return m_bEnableFailoverConfig;
    }


    /**
     * Sets whether to enable failover configuration.
     *
     * @param bEnableFialoverConfig boolean
     */
    public void setEnableFailoverConfig( boolean bEnableFialoverConfig )
    {
        m_bEnableFailoverConfig = bEnableFialoverConfig;
    }


    /**
     * Checks to see if this device is bound, including any pending bind change.
     *
     * @return   boolean true if bound, false if not.
     */
    public boolean isBound()
    {
        boolean bBound = false;

        // 0xff means no pending bind request. 0 and 1 are a pending unbind or bind and take
        // precedence over m_bBind.
        if ( m_iNewBind == 0xff )
        {
            bBound = m_bBind;
        }
        else if ( m_iNewBind == 0 )
        {
            bBound = false;
        }
        else
        {
            bBound = true;
        }

        return bBound;
    }


    /**
     * Gets boot device target id as it is currently working
     *
     */
    public int getBootDeviceTargetID()
    {
        int iTargetID = INVALID_TARGET_ID;
        String primaryBootDeviceString = null;
        FibreAdapter adapter = null;
        Host host = null;
        boolean bBootDevice = false;
        FibreNVRAM fibreNVRAM = null;

        // Only a FibreAdapter on a Solaris host can yield a boot target id here; every other case
        // returns INVALID_TARGET_ID.
        if ( m_Adapter instanceof FibreAdapter )
        {
            adapter = (FibreAdapter)m_Adapter;
        }

        if ( adapter != null )
        {
            host = adapter.getHost();

            if ( host.isSolarisHost() )
            {
                fibreNVRAM = adapter.getNVRAM();
                primaryBootDeviceString = getBootDevicePrimaryPortName( fibreNVRAM );

                // The id is read only when the NVRAM boot port name differs from the
                // "undefined_wwn_metric" resource string.
                if ( ( primaryBootDeviceString != null ) && !primaryBootDeviceString.equalsIgnoreCase( HBAConstants.getString( "undefined_wwn_metric" ) ) )
                {
                    int iBoot = 0;
                    // The boot target id is two bytes, low byte first. For example, acReserved[0]
                    // = 0x05 and acReserved[1] = 0x01 give 0x0105, which is 261.
                    iBoot = fibreNVRAM.risc.acReserved[0] & 0xff;
                    iBoot |= ( ( fibreNVRAM.risc.acReserved[1] & 0xff ) << 8 );

                    Trace.warn( "The current boot target ID is:  " + iBoot + "." );
                    iTargetID = iBoot;
                }
            }
        }

        return iTargetID;
    }


    /**
     * Gets the target id of an unsupported device
     *
     */
    public int getUnSupportedDeviceTargetID()
    {
        int iTargetID = INVALID_TARGET_ID;

        // Only devices whose product id is listed as unsupported return their target id; all
        // others return INVALID_TARGET_ID.
        if ( SupportedPlatforms.checkUnsupportedProduct( getProductId() ) )
        {
            iTargetID = getTargetID();
        }
        return iTargetID;
    }


    public boolean isBootDevice()
    {
        String primaryBootDeviceString = null;
        FibreAdapter adapter = null;
        Host host = null;
        boolean bBootDevice = false;
        FibreNVRAM fibreNVRAM = null;

        if ( m_Adapter instanceof FibreAdapter )
        {
            adapter = (FibreAdapter)m_Adapter;
        }

        if ( adapter != null )
        {
            host = adapter.getHost();

            if ( host.isSolarisHost() )
            {
                fibreNVRAM = adapter.getNVRAM();
                primaryBootDeviceString = getBootDevicePrimaryPortName( fibreNVRAM );

                // A null name, from a null NVRAM, makes equalsIgnoreCase() false, so the device is
                // then not a boot device.
                if ( getPortName().equalsIgnoreCase( primaryBootDeviceString ) )
                {
                    bBootDevice = true;
                }
            }
        }

        return bBootDevice;
    }


    private String getBootDevicePrimaryPortName( FibreNVRAM fibreNVRAM )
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

        // Returns null when no NVRAM is given. Otherwise it formats host.acReserved[0..7] the same
        // way as getWWNString().
        if ( fibreNVRAM == null )
        {
            return null;
        }

        index0 = Integer.toHexString( fibreNVRAM.host.acReserved[0] & 0xff );
        index1 = Integer.toHexString( fibreNVRAM.host.acReserved[1] & 0xff );
        index2 = Integer.toHexString( fibreNVRAM.host.acReserved[2] & 0xff );
        index3 = Integer.toHexString( fibreNVRAM.host.acReserved[3] & 0xff );
        index4 = Integer.toHexString( fibreNVRAM.host.acReserved[4] & 0xff );
        index5 = Integer.toHexString( fibreNVRAM.host.acReserved[5] & 0xff );
        index6 = Integer.toHexString( fibreNVRAM.host.acReserved[6] & 0xff );
        index7 = Integer.toHexString( fibreNVRAM.host.acReserved[7] & 0xff );

        if ( index0.length() == 1 )
        {
            index0 = HBAConstants.getString( "Zero" ) + index0;
        }

        if ( index1.length() == 1 )
        {
            index1 = HBAConstants.getString( "Zero" ) + index1;
        }

        if ( index2.length() == 1 )
        {
            index2 = HBAConstants.getString( "Zero" ) + index2;
        }

        if ( index3.length() == 1 )
        {
            index3 = HBAConstants.getString( "Zero" ) + index3;
        }

        if ( index4.length() == 1 )
        {
            index4 = HBAConstants.getString( "Zero" ) + index4;
        }

        if ( index5.length() == 1 )
        {
            index5 = HBAConstants.getString( "Zero" ) + index5;
        }

        if ( index6.length() == 1 )
        {
            index6 = HBAConstants.getString( "Zero" ) + index6;
        }

        if ( index7.length() == 1 )
        {
            index7 = HBAConstants.getString( "Zero" ) + index7;
        }

        formattedString = index0 + HBAConstants.getString( "Dash" ) + index1 + HBAConstants.getString( "Dash" ) + index2 + HBAConstants.getString( "Dash" ) + index3 + HBAConstants.getString( "Dash" ) + index4 + HBAConstants.getString( "Dash" ) + index5 + HBAConstants.getString( "Dash" ) + index6 +
            HBAConstants.getString( "Dash" ) + index7;
        formattedString = formattedString.toUpperCase();

        return formattedString;
    }


    /**
     * Gets the target id value for this device.
     *
     * @return   int new target id value.
     */
    public int getTargetID()
    {
        return m_iTargetID;
    }


    /**
     * Sets the new target id value for this device.
     *
     * @param  iTargetID   int target id value.
     */
    public void setTargetID( int iTargetID )
    {
        m_iTargetID = iTargetID;
    }


    /**
     * Checks to see if the target id has changed from its original value.
     *
     * @return   boolean true if changed, false if not.
     */
    public boolean isTargetIDChanged()
    {
        boolean bChanged = false;

        // INVALID_TARGET_ID (-1) means no new target id has been set. An id equal to the current
        // target is not a change either.
        if ( ( m_iTargetID != INVALID_TARGET_ID ) &&
            ( m_iTargetID != m_iTarget ) )
        {
            bChanged = true;
        }

        return bChanged;
    }


    /**
     * Set the UI checkbox for binding a device.
     *
     * @param bindCheckBox JCheckBox
     */
    public void setBindUI( JCheckBox bindCheckBox )
    {
        m_BindCheckBox = bindCheckBox;
    }


    /**
     * Set the UI combo box for a specific adapter.
     *
     * @param WWPN String adapter's WWPN
     * @param persistComboBox JComboBox
     */
    public void setTargetOrderUI( String WWPN,
        JComboBox persistComboBox )
    {
        m_ComboMap.put( WWPN, persistComboBox );
    }


    /**
     * Sets the bound state for this device.  If 'True' then the device will be
     * made bound.  If this is 'True' and 'isBound()' is called this will return
     * 'True'.  A request matching the current state clears the pending change.
     *
     * @param  bBind   boolean
     */
    public void setBound( boolean bBind )
    {
        if ( bBind == true )
        {
            m_iNewBind = 1;
        }
        else
        {
            m_iNewBind = 0;
        }

        // A request matching the current bound state is not a change, so the pending value goes
        // back to 0xff. For example, setBound(true) on a bound device leaves hasNewBind() false.
        if ( ( m_iNewBind == 1 ) &&
            ( m_bBind == true ) )
        {
            m_iNewBind = 0xff;
        }

        if ( ( m_iNewBind == 0 ) &&
            ( m_bBind == false ) )
        {
            m_iNewBind = 0xff;
        }
    }


    /**
     * Cancels a devices bind request.
     */
    public void cancelBind()
    {
        m_iNewBind = 0xff;
    }


    /**
     * Applies a bind or unbind to the device.
     *
     */

    public void applyBind()
    {
        if ( m_iNewBind != 0xff )
        {
            if ( m_iNewBind == 1 )
            {
                m_bBind = true;
            }
            else
            {
                m_bBind = false;
            }
        }
        m_iNewBind = 0xff;
    }


    /**
     * Checks to see if this device is selected.
     *
     * @return   boolean true if selected, else false.
     */
    public boolean isSelected()
    {
        return m_bSelected;
    }


    /**
     * Sets the select state of the device.
     *
     * @param  bSelected   boolean true is selected, else false.
     */
    public void setSelected( boolean bSelected )
    {
        m_bSelected = bSelected;
    }


    protected void finalize()
        throws Throwable
    {
        Trace.traceAt( Trace.LEVEL_MEM, "in Device.finalize()" );

        m_LUNList.removeAllElements();
        m_LUNList = null;

        m_Adapter = null;

        m_VendorIdString = null;
        m_ProductIdString = null;
        m_ProductRevisionString = null;

        m_PortID = null;

        m_NodeName = null;

        m_PortName = null;

        m_PortName2 = null;

        m_BindCheckBox = null;

        m_ComboMap = null;
        
        /* call the superclass finalizer */
        super.finalize();

        Trace.traceAt( Trace.LEVEL_MEM, "out Device.finalize()" );
    }


    public int getLastDataMiscompare()
    {
        return m_iLastDataMiscompare;
    }


    public void setLastDataMiscompare( int iLastDataMiscompare )
    {
        m_iLastDataMiscompare = iLastDataMiscompare;
    }


    public int getLastLinkFailure()
    {
        return m_iLastLinkFailure;
    }


    public void setLastLinkFailure( int iLastLinkFailure )
    {
        m_iLastLinkFailure = iLastLinkFailure;
    }


    public int getLastSyncLoss()
    {
        return m_iLastSyncLoss;
    }


    public void setLastSyncLoss( int iLastSyncLoss )
    {
        m_iLastSyncLoss = iLastSyncLoss;
    }


    public int getLastInvalidCRC()
    {
        return m_iLastInvalidCRC;
    }


    public void setLastInvalidCRC( int iLastInvalidCRC )
    {
        m_iLastInvalidCRC = iLastInvalidCRC;
    }


    public int getStatus()
    {
        return m_iStatus;
    }


    public Object[] getLUNList()
    {
        return m_LUNList.toArray();
    }


    public void addLUN( LUN newLUN )
    {
        // An invalid LUN is put back on its default path before it is attached to this device.
        if ( newLUN.isInvalid() )
        {
            newLUN.setPathToDefault();
        }

        newLUN.setDevice( this );
        m_LUNList.add( newLUN );

        // The type passed to the constructor is replaced by the first LUN's type. removeLUN() does
        // not reset bFirstLUN, so later LUNs never change it.
        if ( bFirstLUN )
        {
            bFirstLUN = false;

            // device type is taken from the first LUN added
            m_iType = newLUN.getDeviceType();
        }
    }


    public boolean removeLUN( LUN targetLUN )
    {
        return m_LUNList.remove( targetLUN );
    }


    public Adapter getAdapter()
    {
        return m_Adapter;
    }


    public void setAdapter( Adapter adapter )
    {
        m_Adapter = adapter;
    }


    public int getBus()
    {
        return m_iBus;
    }


    public void setBus( int iBus )
    {
        m_iBus = iBus;
    }


    public int getNumberLUN()
    {
        return m_LUNList.size();
    }


    public int getTarget()
    {
        return m_iTarget;
    }


    public void setTarget( int iTarget )
    {
        m_iTarget = iTarget;
    }


    public int getLun()
    {
        return m_iLun;
    }


    public LUN getLunObject( int Lun )
    {
        LUN targetLUN = null;

        // Returns the first LUN with that number, or null when none matches.
        for ( int i = 0; i < m_LUNList.size(); i++ )
        {
            targetLUN = (LUN)m_LUNList.elementAt( i );

            if ( targetLUN.getLun() == Lun )
            {
                return targetLUN;
            }
        }

        return null;
    }


    public int getLoopId()
    {
        return m_iLoopId;
    }


    public int getType()
    {
        return m_iType;
    }


    public String getProductId()
    {
        return m_ProductIdString;
    }


    public void setProductId( String ProductIdString )
    {
        m_ProductIdString = ProductIdString;
    }


    public String getVendorId()
    {
        return m_VendorIdString;
    }


    public void setVendorId( String VendorIdString )
    {
        m_VendorIdString = VendorIdString;
    }


    public String getProductRevision()
    {
        return m_ProductRevisionString;
    }


    public void setProductRevision( String ProductRevisionString )
    {
        m_ProductRevisionString = ProductRevisionString;
    }


    public char[] getRawPortID()
    {
        return m_PortID;
    }


    /**
     * Takes rawPortID 3 byte hex value returns formatted string.
     *
     * @return   String Port ID as a string.
     */
    public String getPortID()
    {
        String formattedString = null;
        String index0 = null;
        String index1 = null;
        String index2 = null;

        // Same formatting as getWWNString(), over the 3 bytes of the port id, which must hold at
        // least 3 elements.
        index0 = Integer.toHexString( m_PortID[0] & 0xff );
        index1 = Integer.toHexString( m_PortID[1] & 0xff );
        index2 = Integer.toHexString( m_PortID[2] & 0xff );

        if ( index0.length() == 1 )
        {
            index0 = HBAConstants.getString( "Zero" ) + index0;
        }

        if ( index1.length() == 1 )
        {
            index1 = HBAConstants.getString( "Zero" ) + index1;
        }

        if ( index2.length() == 1 )
        {
            index2 = HBAConstants.getString( "Zero" ) + index2;
        }

        formattedString = index0 + HBAConstants.getString( "Dash" ) + index1 + HBAConstants.getString( "Dash" ) + index2;
        formattedString = formattedString.toUpperCase();

        return formattedString;
    }


    /**
     * Takes the raw 8 byte node name and returns it as a formatted string.
     *
     * @return   String node name.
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

        index0 = Integer.toHexString( m_NodeName[0] & 0xff );
        index1 = Integer.toHexString( m_NodeName[1] & 0xff );
        index2 = Integer.toHexString( m_NodeName[2] & 0xff );
        index3 = Integer.toHexString( m_NodeName[3] & 0xff );
        index4 = Integer.toHexString( m_NodeName[4] & 0xff );
        index5 = Integer.toHexString( m_NodeName[5] & 0xff );
        index6 = Integer.toHexString( m_NodeName[6] & 0xff );
        index7 = Integer.toHexString( m_NodeName[7] & 0xff );

        if ( index0.length() == 1 )
        {
            index0 = HBAConstants.getString( "Zero" ) + index0;
        }

        if ( index1.length() == 1 )
        {
            index1 = HBAConstants.getString( "Zero" ) + index1;
        }

        if ( index2.length() == 1 )
        {
            index2 = HBAConstants.getString( "Zero" ) + index2;
        }

        if ( index3.length() == 1 )
        {
            index3 = HBAConstants.getString( "Zero" ) + index3;
        }

        if ( index4.length() == 1 )
        {
            index4 = HBAConstants.getString( "Zero" ) + index4;
        }

        if ( index5.length() == 1 )
        {
            index5 = HBAConstants.getString( "Zero" ) + index5;
        }

        if ( index6.length() == 1 )
        {
            index6 = HBAConstants.getString( "Zero" ) + index6;
        }

        if ( index7.length() == 1 )
        {
            index7 = HBAConstants.getString( "Zero" ) + index7;
        }

        formattedString = index0 + HBAConstants.getString( "Dash" ) + index1 + HBAConstants.getString( "Dash" ) + index2 + HBAConstants.getString( "Dash" ) + index3 + HBAConstants.getString( "Dash" ) + index4 + HBAConstants.getString( "Dash" ) + index5 + HBAConstants.getString( "Dash" ) + index6 +
            HBAConstants.getString( "Dash" ) + index7;
        formattedString = formattedString.toUpperCase();

        return formattedString;
    }


    /**
     * Sets port name for a given port.
     *
     * @param port     int port number
     * @param acPortName        char[] WWN of port
     */
    public void setPortName( int port,
        char[] acPortName )
    {
        // Only port 2 can be set; any other port number changes nothing and is only traced.
        if (port == 2) {
            m_PortName2 = acPortName;
        }
        else {
            Trace.traceAt(Trace.LEVEL_WARN,"setPortName currently does not support setting port 1");
        }
    }


    /**
     * Takes rawSerialNumber value formatted and sent back as a string.
     *
     * @return   String serial number as string.
     */
    public String getSerialNumber()
    {
        String serialString = "";
        boolean bClear = false;

        if ( m_SerialNumber != null )
        {
            for ( int i = 0; i < m_SerialNumber.length; i++ )
            {
                // Once the first NUL is found, every later element is overwritten with NUL in the
                // stored array itself. For example, {'A','B','\0','x'} becomes {'A','B','\0','\0'}
                // and yields "AB", since trim() also drops NUL characters.
                if ( m_SerialNumber[i] == '\0' )
                {
                    bClear = true;
                }

                if ( bClear == true )
                {
                    m_SerialNumber[i] = '\0';
                }
            }

            serialString = new String( m_SerialNumber );
            serialString = serialString.trim();

            // A serial number that is empty after trimming is shown as the "n_a" resource string.
            // A null array yields an empty string instead.
            if ( serialString.length() == 0 )
            {
                serialString = HBAConstants.getString( "n_a" );
            }

            return serialString;
        }

        return serialString;
    }


    /**
     * Defaults to port 1.
     **/
    public String getPortName()
    {
        return getPortName( 1 );
    }


    /**
     * Takes the raw 8 byte port name and returns it as a formatted string.
     *
     * @param port     int port number
     * @return         String the port name
     */
    public String getPortName( int port )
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

        // Port 1 reads m_PortName. Every other port number reads m_PortName2 and gives null until
        // setPortName() has stored it.
        if ( port == 1 )
        {
            index0 = Integer.toHexString( m_PortName[0] & 0xff );
            index1 = Integer.toHexString( m_PortName[1] & 0xff );
            index2 = Integer.toHexString( m_PortName[2] & 0xff );
            index3 = Integer.toHexString( m_PortName[3] & 0xff );
            index4 = Integer.toHexString( m_PortName[4] & 0xff );
            index5 = Integer.toHexString( m_PortName[5] & 0xff );
            index6 = Integer.toHexString( m_PortName[6] & 0xff );
            index7 = Integer.toHexString( m_PortName[7] & 0xff );
        }
        else
        {
            if ( m_PortName2 == null )
            {
                return null;
            }

            index0 = Integer.toHexString( m_PortName2[0] & 0xff );
            index1 = Integer.toHexString( m_PortName2[1] & 0xff );
            index2 = Integer.toHexString( m_PortName2[2] & 0xff );
            index3 = Integer.toHexString( m_PortName2[3] & 0xff );
            index4 = Integer.toHexString( m_PortName2[4] & 0xff );
            index5 = Integer.toHexString( m_PortName2[5] & 0xff );
            index6 = Integer.toHexString( m_PortName2[6] & 0xff );
            index7 = Integer.toHexString( m_PortName2[7] & 0xff );
        }

        if ( index0.length() == 1 )
        {
            index0 = HBAConstants.getString( "Zero" ) + index0;
        }

        if ( index1.length() == 1 )
        {
            index1 = HBAConstants.getString( "Zero" ) + index1;
        }

        if ( index2.length() == 1 )
        {
            index2 = HBAConstants.getString( "Zero" ) + index2;
        }

        if ( index3.length() == 1 )
        {
            index3 = HBAConstants.getString( "Zero" ) + index3;
        }

        if ( index4.length() == 1 )
        {
            index4 = HBAConstants.getString( "Zero" ) + index4;
        }

        if ( index5.length() == 1 )
        {
            index5 = HBAConstants.getString( "Zero" ) + index5;
        }

        if ( index6.length() == 1 )
        {
            index6 = HBAConstants.getString( "Zero" ) + index6;
        }

        if ( index7.length() == 1 )
        {
            index7 = HBAConstants.getString( "Zero" ) + index7;
        }

        formattedString = index0 + HBAConstants.getString( "Dash" ) + index1 + HBAConstants.getString( "Dash" ) + index2 + HBAConstants.getString( "Dash" ) + index3 + HBAConstants.getString( "Dash" ) + index4 + HBAConstants.getString( "Dash" ) + index5 + HBAConstants.getString( "Dash" ) + index6 +
            HBAConstants.getString( "Dash" ) + index7;
        formattedString = formattedString.toUpperCase();

        return formattedString;
    }


    /**
     * Retrieve the number of available path.
     *
     * @return   int path count.
     */
    public int getAvailablePathCount()
    {
        return m_pathCountAvail;
    }


    /**
     * Sets the number of available paths.
     *
     * @param  count   int number of available paths.
     */
    public void setAvailablePathCount( int count )
    {
        m_pathCountAvail = count;
    }


    /**
     * Retrieve the number of used path.
     *
     * @return   int path count.
     */
    public int getUsedPathCount()
    {
        return m_pathCountUsed;
    }


    /**
     * Sets the number of used paths.
     *
     * @param  count   int number of used paths.
     */
    public void setUsedPathCount( int count )
    {
        m_pathCountUsed = count;
    }


    /* using both visible flags */
    public boolean isVisible()
    {
        // Bit 0x40 marks an unconfigured device and bit 0x80 a hidden or failover path. The device
        // counts as visible only with both bits clear. The pending byte is tested whenever a
        // change is pending, so the answer reflects unapplied edits.
        if ( hasNewMultiPath() != true )
        {
            if ( ( m_cMultipathControl & 0x40 ) != 0 )
            {
                return false;
            }
            else if ( ( m_cMultipathControl & 0x80 ) != 0 )
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        else
        {
            if ( ( m_cNewMultipathControl & 0x40 ) != 0 )
            {
                return false;
            }
            else if ( ( m_cNewMultipathControl & 0x80 ) != 0 )
            {
                return false;
            }
            else
            {
                return true;
            }
        }
    }


    /**
     * Checks to see if the given device is equal to this one for node name,
     * port name and port id.
     *
     * @param  device   Device object
     * @return          boolean true if equal, false if not.
     */
    public boolean basicEquals( Device device )
    {
        // Looser than equals(): product strings and LUN count are ignored.
        if ( ( ( getNodeName().equalsIgnoreCase( device.getNodeName() ) ) &&
            ( getPortName().equalsIgnoreCase( device.getPortName() ) ) ) &&
            ( getPortID().equalsIgnoreCase( device.getPortID() ) ) )
        {
            return true;
        }

        return false;
    }


    /**
     * Checks to see if the given device is equal to this one.
     *
     * @param  obj   Object to check equality on.
     * @return       boolean true if equal, false if not.
     */
    public boolean equals( Object obj )
    {
        if ( obj instanceof String )
        {
            String tempString = (String)obj;

            Trace.warn( "Got String:  '" + tempString + "'." );
        }

        if ( obj instanceof Device == false )
        {
            return false;
        }

        Device device = (Device)obj;

        if ( device != null )
        {
            // Equality covers node name, port name, product, vendor, revision, LUN count and port
            // id. Two devices differing only in LUN count are not equal.
            if ( ( ( ( ( ( ( ( ( ( getNodeName().equalsIgnoreCase( device.getNodeName() ) ) &&
                ( getPortName().equalsIgnoreCase( device.getPortName() ) ) ) &&
                ( getProductId().equalsIgnoreCase( device.getProductId() ) ) ) &&
                ( getVendorId().equalsIgnoreCase( device.getVendorId() ) ) ) &&
                ( getProductRevision().equalsIgnoreCase( device.getProductRevision() ) ) ) &&
                ( getNumberLUN() == device.getNumberLUN() ) ) &&
                ( getPortID().equalsIgnoreCase( device.getPortID() ) ) ) ) ) )
            {
                return true;
            }
            else
            {
                return false;
            }
        }

        return false;
    }


    public boolean isUnconfigured()
    {
        if ( hasNewMultiPath() != true )
        {
            if ( ( m_cMultipathControl & 0x40 ) != 0 )
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            if ( ( m_cNewMultipathControl & 0x40 ) != 0 )
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    }


    /**
     * The separate-target bit is kept, so the pending byte becomes 0x40 or 0x50.
     */
    public void setUnconfigured()
    {
        setNewMultiPathControl( (char) 0x40 );
    }


    public boolean isHidden()
    {
        if ( hasNewMultiPath() != true )
        {
            if ( ( m_cMultipathControl & 0x80 ) != 0 )
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            if ( ( m_cNewMultipathControl & 0x80 ) != 0 )
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    }


    public boolean isLocalPort()
    {
        if ( getPortID().startsWith( HBAConstants.getString( "Port_ID_Loop_Topo" ) ) )
        {
            return true;
        }
        else
        {
            return false;
        }
    }


    /**
     * Gets whether the LUN is enabled or not. It does this by searching for the
     * given LUN number in the LUN vector.
     *
     * @param  iLun          given LUN number
     * @return      true if enabled, false if not enabled
     */
    public boolean isLUNEnabled( int iLun )
    {
        boolean bEnabled = false;
        LUN lun = null;

        // A LUN number not in the list reads as disabled.
        for ( int i = 0; i < m_LUNList.size(); i++ )
        {
            lun = (LUN)m_LUNList.elementAt( i );

            if ( lun.getLun() == iLun )
            {
                bEnabled = lun.isEnabled();
                break;
            }
        }

        return bEnabled;
    }


    /**
     * Sets whether the LUN is enabled or not.
     *
     * @param  iLun          given LUN number
     * @param  bEnabled      given boolean enabled state
     */
    public void setLUNEnabled( int iLun,
        boolean bEnabled )
    {
        LUN lun = null;

        // A LUN number not in the list leaves everything unchanged.
        for ( int i = 0; i < m_LUNList.size(); i++ )
        {
            lun = (LUN)m_LUNList.elementAt( i );

            if ( lun.getLun() == iLun )
            {
                lun.setEnabled( bEnabled );
                break;
            }
        }
    }


    /**
     * Accessor method for the raw MultiPathControl byte from this
     * Device.
     *
     * @return  the MultiPath control data for this device.
     */
    public char getRawMultiPathControl()
    {
        return m_cMultipathControl;
    }


    /**
     * Accessor method for the raw NewMultiPath control byte.
     *
     * @return  the NewMultiPath control data for this device.
     */
    public char getRawNewMultiPathControl()
    {
        return m_cNewMultipathControl;
    }


    /**
     * Checks to see if any changes have been made to the LUN Mask
     * for any of the LUNs for this device.
     *
     * @return     true if changes have been made, otherwise false.
     */
    public boolean isLUNMaskChanged()
    {
        LUN lun;
        boolean bChanged = false;

        for ( int i = 0; i < m_LUNList.size(); i++ )
        {
            lun = (LUN)m_LUNList.elementAt( i );

            // 0xff in a LUN's pending byte means no mask change for that LUN.
            if ( lun.getRawNewMultiPath() != (char)0xff )
            {
                bChanged = true;
            }
        }

        return bChanged;
    }


    /**
     * Applies the changes to the LUNs mask.
     */
    public void applyLUNMask()
    {
        LUN lun;

        for ( int i = 0; i < m_LUNList.size(); i++ )
        {
            lun = (LUN)m_LUNList.elementAt( i );

            if ( lun.getRawNewMultiPath() != (char)0xff )
            {
                lun.setRawMultiPathControl( lun.getRawNewMultiPath());
            }
        }
    }


    /**
     * Cancels any pending changes to the devices configuration.
     */
    public void cancelDeviceConfiguration()
    {
        // setNewMultiPathControl() ORs in the separate-target bit, which leaves 0xff unchanged, so
        // this clears the pending change.
        setNewMultiPathControl( (char)0xff );
    }


    /**
     * Cancels the changes to the LUN Mask.
     */
    public void cancelLUNMask()
    {
        LUN lun;

        for ( int i = 0; i < m_LUNList.size(); i++ )
        {
            lun = (LUN)m_LUNList.elementAt( i );
            lun.setRawNewMultiPathControl( (char)0xff );
        }
    }


    /**
     * Checks to see if there is a new pending bind
     *
     * @return   true if there is a new bind, else false.
     */
    public boolean hasNewBind()
    {
        if ( m_iNewBind != 0xff )
        {
            return true;
        }

        return false;
    }


    /**
     * Checks to see if the new MultiPath byte is the default state
     * (0xff).
     *
     * @return   true if the value has something other than the default,
     *           otherwise false.
     */
    public boolean hasNewMultiPath()
    {
        // 0xff in the pending byte means no multipath change is pending. Every flag test in this
        // class then reads the current byte instead.
        if ( m_cNewMultipathControl == (char)0xff )
        {
            return false;
        }

        return true;
    }


    /**
     * Saves the value to use as the NewMultiPath byte, keeping the current
     * separate target bit.
     *
     * @param  newMultiPathControl   char byte value to save.
     */
    public void setNewMultiPathControl( char newMultiPathControl )
    {
        // Keeps the separate-target bit 0x10 across any new value. The bit is taken from the
        // pending byte if one exists, else from the current byte, and ORed into the value given.
        // For example, a current byte of 0x10 and a new value of 0x80 leave a pending byte of
        // 0x90. Passing 0xff still yields 0xff, which is how cancelDeviceConfiguration() clears
        // the pending change.
        char cTarget;

        if ( m_cNewMultipathControl == (char)0xff )
        {
            cTarget = (char)(m_cMultipathControl & (char)0x10);
        }
        else
        {
            cTarget = (char)(m_cNewMultipathControl & (char)0x10);
        }

        // Only the low byte is kept, so the pending byte stays in 0x00 to 0xff and 0xff keeps its
        // meaning of no pending change.
        m_cNewMultipathControl = (char)(newMultiPathControl & 0xff);
        m_cNewMultipathControl |= cTarget;

        Trace.traceAt( Trace.LEVEL_CONFIG, "Device Level \nSet New MultiPath for Device \nWWUNN:  " + getNodeName() + ", \nWWUPN:  " + getPortName() + ", \nNew MultiPath:  0x" + Integer.toHexString( m_cNewMultipathControl & 0xff) + "." );
    }


    /**
     * Used to determine whether a pending multi-path change differs from
     * the current multi-path control byte.
     *
     * @return   boolean true if changed, false if not.
     */
    public boolean isMultiPathChanged()
    {
        // A pending byte equal to the current byte is not a change.
        if ( m_cNewMultipathControl != (char)0xff )
        {
            if ( m_cMultipathControl != m_cNewMultipathControl )
            {
                return true;
            }
        }

        return false;
    }


    /**
     * Used to determine whether the multi-path changes involves a change in
     * the Primary\Reverse Primary\Failover setting.
     *
     * @return   boolean true P\RP\F changed, false not.
     */
    public boolean isPRRPChange()
    {
        boolean bPRRPChange = false;

        if ( isMultiPathChanged() )
        {
            // Only an exact swap between 0x00 and 0x80 counts. Any other bit set on either side,
            // such as the separate-target bit 0x10, makes this false, so 0x10 to 0x90 is not
            // reported.
            if ( ( m_cMultipathControl == (char)0x00 ) &&
                ( m_cNewMultipathControl == (char)0x80 ) )
            {
                bPRRPChange = true;
            }
            else if ( ( m_cMultipathControl == (char)0x80 ) &&
                ( m_cNewMultipathControl == (char)0x00 ) )
            {
                bPRRPChange = true;
            }
        }

        return bPRRPChange;
    }


    /**
     * Applies the given new changes to the multipath control byte
     * for this device.
     */
    public void applyNewMultiPathControl()
    {
        // When the pending byte equals the current one, nothing is applied and the pending byte is
        // kept, so hasNewMultiPath() still returns true.
        if ( isMultiPathChanged() )
        {
            m_cMultipathControl = (char)(m_cNewMultipathControl & 0xff);
            m_cNewMultipathControl = (char)0xff;
        }
    }


    /**
     * Applies the new target id value to the device object.
     *
     */
    public void applyNewTargetID()
    {
        // m_iTargetID is not reset after it is copied, so isTargetIDChanged() turns false only
        // because the two ids now match.
        if ( ( m_iTargetID != INVALID_TARGET_ID ) &&
            ( m_iTargetID != m_iTarget ) )
        {
            m_iTarget = m_iTargetID;
        }
    }


    /**
     * Checks to see if this device is an active unBound device.
     *
     * @return   boolean, true if it is an activeUnBound device, false if not.
     */
    public boolean isActiveAndUnBound()
    {
        // DEV_PRESENT_FLAG must be set in the device flags. isBound() includes any pending bind,
        // so a pending bind makes this false before it is applied.
        if ( ( ( m_lDeviceFlags & DEV_PRESENT_FLAG ) == DEV_PRESENT_FLAG ) &&
            ( !isBound() ) )
        {
            return true;
        }

        return false;
    }


    /**
     * Checks to see if this device is an active device.
     *
     * @return   boolean, true if it is an active device, false if not.
     */
    public boolean isActive()
    {
        if ( ( ( m_lDeviceFlags & DEV_PRESENT_FLAG ) == DEV_PRESENT_FLAG ) )
        {
            return true;
        }

        return false;
    }


    /**
     * Determines if this device is either a primary path or a non-primary
     * path.
     *
     * @return    true is a primary path, false if not.
     */
    public boolean isPrimary()
    {
        // Same bit test as isVisible(): a primary path has neither 0x40 nor 0x80 set. The pending
        // byte is read while a change is pending.
        if ( hasNewMultiPath() != true )
        {
            if ( ( m_cMultipathControl & 0x40 ) != 0 )
            {
                return false;
            }
            else if ( ( m_cMultipathControl & 0x80 ) != 0 )
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        else
        {
            if ( ( m_cNewMultipathControl & 0x40 ) != 0 )
            {
                return false;
            }
            else if ( ( m_cNewMultipathControl & 0x80 ) != 0 )
            {
                return false;
            }
            else
            {
                return true;
            }
        }
    }


    /**
     * Determines if this device is a failover path.
     *
     * @return    true if a failover path, false if not.
     */
    public boolean isFailOver()
    {
        if ( hasNewMultiPath() != true )
        {
            if ( ( m_cMultipathControl & 0x80 ) != 0 )
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            if ( ( m_cNewMultipathControl & 0x80 ) != 0 )
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    }


    /**
     * Saves flag that indicates this device has at least one Failover path
     * that is not to the same target as the Primary path.
     *
     * @param  flag   boolean is this device separable (non same path Failover)
     */
    public void setSeparable( boolean flag )
    {
        m_Separable = flag;
    }


    /**
     * Retrieves whether this device has at least one Failover path that is not
     * to the same target as the Primary path.
     *
     * @return   boolean, true means this device has separation in paths, false
     *           if not.
     */
    public boolean isSeparable()
    {
        return m_Separable;
    }


    /**
     * Determines if the separate target bit is set for this device.
     *
     * @return     true if separated, false if not.
     */
    public boolean isSeparated()
    {
        if ( hasNewMultiPath() != true )
        {
            if ( ( m_cMultipathControl & 0x10 ) != 0 )
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            if ( ( m_cNewMultipathControl & 0x10 ) != 0 )
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    }


    /**
     * Sets or resets the separate target bit in the new multipath control
     * byte for this device.
     *
     * @param  flag   if true sets the separate target bit, if false clears it.
     */
    public void setSeparateTargetBit( boolean flag )
    {
        // Seeds the pending byte from the current one so the other control bits carry over
        // unchanged. A result of 0xff, e.g. a current byte of 0xef with the bit set, reads
        // afterwards as no pending change.
        if ( m_cNewMultipathControl == (char)0xff )
        {
            m_cNewMultipathControl = m_cMultipathControl;
        }

        if ( flag == true )
        {
            m_cNewMultipathControl |= 0x10;
        }
        else
        {
            m_cNewMultipathControl &= ~0x10;
        }
    }


    public char[] getRawNodeName()
    {
        return m_NodeName;
    }


    public char[] getRawPortName()
    {
        return m_PortName;
    }


    public DeviceEntry convertToDeviceEntry()
    {
        DeviceEntry newDeviceEntry = new DeviceEntry();

        // Only the identity and multipath fields are carried over. The LUN count is 0 and LUNList
        // is null, and the serial number and second port name are left out. The id arrays are
        // shared with this Device, not copied.
        newDeviceEntry.iType = m_iType;
        newDeviceEntry.iBus = m_iBus;
        newDeviceEntry.iTarget = m_iTarget;
        newDeviceEntry.iLun = m_iLun;
        newDeviceEntry.iLoopId = m_iLoopId;
        newDeviceEntry.iNumberLUNs = 0;
        newDeviceEntry.wFlags = m_wFlags;
        newDeviceEntry.cMultipathControl = m_cMultipathControl;
        newDeviceEntry.cNewMultipathControl = m_cNewMultipathControl;
        newDeviceEntry.wBaseLunNumber = 0;
        newDeviceEntry.lDeviceFlags = m_lDeviceFlags;
        newDeviceEntry.acPortId = m_PortID;
        newDeviceEntry.acNodeName = m_NodeName;
        newDeviceEntry.acPortName = m_PortName;
        newDeviceEntry.LUNList = null;
        newDeviceEntry.next = null;

        return newDeviceEntry;
    }


// StatusElement implementation
    public boolean newAlarmsExist()
    {
        return false;
    }


// StatusElement implementation
    public void acknowledgeAlarms()
    {
    }


    /* ComResponse interface implementation */
    public void response( Com comObject )
    {
        if ( ( comObject.getErrorCode() == 0 ) &&
            ( comObject.getOutputObject() != null ) )
        {
            switch ( comObject.getRequest() )
            {
            // Request code 48 is the device beacon request; every other request code is only
            // traced.
            case 48: // device beacon request
                PStatus pStatus = (PStatus)comObject.getOutputObject();

                if ( pStatus.value != null )
                {
                    if ( ComUtil.isGoodStatus( pStatus.value ) )
                    {
                        TargetBeaconRequest targetBeacon = null;
                        targetBeacon = (TargetBeaconRequest)comObject.getInputObject();

                        // The new beacon state comes from the request that was sent, not from the
                        // reply; the reply only has to carry a good status. On any failure the
                        // state is left unchanged and only a warning is traced.
                        if ( targetBeacon.iControl == 1 )
                        {
                            setBeaconFlashing( 1 );
                        }
                        else
                        {
                            setBeaconFlashing( 0 );
                        }
                    }
                    else
                    {
                        Trace.warn( "Com request " + comObject.getRequest() + " Failed." );
                    }
                }
                else
                {
                    Trace.warn( "Com request " + comObject.getRequest() + " Failed with no data returned." );
                }

                break;

            default:
                Trace.warn( "Unhandled Com Response!" );
                break;
            }
        }
        else
        {
            if ( comObject.getErrorCode() != 0 )
            {
                Trace.warn( "Com request " + comObject.getRequest() + " Failed with error code:  " + comObject.getErrorCode() + "." );
            }

            if ( comObject.getOutputObject() == null )
            {
                Trace.warn( "Com request " + comObject.getRequest() + " Failed with no data returned." );
            }
        }
    }


    public static final short SAFTE_DEVICE_TYPE = 0x0d;
    public static final short TAPE_DEVICE_TYPE = 1;
    public static final short CDROM_DEVICE_TYPE = 5;
    public static final short WRITE_ONCE_DEVICE_TYPE = 4;
    public static final short OPTICAL_MEMORY_DEVICE_TYPE = 7;
    public static final short TAPE_ROBOT_DEVICE_TYPE = 8;
    public static final short DISK_DEVICE_TYPE = 0;
    public static final short RAID_DEVICE_TYPE = 0x0c;

    public static final short DEV_PRESENT_FLAG = 0x0001; /* device is present */
    public static final short DEV_PUBLIC_DEVICE_FLAG = 0x0002;

    public static final short NEW_DEVICE_FLAG = 0x0001;
    public static final short KNOWN_DEVICE_FLAG = 0x0002;
    public static final short PUBLIC_DEVICE_FLAG = 0x0004;
    public static final short EXISTING_DEVICE_FLAG = 0x0008;
    public static final short PORT_HAS_LUN_MASK_FLAG = 0x0010;
    public static final short PORT_SAVE_LUN_MASK_FLAG = 0x0020;
    public static final short HAS_NEW_LUN_MASK_FLAG = 0x0040;
    public static final short DEVICE_MARK_DELETED_FLAG = 0x0080;

    /**
     * These equal the 0xff that m_iNewBind and m_iNewLBType use for no pending change.
     */
    public static final short DEVICE_NO_NEW_BIND = (short)0xff;
    public static final short DEVICE_NO_NEW_LB = (short)0xff;

    /**
     * (short)0xffff is -1, the same value as INVALID_TARGET_ID once widened to int.
     */
    public static final short INVALID_BOOT_DEVICE_TARGET_ID = (short)0xffff;

    /**
     * Also -1, matching the -1 the iiDMA fields use for no value.
     */
    public static final short INVALID_IIDMA = (short)0xffff;

    short m_wFlags = 0;
    short m_lDeviceFlags = 0;
    Vector m_LUNList = null;
    char m_cMultipathControl = 0;
    /**
     * 0xff means no pending multipath change.
     */
    char m_cNewMultipathControl = (char)0xff;
}

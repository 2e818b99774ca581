/*
 * Holds the iSCSI HBA parameter settings as separate boxed values and converts them to and from
 * the firmware's packed control blocks. setData unpacks an InitFW and its DevEntry into the
 * fields, mostly by testing single bits of the option words. getData writes the fields back into
 * those same words with read-modify-write steps that set or clear one bit at a time and leave the
 * other bits alone. Callers read and edit settings through the getters and setters between the two
 * calls. getData needs every field it unboxes to be filled, and uses the HBA and model stored by
 * setData to decide where Delayed ACK and the serialize bit go.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.DevEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.InitFW;

public class HBAParametersData
{
    /**
     * Additional FW options are split at bit 5: setData keeps bits 15-5, shifted down, in
     * m_AddFWOpts, and getData shifts the edited value back up and reattaches bits 4-0 taken from
     * the current control block word.
     */
    public static final int ADD_FW_OPTIONS_BIT_SHIFT        = 5;
    public static final int ADD_FW_OPTIONS_UPPER_MASK       = 0xFFE0;   // bits 15-5
    public static final int ADD_FW_OPTIONS_LOWER_MASK       = 0x001F;   // bits 4-0
    /**
     * 0xFFE0 shifted right by 5 is 0x07FF, so after the shift this mask keeps exactly the eleven
     * upper bits.
     */
    public static final int ADD_FW_OPTIONS_SHIFTED_MASK     = 0x07FF;   // bits 10-0 of the shifted value
    /**
     * Unshifted bit 10 (0x0400) lands here after the five-bit shift, so getData can toggle
     * serialize task management inside the shifted value before shifting it back.
     */
    public static final int SERIAL_TM_BIT_SHIFTED           = 0x20;     // bit 5 in shifted value

    /**
     * Every setting except the jumbo flag is boxed and stays null until setData or a setter fills
     * it; getData unboxes most of them, so a null field throws there and ends the write-back
     * early.
     */
    private String     m_iSCSINameStr;
    private Boolean    m_Snack;
    private Boolean    m_InitialR2T;
    private Boolean    m_ImmediateData;
    private Integer    m_ExecThrottle;
    private Boolean    m_DeviceTO;
    private Boolean m_SuspendOnFWError;
    private Boolean m_VerboseAutoDbg;
    private Integer  m_MaxBurst;
    private Integer  m_FirstBurst;
    private Boolean   m_InitiatorMode;
    /**
     * Holds additional FW option bits 15-5 shifted down to bits 10-0, as produced in setData and
     * consumed in getData.
     */
    private Integer m_AddFWOpts;
    /**
     * Only its own getter and setter touch this field; setData and getData read and write the IPv6
     * additional options word on init directly.
     */
    private Integer m_IPv6AddFWOpts;
    private Boolean    m_SerializeTMEnabled;
    /**
     * Primitive, so it defaults to false and getJumboPacketSize reports 1500 before any setData
     * call.
     */
    private boolean m_JumboPacketEnable;
    private Integer    m_JumboPacketSize;
    private Boolean    m_DelayedACK;
    private Boolean    m_Autoconn;
    private Integer         m_MaxOutstandingR2T;
    private Boolean    m_EnableLogout;
    private Integer    m_KeepAliveTimeout;
    private Boolean    m_EtherPause;
    private Boolean          m_HeaderDigest;
    private Boolean          m_DataDigest;
    private Boolean          m_ArpRedirect;
    private Integer          m_ErrRecoveryLevel;
    private Boolean          m_Nagle;
    private Boolean          m_StrictLogin;
    private Boolean          m_Timestamps;
    private Boolean          m_ForceNegotIscsiKeys;
    private Boolean           m_IPv6Nagle;
    private Boolean           m_IPv6Ack;
    private Boolean           m_IPv6Timestamps;
    /**
     * Model string used by the static HBA model checks; m_HBA below is the instance used for the
     * 4032 Delayed ACK check and the serial task management checks.
     */
    private String          m_HBAModel;
    private HBA             m_HBA;
    private Boolean          m_VLanEnabled;
    private Integer          m_VLanPriority;
    private Integer          m_VLanID;
    private Boolean          m_ZIOEnabled;
    private Integer          m_ZIOCount;
    private Boolean          m_DisableWindowScale;
    private Integer          m_RxTCPWindowScale;
    private Integer          m_DefaultTimeout;
    private Integer          m_IPv4TOS; //IPv4 Type of Service
    private Integer          m_MaxSegmentSize;
    private Integer          m_IPv6TC;
    private Integer          m_IPv6HopLimit;
    private Boolean          m_IPV6EnableVLAN;
    private Integer          m_IPv6VLAN_ID;
    private Integer          m_IPv6_8021p_Priority;
    private Integer          m_IPv6_RX_TCP_WindowScale;
    private Integer          m_IPv6TargetPort;
    private Long          m_IPv6NDReachableTime;
    private Long          m_IPv6NDReXmitTime;
    private Long          m_IPv6NDStaleTimeout;
    private Integer          m_IPv6NDDADCount;
    private Boolean          m_GratARP;
    private Boolean          m_IPv6GratNeighborAdvertise;
    private Boolean          m_IPv6Redirect;
    private Boolean	         m_IPv6MulticastListenerDiscoveryEnabled;


    /**
     * Replaces the fields with values decoded from the init block and its device entry. The model
     * and HBA are stored first, outside the try, so getData has them even if decoding fails later.
     * A failure part way prints the stack trace and leaves the fields decoded so far updated and
     * the rest unchanged.
     */
    public void setData( InitFW init, String iSCSINameStr, String model, HBA hba )
    {
        m_HBAModel = model;
        m_HBA = hba;

        try
        {
            int tmpValue;
            // Every DevEntry read below goes through this one entry; if it is null, the first
            // getter call on it throws and the catch reports it.
            DevEntry entry = init.getDevEntry();

            setiSCSINameStr ( iSCSINameStr );

            // Each iSCSI option flag is one bit of the options word; for example 0x2C42 decodes to
            // Snack, InitialR2T, ImmediateData and HeaderDigest on, DataDigest and StrictLogin
            // off, and error recovery level 2.
            if ( (entry.getiSCSIOptions() & 0x0040) == 0x0040)
                setSnack( true );
            else
                setSnack( false );

            if ( (entry.getiSCSIOptions() & 0x0400) == 0x0400)
                setInitialR2T( true );
            else
                setInitialR2T( false );

            if ( (entry.getiSCSIOptions() & 0x0800) == 0x0800)
                setImmediateData( true );
            else
                setImmediateData( false );

            if ( (entry.getiSCSIOptions() & 0x2000) == 0x2000)
                setHeaderDigest( true );
            else
                setHeaderDigest( false );

            if ( (entry.getiSCSIOptions() & 0x1000) == 0x1000)
                setDataDigest( true );
            else
                setDataDigest( false );

            if ( (entry.getiSCSIOptions() & 0x0004) == 0x0004)
                setStrictLogin( true );
            else
                setStrictLogin( false );

            // TCP bit 0x0020 is a disable flag, so Nagle is reported on when the bit is clear;
            // getData inverts it the same way.
            if ( ( entry.getTCPOptions() & 0x0020) == 0x0020 )
                setNagle( false );
            else
                setNagle( true );

            // The IPv6 TCP options word uses the same bit positions as IPv4 for Nagle (0x0020) and
            // timestamps (0x0001).
            if ( ( entry.getIPv6TCPOptions() & 0x0020) == 0x0020 )
                setIPv6Nagle( false );
            else
                setIPv6Nagle( true );

            if ( ( entry.getTCPOptions() & 0x0001) == 0x0001 )
                setTimestamps( true );
            else
                setTimestamps( false );

            if ( ( entry.getIPv6TCPOptions() & 0x0001) == 0x0001 )
                setIPv6Timestamps( true );
            else
                setIPv6Timestamps( false );

            if ( (entry.getiSCSIOptions() & 0x8000) == 0x8000)
                setNegotKeyIscsi( true );
            else
                setNegotKeyIscsi( false );

            // The low two bits hold the error recovery level, so the stored value is always 0 to
            // 3.
            tmpValue = entry.getiSCSIOptions() & 0x0003;
            setErrRecoveryLevel(new Integer( tmpValue ) );


            // Initiator mode comes from the init block's FW options, not from the device entry.
            if (( init.getFWOptions() & 0x0020) == 0x0020 )
                setInitiatorMode( true );
            else
                setInitiatorMode( false );

            // IPv6 IP options use bits 0x1000 and 0x0004, the same positions as the IPv4
            // gratuitous ARP and ARP redirect bits read further down.
            boolean tempBool = ((entry.getIPv6IPOptions() & 0x1000) != 0 );
            setIPv6GratNeighborAdvertise( new Boolean(tempBool));

            tempBool = ((entry.getIPv6IPOptions() & 0x0004) != 0 );
            setIPv6Redirect( new Boolean(tempBool));

            setExecThrottle( new Integer ( entry.getExecutionThrottle() ) );


            // Bit 0x0008 of the additional FW options is inverted: set means device timeout off.
            if (( init.getAddFWOptions() & 0x0008) == 0x0008 )
                setDeviceTO( false );
            else
                setDeviceTO( true );

            // Delayed ACK is read from one of three places: the HBA-level reserved TCP config for
            // a 4032 instance, bit 0x8000 of the TCP options for a 4052 model string, and bit
            // 0x0400 of the additional FW options otherwise. A null m_HBA skips the first branch.
            // The reserved value is cut to its low 28 bits before the int cast, and bit 0x10000
            // lies inside that range.
            if ((m_HBA != null) && (m_HBA.is4032())) 
            {
                // If we are a 4032, then the TCP options are updated via the HBA Level Reserved
                int tcpConfig = (int) ( m_HBA.getHBA_Level_ReservedTCPConfig() & 0xFFFFFFFL );
                //  Note : that the Delayed ACK Bit is negated in the TCP config field
                if (( tcpConfig & 0x10000) == 0x10000 )
                    setDelayedACK( false );
                else
                    setDelayedACK( true );
            }
            else if ( HBA.is4052( m_HBAModel ) )
            {
                // Here the TCP options bit is positive, unlike the inverted HBA-level bit; in all
                // three branches the field ends up true for Delayed ACK on.
                if ( ( entry.getTCPOptions() & 0x8000) == 0x8000 )
                    setDelayedACK( true );
                else
                    setDelayedACK( false );
            }
            else
            {
                // Otherwise the Delayed ACK option is updated via the AddFWOptions
                if (( init.getAddFWOptions() & 0x0400) == 0x0400 )
                    setDelayedACK( true );
                else
                    setDelayedACK( false );
            }


            setMaxBurst( new Integer( entry.getIntMaxBurstSize() ) );
            setFirstBurst( new Integer( entry.getFirstBurstSize() ) );

            // tmpValue now holds the raw additional FW options word, used for both the serialize
            // bit and the shifted copy below.
            tmpValue = init.getAddFWOptions();

            // As for the 4032 check above, a null hba counts as no serial task management support.
            if ( m_HBA != null && m_HBA.isSerialTaskMgmtSupported() )
            {
                // SET THE SERIALIZE TASK MGMT. CMDS FIELD (unshifted bit 10)
                boolean isSerialTMCmds = (tmpValue & 0x0400) != 0;
                // When serial task management is unsupported the field keeps its old value, which
                // is null on a fresh object; getData reads it only under the same condition.
                setSerializeTMEnabled( isSerialTMCmds );
            }

            // Example: raw 0x0425 shifted right by 5 gives 0x21, which the 0x07FF mask keeps
            // whole. Bit 10 (0x0400) becomes bit 5 (0x20), the serialize bit. Bits 4-0 (here 0x05)
            // are dropped from the stored value, since device timeout (0x0008) and autoconnect
            // (0x0002) live there and have their own fields.
            tmpValue = ( tmpValue >> ADD_FW_OPTIONS_BIT_SHIFT ) & ADD_FW_OPTIONS_SHIFTED_MASK;
            setAddFWOpts( new Integer( tmpValue ) );

            // Only a size of exactly 9000 counts as enabled; any other size maps to disabled,
            // which getData writes back as 1500.
            if ( init.getJumboPacketSize() == 9000 )
                setJumboPacketEnable( true );
            else setJumboPacketEnable( false );

            if ( (init.getAddFWOptions() & 0x0002)  == 0x0002 )
                setAutoconn( false );
            else
                setAutoconn( true );

            setMaxOutstandingR2T( new Integer (entry.getMaxOutstandingR2T()) );

            if ((entry.getiSCSIOptions() & 0x0020) == 0x0020)
                setEnableLogout( true );
            else
                setEnableLogout( false );

            setKeepAliveTimeout( new Integer (entry.getKeepAliveTO()) );

            setEtherPause( new Boolean(init.isEthernetPause() ));

            if ((entry.getIPOptions() & 0x0004) == 0x0004)
                setArpRedirect( true );
            else
                setArpRedirect( false );

            setVLanPriority( new Integer(init.getVLAN_Priority() ));
            setVLanID( new Integer(init.getVLAN_ID() ));

            tempBool = ( (entry.getIPOptions() & 0x2000) != 0 );
            setVLanEnabled( new Boolean(tempBool) );

            tempBool = ((entry.getIPOptions() & 0x1000) != 0);
            setGratARP( new Boolean(tempBool));

            setZIOEnabled( new Boolean(init.isZIOEnabled() ));
            setZIOCount( new Integer(entry.getZIOCount() ));

            if ( (entry.getTCPOptions() & 0x0010) == 0x0010 )
                setDisableWindowScale( true );
            else
                setDisableWindowScale( false );

            // Masking keeps only the low bits, 8 for the window scale and 16 for the timeout and
            // type of service, so negative source values come out non-negative.
            setRxTCPWindowScale( new Integer(entry.getRxTCPWindowScale() & 0xff ) );

            setDefaultTimeout( new Integer(entry.getTaskManagementTimeout() & 0xffff ) );

            setIPv4TOS( new Integer(entry.getIPv4TypeOfService() & 0xffff ));

            setMaxSegmentSize( new Integer(entry.getMaxSegmentSize() ));

            boolean tempBool2 = ( (entry.getIPv6IPOptions() & 0x2000) != 0 );
            setIPV6EnableVLAN( new Boolean(tempBool2) );

            //Check IPv6 TCP Options for IPv6 Delayed Acknowledge
            //  Note this logic is the same as for IPv4 above
            if ( (entry.getIPv6TCPOptions() & 0x8000) == 0x8000 )
                setIPv6DelayedAck( true );
            else
                setIPv6DelayedAck( false );

            // Only a 4032 model string loads the IPv6 network settings; every other model gets
            // zeros and multicast listener discovery off. getData writes these fields back for all
            // models, so for other models it stores those zeros into the blocks.
            if ( HBA.is4032( m_HBAModel ) )
            {
                setIPv6TC( new Integer( entry.getIPv6TC() & 0xffff ) );
                setIPv6HopLimit( new Integer( init.getIPv6HopLimit() & 0xffff ) );
                setIPv6VLAN_ID( new Integer( init.getIPv6VLAN_ID() & 0xffff ) );
                setIPv6_8021p_Priority( new Integer( init.getIPv6VLAN_Priority() & 0xffff ) );
                setIPv6_RX_TCP_WindowScale( new Integer( entry.getIPv6RxTCPWindowScale() & 0xffff ) );
                setIPv6TargetPort( new Integer( entry.getIPv6PortNumber() ) );
                setIPv6NDReachableTime( new Long( init.getIPv6NDReachableTime() ) );
                setIPv6NDReXmitTime( new Long( init.getIPv6NDReXmitTime() ) );
                setIPv6NDStaleTimeout( new Long( init.getIPv6NDStaleTimeout() ) );
                setIPv6NDDADCount( new Integer( init.getIPv6DADCount() & 0xffff ) );
                // Only bit 0x0004 of the IPv6 additional FW options is decoded; getData's
                // read-modify-write leaves the rest of that word as it is.
                int ipv6_addFWOpts = init.getIPv6AddFWOptions();

                if ( ( ipv6_addFWOpts & 0x0004 ) != 0 )
                {
                	setIPv6MulticastListenerDiscoveryEnabled( Boolean.TRUE );
                }
                else
                {
                	setIPv6MulticastListenerDiscoveryEnabled( Boolean.FALSE );
                }
            }
            else
            {
                setIPv6TC( new Integer( 0 ) );
                setIPv6HopLimit( new Integer ( 0 ) );
                setIPv6VLAN_ID( new Integer( 0 ) );
                setIPv6_8021p_Priority( new Integer( 0 ) );
                setIPv6_RX_TCP_WindowScale( new Integer( 0 ) );
                setIPv6TargetPort( new Integer( 0 ) );
                setIPv6NDReachableTime( new Long(0) );
                setIPv6NDReXmitTime( new Long( 0) );
                setIPv6NDStaleTimeout( new Long( 0) );
                setIPv6NDDADCount( new Integer( 0) );

                setIPv6MulticastListenerDiscoveryEnabled( Boolean.FALSE );
           }
        }
        catch (Exception ex)
        {
            // Decoding stops at the first exception; the stack trace is the only report and the
            // caller is not told.
            ex.printStackTrace();
        }
    }


    /**
     * Writes the fields back into init and its device entry in place. Each flag step rereads the
     * current word, changes one bit and stores it, so bits this class does not model keep their
     * firmware values. A null field throws on unboxing and stops the method there, with earlier
     * writes already applied. setData should run first so that the HBA and model choosing the
     * Delayed ACK location are set.
     */
    public void getData( InitFW init )
    {
        try
        {
            int tmpValue;
            DevEntry entry = init.getDevEntry();
            tmpValue = entry.getiSCSIOptions();

            // SNACK
            if (getSnack() == true)
                tmpValue |= 0x0040;
            else
                tmpValue &= 0xFFBF;
            // A clear uses a 16-bit mask, which also drops any bits above 15; a set keeps whatever
            // upper bits were there.
            entry.setiSCSIOptions (tmpValue);


            // Initial R2T
            tmpValue = entry.getiSCSIOptions();
            if (getInitialR2T() == true)
                tmpValue |= 0x0400;
            else
                tmpValue &= 0xFBFF;
            entry.setiSCSIOptions (tmpValue);

            // Immediate Data
            tmpValue = entry.getiSCSIOptions();
            if (getImmediateData() == true)
                tmpValue |= 0x0800;
            else
                tmpValue &= 0xF7FF;
            entry.setiSCSIOptions (tmpValue);

            // HeaderDigest
            tmpValue = entry.getiSCSIOptions();
            if (getHeaderDigest() == true)
                tmpValue |= 0x2000;
            else
                tmpValue &= 0xDFFF;
            entry.setiSCSIOptions (tmpValue);

            // DataDigest
            tmpValue = entry.getiSCSIOptions();
            if (getDataDigest() == true)
                tmpValue |= 0x1000;
            else
                tmpValue &= 0xEFFF;
            entry.setiSCSIOptions (tmpValue);

            // Force iSCSI key negotiation
            tmpValue = entry.getiSCSIOptions();
            if (getNegotKeyIscsi() == true)
                tmpValue |= 0x8000;
            else
                tmpValue &= 0x7FFF;
            entry.setiSCSIOptions (tmpValue);

            // Nagle
            tmpValue = entry.getTCPOptions();
            // Inverted as in setData: Nagle off sets the 0x0020 disable bit.
            if (getNagle() == false)
                tmpValue |= 0x0020;
            else 
                tmpValue &= 0xFFDF;
            // The TCP options setters take a short, so the cast discards bits above 15.
            entry.setTCPOptions((short) tmpValue);

            // IPv6 Nagle
            tmpValue = entry.getIPv6TCPOptions();
            if (getIPv6Nagle() == false)
                tmpValue |= 0x0020;
            else
                tmpValue &= 0xFFDF;
            entry.setIPv6TCPOptions((short) tmpValue);

            // Timestamps
            tmpValue = entry.getTCPOptions();
            if (getTimestamps() == true)
                tmpValue |= 0x0001;
            else
                tmpValue &= 0xFFFE;
            entry.setTCPOptions((short) tmpValue);

            // IPv6 Timestamps
            tmpValue = entry.getIPv6TCPOptions();
            if (getIPv6Timestamps() == true)
                tmpValue |= 0x0001;
            else
                tmpValue &= 0xFFFE;
            entry.setIPv6TCPOptions((short) tmpValue);

            // StrictLogin
            tmpValue = entry.getiSCSIOptions();
            if (getStrictLogin() == true)
                tmpValue |= 0x0004;
            else
                tmpValue &= 0xFFFB;
            entry.setiSCSIOptions (tmpValue);

            // ErrRecoveryLevel
            tmpValue = ((entry.getiSCSIOptions() & 0xFFFC) |
                    (getErrRecoveryLevel().shortValue() & 0x0003));
            // The expression above replaces the low two bits with the level modulo 4; for example
            // level 5 on options 0x2C42 gives 0x2C40 | 1 = 0x2C41.
            entry.setiSCSIOptions (tmpValue);


            //=========== init control block ==================================================

            // InitiatorMode
            tmpValue = init.getFWOptions();
            // This is the init block's FW options word, the same word ZIOEnabled changes later at
            // bit 0x4000.
            if (getInitiatorMode() == true)
                tmpValue |= 0x0020;
            else
                tmpValue &= 0xFFDF;
            init.setFWOptions ((short)tmpValue);

            //=========== device control block ================================================

            // ExecutionThrottle
            entry.setExecutionThrottle( getExecThrottle() );

            // DeviceTO
            tmpValue = init.getAddFWOptions();
            // Inverted: device timeout on clears 0x0008. This bit is in the low five bits, which
            // the additional FW options merge below copies from the current word, so it survives
            // that merge.
            if (getDeviceTO() == true)
                tmpValue &= 0xFFF7;
            else
                tmpValue |= 0x0008;
            init.setAddFWOptions ((short)tmpValue);

            // IPv6 Multicast Listener Discovery
            tmpValue = init.getIPv6AddFWOptions();
            // Unboxed directly; setData assigns this field in both model branches, so it is
            // non-null once setData has got that far.
            if ( getIPv6MulticastListenerDiscoveryEnabled() )
            {
            	tmpValue |= 0x0004;
            }
            else
            {
            	tmpValue &= 0xFFFB;
            }
            init.setIPv6AddFWOptions( (short)tmpValue );

            // ArpRedirect
            tmpValue = entry.getIPOptions();
            if (getArpRedirect() == true)
                tmpValue |= 0x0004;
            else
                tmpValue &= 0xFFFB;
            // IP options are masked to 16 bits before being stored here and in the gratuitous ARP
            // and VLAN steps.
            entry.setIPOptions (0xFFFF&tmpValue);

            // Gratuitous ARP
            tmpValue = entry.getIPOptions();
            if(getGratARP() == true)
                tmpValue |= 0x1000;
            else
                tmpValue &= 0xEFFF;
            entry.setIPOptions(0xFFFF&tmpValue);

            // MaxBurst
            entry.setMaxBurstSize(getMaxBurst().intValue());

            // FirstBurst
            entry.setFirstBurstSize(getFirstBurst());

            // Starts from the edited shifted options, whose bits 10-0 carry meaning; a null
            // m_AddFWOpts throws here.
            short guiValue = getAddFWOpts().shortValue();

            // Same condition as in setData; when unsupported, shifted bit 5 (unshifted 0x0400)
            // passes through unchanged from m_AddFWOpts.
            if ( m_HBA != null && m_HBA.isSerialTaskMgmtSupported() )
            {
                // APPLY THE SERIALIZE TASK. MAGMT. CMDS. FIELD BIT
                if ( getSerializeTMEnabled() )
                {
                    guiValue |= SERIAL_TM_BIT_SHIFTED;
                }
                else
                {
                    guiValue &= ~SERIAL_TM_BIT_SHIFTED;
                }
            }

            // Example: guiValue 0x21 shifted left by 5 gives 0x420, which 0xFFE0 keeps; OR-ing the
            // current word's low bits, 0x0425 & 0x001F = 0x05, gives 0x0425 again, so an unedited
            // value round-trips.
            tmpValue = (guiValue << ADD_FW_OPTIONS_BIT_SHIFT) & ADD_FW_OPTIONS_UPPER_MASK;
            tmpValue |= ( (init.getAddFWOptions()) & ADD_FW_OPTIONS_LOWER_MASK );

            // Additional FW Options
            init.setAddFWOptions( (short)(tmpValue & 0xFFFF) );

            // Jumbo Packet Size
            init.setJumboPacketSize(getJumboPacketSize());

            // Autoconn
            tmpValue = init.getAddFWOptions();
            // Autoconnect is inverted: enabled clears 0x0002. It is written after the merge, which
            // carried the old bit over from the current word.
            if (getAutoconn() == true)
                tmpValue &= 0xFFFD;
            else
                tmpValue |= 0x0002;
            init.setAddFWOptions ((short)tmpValue);

            // DelayedAck
            if ( HBA.is4052( m_HBAModel ) || HBA.is4032( m_HBAModel ) )
            {
                //we Check IPv4 TCP Options for Delayed Acknowledge 
                //before write modification in that field and save modifications.
                tmpValue = entry.getTCPOptions();
                // For 4052 and 4032 model strings both Delayed ACK flags go to bit 0x8000, in the
                // IPv4 and the IPv6 TCP options; setData reads the IPv6 flag from that bit for
                // every model.
                if (getDelayedACK() == true)
                    tmpValue |= 0x8000;
                else
                    tmpValue &= 0x7FFF;
                entry.setTCPOptions((short) tmpValue);



                //Check IPv6 TCP Options for IPv6 Delayed Acknowledge 
                //before write modification in that field and save modifications.
                tmpValue = entry.getIPv6TCPOptions();
                if (getIPv6DelayedAck() == true)
                    tmpValue |= 0x8000;
                else
                    tmpValue &= 0x7FFF;
                entry.setIPv6TCPOptions((short) tmpValue);
            }
            else
            {
                // Other models keep Delayed ACK at additional FW options bit 0x0400, the same bit
                // the serialize task management value occupies after unshifting; this write comes
                // later, so its value is the one stored.
                tmpValue = init.getAddFWOptions();
                if (getDelayedACK() == true)
                    tmpValue |= 0x0400;
                else
                    tmpValue &= 0xFBFF;
                init.setAddFWOptions ((short)tmpValue);
            }

            // MaxOutstandingR2T
            entry.setMaxOutstandingR2T(getMaxOutstandingR2T());

            // EnableLogout
            tmpValue = entry.getiSCSIOptions();
            if (getEnableLogout() == true)
                tmpValue |= 0x0020;
            else
                tmpValue &= 0xFFDF;
            entry.setiSCSIOptions (tmpValue);

            // KeepAliveTimeout
            entry.setKeepAliveTO(getKeepAliveTimeout());

            // Ethernet Pause
            init.setEthernetPause ( getEtherPause());

            // VLan Priority
            init.setVLAN_Priority((short) getVLanPriority().intValue() );

            // VLan ID
            init.setVLAN_ID((short) getVLanID().intValue() );

            // VLan Enable
            tmpValue = entry.getIPOptions();
            if (getVLanEnabled() == true)
                tmpValue |= 0x2000;
            else
                tmpValue &= 0xDFFF;
            entry.setIPOptions(0xFFFF&tmpValue);

            // The ZIO count goes to the device entry as a short, while the enable flag below goes
            // to the init block's FW options at 0x4000.
            entry.setZIOCount( (short)getZIOCount().intValue() );

            //************** ZIO ********************//
            //
            // ZIOEnabled
            tmpValue = init.getFWOptions();
            if (getZIOEnabled() == true)
                tmpValue |= 0x4000;
            else
                tmpValue &= 0xBFFF;
            init.setFWOptions( (short)tmpValue);

            tmpValue = entry.getTCPOptions();
            // Bit 0x0010 is a disable flag stored as read, with no inversion.
            if (getDisableWindowScale() == true)
                tmpValue |= 0x0010;
            else
                tmpValue &= 0xFFEF;
            entry.setTCPOptions( (short)tmpValue);

            //
            //******************************************************************//


            entry.setRxTCPWindowScale( getRxTCPWindowScale().shortValue() );

            // Narrowing to short keeps the low 16 bits, which covers the ranges that setData's
            // masks produced.
            entry.setTaskManagementTimeout(getDefaultTimeout().shortValue());

            entry.setIPv4TypeOfService( getIPv4TOS() );

            tmpValue = entry.getIPOptions();

            // IP options bit 0x4000 is derived, not stored: it is set whenever the type of service
            // is nonzero, and a TOS of 0 always clears it.
            if(getIPv4TOS() != 0)
                tmpValue |= 0x4000;
            else
                tmpValue &= 0xBFFF;

            entry.setIPOptions(tmpValue);

            entry.setMaxSegmentSize( getMaxSegmentSize() );

            // The IPv6 values from here on are written for every model, including the zeros
            // setData stores for models other than 4032.
            entry.setIPv6TC( getIPv6TC().shortValue() );

            init.setIPv6HopLimit( getIPv6HopLimit().shortValue() );

            tmpValue = entry.getIPv6IPOptions();

            if (getIPV6EnableVLAN() == true)
                tmpValue |= 0x2000;
            else
                tmpValue &= 0xDFFF;

            entry.setIPv6IPOptions( tmpValue );

            init.setIPv6VLAN_ID( getIPv6VLAN_ID().shortValue() );

            init.setIPv6VLAN_Priority( getIPv6_8021p_Priority().shortValue() );

            entry.setIPv6RxTCPWindowScale( getIPv6_RX_TCP_WindowScale().shortValue() );

            entry.setIPv6PortNumber( getIPv6TargetPort() );

            init.setIPv6NDReachableTime( getIPv6NDReachableTime() );

            init.setIPv6NDReXmitTime( getIPv6NDReXmitTime() );

            init.setIPv6NDStaleTimeout( getIPv6NDStaleTimeout() );

            init.setIPv6DADCount( getIPv6NDDADCount().shortValue() );

            // Same bit positions as the IPv4 gratuitous ARP (0x1000) and redirect (0x0004) steps;
            // each step rereads the word, so the IPv6 VLAN change made above is kept.
            tmpValue = entry.getIPv6IPOptions();
            if (getIPv6GratNeighborAdvertise() == true)
                tmpValue |= 0x1000;
            else
                tmpValue &= 0xEFFF;
            entry.setIPv6IPOptions( tmpValue);

            tmpValue = entry.getIPv6IPOptions();
            if (getIPv6Redirect() == true)
                tmpValue |= 0x0004;
            else
                tmpValue &= 0xFFFB;
            entry.setIPv6IPOptions( tmpValue);

        }
        catch (Exception ex)
        {
            // As in setData, the trace is the only report; steps before the failure have already
            // changed init and its entry.
            ex.printStackTrace();
        }
    }


    /**
     * Returns the name stored by setiSCSINameStr; getData does not write it into the blocks.
     */
    public String getiSCSIName() { return m_iSCSINameStr; }
    public Boolean    getSnack() { return m_Snack; }
    public Boolean    getInitialR2T() { return m_InitialR2T; }
    public Boolean    getImmediateData() { return m_ImmediateData; }
    public Boolean   getHeaderDigest() { return m_HeaderDigest; }
    public Boolean   getDataDigest() { return m_DataDigest; }
    public Boolean getTimestamps() { return m_Timestamps; }
    public Boolean getStrictLogin() { return m_StrictLogin; }
    public Boolean getNagle() { return m_Nagle; }
    public Boolean getArpRedirect() { return m_ArpRedirect; }
    public Integer   getErrRecoveryLevel() { return m_ErrRecoveryLevel; }
    public Integer    getExecThrottle() { return m_ExecThrottle; }
    public Boolean    getDeviceTO() { return m_DeviceTO; }
    public Boolean   getInitiatorMode() { return m_InitiatorMode; }
    public Integer  getMaxBurst() { return m_MaxBurst; }
    public Integer  getFirstBurst() { return m_FirstBurst; }
    public Integer getAddFWOpts( ) { return m_AddFWOpts; }
    public Integer getIPv6AddFWOpts() { return m_IPv6AddFWOpts; }
    public Boolean getSerializeTMEnabled() { return m_SerializeTMEnabled; }

    /**
     * Derives the size from the flag alone, 9000 when enabled and 1500 otherwise; getData writes
     * this value to the init block.
     */
    public int getJumboPacketSize()
    {
        if (m_JumboPacketEnable)
            return 9000;
        else
            return 1500;
    }

    /**
     * Boxes the primitive flag, so this getter never returns null.
     */
    public Boolean getJumboPacketEnable()
    {
        return new Boolean(m_JumboPacketEnable);
    }

    /**
     * True means Delayed ACK on for every model; setData has already undone the inverted HBA-level
     * bit.
     */
    public Boolean getDelayedACK()
    {
        return m_DelayedACK;
    }

    public Boolean getAutoconn( ) { return m_Autoconn; }

    public Integer getMaxOutstandingR2T( ) { return m_MaxOutstandingR2T; }

    public Boolean getEnableLogout( ) { return m_EnableLogout; }

    public Integer getKeepAliveTimeout( ) { return m_KeepAliveTimeout; }

    public Boolean getEtherPause( ) { return m_EtherPause; }

    public Integer getZIOCount()
    {
        return m_ZIOCount;
    }

    public Boolean getDisableWindowScale()
    {
        return m_DisableWindowScale;
    }

    public Integer getRxTCPWindowScale()
    {
        return m_RxTCPWindowScale;
    }

    public Integer getDefaultTimeout()
    {
        return m_DefaultTimeout;
    }


    //******************* SETer ******************************************

    public void setiSCSINameStr( String str) { m_iSCSINameStr = str; }
    /**
     * Setters store the value as given, with no range check; getData later masks or narrows some
     * values, for example the error recovery level to its low two bits.
     */
    public void setSnack( Boolean enable) { m_Snack = enable; }
    public void setInitialR2T( Boolean initial ) { m_InitialR2T = initial; }
    public void setImmediateData( Boolean immediate) { m_ImmediateData = immediate; }
    public void setHeaderDigest( Boolean headerDigest ) { m_HeaderDigest = headerDigest; }
    public void setDataDigest( Boolean dataDigest ) { m_DataDigest = dataDigest; }
    public void setStrictLogin( Boolean b ) { m_StrictLogin = b; }
    public void setNagle( Boolean b ) { m_Nagle = b; }
    public void setTimestamps( Boolean b ) { m_Timestamps = b; }
    public void setArpRedirect( Boolean arpRedirect ) { m_ArpRedirect = arpRedirect; }
    public void setErrRecoveryLevel( Integer level ) { m_ErrRecoveryLevel = level; }
    public void setExecThrottle( Integer throttle ) { m_ExecThrottle = throttle; }
    public void setDeviceTO( Boolean enable ) { m_DeviceTO = enable; }
    public void setInitiatorMode( Boolean initMode ) { m_InitiatorMode = initMode; }
    public void setMaxBurst( Integer max ) { m_MaxBurst = max; }
    public void setFirstBurst( Integer burst ) { m_FirstBurst = burst; }
    public void setAddFWOpts( Integer options ) { m_AddFWOpts = options; }
    public void setIPv6AddFWOpts( Integer options ) { m_IPv6AddFWOpts = options; }
    public void setSerializeTMEnabled( Boolean enabled ) { m_SerializeTMEnabled = enabled; }
    /**
     * Two overloads; the Boolean one unboxes into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setJumboPacketEnable( boolean enabled) {m_JumboPacketEnable = enabled;}
    public void setJumboPacketEnable( Boolean enabled) {m_JumboPacketEnable = enabled;}
    /**
     * getData treats true in this field as Delayed ACK on and sets the bit for it.
     */
    public void setDelayedACK (Boolean disable) { m_DelayedACK = disable; }
    public void setAutoconn( Boolean enable) { m_Autoconn = enable; }
    public void setMaxOutstandingR2T (Integer max) { m_MaxOutstandingR2T = max; }
    public void setEnableLogout( Boolean enable) { m_EnableLogout = enable; }
    public void setKeepAliveTimeout( Integer timeout) { m_KeepAliveTimeout = timeout; }
    public void setEtherPause( Boolean enable) { m_EtherPause = enable; }
    /**
     * The VLAN getter and setter pairs below only store values; getData converts priority and ID
     * to short when writing them.
     */
    public void setVLanEnabled(Boolean VLanEnabled) { m_VLanEnabled = VLanEnabled; }
    public Boolean getVLanEnabled() { return m_VLanEnabled; }

    public void setVLanPriority(Integer VLanPriority) { m_VLanPriority = VLanPriority; }
    public Integer getVLanPriority() { return m_VLanPriority; }

    public void setVLanID(Integer VLanID) { m_VLanID = VLanID; }
    public Integer getVLanID() { return m_VLanID; }

    public void setZIOEnabled(Boolean ZIOEnabled) { m_ZIOEnabled = ZIOEnabled; }
    public Boolean getZIOEnabled() { return m_ZIOEnabled; }

    public void setZIOCount(Integer ZIOCount) { m_ZIOCount = ZIOCount; }

    public void setDisableWindowScale(Boolean disableWindowScale)
    {
        m_DisableWindowScale = disableWindowScale;
    }

    public void setDefaultTimeout(Integer timeout)
    {
        m_DefaultTimeout = timeout;
    }

    public void setRxTCPWindowScale(Integer scaleFactor)
    {
        m_RxTCPWindowScale = scaleFactor;
    }

    /**
     * A nonzero value here also makes getData set IP options bit 0x4000.
     */
    public void setIPv4TOS( Integer IPv4TOS )
    {
        m_IPv4TOS  = IPv4TOS;
    }

    public Integer getIPv4TOS()
    {
        return m_IPv4TOS;
    }

    public void setMaxSegmentSize( Integer MaxSegmentSize )
    {
        m_MaxSegmentSize = MaxSegmentSize;
    }

    public Integer getMaxSegmentSize()
    {
        return m_MaxSegmentSize;
    }

    public void setIPv6TC( Integer IPv6TC )
    {
        m_IPv6TC = IPv6TC;
    }

    public Integer getIPv6TC()
    {
        return m_IPv6TC;
    }

    public void setIPv6HopLimit( Integer IPv6HopLimit )
    {
        m_IPv6HopLimit = IPv6HopLimit;
    }

    public Integer getIPv6HopLimit()
    {
        return m_IPv6HopLimit;
    }

    public void setIPV6EnableVLAN( Boolean IPV6EnableVLAN )
    {
        m_IPV6EnableVLAN = IPV6EnableVLAN;
    }

    public Boolean getIPV6EnableVLAN()
    {
        return m_IPV6EnableVLAN;
    }

    public void setIPv6VLAN_ID( Integer IPv6VLAN_ID )
    {
        m_IPv6VLAN_ID = IPv6VLAN_ID;
    }

    public Integer getIPv6VLAN_ID()
    {
        return m_IPv6VLAN_ID;
    }

    public void setIPv6_8021p_Priority( Integer IPv6_8021p_Priority )
    {
        m_IPv6_8021p_Priority = IPv6_8021p_Priority;
    }

    public Integer getIPv6_8021p_Priority()
    {
        return m_IPv6_8021p_Priority;
    }

    public void setIPv6_RX_TCP_WindowScale( Integer IPv6_RX_TCP_WindowScale )
    {
        m_IPv6_RX_TCP_WindowScale = IPv6_RX_TCP_WindowScale;
    }

    public Integer getIPv6_RX_TCP_WindowScale()
    {
        return m_IPv6_RX_TCP_WindowScale;
    }

    public void setIPv6TargetPort( Integer IPv6TargetPort )
    {
        m_IPv6TargetPort = IPv6TargetPort;
    }

    public Integer getIPv6TargetPort()
    {
        return m_IPv6TargetPort;
    }

    /**
     * The neighbor discovery times are Long values, taken from init without masking and written
     * back as given.
     */
    public void setIPv6NDReachableTime( Long IPv6NDReachableTime )
    {
        m_IPv6NDReachableTime = IPv6NDReachableTime;
    }

    public Long getIPv6NDReachableTime()
    {
        return m_IPv6NDReachableTime;
    }

    public void setIPv6NDReXmitTime( Long IPv6NDReXmitTime )
    {
        m_IPv6NDReXmitTime = IPv6NDReXmitTime;
    }

    public Long getIPv6NDReXmitTime()
    {
        return m_IPv6NDReXmitTime;
    }

    public void setIPv6NDStaleTimeout( Long IPv6NDStaleTimeout )
    {
        m_IPv6NDStaleTimeout = IPv6NDStaleTimeout;
    }

    public Long getIPv6NDStaleTimeout()
    {
        return m_IPv6NDStaleTimeout;
    }

    public void setIPv6NDDADCount( Integer IPv6NDDADCount )
    {
        m_IPv6NDDADCount = IPv6NDDADCount;
    }

    public Integer getIPv6NDDADCount()
    {
        return m_IPv6NDDADCount;
    }

    /**
     * Backs iSCSI options bit 0x8000, which setData reads and getData sets or clears.
     */
    public void setNegotKeyIscsi( Boolean ForceNegotIscsiKeys ) { m_ForceNegotIscsiKeys = ForceNegotIscsiKeys; }
    public Boolean getNegotKeyIscsi() { return m_ForceNegotIscsiKeys; }

    public void setIPv6Nagle( Boolean IPv6Nagle ) { m_IPv6Nagle= IPv6Nagle; }
    public Boolean getIPv6Nagle() { return m_IPv6Nagle; }

    /**
     * m_IPv6Ack holds IPv6 Delayed ACK, read from IPv6 TCP options bit 0x8000 for every model but
     * written back only for 4052 and 4032 model strings.
     */
    public void setIPv6DelayedAck( Boolean IPv6Ack ) { m_IPv6Ack = IPv6Ack; }
    public Boolean getIPv6DelayedAck() { return m_IPv6Ack; }

    public void setIPv6Timestamps( Boolean IPv6Timestamps ) { m_IPv6Timestamps = IPv6Timestamps; }
    public Boolean getIPv6Timestamps() { return m_IPv6Timestamps; }

    public void setGratARP( Boolean GratARP ) { m_GratARP = GratARP; }
    public Boolean getGratARP() { return m_GratARP; }

    public void setIPv6GratNeighborAdvertise( Boolean IPv6GratNeighborAdvertise ) { m_IPv6GratNeighborAdvertise = IPv6GratNeighborAdvertise; }
    public Boolean getIPv6GratNeighborAdvertise() { return m_IPv6GratNeighborAdvertise; }

    public void setIPv6Redirect( Boolean IPv6Redirect ) { m_IPv6Redirect = IPv6Redirect; }
    public Boolean getIPv6Redirect() { return m_IPv6Redirect; }

    /**
     * setData assigns this in both model branches, so after setData completes, the unboxing in
     * getData does not fail on it.
     */
    public Boolean getIPv6MulticastListenerDiscoveryEnabled() { return m_IPv6MulticastListenerDiscoveryEnabled; }
    public void setIPv6MulticastListenerDiscoveryEnabled(Boolean isEnabled) { m_IPv6MulticastListenerDiscoveryEnabled = isEnabled; }
}

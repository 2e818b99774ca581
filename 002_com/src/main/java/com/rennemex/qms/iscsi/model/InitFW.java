/*
 * Carries an HBA's initialization firmware settings: IPv4 and IPv6 firmware options, VLAN tag
 * fields, IPv6 neighbor discovery timers, port bounds, timers and a nested DevEntry. The object
 * owns its DevEntry, which the constructor creates. copy and setDevEntry write into that same
 * instance instead of replacing it, so a reference taken from getDevEntry stays attached. VLAN
 * values are kept as three separate fields per IP version. The TCI methods pack them into, or
 * unpack them from, a 16-bit tag control word. equals compares only part of the fields plus the
 * DevEntry.
 */
package com.rennemex.qms.iscsi.model;

import java.io.Serializable;

/**
 * InitFW is used as a structure to hold hba initialization information.
 */
public class InitFW implements Serializable {

    /**
     * Fixed stream identifier for Java serialization, so serialized instances still match this
     * class after a recompile as long as the fields stay compatible.
     */
    static final long serialVersionUID = 5260933734704432997L;

    // methods
    /**
     * Constructor for InitFW.
     */
    public InitFW()
        {
        // Creating the entry here keeps m_DevEntry non-null for any constructed object. copy,
        // equals, setDevEntry and the ZIO methods all use it without a null check.
        m_DevEntry = new DevEntry();
        }

    /**
     * Make a copy of the given InitFW object.
     * @param init the InitFW object to copy.
     */
    public void copy(InitFW init)
        {
        // A null source leaves every field unchanged rather than clearing it.
        if (init == null)
            {
            return;
            }

        m_IPv4FWOptions = init.getFWOptions();
        // Goes through the short getter, so afterwards getAddFWOptions returns the same value on
        // both objects, which is what equals compares.
        m_IPv4AddFWOptions = init.getAddFWOptions();
        m_WakeupThreshold = init.getWakeupThreshold();
        m_Reserved1 = init.getReserved1();
        m_JumboPacketSize = init.getJumboPacketSize();
        m_EthernetPause = init.isEthernetPause();
        m_cVersion = init.getVersion();
        m_ACBVersion = init.getACBVersion();
        m_IPv4VLAN_Priority = init.getVLAN_Priority();
        m_IPv4VLAN_ID = init.getVLAN_ID();
        m_IPv4VLAN_CanonicalFormatIndicator = init.getVLAN_CanonicalFormatIndicator();
        m_IPv6AddFWOptions = init.getIPv6AddFWOptions();
        m_IPv6VLAN_Priority = init.getIPv6VLAN_Priority();
        m_IPv6VLAN_ID = init.getIPv6VLAN_ID();
        m_IPv6VLAN_CanonicalFormatIndicator = init.getIPv6VLAN_CanonicalFormatIndicator();
        m_IPv6NDReachableTime = init.getIPv6NDReachableTime();
        m_IPv6NDReXmitTime = init.getIPv6NDReXmitTime();
        m_IPv6NDStaleTimeout = init.getIPv6NDStaleTimeout();
        m_IPv6DADCount = init.getIPv6DADCount();
        m_IPv6HopLimit = init.getIPv6HopLimit();
        m_Control = init.getControl();
        m_HeartBeat = init.getHeartBeat();
        m_InitFWInstance = init.getInitFWInstance();
        m_EphemeralPortMax = init.getEphemeralPortMax();
        m_EphemeralPortMin = init.getEphemeralPortMin();
        m_TargetPortalGroup = init.getTargetPortalGroup();
        m_AbortTimer = init.getAbortTimer();
        m_IPv6CacheID = init.getIPv6CacheID();

        // Writes into the existing DevEntry, so references previously handed out by getDevEntry
        // still point at this object's entry.
        m_DevEntry.copy(init.getDevEntry());
        }
    
    /**
     * Compares field by field and delegates the nested entry to DevEntry.equals. ACBVersion,
     * Control, HeartBeat, InitFWInstance, both ephemeral port bounds, TargetPortalGroup,
     * AbortTimer and IPv6CacheID are left out, so two objects differing only there count as equal.
     * A null init throws NullPointerException at the first getter call.
     */
    public boolean equals(InitFW init)
    {
        boolean returnValue = false;
        if (
                (this.m_IPv4FWOptions == init.getFWOptions()) &&
                (this.getAddFWOptions() == init.getAddFWOptions()) &&
                (this.m_WakeupThreshold == init.getWakeupThreshold()) &&
                (this.m_Reserved1 == init.getReserved1()) &&
                (this.m_JumboPacketSize == init.getJumboPacketSize()) &&
                (this.m_EthernetPause == init.isEthernetPause()) &&
                (this.m_cVersion == init.getVersion()) &&
                (this.m_IPv4VLAN_Priority == init.getVLAN_Priority()) &&
                (this.m_IPv4VLAN_ID == init.getVLAN_ID()) &&
                (this.m_IPv4VLAN_CanonicalFormatIndicator == init.getVLAN_CanonicalFormatIndicator()) &&
                (this.m_IPv6AddFWOptions == init.getIPv6AddFWOptions()) &&
                (this.m_IPv6VLAN_Priority == init.getIPv6VLAN_Priority()) &&
                (this.m_IPv6VLAN_ID == init.getIPv6VLAN_ID()) &&
                (this.m_IPv6VLAN_CanonicalFormatIndicator == init.getIPv6VLAN_CanonicalFormatIndicator()) &&
                (this.m_IPv6NDReachableTime == init.getIPv6NDReachableTime()) &&
                (this.m_IPv6NDReXmitTime == init.getIPv6NDReXmitTime()) &&
                (this.m_IPv6NDStaleTimeout == init.getIPv6NDStaleTimeout()) &&
                (this.m_IPv6DADCount == init.getIPv6DADCount()) &&
                (this.m_IPv6HopLimit == init.getIPv6HopLimit()) &&
                (this.m_DevEntry.equals(init.getDevEntry()))  
                    )
        {
            returnValue = true;
        }
        return returnValue;
    }
    
    /**
     * Returns the owned instance itself, so changes made through it change this InitFW.
     */
    public DevEntry getDevEntry()
        {
        return m_DevEntry;
        }

    /**
     * Keeps the owned instance and copies the argument's values into it through DevEntry.copy,
     * rather than storing the argument reference.
     */
    public void setDevEntry(DevEntry devEntry)
        {
        m_DevEntry.copy(devEntry);
        }

    public short getWakeupThreshold()
        {
        return m_WakeupThreshold;
        }

    public void setWakeupThreshold(short wakeup)
        {
        m_WakeupThreshold = wakeup;
        }

    public byte getVersion()
        {
        return m_cVersion;
        }

    public void setVersion(byte cVersion)
        {
        m_cVersion = cVersion;
        }

    public short getFWOptions()
        {
        return m_IPv4FWOptions;
        }

    public void setFWOptions(short options)
        {
        m_IPv4FWOptions = options;
        }

    /**
     * The int field holds the options masked to 16 bits; the cast back to short restores the
     * signed form, e.g. a stored 32769 (0x8001) comes back as -32767.
     */
    public short getAddFWOptions()
        {
        return (short) (m_IPv4AddFWOptions & 0x00000000FFFF);
        }

    /**
     * The widening cast sign-extends a negative short, so the mask keeps only the 16 option bits:
     * (short) 0x8001 is stored as 32769, not -32767.
     */
    public void setAddFWOptions(short options)
        {
        m_IPv4AddFWOptions = (int) (options) & 0x00000000FFFF;
        }

    public byte getReserved1()
        {
        return m_Reserved1;
        }

    public void setReserved1(byte reserved)
        {
        m_Reserved1 = reserved;
        }

    public int getJumboPacketSize()
        {
        return m_JumboPacketSize;
        }

    public void setJumboPacketSize(int size)
        {
        m_JumboPacketSize = size;
        }

    public boolean isEthernetPause()
        {
        return m_EthernetPause;
        }

    public void setEthernetPause(boolean enable)
        {
        m_EthernetPause = enable;
        }

    /**
     * Unpacks a 16-bit tag control word: bits 0-11 are the VLAN ID, bit 12 the canonical format
     * indicator, bits 13-15 the priority, and higher bits are ignored. E.g. 0xA064 gives ID 100,
     * indicator 0 and priority 5.
     */
    public void setVLAN_TCI_TO_InitFW(int VLAN_TCI)
        {
        m_IPv4VLAN_ID = (short) (0xFFF & VLAN_TCI);
        m_IPv4VLAN_CanonicalFormatIndicator = (short) ((VLAN_TCI & 0x1000) >>> 12);
        m_IPv4VLAN_Priority = (short) ((VLAN_TCI & 0xE000) >>> 13);
        }

    /**
     * Reverse of setVLAN_TCI_TO_InitFW. Each field is masked to its width before shifting, so an
     * ID above 0xFFF or a priority above 7 stored through the plain setters loses its high bits.
     * E.g. ID 100, indicator 0 and priority 5 pack to 0xA064.
     */
    public int getVLAN_TCI()
        {
        int VLAN_TCI = 0x0000;
        VLAN_TCI |= (0xFFF & m_IPv4VLAN_ID);
        VLAN_TCI |= ((0x0001 & m_IPv4VLAN_CanonicalFormatIndicator) << 12);
        VLAN_TCI |= ((0x0007 & m_IPv4VLAN_Priority) << 13);
        return VLAN_TCI;
        }

    /**
     * Same bit layout as the IPv4 version, written to the IPv6 VLAN fields.
     */
    public void setIPv6VLAN_TCI_TO_InitFW(int VLAN_TCI)
        {
        m_IPv6VLAN_ID = (short) (0xFFF & VLAN_TCI);
        m_IPv6VLAN_CanonicalFormatIndicator = (short) ((VLAN_TCI & 0x1000) >>> 12);
        m_IPv6VLAN_Priority = (short) ((VLAN_TCI & 0xE000) >>> 13);
        }

    /**
     * Packs the IPv6 VLAN fields with the same masks and shifts as getVLAN_TCI.
     */
    public int getIPv6VLAN_TCI()
        {
        int VLAN_TCI = 0x0000;
        VLAN_TCI |= (0xFFF & m_IPv6VLAN_ID);
        VLAN_TCI |= ((0x0001 & m_IPv6VLAN_CanonicalFormatIndicator) << 12);
        VLAN_TCI |= ((0x0007 & m_IPv6VLAN_Priority) << 13);
        return VLAN_TCI;
        }

    /**
     * The plain VLAN setters store the value without range checks; the 12-, 1- and 3-bit limits
     * only apply when the fields are packed into a tag word.
     */
    public void setVLAN_Priority(short VLAN_Priority)
        {
        m_IPv4VLAN_Priority = VLAN_Priority;
        }

    public short getVLAN_Priority()
        {
        return m_IPv4VLAN_Priority;
        }

    public void setVLAN_ID(short VLAN_ID)
        {
        m_IPv4VLAN_ID = VLAN_ID;
        }

    public short getVLAN_ID()
        {
        return m_IPv4VLAN_ID;
        }

    public void setVLAN_CanonicalFormatIndicator(short VLAN_CanonicalFormatIndicator)
        {
        m_IPv4VLAN_CanonicalFormatIndicator = VLAN_CanonicalFormatIndicator;
        }

    public short getVLAN_CanonicalFormatIndicator()
        {
        return m_IPv4VLAN_CanonicalFormatIndicator;
        }

    /**
     * ZIO counts as enabled when bit 14 (0x4000) of the IPv4 firmware options is set; e.g. options
     * 0x4001 give true and 0x0001 give false.
     */
    public boolean isZIOEnabled()
        {
        boolean enabled = false;
        int value = m_IPv4FWOptions & 0x4000;
        if (value != 0)
            {
            enabled = true;
            }

        return enabled;
        }
    /**
     * The ZIO count lives in the DevEntry, not in this object, so copy carries it along with that
     * entry.
     */
    public void setZIOCount(short ZIOCount)
        {
        this.getDevEntry().setZIOCount(ZIOCount);
        }

    public short getZIOCount()
        {
        return this.getDevEntry().getZIOCount();
        }

    public void setIPv6AddFWOptions(short IPv6AddFWOptions)
        {
        m_IPv6AddFWOptions = IPv6AddFWOptions;
        }

    public short getIPv6AddFWOptions()
        {
        return m_IPv6AddFWOptions;
        }

    public void setIPv6VLAN_Priority(short IPv6VLAN_Priority)
        {
        m_IPv6VLAN_Priority = IPv6VLAN_Priority;
        }

    public short getIPv6VLAN_Priority()
        {
        return m_IPv6VLAN_Priority;
        }

    public void setIPv6VLAN_ID(short IPv6VLAN_ID)
        {
        m_IPv6VLAN_ID = IPv6VLAN_ID;
        }

    public short getIPv6VLAN_ID()
        {
        return m_IPv6VLAN_ID;
        }

    public void setPv6VLAN_CanonicalFormatIndicator(short IPv6VLAN_CanonicalFormatIndicator)
        {
        m_IPv6VLAN_CanonicalFormatIndicator = IPv6VLAN_CanonicalFormatIndicator;
        }

    public short getIPv6VLAN_CanonicalFormatIndicator()
        {
        return m_IPv6VLAN_CanonicalFormatIndicator;
        }

    public void setIPv6NDReachableTime(long IPv6NDReachableTime)
        {
        m_IPv6NDReachableTime = IPv6NDReachableTime;
        }

    public long getIPv6NDReachableTime()
        {
        return m_IPv6NDReachableTime;
        }

    public void setIPv6NDReXmitTime(long IPv6NDReXmitTime)
        {
        m_IPv6NDReXmitTime = IPv6NDReXmitTime;
        }

    public long getIPv6NDReXmitTime()
        {
        return m_IPv6NDReXmitTime;
        }

    public void setIPv6NDStaleTimeout(long IPv6NDStaleTimeout)
        {
        m_IPv6NDStaleTimeout = IPv6NDStaleTimeout;
        }

    public long getIPv6NDStaleTimeout()
        {
        return m_IPv6NDStaleTimeout;
        }

    public void setIPv6DADCount(short IPv6DADCount)
        {
        m_IPv6DADCount = IPv6DADCount;
        }

    public short getIPv6DADCount()
        {
        return m_IPv6DADCount;
        }

    public void setIPv6HopLimit(short IPv6HopLimit)
        {
        m_IPv6HopLimit = IPv6HopLimit;
        }

    public short getIPv6HopLimit()
        {
        return m_IPv6HopLimit;
        }

    public void setControl(short Control)
        {
        m_Control = Control;
        }

    public short getControl()
        {
        return m_Control;
        }

    public void setHeartBeat(short HeartBeat)
        {
        m_HeartBeat = HeartBeat;
        }

    public short getHeartBeat()
        {
        return m_HeartBeat;
        }

    public void setInitFWInstance(short InitFWInstance)
        {
        m_InitFWInstance = InitFWInstance;
        }

    public short getInitFWInstance()
        {
        return m_InitFWInstance;
        }

    public void setEphemeralPortMax(int EphemeralPortMax)
        {
        m_EphemeralPortMax = EphemeralPortMax;
        }

    public int getEphemeralPortMax()
        {
        return m_EphemeralPortMax;
        }

    public void setEphemeralPortMin(int EphemeralPortMin)
        {
        m_EphemeralPortMin = EphemeralPortMin;
        }

    public int getEphemeralPortMin()
        {
        return m_EphemeralPortMin;
        }

    public void setTargetPortalGroup(int TargetPortalGroup)
        {
        m_TargetPortalGroup = TargetPortalGroup;
        }

    public int getTargetPortalGroup()
        {
        return m_TargetPortalGroup;
        }

    public void setAbortTimer(short AbortTimer)
        {
        m_AbortTimer = AbortTimer;
        }

    public short getAbortTimer()
        {
        return m_AbortTimer;
        }

    public void setIPv6CacheID(int IPv6CacheID)
        {
        m_IPv6CacheID = IPv6CacheID;
        }

    public int getIPv6CacheID()
        {
        return m_IPv6CacheID;
        }

    public void setACBVersion(short ACBVersion)
        {
        m_ACBVersion = ACBVersion;
        }

    public short getACBVersion()
        {
        return m_ACBVersion;
        }

    // data
    private short m_IPv4FWOptions;
    private int m_IPv4AddFWOptions; // Firmware additional option config
    private short m_WakeupThreshold;
    private byte m_Reserved1 = 0;
    private int m_JumboPacketSize;
    private boolean m_EthernetPause;
    private byte m_cVersion;
    private short m_ACBVersion;
    /**
     * Created by the constructor and not reassigned anywhere else in this class; its contents
     * change through copy, setDevEntry or the reference returned by getDevEntry.
     */
    private DevEntry m_DevEntry;

    // VLAN data
    private short m_IPv4VLAN_Priority;
    /**
     * With the priority field above and the indicator below, holds the unpacked parts of the IPv4
     * tag word as plain shorts.
     */
    private short m_IPv4VLAN_ID;
    private short m_IPv4VLAN_CanonicalFormatIndicator;

    // IPv6 data
    private short m_IPv6AddFWOptions;
    // VLAN data
    private short m_IPv6VLAN_Priority;
    /**
     * Same three-part split for the IPv6 tag word, read and written by setIPv6VLAN_TCI_TO_InitFW
     * and getIPv6VLAN_TCI.
     */
    private short m_IPv6VLAN_ID;
    private short m_IPv6VLAN_CanonicalFormatIndicator;
    private long m_IPv6NDReachableTime;
    private long m_IPv6NDReXmitTime;
    private long m_IPv6NDStaleTimeout;
    private short m_IPv6DADCount;
    private short m_IPv6HopLimit;
    private short m_Control;
    private short m_HeartBeat;
    private short m_InitFWInstance;
    private int m_EphemeralPortMax;
    private int m_EphemeralPortMin;
    private int m_TargetPortalGroup;
    private short m_AbortTimer;
    private int m_IPv6CacheID;
    }

package com.rennemex.qms.iscsi.model;

import com.rennemex.qms.iscsi.util.IUtils;

import java.io.Serializable;

/**
 * <p>Title: MACAddress.java</p>
 * <p>Description: Class declaration. Holds the MAC Address of an iSCSI Port</p>
 */
public class MACAddress implements Serializable
{
    /**
     * <p>MAC address length</p>
     */
    public static final int MAC_ADDRESS_LENGTH = 6;
    /**
     * Always six values; entries not given by a constructor or setter stay 0.
     */
    private short[] m_MACAddress;
    private int m_Length = MAC_ADDRESS_LENGTH;

    /**
     * <p>Default constructor.  MAC address is ZERO. </p>
     */
    public MACAddress()
    {
        m_MACAddress = new short[MAC_ADDRESS_LENGTH];
    }
 
    /**
     * <p>Constructor</p>
     * @param inputAddr MAC address 
     */
    public MACAddress(short[] inputAddr)
    {
        // Starts from an all-zero address, so input shorter than six values leaves the remaining
        // entries 0.
        this();
        int m_Length = inputAddr.length;
        // Longer input is cut to its first six values. A null input throws NullPointerException.
        if(m_Length > MAC_ADDRESS_LENGTH)
        {
            m_Length = MAC_ADDRESS_LENGTH;
        }
        for(int ii = 0; ii < m_Length; ii++)
        {
            m_MACAddress[ii] = inputAddr[ii];
        }
    }

    /**
     * <p>Copy method</p>
     * @param otherMAC MACAddress object 
     */
    public void copy(MACAddress otherMAC)
    {
        // A null source is ignored and leaves this address unchanged.
        if(otherMAC == null)
        {
            return;
        }
        IUtils.shortArrayCopy(otherMAC.getMACAddressShortArray(),m_MACAddress);
    }
    /**
     * <p>Sets MAC address. </p>
     * @param macAddress MAC address 
     */
    public void setMACAddress(short[] macAddress)
    {
        if(macAddress != null)
        {
            IUtils.shortArrayCopy(macAddress, m_MACAddress);
            return;
        }
    }

    /**
     * <p>Method to determine if MACAddress object is equal to another MacAddress object. </p>
     * @param otherMAC MACAddress object 
     * @return true if both objects have the same MACAddress, otherwise return false
     */
    public boolean equals(MACAddress otherMAC)
    {
        boolean returnEquals = false;
        if(otherMAC == null)
        {
            return returnEquals;
        }
        // Compares the formatted strings, so two addresses are equal exactly when all six values
        // format the same.
        if(this.toString().equals(otherMAC.toString()))
        {
            returnEquals = true;
        }
        return returnEquals;
    }

    /**
     * <p> return MAC address in short[] format </p>
     * @return MAC address in short array
     */
    public short[] getMACAddressShortArray()
    {
        // Returns a fresh array, so callers cannot change this object's values through it.
        short[] copy = new short[MAC_ADDRESS_LENGTH];
        for(int i = 0; i < MAC_ADDRESS_LENGTH; i++)
        {
            copy[i] = m_MACAddress[i];
        }
        return copy;
    }
    /**
     * @inheritDoc 
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        for(int i = 0; i < m_Length - 1; i++)
        {
            // Pads single hex digits, so 0x0A prints as "0A" and not "A".
            if(m_MACAddress[i] < 16)
            {
                buffer.append("0");
            }
            buffer.append(Integer.toHexString(m_MACAddress[i]));
            buffer.append("-");
        }
        if(m_MACAddress[m_Length - 1] < 16)
        {
            buffer.append("0");
        }
        buffer.append(Integer.toHexString(m_MACAddress[m_Length - 1]));
        // Uppercase output, e.g. {0, 26, 43, 60, 77, 94} gives "00-1A-2B-3C-4D-5E".
        return buffer.toString().toUpperCase();
    }

}

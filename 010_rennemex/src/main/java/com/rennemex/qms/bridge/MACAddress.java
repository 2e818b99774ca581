package com.rennemex.qms.bridge;

import java.io.Serializable;

/**
 *  <CODE>MACAddress</CODE> is a class that represents a MAC address within the system.  It can be used to load or retrieve
 *  the array that represents a MAC address.
 */

public class MACAddress implements Serializable{

    /**
     * Holds exactly MAC_ADDRESS_LENGTH elements, one per address byte. getAddress and setAddress
     * never change the array's size.
     */
    private short[]      m_MACAddress;
    /**
     * Only setAddress declares a local with this name, so this field stays at MAC_ADDRESS_LENGTH
     * and toString always prints six groups.
     */
    private int          m_Length = MAC_ADDRESS_LENGTH;

    public static final int MAC_ADDRESS_LENGTH      = 6;

    /***************************************************************************
     *  Constructs a MACAddress object
     ***************************************************************************/

    public MACAddress() {
        m_MACAddress = new short[MAC_ADDRESS_LENGTH];
    }

    /***************************************************************************
     *  Constructs a MACAddress object using the passed in array.
     *
     *  @param  inputAddr   an array of the MAC address being loaded
     ***************************************************************************/

    public MACAddress(short[] inputAddr) {
        // Allocates the array first, because setAddress writes into the existing array and does
        // not allocate one.
        this();
        setAddress(inputAddr);
    }

    /***************************************************************************
     *  Copys a MACAddress object using the passed in MACAddress Object
     *
     *  @param  inputAddr   the MAC address being copied
     ***************************************************************************/

    public void copy(MACAddress inputAddr) {
        // Reads through getAddress, which copies, so the two objects never share an array.
        setAddress(inputAddr.getAddress());
    }

    /***************************************************************************
     *  Sets the operands contents to that of an array
     *
     *  @param  inputAddr   an array of the MAC address being loaded
     ***************************************************************************/

    public void setAddress(short[] inputAddr) {

        // Copies at most six elements and ignores any extra input. Shorter input leaves the
        // remaining elements as they were, which is zero on a new object. A null array throws
        // NullPointerException.
        int m_Length = inputAddr.length;
        if (m_Length > MAC_ADDRESS_LENGTH) m_Length = MAC_ADDRESS_LENGTH;

        for (int ii = 0; ii < m_Length; ii++) {
            m_MACAddress[ii]  = inputAddr[ii];
        }
    }

    /***************************************************************************
     *  Returns a copy of the array of this object.
     *
     *  @return                 an array of the MAC address, one element per byte.
     ***************************************************************************/

    public short[] getAddress() {
        // Hands back a fresh array, so callers cannot alter this object through it.
        short[] returnAddr = new short[MAC_ADDRESS_LENGTH];

        for (int ii = 0; ii < MAC_ADDRESS_LENGTH; ii++) {
            returnAddr[ii] = m_MACAddress[ii];
        }

        return returnAddr;
    }

    /**
     * Joins the groups with '-' and uppercases the hex digits. The last group is written after the
     * loop so that no trailing dash appears.
     */
    public String toString(){
        StringBuffer buffer = new StringBuffer();

        for( int i = 0; i < m_Length - 1; i++){
            // Values below 16 get a leading zero so every group has two digits. For example, {0,
            // 27, 160, 1, 2, 255} prints as 00-1B-A0-01-02-FF.
            if( m_MACAddress[i]<16){
                buffer.append("0");
            }
            buffer.append(Integer.toHexString(m_MACAddress[i]));
            buffer.append("-");
        }
        if( m_MACAddress[m_Length - 1]<16){
            buffer.append("0");
        }
        buffer.append(Integer.toHexString(m_MACAddress[m_Length - 1]));
        return buffer.toString().toUpperCase();
    }

}

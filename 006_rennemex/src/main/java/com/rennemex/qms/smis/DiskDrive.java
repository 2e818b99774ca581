/*
 * Wraps a CIM disk drive instance as a storage element, reading its capacity, tag, manufacturer
 * and model properties. Equality and hashing rest only on the trimmed Tag value, so drives with
 * the same tag compare equal whatever their other fields.
 */
package com.rennemex.qms.smis;

import org.snia.wbem.cim.CIMInstance;

public class DiskDrive extends StorageElement {

    protected String m_VendorId;
    protected String m_ProductId;
    protected String m_DeviceID;

    public DiskDrive(CIMInstance diskDrive) {
        // Capacity goes to the superclass with an empty name, and the real name is set below.
        super(CIMUtil.getLong(diskDrive, "Capacity"), "");
        m_DeviceID = diskDrive.getProperty("Tag").getValue().toString().trim();
        m_VendorId = diskDrive.getProperty("Manufacturer").getValue().toString().trim();
        m_ProductId= diskDrive.getProperty("Model").getValue().toString().trim();
        // Without an ElementName property the name falls back to vendor and model joined by a
        // space, so Manufacturer "A" and Model "B" give "A B".
        if ( diskDrive.getProperty("ElementName") != null) {
            m_Name = diskDrive.getProperty("ElementName").getValue().toString().trim();
        }
        else {
            m_Name = m_VendorId + " " + m_ProductId;
        }
    }

    public String getDeviceIDString() {
        return m_DeviceID;
    }

    public boolean equals(Object other) {
        if (!(other instanceof DiskDrive)) {
            return false;
        }
        if( m_DeviceID.equals(((DiskDrive)other).getDeviceIDString())) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Uses the same device ID as equals, so equal drives get equal hash codes.
     */
    public int hashCode() {
        return m_DeviceID.hashCode();
    }
}

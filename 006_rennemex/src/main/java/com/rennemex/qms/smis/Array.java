/*
 * Holds a storage array named from a CIM instance's ElementName, plus a list of StorageElement
 * children that is kept free of duplicates.
 */
package com.rennemex.qms.smis;

import java.util.Vector;

import org.snia.wbem.cim.CIMInstance;

public class Array {

    protected String m_Name;
    protected Vector m_Children = new Vector();

    public Array(CIMInstance cs) {
        m_Name = cs.getProperty("ElementName").toString().trim();
    }

    public String getName() {
        return m_Name;
    }

    public void addChild(StorageElement moChild) {
        // contains uses equals, so DiskDrive children match by device ID.
        if (!m_Children.contains(moChild)) {
            m_Children.add(moChild);
       }
    }

    public void removeChild(StorageElement moChild) {
        if (m_Children.contains(moChild)) {
            m_Children.remove(moChild);
        }
    }
}

/*
 * Orders tree nodes that wrap FibreAdapter objects by port name string, with null nodes sorted
 * last. Each adapter's subsystem ID is looked up by subsystem device and vendor ID. When both IDs
 * are found and either is a P3P FCoE HBA, the port-name order is reversed.
 */
package com.rennemex.qms.hba;

import com.rennemex.qms.hba.ui.QMSTreeNode;

import java.util.Comparator;

public class TreeNodeWorldWidePortNameComparator implements Comparator
{
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

    public int compare( Object obj1, Object obj2 )
    {
        int iValue = 0;
        QMSTreeNode dev1;
        QMSTreeNode dev2;
        FibreAdapter adp1;
        FibreAdapter adp2;
        AdapterSubSystemID adapterSubSystemID1;
        AdapterSubSystemID adapterSubSystemID2;

        // cast and extract hba objects
        dev1 = (QMSTreeNode)obj1;
        dev2 = (QMSTreeNode)obj2;

        // null pointer checks
        if (dev1 == null) {
            // Null nodes sort after non-null ones, for example compare(null, node) returns 1, and
            // two nulls compare equal.
            return (dev2 == null) ? 0 : 1;
        }

        if (dev2 == null) {
            return -1;
        }

        // A node whose object is not a FibreAdapter throws ClassCastException.
        adp1 = (FibreAdapter)dev1.getObject();
        adp2 = (FibreAdapter)dev2.getObject();
        
        adapterSubSystemID1 = m_AdapterSubSystemIDs.findAdapterSubSystemID(adp1.getSubSystemDeviceID(), adp1.getSubSystemVendorID());
        adapterSubSystemID2 = m_AdapterSubSystemIDs.findAdapterSubSystemID(adp2.getSubSystemDeviceID(), adp2.getSubSystemVendorID());
        
        // If both subsystem IDs are known and either card is a P3P FCoE HBA,
        // reverse the port name sort order.
        if ( ( adapterSubSystemID1 != null ) && ( adapterSubSystemID2 != null) &&
             ( ( adapterSubSystemID1.isP3PFcOEHBA() ) || ( adapterSubSystemID2.isP3PFcOEHBA() ) ) )
        {
            iValue = adp1.getPortName().compareTo( adp2.getPortName() );
            
            // Flips the sign and clamps it to one: a compareTo result of -1 for "a" against "b"
            // becomes 1, putting "b" first, while 0 stays 0.
            if ( iValue >= 1 )
            {
                iValue = -1;
            }
            else if ( iValue <= -1 )
            {
                iValue = 1;
            }
        }
        else
        {   
            iValue = adp1.getPortName().compareTo( adp2.getPortName() );
            
        }
        
        return iValue;
    }
}

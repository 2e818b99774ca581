/*
 * Orders QMS tree nodes that hold FibreAdapter objects. Null nodes sort last, and two physical
 * adapters sort by port name. Otherwise, on a Linux host where neither port ID is "00-00-00",
 * adapters sort by port ID, with adapter number as the final fallback.
 */
package com.rennemex.qms.hba;

import com.rennemex.qms.hba.ui.QMSTreeNode;

import java.util.Comparator;

public class TreeNodeWorldWidePortNameComparator implements Comparator
{
    public int compare(Object obj1, Object obj2)
    {
		QMSTreeNode dev1 = (QMSTreeNode) obj1;
		QMSTreeNode dev2 = (QMSTreeNode) obj2;

        if ( dev1 == null ) return ( dev2 == null ) ? 0 : 1;
        if ( dev2 == null ) return -1;

		FibreAdapter adp1 = (FibreAdapter)dev1.getObject();
		FibreAdapter adp2 = (FibreAdapter)dev2.getObject();
    
		// The Linux test uses only the first adapter's host.
		Host host = adp1.getHost();
			if ( (adp1.isVirtualAdapter() == false) && (adp2.isVirtualAdapter() == false)) {
				return (adp1.getPortName().compareTo( adp2.getPortName() ) );
			} else {
				if ( (host.isLinuxHost()==true) && ( !(adp1.getPortID().equalsIgnoreCase("00-00-00"))) && ( !(adp2.getPortID().equalsIgnoreCase("00-00-00")))) {
					return (adp1.getPortID().compareTo(adp2.getPortID()));
				}
				if (adp1.getAdapterNumber() == adp2.getAdapterNumber() ) {
					return 0;
				} else if (adp1.getAdapterNumber() > adp2.getAdapterNumber() ) {
					return 1;
				} else if (adp1.getAdapterNumber() < adp2.getAdapterNumber() ) {
					return -1;
				}
			}
		
        return 0;
    }
}

/*
 * Orders adapters by kind for display: fibre first, then iSCSI, then Ethernet, with null entries
 * after all others. Two fibre adapters compare by their port name strings.
 */
package com.rennemex.qms.hba.gwt.client;

import java.util.Comparator;

public class AdapterIDComparator  implements Comparator {

	private AdapterSubSystemIDs m_AdapterSubSystemIDs;
	
	public AdapterIDComparator() {
		m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
	}

	public int compare(Object obj1, Object obj2) {
	    Adapter dev1 = (Adapter) obj1;
	    Adapter dev2 = (Adapter) obj2;
	
	    if (dev1 == null) {
			return 1;
		}
		
		if (dev2 == null) {
			return -1;
		}

		if ( dev1.isFibreAdapter() && dev2.isFibreAdapter() ) {
			FibreAdapter adp1 = (FibreAdapter) dev1;
			FibreAdapter adp2 = (FibreAdapter) dev2;
			
			return adp1.getPortName().compareTo(adp2.getPortName());
			
		} else if ( dev1.isFibreAdapter() && dev2.isiSCSIAdapter() ) {
			return -1;
		} else if ( dev1.isFibreAdapter() && dev2.isEthernetAdapter() ) {
			return -1;

		} else if ( dev1.isiSCSIAdapter() && dev2.isFibreAdapter() ) {
			return 1;
		} else if ( dev1.isiSCSIAdapter() && dev2.isEthernetAdapter() ) {
			return -1;

		} else if ( dev1.isEthernetAdapter() && dev2.isFibreAdapter() ) {
			return 1;
		} else if ( dev1.isEthernetAdapter() && dev2.isiSCSIAdapter() ) {
			return 1;
		}
		
		// Two iSCSI or two Ethernet adapters, and any adapter of none of these kinds, compare
		// equal; Arrays.sort on objects is stable, so they keep their input order.
		return 0;
	}
}

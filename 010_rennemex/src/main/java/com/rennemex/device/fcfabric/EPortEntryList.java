/*
 * Keeps a synchronized Vector of EPortEntry records and searches it linearly. Entries can be found
 * by world wide name or by domain id, and a FabricLink can be checked against the links stored in
 * an endpoint's entry. Each lookup returns the first match in insertion order, or null if nothing
 * matches. Every element is cast to EPortEntry, so the Vector must hold only EPortEntry objects.
 */
package com.rennemex.device.fcfabric;

import java.util.Iterator;
import java.util.Vector;

public class EPortEntryList extends Vector {

	public EPortEntryList() {
	}

	public synchronized EPortEntry getEntry(int index) {
		return (EPortEntry) get(index);
	}

	public synchronized EPortEntry getEntry(WorldWideName wwn) {
		EPortEntry entry = null;

		Iterator iterator = iterator();
		while (iterator.hasNext()) {
			entry = (EPortEntry) iterator.next();
			if (entry.getWWName().equals(wwn))
				return entry;
		}

		return null;
	}

	/**
	 * Returns the first entry whose domain id equals domainId, or null if there is none.
	 */
	public synchronized EPortEntry getEntryByDomain(int domainId) {
		EPortEntry entry = null;

		Iterator iterator = iterator();
		while (iterator.hasNext()) {
			entry = (EPortEntry) iterator.next();
			if (entry.getDomainId() == domainId) {
				return entry;
			}
		}

		return null;
	}

	public synchronized boolean exists(WorldWideName wwn) {
		EPortEntry eportEntry = getEntry(wwn); 
		return  (eportEntry != null);
	}

	/**
	 * Finds the entry for switch1's name, falling back to switch2's, and scans only that one
	 * entry's links. The link may be stored from either side: switch1 domain 1 port 3 to switch2
	 * domain 2 port 5 matches a link with domain 1, local 3, neighbor 2, remote 5, or one with
	 * domain 2, local 5, neighbor 1, remote 3.
	 */
	public synchronized boolean exists(FabricLink link) {
		EPortEntry eportEntry = getEntry(link.getSwitch1().getWWName());
		if (eportEntry == null) {
			eportEntry = getEntry(link.getSwitch2().getWWName());
			if (eportEntry == null) {
				return false;
			}
		}
		
		EPortLink epLink;
		// The bound is the number of links actually stored, not the separately set linkCount.
		int size = eportEntry.getLinkResponseCount();
		for (int i = 0; i < size; i++) {
			epLink = eportEntry.getLinkAt(i);
			if (epLink.getDomainId() == link.getSwitch1().getDomainId()) {
				if (epLink.getLocalPort() == link.getPortNumber1() &&
					epLink.getNeighborDomainID() == link.getSwitch2().getDomainId() &&
					epLink.getRemotePort() == link.getPortNumber2()) {

					return true;
				}
			} else if (epLink.getDomainId() == link.getSwitch2().getDomainId()) {
				if (epLink.getLocalPort() == link.getPortNumber2() &&
					epLink.getNeighborDomainID() == link.getSwitch1().getDomainId() &&
					epLink.getRemotePort() == link.getPortNumber1()) {

					return true;
				}
			}
		}
		
		return false;
	}
}

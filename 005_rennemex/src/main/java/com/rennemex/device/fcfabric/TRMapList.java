package com.rennemex.device.fcfabric;

import java.util.ArrayList;

/**
 * 	Used to keep track of IFZ port mappings
 *
 */
public class TRMapList extends ArrayList {

	//maximum maps allowed
	int maxMaps;

	/**
	 * Constructor.
	 * The max allowed maps must be specified on construction
	 */
	public TRMapList (int maxMaps) {
		// Only addMap enforces the limit and the duplicate check. The inherited add and addAll
		// bypass both.
		this.maxMaps = maxMaps;
	}

	/**
	 * get a particular map
	 * @param mapIndex - the map index
	 * @return - the requested map
	 */
	public TRMap getMap(int mapIndex) {
		return (TRMap) get(mapIndex);
	}

	/**
	 * Add a map to the list
	 * @param newMap - the new map to add
	 */
	public void addMap (TRMap newMap ) {
		//ignored when the list is full or already holds an equal map
		if (size() >= maxMaps) return;
		// contains uses TRMap.equals, so the same pair given in either order with the same TR port
		// is a duplicate. Rejected maps are dropped without notice.
		if(contains(newMap)) return;
		else add (newMap);
	}


	/**
	 * Determine if the port is mapped
	 * @param portWWN - the TR port in question
	 * @return true if it's being TR'd
	 */
	public boolean isTRPortMappingActive(WorldWideName portWWN)
	{
		// True if any map uses this WWN as its TR port. An empty list gives false.
		for(int x=0; x < size(); x++) {
			TRMap map = getMap(x);
			if (map.getTrPort().equals(portWWN))
				return true;
		}
		return false;
	}

}

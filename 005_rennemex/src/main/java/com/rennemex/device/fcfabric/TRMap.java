package com.rennemex.device.fcfabric;

import com.rennemex.util.StringUtilities;

/**
 *      use class to represent IFZ Transparent Routing Mapping
 *              Map
 *
 */
public class TRMap implements Comparable {

	//the lower of the two mapped wwns
	WorldWideName wwnOne;
	//the higher of the two mapped wwns
	WorldWideName wwnTwo;
	//the TF port wwn that does the mapping
	WorldWideName trPortWwn;

	//the zone name
	String zoneName;


	public TRMap(WorldWideName wwn1, WorldWideName wwn2, WorldWideName trPortWwn)
	{
		// The pair is ordered by its string form, so (a, b) and (b, a) give the same fields, zone
		// name, equality and hash.
		if (wwn1.toString().compareTo(wwn2.toString()) < 0)
		{
			wwnOne = wwn1;
			wwnTwo = wwn2;
		}
		else
		{
			wwnOne = wwn2;
			wwnTwo = wwn1;
		}
		this.trPortWwn = trPortWwn;
	}

	public TRMap(String wwn_first, String wwn_second, String trPortWwn)
	{
		this (new WorldWideName(wwn_first),
				new WorldWideName(wwn_second),
				new WorldWideName(trPortWwn));
	}

	/**
	 * default equality check
	 */
	public boolean equals(Object obj) {
		// make sure I'm the right type of object!
		if (obj == this)
			return true;
		if (!(obj instanceof TRMap))
			return false;
		TRMap mobj = (TRMap) obj;
		//each of the ports must be the the same
		return (wwnOne.equals(mobj.wwnOne) &&
				wwnTwo.equals(mobj.wwnTwo) &&
				trPortWwn.equals(mobj.trPortWwn) );
	}

	public int hashCode()
	{
		int result = 13;
		result = 37*result + wwnOne.hashCode();
		result = 37*result + wwnTwo.hashCode();
		result = 37*result + trPortWwn.hashCode();
		return result;
	}

	public int compareTo(Object obj)
	{
		TRMap trMap = (TRMap) obj;
		// Ordering uses only the two device WWNs, through the zone name. The TR port WWN takes no
		// part, so maps that differ only in TR port compare as 0.
		return getZoningName().compareTo(trMap.getZoningName());
	}

	public String getZoningName() {
		// Built on first use and cached, because the WWN fields are never reassigned after
		// construction.
		if (zoneName == null)
			zoneName = "IFZ_" +
			wwnOne.toString().toUpperCase() +
			"_" +
			wwnTwo.toString().toUpperCase();
		return zoneName;
	}

	public com.rennemex.device.fcfabric.WorldWideName getWwn1() {
		return wwnOne;
	}

	public com.rennemex.device.fcfabric.WorldWideName getWwn2() {
		return wwnTwo;
	}

	public com.rennemex.device.fcfabric.WorldWideName getTrPort() {
		return trPortWwn;
	}

	/**
	 * Determine if a given string is a IFZ mapping zone name.
	 *
	 * @param zonename The zone name to check.
	 * @return <code>true</code> if is a IFZ zone, <code>false</code> otherwise.
	 */
	public static boolean isTRMapZone( String zonename )
	{
		// 37 = "IFZ_" (4) + 16-character WWN + "_" + 16-character WWN, with the separator at index
		// 20. A null name throws NullPointerException.
		if ((zonename.length() == 37) &&
				(zonename.substring(0, 4).equals("IFZ_"))
				&&(zonename.charAt(20) == '_')){
			return true;
		}
		return false;
	}

	/**
	 * Parse the first WWN from thte IFZ-zone name.
	 *
	 */
	public static String parseFirstWWN( String zonename )
	{
		if (!isTRMapZone(zonename))
			return null;

		// Characters 4..19 hold the first, lower WWN.
		return zonename.substring(4, 20);

	}

	/**
	 * Parse the second wwn from the IFZ-zone name.
	 *
	 */
	public static String parseSecondWWN( String zonename )
	{
		if (!isTRMapZone(zonename))
			return null;

		String secondwwn = zonename.substring(21, 37);
		// Characters 21..36 hold the second, higher WWN.
		return secondwwn;

	}

	public String toString() {
		return StringUtilities.formatString(DeviceUtilities.getResource("TRMap.toString"), new Object[] { wwnOne.nicknameOrDelimit(), wwnTwo.nicknameOrDelimit() });
	}

}

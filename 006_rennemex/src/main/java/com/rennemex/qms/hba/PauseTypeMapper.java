package com.rennemex.qms.hba;

/**
 * PauseTypeMapper maps locationValues to ValueLocations and vice versa.
 */

public class PauseTypeMapper
{
	
	/**
	 * Location 1 maps to value 2 and back; every other entry maps to 0. Indexes outside 0..2 throw
	 * ArrayIndexOutOfBoundsException.
	 */
	static int[] LocationValueMap =
		{
			0,
			2,
			0
	};
	
	
	static int[] ValueLocationMap =
		{
			0,
			0,
			1
	};
	
	
	/**
	 * getLocationValue maps locations to values
	 *
	 * @param iLocation index to the value array
	 * @return value at the location
	 */
	public static int getLocationValue(int iLocation)
	{
		return (LocationValueMap[iLocation]);
	}
	
	
	/**
	 * getValueLocation maps values to locations
	 *
	 * @param iValue index to the location array
	 * @return location of the value
	 */
	public static int getValueLocation(int iValue)
	{
		return (ValueLocationMap[iValue]);
	}
}

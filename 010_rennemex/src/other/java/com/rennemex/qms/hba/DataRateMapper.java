/*
 * Translates between location indexes and values 0 to 3 using two lookup tables that are inverse
 * permutations.
 */
package com.rennemex.qms.hba;

public class DataRateMapper
{
	static int [] LocationValueMap = {
			2,
			0,
			1,
			3
	};

	static int [] ValueLocationMap = {
		1,
		2,
		0,
		3
};

	public static int getLocationValue(int iLocation)
	{
		return(LocationValueMap[iLocation]);
	}
	
	public static int getValueLocation(int iValue)
	{
		return(ValueLocationMap[iValue]);
	}
}

/*
 * Converts between a position 0–3 and the values 1, 2, 4, 8, and maps a value 0–8 back to the
 * floor of its base-2 logarithm, with 0 going to 0.
 */
package com.rennemex.qms.hba;

public class DataRateSpeedMapper
{
  static int[]  LocationValueMap = new int[] { 1, 2, 4, 8 };
  static int[]  ValueLocationMap = new int[] { 0, 0, 1, 1, 2, 2, 2, 2, 3 };
  
  public static int getLocationValue( int iLocation )
  {
    return( LocationValueMap[iLocation] );
  }

  public static int getValueLocation( int iValue )
  {
    return( ValueLocationMap[iValue] );
  }
}

/*
 * Translates between a list position and a stored value using one of two table pairs, chosen
 * either by AdapterSubSystemIDUtils.is8GAdapter or by a flag. Within each pair the tables invert
 * each other, e.g. in the standard pair position 0 holds value 2 and value 2 maps back to position
 * 0. In the 8G pair positions 0–3 hold 2, 1, 3, 4, and value 0, which no position holds, maps to
 * position 0.
 */
package com.rennemex.qms.hba;

public class DataRateMapper
{
  static int[]  LocationValueMap = new int[] { 2, 0, 1, 3, 4 };
  static int[]  ValueLocationMap = new int[] { 1, 2, 0, 3, 4 };
  
  static int[]  L8LocationValueMap = new int[] { 2, 1, 3, 4 };
  static int[]  L8ValueLocationMap = new int[] { 0, 1, 0, 2, 3 };

  public static int getLocationValue( Adapter adapter, int iLocation )
  {
    if( AdapterSubSystemIDUtils.is8GAdapter(adapter) )
      return( L8LocationValueMap[iLocation] );
    else
      return( LocationValueMap[iLocation] );
  }

  public static int getValueLocation( Adapter adapter, int iValue )
  {
    if( AdapterSubSystemIDUtils.is8GAdapter(adapter) )
      return( L8ValueLocationMap[iValue] );
    else
      return( ValueLocationMap[iValue] );
  }

  public static int getLocationValue( boolean b8G, int iLocation )
  {
    if( b8G )
      return( L8LocationValueMap[iLocation] );
    else
      return( LocationValueMap[iLocation] );
  }

  public static int getValueLocation( boolean b8G, int iValue )
  {
    if( b8G )
      return( L8ValueLocationMap[iValue] );
    else
      return( ValueLocationMap[iValue] );
  }
}

package com.rennemex.qms.hba.gwt.client;

import java.util.HashMap;

/**
 * Accessor to the resource strings.
 */
public class HBAConstants
{
  static HashMap resMap = new HashMap();
  static HashMap resNoTranslateMap = new HashMap();

  /**
   * Static initializers run in textual order, so both maps are filled before any static final
   * below is computed from them.
   */
  static
  {
    for( int i = 0; i < Res.contents.length; i++ )
    {
      resMap.put( Res.contents[i][0], Res.contents[i][1] );
    }
  }
  static
  {
    for( int i = 0; i < ResNoTranslate.contents.length; i++ )
    {
      resNoTranslateMap.put( ResNoTranslate.contents[i][0], ResNoTranslate.contents[i][1] );
    }
  }

  /**
   * The translated table wins unless its value is missing or empty. A key absent from both tables
   * returns null.
   */
  public static String getString(String key)
  {
    String value = (String)resMap.get(key);
    if(value == null || value.isEmpty())
    {
      value = (String)resNoTranslateMap.get(key);
    }
    return value;
  }





  /**
   * Constants for activating historical connection.
   * Declared after the maps are filled so the lookup finds the value.
   */
  public static final String LAST_CONNECTED_HOST = getString("node_last_host_connected");

  //Mininum polling time interval.
  public static final int MIN_POLLING_INTERVAL = 1;

  //Maximum polling time interval.
  public static final int MAX_POLLING_INTERVAL = 3600;

  //Length of LUN
  public static final int UNIQUE_LUN_NAME_LENGTH= 8;

  public static final boolean ISCSI_IPV6_SUPPORT = false;

}

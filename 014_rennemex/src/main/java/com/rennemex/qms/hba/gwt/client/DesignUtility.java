package com.rennemex.qms.hba.gwt.client;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.rennemex.qms.hba.gwt.client.util.GeneralUtils;

import java.util.Date;

/**
 * This class contains utility routines used for the design of the GUI that are not actual HBA Manager functions.
 */
public class DesignUtility
{

    /**
     * Constructor.
     */
    public DesignUtility()
    {
        // do nothing
    }

    /**
     * Does nothing.
     * @param sMessage
     */
    public static void print( String sMessage )
    {
    }

    /**
     * Determine if the browser is Internet Explorer.
     * @return true if the user agent contains "iex".
     */
    public static boolean isInternetExplorer()
    {
        // The test is case-sensitive, so only a lowercase 'iex' in the user agent counts.
        if( GeneralUtils.getUserAgent().indexOf( "iex" ) >= 0 )
        {
            return true;
        }
        return false;
    }

    /**
     * Determine if the browser is Safari.
     * @return true if the user agent contains "safari".
     */
    public static boolean isSafariBrowser()
    {
      if( GeneralUtils.getUserAgent().indexOf( "safari" ) != -1 )
      {
          return true;
      }
      return false; 
    }

    /**
     * Arguments are inserted as they are. The text may carry markup, and the id, class and source
     * must not contain a single quote, which would end the attribute.
     */
    public static String imageWithText( String imageSrc, String text, String imageId, String imageClass )
    {
        return "<div style='white-space: nowrap;'>"
        +"<img border='0' id='" + imageId + "' class='" + imageClass + "' align='top' src='" + imageSrc + "'/>&nbsp;"
        + text + "</div>";
    }

    /**
     * Gets the current timestamp
     * @return current timestamp.
     */

    public static String getCurrentTimeStamp()
   {
       // Gives 24-hour time with no date; for example 2:05:09 pm gives '14:05:09'.
       DateTimeFormat m_DateFormatter = DateTimeFormat.getFormat( "HH:mm:ss" );
       Date timeStamp = new Date();
       
       return m_DateFormatter.format(timeStamp);
   }


    /**
     * Only the comma is rejected. An empty name passes and a null name throws.
     */
    public static final char[] INVALID_CHARS = ",".toCharArray();
    public static boolean isValidName( String name )
    {
      for ( int i = 0; i < INVALID_CHARS.length; i++ )
      {
        if ( name.indexOf( INVALID_CHARS[i] ) != -1 )
          return false;
      }
      return true;
    }

}

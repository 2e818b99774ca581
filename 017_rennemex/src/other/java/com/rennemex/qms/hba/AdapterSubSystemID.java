package com.rennemex.qms.hba;

import com.rennemex.util.Trace;

import java.util.StringTokenizer;

/**
 * One known subsystem entry: a device/vendor ID pair with its ISP string, description, enable flag
 * and native VI flag. No setters exist, so the values are fixed at construction.
 */
public class AdapterSubSystemID {

    public final static int INVALID_ID = -1 ;

    private int m_iSubSystemDeviceID = INVALID_ID ;
    private int m_iSubSystemVendorID = INVALID_ID ;
    private String m_ISPString = null ;
    private String m_DescriptionString = null ;
    private boolean m_bEnable = false ;

    private boolean m_bNativeVI = false ;

    /**
      * Constructor for AdapterSubSystemID.
      */
    public AdapterSubSystemID(
            int iSubSystemDeviceID,
            int iSubSystemVendorID,
            String ispString,
            String descriptionString,
            boolean bEnable,
            boolean bNativeVI)
    {
        Trace.traceAt(600,"IN adapterSubSystemID") ;
        m_iSubSystemDeviceID = iSubSystemDeviceID ;
        m_iSubSystemVendorID = iSubSystemVendorID ;
        m_ISPString = ispString ;
        m_DescriptionString = descriptionString ;
        m_bEnable = bEnable ;
        m_bNativeVI = bNativeVI ;

        Trace.traceAt(600,"OUT Adapter Created") ;
    }

    /**
      * Returns true if AdapterSubSystemID object is enabled (Ready to use), false otherwise.
      */
    public boolean isEnabled()
    {
        String strTrace = "AdapterSubSystemID.isEnabled" ;
        Trace.trace("IN " + strTrace + ".") ;

        Trace.trace("OUT " + strTrace + " Returning " + m_bEnable + ".") ;
        return m_bEnable ;
    }

    /**
      * Returns true if the object identified by the two parameters matches
      * the subsystem id's passed into it via the setup.
      */
    public boolean isMatch(int iSubSystemDeviceID, int iSubSystemVendorID)
    {
        boolean bMatch = false ;

        String strTrace = "AdapterSubSystemID.isMatch" ;
        Trace.trace("IN " + strTrace + ".") ;

        Trace.traceAt(900, "Comparing Device ID:  " + m_iSubSystemDeviceID +
                              " to Real Device ID:  " + iSubSystemDeviceID + ".") ;
        Trace.traceAt(900, "Comparing Vendor ID:  " + m_iSubSystemVendorID +
                              " to Real Vendor ID:  " + iSubSystemVendorID + ".") ;

        // Both IDs must be equal. A matching device ID with a different vendor ID is not a match.
        if ((iSubSystemDeviceID == m_iSubSystemDeviceID) &&
            (iSubSystemVendorID == m_iSubSystemVendorID))
            bMatch = true ;
        else
            bMatch = false ;

        Trace.trace("OUT " + strTrace + " Returning " + bMatch + ".") ;
        return bMatch ;
    }

    /**
      * Returns the adapter subsystem name for display.
      */
    public String getDisplayName()
    {
        // The display name is the first space-separated word of the description. For example,
        // "QLA2340 - Fibre Channel" gives "QLA2340". A description that is empty, all spaces or
        // starts with a lone "-" gives null. A null description throws from the StringTokenizer
        // constructor.
        String strTrace = "AdapterSubSystemID.getDisplayName" ;
        Trace.trace("IN " + strTrace + ".") ;

        String delims = " ";
        String token = null ;

        // break the description string into tokens to catch descriptions preceded
        // by the adapter name.
        StringTokenizer tokenizer =
                new StringTokenizer(m_DescriptionString,delims);
        token = tokenizer.hasMoreTokens() ? tokenizer.nextToken(delims) : null;
        if ((null != token) &&
           (!token.equalsIgnoreCase("-")))
        {
            Trace.trace("OUT " + strTrace + " Returning " + token + ".") ;
                return token ;
        }
        else
        {
            //generic adapter or no descript string so no name
            Trace.trace("OUT " + strTrace + " Returning null.") ;
            return null ;
        }
    }

    /**
      * Returns the description of the adapter.
      */
    public String getDescription()
    {
        String strTrace = "AdapterSubSystemID.getDescription" ;
        Trace.trace("IN " + strTrace + ".") ;
            Trace.trace("OUT " + strTrace + " Returning " + m_DescriptionString + ".") ;
        return m_DescriptionString ;
    }

    /**
      * Returns the name of the adapter's ISP as a string for display
      * EX: 2362
      */
    public String getISP()
    {
        String strTrace = "AdapterSubSystemID.getISP" ;
        Trace.trace("IN " + strTrace + ".") ;
        Trace.trace("OUT " + strTrace + " Returning " + m_DescriptionString + ".") ;
        return m_ISPString ;
    }

    /**
      * Returns true if the adapter supports the native virtual interface.
      */
    public boolean nativeVISupport()
    {
        return m_bNativeVI ;
    }

}

package com.rennemex.qms.hba.flw;

import java.io.File;

/** 
 * This class encapsulates the data required to support updating the adapter database
 *
 */
public class UpdateDriverDB
{
    /**  
     * No file specified
     */
    public final static int INVALID_DRIVER_FILE = 0;
    /**
     * use package version
     */
    public final static int USE_PACKAGED_FILE = 1;
    /**
     * use URL
     */
    public final static int USE_INTERNET_FILE  = 2;
    /**
     * use local file
     */
    public final static int USE_LOCAL_FILE     = 3;

    /**
     *  determines which file to use (INVALID_DRIVER_FILE by default)
     */
    public int m_FileToUse;

    /**
     * If USE_LOCAL_FILE is set, points to a local file to use
     */
    public File m_LocalFileName;

    /**
     *
     * @return boolean TRUE if method can continue (valid file specified and exists)
     */
    public boolean continueAllowed ()
    {
        // INVALID_DRIVER_FILE (the default 0) returns false and USE_LOCAL_FILE is validated.
        // Every other value returns true.
        boolean result = true;
        switch (m_FileToUse)
        {
            case INVALID_DRIVER_FILE:
                result = false;
                break;
            case USE_LOCAL_FILE:
                // The local file must be non-null, exist and be readable at the moment of this
                // check.
                if (    (m_LocalFileName == null)
                     || (!m_LocalFileName.exists())
                     || (!m_LocalFileName.canRead()) )
                {
                    result = false;
                }
                break;
            case USE_INTERNET_FILE:
            default:
                break;
        }
        return result;
    }
}

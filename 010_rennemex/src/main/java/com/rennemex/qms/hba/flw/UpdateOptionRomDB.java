package com.rennemex.qms.hba.flw;

import java.io.File;
import java.util.Vector;

/**
 * This class encapsulates the data required to support updating the option rom. 
 *
 */
public class UpdateOptionRomDB
{
    /**
     * invalid spec
     */
    public final static int INVALID_OPTION_ROM_FILE     = 0;
    /**
     * packaged version specified
     */
    public final static int USE_PACKAGED_FILE  = 1;
    /**
     * internet file specified
     */
    public final static int USE_INTERNET_FILE   = 2;
    /**
     * local file specified
     */
    public final static int USE_LOCAL_FILE      = 3;

    /**
     * Adapters to which to apply this update.
     */
    public Vector m_SelectedAdapters;

    /**
     * Indicates what file is to be used (default is INVALID_OPTION_ROM_FILE)
     */
    public int m_FileToUse;

    /**
     * Local file to use if USE_LOCAL_FILE is set.
     */
    public File m_LocalFileName;

    /**
     * Option rom buffer
     */
    public byte[] m_OptionRomBuffer = null;

    /**
     * 	This method verifies that the selected options are OK to continue
     */
    public boolean continueAllowed ()
    {
        // An empty or null adapter list stops the check before the file choice is looked at.
        // m_OptionRomBuffer plays no part here.
        boolean result = true;
        if (    (m_SelectedAdapters == null)
             || (m_SelectedAdapters.size() <= 0) )
        {
            result = false;
        }
        else
        {
            switch (m_FileToUse)
            {
                case USE_LOCAL_FILE:
                    // The local file must be non-null, exist and be readable. Every other
                    // m_FileToUse value except INVALID_OPTION_ROM_FILE passes.
                    if (    (m_LocalFileName == null)
                         || (!m_LocalFileName.exists())
                         || (!m_LocalFileName.canRead()) )
                    {
                        result = false;
                    }
                    break;
                case INVALID_OPTION_ROM_FILE:
                    result = false;
                    break;
                case USE_INTERNET_FILE:
                default:
                    break;
            }
        }
        return result;
    }
}

/*
 * Holds the details of one downloadable patch in public fields, filled once by the constructor
 * from strings.
 */
package com.rennemex.ui.tools;

public class WebUpdatesPatchInfo
{
    public String m_ApplicationVersion = null;
    public String m_ApplicationSize = null;
    public String m_ApplicationDesciption = null;
    public String m_ApplicationDownloadUrl = null;

    public boolean m_ApplicationCritical = true;
    public boolean m_ApplicationRestart = true;

    public WebUpdatesPatchInfo(
        String applicationVersion,
        String applicationDesciption,
         String applicationSize,
        String applicationDownloadUrl,
        String applicationCritical,
        String applicationRestart)
    {
        m_ApplicationVersion = applicationVersion;
         m_ApplicationSize = applicationSize;

        m_ApplicationDesciption = applicationDesciption;  
        m_ApplicationDownloadUrl = applicationDownloadUrl;

        // Both flags start true and are cleared unless the argument equals "true" ignoring case.
        // "TRUE" keeps the flag, "yes" or "" clears it, and a null argument throws
        // NullPointerException. Note that the description comes before the size in the argument
        // list.
        if(!applicationCritical.equalsIgnoreCase("true"))
            m_ApplicationCritical = false;

        if(!applicationRestart.equalsIgnoreCase("true"))
            m_ApplicationRestart = false;
    }
}

package com.rennemex.qms.hba.flw;

import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.net.URL;
import java.util.StringTokenizer;

/** 
 * Entry used in a Web based DB to represent a supported adatper
 */
public class WebSupportedAdapterEntry
{
    SubsystemId m_Id;
    String m_adapterFriendlyName;
    String m_adapterSeriesName;
    String m_adapterDriverIdentificationString;
    boolean m_queryDone = false;
    String m_adapterDriverVersion = null;
    String m_adapterDriverUrl = null;

    /** 
     * Constructor for a new entry whose driver version and url are looked up
     * later in the index file.
     * @param id a SubsystemId for this adapter
     * @param adapterFriendlyName text string to display to user when referring to this adapter
     * @param adapterSeriesName part of a package name used to identify the installed version of the adapter
     * @param adapterDriverIdentificationString part of a package name used to identify the installed version of the adapter
     */ 
    public WebSupportedAdapterEntry (SubsystemId id,
        String adapterFriendlyName,
        String adapterSeriesName,
        String adapterDriverIdentificationString)
    {
        m_Id = id;
        m_adapterFriendlyName = adapterFriendlyName;
        m_adapterSeriesName = adapterSeriesName;
        m_adapterDriverIdentificationString = adapterDriverIdentificationString;
    }

    /** 
     * Constructor for a new entry whose driver version and url are already known.
     * @param id a SubsystemId for this adapter
     * @param adapterFriendlyName text string to display to user when referring to this adapter
     * @param adapterSeriesName part of a package name used to identify the installed version of the adapter
     * @param hiddenDrvUrl URL to the driver
     * @param hiddenDrvVer Version of the driver
     */ 
    public WebSupportedAdapterEntry (SubsystemId id,
        String adapterFriendlyName,
        String adapterSeriesName,
        String hiddenDrvUrl,
        String hiddenDrvVer)
    {
        this(id, adapterFriendlyName, adapterSeriesName,
             (String) null /* m_adapterDriverIdentificationString */);
        // These entries never read the index file, and m_adapterDriverIdentificationString stays
        // null.
        m_queryDone = true;
        m_adapterDriverVersion = hiddenDrvVer;
        m_adapterDriverUrl = hiddenDrvUrl;
    }

    /**
     * Returns a string representing the adapter driver version
     * @return string adapter driver version
     */
    public String getAdapterDriverVersion ()
    {
        // The lookup repeats on each call until m_queryDone is set. That happens only once the
        // index file has been downloaded and read.
        if (m_queryDone == false)
        {
            queryAdapterDriverInfo();
        }
        return (m_adapterDriverVersion);
    }

    /**
     * Returns a string representing the adapter driver url to download
     * @return string adapter driver url to download
     */
    public String getAdapterDriverUrl()
    {
        if (m_queryDone == false)
        {
            queryAdapterDriverInfo();
        }
        return (m_adapterDriverUrl);
    }

    /** 
     * Queries the internet index file for this adapter's driver version and url
     */
    void queryAdapterDriverInfo()
    {
        try {
            File tempFile = File.createTempFile("index", ".txt");
            String fileContentsString = new String();
            try {
                // This is the same index URL that ProxySettings fetches to test a direct connection.
                String urlString = Utilities.getProperty("web.index.file.url");
                URL url = new URL(urlString);
                byte[] buffer = new byte[1000];
                java.io.InputStream UrlInStream = url.openStream();
                FileOutputStream outStream = null;
                int bytesRead = 0;
                try {
                    outStream = new FileOutputStream(tempFile);
                    while ((bytesRead=UrlInStream.read(buffer)) > 0)
                        outStream.write(buffer, 0, bytesRead);
                } finally {
                    try {
                        UrlInStream.close();
                    } finally {
                        if (outStream != null)
                            outStream.close();
                    }
                }

                char[] charBuffer = new char[1000];
                FileReader fileReader = new FileReader(tempFile);
                try {
                    while ((bytesRead = fileReader.read(charBuffer, 0, charBuffer.length)) > 0)
                        fileContentsString += String.valueOf(charBuffer,0,bytesRead);
                } finally {
                    fileReader.close();
                }
            } finally {
                tempFile.delete();
            }

            //copy the version string and driver URL into the entry
            m_queryDone = true;
            StringTokenizer tokenizer = new StringTokenizer(fileContentsString,"\n\r");
            boolean foundAdapterSeries = false;
            String currLine=null;

            //the loop below parses the index file
            //and looks for the OS/Adapter string in appropriate text fields.
            while (tokenizer.hasMoreTokens()) {
                currLine = tokenizer.nextToken();
                // Every "<br>" becomes one space, so "a<br>b" gives "a b". A line that was only
                // "<br>" becomes " " and is then treated as indented.
                while (currLine.indexOf("<br>") != -1)
                {
                    //must process BRs - replace them with spaces
                    int idx = currLine.indexOf("<br>");
                    currLine = currLine.substring(0,idx) + " " + currLine.substring(idx+"<br>".length(), currLine.length());
                }
                if (currLine.length() == 0)
                    continue;
                // Unindented lines are section headers. This adapter's section starts at a header
                // beginning with m_adapterSeriesName and ends at the next unindented header.
                if (currLine.charAt(0) != ' ' && currLine.charAt(0) != '\t')
                {
                    if (currLine.indexOf(m_adapterSeriesName) == 0)
                    {
                        foundAdapterSeries = true;
                    }
                    else if (foundAdapterSeries) {
                        return; //done - the adapter series section has ended
                    }
                }
                // The two lines consumed below skip the <br> and header handling. If several lines
                // match, the last match wins. If the file ends early, nextToken throws, which can
                // leave the version set but the url unchanged, and no retry follows because
                // m_queryDone is already true.
                if (foundAdapterSeries &&
                    currLine.indexOf(m_adapterDriverIdentificationString) != -1)
                {  //the next line holds the version string, the one after it the
                   //driver url.
                    m_adapterDriverVersion = tokenizer.nextToken().trim();
                    m_adapterDriverUrl = tokenizer.nextToken().trim();
            
                    //rebuild the URL from its protocol, host, port and file
                    URL tmpurl =new URL(m_adapterDriverUrl);
                    String protocol = tmpurl.getProtocol(); 
                    String host = tmpurl.getHost() + (tmpurl.getPort() != -1 ? ":" + tmpurl.getPort() : "");
                    String file = tmpurl.getFile();
                    m_adapterDriverUrl = protocol + "://" + host + file;
            
                    int k = 1;
                }
            }
        } catch (Exception e) { 
            // Any failure leaves the version and url as they were, null if never found.
            Trace.warn("queryAdapterDriverInfo() failed" + e.toString());
            e.printStackTrace();
        }
    } // queryAdapterDriverInfo(),

    /** 
     * Returns the subsystem id for this entry
     * @return SubsystemId for this entry
     */
    public SubsystemId getSubsystemId()
    {
        return m_Id;
    }

} // class WebSupportedAdapterEntry

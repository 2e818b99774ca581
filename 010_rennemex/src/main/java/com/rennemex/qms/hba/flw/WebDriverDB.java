package com.rennemex.qms.hba.flw;

import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;

/** 
 * This class holds a driver DB extracted from the web, guarded by hidden labels 
 */
public class WebDriverDB
{
    int  m_currState;
    Hashtable m_AdapterEntries = new Hashtable();
    static WebDriverDB m_Instance = null;

    /**
     * These are octal literals, but each is a single digit, so they equal 0 to 3.
     */
    final static int STATE_UNINITIALIZED = 00;
    final static int STATE_INITIALIZING_PROXY = 01;
    final static int STATE_RETRIEVING_FILE = 02;
    final static int STATE_INIT_DONE = 03;

    static final String VENDOR_ID_LABEL         = "vendor_id";
    static final String DEVICE_ID_LABEL         = "dev_id";
    static final String ADAPTER_NAME_LABEL      = "adapter_name";
    static final String ADAPTER_SERIES_LABEL    = "adapter_series_string";
    static final String DRIVER_SUFFIX           = "_drv";

    static final String HIDDEN_DRIVER_SUFFIX    = "_hidden_drv";
    static final String HIDDEN_VERSION_SUFFIX    = "_hidden_ver";
    static final String COMMENT_LINE            = "#";

    /** 
     * Hidden ctor
     */
    private WebDriverDB ()
    {
        m_currState = STATE_UNINITIALIZED;
    }

    /** 
     * public way to get a handle to this object
     * @return returns a WebDriverDB object
     */
    public static WebDriverDB getInstance ()
    {
        if (m_Instance == null)
        {
            m_Instance = new WebDriverDB();
        }
        // initialize runs on every call but returns at once unless the state is
        // STATE_UNINITIALIZED.
        m_Instance.initialize();
        return m_Instance;
    }

    /**
     * initialize the DB
     */
    void initialize ()
    {
        if (m_currState != STATE_UNINITIALIZED)  //already initialized (or in process)
            return;
        // After this point the state is never set back to uninitialized, so a download or parse
        // failure is not retried by later getInstance calls.
        m_currState = STATE_INITIALIZING_PROXY;
        //call the singleton proxy class to detect the 
        //settings and autoconfigure if necessary
        ProxySettings.getInstance().detectProxySettings();
        // Detection never probes twice, so while the status stays MANUAL_PROXY_SETTINGS_REQUIRED,
        // each getInstance call aborts here again. This continues until setProxySettings changes
        // the status.
        if (ProxySettings.getInstance().getStatus() == ProxySettings.MANUAL_PROXY_SETTINGS_REQUIRED)
        {
            //user needs to input manual proxy settings
            //for right now just abort
            m_currState=STATE_UNINITIALIZED;
            return;
        }
    
        try {
            //download URL to a temp file on the local filesystem
            File tempWebFile = File.createTempFile("hidden", ".txt");
            String wholeFileString = "";
            try {
                URL hiddenFileUrl = new URL(Utilities.getProperty("web.supported.adapters.file.url"));
                InputStream urlInStream = hiddenFileUrl.openStream();
                FileOutputStream outStream = null;
                int numberOfBytesRead;
                try {
                    outStream = new FileOutputStream(tempWebFile);
                    byte[] buf = new byte[1000];
                    // read returns -1 at end of stream, which ends the copy.
                    while ( (numberOfBytesRead=urlInStream.read(buf)) > 0 )
                        outStream.write(buf, 0, numberOfBytesRead);
                } finally {
                    try {
                        urlInStream.close();
                    } finally {
                        if (outStream != null)
                            outStream.close();
                    }
                }
    
                //read the downloaded file into a string
                FileReader asciiReader = new FileReader(tempWebFile);
                char[] charBuff = new char[1000];
                while ( (numberOfBytesRead = asciiReader.read(charBuff)) > 0 )
                    wholeFileString += String.valueOf(charBuff,0,numberOfBytesRead);
                asciiReader.close();
            } finally {
                tempWebFile.delete();
            }
            // Both \n and \r are delimiters, so CRLF endings and blank lines produce no empty
            // tokens.
            StringTokenizer fileParser = new StringTokenizer(wholeFileString,"\n\r");
            StringTokenizer lineParser = null;
            StringTokenizer tokenParser = null;
            String currLine;
            String currToken;
            String osPrefix=OSServer.getInstance().getOSDriverPrefix();

            //the loop below parses the web file line by line; each line
            //holds comma separated name=value fields for one adapter
            while (fileParser.hasMoreTokens()) {
                currLine = fileParser.nextToken().trim();
                // Only lines whose first character after trimming is '#' are skipped. A '#' later
                // in the line is kept.
                if (currLine.indexOf(COMMENT_LINE) != 0) { //not commented out
                    WebSupportedAdapterEntry adapterEntry;
                    lineParser = new StringTokenizer(currLine, ",");

                    String vendorId = null;
                    String devId = null;
                    String userFriendlyName = null;
                    String adapterSeries = null;
                    String driverName = null;
                    String driverHiddenName=null;
                    String driverHiddenVersion=null;

                    while (lineParser.hasMoreTokens()) {
                        currToken = lineParser.nextToken();
                        tokenParser = new StringTokenizer(currToken,"=");
                        if (tokenParser.countTokens() < 2)
                            continue;
                        String fieldName = tokenParser.nextToken().trim();
                        // A field without a value, such as "dev_id" or "dev_id=", is skipped
                        // above. A value containing '=' is cut at it.
                        String fieldValue = tokenParser.nextToken().trim();
                        if (fieldName.equals(VENDOR_ID_LABEL)) {
                            vendorId = fieldValue;
                        } else if (fieldName.equals(DEVICE_ID_LABEL)) {
                            devId = fieldValue;
                        } else if (fieldName.equals(ADAPTER_NAME_LABEL)) {
                            userFriendlyName = fieldValue;
                        } else if (fieldName.equals(ADAPTER_SERIES_LABEL)) {
                            adapterSeries = fieldValue;
                        } else if (fieldName.equals(osPrefix + DRIVER_SUFFIX)) {
                            driverName = fieldValue;
                        } else if (fieldName.equals(osPrefix + HIDDEN_DRIVER_SUFFIX)) {
                            driverHiddenName = fieldValue;
                        } else if (fieldName.equals(osPrefix + HIDDEN_VERSION_SUFFIX)) {
                            driverHiddenVersion = fieldValue;
                        }
                    }
                    // A vendor, a device and a name are required. The hidden url plus version pair
                    // takes precedence over the series plus driver pair. An undecodable id throws
                    // inside SubsystemId and stops the parse.
                    if (vendorId != null &&
                        devId != null &&
                        userFriendlyName != null) {
                        if (driverHiddenName != null && driverHiddenVersion != null)
                        {
                            //entry with the hidden driver url and version
                            adapterEntry = new WebSupportedAdapterEntry(
                                new SubsystemId(vendorId, devId), userFriendlyName,
                                adapterSeries, driverHiddenName, driverHiddenVersion);
                        } else if (adapterSeries != null && driverName != null)
                        {
                            //entry whose driver info is looked up later in the index file
                            adapterEntry = new WebSupportedAdapterEntry(
                                new SubsystemId(vendorId, devId), userFriendlyName,
                                adapterSeries, driverName);
                        } else {
                            Trace.warn("initialize() - could not parse line: " + currLine);
                            continue;
                        }
                        // A later line with the same vendor and device replaces the earlier entry.
                        m_AdapterEntries.put(adapterEntry.getSubsystemId().getHashKey(), adapterEntry);
                    } else {
                        Trace.warn("initialize() - could not parse line: " +  currLine);
                    }
                }
            }
        } catch (Exception e) { 
            Trace.warn("Initialize - Exception" + e.toString());
            e.printStackTrace();
        }
        return;
    }

    /**
     * Public method to find an SubsystemId in the database
     * @param subsysId the SubsystemId to find in the webdrivadb
     * @return the WebSupportedAdapter that maps to the input SubsystemId
     */
    public WebSupportedAdapterEntry getAdapterDBEntry(SubsystemId subsysId)
    {
        // Returns null when the id is not listed or initialization aborted. A null subsysId throws
        // NullPointerException.
        return (WebSupportedAdapterEntry)m_AdapterEntries.get(subsysId.getHashKey());
    }

} // WebDriverDB

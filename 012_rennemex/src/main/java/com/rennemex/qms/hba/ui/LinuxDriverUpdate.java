/*
 * Looks up a Linux driver package for one host adapter in a supported-adapters index file fetched
 * from a web URL, downloads that package to a local file, and can send it to the host as a chunked
 * driver version request. installNetworkHBADriver stores the host and adapter in fields,
 * queryDriverUpdateWebInformation reads them to build kernel-specific field names and leaves the
 * matching URL in m_adapterDriverUrl, and the download step then hands the file to
 * installHbaDriver. All this state lives on the one object from getInstance and is overwritten by
 * each call. Statuses are 0 for success and negative codes for failures: -1 general, -2 proxy
 * needs manual settings, -3 no URL found, -4 adapter not enabled or packaging failed.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.DriverData_V2;
import com.rennemex.qms.hba.rpc.DriverVersionRequest_V2;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.ProxySettings;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * Per-call data is kept in instance fields rather than passed along, so each install replaces the
 * host, adapter, URL and file left by the previous one.
 */
class LinuxDriverUpdate implements DriverUpdateStatus
{
    static final String         SOLARIS_i86                         = "i86";
    static final String         SOLARIS_SPARC                       = "Sparc";
    /**
     * Field names read from each index line, which is a comma-separated list of name=value pairs;
     * the driver names are assembled at parse time from OS prefix, kernel suffix and one of the
     * suffixes below, for example linux_2.6_hidden_drv.
     */
    static final String         VENDOR_ID_LABEL                     = "vendor_id";
    static final String         DEVICE_ID_LABEL                     = "dev_id"; 
    static final String         ADAPTER_NAME_LABEL                  = "adapter_name";
    static final String         ADAPTER_SERIES_LABEL                = "adapter_series_string";
    static final String         DRIVER_SUFFIX                       = "_drv";
    static final String         HIDDEN_DRIVER_SUFFIX                = "_hidden_drv";
    static final String         HIDDEN_VERSION_SUFFIX               = "_hidden_ver";
    /**
     * A line whose trimmed text begins with this marker is skipped entirely.
     */
    static final String         COMMENT_LINE                        = "#";

        
    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    static LinuxDriverUpdate      m_Driver                            = null;
    /**
     * Set to the hidden driver value of the last index line that matched the adapter; reset to
     * null at the start of each query, so null afterwards means no match.
     */
    String                      m_adapterDriverUrl                  = null; 
    /**
     * These two fields are read by queryDriverUpdateWebInformation, so installNetworkHBADriver
     * assigns them before querying.
     */
    Host                        m_Host                              = null;
    Adapter                     m_Adapter                           = null;
    /**
     * Registry used to check that the adapter's subsystem vendor and device IDs are known before
     * any download or install.
     */
    private AdapterSubSystemIDs m_AdapterSubSystemIDs               = AdapterSubSystemIDs.instance();
    boolean                     m_bWebInit                          = false;        
    boolean                     m_bInit                             = false;    
    
    /**
     * Private so the only way to get an instance is getInstance.
     */
    private LinuxDriverUpdate()
    {
    }

    public static LinuxDriverUpdate getInstance()
    {
        // The first call creates the instance; later calls return the same object.
        if (m_Driver == null)
        {
            m_Driver = new LinuxDriverUpdate();
        }

        return m_Driver;
    }
    
    /**
     * Return the minor/major version of the kernel of the host.
     * @param host Host whose kernel is to be examined.
     * @return Prefix as a string ("2.4" or "2.6").
     */
    private String getKernelVersionPrefix(Host host)
    {
        // Any host for which isLinux26Host is false is treated as 2.4, which selects the 2.4
        // driver fields of the index.
        if (host.isLinux26Host()) {
            return "2.6";
        } else {
            return "2.4";
        }
    }

    public String getOSNamePrefix(Host host, Adapter adapter)
    {
        // The same value for every host and adapter; it is the first part of each driver field
        // name matched in the index.
        return "linux";
    }
    
    /**
     * Use the supported adapters file from the web to find the driver install info.
     */
    private int queryDriverUpdateWebInformation() {
        // Returns 0 when the index was read and parsed, even if no line matched, and -1 on any
        // exception.
        int iStatus = 0;
        // Cleared first so a URL found for an earlier adapter cannot leak into this lookup.
        m_adapterDriverUrl = null;
        File tempWebFile = null;
        InputStream urlInStream = null;
        FileOutputStream outStream = null;
        try {
                // The index is copied to a temporary file first and then read back as text.
                tempWebFile = File.createTempFile("hidden", ".txt");
                URL hiddenFileUrl = new URL(Utilities.getProperty("web.supported.adapters.file.url"));
                urlInStream = hiddenFileUrl.openStream();
                outStream = new FileOutputStream(tempWebFile);
                byte[] buf = new byte[1000];
                int read;
                // read returns -1 at end of stream, which ends the loop; each pass writes only the
                // bytes actually read.
                while ((read = urlInStream.read(buf)) > 0)
                {
                    outStream.write(buf, 0, read);
                }
                // Both streams are closed before the file is reopened so all written bytes are on
                // disk; the finally block closes them again, which has no effect.
                urlInStream.close();
                outStream.close();
    
                // FileReader decodes with the platform default character set.
                FileReader asciiReader = new FileReader (tempWebFile); 
                char[] charBuff = new char[1000];
                String wholeFileString = "";
                int numberOfBytesRead;
                while( (numberOfBytesRead = asciiReader.read(charBuff)) > 0) {
                    wholeFileString = wholeFileString + ( String.valueOf( charBuff, 0, numberOfBytesRead ) );
                }
                asciiReader.close();
                tempWebFile.delete();
    
                // Splitting on both CR and LF handles Unix and Windows line ends; runs of
                // delimiters produce no empty lines.
                StringTokenizer fileParser = new StringTokenizer(wholeFileString, "\n\r");
                StringTokenizer lineParser = null;
                StringTokenizer tokenParser = null;
    
                String osPrefix = getOSNamePrefix(m_Host, m_Adapter);
                String kernelVersionPrefix = getKernelVersionPrefix(m_Host);
                // The prefix is never empty here, so this always yields "_2.4" or "_2.6"; with
                // "linux" the hidden driver field becomes linux_2.6_hidden_drv on a 2.6 host.
                if (kernelVersionPrefix.length() > 0) {
                    kernelVersionPrefix = "_" + kernelVersionPrefix;
                }
    
                // process the lines in the temp file parsing out the relevant info
                while (fileParser.hasMoreTokens()) {
                        String currLine = fileParser.nextToken().trim();
                        // if this line is a comment skip to the next line
                        if (currLine.indexOf( COMMENT_LINE ) == 0) {
                                continue;
                        }
    
                        // get the field name and value of the next field on the line
                        lineParser = new StringTokenizer(currLine, ",");
                        // All seven values start null for each line, so fields never carry over
                        // from a previous line.
                        String vendorId = null;
                        String devId = null;
                        String userFriendlyName = null;
                        String adapterSeries = null;
                        String driverName = null;
                        String driverHiddenName = null;
                        String driverHiddenVersion = null;
                        
                        while (lineParser.hasMoreTokens()) {
                                String currToken = lineParser.nextToken();
                                tokenParser = new StringTokenizer(currToken, "=");
                                // Pieces without a name and a value are skipped; for "a=b=c" only
                                // "b" is taken as the value because the tokenizer stops after two
                                // tokens.
                                if (tokenParser.countTokens() < 2)
                                    continue;
                                String fieldName = tokenParser.nextToken().trim();
                                String fieldValue = tokenParser.nextToken().trim();
                                Trace.warn("Got Field Name:  " + fieldName + ".");
                                Trace.warn("Got Field Value:  " + fieldValue + ".");
    
                                // determine the type of field and assign it to the correct variable
                                if (fieldName.equals(VENDOR_ID_LABEL)) {
                                        vendorId = fieldValue;
                                } else if (fieldName.equals(DEVICE_ID_LABEL)) {
                                        devId = fieldValue;
                                } else if (fieldName.equals(ADAPTER_NAME_LABEL)) {
                                        userFriendlyName = fieldValue;
                                } else if (fieldName.equals(ADAPTER_SERIES_LABEL)) {
                                        adapterSeries = fieldValue;
                                } else if (fieldName.equals(osPrefix + kernelVersionPrefix + DRIVER_SUFFIX)) {
                                        driverName = fieldValue;
                                } else if (fieldName.equals(osPrefix + kernelVersionPrefix + HIDDEN_DRIVER_SUFFIX)) {
                                        driverHiddenName = fieldValue;
                                } else if (fieldName.equals(osPrefix + kernelVersionPrefix + HIDDEN_VERSION_SUFFIX)) {
                                        driverHiddenVersion = fieldValue;
                                }
                            }
    
                            // this is a valid line
                            if (vendorId != null && devId != null && userFriendlyName != null) {
                                Trace.warn("Got Driver Hidden Name:  " + driverHiddenName + ", Got Driver Hidden Version:  " + driverHiddenVersion + ".");
                                // Integer.decode accepts both hex such as 0x10 and decimal such as
                                // 16; a malformed ID throws and ends the whole query with -1. A
                                // later matching line overwrites an earlier one, so the last match
                                // wins.
                                if (driverHiddenName != null && Integer.decode(vendorId).intValue() == m_Adapter.getSubSystemVendorID() && Integer.decode(devId).intValue() == m_Adapter.getSubSystemDeviceID()) {
                                    m_adapterDriverUrl = driverHiddenName;
                                }
                            } else {
                                // we could not parse this line (it probably didn't contain an adapter)
                                Trace.warn("initialize() - could not parse line: " + currLine);
                            }
            } // end while (fileParser.hasMoreTokens())
    
        }
        catch(Exception e)
        {
            // Any failure, from the URL property to number parsing, is reported as -1.
            Trace.warn("queryDriverUpdateWebInformation() failed" + e.toString());
            e.printStackTrace();
            iStatus = -1;
            return iStatus;
        }
        finally
        {
            // The finally block also runs after the early return in the catch, so the streams are
            // closed and the temporary file removed on every path.
            if (urlInStream != null) try { urlInStream.close(); } catch (Exception closeEx) { }
            if (outStream != null) try { outStream.close(); } catch (Exception closeEx) { }
            if (tempWebFile != null) tempWebFile.delete();
        }
        return iStatus;
    }
    
    /**
     * Holds the package saved by the most recent network install, set before any install step
     * runs.
     */
    private File m_File = null;

    
    /** The driver file the last network install fetched, or null. */
    
    public File getFile()
    
    {
    
        return m_File;
    
    }

    
    /** Fetches the driver file for the adapter from the web index and keeps it for getFile, without installing it. */
    
    public int installNetworkHBADriver(Host host, Adapter adapter, boolean bCheckOnly)
    
    {
    
        // Cleared so getFile returns null unless this call gets as far as saving a file.
        m_File = null;
    
        // With a null ComResponse the overload below returns 0 once the package is saved, so
        // nothing is sent to the host.
        return installNetworkHBADriver(null, host, adapter, true);
    
    }

    
    /**
     * Queries the index, checks the adapter against the subsystem registry, downloads the package
     * and, when comResp is given, passes it to installHbaDriver; returns the query's -1, -4 for an
     * unknown or disabled adapter, -2 or -3 when no URL was found, -1 on download failure,
     * otherwise 0 or the install result.
     */
    public int installNetworkHBADriver(ComResponse comResp, Host host, Adapter adapter, boolean bSilent)
    {
        int iStatus = 0;

        m_Host = host;
        m_Adapter = adapter;

        // A failed query returns before the registry check, so its -1 takes precedence over -4.
        iStatus = queryDriverUpdateWebInformation();

        if (iStatus != 0) {
            return iStatus;
        }
        // The registry lookup takes the device ID first and the vendor ID second.
        AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(),m_Adapter.getSubSystemVendorID());
        if (adapterSubSystemID != null && adapterSubSystemID.isEnabled())
        {
                System.out.print("Entering installNetworkHBADriver() " + "subsysId: " + m_Adapter.getSubSystemVendorID() + " " + m_Adapter.getSubSystemDeviceID() + "\n");
                String urlString = m_adapterDriverUrl;
                System.out.print("installNetworkHBADriver() " + "url is: " + urlString + "\n");
                // A null URL means no index line matched this adapter for the host's kernel; -2 is
                // returned when the proxy status reports that manual settings are required, -3
                // otherwise.
                if (urlString == null)
                {
                    if (ProxySettings.getInstance().getStatus() == ProxySettings.MANUAL_PROXY_SETTINGS_REQUIRED)
                    {
                        return -2;
                    }
                    else
                    {
                        return -3;
                    }
                }
                try
                {
                    //Download the hidden file.
                    URL url = new URL(urlString); 
                    // For a URL ending in /drivers/pkg.tgz, getFile gives /drivers/pkg.tgz and the
                    // step below reduces it to pkg.tgz.
                    String driverFileName = url.getFile();
                    //strip off the path if present.
                    if (driverFileName.indexOf("/") != -1) {
                        driverFileName = driverFileName.substring(driverFileName.lastIndexOf("/") + 1 , driverFileName.length());
                    }
    
    
                    // The path is relative to the working directory; any existing file of that
                    // name is deleted and recreated empty.
                    File driverFile = new File(driverFileName);
                    driverFile.delete();
                    driverFile.createNewFile();
                    byte[] buffer = new byte[512];
                    InputStream urlInStream = url.openStream();
                    // Nested finally blocks close the output stream and then the network stream
                    // even when reading or writing throws.
                    try
                    {
                        FileOutputStream outStream = new FileOutputStream(driverFile);
                        try
                        {
                            int bytesRead = 0;
                            while ((bytesRead = urlInStream.read(buffer)) > 0)
                            {
                                outStream.write(buffer, 0, bytesRead);
                            }
                        }
                        finally
                        {
                            outStream.close();
                        }
                    }
                    finally
                    {
                        urlInStream.close();
                    }
                    System.out.print("installNetworkHBADriver() call installation routine.\n");
                    // Driver downloaded, start the installation
                    m_File = driverFile;
                    // Without a ComResponse the file is only fetched and checked, not installed.
                    if (comResp == null)
                        return 0;
                    return installHbaDriver(comResp, m_Host, m_Adapter, driverFile, bSilent);
                }
                catch(Exception e)
                {
                    Trace.warn("installNetworkHBADriver() failed" + e.toString());
                    e.printStackTrace();
                    iStatus = -1;
                    return iStatus;
                }
        }
        else
        {
        // if for some reason adapterSubSystemID is null or not enabled return status is FAIL.  
        return -4;
        }
    }
    
    /**
     * Validates a package without sending it: the file must be readable, its name must end in
     * ".tgz" and the adapter's subsystem IDs must be in the registry; returns 0 when all hold, -1
     * otherwise.
     */
    public synchronized int installHbaDriver(Host host, Adapter adapter, File file, boolean bSilent)
    {
        int iStatus = 0;
    
        if (iStatus == 0)
        {
            if (file == null || !file.canRead())
            {
                Trace.warn(" Error: File " + (file == null ? null : file.getName()) + " is unreadable.");
                return -1;
            }
            boolean bDeleteWhenDone = false;
            try
            {
                String fileName = file.getName();
                // Names shorter than four characters are rejected before the substring below,
                // which would otherwise throw.
                if (fileName.length() < ".tgz".length())
                {
                    return -1;
                }
    
                // The comparison is case-sensitive, so "PKG.TGZ" is rejected.
                String ext = fileName.substring(fileName.length() - ".tgz".length(), fileName.length());
                if (ext.equals(".tgz"))
                {
                    AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(),adapter.getSubSystemVendorID());
                    if (adapterSubSystemID == null)
                    {
                        return -1;
                    }
                    else
                    {
                        return iStatus;
                    }
                }
                else
                {
                    // if for some reason the file is not a tgz file return status is FAIL
                    return -1;
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
                iStatus = -1;
                return iStatus;
            }
        }
        else
        {
            iStatus = -1;
            return iStatus;
        }
    }

    /**
     * Applies the same checks as the validating overload, then reads the file into a chain of data
     * blocks, attaches them to a driver version request and posts it on the host's Com channel;
     * returns 0 once posted, -1 for a bad file or unknown adapter, -4 if building or posting
     * fails.
     */
    public synchronized int installHbaDriver(ComResponse comResp, Host host, Adapter adapter, File file, boolean bSilent)
    {
        int iStatus = 0;

        iStatus = 0;
        if (iStatus == 0)
        {
            if (file == null || !file.canRead())
            {
                Trace.warn(" Error: File " + (file == null ? null : file.getName()) + " is unreadable.");
                return -1;
            }
            boolean bDeleteWhenDone = false;
            try
            {
                String fileName = file.getName();
                if (fileName.length() < ".tgz".length())
                {
                    return -1;
                }
    
                // Here the registry is checked before the extension; either failure returns -1.
                AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(),adapter.getSubSystemVendorID());
                if (adapterSubSystemID != null)
                {
                    String ext = fileName.substring(fileName.length() - ".tgz".length(), fileName.length());
                    if (!ext.equals(".tgz"))
                    {
                        // if for some reason the file is not a tgz file return status is FAIL
                        return -1;
                    }
                }
                else
                {
                    return -1;
                }
                // Send the driver package to the host in an asynchronous driver version request.
                    String newVersion = HBAConstants.getString("UNKNOWN");
                    String currentVersion = adapter.getDeviceDriverVersion();
                    DriverVersionRequest_V2 dvr = new DriverVersionRequest_V2();
                    File selectFile = file; 
                    
                    // Copies the file name character by character; a name longer than acDriverName
                    // throws, which the catch below turns into -4.
                    for (int i = 0; i < selectFile.getName().toCharArray().length; i++)
                    {
                        dvr.acDriverName[i] = selectFile.getName().toCharArray()[i];
                    }
                    // The request carries the whole file length in bytes, while each block carries
                    // only its own size.
                    dvr.iSize = (int)selectFile.length();
                    int iOffset=0, iSysReadSize=0;
                    try
                    {
                           FileInputStream is = new FileInputStream(selectFile );
                           try
                           {

                           iOffset = 0;
                           // The first block hangs directly on the request; prelist tracks the
                           // tail of the chain so new blocks are appended after it.
                           DriverData_V2 data = new DriverData_V2();
                           dvr.DriverData = data;
                           DriverData_V2 prelist = dvr.DriverData;
                           while(is.available() > 0)
                           {
                                iSysReadSize = 0;
                                // Each read takes at most 64 KiB; with full reads a 150,000-byte
                                // file becomes blocks of 65,536, 65,536 and 18,928 bytes.
                                iSysReadSize = is.read(data.data,0, 64 * 1024);
                                data.iSize = iSysReadSize;
                                // Running total used only for the trace message.
                                iOffset += iSysReadSize;
                                Trace.traceAt(Trace.LEVEL_LOW,"Read " + iOffset + " bytes.");
                                // A new block is appended only while more bytes remain, so the
                                // chain never ends with an empty block.
                                if (is.available() > 0)
                                {
                                    data = new DriverData_V2();
                                    prelist.next = data;
                                    prelist = prelist.next;
                                }                
                            }
                            // The adapter number goes into iReserved so the request names the
                            // adapter it is for.
                            dvr.iReserved = adapter.getAdapterNumber();

                           }
                           finally
                           {
                            is.close();
                           }
                            // comResp is the response passed in by the caller and is handed to the
                            // request.
                            Com comRequest = new Com(comResp, 60, 3, dvr); 
                            System.out.println("Posting com request for driver version retrieval");
                            // The package file and the adapter travel with the request as context
                            // objects.
                            comRequest.setContextObject(selectFile);
                            comRequest.setNextContextObject(adapter);
                            // Posting does not wait for the host's reply, so the 0 returned below
                            // means the request was queued.
                            host.getCOM().postRequest(comRequest);                    
                    }
                    catch(Exception ex)
                    {
                            Trace.warn("Unable to get the driver version from the compressed pkg file.");
                            // The error dialog is shown only when the caller did not ask for
                            // silent operation.
                            if (!bSilent)
                            {
                                JOptionPane.showMessageDialog(MainFrame.instance(),HBAConstants.getString("Unable_to_get_the_driver_version_from_the_compress_pkg_file"), HBAConstants.getString("driver_update_title"), JOptionPane.ERROR_MESSAGE);
                            }

                            return -4;
                    }
    
                if (bDeleteWhenDone && file != null)
                {
                    file.delete();
                    file.deleteOnExit();
                }
            }
            catch(Exception e)
            {
                // Catches failures outside the inner block, such as in the name and registry
                // checks, and reports them as -1.
                e.printStackTrace();
                iStatus = -1;
                return iStatus;
            }
        }
        else
        {
            iStatus = -1;
            return iStatus;
        }
        return iStatus;
    }
}

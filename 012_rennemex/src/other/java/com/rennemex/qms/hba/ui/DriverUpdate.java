package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedAgentVersions;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.DriverData;
import com.rennemex.qms.hba.rpc.DriverData_V2;
import com.rennemex.qms.hba.rpc.DriverVersionRequest;
import com.rennemex.qms.hba.rpc.DriverVersionRequest_V2;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.ProxySettings;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * This class represents an driver update utility.
 */
class DriverUpdate implements DriverUpdateStatus
{
    /*************************************************************************
    ** CONSTANTS
    *************************************************************************/
	static final String MS_WIN_X86        = "X86";
	/**
	 * Both this older label and the x64 label make getArchNamePrefix return amd64, so either
	 * spelling in the host's OS type string selects the same driver field names.
	 */
	static final String MS_WIN_OLD_AMD64  = "AMD64";
	static final String MS_WIN_AMD64      = "x64";
	static final String MS_WIN_IA64       = "IA64";
	static final String MS_WIN_NT         = "Microsoft Windows NT";
	static final String MS_WIN_2K         = "Microsoft Windows 2000";
	static final String MS_WIN_XP         = "Microsoft Windows XP";
	static final String MS_WIN_2K3        = "Microsoft Windows Server 2003";
	/**
	 * Field names in the supported-adapters list that queryDriverUpdateWebInformation reads; each
	 * list line holds comma-separated name=value pairs.
	 */
	static final String VENDOR_ID_LABEL          = "vendor_id";
	static final String DEVICE_ID_LABEL          = "dev_id";
	static final String ADAPTER_NAME_LABEL       = "adapter_name";
	static final String ADAPTER_SERIES_LABEL     = "adapter_series_string";
    /**
     * The suffixes are appended to the OS and architecture prefixes to form per-platform field
     * names; for example w2k3 plus _amd64 plus _hidden_drv gives w2k3_amd64_hidden_drv.
     */
    static final String DRIVER_SUFFIX            = "_drv";
	static final String HIDDEN_DRIVER_SUFFIX     = "_hidden_drv";
	static final String HIDDEN_VERSION_SUFFIX    = "_hidden_ver";
	/**
	 * A list line is skipped only when this sign is its first character after trimming; the same
	 * sign later in a line has no effect on parsing.
	 */
	static final String COMMENT_LINE          = "#";

    /*************************************************************************
    ** STATIC VARIABLES
    *************************************************************************/
    static       DriverUpdate    m_Driver                  = null;      

    /*************************************************************************
    ** MEMBER VARIABLES
    *************************************************************************/
	String m_adapterDriverVersion = null;
	/**
	 * Holds a placeholder until queryDriverUpdateWebInformation copies the series of a matched
	 * list line into it; a matched line that has no series field sets it to null.
	 */
	String m_adapterSeriesName = "NEVER MATCH THIS";
	/**
	 * Takes the platform driver field of the matched list line and may be null when that line has
	 * no such field; the hidden driver and version fields, not this one, decide whether a line is
	 * accepted.
	 */
	String m_adapterDriverIdentificationString = null;
	/**
	 * Reset to null at the start of every web query, so it is non-null afterwards only when some
	 * list line matched the adapter; installNetworkHBADriver reads null as no driver available.
	 */
	String m_adapterDriverUrl = null;		
	/**
	 * Host and adapter of the latest installNetworkHBADriver call; the query methods read these
	 * fields instead of taking parameters, so both must be set before a query runs.
	 */
	Host                m_Host                 = null;
	Adapter             m_Adapter              = null;

	/**
	 * Registry of known subsystem IDs; installNetworkHBADriver looks the adapter up here and goes
	 * on only when its entry exists and is enabled.
	 */
	private AdapterSubSystemIDs m_AdapterSubSystemIDs  = AdapterSubSystemIDs.instance();


	boolean m_bWebInit = false;
	boolean m_bInit = false;
	
    /***********************************
	*  Constructor.
	***********************************/
	private DriverUpdate() 
	{
	}
	/**
	 * Creates the instance on the first call and returns that same object afterwards, so every
	 * caller shares the member fields that each install call overwrites.
	 */
	public static DriverUpdate getInstance()
	{
		if(m_Driver == null){
			m_Driver = new DriverUpdate();
		}

		return m_Driver;
	}

     /***********************************
      * Given a string representation of the host arch
      * return the "driver zip friendly" equivalent
    ***********************************/
    private String getArchNamePrefix(Host host) {
      // The architecture tests use substring matching, so their order settles overlaps: an OS type
      // containing IA64 yields ia64 even if it also contains x64 or AMD64.
      String OS_Type = new String(host.getOSType()).trim();

      if (OS_Type.indexOf(MS_WIN_IA64) != -1) {
        return("ia64");
      }
      if ((OS_Type.indexOf(MS_WIN_AMD64) != -1) ||
          (OS_Type.indexOf(MS_WIN_OLD_AMD64) != -1)) {
        return("amd64");
      }
      if (OS_Type.indexOf(MS_WIN_X86) != -1) {
        // X86 and every unrecognized type give an empty prefix, which leaves the architecture
        // segment out of the field names, as in w2k_drv.
        return("");
      }
	  return("");
    }

    /***********************************
      * Using the host OS type and, if given, the adapter's driver
      * return a string representation of the closest
      * legacy driver compatible OS type
    ***********************************/
	
	public String getOSNamePrefix(Host host, Adapter adapter)
	{
		// The 2000 test runs first; Server 2003 and XP share one rule that depends on whether an
		// adapter is given.
		String OS_Type = new String(host.getOSType()).trim();

		if (OS_Type.indexOf(MS_WIN_2K) != -1) {
				return("w2k");
		}
		else if (OS_Type.indexOf(MS_WIN_2K3) != -1) {
			// With an adapter, a driver that SupportedVersions counts as StorPort selects the w2k3
			// fields and any other selects the w2k fields; with no adapter w2k3 is assumed.
			if (adapter != null) {
				if (SupportedVersions.isStorPortDriverVersion(host, adapter)) {
				 	return("w2k3");
				}
				else {
				 	return("w2k");
				}
			}
			return("w2k3");
		}
		else if (OS_Type.indexOf(MS_WIN_XP) != -1) {
			// XP follows the same rule as Server 2003, so an XP host never gets a prefix of its
			// own.
			if (adapter != null) {
				if (SupportedVersions.isStorPortDriverVersion(host, adapter)) {
				 	return("w2k3");
				}
				else {
				 	return("w2k");
				}
			}
			return("w2k3");
			} 
		else {
			// Any other OS type yields unknown, so a list would need fields such as unknown_drv
			// for such a host to match.
			return("unknown"); 
		}
	}
    /***********************************
    ** FILE: initialize Web Based DriverUpdate
    ***********************************/
	private int queryDriverUpdateWebInformation()
	{
		// iStatus is never changed, so the method returns 0 after any completed scan and -1 only
		// from the catch below.
		int iStatus = 0;

        try
        {
            // Cleared first so that a failed or unmatched query cannot leave a URL found for an
            // earlier adapter.
            m_adapterDriverUrl              = null;
            // The list is staged in a temporary file; it is deleted after it has been read, or in
            // the finally chain below when the download did not complete.
            File tempWebFile                = File.createTempFile("hidden", ".txt");
            // The list location comes from the web.supported.adapters.file.url property; if it is
            // missing the URL constructor throws and the outer catch returns -1.
            URL  hiddenFileUrl              = new URL(Utilities.getProperty("web.supported.adapters.file.url"));
            InputStream urlInStream         = null;
            FileOutputStream outStream      = null;
            byte buf[]                      = new byte[1000];
            int read;
            boolean bDownloaded             = false;

            try
            {
                urlInStream = hiddenFileUrl.openStream();
                outStream = new FileOutputStream(tempWebFile);
                while ((read = urlInStream.read(buf)) > 0)
                {
                    outStream.write(buf, 0, read);
                }
                // Set only after the copy loop finishes, so any exception during the download
                // makes the last finally delete the partial temporary file.
                bDownloaded = true;
            }
            finally
            {
                // Each close sits in its own finally, so a failing input close still closes the
                // output stream and still runs the cleanup of an incomplete download.
                try { if (urlInStream != null) { urlInStream.close(); } }
                finally
                {
                    try { if (outStream != null) { outStream.close(); } }
                    finally { if (!bDownloaded) { tempWebFile.delete(); } }
                }
            }

            FileReader   asciiReader        = new FileReader(tempWebFile);
            char         charBuff[]         = new char[1000];
            int          numberOfBytesRead  = 0;
            String       wholeFileString    = "";            
            while((numberOfBytesRead=asciiReader.read(charBuff))>0)
            {
            	// The whole list is collected into one string before parsing, appending at most
            	// 1000 characters per read from the temporary file.
            	wholeFileString = new StringBuffer().append(wholeFileString).append(String.valueOf(charBuff,0,numberOfBytesRead)).toString() ;
            }
            asciiReader.close();            
            tempWebFile.delete();
            

    		// Splitting on both CR and LF with StringTokenizer drops empty tokens, so CRLF endings
    		// and blank lines produce no empty entries.
    		StringTokenizer fileParser = new StringTokenizer(wholeFileString, "\n\r");    		            
    		StringTokenizer lineParser = null;
    		StringTokenizer tokenParser = null;            

    		// The prefixes are built once per query from the stored host and adapter and then
    		// reused for every line of the list.
    		String osPrefix = this.getOSNamePrefix(this.m_Host, this.m_Adapter);
    		String archPrefix = this.getArchNamePrefix(this.m_Host);

    		// An empty architecture prefix gets no underscore, giving names like w2k3_drv; a
    		// non-empty one becomes _amd64 or _ia64, giving w2k3_amd64_drv.
    		if(archPrefix.length() > 0){    
    			archPrefix = new StringBuffer().append("_").append(archPrefix).toString();  
    		}
    		
    		
    		while(fileParser.hasMoreTokens())
    		{
    			String currLine = fileParser.nextToken().trim();
    			if (currLine.indexOf(COMMENT_LINE) == 0) {
        			continue;
        		}    			
    			
    			// Fields may appear in any order within a line, and field names that match none of
    			// the expected ones are ignored.
    			lineParser = new StringTokenizer(currLine,",");

    			String vendorId = null;
    			String devId = null;
    			String userFriendlyName = null;
    			String adapterSeries = null;
    			String driverName = null;
    			String driverHiddenName = null;
    			String driverHiddenVersion = null;
    						

    			while (lineParser.hasMoreTokens())
    			{
    				String currToken = lineParser.nextToken();
    				// The pair is split only on the equals sign, so a value containing a further
    				// equals sign keeps only the part before it, and a field without one makes the
    				// second nextToken throw, which ends the whole query with -1.
    				tokenParser = new StringTokenizer(currToken, "=");

    				String fieldName = tokenParser.nextToken().trim();
    				String fieldValue = tokenParser.nextToken().trim();

    				Trace.warn(new StringBuffer().append("Got Field Name:  ").append(fieldName).append(".").toString() );
    				Trace.warn(new StringBuffer().append("Got Field Value:  ").append(fieldValue).append(".").toString());
    				
                    if (fieldName.equals(VENDOR_ID_LABEL))
                    {
                        vendorId = fieldValue;
                        continue;
                    }
                    if (fieldName.equals(DEVICE_ID_LABEL))
                    {
                        devId = fieldValue;
                        continue;
                    }                    
                    if (fieldName.equals(ADAPTER_NAME_LABEL))
                    {
                        userFriendlyName = fieldValue;
                        continue;
                    }                    
                    if (fieldName.equals(ADAPTER_SERIES_LABEL))
                    {
                        adapterSeries = fieldValue;
                        continue;
                    }                    
                    // Platform fields are recognized by building the expected name from the
                    // prefixes; fields meant for other platforms match nothing here and are
                    // skipped.
                    if (fieldName.equals(new StringBuffer().append(osPrefix).append(archPrefix).append(DRIVER_SUFFIX).toString()))
                    {
                        driverName = fieldValue;
                        continue;
                    }
                    if (fieldName.equals(new StringBuffer().append(osPrefix).append(archPrefix).append(HIDDEN_DRIVER_SUFFIX).toString()))
                    {
                        driverHiddenName = fieldValue;
                        continue;
                    }                    
                    if (fieldName.equals(new StringBuffer().append(osPrefix).append(archPrefix).append(HIDDEN_VERSION_SUFFIX).toString()))
                    {
                        driverHiddenVersion = fieldValue;
                    }                    
                } // token (field) parser
                
                // Lines that lack a vendor ID, device ID or adapter name are logged and skipped,
                // and the scan goes on with the next line.
                if (vendorId == null || devId == null || userFriendlyName == null)
                {
                    Trace.warn(new StringBuffer().append("initialize() - could not parse line: ").append(currLine).toString());
                    continue;
                }

                // A line must also carry both hidden fields for this host's platform, since they
                // supply the URL and version; without them it is skipped.
                if (driverHiddenName == null || driverHiddenVersion == null)
                {
                    Trace.warn(new StringBuffer().append("initialize() - could not parse line: ").append(currLine).toString());
                    continue;
                }                
                // Integer.decode accepts decimal, 0x-prefixed hex and leading-zero octal, so
                // 0x1077 and 4215 both match an ID of 4215; a value it cannot parse throws and
                // ends the query with -1.
                if (Integer.decode(vendorId).intValue() != m_Adapter.getSubSystemVendorID() || Integer.decode(devId).intValue() != m_Adapter.getSubSystemDeviceID())
                {
                    continue;
                }
                // The scan continues after a match, so when several lines fit the adapter the
                // values of the last one are kept; the URL comes from the hidden driver field and
                // the version from the hidden version field.
                m_adapterDriverUrl      = driverHiddenName;
                m_adapterSeriesName     = adapterSeries;
                m_adapterDriverVersion  = driverHiddenVersion;
                m_adapterDriverIdentificationString = driverName;                
    		}
    		// The result is 0 whether or not any line matched; callers tell a miss apart by
    		// m_adapterDriverUrl still being null.
    		return (iStatus);
		}
		catch (Exception e)
		{
			Trace.warn(new StringBuffer().append("queryDriverUpdateWebInformation() failed").append(e.toString()).toString());
			e.printStackTrace();
			return(-1);
		}
	}
    
    /***********************************
    ** FILE: initialize DriverUpdate
    ***********************************/
private int queryDriverUpdateInformation()
{
	int iStatus = 0;
      String fileContentsString = null;
      try
      {
      	
        File tempFile = File.createTempFile("index", ".txt");
        String urlString = Utilities.getProperty("web.index.file.url");
        URL  url = new URL(urlString);
        byte buffer[] = new byte[512];

        int bytesRead = 0;

        InputStream UrlInStream = url.openStream();
        FileOutputStream outStream = new FileOutputStream(tempFile);

        while ((bytesRead = UrlInStream.read(buffer)) > 0)
        {
            outStream.write(buffer, 0, bytesRead);    
        }

        UrlInStream.close();
        outStream.close();

		char charBuffer[] = new char[512];
		FileReader fileReader = new FileReader(tempFile);
		fileContentsString = new String();
		while ((bytesRead = fileReader.read(charBuffer, 0, charBuffer.length)) > 0)
		{
          fileContentsString += String.valueOf(charBuffer, 0, bytesRead);
        }

		// done with fileContentsString
		fileReader.close();

		// done with file too so delete it
		tempFile.delete();

    StringTokenizer tokenizer = new StringTokenizer(fileContentsString, "\n\r");
    boolean foundAdapterSeries = false;
    String currLine = null;

	// look for the section starting with the adapter series name; within it the
	// line naming the driver is followed by the driver version and its download URL
    while (tokenizer.hasMoreTokens())
    {
        currLine = tokenizer.nextToken();;
        if (currLine.length() == 0){
        	continue;
        }

		if (currLine.charAt(0) != ' ' && currLine.charAt(0) != '\t'){        	
    	  	if (currLine.indexOf(m_adapterSeriesName) == 0)
            {
                foundAdapterSeries = true;
            } 
    		else if (foundAdapterSeries == true)
            {
                break;
            }
        }

        // the two lines after the matching entry hold the driver version and its URL
        if (foundAdapterSeries == true)
        {
            if (currLine != null && m_adapterDriverIdentificationString !=null
 && currLine.indexOf(m_adapterDriverIdentificationString) != -1)
            {
	      		m_adapterDriverVersion = tokenizer.nextToken().trim();
            	m_adapterDriverUrl = tokenizer.nextToken().trim();
            	URL tmpurl = new URL(m_adapterDriverUrl);
            	String protocol = tmpurl.getProtocol();
            	String urlHost = tmpurl.getHost();
            	String urlFile = tmpurl.getFile();
 		    	m_adapterDriverUrl = new StringBuffer().append(protocol).append("://").append(urlHost).append(urlFile).toString();
            	int k=1;
            } // if we found adapter identify string
		} // if foundAdapterSeries == true
    }

    return(iStatus);
    } 
    catch (Exception e)
    {
        Trace.warn(new StringBuffer().append("queryDriverUpdateInformation() failed").append(e.toString()).toString());
		e.printStackTrace();
		return(-1);
    }
}

    /***********************************
    ** FILE: installDriverUpdate
	** @returns	0	-   if success
	**			negative value if failed
    ***********************************/
public int installNetworkHBADriver(ComResponse comResp, Host host, Adapter adapter, boolean bSilent)
{
	int iStatus = 0;

	// Stored before the query because queryDriverUpdateWebInformation reads the host and adapter
	// from these fields.
	m_Host = host;
	m_Adapter = adapter;
	iStatus = queryDriverUpdateWebInformation();
	// A failed query skips everything below and its -1 status reaches the final return without any
	// download.
	if(iStatus == 0){
		AdapterSubSystemID adapterSubSystemID = null;

		// The lookup takes the subsystem device ID first and the vendor ID second.
		adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
	       m_Adapter.getSubSystemDeviceID(),
	       m_Adapter.getSubSystemVendorID());
			
		// An adapter whose subsystem ID is unknown or disabled gets -4 before any download starts.
		if ((adapterSubSystemID != null) && adapterSubSystemID.isEnabled())
		{
			System.out.print(new StringBuffer().append("Entering installNetworkHBADriver()").append(" subsysId: ").
			append(m_Adapter.getSubSystemVendorID()).
			append(" ").
			append(m_Adapter.getSubSystemDeviceID()).
			append("\n").toString());
            
	        String urlString = m_adapterDriverUrl;    
	        
        	System.out.print(new StringBuffer().append("installNetworkHBADriver() url is: ").append(urlString).append("\n").toString());

        	// No matching list line: a proxy status of 2 gives -2 and any other status gives -3,
        	// so the two cases reach the caller as separate codes.
        	if (urlString == null)
        	{
        		if (ProxySettings.getInstance().getStatus() == 2)
        		{
        			iStatus = -2;
        		}
        		else
        		{
        			iStatus = -3;
        		}
        		return(iStatus);
      	 }

    
			try{
				URL url = new URL(urlString);

				// The local file takes the last path segment of the URL, so a URL ending in
				// drivers/pkg.zip saves pkg.zip in the working directory; its extension matters
				// because installHbaDriver accepts only .zip, .exe and .inf.
				String driverFileName = url.getFile();
				if(driverFileName.indexOf("/") != -1){
					driverFileName = driverFileName.substring(driverFileName.lastIndexOf("/")+1, driverFileName.length());
				}
				File driverFile = new File(driverFileName);
				// createNewFile keeps an existing file of the same name, and the output stream
				// opened below truncates it before writing.
				driverFile.createNewFile();
				

		        byte buffer[] = new byte[512];
		        int bytesRead = 0;
		        InputStream UrlInStream = null;
		        FileOutputStream outStream = null;
		        boolean bDownloaded = false;

		        try
		        {
		            UrlInStream = url.openStream();
		            outStream = new FileOutputStream(driverFile);
		            while ((bytesRead = UrlInStream.read(buffer)) > 0)
		            {
		               	outStream.write(buffer, 0, bytesRead);    
		            }
		            // Same close-and-cleanup chain as the list download: a partial package is
		            // deleted, and the exception then reaches the catch below, which returns -1.
		            bDownloaded = true;
		        }
		        finally
		        {
		            try { if (UrlInStream != null) { UrlInStream.close(); } }
		            finally
		            {
		                try { if (outStream != null) { outStream.close(); } }
		                finally { if (!bDownloaded) { driverFile.delete(); } }
		            }
		        }
			    System.out.print("installNetworkHBADriver() call installation routine.\n");

			    // All validation and the request posting happen inside this call, and its code, 0
			    // when the request was posted, becomes this method's result.
			    int installationRet = installHbaDriver(comResp, m_Host, m_Adapter, driverFile, bSilent);

			    // The downloaded package can be removed here because installHbaDriver has already
			    // finished extracting it and, when it posts, has already read the .sys file into
			    // the request.
			    driverFile.delete();
			    
			    return installationRet;
			}
			
			catch(Exception e){
				Trace.warn(new StringBuffer().append("installNetworkHBADriver() failed").append(e.toString()).toString());
				 e.printStackTrace();
				return -1;
			}			
			
		}
		else
		{
			iStatus = -4;
			return(iStatus);
		}
	}
	return(iStatus);	
}


public String fileGrep(String path, String look){

	String valueString = null;
		
	FileInputStream fs = null;
	BufferedInputStream bfs = null;

	File file = new File(path);
		
	// A missing or unreadable file returns null, and so does a key that is not found in the file.
	if (file.exists() && file.canRead())
	{
		try
		{
			fs = new FileInputStream(file);
			bfs = new BufferedInputStream(fs);

			int iSize = 0;
			int iLocation = 0;
					
			// The buffer is sized from the file length, and the loop fills it at successive
			// offsets using the count that available() reports on each pass.
			byte buffer[] = new byte[(int)file.length()];
						
			while ((iSize = bfs.available()) > 0)
			{
				bfs.read(buffer, iLocation, iSize);
				iLocation += iSize;
			}
			if (bfs != null) { bfs.close(); };
			if (fs  != null) { fs.close(); };
					
			bfs = null;
			fs = null;
					
			// The bytes are turned into text with the platform default charset before searching.
			String search = new String(buffer);
			int iIndex = 0;
					
			// Finds key= first and key = with single spaces second; other spacing is not matched,
			// and only the first occurrence in the file is used.
			if (((iIndex = search.indexOf(new StringBuffer().append(look).append("=").toString())) == -1) &&
				((iIndex = search.indexOf(new StringBuffer().append(look).append(" = ").toString())) == -1))
			{
				Trace.warn(new StringBuffer().append("Unable to find Sting:  ").append(look).append(" in string:  ").append(search).append(".").toString());
						
				return null;
			}     	    					          		
						
			int iEqualPos = iIndex;

			String delims = ",\n";
			// The text from the match onward is split on commas and newlines, and the second token
			// is returned: for DriverVer=abc,9.1.2 followed by a newline the tokens are
			// DriverVer=abc and 9.1.2, so 9.1.2 is the result.
			String versionString = search.substring(iEqualPos);
			String token = null;
					
			StringTokenizer tokenizer = new StringTokenizer(versionString, delims);
					
			// A match with no comma or newline after it yields a single token, so the second
			// nextToken throws and the catch below leads to a null result.
			token = tokenizer.nextToken(delims);
			token = tokenizer.nextToken(delims);
					
			valueString = token;
			return valueString;
		}
		catch(Exception ex)
		{
			// After a read failure the streams are closed here and control falls through to the
			// null return.
			Trace.warn(new StringBuffer().append("Unable to process file:  ").append(file).append(".  Exception:  ").append(ex.toString()).append(".").toString());
			try 
			{
				if (bfs != null) { bfs.close(); };
				if (fs  != null) { fs.close(); };
				bfs = null;
				fs = null;
			} 
			catch (Exception exc) 
			{
				Trace.warn(new StringBuffer().append("Unable to close input streams.  Exception:  ").append(exc.toString()).append(".").toString());

				bfs = null;
				fs = null;
			}
		}
		return null;
	}
	return null;
}

public boolean fileGrepExists(String abs_path, String look){

	boolean bFound = false;
		
	FileInputStream fs = null;
	BufferedInputStream bfs = null;

	File conf = new File(abs_path);
		
	// Returns false for a missing or unreadable file and after any read error.
	if (conf.exists() && conf.canRead())
	{
		try
		{
			fs = new FileInputStream(conf);
			bfs = new BufferedInputStream(fs);

			int iSize = 0;
			int iLocation = 0;
					
			byte buffer[] = new byte[(int)conf.length()];
						
			while ((iSize = bfs.available()) > 0)
			{
				bfs.read(buffer, iLocation, iSize);
				iLocation += iSize;
			}
			if (bfs != null) { bfs.close(); };
			if (fs  != null) { fs.close(); };
					
			bfs = null;
			fs = null;
					
			String search = new String(buffer);
			// Tries the text as given and then in upper case, so a lower-case hex ID such as
			// &SUBSYS_0106abcd also matches &SUBSYS_0106ABCD in the file; other mixed spellings
			// match only the exact form.
			if ( search.indexOf(look) != -1)
				return true;
			if ( search.indexOf(look.toUpperCase()) != -1)
				return true;
			else
				return false;
		}
		catch(Exception ex) 
        { 
            System.out.println(new StringBuffer().append("Unable to process file:  ").append(abs_path).append(".  Exception:  ").append(ex.toString()).append(".").toString());
            
            try 
            { 
                if (bfs != null) { bfs.close(); };
                if (fs  != null) { fs.close(); };
                bfs = null; 
                fs = null; 
                return false; 
            } 
            catch (Exception exc) 
            {
                System.out.println(new StringBuffer().append("Unable to close input streams.  Exception:  ").append(exc.toString()).append(".").toString());
                bfs = null; 
                fs = null; 
                return false;
            }
        }
	}	
	return false;
}

    /***********************************
    ** FILE: installDriverUpdate
	** @returns	0	-   if the driver package is valid for the adapter
	**			negative value if failed
    ***********************************/
    public synchronized int installHbaDriver(Host host, Adapter adapter, File file, boolean bSilent)
    {
		int iStatus = 0;
		
		
    	boolean b23xx = false;    	    // ql2300.sys
		boolean b22xx = false;			// ql2200.sys
		boolean b21xx = false;			// ql2100.sys

		// driverPath is relative to user.dir and starts with a separator, while driverZIPName is a
		// bare name in the working directory; for host h1 with a 23xx-class adapter they become
		// /driver_h1_2300 and driver_h1_2300.zip.
		String driverPath = new StringBuffer().append(System.getProperty("file.separator")).append("driver_").append(host.getRawHostName()).append("_").toString();
		String driverZIPName = new StringBuffer().append("driver_").append(host.getRawHostName()).append("_").toString();
		
		// The hardware type picks the suffix: 22xx gives 2200, 21xx gives 2100, and every other
		// type, unrecognized ones included, gives 2300 and sets the flag passed to the
		// decompressor.
		if (adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) != -1)
		{
			b22xx = true;
			driverPath = new StringBuffer().append(driverPath).append("2200").toString();
			driverZIPName = new StringBuffer().append(driverZIPName).append("2200.zip").toString();
		}
		else if (adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) != -1)
		{
			b21xx = true;
			driverPath = new StringBuffer().append(driverPath).append("2100").toString();
			driverZIPName = new StringBuffer().append(driverZIPName).append("2100.zip").toString();
		}
		else
		{
			b23xx = true;
			driverPath = new StringBuffer().append(driverPath).append("2300").toString();
			driverZIPName = new StringBuffer().append(driverZIPName).append("2300.zip").toString();
		}
		
		iStatus = 0;
			
		if (iStatus == 0)
		{
			// A null or unreadable package returns -1 before anything on disk is touched.
			if (file == null || !file.canRead()){ 
				Trace.warn(new StringBuffer().append(" Error: File ").append(file == null ? null : file.getName()).append(" is unreadable.").toString());
				return(-1);
			} 
			else
			{
				boolean bDeleteWhenDone = false;

				try{
					String fileName = file.getName();
					// The extension is taken as the last four characters, so names shorter than
					// four return -1 and the test is case-sensitive: pkg.ZIP is rejected.
					if(fileName.length() < 4) { 
						return(-1);
					}
					
					String ext = fileName.substring((fileName.length()-4),fileName.length());

					// Only .zip, .exe and .inf pass; the empty branch is the accepting case and
					// every other extension returns -1.
					if(ext.equals(".zip") || ext.equals(".exe") || ext.equals(".inf")){
						
					}
					else{
						return(-1);
					}

					// A loose .inf is packed by compressing its whole parent directory into
					// driverZIPName, and that archive replaces the input for extraction;
					// bDeleteWhenDone marks that this zip was created here.
					if(ext.equals(".inf")){
						boolean compressOk = Utilities.compress_files(driverZIPName, file.getParent(), false);
						if(compressOk){
							file = new File(driverZIPName);
							bDeleteWhenDone = true;
						}
						else{
							return(-1);
						}
					}
			
					//-----------------
					String sysVerString = HBAConstants.getString("UNKNOWN");
					String infVerString = adapter.getDeviceDriverVersion();

					//-----------------
					deleteDirectory(new File(new StringBuffer().append(System.getProperty("user.dir")).append(driverPath).toString()));
			
					//-----------------
					int iDecompressStatus = 0;
					// The old extraction directory was cleared just before this, so the .sys and
					// .inf files read below come only from this package; a status of -2 shows the
					// invalid-file message, any other nonzero status shows the decompression
					// failure message, and both return -4.
					if ((iDecompressStatus = AdapterUtilitiesTabPanel.decompress_directory(new File(new StringBuffer().append(System.getProperty("user.dir")).append(driverPath).toString()), file.getAbsolutePath(), b23xx)) != 0)
					{
						if (iDecompressStatus != -2)
						{
							if (!bSilent)
							{
								JOptionPane.showMessageDialog(MainFrame.instance(),
				                                              HBAConstants.getString("driver_archive_descompress_failure"),
															  HBAConstants.getString("driver_update_title"),    
															  JOptionPane.ERROR_MESSAGE);
							}
							return -4;
						}
						else
						{
							if (!bSilent)
							{
								JOptionPane.showMessageDialog(MainFrame.instance(),
				                                              HBAConstants.getString("config_archive_decompress_invalid_file_selected"),
															  HBAConstants.getString("driver_update_title"),    
															  JOptionPane.ERROR_MESSAGE);
							}
							return -4;
						}
					}
					
					Trace.warn(new StringBuffer().append("Getting sys file from path:  ").append(System.getProperty("user.dir")).append(driverPath).append(System.getProperty("file.separator")).append(".").toString());

					boolean b2300 = false;
					boolean b2200 = false;
					boolean b2100 = false;
					
					boolean bvalidversion = true;

					// The candidate driver binaries are looked for directly in the extraction
					// directory, not in its subdirectories.
					File f2300 = new File(new StringBuffer().append(System.getProperty("user.dir")).append(driverPath).append(System.getProperty("file.separator")).append("ql2300.sys").toString());
					File f2200 = new File(new StringBuffer().append(System.getProperty("user.dir")).append(driverPath).append(System.getProperty("file.separator")).append("ql2200.sys").toString());
					File f2100 = new File(new StringBuffer().append(System.getProperty("user.dir")).append(driverPath).append(System.getProperty("file.separator")).append("ql2100.sys").toString());

					File selectFile = null;
					
					/* Determine which file to use. */

					if(!f2200.exists() && !f2300.exists() && !f2100.exists()){
						Trace.warn("No valid driver sys file found.");

				  		if (!bSilent)
						{
				  			JOptionPane.showMessageDialog(MainFrame.instance(),
						  				HBAConstants.getString("No_valid_driver_sys_file_found"),
					                    HBAConstants.getString("driver_update_title"),
					                    JOptionPane.ERROR_MESSAGE);
						}
						return -4;
					}
					
					// When exactly one of the three files is present it is chosen outright.
					if(f2200.exists() && !f2300.exists() && !f2100.exists()){
						b2200 = true;
						selectFile = f2200;
					}
					else if(!f2200.exists() && f2300.exists() && !f2100.exists()){
						b2300 = true;
						selectFile = f2300;
					}
					else if(!f2200.exists() && !f2300.exists() && f2100.exists()){
						b2100 = true;
						selectFile = f2100;
					}
					else
					{
						// With two or three present the strictly newest one is chosen;
						// lastModified is 0 for an absent file, so with only two present the newer
						// of those wins, and equal newest times select none.
						if(f2300.lastModified() > f2200.lastModified() && f2300.lastModified() > f2100.lastModified()){
							b2300 = true;
							selectFile = f2300;
						}
						else if(f2200.lastModified() > f2300.lastModified() && f2200.lastModified() > f2100.lastModified()){
							b2200 = true;
							selectFile = f2200;
						}
						else if(f2100.lastModified() > f2300.lastModified() && f2100.lastModified() > f2200.lastModified()){
							b2100 = true;
							selectFile = f2100;
						}
					}
					
					//genereate the string to search for in the .inf file.
                    String supportedString = new String("&SUBSYS_");
                    // The subsystem device ID and then the vendor ID are written as lower-case
                    // hex, each left-padded with zeros to four digits: device 0x106 and vendor
                    // 0x1077 give &SUBSYS_01061077. Longer hex values stay whole because the
                    // padding count is then zero or negative.
                    int iSSDIDLeft = 4;
                    String SSDID = Integer.toHexString(adapter.getSubSystemDeviceID());
                    int iSSVIDLeft = 4;
                    String SSVID = Integer.toHexString(adapter.getSubSystemVendorID());
                    iSSDIDLeft -= SSDID.length();
                    iSSVIDLeft -= SSVID.length();
                    
                    // need to build FOUR character representation string
                    for(int i=0;i<iSSDIDLeft;i++){
                        SSDID = new StringBuffer().append("0").append(SSDID).toString();
                    }
                    for(int i=0;i<iSSVIDLeft;i++){
                        SSVID = new StringBuffer().append("0").append(SSVID).toString();
                    }
                    supportedString = new StringBuffer().append(supportedString).append(SSDID).append(SSVID).toString();
                    
                    // b2300 comes from the chosen .sys file, not from the hardware type; a
                    // ql2300.sys package may list the IDs in ql2x00.inf or oemsetup.inf, other
                    // packages only in oemsetup.inf, and a miss returns -4.
                    if(b2300)
                    {	
                        // look in ql2x00.inf first
                        if(!fileGrepExists(new StringBuffer().append(System.getProperty("user.dir")).append(driverPath).append(System.getProperty("file.separator")).append("ql2x00.inf").toString(), supportedString))
                    	{
                            // then in oemsetup.inf
                        	if(!fileGrepExists(new StringBuffer().append(System.getProperty("user.dir")).append(driverPath).append(System.getProperty("file.separator")).append("oemsetup.inf").toString(), supportedString))  
                            {
              		  			if (!bSilent)
              					{
                                JOptionPane.showMessageDialog(MainFrame.instance(),
						        	HBAConstants.getString("config_archive_decompress_invalid_file_selected"),
							    	HBAConstants.getString("driver_update_title"),
							      	JOptionPane.ERROR_MESSAGE);
              					}
								  return -4;
                            }
                        }
                    }
                    else
                    {
                        if(!fileGrepExists(new StringBuffer().append(System.getProperty("user.dir")).append(driverPath).append(System.getProperty("file.separator")).append("oemsetup.inf").toString(), supportedString))
	                    {
                          if (!bSilent)
                    		{
                          			JOptionPane.showMessageDialog(MainFrame.instance(),
	              					HBAConstants.getString("config_archive_decompress_invalid_file_selected"),
	              					HBAConstants.getString("driver_update_title"),
	              					JOptionPane.ERROR_MESSAGE);
                    		}
							  return -4;
	                    }
                    }
					
					// DriverVer is read from oemsetup.inf, else from ql2x00.inf, and is only
					// traced here; a package lacking it in both gives null.
					String fileVersion = fileGrep(new StringBuffer().append(System.getProperty("user.dir")).append(driverPath).append(System.getProperty("file.separator")).append("oemsetup.inf").toString(), "DriverVer");
		    	    if(fileVersion == null){
		    	        fileVersion = fileGrep(new StringBuffer().append(System.getProperty("user.dir")).append(driverPath).append(System.getProperty("file.separator")).append("ql2x00.inf").toString(), "DriverVer");
		    	    }
					Trace.warn(new StringBuffer().append("Got Version:  ").append(fileVersion).append(".").toString());


					// check architecture that is encoded in the installation files against the host machine (if possible)
		    	    String archCheckString = null;
		    	    String archia64String = ".NTia64";
		    	    String archamd64String = ".NTamd64";

		    	    // Windows IA64 and x64 hosts need their own section marker in the .inf files,
		    	    // other Windows hosts reject any package that mentions either marker, and
		    	    // non-Windows hosts skip both checks.
		    	    if (host.isWindowsHost() && host.isIA64Host()) {
		    	    	archCheckString = archia64String;
		    	    }
		    	    else if (host.isWindowsHost() && host.isx64Host()) {
		    	    	archCheckString = archamd64String;
		    	    }
		    	    else if (host.isWindowsHost()) {
		    	    	// on other Windows hosts reject packages built for ia64 or amd64
		    	    	if (b2300) {
		    	    		// For ql2300.sys packages both .inf names are searched, for the others
		    	    		// only oemsetup.inf, the same split as in the subsystem search.
		    	    		if (fileGrepExists(new StringBuffer().append(System.getProperty("user.dir")).append(driverPath).append(System.getProperty("file.separator")).append("ql2x00.inf").toString(), archia64String)
		    	    			|| fileGrepExists(new StringBuffer().append(System.getProperty("user.dir")).append(driverPath).append(System.getProperty("file.separator")).append("ql2x00.inf").toString(),archamd64String)
		    	    			|| fileGrepExists(new StringBuffer().append(System.getProperty("user.dir")).append(driverPath).append(System.getProperty("file.separator")).append("oemsetup.inf").toString(), archia64String)
		    	    			|| fileGrepExists(new StringBuffer().append(System.getProperty("user.dir")).append(driverPath).append(System.getProperty("file.separator")).append("oemsetup.inf").toString(),archamd64String))
		    	    		{
	                            if (!bSilent)
		                    		{
		                          			JOptionPane.showMessageDialog(MainFrame.instance(),
			              					HBAConstants.getString("config_archive_decompress_invalid_file_arch_selected"),
			              					HBAConstants.getString("driver_update_title"),
			              					JOptionPane.ERROR_MESSAGE);
		                    		}
									return -4;
	                            }
		    	    	}
		    	    	else {
		    	    		if (fileGrepExists(new StringBuffer().append(System.getProperty("user.dir")).append(driverPath).append(System.getProperty("file.separator")).append("oemsetup.inf").toString(), archia64String)
		    	    				|| fileGrepExists(new StringBuffer().append(System.getProperty("user.dir")).append(driverPath).append(System.getProperty("file.separator")).append("oemsetup.inf").toString(), archamd64String))
		    	    		{
	                            if (!bSilent)
				                {
		                          			JOptionPane.showMessageDialog(MainFrame.instance(),
			              					HBAConstants.getString("config_archive_decompress_invalid_file_arch_selected"),
			              					HBAConstants.getString("driver_update_title"),
			              					JOptionPane.ERROR_MESSAGE);
		                    	}
								return -4;
	                        }
		    	    	}
		    	    }

		    	    // A required marker found in none of the searched files returns -4 with the
		    	    // generic invalid-file message rather than the architecture message used for
		    	    // the opposite case.
		    	    if (archCheckString != null)  {
		    	    	if (b2300) {
		    	    		if (!fileGrepExists(new StringBuffer().append(System.getProperty("user.dir")).append(driverPath).append(System.getProperty("file.separator")).append("ql2x00.inf").toString(), archCheckString)
		    	    			&& !fileGrepExists(new StringBuffer().append(System.getProperty("user.dir")).append(driverPath).append(System.getProperty("file.separator")).append("oemsetup.inf").toString(), archCheckString))
		    	    		{
	                            if (!bSilent)
		                    		{
		                          			JOptionPane.showMessageDialog(MainFrame.instance(),
			              					HBAConstants.getString("config_archive_decompress_invalid_file_selected"),
			              					HBAConstants.getString("driver_update_title"),
			              					JOptionPane.ERROR_MESSAGE);
		                    		}
									return -4;
	                            }
		    	    	}
		    	    	else {
		    	    		if (!fileGrepExists(new StringBuffer().append(System.getProperty("user.dir")).append(driverPath).append(System.getProperty("file.separator")).append("oemsetup.inf").toString(), archCheckString))
		    	    		{
	                            if (!bSilent)
		                    		{
		                          			JOptionPane.showMessageDialog(MainFrame.instance(),
			              					HBAConstants.getString("config_archive_decompress_invalid_file_selected"),
			              					HBAConstants.getString("driver_update_title"),
			              					JOptionPane.ERROR_MESSAGE);
		                    		}
									return -4;
	                            }
		    	    	}
		    	    }
					}
				catch(Exception e)
				{
					e.printStackTrace();
					return -1;
				}
				
				
				// Reaching this point means every check passed, which the four-argument form
				// reports as 0 without contacting the host.
				return 0;
			}
		}
		
		return -1;
    }

    /***********************************
    ** FILE: installDriverUpdate
	** @returns	0	-   if the driver version request was posted
	**			negative value if failed
    ***********************************/
    public synchronized int installHbaDriver(ComResponse comResp, Host host, Adapter adapter, File file, boolean bSilent)
    {
		int iStatus = 0;
		
		
    	boolean b23xx = false;    	    // ql2300.sys
		boolean b22xx = false;			// ql2200.sys
		boolean b21xx = false;			// ql2100.sys

		// The steps up to the architecture check match the four-argument overload; this form then
		// sends the chosen .sys file to the host instead of returning 0.
		String driverPath = new StringBuffer().append(System.getProperty("file.separator")).append("driver_").append(host.getRawHostName()).append("_").toString();
		String driverZIPName = new StringBuffer().append("driver_").append(host.getRawHostName()).append("_").toString();
		
		if (adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) != -1)
		{
			b22xx = true;
			driverPath = new StringBuffer().append(driverPath).append("2200").toString();
			driverZIPName = new StringBuffer().append(driverZIPName).append("2200.zip").toString();
		}
		else if (adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) != -1)
		{
			b21xx = true;
			driverPath = new StringBuffer().append(driverPath).append("2100").toString();
			driverZIPName = new StringBuffer().append(driverZIPName).append("2100.zip").toString();
		}
		else
		{
			b23xx = true;
			driverPath = new StringBuffer().append(driverPath).append("2300").toString();
			driverZIPName = new StringBuffer().append(driverZIPName).append("2300.zip").toString();
		}
		
		iStatus = 0;
			
		if (iStatus == 0)
		{
			if (file == null || !file.canRead()){ 
				Trace.warn(new StringBuffer().append(" Error: File ").append(file == null ? null : file.getName()).append(" is unreadable.").toString());
				return(-1);
			} 
			else
			{
				boolean bDeleteWhenDone = false;

				try{
					String fileName = file.getName();
					if(fileName.length() < 4) { 
						return(-1);
					}
					
					String ext = fileName.substring((fileName.length()-4),fileName.length());

					if(ext.equals(".zip") || ext.equals(".exe") || ext.equals(".inf")){
						
					}
					else{
						return(-1);
					}

					if(ext.equals(".inf")){
						boolean compressOk = Utilities.compress_files(driverZIPName, file.getParent(), false);
						if(compressOk){
							file = new File(driverZIPName);
							bDeleteWhenDone = true;
						}
						else{
							return(-1);
						}
					}
			
					//-----------------
					String sysVerString = HBAConstants.getString("UNKNOWN");
					String infVerString = adapter.getDeviceDriverVersion();

					//-----------------
					deleteDirectory(new File(new StringBuffer().append(System.getProperty("user.dir")).append(driverPath).toString()));
			
					//-----------------
					int iDecompressStatus = 0;
					if ((iDecompressStatus = AdapterUtilitiesTabPanel.decompress_directory(new File(new StringBuffer().append(System.getProperty("user.dir")).append(driverPath).toString()), file.getAbsolutePath(), b23xx)) != 0)
					{
						if (iDecompressStatus != -2)
						{
							if (!bSilent)
							{
								JOptionPane.showMessageDialog(MainFrame.instance(),
				                                              HBAConstants.getString("driver_archive_descompress_failure"),
															  HBAConstants.getString("driver_update_title"),    
															  JOptionPane.ERROR_MESSAGE);
							}
							return -4;
						}
						else
						{
							if (!bSilent)
							{
								JOptionPane.showMessageDialog(MainFrame.instance(),
				                                              HBAConstants.getString("config_archive_decompress_invalid_file_selected"),
															  HBAConstants.getString("driver_update_title"),    
															  JOptionPane.ERROR_MESSAGE);
							}
							return -4;
						}
					}
					
					Trace.warn(new StringBuffer().append("Getting sys file from path:  ").append(System.getProperty("user.dir")).append(driverPath).append(System.getProperty("file.separator")).append(".").toString());

					boolean b2300 = false;
					boolean b2200 = false;
					boolean b2100 = false;
					
					boolean bvalidversion = true;

					File f2300 = new File(new StringBuffer().append(System.getProperty("user.dir")).append(driverPath).append(System.getProperty("file.separator")).append("ql2300.sys").toString());
					File f2200 = new File(new StringBuffer().append(System.getProperty("user.dir")).append(driverPath).append(System.getProperty("file.separator")).append("ql2200.sys").toString());
					File f2100 = new File(new StringBuffer().append(System.getProperty("user.dir")).append(driverPath).append(System.getProperty("file.separator")).append("ql2100.sys").toString());

					File selectFile = null;
					
					/* Determine which file to use. */

					if(!f2200.exists() && !f2300.exists() && !f2100.exists()){
						Trace.warn("No valid driver sys file found.");

				  		if (!bSilent)
						{
				  			JOptionPane.showMessageDialog(MainFrame.instance(),
						  				HBAConstants.getString("No_valid_driver_sys_file_found"),
					                    HBAConstants.getString("driver_update_title"),
					                    JOptionPane.ERROR_MESSAGE);
						}
						return -4;
					}
					
					if(f2200.exists() && !f2300.exists() && !f2100.exists()){
						b2200 = true;
						selectFile = f2200;
					}
					else if(!f2200.exists() && f2300.exists() && !f2100.exists()){
						b2300 = true;
						selectFile = f2300;
					}
					else if(!f2200.exists() && !f2300.exists() && f2100.exists()){
						b2100 = true;
						selectFile = f2100;
					}
					else
					{
						if(f2300.lastModified() > f2200.lastModified() && f2300.lastModified() > f2100.lastModified()){
							b2300 = true;
							selectFile = f2300;
						}
						else if(f2200.lastModified() > f2300.lastModified() && f2200.lastModified() > f2100.lastModified()){
							b2200 = true;
							selectFile = f2200;
						}
						else if(f2100.lastModified() > f2300.lastModified() && f2100.lastModified() > f2200.lastModified()){
							b2100 = true;
							selectFile = f2100;
						}
					}
					
					//genereate the string to search for in the .inf file.
                    String supportedString = new String("&SUBSYS_");
                    int iSSDIDLeft = 4;
                    String SSDID = Integer.toHexString(adapter.getSubSystemDeviceID());
                    int iSSVIDLeft = 4;
                    String SSVID = Integer.toHexString(adapter.getSubSystemVendorID());
                    iSSDIDLeft -= SSDID.length();
                    iSSVIDLeft -= SSVID.length();
                    
                    // need to build FOUR character representation string
                    for(int i=0;i<iSSDIDLeft;i++){
                        SSDID = new StringBuffer().append("0").append(SSDID).toString();
                    }
                    for(int i=0;i<iSSVIDLeft;i++){
                        SSVID = new StringBuffer().append("0").append(SSVID).toString();
                    }
                    supportedString = new StringBuffer().append(supportedString).append(SSDID).append(SSVID).toString();
                    
                    if(b2300)
                    {	
                        // look in ql2x00.inf first
                        if(!fileGrepExists(new StringBuffer().append(System.getProperty("user.dir")).append(driverPath).append(System.getProperty("file.separator")).append("ql2x00.inf").toString(), supportedString))
                    	{
                            // then in oemsetup.inf
                        	if(!fileGrepExists(new StringBuffer().append(System.getProperty("user.dir")).append(driverPath).append(System.getProperty("file.separator")).append("oemsetup.inf").toString(), supportedString))  
                            {
              		  			if (!bSilent)
              					{
                                JOptionPane.showMessageDialog(MainFrame.instance(),
						        	HBAConstants.getString("config_archive_decompress_invalid_file_selected"),
							    	HBAConstants.getString("driver_update_title"),
							      	JOptionPane.ERROR_MESSAGE);
              					}
								  return -4;
                            }
                        }
                    }
                    else
                    {
                        if(!fileGrepExists(new StringBuffer().append(System.getProperty("user.dir")).append(driverPath).append(System.getProperty("file.separator")).append("oemsetup.inf").toString(), supportedString))
	                    {
                          if (!bSilent)
                    		{
                          			JOptionPane.showMessageDialog(MainFrame.instance(),
	              					HBAConstants.getString("config_archive_decompress_invalid_file_selected"),
	              					HBAConstants.getString("driver_update_title"),
	              					JOptionPane.ERROR_MESSAGE);
                    		}
							  return -4;
	                    }
                    }
					
					String fileVersion = fileGrep(new StringBuffer().append(System.getProperty("user.dir")).append(driverPath).append(System.getProperty("file.separator")).append("oemsetup.inf").toString(), "DriverVer");
		    	    if(fileVersion == null){
		    	        fileVersion = fileGrep(new StringBuffer().append(System.getProperty("user.dir")).append(driverPath).append(System.getProperty("file.separator")).append("ql2x00.inf").toString(), "DriverVer");
		    	    }
					Trace.warn(new StringBuffer().append("Got Version:  ").append(fileVersion).append(".").toString());


					// check architecture that is encoded in the installation files against the host machine (if possible)
		    	    String archCheckString = null;
		    	    String archia64String = ".NTia64";
		    	    String archamd64String = ".NTamd64";

		    	    if (host.isWindowsHost() && host.isIA64Host()) {
		    	    	archCheckString = archia64String;
		    	    }
		    	    else if (host.isWindowsHost() && host.isx64Host()) {
		    	    	archCheckString = archamd64String;
		    	    }
		    	    else if (host.isWindowsHost()) {
		    	    	// on other Windows hosts reject packages built for ia64 or amd64
		    	    	if (b2300) {
		    	    		if (fileGrepExists(new StringBuffer().append(System.getProperty("user.dir")).append(driverPath).append(System.getProperty("file.separator")).append("ql2x00.inf").toString(), archia64String)
		    	    			|| fileGrepExists(new StringBuffer().append(System.getProperty("user.dir")).append(driverPath).append(System.getProperty("file.separator")).append("ql2x00.inf").toString(),archamd64String)
		    	    			|| fileGrepExists(new StringBuffer().append(System.getProperty("user.dir")).append(driverPath).append(System.getProperty("file.separator")).append("oemsetup.inf").toString(), archia64String)
		    	    			|| fileGrepExists(new StringBuffer().append(System.getProperty("user.dir")).append(driverPath).append(System.getProperty("file.separator")).append("oemsetup.inf").toString(),archamd64String))
		    	    		{
	                            if (!bSilent)
		                    		{
		                          			JOptionPane.showMessageDialog(MainFrame.instance(),
			              					HBAConstants.getString("config_archive_decompress_invalid_file_arch_selected"),
			              					HBAConstants.getString("driver_update_title"),
			              					JOptionPane.ERROR_MESSAGE);
		                    		}
									return -4;
	                            }
		    	    	}
		    	    	else {
		    	    		if (fileGrepExists(new StringBuffer().append(System.getProperty("user.dir")).append(driverPath).append(System.getProperty("file.separator")).append("oemsetup.inf").toString(), archia64String)
		    	    				|| fileGrepExists(new StringBuffer().append(System.getProperty("user.dir")).append(driverPath).append(System.getProperty("file.separator")).append("oemsetup.inf").toString(), archamd64String))
		    	    		{
	                            if (!bSilent)
				                {
		                          			JOptionPane.showMessageDialog(MainFrame.instance(),
			              					HBAConstants.getString("config_archive_decompress_invalid_file_arch_selected"),
			              					HBAConstants.getString("driver_update_title"),
			              					JOptionPane.ERROR_MESSAGE);
		                    	}
								return -4;
	                        }
		    	    	}
		    	    }

		    	    if (archCheckString != null)  {
		    	    	if (b2300) {
		    	    		if (!fileGrepExists(new StringBuffer().append(System.getProperty("user.dir")).append(driverPath).append(System.getProperty("file.separator")).append("ql2x00.inf").toString(), archCheckString)
		    	    			&& !fileGrepExists(new StringBuffer().append(System.getProperty("user.dir")).append(driverPath).append(System.getProperty("file.separator")).append("oemsetup.inf").toString(), archCheckString))
		    	    		{
	                            if (!bSilent)
		                    		{
		                          			JOptionPane.showMessageDialog(MainFrame.instance(),
			              					HBAConstants.getString("config_archive_decompress_invalid_file_selected"),
			              					HBAConstants.getString("driver_update_title"),
			              					JOptionPane.ERROR_MESSAGE);
		                    		}
									return -4;
	                            }
		    	    	}
		    	    	else {
		    	    		if (!fileGrepExists(new StringBuffer().append(System.getProperty("user.dir")).append(driverPath).append(System.getProperty("file.separator")).append("oemsetup.inf").toString(), archCheckString))
		    	    		{
	                            if (!bSilent)
		                    		{
		                          			JOptionPane.showMessageDialog(MainFrame.instance(),
			              					HBAConstants.getString("config_archive_decompress_invalid_file_selected"),
			              					HBAConstants.getString("driver_update_title"),
			              					JOptionPane.ERROR_MESSAGE);
		                    		}
									return -4;
	                            }
		    	    	}
		    	    }

		    	        // newer agents accept the larger V2 driver version request
		    	        boolean bV2RequestSupported = SupportedAgentVersions.checkDriverVersonAgentVersion(host);
		    	        
		    	        // The two request forms differ in chunk size, 65536 bytes for the V2 form
		    	        // and 512 for the older one, and in the first number passed to the Com
		    	        // constructor.
		    	        if(bV2RequestSupported)
		    	        {

		    	        	DriverVersionRequest_V2 request = new DriverVersionRequest_V2();
				        
							// Only the file name, not its path, is copied character by character
							// into the request's name array.
							for(int i=0;i< selectFile.getName().toCharArray().length;i++){
								request.acDriverName[i] = selectFile.getName().toCharArray()[i];
							}
							// iSize carries the whole file length cast to int, while each chunk
							// node records its own byte count.
							request.iSize = (int)selectFile.length();
							
							try{
							
								FileInputStream is = new FileInputStream(selectFile);
								
								int iOffset = 0;
								
								DriverData_V2 data = new DriverData_V2();
								request.DriverData = data;
								
								DriverData_V2 prelist = request.DriverData;
								// Chunks form a singly linked list starting at request.DriverData,
								// and a new node is appended only while bytes remain; reads of
								// 65536, 65536 and 8928 bytes for a 140000-byte file give three
								// nodes, and an empty file leaves the first node unfilled.
								while(is.available() > 0){
									int iSysReadSize = 0;
									iSysReadSize = is.read(data.data, 0, 65536);
									data.iSize = iSysReadSize;
									iOffset += iSysReadSize;
									
									Trace.traceAt(900, new StringBuffer().append("Read ").append(iOffset).append(" bytes.").toString());
									
									if(is.available() > 0){
										data = new DriverData_V2();
										prelist.next = data;
										prelist = prelist.next;
									}
								}
								is.close();
								// The adapter number travels in iReserved, and the adapter object
								// itself is attached to the Com as its context object.
								request.iReserved = adapter.getAdapterNumber();
								Com com = new Com(comResp, 60, 3, request);
						         com.setContextObject(adapter);
						
						            // Posting hands the request to the host's Com channel, and the
						            // result reaches comResp later, so a 0 return only says the
						            // request was posted.
						            host.getCOM().postRequest(com);

									// The zip built from a loose .inf is removed after posting;
									// deleteOnExit covers the case where the immediate delete does
									// not succeed.
									if (bDeleteWhenDone && (file != null))
					                   {
						                    file.delete();
						                    file.deleteOnExit();
					                    }

						            return iStatus; // CallBack when done
							}
							catch (Exception ex)
							{
							  	// A failure while reading the .sys file or posting shows the
							  	// message unless silent and then returns -4.
							  	Trace.warn("Unable to get the driver version from the sys file.");

							  	if (!bSilent)
								{
							  		JOptionPane.showMessageDialog(MainFrame.instance(),
									      		HBAConstants.getString("Unable_to_get_the_driver_version_from_the_sys_file"),
									      		HBAConstants.getString("driver_update_title"),
									      		JOptionPane.ERROR_MESSAGE);
								}
							}
							iStatus = -4;
							return iStatus;
		    	        }
		    	        else
		    	        {
		    	        	DriverVersionRequest request = new DriverVersionRequest();
					        
							for(int i=0;i< selectFile.getName().toCharArray().length;i++){
								request.acDriverName[i] = selectFile.getName().toCharArray()[i];
							}
							request.iSize = (int)selectFile.length();
							
							try{
							
								FileInputStream is = new FileInputStream(selectFile);
								
								int iOffset = 0;
								
								DriverData data = new DriverData();
								request.DriverData = data;
								
								DriverData prelist = request.DriverData;
								// Same chunk chain with 512-byte nodes, so a 1200-byte file is
								// read as 512, 512 and 176 bytes.
								while(is.available() > 0){
									int iSysReadSize = 0;
									iSysReadSize = is.read(data.data, 0 , 512);
									data.iSize = iSysReadSize;
									iOffset += iSysReadSize;
									
									Trace.traceAt(900, new StringBuffer().append("Read ").append(iOffset).append(" bytes.").toString());
									
									if(is.available() > 0){
										data = new DriverData();
										prelist.next = data;
										prelist = prelist.next;
									}
								}
								is.close();
								request.iReserved = adapter.getAdapterNumber();
								Com com = new Com(comResp, 44, 3, request);
				                com.setContextObject(adapter);
				
						        host.getCOM().postRequest(com);

		
								if (bDeleteWhenDone && (file != null))
		                       {
			                        file.delete();
			                        file.deleteOnExit();
		                       }

							     return iStatus; // CallBack when done
							}
							catch (Exception ex)
							{
							  	// Unlike the V2 branch this catch does not return itself; control
							  	// goes on to the final return of -4 after the outer try.
							  	Trace.warn("Unable to get the driver version from the sys file.");

							  	if (!bSilent)
								{
							  		JOptionPane.showMessageDialog(MainFrame.instance(),
									      		HBAConstants.getString("Unable_to_get_the_driver_version_from_the_sys_file"),
									      		HBAConstants.getString("driver_update_title"),
									      		JOptionPane.ERROR_MESSAGE);
								}
							}
	    	        }				
					}
				catch(Exception e)
				{
					// Any other exception raised during validation or request building ends the
					// call with -1.
					e.printStackTrace();
					return -1;
				}
				
				
				return -4;
			}
		}
		
		return -1;
    }

	public static void deleteDirectory(File f){
		File[] f2 = null;
	   // Only a directory's contents are removed now; a plain file or a missing path goes straight
	   // to the exit registration below.
	   if (f.isDirectory()){
		 f2 = f.listFiles();
		 
		 for(int i=0;i<f2.length;i++){
			 // Subdirectories are handled recursively, so their files are removed before this loop
			 // moves on.
			 if(f2[i].isDirectory()){
				Trace.traceAt(900, f2[i].getPath());
				deleteDirectory(f2[i]);
			 }
			 else{
				try{ 
					// Each file is deleted immediately and is also registered for deletion at JVM
					// exit in case the immediate delete did not succeed.
					f2[i].delete();
					f2[i].deleteOnExit();
					Trace.traceAt(900, new StringBuffer().append("deleting...").append(f2[i].getName()).toString());
			 	} 
					catch (SecurityException se) 
					{ 
						Trace.traceAt(900, new StringBuffer().append("Cannot delete ").append(f2[i].getAbsolutePath()).toString());
						Trace.traceAt(900, "Check file permissions");
						// A SecurityException stops the loop and leaves the later entries of this
						// directory in place, while any other exception skips only the current
						// entry.
						break;
					} 
					catch (Exception e) 
					{
						Trace.traceAt(900, "Exception Encountered..");
						Trace.traceAt(900, new StringBuffer().append("Skipping ").append(f2[i].getAbsolutePath()).toString());
						continue;
					}
				}
		
		 }
	   }
	   
		   // The directory itself is only registered for deletion at JVM exit, so after the call
		   // it still exists with its files removed; installHbaDriver extracts into the same path
		   // right after calling this.
		   f.deleteOnExit();
		   
		   Trace.traceAt(900, new StringBuffer().append("deleting...").append(f.getName()).toString());
	}
	
	/**
	 * pass an absolute path to deleteDirectory method
	 * so a File obj can be created
	 * @param path absolute path 
	 */
	public void DelDir(String path)
	{
		// Turns the path string into the File that deleteDirectory takes and logs the path first.
		File f = new File(path);
		Trace.traceAt(900, f.getPath());
		deleteDirectory(f);
	}
	
}

/*
 * Finds, downloads and submits a Solaris HBA driver package for one adapter.
 * installNetworkHBADriver reads a web list of supported adapters, keeps the line whose vendor and
 * device IDs match the adapter's subsystem IDs for this OS and architecture, and downloads the
 * driver file named there. When a ComResponse is supplied, it then calls installHbaDriver, which
 * checks the file name and the adapter hardware type, chains the package bytes into a request and
 * posts it on the host's COM channel. One shared instance carries the current host, adapter and
 * parsed driver fields from call to call, so each entry point sets them before anything reads
 * them.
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
 * Callers reach the single instance through getInstance; the fields below keep their values
 * between calls on that instance.
 */
class SolarisDriverUpdate implements DriverUpdateStatus {
  //
  // CONSTANTS
  //
  
  static final String SOLARIS_i86 = "i86"; 
  static final String SOLARIS_SPARC = "Sparc";
  
  static final String VENDOR_ID_LABEL = "vendor_id";
  static final String DEVICE_ID_LABEL = "dev_id";
  static final String ADAPTER_NAME_LABEL = "adapter_name";
  static final String ADAPTER_SERIES_LABEL = "adapter_series_string";
  /**
   * Per-driver keys are built as prefix plus suffix, so on a SPARC host the web list is searched
   * for "solaris_sparc_drv", "solaris_sparc_hidden_drv" and "solaris_sparc_hidden_ver".
   */
  static final String DRIVER_SUFFIX = "_drv";
  static final String HIDDEN_DRIVER_SUFFIX = "_hidden_drv";
  static final String HIDDEN_VERSION_SUFFIX = "_hidden_ver";
  static final String COMMENT_LINE = "#";
 

  
  //
  // STATICS
  //
  static SolarisDriverUpdate m_Driver = null;


  
  //
  // OBJECTS
  //
  String m_adapterDriverVersion = null;
  /**
   * queryDriverUpdateInformation only treats an index header line as a match when it starts with
   * this value, so none is found until a web query has stored a real series name.
   */
  String m_adapterSeriesName = "NEVER MATCH THIS" ; // The full Adapter Series Name used in the download file.
  String m_adapterDriverIdentificationString = null; // Unique identifier for a given Adapter Driver pkgadd file 
  String m_adapterDriverUrl = null;          // url to driver download
  Host m_Host = null;
  Adapter m_Adapter = null;
  /**
   * Subsystem ID registry, used to refuse adapters that are unknown or disabled and to find the
   * hardware type that installHbaDriver rejects.
   */
  private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
  
  //
  // FLAGS
  //
  boolean m_bWebInit = false;
  boolean m_bInit = false;



  //----------------------------------------------------------------------
  private SolarisDriverUpdate() {
  }

  //----------------------------------------------------------------------
  public static SolarisDriverUpdate getInstance() {
    // Created lazily on the first call; later calls return the same object and its stored state.
    if (m_Driver == null) {
      m_Driver = new SolarisDriverUpdate(); 
    } 
    return m_Driver;
  }

   //----------------------------------------------------------------------
  private String getArchNamePrefix(Host host) {
    // A host that is neither x86 nor SPARC gets an empty prefix, and the lookup keys then have no
    // architecture part, e.g. "solaris_drv".
    if (host.isSolarisx86Host()) {
      return "i86"; 
    } else if (host.isSolarisSparcHost()) {
      return "sparc";
    }
    return "";
  }
  
  //----------------------------------------------------------------------
  public String getOSNamePrefix(Host host, Adapter adapter) {
    // The result is "solaris" for every host; the OS type read on the line above does not change
    // it.
    String hostOSName = new String(host.getOSType()).trim();
    return "solaris";
  }

    //---------------------------------------------------------------------
  private int queryDriverUpdateWebInformation() {
  	
    //
    // Return 0 for success -1 for failure
    //
  	    
    File tempWebFile = null;
    InputStream urlInStream = null;
    FileOutputStream outStream = null;
    try {
      int iStatus = 0;
      // The list is copied to a temporary file first and then read back as text; the finally block
      // deletes it even when a step fails.
      tempWebFile         = File.createTempFile("hidden", ".txt");
      URL hiddenFileUrl   = new URL(Utilities.getProperty("web.supported.adapters.file.url"));
      urlInStream = hiddenFileUrl.openStream();
      outStream = new FileOutputStream(tempWebFile);
      
      // following will read data into buffer and write that data from buffer  
      byte[] buf = new byte[1000];
      int read;
      while ((read = urlInStream.read(buf)) > 0) {
        outStream.write(buf, 0, read);
      }
      
      //flush and close streams and readers 
      urlInStream.close();
      outStream.close();
 
      // read Hidden web file in one swoop
      FileReader asciiReader = new FileReader(tempWebFile);
      char[] charBuff = new char[1000];
      String wholeFileString = "";
      int numberOfBytesRead;
      while ((numberOfBytesRead = asciiReader.read(charBuff)) > 0) {
        wholeFileString = wholeFileString + String.valueOf(charBuff, 0, numberOfBytesRead);
      }
      asciiReader.close();
      tempWebFile.delete();
      
      
      //tokenize each line
      StringTokenizer fileParser = new StringTokenizer(wholeFileString, "\n\r");
      StringTokenizer lineParser = null;
      StringTokenizer tokenParser = null;
      
      // get the prefixs of the adapter driver strings we are looking for
      String osPrefix = getOSNamePrefix(m_Host, m_Adapter);
      String archPrefix = getArchNamePrefix(m_Host);
      // The underscore is added only when an architecture is known, giving "solaris_i86" or
      // "solaris_sparc".
      if(archPrefix.length() > 0) {
        archPrefix = "_"+archPrefix;
      }
      // this loop does not end until all the lines in the file have been read
      while (fileParser.hasMoreTokens()) {
        String currLine = fileParser.nextToken().trim();

        // Lines are trimmed first, so a '#' after leading spaces still marks a comment.
        if(currLine.indexOf(SolarisDriverUpdate.COMMENT_LINE) == 0) {
          // this line is a comment line in resource file so skip it
          continue;
        }
        
        // create a new set of hidden file strings
        lineParser = new StringTokenizer(currLine, ",");
        String vendorId = null;
        String devId    = null;
        String userFriendlyName = null;
        String adapterSeries    = null;
        String driverName = null;
        String driverHiddenName      = null;
        String driverHiddenVersion   = null;

        while(lineParser.hasMoreTokens()) {
          // Compare the string in the line to the list of strings
          String currToken = lineParser.nextToken();
          tokenParser = new StringTokenizer(currToken, "=");
          // Pairs without a value are ignored; for a value that itself contains '=', only the text
          // up to that second '=' is kept.
          if (tokenParser.countTokens() < 2)
              continue;
          
          String fieldName = tokenParser.nextToken().trim();
          String fieldValue = tokenParser.nextToken().trim();
          Trace.warn("Got Field Name:  " + fieldName + ".");
          Trace.warn("Got Field Value:  " + fieldValue + ".");
          if(fieldName.equals(SolarisDriverUpdate.VENDOR_ID_LABEL)) {
            vendorId =  fieldValue;
          } else if(fieldName.equals(SolarisDriverUpdate.DEVICE_ID_LABEL)) {
            devId  =  fieldValue; 
          } else if(fieldName.equals(SolarisDriverUpdate.ADAPTER_NAME_LABEL)) {
            userFriendlyName = fieldValue;
          } else if(fieldName.equals(SolarisDriverUpdate.ADAPTER_SERIES_LABEL)) {
            adapterSeries  = fieldValue;
          } else if(fieldName.equals(osPrefix + archPrefix + SolarisDriverUpdate.DRIVER_SUFFIX)) {
            driverName  = fieldValue;
          } else if(fieldName.equals(osPrefix + archPrefix + SolarisDriverUpdate.HIDDEN_DRIVER_SUFFIX)) {
            driverHiddenName  = fieldValue;
          } else if(fieldName.equals(osPrefix + archPrefix + SolarisDriverUpdate.HIDDEN_VERSION_SUFFIX)) {
            driverHiddenVersion = fieldValue;
          }
        }
        
        // A line is used only if it has IDs, a name and both hidden fields for this OS and
        // architecture. Integer.decode accepts "0x" or "#" hex, a leading 0 as octal, else
        // decimal; a non-numeric ID throws and the whole query returns -1.
        if(vendorId == null || devId == null || userFriendlyName == null) {
          // ignore lines that are missing info
        	Trace.warn("initialize() - could not parse line: " + currLine);
        } else if(driverHiddenName == null || driverHiddenVersion == null) {
          // ignore lines that are missing info
        	Trace.warn("initialize() - could not parse line: " + currLine);
        } else if (Integer.decode(vendorId).intValue() == m_Adapter.getSubSystemVendorID() && Integer.decode(devId).intValue() == m_Adapter.getSubSystemDeviceID()) {
          // set the current values for the adapter onto the fields.
          m_adapterDriverUrl = driverHiddenName;
          // Each later matching line overwrites these fields, so the last match in the file wins;
          // the hidden driver value becomes the download URL.
          m_adapterSeriesName = adapterSeries;
          m_adapterDriverVersion = driverHiddenVersion;
          m_adapterDriverIdentificationString = driverName;
        }
      }
      // Returns 0 even when no line matched; callers detect that case through m_adapterDriverUrl
      // still being null.
      return iStatus;
    } catch (Exception e) {
	    Trace.warn("queryDriverUpdateWebInformation() failed" + e.toString());
      e.printStackTrace();
      return -1;
    } finally {
      // Closing an already closed stream is harmless, so these cleanups also run after a
      // successful pass.
      if (urlInStream != null) try { urlInStream.close(); } catch (Exception closeEx) { }
      if (outStream != null) try { outStream.close(); } catch (Exception closeEx) { }
      if (tempWebFile != null) tempWebFile.delete();
    }
  }

  //---------------------------------------------------------------------
  private int queryDriverUpdateInformation() {
  	
    //
    // Return 0 for success -1 for failure
    //
  	    
    try {
      int iStatus = 0;
      File tempFile    = File.createTempFile("index", ".txt");
      
      // Downloads the index named by this property into a temporary file and reads it back as one
      // string, the same way as the web list.
      String urlString    = Utilities.getProperty("web.index.file.url");
       
      URL url             = new URL(urlString);
      
      // following will read data into buffer and write that data from buffer  
      byte[] buffer = new byte[512];
      InputStream urlInStream = url.openStream();
      FileOutputStream outStream = new FileOutputStream(tempFile);
      
      int bytesRead = 0;
      while ((bytesRead = urlInStream.read(buffer)) > 0) {
        outStream.write(buffer, 0, bytesRead);
      }
      
      //flush and close streams and readers 
      urlInStream.close();
      outStream.close();
      
      char[] charBuffer = new char[512];
      FileReader fileReader = new FileReader(tempFile);
      String fileContentsString = new String(); 
      while ((bytesRead = fileReader.read(charBuffer, 0, charBuffer.length)) > 0) {
        fileContentsString = fileContentsString + String.valueOf(charBuffer, 0, bytesRead);
      }
      fileReader.close();
      tempFile.delete();
      

      StringTokenizer tokenizer = new StringTokenizer(fileContentsString, "\n\r");
      boolean foundAdapterSeries = false;
      String currLine = null;
      while (tokenizer.hasMoreTokens()) {
        currLine = tokenizer.nextToken();
        
        // skip lines with no data
        if (currLine.length() == 0) {
          continue;
        }
        
        // if this line has an adapter series, then this is starting a new driver section
        // so check to see if we have the line we are looking for.
        // if we are past a matching driver section, then return since we are finished
        if ((currLine.charAt(0) != ' ') && (currLine.charAt(0) != '\t')) {
          // Lines beginning with a non-blank character start a new adapter series section; a
          // section matches when its header starts with m_adapterSeriesName.
          if (currLine.indexOf(m_adapterSeriesName) == 0) {
            foundAdapterSeries = true;
          } else {
            // Reaching the next header after a matching section ends the scan with success.
            if (foundAdapterSeries) {
  			      return iStatus;
            }
          }
        }
        
        if (foundAdapterSeries) {
          if ((currLine != null) && (m_adapterDriverIdentificationString != null)) {
          	// Inside the matching section, a line containing the identification string is followed
          	// by a version line and a URL line, both consumed here; if either is missing,
          	// nextToken throws and the method returns -1.
          	if (currLine.indexOf(m_adapterDriverIdentificationString) != -1) {

      	        m_adapterDriverVersion = tokenizer.nextToken().trim();
                
      	        m_adapterDriverUrl = tokenizer.nextToken().trim();
                
                URL tmpurl = new URL(m_adapterDriverUrl);
                String protocol = tmpurl.getProtocol();
                String hostName = tmpurl.getHost();
                String filePath = tmpurl.getFile();
                m_adapterDriverUrl = "http://" + hostName + filePath;
                int k = 1;
            }
          } 
        }
      }
      return iStatus;
    } catch (Exception e) {
	    Trace.warn("queryDriverUpdateInformation() failed" + e.toString());
      e.printStackTrace();
      return -1;
    } 
  }

  
  
  //----------------------------------------------------------------------
  private File m_File = null;

  /** The driver file the last network install fetched, or null. */
  public File getFile()
  {
      return m_File;
  }

  /** Fetches the driver file for the adapter from the web index and keeps it for getFile, without installing it. */
  public int installNetworkHBADriver(Host host, Adapter adapter, boolean bCheckOnly)
  {
      // Cleared first so getFile returns null unless this call completes a download; silent mode
      // is always requested.
      m_File = null;
      return installNetworkHBADriver(null, host, adapter, true);
  }

  /**
   * Returns 0 on success, -1 if the query or download fails, -2 if no driver URL was found and
   * manual proxy settings are required, -3 if no URL was found otherwise, -4 if the adapter's
   * subsystem ID is unknown or disabled, or else the result of installHbaDriver.
   */
  public int installNetworkHBADriver(
    ComResponse comResp, Host host, Adapter adapter, boolean bSilent) {
	    //
	    // Return 0 for success -1 for failure
	    //
    
    int iStatus = 0;
 
    m_Host = host;
    m_Adapter = adapter;

    // Reset so that a null after the query means no line of the web list matched this adapter.
    m_adapterDriverUrl = null;
    iStatus = queryDriverUpdateWebInformation();

    if (iStatus == 0) {
      AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
        m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
      // Checked after the web query, so a disabled adapter still costs one download of the list.
      if (adapterSubSystemID == null || !adapterSubSystemID.isEnabled()) {
        return -4;
      }
    
      System.out.print("Entering installNetworkHBADriver() subsysId: " + m_Adapter.getSubSystemVendorID() +
	      " " + m_Adapter.getSubSystemDeviceID() + "\n");
    
      String urlString = m_adapterDriverUrl;
      System.out.print("installNetworkHBADriver() url is: " + urlString + "\n");
    
      if (urlString == null) {
	 if(ProxySettings.getInstance().getStatus() == ProxySettings.MANUAL_PROXY_SETTINGS_REQUIRED)
	   return -2;
	 else 
	  return -3;
      }

      try {
	       URL url = new URL(urlString);
 
	       // Compute the File to Download
	       String driverFileName = url.getFile();
	       // Keeps only the last path segment, e.g. "/drivers/pkg.sparc_pkg.Z" gives
	       // "pkg.sparc_pkg.Z", created relative to the working directory.
	       if (driverFileName.indexOf("/") != -1) {
	         driverFileName = driverFileName.substring(driverFileName.lastIndexOf("/") + 1, driverFileName.length());
	       }
	       File driverFile = new File(driverFileName);
	       // Deleting then recreating starts the download from an empty file even if one with that
	       // name exists.
	       driverFile.delete();
	       driverFile.createNewFile();

	       // following will read data into buffer and write that data from buffer  
	       byte[] buffer = new byte[512];
	       InputStream urlInStream = url.openStream();
	       FileOutputStream outStream = null;
	       try {
	       outStream = new FileOutputStream(driverFile);
    
	       int bytesRead = 0;
	       while ((bytesRead = urlInStream.read(buffer)) > 0) {
	         outStream.write(buffer, 0, bytesRead);
	       }
	       } finally {
	         //flush and close streams and readers 
	         urlInStream.close();
	         if (outStream != null) outStream.close();
	       }

	       System.out.print("installNetworkHBADriver() call installation routine.\n");
	       // Set only once the full download has been written and both streams closed.
	       m_File = driverFile;
	       // Without a ComResponse the file is only fetched and checked, not installed.
	       if (comResp == null)
	           return 0;
	       return installHbaDriver(comResp, m_Host, m_Adapter, driverFile, bSilent);

      } catch (Exception e) {
	       Trace.warn("installNetworkHBADriver() failed" + e.toString());
	       e.printStackTrace();
	       return -1;
      } 
    }
    return iStatus;	
  }

  //----------------------------------------------------------------------
  public synchronized int installHbaDriver( Host host , Adapter adapter, File file, boolean bSilent) {
    //
    // Return 0 for success -1 for failure
    //

    m_Host = host;
    m_Adapter = adapter;
    int iStatus = 0;
    iStatus = 0;

    if (iStatus == 0) {
      // Same checks as the overload that takes a ComResponse, but on success it returns 0 without
      // building or posting a request.
      if (file != null && file.canRead() == true) {
        boolean bDeleteWhenDone = false;

        try {
          String fileName = file.getName();

          // Names under four characters are refused before the two-character extension is taken.
          if (fileName.length() < 4) {
            return -1;
          }
          // The last two characters must be ".Z", so "pkg.Z" passes and "pkg.z" or "pkg.gz" fails.
          String ext = fileName.substring(fileName.length() - 2, fileName.length());
          if (!ext.equals(".Z")) {
            return -1;
          }

          // A SPARC host needs "sparc" in the file name and an x86 host needs "i386"; other hosts
          // skip this check.
          if ((m_Host.isSolarisSparcHost() && (fileName.indexOf("sparc") == -1)) ||
	          (m_Host.isSolarisx86Host()   && (fileName.indexOf("i386") == -1)) ) {
            return -1;
          }
	  
          AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID( 
	          adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
	  
          // An adapter with no registry entry passes both hardware checks; one whose ISP string
          // contains the 21xx or 22xx label is refused.
          if ((adapterSubSystemID != null) &&
	          (adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) != -1)) {
	  
	          return -1;
          }

          if ((adapterSubSystemID != null) &&
	          (adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) != -1)) {
	  
	          return -1;
          }
          return iStatus;
        } catch (Exception e) {
            e.printStackTrace();
            iStatus = -1;
            return iStatus;
        }
      } else {
        Trace.warn(" Error: File " + (file != null ? file.getName() : null) + " is unreadable."); 
        return -1;
      }
    }
    iStatus = -1;
    return iStatus;
  }
  
  //----------------------------------------------------------------------
  public synchronized int installHbaDriver( 
      ComResponse comResponse, Host host , Adapter adapter, File file, boolean bSilent) {
    //
    // Return 0 for success -1 for failure
    //

    m_Host = host;
    m_Adapter = adapter;
    int iStatus = 0;
    iStatus = 0;

    if (iStatus == 0) {
      // Here hardware type is checked before the extension, so a 21xx or 22xx adapter returns -1
      // whatever the file is called.
      if (file != null && file.canRead() == true) {
        boolean bDeleteWhenDone = false;

        try {
          String fileName = file.getName();

          if (fileName.length() < 4) {
            return -1;
          }
         //Check if this is the Correct pkg 
          if ((m_Host.isSolarisSparcHost() && (fileName.indexOf("sparc") == -1)) ||
	          (m_Host.isSolarisx86Host()   && (fileName.indexOf("i386") == -1)) ) {	      
              
              return -1;
          }
	  
          //Reject 21xx and 22xx adapters
          AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
	          adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
	  
          if ((adapterSubSystemID != null) &&
	          (adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) != -1)) {
	  
	          return -1;
          }

          if ((adapterSubSystemID != null) &&
	          (adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) != -1)) {
	  
	          return -1;
          }
         //Check the File Extension if it is a Z file
          String ext = fileName.substring(fileName.length() - 2, fileName.length());
          if (!ext.equals(".Z")) {              
            return -1;
          }

          String currDriverVersion = HBAConstants.getString("UNKNOWN");
          currDriverVersion = adapter.getDeviceDriverVersion();
          
          DriverVersionRequest_V2 request = new DriverVersionRequest_V2();
          File selectFile = file;
          String name = null;
          // The driver name sent is fixed by architecture and does not depend on the name of the
          // selected file; any non-SPARC host gets the i386 name.
          if(m_Host.isSolarisSparcHost()) {
        	  name = "qla2300.v5.sparc_pkg.Z";
          } else {
        	  name = "qla2300.v5.i386_pkg.Z";
          }
          // Copies each character into acDriverName; if that array were shorter than the name, the
          // copy would throw and the method would return -4.
          for(int i=0; i< name.toCharArray().length; i++) {          	      	  
        	  request.acDriverName[i] = name.toCharArray()[i];
          }

          request.iSize = (int)selectFile.length();
      
          try {
		         FileInputStream is = new FileInputStream(selectFile);
		         try {
		         int iOffset = 0;
		         DriverData_V2 data = new DriverData_V2();
		         request.DriverData = data;
		         DriverData_V2 prelist = request.DriverData;
	
		         // read the package into a chain of data blocks
		         while (is.available() > 0) {
		         	
		           int iSysReadSize = 0;
		           // Reads up to 65536 bytes per block and records the count actually read; a new
		           // block is linked only while bytes remain, so there is no empty trailing block.
		           // A 150000-byte file gives blocks of 65536, 65536 and 18928 bytes.
		           iSysReadSize = is.read(data.data, 0, 65536);
		           data.iSize = iSysReadSize;
		           iOffset += iSysReadSize;
		           Trace.traceAt(Trace.LEVEL_LOW, "Read " + iOffset + " bytes.");
		           if (is.available() > 0) {
		             data = new DriverData_V2();
		             prelist.next = data; 
		             prelist = prelist.next;
		           }
		         }
		         // The adapter number travels in iReserved so the request names the target
		         // adapter.
		         request.iReserved = adapter.getAdapterNumber();
		      
		         } finally {
		         is.close();
		         }
		   
		         // The request carries the caller's ComResponse; this method returns as soon as
		         // postRequest returns, without waiting for a reply.
		         Com comRequest = new Com(comResponse,
		                                                60, 
		                                                3,
		                                                request   
		                                                );
		         comRequest.setContextObject(selectFile);
		         comRequest.setNextContextObject(adapter);
		         host.getCOM().postRequest(comRequest);
		    
		         if (bDeleteWhenDone && file != null) {
		             file.delete();
		             file.deleteOnExit();
		         }
		         return iStatus;
        } catch (Exception ex) {
        	// Failures while reading the package or posting the request end here and give -4, with
        	// an error dialog only when not silent.
        	Trace.warn("Unable to get the driver version from the compressed pkg file.");
            if(!bSilent) {
		               JOptionPane.showMessageDialog(MainFrame.instance(),HBAConstants.getString("Unable_to_get_the_driver_version_from_the_compress_pkg_file"), 
		               HBAConstants.getString("driver_update_title"), JOptionPane.ERROR_MESSAGE);
            }
        }
	      iStatus = -4;
	      return iStatus;
        } catch (Exception e) {
            e.printStackTrace();
            iStatus = -1;
            return iStatus;
        }
      } else {
        Trace.warn(" Error: File " + (file != null ? file.getName() : null) + " is unreadable."); 
        return -1;
      }
    }
    iStatus = -1;
    return iStatus;
  }

}

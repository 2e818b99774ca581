package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.DriverData;
import com.rennemex.qms.hba.rpc.DriverVersionRequest;
import com.rennemex.ui.MainFrame;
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

class DriverUpdate implements DriverUpdateStatus 
{

	//static strings
	static final String MS_WIN_X86 = "X86";
	static final String MS_WIN_OLD_AMD64 = "AMD64";
	static final String MS_WIN_AMD64 = "x64";
	static final String MS_WIN_IA64 = "IA64";
	static final String MS_WIN_NT = "Microsoft Windows NT";
	static final String MS_WIN_2K = "Microsoft Windows 2000";
	static final String MS_WIN_XP = "Microsoft Windows XP";
	static final String MS_WIN_2K3 = "Microsoft Windows Server 2003";


	static final String VENDOR_ID_LABEL = "vendor_id";
	static final String DEVICE_ID_LABEL = "dev_id";
	static final String ADAPTER_NAME_LABEL = "adapter_name";
	static final String ADAPTER_SERIES_LABEL = "adapter_series_string";
	static final String DRIVER_SUFFIX = "_drv";
	static final String HIDDEN_DRIVER_SUFFIX = "_hidden_drv";
	static final String HIDDEN_VERSION_SUFFIX = "_hidden_ver";
	static final String COMMENT_LINE = "#";

	static DriverUpdate m_Driver = null;
	
	// these values are only set after the query
	String m_adapterDriverVersion = null;
	String m_adapterSeriesName = "NEVER MATCH THIS";
	String m_adapterDriverIdentificationString = null;
	String m_adapterDriverUrl = null;

	// these should always be set to either proper values or left at null
	Host m_Host = null;
	Adapter m_Adapter = null;

	private AdapterSubSystemIDs m_AdapterSubSystemIDs = 
		AdapterSubSystemIDs.instance();

	boolean m_bWebInit = false;
	boolean m_bInit = false;

	private DriverUpdate(){
	}

	public static DriverUpdate getInstance() {
		if (m_Driver == null) {
			m_Driver = new DriverUpdate();
		}
		return m_Driver;
	}
	
	/*
	 * Get the architecture prefix to be used when querying
	 * the web driver download file.
	 */
	private String getArchNamePrefix(Host host) {

		String osType = (new String(host.getOSType())).trim();
		
		if (osType.indexOf(MS_WIN_IA64) != -1) {
			return "ia64";
		} else if (osType.indexOf(MS_WIN_AMD64) != -1 || 
				osType.indexOf(MS_WIN_OLD_AMD64) != -1) {
			return "amd64";
		} else if (osType.indexOf(MS_WIN_X86) != -1) {
			return "";
		}
		return "";
	}
	
	public String getOSNamePrefix(Host host, Adapter adapter) {

		String osType = (new String(host.getOSType()).trim());

		if (osType.indexOf(MS_WIN_2K) != -1) {
			return "w2k";
		} else if (osType.indexOf(MS_WIN_2K3) != -1) {
			if(adapter != null) {
				if(SupportedVersions.isStorPortDriverVersion(host, adapter)) {
					return "w2k3";
				} else {
					return "w2k";
				}
			}
			return "w2k3";
		}
		else if (osType.indexOf(MS_WIN_XP) != -1) {
			return "w2k";
		}
		return "unknown";
	}

	private int queryDriverUpdateWebInformation() {
 		int iStatus = 0;
 		m_adapterDriverUrl = null;
 		int numberOfBytesRead;
 		
 		try {
 			File tempWebFile = File.createTempFile("hidden", ".txt");
 			URL hiddenFileUrl = new URL(
 					Utilities.getProperty("web.supported.adapters.file.url"));
 			InputStream urlInStream = null;
 			FileOutputStream outStream = null;
 			try {
 			urlInStream = hiddenFileUrl.openStream();
 			outStream = new FileOutputStream(tempWebFile);
 			byte[] buf = new byte[1000];
 			
 			while((numberOfBytesRead = urlInStream.read(buf)) > 0)  {
 				outStream.write(buf, 0,  numberOfBytesRead);
 			}
 			
 			} catch (Exception e) {
 				if (outStream != null)
 					outStream.close();
 				outStream = null;
 				tempWebFile.delete();
 				throw e;
 			} finally {
 				if (urlInStream != null)
 					urlInStream.close();
 				if (outStream != null)
 					outStream.close();
 			}

 			FileReader asciiReader = new FileReader(tempWebFile);
 		    char[] charBuff = new char[1000];
 		    String wholeFileString = "";
 		    	   		   		    
 		    while((numberOfBytesRead = asciiReader.read(charBuff)) > 0)  {
 		    	wholeFileString += 
 		    		String.valueOf(charBuff, 0, numberOfBytesRead);
 		    }
 		    
 		    asciiReader.close();
 		    tempWebFile.delete();
 		    
 		    StringTokenizer fileParser = new StringTokenizer(wholeFileString, "\n\r");
 		    StringTokenizer lineParser = null;
 		    StringTokenizer tokenParser = null;

 		    String osPrefix = getOSNamePrefix(m_Host, m_Adapter);
 		    String archPrefix = getArchNamePrefix(m_Host);
 		    
 		    if (archPrefix.length() > 0)
 		    {
 		    	archPrefix = "_" + archPrefix;
 		    }
 		    
 		    while(fileParser.hasMoreTokens()) {		    	
 		    	
 		    	String currLine = fileParser.nextToken().trim();
 		    		
 		    	// skip comment lines
 		    	if(currLine.indexOf(COMMENT_LINE) == 0) {		    		
 		    		continue;
 		    	}
 		    	
 		    	// each line is a comma separated list of name=value fields
 		    	lineParser = new StringTokenizer(currLine, ",");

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
 		    		String fieldName = tokenParser.nextToken().trim();
 		    		String fieldValue = tokenParser.nextToken().trim();

 		    		Trace.warn("Got Field Name:  " + fieldName + ".");
 		    		Trace.warn("Got Field Value:  " + fieldValue + ".");

 		    		if (fieldName.equals(VENDOR_ID_LABEL)) {
 		    			vendorId = fieldValue;
 		    		} else if (fieldName.equals(DEVICE_ID_LABEL)) {
 		    			devId = fieldValue;
 		    		} else if (fieldName.equals(ADAPTER_NAME_LABEL)) {
 		    			userFriendlyName = fieldValue;
 		    		} else if (fieldName.equals(ADAPTER_SERIES_LABEL)) {
 		    			adapterSeries = fieldValue;
 		    		} else if (fieldName.equals(osPrefix + archPrefix + DRIVER_SUFFIX)) {
 		    			driverName = fieldValue;
 		    		} else if (fieldName.equals(osPrefix + archPrefix + HIDDEN_DRIVER_SUFFIX)) {
 		    			driverHiddenName = fieldValue;
 		    		} else if (fieldName.equals(osPrefix + archPrefix + HIDDEN_VERSION_SUFFIX)) {
 		    			driverHiddenVersion = fieldValue;
 		    		}
 		    	}

 		    	if ((vendorId != null) && (devId != null) && (userFriendlyName != null)) {

 		    		if((driverHiddenName != null) && (driverHiddenVersion != null) && (Integer.decode(vendorId).intValue() == m_Adapter.getSubSystemVendorID()) && (Integer.decode(devId).intValue() == m_Adapter.getSubSystemDeviceID())) {
 		    			// store the interesting information about this adapter
 		    			//strings or null
 		    			m_adapterDriverUrl = driverHiddenName;
 		    			m_adapterSeriesName = adapterSeries;
 		    			m_adapterDriverVersion = driverHiddenVersion;
 		    			m_adapterDriverIdentificationString = driverName;
 		    		}

 		    		else if((driverHiddenName == null) || (driverHiddenVersion == null)) {
 		    			Trace.warn("initialize() - could not parse line: " + currLine);
 		    		}
 		    	}

 		    	else {
 		    		Trace.warn("initialize() - could not parse line: " + currLine);
 		    	}
 		    }

 		}

 		catch (Exception e) {
 			Trace.warn("queryDriverUpdateWebInformation() failed" + e.toString());
 			e.printStackTrace();
 			iStatus = INSTALL_DRIVER_STATUS_FAIL;
 		}

 		return iStatus;
	}
	
	private int queryDriverUpdateInformation()
	{
		int iStatus = INSTALL_DRIVER_STATUS_OK;
		try 
		{
		    File tempFile = File.createTempFile("index", ".txt");			

			String urlString = Utilities.getProperty("web.index.file.url");
			
			URL url = new URL(urlString);

			// Open the connection and get the data from it.
			byte[] buffer = new byte[512];
			InputStream UrlInStream = url.openStream();
			FileOutputStream outStream = new FileOutputStream(tempFile);
			int bytesRead = 0;
			while((bytesRead = UrlInStream.read(buffer)) > 0)
				outStream.write(buffer, 0, bytesRead);
			UrlInStream.close();
			outStream.close();
				
			// Now retrieve the whole file as a String object to parse at our leasure.
			char[] charBuffer = new char[512];
			FileReader fileReader = new FileReader(tempFile);
			String fileContentsString = new String();
			while((bytesRead = fileReader.read(charBuffer, 0, charBuffer.length)) > 0)
				fileContentsString += String.valueOf(charBuffer, 0, bytesRead);
			fileReader.close();

			// Now we should be reasonably assured that there will be no exceptions
			// thrown while manipulating our temporary file while we delete it.
			tempFile.delete();			
				
			// Parse through the file looking for the adapter series name section and 
			// then look for the adapter driver identification String. For example, 
			// for a QLA2312 the adapter series name would be "QLA22xx/QLA23xx" and
			// the adapter driver identification String would be "QLA2312". There can
			// be more than one adapter listed in each adapter series.
				
			StringTokenizer tokenizer = new StringTokenizer(fileContentsString, "\n\r");
			boolean foundAdapterSeries = false;
			String currLine = null;
			while(tokenizer.hasMoreTokens())
			{
				currLine = tokenizer.nextToken();
				// Make sure we do not cause an exception by accessing the charAt function
				// if the current String is empty.
				if(currLine.length() == 0)
					continue;
				// Make sure we don't take any data from comment lines or any indented lines,
				// both characterized by having whitespace (specifically tabs) at the front
				// of the line.
				else if(currLine.charAt(0) != ' ' && currLine.charAt(0) != '\t')
				{
					if(currLine.indexOf(m_adapterSeriesName) == 0)
						foundAdapterSeries = true;
					else
					{
						// if we are just looking for a new correct driver for a new adapter on an
						// adapter series then don't bother looking anymore if we have already passed
						// all the (possibly one...) adapters on an adapter series

						if(foundAdapterSeries)
							return iStatus;
					}
				}
				if(foundAdapterSeries && currLine != null 
				&& m_adapterDriverIdentificationString != null)
				{
					int driverNameIndex = currLine.indexOf(m_adapterDriverIdentificationString);
					if(driverNameIndex != -1)
					{
						m_adapterDriverVersion = tokenizer.nextToken().trim();
						m_adapterDriverUrl = tokenizer.nextToken().trim();
						URL tmpurl = new URL(m_adapterDriverUrl);
						String urlProtocol = tmpurl.getProtocol();
						String urlHost = tmpurl.getHost();
						String urlFile = tmpurl.getFile(); 

						m_adapterDriverUrl = urlProtocol + "://" + urlHost + urlFile;
					}
				}
			}
		}

		catch (Exception e) 
		{
			Trace.warn("queryDriverUpdateInformation() failed" + e.toString());
			e.printStackTrace();
			iStatus = INSTALL_DRIVER_STATUS_FAIL;
		}
		return iStatus;
	}			

	public int installNetworkHBADriver(ComResponse comResp, Host host, Adapter adapter) {
		int iStatus = INSTALL_DRIVER_STATUS_OK;

		m_Host = host;	
		m_Adapter = adapter;

		iStatus = queryDriverUpdateWebInformation();

		if (iStatus == INSTALL_DRIVER_STATUS_OK) {

			// only enabled adapters can be updated from the network
	    	
			AdapterSubSystemID adapterSubSystemID =
				m_AdapterSubSystemIDs.findAdapterSubSystemID(
						m_Adapter.getSubSystemDeviceID(),
						m_Adapter.getSubSystemVendorID());
	    	
			if(!((adapterSubSystemID != null) && 
				adapterSubSystemID.isEnabled())) {
				return INSTALL_DRIVER_UPDATE_CANCELED;
			}

			System.out.print("Entering installNetworkHBADriver() subsysId: " +
				m_Adapter.getSubSystemVendorID() + " " +
				m_Adapter.getSubSystemDeviceID() + "\n");
      
			String urlString = m_adapterDriverUrl;
			System.out.print("installNetworkHBADriver() url is: " + urlString + "\n");
			if(urlString == null) {
				// status 2 means the proxy has to be set up manually
				return (ProxySettings.getInstance().getStatus() == 2) ? 
					ERROR_MANUAL_PROXY_SETTINGS_REQUIRED : 
					ERROR_NETWORKING_FAILURE;
			}

			try {
				URL url = new URL(urlString);

				// get the filename
				String driverFileName = url.getFile();

				if(driverFileName.indexOf("/") != -1)
					driverFileName = driverFileName.substring(
							driverFileName.lastIndexOf("/")+1, driverFileName.length());

				File driverFile = new File(driverFileName);
				driverFile.createNewFile();
     

				// Open the connection and get the data from it.
				byte[] buffer = new byte[512];
				InputStream UrlInStream = null;
				FileOutputStream outStream = null;
				try {
					UrlInStream = url.openStream();
					outStream = new FileOutputStream(driverFile);
					int bytesRead = 0;
					while((bytesRead = UrlInStream.read(buffer)) > 0)
						outStream.write(buffer, 0, bytesRead);
				}
				catch (Exception e) {
					if (outStream != null)
						outStream.close();
					outStream = null;
					driverFile.delete();
					throw e;
				}
				finally {
					if (UrlInStream != null)
						UrlInStream.close();
					if (outStream != null)
						outStream.close();
				}

				// now we have a file of data
				System.out.print("installNetworkHBADriver() call installation routine.\n");
				int installationRet = installHbaDriver(comResp, m_Host, m_Adapter, driverFile);
				driverFile.delete();
				return installationRet;
			}

			catch (Exception e) 
			{
				Trace.warn("installNetworkHBADriver() failed" + e.toString());
				e.printStackTrace();
				iStatus = INSTALL_DRIVER_STATUS_FAIL;
			}
		}
		return iStatus;
	}

	public int installHbaDriver(ComResponse comResp, Host host, Adapter adapter, File file) {
		int iStatus = INSTALL_DRIVER_STATUS_OK;
		m_Host = host;
		m_Adapter = adapter;
		boolean b23xx = true;
		
		if (m_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full"))!= -1 || 
				m_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full"))!= -1   )
			b23xx = false;
		
		iStatus = INSTALL_DRIVER_STATUS_OK;
		
		if (iStatus == INSTALL_DRIVER_STATUS_OK) {
			if(file != null && file.canRead()){
				boolean bDeleteWhenDone = false; // Flag for temporary ZIP
				try {
					//determine what type of file it is
					String fileName = file.getName();
					if(fileName.length() < 4)
						return INSTALL_DRIVER_STATUS_FAIL;
					String ext = fileName.substring(fileName.length() - 4, fileName.length());
					if(	!(ext.equals(".zip")||ext.equals(".exe")||ext.equals(".inf")))
						return INSTALL_DRIVER_STATUS_FAIL;
					
					//if the file is an .inf file, we need to wrap it in a zip file
					boolean compressOk;
					if(ext.equals(".inf")){
						compressOk = Utilities.compress_files("driver.zip", file.getParent(),false);
						if (!compressOk) // There is an error compressing the driver file.
							return INSTALL_DRIVER_STATUS_FAIL; 
						file = new File("driver.zip"); // change the file pointer to the compressed driver file..
						bDeleteWhenDone = true;
					}


					String HBABiosVersion = HBAConstants.getString("UNKNOWN");
					String HBADriverVersion = m_Adapter.getDeviceDriverVersion();
					
					
					// *** PERFORM DECOMPRESSION OF ZIP FILE INTO USER/DRIVERS WORKING DIRECTORY
					
					int r = AdapterUtilitiesTabPanel.decompress_directory(
							new File(System.getProperty("user.dir") + "\\driver"), 
							file.getAbsolutePath(), b23xx);
					
					if(r != 0){
						JOptionPane.showMessageDialog(MainFrame.instance(),
								HBAConstants.getString("driver_archive_descompress_failure"),
								HBAConstants.getString("driver_update_title"),
									  JOptionPane.ERROR_MESSAGE);
									return INSTALL_DRIVER_UPDATE_CANCELED;
					}

					//getting the driver version
					DriverVersionRequest request = new DriverVersionRequest();
					//getting appropriate driver file (2200&2300 only)
					Trace.warn("Getting sys file from path: " + 
							" " + 
							System.getProperty("user.dir") + 
							"\\driver\\" +
							".");
					//getting the 2200 and 2300 file objects from the directory:
					File f2200, f2300;
					File selectFile;
					boolean b2300 = false;
					boolean bvalidversion = true;
					
					f2300 = new File(System.getProperty("user.dir") + "\\driver\\" + "ql2300.sys");
					f2200 = new File(System.getProperty("user.dir") + "\\driver\\" + "ql2200.sys");
					
					// try to find the appropriate driver version to use to get driver version from:
					if (!f2200.exists() && !f2300.exists()) {
						// Error : Not 2200 nor 2300 driver was found :
						Trace.warn("No valid driver sys file found.");
						JOptionPane.showMessageDialog(MainFrame.instance(),                                             																	
								HBAConstants.getString("No_valid_driver_sys_file_found"),
								HBAConstants.getString("driver_update_title"),
									  JOptionPane.ERROR_MESSAGE);
						return INSTALL_DRIVER_UPDATE_CANCELED;
					}
					
					else if (f2200.exists() && !f2300.exists()) {
						// 2200 exists and 2300 doesnt exist:
						selectFile = f2200;
					}
					else if (!f2200.exists() && f2300.exists()) {
						// 2200 doesnt exist and 2300 exist:
						b2300 = true;
						selectFile = f2300;
					}
					else {
						// 2200 and 2300 exist:
						if (f2300.lastModified() > f2200.lastModified()) {
							b2300 = true;
							selectFile = f2300;
						}
						else {
							selectFile = f2200;
						}
					}

					for ( int i = 0;i<selectFile.getName().toCharArray().length;i++ ){
						request.acDriverName[i] = selectFile.getName().toCharArray()[i];
					}
										
					
					//set the size of the selected file
					request.iSize = (int)selectFile.length();
					

					//Send the Driver Version request to the driver 
					
					//we need to enter the target file as driver location:
					FileInputStream is = null;
					try 
					{
						is = new FileInputStream(selectFile);
						int iSysReadSize = 0;
						int iOffset=0;
						DriverData data = new DriverData();
						
						//we will always have at least one driver data block
						request.DriverData = data;
						DriverData prelist = request.DriverData;
						
						while (is.available() > 0)
						{
							iSysReadSize = 0;
							iSysReadSize = is.read(data.data, 0, 512);
							data.iSize = iSysReadSize;
							iOffset += iSysReadSize;
							Trace.traceAt(900, "Read " + iOffset + " bytes." );
							
							//if we have not finished reading
							//go ahead and allocate the next block
							if (is.available() > 0) {
								data = new DriverData();
								prelist.next = data;
								prelist = prelist.next;
							}
						}
									//put the request to the COM successfully.	
						Com com = new Com(comResp, 
												44, 
												3, 
												request);
						m_Host.getCOM().postRequest(com);
					} 
					catch (Exception ex) {

						Trace.warn("Unable to get the driver version from the sys file.");
						JOptionPane.showMessageDialog(MainFrame.instance(),
								HBAConstants.getString("Unable_to_get_the_driver_version_from_the_sys_file"),
								HBAConstants.getString("driver_update_title"),
									  JOptionPane.ERROR_MESSAGE);
						return INSTALL_DRIVER_UPDATE_CANCELED;
					}				
					finally {
						if (is != null)
							is.close();
					}
				}
				catch(Exception e){
					e.printStackTrace();
					iStatus = INSTALL_DRIVER_STATUS_FAIL;
				}
				finally {
					if (bDeleteWhenDone)
						file.delete();
				}
			}
			else{
				Trace.warn(" Error: File " + (file != null ? file.getName() : null) + " is unreadable.");
				return INSTALL_DRIVER_STATUS_FAIL;
			}
		}
		return iStatus;
	}

}

/*
 * Downloads, checks and stages host bus adapter driver packages for one host and adapter.
 * installNetworkHBADriver stores the host and adapter in shared fields, and
 * queryDriverUpdateWebInformation then reads a remote adapter list to pick a download URL for the
 * host's OS, architecture and adapter kind. The package is saved to the working directory and
 * passed to installHbaDriver. installHbaDriver unpacks it into a per-host folder, picks a .sys
 * file and checks its INF files for the adapter's subsystem ID and the host architecture. The
 * ComResponse overload then sends the .sys bytes to the host agent as a driver version request.
 * All callers share one instance from getInstance, so state left by one call is visible to the
 * next.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.QConstants;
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

/**Container class for user driver update */
class DriverUpdate implements DriverUpdateStatus {

	/**
	 * Key passed to QConstants.getVendorString in getHBAPrefix. The name it returns decides
	 * whether an FCoE adapter gets the "fcoe" part in the web list keys.
	 */
	public static final String APP_NAME_KEY = "world.app.name";
	
	// When the VI_String values are collected from various operating systems
	// there can be different results
	static final String MS_WIN_X86 											= "X86";
	static final String MS_WIN_OLD_AMD64 									= "AMD64";
	/**
	 * All of these are matched with case-sensitive indexOf in getArchNamePrefix. "x64" and "AMD64"
	 * are therefore separate entries, and an OS string spelling it "X64" matches neither and gets
	 * no architecture part.
	 */
	static final String MS_WIN_AMD64 										= "x64";
	static final String MS_WIN_IA64 										= "IA64";
	/**
	 * Checked together with "IA64", and both map to the "ia64" architecture part.
	 */
	static final String MS_WIN_ITAN											= "Itanium-bas";
	static final String MS_WIN_NT 											= "Microsoft Windows NT";
	static final String MS_WIN_2K 											= "Microsoft Windows 2000";
	static final String MS_WIN_XP 											= "Microsoft Windows XP";
	static final String MS_WIN_2K3 											= "Microsoft Windows Server 2003";
	/**
	 * The escaped quotes are part of the text, so the OS type string must contain the quoted word
	 * to match.
	 */
	static final String MS_WIN_LONGHORN										= "Microsoft Windows Server \"Longhorn\"";	
	static final String MS_WIN_2008											= "Microsoft Windows 2008 Server";	
	static final String MS_WIN_2008_OTHER									= "Microsoft Windows Server 2008";	
	static final String MS_WIN_VISTA										= "Microsoft Windows Vista";
	/**
	 * Field names that appear before '=' in each comma-separated line of the web adapter list, for
	 * example "vendor_id=0x0123, dev_id=0x0456, adapter_name=...".
	 */
	static final String VENDOR_ID_LABEL										= "vendor_id";
	static final String DEVICE_ID_LABEL										= "dev_id";
	static final String ADAPTER_NAME_LABEL									= "adapter_name";
	static final String ADAPTER_SERIES_LABEL								= "adapter_series_string";
	/**
	 * Appended to the OS, optional FCoE and optional architecture parts to form per-platform keys.
	 * For example "w2k3" + "_amd64" + "_hidden_drv" gives "w2k3_amd64_hidden_drv".
	 */
	static final String DRIVER_SUFFIX										= "_drv";
	static final String HIDDEN_DRIVER_SUFFIX								= "_hidden_drv";
	static final String HIDDEN_VERSION_SUFFIX								= "_hidden_ver";
	/**
	 * Only a line whose trimmed text starts with this character is skipped. A '#' later in a line
	 * does not make it a comment.
	 */
	static final String COMMENT_LINE										= "#";
	/**
	 * The single shared instance, created lazily by getInstance. The fields below therefore carry
	 * over between calls from different callers.
	 */
	static DriverUpdate m_Driver											= null;
	/**
	 * 2 * 1,048,576 = 2,097,152 bytes. installHbaDriver rejects any package file longer than this
	 * before unpacking it.
	 */
	static final int MAX_DRIVER_FILE_SIZE									= 2 * (1024 * 1024);
	/**
	 * Set from the hidden version in the web list, and overwritten by queryDriverUpdateInformation
	 * when an index entry matches.
	 */
	String m_adapterDriverVersion											= null;
	/**
	 * Starts as sentinel text. Until a web list line sets a series, the index section search looks
	 * for a header that begins with this text. A matching line that has no adapter_series_string
	 * field sets it to null.
	 */
	String m_adapterSeriesName												= "NEVER MATCH THIS";
	/**
	 * Holds the "_drv" value of the matching web list line. queryDriverUpdateInformation looks for
	 * it inside the adapter's index section.
	 */
	String m_adapterDriverIdentificationString								= null;
	/**
	 * Cleared at the start of each web query. It stays null when no line matches the adapter, and
	 * installNetworkHBADriver reports that as -2 or -3.
	 */
	String m_adapterDriverUrl												= null;
	/**
	 * Host and adapter set by installNetworkHBADriver before the web query runs. The query and its
	 * prefix helpers read these fields rather than taking parameters.
	 */
	Host m_Host																= null;
	Adapter m_Adapter														= null;
	/**
	 * Registry looked up by subsystem device and vendor ID. It decides the FCoE key part and
	 * whether network install is enabled for an adapter.
	 */
	private AdapterSubSystemIDs m_AdapterSubSystemIDs						= AdapterSubSystemIDs.instance();
	boolean m_bWebInit														= false;
	boolean m_bInit															= false;
	/**
	 * Package file accepted by the installHbaDriver overload that has no response handler. getFile
	 * returns it.
	 */
	File m_File															= null;
	
	/**
	 * Private, so getInstance is the only way to obtain an object.
	 */
	private DriverUpdate() {
		// do nothing
	}
	
	/**
	 * Creates the instance on first call and returns the same object afterwards.
	 */
	public static DriverUpdate getInstance() {
		if (m_Driver == null) {
			m_Driver = new DriverUpdate();
		}
		return m_Driver;
	}
	
	/** Given the host, get the name of the architecture of the host */
	private String getArchNamePrefix(Host host) {
		// Get the Operating System string
		String OS_Type 		=	new String(host.getOSType()).trim();
		// IA64 is tested before the 64-bit x86 names. For example, "Microsoft Windows Server 2003
		// x64" returns "amd64", and an OS string containing "IA64" returns "ia64" whatever else it
		// contains.
		if ((OS_Type.indexOf(MS_WIN_IA64) != -1) || (OS_Type.indexOf(MS_WIN_ITAN) != -1)) { // IA64
			return("ia64");
		}
		else if ((OS_Type.indexOf(MS_WIN_AMD64) != -1) || (OS_Type.indexOf(MS_WIN_OLD_AMD64) != -1)) { 
			return("amd64");
		}
		else if (OS_Type.indexOf(MS_WIN_X86) != -1) { 			// X86
			// X86 and unrecognised OS strings both give an empty part, so no architecture segment
			// is added to the web list keys.
			return("");
		}
		else {
			return("");
		}		 
	}

	
	
	/**
	 * Returns "fcoe" or an empty string. The caller adds a leading underscore only when the result
	 * is non-empty.
	 */
	private String getHBAPrefix(Adapter adapter)
	{
		String fcoe = ""; 
		// The subsystem IDs come from the m_Adapter field, not the parameter, so m_Adapter must be
		// set first. A null lookup result gives the empty prefix.
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(),m_Adapter.getSubSystemVendorID());
		if((adapterSubSystemID!=null) && (adapterSubSystemID.isFcOEHBA() || adapterSubSystemID.isSchultzFcOEHBA()))
		{
			String appname 		= 	QConstants.getVendorString(APP_NAME_KEY);
			 
			// Even for an FCoE adapter the part is left empty when the vendor application name
			// contains either of the two marker substrings. Those FCoE adapters then use the same
			// keys as other adapters.
			if(appname.indexOf("HP") == -1 && appname.indexOf("OEMID65") == -1)
			{
				fcoe = "fcoe";
			}
		}
		return fcoe;
	}
	
	/** Given the host, get the name of the OS of the host */
	public String getOSNamePrefix(Host host, Adapter adapter) {
		// Get the Operating System string
		String OS_Type 		=	new String(host.getOSType()).trim();
		// The checks run in this order and the first substring hit wins. "Microsoft Windows 2000"
		// gives "w2k", while Server 2003, XP and Vista give "w2k3" or "w2k" depending on
		// SupportedVersions.isStorPortDriverVersion.
		if (OS_Type.indexOf(MS_WIN_2K) != -1) { // Windows 2K
			return("w2k");
		}
		else if (OS_Type.indexOf(MS_WIN_2K3) != -1) { // Windows 2K3 Server	
			// With no adapter to test, Server 2003, Vista and XP all default to the "w2k3" part.
			if (adapter != null) {
				if (SupportedVersions.isStorPortDriverVersion(host, adapter)) {
					return("w2k3");
				}
				else {
					return("w2k");
				}
			}
			else {
				return("w2k3");
			}
		}
		else if (OS_Type.indexOf(MS_WIN_LONGHORN) != -1) { // Longhorn
			// Longhorn and both Server 2008 spellings always give "w2k3", with no adapter check.
			return("w2k3");
		}
		else if (OS_Type.indexOf(MS_WIN_2008) != -1) { // Windows 2K8 Server		
			return("w2k3");
		}
		else if (OS_Type.indexOf(MS_WIN_2008_OTHER) != -1) { // Windows 2K8 Server		
			return("w2k3");
		}
		else if (OS_Type.indexOf(MS_WIN_VISTA) != -1) { // Windows Vista
			if (adapter != null) {
				if (SupportedVersions.isStorPortDriverVersion(host, adapter)) {
					return("w2k3");
				}
				else {
					return("w2k");
				}
			}
			else {
				return("w2k3");
			}			
		}
		else if (OS_Type.indexOf(MS_WIN_XP) != -1) { // Windows XP			
			if (adapter != null) {
				if (SupportedVersions.isStorPortDriverVersion(host, adapter)) {
					return("w2k3");
				}
				else {
					return("w2k");
				}
			}
			else {
				return("w2k3");
			}
		}
		else {		
			// No web list key starts with this in practice, so an unrecognised OS leaves the URL
			// null.
			return("unknown");
		}		 
	}
	
	/** Contact the download site and read the hidden driver name and version. */
	private int queryDriverUpdateWebInformation() {
		// Returns 0 after the list is parsed, even when no line matched, and -1 if the download,
		// the reading or any Integer.decode call fails. A failure part way through can leave
		// fields set from earlier lines.
		int iStatus = 0;
		// Only the URL is reset here. The series, version and identification fields keep values
		// from an earlier call unless a line matches this time.
		m_adapterDriverUrl = null;
		File tempWebFile = null;
		InputStream urlInStream = null;
		FileOutputStream outStream = null;
		try {
			// The list is first copied byte for byte into a temporary file and then read back as
			// text.
			tempWebFile = File.createTempFile("hidden", ".txt");			
			URL hiddenFileUrl = new URL(Utilities.getProperty("web.supported.adapters.file.url"));
			urlInStream = hiddenFileUrl.openStream();
			outStream = new FileOutputStream(tempWebFile);
			byte buf[] = new byte[1000];
			int read;
			// read returns -1 at end of stream, which ends the loop. A return of 0 would also stop
			// it.
			while ((read = urlInStream.read(buf)) > 0) {
				outStream.write(buf, 0, read);
			}			
			urlInStream.close();
			outStream.close();
			FileReader asciiReader = new FileReader(tempWebFile);
			char charBuff[] = new char[1000];
			int numberOfBytesRead;
			String wholeFileString = "";
			// FileReader decodes with the platform default charset. The text is built up by
			// concatenating chunks of at most 1000 chars.
			while ((numberOfBytesRead = asciiReader.read(charBuff)) > 0) {
				wholeFileString = wholeFileString + String.valueOf(charBuff, 0, numberOfBytesRead);
			}			
			asciiReader.close();
			// The file is deleted here once read, and the finally block tries again in case an
			// exception skipped this line.
			boolean status = tempWebFile.delete();
			// Both '\n' and '\r' are delimiters, and StringTokenizer returns no empty tokens, so
			// CRLF endings and blank lines produce no empty lines.
			StringTokenizer fileParser = new StringTokenizer(wholeFileString, "\n\r");
			// Now get the architecture and OS prefix and form the prefix token
			StringTokenizer lineParser 	= null;
			StringTokenizer tokenParser = null;
			// The OS, FCoE and architecture parts are computed once per call from m_Host and
			// m_Adapter, then reused for every line.
			String osPrefix 			= getOSNamePrefix(m_Host, m_Adapter);
			String archPrefix 			= getArchNamePrefix(m_Host);
			String hbaPrefix			= getHBAPrefix(m_Adapter);
			// The underscore is added only when a part exists. A plain x86 non-FCoE host on Server
			// 2003 therefore looks for keys such as "w2k3_drv".
			if ( archPrefix.length() > 0) {
				archPrefix = "_" + archPrefix;
			}
			if ( hbaPrefix.length() > 0) {
				hbaPrefix = "_" + hbaPrefix;
			}
			while (fileParser.hasMoreTokens()) {
				String currLine =  fileParser.nextToken().trim();
				// If this is a comment line (beings with "#"), disregard and go on
				if (currLine.indexOf(COMMENT_LINE) == 0) {
					continue;
				}
				lineParser = new StringTokenizer(currLine, ",");
				String vendorId = null;
				String devId = null;
				String userFriendlyName = null;
				String adapterSeries = null;
				String driverName = null;
				String driverHiddenName = null;
				String driverHiddenVersion = null;
				while (lineParser.hasMoreTokens()) {
					// Each field is a name/value pair (e.g., vendor_id = 1234)
					String currToken = lineParser.nextToken();
					tokenParser = new StringTokenizer(currToken, "=");
					// A field without '=' is ignored. For "a=b=c" only "b" is taken as the value,
					// because the second token is used.
					if (tokenParser.countTokens() < 2)
						continue;
					String fieldName = tokenParser.nextToken().trim();
					String fieldValue = tokenParser.nextToken().trim();
					Trace.warn("Got Field Name:  " + fieldName + ".");
					Trace.warn("Got Field Value:  " + fieldValue + ".");	
					if (fieldName.equals(VENDOR_ID_LABEL)) {
						vendorId = fieldValue;
					}
					else if (fieldName.equals(DEVICE_ID_LABEL)) {
						devId = fieldValue;
					}
					else if (fieldName.equals(ADAPTER_NAME_LABEL)) {
						userFriendlyName = fieldValue;
					}
					else if (fieldName.equals(ADAPTER_SERIES_LABEL)) {
						adapterSeries = fieldValue;
					}
					
					else if (fieldName.equals( osPrefix + hbaPrefix + archPrefix + DRIVER_SUFFIX)) {
						driverName = fieldValue;
					}
					else if (fieldName.equals( osPrefix + hbaPrefix + archPrefix + HIDDEN_DRIVER_SUFFIX)) {
						driverHiddenName = fieldValue;
					}
					else if (fieldName.equals(osPrefix  + hbaPrefix + archPrefix + HIDDEN_VERSION_SUFFIX)) {
						driverHiddenVersion = fieldValue;
					}
				}
				// Vendor ID, device ID and name are required. A line missing any of them is only
				// logged.
				if ((vendorId == null) || (devId == null) || (userFriendlyName == null)) {
					Trace.warn("initialize() (Vendor/Device ID/Name) - could not parse line: " + currLine);
					Trace.warn("initialize() - Vendor ID is: " + vendorId);
					Trace.warn("initialize() - Device ID is: " + devId);
					Trace.warn("initialize() - Name is: " + userFriendlyName);
				}
				else  if ((driverHiddenName == null) || (driverHiddenVersion == null)) {
					Trace.warn("initialize() (Driver Hidden Name/Version) - could not parse line: " + currLine);
					Trace.warn("initialize() - Hidden Name is: " + driverHiddenName);
					Trace.warn("initialize() - Hidden Version is: " + driverHiddenVersion);
				}
				else if ((Integer.decode(vendorId).intValue() == m_Adapter.getSubSystemVendorID()) && (Integer.decode(devId).intValue() == m_Adapter.getSubSystemDeviceID())) {
					// The hidden driver name is stored as the download URL that
					// installNetworkHBADriver opens.
					m_adapterDriverUrl = driverHiddenName;
					m_adapterSeriesName = adapterSeries;
					m_adapterDriverVersion = driverHiddenVersion;
					m_adapterDriverIdentificationString = driverName;
				}
			}	
		}
		catch (Exception e) {
			// Any failure here yields -1, which both installNetworkHBADriver overloads return
			// unchanged.
			Trace.warn("queryDriverUpdateWebInformation() failed" + e.toString());
			e.printStackTrace();
			iStatus = -1;
		}
		finally {
			// Closing again is harmless after the normal close, and covers an exception during the
			// copy.
			if (urlInStream != null) try { urlInStream.close(); } catch (Exception closeEx) { }
			if (outStream != null) try { outStream.close(); } catch (Exception closeEx) { }
			if (tempWebFile != null) tempWebFile.delete();
		}
		return(iStatus);		
	}
	
	/** Read the driver index file from the download site for driver information */
	private int queryDriverUpdateInformation() {
		// Reads an index file of sections. A header line starts in column one, and indented lines
		// below it belong to that section. The version and URL are taken from the two lines that
		// follow a line containing m_adapterDriverIdentificationString. Returns 0, or -1 on any
		// exception.
		int iStatus = 0;
		try {
			File tempFile = File.createTempFile("index", ".txt");
			// The index file lists the drivers for different adapters and
			// operating systems/processors
			String urlString = Utilities.getProperty("web.index.file.url");
			URL url = new URL(urlString);
			byte[] buffer = new byte[512];
			InputStream UrlInStream = url.openStream();
			FileOutputStream outStream = new FileOutputStream(tempFile);
			int bytesRead = 0;
			while ((bytesRead = UrlInStream.read(buffer)) > 0) {
				outStream.write(buffer, 0, bytesRead);
			}
			UrlInStream.close();
			outStream.close();
			// To read the file we need to open it as a FileReader since
			// it is plain ASCII text
			char[] charBuffer = new char[512];
			FileReader fileReader = new FileReader(tempFile);
			String fileContentsString = new String();
			// Same download-then-read pattern as the web query, using 512-char chunks and the
			// default charset.
			while ((bytesRead = fileReader.read(charBuffer, 0, charBuffer.length)) > 0) {
				fileContentsString = fileContentsString + String.valueOf(charBuffer, 0, bytesRead);
			}
			
			// Delete the temporary file
			fileReader.close();
			boolean status = tempFile.delete();
			// Parse the contents of the file
			StringTokenizer tokenizer = new StringTokenizer(fileContentsString, "\n\r");			
			boolean foundAdapterSeries = false;
			String currLine = null;
			while (tokenizer.hasMoreTokens()) {
				currLine = tokenizer.nextToken();
				
				// Ignore blank lines
				if (currLine.length() == 0) {
					continue;
				}
				
				// If we have encountered a new section (HEADER) and it is not our adapter
				if ((currLine.charAt(0) != ' ') && (currLine.charAt(0) != '\t')) {
					// A header matches when it begins with the series name. For example, series
					// "ABC" matches a header "ABC Series".
					if (currLine.indexOf(m_adapterSeriesName) == 0) {
						foundAdapterSeries = true;
					}
					else if (foundAdapterSeries) {
						// The next header after the matching section ends the search, so only the
						// first matching section is read.
						break;
					}
				}		
				
				if (foundAdapterSeries) {
					if ((currLine != null) && (m_adapterDriverIdentificationString != null)) {
						// A matching line, including the header itself, means the next two lines
						// hold the version and then the URL. Each later match overwrites the
						// earlier one.
						if (currLine.indexOf(m_adapterDriverIdentificationString) != -1) {
							// Parse the version and the URL for the drivers
							m_adapterDriverVersion = tokenizer.nextToken().trim();
							m_adapterDriverUrl = tokenizer.nextToken().trim();
							// Rebuild the URL from its protocol, host and file
							URL tmpurl = new URL(m_adapterDriverUrl);
							String urlProtocol = tmpurl.getProtocol();
							String urlHost = tmpurl.getHost();
							String urlFile = tmpurl.getFile(); // the path and filename on the server
							m_adapterDriverUrl = urlProtocol + "://" + urlHost + urlFile;
						}
					}			
				}
			}
		}
		catch (Exception e) {
			Trace.warn("queryDriverUpdateInformation() failed" + e.toString());
			e.printStackTrace();
			iStatus = -1;
		}
		return(iStatus);
	}
	
	/** Function to download and install an HBA driver */
	public int installNetworkHBADriver(Host host,Adapter adapter, boolean bSilent) {
		// Returns -1 if the web query or the download fails, -2 or -3 if no URL was found, -4 if
		// the adapter's subsystem ID is unknown or disabled, or else the result of
		// installHbaDriver.
		int iStatus = 0;
		// Both fields must be set before the web query because it reads them rather than taking
		// arguments.
		m_Host = host;
		m_Adapter = adapter;
		// Query update for HBA
		
		// Get all update information from the web site
		iStatus = queryDriverUpdateWebInformation();
		if (iStatus == 0) {
			// The web query always runs first. The enabled check comes after it, so a disabled
			// adapter still causes a download of the list.
			AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(),m_Adapter.getSubSystemVendorID());
			if ((adapterSubSystemID != null) && adapterSubSystemID.isEnabled()) {
				System.out.print("Entering installNetworkHBADriver() subsysId: " + m_Adapter.getSubSystemVendorID() + " " + m_Adapter.getSubSystemDeviceID() + "\n");
				String urlString = m_adapterDriverUrl;				
				System.out.print("installNetworkHBADriver() url is: " + urlString + "\n");				
				// No matching list line. -2 is returned when ProxySettings reports status 2, and
				// -3 in every other case.
				if (urlString == null) {
					int status = ProxySettings.getInstance().getStatus();
					if(status == 2) {
						return -2;
					} else {
						return -3;
					}
				}
				try {
					
					URL url = new URL(urlString);
					
					// Keeps the part after the last '/'. For example, a URL file
					// "/drivers/pkg.zip" gives "pkg.zip".
					String driverFileName = url.getFile();
					
					if (driverFileName.indexOf("/") != -1) {
						driverFileName = driverFileName.substring((driverFileName.lastIndexOf("/") + 1), driverFileName.length());								
					}
					// Create a destination file with the same filename, in the same directory
					File driverFile = new File(driverFileName);
					boolean status = driverFile.createNewFile();
					
					byte[] buffer = new byte[512];
					InputStream UrlInStream = url.openStream();
					FileOutputStream outStream = null;
					// outStream is nulled after a successful close. The finally block deletes the
					// file only when the copy failed, and the exception then reaches the outer
					// catch and becomes -1.
					try {
						outStream = new FileOutputStream(driverFile);
						int bytesRead = 0;
						while ((bytesRead = UrlInStream.read(buffer)) > 0) {
							outStream.write(buffer, 0, bytesRead);
						}
						outStream.close();
						outStream = null;
					} finally {
						UrlInStream.close();
						if (outStream != null) {
							outStream.close();
							driverFile.delete();
						}
					}
					System.out.print("installNetworkHBADriver() call installation routine.\n");
					// The downloaded package is left in the working directory after this call.
					int installationRet = installHbaDriver(m_Host, m_Adapter, driverFile, bSilent);
					return(installationRet);
				}
				catch (Exception e) {
					Trace.warn("installNetworkHBADriver() failed" + e.toString());
					e.printStackTrace();
					iStatus = -1;
				}
			}
			else {
				// Subsystem ID not in the registry or not enabled.
				iStatus = -4;
			}
		}
	
		return(iStatus);
	}
	
	/** Function to download and install an HBA driver */
	public int installNetworkHBADriver(ComResponse comResp,Host host,Adapter adapter, boolean bSilent) {
		// Same steps and return codes as the overload without a response handler, but it passes
		// comResp on so installHbaDriver posts a driver version request to the host agent.
		int iStatus = 0;
		m_Host = host;
		m_Adapter = adapter;
		// Query update for HBA
		
		// Get all update information from the web site
		iStatus = queryDriverUpdateWebInformation();
		if (iStatus == 0) {
			AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(),m_Adapter.getSubSystemVendorID());
			if ((adapterSubSystemID != null) && adapterSubSystemID.isEnabled()) {
				System.out.print("Entering installNetworkHBADriver() subsysId: " + m_Adapter.getSubSystemVendorID() + " " + m_Adapter.getSubSystemDeviceID() + "\n");
				String urlString = m_adapterDriverUrl;				
				System.out.print("installNetworkHBADriver() url is: " + urlString + "\n");				
				if (urlString == null) {
					int status = ProxySettings.getInstance().getStatus();
					if(status == 2) {
						return -2;
					} else {
						return -3;
					}
				}
				try {
					
					URL url = new URL(urlString);
					
					String driverFileName = url.getFile();
					
					if (driverFileName.indexOf("/") != -1) {
						driverFileName = driverFileName.substring((driverFileName.lastIndexOf("/") + 1), driverFileName.length());								
					}
					// Create a destination file with the same filename, in the same directory
					File driverFile = new File(driverFileName);
					boolean status = driverFile.createNewFile();
					
					byte[] buffer = new byte[512];
					InputStream UrlInStream = url.openStream();
					FileOutputStream outStream = null;
					try {
						outStream = new FileOutputStream(driverFile);
						int bytesRead = 0;
						while ((bytesRead = UrlInStream.read(buffer)) > 0) {
							outStream.write(buffer, 0, bytesRead);
						}
						outStream.close();
						outStream = null;
					} finally {
						UrlInStream.close();
						if (outStream != null) {
							outStream.close();
							driverFile.delete();
						}
					}
					System.out.print("installNetworkHBADriver() call installation routine.\n");
					int installationRet = installHbaDriver(comResp,m_Host, m_Adapter, driverFile, bSilent);
					// Here the downloaded package is deleted once installHbaDriver returns,
					// whether it succeeded or not.
					driverFile.delete();
					return(installationRet);
				}
				catch (Exception e) {
					Trace.warn("installNetworkHBADriver() failed" + e.toString());
					e.printStackTrace();
					iStatus = -1;
				}
			}
			else {
				iStatus = -4;
			}
		}
	
		return(iStatus);
	}

	
	/**
	 * Returns the value following a key in a text file, for example the DriverVer entry of an INF.
	 * It returns null if the file is missing or unreadable, the key is absent, or reading fails.
	 */
	public String fileGrep(String path, String look) {
        String valueString = null;

		FileInputStream fs = null;
		BufferedInputStream bfs = null;

        File file = new File(path);

		if((file.exists()) && (file.canRead())) {
			try {
				fs = new FileInputStream(file);
				bfs = new BufferedInputStream(fs);
				
				int iSize = 0;
				int iActReadSize = 0;
				int iLocation = 0;
				
				// The buffer is sized from file.length(), and the whole file is read into it
				// before searching.
				byte[] buffer = new byte[(int)file.length()];
				
				// Reads whatever available() reports until it reports 0. Each read lands after the
				// bytes already stored.
				while ((iSize = bfs.available()) > 0) {
					iActReadSize = bfs.read(buffer,iLocation,iSize);
					iLocation += iActReadSize;
				}
				
				if(bfs != null) {
					bfs.close();		
				}
				
				if(fs != null) {
					fs.close();
				}
				
				bfs = null;
				fs = null;
				
				// Bytes are decoded with the platform default charset.
				String search = new String(buffer);
				int iIndex = 0;
				// Only the exact forms "key=" and "key = " are recognised, and the first
				// occurrence is used. Other spacing around '=' is not found.
				if(((iIndex = search.indexOf(look + "=")) != -1) || ((iIndex = search.indexOf(look + " = ")) != -1)) {
					String delims 				= ",\n";
					String versionString		= search.substring(iIndex);
					String token                = null;
					StringTokenizer tokenizer   = new StringTokenizer(versionString, delims);
					token 	                    = tokenizer.nextToken(delims);
					token 	                    = tokenizer.nextToken(delims);
					valueString 				= token;
				} else {
					Trace.warn("Unable to find Sting:  " + look + " in string:  " + search + ".");
					return null;
				}
			} catch (Exception ex) {
				// A missing second token also lands here, because nextToken throws, so the result
				// is null.
				Trace.warn("Unable to process file:  " + file + ".  Exception:  " + ex.toString() + ".");
				try {
					if(bfs != null) {
						bfs.close();		
					}
					
					if(fs != null) {
						fs.close();
					}
					
					bfs = null;
					fs = null;
				}
				catch (Exception exc) {
					Trace.warn("Unable to close input streams.  Exception:  " + exc.toString() + ".");
					bfs = null;
					fs = null;
				}
				return null;
			}
		} else {
			return null;
		}	
		
        return valueString;
	}

	/**
	 * Reports whether a file contains a string, trying first the string as given and then its
	 * all-upper-case form. Returns false if the file is missing, unreadable or cannot be read.
	 */
	public boolean fileGrepExists(String abs_path, String look) {
       	boolean bFound = false;

		FileInputStream fs = null;
		BufferedInputStream bfs = null;

		File conf = new File(abs_path);

		if((conf.exists()) && (conf.canRead())) {
			try {
				fs = new FileInputStream(conf);
				bfs = new BufferedInputStream(fs);
				
				int iSize = 0;
				int iActReadSize = 0;
				int iLocation = 0;
				
				byte[] buffer = new byte[(int)conf.length()];
				
				while ((iSize = bfs.available()) > 0) {
					iActReadSize = bfs.read(buffer,iLocation,iSize);
					iLocation += iActReadSize;
				}

				if(bfs != null) {
					bfs.close();		
				}
				
				if(fs != null) {
					fs.close();
				}
				
				bfs = null;
				fs = null;
				
				String search = new String(buffer);
				if(search.indexOf(look) != -1) {
					return true;
				} else if(search.indexOf(look.toUpperCase()) != -1) {
					return true;
				} else {
					return false;				
				}
			} catch (Exception ex) {
				System.out.println("Unable to process file:  " + abs_path + ".  Exception:  " + ex.toString() + ".");
				try {
					if(bfs != null) {
						bfs.close();		
					}
					
					if(fs != null) {
						fs.close();
					}
					
					bfs = null;
					fs = null;
					
					return false;
				}
				catch (Exception exc) {
					System.out.println("Unable to close input streams.  Exception:  " + exc.toString() + ".");
					bfs = null;
					fs = null;
					
					return false;
				}
			}
		} else {
			return false;
		}		
	}
	
	/**
	 * Returns the package stored by the installHbaDriver overload without a response handler. The
	 * other overload never sets this field.
	 */
	public File getFile() { return m_File; }
	
	/**
	 * Synchronized on the shared instance, so only one package is processed at a time. Returns 0
	 * when the package passes all checks and stores it in m_File. Returns -1 for an unusable file
	 * or an exception, and -4 when unpacking or INF checks fail; in that case an error dialog is
	 * shown unless bSilent is set.
	 */
	public synchronized int installHbaDriver(Host host,Adapter adapter, File file, boolean bSilent) {
		int iStatus = 0;
		boolean b23xx					= false;
		boolean b22xx					= false;
		boolean b21xx					= false;
		boolean bfcoei					= false;
		// The extraction folder is built under user.dir. For raw host name "srv1" and a 22xx
		// adapter, it is separator + "driver_srv1_2200", and the zip name is
		// "driver_srv1_2200.zip".
		String driverPath				= System.getProperty("file.separator") + "driver_" + host.getRawHostName() + "_";
		String driverZIPName			= "driver_" + host.getRawHostName() + "_";
		// Hardware types are tested in the order 22xx, 21xx, 81xx. Any adapter matching none of
		// them is treated as 23xx.
		if(adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) != -1) {
			b22xx						= true;
			driverPath					= driverPath + "2200";
			driverZIPName				= driverZIPName + "2200.zip";
		} else if(adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) != -1) {
			b21xx						= true;
			driverPath					= driverPath + "2100";			
			driverZIPName				= driverZIPName + "2100.zip";
		} else if(adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_81xx_Full")) != -1) {
			bfcoei						= true;
			driverPath					= driverPath + "8100";			
			driverZIPName				= driverZIPName + "8100.zip";
		} else {
			b23xx						= true;
			driverPath					= driverPath + "2300";			
			driverZIPName				= driverZIPName + "2300.zip";
		}

		iStatus							= 0;
		if (iStatus == 0) {
			// A null or unreadable file is rejected before any extraction, with -1.
			if((file == null) || (!file.canRead())) { 
				Trace.warn(" Error: File " + (file == null ? null : file.getName()) + " is unreadable.");
				return -1;
			}
					
			// Files larger than MAX_DRIVER_FILE_SIZE bytes are rejected with -1.
			if (file.length() > MAX_DRIVER_FILE_SIZE) {
				Trace.warn(" Error: File " + file.getName() + " is larger than " + MAX_DRIVER_FILE_SIZE + " MB.");
				return -1;
			}
			
			boolean bDeleteWhenDone = false;
			try {			
				String fileName 		= file.getName();
				
				// The extension is the last four characters, compared case-sensitively. "pkg.ZIP"
				// is rejected, and a name shorter than four characters is rejected as well.
				if(fileName.length() < 4) {
					return -1;
				}
				
				String ext 				= fileName.substring( (fileName.length() - 4), fileName.length());
				
				if(!ext.equals(".zip") &&
					!ext.equals(".exe") &&
					!ext.equals(".inf")) {
					return -1;
				}
				
				// An INF file cannot be decompressed directly. Its parent directory is zipped into
				// driverZIPName so it can pass through the same decompress step.
				if(ext.equals(".inf")) {
					// INF file so compress it for the decompressing below
					boolean compressOk = Utilities.compress_files(driverZIPName, file.getParent(), false);
					
					if(!compressOk) {
						return -1;
					}
					
					// From here on, file is the new zip in the working directory. fileName and ext
					// still describe the original file.
					file				= new File(driverZIPName);
					bDeleteWhenDone		= true;
				}
				
				String masterVersionString = HBAConstants.getString("UNKNOWN");							
				String deviceVersionString = adapter.getDeviceDriverVersion();
				
				// Clear the driver extraction directory
				deleteDirectory(new File(System.getProperty("user.dir") + driverPath));
				
				boolean bHPSmartComponent = false;
				
				// Only an .exe whose original name starts with "cp" is run with an /extract:
				// argument into the driver folder.
				if(fileName.startsWith("cp") && ext.equals(".exe")) {
					File hpFile = new File(System.getProperty("user.dir") + driverPath);
					
					hpFile.mkdir();
					
					// HP Smartcomponent driver package so extract to the driver directory
					int iHPStatus = Utilities.run(fileName + " /extract:" + System.getProperty("user.dir") + driverPath, true);
					
					// Only exit status 1 counts as extracted. Any other status empties the folder
					// again and falls through to the normal decompress step with the same file.
					if(iHPStatus == 1) {
						bHPSmartComponent = true;
					} else {
						// Clear the driver extraction directory
						deleteDirectory(new File(System.getProperty("user.dir") + driverPath));
					}
				}
				
				int iDecompressStatus = 0;
				if(!bHPSmartComponent) {
					// A status of 0 means unpacked. -2 gets the invalid-file message and any other
					// non-zero status the decompress-failure message, and both return -4.
					if((iDecompressStatus = AdapterUtilitiesTabPanel.decompress_directory(new File(System.getProperty("user.dir") + driverPath),
					file.getAbsolutePath(), b23xx)) != 0) { 
						if(iDecompressStatus != -2) {
							if(!bSilent) {
								JOptionPane.showMessageDialog(
										MainFrame.instance(),
										HBAConstants.getString("driver_archive_descompress_failure"), 
										HBAConstants.getString("driver_update_title"),
										JOptionPane.ERROR_MESSAGE);
							}			
							return -4;
						} else {
							if(!bSilent) {
								JOptionPane.showMessageDialog(
										MainFrame.instance(),
										HBAConstants.getString("config_archive_decompress_invalid_file_selected"), 
										HBAConstants.getString("driver_update_title"),
										JOptionPane.ERROR_MESSAGE);
							}
							return -4; 
						}
					}
				}
				
				Trace.warn("Getting sys file from path:  " + System.getProperty("user.dir") + 
						driverPath + System.getProperty("file.separator") + ".");
				
				// Try to get the system drivers.
				boolean b2300 = false;
				boolean b2200 = false;
				boolean b2100 = false;
				boolean bfcoe = false;
				
				boolean bvalidversion = true;
				
				// The four candidate driver binaries that may sit directly in the extraction
				// folder.
				File f2300 = new File(System.getProperty("user.dir") +  driverPath +
						System.getProperty("file.separator") + "ql2300.sys");
				File f2200 = new File(System.getProperty("user.dir") +  driverPath +
						System.getProperty("file.separator") + "ql2200.sys");
				File f2100 = new File(System.getProperty("user.dir") +  driverPath +
						System.getProperty("file.separator") + "ql2100.sys");
				File ffcoe = new File(System.getProperty("user.dir") +  driverPath +
						System.getProperty("file.separator") + "qlfcoe.sys");
				File selectFile = null;
				
				// If none of the four exists, the package holds no usable driver and the method
				// returns -4.
				if((f2200.exists() == false) && (f2300.exists() == false) && (f2100.exists() == false) && (ffcoe.exists() == false)) {
					Trace.warn("No valid driver sys file found.");
					if(!bSilent) {
						JOptionPane.showMessageDialog(
								MainFrame.instance(),
								HBAConstants.getString("No_valid_driver_sys_file_found"), 
								HBAConstants.getString("driver_update_title"),
								JOptionPane.ERROR_MESSAGE);
					}
					
					return -4;
				} else {			
					// When exactly one candidate exists it is chosen. When several exist, the one
					// with the strictly newest modification time is chosen. On a tie no flag is
					// set, and the later checks follow the non-2300, non-FCoE branch.
					if((f2200.exists())          &&
							(f2300.exists()  == false) &&
							(f2100.exists()  == false) &&
							(ffcoe.exists()  == false)) { 	  
						b2200 = true;
						selectFile = f2200;
					}
					
					else if((f2200.exists() == false) &&
						(f2300.exists()          ) &&
						(f2100.exists() == false) &&
						(ffcoe.exists() == false)) { 	  
						b2300 = true;
						selectFile = f2300;
					}			
					else if((f2200.exists()  == false) &&
						(f2300.exists() == false) &&
						(f2100.exists()         ) &&
						(ffcoe.exists() == false)) {
						b2100 = true;
						selectFile = f2100;
					}	
					else if((f2200.exists()  == false) &&
						(f2300.exists() == false) &&
						(f2100.exists() == false) &&
						(ffcoe.exists()         )) {
						bfcoe = true;
						selectFile = ffcoe;					
					}			
					else if((f2300.lastModified() > f2200.lastModified()) &&
							(f2300.lastModified() > f2100.lastModified()) &&
							(f2300.lastModified() > ffcoe.lastModified())) { 	  
							b2300 = true;
							selectFile = f2300;
					}
					else if((f2200.lastModified() > f2300.lastModified()) &&
							(f2200.lastModified() > f2100.lastModified()) &&
							(f2200.lastModified() > ffcoe.lastModified())) { 	  
							b2200 = true;
							selectFile = f2200;					
					}
					else if((f2100.lastModified() > f2300.lastModified()) &&
							(f2100.lastModified() > f2200.lastModified()) &&
							(f2100.lastModified() > ffcoe.lastModified())) { 	  
							b2100 = true;
							selectFile = f2100;
					}
					else if((ffcoe.lastModified() > f2300.lastModified()) &&
							(ffcoe.lastModified() > f2200.lastModified()) &&
							(ffcoe.lastModified() > f2100.lastModified())) { 	  
							bfcoe = true;
							selectFile = ffcoe;					
					}
				}
				
				// Builds "&SUBSYS_" followed by the device and then the vendor ID, each as
				// lower-case hex left-padded to four digits. Device 0x12a and vendor 0x1 give
				// "&SUBSYS_012a0001". fileGrepExists also tries "&SUBSYS_012A0001". IDs needing
				// more than four hex digits are not padded or cut.
				String supportedString	= "&SUBSYS_";
				int iSSDIDLeft			= 4;
				String SSDID			= Integer.toHexString(adapter.getSubSystemDeviceID());
				int iSSVIDLeft			= 4;
				String SSVID			= Integer.toHexString(adapter.getSubSystemVendorID());
				
				iSSDIDLeft -= SSDID.length();
				iSSVIDLeft -= SSVID.length();
				
				for(int i = 0; i < iSSDIDLeft; i++) {
					SSDID		= "0" + SSDID;
				}
				
				for(int i = 0; i < iSSVIDLeft; i++) {
					SSVID		= "0" + SSVID;
				}
	
				supportedString = supportedString + SSDID + SSVID;
				
				// For an FCoE binary the subsystem string is replaced by a fixed device string,
				// which must appear in qlfcoe.inf.
				if(bfcoe) {
					supportedString = "&DEV_8001";					
					if(fileGrepExists(System.getProperty("user.dir") + driverPath + 
							System.getProperty("file.separator") + "qlfcoe.inf",
							supportedString) == false) {
						if(!bSilent) {
							JOptionPane.showMessageDialog(
									MainFrame.instance(),
									HBAConstants.getString("config_archive_decompress_invalid_file_selected"), 
									HBAConstants.getString("driver_update_title"),
									JOptionPane.ERROR_MESSAGE);
						}
						return -4;
					}										
				} else if(b2300) {
					// For a 2300 binary, finding the string in either ql2x00.inf or oemsetup.inf
					// is enough.
					if((fileGrepExists(System.getProperty("user.dir") + driverPath + 
							System.getProperty("file.separator") + "ql2x00.inf",
							supportedString) == false) &&
							(fileGrepExists(System.getProperty("user.dir") + driverPath + 
							System.getProperty("file.separator") + "oemsetup.inf",
							supportedString) == false)) {
						if(!bSilent) {
							JOptionPane.showMessageDialog(
									MainFrame.instance(),
									HBAConstants.getString("config_archive_decompress_invalid_file_selected"), 
									HBAConstants.getString("driver_update_title"),
									JOptionPane.ERROR_MESSAGE);
						}
						return -4;
					}
				} else {
					// For every other case, including ties, only oemsetup.inf is searched.
					if(fileGrepExists(System.getProperty("user.dir") + driverPath + 
							System.getProperty("file.separator") + "oemsetup.inf",
							supportedString) == false) {
						if(!bSilent) {
							JOptionPane.showMessageDialog(
									MainFrame.instance(),
									HBAConstants.getString("config_archive_decompress_invalid_file_selected"), 
									HBAConstants.getString("driver_update_title"),
									JOptionPane.ERROR_MESSAGE);
						}
						return -4;							
					}
				}
				
				// Only oemsetup.inf and then ql2x00.inf are searched, and the version found is
				// used only for the trace message below.
				String fileVersion = fileGrep(System.getProperty("user.dir") + driverPath + 
						System.getProperty("file.separator") + "oemsetup.inf", "DriverVer");
				
				if(fileVersion == null) {
					fileVersion = fileGrep(System.getProperty("user.dir") + driverPath +
						System.getProperty("file.separator") + "ql2x00.inf", "DriverVer");
				}
				
				Trace.warn("Got Version:  " + fileVersion + ".");
								
				String archCheckString 	= null;
				String archia64String 	=  ".NTia64";
				String archamd64String	=  ".NTamd64";
				
				// 64-bit Windows hosts get a required INF section suffix. 32-bit Windows hosts
				// instead reject INFs that mention either 64-bit section. Other hosts skip
				// architecture checks.
				if(host.isWindowsHost() && host.isIA64Host()) {
					archCheckString 		= archia64String;
				} else if(host.isWindowsHost() && host.isx64Host()) {
					archCheckString 		= archamd64String;
				} else if(host.isWindowsHost()) {
					// On a 32-bit Windows host, a 64-bit section in the INF for the chosen binary
					// means the package is for another architecture, and the method returns -4.
					if(bfcoe) {
						if((fileGrepExists(System.getProperty("user.dir") + driverPath
								+ System.getProperty("file.separator") + "qlfcoe.inf", 
								archia64String) == true) ||
								(fileGrepExists(System.getProperty("user.dir") + driverPath
								+ System.getProperty("file.separator") + "qlfcoe.inf", 
										archamd64String) == true)) {
							if(!bSilent) {
								JOptionPane.showMessageDialog(
										MainFrame.instance(),
										HBAConstants.getString("config_archive_decompress_invalid_file_arch_selected"), 
										HBAConstants.getString("driver_update_title"),
										JOptionPane.ERROR_MESSAGE);
							}
							return -4;
						}
					} else if(b2300) {
						if((fileGrepExists(System.getProperty("user.dir") + driverPath
								+ System.getProperty("file.separator") + "ql2x00.inf", 
								archia64String) == true) ||
								(fileGrepExists(System.getProperty("user.dir") + driverPath
								+ System.getProperty("file.separator") + "ql2x00.inf", 
										archamd64String) == true) ||
								(fileGrepExists(System.getProperty("user.dir") + driverPath
								+ System.getProperty("file.separator") + "oemsetup.inf", 
								archia64String) == true) ||
								(fileGrepExists(System.getProperty("user.dir") + driverPath
								+ System.getProperty("file.separator") + "oemsetup.inf", 
										archamd64String) == true)) {						
							if(!bSilent) {
								JOptionPane.showMessageDialog(
										MainFrame.instance(),
										HBAConstants.getString("config_archive_decompress_invalid_file_arch_selected"), 
										HBAConstants.getString("driver_update_title"),
										JOptionPane.ERROR_MESSAGE);
							}
							return -4;
						}
					} else {
						if((fileGrepExists(System.getProperty("user.dir") + driverPath
								+ System.getProperty("file.separator") + "oemsetup.inf", 
								archia64String) == true) || 
								(fileGrepExists(System.getProperty("user.dir") + driverPath
								+ System.getProperty("file.separator") + "oemsetup.inf", 
										archamd64String) == true)) {
							if(!bSilent) {
								JOptionPane.showMessageDialog(
										MainFrame.instance(),
										HBAConstants.getString("config_archive_decompress_invalid_file_arch_selected"), 
										HBAConstants.getString("driver_update_title"),
										JOptionPane.ERROR_MESSAGE);
							}
							return -4;
						}
					}
				}
				 
				// Reached by non-64-bit hosts that passed the checks above, which counts as
				// success.
				if(archCheckString == null) {
					m_File 				= file;
					return 0;
				}
				
				// 64-bit hosts need the architecture section in the same INF file or files that
				// the subsystem check used for the chosen binary kind.
				if(!bfcoe) {
					if(!b2300) {
						if(fileGrepExists(System.getProperty("user.dir") + driverPath +
								System.getProperty("file.separator") + "oemsetup.inf",
								archCheckString) == true) {
							m_File 				= file;
							return 0;
						} else {
							if(!bSilent) {
								JOptionPane.showMessageDialog(
										MainFrame.instance(),
										HBAConstants.getString("config_archive_decompress_invalid_file_selected"), 
										HBAConstants.getString("driver_update_title"),
										JOptionPane.ERROR_MESSAGE);							
							}
							return -4;
						}
					} else {			
						if((fileGrepExists(System.getProperty("user.dir") + driverPath +
								System.getProperty("file.separator") + "ql2x00.inf",
								archCheckString) == true) ||
								(fileGrepExists(System.getProperty("user.dir") + driverPath +
								System.getProperty("file.separator") + "oemsetup.inf",
								archCheckString) == true)) {
							m_File 				= file;
							return 0;
						} else {
							if(!bSilent) {
								JOptionPane.showMessageDialog(
										MainFrame.instance(),
										HBAConstants.getString("config_archive_decompress_invalid_file_selected"), 
										HBAConstants.getString("driver_update_title"),
										JOptionPane.ERROR_MESSAGE);
							}
							return -4;
						}
					}
				} else {
					if(fileGrepExists(System.getProperty("user.dir") + driverPath +
							System.getProperty("file.separator") + "qlfcoe.inf",
							archCheckString) == true) {
						m_File 				= file;
						return 0;
					} else {
						if(!bSilent) {
							JOptionPane.showMessageDialog(
									MainFrame.instance(),
									HBAConstants.getString("config_archive_decompress_invalid_file_selected"), 
									HBAConstants.getString("driver_update_title"),
									JOptionPane.ERROR_MESSAGE);
						}
						
						return -4;
					}
				}
			}
			catch (Exception e) {
				// Any exception after the size check gives -1, and m_File is still set to the
				// current file below.
				e.printStackTrace();
				iStatus = -1;
			}
		}
		else {
			iStatus = -1;
		}
		// Reached only through the catch block, since every path through the try returns.
		m_File = file;
		return(iStatus);
	}

	/**
	 * Runs the same checks as the overload without a response handler, but on success it does not
	 * set m_File. It reads the chosen .sys file into a chain of data blocks and posts a driver
	 * version request to the host's communication object, carrying comResp. Returns 0 once posted,
	 * -4 for a failed check or a failed request build, and -1 for other exceptions.
	 */
	public synchronized int installHbaDriver(ComResponse comResp,Host host,Adapter adapter, File file, boolean bSilent) {
		int iStatus = 0;
		boolean b23xx					= false;
		boolean b22xx					= false;
		boolean b21xx					= false;
		boolean bfcoei					= false;
		String driverPath				= System.getProperty("file.separator") + "driver_" + host.getRawHostName() + "_";
		String driverZIPName			= "driver_" + host.getRawHostName() + "_";
		if(adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) != -1) {
			b22xx						= true;
			driverPath					= driverPath + "2200";
			driverZIPName				= driverZIPName + "2200.zip";
		} else if(adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) != -1) {
			b21xx						= true;
			driverPath					= driverPath + "2100";			
			driverZIPName				= driverZIPName + "2100.zip";
		} else if(adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_81xx_Full")) != -1) {
			bfcoei						= true;
			driverPath					= driverPath + "8100";			
			driverZIPName				= driverZIPName + "8100.zip";
		} else {
			b23xx						= true;
			driverPath					= driverPath + "2300";			
			driverZIPName				= driverZIPName + "2300.zip";
		}

		iStatus							= 0;
		if (iStatus == 0) {
			if((file == null) || (!file.canRead())) { 
				Trace.warn(" Error: File " + (file == null ? null : file.getName()) + " is unreadable.");
				return -1;
			}
					
			if (file.length() > MAX_DRIVER_FILE_SIZE) {
				Trace.warn(" Error: File " + file.getName() + " is larger than " + MAX_DRIVER_FILE_SIZE + " MB.");
				return -1;
			}
			
			boolean bDeleteWhenDone = false;
			try {			
				String fileName 		= file.getName();
				
				if(fileName.length() < 4) {
					return -1;
				}
				
				String ext 				= fileName.substring( (fileName.length() - 4), fileName.length());
				
				if(!ext.equals(".zip") &&
					!ext.equals(".exe") &&
					!ext.equals(".inf")) {
					return -1;
				}
				
				// As in the other overload, an INF is zipped with its directory so it can go
				// through the decompress step.
				if(ext.equals(".inf")) {
					// INF file so compress it for the decompressing below
					boolean compressOk = Utilities.compress_files(driverZIPName, file.getParent(), false);
					
					if(!compressOk) {
						return -1;
					}
					
					file				= new File(driverZIPName);
					bDeleteWhenDone		= true;
				}
				
				String masterVersionString = HBAConstants.getString("UNKNOWN");							
				String deviceVersionString = adapter.getDeviceDriverVersion();
				
				// Clear the driver extraction directory
				deleteDirectory(new File(System.getProperty("user.dir") + driverPath));
				
				boolean bHPSmartComponent = false;
				
				// This overload runs the package by its absolute path, so it does not depend on
				// the working directory holding it.
				if(fileName.startsWith("cp") && ext.equals(".exe")) {
					File hpFile = new File(System.getProperty("user.dir") + driverPath);
					
					hpFile.mkdir();
					
					// HP Smartcomponent driver package so extract to the driver directory
					int iHPStatus = Utilities.run(file.getAbsolutePath() + " /extract:" + System.getProperty("user.dir") + driverPath, true);
					
					if(iHPStatus == 1) {
						bHPSmartComponent = true;
					} else {
						// Clear the driver extraction directory
						deleteDirectory(new File(System.getProperty("user.dir") + driverPath));
					}
				}
				
				int iDecompressStatus = 0;
				if(!bHPSmartComponent) {
					if((iDecompressStatus = AdapterUtilitiesTabPanel.decompress_directory(new File(System.getProperty("user.dir") + driverPath),
					file.getAbsolutePath(), b23xx)) != 0) { 
						if(iDecompressStatus != -2) {
							if(!bSilent) {
								JOptionPane.showMessageDialog(
										MainFrame.instance(),
										HBAConstants.getString("driver_archive_descompress_failure"), 
										HBAConstants.getString("driver_update_title"),
										JOptionPane.ERROR_MESSAGE);
							}			
							return -4;
						} else {
							if(!bSilent) {
								JOptionPane.showMessageDialog(
										MainFrame.instance(),
										HBAConstants.getString("config_archive_decompress_invalid_file_selected"), 
										HBAConstants.getString("driver_update_title"),
										JOptionPane.ERROR_MESSAGE);
							}
							return -4; 
						}
					}
				}
				
				Trace.warn("Getting sys file from path:  " + System.getProperty("user.dir") + 
						driverPath + System.getProperty("file.separator") + ".");
				
				// Try to get the system drivers.
				boolean b2300 = false;
				boolean b2200 = false;
				boolean b2100 = false;
				boolean bfcoe = false;
				
				boolean bvalidversion = true;
				
				File f2300 = new File(System.getProperty("user.dir") +  driverPath +
						System.getProperty("file.separator") + "ql2300.sys");
				File f2200 = new File(System.getProperty("user.dir") +  driverPath +
						System.getProperty("file.separator") + "ql2200.sys");
				File f2100 = new File(System.getProperty("user.dir") +  driverPath +
						System.getProperty("file.separator") + "ql2100.sys");
				File ffcoe = new File(System.getProperty("user.dir") +  driverPath +
						System.getProperty("file.separator") + "qlfcoe.sys");
				File selectFile = null;
				
				if((f2200.exists() == false) && (f2300.exists() == false) && (f2100.exists() == false) && (ffcoe.exists() == false)) {
					Trace.warn("No valid driver sys file found.");
					if(!bSilent) {
						JOptionPane.showMessageDialog(
								MainFrame.instance(),
								HBAConstants.getString("No_valid_driver_sys_file_found"), 
								HBAConstants.getString("driver_update_title"),
								JOptionPane.ERROR_MESSAGE);
					}
					
					return -4;
				} else {			
					if((f2200.exists())          &&
							(f2300.exists()  == false) &&
							(f2100.exists()  == false) &&
							(ffcoe.exists()  == false)) { 	  
						b2200 = true;
						selectFile = f2200;
					}
					
					else if((f2200.exists() == false) &&
						(f2300.exists()          ) &&
						(f2100.exists() == false) &&
						(ffcoe.exists() == false)) { 	  
						b2300 = true;
						selectFile = f2300;
					}			
					else if((f2200.exists()  == false) &&
						(f2300.exists() == false) &&
						(f2100.exists()         ) &&
						(ffcoe.exists() == false)) {
						b2100 = true;
						selectFile = f2100;
					}	
					else if((f2200.exists()  == false) &&
						(f2300.exists() == false) &&
						(f2100.exists() == false) &&
						(ffcoe.exists()         )) {
						bfcoe = true;
						selectFile = ffcoe;					
					}			
					else if((f2300.lastModified() > f2200.lastModified()) &&
							(f2300.lastModified() > f2100.lastModified()) &&
							(f2300.lastModified() > ffcoe.lastModified())) { 	  
							b2300 = true;
							selectFile = f2300;
					}
					else if((f2200.lastModified() > f2300.lastModified()) &&
							(f2200.lastModified() > f2100.lastModified()) &&
							(f2200.lastModified() > ffcoe.lastModified())) { 	  
							b2200 = true;
							selectFile = f2200;					
					}
					else if((f2100.lastModified() > f2300.lastModified()) &&
							(f2100.lastModified() > f2200.lastModified()) &&
							(f2100.lastModified() > ffcoe.lastModified())) { 	  
							b2100 = true;
							selectFile = f2100;
					}
					else if((ffcoe.lastModified() > f2300.lastModified()) &&
							(ffcoe.lastModified() > f2200.lastModified()) &&
							(ffcoe.lastModified() > f2100.lastModified())) { 	  
							bfcoe = true;
							selectFile = ffcoe;					
					}
				}
				
				String supportedString	= "&SUBSYS_";
				int iSSDIDLeft			= 4;
				String SSDID			= Integer.toHexString(adapter.getSubSystemDeviceID());
				int iSSVIDLeft			= 4;
				String SSVID			= Integer.toHexString(adapter.getSubSystemVendorID());
				
				iSSDIDLeft -= SSDID.length();
				iSSVIDLeft -= SSVID.length();
				
				for(int i = 0; i < iSSDIDLeft; i++) {
					SSDID		= "0" + SSDID;
				}
				
				for(int i = 0; i < iSSVIDLeft; i++) {
					SSVID		= "0" + SSVID;
				}
	
				supportedString = supportedString + SSDID + SSVID;
				
				if(bfcoe) {
					supportedString = "&DEV_8001";					
					if(fileGrepExists(System.getProperty("user.dir") + driverPath + 
							System.getProperty("file.separator") + "qlfcoe.inf",
							supportedString) == false) {
						if(!bSilent) {
							JOptionPane.showMessageDialog(
									MainFrame.instance(),
									HBAConstants.getString("config_archive_decompress_invalid_file_selected"), 
									HBAConstants.getString("driver_update_title"),
									JOptionPane.ERROR_MESSAGE);
						}
						return -4;
					}										
				} else if(b2300) {
					if((fileGrepExists(System.getProperty("user.dir") + driverPath + 
							System.getProperty("file.separator") + "ql2x00.inf",
							supportedString) == false) &&
							(fileGrepExists(System.getProperty("user.dir") + driverPath + 
							System.getProperty("file.separator") + "oemsetup.inf",
							supportedString) == false)) {
						if(!bSilent) {
							JOptionPane.showMessageDialog(
									MainFrame.instance(),
									HBAConstants.getString("config_archive_decompress_invalid_file_selected"), 
									HBAConstants.getString("driver_update_title"),
									JOptionPane.ERROR_MESSAGE);
						}
						return -4;
					}
				} else {
					if(fileGrepExists(System.getProperty("user.dir") + driverPath + 
							System.getProperty("file.separator") + "oemsetup.inf",
							supportedString) == false) {
						if(!bSilent) {
							JOptionPane.showMessageDialog(
									MainFrame.instance(),
									HBAConstants.getString("config_archive_decompress_invalid_file_selected"), 
									HBAConstants.getString("driver_update_title"),
									JOptionPane.ERROR_MESSAGE);
						}
						return -4;							
					}
				}
				
				String fileVersion = fileGrep(System.getProperty("user.dir") + driverPath + 
						System.getProperty("file.separator") + "oemsetup.inf", "DriverVer");
				
				if(fileVersion == null) {
					fileVersion = fileGrep(System.getProperty("user.dir") + driverPath +
						System.getProperty("file.separator") + "ql2x00.inf", "DriverVer");
				}
				
				// This overload also tries qlfcoe.inf. The version is still only traced.
				if(fileVersion == null) {
					fileVersion = fileGrep(System.getProperty("user.dir") + driverPath +
						System.getProperty("file.separator") + "qlfcoe.inf", "DriverVer");
				}
				
				Trace.warn("Got Version:  " + fileVersion + ".");
								
				String archCheckString 	= null;
				String archia64String 	=  ".NTia64";
				String archamd64String	=  ".NTamd64";
				
				if(host.isWindowsHost() && host.isIA64Host()) {
					archCheckString 		= archia64String;
				} else if(host.isWindowsHost() && host.isx64Host()) {
					archCheckString 		= archamd64String;
				} else if(host.isWindowsHost()) {
					if(bfcoe) {
						if((fileGrepExists(System.getProperty("user.dir") + driverPath
								+ System.getProperty("file.separator") + "qlfcoe.inf", 
								archia64String) == true) ||
								(fileGrepExists(System.getProperty("user.dir") + driverPath
								+ System.getProperty("file.separator") + "qlfcoe.inf", 
										archamd64String) == true)) {
							if(!bSilent) {
								JOptionPane.showMessageDialog(
										MainFrame.instance(),
										HBAConstants.getString("config_archive_decompress_invalid_file_arch_selected"), 
										HBAConstants.getString("driver_update_title"),
										JOptionPane.ERROR_MESSAGE);
							}
							return -4;
						}
					} else if(b2300) {
						if((fileGrepExists(System.getProperty("user.dir") + driverPath
								+ System.getProperty("file.separator") + "ql2x00.inf", 
								archia64String) == true) ||
								(fileGrepExists(System.getProperty("user.dir") + driverPath
								+ System.getProperty("file.separator") + "ql2x00.inf", 
										archamd64String) == true) ||
								(fileGrepExists(System.getProperty("user.dir") + driverPath
								+ System.getProperty("file.separator") + "oemsetup.inf", 
								archia64String) == true) ||
								(fileGrepExists(System.getProperty("user.dir") + driverPath
								+ System.getProperty("file.separator") + "oemsetup.inf", 
										archamd64String) == true)) {						
							if(!bSilent) {
								JOptionPane.showMessageDialog(
										MainFrame.instance(),
										HBAConstants.getString("config_archive_decompress_invalid_file_arch_selected"), 
										HBAConstants.getString("driver_update_title"),
										JOptionPane.ERROR_MESSAGE);
							}
							return -4;
						}
					} else {
						if((fileGrepExists(System.getProperty("user.dir") + driverPath
								+ System.getProperty("file.separator") + "oemsetup.inf", 
								archia64String) == true) || 
								(fileGrepExists(System.getProperty("user.dir") + driverPath
								+ System.getProperty("file.separator") + "oemsetup.inf", 
										archamd64String) == true)) {
							if(!bSilent) {
								JOptionPane.showMessageDialog(
										MainFrame.instance(),
										HBAConstants.getString("config_archive_decompress_invalid_file_arch_selected"), 
										HBAConstants.getString("driver_update_title"),
										JOptionPane.ERROR_MESSAGE);
							}
							return -4;
						}
					}
				}
				 
				// Architecture checks run only for 64-bit Windows hosts. Otherwise the flow goes
				// straight to building the request.
				if(archCheckString != null) {
					if(bfcoe) {
						if(fileGrepExists(System.getProperty("user.dir") + driverPath +
								System.getProperty("file.separator") + "qlfcoe.inf",
								archCheckString) == false) {
							if(!bSilent) {
								JOptionPane.showMessageDialog(
										MainFrame.instance(),
										HBAConstants.getString("config_archive_decompress_invalid_file_selected"), 
										HBAConstants.getString("driver_update_title"),
										JOptionPane.ERROR_MESSAGE);							
							}
							return -4;
						}
					} else if(b2300) {			
						if((fileGrepExists(System.getProperty("user.dir") + driverPath +
								System.getProperty("file.separator") + "ql2x00.inf",
								archCheckString) == false) &&
								(fileGrepExists(System.getProperty("user.dir") + driverPath +
								System.getProperty("file.separator") + "oemsetup.inf",
								archCheckString) == false)) {
							if(!bSilent) {
								JOptionPane.showMessageDialog(
										MainFrame.instance(),
										HBAConstants.getString("config_archive_decompress_invalid_file_selected"), 
										HBAConstants.getString("driver_update_title"),
										JOptionPane.ERROR_MESSAGE);
							}
							return -4;
						}
					} else {
						if(fileGrepExists(System.getProperty("user.dir") + driverPath +
								System.getProperty("file.separator") + "oemsetup.inf",
								archCheckString) == false) {
							if(!bSilent) {
								JOptionPane.showMessageDialog(
										MainFrame.instance(),
										HBAConstants.getString("config_archive_decompress_invalid_file_selected"), 
										HBAConstants.getString("driver_update_title"),
										JOptionPane.ERROR_MESSAGE);
							}
							
							return -4;
						}
					}
				}
					// The agent version decides between the newer request, with 64 KiB blocks, and
					// the older one, with 512-byte blocks.
					boolean bV2RequestSupported = SupportedAgentVersions.checkDriverVersionAgentVersion(host);
					if(bV2RequestSupported)
					{
						DriverVersionRequest_V2 request = new DriverVersionRequest_V2();
						// The name is copied char by char into the fixed request array. A name
						// longer than the array throws.
						for ( int i = 0; i < selectFile.getName().toCharArray().length; i++ ) {
							request.acDriverName[i] = selectFile.getName().toCharArray()[i];
						}

						// Total byte count of the .sys file. The int cast is within range, since
						// the whole package was already limited to about 2 MB.
						request.iSize		= (int)selectFile.length();

						try {
							FileInputStream is = new FileInputStream(selectFile);
							int iOffset = 0;
							DriverData_V2 data = new DriverData_V2();
							request.DriverData = data;
							DriverData_V2 prelist = request.DriverData;
							
							// Each node receives one read of up to 65,536 bytes. A 150,000-byte
							// file gives blocks of 65,536, 65,536 and 18,928 bytes, and each iSize
							// records what that read returned.
							while(is.available() > 0) {
								int iSysReadSize = 0;
								iSysReadSize = is.read(data.data, 0, 64 * 1024);
								data.iSize = iSysReadSize;
								iOffset += iSysReadSize;
								
								Trace.traceAt(Trace.LEVEL_LOW, "Read " + iOffset + " bytes.");
								
								// A new node is linked only while bytes remain, so the chain never
								// ends in an empty block.
								if(is.available() > 0) {
									data = new DriverData_V2();
									prelist.next = data;
									prelist = prelist.next;
								}
							}
							
							is.close();
							// The adapter number goes into the reserved field so the agent can
							// identify which adapter the request is for.
							request.iReserved = adapter.getAdapterNumber();
							// Post the driver version request to the agent
							Com com = new Com(comResp, 60, 3, request);
							com.setContextObject(adapter);
							host.getCOM().postRequest(com);
							
							// The zip made from an INF is removed now, with deleteOnExit as a
							// fallback if deletion fails.
							if(bDeleteWhenDone && file != null) {
								file.delete();
								file.deleteOnExit();
							}
							// 0 here means the request was posted. Installation on the host has
							// not been confirmed yet.
							return iStatus;
						} catch(Exception ex) {
							// A failure while reading the file or posting the request gives -4,
							// with a dialog unless bSilent is set.
							Trace.warn("Unable to get the driver version from the sys file.");
							if(!bSilent) {
								JOptionPane.showMessageDialog(
										MainFrame.instance(),
										HBAConstants.getString("Unable_to_get_the_driver_version_from_the_sys_file"), 
										HBAConstants.getString("driver_update_title"),
										JOptionPane.ERROR_MESSAGE);							
							}
						}
						
						return -4;
					}
					// ==============================================================
					// Fall back to the original request when the agent does not
					// support the V2 driver version request.
					// ==============================================================
					DriverVersionRequest request = new DriverVersionRequest();
					for ( int i = 0; i < selectFile.getName().toCharArray().length; i++ ) {
						request.acDriverName[i] = selectFile.getName().toCharArray()[i];
					}

					request.iSize		= (int)selectFile.length();

					try {
						FileInputStream is = new FileInputStream(selectFile);
						int iOffset = 0;
						DriverData data = new DriverData();
						request.DriverData = data;
						DriverData prelist = request.DriverData;
						
						while(is.available() > 0) {
							int iSysReadSize = 0;
							iSysReadSize = is.read(data.data, 0, 512);
							data.iSize = iSysReadSize;
							iOffset += iSysReadSize;
							
							Trace.traceAt(Trace.LEVEL_LOW, "Read " + iOffset + " bytes.");
							
							if(is.available() > 0) {
								data = new DriverData();
								prelist.next = data;
								prelist = prelist.next;
							}
						}
						
						is.close();
						request.iReserved = adapter.getAdapterNumber();
						// Post the driver version request to the agent
						Com com = new Com(comResp, 44, 3, request);
						com.setContextObject(adapter);
						host.getCOM().postRequest(com);
						
						if(bDeleteWhenDone && file != null) {
							file.delete();
							file.deleteOnExit();
						}
						return iStatus;
					} catch(Exception ex) {
						Trace.warn("Unable to get the driver version from the sys file.");
						if(!bSilent) {
							JOptionPane.showMessageDialog(
									MainFrame.instance(),
									HBAConstants.getString("Unable_to_get_the_driver_version_from_the_sys_file"), 
									HBAConstants.getString("driver_update_title"),
									JOptionPane.ERROR_MESSAGE);							
						}
					}
					
					return -4;
			}
			catch (Exception e) {
				// An exception outside the inner request try, for example during unpacking or INF
				// checks, gives -1.
				e.printStackTrace();
				iStatus = -1;
			}
		}
		else {
			iStatus = -1;
		}
		return(iStatus);
	}

	
	/**
	 * Empties a directory tree: files are deleted at once, and every file and directory is also
	 * registered with deleteOnExit. Directories are never deleted immediately, so the emptied tree
	 * stays until the JVM exits.
	 */
	public static void deleteDirectory(File f)
    {
        // Deletion at exit runs in reverse order of registration, so f goes first and is removed last.
        f.deleteOnExit();
        File[] f2 = null;

        if (f.isDirectory())
        {
            // Subdirectories are handled by recursion before this level's own exit registration
            // completes.
            f2 = f.listFiles();

            for (int i = 0; i < f2.length; i++)
            {
                if (f2[i].isDirectory())
                {
                    Trace.traceAt(Trace.LEVEL_LOW, f2[i].getPath());

                    deleteDirectory(f2[i]);
                }
                else
                {
                    try
                    {
                        // Immediate deletion is tried first. Registering for exit deletion
                        // afterwards covers files that could not be removed now.
                        f2[i].delete();
                        f2[i].deleteOnExit();
                        Trace.traceAt(Trace.LEVEL_LOW, "deleting..." + f2[i].getName());
                    }
                    catch(SecurityException e)
                    {
                        Trace.traceAt(Trace.LEVEL_LOW, "Cannot delete " + f2[i].getAbsolutePath());
                        Trace.traceAt(Trace.LEVEL_LOW,"Check file permissions");
                        // A SecurityException stops processing the remaining entries of this
                        // directory. Other exceptions skip just the current entry.
                        break;
                    }
                    catch( Exception e2 )
                    {
                        Trace.traceAt(Trace.LEVEL_LOW,"Exception Encountered..");
                        Trace.traceAt(Trace.LEVEL_LOW,"Skipping " + f2[i].getAbsolutePath());
                    }
                }
            }
        }
        f.deleteOnExit();
        Trace.traceAt(Trace.LEVEL_LOW, "deleting..." + f.getName());
    }

    /**
     * Convenience wrapper that builds a File from a path string and passes it to deleteDirectory.
     */
    public void DelDir(String s)
    {
        File f = new File(s);
        Trace.traceAt(Trace.LEVEL_LOW, f.getPath());

        DriverUpdate.deleteDirectory(f);
    }
	
}

/*
 * Runs a Swing-driven driver update for the selected HBA. startDriverUpdateProcess lets the user
 * pick a driver file, turns it into a zip or reuses it, and after a security prompt calls
 * beginCheckHbaDriver. That method unpacks the zip under user.dir/iscsi_driver and queues a
 * GetDriverVersionOperation with this panel as its listener. When the operation completes,
 * operationComplete passes the reported version to finishCheckHbaDriver, which asks the user to
 * confirm and then either queues an UpdateDriverOperation or deletes the unpacked files. The
 * fields m_ZipFileName, m_UserZip, m_HBA and m_DriverVersion carry state across these steps, so
 * startDriverUpdateProcess must set them before the asynchronous callback reads them.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.qms.iscsi.model.SuperHBA;
import com.rennemex.qms.iscsi.ops.GetDriverVersionOperation;
import com.rennemex.qms.iscsi.ops.Operation;
import com.rennemex.qms.iscsi.ops.OperationEvent;
import com.rennemex.qms.iscsi.ops.OperationListener;
import com.rennemex.qms.iscsi.ops.UpdateDriverOperation;
import com.rennemex.qms.iscsi.rpc.DriverVersionRequest;
import com.rennemex.ui.ExtensionFilter;
import com.rennemex.qms.iscsi.util.IUtils;
import com.rennemex.util.Trace;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

public class UpdateDriver extends JPanel implements OperationListener {
	/**
	 * Primary HBA of the selected super HBA; it is set at the start, read again after the file
	 * checks, and passed to both queued operations.
	 */
	private HBA m_HBA = null;	
	private SuperHBA m_SuperHBA = null;
	/**
	 * Version reported by the last GetDriverVersionOperation: empty before any lookup and null
	 * after a failed one. Each new lookup is also handed this value.
	 */
	private String m_DriverVersion = new String();
	/**
	 * Archive to unpack and send: either the chosen .zip or .exe path, or
	 * COMPRESSED_DRIVER_FILENAME packed from the folder of the chosen .inf.
	 */
	private String m_ZipFileName;
	/**
	 * True when m_ZipFileName is the user's own .zip or .exe rather than an archive packed here;
	 * UpdateDriverOperation receives it.
	 */
	private boolean m_UserZip;

	/**
	 * Substrings that getOSNamePrefix matches against the host's OS type text.
	 */
	static final String MS_WIN_NT = "Microsoft Windows NT";
	static final String MS_WIN_2K = "Microsoft Windows 2000";
	static final String MS_WIN_XP = "Microsoft Windows XP";
	static final String MS_WIN_2K3 = "Microsoft Windows Server 2003";
	
	
	/**
	 * Default archive name, read from the extension strings with a built-in fallback; it is used
	 * when an .inf is picked and its folder is packed.
	 */
	public static final String COMPRESSED_DRIVER_FILENAME = 
			iSCSIConstants.getExtString("iscsi.downloadpane.driver_update." +
										"compressedFile", "iscsi_driver.zip");

	/**
	 * The extension strings have no fallbacks; they feed both the chooser filter and the endsWith
	 * checks that decide whether to pack.
	 */
	private static final String LOWER_INF_EXT = 
			iSCSIConstants.getExtString("iscsi.downloadpane.driver_update._inf");
	
	private static final String UPPER_INF_EXT = 
			iSCSIConstants.getExtString("iscsi.downloadpane.driver_update.upper_inf");
	
	private static final String LOWER_ZIP_EXT = 
			iSCSIConstants.getExtString("iscsi.downloadpane.driver_update._zip");
	
	private static final String UPPER_ZIP_EXT = 
			iSCSIConstants.getExtString("iscsi.downloadpane.driver_update.upper_zip");
	
	private static final String LOWER_EXE_EXT = 
			iSCSIConstants.getExtString("iscsi.downloadpane.driver_update._exe");
	
	private static final String UPPER_EXE_EXT = 
			iSCSIConstants.getExtString("iscsi.downloadpane.driver_update.upper_exe");	

	public UpdateDriver() { }

	/**
	 * Shows modal dialogs on the caller's thread and returns once the version lookup is queued,
	 * not when the update finishes.
	 */
	public void startDriverUpdateProcess() {
		String HardwareType = "";
		JFileChooser chooser = new JFileChooser(IscsiTreeControl.instance().
				getPreferences().getDriverDownloadDir());
		
		FileFilter[] fileFilters = null;
		
		String[] extensionList = null;
		String extensionDescription = "";
		
		SuperHBA thisSuperHBA = IscsiTreeControl.instance().getIscsiWindow().
									getSelectedSuperHBAinPath();
		if (thisSuperHBA != null)
			m_HBA = thisSuperHBA.getPrimaryHBA();
		
		FullHost thisHost = IscsiTreeControl.instance().getIscsiWindow().
							getSelectedFullHost();
		// Active interface 0 offers only .inf and .zip files; any other value, or no selected
		// host, also offers .exe.
		if(thisHost != null && thisHost.getActiveInterface() == 0) {					
			extensionList = new String[] {	LOWER_INF_EXT,
											UPPER_INF_EXT,
											LOWER_ZIP_EXT, 
											UPPER_ZIP_EXT };
			extensionDescription = iSCSIConstants.getExtString(
					"iscsi.downloadpane.driver_update.Rennemex_Driver_Setup_File.local");
		} else {
			extensionList = new String[] {	LOWER_INF_EXT,
											UPPER_INF_EXT,
											LOWER_ZIP_EXT, 
											UPPER_ZIP_EXT,
											LOWER_EXE_EXT,
											UPPER_EXE_EXT };
			
			extensionDescription = iSCSIConstants.getExtString(
					"iscsi.downloadpane.driver_update.Rennemex_Driver_Setup_File");					
		}
		
		fileFilters = new FileFilter[] {
				new ExtensionFilter(extensionDescription, extensionList)
		};
		
		// resetChoosableFileFilters leaves only the accept-all filter, so the user can still
		// switch away from the driver filter set as default below.
		chooser.resetChoosableFileFilters();
		
		for (int i = 0; i < fileFilters.length; ++i)
			chooser.addChoosableFileFilter(fileFilters[i]);
		
		chooser.setFileFilter(fileFilters[0]);
		chooser.setMultiSelectionEnabled(false);
		
		int result = chooser.showOpenDialog(this);
		
		if (result == JFileChooser.APPROVE_OPTION) {
			File file =  null;
			System.out.println(iSCSIConstants.getExtString("iscsi.downloadpane." +
					"driver_update.getSelectedFile") + 
					chooser.getSelectedFile());
			try 
			{
				file = chooser.getSelectedFile();				
				String path = file.getAbsolutePath();
				// The stored preference is the file's full path, and the next chooser opens at
				// that location.
				IscsiTreeControl.instance().getPreferences().setDriverDownloadDir(path);
				
				System.out.println("The INF or ZIP File Size is: " + file.length()); 
				
				// An unreadable file ends the process here; only this branch fills HardwareType
				// for the dialog title.
				if(!file.canRead()) {
					Trace.warn(" Error: File " + file.getName() +
								" is unreadable.");
					
					if (m_HBA != null)
						HardwareType = m_HBA.getBoardModel();
					
					JOptionPane.showMessageDialog(IscsiTreeControl.instance().getMainWindow(),
							iSCSIConstants.getExtString("iscsi.downloadpane." +
									"driver_update.invalid_driver_file_name_part_one") 
							+ file.getName() 
							+ iSCSIConstants.getExtString("iscsi.downloadpane." +
							"driver_update.invalid_driver_file_name_part_two"),
							iSCSIConstants.getExtString("iscsi.downloadpane." +
							"driver_update.invalid_driver_file_name_part_title") 
							+ HardwareType,
							JOptionPane.ERROR_MESSAGE);
				} else {
					// m_UserZip and m_ZipFileName are reset on each run so an earlier pick cannot
					// carry into this one.
					m_UserZip = false;
					
					System.out.println("The path is: " + file.getParent()); 
					
					m_ZipFileName = new String(COMPRESSED_DRIVER_FILENAME);
					
					// A file whose name ends in none of the zip or exe extensions causes its whole
					// parent folder to be packed; for example, picking setup.inf packs every file
					// beside it into COMPRESSED_DRIVER_FILENAME. A .zip or .exe is used as it is.
					if (!file.getName().endsWith(LOWER_ZIP_EXT) &&
							!file.getName().endsWith(UPPER_ZIP_EXT) && 
							!file.getName().endsWith(LOWER_EXE_EXT) &&
							!file.getName().endsWith(UPPER_EXE_EXT)) {
						IUtils.compressDirectory(new File(file.getParent()),
								m_ZipFileName);
						
					} else {
						m_ZipFileName = file.getAbsolutePath();
						m_UserZip = true;
					}														
					
					Trace.traceAt(Trace.LEVEL_COM,"\nPath=" + file.getParent() + "\nFilename=" + m_ZipFileName);
					
					// m_HBA is read again from the current selection, so it becomes null when no
					// super HBA is selected now, even if one was set at the start.
					if (IscsiTreeControl.instance().getIscsiWindow().
							getSelectedSuperHBAinPath() != null)
						m_HBA = IscsiTreeControl.instance().getIscsiWindow().getSelectedSuperHBAinPath().getPrimaryHBA();
					else
						m_HBA = null;

					FullHost rhost = thisHost;

					// A true result takes the cancel branch and shows the password-cancel message
					// instead of checking the driver.
					boolean passwordCancel = IscsiTreeControl.instance().
												getIscsiWindow().setSecurityPrompting(rhost);
				
					if (! passwordCancel) { 							
						// A nonzero result means decompression failed and that method has already
						// shown its own dialog, so the user sees two. HardwareType is still empty
						// here, so the title carries no model.
						if (beginCheckHbaDriver(rhost) != 0)
						{
							JOptionPane.showMessageDialog(IscsiTreeControl.
									instance().getMainWindow(),
									iSCSIConstants.getExtString("iscsi.downloadpane." +
											"driver_update.invalid_driver_file_name_part_one") 
										+ file.getName() 
										+ iSCSIConstants.getExtString("iscsi.downloadpane." +
											"driver_update.invalid_driver_file_name_part_two"),
									iSCSIConstants.getExtString("iscsi.downloadpane." +
											"driver_update.invalid_driver_file_name_part_title") 
										+ HardwareType,
									JOptionPane.ERROR_MESSAGE);						
						}
					} else {
						IscsiTreeControl.instance().getIscsiWindow().
							displayPasswordCancelOrLocalBadMessage(rhost);
					}										
				}
			} catch (Exception e) {
				// Any exception in this block is only logged; the user sees no dialog.
				Trace.warn("Error Updating driver: " + e.getMessage());
				e.printStackTrace();
			}			
		}				
	}
	
	/**
	 * Reads a whole text file into memory and returns the value after the first "look=" entry, or
	 * failing that the first "look = " entry. It returns null when the file is missing or
	 * unreadable, the key is absent, or reading fails.
	 */
	public String fileGrep(String path, String look)
	{
		String valueString = null;
		
		FileInputStream fs = null;
		BufferedInputStream bfs = null;
		File file = new File(path);
		
		if (file.exists() && file.canRead())
		{		
			try {												
				fs = new FileInputStream(file);
				bfs = new BufferedInputStream(fs);
			
				int iSize = 0;
				int iLocation = 0;
				// The buffer is sized from file.length(), and the loop below fills it at
				// increasing offsets until available() reports nothing left.
				byte[] buffer = new byte[(int) file.length()];
					
				while((iSize = bfs.available()) > 0)
				{
					bfs.read(buffer, iLocation, iSize);
					iLocation += iSize;
				}
								
				if (bfs != null)
					bfs.close();
				if (fs != null)
					fs.close();
			
				bfs = null;
				fs = null;
				
				// The bytes are decoded with the platform default charset before searching.
				String search = new String(buffer);
							
				int iIndex = 0;
				
				if((iIndex = search.indexOf(look+"=")) != -1 ||
						(iIndex = search.indexOf(look+" = ")) != -1)
				{
					// The value is the second token of the matching entry
					String delims = ",\n";
		            String versionString = search.substring(iIndex);
		           
		            String token = null;
		            
					StringTokenizer tokenizer = new StringTokenizer(versionString, delims);
					token = tokenizer.nextToken(delims);	            
		            // If the key is the last text in the file and has no comma, this second
		            // nextToken throws, and the catch below leads to a null result.
		            token = tokenizer.nextToken(delims);
		            
		            valueString = token;		            
		            return valueString;
				}
				else
				{
					// Display any errors processing the file.
					Trace.warn("Unable to find Sting:  " + look + " in string:  " +
								search + ".");					
				}
			}		
			catch(Exception ex)
			{
				// Display any errors processing the file.
				Trace.warn("Unable to process file:  " + file +  ".  Exception:  " +
				ex.toString() + ".");
				
				// The streams are closed here as well because the exception can come before the
				// close inside the try block.
				try
				{				
					if (bfs != null)
						bfs.close();
					if (fs != null)
						fs.close();
			
					bfs = null;
					fs = null;
				}
				catch(Exception exc)
				{
					Trace.warn("Unable to close input streams.  Exception:  " +
								exc.toString() + ".");					
						
					bfs = null;
					fs = null;				
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns 0 when the user confirms, 1 when they decline or the Windows 2000/XP storport rule
	 * blocks the update, and -1 if verString is null. The current version and board model come
	 * from m_HBA, or stay "Unknown" when it is null.
	 */
	public int finishCheckHbaDriver(String version, FullHost host) {
		int iStatus = 0;
		String curVerString = "Unknown";
		String boardModel = "Unknown";
		String verString = iSCSIConstants.getExtString("iscsi.unknown");
		
		if (m_HBA != null){
			curVerString = m_HBA.getDriverVersion();
			boardModel = m_HBA.getBoardModel();
		}
		
		// A null or empty version falls back to the localized unknown text, so the confirmation
		// still appears.
		if (version != null && version.length() > 0)
		{
			verString = version;
			Trace.warn("Got driver version from SYS file:  " + verString + ".");
		}
		else
			Trace.warn("file version is NULL!!!");
						
			if( verString != null ) {
				verString = verString.trim();
				// rawVerString keeps the unprefixed value for the storport check below, because
				// verString gains a name prefix on Microsoft hosts.
				String rawVerString = verString;
				// Only Microsoft hosts get the storport or scsiport prefix on the versions; other
				// hosts show the raw strings.
				if(host.getHost().getOSType().indexOf("Microsoft") != -1) {
					// If the incoming driver is storport version
					if (iSupportedVersions.isStorPortDriverVersion(true, 
							boardModel, verString))
						verString = iSCSIConstants.getExtString("iscsi.hba.driver.storport_name") + verString;
					else
						verString = iSCSIConstants.getExtString("iscsi.hba.driver.scsiport_name") + verString;

					if (m_HBA != null)
					{
						// If the current driver is storport version
						if (iSupportedVersions.isStorPortDriverVersion(true, 
								boardModel, curVerString))
							curVerString = iSCSIConstants.getExtString("iscsi.hba.driver.storport_name") + curVerString;
						else
							curVerString = iSCSIConstants.getExtString("iscsi.hba.driver.scsiport_name") + curVerString;

						// Windows 2000 cannot use the storport driver
						if(getOSNamePrefix(host.getHost()).equalsIgnoreCase("w2k") && 
							iSupportedVersions.isStorPortDriverVersion(
									true, boardModel, rawVerString)) {						
							// getOSNamePrefix maps XP to w2k as well, so XP hosts are also blocked
							// from installing a storport driver.
							JOptionPane.showMessageDialog(null,
									iSCSIConstants.getExtString("iscsi.hba.driver.version_check_message_stor_w2k"),
									iSCSIConstants.getExtString("iscsi.hba.driver.version_check_title"),
									JOptionPane.ERROR_MESSAGE);
							iStatus = 1;
							return(iStatus);
						}
					}
					else
						curVerString = "N/A";
				}
						
				// Yes/No dialog that shows the new version first and the current version second.
				int option = JOptionPane.showConfirmDialog(IscsiTreeControl.instance().
						getMainWindow(),
						iSCSIConstants.getExtString("iscsi.hba.driver.version_check_message_1") +
						verString + ".\n" +
						iSCSIConstants.getExtString("iscsi.hba.driver.version_check_message_2") +
						curVerString + ".\n\n" +
						iSCSIConstants.getExtString("iscsi.hba.driver.version_check_message_3"),
						iSCSIConstants.getExtString("iscsi.hba.driver.version_check_title"),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE);
				
				// No, Cancel or closing the dialog stops here. Only Yes keeps status 0.
				if(option == JOptionPane.CANCEL_OPTION || 
						option == JOptionPane.CLOSED_OPTION ||
						option == JOptionPane.NO_OPTION) {
					iStatus = 1;
					return(iStatus);
				}												
				
			} else {
				iStatus = -1;
			}		
				
			return(iStatus);
		}

	/**
	 * Maps the OS type to a driver family by substring: 2000 and XP give w2k, Server 2003 gives
	 * w2k3, and anything else gives unknown. The 2000 test cannot match Server 2003, because that
	 * text lacks "Windows 2000".
	 */
	private String getOSNamePrefix(Host host) {
		String OS_Type = new String(host.getOSType()).trim();
		
		if (OS_Type.indexOf(MS_WIN_2K) != -1)
			return("w2k");
		else if (OS_Type.indexOf(MS_WIN_2K3) != -1)
			return("w2k3");
		else if (OS_Type.indexOf(MS_WIN_XP) != -1)
			return("w2k");		// the XP driver is the same as the Windows 2000 driver
		else
			return("unknown");
	}
	
	/**
	 * Unpacks m_ZipFileName into user.dir/iscsi_driver and queues the .sys version lookup. Returns
	 * -1 only when decompression reports failure. Every other path returns 0, including exceptions
	 * and no .sys file being found. In that last case no operation is queued, so the update
	 * silently stops here.
	 */
	public int beginCheckHbaDriver(FullHost host) { 
		int iStatus = 0;
		try {			
			// Fails early if the archive cannot be opened
			new FileInputStream(m_ZipFileName).close();			
						
			String verString = iSCSIConstants.getExtString("iscsi.unknown");
						
			String curVerString = "N/A";
			if (m_HBA != null)
				curVerString = m_HBA.getDriverVersion(); 
														
			// decompress the downloaded driver file:
			int result = IUtils.decompressDirectory(new File(System.getProperty(
					"user.dir") + File.separator + "iscsi_driver"), m_ZipFileName);
			
			// Any nonzero result from decompressDirectory counts as failure.
			if(result == 0) {	// Construct version string
					
				// An empty name, meaning no known .inf was found, leaves the grep path pointing at
				// the folder itself.
				String infFileName = determineDriverInfFilename(
											System.getProperty("user.dir") +
												File.separator + "iscsi_driver" + File.separator);
					
				Trace.warn("Getting  file \"" + infFileName +
								"\" from path:  " +
								System.getProperty("user.dir") +
								File.separator + "iscsi_driver" + File.separator + infFileName +
								".");
					
				// This verString is only logged; the version that drives the decision comes from
				// the .sys lookup.
				verString = fileGrep(System.getProperty("user.dir") +
										File.separator + "iscsi_driver" + File.separator + infFileName,
										"DriverVer");
					
				Trace.warn("Got Version:  " + verString + ".");
	
				new DriverVersionRequest();			
				Trace.warn("Getting sys file from path:  " +
									System.getProperty("user.dir") +
									File.separator + "iscsi_driver" + File.separator +
									".");
									
				boolean bvalidversion = true;
				// When both .sys files exist, ql40xx.sys wins because it is checked last.
				File file4010 = new File(System.getProperty("user.dir") +
										File.separator + "iscsi_driver" + File.separator + "ql4010.sys");
				File file40xx = new File(System.getProperty("user.dir") +
										File.separator + "iscsi_driver" + File.separator + "ql40xx.sys");
				
				File selectFile = null;
				
				if (file4010.exists())
				{
					selectFile = file4010;
				}
				if (file40xx.exists())
				{				
					selectFile = file40xx;	
				}
				
				if (selectFile != null)
				{
					Trace.warn("Calling GetDriverVersionOperation with " +
								selectFile.getName());
					// The m_DriverVersion passed in is whatever the previous lookup left, or the
					// empty string on a first run.
					GetDriverVersionOperation op = new GetDriverVersionOperation(
							host, m_HBA, selectFile.getPath(),
								m_DriverVersion);
					op.addListener(this);			
					// Busy is set before queueing, and operationComplete clears it.
					IscsiTreeControl.instance().setBusy(true);
					IscsiTreeControl.instance().addOperation(op, host);
				}
				if(bvalidversion)
					return(0);
				
			} else {
				
				JOptionPane.showMessageDialog(null,
						iSCSIConstants.getExtString("iscsi.hba.driver." +
								"archive_descompress_failure"),
						iSCSIConstants.getExtString("iscsi.hba.driver." +
								"update_tile"),
						JOptionPane.ERROR_MESSAGE);			
				iStatus = -1;
				return(iStatus);										
			}			
				
		} catch(Exception e) {
			e.printStackTrace();
			Trace.warn("getAdapters() failed" + e.toString());
		}
		return(0);
	}
		
	/**
	 * Returns the last readable name in the list, so ql40xscs.inf beats oemsetup.inf when both
	 * exist, or an empty string when neither does. dirPath must end with a separator because names
	 * are appended directly.
	 */
	public static synchronized String determineDriverInfFilename(
					String dirPath) {
			
		String foundInfFilename = "";
		String[] infFileNameList = {"oemsetup.inf", "ql40xscs.inf"};
			
		File file = null;
		
		for( int ii = 0; ii < infFileNameList.length; ii++)
		{
			file = new File(dirPath + infFileNameList[ii]);
			if(file.exists() && file.canRead()) {
				foundInfFilename = infFileNameList[ii];
			}				
		}
		
		return(foundInfFilename);
	}

	/**
	 * Sets busy again when the queued lookup starts; update events are ignored.
	 */
	public void operationStarted(OperationEvent e) {
		IscsiTreeControl.instance().setBusy(true);		
	}

	public void operationUpdate(OperationEvent e) {
	}

	public void operationComplete(OperationEvent e) {		
		Object src = e.getSource();
		
		((Operation)src).removeListener(this);
		IscsiTreeControl.instance().setBusy(false);
		
		// The class match is exact, so a subclass would skip this branch; other operations only
		// clear busy.
		if (src.getClass() == GetDriverVersionOperation.class)
		{
			GetDriverVersionOperation op = (GetDriverVersionOperation)src;
			// A nonzero status records null, which finishCheckHbaDriver shows as the unknown
			// version.
			if(op.getStatus() == 0) {
				m_DriverVersion = op.getVersion();
			} else {
				m_DriverVersion = null;
			}
			
			int ret = finishCheckHbaDriver(m_DriverVersion, op.getFullHost());
			if(ret == 0)
			{
				// Uses the archive and user-zip flag chosen earlier; the tree control, not this
				// panel, listens for the update's completion.
				UpdateDriverOperation updateOp = new UpdateDriverOperation(
						op.getFullHost(), op.getHBA(), m_ZipFileName, m_UserZip);
				updateOp.addListener(IscsiTreeControl.instance());
				IscsiTreeControl.instance().addOperation(updateOp, op.getFullHost());
			}
			else
			{
				// Any nonzero result, whether a decline, a block or -1, clears the unpacked driver
				// folder.
				String driverDirString = System.getProperty("user.dir") + File.separator +
						"iscsi_driver";
				IUtils.deleteDirFiles(driverDirString, false);	
			}			
		}		
	}
}

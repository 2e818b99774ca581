/*
 * Drives a network adapter driver update from the UI, in either a check-only mode or an install
 * mode. In check-only mode, run() asks the DriverUpdate singleton to probe the install and keeps
 * the resulting file for getFile(). In install mode, run() starts the install with this object as
 * the callback, then blocks on a modal busy dialog that only the response path hides. response()
 * handles requests 44 and 60 by preparing the per-host driver folder, finding a DriverVer value,
 * zipping the folder into a DriverUpdateRequest, and on the Swing thread confirming versions with
 * the user before posting request 40. The reply to request 40 is handled by case 40 of response(),
 * which reports the outcome and clears the host's security context on status -3.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.DriverUpdateRequest;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class DriverUpdateRunnable implements Runnable,ComResponse,DriverUpdateStatus{
	private Adapter m_Adapter = null;
	private Host m_Host = null;
	/**
	 * Busy dialog built only by the install path of run(); response() and its Swing runnables hide
	 * it unconditionally, so run() must have created it before any reply arrives.
	 */
	JOptionPane m_MessageBox=null;
	JDialog m_DialogBox=null;
	/**
	 * Shared DriverUpdate singleton that performs the probe or install and, after a check-only
	 * probe, holds the file handed out by getFile().
	 */
	DriverUpdate driverUpdate = DriverUpdate.getInstance();
	/**
	 * Points at the outer object so the anonymous Runnable inside response() can pass it to Com as
	 * the ComResponse, where a plain this would mean the Runnable.
	 */
	DriverUpdateRunnable m_Instance = null;
	
	boolean m_CheckOnly = false;
	/**
	 * Result of a check-only run: the probed file on status 0, otherwise null.
	 */
	File m_File=null;	
	boolean m_bCheckOnly=false;
	
	/**
	 * bCheckOnly chooses between the probe path and the install path of run().
	 */
	public DriverUpdateRunnable(Host host, Adapter adapter,boolean bCheckOnly){
		m_Host = host;
		m_Adapter = adapter;	
		m_bCheckOnly=bCheckOnly;
		m_Instance = this;
	}
	
		
	/**
	 * Null until a check-only run has finished with status 0; also null after a failed probe or an
	 * install run.
	 */
	public File getFile(){
		return m_File;
	}
	
	public void run(){
		if(!m_bCheckOnly){
			// The four-argument overload receives this object as the callback; only a zero status
			// opens the busy dialog that waits for response().
			int iStatus = driverUpdate.installNetworkHBADriver(this,m_Host, m_Adapter, false);	
			if(iStatus == 0){
				// create busy dialog here.
				JButton button = new JButton("");
				Object[] option = {button};		
				button.setVisible(false);
				m_MessageBox = new JOptionPane( HBAConstants.getString("driver_update_in_progress"), JOptionPane.INFORMATION_MESSAGE,JOptionPane.DEFAULT_OPTION, null, option, option[0] );

				m_DialogBox = m_MessageBox.createDialog(MainFrame.instance(),HBAConstants.getString("driver_update"));				
				m_DialogBox.setModal(true);
				m_DialogBox.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
				m_DialogBox.setVisible(true);	
			}else{				
				JOptionPane.showMessageDialog(MainFrame.instance(),"Unable to update driver.\n" , "Update Driver", JOptionPane.ERROR_MESSAGE );
			}	
		}else{
			// The probe overload takes no callback, so its result is read straight back from the
			// DriverUpdate singleton on success.
			int iStatus = driverUpdate.installNetworkHBADriver(m_Host, m_Adapter, true);	
			if(iStatus != 0){
				m_File=null;
			}else{
				m_File=driverUpdate.getFile();
			}	
		}
				
	}
	
	/**
	 * Copies the source file over the destination file, clearing the read-only
	 * attribute of the destination when it is not writable.
	 */
	public boolean copyFile(File source, File dest){
		// Starts true, so the method reports success unless the copy throws or the destination
		// stays read-only.
		boolean bStatus = true;
		System.out.println("Trying to copy src file:  " + source.toString() + ", to dest file:  " + dest.toString() + ".");		
		if((source.exists())&&(source.canRead())&&(!source.isDirectory())){
			FileInputStream fis = null;
			FileOutputStream fos = null;	
			try{
				
				System.out.println("Copying new file no matter what.");
				// createNewFile only creates an empty file when dest is absent, so the canWrite
				// check below always tests a real file.
				dest.createNewFile();
				
				if(dest.canWrite()){				
				
					fis = new FileInputStream( source );
					fos = new FileOutputStream( dest );
	
					BufferedInputStream bis = new BufferedInputStream( fis );
					BufferedOutputStream bos = new BufferedOutputStream( fos );
	
					byte[] buffer = new byte[512];
					// copy the source file contents into the destination file.
	
					int iSize=0, iActReadSize=0, iLocation=0;
	
					// Copies in chunks of at most 512 bytes, sized by available(); for a 1300-byte
					// file, this reads 512, 512, then 276 bytes, leaving iLocation at 1300.
					while ( bis.available()>0 ) {
						iSize = bis.available( );
						
						if( iSize > 512 ){
							iSize = 512;
						}
						
						System.out.println( "The read and write buffer size is:  " + iSize + "." );
						System.out.println( "The file location is:  " + iLocation + "." );
						
						iActReadSize = bis.read( buffer,0, iSize );
	
						bos.write( buffer,0,iActReadSize );
						
						iLocation += iActReadSize;
					}
					
					// set the last modified time of the destination file to that of the source file.
					if( !dest.setLastModified( source.lastModified() ) ){
						System.out.println( "Unable to modify last modified date on file:  " + dest + "." );
					}
					
					bis.close();
					bos.close();
					
					fos.close();
					fis.close();
				}else{
					// try to change the destination file to allow the write.
					System.out.println( "trying to make file:  " + dest + " writable." );

					// Runs the Windows attrib command to clear the read-only attribute, then
					// re-checks writability before copying; if it is still read-only, the method
					// returns false without touching the file.
					Utilities.run( "attrib -r " + dest.getAbsoluteFile() );
					
					if( !dest.canWrite() ){
						// we were unable to make the file writable.
						System.out.println( "The destination file:  " + dest + " is not writable." );
						return false;
					}
					
					fis = new FileInputStream( source );
					fos = new FileOutputStream( dest );
	
					BufferedInputStream bis = new BufferedInputStream( fis );
					BufferedOutputStream bos = new BufferedOutputStream( fos );
	
					byte[] buffer = new byte[512];
					// copy the source file contents into the destination file.
	
					int iSize=0, iActReadSize=0, iLocation=0;
	
					while ( bis.available()>0 ) {
						iSize = bis.available( );
						
						if( iSize > 512 ){
							iSize = 512;
						}
						
						System.out.println( "The read and write buffer size is:  " + iSize + "." );
						System.out.println( "The file location is:  " + iLocation + "." );
						
						iActReadSize = bis.read( buffer,0, iSize );
	
						bos.write( buffer,0,iActReadSize );
						
						iLocation += iActReadSize;
					}
					
					dest.setLastModified( source.lastModified() );
					
					bis.close();
					bos.close();
					
					fos.close();
					fis.close();
				}
										
			}catch(Exception e){
				// Any I/O failure in either branch closes the raw streams and reports false.
				System.out.println("Unable to copy file:  " + dest + ", Exception:  " + e.toString() + "." );
				try { if(fis != null) fis.close(); } catch(Exception exc) { }
				try { if(fos != null) fos.close(); } catch(Exception exc) { }
				return bStatus = false;	
			}
		}else{
			System.out.println("The source des not exist, or we can't read the source, or the source is a directory.");
		}
		
		System.out.println("Returning status:  " + bStatus + " from CopyFile." );
		return bStatus;
	}

	
	/**
	 * Returns the value of a key=value entry in a text file, or null when the file is missing or
	 * unreadable, the key is absent, or reading fails.
	 */
	public String fileGrep(String path, String look)
	{
		String valueString = null;
		FileInputStream fs=null;
		BufferedInputStream bfs=null;		
		
		File file = new File(path);		
		if(!file.exists()||!file.canRead()){
			return null;
		}
		try{			
			fs = new FileInputStream(file);
			bfs = new BufferedInputStream(fs);
		
			int iSize=0, iActReadSize=0, iLocation=0;
			// The buffer is sized to the whole file, and the loop fills it by advancing iLocation
			// until available() reports nothing left.
			byte[] buffer = new byte[(int)file.length()];

			while((iSize=bfs.available())>0){
				iActReadSize=bfs.read(buffer,iLocation,iSize);
				iLocation+=iActReadSize;
			}
			if(bfs!=null){
				bfs.close();
			}	
			if(fs!=null){
				fs.close();
			}
			bfs=null;
			fs=null;			
			
			// Decodes the bytes with the platform default charset before searching.
			String search = new String(buffer);
			// since we don't know the format that we will get with the value, do a
			// search for "<look>=" and "<look> = " and if neither of them are found then
			// error out.
			int iIndex=0;
			// Tries "look=" first and only then "look = ", taking the first occurrence of
			// whichever form matches.
			if( ( (iIndex = search.indexOf( look + "=" )) == -1 ) &&
				( (iIndex = search.indexOf( look + " = " )) == -1 ) ){
				Trace.warn("Unable to find Sting:  " + look + " in string:  " + search + "." );
				return null;				
			}
			
			String delims = ",\n";
			String versionString = search.substring( iIndex );
			String token2=null;
			// Splits on commas and newlines: for "DriverVer=x,9.1.2\n", the first token
			// "DriverVer=x" is discarded and "9.1.2" is returned; a trailing carriage return stays
			// on the value because it is not a delimiter.
			StringTokenizer tokenizer = new StringTokenizer( versionString, delims ); //tokenize it

			token2 = tokenizer.nextToken(delims);	// eat the key token.
			token2 = tokenizer.nextToken(delims);

			valueString = token2;
		
		}catch(Exception e){
			Trace.warn("Unable to process file:  " + file + ".  Exception:  " + e.toString() + "." );
			try{
				if(bfs!=null){
					bfs.close();
				}
	
				if(fs!=null){
					fs.close();
				}
				bfs=null;
				fs=null;
			}catch(Exception e2){
				Trace.warn("Unable to close input streams.  Exception:  " + e2.toString() + "." );
				// just eat it			
				bfs=null;
				fs=null;
			}			
			return null;
		}
		return valueString;
	}
	
	/**
	 * Handler that is called when a request returncome from the SIL Com interface.
	 *
	 */		
	public void response( Com com )
	{
		// Hidden first so the busy dialog closes for every reply, including failures handled in
		// the else branch.
		m_DialogBox.setVisible(false);	
		
		if( ( com.getErrorCode() == 0 ) &&
			( com.getOutputObject() != null ) )
		{			
			// Requests 44 and 60 share the driver preparation path; 40 is the reply to the update
			// request posted from that path.
			switch( com.getRequest() ){
				
				case 44:
				case 60:{
					
					// Installed driver version, later compared with the package version from the
					// reply or from the inf files.
					String curVerString=m_Adapter.getDeviceDriverVersion();
					PStatus PStatusObject = (PStatus)com.getOutputObject();
					if( PStatusObject.value == null ){
						Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
						break;
					}
					// An empty reply status means the host sent no version, which triggers the inf
					// file lookup below.
					String fileVersion = new String( PStatusObject.value.acStatus ).trim();
					
					boolean b23xx = false;
					boolean b22xx = false;
					boolean b21xx = false;
					boolean bfcoe = false;

					// Builds the folder under user.dir and a zip name with no directory; for raw
					// host name h1 and a 22xx adapter, these become "\driver_h1_2200" and
					// "driver_h1_2200.zip".
					String driverPath="\\driver_" + m_Host.getRawHostName() + "_";
					String driverZIPName="driver_" + m_Host.getRawHostName() + "_";
					
					// Checked in the order 22xx, 21xx, 81xx; any hardware type matching none of
					// them uses the 2300 folder.
					if(m_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full"))!=-1){
						b22xx=true;
						driverPath+="2200";
						driverZIPName+="2200.zip";
					}else if(m_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full"))!=-1){
						b21xx=true;
						driverPath+="2100";
						driverZIPName+="2100.zip";
					}else if(m_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_81xx_Full"))!=-1){
						bfcoe=true;
						driverPath+="8100";
						driverZIPName+="8100.zip";
					}else{
						b23xx=true;
						driverPath+="2300";
						driverZIPName+="2300.zip";
					}				

					File fcoeInfFile = new File( System.getProperty("user.dir") +
												 driverPath +
												 System.getProperty("file.separator") +
												 "qlfcoe.inf" );
					
					// derive version strings only after we perform wrought changes to the inf files.
					File newInfFile = new File( System.getProperty("user.dir") + driverPath + "\\ql2x00.inf" );
					File oldInfFile = new File( System.getProperty("user.dir") + driverPath + "\\oemsetup.inf" );					
					
					// oemsetup.inf is refreshed from ql2x00.inf when present, otherwise from
					// qlfcoe.inf; a failed copy is only traced.
					if( newInfFile.exists() ){
						// let's copy ql2x00.inf to oemsetup.inf if newInfFile exists.
						if( !copyFile( newInfFile, oldInfFile ) ){
							Trace.warn("Unable to copy ql2x00.inf to oemsetup.inf.");						
						}
					}else if( fcoeInfFile.exists() ){
						// ql2x00.inf does not exist, but qlfcoe.inf does exist.
						if( !copyFile( fcoeInfFile, oldInfFile ) ){
							Trace.warn("Unable to copy qlfcoe.inf to oemsetup.inf.");						
						}
					}
					
					// Falls back through oemsetup.inf, ql2x00.inf and qlfcoe.inf, keeping the
					// first DriverVer value found; null from all three leads to the
					// unreadable-version error on the Swing thread.
					if(fileVersion==null||fileVersion.length()==0){						
						Trace.warn( "Getting oemsetup file from path:  " + System.getProperty("user.dir") + driverPath + "\\oemsetup.inf" + "." );
						fileVersion = fileGrep(System.getProperty("user.dir") + driverPath + "\\oemsetup.inf","DriverVer");
						
						// oemsetup.inf is just a copy of ql2x00.inf, so fall back to the original.
						if(fileVersion==null){
							fileVersion = fileGrep(System.getProperty("user.dir") + driverPath + "\\ql2x00.inf","DriverVer");
						}
						
						if(fileVersion==null){
							fileVersion = fileGrep(System.getProperty("user.dir") + driverPath + "\\qlfcoe.inf","DriverVer");
						}							
						
						Trace.warn( "Got Version:  " + fileVersion + "." );
					}
					
					
					// after we do some more work, then perform version checks ver derivation.
					final String verString=fileVersion;					
					// The zip is written under driverZIPName and read back below by the same
					// relative name.
					boolean compressOk=Utilities.compress_files(driverZIPName,System.getProperty("user.dir") + driverPath, false);
					
					if(!compressOk){
						m_DialogBox.setVisible(false);	
						JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("driver_archive_compress_failure"), HBAConstants.getString("driver_update_title"), JOptionPane.ERROR_MESSAGE);
						break;
					}
					
					FileInputStream stream = null;
					try{
						File file = new File(driverZIPName);
						stream = new FileInputStream(file);
						int iReadSize=0;
						
						DriverUpdateRequest driverUpdateRequest = new DriverUpdateRequest();
						
						// Copies the zip's file name character by character into acDriverName; a
						// name longer than that array throws and reaches the catch below.
						for(int i=0; i<file.getName().toCharArray().length; i++){
							driverUpdateRequest.acDriverName[i]=file.getName().toCharArray()[i];	
						}
						// One read call loads the zip into driverData, and iSize records the bytes
						// actually read; a zip larger than driverData makes read throw
						// IndexOutOfBoundsException, which the catch turns into an error dialog.
						iReadSize = stream.read(driverUpdateRequest.driverData,0, (int)file.length());
						stream.close();
						
						driverUpdateRequest.iSize=iReadSize;
						driverUpdateRequest.iControl=0;
	
						System.out.println("ZIP Read " + iReadSize + " bytes.");
						// Version checks, dialogs and posting run later on the Swing event thread,
						// capturing verString, curVerString and driverUpdateRequest.
						SwingUtilities.invokeLater( 
							new Runnable()
							{
								public void run()
								{										
									boolean bNewStor = false;
									boolean bOldStor = false;
									String OriIntVerString;
									String OriIntCurVerString;
									String intVerString;
									String intCurVerString;


									// The Ori values are kept as received for
									// isDriverVersionNewer, while the int values are trimmed and
									// prefixed only for display.
									intVerString = OriIntVerString = verString;
									intCurVerString = OriIntCurVerString = curVerString;
									if(OriIntVerString!=null){
										intVerString=OriIntVerString.trim();										
										// On Windows hosts, each version is labelled with the
										// STORport or SCSIport name, and bNewStor and bOldStor
										// record the port type; on other hosts, both flags stay
										// false, so only the same-type branch is used.
										if(m_Host.isWindowsHost()){
											if( SupportedVersions.isStorPortDriverVersion( true, m_Adapter.getHardwareType(), intVerString) )
											{
												intVerString = HBAConstants.getString("STORport_Name") + intVerString;
												bNewStor = true;
											}
											else
											{
												intVerString = HBAConstants.getString("SCSIport_Name") + intVerString;
											}
											if( SupportedVersions.isStorPortDriverVersion( true, m_Adapter.getHardwareType(), curVerString) )
											{
												intCurVerString = HBAConstants.getString("STORport_Name") + intCurVerString;
												bOldStor = true;
											}
											else
											{
												intCurVerString = HBAConstants.getString("SCSIport_Name") + intCurVerString;
											}											
											// warns users if the OS is W2K and driver is SP based 
											if (  DriverUpdate.getInstance().getOSNamePrefix(m_Host, null).equalsIgnoreCase("w2k") &&
												  SupportedVersions.isStorPortDriverVersion(true, m_Adapter.getHardwareType(), verString) )
											{
												m_DialogBox.setVisible(false);	
												JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("driver_version_check_message_stor_w2k"), HBAConstants.getString("driver_version_check_title"), JOptionPane.ERROR_MESSAGE);
												return;

											}
										}
										
										int option;
										//need to consider the OS and port type before compare
										if(bNewStor != bOldStor)
										{

											if( SupportedVersions.isDriverVersionNewer(true, bNewStor, bOldStor, m_Adapter.getHardwareType(), OriIntCurVerString, OriIntVerString) )
											{
												option = JOptionPane.showConfirmDialog(MainFrame.instance(), 
													HBAConstants.getString("driver_version_check_message_1") + 
													intVerString +  ".\n" +
													HBAConstants.getString("driver_version_check_message_2") + 
													intCurVerString + ".\n\n" +
													HBAConstants.getString("driver_version_check_message_3") + "\n" +
													HBAConstants.getString("driver_type_change_warning") + "\n" +
													HBAConstants.getString("driver_version_older_warning") + "\n", 
													HBAConstants.getString("driver_version_check_title"), 
													JOptionPane.YES_NO_OPTION, 
													JOptionPane.QUESTION_MESSAGE);
											}
											else
											{
												option = JOptionPane.showConfirmDialog(MainFrame.instance(), 
													HBAConstants.getString("driver_version_check_message_1") + 
													intVerString +  ".\n" +
													HBAConstants.getString("driver_version_check_message_2") + 
													intCurVerString + ".\n\n" +
													HBAConstants.getString("driver_version_check_message_3") + "\n" +
													HBAConstants.getString("driver_type_change_warning") + "\n", 
													HBAConstants.getString("driver_version_check_title"), 
													JOptionPane.YES_NO_OPTION, 
													JOptionPane.QUESTION_MESSAGE);
											}


										}
										else
										{

											if( SupportedVersions.isDriverVersionNewer(true, bNewStor, bOldStor, m_Adapter.getHardwareType(), OriIntCurVerString, OriIntVerString) )
											{
												option = JOptionPane.showConfirmDialog(MainFrame.instance(), 
													HBAConstants.getString("driver_version_check_message_1") + 
													intVerString +  ".\n" +
													HBAConstants.getString("driver_version_check_message_2") + 
													intCurVerString + ".\n\n" +
													HBAConstants.getString("driver_version_check_message_3") + "\n" +
													HBAConstants.getString("driver_version_older_warning"), 
													HBAConstants.getString("driver_version_check_title"), 
													JOptionPane.YES_NO_OPTION, 
													JOptionPane.QUESTION_MESSAGE);
											}
											else
											{
												option = JOptionPane.showConfirmDialog(MainFrame.instance(), 
													HBAConstants.getString("driver_version_check_message_1") + 
													intVerString +  ".\n" +
													HBAConstants.getString("driver_version_check_message_2") + 
													intCurVerString + ".\n\n" +
													HBAConstants.getString("driver_version_check_message_3"), 
													HBAConstants.getString("driver_version_check_title"), 
													JOptionPane.YES_NO_OPTION, 
													JOptionPane.QUESTION_MESSAGE);
											}


										}

									
										// No, Cancel or closing the dialog stops here.
										if(option==JOptionPane.NO_OPTION||option==JOptionPane.CANCEL_OPTION||option==JOptionPane.CLOSED_OPTION)
										{
											m_DialogBox.setVisible(false);	
											return;
										}
								
										// Request 40 carries the loaded zip and names this object
										// as the ComResponse, so its reply is handled by case 40
										// below.
										Com comRequest = new Com(  m_Instance,
										40,
								3, driverUpdateRequest,0);
										
										PasswordDialog dlg = null;
										// Without a stored security context, the password dialog
										// is shown with the request's security field; otherwise
										// the host's stored context is reused.
										if(m_Host.getSecurityContext()==null)
										{
											dlg=new PasswordDialog(m_Host,MainFrame.instance(),HBAConstants.getString("secure_check_title"),true,driverUpdateRequest.security);
											dlg.setLocationRelativeTo(MainFrame.instance());
											dlg.setVisible(true);
										}
										else
										{
											driverUpdateRequest.security=m_Host.getSecurityContext();
										}

										m_Host.getCOM().postRequest( comRequest );
									}else{
										// Reached when no version could be found from the reply or
										// from any inf file.
										m_DialogBox.setVisible(false);	
										JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("unable_to_get_version_from_sys_file"), HBAConstants.getString("driver_update_title"), JOptionPane.ERROR_MESSAGE);
									}										
								}	// end of run().
							}	// end of new Runnable().								
						);		// end of invokeLater().
					}catch(Exception e){
						// Reading the zip failed, so only the stream is closed and the error
						// dialog is shown; nothing is posted.
						try { if(stream != null) stream.close(); } catch(Exception exc) { }
						JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("unable_to_update_driver"), HBAConstants.getString("driver_update_title"), JOptionPane.ERROR_MESSAGE);
						return;
					}
					break;
			}
			// Outcome of the update request posted above.
			case 40:
			{
				final Com comInput = com;
				if( ( (PStatus) comInput.getOutputObject() ).value == null ){
					Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
					break;
				}
				// Raw status text, trimmed only when it is shown.
				final String intStatus = new String( ( (PStatus) com.getOutputObject() ).value.acStatus );
				if( ComUtil.isGoodStatus(  ( (PStatus) comInput.getOutputObject() ).value  ) ){
					Trace.traceAt( Trace.LEVEL_COM, "Driver Update Complete, message:  " + intStatus + "." );
					
					// A good status shows an information dialog only when its text mentions reboot
					// or the console; other good messages are only traced.
					if(intStatus.indexOf("reboot not needed")!=-1||
					   intStatus.indexOf("reboot needed")!=-1||
					   intStatus.indexOf("check console")!=-1)
					{
						SwingUtilities.invokeLater( 
							new Runnable()
							{
								public void run(){
									JOptionPane.showMessageDialog(MainFrame.instance(), intStatus.trim(), "Update Driver",JOptionPane.INFORMATION_MESSAGE );									
								}
							}
						);
					}
				}
				else 
				{
					// Status -3 drops the stored security context, so the next update asks for a
					// password again.
					if ( ((PStatus)comInput.getOutputObject()).value.iStatus == -3)
					{
						m_Host.setSecurityContext(null);
					}

					SwingUtilities.invokeLater( 
							new Runnable()
							{
								public void run(){
									JOptionPane.showMessageDialog(MainFrame.instance(),
									HBAConstants.getString("unable_to_update_driver") + intStatus.trim(), HBAConstants.getString( "driver_update_title" ),JOptionPane.ERROR_MESSAGE );
								}
							});

					Trace.warn("Com request " + com.getRequest() + " Failed.");
				}
		break;
		}
		// Any request other than 40, 44 or 60 is only traced.
		default: Trace.warn("Unhandled Com Response!");
		} // end of switch
	}	// end of if( ( com.getErr..
	else
		{
		// A non-zero error code or a missing output object is only traced; the busy dialog was
		// already hidden above.
		if( com.getErrorCode() != 0 )
		{
		
			Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() +".");
		}

		if( com.getOutputObject() == null )
		{
			Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
		}
		}
	}

}

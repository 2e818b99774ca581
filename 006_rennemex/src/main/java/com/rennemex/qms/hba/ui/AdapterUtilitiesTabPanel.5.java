package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.RawFCode;
import com.rennemex.qms.hba.rpc.RawFlash;
import com.rennemex.ui.ExtensionFilter;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Options;
import com.rennemex.util.Trace;
import java.awt.event.ActionEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Tab panel for the utilities of one adapter on one host: choosing an NVRAM file, updating the
 * driver and updating the flash image. It receives the flash request's result as the ComResponse
 * passed to Com.
 */
public class AdapterUtilitiesTabPanel extends JPanel implements ComResponse, WaitListener, UpdateFibreNVRAM
{
	private Adapter m_Adapter;
	private Host m_Host;
	
	/**
	 * Shows a save dialog filtered to .DAT files. Returns null on cancel, on an exception, or when
	 * the chosen path exists but is not a writable regular file. A path that does not exist yet is
	 * returned unchanged so it can be created.
	 */
	File getNVRAMFileFromUser()
	{
		JFileChooser chooser = new JFileChooser( System.getProperty( HBAConstants.getString("user_home") ) );
		javax.swing.filechooser.FileFilter[] fileFilters = new javax.swing.filechooser.FileFilter[]
		{
				new ExtensionFilter( "NVRAM File (*.DAT)", new String[] { HBAConstants.getString("_dat"), HBAConstants.getString("upper_dat") } )
		};

		chooser.resetChoosableFileFilters();
		for ( int i = 0; i < fileFilters.length; i++ )
		{
			chooser.addChoosableFileFilter( fileFilters[i] );
		}
		chooser.setFileFilter( fileFilters[0] );

		chooser.setMultiSelectionEnabled( false );
		int result = chooser.showSaveDialog( this );

		if ( result == JFileChooser.APPROVE_OPTION )
		{
			File file = chooser.getSelectedFile();

			Trace.traceAt( 900, "getSelectedFile returns " + file );

			// check if the file name is valid
			try
			{
				Trace.traceAt( 400, "The File Name is: " + file.getName() );			

				if ( file.exists() == true )
				{
					// check if the file is a file and has write access
					if ( file.isFile() == false || file.canWrite() == false ) 
					{
						Trace.warn( " Error: Invalid file " + file.getName() );			
						return null;
					}
				}
		
				return file;
			}
			catch ( Exception ex ) 
			{
				Trace.warn( "Got Exception " + ex.toString() + "." );

				Trace.warn( "Unable to open selected file '" + chooser.getSelectedFile() + "'.");
				return null;
			}
		}

		return null;
	}

	/**
	 * Returns the canonical destination for a zip entry, or null when it would land outside
	 * dirFile. For example, "../x" or "/abs/x" yields null, while "sub/x.sys" resolves under
	 * dirFile.
	 */
	private static File resolveEntry( File dirFile, String name ) throws IOException
	{
		File base = dirFile.getCanonicalFile();
		File target = new File( dirFile.getAbsolutePath() + System.getProperty("file.separator") + name ).getCanonicalFile();
		String basePath = base.getPath();
		// The trailing separator keeps a sibling such as "/tmp/drv2" from passing the prefix test
		// for "/tmp/drv".
		if ( basePath.endsWith( File.separator ) == false )
		{
			basePath += File.separator;
		}
		// An entry that resolves to dirFile itself, such as "./", is allowed.
		if ( target.equals( base ) == false && target.getPath().startsWith( basePath ) == false )
		{
			return null;
		}
		return target;
	}

	/**
	 * Copies until read returns -1 and then closes both streams, so callers must pass streams they
	 * do not reuse.
	 */
	public static final void copyInputStream(InputStream in, OutputStream out)  throws IOException    
	{
		byte[] buffer = new byte[1024];

		int read;
		while ((read = in.read(buffer)) >= 0)
			out.write(buffer, 0, read);
               
		in.close();        
		out.close();   
	}
	
	/**
     * Extracts the zip file into dirFile, removing old .inf files first.
     * Returns 0 on success, -1 on error, and -2 if the archive holds no
     * driver file matching the adapter type.
     */
    public static final int decompress_directory( File dirFile, String file, boolean b23xx )
    {
		java.util.zip.ZipFile zipFile = null;
		int iStatus = 0, iErrorStatus = (-1);
		boolean bValidFile = false;

		try
		{
			File oemFile = null;

			// When the directory already exists, old setup .inf files are removed first so any
			// left after extraction come from this archive. mkdir creates only the last path
			// level.
			if (dirFile.exists() == false)	// make the destination directory
			{
				dirFile.mkdir();
			}
			else
			{
				oemFile = new File( dirFile.getAbsolutePath() + System.getProperty( "file.separator" ) + "oemsetup.inf" );
				if ( oemFile.exists() == true )
				{
					oemFile.delete();
				}

				oemFile = new File( dirFile.getAbsolutePath() + System.getProperty( "file.separator" ) + "ql2x00.inf " );
				if ( oemFile.exists() == true )
				{
					oemFile.delete();
				}

				oemFile = new File( dirFile.getAbsolutePath() + System.getProperty( "file.separator" ) + "qlfcoe.inf " );
				if ( oemFile.exists() == true )
				{
					oemFile.delete();
				}
			}		
			
			try
			{
                zipFile = new java.util.zip.ZipFile( file );
			}
			catch ( Exception ex ) 
			{
				Trace.warn( "Unable to open zip:  " + file + "." );

				iStatus = iErrorStatus;
             	return iStatus;
			}

            // Entries that resolve outside dirFile are logged and skipped, and extraction
            // continues with the rest.
            for (Enumeration e = zipFile.entries(); e.hasMoreElements();)
            {
                ZipEntry ze = (ZipEntry) e.nextElement();

				File target = resolveEntry( dirFile, ze.getName() );
				if ( target == null )
				{
					Trace.warn( "Skipping zip entry outside destination:  " + ze.getName() + "." );
					continue;
				}

				if ( ze.isDirectory() == true )
				{
					System.err.println("Extracting directory: " + ze.getName());

					// this is a directory, so just create it
					File directory = target;
					directory.mkdir();
				}
				else
				{
					// this is a file, copy it out 
					if ( ( ze.getName().equalsIgnoreCase("ql2300.sys") && ( b23xx == true ) ) ||
						 ( ze.getName().equalsIgnoreCase("ql2200.sys") && ( b23xx == false ) ) ||
						 ( ze.getName().equalsIgnoreCase("ql2100.sys") && ( b23xx == false ) ) ||
						 ( ze.getName().equalsIgnoreCase("qlfcoe.sys") && ( b23xx == false ) ) )
					{
						bValidFile = true;
					}

					System.err.println( "Extracting file: " + ze.getName() );

					// copy out the file
					copyInputStream( zipFile.getInputStream( ze ), new BufferedOutputStream( new FileOutputStream( target ) ) );
				}
			}

			zipFile.close();

        }
		catch (IOException ioe)
		{	
			Trace.warn( "Unable to decompress zip:  " + file + "." );

			ioe.printStackTrace();

			iStatus = iErrorStatus;
			return iStatus;
        }

		// A -2 result still leaves every extracted file in place.
		if (bValidFile == false)
		{
			iStatus = -2;
		}

		return iStatus;
    }
	
	void updateDriverjButton_actionPerformed(ActionEvent e)
	{
		// The driver dialog depends on the host OS. Any other host does nothing.
		if (m_Host.isWindowsHost())
		{
			ChooseDriverDialog dlg = new ChooseDriverDialog(m_Host, m_Adapter, false);

			dlg.setLocationRelativeTo(MainFrame.instance());
			dlg.setVisible(true);
		}
		else if (m_Host.isSolarisHost())
		{
			SolarisChooseDriverDialog dlg = new SolarisChooseDriverDialog(m_Host, m_Adapter, false);

			dlg.setLocationRelativeTo(MainFrame.instance());
			dlg.setVisible(true);		
		}
		else if (m_Host.isLinuxHost())
		{
			LinuxChooseDriverDialog dlg = new LinuxChooseDriverDialog(m_Host, m_Adapter, false);

			dlg.setLocationRelativeTo(MainFrame.instance());
			dlg.setVisible(true);
		}
	}
	
	void updateFlashjButton_actionPerformed(ActionEvent e)
	{
		boolean bContinue = true;

		// The confirmation dialog appears only when warnings are enabled; otherwise the update
		// proceeds.
		if (Options.isDisplayWarningsEnabled())
		{
			FibreOptionRomConfirmDialog dlg = new FibreOptionRomConfirmDialog(MainFrame.instance(), "Update Flash - " + m_Host.getHostName(), true, m_Host);

			dlg.setLocationRelativeTo(this);
			dlg.setVisible(true);

			bContinue = dlg.shouldContinue();
			dlg.dispose();
		}

		// On a SPARC Solaris host whose adapter reports one of the invalid BIOS/FCode version
		// strings, the user must agree before continuing.
		if (bContinue == true && m_Host.isSolarisSparcHost() && m_Host.isLinuxPPCHost() == false && m_Host.isMacOSXHost() == false && (m_Adapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version")) ||
				(m_Adapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version_double"))))
			)
		{
			int option = JOptionPane.showConfirmDialog(MainFrame.instance(), HBAConstants.getString("fcode_missing_on_adapter"), HBAConstants.getString("fcode_missing_on_adapter_title"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			
			if (option == JOptionPane.CANCEL_OPTION || option == JOptionPane.NO_OPTION)
			{
				bContinue = false;
			}
		}

		if (bContinue)
		{
			RawFCode fcode = new RawFCode();
			RawFlash flash = new RawFlash();

			JFileChooser chooser = new JFileChooser( System.getProperty( HBAConstants.getString("user_home") ) );
			javax.swing.filechooser.FileFilter[] fileFilters = null;
			int result = 0;
			Com com = null;

			// This method assumes the adapter is a FibreAdapter; the cast throws otherwise.
			Trace.warn( "The adapter is SBus:  " + ((FibreAdapter)m_Adapter).isSBus() + "."  ); 

			// SPARC Solaris, Linux PPC and Mac OS X hosts take an FCode (.prom/.fc) image. All
			// other hosts take a BIOS (.bin) flash image.
			if ( m_Host.isSolarisSparcHost() == false && m_Host.isLinuxPPCHost() == false && m_Host.isMacOSXHost() == false )
			{
				fileFilters = new javax.swing.filechooser.FileFilter[]
				{
						new ExtensionFilter( HBAConstants.getString("Rennemex_flash_File_BIN"), new String[] { HBAConstants.getString("_bin"), HBAConstants.getString("upper_bin") } )
				};
			}
			else
			{
				fileFilters = new javax.swing.filechooser.FileFilter[]
				{
						new ExtensionFilter( HBAConstants.getString("Rennemex_fcode_File_PROM"), new String[] { HBAConstants.getString("_prom"), HBAConstants.getString("upper_prom") } ),
						new ExtensionFilter( HBAConstants.getString("Rennemex_fcode_File_FC"), new String[] { HBAConstants.getString("_fc"), HBAConstants.getString("upper_fc") } )
				};
			}

			chooser.resetChoosableFileFilters();
			for ( int i = 0; i < fileFilters.length; i++ )
			{
				chooser.addChoosableFileFilter( fileFilters[i] );
			}
			chooser.setFileFilter( fileFilters[0] );
			chooser.setMultiSelectionEnabled( false );
			result = chooser.showOpenDialog(this);
			
			if ( result == JFileChooser.APPROVE_OPTION )
			{
				File file = null;

				try
				{
					file = chooser.getSelectedFile();
					// Accepted sizes are the full image or exactly half of it. That is 0x20000
					// (131072) or 0x10000 (65536) bytes, or for SBus 0x30000 (196608) or 0x18000
					// (98304).
					int iSize = 0x20000;

					if ( m_Host.isSolarisSparcHost() == true || m_Host.isLinuxPPCHost() == true || m_Host.isMacOSXHost() == true )
					{
						if ( ((FibreAdapter)m_Adapter).isSBus() == true )
						{
							iSize = 0x30000;
						}
						else
						{
							iSize = 0x20000;
						}
					}

					// check if the file is the correct size
					if ( file.length() != iSize && file.length() != (iSize / 2) )
					{
						Trace.warn(" Error: File " + file.getName() + " is incorrect size should be " + iSize + "/" + (iSize / 2) + " bytes");

						JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("invalid_flash_file_size_part_one") + file.getName() + HBAConstants.getString("invalid_flash_file_size_part_two"), HBAConstants.getString("invalid_flash_file_size_part_title") + m_Adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE);
						return;
					}
					else if ( file.length() == (iSize / 2) )
					{
						// iSize becomes the number of bytes read into the buffer.
						iSize /= 2;	// half-size image, use its size
					}

					// check if the file is readable
					if ( file.canRead() == false )
					{
						Trace.warn(" Error: File " + file.getName() + " is unreadable." );

						JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("invalid_flash_file_name_part_one") + file.getName() + HBAConstants.getString("invalid_flash_file_name_part_two"), HBAConstants.getString("invalid_flash_file_name_part_title") + m_Adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE);	
						return;
					}
							
					// create the input stream
					FileInputStream stream = new FileInputStream( file );
					int iReadSize = 0;

					if ( m_Host.isSolarisSparcHost() == false && m_Host.isLinuxPPCHost() == false && m_Host.isMacOSXHost() == false )
					{
						iReadSize = stream.read( flash.data, 0, iSize );
					}
					else
					{
						iReadSize = stream.read( fcode.data, 0, iSize );
					}

					boolean bChecked = true;

					if ( m_Host.isSolarisSparcHost() == false && m_Host.isLinuxPPCHost() == false && m_Host.isMacOSXHost() == false )
					{
						BIOS optionRom = new BIOS(m_Adapter, flash.data);
						
						int iChecked = optionRom.validate();
						
						// Each of the codes 100, 101 and 102 shows its own message and blocks the
						// request. Any other value lets it proceed.
						if (iChecked == 101)
						{
							JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("IncorrectBIOSFileError"), HBAConstants.getString("IncorrectBIOSFileTitle"), JOptionPane.ERROR_MESSAGE);
							bChecked = false;
						}
						else if (iChecked == 100)
						{
							JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("invalid_flash_subsystem_device_id"), HBAConstants.getString("invalid_flash_file_name_part_title") + m_Adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE);	
							bChecked = false;
						} 
						else if (iChecked == 102)
						{
							JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("invalid_flash_cheksum"), HBAConstants.getString("invalid_flash_file_name_part_title") + m_Adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE);	
							bChecked = false;
						}

						// A common image is patched for this adapter and its checksum recomputed
						// afterwards. A patch failure blocks the request.
						if (optionRom.isCommonBIOSImage() == true)
						{
							// update the image data for this adapter
							if (optionRom.updateImage() != 0)
							{
								JOptionPane.showMessageDialog(MainFrame.instance (), HBAConstants.getString("IncorrectBIOSFileError"), HBAConstants.getString("IncorrectBIOSFileTitle"), JOptionPane.ERROR_MESSAGE);
								bChecked = false;
							}
							else
							{
								if (optionRom instanceof BIOS)
								{
									optionRom.computeChecksum( true );
								}
							}
						}

						// The adapter and sequence numbers are set before the Com request that
						// carries this object is built.
						flash.iAdapterNumber = m_Adapter.getAdapterNumber();
						flash.iSequenceNumber = ((FibreAdapter)m_Adapter).getFlashSequenceNumber();

						com = new Com(this, 17, 2, flash, 3);
					}
					else
					{
						OptionRom optionRom = new FCode( m_Adapter, fcode.data );
						int iChecked = optionRom.validate();

						if ( iChecked == 101 )
						{
							JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("IncorrectFCodeFileError"), HBAConstants.getString("IncorrectFCodeFileTitle"), JOptionPane.ERROR_MESSAGE);
							bChecked = false;
						}
						else if (iChecked == 100)
						{
							JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("invalid_flash_subsystem_device_id"), HBAConstants.getString("invalid_flash_file_name_part_title") + m_Adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE);	
							bChecked = false;
						} 

						fcode.iAdapterNumber = m_Adapter.getAdapterNumber();
						fcode.iSequenceNumber = ((FibreAdapter)m_Adapter).getFlashSequenceNumber();

						com = new Com(this, 28, 2, fcode, 3);		
					}

					PasswordDialog dlg;

					if ( bChecked == true )
					{

						if ( m_Host.isSolarisSparcHost() == false && m_Host.isLinuxPPCHost() == false && m_Host.isMacOSXHost() == false )
						{
							// An existing host security context is reused; otherwise the password
							// dialog is shown with the request's security field.
							if (m_Host.getSecurityContext() == null )
							{
								dlg = new PasswordDialog(m_Host, MainFrame.instance(), HBAConstants.getString("secure_check_title"), true, flash.security);

								dlg.setLocationRelativeTo(this);
								dlg.setVisible(true);
							}
							else
							{
							    flash.security = m_Host.getSecurityContext();	
							}
						}
						else
						{
							if ( m_Host.getSecurityContext() == null )
							{
								dlg = new PasswordDialog(m_Host, MainFrame.instance(), HBAConstants.getString("secure_check_title"), true, fcode.security);

								dlg.setLocationRelativeTo(this);
								dlg.setVisible(true);
							}
							else
							{
							    fcode.security = m_Host.getSecurityContext();	
							}
						}

						// The panel is disabled before the request is posted. The catch below
						// re-enables it if anything throws.
						enablePanel(false);
						
						FibreNVRAM nvram = ((FibreAdapter)m_Adapter).getNVRAM();

						// Example: with iRetryCount 3, (3*20+5)*1000*2 = 130000 ms, plus 60000
						// gives 190000 ms.
						int iTimeout = (nvram.risc.iRetryCount * 20 + 5) * 1000 * 2;  
						iTimeout += 60000; 

						Trace.warn( "Setting the timeout to:  " + iTimeout + ".");

						// The timeout is set before postRequest so that it applies to this
						// request.
						m_Host.getCOM().setClientTimeout(iTimeout);
						m_Host.getCOM().postRequest(com);
					}
				}	
				catch ( Exception ex )
				{
					Trace.warn( "Unable to open selected file '" + chooser.getSelectedFile() + "'.  Exception ex:  " + ex.toString() + ".");

					JOptionPane.showMessageDialog( MainFrame.instance(), HBAConstants.getString("invalid_flash_file_open_part_one") + file.getName() + 
							HBAConstants.getString("invalid_flash_file_open_part_two"), HBAConstants.getString("invalid_flash_file_open_part_title") + m_Adapter.getHardwareType(), JOptionPane.ERROR_MESSAGE);	

					enablePanel( true );				
				}
			}
		}
	}
	
}

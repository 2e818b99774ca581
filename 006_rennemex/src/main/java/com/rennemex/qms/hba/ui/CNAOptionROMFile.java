/*
 * Wraps a flash image for an adapter. The constructor stores the adapter and bytes, then calls
 * init. init rebuilds the image through ILTImage, hands the rebuilt FC image to the base class,
 * and registers a metadata block made of FLTDS bytes followed by ILT bytes. When the static test
 * flag is set, construction also validates the images and prints the outcome. main is a standalone
 * harness that loads a chosen file, builds a test adapter, constructs the wrapper, syncs the
 * images and puts the read bytes back.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.TestHost;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.ui.ExtensionFilter;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public class CNAOptionROMFile 
extends OptionROMFile
{
	public static final int FW_START_OFFSET = 0x80000;
	public static final int FULL_1MB_IMAGE_SIZE = 0x100000;
	
	Adapter m_Adapter = null;
	byte[] m_Data = null;
	/**
	 * Static and set true only by main; while it is true, every constructed instance runs runTest
	 * and prints the validation result to stdout.
	 */
	private static boolean bTest = false;
	
	private AdapterSubSystemIDs m_AdapterSubSystemIDs 
    = AdapterSubSystemIDs.instance();
	
	public CNAOptionROMFile(Adapter adapter, byte[] data)
	{
		super(adapter);
		m_Adapter = adapter;
		m_Data = data;
		// iSize is the inherited size field and holds the raw input length, set before init runs.
		iSize = data.length;
	    init( );
	    if( bTest )
	    {
	    	runTest();
	    }
	}

	public void init()
	{
	    // Parses the raw bytes from offset 0; if the image is not valid, init does nothing more,
	    // so no real data is set and the base class init is never called.
	    ILTImage image = new ILTImage( m_Adapter, m_Data, 0 );
		if(image.isValid())
		{
			byte[] updateData = null;
			byte[] iltdata = null;
			byte[] metadata = null;
			FLTDS fltds = new FLTDS();
			byte[] fltdsdata = fltds.buildDummySchultzImage();
			
			// The ILT and FC images are rebuilt only after a successful update, and the FC image
			// is set as real data before super.init runs.
			if(image.updateImage())
			{
				iltdata = image.buildILTImage();
				updateData = image.buildFCImage();
				setRealData(updateData);
				super.init();
				// Metadata is FLTDS bytes first, then ILT bytes: with 100 FLTDS bytes and 50 ILT
				// bytes the array is 150 long, ILT data starts at index 100, and that same total
				// length is passed on.
				metadata = new byte[fltdsdata.length + iltdata.length];
				System.arraycopy(fltdsdata, 0, metadata, 0, fltdsdata.length);
				System.arraycopy(iltdata, 0, metadata, fltdsdata.length, iltdata.length);

				populateMetaDataImages( metadata, fltdsdata.length + iltdata.length);
			}
			else
			{
				// After a failed update the instance keeps only the raw bytes, and the caller gets
				// no error beyond this trace.
				Trace.warn("Unable to update Tracker in ILM.");
			}
		}
		}      
	

	// *****************************
	// * Test code...
	// * Runs when bTest is set; results are messages to stdout.
	// *****************************
	
	private int runTest( )
	{
    	
    	// Returns -1 when validateImages fails and 0 otherwise; the constructor ignores this
    	// value.
    	if( !validateImages() )
    	{
    		System.out.println("The Image Validation Failed!");    		
    		return -1;
    	}	
    	System.out.println("The Image Validation Passed!");
    	return 0;
	}
	public static void main( String[] args )
	{
		byte[] realDataTest = null;
		byte[] realDataTestBackup = null;
		
		boolean bChecked = false;
		
		// Set before any instance is created, so the constructor below runs runTest.
		bTest = true;

	    Trace.begin( true );


	    ///////////////////////////////////////////////////////
	    //  Create the file chooser
	    //
	    JFileChooser chooser = new JFileChooser( System.getProperty( HBAConstants.getString( "user_home" ) ) );

	    FileFilter[] fileFilters = null;

	    // Add the filter descriptions.
	    //
	    fileFilters = new FileFilter[]{
	          new ExtensionFilter( HBAConstants.getString( "Rennemex_OptionROM_File_BIN" ),
	                               new String[] { HBAConstants.getString( "_bin" ), HBAConstants.getString( "upper_bin" ) } )
	    	};


	    // Add filters to file chooser.
	    chooser.resetChoosableFileFilters();
	    for( int i = 0; i < fileFilters.length; i++ )
	    {
	      chooser.addChoosableFileFilter( fileFilters[i] );
	    }
	    chooser.setFileFilter( fileFilters[0] );
	    chooser.setMultiSelectionEnabled( false );
	    
	    ///////////////////////////////////////////////////////////////////////////////////
	    // Show the dialog.
	    //
	    int result = chooser.showOpenDialog( MainFrame.instance() );

	    if( result == JFileChooser.APPROVE_OPTION )
	    {
	      File file = null;

	      try
	      {
	        file = chooser.getSelectedFile();
	        int iSize = FULL_1MB_IMAGE_SIZE;
	        int iSizeBoot = FULL_1MB_IMAGE_SIZE/4;

			if ( file.canRead())
			{
				FileInputStream stream = new FileInputStream(file);
				
				// Read data from the selected flash file

				int iReadSize = 0;
				
				// Reads the file in 64 KiB chunks, rounding the chunk count up: a 70000-byte file
				// gives one full chunk and 4464 bytes left over, so there are two reads and the
				// last asks for only 4464 bytes.
				int iBuffers = (int)file.length()/65536;
				int iLeft = (int)file.length()%65536;
				
				if( iLeft != 0 )
				{
					iBuffers++;
				}
				realDataTest = new byte[(int)file.length()];
				realDataTestBackup = new byte[(int)file.length()];
				
				for( int i = 0; i < iBuffers; i++)
				{
		  			if( (iLeft > 0) && (i == (iBuffers - 1) ) )
		  			{
		  				iReadSize += stream.read(realDataTest, iReadSize, iLeft);
		  			}
		  			else
		  			{
		  				iReadSize += stream.read(realDataTest, iReadSize, 65536);
		  			}
				}
		  		stream.close();
		  		System.arraycopy( realDataTest, 0, realDataTestBackup, 0, (int)file.length() );
		  		
				// ***********************
				// * Construct the 2462 test case...
				// ***********************
    		  	TestHost host = new TestHost( "Microsoft Windows" );
    		  	host.setAgentVersion( "1.00.1280-30" );
    		  	
    		  	// A test adapter with zeroed identifiers and placeholder strings, plus an NVRAM
    		  	// with two reserved fields set, gives the constructor an adapter to work against.
    		  	FibreAdapter adapter = new FibreAdapter( 
    		  			host,
    		  			new char[16], // Model 
    		  			new char[16], // SerialNumber,
    		  			0, // int iPhysicalSlot
    		  			0, //SubSystemVendorID,
    		  			0, //SubSystemDeviceID,
    		  			0, //VendorID,
    		  			0, //DeviceID,
    		  			0, //FuncNum,
    		  			0, //PwrMgmtCap,
    		  			"QLA2462", // Model,
    		  			"A000000", // OptionROMVersion,
    		  			"2.0.0", // RiscCodeVersion,
    		  			"1.40", // DriverVersion,
    		  			"8.2.2.10", // FCodeVersions, 
    		  			new char[3], // HostIdentifier,
    		  			0, //NVRAMSize
    		  			0, // FlashMemorySize
    		  			0, // FlashMemoryType
    		  			new char[64] ); // VPD buffer
    		  	
    		  	FibreNVRAM nvram = new FibreNVRAM( );
    		  	
		        nvram.risc.iReserved = 0x179;
		        
		        nvram.host.iReserved = 0x1077;
				
				adapter.setNVRAM( nvram );

				// The constructor receives realDataTest itself, so the wrapper and this method
				// share one array.
				CNAOptionROMFile opt1 = new CNAOptionROMFile(adapter, realDataTest );
				
        		
				System.out.println("**** Performing SYNC  on OPT1 ****");

		    	if(!opt1.syncImages())
		    	{
		    		System.out.println("Unable to SYNC images!");
		    	}
		    	int ii = 0;

		    	// Copies the backup taken before construction back into realDataTest, so the array
		    	// ends with the bytes first read from the file.
		    	for(ii = 0; ii < file.length(); ii++)
		    	{
		    		realDataTest[ii] = realDataTestBackup[ii];
		    	}
			}
			else
			{
				Trace.warn(" Error: File "+ file.getName()+" is unreadable.");
				JOptionPane.showMessageDialog( MainFrame.instance(),
		                HBAConstants.getString( "invalid_flash_file_name_part_one" )
		                + file.getName()
		                + HBAConstants.getString( "invalid_flash_file_name_part_two" ),
		                HBAConstants.getString( "invalid_flash_file_name_part_title" ),
		                JOptionPane.OK_OPTION );
			}

	      } // End try
	      catch( Exception ex )
	      {
	        Trace.warn( "Unable to open selected file '"
	                    + chooser.getSelectedFile()
	                    + "'.  Exception ex:  "
	                    + ex.toString()
	                    + "." );
	        // Exceptions raised while reading the file or syncing the images land here and are
	        // reported both to the trace and in a dialog.
	        JOptionPane.showMessageDialog( MainFrame.instance(),
	                HBAConstants.getString( "invalid_flash_file_open_part_one" )
	                + file.getName()
	                + HBAConstants.getString("invalid_flash_file_open_part_two" ),
	                HBAConstants.getString( "invalid_flash_file_open_part_title" ),
	                JOptionPane.OK_OPTION );
	      }
	    } // End the approve option
		// Reached whether the dialog was approved or cancelled and whether the work failed, so the
		// harness always ends here.
		System.exit(0);
	}
}

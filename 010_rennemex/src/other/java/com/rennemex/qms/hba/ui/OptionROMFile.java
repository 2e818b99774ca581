/*
 * Splits a flash option-ROM byte array into its chained PCI expansion images and an optional
 * firmware half. init walks the header chain from offset 0, using each image's length in 512-byte
 * sectors to find the next one. GetFileImageHeader copies each BIOS, FCode or EFI image into its
 * own array and wraps it. syncImages writes those arrays back into the shared array, re-parses it
 * and validates the result. main is an interactive harness that loads a file and runs three
 * adapter setups over it.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.TestHost;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public class OptionROMFile 
	{
	/**
	 * Byte offset 524288, the start of the firmware region in a full image.
	 */
	public static final int FW_START_OFFSET  = 512 * 1024;
	public static final int FULL_1MB_IMAGE_SIZE = 1024 * 1024;
	
	/**
	 * The caller's array itself, not a copy, so syncImages writes edits straight into the caller's
	 * buffer.
	 */
	byte[] realData = null;
	/**
	 * Per-image copies cut out of realData; the wrapper objects are built over these arrays, and
	 * syncImages copies them back.
	 */
	byte[] realBiosData;
	byte[] realFcodeData;
	byte[] realEFIData;
	byte[] realFWData;
	PCIHeader headerFCode = null;
	PCIData imageFcode = null;
	PCIHeader headerEFI = null;
	PCIData imageEFI = null;
	PCIHeader headerBios = null;
	PCIData imageBios = null;
	BIOS bios = null;
	FCode fcode = null;
	EFI efi = null;
	FW fw = null;


	/**
	 * Length of the array given to the constructor.
	 */
	int iSize = 0;

	Adapter m_Adapter = null;


	/**
	 * Set only by main; when true, each constructor validates the images straight after parsing.
	 */
	private static boolean bTest = false;

	public OptionROMFile(Adapter adapter, byte[] data)
	{
		m_Adapter = adapter;
		this.realData = data;
		this.iSize = data.length;
		// Parsing must come first, because runTest validates the objects that init creates.
		this.init();
		if (bTest) runTest();
	}

	public void init() {
		// Image index for the trace log, counted from 0.
		int iMode = 0;
		int imageLength = 0;
		int iStart = 0;

		//
		//  Verify structures
		//

		//  Process headers of images
		PCIHeader header = new PCIHeader();
		PCIData  image = new PCIData();
		// Cleared so a second parse from syncImages does not keep images that are no longer found.
		bios = null;
		fcode = null;
		efi = null;
		//  read first header
		GetFileImageHeader(header, image, iStart);
		image.PrintDataStructure(iMode);
		iMode++;

		// Each next header sits at the previous start plus that image's length; an image of 0x40
		// sectors is 0x40 * 512 = 32768 bytes, so the next header is read at 32768.
		while (!image.IsLastImage())
		{
			imageLength = image.GetImageLength();
			// imagelength is a signed short, so a zero value or one of 0x8000 and up gives a
			// length of zero or less; stepping by it would reread the same offset or move
			// backwards.
			if (imageLength <= 0) break;
			iStart = iStart + imageLength;
			//  try to read more headers
			header = new PCIHeader();
			image = new PCIData();
			// The chain stops at the first header that cannot be read or does not fit.
			if (! GetFileImageHeader(header, image, iStart)) break;
			image.PrintDataStructure(iMode);
			iMode++;
		}

		// Only arrays of at least 1 MB have a firmware half; a 256 KB boot image skips this.
		if (realData.length >= FULL_1MB_IMAGE_SIZE)
		{
			// 1048576 - 524288 = 524288 bytes, the upper half; this local shadows the iSize field.
			int iSize = FULL_1MB_IMAGE_SIZE - FW_START_OFFSET;
			this.realFWData = new byte[iSize];

			for(int i = 0; i < iSize; i++)
				{
					this.realFWData[i] = this.realData[FW_START_OFFSET+i];
				}

			this.fw = new FW(m_Adapter, this.realFWData);
			// Any nonzero result from validate counts as a failure.
			if (this.fw.validate() != 0) 
			{
                //For 2400 adapters the firmware image is kept even if invalid
				if(m_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_24xx")) >= 0)
				{
					Trace.warn("You want to have Firmware on 2400 cards all the time!");
				}
				else
				{
					// Both are dropped together so syncImages and validateImages skip the
					// firmware.
					this.fw = null;   
					this.realFWData   = null;
				}
				
			}
		}
	}

	/**
	 * Returns true when both the header and the "PCIR" data structure match their signatures and
	 * the whole image fits in realData. As a side effect, it stores the header, data and copied
	 * bytes in the fields for the image's code type.
	 */
	private boolean GetFileImageHeader(PCIHeader header, PCIData data, int start) 
	{
		boolean status = false;
	
		// Rejects offsets outside the array before any read.
		if (start < 0 || start >= this.realData.length)
		{
			System.out.println("Image header offset out of range\n");
			return status;
		}

		try
		{
			// PCIData.populateData indexes the array directly, so a structure near the end throws;
			// the catch below turns that into false.
			header.populateData(this.realData, start);
			if (header.CompareSignature())
			{
				// The data structure is found at the header's data offset, relative to the image
				// start.
				int offset = header.GetDataOffset();
				data.populateData(realData, start + offset);
				if (data.CompareSignature()) { status =  true; }
				else { System.out.println("Failed to recognize data signature\n"); }
			}
			else{ System.out.println("Failed to recognize header signature\n"); }
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			status = false;
			System.out.println("Image header extends beyond end of data\n");
		}
		
		if (status)
		{
			int iImageLength = data.GetImageLength();
			int iRawOffset = header.getRawOffset();
			// Written as a subtraction so offset plus length cannot overflow an int. With a 1 MB
			// array, a raw offset of 983040 and a length of 131072 are rejected, because 983040 >
			// 1048576 - 131072 = 917504.
			if (iImageLength <= 0 || iRawOffset < 0 || iRawOffset > this.realData.length - iImageLength)
			{
				System.out.println("Image length out of range\n");
				return false;
			}
		}
		
		if (status)
		{
			// Code type 0 is BIOS, 1 is FCode and 3 is EFI; any other type returns true without a
			// copy, so init keeps walking the chain.
			if (data.IsBiosImage())
			{
				this.headerBios = header;
				this.imageBios = data;
				int iSize = data.GetImageLength();
				this.realBiosData = new byte[iSize];

				for(int i = 0; i < iSize; i++)
				{
					// In bounds because of the range check above.
					this.realBiosData[i] = this.realData[header.getRawOffset()+i];
				}
				
				this.bios = new BIOS(m_Adapter, this.realBiosData);
				// Only an image that isCommonBIOSImage accepts is rewritten and re-checksummed. A
				// failed update still returns true, so the chain walk goes on.
				if (this.bios.isCommonBIOSImage())
					{
						if (this.bios.updateImage() != 0) 
						{
							Trace.warn("Unable to update BIOS image");
							return status;
						}
						
						// Compute the new checksum
						this.bios.computeChecksum(true);
				}
                
				return status;
					
			}
			else
			{
				if (data.IsFcodeImage())
				{
					this.headerFCode = header;
					this.imageFcode = data;
					int iSize = data.GetImageLength();
					this.realFcodeData = new byte[iSize];

					for(int i = 0; i < iSize; i++)
					{ this.realFcodeData[i] = this.realData[header.getRawOffset()+i];}
					
					// FCode images go through updateImage with no checksum step.
					this.fcode = new FCode(m_Adapter, this.realFcodeData);
					if (this.fcode.isCommonFcodeImage()) 
					{
						if (this.fcode.updateImage() != 0) { Trace.warn("Unable to update FCode image"); return status;}
					}

					return status;
				}
				else
				{
					if (data.IsEfiImage())
					{
					this.headerEFI = header;
					this.imageEFI = data;
					int iSize = data.GetImageLength();
					this.realEFIData = new byte[iSize];

					for(int i = 0; i < iSize; i++)
					{
					this.realEFIData[i] = this.realData[header.getRawOffset()+i];
					}					
					// Same pattern as the FCode branch, for EFI.
					this.efi = new EFI(m_Adapter, this.realEFIData);
					if (this.efi.isCommonEFIImage()) 
					{
					if (this.efi.updateImage() != 0) { Trace.warn("Unable to update EFI image"); return status;}
					}
					return status;
					}
				}
			}		
		}			
		// Reached on any failure, and when the code type matches none of the three branches.
		return status;
	}

  /**
   * Returns 0 when every parsed image validates, otherwise -1.
   */
  private int runTest()
  {
  	if(!validateImages())
  	{
  		System.out.println("The Image Validation Failed!");
  		return -1;
  	}
  	System.out.println("The Image Validation Passed!");
  	return 0;
  }

  /**
   * The copies must be written back before init runs, because init rebuilds every array from
   * realData and would discard unsaved edits. The firmware half is not written back here.
   */
  public boolean syncImages()
  {
  	if (this.bios != null)
		{
			int iOffset = this.headerBios.getRawOffset();
			int iLength = this.realBiosData.length;
			System.arraycopy(this.realBiosData, 0, this.realData, iOffset, iLength);
		}

		if (this.fcode != null)
		{
			int iOffset = this.headerFCode.getRawOffset();
			int iLength = this.realFcodeData.length;
			System.arraycopy(this.realFcodeData, 0, this.realData, iOffset, iLength);
		}

		if (this.efi != null)
		{
			int iOffset = this.headerEFI.getRawOffset();
			int iLength = this.realEFIData.length;
			System.arraycopy(this.realEFIData, 0, this.realData, iOffset, iLength);
		}

		// The re-parse runs updateImage again on common images, and then checks the bytes that are
		// now in realData.
		init();
		return (validateImages());
  }

  public boolean validateImages()
  {
  	// Every present image is checked and logged; a failure clears the flag but does not stop the
  	// later checks.
  	boolean bValid = true;

  	if (this.bios != null)
  	{
			if(this.bios.validate() != 0) 
				{
					Trace.warn("The BIOS image is invalid");
					bValid = false;
				}
			else
				{
					Trace.warn("The BIOS image is valid");
				}
		}

		if (this.fcode != null)
		{
			if(this.fcode.validate() != 0) 
				{
					Trace.warn("The FCode image is invalid");
					bValid = false;
				}
			else
				{
					Trace.warn("The FCode image is valid");
				}
		}

		if (this.efi != null)
		{
			if(this.efi.validate() != 0) 
				{
					Trace.warn("The EFI image is invalid");
					bValid = false;
				}
			else
				{
					Trace.warn("The EFI image is valid");
				}
		}

		// For an adapter whose hardware type contains the 236x string, fw.validate is never called
		// and the result is false.
		if (this.fw != null)
		{  
			//236x adapters must not carry a firmware image
			if(m_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_236x")) >= 0)
			{
				Trace.warn("You should no have FW Firmware on 236x cards!");
				Trace.warn("The FW image is invalid");
				bValid = false;
			}
			else
			{
				if(this.fw.validate() != 0) 
				{
					Trace.warn("The FW image is invalid");
					bValid = false;
				}
				else
				{
					Trace.warn("The FW image is valid");
				}
			}	
		}
		return (bValid);
  }

  /**
   * Asks for a file, then runs three adapter and NVRAM setups over the same bytes, printing every
   * byte that a sync changed.
   */
  public static void main(String[] args)
  {
    // The buffer is always 1 MB; bytes past the end of a 256 KB file stay zero.
    byte[] realDataTest = new byte[OptionROMFile.FULL_1MB_IMAGE_SIZE];
    byte[] realDataTestBackup = new byte[OptionROMFile.FULL_1MB_IMAGE_SIZE];
  	boolean bChecked = false;
  	// Makes each constructor below validate as soon as it has parsed.
  	bTest = true;
    Trace.begin(true);

	// Prompt the user for the file name.
	JFileChooser chooser = 
        new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));

	// Set up the filters that will restrict the type of files the 
	// user can select.
	//
	FileFilter[] fileFilters = null;
    fileFilters = new FileFilter[1];
    fileFilters[0] = 
        new ExtensionFilter( HBAConstants.getString("Rennemex_OptionROM_File_BIN"),
 new String[]{HBAConstants.getString("_bin"), HBAConstants.getString("upper_bin") });

	chooser.resetChoosableFileFilters();
    for (int i=0; i<fileFilters.length; i++){
	    chooser.addChoosableFileFilter(fileFilters[i]);
	}
   
	chooser.setFileFilter(fileFilters[0]);

	// Do not allow multiple file selections.
	//
	chooser.setMultiSelectionEnabled(false);

	// To open the file, use showOpenDialog().  This locks the application
	// until the user selects a file.
	//
	int result = chooser.showOpenDialog(MainFrame.instance());

	/////////////////////////////////////
	// Actions taken if user clicked 'Open'.
	//
	if (result == JFileChooser.APPROVE_OPTION)
	{
        File    file = null;
		
		try
		{
            file = chooser.getSelectedFile();        
			int iSize = OptionROMFile.FULL_1MB_IMAGE_SIZE;
			int iSizeBoot = OptionROMFile.FULL_1MB_IMAGE_SIZE/4;
			// Only files of exactly 1048576 bytes or 262144 bytes are accepted.
			if( (file.length() == iSize) || (file.length() == iSizeBoot) )
			{
        		if (file.canRead())
                {
    				FileInputStream fileInputStream = new FileInputStream(file);
    				int iReadSize = 0;
					int iBuffers = 16; //64 KB * 16 = 1 MB
					
					// Sixteen 65536-byte reads fill 1 MB, each one placed at the running total.
					for(int i = 0; i < iBuffers; i++)
					{
	      				iReadSize += fileInputStream.read(realDataTest, iReadSize, 64*1024);
					}


    				fileInputStream.close();
					
					// The backup keeps the file bytes as they were read, before any parsing or
					// sync.
					System.arraycopy(realDataTest, 0, realDataTestBackup, 0, OptionROMFile.FULL_1MB_IMAGE_SIZE);
					if (file.length() == iSizeBoot)
					{
						// A boot-size file gets a 262144-byte array, so init finds no firmware
						// half.
						byte[] realDataBoot = new byte[iSizeBoot];
						System.arraycopy(realDataTest, 0, realDataBoot, 0, iSizeBoot);
						realDataTest = realDataBoot;
					}
				
					TestHost host = new TestHost("Microsoft Windows");
		
					//OPT1 (NVRAM setting)
					FibreAdapter adapter = new FibreAdapter(host, new char[16], new char[16], 0, 0, 0, 0, 0, 0, 0, "QLA2462", "A000000", "2.0.0", "1.40", "8.2.2.10", new char[3], 0, 0, 0);
					FibreNVRAM nvram = new FibreNVRAM();
					nvram.risc.iReserved = 308; //308 is the value of OPT1
					nvram.host.iReserved = 4215; //0x1057
					adapter.setNVRAM(nvram);
    				// realDataTest is passed by reference, so the comparison below sees whatever
    				// syncImages wrote.
    				OptionROMFile opt1 = new OptionROMFile(adapter, realDataTest);
					System.out.println("**** Performing SYNC  on OPT1 ****");
					if (!opt1.syncImages())
						{
							System.out.println("Unable to SYNC images!");
						}
					//Compare the array if it is different
                    for(int i = 0; i < realDataTest.length; i++)
						{
							// Bounded by realDataTest, which is never longer than the backup.
							if(realDataTest[i] !=  realDataTestBackup[i])
							{
				    			System.out.println("The OPT1 Data is different at index:  " + i + " ori:  " + realDataTestBackup[i] + " new:  " + realDataTest[i] + "."); 
							}
						}

					//Copy realDataTestBackup -> realDataTest
					for(int i = 0; i < realDataTest.length; i++)
						{
							// Restores the original bytes so the next setup starts from the same
							// input.
							realDataTest[i] = realDataTestBackup[i];
						}
					
					// OPT2 (NVRAM setting)
					adapter = new FibreAdapter(host, new char[16], new char[16], 0, 0, 0, 0, 0, 0, 0, "QLE2462", "A000000", "2.0.0", "1.40", "8.2.2.10", new char[3], 0, 0, 0);
					nvram = new FibreNVRAM();
					nvram.risc.iReserved = 312; //312 is the value of OPT2
					nvram.host.iReserved = 4215; //0x1057
					adapter.setNVRAM(nvram);
    				// Same run as OPT1 with the second model string and NVRAM value.
    				OptionROMFile opt2 = new OptionROMFile(adapter, realDataTest);
					System.out.println("**** Performing SYNC on OPT2 ****");
					if (!opt2.syncImages()) 
						{
							System.out.println("Unable to SYNC images!");
						}

					//Compare the array if it is different
					for(int i = 0; i < realDataTest.length; i++)
						{
							if(realDataTest[i] !=  realDataTestBackup[i])
							{
				    			System.out.println("The OPT2 Data is different at index:  " + i + " ori:  " + realDataTestBackup[i] + " new:  " + realDataTest[i] + "."); 
							}
						}

					//Copy realDataTestBackup -> realDataTest
					for(int i = 0; i < realDataTest.length; i++)
						{
							realDataTest[i] = realDataTestBackup[i];
						}
		
					//OPT3 (NVRAM setting)
					adapter = new FibreAdapter(host, new char[16], new char[16], 0, 0, 0, 0, 0, 0, 0, "QLE2362", "A000000", "2.0.0", "1.40", "8.2.2.10", new char[3], 0, 0, 0);
					nvram = new FibreNVRAM();
					nvram.risc.iReserved = 280; //280 is the value of OPT3
					nvram.host.iReserved = 4215; //0x1057
					adapter.setNVRAM(nvram);
    				// Third run, whose model string holds 2362; validateImages fails if a firmware
    				// half was parsed and that string contains the 236x type.
    				OptionROMFile opt3 = new OptionROMFile(adapter, realDataTest);
					System.out.println("**** Performing SYNC on OPT3 ****");
					if (!opt3.syncImages())
						{
							System.out.println("Unable to SYNC images!");
						}

					//Compare the array if it is different
					for(int i = 0; i < realDataTest.length; i++)
						{
							if(realDataTest[i] !=  realDataTestBackup[i])
							{
				    			System.out.println("The OPT3 Data is different at index:  " + i + " ori:  " + realDataTestBackup[i] + " new:  " + realDataTest[i] + "."); 
							}
						}
					//Copy realDataTestBackup -> realDataTest
					for(int i = 0; i < realDataTest.length; i++)
						{
							realDataTest[i] = realDataTestBackup[i];
						} 
                }
                else
                {
                    // the user has tried to load a file that can't be read
                    //
                    Trace.warn( " Error: File " + file.getName() + " is unreadable.");
				    
                    // present simple error dialog
                    //
                    JOptionPane.showMessageDialog(MainFrame.instance(), 
                        HBAConstants.getString("invalid_flash_file_name_part_one") + 
                        file.getName() + HBAConstants.getString("invalid_flash_file_name_part_two"), 
                        HBAConstants.getString("invalid_flash_file_name_part_title"), 
                        JOptionPane.ERROR_MESSAGE);
                }
			}
			else		
			{
				Trace.warn( " Error: File " + file.getName() + " is incorrect size should be " + iSize + " bytes or " + iSizeBoot + " bytes.");
				
				// present simple error dialog
				JOptionPane.showMessageDialog(MainFrame.instance(), 
                        HBAConstants.getString("invalid_flash_file_size_part_one") + 
                        file.getName() + HBAConstants.getString("invalid_flash_file_size_part_two"), 
                        HBAConstants.getString("invalid_flash_file_size_part_title"), 
                        JOptionPane.ERROR_MESSAGE);  
			 }				
		}
		catch( Exception ex )
		{
			// Any exception while reading or parsing ends up here.
			Trace.warn("Unable to open selected file '" + chooser.getSelectedFile()
				 + "'.  Exception ex:  " + ex.toString() + ".");
			
			// present simple error dialog
			JOptionPane.showMessageDialog(MainFrame.instance(), 
                HBAConstants.getString("invalid_flash_file_open_part_one") + 
                file.getName() + HBAConstants.getString("invalid_flash_file_open_part_two"), 
                HBAConstants.getString("invalid_flash_file_open_part_title"), 
                JOptionPane.ERROR_MESSAGE);  
		}    

	}

	// Ends the JVM, including any Swing threads the dialog started.
	System.exit(0);
  }
}

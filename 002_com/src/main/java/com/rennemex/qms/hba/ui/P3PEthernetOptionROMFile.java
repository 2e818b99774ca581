/*
 * Parses an Ethernet option ROM image into its boot loader, NIC boot code, CRB init and PEG tune
 * sections. It then walks the NIC boot code as chained PCI expansion images and passes each PXE,
 * FCode or EFI image to that type's validate() and updateImage(). init() fills the section
 * buffers, and GetNicFileImageHeader copies each sub-image into its own buffer and advances
 * pxeIndex. syncImages() copies those buffers back over the NIC boot code at the same offsets,
 * resets pxeIndex, syncs the iSCSI companion and revalidates. main() is a manual harness that
 * loads a .bin file and syncs it through this class and then through the base class.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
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

public class P3PEthernetOptionROMFile extends EthernetOptionROMFile
{
	/**
	 * NIC boot code section built by init(); every offset parsed in GetNicFileImageHeader and
	 * every write-back in syncImages() indexes into this array.
	 */
	byte [] realNicBootcodeData;

	/**
	 * Remaining sections built by init(); any of them can come back null, which init() only logs.
	 */
	byte [] realCRBInitData;
	byte [] realBootloaderData;
	byte [] realPEGTuneData;

	/**
	 * Built in the constructor over the same ROM bytes; syncImages() always forwards to it, and
	 * the iSCSI boot code getter reads from it.
	 */
	P3PiSCSIOptionROMFile iSCSIOptFile = null;
	/**
	 * FC companion exactly as the caller passed it; main() passes null, and
	 * getRealFCBootCodeData() dereferences it.
	 */
	P3PCNAOptionROMFile FCOptFile = null;
	
	/**
	 * Set only by main(); when true, each new instance runs runTest() at the end of its
	 * constructor, and being static it stays on for every later instance in the JVM.
	 */
	private static boolean bTest = false;

public P3PEthernetOptionROMFile(Adapter adapter, byte[] data, P3PCNAOptionROMFile fcOptFile)
{
  super(adapter, data);
	
  // The iSCSI view is handed the same data array this object received, not a copy made here.
  iSCSIOptFile = new P3PiSCSIOptionROMFile(adapter, data);
  FCOptFile = fcOptFile;

  if(bTest)
  {
  	runTest();
  }
  
}  // END - P3PEthernetOptionROMFile()

	/**
	 * Splits the ROM into sections and, when NIC boot code is present, walks its PCI images so
	 * each one is parsed and handed to its type handler.
	 */
	public void init()
	{
		// Parsing starts at offset 0 of the full ROM data; m_Image is assigned even when the image
		// then proves invalid.
		P3PILTImage image = new P3PILTImage(m_Adapter, m_Data, 0);

		m_Image = image;

		if(image.isValid())
		{
			// Sections are built only after both the validity check and updateImage() succeed;
			// otherwise the section fields are left as they were.
			if (image.updateImage())
			{

						realBootloaderData = image.buildBootLoaderImage();
						realNicBootcodeData = image.buildNicBootCodeImage();
						realCRBInitData = image.buildCRBInitImage();
						realPEGTuneData = image.buildPEGTuneImage();
						
						if (realBootloaderData == null)
						{
							Trace.warn("Invalid BootLoader.");
						}
						
						if (realNicBootcodeData != null)
						{
							
							int iMode = 0;

                     		int iCombo = 0;
                     		int iStart = 0;

                            PCIHeader header = new PCIHeader();
                            PCIData image1 = new PCIData();

                            // The inherited boot code field now points at the same array, so
                            // getRealBootCode0Data() returns the NIC boot code itself.
                            realBootcodeData = realNicBootcodeData;
                            
                            // The first image sits at offset 0 of the NIC boot code; iMode numbers
                            // the printed images, starting from 0.
                            GetNicFileImageHeader(header, image1, iStart);

		                    image1.PrintDataStructure(iMode);

                            iMode += 1;

                            // Walk the chained PCI images until the last one is reached.
                            while (! image1.IsLastImage())
                            {
                                 // Each image's length gives the start of the next, e.g. images of
                                 // 0x8000 and 0x4000 bytes start at 0, 0x8000 and 0xC000; a length
                                 // of zero or less stops the walk because iStart would not
                                 // advance.
                                 iCombo = image1.GetImageLength();
                                 if (iCombo <= 0) break;
                                 iStart = iStart + iCombo;

		                         header = new PCIHeader();
		                         image1 = new PCIData();
		                         
                                // A failed signature check ends the walk; images parsed before it
                                // keep their slots and buffers.
                                if (! GetNicFileImageHeader(header, image1, iStart))
                                {
                                    break;
                                }
		                         
		                         image1.PrintDataStructure(iMode);

		                         iMode += 1;
                            }						
						}
						else
						{
							Trace.warn("Invalid Nic BootCode.");	
						}

						if (realCRBInitData == null)
						{
							Trace.warn("Invalid CRBInit.");
						}
						
						if (realPEGTuneData == null)
						{
							Trace.warn("Invalid PEGTune.");
						}
			}
			else
			{
				Trace.warn("Unable to update Tracker in ILM.");
			}
		}
	}
	
	/**
	 * Checks the header signature at start, then the data structure at start plus the header's
	 * data offset, and returns true only when both match. Only then is the image classed as PXE,
	 * FCode or EFI, copied out and passed to that type's validate() and updateImage(). A matching
	 * image of none of those types still returns true but is kept nowhere.
	 */
	boolean GetNicFileImageHeader(PCIHeader header, PCIData image, int start)
	{
    boolean status = false;
    
    header.populateData(realNicBootcodeData, start);
    
    if (header.CompareSignature())
    {
        int offset = header.GetDataOffset();
        
        image.populateData(realNicBootcodeData, start + offset);

        if (image.CompareSignature())
        {
            status = true;
        }
        else
        {
            System.out.println("Failed to recognize data signature\n");
        }
    }
    else
    {
        System.out.println("Failed to recognize header signature\n");
    }
        
        if (status)
        {
            // PXE images fill slots in the order found, indexed by pxeIndex; the branches below
            // cover slots 0 to 7, each with its own buffer field so syncImages() can copy it back.
            if (image.IsPXEImage())
            {
                 headerPXE[pxeIndex] = header;
                 imagePXE[pxeIndex] = image;
                 
                 // The copy spans GetImageLength() bytes from the header's raw offset, the same
                 // span syncImages() later overwrites.
                 int iSize = image.GetImageLength();
                 
                  if (pxeIndex == 0)
                  {
                  	  realPXEData0 = new byte[iSize];
                  	  
                      for(int i=0;i<iSize;i++)
                      {
                          realPXEData0[i] = realNicBootcodeData[header.getRawOffset() + i];
                      }

                      // The PXE object gets the copied bytes plus the data structure offset, which
                      // is relative to the image start and so still valid inside the copy.
                      pxe[pxeIndex] = new PXE(m_Adapter, realPXEData0, headerPXE[pxeIndex].GetDataOffset());
                  }
                  else if (pxeIndex == 1)
                  {
                  	  realPXEData1 = new byte[iSize];
                  	  
                      for(int i=0;i<iSize;i++)
                      {
                          realPXEData1[i] = realNicBootcodeData[header.getRawOffset() + i];
                      }

                      pxe[pxeIndex] = new PXE(m_Adapter, realPXEData1, headerPXE[pxeIndex].GetDataOffset());
                  }
                  else if (pxeIndex == 2)
                  {
                  	  realPXEData2 = new byte[iSize];
                  	  
                      for(int i=0;i<iSize;i++)
                      {
                          realPXEData2[i] = realNicBootcodeData[header.getRawOffset() + i];
                      }
                      
                      pxe[pxeIndex] = new PXE(m_Adapter, realPXEData2, headerPXE[pxeIndex].GetDataOffset());
                  }
                  else if (pxeIndex == 3)
                  {
                  	  realPXEData3 = new byte[iSize];
                  	  
                      for(int i=0;i<iSize;i++)
                      {
                          realPXEData3[i] = realNicBootcodeData[header.getRawOffset() + i];
                      }
                      
                      pxe[pxeIndex] = new PXE(m_Adapter, realPXEData3, headerPXE[pxeIndex].GetDataOffset());
                      
                  }
                  else if (pxeIndex == 4)
                  {
                  	  realPXEData4 = new byte[iSize];

                      for(int i=0;i<iSize;i++)
                      {
                          realPXEData4[i] = realNicBootcodeData[header.getRawOffset() + i];
                      }
                      
                      pxe[pxeIndex] = new PXE(m_Adapter, realPXEData4, headerPXE[pxeIndex].GetDataOffset());
                  }
                  else if (pxeIndex == 5)
                  {
                  	  realPXEData5 = new byte[iSize];
                  	  
                      for(int i=0;i<iSize;i++)
                      {
                          realPXEData5[i] = realNicBootcodeData[header.getRawOffset() + i];
                      }
                      
                      pxe[pxeIndex] = new PXE(m_Adapter, realPXEData5, headerPXE[pxeIndex].GetDataOffset());
                  }
                  else if (pxeIndex == 6)
                  {
                  	  realPXEData6 = new byte[iSize];
                  	  
                      for(int i=0;i<iSize;i++)
                      {
                          realPXEData6[i] = realNicBootcodeData[header.getRawOffset() + i];
                      }
                      
                      pxe[pxeIndex] = new PXE(m_Adapter, realPXEData6, headerPXE[pxeIndex].GetDataOffset());
                  }
                  else if (pxeIndex == 7)
                  {
                  	  realPXEData7 = new byte[iSize];
                  	  
                      for(int i=0;i<iSize;i++)
                      {
                          realPXEData7[i] = realNicBootcodeData[header.getRawOffset() + i];
                      }
                      
                      pxe[pxeIndex] = new PXE(m_Adapter, realPXEData7, headerPXE[pxeIndex].GetDataOffset());
                  }
            										
			  // updateImage() runs only when validate() returns 0; either failure is only logged.
			  if(pxe[pxeIndex].validate() == 0)
			  {
				  	if(pxe[pxeIndex].updateImage() != 0)
				  	{
						Trace.warn("Unable to update PXE image:  " + pxeIndex + ".");
				  	}
			  }
			  else
			  {
			  		Trace.warn("Unable to validate ORI PXE image:  " + pxeIndex + ".");
			  }
                  
			  // Advanced even after a failed validate or update, so the next PXE image takes the
			  // next slot; syncImages() resets it to 0.
			  pxeIndex = pxeIndex + 1;                 
            }
            else
            {
                // Only one FCode slot exists; a later FCode image replaces headerFCode, imageFcode
                // and realFcodeData.
                if (image.IsFcodeImage())
                {
                    headerFCode = header;
                    imageFcode = image;
                    
                    int iSize = image.GetImageLength();
                    
                    realFcodeData = new byte[iSize];

                    for(int i=0;i<iSize;i++)
                    {
                        realFcodeData[i] = realNicBootcodeData[header.getRawOffset() + i];
                    }                    

                    fcode = new FCode(m_Adapter, realFcodeData, true);
                    
                    // Only images the FCode class reports as common are validated and updated; any
                    // other FCode image is still copied back by syncImages() unchanged.
                    if(fcode.isCommonFcodeImage())
				    {
					    	int iValidateStatus = fcode.validate();
					    	if(iValidateStatus == 0)
					    	{
						    	int iStatus = fcode.updateImage();
							    	if(iStatus != 0)
									{
										Trace.warn("Unable to update FCode image");
									}
					    	}
					    	else
					    	{
					    		Trace.warn("Unable to validate FCode image");
					    	}
				    }

                }
                else
                {
                    // As with FCode, a single EFI slot is kept and only a common EFI image is
                    // validated and updated.
                    if (image.IsEfiImage())
                    {
                    	headerEFI = header;
                        imageEFI = image;

                        int iSize = image.GetImageLength();
                       
                        realEFIData = new byte[iSize];

                        for(int i=0;i<iSize;i++)
                        {
                            realEFIData[i] = realNicBootcodeData[header.getRawOffset() + i];
                        }

                        efi = new EFI(m_Adapter, realEFIData, true);
                        
                        if(efi.isCommonEFIImage())
						    {
			          			int iValidateStatus = efi.validate();
							    	if(iValidateStatus == 0)
							    	{
									    	int iStatus = efi.updateImage();
										    if(iStatus != 0)
											{
												Trace.warn("Unable to update EFI image");
											}
							    	}
							    	else
							    	{
							    		Trace.warn("Unable to validate EFI image");
							    	}
						    }

                    }
                }
            }
        }
        
        return(status);
	}

	/**
	 * Writes each sub-image buffer back over the NIC boot code at the raw offset it was copied
	 * from, so edits made in those buffers reach the NIC boot code array. It then syncs the iSCSI
	 * companion and returns the result of validateImages().
	 */
	public boolean syncImages()
	{
		if(getRealNicBootCodeData() != null)
		{
			// A slot is copied only when its PXE object exists; slots fill from 0 upward, so
			// unused slots are skipped by these null checks.
			if(pxe[0] != null)
			{
				int iOffset = headerPXE[0].getRawOffset();
				int iLength = realPXEData0.length;
				System.arraycopy(realPXEData0, 0, realNicBootcodeData, iOffset, iLength);
			}

			if(pxe[1] != null)
			{
				int iOffset = headerPXE[1].getRawOffset();
				int iLength = realPXEData1.length;
				System.arraycopy(realPXEData1, 0, realNicBootcodeData, iOffset, iLength);
			}

			if(pxe[2] != null)
			{
				int iOffset = headerPXE[2].getRawOffset();
				int iLength = realPXEData2.length;
				System.arraycopy(realPXEData2, 0, realNicBootcodeData, iOffset, iLength);
			}

			if(pxe[3] != null)
			{
				int iOffset = headerPXE[3].getRawOffset();
				int iLength = realPXEData3.length;
				System.arraycopy(realPXEData3, 0, realNicBootcodeData, iOffset, iLength);
			}

			if(pxe[4] != null)
			{
				int iOffset = headerPXE[4].getRawOffset();
				int iLength = realPXEData4.length;
				System.arraycopy(realPXEData4, 0, realNicBootcodeData, iOffset, iLength);
			}

			if(pxe[5] != null)
			{
				int iOffset = headerPXE[5].getRawOffset();
				int iLength = realPXEData5.length;
				System.arraycopy(realPXEData5, 0, realNicBootcodeData, iOffset, iLength);
			}

			if(pxe[6] != null)
			{
				int iOffset = headerPXE[6].getRawOffset();
				int iLength = realPXEData6.length;
				System.arraycopy(realPXEData6, 0, realNicBootcodeData, iOffset, iLength);
			}

			if(pxe[7] != null)
			{
				int iOffset = headerPXE[7].getRawOffset();
				int iLength = realPXEData7.length;
				System.arraycopy(realPXEData7, 0, realNicBootcodeData, iOffset, iLength);
			}
			
			if(fcode != null)
			{
				int iOffset = headerFCode.getRawOffset();
				int iLength = realFcodeData.length;
				System.arraycopy(realFcodeData, 0, realNicBootcodeData, iOffset, iLength);
			}
			
			if(efi != null)
			{
				int iOffset = headerEFI.getRawOffset();
				int iLength = realEFIData.length;
				System.arraycopy(realEFIData, 0, realNicBootcodeData, iOffset, iLength);
			}
			
			// Reset so a later parse of the NIC boot code fills PXE slots from 0 again instead of
			// continuing after the last one.
			pxeIndex = 0;
			
		}
		else
		{
			Trace.warn("NIC BootCode sync skipped.");
		}

		// Runs even when the NIC boot code is missing, so the iSCSI part is always synced before
		// validation.
		iSCSIOptFile.syncImages();
		
		return validateImages();
	}
	
	public byte [] getRealCRBInitData()
	{
		return realCRBInitData;
	}

	public byte [] getRealBootLoaderData()
	{
		return realBootloaderData;
	}

	public byte [] getRealPEGTuneData()
	{
		return realPEGTuneData;
	}

	/**
	 * Same array as getRealNicBootCodeData() once init() has found NIC boot code.
	 */
	public byte [] getRealBootCode0Data()
	{
		return realBootcodeData;
	}

	public byte [] getRealNicBootCodeData()
	{
		return realNicBootcodeData;
	}

	public byte [] getRealiSCSIBootCodeData()
	{
		return iSCSIOptFile.getRealiSCSIBootCodeData();
	}

	/**
	 * Delegates to the FC option file given to the constructor, so that argument must have been
	 * non-null.
	 */
	public byte [] getRealFCBootCodeData()
	{
		return FCOptFile.getRealFCBootCodeData();
	}
	
	/**
	 * Always null for this class.
	 */
	public byte [] getRealMPIData()
	{
		return null;
	}

	public byte [] realEDCData()
	{
		return null;
	}
	
	/**
	 * Reached only when bTest is set; the constructor ignores the returned status, so the outcome
	 * shows only in the printed line.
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
	 * Manual harness: pick a .bin file, wrap it in a test host and adapter, and run syncImages()
	 * first through this class, then through EthernetOptionROMFile on a restored copy.
	 */
	public static void main(String[] args)
	{
		byte [] realDataTest = null;

		byte [] realDataTestBackup = null;


		boolean bChecked = false;

		// Must be set before any instance is built so that the constructor runs runTest().
		bTest = true;
		
		
		Trace.begin(true);
		
		JFileChooser chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));
 		FileFilter[] fileFilters = null;
		
		fileFilters = new FileFilter[]{new ExtensionFilter(HBAConstants.getString("Rennemex_OptionROM_File_BIN"), 
							new String[]{HBAConstants.getString("_bin"),HBAConstants.getString("upper_bin")})};

		chooser.resetChoosableFileFilters();

		for (int i = 0; i < fileFilters.length; i++)
		{
			chooser.addChoosableFileFilter(fileFilters[i]);
		}

		chooser.setFileFilter(fileFilters[0]);

		chooser.setMultiSelectionEnabled(false);

		int result = chooser.showOpenDialog(MainFrame.instance());
		
		if (result == JFileChooser.APPROVE_OPTION)
		{
			
			// Get the selected file.
			File file = null; 
			boolean bGoodFile = false;

			try
			{
				file = chooser.getSelectedFile();


				int iSize = 1048576;						
				int iSizeBoot = 262144;

				if (file.canRead())
				{
					bGoodFile = true;
				}

				if (bGoodFile)
				{
					FileInputStream stream = new FileInputStream(file);
					int iReadSize = 0;

					// Read the file in 64 KB chunks.
					int iBuffers = (int) file.length() / 65536;
					int iLeft = ( ((int) file.length()) % 65536);

					// Rounds the chunk count up for a partial last chunk: a 150000-byte file gives
					// 2 full chunks with 18928 left, so three reads of 65536, 65536 and 18928
					// bytes.
					if(iLeft != 0)
					{
						iBuffers += 1;
					}

					realDataTest = new byte[(int) file.length()];
					// Lets the second run start from the bytes as read, whatever the first
					// instance changed in realDataTest.
					realDataTestBackup = new byte[(int) file.length()];
					
					for (int i = 0; i < iBuffers; i++)
					{
						if ((iLeft > 0) && (i == iBuffers - 1))
						{
							iReadSize += stream.read(realDataTest, iReadSize, iLeft);
						}
						else
						{
							iReadSize += stream.read(realDataTest, iReadSize, 65536);
						}
					}
					
					stream.close();

					
					// Make a copy of the orig file as read in...
					System.arraycopy(realDataTest, 0, realDataTestBackup, 0, (int)file.length());
					
					TestHost host = new TestHost("Microsoft Windows");
					
					host.setAgentVersion("1.00.1280-30");
					
					// Adapter built from fixed values; the two runs differ only in the NVRAM risc
					// field set afterwards.
					FibreAdapter adapter = new FibreAdapter(
							host, 
							new char[16], 
							new char[16], 
							0, 
							0, 
							0, 
							0, 
							0, 
							0, 
							0, 
							"QLA2462",
							"A000000", 
							"2.0.0", 
							"1.40", 
							"8.2.2.10", 
							new char[3], 
							0, 
							0, 
							0, 
							new char[64]);
					
					FibreNVRAM nvram = new FibreNVRAM();
					
					nvram.risc.iReserved = 0x17b;
					
					nvram.host.iReserved = 0x1077;
					
					adapter.setNVRAM(nvram);
					
					
					// Passing null for the FC option file means getRealFCBootCodeData() cannot be
					// used on this instance.
					P3PEthernetOptionROMFile opt1 = new P3PEthernetOptionROMFile(adapter, realDataTest, null);

					System.out.println("**** Performing SYNC  on OPT1 ****");	
					
					if (!opt1.syncImages())
					{
						System.out.println("Unable to SYNC images!");
					}
					
					// Restore the original data and sync it with the base Ethernet option ROM class.

					
					for (int i=0; i<(int)file.length(); i++)
					{
						realDataTest[i] = realDataTestBackup[i]; 
					}
					
					adapter = new FibreAdapter(
							host, 
							new char[16], 
							new char[16], 
							0, 
							0, 
							0, 
							0, 
							0, 
							0, 
							0, 
							"QLA2462",
							"A000000", 
							"2.0.0", 
							"1.40", 
							"8.2.2.10", 
							new char[3], 
							0, 
							0, 
							0, 
							new char[64]);
					
					nvram = new FibreNVRAM();
					
					nvram.risc.iReserved = 0x179;
					
					nvram.host.iReserved = 0x1077;
					
					adapter.setNVRAM(nvram);
										
					
					// The second run uses the base class over the restored buffer with the second
					// adapter.
					EthernetOptionROMFile opt2 = new EthernetOptionROMFile(adapter, realDataTest);
					
					System.out.println("**** Performing SYNC  on OPT2 ****");	
					
					if (!opt2.syncImages())
					{
						System.out.println("Unable to SYNC images!");
					}
					
				}
				else
				{
					Trace.warn(" Error: File " + file.getName() + " is unreadable.");
					JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("invalid_flash_file_name_part_one") + file.getName() + HBAConstants.getString("invalid_flash_file_name_part_two"), HBAConstants.getString("invalid_flash_file_name_part_title"), JOptionPane.ERROR_MESSAGE);
				}
			}
			catch (Exception ex)
			{
				// Any failure while reading the file, building the adapter or running either sync
				// ends here with a log line and an error dialog.
				Trace.warn("Unable to open selected file '" + chooser.getSelectedFile() + "'.  Exception ex:  " + ex.toString() + ".");
				JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("invalid_flash_file_open_part_one") + file.getName() + HBAConstants.getString("invalid_flash_file_open_part_two"), HBAConstants.getString("invalid_flash_file_open_part_title"), JOptionPane.ERROR_MESSAGE);
			}
			
		}

		
		
		// Exits explicitly because the Swing file chooser leaves the AWT event thread running,
		// which would otherwise keep the JVM alive.
		System.exit(0);
	}

}

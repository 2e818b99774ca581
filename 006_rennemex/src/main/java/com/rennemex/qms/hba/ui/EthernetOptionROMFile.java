/*
 * Splits an Ethernet option ROM buffer into its parts and keeps the parts in step with the boot
 * code. init wraps the buffer in an ILTImage, has it update and build the NIC boot code, then
 * walks the chain of PCI images in that boot code. Each PXE (up to two slots), FCode and EFI image
 * is copied into its own array and object, which validates and updates it; MPI and EDC images are
 * built beside them. syncImages writes the image copies back at their recorded raw offsets and
 * re-runs init, and validateImages checks the image objects that were found. All these fields are
 * shared state rebuilt by init, which the constructor calls before any getter or sync can be used.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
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

public class EthernetOptionROMFile extends OptionROMFile
{
	
	public final static int FW_START_OFFSET = 0x80000;
	public final static int FULL_1MB_IMAGE_SIZE = 0x100000;
	Adapter m_Adapter = null;
	byte[] m_Data = null;
	/**
	 * Set only by main; when true, each constructor call ends by running runTest, which validates
	 * all images and prints the result.
	 */
	private static boolean bTest = false;	
	

    byte[]   realBootcodeData;
    byte[]   realPXEData0;      //for dual image pxe
    byte[]   realPXEData1;    
    byte[]   realFcodeData;
    byte[]   realEFIData;
    byte[]   realMPIData;
    byte[]   realEDCData;
    int      pxeIndex = 0; //support upto two pxe images.
    //the headers
    PCIHeader[] headerPXE = new PCIHeader[2];
    PCIData[]   imagePXE  = new PCIData[2];
    PCIHeader headerFCode = null;
    PCIData imageFcode = null;
    PCIHeader headerEFI   = null;
    PCIData imageEFI = null;

	//the images
	PXE[] pxe = new PXE[2];
	EFI   efi = null;
	FCode fcode = null;
	MPI   mpi = null;
	EDC   edc = null;
	ILTImage m_Image = null;
    private AdapterSubSystemIDs  m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

    /**
     * The data array is kept by reference, not copied, and iSize takes its full length before init
     * parses it.
     */
    public EthernetOptionROMFile(Adapter adapter, byte[] data)
    {
    	super(adapter);
    	m_Adapter = adapter;
    	m_Data = data;		
    	iSize = data.length;
    	init();
		
		
		if(bTest)
    		runTest();
	}
   
    /**
     * Every image field is rebuilt only if the ILTImage is valid and its updateImage succeeds;
     * otherwise the fields keep whatever an earlier call left and only a warning is logged.
     */
    public void init()
    {
	// re-parsing starts again at the first PXE slot
	pxeIndex = 0;
	ILTImage image = new ILTImage(m_Adapter, m_Data, 0);
	m_Image = image;
	if(image.isValid())
	{
		byte[] updateData = null;
        // The dummy FLTDS block is built up front because it forms the first part of the metadata
        // written into the boot code at the end of this method.
        FLTDS fltds = new FLTDS();
        byte[] fltdsdata = fltds.buildDummySchultzImage();

		    if(image.updateImage())
		    {
		    	// The ILT bytes must be built after updateImage so the metadata copied below
		    	// carries the updated contents.
		    	byte[] iltdata = image.buildILTImage();
		    	realBootcodeData = image.buildNICBootImage();
		    	
		    if(realBootcodeData !=null)
		    {
			    // iMode numbers the images for PrintDataStructure, iStart is the byte position of
			    // the current PCI header inside the boot code, and iCombo is the length of the
			    // image just read.
			    int iMode = 0;
			    int iCombo = 0;
			    int iStart = 0;
			    
			    PCIHeader pciheader = new PCIHeader();
				PCIData pciimage = new PCIData();
				// Parsing a header also extracts and updates that image as a side effect, so this
				// loop is what fills the PXE, FCode and EFI fields.
				GetFileImageHeader(pciheader, pciimage, iStart);
				pciimage.PrintDataStructure(iMode);
				iMode++;
				// The walk stops at the image flagged as last, at a length of zero or less (which
				// would never advance iStart), or at a header that fails to parse.
				while(!pciimage.IsLastImage())
				{
					iCombo = pciimage.GetImageLength();
					if (iCombo <= 0) break;
					// Each image starts right after the one before it, for example a first image
					// of length 0x10000 puts the next header at 0x10000.
					iStart += iCombo;
					pciheader = new PCIHeader();
					pciimage = new PCIData();
					if(GetFileImageHeader(pciheader, pciimage, iStart)==false)
						break;
					pciimage.PrintDataStructure(iMode);
					iMode++;
				}
		    }
			// MPI is built even when no boot code came back, so validateImages can still check it.
			realMPIData = image.buildNICMPIImage();
			mpi = new MPI(m_Adapter, realMPIData);
			  
			//edc
			realEDCData = image.buildNICEDCImage();
			// The EDC object is always built, but it is only validated or handed out when the
			// adapter's subsystem IDs support EDC update.
			edc = new EDC(m_Adapter, realEDCData);
			
	        if(realBootcodeData !=null)
	        {
	        	// The metadata is the FLTDS block followed by the ILT bytes, for example 16 and 64
	        	// bytes give an 80-byte array with the ILT data starting at index 16.
	        	byte[] metadata = new byte[fltdsdata.length+iltdata.length];
	            System.arraycopy(fltdsdata, 0, metadata, 0, fltdsdata.length);
	            System.arraycopy(iltdata, 0, metadata, fltdsdata.length, iltdata.length);
	        	populateMetaDataImages(metadata, fltdsdata.length+iltdata.length);
	        }			  							
		    }
		    else
		    {
		    	Trace.warn("Unable to update Tracker in ILM.");
		    }
	}    
	}
    public byte[] getRealBootcodeData()
    {
    	return realBootcodeData;
    }
    public byte[] getRealMPIData()
    {
    	return realMPIData;
    }
    /**
     * Looks up the adapter by subsystem device and vendor ID and returns the EDC bytes only when
     * that entry exists and supports EDC update; otherwise it returns null.
     */
    public byte[] realEDCData()
    {
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
		if(adapterSubSystemID!=null && adapterSubSystemID.isEDCUpdateSupported())
 		return realEDCData;
		else
			return null;
    }    

   
    /**
     * Reads the PCI header at start and the data structure at start plus the header's data offset,
     * returning true only when both signatures match. On success the image is classed as PXE,
     * FCode or EFI, its bytes are copied from the header's raw offset, and the matching object
     * validates and updates them. Failed validation or update is only logged and does not change
     * the result.
     */
    boolean GetFileImageHeader(PCIHeader header, PCIData data, int start)
    {
    	boolean status = false;

	    // The header is filled in place, so the caller's objects hold the parsed values even when
	    // this returns false.
	    header.populateData(realBootcodeData, start);
	    if (!header.CompareSignature())
	    {
	    	System.out.println("Failed to recognize header signature\n");
	    }
	    else
	    {
		    int offset = header.GetDataOffset();
		    data.populateData(realBootcodeData, start+offset);
		    if (!data.CompareSignature())
		    {
		    	System.out.println("Failed to recognize data signature\n");
		    }
		    else
		    {
		    	status = true;
		    }
	    }
	    if(status)
	    {
	     if(data.IsPXEImage())
	     {
		    //save the PXE header and image pointer
	        headerPXE[pxeIndex] = header;
	        // These arrays keep the header and data for the slot, and syncImages and
	        // populateMetaDataImages later use the header's raw offset to find where the PXE image
	        // sits.
	        imagePXE[pxeIndex]  = data;
	        int iSize = data.GetImageLength();
	    	
	    	// Slot 0 and slot 1 use separate byte arrays so two PXE images in one ROM keep their
	    	// own copies.
	    	if(pxeIndex==0)
	    	{
	    		realPXEData0 = new byte[iSize];
	    		for(int i = 0; i<iSize; i++)
	    			realPXEData0[i] = realBootcodeData[header.getRawOffset() + i];
	    	    pxe[pxeIndex] = new PXE(m_Adapter, realPXEData0);
	    	}
	    	else
	    	{
	    		realPXEData1 = new byte[iSize];
	    		for(int i = 0; i<iSize; i++)
	    			realPXEData1[i] = realBootcodeData[header.getRawOffset() + i];
	    	    pxe[pxeIndex] = new PXE(m_Adapter, realPXEData1);
	    	}
			 
	    		 
	    	 // Update is tried only after validate returns 0; a nonzero result from either is
	    	 // logged and parsing goes on.
	    	 if(pxe[pxeIndex].validate()==0) 
	    	 {
	    		 if(pxe[pxeIndex].updateImage()!=0)
	    		 {
	    			 Trace.warn("Unable to update PXE image:  "+pxeIndex+".");
	    		 }
	    	 }
	    	 else
	    	 {
	    		 Trace.warn("Unable to validate PXE image:  "+pxeIndex+".");	    		 
	    	 }
	    	 // The slot index moves on for each PXE image found, so the next PXE image fills slot
	    	 // 1.
	    	 pxeIndex++;
	     }
	     else if(data.IsFcodeImage())
	     {
	 		//get the fcode
		    headerFCode = header;
		    imageFcode = data;
	        int iSize = data.GetImageLength();
	        
	        realFcodeData = new byte[iSize];
	        for(int i = 0; i<iSize; i++)
	        	realFcodeData[i] = realBootcodeData[header.getRawOffset() + i];
	        
			// FCode and EFI each have a single slot, so a later image of the same kind replaces
			// the earlier one.
			fcode = new FCode(m_Adapter, realFcodeData, true);
			
			// Validation and update happen only when the FCode object reports a common image;
			// other FCode images are copied but left as they are.
			if(fcode.isCommonFcodeImage())
			{
				if(fcode.validate() == 0)
				{
					if(fcode.updateImage()!=0)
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
	     else if(data.IsEfiImage())
	     {
	    	 headerEFI = header;
	    	 imageEFI = data;
	         int iSize = data.GetImageLength();	        
	         realEFIData = new byte[iSize];
	         for(int i = 0; i<iSize; i++)
	        	 realEFIData[i] = realBootcodeData[header.getRawOffset() + i];
	        
	         
	         // EFI follows the same rule as FCode: it is validated and updated only when
	         // isCommonEFIImage is true.
	         efi = new EFI(m_Adapter, realEFIData, true);
				
			if(efi.isCommonEFIImage())
			{
			 if(efi.validate()== 0)
			 {
				 if(efi.updateImage()!=0)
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

	    return status;
    }    		      
    
    /**
     * Writes metaLength bytes of metadata into the boot code right after the end of the image
     * found at the highest raw offset. Because each test uses less-than-or-equal, a later image at
     * the same offset wins. With no image found the metadata lands at offset 0. It returns true
     * whenever the copy does not throw.
     */
    public boolean populateMetaDataImages(byte[] metadata, int metaLength)
    {

    	//copy the meta-data images into the bootcode right after the
    	//PXE/EFI/FCode image with the highest offset, if any
    	int iOffset = 0;
    	// Length of the image chosen so far, added to iOffset to give the first byte after that
    	// image; for example a PXE image at 0x200 with length 0x400 places the metadata at 0x600.
    	int iLength = 0;
    	if(pxe[0]!=null)
    	{
    		if(iOffset <= headerPXE[0].getRawOffset())
    		{
        		iOffset = headerPXE[0].getRawOffset();
    			iLength = realPXEData0.length;
    		}
    	}
    	if(pxe[1]!=null)
    	{
    		if(iOffset <= headerPXE[1].getRawOffset())
    		{
        		iOffset = headerPXE[1].getRawOffset();
    			iLength = realPXEData1.length;
    		}
    	}
    	if(fcode!=null)
    	{
    		if(iOffset <= headerFCode.getRawOffset())
    		{
    		    iOffset = headerFCode.getRawOffset();
    			iLength = realFcodeData.length;
    		}
    	}
    	if(efi!=null)
    	{
    		if(iOffset <= headerEFI.getRawOffset())
    		{
    			iOffset = headerEFI.getRawOffset(); 
    			iLength = realEFIData.length;
    		}
    	}
        // The copy needs metaLength bytes of room after the last image; if they do not fit,
        // System.arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(metadata, 0, realBootcodeData, iOffset+iLength, metaLength);
    	
    	return true;
    } 	
	/**
	 * Copies each extracted image back over its place in the boot code, then re-runs init so every
	 * object is rebuilt, and returns the result of validateImages. With no boot code it logs a
	 * warning, skips the copy and the rebuild, and still validates MPI and EDC.
	 */
	public boolean syncImages()
	{
		if(getRealBootcodeData() != null)
		{
        	if(pxe[0]!=null)
        	{
            	// Each image goes back at its header's raw offset, where GetFileImageHeader copied
            	// it from, so any change made by the image object's update lands in the same
            	// place.
            	int iOffset = headerPXE[0].getRawOffset();
            	int iLength = realPXEData0.length;
                System.arraycopy(realPXEData0, 0, realBootcodeData, iOffset, iLength);           		
        	}
        	if(pxe[1]!=null)
        	{
            	int iOffset = headerPXE[1].getRawOffset();
            	int iLength = realPXEData1.length;
                System.arraycopy(realPXEData1, 0, realBootcodeData, iOffset, iLength);           		        		
        	}
			if(fcode!=null)
	        {
	        	int iOffset = headerFCode.getRawOffset();
	        	int iLength = realFcodeData.length;
	            System.arraycopy(realFcodeData, 0, realBootcodeData, iOffset, iLength);
			}        	
			if(efi!=null)
			{
	        	int iOffset = headerEFI.getRawOffset();
	        	int iLength = realEFIData.length;
	            System.arraycopy(realEFIData, 0, realBootcodeData, iOffset, iLength);
			}	       			   
			//recreate the objects with updated data
			init();
		}
		else
		{
			Trace.warn("NIC BootCode sync skipped.");
		}
		
		// Validation runs after the rebuild, so it checks the objects made from the synced data.
		return validateImages();		
	}
	
	/**
	 * Every image is checked and logged, even after one fails, and the result is true only when no
	 * checked image failed. PXE, FCode and EFI are checked only when boot code exists, and MPI
	 * only when it was built.
	 */
	public boolean validateImages()
	{
		boolean bValid = true;
		if(getRealBootcodeData() != null)
		{
    		
    		if(pxe[0]!=null)
    		{
    	    	if(pxe[0].validate()!=0)
    	    	{
    	    		Trace.warn("The PXE 0 image is invalid");
    	    		bValid = false;
    	    	}
    	    	else
    	    	{
    	    		Trace.warn("The PXE 0 image is valid");    	    	
    	    	}
    		}

    		
    		if(pxe[1]!=null)
    		{
    	    	if(pxe[1].validate()!=0)
    	    	{
    	    		Trace.warn("The PXE 1 image is invalid");
    	    		bValid = false;
    	    	}
    	    	else
    	    	{
    	    		Trace.warn("The PXE 1 image is valid");    	    	
    	    	}
    		}    	
    		
    		if(fcode!=null)
    		{
    	    	if(fcode.validate()!=0)
    	    	{
    	    		Trace.warn("The FCode image is invalid");
    	    		bValid = false;
    	    	}
    	    	else
    	    	{
    	    		Trace.warn("The FCode image is valid");    	    	
    	    	}
    		}    	
    		
    		if(efi!=null)
    		{
    	    	if(efi.validate()!=0)
    	    	{
    	    		Trace.warn("The EFI image is invalid");
    	    		bValid = false;
    	    	}
    	    	else
    	    	{
    	    		Trace.warn("The EFI image is valid");    	    	
    	    	}
    		}
		}
		else
		{
			Trace.warn("NIC BootCode validation skipped.");
		}
    	//MPI 
    	if(mpi!=null)
    	{
	    	if(mpi.validate()!=0)
	    	{
	    		Trace.warn("The MPI image is invalid");
	    		bValid = false;
	    	}
	    	else
	    	{
	    		Trace.warn("The MPI image is valid");    	    	
	    	}
    	}		

    	//EDC 
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
    	// The subsystem lookup matches realEDCData(), so EDC is validated only on adapters whose
    	// entry supports EDC update.
    	if(edc!=null && adapterSubSystemID!=null && adapterSubSystemID.isEDCUpdateSupported() )
    	{
	    	if(edc.validate()!=0)
	    	{
	    		Trace.warn("The EDC image is invalid");
	    		bValid = false;
	    	}
	    	else
	    	{
	    		Trace.warn("The EDC image is valid");    	    	
	    	}
    	}		    	
		
		return bValid;
	}
 
	
	/**
	 * Needs a completed init, because m_Image is only set there.
	 */
	public byte[] getImageVersion()
	{
		return m_Image.getImageVersion();
	}
	
	public ILTImage getImage()
	{
		return m_Image;
	}
	
	/**
	 * Returns 0 when validateImages passes and -1 when it fails, printing the outcome to standard
	 * output.
	 */
	private int runTest()
	{
		if(!validateImages())
		{
			System.out.println("The Image Validation Failed!");
			return -1;
		}
		else
		{
			System.out.println("The Image Validation Passed!");
			return 0;
		}
	}
	
	/**
	 * Test driver that lets the user pick a binary ROM file, loads it and builds two objects from
	 * it on adapters whose NVRAM reserved fields differ, running syncImages on each.
	 */
	public static void main(String[] args)
	{
        byte[]       realDataTest = null;
        byte[]       realDataTestBackup = null;
        
		boolean bChecked = false;
		// Makes each constructor call run runTest.
		bTest = true;
		Trace.begin(true);

		JFileChooser chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));
		FileFilter[] fileFilters = null;

		fileFilters = new FileFilter[] {
				    new ExtensionFilter(HBAConstants.getString("Rennemex_OptionROM_File_BIN"),new String[] { HBAConstants.getString("_bin"), HBAConstants.getString("upper_bin") }),
					};

		chooser.resetChoosableFileFilters();
		for (int i = 0; i < fileFilters.length; i++) {
			chooser.addChoosableFileFilter(fileFilters[i]);
		}

		chooser.setFileFilter(fileFilters[0]);
		chooser.setMultiSelectionEnabled(false);

		int result = chooser.showOpenDialog(MainFrame.instance());
		if (result == JFileChooser.APPROVE_OPTION) {
			File file = null;
			try {
 			    
    			file = chooser.getSelectedFile();
    			int iSize = 1024*1024;
    			int iSizeBoot = 256*1024;
    			if(file.canRead())
    			{
    			   FileInputStream stream = new FileInputStream(file);
    			   
    			   int i = 0;
    			   int iReadSize = 0;
    			   // The file is read in 64 KiB chunks; for example a 200000-byte file gives three
    			   // full chunks of 65536 bytes and 3392 bytes left over, so there are four reads
    			   // and the last one asks only for those 3392 bytes.
    			   int iBuffers = (int)file.length()/(64*1024);
    			   int iLeft = (int)file.length()%(64*1024);
    			   if(iLeft!=0)
    			   {
    				   iBuffers++;
    			   }    				   
    			   realDataTest = new byte[(int)file.length()];
			   realDataTestBackup = new byte[(int)file.length()];
    			   for(i = 0; i<iBuffers; i++)
    			   {
    				   if(iLeft>0 && i == (iBuffers - 1))
    				     iReadSize = iReadSize + stream.read(realDataTest, iReadSize, iLeft);
    				   else
        				 iReadSize = iReadSize + stream.read(realDataTest, iReadSize, 64*1024);
    			   }
    			   stream.close();
				// The backup keeps the file's original bytes, because the first object is built on
				// the same array that was read.
				System.arraycopy(realDataTest, 0, realDataTestBackup, 0, (int) file.length());    				   
				
				{

				     TestHost host = new TestHost("Microsoft Windows");
				     host.setAgentVersion("1.00.1280-30");
				     FibreAdapter adapter = new FibreAdapter(host, new char[16], new char[16], 0, 0, 0, 0, 0, 0, 0, "QLA2462", "A000000", "2.0.0", "1.40", "8.2.2.10", new char[3], 0, 0, 0, new char[64]);
				                  
				     FibreNVRAM nvram = new FibreNVRAM();
				     // The two runs differ only in the NVRAM risc reserved value, 379 here and 377
				     // below.
				     nvram.risc.iReserved = 379;
				     nvram.host.iReserved = 4215;
				                  

				     adapter.setNVRAM(nvram);
				    EthernetOptionROMFile opt1 = new EthernetOptionROMFile(adapter, realDataTest);
				    System.out.println("**** Performing SYNC  on OPT1 ****");				                  
				    if(!opt1.syncImages())
				    {
				       System.out.println("Unable to SYNC images!");
				    }
				 // The buffer is restored from the backup so the second object parses the file's
				 // original bytes and not what the first run left behind.
				 for(int i1 = 0; i1<file.length(); i1++)
				 {
				    realDataTest[i1] = realDataTestBackup[i1];
				 }
				 adapter = new FibreAdapter(host, new char[16], new char[16], 0, 0, 0, 0, 0, 0, 0, "QLA2462", "A000000", "2.0.0", "1.40", "8.2.2.10", new char[3], 0, 0, 0, new char[64]);
				                  
				 nvram = new FibreNVRAM();
				 nvram.risc.iReserved = 377;
				 nvram.host.iReserved = 4215;
				                 

				 adapter.setNVRAM(nvram);
				  EthernetOptionROMFile opt2 = new EthernetOptionROMFile(adapter, realDataTest);
				  System.out.println("**** Performing SYNC  on OPT2 ****");				                  
				  if(!opt2.syncImages())
				  {
				   System.out.println("Unable to SYNC images!");
				  }    				                  
				                 
				} 					
    							
    				
    		    } // End if(file.canRead())
    		    else
    		    {
    		    		 Trace.warn(" Error: File " + file.getName() + " is unreadable.");
    		        JOptionPane.showMessageDialog(MainFrame.instance(),
    				HBAConstants.getString("invalid_flash_file_name_part_one") + file.getName() + HBAConstants.getString("invalid_flash_file_name_part_two"),
    				 HBAConstants.getString("invalid_flash_file_name_part_title"), JOptionPane.ERROR_MESSAGE);
    				
    		    }

    				} // End try
    				catch (Exception ex) {
					Trace.warn("Unable to open selected file '" + chooser.getSelectedFile() +
                    "'.  Exception ex:  " + ex.toString() + ".");
    				JOptionPane.showMessageDialog(MainFrame.instance(),
    				HBAConstants.getString("invalid_flash_file_open_part_one") + file.getName() + HBAConstants.getString("invalid_flash_file_open_part_two"),
    				HBAConstants.getString("invalid_flash_file_open_part_title"), JOptionPane.ERROR_MESSAGE);
    				} // End catch(Exception ex)
		} // End if(result == JFileChooser.APPROVE_OPTION)
	    // Exits explicitly because the file chooser brought up Swing, which would otherwise keep
	    // the process alive.
	    System.exit(0);
		
	}
}

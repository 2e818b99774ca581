/*
 * Splits a flash buffer into its chained option ROM images and a firmware region, lets each image
 * refresh itself, and writes the results back. The constructor keeps a reference to the caller's
 * array and calls init, which walks the image chain from offset 0 through GetFileImageHeader. That
 * method sorts each image into the BIOS list and maps or into the single FCode and EFI slots, and
 * each keeps its own copy of the bytes. syncImages copies those per-image arrays back into the
 * shared buffer, runs init again on the result and then returns validateImages. main is a manual
 * harness that loads a .bin file and syncs it for three test adapters.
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
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public class OptionROMFile { 
    /**
     * Start of the firmware region. init treats bytes from here on, at most this many again, as
     * the FW image, so a buffer of this size or smaller yields no firmware copy.
     */
    public static final int FW_START_OFFSET = 0x80000;
    /**
     * Size of a complete flash image; main allocates its buffers at this size and compares them
     * over this range.
     */
    public static final int FULL_1MB_IMAGE_SIZE = 0x100000;
    
    /**
     * The caller's array itself, not a copy: syncImages writes into it, and main relies on that
     * when it compares the buffer against its backup.
     */
    byte[] realData = null;
    /**
     * Per-image copies cut out of realData by GetFileImageHeader or init; syncImages writes the
     * FCode and EFI copies back at their headers' raw offsets.
     */
    byte[] realFcodeData;
    byte[] realEFIData;
    byte[] realFWData;
    
    /**
     * Header and data structure of the FCode image. A later FCode image in the chain replaces
     * them, so only the last one is kept.
     */
    PCIHeader headerFCode = null;
    PCIData imageFcode = null;
    
    PCIHeader headerEFI = null;
    PCIData imageEFI = null;
    
    /**
     * Every BIOS image in chain order. The three maps are keyed by the same BIOS instance and give
     * its byte copy, header and data structure, which syncImages needs to put it back.
     */
    Vector biosVector = new Vector();
    HashMap biosDataHashMap = new HashMap();
    HashMap biosHeaderHashMap = new HashMap();
    HashMap biosImageHashMap = new HashMap();
    
    FCode fcode = null;
    EFI efi = null;
    
    /**
     * Set by init only when the buffer reaches past FW_START_OFFSET and the region either
     * validates or belongs to a subsystem ID flagged 4G or 8G.
     */
    FW fw = null;
    
    /**
     * Length of the buffer given to the constructor; init declares a local with the same name for
     * the firmware copy length.
     */
    int iSize = 0;
    
    Adapter m_Adapter = null;
    
    /**
     * Set by main so that every constructor call also runs runTest.
     */
    private static boolean bTest = false;
    
    // To determine which FW we should accept
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
    
    /**
     * Parses fileData at once. Any refresh that init triggers happens in the per-image copies, and
     * within this class only syncImages writes them into fileData.
     */
    public OptionROMFile(Adapter aAdapter, byte[] fileData) {
        m_Adapter = aAdapter;
        realData = fileData;
        iSize = fileData.length;
        init();
        if (bTest) {
            runTest();
        }
    }
    
    /**
     * Rebuilds the parsed state from realData by walking the image chain and then slicing and
     * checking the firmware region; syncImages calls it a second time after writing back.
     */
    public void init() {     
        // iMode counts images and is passed to PrintDataStructure; iStart is the byte offset of
        // the current image header.
        int iMode = 0;
        int iCombo = 0;
        int iStart = 0;
        PCIHeader header = new PCIHeader();
        PCIData image = new PCIData();
        // The BIOS list and maps and the FCode and EFI fields are reset before each pass.
        biosVector = new Vector();
        biosDataHashMap = new HashMap();
        biosHeaderHashMap = new HashMap();
        biosImageHashMap = new HashMap();
        headerFCode = null;
        imageFcode = null;
        realFcodeData = null;
        fcode = null;
        headerEFI = null;
        imageEFI = null;
        realEFIData = null;
        efi = null;
        // The first header is read at offset 0, and its return value is not checked.
        GetFileImageHeader(header, image, iStart);        
        image.PrintDataStructure(iMode);
        iMode++;
        // Each image's length gives the next header offset. For example, images of 0x8000 and
        // 0x10000 bytes put the second header at 0x8000 and the third at 0x18000. The walk stops
        // at the image flagged last, at a non-positive length that would read the same offset
        // again, or at a header whose signatures do not match.
        while (!image.IsLastImage()) {
            iCombo = image.GetImageLength();
            if (iCombo <= 0) break;
            iStart = iStart + iCombo;
            // New objects for every image, because GetFileImageHeader may keep the previous pair
            // in the BIOS maps or in the FCode and EFI fields.
            header = new PCIHeader();
            image = new PCIData();
            if (GetFileImageHeader(header, image, iStart)) {
                image.PrintDataStructure(iMode);
                iMode++;
            } else {
                break;
            }
        }
        // Copies bytes 0x80000 through 0xFFFFF, or up to the end of a shorter buffer.
        if (realData.length > FW_START_OFFSET) {
            // For a 1MB buffer this is min(0x80000, 0x80000) = 0x80000 bytes; a 0x90000-byte
            // buffer gives 0x10000.
            int iSize = Math.min(FW_START_OFFSET, realData.length - FW_START_OFFSET);
            realFWData = new byte[iSize];
            for (int i = 0; i < iSize; i++) {
                realFWData[i] = realData[FW_START_OFFSET+i];
            }
            fw = new FW(m_Adapter, realFWData);
            // A firmware region that fails validation is kept only when the adapter's subsystem ID
            // is found and flagged 4G or 8G. Otherwise fw and realFWData are cleared, so
            // validateImages skips the firmware check.
            if( fw.validate() != 0 ) {
                AdapterSubSystemID adapterSubSystemID = 
                     m_AdapterSubSystemIDs.findAdapterSubSystemID(
                                                       m_Adapter.getSubSystemDeviceID(), 
                                                       m_Adapter.getSubSystemVendorID());
                if (adapterSubSystemID != null &&
                    (adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA())) {
                    Trace.warn("You want to have Firmware on 24xx/25xx cards all the time!");
                } else {
                    fw = null;
                    realFWData = null;
                }
            }
        }
    }
    
    /**
     * Reads the header at iStart and the data structure at iStart plus the header's data offset,
     * and returns true only when both signatures match. Only then is the image classified and
     * copied. A matched image that is neither BIOS, FCode nor EFI still returns true but is not
     * stored.
     */
    private boolean GetFileImageHeader(PCIHeader header, PCIData image, int iStart) {
        PCIHeader headerBios = null;
        PCIData imageBios = null;
        boolean status = false;
        
        header.populateData(realData, iStart);
        
        if(header.CompareSignature()) {
            int iOffset = header.GetDataOffset(); 
            // For example, a header at 0x10000 with data offset 0x1C puts the data structure at
            // 0x1001C.
            image.populateData(realData, iStart + iOffset);
            if(image.CompareSignature())
                status = true;
            else
                System.out.println("Failed to recognize data signature\n");
        } else {
            System.out.println("Failed to recognize header signature\n");
        } 
        
        if (status) {
            if (image.IsBiosImage()) {
                headerBios = header;
                imageBios = image;
                // The copy starts at the header's raw offset and spans the image length. A length
                // that reaches past the end of realData throws ArrayIndexOutOfBoundsException from
                // this loop.
                int iSize = image.GetImageLength();
                byte[] realBiosData = new byte[iSize];
                for (int i = 0; i < iSize; i++)
                    realBiosData[i] = realData[header.getRawOffset()+i];
                // The BIOS object is the key in all three maps, so its header, data structure and
                // bytes stay tied to it for syncImages.
                BIOS bios = new BIOS(m_Adapter, realBiosData);
                biosVector.add(bios);
                biosDataHashMap.put(bios, realBiosData);
                biosHeaderHashMap.put(bios, headerBios);
                biosImageHashMap.put(bios, imageBios);
                // A common BIOS image is refreshed through updateImage, and its checksum is
                // recomputed only when that returns 0. A failure only logs a warning, and the
                // image stays in the list.
                if (bios.isCommonBIOSImage()) {
                    //	BIOS sync
                	if (bios.updateImage() ==  0) {
                		bios.computeChecksum(true);
                	}
                	else
                		Trace.warn("Unable to update BIOS image");
                }
            } else if (image.IsFcodeImage()) { 
                // Only one FCode image is kept: a later one in the chain overwrites these fields.
                headerFCode = header;
                imageFcode = image;                
                int iSize=image.GetImageLength();      
                realFcodeData = new byte[iSize];
                for (int i = 0; i < iSize; i++) {
                    realFcodeData[i] = realData[header.getRawOffset()+i];
                }
                fcode = new FCode(m_Adapter, realFcodeData);
                
                //	FCODE sync
                if (fcode.isCommonFcodeImage()) {	
                	if (fcode.validate() == 0) {
	                	if (fcode.updateImage() != 0)
	                		Trace.warn("Unable to update FCode image");
                	}
                	else
                		Trace.warn("Unable to validate FCode image");
                }
            } else if (image.IsEfiImage()) { 
                // Same single-slot rule as FCode: a later EFI image replaces this one.
                headerEFI = header;
                imageEFI = image;
                int iSize=image.GetImageLength();      
                realEFIData = new byte[iSize];
                for (int i = 0; i < iSize; i++) {
                    realEFIData[i] = realData[header.getRawOffset()+i];
                }
                efi = new EFI(m_Adapter, realEFIData);
                
                //	EFI sync
                if (efi.isCommonEFIImage()) {
                	if (efi.validate() == 0) {
                		if (efi.updateImage() != 0)
                			Trace.warn("Unable to update EFI image");
                	}
                	else
                		Trace.warn("Unable to validate EFI image");
                }
            }
        }
        return status;
    }
    
    /**
     * Called from the constructor when bTest is set. The constructor discards the 0 or -1 result,
     * so only the printed line shows the outcome.
     */
    private int runTest() {
        if(!validateImages()) {
            System.out.println("The Image Validation Failed!");
            return -1;
        } else {
            System.out.println("The Image Validation Passed!");
            return 0;
        }
    }
    
    /**
     * Writes each BIOS, FCode and EFI copy back into realData at its header's raw offset. It then
     * calls init so the chain is parsed again from the written bytes, and returns validateImages
     * on that new parse.
     */
    public boolean syncImages() {
        BIOS bios = null;
        PCIHeader headerBios = null;
        PCIData imageBios = null;
        byte[] realBiosData = null;
        // Each array keeps the length it was cut with, so each copy covers exactly the range it
        // came from.
        if (biosVector.size() > 0) {
            for (int i = 0; i < biosVector.size(); i++) {
                bios = (BIOS) biosVector.elementAt(i);
                headerBios = (PCIHeader)biosHeaderHashMap.get(bios);
                imageBios = (PCIData)biosImageHashMap.get(bios);        
                realBiosData = (byte[])biosDataHashMap.get(bios);
                int iOffset = headerBios.getRawOffset();
                int iLength = realBiosData.length;
                System.arraycopy(realBiosData, 0, realData, iOffset, iLength);            
            }
        }       
        if (fcode != null) {
            int iOffset = headerFCode.getRawOffset();
            int iLength = realFcodeData.length;
            System.arraycopy(realFcodeData, 0, realData, iOffset, iLength);
        }
        if (efi != null) {
            int iOffset = headerEFI.getRawOffset();
            int iLength = realEFIData.length;
            System.arraycopy(realEFIData, 0, realData, iOffset, iLength);
        }
        //	Re-init since the PCI data could have been modified
        init();
        return validateImages();
    }
    
    /**
     * Checks every parsed part and returns false if any fails. It keeps going after a failure, so
     * each part logs its own valid or invalid line. An empty BIOS list and absent FCode, EFI or FW
     * all count as valid.
     */
    public boolean validateImages() {
        boolean bValid = true;
        BIOS bios = null;
        AdapterSubSystemID adapterSubSystemID = null;
        if (biosVector.size() > 0) {
            for (int i = 0; i < biosVector.size(); i++) {
                bios = (BIOS) biosVector.elementAt(i);
                if (bios.validate() != 0) {
                    Trace.warn("The BIOS image " + i + " is invalid");
                    bValid =  false;
                } else {
                    Trace.warn("The BIOS image " + i + " is valid");
                }
            }
        }
        if (fcode != null) {
            if (fcode.validate() != 0) {                
                Trace.warn("The FCode image is invalid");
                bValid =  false;
            } else {
                Trace.warn("The FCode image is valid");
            }
        }
        if (efi != null) {
            if (efi.validate() != 0) {
                Trace.warn("The EFI image is invalid");
                bValid =  false;
            } else {
                Trace.warn("The EFI image is valid");
            }
        }
        // The firmware is judged by the adapter's subsystem ID. If no ID is found, it fails. If
        // the ID is flagged 2G 1MB-supported, it fails without calling validate. Any other ID
        // defers to fw.validate.
        if (fw != null) {
            adapterSubSystemID =  m_AdapterSubSystemIDs.findAdapterSubSystemID(
                                                       m_Adapter.getSubSystemDeviceID(), 
                                                       m_Adapter.getSubSystemVendorID());
            if (adapterSubSystemID != null) {
                if (adapterSubSystemID.is2G1MBSupported()) {
                    Trace.warn("You should no have FW Firmware on 236x/210 cards!");
                    Trace.warn("The FW image is invalid");
                    bValid =  false;
                }
                else {
                    if (fw.validate() != 0) {
                        Trace.warn("The FW image is invalid");
                        bValid =  false;
                    } else {
                        Trace.warn("The FW image is valid");
                    }
                }
            } else {
                Trace.warn("Can find a good Adapter SSID object for adapter");
        		bValid =  false;
            }       
        }
        return bValid;
    }
    
    /**
     * Manual harness: sets bTest, asks for a .bin file, and runs the constructor plus syncImages
     * for three test adapters on the same bytes. It prints every byte that a sync changed and
     * always ends with System.exit(0).
     */
    public static void main(String[] args) {
        // The backup keeps the bytes as read, so each run can be compared against it and then
        // undone before the next adapter.
        byte[] realDataTest = new byte[FULL_1MB_IMAGE_SIZE];
        byte[] realDataTestBackup = new byte[FULL_1MB_IMAGE_SIZE];
        boolean bChecked = false;
        bTest = true;
        
        Trace.begin(true);
        
        JFileChooser chooser = null;
        chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));
        FileFilter[]  fileFilters 	= null;
        
        fileFilters = new FileFilter[] { 
            new ExtensionFilter(
                    HBAConstants.getString("Rennemex_OptionROM_File_BIN"),
                    new String[] {
                            HBAConstants.getString("_bin"),
                            HBAConstants.getString("upper_bin") })
        };
        // Only the .bin filter is offered, and it is selected by default.
        chooser.resetChoosableFileFilters();
        for (int i = 0; i < fileFilters.length; i++)
            chooser.addChoosableFileFilter(fileFilters[i]);
        chooser.setFileFilter(fileFilters[0]);
        chooser.setMultiSelectionEnabled(false);          
        
        int iReturn = 
            chooser.showOpenDialog(MainFrame.instance());	
        if (iReturn == JFileChooser.APPROVE_OPTION) {
            File fld = null;
            try 
	        {
	        	fld = chooser.getSelectedFile();
	        	// Accepted file sizes are 0x100000 bytes and a quarter of that, 0x40000 bytes.
	        	int iSize		= 0x100000;
	        	int iSizeBoot	= (iSize/4);

	        	if ((fld.length() != iSize) && (fld.length() != iSizeBoot)) 
		        {
                        Trace.warn(	" Error: File " + fld.getName() + " is incorrect size should be " +
								iSize  + " bytes or " + iSizeBoot + " bytes.");
                        
                        JOptionPane.showMessageDialog(MainFrame.instance(),
                                                		HBAConstants.getString("invalid_flash_file_size_part_one") + 
                                                        fld.getName() +
                                                        HBAConstants.getString("invalid_flash_file_size_part_two"),
                                                        HBAConstants.getString("invalid_flash_file_size_part_title"),
                                                        JOptionPane.ERROR_MESSAGE);		
	          } 	        
	        else if (fld.canRead()) 
	        {
	                FileInputStream fis = new FileInputStream(fld);
	                int         iReadSize	= 0;
	                // The loop asks for 16 chunks of 65536 bytes, 0x100000 in all, and adds each
	                // returned count to the next read offset.
	                int         iBuffers	= iSize / 65536;
	                for (int i = 0; i < iBuffers; i++)
	                    iReadSize += fis.read(realDataTest, iReadSize, 65536);
	                fis.close();                
	                System.arraycopy(realDataTest, 0, realDataTestBackup, 0, 0x100000);
	                // The three runs differ only in the model string and the two NVRAM reserved
	                // values set for each adapter.
	                TestHost host = new TestHost("Microsoft Windows");
	                FibreAdapter adapter = new FibreAdapter(host, new char[16], new char[16], 0, 0, 0, 0, 0, 0, 0, "QLA2462", 
	                                "A000000", "2.0.0", "1.40", "8.2.2.10", new char[3], 0, 0, 0, new char[64]);
	                FibreNVRAM nvram = new FibreNVRAM(); 
	                nvram.risc.iReserved = 0x134;
	                nvram.host.iReserved = 0x1077;
	                adapter.setNVRAM(nvram);       
                
	                // opt1 shares realDataTest, so syncImages changes it directly, and the loop
	                // below reports each index that differs from the backup.
	                OptionROMFile     opt1  = new OptionROMFile(adapter, realDataTest);
	                System.out.println("**** Performing SYNC  on OPT1 ****");
	                if (opt1.syncImages() == false)
	                    System.out.println("Unable to SYNC images!");

	                for (int i = 0; i < 0x100000; i++)
	                    if (realDataTest[i] != realDataTestBackup[i])
	                        System.out.println("The OPT1 Data is different at index:  " + i + " ori:  " + realDataTestBackup[i] + " new:  " + realDataTest[i] + ".");
	                // Restores the buffer from the backup so the next adapter starts from the
	                // file's bytes as read.
	                for (int i = 0; i < 0x100000; i++) 
	                	realDataTest[i] = realDataTestBackup[i];
	                
	                adapter = new FibreAdapter(host, new char[16], new char[16], 0, 0, 0, 0, 0, 0, 0, "QLE2462", 
	                                "A000000", "2.0.0", "1.40", "8.2.2.10", new char[3], 0, 0, 0, new char[64]);
	                nvram   = new FibreNVRAM(); 
	                nvram.risc.iReserved = 0x138;
	                nvram.host.iReserved = 0x1077;
	                adapter.setNVRAM(nvram);        
	                // Same sequence as opt1 on the restored buffer, with the second adapter.
	                OptionROMFile     opt2  = new OptionROMFile(adapter, realDataTest);
	                
	                System.out.println("**** Performing SYNC on OPT2 ****");
	                if (opt2.syncImages() == false)
	                    System.out.println("Unable to SYNC images!");
	                for (int i = 0; i < FULL_1MB_IMAGE_SIZE; i++) {
	                    if (realDataTest[i] != realDataTestBackup[i])
	                        System.out.println("The OPT2 Data is different at index:  " + i + " ori:  " + realDataTestBackup[i] + " new:  " + realDataTest[i] + ".");
	                }
	                for (int i = 0; i < FULL_1MB_IMAGE_SIZE; i++) 
	                    realDataTest[i] = realDataTestBackup[i];
	                adapter = new FibreAdapter(host, new char[16], new char[16], 0, 0, 0, 0, 0, 0, 0, "QLE2362", 
	                                "A000000", "2.0.0", "1.40", "8.2.2.10", new char[3], 0, 0, 0, new char[64]);
	                nvram   = new FibreNVRAM(); 
	                nvram.risc.iReserved = 0x118;
	                nvram.host.iReserved = 0x1077;
	                adapter.setNVRAM(nvram);  
	                // Third run, again on bytes restored from the backup.
	                OptionROMFile     opt3  = new OptionROMFile(adapter, realDataTest);
	                System.out.println("**** Performing SYNC on OPT3 ****");
	                if (opt3.syncImages() == false)
	                    System.out.println("Unable to SYNC images!");
	                for (int i = 0; i < 0x100000; i++)
	                	if (realDataTest[i] != realDataTestBackup[i])
	                        System.out.println("The OPT3 Data is different at index:  " + i + " ori:  " + realDataTestBackup[i] + " new:  " + realDataTest[i] + ".");
	                for (int i = 0; i < 0x100000; i++) 
	                    realDataTest[i] = realDataTestBackup[i];
	            } 
            	else 
            	{
                    Trace.warn(" Error: File " + fld.getName() + " is unreadable.");
                    
                    JOptionPane.showMessageDialog(MainFrame.instance(),
                                                	HBAConstants.getString("invalid_flash_file_name_part_one") + 
                                                    fld.getName() +
                                                    HBAConstants.getString("invalid_flash_file_name_part_two"),
                                                    HBAConstants.getString("invalid_flash_file_name_part_title"),
                                                    JOptionPane.ERROR_MESSAGE);		
            	}
	        } 
            catch (Exception ex) 
	        {
	            // Any exception from reading the file or parsing it lands here and is reported
	            // with the selected file's name.
	            Trace.warn("Unable to open selected file '" + chooser.getSelectedFile() + "'.  Exception ex:  " + ex.toString() + ".");
                
                JOptionPane.showMessageDialog(MainFrame.instance(),
                                                HBAConstants.getString("invalid_flash_file_open_part_one") + 
                                                fld.getName() +
                                                HBAConstants.getString("invalid_flash_file_open_part_two"),
                                                HBAConstants.getString("invalid_flash_file_open_part_title"),
                                                JOptionPane.ERROR_MESSAGE);		
	        }
        }
        // Reached after every path, including a cancelled chooser, so the harness never leaves the
        // process running.
        System.exit(0);
    }
}

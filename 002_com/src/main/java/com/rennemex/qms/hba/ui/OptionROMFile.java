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

/**
 * The core functionality for the RenneMex BIOS and firmware image encapsulation.
 * 
 */
public class OptionROMFile {
    // Constants
    public static final int FW_START_OFFSET = 0x80000;
    /**
     * Full flash image size, 0x100000 = 1,048,576 bytes. FW_START_OFFSET (0x80000 = 524,288) is
     * its midpoint, where firmware begins for adapters that are not isP3PFcOEHBA.
     */
    public static final int FULL_1MB_IMAGE_SIZE = 0x100000;
    byte[]                  realData       = null;
    byte[]                  realFcodeData;
    byte[]                  realEFIData;
    byte[]                  realFWData;
    PCIHeader               headerFCode    = null;
    PCIData                 imageFcode     = null;
    PCIHeader               headerEFI      = null;
    PCIData                 imageEFI       = null;
    /**
     * biosVector holds every BIOS image found, in file order. The three maps below are keyed by
     * those same BIOS objects and give the bytes, PCI header and PCI data structure each was
     * parsed from.
     */
    Vector                  biosVector     = new Vector();
    HashMap                 biosDataHashMap= new HashMap();
    HashMap                 biosHeaderHashMap= new HashMap();
    HashMap                 biosImageHashMap= new HashMap();
    FCode                   fcode          = null;
    EFI                     efi            = null;
    FW                      fw             = null;
    /**
     * Length of realData. init and GetFileImageHeader declare local variables of the same name,
     * which never change this field.
     */
    int                     iSize          = 0;
    Adapter m_Adapter = null;
    /**
     * Set only by main. When true, the data constructor validates the images right after parsing
     * and prints the result.
     */
    private static boolean bTest         = false;  
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs
            .instance();

    /**
     * Constructor for OptionROMFile class
     * 
     */
    public OptionROMFile(Adapter adapter) {
        // No data is parsed here; call setRealData and then init before using the images.
        m_Adapter = adapter;
    } // end public OptionROMFile

    /**
     * Constructor for OptionROMFile class
     * 
     * @param data
     *            raw BIOS/FW data
     */
    public OptionROMFile(Adapter adapter, byte[] data) {
        m_Adapter = adapter;
	realData = data;
        // A null data array throws NullPointerException here.
        iSize = data.length;
        // Parsing must come first, since runTest validates the images init builds.
        init();
        if (bTest) {
            runTest();
        } // end if bTest
    } // end public OptionROMFile

    /**
     * Sets the data for the file
     * 
     * @param data
     *            raw BIOS/FW data
     */
    public void setRealData(byte[] data) {
	// Replaces the buffer only; the images, fw and the BIOS lists still describe the earlier data
	// until init runs again.
	realData = data;
        iSize = data.length;
    } // end setRealData

    /**
     * Gets the data for the file
     * 
     * @return The data from the file
     */
    public byte[] getRealData() {
	// Returns the held array itself, so bytes written by syncImages or populateMetaDataImages show
	// up in the array passed to the constructor or setRealData.
	return realData;
    } // end getRealData

    /**
     * Core function to iterate through the PCI images in the data and
     * to extract the firmware image if present.
     * 
     */
    public void init() {
	// Index of the image being printed, counting from 0.
	int iMode = 0;
	int iCombo = 0;
	int iStart = 0;
        PCIHeader header = new PCIHeader();
        PCIData image = new PCIData();
        // Rebuilt on every call so a repeated init, as in syncImages, does not list BIOS images
        // twice. The BIOS maps, FCode and EFI images are cleared too; the fw field is only
        // overwritten.
        biosVector     = new Vector();
        biosDataHashMap= new HashMap();
        biosHeaderHashMap= new HashMap();
        biosImageHashMap= new HashMap();
        fcode          = null;
        efi            = null;
	// The first image always starts at offset 0; the return value is not checked here.
	GetFileImageHeader(header, image, iStart);
	image.PrintDataStructure(iMode);
	iMode++;
	// Images are chained, each starting where the previous one ends. With a first image of 0x10000
	// bytes the second is read at 0x10000, and if that one is 0x8000 long the third is read at
	// 0x18000.
	while (!(image.IsLastImage())) {
	    iCombo = image.GetImageLength();
	    if (iCombo <= 0) break;
	    iStart += iCombo;
            header = new PCIHeader();
            image = new PCIData();
	    // The walk ends at the first offset whose signatures do not match, even if no image was
	    // flagged as last.
	    if (!(GetFileImageHeader(header, image, iStart))) {
		break;
	    } // end if !(GetFileImageHeader)
	    image.PrintDataStructure(iMode);
	    iMode++;
	} // end while !(image.IsLastImage)
        // Firmware is only looked for in data longer than 0x80000 bytes, so a 256 KB boot-only
        // file never yields fw.
        if (realData != null && realData.length > FW_START_OFFSET) {
            // A null result is treated as neither isP3PFcOEHBA nor 4G/8G.
            AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs
                    .findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(),
                                            m_Adapter.getSubSystemVendorID());
            // For isP3PFcOEHBA adapters the whole buffer from offset 0 is firmware. Otherwise it
            // is the bytes from FW_START_OFFSET on, at most 0x80000 of them.
            int iSize = Math.min(FW_START_OFFSET, realData.length - FW_START_OFFSET);
            if ( adapterSubSystemID != null && adapterSubSystemID.isP3PFcOEHBA() ) {
                iSize = realData.length;
            } // end if
            realFWData = new byte[iSize];
	    if ( adapterSubSystemID != null && adapterSubSystemID.isP3PFcOEHBA() ) {
                for(int i = 0;i < iSize;i++) {
                    realFWData[i] = realData[i];
                } // end for i
                fw = new P3PFW(m_Adapter, realFWData);
            } // end if
            else {
                for(int i = 0;i < iSize;i++) {
                    realFWData[i] = realData[FW_START_OFFSET + i];
                } // end for i
                fw = new FW(m_Adapter, realFWData);
            } // end else
            // Nonzero from validate means failure (OptionRom.STATUS_GOOD is 0).
            if ( fw.validate() != 0 ) {
                // On 4G/8G adapters that are not isP3PFcOEHBA an invalid firmware image is kept,
                // so validateImages later reports it as invalid instead of skipping it.
                if ( adapterSubSystemID != null
                     && ( adapterSubSystemID.is4GHBA()
                          || adapterSubSystemID.is8GHBA() ) 
                     && !adapterSubSystemID.isP3PFcOEHBA() ) {
                    Trace.warn("You want to have Firmware on 24xx/25xx cards all the time!");
                } // end if 
                else {
                    // In every other case an invalid image is dropped, and validateImages then
                    // does not check firmware at all.
                    fw = null;
                    realFWData = null;
                } // end else
            } // end if 
        } // end if realData
    } // end public init

    /**
     * Reads the PCI header and data structure at the given offset and
     * encapsulates the BIOS, FCode or EFI image found there
     * 
     * @param header
     *            header to populate
     * @param data
     *            data structure to populate
     * @param start
     *            offset of the image in the raw data
     * @return true if both signatures were recognized
     */
    boolean GetFileImageHeader(PCIHeader header, PCIData data,
                               int start) {
	PCIHeader headerBios = null;
	PCIData imageBios    = null;
	int offset = 0;
	boolean status = false;

        // The PCI data structure lives at start plus the offset stored in the header, so it can
        // only be read once the header signature matches.
        header.populateData(realData, start);
	if ( header.CompareSignature() ) {
	    offset = header.GetDataOffset();
            data.populateData(realData, (start + offset));
	    if ( data.CompareSignature() ) {
		status = true;
	    } // end if data sig
	    else {
		System.out.println("Failed to recognize data signature\n");
	    } // end else
	} // end header sig
	else {
	    System.out.println("Failed to recognize header signature\n");
	} // end else

	// Images are copied out only when both signatures matched; a false return stops the walk in
	// init.
	if ( status ) {
	    if ( data.IsBiosImage() ) {
                headerBios = header;
                imageBios  = data;
                // That many bytes are copied from the header's raw offset into a separate buffer.
                // Updates below therefore leave realData untouched until syncImages writes them
                // back.
                int iSize  = imageBios.GetImageLength();
                byte[] realBiosData = new byte[iSize];
                for(int i = 0;i < iSize;i++) {
                    realBiosData[i] = realData[header.getRawOffset() + i];
                } // end for i
                BIOS bios = new BIOS(m_Adapter, realBiosData);
                // Any number of BIOS images is kept. Only the last FCode and the last EFI image
                // found are kept, each new one overwriting the fields.
                biosVector.add(bios);
                biosDataHashMap.put(bios, realBiosData);
                biosHeaderHashMap.put(bios, headerBios);
                biosImageHashMap.put(bios, imageBios);
                // A failed update still returns true, so the walk continues, but the checksum is
                // not recomputed for this image.
                if ( bios.isCommonBIOSImage() ) {
                    if ( bios.updateImage() != 0 ) {
                        Trace.warn("Unable to update BIOS image");
                        return status;
                    } // end if !updateImage()
                    // The checksum is recomputed only after a successful updateImage.
                    bios.computeChecksum(true);
                } // end if isCommonBIOSImage
	    } // end if IsBiosImage
            else if ( data.IsFcodeImage() ) {
                headerFCode = header;
                imageFcode = data;
                int iSize  = imageFcode.GetImageLength();
                realFcodeData = new byte[iSize];
                for(int i = 0;i < iSize;i++) {
                    realFcodeData[i] = realData[header.getRawOffset() + i];
                } // end for i
                fcode = new FCode(m_Adapter, realFcodeData);
                // Unlike a BIOS image, an FCode image is updated only after it validates, and no
                // checksum is recomputed here.
                if ( fcode.isCommonFcodeImage() ) {
                    if ( fcode.validate() == 0 ) {
                        if ( fcode.updateImage() != 0 ) {
                            Trace.warn("Unable to update FCode image");
                        } // end if updateImage
                    } // end if valiate
                    else {
                        Trace.warn("Unable to validate FCode image");
                    } // end else validate
                } // end if common fcode
            } // end if IsFcodeImage
            else if ( data.IsEfiImage() ) {
                headerEFI = header;
                imageEFI = data;
                int iSize  = imageEFI.GetImageLength();
                realEFIData = new byte[iSize];
                for(int i = 0;i < iSize;i++) {
                    realEFIData[i] = realData[header.getRawOffset() + i];
                } // end for i
                efi = new EFI(m_Adapter, realEFIData);
                // Same rule as FCode: validate first, update only on success.
                if ( efi.isCommonEFIImage() ) {
                    if ( efi.validate() == 0 ) {
                        if ( efi.updateImage() != 0 ) {
                            Trace.warn("Unable to update EFI image");
                        } // end if updateImage
                    } // end if valiate
                    else {
                        Trace.warn("Unable to validate EFI image");
                    } // end else validate
                } // end if common efi
            } // end if IsEfiImage
        } // end if status good
        return status;
    } // end GetFileImageHeader

    /**
     * Will run a validation test on the file when test mode is on
     * 
     */
    private int runTest() {
        // The constructor does not use the return value; the result is only printed.
        if (!(validateImages())) {
	    System.out.println("The Image Validation Failed!");
	    return -1;
        } // end if !(validateImages)
	System.out.println("The Image Validation Passed!");
	return 0;
    } // end runTest

    /**
     * Copies the metadata into the raw data right after the last option ROM image
     * 
     */
     public boolean populateMetaDataImages(byte[] metadata, int metaLength) {
        int iOffset  = 0;
        int iLength  = 0;
        boolean bError = false;
	// The target is the end of the last image: the highest raw offset among all BIOS, FCode and
	// EFI images plus that image's length. Taken in the order BIOS list, FCode, EFI, each image
	// must sit at no lower a raw offset than all before it. A missing header or buffer also sets
	// bError, and then nothing is copied.
	if ( biosVector.size() > 0 ) {
            for(int i = 0;i < biosVector.size();i++) {
                BIOS bios = (BIOS)biosVector.elementAt(i);
                PCIHeader headerBios = (PCIHeader)biosHeaderHashMap.get(bios);
                PCIData   imageBios  = (PCIData)biosImageHashMap.get(bios);
                byte[]    realBiosData = (byte[])biosDataHashMap.get(bios);
                if ( (headerBios != null) && (iOffset <= headerBios.getRawOffset()) ) {
                    iOffset = headerBios.getRawOffset();
                } // end if headerBios
                else {
                    bError = true;
                } // end else headerBios
                if ( realBiosData != null ) {
                    iLength = realBiosData.length;
                } // end if realBiosData
                else {
                    bError = true;
                } // end else realBiosData
            } // end for i 
	} // end if biosVector
        if ( fcode != null ) {
            if ( (headerFCode != null) && (iOffset <= headerFCode.getRawOffset()) ) {
                iOffset = headerFCode.getRawOffset();
            } // end if headerFCode
            else {
                bError = true;
            } // end else headerFCode
            if ( realFcodeData != null ) {
                iLength = realFcodeData.length;
            } // end if realFcodeData
            else {
                bError = true;
            } // end else realFcodeData
        } // end if fcode
        if ( efi != null ) {
            if ( (headerEFI != null) && (iOffset <= headerEFI.getRawOffset()) ) {
                iOffset = headerEFI.getRawOffset();
            } // end if headerEFI
            else {
                bError = true;
            } // end else headerEFI
            if ( realEFIData != null ) {
                iLength = realEFIData.length;
            } // end if realEFIData
            else {
                bError = true;
            } // end else realEFIData
        } // end if efi
        // With no BIOS, FCode or EFI image nothing sets bError, and the metadata is written at
        // offset 0. The copy throws IndexOutOfBoundsException if metaLength runs past the end of
        // metadata or realData.
        if ( !bError ) {
            System.arraycopy(metadata, 0, realData, (iOffset + iLength), metaLength);
        } // end if !bError
        return (!bError);
    } // end populateMetaDataImages

    /**
     * Copies the metadata stored right after the last option ROM image out of the raw data
     * 
     */
     public boolean extractMetaDataImages(byte[] metadata, int metaLength) {
        // Must compute the location exactly as populateMetaDataImages does, so metadata is read
        // back from where it was written.
        int iOffset  = 0;
        int iLength  = 0;
        boolean bError = false;
	if ( biosVector.size() > 0 ) {
            for(int i = 0;i < biosVector.size();i++) {
                BIOS bios = (BIOS)biosVector.elementAt(i);
                PCIHeader headerBios = (PCIHeader)biosHeaderHashMap.get(bios);
                PCIData   imageBios  = (PCIData)biosImageHashMap.get(bios);
                byte[]    realBiosData = (byte[])biosDataHashMap.get(bios);
                if ( (headerBios != null) && (iOffset <= headerBios.getRawOffset()) ) {
                    iOffset = headerBios.getRawOffset();
                } // end if headerBios
                else {
                    bError = true;
                } // end else headerBios
                if ( realBiosData != null ) {
                    iLength = realBiosData.length;
                } // end if realBiosData
                else {
                    bError = true;
                } // end else realBiosData
            } // end for i 
	} // end if biosVector
        if ( fcode != null ) {
            if ( (headerFCode != null) && (iOffset <= headerFCode.getRawOffset()) ) {
                iOffset = headerFCode.getRawOffset();
            } // end if headerFCode
            else {
                bError = true;
            } // end else headerFCode
            if ( realFcodeData != null ) {
                iLength = realFcodeData.length;
            } // end if realFcodeData
            else {
                bError = true;
            } // end else realFcodeData
        } // end if fcode
        if ( efi != null ) {
            if ( (headerEFI != null) && (iOffset <= headerEFI.getRawOffset()) ) {
                iOffset = headerEFI.getRawOffset();
            } // end if headerEFI
            else {
                bError = true;
            } // end else headerEFI
            if ( realEFIData != null ) {
                iLength = realEFIData.length;
            } // end if realEFIData
            else {
                bError = true;
            } // end else realEFIData
        } // end if efi
        if ( !bError ) {
            // The same bounds rule applies: metaLength bytes from the computed offset must fit in
            // both arrays.
            System.arraycopy(realData, (iOffset + iLength), metadata, 0, metaLength);
        } // end if !bError
        return (!bError);
    } // end extractMetaDataImages

    /**
     * Syncs the images back into the raw data, then re-reads and
     * validates them
     * 
     */
    public boolean syncImages() {
	// Each working buffer is written back at the raw offset it was read from. A missing header or
	// buffer only logs a warning and does not change the return value.
	if ( biosVector.size() > 0 ) {
            for(int i = 0;i < biosVector.size();i++) {
                BIOS bios = (BIOS)biosVector.elementAt(i);
                PCIHeader headerBios = (PCIHeader)biosHeaderHashMap.get(bios);
                PCIData   imageBios  = (PCIData)biosImageHashMap.get(bios);
                byte[]    realBiosData = (byte[])biosDataHashMap.get(bios);
                boolean bError = false;
                int iOffset = 0;
                int iLength = 0;
                if ( headerBios != null ) {
                    iOffset = headerBios.getRawOffset();
                } // end if headerBios
                else {
                    bError = true;
                } // end else headerBios

                if ( realBiosData != null ) {
                    iLength = realBiosData.length;
                } // end if realBiosData
                else {
                    bError = true;
                } // end else realBiosData
                if ( !bError ) {
                    System.arraycopy(realBiosData, 0, realData, iOffset, iLength);
                } // end if !bError
                else {
                    Trace.warn("Unable to copy BIOS data.");
                } // end if !bError
            } // end for i
	} // end if biosVector
        if ( fcode != null ) {
            boolean bError = false;
            int iOffset = 0;
            int iLength = 0;
            if ( headerFCode != null ) {
                iOffset = headerFCode.getRawOffset();
            } // end if headerFCode
            else {
                bError = true;
            } // end else headerFCode
            if ( realFcodeData != null ) {
                iLength = realFcodeData.length;
            } // end if realFcodeData
            else {
                bError = true;
            } // end else realFcodeData
            if ( !bError ) {
                System.arraycopy(realFcodeData, 0, realData, iOffset, iLength);
            } // end if !bError
             else {
                Trace.warn("Unable to copy FCode data.");
            } // end if !bError
        } // end if fcode
        if ( efi != null ) {
            boolean bError = false;
            int iOffset = 0;
            int iLength = 0;
            if ( headerEFI != null ) {
                iOffset = headerEFI.getRawOffset();
            } // end if headerEFI
            else {
                bError = true;
            } // end else headerEFI
            if ( realEFIData != null ) {
                iLength = realEFIData.length;
            } // end if realEFIData
            else {
                bError = true;
            } // end else realEFIData
            if ( !bError ) {
                System.arraycopy(realEFIData, 0, realData, iOffset, iLength);
            } // end if !bError
             else {
                Trace.warn("Unable to copy EFI data.");
            } // end if !bError
        } // end if efi
        // Must follow the copies, because init extracts fresh buffers from realData and running it
        // first would discard the updated images. Re-parsing also runs updateImage again on the
        // synced bytes.
        init();
	// Only the validation result is returned.
	return (validateImages());
    } // end public sync

    /**
     * Validates the BIOS and firmware data
     * 
     */
    public boolean validateImages() {
	// Every image is checked even after a failure, so each result is logged.
	boolean bValid = true;
        if ( biosVector.size() > 0 ) {
            BIOS bios = null;
            for(int i = 0;i < biosVector.size();i++) {
                bios = (BIOS)biosVector.elementAt(i);
                if ( bios.validate() != 0 ) {
                    Trace.warn("The BIOS image " + i + " is invalid");
                    bValid = false;
                } // end if !validate
                else {
                    Trace.warn("The BIOS image " + i + " is valid");
                } // end else validate
            } // end for i
        } // end if biosVector
        if ( fcode != null ) {
            if ( fcode.validate() != 0 ) {
                Trace.warn("The FCode image is invalid");
                bValid = false;
            } // end if !validate
            else {
                Trace.warn("The FCode image is valid");
            } // end else validate
        } // end if fcode
        if ( efi != null ) {
            if ( efi.validate() != 0 ) {
                Trace.warn("The EFI image is invalid");
                bValid = false;
            } // end if !validate
            else {
                Trace.warn("The EFI image is valid");
            } // end else validate
        } // end if efi
        // fw is non-null only when init found data beyond 0x80000 bytes and either the firmware
        // validated or the adapter is 4G/8G.
        if ( fw != null ) {
            AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(),
                                                                                                 m_Adapter.getSubSystemVendorID());
            if ( adapterSubSystemID != null ) {
                // On is2G1MBSupported adapters any firmware image fails, whatever its content.
                if ( adapterSubSystemID.is2G1MBSupported() ) {
                    // 2GB cards should have no firmware
                    Trace.warn("You should no have FW Firmware on 236x/210 cards!");
                    Trace.warn("The FW image is invalid");
                    bValid = false;
                } // end if is2G1MBSupported
                else { 
                    if ( fw.validate() != 0 ) {
                        Trace.warn("The FW image is invalid");
                        bValid = false;
                    } // end if !valid
                    else {
                        Trace.warn("The FW image is valid");
                    } // end else valid
                } // end else is2G1MBSupported
            } // end if adapterSubSystemID
            else {
                // Without a known SSID entry the firmware cannot be checked, so it counts as
                // invalid.
                Trace.warn("Can find a good Adapter SSID object for adapter");
                bValid = false;
            } // end else adapterSubSystemID
        } // end if fw
	return bValid;
    } // end validateImages

    /**
     * Main function used for tests
     * 
     */
    public static void main(String[] args) {
        // Test harness that loads a flash file and runs three sync passes with different adapters
        // on the same bytes. After each pass it prints every byte that changed.
        byte[] realDataTest = new byte[FULL_1MB_IMAGE_SIZE];
        byte[] realDataTestBackup = new byte[FULL_1MB_IMAGE_SIZE];
        boolean bChecked = false;
        int result;
        bTest = true;
        Trace.begin( true );
        JFileChooser chooser = new JFileChooser( System.getProperty(HBAConstants.getString("user_home")) );
        FileFilter[] fileFilters = null;
        fileFilters = new FileFilter[] {
            new ExtensionFilter(HBAConstants.getString("Rennemex_OptionROM_File_BIN"),
                                new String[] {
                                    HBAConstants.getString("_bin"),
                                    HBAConstants.getString("upper_bin") }),
        };
        chooser.resetChoosableFileFilters();
        for ( int i = 0; i < fileFilters.length; i++ ) {
            chooser.addChoosableFileFilter( fileFilters[i] );
        } // end for i
        chooser.setFileFilter( fileFilters[0] );
        chooser.setMultiSelectionEnabled( false );
        result = chooser.showOpenDialog( MainFrame.instance() );
        if ( result == JFileChooser.APPROVE_OPTION ) {
            File file = null;
            try {
                file = chooser.getSelectedFile();
                int iSize = FULL_1MB_IMAGE_SIZE;
                // 4 * 64 * 1024 = 262,144 bytes (0x40000), a quarter of the full image. Only these
                // two file sizes are accepted.
                int iSizeBoot = (4 * 64 * 1024);
                if ( (file.length() == iSize) || (file.length() == iSizeBoot) ) {
                    if ( file.canRead() ) {
                        FileInputStream stream = new FileInputStream( file );
                        int iReadSize = 0;
                        int iBuffers = 16;
                        for(int i = 0;i < iBuffers;i++) {
                            // Requests 16 chunks of iSize / 16 = 65,536 bytes each, 1 MB in total.
                            iReadSize += stream.read(realDataTest, iReadSize, (iSize / iBuffers));
                        } // end for i
                        stream.close();
                        // A boot-only file is parsed at its own size, not as a zero-padded 1 MB image.
                        if ( file.length() == iSizeBoot ) {
                            realDataTest = java.util.Arrays.copyOf(realDataTest, iSizeBoot);
                            iSize = iSizeBoot;
                        }
                        // Each pass is diffed against and restored from this untouched copy.
                        System.arraycopy(realDataTest, 0, realDataTestBackup, 0, iSize);
                        // First OPT which is a 24xx
                        TestHost host = new TestHost("Microsoft Windows");
                        FibreAdapter adapter = new FibreAdapter(host, new char[16],
                                                                new char[16], 0, 0, 0, 0, 0, 0, 0,
                                                                "QLA2462",
                                                                "A000000", "2.0.0",
                                                                "1.40", "8.2.2.10",
                                                                new char[3], 0, 0, 0, new char[64]);
                        FibreNVRAM nvram = new FibreNVRAM();
                        nvram.risc.iReserved = 0x134;
                        nvram.host.iReserved = 0x1077;
                        adapter.setNVRAM(nvram);  
                        // OptionROMFile keeps this array itself, so syncImages writes straight
                        // into realDataTest.
                        OptionROMFile opt1 = new OptionROMFile(adapter, realDataTest);
                        System.out.println("**** Performing SYNC  on OPT1 ****"); 
                        if ( !opt1.syncImages() ) {
                            System.out.println("Unable to SYNC images!"); 
                        } // end if syncImages
                        // Differences show the bytes rewritten by the image updates and checksums.
                        for(int i = 0;i < iSize;i++) {
                            if ( realDataTest[i] != realDataTestBackup[i] ) {
                                System.out.println("The OPT1 Data is different at index:  " + i + 
                                                   " ori:  " + realDataTestBackup[i] +  
                                                   " new:  " + realDataTest[i] + 
                                                   ".");
                            } // end if not equals
                        } // end for i
                        // Reset the Data for the next test
                        for(int i = 0;i < iSize;i++) {
                            realDataTest[i] = realDataTestBackup[i];
                        } // end for i
                        // Second OPT which is a 24xx
                        adapter = new FibreAdapter(host, new char[16],
                                                   new char[16], 0, 0, 0, 0, 0, 0, 0,
                                                   "QLE2462",
                                                   "A000000", "2.0.0",
                                                   "1.40", "8.2.2.10",
                                                   new char[3], 0, 0, 0, new char[64]);
                        nvram = new FibreNVRAM();
                        nvram.risc.iReserved = 0x138;
                        nvram.host.iReserved = 0x1077;
                        adapter.setNVRAM(nvram);  
                        OptionROMFile opt2 = new OptionROMFile(adapter, realDataTest);
                        System.out.println("**** Performing SYNC on OPT2 ****"); 
                        if ( !opt2.syncImages() ) {
                            System.out.println("Unable to SYNC images!"); 
                        } // end if syncImages
                        for(int i = 0;i < iSize;i++) {
                            if ( realDataTest[i] != realDataTestBackup[i] ) {
                                System.out.println("The OPT2 Data is different at index:  " + i + 
                                                   " ori:  " + realDataTestBackup[i] +  
                                                   " new:  " + realDataTest[i] + 
                                                   ".");
                            } // end if not equals
                        } // end for i
                        // Restore again before the third pass.
                        for(int i = 0;i < iSize;i++) {
                            realDataTest[i] = realDataTestBackup[i];
                        } // end for i
                        // Third OPT which is a 23xx
                        adapter = new FibreAdapter(host, new char[16],
                                                   new char[16], 0, 0, 0, 0, 0, 0, 0,
                                                   "QLE2362",
                                                   "A000000", "2.0.0",
                                                   "1.40", "8.2.2.10",
                                                   new char[3], 0, 0, 0, new char[64]);
                        nvram = new FibreNVRAM();
                        nvram.risc.iReserved = 0x118;
                        nvram.host.iReserved = 0x1077;
                        adapter.setNVRAM(nvram);  
                        OptionROMFile opt3 = new OptionROMFile(adapter, realDataTest);
                        System.out.println("**** Performing SYNC on OPT3 ****"); 
                        if ( !opt3.syncImages() ) {
                            System.out.println("Unable to SYNC images!"); 
                        } // end if syncImages
                        for(int i = 0;i < iSize;i++) {
                            if ( realDataTest[i] != realDataTestBackup[i] ) {
                                System.out.println("The OPT3 Data is different at index:  " + i + 
                                                   " ori:  " + realDataTestBackup[i] +  
                                                   " new:  " + realDataTest[i] + 
                                                   ".");
                            } // end if not equals
                        } // end for i
                        // Restore after the last pass as well.
                        for(int i = 0;i < iSize;i++) {
                            realDataTest[i] = realDataTestBackup[i];
                        } // end for i

                    } // end if canRead
                    else {
                        Trace.warn(
                                   " Error: File " + file.getName() + " is unreadable.");
                        JOptionPane.showMessageDialog(MainFrame.instance(), 
                                                      HBAConstants.getString("invalid_flash_file_name_part_one") +  
                                                      file.getName() + 
                                                      HBAConstants.getString("invalid_flash_file_name_part_two"),
                                                      HBAConstants.getString("invalid_flash_file_name_part_title"),
                                                      JOptionPane.ERROR_MESSAGE );
                    } // end else canRead 
                } // end if size
                else {
                    Trace.warn(
                               " Error: File " + file.getName() + " is incorrect size should be " + iSize + " bytes or " + iSizeBoot + " bytes.");
                    JOptionPane.showMessageDialog(MainFrame.instance(), 
                                                  HBAConstants.getString("invalid_flash_file_size_part_one") +  
                                                  file.getName() + 
                                                  HBAConstants.getString("invalid_flash_file_size_part_two"),
                                                  HBAConstants.getString("invalid_flash_file_size_part_title"),
                                                  JOptionPane.ERROR_MESSAGE );
                } // end else size 
            } // end try
            catch (Exception ex) {
                Trace.warn(
                           "Unable to open selected file '" + chooser.getSelectedFile() + "'.  Exception ex:  " + ex.toString() + ".");
                JOptionPane.showMessageDialog(MainFrame.instance(), 
                                              HBAConstants.getString("invalid_flash_file_open_part_one") +  
                                              file.getName() + 
                                              HBAConstants.getString("invalid_flash_file_open_part_two"),
                                              HBAConstants.getString("invalid_flash_file_open_part_title"),
                                              JOptionPane.ERROR_MESSAGE );
            } // end catch
        } // end if approve
        // Exit on every path, including a cancelled dialog, since the file chooser starts the
        // Swing event thread, which would keep the JVM running.
        System.exit(0);
    } // end public void main()
} // end public class OptionROMFile

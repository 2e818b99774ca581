/*
 * Parses an option ROM file into a rebuilt firmware image plus its FC boot code, then walks the
 * boot code's chain of sub-images, pulling out BIOS, FCode and EFI images and updating those that
 * are common images. init builds a P3PILTImage from m_Data, stores the rebuilt firmware through
 * setRealData, and calls GetFileImageHeader at increasing offsets until an image reports it is the
 * last one. Each registered sub-image keeps its own byte copy, and syncImages writes those copies
 * back into realFCBootcodeData at their header offsets before re-running validateImages. main is a
 * test driver that sets bTest so the constructor also runs runTest.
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
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * This is a representation of the ILT image.
 */
public class P3PCNAOptionROMFile
extends CNAOptionROMFile{

    /**
     * Set only by main; when true, the constructor calls runTest right after init.
     */
    static private boolean bTest = false;
    /**
     * Boot code bytes built from the ILT image in init. GetFileImageHeader copies sub-images out
     * of this buffer, and syncImages copies them back into it, so both work on the same array.
     */
    byte[] realFCBootcodeData;
    byte[] realFCPXEData0;
    byte[] realFCPXEData1;
    byte[] realFCPXEData2;
    byte[] realFCPXEData3;
    byte[] realFCFcodeData;
    byte[] realFCEFIData;

	/**
	 * The constructor.
	 * @param adapter The adapter on which to operate.
	 * @param data The data for the image.
	 */
	public P3PCNAOptionROMFile(
        Adapter adapter, byte[] data){
	    super(adapter,data);
    	// init does its own parse only while m_bInit is false; once set, later calls go to the
    	// superclass init instead.
    	init();

        if ( bTest ) {
            runTest();
        }
	}

	/**
	 * Initialize this object.
	 */
	public void init(){
        // m_bInit is set at the end of this branch even when the image is invalid or the update
        // fails, so a parse is never retried.
        if (!m_bInit) {
            P3PILTImage image = new P3PILTImage(m_Adapter, m_Data, 0);
            if (image.isValid()) {
                byte[] updateData = null;
                // buildFWImage and buildFCBootCodeImage both read the image after updateImage, so
                // they run only when the update succeeds.
                if (image.updateImage()){
                    updateData = image.buildFWImage();
                    realFCBootcodeData = image.buildFCBootCodeImage();

                    setRealData(updateData);

                    if (realFCBootcodeData != null) {
                        // iMode numbers the images for printing, and iStart is the byte offset of
                        // the current image within realFCBootcodeData.
                        int iMode = 0;
                        int iCombo = 0;
                        int iStart = 0;

                        PCIHeader header = new PCIHeader();
                        PCIData pciimage = new PCIData();
                        // biosVector is recreated here, so it holds only the BIOS images found by
                        // this parse.
                        biosVector = new Vector<BIOS>();

                        // The first image starts at offset 0 of the boot code.
                        GetFileImageHeader(header, pciimage, iStart);
                        pciimage.PrintDataStructure(iMode);
                        iMode++;
                        // The walk stops on the last-image flag, a non-positive length, or a
                        // failed signature check. For example, image lengths 0x10000 then 0x8000
                        // move iStart from 0 to 0x10000 to 0x18000. The length check keeps the
                        // loop from re-reading the same offset forever.
                        while (!pciimage.IsLastImage()) {
                            iCombo = pciimage.GetImageLength();
                            if (iCombo <= 0) break;
                            iStart += iCombo;
                            // New objects are made for each image because GetFileImageHeader
                            // stores these references in maps and fields. Reusing them would
                            // overwrite the entries already saved for earlier images.
                            header = new PCIHeader();
                            pciimage = new PCIData();

                            if (GetFileImageHeader(header, pciimage, iStart))
                                { pciimage.PrintDataStructure(iMode); }
                            else { break; }

                            iMode++;
                        }
                    } else
                        { Trace.warn("Invalid FC BootCode."); }
                } else
                    { Trace.warn("Unable to update Tracker in ILM."); }
            }

            m_bInit = true;
        } else { super.init(); }
	}

    /**
     * Reads the PCI header and data structure of the image at the given
     * offset of the FC boot code and registers the BIOS, FCode or EFI image.
     *
     * @return True if both signatures were recognized.
     */
    boolean GetFileImageHeader(
        PCIHeader header,
	    PCIData data,
	    int start)
    {
    	int offset = 0;
    	PCIHeader headerBios = null;
        PCIData imageBios = null;
    	boolean status = false;

        // The header is read at start, and the data structure is read at start plus the header's
        // data offset. status becomes true only when both signatures match. A null boot code
        // buffer leaves it false.
        if ( realFCBootcodeData != null){
            header.populateData(realFCBootcodeData,start);
            if (header.CompareSignature()) {
                offset = header.GetDataOffset();
                data.populateData(realFCBootcodeData,start+offset);
                if (data.CompareSignature()) { status = true; }
                else { System.out.println("Failed to recognize data signature\n"); }
            } else { System.out.println("Failed to recognize header signature\n"); }
        }

        // An image that matches both signatures but is not BIOS, FCode or EFI still returns true,
        // but it is not registered anywhere.
        if (status) {
            if (data.IsBiosImage()) {
                headerBios = header;
                imageBios = data;

                // Copies the image length in bytes starting at the header's raw offset. For
                // example, a raw offset of 0x10000 and a length of 0x8000 copy bytes 0x10000 to
                // 0x17FFF.
                int iSize = data.GetImageLength();
                byte[] realBiosData = new byte[iSize];

                for ( int i = 0; i < iSize; i++ )
                    { realBiosData[i] = realFCBootcodeData[header.getRawOffset() + i]; }

                // Any number of BIOS images can be kept. Each BIOS object is the key into three
                // maps that hold its bytes, header and data structure, which syncImages uses to
                // find where to write it back.
                BIOS bios = new BIOS( m_Adapter, realBiosData );
                biosVector.add( bios );
                biosDataHashMap.put( bios, realBiosData );
                biosHeaderHashMap.put( bios, headerBios );
                biosImageHashMap.put( bios, imageBios );

                // Only common BIOS images are changed, and the checksum is recomputed only after
                // updateImage returns 0.
                if( bios.isCommonBIOSImage() ){
                    if( bios.updateImage() != 0 ) {
                        Trace.warn( "Unable to update BIOS image" );
                    } else {
                        bios.computeChecksum( true );
                    }
                }
            } else if (data.IsFcodeImage()) {
                // FCode is held in single fields, so a later FCode image in the chain would
                // replace an earlier one.
                headerFCode = header;
                imageFcode = data;

                int iSize = data.GetImageLength();
                realFcodeData = new byte[iSize];

                for ( int i = 0; i < iSize; i++ )
                    { realFcodeData[i] = realFCBootcodeData[header.getRawOffset() + i]; }

                fcode = new FCode( m_Adapter, realFcodeData );

                // A common FCode image must validate to 0 before it is updated. Otherwise it is
                // left as copied.
                if( fcode.isCommonFcodeImage() ){
                    if( fcode.validate() == 0 ){
                        if( fcode.updateImage() != 0 ) {
                            Trace.warn( "Unable to update FCode image" );
                        }
                    } else {
                        Trace.warn( "Unable to validate FCode image" );
                    }
                }
            } else if (data.IsEfiImage()) {
                // EFI follows the FCode rules: single fields, with validation before any update.
                headerEFI = header;
                imageEFI = data;

                int iSize = data.GetImageLength();
                realEFIData = new byte[iSize];

                for ( int i = 0; i < iSize; i++ )
                    { realEFIData[i] = realFCBootcodeData[header.getRawOffset() + i]; }

                efi = new EFI( m_Adapter, realEFIData );
                if( efi.isCommonEFIImage() ){
                    if( efi.validate() == 0 ){
                        if( efi.updateImage() != 0 ) {
                            Trace.warn( "Unable to update EFI image" );
                        }
                    } else {
                        Trace.warn( "Unable to validate EFI image" );
                    }
                }
            }
        }

        return status;
    }

    /**
     * Returns the real BootCode Info Data
     *
     * @return
     *   The FC boot code data.
     */
	public byte[] getRealFCBootCodeData(){
        // Returns the field itself rather than a copy, so changes made by the caller show up in
        // later syncImages and validateImages calls.
        return realFCBootcodeData;
	}

    /**
     * Returns 0 when validateImages passes and -1 when it fails. The constructor ignores the
     * value.
     */
    private int runTest() {
        int result = -1;

        if ( !validateImages() ) {
            System.out.println( "The Image Validation Failed!" );
        } else {
            result = 0;
            System.out.println( "The Image Validation Passed!" );
        }

        return result;
    }

	/**
	 * Synchronize all sub-images with the main realData image.
     *
     * @return
     *   True if the images are synced properly.
	 */
	public boolean syncImages()
    {
        // Relies on biosVector having been filled by init. A BIOS entry with no stored header or
        // bytes is skipped with a warning, and the loop goes on to the rest.
        if (biosVector.size() > 0)
        {
            for (int i = 0; i < biosVector.size(); i++)
            {
                BIOS bios = (BIOS) biosVector.elementAt( i );

                PCIHeader headerBios = (PCIHeader)biosHeaderHashMap.get( bios );
                PCIData imageBios = (PCIData)biosImageHashMap.get(bios);
                byte[] realBiosData = (byte[])biosDataHashMap.get( bios );
                boolean bError = false;
                int iOffset = 0;
                int iLength = 0;

                if ( headerBios != null ) {
                    iOffset = headerBios.getRawOffset();
                } else { bError = true; }

                if ( realBiosData != null ) {
                    iLength = realBiosData.length;
                } else { bError = true; }

                if ( !bError )
                {
                    // Overwrites iLength bytes of the boot code at the image's raw offset, placing
                    // edited BIOS bytes where they were copied from.
                    System.arraycopy( realBiosData, 0,
                                      realFCBootcodeData, iOffset, iLength );
                } else { Trace.warn( "Unable to copy BIOS data." ); }
            }
        }

        // fcode stays null when the chain held no FCode image, and then this block is skipped.
        if (fcode != null)
        {
            boolean bError = false;
            int iOffset = 0;
            int iLength = 0;

            if ( headerFCode != null ) {
                iOffset = headerFCode.getRawOffset();
            } else { bError = true; }

            if ( realFcodeData != null ) {
                iLength = realFcodeData.length;
            } else { bError = true; }

            if ( !bError )
            {
                System.arraycopy( realFcodeData, 0,
                                  realFCBootcodeData, iOffset, iLength );
            } else { Trace.warn( "Unable to copy FCode data." ); }
        }

        if (efi != null)
        {
            boolean bError = false;
            int iOffset = 0;
            int iLength = 0;

            if ( headerEFI != null ) {
                iOffset = headerEFI.getRawOffset();
            } else { bError = true; }

            if ( realEFIData != null ) {
                iLength = realEFIData.length;
            } else { bError = true; }

            if ( !bError )
            {
                System.arraycopy( realEFIData, 0,
                                  realFCBootcodeData, iOffset, iLength );
            } else { Trace.warn( "Unable to copy EFI data." ); }
        }

        // The result reflects validation of the boot code after every sub-image has been written
        // back.
        return validateImages();
    }

    /**
     * Test driver: loads a selected option ROM file and syncs its images.
     */
	static public void main(String[] args)
    {
        byte[] realDataTest = null;
        byte[] realDataTestBackup = null;
        boolean bChecked = false;

        // Must be set before the constructor runs so that runTest is called.
        bTest = true;

        Trace.begin( true );

        JFileChooser chooser = new JFileChooser(
            System.getProperty( HBAConstants.getString("user_home") ));
        FileFilter[] fileFilters = null;
        fileFilters = new FileFilter[] {
            new ExtensionFilter(
                HBAConstants.getString("Rennemex_OptionROM_File_BIN"),
                new String[] {
                    HBAConstants.getString("_bin"),
                    HBAConstants.getString("upper_bin"),
                })
            };
        chooser.resetChoosableFileFilters();
        for ( int i = 0; i < fileFilters.length; i++ )
            { chooser.addChoosableFileFilter( fileFilters[i] ); }
        chooser.setFileFilter( fileFilters[0] );
        chooser.setMultiSelectionEnabled( false );

        int result = chooser.showOpenDialog( MainFrame.instance() );

        if ( result == JFileChooser.APPROVE_OPTION )
        {
            File file = null;
            FileInputStream stream;

            try
            {
                file = chooser.getSelectedFile();
                int iSize = 1024 * 1024;
                int iSizeBoot = 2 * 128 * 1024;
                if ( file.canRead() )
                {
                    stream = new FileInputStream( file );
                    int iReadSize = 0;

                    // Reads the file in 64 KiB chunks. For a 200000-byte file that is 3 full
                    // chunks (196608 bytes) plus a final read of the 3392 bytes left over, so
                    // iBuffers is 4.
                    int iBuffers =
                        ( int )file.length() / 65536;
                    int iLeft = ( int )file.length() % 65536;

                    if ( iLeft != 0 ) { iBuffers++; }
                    realDataTest = new byte[ ( int )file.length() ];
                    realDataTestBackup = new byte[ ( int )file.length() ];

                    for ( int i = 0; i < iBuffers; i++ )
                    {
                        if ( ( iLeft > 0 ) && ( i == ( iBuffers - 1 ) ) ) {
                            iReadSize += stream.read( realDataTest, iReadSize,
                                                      iLeft );
                        } else {
                            iReadSize += stream.read( realDataTest, iReadSize,
                                                      65536 );
                        }
                    }

                    stream.close();

                    // Keeps the bytes as read from disk so realDataTest can be restored after the
                    // sync.
                    System.arraycopy( realDataTest, 0,
                        realDataTestBackup, 0, ( int )file.length() );

                    // Builds a test adapter with fixed values and an NVRAM so the option ROM can
                    // be parsed without a real device.
                    TestHost host = new TestHost( "Microsoft Windows" );
                    host.setAgentVersion( "1.00.1280-30" );
                    FibreAdapter adapter = new FibreAdapter( 
                            host, new char[ 16 ], new char[ 16 ], 0, 0, 0, 0, 0,
                            0, 0, "QLA2462", "A000000", "2.0.0", "1.40",
                            "8.2.2.10", new char[ 3 ], 0, 0, 0,
                            new char[ 64 ] );

                    FibreNVRAM nvram = new FibreNVRAM();
                    nvram.risc.iReserved = 0x179;
                    nvram.host.iReserved = 0x1077;
                    adapter.setNVRAM(nvram);

                    P3PCNAOptionROMFile opt1 =
                        new P3PCNAOptionROMFile( adapter, realDataTest );

                    System.out.println( "**** Performing SYNC  on OPT1 ****" );

                    // syncImages writes sub-images back and returns the result of validateImages.
                    if ( opt1.syncImages() == false )
                    {
                        System.out.println( "Unable to SYNC images!" );
                    }

                    // Copies the saved disk bytes back into realDataTest, undoing any changes made
                    // through that array during the test.
                    for ( int i = 0; i < file.length(); i++ )
                    {
                        realDataTest[i] = realDataTestBackup[i];
                    }
                } else
                {
                    Trace.warn( " Error: File " + file.getName() +
                                " is unreadable." ) ;
                    JOptionPane.showMessageDialog(
                        MainFrame.instance(),
                        HBAConstants.getString("invalid_flash_file_name_part_one") +
                        file.getName() +
                        HBAConstants.getString("invalid_flash_file_name_part_two"),
                        HBAConstants.getString("invalid_flash_file_name_part_title"),
                        JOptionPane.ERROR_MESSAGE );
                }
            }
            catch ( Exception ex )
            {
                // Open or read failures are logged and shown in a dialog. The program then
                // continues to the exit call.
                Trace.warn( "Unable to open selected file '" +
                    chooser.getSelectedFile() +
                    "'.  Exception ex:  " + ex.toString() + "." );
                JOptionPane.showMessageDialog(
                    MainFrame.instance(),
                    HBAConstants.getString("invalid_flash_file_open_part_one") +
                    file.getName() +
                    HBAConstants.getString("invalid_flash_file_open_part_two"),
                    HBAConstants.getString("invalid_flash_file_open_part_title"),
                    JOptionPane.ERROR_MESSAGE );
            }
        }
        // The test driver exits whether or not a file was chosen or read.
        System.exit( 0 );
    }
}

/*
 * Wraps a CNA option ROM image in the OptionROMFile parsing. init first reads the data as an ILT
 * image. When that image is valid and updates, init swaps in the FC image it builds, runs the base
 * parse, and then registers a metadata blob made of a dummy FLTDS image followed by the ILT bytes.
 * The version getters read firmware, BIOS, EFI and FCode fields that the base parse fills in.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.rennemex.qms.hba.gwt.client.Adapter;
import com.rennemex.qms.hba.gwt.client.AdapterSubSystemIDs;
import com.rennemex.qms.hba.gwt.client.util.GeneralUtils;

public class CNAOptionROMFile extends OptionROMFile
{
    // Special image offset in the 1MB Option ROM image
    public static final int FW_START_OFFSET = 0x80000; // Start offset of FW in the image
    /**
     * 0x100000 is 1 MB, so FW_START_OFFSET lies exactly halfway through a full image.
     */
    public static final int FULL_1MB_IMAGE_SIZE = 0x100000;
    
    byte [] m_Data = null;
    private static boolean bTest = false;
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
    
    
    /**
     * Stores the data without parsing it, so the caller must run init() or superInit() later.
     * bInit is not read. A null data array throws on data.length.
     */
    public CNAOptionROMFile (Adapter adapter, byte [] data, boolean bInit)
    { 
    	super(adapter);
    	m_Adapter = adapter;
    	m_Data = data;
    	iSize = data.length;
    }
    
    
    /**
     * Parses the image at once. The static bTest flag gates a self-check that only prints its
     * result.
     */
    public CNAOptionROMFile (Adapter adapter, byte [] data)
    {
        super(adapter);
        m_Adapter = adapter;
        m_Data = data;
        iSize = data.length;
        init();
        
        if (bTest)
        {
            runTest(); // Validates the resulting images
        }
    }
    
    /**
     * Runs only the base OptionROMFile parse on the current data, skipping the ILT handling in
     * init.
     */
    public void superInit()
    {
    	super.init();
    }
    
    /**
     * Initialize by splitting the data into its FLASH objects
     */
    @Override
    public void init()
    {
        // Offset 0 means the ILT parse starts at the beginning of m_Data.
        ILTImage image = new ILTImage(m_Adapter, m_Data, 0);
        
        if (image.isValid())
        {
            FLTDS fltds = new FLTDS();
            byte [] fltdsdata = fltds.buildDummySchultzImage();
            
            if (image.updateImage())
            {
                byte [] iltdata = image.buildILTImage();
                byte [] updateData = image.buildFCImage();
                
                if (updateData != null)
                {
                    // Replacing the data before super.init() makes the base parse see the FC image
                    // rather than the raw input. If updateData is null, the base parse runs on
                    // whatever data is already set.
                    setRealData(updateData);
                }
                
                super.init();
                
                if (fltdsdata != null && iltdata != null)
                {
                    // The FLTDS bytes come first and the ILT bytes follow. For example, lengths 16
                    // and 64 give an 80-byte array with the ILT part starting at offset 16.
                    byte [] metadata = new byte[fltdsdata.length+iltdata.length];
                    GeneralUtils.arrayCopy(fltdsdata, 0, metadata, 0, fltdsdata.length);
                    GeneralUtils.arrayCopy(iltdata, 0, metadata, fltdsdata.length, iltdata.length);
                    populateMetaDataImages(metadata, fltdsdata.length+iltdata.length);
                }
            }
        }
    }
    
    @Override
    public void clearBuffers()
    {
        // Drops this class's own copy first; the base class then releases its buffers.
        m_Data = null;
        super.clearBuffers();
    }
    
    
    /**
     * Test method that performs a basic validation on images
     */
    private int runTest()
    {
        if (!validateImages())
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
     * Returns the FW version that is stored at a special location in the FW data
     * @return byte[] - FW version - follows the convention major.minor.revision  
     */
    public byte[] getFWVersion()
    {
        byte version[] = new byte[3];

        if(realFWData != null)
        {
            // Each OR of shifted bytes is cast back to byte, which keeps only the low 8 bits. So
            // version[0] equals realFWData[19], version[1] equals realFWData[23], and version[2]
            // equals realFWData[27]. All three stay 0 if there is no firmware data.
            version[0] = (byte)(
            		realFWData[22] << (8*3) | 
            		realFWData[21] << (8*2) | 
            		realFWData[20] << (8*1) | 
            		realFWData[19]              
                                   );
            
            version[1] = (byte)(
            		realFWData[26] << (8*3) | 
            		realFWData[25] << (8*2) | 
            		realFWData[24] << (8*1) | 
            		realFWData[23]              
                                    );
            
            version[2] = (byte)(
            		realFWData[30] << (8*3) |
            		realFWData[29] << (8*2) |
            		realFWData[28] << (8*1) |
            		realFWData[27]  
                                    );
            
        }
        
        return version;
    }
    
    
    /**
     * Returns the BIOS version
     * @return byte[] - BIOS version
     */
    public byte[] getBIOSVersion()
    {
        byte [] version = new byte[2];
        // biosVector must hold at least one element, because elementAt(0) throws on an empty
        // Vector.
        BIOS bios = (BIOS)biosVector.elementAt(0);
        
        if (bios != null)
        {
            PCIData imageBIOS = (PCIData) biosImageHashMap.get(bios);
            
            if (imageBIOS != null)
            {
                // The two revision bytes are copied in reverse order: element 1 first, then
                // element 0. The same applies in the EFI and FCode getters.
                version[0] = imageBIOS.revisionlevel[1];
                version[1] = imageBIOS.revisionlevel[0];
            }
        }
        return version;
    }


	public byte[] getEFIVersion()
	{
		byte [] version = new byte[2];
        
        if (imageEFI != null)
        {
            version[0] = imageEFI.revisionlevel[1];
            version[1] = imageEFI.revisionlevel[0];
        }
        return version;
	}
	
	
	public byte[] getFCODEVersion()
	{
		byte [] version = new byte[2];
        
        if (imageFcode != null)
        {
            version[0] = imageFcode.revisionlevel[1];
            version[1] = imageFcode.revisionlevel[0];
        }
        return version;
	}
}

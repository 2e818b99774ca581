package com.rennemex.qms.hba.gwt.client.ui;

import com.rennemex.qms.hba.gwt.client.Adapter;
import com.rennemex.qms.hba.gwt.client.FlashValidator;
import com.rennemex.qms.hba.gwt.client.util.CallBackUtil;
import com.rennemex.qms.hba.gwt.client.util.GeneralUtils;

import java.util.Vector;

/**
 * The P3PCNAOptionROMFile class contains methods to handle the Option ROM images of CNAs
 */
public class P3PCNAOptionROMFile extends CNAOptionROMFile
{
    // When set, the images are validated right after construction
    private static boolean bTest = false;

    /**
     * Holds the FC bootcode that the BIOS, FCode and EFI images are copied out of. syncImages
     * writes them back into it, and the ILT is appended to it.
     */
    byte[] realFCBootcodeData = null;

    public P3PCNAOptionROMFile(Adapter adapter, byte[] bufdata)
    {
        super(adapter, bufdata, false);

        // Java runs the field initializer of realFCBootcodeData after super() returns, so the
        // field is null at this point whatever the superclass constructor did; init rebuilds it.
        init();

        if (bTest)
            runTest();
    }

    /**
     * Initializes the buffers, call any time images are updated
     */
    @Override
    public void init()
    {
        // init may run again after images are updated, so entries from the previous parse must be
        // dropped before the bootcode is walked again.
        if (biosVector != null)
            biosVector.clear();

        if (biosDataHashMap != null)
            biosDataHashMap.clear();

        if (biosHeaderHashMap != null)
            biosHeaderHashMap.clear();

        if (biosImageHashMap != null)
            biosImageHashMap.clear();

        // Extract the individual images from the P3PILT image.
        P3PILTImage image = new P3PILTImage(m_Adapter, m_Data, 0);
        // On an invalid image nothing is rebuilt, the maps stay empty and realFCBootcodeData keeps
        // its previous value.
        if (image.isValid())
        {
            // We need an FLTDS to help place the ILT in the bootcode
            FLTDS fltds = new FLTDS();

            // Get a writeable copy to work with
            if (image.updateImage())
            {
                // Save off ILT data so we can stick it in P3 FC Bootcode
                byte[] iltdata = image.buildILTImage();

                // Build the raw FW image that becomes the real data
                byte[] updateData = image.buildFWImage(m_Adapter);

                // P3 FCBootcode, combined with the ILT Image at the end in populateMetaDataImagesFLTDS
                realFCBootcodeData = image.buildFCBootCodeImage();

                if (updateData != null)
                {
                    setRealData(updateData);

                    // Call the super's init to load BIOS, EFI, etc.
                    superInit();
                }

                if (realFCBootcodeData != null)
                {
                    int iMode = 0;
                    int iStart = 0;
                    PCIHeader header = new PCIHeader();
                    PCIData pciimage = new PCIData();
                    // A new Vector is used so the BIOS list holds only the BIOS images found while
                    // walking the FC bootcode below.
                    biosVector = new Vector<BIOS> ();

                    // read the first header
                    getFileImageHeader(header, pciimage, iStart);

                    // dump the header values
                    pciimage.printDataStructure(iMode);

                    // Walk the chain of PCI option ROM images. Each image starts where the
                    // previous one ends, for example lengths 0x8000 and 0x10000 give starts 0,
                    // 0x8000 and 0x18000.
                    iMode++;

                    while (!pciimage.isLastImage())
                    {
                        int iCombo = pciimage.getImageLength();
                        if (iCombo <= 0) break;

                        iStart += iCombo;

                        header = new PCIHeader();
                        pciimage = new PCIData();
                        // Stop at the first image whose header or data signature does not match,
                        // even if no last-image flag was seen.
                        if (!getFileImageHeader(header, pciimage, iStart))
                            break;

                        pciimage.printDataStructure(iMode);

                        iMode++;

                    }

                    // The ILT can only be placed after the walk, because its offset comes from the
                    // headers and data collected by the populate methods.
                    if (realFCBootcodeData != null)
                    {
                        // now, we can tack this into the bootcode
                        populateMetaDataImagesFLTDS(iltdata, iltdata.length, fltds);
                    }
                }
            }
        }
    }

     /**
     * Method to populate  the  BIOS
     * and EFI ImagesMeta data pointed to by the FLTDS for P3 FCBootcode
     * @param metadata This is the meta data bytes to be flushed to flash.
     * @param metaLength This is the length of the meta data.
     * @param fltds This is the FLTDS which contains information like offset and length.
     * @return returns the status of the function.
     */
    public boolean populateMetaDataImagesFLTDS(byte[] metadata, int metaLength, FLTDS fltds)
    {
        // iOffset becomes the largest raw offset and iLength the length of the image at that
        // offset, and the ILT is placed at iOffset + iLength + FLTDS size.
        int iOffset = 0;
        int iLength = 0;
        PCIHeader headerBios = null;
        byte[] realBiosData = null;
        boolean bError = false;

        if (biosVector.size() > 0)
        {
            for (int i = 0; i < biosVector.size(); i++)
            {
                BIOS bios = (BIOS) biosVector.elementAt(i);
                headerBios = biosHeaderHashMap.get(bios);
                realBiosData = biosDataHashMap.get(bios);
                
                // A missing header, or an offset below the one kept so far, sets bError.
                if(headerBios != null && iOffset <= headerBios.getRawOffset())
                {
                    iOffset = headerBios.getRawOffset();
                    iLength = (realBiosData != null) ? realBiosData.length : 0;
                }
                else
                    bError = true;
                    
                
                if(realBiosData == null)
                    bError = true;
            }
        }
        
        if (fcode != null)
        {
            if(headerFCode != null && iOffset <= headerFCode.getRawOffset())
            {
                iOffset = headerFCode.getRawOffset();
                iLength = (realFcodeData != null) ? realFcodeData.length : 0;
            }
            else
                bError = true;
                
            if(realFcodeData == null)
                bError = true;
        }

        if (efi != null)
        {
            if(headerEFI != null && iOffset <= headerEFI.getRawOffset())
            {
                iOffset = headerEFI.getRawOffset();
                iLength = (realEFIData != null) ? realEFIData.length : 0;
            }
            else
                bError = true;
            
            if(realEFIData == null)
                bError = true;
        }
		 			
        // Is the ILT Image too large to be written into the bootcode at that offset?
        if (realFCBootcodeData != null && iOffset + iLength + fltds.getSize() + metaLength > realFCBootcodeData.length)
        {
            FlashValidator.getService().warn("Unable to add ILT at the end of the FC bootcode, too large.", CallBackUtil.callBackTrace);
            // The size failure only warns; the return value reflects bError alone.
            return (!bError);
        }

        if (realFCBootcodeData != null)
        {
            // realFCBootcodeData is now a valid bootcode that includes all of the sub images and the FLTDS
            // Copy the ILT Meta Data to the end of the ImageMetaData.
            GeneralUtils.arrayCopy(metadata, 0, realFCBootcodeData, iOffset + iLength + fltds.getSize(), metaLength);
        }
        else
            FlashValidator.getService().warn("Unable to add ILT at the end of the FC bootcode, no bootcode.", CallBackUtil.callBackTrace);

        return (!bError);
    }

    /**
     * Property populates the bios image using the header and the data.
     *
     * @param header This contains the PCI header details at a memory location.
     *   @param data The PCIData object references the same location in memory and has the size.
     */
    private void populateBIOSImage(PCIHeader header, PCIData data)
    {
        // The image bytes are copied from the bootcode starting at the header's raw offset. A raw
        // offset plus length past the end of the bootcode throws ArrayIndexOutOfBoundsException.
        PCIData imageBios = data;

        // data already points to the image data, copy it out to the real buffer
        int iSize = data.getImageLength();
        byte[] realBiosData = new byte[iSize];
        for (int i=0; i < iSize; i++)
            realBiosData[i] = realFCBootcodeData[header.getRawOffset() + i];

        // Each BIOS object is the key into all three maps, which syncImages later uses to write
        // the image back.
        BIOS bios = new BIOS(m_Adapter, realBiosData);
        biosVector.add(bios);

        if (biosDataHashMap != null)
            biosDataHashMap.put(bios, realBiosData);

        if (biosHeaderHashMap != null)
            biosHeaderHashMap.put(bios, header);

        if (biosImageHashMap != null)
            biosImageHashMap.put(bios, imageBios);

        // Update the checksum if it is a Common BIOS Image
        if (bios.isCommonBIOSImage() == true)
            if (bios.updateImage() == 0)
                bios.computeChecksum(true);
    }

    /**
     * The PopulateFCodeImage method populates the fcode Image using the header and the data.
     *
     * @param header this specifies header information
     * @param data this specifies image data
     */
     private void populateFCodeImage(PCIHeader header, PCIData data)
    {
		// Only one FCode image is kept; a later FCode image in the chain replaces an earlier one.
		// Failures only warn, and the caller is not told.
		int iSize = data.getImageLength();

		// data already points to the image data, copy it out to the real buffer
		realFcodeData = new byte[iSize];
		for (int i=0; i < iSize; i++)
		realFcodeData[i] = realFCBootcodeData[header.getRawOffset() + i];

		fcode = new FCode(m_Adapter, realFcodeData);

		if (fcode.isCommonFcodeImage())
		{
			if (fcode.validate() == 0)
			{
				if (fcode.updateImage() == 0)
					return; //Success!
				else
				{
					FlashValidator.getService().warn("Unable to update FCode image", CallBackUtil.callBackTrace);
					return; //Error in updating Fcode Image.
				}
			}
			else
			{
				FlashValidator.getService().warn("Unable to validate FCode image", CallBackUtil.callBackTrace);
				return; //Error in validating Fcode Image.
			}
		}
    }

    /**
     * The PopulateEFIImage  method populates the EFI Image using the header and the data.
     *
     * @param header this specifies header information.
     * @param data this specifies image data.
     */
    private void populateEFIImage(PCIHeader header, PCIData data)
    {
        // Only one EFI image is kept; a later one replaces an earlier one. Validate or update
        // failures only warn.
        int iSize = data.getImageLength();

        // data already points to the image data, copy it out to the real buffer
        realEFIData = new byte[iSize];
        for (int i=0; i < iSize; i++)
            realEFIData[i] = realFCBootcodeData[header.getRawOffset() + i];

        efi = new EFI(m_Adapter, realEFIData);

        if (efi.isCommonEFIImage())
        {
            if (efi.validate() == 0)
            {
                if (efi.updateImage() == 0)
                    return; //Success!
                else
                {
                    FlashValidator.getService().warn("Unable to update EFI image", CallBackUtil.callBackTrace);
                    return; //Error in updating EFI Image.
                }
            }
            else
            {
                FlashValidator.getService().warn("Unable to validate EFI image", CallBackUtil.callBackTrace);
                return; //Error in validating the EFI Image.
            }
        }
    }

    /**
     * The getFileImageHeader  method get the file image header.
     *
     * @param header this specifies header information.
     * @param data this specifies data information.
     * @param start this specifies location from where the image starts.
     * @return status This  specifies status is true or false depending on success or failure of method.
     */
    @Override
    boolean getFileImageHeader(PCIHeader header, PCIData data, int start)
    {
        // Parses from realFCBootcodeData rather than the superclass data. The PCI data structure
        // sits at start plus the header's data offset. With no bootcode, false is returned.
        boolean status = false;

        if (realFCBootcodeData != null)
        {
            header.populateData(realFCBootcodeData, start);
            if (header.compareSignature())
            {
                int offset = header.getDataOffset();
                data.populateData(realFCBootcodeData, start + offset);
                if (data.compareSignature())
                    status = true;
                else
                    System.out.println("Failed to recognize data signature\n");
            }
            else
                System.out.println("Failed to recognize header signature\n");
        }

        // An image of a type that is not recognized still returns true, so the walk continues past
        // it without storing it.
        if (status)
        {
            if (data.isBiosImage())
                populateBIOSImage(header,data);
            else if (data.isFcodeImage())
            {
                // The header is kept so syncImages can write the FCode image back at the same raw
                // offset.
                headerFCode = header;
                imageFcode = data;
                populateFCodeImage(header, data);
            }
            else if (data.isEfiImage())
            {
                headerEFI = header;
                imageEFI = data;
                populateEFIImage(header, data);
            }
        }

        return status;
    }

    /**
     * Method to sync  the  data with the images.
     * @return returns the data with images.
     */
    @Override
    public boolean syncImages()
    {
        // Writes each edited image copy back into the bootcode at its raw offset, the reverse of
        // the populate methods. An entry lacking a header or data is skipped without error.
        PCIHeader headerBios = null;
        byte[] realBiosData = null;

        // reflect changes in the Image MetaData.
        if (biosVector.size() > 0)
        {
            for (int i = 0; i < biosVector.size(); i++)
            {
                boolean bError = false;
                int iOffset = 0;
                int iLength = 0;
                
                BIOS bios = (BIOS) biosVector.elementAt(i);
                headerBios = biosHeaderHashMap.get(bios);
                realBiosData = biosDataHashMap.get(bios);

                if(headerBios != null)
                    iOffset = headerBios.getRawOffset();
                else
                    bError = true;
                    
                
                if(realBiosData != null)
                    iLength = realBiosData.length;
                else
                    bError = true;
                    
                if(!bError)
                   GeneralUtils.arrayCopy(realBiosData, 0, realFCBootcodeData, iOffset, iLength);
            }
        }

        if (fcode != null)
        {
            boolean bError = false;
            int iOffset = 0;
            int iLength = 0;
            
            if(headerFCode != null)
                iOffset = headerFCode.getRawOffset();
            else
                bError = true;
                
            if(realFcodeData != null)
                iLength = realFcodeData.length;
            else
                bError = true;
                    
            if(!bError)
                GeneralUtils.arrayCopy(realFcodeData, 0, realFCBootcodeData, iOffset, iLength);
        }

        if (efi != null)
        {
            boolean bError = false;
            int iOffset = 0;
            int iLength = 0;
            
            if(headerEFI != null)
                iOffset = headerEFI.getRawOffset();
            else
                bError = true;
                
            if(realEFIData != null)
                iLength = realEFIData.length;
            else
                bError = true;
                    
            if(!bError)
                GeneralUtils.arrayCopy(realEFIData, 0, realFCBootcodeData, iOffset, iLength);
        }

        // The result reflects only validateImages, not whether every image was written back.
        return validateImages();
    }

    /**
     * Method to get the FC Bootcode data
     * @return returns the FC real bootcode data.
     */
    public byte[] getRealFCBootCodeData()
    {
        // Returns the internal array itself, so changes made by the caller alter this object's
        // bootcode.
        return realFCBootcodeData;
    }

    /**
     * Clear any dynamic buffers associated with holding the option rom firmware
     */
    @Override
    public void clearBuffers()
    {
        // The P3-specific buffer is cleared before the shared buffers.
        realFCBootcodeData = null;      // P3 specific
        super.clearBuffers();
    }

    /**
     * Validates the images and reports the result.
     *
     * @return 0 if the validation passed, -1 otherwise.
     */
    private int runTest()
    {
        // Runs only when bTest is set, right after construction.
        if (!validateImages())
        {
            System.out.println("The Image Validation Failed!");
            return -1;
        }
        else
            System.out.println("The Image Validation Passed!");

        return 0;
    }
}

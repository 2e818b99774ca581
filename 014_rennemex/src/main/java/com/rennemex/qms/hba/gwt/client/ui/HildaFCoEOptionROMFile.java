/*
 * Extracts the BIOS, FCode and EFI option ROM images from the FCoE boot code that the ILT image
 * builds, and writes them back after they are changed. Construction builds the boot code buffer
 * and walks its chain of PCI images, each starting at the previous start plus that image's length,
 * and hands each one to getFCoEFileImageHeader, which copies it out and records it in inherited
 * fields and maps. syncImages later copies every recorded image back to its raw offset in that
 * same buffer, then validates them all, so it relies on the buffer and headers that initialized
 * set up.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.rennemex.qms.hba.gwt.client.Adapter;
import com.rennemex.qms.hba.gwt.client.FlashValidator;
import com.rennemex.qms.hba.gwt.client.util.CallBackUtil;
import com.rennemex.qms.hba.gwt.client.util.GeneralUtils;

public class HildaFCoEOptionROMFile extends OptionROMFile 
{
    private static boolean bTest = false;                   // Run test image
    /**
     * Boot code buffer built by the ILT image. Every sub-image is copied out of it at its header's
     * raw offset and written back there by syncImages. It stays null when the ILT image is
     * invalid, is not updated, or the build returns null.
     */
    byte[] realFCoEBootcodeData;
    HildaILTImage image;

    /**
     * HildaFCoEOptionROMFile(): Container for the FCoE boot code images built from the ILT image
     *
     * @param adapter adapter the images belong to
     * @param data    image buffer
     * @param image   ILT image holding the FCoE boot code
     */
    public HildaFCoEOptionROMFile(Adapter adapter, byte[] data, HildaILTImage image)
    {
	super(adapter);
        this.image = image;
        // initialized runs before the test check so that runTest validates the images just parsed.
        initialized(data);

        if (bTest)
        {
            runTest();
        }
    }

    public void initialized(byte[] data) {
        // Counts the parsed images and is passed to printDataStructure, so the first image gets 0,
        // the second 1, and so on.
        int iMode = 0;
            
        PCIHeader header;
        PCIData pciImage;

        // Parsing happens only when the ILT image is valid and updateImage succeeds. Otherwise no
        // sub-images are recorded.
        if (image.isValid() && image.updateImage()) {
            realFCoEBootcodeData = image.buildFCoEBootCodeImage();
            if (realFCoEBootcodeData != null) {
                int iStart = 0;

                header = new PCIHeader();
                pciImage = new PCIData();
                // The first image always starts at offset 0 of the buffer.
                getFCoEFileImageHeader(header, pciImage, iStart, true);
                            pciImage.printDataStructure(iMode);
                iMode++;

                // Walks the chain until an image marks itself last. For example, a first image of
                // length 0x4000 moves the next start to 0x4000, and a second of length 0x2000
                // moves it to 0x6000.
                while((pciImage != null) && pciImage.isLastImage() == false)
                {
                    int iCombo = pciImage.getImageLength();
                    // A zero or negative length would leave iStart unchanged and parse the same
                    // image again forever, so the walk stops instead.
                    if (iCombo <= 0) break;

                    iStart += iCombo;
                    header = new PCIHeader();
                    pciImage = new PCIData();

                    // A bad header or data signature at the new start ends the walk, and images
                    // recorded earlier are kept.
                    if (getFCoEFileImageHeader(header, pciImage, iStart, true)) {
                                            pciImage.printDataStructure(iMode);
                        iMode++;
                    } else {
                        break;
                    }
                }
            }
        }
    }

    // Parses the PCI header/data at 'start' and extracts the BIOS, FCode or EFI image found there
    boolean getFCoEFileImageHeader(PCIHeader header, PCIData pData, int start, boolean bFCoE)
    {
        int offset;
        boolean status = false;

        header.populateData(realFCoEBootcodeData, start);
        if (header.compareSignature() == true) {
            offset = header.getDataOffset();

            // The PCI data structure is found relative to its header, at start plus the header's
            // data offset.
            pData.populateData(realFCoEBootcodeData, start+offset);
            if (pData.compareSignature() == true) {
                status = true;
            } else {
                System.out.println("Failed to recognize data signature\n");
            }
        } else {
            System.out.println("Failed to recognize header signature\n");
        }

        // Status is true once both signatures match, even when the image is neither BIOS, FCode
        // nor EFI, so the caller keeps walking past unknown types.
        if (status == true)
        {
            // BIOS images can repeat. Each one gets its own entry in biosVector and in the three
            // maps keyed by the BIOS object, which syncImages uses to write it back.
            if (pData.isBiosImage()) {
                PCIHeader headerBios;
                PCIData imageBios;

                headerBios = header;
                imageBios = pData;

                // The image length is the byte count copied from header.getRawOffset(), so the
                // copy covers the whole image starting at its header.
                int iSize = pData.getImageLength();
                byte[] realBiosData = new byte[iSize];
                for (int i = 0; i < iSize; i++)
                    realBiosData[i] = realFCoEBootcodeData[header.getRawOffset() + i];
                BIOS bios = new BIOS(m_Adapter, realBiosData);
                biosVector.add(bios);
                biosDataHashMap.put(bios, realBiosData);
                biosHeaderHashMap.put(bios, headerBios);
                biosImageHashMap.put(bios, imageBios);

                // Only a common BIOS image is updated, and its checksum is recomputed only when
                // updateImage returns 0.
                if (bios.isCommonBIOSImage() == true) {
                    if (bios.updateImage(false, bFCoE) == 0) {
                        bios.computeChecksum(true);
                    }
                }
            } else if (pData.isFcodeImage()) {
                // Only one FCode image is held. A later FCode image in the chain replaces these
                // inherited fields.
                headerFCode = header;
                imageFcode = pData;

                int iSize = pData.getImageLength();
                realFcodeData = new byte[iSize];
                for (int i = 0; i < iSize; i++)
                    realFcodeData[i] = realFCoEBootcodeData[header.getRawOffset() + i];
                fcode = new FCode(m_Adapter, realFcodeData, false, false, bFCoE);
                if (fcode.isCommonFcodeImage() == true) {
                    // The update is tried only after validate returns 0. A failed validation and a
                    // failed update give the same warning.
                    if (fcode.validate() == 0) {
                        // FCode exists in the flash image chain
                        if (fcode.updateImage() != 0) {
                            FlashValidator.getService().warn("Unable to update FCode image", CallBackUtil.callBackTrace);
                        }
                    } else {
                        FlashValidator.getService().warn("Unable to update FCode image", CallBackUtil.callBackTrace);
                    }
                }
            } else if (pData.isEfiImage()) {
                // EFI uses the same single slot and the same validate-then-update steps as FCode.
                headerEFI = header;
                imageEFI = pData;

                int iSize = pData.getImageLength();
                realEFIData = new byte[iSize];
                for (int i = 0; i < iSize; i++)
                    realEFIData[i] = realFCoEBootcodeData[header.getRawOffset() + i];
                efi = new EFI(m_Adapter, realEFIData, false, false, bFCoE);
                if (efi.isCommonEFIImage() == true) {
                    if (efi.validate() == 0) {
                        // EFI exists in the flash image chain
                        if (efi.updateImage() != 0) {
                            FlashValidator.getService().warn("Unable to update EFI image", CallBackUtil.callBackTrace);
                        }
                    } else {
                        FlashValidator.getService().warn("Unable to update EFI image", CallBackUtil.callBackTrace);
                    }
                }
            }
        }
        return status;
    }

    /**
     * syncImages(): copy the BIOS, FCode and EFI images back into the FCoE boot code buffer,
     * then validate the images
     *
     * @param none
     * @return TRUE for SUCCESS
     *         FALSE for FAILURE
     */
    @Override
    public boolean syncImages(){
        // Without the boot code buffer nothing is copied back, but validation below still runs.
        if (getRealFCoEBootCodeData() != null) {
            if (biosVector.size() > 0) {
                for (int i = 0; i < biosVector.size(); i++) {
                    BIOS bios = (BIOS)biosVector.elementAt(i);
                    PCIHeader headerBios = biosHeaderHashMap.get(bios);
                    byte[] realBiosData = biosDataHashMap.get(bios);

                    boolean bError = false;
                    int iOffset = 0;
                    int iLength = 0;

                    // A BIOS missing its header or data entry is skipped rather than copied to
                    // offset 0.
                    if (headerBios != null) {
                        iOffset = headerBios.getRawOffset();
                    } else {
                        bError = true;
                    }
                    if (realBiosData != null) {
                        iLength = realBiosData.length;
                    } else {
                        bError = true;
                    }
                    if (!bError) {
                        GeneralUtils.arrayCopy(realBiosData, 0, realFCoEBootcodeData, iOffset, iLength);
                    }
                }
            }

            if (fcode != null) {
                // Writes realFcodeData back at the raw offset recorded with the FCode header when
                // the image was parsed.
                int iOffset = headerFCode.getRawOffset();
                int iLength = realFcodeData.length;
                GeneralUtils.arrayCopy(realFcodeData, 0, realFCoEBootcodeData, iOffset, iLength);
            }

            if (efi != null) {
                int iOffset = headerEFI.getRawOffset();
                int iLength = realEFIData.length;
                GeneralUtils.arrayCopy(realEFIData, 0, realFCoEBootcodeData, iOffset, iLength);
            }

}

        // Validation runs after the copy-back and before super.clearBuffers(). Calling the
        // superclass version skips this class's override, so realFCoEBootcodeData stays set.
        boolean bStatus = validateImages();
        super.clearBuffers();
        return bStatus;
    }

    /**
     * validateImages(): validate the BIOS, FCode and EFI images
     *
     * @param none
     * @return TRUE for SUCCESS
     *         FALSE for FAILURE
     */
    @Override
    public boolean validateImages(){

        // Starts true, so a container with no images reports success. Any single failure makes it
        // false, while every image is still checked and reported.
        boolean bValid = true;
        if (biosVector.size() > 0) {
            for (int i = 0; i < biosVector.size(); i++) {
                BIOS bios = (BIOS)biosVector.elementAt(i);
                if (bios.validate() != 0) {
                    FlashValidator.getService().warn("The BIOS image " + i + " is invalid", callBackTrace);
                    bValid = false;
                } else {
                    // Valid images are also reported through warn, with the same index i as the
                    // invalid message.
                    FlashValidator.getService().warn("The BIOS image " + i + " is valid", callBackTrace);
                }
            }
        }

        if (fcode != null) {
            if (fcode.validate() != 0) {
                FlashValidator.getService().warn("The FCode image is invalid", callBackTrace);
                bValid = false;
            } else {
                FlashValidator.getService().warn("The FCode image is valid", callBackTrace);
            }
        }

        if (efi != null) {
            if (efi.validate() != 0) {
                FlashValidator.getService().warn("The EFI image is invalid", callBackTrace);
                bValid = false;
            } else {
                FlashValidator.getService().warn("The EFI image is valid", callBackTrace);
            }
        }
        return bValid;
    }

    /*
     * getRealBootCode0Data(): no boot code 0 buffer in this container
     *
     * @param none
     * @return null
     */
    public byte[] getRealBootCode0Data() {
        return null;
    }

    /**
     * Returns the field itself, the same array that syncImages writes into.
     */
    public byte[] getRealFCoEBootCodeData() {
        return realFCoEBootcodeData;
    }

    /**
     * No MPI buffer is held in this container.
     */
    public byte[] getRealMPIData() {
        return null;
    }

    /*
     * realEDCData(): no EDC buffer in this container
     *
     * @param none
     * @return null
     */
    public byte[] realEDCData() {
        return null;
    }


    /*
     * clearBuffers(): delete allocated buffers  back to memory pool
     *
     * @param none
     * @return none
     */
    @Override
    public void clearBuffers()
    {
        // Drops this class's buffer before the superclass clears its own, so
        // getRealFCoEBootCodeData returns null afterwards.
        realFCoEBootcodeData = null;

        super.clearBuffers();
    }

    /**
     * Called from the constructor only when bTest is set. The outcome is printed there, and the
     * return code is not used.
     */
    private int runTest()
    {
        if (validateImages() == false) {
            System.out.println("The Image Validation Failed!");
            return -1;
        }

        System.out.println("The Image Validation Passed!");
        return 0;
    } // runTest()
}

/*
 * Splits an Ethernet option ROM buffer into its boot images and rebuilds it after they are
 * updated. init wraps the whole buffer in an ILTImage and, if the image is valid and updates,
 * takes the NIC boot code, MPI, MPI config and EDC regions from it. It then walks the boot code as
 * a chain of PCI images, copies each PXE, FCode or EFI image into its own buffer and runs validate
 * and update on it. syncImages writes those buffers back at their raw offsets, rescans through
 * init and returns the result of validateImages, so init must have run first. main is a manual
 * test driver that loads a file and syncs it twice.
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
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * Holds the parsed pieces of one option ROM buffer; every image field stays null until init finds
 * the matching image, and the sync and validation methods skip null ones.
 */
public class EthernetOptionROMFile extends OptionROMFile {
    /**
     * Adapter whose subsystem IDs decide whether EDC data is returned or validated.
     */
    Adapter m_Adapter = null;
    /**
     * The whole buffer given to the constructor; init parses it from offset 0.
     */
    byte[] m_Data = null;

    /**
     * Set only by main; when true the constructor runs validateImages and prints the outcome.
     */
    private static boolean bTest = false;

    // Start offset of firmware image.
    // Start at 512K location.
    public static final int FW_START_OFFSET = 512 * 1024;
    /**
     * Twice the 512K start offset, 1,048,576 bytes.
     */
    public static final int FULL_1MB_IMAGE_SIZE = 2 * FW_START_OFFSET;
    static final int MPI_CONFIG_TO_FILE_NO_ERROR = 0;

    /**
     * NIC boot code built by the ILTImage; the PCI image chain is scanned in it, and syncImages
     * and populateMetaDataImages write into it.
     */
    byte[] realBootcodeData;
    /**
     * PXE copies per slot; realPXEDataN goes with pxe[N] and headerPXE[N].
     */
    byte[] realPXEData0;
    byte[] realPXEData1;
    byte[] realPXEData2;
    byte[] realPXEData3;
    byte[] realPXEData4;
    byte[] realPXEData5;
    byte[] realPXEData6;
    byte[] realPXEData7;
    byte[] realFcodeData;
    byte[] realEFIData;
    byte[] realMPIData;
    byte[] realMPIConfigData;
    byte[] realEDCData;
    /**
     * GetFileImageHeader fills the slot at this index and then increments it, so it must be 0
     * before each scan or new images land after the earlier ones.
     */
    int pxeIndex = 0; //index of next PXE image slot
    /**
     * headerPXE and imagePXE hold the PCI header and data structure of each PXE slot, by the same
     * index as pxe.
     */
    PCIHeader[] headerPXE = new PCIHeader[8];
    PCIData[] imagePXE = new PCIData[8];
    /**
     * FCode and EFI each have a single slot, so a later image of the same kind in the chain
     * replaces an earlier one.
     */
    PCIHeader headerFCode = null;
    PCIData imageFcode = null;
    PCIHeader headerEFI = null;
    PCIData imageEFI = null;
    PXE[] pxe = new PXE[8];
    EFI efi = null;
    FCode fcode = null;
    MPI mpi = null;
    CNAMPIConfigByteToFile mpiConfig = null;
    EDC edc = null;
    /**
     * ILTImage built over m_Data by the latest init; getImage and getImageVersion read it.
     */
    ILTImage m_Image = null;
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = null;

    /** Creates a new EthernetOptionROMFile and scans the contained images. */
    public EthernetOptionROMFile(Adapter adapter, byte[] data) {
        super(adapter);

        // Subsystem ID table, used to decide whether this adapter supports EDC updates.
        m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
        m_Adapter = adapter;
        m_Data = data;
        // iSize is inherited from OptionROMFile and records the full buffer length.
        iSize = data.length;

        pxeIndex = 0;

        // Parsing happens during construction, so the getters return filled buffers as soon as the
        // object exists.
        init();

        if (bTest) {
            runTest();
        }
    }

    public void init() {
        // The ILTImage covers the whole buffer from offset 0; nothing else is parsed unless it
        // reports itself valid.
        ILTImage im = new ILTImage(m_Adapter, m_Data, 0);
        m_Image = im;
        if (im.isValid()) {
            byte[] updateData = null;

            // Generate Image Schultz for testing.
            FLTDS fltds = new FLTDS();

            // The dummy image bytes are built before the update and later go in front of the ILT
            // bytes as metadata.
            byte[] fltdsdata = fltds.buildDummySchultzImage();

            // If the update fails, no real* buffer is rebuilt and the fields keep whatever an
            // earlier init left in them.
            if (im.updateImage()) {
                // Built after updateImage so the ILT bytes reflect the updated image.
                byte[] iltdata = im.buildILTImage();

                realBootcodeData = im.buildNICBootImage();
                if (realBootcodeData != null) {
                    int iMode = 0;
                    int iCombo = 0;
                    int iStart = 0;
                    PCIHeader pciheader = new PCIHeader();
                    PCIData pciimage = new PCIData();
                    // The walk starts at offset 0 of the boot code. Each image length is added
                    // straight to the byte offset: lengths 0x8000 then 0x10000 put the next
                    // headers at 0x8000 and 0x18000.
                    GetFileImageHeader(pciheader, pciimage, iStart);

                    // iMode counts the images found and is passed to PrintDataStructure as their
                    // ordinal.
                    pciimage.PrintDataStructure(iMode);

                    iMode++;

                    while (!pciimage.IsLastImage()) {
                        iCombo = pciimage.GetImageLength();
                        // A zero or negative length would leave iStart in place, so the walk stops
                        // there.
                        if (iCombo <= 0) break;
                        iStart = iStart + iCombo;
                        pciheader = new PCIHeader();
                        pciimage = new PCIData();
                        // Besides parsing, GetFileImageHeader sorts and stores each image; a
                        // signature mismatch ends the walk.
                        if (GetFileImageHeader(pciheader, pciimage, iStart)) {
                            pciimage.PrintDataStructure(iMode);
                            iMode++;
                        } else {
                            break;
                        }
                    }
                }
                realMPIData = im.buildNICMPIImage();
                // mpi is constructed whenever the update succeeded, so validateImages always
                // checks it after a successful init.
                mpi = new MPI(m_Adapter, realMPIData);
                realMPIConfigData = im.buildNICMPIConfigImage();
                if (realMPIConfigData != null) {
                    mpiConfig = new CNAMPIConfigByteToFile();
                    mpiConfig.setBuffer(realMPIData);
                    mpiConfig.setDefFileAttributes(m_Adapter);
                    Vector lineVector = mpiConfig.convert2();
                    // If the config bytes cannot be converted to lines, the config buffer is
                    // dropped and getRealMPIConfigData returns null.
                    if (lineVector == null) {
                        realMPIConfigData = null;
                    }
                }
                realEDCData = im.buildNICEDCImage();

                edc = new EDC(m_Adapter, realEDCData);

                // Metadata is placed only when there is boot code. The dummy bytes come first,
                // then the ILT bytes: 100 and 200 bytes give a 300-byte block with the ILT part at
                // offset 100.
                if (realBootcodeData != null) {

                    byte[] metadata = new byte[fltdsdata.length + iltdata.length];

                    System.arraycopy(fltdsdata, 0, metadata, 0, fltdsdata.length);
                    System.arraycopy(iltdata, 0, metadata, fltdsdata.length, iltdata.length);
                    populateMetaDataImages(metadata, fltdsdata.length + iltdata.length);
                }
            } else {
                Trace.warn("Unable to update Tracker in ILM.");
            }
        }
    }

    public byte[] getRealBootcodeData() {
        return realBootcodeData;
    }

    public byte[] getRealMPIData() {
        return realMPIData;
    }

    public byte[] getRealMPIConfigData() {
        return realMPIConfigData;
    }

    /**
     * Returns the EDC bytes only when the adapter's subsystem device and vendor IDs are found in
     * the table and that entry supports EDC updates; an unknown adapter gets null.
     */
    public byte[] realEDCData() {
        AdapterSubSystemID id
                = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(),
                        m_Adapter.getSubSystemVendorID());
        if (id != null) {
            if (id.isEDCUpdateSupported()) {
                return realEDCData;
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Reads a PCI header at start and the PCI data structure at start plus the header's data
     * offset. Both signatures must match for a true result. On success the image is sorted and
     * copied out of realBootcodeData.
     */
    boolean GetFileImageHeader(PCIHeader header, PCIData data, int start) {
        boolean status = false;

        header.populateData(realBootcodeData, start);

        if (header.CompareSignature()) {

            int offset = header.GetDataOffset();

            data.populateData(realBootcodeData, start + offset);

            if (data.CompareSignature()) {
                status = true;
            } else {
                System.out.println("Failed to recognize data signature\n");
            }
        } else {
            System.out.println("Failed to recognize header signature\n");
        }
        // Tests run in the order PXE, FCode, EFI; an image of any other kind is not stored but
        // still returns true, so the walk goes on.
        if (true == status) {
            if (data.IsPXEImage()) {
                headerPXE[pxeIndex] = header;
                imagePXE[pxeIndex] = data;

                // The copy starts at the header's raw offset and spans the image length: raw
                // offset 0x8000 and length 0x4000 copy bytes 0x8000 to 0xBFFF.
                int iSize = data.GetImageLength();
                if (pxeIndex == 0) {
                    realPXEData0 = new byte[iSize];
                    for (int i = 0; i < iSize; i++) {
                        realPXEData0[i] = realBootcodeData[header.getRawOffset() + i];
                    }
                    // The PXE gets the PCI data offset so it can find the data structure inside
                    // its own copy.
                    pxe[pxeIndex] = new PXE(m_Adapter, realPXEData0, headerPXE[pxeIndex].GetDataOffset());
                } else if (pxeIndex == 1) {
                    realPXEData1 = new byte[iSize];
                    for (int i = 0; i < iSize; i++) {
                        realPXEData1[i] = realBootcodeData[header.getRawOffset() + i];
                    }
                    pxe[pxeIndex] = new PXE(m_Adapter, realPXEData1, headerPXE[pxeIndex].GetDataOffset());
                } else if (pxeIndex == 2) {
                    realPXEData2 = new byte[iSize];
                    for (int i = 0; i < iSize; i++) {
                        realPXEData2[i] = realBootcodeData[header.getRawOffset() + i];
                    }
                    pxe[pxeIndex] = new PXE(m_Adapter, realPXEData2, headerPXE[pxeIndex].GetDataOffset());
                } else if (pxeIndex == 3) {
                    realPXEData3 = new byte[iSize];
                    for (int i = 0; i < iSize; i++) {
                        realPXEData3[i] = realBootcodeData[header.getRawOffset() + i];
                    }
                    pxe[pxeIndex] = new PXE(m_Adapter, realPXEData3, headerPXE[pxeIndex].GetDataOffset());
                } else if (pxeIndex == 4) {
                    realPXEData4 = new byte[iSize];
                    for (int i = 0; i < iSize; i++) {
                        realPXEData4[i] = realBootcodeData[header.getRawOffset() + i];
                    }
                    pxe[pxeIndex] = new PXE(m_Adapter, realPXEData4, headerPXE[pxeIndex].GetDataOffset());
                } else if (pxeIndex == 5) {
                    realPXEData5 = new byte[iSize];
                    for (int i = 0; i < iSize; i++) {
                        realPXEData5[i] = realBootcodeData[header.getRawOffset() + i];
                    }
                    pxe[pxeIndex] = new PXE(m_Adapter, realPXEData5, headerPXE[pxeIndex].GetDataOffset());
                } else if (pxeIndex == 6) {
                    realPXEData6 = new byte[iSize];
                    for (int i = 0; i < iSize; i++) {
                        realPXEData6[i] = realBootcodeData[header.getRawOffset() + i];
                    }
                    pxe[pxeIndex] = new PXE(m_Adapter, realPXEData6, headerPXE[pxeIndex].GetDataOffset());
                } else if (pxeIndex == 7) {
                    realPXEData7 = new byte[iSize];
                    for (int i = 0; i < iSize; i++) {
                        realPXEData7[i] = realBootcodeData[header.getRawOffset() + i];
                    }
                    pxe[pxeIndex] = new PXE(m_Adapter, realPXEData7, headerPXE[pxeIndex].GetDataOffset());
                }

                // validate returning 0 means valid; only a valid image is updated. Either way the
                // slot is used and pxeIndex moves on.
                if (0 == pxe[pxeIndex].validate()) {
                    if (pxe[pxeIndex].updateImage() != 0) {
                        Trace.warn("Unable to update PXE image:  " + pxeIndex + ".");
                    }
                } else {
                    Trace.warn("Unable to validate ORI PXE image:  " + pxeIndex + ".");
                }

                pxeIndex++;
            } else if (data.IsFcodeImage()) {
                headerFCode = header;
                imageFcode = data;

                int iSize = data.GetImageLength();
                realFcodeData = new byte[iSize];

                for (int i = 0; i < iSize; i++) {
                    realFcodeData[i] = realBootcodeData[header.getRawOffset() + i];
                }

                // The copy and the FCode object refer to the same array, so changes made by
                // updateImage end up in realFcodeData, which syncImages writes back.
                fcode = new FCode(m_Adapter, realFcodeData, true);

                // Only images FCode reports as common are validated and updated; others stay as
                // copied.
                if (fcode.isCommonFcodeImage()) {
                    if (0 == fcode.validate()) {
                        if (fcode.updateImage() != 0) {
                            Trace.warn("Unable to update FCode image");
                        }
                    } else {
                        Trace.warn("Unable to validate FCode image");
                    }
                }
            } else if (data.IsEfiImage()) {
                headerEFI = header;
                imageEFI = data;

                int iSize = data.GetImageLength();
                realEFIData = new byte[iSize];
                for (int i = 0; i < iSize; i++) {
                    realEFIData[i] = realBootcodeData[header.getRawOffset() + i];
                }
                efi = new EFI(m_Adapter, realEFIData, true);

                // Same rule as for FCode: only common EFI images are validated and updated.
                if (efi.isCommonEFIImage()) {
                    if (0 == efi.validate()) {
                        if (efi.updateImage() != 0) {
                            Trace.warn("Unable to update EFI image");
                        }
                    } else {
                        Trace.warn("Unable to validate EFI image");
                    }
                }
            }
        }
        return status;
    }

    /**
     * Finds the stored image with the largest raw offset and writes metadata right after its end.
     * PXE0 at 0 with length 0x10000 and EFI at 0x10000 with length 0x20000 put the metadata at
     * 0x30000. Because the test is <=, a tie goes to the image checked later. With no images the
     * metadata goes to offset 0. The boot code must have metaLength bytes after that point, or
     * System.arraycopy throws.
     */
    public boolean populateMetaDataImages(byte[] metadata, int metaLength) {
        int iOffset = 0;
        int iLength = 0;

        if (pxe[0] != null) {
            if (iOffset <= headerPXE[0].getRawOffset()) {
                iOffset = headerPXE[0].getRawOffset();
                iLength = realPXEData0.length;
            }
        }

        if (pxe[1] != null) {
            if (iOffset <= headerPXE[1].getRawOffset()) {
                iOffset = headerPXE[1].getRawOffset();
                iLength = realPXEData1.length;
            }
        }

        if (pxe[2] != null) {
            if (iOffset <= headerPXE[2].getRawOffset()) {
                iOffset = headerPXE[2].getRawOffset();
                iLength = realPXEData2.length;
            }
        }

        if (pxe[3] != null) {
            if (iOffset <= headerPXE[3].getRawOffset()) {
                iOffset = headerPXE[3].getRawOffset();
                iLength = realPXEData3.length;
            }
        }

        if (pxe[4] != null) {
            if (iOffset <= headerPXE[4].getRawOffset()) {
                iOffset = headerPXE[4].getRawOffset();
                iLength = realPXEData4.length;
            }
        }

        if (pxe[5] != null) {
            if (iOffset <= headerPXE[5].getRawOffset()) {
                iOffset = headerPXE[5].getRawOffset();
                iLength = realPXEData5.length;
            }
        }

        if (pxe[6] != null) {
            if (iOffset <= headerPXE[6].getRawOffset()) {
                iOffset = headerPXE[6].getRawOffset();
                iLength = realPXEData6.length;
            }
        }

        if (pxe[7] != null) {
            if (iOffset <= headerPXE[7].getRawOffset()) {
                iOffset = headerPXE[7].getRawOffset();
                iLength = realPXEData7.length;
            }
        }

        if (fcode != null) {
            if (iOffset <= headerFCode.getRawOffset()) {
                iOffset = headerFCode.getRawOffset();
                iLength = realFcodeData.length;
            }
        }

        if (efi != null) {
            if (iOffset <= headerEFI.getRawOffset()) {
                iOffset = headerEFI.getRawOffset();
                iLength = realEFIData.length;
            }
        }

        System.arraycopy(metadata, 0, realBootcodeData, iOffset + iLength, metaLength);

        return true;
    }

    /**
     * Writes each stored image buffer back over the region of realBootcodeData it was copied from,
     * then rescans and revalidates. Each copy uses the buffer's own length, which matches what
     * GetFileImageHeader copied out, so neighbouring images are untouched.
     */
    public boolean syncImages() {
        if (getRealBootcodeData() != null) {
            if (pxe[0] != null) {
                int iOffset = headerPXE[0].getRawOffset();

                int iLength = realPXEData0.length;

                System.arraycopy(realPXEData0, 0, realBootcodeData, iOffset, iLength);

            }

            if (pxe[1] != null) {
                int iOffset = headerPXE[1].getRawOffset();

                int iLength = realPXEData1.length;

                System.arraycopy(realPXEData1, 0, realBootcodeData, iOffset, iLength);

            }

            if (pxe[2] != null) {
                int iOffset = headerPXE[2].getRawOffset();

                int iLength = realPXEData2.length;

                System.arraycopy(realPXEData2, 0, realBootcodeData, iOffset, iLength);

            }

            if (pxe[3] != null) {
                int iOffset = headerPXE[3].getRawOffset();

                int iLength = realPXEData3.length;

                System.arraycopy(realPXEData3, 0, realBootcodeData, iOffset, iLength);

            }

            if (pxe[4] != null) {
                int iOffset = headerPXE[4].getRawOffset();

                int iLength = realPXEData4.length;

                System.arraycopy(realPXEData4, 0, realBootcodeData, iOffset, iLength);

            }

            if (pxe[5] != null) {
                int iOffset = headerPXE[5].getRawOffset();

                int iLength = realPXEData5.length;

                System.arraycopy(realPXEData5, 0, realBootcodeData, iOffset, iLength);

            }

            if (pxe[6] != null) {
                int iOffset = headerPXE[6].getRawOffset();

                int iLength = realPXEData6.length;

                System.arraycopy(realPXEData6, 0, realBootcodeData, iOffset, iLength);

            }

            if (pxe[7] != null) {
                int iOffset = headerPXE[7].getRawOffset();

                int iLength = realPXEData7.length;

                System.arraycopy(realPXEData7, 0, realBootcodeData, iOffset, iLength);

            }

            if (fcode != null) {
                int iOffset = headerFCode.getRawOffset();

                int iLength = realFcodeData.length;

                System.arraycopy(realFcodeData, 0, realBootcodeData, iOffset, iLength);

            }

            if (efi != null) {
                int iOffset = headerEFI.getRawOffset();

                int iLength = realEFIData.length;

                System.arraycopy(realEFIData, 0, realBootcodeData, iOffset, iLength);

            }

            // The rescan refills slots from 0, so the index must be cleared first.
            pxeIndex = 0;  // Reset image index before rescanning.

            init();  // Rescan images and update them.
        } else {
            Trace.warn("NIC BootCode sync skipped.");
        }
        // Validation runs even when the sync is skipped, so the return value always comes from
        // validateImages.
        return validateImages();
    }

    /**
     *
     * To In-depth test use this one.
     *
     */
    public boolean validateImages() {
        // Checks each stored image; validate returning nonzero clears the result but checking goes
        // on, so every image's status is logged.
        boolean bValid = true;
        if (getRealBootcodeData() != null) {
            if (pxe[0] != null) {
                if (pxe[0].validate() != 0) {
                    Trace.warn("The PXE 0 image is invalid");
                    bValid = false;
                } else {
                    Trace.warn("The PXE 0 image is valid");
                }
            }

            if (pxe[1] != null) {
                if (pxe[1].validate() != 0) {
                    Trace.warn("The PXE 1 image is invalid");
                    bValid = false;
                } else {
                    Trace.warn("The PXE 1 image is valid");
                }

            }

            if (pxe[2] != null) {
                if (pxe[2].validate() != 0) {
                    Trace.warn("The PXE 2 image is invalid");
                    bValid = false;
                } else {
                    Trace.warn("The PXE 2 image is valid");
                }

            }

            if (pxe[3] != null) {
                if (pxe[3].validate() != 0) {
                    Trace.warn("The PXE 3 image is invalid");
                    bValid = false;
                } else {
                    Trace.warn("The PXE 3 image is valid");
                }

            }

            if (pxe[4] != null) {
                if (pxe[4].validate() != 0) {
                    Trace.warn("The PXE 4 image is invalid");
                    bValid = false;
                } else {
                    Trace.warn("The PXE 4 image is valid");
                }

            }

            if (pxe[5] != null) {
                if (pxe[5].validate() != 0) {
                    Trace.warn("The PXE 5 image is invalid");
                    bValid = false;
                } else {
                    Trace.warn("The PXE 5 image is valid");
                }

            }

            if (pxe[6] != null) {
                if (pxe[6].validate() != 0) {
                    Trace.warn("The PXE 6 image is invalid");
                    bValid = false;
                } else {
                    Trace.warn("The PXE 6 image is valid");
                }

            }

            if (pxe[7] != null) {
                if (pxe[7].validate() != 0) {
                    Trace.warn("The PXE 7 image is invalid");
                    bValid = false;
                } else {
                    Trace.warn("The PXE 7 image is valid");
                }

            }

            if (fcode != null) {
                if (fcode.validate() != 0) {
                    Trace.warn("The FCode image is invalid");
                    bValid = false;
                } else {
                    Trace.warn("The FCode image is valid");
                }
            }

            if (efi != null) {
                if (efi.validate() != 0) {
                    Trace.warn("The EFI image is invalid");
                    bValid = false;
                } else {
                    Trace.warn("The EFI image is valid");
                }
            }
        } else {
            Trace.warn("NIC BootCode validation skipped.");
        }

        // MPI is checked outside the boot code branch, so it is validated even when there is no
        // boot code.
        if (mpi != null) {
            if (mpi.validate() != 0) {
                Trace.warn("The MPI image is invalid");
                bValid = false;
            } else {
                Trace.warn("The MPI image is valid");
            }
        }

        AdapterSubSystemID id
                = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(),
                        m_Adapter.getSubSystemVendorID());

        // EDC is checked only when the adapter's subsystem ID entry exists and supports EDC
        // updates, the same test realEDCData uses.
        if (edc != null) {

            if (id != null) {
                if (id.isEDCUpdateSupported()) {
                    if (edc.validate() != 0) {
                        Trace.warn("The EDC image is invalid");
                        bValid = false;
                    } else {
                        Trace.warn("The EDC image is valid");
                    }
                }
            }
        }

        return bValid;
    }

    /**
     * Relies on m_Image, which the constructor's init call always sets.
     */
    public byte[] getImageVersion() {
        return m_Image.getImageVersion();
    }

    public ILTImage getImage() {
        return m_Image;
    }

    /**
     * Returns -1 when validation fails and 0 when it passes, and prints a matching line.
     */
    private int runTest() {

        if (validateImages() != true) {
            System.out.println("The Image Validation Failed!");
            return -1;
        }
        System.out.println("The Image Validation Passed!");
        return 0;
    }

    /**
     * Test driver: the user picks a binary file, it is read into memory, and two
     * EthernetOptionROMFile objects are built and synced over the same bytes for two test adapters
     * whose NVRAM differs only in risc.iReserved.
     */
    public static void main(String[] args) {

        byte[] realDataTest = null;
        byte[] realDataTestBackup = null;
        boolean bChecked = false;

        // Set before any object is built, so each constructor also runs validation.
        bTest = true;

        Trace.begin(true);
        // Doing Validation.
        int result;
        File file = null;

        JFileChooser chooser;

        chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));

        FileFilter[] fileFilters = null;

        // One filter for binary files, made the default below.
        fileFilters = new FileFilter[]{
                    new ExtensionFilter(HBAConstants.getString("Rennemex_OptionROM_File_BIN"), // Binary Files
                    new String[]{HBAConstants.getString("_bin"),
                        HBAConstants.getString("upper_bin")})
                };

        // Reset all filters and add the new ones.
        chooser.resetChoosableFileFilters();

        for (int i = 0; i < fileFilters.length; i++) {
            chooser.addChoosableFileFilter(fileFilters[i]);
        }

        chooser.setFileFilter(fileFilters[0]);
        chooser.setMultiSelectionEnabled(false);

        // Display the file selection dialog box.
        result = chooser.showOpenDialog(MainFrame.instance());

        if (result == JFileChooser.APPROVE_OPTION) {
            // Pre-open selected file.
            try {
                file = chooser.getSelectedFile();

                int iSize = FULL_1MB_IMAGE_SIZE; //1M Bytes
                int iSizeBoot = 256 * 1024; // 256K Bytes

                // Allow reading of file.
                if (file.canRead()) {
                    // Open the file and read it into the buffer.
                    FileInputStream stream = new FileInputStream(file);

                    int i = 0;
                    int iReadSize = 0;
                    // The file is read in 64K chunks. A 150,000-byte file gives 2 full chunks plus
                    // a 18,928-byte remainder, so 3 reads, the last one for 18,928 bytes.
                    int iBuffers = (int) file.length() / 65536;

                    int iLeft = (int) file.length() % 65536;

                    if (iLeft != 0) {
                        iBuffers++;
                    }

                    // The backup lets the second pass start from the bytes as read from the file.
                    realDataTest = new byte[(int) file.length()];
                    realDataTestBackup = new byte[(int) file.length()];
                    for (i = 0; i < iBuffers; i++) {
                        // Only the last chunk uses the remainder size; every other chunk asks for
                        // 65536 bytes.
                        if ((iLeft > 0) && i == iBuffers - 1) {
                            iReadSize += stream.read(realDataTest, iReadSize, iLeft);
                        } else {
                            iReadSize += stream.read(realDataTest, iReadSize, 65536);
                        }
                    }
                    stream.close();

                    System.arraycopy(realDataTest, 0, realDataTestBackup, 0, (int) file.length());
                    TestHost host = new TestHost("Microsoft Windows");
                    host.setAgentVersion("1.00.1280-30");
                    // Test adapter built from fixed values; the NVRAM fields set below are what
                    // make the two passes differ.
                    FibreAdapter adapter = new FibreAdapter(host, new char[16], new char[16], 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, "QLA2462", "A000000", "2.0.0", "1.40", "8.2.2.10", new char[3], 0, 0, 0, new char[64]);
                    FibreNVRAM nvram = new FibreNVRAM();
                    nvram.risc.iReserved = 379;
                    nvram.host.iReserved = 4215;
                    adapter.setNVRAM(nvram);
                    EthernetOptionROMFile opt1 = new EthernetOptionROMFile(adapter, realDataTest);
                    System.out.println("**** Performing SYNC  on OPT1 ****");
                    // Only a failed sync is reported; success prints nothing beyond the trace
                    // output.
                    if (opt1.syncImages()) {
                    } else {
                        System.out.println("Unable to SYNC images!");
                    }

                    // Restores the buffer from the backup before the second adapter parses it.
                    for(int i2=0;i2<file.length();i2++)
                    {
                        realDataTest[i2] = realDataTestBackup[i2];
                    }

                    adapter = new FibreAdapter(host, new char[16], new char[16], 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, "QLA2462", "A000000", "2.0.0", "1.40", "8.2.2.10", new char[3], 0, 0, 0, new char[64]);
                    nvram = new FibreNVRAM();
                    nvram.risc.iReserved = 377;
                    nvram.host.iReserved = 4215;
                    adapter.setNVRAM(nvram);
                    // Second object over the restored buffer, using the adapter with
                    // risc.iReserved set to 377 instead of 379.
                    opt1 = new EthernetOptionROMFile(adapter, realDataTest);
                    System.out.println("**** Performing SYNC  on OPT2 ****");
                    if (opt1.syncImages()) {
                    } else {
                        System.out.println("Unable to SYNC images!");
                    }
                } else {
                    Trace.warn(" Error: File " + file.getName() + " is unreadable.");
                    JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("invalid_flash_file_name_part_one") + file.getName() + HBAConstants.getString("invalid_flash_file_name_part_two"), HBAConstants.getString("invalid_flash_file_name_part_title"), JOptionPane.ERROR_MESSAGE);
                }
            } catch (Exception ex) {
                Trace.warn("Unable to open selected file '" + chooser.getSelectedFile() + "'.  Exception ex:  " + ex.toString() + ".");
                JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("invalid_flash_file_open_part_one") + file.getName() + HBAConstants.getString("invalid_flash_file_open_part_two"), HBAConstants.getString("invalid_flash_file_open_part_title"), JOptionPane.ERROR_MESSAGE);
            }
        }

        // At End.
        System.exit(0);
    }
}

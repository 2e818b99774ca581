/*
 * Splits an adapter flash file into its component images and keeps them editable. init wraps the
 * raw bytes in an ILTImage and, if it is valid and updates, takes out the boot code, MPI, MPI
 * config and EDC sections. It then walks the chain of PCI option-ROM images inside the boot code,
 * copying each PXE (up to eight slots), FCode and EFI image into its own buffer and wrapper.
 * Finally it appends a metadata block (FLTDS bytes followed by the exported ILT bytes) to the boot
 * code. syncImages writes the edited slices back, re-runs init, validates and then drops the
 * per-image state; clearBuffers releases everything for good.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.rennemex.qms.hba.gwt.client.Adapter;
import com.rennemex.qms.hba.gwt.client.AdapterSubSystemID;
import com.rennemex.qms.hba.gwt.client.AdapterSubSystemIDs;
import com.rennemex.qms.hba.gwt.client.FlashValidator;
import com.rennemex.qms.hba.gwt.client.util.CallBackUtil;
import com.rennemex.qms.hba.gwt.client.util.GeneralUtils;

public class EthernetOptionROMFile extends OptionROMFile
{		
	
	/**
	 * Handed to every sub-image wrapper and used to look up the adapter's subsystem IDs, which
	 * decide whether EDC is exposed and validated.
	 */
	Adapter   m_Adapter  = null;	
	/**
	 * Raw file bytes; every init, including the re-run in syncImages, rebuilds the ILT image from
	 * this array starting at offset 0.
	 */
	byte[]    m_Data     = null;
	/**
	 * When true, the constructor runs runTest right after init, which prints whether
	 * validateImages passed.
	 */
	private static boolean bTest = false;	
	/**
	 * 0x080000 is 524288 bytes, exactly half of FULL_1MB_IMAGE_SIZE (0x100000 = 1048576).
	 */
	public static final int    FW_START_OFFSET       = 0x080000;
	public static final int    FULL_1MB_IMAGE_SIZE   = 0x100000;
	
	static final int MPI_CONFIG_TO_FILE_NO_ERROR = 0;
	
	/**
	 * Boot code section taken from the ILT image. Every PXE, FCode and EFI buffer below is a copy
	 * of a slice of it, starting at that image's header raw offset.
	 */
	byte[] realBootcodeData;
	/**
	 * One buffer per PXE slot, numbered in the order the PXE images appear in the boot-code chain.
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
	/**
	 * MPI and EDC bytes get wrapper objects in init, while the MPI config bytes are only stored
	 * and returned by their getter.
	 */
	byte[] realMPIData;
	byte[] realMPIConfigData;
	byte[] realEDCData;

	/**
	 * Next free PXE slot. getFileImageHeader fills slot pxeIndex and then increments it, so it
	 * must be 0 before each parse.
	 */
	int pxeIndex = 0;
	
	/**
	 * Parallel to pxe: slot i holds the PCI header and data structure of the i-th PXE image, and
	 * its header gives the raw offset used to write the slice back.
	 */
	PCIHeader[] headerPXE = new PCIHeader[8];
	PCIData[] imagePXE = new PCIData[8];
	
	/**
	 * Only one FCode and one EFI image are kept; a later image of the same kind in the chain
	 * replaces the earlier one.
	 */
	PCIHeader headerFCode = null;
	PCIData imageFcode = null;
	
	PCIHeader headerEFI = null;
	PCIData imageEFI = null;
	
	/**
	 * A null slot means no PXE image was found at that position. populateMetaDataImages,
	 * syncImages and validateImages use this check to skip the slot.
	 */
	PXE[] pxe = new PXE[8];
	EFI efi = null;
	FCode fcode = null;
	MPI mpi = null;
	CNAMPIConfigByteToFile mpiConfig = null;
	EDC edc = null;	
	/**
	 * Assigned on every init before the validity check, so it is set even when nothing else could
	 * be built.
	 */
	ILTImage m_Image = null;
	
	private AdapterSubSystemIDs m_AdapterSubSystemIDs       = AdapterSubSystemIDs.instance();
	
	
	/**
	 * A null data array fails at data.length before init runs. iSize is a field of the superclass
	 * and holds the full file length.
	 */
	public EthernetOptionROMFile (Adapter adapter, byte[] data)
	{
		super(adapter);	
		m_Adapter = adapter;
		m_Data = data;
		iSize = data.length;

		// init fills PXE slots starting at pxeIndex, so the first parse must begin at slot 0.
		pxeIndex = 0;
		
		init();
		
		if(bTest)
		{
			runTest();	
		}
	}


	/**
	 * Each stage runs only if the one before it passed: the ILT image must report valid, then
	 * updateImage must return true. Boot-code parsing and the metadata step also need non-null
	 * boot code. MPI and EDC wrappers are built whether or not boot code exists.
	 */
	@Override
	public void init()
	{
        // Load the ILT image and the meta data images
        ILTImage image = new ILTImage(m_Adapter, m_Data, 0);
        // Kept before validation so getImage and getImageVersion have an image to read even when
        // the file is rejected.
        m_Image = image;

        // Validate image
        if(image.isValid())
        {
            // Built up front because its bytes form the first part of the metadata block appended
            // to the boot code.
            FLTDS fltds = new FLTDS();
            byte[] fltdsdata = fltds.buildDummySchultzImage();

            // Update the image
            if(image.updateImage())
            {
                // Export the image
                byte[] iltdata = image.buildILTImage();

                // Get pointer to the boot code
                realBootcodeData = image.buildNICBootImage();

                if(realBootcodeData != null)
                {
                    // Parse through entire boot image and break down into majority code sections
                    int iMode = 0;
                    // iStart is the boot-code offset of the current image; iMode only numbers the
                    // images for printDataStructure.
                    int iStart = 0;

                    PCIHeader pciheader = new PCIHeader ();
                    PCIData   pciimage  = new PCIData ();
                    // The first image is read at offset 0. Besides checking signatures,
                    // getFileImageHeader stores any PXE, FCode or EFI slice it finds.
                    getFileImageHeader(pciheader, pciimage, iStart);
                    pciimage.printDataStructure(iMode);
                    iMode++;

                    // Each image's length moves the cursor to the next header. For example, a
                    // first image of length 0x10000 puts the next header at 0x10000, and a second
                    // of length 0x8000 puts the third at 0x18000. A length of zero or less would
                    // leave the cursor in place, so the loop stops there, and it also stops when a
                    // header or data signature is not recognized.
                    while(!pciimage.isLastImage())
                    {
                        int iCombo = pciimage.getImageLength();
                        if (iCombo <= 0) break;
                        iStart += iCombo;
                        pciheader = new PCIHeader ();
                        pciimage  = new PCIData ();
                        if(!getFileImageHeader(pciheader, pciimage, iStart))
                        {
                            break;
                        }
                        pciimage.printDataStructure(iMode);
                        iMode++;
                    }
                }
                // Get pointer to the MPI code
                realMPIData = image.buildNICMPIImage();

                mpi = new MPI(m_Adapter, realMPIData);
                
                // Get pointer to the MPI Config code
                realMPIConfigData = image.buildNICMPIConfigImage();

                // Get pointer to the EDC code
                realEDCData = image.buildNICEDCImage();

                // Built whether or not the adapter supports EDC update; that check happens later,
                // in realEDCData() and validateImages.
                edc = new EDC(m_Adapter, realEDCData);

                // Populate the meta data image
                if (realBootcodeData != null && fltdsdata != null)
                {
                    // FLTDS bytes come first and the ILT bytes follow. For example, 0x100 FLTDS
                    // bytes and 0x400 ILT bytes give a 0x500-byte block with the ILT part starting
                    // at 0x100.
                    byte[] metadata = new byte[fltdsdata.length + iltdata.length];
                    GeneralUtils.arrayCopy(fltdsdata, 0, metadata, 0, fltdsdata.length);
                    GeneralUtils.arrayCopy(iltdata, 0, metadata, fltdsdata.length, iltdata.length);

                    populateMetaDataImages(metadata, fltdsdata.length+iltdata.length);
                }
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
	
	public byte[] getRealMPIConfigData()
	{
		return realMPIConfigData;
	}

	/**
	 * Returns the EDC bytes only when the subsystem table has an entry for this adapter's
	 * subsystem device and vendor IDs and that entry allows EDC update; if there is no entry, or
	 * update is not allowed, it returns null.
	 */
	public byte[] realEDCData()
	{
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
				m_Adapter.getSubSystemDeviceID(),
				m_Adapter.getSubSystemVendorID());

		if((adapterSubSystemID != null)  &&  (adapterSubSystemID.isEDCUpdateSupported()))
		{			
			return realEDCData;
		}
		else
		{
			return null;
		}
	}

	/**
	 * The PCI header is read at start and its data structure at start plus the header's data
	 * offset, for example 0x10000 + 0x1C = 0x1001C. Both signatures must match before the image is
	 * classified. The return value reports only signature recognition; failed sub-image validation
	 * or update only produces a warning.
	 */
	@Override
	boolean getFileImageHeader (PCIHeader header, PCIData data, int start)
	{
		boolean status = false;

		// Populate the PCI image header
		header.populateData(realBootcodeData, start);

		if (header.compareSignature())
		{
			int offset = header.getDataOffset();
			data.populateData (realBootcodeData, start + offset);

			if (data.compareSignature())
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
			// PXE is checked first, so an image that also reports as FCode or EFI is stored as
			// PXE.
			if (data.isPXEImage())
			{
				headerPXE[pxeIndex] = header;
				imagePXE[pxeIndex] = data;
				int iSize = data.getImageLength();
				// Save the PXE image
				if (pxeIndex == 0)
				{
					realPXEData0 = new byte[iSize];
					for (int i=0; i<iSize; i++)
					{
						realPXEData0[i] = realBootcodeData[header.getRawOffset()+i];
					}
					// Each PXE wrapper gets its own copy of getImageLength bytes taken from the
					// header's raw offset, plus the data-structure offset from that header.
					pxe[pxeIndex] = new PXE(m_Adapter, realPXEData0, headerPXE[pxeIndex].getDataOffset());
				}
				else if (pxeIndex == 1)
				{
					realPXEData1 = new byte[iSize];
					for (int i=0; i<iSize; i++)
					{
						realPXEData1[i] = realBootcodeData[header.getRawOffset()+i];
					}
					pxe[pxeIndex] = new PXE(m_Adapter, realPXEData1, headerPXE[pxeIndex].getDataOffset());
				}
				else if (pxeIndex == 2)
				{
					realPXEData2 = new byte[iSize];
					for (int i=0; i<iSize; i++)
					{
						realPXEData2[i] = realBootcodeData[header.getRawOffset()+i];
					}
					pxe[pxeIndex] = new PXE(m_Adapter, realPXEData2, headerPXE[pxeIndex].getDataOffset());
				}
				else if (pxeIndex == 3)
				{
					realPXEData3 = new byte[iSize];
					for (int i=0; i<iSize; i++)
					{
						realPXEData3[i] = realBootcodeData[header.getRawOffset()+i];
					}
					pxe[pxeIndex] = new PXE(m_Adapter, realPXEData3, headerPXE[pxeIndex].getDataOffset());
				}
				else if (pxeIndex == 4)
				{
					realPXEData4 = new byte[iSize];
					for (int i=0; i<iSize; i++)
					{
						realPXEData4[i] = realBootcodeData[header.getRawOffset()+i];
					}
					pxe[pxeIndex] = new PXE(m_Adapter, realPXEData4, headerPXE[pxeIndex].getDataOffset());
				}
				else if (pxeIndex == 5)
				{
					realPXEData5 = new byte[iSize];
					for (int i=0; i<iSize; i++)
					{
						realPXEData5[i] = realBootcodeData[header.getRawOffset()+i];
					}
					pxe[pxeIndex] = new PXE(m_Adapter, realPXEData5, headerPXE[pxeIndex].getDataOffset());
				}
				else if (pxeIndex == 6)
				{
					realPXEData6 = new byte[iSize];
					for (int i=0; i<iSize; i++)
					{
						realPXEData6[i] = realBootcodeData[header.getRawOffset()+i];
					}
					pxe[pxeIndex] = new PXE(m_Adapter, realPXEData6, headerPXE[pxeIndex].getDataOffset());
				}
				else if (pxeIndex == 7)
				{
					realPXEData7 = new byte[iSize];
					for (int i=0; i<iSize; i++)
					{
						realPXEData7[i] = realBootcodeData[header.getRawOffset()+i];
					}
					pxe[pxeIndex] = new PXE(m_Adapter, realPXEData7, headerPXE[pxeIndex].getDataOffset());
				}            

				// validate returns 0 on success. updateImage is tried only on a valid image, and a
				// nonzero result from it is reported as a warning.
				if (pxe[pxeIndex].validate() == 0)
				{
					if (pxe[pxeIndex].updateImage() != 0)
					{
						FlashValidator.getService().warn("Unable to update PXE image:  " + pxeIndex + ".",CallBackUtil.callBackTrace);
					}
				}
				else
				{
					FlashValidator.getService().warn("Unable to validate PXE image:  " + pxeIndex + ".",CallBackUtil.callBackTrace);
				}

				// Advances even when validation fails, so slot numbers always follow the PXE
				// images' order in the chain.
				pxeIndex++;  
			}
			else if (data.isFcodeImage())
			{
				headerFCode = header;
				imageFcode = data;
				int iSize = data.getImageLength();

				realFcodeData = new byte[iSize];
				for (int i=0; i<iSize; i++)
				{
					realFcodeData[i] = realBootcodeData[header.getRawOffset()+i];
				}

				// The FCode slice is always stored and wrapped, but it is validated and updated
				// only when the wrapper reports a common FCode image.
				fcode = new FCode(m_Adapter, realFcodeData, true);
				if (fcode.isCommonFcodeImage())
				{
					if (fcode.validate() == 0)
					{
						if (fcode.updateImage() != 0)
						{
							FlashValidator.getService().warn("Unable to update FCode image",CallBackUtil.callBackTrace);
						}
					}
					else
					{
						FlashValidator.getService().warn("Unable to validate FCode image",CallBackUtil.callBackTrace);
					}
				}
			}
			else if (data.isEfiImage())
			{
				headerEFI = header;
				imageEFI = data;
				int iSize = data.getImageLength();

				realEFIData = new byte[iSize];
				for (int i=0; i<iSize; i++)
				{
					realEFIData[i] = realBootcodeData[header.getRawOffset()+i];
				}
				// Same pattern as FCode: the EFI slice is always kept, and validate and update run
				// only for a common EFI image.
				efi = new EFI(m_Adapter, realEFIData, true);

				if (efi.isCommonEFIImage())
				{
					if (efi.validate() == 0)
					{
						if (efi.updateImage() != 0)
						{
							FlashValidator.getService().warn("Unable to update EFI image",CallBackUtil.callBackTrace);
						}
					}
					else
					{
						FlashValidator.getService().warn("Unable to validate EFI image",CallBackUtil.callBackTrace);
					}
				}
			}
		}

		return status;
	}
	
	/**
	 * Finds the stored sub-image with the largest raw offset and writes metaLength metadata bytes
	 * just past its end. Slots are checked PXE 0 to 7, then FCode, then EFI, and <= lets a later
	 * one win a tie. Example: PXE 0 at 0 with length 0x8000 and EFI at 0x8000 with length 0x4000
	 * put the metadata at 0xC000. With no sub-images stored, it is written at offset 0. The result
	 * is always true.
	 */
	@Override
	public boolean populateMetaDataImages( byte[] metadata, int metaLength)
	{
		int iOffset = 0;
		int iLength = 0;

		if (pxe[0] != null)
		{
			if (iOffset <= headerPXE[0].getRawOffset())
			{
				iOffset = headerPXE[0].getRawOffset();
				iLength = realPXEData0.length;
			}
		}

		if (pxe[1] != null)
		{
			if (iOffset <= headerPXE[1].getRawOffset())
			{
				iOffset = headerPXE[1].getRawOffset();
				iLength = realPXEData1.length;
			}
		}

		if (pxe[2] != null)
		{
			if (iOffset <= headerPXE[2].getRawOffset())
			{
				iOffset = headerPXE[2].getRawOffset();
				iLength = realPXEData2.length;
			}
		}

		if (pxe[3] != null)
		{
			if (iOffset <= headerPXE[3].getRawOffset())
			{
				iOffset = headerPXE[3].getRawOffset();
				iLength = realPXEData3.length;
			}
		}

		if (pxe[4] != null)
		{
			if (iOffset <= headerPXE[4].getRawOffset())
			{
				iOffset = headerPXE[4].getRawOffset();
				iLength = realPXEData4.length;
			}
		}

		if (pxe[5] != null)
		{
			if (iOffset <= headerPXE[5].getRawOffset())
			{
				iOffset = headerPXE[5].getRawOffset();
				iLength = realPXEData5.length;
			}
		}

		if (pxe[6] != null)
		{
			if (iOffset <= headerPXE[6].getRawOffset())
			{
				iOffset = headerPXE[6].getRawOffset();
				iLength = realPXEData6.length;
			}
		}

		if (pxe[7] != null)
		{
			if (iOffset <= headerPXE[7].getRawOffset())
			{
				iOffset = headerPXE[7].getRawOffset();
				iLength = realPXEData7.length;
			}
		}

		if (fcode != null)
		{
			if (iOffset <= headerFCode.getRawOffset())
			{
				iOffset = headerFCode.getRawOffset();
				iLength = realFcodeData.length;
			}
		}

		if (efi != null)
		{
			if (iOffset <= headerEFI.getRawOffset())
			{
				iOffset = headerEFI.getRawOffset();
				iLength = realEFIData.length;
			}
		}

		// Writes in place into realBootcodeData, so the boot code must hold iOffset + iLength +
		// metaLength bytes.
		GeneralUtils.arrayCopy(metadata, 0, realBootcodeData, iOffset + iLength, metaLength);

		return true;
	}
	
	/**
	 * Copies each stored PXE, FCode and EFI buffer back into the boot code at its header's raw
	 * offset. It then resets pxeIndex and runs init again, which rebuilds every section from
	 * m_Data. After validation, syncClearBuffers nulls pxe, fcode, efi, mpi and edc, so a later
	 * validateImages or syncImages has nothing to process until init runs again.
	 */
	@Override
	public boolean syncImages()
	{
		boolean bStatus = true;
		if(getRealBootcodeData() != null)
		{
			if (pxe[0] != null)
			{
				int iOffset = headerPXE[0].getRawOffset();
				int iLength = realPXEData0.length;
				GeneralUtils.arrayCopy(realPXEData0, 0, realBootcodeData, iOffset, iLength);
			}

			if (pxe[1] != null)
			{
				int iOffset = headerPXE[1].getRawOffset();
				int iLength = realPXEData1.length;
				GeneralUtils.arrayCopy(realPXEData1, 0, realBootcodeData, iOffset, iLength);
			}

			if (pxe[2] != null)
			{
				int iOffset = headerPXE[2].getRawOffset();
				int iLength = realPXEData2.length;
				GeneralUtils.arrayCopy(realPXEData2, 0, realBootcodeData, iOffset, iLength);
			}

			if (pxe[3] != null)
			{
				int iOffset = headerPXE[3].getRawOffset();
				int iLength = realPXEData3.length;
				GeneralUtils.arrayCopy(realPXEData3, 0, realBootcodeData, iOffset, iLength);
			}

			if (pxe[4] != null)
			{
				int iOffset = headerPXE[4].getRawOffset();
				int iLength = realPXEData4.length;
				GeneralUtils.arrayCopy(realPXEData4, 0, realBootcodeData, iOffset, iLength);
			}

			if (pxe[5] != null)
			{
				int iOffset = headerPXE[5].getRawOffset();
				int iLength = realPXEData5.length;
				GeneralUtils.arrayCopy(realPXEData5, 0, realBootcodeData, iOffset, iLength);
			}

			if (pxe[6] != null)
			{
				int iOffset = headerPXE[6].getRawOffset();
				int iLength = realPXEData6.length;
				GeneralUtils.arrayCopy(realPXEData6, 0, realBootcodeData, iOffset, iLength);
			}

			if (pxe[7] != null)
			{
				int iOffset = headerPXE[7].getRawOffset();
				int iLength = realPXEData7.length;
				GeneralUtils.arrayCopy(realPXEData7, 0, realBootcodeData, iOffset, iLength);
			}

			if (fcode != null)
			{
				int iOffset = headerFCode.getRawOffset();
				int iLength = realFcodeData.length;
				GeneralUtils.arrayCopy(realFcodeData, 0, realBootcodeData, iOffset, iLength);
			}

			if (efi != null)
			{
				int iOffset = headerEFI.getRawOffset();
				int iLength = realEFIData.length;
				GeneralUtils.arrayCopy(realEFIData, 0, realBootcodeData, iOffset, iLength);
			}

			// Without this reset the new parse would start filling at the slot after the last one
			// used.
			pxeIndex =0;

			init();
		}

		// Runs even without boot code, because the MPI and EDC checks do not depend on it.
		bStatus = validateImages();
		syncClearBuffers();

		return bStatus;
	}
	
	/**
	 * Each stored wrapper is validated, with 0 meaning valid. Both outcomes go through warn, and a
	 * failure clears the result but checking goes on, so every image is reported. PXE, FCode and
	 * EFI are checked only when boot code exists, while MPI and EDC are checked regardless. With
	 * nothing stored the result is true.
	 */
	@Override
	public boolean validateImages()
	{
		boolean bValid = true;
		if(getRealBootcodeData() != null)
		{
			if((pxe[0] != null))
			{
				if (pxe[0].validate() != 0)
				{
					FlashValidator.getService().warn(
							"The PXE 0 image is invalid",callBackTrace);
					bValid = false;
				}
				else
				{
					FlashValidator.getService().warn(
							"The PXE 0 image is valid",callBackTrace);
				}
			}

			if((pxe[1] != null))
			{
				if (pxe[1].validate() != 0)
				{
					FlashValidator.getService().warn(
							"The PXE 1 image is invalid",callBackTrace);
					bValid = false;
				}
				else
				{
					FlashValidator.getService().warn("The PXE 1 image is valid",callBackTrace);
				}
			}

			if((pxe[2] != null))
			{
				if (pxe[2].validate() != 0)
				{
					FlashValidator.getService().warn("The PXE 2 image is invalid",callBackTrace);
					bValid = false;
				}
				else
				{
					FlashValidator.getService().warn("The PXE 2 image is valid",callBackTrace);
				}
			}

			if((pxe[3] != null))
			{
				if (pxe[3].validate() != 0)
				{
					FlashValidator.getService().warn("The PXE 3 image is invalid",callBackTrace);
					bValid = false;
				}
				else
				{
					FlashValidator.getService().warn("The PXE 3 image is valid",callBackTrace);
				}
			}

			if((pxe[4] != null))
			{
				if (pxe[4].validate() != 0)
				{
					FlashValidator.getService().warn("The PXE 4 image is invalid",callBackTrace);
					bValid = false;
				}
				else
				{
					FlashValidator.getService().warn("The PXE 4 image is valid",callBackTrace);
				}
			}

			if((pxe[5] != null))
			{
				if (pxe[5].validate() != 0)
				{
					FlashValidator.getService().warn(
							"The PXE 5 image is invalid",callBackTrace);
					bValid = false;
				}
				else
				{
					FlashValidator.getService().warn(
							"The PXE 5 image is valid",callBackTrace);
				}
			}

			if((pxe[6] != null))
			{
				if (pxe[6].validate() != 0)
				{
					FlashValidator.getService().warn("The PXE 6 image is invalid",callBackTrace);
					bValid = false;
				}
				else
				{
					FlashValidator.getService().warn("The PXE 6 image is valid",callBackTrace);
				}
			}

			if((pxe[7] != null))
			{
				if (pxe[7].validate() != 0)
				{
					FlashValidator.getService().warn("The PXE 7 image is invalid",callBackTrace);
					bValid = false;
				}
				else
				{
					FlashValidator.getService().warn("The PXE 7 image is valid",callBackTrace);
				}
			}

			if((fcode != null))
			{
				if (fcode.validate() != 0)
				{
					FlashValidator.getService().warn("The fcode image is invalid",callBackTrace);
					bValid = false;
				}
				else
				{
					FlashValidator.getService().warn("The fcode image is valid",callBackTrace);
				}
			}

			if ((efi != null))
			{
				if (efi.validate() != 0)
				{
					FlashValidator.getService().warn("The EFI image is invalid",callBackTrace);
					bValid = false;
				}
				else
				{
					FlashValidator.getService().warn("The EFI image is valid",callBackTrace);
				}
			}
		}

		if (mpi != null)
		{
			if (mpi.validate() != 0)
			{
				FlashValidator.getService().warn("The MPI image is invalid",callBackTrace);
				bValid = false;
			}
			else
			{
				FlashValidator.getService().warn("The MPI image is valid",callBackTrace);
			}
		}

		// The EDC image is only validated when the adapter's subsystem IDs support EDC update.
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
				m_Adapter.getSubSystemDeviceID(),
				m_Adapter.getSubSystemVendorID());
		if(edc != null && ((adapterSubSystemID != null)  &&  adapterSubSystemID.isEDCUpdateSupported()))
		{			
			if (edc.validate() != 0)
			{
				FlashValidator.getService().warn("The EDC image is invalid",callBackTrace);
				bValid = false;
			}
			else
			{
				FlashValidator.getService().warn("The EDC image is valid",callBackTrace);
			}
		}

		return bValid;
	}

	/**
	 * Reads the version from the ILT image kept by init; m_Image is assigned on every init before
	 * validation, so it is non-null after construction.
	 */
	public byte[] getImageVersion() {
		  return m_Image.getImageVersion();
	}
	
	public ILTImage getImage() {
		return m_Image;
	}
	
	/**
	 * Nulls the per-image slices, headers and wrappers, along with mpi, mpiConfig and edc. It
	 * clears the elements of the eight-slot arrays rather than the arrays themselves, so a later
	 * init can refill them. realBootcodeData, the MPI, MPI config and EDC bytes, and m_Data are
	 * kept.
	 */
	public void syncClearBuffers()
	{
		// Clear Buffers
		realPXEData0 = null;
		realPXEData1 = null;
		realPXEData2 = null;
		realPXEData3 = null;
		realPXEData4 = null;
		realPXEData6 = null;
		realPXEData7 = null;
		realFcodeData = null;
		realEFIData = null; 

		headerPXE[0] = null;
		headerPXE[1] = null;
		headerPXE[2] = null;
		headerPXE[3] = null;
		headerPXE[4] = null;
		headerPXE[5] = null;
		headerPXE[6] = null;
		headerPXE[7] = null;

		imagePXE[0] = null;
		imagePXE[1] = null;
		imagePXE[2] = null;
		imagePXE[3] = null;
		imagePXE[4] = null;
		imagePXE[5] = null;
		imagePXE[6] = null;
		imagePXE[7] = null;


		headerFCode = null;
		imageFcode = null;

		headerEFI = null;
		imageEFI = null;

		pxe[0] = null;
		pxe[1] = null;
		pxe[2] = null;
		pxe[3] = null;
		pxe[4] = null;
		pxe[5] = null;
		pxe[6] = null;
		pxe[7] = null;

		efi = null;
		fcode = null;	
		mpi = null;
		mpiConfig = null;
		edc = null;
	}
	
	
	/**
	 * Final release. Unlike syncClearBuffers, this also nulls m_Data and the slot arrays
	 * themselves, so init or syncImages would hit null arrays if called afterwards.
	 */
	@Override
	public void clearBuffers()
	{
		 m_Data = null;
		 
		realBootcodeData = null;
		realPXEData0 = null;
		realPXEData1 = null;
		realPXEData2 = null;
		realPXEData3 = null;
		realPXEData4 = null;
		realPXEData6 = null;
		realPXEData7 = null;
		realFcodeData = null;
		realEFIData = null;
		realMPIData = null;
		realMPIConfigData = null;
		realEDCData = null;

		headerPXE = null;
		imagePXE = null;

		headerFCode = null;
		imageFcode = null;

		headerEFI = null;
		imageEFI = null;

		pxe = null;
		efi = null;
		fcode = null;	
		mpi = null;
		mpiConfig = null;
		edc = null;

		super.clearBuffers();
	}
	
	/**
	 * Returns -1 and prints a failure line when validateImages returns false; otherwise it prints
	 * a pass line and returns 0.
	 */
	private int runTest()
	{
		if (!validateImages())
		{
			System.out.println( "The Image Validation Failed!");
			return -1;
		}
		else
		{
			System.out.println( "The Image Validation Passed!");
			
		}
		
		return 0;
	}


}

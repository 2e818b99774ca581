/*
 * Parses and rebuilds the Ethernet option ROM of a P3P adapter. init wraps the adapter data in an
 * ILT image and extracts its component images. It then walks the chained PCI option ROM images
 * inside the NIC bootcode, copying each PXE, FCode and EFI image into its own buffer for
 * validation and update, and writes the ILT bytes after the last of them. syncImages copies those
 * buffers back at their raw offsets, syncs the companion iSCSI file, validates, and frees the
 * buffers. The pxe, header and realPXEData fields, pxeIndex and realBootcodeData are inherited
 * state shared by all these steps, and syncImages only writes back what init or
 * getNicFileImageHeader filled.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.rennemex.qms.hba.gwt.client.Adapter;
import com.rennemex.qms.hba.gwt.client.FlashValidator;
import com.rennemex.qms.hba.gwt.client.util.CallBackUtil;
import com.rennemex.qms.hba.gwt.client.util.GeneralUtils;

public class P3PEthernetOptionROMFile extends EthernetOptionROMFile {
	/**
	 * When set, the constructor runs runTest, which prints whether validateImages passed; the
	 * result is ignored.
	 */
	private static boolean bTest = false;

	/**
	 * Component buffers built by init from the ILT image; they stay null until init succeeds and
	 * are reset to null by clearBuffers.
	 */
	byte[] realNicBootcodeData;
	byte[] realCRBInitData;
	byte[] realBootloaderData;
	byte[] realPEGTuneData;
	byte[] realMiniDumpTemplateData;
	byte[] realResetSequenceData;

	/**
	 * The iSCSI file is built from the same adapter data; the FC file is supplied by the caller.
	 * Both are synced or cleared together with this one.
	 */
	P3PiSCSIOptionROMFile iSCSIOptFile = null;
	P3PCNAOptionROMFile FCOptFile = null;
    /**
     * Assigned in init; syncImages includes its validity in the result only when it is non-null.
     */
    P3PILTImage image;
    
	public P3PEthernetOptionROMFile(Adapter adapter, byte[] data,
			P3PCNAOptionROMFile FCOptFile_i) {
		super(adapter, data);
		iSCSIOptFile = new P3PiSCSIOptionROMFile(adapter, data, image);
		this.FCOptFile = FCOptFile_i;

		if (bTest) {
			runTest();
		}
	}

	/**
	 * Components are built only when the ILT image is valid and updateImage returns true;
	 * otherwise every buffer keeps its previous value.
	 */
	public void init(){
		image = new P3PILTImage(m_Adapter,m_Data,0);
		m_Image = image;
		
		if (image.isValid()){
	        // Only the size of this FLTDS is used, as a gap left between the last option ROM image
	        // and the ILT bytes.
	        FLTDS fltds = new FLTDS();
	        if (image.updateImage()){
	            byte[] iltdata = image.buildILTImage();

	            realBootloaderData = image.buildBootLoaderImage();
	            realNicBootcodeData = image.buildNicBootCodeImage();
	            realCRBInitData = image.buildCRBInitImage();
	            realPEGTuneData = image.buildPEGTuneImage();
	            realMiniDumpTemplateData = image.buildMiniDumpTemplateImage();
	            realResetSequenceData = image.buildResetSequenceImage();
	            if (realNicBootcodeData != null) {
	                int iMode = 0;
	                int iStart = 0;
	                PCIHeader pciheader = new PCIHeader();
	                PCIData pciimage = new PCIData( );
	                // realBootcodeData now refers to the same array as realNicBootcodeData, so the
	                // ILT copy made later through realBootcodeData changes the NIC bootcode
	                // itself.
	                realBootcodeData = realNicBootcodeData;
	                // iStart is the byte offset of the current PCI image within the NIC bootcode
	                // and iMode numbers the images for printing, starting at 0.
	                getNicFileImageHeader( pciheader, pciimage, iStart );
	                pciimage.printDataStructure( iMode );
	                iMode += 1;
	                // Each step moves iStart forward by the current image length; for example a
	                // first image of 0x8000 bytes puts the next header at 0x8000. The walk stops
	                // at the last-image flag, at a failed signature, or at a length of zero or
	                // less, which would otherwise read the same offset again forever.
	                while (pciimage.isLastImage() == false) {
	                    int iCombo = pciimage.getImageLength();
	                    if (iCombo <= 0) break;
	                    iStart += iCombo;
	                    pciheader = new PCIHeader();
	                    pciimage = new PCIData();
	                    if (getNicFileImageHeader( pciheader, pciimage, iStart ) == false )
	                        break;
	                    pciimage.printDataStructure( iMode );
	                    iMode += 1;
	                }	
	            }
		        // The whole ILT image is copied, so metaLength is the full array length.
		        if(realNicBootcodeData != null){
		            populateMetaDataImagesFLTDS(iltdata, iltdata.length, fltds);
		                }
		     }
		}
	    }

	/**
	 * Places the ILT after the image with the highest raw offset among PXE slots 0 to 7, FCode and
	 * EFI. iOffset keeps the largest offset seen and iLength the length of that image. Example:
	 * PXE 0 at 0 with 0x4000 bytes and EFI at 0x4000 with 0x6000 bytes give iOffset 0x4000 and
	 * iLength 0x6000, so the ILT starts at 0xA000 plus the FLTDS size. The method returns true
	 * whether or not the copy happened.
	 */
	public boolean populateMetaDataImagesFLTDS(byte[] metadata, int metaLength,
			FLTDS fltds) {
		// Define the variables needed
		int iOffset = 0;
		int iLength = 0;

		// Figure out where to put the metadata
		if (pxe[0] != null) {
			// iLength changes only when this image sets or ties the current highest offset. An
			// image at a lower offset leaves the length of the farther image in place.
			if (iOffset < headerPXE[0].getRawOffset()) {
				iOffset = headerPXE[0].getRawOffset();
			}
			if (iOffset == headerPXE[0].getRawOffset()) iLength = realPXEData0.length;
		}
		if (pxe[1] != null) {
			if (iOffset < headerPXE[1].getRawOffset()) {
				iOffset = headerPXE[1].getRawOffset();
			}
			if (iOffset == headerPXE[1].getRawOffset()) iLength = realPXEData1.length;
		}
		if (pxe[2] != null) {
			if (iOffset < headerPXE[2].getRawOffset()) {
				iOffset = headerPXE[2].getRawOffset();
			}
			if (iOffset == headerPXE[2].getRawOffset()) iLength = realPXEData2.length;
		}
		if (pxe[3] != null) {
			if (iOffset < headerPXE[3].getRawOffset()) {
				iOffset = headerPXE[3].getRawOffset();
			}
			if (iOffset == headerPXE[3].getRawOffset()) iLength = realPXEData3.length;
		}
		if (pxe[4] != null) {
			if (iOffset < headerPXE[4].getRawOffset()) {
				iOffset = headerPXE[4].getRawOffset();
			}
			if (iOffset == headerPXE[4].getRawOffset()) iLength = realPXEData4.length;
		}
		if (pxe[5] != null) {
			if (iOffset < headerPXE[5].getRawOffset()) {
				iOffset = headerPXE[5].getRawOffset();
			}
			if (iOffset == headerPXE[5].getRawOffset()) iLength = realPXEData5.length;
		}
		if (pxe[6] != null) {
			if (iOffset < headerPXE[6].getRawOffset()) {
				iOffset = headerPXE[6].getRawOffset();
			}
			if (iOffset == headerPXE[6].getRawOffset()) iLength = realPXEData6.length;
		}
		if (pxe[7] != null) {
			if (iOffset < headerPXE[7].getRawOffset()) {
				iOffset = headerPXE[7].getRawOffset();
			}
			if (iOffset == headerPXE[7].getRawOffset()) iLength = realPXEData7.length;
		}
		if (fcode != null) {
			if (iOffset < headerFCode.getRawOffset()) {
				iOffset = headerFCode.getRawOffset();
			}
			if (iOffset == headerFCode.getRawOffset()) iLength = realFcodeData.length;
		}
		if (efi != null) {
			if (iOffset < headerEFI.getRawOffset()) {
				iOffset = headerEFI.getRawOffset();
			}
			if (iOffset == headerEFI.getRawOffset()) iLength = realEFIData.length;
		}

		// Make sure we can actually put the metadata there
		if (iOffset + iLength + fltds.getSize() + metaLength > realBootcodeData.length) {
			FlashValidator
					.getService()
					.warn(
							"Unable to add ILT at the end of Ethernet bootcode, too large.",
							CallBackUtil.callBackTrace);
		}
		// Make sure we have the bootcode to use
		else if (realBootcodeData != null) {
			GeneralUtils.arrayCopy(metadata, 0, realBootcodeData, iOffset
					+ iLength + fltds.getSize(), metaLength);
		} else {
			FlashValidator
					.getService()
					.warn(
							"Unable to add ILT at the end of the Ethernet bootcode, no bootcode.",
							CallBackUtil.callBackTrace);
		}

		return true;
	}

	/**
	 * Reads a PCI header at start and its data structure at start plus the header's data offset.
	 * Both signatures must match before the image is stored, and the returned status tells init
	 * whether to keep walking.
	 */
	boolean getNicFileImageHeader(PCIHeader header, PCIData data, int start) {
		boolean status = false;
		
		header.populateData(realNicBootcodeData, start);

		if (header.compareSignature()) {
			int offset = header.getDataOffset();
			data.populateData(realNicBootcodeData, start + offset);
			if (data.compareSignature()) {
				status = true;
			} else {
				System.out.println("Failed to recognize data signature\n");
			}
		} else {
			System.out.println("Failed to recognize header signature\n");
		}

		// Determine if this is an image we collect data on
		if (status) {
			// PXE images go into slot pxeIndex; separate buffers exist only for slots 0 to 7.
			if (data.isPXEImage()) {
				// Save the header and image
				headerPXE[pxeIndex] = header;
				imagePXE[pxeIndex] = data;

				// Save a copy of the PXE image specially
				int iSize = data.getImageLength();

				// Allocate memory for the image
				if (pxeIndex == 0) {
					realPXEData0 = new byte[iSize];
					for (int i = 0; i < iSize; i++) {
						// The image bytes are taken from the header's raw offset, not from start.
						// syncImages writes them back to that same offset.
						realPXEData0[i] = realNicBootcodeData[header
								.getRawOffset()
								+ i];
					}
					// The PXE object works on its own copy, so changes made by updateImage reach
					// the NIC bootcode only when syncImages copies the buffer back.
					pxe[pxeIndex] = new PXE(m_Adapter, realPXEData0, headerPXE[pxeIndex].getDataOffset());
				} else if (pxeIndex == 1) {
					realPXEData1 = new byte[iSize];
					for (int i = 0; i < iSize; i++) {
						realPXEData1[i] = realNicBootcodeData[header
								.getRawOffset()
								+ i];
					}
					pxe[pxeIndex] = new PXE(m_Adapter, realPXEData1, headerPXE[pxeIndex].getDataOffset());
				} else if (pxeIndex == 2) {
					realPXEData2 = new byte[iSize];
					for (int i = 0; i < iSize; i++) {
						realPXEData2[i] = realNicBootcodeData[header
								.getRawOffset()
								+ i];
					}
					pxe[pxeIndex] = new PXE(m_Adapter, realPXEData2, headerPXE[pxeIndex].getDataOffset());
				} else if (pxeIndex == 3) {
					realPXEData3 = new byte[iSize];
					for (int i = 0; i < iSize; i++) {
						realPXEData3[i] = realNicBootcodeData[header
								.getRawOffset()
								+ i];
					}
					pxe[pxeIndex] = new PXE(m_Adapter, realPXEData3, headerPXE[pxeIndex].getDataOffset());
				} else if (pxeIndex == 4) {
					realPXEData4 = new byte[iSize];
					for (int i = 0; i < iSize; i++) {
						realPXEData4[i] = realNicBootcodeData[header
								.getRawOffset()
								+ i];
					}
					pxe[pxeIndex] = new PXE(m_Adapter, realPXEData4, headerPXE[pxeIndex].getDataOffset());
				} else if (pxeIndex == 5) {
					realPXEData5 = new byte[iSize];
					for (int i = 0; i < iSize; i++) {
						realPXEData5[i] = realNicBootcodeData[header
								.getRawOffset()
								+ i];
					}
					pxe[pxeIndex] = new PXE(m_Adapter, realPXEData5, headerPXE[pxeIndex].getDataOffset());
				} else if (pxeIndex == 6) {
					realPXEData6 = new byte[iSize];
					for (int i = 0; i < iSize; i++) {
						realPXEData6[i] = realNicBootcodeData[header
								.getRawOffset()
								+ i];
					}
					pxe[pxeIndex] = new PXE(m_Adapter, realPXEData6, headerPXE[pxeIndex].getDataOffset());
				} else if (pxeIndex == 7) {
					realPXEData7 = new byte[iSize];
					for (int i = 0; i < iSize; i++) {
						realPXEData7[i] = realNicBootcodeData[header
								.getRawOffset()
								+ i];
					}
					pxe[pxeIndex] = new PXE(m_Adapter, realPXEData7, headerPXE[pxeIndex].getDataOffset());
				}
				
				// validate and updateImage report success with 0. Either failure only logs a
				// warning, and the slot is still used because pxeIndex is incremented regardless.
				if (pxe[pxeIndex].validate() == 0) {
					if (pxe[pxeIndex].updateImage() != 0) {
						FlashValidator
								.getService()
								.warn(
										"Unable to update PXE image:  "
												+ (pxeIndex) + ".",
										CallBackUtil.callBackTrace);
					}
				} else {
					FlashValidator
							.getService()
							.warn(
									"Unable to validate PXE image:  "
											+ (pxeIndex) + ".",
									CallBackUtil.callBackTrace);
				}

				// Increment the PXE index
				this.pxeIndex++;
			} else if (data.isFcodeImage()) {
				// Save the header and image
				headerFCode = header;
				// The fcode field is set even when the image is not a common FCode image, so
				// populateMetaDataImagesFLTDS and syncImages still count it by offset and length.
				imageFcode = data;

				// Save a copy of the FCode image specially
				int iSize = data.getImageLength();

				// Allocate memory for the image
				realFcodeData = new byte[iSize];
				for (int i = 0; i < iSize; i++) {
					realFcodeData[i] = realNicBootcodeData[header
							.getRawOffset()
							+ i];
				}

				// Create the FCode image
				fcode = new FCode(m_Adapter, realFcodeData, true);

				// make sure it is a common FCode image
				if (fcode.isCommonFcodeImage()) {

					// Validate and build the image
					if (fcode.validate() == 0) {
						// was successful
						if (fcode.updateImage() != 0) {
							// Added warning message to the log.
							FlashValidator
									.getService()
									.warn(
											"Unable to update PXE image:  "
													+ (pxeIndex) + ".",
											CallBackUtil.callBackTrace);
						}
					} else {
						// Added warning message to the log.
						FlashValidator.getService().warn(
								"Unable to validate FCode image",
								CallBackUtil.callBackTrace);
					}
				}
			} else if (data.isEfiImage()) {
				headerEFI = header;
				// As with FCode, efi is set before the common-image check, so a non-common EFI
				// image is still placed and synced but never validated or updated.
				imageEFI = data;

				int iSize = data.getImageLength();

				realEFIData = new byte[iSize];
				for (int i = 0; i < iSize; i++) {
					realEFIData[i] = realNicBootcodeData[header.getRawOffset()
							+ i];
				}

				efi = new EFI(m_Adapter, realEFIData, true);

				if (efi.isCommonEFIImage()) {
					// Validate and build the image
					if (efi.validate() == 0) {
						if (efi.updateImage() != 0) {
							FlashValidator.getService().warn(
									"Unable to update EFI image",
									CallBackUtil.callBackTrace);
						}
					} else {
						FlashValidator.getService().warn(
								"Unable to validate EFI image",
								CallBackUtil.callBackTrace);
					}
				}
			}
		}// end if (status)

		// A false result ends init's walk over the chained images.
		return status;
	}

	/**
	 * Copies every held image buffer back over the NIC bootcode at its header's raw offset, then
	 * resets pxeIndex to 0 so a later parse fills PXE slots from 0 again.
	 */
	public boolean syncImages() {
		// Go through the nic data array and update it with the current data
	    if ( this.getRealNicBootCodeData() != null ) {
	        if ( pxe[0] != null ) {
	        	int iOffset = headerPXE[0].getRawOffset();
	            int iLength = realPXEData0.length;

	            GeneralUtils.arrayCopy(realPXEData0, 0, realNicBootcodeData, iOffset, iLength);
	        }

	        if ( pxe[1] != null ) {
	        	int iOffset = headerPXE[1].getRawOffset();
	            int iLength = realPXEData1.length;

	            GeneralUtils.arrayCopy(realPXEData1, 0, realNicBootcodeData, iOffset, iLength);
	        }

	        if ( pxe[2] != null ) {
	        	int iOffset = headerPXE[2].getRawOffset();
	            int iLength = realPXEData2.length;

	            GeneralUtils.arrayCopy(realPXEData2, 0, realNicBootcodeData, iOffset, iLength);
	        }

	        if ( pxe[3] != null ) {
	        	int iOffset = headerPXE[3].getRawOffset();
	            int iLength = realPXEData3.length;

	            GeneralUtils.arrayCopy(realPXEData3, 0, realNicBootcodeData, iOffset, iLength);
	        }

	        if ( pxe[4] != null ) {
	        	int iOffset = headerPXE[4].getRawOffset();
	            int iLength = realPXEData4.length;

	            GeneralUtils.arrayCopy(realPXEData4, 0, realNicBootcodeData, iOffset, iLength);
	        }

	        if ( pxe[5] != null ) {
	        	int iOffset = headerPXE[5].getRawOffset();
	            int iLength = realPXEData5.length;

	            GeneralUtils.arrayCopy(realPXEData5, 0, realNicBootcodeData, iOffset, iLength);
	        }

	        if ( pxe[6] != null ) {
	        	int iOffset = headerPXE[6].getRawOffset();
	            int iLength = realPXEData6.length;

	            GeneralUtils.arrayCopy(realPXEData6, 0, realNicBootcodeData, iOffset, iLength);
	        }

	        if ( pxe[7] != null ) {
	        	int iOffset = headerPXE[7].getRawOffset();
	            int iLength = realPXEData7.length;

	            GeneralUtils.arrayCopy(realPXEData7, 0, realNicBootcodeData, iOffset, iLength);
	        }

	        if ( fcode != null ) {
	            int iOffset = headerFCode.getRawOffset();
	            int iLength = realFcodeData.length;

	            GeneralUtils.arrayCopy(realFcodeData, 0, realNicBootcodeData, iOffset, iLength);
	            
	        }

	        if ( efi != null ) {
	            int iOffset = headerEFI.getRawOffset();
	            int iLength = realEFIData.length;

	            GeneralUtils.arrayCopy(realEFIData, 0, realNicBootcodeData, iOffset, iLength);
	        }

	        this.pxeIndex = 0;
	    }

	    // Sync the iSCSI images first
	    boolean bStatus = iSCSIOptFile.syncImages();

	    // Validation runs only if the iSCSI sync succeeded. When an ILT image exists, it must also
	    // still be valid.
	    if ( bStatus == true ) {
	        // Validate the images, including the ILT image if present
	    	if ( image != null) {
	    		bStatus = this.validateImages() && image.isValid();
	    	} else {
	    		bStatus = this.validateImages();
	    	}

	    }

	    // We can release the memory here
	    this.syncClearBuffers();

	    // syncClearBuffers runs whatever the outcome, so the buffers have to be rebuilt before
	    // another sync.
	    return bStatus;
	}

	public byte[] getRealCRBInitData() {
		return this.realCRBInitData;
	}

	public byte[] getRealBootLoaderData() {
		return this.realBootloaderData;
	}

	public byte[] getRealMiniDumpTemplateData() {
		return this.realMiniDumpTemplateData;
	}

	public byte[] getRealResetSequenceData() {
		return this.realResetSequenceData;
	}

	public byte[] getRealPEGTuneData() {
		return this.realPEGTuneData;
	}

	/**
	 * After init this is the same array as getRealNicBootCodeData, including the ILT copied into
	 * it.
	 */
	public byte[] getRealBootCode0Data() {
		return this.realBootcodeData;
	}

	public byte[] getRealNicBootCodeData() {
		return this.realNicBootcodeData;
	}

	/**
	 * Returns the data held by the companion iSCSI file, which clearBuffers or cleariSCSIBuffers
	 * may have cleared.
	 */
	public byte[] getRealiSCSIBootCodeData() {
		return this.iSCSIOptFile.getRealiSCSIBootCodeData();
	}

	public byte[] getRealFCBootCodeData() {
		return this.FCOptFile.getRealFCBootCodeData();
	}

	/**
	 * Always returns null, so callers must handle a missing MPI buffer.
	 */
	public byte[] getRealMPIData() {
		return null;
	}

	public byte[] realEDCData() {
		return null;
	}

	/**
	 * Clears this file's component buffers, then the iSCSI and FC companions when they are
	 * present, and finally the inherited buffers through the superclass.
	 */
	public void clearBuffers()
    {
        this.realNicBootcodeData = null;
        this.realCRBInitData = null;
        this.realBootloaderData = null;
        this.realPEGTuneData = null;
        this.realMiniDumpTemplateData = null;
        this.realResetSequenceData = null;

        if ( this.iSCSIOptFile != null ) {
            this.iSCSIOptFile.clearBuffers();
        }
        if ( this.FCOptFile != null ) {
            this.FCOptFile.clearBuffers();
        }
        super.clearBuffers();
    }

	/**
	 * Frees only the iSCSI companion's buffers and leaves this file's and the FC file's data
	 * intact.
	 */
	public void cleariSCSIBuffers(){
		if ( this.iSCSIOptFile != null ) {
			this.iSCSIOptFile.clearBuffers();
		}	
	}

	/**
	 * Returns -1 when validateImages fails and 0 when it passes, printing the outcome either way.
	 */
	private int runTest()
	{
		if ( validateImages() == false ) {
			System.out.println("The Image Validation Failed!");
			return -1;
		} else {
			System.out.println("The Image Validation Passed!");
			return 0;
		}
	}

}

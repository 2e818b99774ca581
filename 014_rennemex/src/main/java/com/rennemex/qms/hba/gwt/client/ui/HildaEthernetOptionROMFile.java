/*
 * Splits a Hilda image into boot loader, NIC boot code, CRB init, PEG tune, FCoE firmware and FC
 * firmware parts. The NIC boot code is walked as a chain of PCI option-ROM images, keeping up to
 * eight PXE images, the first FCode image and the last EFI image as separate editable copies.
 * iSCSI and FCoE child files are built from the same data and image, while the FC file comes from
 * the caller. syncImages() writes the copies back, syncs the iSCSI child and then the FCoE child,
 * validates, and clears buffers. clearBuffers() also clears all three child files.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.rennemex.qms.hba.gwt.client.Adapter;
import com.rennemex.qms.hba.gwt.client.FlashValidator;
import com.rennemex.qms.hba.gwt.client.util.CallBackUtil;
import com.rennemex.qms.hba.gwt.client.util.GeneralUtils;

public class HildaEthernetOptionROMFile extends EthernetOptionROMFile {
	private static boolean bTest = false;

	/**
	 * Every PXE, FCode and EFI offset points into this array.
	 */
	byte realNicBootcodeData[];
	byte realCRBInitData[];
	byte realBootloaderData[];
	byte realPEGTuneData[];
	byte realFCPEGTuneData[];
	byte realFCoEFWData[];
	byte realFCFWData[];
	HildaiSCSIOptionROMFile iSCSIOptFile = null;
	HildaFCoEOptionROMFile FCoEOptFile = null;
	/**
	 * Only held as passed in, never built here; clearBuffers() still clears it, which empties that
	 * caller's FC boot-code buffer too.
	 */
	HildaCNAOptionROMFile FCOptFile = null;
	/**
	 * Has no initializer, so a value stored if init() runs inside the superclass constructor
	 * survives; the three fields above, with an explicit null, are reassigned after super returns.
	 */
	HildaILTImage image;

	public HildaEthernetOptionROMFile(Adapter adapter, byte[] data,
			HildaCNAOptionROMFile fcOptFile) {
		super(adapter, data);

		// The iSCSI and FCoE files exist only when image was set; syncImages(),
		// getRealFCoEBootCodeData() and getRealiSCSIBootCodeData() call them without a null check.
		if (image != null) {
			iSCSIOptFile = new HildaiSCSIOptionROMFile(adapter, data, image);
			FCoEOptFile = new HildaFCoEOptionROMFile(adapter, data, image);
		}

		FCOptFile = fcOptFile;

		if (bTest) {
			runTest();
		}
	}

	@Override
	public void init() {
		image = new HildaILTImage(m_Adapter, m_Data, 0);
		// The same image is also stored in the superclass field m_Image.
		m_Image = image;

		if (!image.isValid()) {
			return;
		}

		if (!image.updateImage()) {
			return;
		}

		// Each part is built independently from the updated image; only a null NIC boot code stops
		// the walk below.
		realBootloaderData = image.buildBootLoaderImage();
		realNicBootcodeData = image.buildNicBootCodeImage();
		realCRBInitData = image.buildCRBInitImage();
		realPEGTuneData = image.buildPEGTuneImage();
		realFCoEFWData = image.buildFCoEFWImage();
		realFCFWData = image.buildFCFWImage();

		if (null == realNicBootcodeData) {
			return;
		}

		int iMode = 0;

		int iStart = 0;
		PCIHeader pciheader = new PCIHeader();
		PCIData pciimage = new PCIData();

		// The superclass buffer now refers to the same array, so getRealBootCode0Data() and
		// getRealNicBootCodeData() return one object and edits through either are shared.
		realBootcodeData = realNicBootcodeData;

		// First analyze the 0th image.
		getNicFileImageHeader(pciheader, pciimage, iStart);
		pciimage.printDataStructure(iMode);

		iMode++;

		// Now, keep on reading....
		while (pciimage.isLastImage() == false) {
			// The next header starts at this start plus this image's length; a zero or negative
			// length would reread the same offset forever, so the walk stops.
			int iCombo = pciimage.getImageLength();
			if (iCombo <= 0) {
				break;
			}
			iStart += iCombo;
			pciheader = new PCIHeader();
			pciimage = new PCIData();
			if (getNicFileImageHeader(pciheader, pciimage, iStart) == false) {
				break;
			}
			pciimage.printDataStructure(iMode);
			iMode++;
		}
	}

	boolean getNicFileImageHeader(PCIHeader header, PCIData data, int start) {
		boolean status = false;

		// The buffer itself is not null-checked here; init() calls this only after confirming
		// realNicBootcodeData is non-null.
		if (start < 0 || start >= realNicBootcodeData.length) {
			return false;
		}

		header.populateData(realNicBootcodeData, start);

		if (header.compareSignature()) {
			// The header is good. Now let's take a look at the data.
			int offset = header.getDataOffset();
			// The data structure lies at start plus the header's data offset and must begin before
			// the buffer ends.
			if (offset >= 0 && offset < realNicBootcodeData.length - start) {
				data.populateData(realNicBootcodeData, start + offset);

				if (data.compareSignature()) {
					status = true;
				} else {
					System.out.println("Failed to recognize data signature\n");
				}
			} else {
				System.out.println("Failed to recognize data signature\n");
			}
		} else {
			System.out.println("Failed to recognize header signature\n");
		}

		// Rejects an image whose full length, counted from the header's raw offset, does not fit
		// in the buffer, so the byte copies below stay in range.
		if (status
				&& !isWithinBounds(realNicBootcodeData, header.getRawOffset(),
						data.getImageLength())) {
			status = false;
		}

		// pxeIndex counts PXE images loaded so far and picks the slot; outside 0..7 or past the
		// pxe array the image is only warned about and pxeIndex does not advance, so a ninth PXE
		// image and any after it are dropped.
		if (status) {
			// We have a proper header and a proper data.
			// Now save them.
			if (data.isPXEImage()
					&& (pxeIndex < 0 || pxeIndex > 7 || pxeIndex >= pxe.length)) {
				FlashValidator.getService().warn(
						"Unable to load PXE image:  " + pxeIndex + ".",
						CallBackUtil.callBackTrace);
			} else if (data.isPXEImage()) {
				headerPXE[pxeIndex] = header;
				imagePXE[pxeIndex] = data;

				int iSize = data.getImageLength();

				// Each slot has its own named buffer, so the copy is repeated per index; HildaPXE
				// receives the header's data offset along with its copy.
				if (pxeIndex == 0) {
					realPXEData0 = new byte[iSize];
					for (int i = 0; i < iSize; i++) {
						realPXEData0[i] = realNicBootcodeData[header
								.getRawOffset() + i];
					}

					pxe[pxeIndex] = new HildaPXE(m_Adapter, realPXEData0,
							headerPXE[pxeIndex].getDataOffset());

				} else if (pxeIndex == 1) {
					realPXEData1 = new byte[iSize];
					for (int i = 0; i < iSize; i++) {
						realPXEData1[i] = realNicBootcodeData[header
								.getRawOffset() + i];
					}

					pxe[pxeIndex] = new HildaPXE(m_Adapter, realPXEData1,
							headerPXE[pxeIndex].getDataOffset());

				} else if (pxeIndex == 2) {
					realPXEData2 = new byte[iSize];
					for (int i = 0; i < iSize; i++) {
						realPXEData2[i] = realNicBootcodeData[header
								.getRawOffset() + i];
					}

					pxe[pxeIndex] = new HildaPXE(m_Adapter, realPXEData2,
							headerPXE[pxeIndex].getDataOffset());

				} else if (pxeIndex == 3) {
					realPXEData3 = new byte[iSize];
					for (int i = 0; i < iSize; i++) {
						realPXEData3[i] = realNicBootcodeData[header
								.getRawOffset() + i];
					}

					pxe[pxeIndex] = new HildaPXE(m_Adapter, realPXEData3,
							headerPXE[pxeIndex].getDataOffset());

				} else if (pxeIndex == 4) {
					realPXEData4 = new byte[iSize];
					for (int i = 0; i < iSize; i++) {
						realPXEData4[i] = realNicBootcodeData[header
								.getRawOffset() + i];
					}

					pxe[pxeIndex] = new HildaPXE(m_Adapter, realPXEData4,
							headerPXE[pxeIndex].getDataOffset());

				} else if (pxeIndex == 5) {
					realPXEData5 = new byte[iSize];
					for (int i = 0; i < iSize; i++) {
						realPXEData5[i] = realNicBootcodeData[header
								.getRawOffset() + i];
					}

					pxe[pxeIndex] = new HildaPXE(m_Adapter, realPXEData5,
							headerPXE[pxeIndex].getDataOffset());

				} else if (pxeIndex == 6) {
					realPXEData6 = new byte[iSize];
					for (int i = 0; i < iSize; i++) {
						realPXEData6[i] = realNicBootcodeData[header
								.getRawOffset() + i];
					}

					pxe[pxeIndex] = new HildaPXE(m_Adapter, realPXEData6,
							headerPXE[pxeIndex].getDataOffset());

				} else if (pxeIndex == 7) {
					realPXEData7 = new byte[iSize];
					for (int i = 0; i < iSize; i++) {
						realPXEData7[i] = realNicBootcodeData[header
								.getRawOffset() + i];
					}

					pxe[pxeIndex] = new HildaPXE(m_Adapter, realPXEData7,
							headerPXE[pxeIndex].getDataOffset());
				}

				// A failed validate() or updateImage() only warns; the slot stays filled and
				// pxeIndex still moves on.
				if (pxe[pxeIndex].validate() == 0) {

					if (pxe[pxeIndex].updateImage() != 0) {

						FlashValidator.getService().warn(
								"Unable to update PXE image:  " + pxeIndex
										+ ".", CallBackUtil.callBackTrace);

					}
				} else {

					FlashValidator.getService().warn(
							"Unable to validate PXE image:  " + pxeIndex + ".",
							CallBackUtil.callBackTrace);
				}
				pxeIndex++;
			} else if (data.isFcodeImage() && realFcodeData == null) {
				headerFCode = header;
				imageFcode = data;

				int iSize = data.getImageLength();
				realFcodeData = new byte[iSize];

				for (int i = 0; i < iSize; i++) {
					realFcodeData[i] = realNicBootcodeData[header.getRawOffset()
							+ i];
				}

				fcode = new FCode(m_Adapter, realFcodeData, true);

				if (fcode.isCommonFcodeImage()) {
					if (fcode.validate() == 0) {
						if (fcode.updateImage() != 0) {

							FlashValidator.getService().warn(
									"Unable to update FCode image",
									CallBackUtil.callBackTrace);

						}
					} else {

						FlashValidator.getService().warn(
								"Unable to validate FCode image",
								CallBackUtil.callBackTrace);

					}
				}
			} else if (data.isEfiImage()) {
				headerEFI = header;
				imageEFI = data;

				int iSize = data.getImageLength();
				realEFIData = new byte[iSize];
				for (int i = 0; i < iSize; i++) {
					realEFIData[i] = realNicBootcodeData[header.getRawOffset()
							+ i];
				}
				efi = new EFI(m_Adapter, realEFIData, true);

				if (efi.isCommonEFIImage()) {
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
		}

		return status;
	}

	@Override
	public boolean syncImages() {
		// Write-back runs only when NIC boot code exists; each filled slot's copy goes back at its
		// header's raw offset, with the copy's own length setting how many bytes.
		if (getRealNicBootCodeData() != null) {
			// Sync up reconstituted pxe images with pxe image...

			if (pxe[0] != null) {
				int iOffset = headerPXE[0].getRawOffset();
				int iLength = realPXEData0.length;
				GeneralUtils.arrayCopy(realPXEData0, 0, realNicBootcodeData,
						iOffset, iLength);
			}

			if (pxe[1] != null) {
				int iOffset = headerPXE[1].getRawOffset();
				int iLength = realPXEData1.length;
				GeneralUtils.arrayCopy(realPXEData1, 0, realNicBootcodeData,
						iOffset, iLength);
			}

			if (pxe[2] != null) {
				int iOffset = headerPXE[2].getRawOffset();
				int iLength = realPXEData2.length;
				GeneralUtils.arrayCopy(realPXEData2, 0, realNicBootcodeData,
						iOffset, iLength);
			}

			if (pxe[3] != null) {
				int iOffset = headerPXE[3].getRawOffset();
				int iLength = realPXEData3.length;
				GeneralUtils.arrayCopy(realPXEData3, 0, realNicBootcodeData,
						iOffset, iLength);
			}

			if (pxe[4] != null) {
				int iOffset = headerPXE[4].getRawOffset();
				int iLength = realPXEData4.length;
				GeneralUtils.arrayCopy(realPXEData4, 0, realNicBootcodeData,
						iOffset, iLength);
			}

			if (pxe[5] != null) {
				int iOffset = headerPXE[5].getRawOffset();
				int iLength = realPXEData5.length;
				GeneralUtils.arrayCopy(realPXEData5, 0, realNicBootcodeData,
						iOffset, iLength);
			}

			if (pxe[6] != null) {
				int iOffset = headerPXE[6].getRawOffset();
				int iLength = realPXEData6.length;
				GeneralUtils.arrayCopy(realPXEData6, 0, realNicBootcodeData,
						iOffset, iLength);
			}

			if (pxe[7] != null) {
				int iOffset = headerPXE[7].getRawOffset();
				int iLength = realPXEData7.length;
				GeneralUtils.arrayCopy(realPXEData7, 0, realNicBootcodeData,
						iOffset, iLength);
			}

			if (fcode != null) {
				int iOffset = headerFCode.getRawOffset();
				int iLength = realFcodeData.length;
				GeneralUtils.arrayCopy(realFcodeData, 0, realNicBootcodeData,
						iOffset, iLength);
			}
			if (efi != null) {
				int iOffset = headerEFI.getRawOffset();
				int iLength = realEFIData.length;
				GeneralUtils.arrayCopy(realEFIData, 0, realNicBootcodeData,
						iOffset, iLength);
			}

			// Resets the PXE slot counter so a later parse fills slots from 0 again.
			pxeIndex = 0;
		}

		// FCoE is synced only after iSCSI succeeds, and validation runs only after both; when
		// image exists the result also requires image.isValid().
		boolean bStatus = iSCSIOptFile.syncImages();

		if (bStatus) {
			bStatus = FCoEOptFile.syncImages();
			if (bStatus) {
				if (image != null) {
					bStatus = (validateImages() == true && image.isValid());
				} else {
					bStatus = validateImages();
				}

			}
		}

		// Buffers are cleared whether or not the sync succeeded.
		syncClearBuffers();
		return bStatus;
	}

	public byte[] getRealCRBInitData() {
		return realCRBInitData;
	}

	public byte[] getRealBootLoaderData() {
		return realBootloaderData;
	}

	public byte[] getRealPEGTuneData() {
		return realPEGTuneData;
	}

	public byte[] getRealFCoEFWData() {
		return realFCoEFWData;
	}

	public byte[] getRealFCFWData() {
		return realFCFWData;
	}

	public byte[] getRealBootCode0Data() {
		return realBootcodeData;
	}

	public byte[] getRealNicBootCodeData() {
		return realNicBootcodeData;
	}

	public byte[] getRealFCoEBootCodeData() {

		return FCoEOptFile.getRealFCoEBootCodeData();
	}

	public byte[] getRealiSCSIBootCodeData() {

		return iSCSIOptFile.getRealiSCSIBootCodeData();
	}

	public byte[] getRealFCBootCodeData() {
		return FCOptFile.getRealFCBootCodeData();
	}

	/**
	 * This image type has no MPI or EDC part, so these overrides return null.
	 */
	@Override
	public byte[] getRealMPIData() {
		return null;
	}

	@Override
	public byte[] realEDCData() {
		return null;
	}

	@Override
	public void clearBuffers() {
		// Drops every built part, then has each child file present clear its own buffers before
		// the superclass clears the rest.
		realNicBootcodeData = null;
		realCRBInitData = null;
		realBootloaderData = null;
		realPEGTuneData = null;
		realFCPEGTuneData = null;
		realFCoEFWData = null;
		realFCFWData = null;

		if (iSCSIOptFile != null)
			iSCSIOptFile.clearBuffers();
		if (FCoEOptFile != null)
			FCoEOptFile.clearBuffers();
		if (FCOptFile != null)
			FCOptFile.clearBuffers();
		super.clearBuffers();
	}

	/**
	 * Clears only the iSCSI child, leaving NIC and FCoE data in place.
	 */
	public void cleariSCSIBuffers() {
		if (iSCSIOptFile != null)
			iSCSIOptFile.clearBuffers();
	}

	public void clearFCoEBuffers() {
		if (FCoEOptFile != null)
			FCoEOptFile.clearBuffers();
	}

	/**
	 * Compares offset with buffer length minus size so the sum cannot overflow int; e.g. buffer
	 * 1000, offset 800, size 300 fails.
	 */
	private static boolean isWithinBounds(byte[] buffer, int offset, int length) {
		return buffer != null && offset >= 0 && length >= 0
				&& offset <= buffer.length - length;
	}

	/**
	 * Prints the outcome and returns -1 when validateImages() fails, 0 otherwise.
	 */
	private int runTest() {
		if (!validateImages()) {
			System.out.println("The Image Validation Failed!");
			return -1;
		}
		System.out.println("The Image Validation Passed!");
		return 0;
	}
}

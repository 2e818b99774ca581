/*
 * Parses an adapter option-ROM file by having a HildaILTImage build a firmware image and a
 * separate FC boot code image, then walking the chain of PCI expansion-ROM images inside the boot
 * code buffer. init fills the BIOS vector and maps, plus the FCode and EFI fields, through
 * getFileImageHeader. syncImages later copies each sub-image's bytes back into realFCBootcodeData
 * at its header's raw offset before calling validateImages. The boot code buffer is state shared
 * by these methods: init sets it, clearBuffers releases it, and the other methods read it.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.rennemex.qms.hba.gwt.client.Adapter;
import com.rennemex.qms.hba.gwt.client.FlashValidator;
import com.rennemex.qms.hba.gwt.client.util.CallBackUtil;
import com.rennemex.qms.hba.gwt.client.util.GeneralUtils;

import java.util.Vector;

public class HildaCNAOptionROMFile extends CNAOptionROMFile {

	/**
	 * When set, the constructor runs runTest after init.
	 */
	private static boolean bTest = false;

	/**
	 * All sub-image offsets point into this buffer, and syncImages writes updated sub-images back
	 * into it.
	 */
	byte realFCBootcodeData[];

	public HildaCNAOptionROMFile(Adapter adapter, byte[] data) {
		super(adapter, data, false);

		// init reads m_Adapter and m_Data, so it must run after the superclass constructor.
		init();
		if (bTest) {
			runTest();
		}
	}

	@Override
	public void init() {
		// Clearing first means a repeated init call does not keep entries from an earlier parse.
		if (biosVector != null) {
			biosVector.clear();

		}

		if (biosDataHashMap != null) {
			biosDataHashMap.clear();
		}

		if (biosHeaderHashMap != null) {
			biosHeaderHashMap.clear();
		}

		if (biosImageHashMap != null) {
			biosImageHashMap.clear();
		}

		// If the image is invalid or fails to update, init returns early with the collections
		// emptied and realFCBootcodeData left as it was.
		HildaILTImage image = new HildaILTImage(m_Adapter, m_Data, 0);

		if (!image.isValid()) {
			return;
		}

		if (!image.updateImage()) {
			return;
		}

		byte data[] = image.buildFWImage();
		realFCBootcodeData = image.buildFCBootCodeImage();

		// A null firmware image only produces a warning, and parsing of the boot code image still
		// goes ahead.
		if (data != null) {
			setRealData(data);
			superInit();
		} else {
			FlashValidator.getService().warn("Hilda:  Unable to get FW image.",
					CallBackUtil.callBackTrace);
		}

		if (null == realFCBootcodeData) {
			return;
		}

		int iMode = 0;
		int iStart = 0;
		PCIHeader header = new PCIHeader();
		PCIData pciimage = new PCIData();

		biosVector = new Vector();

		// First analyze the 0th image.
		getFileImageHeader(header, pciimage, iStart);
		pciimage.printDataStructure(iMode);

		iMode++;

		// Now, keep on reading....
		while (pciimage.isLastImage() == false) {
			int iCombo = pciimage.getImageLength();
			if (iCombo <= 0) {
				break;
			}
			iStart += iCombo;
			header = new PCIHeader();
			pciimage = new PCIData();
			if (getFileImageHeader(header, pciimage, iStart) == false) {
				break;
			}
			pciimage.printDataStructure(iMode);
			iMode++;
		}
	}

	/**
	 * Returns true only if the header and data signatures match and the image span from the
	 * header's raw offset fits in the buffer. It keeps every BIOS image, only the first FCode
	 * image, and the last EFI image found.
	 */
	@Override
	boolean getFileImageHeader(PCIHeader header, PCIData data, int start) {
		boolean status = false;

		if (null != realFCBootcodeData && start >= 0
				&& start < realFCBootcodeData.length) {
			header.populateData(realFCBootcodeData, start);
			if (header.compareSignature()) {
				// The header is good. Now let's take a look at the data.
				int offset = header.getDataOffset();
				// The offset is bounded relative to start: with a 0x10000-byte buffer and start
				// 0xC000, it must be below 0x4000.
				if (offset >= 0 && offset < realFCBootcodeData.length - start) {
					data.populateData(realFCBootcodeData, start + offset);

					if (data.compareSignature()) {
						status = true;
					} else {
						System.out
								.println("Failed to recognize data signature\n");
					}
				} else {
					System.out
							.println("Failed to recognize data signature\n");
				}
			} else {
				System.out.println("Failed to recognize header signature\n");
			}
		}

		// This check keeps the byte-copy loops below inside realFCBootcodeData.
		if (status
				&& !isWithinBounds(realFCBootcodeData, header.getRawOffset(),
						data.getImageLength())) {
			status = false;
		}

		if (status) {
			// We have a proper header and a proper data.
			// Now save them.
			if (data.isBiosImage()) {
				PCIHeader headerBios = header;
				PCIData imageBios = data;

				int iSize = data.getImageLength();
				byte realBiosData[] = new byte[iSize];
				for (int i = 0; i < iSize; i++) {
					realBiosData[i] = realFCBootcodeData[header.getRawOffset()
							+ i];
				}

				BIOS bios = new BIOS(m_Adapter, realBiosData);
				biosVector.add(bios);

				if (biosDataHashMap != null) {
					biosDataHashMap.put(bios, realBiosData);
				}
				if (biosHeaderHashMap != null) {
					biosHeaderHashMap.put(bios, headerBios);
				}
				if (biosImageHashMap != null) {
					biosImageHashMap.put(bios, imageBios);
				}

				// A common BIOS image gets its checksum recomputed only when updateImage returns
				// 0.
				if (bios.isCommonBIOSImage()) {
					if (bios.updateImage() == 0) {
						bios.computeChecksum(true);
					}
				}
			} else if (data.isFcodeImage() && realFcodeData == null) {
				// Because of the realFcodeData null test, FCode images after the first are
				// ignored.
				headerFCode = header;
				imageFcode = data;
				int iSize = data.getImageLength();
				realFcodeData = new byte[iSize];
				for (int i = 0; i < iSize; i++) {
					realFcodeData[i] = realFCBootcodeData[header.getRawOffset()
							+ i];
				}
				fcode = new FCode(m_Adapter, realFcodeData);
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
				// No null test here, so a later EFI image replaces an earlier one.
				headerEFI = header;
				imageEFI = data;

				int iSize = data.getImageLength();
				realEFIData = new byte[iSize];
				for (int i = 0; i < iSize; i++) {
					realEFIData[i] = realFCBootcodeData[header.getRawOffset()
							+ i];
				}
				efi = new EFI(m_Adapter, realEFIData);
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

	/**
	 * Writes each BIOS, FCode and EFI buffer back at its header's raw offset. It skips any entry
	 * that lacks a header or data, then reports the result of validateImages.
	 */
	@Override
	public boolean syncImages() {
		if (biosVector.size() > 0) {
			for (int i = 0; i < biosVector.size(); i++) {
				BIOS bios = (BIOS) biosVector.elementAt(i);
				// The maps are keyed by the BIOS object itself, so lookups need the same instance
				// that was stored during parsing.
				PCIHeader headerBios = biosHeaderHashMap.get(bios);
				byte realBiosData[] = biosDataHashMap.get(bios);

				boolean bError = false;
				int iOffset = 0;
				int iLength = 0;
				if ((headerBios == null)) {
					bError = true;
				} else {
					iOffset = headerBios.getRawOffset();
				}
				if ((realBiosData == null)) {
					bError = true;
				} else {
					iLength = realBiosData.length;
				}

				if (!bError) {
					GeneralUtils.arrayCopy(realBiosData, 0,
							realFCBootcodeData, iOffset, iLength);
				}
			}
		}

		if (fcode != null) {
			boolean bError = false;
			int iOffset = 0;
			int iLength = 0;
			if ((headerFCode == null)) {
				bError = true;
			} else {
				iOffset = headerFCode.getRawOffset();
			}
			if ((realFcodeData == null)) {
				bError = true;
			} else {
				iLength = realFcodeData.length;
			}

			if (!bError) {
				GeneralUtils.arrayCopy(realFcodeData, 0, realFCBootcodeData,
						iOffset, iLength);
			}
		}

		if (efi != null) {
			boolean bError = false;
			int iOffset = 0;
			int iLength = 0;
			if ((headerEFI == null)) {
				bError = true;
			} else {
				iOffset = headerEFI.getRawOffset();
			}
			if ((realEFIData == null)) {
				bError = true;
			} else {
				iLength = realEFIData.length;
			}

			if (!bError) {
				GeneralUtils.arrayCopy(realEFIData, 0, realFCBootcodeData,
						iOffset, iLength);
			}
		}

		return validateImages();
	}

	public byte[] getRealFCBootCodeData() {
		return realFCBootcodeData;
	}

	@Override
	public void clearBuffers() {

		// Only this subclass buffer is released here; the superclass releases its own buffers.
		realFCBootcodeData = null;
		super.clearBuffers();
	}

	/**
	 * Comparing offset with buffer.length - length avoids overflow in offset + length. With a
	 * 100-byte buffer and offset 90, length 10 passes, while length 11 fails.
	 */
	private static boolean isWithinBounds(byte[] buffer, int offset, int length) {
		return buffer != null && offset >= 0 && length >= 0
				&& offset <= buffer.length - length;
	}

	/**
	 * Prints the validateImages outcome; the constructor ignores the returned -1 or 0.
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

/*
 * Splits a raw option-ROM flash file into its parts and keeps those parts in step with the file
 * buffer. The data constructor calls init. init looks up the adapter's subsystem ID, walks the
 * chained PCI image headers from offset 0 and passes each one to getFileImageHeader, which copies
 * it out as a BIOS, FCode or EFI object; init then builds the FW object from the upper region or
 * from the whole file. syncImages writes edited image buffers back into realData at their raw
 * offsets and then runs validateImages. The metadata methods place or read a block just past the
 * last image, and clearBuffers nulls all of this shared state.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.rennemex.qms.hba.gwt.client.Adapter;
import com.rennemex.qms.hba.gwt.client.AdapterSubSystemID;
import com.rennemex.qms.hba.gwt.client.AdapterSubSystemIDs;
import com.rennemex.qms.hba.gwt.client.FlashValidator;
import com.rennemex.qms.hba.gwt.client.util.CallBackUtil;
import com.rennemex.qms.hba.gwt.client.util.GeneralUtils;

import java.util.HashMap;
import java.util.Vector;

/**
 * 
 * <p>
 * Title: OptionROMFile.java
 * </p>
 * <p>
 * Description: option rom file instance class.
 * </p>
 * 
 */

public class OptionROMFile {
	/**
	 * Firmware region starts 0x80000 (524288) bytes in, half of FULL_1MB_IMAGE_SIZE; cards that
	 * copy it out take at most this many bytes from there.
	 */
	public static final int FW_START_OFFSET = 0x80000;

    public static final int FULL_1MB_IMAGE_SIZE = 1024*1024;
    
	/**
	 * Whole file as loaded; every image buffer is copied out of it, and syncImages and
	 * populateMetaDataImages write back into it.
	 */
	byte[] realData = null;

	/**
	 * Copy of the last FCode image found, taken at its header's raw offset; syncImages writes it
	 * back to that offset.
	 */
	byte[] realFcodeData;

	/**
	 * Copy of the last EFI image found, handled like realFcodeData.
	 */
	byte[] realEFIData;

	/**
	 * For P3P, 16G and 32G cards this is the same array as realData, not a copy; init nulls it
	 * when those cards' FW fails validation.
	 */
	byte[] realFWData; // TODO: P3P *quick* cheat: use full image as FW, FCode
						// and EFI not used

	PCIHeader headerFCode = null;

	/**
	 * PCI data structure of the last FCode image; headerFCode holds its header, and getRawOffset
	 * on that header gives its place in realData.
	 */
	PCIData imageFcode = null;

	PCIHeader headerEFI = null;

	/**
	 * PCI data structure of the last EFI image, paired with headerEFI.
	 */
	PCIData imageEFI = null;
	
	/**
	 * BIOS objects in the order they appear in the file; each one is also the key into the three
	 * maps below.
	 */
	Vector biosVector = new Vector();
	
	/**
	 * Copied bytes of each BIOS image, which syncImages writes back.
	 */
	HashMap<BIOS, byte[]> biosDataHashMap = new HashMap<BIOS, byte[]>();
	
	/**
	 * Header of each BIOS image, giving its raw offset in realData.
	 */
	HashMap<BIOS, PCIHeader> biosHeaderHashMap = new HashMap<BIOS, PCIHeader>();
	
	/**
	 * PCIData of each BIOS image, stored without generic types.
	 */
	HashMap biosImageHashMap = new HashMap();
	
	/**
	 * Each of fcode, efi and fw stays null when no image of that kind is found or accepted, and
	 * the other methods test for null before using them.
	 */
	FCode fcode = null;

	EFI efi = null;

	FW fw = null;

    /**
     * Length of realData, set by the data constructor and by setRealData; the iSize inside init is
     * a separate local.
     */
    int iSize = 0;

	/**
	 * Gives the subsystem device and vendor IDs that decide the card family in init and
	 * validateImages, and is passed to every image object.
	 */
	Adapter m_Adapter = null;
	
	//
	// test variable
	//
	private static boolean bTest = false;

	private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

	/**
	 * Leaves realData null, so init does nothing until setRealData supplies bytes.
	 */
	public OptionROMFile(Adapter adapter)
	{
		m_Adapter = adapter;
	}
	
	/**
	 * data must not be null because its length is read; the file is parsed at once by init.
	 */
	public OptionROMFile(Adapter adapter, byte[] data) {

		m_Adapter = adapter;
		
		realData = data;


		iSize = data.length;
		
		init();

	    // runTest runs only when the static bTest flag is set, and it is false here.
	    if (bTest)
	    {
		    runTest();
	    }


	}

	/**
	 * Ignores success and prints the stack trace on failure; validateImages passes it to every
	 * warn call.
	 */
	static final AsyncCallback callBackTrace = new AsyncCallback() {
		public void onSuccess(Object result) {
		}

		public void onFailure(Throwable caught) {
			caught.printStackTrace();
		}
	};

	
	/**
	 * Does not reparse; call init afterwards to rebuild the image objects from the new bytes.
	 */
	public void setRealData(byte[] data)
	{
		realData = data;
        iSize = data.length;
	}
	
	public byte[] getRealData()
	{
		return realData;
	}
	
	/**
	 * Clears the BIOS collections and the fcode, efi and fw objects first, so a second call does
	 * not add duplicate BIOS entries. m_Adapter must be non-null for the ID lookup.
	 */
	public void init()
	{
		if (realData != null)
		{
			// iMode counts the images found and is passed to printDataStructure as the image
			// index.
			int iMode = 0;
			int iStart = 0;
			
			PCIHeader header = new PCIHeader();
			PCIData image = new PCIData();

			//
			// clear out all the objects if not null
			//
			if (biosVector != null)
				biosVector.clear();
			
			if (biosDataHashMap != null)
				biosDataHashMap.clear();
			
			if (biosHeaderHashMap != null)
				biosHeaderHashMap.clear();
			
			if (biosImageHashMap != null)
				biosImageHashMap.clear();

			fcode = null;
			efi = null;
			fw = null;
			
			// A null result, meaning an unknown card, skips the header walk but still takes the FW
			// branch below, which copies the upper region.
			AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());

			//
			// For all P3P cards pci struct not included in Matilda and Hilda image
			//
			if (adapterSubSystemID != null && !adapterSubSystemID.isP3PFcOEHBA() && !adapterSubSystemID.is16GHBA() && !adapterSubSystemID.is32GHBA())
			{
				// The first header is read at offset 0; its return value is ignored, so the loop
				// runs even when signatures fail.
				getFileImageHeader(header, image, iStart);
				image.printDataStructure(iMode);
				++iMode;
				
				// Each image starts where the previous one ends: a start of 0 with length 0x8000
				// puts the next header at 0x8000. The walk stops on the last-image flag, a zero
				// image length or a bad signature.
				while (!image.isLastImage())
				{
					// Image length is a byte count; getFileImageHeader uses the same value as the
					// size of the copied buffer.
					int iCombo = image.getImageLength();
					if (iCombo <= 0)
						break;
					iStart += iCombo;
					
					header = new PCIHeader();
					image = new PCIData();
					
					if (!getFileImageHeader(header, image, iStart))
						break;

					image.printDataStructure(iMode);
					++iMode;
				}
			}
			//
			// check for a FW image and retrieve the FW components
			//
			if (realData != null && realData.length > FW_START_OFFSET)
			{
				// Example: a 0xC0000 (786432) byte file gives min(0x80000, 0x40000) = 0x40000
				// firmware bytes.
				int iSize = Math.min(FW_START_OFFSET, realData.length - FW_START_OFFSET);
				
				// TODO: P3P *quick* cheat: use full image as FW, FCode and EFI not used
				if (adapterSubSystemID != null && (adapterSubSystemID.isP3PFcOEHBA() || adapterSubSystemID.is16GHBA() || adapterSubSystemID.is32GHBA()))
				{
					// P3P, 16G and 32G cards treat the whole file as firmware.
					iSize = realData.length;
					
					realFWData = realData;
				}
				
				
				// Repeats the card test above, so these cards build P3PFW on the shared
				// realFWData, which is realData itself.
				if (adapterSubSystemID != null && (adapterSubSystemID.isP3PFcOEHBA() || adapterSubSystemID.is16GHBA() || adapterSubSystemID.is32GHBA()))
				{
					fw = new P3PFW(m_Adapter, realFWData); 
				}
				else
				{
					// Copies up to FW_START_OFFSET bytes from FW_START_OFFSET on: a 1MB file gives a
					// 512KB firmware buffer, a shorter one what lies past FW_START_OFFSET.
					realFWData = new byte[iSize];
					
					for (int i = 0; i < iSize; ++i)
					{
						realFWData[i] = realData[FW_START_OFFSET+i];
					}
					
					fw = new FW(m_Adapter, realFWData);
				}
				// On a failed FW check, fw and realFWData are dropped unless the card is 4G or 8G
				// and not P3P, 16G or 32G. Those 4G and 8G cards keep the failing FW, and
				// validateImages reports it.
				if (fw.validate() != OptionRom.STATUS_GOOD)
				{
					if (adapterSubSystemID == null
							|| (!adapterSubSystemID.is4GHBA() && !adapterSubSystemID.is8GHBA())
							|| adapterSubSystemID.isP3PFcOEHBA() || adapterSubSystemID.is16GHBA() || adapterSubSystemID.is32GHBA())
					{
						fw = null;
						realFWData = null;
					}
				}
			}
			
		}
	}

	
	/**
	 * After this call biosVector and m_Adapter are null, so init, the metadata methods, syncImages
	 * and validateImages can no longer be used on this object.
	 */
	public void clearBuffers()
	{
		realData = null;
		
		realFcodeData = null;
		
		realEFIData = null;
		
		realFWData = null;

		if (biosVector != null)
		{
			biosVector.clear();
		}
		biosVector = null;
		if (biosDataHashMap != null)
		{
			biosDataHashMap.clear();
		}
		biosDataHashMap = null;
		if (biosHeaderHashMap != null)
		{
			biosHeaderHashMap.clear();
		}
		biosHeaderHashMap = null;
		if (biosImageHashMap != null)
		{
			biosImageHashMap.clear();
		}
		biosImageHashMap = null;
		
		fcode = null;
		
		efi = null;
		
		fw = null;
		
		m_Adapter = null;
	}
	
	/**
	 * Reads a PCI header at start and its data structure at start plus the header's data offset.
	 * It returns true only when both signatures match, and only then is the image copied out by
	 * type. A later FCode or EFI image replaces the earlier one, while every BIOS image is kept.
	 */
	boolean getFileImageHeader(PCIHeader header, PCIData data, int start) {

		boolean status = false;

		header.populateData(realData, start);

		// make sure and check for the signature
		if (header.compareSignature()) {
			int offset = header.getDataOffset();

			data.populateData(realData, start + offset);

			if (data.compareSignature()) {
				status = true;
			} else
				System.out.println("Failed to recognize data signature\n");
		} else
			System.out.println("Failed to recognize header signature\n");

		if (status) {
			if (data.isBiosImage())
			{

				PCIHeader headerBios = header;

				PCIData imageBios = data;

				// Copies the image length in bytes starting at the header's raw offset, so the
				// image must lie inside realData.
				int iSize = data.getImageLength();

				byte[] realBiosData = new byte[iSize];
				for (int i = 0; i < iSize; ++i) {
					realBiosData[i] = realData[header.getRawOffset() + i];
				}

				// The BIOS object wraps the copy, not realData, so its changes reach the file only
				// through syncImages.
				BIOS bios = new BIOS(m_Adapter, realBiosData);

				if (biosVector != null) {
					biosVector.add(bios);
				}

				if (biosDataHashMap != null) {
					biosDataHashMap.put(bios, realBiosData);
				}

				if (biosHeaderHashMap != null) {
					biosHeaderHashMap.put(bios, headerBios);
				}

				if (biosImageHashMap != null) {
					biosImageHashMap.put(bios, imageBios);
				}

				// Common BIOS images are updated, and the checksum is recomputed only when
				// updateImage returns 0; otherwise the copy is left as updated, with no message.
				if (bios.isCommonBIOSImage()) {
					int iRCode = bios.updateImage();
				    
					if (iRCode == 0)
					bios.computeChecksum(true);
				}

			} else if (data.isFcodeImage()) {
				headerFCode = header;
				imageFcode = data;

				int iSize = data.getImageLength();

				realFcodeData = new byte[iSize];
				for (int i = 0; i < iSize; ++i) {
					realFcodeData[i] = realData[header.getRawOffset() + i];
				}

				fcode = new FCode(m_Adapter, realFcodeData);

				// Common FCode is updated only after it validates. Either failure is reported
				// through warn, while the return value stays true.
				if (fcode.isCommonFcodeImage()) {
					int iRCode = fcode.validate();

					if (iRCode == OptionRom.STATUS_GOOD) {
						iRCode = fcode.updateImage();
						if (iRCode != OptionRom.STATUS_GOOD) {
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

			}

			else if (data.isEfiImage()) {
				headerEFI = header;
				imageEFI = data;

				int iSize = data.getImageLength();

				realEFIData = new byte[iSize];
				for (int i = 0; i < iSize; ++i) {
					realEFIData[i] = realData[header.getRawOffset() + i];
				}

				efi = new EFI(m_Adapter, realEFIData);

				// Same validate-then-update order as FCode, with failures reported through warn.
				if (efi.isCommonEFIImage()) {
					int iRCode = efi.validate();

					if (iRCode == OptionRom.STATUS_GOOD) {
						iRCode = efi.updateImage();

						if (iRCode != OptionRom.STATUS_GOOD) {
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
	 * Returns -1 when validateImages fails and 0 otherwise, printing the outcome.
	 */
	private int runTest()
	{
		boolean brc = validateImages();
		
		if (!brc)
		{
			System.out.println("The Image Validation Failed!");
			return -1;
		}
		else
			System.out.println("The Image Validation Passed!");
		
		return 0;
	}
	
	/**
	 * Metadata goes at the end of the last image: the largest raw offset plus that image's length.
	 * Offsets must not fall in BIOS, FCode, EFI order or the copy is skipped: images at 0
	 * (0x8000 long) and 0x8000 (0x9000 long) put it at 0x11000.
	 */
	public boolean populateMetaDataImages(byte[] metadata, int metaLength)
	{
		int iOffset = 0;
		
		int iLength = 0;
		
		boolean bError = false;
		
		if (biosVector.size() > 0)
		{
			for (int i = 0; i < biosVector.size(); ++i)
			{

				BIOS bios = (BIOS) biosVector.elementAt(i);

				PCIHeader headerBios = biosHeaderHashMap.get(bios);


				byte[] realBiosData = biosDataHashMap.get(bios);
				
				// Each raw offset must be at least the previous one, or bError is set. iLength
				// ends as the length of the last image checked.
				if (headerBios != null && iOffset <= headerBios.getRawOffset())
					iOffset = headerBios.getRawOffset();
				else
					bError = true;
				

				if (realBiosData != null)
				{
					iLength = realBiosData.length;
				}
				else
					bError = true;
			}
		}
		
		if (fcode != null)
		{
			if (headerFCode != null && iOffset <= headerFCode.getRawOffset())
				iOffset = headerFCode.getRawOffset();
			else
				bError = true;
			

			if (realFcodeData != null)
				iLength = realFcodeData.length;
			else
				bError = true;
		}
		if (efi != null)
		{
			if (headerEFI != null && iOffset <= headerEFI.getRawOffset())
				iOffset = headerEFI.getRawOffset();
			else
				bError = true;
			

			if (realEFIData != null)
				iLength = realEFIData.length;
			else
				bError = true;
		}
		
		// Needs realData; metaLength bytes from the start of metadata go to iOffset + iLength.
		if (!bError && realData != null)
		{
			//
			// start copying the metadata at the end of the last image
			//
			GeneralUtils.arrayCopy(metadata,0,realData,iOffset+iLength,metaLength);
		}
		else
			bError = true;
		
		return !bError;
	}
	
	/**
	 * Finds the end of the last image by the same ordering rule as populateMetaDataImages, then
	 * copies metaLength bytes from there into metadata. It returns false when that rule fails.
	 */
	public boolean extractMetaDataImages(byte[] metadata, int metaLength)
	{
		int iOffset = 0;
		
		int iLength = 0;
		
		boolean bError = false;
		
		if (biosVector.size() > 0)
		{
			for (int i = 0; i < biosVector.size(); ++i)
			{

				BIOS bios = (BIOS) biosVector.elementAt(i);

				PCIHeader headerBios = biosHeaderHashMap.get(bios);


				byte[] realBiosData = biosDataHashMap.get(bios);
				
				if (headerBios != null && iOffset <= headerBios.getRawOffset())
					iOffset = headerBios.getRawOffset();
				else
					bError = true;
				

				if (realBiosData != null)
				{
					iLength = realBiosData.length;
				}
				else
					bError = true;
			}
		}
		
		if (fcode != null)
		{
			if (headerFCode != null && iOffset <= headerFCode.getRawOffset())
				iOffset = headerFCode.getRawOffset();
			else
				bError = true;
			

			if (realFcodeData != null)
				iLength = realFcodeData.length;
			else
				bError = true;
		}
		if (efi != null)
		{
			if (headerEFI != null && iOffset <= headerEFI.getRawOffset())
				iOffset = headerEFI.getRawOffset();
			else
				bError = true;
			

			if (realEFIData != null)
				iLength = realEFIData.length;
			else
				bError = true;
		}
		
		if (!bError)
		{
			GeneralUtils.arrayCopy(realData,iOffset+iLength,metadata,0,metaLength);
		}
		
		return !bError;
	}
	
	/**
	 * An image with no header or no buffer is skipped on its own without stopping the rest. The
	 * result comes only from validateImages on the rewritten realData.
	 */
	public boolean syncImages()
	{
		
		if (biosVector.size() > 0)
		{
			for (int i = 0; i < biosVector.size(); ++i)
			{

				BIOS bios = (BIOS) biosVector.elementAt(i);

				PCIHeader headerBios = biosHeaderHashMap.get(bios);


				byte[] realBiosData = biosDataHashMap.get(bios);
				
				boolean bError = false;
				
				int iOffset = 0;
				
				int iLength = 0;
				
				if (headerBios != null)
					iOffset = headerBios.getRawOffset();
				else
					bError = true;
				

				if (realBiosData != null)
				{
					iLength = realBiosData.length;
				}
				else
					bError = true;
				
				if (!bError && realData != null)
				{
					GeneralUtils.arrayCopy(realBiosData,0,realData,iOffset,iLength);
				}
			}
		}
		if (fcode != null)
		{
			boolean bError = false;
			
			int iOffset = 0;
			
			int iLength = 0;
			
			if (headerFCode != null)
				iOffset = headerFCode.getRawOffset();
			else
				bError = true;
			

			if (realFcodeData != null)
				iLength = realFcodeData.length;
			else
				bError = true;
			
			if (!bError && realData != null)
			{
				GeneralUtils.arrayCopy(realFcodeData,0,realData,iOffset,iLength);
			}
		}
		if (efi != null)
		{
			boolean bError = false;
			
			int iOffset = 0;
			
			int iLength = 0;
			
			if (headerEFI != null)
				iOffset = headerEFI.getRawOffset();
			else
				bError = true;
			

			if (realEFIData != null)
				iLength = realEFIData.length;
			else
				bError = true;
			
			if (!bError && realData != null)
			{
				GeneralUtils.arrayCopy(realEFIData,0,realData,iOffset,iLength);
			}
		}

		return validateImages();
	}

	/**
	 * Every present image is validated, and both the valid and the invalid result are sent through
	 * warn. The result is false if any check fails.
	 */
	public boolean validateImages() {
		boolean bValid = true;

		if (biosVector.size() > 0)
		{
			for (int i = 0; i < biosVector.size(); ++i)
			{

				BIOS bios = (BIOS) biosVector.elementAt(i);

				if (bios.validate() != OptionRom.STATUS_GOOD) {
					FlashValidator.getService().warn("The BIOS image " + i + " is invalid", callBackTrace);
					bValid = false;
				} else {
					FlashValidator.getService().warn("The BIOS image " + i + " is valid", callBackTrace);
				}
			}
		}

		if (fcode != null)
		{
			if (fcode.validate() != OptionRom.STATUS_GOOD) {
				FlashValidator.getService().warn("The FCode image is invalid", callBackTrace);
				bValid = false;
			} else {
				FlashValidator.getService().warn("The FCode image is valid", callBackTrace);
			}
		}

		if (efi != null)
		{
			if (efi.validate() != OptionRom.STATUS_GOOD) {
				FlashValidator.getService().warn("The EFI image is invalid", callBackTrace);
				bValid = false;
			} else {
				FlashValidator.getService().warn("The EFI image is valid", callBackTrace);
			}
		}
		
		// The card family is looked up again here because the FW rules below depend on it.
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());
		
		if (fw != null)
		{
			//
			// cards with 2G 1MB flash support must not carry FW firmware
			//
			if (adapterSubSystemID != null)
			{
				// On these cards any FW image counts as invalid, whatever its content.
				if (adapterSubSystemID.is2G1MBSupported())
				{
					 FlashValidator.getService().warn("You should no have FW Firmware on 236x/210 cards!", callBackTrace);
					 
					 FlashValidator.getService().warn("The FW image is invalid", callBackTrace);
					 
					 bValid = false;
				}
				else
				{
					if (fw.validate() != OptionRom.STATUS_GOOD)
					{
						FlashValidator.getService().warn("The FW image is invalid, fails validate", callBackTrace);
						bValid = false;
					} else
					{
						FlashValidator.getService().warn("The FW image is valid", callBackTrace);
					}
				}
			}
			else
			{
				// An unknown card with an FW image fails without a message.
				bValid = false;
			}
		}
		else if (adapterSubSystemID != null && !adapterSubSystemID.is16GFCOnlyHBA())
		{
			// A known card with no FW fails unless it is a 16G FC-only card; an unknown card with
			// no FW passes this check.
			FlashValidator.getService().warn("The FW image is invalid, null", callBackTrace);
			bValid = false;
		}
		
		return bValid;
	}

}

/*
 * Splits an iSCSI boot code buffer, built from a HildaILTImage, into its chained PCI option ROM
 * images, then writes them back and validates them. The constructor calls initialized, which reads
 * headers from offset 0 and moves forward by each image's length until an image marks itself as
 * the last one. For each header, getiSCSIFileImageHeader copies a BIOS, FCode or EFI image into
 * its own array and records it in inherited fields and maps. syncImages copies those arrays back
 * to their raw offsets in realiSCSIBootcodeData, runs validateImages, then calls the superclass
 * clearBuffers.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.rennemex.qms.hba.gwt.client.Adapter;
import com.rennemex.qms.hba.gwt.client.FlashValidator;
import com.rennemex.qms.hba.gwt.client.util.CallBackUtil;
import com.rennemex.qms.hba.gwt.client.util.GeneralUtils;

public class HildaiSCSIOptionROMFile extends OptionROMFile
{

	/**
	 * Only when true does the constructor call runTest after parsing; as set here, no validation
	 * runs during construction.
	 */
	private static boolean bTest = false;
	
	// Data
	HildaILTImage			image;

	/** This is the real iscsi bootcode pciimage data */
	byte[] realiSCSIBootcodeData;

	/**
	 * image must be assigned before initialized runs, because initialized reads it; initialized
	 * never reads the data argument.
	 */
	public HildaiSCSIOptionROMFile(Adapter adapter, byte data[], HildaILTImage image)
	{
		super(adapter);
		this.image = image;
		initialized(data);
		if(bTest){
			runTest();
		}
	}

	
	/**
	 * Returns early, leaving realiSCSIBootcodeData null and no images recorded, if the image is
	 * invalid, fails to update, or builds no boot code.
	 */
	public void initialized(byte data[]) {

		if(!image.isValid() || !image.updateImage()){
			return;
		}
	
		realiSCSIBootcodeData = image.buildiSCSIBootCodeImage();
		if(realiSCSIBootcodeData == null){
			return;
		}

		// iStart is the offset in realiSCSIBootcodeData of the ROM header currently being parsed.
		int iStart = 0;
		boolean bContinue = true;
		// iDebug numbers each printDataStructure call in parse order.
		int iDebug=0;
		
		// ================================================
		// Parse iSCSI Boot Code Option ROM
		// ================================================
	
		PCIHeader pciheader = new PCIHeader();
		PCIData pciimage = new PCIData();
		// The last parameter marks the images as iSCSI boot code
		getiSCSIFileImageHeader(pciheader, pciimage, iStart, true);
		pciimage.printDataStructure(iDebug++);
		boolean bLastImageIndicator = pciimage.isLastImage();
	
		while(!bLastImageIndicator)
		{
			// The offset from base of the ROM file to the next pciimage header
			// is the offset of the current pciimage header PLUS
			// the length of the current pciimage
			int iCombo = pciimage.getImageLength();
			// A length of zero or less would leave iStart in place or move it back, so the walk
			// stops rather than parse the same header again; for example, a first image of length
			// 4096 puts the next header at offset 4096.
			if (iCombo <= 0) break;
			iStart += iCombo;
			
			pciheader = new PCIHeader();
			pciimage  = new PCIData();
			// The last parameter marks the images as iSCSI boot code
			bContinue = getiSCSIFileImageHeader(pciheader, pciimage, iStart, true);
			// A bad signature ends the walk, and images already recorded stay recorded.
			if(!bContinue){
				return;
			}
			pciimage.printDataStructure(iDebug++);
			bLastImageIndicator = pciimage.isLastImage();
		}	
	}



	/**
	 * Parses the iSCSI boot code image for pciimage header and data.
	 *
	 * @param header the PCI pciimage header.
	 * @param pciimage the PCI pciimage data.
	 * @return true if header/data parsed successfully.
	 */
	boolean getiSCSIFileImageHeader(PCIHeader header, PCIData pciimage, int iStart, boolean biSCSI)
	{

		// Parse ROM BIOS Header
		// ***********************************************

		boolean bReturn = false;
		// The ROM header is read at iStart, and the PCI data structure at iStart plus that
		// header's data offset; the method returns true only when both signatures match, and only
		// then is the image copied out by type.
		header.populateData(realiSCSIBootcodeData, iStart);

		if (!header.compareSignature())
		{
			System.out.println("Failed to recognize header signature\n");
		}
		else
		{
			int iOffset = header.getDataOffset();

			// Parse ROM BIOS Data
			// ***********************************************
			pciimage.populateData(realiSCSIBootcodeData, iStart + iOffset);
			if (!pciimage.compareSignature())
			{
				System.out.println("Failed to recognize data signature\n");
			}
			else
			{
				bReturn = true;
			}
		}


	
		if (bReturn)
		{
			// BIOS images go into the vector and into maps keyed by the BIOS object, so several
			// can be held; FCode and EFI each use one field, so a later image of that type
			// replaces an earlier one.
			if(pciimage.isBiosImage()){
				PCIHeader headerBios = header;
				PCIData imageBios = pciimage;
				int iSize = pciimage.getImageLength();
				byte[] realBiosData = new byte[iSize];
				for (int i = 0; i < iSize; i++){
					// The copy starts at the header's raw offset and runs for the image length; a
					// length that reaches past the buffer end throws
					// ArrayIndexOutOfBoundsException.
					realBiosData[i] = realiSCSIBootcodeData[header.getRawOffset()+ i];
				}
				BIOS bios = new BIOS(m_Adapter, realBiosData);
				 biosVector.add(bios);
				 biosDataHashMap.put(bios, realBiosData);
				 biosHeaderHashMap.put(bios, headerBios);
				 biosImageHashMap.put(bios, imageBios);
				// Only common BIOS images are updated, and the checksum is recomputed only when
				// the update returns 0.
				if(bios.isCommonBIOSImage()){
					if(bios.updateImage(biSCSI) == 0){
						bios.computeChecksum(true);
					}
				}
			}else if(pciimage.isFcodeImage()){
				headerFCode = header;
				imageFcode = pciimage;	
				int iSize = pciimage.getImageLength();
				realFcodeData = new byte[iSize];
				for (int i = 0; i < iSize; i++){
					realFcodeData[i] = realiSCSIBootcodeData[header.getRawOffset()+ i];
				}
				fcode = new FCode(m_Adapter, realFcodeData, false, biSCSI);					
				// The update is tried only after validate returns 0; a failed validate and a
				// failed update give the same warning.
				if(fcode.isCommonFcodeImage()){
					if(fcode.validate()== 0){
						if (fcode.updateImage() != 0){
							FlashValidator.getService().warn("Unable to update FCode image", CallBackUtil.callBackTrace);
						}
					}else{
						FlashValidator.getService().warn("Unable to update FCode image", CallBackUtil.callBackTrace);
					}
				}
			}else if(pciimage.isEfiImage()){
				headerEFI = header;
				imageEFI = pciimage;
				int iSize = pciimage.getImageLength();
				
				realEFIData = new byte[iSize];
				for (int i = 0; i < iSize; i++){
					realEFIData[i] = realiSCSIBootcodeData[header.getRawOffset()+ i];
				}
				
				efi = new EFI(m_Adapter, realEFIData, false, biSCSI);
				// Same order as for FCode: validate, then update, with one warning text for either
				// failure.
				if(efi.isCommonEFIImage()){
					if(efi.validate() == 0){
						if (efi.updateImage() != 0){
							FlashValidator.getService().warn("Unable to update EFI image", CallBackUtil.callBackTrace);
						}
					}else{
						FlashValidator.getService().warn("Unable to update EFI image", CallBackUtil.callBackTrace);
					}
				}
			}
		}
		return bReturn;
	}



	@Override
	public boolean syncImages(){

		// Copy the data bytes of each image back into the iSCSI boot code buffer
		if(getRealiSCSIBootCodeData() != null){
			// A BIOS image is written back only when both its header and its data are found in the
			// maps.
			if(biosVector.size() > 0){
				for (int i = 0; i< biosVector.size(); i++){
					BIOS bios = (BIOS)biosVector.elementAt(i);
					PCIHeader headerBios = biosHeaderHashMap.get(bios);
					byte[] realBiosData = biosDataHashMap.get(bios);
					boolean bError = false;
					int iOffset = 0;
					int iLength = 0;
					if(headerBios != null){
						iOffset = headerBios.getRawOffset();
					}else{
						bError = true;
					}
					if(realBiosData != null){
						iLength = realBiosData.length;
					}else{
						bError = true;
					}
					if(!bError){
						GeneralUtils.arrayCopy(realBiosData, 0, realiSCSIBootcodeData, iOffset, iLength);
					}
				}
			}
			
			if(fcode != null){
				int iOffset = headerFCode.getRawOffset();
				int iLength = realFcodeData.length;
				GeneralUtils.arrayCopy(realFcodeData,0, realiSCSIBootcodeData, iOffset, iLength);
			}
			if(efi != null){
				int iOffset = headerEFI.getRawOffset();
				int iLength = realEFIData.length;
				GeneralUtils.arrayCopy(realEFIData,0, realiSCSIBootcodeData, iOffset, iLength);
			}
		}
		
		// Validation runs even when the boot code buffer is null, and it runs on the images before
		// the buffers are cleared.
		boolean bStatus = validateImages();

		// Calls the superclass method directly rather than this class's override, so
		// realiSCSIBootcodeData is kept.
		super.clearBuffers();

		return bStatus;
	}


	
	@Override
	public boolean validateImages(){
		
		// Every image is checked and reported, valid ones included; one failure makes the result
		// false, but checking goes on.
		boolean bValid= true;
		if(biosVector.size() > 0){
			for (int i = 0; i< biosVector.size(); i++){
				BIOS bios = (BIOS)biosVector.elementAt(i);
				if(bios.validate() != 0) {
					FlashValidator.getService().warn("The BIOS image "+i+" is invalid", callBackTrace);
					bValid= false;
				}else{
					FlashValidator.getService().warn("The BIOS image "+i+" is valid", callBackTrace);
				}
			}
		}
		if(fcode != null){
			if(fcode.validate() != 0) {
				FlashValidator.getService().warn("The FCode image is invalid", callBackTrace);
				bValid= false;
			}else{
				FlashValidator.getService().warn("The FCode image is valid", callBackTrace);
			}		
		}
		if(efi != null){
			if(efi.validate() != 0) {
				FlashValidator.getService().warn("The EFI image is invalid", callBackTrace);
				bValid= false;
			}else{
				FlashValidator.getService().warn("The EFI image is valid", callBackTrace);
			}		
		}

		return bValid; 
	}
	
	// Accessors
	public byte[] getRealBootCode0Data() {return null;}
	public byte[] getRealiSCSIBootCodeData(){return realiSCSIBootcodeData;}
	public byte[] getRealMPIData() {return null;}
	public byte[] realEDCData() {return null;}


	@Override
	public void clearBuffers(){
		// Drops the boot code buffer before the superclass clears its own state.
		realiSCSIBootcodeData = null;

		super.clearBuffers();
	}
	
       	/**
       	 * Returns -1 when validation fails and 0 when it passes; the constructor ignores the
       	 * value.
       	 */
       	private int runTest(){
 		
       		boolean bStatus = validateImages();
       		
		if( !bStatus)
		{
		    	System.out.println("The Image Validation Failed!");
		    	return -1;
		}
		// else
		System.out.println("The Image Validation Passed!");  

		return 0;
	}
}

package com.rennemex.qms.hba.gwt.client.ui;

import com.rennemex.qms.hba.gwt.client.Adapter;
import com.rennemex.qms.hba.gwt.client.AdapterSubSystemID;
import com.rennemex.qms.hba.gwt.client.EthernetAdapter;
import com.rennemex.qms.hba.gwt.client.FibreAdapter;
import com.rennemex.qms.hba.gwt.client.FlashValidator;
import com.rennemex.qms.hba.gwt.client.util.CallBackUtil;
import com.rennemex.qms.hba.gwt.client.util.GeneralUtils;

import java.util.Vector;

/**
 * Builds each flashable region of a Hilda image from the entries parsed by ILTImage, and checks an
 * adapter's IDs against the image's card-type ID lists.
 */
public class HildaILTImage extends ILTImage {
	// Chip Revision
	int m_ChipRevision = 0;
	/**
	 * Card type of the CRB Init entry that matched in validateEthernetAdapter. buildCRBInitImage
	 * only copies the entry with this card type, so validateEthernetAdapter must run first; until
	 * then it is 0.
	 */
	int iCRBInitCardType = 0;

	/**
	 * Constructor 
	 */
	public HildaILTImage( Adapter czAdapter, byte[] byteBuff, int dwMagicEndOffset )
	{
		// let parent do its part
		super(czAdapter, byteBuff, dwMagicEndOffset);
		
		// Any other adapter type leaves the revision at 0, so only entries with chip revision 0
		// are picked below.
		if (czAdapter instanceof FibreAdapter) {
			m_ChipRevision= ((FibreAdapter) czAdapter).getChipVersion();
		} else if (czAdapter instanceof EthernetAdapter) {
			m_ChipRevision=((EthernetAdapter) czAdapter).getChipVersion();
		}

	}

	@Override
	public boolean validateSupportedITLVersion(ILTHeader ILTHeader )
	{
		// Table versions up to 3 are accepted, including 0.
		if (ILTHeader.getTableVersion() <= 0x3)
			return true;
		else
			return false;
	}

	/**
	 * Returns the first 0x97 entry whose chip revision is 0 (any chip) or equals the adapter's. It
	 * is copied into a 2 MiB (2097152-byte) buffer, and bytes past the region size stay zero. The
	 * result is not validated.
	 */
	public byte[] buildFWImage() {
		// Init the output buffer
		byte[] FWImage = new byte[2097152];
			
		int iType[] = new int[1];
		iType[0] = 0x97;		//HILDA Firmware Image
		
		// Find the region
		for(int j=0; j<iType.length; j++)
		{
			boolean bFound = false;
			int iOffset = 0;
			int iLen = 0;
			// Loop through the table to find the one
			for(int i=0; i<entryVector.size(); i++)
			{
				ILTEntry ent = (ILTEntry)entryVector.elementAt(i);
				if(ent.getRegionType() == iType[j])
				{
					// A chip revision of 0 in an entry means it fits every chip. The first entry
					// that fits wins, so later duplicates are ignored.
					if (ent.getChipRevision() == 0 || ent.getChipRevision() == m_ChipRevision) {
						bFound = true;
						iLen = ent.getRegionSize();
						iOffset = ent.getRegionOffset();
						break;
					}
				}
			} // searching for entry
			
			
			if(bFound) {
				GeneralUtils.arrayCopy(m_Data, iOffset, FWImage, 0, iLen);
			
			}
			else
			{
				// Only this builder warns before returning null; the others return null silently.
				FlashValidator.getService().warn("The Hilda CNA FW image not found, null", CallBackUtil.callBackTrace);
				return null;
			}
		}
			
		return FWImage;
	}

	/**
	 * 512 KiB buffer. Returns null when no 0xA4 entry fits the chip or when FW.validate reports a
	 * non-zero code.
	 */
	public byte[] buildFCoEFWImage() {
		// Init the output buffer
		byte[] FCoEFW = new byte[524288];
			
		int iType[] = new int[1];
		iType[0] = 0xA4;
					
		// Find the HILDA FCoE FW
		for(int j=0; j<iType.length; j++)
		{
			boolean bFound = false;
			int iOffset = 0;
			int iLen = 0;
			// Loop through the table to find the one
			for(int i=0; i<entryVector.size(); i++)
			{
				ILTEntry ent = (ILTEntry)entryVector.elementAt(i);
				if(ent.getRegionType() == iType[j])
				{
					if (ent.getChipRevision() == 0 || ent.getChipRevision() == m_ChipRevision) {
						bFound=true;
						iLen = ent.getRegionSize();
						iOffset = ent.getRegionOffset();
						break;
					}
				}
			} // searching for entry
			
			if(bFound)
				GeneralUtils.arrayCopy(m_Data, iOffset, FCoEFW, 0, iLen);
			else
			{
				return null;
			}
		}
			
		// Validate the FCoEFW image
		FW tmpFW = new FW(m_Adapter, FCoEFW);
		// Validation runs on the whole zero-padded buffer, not just the copied region length.
		int iValidate = tmpFW.validate();
		if(iValidate != 0)
			FCoEFW = null;
		return FCoEFW;
	}

	/*
	 * This function searches the image for the FC FW image and returns 
	 * it if found.
	 */	
	public byte[] buildFCFWImage() {
		// Init the output buffer
		byte[] FCFW = new byte[524288];
			
		int iType[] = new int[1];
		iType[0] = 0x01;
					
		// Find the HILDA FC FW
		for(int j=0; j<iType.length; j++)
		{
			boolean bFound = false;
			int iOffset = 0;
			int iLen = 0;
			// Loop through the table to find the one
			for(int i=0; i<entryVector.size(); i++)
			{
				ILTEntry ent = (ILTEntry)entryVector.elementAt(i);
				if(ent.getRegionType() == iType[j])
				{
					if (ent.getChipRevision() == 0 || ent.getChipRevision() == m_ChipRevision) {
						bFound=true;
						iLen = ent.getRegionSize();
						iOffset = ent.getRegionOffset();
						break;
					}
				}
			} // searching for entry
			
			if(bFound)
				GeneralUtils.arrayCopy(m_Data, iOffset, FCFW, 0, iLen);
			else
			{
				return null;
			}
		}
			
		// Validate the FC FW image
		FW tmpFW = new FW(m_Adapter, FCFW);
		int iValidate = tmpFW.validate();
		if(iValidate != 0)
			FCFW = null;
		return FCFW;
	}

	/**
	 * 16 KiB buffer for region 0x70. It is returned only when FW entry selection also matches
	 * iCRBInitCardType and P3PCRBInit.validate returns 0.
	 */
	public byte[] buildCRBInitImage() {
		byte[] CRBInitDataOut = new byte[16384];
		int[] iType = {0x70};
		
		// Find the region
		for(int j=0; j<iType.length; j++)
		{
			boolean bFound = false;
			int iOffset = 0;
			int iLen = 0;
			// Loop through the table to find the one
			for(int i=0; i<entryVector.size(); i++)
			{
				ILTEntry ent = (ILTEntry)entryVector.elementAt(i);
				if(ent.getRegionType() == iType[j])
				{
					// Unlike the other builders, the card type must match too, so several 0x70
					// entries for different cards can sit in one table.
					if ((ent.getChipRevision() == 0 || ent.getChipRevision() == m_ChipRevision) && iCRBInitCardType == ent.getSwapAndCardType()) {
					
						bFound = true;
						iLen = ent.getRegionSize();
						iOffset = ent.getRegionOffset();
						break;
					}
				}
			} // end search entry loop
			
			if(bFound)
			{
				switch(iType[j])
				{
					case(0x70):
						GeneralUtils.arrayCopy(m_Data, iOffset, CRBInitDataOut, 0, iLen);
						break;
				}
			}
			else
			{
				return null;
			}
		}
		
		// Validate the CRBInit image
		P3PCRBInit tmpCRBInit = new P3PCRBInit(m_Adapter, CRBInitDataOut);
		int iValidate = tmpCRBInit.validate();
		if(iValidate != 0)
		{
			CRBInitDataOut= null;
		}
		return CRBInitDataOut;
	}

	/**
	 * 448 KiB (458752-byte) buffer for region 0x73. HildaPEGTune reads its header from the last
	 * 0x20 bytes of this fixed-size buffer, not from the end of the copied region.
	 */
	public byte[] buildPEGTuneImage() {
		// Init the output buffer
		byte[] PEGTuneData = new byte[458752];
		int[] iType ={0x73};
		
		// Find the region
		for(int j=0; j<iType.length; j++)
		{
			boolean bFound = false;
			int iOffset = 0;
			int iLen = 0;
			// Loop through the table to find the one
			for(int i=0; i<entryVector.size(); i++)
			{
				ILTEntry ent = (ILTEntry)entryVector.elementAt(i);
				if(ent.getRegionType() == iType[j])
				{
					if (ent.getChipRevision() == 0 || ent.getChipRevision() == m_ChipRevision) {
						bFound = true;
						iLen = ent.getRegionSize();
						iOffset = ent.getRegionOffset();
						break;
					}
				}
			} // searching for entry
			
			if(bFound)
			{
				if ( iType[j] == 0x73)
				{
					GeneralUtils.arrayCopy(m_Data, iOffset, PEGTuneData, 0, iLen);
				}
			}
			else
			{	
				return null;
			}
		}
		
		// Validate the PEG Tune image
		HildaPEGTune tmpPEGTune = new HildaPEGTune(m_Adapter, PEGTuneData);
		// The checksum covers the zero padding as well; zero words do not change the sum.
		int iValidate = tmpPEGTune.validate();
		if(iValidate != 0)
		{
			PEGTuneData= null;
		}
		return PEGTuneData;
	}

	/**
	 * 128 KiB buffer for region 0x72. It is null on a missing entry or a non-zero
	 * P3PBootLoader.validate result.
	 */
	public byte[] buildBootLoaderImage() {
		// Init the output buffer
		byte[] PegBootLoaderData = new byte[131072];
		int[] iType ={0x72};
		
		// Find the region
		for(int j=0; j<iType.length; j++)
		{
			boolean bFound = false;
			int iOffset = 0;
			int iLen = 0;
			// Loop through the table to find the one
			for(int i=0; i<entryVector.size(); i++)
			{
				ILTEntry ent = (ILTEntry)entryVector.elementAt(i);
				if(ent.getRegionType() == iType[j])
				{
					if (ent.getChipRevision() == 0 || ent.getChipRevision() == m_ChipRevision) {
						bFound = true;
						iLen = ent.getRegionSize();
						iOffset = ent.getRegionOffset();
						break;
					}
				}
			} // searching for entry
			
			if(bFound)
			{
				if ( iType[j] == 0x72)
				{
					GeneralUtils.arrayCopy(m_Data, iOffset, PegBootLoaderData, 0, iLen);
				}
			}
			else
			{	
				return null;
			}
		}
		
		// Validate the boot loader image
		P3PBootLoader tmpPegBootLoader = new P3PBootLoader(m_Adapter, PegBootLoaderData);
		int iValidate = tmpPegBootLoader.validate();
		if(iValidate != 0)
		{
			PegBootLoaderData= null;
		}

		return PegBootLoaderData;
	}

	/**
	 * This function builds the FCoE Boot Code image (region type 0xA2)
	 * 
	 */
	public byte[] buildFCoEBootCodeImage()
	{
		// Init the output buffer
		byte[] FCoEBootCode = new byte[262144];
		       
		// Region Type 0xA2        
		int iType[] = new int[1];
		iType[0] = 0xA2;
		
		// Find the HILDA FCoE Boot Code
		for(int j=0; j<iType.length; j++)
		{
			boolean bFound = false;
			int iOffset = 0;
			int iLen = 0;
			// Loop through the table to find the one
			for(int i=0; i<entryVector.size(); i++)
			{
				ILTEntry ent = (ILTEntry)entryVector.elementAt(i);
				// The boot code builders take the first entry of the type whatever its chip
				// revision, and they do not validate the result.
				if(ent.getRegionType() == iType[j])
				{
					bFound=true;
					iLen = ent.getRegionSize();
					iOffset = ent.getRegionOffset();
					break;
				} 
			} // searching for entry
			
			if(bFound)
			{
				if (iType[j] == 0xA2)
					GeneralUtils.arrayCopy(m_Data, iOffset, FCoEBootCode, 0, iLen);
			}
			else
				return null;
		}
			
		return FCoEBootCode;
	}


	/**
	 * This function builds the Fibre Channel Boot Code image
	 * 
	 */
	public byte[] buildFCBootCodeImage()
	{
		// Init the output buffer
		byte[] FCoEBootCode = new byte[262144];
		       
		// Region Type 0x07        
		int iType[] = new int[1];
		iType[0] = 0x07;
		
		// Find the HILDA FC Boot Code
		for(int j=0; j<iType.length; j++)
		{
			boolean bFound = false;
			int iOffset = 0;
			int iLen = 0;
			// Loop through the table to find the one
			for(int i=0; i<entryVector.size(); i++)
			{
				ILTEntry ent = (ILTEntry)entryVector.elementAt(i);
				// Same as the FCoE boot code search, for region 0x07 into a 256 KiB buffer.
				if(ent.getRegionType() == iType[j])
				{
					bFound=true;
					iLen = ent.getRegionSize();
					iOffset = ent.getRegionOffset();
					break;
				} 
			} // searching for entry
			
			if(bFound)
			{
				if (iType[j] == 0x07)
					GeneralUtils.arrayCopy(m_Data, iOffset, FCoEBootCode, 0, iLen);
			}
			else
				return null;
		}
			
		return FCoEBootCode;
	}

	
	/**
	 * Region 0x4F into a 256 KiB buffer; null if absent, otherwise unvalidated.
	 */
	public byte[] buildiSCSIBootCodeImage()
	{
		// Init the output buffer
		byte[] iSCSIBootCode = new byte[262144];
		       
		// Region Type 0x4F        
		int iType[] = new int[1];
		iType[0] = 0x4F;
		
		// Find the HILDA iSCSI Boot Code
		for(int j=0; j<iType.length; j++)
		{
			boolean bFound = false;
			int iOffset = 0;
			int iLen = 0;
			// Loop through the table to find the one
			for(int i=0; i<entryVector.size(); i++)
			{
				ILTEntry ent = (ILTEntry)entryVector.elementAt(i);
				if(ent.getRegionType() == iType[j])
				{
					bFound=true;
					iLen = ent.getRegionSize();
					iOffset = ent.getRegionOffset();
					break;
				} 
			} // searching for entry
			
			if(bFound)
			{
				if (iType[j] == 0x4F)
					GeneralUtils.arrayCopy(m_Data, iOffset, iSCSIBootCode, 0, iLen);
			}
			else
				return null;
		}
			
		return iSCSIBootCode;
	}

	
	/**
	 * Region 0x2E into a 256 KiB buffer; null if absent, otherwise unvalidated.
	 */
	public byte[] buildNicBootCodeImage()
	{
		// Init the output buffer
		byte[] nicBootCode = new byte[262144];
		       
		// Region Type 0x2E        
		int iType[] = new int[1];
		iType[0] = 0x2E;
		
		// Find the HILDA NIC Boot Code
		for(int j=0; j<iType.length; j++)
		{
			boolean bFound = false;
			int iOffset = 0;
			int iLen = 0;
			// Loop through the table to find the one
			for(int i=0; i<entryVector.size(); i++)
			{
				ILTEntry ent = (ILTEntry)entryVector.elementAt(i);
				if(ent.getRegionType() == iType[j])
				{
					bFound=true;
					iLen = ent.getRegionSize();
					iOffset = ent.getRegionOffset();
					break;
				} 
			} // searching for entry
			
			if(bFound)
			{
				if (iType[j] == 0x2E)
					GeneralUtils.arrayCopy(m_Data, iOffset, nicBootCode, 0, iLen);
			}
			else
				return null;
		}
			
		return nicBootCode;
	}

	
	/**
	 * This function validates the adapter's configuration with the Hilda card type, chip revision, device id, 
	 * ISP, SSPVID, and SSPDID
	 * 
	 */
	@Override
	public boolean validateFCAdapter(Adapter adapter)
	{
		// True only if every type in iType has a fitting entry whose card-type ID list holds the
		// adapter's IDs. A null subsystem lookup, or no known ISP prefix, gives false.
		boolean bRet = false;
		int adapterSSVID = adapter.getSubSystemVendorID(); 
		int adapterSSDID = adapter.getSubSystemDeviceID();
		int iDid = 0;
		int iETHDid = 0;
		int iSCSIDid = 0;
		int iSwapCardType = 0;
		boolean bFoundDid = false;
		boolean bFoundMatch = true;
		int chipRevision = 0;
		
		// Get sub system id's
		AdapterSubSystemID subSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());

		// Set the types to check
		int[] iType = new int[2];
		// A 16G FC-only HBA is checked against the FC firmware alone; the others must pass both
		// 0x97 and 0x01.
		if (subSystemID != null && subSystemID.is16GFCOnlyHBA()) {
			iType = new int[1];
			iType[0] = 0x01;			// Hilda FC Firmware Image
		} else {
			iType[0] = 0x97;			// Hilda Firmware Image
			iType[1] = 0x01;			// Hilda FC Firmware Image
		}
		
		if (adapter instanceof FibreAdapter) {
			chipRevision= ((FibreAdapter) adapter).getChipVersion();
		} else if (adapter instanceof EthernetAdapter) {
			chipRevision=((EthernetAdapter) adapter).getChipVersion();
		}

		// compare adapter configuration against image configuration
		if (subSystemID != null) {
			// The ISP string is parsed in hex from the first known prefix to its end. For example,
			// "ISP8031" gives 0x8031 (32817). Any non-hex character after the prefix makes
			// parseInt throw NumberFormatException.
			String temp =subSystemID.getISP();
			if (temp.indexOf("8031")!=-1) {
				int startindex =temp.indexOf("8031");
				String temp1=temp.substring(startindex,temp.length());
				iDid =Integer.parseInt(temp1,16);
				bFoundDid = true;
			}
			// The prefixes are tried in a fixed order, and only the first one found sets a device
			// ID. The other IDs stay 0.
			if (!(bFoundDid)) {
				temp =subSystemID.getISP();
				if (temp.indexOf("8030")!=-1) {
					int startindex =temp.indexOf("8030");
					String temp1=temp.substring(startindex,temp.length());
					iETHDid =Integer.parseInt(temp1,16);
					bFoundDid = true;
				}
			}		
			if (!(bFoundDid)) {
				temp =subSystemID.getISP();
				if (temp.indexOf("8032")!=-1) {
					int startindex =temp.indexOf("8032");
					String temp1=temp.substring(startindex,temp.length());
					iSCSIDid =Integer.parseInt(temp1,16);
					bFoundDid = true;
				}
			}
			if (!(bFoundDid)) {
				temp =subSystemID.getISP();
				if (temp.indexOf("2031")!=-1) {
					int startindex =temp.indexOf("2031");
					String temp1=temp.substring(startindex,temp.length());
					iETHDid =Integer.parseInt(temp1,16);
					bFoundDid = true;
				}
			}
			if (!(bFoundDid)) {
				temp =subSystemID.getISP();
				if (temp.indexOf("2031")!=-1) {
					int startindex =temp.indexOf("2031");
					String temp1=temp.substring(startindex,temp.length());
					iDid =Integer.parseInt(temp1,16);
					bFoundDid = true;
				}
			}
				
			if (bFoundDid) {
				// Traverse validation for each image type.
				for (int i = 0; i < iType.length; i++) {
					// Find the region
					boolean bFound = false;
					for (int j = 0; j < entryVector.size(); j++) {
						ILTEntry ent = (ILTEntry) entryVector.elementAt(j);
						if (ent.getRegionType() == iType[i]) {
							// Only the first fitting entry's card type is used for this region
							// type.
							if (ent.getChipRevision() == 0 || ent.getChipRevision() == chipRevision) {
								bFound = true;
								iSwapCardType = ent.getSwapAndCardType();
								break;
							}
						}
					} // searching for matching entry
	
					// Validate Card Type
					if (bFound) {
						ILTCTEntryHeader tmpEntryHeader = null;
						boolean bFoundCTHeader = false;
	
						for (int j = 0; j < ctEntryHeaderVector.size(); j++) {
							tmpEntryHeader = (ILTCTEntryHeader) ctEntryHeaderVector.elementAt(j);
							// The card type must equal the header's list card type exactly here.
							// validateEthernetAdapter also accepts a shared low bit.
							if (iSwapCardType == tmpEntryHeader.getListForCardType()) {
								bFoundCTHeader = true;
								break;
							}
						}
	
						if (bFoundCTHeader) {
							Vector tmpVt = (Vector) ctEntryHashMap.get(tmpEntryHeader);
	
							// Search for supported IDs
							if (tmpVt != null) {
								for (int j = 0; j < tmpVt.size(); j++) {
									ILTCTEntry tmpEntry = (ILTCTEntry) tmpVt.elementAt(j);
									// A list entry passes when its device ID equals any of the
									// parsed IDs. Its SSVID and SSDID must also equal the
									// adapter's, with 0xFFFF in the table matching any value.
									bFoundMatch = false;

									// Device ID
									if (iDid == tmpEntry.getDeviceID()) {
										bFoundMatch = true;
									} else if (iETHDid == tmpEntry.getDeviceID()) {
										bFoundMatch = true;
									} else if (iSCSIDid == tmpEntry.getDeviceID()) {
										bFoundMatch = true;
									}
	
									// SSVID
									if (adapterSSVID != tmpEntry.getSubSystemVendorID() && tmpEntry.getSubSystemVendorID() != 0xFFFF)
										bFoundMatch = false;
	
									// SSDID
									if (adapterSSDID != tmpEntry.getSubSystemDeviceID() && tmpEntry.getSubSystemDeviceID() != 0xFFFF)
										bFoundMatch = false;
	
									if (bFoundMatch) {
										break;
									}
								} // searching for supported ID
							}
	
							// One failing image type ends the loop with false.
							if (bFoundMatch)
								bRet = true;
							else
								bRet = false;
						} else {
							bRet = false;
						}
					} else {
						// Image type not found
						bRet = false;
					}
	
					// Validation failed for this image type
					if (bRet == false)
						break;
				}
			}
			else {
				bRet = false;
			}
		} else {
			bRet =false;
		}
			
		return bRet;
	}

	/**
	 * This function validates the Ethernet adapter's configuration with the Hilda card type, chip revision, device id, 
	 * ISP, SSPVID, and SSPDID
	 * 
	 */
	@Override
	public boolean validateEthernetAdapter(Adapter adapter)
	{
		// Same contract as validateFCAdapter, but for Ethernet region types. A null subsystem
		// lookup leaves iType null and returns false.
		boolean bRet = false;
		int adapterSSVID = adapter.getSubSystemVendorID(); 
		int adapterSSDID = adapter.getSubSystemDeviceID();
		int iFCDid = 0;
		int iETHDid = 0;
		int iSCSIDid = 0;
		boolean bFoundDid = false;
		boolean bFoundMatch = true;
		
		// Set the types to check
		int[] iType=null;
		int chipRevision = 0;
		
		//SS Ids
		AdapterSubSystemID subSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
		
		if (adapter instanceof FibreAdapter) {
			chipRevision= ((FibreAdapter) adapter).getChipVersion();
		} else if (adapter instanceof EthernetAdapter) {
			chipRevision=((EthernetAdapter) adapter).getChipVersion();
		}

		// compare adapter configuration against image configuration
		// and setting the types that can be accepted
	if (subSystemID != null) {
	    // Only a 16G FC-only HBA is checked against 0x01; every other subsystem must pass all five
	    // region types.
	    if (subSystemID.is16GFCOnlyHBA()) {
		    iType = new int[1];
			iType[0] = 0x01;
        } else {
		    iType = new int[5];
		    iType[0] = 0x72;            //PEG Boot Loader
	        iType[1] = 0x73;            //PEG Tune 
		    iType[2] = 0x70;            //CRB Init
	        iType[3] = 0xA2;            //FCoE Boot Code
		    iType[4] = 0xA4;            //FCoE Firmware image
	    }		
			String temp =subSystemID.getISP();
			// The same prefix order as validateFCAdapter, except that 2031 sets the FC device ID.
			if (temp.indexOf("8031")!=-1) {
				int startindex =temp.indexOf("8031");
				String temp1=temp.substring(startindex,temp.length());
				iFCDid =Integer.parseInt(temp1,16);
				bFoundDid = true;
			}
			if (!(bFoundDid)) {
				temp =subSystemID.getISP();
				if (temp.indexOf("8030")!=-1) {
					int startindex =temp.indexOf("8030");
					String temp1=temp.substring(startindex,temp.length());
					iETHDid =Integer.parseInt(temp1,16);
					bFoundDid = true;
				}
			}
			if (!(bFoundDid)) {
				temp =subSystemID.getISP();
				if (temp.indexOf("8032")!=-1) {
					int startindex =temp.indexOf("8032");
					String temp1=temp.substring(startindex,temp.length());
					iSCSIDid =Integer.parseInt(temp1,16);
					bFoundDid = true;
				}
			}
			if (!(bFoundDid)) {
				temp =subSystemID.getISP();
				if (temp.indexOf("2031")!=-1) {
					int startindex =temp.indexOf("2031");
					String temp1=temp.substring(startindex,temp.length());
					iFCDid =Integer.parseInt(temp1,16);
					bFoundDid = true;
				}
			}
				
			if (bFoundDid) {
				// Traverse validation for each image type.
				for(int i=0; i<iType.length; i++)
				{
					// Find the region
					boolean bFound = false;
				
				// Collects the card types of every fitting entry, not just the first, so one
				// region type can cover several cards. It is sized for 32 matching entries.
				final int[] iSwapCardTypeCacheArray = {0,0,0,0,0,
								       0,0,0,0,0,
								       0,0,0,0,0,
								       0,0,0,0,0,
								       0,0,0,0,0,
								       0,0,0,0,0,0,0}; //32 card types
				int iSwapCardCacheNum = 0;		       

				for (int j=0;j<entryVector.size();j++)
				{	
					ILTEntry ent = (ILTEntry)entryVector.elementAt(j);
					if(ent.getRegionType() == iType[i])
					{
						if (ent.getChipRevision() == 0 || ent.getChipRevision() == chipRevision) {
							bFound = true;
							iSwapCardTypeCacheArray[iSwapCardCacheNum] = ent.getSwapAndCardType();
							iSwapCardCacheNum = iSwapCardCacheNum + 1;
						}
					}
				}	// searching for matching entry
					
				if (bFound) {
					// Loop through supported ID tables
					boolean bFoundCTHeader = false;
					Vector CTHeaderVt = new Vector();// a vector of the matching ILTCTEntryHeader objects
					Vector CTHeaderVtCardType = new Vector();// the card type that matched each saved header
					for(int j=0; j<ctEntryHeaderVector.size(); j++)
					{	
						ILTCTEntryHeader tmpEntryHeader = (ILTCTEntryHeader)ctEntryHeaderVector.elementAt(j);
						//Determine which card type matches this region type
						for (int k=0;k<iSwapCardCacheNum;k++) {
							int SwapandCardtype = iSwapCardTypeCacheArray[k];
							// A header matches on an exact card type, or when the entry's card
							// type shares any of the header's low three bits. For example, entry
							// 0x5 and header 0x3 give 0x5 & 0x3 = 1, which is a match.
							if ( SwapandCardtype == tmpEntryHeader.getListForCardType() || (SwapandCardtype & (tmpEntryHeader.getListForCardType() & 7)) > 0) {	
								bFoundCTHeader = true;
								// CTHeaderVt and CTHeaderVtCardType are filled in step, so index k
								// pairs a header with the card type that selected it.
								CTHeaderVt.add(tmpEntryHeader); // save that header to our vector so later it will used to search supported IDs.
								CTHeaderVtCardType.add(new Integer(SwapandCardtype)); // save the cardtyp, it is copied from iSwapCardTypeCacheArray array
							}
						}
					}
					
					if (bFoundCTHeader) {
						for (int k=0; k<CTHeaderVt.size(); k++)// loop on all card type that found in list(related regions)
						{
							ILTCTEntryHeader CTentryHeader = (ILTCTEntryHeader) CTHeaderVt.elementAt(k);
							Integer INswapandCardtype = (Integer) CTHeaderVtCardType.elementAt(k);
							Vector tmpVt = (Vector)ctEntryHashMap.get(CTentryHeader);
							
							// Search for supported IDs
							if(tmpVt != null)
							{
								for(int j=0; j<tmpVt.size(); j++)
								{
									ILTCTEntry tmpEntry = (ILTCTEntry)tmpVt.elementAt(j);
									bFoundMatch = false;

									//Device ID
									if(iFCDid == tmpEntry.getDeviceID()) {
										bFoundMatch = true;
									} else if (iETHDid == tmpEntry.getDeviceID())  {
										bFoundMatch = true;
									} else if (iSCSIDid == tmpEntry.getDeviceID()) {
										bFoundMatch = true;
									}
									
									//SSVID
									if (adapterSSVID != tmpEntry.getSubSystemVendorID() && tmpEntry.getSubSystemVendorID()!= 0xFFFF )
										 bFoundMatch = false;

									//SSDID
									if (adapterSSDID != tmpEntry.getSubSystemDeviceID() && tmpEntry.getSubSystemDeviceID()!= 0xFFFF )
										 bFoundMatch = false;
									
									if(bFoundMatch) {
										// Records which CRB Init card type matched, so
										// buildCRBInitImage copies that same entry.
										if (iType[i] == 0x70 ) // when CRB button with matched --> save CRBInit's card type.
											iCRBInitCardType = INswapandCardtype.intValue();
										break;
									}
								} // searching for supported ID
							}
							// The first header whose list holds the adapter's IDs settles this
							// region type.
							if(bFoundMatch)
								break; // if you found a matched card type and device id , then everything is ok: there no need to loop on all other header we have.
						}// loop on the matching CT headers
					
						if(bFoundMatch)
							bRet = true;
						else 
							bRet = false;
					}
					else
					{
						bRet = false;
					}
				}
				else
				{
					// Image type not found
					bRet = false;
				}
				
				// Validation failed for this image type
				if (bRet == false)
					break;
				}
			} 
		}
		// False unless every region type in iType passed.
		return bRet;
	}
	
}

/*
 * Extracts single flash regions from a parsed image layout table and checks that an adapter
 * matches the table's control entries. Each build method scans the inherited entryVector for the
 * first entry of one region type, copies that region from m_Data into the start of a zero-filled
 * buffer of fixed size, and returns null when the region is absent. The firmware, CRB init,
 * PegTune and boot loader builders also run a validator and return null on a nonzero result. The
 * two validate methods get device IDs from the adapter's ISP string, then walk from region entries
 * to card-type headers in ctEntryHeaderVector and on to the entry lists in ctEntryHashMap,
 * requiring a device and subsystem ID match.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.core.client.GWT;

import com.rennemex.qms.hba.gwt.client.Adapter;
import com.rennemex.qms.hba.gwt.client.AdapterSubSystemID;
import com.rennemex.qms.hba.gwt.client.FibreAdapter;

import java.util.Vector;

/**
 * Adds no fields; it reads m_Adapter, m_Data, entryVector, ctEntryHeaderVector, ctEntryHashMap and
 * m_AdapterSubSystemIDs from ILTImage.
 */
public class P3PILTImage extends ILTImage
{
	// Constructor
	public P3PILTImage(Adapter adapter, byte[] data, int iDataOffset)
	{
		super(adapter, data, iDataOffset);
	}

	// Pull out fw image.
    public byte[] buildFWImage()
    {
		// The buffer size is fixed whatever the region's size, so bytes past the copied region
		// stay zero.
		int iSize = 0x200000;		// In the case of P3P, full Flash Image is 2MB
		int iOffset = 0;
		int iLength = 0;
		boolean bFound = false;
		byte[] FWImage = null;
		int regionType[] = {0x74};		// Main FW
		ILTEntry entry = null;

    	FWImage = new byte[ iSize ];

		// A FibreAdapter whose chip version is above 0x54 uses region 0x97; any other adapter
		// keeps 0x74.
		if (m_Adapter instanceof FibreAdapter && ((FibreAdapter)m_Adapter).getChipVersion() > 0x54)
			regionType[0] = 0x97;	// new FW Code
		
		for(int j = 0; j < regionType.length; j++)
		{

			bFound = false;
			iOffset = 0;
			iLength = 0;
			entry = null;

			// Linear scan where the first entry with the wanted region type wins and later entries
			// of that type are ignored.
			for (int i = 0; i < entryVector.size(); i++)
			{
				entry = (ILTEntry)(entryVector.elementAt(i));
				if (entry.getRegionType() == regionType[j])
				{
					bFound = true;
					iLength = entry.getRegionSize();
					iOffset = entry.getRegionOffset();
					break;
				}
			}
			
			// A missing region returns null before any copy or validation.
			if (bFound == false)
			{
	    		return null;
			}

			// Copies to index 0 of the buffer; System.arraycopy throws IndexOutOfBoundsException
			// if the region size exceeds 0x200000 or offset plus size runs past the end of m_Data.
			System.arraycopy(m_Data, iOffset, FWImage, 0, iLength);

		}

		if (FWImage != null)
		{
			// The validator gets the whole padded 2MB buffer; a nonzero result discards the image,
			// so the caller sees null just as for a missing region.
			P3PFW validator = new P3PFW(m_Adapter, FWImage);

	    	if (validator.validate() != 0)
	    	{
				GWT.log("Unable to validate FW image");
	    		FWImage = null;
	    	}
	    }
	    
    	return FWImage;
	}

	// Same image, for the adapter the caller names.
	public byte[] buildFWImage(Adapter adapter)
	{
		// Delegates to buildFWImage(), so region choice and validation go by m_Adapter, not by the
		// adapter passed in.
		return buildFWImage();
	}

	// Pull out the mini-dump template (region 0x76) and the reset sequence (region 0x77).
	public byte[] buildMiniDumpTemplateImage()
	{
		return buildRegionImage(0x76);
	}

	public byte[] buildResetSequenceImage()
	{
		return buildRegionImage(0x77);
	}

	// Pull out CRBInit image.
    public byte[] buildCRBInitImage()
    {
		// Same lookup, copy and validate sequence as buildFWImage, but with a 16K buffer and
		// region 0x70 for every adapter.
		int iSize = 0x4000;		// In the case of p3P, CRB Init is 16K.
		int iOffset = 0;
		int iLength = 0;
		boolean bFound = false;
		byte[] CRBImage = null;
		int regionType[] = {0x70};
		ILTEntry entry = null;

    	CRBImage = new byte[ iSize ];

		for(int j = 0; j < regionType.length; j++)
		{
			bFound = false;
			iOffset = 0;
			iLength = 0;
			entry = null;

			for (int i = 0; i < entryVector.size(); i++)
			{
				entry = (ILTEntry)(entryVector.elementAt(i));

				if (entry.getRegionType() == regionType[j])
				{
					bFound = true;
					iLength = entry.getRegionSize();
					iOffset = entry.getRegionOffset();
					break;
				}
			}
			
			if (bFound == false)
			{
	    		return null;
			}

			if (regionType[j] == 0x70)
				System.arraycopy(m_Data, iOffset, CRBImage, 0, iLength);

		}

		if (CRBImage != null)
		{
			// A nonzero result from P3PCRBInit nulls the image, which the caller can't tell apart
			// from a missing 0x70 region.
			P3PCRBInit validator = new P3PCRBInit(m_Adapter, CRBImage);

	    	if (validator.validate() != 0)
	    	{
				GWT.log("Unable to validate CRBInit image");
	    		CRBImage = null;
	    	}
	    }
	    
    	return CRBImage;
	}

	// Pull out PegTune image.
    public byte[] buildPEGTuneImage()
    {
		// Region 0x73 goes into a 128K buffer, and P3PPEGTune must return 0 for the image to be
		// kept.
		int iSize = 0x20000;		// In the case of p3P, PegTune is 128K.
		int iOffset = 0;
		int iLength = 0;
		boolean bFound = false;
		byte[] PegTuneImage = null;
		int regionType[] = {0x73};
		ILTEntry entry = null;

    	PegTuneImage = new byte[ iSize ];

		for(int j = 0; j < regionType.length; j++)
		{

			bFound = false;
			iOffset = 0;
			iLength = 0;
			entry = null;

			for (int i = 0; i < entryVector.size(); i++)
			{
				entry = (ILTEntry)(entryVector.elementAt(i));

				if (entry.getRegionType() == regionType[j])
				{
					bFound = true;
					iLength = entry.getRegionSize();
					iOffset = entry.getRegionOffset();
					break;
				}
			}
			
			if (bFound == false)
			{
	    		return null;
			}

			if (regionType[j] == 0x73)
				System.arraycopy(m_Data, iOffset, PegTuneImage, 0, iLength);

		}

		if (PegTuneImage != null)
		{
			P3PPEGTune validator = new P3PPEGTune(m_Adapter, PegTuneImage);

	    	if (validator.validate() != 0)
	    	{
				GWT.log("Unable to validate PegTune image");
	    		PegTuneImage = null;
	    	}
	    }
	    
    	return PegTuneImage;
	}

	// Pull out BootLoader image.
    public byte[] buildBootLoaderImage()
    {
		// Region 0x72 goes into a 128K buffer, and P3PBootLoader must return 0 for the image to be
		// kept.
		int iSize = 0x20000;		// In the case of p3P, Boot Loader is 128K.
		int iOffset = 0;
		int iLength = 0;
		boolean bFound = false;
		byte[] BootLoaderImage = null;
		int regionType[] = {0x72};
		ILTEntry entry = null;

    	BootLoaderImage = new byte[ iSize ];

		for(int j = 0; j < regionType.length; j++)
		{

			bFound = false;
			iOffset = 0;
			iLength = 0;
			entry = null;

			for (int i = 0; i < entryVector.size(); i++)
			{
				entry = (ILTEntry)(entryVector.elementAt(i));

				if (entry.getRegionType() == regionType[j])
				{
					bFound = true;
					iLength = entry.getRegionSize();
					iOffset = entry.getRegionOffset();
					break;
				}
			}
			
			if (bFound == false)
			{
	    		return null;
			}

			if (regionType[j] == 0x72)
				System.arraycopy(m_Data, iOffset, BootLoaderImage, 0, iLength);

		}

		if (BootLoaderImage != null)
		{
			P3PBootLoader validator = new P3PBootLoader(m_Adapter, BootLoaderImage);

	    	if (validator.validate() != 0)
	    	{
				GWT.log("Unable to validate BootLoader image");
	    		BootLoaderImage = null;
	    	}
	    }
	    
    	return BootLoaderImage;
	}

	// Pull out Multiboot BootCode0 image.
    public byte[] buildBootCode0Image()
    {
		// No validator runs here, so the 64K buffer holding region 0x78 is returned as copied.
		int iSize = 0x10000;		// In the case of p3p, BootCode0 is 64K.
		int iOffset = 0;
		int iLength = 0;
		boolean bFound = false;
		byte[] BootCode0Image = null;
		int regionType[] = {0x78};
		ILTEntry entry = null;

    	BootCode0Image = new byte[ iSize ];

		for(int j = 0; j < regionType.length; j++)
		{

			bFound = false;
			iOffset = 0;
			iLength = 0;
			entry = null;

			for (int i = 0; i < entryVector.size(); i++)
			{
				entry = (ILTEntry)(entryVector.elementAt(i));

				if (entry.getRegionType() == regionType[j])
				{
					bFound = true;
					iLength = entry.getRegionSize();
					iOffset = entry.getRegionOffset();
					break;
				}
			}
			
			if (bFound == false)
			{
	    		return null;
			}

			if (regionType[j] == 0x78)
				System.arraycopy(m_Data, iOffset, BootCode0Image, 0, iLength);

		}
	    
    	return BootCode0Image;
	}

	// Pull out FC BootCode image.
    public byte[] buildFCBootCodeImage()
    {
		// Region 0x7 is copied into a 256K buffer and returned without validation.
		int iSize = 0x40000;		// In the case of p3P, FC BootCode is 256 K.
		int iOffset = 0;
		int iLength = 0;
		boolean bFound = false;
		byte[] FCBootCodeImage = null;
		int regionType[] = {0x7};
		ILTEntry entry = null;

    	FCBootCodeImage = new byte[ iSize ];

		for(int j = 0; j < regionType.length; j++)
		{

			bFound = false;
			iOffset = 0;
			iLength = 0;
			entry = null;

			for (int i = 0; i < entryVector.size(); i++)
			{
				entry = (ILTEntry)(entryVector.elementAt(i));

				if (entry.getRegionType() == regionType[j])
				{
					bFound = true;
					iLength = entry.getRegionSize();
					iOffset = entry.getRegionOffset();
					break;
				}
			}
			
			if (bFound == false)
			{
	    		return null;
			}

			if (regionType[j] == 0x7)
				System.arraycopy(m_Data, iOffset, FCBootCodeImage, 0, iLength);

		}
	    
    	return FCBootCodeImage;
	}

	// Pull out iSCSI BootCode image.
    public byte[] buildiSCSIBootCodeImage()
    {
		// Region 0x4F is copied into a 256K buffer and returned without validation.
		int iSize = 0x40000;		// In the case of p3P, iSCSI BootCode is 256 K.
		int iOffset = 0;
		int iLength = 0;
		boolean bFound = false;
		byte[] iSCSIBootCodeImage = null;
		int regionType[] = {0x4F};
		ILTEntry entry = null;

    	iSCSIBootCodeImage = new byte[ iSize ];

		for(int j = 0; j < regionType.length; j++)
		{

			bFound = false;
			iOffset = 0;
			iLength = 0;
			entry = null;

			for (int i = 0; i < entryVector.size(); i++)
			{
				entry = (ILTEntry)(entryVector.elementAt(i));

				if (entry.getRegionType() == regionType[j])
				{
					bFound = true;
					iLength = entry.getRegionSize();
					iOffset = entry.getRegionOffset();
					break;
				}
			}
			
			if (bFound == false)
			{
	    		return null;
			}

			if (regionType[j] == 0x4F)
				System.arraycopy(m_Data, iOffset, iSCSIBootCodeImage, 0, iLength);

		}
	    
    	return iSCSIBootCodeImage;
	}

	// Pull out NIC BootCode image.
    public byte[] buildNicBootCodeImage()
    {
		// Region 0x2E is copied into a 256K buffer and returned without validation.
		int iSize = 0x40000;		// In the case of p3P, NIC BootCode is 256K.
		int iOffset = 0;
		int iLength = 0;
		boolean bFound = false;
		byte[] NicBootCodeImage = null;
		int regionType[] = {0x2E};
		ILTEntry entry = null;

    	NicBootCodeImage = new byte[ iSize ];

		for(int j = 0; j < regionType.length; j++)
		{

			bFound = false;
			iOffset = 0;
			iLength = 0;
			entry = null;

			for (int i = 0; i < entryVector.size(); i++)
			{
				entry = (ILTEntry)(entryVector.elementAt(i));

				if (entry.getRegionType() == regionType[j])
				{
					bFound = true;
					iLength = entry.getRegionSize();
					iOffset = entry.getRegionOffset();
					break;
				}
			}
			
			if (bFound == false)
			{
	    		return null;
			}

			if (regionType[j] == 0x2E)
				System.arraycopy(m_Data, iOffset, NicBootCodeImage, 0, iLength);

		}
	    
    	return NicBootCodeImage;
	}

    /**
     * Passes only when the firmware region's card type leads to a control-table entry whose device
     * ID and subsystem IDs fit this adapter; each missing step returns false.
     */
    public boolean validateFCAdapter(Adapter adapter)
    {
    	/* variables storing info about the adapter */
		int adapterSSVID = adapter.getSubSystemVendorID();
		int adapterSSDID = adapter.getSubSystemDeviceID();

		/* device IDs taken from the adapter's ISP string, compared against the control tables. */
		String ISPString = null;
		int iDid = 0x0, iETHDid = 0;

		int iSwapCardType = 0;
		boolean bFoundDid = false, bFoundMatch = true;

		/* loop indices */
		int iLoop = 0;
		int iSubLoop = 0;

		ILTCTEntry ctEntry = null;
		ILTCTEntryHeader ctEntryHeader = null;

		int regions[] = {0x74};
		boolean bFound = false;
		ILTEntry entry = null;
		boolean bFoundCTHeader = false;

		// Same chip-version rule as buildFWImage, so validation checks the region that
		// buildFWImage would extract.
		if (m_Adapter instanceof FibreAdapter && ((FibreAdapter)m_Adapter).getChipVersion() > 0x54)
			regions[0] = 0x97;	// new FW Code

		// Looked up by the adapter's subsystem device and vendor IDs; with no record, no device ID
		// is set and the method returns false.
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
			adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID() );

		if (adapterSubSystemID != null)
		{
			ISPString = adapterSubSystemID.getISP();

			// Everything from "8021" to the end of the ISP string is parsed as hex, e.g. "ISP8021"
			// gives 0x8021; any non-hex character after it makes parseInt throw
			// NumberFormatException.
			if (ISPString.indexOf("8021") != -1)
			{
				int iStartIndex = ISPString.indexOf("8021");
				String DIDString = ISPString.substring(iStartIndex, ISPString.length());

				iDid = Integer.parseInt(DIDString, 16);
				bFoundDid = true;
			}

			// "8020" is tried only when "8021" is absent, so at most one of iDid and iETHDid is
			// set and the other stays 0.
			if (!bFoundDid)
			{
				ISPString = adapterSubSystemID.getISP();

				if (ISPString.indexOf("8020") != -1)
				{
					int iStartIndex = ISPString.indexOf("8020");
					String DIDString = ISPString.substring(iStartIndex, ISPString.length());

					iETHDid = Integer.parseInt(DIDString, 16);
					bFoundDid = true;
				}

			}
		}

		/* only look if the DID was found */
		if (bFoundDid)
		{
			for(iLoop = 0; iLoop < regions.length; iLoop++)
			{
				bFound = false;

				for (iSubLoop = 0; iSubLoop < entryVector.size(); iSubLoop++)
				{
					entry = (ILTEntry)(entryVector.elementAt(iSubLoop));

					// Only the first matching entry's swap-and-card-type is used, as in the build
					// methods.
					if (entry.getRegionType() ==  regions[iLoop])
					{
						bFound = true;
						iSwapCardType = entry.getSwapAndCardType();
						break;
					}
				}

				if (bFound == false)
				{
					GWT.log("could not find the specified region to check!");
					return false;
				}

				/* found the proper region to check, now go to cardtype header */
				bFoundCTHeader = false;
				ctEntryHeader = null;

				for (iSubLoop = 0; iSubLoop < ctEntryHeaderVector.size(); iSubLoop++)
				{
					ctEntryHeader = (ILTCTEntryHeader)(ctEntryHeaderVector.elementAt(iSubLoop));

					// Exact equality is required here, unlike the bitmask test in
					// validateEthernetAdapter.
					if (iSwapCardType == ctEntryHeader.getListForCardType())
					{
						bFoundCTHeader = true;
						break;
					}
				}

				if (bFoundCTHeader == false)
				{
					GWT.log("could not find the specified card type header to check!");
					return false;
				}

				ctEntry = null;
				bFoundMatch = true;
				/* now go thru the control table entry's for that card type */
				Vector ctEntryVector = (Vector)ctEntryHashMap.get(ctEntryHeader);

				// An empty entry list skips the loop, leaving bFoundMatch true from above, so the
				// region passes.
				for (iSubLoop = 0; iSubLoop < ctEntryVector.size(); iSubLoop++)
				{
					bFoundMatch = true;
					ctEntry = (ILTCTEntry)(ctEntryVector.elementAt(iSubLoop));

					// The device ID must equal either parsed ID, and each subsystem ID must equal
					// the adapter's unless the entry holds 0xFFFF, which matches any value.
					if(iDid != ctEntry.getDeviceID() && iETHDid != ctEntry.getDeviceID())
						bFoundMatch = false;
					if(adapterSSVID != ctEntry.getSubSystemVendorID() && ctEntry.getSubSystemVendorID() != 0xFFFF)
						bFoundMatch = false;
					if(adapterSSDID != ctEntry.getSubSystemDeviceID() && ctEntry.getSubSystemDeviceID() != 0xFFFF)
						bFoundMatch = false;

					if (bFoundMatch)
						break;

				}

				// The first region without a matching entry fails the whole check.
				if (bFoundMatch == false)
					return false;
			}
		}
		else
		{
			return false;		// no device ID found for the adapter
		}

		return true;   // if it makes it this far, it must have passed validation
    }

    /* check the ethernet section of the ILT */
    public boolean validateEthernetAdapter(Adapter adapter) 
    {
		// Checks the boot loader, firmware and PegTune regions in turn, and every one must have at
		// least one control-table entry matching this adapter.
		int adapterSSVID = adapter.getSubSystemVendorID();
		int adapterSSDID = adapter.getSubSystemDeviceID();

		/* device IDs taken from the adapter's ISP string, compared against the control tables. */
		String ISPString = null;
		int iFCDid = 0x0, iETHDid = 0;

		boolean bFoundDid = false, bFoundMatch = true;

		/* loop indices */
		int iLoop = 0;
		int iSubLoop = 0;

		ILTCTEntry ctEntry = null;
		ILTCTEntryHeader ctEntryHeader = null;

		int regions[] = null;

		boolean bFound = false;
		ILTEntry entry = null;

		int[] iSwapCardTypeArray = new int[32];
		int iSwapCardTypeIndex = 0;

		Vector cardtypeHeaderVector = null;
		Vector cardtypeVector = null;


		boolean bFoundCTHeader = false;

		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
			adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID() );

		if (adapterSubSystemID != null)
		{
			// 0x72, 0x74 and 0x73 are the regions that the boot loader, firmware and PegTune
			// builders read; the firmware slot follows the same chip-version rule.
			regions = new int[3];
			regions[0] = 0x72;
			regions[1] = 0x74;
			regions[2] = 0x73;

			if (m_Adapter instanceof FibreAdapter && ((FibreAdapter)m_Adapter).getChipVersion() > 0x54)
				regions[1] = 0x97;	// new FW Code
				
			ISPString = adapterSubSystemID.getISP();

			// indexOf finds the first "8021", and the tail from there is parsed as hex into
			// iFCDid.
			if (ISPString.indexOf("8021") != -1)
			{
				int iStartIndex = ISPString.indexOf("8021");
				String DIDString = ISPString.substring(iStartIndex, ISPString.length());
				iFCDid = Integer.parseInt(DIDString, 16);
				bFoundDid = true;
			}

			// Unlike validateFCAdapter, "8020" is also searched when "8021" was found, so both IDs
			// can be set and either may match an entry.
			ISPString = adapterSubSystemID.getISP();

			if (ISPString.indexOf("8020") != -1)
			{
				int iStartIndex = ISPString.indexOf("8020");
				String DIDString = ISPString.substring(iStartIndex, ISPString.length());
				iETHDid = Integer.parseInt(DIDString, 16);
				bFoundDid = true;
			}
		}

		/* only look if the DID was found */
		if (bFoundDid)
		{
			for(iLoop = 0; iLoop < regions.length; iLoop++)
			{
				bFound = false;
				// The array is recreated for each region and gets the swap-and-card-type of every
				// matching entry; a 33rd match would throw ArrayIndexOutOfBoundsException.
				iSwapCardTypeArray = new int[32];
				iSwapCardTypeIndex = 0;

				for (iSubLoop = 0; iSubLoop < entryVector.size(); iSubLoop++)
				{
					entry = (ILTEntry)(entryVector.elementAt(iSubLoop));

					if (entry.getRegionType() ==  regions[iLoop])
					{
						bFound = true;
						iSwapCardTypeArray[iSwapCardTypeIndex] = entry.getSwapAndCardType();
						iSwapCardTypeIndex++;
					}
				}

				if (bFound == false)
				{
					GWT.log("could not find the specified region to check!  Region:  " + regions[iLoop] + ".");
					return false;
				}

				/* found the proper region to check, now go to cardtype header */
				bFoundCTHeader = false;
				ctEntryHeader = null;
				Integer swapCardTypeInteger = null;

				cardtypeHeaderVector = new Vector();
				cardtypeVector = new Vector();


				for (iSubLoop = 0; iSubLoop < ctEntryHeaderVector.size(); iSubLoop++)
				{
					ctEntryHeader = (ILTCTEntryHeader)(ctEntryHeaderVector.elementAt(iSubLoop));

					for (int i1 = 0; i1 < iSwapCardTypeIndex; i1++)
					{
						int iSwapCardType = iSwapCardTypeArray[i1];

						// A header matches on exact equality or on any shared bit in its low three
						// bits, e.g. card type 0x05 with header 0x03 gives 0x05 & 0x03 = 0x01 > 0,
						// so it matches.
						if (iSwapCardType == ctEntryHeader.getListForCardType() ||
							(iSwapCardType & (ctEntryHeader.getListForCardType() & 0x07)) > 0)
						{
							bFoundCTHeader = true;

							// The header and card type are appended as a pair, so one header can
							// appear once for each card type it matches.
							cardtypeHeaderVector.add(ctEntryHeader);
							cardtypeVector.add(new Integer(iSwapCardType));
						}
					}
				}

				if (bFoundCTHeader == false)
				{
					GWT.log("could not find the specified card type header to check!");
					return false;
				}

				ctEntry = null;
				bFoundMatch = true;

				/* now go thru the control table entry's for that card type */
				for (iSubLoop = 0; iSubLoop < cardtypeHeaderVector.size(); iSubLoop++)
				{
					// Headers are tried in the order collected, and the first one whose list holds
					// a match ends the search for this region.
					ctEntryHeader = (ILTCTEntryHeader)(cardtypeHeaderVector.elementAt(iSubLoop));
					swapCardTypeInteger = (Integer)(cardtypeVector.elementAt(iSubLoop));

					ctEntry = null;
					Vector ctEntryVector = (Vector)ctEntryHashMap.get(ctEntryHeader);

					// Same match rules as validateFCAdapter: the device ID must equal either
					// parsed ID, and 0xFFFF in an entry's subsystem ID matches any value.
					for (int i = 0; i < ctEntryVector.size(); i++)
					{
						bFoundMatch = true;
						ctEntry = (ILTCTEntry)(ctEntryVector.elementAt(i));

						if(iFCDid != ctEntry.getDeviceID() && iETHDid != ctEntry.getDeviceID())
							bFoundMatch = false;
						if(adapterSSVID != ctEntry.getSubSystemVendorID() && ctEntry.getSubSystemVendorID() != 0xFFFF)
							bFoundMatch = false;
						if(adapterSSDID != ctEntry.getSubSystemDeviceID() && ctEntry.getSubSystemDeviceID() != 0xFFFF)
							bFoundMatch = false;

						if (bFoundMatch)
							break;
					}

					// An empty list leaves bFoundMatch unchanged; if it is the first header
					// checked, the value is still true from above and the region passes.
					if (bFoundMatch)
						break;
				}

				// A region with no matching entry under any collected header makes the whole check
				// fail.
				if (bFoundMatch == false)
					return false;

			}
		}
		else
		{
			return false;		// no device ID found for the adapter
		}

		// Reached only after all three regions found a matching control-table entry.
		return true;   // if it makes it this far, it must have passed validation
	}

}

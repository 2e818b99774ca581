/*
 * Parses a flash image layout from a byte array into a header, a list of region entries, a tracker
 * block, and card-type lists, and keeps the source array as m_Data. The constructor then checks
 * the image in order: checksum, signature, total length, then FC and Ethernet compatibility with
 * the given Adapter. The first failed check sets the image invalid. The build methods copy
 * selected regions out of m_Data into fixed-size buffers. updateImage restamps the tracker, which
 * writes into m_Data itself, and then recomputes the header checksum. buildNICMPIImage depends on
 * the card type that validateEthernetAdapter records during construction.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.util.HashMap;
import java.util.Vector;

public class ILTImage
{
	ILTHeader			header      = null;
	/**
	 * Region entries in the order they appear in the data. Lookups by region type scan this list
	 * from the front.
	 */
	Vector				entryVector = new Vector();
	ILTTracker			tracker     = null;
	ILTCTHeader			ctHeader    = null;
	ILTCTEntryHeader	ctEntryHeader = null;
	/**
	 * Card-type entry headers in parse order. ctEntryHashMap maps each of these same header
	 * objects to a Vector of its ILTCTEntry records.
	 */
	Vector				ctEntryHeaderVector = new Vector();
	HashMap				ctEntryHashMap = new HashMap();

	boolean	m_bValid = true;
	/**
	 * Written only by validateEthernetAdapter when a region 64 entry matches. It stays 0 if that
	 * validation never runs or never matches region 64.
	 */
	int		iMPICardType = 0;
	/**
	 * The caller's array, kept by reference. The tracker also holds this array, so its timestamp
	 * writes change these bytes.
	 */
	byte[]	m_Data = null;
	protected AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

	protected Adapter m_Adapter = null;

	/**
	 * Reads the parts one after another, advancing iCurrentOffset by each part's getSize(). Every
	 * entry and header after the first depends on the sizes reported before it. Malformed counts
	 * or sizes can run the reads past the end of data.
	 */
	public ILTImage(Adapter adapter, byte[] data, int iDataOffset)
	{
		m_Adapter = adapter;
		m_Data = data;
		int iCurrentOffset = iDataOffset;
		header = new ILTHeader(data, iCurrentOffset);
		//we have to subtract one because the header knows the total number of entries...
		//However there is a slot for it in the data
		int iNoEntries = header.getNumberOfEntries();
		int iLength = header.getLength();
		iCurrentOffset += header.getSize();
		iNoEntries--;
		for (int i = 0; i < iNoEntries; i++)
		{
			ILTEntry entry = new ILTEntry(data, iCurrentOffset);
			entryVector.add(entry);
			iCurrentOffset += entry.getSize();
		}

		tracker = new ILTTracker(data, iCurrentOffset);
		iCurrentOffset += tracker.getSize();

		ILTCTHeader ctHeader = new ILTCTHeader(data, iCurrentOffset);
		iCurrentOffset += ctHeader.getSize();

		int iCTNoEntries = ctHeader.getNumberOfEntries();
		for (int i = 0; i < iCTNoEntries; i++)
		{
			ILTCTEntryHeader ctEntryHeader = new ILTCTEntryHeader(data, iCurrentOffset);
			iCurrentOffset += ctEntryHeader.getSize();

			int					iCTNoHeaderEntries = ctEntryHeader.getNumberOfEntries();
			Vector	ctEntryVector			   = new Vector();

			for (int j = 0; j < iCTNoHeaderEntries; j++)
			{
				ILTCTEntry ctEntry = new ILTCTEntry(data, iCurrentOffset);
				iCurrentOffset += ctEntry.getSize();

				ctEntryVector.add(ctEntry);
			}

			// Each entry list is stored under its header object and also appended to the ordered
			// vector. getITLCardTypeEntries needs one of those header objects as its key.
			ctEntryHashMap.put(ctEntryHeader, ctEntryVector);
			ctEntryHeaderVector.add(ctEntryHeader);
		}

		//validate the checksum
		if (!validateChecksum(data, iLength))
		{
			// The validity checks form an else-if chain, so a later check runs only if every
			// earlier one passed. In particular, validateEthernetAdapter, and so the setting of
			// iMPICardType, happens only after the FC check succeeds.
			m_bValid = false;
		}
		//validate the signature
		else if (!header.CompareSignature())
		{
			m_bValid = false;
		}
		//validate the entire image length
		else if (iCurrentOffset != iLength)
		{
			// iCurrentOffset started at iDataOffset, so this checks that the parsed structure ends
			// exactly at the header's stated length measured from index 0.
			m_bValid = false;
		}
		//validate that the FC image is valid for the adapter
		else if (!validateFCAdapter(m_Adapter))
		{
			m_bValid = false;
		}
		//validate that the ETH image is valid for the adapter
		else if (!validateEthernetAdapter(m_Adapter))
		{
			m_bValid = false;
		}
	}

	public ILTTracker getTracker()
	{
		return tracker;
	}

	public Vector getITLEntries()
   	{
		return entryVector;
	}

	public Vector getITLCardTypeEntryHeaders()
	{
		return ctEntryHeaderVector;
	}

	/**
	 * Returns null for a header that is not a key in the map.
	 */
	public Vector getITLCardTypeEntries(ILTCTEntryHeader ctHeader)
	{
		return (Vector)ctEntryHashMap.get(ctHeader);
	}

	public byte[] getImageVersion()
	{
		return header.getImageVersion();
	}

	public boolean isValid()
   	{

		return m_bValid;
	}
	/**
	 * Zeroing the checksum first keeps the old stored value out of the new sum. The tracker stamp
	 * is written into m_Data before the sum, so the new checksum covers the new timestamp.
	 */
	public boolean updateImage()
	{
		//zero out checksum
		header.updateChecksum(0);
		tracker.updateTimeStamp(m_Adapter);
		int iLength = header.getLength();

		header.updateChecksum( calculateChecksum(m_Data, iLength));
		// The result depends on the validation property that validateChecksum reads, so this can
		// return true even when the sum is not zero.
		return validateChecksum(m_Data, iLength);
	}
	/**
	 * Copies the first header.getLength() bytes of m_Data into a new array, which includes any
	 * tracker and checksum updates.
	 */
	public byte[] buildILTImage()
	{
		int iLength = header.getLength();
		byte[] data = new byte[iLength];
		for (int i =0; i<iLength; i++)
		{
			data[i] = m_Data[i];
		}
		return data;
	}        
	/**
	 * Builds a 1 MiB buffer. The first region 7 entry goes at offset 0 and the first region 1
	 * entry goes at offset 524288, which is the second half. Bytes that no region fills stay zero.
	 * A missing region or a region out of bounds makes the method return null.
	 */
	public byte[] buildFCImage()
	{	
		byte[] data   = new byte[1048576];
		byte[] fwdata = new byte[524288];
		int[] regions = new int[2];
		regions[0] = 7;
		regions[1] = 1;

		for (int i = 0; i < regions.length; i ++)
		{
			boolean bFound = false;
			int iOffset = 0;
			int iLength =0;
			ILTEntry entry = null;
			for (int j = 0; j < entryVector.size(); j++)
			{
				entry = (ILTEntry)entryVector.elementAt(j);
				if (entry.getRegionType() == regions[i])
				{
					bFound = true;
					iLength = entry.getRegionSize();
					iOffset = entry.getRegionOffset();
					break;
				}
			}

			//if not found, return null
			if (!bFound)
			{
				return null;
			} 

			//region 7 goes to the start, the other one to the second half
			if (regions[i] == 7)
			{
				if (!isRegionInBounds(iOffset, iLength, 0, data.length))
				{
					return null;
				}
				System.arraycopy(m_Data, iOffset, data, 0, iLength);
			}
			else
			{
				if (!isRegionInBounds(iOffset, iLength, 524288, data.length))
				{
					return null;
				}
				System.arraycopy(m_Data, iOffset, data, 524288, iLength);
			} 
		}
		return data;
	}        
	/**
	 * Copies the first region 46 entry into a new 512 KiB buffer. It returns null if the entry is
	 * missing or does not fit.
	 */
	public byte[] buildNICBootImage()
	{
		byte[] data = null;
		int[] regions = new int[1];
		regions[0] = 46;

		for (int i = 0; i < regions.length; i ++)
		{
			boolean bFound = false;
			int iOffset = 0;
			int iLength =0;
			ILTEntry entry = null;
			for (int j = 0; j < entryVector.size(); j++)
			{
				entry = (ILTEntry)entryVector.elementAt(j);
				if (entry.getRegionType() == regions[i])
				{
					bFound = true;
					iLength = entry.getRegionSize();
					iOffset = entry.getRegionOffset();
					break;
				}
			}

			//if not found, return null
			if (!bFound)
			{
				return null;
			} 
			if (regions[i] == 46)
			{
				data = new byte[524288];
				if (!isRegionInBounds(iOffset, iLength, 0, data.length))
				{
					return null;
				}
				System.arraycopy(m_Data, iOffset, data, 0, iLength);
			}
		}
		return data;
	}
	/**
	 * Unlike the other builders, this method does not stop at the first region 64 entry. It keeps
	 * scanning, so the last entry whose swap/card type equals iMPICardType supplies the offset and
	 * size.
	 */
	public byte[] buildNICMPIImage()
	{   
		Vector images = new Vector();
		byte[] data = null;
		int[] regions = new int[1];
		regions[0] = 64;

		for (int i = 0; i < regions.length; i ++)
		{
			boolean bFound = false;
			int iOffset = 0;
			int iLength =0;
			ILTEntry entry = null;
			for (int j = 0; j < entryVector.size(); j++)
			{
				entry = (ILTEntry)entryVector.elementAt(j);
				if (entry.getRegionType() == regions[i])
				{
					images.add(entry);
					//only take the entry that matches the card type found during validation
					if (iMPICardType == entry.getSwapAndCardType())
					{
					bFound = true;
					iLength = entry.getRegionSize();
					iOffset = entry.getRegionOffset();
					}
				}
			}

			//if not found, return null
			if (!bFound)
			{
				return null;
			} 
			if (regions[i] == 64)
			{
			   // The MPI image buffer is 64 KiB, so a selected region larger than 65536 bytes
			   // fails the bounds check and the method returns null.
			   data = new byte[65536];
			   if (!isRegionInBounds(iOffset, iLength, 0, data.length))
			   {
				   return null;
			   }
			   System.arraycopy(m_Data, iOffset, data, 0, iLength);
			}
		}
		return data;
	}
	/**
	 * Copies the first region 69 entry into a new 128 KiB buffer. It returns null if the entry is
	 * missing or does not fit.
	 */
	public byte[] buildNICEDCImage()
	{   

		byte[] data = null;
		int[] regions = new int[1];
		regions[0] = 69;

		for (int i = 0; i < regions.length; i ++)
		{
			boolean bFound = false;
			int iOffset = 0;
			int iLength =0;
			ILTEntry entry = null;
			for (int j = 0; j < entryVector.size(); j++)
			{
				entry = (ILTEntry)entryVector.elementAt(j);
				if (entry.getRegionType() == regions[i])
				{
					bFound = true;
					iLength = entry.getRegionSize();
					iOffset = entry.getRegionOffset();
					break;
				}
			}

			//if not found, return null
			if (!bFound)
			{
				return null;
			} 
			if (regions[i] == 69)
			{
			   data = new byte[131072];
			   if (!isRegionInBounds(iOffset, iLength, 0, data.length))
			   {
				   return null;
			   }
			   System.arraycopy(m_Data, iOffset, data, 0, iLength);
			}
		}
		return data;
	}
	/**
	 * Compares with subtraction instead of adding offset and length, so large values cannot
	 * overflow int. For example, offset 0x100 and length 0x200 against an array of 0x280 bytes
	 * give 0x100 <= 0x80, which is false.
	 */
	private boolean isRegionInBounds(int iOffset, int iLength, int iDestPos, int iDestLength)
	{
		return m_Data != null && iOffset >= 0 && iLength >= 0 && iDestPos >= 0 &&
			   iOffset <= m_Data.length - iLength &&
			   iDestPos <= iDestLength - iLength;
	}
	/**
	 * Gets the FC device ID from the adapter's subsystem record. For regions 7 and then 1, it
	 * takes the first entry's swap/card type and the first card-type header whose list type equals
	 * it exactly. That header's entries must contain one that matches the device ID, where vendor
	 * and device subsystem IDs either equal the adapter's or are the 0xFFFF wildcard. An empty
	 * entry list, or no subsystem record, gives false.
	 */
	public boolean validateFCAdapter(Adapter adapter)
	{
		int adapterSSVID	 = adapter.getSubSystemVendorID();
		int adapterSSDID	 = adapter.getSubSystemDeviceID();
		String ISPString = null;
		int iDid		 = 0;
		int iSwapCardType	 = 0;
		boolean bFoundDid = false;
		boolean bFoundMatch = true;

		int[] regions = new int[2];
		regions[0] = 7;
		regions[1] = 1;

		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(),
																							adapter.getSubSystemVendorID());		
		if (adapterSubSystemID != null)
		{
			ISPString = adapterSubSystemID.getISP();
			if(ISPString.indexOf("8001") != -1)
			{
				int iStartIndex = ISPString.indexOf("8001");
				String DIDString = ISPString.substring(iStartIndex, ISPString.length());
				// Parses everything from the first "8001" to the end of the ISP string as hex. For
				// example, an ISP ending in "8001" gives 0x8001. Any non-hex characters after it
				// make parseInt throw NumberFormatException.
				iDid = Integer.parseInt(DIDString, 16);
				bFoundDid = true;
			}
		}
		if (bFoundDid)
		{
			for (int i = 0; i < regions.length; i ++)
			{
				boolean bFound = false;
  				ILTEntry entry = null;
				for (int j = 0; j < entryVector.size(); j++)
				{
					entry = (ILTEntry)entryVector.elementAt(j);
					if (entry.getRegionType() == regions[i])
					{
						bFound = true;
						iSwapCardType = entry.getSwapAndCardType();
						break;
					}
				}

				//if not found, return false
				if (!bFound)
				{
					Trace.warn("could not find the specified region to check!");
					return false;
				} 
				ILTCTEntryHeader ctEntryHeader = null;
				boolean bFoundCTHeader = false;
				for (int j = 0; j < ctEntryHeaderVector.size(); j++)
				{
					ctEntryHeader = (ILTCTEntryHeader)ctEntryHeaderVector.elementAt(j);
					if (iSwapCardType == ctEntryHeader.getListForCardType())
					{
						bFoundCTHeader = true;
						break;
					}
				}
				//if not found, return false
				if (!bFoundCTHeader)
				{
					Trace.warn("could not find the specified card type header to check!");
					return false;
				} 
				ILTCTEntry ctEntry = null;
				bFoundMatch = false;
				Vector	   ctEntryVector = (Vector)ctEntryHashMap.get(ctEntryHeader);
				for (int j = 0; j < ctEntryVector.size(); j++)
				{
					bFoundMatch = true;
					ctEntry = (ILTCTEntry)ctEntryVector.elementAt(j);
					if (iDid != ctEntry.getDeviceID())
					{
						bFoundMatch = false;
					}
					// A 0xFFFF subsystem vendor or device ID in the table entry matches any
					// adapter value.
					if ((adapterSSVID != ctEntry.getSubSystemVendorID()) &&
						(ctEntry.getSubSystemVendorID() != 0xFFFF))
					{
						bFoundMatch = false;
					}
					if ((adapterSSDID != ctEntry.getSubSystemDeviceID()) &&
						(ctEntry.getSubSystemDeviceID() != 0xFFFF))
					{
						bFoundMatch = false;
					}
					if (bFoundMatch)
					{
						break;
					}
				}
				if (!bFoundMatch)
				{
					return false;
				}
			}
		}
		else
		{
			return false;
		}
		return true;
	}
	/**
	 * Like validateFCAdapter, but for regions 46 and 64, plus 69 when the subsystem record
	 * supports EDC updates. It collects every entry's swap/card type per region and accepts a
	 * table entry whose device ID equals either the FC ("8001") or the Ethernet ("8000") device
	 * ID. Finding either ID is enough to continue. On a region 64 match, it records the matched
	 * card type in iMPICardType.
	 */
	public boolean validateEthernetAdapter(Adapter adapter)
	{
		int adapterSSVID	 = adapter.getSubSystemVendorID();
		int adapterSSDID	 = adapter.getSubSystemDeviceID();
		String ISPString = null;
		int iFCDid		 = 0;
		int iETHDid		 = 0;
		boolean bFoundDid = false;
		boolean bFoundMatch = true;

		int[] regions = null;

		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(),
																							 adapter.getSubSystemVendorID());		
		if (adapterSubSystemID != null)
		{
			if (adapterSubSystemID.isEDCUpdateSupported())
			{
				regions = new int[3];
				regions[0] = 46;
				regions[1] = 64;
				regions[2] = 69;
			}
			else
			{
				regions = new int[2];
				regions[0] = 46;
				regions[1] = 64;
			}
			ISPString = adapterSubSystemID.getISP();
			if(ISPString.indexOf("8001") != -1)
			{
				int iStartIndex = ISPString.indexOf("8001");
				String DIDString = ISPString.substring(iStartIndex, ISPString.length());
				iFCDid = Integer.parseInt(DIDString, 16);
				bFoundDid = true;
			}
			ISPString = adapterSubSystemID.getISP();
			if(ISPString.indexOf("8000") != -1)
			{
				int iStartIndex = ISPString.indexOf("8000");
				String DIDString = ISPString.substring(iStartIndex, ISPString.length());
				iETHDid = Integer.parseInt(DIDString, 16);
				bFoundDid = true;
			}
		}
		if (bFoundDid)
		{
			for (int i = 0; i < regions.length; i ++)
			{
				// Holds up to 32 swap/card types per region. A region with more matching entries
				// fails validation rather than overflowing the array.
				int[] iSwapCardTypeArray = new int[32];
				int iSwapCardTypeIndex = 0;
				boolean bFound = false;
  				ILTEntry entry = null;
				for (int j = 0; j < entryVector.size(); j++)
				{
					entry = (ILTEntry)entryVector.elementAt(j);
					if (entry.getRegionType() == regions[i])
					{
						if (iSwapCardTypeIndex >= iSwapCardTypeArray.length)
						{
							Trace.warn("too many entries for region:  " + regions[i] + ".");
							return false;
						}
						bFound = true;
						iSwapCardTypeArray[iSwapCardTypeIndex] = entry.getSwapAndCardType();
						iSwapCardTypeIndex++;
					}
				}

				//if not found, return false (region 46 is optional)
				if (!bFound)
				{
					// A missing region 46 is accepted and skipped. A missing region 64 or 69
					// fails.
					if (regions[i] != 46)
					{
						Trace.warn("could not find the specified region to check!  Region:  " + regions[i] + ".");
						return false;
					}
				} 
				else
				{
					ILTCTEntryHeader ctEntryHeader = null;
					Integer          swapCardTypeInteger = null;
					boolean bFoundCTHeader = false;
					Vector cardtypeHeaderVector = new Vector();
					Vector cardtypeVector = new Vector();
					for (int j = 0; j < ctEntryHeaderVector.size(); j++)
					{
						ctEntryHeader = (ILTCTEntryHeader)ctEntryHeaderVector.elementAt(j);
						for (int n = 0; n < iSwapCardTypeIndex; n++)
						{
							int iSwapCardType = iSwapCardTypeArray[n];
							// A header is selected on an exact match or when the swap type shares
							// a bit with the header's low three bits. For example, swap type 0x05
							// and header type 0x03 give 0x05 & 0x03 = 0x01, which selects the
							// header. One header can be added once for each swap type it matches.
							if (iSwapCardType == ctEntryHeader.getListForCardType() ||
								(iSwapCardType & (ctEntryHeader.getListForCardType() & 0x07)) > 0)
							{

								bFoundCTHeader = true;
								cardtypeHeaderVector.add(ctEntryHeader);
								cardtypeVector.add(new Integer(iSwapCardType));
							}
						}
					}
					//if not found, return false
					if (!bFoundCTHeader)
					{
						Trace.warn("could not find the specified card type header to check!");
						return false;
					} 

					bFoundMatch = false;
					// cardtypeHeaderVector and cardtypeVector are parallel, so index k pairs a
					// header with the swap type that selected it. The first pair with a matching
					// entry ends the search.
					for (int k = 0; k < cardtypeHeaderVector.size(); k++)
					{
						ctEntryHeader = (ILTCTEntryHeader)cardtypeHeaderVector.elementAt(k);
						swapCardTypeInteger = (Integer)cardtypeVector.elementAt(k);
						ILTCTEntry ctEntry = null;
						Vector	   ctEntryVector = (Vector)ctEntryHashMap.get(ctEntryHeader);
						for (int j = 0; j < ctEntryVector.size(); j++)
						{
							bFoundMatch = true;
							ctEntry = (ILTCTEntry)ctEntryVector.elementAt(j);
							if ((iFCDid != ctEntry.getDeviceID()) &&
								(iETHDid != ctEntry.getDeviceID()))
							{
								bFoundMatch = false;
							}
							if ((adapterSSVID != ctEntry.getSubSystemVendorID()) &&
								(ctEntry.getSubSystemVendorID() != 0xFFFF))
							{
								bFoundMatch = false;
							}
							if ((adapterSSDID != ctEntry.getSubSystemDeviceID()) &&
								(ctEntry.getSubSystemDeviceID() != 0xFFFF))
							{
								bFoundMatch = false;
							}
							if (bFoundMatch)
							{
								if (regions[i] == 64)
								{
									iMPICardType = swapCardTypeInteger.intValue();    
								}
								break;
							}
						}
						if (bFoundMatch)
						{
							break;
						}
					}
					if (!bFoundMatch)
					{
						return false;
					}
				}
			}
		}
		else
		{
			return false;
		}
		return true;
	}

	/**
	 * Sums little-endian 16-bit words and returns the two's complement of the low 16 bits. For
	 * example, the single word bytes 0x01, 0x02 give 0x0201, and 0xFFFF - 0x0201 + 1 = 0xFDFF.
	 * Adding that stored value back makes the total 0x10000, whose low 16 bits are 0, and
	 * validateChecksum tests for exactly that.
	 */
	public int calculateChecksum(byte[] data, int byteBufLen)
	{
		int checksum = 0;
		int iValue = 0;
		int i = 0;
		int realchecksum = 0;
		for (i = 0; i < byteBufLen; i+=2)
		{
			// Reads data[i+1], so an odd byteBufLen reads one byte past the stated length.
			iValue = (((int)data[i]) & 0x00FF) | ((((int)data[i+1]) & 0x00FF) << 8);
			checksum += (iValue & 0xFFFF); 
		}
		realchecksum = (checksum & 0xFFFF);
		realchecksum = (0xFFFF - realchecksum) + 1;
		realchecksum = (realchecksum & 0xFFFF);
		Trace.warn("The calculated checksum is:  0x" + Long.toHexString(realchecksum) + ".");

		return realchecksum;
	}

	/**
	 * Sums the same 16-bit words as calculateChecksum, including the stored checksum. A correctly
	 * stamped image therefore sums to 0 in the low 16 bits.
	 */
	public boolean validateChecksum(byte[] data, int byteBufLen)
	{
		int checksum = 0;
		int iValue = 0;
		int i = 0;
		int realchecksum = 0;
		// The rounded-up even length must fit in data, because the word loop reads two bytes at a
		// time.
		if (byteBufLen < 0 || byteBufLen + (byteBufLen & 1) > data.length)
		{
			Trace.warn("The image length exceeds the available data.");
			return false;
		}
		for (i = 0; i < byteBufLen; i+=2)
		{
			iValue = (((int)data[i]) & 0x00FF) | ((((int)data[i+1]) & 0x00FF) << 8);
			if ((i + 2) < byteBufLen)
			{
				checksum += (iValue & 0xFFFF); 
			}
			else
			{
				checksum += (iValue & 0xFFFF); 
			}
		}
		realchecksum = (checksum & 0xFFFF);
		Trace.warn("The current checksum is:  0x" + Integer.toHexString(realchecksum) + ".");


		// The sum is enforced only when the property named by node_option_checksum_validation is
		// "true", ignoring case. Otherwise any sum passes and only the bounds check can fail.
		if (Utilities.getProperty(HBAConstants.getString("node_option_checksum_validation"), "false").equalsIgnoreCase("true"))
		{
			if (realchecksum == 0)
			{
					return true;
			}
			else
			{
					return false;
			}
		}
		return true;
	}
}

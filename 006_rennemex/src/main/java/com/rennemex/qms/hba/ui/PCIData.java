package com.rennemex.qms.hba.ui;

import com.rennemex.util.Trace;

/**
 * Manages and understands the layout and format of the PCI data structure
 * of an option ROM image.
 */
public class PCIData
{
	// Image Types
	public final static int CODE_X86PC=0;
	public final static int CODE_FCODE=1;
	public final static int CODE_HPPA=2;
	public final static int CODE_EFI=3;

	// Special Types
	public final static int CODE_PXE=0;

	/**
	 * The image length field counts 512-byte units, so a field of 0x0040 means 32768 bytes.
	 */
	public final static int SECTOR_SIZE=512;

	public final static String PCI_DATASTRUCT = "PCIR";

	/**
	 * Bit 7 of the indicator byte marks the final image of the set.
	 */
	public final static int INDICATOR_LAST_IMAGE = 0x80;

	// PCI Layout Structure to point the definitions of the PCI Data Structure
	public byte []signature=new byte[4]; 
	/**
	 * Fields are declared in image order, and populateData fills them in that order. Offsets:
	 * signature 0-3, vendor id 4-5, device id 6-7, data length 10-11, revision 12, class code
	 * 13-15, image length 16-17, code type 20, indicator 21. That is 32 bytes in all.
	 */
	public byte []vid=new byte[2];
	public byte []did=new byte[2];
	public byte []reserved0=new byte[2];
	public byte []pcidatalen=new byte[2];
	public byte pcidatarev; 
	public byte []classcode=new byte[3];
	/**
	 * This is a signed short, so a length field of 0x8000 or more makes GetImageLength negative.
	 */
	public short imagelength;
	public byte []revisionlevel=new byte[2];
	public byte []codetype=new byte[1];
	public byte []indicator=new byte[1];
	public byte []reserved1=new byte[2];
	public byte []pad=new byte[8];

	public byte[] rawData = null;
	public int rawOffset = 0;
	
	/**
	 * Populates the important Data in the PCI Data Structure
	 * @param data The entire array of raw data
	 * @param iDataOffset The starting offset into the Raw Data for the first byte of the PCI Data Structure
	 */
	public void populateData(byte[] data,int iDataOffset)
	{
		int i,iOffset=0;
		// The data array needs at least iDataOffset+32 bytes. With fewer, an
		// ArrayIndexOutOfBoundsException leaves the fields partly filled, though rawData and
		// rawOffset are already set.
		rawData = data;
		rawOffset = iDataOffset;
		for(i=0;i<signature.length;i++)
		{
			signature[i]=data[iDataOffset+iOffset++];
		}
		for(i=0;i<vid.length;i++)
		{
			vid[i]=data[iDataOffset+iOffset++];
		}
		for(i=0;i<did.length;i++)
		{
			did[i]=data[iDataOffset+iOffset++];
		}
		for(i=0;i<reserved0.length;i++)
		{
			reserved0[i]=data[iDataOffset+iOffset++];
		}
		for(i=0;i<pcidatalen.length;i++)
		{
			pcidatalen[i]=data[iDataOffset+iOffset++];
		}
		pcidatarev=data[iDataOffset+iOffset++];
		for(i=0;i<classcode.length;i++)
		{
			classcode[i]=data[iDataOffset+iOffset++];
		}

		byte[] cShort=new byte[2];
		for(i=0;i<cShort.length;i++)
		{
			cShort[i]=data[iDataOffset+iOffset++];
		}
		// Only the image length is decoded while parsing. The other two-byte fields stay raw and
		// are decoded on each query.
		imagelength = swapShort(cShort);

		for(i=0;i<revisionlevel.length;i++)
		{
			revisionlevel[i]=data[iDataOffset+iOffset++];
		}
		for(i=0;i<codetype.length;i++)
		{
			codetype[i]=data[iDataOffset+iOffset++];
		}
		for(i=0;i<indicator.length;i++)
		{
			indicator[i]=data[iDataOffset+iOffset++];
		}

		for(i=0;i<reserved1.length;i++)
		{
			reserved1[i]=data[iDataOffset+iOffset++];
		}
		for(i=0;i<pad.length;i++)
		{
			pad[i]=data[iDataOffset+iOffset++];
		}
	}
	
	public byte[] getRawData()
	{
		return rawData;
	}

	public int getRawOffset()
	{
		return rawOffset;
	}

	/**
	 * @return Length of the PCI Data Structure
	 */
	public int GetDataLength()
	{
		return swapShort(pcidatalen);
	}
	
	/**
	 * Checks the signature of the PCI DataStructure
	 * @return Indication of the PCI Data Signature - True Good
	 */
	public boolean CompareSignature()
	{
		// The four signature bytes must read exactly "PCIR", and case matters.
		String signatureString=new String(signature);
		return (signatureString.equals(PCI_DATASTRUCT));
	}

	/**
	 * @return Image Length value of the Image in bytes
	 */
	public int GetImageLength()
	{
		// The largest positive field, 0x7FFF, gives 16776704 bytes, which still fits in an int.
		return imagelength*SECTOR_SIZE;
	}

	/**
	 * Used for Validation checking
	 * Checks to see if the Vendor Id of the image is the vendor for the adapter we are 
	 * updating.
	 * @return True is Vendor Id matches, False otherwise
	 */
	public boolean IsVendorImage()
	{
		short nvid=swapShort(vid);
		// The two bytes are little-endian, so the image must hold 0x77 then 0x10 to match 0x1077.
		return nvid==0x1077;
	}
	/**
	 * Checks to see if the Driver Id of the image is  that of drivers used to read and write flash
	 * @return True not a driver image, False otherwise
	 */
	public boolean IsDriverImage()
	{
		short ndid=swapShort(did);
		// Despite the name, true means the device id is not 1, 2 or 3.
		return !(ndid==1 || ndid==2 || ndid==3);
	}
	/**
	 * Public function to query if PXE Firmware is Bios 
	 * @return true if bios is x86 compatible flash image
	 */
	public boolean IsBiosImage()
	{
		return (codetype[0]==CODE_X86PC);
	}
	/**
	 * Public function to query if PXE Firmware is Fcode
	 * @return true if image is fcode flash image
	 */
	public boolean IsFcodeImage()
	{
		return (codetype[0]==CODE_FCODE);
	}
	/**
	 * Public function to query if PXE Firmware is Pxe
	 * @return true if image is pxe flash image
	 */
	public boolean IsPXEImage()
	{
		// CODE_PXE equals CODE_X86PC, so this always returns the same answer as IsBiosImage.
		return (codetype[0]==CODE_PXE);
	}
	/**
	 * Public function to query if the image type is EFI
	 * @return true if image is efi flash image
	 */
	public boolean IsEfiImage()
	{
		return (codetype[0]==CODE_EFI);
	}
	/**
	 * Is the current image the last image to be programmed for the image set?
	 * @return True is last image to be programmed, False otherwise
	 */
	public boolean IsLastImage()
	{
		return ((indicator[0]&INDICATOR_LAST_IMAGE)!=0);
	}
	/**
	 * Short must be swapped from the MSB|LSB format inthe PCI Data Struct to LSB|MSB for byte manipulation
	 * @param data Short data to be swapped
	 * @return Swapped Value
	 */
	private short swapShort(byte[] data)
	{
		int value = 0;
		// The low byte comes first, so {0x34, 0x12} gives 0x1234. Masking each byte with 0xFF
		// stops sign extension for values of 0x80 and up.
		value = ((data[1]&0xFF)<<8)|(data[0]&0xFF);
		return (short)value;
	}
	/**
	 * Equate the PCI Data Structure Identity Word into a string
	 * @param did Image Identity
	 * @return String value representing the Image's Device Identity
	 */
	public String IdentityString(short did)
	{
		String identity[] =
		{
			"", 
			"(VPD data)", 
			"(2200 firmware)", 
			"(2300 firmware)", 
			""
		};
		// Masking makes the id unsigned, so a negative short picks the last entry instead of
		// throwing. Only ids 1 to 3 get a label.
		return((did&0xFFFF)<4?identity[did&0xFFFF]:identity[4]);
	}
	/**
	 * Equate the PCI Data Structure Code Type into a string
	 * @param code Code type
	 * @return String value representation of code type
	 */
	public String TypeString(byte code)
	{
		String type[]=
		{
			"(BIOS/PXE:  Intel X86 PC compatible)",
			"(FCode:  PCI Open firmware)",
			"(HP PA RISC)",
			"(EFI driver)",
			""
		};
		// A code byte of 0x80 or more is negative in Java and takes the last entry.
		return(code>=0&&code<4?type[code]:type[4]);
	}
	/**
	 * Print contents of PCI Data Structure to the trace log
	 * @param iImage Image
	 */
	public void PrintDataStructure(int iImage)
	{
		short nvid = swapShort(vid);
		short ndid = swapShort(did);
		String ImageStatus = null;

		if(IsLastImage())
			ImageStatus = "(Last)";
		else 
			ImageStatus = "(More)";

		Trace.warn("Image "+iImage+"  "+ImageStatus+"\n");
		Trace.warn("  Signature "+(char)signature[0]+(char)signature[1]+(char)signature[2]+(char)signature[3]+"\n");
		Trace.warn("  Vendor Id 0x"+Integer.toHexString(nvid & 0xFFFF)+"\n");
		Trace.warn("  Device Id 0x"+Integer.toHexString(ndid & 0xFFFF)+" "+IdentityString(ndid)+"\n");
		Trace.warn("  Revision  "+revisionlevel[1]+"."+revisionlevel[0]+"\n");
		Trace.warn("  Length    "+GetImageLength()+" bytes\n");
		// toHexString sign-extends the byte, so a code type of 0x80 prints as ffffff80.
		Trace.warn("  Code Type "+Integer.toHexString((int)codetype[0])+" "+TypeString(codetype[0])+"\n");
	}
}

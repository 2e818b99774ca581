/*
 * Holds one PCI data structure (the "PCIR" block of an option ROM image) as raw byte fields read
 * from a byte array. populateData must be called first: it copies 32 bytes in a fixed order from
 * the given offset and remembers the array and that offset, and the test and accessor methods then
 * read those fields. Two-byte values are stored little-endian and turned into numbers through
 * swapShort. printDataStructure reports the decoded fields as warnings through FlashValidator.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.rennemex.qms.hba.gwt.client.FlashValidator;
import com.rennemex.qms.hba.gwt.client.util.CallBackUtil;

public class PCIData {

    public static final int CODE_X86PC = 0;
    public static final int CODE_FCODE = 1;
    public static final int CODE_HPPA = 2;
    public static final int CODE_EFI = 3;

    public static final int CODE_PXE = 0;

    /**
     * This is the unit of imagelength, and getImageLength multiplies by it.
     */
    public static final int SECTOR_SIZE = 512;
    public static final String PCI_DATASTRUCT = "PCIR";
    /**
     * This is the bit in indicator[0] that marks the final image of the chain.
     */
    public static final int INDICATOR_LAST_IMAGE = 0x80;


	// Signature must be "PCIR"
	public byte[] signature = new byte[4];
    
	// Vendor ID of the PCI add-on
	public byte[] vid = new byte[2];
    
	// Device ID of the PCI add-on
    public byte[] did = new byte[2];
    
    public byte[] reserved0 = new byte[2];
    
    // Length of the PCI data structure
    public byte[] pcidatalen = new byte[2];
    
    // Revision of the PCI data structure
    public byte pcidatarev;
    
    // Class code of the device
    // base class, sub class, program interface
    public byte[] classcode = new byte[3];
    
    // Image length, in 512 byte units
    public short imagelength;
    
    // Version number of the image
    public byte[] revisionlevel = new byte[2];
    
    // Code type field, either 0, 1, 2 or 3
    // 0 is Intel PCX32 compatible code
    // 1 is FCode
    // 2 is HP parisc
    // 3 refers to EFI firmware
    public byte[] codetype = new byte[1];
    
    // if it's the only/last image, the indicator has a value of 0x80, otherwise 
    // it's 0
    public byte[] indicator = new byte[1];
    
    // Reserved 1
    public byte[] reserved1 = new byte[2];
    
    /**
     * This is the last field read by populateData. The fields from signature through pad add up to
     * 32 bytes, and all of them must lie inside data from iDataOffset on.
     */
    public byte[] pad = new byte[8];
    
   // Keep the rawdata pointer,
	public byte[] rawData = null;
	// Keep it's location
	public int rawOffset = 0;
    
    /**
     * Fields are read at fixed offsets from iDataOffset: vid at 4, did at 6, pcidatalen at 10,
     * pcidatarev at 12, classcode at 13, the image length at 16, the revision at 18, the code type
     * at 20 and the indicator at 21. The array is referenced, not copied.
     */
    public void populateData(byte[] data, int iDataOffset ) {
		int iOffset = 0;
		// Keep the rawdata pointer,
		rawData = data;
		// Keep it's location
		rawOffset = iDataOffset;
		
    	for(int i = 0; i < signature.length; i++){
            signature[i] = data[iDataOffset+iOffset];
    		iOffset++;    		
    	}
    	
    	for(int i = 0; i < vid.length; i++){
    		vid[i] = data[iDataOffset+iOffset];
    		iOffset++;
    	}
    	
    	for(int i = 0; i < did.length; i++){
    		did[i] = data[iDataOffset+iOffset];
    		iOffset++;    		
    	}
    	
    	for(int i = 0; i < reserved0.length; i++){
    		reserved0[i] = data[iDataOffset+iOffset];
    		iOffset++;    		
    	}
    	
    	for(int i = 0; i < pcidatalen.length; i++){
    		pcidatalen[i] = data[iDataOffset+iOffset];
    		iOffset++;    		
    	}
    	
   		pcidatarev = data[iDataOffset+iOffset];
		iOffset++;    		    	
    	
    	for(int i = 0; i < classcode.length; i++){
    		classcode[i] = data[iDataOffset+iOffset];
    		iOffset++;    		
    	}
    	
    	byte[] cShort = new byte[2];
    	for(int i = 0; i < cShort.length; i++){
    		cShort[i] = data[iDataOffset+iOffset];
    		iOffset++;    		
    	}
    	// Only the image length is decoded here; the other two-byte fields stay raw. Bytes 0x40
    	// 0x00 give 64 sectors.
    	imagelength = swapShort(cShort);
    	
    	for(int i = 0; i < revisionlevel.length; i++){
    		revisionlevel[i] = data[iDataOffset+iOffset];
    		iOffset++;    		
    	}
    	
    	for(int i = 0; i < codetype.length; i++){
    		codetype[i] = data[iDataOffset+iOffset];
    		iOffset++;    		
    	}
    	
    	for(int i = 0; i < indicator.length; i++){
    		indicator[i] = data[iDataOffset+iOffset];
    		iOffset++;    		
    	}
    	
    	for(int i = 0; i < reserved1.length; i++){
    		reserved1[i] = data[iDataOffset+iOffset];
    		iOffset++;    		
    	}
    	
    	for(int i = 0; i < pad.length; i++){
    		pad[i] = data[iDataOffset+iOffset];
    		iOffset++;    		
    	}
    }

	public byte[] getRawData(){
		return rawData;
	}
	
	public int getRawOffset(){
		return rawOffset;
	}

	public int getDataLength(){
		return swapShort(pcidatalen);
	}
	
    /**
     * Each char is cast to byte, which keeps only its low 8 bits, so each character yields one
     * byte.
     */
    public byte[] getBytes(String s){
    	byte[] ret = new byte[s.length()];
    	char[] chars = s.toCharArray();
    	for(int i = 0; i < chars.length;i++){
    		ret[i] = (byte) chars[i];
    	}
    	return ret;
    }

	
	/**
	 * Compares the four stored signature bytes with "PCIR" and stops at the first mismatch.
	 */
	public boolean compareSignature(){
    	boolean bMatch = true;
    	byte[] orisig = getBytes(PCI_DATASTRUCT);

    	for(int i = 0; i < signature.length; i++){
    		if(orisig[i] != signature[i]){
    			bMatch = false;
    			break;
    		}
    	}
    	return bMatch;
	}
	
    /**
     * For example, 4 sectors give 2048 bytes. An imagelength above 0x7FFF is negative as a short,
     * so the result is negative too.
     */
    public int getImageLength(){
    	return imagelength*SECTOR_SIZE;
    }
    
    public boolean isVendorImage(){
    	short nvid = swapShort(vid);
        // The vendor ID is read little-endian before it is compared with 0x1077.
        if( nvid == 0x1077 ){
            return true;
        }
        return false;
    }
    
    public boolean isDriverImage(){
    	short ndid = swapShort(did);
        // Any device ID other than 1, 2 or 3 counts as a driver image.
        if( ndid != 1 && ndid != 2 && ndid != 3){
            return true;
        }
        return false;
    }

    public boolean isBiosImage(){
        if( codetype[0] == CODE_X86PC ){
            return true;
        }
        return false;
    }
    
    public boolean isFcodeImage(){
        if( codetype[0] == CODE_FCODE ){
            return true;
        }
        return false;
    }
    
    public boolean isPXEImage(){
        if( codetype[0] == CODE_PXE || codetype[0] == CODE_HPPA ){
            return true;
        }
        return false;
    }
    public boolean isEfiImage(){
        if( codetype[0] == CODE_EFI ){
            return true;
        }
        return false;
    }
    
    public boolean isLastImage(){
        // Only bit 0x80 matters: 0x80 or 0x81 marks the last image, and 0x00 does not.
        if( (indicator[0] & INDICATOR_LAST_IMAGE) != 0 ){
        	return true;
        }
        return false;
    }
    /**
     * Little-endian: data[0] is the low byte, so {0x34, 0x12} becomes 0x1234. Values of 0x8000 and
     * up come back negative.
     */
    private short swapShort( byte[] data)
    {
    	int value = (data[1] & 0xff)<<8|(data[0] & 0xff);
        return (short)value;
    }

    /**
     * Device IDs 0 to 4 index the table directly; for example, 2 gives the 2200 firmware label.
     * Larger IDs, including those that are negative as a short, fall back to the final empty
     * string.
     */
    public String identityString( short did ){
        String[] identity = { "", "(VPD data)", "(2200 firmware)", "(2300 firmware)", "" };
        return( (did&0xffff)<identity.length ? identity[ did&0xffff ] : identity[ identity.length-1 ]);
    }
    
    public String typeString( byte code ){
        // Code types 0 to 3 pick their own label, and 4 or more get the empty string.
        String[] type = { "(BIOS/PXE:  Intel X86 PC compatible)", "(FCode:  PCI Open firmware)", "(HP PA RISC)", "(EFI driver)", "" };
        return( code<type.length ? type[code] : type[ type.length-1 ]);
    }
    
    public void printDataStructure(int iImage){
    	short nvid = swapShort(vid);
    	short ndid = swapShort(did);
    	
        String ImageStatus;

    	if( isLastImage() ){
    		ImageStatus = "(Last)";
        } else{
        	ImageStatus = "(More)";
        }
        FlashValidator.getService().warn("Image " + iImage + "  " + ImageStatus + "\n", CallBackUtil.callBackTrace);
        FlashValidator.getService().warn("  Signature " + (char)signature[0] + (char)signature[1] + (char)signature[2] + (char)signature[3] + "\n", CallBackUtil.callBackTrace);
        FlashValidator.getService().warn("  Vendor Id 0x" + Integer.toHexString(nvid & 0xFFFF) + "\n", CallBackUtil.callBackTrace);
        FlashValidator.getService().warn("  Device Id 0x" + Integer.toHexString(ndid & 0xFFFF) + " " + identityString(ndid) +"\n", CallBackUtil.callBackTrace);
        // The revision prints the high byte first, so stored bytes 0x05 0x02 print as 2.5.
        FlashValidator.getService().warn("  Revision  " + revisionlevel[1] + "." + revisionlevel[0] + "\n", CallBackUtil.callBackTrace);
        FlashValidator.getService().warn("  Length    " + getImageLength() + " bytes\n", CallBackUtil.callBackTrace);
        FlashValidator.getService().warn("  Code Type " + Integer.toHexString(codetype[0]) + " " + typeString(codetype[0])+"\n", CallBackUtil.callBackTrace);
    }
}

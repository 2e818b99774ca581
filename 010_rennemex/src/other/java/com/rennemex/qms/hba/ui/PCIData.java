package com.rennemex.qms.hba.ui;

import com.rennemex.util.Trace;

/**
 *  Simple class to contain PCI data structure
 *
 */
public class PCIData  
{
    // constant for image type
    public static final int CODE_X86PC = 0x00;
    public static final int CODE_FCODE = 0x01;
    public static final int CODE_HPPA = 0x02;
    public static final int CODE_EFI = 0x03;
    /**
     * Image lengths are stored in 512-byte sectors.
     */
    public static final int SECTOR_SIZE = 0x200;
    public static final String PCI_DATASTRUCT = "PCIR";
    /**
     * Only bit 7 of the indicator is tested; the other bits are ignored.
     */
    public static final int INDICATOR_LAST_IMAGE = 0x80;

	// PCI data structure
	// 00 signature    "PCIR"
	// 04 vid          vendor ID
	// 06 did          device ID
	// 08 reserved0
	// 0a pcidatalen      PCI data struct length
	// 0c pcidatarev      PCI data struct revision
	// 0d classcode    class code
	// 10 imagelength  image length in 512 byte sectors
    // 12 revisionlevel
	// 14 codetype
	// 15 indicator    0x00=more image, 0x80=last image
	// 16 reserved1
	// 18 pad
    
	public byte[]	signature = new byte[4];			
	public byte[]	vid = new byte[2];
	public byte[]	did = new byte[2];
	public byte[]	reserved0 = new byte[2];
	public byte[]	pcidatalen = new byte[2];
	public byte pcidatarev;
	public byte[]	classcode = new byte[3];
	public short imagelength;
	public byte[]	revisionlevel = new byte[2];
	public byte[]	codetype = new byte[1];
	public byte[]	indicator = new byte[1];
    
	public byte[]	reserved1 = new byte[2];
	public byte[]	pad = new byte[8];

    // raw data and raw data offset
    //
    public byte[] rawData = null;
    public int rawOffset = 0;

    /////////////////////////////////////
    // populate class data
    //
    // @param data raw data for structure
    // @param iDataOffset offset into data array
    //
    public void populateData( byte[] data, int iDataOffset )
    {
        int iOffset = 0;

        // remember raw data
        //
        this.rawData = data;
        this.rawOffset = iDataOffset;
    
        // read in structure
        //
        for( int i=0; i<signature.length; i++ )
        {
            this.signature[i] = data[iDataOffset+iOffset];
            iOffset++;
        }
		
        for(int i=0; i<vid.length; i++)
	    {			
		    this.vid[i] = data[iDataOffset+iOffset];
		    iOffset++;
	    }

        for(int i=0; i<did.length; i++)
	    {			
		    this.did[i] = data[iDataOffset+iOffset];
		    iOffset++;
	    }

	    for(int i=0; i<reserved0.length; i++)
	    {
		    this.reserved0[i] = data[iDataOffset+iOffset];
		    iOffset++;
	    }
		
	    for(int i=0; i<pcidatalen.length; i++)
	    {			
		    this.pcidatalen[i] = data[iDataOffset+iOffset];
		    iOffset++;
	    }
		
        this.pcidatarev = data[iDataOffset+iOffset];
	    iOffset++;
		
	    for(int i=0; i<classcode.length; i++)
	    {			
		    this.classcode[i] = data[iDataOffset+iOffset];
		    iOffset++;
	    }
		
        byte[] lengthBytes = new byte[2];
        for(int i=0; i<2; i++)
        {			
            lengthBytes[i] = data[iDataOffset+iOffset];
        
            iOffset++;
        }
	
        // The length is little-endian and signed. Values of 0x8000 or more become negative, and
        // GetImageLength then returns a negative number of bytes.
        this.imagelength = swapShort(lengthBytes);
		
	    for(int i=0; i<revisionlevel.length; i++)
	    {			
		    this.revisionlevel[i] = data[iDataOffset+iOffset];
		    iOffset++;
	    }
			
	    for(int i=0; i<codetype.length; i++)
	    {			
		    this.codetype[i] = data[iDataOffset+iOffset];
		    iOffset++;
	    }
			
	    for(int i=0; i<indicator.length; i++)
	    {			
		    this.indicator[i] = data[iDataOffset+iOffset];
		    iOffset++;
	    }
			
	    for(int i=0; i<reserved1.length; i++)
	    {
		    this.reserved1[i] = data[iDataOffset+iOffset];
		    iOffset++;
	    }
		
	    for(int i=0; i<pad.length; i++)
	    {			
		    this.pad[i] = data[iDataOffset+iOffset];
		    iOffset++;
	    }
    }

    /////////////////////////////////////
    // return raw data
    //
    // @return byte[] raw data, null if none
    //
    public byte[] getRawData()
    { return this.rawData; }
	
	    /////////////////////////////////////
    // return raw offset
    //
    // @return integer raw offset
    //
    public int getRawOffset()
    { return this.rawOffset; }
    
    /////////////////////////////////////
    // return data length
    //
    // @return int data length
    //
    public int GetDataLength()
    { return( swapShort(this.pcidatalen) ); }

    /////////////////////////////////////
    // compare signature
    //
    // @return boolean true if found
    //
    public boolean CompareSignature()
    {
        String signatureString = new String(this.signature);
        // Needs an exact four-byte match; any other content fails.
        return( signatureString.equals(PCIData.PCI_DATASTRUCT) );
    }
    /////////////////////////////////////
    // return image length
    //
    // @return int length of image in bytes
    //
    public int GetImageLength()
    { return( imagelength * SECTOR_SIZE ); }
    
    /////////////////////////////////////
    // return true if vendor image
    //
    // @return boolean true if vendor ID is 0x1057
    //
    public boolean IsVendorImage()
    {
        short nvid = swapShort(vid);
	    return( nvid == 0x1057 );
    }
              
    /////////////////////////////////////
    // return true if driver image
    //
    // @return boolean true if driver image
    //
    public boolean IsDriverImage()
    {
        short ndid = swapShort(did);
        // Device IDs 1 to 3 are the ones IdentityString gives names for; every other ID counts as
        // a driver image.
        return( (ndid != 1) && (ndid != 2) && (ndid != 3) );
    }
    /////////////////////////////////////
    // return true if image is bios
    //
    // @return boolean true if bios image
    //
    public boolean IsBiosImage()
    {  return( codetype[0] == PCIData.CODE_X86PC ); }
    
    /////////////////////////////////////
    // return true if image is fcode
    //
    // @return boolean true if fcode
    //
    public boolean IsFcodeImage()
    { return( codetype[0] == PCIData.CODE_FCODE ); }

    //////////////////////////////////////
    // return true if the image is EFI
    //
    // @return boolean true if EFI IMAGE
    //
    public boolean IsEfiImage()
    { return( codetype[0] == PCIData.CODE_EFI ); }

    /////////////////////////////////////
    // return true if last image
    //
    // @return boolean true if last image
    //
    public boolean IsLastImage()
    { return( (indicator[0] & PCIData.INDICATOR_LAST_IMAGE) != 0 ); }

    /////////////////////////////////////
    // swap two bytes for PC intel style
    //
    private short swapShort( byte[] data )
    {
        short value = 0;
        // The low byte is masked to stop sign extension. The high byte's sign carries into the
        // result, for example {0x34, 0x12} gives 0x1234 and {0x00, 0x80} gives -32768.
        value = (short)((data[1] << 8) | (data[0] & 0xFF));

        return( value );
    }
    
    /////////////////////////////////////
    // determine string
    //
    // @param did data
    //
    public String IdentityString( short did )
    {
        final String[] id = { "", "(VPD data)", "(2200 firmware)", "(2300 firmware)", "" };
	    // ID 0, negative IDs and IDs past the table all give an empty string.
	    if( did >= 0 && did < id.length){ return( id[did] ); }
	    return( id[id.length-1] );
    }
    
    /////////////////////////////////////
    // determine type string
    //
    // @param data is the value loaded into the code type field.
    //
    public String TypeString(byte code )
    {
        final String[] type = { "(BIOS:  Intel X86 PC compatible)", "(FCode:  PCI Open firmware)", "(HP PA RISC)", "(EFI driver)", "" };
	    // The code is a signed byte, so values of 0x80 or more are negative and give the empty
	    // entry.
	    if( code >= 0 && code < type.length){ return( type[code] );  }
	    return( type[type.length-1] );
    }

    /////////////////////////////////////
    // print data structure to the trace log
    //
    // @param iImage image id
    //
    public void PrintDataStructure(int iImage)
    {
        short nvid = swapShort(vid);
        short ndid = swapShort(did);
        String ImageStatus = null;

        if(this.IsLastImage())
            {
                ImageStatus = "(Last)";
            }
        else
            {
                ImageStatus = "(More)";
            }
		
        Trace.warn("Image " + iImage + "  " + ImageStatus + "\n");
        Trace.warn("  Signature " + (char)signature[0] + (char)signature[1] + (char)signature[2] + (char)signature[3] + "\n");
        Trace.warn("  Vendor Id 0x" + Integer.toHexString(nvid & 0xFFFF) + "\n");
        Trace.warn("  Device Id 0x" + Integer.toHexString(ndid & 0xFFFF) + " " + IdentityString(ndid) + "\n");
        // Printed high byte first, each as a signed decimal.
        Trace.warn("  Revision  " + revisionlevel[1] + "." + revisionlevel[0] + "\n");
        Trace.warn("  Length    " + GetImageLength() + " bytes\n");
        Trace.warn("  Code Type " + Integer.toHexString(codetype[0]) + " " + TypeString(codetype[0]) + "\n");
    }

}

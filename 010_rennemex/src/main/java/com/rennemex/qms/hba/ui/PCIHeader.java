package com.rennemex.qms.hba.ui;

// structure to hold Expansion PCI data
public class PCIHeader {
    // Initial PCI Header (32 bytes):
    //  Offset  Min Alloc  Max Alloc      Value          Description
    //    0        2          2         0x55, 0xaa       magic number indicating this is a PCI Header
    //    2       22         22           0            application-specific
    //   24        2          2           0            offset in ROM to array of pointers to PCI data
    //                                                 structure
    //   26        6          6           0            reserved (pad to 32-byte boundary)
	
	public static final byte PCI_HEADER[] = {(byte)0x55, (byte)0xaa};
	/**
	 * Two magic bytes that CompareSignature checks against PCI_HEADER.
	 */
	public byte signature[] = new byte[2];
	public byte reserved[] = new byte[22];
	public short dataoffset;
	public byte pad[] = new byte[6];
    
	public byte[] rawData = null;
	public int rawOffset = 0;
    
    public PCIHeader() {
    }
    
    /**
     * Reads exactly 32 bytes starting at iDataOffset, so data must hold at least iDataOffset + 32
     * bytes or an ArrayIndexOutOfBoundsException is thrown. The caller's array is kept by
     * reference, not copied.
     */
    public void populateData(byte[] data, int iDataOffset) {
        int iOffset = 0;
        rawData = data;
        rawOffset = iDataOffset;
        
        for (int i = 0; i < 2; i++) {
            signature[i] = data[iDataOffset + iOffset++];
        }
        
        for (int i = 0; i < 22; i++) {
            reserved[i] = data[iDataOffset + iOffset++];
        }
        
        byte cShort[] = new byte[2];
        for (int i = 0; i < 2; i++) {
            cShort[i] = data[iDataOffset + iOffset++];
        }
        dataoffset = swapShort(cShort);
        
        for (int i = 0; i < 6; i++) {
            pad[i] = data[iDataOffset + iOffset++];
        }
    }
    
    public byte[] getRawData() {
        return rawData;
    }
    
    public int getRawOffset() {
        return rawOffset;
    }
    
    /**
     * True only when both signature bytes equal 0x55, 0xaa.
     */
    public boolean CompareSignature() {
        boolean bMatch = true;
        
        for (int i = 0; i < 2; i++) {
            if (signature[i] != PCI_HEADER[i]) {
                bMatch = false;
                break;
            }
        }
        return bMatch;
    }
    
    public int GetDataOffset() {
        return dataoffset & 0xFFFF;
    }
    
    // little-endian bytes to short
    private short swapShort(byte[] data) {
        short value = 0;
        // Low byte is masked so it does not sign-extend. For example, bytes 0x34, 0x12 give
        // 0x1234.
        value = (short)((data[1] << 8) | (data[0] & 0xFF));
        return value;
    }
}

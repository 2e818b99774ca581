/*
 * Holds a byte-plus-bit position; inc carries every eight bits into nByte, so 6 bits plus 3 bits
 * give one byte and one bit.
 */
package com.rennemex.qms.hba.ui;

//////////////////////////////
//
// Holder class for table offset information
//
class CNAMPIConfigTableOffset
{
    static final int BITS_PER_BYTE = 8; 
    
    int nByte = 0;
    int nBit = 0;
    
    
    void inc(int nByteInc, int nBitInc)
    {
        nByte = nByte + nByteInc;
        nByte += (nBit + nBitInc )/BITS_PER_BYTE;
        nBit = (nBit + nBitInc )%BITS_PER_BYTE;
    }
}

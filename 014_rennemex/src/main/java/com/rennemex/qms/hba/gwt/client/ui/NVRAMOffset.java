/*
 * Tracks a position as whole bytes plus bits, carrying bits into bytes so non-negative increments
 * keep nBit within 0..7.
 */
package com.rennemex.qms.hba.gwt.client.ui;

class NVRAMOffset {
    int nByte;
    int nBit;
    
    static final int BITS_PER_BYTE = 8;
    
    NVRAMOffset() {
        nByte = 0;
        nBit = 0;
    }
    
    void inc(int nByteInc, int nBitInc) {
        nByte += nByteInc;
        nByte += ((nBit + nBitInc) / BITS_PER_BYTE);
        nBit = (nBit + nBitInc) % BITS_PER_BYTE;
    }
}

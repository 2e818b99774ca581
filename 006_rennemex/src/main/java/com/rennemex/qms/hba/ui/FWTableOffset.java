package com.rennemex.qms.hba.ui;

/**
 * Tracks an offset as a (byte, bit) coordinate in a byte array.
 */
class FWTableOffset {
    int nByte;
    int nBit;
    final static int BITS_PER_BYTE = 8;

    FWTableOffset() {
        nByte = 0;
        nBit = 0;
    } //ctor

    /**
     * Carries whole bytes out of the bit count. For example, bit 6 plus 5 bits moves one byte on
     * and lands at bit 3.
     */
    void inc(int byte_inc, int bit_inc) {
        nByte += byte_inc;
        nByte += (nBit + bit_inc) / BITS_PER_BYTE;
        nBit = (nBit + bit_inc) % BITS_PER_BYTE;
    } //inc()

}

package com.rennemex.qms.hba.ui;

/**
 * A class for NVRAM data value offset for use with editing the contents for the serdes table in an HBA
 */
class SerdesTableOffset {
	int nByte = 0, nBit = 0;

	final static int BITS_PER_BYTE = 8;

	// Advance the offset by the given bytes and bits, carrying whole bytes out of the bit count
	void inc(int nByteInc, int nBitInc) {
		nByte += nByteInc;
		// Example: at bit 6, inc(1, 5) adds 2 bytes and leaves bit 3.
		nByte += ((nBit + nBitInc) / BITS_PER_BYTE);
		nBit = ((nBit + nBitInc) % BITS_PER_BYTE);
	}
}

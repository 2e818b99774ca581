/*
 * Wraps an option ROM image whose header is read from its last 0x20 bytes, and validates it by a
 * 32-bit word checksum and then a header signature check, returning 0 or the first failing check's
 * code.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.rennemex.qms.hba.gwt.client.Adapter;

public class HildaPEGTune extends OptionRom {

	P3PImageHeader header = null;

	public HildaPEGTune(Adapter czAdapter, byte[] byteBuff) {
		super( czAdapter, byteBuff );
		
		// image header sits in the last 0x20 bytes
		header = new P3PImageHeader(byteBuff, (byteBuff.length - 0x20));
	}

	public HildaPEGTune(String cardType, int SSVID, int SSDID, byte[] bytesBuff) {
		super(cardType, SSVID, SSDID, bytesBuff);
		
		// image header sits in the last 0x20 bytes
		header = new P3PImageHeader(bytesBuff, (bytesBuff.length - 0x20));
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	
	@Override
	public int validate() {
		int iChecked = 0;
		
		// The checksum runs first, so a signature mismatch is reported only for data whose
		// checksum passes.
		if ( !( validateChecksum4(m_Data, m_Data.length) ) )
		{
			iChecked = MISMATCH_CHECKSUM;
		}
		// Pegtune Signature
		else if (!header.comparePEGTuneSignature())
		{
			iChecked = MISMATCH_SIGNATURE;	
		}

		return iChecked;
   }

	public boolean validateChecksum4(byte[] buf, int byteBufLen)
	{
	  
	  int checksum = 0; 
	  
	  long mask = 0; 
	  
	  // sum of little-endian 32-bit words must be zero
	  for(int i=0; i<byteBufLen; i=i+4) {
		int iValue = (buf[i]&0xFF)     | 
		 	   	     (buf[i+1]&0xFF)<<8  | 
		 	   		 (buf[i+2]&0xFF)<<16 | 
		 	   		 (buf[i+3]&0xFF)<<24;
		// Int addition wraps modulo 2^32, so the words 0xFFFFFFFF and 0x00000001 sum to zero and
		// pass.
		checksum = checksum + iValue;
	  } 
	  
	  mask = checksum & 0xFFFFFFFF; 
	  if (mask!=0){
	    return false; 
	  } else {
	    return true; 
	  }
	}

	public static void main(String[] args) {
	}

}

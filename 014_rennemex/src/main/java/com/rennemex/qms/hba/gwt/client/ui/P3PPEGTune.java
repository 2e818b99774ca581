/*
 * Wraps an option ROM image that is judged by a 32-bit word checksum over the whole buffer and by
 * a signature in a P3PImageHeader read at offset 0x1ffe0 of the same data.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.rennemex.qms.hba.gwt.client.Adapter;

public class P3PPEGTune extends OptionRom {
	P3PImageHeader header = null;

	public P3PPEGTune(Adapter adapter, byte[] data) {
		super(adapter, data);
		header = new P3PImageHeader(data, 0x1ffe0);	
	}
	public P3PPEGTune(String hardwareType, int subsystemVendorId,
			int subsystemDeviceId, byte[] data) {
		super(hardwareType, subsystemVendorId, subsystemDeviceId, data);
		header = new P3PImageHeader(data, 0x1ffe0);	
	}

	    @Override
	    protected void finalize( ) throws Throwable
	    { 
	        super.finalize();
	    }
	 	@Override
		public int validate() {
			int iChecked = 0;
			
			// The checksum runs first, and the signature is checked only when it passes. The
			// method returns 0 when both pass.
			if(!validateChecksum4(m_Data, m_Data.length)){
				iChecked = MISMATCH_CHECKSUM;
			}else if(!header.comparePEGTuneSignature()){
				iChecked = MISMATCH_SIGNATURE;
			}
			return iChecked;
		}
	 	
		public boolean validateChecksum4(byte[] data, int byteBufLen) {
			int checksum = 0;
			int iValue;
			// Words are read little-endian and added with int wraparound, so the buffer passes
			// when its words sum to zero modulo 2^32. For example, 0x00000001 plus 0xFFFFFFFF
			// gives 0.
			for(int i = 0; i < byteBufLen; i+=4){
				iValue = (data[i] & 0x0ff) | (data[i+1]& 0x0ff) << 8 |
						 (data[i+2]& 0x0ff) << 16 | (data[i+3] & 0x0ff) << 24;
				checksum += iValue;
			}
			long realchecksum = 0xFFFFFFFF &checksum;
			
			if(realchecksum != 0){
				return false;
			}
			return true;
		}
		
		public static void main(String[] args) {
		}

}

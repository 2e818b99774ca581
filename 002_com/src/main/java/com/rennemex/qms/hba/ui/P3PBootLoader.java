package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.util.Trace;

/**
 * This is a representation of the ILT boot loader image.
 */
public class P3PBootLoader
extends FW {

    P3PImageHeader header = null;

	/**
	 * The constructor.
	 * @param adapter The adapter on which to operate.
	 * @param data The data for the image.
	 */
	public P3PBootLoader(Adapter adapter, byte[] data) {
		super( adapter, data );
        // The header is read from the last 32 bytes of the image, and validate() checks its boot
        // loader signature there.
        header = new P3PImageHeader( data, data.length-32 );
	}

	/**
	 * The constructor.
	 * @param hardwareType The type of hardware.
	 * @param subsystemDeviceId The device ID.
	 * @param subsystemVendorId The vendor ID.
	 * @param data The data for the image.
	 */
	public P3PBootLoader(String hardwareType, int subsystemVendorId,
                         int subsystemDeviceId, byte[] data) {
		super( hardwareType, subsystemVendorId, subsystemDeviceId, data );

        Trace.traceAt( Trace.LEVEL_MEM, "in P3PBootLoader()" );

        header = new P3PImageHeader( data, data.length-32 );

		try {
			jbInit();
		} catch ( Exception e ) {
			e.printStackTrace();
		}

        Trace.traceAt( Trace.LEVEL_MEM, "out P3PBootLoader()" );
	}

	private void jbInit() throws Exception{

	}

	/**
	 * Finalize and shutdown.
	 */
	protected void finalize()
    throws Throwable {

        Trace.traceAt( Trace.LEVEL_MEM, "in P3PBootLoader.finalize()" );

		super.finalize();

        Trace.traceAt( Trace.LEVEL_MEM, "out P3PBootLoader.finalize()" );
	}

	/**
	 * Validates the image.
	 * @return Whether or not the image is valid.
	 */
	public int validate(){

        int iChecked = 0;

		// Returns 0 when the image is valid, 100 when the subsystem IDs are not known, 102 for a
		// bad checksum and 103 for a wrong trailer signature. Each check runs only when the
		// earlier ones pass.
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_subsystemDeviceId,
																							 m_subsystemVendorId);
		if( adapterSubSystemID != null ){
            // Validate the image by summing little-endian 32 bit words.
            // Sum should be zero, unless we have a bad image.
            if ( m_Data.length % 4 != 0 || validateChecksum4( m_Data, m_Data.length ) == false ) {
                iChecked = 102;
            } else {

                // Now verify the 32-byte trailer.

                if ( header.Compare_BOOTLOADER_Signature() == false ) {
                    iChecked = 103;
                }
            }
		} else {
            iChecked = 100;
		}

		return iChecked;
	}

    /**
     * Validates the image by summing little-endian 32 bit words.  Sum
     * should be zero.
     *
     * @param data The data to validate.
     * @param byteBufLen The length of the data to validate.
     *
     * @return Whether or not the image checksum is valid.
     */
    public boolean validateChecksum4(
        byte[] data,
        int byteBufLen)
    {
        // byteBufLen must be a multiple of 4, or the last word reads past the end of the array.
        int iValue;
        int checksum = 0;
        long realchecksum = 0;

        for ( int i = 0; i < byteBufLen; i += 4 ) {
            // Masking each byte with 0xff stops negative bytes from sign-extending. For example,
            // bytes 78 56 34 12 form 0x12345678.
            iValue = ( data[ i ] & 0xff ) |
                     ( data[ ( i + 1 ) ] & 0xff ) << 8 |
                     ( data[ ( i + 2 ) ] & 0xff ) << 16 |
                     ( data[ ( i + 3 ) ] & 0xff ) << 24;
            // The int sum wraps modulo 2^32, so 0x00000001 plus 0xFFFFFFFF gives zero and passes.
            checksum += iValue;
        }

        realchecksum = checksum & 0x00000000ffffffffL;
        Trace.warn( "The current checksum is:  0x" +
                    Long.toHexString( realchecksum ) + "." );
        return ( realchecksum != 0 ) ? false : true;
    }

	static public void main(String[] args)
    {
        return;
    }
}

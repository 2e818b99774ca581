/*
 * Treats an option ROM image's last 32 bytes as a P3PImageHeader. validate returns 0 when the
 * image passes, 102 when the word-sum checksum fails, and 103 when the signature is not the
 * PEGTune pattern.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.util.Trace;

public class P3PPEGTune extends OptionRom
{
	P3PImageHeader header = null;

	public P3PPEGTune(Adapter adapter, byte[] data)
	{
		super( adapter, data );
		// The header starts 0x20 bytes before the end of data, so data shorter than 32 bytes gives
		// a negative offset and an exception.
		header = new P3PImageHeader( data, data.length - 0x20 );
	}
	
	public P3PPEGTune(String hardwareType, int subsystemVendorId, int subsystemID, byte[] data)
	{
		super( hardwareType, subsystemVendorId, subsystemID, data );
		Trace.traceAt( Trace.LEVEL_MEM, "in P3PPEGTune()" );

		header = new P3PImageHeader( data, data.length - 0x20 );

		try
		{
			jbInit();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

		Trace.traceAt( Trace.LEVEL_MEM, "out P3PPEGTune()" );
	}

	private void jbInit() throws Exception
	{
	}

	protected void finalize() throws Throwable
	{
		Trace.traceAt( Trace.LEVEL_MEM, "in P3PPEGTune.finalize()" );
		super.finalize();
		Trace.traceAt( Trace.LEVEL_MEM, "out P3PPEGTune.finalize()" );
	}

	public int validate()
	{
		int iChecked = 0;

		// Validate entire contents.
		if( !validateChecksum4( m_Data, m_Data.length ) )
		{
			// The checksum is tested first, so an image that fails both checks reports 102.
			iChecked = 102;		// invalid checksum
		}
		else if( !header.ComparePEGTuneSignature() )
		{
			iChecked = 103;		// invalid PegTune header
		}
	
		return iChecked;
	}

	// Validate checksum for p3p images.
	public boolean validateChecksum4( byte[] data, int byteBufLen )
	{
		int checksum = 0;
		int iValue = 0;
		long realchecksum = 0;

		// An empty buffer passes, because its sum is zero.
		if ( byteBufLen % 4 != 0 )
			return false;
		for ( int i = 0; i < byteBufLen; i += 4 )
		{
			iValue = ((( data[ i ] & 0xff ) ) | (( data[ i + 1 ] & 0xff) << 8) | (( data[ i + 2 ] & 0xff) << 16) | (( data[ i + 3 ] & 0xff) << 24) );
			// int addition wraps, so the sum is taken modulo 2^32; for example, 0xFFFFFFFF plus
			// 0x00000001 gives 0, which passes.
			checksum += iValue;
		}

		realchecksum = checksum & 0xFFFFFFFFL;

		Trace.warn("The current checksum is:  0x" + Long.toHexString(realchecksum) + ".");

		if ( realchecksum != 0 )
			return false;

		return true;
	}

	public static void main(String[] args)
	{
	}
}

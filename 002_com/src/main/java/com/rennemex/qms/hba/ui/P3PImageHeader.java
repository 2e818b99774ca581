/*
 * Parses a fixed 32-byte header, made of eight 4-byte fields, out of a caller's byte buffer
 * starting at a given offset, and keeps a reference to that buffer and offset. The constructor
 * allocates the field arrays first, then populateData fills them in declared order, so
 * populateData can later re-parse into the same arrays. Callers read the length as a little-endian
 * int, fetch the version bytes, or test the signature against one of four constant patterns.
 */
package com.rennemex.qms.hba.ui;

public class P3PImageHeader implements ImagePart
{
	/**
	 * Each signature constant is compared byte for byte against signature; the four patterns
	 * differ only in their first byte.
	 */
	static public final byte[] P3P_CRBINIT_HEADER = { 0x00, 0x00, 0x40, 0x40 };

	static public final byte[] P3P_PEGTUNE_HEADER = { 0x01, 0x00, 0x40, 0x40 };

	static public final byte[] P3P_BOOTLOADER_HEADER = { 0x02, 0x00, 0x40, 0x40 };

	static public final byte[] P3P_FW_HEADER = { 0x03, 0x00, 0x40, 0x40 };

	//Major Offset Description
	//00h	4	4	Module Signature
	public byte[] signature;
	//04h	4	8	Version Information
	public byte[] version;
	//08h	4	C	Module Attributes
	public byte[] attributes;
	//0Ch	4	10	Length
	public byte[] length;
	//10h	4	14	Reserved Field
	public byte[] reserved1;
	//14h	4	18	Reserved Field
	public byte[] reserved2;
	//18h	4	1C	Reserved Field
	public byte[] reserved3;
	//1Ch	4	20	Header Checksum
	public byte[] checksum;

	/**
	 * A reference to the caller's buffer, not a copy, so later changes to that buffer show through
	 * getRawData.
	 */
	public byte[] rawData;
	public int rawOffset;

	public P3PImageHeader(byte[] binData, int offset)
	{
		signature = new byte[ 4 ];
		version = new byte[ 4 ];
		attributes = new byte[ 4 ];
		length = new byte[ 4 ];
		reserved1 = new byte[ 4 ];
		reserved2 = new byte[ 4 ];
		reserved3 = new byte[ 4 ];
		checksum = new byte[ 4 ];

		rawData = null;
		rawOffset = 0;

		populateData( binData, offset );
	}

	/**
	 * The sum of the eight 4-byte fields is always 32, the same span populateData reads.
	 */
	public int getSize()
	{
		return ( signature.length +
				version.length +
				attributes.length +
				length.length +
				reserved1.length +
				reserved2.length +
				reserved3.length +
				checksum.length );
	}

	public int getLength()
	{
		// Builds the value little-endian, and masking with 0xff stops sign extension. For example,
		// bytes 00 10 00 00 give 0x1000, which is 4096. A top byte of 0x80 or above yields a
		// negative int.
		return ( length[ 0 ] & 0xff | ( length[ 1 ] & 0xff ) << 8 | ( length[ 2 ] & 0xff ) << 16 | ( length[ 3 ] & 0xff ) << 24 );
	}

	public byte[] getVersion()
	{
		return version;
	}

	public void populateData(byte[] binData, int offset)
	{
		// byteOffset runs from 0 to 32 across the eight loops, so the loop order must match the
		// field layout. If binData is shorter than offset+32, an ArrayIndexOutOfBoundsException is
		// thrown part way through, and the earlier fields are left already overwritten.
		int byteOffset = 0;
		rawData = binData;
		rawOffset = offset;

		for (int i=0; i<signature.length; i++)
		{
			signature[ i ] = binData[ offset + byteOffset++ ];
		}

		for (int i=0; i<version.length; i++)
		{
			version[ i ] = binData[ offset + byteOffset++ ];
		}

		for (int i=0; i<attributes.length; i++)
		{
			attributes[ i ] = binData[ offset + byteOffset++ ];
		}

		for (int i=0; i<length.length; i++)
		{
			length[ i ] = binData[ offset + byteOffset++ ];
		}

		for (int i=0; i<reserved1.length; i++)
		{
			reserved1[ i ] = binData[ offset + byteOffset++ ];
		}

		for (int i=0; i<reserved2.length; i++)
		{
			reserved2[ i ] = binData[ offset + byteOffset++ ];
		}

		for (int i=0; i<reserved3.length; i++)
		{
			reserved3[ i ] = binData[ offset + byteOffset++ ];
		}

		for (int i=0; i<checksum.length; i++)
		{
			checksum[ i ] = binData[ offset + byteOffset++ ];
		}
	}

	public byte[] getRawData()
	{
		return rawData;
	}

	public int getRawOffset()
	{
		return rawOffset;
	}

	public boolean CompareCRBInitSignature()
	{
		boolean bMatch = true;

		// The loop stops at the first differing byte, so the method returns true only if all four
		// bytes match.
		for (int i=0; i<4; i++)
		{
			if (signature[ i ] != P3P_CRBINIT_HEADER[ i ])
			{
				bMatch = false;
				break;
			}
		}

		return bMatch;
	}

	public boolean ComparePEGTuneSignature()
	{
		boolean bMatch = true;

		for (int i=0; i<4; i++)
		{
			if (signature[ i ] != P3P_PEGTUNE_HEADER[ i ])
			{
				bMatch = false;
				break;
			}
		}

		return bMatch;
	}
	
	public boolean Compare_BOOTLOADER_Signature()
	{
		boolean bMatch = true;

		for (int i=0; i<4; i++)
		{
			if (signature[ i ] != P3P_BOOTLOADER_HEADER[ i ])
			{
				bMatch = false;
				break;
			}
		}

		return bMatch;
	}
	
	public boolean Compare_FW_Signature()
	{
		boolean bMatch = true;

		for (int i=0; i<4; i++)
		{
			if (signature[ i ] != P3P_FW_HEADER[ i ])
			{
				bMatch = false;
				break;
			}
		}

		return bMatch;
	}
	
	private short swapShort( byte[] data )
	{
		short value = 0;
		value = (short)(data[1]<<8 | data[0]);

		return value;
	}
}

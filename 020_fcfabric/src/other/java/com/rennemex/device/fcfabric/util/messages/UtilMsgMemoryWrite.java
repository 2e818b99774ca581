package com.rennemex.device.fcfabric.util.messages;

/**
 * Writes a block of bytes starting at a given address. The payload is a 4-byte address at offset
 * 0, a 4-byte byte count at offset 4, and then the data from offset 8. The payload length is
 * always 496 (0x1F0) bytes.
 */
public class UtilMsgMemoryWrite extends UtilMessage
{

   int	address;
   byte[] data;

   static final int UM_MW_ADDRESS_OFFSET = 0;
   static final int UM_MW_DATA_COUNT_OFFSET = 4;
   static final int UM_MW_DATA_OFFSET = 8;

   protected static final int UM_MW_COMMAND = 0x04;
   protected static final int UM_MW_DATA_LENGTH = 0x1F0;	// 496 bytes


   public UtilMsgMemoryWrite( UtilDestination dest, UtilEventListener listener, 
   						int address, byte[] data )
   {
      super( dest, UM_MW_COMMAND, listener, UM_MW_DATA_LENGTH );

      this.data = data;
		this.address = address;
   }

   //
   // getIsSetCommand - returns true if this is a SET command, false
   //  if it is a get command
   //
   public boolean getIsSetCommand()
   {
      return( true );
   }

	public boolean setGetCommand()
	{
		return( false );
	}

	public boolean setSetCommand()
	{
		return( true );
	}



	public boolean pack()
	{

		if( !super.pack() )
			return( false );

		// Payload bytes are written only after the header pack succeeds.
		int offset = getSendPayloadDataOffset();

		// Store the starting address for the memory write
		encodeInt( address, dataBuffer, offset + UM_MW_ADDRESS_OFFSET );

		// Store the number of bytes of data to write
		encodeInt( data.length, dataBuffer, offset + UM_MW_DATA_COUNT_OFFSET );

		// Copy the data to the output buffer
		System.arraycopy( data, 0, dataBuffer, offset + UM_MW_DATA_OFFSET, data.length );

		// Encode the checksum
		encodeAndCalcCheckSum();

		return( true );
	}


   //
   // unpack
   //
   //  This method is called when this message is received
   //
	public boolean unpack()
	{
		if( !super.unpack() )
			return( false );

		return( true );
	}

}

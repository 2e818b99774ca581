package com.rennemex.device.fcfabric.util.messages;

/**
 * Gets or sets the read, write and trap community strings. Each one uses a fixed 64-byte field at
 * offset 0, 64 or 128, so the payload is 3 × 64 = 192 (0xC0) bytes.
 */
public class UtilMsgSnmpCommunities extends UtilMessage
{

   String      readCommunity;
   String		writeCommunity;
	String		trapCommunity;

   private static final int READ_COMMUNITY_OFFSET = 0;
	private static final int WRITE_COMMUNITY_OFFSET = 64;
	private static final int TRAP_COMMUNITY_OFFSET = 128;


   // A GET request carries no payload
   private static final int SC_GET_DATA_LENGTH = 0x00;

	// Size on response should be 192 bytes
   private static final int SC_RESP_DATA_LENGTH = 0xC0;

   // Size on entry should be 192 bytes
   private static final int SC_SET_DATA_LENGTH = 0xC0;


   // Command codes
	private static final int UM_SET_SNMP_COMMUNITIES = 0x88;
	private static final int UM_GET_SNMP_COMMUNITIES = 0x8C;


   //
   // Construct a SET message for non-routed messages
   //
   public UtilMsgSnmpCommunities()
   {
      // With no arguments this builds an unrouted SET that already carries the 192-byte payload
      // length.
      super( null, UM_SET_SNMP_COMMUNITIES, null, SC_SET_DATA_LENGTH );
   }

   //
   // Construct a routed GET message
   //
   public UtilMsgSnmpCommunities(
      UtilDestination dest, UtilEventListener listener )
   {
      // A routed GET starts with a zero-length payload.
      super( dest, UM_GET_SNMP_COMMUNITIES, listener, SC_GET_DATA_LENGTH );
   }


   //
   // setSetCommand - turns this message into a SET command
   //
   public boolean setSetCommand()
   {

      // The command code and the payload length change together. If they did not, the header
      // length would not match what pack writes.
      command = UM_SET_SNMP_COMMUNITIES;

      // Set the data length to the SET payload size
      setDataLength( SC_SET_DATA_LENGTH );

      return( true );
   }

   //
   // setGetCommand - turns this message into a GET command
   //
   public boolean setGetCommand()
   {
      command = UM_GET_SNMP_COMMUNITIES;

      // Set the data length to zero
      setDataLength( SC_GET_DATA_LENGTH );

      return( true );
   }


   public boolean getIsSetCommand()
   {
      return( command == UM_SET_SNMP_COMMUNITIES );
   }

   //
   // pack
   //
   //  This function will pack the information stored in the message
   //  attributes into the output buffer
   //
   public boolean pack()
   {

      if( !super.pack() )
         return( false );

      // A GET carries no payload, so only a SET writes the community fields and the checksum.
      if( command == UM_SET_SNMP_COMMUNITIES )
      {
         // Compute the offset to the location for the payload data
         int offset = getSendPayloadDataOffset();

			// Copy the read community name into the output buffer
			encodeString( readCommunity, dataBuffer,
                	offset + READ_COMMUNITY_OFFSET, 64 );

			encodeString( writeCommunity, dataBuffer,
                offset + WRITE_COMMUNITY_OFFSET, 64 );

			encodeString( trapCommunity, dataBuffer,
                offset + TRAP_COMMUNITY_OFFSET, 64 );

         // Encode checksum
         encodeAndCalcCheckSum();
      }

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

      byte[] data = getResponsePayloadData();
      // Any response that is missing or not exactly 192 bytes is rejected. The three community
      // fields are then left unchanged.
      if( data == null || data.length != SC_RESP_DATA_LENGTH )
			return( false );

      // Decode the read community string
      readCommunity = decodeString( data, READ_COMMUNITY_OFFSET, 64 );

      // Decode the write community string
      writeCommunity = decodeString( data, WRITE_COMMUNITY_OFFSET, 64 );
      
		// Decode the trap community string
      trapCommunity = decodeString( data, TRAP_COMMUNITY_OFFSET, 64 );
		
		return( true );
   }

	public String getReadCommunity()
	{
		return( readCommunity );
	}

	public void setReadCommunity(String readCommunity)
	{
		this.readCommunity = readCommunity;
	}

	public String getWriteCommunity()
	{
		return( writeCommunity );
	}

	public void setWriteCommunity(String writeCommunity)
	{
		this.writeCommunity = writeCommunity;
	}

	public String getTrapCommunity()
	{
		return( trapCommunity );
	}

	public void setTrapCommunity(String trapCommunity)
	{
		this.trapCommunity = trapCommunity;
	}

   public String toString()
   { 
      StringBuffer buffer = new StringBuffer();

      // Add message header data
      buffer.append( super.toString() );

      buffer.append( new String(
          "SET SNMP COMMUNITY STRINGS: "
          + "\nreadCommunity=" + readCommunity
          + "\nwriteCommunity=" + writeCommunity
          + "\ntrapCommunity=" + trapCommunity ) );

      return( buffer.toString() );
   }

}

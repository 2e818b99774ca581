package com.rennemex.device.fcfabric.util.messages;

/**
 * The parameter block is 16 bytes. Port, special length, special pattern and stop-on-error are
 * single bytes at offsets 0-3. Length, pattern and test count are ints at 4, 8 and 12.
 */
public class UtilMsgOLTStart extends UtilMsgOLT
{

   private static final int  PORT_NUM_OFFSET = 0;
   private static final int  SPECIAL_LEN_OFFSET = 1;
   private static final int  SPECIAL_PATTERN_OFFSET = 2;
   private static final int  STOP_ON_ERROR_OFFSET = 3;
   private static final int  LEN_OFFSET = 4;
   private static final int  PATTERN_OFFSET = 8;
   private static final int  TEST_COUNT_OFFSET = 12;
   private static final int  DATA_OFFSET = 4;
   private static final int  DATA_LENGTH = 16;

	private int	portNumber;

   private int specialLength = 0x00;
   private int specialPattern = 0x01;
   private int stopOnError = 0x01;
   /**
    * The defaults are a length of 2048 (0x0800), pattern 0xFF, 100 iterations, and stopping on the
    * first error.
    */
   private int length = 0x0800;
   private int pattern = 0xFF;
   private int testCount = 100;

   private static final int EXT_COMMAND = 0x0D;


  public UtilMsgOLTStart (UtilDestination dest, UtilEventListener listener)
   {
		super( dest, listener, DATA_LENGTH, EXT_COMMAND );
   }

   // Construct an unrouted message
   public UtilMsgOLTStart()
   {
      // With no destination or listener, this message is not routed.
      super( null, null, DATA_LENGTH, EXT_COMMAND );
   }

   //
   // setSetCommand - this message is always a SET command
   //
   public boolean setSetCommand()
   {
      return( true );
   }

   //
   // setGetCommand - this message cannot be used as a GET command
   //
   public boolean setGetCommand()
   {
      return( false );
   }

   public boolean getIsSetCommand()
   {
      return( true );
   }

   //
   // pack
   //
   //  This function will pack the information stored in the message
   //  attributes into the output buffer
   //
   public boolean pack()
   {

		// Restores the OLT sub-command if it was cleared, so a packed message always carries 0x0D.
		if (extCommand == 0)
			extCommand = EXT_COMMAND;

      // Set the data length to the test parameter block size
      setDataLength( DATA_LENGTH );

      if( !super.pack() )
         return( false );

		// Compute the offset to the location for the payload data
		int offset = getSendPayloadDataOffset();

		// The byte casts keep only the low 8 bits. A port of 256 is sent as 0.
		dataBuffer[offset+PORT_NUM_OFFSET] = (byte)portNumber;
		dataBuffer[offset+SPECIAL_LEN_OFFSET] = (byte)specialLength;
		dataBuffer[offset+SPECIAL_PATTERN_OFFSET] = (byte)specialPattern;
		dataBuffer[offset+STOP_ON_ERROR_OFFSET] = (byte)stopOnError;
		encodeInt( length, dataBuffer, offset+LEN_OFFSET );
		encodeInt( pattern, dataBuffer, offset+PATTERN_OFFSET );
		encodeInt( testCount, dataBuffer, offset+TEST_COUNT_OFFSET );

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

	// Accessor routines
	public int getPortNumber()
	{
		return( portNumber );
	}

	public void setPortNumber( int port )
	{
		this.portNumber = port;
	}

	public void setStopOnError( boolean stopOnError )
	{
		this.stopOnError = stopOnError == true ? 0x01 : 0x00;
	}

	public boolean getStopOnError()
	{
		// Only the exact value 1 counts as true.
		return stopOnError == 0x01;
	}

	public void setLength( int length )
	{
		this.length = length;
	}

	public int getLength()
	{
		return length;
	}

	public void setTestCount( int testCount )
	{
		this.testCount = testCount;
	}

	public int getTestCount()
	{
		return testCount;
	}

	public void setPattern( int pattern )
	{
		this.pattern = pattern;
	}

	public int getPattern()
	{
		return pattern;
	}

   public String toString()
   { 
      StringBuffer buffer = new StringBuffer();

      // Add message header data
      buffer.append( super.toString() );

      buffer.append( new String(
          "OLT START ARB LOOP TEST: "
           + "portNumber=" + Integer.toString( portNumber ) ) );

      return( buffer.toString() );
   }

}

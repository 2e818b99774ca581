package com.rennemex.qms.hba.gwt.client;

public class DiagnosticUtil {


    /**
     * These are looked up once when the class loads. A key missing from both resource tables
     * leaves its constant null, and getValueForString would then throw at the indexOf on it.
     */
    public static final String SUCCESS_STR = HBAConstants.getString("success");
    public static final String LOOP_DOWN_STR = HBAConstants.getString("loop_down");
    public static final String UNKNOWN_STR = HBAConstants.getString("unknown");
    public static final String UNSUPPORTED_STR = HBAConstants.getString("unsupported");
    public static final String DEVICE_NOT_PRESENT_STR = HBAConstants.getString("devicenotpresent");
    public static final String ERROR_STR = HBAConstants.getString("error");
    public static final String FAILED_STR = HBAConstants.getString("failed");
    /**
     * Severity codes returned by getValueForString and accepted by getStringForValue.
     */
    public static final int ERROR = 0;
    public static final int INFO = 1;
    public static final int SUCCESS = 2;
    /**
     * Creates an array of bytes (short) whose range is from 0 to 0xff (255 base 10).
     * @param size the length of the array requested.
     * @return an array of bytes of the requested length.
     */
    public static short[] createHexArray( int size )
    {
        // A size of zero returns an empty array.
        if ( size < 0 )
            throw new ArrayIndexOutOfBoundsException();

        short[] shorty = new short[ size ];

        for ( int i = 0; i < size; i++ )
        {
            // Math.round maps [0, 255) onto 0..255, but 0 and 255 each cover only half a unit.
            // Draws below 0.5 give 0, and draws of 254.5 or more give 255.
            double dFromRandom = Math.random() * (double)0xFF; // This is 255.
            short randomByte = (short)(Math.round( dFromRandom ));
            shorty[ i ] = randomByte;
        }
        return shorty;
    }

    /**
     * Converts a short array to char array. Useful for GWT RPC since the
     * GWT RPC supports char but not short yet. char and short in java are
     * internally treated as ints. char is unsigned 2-byte int and short is
     * signed 2-byte int. If the short values range from 0 to 255 then a
     * simple convertion should work fine.
     * @param sourceArray Array of size bytes to convert.
     * @return new char array made from the given short array.
     */
    public static char[] shortToChar( short[] sourceArray )
    {
       char[] charData = null;

        if(sourceArray != null)
        {
           charData = new char[sourceArray.length];
            for(int i=0; i<sourceArray.length; i++)
            {
              charData[i] = (char)(sourceArray[i]);
            }
        }

        return charData;
    }

    /**
     * An array of bytes is converted to a string with each byte converted to two
	 * hexadecimal digits seperated by a single space.
     * @param sourceArray byte array to convert to a string.
     * @return the string of hex digits.
     */
    public static String getHexString( short[] sourceArray )
    {
        String value = null;
        
        StringBuffer outString = new StringBuffer();

        if( sourceArray != null )
        {
                for( int i = 0; i < sourceArray.length; i++ )
                        {
                               // A negative short is widened to int, so -1 prints as 'ffffffff',
                               // and values above 255 give three or four digits. A null array
                               // returns null. For {5, 171} the result is '05 ab' when the Zero
                               // and Space resources hold a zero and a space.
                               String temp = Integer.toHexString( sourceArray[i] );

                               if( temp.length() < 2 )
                               {
                                        // Make sure that all characters that only represent
                                        // one digit have a leading zero.
                                             
                                        outString.append(HBAConstants.getString("Zero"));
                                }

                                outString.append( temp );
                                outString.append( HBAConstants.getString("Space"));
                       }

                        value = outString.toString();
               value = value.trim();
        }

        return value;
    }
    
    /*
     * @parms char[] CharackterArray
     * @return String value of the character array
     */
    public static String getHexString( char[] data )
    {
        String value = null;
        
        StringBuffer outString = new StringBuffer();

        if( data != null )
        {
    		for( int i = 0; i < data.length; i++ )
            {
    		   // A char is never negative, so each gives one to four hex digits; for example
    		   // 0x1234 gives '1234'.
    		   String temp = Integer.toHexString( data[i] );
    		   if( temp.length() < 2 )
               {
                 // Make sure that all characters that only represent
                 // one digit have a leading zero.
                 outString.append(HBAConstants.getString("Zero"));
               }
    		   outString.append( temp );
    		   outString.append( HBAConstants.getString("Space"));
            }

            value = outString.toString();
            value = value.trim();
        }

        return value;
    }
    public static int getValueForString(String str){
      // Order matters here. Failure and error are tested before success, so a message containing
      // both rates ERROR. Text matching none rates INFO, and a null string throws.
      if(str.indexOf(FAILED_STR)!= -1){
        return ERROR;
      } else if(str.indexOf(ERROR_STR)!= -1){
        return ERROR;
      } else if(str.indexOf( UNSUPPORTED_STR) != -1){
        return INFO;
      } else if(str.indexOf( UNKNOWN_STR) != -1){
        return INFO;
      } else if(str.indexOf( LOOP_DOWN_STR) != -1){
        return INFO;
      } else if(str.indexOf( SUCCESS_STR) != -1){
        return SUCCESS;
      }
      return INFO;  // DEFAULT
    }

    /**
     * INFO maps back to the unsupported text, so a loop-down or unknown message does not
     * round-trip through getValueForString.
     */
    public String getStringForValue(int value){
        switch(value){
          case ERROR: return ERROR_STR;
          case INFO: return UNSUPPORTED_STR;
          case SUCCESS: return SUCCESS_STR;
          default: return UNKNOWN_STR;
        }
     }
}

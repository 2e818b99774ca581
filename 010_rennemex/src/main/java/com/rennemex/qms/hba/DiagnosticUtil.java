package com.rennemex.qms.hba;

public class DiagnosticUtil {

    public final static String SUCCESS_STR =
    	new String( HBAConstants.getString("success") );

    public final static String LOOP_DOWN_STR =
    	new String( HBAConstants.getString("loop_down") );

    public final static String UNKNOWN_STR =
    	new String( HBAConstants.getString("unknown") );

    public final static String UNSUPPORTED_STR =
    	new String( HBAConstants.getString("unsupported") );

    public final static String DEVICE_NOT_PRESENT_STR =
    	new String( HBAConstants.getString("devicenotpresent") );

    public final static String ERROR_STR =
    	new String( HBAConstants.getString("error") );

    public final static String FAILED_STR =
    	new String( HBAConstants.getString("failed") );

    /**
     * Severity levels returned by getValueForString.
     */
    public final static int ERROR = 0;
    public final static int INFO = 1;
    public final static int SUCCESS = 2;

    /**
     *
     * Returns a newly created hex array of the specified size and
     * initializes the elements with random values ranging from 0-255
     *
     * @param length the size of the array to be created
     * @return the newly created array
     * @throws ArrayIndexOutOfBoundsException if specified length is negative
     */
    public static short[] createHexArray( int length ) {
        // A negative length throws ArrayIndexOutOfBoundsException, not the
        // NegativeArraySizeException that new short[] would give.
        if (length < 0) {
            throw new ArrayIndexOutOfBoundsException();
        }

        short shorty[] = new short[length];
        for(int i = 0; i < length; i ++) {
            // Rounding gives 0 to 255 inclusive. The end values 0 and 255 each come up half as
            // often as the others.
            shorty[i] = (short) Math.round(Math.random() * 255);
        }
        return shorty;
    }

    public static char[] shortToChar(short[] data) {
        char dataChar[] = null;

        if (data != null) {
            dataChar = new char[data.length];
            for(int i = 0; i < data.length; i ++) {
                dataChar[i] = (char) data[i];
            }
            return dataChar;
        }

        return dataChar;
    }

    /**
     *
     * Returns a hex string made of individual hex values in the short array
     *
     * @param data short array whose elements need to be converted to hex string
     * @return hex string
     */
    public static String getHexString(short[] data) {
        String hex = null;
        String chunk = null;
        StringBuffer buffer = new StringBuffer();
        if (data != null) {
            for(int i = 0; i < data.length; i ++) {
                // A negative short is sign-extended first, so -1 gives "ffffffff". Values 0 to 15
                // get the "Zero" string in front.
                chunk = Integer.toHexString(data[i]);
                if (chunk.length() < 2) {
                    buffer.append(HBAConstants.getString("Zero"));
                }
                buffer.append(chunk);
                buffer.append(HBAConstants.getString("Space"));

            }
            // null input returns null, and an empty array returns an empty string.
            hex = buffer.toString().trim();
            return hex;
        }

        return hex;
    }

    /**
     *
     * Returns a hex string made of individual hex values in the char array
     *
     * @param data char array whose elements need to be converted to hex string
     * @return hex string
     */
    public static String getHexString(char[] data) {
        String hex = null;
        String chunk = null;
        StringBuffer buffer = new StringBuffer();
        if (data != null) {
            for(int i = 0; i < data.length; i ++) {
                chunk = Integer.toHexString(data[i]);
                if (chunk.length() < 2) {
                    buffer.append(HBAConstants.getString("Zero"));
                }
                buffer.append(chunk);
                buffer.append(HBAConstants.getString("Space"));

            }
            hex = buffer.toString().trim();
            return hex;
        }

        return hex;
    }

	/**
	 * The order of checks matters. A string containing both the failed and success texts is ERROR.
	 * Unmatched text is INFO, and a null argument throws NullPointerException.
	 */
	public static int getValueForString(String diagStr)
	{
		// DEVICE_NOT_PRESENT_STR is not checked here.
		
		/* Error */
		if(diagStr.indexOf( FAILED_STR ) != -1)
			return(ERROR);
		if(diagStr.indexOf( ERROR_STR ) != -1)
			return(ERROR);

		/* Info */
		if(diagStr.indexOf( UNSUPPORTED_STR ) != -1)
			return(INFO);
		if(diagStr.indexOf( UNKNOWN_STR ) != -1)
			return(INFO);
		if(diagStr.indexOf( LOOP_DOWN_STR ) != -1)
			return(INFO);
		
		/* Success */
		if(diagStr.indexOf( SUCCESS_STR ) != -1)
			return(SUCCESS);
		
		return(INFO);
	}
	
	/**
	 * INFO maps back to UNSUPPORTED_STR, so unknown or loop-down text does not round-trip.
	 * Unlisted values return UNKNOWN_STR.
	 */
	public String getStringForValue(int iValue)
	{
		switch(iValue)
		{
			case ERROR:
				return(ERROR_STR);
			case INFO:
				return(UNSUPPORTED_STR);
			case SUCCESS:
				return(SUCCESS_STR);
		}
		
		return(UNKNOWN_STR);
	}
}

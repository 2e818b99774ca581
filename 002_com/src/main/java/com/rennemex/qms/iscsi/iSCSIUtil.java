package com.rennemex.qms.iscsi;

/**
 * This Class provides a set of utility functions to the iSCSI iManager layer.
 */
public class iSCSIUtil {

    //////////////////////////// PUBLIC PROPERTIES /////////////////////////////
    /** The length of a byte in hex */
    public static final int BYTE_HEX_LENGTH = 4;

    /** The length of a short in hex */
    public static final int SHORT_HEX_LENGTH = 6;

    /** The length of an int in hex */
    public static final int INT_HEX_LENGTH = 10;

    /** The length of a long in hex */
    public static final int LONG_HEX_LENGTH = 18;

    /** The number of bits in a nibble */
    public static final int NIBBLE = 4;

    /** Nibble Mask */
    public static final int NIBBLE_MASK = 0x0F;

    ///////////////////////////// PRIVATE PROPERTIES ///////////////////////////
    /** The alpha-numeric character set */
    private static final char[] ALPHA =
        {'0', '1', '2', '3', '4', '5', '6', '7',
         '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};


    /** Flag which determines whether to show Physical Disk Reset */
    private static boolean SupportsReset = true;

    /** This flag controls whether to display the Physical Disk Reduced
        Reset feature. */
    private static boolean SupportsReducedReset = true;



    /**
     * This function takes a byte value and returns the byte in a string of
     * 4 characters.  The first character will be a '0' Number, and the second
     * will be a 'x' Character to designate that it is a Hex number.
     *
     *
     * @param Value the value to be converted to a hex String.
     *
     * @return a String representation of the Hex number.
     */
    public static String byteToHex(byte Value) {
        // Widths include the "0x" prefix: 2 + 2 digits = 4 here, and the short, int and long
        // lengths are 2 + 4, 2 + 8 and 2 + 16. Example: (byte)0x5A fills offset 3 with 'A', then
        // offset 2 with '5', giving "0x5A".
        char[] tempReturnValue = new char[BYTE_HEX_LENGTH];
        int Offset;
        int tempValue;

        //first get the unsigned int value of the passed byte.
        tempValue = (Value & 0x00FF);

        //now add the "0x" prefix
        tempReturnValue[0] = '0';
        tempReturnValue[1] = 'x';

        //fill the digits from right to left, least significant nibble first
        for(Offset = BYTE_HEX_LENGTH-1;Offset > 1;Offset--) {

                // Exactly two nibbles are written, so leading zeros are kept: 10 gives "0x0A".
                tempReturnValue[Offset] = ALPHA[tempValue & NIBBLE_MASK ];

                tempValue = tempValue >> NIBBLE;

        }

        return new String(tempReturnValue);
    }


    /**
     * This function takes a short value and returns the short in a string of
     * 6 characters.  The first character will be a '0' Number, and the second
     * will be a 'x' Character to designate that it is a Hex number.
     *
     *
     * @param Value the value to be converted to a hex String.
     *
     * @return String - the hex values.
     */
    public static String shortToHex(short Value) {
        // Masking with 0xFFFF turns a negative short into its unsigned value. (short)-2 gives
        // "0xFFFE", and 255 gives "0x00FF".
        char[] tempReturnValue = new char[SHORT_HEX_LENGTH];
        int Offset;
        int tempValue;

        //first get the unsigned int value of the passed short.
        tempValue = (Value & 0xFFFF);

        //now add the "0x" prefix
        tempReturnValue[0] = '0';
        tempReturnValue[1] = 'x';

        //fill the digits from right to left, least significant nibble first
        for(Offset = SHORT_HEX_LENGTH-1;Offset > 1;Offset--) {

                tempReturnValue[Offset] = ALPHA[tempValue & NIBBLE_MASK ];

                tempValue = tempValue >> NIBBLE;

        }

        return new String(tempReturnValue);
    }

    /**
     * This function takes a Int value and returns the Int in a string of
     * 10 characters.  The first character will be a '0' Number, and the second
     * will be a 'x' Character to designate that it is a Hex number.
     *
     *
     * @param Value the value to be converted to a hex String.
     *
     * @return String - the hex values.
     */
    public static String intToHex(int Value) {
        char[] tempReturnValue = new char[INT_HEX_LENGTH];
        int Offset;
        int tempValue;

        // No mask is needed because exactly eight nibbles are taken, so the sign bits that >>
        // shifts in never reach the output. -1 gives "0xFFFFFFFF".
        tempValue = Value;

        //now add the "0x" prefix
        tempReturnValue[0] = '0';
        tempReturnValue[1] = 'x';

        //fill the digits from right to left, least significant nibble first
        for(Offset = INT_HEX_LENGTH-1;Offset > 1;Offset--) {

                tempReturnValue[Offset] = ALPHA[tempValue & NIBBLE_MASK ];

                tempValue = tempValue >> NIBBLE;

        }

        return new String(tempReturnValue);
    }

    /**
     * This function takes in a long value and returns a hex String of the
     * values.  The String will always be 18 characters long, in the form
     * of 0x{Values}.
     *
     *
     * @param Value the value to be converted to a hex String.
     *
     * @return String - the hex values.
     */
    public static String longToHex(long Value) {
        char[] tempReturnValue = new char[LONG_HEX_LENGTH];
        int Offset;
        long tempValue;

        // Sixteen nibbles cover all 64 bits, so -1 gives "0xFFFFFFFFFFFFFFFF" and 1 gives fifteen
        // zeros followed by "1".
        tempValue = Value;

        //now add the "0x" prefix
        tempReturnValue[0] = '0';
        tempReturnValue[1] = 'x';

        //fill the digits from right to left, least significant nibble first
        for(Offset = LONG_HEX_LENGTH-1;Offset > 1;Offset--) {

                // The masked value is 0 to 15, so the int cast cannot lose data.
                tempReturnValue[Offset] = ALPHA[(int)(tempValue & NIBBLE_MASK)];
                tempValue = tempValue >> NIBBLE;

        }

        return new String(tempReturnValue);
    }



    /**
     * This function takes in one integer value and a mask.  It will
     * return whether all the bits of the mask are off in the value.
     *
     *
     * @param Value1 the value of which to check the bits
     * @param Mask the bits to check against.
     *
     * @return String "True" if none of the mask bits are set, else a "False".
     */
    public static String isBitOff(int Value1, int Mask) {

        // Returns text, not a boolean. A mask of 0 always yields "True". Value 0x6 with mask 0x3
        // yields "False" because one mask bit is set.
        if((Value1 & Mask) == 0) {
            return "True";
        } else {
            return "False";
        }
    }

    /**
     * This function checks whether all the bits of the mask are set in
     * the value.
     *
     * @param Value1 the value of which to check the bits
     * @param Mask the bits to check against.
     *
     * @return String "True" if all the mask bits are set, else a "False".
     */
    public static String isBitOn(int Value1, int Mask) {

        // Every mask bit must be set, so value 0x6 with mask 0x3 yields "False" here too. A
        // partial overlap is therefore "False" from both isBitOn and isBitOff. A mask of 0 always
        // yields "True".
        if((Value1 & Mask) == Mask) {
            return "True";
        } else {
            return "False";
        }
    }

    /**
     * This function checks to see if the bits at the mask position are
     * equal to 1.
     *
     * @param Value1 the value of which to check the bits
     * @param Mask the bits to check against.
     *
     * @return String "Enabled" if all the mask bits are set, else "Disabled".
     */
    public static String isBitNotEnabled(int Value1, int Mask) {

        // For options whose bits turn a feature off: "Enabled" when none of the mask bits is set.
        if((Value1 & Mask) == 0) {
            return "Enabled";
        } else {
            return "Disabled";
        }
    }

    public static String isBitEnabled(int Value1, int Mask) {

        // Same test as isBitOn, worded "Enabled" or "Disabled" for display.
        if((Value1 & Mask) == Mask) {
            return "Enabled";
        } else {
            return "Disabled";
        }
    }


    /**
     * This function compares two integers at the points of the mask.
     *
     *
     * @param Value1 First value to check against.
     * @param Value2 Second value to check against.
     * @param Mask Bit mask to compare.
     *
     * @return True Bits at the mask position are equal.
     */
    public static boolean areBitsEqual(int Value1, int Value2, int Mask) {


        // Bits outside the mask are ignored: 0x12 and 0x32 under mask 0x0F compare equal.
        if((Value1 & Mask) == (Value2 & Mask)) {
            return true;
        }

        return false;
    }


    /**
     * This function can be used to set whether the GUI shows the feature of
     * Physical Device Reset.
     *
     * @param Value boolean - If False then the iManager will not show reset.
     *
     */
    public static void enableReset(boolean Value) {

        // These flags are static, so one call changes the setting for every caller in the process.
        // Both start as true.
        SupportsReset = Value;
    }

    /**
     * This function can be used to set whether the GUI shows the feature of
     * Physical Device Reduced Reset.
     *
     * @param Value boolean - If False then the iManager will not show reduced
     *                        reset.
     *
     */
    public static void enableReducedReset(boolean Value) {

        SupportsReducedReset = Value;
    }

    /**
     * This function returns whether the Driver to which we are attached
     * supports Physical Disk Reset.
     *
     *
     * @return boolean - True we support it.
     *
     */
    public static boolean supportsReset() {

        return SupportsReset;
    }


    /**
     * This function returns whether the Driver to which we are attached
     * supports Physical Disk Reduced Reset.
     *
     *
     * @return boolean - True we support it.
     *
     */
    public static boolean supportsReducedReset() {

        return SupportsReducedReset;
    }


    /**
     * This function translates the portal state to a String.
     *
     *
     * @param PortState the numerical value of the state.
     *
     * @return String Translated state.
     *
     */
    public static String translatePortalState(int PortState) {


        // Only 0, 1, 2, 4 and 8 have their own text. States are matched as whole values, so
        // combinations such as 3 or 6 fall to the default.
        String retValue = "";
        switch(PortState)
        {
        case 0:

            retValue = "Ready";
            break;
        case 1:

            retValue = "Not Initialized";
            break;
        case 2:
            retValue = "Logging into Targets";
            break;
        case 4:

            retValue = "Resetting";
            break;
        case 8:

            retValue = "DHCP in progress";
            break;
        default:

            // Any unlisted state is reported as its number with an "Unknown" suffix: 16 gives "16
            // - Unknown".
            retValue = Integer.toString(PortState) + " - Unknown";
            break;
        }
        return retValue;
    }

}

/*
 * Merges chosen fields from a template NVRAM image into an existing one and lists the OEM names
 * supported for an ISP type. Both methods match the ISP string case-insensitively. ISP2300 and
 * ISP2310 share one set of tables, while ISP2322 and ISP2312 each have their own. For each ISP, a
 * thirteen-entry enable table picks which of the thirteen field copies in applyTemplate take
 * effect.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;

public class NVRAM2GTemplateUtilities extends NVRAMTemplateUtilities
{
    /**
     * Returned by applyTemplate when the ISP string matches none of the known types. Success
     * returns 0.
     */
    public static final int TEMPLATE_STATUS_INVALID_ISP = -1;

    public static final String [] OEM_2300_2310_TABLE = { HBAConstants.getString("EMC"), HBAConstants.getString("IBM"),
                                                          HBAConstants.getString("RenneMex"), HBAConstants.getString("SUN") };

    /**
     * Entry i gates the i-th copy in applyTemplate. For example, entry 7 is 0 here, so bit 0x20 of
     * byte 43 in the original buffer is left as it was.
     */
    public static final int [] OEM_2300_2310_ENABLE_TABLE = { 1, 1, 1, 1, 1, 1, 1, 0, 1, 1, 1, 1, 1 };

    public static final String [] OEM_2322_TABLE = { HBAConstants.getString("EMC"), HBAConstants.getString("RenneMex") };

    /**
     * Entries 5 through 9 are 0, so an ISP2322 never takes the template's bits in bytes 39, 43 and
     * 71.
     */
    public static final int [] OEM_2322_ENABLE_TABLE = { 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 1, 1, 1 };
    
    public static final String [] OEM_2312_TABLE = { HBAConstants.getString("EMC"), HBAConstants.getString("HP"),
                                                     HBAConstants.getString("HPQ"), HBAConstants.getString("IBM"),
                                                     HBAConstants.getString("RenneMex"), HBAConstants.getString("SUN") };

    public static final int [] OEM_2312_ENABLE_TABLE = { 1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 1, 1, 1 };
    

    /**
     * The original buffer is changed in place and the template is only read. Both must reach at
     * least index 111. An unknown ISP returns before either buffer is touched.
     */
    public static int applyTemplate(String ispString, byte []oriBuffer, byte [] templateBuffer)
    {
        int [] iEnableTable = null;

        if (ispString.equalsIgnoreCase("ISP2300") || ispString.equalsIgnoreCase("ISP2310"))
        {
            iEnableTable = OEM_2300_2310_ENABLE_TABLE;
        }
        else if (ispString.equalsIgnoreCase("ISP2322"))
        {
            iEnableTable = OEM_2322_ENABLE_TABLE;
        }
        else if (ispString.equalsIgnoreCase("ISP2312"))
        {
            iEnableTable = OEM_2312_ENABLE_TABLE;
        }
        else
        {
            return TEMPLATE_STATUS_INVALID_ISP;
        }
        
        // each enabled entry copies one bit or byte range from the template into the original buffer
        if (iEnableTable[0] == 1)
            if (((templateBuffer[8] & 0x01) > 0))
                oriBuffer[8] |= 0x01;
            else
                oriBuffer[8] &= ~0x01;

        // The masked value is either 0 or the mask itself, so "> 1" acts as a nonzero test. For
        // example, a template byte of 0x06 masks to 4, which sets 0x04 in the original.
        if (iEnableTable[1] == 1)
            if (((templateBuffer[9] & 0x04) > 1))
                oriBuffer[9] |= 0x04;
            else
                oriBuffer[9] &= ~0x04;

        if (iEnableTable[2] == 1)
        {
            // Two-byte fields are copied byte for byte, so byte order is kept exactly as in the
            // template.
            oriBuffer[14] = templateBuffer[14];
            oriBuffer[15] = templateBuffer[15];
        }
        if (iEnableTable[3] == 1)
        {
            oriBuffer[16] = templateBuffer[16];
            oriBuffer[17] = templateBuffer[17];
        }

        if (iEnableTable[4] == 1)
        {
            oriBuffer[26] = templateBuffer[26];
            oriBuffer[27] = templateBuffer[27];
        }
        
        // Entries 5 and 6 control separate bits of byte 39. Each is set or cleared without
        // touching the other.
        if (iEnableTable[5] == 1)
            if (((templateBuffer[39] & 0x20) > 1))
                oriBuffer[39] |= 0x20;
            else
                oriBuffer[39] &= ~0x20;

        if (iEnableTable[6] == 1)
            if (((templateBuffer[39] & 0x10) > 1))
                oriBuffer[39] |= 0x10;
            else
                oriBuffer[39] &= ~0x10;

        if (iEnableTable[7] == 1)
            if (((templateBuffer[43] & 0x20) > 1))
                oriBuffer[43] |= 0x20;
            else
                oriBuffer[43] &= ~0x20;

        if (iEnableTable[8] == 1)
            if (((templateBuffer[43] & 0x10) > 1))
                oriBuffer[43] |= 0x10;
            else
                oriBuffer[43] &= ~0x10;
        
        if (iEnableTable[9] == 1)
            if (((templateBuffer[71] & 0x08) > 1))
                oriBuffer[71] |= 0x08;
            else
                oriBuffer[71] &= ~0x08;

        if (iEnableTable[10] == 1)
            oriBuffer[82] = templateBuffer[82];
        
        
        if (iEnableTable[11] == 1)
        {
            oriBuffer[84] = templateBuffer[84];
            oriBuffer[85] = templateBuffer[85];
        }

        if (iEnableTable[12] == 1)
        {
            oriBuffer[110] = templateBuffer[110];
            oriBuffer[111] = templateBuffer[111];
        }

        return 0;
    }

    /**
     * Returns the shared static array itself rather than a new one. Returns null for an
     * unrecognized ISP.
     */
    public static String [] getSupportedOEMs(String ispString)
    {
        String [] oemTable = null;

        if (ispString.equalsIgnoreCase("ISP2300") || ispString.equalsIgnoreCase("ISP2310"))
        {
            oemTable = OEM_2300_2310_TABLE;
        }
        else if (ispString.equalsIgnoreCase("ISP2322"))
        {
            oemTable = OEM_2322_TABLE;
        }
        else if (ispString.equalsIgnoreCase("ISP2312"))
        {
            oemTable = OEM_2312_TABLE;
        }
        else
        {
            return null;
        }
        
        return oemTable;
    }
}

package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Utilities;

/**
 * Helpers for NVRAM templates. The OEM list is built once, when the class loads.
 */
public class NVRAMTemplateUtilities 
{
    public static final int   TEMPLATE_STATUS_OK             = 0;
    
    public static String[] OEM_TABLE=null;
    
    static
    {
    	//This section of the code reads from the properties file and checks if the setting is enabled
    	//to support EMC templates. The parameter is node_config_oem69_template_enable
    	int iIndex=0;
    	//EMC support added through preference.
    	if (Utilities.getProperty(HBAConstants.getString("node_config_oem69_template_enable"),
    	HBAConstants.getString("false")).equalsIgnoreCase(HBAConstants.getString("true"))) {
    		// iIndex starts at 0, so EMC takes slot 0 and the four fixed entries shift up by one.
    		// Without the property the array holds just those four.
    		OEM_TABLE = new String[5];
    		OEM_TABLE[iIndex++]=HBAConstants.getString("EMC");
    		}
    		else
    			OEM_TABLE=new String[4];
         OEM_TABLE[iIndex++]=HBAConstants.getString("HP");
         OEM_TABLE[iIndex++]=HBAConstants.getString("IBM");
         OEM_TABLE[iIndex++]=HBAConstants.getString("RenneMex");
         OEM_TABLE[iIndex++]=HBAConstants.getString("SUN");
    }
    
    /**
     * Applies NVRAM differences between OEM templates and the default values
     * also present within the buffer.
     * 
     * @param oriBuffer NVRAM buffer to be modified
     * @param templateBuffer NVRAM buffer with values to copy from
     * @return int zero if OK
     */
    public static int applyTemplate(byte[] oriBuffer, byte[] templateBuffer)
    {
        // Both buffers must be at least 344 bytes long. Only bytes 14, 15 and 336–343 and bit 0x04
        // of byte 45 change. For example, a byte 45 of 0x07 becomes 0x03 when the template bit is
        // clear.
        oriBuffer[14] = templateBuffer[14];
        oriBuffer[15] = templateBuffer[15];
        
        // Copy the 0x04 bit of byte 45 from the template
        if( (templateBuffer[45] & 0x04) > 0x01 )
            oriBuffer[45] |= 0x04;
        else
            oriBuffer[45] &= 0xFB;
                
        oriBuffer[336] = templateBuffer[336];
        oriBuffer[337] = templateBuffer[337];
        oriBuffer[340] = templateBuffer[340];
        oriBuffer[341] = templateBuffer[341];
        oriBuffer[342] = templateBuffer[342];
        oriBuffer[343] = templateBuffer[343];        
        return TEMPLATE_STATUS_OK;
    }

    /**
     * ispString is ignored. Every caller gets the same shared array, so changes made by one caller
     * are seen by all.
     */
    public static String[] getSupportedOEMs(String ispString)
    {
        return OEM_TABLE;
    }
}

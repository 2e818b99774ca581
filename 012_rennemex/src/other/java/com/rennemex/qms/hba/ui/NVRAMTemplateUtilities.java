package com.rennemex.qms.hba.ui;

// Applies selected fields of an NVRAM template buffer to an NVRAM buffer.
public class NVRAMTemplateUtilities
{
	public static final int TEMPLATE_STATUS_OK = 0; 
	
	/**
	 * Both buffers need at least 344 bytes. Only bytes 14-15, 336-337, 340-343 and bit 2 of byte
	 * 45 change, and the result is always OK.
	 */
	static public int applyTemplate(byte[] oriBuffer, byte[] templateBuffer)
	{
		// Step 1: Copy bytes 14-15 and bit 2 of byte 45
		oriBuffer[14] = templateBuffer[14];
		oriBuffer[15] = templateBuffer[15];
		// Only bit 2 (value 4) is tested and written; the other bits of byte 45 keep their values.
		if((templateBuffer[45] & 4) > 1)
			oriBuffer[45] |= 4;	// Set bit 2
		else
			oriBuffer[45] &= 0xFB;	// Clear bit 2
		
		// Step 2: Copy bytes 336-337
		oriBuffer[336] = templateBuffer[336];
		oriBuffer[337] = templateBuffer[337];
		
		// Step 3: Copy the 32-bit field at bytes 340-343
		oriBuffer[340] = templateBuffer[340];
		oriBuffer[341] = templateBuffer[341];
		oriBuffer[342] = templateBuffer[342];
		oriBuffer[343] = templateBuffer[343];
		
		return TEMPLATE_STATUS_OK;
	}
	
	
}

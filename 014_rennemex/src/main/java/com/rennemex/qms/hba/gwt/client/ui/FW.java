/*
 * Checks a firmware image held as bytes by packing it into 32-bit words and reading two section
 * lengths from the image itself. Each section passes only if its byte-swapped words sum to zero.
 * validate first looks up the adapter's subsystem IDs in the shared registry, then runs that
 * static check on the inherited data and returns 0 or an error code. Progress goes to the remote
 * warning service, and a failed warning call is only printed.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.rennemex.qms.hba.gwt.client.Adapter;
import com.rennemex.qms.hba.gwt.client.AdapterSubSystemID;
import com.rennemex.qms.hba.gwt.client.AdapterSubSystemIDs;
import com.rennemex.qms.hba.gwt.client.FlashValidator;

public class FW extends OptionRom 
{
	/**
	 * Shared registry that validate consults before any checksum is computed.
	 */
	AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
	
	public FW(Adapter adapter, byte[] data) 
	{
		this(adapter.getHardwareType(), adapter.getSubSystemVendorID(), adapter.getSubSystemDeviceID(), data);
	}

	/**
	 * Results of the fire-and-forget warning calls are ignored, and a failed call only prints its
	 * stack trace.
	 */
	static final AsyncCallback callBackTrace = new AsyncCallback() {
	    public void onSuccess(Object result) {
	        // Do nothing
	    }
	    public void onFailure(Throwable caught)
	    {
	        caught.printStackTrace();
	    }
	};
	
	public FW(String adapterSubTypeName, int adapterSubVendorID, int adapterSubDeviceID, byte[] data) 
	{
		super(adapterSubTypeName, adapterSubVendorID, adapterSubDeviceID, data);
	}

	protected void finalize() throws Throwable 
	{
		super.finalize();
	}

	public boolean computeChecksum(boolean bUpdate)
	{
		return computeChecksum(bUpdate, m_Data);
	}
	
  /**
   * Reverses the four bytes of a word, e.g. 0x11223344 becomes 0x44332211, so the little-endian
   * packed words are read big-endian.
   */
  private static int swap_dword_byte(int iswap) {
    return ((iswap >> 24) & 255) 
    	| ((iswap << 24) & ~((1 << 24) - 1)) 
    	| ((iswap >> 8) & 65280) 
    	| ((iswap << 8) & (255 << 16));        
	}
	

  /**
   * Validates the two checksummed parts of the firmware image.
   * @param bUpdate
   */
	public static boolean computeChecksum(boolean bUpdate, byte[] data)
	{
        int len1, len2, i;
        int checksum = 0;

        /* Get the count of 32 bit words */
        final int iSize = data.length / 4 + 1;
        // One spare slot: with 16 bytes the five-slot array keeps its last word at zero, while a
        // 6-byte image fills two slots, the second from two trailing bytes.
        final int[] words = new int[iSize];

        FlashValidator.getService().warn("Got the data Length 0x" + Integer.toHexString(data.length) + ".", callBackTrace);
        
        int j=0;
        int iData = 0;
        for(i=0; i<data.length; i=i+4)
        {
          // A final partial word takes only the bytes present and leaves its high bytes zero.
          if(i+3 < data.length)
          {
            iData = ((data[i+3]&0xFF)<<24) | ((data[i+2]&0xFF)<<16) | ((data[i+1]&0xFF)<<8) | (data[i]&0xFF);
          }
          else if(i+2 < data.length)
          {
        	iData =  ((data[i+2]&0xFF)<<16) | ((data[i+1]&0xFF)<<8) | (data[i]&0xFF);
          }
          else if(i+1 < data.length)
          {
        	  iData =  ((data[i+1]&0xFF)<<8) | (data[i]&0xFF);
          }
          else
          {
        	  iData = (data[i]&0xFF);
          }
          
          words[j] = iData;
          j++;
        }
 
        /* Get length 1
         */
        if (iSize < 4)
            return false;
        // The fourth word holds the first section's length in words.
        len1 = swap_dword_byte(words[3]);
        FlashValidator.getService().warn("Got the first Length 0x" + Integer.toHexString(len1) + ".", callBackTrace);
        if (len1 == 0)
            return false;
        // Keeps words[len1 + 3], the second length, inside the image. For example, 16 bytes allow
        // len1 = 1, but words[4] is then the zero pad, so len2 is 0 and the check fails.
        if (len1 < 0 || (((long) len1 + 3) * 4) > data.length)
            return false;

        /* Get length 2
         */
        len2 = swap_dword_byte(words[len1 + 3]);
        FlashValidator.getService().warn("Got the second Length 0x" + Integer.toHexString(len2) + ".", callBackTrace);
        
        if (len2 == 0)
        {
            return false;
        }

        if (len1 < 0 || len2 < 0 || len1 > data.length ||
            len2 > data.length || len1 + len2 > iSize)
        {
            return false;
        }
        /* checksum first part */
        checksum = 0;
        // The int sum wraps on overflow, so a section passes when its words total a multiple of
        // 2^32.
        for (i = 0; i < len1; i ++)
            checksum += swap_dword_byte(words[i]);
        FlashValidator.getService().warn("Got the checksum 1:  " + (checksum & 0xffffffff) + ".", callBackTrace);        
       
        if ((checksum & 0xffffffff) != 0)
        {
            FlashValidator.getService().warn("Got the checksum 1 failure " + Integer.toHexString(checksum) + ".", callBackTrace);
            return false;
        }
        
        /* checksum second part */
        checksum = 0;
        for (i = len1; i < len1 + len2; i ++)
        	checksum += swap_dword_byte(words[i]);
        FlashValidator.getService().warn("Got the checksum 2:  " + (checksum & 0xffffffff) + ".", callBackTrace);        
             
        if ((checksum & 0xffffffff) != 0)
        {
            FlashValidator.getService().warn("Got the checksum 2 failure " + Integer.toHexString(checksum) + ".", callBackTrace);
        	return false;
        }
        
        return true;
	}    

	public int validate()
	{
		int iChecked = 0; // success
		// Device ID is passed before vendor ID, and an unknown pair skips the checksum entirely.
		AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_subsystemDeviceId, m_subsystemVendorId);
		if(adapterSubSystemID != null)
		{
            if(!computeChecksum(false))
            {
            	iChecked = MISMATCH_CHECKSUM;
            }
		}
		else
		{
            iChecked = INVALID_SUB_SYSTEM_ID;
		}
		
		// Returns 0 on success, otherwise the code of the failing check.
		return iChecked;
	}
}

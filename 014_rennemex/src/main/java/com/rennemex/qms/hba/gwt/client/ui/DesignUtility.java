package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.rennemex.qms.hba.gwt.client.FlashValidator;
import com.rennemex.qms.hba.gwt.client.util.CallBackUtil;
import com.rennemex.qms.hba.gwt.client.util.GeneralUtils;

import java.util.Date;

/**
 * This utility file is used for debugging and printing 
 * design related information to client.<br>
 *
 */
public class DesignUtility 
{
	public static void print(String message)
	{
		// Sent as a warning through the async service. The call returns before the message is
		// logged.
		FlashValidator.getService().warn("[Design]\t" + message, CallBackUtil.callBackTrace);
	}
    
    public static boolean isInternetExplorer()
    {
        // Case-sensitive substring match on whatever GeneralUtils.getUserAgent returns.
        if (GeneralUtils.getUserAgent().indexOf("iex") >= 0) 
        {
            return true;
        }
        
        return false;
    }
    
    /** 
     * Returns true if the user agent contains "safari"
     */
    public static boolean isSafariBrowser()
    {
        if (GeneralUtils.getUserAgent().indexOf("safari") != -1 )
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * Returns html text for an image followed by text
     * @param url - source address of the image
     * @param text - text to display
     * @param className - class name to apply
     * 
     * @return String htmltext to add
     */
    public static String imageWithText(String url, String text, String className)
    {
        // url, text and className are inserted as they are, without escaping, so text may contain
        // HTML markup.
        return  "<div style='white-space: nowrap;'>" + 
                "<img border='0' class='" + className + "' " +
                "align='top' src='" + url +"'/>&nbsp;" + text +
                "</div>";
    }
    
    public static String getCurrentTimeStamp()
    {
        // Local time in 24-hour form, for example "14:05:09".
        DateTimeFormat m_DateFormatter = DateTimeFormat.getFormat("HH:mm:ss");
        Date timeStamp = new Date();
        
        return m_DateFormatter.format(timeStamp);
    }
	
}

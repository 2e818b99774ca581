package com.rennemex.util;

import com.rennemex.ClassLoaderUtilities;
import com.rennemex.QConstants;

import java.net.URL;

/**
 * 
 * Wraps access to help and documentation files. The following methods are used to access help, 
 * documentation and support files.
 * <br><br>
 * <code>QMSJHelp.isReady()</code> - Returns a boolean indicating whether or not a browser location is configured.
 * <br><br>
 * <code>QMSJHelp.displayTopic()</code> - Method to display the contents of a file.
 */  
public class QMSJHelp {

    private static final String CLASS_NAME = "QMSJHelp";
    
    /**
     * Becomes true only when the browser path from the constructor is non-null. If it stays false,
     * displayTopic runs nothing and returns false.
     */
    private boolean m_bQMSJHelpReady = false;
    private String m_strPathToBrowser = null;
    
    /**
     * Construct a QMSJHelp object, and check to see if it is ready.
     */
    public QMSJHelp()
    {
        String strTrace = CLASS_NAME;
        Trace.traceAt(900, "IN "+strTrace+".");

        m_bQMSJHelpReady = false;
        // Ready depends only on this result being non-null; the path is not checked for existence.
        m_strPathToBrowser = Utilities.addPathSeperator(Utilities.getProperty(QConstants.BROWSER_LOCATION_KEY));
        
        if (m_strPathToBrowser != null)
        {
            m_bQMSJHelpReady = true;
        }
        Trace.traceAt(900, "OUT "+strTrace+".");
    }


    /**
     * Is the QMSJHelp object ready with a valid path to the browser.
     */
    public boolean isReady()
    {
        return m_bQMSJHelpReady;
    }
    

    /**
     * Display the contents of the requested file in a browser.
     * @return boolean value denoting files content was displayed successfully.
     */
    public boolean displayTopic(String strHelpTopic, int iHelpType)
    {
        return displayTopic("", strHelpTopic);
    }
    
    
    /**
     * helpDirName must not be null, since equalsIgnoreCase is called on it first. An empty name
     * puts the topic directly under the default help path.
     */
    public boolean displayTopic(String helpDirName, String strHelpTopic) {
    	
    	// The tree name maps to a different help directory; the match ignores case.
    	if ( helpDirName.equalsIgnoreCase(QConstants.getString("HBATreeName"))) {
			helpDirName = QConstants.getString("HBATreeName_Override");
		}
			

    	// Help directories are lower-case, so "My Tree" becomes "my_tree" after the replace below.
    	helpDirName=helpDirName.toLowerCase();

        String strTrace = CLASS_NAME+".displayTopic";
        boolean bRetVal = false;
        String codebase = null;
        boolean bInternetURL = false;
        StringBuffer strBufferCmdLine = new StringBuffer();

        // Trace
        Trace.traceAt(900, "IN "+strTrace+".");
		
		/* The help files are in directories named like the tree name,
		   with spaces replaced by underscores.
		 */
        helpDirName = helpDirName.replace(' ', '_');
        
        
        /* A directory name or topic that contains a website is treated as an internet URL.
        */
        if ((helpDirName != null && helpDirName.indexOf("www.") != -1) || (strHelpTopic != null && strHelpTopic.indexOf("www.") != -1))
        {
        	bInternetURL = true;
        }
        
        // Under Web Start, help is served from the codebase the jar was loaded from. A URL topic
        // bypasses this and takes the local branch.
        if (ClassLoaderUtilities.checkWebstartPlatform() && !bInternetURL)
        {
       		helpDirName +=("/");  	
        	ClassLoader loader = ClassLoaderUtilities.instance().getLoader();
        	
        	URL url = loader.getResource("local.properties");
        	Trace.warn("Got URL location String:  " + url + ".");
        	
        	if (url != null)
        	{
        		String urlString = url.toString();
        		int iStart = urlString.indexOf("http");
        		int iEnd = urlString.indexOf("/rennemex.jar");
        		if (iStart != -1 && iEnd > iStart)
        		{
        			codebase = urlString.substring(iStart, iEnd);
        		}
        	}
        	Trace.warn("Got codebase String:  " + codebase + ".");

			if (m_bQMSJHelpReady)
	        {	   
                // On Windows the browser path and the target are each wrapped in quotes so paths
                // with spaces survive: "browser" "target". Elsewhere they are joined by a single
                // space.
                if ( System.getProperty(QConstants.getString("os_name")).startsWith(QConstants.getString("Windows_Name")))  
                {
        			strBufferCmdLine.append(QConstants.getString("Help_Quote"));
        		}
        		    	
        		strBufferCmdLine.append(m_strPathToBrowser);        
        		    	
        		if ( System.getProperty(QConstants.getString("os_name")).startsWith(QConstants.getString("Windows_Name")) )
        		{
        			strBufferCmdLine.append(QConstants.getString("Help_Quote_Space_Quote"));
                }
                else
                {
        			strBufferCmdLine.append(QConstants.getString("Space"));
                }
                
                if (codebase != null)
                {
                    strBufferCmdLine.append(codebase);
                }
                
                if ( System.getProperty(QConstants.getString("os_name")).startsWith(QConstants.getString("Windows_Name")) && codebase == null)
                {
        			strBufferCmdLine.append(QConstants.getString("Help_Windows_Default_Path") + helpDirName);
                }
                else 
                {
        			strBufferCmdLine.append(QConstants.getString("Help_Other_Default_Path") + helpDirName);
        		}
        		
                strBufferCmdLine.append(strHelpTopic);
                
        		if ( System.getProperty(QConstants.getString("os_name")).startsWith(QConstants.getString("Windows_Name")) )
                {
        			strBufferCmdLine.append(QConstants.getString("Help_Quote"));
        		}
        		
        		Trace.warn(strTrace+": strBufferCmdLine:  *"+strBufferCmdLine.toString()+"*");
        		
    			// Success means the launch command returned 0. It does not mean the page rendered.
    			if (Utilities.run(strBufferCmdLine.toString()) == 0)
    			{
					bRetVal = true;
    			}
	        }
		}
		else
		{
			
			// codebase is always null in this branch, so on Windows the separator is a backslash,
			// and a forward slash elsewhere.
			if (!helpDirName.equals("")) {
				if (System.getProperty(QConstants.getString("os_name")).startsWith(QConstants.getString("Windows_Name")) && 
					codebase == null) {
					helpDirName = helpDirName + "\\";
				}
				else {
					helpDirName = helpDirName + "/";
				}
			}
			
        	if (m_bQMSJHelpReady)
			{

				if ( System.getProperty(QConstants.getString("os_name")).startsWith(QConstants.getString("Windows_Name")) ) 
        		{
					strBufferCmdLine.append(QConstants.getString("Help_Quote"));
				}
        		    	
        		strBufferCmdLine.append(m_strPathToBrowser);
        		    	
    			if ( System.getProperty(QConstants.getString("os_name")).startsWith(QConstants.getString("Windows_Name")) )
               	{
					strBufferCmdLine.append(QConstants.getString("Help_Quote_Space_Quote"));
               	}
                else
                {
					strBufferCmdLine.append(QConstants.getString("Space"));
               	}
        		
        		if (bInternetURL)
        		{
        			// A web address is opened as it is; the directory leads it only when the topic is no address.
        			if (strHelpTopic == null || strHelpTopic.indexOf("www.") == -1)
        			{
        				strBufferCmdLine.append(helpDirName);
        			}
        		}
        		else if ( System.getProperty(QConstants.getString("os_name")).startsWith(QConstants.getString("Windows_Name")) && codebase == null)
				{
					// Local help is resolved against the working directory, so the result depends
					// on where the application was started.
					strBufferCmdLine.append(System.getProperty("user.dir") + QConstants.getString("Help_Windows_Default_Path") + helpDirName);
			    }
    			else
				{
					strBufferCmdLine.append(System.getProperty("user.dir") + QConstants.getString("Help_Other_Default_Path") + helpDirName );
		    	}
        		
        		strBufferCmdLine.append(strHelpTopic);
        		
	    		if ( System.getProperty(QConstants.getString("os_name")).startsWith(QConstants.getString("Windows_Name")) )
               	{
					strBufferCmdLine.append(QConstants.getString("Help_Quote"));
               	}
        		
        		Trace.traceAt(900, strTrace+": strBufferCmdLine:  *"+strBufferCmdLine.toString()+"*");
        		
				if (Utilities.run(strBufferCmdLine.toString()) == 0)
				{
					bRetVal = true;
				}
        	}
			 
        }
		
        
        // Trace
        Trace.traceAt(900, "OUT "+strTrace+".");

        return bRetVal;
    }    
}

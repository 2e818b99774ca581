package com.rennemex.qms.hba.gwt.client.util;

import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.Response;

import java.util.HashMap;
import java.util.StringTokenizer;

/** Utilities Class.
 * The main usage of this class is to get the properties. </br>  
 * Most of the goodies defined in the class are Static so can be used conveniently. As they are memory resident
 * So, should be cautious otherwise they might hamper your programming performance.
 */

public class Utilities
{
   

    
    public static final int         INVALID_EXIT_CODE       = -1;
    public final static String   LOCAL_PROPERTIES  = "local.properties";
    public static boolean m_ReadMeOnce = false;
    
    
    public Utilities()
    {

    }

    public static HashMap propertyMap = new HashMap();
    
    /**
     * This function gets the property for string1=string2 found in properties file
     * @param keyString: Key String
     * @return if found valueString otherwise defaultValue
     */
    public static synchronized String getProperty( String keyString, String defaultValue)
    {
    	String valueString = (String)propertyMap.get(keyString);
    	if ( valueString == null) 
    	{
    		readPropertiesFile();
    		valueString = (String) propertyMap.get(keyString);
    	}
    	if ( valueString == null) 
    	{
    		valueString = defaultValue;
    	}
        return (valueString);

    }

    /**
     * This function gets the property for string1=string2 found in properties file
     * @param keyString: Key String
     * @return if found valueString otherwise null
     */
    public static synchronized String getProperty( String keyString)
    {
    	String valueString = (String)propertyMap.get(keyString);
    	if ( valueString == null) 
    	{
    		readPropertiesFile();
    		valueString = (String) propertyMap.get(keyString);
    	}

        return (valueString);

    }

	public static synchronized void setProperty(String keyString, String valueString) 
	{
	}

    static RequestCallback requestCallback = new RequestCallback()
    	{
    	      public void onError(Request request, Throwable exception) {
    	          m_ReadMeOnce = false;
    	      }

    	      public void onResponseReceived(Request request, Response response) 
    	      {
              String delims = "=\r\n#";
              StringTokenizer tokenizer = new StringTokenizer(response.getText(), delims);
              String key = null;
              String value = null;
              // skip the two leading header tokens
              tokenizer.nextToken();
              tokenizer.nextToken();
              while (tokenizer.hasMoreTokens()) {
      	         key = tokenizer.nextToken();
                 if (tokenizer.hasMoreTokens()) {
          	             value = tokenizer.nextToken();
                 } else {
          	             value = null;
                 }    	  
                 if ((key != null) && (value != null)) {
              	     Utilities.propertyMap.put(key, value);
                  }
        	}
    	    bReady = true;
        }
    };
    

    public static boolean bReady = false;
	/**
	 *  read local.properties
	 */
	public static void readPropertiesFile()
	{
		synchronized (LOCAL_PROPERTIES)
        {
            try
            {
                if(hasPropertiesFileChanged())
                {
            		RequestBuilder rb = new RequestBuilder(RequestBuilder.GET, LOCAL_PROPERTIES);
              	    rb.sendRequest(LOCAL_PROPERTIES, requestCallback);
                }
            }
            catch(Exception exception)
            {
                System.out.println("Failed to Read Local Properties File." );
                System.out.println("Exception:  "+exception.toString() );
            }
        }
	}

    /*
    returns true only on the first call, so the local.properties file is requested once.
    */

	private static boolean hasPropertiesFileChanged()
	{
		boolean bHasLocalPropertiesFileChanged = false;
     	if (!m_ReadMeOnce) {
  	       m_ReadMeOnce = true;
       	    bHasLocalPropertiesFileChanged = true;
      	}

        return bHasLocalPropertiesFileChanged ;
	}

    public static int indexof(byte[] data, byte[] subset, int startHere)
    {
    	int retVal = startHere;
        if((data==null)||(subset==null))
        {
            return -1;
        }
        while (retVal + subset.length <= data.length)
        {
            boolean bFound = true;
            for(int tmpIdx = 0; (tmpIdx<subset.length && (retVal+tmpIdx) < data.length); tmpIdx++)
            {
                if(data[retVal+tmpIdx] != subset[tmpIdx])
                {
                    bFound =false;
                    break;
                }
            }
            if(bFound)
            {
                return retVal;
            }
            else
            {
                retVal++;
            }
        }
        return -1;
    }
    
  
}

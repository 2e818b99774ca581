/*
 * Reads the application type once, at construction, from local.properties and answers edition
 * questions by comparing that value with fixed eight-byte codes. Each code is rendered by
 * toHexString and byte2hex as an uppercase hex string and compared exactly with the stored text,
 * so the property must hold the full hex form of a code to match. If the file cannot be read, the
 * key falls back to a system property of the same name. If neither gives a value, the stored text
 * stays empty and every edition check returns false.
 */
package com.rennemex.util;

import com.rennemex.QConstants;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * This class the Application Properties class.
 *
 * It will provide all of the application properties that is different depending
 * on the type of application is run.
 *
 */
public class AppProperties {  
	
    private static final String CLASS_NAME =  QConstants.getString("AppProperties"  );

    // Edition codes, compared as hex strings against the application type property
    private final byte[] m_aIoLoFaro      = new byte[]{(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x01};
    private final byte[] m_aDellIoLoFaro  = new byte[]{(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x02};
    private final byte[] m_aNonPosso      = new byte[]{(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x03};
    
    /**
     * Property name looked up in local.properties and, failing that, among the system properties.
     */
    static final String APPLICATION_TYPE_KEY  = new String(QConstants.getString("node_application"));

  

    private boolean m_bPropertiesReady  = false;
    /**
     * Raw application type text; it is set to empty before loading, so once the constructor has
     * run the edition checks never compare against null.
     */
    private String  m_strApplicationProperties = null;


    //----------------------------------------------------------------
    // Constructors
    //----------------------------------------------------------------

 

    public AppProperties() {
        final String strMethod = CLASS_NAME;

        Trace.traceAt(Trace.LEVEL_LOW, "IN " + strMethod + ".");

        // Loading finishes before the ready flag is set, so a constructed object always has its
        // type value in place.
        loadSettingsFromPropertiesFile();

        m_bPropertiesReady = true;

        Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strMethod + ".");
    }

    //----------------------------------------------------------------
    // Public methods
    //----------------------------------------------------------------
    public boolean isHighAvailability() {
    
        // Matching the first code is enough; otherwise the answer falls through to
        // isHAsansLunMasking, so any value that method accepts also counts as high availability.
        if( toHexString(m_aIoLoFaro).compareTo( m_strApplicationProperties )  == 0)   
        {
            return true;
        }
        
        return isHAsansLunMasking();
    }
 
    public boolean isDellVersion() {
    	if( toHexString(m_aDellIoLoFaro).compareTo( m_strApplicationProperties )  == 0)   
        {
            return true;
        }
    	
    	return false;
    }
    
    public boolean isHAsansLunMasking() {
    	// Compares with the same code as isDellVersion, so the two methods give the same answer
    	// for every value.
    	if( toHexString(m_aDellIoLoFaro).compareTo( m_strApplicationProperties )  == 0)   
        {
            return true;
        }
    	
    	return false;
    }
    
    public boolean isStandardEdition() {
        boolean bRetVal = false;
        
        if( toHexString(m_aNonPosso).compareTo( m_strApplicationProperties )  == 0)    
        {
            bRetVal = true; 
        }
        
        return bRetVal;
    }

   
    

    /**
     * Appends one byte as two uppercase hex digits, high nibble first; masking with 0xf0 before
     * the shift keeps the sign bits of a negative byte out, e.g. (byte)0xA7 gives high 10 and low
     * 7 and appends "A7".
     */
    private void byte2hex(byte b, StringBuffer buf) {

        char[] hexChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

        int high = ((b & 0xf0) >> 4);
        int low = (b & 0x0f);

        buf.append(hexChars[high]);
        buf.append(hexChars[low]);

    }

    /**
     * Two digits per byte, so an eight-byte code becomes a 16-character string with its leading
     * zeros kept.
     */
    private String toHexString(byte[] block) {
        StringBuffer buf = new StringBuffer();

        int len = block.length;

        for (int iter = 0; iter < len; iter++) {
           byte2hex(block[iter], buf);
        }

        return buf.toString();
    }



    

    /**
     * Load the application properties from the local.properties file.
     */
    private void loadSettingsFromPropertiesFile() {

        String strMethod = CLASS_NAME + ".loadSettingsFromPropertiesFile";
        String valueString = null;

        Properties localProperties = null;
        Trace.traceAt(Trace.LEVEL_LOW, "IN " + strMethod + ".");
        // first set all the values to defaults, then adjust them via props file
        m_strApplicationProperties   =   "";
  
        FileInputStream fis = null;
        BufferedInputStream bis = null;

        try {
            // With the system properties as defaults, a key missing from the file is still found
            // if it is set as a system property.
            localProperties = new Properties(System.getProperties());
            // Relative path, so the file is resolved against the working directory of the process.
            fis = new FileInputStream("local.properties");
            bis = new BufferedInputStream(fis);

            localProperties.load(bis);
            
            // obtain the application type property
            if ((valueString = localProperties.getProperty(APPLICATION_TYPE_KEY)) != null) {
                m_strApplicationProperties = new String(valueString);
            }
 
            if (fis != null)
                fis.close();
            if (bis != null)
                bis.close();
        }
        catch (Exception ex) {
             // Any failure, including a missing file, leaves the value as the empty default set
             // above.
             Trace.warn(strMethod + ": cannot load setup values from properties file, using defaults");
        }
        finally {
            // Closing again here releases the stream when load throws before the closes in the try
            // block; errors from close are ignored.
            try {
                if (fis != null)
                    fis.close();
            }
            catch (Exception ex) {
            }
        }

        Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strMethod + ".");
    }
}

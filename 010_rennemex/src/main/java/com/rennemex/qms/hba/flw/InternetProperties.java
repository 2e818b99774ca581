/*
 * Loads a set of properties from a URL named by a Utilities setting on the first lookup, then
 * answers every later key lookup from that cached set.
 */
package com.rennemex.qms.hba.flw;

import com.rennemex.util.Utilities;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

public class InternetProperties {
    private static InternetProperties m_Instance = null;
    private Properties properties = null;
    
    /**
     * Any failure to open or read the URL propagates, and the stream is closed even if loading
     * throws.
     */
    private InternetProperties() throws MalformedURLException, IOException
    {
        String internetPropertiesURL = Utilities.getProperty("internet.properties.file.url");
        URL propertyURL = new URL(internetPropertiesURL);
        InputStream is = propertyURL.openStream();
        try {
            properties = new Properties();
            properties.load(is);
        } finally {
            is.close();
        }
    }
        
    /**
     * Synchronized so that only one thread builds the instance. When the proxy status is 2 or
     * loading fails, m_Instance stays null, so the next call tries detection and loading again.
     */
    public static synchronized String getProperty(String key) {
        if (m_Instance == null) {
            try {
                ProxySettings.getInstance().detectProxySettings();
                // status 2: proxy unusable
                if (ProxySettings.getInstance().getStatus() == 2)
                    return null;
                m_Instance = new InternetProperties();
                return m_Instance.properties.getProperty(key);
            } catch (Exception e) {
                e.printStackTrace();
                // The caller gets null, just as it would for a key that is missing.
                OSServer.getInstance().logMessage(600, "Failed to instanciate InternetProperties");
                return null;
            }
        }
        return m_Instance.properties.getProperty(key);
    }    

}

package com.rennemex.ui;

import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.io.InputStream;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.URL;

/**
 * Process-wide proxy configuration. It is applied through the JVM-wide http.proxy* system
 * properties and the default Authenticator, so it affects every HTTP connection in the process.
 */
public class ProxySettings 
{
    static class Auth extends Authenticator
    {
			private final ProxySettings outer;
        Auth (ProxySettings outer) {this.outer = outer; }
        /**
         * Credentials are read from the system properties on each request, not from this object.
         * Later calls to setProxySettings therefore take effect without a new Auth. They are
         * handed only to the proxy; a web server that asks for a login gets none.
         */
        protected PasswordAuthentication getPasswordAuthentication() 
        {
            if (getRequestorType() != RequestorType.PROXY)
                return null;
            return new PasswordAuthentication (
                System.getProperty ("http.proxyLogin"),
        System.getProperty ("http.proxyPassword").toCharArray());
        }    
    }


//    *
//     * object attributes
//     

    boolean m_bUseProxy = false;
    String  m_ProxyServerName       = null;
    int     m_ProxyPortNumber       = -1;
    String  m_ProxyLoginName        = null;
    String  m_ProxyPassword         = null;
    
    /**
     * Starts uninitialized. detectProxySettings leaves this state only once, and setProxySettings
     * always sets MANUAL_PROXY_SETTINGS_DONE.
     */
    int     m_Status                = PROXY_SETTING_UNINITIALIZED; 

//    *
//     * class attributes
//     

    static ProxySettings m_pProxySettings = null;
 
//    *
//     * constants
//     

    public static final int PROXY_SETTING_AUTO_DETECT_OK            = 0;
    public static final int PROXY_SETTING_UNINITIALIZED             = 1;
    public static final int MANUAL_PROXY_SETTINGS_REQUIRED          = 2;
    public static final int MANUAL_PROXY_SETTINGS_DONE              = 3;
    public static final int AUTO_DETECTING_PROXY_SETTINGS_UNDERWAY  = 4;

    static final int MAX_SERVER_NAME_STRING_LEN                     = 512;
    public static final int INVALID_PROXY_PORT_NUMBER               = -1;

//    *
//     * detectProxySettings - Auto detect proxy settings.
//     *                  GIVEN: none.
//     *                  WHEN:  status is still uninitialized.
//     *                  THEN:  status reflects the detection result.
//     *                  RETURN: 0 - OK, -1 - Manual detection required
//     

    int detectProxySettings()
    {
        // Only the first call probes. Every later call returns 0, even when the earlier result was
        // MANUAL_PROXY_SETTINGS_REQUIRED; getStatus gives the actual state.
        if (m_Status != PROXY_SETTING_UNINITIALIZED)
            return PROXY_SETTING_AUTO_DETECT_OK;
        // getStatus reports this while the network check below blocks.
        m_Status = AUTO_DETECTING_PROXY_SETTINGS_UNDERWAY;
        if (checkDirectHttpConnect())
        {
            m_Status = PROXY_SETTING_AUTO_DETECT_OK;
            return m_Status;    
        }
        if (autoDetectSettings())
        {
            m_Status = PROXY_SETTING_AUTO_DETECT_OK;
            return m_Status;
        }
        m_Status = MANUAL_PROXY_SETTINGS_REQUIRED;
        // Returns -1 rather than the status value. getStatus then reports
        // MANUAL_PROXY_SETTINGS_REQUIRED.
        return -1;
    }
	
//    *
//     * setProxySettings - Set the proxy server name, port, 
//     *                    login name and password.
//     *                    GIVEN: proxy usage flag, server, port, login name and password.
//     *                    WHEN:  always.
//     *                    THEN:  set the system properties for the proxy.
//     *                    RETURN: 0 - OK
//     

    int setProxySettings (
				boolean bUseProxy,
                String proxyServerName, 
             int proxyPortNumber,
                String loginName,
                String proxyPassword)
    {

        m_bUseProxy = bUseProxy;
        // Disabling sets the properties to empty strings rather than removing them.
        if ( ! bUseProxy )
        {
            // they want to use standard socket connection
            // so change the system proxy property
            System.setProperty("http.proxySet", "false");
            System.setProperty("http.proxyHost", "");
            System.setProperty("http.proxyPort", "");
            System.setProperty("http.proxyLogin", "");
            System.setProperty("http.proxyPassword", "");
            m_ProxyServerName = null;
            m_ProxyPortNumber = INVALID_PROXY_PORT_NUMBER;
            m_ProxyLoginName = null;
            m_ProxyPassword = null;
        }
        else 
        {
            System.setProperty("http.proxySet", "true");
            Trace.warn(
                "http.proxySet is:  "+ System.getProperty("http.proxySet")+".");
                
            m_ProxyServerName = proxyServerName;
            m_ProxyPortNumber = proxyPortNumber;
            m_ProxyLoginName = loginName;
            m_ProxyPassword = proxyPassword;

            System.setProperty("http.proxyHost", proxyServerName);
            Trace.warn(
                "http.proxyHost is:  "+System.getProperty("http.proxyHost")+".");

            // System.setProperty rejects null, so proxyServerName, loginName and proxyPassword
            // must be non-null when bUseProxy is true.
            System.setProperty("http.proxyLogin", loginName);
            Trace.warn(
                "http.proxyLogin is:  "+System.getProperty("http.proxyLogin")+".");

            System.setProperty("http.proxyPassword", proxyPassword);
                Trace.warn(
                    "http.proxyPassword is:  ****.");
                
            // -1 means no port. The property becomes an empty string, and getProxyData later
            // returns a null port.
            if (INVALID_PROXY_PORT_NUMBER != proxyPortNumber)
                System.setProperty("http.proxyPort", 
                    Integer.toString(proxyPortNumber));
            else
                System.setProperty("http.proxyPort", "");
            Trace.warn(
                "http.proxyPort is:  "+System.getProperty("http.proxyPort")+".");
        }
        // Installed in both branches, replacing any earlier default Authenticator.
        Authenticator.setDefault (new Auth (this));
        m_Status = MANUAL_PROXY_SETTINGS_DONE;
        return 0;
    }
	
//    *
//     * getinstance - Created as a singleton. Can return ProxySettings for the
//     *               current system.
//     *                  GIVEN: Nothing. 
//     *                  WHEN:  always
//     *                  THEN:  the system proxy setting information is returned.
//     *                  RETURN: persistent object with proxy info 
//     

    public static ProxySettings getInstance()
    {
        // Created on the first call, and every later caller shares this instance.
        if (m_pProxySettings == null)
            m_pProxySettings = new ProxySettings();
        return m_pProxySettings;
    }

//    *
//     * ProxySettings - private constructor, use getInstance.
//     

    private ProxySettings()
    {

    }

//    *
//     * getStatus - Return status of proxy settings
//     *                  GIVEN: Nothing.
//     *                  WHEN:  always
//     *                  THEN:  none.
//     *                  RETURN: PROXY_SETTING_AUTO_DETECT_OK     - auto detection 
//     *                                                             successful
//     *                          PROXY_SETTING_UNINITIALIZED      - uninitialized
//     *                      MANUAL_PROXY_SETTINGS_REQUIRED   - manual 
//     *                                                     interaction needed
//     *                      MANUAL_PROXY_SETTINGS_DONE       - manual 
//     *                                                     interaction complete
//     *                      AUTO_DETECTING_PROXY_SETTINGS_UNDERWAY - detection
//     *                                                     in progress
//     

    public int getStatus()
    {
        return m_Status;
    }

//    *
//     * checkDirectHttpConnect - Check if a direct socket connection is available
//     *                          to a internet resource
//     *                  GIVEN: The url to access
//     *                  WHEN:  Initial apply of proxy or exploration of diagnostics.
//     *                  THEN:  
//     *                  RETURN: true connection established, else false.
//     

    boolean checkDirectHttpConnect()
    {
        boolean reply = false;
        try
        {
            // we need to get an index file from the configured web server
            // in order to test whether we have a good 
            // proxy or not.
            String urlString = Utilities.getProperty ("web.index.file.url");
            // If the property is missing, the URL constructor throws and the catch below turns
            // that into false.
            URL url=new URL (urlString);
            byte []buffer = new byte [1000];
            InputStream UrlInStream = url.openStream ();
            try {
                int bytesRead = 0;
                // Makes one read of up to 1000 bytes, and any byte received counts as a working
                // connection. An empty response makes read return -1, which gives false.
                if ((bytesRead = UrlInStream.read (buffer)) > 0)
                    reply = true;
            } finally {
                UrlInStream.close ();
            }
        }
        catch (Exception e)
        {
            Trace.warn ("checkDirectHttpConnect() failed"+e.toString());
            e.printStackTrace();
        }
        return reply;
    }


//    *
//     * autoDetectSettings - automatic proxy detection, not implemented.
//     *                  RETURN: always false - Manual detection required
//     

    boolean autoDetectSettings()
    {
        return false;
    }

    public ProxyData getProxyData ()
    {
        String portNumber = null;
        try
        {
            // For example, 8080 becomes "8080", while -1 leaves the port string null.
            if (m_ProxyPortNumber != INVALID_PROXY_PORT_NUMBER)
                portNumber = Integer.toString (m_ProxyPortNumber);
        }
        catch (Exception e)
        {
            e.printStackTrace ();
        }
        return new ProxyData (m_bUseProxy,
                        m_ProxyServerName,
                        portNumber,
                        m_ProxyLoginName,
                        m_ProxyPassword);
    }
}

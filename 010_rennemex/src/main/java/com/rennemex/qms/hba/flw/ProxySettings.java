package com.rennemex.qms.hba.flw;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Bool;
import com.jniwrapper.Function;
import com.jniwrapper.Int;
import com.jniwrapper.Pointer;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.net.URL;

/** 
 * This class represents the http proxy and port to be used throughout the application
 */
public class ProxySettings
{
    /** 
     * whether a proxy server is used
     */
    boolean m_bUseProxy = false;
    /** 
     * proxy server name
     */
    String m_ProxyServerName = null;
    /** 
     * proxy port number
     */
    int m_ProxyPortNumber = -1;
    /** 
     * status of the detction operation
     */
    int m_Status = PROXY_SETTING_UNINITIALIZED;
    /** 
     * Singleton handle to a ProxySettings object
     */
    static ProxySettings m_pProxySettings = null;
    /**
     * Status of "OK"
     */
    public final static int PROXY_SETTING_AUTO_DETECT_OK =  0;
    /**
     * Status of "UNINITIALIZED"
     */
    public final static int PROXY_SETTING_UNINITIALIZED  = 1;
    /**
     * Status of "Manual info needs to be supplied"
     */
    public final static int MANUAL_PROXY_SETTINGS_REQUIRED = 2;
    /**
     * Status of "manual info was supplied available"
     */
    public final static int MANUAL_PROXY_SETTINGS_DONE = 3;
    /**
     * Status of "Attempting to detect"
     */
    public final static int AUTO_DETECTING_PROXY_SETTINGS_UNDERWAY  = 4;
    /**
     * used for allocating host name buffers
     */
    final static int MAX_SERVER_NAME_STRING_LEN = 512;
    /**
     * Invalid proxy port number
     */
    public final static int INVALID_PROXY_PORT_NUMBER         = -1;

    /**
     * This function detects the proxy configuration
     * @return -> 0 if OK, negative numbers for failure
     */
    int detectProxySettings() {
        //only start detection if we need to
        if (m_Status != PROXY_SETTING_UNINITIALIZED)
            return 0;

        // The status moves off PROXY_SETTING_UNINITIALIZED before any probing, so every later call
        // returns 0 at once, even when the outcome was MANUAL_PROXY_SETTINGS_REQUIRED. Callers
        // therefore read getStatus() rather than relying on the return value.
        m_Status = AUTO_DETECTING_PROXY_SETTINGS_UNDERWAY;

        //check to see if a direct http connect is possible
        if (checkDirectHttpConnect()) {
            // A direct fetch that succeeds leaves the proxy fields and the http.proxy* system
            // properties exactly as they were.
            m_Status = PROXY_SETTING_AUTO_DETECT_OK;
            return 0;
        }

        //attempt to auto detect settings
        if (autoDetectSettings()) {
            // On a true result, autoDetectSettings has already stored the server and port and
            // written the system properties.
            m_Status = PROXY_SETTING_AUTO_DETECT_OK;
            return 0;
        }

        //user needs to specify proxy settings by hand
        m_Status = MANUAL_PROXY_SETTINGS_REQUIRED;
        // This is the only path that returns -1, and it happens at most once per instance because
        // the status is never reset to uninitialized here.
        return -1;
    }

    /**
     * This function allows the user to specify proxy settings
     * @param bUseProxy -> if should be used to overwrite the stored preference
     * @param proxyServer -> the name of the proxy server to be used
     * @param proxyPort -> the port number for the proxy server to be used
     * @return -> 0 for success, negative number for failure
     */
    int setProxySettings(boolean bUseProxy, String proxyServer, int proxyPort) {
        // Manual settings replace whatever detection stored. Setting the status to
        // MANUAL_PROXY_SETTINGS_DONE also stops any later detectProxySettings call from probing.
        m_bUseProxy = bUseProxy;
        if (!bUseProxy) {
            System.setProperty("http.proxySet","false");
            System.setProperty("http.proxyHost","");
            System.setProperty("http.proxyPort","");
            m_ProxyServerName = null;
            m_ProxyPortNumber = INVALID_PROXY_PORT_NUMBER;
        } else {
            System.setProperty("http.proxySet","true");
            m_ProxyServerName = proxyServer;
            m_ProxyPortNumber = proxyPort;
            // System.setProperty throws NullPointerException on a null value, so bUseProxy=true
            // needs a non-null proxyServer.
            System.setProperty("http.proxyHost", proxyServer);
            // The -1 sentinel is written as an empty http.proxyPort, never as the text "-1".
            if (INVALID_PROXY_PORT_NUMBER != proxyPort)
            {
                System.setProperty("http.proxyPort", Integer.toString(proxyPort));
            }
            else
            {
                System.setProperty("http.proxyPort", "");
            }
        }
        m_Status = MANUAL_PROXY_SETTINGS_DONE;
        return 0;
    }

    /** 
     * This is the only way to create a ProxySettings object
     * @return handle to a ProxySettings object
     */
    public static ProxySettings getInstance() {
        // The instance is created on the first call, and every later call returns that same
        // object.
        if (m_pProxySettings == null)
        {
            m_pProxySettings = new ProxySettings();
        }
        return m_pProxySettings;
    }

    /// hidden ctor for singleton
    private ProxySettings() {
    }

    /**
     * Returns the status of the detection operation
     * @return one of the proxy setting status constants
     */
    public int getStatus() {
        return m_Status;
    }

    /**
     * This is the structure passed to pALTA routine that autodetects
     * proxy directions.
     */
    static class ProxyInfo extends com.jniwrapper.Structure {
        /**
         * The name of the file to download and read for autodetect
         */
        public com.jniwrapper.Pointer urlNameString;
        /**
         * Returned indication of whether default ie proxy should be used.
         */
        public com.jniwrapper.Bool bUseProxy;
        /**
         * Returned proxy server name for ie
         */
        public com.jniwrapper.Pointer serverName;
        /**
         * Returned server name length
         */
        public com.jniwrapper.Int serverNameLength;
        /**
         * Returned port number for ie proxy
         */
        public com.jniwrapper.Int portNumber;
        /**
         * Error code returned by pALTA
         */
        public com.jniwrapper.Int errorNumber;

        private final ProxySettings owner;

        /**
         * Every member stays null until init assigns it and registers the member list as the
         * native layout.
         */
        ProxyInfo(ProxySettings owner) {
            this.owner = owner;
            urlNameString = null;
            bUseProxy = null;
            serverName = null;
            serverNameLength = null;
            portNumber = null;
            errorNumber = null;
        }

        /**
         * This method initializes the ProxyInfo structure.  This is necessary
         * so that the memory is allocated for the server name in the sNativeheap
         * not on the sJavaheap.

         * @param urlNameString <I>(in)</I>: filename to download to detect autoproxy info
         * @param bUseProxy  <I>(out)</I>: is a proxy server necessary to see files?
         * @param serverName <I>(out)</I>: if proxy is necessary, what is the server name?
         * @param serverNameLength <I>(out)</I>: server name length
         * @param portNumber   <I>(out)</I>: if proxy is necessary, what is the port number?
         * @param errorNumber  <I>(out)</I>: if there is an error, what is the code?
         */
        void init(com.jniwrapper.AnsiString urlNameString,
                       com.jniwrapper.Bool bUseProxy,
                       com.jniwrapper.AnsiString serverName,
                       com.jniwrapper.Int serverNameLength,
                       com.jniwrapper.Int portNumber,
                       com.jniwrapper.Int errorNumber) {
            // Only the two strings are wrapped in Pointer, so native code receives buffer
            // addresses for them and the other members in place.
            this.urlNameString 		= new com.jniwrapper.Pointer(urlNameString);
            this.bUseProxy 		    = bUseProxy;
            this.serverName 		= new com.jniwrapper.Pointer(serverName);
            this.serverNameLength 	= serverNameLength;
            this.portNumber 		= portNumber;
            this.errorNumber 		= errorNumber;

            // The order of this array is the field order native code sees, and it must match the
            // native structure.
            init(new com.jniwrapper.Parameter[] {this.urlNameString, this.bUseProxy, this.serverName, this.serverNameLength, this.portNumber, this.errorNumber}, (short)4 );
        }
    }

    /**
     * This function detects the proxy configuration
     * @return true/false if detection worked or not
     */
    boolean autoDetectSettings() {
        try {
            ProxyInfo tProxyInfo = new ProxyInfo(this);
            Int tErrorCode  = new Int();
            // The URL string ends with an explicit "\0". The server name buffer holds
            // MAX_SERVER_NAME_STRING_LEN (512) characters, and that capacity is passed in
            // serverNameLength. Port and error start at -1.
            tProxyInfo.init(
                new AnsiString(Utilities.getProperty("web.index.file.url") + "\0"), new Bool(false), 
                new AnsiString(MAX_SERVER_NAME_STRING_LEN), new Int(MAX_SERVER_NAME_STRING_LEN), new Int(-1), new Int(-1));
            Pointer ptr = new Pointer(tProxyInfo);
    
            Function function = OSServer.getInstance().getFLW().getFunction("autoDetectProxyInfo");
            // The native result is compared against the buffer size, so a value of exactly 512 is
            // rejected as well.
            function.invoke(tErrorCode, ptr);

            //return if the call overflowed the buffer or reported an error
            if ((tErrorCode.getValue() >= MAX_SERVER_NAME_STRING_LEN)
                ||
                (tProxyInfo.errorNumber.getValue() != 0))
                return false;

            //copy back results
            m_bUseProxy = tProxyInfo.bUseProxy.getValue();
            // The name and port are read only when native code reports a proxy; otherwise both are
            // reset to their unset values.
            if (m_bUseProxy) {
                m_ProxyServerName  = ((AnsiString)tProxyInfo.serverName.getReferencedObject()).getValue();
                m_ProxyPortNumber  = (int) tProxyInfo.portNumber.getValue();

                //now actually set the properties
                System.setProperty("http.proxySet","true");
                // A null name makes setProperty throw, and the catch then returns false after
                // m_bUseProxy, the name and the port have already changed.
                System.setProperty("http.proxyHost", m_ProxyServerName);
                if (INVALID_PROXY_PORT_NUMBER != m_ProxyPortNumber)
                {
                   System.setProperty("http.proxyPort", Integer.toString(m_ProxyPortNumber));
                }
                else
                {
                    System.setProperty("http.proxyPort", "");
                }
            } else {
                m_ProxyServerName = null;
                m_ProxyPortNumber = INVALID_PROXY_PORT_NUMBER;
                System.setProperty("http.proxySet","false");
                System.setProperty("http.proxyHost","");
                System.setProperty("http.proxyPort","");
            }
            return true;
        } catch (Exception e) {
            // Any exception, including one from the native call, yields false, so
            // detectProxySettings moves on to MANUAL_PROXY_SETTINGS_REQUIRED.
            e.printStackTrace();
            Trace.warn("getDriverVersion() failed " + e.toString());
            return false;
        }
    }

    /**
     * This function tells if a direct connection is allowed or is proxy/port is required
     * @return boolean true if direct connection is allows, false if not
     */
    boolean checkDirectHttpConnect() {
        // The fetch uses whatever http.proxy* properties are set at the time. The method returns
        // true only when the first read returns at least one byte, so an empty body counts as no
        // connection.
        boolean reply = false;
        try {
            String urlString = Utilities.getProperty("web.index.file.url");
            URL url = new URL(urlString);
            byte[] buffer = new byte[1000];
            java.io.InputStream UrlInStream = url.openStream();
            try {
                int bytesRead = 0;
                if ((bytesRead=UrlInStream.read(buffer)) > 0)
                    reply = true;
            } finally {
                UrlInStream.close();
            }
        } catch (Exception e) {
            // A missing property, a malformed URL or an unreachable host all yield false.
            Trace.warn("checkDirectHttpConnect() failed" + e.toString());
            e.printStackTrace();
        }
        return reply;
    }

    /**
     * Returns the current proxy settings
     * @return the proxy usage flag, server name and port number
     */
    public ProxyData getProxyData() {
        String portNumber = null;
        try {
            // INVALID_PROXY_PORT_NUMBER becomes a null port string in the returned ProxyData.
            if (m_ProxyPortNumber != INVALID_PROXY_PORT_NUMBER)
            {
                portNumber = Integer.toString(m_ProxyPortNumber);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ProxyData(m_bUseProxy, m_ProxyServerName, portNumber); 
    }
} // class ProxySettings

package com.rennemex.qms.hba.ui;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Bool;
import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.io.InputStream;
import java.net.URL;

/**
 * Singleton class used to hold proxy settings.
 */
public class ProxySettings
{
	/**
	 * Singleton holding proxy state. m_Status starts at PROXY_SETTING_UNINITIALIZED and takes only
	 * the constants below.
	 */
	boolean 	
		m_bUseProxy = false;
	String 	
		m_ProxyServerName = null;
	int 
		m_ProxyPortNumber = -1;
	int
		m_Status = 1;
	
	static ProxySettings
		m_pProxySettings = null;
	
	//m_Status can only assume these values
	public static final int
	  	PROXY_SETTING_AUTO_DETECT_OK = 0,
	  	/**
	  	 * Uninitialized, happens when someone directly calls getInstance() after an
	  	 * instance was created, but the initializing function was never called.
	  	 */
	  	PROXY_SETTING_UNINITIALIZED = 1,
	  	/**
	  	 * Required :Means autodetect failed hence user needs to write proxy settings by hand
	  	 */
		MANUAL_PROXY_SETTINGS_REQUIRED = 2,
	  	/**
	  	 * Done : User has set proxy settings by hand.
	  	 */
		MANUAL_PROXY_SETTINGS_DONE = 3,
	 	/**
	 	 * Underway : Autodetect of proxy settings underway.
	 	 */
	 	AUTO_DETECTING_PROXY_SETTINGS_UNDERWAY = 4;
	
	static final int
		MAX_SERVER_NAME_STRING_LEN = 512;
	
	/**
	 * Invalid port number
	 */
	public static final int
		INVALID_PROXY_PORT_NUMBER = -1;
	
	// 
	//  This structure is used to pass proxy parameters to native code.
	// 
	@SuppressWarnings("unused")
	class ProxyInfo extends Structure
	{
		public Pointer urlNameString; // AnsiString
		public Bool bUseProxy;
		public Pointer serverName; //AnsiString
		public Int serverNameLength;
		public Int portNumber;
		public Int errorNumber;
		
		ProxyInfo()
		{
			urlNameString = null;
			bUseProxy = null;
			serverName = null;
			serverNameLength = null;
			portNumber = null;
			errorNumber = null;
		}
		void init(AnsiString name, Bool useProxy, AnsiString serverName,
				Int serverNameLength, Int portNumber, Int errorNumber)
		{
			urlNameString = new Pointer(name);
			this.bUseProxy = useProxy;
			this.serverName = new Pointer(serverName);
			this.serverNameLength = serverNameLength;
			this.portNumber = portNumber;
			this.errorNumber = errorNumber;
			// The order of this array is the order of the native structure's fields.
			init(new Parameter[]
										  {urlNameString, bUseProxy, this.serverName,
				this.serverNameLength, this.portNumber, this.errorNumber}, (short) 4);
		}
		
	};
	
	/**
	 * Returns true only if at least one byte is read from the URL in property web.index.file.url.
	 * Any exception, such as a missing property, a malformed URL or no connection, yields false.
	 */
	boolean checkDirectHttpConnect()
	{
		URL UrlInStream = null;
		String urlString = "";
		int bytesRead=0;
		boolean reply = false;
		try
		{
			urlString = Utilities.getProperty("web.index.file.url");
			UrlInStream = new URL(urlString);

			byte[] buffer = new byte[1000];
			InputStream stream = UrlInStream.openStream();
			try
			{
				if((bytesRead = stream.read(buffer)) > 0)
				{
					reply = true;
				}
			}
			finally
			{
				stream.close();
			}
		}
		catch(Exception e)
		{
			Trace.warn("checkDirectHttpConnect() failed"+e.toString());
			e.printStackTrace();
		}		
		return reply;
	}
	
	// return true: success
	// return false: fail
	boolean autoDetectSettings()
	{
		return false;
	}

	/**
	 * Detection runs only once. Any status other than UNINITIALIZED returns OK at once, including
	 * MANUAL_PROXY_SETTINGS_REQUIRED and a call made while detection is underway. Returns 0 on
	 * success and -1 when manual settings are needed.
	 */
	int detectProxySettings()
	{		
		/*
		 * If proxy data has been set before then no need to re-init it
		 */
		if(m_Status != PROXY_SETTING_UNINITIALIZED)
		{			 
			return PROXY_SETTING_AUTO_DETECT_OK;
		}
		m_Status = AUTO_DETECTING_PROXY_SETTINGS_UNDERWAY;
		
		if(checkDirectHttpConnect() == true)
		{		
			m_Status = PROXY_SETTING_AUTO_DETECT_OK;
			return PROXY_SETTING_AUTO_DETECT_OK;
		}
		else
		{
			// autoDetectSettings() always returns false, so failure of the direct connect leads to
			// MANUAL_PROXY_SETTINGS_REQUIRED.
			if(autoDetectSettings() == true)
			{
				m_Status = PROXY_SETTING_AUTO_DETECT_OK;
				return PROXY_SETTING_AUTO_DETECT_OK;
			}
			else
			{
				m_Status = MANUAL_PROXY_SETTINGS_REQUIRED;
				return -1;
			}
		}

	}
	//Stores the given proxy settings and sets the system properties; returns 0
	int setProxySettings(boolean bUseProxyServer, String proxyServerName,
			int proxyServerPortNumber)
	{		
		m_bUseProxy = bUseProxyServer;
		
		if(!m_bUseProxy)
		{
			// Turning the proxy off clears host and port to empty strings and resets the stored
			// values to null and INVALID_PROXY_PORT_NUMBER.
			System.setProperty("http.proxySet", "false");
			System.setProperty("http.proxyHost", "");
			System.setProperty("http.proxyPort", "");
			m_ProxyServerName = null;
			m_ProxyPortNumber = INVALID_PROXY_PORT_NUMBER;
		}
		else
		{
			System.setProperty("http.proxySet", "true");
			m_ProxyServerName = proxyServerName;
			m_ProxyPortNumber = proxyServerPortNumber;
			System.setProperty("http.proxyHost", proxyServerName);
			// A port of INVALID_PROXY_PORT_NUMBER (-1) leaves http.proxyPort empty.
			if(INVALID_PROXY_PORT_NUMBER != proxyServerPortNumber)
			{
			  System.setProperty("http.proxyPort",Integer.toString(proxyServerPortNumber));
			}
			else
			{
			  System.setProperty("http.proxyPort","");
			}
		}
		
		// Both branches end in MANUAL_PROXY_SETTINGS_DONE, so later calls to detectProxySettings
		// return OK without probing.
		m_Status = MANUAL_PROXY_SETTINGS_DONE;
		return 0;
		
	}
	
	//Should be the first call for initialization.
	public static ProxySettings getInstance()
	{
		if(m_pProxySettings == null)
		{
			m_pProxySettings = new ProxySettings();
		}
		return m_pProxySettings;
	}
	
	/**
	 * Builds a new ProxyData from the current fields. The port becomes null when it equals
	 * INVALID_PROXY_PORT_NUMBER.
	 */
	public ProxyData getProxyData()
	{
		ProxyData proxyData;
		String portNumber = null;
		try
		{
			if(m_ProxyPortNumber != INVALID_PROXY_PORT_NUMBER)
			{
				portNumber = Integer.toString(m_ProxyPortNumber);			
			}
		}
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
		
		proxyData = new ProxyData(m_bUseProxy, m_ProxyServerName,
				portNumber);
		
		return proxyData;
	}
	
	/**
	 * Private, so getInstance() is the only way to obtain an instance.
	 */
	private ProxySettings()
	{
	}

    public int getStatus()
    {
      return m_Status;
    }
}

package com.rennemex.util;

import com.rennemex.QConstants;

/**
 * 
 * This class encapsulates the default options supported by the framework.
 * <br><br>
 * <code>Options.isInfoEventLoggingEnabled()</code> - Enable/disable the storing of Information Events on the host system.
 * <br><br>
 * <code>Options.isWarningEventLoggingEnabled()</code> - Enable/disable the storing of Warning Events on the host system.
 * <br><br>
 * <code>Options.isDisplayWarningsEnabled()</code> - Enable/disable the displaying of warnings during Event processing.
 * <br><br>
 * <code>Options.isAutoArchiveEnabled()</code> - Enable/disable automatically archiving all Events. 
 * @see <code> node.option.config.change</code>
 */
public class Options {
	
	/**
	 * Sentinel meaning the configuration-change choice has not been read yet; m_iConfig starts
	 * here and is filled on first use.
	 */
	public static final int CONFIG_INVALID_VALUE = -1;
	public static final int CONFIG_ALARM_AUTO = 0;
	public static final int CONFIG_ALARM_CONFIRM = 1;
	public static final int CONFIG_ALARM_IGNORE = 2;
	
	/**
	 * In-memory copy of the configuration-change choice. It is used only when
	 * CONFIG_CHANGE_PERSIST_KEY is not "true"; otherwise the property is read on every call.
	 */
	public static int m_iConfig = CONFIG_INVALID_VALUE;
	
	/**
	 * Tri-state cache: -1 means not yet loaded from properties, 0 means off, 1 means on.
	 */
	public static final int WARN_INVALID_VALUE = -1;
	public static final int WARN_FALSE_VALUE = 0;
	public static final int WARN_TRUE_VALUE = 1;
	
	/**
	 * In-memory copy used when the persist key is off, so a setting made with
	 * enableDisplayWarnings lasts only for this run.
	 */
	public static int m_iWarn = WARN_INVALID_VALUE;
	
	/**
	 * In-memory copy of the auto-archive setting, used when the auto-archive persist key is off.
	 */
	private static int m_iAutoArchive = WARN_INVALID_VALUE;
	
	/**
     *  Returns a boolean indicating whether the storing of Information Events on the host system is enabled or disabled.
     *
     *@param    None
     *@return   boolean TRUE if enabled or FALSE if disabled
     */
    public static boolean isInfoEventLoggingEnabled()
    {
    	// A missing property counts as disabled. Any value other than the false string, case
    	// ignored, counts as enabled, so "yes" or "1" returns true.
    	String value = Utilities.getProperty(QConstants.LOG_INFORMATIONAL_KEY);
    	
    	if (value == null) {
    		value = QConstants.getString("false");
    	}
    	
    	if (value.equalsIgnoreCase(QConstants.getString("false"))) {
    		return false;
    	}
    	else {
    		return true;
    	}
    }
    
    /**
     *  Returns a boolean indicating whether the storing of Warning Events on the host system is enabled or disabled.
     *
     *@param    None
     *@return   boolean TRUE if enabled or FALSE if disabled
     */
    public static boolean isWarningEventLoggingEnabled()
    {
    	String value = Utilities.getProperty(QConstants.LOG_WARNING_KEY);
    	
    	if (value == null) {
    		value = QConstants.getString("false");
    	}
    	
    	if (value.equalsIgnoreCase(QConstants.getString("false"))) {
    		return false;
    	}
    	else {
    		return true;
    	}
    }
    
    /**
     *  Returns a boolean indicating whether the displaying of warnings during Event processing is enabled or disabled.
     *
     *@param    None
     *@return   boolean TRUE if enabled or FALSE if disabled
     */
    public static boolean isDisplayWarningsEnabled()
    {
    	String value = null;
    	
    	// With persistence on, the stored property is re-read every call and m_iWarn is ignored.
    	if (Utilities.getProperty(QConstants.WARNING_PERSIST_KEY).equalsIgnoreCase((QConstants.getString("true"))))
    	{
    		value = Utilities.getProperty(QConstants.WARNING_DISPLAY_KEY);
    	}
    	else
    	{
    		// With persistence off, the first call seeds m_iWarn from the stored property. Later
    		// calls answer from m_iWarn, so changes made in memory take effect without touching
    		// the property.
    		if (m_iWarn == WARN_INVALID_VALUE)
    		{
    			value = Utilities.getProperty(QConstants.WARNING_DISPLAY_KEY);
    	    	
    	    	if (value == null) {
    	    		value = QConstants.getString("false");
    	    	}
    	    	
    	    	if (value.equalsIgnoreCase(QConstants.getString("false"))) {
    	    		m_iWarn = WARN_FALSE_VALUE;
    	    	}
    	    	else {
    	    		m_iWarn = WARN_TRUE_VALUE;
    	    	}
    		}
    		else
    		{
    			if(m_iWarn == WARN_FALSE_VALUE )
    				value = QConstants.getString ("false");
    			else
					value = QConstants.getString ("true");
    			}
    		}
    	
    	// A null here can only come from the persisted branch, where a missing property counts as
    	// disabled.
    	if (value == null) {
    		value = QConstants.getString("false");
    	}
    	
    	Trace.warn ("m_iWarn is:  " + m_iWarn + ".");
    	
    	if (value.equalsIgnoreCase(QConstants.getString("false"))) {
    		return false;
    	}
    	else {
    		return true;
    	}
    }
    
    /**
     *  Returns a boolean indicating whether the automatically archiving all Events is enabled or disabled.
     *
     *@param    None
     *@return   boolean TRUE if enabled or FALSE if disabled
     */
    public static boolean isAutoArchiveEnabled()
    {
    	String value = null;
    	
    	// Same split as isDisplayWarningsEnabled: when the persist key is "true" the property is
    	// read directly, otherwise the value is cached in memory.
    	if (Utilities.getProperty(QConstants.EVENT_HBA_AUTO_ARCHIVE_PERSIST_KEY).equalsIgnoreCase((QConstants.getString("true"))))
    	{
    		value = Utilities.getProperty(QConstants.EVENT_HBA_AUTO_ARCHIVE_KEY);
    	}
    	else
    	{
    		if (m_iAutoArchive == WARN_INVALID_VALUE)
    		{
    			value = Utilities.getProperty(QConstants.EVENT_HBA_AUTO_ARCHIVE_KEY);
    	    	
    	    	if (value == null) {
    	    		value = QConstants.getString("false");
    	    	}
    	    	
    	    	if (value.equalsIgnoreCase(QConstants.getString("false"))) {
    	    		m_iAutoArchive = WARN_FALSE_VALUE;
    	    	}
    	    	else {
    	    		m_iAutoArchive = WARN_TRUE_VALUE;
    	    	}
    		}
    		else
    		{
    			if(m_iAutoArchive == WARN_FALSE_VALUE )
    				value = QConstants.getString ("false");
    			else
					value = QConstants.getString ("true");
    			}
    		}
    	
    	if (value == null) {
    		value = QConstants.getString("false");
    	}
    	
    	Trace.warn ("m_iAutoArchive is:  " + m_iAutoArchive + ".");
    	
    	if (value.equalsIgnoreCase(QConstants.getString("false"))) {
    		return false;
    	}
    	else {
    		return true;
    	}
    }
    
    /**
     *  Method used to set the storing of Information Events on the host system enabled or disabled.
     *
     *@param      True or False value indicating whether or not to enable storing Informational Events.
     */
    public static void enableInfoEventLogging(boolean enable)
    {
    	String value = Utilities.getProperty(QConstants.LOG_INFORMATIONAL_KEY);
    	
    	if (value == null) {
    		value = QConstants.getString("false");
    	}
    	
    	// A write happens only when the stored value is the opposite of the request. A value that
    	// is neither the true nor the false string is left unchanged.
    	if( value.equalsIgnoreCase(QConstants.getString("false")) && enable){
   			Utilities.setProperty (QConstants.LOG_INFORMATIONAL_KEY, QConstants.getString("true"));
   		} else if( value.equalsIgnoreCase(QConstants.getString("true")) && !enable) {
		    Utilities.setProperty (QConstants.LOG_INFORMATIONAL_KEY, QConstants.getString("false"));
    	}
    }
    
    /**
     *  Method used to set the storing of Warning Events on the host system enabled or disabled.
     *
     *@param      True or False value indicating whether or not to enable storing Warning Events.
     */
    public static void enableWarningEventLogging(boolean enable)
    {
    	String value = Utilities.getProperty(QConstants.LOG_WARNING_KEY);
    	
    	if (value == null) {
    		value = QConstants.getString("false");
    	}
    	
    	if( value.equalsIgnoreCase(QConstants.getString("false")) && enable){
   			Utilities.setProperty (QConstants.LOG_WARNING_KEY, QConstants.getString("true"));
   		} else if( value.equalsIgnoreCase(QConstants.getString("true")) && !enable) {
		    Utilities.setProperty (QConstants.LOG_WARNING_KEY, QConstants.getString("false"));
    	}
    }
    
    /**
     *  Method used to set the displaying of warnings during Event processing enabled or disabled.
     *
     *@param      True or False value indicating whether or not to enable displaying of Warnings.
     */
    public static void enableDisplayWarnings(boolean enable)
    {
    	Trace.warn ("enable is:  " + enable + ".");
    	
    	String value = Utilities.getProperty(QConstants.WARNING_DISPLAY_KEY);
    	
    	if (value == null) {
    		value = QConstants.getString("false");
    	}
    	
    	// The property is written only when the persist key is "true"; otherwise only m_iWarn
    	// changes, and the stored value stays as it was.
    	if( value.equalsIgnoreCase(QConstants.getString("false")) && enable){
    		if (Utilities.getProperty(QConstants.WARNING_PERSIST_KEY).equalsIgnoreCase(QConstants.getString("true")))
    			Utilities.setProperty (QConstants.WARNING_DISPLAY_KEY, QConstants.getString("true"));
    		else 
    			m_iWarn = WARN_TRUE_VALUE;
   		} else if( value.equalsIgnoreCase(QConstants.getString("true")) && !enable) {
   			if (Utilities.getProperty(QConstants.WARNING_PERSIST_KEY).equalsIgnoreCase(QConstants.getString("true")))
   				Utilities.setProperty (QConstants.WARNING_DISPLAY_KEY, QConstants.getString("false"));
   			else
   				m_iWarn = WARN_FALSE_VALUE;
    	} else if (enable)
    		m_iWarn = WARN_TRUE_VALUE;
    	else
    		m_iWarn = WARN_FALSE_VALUE;
    	
    	Trace.warn ("enable m_iWarn is:  " + m_iWarn + ".");
    }
    
    /**
     *  Method used to set the automatically archiving all Events enabled or disabled.
     *
     *@param      True or False value indicating whether or not to enable archiving all Events.
     */
    public static void enableAutoArchive(boolean enable)
    {
    	Trace.warn ("enable is:  " + enable + ".");
    	
    	String value = Utilities.getProperty(QConstants.EVENT_HBA_AUTO_ARCHIVE_KEY);
    	
    	if (value == null) {
    		value = QConstants.getString("false");
    	}
    	
    	// Mirrors enableDisplayWarnings. Persisted changes go to the property, and non-persisted
    	// ones go to m_iAutoArchive.
    	if( value.equalsIgnoreCase(QConstants.getString("false")) && enable){
    		if (Utilities.getProperty(QConstants.EVENT_HBA_AUTO_ARCHIVE_PERSIST_KEY).equalsIgnoreCase(QConstants.getString("true")))
    			Utilities.setProperty (QConstants.EVENT_HBA_AUTO_ARCHIVE_KEY, QConstants.getString("true"));
    		else 
    			m_iAutoArchive = WARN_TRUE_VALUE;
   		} else if( value.equalsIgnoreCase(QConstants.getString("true")) && !enable) {
   			if (Utilities.getProperty(QConstants.EVENT_HBA_AUTO_ARCHIVE_PERSIST_KEY).equalsIgnoreCase(QConstants.getString("true")))
   				Utilities.setProperty (QConstants.EVENT_HBA_AUTO_ARCHIVE_KEY, QConstants.getString("false"));
   			else
   				m_iAutoArchive = WARN_FALSE_VALUE;
    	} else if (enable)
    		m_iAutoArchive = WARN_TRUE_VALUE;
    	else
    		m_iAutoArchive = WARN_FALSE_VALUE;
    	
    	Trace.warn ("enable m_iAutoArchive is:  " + m_iAutoArchive + ".");
    }
    
    /**
     *  Method used to check which Configuration Changes option has been selectecd.
     *
     *@param 	None
     *@return	int  CONFIG_ALARM_AUTO, CONFIG_ALARM_CONFIRM or CONFIG_ALARM_IGNORE
     */
    public static int getConfigurationChangeOperation()
    {
        String cc = null;
        // Default when the property is missing or holds none of the three known strings.
        // Comparison here is case-sensitive.
        int iVal = CONFIG_ALARM_CONFIRM;
        
        if (Utilities.getProperty(QConstants.CONFIG_CHANGE_PERSIST_KEY).equalsIgnoreCase((QConstants.getString("true"))))
        {
        	cc = Utilities.getProperty("node.option.config.change");
        	if (cc != null) {
        		if ( cc.equals( QConstants.getString("config_alarm_auto") ) )
        			iVal = CONFIG_ALARM_AUTO;
        		else if ( cc.equals( QConstants.getString("config_alarm_confirm") ) )
        			iVal = CONFIG_ALARM_CONFIRM;
        		else if ( cc.equals( QConstants.getString("config_alarm_ignore") ) )
        			iVal = CONFIG_ALARM_IGNORE;
        	}
        }
        else
        {
        	// The property is read once. The result, including the CONFIRM default, is cached, so
        	// later calls skip the property entirely.
        	if (m_iConfig == CONFIG_INVALID_VALUE)
        	{
                cc = Utilities.getProperty("node.option.config.change");
                if (cc != null) {
                    if ( cc.equals( QConstants.getString("config_alarm_auto") ) )
                        iVal = CONFIG_ALARM_AUTO;
                    else if ( cc.equals( QConstants.getString("config_alarm_confirm") ) )
                        iVal = CONFIG_ALARM_CONFIRM;
                    else if ( cc.equals( QConstants.getString("config_alarm_ignore") ) )
                        iVal = CONFIG_ALARM_IGNORE;
                }
        		m_iConfig = iVal;
        	}
        	else
        	{
        		iVal = m_iConfig;
        	}
        }
        return iVal;
    }
    
    /**
     *  Method used to set which Configuration Changes option is selectecd.
     *
     *@param	 int  CONFIG_ALARM_AUTO, CONFIG_ALARM_CONFIRM or CONFIG_ALARM_IGNORE to indicate which need to be set
     */
    public static void setConfigurationChangeOperation(int op) {
        String cc = null;
        switch (op) {
            case CONFIG_ALARM_AUTO:
                cc = QConstants.getString("config_alarm_auto");
                break;
            case CONFIG_ALARM_CONFIRM:
                cc = QConstants.getString("config_alarm_confirm");
                break;
            case CONFIG_ALARM_IGNORE:
                cc = QConstants.getString("config_alarm_ignore");
                break;
            default:
                // An unknown op is written to the property as the confirm string.
                cc = QConstants.getString("config_alarm_confirm");
                break;
        }
        // Updated before the persistence check, so getConfigurationChangeOperation sees the new
        // choice even when nothing is written.
        m_iConfig = op;
        
    	String strConfigChng = Utilities.getProperty("node.option.config.change");
    	// Both branches write the property only when the persist key is "true". With persistence
    	// off, m_iConfig alone carries the choice.
    	if (strConfigChng != null && strConfigChng.equals(cc))
		{
            if (Utilities.getProperty(QConstants.CONFIG_CHANGE_PERSIST_KEY).equalsIgnoreCase(QConstants.getString("true")))
			    Utilities.setProperty ("node.option.config.change", cc);
		}
		else
		{
			if (Utilities.getProperty(QConstants.CONFIG_CHANGE_PERSIST_KEY).equalsIgnoreCase(QConstants.getString("true")))
			{
				Utilities.setProperty ("node.option.config.change", cc);
			}
		}
    }
}

/*
 * Runs as a Schedulable task that compares the running application version with the newest version
 * returned by HBATreeControl.checkForUpdates. It records the outcome as an audit entry in the
 * EventManager log. The enabled flag is read from a stored property when the item is constructed
 * and written back whenever setEnabled is called.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.HBATreeControl;
import com.rennemex.qms.hba.Host;
import com.rennemex.util.EventManager;
import com.rennemex.util.Utilities;

import java.util.Date;

/**
 * ApplicationCheckSchedulableItem 
 * 
 * Class that is called by the Schedulable object upon the approriate
 * time schedule and then checks to see if the application is up to date.
 */
public class ApplicationCheckSchedulableItem implements Schedulable
{
	Host m_Host = null;
	Adapter m_Adapter = null;
	FCManagerApplicationUpdate m_Update = FCManagerApplicationUpdate.getInstance();
	boolean m_bEnabled = false;
	
	/**
	 * The item is enabled only when the stored property equals the localized "true" string,
	 * ignoring case. Any other value disables it.
	 */
	public ApplicationCheckSchedulableItem()
	{
		if (Utilities.getProperty(HBAConstants.getString("node_option_schedule_application_check_enable")).equalsIgnoreCase(HBAConstants.getString("true")))
		{
			m_bEnabled = true;
		}
		else
		{
			m_bEnabled = false;
		}
	}
	
	public boolean isEnabled()
	{
		return (m_bEnabled);
	}

	/**
	 * The property is written before the field changes, so a later construction reads the same
	 * enabled state.
	 */
	public void setEnabled(boolean bEnabled)
	{
		if (bEnabled)
		{
			Utilities.setProperty(HBAConstants.getString("node_option_schedule_application_check_enable"), HBAConstants.getString("true"));
		}
		else
		{
			Utilities.setProperty(HBAConstants.getString("node_option_schedule_application_check_enable"), HBAConstants.getString("false"));				
		}
		
		m_bEnabled = bEnabled;
	}
	
	/**
	 * versions[0] is taken as the latest available version. Only a compareVersion result of
	 * exactly 1 logs the newer-version message, with 1 as the third argument. Any other result,
	 * and a null or empty version list, logs the up-to-date message with 0.
	 */
	public void action()
	{
		String currentVersionString = HBAConstants.getString("version_number");
		String[] versions = HBATreeControl.instance().checkForUpdates(currentVersionString);
		
		if (versions != null && versions.length > 0)
		{
			String latestVersionString = versions[0];
			if (HBATreeControl.instance().compareVersion(currentVersionString, latestVersionString) == 1)
			{
				String description = "Audit:  " + HBAConstants.getString("app_check_version_check_message_1") + latestVersionString + ".  " + HBAConstants.getString("app_check_version_check_message_2") + currentVersionString + ".  " + HBAConstants.getString("app_check_version_check_message_3");			
                EventManager.instance().addEntry(new Date(), 4, 1, description);
			}
			else
			{
				String description = "Audit:  " + HBAConstants.getString("app_check_version_check_message_2") + currentVersionString + ".  " + HBAConstants.getString("app_check_version_check_message_4");			
                EventManager.instance().addEntry(new Date(), 4, 0, description);		       		
			}
		}
		else
		{
			String description = "Audit:  " + HBAConstants.getString("app_check_version_check_message_2") + currentVersionString + ".  " + HBAConstants.getString("app_check_version_check_message_4");			
            EventManager.instance().addEntry(new Date(), 4, 0, description);		       		
		}
	}
	
	public String getBriefDescription()
	{
		return ("Application Version Check");
	}
	
	public String getDetailedDescription()
	{
		return ("During application start the Application\n" + 
				"version will be verified against the\n" +  
				"online database to ensure the version\n" +
				"are up to date.  All results are added\n" +
				"to the application event log.");
	}
	
	/**
	 * Stores the host and adapter. action() as shown reads neither of them.
	 */
	public void setContext(Host host, Adapter adapter)
	{
		m_Host = host;
		m_Adapter = adapter;
	}
	
	public static void main(String[] args)
	{
	}
}

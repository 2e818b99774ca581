package com.rennemex.qms.iscsi;

import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Typed accessors over the application properties kept through Utilities. Booleans are stored as
 * the strings "true" and "false". The tree naming methods are static; the rest need an instance.
 */
public class Preferences
{
	// Name of the local properties file
	public static final String PROPERTY_FILE			 = "local.properties";

	// The keys for the various preferences
	public static final String WINDOW_WIDTH_KEY      = "iscsi.window.width";
	public static final String WINDOW_HEIGHT_KEY     = "iscsi.window.height";
	public static final String LOOK_AND_FEEL_KEY     = "iscsi.window.lnf";
	public static final String FW_DOWNLOAD_DIR_KEY   = "iscsi.fwdownload.dir";
	public static final String ROM_DOWNLOAD_DIR_KEY  = "iscsi.romdownload.dir";
	public static final String BIOS_DOWNLOAD_DIR_KEY = "iscsi.biosdownload.dir";
	public static final String DRIVER_DOWNLOAD_DIR_KEY = "iscsi.driverdownload.dir";
	public static final String AUTO_BIND_DISCOVERED_KEY = "iscsi.auto.bind.discovered.enable";
	public static final String AUTO_DISCOVERY_KEY    = "iscsi.auto.discovery.enable";
	public static final String REFRESH_PROMPTING_KEY   = "iscsi.refresh.prompting_enable";
	public static final String UPDATE_WITH_HOST_ALARMS_KEY = "iscsi.alarms.update_with_host_alarms";
	public static final String UPDATE_WITH_TARGET_ALARMS_KEY = "iscsi.alarms.update_with_target_alarms";
	public static final String CHAP_FORMAT_IS_ASCII_KEY = "iscsi.chap.secret_format.is_ascii";
	
	// The minimum window dimensions
	public static final int    MIN_WIDTH = 800;
	public static final int    MIN_HEIGHT = 575;
	
	public static final String ISCSI_PREFERENCE_TREE_NAME_DEFAULT = iSCSIConstants.getExtString("iscsi.preference.tree_naming.default");


   /**
    * Sort function to sort lines of a property file.
    */    
    public static synchronized void sortPropertyFile(String propFileName)
    {
        // Reads every line, sorts them in String natural order and writes them back over the same
        // file. Comment and blank lines are sorted along with the entries, and the order is
        // case-sensitive, e.g. "b=2", "a=1", "B=3" become "B=3", "a=1", "b=2". A missing or empty
        // file is left untouched, and any failure is logged, not thrown. The class-level lock
        // serialises this with the static tree naming methods only.
        File file = null;
		try
		{
			file = new File(propFileName);
			// proceed with sorting only if a properties file exists
			if ( file.exists() )
		 	{
				BufferedReader tmpIn = new BufferedReader(new FileReader(file));
				ArrayList propArray = new ArrayList();
				int index = 0;
				String inputLine = "";
				// Lines are kept verbatim, without trimming.
				while ( !((inputLine=tmpIn.readLine()) == null ) )
					propArray.add(index++, inputLine);
				tmpIn.close();

				if ( propArray.size() > 0 )
				{
					// Sort the property lines
					List list = Arrays.asList( propArray.toArray() );
					Collections.sort(list);
					Object[] sortedPropList = list.toArray();
	
					/**
					 * Write the properties back to the same file sorted.
					 */
					PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file)));
					for(int ii = 0;ii < sortedPropList.length;ii++)
					{
						out.println(sortedPropList[ii]);
					}
					out.flush();
					if ( out.checkError() )
						Trace.warn("Failed to write sorted file " + file);
					out.close();
				}
			}
		}
		catch (Exception e)
		{
			Trace.warn("Failed to sort file " + file + "\n  Error:  " + e.getMessage());
			e.printStackTrace();
		}
    }


   /** 
    * This method attempts to retrieve the tree naming preference from
    * the property file.  If it is not found, a default tree naming preference
    * will be set and returned.
    *
    * @return the tree naming preference which is set in the properties file
    */
    public static synchronized String getTreeNamingPref()
    {
        // A failed lookup is logged and treated the same as a missing property.
        String targetTreeName = null;

        try
        {
        	targetTreeName = Utilities.getProperty("iscsi.preference.tree_naming");
        }
        catch (Exception e)
        {
            Trace.warn("Unable to get property, iscsi.preference.tree_naming");
        }
        
		// If it has not been initialized yet or it was not found in the properties
		// file, then default the tree naming preference property string and set this
		// string in the property file.
        if ( (targetTreeName == null) || (targetTreeName.equals("")) )
        {
            // The default is both returned and written back, so this getter can modify the
            // property file.
            targetTreeName = ISCSI_PREFERENCE_TREE_NAME_DEFAULT;
            setTreeNamingPref(targetTreeName);
        }
        
        return targetTreeName;
    }
    
   /** 
    * This method sets the tree naming preference string in the
    * property file.
    *
    * @param treeNamePref tree naming preference to be set in properties file
    */
    public static synchronized void setTreeNamingPref(String treeNamePref)
    {
		try
		{
			// Failures are logged and swallowed; the caller gets no indication.
			Utilities.setProperty("iscsi.preference.tree_naming", treeNamePref);
		}
		catch (Exception e)
		{
			Trace.warn("Unable to set property, iscsi.preference.tree_naming");
		}
    }

	/********************************************************************
	 * Method to retrieve the name of the current look and feel.
	 *******************************************************************/
	public String getLookAndFeelName()
	{
		return Utilities.getProperty(LOOK_AND_FEEL_KEY);
	}

	
	/********************************************************************
	 * Method to enable/disable updates of the iSCSI branch of the tree 
	 * from iSCSI Host Alarms.
	 *******************************************************************/
	public void setEnableUpdateWithHostAlarms(boolean updateWithAlarms)
	{
		// Persisted first, then pushed to the alarm server so the change applies at once.
		Utilities.setProperty(UPDATE_WITH_HOST_ALARMS_KEY, Boolean.toString(updateWithAlarms));
		
		// Update the alarm server's status
		IscsiTreeControl.instance().getAlarmServer().setUseIscsiHostAlarms(updateWithAlarms);
	}
	
	/********************************************************************
	 * Method to retrieve whether to update the tree with iSCSI Host Alarms
	 *******************************************************************/
	public boolean getEnableUpdateWithHostAlarms()
	{
		// Only a missing key or "true" (trimmed, any case) counts as enabled, e.g. " TRUE " gives
		// true, while "yes" or "" gives false.
		String updateWithAlarms = Utilities.getProperty(UPDATE_WITH_HOST_ALARMS_KEY);
		boolean bUpdateWithAlarms;
		
		// Default to "true" unless specifically set to something else
		if (updateWithAlarms == null || updateWithAlarms.trim().equalsIgnoreCase("true"))
			bUpdateWithAlarms = true;
		else
			bUpdateWithAlarms = false;
			
		return bUpdateWithAlarms;
	}
    
	/********************************************************************
	 * Method to set whether to prompt for a refresh from the Host.
	 *******************************************************************/
	public void setRefreshPromptingEnable(boolean refreshPrompting)
	{
		Utilities.setProperty(REFRESH_PROMPTING_KEY, Boolean.toString(refreshPrompting));
	}

	/********************************************************************
	 * Method to retrieve whether to prompt for a refresh from the Host.
	 *******************************************************************/
	public boolean getRefreshPromptingEnable()
	{
		// A missing key reads as "true" through the default argument; parsing then follows the
		// same rule as the alarm flags.
		String refreshPrompting = Utilities.getProperty(REFRESH_PROMPTING_KEY, "true");
		boolean bRefreshPrompting;
		
		// Default to "true" unless specifically set to something else
		if (refreshPrompting == null || refreshPrompting.trim().equalsIgnoreCase("true"))
			bRefreshPrompting = true;
		else
			bRefreshPrompting = false;
			
		return bRefreshPrompting;
	}
	
	/********************************************************************
	 * Method to enable/disable updates of the iSCSI branch of the tree
	 * from iSCSI Target status Alarms.
	 *******************************************************************/
	public void setEnableUpdateWithTargetAlarms(boolean updateWithAlarms)
	{
		// Persisted first, then pushed to the alarm server so the change applies at once.
		Utilities.setProperty(UPDATE_WITH_TARGET_ALARMS_KEY, Boolean.toString(updateWithAlarms));
		
        // Update the alarm server's status
		IscsiTreeControl.instance().getAlarmServer().setUseIscsiTargetAlarms(updateWithAlarms);
	}
	
	/********************************************************************
	 * Method to retrieve whether to update the tree with iSCSI Target 
	 * status alarms
	 *******************************************************************/
	public boolean getEnableUpdateWithTargetAlarms()
	{
		// Same rule as the host alarm flag: missing or "true" in any case means enabled, anything
		// else means disabled.
		String updateWithAlarms = Utilities.getProperty(UPDATE_WITH_TARGET_ALARMS_KEY);
		boolean bUpdateWithAlarms;
		
		// Default to "true" unless specifically set to something else
		if (updateWithAlarms == null || updateWithAlarms.trim().equalsIgnoreCase("true"))
		{
			bUpdateWithAlarms = true;
        }
		else
			bUpdateWithAlarms = false;
			
		return bUpdateWithAlarms;
	}

	/********************************************************************
	 * Method to store the name of the current look and feel.
	 *******************************************************************/
	public void setLookAndFeelName(String name)
	{
		Utilities.setProperty(LOOK_AND_FEEL_KEY, name);
	}

	
	/**************************************************************************
	 * Download directory routines 
	 **************************************************************************/

	/* Set/Get the Firmware download directory */
	public String getFwDownloadDir()
	{
		// Directories are stored and returned as plain strings. No default or existence check is
		// applied here.
		return Utilities.getProperty(FW_DOWNLOAD_DIR_KEY);
	}
	
	public void setFwDownloadDir(String dir)
	{
		Utilities.setProperty(FW_DOWNLOAD_DIR_KEY, dir);
	}
	
	/* Set/Get the Boot ROM download directory */
	public String getRomDownloadDir()
	{
		return Utilities.getProperty(ROM_DOWNLOAD_DIR_KEY);
	}
	
	public void setRomDownloadDir(String dir)
	{
		Utilities.setProperty(ROM_DOWNLOAD_DIR_KEY, dir);
	}

	/* Set/Get the BIOS download directory */
	public String getBiosDownloadDir()
	{
		return Utilities.getProperty(BIOS_DOWNLOAD_DIR_KEY);
	}
	
	public void setBiosDownloadDir(String dir)
	{
		Utilities.setProperty(BIOS_DOWNLOAD_DIR_KEY, dir);
	}

	/* Set/Get the Driver download directory */
	public String getDriverDownloadDir()
	{
		return Utilities.getProperty(DRIVER_DOWNLOAD_DIR_KEY);
	}
	
	public void setDriverDownloadDir(String dir)
	{
		Utilities.setProperty(DRIVER_DOWNLOAD_DIR_KEY, dir);
	}
	
	/**************************************************************************
	 * Gets and sets values for the following properties:
	 * "iscsi.auto.bind.discovered.enable"
	 * "iscsi.auto.discovery.enable"
	 **************************************************************************/
	 
	public String getAutoBindDiscovered()
	{
		// Both discovery flags are stored as raw strings and returned unparsed; callers interpret
		// the value.
		return Utilities.getProperty(AUTO_BIND_DISCOVERED_KEY);
	}
	
	public void setAutoBindDiscovered(String autoBind)
	{
		Utilities.setProperty(AUTO_BIND_DISCOVERED_KEY, autoBind);
	}
	
	public String getAutoDiscovery()
	{
		return Utilities.getProperty(AUTO_DISCOVERY_KEY);
	}
	
	public void setAutoDiscovery(String autoDiscovery)
	{
		Utilities.setProperty(AUTO_DISCOVERY_KEY, autoDiscovery);
	}
	
	
	/********************************************************************
	 * Method to check whether or not the CHAP secret format is ASCII
	 *******************************************************************/
	public boolean getCHAPSecretFormatIsAscii()
	{
		// Unset means ASCII. Any stored value other than "true", ignoring case and surrounding
		// spaces, means not ASCII.
		String isAsciiFormat = Utilities.getProperty(CHAP_FORMAT_IS_ASCII_KEY, "true");
        boolean b_isAsciiFormat;
		
		// Default to "true" unless specifically set to something else
		if (isAsciiFormat == null || isAsciiFormat.trim().equalsIgnoreCase("true"))
			b_isAsciiFormat = true;
		else
			b_isAsciiFormat = false;
			
		return b_isAsciiFormat;
	}

	/********************************************************************
	 * Method to store whether or not the CHAP secret format is ASCII.
	 *******************************************************************/
	public void setCHAPSecretFormatIsAscii(boolean b_isAsciiFormat)
	{
		Utilities.setProperty(CHAP_FORMAT_IS_ASCII_KEY, Boolean.toString(b_isAsciiFormat));
	}

	// Agent, library and log settings, kept in local.properties like the ones above.
	public boolean getAENSupportEnable()
	{
		return Boolean.valueOf(Utilities.getProperty("iscsi.aen.support.enable", "false").trim()).booleanValue();
	}

	public void setAENSupportEnable(boolean value)
	{
		Utilities.setProperty("iscsi.aen.support.enable", String.valueOf(value));
	}

	public boolean getSWInitiatorSupportEnable()
	{
		return Boolean.valueOf(Utilities.getProperty("iscsi.sw_initiator.support.enable", "false").trim()).booleanValue();
	}

	public void setSWInitiatorSupportEnable(boolean value)
	{
		Utilities.setProperty("iscsi.sw_initiator.support.enable", String.valueOf(value));
	}

	public String getIsdmapiLogFilename()
	{
		return Utilities.getProperty("iscsi.isdmapi.log.filename", "isdmapi.log");
	}

	public void setIsdmapiLogFilename(String value)
	{
		Utilities.setProperty("iscsi.isdmapi.log.filename", value);
	}

	public int getIsdmapiLogMaxSizeKB()
	{
		return Integer.parseInt(Utilities.getProperty("iscsi.isdmapi.log.maxsize_kb", "1000").trim());
	}

	public void setIsdmapiLogMaxSizeKB(int value)
	{
		Utilities.setProperty("iscsi.isdmapi.log.maxsize_kb", String.valueOf(value));
	}

	public int getIsdmapiTraceFlags()
	{
		return Integer.parseInt(Utilities.getProperty("iscsi.isdmapi.log.traceflags", "0").trim());
	}

	public void setIsdmapiLogTraceFlags(int value)
	{
		Utilities.setProperty("iscsi.isdmapi.log.traceflags", String.valueOf(value));
	}

	public boolean getJniLogBufferingEnabled()
	{
		return Boolean.valueOf(Utilities.getProperty("iscsi.jni.log.buffering.enable", "false").trim()).booleanValue();
	}

	public void setJniLogBufferingEnabled(boolean value)
	{
		Utilities.setProperty("iscsi.jni.log.buffering.enable", String.valueOf(value));
	}

	public boolean getJniLogDateTimeEnabled()
	{
		return Boolean.valueOf(Utilities.getProperty("iscsi.jni.log.datetime.enable", "true").trim()).booleanValue();
	}

	public void setJniLogDateTimeEnabled(boolean value)
	{
		Utilities.setProperty("iscsi.jni.log.datetime.enable", String.valueOf(value));
	}

	public String getJniLogFilename()
	{
		return Utilities.getProperty("iscsi.jni.log.filename", "jni.log");
	}

	public void setJniLogFilename(String value)
	{
		Utilities.setProperty("iscsi.jni.log.filename", value);
	}

	public int getJniLogLevel()
	{
		return Integer.parseInt(Utilities.getProperty("iscsi.jni.log.level", "0").trim());
	}

	public void setJniLogLevel(int value)
	{
		Utilities.setProperty("iscsi.jni.log.level", String.valueOf(value));
	}

	public int getJniLogMaxSizeKB()
	{
		return Integer.parseInt(Utilities.getProperty("iscsi.jni.log.maxsize_kb", "1000").trim());
	}

	public void setJniLogMaxSizeKB(int value)
	{
		Utilities.setProperty("iscsi.jni.log.maxsize_kb", String.valueOf(value));
	}

	public boolean getJniLogSpecificLevelEnabled()
	{
		return Boolean.valueOf(Utilities.getProperty("iscsi.jni.log.specific_level.enable", "false").trim()).booleanValue();
	}

	public void setJniLogSpecificLevelEnabled(boolean value)
	{
		Utilities.setProperty("iscsi.jni.log.specific_level.enable", String.valueOf(value));
	}

	public boolean getJniLogToFileEnabled()
	{
		return Boolean.valueOf(Utilities.getProperty("iscsi.jni.log.tofile.enable", "false").trim()).booleanValue();
	}

	public void setJniLogToFileEnabled(boolean value)
	{
		Utilities.setProperty("iscsi.jni.log.tofile.enable", String.valueOf(value));
	}

	public boolean getJniLoggingEnabled()
	{
		return Boolean.valueOf(Utilities.getProperty("iscsi.jni.log.enable", "false").trim()).booleanValue();
	}

	public void setJniLoggingEnabled(boolean value)
	{
		Utilities.setProperty("iscsi.jni.log.enable", String.valueOf(value));
	}
}

package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * This class holds the local property file helpers used by the ConfigWizard.
 * 
 */

public class ConfigWizardUtilities 
{
   
    /**
     * This constant holds the name of the local prperties file.
     */ 
	public static final String LOCAL_PROPERTIES = new String("config.properties"); //$NON-NLS-1$
    
	/**
	 * This constant will represent an invalid exit status.
	 */
	public static final int INVALID_EXIT_CODE = -1;
	
 
	/**
	 * This field will hold the last time that the localProperties file was
	 * modified.
	 */
	private static long lLocalModified = -1L;
    
    /**
     * this field will hold the properties for the local properties file
     * so that it may be accessed by the proper methods.
     */
	private static Properties localProperties = null;
    
    /**
     * This field will hold the old properties for the local properties 
     * file if they have been modifed.
     */
	private static Properties oldLocalProperties = null;
    
    /**
     * This field will hold the local properties file.
     */
	private static File localFile = new File(ConfigWizardUtilities.LOCAL_PROPERTIES);

    /**
	 * Gets the value associated with key.
	 * @param keyString - key to look up.
	 * @param defaultValue = default value if key not found
	 * @return value associated with key in property file or the default value.
	 */
	public synchronized static String getProperty( String keyString, String defaultValue )
	{
        // The cached properties are checked first. The file is reread only when the key is missing
        // and the file's modification time has changed.
        Trace.traceAt(Trace.LEVEL_LOW, "In Utilities.getProperty (key, default)."); //$NON-NLS-1$

		String valueString = null;
		if( localProperties != null )
		{
			valueString = localProperties.getProperty( keyString );
		}
		if( valueString == null )
		{
			// If the key is still absent after a reread, defaultValue is returned. Keys inherited
			// from System properties count as present.
			readPropertiesFile();
			valueString = localProperties.getProperty( keyString, defaultValue );
		}

        Trace.traceAt(Trace.LEVEL_LOW, "Out Utilities.getProperty (key, default).  Return:  "+valueString+"."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        
		return valueString;
	}

    /**
     * This method gets the local property for the config file.
     * 
     * This method should be synchronized.
     * 
     * @param keyString = the key
     * @return a string that represents the value for that key.
     */
	public synchronized static String getProperty(String keyString)
	{
        Trace.traceAt(Trace.LEVEL_LOW, "In Utilities.getProperty."); //$NON-NLS-1$

		String valueString = null;
		if( localProperties != null )
		{
			valueString = localProperties.getProperty( keyString );
		}
		if( valueString == null ){
			// This returns null when the key is in neither the file nor the System properties.
			readPropertiesFile();
			valueString = localProperties.getProperty(keyString);
            if(valueString == null){
 				Trace.traceAt(Trace.LEVEL_LOW, "Unable to Read Properties File for Key: "+keyString); //$NON-NLS-1$
            }
        }
        Trace.traceAt(Trace.LEVEL_LOW, "Out Utilities.getProperty.  Return:  "+valueString+"."); //$NON-NLS-1$ //$NON-NLS-2$
		return valueString;
	}
	
	/**
	 * Sets the value associated with key.
     * 
     * This method should be syncrhonized.
     * 
	 * @param keyString - key to store.
	 * @param valueString - value to store.
	 */
	public synchronized static void setProperty(String keyString, String valueString)
	{
        Trace.traceAt(Trace.LEVEL_LOW, "In Utilities.setLocalProperty."); //$NON-NLS-1$
        
		try
		{
			if( localProperties != null )
			{
				// The whole property set is rewritten for each single key change, and then the
				// file is sorted.
				localProperties.put(keyString, valueString);

				writePropertiesFile();
				
				// On Mac OS X, make the file group-writable
				if (System.getProperty(HBAConstants.getString("os_name")).equalsIgnoreCase(HBAConstants.getString("MAC_OS_X_Name"))	) //$NON-NLS-1$ //$NON-NLS-2$
				{
					Utilities.run("/bin/chmod 664 config.properties"); //$NON-NLS-1$
				}
			}
			
			else
			{
				// On the first call the file is read, or created if missing, before the key is
				// added.
				readPropertiesFile();
				localProperties.put(keyString, valueString);
				
				writePropertiesFile();
			}
		}
		catch( Exception exception )
		{
			// Failures are only logged. The call never throws, and the in-memory value may differ
			// from the file.
			Trace.warn("Unable to update Local Properties File "); //$NON-NLS-1$
			Trace.warn("Exception:  "+exception.toString()); //$NON-NLS-1$
		}
        Trace.traceAt(Trace.LEVEL_LOW, "Out Utilities.setLocalProperty."); //$NON-NLS-1$
	} 


	/**
	 * Populates localProperties from file if a modification date change is seen.
     * 
     * This should be synchronized on the LOCAL_PROPERTIES object.
	 */
	private static void readPropertiesFile() 
	{
		// Lock order is the class lock from the public callers, then the LOCAL_PROPERTIES string.
		synchronized (LOCAL_PROPERTIES) {
			
			Trace.traceAt(Trace.LEVEL_LOW, "In Utilities.readLocalPropertiesFile."); //$NON-NLS-1$

			try
			{
				// This check also records the new modification time, so one change triggers
				// exactly one reload.
				if (hasPropertiesFileChanged())
				{
					// The previous snapshot is kept so hasSectionChanged can compare old and new
					// values.
					oldLocalProperties = localProperties;

					if (!localFile.exists()) {
						// An empty file is created so the load below succeeds on first use.
						localFile.createNewFile();
						// On Mac OS X, make the new file group-writable
						String osNameString = System.getProperty(HBAConstants.getString( "os_name" )); //$NON-NLS-1$
						if( osNameString != null ) {
							if( osNameString.equalsIgnoreCase(HBAConstants.getString( "MAC_OS_X_Name" )) ) //$NON-NLS-1$
							{
								Utilities.run("/bin/chmod 664 config.properties"); //$NON-NLS-1$
							}
						}
					}

					// System properties act as defaults, so lookups fall back to JVM properties.
					// store writes only the file's own entries.
					localProperties = new Properties( System.getProperties() );
				
					FileInputStream fis = new FileInputStream(LOCAL_PROPERTIES);
					BufferedInputStream bis = new BufferedInputStream( fis );
					try {
						localProperties.load( bis );
					} finally {
						fis.close();
						bis.close();
					}
				}	
			}
			catch( Exception exception )
			{
				Trace.warn("Failed to Read Local Properties File."); //$NON-NLS-1$
				Trace.warn("Exception:  "+exception.toString()); //$NON-NLS-1$
				// The next call reads the file again; until then only the System properties are seen.
				lLocalModified = -1L;
				if( localProperties == null )
					localProperties = new Properties( System.getProperties() );
			}	
			Trace.traceAt(Trace.LEVEL_LOW, "Out Utilities.readLocalPropertiesFile."); //$NON-NLS-1$
		}
	}

	/**
	 * Writes localProperties data to file.
     * 
     * This should be synchronized on the LOCAL_PROPERTIES object
	 */
	private static void writePropertiesFile() {
 		synchronized (LOCAL_PROPERTIES) {			
			Trace.traceAt(Trace.LEVEL_LOW, "In Utilities.writeLocalPropertiesFile."); //$NON-NLS-1$
			
			try
			{				
				FileOutputStream fout = new FileOutputStream(LOCAL_PROPERTIES); 
				
				try {
					localProperties.store( fout, "Properties File" ); //$NON-NLS-1$
					fout.flush();
				} finally {
					fout.close();
				}
				// The header lines from store begin with '#' and sort ahead of keys starting with
				// letters or digits. The rewrite changes lastModified, so the next cache miss
				// reloads the file.
				sortPropertyFile(LOCAL_PROPERTIES);				
			}
			catch( Exception exception )
			{
				Trace.warn("Failed to write Local Properties File."); //$NON-NLS-1$
				Trace.warn("Exception:  "+exception.toString()); //$NON-NLS-1$
			}	
			Trace.traceAt(Trace.LEVEL_LOW, "Out Utilities.writeLocalPropertiesFile."); //$NON-NLS-1$
		}
	}	
    
    /**
     * This method sorts the contents of the property file.  It reads in the 
     * propFileName and sorts the contents of the file alphabetically.  
     * 
     * @param propFileName = the name of the localProperties file
     */
	public synchronized static void sortPropertyFile(String propFileName){
    	
        File file = null;
        
		try{
	        // --- Load file ---
	    	file = new File(propFileName);
	    	
	    	if(file.exists()){
		    	FileReader fr = new FileReader(file);
		    	BufferedReader tmpIn = new BufferedReader(fr);
		    	ArrayList<String> propArray = new ArrayList<String>();

		    	// Read from file...
		    	int index = 0;
		    	String inputLine = ""; //$NON-NLS-1$

		    	// Every line is kept, including comments and blank lines. The sort is by
		    	// String.compareTo, so uppercase keys come before lowercase ones.
		    	while((inputLine = tmpIn.readLine()) != null){
		    		propArray.add(index++, inputLine);    		
		    	}

		    	if(fr != null) {
                    fr.close();
                }

		    	if( tmpIn != null ) {
                    tmpIn.close();
                }
		    	
		    	// Sort lines
		    	if(propArray.size() > 0){
			    	// Use Arrays to create a new List containing all of elements of propArray.toArray().
			    	List<String> list = Arrays.asList(propArray.toArray(new String[0]));

			    	// Sort the List.
			    	Collections.sort(list);
			    	
			    	// ReWrite to file...
			    	Object[] sortedPropList = list.toArray();
			    	PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file)));

			    	for (int ii = 0; ii < sortedPropList.length; ii++) {		        
			    		out.println(sortedPropList[ii]);
			    	}	
			    	out.flush();
			    	out.close();
		    	}
	    	}
		}
		catch (Exception e) {
            Trace.warn("Failed to sort file "+file+"\n  Error:  "+e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			e.printStackTrace();
        }
	}
	
    /**
     * This method will determine whether or not the localPropertie file has been
     * modified.
     * 
     * @return a boolean value that reflects whether or not the property file
     * has been modified.
     */
	private static boolean hasPropertiesFileChanged()
	{
		boolean bHasLocalPropertiesFileChanged = false;
		
        Trace.traceAt(Trace.LEVEL_LOW, "In Utilities.hasLocalPropertiesFileChanged."); //$NON-NLS-1$

        // lastModified returns 0 for a missing file. The initial value of -1 never equals 0 or a
        // real timestamp, so the first check always reports a change.
        long lLocalCheckModified = localFile.lastModified();
		
		bHasLocalPropertiesFileChanged = (lLocalModified != lLocalCheckModified);

		lLocalModified = lLocalCheckModified;
        
        Trace.traceAt(Trace.LEVEL_LOW, "Out Utilities.hasLocalPropertiesFileChanged.  Return:  "+bHasLocalPropertiesFileChanged+"."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		return bHasLocalPropertiesFileChanged;
	}

	/**
	 * Checks for a particular section that has been modified.
	 * @param sectionNameString - section name to look for.
	 * @return true if found - false if not.
	 */
	@SuppressWarnings("unused")
	private static boolean hasSectionChanged( String sectionNameString )
	{
		String oldSectionValueString = null;
		String sectionValueString = null;
		
		boolean bLocalSectionChanged = false;
		
        Trace.traceAt(Trace.LEVEL_LOW, "In Utilities.hasLocalSectionChanged."); //$NON-NLS-1$

		sectionValueString = localProperties.getProperty( sectionNameString );
		if( oldLocalProperties != null )
		{
			oldSectionValueString = oldLocalProperties.getProperty( sectionNameString );
		}
		
		if( ( oldLocalProperties != null )
		&&  ( sectionValueString != null )
		&&  ( ! sectionValueString.equalsIgnoreCase( oldSectionValueString ))
		)
		{
			bLocalSectionChanged = false;
            Trace.traceAt(Trace.LEVEL_LOW, "Out Utilities.hasLocalSectionChanged.  Return:  "+bLocalSectionChanged+"."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return(bLocalSectionChanged);
		}

		bLocalSectionChanged = true;
        
        Trace.traceAt(Trace.LEVEL_LOW, "Out Utilities.hasLocalSectionChanged.  Return:  "+bLocalSectionChanged+"."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		return( bLocalSectionChanged);
	}	
}

/*
 * Keeps one shared set of graph display options: an on/off flag and a color for each graph item,
 * stored as strings in a properties file in the user's working directory. getInstance builds the
 * instance once, fills a built-in default set, then init loads the file on top of those defaults
 * when it exists. Readers go through getGraphOptionsString or getGraphOptionsColor, and write
 * saves the current set back to the same file.
 */
package com.rennemex.perfmon;

import com.rennemex.util.UserPreferences;

import java.awt.Color;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class GraphOptionsFile
{
	/**
	 * Passed to Properties.store, which writes it as a comment line at the top of the saved file.
	 */
	public final static String		HEADER		= "User Defined Graph Options"; //$NON-NLS-1$
	
	/**
	 * The constructor joins this name to the working directory with the platform separator to get
	 * the full path.
	 */
	public final static String		PROPERTY_FILE_NAME	= "graph" + ".properties"; //$NON-NLS-1$ //$NON-NLS-2$ 

	// Constants for graph items in user preferences file
	
        public static final String SHOW_BYTES_CHECK = "showBytesCheck";
        public static final String SHOW_TOTAL_BYTES_CHECK = "showTotalBytesCheck";
        public static final String SHOW_TOTAL_TX_BYTES_CHECK = "showTotalTxBytesCheck";
        public static final String SHOW_TOTAL_RX_BYTES_CHECK = "showTotalRxBytesCheck";
        public static final String SHOW_FRAMES_CHECK = "showFramesCheck";
        public static final String SHOW_TOTAL_FRAMES_CHECK = "showTotalFramesCheck";
        public static final String SHOW_TOTAL_TX_FRAMES_CHECK = "showTotalTxFramesCheck";
        public static final String SHOW_TOTAL_RX_FRAMES_CHECK = "showTotalRxFramesCheck";
        public static final String SHOW_ERRORS_CHECK = "showErrorsCheck";
        public static final String SHOW_GRID_CHECK = "showGridCheck";
        public static final String SHOW_TOTAL_BYTES_COLOR = "showTotalBytesColor";
        public static final String SHOW_TOTAL_TX_BYTES_COLOR = "showTotalTxBytesColor";
        public static final String SHOW_TOTAL_RX_BYTES_COLOR = "showTotalRxBytesColor";
        public static final String SHOW_TOTAL_FRAMES_COLOR = "showTotalFramesColor";
        public static final String SHOW_TOTAL_TX_FRAMES_COLOR = "showTotalTxFramesColor";
        public static final String SHOW_TOTAL_RX_FRAMES_COLOR = "showTotalRxFramesColor";
        public static final String SHOW_ERRORS_COLOR = "showErrorsColor";
        public static final String SHOW_GRID_COLOR = "showGridColor";
        /**
         * The key text stored in the file is gridBackgroundColor, so a hand-edited file must use
         * that name for the background color.
         */
        public static final String GRAPH_BACKGROUND_COLOR = "gridBackgroundColor";
	
	
	/**
	 * Values for the check keys; Properties keeps only strings, so callers compare this text
	 * rather than reading a boolean.
	 */
	public final static String		TRUE		= "true"; //$NON-NLS-1$
    	public final static String		FALSE		= "false"; //$NON-NLS-1$
    
    	protected String workingDirname = null;
	protected String propertyFilename = null;
    	/**
    	 * Built once in the constructor; write creates the file when it is absent, and init reads
    	 * it only when it exists.
    	 */
    	protected File propertyFile = null;
    	
    	/**
    	 * Filled in the constructor; the user set either wraps it as a fallback layer or, when no
    	 * file could be read, is this very object.
    	 */
    	protected Properties defaultGraphProperties = null;
    	protected Properties userGraphProperties = null;
    	
    	private static GraphOptionsFile graphPreferences = null;
    	

     	private GraphOptionsFile()	
     	{
     		// The working directory is read once here, so a later change to it does not move this
     		// file.
     		workingDirname = UserPreferences.getInstance().getWorkingDirectory();
     		propertyFilename = workingDirname + File.separator + PROPERTY_FILE_NAME;
     		propertyFile = new File(propertyFilename);
     		defaultGraphProperties = getDefaultGraphProperties();
	}
     	
     	/**
     	 * Creates and initializes the instance on the first call; later calls return it without
     	 * reading the file again, so edits made on disk afterwards are seen only if init runs
     	 * again.
     	 */
     	public static GraphOptionsFile getInstance() {
		if (graphPreferences == null) {
			graphPreferences = new GraphOptionsFile();
			graphPreferences.init();
		}
		return graphPreferences;
	}
     	
     	public void init() 
     	{
     		// With no file, the defaults object itself becomes the user set, so later setProperty
     		// calls through it change the defaults as well.
     		if (propertyFile != null && propertyFile.exists()) 
     		{
    			// Keys missing from the file fall through to defaultGraphProperties on
    			// getProperty, so a partial file still yields every option.
    			userGraphProperties = new Properties(defaultGraphProperties);
    			
    			try 
    			{
    				try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(propertyFilename)))
    				{
    					userGraphProperties.load(in);
    				}
    			} 
    			catch (IOException e) 
    			{
    				//use default graph properties
    				userGraphProperties = defaultGraphProperties;
    			} 
    		} 
     		else
     		{
    			userGraphProperties = defaultGraphProperties; 		
     		}
    	}
    	
     	public void write() throws IOException
     	{ 
      		// Properties.store writes only the entries held in the object itself, not its defaults
      		// layer, so after a successful load only loaded or explicitly set keys are saved; when
      		// the user set is the defaults object, every default is saved.
      		if (!propertyFile.exists()) 
      		{
      			propertyFile.createNewFile();
      		}		
    		//write properties to disk
     		try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(propertyFile)))
     		{
     			userGraphProperties.store(out, HEADER);
     		}
    	}
	
    	public Properties getUserGraphProperties() 
    	{
    		// Returns the live object, not a copy; changes made through it are what write saves.
    		return userGraphProperties;
    	}
    	
	
    	public String getPropertyFilename()
    	{
		return propertyFilename;
	}

    	public String getGraphOptionsString(String  key)
    	{
	
 		String propertyValue = null;
	
    	    	
    		// Once init has run this field is never null, so the default branch only covers
    		// lookups made before init.
    		if (userGraphProperties != null) 
    		{
    			propertyValue = userGraphProperties.getProperty(key);
    		} 
    	    		
    		else 
    		{

    			propertyValue = defaultGraphProperties.getProperty(key);
    		}
    	    		
           	return propertyValue;
	
    	}

    	public int getGraphOptionsColor(String key)
    	{
		String colorString = null;
	
    		if (userGraphProperties != null) 
    		{
    			colorString = userGraphProperties.getProperty(key);
    		} 
    		else 
    		{
    			colorString = defaultGraphProperties.getProperty(key);
    		}

		// Strip off the two leading alpha digits so the rest parses as RGB.

		if(colorString.length() > 0)
			colorString = colorString.substring(2);
		
    		// Defaults come from Integer.toHexString(getRGB()), which for an opaque color gives
    		// eight digits with alpha ff first: Color.yellow is stored as ffffff00, stripped to
    		// ffff00 and returned as 0xFFFF00 (16776960); black goes ff000000, then 000000, then
    		// 0. The key must have a value, since the length check runs on the looked-up string.
    		return  Integer.parseInt(colorString, 16);
   	}


	protected Properties getDefaultGraphProperties()
    	{
	
		// Every key constant declared above receives a value here, so lookups through the user
		// layer find each one even if the file lacks it.
		Properties defaults = new Properties();

        	defaults.setProperty(SHOW_BYTES_CHECK, TRUE);
         	defaults.setProperty(SHOW_TOTAL_BYTES_CHECK, TRUE);
		defaults.setProperty(SHOW_TOTAL_BYTES_COLOR, Integer.toHexString(Color.yellow.getRGB()));
         	defaults.setProperty(SHOW_TOTAL_TX_BYTES_CHECK, FALSE);
         	defaults.setProperty(SHOW_TOTAL_TX_BYTES_COLOR, Integer.toHexString(Color.magenta.getRGB()));
         	defaults.setProperty(SHOW_TOTAL_RX_BYTES_CHECK, FALSE);
         	defaults.setProperty(SHOW_TOTAL_RX_BYTES_COLOR, Integer.toHexString(Color.green.getRGB()));
         	defaults.setProperty(SHOW_FRAMES_CHECK, FALSE);
         	defaults.setProperty(SHOW_TOTAL_FRAMES_CHECK, FALSE);
		defaults.setProperty(SHOW_TOTAL_FRAMES_COLOR, Integer.toHexString(Color.blue.getRGB()));
         	defaults.setProperty(SHOW_TOTAL_TX_FRAMES_CHECK, FALSE);
         	defaults.setProperty(SHOW_TOTAL_TX_FRAMES_COLOR, Integer.toHexString(Color.pink.getRGB()));
         	defaults.setProperty(SHOW_TOTAL_RX_FRAMES_CHECK, FALSE);
         	defaults.setProperty(SHOW_TOTAL_RX_FRAMES_COLOR, Integer.toHexString(Color.white.getRGB()));
         	defaults.setProperty(SHOW_ERRORS_CHECK, FALSE);
         	defaults.setProperty(SHOW_ERRORS_COLOR, Integer.toHexString(Color.red.getRGB()));
         	defaults.setProperty(SHOW_GRID_CHECK, TRUE);
		defaults.setProperty(SHOW_GRID_COLOR, Integer.toHexString(Color.gray.getRGB()));
		defaults.setProperty(GRAPH_BACKGROUND_COLOR, Integer.toHexString(Color.black.getRGB()));
     	    	
		return defaults;
    	}


}

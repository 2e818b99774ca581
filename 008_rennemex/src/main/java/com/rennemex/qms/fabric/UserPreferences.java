package com.rennemex.qms.fabric;

import com.rennemex.util.Utilities;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;


/** UserPreferences Class:

    This class holds the preference settings from the user. The preferences
    are stored within a properties file. Defaults settings of the properties
    are in the defaultProperties attribute. If a user properties file does
    not exist, then defaults will be used. When user preferences are set, a
    user properties file will be created with all current preferences.
 */

public class UserPreferences
{
    /**
     * Properties.store writes this text as the comment line at the top of the saved file.
     */
    public static final String HEADER                       = "User Defined Properties";

    /* Property names */
    public static final String PROPERTY_FILE_NAME           = "fc_user.properties";
    public static final String WORKING_DIR                  = "workingDir";
    public static final String BROWSER_PATH                 = "browserPath";
    public static final String POLLING_LEVEL                = "pollingLevel";
    public static final String AUTO_SAVE_LOAD               = "autoSaveLoad";
    public static final String PORT_VIEW                    = "portView";

    /* Constants */
    public static final String TRUE                         = "true";
    public static final String FALSE                        = "false";
    public static final int    POLL_RAPID                   = 1;
    public static final int    POLL_MEDIUM                  = 2;
    public static final int    POLL_SLOW                    = 3;
    public static final float  POLL_RAPID_MULTIPLIER        = 1.0f;
    public static final float  POLL_MEDIUM_MULTIPLIER       = 1.5f;
    public static final float  POLL_SLOW_MULTIPLIER         = 2.0f;

    public static final String PORT_VIEW_MODES   = "modes";
    public static final String PORT_VIEW_STATES  = "states";
    public static final String PORT_VIEW_SPEEDS  = "speeds";
    public static final String PORT_VIEW_MEDIA   = "media";


    public static final String LAYOUT_DISABLE_ALL = "layout.disableAll";

    /** Location of Panel */
    public static final String LAYOUT_SCREEN_LOC                    = "layout.screenLocation";
    public static final String LAYOUT_SCREEN_X                      = LAYOUT_SCREEN_LOC+".x";
    public static final String LAYOUT_SCREEN_Y                      = LAYOUT_SCREEN_LOC+".y";

    /** Size of screen */
    public static final String LAYOUT_WINDOW_SIZE                   = "layout.windowSize";
    public static final String LAYOUT_WINDOW_WIDTH                  = LAYOUT_WINDOW_SIZE + ".width";
    public static final String LAYOUT_WINDOW_HEIGHT                 = LAYOUT_WINDOW_SIZE + ".height";

    /** Location of splitter bar */
    public static final String LAYOUT_SPLITTER_BAR                  = "layout.splitterBar";
    public static final String LAYOUT_SPLITTER_BAR_LOC              = LAYOUT_SPLITTER_BAR + ".loc";

    protected String userHomeDirname = null;
    protected String browserPath = null;
    protected String propertyFilename = null;
    protected File propertyFile = null;
    protected Properties defaultProperties = null;
    protected Properties userProperties = null;


    /**
     * Built and loaded on the first getInstance() call. Later calls return the same object, so the
     * file is read once unless init() runs again.
     */
    private static UserPreferences userPreferences;

    /** Points the preferences file at the users home directory and
     *  sets up the preference defaults stored within defaultProperties.
     *  The file itself is read by init().
     */
    private UserPreferences()
    {
        userHomeDirname = System.getProperty("user.home");
        browserPath =  System.getProperty("node.browser.location");

        // Example: user.home "/home/u" gives "/home/u/fc_user.properties".
        propertyFilename = userHomeDirname + File.separator + PROPERTY_FILE_NAME;
        propertyFile = new File(propertyFilename);

        // set the default preference values
        defaultProperties = getDefaultProperties();
    }

    public static UserPreferences getInstance()
    {
    	// Construction and init() happen together here, so an instance from getInstance() always
    	// has userProperties set.
    	if (userPreferences == null) {
    		userPreferences = new UserPreferences();
    		userPreferences.init();
    	}
    	return userPreferences;
    }

    /**
     * Initialize user options.
     */
    public void init()
    {
        if ((propertyFile != null) && (propertyFile.exists()))
        {
            // if a user property file exists, load it
            userProperties = new Properties(defaultProperties);
            try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(propertyFilename)))
            {
                userProperties.load(in);
            }
            catch(IOException ioException)
            {
                // if some IO error occurred, just use the default props
                userProperties = defaultProperties;
            }
        }
        else
        {
            // otherwise use the default properties
            userProperties = defaultProperties;
        }
    }

    /** If a preference file does not exist, then it will be created.
     *  Then the current preferences will be saved out to the preferences
     *  file
     */
    public void write() throws IOException
    {

        if (!propertyFile.exists())
            propertyFile.createNewFile();

        // store writes only entries held directly by userProperties. Values coming from the
        // chained defaults are not written.
        try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(propertyFile)))
        {
            userProperties.store(out, HEADER);
        }

        // Passes the saved browser path to Utilities under the same key the constructor reads from
        // system properties.
        Utilities.setProperty("node.browser.location",
        		Utilities.removePathSeperator(userProperties.getProperty(BROWSER_PATH)));

    }

    /** Returns the user preferences stored in a Properties object format
     */
    public Properties getUserProperties()
    {
        // Returns the live object, not a copy. Changes made through it are what write() saves.
        return userProperties;
    }

    /** Returns the working directory from the users preferences file.
     *  If no user preferences are found, then the default user directory
     *  will be returned.
     */
    public String getWorkingDirectory()
    {
        String workingDir = null;

        // userProperties is null only if init() has not run. Every path through init() assigns it.
        if (userProperties != null)
            workingDir = userProperties.getProperty(WORKING_DIR);
        else
            workingDir = defaultProperties.getProperty(WORKING_DIR);

        return workingDir;
    }

    public String getPropertyFilename()
    {
        return propertyFilename;
    }


    /** Returns the browser path from the users preferences file.
     *  If no user preferences are found, then the default browser path
     *  is returned
     */
    public String getBrowserPath()
    {
        String browser = null;

        if (userProperties != null)
            browser = userProperties.getProperty(BROWSER_PATH);
        else
            browser = defaultProperties.getProperty(BROWSER_PATH);;

        return browser;
    }

    /** Returns the port polling level from the users preferences file.
     *  If no preferences are found, then the default polling level
     *  is returned.
     */
    public int getPollingLevel()
    {
        int level = POLL_RAPID;
        // Both branches overwrite the POLL_RAPID start value. A non-numeric pollingLevel in the
        // file throws NumberFormatException, and the result is not checked against 1..3.
        if (userProperties != null)
            level = Integer.parseInt(userProperties.getProperty(POLLING_LEVEL));
        else
            level = Integer.parseInt(defaultProperties.getProperty(POLLING_LEVEL));
        return level;
    }


    /** Returns the autoSaveLoad from the users preferences file.
     *  If no preferences are found, then the default autoSaveLoad
     *  is returned.
     */
    public boolean isAutoSaveLoadEnabled()
    {
        String autoSaveLoadEnabled = null;
        if (userProperties != null)
            autoSaveLoadEnabled = userProperties.getProperty(AUTO_SAVE_LOAD);
        else
            autoSaveLoadEnabled = defaultProperties.getProperty(AUTO_SAVE_LOAD);

        // The match is exact and case-sensitive, so "True" or "TRUE" in the file reads as false.
        return autoSaveLoadEnabled.equals(TRUE);
    }

    /** Returns the portView from the users preferences file.
     *  If no preferences are found, then the default portView
     *  is returned.
     */
    public String getPortView()
    {
        String portView = "";
        if (userProperties != null)
            portView = userProperties.getProperty(PORT_VIEW);
        else
            portView = defaultProperties.getProperty(PORT_VIEW);

        return portView;
    }


    /** Returns the default settings of the users preferences
     */
    protected Properties getDefaultProperties()
    {
        Properties props = new Properties();
        props.setProperty(WORKING_DIR,  userHomeDirname);
        if (browserPath != null)
            props.setProperty(BROWSER_PATH,  browserPath);
        // Stored as the string "1". getPollingLevel parses it back.
        props.setProperty(POLLING_LEVEL, Integer.toString(POLL_RAPID));
        props.setProperty(AUTO_SAVE_LOAD, TRUE);
        props.setProperty(PORT_VIEW, PORT_VIEW_MODES);
        return props;
    }
}

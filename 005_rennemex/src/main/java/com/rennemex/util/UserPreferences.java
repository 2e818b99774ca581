/*
 * Keeps one process-wide set of user settings, loaded from a properties file in the user's home
 * directory and backed by built-in defaults. getInstance creates the single instance under a lock:
 * the constructor works out both file paths and builds the defaults, then init loads the current
 * file, or the older file when only that one exists, and chains the loaded values onto the
 * defaults. The typed getters read through that chain, and write saves the values back under the
 * current file name. Unless DeviceUtilities reports element-manager mode, init and write also pass
 * the stored browser path to Utilities.setProperty.
 */
package com.rennemex.util;

import com.rennemex.device.fcfabric.DeviceUtilities;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Public class for managing user defined preferences.
 */
public class UserPreferences {

    // Static public user property keys.
    public static final String HEADER = "User Defined Properties";
    /**
     * The current settings file, resolved against the user's home directory in the constructor;
     * write always saves here.
     */
    public static final String PROPERTY_FILE_NAME = ".SANboxManager.properties";
    /**
     * Read only when the current file is absent, so after the next write the values it held are
     * saved under the current name.
     */
    public static final String OLD_PROPERTY_FILE_NAME = "fc_user.properties";

    public static final String WORKING_DIR = "workingDir";
    public static final String BROWSER_PATH = "browserPath";

    public static final String AUTO_SAVE_LOAD = "autoSaveLoad";
    public static final String GRAPH_AUTO_SAVE_LOAD = "graphAutoSaveLoad";

    public static final String ASK_NON_SSL = "askNonSSL";
    public static final String USE_NON_SSL = "useNonSSL";

    public static final String PORT_VIEW = "portView";
    public static final String START_UP_DIALOG = "startUpDialog";
    public static final String EVENT_BROWSER = "eventBrowser";
    
    public static final String TRUE = "true";
    public static final String FALSE = "false";
    
    public static final String PORT_VIEW_MODES = "modes";
    public static final String PORT_VIEW_STATES = "states";
    public static final String PORT_VIEW_SPEEDS = "speeds";
    public static final String PORT_VIEW_MEDIA = "media";
    
    public static final String LAYOUT_DISABLE_ALL = "layout.disableAll";
    public static final String LAYOUT_SCREEN_LOC = "layout.screenLocation";
    public static final String LAYOUT_SCREEN_X = "layout.screenLocation.x";
    public static final String LAYOUT_SCREEN_Y = "layout.screenLocation.y";
    public static final String LAYOUT_WINDOW_SIZE = "layout.windowSize";
    public static final String LAYOUT_WINDOW_WIDTH = "layout.windowSize.width";
    public static final String LAYOUT_WINDOW_HEIGHT = "layout.windowSize.height";
    public static final String LAYOUT_SPLITTER_BAR = "layout.splitterBar";
    public static final String LAYOUT_SPLITTER_BAR_LOC = "layout.splitterBar.loc";

    // Protected properties.
    protected String userHomeDirname = null;
    protected String browserPath = null;

    protected String propertyFilename = null;
    protected File propertyFile = null;

    protected String oldPropertyFilename = null;
    protected File oldPropertyFile = null;
    
    protected Properties defaultProperties = null;
    protected Properties userProperties = null;


    /**
     * The instance that getInstance returns, guarded by creationLock.
     */
    private static UserPreferences userPreferences;
    private static final Object creationLock = new Object();



    /**
     * Private so that getInstance is the only way to create an instance, which guarantees init
     * runs before any getter is used.
     */
    private UserPreferences() {
        userHomeDirname = System.getProperty("user.home");
        this.browserPath = System.getProperty("node.browser.location");

        propertyFilename = userHomeDirname + File.separator +
                           PROPERTY_FILE_NAME;
        propertyFile = new File(propertyFilename);

        oldPropertyFilename = userHomeDirname + File.separator +
                              OLD_PROPERTY_FILE_NAME;
        oldPropertyFile = new File(oldPropertyFilename);

        // This must come last: getDefaultProperties reads userHomeDirname and browserPath, so both
        // have to be set first.
        defaultProperties = getDefaultProperties();
    }
    
    /**
     * Dropping the instance makes the next getInstance build a new one, which rereads the system
     * properties and the settings file.
     */
    public static void clearStatics(){
    	userPreferences = null;
    }


    public static UserPreferences getInstance() {
        synchronized (creationLock) {
            // The check and the creation sit inside one lock, so two threads racing here still
            // build and init only one instance.
            if (userPreferences == null) {
                userPreferences = new UserPreferences();
                userPreferences.init();
            }
        }
        return userPreferences;
    }


    public void init() {
        if (propertyFile == null || !propertyFile.exists()) {
            if (oldPropertyFile == null || !oldPropertyFile.exists()) {
                // With neither file present, userProperties is the defaults object itself, so
                // later setProperty calls on it change the defaults as well.
                userProperties = defaultProperties;
            } else {
                // Loading into a Properties that wraps the defaults means any key missing from the
                // file still resolves through getProperty to its default.
                userProperties = new Properties(defaultProperties);
                try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(oldPropertyFilename))) {
                    userProperties.load(in);
                } catch (IOException ex) {
                    // A read failure discards anything partly loaded and falls back to the
                    // defaults object.
                    userProperties = defaultProperties;
                }
            }
        } else {
            userProperties = new Properties(defaultProperties);
            try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(propertyFilename))) {
                userProperties.load(in);
            } catch (IOException ex) {
                userProperties = defaultProperties;
            }
        }

        // userProperties.getProperty also searches the defaults, so the browser path comes from
        // the file if set there and otherwise from the default.
        if (!DeviceUtilities.isElementManager())
            Utilities.setProperty("node.browser.location",
                                  Utilities.removePathSeperator(userProperties
                                                                        .getProperty(BROWSER_PATH)));
    }

    /**
     * Properties.store writes only the entries held directly in userProperties, not the chained
     * defaults. After a file load, only the keys that were loaded or set are saved; when
     * userProperties is the defaults object itself, every default is saved.
     */
    public void write() throws IOException {
        if (!propertyFile.exists()) {
            propertyFile.createNewFile();
        }
        try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(propertyFile))) {
            userProperties.store(out, HEADER);
        }
        if (!DeviceUtilities.isElementManager())
            Utilities.setProperty("node.browser.location",
                                  Utilities.removePathSeperator(userProperties
                                                                        .getProperty(BROWSER_PATH)));   
    }

    public Properties getUserProperties() {
        return userProperties;
    }


    /**
     * The home-directory fallback applies only when neither the loaded values nor the defaults
     * hold WORKING_DIR.
     */
    public String getWorkingDirectory() {
        String workingDir = null;

        if (userProperties != null) {
            workingDir = userProperties.getProperty(WORKING_DIR);
            if (workingDir == null) {
                workingDir = this.userHomeDirname;
            }
        } else {
            // Reached only when userProperties is still null, that is, before init has run.
            workingDir = defaultProperties.getProperty(WORKING_DIR);
        }

        return workingDir;
    }


    public String getPropertyFilename() {
        return propertyFilename;
    }

    public String getBrowserPath() {
        String browserPath = null;

        if (userProperties != null) {

            browserPath = userProperties.getProperty(BROWSER_PATH);
            if (browserPath == null) {
                // Falls back to the node.browser.location system property captured by the
                // constructor.
                browserPath = this.browserPath;
            }
        } else {
            browserPath = defaultProperties.getProperty(BROWSER_PATH);
        }

        return browserPath;
    }
    
    /**
     * Only the exact lowercase string "true" counts as enabled; a stored "True" or "yes" returns
     * false. A missing key means enabled.
     */
    public boolean isEventBrowserEnabled() {
        String enabled = null;

        if (userProperties != null) {

            enabled = userProperties.getProperty(EVENT_BROWSER);
            if (enabled == null) {
                enabled = UserPreferences.TRUE;
            }
        } else {
            enabled = defaultProperties.getProperty(EVENT_BROWSER);
        }

        return enabled.equals(UserPreferences.TRUE);
    }

    /**
     * Follows the same pattern as isEventBrowserEnabled: stored value, then default, then TRUE,
     * compared exactly against "true".
     */
    public boolean isAutoSaveLoadEnabled() {
        String enabled = null;

        if (userProperties != null) {

            enabled = userProperties.getProperty(AUTO_SAVE_LOAD);
            if (enabled == null) {
                enabled = UserPreferences.TRUE;
            }
        } else {
            enabled = defaultProperties.getProperty(AUTO_SAVE_LOAD);
        }

        return enabled.equals(UserPreferences.TRUE);
    }


    public boolean isGraphAutoSaveLoadEnabled() {
        String enabled = null;

        if (userProperties != null) {

            enabled = userProperties.getProperty(GRAPH_AUTO_SAVE_LOAD);
            if (enabled == null) {
                enabled = UserPreferences.TRUE;
            }
        } else {
            enabled = defaultProperties.getProperty(GRAPH_AUTO_SAVE_LOAD);
        }

        return enabled.equals(UserPreferences.TRUE);
    }

    public boolean askNonSSLConnection() {
        String enabled = null;

        if (userProperties != null) {

            enabled = userProperties.getProperty(ASK_NON_SSL);
            if (enabled == null) {
                enabled = UserPreferences.TRUE;
            }
        } else {
            enabled = defaultProperties.getProperty(ASK_NON_SSL);
        }

        return enabled.equals(UserPreferences.TRUE);
    }

    /**
     * getDefaultProperties never sets USE_NON_SSL, so unless the loaded file contains it, the
     * value falls to TRUE and the method returns true.
     */
    public boolean useNonSSLConnection() {
        String enabled = null;

        if (userProperties != null) {

            enabled = userProperties.getProperty(USE_NON_SSL);
            if (enabled == null) {
                enabled = UserPreferences.TRUE;
            }
        } else {
            enabled = defaultProperties.getProperty(ASK_NON_SSL);
        }

        return enabled.equals(UserPreferences.TRUE);
    }

    public boolean isStartUpDialogEnabled() {
        String enabled = null;

        if (userProperties != null) {

            enabled = userProperties.getProperty(START_UP_DIALOG);
            if (enabled == null) {
                enabled = UserPreferences.TRUE;
            }
        } else {
            enabled = defaultProperties.getProperty(START_UP_DIALOG);
        }

        return enabled.equals(UserPreferences.TRUE);
    }

    /**
     * With no value stored anywhere, the port view falls back to PORT_VIEW_MODES, which is
     * "modes".
     */
    public String getPortView() {
        String portView = "";

        if (userProperties != null) {
            portView = userProperties.getProperty(PORT_VIEW);
            if (portView == null) {
                portView = UserPreferences.PORT_VIEW_MODES;
            }
        } else {
            portView = defaultProperties.getProperty(PORT_VIEW);
        }

        return portView;
    }

    /**
     * Called from the constructor, so it sees the home directory and browser path already
     * captured. The result becomes the fallback layer under the loaded file and is the only layer
     * when no file loads.
     */
    protected Properties getDefaultProperties() {
        Properties properties = new Properties();

        properties.setProperty(WORKING_DIR, userHomeDirname);
        if (DeviceUtilities.isElementManager()) {
            // In element-manager mode, the browser path is set only when the system property
            // supplied a value.
            if (browserPath != null) {
                properties.setProperty(BROWSER_PATH, browserPath);
            }
        } else {
                properties.setProperty(BROWSER_PATH, browserPath);
        }
        // These boolean defaults match the TRUE fallbacks that the getters use when a key is
        // missing.
        properties.setProperty(AUTO_SAVE_LOAD, UserPreferences.TRUE);
        properties.setProperty(GRAPH_AUTO_SAVE_LOAD, UserPreferences.TRUE);
        properties.setProperty(ASK_NON_SSL, UserPreferences.TRUE);
        properties.setProperty(PORT_VIEW, UserPreferences.PORT_VIEW_MODES);
        properties.setProperty(START_UP_DIALOG, UserPreferences.TRUE);
        properties.setProperty(EVENT_BROWSER, UserPreferences.TRUE);
        return properties;
    }

}

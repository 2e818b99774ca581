/*
 * Keeps per-user settings in a properties file in the user's home directory: the working
 * directory, the browser path and an auto save/load flag. getInstance builds the single instance
 * on first use and runs init, which loads the file on top of computed defaults. The getters read
 * the user properties and fall back to the defaults. write stores the file and then passes the
 * browser path on to Utilities.
 */
package com.rennemex.perfmon;

import com.rennemex.util.Utilities;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class UserPreferences {

    public static final String HEADER = "User Defined Properties";

    public static final String PROPERTY_FILE_NAME = "sfv_user.properties";

    public static final String WORKING_DIR = "workingDir";
    public static final String BROWSER_PATH = "browserPath";
    public static final String AUTO_SAVE_LOAD = "autoSaveLoad";

    public static final String TRUE = "true";
    public static final String FALSE = "false";

    // User-specific "home" directory
    protected String userHomeDirname = null;

    // The path to the default browser
    protected String browserPath = null;

    // The fully qualified property filename
    protected String propertyFilename = null;

    protected File propertyFile = null;
    protected Properties defaultProperties = null;
    protected Properties userProperties = null;

    private static UserPreferences userPreferences;

    /**
     * The home directory and browser path must be set before getDefaultProperties runs, because it
     * reads both fields.
     */
    private UserPreferences() {
        // userHomeDirname -- the user's home directory
        userHomeDirname = System.getProperty("user.home");
        browserPath = System.getProperty("node.browser.location");
        propertyFilename =
            userHomeDirname + File.separator + PROPERTY_FILE_NAME;
        propertyFile = new File(propertyFilename);
        defaultProperties = getDefaultProperties();
    }

    /**
     * The first call constructs the instance and loads the file. Later calls return that same
     * object.
     */
    public static UserPreferences getInstance() {
        if (userPreferences == null) {
            userPreferences = new UserPreferences();
            userPreferences.init();
        }
        return userPreferences;
    }

    /**
     * With no file, userProperties is the defaults object itself, so edits made through
     * getUserProperties change the defaults. With a file, lookups chain to the defaults.
     * Properties.store writes only entries set directly, not inherited defaults.
     */
    public void init() {
        if (propertyFile == null || !propertyFile.exists()) {
            userProperties = defaultProperties;
        }
        else {
            userProperties = new Properties(defaultProperties);
            try {
                try (BufferedInputStream in = new BufferedInputStream(
                        new FileInputStream(propertyFilename))) {
                    userProperties.load(in);
                }
            } catch (IOException ioex) {
                // A read failure discards any partly loaded values and falls back to the defaults
                // alone.
                userProperties = defaultProperties;
            }
        }
    }

    /**
     * The file is created if absent and then overwritten in full. After that, the browser path is
     * passed through Utilities.removePathSeperator and set as the node.browser.location property.
     */
    public void write() throws IOException {
        if (!propertyFile.exists()) {
            propertyFile.createNewFile();
        }

        try (BufferedOutputStream out = new BufferedOutputStream(
                                     new FileOutputStream(propertyFile))) {
            userProperties.store(out, HEADER);
        }
        Utilities.setProperty("node.browser.location", Utilities.removePathSeperator(userProperties.getProperty(BROWSER_PATH)));
    }

    public Properties getUserProperties() {
        return userProperties;
    }

    public String getWorkingDirectory() {
        String workingDir = null;
        if (userProperties != null) {
            workingDir = userProperties.getProperty(WORKING_DIR);
        }
        else {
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
        }
        else {
            browserPath = defaultProperties.getProperty(BROWSER_PATH);
        }
        return browserPath;
    }

    public boolean isAutoSaveLoadEnabled() {
        String autoSaveLoad = null;
        if (userProperties != null) {
            autoSaveLoad = userProperties.getProperty(AUTO_SAVE_LOAD);
        } else {
            autoSaveLoad = defaultProperties.getProperty(AUTO_SAVE_LOAD);
        }
        // The defaults always hold AUTO_SAVE_LOAD, so a value is found unless the key was removed.
        // The comparison is case-sensitive, so "TRUE" reads as disabled.
        return autoSaveLoad.equals(TRUE);
    }

    /**
     * The browser path is added only when the node.browser.location system property was set.
     * Otherwise getBrowserPath can return null.
     */
    protected Properties getDefaultProperties() {
        final Properties defaults = new Properties();

        defaults.setProperty(WORKING_DIR, userHomeDirname);
        if (browserPath != null) {
            defaults.setProperty(BROWSER_PATH, browserPath);
        }
        defaults.setProperty(AUTO_SAVE_LOAD, TRUE);
        return defaults;
   }
}

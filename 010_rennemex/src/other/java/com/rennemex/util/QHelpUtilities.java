/*
 * Finds and opens help pages in an external browser, keeping its state in static fields.
 * initHelpResources must run first: it loads the resource bundle, works out the locale suffix for
 * the help directory, picks the browser command, reads the default help file and link character,
 * and checks every bundle value that looks like an .htm link. help() checks a topic with
 * doesHelpLinkExist, offers the default file when the topic is missing, and hands the chosen topic
 * to displayTopic. displayTopic builds a command line from the browser path and the base URL made
 * by getHelpURLPath. When Utilities.isApplet() or DeviceUtilities.isElementManager() is true, help
 * is addressed by URLs under "help/"; otherwise by files below user.dir.
 */
package com.rennemex.util;

import com.rennemex.device.fcfabric.DeviceUtilities;

import java.applet.Applet;
import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class QHelpUtilities
{
    /**
     * Stays null until initHelpResources runs; getResource catches only MissingResourceException,
     * so no lookup may happen before then.
     */
    private static ResourceBundle resources = null;
    private static String defaultHelpFile;
    private static String linkChar;
    /**
     * True only when m_strPath was non-null after init; while it is false, displayTopic returns
     * false without launching anything.
     */
    private static boolean m_bSFVHelpReady = false;
    private static UserPreferences prefs;
    /**
     * Browser command prefix: fixed on macOS, otherwise taken from preferences and read again on
     * each displayTopic call.
     */
    private static String m_strPath = null;
    static private String localeHelpDirExt;
    static private InetAddress helpAddr;


    //
    // For application access helpAddr is not used.
    // For element manager access it must non-NULL.
    //
    static public void initHelpResources(String s, InetAddress helpAddr)
    {
        initHelpResources(s);
        QHelpUtilities.helpAddr = helpAddr;
    }

    static public void initHelpResources(String s)
    {
        resources = ResourceBundle.getBundle(s,
                                             Locale.getDefault());

        Locale loc = Locale.getDefault();
        String lang = loc.getLanguage();
        String ctry = loc.getCountry();
        // english is the default, so only add the
        // other languages into the html directory name, if
        // they're non-empty and not equal to "en".
        String lext = "";
        // Example: locale fr_CA gives "_fr_CA", de with no country gives "_de", en_US gives "", so
        // English uses the plain help directory.
        if (!lang.equals("") && !lang.equalsIgnoreCase("en"))
        {
            lext = "_" + lang;
            if (!ctry.equals(""))
            {
                lext += "_" + ctry;
            }
        }
        localeHelpDirExt = lext;

        // setup the default browser
        prefs = UserPreferences.getInstance();


        // first check to see if we are on a mac
        String os = System.getProperty("os.name");
        // Lowercased so the startsWith check below matches regardless of the property's case.
        os = os.toLowerCase();

        if (os.startsWith("mac os x"))
        {
            // default broswer for now for macs

            m_strPath = "open -a /Applications/Safari/";
        }
        else // non-mac
        {
            m_strPath = prefs.getBrowserPath();
            m_strPath =
                Utilities.addPathSeperator(m_strPath);
        }

        if (m_strPath != null)
        {
            m_bSFVHelpReady = true;
        }
        else
        {
            m_bSFVHelpReady = false;
        }

        // Either value is null when its key is missing from the bundle.
        defaultHelpFile = getResource("QDialog.defaultHelpFile");
        linkChar = getResource("QDialog.linkCharacter");

        // verify all internal help links exist
        Enumeration keys = resources.getKeys();
        // The result of each check is discarded; it matters only when the qhelpmsg system property
        // is set, which makes doesHelpLinkExist print each missing file.
        while (keys.hasMoreElements())
        {
            String key = (String) keys.nextElement();
            String value = getResource(key);
            // Only values where ".htm" appears after position 0 count: "index.html" gives 5 and is
            // checked, while a bare ".htm" gives 0 and is skipped.
            if (value.lastIndexOf(".htm") > 0)
            {
                doesHelpLinkExist(value);
            }
        }

    }


    public static boolean isInit()
    {
        return (resources != null);
    }

    /**
     * Returns null instead of throwing when the key is absent.
     */
    public static String getResource(String resource_name)
    {
        try
        {
            return resources.getString(resource_name);
        }
        catch(MissingResourceException mre)
        {
            return null;
        }
    }

    private static StringBuffer getHelpDirPath()
    {
        // build help directory path dynamically
        StringBuffer helpDir = new StringBuffer();
        // Example: user.dir "/opt/app", a helpDir value of "help" and suffix "_fr" give
        // "/opt/app/help_fr/".
        helpDir.append(System.getProperty("user.dir")).append(File.separator)
               .append(getResource("QDialog.helpDir"))
               .append(localeHelpDirExt)
               .append(File.separator);

        return helpDir;
    }

    private static StringBuffer getHelpURLPath()
    {
        // build help URL path dynamically
        StringBuffer helpURLPath = new StringBuffer();

        // If no applet is found and helpAddr is null, the buffer stays empty and only the topic
        // name reaches the command line.
        if (Utilities.isApplet() || DeviceUtilities.isElementManager())
        {
            try
            {
                URL helpURL = null;
                Applet applet;

                if ((applet = Utilities.getApplet()) != null)
                {
                    // Resolved against the document base, whereas doesHelpLinkExist resolves
                    // against the code base.
                    helpURL = new URL(applet.getDocumentBase(), "help/");
                    helpURLPath.append(helpURL.toString());
                }
                else if (helpAddr != null)
                {
                    helpURLPath.append("http://")
                        .append(helpAddr.getHostAddress())
                        .append("/help/");
                }
            }
            catch (MalformedURLException ex)
            {
                // Do nothing
            }
        }
        else
        {
            String filePrefix;
            File tmpFile = new File(System.getProperty("user.dir"));

            try
            {
                // File.toURL ends the URL with a slash when user.dir is an existing directory,
                // which lets helpDir be appended directly.
                filePrefix = tmpFile.toURL().toString();
            }
            catch (MalformedURLException ex)
            {
                // use older method
                filePrefix = getResource("QDialog.filePrefix")
                             + System.getProperty("user.dir") + "/";
            }

            helpURLPath.append(filePrefix)
                .append(getResource("QDialog.helpDir"))
                .append(localeHelpDirExt)
                .append("/");
        }

        return helpURLPath;
    }

    /**
     * Blank or whitespace-only topics always give false. In URL mode dirAndTopic stays empty, so
     * the diagnostic line prints "[]".
     */
    public static boolean doesHelpLinkExist(String helpTopic)
    {
        boolean success = false;
        String dirAndTopic = "";

        String helpFile = helpTopic.trim();

        if (helpFile.length() > 0)
        {
            if (Utilities.isApplet() || DeviceUtilities.isElementManager())
            {
                try
                {
                    URL helpURL;
                    Applet applet;

                    if ((applet = Utilities.getApplet()) != null)
                    {
                        helpURL = new URL(applet.getCodeBase(), "help/" + helpFile);
                    }
                    else if (helpAddr != null)
                    {
                        helpURL = new URL("http://"
                                          + helpAddr.getHostAddress()
                                          + "/help/" + helpFile);
                    }
                    else
                    {
                        return false;
                    }

                    // Opening the stream is the existence probe; any failure to reach the resource
                    // is caught below and reported as false.
                    helpURL.openStream().close();
                    return true;
                }
                catch (MalformedURLException ex)
                {
                    return false;
                }
                catch (IOException ex)
                {
                    return false;
                }
            }
            else
            {
                StringBuffer helpDir = getHelpDirPath();
                helpDir.append(helpFile);
                dirAndTopic = helpDir.toString();
                File file = new File(dirAndTopic);
                success = file.exists();
            }
        }

        if ((System.getProperty("qhelpmsg") != null) && !success)
        {
            System.out.println("Help topic not found: [" + dirAndTopic + "]");
        }

        return success;
    }

    public static boolean displayTopic(String helpTopic)
    {
        boolean success = false;
        StringBuffer commandLine = new StringBuffer();

        int rc = 0;

        if (m_bSFVHelpReady)
        {
            // On macOS in applet mode the branch is skipped and the generic command runs with the
            // fixed m_strPath.
            if (System.getProperty("os.name").toLowerCase().startsWith("mac os x"))
            {
                if (!Utilities.isApplet())
                {
                    // use this to ignore the command line URL
                    commandLine.append(getHelpURLPath());
                    commandLine.append(helpTopic);

                    success = OSXBrowserLauncher.open(commandLine.toString());
                    return success; // return, don't continue with the logic below
                }
            }
            else // non-macs
            {
                // Picks up a browser chosen in preferences after initHelpResources ran.
                if (prefs.getBrowserPath() != null)
                {
                    m_strPath = prefs.getBrowserPath();
                    m_strPath = Utilities.addPathSeperator(m_strPath);
                }
            }

            commandLine.append(m_strPath)
                .append(" ");
            // Quotes the URL on Windows so a path containing spaces stays one argument.
            if (System.getProperty("os.name").startsWith("Windows"))
                commandLine.append("\"");
            commandLine.append(getHelpURLPath())
                .append(helpTopic);
            if (System.getProperty("os.name").startsWith("Windows"))
                commandLine.append("\"");

            // Success is reported only for a return code of 0.
            rc = Utilities.run(commandLine.toString());

            if (rc == 0)
            {
                success = true;
            }
        }

        return success;
    }

    /**
     * Every failure to display, including any exception, ends with the helpFailed dialog, except
     * the paths that return early from the switch.
     */
    public static void help(Component cmp, String lang_resource,
                            String fix_help)
    {
        boolean succeeded = false;
        try
        {
            //check if exact topic exists first
            if (!QHelpUtilities.doesHelpLinkExist(fix_help))
            {
                switch(JOptionPane.showOptionDialog(cmp, getResource("QDialog.openDefaultHelp"),
                        lang_resource, JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE, null, null, null))
                {
                // YES has no break when the default file is missing: after the error dialog it
                // falls through to the return, so the generic helpFailed message is not also
                // shown.
                case JOptionPane.YES_OPTION://just keep going ...
                    //check that the default help file exists
                    //before displaying it
                    if (QHelpUtilities.doesHelpLinkExist(defaultHelpFile))
                    {
                        succeeded = QHelpUtilities.displayTopic(defaultHelpFile);
                        break;
                    }
                    else //display could not find default help file
                    {
                        JOptionPane.showMessageDialog(cmp, getResource("QDialog.defaultHelpFailed"), 
                                                      lang_resource, JOptionPane.ERROR_MESSAGE);
                    }
                case JOptionPane.NO_OPTION:
                case JOptionPane.CANCEL_OPTION:
                case JOptionPane.CLOSED_OPTION:
                default:
                    return;
                }
            }
            else   // exact topic exists
            {
                if (Utilities.isApplet() || DeviceUtilities.isElementManager())
                {
                    succeeded = QHelpUtilities.displayTopic(fix_help);
                }
                else
                {
                    // Outside URL mode the topic becomes an anchor in the default file; for
                    // example "index.htm", "#" and "ports" would give "index.htm#ports".
                    succeeded = QHelpUtilities.displayTopic(defaultHelpFile+linkChar+fix_help);
                }
            }      
        }
        catch(Exception e)
        {
            // Any exception, such as a null resource value, counts as failure, so the warning
            // below is shown.
            succeeded=false;
        }
        
        // display warning if failed
        if(!succeeded)
        {
            // display could not find any help file
            JOptionPane.showMessageDialog(cmp, getResource("QDialog.helpFailed"), 
                                          lang_resource, JOptionPane.ERROR_MESSAGE);
        }
    }
}

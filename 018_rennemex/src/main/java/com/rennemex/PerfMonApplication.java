/*
 * Startup for a Swing monitoring console. main first parses -lan/-c arguments into static fields
 * and uses them to set the default locale, falling back to a configured default. It then
 * optionally shows a splash window and loads tree-control modules named in numbered properties
 * through reflection. Each control is started, and the main frame is centered on screen. init then
 * opens the event, alarm and host files and adds the controls to the frame. The frame is shown
 * last, so every control has been started and added before the user sees it.
 */
package com.rennemex;

import com.rennemex.ui.MainFrame;
import com.rennemex.ui.SplashWindow;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.util.AlarmManager;
import com.rennemex.util.CommandInterpreter;
import com.rennemex.util.EventManager;
import com.rennemex.util.HostManager;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * This is the user interface main application.  This object is responsible
 * for loading all configured tree control sub-modules and starting each
 * of them through {@link com.rennemex.ui.tools.TreeControl#startup}.
 *
 * @see com.rennemex.ui.tools.TreeControl
 */
public class PerfMonApplication
{
/**
 * An exit condition indicating that only one instance of an application
 * should be run.  This should only happen if a first instance has already
 * been started.
 */
    public static final int SINGLE_INSTANCE_CHECK_FAILURE = 999;

/**
 * The default port number.
 */
    public static final int
    DEFAULT_PORT = 32022;

    /**
     * Property holding how many control entries to read; loadTreeControls falls back to 1 when it
     * is missing or not a number, since Integer.parseInt throws NumberFormatException for null as
     * well as for bad text.
     */
    private static final String            // key to index count
    COUNT_KEY = "perf.control.count";

    /**
     * Keys are built with no separator before the index, so entry 0 is read from
     * "perf.control0.name" and "perf.control0.method".
     */
    private static final String            // prefix for name key
    CONTROL_STRING = "perf.control";

    private static final String            // suffix of name key
    NAME_STRING = ".name";

    /**
     * The method key optionally names a public no-argument method whose return value is used as
     * the control instead of a new instance.
     */
    private static final String            // suffix of method key
    METHOD_STRING = ".method";

    /**
     * Property key for the directory that init prepends to the event, alarm and host file names.
     */
    public static final String             // full path log files
    LOG_PATH_KEY = QConstants.getString("log_file_path");
    private static final String APP_NAME = "Sansurfer Fabric View";
    /**
     * Set by main before the controls are loaded, so getCommandLine returns null until then.
     */
    private static String[] m_CommandLine = null;

    /**
     * Flags are matched with indexOf, so they may appear anywhere in an argument; the language
     * flag is tested first, so an argument containing both matches only as a language flag.
     */
    public static String LOCALE_LANGUAGE_STRING = "-lan";
    public static String LOCALE_COUNTRY_STRING = "-c";
    private static boolean m_IsLanguageSpecified = false;
    private static boolean m_IsCountrySpecified = false;
    private static String m_ParamLanguageString = null;
    private static String m_ParamCountryString = null;

    /**
     * Each flag accepts its value either attached ("-lanfr" gives "fr") or as the next argument
     * ("-lan fr"). A later occurrence overwrites an earlier one, and the value argument itself is
     * also scanned on the next pass.
     */
    public static void processCommand(String[] args)
    {
        Trace.traceAt(Trace.LEVEL_LOW, "args:  " + args + ".");
        for (int i = 0; i < args.length; i++)
        {
            if (args[i].indexOf(LOCALE_LANGUAGE_STRING) != -1)
            {
                // Longer than the four-character flag means the value is attached, so everything
                // from index 4 onward is taken.
                if (args[i].length() > 4)
                {
                    m_IsLanguageSpecified = true;
                    m_ParamLanguageString =
                        args[i].substring(4, args[i].length());
                    Trace.traceAt(Trace.LEVEL_LOW, "Parsed Group Parameter:  " +
                                  m_ParamLanguageString + ".");
                }
                else
                {
                    // The flag is the last argument and has no value, so parsing stops with the
                    // field left unset.
                    if (args.length <= (i + 1))
                    {
                        Trace.warn("Missing Language Parameter");
                        return;
                    }
                    else
                    {
                        m_IsLanguageSpecified = true;
                        m_ParamLanguageString = args[i + 1];
                        Trace.traceAt(Trace.LEVEL_LOW, "Parsed Group Parameter:  " +
                                      m_ParamLanguageString + ".");
                    }
                }
            }
            else if (args[i].indexOf(LOCALE_COUNTRY_STRING) != -1)
            {
                // Same attached-value test for the two-character country flag, e.g. "-cBR" gives
                // "BR".
                if (args[i].length() > 2)
                {
                    m_IsCountrySpecified = true;
                    m_ParamCountryString =
                        args[i].substring(2, args[i].length());
                    Trace.traceAt(Trace.LEVEL_LOW, "Parsed Group Parameter:  " +
                                  m_ParamCountryString + ".");
                }
                else
                {
                    if (args.length <= (i + 1))
                    {
                        Trace.warn("Missing Language Parameter");
                        return;
                    }
                    else
                    {
                        m_IsCountrySpecified = true;
                        m_ParamCountryString = args[i + 1];
                        Trace.traceAt(Trace.LEVEL_LOW, "Parsed Group Parameter:  " +
                                      m_ParamCountryString + ".");
                    }
                }
            }
        }
    }

    /*
     * Initialize the system.
     */
    private static void init(TreeControl[] controls)
    {
        // A missing property leaves the path empty so the file names resolve relative to the
        // working directory; otherwise a separator is appended so "logs" becomes "logs" plus
        // File.separator before the file name.
        String log_path = Utilities.getProperty(LOG_PATH_KEY);
        if (log_path == null)
        {
            log_path = "";
        }
        else if (!log_path.endsWith(File.separator))
        {
            log_path += File.separator;
        }

        // Each open failure only shows a modal error dialog; startup continues and the remaining
        // files are still attempted.
        if (!EventManager.instance().open(log_path +
                                          QConstants.EVENT_LOG_FILENAME_PATH))
        {
            JOptionPane.showMessageDialog(MainFrame.instance(),
                                          "Unable to open Event log.  " +
                                          "Check\nfile or directory " +
                                          "permissions.",
                                          "Event Log",
                                          JOptionPane.ERROR_MESSAGE);
        }

        if (!AlarmManager.instance().open(log_path +
                                          QConstants.ALARM_LOG_FILENAME_PATH))
        {
            JOptionPane.showMessageDialog(MainFrame.instance(),
                                          "Unable to open Alarm log.  " +
                                          "Check\nfile or directory " +
                                          "permissions.",
                                          "Alarm Log",
                                          JOptionPane.ERROR_MESSAGE);
        }
        if (!HostManager.instance().open(log_path + 
                                         QConstants.HOST_LOG_FILENAME_PATH))
        {
            JOptionPane.showMessageDialog(MainFrame.instance(),
                                          "Unable to open Host file.  " +
                                          "Check\nfile or directory " +
                                          "permissions.",
                                          "Host Log",
                                          JOptionPane.ERROR_MESSAGE);
        }

        // Controls are added to the frame only after main has already called startup on each of
        // them.
        MainFrame.instance().addControls(controls);
    }

    /*
     * This method will load the {@link #CONTROL_STRING} array of controls
     * as defined in the properties.
     *
     * @return An array of loaded {@link com.rennemex.ui.tools.TreeControl}s.
     */
    private static TreeControl[] loadTreeControls()
    {
        // Builds the control list in property index order and converts it to an array at the end;
        // entries that fail to load are skipped rather than aborting the whole load.
        Vector v = new Vector();

        String              key;
        String              entry;
        String              method;
        TreeControl         control;
        Class               class_def;
        int                 i;
        int                 count;

        key = COUNT_KEY;
        entry = Utilities.getProperty(key);

        control = null;
        class_def = null;
        try
        {
            count = Integer.parseInt(entry);
        }
        catch (NumberFormatException nfe)
        {
            count = 1;
        }

        for (i = 0; i < count; i++)
        {
            key = CONTROL_STRING + i + NAME_STRING;
            entry = Utilities.getProperty(key);

            key = CONTROL_STRING + i + METHOD_STRING;
            method = Utilities.getProperty(key);

            // Both keys are read first, but the first index without a name ends the loop, so later
            // entries after a gap are never loaded even if count is larger.
            if (entry == null)
            {
                break;
            }

            try
            {
                boolean     used;
                Method      method_def;
                Object      o;

                used = false;

                class_def = Class.forName(entry);
                control = null;

                o = null;
                if (class_def != null)
                {
                    if (method != null)
                    {
                        try
                        {
                            // A null parameter array looks up a public no-argument method.
                            // Method.invoke ignores the target for static methods, so a static
                            // factory works; any lookup or invoke failure falls through to the
                            // constructor path.
                            method_def = class_def.getMethod(method,
                                                             (Class []) null);

                            o = method_def.invoke(class_def, (Object []) null);
                            used = true;
                        }
                        catch (Exception x)
                        {
                            /* The method does not exist or the invoke
                             * failed
                             */
                            used = false;
                        }
                    }

                    // Falls back to the public no-argument constructor. An exception here reaches
                    // the outer catch, which logs the class name and skips the entry.
                    if (!used)
                    {
                        /* At this point we either didn't have a special
                         * method or it failed
                         */
                        o = class_def.newInstance();
                    }
                }

                // Objects that are not TreeControls are dropped without a warning; entries whose
                // class cannot be loaded are logged.
                if (o != null && o instanceof TreeControl)
                {
                    control = (TreeControl) o;

                    v.addElement(control);
                }
            }
            catch (Exception x)
            {
                Trace.warn("PerfMonApplication: Failed to load TreeControl " + entry + ": " + x);
            }
        }

        TreeControl[] controls;

        // An empty result is only logged here; main is what exits when no control loaded.
        controls = new TreeControl[v.size()];
        v.copyInto(controls);

        if (controls.length < 1)
        {
            Trace.warn("Failed to load any TreeControls!");
        }

        Trace.traceAt(Trace.LEVEL_LOW, "PerfMonApplication: TreeControls loaded: " + controls.length);

        return controls;
    }

/**
 * This method will return a reference to the command line arguments
 * which were passed during program startup.
 *
 * @return A String array of command line arguments.
 */
    public static String[] getCommandLine()
    {
        return m_CommandLine;
    }

    /**
     * Runs only when the default locale's language and country equal the strings QConstants
     * returns for these keys. It then copies every key of the com.rennemex.QLGCI18N bundle into
     * Swing's UIDefaults, so standard component texts use the bundle's values.
     */
    public static final void handlePortugueseBROverride()
    {
        Locale curLocale = Locale.getDefault();
        if ( curLocale.getLanguage().equals( QConstants.getString( "pt" ) ) &&
             curLocale.getCountry().equals( QConstants.getString( "BR" ) ) )
        {
            UIDefaults defaults = UIManager.getDefaults();
            ResourceBundle r = ResourceBundle.getBundle( "com.rennemex.QLGCI18N",
                                                         Locale.getDefault() );
            Enumeration   k = r.getKeys();
            while ( k.hasMoreElements() )
            {
                String key = ( String )k.nextElement();
                defaults.put( key, r.getString( key ) );
            }
        }
    }

    /**
     * Splits on underscores and uses at most three parts, ignoring extra tokens: "pt_BR" gives
     * language pt and country BR, "en" gives language en with an empty country, and an empty
     * string yields no tokens and hits the default case.
     */
    public static Locale calculateLocale(String locale)
    {
        StringTokenizer t = new StringTokenizer(locale, "_");
        String components[] = new String[3];
        int i = 0;
        for (; (t.hasMoreElements() && (i < 3)); ++i)
        {
            components[i] = t.nextToken();
        }
        switch (i)
        {
            case 1:
                return new Locale(components[0], "");
            case 2:
                return new Locale(components[0], components[1]);
            case 3:
                return new Locale(components[0], components[1],
                                  components[2]);
            default:
                return new Locale("");
        }
    }

    public static void main(String[] args)
    {
        processCommand(args);

        // The condition reduces to "a language was given". A country without a language is
        // ignored, and the configured default locale property is used instead, with an empty
        // default.
        if ((m_IsLanguageSpecified && !m_IsCountrySpecified) ||
            (m_IsLanguageSpecified && m_IsCountrySpecified))
        {
            if (m_IsLanguageSpecified && !m_IsCountrySpecified)
            {
                // A language value may itself contain an underscore, so "-lan pt_BR" still sets
                // both language and country.
                Locale.setDefault(calculateLocale(m_ParamLanguageString));
            }
            else
            {
                Locale.setDefault(calculateLocale(m_ParamLanguageString + "_" +
                                                  m_ParamCountryString));
            }
        }
        else
        {
            Locale.setDefault(calculateLocale(Utilities.getProperty("node.option.default.locale", "")));
        }
        // Must follow Locale.setDefault, because the override reads the default locale just
        // chosen.
        handlePortugueseBROverride();
        
        String key = QConstants.getString( "splash_show" );

        String entry = Utilities.getProperty(key,
                                             QConstants.getString( "true" ));

        // On the architecture matching this QConstants value, the splash is disabled regardless of
        // the property.
        String s = System.getProperty( QConstants.getString( "os_arch" ) );
        if ( s.equalsIgnoreCase( QConstants.getString( "ppc64" ) ) )
        {
            entry = QConstants.getString( "false" );
        }
        if (entry.equalsIgnoreCase(QConstants.getString( "true" )))
        {
            SplashWindow.instance();
        }

        Trace.begin(true);

        m_CommandLine = args;

        TreeControl[] controls;
        int           count;

        controls = loadTreeControls();
        count = controls.length;

        // Exits with status 1 before any frame is positioned or shown when no control could be
        // loaded.
        if (count == 0)
        {
            System.exit(1);
        }

        Vector c;

        // Collects the non-null command interpreters of the controls, keeping load order.
        c = new Vector(count);
        for (int i = 0; i < count; i++)
        {
            CommandInterpreter interpreter;

            interpreter = controls[i].getCommandInterpreter();
            if (interpreter != null)
            {
                c.addElement(interpreter);
            }
        }
        CommandInterpreter[] arr = new CommandInterpreter[c.size()];
        c.copyInto(arr);

        /*
         * Startup each TreeControl.
         */
        TreeControl t;
        // Starts controls in load order; this happens before init adds them to the frame.
        for (int i = 0; i < count; i++)
        {
            t = controls[i];
            t.startup();
        }

        MainFrame   frame;
        Dimension   screen;
        Dimension   size;

        /*
         * Now get a reference to the main frame and position it.
         */
        frame = MainFrame.instance();

        // The size is clamped to the screen only for the centering arithmetic, and setSize is
        // never called. For example, a 1280x1024 screen and an 800x600 frame give location (240,
        // 212).
        screen = Toolkit.getDefaultToolkit().getScreenSize();
        size = frame.getSize();

        if (size.height > screen.height)
        {
            size.height = screen.height;
        }

        if (size.width > screen.width)
        {
            size.width = screen.width;
        }

        frame.setLocation((screen.width - size.width) / 2,
                          (screen.height - size.height) / 2);

        // Runs after positioning but before the frame is visible, so any file-open error dialogs
        // appear before the main window.
        init(controls);

        /*
         * Show the app
         */
        frame.setVisible(true);

        System.runFinalization();
    }
}

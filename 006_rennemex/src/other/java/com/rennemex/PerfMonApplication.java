package com.rennemex;

import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.util.AlarmManager;
import com.rennemex.util.CommandInterpreter;
import com.rennemex.util.EventManager;
import com.rennemex.util.HostManager;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Frame-based UI framework for management tools.
 */
public class PerfMonApplication
{
    // value to return upon running multiple instances
    public static final int SINGLE_INSTANCE_CHECK_FAILURE = 999;
    // default port used for socket interface
    public static final int DEFAULT_PORT = 32022;

    // constant for storing number of controls count
    private static final String COUNT_KEY = "perf.control.count";
    // constant for storing control name key generation
    private static final String CONTROL_STRING = "perf.control";
    // constant for storing control name key generation
    private static final String NAME_STRING = ".name";
    // constant for storing control method key generation
    private static final String METHOD_STRING = ".method";

    // application name
    private static final String APP_NAME = "Sansurfer Fabric View";
    // reference to command line arguments
    private static String[] m_CommandLine = null;

    /**
     * Initialize the UI.
     *
     * @param controls an array of loaded <code>TreeControl</code>'s.
     */
    private static void init(
            TreeControl[] controls)
    {
        // Each log is opened on its own; a failure only shows an error dialog and startup goes on,
        // so the later logs and the controls are still set up.
        if (!EventManager.instance().open(QConstants.EVENT_LOG_FILENAME_PATH))
        {
            JOptionPane.showMessageDialog(MainFrame.instance(),
                    "Unable to open Event log.  Check\n" +
                            "file or directory permissions.",
                    "Event Log",
                    JOptionPane.ERROR_MESSAGE);
        }
        if (!AlarmManager.instance().open(QConstants.ALARM_LOG_FILENAME_PATH))
        {
            JOptionPane.showMessageDialog(MainFrame.instance(),
                    "Unable to open Alarm log.  Check\n" +
                            "file or directory permissions.",
                    "Alarm Log",
                    JOptionPane.ERROR_MESSAGE);
        }
        if (!HostManager.instance().open(QConstants.HOST_LOG_FILENAME_PATH))
        {
            JOptionPane.showMessageDialog(MainFrame.instance(),
                    "Unable to open Host file.  Check\n" +
                            "file or directory permissions.",
                    "Host Log",
                    JOptionPane.ERROR_MESSAGE);
        }
        // Controls are added only after the event, alarm and host managers have been opened.
        MainFrame.instance().addControls(controls);
    }

    /**
     * Load the configuration file and create the appropriate tree controls.
     *
     * @return An array of loaded <code>TreeControl</code>'s.
     */
    private static TreeControl[] loadTreeControls()
    {
        Vector controls = new Vector();
        int count = 0;
        Class controlClass = null;
        // A missing or non-numeric count makes parseInt throw NumberFormatException, so the loader
        // falls back to one control, read from index 0.
        String strControl = Utilities.getProperty(COUNT_KEY);
        try
        {
            count = Integer.parseInt(strControl);
        }
        catch (NumberFormatException ex)
        {
            count = 1; // default to one control
        }

        // Control keys are numbered from 0; for example, a count of 2 reads perf.control0.name and
        // perf.control1.name.
        for (int i = 0; i < count; i++)
        {
            strControl =
                Utilities.getProperty(CONTROL_STRING + i + NAME_STRING);
            String strMethod =
                Utilities.getProperty(CONTROL_STRING + i + METHOD_STRING);
            // The first index without a name ends the scan, so entries after a gap are never
            // loaded.
            if (strControl == null)
            {
                break;
            }

            try
            {
                boolean created = false;
                controlClass = Class.forName(strControl);
                Object obj = null;
                if (controlClass != null)
                {
                    if (strMethod != null)
                    {
                        try
                        {
                            // The method must be public and take no arguments; it is invoked with
                            // the Class object as target, so only a static factory succeeds. Any
                            // failure here falls back to the no-argument constructor.
                            Method initMethod =
                                controlClass.getMethod(strMethod, null);
                            obj = initMethod.invoke(controlClass, null);
                            created = true;
                        }
                        catch (Exception ex)
                        {
                            // ignore, try with default constructor
                        }
                    }
                    if (created == false)
                    {
                        obj = controlClass.newInstance();
                    }
                }
                // Objects that are not TreeControls are dropped silently, as is any class that
                // fails to load or construct; the next index is still tried.
                if (obj != null && obj instanceof TreeControl)
                {
                    controls.addElement(obj);
                }
            }
            catch (Exception ex)
            {
                // ignore load errors
            }
        }

        TreeControl[] ctrlArray = new TreeControl[controls.size()];
        controls.copyInto(ctrlArray);

        // An empty result is only logged; the application still starts with no controls.
        if (ctrlArray.length < 1)
        {
            Trace.warn("Failed to load any TreeControls!");
        }
        Trace.traceAt(900, "PerfMonApplication: TreeControls loaded: " + ctrlArray.length);

        return ctrlArray;
    }

    /**
     * Get the command line options.
     *
     * @return An array of <code>String</code> tokens from the original
     *         command line.
     */
    public static String[] getCommandLine()
    {
        return m_CommandLine;
    }

    /**
     * Main Qms.ui entry point
     *
     * @param args Command line arguments
     */
    public static void main(
            String[] args)
    {
        Trace.begin(true);

        // Stored before any control is created, so getCommandLine() already returns the arguments
        // during control creation and startup.
        m_CommandLine = args;

        TreeControl[] controls = loadTreeControls();

        Vector interpreters = new Vector(controls.length);
        CommandInterpreter ci = null;
        for (int i = 0; i < controls.length; i++)
        {
            ci = controls[i].getCommandInterpreter();
            if (ci != null)
            {
                interpreters.addElement(ci);
            }
        }
        CommandInterpreter[] cmdIntrps =
            new CommandInterpreter[interpreters.size()];
        interpreters.copyInto(cmdIntrps);

        // Controls are started before the frame is centred, filled and shown.
        for (int i = 0; i < controls.length; i++)
        {
            controls[i].startup();
        }

        MainFrame frame = MainFrame.instance();

        //Center the window
        Dimension screenSize =
            Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = frame.getSize();
        // Clamping keeps both offsets non-negative, so an oversized frame is placed at the
        // top-left corner; for example, a 1024-wide screen and an 800-wide frame give x = 112.
        if (frameSize.height > screenSize.height)
        {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width)
        {
            frameSize.width = screenSize.width;
        }
        frame.setLocation((screenSize.width - frameSize.width) / 2,
                          (screenSize.height - frameSize.height) / 2);

        // add the controls and initialize the app
        init(controls);

        // show the frame
        frame.setVisible(true);

        System.runFinalization();
    }
}

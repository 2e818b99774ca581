package com.rennemex;

import com.rennemex.qms.hba.HBATreeControl;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.SplashWindow;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.util.AlarmManager;
import com.rennemex.util.CommandInterpreter;
import com.rennemex.util.EventManager;
import com.rennemex.util.HostManager;
import com.rennemex.util.SingleInstance;
import com.rennemex.util.SingleInstanceCheck;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.UIManager;

/**
 * Startup entry point. It loads the configured tree controls, makes sure only one instance serves
 * the configured port, then shows the main frame.
 */
public class Application
{
    /**
     * Port used when the port property is missing or is not an integer.
     */
    public final static int DEFAULT_PORT                = 32022;
    /**
     * Property holding how many control entries to read. See loadTreeControls for the key layout.
     */
    private final static String COUNT_KEY               = "control.count";
    private final static String CONTROL_STRING          = "control";
    private final static String NAME_STRING             = ".name";
    private final static String METHOD_STRING           = ".method";
    private final static String APP_NAME                = "RenneMex Management Suite";

    /**
     * Set by main before any control is loaded, and null until main runs.
     */
    private static String[] m_CommandLine               = null;
    private static SplashWindow m_SplashWindow          = null;

    /***********************************************************************************************
    *
    *   Dispatches to initialize methods for the various application components.
    **********************************************************************************************/
    private static void init(TreeControl[] controls)
    {
        // The three log managers are opened before the controls are added to the main frame.
        EventManager.instance().open(QConstants.EVENT_LOG_FILENAME_PATH);
        AlarmManager.instance().open(QConstants.ALARM_LOG_FILENAME_PATH);
        HostManager.instance().open(QConstants.HOST_LOG_FILENAME_PATH);

        MainFrame.instance().addControls(controls);
    }

    /***********************************************************************************************
    *   Loads the available TreeControls.  Controls are specified in the application properties
    *   file.  The control count key (COUNT_KEY) specifies the number of controls.  Control types
    *   are referenced by controlXX.name and controlXX.method.  Where XX is incremented, starting
    *   at the value 0.
    *
    *   Returns an array of loaded tree controls.  If method is specified, an attempt is made to
    *   invoke the method on the class, and to place the resulting object in the array.  If the
    *   first attempt fails, a standard instance of the class is loaded.
    **********************************************************************************************/
    private static TreeControl[] loadTreeControls()
    {
        // Keys are built as control0.name, control0.method, control1.name and so on.
        Vector vecControls          = new Vector();

        boolean loadedMethod        = false;
        int controlCount            = 0;
        int count                   = 0;
        String countStr             = null;
        Class controlClass          = null;
        String name                 = null;
        String meth                 = null;
        Object obj                  = null;

        countStr = Utilities.getProperty(COUNT_KEY);
        try
        {
            // A missing count also throws NumberFormatException, because parseInt(null) throws it.
            // So an absent or malformed count reads control0 only.
            controlCount = Integer.parseInt(countStr);
        }
        catch (NumberFormatException nfe)
        {
            controlCount = 1;
        }

        // A zero or negative count reads nothing and returns an empty array.
        for (count = 0; count < controlCount; count++)
        {
            name = Utilities.getProperty(String.valueOf(new StringBuffer(CONTROL_STRING)
                .append(count).append(NAME_STRING)));
            meth = Utilities.getProperty(String.valueOf(new StringBuffer(CONTROL_STRING)
                .append(count).append(METHOD_STRING)));
            // The first index with no name ends the scan. With a count of 3 and no control1.name,
            // control2 is never read.
            if (name != null)
            {
                try
                {
                    // Reset for each entry so that a factory result from an earlier entry cannot
                    // suppress the fallback here.
                    loadedMethod = false;
                    controlClass = Class.forName(name);
                    obj = null;
                    if (controlClass != null)
                    {
                        if (meth != null)
                        {
                            try
                            {
                                // The method must be public and take no arguments. The class
                                // object passed as target is ignored for a static method, while an
                                // instance method fails here and falls through to newInstance.
                                Method method = controlClass.getMethod(meth, null);
                                obj = method.invoke(controlClass, null);
                                // If the factory returns null, loadedMethod is still true, so no
                                // fallback instance is made and the entry is dropped.
                                loadedMethod = true;
                            }
                            catch (Exception ex)
                            {
                                // Invoke on method failed, will use new instance
                            }
                        }
                        if (!loadedMethod)
                        {
                            // Needs an accessible no-argument constructor, otherwise the outer
                            // catch drops the entry.
                            obj = controlClass.newInstance();
                        }
                    }
                    // Objects that are not TreeControls are dropped silently, as are entries whose
                    // class fails to load.
                    if (obj != null && obj instanceof TreeControl)
                    {
                        vecControls.addElement(obj);
                    }
                }
                catch (Exception ex)
                {
                    // Failed to load a TreeControl of given name
                }
            }
            else
            {
                break;
            }
        }

        // The array keeps the index order of the entries that loaded.
        TreeControl[] controls = new TreeControl[vecControls.size()];
        vecControls.copyInto(controls);

        // Log load of TreeControls
        if (controls.length < 1)
        {
            Trace.warn("Failed to load any TreeControls!");
        }
        Trace.traceAt(900, "Application: TreeControls loaded: " + controls.length);

        return controls;
    }

    /***********************************************************************************************
    *
    *   Returns the command line passed to this instance at startup.
    **********************************************************************************************/
    public static String[] getCommandLine()
    {
        // The same array main received, or null if main has not run.
        return m_CommandLine;
    }

    /***********************************************************************************************
    *
    *   Program entry point
    **********************************************************************************************/
    public static void main(String args[])
    {
        // Start tracing
        Trace.begin(true);

        // Obtain resources needed to display main UI
	m_SplashWindow  = SplashWindow.instance();
	// Stored before the controls load, so getCommandLine already answers while the controls are
	// being created.
	m_CommandLine   = args;
        TreeControl[] controls = loadTreeControls();
        Vector vecInterpreters = new Vector(controls.length);
        for (int i = 0; i < controls.length; i++)
        {
            // Controls without an interpreter are skipped, and the interpreters keep control
            // order.
            CommandInterpreter interpreter = controls[i].getCommandInterpreter();
            if (interpreter != null)
            {
                vecInterpreters.addElement(interpreter);
            }
        }
        CommandInterpreter[] interpreters = new CommandInterpreter[vecInterpreters.size()];
        vecInterpreters.copyInto(interpreters);

        // Open socket for communication with other instances of this application type
        int port;
	try
        {
            // A null property makes parseInt throw NumberFormatException, which lands in the
            // default below.
            port = Integer.parseInt(Utilities.getProperty(QConstants.PORT_NUMBER_KEY));
        }
        catch (NumberFormatException nfe)
        {
            Trace.warn("Application: Read port property failed, using default: " + DEFAULT_PORT);
            port = DEFAULT_PORT;
        }

        try
        {
            // The interpreters must be collected before this point, because the service receives
            // them when it is created.
            SingleInstance service = new SingleInstance(APP_NAME, port, interpreters);
            // As a daemon thread it never keeps the JVM alive once other threads end.
            service.setDaemon(true);
            service.start();
        }
        catch (IOException ioe)
        {
            // Single instance check, if fail will exit application
            if (!SingleInstanceCheck.isSingleInstance(APP_NAME, port, args))
            {
                // The exit, with status 1, happens before any alarm server starts or the frame is
                // shown.
                Trace.warn("Application: Instance check failed.  Please use current instance.");
                System.exit(1);
            }
            else
            {
                Trace.traceAt(900, "Application: is single instance, continuing with load...");
            }
        }

        // Start the alarm server for each HBA tree control
        for (int i = 0; i < controls.length; i++)
        {
            // This runs only after the instance check, so an instance that exits above never
            // starts alarm servers.
            if (controls[i] instanceof HBATreeControl)
            {
                ((HBATreeControl)controls[i]).startAlarmServer();
            }
        }

        // Attempt to set 'Metal' look-and-feel
        try
        {
            // Set before the main frame is fetched below. A failure only logs, and startup
            // continues.
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        }
        catch (Exception ex)
        {
            Trace.warn("Unable to setup look and feel manager, exiting!");
        }

        // Centers main frame within the size of the current screen display
        MainFrame mainFrame= MainFrame.instance();
	// Example: a 1024x768 screen and an 800x600 frame give location (112, 84). A 1200-wide frame
	// is clamped to 1024, which gives x = 0.
	Dimension screenSize= Toolkit.getDefaultToolkit().getScreenSize();
	Dimension frameSize= mainFrame.getSize();
	// Clamping keeps the offsets from going negative. It is used only to compute the location, and
	// the frame is not resized here.
	if (frameSize.height > screenSize.height)
            frameSize.height= screenSize.height;
	if (frameSize.width > screenSize.width)
            frameSize.width= screenSize.width;
	mainFrame.setLocation((screenSize.width - frameSize.width) / 2,
            (screenSize.height - frameSize.height) / 2);

        // Call init to perform final initialization of the main frame and display
        init(controls);
        // The splash closes only after init, and the frame is shown last, after its controls are
        // added.
        m_SplashWindow.close();
        mainFrame.setVisible(true);

        // Run pending finalizers
        System.runFinalization();
    }
}

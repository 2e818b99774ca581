package com.rennemex;

import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.util.CommandInterpreter;
import com.rennemex.util.SingleInstance;
import com.rennemex.util.SingleInstanceCheck;
import com.rennemex.util.Utilities;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JOptionPane;

/**
 * Tree-based UI framework for management tools.
 */
public class SsApplet extends JApplet implements AWTEventListener
{
    //value to return upon running multiple instances
    public static final int SINGLE_INSTANCE_CHECK_FAILURE = 999;
    // default port used for socket interface
    public static final int DEFAULT_PORT = 32022;

    // constant for storing number of controls count
    private static final String COUNT_KEY = "control.count";
    // constant for storing control name key generation
    private static final String CONTROL_STRING = "control";
    // constant for storing control name key generation
    private static final String NAME_STRING = ".name";
    // constant for storing control method key generation
    private static final String METHOD_STRING = ".method";
    // constant for storing log file path key
    private static final String LOG_PATH_KEY = "log.file.path";

    // application name (used by single instance mechanism)
    private static final String APP_NAME = "RenneMex Management Suite";

    // used for mutual exclusion of threads
    private static byte[] runLock = new byte[0];
    // flag used to guarantee display logic run only once
    private static boolean running = false;

    /**
     * Initialize the UI.
     *
     * @param controls an array of loaded <code>TreeControl</code>'s.
     */
    private static void initControls(
            TreeControl[] controls)
    {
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
        String strControl = Utilities.getProperty(COUNT_KEY);
        try
        {
            // A missing or non-numeric count makes parseInt throw NumberFormatException, so one
            // control is read, from index 0.
            count = Integer.parseInt(strControl);
        }
        catch (NumberFormatException ex)
        {
            count = 1; // default to one control
        }

        // Keys are numbered from 0; for example, a count of 2 reads control0.name and
        // control1.name.
        for (int i = 0; i < count; i++)
        {
            strControl = Utilities.getProperty(CONTROL_STRING + i + NAME_STRING);
            String strMethod = Utilities.getProperty(CONTROL_STRING + i + METHOD_STRING);
            if (strControl == null)
            {
                // The first index without a name ends the scan, so entries after a gap are never
                // loaded.
                break;
            }

            try
            {
                boolean created = false;
                controlClass = Class.forName(strControl);
                Object obj = null;
                if (controlClass != null)
                {
                    // An empty method name is treated like a missing one and goes straight to the
                    // no-argument constructor.
                    if (strMethod != null && strMethod.equals("") == false)
                    {
                        Method initMethod = null;
                        try
                        {
                            initMethod = controlClass.getMethod(strMethod, null);
                            obj = initMethod.invoke(controlClass, null);
                            created = true;
                        }
                        catch (Exception ex)
                        {
                            // ignore, try with default constructor
                            ex.printStackTrace();
                        }
                    }
                    if (created == false)
                    {
                        obj = controlClass.newInstance();
                    }
                }
                // Objects that are not TreeControls are dropped; load failures are printed and the
                // next index is still tried.
                if (obj != null && obj instanceof TreeControl)
                {
                    controls.addElement(obj);
                }
            }
            catch (Exception ex)
            {
                // ignore load errors
                ex.printStackTrace();
            }
        }

        TreeControl[] ctrlArray = new TreeControl[controls.size()];
        controls.copyInto(ctrlArray);

        return ctrlArray;
    }

    /**
     * <code>start</code> is called by the browser after
     * <code>init</code> has returned successfully and after the current Web
     * page is put on the display.
     *
     */
    public void start()
    {

        // start() may be called more than once; the shared lock and flag make the setup below run
        // only once until stop() clears the flag.
        synchronized(runLock)
        {
            if (running)
            {
                return; // execute run logic once only
            }

            // Set before the setup work, so a second caller waiting on the lock returns at once
            // when this one finishes.
            running = true; // guarantee run logic executes only once

            // override the default
            System.setProperty("user.dir", System.getProperty("user.home"));

            // Registered before the controls are loaded and started below.
            Utilities.setApplet(this);

            // Add a listener so we can mark the time if the user isn't doing anything.
            Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.FOCUS_EVENT_MASK |
               AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK |
               AWTEvent.INPUT_METHOD_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK |
               AWTEvent.WINDOW_FOCUS_EVENT_MASK);

            // Set the timezone to our local timezone.
            QConstants.DATE_FORMAT.setTimeZone(TimeZone.getDefault());

            TreeControl[] controls = null;
            controls = loadTreeControls();

            // These interpreters are handed to the single-instance server; controls that return
            // null contribute none.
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
            CommandInterpreter[] cmdIntrps = new CommandInterpreter[interpreters.size()];
            interpreters.copyInto(cmdIntrps);

            // start the single instance server
            int port = 0;
            try
            {
                // A missing or non-numeric port property falls back to DEFAULT_PORT, 32022.
                port = Integer.parseInt(Utilities.getProperty("node.instance.portnumber"));
            }
            catch (NumberFormatException ex)
            {
                port = DEFAULT_PORT;
            }

            // An absent property means enabled; any other value than "true", ignoring case, turns
            // the single-instance handling off.
            boolean singleInstanceEnable =
               Utilities.getProperty("node.single.instance.enable") == null
               || Utilities.getProperty("node.single.instance.enable").equalsIgnoreCase("true");

            if (singleInstanceEnable)
            {
               try
               {
                  SingleInstance server = new SingleInstance(APP_NAME,
                                                             port,
                                                             cmdIntrps);
                  // Daemon, so the server thread alone never keeps the JVM running.
                  server.setDaemon(true);
                  server.start();
               }
               // can't create a server socket, check if another instance of this application
               catch (IOException ioe)
               {
                  // Failing to open the server means the port may be held by another instance. The
                  // applet exits with 999 only when the check confirms one; otherwise it goes on
                  // without a server.
                  if (SingleInstanceCheck.isSingleInstance(APP_NAME,
                                                           port,
                                                           new String[] {}) == false)
                  {
                     // another instance is running - show a dialog
                     JOptionPane.showMessageDialog(MainFrame.instance(),
                                                   "An instance of the application is already running.",
                                                   "Multiple Instances", JOptionPane.ERROR_MESSAGE);
                     System.exit(SINGLE_INSTANCE_CHECK_FAILURE);
                  }
               }
            }

            MainFrame frame = MainFrame.instance();

            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension frameSize = frame.getSize();
            if (frameSize.height > screenSize.height)
            {
                frameSize.height = screenSize.height;
            }
            if (frameSize.width > screenSize.width)
            {
                frameSize.width = screenSize.width;
            }
            // Same centring as the frame sizes allow; clamping keeps both offsets non-negative.
            frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

            // add the controls and initialize the app
            initControls(controls);
            frame.setVisible(true);

            // Here controls are started only after the frame is visible and the controls have been
            // added.
            for (int i = 0; i < controls.length; i++)
            {
                controls[i].startup();
            }

            System.runFinalization();
        }
    }

    public void init()
    {}

    /**
     * Handles tasks carried out when the web browser stops a web page
     * from displaying.  Requests a shutdown of the main frame.
     *
     */
    public void stop()
    {
        synchronized(runLock)
        {
            // stop() without a running start() is a no-op; clearing the flag lets a later start()
            // run the setup again.
            if (running == false)
            {
                return; // nothing to stop
            }
            MainFrame.instance().requestShutdown();
            running = false; // reset flag
        }
    }

    public void destroy()
    {
    }

    public void eventDispatched(AWTEvent e)
    {
        // Any focus, key, mouse, wheel, input-method or window-focus event counts as activity and
        // restarts the inactivity timers.
        MainFrame.instance().resetInactivityTimers();
    }
}

/*
 * Starts the management suite: reads configuration properties, builds the tree controls they name
 * by reflection, gathers the controls' command interpreters and hands them to a single-instance
 * service on a configured port. If that service cannot be started, a second check decides whether
 * to exit with code 999 or carry on. It then starts each control, centres the main frame on the
 * screen, opens the event, alarm and host logs, adds the controls to the frame and shows it. An
 * optional splash window reports each phase and is closed just before the frame appears.
 */
package com.rennemex;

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

import javax.swing.JOptionPane;

/**
 * Hosts the main line of execution for the application.
 */
public class Application
{
    /**
     * Exit status used when the service fails with an IOException and
     * SingleInstanceCheck.isSingleInstance then returns false.
     */
    public static final int SINGLE_INSTANCE_CHECK_FAILURE = 999; 
    
    /**
     * Used when node.instance.portnumber is missing or not a number.
     */
    public static final int DEFAULT_PORT = 32022;
    
    /**
     * The count of controls is read from this key; each control i is then described by keys built
     * from the next three strings, e.g. control0.name and control0.method for i = 0.
     */
    private static final String COUNT_KEY = "control.count";
    private static final String CONTROL_STRING = "control";
    private static final String NAME_STRING = ".name";
    private static final String METHOD_STRING = ".method";
    private static final String LOG_PATH_KEY = "log.file.path";
    private static final String APP_NAME = "RenneMex Management Suite";
    /**
     * Stays null until main stores its arguments.
     */
    private static String[] m_CommandLine = null;

    
    /**
     * Opens the event, alarm and host logs and adds the TreeControls to the
     * main frame.
     */
    private static void init(TreeControl[] controls)
    {
        // setup existing logs
        String logPath = Utilities.getProperty(LOG_PATH_KEY);
        // With no configured path, the log files are opened relative to the working directory; a
        // path such as "logs" becomes "logs/" so the file names join cleanly.
        if(logPath == null)
        {
            logPath = "";
        }
        else if(!logPath.endsWith("/"))
        {
            logPath = logPath.concat("/");
        }
        
        // A log that fails to open only shows an error dialog; startup continues with the other
        // logs and the frame.
        if(!EventManager.instance().open(logPath + QConstants.EVENT_LOG_FILENAME_PATH))
        {
            JOptionPane.showMessageDialog(MainFrame.instance(), "Unable to open Event log.  Check\nfile or directory permissions.", "Event Log", JOptionPane.ERROR_MESSAGE);
        }
        if(!AlarmManager.instance().open(logPath + QConstants.ALARM_LOG_FILENAME_PATH))
        {
            JOptionPane.showMessageDialog(MainFrame.instance(), "Unable to open Alarm log.  Check\nfile or directory permissions.", "Alarm Log", JOptionPane.ERROR_MESSAGE);
        }
        if(!HostManager.instance().open(logPath + QConstants.HOST_LOG_FILENAME_PATH))
        {
            JOptionPane.showMessageDialog(MainFrame.instance(), "Unable to open Host file.  Check\nfile or directory permissions.", "Host Log", JOptionPane.ERROR_MESSAGE);
        }
        
        // add controls to frame
        MainFrame.instance().addControls(controls);
    }
    
    /**
     * Returns an array of TreeControls to add to the main interface.  The
     * configuration properties file defines which TreeControls to load.
     */
    private static TreeControl[] loadTreeControls()
    {
        Vector vecControls = new Vector();
        Object[] parms = null;
        Class[] parmList = null;
        boolean loadedMethod = false;
        String name = null;
        String meth = null;
        Method m = null;
        int controlCount = 1;
        String countStr = Utilities.getProperty(COUNT_KEY);
    //
    // read total number of defined tree controls
        try
        {
            // Integer.parseInt also throws NumberFormatException for a null string, so a missing
            // key falls back to one control, just like a non-numeric value.
            controlCount = Integer.parseInt(countStr);
        }
        catch(NumberFormatException nfe)
        {
            controlCount = 1;   // default
        }
        
        Object obj;
        for(int count = 0; count < controlCount; count++)
        {
            // For count 2 this reads the property control2.name.
            name = Utilities.getProperty(String.valueOf(new StringBuffer(CONTROL_STRING).append(count).append(NAME_STRING)));
            meth = Utilities.getProperty(String.valueOf(new StringBuffer(CONTROL_STRING).append(count).append(METHOD_STRING)));
            
            // Loading stops at the first index with no name, so a gap skips every control numbered
            // after it even if control.count is larger.
            if(name == null)
            {
                break;
            }
            
            try
            {
                loadedMethod = false;
                Class controlClass = Class.forName(name);
                obj = null;
                
                if(controlClass != null)
                {
                    //
                    // attempt to load control using defined creation method first if a method is defined
                    if(meth != null && !meth.equals(""))
                    {
                        m = null;
                        try
                        {
                            // A null parameter-type list selects a method that takes no arguments;
                            // for a static method the receiver passed to invoke is ignored.
                            m = controlClass.getMethod(meth, parmList);
                            obj = m.invoke(controlClass, parms);
                            // Set only on success; if the method returns null, obj stays null and
                            // the control is silently dropped rather than constructed.
                            loadedMethod = true;
                        }
                        catch(Exception e)
                        {
                            Trace.warn(String.valueOf(new StringBuffer("Unable to create class ").append(name).append(" with method ").append(meth).append("\n")));
                            Trace.warn("Exception:  "+e.toString());
                            e.printStackTrace();
                        }
                    }
                    
                    //
                    // if we don't have a control yet, attempt to load instantiating the first constructor
                    if(!loadedMethod)
                    {
                        // Reached when no method is configured or the configured one failed, and
                        // uses the class's public no-argument constructor.
                        obj = controlClass.newInstance();
                    }
                }

                // Classes that load but are not TreeControls are discarded without a warning.
                if(obj != null && obj instanceof TreeControl)
                {
                    vecControls.addElement(obj);
                }
            }
            catch(Exception e)
            {
                Trace.warn(String.valueOf(new StringBuffer("Unable to create class ").append(name).append("\n")));
                Trace.warn("Exception:  "+e.toString());
                e.printStackTrace();
            }
        }
        
        // convert vector to array
        TreeControl[] controls = new TreeControl[vecControls.size()];
        // May yield an empty array; callers then loop over zero controls and the frame gets no
        // controls.
        vecControls.copyInto(controls);
        if(controls.length < 1)
        {
            Trace.warn("Failed to load any TreeControls!");
        }
        Trace.traceAt(900, "Application: TreeControls loaded: "+controls.length);
        return controls;
    }
    
    /**
     * Returns the command line that launched the application.
     */
    public static String[] getCommandLine()
    {
        return m_CommandLine;
    }
    
    public static void main(String[] args)
    {
        
        SplashWindow splashWindow = null;

        String showSplash =Utilities.getProperty("splash.show","true");

        // The splash appears unless splash.show is set to something other than "true", compared
        // without regard to case.
        if(true == showSplash.equalsIgnoreCase("true"))
        {
            splashWindow = SplashWindow.instance();
        }
  
        Trace.begin(true);

        // Stored so other code can reach the launch arguments through getCommandLine.
        m_CommandLine = args;

        if(splashWindow != null)
        {
            splashWindow.displayApplicationInitString("loading application controls");
        }
        // Controls must exist before the single-instance check because their command interpreters
        // are passed to the service.
        TreeControl[] controls = loadTreeControls();

        // grab command interpreters from tree controls
        Vector vecInterpreters = new Vector(controls.length);
        CommandInterpreter interpreter;
        for(int i = 0; i < controls.length; i++)
        {
            // Controls without an interpreter are skipped, so the interpreter array can be shorter
            // than the control array.
            interpreter = controls[i].getCommandInterpreter();
            if(interpreter != null)
            {
                vecInterpreters.addElement(interpreter);
            }
        }
        CommandInterpreter[] interpreters = new CommandInterpreter[vecInterpreters.size()];
        vecInterpreters.copyInto(interpreters);
        
        //
        // using tree controls above, make main interface and show it
        //

        //
        // determine if this instance is the single instance
        int port;
        if(splashWindow != null)
        {
            splashWindow.displayApplicationInitString("parsing application port");
        }
        try
        {
            port = Integer.parseInt(Utilities.getProperty("node.instance.portnumber"));
        }
        catch(NumberFormatException nfe)
        {
            Trace.warn("Application: Read port property failed, using default: "+DEFAULT_PORT);
            port = DEFAULT_PORT;
        }
        // The check runs when the property is absent or equals "true" in any case; any other value
        // skips it entirely.
        if(Utilities.getProperty("node.single.instance.enable") == null || Utilities.getProperty("node.single.instance.enable").equalsIgnoreCase("true"))
        {
            if(splashWindow != null)
            {
                splashWindow.displayApplicationInitString("single instance check");
            }
            try
            {
                // Only an IOException from creating or starting the service leads to the fallback
                // check below; otherwise loading continues directly.
                SingleInstance service = new SingleInstance(APP_NAME, port, interpreters);
                service.setDaemon(true);
                service.start();
            }
            catch(IOException ioe)
            {
                //
        // check to see if the instance that is running is the same as the application
        if (!SingleInstanceCheck.isSingleInstance(APP_NAME, port, args))
        {
            // Exiting here, before any control is started, leaves no frame or log open from this
            // launch.
            Trace.warn("Application: Instance check failed.  Please use current instance.");
            System.exit(SINGLE_INSTANCE_CHECK_FAILURE);
        }
        else
        {
            Trace.traceAt(900, "Application: is single instance, continuing with load...");
        }
            }
        }


        if(splashWindow != null)
        {
            splashWindow.displayApplicationInitString("starting controls");
        }

        // Each control is started before the logs are opened and before the controls are added to
        // the frame in init.
        for(int i = 0; i < controls.length; i++)
        {
            controls[i].startup();
        }
        
        MainFrame mainFrame = MainFrame.instance();
        
        // make only as large as screen size
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = mainFrame.getSize();
        // The clamped size is used only for the centring arithmetic below, so an oversized frame
        // is placed at the screen's top-left edge.
        if(frameSize.height > screenSize.height)
        {
            frameSize.height = screenSize.height;
        }
        if(frameSize.width > screenSize.width)
        {
            frameSize.width = screenSize.width;
        }
        if(splashWindow != null)
        {
            // An empty string clears the last status message before the frame is shown.
            splashWindow.displayApplicationInitString("");
        }

        // force the frame location in the center of the screen
        mainFrame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        
        //
        // initialize the controls with the main frame
        init(controls);

        if(splashWindow != null)
        {
            // Closing the splash just before showing the frame avoids both windows being visible
            // together.
            splashWindow.close();
        }

        mainFrame.setVisible(true);
        
        // Asks the JVM to run pending finalizers; main then returns while the shown frame keeps
        // the GUI running.
        System.runFinalization();
    }
}

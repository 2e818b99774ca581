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
 * Main applet entry point.
 */
public class SsApplet extends JApplet implements AWTEventListener
{
	/**
	 * Error code for the case where the single instance check fails.
	 */
	public static final int SINGLE_INSTANCE_CHECK_FAILURE = 999;
	/**
	 * Used when "node.instance.portnumber" is missing or not a number.
	 */
	public static final int DEFAULT_PORT = 32022;
	private static final String COUNT_KEY = "control.count";
	private static final String CONTROL_STRING = "control";
	private static final String NAME_STRING = ".name";
	private static final String METHOD_STRING = ".method";
	private static final String LOG_PATH_KEY = "log.file.path";
	private static final String APP_NAME = "RenneMex Management Suite";
	
	/**
	 * Initializes control frames.
	 *
	 * @param controls control frames
	 */
	private static void initControls( TreeControl[] controls )
	{
		MainFrame.instance().addControls(controls);
	}                        

	/**
	 *
	 * @return An array of TreeControl.
	 */
	private static TreeControl[] loadTreeControls( )
	{
		// Controls are read from keys "control0.name", "control0.method", "control1.name" and so
		// on. For example, a count of 3 reads indices 0 to 2.
		Vector list = new Vector( );

		// Integer.parseInt throws NumberFormatException on null as well as on bad text, so a
		// missing or malformed count both fall back to 1.
		String countValue = Utilities.getProperty(COUNT_KEY);
		int count = 1;

		try
		{
			count = Integer.parseInt(countValue);
		}
		catch ( NumberFormatException e )
		{
			count = 1;
		}

		for ( int i = 0; i < count; i++ )
		{
			String name = Utilities.getProperty(CONTROL_STRING + i + NAME_STRING);
			String method = Utilities.getProperty(CONTROL_STRING + i + METHOD_STRING);
			// Stop at the first control without a class name
			if ( name == null )
			{
				break;
			}
			try
			{
				boolean callMethod = false;
				Class controlClass = Class.forName(name);
				Object obj = null;
				if ( controlClass != null )
				{
					// The method must be a public no-argument accessor. For a static method, the
					// class passed as target is ignored. If lookup or invocation fails, callMethod
					// stays false and the no-argument constructor is used instead.
					if ( method != null && !method.equals( "" ) )
					{
						try
						{
							Class parms[] = {};   
							Method instance = controlClass.getMethod(method, parms);
							// get an instance from a static accessor
							Object[] arglist = {  };
							obj = instance.invoke( controlClass, arglist );
							callMethod = true;
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					if ( callMethod == false )
					{
						// Use the newInstance method
						obj = controlClass.newInstance();
					}
				}
				// Objects that are not TreeControl are dropped. A failure on one control is
				// printed and skipped, so the result can be shorter than the count.
				if ( obj != null && obj instanceof TreeControl )
				{
					TreeControl control = (TreeControl ) obj;
					list.addElement(control);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		TreeControl[] rList = new TreeControl[list.size()];

		list.copyInto(rList);
		return rList;
	}

	/**
	 * Applet start method.
	 */
	public void start()
	{
		// Set the default time zone
		QConstants.DATE_FORMAT.setTimeZone(TimeZone.getDefault());

		// Load controls
		TreeControl[] controls = loadTreeControls( );

		// Configure the CommandInterpreters
		Vector list1 = new Vector(controls.length);

		// Only non-null interpreters are handed to the single-instance listener.
		for (int i = 0; i < controls.length; i++)
		{
			// Get a CommandInterpreter
			CommandInterpreter ci = controls[i].getCommandInterpreter();

			// If ci is non-null, store it
			if (ci != null)
			{
				// Store CommandInterpreter in the list
				list1.addElement(ci);
			}
		}

		CommandInterpreter[] commandInterpreters = new CommandInterpreter[list1.size()];
		list1.copyInto(commandInterpreters);

		int portNumber = DEFAULT_PORT;
		try
		{
			portNumber = Integer.parseInt( Utilities.getProperty("node.instance.portnumber") );
		}
		catch ( NumberFormatException e )
		{
			portNumber = DEFAULT_PORT;
		}
		// The check is on when the property is absent or equals "true" in any case. Any other
		// value disables it.
		if ( Utilities.getProperty("node.single.instance.enable") == null || Utilities.getProperty("node.single.instance.enable").equalsIgnoreCase("true") )
		{
			try
			{
				SingleInstance si = new SingleInstance( APP_NAME, portNumber, commandInterpreters );
				// Daemon, so the listener thread does not keep the JVM alive on its own.
				si.setDaemon(true);
				si.start();
			}
			catch( IOException e )
			{
				// If the listener cannot be created, a second check decides. The applet exits with
				// 999 only when that check reports another running instance.
				if ( SingleInstanceCheck.isSingleInstance(APP_NAME, portNumber, new String[0]) == false )
				{
					// If the still not in single instance, exit
						JOptionPane.showMessageDialog(MainFrame.instance(), "An instance of the application is already running.", "Multiple Instances", JOptionPane.ERROR_MESSAGE);
					System.exit(SINGLE_INSTANCE_CHECK_FAILURE);
				}
			}
		}
		MainFrame frame = MainFrame.instance();

		// Don't display frame outside of screen.
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// The clamped size is used only to compute the location below. Clamping keeps the offsets
		// non-negative. For example, a 1400x900 frame on a 1280x1024 screen is placed at (0, 62).
		Dimension size = frame.getSize();
		if (size.height > screen.height)
		{
			size.height = screen.height;
		}
		if (size.width > screen.width)
		{
			size.width = screen.width;
		}

		// Center the frame on the screen.
		frame.setLocation((screen.width - size.width) / 2, (screen.height - size.height) / 2);

		// Initialize the common controls
		initControls(controls);

		// Make frame visible.
		frame.setVisible(true);

		// Startup runs only after the controls are added and the frame is visible.
		for ( int i = 0; i < controls.length; i++ )
			controls[i].startup();

		System.runFinalization();
	}

	/**
	 * Applet init method.
	 */
	public void init()
	{
		// Every listed input event reaches eventDispatched, which resets the inactivity timers.
		Utilities.setApplet( this );
		
		// Enable focus, key, mouse and input method events for checking inactivity
		Toolkit.getDefaultToolkit().addAWTEventListener( this, AWTEvent.FOCUS_EVENT_MASK
														 | AWTEvent.KEY_EVENT_MASK
														 | AWTEvent.MOUSE_EVENT_MASK
														 | AWTEvent.MOUSE_MOTION_EVENT_MASK
														 | AWTEvent.INPUT_METHOD_EVENT_MASK
														 | AWTEvent.MOUSE_WHEEL_EVENT_MASK
														 | AWTEvent.WINDOW_FOCUS_EVENT_MASK );
	}

	/**
	 * Applet stop method.
	 */
	public void stop()
	{
		MainFrame.instance().requestShutdown();
	}

	/**
	 * Applet destroy method.
	 */
	public void destroy()
	{
	}

	/**
	 * Called for each dispatched event.  Resets the inactivity timers.
	 */
	public void eventDispatched( AWTEvent e )
	{
		MainFrame.instance().resetInactivityTimers();
	}
}

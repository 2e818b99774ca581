package com.rennemex;

import com.rennemex.ui.MainFrame;
import com.rennemex.ui.SplashWindow;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.util.BridgeManager;
import com.rennemex.util.CommandInterpreter;
import com.rennemex.util.EventManager;
import com.rennemex.util.Event_HBAManager;
import com.rennemex.util.HostManager;
import com.rennemex.util.SingleInstance;
import com.rennemex.util.SingleInstanceCheck;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/** Main entry point to the management application.  An instance of
* the MainFrame UI will be opened and the control TreeControls added
* based upon what is specified in an entry in the Resources.
*
* @see MainFrame
* @see TreeControl
 */
public class Application {
	ClassLoader loader = ClassLoaderUtilities.instance().getLoader();

	public static final int SINGLE_INSTANCE_CHECK_FAILURE = 999;
	public static final int DEFAULT_PORT = 32022;

	/**
	 * These keys are resolved while this class initializes, which loads QConstants with the JVM's
	 * startup locale. The language or country given on the command line later does not change
	 * them.
	 */
	private static final String COUNT_KEY = QConstants.getString("control_count");
	private static final String CONTROL_STRING = QConstants.getString("control");
	private static final String NAME_STRING = QConstants.getString("_name");
	private static final String METHOD_STRING = QConstants.getString("_method");
	public static final String LOG_PATH_KEY = QConstants.getString("log_file_path");
	private static final String APP_NAME = QConstants.getString("SANsurfer");

	private static String[] m_CommandLine = null;

	public static String LOCALE_LANGUAGE_STRING = QConstants.getString("_lan");
	public static String LOCALE_COUNTRY_STRING = QConstants.getString("_c");

	private static boolean m_IsLanguageSpecified = false;
	private static boolean m_IsCountrySpecified  = false;
	private static String m_ParamLanguageString  = null;
	private static String m_ParamCountryString   = null;


	/**
	 * Process the program's arguments.
	 *
	 * @param args
	 *            The arguments passed in from the user or BE.
	 */
	public static void processCommand(String[] args) {

		// first do some debugging

		String privateDebugString;

		for (int i = 0; i < args.length; i++) {

			privateDebugString =
			"got Arg[" + i + "]:  " + args[i] + ".";
			Trace.traceAt(Trace.LEVEL_LOW, privateDebugString);
		}

		// Loop through and grab argument pairs; the value may follow
		// the switch directly or be given as the next argument.
		for (int i = 0; i < args.length; i++) {

			String arg0 = null;
			String arg1 = null;

			// if we only have one to look at
			if (args.length < (i + 2)) {

				// remove the quote "
				String delims = "\"";
				// Only the first run of characters between quotes is kept. An empty or all-quote
				// argument is read as an empty string.
				StringTokenizer tokenizer = new StringTokenizer(args[i], delims);
				String digit = null;
				arg0 = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : "";
			}
			else {   // we can do the pair search

				// remove the quote "
				String delims = "\"";
				StringTokenizer tokenizer = new StringTokenizer(args[i], delims);
				String digit = null;
				arg0 = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : "";

				// The next argument is tokenized even when the current one carries its own value.
				tokenizer = new StringTokenizer(args[i+1], delims);
				arg1 = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : "";
			}
			privateDebugString = "got Arg0:  " + arg0 + ".";
			Trace.traceAt(Trace.LEVEL_LOW, privateDebugString);

			privateDebugString = "got1 Arg1:  " + arg1 + ".";
			Trace.traceAt(Trace.LEVEL_LOW, privateDebugString);

			// The switch may appear anywhere in the argument, and the language switch is tested
			// first. An argument containing both is taken as a language.
			if (arg0.indexOf(LOCALE_LANGUAGE_STRING)  != -1) {

				// any remaining characters are the language
				if (arg0.length() > 4) {

					m_IsLanguageSpecified = true;

					// the rest of the string is the language
					m_ParamLanguageString = arg0.substring(4, arg0.length());

					privateDebugString = "Parsed Group Parameter:  " + m_ParamLanguageString + ".";
					Trace.traceAt(Trace.LEVEL_LOW, privateDebugString);
				}
				else {  // the value is the next argument, so just move forward one

					// A switch with no value as the last argument ends parsing and leaves the flag
					// unset.
					if (args.length < (i + 2)) {
						Trace.warn("Missing Language Parameter");
						return;
					}
					else {

						m_IsLanguageSpecified = true;

						// always the next one
						m_ParamLanguageString = arg1;
						// Skip the value just consumed so it is not parsed as a switch.
						i++;

						privateDebugString = "Parsed Group Parameter:  " + m_ParamLanguageString + ".";
						Trace.traceAt(Trace.LEVEL_LOW, privateDebugString);
					}
				}
			}
			else if (arg0.indexOf(LOCALE_COUNTRY_STRING)  != -1) {

				// any remaining characters are the country
				if (arg0.length() > 2) {

					m_IsCountrySpecified = true;

					// the rest of the string is the country
					m_ParamCountryString = arg0.substring(2, arg0.length());

					privateDebugString = "Parsed Group Parameter:  " + m_ParamCountryString + ".";
					Trace.traceAt(Trace.LEVEL_LOW, privateDebugString);
				}
				else {  // the value is the next argument, so just move forward one

					if (args.length < (i + 2)) {
						Trace.warn("Missing Language Parameter");
						return;
					}
					else {

						m_IsCountrySpecified = true;

						// always the next one
						m_ParamCountryString = arg1;
						i++;

						privateDebugString = "Parsed Group Parameter:  " + m_ParamCountryString + ".";
						Trace.traceAt(Trace.LEVEL_LOW, privateDebugString);
					}
				}
			}
		}
	}


	/**
	 * Opens four logs under the same directory prefix. Each failure shows an error dialog and
	 * startup continues. Controls are added to the frame only after all four logs have been tried.
	 */
	private static void init(TreeControl[] controls) {
		String logPath = Utilities.getProperty(LOG_PATH_KEY);

		// if the log path was not given in our properties, set it to
		// an empty string, otherwise insure it ends with the desired character
		if (logPath == null) {
			logPath = "";
		}
		else if (!logPath.endsWith(QConstants.getString("KEY_/"))) {
			// Append the separator so the file name is not joined onto the last directory name.
			logPath += QConstants.getString("KEY_/");
		}

		// start the eventlog
		boolean result = EventManager.instance().open(logPath + QConstants.EVENT_LOG_FILENAME_PATH);

		// let the user know if the log can not be opened
		if (!result) {
			JOptionPane.showMessageDialog(
				MainFrame.instance(),
				QConstants.getString("Unable_to_open_Event"),
				QConstants.getString("Event_Log"),
				JOptionPane.ERROR_MESSAGE);
		}

		// try to open the hba log too
		result = Event_HBAManager.instance().open(logPath + QConstants.EVENT_HBA_LOG_FILENAME_PATH);
		if(!result) {
			JOptionPane.showMessageDialog(
				MainFrame.instance(),
				QConstants.getString("Unable_to_open_Event_HBA"),
				QConstants.getString("Event_HBA_Log"),
				JOptionPane.ERROR_MESSAGE);
		}  // end if


		// try to open the host log too
		result = HostManager.instance().open(logPath + QConstants.HOST_LOG_FILENAME_PATH);
		if(!result) {
			JOptionPane.showMessageDialog(
				MainFrame.instance(),
				QConstants.getString("Unable_to_open_Host"),
				QConstants.getString("Host_Log"),
				JOptionPane.ERROR_MESSAGE);
		}  // end if

		// try to open the bridge log too
		result = BridgeManager.instance().open(logPath + QConstants.BRIDGE_LOG_FILENAME_PATH);
		if(!result) {
			JOptionPane.showMessageDialog(
				MainFrame.instance(),
				QConstants.getString("Unable_to_open_Bridge"),
				QConstants.getString("Bridge_Log"),
				JOptionPane.ERROR_MESSAGE);
		}  // end if


		// add controls to MainFrame
		MainFrame.instance().addControls(controls);
	}

	private static TreeControl[] loadTreeControls() {
		Vector vecControls = new Vector();
		boolean loadedMethod = false;
		String name = null;
		String meth = null;
		String countStr = Utilities.getProperty(COUNT_KEY);

		System.out.println("Got the Control Count:  " + countStr + ".");

		int controlCount;
		try {
			// Integer.parseInt also throws NumberFormatException on null. A missing or non-numeric
			// count therefore loads only the control at index 0.
			controlCount = Integer.parseInt(countStr);
		}
		catch (NumberFormatException nfe) {
			controlCount = 1;
		}
		for (int count = 0; count < controlCount; count++) {
			name = Utilities.getProperty(CONTROL_STRING + count + NAME_STRING);
			meth = Utilities.getProperty(CONTROL_STRING + count + METHOD_STRING);

			System.out.println("Got the Control Name:  " + name + ", Method:  " + meth + ".");

			// The first index without a name ends the scan. Higher indexes are never read, even
			// when the count allows them.
			if (name == null)
				break;

			try {
				loadedMethod = false;
				Class c = Class.forName(name);
				Object obj = null;
				if (c != null) {
					// if we loaded a static creation method then use it to instantiate the class
					// otherwise use the constructor (newInstance method)
					if (meth != null && !meth.equals("")) {
						Method m = null;
						try {
							// Only a public method without parameters qualifies. The class object
							// is passed as the target, which invoke ignores for a static method.
							// On any failure the no-argument constructor is used instead.
							m = c.getMethod(meth, (Class[]) null);
							obj = m.invoke(c, (Object[]) null);
							loadedMethod = true;
						}
						catch (Exception e) {
							Trace.warn("Unable to create class " + name + " with method " + meth + "\n");
							Trace.warn("Exception:  " + e.toString());
							e.printStackTrace();
						}
					}
					if (!loadedMethod)
						obj = c.newInstance();
				}
				// Objects that are not TreeControls are dropped without a warning.
				if (obj != null && obj instanceof TreeControl)
					vecControls.addElement(obj);
			}
			catch (Exception e) {
				Trace.warn("Unable to create class " + name + "\n");
				Trace.warn("Exception:  " + e.toString());
				e.printStackTrace();
			}
		}

		// copy the vector into a typesafe array
		TreeControl[] controls = new TreeControl[vecControls.size()];
		vecControls.copyInto(controls);
		// An empty array is returned rather than null, and main exits when it sees one.
		if (controls.length < 1)
			Trace.warn("Failed to load any TreeControls!");Trace.traceAt(Trace.LEVEL_LOW, "Application: TreeControls loaded: " + controls.length);
		return controls;
	}

	public static String[] getCommandLine() {
	    return m_CommandLine;
	}

	/**
	 * When the default locale is Brazilian Portuguese, every key of the QLGCI18N bundle is copied
	 * into the look-and-feel defaults, replacing the Swing strings with those names. It must run
	 * after main has set the default locale.
	 */
	public static final void handlePortugueseBROverride() {
		
		Locale defLoc = Locale.getDefault();

		if ( defLoc.getLanguage().equals(QConstants.getString("pt")) &&
			 defLoc.getCountry().equals(QConstants.getString("BR"))) {
		
			UIDefaults uidef = UIManager.getLookAndFeelDefaults();

			ResourceBundle jres =
				ResourceBundle.getBundle("com.rennemex.QLGCI18N", Locale.getDefault());

			Enumeration jresLinks = jres.getKeys();

			while (jresLinks.hasMoreElements()) {

				String str = (String) jresLinks.nextElement();
				uidef.put(str, jres.getString(str));
			}
		}
	}

	/**
	 * Splits on underscores into language, country and variant. "pt_BR" gives Locale("pt", "BR"),
	 * and tokens beyond the third are dropped. Null, or a string made only of underscores, falls
	 * back to English.
	 */
	public static Locale calculateLocale(String p_String) {

			if (p_String != null) {

				StringTokenizer tokenizer = new StringTokenizer(p_String,"_");
				String strings[] = new String[3];

				int i = 0;

				while(tokenizer.hasMoreElements() && i < 3) {

					strings[i] = tokenizer.nextToken();
					i++;
				}

				switch (i) {

					case 1:
						return(new Locale(strings[0], ""));

					case 2:
						return(new Locale(strings[0], strings[1]));

					case 3:
						return(new Locale(strings[0], strings[1], strings[2]));
				}
			}

			return(new Locale(QConstants.getString("en"), ""));
	}


	/** Main application entry point.  This method starts the application.
	* Command line arguments are handled and stored as static data.<br><br>
	* The method <code>System.runFinalization</code> will be called as the
	* method is about to finish.  This action is being taken to help ensure
	* that the Classes we just loaded and used to produce the GUI are now garbage
	* collected if need be.
	*
	* @param args Command line argument list passed in from user or BE.
	*/
	public static void main(String[] args) {

		processCommand(args);

		QConstants.DATE_FORMAT.setTimeZone(TimeZone.getDefault());

		// Use the language (and country) given on the command line, if any

		if (m_IsLanguageSpecified && !m_IsCountrySpecified ||
			m_IsLanguageSpecified  &&  m_IsCountrySpecified 	    ) {

			// The enclosing test is true exactly when a language was given. A country without a
			// language is ignored and the node-file locale is used instead.
			if (m_IsLanguageSpecified && !m_IsCountrySpecified) {

				// Locale.setDefault must come before QConstants.setLocale. setLocale always loads
				// the vendor bundles with the default locale, and for a null or "en" string it
				// loads the main bundle that way too.
				Locale.setDefault(calculateLocale(m_ParamLanguageString));
				QConstants.setLocale(m_ParamLanguageString);
			}
			else {

				Locale.setDefault(calculateLocale(m_ParamLanguageString + "_" + m_ParamCountryString));
				QConstants.setLocale(m_ParamLanguageString + "_" + m_ParamCountryString);
			}
		}
		else {

			// If the locales are defined the node file then check for those
			Locale.setDefault(calculateLocale(
			Utilities.getProperty(
			QConstants.getString("node_option_default_locale"))));

			// With no locale property, calculateLocale falls back to English, and setLocale(null)
			// reloads the bundles for that new default.
			QConstants.setLocale(
			Utilities.getProperty(
			QConstants.getString("node_option_default_locale")));
		}

		// Now, check for the special portuguese Brazil case

		handlePortugueseBROverride();

		SplashWindow splashWindow = null;

		// read the properties
		String showSplash = Utilities.getProperty(
			QConstants.getString("splash_show"),
			QConstants.getString("true"));

		// On this architecture the splash screen is never shown, whatever the splash property
		// says.
		if(System.getProperty(QConstants.getString("os_arch")).equalsIgnoreCase(QConstants.getString("ppc64")) == true) {
			showSplash = QConstants.getString("false");
		}
		if (showSplash.equalsIgnoreCase(QConstants.getString("true")))
			splashWindow = SplashWindow.instance();

		// begin tracing messages
		Trace.begin(true);

		// read the command line args
		m_CommandLine = args;

		// display message
		if (splashWindow != null)
			splashWindow.displayApplicationInitString(QConstants.getString("loading_application"));

		// init the controls
		TreeControl[] controls = loadTreeControls();
		// With no controls the application exits with status 1, before the single-instance check
		// starts.
		if (controls.length == 0) {
			System.out.print("Error:  No Controls Found Exiting.");
			System.exit(1);
		}

		// Get CommandInterpreters
		Vector vecInterpreters = new Vector(controls.length);
		// Controls without an interpreter are skipped, so the array given to the single-instance
		// service holds no nulls.
		for (int i = 0; i < controls.length; i++) {
			CommandInterpreter interpreter = controls[i].getCommandInterpreter();
			if (interpreter != null)
				vecInterpreters.addElement(interpreter);
		}
		CommandInterpreter[] interpreters = new CommandInterpreter[vecInterpreters.size()];
		vecInterpreters.copyInto(interpreters);

		// display message
		if (splashWindow != null)
			splashWindow.displayApplicationInitString(QConstants.getString("parsing_application"));

		// read the port number and use that to determine if this is the only instance
		int port;
		try {
			// A missing property also lands in the catch, since parseInt throws
			// NumberFormatException on null.
			port = Integer.parseInt(Utilities.getProperty("node.instance.portnumber"));
		}
		catch (NumberFormatException nfe) {
			Trace.warn("Application: Read port property failed, using default: " + DEFAULT_PORT);
			port = DEFAULT_PORT;
		}
		// The check runs when the property is absent or matches the true value, ignoring case. Any
		// other value skips it.
		if (Utilities.getProperty(QConstants.getString("node_single_instance")) == null
		|| Utilities.getProperty(QConstants.getString("node_single_instance")).equalsIgnoreCase(QConstants.getString("true"))) {
			// display message
			if (splashWindow != null)
				splashWindow.displayApplicationInitString(QConstants.getString("single_instance_check"));

			// start the single instance check
			try {
				// An IOException while creating or starting the service leads to asking whether
				// another instance already answers on the same port.
				SingleInstance service = new SingleInstance(APP_NAME, port, interpreters);
				// As a daemon, this thread never keeps the JVM alive on its own.
				service.setDaemon(true); // since this will continue to run all the time, set it to a daemon thread
				service.start();
			}
			catch (IOException ioe) {
				// check for another instance of this on this apps port
				if (!SingleInstanceCheck.isSingleInstance(APP_NAME, port, args)) {
					// tell the user on the event thread, then exit
					try {
						// The dialog runs on the event dispatch thread, and invokeAndWait blocks
						// startup until it is dismissed. The exit with
						// SINGLE_INSTANCE_CHECK_FAILURE happens there. If invokeAndWait throws,
						// startup continues.
						SwingUtilities.invokeAndWait(
							new Runnable() {
									public void run() {

										JOptionPane.showMessageDialog(
											MainFrame.instance(),
											QConstants.getString("An_instance_of_the"),
											QConstants.getString("Multiple_Instances"),
											JOptionPane.ERROR_MESSAGE);

										Trace.warn("Application: Instance check failed.  Please use current instance.");
										System.exit(SINGLE_INSTANCE_CHECK_FAILURE);
									}
								});
					}
					catch (Exception ex) {
						Trace.warn("Interrupted the single instance check");
					}
				}
				else
					Trace.traceAt(Trace.LEVEL_LOW, "Application: is single instance, continuing with load...");
			}
		}

		// display message
		if (splashWindow != null)
			splashWindow.displayApplicationInitString(QConstants.getString("starting_controls"));

		// start up the controls
		for (int i=0; i<controls.length; i++)
			controls[i].startup();

		// create a frame but dont show it
		MainFrame mainFrame = MainFrame.instance();

		// put frame in center of screen before it is displayed
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Clamp the frame size to the screen so the centering offsets below are never negative.
		Dimension frameSize = mainFrame.getSize();

		// make sure frame is not bigger than screen
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}

		// clear the splash screen string
		if (splashWindow != null)
			splashWindow.displayApplicationInitString("");

		// For example, a 1024x768 screen and an 820x600 frame place the frame at (102, 84).
		mainFrame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

		// Logs are opened and controls added while the splash is still up, so log-failure dialogs
		// appear before the frame is shown.
		init(controls);

		// get rid of the splash screen before showing the main frame
		if (splashWindow != null)
			splashWindow.close();

		mainFrame.setVisible(true);

		// lets call finalize gc at this point so that any classes we've
		// just loaded are released
		System.runFinalization();
	}
}

package com.rennemex.util;

import com.rennemex.ClassLoaderUtilities;
import com.rennemex.QConstants;

import java.net.URL;

/* QMSJHelp is a helper class used to display help topics
 * in an external browser.
 */
public class QMSJHelp {
	private static final String	CLASS_NAME				= "QMSJHelp";
	/**
	 * True only when the browser path read from the properties is non-null. displayTopic launches
	 * nothing until this is true.
	 */
	private boolean				m_bQMSJHelpReady		= false;
	private String				m_strPathToBrowser		= null;

	/* Constructor
 	 * 	1.	Get/check path to browser
 	 */
	 public QMSJHelp () {
		String strTrace = CLASS_NAME;
		Trace.traceAt (900, "IN " + strTrace + ".");
		m_bQMSJHelpReady	= false;

		// check browser location
		m_strPathToBrowser	= Utilities.addPathSeperator (Utilities.getProperty (QConstants.BROWSER_LOCATION_KEY));
		if (m_strPathToBrowser != null) {
			m_bQMSJHelpReady	= true;
		}

		Trace.traceAt (900, "OUT " + strTrace + ".");
	 }

	/* isReady ()
	 */
	public boolean isReady () {
		return (m_bQMSJHelpReady);
	}

	/* displayTopic ()
 	 * 	1.	Use the current directory as the default help directory &
	 *		call displayTopic for that directory
 	 */
	public boolean displayTopic (String strHelpTopic, int i) {
		return (displayTopic ("", strHelpTopic));
	}

	/* displayTopic ()
 	 * 	1.	add help dir name to path for help file for locating help browser
 	 * 	2.	launch help browser for appropriate help topic
 	 */
	public boolean displayTopic (String helpDirName, String strHelpTopic) {

		// helpDirName must not be null because it is dereferenced before the null check below.
		// Spaces become underscores.
		helpDirName = helpDirName.toLowerCase ();

		String 			strTrace					= CLASS_NAME +  ".displayTopic";
		boolean			bRetVal						= false;
		String			codebase					= null;
		boolean			bInternetURL				= false;
		StringBuffer	strBufferCmdLine			= new StringBuffer ();

		Trace.traceAt (900, "IN " + strTrace + ".");
		helpDirName = helpDirName.replace (' ', '_');

		//
		// verify if it's an internet url
		//
		if ( ((helpDirName != null) && (helpDirName.indexOf ("www.") != -1)) ||
			 ((strHelpTopic != null) && (strHelpTopic.indexOf ("www.") != -1)) ) {
			bInternetURL = true;
		}

		//
		// if web start and it's not an internet url
		//
		if ((ClassLoaderUtilities.checkWebstartPlatform ()) && (bInternetURL != true)) {
			helpDirName				= helpDirName + "/";
			// get the actual codebase
			ClassLoader loader		= ClassLoaderUtilities.instance ().getLoader ();
			URL url					= loader.getResource ("local.properties");
			Trace.warn ("Got URL location String:  " + url + ".");


			// Grab and parse the codebase; without one the default help path is used
			if (url != null) {
				String urlString		= url.toString ();
				int iStart				= urlString.indexOf ("http");
				int iEnd				= urlString.indexOf ("/rennemex.jar");
				if ((iStart != -1) && (iEnd > iStart)) {
					codebase			= urlString.substring (iStart, iEnd);
				}
			}

			Trace.warn ("Got codebase String:  " + codebase + ".");

			if (m_bQMSJHelpReady) {
				//
				// build command line
				//
				if (System.getProperty (QConstants.getString ("os_name")).startsWith (QConstants.getString ("Windows_Name"))) {
					strBufferCmdLine.append (QConstants.getString ("Help_Quote"));
				}

				//
				// path to browser
				//
				strBufferCmdLine.append (m_strPathToBrowser);


				if (System.getProperty (QConstants.getString ("os_name")).startsWith (QConstants.getString ("Windows_Name"))) {
					strBufferCmdLine.append (QConstants.getString ("Help_Quote_Space_Quote"));
				}
				else {
					strBufferCmdLine.append (QConstants.getString ("Space"));
				}

				// URL-HTTP prefix
				if (codebase != null) {
					strBufferCmdLine.append (codebase);
				}

				//
				// help dir
				//
				if ( (System.getProperty (QConstants.getString ("os_name")).startsWith (QConstants.getString ("Windows_Name"))) &&
						(codebase == null)) {
					strBufferCmdLine.append (QConstants.getString ("Help_Windows_Default_Path") + helpDirName);
				}
				else {
					strBufferCmdLine.append (QConstants.getString ("Help_Other_Default_Path") + helpDirName);
				}

				//
				// help topic
				//
				strBufferCmdLine.append (strHelpTopic);

				if (System.getProperty (QConstants.getString ("os_name")).startsWith (QConstants.getString ("Windows_Name"))) {
					strBufferCmdLine.append (QConstants.getString ("Help_Quote"));
				}

				Trace.warn (strTrace + ": strBufferCmdLine:  *" + strBufferCmdLine.toString () + "*");

				// Success means Utilities.run returned 0. Otherwise, or when not ready, the method
				// returns false.
				if (Utilities.run (strBufferCmdLine.toString ()) == 0) {
					bRetVal					= true;
				}
			}
		}
		else {// not web start or is internet url
			// ensure dir is correct.
			if (!helpDirName.equals ("")) {
				// codebase is always null on this branch, so only the OS chooses the separator.
				if ( (System.getProperty (QConstants.getString ("os_name")).startsWith (QConstants.getString ("Windows_Name"))) &&
						(codebase == null)) {
					helpDirName = helpDirName + "\\";
				}
				else {
					helpDirName = helpDirName + "/";
				}
			}

			if (m_bQMSJHelpReady) {
				//
				// build command line
				//
				if (System.getProperty (QConstants.getString ("os_name")).startsWith (QConstants.getString ("Windows_Name"))) {
					strBufferCmdLine.append (QConstants.getString ("Help_Quote"));
				}

				//
				// path to browser
				//
				strBufferCmdLine.append (m_strPathToBrowser);


				if (System.getProperty (QConstants.getString ("os_name")).startsWith (QConstants.getString ("Windows_Name"))) {
					strBufferCmdLine.append (QConstants.getString ("Help_Quote_Space_Quote"));
				}
				else {
					strBufferCmdLine.append (QConstants.getString ("Space"));
				}

				//
				// help path: a web address is opened as it is, not under the local help path
				//
				if (bInternetURL) {
					if ((strHelpTopic == null) || (strHelpTopic.indexOf ("www.") == -1)) {
						strBufferCmdLine.append (helpDirName);
					}
				}
				else if ( (System.getProperty (QConstants.getString ("os_name")).startsWith (QConstants.getString ("Windows_Name"))) &&
						(codebase == null)) {
					// Local help resolves from the working directory, followed by the default help
					// path, the directory and the topic.
					strBufferCmdLine.append (System.getProperty ("user.dir") + QConstants.getString ("Help_Windows_Default_Path") + helpDirName);
				}
				else {
					strBufferCmdLine.append (System.getProperty ("user.dir") + QConstants.getString ("Help_Other_Default_Path") + helpDirName);
				}

				//
				// help topic
				//
				strBufferCmdLine.append (strHelpTopic);

				if (System.getProperty (QConstants.getString ("os_name")).startsWith (QConstants.getString ("Windows_Name"))) {
					strBufferCmdLine.append (QConstants.getString ("Help_Quote"));
				}

				Trace.traceAt (900, strTrace + ": strBufferCmdLine:  *" + strBufferCmdLine.toString () + "*");

				if (Utilities.run (strBufferCmdLine.toString ()) == 0) {
					bRetVal					= true;
				}
			}
		}

		Trace.traceAt (900, "OUT " + strTrace + ".");
		return bRetVal;
	}
}

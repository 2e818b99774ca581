package com.rennemex.ui.actions;

import com.rennemex.QConstants;
import com.rennemex.util.Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * User interface components for accessing RenneMex Support's Web site.  The
 * call to our support Web site is done using an operating system command
 * from Java.  Depending on the type of operating system that is involved,
 * this command is different.
 */
public class SupportAction
	implements ActionListener
{
	private String m_SupportPage = null;
	
	/**
	 * Passed in is what page from RenneMex Support's Web site we are to
	 * load from their Web site.
	 * 
	 * @param supportPage URL of the Web site support page to visit 
	 */
	public SupportAction(String supportPage)
	{
		// A null page falls back to the default support page from QConstants.
		if (supportPage != null)
			m_SupportPage = supportPage;
		else
			m_SupportPage = QConstants.getString("RenneMex_Support");			
	}

	/** Our call to RenneMex Support's Web site support page. 
	 * @param e event
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Display RenneMex support web page in selected web browser.
		boolean bBrowse	= false;

		// Get our location of our browser binary.
		String browser = Utilities.addPathSeperator(Utilities.getProperty(QConstants.BROWSER_LOCATION_KEY));

		// Get the flag pertaining to whether or not to contact the RenneMex webpage.
		if (Utilities.getProperty(QConstants.getString("node_browse_company_website"), 
				QConstants.getString("true")).equalsIgnoreCase(QConstants.getString("true")))
		{
			// When the property is absent, the default value "true" is used, so browsing is on
			// unless the property is set to something else.
			bBrowse = true;
		}
		
		// If a "browse" location exists and action has been specified
		if (browser != null && browser.length() > 0 && bBrowse)
		{
			// Nothing runs when no browser location is configured or browsing is disabled.
			StringBuffer cmd = new StringBuffer();

			// Prepare command/constants to invoke browser and visit website.
			if (System.getProperty(QConstants.getString("os_name")).startsWith(QConstants.getString("Windows_Name")))
			{
				// On Windows the browser path is wrapped between the Quote and Quote_Space
				// strings, so a path containing spaces stays one token in the single command
				// string.
				cmd.append(QConstants.getString("Quote"));
			}

			// Browser location.
			cmd.append(browser);

			if (System.getProperty(QConstants.getString("os_name")).startsWith(QConstants.getString("Windows_Name")))
			{
				cmd.append(QConstants.getString("Quote_Space"));
			}
			else if (System.getProperty(QConstants.getString("os_name")).startsWith(QConstants.getString("MAC_OS_X_Name")))
			{				
				// On Mac OS X the result is "open -a <browser> <page>".
				cmd.insert(0,"open -a ");
				cmd.append(QConstants.getString("Space"));				
			}			
			else
			{
				cmd.append(QConstants.getString("Space"));				
			}

			// Website to visit.
			cmd.append(m_SupportPage);

			// Invocation of this system command.
			Utilities.run(cmd.toString());
		}
	}
}

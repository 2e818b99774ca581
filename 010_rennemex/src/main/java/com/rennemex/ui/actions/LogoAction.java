/*
 * Opens the stored home page in an external browser by building a shell command from the
 * configured browser location and the OS name, then passing it to Utilities.run. The constructor
 * fixes the page once. actionPerformed re-reads the properties on every event, so configuration
 * changes apply on the next click. Nothing runs unless the browse property equals the configured
 * true string, ignoring case, and the browser path is non-empty.
 */
package com.rennemex.ui.actions;

import com.rennemex.QConstants;
import com.rennemex.util.Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class LogoAction implements ActionListener
{
    private String m_HomePage = null;

    /**
     * A null home page falls back to the "RenneMex_home" string from QConstants.
     */
    public LogoAction(String homePage)
    {
        if(homePage != null)
            m_HomePage = homePage;
        else
            m_HomePage = QConstants.getString("RenneMex_home");
    }

    public void actionPerformed(ActionEvent e)
    {
        boolean bBrowse = false;

        // The browser path goes through addPathSeperator before the emptiness check, so the check
        // sees the adjusted path.
        String browser = Utilities.addPathSeperator(Utilities.getProperty(QConstants.BROWSER_LOCATION_KEY));
        if(Utilities.getProperty(QConstants.getString("node_browse_company_website")).equalsIgnoreCase(
            QConstants.getString("true")))
        {
            bBrowse = true;
        }

        if((browser != null) && (browser.length() > 0) && bBrowse)
        {
            StringBuffer cmd = new StringBuffer();
	        // On Windows the browser path sits between the "Quote" and "Quote_Space" strings. On
	        // other systems it is followed by the "Space" string, and the page is appended last in
	        // every case.
	        if(System.getProperty(QConstants.getString("os_name")).startsWith(QConstants.getString("Windows_Name")))
                cmd.append(QConstants.getString("Quote"));
            cmd.append(browser);
	        if(System.getProperty(QConstants.getString("os_name")).startsWith(QConstants.getString("Windows_Name")))
                cmd.append(QConstants.getString("Quote_Space"));
			else if (System.getProperty(QConstants.getString("os_name")).startsWith(QConstants.getString("MAC_OS_X_Name"))){
				// insert(0, ...) puts the prefix ahead of the browser path that was already
				// appended, giving "open -a <browser><space><page>".
				cmd.insert(0, "open -a ");
      		    cmd.append(QConstants.getString("Space"));
			}
            else
                cmd.append(QConstants.getString("Space"));
            cmd.append(m_HomePage);
            Utilities.run(cmd.toString());
        }
    }
}

/*
 * Shows an error dialog saying the user lacks permissions and then ends the installer process with
 * exit status 0. displayPanel decides whether the panel appears: it returns false under simulated
 * hardware, and true when there is no OSServer instance, on any exception, or when
 * validateUserPermissions returns a nonzero result. setupUI only stores the proxy, which
 * panelIsDisplayed later needs.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import javax.swing.JOptionPane;

public class CustomValidateUserPermissionsPanel extends CustomCodePanel {
	
	CustomCodePanelProxy m_ip;
	public boolean setupUI(CustomCodePanelProxy ip) {
		   m_ip = ip;
		  return true;
	}
	
	
	public void panelIsDisplayed() {
		try {
			GUIAccess gui = (GUIAccess) m_ip.getService((guiAccessClass == null ? guiAccessClass = loadClass("com.zerog.ia.api.pub.GUIAccess") : guiAccessClass));
			JOptionPane.showMessageDialog(gui.getFrame(), FLWConstants.getString("you_do_not_have_permissions"), FLWConstants.getString("secure_check_title"), JOptionPane.ERROR_MESSAGE);
			String templatedir = m_ip.getVariable("$TEMP_DIR$").toString();

		
		} catch (Exception e) {
			e.printStackTrace();
		}
        // Runs after the try block, so the process exits even if getting the service or showing
        // the dialog throws.
        System.exit(0);
	}
	
	static boolean displayPanel() {
		try {
			if (OSServer.simulateHw()) return false;

			if (OSServer.getInstance() == null) return true;
	        OSServer.getInstance().traceMessage(425, "Inside displayPanel()\n");
			// Zero from the permission check means the panel is skipped, and any other value shows
			// it.
			return (OSServer.getInstance().validateUserPermissions() != 0 ? true : false);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
        return true;
	}


	
	static Class guiAccessClass;

	
	static Class loadClass(String className)
	  {
	    try
	    {
	      return Class.forName(className);
	    }
	    catch (ClassNotFoundException e)
	    {
	      throw new NoClassDefFoundError(e.getMessage());
	    }
	  }
}

/*
 * Builds an installer wizard page where the user turns a proxy server on or off and enters its
 * host and port. setupUI must run first: it gets the GUI service from the panel proxy, lays out
 * the widgets and wires the listeners that the other methods depend on. When the page is shown,
 * panelIsDisplayed copies the stored proxy data into the fields. After that, every checkbox click
 * or text edit goes through handleDataChange, which enables the fields, validates them, hands a
 * valid set to OSServer as temporary proxy parameters and sets the Next button to match.
 */
package com.rennemex.acme.flw;

import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.ProxyData;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CustomSetProxyParamsPanel extends CustomCodePanel {

  /**
   * Name of the installer variable that setGotoProxyScreen sets to "1" or "0".
   */
  public static String DISPLAY_PROXY_SETTINGS_PANEL = "DISPLAY_PROXY_SETTINGS_PANEL";
  /**
   * Inclusive upper bound checked by isOKToProceed, so 65535 itself is accepted.
   */
  public static int MAX_PORT_NUM = 65535;

  JCheckBox m_UseProxyCheck=null;
  JTextField m_ProxyServerName=null;
  JTextField m_PortNumber=null;

  CustomCodePanelProxy m_ip;
  
  /**
   * Stays null until setupUI runs, and handleDataChange dereferences it, so setupUI must come
   * first.
   */
  private GUIAccess gui = null;
  

  // cached Class of GUIAccess
  static Class guiAccessClass = null;

	public CustomSetProxyParamsPanel() {
	}

  public boolean setupUI(CustomCodePanelProxy ip)
  {

	  
	  // populate local ip
	  m_ip = ip;
	  
	// The GUIAccess class is resolved once through classForName and cached in the static field, so
	// later panels reuse it.
	gui=(GUIAccess)m_ip.getService((guiAccessClass == null) ? (guiAccessClass = classForName("com.zerog.ia.api.pub.GUIAccess")) : guiAccessClass);;
	  
	// create the fields
	m_UseProxyCheck = new JCheckBox(
			                              FLWConstants.getString("use_proxy_server")
	                                     );
	m_ProxyServerName = new JTextField();
	m_PortNumber = new JTextField();
	m_PortNumber.setToolTipText(FLWConstants.getString("proxy_port_ttip"));

	JLabel msg = new JLabel(
				                        FLWConstants.getString("please_set_proxy_params")
		                            );
	Panel paramPanel = new Panel();
	paramPanel.setLayout(new GridBagLayout());

	// Clears components from any earlier setupUI call so a second call does not add the widgets
	// twice.
	removeAll();
    setLayout (new GridBagLayout());

	// message line. then the panel with check box and param info
	add (msg,
       new GridBagConstraints (0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                GridBagConstraints.HORIZONTAL,
                                new Insets (0,0,30,0), 0, 0));

	JLabel serverNameJLabel = new JLabel(FLWConstants.getString("server_name"));
	JLabel portNumberJLabel = new JLabel(FLWConstants.getString("port_number"));
	// The checkbox spans both columns of row 0. The labels sit in column 0, indented 20 px, and
	// the fields in column 1 take all extra width (weightx 1).
	paramPanel.add(m_UseProxyCheck, new GridBagConstraints (0, 0, 2, 1, 0, 0,
		                              GridBagConstraints.WEST,
																	GridBagConstraints.NONE,
																	new Insets (0,0,10,0), 0, 0));
	paramPanel.add(serverNameJLabel, new GridBagConstraints (0, 1, 1, 1, 0, 0,
			                              GridBagConstraints.CENTER,
																	GridBagConstraints.NONE,
		                                  new Insets (0,20,0,0), 0, 0));
	paramPanel.add(portNumberJLabel, new GridBagConstraints (0, 2, 1, 1, 0, 0,
			                              GridBagConstraints.CENTER,
																	GridBagConstraints.NONE,
		                                  new Insets (0,20,0,0), 0, 0));
	paramPanel.add(m_ProxyServerName, new GridBagConstraints (1, 1, 1, 1, 1, 0,
		                               GridBagConstraints.CENTER,
																    GridBagConstraints.HORIZONTAL,
																    new Insets(0,5,0,0), 0, 0));
	paramPanel.add(m_PortNumber, new GridBagConstraints (1, 2, 1, 1, 1, 0,
			                               GridBagConstraints.CENTER,
																    GridBagConstraints.HORIZONTAL,
																    new Insets(0,5,0,0), 0, 0));
	add(paramPanel, new GridBagConstraints (0, 1, 1, 1, 1, 0,
			                               GridBagConstraints.CENTER,
																    GridBagConstraints.HORIZONTAL,
																    new Insets(0,0,0,30), 0, 0));

	// listeners
	m_UseProxyCheck.addActionListener (
                            new ActionListener()
                            {
                                public void actionPerformed (ActionEvent e)
                                {
																	System.out.print("Set Change\n");
                                    handleDataChange();
                                }
                            }
                            );

	// changedUpdate only reports attribute changes. Insert and remove events cover typing, pasting
	// and setText.
	DocumentListener docListener = new DocumentListener()
    {
        public void changedUpdate(DocumentEvent e) {;}
        public void insertUpdate(DocumentEvent e) 
        {
            handleDataChange();
        }
        public void removeUpdate(DocumentEvent e) 
        {
            handleDataChange();
        }
    };
		
	m_ProxyServerName.getDocument().addDocumentListener(docListener);
	m_PortNumber.getDocument().addDocumentListener(docListener);

	return true;
  }

  public void panelIsDisplayed()
  {
		ProxyData proxyData;

		proxyData = OSServer.getInstance().getProxyData();
		// A null ProxyData unchecks the box and blanks both fields. Stored text is only shown when
		// the proxy flag is true.
		m_UseProxyCheck.setSelected(proxyData!=null && proxyData.m_bUseProxyServer);
		if (proxyData!=null && proxyData.m_bUseProxyServer && proxyData.m_ProxyServerName!=null)
					m_ProxyServerName.setText(proxyData.m_ProxyServerName);
		else
					m_ProxyServerName.setText("");

		if (proxyData!=null && proxyData.m_bUseProxyServer && proxyData.m_ProxyPortNumber!=null)
					m_PortNumber.setText(proxyData.m_ProxyPortNumber);
		else
					m_PortNumber.setText("");
					
		// Clears the temporary parameters. The following handleDataChange sets them again only if
		// the restored input is valid.
		OSServer.getInstance().setTempProxyParams(null);
    handleDataChange();
	}

	/**
	 * An unchecked box is always valid. A checked box needs a non-empty server name. An empty port
	 * is accepted, and any other port must parse and fall within 0..65535.
	 */
	boolean isOKToProceed()
	{
		if (m_UseProxyCheck.isSelected())
		{
    	// check for server name - if specified, otherwise return false
			if (m_ProxyServerName.getText()==null || m_ProxyServerName.getText().equals(""))
							return false;

			// if no port number
			if (m_PortNumber.getText()==null || m_PortNumber.getText().equals(""))
						return true;

			try
			{
				 // Integer.decode also takes hex and octal, so "0x1F90" gives 8080 and "010" gives
				 // 8. "-1" gives -1, which is rejected. Text that cannot be parsed lands in the
				 // catch and returns false.
				 int number = Integer.decode(m_PortNumber.getText()).intValue();
				 if ( number<0 || number > MAX_PORT_NUM)
								return false;
				 return true;
			}
			catch (Exception e)
			{
				  return false;
			}
		}		

		// if we got here, no proxy server is used
		return true;
	}

  void handleDataChange()
  {
		boolean ok;

		System.out.print("Inside handleDataChange()\n");
    if (m_UseProxyCheck.isSelected())
		{
			m_ProxyServerName.setEnabled(true);
			m_PortNumber.setEnabled(true);
		}
		else
		{
			m_ProxyServerName.setEnabled(false);
			m_PortNumber.setEnabled(false);
			// Clearing a non-empty field fires removeUpdate, so this method re-enters with the box
			// still unchecked before the outer call finishes.
			m_ProxyServerName.setText("");
			m_PortNumber.setText("");
		}

		// Validation runs after the fields are enabled or cleared. For example, unchecking yields
		// ("", "") and passes.
		ok = isOKToProceed();

			// On invalid input the temporary parameters stay as they were: the last valid set, or
			// null right after panelIsDisplayed.
			if (ok)
						OSServer.getInstance().setTempProxyParams(new ProxyData (m_UseProxyCheck.isSelected(),
									  m_ProxyServerName.getText(),m_PortNumber.getText()));

		// Next is enabled only while the current input passes isOKToProceed.
		gui.setNextButtonEnabled(ok);
	}

	void handleUseProxyChange(ChangeEvent e)
  {
	}

  public String getTitle()
  {
      return FLWConstants.getString("specify_proxy_parameters");
  }

	public static void setGotoProxyScreen(Object ip, boolean bSet)
	{
  		String setString="0";

  		if (bSet)
    		setString="1";

  		// The ip object is passed through to FLWUtilities unchanged.
  		FLWUtilities.setIAVar(ip, DISPLAY_PROXY_SETTINGS_PANEL, setString);

    System.out.print("setGotoProxyScreen()"+setString+"\n");
	}

  /**
   * For Class Descriptor caching. This method will take the "name" of a class and
   * return the Class. If not found, it will throw a NoClassDefFoundError, which is what 
   * would happen if you used "class.forName()" directly.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException ex) {
      // Turns the checked exception into an Error, so the class lookup in setupUI needs no try
      // block.
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}

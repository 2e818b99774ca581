/*
 * Builds the wizard's action menu, a panel of vertically stacked buttons shown through the
 * installer framework's custom panel API, and turns a button press into installer variables plus a
 * jump to the next step. setupUI creates the buttons and lays them out, panelIsDisplayed clears
 * the previous choice each time the panel appears, and actionPerformed records the chosen action
 * and calls goNext. The choice reaches later panels through shared installer variables, mainly the
 * sequence name written by setSequence. Extra buttons can be supplied as Mode3ButtonObject classes
 * listed in a property. The file also holds static helpers for mode flags, process execution,
 * temp-folder deletion and reflective feature loading.
 */
package com.rennemex.acme.flw;

import com.rennemex.acme.smbw.CustomInstallVdsGuiPanel;
import com.rennemex.qms.hba.flw.FLWConstants;
import com.rennemex.qms.hba.flw.OSServer;
import com.rennemex.qms.hba.flw.QLFeature;
import com.rennemex.qms.hba.smbw.SMBWConstants;
import com.rennemex.ui.UiUtils;
import com.rennemex.util.Utilities;
import com.rennemex.util.WindowsRegistryElement;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Reads and writes its state through the CustomCodePanelProxy saved in setupUI. Instance methods
 * that use ip or gui therefore assume setupUI has already run.
 */
public class CustomMode3OptionsPanel extends CustomCodePanel implements ActionListener {

	/**
	 * Installer variable that names the action picked on this panel. resetVars sets it back to an
	 * empty string.
	 */
	public static final String MODE3_CURR_ACTION = "MODE3_CURR_ACTION";
	public static final String APP_RUN_MODE = "APP_RUN_MODE";
	public static final String MiniLicense = "$MINI_LICENSE$";
	public static final String JUMP_TO_SEQUENCE = "$JUMP_TO_SEQUENCE$";
	public static final String UPDATE_OPTION_ROM = "UPDATE_OPTION_ROM";
	public static final String PERFORM_DIAGNOSTICS = "PERFORM_DIAGNOSTICS";
	public static final String INSTALL_VDS_GUI = "INSTALL_VDS_GUI";
	public static final String UPDATE_QLREMOTE = "UPDATE_QLREMOTE";
	public static final String PRE_INSTALL_DRIVER = "PRE_INSTALL_DRIVER";
    public static final String UPDATE_DRIVER = "UPDATE_DRIVER";
	public static final String INSTALL_INSTALLER = "INSTALL_INSTALLER";
	public static final String SMBW_CONTINUE_INIT = "SMBW_CONTINUE_INIT";
	public static final String SMBW_INSTALL_LAUNCH_SW = "SMBW_INSTALL_LAUNCH_SW";
	public static final String SHOW_SAN = "SHOW_SAN";
	public static final String SILENT_INSTALLER_MODE = "SILENT_INSTALLER_MODE";
	public static final String SKIP_MGMT_UI_SELECTION_PANEL = "SKIP_MGMT_UI_SELECTION_PANEL";
	public static final String DISPLAY_CHOOSE_DRIVER_TYPE = "DISPLAY_CHOOSE_DRIVER_TYPE";
	public static final String DISPLAY_CHOICE_FOR_DRIVER_TYPE = "$DISPLAY_CHOICE_FOR_DRIVER_TYPE$";
	public static final String COPY_DRIVER_TO_DESKTOP = "$COPY_DRIVER_TO_DESKTOP$";
	public static final String CHECK = "$CHECK$";

	public static final String STORPORT_SYS_CHECK = "STORPORT_SYS_CHECK";

	public static final String QUIT_WIZARD = "QUIT_WIZARD";

	public static final String MINI_CONTINUE_INIT = "MINI_CONTINUE_INIT";
	public static final String MiniPhase2 = "MINI_PHASE_2";
	public static final String MiniPhase2Management = "MINI_PHASE_2_MANAGEMENT";
	public static final String MiniWin2k = "MINI_WIN2K";
	public static final String MiniLicenseDisplay = "DISPLAY";
	public static final String MiniLicenseDisplayedOnce = "DISPLAYED_ONCE";
	public static final String MiniLicenseDonotDisplay = "DONOT_DISPLAY";
	public static final String MiniDisplayOneHwProvider = "$MINI_DISPLAY_ONE_HWPROVIDER$";
	public static final String MiniDisplayHITACHIHwProvider = "$MINI_DISPLAY_HITACHI_HWPROVIDER$";
	public static final String MiniDisplayEMCHwProvider = "$MINI_DISPLAY_EMC_HWPROVIDER$";
	public static final String MiniDisplayIBMHwProvider = "$MINI_DISPLAY_IBM_HWPROVIDER$";
	public static final String MiniDisplayNETAPPHwProvider = "$MINI_DISPLAY_NETAPP_HWPROVIDER$";
	public static final String MiniDisplayLaunchPanel = "$MINI_DISPLAY_LAUNCH_PANEL$";
	public static final String ShowSANContinueInit = "SHOW_SAN_CONTINUE_INIT";

	public static String DISPLAY_INSTALL_DPSOFTWARE_PANEL = "$DISPLAY_INSTALL_DPSOFTWARE_PANEL$";



	public static final String YES = "YES";
	public static final String NO = "NO";

	public static final String USER_RESPONSE = "$USER_RESPONSE$";
	public static final String USER_RESPONSE_DRIVER_TYPE = "$USER_RESPONSE_DRIVER_TYPE$";

	/**
	 * Indexes into m_SequenceArray. Each value must equal the position of its matching name there,
	 * or setSequence writes the wrong sequence name.
	 */
	public static final int UpdateOptionRomSequence = 0;
	public static final int PerformDiagnosticsSequence = 1;
	public static final int InstallVdsGuiSequence = 2;
	public static final int UpdateQlremoteSequence = 3;
	public static final int UpdateDriverSequence = 4;
	public static final int InstallInstallerSequence = 5;
	public static final int SmbwInstallLaunchSwSequence = 6;
	public static final int ShowSanSequence = 7;

	/**
	 * Sequence names in index order, so that setSequence(proxy, ShowSanSequence), which is 7,
	 * stores "SHOW_SAN".
	 */
	private static final String[] m_SequenceArray = {
	    UPDATE_OPTION_ROM,
	    PERFORM_DIAGNOSTICS,
	    INSTALL_VDS_GUI,
	    UPDATE_QLREMOTE,
	    UPDATE_DRIVER,
	    INSTALL_INSTALLER,
	    SMBW_INSTALL_LAUNCH_SW,
	    SHOW_SAN
	};

    public static final String UPDATE_HBA_BOOT_PARAMETERS = "UPDATE_HBA_BOOT_PARAMETERS";
    public static final String SHOW_DRIVERUPDATE_MODE3 = "SHOW_DRIVERUPDATE_MODE3";
    public static final String SHOW_BOOTDEVICE_MODE3 = "SHOW_BOOTDEVICE_MODE3";
	public static final String INSTALL_DRIVER = "INSTALL_DRIVER";


    public static final String Summary[][] = new String[5][2];

	private OSServer osserver = null;
	private CustomCodePanelProxy ip = null;
    private GUIAccess gui = null;
    private JLabel descriptionLabel1;
    private JButton updateDriverButton;
	private JButton swMaintenanceButton;
	private JButton updateOptionROMButton;
	private JButton updateHBAParametersButton;
	private JButton runDiagnosticsButton;
	private JButton viewLogButton;
	private JButton installInstallerButton;
	private JButton installVdsGuiButton;
	private JButton installLaunchSWButton;
	private JButton updateqlremoteButton;
	private JButton quitButton;
	private JButton showSanButton;
	private GridBagConstraints m_gbc = null;
	private JButton[] m_CfgButtons = null;
	private Mode3ButtonObject[] m_CfgButtonObjects = null;
    /**
     * Grabs the framework services, rebuilds the whole button column from properties and mode
     * flags, and always returns true.
     */
    public boolean setupUI(CustomCodePanelProxy customCodePanelProxy) {

		osserver = OSServer.getInstance();
		
		// Must run before addCfgButtons further down, which only adds what this call built. It
		// also clears the previous arrays, so a second setupUI starts fresh.
		createCfgButtons();
	
		osserver.logMessage(425, "Inside setupUI method of CustomMode3OptionsPanel...");
		
		ip = customCodePanelProxy;
		gui = (GUIAccess)ip.getService(GUIAccess.class);
		// Next, Previous and Exit are disabled, so the only way to leave the panel is one of its
		// own buttons.
		gui.setNextButtonEnabled(false);
		gui.setPreviousButtonEnabled(false);
		gui.setExitButtonEnabled(false);
		gui.getFrame().repaint();
		gui.getFrame().setTitle(FLWConstants.getString("wizard_title"));
		// Clears any components left from an earlier setupUI call, so a rebuild does not stack
		// duplicate buttons.
		removeAll();
		descriptionLabel1 = new JLabel();
		updateDriverButton = new JButton(FLWConstants.getString("update_driver"));
 
		updateOptionROMButton = new JButton(FLWConstants.getString("update_bios"));
		updateHBAParametersButton = new JButton(FLWConstants.getString("update_hba_parameters"));
		runDiagnosticsButton = new JButton(FLWConstants.getString("perform_diagnostics"));
		installInstallerButton = new JButton(FLWConstants.getString("install_the_wizard"));
		showSanButton = new JButton(FLWConstants.getString("show_san"));
		viewLogButton = new JButton(FLWConstants.getString("view_report"));

		quitButton = new JButton(FLWConstants.getString("quit"));
        // register for events
		updateDriverButton.addActionListener(this);
		updateHBAParametersButton.addActionListener(this);
		updateOptionROMButton.addActionListener(this);
		runDiagnosticsButton.addActionListener(this);
		installInstallerButton.addActionListener(this);
		// Show SAN and View Log use their own listeners rather than this, so actionPerformed never
		// sees their events.
		showSanButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				System.out.println("Before calling show SAN actionperformed..");
				showSan_actionPerformed(e);
			}
		});

		viewLogButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.out.println("Before calling viewLog actionperformed..");
				viewLog_actionPerformed(e);
			}
		});

        GridBagLayout gbl = new GridBagLayout();
        setLayout(gbl);
        GridBagConstraints gbc = new GridBagConstraints();

            descriptionLabel1.setText(FLWConstants.getString("select_one_of_the_following_options"));
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        gbc.anchor = gbc.NORTHWEST;
        gbc.weightx = 100;
        gbc.weighty = 100;
        add(descriptionLabel1,gbc);

        // Resetting the shared constraints makes addButton restart at row 1, just below the
        // description label in row 0.
        m_gbc = null;

		addButton(updateDriverButton);
	   String bios_update_visible = "false";
	   bios_update_visible = Utilities.getProperty("bios.update.visible");
	   if(bios_update_visible==null) {
		   bios_update_visible = "false";
	   }
	   // The ROM button is placed only in phase 2 when bios.update.visible is exactly "true"; a
	   // missing property counts as "false".
	   if (isPh2Mode(ip) && bios_update_visible.equals("true"))
	   addButton(updateOptionROMButton);
	   String bios_update_enabled="false";
	   bios_update_enabled = Utilities.getProperty("bios.update.enabled");
	   // The enabled and visible flags below are set even when the button was not added above, and
	   // resizeButtons then skips it because it is not in this panel.
	   if(bios_update_enabled != null && bios_update_enabled.equals("true"))
	   {
		   System.out.println("Update bios is enabled");
		   if(!OSServer.bIA64)
		   {
				updateOptionROMButton.setEnabled(true);
				updateOptionROMButton.setVisible(true);

		   }
		   else // IA64 platforms: the bios update stays disabled
		   {
			    System.out.println("Found IA64 : Disabling the bios update");
			    updateOptionROMButton.setEnabled(false);
				updateOptionROMButton.setVisible(true);
		   }
	   }
	   else // bios.update.enabled is not "true"
	   {

			updateOptionROMButton.setEnabled(false);
			updateOptionROMButton.setVisible(false);

	   }

	   updateHBAParametersButton.setEnabled(true);
		addButton(runDiagnosticsButton);
		runDiagnosticsButton.setEnabled(true);
		addButton(showSanButton);
		String show_san_enabled = "false";
		show_san_enabled = Utilities.getProperty("show.san.enabled");
		if(show_san_enabled == null)
			show_san_enabled="false";
		if(show_san_enabled.equals("true"))
			showSanButton.setEnabled(true);
		else{
			showSanButton.setEnabled(false);
			showSanButton.setVisible(false);
		}
		
		// Installer button is added only outside SMBW mode, in phase 2, when the wizard is not
		// installed yet; the next two lines then disable and hide it in every case.
		if (!isSMBWMode(ip) && isPh2Mode(ip) && ! CustomMode1WelcomePanel.isWizardInstalled(ip))
		    addButton(installInstallerButton);
		
		installInstallerButton.setEnabled(false);
		installInstallerButton.setVisible(false);
	    

        installLaunchSWButton = getInstallLaunchSWButton();
        // getInstallLaunchSWButton returns null outside SMBW mode, so this branch only runs in
        // SMBW mode with a real button.
        if ( isSMBWMode(ip) && (installLaunchSWButton != null)) {
            installLaunchSWButton.addActionListener(this);
			addButton(installLaunchSWButton);
			
			installLaunchSWButton.setVisible(false);
        }
        updateqlremoteButton = null;
        if (updateqlremoteButton != null ) {
            updateqlremoteButton.addActionListener(this);
            addButton(updateqlremoteButton);
        }


		// Configured buttons go after the built-in ones and before View Log and Quit, keeping Quit
		// as the last row.
		addCfgButtons();

    	String viewLog_enabled = "false";
    	viewLog_enabled = Utilities.getProperty("view.log.enabled");
    	if(viewLog_enabled != null && viewLog_enabled.equals("true"))
			addButton(viewLogButton);

		addButton(quitButton);
		quitButton.addActionListener(this);
		
		// Blank spacer in row 15, column 1. Because of its weights, leftover space goes to the
		// area below the button rows.
		JLabel dummyLabel = new JLabel("                   ");
		gbc.gridx = 1;
		gbc.gridy = 15;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = gbc.NONE;
		gbc.weightx = 100;
		gbc.weighty = 100;
		add(dummyLabel, gbc);

		// Runs after every addButton call, because it sizes only buttons already inside this
		// panel.
		resizeButtons();
		
		addVersionLabel();

        return true;
    }

	/**
	 * Puts each button in column 1 on the row after the previous one. m_gbc carries the row
	 * counter between calls, so the order of calls is the order on screen, and a null m_gbc
	 * restarts the count.
	 */
	void addButton(JButton b) {
	    if (m_gbc == null) {
    		m_gbc = new GridBagConstraints(1,0,1,1,100,100,
			        		       GridBagConstraints.CENTER,
				        		   GridBagConstraints.NONE,
					        	   new Insets(0,0,0,0),
						           0, 0);
    	}
    	m_gbc.gridy++;
        add(b,m_gbc);
	}

	/**
	 * Gathers the built-in and configured buttons that are actually children of this panel. Null
	 * fields and buttons never added fail isAncestorOf and are left out. The survivors go to
	 * UiUtils.resizeButtons together.
	 */
	void resizeButtons() {
	    JButton[] buttons = {updateDriverButton, runDiagnosticsButton, installInstallerButton, 
	    	showSanButton, viewLogButton, quitButton, updateOptionROMButton,installVdsGuiButton, updateqlremoteButton,  
	    	installLaunchSWButton};
	    Vector<JButton> buttonVector = new Vector<JButton>();
	    int i = 0;
	    for (i = 0; i < buttons.length; i++) {
	    	if (isAncestorOf(buttons[i]))
	    		buttonVector.add(buttons[i]);
	    }
	    if (m_CfgButtons != null) {
	    	for (i = 0; i < m_CfgButtons.length; i++) {
	    		if (isAncestorOf(m_CfgButtons[i]))
	    			buttonVector.add(m_CfgButtons[i]);
	    	}
	    }
	    JButton[] resizeButtons = new JButton[buttonVector.size()];
	    for (i = 0; i < resizeButtons.length; i++) {
	    	resizeButtons[i] = buttonVector.get(i);
	    }
	    UiUtils.resizeButtons(resizeButtons);
	}

    /**
     * Finds the pressed button by comparing object identity with each field. The driver, ROM,
     * diagnostics, installer, VDS, remote-update and launch branches each write their variables
     * and sequence, then move on with goNext.
     */
    public void actionPerformed(java.awt.event.ActionEvent evt) {
        if(evt.getSource() == updateDriverButton) {
            ip.setVariable(SHOW_DRIVERUPDATE_MODE3, "1");
            ip.setVariable(INSTALL_DRIVER, "1");
            setSequence(ip, UpdateDriverSequence);
            gui.goNext();
        }
		else if(evt.getSource() == updateHBAParametersButton) {
			System.out.println("Inside check for updateHBAParametersButton...");
			ip.setVariable(SHOW_BOOTDEVICE_MODE3, "1");
			ip.setVariable(UPDATE_HBA_BOOT_PARAMETERS, "1");
			System.out.println("SHOW_BOOTDEVICE_MODE3 = " + ip.getVariable(SHOW_BOOTDEVICE_MODE3) + "  " + SHOW_DRIVERUPDATE_MODE3 + " = " + ip.getVariable(SHOW_DRIVERUPDATE_MODE3));
			gui.goNext();
        }
        else if(evt.getSource() == quitButton) {
			// With a pending reboot the user gets three choices. Without one, Quit aborts the
			// install, flags cleanup and moves on straight away.
			if(OSServer.getInstance().rebootRequired()) {
				Object[] quit_options = {
                FLWConstants.getString("reboot_now"),
                FLWConstants.getString("cancel"),
                FLWConstants.getString("quit_wizard")};

                // The options array replaces the standard buttons, so the returned index follows
                // its order: 0 reboot, 1 cancel, 2 quit. The dialog preselects quit.
                int ibuttonpressed = JOptionPane.showOptionDialog(this, FLWConstants.getString("message_reboot_reminder"), 
						FLWConstants.getString("title_reboot_reminder"), JOptionPane.OK_CANCEL_OPTION,JOptionPane.INFORMATION_MESSAGE,null, quit_options, quit_options[2]);

			 System.out.println("value of ibuttonpressed = " + ibuttonpressed);
				// Closing the dialog returns -1, which matches none of these tests, so the user
				// stays on this panel and nothing changes.
				if(ibuttonpressed == 0)
				{
					System.out.println("Reboot Now Pressed...");
					OSServer.getInstance().logMessage(425,"Reboot Now pressed ");
					OSServer.getInstance().setAutoRebootFlag(3);
					OSServer.getInstance().startReboot(0, FLWConstants.getString("system_going_down_for_reboot"));
				}
				if(ibuttonpressed == 1)
				{
					System.out.println("Cancel Pressed...");
					OSServer.getInstance().logMessage(425,"Cancel reboot pressed ");
					OSServer.getInstance().setAutoRebootFlag(2);
				}
				if(ibuttonpressed == 2)
				{
					System.out.println("Quit Wizard Pressed...");
					
					 ip.abortInstallation(0);
					
					CustomJumpToCleanupRule.setJumpToCleanup(true);
				}
				}
			else {
				// Abort comes first, then the cleanup flag is set before goNext, so the next step
				// can see that a jump to cleanup was requested.
				ip.abortInstallation(0);

				CustomJumpToCleanupRule.setJumpToCleanup(true);
				gui.goNext();
			}
		}
		else if(evt.getSource() == updateOptionROMButton) {
			ip.setVariable(MODE3_CURR_ACTION, CustomMode3OptionsPanel.UPDATE_OPTION_ROM);
			setSequence(ip, UpdateOptionRomSequence);
            gui.goNext();
        }
        else if(evt.getSource() == runDiagnosticsButton) {
            ip.setVariable(MODE3_CURR_ACTION, CustomMode3OptionsPanel.PERFORM_DIAGNOSTICS);
            setSequence(ip, PerformDiagnosticsSequence);
			gui.goNext();
        }
        else if(evt.getSource() == installInstallerButton) {
            CustomMode1WelcomePanel.setInstallWizard(ip, true);
            setSequence(ip, InstallInstallerSequence);
            gui.goNext();
        }
        else if(evt.getSource() == installVdsGuiButton) {
            ip.setVariable(MODE3_CURR_ACTION, CustomMode3OptionsPanel.INSTALL_VDS_GUI);
            ip.setVariable(SKIP_MGMT_UI_SELECTION_PANEL, CustomMode3OptionsPanel.CustomBooleanToString(false));
            setSequence(ip, InstallVdsGuiSequence);
            gui.goNext();
        }
        else if(evt.getSource() == updateqlremoteButton) {
           ip.setVariable(MODE3_CURR_ACTION, CustomMode3OptionsPanel.UPDATE_QLREMOTE);
           setSequence(ip, UpdateQlremoteSequence);
           gui.goNext();
        }
        else if(evt.getSource() == installLaunchSWButton) {
            setSequence(ip, SmbwInstallLaunchSwSequence);
            gui.goNext();
        }
        else if ( m_CfgButtons != null ) {
        	for(int i = 0; i < m_CfgButtons.length; i++) {
        		if ( evt.getSource() == m_CfgButtons[i] && m_CfgButtonObjects[i].getSequence() != null ) {
        			setSequence(m_CfgButtonObjects[i].getSequence());
        			gui.goNext();
        			return;
        		}
        	}
        }
    }

	
	/**
	 * Deletes the "rennemex_installation_wizard" folder under tmpStr. The backslash separator is
	 * Windows-only.
	 */
	public static void deleteTempFiles(String tmpStr)
	{
		String tempDirPath;
		
		tempDirPath = tmpStr;
		
		// The backslash separator makes this path valid only on Windows.
		tempDirPath = tempDirPath + "\\qlogic_installation_wizard";
	    
		 
		System.out.println("Directory from where files will be removed: " + tempDirPath);
		// call to recursive method
			delDir(tempDirPath);
	}
	
	
	public static void delDir(String path)
	{
		File dir = new File(path);
		
		System.out.println(dir.getPath());
		deleteDirectory(dir);
	}
	
	/**
	 * Removes dir depth-first. Each entry is deleted at once where possible and also registered
	 * for deletion at JVM exit, so anything still locked can go later.
	 */
	public static void deleteDirectory(File dir)
	{
		// Deletion at exit runs in reverse order of registration. The directory is registered
		// before its children, so it is removed after them.
		dir.deleteOnExit();
		File[] children = null;
	
		if(dir.isDirectory())
		{
			//read all the contents of directory
			 children = dir.listFiles();
			 
			//iterate for all the contents of given directory
			 for(int i= 0; i< children.length;i++)
			 {
			 	//check if it is directory then go recursively and delete the directory.
			 	
					if(children[i].isDirectory())
					{
						System.out.println(children[i].getPath());
						deleteDirectory(children[i]);
					}
					else
					{
						try
						{
							System.out.println("deleting..." + children[i].getName());
							children[i].deleteOnExit();
							// An immediate delete that fails returns false without throwing, so
							// only the deleteOnExit registration above remains for that file.
							children[i].delete();
						 
						}
						catch(SecurityException ee)
						{
							 System.out.println("Cannot delete " + children[i].getAbsolutePath());
							 System.out.println("Check file permissions");
							 // A SecurityException stops the loop, so the rest of this directory's
							 // files are not handled; other exceptions only skip the one file.
							 break;
						}
						catch(Exception ex)
						{
							 System.out.println("Exception Encountered.." );
							 System.out.println("Skipping " + children[i].getAbsolutePath());
						}
					}
			}
		}
				
		System.out.println("Deleting directory: " + dir.getPath());
		// The immediate delete below fails while the directory still has entries.
		dir.delete();
	}

    /**
     * Called each time the panel is shown, including on return from a later step. Clearing the
     * variables first stops an earlier choice from steering the next jump.
     */
    public void panelIsDisplayed() {
        resetVars();
        gui.setNextButtonEnabled(false);
        gui.setPreviousButtonEnabled(false);
        gui.setExitButtonEnabled(false);
        gui.getFrame().repaint();
        JPanel p = new JPanel();
        this.invalidate();
        updateDriverButton.setFocusable(true);
        updateDriverButton.requestDefaultFocus();
	}

	/**
	 * Puts every choice flag written by actionPerformed back to its idle value ("0", empty, or
	 * wizard-install false).
	 */
	void resetVars()
	{
		 ip.setVariable(SHOW_DRIVERUPDATE_MODE3, "0");
	   	 ip.setVariable(SHOW_BOOTDEVICE_MODE3, "0");
		 ip.setVariable(UPDATE_HBA_BOOT_PARAMETERS, "0");
		 ip.setVariable(MODE3_CURR_ACTION, "");
	     ip.setVariable(INSTALL_DRIVER, "0");
	     CustomMode1WelcomePanel.setInstallWizard(ip, false);
	}

	/**
	 * Runs the command line, echoes its standard output line by line until end of stream, then
	 * waits for the exit code. For example, a command that exits with 3 returns 3. If the command
	 * cannot be started or the wait is interrupted, it returns -1.
	 */
	public static int run(String commandLineString)
	{
		Runtime rt = Runtime.getRuntime();
		//process is the object returned to let the parent process deal with the child
		Process process = null;
		int iExitCode = 0;
		try
		{
			process = rt.exec(commandLineString);
			BufferedReader pOut =
			new BufferedReader(new InputStreamReader(process.getInputStream()));
			try {
				for (String s = pOut.readLine(); s != null; s = pOut.readLine())
				System.out.println(s);
				} catch (IOException e) {
				System.out.println("Got Exception:  " + e + ".");
			}
			// Output is read to the end before waiting, so the child cannot block on a full stdout
			// pipe before it exits.
			iExitCode = process.waitFor();
		}
		catch (Exception e)
		{
		System.out.println(e.toString());
		iExitCode = -1;
		}
		finally
		{
			// All three process streams are closed whether the run succeeded or not, so no pipe
			// handles are left open.
			if (process != null) {
				try {
					process.getInputStream().close();
					process.getErrorStream().close();
					process.getOutputStream().close();
				} catch (IOException e) {
					System.out.println(e.toString());
				}
			}
		}
		return iExitCode;
	}

    public boolean okToContinue() {
        return true;
    }

    public String getTitle() {
        return FLWConstants.getString("mode_3_options_pane_title");
    }

    public static String CustomBooleanToString(boolean set) {
        return(set ? "1" : "0");
    }

    /**
     * Returns APP_RUN_MODE as a string, or null when it is unset or the lookup throws.
     */
    public static String getRunMode(CustomCodePanelProxy ip) {
		try {
			Object value = ip.getVariable(APP_RUN_MODE);
			if (value == null)
				return null;
			return value.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void setRunMode(Object proxy, String mode) {
		FLWUtilities.setIAVar(proxy, APP_RUN_MODE, mode);
	}

	public static void setLicenseDisplay(Object proxy, String License) {
	System.out.println("Setting " + MiniLicense + " to " + License);
		FLWUtilities.setIAVar(proxy, MiniLicense, License);
	}

	/**
	 * True only when $SMBW_INSTALLER$ reads exactly "1". A value such as "true", or no value,
	 * gives false.
	 */
	public static boolean isSMBWMode(Object proxy) {
		Object v = FLWUtilities.readIAVar(proxy, "$SMBW_INSTALLER$");

		if (v != null && v.toString().equals("1"))
			return true;
		return false;
	}
	/**
	 * Returns null outside SMBW mode; otherwise always returns a new button whose label depends on
	 * a registry value.
	 */
	JButton getInstallLaunchSWButton() {
        if ( !isSMBWMode(ip) ) {
            return null;
        }
        // The launch label is used only for a string-typed MGMT value equal to "true", ignoring
        // case. A missing value, another type or any other text gives the install label.
        String buttonLabel = null;
        WindowsRegistryElement wre =
        	OSServer.getInstance().getWindowsRegistryValue(
        		"HKEY_LOCAL_MACHINE\\SOFTWARE\\QLogic Corporation\\SMBW",
        		"MGMT");
        OSServer.getInstance().traceMessage(425, "wre:" + wre);
        if ( wre != null ) {
			OSServer.getInstance().traceMessage(425, "val:" + wre.getValue());
		}
        // type 1 is a registry string value (REG_SZ)
        if ( (wre != null) &&
        	( wre.getType() == WindowsRegistryElement.REG_SZ ) &&
        	( wre.getValue().toString().equalsIgnoreCase("true") ) ) {
        	OSServer.getInstance().traceMessage(425, "");
            buttonLabel = FLWConstants.getString("launch_management_software");
        } else  {
			OSServer.getInstance().traceMessage(425, "");
            buttonLabel = FLWConstants.getString("install_management_software");
        }
System.out.print(buttonLabel + "\n");

		return ( new JButton(buttonLabel) );
	}

    /**
     * Returns a button with an empty label when the GUI can be launched but this is not SMBW mode
     * or the feature class could not be loaded. Otherwise the label is the launch or install
     * prefix followed by the feature description.
     */
    JButton getInstallVdsGuiButton() {
        boolean bLaunch = CustomInstallVdsGuiPanel.canLaunch();
        QLFeature vdsGuiFeature = createVdsGuiFeature();
        if ( bLaunch && ( (!isSMBWMode(ip)) || (vdsGuiFeature == null) ) ) {
			return ( new JButton("") );
        }
        String buttonLabel = null;
        if ( bLaunch ) {
            buttonLabel = FLWConstants.getString("launch_");
        } else  {
            buttonLabel = FLWConstants.getString("install_");
        }
        buttonLabel += vdsGuiFeature.getFeatureDescription();

        return new JButton(buttonLabel);
    }

	QLFeature createVdsGuiFeature() {
		String feature = "com.rennemex.acme.smbw.MsiVdsGuiFeature";
		return getQLFeature(feature);
	}
	QLFeature createMsiHpVdsHwProviderFeature() {
		String feature = "com.rennemex.acme.smbw.MsiHpVdsHwProviderFeature";
		return getQLFeature(feature);
	}

	/**
	 * Same rule as isSMBWMode, but it reads PHASE_2 directly through the proxy: only "1" counts.
	 */
	public static boolean isPh2Mode(CustomCodePanelProxy tip) {
		Object ph2 = tip.getVariable("PHASE_2");
		if (ph2 != null && ph2.toString().equals("1"))
			return true;
		return false;
	}

	/**
	 * Shows the version string in the bottom-right corner, read from the SMBW or the FLW string
	 * table depending on the mode. A null string or any exception leaves the panel without it.
	 */
	void addVersionLabel() {
		try {
			String ver = null;
			if ( !isSMBWMode(ip) ) {
				ver = FLWConstants.getString("version_number");
			} else {
				ver = SMBWConstants.getString("version_number");
			}
			if ( ver == null ) {
				return;
			}
			JTextField tf = new JTextField(ver);
			tf.setEditable(false);
			tf.setBackground(getBackground());
			Font f = tf.getFont();
			f = f.deriveFont((float)9.0);
			tf.setFont(f);
			tf.setBorder(BorderFactory.createEtchedBorder());
			// Column 4 and row 100 sit beyond every other cell, so with SOUTHEAST anchoring the
			// field lands past the last button row.
			add(tf, new GridBagConstraints(
					4,100,1,1,0,0,
					GridBagConstraints.SOUTHEAST,
					GridBagConstraints.NONE,
					new Insets(0,0,0,0),
					0,0));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Checks the remote feature first and the volume feature second, stopping at the first that
	 * needs work. It returns a button only in SMBW mode.
	 */
	JButton getUpgradeAgentButton() {
        if ( !isSMBWMode(ip) ) {
            return null;
        }
        boolean bReturnNull = true;
        String feature;
        for ( int i = 0; i < 2; i++ ) {
            if ( i == 0 ) {
                feature = "com.rennemex.acme.smbw.QLRemoteFeature";
            } else {
            	feature = "com.rennemex.acme.smbw.QLVolumeFeature";
            }
            QLFeature qlfeature = getQLFeature(feature);

            // A feature qualifies when its installation is required and it is either not
            // installed, or an upgrade is allowed and getNewVersionIsNewer returns 1.
            if ( ( qlfeature != null ) &&
            	 (qlfeature.getFeatureInstallationRequired()) &&
                 ( (!qlfeature.isFeatureInstalled()) ||
                   ( (qlfeature.getFeatureUpgradePermitted()) &&
                     (qlfeature.getNewVersionIsNewer() == 1)
                   )
                 )
               ) {
                bReturnNull = false;
                break;
            }
        }
        if ( bReturnNull ) {
            return null;
        }
        String buttonLabel = FLWConstants.getString("update_qlremote_qlvolume");
        return new JButton(buttonLabel);
	}

	JButton gtSwMaintenanceButton() {
        return null;
    }

	/**
	 * Loads and instantiates the named class by reflection. A missing class, a failed constructor
	 * or a failed cast is printed and gives null, so callers must handle null.
	 */
	public static QLFeature getQLFeature(String featurePath) {
        QLFeature retVal = null;
        try {
            Class featureClass = Class.forName(featurePath);
            retVal = (QLFeature)featureClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
	}

	// Stores the name of the given sequence index in the jump variable; unknown indexes give ""
	public static void setSequence(Object proxy, int sequence) {
		String SequenceString = "";
		// Example: sequence 4 stores "UPDATE_DRIVER", while 8 or -1 falls outside the array and
		// stores an empty string.
		if(sequence>=0 && sequence < m_SequenceArray.length)
		{
			SequenceString = m_SequenceArray[sequence];
		}

		OSServer.getInstance().traceMessage(425, SequenceString);
		FLWUtilities.setIAVar(proxy, JUMP_TO_SEQUENCE, SequenceString);
	}

	/**
	 * Used by configured buttons through this panel. Before setupUI has set ip, it does nothing.
	 */
	public void setSequence(String sequenceString) {
		if ( ip != null ) {
			ip.setVariable(JUMP_TO_SEQUENCE, sequenceString);
		}
	}
	public void setIAVar(String name, Object var) {
		if ( ip != null ) {
			ip.setVariable(name, var);
		}
	}

	/**
	 * Builds one Mode3ButtonObject and one JButton per class name in mode.3.button.list, keeping
	 * both arrays index-aligned. A missing property, or one with no names, leaves both arrays
	 * null.
	 */
	void createCfgButtons()
	{
		try {
			m_CfgButtonObjects = null;
			m_CfgButtons = null;
			String buttonNames = Utilities.getProperty("mode.3.button.list");
System.out.print("Creating Cfg buttons. Read: "+buttonNames+"\n");
			if ( buttonNames == null ) {
				return;
			}
			// Tokens are split on commas only, with no trimming. Empty tokens are dropped, so
			// "A,,B" yields two names, but " B" keeps its leading space in the class name.
			StringTokenizer tok = new StringTokenizer(buttonNames, ",");
			Vector<String> v = new Vector<String>();
			while ( tok.hasMoreElements() ) {
				String className = tok.nextToken();
				v.add(className);
			}
			int numberOfElements = v.size();
			if ( numberOfElements == 0 ) {
				return;
			}
			m_CfgButtonObjects = new Mode3ButtonObject[numberOfElements];
			m_CfgButtons = new JButton[numberOfElements];
			for (int i = 0; i < numberOfElements; i++) {
				String name = v.get(i).toString();
				// Any failure for one name, such as an unknown class or a class that is not a
				// Mode3ButtonObject, reaches the catch below, which drops every configured button,
				// not just that one.
				Class cfgClass = Class.forName(name);
				m_CfgButtonObjects[i] = ((Mode3ButtonObject)cfgClass.newInstance());
				m_CfgButtonObjects[i].setMode3Panel(this);
				m_CfgButtons[i] = new JButton(m_CfgButtonObjects[i].getLabel());
				if ( m_CfgButtonObjects[i].getActionListener() != null ) {
					m_CfgButtons[i].addActionListener(m_CfgButtonObjects[i].getActionListener());
				}
			}
		}
		catch (Exception e ) {
			m_CfgButtonObjects = null;
			m_CfgButtons = null;
			e.printStackTrace();
		}
	}
	/**
	 * Adds only the buttons whose object says to display them. Buttons with a sequence also get
	 * this as a listener, so actionPerformed can store that sequence and go next.
	 */
	void addCfgButtons() {
		if ( m_CfgButtons == null ) {
			return;
		}
		for (int i = 0; i < m_CfgButtons.length; i++) {
			if ( m_CfgButtonObjects[i].displayButton() ) {
				if ( m_CfgButtonObjects[i].getSequence() != null ) {
					m_CfgButtons[i].addActionListener(this);
				}
				addButton(m_CfgButtons[i]);
			}
		}
	}

/**
 * Gives configured button objects access to the wizard frame, for example as a dialog parent; it
 * needs gui from setupUI.
 */
Frame getFrame() {
	return gui.getFrame();
}

	// Opens the active log file in Notepad
	public void viewLog_actionPerformed (ActionEvent e) {
		// Opens the path formed by joining OSServer.FolderPath and the log file name directly; any
		// launch failure is only printed.
		try {
			if(e.getSource() == viewLogButton){
				Runtime runtime = Runtime.getRuntime();
				runtime.exec("notepad.exe "+OSServer.FolderPath+OSServer.getInstance().logfile);
			}
		}	catch ( Exception efile ) {
				System.out.println("Exception : "+efile);
			}
	}
	public void showSan_actionPerformed (ActionEvent e) {
		showStoragePressed(e);
	}
	/**
	 * Builds a new dialog on every press, with the wizard frame as parent and the proxy for
	 * installer variables.
	 */
	void showStoragePressed(ActionEvent e) {
		if(ip == null)
			System.out.print("m_ip is null\n");
		else
			System.out.print("m_ip is not null\n");
		
		JDialog dlg = new SANTreeDialog(gui.getFrame(),ip);
		System.out.print("Created dialog...\n");
       	dlg.show();
	}
}

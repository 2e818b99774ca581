package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.Broadcast;
import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.HostBroadcast;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.qms.iscsi.model.SuperHBA;
import com.rennemex.qms.iscsi.ui.BroadcastConfigDialog;
import com.rennemex.qms.iscsi.ui.BrowserLocationDialog;
import com.rennemex.qms.iscsi.ui.ConnectAction;
import com.rennemex.ui.ChooseApplicationUpdateDialog;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;

public class MainWindow extends JPanel implements WindowListener, ActionListener, TreeSelectionListener, ChangeListener {
	private DisconnectAction m_DisconnectAction = null;
	private DisconnectAllAction m_DisconnectAllAction = null;
	private boolean m_bShowAccelerator = false;

	private ConfigureWizardAction m_ConfigureWizardAction = null;

	private RefreshAction m_RefreshMenuItem;

	private CancelRefreshAction m_CancelRefreshMenuItem;
	private BroadcastConfigAction m_BroadcastConfigMenuItem;
	private OpenGroupAction m_OpenGroupAction = null;
	private SaveGroupAction m_SaveGroupAction = null;
	private PollingAdapterAction m_PollingAdapterAction = null;
	private PollingHostAction m_PollingHostAction = null;
	private CompareHostAction m_CompareHostAction = null;
	private UpdateDriverAction m_UdateHostDriverAction = null;
	private ImportHBAAction m_ImportHBAAction = null;
	private SaveSerializedHostAction m_SaveSerializedHostAction;
	private SaveTextFileHostAction m_SaveTextFileHostAction;
	private LoadHostFromFileAction m_LoadHostFromFileAction;
	private ConnectAction m_ConnectAction = null;
	private HostBroadcast m_Broadcast = null;
	private IscsiTreeControl m_TreeControlInstance;


	private class CancelRefreshAction extends javax.swing.AbstractAction {
		private volatile FullHost m_Rhost = null;

		public CancelRefreshAction() {
			super(iSCSIConstants.getExtString("iscsi.main.menu.action.cancelrefresh"));
			putValue(javax.swing.Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F5, ActionEvent.SHIFT_MASK));
		}

		/**
		 * Synchronized so two quick triggers cannot interleave the cancel and restart on the same
		 * host.
		 */
		public synchronized void actionPerformed(ActionEvent e) {
			// cancel the selected host's refresh timer and restart it
			try {
				// The host is read at trigger time. With no host selected the action does nothing.
				m_Rhost = getSelectedFullHost();
				if (m_Rhost != null) {
					// The old timer is cancelled before the new one is created. The new timer is
					// created with an argument of 10.
					m_Rhost.cancelRefreshTimer();
					m_Rhost.createRefreshTimer(10);
				}
			} catch (Exception e1) {
				// Failures are only logged. The menu action never lets an exception escape to the
				// event thread.
				Trace.warn("Error in CancelRefreshAction - " + e1.getMessage());
			}
		}
	}

	private class AboutAction extends AbstractAction {
		public AboutAction() {
			super(iSCSIConstants.getExtString("iscsi.main.menu.action.about"));
			putValue(javax.swing.Action.MNEMONIC_KEY, ActionKey_A);
		}

		public void actionPerformed(ActionEvent e) {
			IscsiTreeControl.instance().about(true);
		}
	}

	private class BrowseListener implements ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			BrowserLocationDialog dlg = new BrowserLocationDialog(IscsiTreeControl.instance().getMainWindow(),
					iSCSIConstants.getExtString("iscsi.browserlocation.dialog.label.browse_loc"), true);
			dlg.setLocationRelativeTo(IscsiTreeControl.instance().getMainWindow());
			dlg.setVisible(true);
		}
	}

	private class AppUpdatesListener implements ActionListener {
		IscsiTreeControl m_Control = null;

		public AppUpdatesListener(IscsiTreeControl control) {
			m_Control = control;
		}

		public void actionPerformed(java.awt.event.ActionEvent e) {
			// The dialog is built from the shared tree-control instance, not the control stored in
			// m_Control.
			ChooseApplicationUpdateDialog dlg = new ChooseApplicationUpdateDialog(IscsiTreeControl.instance(),
					IscsiTreeControl.getiSCSIApplicationVersion());
			dlg.setLocationRelativeTo(MainFrame.instance());
			dlg.setVisible(true);
		}
	}

	private class PreferenceAction extends AbstractAction {
		public PreferenceAction() {
			super(iSCSIConstants.getExtString("iscsi.main.menu.action.preferences"));
		}

		public void actionPerformed(ActionEvent e) {
			IscsiTreeControl app = IscsiTreeControl.instance();
			PreferenceWindow pref = new PreferenceWindow(app.getMainWindow());
			pref.setLocationRelativeTo(app.getMainWindow());
			pref.showPreferences();
		}
	}

	private class DiagnosticsAction extends AbstractAction {
		public DiagnosticsAction() {
			super(iSCSIConstants.getExtString("iscsi.main.menu.action.diag_options"));
		}

		public void actionPerformed(ActionEvent e) {
			IscsiTreeControl app = IscsiTreeControl.instance();
			DiagPreferenceWindow pref = new DiagPreferenceWindow(app.getMainWindow());
			pref.setLocationRelativeTo(app.getMainWindow());
			pref.showPreferences();
		}
	}

	private class BroadcastConfigAction extends AbstractAction {
		public BroadcastConfigAction() {
			super(iSCSIConstants.getExtString("iscsi.main.menu.action.broadcast"));
		}

		public void actionPerformed(ActionEvent e) {
			// The dialog is modal and edits the same HostBroadcast instance this window holds.
			BroadcastConfigDialog dlg = new BroadcastConfigDialog(MainFrame.instance(), iSCSIConstants
					.getExtString("iscsi.broadcastconfig.dialog.title"), true, m_Broadcast);
			dlg.setLocationRelativeTo(MainFrame.instance());
			dlg.setVisible(true);
		}
	}

	/**
	 * 
	 * @return javax.swing.JMenuBar
	 */
	private JMenuBar createMenuBar() {
		// The action fields used below, including m_ConnectAction and m_Broadcast, must already be
		// built. The connect item and the broadcast start dereference them directly.
		JMenuItem menuItem;
		// The flag is only ever switched on here, never back off. It decides whether the
		// check-for-updates item gets a shortcut.
		if (iSCSIConstants.getExtString("iscsi.connect_disconnect.shortcut.enable", "false")
				.equalsIgnoreCase("true"))
			m_bShowAccelerator = true;
		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu(iSCSIConstants.getExtString("iscsi.main.menuname.file"));
		fileMenu.setMnemonic('F');
		JMenu hostMenu = new JMenu(iSCSIConstants.getExtString("iscsi.main.menuname.host"));
		hostMenu.setMnemonic('T');
		JMenu savemenu, disconnectmenu;

		// menu items for 'Host' menu
		menuItem = m_ConnectAction.createMenuItem();
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants.getObject("connect_accel"));
		hostMenu.add(menuItem);

		hostMenu.addSeparator();
		menuItem = hostMenu.add(m_LoadHostFromFileAction);
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants.getObject("load_host_accel"));
		savemenu = new JMenu(iSCSIConstants.getExtString("iscsi.main.menu.action.savehost"));
		menuItem = savemenu.add(m_SaveSerializedHostAction);
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants.getObject("save_host_bin_accel"));

		menuItem = savemenu.add(m_SaveTextFileHostAction);
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants.getObject("save_host_text_accel"));
		hostMenu.add(savemenu);

		menuItem = hostMenu.add(m_CompareHostAction);
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants.getObject("compare_host_accel"));

		menuItem = hostMenu.add(m_UdateHostDriverAction);
		disconnectmenu = new JMenu(iSCSIConstants.getExtString("iscsi.main.menu.action.disconnect"));
		menuItem = disconnectmenu.add(m_DisconnectAction);
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants.getObject("disconnect_accel"));

		menuItem = disconnectmenu.add(m_DisconnectAllAction);
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants.getObject("disconnect_all_accel"));
		hostMenu.add(disconnectmenu);

		hostMenu.addSeparator();

		menuItem = hostMenu.add(m_OpenGroupAction);
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants.getObject("open_group_mnemonic"));
		menuItem = hostMenu.add(m_SaveGroupAction);
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants.getObject("save_group_mnemonic"));
		hostMenu.addSeparator();

		menuItem = hostMenu.add(m_PollingAdapterAction);
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants.getObject("hba_poll_accel"));
		menuItem = hostMenu.add(m_PollingHostAction);
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants.getObject("host_poll_accel"));

		JMenuItem exitMenuItem = new JMenuItem(iSCSIConstants.getExtString("iscsi.main.menuname.file.exit"));
		exitMenuItem.setMnemonic('X');
		menuItem = fileMenu.add(exitMenuItem);
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants.getObject("exit_accel_mnemonic"));

		exitMenuItem.addActionListener(this);

		// menu items for 'View' menu
		JMenu viewMenu = new JMenu(iSCSIConstants.getExtString("iscsi.main.menuname.view"));
		viewMenu.setMnemonic('V');
		m_RefreshMenuItem = new RefreshAction();
		viewMenu.add(m_RefreshMenuItem);
		m_CancelRefreshMenuItem = new CancelRefreshAction();
		viewMenu.add(m_CancelRefreshMenuItem);
		// menu items for 'Settings' menu
		JMenu settingsMenu = new JMenu(iSCSIConstants.getExtString("iscsi.main.menuname.settings"));
		settingsMenu.setMnemonic('S');
		m_BroadcastConfigMenuItem = new BroadcastConfigAction();
		menuItem = settingsMenu.add(m_BroadcastConfigMenuItem);
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants.getObject("view_broadcast_mnemonic"));

		// start the broadcast thread if it is enabled
		boolean broadcast = Utilities.getProperty(Broadcast.BROADCAST_ENABLE_KEY, "false").equalsIgnoreCase(
				iSCSIConstants.getExtString("iscsi.stringconstant.true"));
		if (broadcast)
			m_Broadcast.start();

		settingsMenu.addSeparator();
		menuItem = settingsMenu.add(new PreferenceAction());
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants.getObject("set_options_mnemonic"));

		// Diagnostics and the configuration wizard default to shown when their properties are
		// unset. Web updates below default to hidden.
		boolean diagEnabled = (Utilities.getProperty("iscsi.diag.options.enabled", "true"))
				.equalsIgnoreCase("true");

		if (diagEnabled) {
			menuItem = settingsMenu.add(new DiagnosticsAction());
			setAccelerator(menuItem, (KeyStroke) iSCSIConstants.getObject("set_diag_options_mnemonic"));
		}

		JMenu wizardMenu = new JMenu(iSCSIConstants.getExtString("iscsi.main.menuname.wizard"));
		wizardMenu.setMnemonic('W');

		boolean isWizardEnabled = (Utilities.getProperty("iscsi.config.wizard.enabled", "true"))
				.equalsIgnoreCase("true");
		if (isWizardEnabled) {
			menuItem = wizardMenu.add(m_ConfigureWizardAction);
			setAccelerator(menuItem, (KeyStroke) iSCSIConstants.getObject("wizard_general_mnemonic"));
		}

		// The import item is added whether or not the configuration wizard item is enabled, so the
		// Wizard menu is never empty.
		menuItem = wizardMenu.add(m_ImportHBAAction);
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants.getObject("import_wizard_general_mnemonic"));

		JMenu helpMenu = new JMenu(iSCSIConstants.getExtString("iscsi.main.menuname.help"));
		helpMenu.setMnemonic('H');

		JMenuItem webUpdateMenuItem = new JMenuItem(iSCSIConstants.getExtString("iscsi.webupdate.menu.name"));
		// The property name itself comes from the resource strings. "iscsi.web.updates.enabled" is
		// the fallback key.
		boolean webUpdatesEnabled = (Utilities.getProperty(iSCSIConstants.getExtString(
				"iscsi.option.web.updates.enabled.propertystring", "iscsi.web.updates.enabled"), "false"))
				.equalsIgnoreCase("true");
		// The web update item gets its listener further down even when it is not added to the
		// menu.
		if (webUpdatesEnabled) {
			menuItem = helpMenu.add(webUpdateMenuItem);
			if (m_bShowAccelerator)
				menuItem.setAccelerator((KeyStroke) iSCSIConstants.getObject("help_check_updates_mnemonic"));
			if (m_bShowAccelerator) {

			}
		}
		JMenuItem browserMenuItem = new JMenuItem(iSCSIConstants.getExtString("iscsi.main.menu.action.set_browser"));
		JMenuItem contentsMenuItem = new JMenuItem(iSCSIConstants.getExtString("iscsi.main.menu.action.help_contents"));

		menuItem = helpMenu.add(browserMenuItem);
		setAccelerator(menuItem, (KeyStroke) iSCSIConstants.getObject("help_browse_exe_mnemonic"));

		menuItem = helpMenu.add(contentsMenuItem);

		setAccelerator(menuItem, (KeyStroke) iSCSIConstants.getObject("help_browse_contents_mnemonic"));

		helpMenu.add(new AboutAction());

		// now put them all together in the menu bar
		menuBar.add(fileMenu);
		menuBar.add(hostMenu);
		menuBar.add(viewMenu);
		menuBar.add(settingsMenu);
		menuBar.add(wizardMenu);
		menuBar.add(helpMenu);

		exitMenuItem.addActionListener(this);
		contentsMenuItem.addActionListener(new ContentsListener());
		browserMenuItem.addActionListener(new BrowseListener());
		webUpdateMenuItem.addActionListener(new AppUpdatesListener(m_TreeControlInstance));
		return menuBar;
	}

	public String getStatusBarText() {
		return m_StatusBarText;
	}

	/**
	 * This method sets the Application status bar text with current severity
	 * 
	 */
	public void setStatusBarText(String text) {
		setStatusBarText(text, m_StatusBarSeverity, "");
	}

	/**
	 * This method sets the Application status bar text and severity
	 * 
	 */
	public void setStatusBarText(String text, int severity) {
		setStatusBarText(text, severity, "");
	}

	/**
	 * This method sets the Application status bar text, and operation to append with a default Blue color message (severity default)
	 * 
	 */
	public void setStatusBarText(String text, String operation) {
		setStatusBarText(text, m_StatusBarSeverity, operation);
	}

	/**
	 * This method sets the Application status bar text, severity and operation.
	 * 
	 */
	public void setStatusBarText(String text, int severity, String operation) {
		// A non-empty operation forces the colour to blue, but the severity saved below is still
		// the caller's. So the next call that reuses the stored severity does not inherit the
		// forced value.
		int tmpSeverity = severity;
		if (operation != null && !operation.equals(""))
			tmpSeverity = 3;

		Color fore = Color.black;
		// Severities 1 to 3 are drawn in blue. Any other value, including 0 and negatives, leaves
		// the text black.
		switch (tmpSeverity) {
		case 1:
		case 2:
		case 3:
			fore = Color.blue;
			break;
		}
		// Null or empty text puts a single space in the bar. It leaves the stored text, stored
		// severity and foreground colour unchanged, so getStatusBarText still returns the previous
		// message.
		if (text == null || text.length() < 1)
			m_StatusBar.setText(" ");
		else {
			m_StatusBarText = text;
			m_StatusBarSeverity = severity;
			m_StatusBar.setForeground(fore);
			m_StatusBar.setText(text + operation);
		}
	}

	/**
	 * This method clears the object to node and node to object hashes for all non-host nodes. 
	 *
	 */
	public void clearHostNode(Host host, iSCSITreeNode hostNode, boolean fullDisconnectClean) {
		Enumeration currentNodes;
		iSCSITreeNode tempNode = null;
		Object tempObject = null;
		JTabbedPane panelSet;
		Object tempTab = null;

		Trace.traceAt(400, "O2N: " + m_ObjectToNodeHash.size() + ", N2O " + m_NodeToObjectHash.size());
		// All three node maps and the tree are changed only while holding the m_HostTree lock.
		// Other code touching them should take the same lock.
		synchronized (m_HostTree) {
			currentNodes = hostNode.depthFirstEnumeration();
			while (currentNodes.hasMoreElements()) {
				tempNode = (iSCSITreeNode) currentNodes.nextElement();
				Trace.traceAt(400, "ISCSI Node,Type: " + tempNode.getName() + ", " + tempNode.getType());
				// type 1 is the host node itself
				if (tempNode.getType() != 1) {
					tempObject = tempNode.getObject();
					m_ObjectToNodeHash.remove(tempObject);
					m_NodeToObjectHash.remove(tempNode);
					tempTab = m_NodeToTabHash.remove(tempNode);
					tempNode.setObject(null);
					tempObject = null;
					tempNode = null;
					tempTab = null;
				}
			}
			// Children are detached only after the walk finishes, so the enumeration never runs
			// over a tree that is changing under it.
			hostNode.removeAllChildren();
			Trace.traceAt(400, "N2T: " + m_NodeToTabHash.size());
			
			// The host node's own tab pane is taken out of the map and emptied. An absent entry is
			// allowed.
			panelSet = (JTabbedPane) m_NodeToTabHash.remove(hostNode);
			if (panelSet != null)
				panelSet.removeAll();
			Trace.traceAt(400, "N2T: " + m_NodeToTabHash.size());
		}
		Trace.traceAt(400, "O2N: " + m_ObjectToNodeHash.size() + ", N2O " + m_NodeToObjectHash.size());
		
	}
	/**
	 * This method updates the HBA and port tabs if the selected adapter
	 * belongs to the given host.
	 *
	 */
	public void updateHBATabsIfCurrentHost(FullHost rhost) {
		// rhost must not be null. It is dereferenced once a super HBA is selected and the HBA tabs
		// exist.
		HBA currentHBA;
		SuperHBA currentSuperHBA = getSelectedSuperHBAinPath();
		// The tabs are refreshed only when the selected adapter belongs to rhost. Updates for
		// other hosts leave the visible panels alone.
		if (currentSuperHBA != null && currentSuperHBA.getPrimaryHBA() != null && m_HBATabs != null && rhost.getHostID().equals(currentSuperHBA.getHost().getFullHost().getHostID())) {
			updateHBATabs(currentSuperHBA, m_HBATabs);
			currentHBA = getSelectedHBAPortInPath();
			// Port tabs are refreshed only inside the same-host check, and only when a port is
			// selected in the path.
			if (currentHBA != null && m_PortTabs != null) {
				updatePortTabs(currentHBA,m_PortTabs, true);
			}
		}
	}
}

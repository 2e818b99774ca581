package com.rennemex.qms.iscsi;
import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.iProtoHost;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.qms.iscsi.model.LUN;
import com.rennemex.qms.iscsi.model.SuperHBA;
import com.rennemex.qms.iscsi.model.Target;
import com.rennemex.qms.iscsi.ui.ConnectAction;
import com.rennemex.qms.iscsi.ui.HBATabs;
import com.rennemex.qms.iscsi.ui.PortTabs;
import com.rennemex.qms.iscsi.ui.iWorldTabs;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.actions.LogoAction;
import com.rennemex.ui.tools.RenneMexLogo;
import com.rennemex.ui.tools.RolloverListener;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;

public class MainWindow extends JPanel implements WindowListener, ActionListener, TreeSelectionListener, ChangeListener
{
	// Tree Preference Text (loaded from properties)
	private static final String PREFERENCE_TREE_NAMING_NAME_OPTION    = iSCSIConstants.getExtString("iscsi.preference.tree_naming.nameopt");
	private static final String PREFERENCE_TREE_NAMING_ALIAS_OPTION   = iSCSIConstants.getExtString("iscsi.preference.tree_naming.aliasopt");
	private static final String PREFERENCE_TREE_NAMING_ACTION_PREFIX  = iSCSIConstants.getExtString("iscsi.preference.action.prefix");

	// Main Window Components
	private JTree		 	m_HostTree;
	private JPanel		 	m_BlankPanel;
	private JLabel			m_StatusBar;
	private iWorldTabs		m_WorldTabs;
	private HBATabs			m_HBATabs;
	private PortTabs		m_PortTabs;
	private Component		m_SelectedHBATab = null;
	private Component		m_SelectedPortTab = null;
	private Component		m_SelectedTargetTab = null;
	private int				m_SelectedHBATabIndex = -1;
	private int				m_SelectedPortTabIndex = -1;
	private int				m_SelectedTargetTabIndex = -1;
	private iSCSITreeNode   m_LastNode = null;
	private RefreshAction	m_RefreshAction;
	private boolean			m_Exit = false; // is the application being shutdown?

	private ToggleNameAliasAction	m_TreeNamingToggleAction = null;
	private ConnectAction   		m_ConnectAction = null;
	private JMenuBar 				m_MenuBar;
	private JToolBar	  			m_ToolBar;
	private JSplitPane              m_splitPane;

	// Object Hashes
	private Hashtable m_NodeToObjectHash = null;	// JTree Node -> iSCSI Object Hash
	private Hashtable m_ObjectToNodeHash = null;	// iSCSI Object -> JTree Node Hash
	private Hashtable m_NodeToTabHash    = null;	// JTree Node -> JTabbedPane Hash

	// key fields needed when exiting the app or performing an update checking of the data on the FW
	private SuperHBA                m_PriorSelectedSuperHBA = null;
	private HBA                     m_PriorSelectedHBA = null; // retained so can use primary hba, if a secondary
	                                                           // was originally selected when changes are made
	private iSCSITreeNode           m_PriorSelectedHostNode = null;

	private class SetTabPanelRunnable implements Runnable
	{
		iSCSITreeNode m_Node;
		boolean m_ResetPanel;

		public SetTabPanelRunnable(iSCSITreeNode node, boolean resetPanel)
		{
			m_Node = node;
			m_ResetPanel = resetPanel;
		}

		/**
		 * Exceptions are logged here and not rethrown, so the thread waiting in invokeAndWait does
		 * not receive them.
		 */
		public void run()
		{
			try
			{
				MainWindow.this.setTabPanel(m_Node, m_ResetPanel);
			}
			catch(Exception ex)
			{
				Trace.warn("Exception in SetTabRunnable; "+ex.getMessage());
				ex.printStackTrace();
			}
		}
	}

	/************************************************
	 * updateTabs
	 ************************************************/
	private void updateTabs(SuperHBA superHBA, HBA adapter, Target target, LUN lun) {

		// When no SuperHBA is given, the one that owns the adapter is used. The HBA tabs update
		// only when one of the two is available.
		if (m_HBATabs != null && (superHBA != null || adapter != null && adapter.getSuperHBA() != null)) {

			SuperHBA thisSuperHBA = superHBA;
			if (thisSuperHBA == null) {
				thisSuperHBA = adapter.getSuperHBA();
			}

			updateHBATabs(thisSuperHBA,m_HBATabs);
		}

		if (m_PortTabs != null && adapter != null) {
			boolean updateTargetData = true;
			updatePortTabs(adapter, m_PortTabs,updateTargetData);
		}

		// Target tabs need both an adapter and a target. LUN tabs also need the LUN.
		if (adapter!=null && target!=null) {
			updateTargetTabs(adapter, target);
		}
		
		if (adapter!=null && target!=null && lun!=null) {
			updateLUNTabs(adapter, target, lun);
		}
	}

	/****************************************
	 * Restore the selected Port Tab
	 *****************************************/
	public void updatePortTabSelection(iSCSITreeNode node) {
		// The saved port tab index is restored only for type 3 nodes, and only while it is within
		// the current tab count. A value of -1 means none was saved.
		if (node != null && node.getType() == 3  && m_PortTabs != null && m_SelectedPortTabIndex >= 0 && m_SelectedPortTabIndex < m_PortTabs.getTabCount()) {
   			 m_SelectedPortTab = m_PortTabs.getComponentAt(m_SelectedPortTabIndex);
   			 if (m_SelectedPortTab != null) {
   			 	 m_PortTabs.setSelectedComponent(m_SelectedPortTab);
   			 }
   		 }
		
		updatePortTargetTabSelection(node);
	}

	/****************************************
	 * Restore the selected Target Tab
	 *****************************************/
	public void updatePortTargetTabSelection(iSCSITreeNode node) {
		// The saved target sub-tab is restored only for type 3 nodes.
		if (node != null && node.getType() == 3  && m_PortTabs != null && m_SelectedTargetTabIndex >= 0 && m_SelectedTargetTabIndex < m_PortTabs.getTabCount()) {
   			 m_SelectedTargetTab = m_PortTabs.getTargetsTabs().getComponentAt(m_SelectedTargetTabIndex);
   			 if (m_SelectedPortTab != null) {
   			 	 m_PortTabs.getTargetsTabs().setSelectedComponent(m_SelectedTargetTab);
   			 }
   		 }
	}

	/****************************************
	 * Restore the selected HBA Tab
	 *****************************************/
	public void updateHBATabSelection(iSCSITreeNode node) {
		 // The saved HBA tab index is restored only for type 2 nodes, and only while it is within
		 // the current tab count.
		 if (node != null && node.getType() == 2  && m_HBATabs != null && m_SelectedHBATabIndex >= 0 && m_SelectedHBATabIndex < m_HBATabs.getTabCount()) {
   			 m_SelectedHBATab = m_HBATabs.getComponentAt(m_SelectedHBATabIndex);
   			 if (m_SelectedHBATab != null) {
   			 	 m_HBATabs.setSelectedComponent(m_SelectedHBATab);
   			 }
   		 }
	}

	/************************************************
	 * exitApp
	 ************************************************/
	public void exitApp() {
		int result = 1;

		// Order matters here. Shutdown is marked not ready and save-waiting is enabled before any
		// host is disconnected. Shutdown is set ready again only after every host has been handed
		// to hostDisconnected.
		m_Exit = true;
		IscsiTreeControl.instance().setShutdownReady(false);
		IscsiTreeControl.instance().set_waitForSave(true);
		IscsiTreeControl.instance().setDisableHBASaveWarnings(false);

		// disconnect from all hosts
		disconnectFromAllHosts();

		IscsiTreeControl.instance().setShutdownReady(true);
	}

	/************************************************
	 * disconnectFromAllHosts
	 ************************************************/
	public void disconnectFromAllHosts() {
		//traverse the JTree nodes in search of hosts
		iSCSITreeNode tempNode = null;
		// Hosts are visited in the Hashtable's key order, which is not the order of the tree.
		Enumeration currentNodes = m_NodeToObjectHash.keys();
		while (currentNodes.hasMoreElements()) {
			tempNode = (iSCSITreeNode)currentNodes.nextElement();
			if (tempNode != null) {
				Trace.traceAt(600, "ISCSI Node,Type: "+tempNode.getName()+", "+tempNode.getType());
				// Nodes of type 1 hold FullHost objects. The cast relies on that.
				if (tempNode.getType() == 1) {

					IscsiTreeControl.instance().hostDisconnected((FullHost)tempNode.getObject());

	            }
			}
		}
	}

	/************************************************
	 * RefreshFromHost
	 ************************************************/
	public void RefreshFromHost() {
		RefreshAction rAction = new RefreshAction();
		rAction.refreshHost();
	}

	/************************************************
	 * checkAllHBASaved
	 ************************************************/
	public void checkAllHBASaved(iSCSITreeNode hostNode, boolean waitForSave) {

		FullHost fhost = (FullHost) hostNode.getObject();

		if (fhost instanceof iProtoHost) {
			// nothing to do, as only deal with host in this routine to check for
			// unsaved changes
		} else {
		
		// call saveChangesToModel to ensure that any data on the gui/display tabs for the last adapter selected was saved before
		// checking for adapters with changes
		try {
			 // If only a SuperHBA was recorded, its primary HBA is stored in the field so the
			 // model save below has an adapter. This assignment persists after the method returns.
			 if (m_PriorSelectedHBA == null && m_PriorSelectedSuperHBA != null) {
				  m_PriorSelectedHBA = m_PriorSelectedSuperHBA.getPrimaryHBA();
			 }
			 
			 // GUI values are copied into the model only when the last tree node was of type 2 or
			 // 3, and only when an HBA and a host node were recorded earlier. Any failure here is
			 // logged, and the send-target export below still runs.
			 if (m_PriorSelectedHBA != null && m_PriorSelectedHostNode != null && m_LastNode != null && (m_LastNode.getType() == 3 || m_LastNode.getType() == 2)) {
				  // save the items on the gui to the model
				  boolean forceHBASave = false;
				  boolean forceTargetSave = false;
				  boolean reIndexTargets = true;
				  saveChangesToModel(m_PriorSelectedHBA, m_PriorSelectedHostNode, forceHBASave, forceTargetSave, reIndexTargets);
			 }
			 
	 	} catch (Exception e1) {
	 		Trace.warn("Error saving info to model on exit - "+e1.getMessage());
	 		e1.printStackTrace();
	 	}

 		// ensure send targets are exported to system
		 	fhost.exportSendTargets();
		 	fhost.exporttDiscoveredTargets();

		    int result = 0;

	        if ((hostNode != null) && (hostNode.getType() == 1) && (fhost != null)) {
	          	// HBA changes are checked only when the active interface is 0 or the RPC
	          	// connection is up.
	          	if ((fhost.getActiveInterface() == 0) || (fhost.getRpcHost().isRpcConnectionActive()) ) {
	           		HBA hbalist[] = fhost.getHost().getHBAList();

	           		if( (hbalist != null) && (hostNode != null) ) {

	           			boolean savedHBAinfo = false;
	           			for( int ii=0; ii<hbalist.length; ii++ ) {
	           				// Exceptions are caught per HBA, so one failed save does not stop the
	           				// prompts and saves for the remaining adapters.
	           				try {
	           					boolean hbaOptionChanged = hbalist[ii].getGuiSettingsChanged();
	           					boolean targetsChanged = hbalist[ii].getTargetSettingsChanged();

	           					// force the message to show all of the time if at least one change
		           				boolean forceMessage = true;
		           				boolean saveACB = false;
		           				if (hbaOptionChanged || targetsChanged) { // changes were made to the hba or the targets
		           					// The user is prompted only for an HBA whose options or
		           					// targets changed. The third argument is true when only the
		           					// targets changed.
		           					result = IscsiTreeControl.instance().showSaveWarning(hbalist[ii],fhost,!hbaOptionChanged,forceMessage);

		           					// A result of 0 means the save goes ahead. Changed HBA options
		           					// go through saveChangesToFW, which also covers targets.
		           					// Changes to targets alone write only the DDBs.
		           					if(result == 0) {
		           						if (hbaOptionChanged) {
		           							setStatusBarText("Saving HBA & Target Data to host - "+fhost.getHost().getHostName()+", HBA - "+hbalist[ii].getNodeInfo().getiSCSIName(),2);
		           							saveChangesToFW(hbalist[ii], fhost, waitForSave, saveACB);
		           						} else { // targets changed, but not hba options
		           							saveDDBsToFW(hbalist[ii], waitForSave);
		           							setStatusBarText("Saving Target Data to host - "+fhost.getHost().getHostName()+", HBA - "+hbalist[ii].getNodeInfo().getiSCSIName(),2);
		           						}
		           					}
		           				}
	           				} catch (Exception e2) {
	           					Trace.warn("Error saving hba data on exit - "+e2.getMessage());
	           					e2.printStackTrace();
	           				}
	           			}
	           		}
	           	}
	        }

		}

	}

	/************************************************
	 * actionPerformed - ActionListener Event Handler
	 ************************************************/
	public void actionPerformed(ActionEvent e) {
		// Any action event delivered to this listener shuts down the tree control and ends the JVM
		// with status 0.
		IscsiTreeControl.instance().shutdown();
		System.exit(0);
	}

	/************************************************
	 * windowClosing
	 ************************************************/
	public void windowClosing(WindowEvent e) {
		exitApp();
	}

	public void windowClosed(WindowEvent e) {
	}
	public void windowOpened(WindowEvent e) {
	}
	public void windowIconified(WindowEvent e) {
	}
	public void windowDeiconified(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}
	public void windowActivated(WindowEvent e) {
	}

	public JTree getTree() {
		return m_HostTree;
	}

	public JToolBar getToolBar() {
		return m_ToolBar;
	}

	public JMenuBar getAppMenuBar() {
		return m_MenuBar;
	}

	public JLabel getStatusBar() {
		return m_StatusBar;
	}

	public String getAppTitle() {
		return iSCSIConstants.ISCSI_APP_NAME;
	}

	/************************************************
	 * createToolBar
	 ************************************************/
	private JToolBar createToolBar() {

		JToolBar toolBar = new JToolBar();

		// Quickconnect button
		JButton connectButton = null;
		// Create QuickConnect button from the connect action.
		connectButton = m_ConnectAction.createButton();
		toolBar.add(connectButton);
		// The button's border is replaced by an empty border with the same insets. The button
		// keeps its size but no border is painted.
		EmptyBorder ConnectBorder = new EmptyBorder(connectButton.getBorder().getBorderInsets(connectButton));
		connectButton.setBorder(ConnectBorder);

		JButton refreshButton = null;

		// The refresh button is added only when this property is the string true, in any case.
		if (Utilities.getProperty("iscsi.refresh.button.enable").equalsIgnoreCase("true")) {
			refreshButton = toolBar.add(m_RefreshAction);
			refreshButton.setRequestFocusEnabled(false);
	 		refreshButton.setMargin(new Insets(2, 2, 2, 2));
			refreshButton.setIcon(SkinConstants.REFRESH_DISABLE_IMAGE);
			refreshButton.setRolloverIcon(SkinConstants.REFRESH_IMAGE);
			RolloverListener refreshRoll = new RolloverListener(refreshButton);
			refreshButton.addMouseListener(refreshRoll);
			refreshButton.setAlignmentY(0.5f);
			refreshButton.setText(iSCSIConstants.getExtString("iscsi.main.refresh.button"));
		}

 		Dimension dim = null;
 		// The connect button's preferred size is passed to the refresh button, so both toolbar
 		// buttons have the same size.
 		dim = connectButton.getPreferredSize();
 		connectButton.setPreferredSize(dim);


		if (refreshButton != null && dim == null) {
			dim = refreshButton.getPreferredSize();
		}

		if (refreshButton != null) {
			refreshButton.setPreferredSize(dim);
		}
		// The glue takes up the spare width, so the logo sits at the far end of the toolbar.
		toolBar.add(Box.createGlue());

		// Vendor logo
		RenneMexLogo logo = new RenneMexLogo(SkinConstants.LOGO_SMALL_IMAGE);
		logo.addActionListener(new LogoAction(SkinConstants.getString("iscsi.main.application.about.vendorhome",
				"http://www.vendor.example")));
		logo.setAlignmentY(0.5f);
		toolBar.add(logo);
		
		return toolBar;
	}

	/****************************************
	 * Set Split Pane
	 *****************************************/
	public void setTarget(JSplitPane jsp) {
		m_splitPane = jsp;

	}

	/****************************************
	 * Set Target Tab Panel
	 *****************************************/
	public void setTabPanel(iSCSITreeNode node, boolean resetPanel) {
		// Performing Swing operations outside of the Swing Thread can produce
		// intermittent errors (NullPointer Exceptions on Windows)
		//
		// The exceptions occur beneath setVisible(true) where a KeyboardManager
		// is attempting to be applied to the container, which is being setVisible,
		// and the Win scenario subsequently fails. FYI, KeyboardManager is *not* Swing
		// thread-safe.
		//
		if (!SwingUtilities.isEventDispatchThread()) {
			// This code runs only when the caller is off the Swing event thread. It logs a stack
			// trace so the caller can be found, then runs the same call on the event thread
			// through invokeAndWait and returns. The current thread blocks until that call has
			// finished, so this method never builds or swaps Swing components from a background
			// thread.
			String message = "MainWindow.setTabPanel() has not been called from the Swing EventDispatchThread()";
			Trace.warn("*** " + message + "??");
			Trace.warn("*** Placing setTabPanel() on the Swing Thread.");
			try {
				throw (new Exception(message)); // for stack trace
			} catch (Exception excep) {
				excep.printStackTrace();
			}

			// Re-run this routine in the Swing Event Dispatch Thread...
			try {
				SwingUtilities.invokeAndWait(new SetTabPanelRunnable(node, resetPanel));
			} catch (Exception excep) {
				excep.printStackTrace();
			}
			// And return since the newly Swing Thread call will proceed
			// past all the setVisible() components.
			//
			return;
		}

		// panelSet becomes null when the panel is reset, when no panel is cached, or when
		// createTabPanel returns null. A null panel leaves the current right-hand component in
		// place. Panels are cached per node in m_NodeToTabHash and reused until resetPanel is
		// passed.
		JComponent panelSet = new JPanel();

		if (node != null) {
			if (resetPanel) {
				panelSet = null;
				m_NodeToTabHash.remove(node);
			} else {
				panelSet = (JTabbedPane)m_NodeToTabHash.get(node);
			}
			if (panelSet == null) {
				panelSet = createTabPanel(node);
				if (panelSet != null) {
					m_NodeToTabHash.put(node, panelSet);
				}
			}
		} else {

			// A null node shows the world tabs only when the show.root.tree.node skin setting is
			// true. Otherwise it shows the blank panel.
			if(SkinConstants.getBoolean("show.root.tree.node", false)) {
				panelSet = m_WorldTabs;
			} else {
				panelSet = m_BlankPanel;
				Trace.warn("*** null iSCSI Node, Setting Blank Panel In Result Tab Panel");
			}
		}

		Trace.traceAt(400, " Node2Tab Hash Size:" + m_NodeToTabHash.size());

		// Restore the previously selected HBA tab
 		updateHBATabSelection(node);

 		// Allow exceptions to bubble up

 		JTabbedPane tabs = (JTabbedPane)m_splitPane.getLeftComponent();

 		// The right-hand panel is swapped only while the selected left tab is titled with the tree
 		// name, compared case-insensitively.
 		if( (tabs != null) && 
 				(tabs.getTitleAt(tabs.getSelectedIndex()).equalsIgnoreCase(IscsiTreeControl.instance().getTreeName())) ) {

			if (m_splitPane != null && panelSet != null && m_splitPane.getRightComponent() != panelSet)
			{
			    // Only place panel into container if it is a different panel than what is
			    // currently there...
			    //
			    int iDivLocation = m_splitPane.getDividerLocation();
			    // A divider position of zero or less is replaced by 160 pixels. setRightComponent
			    // can move the divider, so the position is applied again after the swap.
			    if (iDivLocation <= 0)
			    {
				iDivLocation = 160;
			    }

			    m_splitPane.setRightComponent(panelSet);
			    m_splitPane.setDividerLocation(iDivLocation);
			    iDivLocation = m_splitPane.getDividerLocation();

			    // Revalidate the frame so the whole screen is updated
			    //
			    MainFrame.instance().validate();
			}

 		}
	}

	/****************************************
	 * HashMap functions - Used for Node<->Obj Hash set and remove operations
	 *****************************************/
	public void put_NodeToObjectHash(Object key, Object value) {
		// These tables are Hashtables, so a null key or value throws NullPointerException.
		m_NodeToObjectHash.put(key, value);
	}

	public Object get_NodeToObjectHash(Object obj) {
		return m_NodeToObjectHash.get(obj);
	}

	public Object remove_NodeToObjectHash(Object obj) {
		return m_NodeToObjectHash.remove(obj);
	}

	public void put_ObjectToNodeHash(Object key, Object value) {
		m_ObjectToNodeHash.put(key, value);
	}

	public Object get_ObjectToNodeHash(Object obj) {
		return m_ObjectToNodeHash.get(obj);
	}

	public Object remove_ObjectToNodeHash(Object obj) {
		return m_ObjectToNodeHash.remove(obj);
	}

	/****************************************
	 * HashMap functions - Used for Node2Tab Panel operations
	 *****************************************/
	public void put_NodeToTabHash(Object key, Object value) {
		m_NodeToTabHash.put(key, value);
	}

	public Object get_NodeToTabHash(Object obj) {
		return m_NodeToTabHash.get(obj);
	}

	public Object remove_NodeToTabHash(Object obj) {
		return m_NodeToTabHash.remove(obj);
	}

	/**
	 * toggledTreePreferenceValue, returns the tree naming option other than the specified one.
	 *
	 * @param  specifiedValue the current tree naming option
	 *
	 * @return the other tree naming option
	 */
	public synchronized String toggledTreePreferenceValue(String specifiedValue) {
 
		String otherValue = null;

		// The comparison ignores case. Any value other than the name option, including the alias
		// option or an unknown string, maps to the name option. A null argument throws
		// NullPointerException.
		if (specifiedValue.equalsIgnoreCase(PREFERENCE_TREE_NAMING_NAME_OPTION)) {
			otherValue = PREFERENCE_TREE_NAMING_ALIAS_OPTION;
		} else {
			otherValue = PREFERENCE_TREE_NAMING_NAME_OPTION;
		}

		return otherValue;
	}

	/**
	 * updateTreeNaming, Update the tree for preference changes.
	 * @param newValue the new tree naming option
	 */
	public synchronized void updateTreeNaming(String newValue) {

		JMenuItem menuItem = m_TreeNamingToggleAction.getMenuItem();
		JButton buttonItem = m_TreeNamingToggleAction.getButtonItem();

		Preferences.setTreeNamingPref(newValue);

		// The menu and button text names the option that the next toggle switches to, not the one
		// just set. For example, setting the name option makes the text read prefix plus the alias
		// option.
		String updateText = PREFERENCE_TREE_NAMING_ACTION_PREFIX + toggledTreePreferenceValue(newValue);

		Trace.traceAt(400, "Tree Pop-up Text: " + updateText);

		if (menuItem != null) {
			menuItem.setText(updateText);
			menuItem.setToolTipText(updateText);
		}
		
		if (buttonItem != null) {
			buttonItem.setText(updateText);
			buttonItem.setToolTipText(updateText);
		}

		// Every host is redrawn so that the new naming preference appears throughout the tree.
		updateAllHosts();

	}
	
	/************************************************
	 * getFullHostList, parse the tree for all of the hosts and return a list of 
	 * the full host entries that exist
	 ************************************************/
	public ArrayList getFullHostList() {
		
		ArrayList fullHostList = new ArrayList();
		FullHost thisRHost = null;
		
		iSCSITreeNode tempNode = null;
		Enumeration currentNodes = m_NodeToObjectHash.keys();
		while (currentNodes.hasMoreElements()) {
			tempNode = (iSCSITreeNode)currentNodes.nextElement();
			// Only type 1 nodes whose FullHost has a Host are included. The list order follows the
			// Hashtable's key enumeration.
			if (tempNode != null && tempNode.getType() == 1) {
				thisRHost = (FullHost) tempNode.getObject();
				if (thisRHost != null && thisRHost.getHost() != null) {
					// add full host to list
					fullHostList.add(thisRHost);
				}
			}
		}		
		
		return fullHostList;
	}
	
	/************************************************
	 * getFullHBAList, parse the fullHostList and add each HBA to a HBA array that is 
	 * returned to the caller
	 ************************************************/
	public HBA[] getFullHBAList(ArrayList hostList) {
		
		HBA[] hbaList = null;
		
		int numFullHosts = 0;
		if (hostList != null && hostList.size() > 0) {
		   numFullHosts = hostList.size();
		}
		if (numFullHosts > 0) {
			FullHost thisFullHost = null;
			Host thisHost = null;
			int numTotalHBAs = 0;
			
			// figure out how much space is needed for HBA array
			for (int ifHost = 0; ifHost < numFullHosts; ifHost++) {
				thisFullHost = (FullHost) hostList.get(ifHost);
				if (thisFullHost != null && thisFullHost.getHost() != null) {
					// only process live hosts, not proto hosts
					boolean liveHost = !(thisFullHost instanceof iProtoHost);
					if (liveHost) {
						numTotalHBAs = numTotalHBAs + thisFullHost.getHost().getHBACount();
					}
				}
			}
			
			// The array is sized from getHBACount of live hosts only. Hosts that are iProtoHost,
			// or that have no Host, add nothing. A null or empty host list gives a zero-length
			// array, never null.
			hbaList = new HBA[numTotalHBAs];
			
			// add all hbas from the full hosts to the list
			int currentHBAIndex = 0;
			for (int ifHost = 0; ifHost < numFullHosts; ifHost++) {
				// The second pass fills the array in host order. The index guard stops writes past
				// the size counted in the first pass if getHBAList returns more entries than
				// getHBACount reported. If it returns fewer, the trailing slots stay null. For
				// example, live hosts with 2 and 3 HBAs give a 5-slot array.
				thisFullHost = (FullHost) hostList.get(ifHost);
				if (thisFullHost != null && thisFullHost.getHost() != null) {
					// only process live hosts, not proto hosts
					boolean liveHost = !(thisFullHost instanceof iProtoHost);
					if (liveHost) {
						thisHost = thisFullHost.getHost();
						HBA[] hostHBAs = thisHost.getHBAList();
						if (hostHBAs != null && hostHBAs.length > 0) {
						 	for (int ii=0;ii<hostHBAs.length;ii++) {
						 		if (currentHBAIndex < numTotalHBAs) {
						 			hbaList[currentHBAIndex++] = hostHBAs[ii];
						 		}
						 	}
						}
					}
				}
			}
		} else {
			hbaList = new HBA[0]; // blank list
		}
		
		return hbaList;
	}

	/**
	 * updateAllHosts, Refresh the display of every host in the tree.
	 */
	public synchronized void updateAllHosts() {
		FullHost thisRHost = null;
		iSCSITreeNode tempNode = null;
		Enumeration currentNodes = m_NodeToObjectHash.keys();
		while (currentNodes.hasMoreElements()) {
			tempNode = (iSCSITreeNode)currentNodes.nextElement();
			// The same host filter is used as in getFullHostList. Each host is redrawn with false
			// as the second argument.
			if (tempNode != null && tempNode.getType() == 1) {
				Trace.traceAt(600, "ISCSI Node,Type: "+tempNode.getName()+", "+tempNode.getType());
	            thisRHost = (FullHost) tempNode.getObject();
	            if (thisRHost != null && thisRHost.getHost() != null) {
	            	updateHost(thisRHost.getHost(),false);
	            }
			}
		}
	}
}

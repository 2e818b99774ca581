package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.iProtoHost;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.LUN;
import com.rennemex.qms.iscsi.model.SuperHBA;
import com.rennemex.qms.iscsi.model.Target;
import com.rennemex.qms.iscsi.ui.HBATabs;
import com.rennemex.qms.iscsi.ui.PortTabs;
import com.rennemex.qms.iscsi.ui.iHostTabs;
import com.rennemex.qms.iscsi.ui.iLUNTabs;
import com.rennemex.qms.iscsi.ui.iTargetTabs;
import com.rennemex.qms.iscsi.ui.iWorldTabs;
import com.rennemex.qms.iscsi.util.Encryption;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Panel that maps each tree selection to a tab set. The HBA and port tab sets are shared across
 * selections, while host, target and LUN tab sets are usually rebuilt.
 */
public class MainWindow 
    extends JPanel
    implements WindowListener, ActionListener, TreeSelectionListener, ChangeListener
{ 

  private JTree m_HostTree;

  private iHostTabs   m_HostTabs;
  private HBATabs     m_HBATabs;
  private PortTabs    m_PortTabs;
  private iTargetTabs m_TargetTabs;
  private iLUNTabs    m_LUNTabs;

  private SaveTargetSettingsAction m_SaveTargetSettingsAction;
  private SaveHBAPortOptionsAction m_SaveHBAPortOptionsAction;
  private SavePortNetworkAction    m_SavePortNetworkAction;
  private SaveHBAOptionsAction     m_SaveHBAOptionsAction;
  private RefreshAction            m_RefreshAction;
  private ResetHBAOptionsAction    m_ResetAction;

  // save user objects relative to programmed JTree
  // an addition to defaultMutableTreeNode
  private Hashtable m_NodeToObjectHash = null;
  /**
   * Tab sets cached per tree node; only the host and LUN cases read it here.
   */
  private Hashtable m_NodeToTabHash = null;
    
  /**
   * Passed as the "prior" side whenever config listeners are moved to a new adapter.
   */
  private SuperHBA m_PriorSelectedSuperHBA = null;
  private HBA      m_PriorSelectedHBA = null;

  // this variable is to reduce unneeded fetch calls at startup
  // a value changed event could be called due to internal setup method on initialization
  private volatile boolean m_ignoreInternalAdjustmentEvent = false;
  /**
   * Set on every event, including ignored ones, so an ignored selection still counts as the last
   * path.
   */
  private volatile TreePath m_LastValueChangedTreePath = null;

  
  /**
   * Get current saved Local ROM password
   * 
   * @return String - current saved ROM password
   */
  private String getLocalModeCurrentSavedROMPassword(){
    String password = "<ROM_PASSWORD>";
    
    return password;
  }
 
  /**
   * Get current saved Local agent password
   * 
   * @return String - current saved password
   */
  private String getLocalModeCurrentSavedPassword(){
    
    Encryption qmsjEncryption = new Encryption();
    String passwordEncrypted = null;
    String password = "";
    boolean agentPropFile = false;
    Properties agentProperties = null;
    String passwordLocalEncrypted = null;
    String passwordLocal = null;
    // get encrypted passwords from config files
    String agentPropertyFilename = iSCSIConstants.AGENT_PROPERTY_FILENAME;
    // Windows uses the bare file name, which resolves against the working directory. Other systems
    // prefix the agent's configured directory.
    if (!iSCSIConstants.isLocalWindows()) {
        // Unix agent use configured directory
        agentPropertyFilename = iSCSIConstants.AGENT_PROPERTY_UX_DIR + iSCSIConstants.AGENT_PROPERTY_FILENAME;
    }
    try {
      agentProperties = new Properties();
      BufferedInputStream bis = new BufferedInputStream(
          new FileInputStream(agentPropertyFilename));
      agentProperties.load(bis);
      // An agent file that lacks this key gives an empty value. The local property is then not
      // used in its place, and the "must set configure password" error is shown.
      passwordEncrypted = agentProperties.getProperty("node.agent.security.password", "");
      agentPropFile = true;
    } catch (FileNotFoundException e) {
	Trace.warn("No agent properties file, saving password to local.properties only");
        agentPropFile = false;
    } catch (Exception ex) {
	Trace.warn("Unknown error with agent properties file\nError - " + ex.getMessage());
        ex.printStackTrace();
        agentPropFile = false;
    }
	// When the agent file was read, its value is the password and the local property is used only
	// for the consistency check below. Without the agent file, the local property is the password.
	if (agentPropFile == false) {
		passwordEncrypted = Utilities.getProperty("iscsi.application_configure.password", "");
	} else {
		passwordLocalEncrypted = Utilities.getProperty("iscsi.application_configure.password", "");
	}
    // An empty stored password leaves the return value empty and shows the must-set-password
    // error. If encryption is not ready, the value also stays empty and an error is shown.
    if (passwordEncrypted != null && passwordEncrypted.length() > 0) {
        if (qmsjEncryption.isReady())
        {
          password = qmsjEncryption.decrypt(passwordEncrypted).trim();
          // do local passwords match check only if passwordLocalEncrypted is present
          if (passwordLocalEncrypted != null && passwordLocalEncrypted.length() > 0) {
	    passwordLocal = qmsjEncryption.decrypt(passwordLocalEncrypted).trim();
	    if ( !passwordLocal.equals(password) ) {
	      // local passwords don't match
	      // Popup warning and save agent password to local properties
	      int response = IscsiTreeControl.instance ().showConfirmDialogWithSyncWait(
			  		  	IscsiTreeControl.instance().getMainWindow (), 
					  	iSCSIConstants.getMsgString ("iscsi.hba.local.agent.passwords_inconsistent"), 
					  	iSCSIConstants.getMsgString ("iscsi.hba.local.agent.passwords_inconsistent.title"), 
					  	JOptionPane.YES_NO_OPTION);
	      // Only an explicit Yes overwrites the local property. On No, the agent password is still
	      // returned.
	      if (response == JOptionPane.YES_OPTION) {
		// The agent value is stored still encrypted, so the local property keeps the same
		// encrypted form it is read in at line 119.
		Utilities.setProperty("iscsi.application_configure.password", passwordEncrypted);
	      }
	    }
	  }
        }
        else
        {
          JOptionPane.showMessageDialog(this, 
                                        iSCSIConstants.getExtString("iscsi.securitytab.app_access.encrypt_not_ready"), 
                                        iSCSIConstants.getExtString("iscsi.securitytab.app_access.internal_error"), 
                                        JOptionPane.ERROR_MESSAGE);
          Trace.warn (": encryption object not ready to perform encryption (JCE not loaded)");
        }
        if (password == null)
        {
          password = "";
          JOptionPane.showMessageDialog(this, 
                                        iSCSIConstants.getExtString("iscsi.securitytab.app_access.encrypt_not_ready"), 
                                        iSCSIConstants.getExtString("iscsi.securitytab.app_access.internal_error"), 
                                        JOptionPane.ERROR_MESSAGE);
          Trace.warn (": encryption object error, null returned");
        }
      } else {
          JOptionPane.showMessageDialog(this, 
                                        iSCSIConstants.getExtString("iscsi.securitytab.app_access.must_set_configure_password"),                     
                                        iSCSIConstants.getExtString("iscsi.securitytab.app_access.config_password_error_title"), 
                                        JOptionPane.ERROR_MESSAGE);
         Trace.warn("Configuration Password is not set must configure");
     }
    return password;
  }
 
  /**
   * Popup security failure message if rhost is not null
   * 
   * @param rhost the Host that processed the operation
   */
  public void SecurityFailureMessage(FullHost rhost)
  {
    // A null host shows nothing; the message ends with the host name of the one given.
    if (rhost != null) 
    {
      IscsiTreeControl.instance ().showMessageDialogWithSyncLater(
    		  IscsiTreeControl.instance ().getMainWindow (), 
    		  iSCSIConstants.getMsgString ("iscsi.Password_Failure_Message") + rhost.getHost().getHostName(),
    		  iSCSIConstants.getMsgString ("iscsi.Password_Error"), 
    		  JOptionPane.ERROR_MESSAGE);
    }
  }

  
  /**
   * Setup the desired tree and tab panels according to selected node
   *
   * @param node that was selected
   *
   * @return tab panel set for the node
   */
  private JTabbedPane createTabPanel(iSCSITreeNode node)
  {
    iSCSITreeNode treeNode = node;

    treeNode.getUserObject();
    JTabbedPane panelSet = null;
    FullHost host = null;
    SuperHBA superHBA = null;
    HBA         adapter = null;
    // debug option
    boolean alwaysCreate = true;

    boolean updateTarget = true;
    boolean configStatusChangeOnly = false;
    
    switch (treeNode.getType())
    {

      case 0:
        panelSet = new iWorldTabs();
        break;

      // Because alwaysCreate is true, this condition always holds and a new iHostTabs is built on
      // every selection.
      case 1:
        panelSet = (iHostTabs)m_NodeToTabHash.get(treeNode);

        // create new tabs unless existing ones are not for a live host and alwaysCreate is off
        if (panelSet == null || !((iHostTabs)panelSet).isLiveHost() || alwaysCreate) 
        {
          panelSet = new iHostTabs((FullHost)m_NodeToObjectHash.get(treeNode));
        }
        m_HostTabs = (iHostTabs)panelSet;
        break;
      
     case 2:
     case 11:
        // by default, update target tab
        host = (FullHost)m_NodeToObjectHash.get(treeNode.getParent());
        // m_HBATabs and m_PortTabs are built once and then reused. Listeners and actions are
        // attached only when they are built, so the host of the first selection decides whether
        // actions are wired.
        if (m_HBATabs == null) {
          superHBA = (SuperHBA)m_NodeToObjectHash.get(treeNode);
          m_HBATabs = new HBATabs(host, superHBA);
          // Add Config Changed Events Listener
          m_HBATabs.addChangeListener(this);
          if (!(host instanceof iProtoHost)) { 
              m_HBATabs.setHBAOptionsTabActions (m_RefreshAction, m_SaveHBAOptionsAction, m_ResetAction);
              m_HBATabs.setHBAInfoTabActions (m_RefreshAction, m_SaveHBAOptionsAction);
          }
        } else {
          superHBA = (SuperHBA)m_NodeToObjectHash.get(treeNode);
          // Updates Only Parameters that may change on this display
          m_HBATabs.update (superHBA, configStatusChangeOnly);
        }
        // If port tabs already exist, they are left as they are here and are not pointed at this
        // card's primary HBA.
        if (m_PortTabs == null) {
          m_PortTabs = new PortTabs(host, superHBA.getPrimaryHBA(), updateTarget);
          // Add Config Changed Events Listener
          m_PortTabs.addChangeListener(this);
          m_PortTabs.getTargetsTabs().addChangeListener(this);
          if (!(host instanceof iProtoHost)) { 
              m_PortTabs.setHBAPortOptionsTabActions(m_RefreshAction, m_SaveHBAPortOptionsAction, m_ResetAction, m_SavePortNetworkAction);
              m_PortTabs.setHBAInfoTabActions(m_RefreshAction);
              m_PortTabs.setHBATargetInfoTabActions(m_RefreshAction);
              m_PortTabs.setHBATargetSettingsTabActions(m_RefreshAction, m_SaveTargetSettingsAction, m_ResetAction);
          }
        }
        
        panelSet = m_HBATabs;
        break;
      
     case 3:
        
        // The host is the grandparent and the SuperHBA the parent; the HBA is this node's own
        // object.
        host = (FullHost)m_NodeToObjectHash.get(treeNode.getParent().getParent());
        
        superHBA = (SuperHBA)m_NodeToObjectHash.get(treeNode.getParent());
        
        adapter = (HBA)m_NodeToObjectHash.get(treeNode);

        if (m_HBATabs == null) {
          m_HBATabs = new HBATabs(host, superHBA);
          // Add Config Changed Events Listener
          m_HBATabs.addChangeListener(this);
          m_HBATabs.setHBAOptionsTabActions (m_RefreshAction, m_SaveHBAOptionsAction, m_ResetAction);
          m_HBATabs.setHBAInfoTabActions (m_RefreshAction, m_SaveHBAOptionsAction);
        } else {
          m_HBATabs.update (superHBA, configStatusChangeOnly);
        }
        
        if (m_PortTabs == null) {
          m_PortTabs = new PortTabs(host, (HBA)m_NodeToObjectHash.get(treeNode), updateTarget);
          // Add Config Changed Events Listener
          m_PortTabs.addChangeListener(this);
          m_PortTabs.getTargetsTabs().addChangeListener(this);
          if (!(host instanceof iProtoHost)) { 
              m_PortTabs.setHBAPortOptionsTabActions(m_RefreshAction, m_SaveHBAPortOptionsAction, m_ResetAction, m_SavePortNetworkAction);
              m_PortTabs.setHBAInfoTabActions(m_RefreshAction);
              m_PortTabs.setHBATargetInfoTabActions(m_RefreshAction);
              m_PortTabs.setHBATargetSettingsTabActions(m_RefreshAction, m_SaveTargetSettingsAction, m_ResetAction);
          }
        } else {
          boolean stateStatusDisplayUpdateOnly = false;
          m_PortTabs.update((HBA)m_NodeToObjectHash.get(treeNode), updateTarget, stateStatusDisplayUpdateOnly);
        }

        // set single HBA mode
        m_PortTabs.setSingleHBAMode(adapter);
        panelSet = m_PortTabs;
        break;
  
      // These nodes sit three levels below their host: the parent maps to an HBA and the
      // grandparent to a SuperHBA.
      case 4:
      case 6:
      case 14:
        
        host = (FullHost)m_NodeToObjectHash.get(treeNode.getParent().getParent().getParent());
        
        superHBA = (SuperHBA)m_NodeToObjectHash.get(treeNode.getParent().getParent());
        
        adapter = (HBA)m_NodeToObjectHash.get(treeNode.getParent());
        
        // m_HostTabs is replaced on every target selection, even though the panel returned is the
        // target tab set.
        m_HostTabs = new iHostTabs(host);

        if (m_HBATabs == null) {
          m_HBATabs = new HBATabs(host, superHBA);
          // Add Config Changed Events Listener
          m_HBATabs.addChangeListener(this);
          m_HBATabs.setHBAOptionsTabActions (m_RefreshAction, m_SaveHBAOptionsAction, m_ResetAction);
          m_HBATabs.setHBAInfoTabActions (m_RefreshAction, m_SaveHBAOptionsAction);
        } else {
          m_HBATabs.update (superHBA, configStatusChangeOnly);
        }

        if (m_PortTabs == null) {
          m_PortTabs = new PortTabs(host, adapter, updateTarget);
          // Add Config Changed Events Listener
          m_PortTabs.addChangeListener(this);
          m_PortTabs.getTargetsTabs().addChangeListener(this);
          m_PortTabs.setHBAPortOptionsTabActions (m_RefreshAction, m_SaveHBAPortOptionsAction, m_ResetAction, m_SavePortNetworkAction);
          m_PortTabs.setHBAInfoTabActions (m_RefreshAction);
          m_PortTabs.setHBATargetInfoTabActions (m_RefreshAction);
          m_PortTabs.setHBATargetSettingsTabActions (m_RefreshAction, m_SaveTargetSettingsAction, m_ResetAction);
        } else {
          boolean stateStatusDisplayUpdateOnly = false;
          // Updates Only Parameters that may change on this display
          m_PortTabs.update (adapter, updateTarget, stateStatusDisplayUpdateOnly);
        }
        
        panelSet = new iTargetTabs(host, adapter, (Target)m_NodeToObjectHash.get(treeNode));
        m_TargetTabs = (iTargetTabs)panelSet;
        break;
        
      case 5:
      case 13:
        
        host = (FullHost)m_NodeToObjectHash.get(treeNode.getParent().getParent().getParent());
        
        superHBA = (SuperHBA)m_NodeToObjectHash.get(treeNode.getParent().getParent());
        adapter = (HBA)m_NodeToObjectHash.get(treeNode.getParent());
        panelSet = new iTargetTabs(host, adapter, (Target)m_NodeToObjectHash.get(treeNode));
        
        if (m_HBATabs == null) {
          m_HBATabs = new HBATabs(host, superHBA);
          // Add Config Changed Events Listener
          m_HBATabs.addChangeListener(this);
          m_HBATabs.setHBAOptionsTabActions (m_RefreshAction, m_SaveHBAOptionsAction, m_ResetAction);
          m_HBATabs.setHBAInfoTabActions (m_RefreshAction, m_SaveHBAOptionsAction);
        } else {
          m_HBATabs.update (superHBA, configStatusChangeOnly);
        }

        if (m_PortTabs == null) {
          m_PortTabs = new PortTabs(host, adapter, updateTarget);
          // Add Config Changed Events Listener
          m_PortTabs.addChangeListener(this);
          m_PortTabs.getTargetsTabs().addChangeListener(this);
          m_PortTabs.setHBAPortOptionsTabActions (m_RefreshAction, m_SaveHBAPortOptionsAction, m_ResetAction, m_SavePortNetworkAction);
          m_PortTabs.setHBAInfoTabActions (m_RefreshAction);
          m_PortTabs.setHBATargetInfoTabActions (m_RefreshAction);
          m_PortTabs.setHBATargetSettingsTabActions (m_RefreshAction, m_SaveTargetSettingsAction, m_ResetAction);
        } else {
          boolean stateStatusDisplayUpdateOnly = false;
          // Updates Only Parameters that may change on this display
          m_PortTabs.update (adapter, updateTarget, stateStatusDisplayUpdateOnly);
        }
        
        m_TargetTabs = (iTargetTabs)panelSet;
        break;
 
      // These nodes sit four levels below their host: the parent maps to a Target and the
      // grandparent to an HBA.
      case 9:
      case 17:
        
        host = (FullHost)m_NodeToObjectHash.get(treeNode.getParent().getParent().getParent().getParent());
        
        superHBA = (SuperHBA)m_NodeToObjectHash.get(treeNode.getParent().getParent().getParent());
        
        adapter = (HBA)m_NodeToObjectHash.get(treeNode.getParent().getParent());

        if (m_HBATabs == null) {
          m_HBATabs = new HBATabs(host, superHBA);
          // Add Config Changed Events Listener
          m_HBATabs.addChangeListener(this);
          m_HBATabs.setHBAOptionsTabActions (m_RefreshAction, m_SaveHBAOptionsAction, m_ResetAction);
          m_HBATabs.setHBAInfoTabActions (m_RefreshAction, m_SaveHBAOptionsAction);
        } else {
          m_HBATabs.update (superHBA, configStatusChangeOnly);
        }

        if (m_PortTabs == null) {
          m_PortTabs = new PortTabs(host, adapter, updateTarget);
          // Add Config Changed Events Listener
          m_PortTabs.addChangeListener(this);
          m_PortTabs.getTargetsTabs().addChangeListener(this);
          m_PortTabs.setHBAPortOptionsTabActions (m_RefreshAction, m_SaveHBAPortOptionsAction, m_ResetAction, m_SavePortNetworkAction);
          m_PortTabs.setHBAInfoTabActions (m_RefreshAction);
          m_PortTabs.setHBATargetInfoTabActions (m_RefreshAction);
          m_PortTabs.setHBATargetSettingsTabActions (m_RefreshAction, m_SaveTargetSettingsAction, m_ResetAction);
        } else {
          boolean stateStatusDisplayUpdateOnly = false;
          // Updates Only Parameters that may change on this display
          m_PortTabs.update (adapter, updateTarget, stateStatusDisplayUpdateOnly);
        }

        Target device = (Target)m_NodeToObjectHash.get(treeNode.getParent());
        // Cached target tabs for the parent node are reused. If none are cached, m_TargetTabs
        // becomes null and the listener update below skips it.
        m_TargetTabs= (iTargetTabs)m_NodeToTabHash.get(treeNode.getParent());
        panelSet = new iLUNTabs(host, adapter, device , (LUN)m_NodeToObjectHash.get(treeNode));
        m_LUNTabs = (iLUNTabs)panelSet;
        break;
        
      case 10:
        panelSet = (iHostTabs)m_NodeToTabHash.get(treeNode);
        // create new tabs if none exist, the existing ones are for a live host, or alwaysCreate is on
        if (panelSet == null || ((iHostTabs)panelSet).isLiveHost() || alwaysCreate) 
        {
          panelSet = new iHostTabs((FullHost)m_NodeToObjectHash.get(treeNode));
        }

        m_HostTabs = (iHostTabs)panelSet;
        break;
      
      // Multi-selection: adapter-card nodes add all their children, HBA nodes add themselves, and
      // contains() drops duplicates. The host comes from the first node collected; later nodes
      // never change it.
      case 19:        
        host = null;
        Vector adapters = new Vector();
        
        TreePath[] paths = m_HostTree.getSelectionPaths();
        TreePath pathcheck = null;
        iSCSITreeNode tempnode = null;
        iSCSITreeNode hostnode = null;
        if(paths != null)
        {
          for( int i=0; i<paths.length; i++)
          {
            pathcheck = paths[i];
            if(pathcheck != null)
            {
              tempnode = (iSCSITreeNode)pathcheck.getLastPathComponent();
              if(tempnode.getType() == 3 || tempnode.getType() == 2 )
              {
                iSCSITreeNode [] nodes = null;
                // if we have an adapter card node go down a level
                if(tempnode.getType() == 2 )
                {
                  nodes = new iSCSITreeNode[tempnode.getChildCount()];
                  for(int j=0; j < tempnode.getChildCount(); j++)
                  {
                    nodes[j] = (iSCSITreeNode)tempnode.getChildAt(j);
                  }
                } // make an array for simplicity
                else{
                  nodes = new iSCSITreeNode[1];
                  nodes[0] = tempnode;
                }
                for( int j=0; j < nodes.length; j++)
                {
                  tempnode = nodes[j];
                  
                  if(!adapters.contains(tempnode.getObject()))
                  {
                    adapters.add(tempnode.getObject());
                  }
                  // The host is the parent when the parent holds a FullHost, otherwise the
                  // grandparent.
                  if(host == null)
                  {
                    hostnode = (iSCSITreeNode)tempnode.getParent();
                    if( hostnode.getObject() instanceof FullHost){
                      host = (FullHost)hostnode.getObject();
                    } // host is the parent of the parent
                    else{
                      hostnode = (iSCSITreeNode)tempnode.getParent().getParent();
                      host = (FullHost)hostnode.getObject();
                    }
                  }
                }
              }
            }
          }
        }
        
        // This relies on at least one HBA having been collected above, because get(0) on an empty
        // Vector throws. m_HBATabs is not touched in this case.
        if (m_PortTabs == null) {
          m_PortTabs = new PortTabs(host, (HBA)adapters.get(0), updateTarget);
          // Add Config Changed Events Listener
          m_PortTabs.addChangeListener(this);
          m_PortTabs.getTargetsTabs().addChangeListener(this);
          m_PortTabs.setHBAPortOptionsTabActions (m_RefreshAction, m_SaveHBAPortOptionsAction, m_ResetAction, m_SavePortNetworkAction);
          m_PortTabs.setHBAInfoTabActions (m_RefreshAction);
          m_PortTabs.setHBATargetInfoTabActions (m_RefreshAction);
          m_PortTabs.setHBATargetSettingsTabActions (m_RefreshAction, m_SaveTargetSettingsAction, m_ResetAction);
        }
        // set multi HBA mode with the collected adapters
        m_PortTabs.setMultiHBAMode(adapters); 
        panelSet = m_PortTabs;
        break;
    }
    
    // After any selection, each tab set that exists moves its config listeners from the prior
    // selection to the current adapter. The adapter is null for the world, host, adapter-card and
    // multi-select cases. An unmatched node type returns null but still runs these updates.
    if (m_HBATabs != null) {
      m_HBATabs.updateConfigListeners(m_PriorSelectedSuperHBA, adapter);
    }
    if (m_PortTabs != null) {
      m_PortTabs.updateConfigListeners(m_PriorSelectedHBA, adapter);
    }
    if (m_TargetTabs != null) {
      m_TargetTabs.updateConfigListeners(m_PriorSelectedHBA, adapter);
    }
    if (m_LUNTabs != null) {
      m_LUNTabs.updateConfigListeners(m_PriorSelectedHBA, adapter);
    }
    return panelSet;
  }

  /**
   * Check for action to be performed when new tuple has been selected.
   * If the selected path differs from the last one and the event is not
   * an internal adjustment, update the display for the new selection.
   *
   * @param e the tree selection event
   */
  public void valueChanged(TreeSelectionEvent e)
  {
    try {
      // TreeSelectionEvent.getPath returns only the first changed path, so with several nodes
      // changing at once only that one is compared with the last path.
      TreePath currentTreePath = e.getPath();

      // An event is acted on only when the internal-adjustment flag is clear and the path differs
      // from the last one seen. Selecting the same node again does not refetch, and neither does
      // an event raised while the flag is set.
      if( this.m_ignoreInternalAdjustmentEvent == false && (m_LastValueChangedTreePath == null || m_LastValueChangedTreePath.equals(currentTreePath) == false ) ) {
        Trace.traceAt(400, "MainWindow.valueChanged - event: " + e.toString() + "\nCalling Class: " + e.getSource().getClass().getName() + "\nSource toString: " + e.getSource().toString());
        updateDisplayTarget(true);
      } else {
        Trace.traceAt(400, "IGNORING THIS EVENT: MainWindow.valueChanged - event: " + e.toString() + "\nCalling Class: " + e.getSource().getClass().getName() + "\nSource toString: " + e.getSource().toString());
      }

      // regardless of how we got here, that was the last time we were here with this treepath... regardless of IGNORE
      m_LastValueChangedTreePath = currentTreePath;

    }
    catch (Exception ex) {
      Trace.warn("Error in MainWindow.valueChanged() = " + ex.getMessage());
      ex.printStackTrace();
    }
  }

}

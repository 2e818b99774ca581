package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.Broadcast;
import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.IscsiConnectionDialog;
import com.rennemex.qms.iscsi.host.iProtoHost;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.qms.iscsi.model.LUN;
import com.rennemex.qms.iscsi.model.SuperHBA;
import com.rennemex.qms.iscsi.model.Target;
import com.rennemex.qms.iscsi.ui.HBATabs;
import com.rennemex.qms.iscsi.ui.PortTabs;
import com.rennemex.qms.iscsi.ui.iLUNTabs;
import com.rennemex.qms.iscsi.ui.iTargetTabs;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Main panel that keeps the host tree selection, the tab panels and the enabled state of every
 * action in step with each other.
 */
public class MainWindow extends JPanel implements WindowListener, ActionListener, TreeSelectionListener, ChangeListener
{
  private JTree            m_HostTree;
  private HBATabs          m_HBATabs;
  private PortTabs         m_PortTabs;
  private iTargetTabs      m_TargetTabs;
  private iLUNTabs         m_LUNTabs;

  private DisconnectAction   m_DisconnectAction = null;
  private DisconnectAllAction m_DisconnectAllAction = null;

  /**
   * Tree node of type 19 that is not in the tree; it is created the first time several adapters
   * are selected and shows their shared tab panel.
   */
  private iSCSITreeNode m_MultiAdapter = null;
  /**
   * Node that was shown on the previous call; its type decides which pending edits get saved when
   * the selection changes.
   */
  private iSCSITreeNode m_LastNode = null;

  private boolean m_bDisplayedOnce = false;
  private boolean m_bDisplayedOnceUpdates = false;

  IscsiConnectionDialog m_hbaConnect = null;

  // Hash code IDs of hosts whose model update is skipped when the selection changes.
  private volatile ArrayList m_ignoreModelSaveHost = new ArrayList();

  private ConfigureWizardAction m_ConfigureWizardAction = null;
  private SaveTargetSettingsAction m_SaveTargetSettingsAction;
  private SaveHBAPortOptionsAction m_SaveHBAPortOptionsAction;
  private SavePortNetworkAction m_SavePortNetworkAction;
  private SaveHBAOptionsAction m_SaveHBAOptionsAction;
  private RefreshAction m_RefreshAction;
  private RefreshAction m_RefreshMenuItem;
  private CancelRefreshAction m_CancelRefreshMenuItem;
  private ResetHBAOptionsAction m_ResetAction;

  private PollingAdapterAction m_PollingAdapterAction = null;
  private PollingHostAction    m_PollingHostAction = null;
  private CompareHostAction m_CompareHostAction = null;
  private ImportHBAAction   m_ImportHBAAction = null;

  private SaveSerializedHostAction m_SaveSerializedHostAction;
  private SaveTextFileHostAction m_SaveTextFileHostAction;

  /**
   * True while the current selection is several adapters of one host; pending edits are not saved
   * to the model while it is set.
   */
  private boolean m_MultiCardsSelected;

  /**
   * Maps tree nodes to model objects; used to resolve the SuperHBA, HBA and Target above a
   * selected node.
   */
  private Hashtable m_NodeToObjectHash = null;
  private Hashtable m_ObjectToNodeHash = null;
  private Hashtable m_NodeToTabHash = null;

  /**
   * Selection from the previous call. Edits are saved against these before they are replaced with
   * the new selection.
   */
  private SuperHBA m_PriorSelectedSuperHBA = null;
  private HBA m_PriorSelectedHBA = null;
  private iSCSITreeNode m_PriorSelectedHostNode = null;

  /**
   * Locate the selected nodes, save pending tab changes to the model, update the
   * tab panels and enable the appropriate actions.
   */
  public void updateDisplayTarget(boolean saveTabsToModel)
  {
    // Single selected path; replaced below if a mixed multi-selection is cut back to one node.
    TreePath path = m_HostTree.getSelectionPath();
    iSCSITreeNode node = null;
    boolean isRoot = false;
    boolean isAdapter = false;
    boolean isPort = false;
    boolean isDevice = false;
    boolean isHost = false;
    boolean isLiveHost = false;
    boolean hasQLDirect = false;
    boolean lastMultiCardsSelected = false;
    String hostType = null;

    iSCSITreeNode hostNode = null;
    iSCSITreeNode superHBANode = null;
    iSCSITreeNode adapterNode = null;
    iSCSITreeNode deviceNode = null;

    FullHost host = getSelectedFullHost();
    SuperHBA superHBA = null;
    HBA adapter = null;
    Target device = null;
    LUN lun = null;
    boolean isLocalMode = false;

    // Set the Multiadapter selected flag if other nodes besides Adapter
    // are selected in the tree at the same time
    TreePath[] paths = m_HostTree.getSelectionPaths();
    TreePath pathcheck = null;
    Vector adapterSelectedVector = new Vector();
    boolean bClear = false;
    boolean bMultiAdapter = false;
    if(paths!=null)
    {
      String selectedChipType = null;
   for(int i=0; i < paths.length; i++)
   {
     pathcheck = paths[i];
     if (pathcheck != null)
     {
      // With several paths selected, a SuperHBA node stands for all of its children
       iSCSITreeNode[] nodes = null;
       node = (iSCSITreeNode)pathcheck.getLastPathComponent();
       // With more than one path selected, a SuperHBA node (type 2) is expanded into its child
       // adapters so each one is checked as a selected adapter.
       if(node.getType() == 2 && paths.length > 1)
       {
        nodes = new iSCSITreeNode[node.getChildCount()];
          for (int j = 0; j < node.getChildCount(); j++)
          {
         nodes[j] = (iSCSITreeNode)node.getChildAt(j);
         }
         Trace.traceAt(400,"getLastPathComponent node is hba "+node.getObject().toString());
       }
       else
       {
        nodes = new iSCSITreeNode[1];
        nodes[0] = node;
       }
       for(int j=0; j < nodes.length; j++)
       {
        node = nodes[j];
       // Any node that is not an HBA makes the multi-selection invalid; it is cut back to one node
       // after the last path.
       if(!(node.getObject() instanceof HBA))
       {
          bClear = true;
          // dont care about any other node but adapter
          bMultiAdapter = false;
       }
          else
          {
           // Check to see that all network interfaces in the same host or not
           if(host == null)
           {
          // An adapter sits under either the Host node or a SuperHBA node, so a second step up is
          // needed in the SuperHBA case.
          hostNode = (iSCSITreeNode)node.getParent();
          if (hostNode.getObject() instanceof Host)
        {
          host = (FullHost)hostNode.getObject();
        }
             else
             {
                hostNode = (iSCSITreeNode)(node.getParent().getParent());
          host = (FullHost)hostNode.getObject();
          }
           }
           else
           {
            FullHost compareHost = null;
            hostNode = (iSCSITreeNode)node.getParent();
            if (hostNode.getObject() instanceof FullHost)
            {
              compareHost = (FullHost)hostNode.getObject();
        }
        else
        {
          hostNode = (iSCSITreeNode)(node.getParent().getParent());
          compareHost = (FullHost)hostNode.getObject();
        }
        if(compareHost == null)
        {
          bMultiAdapter = false;
        }
        else
        {
           // Host names are compared case-insensitively; adapters from different hosts cannot be
           // edited together.
           if (! host.getHost().getHostName().equalsIgnoreCase(compareHost.getHost().getHostName()))
           {
                bClear = true;
              bMultiAdapter = false;
           }
           else
           {
            bMultiAdapter = true;
           }
        }
           }

          adapter = (HBA)node.getObject();
        Trace.traceAt(400,"Selected adapter = "+adapter.getIPAddress().toString());
        if (!adapterSelectedVector.contains(adapter))
        {
          adapterSelectedVector.add(adapter);
        }

          if(selectedChipType == null)
          {
            selectedChipType = adapter.getChipModel();
          }
             else
            {
               bClear = true;
         bMultiAdapter = false;
            }
             // case - only one node selected which is of type adapter
             if(adapterSelectedVector.size() <= 1)
            {
              bMultiAdapter = false;
            }
        }
       }
     }

       if(paths.length > 1)
       {
        // Runs once, after the last path. The selection is reduced to that path, and the
        // multi-adapter state is dropped.
        if ((i == paths.length - 1))
        {
          if(bClear == true)
          {
            m_HostTree.clearSelection();
            m_HostTree.setSelectionPath(pathcheck);
            path = pathcheck;
            bMultiAdapter = false;
            adapterSelectedVector = new Vector();
          }
        }
       }
   }
    }
    if(host != null)
    {
   // Active interface 0 marks local mode, which later disables adapter polling for host-level
   // nodes.
   if(host.getActiveInterface() == 0)
   {
     isLocalMode = true;
   }
    }


    // Issue a Save Changes to Model when selection changes.
    if(((m_ignoreModelSaveHost.size() !=0) && (m_PriorSelectedHBA == null || m_ignoreModelSaveHost.contains(new Integer(m_PriorSelectedHBA.getHost().getHostHashCodeID())))))
    {
   if(m_PriorSelectedHBA != null)
   {
        Trace.traceAt(400, "Skipping update to model, host tree update - "+m_PriorSelectedHBA.getHost().getHostName());
   }
   else
   {
        Trace.traceAt(400, "Skipping update to model, host tree update");
   }
    }
    else if(m_MultiCardsSelected==false && saveTabsToModel == true && m_PriorSelectedSuperHBA != null && m_PriorSelectedHostNode != null && m_LastNode != null && m_LastNode.getType() == 2)
    {
   boolean forceSuperHBASave = false;
   saveSuperHBAChangesToModel(m_PriorSelectedSuperHBA, m_PriorSelectedHostNode, forceSuperHBASave);
    }

    // Same skip rule as above, applied to the adapter save. The SuperHBA of the prior adapter is
    // saved before the adapter itself.
    if(((m_ignoreModelSaveHost.size() !=0) && (m_PriorSelectedHBA == null || m_ignoreModelSaveHost.contains(new Integer(m_PriorSelectedHBA.getHost().getHostHashCodeID())))))
    {
   if(m_PriorSelectedHBA != null)
   {
        Trace.traceAt(400, "Skipping update to model, host tree update - "+m_PriorSelectedHBA.getHost().getHostName());
   }
   else
   {
        Trace.traceAt(400, "Skipping update to model, host tree update");
   }
    }
    else if(m_MultiCardsSelected==false && saveTabsToModel == true && m_PriorSelectedHBA != null && m_PriorSelectedHostNode != null && m_LastNode != null && m_LastNode.getType() == 3)
    {
   boolean forceSuperHBASave = false;
   // Save SuperHBA Changes, Before...
   SuperHBA thisSuperHBA = m_PriorSelectedHBA.getSuperHBA();
   saveSuperHBAChangesToModel(thisSuperHBA, m_PriorSelectedHostNode, forceSuperHBASave);

   boolean forceHBASave = false;
   boolean forceTargetSave = false;
   boolean reIndexTargets = false;
   saveChangesToModel(m_PriorSelectedHBA, m_PriorSelectedHostNode, forceHBASave, forceTargetSave, reIndexTargets);
    }


    // Save this for use when we go to refresh the TAB panel only if necessary.
    lastMultiCardsSelected = m_MultiCardsSelected;

    if(bMultiAdapter==false)
  {
    m_MultiCardsSelected = false;
  }
  else
  {
    m_MultiCardsSelected = true;
  }

    if (path != null)
    {

      node = (iSCSITreeNode)path.getLastPathComponent();
      if(node.getToolTipText()!=null)
      {
        setStatusBarText(node.toString()+" "+node.getToolTipText(), 0);
      } else
      {
        setStatusBarText(node.toString(),0);
      }
      // Node types follow tree depth: 0 root, 1 host, 2 SuperHBA, 3 adapter, 4 to 8 target, 9 LUN.
      // Each case walks a fixed number of parents based on that depth.
      switch (node.getType())
      {
      case 0:
        //Root node type...
        isRoot = true;
        break;
      case 1:
        //Host Node type...
        hostNode = node;
        if(node != null && node.getObject() != null)
        {
          if (((FullHost)node.getObject()).getHost() != null)
          {
         hostType = ((FullHost)node.getObject()).getHost().getOSType();
          }
        }
        isLiveHost = true;
        isHost = true;
        break;
      case 2:
        //SuperHBA Node type...
        isHost = true;
        isLiveHost = true;
        isAdapter = true;
        isDevice = true;

        hostNode = (iSCSITreeNode)node.getParent();
        host = (FullHost)hostNode.getObject();
        hostType = host.getHost().getOSType();

        superHBANode = node;
        // The SuperHBA comes from the node map, not from the node. Its primary HBA stands in as
        // the adapter and is null if the map has no entry.
        superHBA = (SuperHBA)m_NodeToObjectHash.get(node);
        HBA tempHBA = null;
        if (superHBA != null)
        {
       tempHBA = superHBA.getPrimaryHBA();
        }
        adapter = tempHBA;

        // One HBATabs panel is created lazily and shared; it is registered again for every
        // SuperHBA node shown.
        if(m_HBATabs == null)
        {
          m_HBATabs = (HBATabs)createTabPanel(node);
          if (m_HBATabs != null)
          {
            m_NodeToTabHash.put(node, m_HBATabs);
          }
        }
        updateTabs(superHBA,adapter,null,null);

        if (m_HBATabs != null)
        {
          m_NodeToTabHash.put(node, m_HBATabs);
        }

        break;

      case 3:
        //Adapter Node type...
        isHost = true;
        isLiveHost = true;
        isAdapter = true;
        isPort = true;
        isDevice = true;

        hostNode = (iSCSITreeNode)(node.getParent().getParent());
        host = (FullHost)hostNode.getObject();
        hostType = host.getHost().getOSType();

        superHBANode = (iSCSITreeNode)node.getParent();
        superHBA = (SuperHBA)m_NodeToObjectHash.get(superHBANode);

        adapterNode = node;
        adapter = (HBA)adapterNode.getObject();

        if(m_PortTabs == null)
        {
          m_PortTabs = (PortTabs)createTabPanel(node);
          if (m_PortTabs != null)
          {
            m_NodeToTabHash.put(node, m_PortTabs);
          }
        }
        updateTabs(null,adapter,null,null);

        if (m_PortTabs != null)
        {
          m_NodeToTabHash.put(node, m_PortTabs);
        }
        break;
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        //Device Node type...
        isHost = true;
        isLiveHost = true;
        isAdapter = true;
        isPort = true;
        isDevice = true;

        hostNode = (iSCSITreeNode)(node.getParent().getParent().getParent());
        hostType = ((FullHost)hostNode.getObject()).getHost().getOSType();

        superHBANode = (iSCSITreeNode)(node.getParent().getParent());
        superHBA = (SuperHBA)m_NodeToObjectHash.get(superHBANode);

        adapterNode = (iSCSITreeNode)node.getParent();
        adapter = (HBA)m_NodeToObjectHash.get(adapterNode);

        deviceNode = node;
        device = (Target)node.getObject();

        setTabPanel(node, true);
        updateTabs(null,adapter,device,null);

        if (m_TargetTabs != null)
        {
          m_NodeToTabHash.put(node, m_TargetTabs);
        }
        break;
      case 9:
        //LUN Node type...

        isHost = true;
        isLiveHost = true;
        isAdapter = true;
        isPort = true;
        isDevice = true;

        hostNode = (iSCSITreeNode)(node.getParent().getParent().getParent().getParent());
        hostType = ((FullHost)hostNode.getObject()).getHost().getOSType();

        superHBANode = (iSCSITreeNode)(node.getParent().getParent().getParent());
        superHBA = (SuperHBA)m_NodeToObjectHash.get(superHBANode);

        adapterNode = (iSCSITreeNode)(node.getParent().getParent());
        adapter = (HBA)m_NodeToObjectHash.get(adapterNode);

        deviceNode = (iSCSITreeNode)node.getParent();
        device = (Target)m_NodeToObjectHash.get(deviceNode);

        lun = (LUN)node.getObject();

        setTabPanel(node, true);
        updateTabs(null,adapter,device,lun);

        if (m_LUNTabs != null)
        {
         m_NodeToTabHash.put(node, m_LUNTabs);
        }
        break;
      case 10:
        isHost = true;
        break;

      case 11:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
        isHost = true;
        isAdapter = true;
        isPort = true;
        isDevice = true;
        break;
      default:
        break;
      }
    }
    else
    {
      setStatusBarText("", 0);
    }

    // After a multi-adapter selection only the host object is known, so its node is looked up from
    // the reverse map.
    if (hostNode == null && host!=null)
    {
      hostNode = (iSCSITreeNode)m_ObjectToNodeHash.get(host);
    }

    // Update Listeners if necessary
    if(m_HBATabs!=null)
    {
      // Listeners move from the prior selection to the new adapter. This must run before the prior
      // fields are overwritten below.
      m_HBATabs.updateConfigListeners(m_PriorSelectedSuperHBA, adapter);
    }

    if(m_PortTabs!=null)
    {
      m_PortTabs.updateConfigListeners(m_PriorSelectedHBA, adapter);
    }

    if(m_TargetTabs!=null)
    {
      m_TargetTabs.updateConfigListeners(m_PriorSelectedHBA, adapter);
    }

    if(m_LUNTabs!=null)
    {
      m_LUNTabs.updateConfigListeners(m_PriorSelectedHBA, adapter);
    }

    m_PriorSelectedSuperHBA = superHBA;
    m_PriorSelectedHBA = adapter;
    m_PriorSelectedHostNode = hostNode;
    m_LastNode = node;

    if ((isAdapter) && isLiveHost)
    {
      boolean bAllEnable = true;
      boolean bAllDisabled = true;
      Target[] devices = adapter.getTargetList();
      for (int i = 0; i < devices.length; ++i)
      {
        if (!devices[i].isSelected())
        {
          bAllEnable = false;
        }else{
       bAllDisabled = false;
       }
      }
    }

    // A host that is null is not an iProtoHost, so with no host selected liveHost is true.
    m_RefreshAction.setEnabled((isHost ||isAdapter) && !(host instanceof iProtoHost));
    boolean liveHost = ! ( host instanceof iProtoHost);

    m_ConfigureWizardAction.setEnabled(liveHost);

    // Enable or disable actions based on the node selection
    if (liveHost == false)
    {
      m_ResetAction.setEnabled(liveHost);
      m_SaveHBAOptionsAction.setEnabled(liveHost);
      m_SaveHBAPortOptionsAction.setEnabled(liveHost);
      m_SavePortNetworkAction.setEnabled(liveHost);
      m_SaveTargetSettingsAction.setEnabled(liveHost);
      m_RefreshMenuItem.setEnabled(liveHost);
      m_CancelRefreshMenuItem.setEnabled(liveHost);
      m_PollingAdapterAction.setEnabled(liveHost);
      m_PollingHostAction.setEnabled(liveHost);
      m_SaveSerializedHostAction.setEnabled(liveHost);
      m_SaveTextFileHostAction.setEnabled(liveHost);
      m_CompareHostAction.setEnabled(liveHost);
      m_ImportHBAAction.setEnabled(liveHost);
      m_DisconnectAction.setEnabled(true);
      m_DisconnectAllAction.setEnabled(true);
    }
    else
   {
        // If a Host node or a Sub Node is selected then both RefreshMenuItem,
        // CancelRefreshMenuItem, m_DisconnectAction and m_DisconnectAllAction be clickable
     if (isHost == true)
     {
        m_RefreshMenuItem.setEnabled(liveHost);
        m_CancelRefreshMenuItem.setEnabled(liveHost);
     m_PollingHostAction.setEnabled(liveHost);

     m_SaveSerializedHostAction.setEnabled(liveHost);
     m_SaveTextFileHostAction.setEnabled(liveHost);
        m_DisconnectAction.setEnabled(liveHost);
     m_DisconnectAllAction.setEnabled(liveHost);
        m_CompareHostAction.setEnabled(liveHost);
        m_ImportHBAAction.setEnabled(liveHost);

        // In local mode adapter polling stays off even for host-level nodes.
        if(isLocalMode)
        {
          m_PollingAdapterAction.setEnabled(!liveHost);
        }
        else
        {
          m_PollingAdapterAction.setEnabled(liveHost);
        }
     }
     else
     {
        // With a live host these evaluate to false, so outside any host everything here is
        // disabled except Disconnect All.
        m_RefreshMenuItem.setEnabled(!liveHost);
        m_CancelRefreshMenuItem.setEnabled(!liveHost);
        m_DisconnectAction.setEnabled(false);
     m_DisconnectAllAction.setEnabled(liveHost);

        m_PollingHostAction.setEnabled(!liveHost);
        m_SaveSerializedHostAction.setEnabled(!liveHost);
        m_SaveTextFileHostAction.setEnabled(!liveHost);

        m_PollingAdapterAction.setEnabled(!liveHost);
        m_CompareHostAction.setEnabled(!liveHost);
     }

     if (isAdapter)
     {
          m_ResetAction.setEnabled(true);
          m_SaveHBAOptionsAction.setEnabled(true);
     }
     else
     {
          m_ResetAction.setEnabled(false);
          m_SaveHBAOptionsAction.setEnabled(false);
     }

     // A multi-adapter selection enables the port save actions the same way a single port does.
     if ((isPort) || (bMultiAdapter == true))
     {
          m_SaveHBAPortOptionsAction.setEnabled(true);
          m_SavePortNetworkAction.setEnabled(true);
          m_ImportHBAAction.setEnabled(true);
     }
     else
     {
          m_SaveHBAPortOptionsAction.setEnabled(false);
          m_SavePortNetworkAction.setEnabled(false);
     }

     if (isDevice)
     {
          m_SaveTargetSettingsAction.setEnabled(true);
     }
     else
     {
          m_SaveTargetSettingsAction.setEnabled(false);
     }
   }

    // The update check runs once per panel and is queued on the event thread. It also sets
    // m_bDisplayedOnce, so the auto-connect prompt below is not opened when the update check ran.
    if(!m_bDisplayedOnceUpdates &&  Utilities.getProperty("iscsi.atopen.check.updates", "true").equalsIgnoreCase("true"))
    {
      m_bDisplayedOnceUpdates = true;
      m_bDisplayedOnce = true;


      final String VERSION = IscsiTreeControl.instance().getiSCSIApplicationVersion();

      SwingUtilities.invokeLater(new CheckForUpdatesAvailableFirstTime(VERSION));
    } // end if-else we've already displayed once or not is enabled...


    final String STR_TRUE = iSCSIConstants.getExtString("iscsi.stringconstant.true");

    final boolean BROADCAST_NODE_AUTO_CONNECT = (Utilities.getProperty(Broadcast.BROADCAST_NODE_AUTO_CONNECT_KEY).
                                                 equalsIgnoreCase(STR_TRUE));

    // Auto-connect is offered once, only when broadcast auto-connect is off, the property allows
    // it and the architecture is not ppc64.
    if(!m_bDisplayedOnce && !BROADCAST_NODE_AUTO_CONNECT
       && Utilities.getProperty("iscsi.atopen.auto.connect", "true").equalsIgnoreCase("true")
   // Bypassed on PowerPC-64 systems.
   && (!(iSCSIConstants.getProperty("os.arch", "")).equalsIgnoreCase("ppc64")) )
    {
      m_bDisplayedOnce = true;
      SwingUtilities.invokeLater(new ConnectRunnable(m_hbaConnect, false));
    } // end if we've already displayed once or not is enabled...


    if(bMultiAdapter==false)
    {
      // Refresh the TAB panel only when necessary
      if(node != null && (lastMultiCardsSelected || node.getType() == 3))
      {
      setTabPanel(node, true);
      }
      else   // Otherwise, switch the TAB components only
      {
      setTabPanel(node, false);
      }
    }
    else
    {
      if (m_MultiAdapter == null)
      {
        m_MultiAdapter = new iSCSITreeNode(null, 19, null, false);
      }
      setTabPanel(m_MultiAdapter, true);
    }

    // Offer to configure the host if it has unconfigured HBAs
  if (host != null && hostNode != null && host.getHost() != null)
    {
      if (host.getHost().isUnconfigCheckNeeded())
      {
        if (host.getHost().hasUnconfiguredHbas())
        {
      final String PROPERTY_NAME = iSCSIConstants.getExtString("iscsi.config.wizard.property.check");
          if ("true".equalsIgnoreCase(Utilities.getProperty(PROPERTY_NAME, "false")))
          {
            // The flag is cleared before the prompt is shown, so each host is asked at most once.
            host.getHost().setUnconfigCheckNeeded(false);

            Runnable confirmConfig = new AddConfigureConfirm(hostNode);

            // On the event thread the prompt runs directly; otherwise it is queued there.
            if (SwingUtilities.isEventDispatchThread())
            {
              confirmConfig.run();
            }
            else
            {
              try
              {
                SwingUtilities.invokeLater(confirmConfig);
              }
              catch (Exception ex)
              {
                Trace.warn("Skipped Confirm Config for Host:  " + host.getHost().getHostName() + ".  Exception:  " + ex.toString() + ".");
              }
            }
          }
        } // end has unconfigured hbas...
      }
    } // end if we have a fullHost and a host node....

  }

}

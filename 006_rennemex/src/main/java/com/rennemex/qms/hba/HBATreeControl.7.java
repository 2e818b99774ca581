package com.rennemex.qms.hba;
import com.rennemex.qms.hba.rpc.AlarmServer;
import com.rennemex.qms.hba.ui.AdapterTabs;
import com.rennemex.qms.hba.ui.DeviceTabs;
import com.rennemex.qms.hba.ui.HostTabs;
import com.rennemex.qms.hba.ui.LUNTabs;
import com.rennemex.qms.hba.ui.MultiAdapterTabs;
import com.rennemex.qms.hba.ui.PortTabs;
import com.rennemex.qms.hba.ui.QMSTreeNode;
import com.rennemex.qms.hba.ui.UpdateBeacon;
import com.rennemex.qms.hba.ui.UpdatedFeatures;
import com.rennemex.qms.hba.ui.WorldTabs;
import com.rennemex.qms.hba.ui.menlo.MenloTabs;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.ui.tools.WebUpdatable;
import com.rennemex.util.CommandInterpreter;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Drives the host tree and the tab pane shown for the selected node. It keeps node-to-object,
 * object-to-node and node-to-tab maps in step with tree changes.
 */
public class HBATreeControl implements TreeControl, TreeSelectionListener,
                                ConnectionListener, StatusListener,
                                ActionListener, CommandInterpreter,
                                UpdateBeacon, UpdatedFeatures, WebUpdatable {
   private JToolBar m_ToolBar = null;
   private JTree m_HostTree = null;
   private JSplitPane m_SplitPane = null;
   private QMSTreeNode m_Root = null;
   private DefaultTreeModel m_HostTreeModel = null;
   private Hashtable m_NodeToObjectHash = null;
   private Hashtable m_ObjectToNodeHash = null;
   private Hashtable m_NodeToTabHash = null;
   /**
    * The three m_RefreshObjectTo hashes are keyed by Host. preserveSelectedPath fills them and
    * restoreSelectedPath reads and then clears them.
    */
   private Hashtable m_RefreshObjectToPathHash = null;
   private Hashtable m_RefreshObjectToTabHash = null;
   private Hashtable m_RefreshObjectToRowHash = null;
   AlarmServer m_Server = null;
   private ConnectionManager m_Connections = ConnectionManager.instance();
   private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
   // view menu
   JCheckBoxMenuItem m_ViewToolBar = new JCheckBoxMenuItem();

   /**
    * Matches by the string form of the path, ignoring case, not by node identity, so a path saved
    * from nodes no longer in the tree can still be located. The search is breadth-first, so the
    * shallowest match wins; null is returned when nothing matches.
    */
   private TreePath findPath(QMSTreeNode node, TreePath path) {
      Enumeration breadth = node.breadthFirstEnumeration();
      boolean bFound = false;
      TreePath childPath = null;
      while(breadth.hasMoreElements()) {
         QMSTreeNode childNode = (QMSTreeNode) breadth.nextElement();

         childPath = new TreePath(childNode.getPath());

         if (childPath.toString().equalsIgnoreCase(path.toString())) {
            bFound = true;
            break;
         }
      }
      if (bFound) {
         return childPath;
      } else {
         return (null);
      }
   }

   public void restoreSelectedPath(Host host) {
      Host realHost = null;

      if (host != null) {

         // Saved entries are matched by host name, ignoring case, not by identity, so a different
         // Host object with the same name still finds the entry saved for the earlier one.
         Enumeration enumerator = m_RefreshObjectToPathHash.keys();
         boolean bFound = false;
         while(enumerator.hasMoreElements()) {
            realHost = (Host) enumerator.nextElement();
            if (realHost.getHostName().
                             equalsIgnoreCase(host.getHostName())) {
               bFound = true;
               break;
            }
         }

         if (bFound) {
            TreePath path = (TreePath)m_RefreshObjectToPathHash.get(realHost);
            if (path != null) {

               Trace.warn("Restoring saved path:  " + path.toString() + ".");

               TreePath foundPath = findPath(m_Root, path);
               m_HostTree.setSelectionPath(foundPath);
               TreePath newTreePath = m_HostTree.getSelectionPath();
               QMSTreeNode selectedNode =
                              (QMSTreeNode)path.getLastPathComponent();

               m_HostTree.expandPath(newTreePath);
               m_HostTree.scrollPathToVisible(newTreePath);


               JTabbedPane panel =
                                 (JTabbedPane)m_RefreshObjectToTabHash.get(realHost);

               JTabbedPane comp;
               JTabbedPane newComp;

               int iSelectedIndex = panel.getSelectedIndex();
               // A saved pane with no selected tab restores to the first tab.
               if (iSelectedIndex == -1) {
                  iSelectedIndex = 0;
               }

               int iSubSelectedIndex = 0;

               ((JTabbedPane)(m_SplitPane.getRightComponent())).setSelectedIndex(iSelectedIndex);
               comp = panel;
               newComp = (JTabbedPane)(m_SplitPane.getRightComponent());

               // Walk down the nested tab panes, copying each saved selection.
               while(
                  (comp.getSelectedComponent() instanceof JTabbedPane &&
                                      newComp.getSelectedComponent() instanceof JTabbedPane) ||
                  (comp.getSelectedComponent() instanceof JPanel &&
                                      newComp.getSelectedComponent() instanceof JPanel)
               ) {
                  iSubSelectedIndex =
                        ((JTabbedPane)(comp.getSelectedComponent())).getSelectedIndex();

                  ((JTabbedPane)(newComp.getSelectedComponent())).setSelectedIndex(iSubSelectedIndex);

                  comp = (JTabbedPane) (comp.getSelectedComponent());

                  newComp = (JTabbedPane) (newComp.getSelectedComponent());
               }

               MainFrame.instance().validate();

               // The saved entries are removed once used, so each saved selection is restored only
               // once.
               m_RefreshObjectToRowHash.remove(realHost);
               m_RefreshObjectToPathHash.remove(realHost);
               m_RefreshObjectToTabHash.remove(realHost);
            }
         }
      }
   }

   public void preserveSelectedPath(Host host) {
      QMSTreeNode node = (QMSTreeNode)m_ObjectToNodeHash.get(host);

      TreePath path = m_HostTree.getSelectionPath();

      QMSTreeNode selectedNode = null;

      boolean bSave = false;

      if (path != null && node != null) {
         selectedNode = (QMSTreeNode)path.getLastPathComponent();
         String selectedPathString = path.toString();
         // The host path string loses its closing bracket so it can match as a prefix inside the
         // selected path string: host "[World, h1]" becomes "[World, h1", which occurs in "[World,
         // h1, Port 0]".
         String hostPathString = new TreePath(node.getPath()).toString();
         hostPathString = hostPathString.substring(0, (hostPathString.length()-1));

         if (selectedPathString.indexOf(hostPathString) != -1) {
            Trace.warn("Saving path is:  " + selectedPathString + " to restore.");

            bSave = true;
         }
      }

      // Nothing is saved unless the selected node already has a tab set, so a restore always has a
      // saved tab pane to read indexes from.
      if (bSave) {
         JComponent panelSet =
            (JTabbedPane)m_NodeToTabHash.get(selectedNode);
         if (panelSet != null) {
            m_RefreshObjectToPathHash.put(host, path);
            m_RefreshObjectToTabHash.put(host, panelSet);

            int iRow = m_HostTree.getRowForPath(path);
            m_RefreshObjectToRowHash.put(host, new Integer(iRow));
         }
      }

   }

   public void hostDisconnected(Host host) {
      int i, j, k;

      Trace.warn("Trying to disconnect Host:  " + host + ".");

      // The selection must be saved before the host node and its hash entries are removed below,
      // because saving looks up the host's node in m_ObjectToNodeHash.
      preserveSelectedPath(host);

   	QMSTreeNode node = (QMSTreeNode)m_ObjectToNodeHash.get(host);

      Trace.warn("Found Host Node:  " + node + " to disconnect.");

      if (node != null) {
         try {

            // DefaultTreeModel throws IllegalArgumentException when the node has no parent; that
            // case is only logged and cleanup continues.
            m_HostTreeModel.removeNodeFromParent(node);

         } catch (IllegalArgumentException ex) {
            Trace.warn("The node must not have been added to the tree.  Exception:  " +
                  ex.toString() + ".");
         }

         m_HostTree.scrollPathToVisible(
            new TreePath(
               ((QMSTreeNode)m_HostTreeModel.getRoot()).getPath()));
         m_HostTree.updateUI();

         JTabbedPane panelSet =
            (JTabbedPane)m_NodeToTabHash.remove(node);
         if (panelSet != null) {
            panelSet.removeAll();
         }

      	m_NodeToObjectHash.remove(node);

         // Free up the references.
         node.removeAllChildren();
         node.setObject(null);

      	m_ObjectToNodeHash.remove(host);
         node = null;
         Adapter adapter = null;
         // The adapter array is read before the real adapter list is emptied, and the loop below
         // walks that array.
         Adapter[] adapters = host.getAdapterList();
         host.getRealAdapterList().removeAllElements();

      	// Each adapter, device and LUN is deregistered and its node cleared and dropped from both
      	// hashes, so no map still holds onto the disconnected objects.
      	for (i = 0; i < adapters.length; i++) {
         	adapter = adapters[i];

            adapter.deregister(this);
         	node = (QMSTreeNode)m_ObjectToNodeHash.remove(adapter);
            if (node != null) {
               // Free up the references.
               node.removeAllChildren();
               node.setObject(null);

            	m_NodeToObjectHash.remove(node);
               node = null;
            }
            Device device = null;
         	Device[] devices = adapter.getDeviceList();
            adapter.getRealDeviceList().removeAllElements();

         	for (j = 0; j < devices.length; j++) {
            	device = devices[j];
   	         device.deregister(this);
               node =
                  (QMSTreeNode)m_ObjectToNodeHash.remove(device);
               if (node != null) {
                  // Free up the references.
                  node.removeAllChildren();
                  node.setObject(null);

                  m_NodeToObjectHash.remove(node);
                  node = null;
               }
               LUN lun = null;
         		Object[] luns = device.getLUNList();
         		for (k = 0; k < luns.length; k++) {
            		lun = (LUN)luns[k];
                  node =
                     (QMSTreeNode)m_ObjectToNodeHash.remove(lun);
                  if (node != null) {
                     // Free up the references.
                     node.removeAllChildren();
                     node.setObject(null);

                     m_NodeToObjectHash.remove(node);
                     node = null;
                  }
         		}
      		}
    	  }
      }

      Vector adapterList = host.getRealAdapterList();

      Adapter adapter = null;
      for (i = 0; i < adapterList.size(); i++) {
         adapter = (Adapter)adapterList.elementAt(i);

         if (host != null &&
             adapter instanceof FibreAdapter) {
            ((FibreAdapter)adapter).deregisterForFeatureUpdates(this);
         }
      }

      host = null;
      node = null;

      java.lang.System.gc();
   }

   public QMSTreeNode getSelectedNode() {
      TreePath selection = m_HostTree.getSelectionPath();
      QMSTreeNode currentNode = null;

      if (selection != null) {
         currentNode = (QMSTreeNode) selection.getLastPathComponent();
      }

      return (currentNode);
   }

   /**
    * Nodes with no type-1 node at or above them, including the root, yield null.
    */
   public QMSTreeNode getHostForComponent(QMSTreeNode node) {
      QMSTreeNode treeNode = node;
      // Climb until a host node (type 1) is reached.
      while(treeNode != null) {
         if(treeNode.getType() != 1) {
            treeNode = (QMSTreeNode) treeNode.getParent();
         }
         else {
            break;
         }
      }
      return(treeNode);
   }

   void m_ViewToolBar_actionPerformed(ActionEvent e) {
      boolean bViewToolBar = m_ViewToolBar.isSelected();
      if (bViewToolBar) {
         // The choice is stored as a property as well as applied, so it is kept as a setting and
         // not only on screen.
         Utilities.setProperty(HBAConstants.getString( "node_option_display_toolbar"),
                                HBAConstants.getString( "true"));
         m_ToolBar.setVisible(true);
      } else {
         Utilities.setProperty(HBAConstants.getString( "node_option_display_toolbar"),
                                HBAConstants.getString( "false"));
         m_ToolBar.setVisible(false);
      }
   }

   /**
    * Listeners are removed before shutdown is requested, so no connection or status callbacks
    * reach this control while the frame shuts down.
    */
   public void actionPerformed(ActionEvent e) {
      m_Connections.removeConnectionListener(this);
      if (m_Server != null) {
         m_Server.removeStatusListener(this);
      }

      MainFrame.instance().requestShutdown();
   }

   /**
    * Which object is looked up depends on how deep each type sits: adapter nodes (2, 11) sit
    * directly under the host, port nodes (3, 12) two levels below it, device nodes three below
    * with the adapter as parent, and LUN nodes (8, 17) four below. A type not listed returns null.
    */
   private JTabbedPane createTabPanel(QMSTreeNode node) {
      JTabbedPane panelSet = null;

      Object nodeObject = node.getUserObject();
      Host host;
      Adapter adapter;

      // Node type codes as set on QMSTreeNode.
      switch(node.getType()) {
         case 0:
            panelSet = new WorldTabs(m_Root);
            break;
         case 1:
            panelSet = new HostTabs((Host)m_NodeToObjectHash.get(node), true);
            break;
         case 2:
         case 11:
            host =
               (Host)m_NodeToObjectHash.get(node.getParent());
            adapter = (Adapter)m_NodeToObjectHash.get(node);
            panelSet = new AdapterTabs(host, (Adapter) m_NodeToObjectHash.get(node));
            break;
         case 3:
         case 12:
            host =
               (Host)m_NodeToObjectHash.get(node.getParent().getParent());
            adapter = (Adapter)m_NodeToObjectHash.get(node);
            panelSet =
               new PortTabs(host, (Adapter) m_NodeToObjectHash.get(node));
            break;
         case 4:
         case 13:
            host =
               (Host)m_NodeToObjectHash.get(node.getParent().getParent().getParent());
            adapter = (Adapter)m_NodeToObjectHash.get(node.getParent());

            panelSet = new DeviceTabs(host, adapter,
                  (Device)m_NodeToObjectHash.get(node));
            break;
         case 5:
         case 14:
            host =
               (Host)m_NodeToObjectHash.get(node.getParent().getParent().getParent());
            adapter = (Adapter)m_NodeToObjectHash.get(node.getParent());
            panelSet = new DeviceTabs(host, adapter,
               (Device)m_NodeToObjectHash.get(node));
            break;
         case 6:
         case 15:
            Device device;

            host =
               (Host)m_NodeToObjectHash.get(node.getParent().getParent().getParent());
            adapter = (Adapter)m_NodeToObjectHash.get(node.getParent());

            panelSet = new DeviceTabs(host, adapter,
               (Device)m_NodeToObjectHash.get(node));
            break;
         case 8:
         case 17:
            host =
               (Host) m_NodeToObjectHash.get(node.getParent().getParent().getParent().getParent());
            adapter = (Adapter) m_NodeToObjectHash.get(node.getParent().getParent());
            device = (Device) m_NodeToObjectHash.get(node.getParent());

            panelSet =
               new LUNTabs(host, adapter, device, (LUN) m_NodeToObjectHash.get(node));
            break;
         case 9:
            host =
               (Host)m_NodeToObjectHash.get(node.getParent().getParent());
            adapter = (Adapter)m_NodeToObjectHash.get(node);
            panelSet = new MenloTabs(host, (Adapter) m_NodeToObjectHash.get(node));
            break;
         case 10:
            panelSet = new HostTabs((Host)m_NodeToObjectHash.get(node), false);
            break;
         // Multi-selection: collects each distinct FibreAdapter across all selected paths. A
         // selected type-2 node contributes its children instead of itself. The host comes from
         // the first collected node's parent, or its grandparent when the parent holds no Host.
         case 20:
            host = null;
            Vector adapters = new Vector();
            TreePath[] paths = m_HostTree.getSelectionPaths();
            TreePath pathcheck = null;
            QMSTreeNode tempnode = null;
            QMSTreeNode hostnode = null;
            if(paths != null) {
               for(int i=0; i<paths.length; i++) {
                  pathcheck = paths[i];
                  if(pathcheck != null) {
                     tempnode = (QMSTreeNode) pathcheck.getLastPathComponent();
                     if(tempnode.getObject() instanceof FibreAdapter ) {
                        QMSTreeNode [] nodes = null;
                        if(tempnode.getType() == 2) {
                           nodes = new QMSTreeNode[tempnode.getChildCount()];
                           for(int j=0;j<tempnode.getChildCount(); j++) {
                              nodes[j] = (QMSTreeNode) tempnode.getChildAt(j);
                           }
                        }
                        else {
                           nodes = new QMSTreeNode[1];
                           nodes[0] = tempnode;
                        }
                        for(int j=0; j<nodes.length;j++) {
                           tempnode = nodes[j];
                           if(!adapters.contains(tempnode.getObject())) {
                              adapters.add(tempnode.getObject());
                           }
                           if(host == null) {
                              hostnode = (QMSTreeNode) tempnode.getParent();
                              if(hostnode.getObject() instanceof Host) {
                                 host = (Host)hostnode.getObject();
                              }
                              else {
                                 hostnode = (QMSTreeNode) tempnode.getParent().getParent();
                                 host = (Host)hostnode.getObject();
                              }
                           }
                        }
                     }
                  }
               }
            }
            panelSet = new MultiAdapterTabs(host, adapters);
            break;
      }

      return(panelSet);
   }

   /**
    * The beacon value is not used; any beacon re-runs selection handling for the current selection
    * path.
    */
   public void update(int iBeacon) {

      this.valueChanged(new TreeSelectionEvent(this, m_HostTree.getSelectionPath(), true, null, null));

   }

   /**
    * Returns false when the subsystem device and vendor ID pair is not found in
    * AdapterSubSystemIDs.
    */
   public boolean isFibreLiteAdapter(Adapter adapter) {
      boolean bFibreLite = false;

      AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.
              findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());

      if (adapterSubSystemID != null) {
         if (adapterSubSystemID.isFibreLiteAdapter()) {
            bFibreLite = true;
         }
      }

      return (bFibreLite);
   }
}

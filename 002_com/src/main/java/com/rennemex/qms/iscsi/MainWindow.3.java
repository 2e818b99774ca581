package com.rennemex.qms.iscsi;
import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.HostID;
import com.rennemex.qms.iscsi.host.iProtoHost;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.qms.iscsi.model.LUN;
import com.rennemex.qms.iscsi.model.SuperHBA;
import com.rennemex.qms.iscsi.model.Target;
import com.rennemex.qms.iscsi.ui.HBATabs;
import com.rennemex.qms.iscsi.ui.IscsiTreeCellRenderer;
import com.rennemex.qms.iscsi.ui.PortTabs;
import com.rennemex.qms.iscsi.ui.iHostTabs;
import com.rennemex.qms.iscsi.ui.iLUNTabs;
import com.rennemex.qms.iscsi.ui.iTargetTabs;
import com.rennemex.util.Trace;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Main panel holding the host tree and the tab sets shown for the selected node. Every change to
 * the tree's children happens while holding the m_HostTree monitor.
 */
public class MainWindow extends JPanel implements WindowListener, ActionListener, TreeSelectionListener, ChangeListener
{
    private static final String       TREE_ISCSI_NAME_OPT;
    private JTree                     m_HostTree;
    private iHostTabs                 m_HostTabs;
    private HBATabs                   m_HBATabs;
    private PortTabs                  m_PortTabs;
    private iTargetTabs               m_TargetTabs;
    private iLUNTabs                  m_LUNTabs;
    /**
     * Tree node types as this class reads them: 0 is the root, 1 a host (FullHost), 2 a card
     * (SuperHBA), 3 a port (HBA), 4 to 8 sit directly under a port, and 9 sits two levels below a
     * port.
     */
    private iSCSITreeNode             m_Root = null;
    private DefaultTreeModel          m_HostTreeModel = null;
    private volatile ArrayList        m_ignoreModelSaveHost = new ArrayList();
    private HBAStatisticsPanel        m_HBAStatisticsTab;
    private SaveTargetSettingsAction  m_SaveTargetSettingsAction;
    private SaveHBAPortOptionsAction  m_SaveHBAPortOptionsAction;
    private SavePortNetworkAction     m_SavePortNetworkAction;
    private SaveHBAOptionsAction      m_SaveHBAOptionsAction;
    private RefreshAction             m_RefreshAction;
    private ResetHBAOptionsAction     m_ResetAction;
    // Identifies whether multiple cards has been selected
    private boolean                   m_MultiCardsSelected;
    /**
     * Kept as exact inverses, so both maps are written together for every node. Hashtable rejects
     * null keys and values, so every stored node and object must be non-null.
     */
    private Hashtable                 m_NodeToObjectHash = null;
    private Hashtable                 m_ObjectToNodeHash = null;
    /**
     * Raised only while this class changes the selection itself. Those calls fire selection events
     * to this panel, which createTree registers as the TreeSelectionListener.
     */
    private volatile boolean          m_ignoreInternalAdjustmentEvent = false;

     
    /**
     * Rebuilds the card, port, target and LUN subtree of one host node. Ports are grouped into
     * cards by serial number, and each port gets an instance number within its card.
     */
    public void
    updateHostNode(Host host, iSCSITreeNode hostNode, boolean newHost)
    {
        SuperHBA[]          superHBAs = null;
        boolean             is_iSCSINaming = false;
        int                 superCount = 0;
        // The naming preference is matched without regard to case.
        is_iSCSINaming = (Preferences.getTreeNamingPref ().equalsIgnoreCase (TREE_ISCSI_NAME_OPT));
        // Existing hosts are cleared first because the loops below only append children.
        if (newHost == false) {
            clearHostNode( host, hostNode, false );
        }
        
        // Iterate through each of the ports for the selected adapter;
        StringBuffer        portTag;
        portTag = new StringBuffer ();
        HBA[]   allHBAPorts = host.getHBAList();

        // Lock order is host, then m_HostTree. Keep this order wherever both are held, or two
        // threads can deadlock.
        synchronized (host)
        {
            boolean         is_ProtoHost = false;
            boolean         IS_PORT = true;
    
            FullHost        fhost = host.getFullHost ();
            if (fhost instanceof iProtoHost)
                is_ProtoHost = true;
        
            int     superHBAInstance = 0;
            int     portInstanceID = 0;

            // clear this list. It will then be added to later...
            host.clearSuperHBAList();

            for (int i = 0; i < allHBAPorts.length ; i++)
            {
                // need to check this HBA is a supported model 
                if (is_ProtoHost || iSCSIConstants.isHBAModelSupported (allHBAPorts[i].getBoardModelID()) || allHBAPorts[i].is_SW_INITIATOR())
                {
                    // A software initiator passes the check above but is still dropped when the
                    // preference disables it.
                    if (allHBAPorts[i].is_SW_INITIATOR() && !IscsiTreeControl.instance().getPreferences().getSWInitiatorSupportEnable())
                        continue;
                    
                    if (superHBAs == null) {
                        portInstanceID = 0;
                        // Sized to the port count because there is at most one card per port.
                        superHBAs = new SuperHBA [allHBAPorts.length];
                        superHBAs[superCount] = new SuperHBA(host, allHBAPorts[i], superHBAInstance++);
                        allHBAPorts[i].setSuperHBA(superHBAs[superCount]);
                        allHBAPorts[i].setPortInstance(portInstanceID++);
                        superCount ++;
                        continue;
                    }
                    
                    /* check if this hba exists in superHBA list */
                    boolean multiPort = false;
                    // Searches the most recently made card first.
                    for (int j = superCount - 1; j >=0 ; j--) {
                        if (allHBAPorts[i].getSerialNumberStr().equals(superHBAs[j].getSerialNumberStr()) ) {
                                superHBAs[j].addHBA(allHBAPorts[i]);
                                // The instance counter is shared and reset only when a new card
                                // starts. Example: serials A, A, B give instances 0, 1, 0; serials
                                // A, B, B, A give 0, 0, 1, 2.
                                allHBAPorts[i].setPortInstance(portInstanceID++);
                                multiPort = true;
                                break;
                            }
                        }
                    if (!multiPort) {
                        portInstanceID = 0;
                        superHBAs[superCount] = new SuperHBA(host, allHBAPorts[i], superHBAInstance++);
                        allHBAPorts[i].setSuperHBA(superHBAs[superCount]);
                        allHBAPorts[i].setPortInstance(portInstanceID++);
                        superCount ++;
                    }
                } /* hba supported model */
            } /* for */
            
            // Children are attached to a node before that node joins the host, so the model sees
            // each card subtree as one addition.
            synchronized( m_HostTree )
            {
                for (int l = 0; l < superCount; l++) {
                    // Sorting must come before getHBAList so ports appear in sorted order.
                    superHBAs[l].sortHBAPorts();
                    /*
                    Subtree for this adapter 
                    */
                    HBA[] hbas = superHBAs[l].getHBAList();
                    String superHBANodeName = superHBAs[l].getHBATreeName();
                    iSCSITreeNode   superHBANode = new iSCSITreeNode (superHBANodeName, superHBAs[l], is_ProtoHost);
                    for (int i = 0; i < hbas.length; i++) {
                        String portTreeName = hbas[i].getPortTreeName(is_iSCSINaming);
                        iSCSITreeNode hbaNode = new iSCSITreeNode (portTreeName, hbas[i], is_ProtoHost);
                        Target[] targets = hbas[i].getTargetList ();
                        /*
                        * Iterate through Targets list and add each target to the HBA
                        */
                        for (int j = 0; j < targets.length; j++)
                        {
                            String                  targetTreeName = targets[j].getTargetTreeName(is_iSCSINaming);
                            iSCSITreeNode           targetNode = new iSCSITreeNode (targetTreeName, targets[j], is_ProtoHost);
                            LUN[]                   luns;
                            luns = targets[j].getLUNList ();
                            
                            /*
                            * Iterate through each LUN
                            */
                            for (int k = 0; k < luns.length; k++)
                            {
                                String                  lunTreeName;
                                lunTreeName = luns[k].getTreeName();
                                iSCSITreeNode           lunNode = new iSCSITreeNode (lunTreeName, luns[k], is_ProtoHost);
                                targetNode.add (lunNode);
                                m_NodeToObjectHash.put(lunNode, luns[k]);
                                m_ObjectToNodeHash.put(luns[k], lunNode);
                            } // END 'for loop' of LUNs
                            
                            hbaNode.add (targetNode);
                            m_NodeToObjectHash.put(targetNode, targets[j]);
                            m_ObjectToNodeHash.put(targets[j], targetNode);
                        } // end for loop of Targets

                        superHBANode.add (hbaNode);
                        m_NodeToObjectHash.put(hbaNode, hbas[i]);
                        m_ObjectToNodeHash.put(hbas[i], hbaNode);
                    }
                    hostNode.add (superHBANode);
                    m_NodeToObjectHash.put(superHBANode, superHBAs[l]);
                    m_ObjectToNodeHash.put(superHBAs[l], superHBANode);
                } /* for */
                
                // Set the tree name for the host node
                String hostTreeName = host.getTreeName();
                hostNode.setName(hostTreeName);
                
                // Only a host that is already shown gets change events here. A new host is only
                // filled in.
                if (!newHost) {
                    DefaultTreeModel modelrm = (DefaultTreeModel)m_HostTree.getModel();
                    modelrm.nodeChanged(hostNode);
                    modelrm.reload(hostNode);
                }
            } // end synchronized( tree )
        }
    } // end updateHostNode()
 
    
    /**
    * This method refreshes the display for the list of adapter cards displayed in the tree.
    *
    * @param host- the host to update
    */
    public void
    updateHost(Host host, boolean newHost)
    {
        iSCSITreeNode   hostNode = null;
        iSCSITreeNode   selectedNode = null;
        int[]           indices = null;

        // Calls off the event thread are logged with a stack trace but still carried out.
        if (!SwingUtilities.isEventDispatchThread ())
        {
            String message = "MainWindow.updateHost() has not been called from the Swing EventDispatchThread()";
            Trace.warn ("*** " + message + "??");

            try { throw new Exception (message); } catch (Exception excep) { excep.printStackTrace(); }
        }

        /*
        Tree will get updated so we need to find the selected node so that we can return to the 
        first viable found after navigating from the selected node until it's gone, to it's parent until 
        it's gone, to its parent until its gone, etc.
         */
        selectedNode = getSelectedNode();

        /*
        When a Host is added or removed from the tree the tree will probably get refreshed and
        the highlighted selection will be lost.  If an existing host is updated, the highlight 
        may not be lost.
         */
        iSCSITreeNode   selectedHostNode = selectedNode;
        if (selectedNode != null)
        {
            /*
            Create an array of indices for all of the nodes in the current path
            Tree must be lockedbefore we retrieve other sub-nodes
            */
            synchronized (m_HostTree)
            {
                int                             level = 0;
                iSCSITreeNode   parent = selectedNode;

                // Climbs to the host (type 1) or the root (type 0), counting the steps. Example: a
                // LUN under target, port and card gives level 4 and indices [card, port, target,
                // LUN].
                while (parent != null && parent.getType() != 1 && parent.getType() != 0)
                {
                    parent = (iSCSITreeNode) parent.getParent();
                    level++;
                }

                // This array don't count the root node (even if it's visible)
                indices = new int[level];
                iSCSITreeNode                 child = selectedNode;
                // This is null if the climb passed the top without meeting a host or the root. If
                // a host itself was selected, level is 0 and the host is simply reselected.
                selectedHostNode = parent;

                for (int i = indices.length; i > 0; i--)
                {
                    parent = (iSCSITreeNode) child.getParent();
                    indices[i-1] = parent.getIndex(child);
                    child = parent;
                }
            }
        } // end if (selectedNode != null)

        /*
        Update hostNode
         */
        FullHost rhost = host.getFullHost ();

        // The host node is found through the object map. A host without a node gets no rebuild,
        // but selection is still restored.
        if (rhost != null)
            hostNode = (iSCSITreeNode) m_ObjectToNodeHash.get(rhost);
        
        // This must be an Integer so that remove below calls remove(Object). An int would remove
        // by index.
        Integer thisHostHashID = new Integer (host.getHostHashCodeID());

        if (hostNode != null)
        {
            // The host stays marked from before the rebuild until the selection has been restored.
            // Removing an id that was never added changes nothing.
            m_ignoreModelSaveHost.add(thisHostHashID);
            updateHostNode(host, hostNode, newHost);
        }
            
        /*
        Select an appropriate node in the tree. The same path taken for the selected node
        will be used to navigate to the new node. We start with the Host Node and apply
        the same steps (going from child to grandchild) used to get to the originally 
        selected node until we can no longer proceed.
         */
        selectClosestNode(indices, selectedHostNode);
        
        m_ignoreModelSaveHost.remove(thisHostHashID);
        
        /*
        This ensures the corresponding Tab gets updated for a selected host node.
         */
        if (selectedNode != null && selectedNode.getType() == 1)
            setTabPanel (selectedNode, false);
        else if (selectedNode == null && hostNode != null)
        {
            // If this is the first host in the tree we need to update selection and tab
            TreePath        path = new TreePath (hostNode.getPath ());

            // Selection is cleared before the new path is set so that only the host remains
            // selected.
            m_ignoreInternalAdjustmentEvent = true;
            m_HostTree.removeSelectionPaths (m_HostTree.getSelectionPaths ());
            m_HostTree.setSelectionPath (path);
            m_HostTree.scrollPathToVisible (path);
            m_HostTree.makeVisible (path);
            m_ignoreInternalAdjustmentEvent = false;

            setTabPanel (hostNode, true);
        }
    } // end updateHost()
    
        
    /**
    * DESCRIPTION:
    * <p>This method attempts to select a node in the tree by navigating from
    * the passed in node through each of it's ancestors until one of them still
    * exists, the one used to find the starting point, or at least it's
    * root has to exist.  It is and enhancement to setSelectionPaths().</p>
    *
    * INPUT:  The first parameter is the array of indices starting after the 
    * root of the tree.  The second parameter is the node the path will
    * be starting at.  If the node does not exist to start with we return.
    *
    * @param indices- child indices leading from the starting node
    * @param node- the node the path starts at
    */
    public void
    selectClosestNode(int[] indices, iSCSITreeNode node)
    {
        iSCSITreeNode       nextChild;
        TreePath            path = null;
        
        try
        {
            if (indices != null && node != null)
            {
                synchronized( m_HostTree )
                {
                    for (int i = 0; i < indices.length; i++)
                    {
                        // An index that no longer names a child ends the descent, either here or
                        // through the catch below. The node reached so far is then selected.
                        if (indices[i] <= node.getChildCount())
                        {
                            try
                            {                                 
                                nextChild = (iSCSITreeNode) node.getChildAt (indices[i]);
                                node = nextChild;
                            }
                            catch (Exception e) { break; }
                            continue;
                        }

                        break;
                    }

                    
                    /*
                    Now we attempt to select the final node we reached.
                    */
                    path = new TreePath (node.getPath ());
                    m_HostTree.removeSelectionPaths (m_HostTree.getSelectionPaths ());
                    
                    m_HostTree.setSelectionPath (path);                    
                    // Lastly, go refresh the tab panel for this selected node
                    if (node.getType() == 2)
                    {
                        SuperHBA hba = (SuperHBA)node.getObject();
                        if (hba != null)
                        {
                            Trace.traceAt (500, "HBA Alias Selected: " + hba.getHbaAlias() + "\n\n");
                            boolean     stateStatusDisplayUpdateOnly = false;
                            m_HBATabs.update(hba, stateStatusDisplayUpdateOnly);
                        }
                    }

                    // Selected HBA, need to update the HBAPORT tabs
                    if (node.getType() == 3)
                    {
                        HBA dpHBA = (HBA)node.getObject();
                        if (dpHBA != null)
                        {
                            Trace.traceAt (500, "HBA Alias Selected: " + dpHBA.getNodeInfo().getAlias() + "\n\n");
                            boolean     stateStatusDisplayUpdateOnly = false;
                            m_PortTabs.update(dpHBA, true, stateStatusDisplayUpdateOnly);
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Trace.warn ("Error in MainWindow.selectClosestNode() - " + ex.getMessage());
        }
    } // end selectClosestNode


    /**
    * This method determines if the Statistics tab is selected.
    * @return true if Statistics tab is selected otherwise false
    */
    public boolean
    isStatsTabSelected ()
    {
        boolean statsSelected = false;

        // Get the selected HBA
        HBA selectedPort = getSelectedHBA (); 
        
        if (selectedPort != null)
        {
            statsSelected = m_PortTabs.isStatisticsTabSelected ();
        }
        
        return statsSelected;
    }
 
    
    public HBA
    getSelectedHBA()
    {
        SuperHBA    superHBA = null;
        HBA         hba = null;
        iSCSITreeNode node = getSelectedNode();
        // With several cards selected, the port tabs' current adapter wins over the tree
        // selection.
        if (node != null && node.getType() == 3 && m_MultiCardsSelected == false)
            hba = (HBA)m_NodeToObjectHash.get(node);
        else if ( m_PortTabs != null && m_MultiCardsSelected == true)
            hba = m_PortTabs.getCurrentAdapter ();
        
        return hba;
    }
    
    public SuperHBA
    getSelectedSuperHBA()
    {
        SuperHBA    superHBA = null;
        iSCSITreeNode node = getSelectedNode();
        if (node != null && node.getType() == 2) {
            superHBA = (SuperHBA)m_NodeToObjectHash.get(node);
        }
        
        return superHBA;
    }

    // check if currently selected HBA is in current path
    // This method uses  current focus
    public HBA
    getSelectedHBAPortInPath()
    {
        HBA             hba = null;
        iSCSITreeNode   adapterNode = null;
        iSCSITreeNode   node = getSelectedNode();
        
        if (node != null)
        {
            // With several cards selected, the port tabs' adapter is returned whatever node is
            // focused.
            if ( m_PortTabs != null && m_MultiCardsSelected == true)
                hba = m_PortTabs.getCurrentAdapter ();
            else {
                switch (node.getType()) {
                    case 2:
                        hba = null;
                        break;
                    case 3:
                        hba = (HBA)m_NodeToObjectHash.get(node);
                        break;
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        adapterNode = (iSCSITreeNode)node.getParent();
                        hba = (HBA)m_NodeToObjectHash.get(adapterNode);
                        break;
                    case 9:
                        adapterNode = (iSCSITreeNode)node.getParent().getParent();
                        hba = (HBA)m_NodeToObjectHash.get(adapterNode);
                        break;
                    default:
                        break;
                } /* switch */
            }
        }
        
        return hba;
    }

    // check if superHBA belongs to currently selected path
    // This method uses current focus
    public SuperHBA
    getSelectedSuperHBAinPath()
    {
        HBA             hba = null;
        SuperHBA        superHBA = null;
        iSCSITreeNode   adapterNode = null;
        iSCSITreeNode   node = getSelectedNode();
        
        if (node != null) {
            switch (node.getType()) {
                case 2:
                    superHBA = (SuperHBA)m_NodeToObjectHash.get(node);
                    break;
                case 3:
                    adapterNode = (iSCSITreeNode) node.getParent();
                    superHBA = (SuperHBA)m_NodeToObjectHash.get(adapterNode);
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    adapterNode = (iSCSITreeNode)node.getParent().getParent();
                    superHBA = (SuperHBA)m_NodeToObjectHash.get(adapterNode);
                    break;
                case 9:
                    adapterNode = (iSCSITreeNode)node.getParent().getParent().getParent();
                    superHBA = (SuperHBA)m_NodeToObjectHash.get(adapterNode);
                    break;
                default:
                    break;
            } /* switch */
        }
        return superHBA;
    }

 
    public HostID
    getSelectedHostID ()
    {
        Host        host = null;
        FullHost    rhost = null;
        HostID      hostID = null;

        rhost = getSelectedFullHost();
        if (rhost != null)
            host = rhost.getHost ();
        
        if (host != null)
        {
            hostID = new HostID (host.getHostName(), 0);
        }

        return hostID;
    }


    public FullHost
    getSelectedFullHost ()
    {
        // Climbs to the enclosing host node. Returns null when nothing is selected or only the
        // root is reached.
        FullHost                rhost = null;
        iSCSITreeNode   node = getSelectedNode();

        while (node != null && node.getType() != 1 && node.getType() != 0)
        {
            node = (iSCSITreeNode) node.getParent();
        }

        if (node != null && node.getType() == 1)
        {
            rhost = (FullHost)m_NodeToObjectHash.get(node);
        }

        return rhost;
    }


    private JTree
    createTree() 
    { 
        // The image is loaded once, here. paint checks the file again on every call.
        File        treeImageFile = new File (SkinConstants.TREE_IMAGE_PATH);
        ImageIcon   image;
        if (treeImageFile.exists())
            image = new ImageIcon (SkinConstants.TREE_IMAGE_PATH);
        else
            image = null;

        Trace.traceAt (500, "*** MainWindow.createTree () ***");
        m_Root = new iSCSITreeNode (iSCSIConstants.getExtString("iscsi.world.tabname"), null, 0, false);
        m_HostTreeModel = new DefaultTreeModel (m_Root);
        
        JTree tree =  new JTree(m_HostTreeModel) 
        {
            public void
            paint(Graphics g)
            {
                if (treeImageFile.exists())
                {
                    // Not opaque, so super.paint draws the rows over the tiles without filling the
                    // background first.
                    setOpaque(false);
                    Dimension        d = getSize();
                    
                    for(int x = 0; x < d.width ; x += image.getIconWidth())
                    for(int y = 0; y < d.height; y += image.getIconHeight())
                    g.drawImage(image.getImage(), x, y, null, null);
                }

                super.paint(g);
            } // end paint()

            public
            String getToolTipText(MouseEvent evt)
             {
                // Returning null off any row shows no tooltip in empty space.
                if (getRowForLocation(evt.getX(), evt.getY()) == -1)
                    return null;

                TreePath            curPath = getPathForLocation(evt.getX(), evt.getY());
                iSCSITreeNode   node = (iSCSITreeNode)curPath.getLastPathComponent(); 
                return (node.getToolTipText());
            }
        };

        // Setting any tooltip text registers the tree with ToolTipManager, so
        // getToolTipText(MouseEvent) is consulted.
        tree.setToolTipText("");
             
        // Get rid of undesired keyboad shortcuts 
        tree.unregisterKeyboardAction(KeyStroke.getKeyStroke  (KeyEvent.VK_PAGE_UP, 0));
        tree.unregisterKeyboardAction(KeyStroke.getKeyStroke  (KeyEvent.VK_PAGE_UP, KeyEvent.SHIFT_DOWN_MASK));
        tree.unregisterKeyboardAction(KeyStroke.getKeyStroke  (KeyEvent.VK_PAGE_UP, KeyEvent.CTRL_DOWN_MASK));
        tree.unregisterKeyboardAction(KeyStroke.getKeyStroke  (KeyEvent.VK_PAGE_DOWN, 0));
        tree.unregisterKeyboardAction(KeyStroke.getKeyStroke  (KeyEvent.VK_PAGE_DOWN, KeyEvent.SHIFT_DOWN_MASK));
        tree.unregisterKeyboardAction(KeyStroke.getKeyStroke  (KeyEvent.VK_PAGE_DOWN, KeyEvent.CTRL_DOWN_MASK));

        // Several discontiguous nodes may be selected at once.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        tree.unregisterKeyboardAction(KeyStroke.getKeyStroke  (KeyEvent.VK_SHIFT, KeyEvent.CTRL_DOWN_MASK));
        tree.unregisterKeyboardAction(KeyStroke.getKeyStroke  (KeyEvent.VK_SHIFT, KeyEvent.SHIFT_DOWN_MASK));
                        
        if (SkinConstants.getBoolean ("show.root.tree.node", false))
            tree.setRootVisible(true);
        else
            tree.setRootVisible(false);
        
        tree.setCellRenderer(new IscsiTreeCellRenderer ());

        tree.putClientProperty("JTree.lineStyle", "Angled");
        // The root has no children yet, so row 0 exists only when the root is visible.
        tree.setSelectionRow(0);
        // Registers this panel for the selection events that the flag
        // m_ignoreInternalAdjustmentEvent brackets.
        tree.addTreeSelectionListener(this);
        tree.addMouseListener(new TreePopupListener());
    
        return tree;
    } /* createTree() */

  
    private void
    updateHostTabs(FullHost rhost)
    {
        m_HostTabs.update(rhost);
    }


    private void
    updateHBATabs(SuperHBA hba, HBATabs hbaTabs)
    {
        boolean     configStatusUpdateOnly = false;

        if (hba != null && hbaTabs != null)
        {
            hbaTabs.update(hba, configStatusUpdateOnly);
        }

        // Actions are rewired on every call, even when there is no card to show.
        if (hbaTabs != null)
        {
            hbaTabs.setHBAOptionsTabActions(m_RefreshAction, m_SaveHBAOptionsAction, m_ResetAction);
            hbaTabs.setHBAInfoTabActions(m_RefreshAction, m_SaveHBAOptionsAction);
        }
    } // end updateHBATabs

     
    private void
    updatePortTabs(HBA hba, PortTabs portTabs, boolean updateTargets)
    {
        if (hba != null && portTabs != null)
        {
            boolean     stateStatusDisplayUpdateOnly = false;
            portTabs.update(hba, updateTargets, stateStatusDisplayUpdateOnly);
        }

        // Actions are rewired on every call, even when there is no port to show.
        if (portTabs != null)
        {
            portTabs.setHBAPortOptionsTabActions(m_RefreshAction, m_SaveHBAPortOptionsAction, m_ResetAction, m_SavePortNetworkAction);
            portTabs.setHBAInfoTabActions(m_RefreshAction);
            portTabs.setHBATargetInfoTabActions(m_RefreshAction);
            portTabs.setHBATargetSettingsTabActions(m_RefreshAction, m_SaveTargetSettingsAction, m_ResetAction);
        }
    }    

    private void
    updateTargetTabs(HBA adapter, Target target)
    {
        boolean     configStatusUpdateOnly = false;

        if (m_TargetTabs != null)
            m_TargetTabs.update(adapter, target, configStatusUpdateOnly);
    }

 
    private void
    updateLUNTabs(HBA adapter, Target target, LUN lun)
    {
        boolean     configStatusChangeOnly = false;

        if (m_LUNTabs != null)
            m_LUNTabs.update(adapter, target, lun, configStatusChangeOnly);
    }

       
    /**
     * Returns the last node of the lead selection path, or null when nothing is selected.
     */
    public iSCSITreeNode
	getSelectedNode()
    {
        iSCSITreeNode   node = null;
        TreePath        path = m_HostTree.getSelectionPath();

        if (path != null)
        {
            node = (iSCSITreeNode)path.getLastPathComponent();
        }

        return node;
    }  


    /**
    * DESCRIPTION:
    * <p>This method enables or disables the Statistics tab depending on the parameter passed in</p>
    *
    * INPUT:
    * <ul>
    * <li><b>enable:</b> if true we enable the tab
    * </ul>
    * @param enable true to enable the statistics tab; false otherwise
    */
    public void
    enableStatisticsTab(boolean enable)
    {
        // There may be one hidden tab at runtime so we must find the index of the tab component
        int         index = -1;

        // The same statistics panel is looked up in both tab sets. indexOfComponent gives -1 where
        // it is absent, and then nothing is changed.
        if (m_HBATabs != null)
        {
            index = m_HBATabs.indexOfComponent (m_HBAStatisticsTab);

            if ((index >= 0) & (index < m_HBATabs.getTabCount ()))
                m_HBATabs.setEnabledAt (index, enable);
        }


        if (m_PortTabs != null)
        {
            // There may be one hidden tab at runtime so we must find the index of the tab component
            index = m_PortTabs.indexOfComponent (m_HBAStatisticsTab);

            if ((index >= 0) & (index < m_PortTabs.getTabCount ()))
                m_PortTabs.setEnabledAt (index, enable);
        }
    } // end enableStatisticsTab ()


    /**
    * This method pops-up a "Confirm Changes" dialog and asks if we should save the options
    * changed on the user forms.
    *
    * @return integer value corresponding to the use's choice (i.e. JOptionPane.YES_OPTION)
    */
    public int
    confirmSaveOptionChanges()
    {
        return (JOptionPane.showConfirmDialog(this, "Do you want to continue saving changes?", iSCSIConstants.ISCSI_APP_NAME, JOptionPane.YES_NO_CANCEL_OPTION));
    } // end confirmSaveOptionChanges ()


    /**
    * This method pops-up a "Confirm Changes" dialog and asks if we should save the settings
    * changed on the user forms.
    *
    * @return integer value corresponding to the use's choice (i.e. JOptionPane.YES_OPTION)
    */
    public int
    confirmSaveTargetChanges()
    {
        return (JOptionPane.showConfirmDialog (this, "Targets have changed.  Do you want to save this configuration?", iSCSIConstants.ISCSI_APP_NAME, JOptionPane.YES_NO_CANCEL_OPTION));
    } // end confirmSaveTargetChanges ()
    
} // end MainWindow.java

package com.rennemex.qms.hba;

import com.rennemex.qms.hba.ui.DiagAction;
import com.rennemex.qms.hba.ui.QMSTreeNode;
import com.rennemex.qms.hba.ui.StatsAction;
import com.rennemex.qms.hba.ui.UpdateBeacon;
import com.rennemex.qms.hba.ui.UpdatedFeatures;
import com.rennemex.ui.Event_HBAPanel;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.ui.tools.WebUpdatable;
import com.rennemex.util.CommandInterpreter;
import com.rennemex.util.Event_HBAFilter;
import com.rennemex.util.Options;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;
import java.awt.event.ActionListener;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Tree control for the host tree. It listens to tree selection, connection, status and action
 * events, and keeps the menu items, toolbar buttons and actions in step with the node that is
 * selected.
 */
public class HBATreeControl implements TreeControl,
    TreeSelectionListener,
    ConnectionListener,
    StatusListener,
    ActionListener,
    CommandInterpreter,
    UpdateBeacon,
    UpdatedFeatures,
    WebUpdatable
{
    private JTree m_HostTree = null;
    private JLabel m_StatusBar = null;
    private QMSTreeNode m_Root = null;
    private QMSTreeNode m_MultiAdapter = null;

    private DiagAction m_DiagAction = null;
    private StatsAction m_StatsAction = null;
    private CompareHostAction m_CompareHostAction = null;
    private ConfigureAction m_ConfigureAction = null;
    private ConfigureWizardAction m_ConfigureWizardAction = null;
    private LUNMaskingWizardAction m_LUNMaskingWizardAction = null;
    private FOWizardAction m_FOWizardAction = null;
    private SANOptionROMUpdateWizardAction m_SANOptionROMWizardAction = null;
    private SANDriverUpdateWizardAction m_SANDriverUpdateWizardAction = null;
    private SANAgentUpdateWizardAction m_SANAgentUpdateWizardAction = null;
    private SANNVRAMWizardAction m_SanNVRAMWizardAction = null;
    private SANNVRAMFileWizardAction m_SanNVRAMFileWizardAction = null;
    private SANiiDMAWizardAction m_SaniiDMAWizardAction = null;
    private RefreshAction m_RefreshAction = null;
    private DisconnectAction m_DisconnectAction = null;
    private JMenu m_DiagnosticsMenu = new JMenu(HBAConstants.getString("device_diagnostics"));
    private DisableAllAction m_DisableAllAction = null;
    private EnableAllAction m_EnableAllAction = null;
    private DisableAction m_DisableAction = null;
    private EnableAction m_EnableAction = null;
    private PathMenuAction m_PathMenuAction = null;
    private SaveHostToFileAction m_SaveHostMenuAction = null;
    private SaveHostToTextFileAction m_SaveTextHostMenuAction = null;
    private AdapterTreePersistAction m_AdapterTreePersistAction = null;
    private DeviceTreePersistAction m_DeviceTreePersistAction = null;
    private JMenuItem TreeMenuItem = new JMenuItem(HBAConstants.getString("AdapterPersistent"));
    private JMenuItem EnableMenuItem = new JMenuItem(HBAConstants.getString("Enable_All_Devices"));
    private JMenuItem DisableMenuItem = new JMenuItem(HBAConstants.getString("Disable_All_Devices"));
    private JCheckBoxMenuItem m_FlashingJCheckBoxMenuItem = new JCheckBoxMenuItem(HBAConstants.getString("Start_Flashing"));
    private PollingAction m_PollingAction = new PollingAction(this);
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
    JButton diagButton = null;
    JButton statsButton = null;
    Event_HBAPanel m_EventPanel = null;
    FilterSource m_FilterSource = new FilterSource();

    /**
     * Handles tree selection changes: works out what kind of node is selected,
     * whether several compatible adapters of one host are selected together,
     * updates the status bar and enables the menu items, buttons and actions.
     */
    public void valueChanged(TreeSelectionEvent e)
    {
        QMSTreeNode node = null;
        // This is the first selected path. It is replaced by the last path when a multi-selection
        // is collapsed below, so the rest of the method works on what is really left selected.
        TreePath path = m_HostTree.getSelectionPath();
        boolean
                isRoot = false;
        boolean 
                isAdapter = false;
        boolean
                isPort = false;
        boolean
                isDevice = false;
        boolean 
                isHost = false;
        boolean isLiveHost = false;
        boolean hasQLDirect = false;
        String hostType = null;
        QMSTreeNode hostNode = null;
        QMSTreeNode adapterNode = null;
        QMSTreeNode deviceNode = null;
        Adapter adapter = null;
        Device device = null;
        LUN lun = null;
        Host host = null;

        // JTree returns null here when nothing is selected, so the whole multi-adapter pass is
        // skipped.
        TreePath[] path2 = m_HostTree.getSelectionPaths();
        TreePath path3 = null;
        // Distinct adapters gathered across all selected paths. Multi-adapter mode needs at least
        // two of them.
        Vector adapterSelected = new Vector();
        boolean bClear = false;
        // These family flags add up across every adapter in the selection and are never reset per
        // adapter. A conflict is therefore found as soon as two adapters set different flags.
        boolean b21xx = false;
        boolean b22xx = false;
        boolean b23xx = false;
        boolean b24xx = false;
        boolean b25xx = false;    
        boolean b2322 = false;
        boolean bFibreLite = false;
        boolean bFibreLite1MB = false;
        boolean bMultiAdapter = false;
        boolean bqla = false;
        boolean bqle = false;        
        boolean bVirtual = false;
        boolean bQLC = false;
        if ( path2 != null ) {
            QMSTreeNode [] multiNodes;
            for( int h=0; h<path2.length; h++){
                path3 = path2[h];
                if ( path3 != null ) { 
                    node = (QMSTreeNode)path3.getLastPathComponent();
    
                    // with several paths selected, an adapter node stands for all of its children
                    if(node.getType() == 2 && path2.length > 1)
                    {
                        // With more than one path selected, an adapter node counts as all of its
                        // children. Each child then goes through the same FibreAdapter and host
                        // checks below.
                        multiNodes = new QMSTreeNode[node.getChildCount()];

                        for( int j=0; j<node.getChildCount(); j++){
                            multiNodes[j] = (QMSTreeNode)node.getChildAt(j);
                        }
                    }
                    else{
                        multiNodes = new QMSTreeNode[1];
                        multiNodes[0] = node;
                    }
                    
    
                            for (int q=0; q<multiNodes.length; q++) {
                                node = multiNodes[q];                      
                                // Any node that is not a FibreAdapter in a multi-selection, such
                                // as a host, device or LUN, makes the selection collapse to its
                                // last path.
                                if (!(node.getObject() instanceof FibreAdapter)) {
                                        bClear = true;
                                        bMultiAdapter = false;
                                } 
                                else {
                                    // The first adapter fixes the host. Its parent node is either
                                    // the Host itself or an intermediate node whose parent is the
                                    // Host.
                                    if (host == null) {
                                        hostNode = (QMSTreeNode)node.getParent();
                                        if (hostNode.getObject() instanceof Host) {
                                            host = (Host)((QMSTreeNode)node.getParent()).getObject();
                                        } else {
                                            hostNode = (QMSTreeNode)node.getParent().getParent();
                                            host = (Host)((QMSTreeNode)node.getParent().getParent()).getObject();
                                        }
                                    } 
                                    else {
                                        hostNode = (QMSTreeNode)node.getParent();
                                        Host lhost = null;
                                        if (hostNode.getObject() instanceof Host)
                                            lhost = (Host)((QMSTreeNode)node.getParent()).getObject();
                                        else {
                                            hostNode = (QMSTreeNode)node.getParent().getParent();
                                            lhost = (Host)((QMSTreeNode)node.getParent().getParent()).getObject();
                                        }
                                        // Host names are compared without regard to case. Adapters
                                        // from two hosts cannot be shown together.
                                        if (!host.getHostName().equalsIgnoreCase(lhost.getHostName())) {
                                            bClear = true;
                                            bMultiAdapter = false;
                                        } else {
                                            // This only switches multi-adapter mode on for now.
                                            // Any later check in this same pass, or the size check
                                            // at the end, can still switch it off.
                                            bMultiAdapter = true;  //multimode is turned on
                                        }
                                    }
                                    adapter = (Adapter)node.getObject();                                                                           
                                    if ((node.getToolTipText() != null) && node.getToolTipText().equalsIgnoreCase(HBAConstants.getString("Menlo"))) {
                                        /** 
                                        * Show Menlo adapter as a single adapter to get instance enable links etc.
                                        * So turning bMultiAdapter feature as false
                                        */
                                        bClear = true;
                                        bMultiAdapter = false;
                                    }
                                    // The same adapter reached through two paths, for example
                                    // itself and its port, is counted only once.
                                    if (!adapterSelected.contains(adapter))
                                        adapterSelected.add(adapter);
                                    AdapterSubSystemID adaptersubsystemid = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
                                    // An adapter with no subsystem ID entry, or with a disabled
                                    // one, blocks multi-selection for the whole set.
                                    if (null == adaptersubsystemid) {
                                        /**
                                         * If the host selected have both supported and unsupported adapters,
                                         * It should not go into MultiAdapter mode
                                         */
                                        bClear = true;
                                        bMultiAdapter = false;
                                    }
                                    if (null != adaptersubsystemid && !adaptersubsystemid.isEnabled()) {
                                        bClear = true;
                                        bMultiAdapter = false;
                                    }
                                    if ((null != adaptersubsystemid) && adaptersubsystemid.isSchultzFcOEHBA()) {
                                        /**
                                         * Don't allow multiselection for this adapter 
                                         */
                                        bClear = true;
                                        bMultiAdapter = false;
                                    }      
        
                                /**
                                 * For Windows Server 2008 host, 
                                 * the Inbox driver adapters are not multi-selectable
                                 */
                                    if(null != adaptersubsystemid && host != null && adapter != null)
                                    { 
                                        if(SupportedVersions.isWindowsServer2008InboxDriverVersion(host.isWindowsHost(), adapter.getDeviceDriverVersion(),adaptersubsystemid))
                                        {
                                            bClear = true;
                                            bMultiAdapter = false;
                                        }
                                    }
        
                                    /* VMware inbox driver adapters are not multi-selectable. */
                                    if(null != adaptersubsystemid && host != null && adapter != null)
                                    {
                                        if(SupportedVersions.isVMwareU2InboxDriverVersion(SupportedVersions.isLinuxVMWareDriverVersion(host.isLinuxHost(), adapter.getDeviceDriverVersion()), adapter.getDeviceDriverVersion(), adaptersubsystemid))
                                        {    
                                                bClear = true;
                                                bMultiAdapter = false;
                                        }
                                    }
        
                                    // bqla marks 4G PCI-X parts and bqle marks 4G or 8G PCIe
                                    // parts. Having both in one selection is rejected further
                                    // down.
                                    if(adaptersubsystemid!=null && (adaptersubsystemid.is4GHBA() && adaptersubsystemid.is4PCIeGHBA()))
                                        bqle = true;
                                    if(adaptersubsystemid!=null && (adaptersubsystemid.is4GHBA() && adaptersubsystemid.is4PCIxGHBA()))
                                        bqla = true;
                                    if(adaptersubsystemid!=null && (adaptersubsystemid.is8GHBA() && adaptersubsystemid.is8PCIeGHBA()))
                                        bqle = true;
                                    
                                    if(adaptersubsystemid!=null && (SupportedVersions.isQLCDriverVersion(host,adapter) && !adaptersubsystemid.isSUN4GSupported()))
                                        bQLC = true;
                                    
                                    if(((FibreAdapter)adapter).isVirtualAdapter())
                                        bVirtual = true;
                                    // The order of this chain matters. The 236x hardware type is
                                    // tested before FibreLite, 23xx and the 4G and 8G subsystem
                                    // IDs, so each known adapter sets exactly one family flag.
                                    if (adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_236x")) != -1) {
                                         b2322 = true;
                                    } 
                                    else if ((null != adaptersubsystemid) && adaptersubsystemid.isFibreLiteAdapter() && !adaptersubsystemid.is1MBFibreLiteAdapter()) {
                                         bFibreLite = true;
                                    }
                                    else if ((null != adaptersubsystemid) && adaptersubsystemid.isFibreLiteAdapter() && adaptersubsystemid.is1MBFibreLiteAdapter()) {
                                         bFibreLite1MB = true;
                                    }
                                    else if (adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx")) != -1) {
                                        b23xx = true; 
                                    } 
                                    else if ((null != adaptersubsystemid) && adaptersubsystemid.is4GHBA()) {
                                        b24xx = true;
                                    }
                                    else if ((null != adaptersubsystemid) && adaptersubsystemid.is8GHBA()) {
                                        b25xx = true;
                                    }
                                    else if (adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) != -1) {
                                        b21xx = true;
                                    } 
                                    else if (adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) != -1) {
                                        b22xx = true;
                                    } 
                                    else { 
                                        b21xx = true;
                                        b22xx = true;
                                        b23xx = true;
                                    }
                                    // Only the first matching reason is taken. Every branch has
                                    // the same effect, so the order of the branches only changes
                                    // which one fires.
                                    if((b22xx && b23xx) || (b21xx && b23xx) || (b21xx && b22xx)){
                                        /** in case of supported adapters BUT with different families of adapters
                                         * example: 21xx - 22xx
                                         * 21xx - 23xx
                                         * 22xx - 23xx
                                         */
                                        bClear = true;
                                        bMultiAdapter = false;
                                    }   
                                    else if((bFibreLite && b23xx)|| (bFibreLite && b21xx) || (bFibreLite && b22xx) 
                                            || (b24xx && bFibreLite) || (b2322 && bFibreLite)
                                            || (bFibreLite1MB && b23xx) || (bFibreLite1MB && b21xx) || (bFibreLite1MB && b22xx) 
                                            || (b24xx && bFibreLite1MB) || (b2322 && bFibreLite1MB) ||(bFibreLite1MB && bFibreLite)) {
                                        /** in case of supported adapters BUT with different families of adapters
                                        * example: FibreLite - 23xx
                                        * FibreLite - 21xx
                                        * FibreLite - 22xx
                                        */
                                        bClear = true;
                                        bMultiAdapter = false;
                                    }
                                    else if((b2322 && b21xx) || (b2322 && b22xx) || (b2322 && b23xx)
                                            || (b24xx && b2322) || (b24xx && b21xx) || (b24xx && b22xx) 
                                            || (b24xx && b23xx) ) {
                                        bClear = true;
                                        bMultiAdapter = false;
                                    } 
                                    else if(((b25xx && b2322) || (b25xx && b21xx) || (b25xx && b22xx) 
                                            || (b25xx && b23xx) || (b25xx && b24xx) || (b25xx && bFibreLite) 
                                            || (b25xx && bFibreLite1MB) ||(b25xx && host.getOSType().indexOf("Novell") != -1) || (b24xx && host.getOSType().indexOf("Novell") != -1)) ) {
                                         /**
                                      * 25xx is not multiselectable with 24xx & 23xx & 22xx & 21xx & FibreLite,
                                      * nor are 24xx/25xx on Novell hosts
                                      */
                                             bClear = true;
                                             bMultiAdapter = false;
                                    }
                                    else if (bqla && bqle) {
                                        /** Not more than one adapter from same family*/
                                        bClear = true;
                                        bMultiAdapter = false;
                                    }    
                                    else if(bVirtual){ /* Don't allow multiselection for Virtual Adapter */
                                        bClear = true;
                                        bMultiAdapter = false;
                                    }
                                     else if(bQLC){ 
                                        bClear = true;
                                        bMultiAdapter = false;
                                    }
                                    // Example: one adapter and its port are selected.
                                    // adapterSelected holds a single adapter, so the normal
                                    // single-adapter panel is used.
                                    if (adapterSelected.size() <= 1)
                                        bMultiAdapter = false;
                                }
                            }
                    } 
                // incompatible multi-selection: keep only the last selected path
                if ((h > 0) && (h == path2.length - 1) && (bClear)) {
                    // Clearing and setting the selection notify the tree's selection listeners.
                    // This method therefore runs again for the reduced selection before this call
                    // goes on.
                    m_HostTree.clearSelection();
                    m_HostTree.setSelectionPath(path3);
                    path = path3;
                    bMultiAdapter = false;
                    adapterSelected = new Vector();
                }
            }
        }

        // isRoot is true for every selection from here on. The SAN wizard actions below are
        // enabled whenever this runs, and the Views menu always gets one of the two persist
        // actions.
        isRoot = true;

        if ( path != null ) {
            // A node with no object, such as one not yet filled in, only blanks the status bar.
            // Every flag stays false, so the live-host actions are disabled.
            if ( ((QMSTreeNode)path.getLastPathComponent()).getObject() == null ) {
                m_StatusBar.setText(" ");
            } else {
                node = (QMSTreeNode)path.getLastPathComponent();
                if ( node.getToolTipText() != null ) {
                    m_StatusBar.setText( node.getToolTipText() );
                } else { 
                    m_StatusBar.setText( node.toString() );
                }
                // The host node sits at a fixed depth above each node type: the parent of an
                // adapter, the grandparent of a port, three levels above a device and four levels
                // above a LUN.
                switch ( node.getType() ) {
                    case 0:{
                        isRoot = true;
                    }
                    break;

                    // host
                    case 1:{
                        hostNode = node;
                        hasQLDirect = ((Host)node.getObject()).isQLDirectPresent();
                        hostType = ((Host)node.getObject()).getOSType();
                        host = (Host)hostNode.getObject();
                        try {
                            adapterNode = (QMSTreeNode) m_Root.getChildAt(0);
                            adapter = (Adapter) adapterNode.getObject();
                        } catch (Exception ex) {
                            // no adapter available, adapter stays null
                        }
                        isLiveHost = true;
                        isHost = true;
                    }
                    break;

                    // adapter
                    case 2:{
                        isHost = true;
                        isLiveHost = true;
                        isAdapter = true;
                        isDevice = true;
                        hostNode = (QMSTreeNode)node.getParent();
                        hasQLDirect = ((Host)hostNode.getObject()).isQLDirectPresent();
                        hostType = ((Host)hostNode.getObject()).getOSType();
                        adapterNode = node;
                        adapter = (Adapter)node.getObject();
                        host = (Host)hostNode.getObject();
                    }
                    break;

                    // port
                    case 3:
                    case 9:{
                        isHost = true;
                        isLiveHost = true;
                        isAdapter = true;
                        isPort = true;
                        isDevice = true;
                        hostNode = (QMSTreeNode)node.getParent().getParent();
                        hasQLDirect = ((Host)hostNode.getObject()).isQLDirectPresent();
                        hostType = ((Host)hostNode.getObject()).getOSType();
                        // Port nodes carry the Adapter object itself, not a port object, so the
                        // cast to Adapter holds here.
                        adapterNode = node;
                        adapter = (Adapter)node.getObject();
                        host = (Host)hostNode.getObject();
                    }
                    break;

                    // device
                    case 4:
                    case 5:
                    case 6:
                    case 7:{
                        isHost = true;
                        isLiveHost = true;
                        isDevice = true;
                        hostNode = (QMSTreeNode)node.getParent().getParent().getParent();
                        deviceNode = node;
                        hasQLDirect = ((Host)hostNode.getObject()).isQLDirectPresent();
                        hostType = ((Host)hostNode.getObject()).getOSType();
                        device = (Device)node.getObject();
                        adapter = device.getAdapter();
                        host = (Host)hostNode.getObject();
                    }
                    break;

                    // LUN
                    case 8:{
                        isHost = true;
                        isLiveHost = true;
                        isDevice = true;
                        hostNode = (QMSTreeNode)node.getParent().getParent().getParent().getParent();
                        hasQLDirect = ((Host)hostNode.getObject()).isQLDirectPresent();
                        hostType = ((Host)hostNode.getObject()).getOSType();
                        lun = (LUN)node.getObject();
                        adapter = lun.getDevice().getAdapter();
                        host = (Host)hostNode.getObject();
                    }
                    break;

                    // Types 10, 11 and 13 to 17 leave isLiveHost false. Every action gated on a
                    // live host stays disabled for them even though host-level flags are set.
                    case 10:{
                        isHost = true;
                    }
                    break;

                    case 11:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:{
                        isHost = true;
                        isDevice = true;
                    }
                    break;

                    default:
                    break;
                }
            }
        } else {
            m_StatusBar.setText(" ");
        }

        m_PollingAction.setEnabled(isLiveHost);
        m_ConfigureWizardAction.setEnabled(isLiveHost);
        m_SANOptionROMWizardAction.setEnabled(isRoot || isLiveHost);
        m_SANDriverUpdateWizardAction.setEnabled(isRoot || isLiveHost);
        m_SANAgentUpdateWizardAction.setEnabled(isRoot || isLiveHost);
        m_SanNVRAMWizardAction.setEnabled(isRoot || isLiveHost);
        m_SanNVRAMFileWizardAction.setEnabled(isRoot || isLiveHost);
        m_SaniiDMAWizardAction.setEnabled(isRoot || isLiveHost);
        // *Views menu* specific
        if(isDevice && !isAdapter) {
            TreeMenuItem.setAction(m_DeviceTreePersistAction);
            TreeMenuItem.setText(HBAConstants.getString("DevicePersistent"));
        }
        else if(isAdapter || isHost || isRoot){
            TreeMenuItem.setAction(m_AdapterTreePersistAction);
            TreeMenuItem.setText(HBAConstants.getString("AdapterPersistent"));
        }
        Trace.warn("isAdapter is:  " + isAdapter + ".");
        Trace.warn("isLiveHost is:  " + isLiveHost + ".");
        if(isPort && isLiveHost ){
            boolean enableFlag = true;
            boolean disableFlag = true;
            m_DiagnosticsMenu.setEnabled(Utilities.getProperty(HBAConstants.getString("node_diag_enable")).equalsIgnoreCase("true"));
            // Enable All is offered when at least one device is not selected, and Disable All when
            // at least one is selected. With an empty device list both flags stay true, so both
            // actions are disabled.
            Device dl[] = adapter.getDeviceList();
            for(int i=0; i< dl.length; i++){
                if(!dl[i].isSelected()){
                    enableFlag = false;
                }
                else{
                    disableFlag = false;
                }
            }
            EnableMenuItem.setVisible(true);
            DisableMenuItem.setVisible(true);
            EnableMenuItem.setAction(m_EnableAllAction);
            EnableMenuItem.setText(HBAConstants.getString("Enable_All_Devices"));
            DisableMenuItem.setAction(m_DisableAllAction);
            DisableMenuItem.setText(HBAConstants.getString("Disable_All_Devices"));

            if(!enableFlag){
                m_EnableAllAction.setEnabled(true);
            }
            else{
                m_EnableAllAction.setEnabled(false);
            }
            if(!disableFlag){
                m_DisableAllAction.setEnabled(true);
            }
            else{
                m_DisableAllAction.setEnabled(false);
            }
        }
        else if(isDevice && isLiveHost && deviceNode != null){
            m_DiagnosticsMenu.setEnabled(Utilities.getProperty(HBAConstants.getString("node_diag_enable")).equalsIgnoreCase("true"));
            EnableMenuItem.setAction(m_EnableAction);
            EnableMenuItem.setText(HBAConstants.getString("Enable_Device"));
            DisableMenuItem.setAction(m_DisableAction);
            DisableMenuItem.setText(HBAConstants.getString("Disable_Device"));
            EnableMenuItem.setVisible(true);
            DisableMenuItem.setVisible(true);

            // Exactly one of Enable and Disable is active, chosen by the device's current selected
            // state.
            if(!device.isSelected()){
                m_EnableAction.setEnabled(true);
            }
            else{
                m_EnableAction.setEnabled(false);
            }
            if(device.isSelected()){
                m_DisableAction.setEnabled(true);
            }
            else{
                m_DisableAction.setEnabled(false);
            }
        }
        else{
            EnableMenuItem.setVisible(false);
            DisableMenuItem.setVisible(false);
            m_EnableAllAction.setEnabled(false);
            m_DisableAllAction.setEnabled(false);
            m_EnableAction.setEnabled(false);
            m_DisableAction.setEnabled(false);
            m_DiagnosticsMenu.setEnabled(false);
        }
        m_AdapterTreePersistAction.setEnabled(isLiveHost);
        m_DeviceTreePersistAction.setEnabled(isLiveHost && isDevice);

        bFibreLite = false;
        if (null != adapter) {
            bFibreLite = isFibreLiteAdapter(adapter);
        }
        
        // device is non-null only for device nodes, where host has also been set, so
        // host.isNovellHost() is not reached with a null host.
        m_FlashingJCheckBoxMenuItem.setEnabled((isLiveHost && isAdapter && isPort && (adapter != null) && adapter.isBeaconSupported() && (adapter instanceof FibreAdapter)) || 
                (isLiveHost && isDevice && (device != null) && (!host.isNovellHost())));
        if (((adapter != null) && (isAdapter||isPort)&& adapter.isBeaconFlashing()) ) {
            m_FlashingJCheckBoxMenuItem.setSelected(true);
        } else if ((device != null) && isDevice &&device.isBeaconFlashing()) {
            m_FlashingJCheckBoxMenuItem.setSelected(true);
        } else {
            m_FlashingJCheckBoxMenuItem.setSelected(false);
        }

        if(host != null){
            // This check always uses the host's first real adapter, whatever adapter or device is
            // selected.
            m_ConfigureAction.setEnabled( (isHost || isAdapter) && SupportedPlatforms.checkPlatform(hostType) && !SupportedVersions.isLinuxIOCTLModuleDriverVersion(host, (Adapter)host.getRealAdapterList().elementAt(0)));
        }
        m_FOWizardAction.setEnabled(SupportedPlatforms.checkWizardPlatform(hostType) && Utilities.getProperty(HBAConstants.getString("node_option_failover_wizard_enabled")).equalsIgnoreCase("true") && !host.isMacOSXHost() && isLiveHost && (!host.isBindByPortIDInHost()) && (!host.isWindowsHost()));
        m_LUNMaskingWizardAction.setEnabled(SupportedPlatforms.checkWizardPlatform(hostType) && Utilities.getProperty(HBAConstants.getString("node_option_lun_wizard_enabled")).equalsIgnoreCase("true") && isLiveHost &&  (!host.isBindByPortIDInHost()));
        // Statistics are offered for a host, adapter or port selection but not for a device or
        // LUN. For a host this also depends on the first adapter found at line 368.
        statsButton.setEnabled( (host != null) && (adapter != null) && (device == null) && (lun == null) && isLiveHost && (!SupportedVersions.isLinuxSysfsDriverVersion(host, (Adapter)host.getRealAdapterList().elementAt(0))));

        if (Utilities.getProperty(HBAConstants.getString("node_diag_enable")).equalsIgnoreCase("true")) {
            boolean isFCoEAdapter = false;
            if ((null != host) && (null != adapter)) {
                AdapterSubSystemID adaptersubsystemid = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
                if ((null != adaptersubsystemid) && adaptersubsystemid.isFcOEHBA()) {
                    isFCoEAdapter = true;
                }
            }

            // This has to come after the flashing item is enabled above, because it overrides that
            // result for FCoE adapters. It applies only when node diagnostics are enabled.
            if (isFCoEAdapter) {
                m_FlashingJCheckBoxMenuItem.setEnabled(false);
            }
            diagButton.setEnabled( (host != null) && (adapter != null) && isLiveHost);
        }
        
        // The context is only updated while the button is enabled. A disabled action keeps the
        // host and adapter from an earlier selection.
        if(statsButton.isEnabled()) m_StatsAction.setContext( host, adapter, isPort);
        if (Utilities.getProperty(HBAConstants.getString("node_diag_enable")).equalsIgnoreCase("true") && diagButton.isEnabled() ) m_DiagAction.setContext( host, adapter); 
        m_PathMenuAction.setEnabled( isLiveHost && hasQLDirect);
        m_RefreshAction.setEnabled(( isHost || isAdapter ) && (Options.getConfigurationChangeOperation() != 2));

        // Disconnect is available for the host-only node types 10 to 17 as well, because they set
        // isHost without isLiveHost.
        m_DisconnectAction.setEnabled(isHost || isLiveHost);

        m_SaveHostMenuAction.setEnabled( isLiveHost);
        m_SaveTextHostMenuAction.setEnabled( isLiveHost);
        m_CompareHostAction.setEnabled(isLiveHost);

        // When nothing is selected, node is still null here and is passed on as it is.
        if(!bMultiAdapter){
            setTabPanel( node, false );
        }
        else{
            // The multi-adapter panel is keyed on one placeholder node of type 20 with no object.
            // It is made once and reused for every later multi-selection.
            if(m_MultiAdapter == null){
                m_MultiAdapter = new QMSTreeNode( null, 20, null );   //instantiate the dummy object
            }
            setTabPanel( m_MultiAdapter, true);
        }
        if(m_EventPanel != null){
            Event_HBAFilter filter = null;
            // Without a filter source the event panel is given a null pre-filter.
            if(m_FilterSource != null){
                filter = m_FilterSource.getCurrentFilter();
            }
            m_EventPanel.setPreFilter(filter);
        }
     }
}

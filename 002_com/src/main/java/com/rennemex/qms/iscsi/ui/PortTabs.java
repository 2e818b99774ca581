/*
 * Swing tabbed pane that shows and edits one iSCSI adapter port: a Port Options tab, a Target
 * Options tab that nests discovery, discovered-target, target-settings and target-information
 * tabs, and Statistics and Diagnostics tabs that appear only when the host is not an iProtoHost.
 * The constructor and the update methods push HBA data into the panels. The getXData methods copy
 * edited values back into a caller's HBA, and the haveXChanged methods compare the panels with an
 * HBA and record change flags on it. The pane listens to its adapter's configuration changes and
 * reloads status only when the changed HBA matches the port selected in the tree window. Multi-HBA
 * mode strips the per-adapter tabs and makes port options read-only until single mode restores
 * them.
 */
package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.ConfigurationListener;
import com.rennemex.qms.iscsi.HBADiagnosticsPanel;
import com.rennemex.qms.iscsi.HBAPortOptionsPanel;
import com.rennemex.qms.iscsi.HBAStatisticsPanel;
import com.rennemex.qms.iscsi.HBATargetInformationPanel;
import com.rennemex.qms.iscsi.HBATargetSettingsPanel;
import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.qms.iscsi.TargetOptionsPanel;
import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.iProtoHost;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PortTabs extends JTabbedPane implements ChangeListener, ConfigurationListener {

    // main tabs of the adapter window
    // --------------------------------
    private JScrollPane m_hbaScrollPane;
    /**
     * Scroll pane around the target settings panel; normally a nested tab of m_TargetsTab, removed
     * from this pane by setMultiHBAMode and added back as a top-level tab by setSingleHBAMode.
     */
    private JScrollPane m_hbaTgtSettingsPane;
    private JScrollPane m_DiagScrollPane;
    private HBAPortOptionsPanel m_HBAPortOptionsTab;
    private HBATargetInformationPanel m_HBATargetInfoTab;
    private HBATargetSettingsPanel m_HBATargetSettingsTab;
    private HBAStatisticsPanel m_HBAStatisticsTab;
    private HBADiagnosticsPanel m_HBADiagInfoTab;

    // target settings tabs
    // --------------------------------
    private JTabbedPane        m_TargetsTab;
    private JPanel        m_TargetsPanel;
    private TargetDiscoveryConfigWindow  m_DiscovConfigTab;
    private JScrollPane        m_DiscovConfigScrollPane;
    private TargetOptionsPanel        m_TgtPortBasePanel;
    private DiscoveredTargetsWindow m_PortDiscovTargetsTab;
    private JScrollPane        m_PortDiscovTgtPane;


    /**
     * Last tab component seen as selected; stateChanged compares the new selection with it so that
     * the tree control is only told about real tab switches.
     */
    private Component        m_SelectedHBATab = null;
    private HBA          m_Adapter;
    private Host         m_Host;
    private FullHost     m_RHost;
    /**
     * Host from the previous update, compared with the new host to decide whether the Statistics
     * and Diagnostics tabs must be removed or re-inserted.
     */
    private FullHost       m_LastHost;
    /**
     * One in single-adapter mode, the size of the adapter vector in multi-HBA mode.
     */
    private int        m_NumberOfAdapters;
    /**
     * Guards setSingleHBAMode so that tabs are re-added only after setMultiHBAMode has removed
     * them.
     */
    private boolean        m_MultiHBAMode;


    /**
     * Builds the tabs in order, loads each panel from the adapter, and registers for configuration
     * changes last. Any exception is traced and swallowed, which can leave a partly built pane
     * that is not registered as a listener.
     */
    public PortTabs(FullHost rhost, HBA adapter, boolean updateTargets) {
        Trace.traceAt(Trace.LEVEL_MEM, "in PortTabs");
        m_RHost = rhost;
        m_LastHost = rhost;
        m_Host = rhost.getHost();
        m_Adapter = adapter;
        // Any FullHost that is not an iProtoHost counts as live; only live hosts get and fill the
        // Statistics and Diagnostics tabs.
        boolean isLiveHost = !(m_RHost instanceof iProtoHost);
        m_NumberOfAdapters = 1;
        m_MultiHBAMode = false;
        try {
            m_HBAPortOptionsTab = new HBAPortOptionsPanel(this);
            add("Port Options", m_HBAPortOptionsTab);

            m_HBATargetInfoTab = new HBATargetInformationPanel(false);

            // Created before the discovery config window so it can be handed to that window below.
            m_PortDiscovTargetsTab = new DiscoveredTargetsWindow ();
            m_PortDiscovTgtPane = new JScrollPane(m_PortDiscovTargetsTab);

            // WRAP_TAB_LAYOUT puts the nested tab titles on extra rows instead of scrolling them.
            m_TargetsTab = new JTabbedPane(JTabbedPane.TOP,
                                            JTabbedPane.WRAP_TAB_LAYOUT);

            // Discovery Settings Panel ----
            m_DiscovConfigTab = new TargetDiscoveryConfigWindow ();
            m_DiscovConfigScrollPane = new JScrollPane(m_DiscovConfigTab);
            m_TargetsTab.add("Target Discovery Config", m_DiscovConfigScrollPane);
            // Gives the discovery config window a reference to the discovered targets window.
            m_DiscovConfigTab.setDiscoveredTargetsWindow(m_PortDiscovTargetsTab);

            // Port Discovered Targets Panel ----
            m_TargetsTab.add("Discovered Targets", m_PortDiscovTgtPane);

            // Target Settings Panel ----
            m_HBATargetSettingsTab = new HBATargetSettingsPanel();

            m_hbaTgtSettingsPane = new JScrollPane(m_HBATargetSettingsTab);
            m_TargetsTab.add("Target Settings", m_hbaTgtSettingsPane);

            // Individual Target Info Panel ----
            m_TargetsTab.add("Target Information", m_HBATargetInfoTab);

            // Sits above the nested tabs; its data is loaded only in update, not by the
            // constructor.
            m_TgtPortBasePanel = new TargetOptionsPanel(new BorderLayout(0, 5));
            m_TgtPortBasePanel.setBorder(new EmptyBorder(0, 0, 0, 0));

            m_TargetsPanel = new JPanel(new BorderLayout(0,0));
            m_TargetsPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

            // target options panel on top, target tabs below
            m_TargetsPanel.add(m_TgtPortBasePanel, BorderLayout.NORTH);
            m_TargetsPanel.add(m_TargetsTab, BorderLayout.CENTER);
            add("Target Options" , m_TargetsPanel);

            m_HBAStatisticsTab = new HBAStatisticsPanel();
            m_HBADiagInfoTab = new HBADiagnosticsPanel(adapter);
            m_DiagScrollPane = new JScrollPane(m_HBADiagInfoTab);

            if (isLiveHost) {
                // Index -1 appends, so after Port Options (0) and Target Options (1) Statistics
                // lands at 2 and Diagnostics at 3, the same indices update uses when re-inserting
                // them.
                add(m_HBAStatisticsTab, "Statistics", -1);
                add(m_HBADiagInfoTab, "Diagnostics", -1);
            }

            // False requests a full load rather than a status-only refresh.
            boolean updateStatusOnly = false;
            m_HBAPortOptionsTab.setData(m_Adapter, updateStatusOnly);

            m_HBATargetInfoTab.setData(m_Adapter, updateStatusOnly);

            boolean stateStatusDisplayUpdateOnly = false;
            m_HBATargetSettingsTab.setData(  m_Adapter, updateTargets, stateStatusDisplayUpdateOnly);

            if (isLiveHost) {
                // Statistics are loaded only when the adapter has them; diagnostics are loaded
                // regardless.
                if ((m_Adapter.getStats() != null)) {
                    m_HBAStatisticsTab.setData(m_Adapter);
                }

                m_HBADiagInfoTab.setData(m_Adapter);
            }

            // Records the initial selection so that a change event reporting the same tab does not
            // notify the tree control.
            m_SelectedHBATab = getSelectedComponent();

            Trace.traceAt(Trace.LEVEL_MEM, "out PortTabs created");

            m_Adapter.addConfigurationListener(this);
        } catch (Exception e) {
            Trace.warn("Error in HBA Tabs Constructor- " + e.getMessage());
            e.printStackTrace();
        }
    }

    public boolean hasValidHBAData() {
        return m_HBAPortOptionsTab.hasValidData();
    }

    public boolean hasValidTargetData() {
        return m_HBATargetSettingsTab.hasValidData();
    }

    /**
     * Copies edited port options, diagnostics and discovery settings into the given HBA; an
     * offline HBA is left untouched.
     */
    public void getHBAData(HBA hba) {
        if (hba.offlineHba) {
            return;
        }

        try {
            m_HBAPortOptionsTab.getData(hba);
            m_HBADiagInfoTab.getData(hba);
            m_DiscovConfigTab.getData(hba);
        } catch (Exception e) {
            Trace.warn("Error Getting HBA Data from HBA Tabs - " + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Copies discovery configuration and discovered-target edits into the HBA; skipped for an
     * offline HBA.
     */
    public void getTargetDiscoverData(HBA hba) {
        if (hba.offlineHba) {
            return;
        }

        try {
            m_DiscovConfigTab.getData(hba);
            m_PortDiscovTargetsTab.getData(hba);
        } catch (Exception e) {
            Trace.warn("Error Getting Data from Discover Target Tabs - " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other getters this has no offline check; reIndexTargets is passed straight to the
     * target settings panel.
     */
    public void getTargetData(HBA hba, boolean reIndexTargets) {
        try {
            m_HBATargetSettingsTab.getData(hba, reIndexTargets);
            m_PortDiscovTargetsTab.getData(hba);
        } catch (Exception e) {
            Trace.warn("Error Getting Target Data HBA Tabs - " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Ends any cell edit in the target settings, discovery config and discovered targets panels so
     * that pending values are committed before reading data.
     */
    public void stopEditing() {
        m_HBATargetSettingsTab.stopEditing();
        m_DiscovConfigTab.stopEditing();
        m_PortDiscovTargetsTab.stopEditing();
    }

    /**
     * Performs the same three stopEditing calls as stopEditing().
     */
    public void HBATargetSettingsTab_stopEditing() {
        m_HBATargetSettingsTab.stopEditing();
        m_DiscovConfigTab.stopEditing();
        m_PortDiscovTargetsTab.stopEditing();
    }

    /**
     * Rebinds the adapter and host fields even for a status-only refresh, then returns before
     * reloading the two discovery panels, so a status-only call leaves those panels as they were.
     */
    public void updateTargetDiscovery(HBA adapter,
                                        boolean stateStatusDisplayUpdateOnly) {
        try {
            m_Adapter = adapter;

            m_Host = adapter.getHost();
            m_RHost = m_Host.getFullHost();

            if (stateStatusDisplayUpdateOnly)
                return;

            m_DiscovConfigTab.setData(m_Adapter);
            m_PortDiscovTargetsTab.setData(m_Adapter);

        } catch (Exception e) {
            Trace.warn("Error updating Target Discovery Tabs - " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reloads every panel from the adapter and reconciles the tab set with the host type. For
     * example, if the previous host was live and the new one is an iProtoHost, Statistics and
     * Diagnostics are removed; in the reverse case they are re-inserted at indices 2 and 3.
     * m_LastHost is updated afterwards so that a repeated update with the same host type neither
     * adds nor removes tabs again.
     */
    public void update(HBA adapter, boolean updateTargets, boolean stateStatusDisplayUpdateOnly) {
        try {
            m_Adapter = adapter;

            m_Host = adapter.getHost();
            m_RHost = m_Host.getFullHost();

            m_HBAPortOptionsTab.setData(m_Adapter, stateStatusDisplayUpdateOnly);
            // Always a full load, whatever stateStatusDisplayUpdateOnly says.
            m_TgtPortBasePanel.setData(m_Adapter, false);

            m_HBATargetInfoTab.setData(m_Adapter, stateStatusDisplayUpdateOnly);
            m_HBATargetSettingsTab.setData( m_Adapter, updateTargets, stateStatusDisplayUpdateOnly);

            // update the discovery targets tabs
            updateTargetDiscovery(adapter, stateStatusDisplayUpdateOnly);

            if (m_RHost instanceof iProtoHost) {
                if (!(m_LastHost instanceof iProtoHost)) {
                    // host proto, handle case where last was real host
                    remove(m_HBAStatisticsTab);
                    remove(m_HBADiagInfoTab);
                }
            } else {
                if (m_LastHost instanceof iProtoHost) {
                    // real host, handle case where last was proto
                    add(m_HBAStatisticsTab, "Statistics", 2);
                    add(m_HBADiagInfoTab, "Diagnostics", 3);
                }

                // For a non-proto host both panels are reloaded on every update, including
                // status-only ones.
                m_HBAStatisticsTab.setData(m_Adapter);
                m_HBADiagInfoTab.setData(m_Adapter);
            }

            m_LastHost = m_RHost;

            // Port option buttons are enabled according to the current host.
            m_HBAPortOptionsTab.setButtonStates(m_RHost);

        } catch (Exception e) {
            Trace.warn("Error updating HBA Tabs - " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reloads only the target settings panel and leaves the adapter and host fields unchanged.
     */
    public void updateTargetSettingsTab(HBA adapter, boolean updateTargets, boolean stateStatusDisplayUpdateOnly) {
        try {
            m_HBATargetSettingsTab.setData( adapter, updateTargets, stateStatusDisplayUpdateOnly);
        } catch (Exception e) {
            Trace.warn("Error updating HBA Tabs - " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns false for a null or offline HBA. Otherwise it first copies diagnostics values into
     * the HBA, then ORs the port-option difference, the discovery difference and the HBA's
     * existing GUI flag. The result is written back as the GUI flag, so once true it stays true
     * until HBAsettingsSaved clears it. Example: port unchanged, discovery changed, flag false
     * gives true, and the flag becomes true. If an exception occurs before the OR, false is
     * returned.
     */
    public boolean haveSettingsChanged(HBA hba) {
        boolean haveChanged = false;

        if (hba == null)
            return false;

        if (hba.offlineHba) {
            return false;
        }

        try {
            m_HBADiagInfoTab.getData(hba);

            boolean isnsChanged = m_DiscovConfigTab.haveSettingsChanged(hba);
            boolean portChanged = m_HBAPortOptionsTab.haveSettingsChanged(hba);
            boolean guiChanged = hba.getGuiSettingsChanged() || isnsChanged;

            haveChanged =  portChanged || guiChanged;

            Trace.traceAt(Trace.LEVEL_TRACE, "PortTabs.haveSettingsChanged:"
                          + haveChanged + ", guiChanged-" + guiChanged);

            hba.setGuiSettingsChanged(haveChanged);
        } catch (Exception e) {
            Trace.warn("Error Determining if settings changed HBA Tabs - " + e.getMessage());
            e.printStackTrace();
        }

        return haveChanged;
    }

    /**
     * The overall result is true if the target settings panel differs, the HBA's target flag is
     * set, or the BIOS boot devices differ. Two narrower flags are also recorded on the HBA:
     * target settings alone, and boot devices alone.
     */
    public boolean haveTargetSettingsChanged(HBA hba) {

        boolean haveChanged = false;

        try {
            haveChanged = (m_HBATargetSettingsTab.haveSettingsChanged(hba)) || (hba.getTargetSettingsChanged()) || (m_HBAPortOptionsTab.haveBootDevicesChanged(hba));
            hba.setTargetSettingsOnlyChanged((m_HBATargetSettingsTab.haveSettingsChanged(hba)) ||  (hba.getTargetSettingsChanged()));
            hba.setBIOSBootDevicesChanged(m_HBAPortOptionsTab.haveBootDevicesChanged(hba));
        } catch (Exception e) {
            Trace.warn("Error Determining if Target settings changed HBA Tabs - " + e.getMessage());
            e.printStackTrace();
        }

        return haveChanged;
    }

    /**
     * After a save, the current tab becomes the reference selection and the bound adapter's
     * GUI-changed flag is cleared.
     */
    public void HBAsettingsSaved() {
        m_SelectedHBATab = getSelectedComponent();
        m_Adapter.setGuiSettingsChanged(false);
    }

    /**
     * Only events whose source is this pane are handled, so selection changes in the nested target
     * tabs are ignored.
     */
    public void stateChanged(ChangeEvent e) {
        // verify component has changed
        if (e.getSource() == this) {
            Component newSelectedTab = getSelectedComponent();
            if (newSelectedTab == m_SelectedHBATab)
                return;

            IscsiTreeControl.instance().HBAStateChanged(m_Adapter);
            m_SelectedHBATab = getSelectedComponent();

        }
    }

    /**
     * The object is cast to HBA, and a failed cast is caught and traced. Nothing happens when no
     * port is selected in the window. On a match, the bound m_Adapter (not the object passed in)
     * gets a status-only update without target reloading.
     */
    public void configurationChanged(Object obj) {
        try {
            HBA hbaWithChange = (HBA) obj;
            HBA hbaSelected = IscsiTreeControl.instance().getIscsiWindow().getSelectedHBAPortInPath();
            if(hbaSelected == null)
                {
                return;
            }
            if ( hbaSelected.basicEquals(hbaWithChange))
            {
                boolean updateTargets = false;
                boolean stateStatusDisplayUpdateOnly = true;
                update(m_Adapter, updateTargets, stateStatusDisplayUpdateOnly );
            }
        } catch (Exception ex) {
            Trace.warn("Error in PortTabs.configurationChanged() - " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Refresh, save and network-save are also wired into the discovery config window; reset goes
     * only to port options.
     */
    public void setHBAPortOptionsTabActions(Action refresh, Action save, Action reset, Action networkSave) {
        m_HBAPortOptionsTab.setActions(refresh, save, reset, networkSave);
        setHBAPortiSNSTabActions(refresh, save, networkSave);
    }

    public void setHBATargetInfoTabActions(Action refresh) {
        m_HBATargetInfoTab.setRefreshAction(refresh);
    }

    public void setHBATargetSettingsTabActions(Action refresh, Action save, Action reset) {
        m_HBATargetSettingsTab.setActions(refresh, save, reset);
    }

    public void setHBAPortiSNSTabActions(Action refresh, Action save, Action networkSave) {
        m_DiscovConfigTab.setActions(refresh, save, networkSave);
    }

    /**
     * Accepts the action and does nothing with it.
     */
    public void setHBAInfoTabActions(Action refresh) {
    }

    /**
     * Run by the garbage collector; detaches this pane from the host and from its own and the
     * nested tab change events, then drops panel references.
     */
    protected void finalize() throws Throwable {
        Trace.traceAt(Trace.LEVEL_MEM, "in AdapterTabs.finalize()");

        m_RHost.removeConfigurationListener(this);
        removeChangeListener(this);
        m_TargetsTab.removeChangeListener(this);

        m_Host = null;
        m_RHost = null;
        m_Adapter = null;
        m_hbaScrollPane = null;
        m_HBAPortOptionsTab  = null;
        m_HBATargetInfoTab = null;
        m_HBATargetSettingsTab  = null;
        m_HBAStatisticsTab  = null;
        m_HBADiagInfoTab  = null;
        m_SelectedHBATab  = null;

        super.finalize();
        Trace.traceAt(Trace.LEVEL_MEM, "out AdapterTabs.finalize()");
    }

    public void removeAll() {
        super.removeAll();
    }

    public int getNumberOfAdapters() {
        return m_NumberOfAdapters;
    }

    /**
     * Delegates to the port options panel, which holds the adapter list used in multi-HBA mode.
     */
    public HBA getAdapter(int i) {
        return m_HBAPortOptionsTab.getAdapter(i);
    }

    public HBA getCurrentAdapter() {
        return m_HBAPortOptionsTab.getCurrentAdapter();
    }

    /**
     * Moves configuration-change registration from one adapter to another; either argument may be
     * null.
     */
    public void updateConfigListeners(HBA priorHBA, HBA newHBA) {
        if (priorHBA != null) {
            priorHBA.removeConfigurationListener(this);
        }

        if (newHBA != null) {
            newHBA.addConfigurationListener(this);
        }
    }


    /**
     * Removes the single-adapter tabs, leaving Port Options and Target Options. The port options
     * panel gets the adapter list and becomes read-only, and the adapter count becomes the
     * vector's size.
     */
    public void setMultiHBAMode(Vector adapters) {
        remove(m_hbaScrollPane);
        remove(m_hbaTgtSettingsPane);
        remove(m_HBATargetInfoTab);
        remove(m_HBADiagInfoTab);
        remove(m_HBAStatisticsTab);

        m_HBAPortOptionsTab.setMultiHBAMode(adapters);

        m_NumberOfAdapters = adapters.size();

        m_HBAPortOptionsTab.setEditable(false);

        m_MultiHBAMode = true;
    }

    /**
     * Does nothing unless multi-HBA mode is active. Port options become editable again and are
     * loaded from the HBA when one is given, and the tabs are appended in this order.
     */
    public void setSingleHBAMode(HBA hba) {
        if (!m_MultiHBAMode)
            return;

        m_HBAPortOptionsTab.setEditable(true);
        m_HBAPortOptionsTab.setSingleHBAMode(hba);
        if (hba != null) {
            boolean updateStatusOnly = false;
            m_HBAPortOptionsTab.setData(hba, updateStatusOnly);
        }
        m_NumberOfAdapters = 1;

        add("Port Options", m_HBAPortOptionsTab);
        add("Port Information", m_hbaScrollPane);
        add("Target Settings", m_hbaTgtSettingsPane);
        add("Target Information", m_HBATargetInfoTab);
        add(m_HBAStatisticsTab, "Statistics", -1);
        add(m_HBADiagInfoTab, "Diagnostics", -1);

        m_MultiHBAMode = false;
    }


    /**
     * Compares the selected component with the statistics panel by identity; returns false when
     * nothing is selected.
     */
    public boolean isStatisticsTabSelected() {
        boolean selected = false;
        Component selectedComponent = getSelectedComponent();

        if (selectedComponent != null) {
            if (selectedComponent == m_HBAStatisticsTab)
                selected = true;
        }

        return selected;
    }

    /**
     * Returns the nested tab pane inside Target Options; finalize removes this pane as a change
     * listener from it.
     */
    public JTabbedPane getTargetsTabs() {
        return m_TargetsTab;
    }

}

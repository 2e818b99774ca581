/*
 * Builds the per-port options view for an iSCSI HBA: a tabbed pane of Network, Port, Firmware,
 * Factory Defaults and Boot panels sits above Refresh, Save and Network-Save buttons, on top of
 * the base panel's node fields. setData pushes an HBA into every tab and getData pulls edits back.
 * Switching tabs commits the first changed tab to the model through the iSCSI window and reloads
 * the others. In multi-HBA mode a combo box replaces the node info panel and the Boot tab is
 * removed; choosing an entry reloads all tabs for that adapter. setActions must be called before
 * the buttons do anything, since createButtonPanel builds them empty.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.iProtoHost;
import com.rennemex.qms.iscsi.model.BootInfo;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.ui.PortTabs;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class HBAPortOptionsPanel extends HBAPortBasePanel implements ChangeListener, ItemListener
{
    public final static String NETWORK = "Network";
    public final static String DOWNLOAD = "Firmware";
    private JLabel m_HBATypeLabel;
    private JLabel m_HBAInstLabel;
    private JTextField m_NameTextField;
    private JTextField m_AliasTextField;
    private JComboBox m_SelectBox;
    private JPanel m_CardPanel;
    private CardLayout m_CardLayout;
    private JButton m_SaveButton;
    private JButton m_NetworkSaveButton;
    private JButton m_RefreshButton;
    private JButton m_ResetButton;
    private BootPanel m_BootTab;
    private NetworkPanel m_NetworkTab;
    private PortInformationPanel m_PortInfoTab;
    private JScrollPane m_hbaScrollPane;
    private HBAPortFWSettingsPanel m_PortFWSettingsTab;
    private RestoreDefaultPanel m_FactoryDefaultsTab;
    private JPanel m_NodeInfoPanel;
    private JPanel m_MultiHBASelectPanel;
    private JPanel m_NodeAndTabsPanel;
    private JComboBox m_AdapterSelectionComboBox;
    private JLabel m_AdapterSelectionLabel;
    /**
     * Tab that was selected when stateChanged last ran to completion; it is compared with the
     * current selection so that a change event leaving the same tab selected does nothing.
     */
    private Component m_SelectedHBATab = null;
    private JTabbedPane m_HBAPortOptionsTabs;
    /**
     * Adapters listed in the combo box, in the same order as its entries, so a combo index maps
     * directly to an element here.
     */
    private Vector m_Adapters;
    /**
     * The HBA currently shown; set by setData, by the Vector constructor and by a combo selection,
     * and read by setActions and setData to decide the Network-Save state.
     */
    private HBA m_HBA;
    private boolean m_MultiHBAMode;
    private JTabbedPane m_TabbedPane;
    private JScrollPane m_autoDiscScrollingTab;
    private JScrollPane m_fwScrollingTab;
    private JScrollPane m_BootScrollingTab;
    private JScrollPane m_DefaultsScrollingTab;
    private PortTabs m_PortTabs;
    /**
     * Single-HBA layout: both the node info panel and the multi-HBA selection panel are built, but
     * only the node info panel is shown, and the given PortTabs is handed to the firmware tab.
     */
    public HBAPortOptionsPanel(PortTabs portTabs)
    {
        super(new BorderLayout());
        m_PortTabs = portTabs;
        completeInit(true);
    }
    
    /**
     * Layout without the node info or selection panels, so setMultiHBAMode and setSingleHBAMode
     * cannot be used on a panel built here. The vector must hold at least one HBA, since element 0
     * becomes the current adapter; the firmware tab receives a null PortTabs.
     */
    public HBAPortOptionsPanel(Vector adapters)
    {
        super(new BorderLayout());
        m_Adapters = adapters;
        HBA adapter = null;
        for (int i=0; i < m_Adapters.size(); i++)
        {
            adapter= (HBA) m_Adapters.elementAt(i);
        }
        m_HBA = (HBA)m_Adapters.elementAt(0);
        completeInit(false);
    }
    
    
    /**
     * Shared by both constructors. Builds the tabs and the button row and turns on the base
     * panel's borders and editing. It then leaves m_Adapters as a new empty vector with multi-HBA
     * mode off, so the Vector constructor's list is replaced here while its m_HBA choice remains.
     */
    private void completeInit(boolean singleHBAVersion)
    {
        m_NodeAndTabsPanel = new JPanel(new BorderLayout(10, 10));
        m_NodeAndTabsPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        if(singleHBAVersion)
        {
            m_NodeInfoPanel = createNodeInfoPanel();
            m_MultiHBASelectPanel = createMultiHBASelectPanel();
            m_NodeAndTabsPanel.add(m_NodeInfoPanel, BorderLayout.NORTH);
        }
        
        m_HBAPortOptionsTabs = createHBAPortOptionsTabs();
        m_NodeAndTabsPanel.add(m_HBAPortOptionsTabs, BorderLayout.CENTER);
        add(m_NodeAndTabsPanel, BorderLayout.CENTER);
        add(createButtonPanel(), BorderLayout.SOUTH);
        setBordersOn(true);
        setEditable(true);
        m_Adapters = new Vector();
        m_MultiHBAMode = false;
    }
    /**
     * The combo box reports selections to itemStateChanged and stays empty until setMultiHBAMode
     * fills it.
     */
    private JPanel createMultiHBASelectPanel()
    {
        JPanel panel = new JPanel();
        panel.setBorder(new EtchedBorder());
        
        m_AdapterSelectionComboBox = new JComboBox();
        m_AdapterSelectionLabel = new JLabel();
        m_AdapterSelectionLabel.setText("HBA Selection:");
        m_AdapterSelectionComboBox.addItemListener(this);
        
        panel.add(m_AdapterSelectionLabel);
        panel.add(m_AdapterSelectionComboBox);
        return panel;
    }
    
    /**
     * Builds all five tab panels and returns the pane that is also stored in m_TabbedPane, so
     * m_TabbedPane and m_HBAPortOptionsTabs end up as the same object.
     */
    private JTabbedPane createHBAPortOptionsTabs()
    {
        m_TabbedPane = new JTabbedPane();
        JScrollPane networkScrollingTab = null;
        boolean wizardMode = false;
        m_NetworkTab= new NetworkPanel(false, this, networkScrollingTab, wizardMode);
        m_PortInfoTab = new PortInformationPanel(false,false);
        m_hbaScrollPane = new JScrollPane(m_PortInfoTab);
        m_PortFWSettingsTab = new HBAPortFWSettingsPanel(m_PortTabs);
        m_BootTab = new BootPanel(false);
        m_BootScrollingTab = new JScrollPane(m_BootTab);
        m_BootScrollingTab.setBorder(new EtchedBorder());
        m_NetworkTab.setIPListener(m_NonEditableIPAddressField);
        networkScrollingTab = new JScrollPane(m_NetworkTab);
        networkScrollingTab.setBorder(new EtchedBorder());

        JScrollPane m_fwScrollingTab = new JScrollPane(m_PortFWSettingsTab);
        m_fwScrollingTab.setBorder(new EtchedBorder());
        
        m_FactoryDefaultsTab = new RestoreDefaultPanel();
        m_DefaultsScrollingTab= new JScrollPane(m_FactoryDefaultsTab);
        m_DefaultsScrollingTab.setBorder(new EtchedBorder());
        
        // Tab order is Network, Port, Firmware, Factory Defaults, Boot, and the Network tab is
        // added without a scroll pane. Boot is last, so setSingleHBAMode, which appends it, puts
        // it back in the same place.
        m_TabbedPane.add(NETWORK,m_NetworkTab);
        m_TabbedPane.add("Port",m_hbaScrollPane);
        m_TabbedPane.add(DOWNLOAD,m_fwScrollingTab);
        m_TabbedPane.add("Factory Defaults",m_DefaultsScrollingTab);
        m_TabbedPane.add("Boot",m_BootScrollingTab);
        // The listener is attached only after every tab is added, so selection changes made while
        // filling the pane never reach stateChanged. The initial selection, the Network tab, is
        // then recorded as the starting point.
        m_TabbedPane.addChangeListener(this);
        m_SelectedHBATab = m_TabbedPane.getSelectedComponent();
        return m_TabbedPane;
    }
        
    /**
     * Buttons are created with no text or action; setActions supplies both.
     */
    private JPanel createButtonPanel()
    {
        JPanel panel = new JPanel();
        m_SaveButton = new JButton();
        m_NetworkSaveButton = new JButton();
        m_RefreshButton = new JButton();
        
        panel.add(m_RefreshButton);
        panel.add(m_SaveButton);
        panel.add(m_NetworkSaveButton);
        return panel;
    }
    
    /**
     * Attaches the actions, then enables Network-Save only when an HBA is current, it supports ACB
     * and its host's full host is not an iProtoHost; with no current HBA the button is disabled.
     * Sizes are equalized after the actions are set, because setting an action sets the button
     * text that determines the preferred size.
     */
    public void setActions(Action refresh, Action save, Action reset, Action networkSave)
    {
        m_RefreshButton.setAction(refresh);
        m_SaveButton.setAction(save);
        m_NetworkSaveButton.setAction(networkSave);
        boolean isLive = true;
        if(m_HBA != null)
        {
            isLive = !(m_HBA.getHost().getFullHost() instanceof iProtoHost);            
        }
        // enable or disable the network save button according to the ACB capabilities
        // of the HBA
        if( ( m_HBA != null) && m_HBA.isACBSupported()&&isLive)
            m_NetworkSaveButton.setEnabled(true);
        else
            m_NetworkSaveButton.setEnabled(false);
        // give all buttons the same size
        Dimension saveSize = m_SaveButton.getPreferredSize();
        // Width and height each take the largest of the three buttons independently; for example,
        // preferred sizes 80x25, 90x25 and 120x27 give 120x27 for all three.
        Dimension networkSize = m_NetworkSaveButton.getPreferredSize();
        Dimension refreshSize = m_RefreshButton.getPreferredSize();
        
        int width = Math.max(saveSize.width, refreshSize.width);
        width = Math.max(width, networkSize.width);
        
        int height = Math.max(saveSize.height, refreshSize.height);
        height = Math.max(height, networkSize.height);
        
        Dimension size = new Dimension (width,height);
        
        m_RefreshButton.setPreferredSize(size);
        m_SaveButton.setPreferredSize(size);
        m_NetworkSaveButton.setPreferredSize(size);
    }
    
    /**
     * Every tab is asked before the results are combined, so all six flags are computed and traced
     * even when an early one is already true.
     */
    public boolean haveSettingsChanged(HBA hba)
    {
        boolean haveChanged = false;
        boolean networkChanged  = m_NetworkTab.haveSettingsChanged(hba);
        boolean portCfgChanged  = m_PortInfoTab.haveSettingsChanged(hba);
        boolean superChanged    = super.haveSettingsChanged(hba);
        boolean bootChanged     = m_BootTab.haveSettingsChanged(hba);
        boolean portFWChanged   = m_PortFWSettingsTab.hasFWChanged(hba);
        boolean factoryDefChanged = m_FactoryDefaultsTab.haveSettingsChanged(hba);
        haveChanged = 
            (networkChanged  || 
             superChanged    || 
             bootChanged     ||
             portFWChanged   ||
             factoryDefChanged||
             portCfgChanged);

        Trace.traceAt(Trace.LEVEL_TRACE, "PortTabs.haveSettingsChanged:" + haveChanged
                           + ", networkChanged-" + networkChanged 
                           + ", portCfgChanged-" + portCfgChanged 
                           + ", superChanged-" + superChanged 
                           + ", bootChanged-" + bootChanged
                           + ", portFWChanged-" + portFWChanged
                           + ", factoryDefChanged-" + factoryDefChanged);
        
        return haveChanged;
    }
    
    /**
     * Reads only the flag kept in the HBA's BootInfo, not any tab's widgets.
     */
    public boolean haveBootDevicesChanged(HBA hba)
    {
        BootInfo bootInfo   = hba.getBootInfo();
        return (bootInfo.getHasChanged());        
    }
    
    /**
     * The && chain stops at the first invalid part, checking the base panel first, then network,
     * boot and port; the firmware and factory-defaults tabs are not checked.
     */
    public boolean hasValidData()
    {
        return(super.hasValidData() 
        		&& m_NetworkTab.hasValidData() 
				&& m_BootTab.hasValidData() 
				&& m_PortInfoTab.hasValidData());
    }
    
    /**
     * Copies the edited values from the base panel and every tab into the given HBA. The firmware
     * tab writes into the HBA's init-firmware object rather than into the HBA itself.
     */
    public void getData(HBA hba)
    {
        super.getData(hba);
        m_PortFWSettingsTab.getData(hba.getInitFW());
        m_BootTab.getData(hba);
        m_NetworkTab.getData(hba);
        m_PortInfoTab.getData(hba);
        m_FactoryDefaultsTab.getData(hba);
    }
    
    /**
     * Refreshes only the boot tab; the other tabs keep showing what they had.
     */
    public void setBootDataOnly(HBA hba)
    {
        m_BootTab.setData(hba);
    }
    
    
    /**
     * With stateStatusDisplayUpdateOnly true, only the base panel is refreshed and repainted.
     * Otherwise every tab is reloaded, tab availability is recomputed and Network-Save is
     * re-enabled by the same rule as in setActions.
     */
    public void setData(HBA hba,boolean stateStatusDisplayUpdateOnly)
    {
        // hold the host's lock while the hba's state is being displayed
        synchronized(hba.getHost())
        {
        	m_HBA = hba;
        	if(stateStatusDisplayUpdateOnly)
        	{
        		super.setData(hba,true);
        		super.repaint();
        	}
        	else
        	{
        		super.setData(hba,true);
        		m_NetworkTab.setData(hba);
        		m_PortInfoTab.setData(hba, stateStatusDisplayUpdateOnly);
        		m_PortFWSettingsTab.setData(hba,hba.getNodeInfo().getiSCSIName());
        		m_BootTab.setData(hba);
        		m_FactoryDefaultsTab.setData(hba);
			
        		// Factory Defaults and Boot are usable only for an HBA that is not a software
        		// initiator; both the tab and the panel inside it are switched.
        		boolean rennemexISCSIHBA = (!m_HBA.is_SW_INITIATOR());
						
        		// indexOfComponent gives -1 for a component not in the pane, as with the Boot
        		// scroll pane after setMultiHBAMode removes it, so the range checks skip that tab
        		// instead of letting setEnabledAt throw.
        		int factoryDefPanelIndex = m_TabbedPane.indexOfComponent( m_DefaultsScrollingTab );
        		int bootPanelIndex = m_TabbedPane.indexOfComponent( m_BootScrollingTab );
        	
        		if ( ( factoryDefPanelIndex >= 0) && (factoryDefPanelIndex < m_TabbedPane.getTabCount())  ) 
        		{
        			m_TabbedPane.setEnabledAt(factoryDefPanelIndex, rennemexISCSIHBA );
        		}

        		if ( ( bootPanelIndex >= 0) && (bootPanelIndex < m_TabbedPane.getTabCount())  ) 
        		{
        			m_TabbedPane.setEnabledAt(bootPanelIndex, rennemexISCSIHBA );
        		}

        		m_FactoryDefaultsTab.setEnabled(rennemexISCSIHBA);        
        		m_BootTab.setEnabled(rennemexISCSIHBA);
        
				// enable Network-Save button only for a live host with an ACB capable HBA
				if( m_HBA != null)
				{
					boolean isLive = !(m_HBA.getHost().getFullHost() instanceof iProtoHost) ;
					boolean acbSupported = m_HBA.isACBSupported();
					m_NetworkSaveButton.setEnabled (acbSupported && isLive);
				}
        	}
        }
    }
    
    /**
     * The adapters vector must hold at least one HBA, and the panel must have been built with the
     * PortTabs constructor, since the node info and selection panels are used here.
     */
    public void setMultiHBAMode(Vector adapters)
    {
        m_NetworkTab.setMultiHBAMode();
        m_NodeInfoPanel.setVisible(false);
        m_NodeAndTabsPanel.remove(m_NodeInfoPanel);
        m_NodeAndTabsPanel.add(m_MultiHBASelectPanel, BorderLayout.NORTH);
        HBA adapter = null;
        // m_Adapters is emptied before the combo box, so a selection event fired while the combo
        // is cleared finds an empty list in itemStateChanged and is ignored. addItem also runs
        // before the matching add, so the event for the first entry, which an empty combo selects
        // when it arrives, is ignored as well.
        m_Adapters.clear();
        m_AdapterSelectionComboBox.removeAllItems();
        // Entry text is the port tree name, called with false when the node has a non-empty alias
        // and with true otherwise; the same choice picks the item to select below, so the strings
        // match.
        for (int i=0; i < adapters.size(); i++)
        {
            adapter= (HBA) adapters.elementAt(i);
            // put the name of the port into the
            // combo box
            if(adapter.getNodeInfo().getAlias().length() > 0) 
            	m_AdapterSelectionComboBox.addItem(adapter.getPortTreeName(false));
            else
            	m_AdapterSelectionComboBox.addItem(adapter.getPortTreeName(true));
                
            m_Adapters.add(adapter);
        }
        m_HBA = (HBA)adapters.elementAt(0);
        // select the first port in the combo box
        if(m_HBA.getNodeInfo().getAlias().length() > 0)
        	m_AdapterSelectionComboBox.setSelectedItem(m_HBA.getPortTreeName(false));
        else
        	m_AdapterSelectionComboBox.setSelectedItem(m_HBA.getPortTreeName(true));
        
        
        m_MultiHBAMode = true;
        // Loads every tab for the first adapter directly rather than through itemStateChanged. The
        // Boot tab is still in the pane during this call and is removed only afterwards.
        setData(m_HBA, false);
        m_PortFWSettingsTab.setMultiHBAMode();
        m_FactoryDefaultsTab.setMultiHBAMode();
        m_TabbedPane.remove(m_BootScrollingTab);
        // hide boot tab
    }
    
    /**
     * A null hba skips reloading the data, but the layout is still switched back; like
     * setMultiHBAMode, this needs the PortTabs constructor's panels. JTabbedPane removes a
     * component that is already present before adding it again, so appending Boot without a prior
     * setMultiHBAMode does not duplicate the tab.
     */
    public void setSingleHBAMode(HBA hba)
    {
    	if(hba != null){
    		boolean optionPanelDisplay = true;
    		super.setData(hba, optionPanelDisplay);
  			boolean updateStatusOnly = false;
  			setData(hba, updateStatusOnly);
    	}
    	
        m_NodeAndTabsPanel.remove(m_MultiHBASelectPanel);
        m_NodeAndTabsPanel.add(m_NodeInfoPanel, BorderLayout.NORTH);
        m_NetworkTab.setSingleHBAMode();
        m_NodeInfoPanel.setVisible(true);
        m_MultiHBAMode = false;
        m_PortFWSettingsTab.setSingleHBAMode();
        m_FactoryDefaultsTab.setSingleHBAMode();
        // show boot tab
        m_TabbedPane.add("Boot",m_BootScrollingTab);
        
    }
    
    /**
     * Indexes the combo-ordered adapter list; completeInit always sets m_Adapters, so an index out
     * of range throws rather than returning null.
     */
    public HBA getAdapter(int i)
    {        
        if(m_Adapters != null)
            return (HBA)m_Adapters.get(i);
        else
            return null;
    }
    
    
    /**
     * Null under the PortTabs constructor until setData or a combo selection sets it.
     */
    public HBA getCurrentAdapter()
    {        
        return m_HBA;
    }
    
    /**
     * Drops references to the labels, fields and buttons, then runs the base class finalizer,
     * tracing at the memory level on entry and exit.
     */
    protected void finalize() throws Throwable
    {
        Trace.traceAt(Trace.LEVEL_MEM,"in HBAPortOptionsPane.finalize()");
        m_HBATypeLabel = null;
        m_HBAInstLabel = null;
        m_NameTextField = null;
        m_AliasTextField = null;
        m_SelectBox = null;
        m_CardPanel = null;
        m_CardLayout = null;
        m_SaveButton = null;
        m_RefreshButton = null;
        m_NetworkSaveButton = null;
        super.finalize();
        Trace.traceAt(Trace.LEVEL_MEM,"out HBAPortOptionsPane.finalize()");
    }
    
    public void removeAll()
    {
        super.removeAll();
    }
    
    
    
    /**
     * Runs on every tab-selection change. It commits the pending edits of at most one tab, chosen
     * in the order firmware, factory defaults, network, boot. That tab's data is pulled into the
     * HBA selected in the iSCSI window, saved to the model with all three save flags false, and
     * the other tabs are then reloaded from the updated HBA. Any exception is traced and printed,
     * so a failed save does not propagate into Swing's event dispatch.
     */
    public void stateChanged(ChangeEvent e)
    {
        try	
        {
            // The HBA and host come from the tree window's current selection, not from m_HBA.
            HBA hba = IscsiTreeControl.instance().getIscsiWindow().getSelectedHBA();
            FullHost rhost = IscsiTreeControl.instance().getIscsiWindow().getSelectedFullHost();
            iSCSITreeNode hostNode =
                    (iSCSITreeNode)IscsiTreeControl.instance().getIscsiWindow().
                    get_ObjectToNodeHash(rhost);
            //   Get the new tab that has been selected
            Component newSelectedTab = m_HBAPortOptionsTabs.getSelectedComponent();
            
            // if selected tab hasn't changed,there's nothing to do
            if(newSelectedTab == m_SelectedHBATab)
                return;
            
            // if the user was still editing when he switch tabs,clean up the old hba first
            if(hba == null)
                return;
            // Returning for a missing HBA or host leaves m_SelectedHBATab at the old tab, so the
            // next change event compares against that tab again.
            if(rhost == null)
                return;
            
            // Only the first changed tab in this else-if chain is saved per switch; edits in a
            // later tab stay in its widgets until another switch or a full save.
            if (m_PortFWSettingsTab.hasFWChanged(hba))
            {
                m_PortFWSettingsTab.getData(hba.getInitFW());                        
                boolean forcehbaSave = false;
                boolean forceTargetSave = false;
                boolean reIndexTargets = false;
                IscsiTreeControl.instance().getIscsiWindow().saveChangesToModel(hba, hostNode, forcehbaSave, forceTargetSave, reIndexTargets);
                m_PortFWSettingsTab.setData(hba, hba.getNodeInfo().getiSCSIName());
                //update network panel with the local changes
				m_NetworkTab.setData(hba);
                m_PortInfoTab.setData(hba, false);
                m_FactoryDefaultsTab.setData(hba);
				m_BootTab.setData(hba);
            }
            else if (m_FactoryDefaultsTab.haveSettingsChanged(hba))
            {
                m_FactoryDefaultsTab.getData(hba);                        
                boolean forcehbaSave = false;
                boolean forceTargetSave = false;
                boolean reIndexTargets = false;
                IscsiTreeControl.instance().getIscsiWindow().saveChangesToModel(hba, hostNode, forcehbaSave, forceTargetSave, reIndexTargets);
                m_FactoryDefaultsTab.setData(hba);                        
                m_PortFWSettingsTab.setData(hba,hba.getNodeInfo().getiSCSIName());
				m_NetworkTab.setData(hba);
                m_PortInfoTab.setData(hba, false);
                m_BootTab.setData(hba);
            }
            else if (m_NetworkTab.haveSettingsChanged(hba))
            {                
                boolean forcehbaSave = false;
                boolean forceTargetSave = false;
                boolean reIndexTargets = false;
                m_NetworkTab.getData(hba);
                IscsiTreeControl.instance().getIscsiWindow().saveChangesToModel(hba, hostNode, forcehbaSave, forceTargetSave, reIndexTargets);
                m_NetworkTab.setData(hba);
                m_FactoryDefaultsTab.setData(hba);                           
                m_PortFWSettingsTab.setData(hba,hba.getNodeInfo().getiSCSIName());
                m_BootTab.setData(hba);
            }
            else if (m_BootTab.haveSettingsChanged(hba))
			{
                boolean forcehbaSave = false;
                boolean forceTargetSave = false;
                boolean reIndexTargets = false;
                m_BootTab.getData(hba);
                IscsiTreeControl.instance().getIscsiWindow().saveChangesToModel(hba, hostNode, forcehbaSave, forceTargetSave, reIndexTargets);
				m_NetworkTab.setData(hba);
                m_FactoryDefaultsTab.setData(hba);                        
                m_PortFWSettingsTab.setData(hba,hba.getNodeInfo().getiSCSIName());
                m_PortInfoTab.setData(hba, false);                        
                m_BootTab.setData(hba);
            }            
			
			// assign new tab to selected tab variable        
			m_SelectedHBATab = m_HBAPortOptionsTabs.getSelectedComponent();
            // The firmware tab is reloaded on every real tab switch, whether or not anything was
            // saved.
            m_PortFWSettingsTab.setData(hba,hba.getNodeInfo().getiSCSIName());
        }
        catch(Exception ex)
        {
            Trace.warn("Error in HBAPortOptionsPanel.stateChanged() - " + ex.getMessage());
            ex.printStackTrace();
        }
    }
    
    
    
    /**
     * Factory-default buttons are disabled for an iProtoHost host and enabled for any other host,
     * including null, since instanceof is false for null.
     */
    public void setButtonStates(FullHost rhost)
    {
        if (rhost instanceof iProtoHost)
            m_FactoryDefaultsTab.disableButtons();
        else
            m_FactoryDefaultsTab.enableButtons();
    }
    
    /**
     * Maps the combo index to m_Adapters, relying on setMultiHBAMode filling both in the same
     * order, then reloads every tab for that adapter. Events are ignored while m_Adapters is empty
     * or when the index is at or past its end.
     */
    public void itemStateChanged(ItemEvent e)
    {
        Object src = e.getSource();
         
        if (src == m_AdapterSelectionComboBox)
        {
            int index = m_AdapterSelectionComboBox.getSelectedIndex();
            
            if (m_Adapters.size() > 0)
                if (index < m_Adapters.size())
                {
                    m_HBA = (HBA) m_Adapters.get(index);
                    setData(m_HBA, false);
                    
                }
        }
        
    }
}

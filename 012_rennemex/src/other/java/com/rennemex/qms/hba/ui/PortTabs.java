/*
 * Builds the tabbed view for one adapter port on a host. The constructor decides which tab panels
 * to create and add from the adapter kind, the subsystem ID capabilities, substrings of the host
 * OS type, driver and agent version checks and string properties; tabs appear in the order they
 * are added. The NVRAM and Target Persistent Binding panes record their tab index when shown. When
 * hidden, they ask whether to save pending changes, using a dialog body from createMessagePanel.
 * That panel's checkbox toggles the host save context and the stored property that the hide
 * listeners consult.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.SupportedAgentVersions;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.VIFibreAdapter;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class PortTabs extends JTabbedPane {
	
	/**
	 * Static, so every PortTabs instance shares these two indices. -1 means the pane has not been
	 * shown yet; otherwise each holds the tab index last recorded by that pane's shown listener,
	 * and the save prompt switches back to it.
	 */
	public static int HBA_PARAMETERS_SELECTED_INDEX = -1 ;
	public static int TARGET_PB_SELECTED_INDEX = -1;

/**
Adapter Info Tab Panel ID.
*/
    private PortInfoTabPanel        m_AdapterInfoTab;

/**
Adapter VPD Tab Panel ID.
*/
    private PortVPDTabPanel         m_AdapterVPDTab;
    
/**
Adapter DMI Tab Panel ID.
*/
    private PortDMITabPanel         m_AdapterDMITab;

/**
Adapter Device List Tab Panel ID.
*/
    private AdapterDeviceListTabPanel         m_AdapterDeviceListTab;

/**
Adapter Statistics Tab Panel ID.
*/
    private AdapterStatisticsTabPanel         m_AdapterStatisticsTab;

/**
Fibre Adapter Link Status Tab Panel ID.
*/
    private FibreAdapterLinkStatusTabPanel    m_FibreAdapterLinkStatusTabPanel = null;

/**
Fibre NVRAM Tab Panel ID.
*/
	  private FibreNVRAMTabPanel     m_FibreNVRAMTabPanel = null;
	  
//Persistent Binding tab info panel ID

	private AdapterTargetPersistentBindingTabPanel m_AdapterPersistentBindingTabPanel = null;
	
//Load Balance tab info panel ID
	
	private AdapterTargetLoadBalanceTabPanel m_AdapterLoadBalanceTabPanel = null;	
/**
Adapter Utilities Tab Panel ID.
*/
    private AdapterUtilitiesTabPanel          m_AdapterUtilitiesTabPanel = null;

/**
VI tab Panel ID.
*/
    private AdapterVITabPanel          		  m_AdapterVITabPanel = null;

/**
	VI Diagnostics tab Panel ID.
*/
	private AdapterVIDiagnosticsPanel         m_AdapterVIDiagnosticsPanel = null;
        
/*** Monitoring Tab Panels ***/
        private StatisticsChartPanel m_StatisticsChartTabPanel = null;

/**
Scroll Pane for Info Tab Panel.
*/
    private JScrollPane m_InfoPane;

/**
Scroll Pane for VPD Tab Panel.
*/
    private JScrollPane m_VPDPane;

/**
Scroll Pane for DMI Tab Panel.
*/
    private JScrollPane m_DMIPane;	
/**
Scroll Pane for Device List Tab Panel.
*/
    private JScrollPane m_DeviceListPane;

/**
Scroll Pane for Statistics Tab Panel.
*/
    private JScrollPane m_StatisticsPane;

/**
Scroll Pane for Link Status Tab Panel.
*/
    private JScrollPane m_LinkStatusPane;

/**
Scroll Pane for Fibre NVRAM Tab Panel
*/
    private JScrollPane m_FibreNVRAMPane;

/**
Scroll Pane for Target Persistent Binding Panel
*/
    private JScrollPane m_TargetPersistentPane;

/**
Scroll Pane for Target Load Balance Panel
*/
    private JScrollPane m_TargetLoadBalancePane;

/**
Scroll Pane for Utilities Tab Panel.
*/
    private JScrollPane m_UtilitiesPane;

/**
Scroll Pane for Diagnostics Panel.
*/
    private JScrollPane m_DiagnosticsPane;

/**
	Scroll Pane for VI panel.
*/
    private JScrollPane m_VIPane;

/**
	Scroll Pane for VI Diagnostics panel.
*/
    private JScrollPane m_VIDiagPane;

/**
    Scroll Pane for Stats Chart Panel.
*/
    private JScrollPane m_StatisticsChartPane;

/**
Adapter Diagnostics Tab Panel ID.
*/
    private AdapterDiagnosticsPanel          m_AdapterDiagnosticsTabPanel = null;
    
//Virtual Tab
    
    private AdapterVirtualTabPanel	m_AdapterVirtualTabPanel = null;
    
    private Adapter                   m_Adapter;
    
    private Host                      m_Host;
    
    /**
     * Shared registry used to map the adapter's subsystem device and vendor IDs to capability
     * flags such as 4G, 8G, mezzanine or lite.
     */
    private AdapterSubSystemIDs		  m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
    
    private JScrollPane               m_VirtualPane;
    
    /**
     * Nested tabbed pane that gathers General Diagnostics and DMI. It is added as a single
     * Diagnostics tab only when at least one of them was placed in it.
     */
    JTabbedPane m_DiagjTabbedPane = new JTabbedPane();
    
    /**
     * True while a confirmed save runs, so hide events fired during that save do not open a second
     * prompt.
     */
    private boolean m_bWarningBeingShown = false;

	public PortTabs(Host a_Host, Adapter a_Adapter)
	{
		com.rennemex.util.Trace.traceAt(600,"in PortTabs");
		
		m_Host = a_Host;
		m_Adapter = a_Adapter;
		// A ProtoHost counts as not live. Link status, utilities, diagnostics, VI and Monitoring
		// tabs are only possible on a live host.
		boolean isLiveHost = !(m_Host instanceof ProtoHost);
		AdapterSubSystemID adapterSubSystemID;

		// Create Info Tab.
		m_AdapterInfoTab = new PortInfoTabPanel(m_Host, m_Adapter);
		
		// Create Statistics Tab.
		m_AdapterStatisticsTab = new AdapterStatisticsTabPanel (m_Host, m_Adapter);
		
		// Create Device List Tab.
		m_AdapterDeviceListTab = new AdapterDeviceListTabPanel(m_Host, m_Adapter);
		 
		// The lookup can return null for unknown IDs, so every later use of adapterSubSystemID is
		// guarded by a null check.
		adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(),
																	m_Adapter.getSubSystemVendorID());
		
		// VPD needs a fibre adapter with a known 4G or 8G subsystem on an OS type not containing
		// "Novell". DMI also needs the SFP DMI property set to "true" (any case) and a card that
		// is not a 4G mezzanine. The DMI pane goes under Diagnostics, not at top level.
		if (m_Adapter.isFibreAdapter())			{		
			if ((adapterSubSystemID != null) &&
				(adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA())&& 
					m_Host.getOSType().indexOf("Novell") == -1){
					m_AdapterVPDTab = new PortVPDTabPanel(m_Host, m_Adapter);
					if(Utilities.getProperty(HBAConstants.getString("node_config_sfp_dmi_enabled")).equalsIgnoreCase("true")
									&& !adapterSubSystemID.is4GMezzCard())	{
						m_AdapterDMITab = new PortDMITabPanel(m_Host,m_Adapter);
				}
				
			}
		}
		 
		 // Link status is created only when the driver is not the Linux sysfs one. Everything
		 // later that depends on m_FibreAdapterLinkStatusTabPanel inherits that condition.
		 if (m_Adapter.isFibreAdapter() && isLiveHost)
		   	{
			 if (!SupportedVersions.isLinuxSysfsDriverVersion (m_Host, m_Adapter)) {
			 		m_FibreAdapterLinkStatusTabPanel = new FibreAdapterLinkStatusTabPanel(m_Host, m_Adapter);
			 	}
		     
		     m_AdapterUtilitiesTabPanel = new AdapterUtilitiesTabPanel(m_Host, m_Adapter,
		                                    m_FibreNVRAMTabPanel, this);

			m_AdapterDiagnosticsTabPanel = new AdapterDiagnosticsPanel(m_Host, m_Adapter);
		}
		
		// Information and Device List are always added. VPD is added between them only when it was
		// created above.
		m_InfoPane = new JScrollPane(m_AdapterInfoTab);
		
		if (m_AdapterVPDTab != null)
		{
			m_VPDPane = new JScrollPane(m_AdapterVPDTab);			
		}
		if(m_AdapterDMITab != null)	{
			m_DMIPane = new JScrollPane(m_AdapterDMITab);			
		}
		m_DeviceListPane = new JScrollPane(m_AdapterDeviceListTab);
		
		add(HBAConstants.getString("Information"), m_InfoPane);
		if (m_AdapterVPDTab != null)
			add(HBAConstants.getString("VPD"), m_VPDPane);
		
		add(HBAConstants.getString("Device_List"), m_DeviceListPane);						
		
		// The chart panel is always built, but it appears as Monitoring only on a live host whose
		// driver is not the Linux IOCTL module version.
		m_StatisticsChartTabPanel = new StatisticsChartPanel(m_Host, m_Adapter);
		m_StatisticsChartPane = new JScrollPane(m_StatisticsChartTabPanel);
		if(isLiveHost
			    && !SupportedVersions.isLinuxIOCTLModuleDriverVersion(a_Host, a_Adapter))	{
			add("Monitoring", m_StatisticsChartPane);
		}
		
		// The && chain short-circuits, so the FibreAdapter cast is reached only after
		// isFibreAdapter() is true and the subsystem ID is known and enabled. Virtual adapters and
		// SUN 4G supported subsystems get no NVRAM tab.
		if ((m_Adapter.isFibreAdapter()) &&
			(adapterSubSystemID != null) &&
			(adapterSubSystemID.isEnabled()) &&
			(!adapterSubSystemID.isSUN4GSupported())
			&& !((FibreAdapter)m_Adapter).isVirtualAdapter())
			{
				m_FibreNVRAMTabPanel = new FibreNVRAMTabPanel(m_Host, m_Adapter,this);			
				m_FibreNVRAMPane = new JScrollPane(m_FibreNVRAMTabPanel);
				add(HBAConstants.getString("NVRAM_Settings"), m_FibreNVRAMPane);
				// Showing the pane stores the current tab index for the save prompt. Hiding it
				// prompts only when the host save context is on and no save is already running.
				m_FibreNVRAMPane.addComponentListener(new ComponentListener () {
						public void componentResized(ComponentEvent e){}
						public void componentMoved(ComponentEvent e){}
						public void componentShown(ComponentEvent e){
						HBA_PARAMETERS_SELECTED_INDEX = getSelectedIndex();
						}
						public void componentHidden(ComponentEvent e){
							com.rennemex.util.Trace.traceAt(600,"The scrollpane is hidden now...");
							if(m_Host.getSaveContext() && !m_bWarningBeingShown)
								showWarningHBAParameters();
						}
					});
			}
		
		if (m_Adapter.isFibreAdapter() &&
			isLiveHost)
		{
			
			// VI tabs need a VIFibreAdapter on a host whose product supports VI. It must also
			// either display VI proto, be a native VI adapter, or have a host registration that
			// reports the protocol as supported.
			if ((m_Adapter instanceof VIFibreAdapter) && a_Host.productSupportsVI() && ((a_Host.getDisplayVIProto() || ((VIFibreAdapter)m_Adapter).isNativeVIAdapter()) || (a_Host.getHostReg() != null && a_Host.getHostReg().getProtoSupported(true))))
			{
				m_AdapterVITabPanel = new AdapterVITabPanel((VIFibreAdapter)m_Adapter);
				m_AdapterVIDiagnosticsPanel = new AdapterVIDiagnosticsPanel((VIFibreAdapter)m_Adapter);
			}
		}
		
		// Persistent binding and load balance sit inside this block, so they exist only when the
		// link status tab does. Persistent binding also excludes OS types containing "Novell", QLC
		// driver versions and Linux IOCTL module drivers.
		if(m_FibreAdapterLinkStatusTabPanel != null){
			m_LinkStatusPane = new JScrollPane(m_FibreAdapterLinkStatusTabPanel);
			add(HBAConstants.getString("Link_Status"), m_LinkStatusPane);
			if(m_Host.getOSType().indexOf("Novell") == -1 
				&& !SupportedVersions.isQLCDriverVersion(a_Host, a_Adapter) 
				&& !SupportedVersions.isLinuxIOCTLModuleDriverVersion(a_Host, a_Adapter))
			{
				m_AdapterPersistentBindingTabPanel = new AdapterTargetPersistentBindingTabPanel(m_Host, m_Adapter);
				m_TargetPersistentPane = new JScrollPane(m_AdapterPersistentBindingTabPanel);
				add(HBAConstants.getString("Target_Persistent_Binding"), m_TargetPersistentPane);
				// Same pattern as the NVRAM listener: the shown event records the index, and the
				// hide event can open the save prompt.
				m_TargetPersistentPane.addComponentListener(new ComponentListener () {
							public void componentResized(ComponentEvent e){}
							public void componentMoved(ComponentEvent e){}                                     
							public void componentShown(ComponentEvent e){

							TARGET_PB_SELECTED_INDEX = getSelectedIndex();
							}
							public void componentHidden(ComponentEvent e){
									if(m_Host.getSaveContext() && !m_bWarningBeingShown)
									showWarningTargetPersistentBinding();
								}
	                      	});
				} 
			// Load balance needs the load-balance property set to "true" and an OS type containing
			// "Linux".
			if (Utilities.getProperty(HBAConstants.getString("node_config_lb_enable")).equalsIgnoreCase("true")&&
					m_Host.getOSType().indexOf("Linux") !=-1)	{
					m_AdapterLoadBalanceTabPanel = new AdapterTargetLoadBalanceTabPanel(m_Host, m_Adapter);
					m_TargetLoadBalancePane = new JScrollPane(m_AdapterLoadBalanceTabPanel);
					add(HBAConstants.getString("Target_Load_Balance"), m_TargetLoadBalancePane);
			}
			// VI and VI Diagnostics panes are wrapped and added only for panels built above, so
			// either can appear without the other only if one construction step is skipped.
			if(m_AdapterVITabPanel != null)
				m_VIPane = new JScrollPane(m_AdapterVITabPanel);				

			if(m_AdapterVIDiagnosticsPanel != null)
				m_VIDiagPane = new JScrollPane(m_AdapterVIDiagnosticsPanel);				

			if(m_VIPane != null)
				add(HBAConstants.getString("vi"), m_VIPane);

			if(m_VIDiagPane != null)
				add(HBAConstants.getString("vi_diagnostics"), m_VIDiagPane);
		}

		// The utilities panel is non-null only for live fibre adapters, so the FibreAdapter cast
		// at the end is reached only then. The tab appears on non-Novell hosts, or on Novell when
		// the adapter is neither 4G nor 8G, and never for virtual adapters.
		if((m_AdapterUtilitiesTabPanel != null) && (adapterSubSystemID !=null)
			&&(m_Host.getOSType().indexOf("Novell") == -1 || 
						(m_Host.getOSType().indexOf("Novell") != -1 && 
							(!adapterSubSystemID.is4GHBA() && !adapterSubSystemID.is8GHBA()))
			) && !((FibreAdapter)m_Adapter).isVirtualAdapter()){  
			m_UtilitiesPane = new JScrollPane(m_AdapterUtilitiesTabPanel);
			add(HBAConstants.getString("Utilities"), m_UtilitiesPane);
		}
		
		// The diagnostics panel exists only on live fibre adapters, and the tab also needs the
		// diagnostics property set to "true".
		if ((m_AdapterDiagnosticsTabPanel != null) &&
			Utilities.getProperty(HBAConstants.getString("node_diag_enable")).equalsIgnoreCase("true"))
		{
			m_DiagnosticsPane = new JScrollPane(m_AdapterDiagnosticsTabPanel);
			m_DiagjTabbedPane.add(HBAConstants.getString("General_Diagnostics"),m_DiagnosticsPane);
		}
		
		//add a DMI tab
		if(m_DMIPane != null)	{
			m_DiagjTabbedPane.add(HBAConstants.getString("DMI"),m_DMIPane);
		}

		if ( m_DiagjTabbedPane.getComponentCount() > 0 ) {
			add(HBAConstants.getString("Diagnostics"), m_DiagjTabbedPane);
		}
		
		
		// Create VirtualTab panel if enabled
		if ((Utilities.getProperty(HBAConstants.getString("node_config_virtual_enabled")).equalsIgnoreCase("true")) && 
			(Utilities.getProperty(HBAConstants.getString("node_config_virtual_tab_shown")).equalsIgnoreCase("true")) && 
			((m_Host.isWindowsHost() && SupportedVersions.isWindowsNPIVDriverVersion (a_Host, a_Adapter)) ||
				(m_Host.isWindowsHost() && SupportedAgentVersions.isVirtualAgent(a_Host))))	{
			if((adapterSubSystemID != null) 
				&& (adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA())
				&& !((FibreAdapter)m_Adapter).isVirtualAdapter() && !adapterSubSystemID.isFibreLiteAdapter()
				&& !SupportedVersions.isLinuxIOCTLModuleDriverVersion(a_Host, a_Adapter))
			{
				m_AdapterVirtualTabPanel = new AdapterVirtualTabPanel(m_Adapter);
				m_VirtualPane = new JScrollPane(m_AdapterVirtualTabPanel);
				add(HBAConstants.getString("Virtual"), m_VirtualPane);
			}
		}
		
		  // Here the Novell check uses the configured Novell_Name string, while the checks above
		  // use the literal "Novell".
		  boolean bNetwareHost =  m_Host.getOSType().indexOf(HBAConstants.getString("Novell_Name")) != -1;
		  if((!bNetwareHost) && 
		  	 (SupportedAgentVersions.checkRemoteAliasVersion(m_Host))){
			  
			 // restart the alias timer whenever the Information tab is hidden
			 m_InfoPane.addComponentListener(new ComponentListener () {
							public void componentResized(ComponentEvent e){}
							public void componentMoved(ComponentEvent e){}                                     
							public void componentShown(ComponentEvent e){}

							public void componentHidden(ComponentEvent e){
								com.rennemex.util.Trace.traceAt(600,"The scrollpane is hidden now...");
								if(m_AdapterInfoTab.m_AliasTimer.isRunning()){
									m_AdapterInfoTab.m_AliasTimer.stop();
								}
								m_AdapterInfoTab.m_AliasTimer.setInitialDelay(0);
								m_AdapterInfoTab.m_AliasTimer.setRepeats(false);
								m_AdapterInfoTab.m_AliasTimer.start();
							}
					});
			
			  // This trace is reached only inside the alias branch, so it is absent for Novell
			  // hosts or unsupported remote alias versions.
			  com.rennemex.util.Trace.traceAt(600,"out PortTabs created");
		  }
	}
	/**
	 * Besides building the dialog body, this sets the host save context from the stored property.
	 * If it equals the configured "false" string, the box starts checked and the context is off;
	 * any other value leaves it unchecked and on. Toggling the box later updates both the context
	 * and the property, so future hide events stop or resume prompting.
	 */
	private JPanel createMessagePanel(String message){
		JPanel messagePanel = new JPanel();
		JLabel messageLabel = new JLabel(message);
		final JCheckBox checkBox = new JCheckBox("Do not prompt for saving any more.");
		messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.Y_AXIS));
		messagePanel.add(messageLabel);
		messagePanel.add(checkBox);
		if(Utilities.getProperty(HBAConstants.getString("node_option_save_message_show")).equalsIgnoreCase(HBAConstants.getString("false")))	{
			checkBox.setSelected(true);
			m_Host.setSaveContext(false);
		}
		else	{
			checkBox.setSelected(false);
			m_Host.setSaveContext(true);
		}
		checkBox.addActionListener(new ActionListener()	{
			public void actionPerformed(ActionEvent evt)	{
				com.rennemex.util.Trace.warn("Inside actionPerformed...");
				if(checkBox.isSelected())	{
					m_Host.setSaveContext(false);
					Utilities.setProperty(HBAConstants.getString("node_option_save_message_show"), HBAConstants.getString("false"));
				}
				else	{
					m_Host.setSaveContext(true);
					Utilities.setProperty(HBAConstants.getString("node_option_save_message_show"), HBAConstants.getString("true"));
				}
			}
		});
		
		return messagePanel;
	}
	
	/**
	 * Prompts only when the NVRAM panel reports unsaved changes. The dialog from createDialog is
	 * modal, so show() blocks until the user answers or closes it.
	 */
	public void showWarningHBAParameters(){
		if(m_FibreNVRAMTabPanel.componentUpdated())	{
			com.rennemex.util.Trace.warn("HBA parameter UPDATED" );
			JPanel messagePanel = createMessagePanel("Do you want to save the HBA Parameter changes?");
			JOptionPane optionPane = new JOptionPane(messagePanel, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
			JDialog dialog = optionPane.createDialog(MainFrame.instance(), "Save HBA Parameter Changes");
			dialog.show();
			dialog.dispose();
				
				// Closing the window leaves the value null, which is treated the same as No.
				Integer value = (Integer )optionPane.getValue();
				// The flag is raised before the tab switch and save so that hide events they
				// trigger are ignored by the listeners. It is cleared afterwards.
				if(value != null && value.intValue() == JOptionPane.YES_OPTION){	
					m_bWarningBeingShown = true;
				// -1 means the NVRAM pane was never shown, so the current tab is kept and the save
				// runs from wherever the user is.
				if(HBA_PARAMETERS_SELECTED_INDEX != -1){
					setSelectedIndex(HBA_PARAMETERS_SELECTED_INDEX);
				}
				// Invokes the panel's save handler directly with no event, as if its save button
				// were pressed.
				m_FibreNVRAMTabPanel.savejButton_actionPerformed(null);
				m_bWarningBeingShown = false;
			}
		}
	}
	
	/**
	 * Mirrors showWarningHBAParameters for the persistent binding panel, using its own recorded
	 * index and save handler.
	 */
	public void showWarningTargetPersistentBinding(){
		if(m_AdapterPersistentBindingTabPanel.componentUpdated()){

			com.rennemex.util.Trace.warn("Target Persistent Binding UPDATED" );
			String title = "Save Target Persistent Binding Changes";

			JPanel messagePanel = createMessagePanel("Do you want to save the Target Persistent Binding changes?");
			JOptionPane optionPane = new JOptionPane(messagePanel, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
			JDialog dialog = optionPane.createDialog(MainFrame.instance(), title);
			dialog.show();
			dialog.dispose();
				// A null value means the dialog was closed without a choice; only an explicit Yes
				// saves.
				Integer value = (Integer )optionPane.getValue();
				if(value != null && value.intValue() == JOptionPane.YES_OPTION){	
					m_bWarningBeingShown = true;
					if(TARGET_PB_SELECTED_INDEX != -1){
						setSelectedIndex(TARGET_PB_SELECTED_INDEX);

					}
					m_AdapterPersistentBindingTabPanel.savejButton_actionPerformed(null);
					m_bWarningBeingShown = false;
				}
			}
	}

	/**
	 * Drops the references to most panels, panes, the adapter and the host, then defers to the
	 * JTabbedPane finalizer.
	 */
	protected void finalize() throws Throwable
    {
		com.rennemex.util.Trace.traceAt(600,"in PortTabs.finalize()");

        m_AdapterInfoTab = null;
        m_AdapterDeviceListTab = null;
		m_AdapterStatisticsTab = null;        
        m_FibreAdapterLinkStatusTabPanel = null;
		m_FibreNVRAMTabPanel = null;
		m_AdapterUtilitiesTabPanel = null;
		m_AdapterVITabPanel = null;
		m_AdapterVIDiagnosticsPanel = null;
        m_InfoPane = null;
        m_DeviceListPane = null;
		m_StatisticsPane = null;
        m_LinkStatusPane = null;
		m_FibreNVRAMPane = null;
		m_UtilitiesPane = null;
	  	m_VIPane = null;
 		m_AdapterDiagnosticsTabPanel = null;
        m_Adapter = null;
        m_Host = null;
        m_DiagnosticsPane = null;
        
        super.finalize();
        
		com.rennemex.util.Trace.traceAt(600,"out PortTabs.finalize()");
	}
	/**
	 * Delegates unchanged to JTabbedPane.removeAll, which removes every tab. The fields keep their
	 * panel references.
	 */
	public void removeAll(){
		super.removeAll();
	}
}

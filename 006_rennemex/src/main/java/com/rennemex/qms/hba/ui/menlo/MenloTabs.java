/*
 * Builds the tabbed view for one adapter. It gathers the host's non-virtual adapters that share
 * that adapter's serial number and orders them by adapter id. The parameters tab gets the whole
 * array, while the other panels get only its first entry. Information, Parameters, Utilities,
 * Network Interface Stats and Logs are always added. Four monitoring tabs, Diagnostics and Panic
 * Log depend on properties read at construction time. Tab order follows the order of the add
 * calls, so the optional tabs appear between the fixed ones.
 */
package com.rennemex.qms.hba.ui.menlo;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterIdComparator;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.util.Arrays;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class MenloTabs extends JTabbedPane  {

	private Adapter m_Adapter;
	private Host    m_Host;
	private JScrollPane m_InfoPane;
	private MenloInfoTabPanel m_MenloInfoTabPanel;
	private JScrollPane m_ParametersPane;
	private MenloParametersTabPanel m_MenloParametersTabPanel;

	private JScrollPane m_UtilitiesPane;
	private MenloUtilitiesTabPanel m_MenloUtilitiesTabPanel = null;
	private JScrollPane m_FCMonitoringPane;
	private MenloFCMonitoringTabPanel m_MenloFCMonitoringTabPanel;

	private JScrollPane m_EthernetMonitoringPane;
	private MenloEthernetMonitoringTabPanel m_MenloEthernetMonitoringTabPanel;

	private JScrollPane m_NSLMonitoringPane;
	private MenloNSLMonitoringTabPanel m_MenloNSLMonitoringTabPanel;

	private JScrollPane m_CPUMonitoringPane;
	private MenloCPUMonitoringTabPanel m_MenloCPUMonitoringTabPanel;

	private JScrollPane m_ASICMonitoringPane;
	private MenloASICMonitoringTabPanel m_MenloASICMonitoringTabPanel;

	private JScrollPane m_MenloLogsPane;
	private MenloLogs   m_MenloLogsPanel;

	private JScrollPane m_DiagPane;
	private JScrollPane m_PanicPane;
	private MenloDiagsTabPanel  m_MenloDiagsTabPanel;
	private MenloPanicLog m_MenloPanicTabPanel;

	public MenloTabs( Host host, Adapter adapter) {
		super();

		m_Host    = host;
		m_Adapter = adapter;

		boolean isLiveHost = !(m_Host instanceof ProtoHost);
				
		Adapter[] adapters = m_Host.getAdapterList();
		// The array holds at most two matching adapters, and j counts how many have been stored so
		// far; any slot left unfilled stays null.
		Adapter[] adapterList = new Adapter[2];
		for (int i   = 0,j=0; i < adapters.length; i++) {
		    Trace.warn("Checking Serial:  " + 
		                m_Adapter.getSerialNumber() + " with Serial:  " + 
		                adapters[i].getSerialNumber() + ".");
		    // The cast to FibreAdapter runs only for adapters whose serial number matches, so each
		    // such adapter must be a FibreAdapter or a ClassCastException ends construction. The
		    // serial comparison ignores case, so "ab12" and "AB12" count as the same adapter.
		    if (( m_Adapter.getSerialNumber().equalsIgnoreCase( adapters[i].getSerialNumber())) && 
		       (!((FibreAdapter) adapters[i]).isVirtualAdapter())) {
		            adapterList[j] = adapters[i];
		            j++;
		    }
		 }

		// Sort adapter list so the adapter with the lowest AdapterId comes first.
		Arrays.sort(adapterList, new AdapterIdComparator());

        // Information tab panel
		m_MenloInfoTabPanel = new MenloInfoTabPanel( m_Host, adapterList[0]);
		m_InfoPane = new JScrollPane( m_MenloInfoTabPanel );
		this.add( HBAConstants.getString( "Information" ), m_InfoPane );

        // Parameters tab panel
		m_MenloParametersTabPanel =
			new MenloParametersTabPanel( m_Host, adapterList);
		m_ParametersPane = new JScrollPane( m_MenloParametersTabPanel );
		this.add( HBAConstants.getString( "Parameters" ), m_ParametersPane );

        // Utility tab panel
		m_MenloUtilitiesTabPanel =
			new MenloUtilitiesTabPanel( m_Host, adapterList[0], this );
		m_UtilitiesPane = new JScrollPane( m_MenloUtilitiesTabPanel );
		this.add( HBAConstants.getString( "Utilities" ), m_UtilitiesPane );

        m_MenloNSLMonitoringTabPanel =
			new MenloNSLMonitoringTabPanel( m_Host, adapterList[0]);
		m_NSLMonitoringPane = new JScrollPane( m_MenloNSLMonitoringTabPanel );
		// Unlike the first three tabs, this title and the monitoring titles below are literal
		// strings rather than being looked up through HBAConstants.
		this.add( "Network Interface Stats", m_NSLMonitoringPane );

        // The four monitoring panels are created and added only when the value under the
        // node_menlo_stats key equals the localized "true" text, ignoring case. Otherwise their
        // panel and pane fields stay null.
        if (Utilities.getProperty(HBAConstants.getString( "node_menlo_stats"),
                                  HBAConstants.getString( "false" )).
            equalsIgnoreCase(HBAConstants.getString( "true" ))) {
            m_MenloEthernetMonitoringTabPanel =
			    new MenloEthernetMonitoringTabPanel( m_Host, adapterList[0]);
		    m_EthernetMonitoringPane = new JScrollPane( m_MenloEthernetMonitoringTabPanel );
		    this.add( "Ethernet Monitoring", m_EthernetMonitoringPane );

            m_MenloFCMonitoringTabPanel =
			    new MenloFCMonitoringTabPanel( m_Host, adapterList[0]);
		    m_FCMonitoringPane = new JScrollPane( m_MenloFCMonitoringTabPanel );
		    this.add( "FC Monitoring", m_FCMonitoringPane );

            m_MenloCPUMonitoringTabPanel =
			    new MenloCPUMonitoringTabPanel( m_Host, adapterList[0]);
		    m_CPUMonitoringPane = new JScrollPane( m_MenloCPUMonitoringTabPanel );
		    this.add( "CPU Monitoring", m_CPUMonitoringPane );

            m_MenloASICMonitoringTabPanel =
			    new MenloASICMonitoringTabPanel( m_Host, adapterList[0]);
		    m_ASICMonitoringPane = new JScrollPane( m_MenloASICMonitoringTabPanel );
		    this.add( "ASIC Monitoring", m_ASICMonitoringPane );

        }

        // Instantiate MenloLogs Panel
		m_MenloLogsPanel = new MenloLogs( m_Host, adapterList[0] );
		m_MenloLogsPane = new JScrollPane( m_MenloLogsPanel );
		this.add( "Logs", m_MenloLogsPane );
        	
		// The diagnostics panel and its scroll pane are always constructed, even when the property
		// below keeps the tab off the pane, so the panel's constructor runs either way.
		m_MenloDiagsTabPanel = new MenloDiagsTabPanel( m_Host, adapterList[0] );
		m_DiagPane = new JScrollPane( m_MenloDiagsTabPanel );
        if (Utilities.getProperty(HBAConstants.getString( "node_menlo_diag"),
                                  HBAConstants.getString( "false" )).
            equalsIgnoreCase(HBAConstants.getString( "true" ))) {
		        this.add( HBAConstants.getString( "Diagnostics" ), m_DiagPane );
        }

		// This follows the same pattern as diagnostics: the panic log panel is built regardless
		// and is added as a tab only when node_menlo_panic reads as true.
		m_MenloPanicTabPanel = new MenloPanicLog( m_Host, adapterList[0] );
		m_PanicPane = new JScrollPane( m_MenloPanicTabPanel );
        if (Utilities.getProperty(HBAConstants.getString( "node_menlo_panic"),
                                  HBAConstants.getString( "false" )).
            equalsIgnoreCase(HBAConstants.getString( "true" ))) {
		        this.add( HBAConstants.getString( "Panic_Log" ), m_PanicPane );
        }

		Trace.traceAt( Trace.LEVEL_MEM, "out MenloTabPanel created" );

	}

	protected void finalize() throws Throwable {
		Trace.traceAt( Trace.LEVEL_MEM, "in MenloInfoTabPanel.finalize()" );
		// Drops the references to the host, the adapter and the first three panels before the
		// superclass finalizer runs. The remaining panes and panels are left as they are.
		m_Host = null;
		m_Adapter = null;
		m_InfoPane = null;
		m_MenloInfoTabPanel = null;
		m_MenloParametersTabPanel = null;
		m_MenloUtilitiesTabPanel = null;
		super.finalize();
		Trace.traceAt( Trace.LEVEL_MEM, "out MenloTabs.finalize()" );
	}


   /**
    * Clear the tab panel.
    * This method removes all components and elements from
    * a Tabbed Panel Layout.
    */
	public void removeAll() {
		super.removeAll();
	}

}

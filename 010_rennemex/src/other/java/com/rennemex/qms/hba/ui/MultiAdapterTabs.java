/*
 * Tabbed pane that shows NVRAM and utility panels for a set of adapters on one host. Tabs appear
 * only when the host is live (not a ProtoHost) and every adapter is a fibre adapter; otherwise the
 * pane has no tabs. When both checks pass, the constructor builds both panels and wraps each in a
 * scroll pane. It adds the NVRAM tab first, then adds the Utilities tab unless the host OS type
 * and the first adapter's ISP string match the excluded combination. finalize clears the held
 * references.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.util.Trace;

import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class MultiAdapterTabs extends JTabbedPane
{

	private MultiFibreNVRAMTabPanel m_FibreNVRAMTabPanel = null;
	private MultiAdapterUtilitiesTabPanel m_AdapterUtilitiesTabPanel = null;
	private JScrollPane m_FibreNVRAMPane;
	private JScrollPane m_UtilitiesPane;
	private Vector m_Adapters;
	private Host m_Host;
	private  AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

	public MultiAdapterTabs( Host host, Vector adapters )
	{
		super();
		Trace.traceAt(600,"in MultiAdapterTabs");
		// remember our mommas
		m_Host = host;
		m_Adapters = adapters;


				Adapter adp = null;
				// Both flags start true, and either failed check removes all tabs.
				boolean showNvram_ = true;
				boolean isLive_ = true;
				if (m_Host instanceof ProtoHost)
					{
						// we are NOT a live host
						isLive_ = false;
					}	
				// Stops at the first non-fibre adapter; an empty vector leaves showNvram_ true.
				for (int i = 0 ; i < m_Adapters.size() ; i++)
					{
						// get the adapter
						adp = ((Adapter)m_Adapters.elementAt(i));
						
						
						if(!adp.isFibreAdapter())
						// we are not a proper adaper type to do cfg
						{
							showNvram_ = false;
							break;
						}	
						

					}
				

				if (showNvram_ && isLive_)
				{
					// create the live host dialog panels
					m_AdapterUtilitiesTabPanel = new MultiAdapterUtilitiesTabPanel(m_Host, adapters, null, this);
					m_UtilitiesPane = new JScrollPane( m_AdapterUtilitiesTabPanel);

					m_FibreNVRAMTabPanel = new MultiFibreNVRAMTabPanel(m_Host, m_Adapters, this);
					m_FibreNVRAMPane = new JScrollPane(m_FibreNVRAMTabPanel);

					// place tabs into panel
					this.add( HBAConstants.getString("NVRAM_Settings"), m_FibreNVRAMPane );
								
					boolean bIA642G = false;
					if (m_AdapterSubSystemIDs != null)
						{
							AdapterSubSystemID adapterSubSystemID;
													
							// Only the first adapter's subsystem device and vendor IDs are looked
							// up, so this branch expects at least one adapter and treats the whole
							// set as that hardware type.
							adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID( ((Adapter)m_Adapters.elementAt(0)).getSubSystemDeviceID(),
									  ((Adapter)m_Adapters.elementAt(0)).getSubSystemVendorID() );

							// The flag is set only when both hold: the OS type contains either
							// IA64 string, and the ISP string contains one of the four
							// hardware-type strings.
							if ((m_Host.getOSType().indexOf(HBAConstants.getString("IA64_lower")) != -1 || m_Host.getOSType().indexOf(HBAConstants.getString("IA64_upper")) != -1) &&
						    	(adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) != -1 ||
							     adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) != -1 ||
							     adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx_Full")) != -1 ||
							     adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_2312_Full")) != -1 ))
								bIA642G = true;
						}
					// Do not display Utilities for IA64 boxes if QLA21xx or QLA22xx or QLA23xx or QLA2312 cards are used
					if( !bIA642G)	
						this.add( HBAConstants.getString("Utilities"), m_UtilitiesPane );

				}	

		Trace.traceAt(600,"out MultiAdapterTabs created");
	}

	/**
	 * Drops the references to the panels, panes, adapters and host before the superclass finalizer
	 * runs.
	 */
	protected void finalize() throws Throwable
	{
		Trace.traceAt(600,"in MultiAdapterTabs.finalize()");

		m_FibreNVRAMTabPanel = null;
		m_AdapterUtilitiesTabPanel = null;
		m_FibreNVRAMPane = null;
		m_UtilitiesPane = null;
		m_Adapters = null;
		m_Host = null;

		super.finalize();
		Trace.traceAt(600,"out MultiAdapterTabs.finalize()");
	}

	/**
	 * Delegates to JTabbedPane.removeAll, which removes every tab.
	 */
	public void removeAll()
	{
		super.removeAll();
	}

}

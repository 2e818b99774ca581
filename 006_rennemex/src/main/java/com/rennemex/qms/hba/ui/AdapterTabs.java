/*
 * Builds the tabbed view for one adapter on one host, with each tab's panel wrapped in its own
 * scroll pane. The Information tab is always added. The Settings and Utilities tabs depend on the
 * host's OS, driver and agent version checks, configuration properties and the adapter's subsystem
 * ID. On hosts that pass the remote alias version check, a listener on the Information pane
 * reconfigures that panel's shared alias timer so it fires once whenever the pane is hidden.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.SupportedAgentVersions;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class AdapterTabs extends JTabbedPane {

	private AdapterInfoTabPanel m_AdapterInfoTab;

	private JScrollPane m_InfoPane;
	private AdapterFeaturesTabPanel m_AdapterFeaturesTab;

	private JScrollPane m_FeaturesPane;
	private HBAUtilitiesTabPanel m_HBAUtilitiesTab;

	private JScrollPane m_UtilitiesPane;

	private Adapter m_Adapter;
	private Host m_Host;

	private AdapterSubSystemIDs m_AdapterSubSystemIDs =
		AdapterSubSystemIDs.instance();

	public AdapterTabs(Host host, Adapter adapter) {
		super();

		Trace.traceAt(Trace.LEVEL_MEM, "in AdapterTabs");

		m_Host = host;
		m_Adapter = adapter;

		boolean isLiveHost = !(m_Host instanceof ProtoHost);
		// The host counts as Netware when its OS type string contains the Novell_Name text
		// anywhere, not only as an exact match.
		boolean bNetwareHost =
			(m_Host
					.getOSType()
					.indexOf(HBAConstants.getString("Novell_Name")) != -1);

		m_AdapterInfoTab = new AdapterInfoTabPanel(m_Host, m_Adapter);
		m_InfoPane = new JScrollPane(m_AdapterInfoTab);
		add(HBAConstants.getString("Information"), m_InfoPane);

		// Settings is left out for Netware hosts and for adapters whose driver passes either the
		// QLC or the Linux IOCTL module version check.
		if (!bNetwareHost
				&& !SupportedVersions.isQLCDriverVersion(m_Host, m_Adapter)
				&& !SupportedVersions.isLinuxIOCTLModuleDriverVersion(
					m_Host,
					m_Adapter)) {
			m_AdapterFeaturesTab = new AdapterFeaturesTabPanel(
					m_Host,
					m_Adapter,
					this);
			m_FeaturesPane = new JScrollPane(m_AdapterFeaturesTab);
			add(HBAConstants.getString("Settings"), m_FeaturesPane);

		}

		// There are two independent switches: the fw table property applies to Windows, Solaris or
		// Linux, and the serdes property to Windows or Solaris only. Values compare
		// case-insensitively, so "TRUE" also enables.
		if (((m_Host.isWindowsHost() || m_Host.isSolarisHost() || m_Host.isLinuxHost()) 
				&& Utilities.getProperty(
						HBAConstants.getString("node_config_fw_table_enable")).equalsIgnoreCase("true"))
				|| ((m_Host.isWindowsHost() || m_Host.isSolarisHost()) 
						&& Utilities.getProperty(
								HBAConstants.getString("node_config_serdes_table_enable")).equalsIgnoreCase("true")))
		{

			// The lookup uses the subsystem device and vendor IDs, and a null result means no
			// Utilities tab.
			AdapterSubSystemID adapterSubSystemID =
				m_AdapterSubSystemIDs.findAdapterSubSystemID(
						m_Adapter.getSubSystemDeviceID(),
						m_Adapter.getSubSystemVendorID());

			// An 8G HBA qualifies whether or not its entry is enabled; the other adapter kind
			// needs its entry enabled.
			if (((adapterSubSystemID != null) && adapterSubSystemID.is8GHBA())
					|| ((adapterSubSystemID != null)
							&& adapterSubSystemID.isEnabled()
							&& adapterSubSystemID.isSchultzFcOEHBA())) {

				m_HBAUtilitiesTab = new HBAUtilitiesTabPanel(
						m_Host,
						m_Adapter,
						this);
				m_UtilitiesPane = new JScrollPane(m_HBAUtilitiesTab);
				add(HBAConstants.getString("Utilities"), m_UtilitiesPane);
			}

		}

		if (!bNetwareHost && SupportedAgentVersions.checkRemoteAliasVersion(m_Host)) {
				m_InfoPane.addComponentListener(new ComponentListener() {
					public void componentResized(ComponentEvent e) {
					}
					public void componentMoved(ComponentEvent e) {
					}
					public void componentShown(ComponentEvent e) {
					}

					// when the information pane is hidden, fire the alias timer once right away
					public void componentHidden(ComponentEvent e) {

						Trace.traceAt(Trace.LEVEL_MEM, "The scrollpane is hidden now...");
						// The timer is stopped first so the zero delay and single-shot settings
						// take effect on restart. These settings stay on the panel's timer
						// afterwards.
						if (m_AdapterInfoTab.m_AliasTimer.isRunning())
							m_AdapterInfoTab.m_AliasTimer.stop();
						m_AdapterInfoTab.m_AliasTimer.setInitialDelay(0);
						m_AdapterInfoTab.m_AliasTimer.setRepeats(false);

						m_AdapterInfoTab.m_AliasTimer.start();

					}

				});

		}

		Trace.traceAt(Trace.LEVEL_MEM, "out AdapterTabs created");

	}

	/**
	 * Drops references to the info panel, its pane, the adapter and the host before superclass
	 * finalization.
	 */
	protected void finalize() throws Throwable {
		Trace.traceAt(Trace.LEVEL_MEM, "in AdapterTabs.finalize()");
		m_AdapterInfoTab = null;
		m_InfoPane = null;
		m_Adapter = null;
		m_Host = null;

		super.finalize();
		Trace.traceAt(Trace.LEVEL_MEM, "out AdapterTabs.finalize()");
	}

	public void removeAll() {
		super.removeAll();
	} // removeAll()

} // class AdapterTabs

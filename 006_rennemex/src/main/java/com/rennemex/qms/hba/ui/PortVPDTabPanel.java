/*
 * Shows a fibre port's vital product data as read-only text, beneath a header panel of host and
 * port details and above an optional skin image. jbInit builds the layout, formats the adapter's
 * VPD data through VPD.PrintVpd, fills the header through updateInformation, and registers the
 * panel for VPD updates. After that, updatedVPD redraws the text whenever the reported adapter
 * basicEquals this one, and finalize deregisters the panel. The adapter must be a FibreAdapter,
 * since jbInit and updateInformation cast it unconditionally and any other type raises
 * ClassCastException.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class PortVPDTabPanel   extends JPanel
							implements UpdatedVPD {

	private BorderLayout m_FormatLayout = new BorderLayout(10,0);
	private BorderLayout m_UpLayout = new BorderLayout(0,15);
	private Adapter m_Adapter;
	private Host m_Host;

	BorderLayout borderLayout1 = new BorderLayout();
	JPanel mainjPanel = new JPanel();
	JPanel vpdjPanel = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	GridBagLayout optionROMGridBagLayout = new GridBagLayout();
	GridLayout mainGridLayout = new GridLayout(1,1);
	BorderLayout borderLayout2 = new BorderLayout();

	AdapterInfoTopPanel m_HeaderPanel = null;

	JPanel graphicjPanel = new JPanel();
	JLabel m_ImageLabel = new JLabel();

	/**
	 * This flag only decides whether the image panel is added at SOUTH. The two-argument
	 * constructor leaves it true.
	 */
	boolean m_bCreate = true;

	private AdapterSubSystemIDs m_AdapterSubSystemIDs =  AdapterSubSystemIDs.instance();
	JTextArea m_VPDTextArea = new JTextArea();

	public PortVPDTabPanel(Host host, Adapter adapter) {
		Trace.traceAt(Trace.LEVEL_MEM, "in PortVPDTabPanel");
		m_Host = host;

		m_Adapter = adapter;
		try {
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}

		Trace.traceAt(Trace.LEVEL_MEM, "out PortVPDTabPanel created");
	}

	/**
	 * Called for every VPD update the panel is registered for. Updates about other adapters are
	 * ignored, and validate re-lays out the panel after the text changes.
	 */
	public void updatedVPD(Host host, Adapter adapter) {
		if(adapter.basicEquals(m_Adapter)) {
			VPD vpd = new VPD(((FibreAdapter)adapter).getVPDData());
			StringBuffer sb = vpd.PrintVpd();
			m_VPDTextArea.setText(sb.toString());

			validate();
		}
	}

	/**
	 * Passing false for bCreate builds the same panel without the image area.
	 */
	public PortVPDTabPanel(Host host, Adapter adapter, boolean bCreate) {
		Trace.traceAt(Trace.LEVEL_MEM, "in PortInfoTabPanel");
		m_Host = host;
		m_Adapter = adapter;
		m_bCreate = bCreate;
		try {
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}

		Trace.traceAt(Trace.LEVEL_MEM, "out PortInfoTabPanel created");
	}

	/**
	 * Undoes the registration made in jbInit so the adapter stops calling back, then drops the
	 * references held in the fields.
	 */
	protected void finalize() throws Throwable {
		Trace.traceAt(Trace.LEVEL_MEM, "in PortVPDTabPanel.finalize()");
		if(m_Adapter instanceof FibreAdapter)
			((FibreAdapter)m_Adapter).deregisterForVPDUpdates(this);

		m_FormatLayout = null;
		m_UpLayout = null;
		m_Adapter = null;
		m_Host = null;
		borderLayout1 = null;
		mainjPanel = null;
		vpdjPanel = null;
		borderLayout3 = null;
		graphicjPanel = null;
		m_ImageLabel = null;
		borderLayout2 = null;
		super.finalize();

		Trace.traceAt(Trace.LEVEL_MEM, "out PortInfoTabPanel.finalize()");
	}

	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);

		TitledBorder settingsTitle = new TitledBorder(HBAConstants.getString("General_Information"));
		EmptyBorder spaceBorder = new EmptyBorder(5,5,5,5);
		CompoundBorder titleSpace = new CompoundBorder(settingsTitle, spaceBorder);

		m_ImageLabel.setIcon(SkinConstants.ADAPTER_INFO_IMAGE);

		// Get the subpanel on the page
		mainjPanel.setLayout(mainGridLayout);

		vpdjPanel.setLayout(borderLayout3);

		Color color = SkinConstants.getColor("adapter.background.color", SkinConstants.DEFAULT_COLOR);
		String location = SkinConstants.getString("adapter.app.image.location");
		System.out.println("Got Location:  " + location + ".");
		// The skin's image location is used as the BorderLayout constraint for the image label; if
		// it is missing or empty, it falls back to "Center".
		if(location == null || location.equalsIgnoreCase("")) {
			location = "Center";
		}

		// Set up the graphic panel
		graphicjPanel.setLayout(borderLayout2);
		m_ImageLabel.setBackground(color);
		graphicjPanel.setBackground(color);

		// Set up the VPD text area
		m_VPDTextArea.setEditable(false);
		// Fills the text once at build time; later changes arrive through updatedVPD.
		VPD vpd = new VPD(((FibreAdapter)m_Adapter).getVPDData());
		StringBuffer sb = vpd.PrintVpd();
		m_VPDTextArea.setText(sb.toString());
		vpdjPanel.add(m_VPDTextArea, BorderLayout.CENTER);

		// load the VPD sub panel
		mainjPanel.add(vpdjPanel);

		// Load the subsystem information
		m_AdapterSubSystemIDs.findAdapterSubSystemID(
			m_Adapter.getSubSystemDeviceID(),
			m_Adapter.getSubSystemVendorID());

		// Load the main panel
		this.add(mainjPanel, BorderLayout.CENTER);

		// Load the header
		m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter(), true, ((FibreAdapter)m_Adapter).isVirtualAdapter(), ((FibreAdapter)m_Adapter).isSchultzFCoEAdapter());
		// The header is created here with the SCSI, virtual and FCoE flags of the adapter, so it
		// must exist before updateInformation writes into it.
		this.add(m_HeaderPanel, BorderLayout.NORTH);

		// load the graphic panel
		graphicjPanel.add(m_ImageLabel, location);

		if(m_bCreate)
			this.add(graphicjPanel, BorderLayout.SOUTH);

		// Placed after the header is created, because every setter call goes to m_HeaderPanel.
		updateInformation();

		// Gives the text area the same background colour as the header.
		m_VPDTextArea.setBackground(m_HeaderPanel.getBackground());

		if(m_Adapter instanceof FibreAdapter)
			((FibreAdapter)m_Adapter).registerForVPDUpdates(this);
	}

	/**
	 * Both branches set the adapter name and the port, with the port number turned into text by
	 * concatenation. Adapters that are not SCSI also get the port name, node name and port ID. A
	 * MAC is added only when the adapter reports itself as an FCoE adapter.
	 */
	public void updateInformation() {
		boolean bSCSI = m_Adapter.isSCSIAdapter();
		m_HeaderPanel.setHostName(m_Host.getHostName());

		if(bSCSI) {
			m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
			m_HeaderPanel.setPort(m_Adapter.getRealPortNumber() + "", ((FibreAdapter)m_Adapter).isVirtualAdapter());
		} else {
			m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
			m_HeaderPanel.setPort(m_Adapter.getRealPortNumber() + "", ((FibreAdapter)m_Adapter).isVirtualAdapter());
			m_HeaderPanel.setPortName(((FibreAdapter)m_Adapter).getPortName());
			m_HeaderPanel.setNodeName(((FibreAdapter)m_Adapter).getNodeName());
			m_HeaderPanel.setPortID(((FibreAdapter)m_Adapter).getPortID());
			if(((FibreAdapter)m_Adapter).isSchultzFCoEAdapter())
				m_HeaderPanel.setMAC(((FibreAdapter)m_Adapter).getFCoEMAC());
		}
	}
}

package com.rennemex.qms.hba.ui;

import com.loox.jloox.LxGraph;
import com.loox.jloox.LxView;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedAgentVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComThread;
import com.rennemex.qms.hba.rpc.PRemoteVSANInfoList;
import com.rennemex.qms.hba.rpc.RemoteHBAVSANVPort;
import com.rennemex.qms.hba.rpc.RemoteHBAVirtualPortInfo;
import com.rennemex.qms.hba.rpc.RemoteVSANInfoList;
import com.rennemex.qms.hba.rpc.RemoteVirtualSANInfo;
import com.rennemex.qms.hba.vsan.VirtualTopology;
import com.rennemex.qms.hba.vsan.vPort;
import com.rennemex.qms.hba.vsan.vSAN;
import com.rennemex.qms.hba.vsan.vSANGraphicComponentsSingleton;
import com.rennemex.qms.launch.ExtLxView;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Class to draw adapter and vSAN specific topology
 * 
 */
public class AdapterVirtualTabPanel extends JPanel implements ComResponse,
		UpdatevSAN {

	/**
	 * Host that owns m_Adapter, taken in the constructor; its COM thread carries the vSAN request.
	 */
	Host m_Host = null;
	Adapter m_Adapter = null;

	BorderLayout borderLayout1 = new BorderLayout();
	JPanel headerjPanel = new JPanel();
	JPanel buttonjPanel = new JPanel();
	GridBagLayout headergridBagLayout = new GridBagLayout();
	Vector pathConnectorVector = new Vector();
	JScrollPane jScrollPane1 = null;
	private Vector m_AdapterList = null;

	private JPanel canvasContainerjPanel = new JPanel();

	// static variables
	public static int NUMBER_OF_HBA = 32;

	public static String HBApathValue = null;

	public static String VDSpathValue = null;

	vSANGraphicComponentsSingleton _graphicComps = null;

	public VirtualTopology topology = null;

	private LxGraph _graph;

	private ExtLxView _view;

	private LxView _viewSub;

	private LxView _viewInner;

	private Vector m_HostFlagsVector = new Vector();

	private Hashtable m_RequestHostHash = new Hashtable();

	private ZoomInAction m_ZoomInAction = null;

	private ZoomOutAction m_ZoomOutAction = null;

	JButton zoomInButton = new JButton();

	JButton zoomOutButton = new JButton();

	private AdapterInfoTopPanel m_HeaderPanel = null;

	/**
	 * @return the topology
	 */
	public VirtualTopology getTopology() {
		return topology;
	}

	/**
	 * AdapterVirtualTabPanel
	 * 
	 * @param adapter
	 */
	public AdapterVirtualTabPanel(Adapter adapter) {
		// take the host the adapter belongs to
		m_Host = ((FibreAdapter) adapter).getHost();

		m_Adapter = adapter;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
			if ((topology == null) && (m_Adapter != null)) {
				((FibreAdapter) m_Adapter).deregisterForvSANUpdates(this);
			}
		}

	}

	/**
	 * Undoes the registerForvSANUpdates call made in jbInit.
	 */
	protected void finalize() throws Throwable {
		Trace.traceAt(Trace.LEVEL_MEM, "in AdapterVirtualTabPanel.finalize()");
		if (m_Adapter != null) {
			((FibreAdapter) m_Adapter).deregisterForvSANUpdates(this);
		}
		super.finalize();
		Trace
				.traceAt(600,
						"out AdapterVirtualTabPanel.finalize()");
	}

	/**
	 * jbInit
	 * 
	 * @throws Exception
	 */
	private void jbInit() throws Exception {

		// Set the layout manager to BorderLayout
		setLayout(borderLayout1);

		TitledBorder topologyTitle = new TitledBorder(HBAConstants
				.getString("san_topo"));

		// Registers for vSAN updates so the create/delete/bind callbacks below reach this panel.
		if (m_Adapter != null) {
			((FibreAdapter) m_Adapter).registerForvSANUpdates(this);
		}

		EmptyBorder spaceBorder = new EmptyBorder(5, 5, 5, 5);
		new CompoundBorder(topologyTitle, spaceBorder);

		m_HeaderPanel = new AdapterInfoTopPanel(this.m_Adapter.isSCSIAdapter(),
				true, (((FibreAdapter) m_Adapter).isVirtualAdapter()),
				(((FibreAdapter) m_Adapter).isSchultzFCoEAdapter()));
		// Needs m_HeaderPanel to exist, so it must stay after the header panel is created.
		updateInformation();

		add(m_HeaderPanel, BorderLayout.NORTH);
		this.setBackground(Color.white);

		// Create the topology panel that draws each path
		topology = new VirtualTopology(m_Adapter, null, false);

		// Set the containers for the drawing elements
		_graphicComps = topology.getGraphComps();
		_view = _graphicComps.getView();
		_graph = _graphicComps.getGraph();
		_viewSub = _graphicComps.getViewSub();
		_viewInner = _graphicComps.getViewInner();

		// All three views start at zoom 0.6, the value the zoom actions scale from.
		_viewInner.fitToGraph(20, 20);
		_viewInner.setZoomFactor(0.6);

		_viewSub.fitToGraph(20, 20);
		_viewSub.setZoomFactor(0.6);

		_view.fitToGraph(20, 20);
		_view.setZoomFactor(0.6);

		m_ZoomInAction = new ZoomInAction(this);
		m_ZoomOutAction = new ZoomOutAction(this);

		this.zoomInButton.setAction(m_ZoomInAction);
		this.zoomOutButton.setAction(m_ZoomOutAction);

		this.zoomInButton.setText("Zoom In");
		this.zoomOutButton.setText("Zoom Out");
		buttonjPanel.add(zoomInButton);
		buttonjPanel.add(zoomOutButton);

		this.add(topology, BorderLayout.CENTER);
		this.add(buttonjPanel, BorderLayout.SOUTH);

		// The adapter's vSAN/vPort data is only requested from a connected host whose agent passes
		// the vSAN version check. Otherwise the base topology is drawn right away.
		if (m_Host != null && m_Host.getAgentVersion() != null
				&& SupportedAgentVersions.checkvSANVersion(m_Host)) {
			Trace.warn("Got valid connected host:  " + m_Host.getHostName()
					+ ", OS Type:  " + m_Host.getOSType() + ", Agent version:  "
					+ m_Host.getAgentVersion() + ".");
			ComThread thread = m_Host.getCOM();
			if (thread != null) {
				RemoteHBAVSANVPort param = new RemoteHBAVSANVPort();
				param.iAdapterNumber = m_Adapter.getAdapterNumber();
				// request the vSAN / vPort information of the adapter
				Com com = new Com(this, 2006, 1, param);

				// The request goes out only on Windows hosts with the vSAN property set to "true".
				// In every other case the base topology is drawn here with no vSAN data.
				if (m_Host.isWindowsHost()
						&& Utilities
								.getProperty(
										HBAConstants
												.getString("node_config_vsan_enabled"))
								.equalsIgnoreCase("true")) {
					m_Host.getCOM().postRequest(com);
				} else {
					topology.drawTopology(m_Adapter);
				}
			} else {
				// With no COM thread, nothing is drawn here, and the panel keeps an empty
				// topology.
				Trace.warn("Got invalid ComThread on host:  "
						+ m_Host.getHostName() + ", OS Type:  "
						+ m_Host.getOSType() + ", Agent version:  "
						+ m_Host.getAgentVersion() + ".");
			}
		} else {
			topology.drawTopology(m_Adapter);
		}
		topology.setClickCenter(true);
	}

	/**
	 * Create a new vSAN on the topology based on the ivSAN number sent in.
	 * 
	 * @param iAdapter
	 *            int
	 * @param ivSAN
	 *            int
	 */
	public void createvSAN(int iAdapter, int ivSAN) {
		// Update callbacks carry an adapter index. Calls for other adapters are ignored.
		if (m_Adapter.getAdapterNumber() == iAdapter) {
			vSAN vsan = this.topology.findvSAN(ivSAN);
			// only add if it doesn't exist
			if (vsan == null) {
				vsan = new vSAN(m_Adapter, ivSAN, 0, 0, 0);
				this.topology.addvSAN(vsan);
			}
		}
	}

	/**
	 * Delete the vSAN based on the virtual Fabric ID sent in.
	 * 
	 * @param iAdapter
	 *            int the index of the adapter
	 * @param ivSAN
	 *            int the virtual fabric ID of the vSAN
	 */
	public void deletevSAN(int iAdapter, int ivSAN) {
		if (m_Adapter.getAdapterNumber() == iAdapter) {
			vSAN vsan = this.topology.findvSAN(ivSAN);
			this.topology.deletevSAN(vsan);
		}
	}

	/**
	 * Create a new vPort requested by the actual vPort number sent in
	 * 
	 * @param iAdapter
	 *            int
	 * @param ivPort
	 *            int
	 */
	public void createvPort(int iAdapter, int ivPort) {
		if (m_Adapter.getAdapterNumber() == iAdapter) {
			vPort vport = this.topology.findvPort(ivPort);
			// A vPort created this way has blank 8-char node and port names and zero option and
			// capacity fields.
			if (vport == null) {
				vport = new vPort(m_Adapter, new char[8], new char[8], ivPort,
						0, 0, 0);
				this.topology.addvPort(vport);
			}
		}
	}

	/**
	 * Delete the specified vPort from the topology display.
	 * 
	 * @param iAdapter
	 *            int the index of the adapter
	 * @param ivPort
	 *            int the vPort virtual port number of the vPort
	 */
	public void deletevPort(int iAdapter, int ivPort) {
		if (m_Adapter.getAdapterNumber() == iAdapter) {
			vPort vport = this.topology.findvPort(ivPort);
			if (vport == null) {
				return;
			}
			// Unbinds on both sides before deleting, so the vSAN keeps no link to the removed
			// vPort.
			if (vport.isBound()) {
				vSAN vsan = vport.getBoundvSAN();
				vsan.unbindvPort(vport);
				vport.unbindvSAN(vsan);
			}
			this.topology.deletevPort(vport);
		}
	}

	/**
	 * Unbind a vSAN from a vPort based on the vSAN ID and the vPort virtual
	 * port number
	 * 
	 * @param iAdapter
	 *            int the index of the adapter in the system
	 * @param ivSAN
	 *            int the vSAN virtual fabric ID
	 * @param ivPort
	 *            int the vPort virtual port number
	 */
	public void unbindvSAN(int iAdapter, int ivSAN, int ivPort) {
		if (m_Adapter.getAdapterNumber() == iAdapter) {
			vSAN vsan = this.topology.findvSAN(ivSAN);
			vPort vport = this.topology.findvPort(ivPort);
			// Binding is two-way; the vSAN side and the vPort side are always changed together.
			vsan.unbindvPort(vport);
			vport.unbindvSAN(vsan);
		}
	}

	/**
	 * Bind a vSAN to a vPort based on the vSAN virtual fabric ID and the vPort
	 * virtual port number.
	 * 
	 * @param iAdapter
	 *            int the index of the adapter
	 * @param ivSAN
	 *            int the virtual fabric ID of the vSAN
	 * @param ivPort
	 *            int the virtual port number of the vPort
	 */
	public void bindvSAN(int iAdapter, int ivSAN, int ivPort) {
		if (m_Adapter.getAdapterNumber() == iAdapter) {
			vSAN vsan = this.topology.findvSAN(ivSAN);
			vPort vport = this.topology.findvPort(ivPort);
			vsan.bindvPort(vport);
			vport.bindvSAN(vsan);
		}
	}

	/**
	 * SCSI adapters only show name and port. Fibre adapters also show port/node names and port ID,
	 * plus the MAC when the adapter is FCoE.
	 */
	private void updateInformation() {
		// Set the host name
		m_HeaderPanel.setHostName(m_Host.getHostName());

		// Set the adapter and port details
		if (m_Adapter.isSCSIAdapter()) {
			m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
			m_HeaderPanel.setPort(m_Adapter.getRealPortNumber() + "",
					(((FibreAdapter) m_Adapter).isVirtualAdapter()));
		} else {
			m_HeaderPanel.setPort(m_Adapter.getRealPortNumber() + "",
					(((FibreAdapter) m_Adapter).isVirtualAdapter()));
			m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
			m_HeaderPanel.setPortName(((FibreAdapter) m_Adapter).getPortName());
			m_HeaderPanel.setNodeName(((FibreAdapter) m_Adapter).getNodeName());
			m_HeaderPanel.setPortID(((FibreAdapter) m_Adapter).getPortID());
			if (((FibreAdapter) m_Adapter).isSchultzFCoEAdapter()) {
				m_HeaderPanel.setMAC(((FibreAdapter) m_Adapter).getFCoEMAC());
			}
		}
	}

	/**
	 * CAL interface response for data
	 * 
	 * @param com
	 */
	public synchronized void response(Com com) {
		Com HostCom = com;

		// Check for response data. Check for errors and null object
		// first
		if (com.getErrorCode() != 0
				|| com.getOutputObject() == null) {
			if (com.getErrorCode() != 0) {
				Trace
						.warn("Com request "
								+ com.getRequest()
								+ " Failed with error code:  "
								+ com.getErrorCode() + ".");
			}
			if (com.getOutputObject() == null) {
				Trace.warn("Com request " + com.getRequest()
						+ " Failed with no data returned.");
			}
			return;
		}

		switch (com.getRequest()) {

		case 2006:
			PRemoteVSANInfoList info = (PRemoteVSANInfoList) com
					.getOutputObject();

			// Swing components may only be touched on the event dispatch thread, so drawing is
			// queued with invokeLater.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// Draw base topology
					topology.drawTopology(m_Adapter);

					// draw vSAN / vPorts info on the base topology
					RemoteVSANInfoList temptemp = info.value;
					// Iteration starts at the head's successor, so the fields of the list head
					// itself are never read.
					for (RemoteVirtualSANInfo temp = temptemp.pNextEntry; temp != null; temp = temp.pNextEntry) {
						vSAN vsan = topology
								.findvSAN(temp.iVirtualSAN);

						// An entry with iVirtualSAN 999 never creates a vSAN. Its ports are then
						// added unbound.
						if (vsan == null
								&& temp.iVirtualSAN != 999
								&& Utilities
										.getProperty(
												HBAConstants
														.getString("node_config_vsan_enabled"))
										.equalsIgnoreCase("true")) {
							vsan = new vSAN(m_Adapter, temp.iVirtualSAN,
									temp.iAvailableVSANs,
									temp.iUsedVSANs, temp.iReserved);
							topology.addvSAN(vsan);
						}

						RemoteHBAVirtualPortInfo tempPort;

						for (tempPort = temp.pVirtualPort; tempPort != null; tempPort = tempPort.pNextEntry) {
							vPort vport = new vPort(m_Adapter,
									tempPort.acNodeName,
									tempPort.acPortName,
									tempPort.iVirtualPort,
									tempPort.iOptions,
									tempPort.iAvailableVPorts,
									tempPort.iUsedVPorts);
							vPort vportExists = null;

							// A vPort already in the topology is reused and the freshly built one
							// is dropped, so each virtual port number appears once.
							if ((vportExists = topology
									.findvPort(vport.getVirtualPort())) != null) {
								if (vsan != null
										&& Utilities
												.getProperty(
														HBAConstants
																.getString("node_config_vsan_enabled"))
												.equalsIgnoreCase("true")) {
									vsan.bindvPort(vportExists);
									vportExists.bindvSAN(vsan);

									// Relabels the vPort's panel to show the VF it is now bound
									// to.
									topology
											.findvPortPanel(
													vportExists
															.getVirtualPort(),
													new JLabel(
															"Virtual Port "
																	+ vportExists
																			.getVirtualPort()
																	+ ", "
																	+ "Bound VF "
																	+ temp.iVirtualSAN));
								}
							} else {
								if (vsan != null
										&& Utilities
												.getProperty(
														HBAConstants
																.getString("node_config_vsan_enabled"))
												.equalsIgnoreCase("true")) {
									vsan.bindvPort(vport);
									vport.bindvSAN(vsan);

									topology
											.findvPortPanel(
													vport
															.getVirtualPort(),
													new JLabel(
															"Virtual Port "
																	+ vport
																			.getVirtualPort()
																	+ ", "
																	+ "Bound VF "
																	+ temp.iVirtualSAN));
								}
								topology.addvPort(vport);
							}

						}
					}
				}
			});

			break;

		default:
			Trace.warn("Unhandled Com Response!");
			break;
		}
	}

	/**
	 * Each step multiplies the zoom by 1.5, and only results below 10 are applied. From 0.6: 0.9,
	 * 1.35, 2.03, 3.04, 4.56, 6.83; the next step, 10.25, is refused.
	 */
	private static class ZoomInAction extends AbstractAction {

		private final AdapterVirtualTabPanel panel;

		private ZoomInAction(AdapterVirtualTabPanel panel) {
			this.panel = panel;
		}

		public void actionPerformed(ActionEvent e) {

			double zoomFactor = this.panel._view.getZoomFactor();
			zoomFactor = zoomFactor * 1.5;

			Point previousViewPoints = this.panel.topology
					.getMainViewportPoint();
			// The viewport origin is scaled by the same factor so the same part of the graph stays
			// in view. For example, (100,40) becomes (150,60).
			previousViewPoints.x = (int) (previousViewPoints.x * 1.5);
			previousViewPoints.y = (int) (previousViewPoints.y * 1.5);

			if (zoomFactor < 10.0) {
				this.panel._view.setZoomFactor(zoomFactor);
				this.panel.topology.setMainViewportPoint(previousViewPoints);
			}
			// Runs even when the zoom was refused.
			this.panel.topology.validate();
		}
	}

	/**
	 * Each step halves the zoom, and only results of at least 0.2 are applied. From the starting
	 * 0.6 one step gives 0.3; the next, 0.15, is refused.
	 */
	private static class ZoomOutAction extends AbstractAction {

		private final AdapterVirtualTabPanel panel;

		private ZoomOutAction(AdapterVirtualTabPanel panel) {
			this.panel = panel;
		}

		public void actionPerformed(ActionEvent e) {

			double zoomFactor = this.panel._view.getZoomFactor();
			zoomFactor = zoomFactor * 0.5;

			Point previousViewPoints = this.panel.topology
					.getMainViewportPoint();
			previousViewPoints.x = (int) (previousViewPoints.x * 0.5);
			previousViewPoints.y = (int) (previousViewPoints.y * 0.5);

			if (zoomFactor >= 0.2) {
				this.panel._view.setZoomFactor(zoomFactor);
				this.panel.topology.setMainViewportPoint(previousViewPoints);
			}
			this.panel.topology.validate();
		}
	}
}

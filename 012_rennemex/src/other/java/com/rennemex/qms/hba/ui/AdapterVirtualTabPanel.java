/*
 * Shows the virtual SAN topology of one fibre adapter, with a header of adapter details and zoom
 * buttons. jbInit registers the panel for the adapter's vSAN updates, builds the header, the
 * topology view and the buttons, then posts an asynchronous request to the host's Com thread. The
 * reply arrives in response(), which queues work on the Swing event thread to draw the topology
 * and add the vSANs and vPorts read from the returned linked lists. After that, the UpdatevSAN
 * handlers keep the topology in step, and registration is undone in finalize or when
 * initialization fails before the topology exists.
 */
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class AdapterVirtualTabPanel extends JPanel implements ComResponse,UpdatevSAN
{
	Host m_Host = null;
	Adapter m_Adapter = null;
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel headerjPanel = new JPanel();
	JPanel buttonjPanel=new JPanel();
	GridBagLayout headergridBagLayout = new GridBagLayout();
	Vector pathConnectorVector = new Vector();
	JScrollPane jScrollPane1=null;
	private Vector m_AdapterList = null;
	private JPanel canvasContainerjPanel=new JPanel();
	public static int NUMBER_OF_HBA = 32;
	/**
	 * Zoom limits: a zoom in is applied only while the new factor stays strictly below 10, and a
	 * zoom out only while it stays at or above 0.2.
	 */
	public static final int MAX_ZOOM_IN_FACTOR = 10;
	public static final double MAX_ZOOM_OUT_FACTOR = 0.2;
	public static String HBApathValue=null;
	public static String VDSpathValue=null;
	vSANGraphicComponentsSingleton _graphicComps=null;
	public VirtualTopology topology = null;
	private LxGraph _graph;
	private ExtLxView _view;
	private LxView _viewSub;
	private LxView _viewInner;
	private Vector m_HostFlagsVector = new Vector();
	@SuppressWarnings("unchecked")
	private Hashtable m_RequestHostHash = new Hashtable();
	private ZoomInAction m_ZoomInAction = null;
	private ZoomOutAction m_ZoomOutAction = null;
	JButton zoomInButton=new JButton();
	JButton zoomOutButton=new JButton();
	private AdapterInfoTopPanel m_HeaderPanel = null;

	/**
	 * The adapter must be a FibreAdapter because it is cast before the try block. An exception
	 * from jbInit is printed, and if the topology was never built the vSAN registration is undone,
	 * since every update handler works through topology.
	 */
	public AdapterVirtualTabPanel(Adapter adapter)
	{
		m_Host = ((FibreAdapter)adapter).getHost();

		m_Adapter = adapter;

		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();

			if ((topology == null) && (m_Adapter != null))
			{
				((FibreAdapter)m_Adapter).deregisterForvSANUpdates(this);
			}
		}
	}
    /**
     * Removes the panel from the adapter's vSAN update listeners when it is finalized, then runs
     * the superclass finalizer, with trace lines at level 600 on entry and exit.
     */
    protected void finalize() throws Throwable
    {
        Trace.traceAt(600, "in " + "AdapterVirtualTabPanel.finalize()");

        if (m_Adapter != null)
        {
            ((FibreAdapter)m_Adapter).deregisterForvSANUpdates(this);
        }

        super.finalize();

        Trace.traceAt(600, "out " + "AdapterVirtualTabPanel.finalize()");
    }
	private void jbInit() throws Exception
	{
		setLayout(borderLayout1);

        TitledBorder topologyTitle;

		topologyTitle = new TitledBorder(HBAConstants.getString("san_topo"));

        // Registration makes the adapter call the UpdatevSAN handlers below; the constructor
        // undoes it if a later step throws while topology is still null.
        if (m_Adapter != null)
        {
            ((FibreAdapter)m_Adapter).registerForvSANUpdates(this);
        }

		EmptyBorder spaceBorder = new EmptyBorder(5,5,5,5);

		CompoundBorder compoundBorder2 = new CompoundBorder(topologyTitle,spaceBorder);
		
		// The header must exist before updateInformation, which writes the host and adapter fields
		// into it.
		m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter(), true, ((FibreAdapter)m_Adapter).isVirtualAdapter());
		updateInformation();
		add(m_HeaderPanel, BorderLayout.NORTH);
		setBackground(Color.white);

		// The three views are each fitted to the graph with a 20,20 margin and set to zoom 0.6.
		// The zoom actions read and change only _view, so the sub and inner views stay at 0.6.
		topology = new VirtualTopology(m_Adapter, null, false);
		_graphicComps = topology.getGraphComps();
		_view = _graphicComps.getView();
		_graph =  _graphicComps.getGraph();
		_viewSub =  _graphicComps.getViewSub();
		_viewInner =  _graphicComps.getViewInner();

		_viewInner.fitToGraph(20,20);
		_viewInner.setZoomFactor(0.6);

		_viewSub.fitToGraph(20,20);
		_viewSub.setZoomFactor(0.6);

		_view.fitToGraph(20,20);
		_view.setZoomFactor(0.6);



		m_ZoomInAction = new ZoomInAction(this);
		m_ZoomOutAction = new ZoomOutAction(this);

		 // The button labels are set after setAction, so the properties the action applies to the
		 // buttons do not replace them.
		 zoomInButton.setAction(m_ZoomInAction);
		    zoomOutButton.setAction(m_ZoomOutAction);
		    zoomInButton.setText("Zoom In");
		    zoomOutButton.setText("Zoom Out");
		    buttonjPanel.add(zoomInButton);
		    buttonjPanel.add(zoomOutButton);

		add(topology, BorderLayout.CENTER);
		add(buttonjPanel, BorderLayout.SOUTH);

		// Request the vSAN/vPort information when the host agent supports it.
		if ((m_Host != null) && (m_Host.getAgentVersion() != null) && SupportedAgentVersions.checkvSANVersion(m_Host))
		{
			Trace.warn("Got valid connected host:  " + m_Host.getHostName() + ", OS Type:  " + m_Host.getOSType() + ", Agent version:  " + m_Host.getAgentVersion() + ".");

			ComThread thread = m_Host.getCOM();

			if (thread != null)
			{
				// The request carries only the adapter number and names this panel as the
				// receiver, so the reply is delivered to response(), which matches it on the same
				// request code 2006.
				RemoteHBAVSANVPort param = new RemoteHBAVSANVPort();
				param.iAdapterNumber = m_Adapter.getAdapterNumber();
				Com com = new Com(this, 2006, 1, param);

				m_Host.getCOM().postRequest(com);
			}
			else
			{
				Trace.warn("Got invalid ComThread on host:  " + m_Host.getHostName() + ", OS Type:  " + m_Host.getOSType() + ", Agent version:  " + m_Host.getAgentVersion() + ".");
			}
		}
		else
		{
			Trace.warn("Got non valid connected host:  " + m_Host.getHostName() + ":" + m_Host.getOSType() + ".");
		}
		topology.setClickCenter(true);
	}

    //UpdatevSAN event handler
    public void createvSAN(int iAdapter, int ivSAN)
    {
    	// Each handler acts only when the event's adapter number equals this panel's adapter;
    	// events for any other adapter number are ignored.
    	if (m_Adapter.getAdapterNumber() == iAdapter)
		{
    		vSAN vsan = topology.findvSAN(ivSAN);
			if (vsan == null)
			{
				// A vSAN is created with zero available and used counts, and only when it is not
				// already shown, so a repeated create event changes nothing.
				vsan = new vSAN(m_Adapter, ivSAN, 0, 0);
				topology.addvSAN(vsan);
			}
		}
    }

    //UpdatevSAN event handler
    public void deletevSAN(int iAdapter, int ivSAN)
    {
    	if (m_Adapter.getAdapterNumber() == iAdapter)
		{
    		vSAN vsan = topology.findvSAN(ivSAN);

    		topology.deletevSAN(vsan);
		}
    }

    //UpdatevSAN event handler
    public void createvPort(int iAdapter, int ivPort)
    {
    	if (m_Adapter.getAdapterNumber() == iAdapter)
		{
			vPort vport = topology.findvPort(ivPort);
			if (vport == null)
			{
				// A new vPort gets two blank eight-character name arrays and zero options and
				// counts; as with vSANs, an id already present is left as it is.
				vport = new vPort(m_Adapter, new char[8], new char[8], ivPort, 0, 0, 0);
				topology.addvPort(vport);
			}
		}
    }

    //UpdatevSAN event handler
    public void deletevPort(int iAdapter, int ivPort)
    {
    	if (m_Adapter.getAdapterNumber() == iAdapter)
		{
    		vPort vport = topology.findvPort(ivPort);
    		// An id the topology does not know is skipped.
    		if (vport != null)
    			topology.deletevPort(vport);
		}
    }

    //UpdatevSAN event handler
    public void unbindvSAN(int iAdapter, int ivSAN, int ivPort)
    {
    	if (m_Adapter.getAdapterNumber() == iAdapter)
		{
			vSAN vsan = topology.findvSAN(ivSAN);
			vPort vport = topology.findvPort(ivPort);

			// The binding is kept on both sides, so the vSAN and the vPort are updated together;
			// bindvSAN below does the same in the other direction.
			vsan.unbindvPort(vport);
			vport.unbindvSAN(vsan);
		}
    }

    //UpdatevSAN event handler
    public void bindvSAN(int iAdapter, int ivSAN, int ivPort)
    {
    	if (m_Adapter.getAdapterNumber() == iAdapter)
		{
			vSAN vsan = topology.findvSAN(ivSAN);
			vPort vport = topology.findvPort(ivPort);

			vsan.bindvPort(vport);
			vport.bindvSAN(vsan);
		}
    }

	/**
	 * SCSI adapters show only the adapter name and port; other adapters also show port name, node
	 * name and port ID. The port number becomes text by concatenation with an empty string.
	 */
	private void updateInformation()
	{
		m_HeaderPanel.setHostName(m_Host.getHostName());

        if (m_Adapter.isSCSIAdapter())
        {
            m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
            m_HeaderPanel.setPort(m_Adapter.getRealPortNumber() + "", ((FibreAdapter)m_Adapter).isVirtualAdapter());
        }
        else
        {
            m_HeaderPanel.setPort(m_Adapter.getRealPortNumber() + "", ((FibreAdapter)m_Adapter).isVirtualAdapter());
           	m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
			m_HeaderPanel.setPortName(((FibreAdapter)m_Adapter).getPortName());
			m_HeaderPanel.setNodeName(((FibreAdapter)m_Adapter).getNodeName());
			m_HeaderPanel.setPortID(((FibreAdapter)m_Adapter).getPortID());
        }
	}

	/**
	 * The topology is changed only inside the invokeLater task, so that work runs on the Swing
	 * event thread.
	 */
	public synchronized void response(Com com)
	{
		final Com HostCom = com;

		// When either check fails, each cause is logged on its own, so a failed request that also
		// returned no data gives two warnings.
		if ((com.getErrorCode() == 0) && (com.getOutputObject() != null))
		{
			switch (com.getRequest())
			{
			    case 2006:
			    {
			    	final PRemoteVSANInfoList info = (PRemoteVSANInfoList)com.getOutputObject();

			    	SwingUtilities.invokeLater(new Runnable()
		            {
		                public void run()
		                {
		        	    	topology.drawTopology(m_Adapter);
		        	    	// The walk starts at the head's pNextEntry, so the head itself is not
		        	    	// read as an entry; for head, A, B the loop visits A and then B.
		        	    	RemoteVSANInfoList temptemp = info.value;

		        	    	for (RemoteVirtualSANInfo temp = temptemp.pNextEntry; temp != null; temp = temp.pNextEntry)
		        			{
		        	    		vSAN vsan = topology.findvSAN(temp.iVirtualSAN);
		        	    		if (vsan == null)
		    					{
		        	    			// A missing vSAN is added only when its id is not 999 and the
		        	    			// property reads "true" in any case, such as "TRUE". Otherwise
		        	    			// vsan stays null, and the ports of that entry are still added
		        	    			// but left unbound.
		        	    			if((temp.iVirtualSAN != 999) && (Utilities.getProperty(HBAConstants.getString("node_config_vsan_enabled")).equalsIgnoreCase("true")))
		        	    			{
		        	    				vsan = new vSAN(m_Adapter, temp.iVirtualSAN, temp.iAvailableVSANs, temp.iUsedVSANs);
		        	    				topology.addvSAN(vsan);
		        	    			}
		    					}
		        	    		for (RemoteHBAVirtualPortInfo tempPort = temp.pVirtualPort; tempPort != null; tempPort = tempPort.pNextEntry)
		        				{
		        					// A vPort object is built for every entry. When one with the
		        					// same id is already shown, the new object is dropped and the
		        					// existing one is bound, so a port listed under two vSANs
		        					// appears once and is bound to both.
		        					vPort vport = new vPort(m_Adapter, tempPort.acNodeName, tempPort.acPortName, tempPort.iVirtualPort, tempPort.iOptions, tempPort.iAvailableVPorts, tempPort.iUsedVPorts) ;
		        					vPort vportExists=null;
		        					
		        					if ((vportExists=topology.findvPort(vport.getVirtualPort())) != null)
		        					{
		        						if (vsan != null)
		        						{
		        							if(Utilities.getProperty(HBAConstants.getString("node_config_vsan_enabled")).equalsIgnoreCase("true"))
		                					{
		        								vsan.bindvPort(vportExists);
		        								vportExists.bindvSAN(vsan);
		                					}
		        						}
		        					}
		        					else
		        					{
		        						if(vsan != null)
		        						{
		        							if(Utilities.getProperty(HBAConstants.getString("node_config_vsan_enabled")).equalsIgnoreCase("true"))
		            						{
		        								vsan.bindvPort(vport);
		        								vport.bindvSAN(vsan);
		            						}
		        						}
		            					topology.addvPort(vport);
		        					}
		        				}
		        			}
		                }
		            });

			    	break;
			    }
				default:
				{
					Trace.warn("Unhandled Com Response!");
					break;
				}
			}
		}
		else
		{
			if (com.getErrorCode() != 0)
			{
				Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
			}

			if (com.getOutputObject() == null)
			{
				Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
			}
		}
	}

	/**
	 * Zooming in multiplies the view's zoom factor by 1.5. Starting at 0.6, the factor goes 0.9,
	 * 1.35, 2.03, 3.04, 4.56, 6.83, and the next step, 10.25, is refused.
	 */
	private static class ZoomInAction extends AbstractAction
	{
		private final AdapterVirtualTabPanel panel;

		private ZoomInAction(AdapterVirtualTabPanel panel)
		{
			this.panel = panel;
		}

		public void actionPerformed(ActionEvent e)
		{
			double zoomFactor = panel._view.getZoomFactor();
			zoomFactor *= 1.5;
			Point previousViewPoints = panel.topology.getMainViewportPoint();
			// The viewport origin is scaled by the same factor so that about the same content
			// stays in view; the int cast truncates. The point is applied only when the zoom is
			// accepted, while validate runs in either case.
			previousViewPoints.x = (int)(previousViewPoints.x * 1.5);
			previousViewPoints.y = (int)(previousViewPoints.y * 1.5);

			if (zoomFactor < MAX_ZOOM_IN_FACTOR)
			{
				panel._view.setZoomFactor(zoomFactor);
				panel.topology.setMainViewportPoint(previousViewPoints);
			}
			panel.topology.validate();
		}
	}

	/**
	 * Zooming out halves the factor. From the starting 0.6, one step gives 0.3, and the next,
	 * 0.15, is below 0.2 and is refused, so the view and origin stay as they are.
	 */
	private static class ZoomOutAction extends AbstractAction
	{
		private final AdapterVirtualTabPanel panel;

		private ZoomOutAction(AdapterVirtualTabPanel panel)
		{
			this.panel = panel;
		}

		public void actionPerformed(ActionEvent e)
		{
			double zoomFactor = panel._view.getZoomFactor();
			zoomFactor *= .5;
			Point previousViewPoints = panel.topology.getMainViewportPoint();
			// The origin is halved in step with the zoom and truncated by the int cast, the
			// reverse of the zoom-in scaling.
			previousViewPoints.x = (int)(previousViewPoints.x * .5);
			previousViewPoints.y = (int)(previousViewPoints.y * .5);

			if (zoomFactor >= MAX_ZOOM_OUT_FACTOR)
			{
				panel._view.setZoomFactor(zoomFactor);
				panel.topology.setMainViewportPoint(previousViewPoints);
			}
			panel.topology.validate();
		}
	}
}

/*
 * Shows a host's SAN topology as a header with the host name, a Topology canvas in the centre and
 * zoom buttons below. While it is built, a host with an agent version that passes the fabric
 * version check and a ComThread gets one request with code 1000 per real adapter plus one. Each
 * request carries its Integer index and is recorded against the host in a table. response stores
 * each returned element list in the host's HostFlags and keeps a non-modal scanning dialog
 * current. It probes one index beyond the highest until an empty reply follows a non-empty one,
 * then draws or updates the Topology on the Swing event thread. The zoom actions scale the main
 * view and its viewport point together, within fixed limits.
 */
package com.rennemex.qms.hba.ui;

import com.loox.jloox.LxGraph;
import com.loox.jloox.LxView;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedAgentVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComThread;
import com.rennemex.qms.hba.rpc.P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST;
import com.rennemex.qms.hba.rpc.REMOTE_CT_ATTACHED_PORT_DESCRIPTOR;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT_LIST;
import com.rennemex.qms.hba.rpc.REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS;
import com.rennemex.qms.hba.rpc.REMOTE_CT_PORT_DESCRIPTOR;
import com.rennemex.qms.launch.ExtLxView;
import com.rennemex.qms.launch.GraphicComponents;
import com.rennemex.qms.launch.HostFlags;
import com.rennemex.qms.launch.Topology;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Implements ComResponse so the panel can be passed as the callback of its own Com requests. All
 * scan state is kept per host in HostFlags, even though every request in this class is issued for
 * the panel's own host.
 */
public class HostRealTopologyTabPanel extends JPanel implements ComResponse{
    Host m_Host = null;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel headerjPanel = new JPanel();
    JPanel buttonjPanel = new JPanel();
    GridBagLayout headergridBagLayout = new GridBagLayout();
    JLabel hostStaticjLabel = new JLabel();
    JLabel hostjLabel = new JLabel();


    Vector pathConnectorVector = new Vector();
    JScrollPane jScrollPane1 = null;

    //For Topology
    private Vector m_AdapterList = null;
    private JPanel canvasContainerjPanel = new JPanel();
    /**
     * Also sizes each HostFlags.listArray and caps the follow-up request indices. Being static and
     * non-final, a change to it affects every panel.
     */
    public static int NUMBER_OF_HBA = 32; //Maximum number of HBA's to send request for a given host

	/**
	 * Zoom in is applied only while the new factor stays strictly below 10. Zoom out is applied
	 * only while the new factor stays at or above 0.2.
	 */
	public static final int MAX_ZOOM_IN_FACTOR = 10;
    public static final double MAX_ZOOM_OUT_FACTOR = 0.2;
    public static String HBApathValue = null;
    public static String VDSpathValue = null;
    GraphicComponents _graphicComps = new GraphicComponents();
    public Topology topology = null;

    private LxGraph             _graph;
    private ExtLxView _view;
	/**
	 * These views come from the same GraphicComponents and get the initial fit and 0.6 zoom. The
	 * zoom buttons never change them.
	 */
	private LxView			_viewSub, _viewInner;

    /**
     * Holds one HostFlags per host, matched with isSameHost. Each holds the collected element
     * lists, the request count and the drawn, refresh and dialog state.
     */
    private Vector m_HostFlagsVector = new Vector();

    /**
     * Maps each outstanding Com to the host it was issued for, so response can find that host's
     * HostFlags. The entry is removed when its reply triggers a draw or an update.
     */
    private Hashtable m_RequestHostHash = new Hashtable();

    private ZoomInAction  m_ZoomInAction  = null;
    private ZoomOutAction m_ZoomOutAction = null;
    JButton zoomInButton = new JButton();
    JButton zoomOutButton = new JButton();
    /**
     * Any exception from jbInit is only printed, which leaves a partly built panel on screen.
     */
    public HostRealTopologyTabPanel(Host host) {
        m_Host = host;
        this.m_AdapterList = this.m_Host.getRealAdapterList();
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    // Initialize the panel
    private void jbInit() throws Exception {
        // Set the layout manager for this panel
        this.setLayout(this.borderLayout1);

        TitledBorder topologyTitle = new TitledBorder(HBAConstants.getString("san_topo"));
        EmptyBorder spaceBorder = new EmptyBorder(5,5,5,5);
        CompoundBorder compoundBorder = new CompoundBorder(topologyTitle,spaceBorder);

        this.hostjLabel.setText(this.m_Host.getHostName());
        this.hostStaticjLabel.setText(HBAConstants.getString("host__"));
        this.headerjPanel.add(this.hostStaticjLabel);
        this.headerjPanel.add(this.hostjLabel);
        this.add(this.headerjPanel, BorderLayout.NORTH);
        this.setBackground(Color.white);


        // init runs before Topology is built on these components and before the views and graph
        // are fetched from them.
        this._graphicComps.init();
        topology = new Topology(_graphicComps, null,false,false);

		this._view  = this._graphicComps.getView();
		this._graph = this._graphicComps.getGraph();
		this._viewSub = this._graphicComps.getViewSub();
		this._viewInner = this._graphicComps.getViewInner();

		// Each view is fitted with a 20-pixel margin and then set to 0.6. That factor is the base
		// the zoom actions scale from: 0.6 becomes 0.9 on Zoom In and 0.3 on Zoom Out.
		this._viewInner.fitToGraph(20,20);
		this._viewInner.setZoomFactor(0.6);
		this._viewSub.fitToGraph(20,20);
		this._viewSub.setZoomFactor(0.6);
        this._view.fitToGraph(20,20);
		this._view.setZoomFactor(0.6);

        // Create the actions
       this. m_ZoomInAction  = new ZoomInAction(this);
       this. m_ZoomOutAction = new ZoomOutAction(this);

       // Attach the actions and set text for buttons
       this.zoomInButton.setAction( this. m_ZoomInAction );
       this.zoomOutButton.setAction( this. m_ZoomOutAction );

       this.zoomInButton.setText( "Zoom In" );
       this.zoomOutButton.setText( "Zoom Out" );

       this.buttonjPanel.add(this.zoomInButton);
       this.buttonjPanel.add(this.zoomOutButton);


        this.add( topology, BorderLayout.CENTER );
        this.add( buttonjPanel, BorderLayout.SOUTH);

        // Topology requests are sent only when the host reports an agent version and passes the
        // fabric version check. Otherwise the canvas stays empty and the reason is only logged.
        if(m_Host!=null && this.m_Host.getAgentVersion() != null  && SupportedAgentVersions.checkFabricVersion( m_Host ) ) {

            Trace.warn("HostRealTopologyTabPanel:  Got valid connected host:  " + this.m_Host.getHostName() +
                       ", OS Type:  " + m_Host.getOSType() +
                       ", Agent version:  " + m_Host.getAgentVersion() + ".");

            //getTopology, populate information for topology.

            ComThread commthread = m_Host.getCOM();
            if( commthread != null) {
                boolean bFound = false;
                HostFlags flags = null;
                // Reuses the HostFlags already kept for this host, if there is one, so that
                // repeated scans share one entry.
                for( int i = 0 ; i < this.m_HostFlagsVector.size() ; i++ ) {
                    flags = (HostFlags)this.m_HostFlagsVector.elementAt( i );
                    if( flags.isSameHost( this.m_Host ) ) {
                        bFound = true;
                        break;
                    }
                }
                if( !bFound ) {
                    flags = new HostFlags( m_Host );
                    this.m_HostFlagsVector.add( flags );
                }

                // Resets the collection state. Up to NUMBER_OF_HBA lists can be stored, listIndex
                // counts the stored lists, and iRequestCount is the next index to request. With 2
                // real adapters, indices 0, 1 and 2 are posted and iRequestCount starts at 3.
                flags.listArray = new REMOTE_CT_INTERCONNECT_ELEMENT_LIST[this.NUMBER_OF_HBA]; //Maximum number of HBA's to send request for a given host
                flags.listIndex = 0;
                flags.iRequestCount = this.m_Host.getRealAdapterList().size()+1;
                int iRequests = this.m_Host.getRealAdapterList().size()+1;

                for( int i = 0 ; i < iRequests; i++ ) {
                    Trace.warn("Got issuing host TopologyRequest:  " + this.m_Host.getHostName() + ", Request:  " + i +
                               ", Agent version:  " + m_Host.getAgentVersion() + ".");
                    // The Integer index is the input object, and response reads it back to decide
                    // whether to probe one index further.
                    Com com = new Com( this, 1000, 1, new Integer( i ) );
                    com.setContextObject(new Object());

                    // Registered before posting, so the mapping is in place before any reply for
                    // this Com is handled.
                    this.m_RequestHostHash.put( com, this.m_Host );
                    m_Host.getCOM().postRequest( com );
                }
            }
            else {
                Trace.warn("Got invalid ComThread on host:  " + this.m_Host.getHostName() +
                           ", OS Type:  " + m_Host.getOSType() +
                           ", Agent version:  " + m_Host.getAgentVersion() + ".");
            }

        }
        else {
            Trace.warn("Got non valid connected host:  " + this.m_Host.getHostName() + ":" + this.m_Host.getOSType() + ".");
        }




        topology.setClickCenter(true);
    }

    /**
     * Synchronized so that replies to several requests update the shared HostFlags and request
     * table one at a time. The Swing work it queues runs later on the event thread, outside this
     * lock.
     */
    public synchronized void response( Com com ) {

     // Kept as a final copy so the queued Runnables can remove this Com from the request table.
     final Com HostCom = com;
    //error checking here
    if( ( com ).getErrorCode() == 0 && ( com ).getOutputObject()!=null ) {
        // Only request code 1000 is handled; any other code is logged and ignored.
        switch( ( com ).getRequest() ) {

            case 1000: {
                P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST ctl = (P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST)( com ).getOutputObject();
                // The host comes from the request table, not from m_Host. If no HostFlags matches
                // it, the whole reply is skipped.
                final Host host = (Host)this.m_RequestHostHash.get( HostCom );
                HostFlags tempflags = null;

                for( int i = 0 ; i< this.m_HostFlagsVector.size() ; i++ ) {
                     HostFlags checkFlags = (HostFlags)this.m_HostFlagsVector.elementAt( i );
                     if( checkFlags.isSameHost( host ) ) {
                         tempflags = checkFlags;
                         break;
                     }
                }
                final HostFlags flags = tempflags;

                REMOTE_CT_INTERCONNECT_ELEMENT ie = null;


                if( flags != null) {
                    System.out.println("The value for ctl.value is:  " + ctl.value + ".");
                    System.out.println("The value for ctl.value.Elements is:  " + (ctl.value != null ? ctl.value.Elements : null) + ".");
                    // ie stays null for a reply without a value or without elements. That empty
                    // reply is the signal used further down to finish the scan.
                    if( ctl.value != null && ctl.value.Elements!=null ) {
                        ie = ctl.value.Elements;
                    }

                    Trace.warn("---Getting output object for Host:  " + flags.m_Host.getHostName() +
                                   " for Adapter:  " + com.getInputObject() + "---.");
                    // The dialog is created for the first non-empty reply of a scan, while
                    // listIndex is still 0, if the host is not drawn yet or a refresh is pending
                    // and no dialog exists yet. Later non-empty replies only update the message
                    // text.
                    if( ( ( ie != null && flags.listIndex == 0 && !flags.m_bDrawn ) || ( ie != null && flags.listIndex == 0 && flags.isRefreshCalled ) ) && flags.m_MessageBox == null ) {
                        //First element list for a host that is not drawn yet or is being refreshed: show the scanning dialog

                            SwingUtilities.invokeLater(new Runnable() {
                                  public void run() {
				    // A hidden, empty button is the dialog's only option, so no option button is
				    // shown. The dialog is closed by the draw or refresh code hiding it.
				    JButton button = new JButton("");
                                    Object option[] = { button };
				    button.setVisible(false);
                                    Trace.warn("Displaying the initial Dialog with Index" );
                                    // listIndex is read when this runs on the event thread. By
                                    // then the list store further down has usually already
                                    // incremented it, so the count shown can be 1 rather than 0.
                                    flags.m_MessageBox = new JOptionPane("Scanning Topology on host:  " + host.getHostName()  + ".\n" +  "Found HBA:  " + flags.listIndex + ".", JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null, option, option[0]);
                                    flags.m_DialogBox = flags.m_MessageBox.createDialog(MainFrame.instance(), "Scanning");
                                    // Non-modal, so setVisible returns at once and the event
                                    // thread can go on to run the draw Runnable that later hides
                                    // the dialog.
                                    flags.m_DialogBox.setModal(false);
                                    flags.m_DialogBox.setVisible(true);
                                  }
                            });

                    }
                    else if( ie != null) {

                        SwingUtilities.invokeLater(new Runnable() {
                              public void run() {
                                if( flags.m_MessageBox != null ) {
                                    flags.m_MessageBox.setMessage("Scanning Topology on host:  \n" + host.getHostName() + ".\n" +
                                                                  "Found HBA:  " + flags.listIndex + ".");
                                }
                              }
                        });
                    }
                    System.out.println("The value for ctl.value is:  " + ctl.value + ".");
                    System.out.println("The value for ctl.value.Elements is:  " + (ctl.value != null ? ctl.value.Elements : null) + ".");
                    // Each non-empty list is stored at listIndex, and then the index is advanced.
                    // With NUMBER_OF_HBA at 32, slots 0 to 31 are available.
                    if( ctl.value != null && ctl.value.Elements!=null) {
                        flags.listArray[flags.listIndex++] = ctl.value;
                        System.out.println("**********in response: listArray is set. listIndex is: " + flags.listIndex);
                    }

                    boolean bFirst = true;
                    REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS ma = null;
                    REMOTE_CT_PORT_DESCRIPTOR pd = null;
                    REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd = null;
                    Trace.warn("The value of IE is:  " + ie + "." );
                    Trace.warn("The value of Drawn is:  " + flags.m_bDrawn + "." );
                    Trace.warn("The value of Refresh is:  " + flags.isRefreshCalled + "." );
                    Trace.warn("The value of Initial is:  " + flags.m_bInitial + "." );
                    // m_bInitial records that at least one non-empty list has arrived, so an empty
                    // reply that comes before any data does not trigger drawing.
                    if( ie != null ) {
                        flags.m_bInitial = true;
                    }
                    else if( flags.m_bInitial && !flags.m_bDrawn && ie == null  ) {
                                Trace.warn("Drawing Initial Topology");
                                flags.m_bDrawn = true;
                                // This catch covers only failures while queuing the Runnable.
                                // Exceptions thrown inside run happen later on the event thread
                                // and are not caught here.
                                try {
                                    SwingUtilities.invokeLater(new Runnable() {
                                          public void run() {
                                              flags.m_DialogBox.setVisible(false);
                                              // The collected lists are handed to the Topology
                                              // before drawTopology, so it draws from this host's
                                              // data.
                                              topology.setListArray( flags.listArray );

                                             m_RequestHostHash.remove( HostCom );
                                            Trace.warn("Calling Draw Topo for Host:  " + host.getHostName() + ".");
                                            topology.drawTopology( host );
                                          }
                                    });
                                }
                                catch(Exception exc) {
                                    exc.printStackTrace();
                                    Trace.warn("Unable to finish drawing the initial topology.  Exception:  " + exc + ".");
                                }
                    }
                    else if( flags.m_bInitial && flags.isRefreshCalled && ie == null && flags.m_bDrawn ) {
                                Trace.warn("Refresh1ing Topology");
                                flags.isRefreshCalled = false;
                                try {
                                    SwingUtilities.invokeLater(new Runnable() {
                                          public void run() {
                                              flags.m_DialogBox.setVisible(false);
                                              topology.setListArray( flags.listArray);
                                              // This inner host shadows the outer one. It is read
                                              // from the table just before the entry is removed.
                                              Host host = (Host)m_RequestHostHash.get(HostCom);
                                              m_RequestHostHash.remove(HostCom);
                                              Trace.warn("Calling Update Topo for Host:  " + host.getHostName() + ".");
                                              topology.updateTopology(host);
                                          }
                                    });
                                }
                                catch(Exception exc) {
                                    exc.printStackTrace();
                                    Trace.warn("Unable to finish drawing the update topology.  Exception:  " + exc + ".");
                                }
                    }

                    Trace.warn("The value of Request Count is:  " + flags.iRequestCount + "." );
                    Trace.warn("The value of Request is:  " + (((Integer)com.getInputObject()).intValue()+1) + "." );
                    Trace.warn("The value of Drawn is:  " + flags.m_bDrawn + "." );
                    // Probes one index further only when this reply is for the highest index
                    // issued so far and the topology is not drawn. For example, with iRequestCount
                    // at 3, the reply for index 2 posts index 3 and raises the count to 4, while
                    // the replies for 0 and 1 post nothing.
                    if( flags.iRequestCount == ((Integer)com.getInputObject()).intValue()+1 && !flags.m_bDrawn ) {
                        // Stops probing once the count reaches NUMBER_OF_HBA, so no index above 31
                        // is added here.
                        if( flags.iRequestCount < this.NUMBER_OF_HBA ) { //Maximum number of HBA's to send request
                            Trace.warn("Issuing additional host TopologyRequest:  " + this.m_Host.getHostName() + ", Request:  " + flags.iRequestCount +
                                               ", Agent version:  " + m_Host.getAgentVersion() + ".");

                            Com addCom = new Com( this, 1000, 1, new Integer( flags.iRequestCount ) );
                            // Mapped to m_Host, the host this panel was built for, so the
                            // follow-up reply finds the same HostFlags.
                            m_RequestHostHash.put( addCom, m_Host );
                            m_Host.getCOM().postRequest( addCom );
                            flags.iRequestCount++;
                        }
                    }

                    // Trace the contents of every interconnect element
                        while( ie!=null ) {
                            Trace.warn( "** Interconnect Element Name:  " + FibreAdapter.getWWNString(ie.Name) + "**." );
                            Trace.warn( "** Interconnect Element Type:  " + ie.iType + "**." );
                            Trace.warn( "** Interconnect Element Domain ID:  " + ie.iDomainID + "**." );
                            Trace.warn( "** Interconnect Element Number of Ports:  " + ie.NumberPorts + "**." );
                            // Buffers are turned into strings and trimmed, which also drops
                            // leading and trailing characters up to and including space, such as
                            // NUL padding.
                            Trace.warn( "** Interconnect Element Serial Number:  " + (new String(ie.Serial).trim()) + "**." );
                            Trace.warn( "** Interconnect Element BeaconControl (HBA/SWITCH only):  " + ie.iBeaconControlFlags + "**." );

                            ma = ie.ManagementAddressNames;
                            while(ma != null) {
                                Trace.warn( "**** Interconnect Element Management Address Length:  " + ma.iLength + "**." );
                                Trace.warn( "**** Interconnect Element Management Address Name:  " + (new String(ma.acName).trim()) + "**." );
                                ma = ma.next;
                            }
                            pd = ie.Ports;
                            while( pd != null ) {
                                Trace.warn( "****** Port WWNN:  " + FibreAdapter.getWWNString( pd.acNodeName ) + "**." );
                                Trace.warn( "****** Port WWPN:  " + FibreAdapter.getWWNString( pd.acPortName ) + "**." );
                                Trace.warn( "****** Port Physcal Port Number:  " + pd.iPhyscalPortNumber + "**." );
                                Trace.warn( "****** Port Port Module:  " + pd.iPortModuleType + "**." );
                                Trace.warn( "****** Port Port State:  " + pd.iPortState + "**." );
                                Trace.warn( "****** Port Port TX Type:  " + pd.iPortTXType + "**." );
                                Trace.warn( "****** Port Port Type:  " + pd.iPortType + "**." );
                                apd = pd.AttachedPorts;
                                while( apd != null ) {
                                    Trace.warn( "******** Attached Port WWNN:  " + FibreAdapter.getWWNString( apd.acNodeName ) + "**." );
                                    Trace.warn( "******** Attached Port WWPN:  " + FibreAdapter.getWWNString( apd.acPortName ) + "**." );
                                    Trace.warn( "******** Attached Serial:  " + (new String(apd.Serial).trim()) + "**." );
                                    Trace.warn( "******** Attached Port Type:  " + apd.iType + "**." );
                                    Trace.warn( "******** Attached Port Type Modifier:  " + apd.iTypeMod + "**." );
                                    Trace.warn( "******** Attached Port Type Qual:  " + apd.iTypeQual + "**." );
                                    Trace.warn( "******** Attached Port Product:  " + (new String(apd.Product).trim()) + "**." );
                                    Trace.warn( "******** Attached Vendor Product:  " + (new String(apd.Vendor).trim()) + "**." );
                                    Trace.warn( "******** Attached Version Product:  " + (new String(apd.Version).trim()) + "**." );
                                    Trace.warn( "******** Attached BeaconControl (HBA Only):  " + apd.iBeaconControlFlags + "**." );
                                    apd = apd.next;
                                }
                                pd = pd.next;
                            }
                            bFirst = false;
                            ie = ie.next;
                      }



                    Trace.warn( "---End Getting output object for Host:  " + flags.m_Host.getHostName() +
                                           " for Adapter:  " + com.getInputObject() + "---.");
                     break;
                }


            }
            // Reached only when no HostFlags matched, because the matched path leaves the switch
            // through its own break.
            break;
            // Unhandled case
            default:
                Trace.warn("Unhandled Com Response!");
                break;
        }
    }
    else {
        // The two checks are independent, so a failed request that also returned no output logs
        // two lines.
        if( ( com ).getErrorCode() != 0 ) {
            Trace.warn( "Com request " + ( com ).getRequest() +
                            " Failed with error code:  " + ( com ).getErrorCode() + ".");
        }

        if( ( com ).getOutputObject() == null ) {
            Trace.warn("Com request " + ( com ).getRequest() +
                           " Failed with no data returned.");
        }

    }
}

	/**
	 * Static nested, so it reaches the panel only through the reference it is given. It multiplies
	 * the main view's zoom by 1.5 and scales the viewport origin by the same factor, keeping the
	 * scroll position in proportion.
	 */
	private static class ZoomInAction extends AbstractAction {

 		private final HostRealTopologyTabPanel panel;

        private ZoomInAction( HostRealTopologyTabPanel panel ) {
            this.panel = panel;
        }

		public void actionPerformed(ActionEvent e) {

			double zoomFactor = panel._view.getZoomFactor();

			// From 0.6 the steps are 0.9, 1.35, 2.03, 3.04, 4.56 and 6.83. The next step, 10.25,
			// is not below 10 and is refused, so 6.83 is the largest factor reached.
			zoomFactor *= 1.5;

			Point previousViewPoints = panel.topology.getMainViewportPoint();

			// Point fields are ints, so the compound assignment truncates: an x of 101 becomes
			// 151, not 151.5.
			previousViewPoints.x *= 1.5;
			previousViewPoints.y *= 1.5;

			// When the new factor is refused, neither the zoom nor the viewport moves, but
			// validate still runs.
			if( zoomFactor < HostRealTopologyTabPanel.MAX_ZOOM_IN_FACTOR ) {
				panel._view.setZoomFactor(zoomFactor);
				panel.topology.setMainViewportPoint(previousViewPoints);
			}
			panel.topology.validate();
		}

	}

    private static class ZoomOutAction extends AbstractAction {

        private final HostRealTopologyTabPanel panel;

        private ZoomOutAction( HostRealTopologyTabPanel panel ) {
            this.panel = panel;
        }

		public void actionPerformed(ActionEvent e) {
			double zoomFactor = panel._view.getZoomFactor();

			// From 0.6 one step gives 0.3, which is allowed, and the next, 0.15, is below 0.2 and
			// is refused. After zooming in to 0.9, zooming out gives 0.45 and then 0.225, and
			// 0.1125 is refused.
			zoomFactor *= 0.5;

			Point previousViewPoints = panel.topology.getMainViewportPoint();

			// Halving truncates toward zero, so an x of 101 becomes 50.
			previousViewPoints.x *= 0.5;
			previousViewPoints.y *= 0.5;

			if( zoomFactor >= HostRealTopologyTabPanel.MAX_ZOOM_OUT_FACTOR ) {
				panel._view.setZoomFactor( zoomFactor );
				panel.topology.setMainViewportPoint(previousViewPoints);
			}
			panel.topology.validate();

		}
	}
}

/*
 * Shows the fabric topology of connected hosts in a zoomable graph and builds it from agent
 * replies. hostConnected checks a new host, creates or reuses its HostFlags and posts one topology
 * request (code 1000) per real adapter plus one, recording each Com against its host in
 * m_RequestHostHash. response matches each reply to its host's flags and stores non-empty element
 * lists in flags.listArray. It also keeps a scanning dialog current and posts further numbered
 * requests while the highest one keeps answering. The first empty reply after a non-empty one
 * draws the topology on the event thread, or updates it during a refresh. hostDisconnected marks
 * the host's flags for refresh and clears m_bInitial.
 */
package com.rennemex.qms.hba.ui;

import com.loox.jloox.LxGraph;
import com.loox.jloox.LxView;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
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
 * Each host gets one HostFlags entry in m_HostFlagsVector, found by isSameHost. The entry carries
 * the scan state that hostConnected resets and response advances, and the two share it under the
 * panel's lock.
 */
public class SanTopologyTabPanel extends JPanel
    implements ComResponse, ConnectionListener
{
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel headerjPanel = new JPanel();
    JPanel buttonjPanel = new JPanel();
    GridBagLayout headergridBagLayout = new GridBagLayout();
    JLabel hostStaticjLabel = new JLabel();
    JLabel hostjLabel = new JLabel();
    Vector pathConnectorVector = new Vector();
    JScrollPane jScrollPane1 = null;
    private Vector m_AdapterList = null;
    private JPanel canvasContainerjPanel = new JPanel();
    /**
     * Length of each host's listArray and the cap on follow-up requests: one is posted only while
     * iRequestCount is below it, so request numbers issued that way stay at most 31.
     */
    public static int NUMBER_OF_HBA = 32;
    /**
     * Zoom In applies a new factor only if it stays below 10. From the starting 0.6, six steps of
     * 1.5 reach about 6.83, and the seventh, about 10.25, is refused.
     */
    public static final int MAX_ZOOM_IN_FACTOR = 10;
    /**
     * Zoom Out applies a new factor only if it is at least 0.2. From 0.6 one halving gives 0.3,
     * and the next, 0.15, is refused.
     */
    public static final double MAX_ZOOM_OUT_FACTOR = 0.2;
    public static String HBApathValue = null;
    public static String VDSpathValue = null;
    /**
     * Owns the graph and its views; init runs on it before the Topology is built from it and
     * before the views are read.
     */
    GraphicComponents _graphicComps = new GraphicComponents();
    public Topology topology = null;
    private LxGraph _graph;
    // the view that we cut into the graph:
    private ExtLxView _view;
    private LxView _viewSub;
    private LxView _viewInner;
    /**
     * One HostFlags per host, matched with isSameHost; hostConnected adds entries and no code here
     * removes them, not even on disconnect.
     */
    private Vector m_HostFlagsVector = new Vector();
    /**
     * Maps each posted Com to the Host it was sent to. response removes the entry to find the
     * host, so a reply whose entry is already gone finds no flags and is skipped.
     */
    private Hashtable m_RequestHostHash = new Hashtable();
    private ZoomInAction m_ZoomInAction = null;
    private ZoomOutAction m_ZoomOutAction = null;
    JButton zoomInButton = new JButton();
    JButton zoomOutButton = new JButton();
    /**
     * Shared connection manager; the constructor registers this panel as a listener on it.
     */
    private ConnectionManager m_Connections = ConnectionManager.instance();
    /**
     * Tree root handed to the Topology in jbInit.
     */
    QMSTreeNode m_Root = null;

    /**
     * Registers for connection events first, then builds the UI; an exception from jbInit is only
     * printed and the panel is still returned.
     */
    public SanTopologyTabPanel(QMSTreeNode root)
    {
        m_Connections.addConnectionListener(this);
        // Must be set before jbInit, which passes it to the new Topology.
        m_Root = root;
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Starts a topology scan of a connected host. A null host, a host with no agent version or one
     * failing the fabric version check is only logged. Example: a host with two real adapters gets
     * requests numbered 0, 1 and 2, and iRequestCount 3.
     */
    public void hostConnected(Host host)
    {
        if (host == null || host.getAgentVersion() == null || !SupportedAgentVersions.checkFabricVersion(host))
        {
            Trace.warn("Got non valid connected host:  " + (host == null ? "null" : host.getHostName() + ":" + host.getOSType()) + ".");
            return;
        }
        Trace.warn("SanTopologyTabPanel:  Got valid connected host:  " + host.getHostName() + ", OS Type:  " +
            host.getOSType() + ", Agent version:  " + host.getAgentVersion() + ".");
        // Without a ComThread nothing is posted; the else branch only logs.
        ComThread thread = host.getCOM();
        if (thread != null)
        {
            boolean bFound = false;
            HostFlags flags = null;
            // Looks up the host's existing flags; a match means this connect is a rescan.
            for(int i = 0; i < m_HostFlagsVector.size(); i++)
            {
                flags = (HostFlags) m_HostFlagsVector.elementAt(i);
                if (flags.isSameHost(host))
                {
                    bFound = true;
                    break;
                }
            }
            // A known host keeps its flags with isRefreshCalled set. Once the topology has been
            // drawn, the empty reply ending this scan then calls updateTopology instead of
            // drawTopology.
            if (!bFound)
            {
                flags = new HostFlags(host);
                m_HostFlagsVector.add(flags);
            }
            else
                flags.isRefreshCalled = true;
            // Locks the panel like response, so no reply is handled while the old requests are
            // dropped and the collected state is reset.
            synchronized (this)
            {
                // Requests still pending from an earlier scan of this host are dropped, so their
                // replies are ignored.
                Object[] pending = m_RequestHostHash.keySet().toArray();
                for(int i = 0; i < pending.length; i++)
                {
                    Host pendingHost = (Host) m_RequestHostHash.get(pending[i]);
                    if (pendingHost != null && flags.isSameHost(pendingHost))
                        m_RequestHostHash.remove(pending[i]);
                }
                // A new array discards lists from any earlier scan; listIndex counts the non-empty
                // replies stored into it.
                flags.listArray = new REMOTE_CT_INTERCONNECT_ELEMENT_LIST[NUMBER_OF_HBA];
                flags.listIndex = 0;
                // iRequestCount holds the highest request number issued plus one; response
                // compares it with each reply's number to decide on a follow-up request.
                flags.iRequestCount = host.getRealAdapterList().size() + 1;
            }
            int iRequests = host.getRealAdapterList().size() + 1;
            for(int i = 0; i < iRequests; i++)
            {
                Trace.warn("Got issuing host TopologyRequest:  " + host.getHostName() + ", Request:  " + i + ", Agent version:  " + host.getAgentVersion() + ".");
                // Request code 1000 fetches the interconnect element list; the Integer input is
                // the request number that response reads back.
                Com com = new Com(this, 1000, 1, new Integer(i));
                com.setContextObject(new Object());
                // Replies are matched to their host through this map. Entries are removed when
                // their reply arrives or a new scan of the host starts.
                m_RequestHostHash.put(com, host);
                // Posted only after the map entry exists, so the reply can find its host unless a
                // rescan has dropped the entry.
                host.getCOM().postRequest(com);
            }
        }
        else
            Trace.warn("Got invalid ComThread on host:  " + host.getHostName() + ", OS Type:  " + host.getOSType() + ", Agent version:  " + host.getAgentVersion() + ".");
    }

    /**
     * Marks a known host so its next scan counts as a refresh and needs a non-empty reply again
     * before anything is redrawn. Pending requests and the flags entry are kept. host must not be
     * null, because its name is traced first.
     */
    public void hostDisconnected(Host host)
    {
        Trace.warn("Disconnected host:  " + host.getHostName() + ".");
        HostFlags flags = null;
        for(int i = 0; i < m_HostFlagsVector.size(); i++)
        {
            HostFlags checkFlags = (HostFlags) m_HostFlagsVector.elementAt(i);
            if (checkFlags.isSameHost(host))
            {
                flags = checkFlags;
                break;
            }
        }
        // Acts only when no refresh is already pending. Clearing m_bInitial means an empty reply
        // alone cannot trigger an update until a non-empty one arrives.
        if (flags != null && !flags.isRefreshCalled)
        {
            flags.isRefreshCalled = true;
            flags.m_bInitial = false;
        }
    }
    
    /**
     * Builds the Topology over the shared graphic components and lays it out above the zoom
     * buttons; called once from the constructor.
     */
    private void jbInit() throws Exception
    {
        this.setLayout(borderLayout1);
        TitledBorder topologyTitle = new TitledBorder(HBAConstants.getString("san_topo"));
        EmptyBorder spaceBorder = new EmptyBorder(5,5,5,5);
        CompoundBorder border = new CompoundBorder(topologyTitle, spaceBorder);

        this.setBackground(Color.white);
        _graphicComps.init();
        topology = new Topology(_graphicComps, null, false, false, m_Root);
        _view = _graphicComps.getView();
        _graph = _graphicComps.getGraph();
        _viewSub = _graphicComps.getViewSub();
        _viewInner = _graphicComps.getViewInner();
        // Each view is fitted to the graph with a 20 by 20 margin and set to 0.6, the factor the
        // zoom actions start from. The actions change only _view.
        _viewInner.fitToGraph(20, 20);
        _viewInner.setZoomFactor(.6);
        _viewSub.fitToGraph(20, 20);
        _viewSub.setZoomFactor(.6);

        _view.fitToGraph(20, 20);
        _view.setZoomFactor(.6);

        m_ZoomInAction = new ZoomInAction(this);
        m_ZoomOutAction = new ZoomOutAction(this);
        // The text is set after setAction, since setAction reconfigures the button from the
        // action, which carries no name here.
        zoomInButton.setAction(m_ZoomInAction);
        zoomOutButton.setAction(m_ZoomOutAction);
        zoomInButton.setText("Zoom In");
        zoomOutButton.setText("Zoom Out");

        buttonjPanel.add(zoomInButton);
        buttonjPanel.add(zoomOutButton);

        // The Topology fills the centre; the buttons sit along the bottom.
        this.add(topology, BorderLayout.CENTER);
        this.add(buttonjPanel, BorderLayout.SOUTH);
        
        topology.setClickCenter(true);
    }

    /**
     * Handles each reply for a posted Com, synchronized with the reset in hostConnected. A
     * successful code 1000 reply is matched to its host and stored, updates the scanning dialog
     * and may trigger a draw or update. It may also post one follow-up request, and its fields are
     * then traced. Failed or empty replies only drop their map entry and log.
     */
    public synchronized void response(Com com)
    {
        Com HostCom = com;
        // Needs both a zero error code and an output object; anything else goes to the error
        // branch.
        if (com.getErrorCode() == 0 && com.getOutputObject() != null)
        {
            switch (com.getRequest())
            {
                case 1000: // Get Interconnect_Element_List
                {
                    P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST ctl = (P_REMOTE_CT_INTERCONNECT_ELEMENT_LIST)com.getOutputObject();
                    // Removing the entry both finds the host and marks the request answered. Null
                    // means a rescan dropped the request; then no flags match and the reply is
                    // ignored.
                    final Host host = (Host) m_RequestHostHash.remove(HostCom);
                    HostFlags tempflags = null;
                    for(int i = 0; i < m_HostFlagsVector.size(); i++)
                    {
                        HostFlags checkFlags = (HostFlags) m_HostFlagsVector.elementAt(i);
                        if (host != null && checkFlags.isSameHost(host))
                        {
                            tempflags = checkFlags;
                            break;
                        }
                    }
                    // Copied into a final local so the Runnables below can use it.
                    final HostFlags flags = tempflags;
                    REMOTE_CT_INTERCONNECT_ELEMENT ie = null;
                    if (flags != null)
                    {
                        System.out.println("The value for ctl.value is:  " + ctl.value + ".");
                        System.out.println("The value for ctl.value.Elements is:  " + (ctl.value == null ? null : ctl.value.Elements) + ".");
                        if (ctl.value != null && ctl.value.Elements != null)
                        {
                            ie = ctl.value.Elements;
                        }
                        Trace.warn("---Getting output object for Host:  " + flags.m_Host.getHostName() + " for Adapter:  " + com.getInputObject() + "---.");
                        // Opens the dialog on the first non-empty reply of a scan (listIndex still
                        // 0) when the topology is not yet drawn or a refresh is running, and only
                        // if no message box exists yet. && binds tighter than ||, so the
                        // m_MessageBox test applies to both alternatives.
                        if ((ie != null && flags.listIndex == 0 &&
                            !flags.m_bDrawn ||
                            ((ie != null) && flags.listIndex == 0 && flags.isRefreshCalled))
                            && flags.m_MessageBox == null)
                        {
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                public void run()
                                {
                                    // The only option is an invisible button, so the dialog shows
                                    // no button; it is hidden when drawing or updating starts.
                                    JButton button = new JButton("");
                                    Object[] option = { button };
                                    button.setVisible(false);
                                    Trace.warn("Displaying the initial Dialog with Index");
                                    // listIndex is read when this runs on the event thread, not
                                    // when it was queued.
                                    flags.m_MessageBox =
                                        new JOptionPane("Scanning Topology on host:  " +
                                            host.getHostName() + ".\nFound HBA:  " +
                                            flags.listIndex + ".",
                                            JOptionPane.INFORMATION_MESSAGE,
                                            JOptionPane.DEFAULT_OPTION,
                                            null,
                                            option,
                                            option[0]);
                                    flags.m_DialogBox = flags.m_MessageBox.createDialog(
                                        MainFrame.instance(), "Scanning");
                                    // Modeless, as on the host's topology tab: the main window
                                    // stays usable while the scan runs.
                                    flags.m_DialogBox.setModal(false);
                                    flags.m_DialogBox.setVisible(true);
                                }
                            });
                        }
                        else if (ie != null)
                        {
                            // Later non-empty replies only rewrite the message, again reading
                            // listIndex when the Runnable runs; with no message box nothing
                            // changes.
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                public void run()
                                {
                                    if (flags.m_MessageBox != null)
                                    {
                                        flags.m_MessageBox.setMessage("Scanning Topology on host:  " +
                                            "\n" + host.getHostName() + "." +
                                            "\nFound HBA:  " +
                                            flags.listIndex + ".");
                                    }
                                }
                            });
                        }
                        System.out.println("The value for ctl.value is:  " + ctl.value + ".");
                        System.out.println("The value for ctl.value.Elements is:  " + (ctl.value == null ? null : ctl.value.Elements) + ".");
                        // Only non-empty lists are stored, in reply order at the next free slot,
                        // so empty replies leave no gaps in listArray.
                        if (ctl.value != null && ctl.value.Elements != null)
                        {
                            flags.listArray[flags.listIndex++] = ctl.value;
                            System.out.println("**********in response: listArray is set. listIndex is: " + flags.listIndex);
                        }
                        boolean bFirst = true;
                        REMOTE_CT_INTERCONNECT_ELEMENT_MANAGEMENT_ADDRESS ma = null;
                        REMOTE_CT_PORT_DESCRIPTOR pd = null;
                        REMOTE_CT_ATTACHED_PORT_DESCRIPTOR apd = null;
                        Trace.warn("The value of IE is:  " + ie + ".");
                        Trace.warn("The value of Drawn is:  " + flags.m_bDrawn + ".");
                        Trace.warn("The value of Refresh is:  " + flags.isRefreshCalled + ".");
                        Trace.warn("The value of Initial is:  " + flags.m_bInitial + ".");
                        // A non-empty reply arms the scan; the first empty reply after it draws or
                        // updates the topology.
                        if (ie != null)
                        {
                            flags.m_bInitial = true;
                        }
                        else if (flags.m_bInitial && !flags.m_bDrawn &&
                            ie == null)
                        {
                            // First draw for this host. m_bDrawn is set now, under the lock, so
                            // this branch is not taken again and the follow-up check below posts
                            // no more requests.
                            Trace.warn("Drawing Initial Topology");
                            flags.m_bDrawn = true;
                            try
                            {
                                // Hides the scanning dialog, hands the collected lists to the
                                // Topology and draws it, all on the event thread.
                                SwingUtilities.invokeLater(new Runnable()
                                {
                                    public void run()
                                    {
                                        flags.m_DialogBox.setVisible(false);
                                        topology.setListArray(flags.listArray);
                                        m_RequestHostHash.remove(HostCom);
                                        Trace.warn("Calling Draw Topo for Host:  " + host.getHostName() + ".");
                                        topology.drawTopology(host);
                                    }
                                });
                            }
                            catch (Exception exc)
                            {
                                exc.printStackTrace();
                                Trace.warn("Unable to finish drawing the initial topology.  Exception:  " + exc + ".");
                            }
                        }
                        else if (flags.m_bInitial && flags.isRefreshCalled &&
                            ie == null && flags.m_bDrawn)
                        {
                            Trace.warn("Refresh1ing Topology");
                            // Refresh of an already drawn topology; clearing isRefreshCalled lets
                            // only one empty reply of this scan trigger the update.
                            flags.isRefreshCalled = false;
                            try
                            {
                                SwingUtilities.invokeLater(new Runnable()
                                {
                                    public void run()
                                    {
                                        flags.m_DialogBox.setVisible(false);
                                        topology.setListArray(flags.listArray);
                                        // The host is the one this reply was matched to.
                                        m_RequestHostHash.remove(HostCom);
                                        Trace.warn("Calling Update Topo for Host:  " + host.getHostName() + ".");
                                        topology.updateTopology(host);
                                    }
                                });
                            }
                            catch (Exception exc)
                            {
                                exc.printStackTrace();
                                Trace.warn("Unable to finish drawing the update topology.  Exception:  " + exc + ".");
                            }
                        }
                        Trace.warn("The value of Request Count is:  " +
                            flags.iRequestCount + ".");
                        Trace.warn("The value of Request is:  " +
                            (((Integer) com.getInputObject()).intValue() + 1) + ".");
                        Trace.warn("The value of Drawn is:  " + flags.m_bDrawn + ".");
                        // Posts a follow-up only when this reply answers the highest request
                        // issued so far, the topology is not yet drawn and the cap is not reached.
                        // Example: with iRequestCount 3, the reply to request 2 (2 + 1 = 3) posts
                        // request 3 and raises the count to 4; replies to 0 and 1 post nothing.
                        if (flags.iRequestCount == ((Integer) com.getInputObject()).intValue() + 1
                            && !flags.m_bDrawn &&
                            flags.iRequestCount < NUMBER_OF_HBA)
                        {
                            Trace.warn("Issuing additional host TopologyRequest:  " + flags.m_Host.getHostName() + ", Request:  " + flags.iRequestCount + ", Agent version:  " + flags.m_Host.getAgentVersion() + ".");
                            Com addCom = new Com(this, 1000, 1, new Integer(flags.iRequestCount));
                            // Registered in the map like the first requests, so its reply finds
                            // the host.
                            m_RequestHostHash.put(addCom, flags.m_Host);
                            flags.m_Host.getCOM().postRequest(addCom);
                            flags.iRequestCount++;
                        }
                        // Walks the element chain and, for each element, its management addresses,
                        // its ports and each port's attached ports, only tracing their fields.
                        // Nothing here changes the stored lists.
                        while (ie != null)
                        {
                            Trace.warn("** Interconnect Element Name:  " +
                                FibreAdapter.getWWNString(ie.Name) + "**.");
                            Trace.warn("** Interconnect Element Type:  " +
                                ie.iType + "**.");
                            Trace.warn("** Interconnect Element Domain ID:  " +
                                ie.iDomainID + "**.");
                            Trace.warn("** Interconnect Element Number of Ports:  " +
                                ie.NumberPorts + "**.");
                            Trace.warn("** Interconnect Element Serial Number:  " +
                                (new String(ie.Serial)).trim() + "**.");
                            Trace.warn("** Interconnect Element BeaconControl (HBA/SWITCH only):  " +
                                ie.iBeaconControlFlags + "**.");
                            ma = ie.ManagementAddressNames;
                            while (ma != null)
                            {
                                Trace.warn("**** Interconnect Element Management Address Length:  " +
                                    ma.iLength + "**.");
                                Trace.warn("**** Interconnect Element Management Address Name:  " +
                                    (new String(ma.acName)).trim() + "**.");
                                ma = ma.next;
                            }
                            pd = ie.Ports;
                            while (pd != null)
                            {
                                Trace.warn("****** Port WWNN:  " +
                                    FibreAdapter.getWWNString(pd.acNodeName) + "**.");
                                Trace.warn("****** Port WWPN:  " +
                                    FibreAdapter.getWWNString(pd.acPortName) + "**.");
                                Trace.warn("****** Port Physcal Port Number:  " +
                                    pd.iPhyscalPortNumber + "**.");
                                Trace.warn("****** Port Port Module:  " +
                                    pd.iPortModuleType + "**.");
                                Trace.warn("****** Port Port State:  " +
                                    pd.iPortState + "**.");
                                Trace.warn("****** Port Port TX Type:  " +
                                    pd.iPortTXType + "**.");
                                Trace.warn("****** Port Port Type:  " +
                                    pd.iPortType + "**.");
                                apd = pd.AttachedPorts;
                                while (apd != null)
                                {
                                    Trace.warn("******** Attached Port WWNN:  " +
                                        FibreAdapter.getWWNString(apd.acNodeName) + "**.");
                                    Trace.warn("******** Attached Port WWPN:  " +
                                        FibreAdapter.getWWNString(apd.acPortName) + "**.");
                                    Trace.warn("******** Attached Serial:  " +
                                        (new String(apd.Serial)).trim() + "**.");
                                    Trace.warn("******** Attached Port Type:  " +
                                        apd.iType + "**.");
                                    Trace.warn("******** Attached Port Type Modifier:  " +
                                        apd.iTypeMod + "**.");
                                    Trace.warn("******** Attached Port Type Qual:  " +
                                        apd.iTypeQual + "**.");
                                    Trace.warn("******** Attached Port Product:  " +
                                        (new String(apd.Product)).trim() + "**.");
                                    Trace.warn("******** Attached Vendor Product:  " +
                                        (new String(apd.Vendor)).trim() + "**.");
                                    Trace.warn("******** Attached Version Product:  " +
                                        (new String(apd.Version)).trim() + "**.");
                                    Trace.warn("******** Attached BeaconControl (HBA Only):  " +
                                        apd.iBeaconControlFlags + "**.");
                                    apd = apd.next;
                                }
                               
                                pd = pd.next;
                            }

                            ie = ie.next;
                            bFirst = false;
                        }
                        Trace.warn("---End Getting output object for Host:  " + flags.m_Host.getHostName() + " for Adapter:  " + com.getInputObject() + "---.");
                    }
                  
                    break;
                }
                default:
                    Trace.warn("Unhandled Com Response!");
                    break;
            }
        }
        else
        {
            // A failed or empty reply frees its map entry but leaves the host's flags alone, so it
            // stores no list and posts no follow-up request.
            m_RequestHostHash.remove(com);
            if (com.getErrorCode() != 0)
            {
                Trace.warn("Com request " + com.getRequest() +
                    " Failed with error code:  " + com.getErrorCode() + ".");
            }
            if (com.getOutputObject() == null)
            {
                Trace.warn("Com request " + com.getRequest() +
                    " Failed with no data returned.");
            }
        }
    }

    /**
     * Zooms the main view by 1.5 and scales the saved viewport point by the same factor, so the
     * visible area keeps its place. Example: from 0.6 the factor becomes 0.9, and a point (101,
     * 40) becomes (151, 60) after the truncating cast.
     */
    private static class ZoomInAction extends AbstractAction
    {
        private final SanTopologyTabPanel panel;

        private ZoomInAction(SanTopologyTabPanel panel)
        {
            this.panel = panel;
        }

        public void actionPerformed(ActionEvent e)
        {

            //  Change the zoom factor on LxView
            double zoomFactor = panel._view.getZoomFactor();

            zoomFactor *= 1.5;

            //  Change the location of previous view point as well.
            Point previousViewPoints = panel.topology.getMainViewportPoint ();
            previousViewPoints.x = (int)(previousViewPoints.x * 1.5);
            previousViewPoints.y = (int)(previousViewPoints.y * 1.5);

            // If the step is refused, neither setZoomFactor nor setMainViewportPoint is called.
            if (zoomFactor < SanTopologyTabPanel.MAX_ZOOM_IN_FACTOR)
            {
                panel._view.setZoomFactor(zoomFactor);

                //  This is nessasary to redraw the view in the new location.
                panel.topology.setMainViewportPoint(previousViewPoints);
            }
            // validate runs whether or not the step was applied.
            panel.topology.validate();

        }
    }

    /**
     * Halves the main view's zoom and the saved viewport point. Zoom in and out are not inverse:
     * 0.6 zoomed in and then out gives 0.45, not 0.6.
     */
    private static class ZoomOutAction extends AbstractAction
    {
        private final SanTopologyTabPanel panel;

        private ZoomOutAction(SanTopologyTabPanel panel)
        {
            this.panel = panel;
        }

        public void actionPerformed(ActionEvent e)
        {

            //  Change the zoom factor on LxView.
            double zoomFactor = panel._view.getZoomFactor();

            zoomFactor *= .5;

            //  Change the location of previous view point as well.
            Point previousViewPoints = panel.topology.getMainViewportPoint();
            // Truncating cast: (101, 41) becomes (50, 20).
            previousViewPoints.x = (int)(previousViewPoints.x * .5);
            previousViewPoints.y = (int)(previousViewPoints.y * .5);

            if (zoomFactor >= SanTopologyTabPanel.MAX_ZOOM_OUT_FACTOR)
            {
                panel._view.setZoomFactor(zoomFactor);

                //  This is nessasary to redraw the view in the new location.
                panel.topology.setMainViewportPoint(previousViewPoints);
            }
            // validate runs even when the halving is refused.
            panel.topology.validate();

        }
    }

}

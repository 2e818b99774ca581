/*
 * Shows one physical adapter's virtual fabrics and virtual ports, and lets the user bind a port to
 * a fabric by drag and drop. drawTopology must run first: it stores the host, places the adapter
 * group in the graph and fills the left-hand list with one panel per virtual adapter that has the
 * adapter's serial number. addvSAN and deletevSAN keep a map of fabrics and a linked list of
 * RemoteHBAVirtualSANInfo entries in step, then drawvSANs redraws every fabric on a circle around
 * the adapter, each with a link to it. Dragging a list entry carries the port number as a string.
 * Dropping it on a fabric group, after confirmation, posts request 2004, whose reply reaches
 * response, which records the binding and relabels the port's list panel.
 */
package com.rennemex.qms.hba.vsan;

import com.loox.jloox.LxComponent;
import com.loox.jloox.LxGraph;
import com.loox.jloox.LxHandle;
import com.loox.jloox.LxImage;
import com.loox.jloox.LxLayers;
import com.loox.jloox.LxLayoutManager;
import com.loox.jloox.LxLink;
import com.loox.jloox.LxView;
import com.loox.jloox.layout.LxAlignLayout;
import com.loox.jloox.layout.LxDeclutterLayout;
import com.loox.jloox.layout.LxSpringLayout;
import com.loox.jloox.layout.LxTreeLayout;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.RemoteHBAVSANVPort;
import com.rennemex.qms.hba.rpc.RemoteHBAVirtualSANInfo;
import com.rennemex.qms.hba.ui.PasswordDialog;
import com.rennemex.qms.launch.ExtLxView;
import com.rennemex.qms.launch.LinkStatusThread;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.JViewport;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

//Do Drag/Drop for VPORT/VSAN
public class VirtualTopology
        extends JPanel
        implements DragGestureListener,
                   DragSourceListener,
                   DropTargetListener,
                   ComResponse {

    /**
     * ZoomInAction applies a new factor only while that factor stays strictly below this value.
     */
    public static final int MAX_ZOOM_IN_FACTOR = 10;
    public static final double MAX_ZOOM_OUT_FACTOR = 0.2;

    /**
     * The physical adapter shown here. Its adapter number is stamped on every list entry and bind
     * request, and its serial number and port name decide which virtual adapters become vPorts.
     */
    Adapter m_Adapter = null;
    /**
     * Head of a singly linked list of fabric entries chained through pNextEntry. It is set from
     * the constructor argument or setListArray, appended by addvSAN and unlinked by deletevSAN;
     * null means the list is empty.
     */
    RemoteHBAVirtualSANInfo masterListArray = null;
    RemoteHBAVirtualSANInfo previousMasterListArray = null;

    /**
     * The graph and the three views come from the components object in init. Every hit test walks
     * _graph's components, while the zoom factor is always read from _view.
     */
    LxGraph _graph;
    ExtLxView _view;
    private LxView _viewSub;
    private LxView _viewInner;
    public static final int HOLIZONTAL_ALIGN_LAYOUT_TYPE = 1;
    public static final int VERTICAL_ALIGN_LAYOUT_TYPE = 2;
    public static final int SPRING_LAYOUT_TYPE = 3;
    LxAlignLayout hAlignLayout;
    LxAlignLayout vAlignLayout;
    LxSpringLayout springLayout;
    LxDeclutterLayout declutter;

    //hash map to store all the pAdapterLxGroup keyed by physical adapter
    HashMap adapterHashMap = new HashMap();

    /**
     * Maps a fabric handle (boxed Integer) to its vSAN. Its size decides how many fabrics
     * drawvSANs places, and so the angle step between them.
     */
    HashMap vSANHashMap = new HashMap();
    /**
     * Keyed by the vSAN object itself, not by its handle, and maps to the vSANLxGroup drawn for
     * it. For this reason deletevSAN matches entries by comparing fabric handles instead of
     * looking the key up.
     */
    HashMap vSANImageHashMap = new HashMap();
    /**
     * Maps a fabric handle to the LxLink that joins the adapter group to that fabric's group, so
     * the link can be removed together with its group.
     */
    HashMap vSANLinkHashMap = new HashMap();

    /**
     * Maps a virtual port number to its vPort. response finds the bound port here by the number
     * carried in the request.
     */
    HashMap vPortHashMap = new HashMap();
    /**
     * Maps a virtual port number to the JPanel shown as that port's list cell.
     */
    HashMap vPortImageHashMap = new HashMap();
    /**
     * Reverse of vPortImageHashMap: maps a list panel to its vPort, read when a drag starts from
     * the selected panel.
     */
    HashMap vPortFromImageHashMap = new HashMap();

    //to store graph component layer information
    LxLayers layers = new LxLayers();

    /**
     * Offsets added to both coordinates of every fabric in drawvSANs, indexed by the fabric count
     * divided by 16: 0 to 15 fabrics add 0, and 16 to 31 add 100. Entry 1 is also the margin that
     * drawTopology leaves around the adapter.
     */
    double[] m_vSANLengths = new double[] { 0, 100, 200, 300, 400, 500, 600, 700 };
    double adapterLocX = 50;
    double adapterLocY = 150;
    double localAdapterLocX = 50;
    double localAdapterLocY = 50;

    //the variable indicating if the mouse is applying a drag motion
    boolean mouseDragged = false;
    //to prevent click centering to overwrite other click events
    boolean clickCenterEnabled = true;

    /**
     * Holds _view. Its viewport position is what the zoom actions scale and restore, and what
     * setMainViewportPoint and getMainViewportPoint expose.
     */
    JScrollPane scroller = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                           JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    //for drag non html label actions
    int dragPressedPosX = 0;
    int dragPressedPosY = 0;

    //graphics components
    vSANGraphicComponentsSingleton _graphicComps;

    //color of link lines and e-port lines and cross lines
    Color lineColor;
    static final Color LINK_DOWN_COLOR = Color.red;

    //thickness of link lines and e-port lines and cross lines
    float lineThickness;

    //color of e-port lines and cross lines
    Color ePortLineColor; //not in used now
    //thickness of e-port lines and cross lines
    float ePortLineThickness;

    LinkStatusThread linkStatusThread = null;

    boolean bIsLinkStatusEnabled = true;

    /**
     * Passed to every adapter and fabric group created. The three-argument constructor sets it
     * only after init, which creates no groups, so the value still reaches every group made later.
     */
    boolean bIsLaunchEnabled = true;

    /**
     * Created by drawTopology. drawvSANs and addvPort read its position and size, so both need
     * drawTopology to have run first.
     */
    pAdapterLxGroup adapterGroup;

    /**
     * Set by drawTopology. drop reads its security context and COM channel, and response clears
     * the context when the status is -3.
     */
    Host m_Host = null;
    Vector vPortVector = new Vector();
    /**
     * The list built in init fills the split pane only until drawTopology replaces it with a new
     * list that carries the drag recognizer and the custom renderer.
     */
    JList vPortLst = null;
    DefaultListModel vPortModel = null;
    private javax.swing.JSplitPane m_SplitPane = null;
    /**
     * Self reference through which the zoom actions reach the viewport helpers and validate the
     * panel.
     */
    VirtualTopology m_Virtualtopology = null;
    /**
     * The platform default drag source. drawTopology uses it to create a move-only gesture
     * recognizer on the port list.
     */
    DragSource m_DragSource = null;
    /**
     * The string carried by the current drag, replaced at each new gesture.
     */
    Transferable m_Transferable = null;
    DragGestureRecognizer m_DragGestureRecognizer = null;
    /**
     * Last pointer location reported to the drop target's dragOver, in _view coordinates. The drag
     * source's dragOver and drop both hit-test with it, and it stays null until the first such
     * event.
     */
    Point m_Point = null;
    /**
     * Built once with this panel. Each actionPerformed works on the enclosing instance's _view and
     * viewport.
     */
    ZoomInAction m_ZoomInAction = new ZoomInAction(this);
    ZoomOutAction m_ZoomOutAction = new ZoomOutAction(this);

    /**
     * Builds the panel from the given fabric list and stores whether launching is enabled for the
     * groups drawn later.
     */
    public VirtualTopology(Adapter adapter, RemoteHBAVirtualSANInfo vsans, boolean bLaunch) {
        _graphicComps = new vSANGraphicComponentsSingleton();
        m_Adapter = adapter;
        m_Virtualtopology = this;
        init(vsans);
        bIsLaunchEnabled = bLaunch;
    }

    /**
     * Handles a finished Com; only request 2004, the vPort-to-fabric bind posted by drop, is acted
     * on. Its input is the RemoteHBAVSANVPort that was sent, its context is the target vSAN and
     * its output is a PStatus. Status 0 binds the port and fabric to each other and relabels the
     * port's list panel; any other status, or a PStatus with no value, only reports an error.
     * Dialogs and panel edits are queued with invokeLater so they run on the Swing event thread.
     */
    public synchronized void response(Com com) {


        Com HostCom = com;

        // A zero error code and an output object are both required. Otherwise each cause that
        // applies is logged, and no dialog is shown.
        if (com.getErrorCode() == 0 &&
            com.getOutputObject() != null) {
            switch (com.getRequest()) {
            case 2004:
                PStatus vsanStatus = (PStatus) com.getOutputObject();
                RemoteHBAVSANVPort remotePort = (RemoteHBAVSANVPort) com.getInputObject();
                final vSAN vsan = (vSAN) com.getContextObject();
                // The port is looked up by number when the reply arrives, so a port deleted while
                // the request was pending yields null here.
                final vPort vport = (vPort) vPortHashMap.get(new Integer(remotePort.iVirtualPort));
                if (vsanStatus.value != null) {
                    if (vsanStatus.value.iStatus == 0) {
                        if (vport == null) {
                            Trace.warn("Bind vPort to VF:  vPort no longer present");
                            break;
                        }
                        // The binding is recorded on both sides before any UI update is queued.
                        vsan.bindvPort(vport);
                        vport.bindvSAN(vsan);
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                // findvPortPanel replaces the panel's contents with a label that
                                // names the port and the fabric it is now bound to.
                                findvPortPanel(vport.getVirtualPort(), new JLabel("Virtual Port " + vport.m_iVirtualPort + ", Bound VF " +
                                                                                  vsan.getFabricHandle()));
                                JOptionPane.showMessageDialog(MainFrame.instance(),
                                                              "Bind completed for \nvPort:  " + vport.getVirtualPort() +
                                                              ", to VF:  " + vsan.getFabricHandle() + ".", "vPort bind",
                                                              JOptionPane.INFORMATION_MESSAGE);
                                Trace.warn("Bind vPort to VF:  Completed");
                            }
                        });
                    }

                    else {
                        //If the return value is -3, VF Not saved
                        // so, force recheck of the pwd
                        if (vsanStatus.value.iStatus == (byte) -3) {
                            // drop checks for a null context before posting, so clearing it here
                            // makes the next bind attempt prompt through PasswordDialog.
                            m_Host.setSecurityContext(null);
                        }
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {

                                // Status -3 gets the message text from HBAConstants; any other
                                // status is shown as a number in the message.
                                if (vsanStatus.value.iStatus == (byte) -3) {

                                    JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants.getString("vsan_bind_to_save"), "VF Bind",
                                                                  JOptionPane.ERROR_MESSAGE);
                                } else {
                                    JOptionPane.showMessageDialog(MainFrame.instance(),
                                                                  "Unable to Bind vPort:  " + vport.getVirtualPort() +
                                                                  " to VF:  " + vsan.getFabricHandle() + ".\n" + "Error:  " +
                                                                  vsanStatus.value.iStatus + ".", "VF Bind",
                                                                  JOptionPane.ERROR_MESSAGE);
                                }
                                Trace.warn("Bind vPort to VF:  Invalid Status returned");
                            }
                        });
                    }
                } else {
                    // A PStatus without a value counts as a failure, and there is no status code
                    // to show.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            JOptionPane.showMessageDialog(MainFrame.instance(),
                                                          "Unable to Bind vPort:  " + vport.getVirtualPort() + " to VF:  " +
                                                          vsan.getFabricHandle() + ".", "VF Bind", JOptionPane.ERROR_MESSAGE);
                            Trace.warn("Bind vPort to VF:  No data to returned");
                        }
                    });
                }
                break;
            default:
                Trace.warn("Unhandled Com Response!");
            }
        } else {
            if (com.getErrorCode() != 0) {
                Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
            }
            if (com.getOutputObject() == null) {
                Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
            }
        }
    }

    /**
     * Returns the components object whose graph and views this panel uses.
     */
    public vSANGraphicComponentsSingleton getGraphComps() {
        return _graphicComps;
    }

    /**
     * Redraws every fabric in vSANHashMap around the adapter group, spaced evenly by angle, each
     * joined to the adapter by a link. Fabrics are taken in sorted order, and any existing group
     * and link for a fabric are removed before it is redrawn. Requires adapterGroup from
     * drawTopology.
     */
    public void drawvSANs() {

        double groupWidth = adapterGroup.getWidth();
        double groupHeight = adapterGroup.getHeight();
        // The circle radius is the diagonal of the adapter group; for example, a 60x80 group gives
        // a radius of 100.
        double radius = Math.sqrt(groupWidth * groupWidth + groupHeight * groupHeight);
        double dAngle;
        double dCurrentAngle = 0.0;
        double newX, newY;
        double dMidx, dMidy;
        double iSlope = 0;
        int ivSANs = vSANHashMap.size();

        if (ivSANs > 0) {
            // Angle step in degrees, with the division done on ints before widening; for example,
            // 4 fabrics give 90.
            dAngle = 360 / ivSANs;

            // Center of the adapter group, around which the circle is laid out.
            dMidx = adapterGroup.getX() + groupWidth / 2;
            dMidy = adapterGroup.getY() + groupHeight / 2;
            vSAN vsan;
            Set vSANs = vSANHashMap.entrySet();
            Iterator it = vSANs.iterator();
            Object[] objs = vSANs.toArray();
            // Sorting with vSANComparator assigns the angles in the comparator's order rather than
            // in the map's iteration order.
            Arrays.sort(objs, new vSANComparator());
            for (int i = 0; i < objs.length; i++) {
                vsan = (vSAN) (((Map.Entry) objs[i]).getValue());
                // The old group and link for this fabric are removed first, so every call redraws
                // all fabrics at their new angles.
                if (vSANImageHashMap.get(vsan) != null) {
                    _graph.remove((vSANLxGroup) vSANImageHashMap.get(vsan));
                    vSANImageHashMap.remove(vsan);
                    //Remove the old link
                    _graph.remove((LxLink) vSANLinkHashMap.get(new Integer(vsan.getFabricHandle())));
                    vSANLinkHashMap.remove(new Integer(vsan.getFabricHandle()));
                }

                if (vSANImageHashMap.get(vsan) == null) {

                    // Point on the circle, then shifted down and right by the offset for the
                    // fabric count. For example, angle 0, radius 100, center (80,60) and 3 fabrics
                    // give (180,60).
                    newX = Math.cos(Math.toRadians(dCurrentAngle)) * radius + dMidx + m_vSANLengths[objs.length / 16];
                    newY = Math.sin(Math.toRadians(dCurrentAngle)) * radius + dMidy + m_vSANLengths[objs.length / 16];
                    // dx/dy in doubles. When dy is 0, as at angle 0 with no offset, the result is
                    // infinite rather than an exception, which selects the first branch below.
                    iSlope = (newX - dMidx) / (newY - dMidy);

                    vSANLxGroup vSANGroup = new vSANLxGroup(this, m_Host, newX, newY, vsan, m_Adapter, bIsLaunchEnabled);
                    vSANImageHashMap.put(vsan, vSANGroup);
                    double vSANwidth = vSANGroup.getWidth();
                    double vSANheight = vSANGroup.getHeight();
                    // The group is moved off the circle point by half its width and height,
                    // depending on the slope. An infinite slope or one between -0.1 and 0.1
                    // centers it on the point. A slope of exactly 0 shifts it right and down,
                    // above 0.1 right and up, and below -0.1 left and down.
                    if (Double.isInfinite(iSlope)) {
                        vSANGroup.setLocation(newX - vSANwidth / 2, newY - vSANheight / 2);
                    } else if (iSlope == 0) {
                        vSANGroup.setLocation(newX + vSANwidth / 2, newY + vSANheight / 2);
                    } else if (iSlope > .1) {
                        vSANGroup.setLocation(newX + vSANwidth / 2, newY - vSANheight / 2);
                    } else if (iSlope < -.1) {
                        vSANGroup.setLocation(newX - vSANwidth / 2, newY + vSANheight / 2);
                    } else {
                        vSANGroup.setLocation(newX - vSANwidth / 2, newY - vSANheight / 2);

                    }

                    // The shared layers object is set to layers 0 and 1 again before each
                    // setLayers call.
                    layers.setLayer(0, true);
                    layers.setLayer(1, true);
                    vSANGroup.setLayers(layers);

                    _graph.add(vSANGroup);

                    LxHandle adapterHandle = adapterGroup.getHandle(0);
                    LxImage vSANImage = null;
                    if (vSANGroup.getComponent(0) instanceof LxImage) {
                        vSANImage = (LxImage) vSANGroup.getComponent(0);
                    }
                    LxHandle vSANHandle = null;
                    vSANHandle = vSANGroup.getHandle(0);

                    // The link runs from handle 0 of the adapter group to handle 0 of the fabric
                    // group. It is stored by fabric handle so that a later redraw or deletevSAN
                    // can remove it.
                    LxLink vSANLink = new LxLink(adapterHandle, vSANHandle);
                    vSANLink.setStartOnBorder(true);
                    layers.setLayer(0, true);
                    layers.setLayer(1, true);
                    vSANLink.setLayers(layers);
                    _graph.add(vSANLink);
                    vSANLinkHashMap.put(new Integer(vsan.getFabricHandle()), vSANLink);


                }

                dCurrentAngle += dAngle;

            }
        }
        this.updateUI();

    }

    /**
     * Registers the fabric by its handle, appends a matching entry (this adapter's number and the
     * fabric handle) to the tail of the linked list, then redraws all fabrics. A handle that is
     * already present replaces its map entry but still appends another list node.
     */
    public void addvSAN(vSAN vsan) {
        //Add vsan to link list
        RemoteHBAVirtualSANInfo tempLink = null;
        RemoteHBAVirtualSANInfo previousTempLink = null;

        vSANHashMap.put(new Integer(vsan.m_iFabricHandle), vsan);

        tempLink = masterListArray;
        previousTempLink = tempLink;

        // The walk stops on the last node, so tempLink is null afterwards only when the list is
        // empty.
        while (tempLink != null) {

            if (tempLink.pNextEntry == null) {
                break;
            }

            previousTempLink = tempLink;
            tempLink = tempLink.pNextEntry;

        }
        if (tempLink == null) {
            // With an empty list the new entry becomes the head.
            masterListArray = new RemoteHBAVirtualSANInfo();
            masterListArray.iAdapterNumber = m_Adapter.getAdapterNumber();
            masterListArray.iFabric = vsan.getFabricHandle();
            masterListArray.pNextEntry = null;
        } else {
            tempLink.pNextEntry = new RemoteHBAVirtualSANInfo();
            tempLink.pNextEntry.iAdapterNumber = m_Adapter.getAdapterNumber();
            tempLink.pNextEntry.iFabric = vsan.getFabricHandle();
            tempLink.pNextEntry.pNextEntry = null;
        }

        this.drawvSANs();
    }

    /**
     * Returns null when no fabric has that handle.
     */
    public vSAN findvSAN(int ivSANID) {
        vSAN vsanNew = (vSAN) vSANHashMap.get(new Integer(ivSANID));

        return vsanNew;
    }

    /**
     * Returns null when no port has that number.
     */
    public vPort findvPort(int ivPortID) {
        vPort vportNew = (vPort) vPortHashMap.get(new Integer(ivPortID));

        return vportNew;
    }

    /**
     * Rebuilds the port's list panel with the icon on the west and the given label at the south,
     * and returns it, or null when the number has no panel. The list is validated in either case.
     */
    public JPanel findvPortPanel(int ivPortID, JLabel label) {
        JPanel panel = (JPanel) vPortImageHashMap.get(new Integer(ivPortID));

        if (panel != null) {
            panel.removeAll();
            panel.add(new JLabel(SkinConstants.VPORT_ICON), BorderLayout.WEST);
            panel.add(label, BorderLayout.SOUTH);
        }
        vPortLst.validate();

        return panel;
    }

    /**
     * A new port number gets a panel sized like the adapter group, is registered in all three port
     * maps and is appended to the list. A known number keeps its panel and label, and only its
     * vPort, tooltip and reverse mapping are refreshed. Needs adapterGroup from drawTopology.
     */
    public void addvPort(vPort vport) {
        JPanel jp = (JPanel) vPortImageHashMap.get(new Integer(vport.m_iVirtualPort));

        if (jp == null) {

            vPortHashMap.put(new Integer(vport.m_iVirtualPort), vport);

            jp = new JPanel(new BorderLayout());
            jp.setToolTipText("Port Name  " + vport.getPortName() + " " + HBAConstants.getString("topo_tooltip_operations"));
            jp.add(new JLabel(SkinConstants.VPORT_ICON), BorderLayout.WEST);
            jp.add(new JLabel("Virtual Port " + vport.m_iVirtualPort + ""), BorderLayout.SOUTH);
            jp.setSize(new Dimension((int) adapterGroup.getWidth(), (int) adapterGroup.getHeight()));
            jp.setPreferredSize(new Dimension((int) adapterGroup.getWidth(), (int) adapterGroup.getHeight()));

            vPortImageHashMap.put(new Integer(vport.m_iVirtualPort), jp);

            vPortFromImageHashMap.put(jp, vport);

            Trace.warn("Adding vPort to List");
            vPortModel.addElement(jp);
            vPortLst.validate();
        } else {
            // The panel is the same key as before, so the reverse map now points at the new vPort
            // object.
            vPortHashMap.put(new Integer(vport.m_iVirtualPort), vport);

            jp.setToolTipText("Port Name  " + vport.getPortName() + " " + HBAConstants.getString("topo_tooltip_operations"));
            vPortImageHashMap.put(new Integer(vport.m_iVirtualPort), jp);

            vPortFromImageHashMap.put(jp, vport);

        }
    }

    /**
     * Removes the port from all three maps by its number and drops its panel from the list model.
     */
    public void deletevPort(vPort vport) {
        vPortHashMap.remove(new Integer(vport.m_iVirtualPort));

        JPanel jp = (JPanel) vPortImageHashMap.remove(new Integer(vport.m_iVirtualPort));

        vPortFromImageHashMap.remove(jp);


        Trace.warn("Remove vPort from List");
        vPortModel.removeElement(jp);
        vPortLst.validate();


    }

    /**
     * Finds the drawn group by comparing fabric handles, because the caller's vSAN may be a
     * different object from the key stored in vSANImageHashMap, and removes the group and its link
     * from the graph. It then removes the fabric from the handle map, unlinks the first list node
     * with that handle and redraws the remaining fabrics.
     */
    public void deletevSAN(vSAN vsan) {
        RemoteHBAVirtualSANInfo tempLink = null;
        RemoteHBAVirtualSANInfo previousTempLink = null;
        boolean bFound = false;
        vSAN checkvSAN = null;

        Set keys = vSANImageHashMap.entrySet();
        Iterator i = keys.iterator();
        while (i.hasNext()) {
            checkvSAN = (vSAN) (((Map.Entry) i.next()).getKey());
            if (checkvSAN.getFabricHandle() == vsan.getFabricHandle()) {
                Trace.warn("Found VF to delete:  " + checkvSAN.getFabricHandle() + ".");
                bFound = true;
                break;
            }
        }
        if (bFound) {

            Trace.warn("Removed VF from Graph");
            _graph.remove((vSANLxGroup) vSANImageHashMap.remove(checkvSAN));
            _graph.remove((LxLink) vSANLinkHashMap.remove(new Integer(checkvSAN.getFabricHandle())));

        }
        vSANHashMap.remove(new Integer(vsan.m_iFabricHandle));

        tempLink = masterListArray;
        previousTempLink = tempLink;

        // previousTempLink trails tempLink so that a middle or tail node can be unlinked; when the
        // match is the head, masterListArray moves to the next node instead.
        while (tempLink != null && tempLink.iFabric != vsan.m_iFabricHandle) {

            previousTempLink = tempLink;
            tempLink = tempLink.pNextEntry;


        }

        if (tempLink != null) {
            if (tempLink == masterListArray) {
                masterListArray = tempLink.pNextEntry;
            } else {
                previousTempLink.pNextEntry = tempLink.pNextEntry;
            }
        }

        drawvSANs();
    }

    /**
     * Same as the three-argument form, but bIsLaunchEnabled keeps its default of true.
     */
    public VirtualTopology(Adapter adapter, RemoteHBAVirtualSANInfo vsans) {

        _graphicComps = new vSANGraphicComponentsSingleton();
        m_Adapter = adapter;
        m_Virtualtopology = this;
        init(vsans);
    }


    /**
     * Each list value is the port's JPanel itself, so the renderer recolors the panel and its
     * direct children for the selection state and returns the panel. Values must be JPanels.
     */
    class CustomCellRenderer implements ListCellRenderer {
        public Component getListCellRendererComponent(JList list, // the list
                                                      Object value, // value to display
                                                      int index, // cell index
                                                      boolean isSelected, // is the cell selected
                                                      boolean cellHasFocus) // does the cell have focus
        {
            Component c = (Component) value;
            c.setBackground(isSelected ? Color.black : Color.white);
            c.setForeground(isSelected ? Color.white : Color.black);
            JPanel panel = (JPanel) c;
            for (int i = 0; i < panel.getComponentCount(); i++) {
                Component compx = panel.getComponent(i);
                compx.setBackground(isSelected ? Color.black : Color.white);
                compx.setForeground(isSelected ? Color.white : Color.black);
            }
            return c;
        }
    }

    /**
     * Called once from each constructor. It takes the graph and three views from the components
     * object, puts _view on the right side of a split pane, builds the three layouts over an
     * 800x500 area, fills the left side with an empty port list, makes _view a drop target handled
     * by this panel, and attaches drag-position and click listeners to all three views.
     */
    public void init(RemoteHBAVirtualSANInfo vsans) {

        // get the graph and the views, then set up the scroll pane and the split pane.
        masterListArray = vsans;

        _graph = _graphicComps.getGraph();
        _view = _graphicComps.getView();

        _viewSub = _graphicComps.getViewSub();
        _viewInner = _graphicComps.getViewInner();
        scroller.setViewportView(_view);
        setLayout(new BorderLayout());
        m_SplitPane = new javax.swing.JSplitPane();
        m_SplitPane.setRightComponent(scroller);
        // The divider starts 90 pixels from the left edge, which is the room given to the port
        // list.
        m_SplitPane.setDividerLocation(90);

        add(m_SplitPane, BorderLayout.CENTER);

        lineColor = Color.black;
        lineThickness = 1.0f;

        ePortLineColor = Color.black;
        ePortLineThickness = 2.0f;

        // layouts
        hAlignLayout = new LxAlignLayout(new Rectangle2D.Double(0, 0, 800, 500));
        hAlignLayout.setOrientation(0);

        vAlignLayout = new LxAlignLayout(new Rectangle2D.Double(0, 0, 800, 500));
        vAlignLayout.setOrientation(1);

        springLayout = new LxSpringLayout(new Rectangle2D.Double(0, 0, 800, 500));

        // list holding the vPort panels, shown left of the graph
        vPortModel = new DefaultListModel();
        vPortLst = new JList(vPortModel);

        JScrollPane sp = new JScrollPane(vPortLst);
        Dimension listSize = sp.getPreferredSize();
        // The list's scroll pane takes the graph scroller's preferred height so that both sides of
        // the split match.
        listSize.height = (int) (this.scroller.getPreferredSize().getHeight());
        sp.setPreferredSize(listSize);
        this.m_SplitPane.setLeftComponent(sp);

        // Each view's drag listener writes the latest drag position into dragPressedPosX and
        // dragPressedPosY, which all three views share.
        _view.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent e) {
                dragPressedPosX = e.getX();
                dragPressedPosY = e.getY();


            } //whole method
        });


        // Constructing the DropTarget attaches it to _view, so no field needs to hold it. Copy and
        // move drops are allowed, and this panel receives the events.
        new DropTarget(_view, DnDConstants.ACTION_COPY_OR_MOVE, this, true);

        _view.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {


                int iIndex = 0;

                // A single non-popup click hit-tests every graph component: each component's
                // bounds are scaled by _view's zoom factor and compared with the click point, and
                // the first adapter group that contains the point is taken.
                if (e.getClickCount() == 1) {
                    if (e.isPopupTrigger()) {
                    } else {
                        Trace.warn("Click point is:  x=" + e.getX() + ", y=" + e.getY() + ".");
                        boolean intersectFlag = false;

                        LxComponent[] comps = _graph.getComponents();

                        for (int i = 0; i < comps.length; i++) {

                            JViewport viewport = scroller.getViewport();
                            Point viewPt = viewport.getViewPosition();
                            Point tempPoint = new Point();
                            double mainViewZoomFactor = _view.getZoomFactor();
                            tempPoint.x = e.getX();
                            tempPoint.y = e.getY();

                            Trace.warn("Checking Bounds:  " + comps[i].getBounds() + " component:  " + comps[i] + " index:  " + i +
                                       ".");

                            Trace.warn("Got click X:  " + tempPoint.getX() + ", Y:  " + tempPoint.getY() + ".");
                            Rectangle rect = comps[i].getBounds();
                            Trace.warn("ViewPoint position is:  " + viewPt + ".");
                            Trace.warn("The zoom factor is:  " + mainViewZoomFactor + ".");

                            // Bounds are in graph units and the click is in view pixels, so x, y,
                            // width and height are multiplied by the zoom. The int fields
                            // truncate, so x 101 at zoom 1.5 becomes 151.
                            rect.x *= mainViewZoomFactor;
                            rect.y *= mainViewZoomFactor;


                            rect.height *= mainViewZoomFactor;
                            rect.width *= mainViewZoomFactor;

                            // inside is the older name of Rectangle.contains.
                            if (rect.inside((int) tempPoint.getX(), (int) tempPoint.getY())) {
                                if (comps[i] instanceof pAdapterLxGroup) {
                                    intersectFlag = true;
                                    iIndex = i;
                                    Trace.warn("Interection on component:  " + rect + " index:  " + i + ".");
                                    break;
                                }
                            } else {
                                Trace.warn("Skipping Component:  " + rect + ".");
                            }


                        }
                        if (intersectFlag) {
                            if (comps[iIndex] instanceof pAdapterLxGroup) {
                                if (e.isPopupTrigger()) {
                                    ;
                                }
                            }
                        }
                    }
                }
            }
        });

        // Records drag positions on _viewSub into the same shared fields.
        _viewSub.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent e) {
                dragPressedPosX = e.getX();
                dragPressedPosY = e.getY();

            } //whole method
        });


        // Same hit test as on _view, but for clicks on _viewSub; the zoom factor still comes from
        // _view.
        _viewSub.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {

                int iIndex = 0;
                vPort vport = null;

                if (e.getClickCount() == 1) {
                    if (e.isPopupTrigger()) {
                    } else {
                        Trace.warn("Click point is:  x=" + e.getX() + ", y=" + e.getY() + ".");
                        boolean intersectFlag = false;

                        LxComponent[] comps = _graph.getComponents();

                        for (int i = 0; i < comps.length; i++) {

                            JViewport viewport = scroller.getViewport();
                            Point viewPt = viewport.getViewPosition();
                            Point tempPoint = new Point();
                            double mainViewZoomFactor = _view.getZoomFactor();
                            tempPoint.x = e.getX();
                            tempPoint.y = e.getY();

                            Trace.warn("Checking Bounds:  " + comps[i].getBounds() + " component:  " + comps[i] + " index:  " + i +
                                       ".");

                            Trace.warn("Got click X:  " + tempPoint.getX() + ", Y:  " + tempPoint.getY() + ".");
                            Rectangle rect = comps[i].getBounds();
                            Trace.warn("ViewPoint position is:  " + viewPt + ".");
                            Trace.warn("The zoom factor is:  " + mainViewZoomFactor + ".");

                            rect.x *= mainViewZoomFactor;
                            rect.y *= mainViewZoomFactor;


                            rect.height *= mainViewZoomFactor;
                            rect.width *= mainViewZoomFactor;

                            if (rect.inside((int) tempPoint.getX(), (int) tempPoint.getY())) {
                                if (comps[i] instanceof pAdapterLxGroup) {
                                    intersectFlag = true;
                                    iIndex = i;
                                    Trace.warn("Interection on component:  " + rect + " index:  " + i + ".");
                                    break;
                                }
                            } else {
                                Trace.warn("Skipping Component:  " + rect + ".");
                            }


                        }
                        if (intersectFlag) {
                            if (comps[iIndex] instanceof pAdapterLxGroup) {
                                if (e.isPopupTrigger()) {
                                    ;
                                }
                            } else if (comps[iIndex] instanceof vSANLxGroup) {
                                vSAN vsan = (vSAN) ((vSANLxGroup) comps[iIndex]).getObject();
                                Trace.warn("Got VF:  ");
                                if (e.isPopupTrigger()) {

                                } else {

                                    Trace.warn("Get vFabric:  " + vsan.getFabricHandle());

                                }
                            } else {
                                Trace.warn("Got LxComponent:  " + comps[iIndex] + "");
                            }
                        }
                    }
                }
            }
        });

        // Records drag positions on _viewInner into the same shared fields.
        _viewInner.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent e) {
                dragPressedPosX = e.getX();
                dragPressedPosY = e.getY();


            } //whole method
        });


        // Same hit test again for clicks on _viewInner, scaled by _view's zoom factor.
        _viewInner.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {

                int iIndex = 0;
                vPort vport = null;

                if (e.getClickCount() == 1) {
                    if (e.isPopupTrigger()) {
                    } else {
                        Trace.warn("Click point is:  x=" + e.getX() + ", y=" + e.getY() + ".");
                        boolean intersectFlag = false;

                        LxComponent[] comps = _graph.getComponents();

                        for (int i = 0; i < comps.length; i++) {

                            JViewport viewport = scroller.getViewport();
                            Point viewPt = viewport.getViewPosition();
                            Point tempPoint = new Point();
                            double mainViewZoomFactor = _view.getZoomFactor();
                            tempPoint.x = e.getX();
                            tempPoint.y = e.getY();

                            Trace.warn("Checking Bounds:  " + comps[i].getBounds() + " component:  " + comps[i] + " index:  " + i +
                                       ".");

                            Trace.warn("Got click X:  " + tempPoint.getX() + ", Y:  " + tempPoint.getY() + ".");
                            Rectangle rect = comps[i].getBounds();
                            Trace.warn("ViewPoint position is:  " + viewPt + ".");
                            Trace.warn("The zoom factor is:  " + mainViewZoomFactor + ".");

                            rect.x *= mainViewZoomFactor;
                            rect.y *= mainViewZoomFactor;


                            rect.height *= mainViewZoomFactor;
                            rect.width *= mainViewZoomFactor;

                            if (rect.inside((int) tempPoint.getX(), (int) tempPoint.getY())) {
                                if (comps[i] instanceof pAdapterLxGroup) {
                                    intersectFlag = true;
                                    iIndex = i;
                                    Trace.warn("Interection on component:  " + rect + " index:  " + i + ".");
                                    break;
                                }
                            } else {
                                Trace.warn("Skipping Component:  " + rect + ".");
                            }


                        }
                        if (intersectFlag) {
                            if (comps[iIndex] instanceof pAdapterLxGroup) {
                                if (e.isPopupTrigger()) {
                                } else {
                                }
                            } else if (comps[iIndex] instanceof vSANLxGroup) {
                                vSAN vsan = (vSAN) ((vSANLxGroup) comps[iIndex]).getObject();
                                Trace.warn("Got VF:  ");
                                if (e.isPopupTrigger()) {
                                } else {
                                    Trace.warn("Get vFabric:  " + vsan.getFabricHandle());
                                }
                            } else {
                                Trace.warn("Got LxComponent:  " + comps[iIndex] + "");
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Starts a drag from the port list. The selected panel is mapped back to its vPort, and the
     * port number is sent as a plain string, which drop parses back to an int. The cursor starts
     * as no-drop until dragOver finds a fabric under the pointer, and a failed start is only
     * printed.
     */
    public void dragGestureRecognized(DragGestureEvent e) {

        JList list = (JList) e.getComponent();
        JPanel panel = (JPanel) list.getSelectedValue();
        if (panel != null) {
            vPort vport = (vPort) vPortFromImageHashMap.get(panel);
            String vPortNumber = new Integer(vport.m_iVirtualPort).toString();
            m_Transferable = new StringSelection(vPortNumber);
            try {
                e.startDrag(DragSource.DefaultMoveNoDrop, m_Transferable, this);
            } catch (InvalidDnDOperationException idoe) {
                System.err.println(idoe);
            }
        }
    }


    public void dragEnter(DragSourceDragEvent DragSourceDragEvent) {
    }


    /**
     * Runs on the drag-source side and reuses m_Point, which the drop target's dragOver updates,
     * to test whether the pointer is over a fabric group. The cursor switches to move-drop over a
     * fabric and to no-drop elsewhere; nothing changes until m_Point has been set.
     */
    public void dragOver(DragSourceDragEvent dragSourceDragEvent) {
        if (m_Point == null) {

        } else {
            int iIndex = 0;

            boolean intersectFlag = false;

            LxComponent[] comps = _graph.getComponents();
			int i;
            for (i = 0; i < comps.length; i++) {
                if (m_Point == null) {
                } else {

                    JViewport viewport = scroller.getViewport();
                    Point viewPt = viewport.getViewPosition();
                    Point tempPoint = new Point();
                    double mainViewZoomFactor = _view.getZoomFactor();
                    tempPoint.x = (int) (m_Point.getX());
                    tempPoint.y = (int) (m_Point.getY());

                    Trace.warn("Drag:  Checking Bounds:  " + comps[i].getBounds() + " component:  " + comps[i] + " index:  " + i +
                               ".");

                    Trace.warn("Drag:  Got click X:  " + tempPoint.getX() + ", Y:  " + tempPoint.getY() + ".");
                    Rectangle rect = comps[i].getBounds();
                    Trace.warn("Drag:  ViewPoint position is:  " + viewPt + ".");
                    Trace.warn("Drag:  The zoom factor is:  " + mainViewZoomFactor + ".");


                    rect.x *= mainViewZoomFactor;
                    rect.y *= mainViewZoomFactor;


                    rect.height *= mainViewZoomFactor;
                    rect.width *= mainViewZoomFactor;
                    // Only fabric groups count as targets here; any other component under the
                    // point is passed over.
                    if (rect.inside((int) tempPoint.getX(), (int) tempPoint.getY())) {
                        if (comps[i] instanceof vSANLxGroup) {
                            intersectFlag = true;
                            iIndex = i;
                            Trace.warn("Drag:  Interection on component:  " + rect + " index:  " + i + ".");
                            break;
                        }
                    } else {
                        Trace.warn("Drag:  Skipping Component:  " + rect + ".");
                    }


                }
            }
            // The cursor is set on every dragOver call, so it follows the pointer on and off
            // fabric groups.
            if (intersectFlag) {
                DragSourceContext dragSourceContext = dragSourceDragEvent.getDragSourceContext();
                dragSourceContext.setCursor(DragSource.DefaultMoveDrop);
            } else {
                DragSourceContext dragSourceContext = dragSourceDragEvent.getDragSourceContext();
                dragSourceContext.setCursor(DragSource.DefaultMoveNoDrop);
            }


        }


    }

    public void dropActionChanged(DragSourceDragEvent DragSourceDragEvent) {
    }

    public void dragDropEnd(DragSourceDropEvent DragSourceDropEvent) {
    }

    public void dragExit(DragSourceEvent DragSourceEvent) {
    }

    public void dragEnter(DropTargetDragEvent e) {
    }

    public void dropActionChanged(DropTargetDragEvent DropTargetDragEvent) {
    }

    public void dragExit(DropTargetEvent DropTargetEvent) {
    }

    /**
     * Records the pointer in _view coordinates for the hit tests and accepts whatever action the
     * user chose.
     */
    public void dragOver(DropTargetDragEvent e) {
        m_Point = e.getLocation();
        e.acceptDrag(e.getDropAction());

    }

    /**
     * Accepts the drop, reads the string, hit-tests fabric groups at m_Point, asks for
     * confirmation and then posts bind request 2004 with the fabric as its context; response
     * handles the reply. dropComplete(true) is reported once the request is posted, before its
     * outcome is known, and every other path reports false.
     */
    public void drop(DropTargetDropEvent e) {

        Object data = null;
        DataFlavor chosen = DataFlavor.stringFlavor;


        // acceptDrop has to come before getTransferData; a drop that fails later still reports
        // through dropComplete(false).
        e.acceptDrop(e.getDropAction());

        try {
            // Any failure while reading, including a null result turned into an exception, ends
            // the drop as failed.
            data = e.getTransferable().getTransferData(chosen);
            if (data == null) {
                throw new NullPointerException();
            }

        } catch (Throwable t) {
            e.dropComplete(false);
            return;
        }
        if (data instanceof String) {
            Trace.warn("Got string after drag:  " + data + "");

            Point dropPoint = e.getLocation();
            LxComponent[] comps = _graph.getComponents();
            boolean intersectFlag = false;
            int iIndex = 0;
			int i;
            for (i = 0; i < comps.length; i++) {

                JViewport viewport = scroller.getViewport();
                Point viewPt = viewport.getViewPosition();
                Point tempPoint = new Point();
                double mainViewZoomFactor = _view.getZoomFactor();
                tempPoint.x = (int) (m_Point.getX());
                tempPoint.y = (int) (m_Point.getY());

                Trace.warn("Drop:  Checking Bounds:  " + comps[i].getBounds() + " component:  " + comps[i] + " index:  " + i +
                           ".");

                Trace.warn("Drop:  Got click X:  " + tempPoint.getX() + ", Y:  " + tempPoint.getY() + ".");
                Rectangle rect = comps[i].getBounds();
                Trace.warn("Drop:  ViewPoint position is:  " + viewPt + ".");
                Trace.warn("Drop:  The zoom factor is:  " + mainViewZoomFactor + ".");

                rect.x *= mainViewZoomFactor;
                rect.y *= mainViewZoomFactor;


                rect.height *= mainViewZoomFactor;
                rect.width *= mainViewZoomFactor;

                if (rect.inside((int) tempPoint.getX(), (int) tempPoint.getY())) {
                    if (comps[i] instanceof vSANLxGroup) {
                        intersectFlag = true;
                        iIndex = i;
                        Trace.warn("Drop:  Interection on component:  " + rect + " index:  " + i + ".");
                        break;
                    }
                } else {
                    Trace.warn("Drop:  Skipping Component:  " + rect + ".");
                }
            }
            if (intersectFlag) {
                if (comps[iIndex] instanceof vSANLxGroup) {
                    vSAN vsan = (vSAN) ((vSANLxGroup) comps[iIndex]).getObject();
                    Trace.warn("We can bind now:  vPort:  " + data + " to VF:  " + vsan.m_iFabricHandle + ".");
                    // 0 is JOptionPane.YES_OPTION; choosing No or closing the dialog ends the drop
                    // as failed.
                    if (0 == JOptionPane.showConfirmDialog(MainFrame.instance(),
                                                           "Would you like to bind vPort:  " + data + " to VF:  " +
                                                           vsan.m_iFabricHandle + "?", "Confirm vPort to VF Bind",
                                                           JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE)) {
                        RemoteHBAVSANVPort remotePort = new RemoteHBAVSANVPort();
                        remotePort.iAdapterNumber = m_Adapter.getAdapterNumber();
                        remotePort.iVirtualSAN = vsan.m_iFabricHandle;
                        try {
                            // The dragged string is the port number set in dragGestureRecognized.
                            // Text that is not a number ends the drop as failed before any request
                            // is sent.
                            remotePort.iVirtualPort = Integer.parseInt((String) data);
                        } catch (NumberFormatException nfe) {
                            Trace.warn("Drop:  Not a vPort number:  " + data + "");
                            e.dropComplete(false);
                            return;
                        }
                        // With no stored context, a PasswordDialog for the host is shown and given
                        // the request's security field; otherwise the host's context is copied
                        // into the request.
                        if (null == m_Host.getSecurityContext()) {
                            PasswordDialog dlg = new PasswordDialog(m_Host, MainFrame.instance(),
                                                                    HBAConstants.getString("secure_check_title_") +
                                                                    m_Host.getHostName(), true, remotePort.security);
                            dlg.setLocationRelativeTo(MainFrame.instance());
                            dlg.setVisible(true);
                        } else {
                            remotePort.security = m_Host.getSecurityContext();
                        }

                        // Request 2004 is the bind that response handles. The fabric goes along as
                        // the context object so that response gets the vSAN itself.
                        Com com = new Com(this, 2004, 1, remotePort);
                        com.setContextObject(vsan);
                        m_Host.getCOM().postRequest(com);
                        e.dropComplete(true);
                        return;
                    }
                    e.dropComplete(false);
                    return;
                } else {
                    Trace.warn("Got LxComponent:  " + comps[iIndex] + "");
                }
            } else {
                Trace.warn("No LxComponent Intersection.");
            }
        }
        e.dropComplete(false);
    }

    /**
     * Replaces the head of the fabric list without touching the map or the graph.
     */
    public void setListArray(RemoteHBAVirtualSANInfo vsan) {
        masterListArray = vsan;
    }

    /**
     * The zoomable view inside the graph scroller; its zoom factor is the one every hit test uses.
     */
    public ExtLxView getMainView() {
        return _view;
    }

    /**
     * Scroll position of the graph scroller in view pixels; the zoom actions scale it together
     * with the zoom.
     */
    public void setMainViewportPoint(Point newPoint) {

        scroller.getViewport().setViewPosition(newPoint);
    }

    public Point getMainViewportPoint() {

        return scroller.getViewport().getViewPosition();
    }

    public void setClickCenter(boolean enablingState) {
        clickCenterEnabled = enablingState;
    }

    /**
     * Maps a layout constant to one of the layouts built in init. Any other value, including 0,
     * gets the vertical align layout. Each layout contains the adapter group once drawTopology has
     * run.
     */
    public LxLayoutManager getTopologyLayout(int layoutType) {

        LxLayoutManager layout = null;

        switch (layoutType) {
        case (HOLIZONTAL_ALIGN_LAYOUT_TYPE):
            layout = hAlignLayout;
            break;

        case (VERTICAL_ALIGN_LAYOUT_TYPE):
            layout = vAlignLayout;
            break;

        case (SPRING_LAYOUT_TYPE):
            layout = springLayout;
            break;

        default:
            layout = vAlignLayout;
            break;
        }

        return layout;

    }

    /**
     * Builds a new tab pane on every call.
     */
    public JComponent getInformationPanel() {

        JComponent informationPanel = createInformationTabs();


        return informationPanel;

    }

    class ZoomInAction
            extends AbstractAction {
        private ZoomInAction(VirtualTopology outer) {

        }

        /**
         * Each call makes a new menu item wired to this action.
         */
        public JMenuItem createMenuItem() {

            JMenuItem mi = new JMenuItem(HBAConstants.getString("Zoom_In"));
            mi.addActionListener(this);
            return mi;

        }

        /**
         * Multiplies both the zoom and the scroll position by 1.5 so the same graph point stays at
         * the top-left. The change is applied only while the new factor is below
         * MAX_ZOOM_IN_FACTOR: 6 becomes 9, but 9 would give 13.5 and is ignored.
         */
        public void actionPerformed(ActionEvent e) {
            double zoomFactor = _view.getZoomFactor();
            zoomFactor = zoomFactor * 1.5;

            Point previousViewPoints = m_Virtualtopology.getMainViewportPoint();
            previousViewPoints.x = (int) (previousViewPoints.x * 1.5);
            previousViewPoints.y = (int) (previousViewPoints.y * 1.5);

            if (zoomFactor < MAX_ZOOM_IN_FACTOR) {
                _view.setZoomFactor(zoomFactor);
                m_Virtualtopology.setMainViewportPoint(previousViewPoints);
            }
            m_Virtualtopology.validate();

        }
    }

    class ZoomOutAction
            extends AbstractAction {
        private ZoomOutAction(VirtualTopology outer) {

        }

        /**
         * Each call makes a new menu item wired to this action.
         */
        public JMenuItem createMenuItem() {

            JMenuItem mi = new JMenuItem(HBAConstants.getString("Zoom_Out"));
            mi.addActionListener(this);
            return mi;

        }


        /**
         * Halves both the zoom and the scroll position, applying them only if the new factor is at
         * least 0.05. So 0.1 goes to 0.05, and a further step from 0.05 is ignored.
         */
        public void actionPerformed(ActionEvent e) {
            double zoomFactor = _view.getZoomFactor();
            zoomFactor = zoomFactor * 0.5;
            Point previousViewPoints = m_Virtualtopology.getMainViewportPoint();
            previousViewPoints.x = (int) (previousViewPoints.x * 0.5);
            previousViewPoints.y = (int) (previousViewPoints.y * 0.5);

            if (zoomFactor >= 0.05) {
                _view.setZoomFactor(zoomFactor);
                m_Virtualtopology.setMainViewportPoint(previousViewPoints);
            }
            m_Virtualtopology.validate();

        }
    }

    /**
     * Sets up the adapter view: stores the host, creates and registers the adapter group, sizes
     * the view, replaces the port list with one that can start drags, adds a vPort for each
     * matching virtual adapter, and puts the group into the three layouts. The adapter must be a
     * FibreAdapter, and drawvSANs and addvPort rely on this method having run.
     */
    public void drawTopology(Adapter adapter) {
        System.out.println("*********************drawTopology() is called.********************");
        int newViewPortPointX, newViewPortPointY;

        Host host = ((FibreAdapter)adapter).getHost();

        m_Host = host;



        double drawingWidth, drawingHeight, dvSANLength;

        JViewport viewport = scroller.getViewport();


        Dimension viewDim = scroller.getSize();

        // The first position is half the scroller's size less 25, but setLocation below moves the
        // group before it is added to the graph.
        newViewPortPointX = ((viewDim.width / 2) > 0) ? (viewDim.width / 2) : 0; //divide by 2 to initially place Host to show up in view port
        newViewPortPointY = ((viewDim.height / 2) > 0) ? (viewDim.height / 2) : 0; //divide by 2 to initially place Host to show up in view port

        newViewPortPointX -= 25;
        newViewPortPointY -= 25;

        adapterGroup =
                new pAdapterLxGroup(this, host, newViewPortPointX, newViewPortPointY, adapter, bIsLaunchEnabled);

        //add the adapter group to hash map with the adapter as key
        adapterHashMap.put(adapter, adapterGroup);

        // The drawing leaves one offset step of 100 on each side of the adapter. For example, a
        // 60x40 group gives a 260x240 view and is placed at (190,160).
        dvSANLength = m_vSANLengths[1];
        drawingWidth = dvSANLength + adapterGroup.getWidth() + dvSANLength;
        drawingHeight = dvSANLength + adapterGroup.getHeight() +
                        dvSANLength;


        newViewPortPointX = (int) (adapterGroup.getWidth() + dvSANLength + adapterGroup.getWidth() / 2);
        newViewPortPointY = (int) (adapterGroup.getHeight() + dvSANLength + adapterGroup.getHeight() / 2);

        adapterGroup.setLocation(newViewPortPointX, newViewPortPointY);

        _view.setPreferredSize(new Dimension((int) drawingWidth, (int) drawingHeight));
        _view.setSize(new Dimension((int) drawingWidth, (int) drawingHeight));

        layers.setLayer(0, true);
        layers.setLayer(1, true);
        adapterGroup.setLayers(layers);

        _graph.add(adapterGroup);

        // A new model and list replace the ones from init, so the drag recognizer, the renderer
        // and the addvPort calls below all act on this list.
        vPortModel = new DefaultListModel();
        vPortLst = new JList(vPortModel);

        m_DragSource = DragSource.getDefaultDragSource();
        m_DragGestureRecognizer = m_DragSource.createDefaultDragGestureRecognizer(vPortLst, DnDConstants.ACTION_MOVE, this);
        Adapter checkAdapter = null;
        Vector adapterVector = m_Host.getRealAdapterList();
        int i;
        for (i = 0; i < adapterVector.size(); i++) {
            // On Linux hosts the adapter list is walked from its end.
            if (m_Host.isLinuxHost()) {
                checkAdapter = (Adapter) adapterVector.elementAt(adapterVector.size() - 1 - i);
            } else {
                checkAdapter = (Adapter) adapterVector.elementAt(i);
            }

            // Solaris and Linux match by port name. Index 1 of the candidate's raw name is set to
            // the original's value, so the first 8 characters are compared with that position
            // ignored; the candidate must also be virtual and have the same serial number.
            if (m_Host.isSolarisHost() || m_Host.isLinuxHost()) {
                char[] oriAdapterWWN;
                char[] checkAdapterWWN;
                oriAdapterWWN = ((FibreAdapter) m_Adapter).getRawPortName();
                checkAdapterWWN = ((FibreAdapter) checkAdapter).getRawPortName();
                checkAdapterWWN[1] = oriAdapterWWN[1];
                boolean bSameWWN = true;
                for (int j = 0; j < 8; j++) {
                    if (oriAdapterWWN[j] != checkAdapterWWN[j]) {
                        bSameWWN = false;
                        break;
                    }
                }
                if (bSameWWN && (true == ((FibreAdapter) checkAdapter).isVirtualAdapter()) &&
                    (checkAdapter.getSerialNumber().equalsIgnoreCase(m_Adapter.getSerialNumber()))) {
                    // The vPort is built from the candidate's packed node and port names and its
                    // virtual adapter ID, but it belongs to the physical adapter.
                    vPort vport = new vPort(m_Adapter,
                                            FibreAdapter.getPackedWWN(((FibreAdapter) checkAdapter).getNodeName()),
                                            FibreAdapter.getPackedWWN(((FibreAdapter) checkAdapter).getPortName()),
                                            ((FibreAdapter) checkAdapter).getVirtualAdapterID(), 0, 0, 0);
                    addvPort(vport);
                }
            } else if ((true == ((FibreAdapter) checkAdapter).isVirtualAdapter()) &&
                       (checkAdapter.getSerialNumber().equalsIgnoreCase(m_Adapter.getSerialNumber())) &&
                       checkAdapter.getAdapterNumber() == m_Adapter.getAdapterNumber()) {
                // Other hosts skip the name check but require the same adapter number as well as
                // the same serial number.
                vPort vport = new vPort(m_Adapter,
                                        FibreAdapter.getPackedWWN(((FibreAdapter) checkAdapter).getNodeName()),
                                        FibreAdapter.getPackedWWN(((FibreAdapter) checkAdapter).getPortName()),
                                        ((FibreAdapter) checkAdapter).getVirtualAdapterID(), 0, 0, 0);
                addvPort(vport);
            }

        }

        vPortLst.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {

                if (e.isPopupTrigger()) {
                    if (vPortLst.getSelectedIndex() > -1) {
                    }
                }
            }
        });


        // The custom renderer is needed because the list values are JPanels rather than strings.
        vPortLst.setCellRenderer(new CustomCellRenderer());
        JScrollPane sp = new JScrollPane(vPortLst);
        Dimension listSize = sp.getPreferredSize();
        listSize.height = (int) (this.scroller.getPreferredSize().getHeight());
        sp.setPreferredSize(listSize);
        // The new list's scroll pane takes the left side of the split, replacing the one set in
        // init.
        this.m_SplitPane.setLeftComponent(sp);

        // Adding the adapter group to all three layouts means that whichever layout
        // getTopologyLayout returns contains it.
        hAlignLayout.add(adapterGroup);
        vAlignLayout.add(adapterGroup);
        springLayout.add(adapterGroup);

          System.out.println("####################### END of drawTopology():Host Name is: "+host.getHostName());
    }

    /**
     * Only logs the host name; nothing in the topology changes.
     */
    public void updateTopology(Host host) {
        Trace.warn("updateTopology() is called. Host is: "+host.getHostName());
        System.out.println("--------------------- End of updateTopology. Host is: "+host.getHostName());
    }

    private HashMap drawHBALocal(Host host, int index, double hbalocX, double hbalocY) {

        LxTreeLayout treeLayout = new LxTreeLayout(new Rectangle2D.Double(0, 0, 200, 200));
        treeLayout.setOrientation(1);
        return null;
    }

    private HashMap updateHBALocal(Host host, int index, double HBALocX, double HBALocY, HashMap currentPortCombinationHashMap,
                                   boolean isPrevList) {
        LxTreeLayout treeLayout = new LxTreeLayout(new Rectangle2D.Double(0, 0, 200, 200));
        treeLayout.setOrientation(1);

        HashMap returnHashMap = null;
        return returnHashMap;
    }

    /**
     * Builds a tab pane with its tabs along the bottom and four empty text panes. Every tab uses
     * the same icon, which ImageIcon loads by a relative file name.
     */
    public JComponent createInformationTabs() {

        //Create the tabbed pane and its components.
        JTabbedPane aTabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);


        JComponent firstPane = new JTextPane();
        JComponent secondPane = new JTextPane();
        JComponent thirdPane = new JTextPane();
        JComponent fourthPane = new JTextPane();

        aTabbedPane.addTab("first",
                           new ImageIcon("miniHost.gif"), /* default tab icon */
                           firstPane, /* content panel */
                           "firstTip"); /* tab tooltip */
        aTabbedPane.addTab("second",
                           new ImageIcon("miniHost.gif"), /* default tab icon */
                           secondPane, /* content panel */
                           "secondTip"); /* tab tooltip */
        aTabbedPane.addTab("third",
                           new ImageIcon("miniHost.gif"), /* default tab icon */
                           thirdPane, /* content panel */
                           "thirdTip");
        aTabbedPane.addTab("fourth",
                           new ImageIcon("miniHost.gif"), /* default tab icon */
                           fourthPane, /* content panel */
                           "fourthTip");

        return aTabbedPane;
    }
}

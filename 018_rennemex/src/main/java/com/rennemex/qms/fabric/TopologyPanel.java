/*
 * Shows each fabric as a topology graph of switch and stack nodes joined by link edges, with a
 * status panel above and a tab panel below that follow the current selection, plus menu-bar and
 * context menus that act on the selected nodes. Graphs are built once per fabric and kept in a
 * static identity map shared by every panel instance, so setFabric reuses a fabric's existing
 * graph. Fabric, fabric-list, stack and chassis events are turned into Runnables posted with
 * SwingUtilities.invokeLater, so graph changes run on the Swing event thread in the order they
 * were posted. Saved node positions live in two static lists keyed by fabric name and switch world
 * wide name, one for lone switches and one for stacks, keyed by each stack's first switch.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCDiscovery;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricLink;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Stack;
import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ComAgentEvent;
import com.rennemex.device.fcfabric.event.ComAgentEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.device.fcfabric.event.FabricListEvent;
import com.rennemex.device.fcfabric.event.FabricListEventListener;
import com.rennemex.device.fcfabric.event.StackEvent;
import com.rennemex.device.fcfabric.event.StackEventListener;
import com.rennemex.qms.fabric.propertyDialogs.DialogCreateException;
import com.rennemex.qms.fabric.propertyDialogs.IPv6NetworkDialog;
import com.rennemex.qms.fabric.propertyDialogs.SnmpDialog;
import com.rennemex.qms.fabric.propertyDialogs.SwitchDialog;
import com.rennemex.qms.fabric.propertyDialogs.UserAccountDialogStack;
import com.rennemex.ui.GenericFileFilter;
import com.rennemex.ui.QCheckBoxMenuItem;
import com.rennemex.ui.QFileChooser;
import com.rennemex.ui.QMenu;
import com.rennemex.ui.QMenuItem;
import com.rennemex.ui.Topology;
import com.rennemex.ui.topology.TopologyMenuManager;
import com.rennemex.ui.topology.TopologyNode;
import com.rennemex.ui.topology.TopologyRingLayout;
import com.rennemex.ui.topology.TopologySelectionEvent;
import com.rennemex.ui.topology.TopologySelectionListener;
import com.rennemex.util.PrintReport;
import com.rennemex.util.QFileUtils;
import com.rennemex.util.StringUtilities;
import com.rennemex.util.UserPreferences;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * The panel itself implements every listener interface, so the one instance is registered with the
 * fabric list, fabrics, chassis event handlers, stacks, com agents and the topology selection
 * model. Any removeXxxListener call must pass this same instance.
 */
public class TopologyPanel extends JPanel implements
                FabricEventListener,
                ChassisEventListener,
                TopologySelectionListener,
                ActionListener,
                FabricListEventListener,
                ComAgentEventListener,
                StackEventListener {

  /**
   * Fabric currently shown. It is null before setFabric gets a fabric and after setFabric(null),
   * and topology is null in exactly the same cases, because setFabric sets or clears both
   * together.
   */
  private Fabric fabric;
  /**
   * Graph of the current fabric. It is the same object stored in topologyHashTable, so a change
   * made through either reference is seen through both.
   */
  private Topology topology;

  /**
   * Maps each Fabric to its Topology by identity rather than equals, so two fabric objects that
   * compare equal still get separate graphs. The map is static and shared by all panels.
   * Collections.synchronizedMap makes each single get, put or remove atomic, but a containsKey
   * followed by addFabric is still two separate calls.
   */
  private static Map topologyHashTable = Collections
                  .synchronizedMap(new IdentityHashMap());
  /**
   * Saved positions of lone switches as WWNPos entries, searched linearly by getChassisPos.
   * Entries are only appended or updated in place, and resetStatics replaces the whole list.
   */
  private static Vector chassisPosList = new Vector();
  /**
   * Saved stack positions. Each entry is keyed by the world wide name of the stack's first switch
   * rather than by the stack object, so the saved position follows whichever switch is first in
   * the stack.
   */
  private static Vector stackPosList = new Vector();

  // gui
  private JSplitPane splitPane = new JSplitPane();
  /**
   * Both child panels are created in jbInit. setFabric and cleanup use them without null checks,
   * so jbInit has to have run before either is called.
   */
  private TopologyTabPanel topologyTabPanel = null;
  private TopologyStatusPanel topologyStatusPanel = null;

  /**
   * Switch menu-bar items, built once in jbInit and disabled until setMenuEnable sees exactly one
   * selected chassis. getMenuBarExtension decides which of them appear in the menu.
   */
  private QMenuItem deleteSwitchMenuItem;
  private QMenuItem switchPropertiesMenuItem;
  private QMenuItem networkPropertiesMenuItem;
  private QMenuItem snmpPropertiesMenuItem;
  private QMenuItem exportDevicesMenuItem;

  /**
   * Stack menu-bar items. They are enabled only when exactly one stack is selected, and every item
   * except delete appears only when the fabric's connection switch is writable.
   * setTabPanelSelection later adjusts the zoning item on its own.
   */
  private QMenuItem deleteStackMenuItem;
  private QMenuItem loadFirmwareStackMenuItem;
  private QMenuItem editZoningStackMenuItem;
  private QMenuItem userAccountsStackMenuItem;
  private QMenuItem dateTimeStackMenuItem;
  private QMenuItem snmpStackMenuItem;
  private QMenuItem syslogStackMenuItem;
  private QMenuItem securityConsistencyStackMenuItem;

  /**
   * View menu items. The two check boxes are set from the topology's auto layout flag and the
   * renderer's device-info flag by SetTopologyOptionsRunnable after each setFabric.
   */
  private QMenuItem layoutTopologyMenuItem;
  private QCheckBoxMenuItem autoLayoutToggleItem;
  private QCheckBoxMenuItem viewDevicesInfoItem;
  private QMenuItem saveLayoutTopologyMenuItem;

  /**
   * Each property dialog is created on first use and then reused through resetDialog, so one
   * instance per panel serves every switch or stack it is opened for.
   */
  protected SwitchDialog switchDialog = null;
  protected IPv6NetworkDialog networkDialog = null;
  protected SnmpDialog snmpDialog = null;
  protected UserAccountDialogStack userAccountsDialog = null;

  // FileChooser for device export
  private QFileChooser exportFileChooser = null;
  /**
   * Created together with the chooser on the first export and kept for later exports. Because the
   * accept-all filter is turned off, only the .csv and .txt choices are offered.
   */
  private GenericFileFilter csvFilter;
  private GenericFileFilter txtFilter;

  /** Constructor */
  public TopologyPanel(Fabric fabric) {
    // jbInit builds the child panels and menu items that setFabric needs, so it must run first.
    // Any exception it throws is only printed, and construction carries on.
    try {
      splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
      splitPane.setResizeWeight(0.5);
      jbInit();
    } catch(Exception e) {
      e.printStackTrace();
    }

    // Registers for fabric-list events, so fabrics added to or removed from the list get a graph
    // built or dropped, including fabrics this panel is not currently showing.
    FabricList.getInstance().addEventListener(this);

    // Works with a null fabric too, because by now jbInit has created the tab and status panels
    // that setFabric(null) clears.
    setFabric(fabric);
  }

  /** Prepare for garbage collection. */
  public void cleanup() {
    // setFabric(null) detaches this panel from the old topology's selection model and empties the
    // tab and status panels. The graph itself stays in the shared map, where another panel or a
    // later setFabric can reuse it.
    setFabric(null);

    topologyTabPanel.cleanup();
    topology = null;
  }

  /**
   * Replaces all three shared collections with empty ones, dropping every cached graph and saved
   * position for all panels at once. A panel that still holds a topology keeps it in its own
   * field, but the map no longer lists it, so the next setFabric for that fabric builds a new
   * graph.
   */
  public static void resetStatics() {
      topologyHashTable = Collections.synchronizedMap(new IdentityHashMap());
      chassisPosList = new Vector();
      stackPosList = new Vector();
  }

  /**Draw the topology - autolayout or restore locations depending on mode*/
  private void layoutTopology() {
    // With auto layout on, the layout algorithm places every node. Otherwise nodes are moved back
    // to the positions captured by saveLayout, and nodes with no saved entry stay where they are.
    if (topology.isAutoLayoutEnabled()) {
      topology.layoutAllNodes();
    } else
      restoreLayout();
  }

  /**restores the topology to a previous state*/
  private void restoreLayout() {
    // Walks every switch and then every stack of the current fabric. Switches are looked up by
    // fabric name and world wide name, and stacks by the world wide name of their first switch.
    if (fabric == null)
      return;
    Chassis fcSwitch;
    fcSwitch = fabric.getFirstSwitch();
    Point pos;
    while (fcSwitch != null) {
      // A switch that belongs to a stack has no node of its own, so no position is applied to it.
      // Only its stack's node is placed.
      if (topology.hasTopologyNode(fcSwitch)) {
        pos = getChassisPos(fabric.getName(), fcSwitch.getWWName());
          if (pos != null)
                topology.layoutNodeAt(fcSwitch, pos.x, pos.y);
      }
      fcSwitch = fabric.getNextSwitch(fcSwitch);
    }
    Stack stack = fabric.getFirstStack();
    while (stack != null) {
      pos = getStackPos(fabric.getName(), stack);
          if (pos != null)
                topology.layoutNodeAt(stack, pos.x, pos.y);
      stack = fabric.getNextStack(stack);
    }
  }

  /**captures the current state of the topology*/
  private void saveLayout() {
    // Records the current location of every lone switch and every stack under the fabric's name,
    // overwriting any earlier entry with the same key. Nothing happens without a current fabric.
    if (fabric == null)
      return;
    Chassis fcSwitch = fabric.getFirstSwitch();
    while (fcSwitch != null) {
        // Member switches of a stack are skipped because only the stack has a node in the graph.
        // Asking the graph for a member switch's location would find no node.
        Stack stack = fabric.getStack(fcSwitch);
        if (stack == null) {
            Point p = topology.getNodeLocation(fcSwitch);
            saveChassisPos(fabric.getName(), fcSwitch.getWWName(), p.x, p.y);
        }
        fcSwitch = fabric.getNextSwitch(fcSwitch);
    }
    Stack stack = fabric.getFirstStack();
    while (stack != null) {
        Point p = topology.getNodeLocation(stack);
      saveStackPos(fabric.getName(), stack, p.x, p.y);
      stack = fabric.getNextStack(stack);
    }
  }

  /**
   * Updates the entry in place when one already exists for this fabric name and world wide name,
   * because getChassisPos returns the stored Point itself. Otherwise a new entry is appended.
   * Example: saving (40, 70) and then (90, 10) for one switch leaves a single entry at (90, 10).
   */
  public static void saveChassisPos(String fname, WorldWideName wwn, int x,
      int y) {
    Point pos = getChassisPos(fname, wwn);
    if (pos != null) {
      pos.x = x;
      pos.y = y;
    } else
      chassisPosList.add(new WWNPos(fname, wwn, x, y));
  }

  /**
   * Linear search that returns the Point of the first entry whose fabric name and world wide name
   * both match. It returns the stored object, so a caller that changes it changes the saved
   * position. Returns null when nothing was saved.
   */
  private static Point getChassisPos(String fname, WorldWideName wwn) {
    WWNPos wwnPos;
    for (int i = 0; i < chassisPosList.size(); i++) {
      wwnPos = (WWNPos) chassisPosList.elementAt(i);
      if ((wwnPos.fabName.equals(fname) && wwnPos.wwn.equals(wwn)))
        return wwnPos.pos;
    }
    return null;
  }

  /**
   * One saved position: a fabric name, a switch world wide name and a mutable Point. Both position
   * lists use this class. In stackPosList the name belongs to the stack's first switch.
   */
  static class WWNPos {
    public String fabName;
    public WorldWideName wwn;
    Point pos;

    WWNPos(String f, WorldWideName w, int x, int y) {
      fabName = f;
      wwn = w;
      pos = new Point(x, y);
    }

  }

  /**
   * Looks up the graph for fabric f in the shared map, so it works for any fabric that has a
   * graph, even one no panel is showing. Returns null for a fabric without a graph, and also when
   * getNodeLocation throws IllegalArgumentException because the object has no node.
   */
  public static Point getCurrentPos(Object obj, Fabric f) {
    Topology topo = (Topology) topologyHashTable.get(f);
    if (topo != null) {
      try {
        return topo.getNodeLocation(obj);
      } catch (IllegalArgumentException exc) {
          //node is probably being ripped out now
          return null;
      }
    }
    return null;
  }

  /**
   * Same update-or-append rule as saveChassisPos. A new entry is keyed by stk.first(), so the
   * stack must have at least one member here, because no NoSuchElementException is caught.
   */
  public static void saveStackPos(String fname, Stack stk, int x, int y) {
    Point pos = getStackPos(fname, stk);
    if (pos != null) {
      pos.x = x;
      pos.y = y;
    } else {
      Chassis sw = (Chassis) stk.first();
      stackPosList.add(new WWNPos(fname, sw.getWWName(), x, y));
    }
  }

  /**
   * Compares each saved entry with the world wide name of the stack's current first switch. If the
   * stack is empty, first() throws NoSuchElementException on every pass, which is swallowed, so
   * the method returns null. With an empty list, first() is never called.
   */
  private static Point getStackPos(String fname, Stack stk) {
    Chassis sw;
    WWNPos wwnPos;
    for (int i = 0; i < stackPosList.size(); i++) {
      wwnPos = (WWNPos) stackPosList.elementAt(i);
        try {
            sw = (Chassis) stk.first();
            if ((wwnPos.fabName.equals(fname) && sw.getWWName().equals(
                    wwnPos.wwn)))
                return wwnPos.pos;
        } catch (NoSuchElementException ex) {
        }
    }
    return null;
  }

  public Topology getCurrentTopology() {
    return topology;
  }

  /**
   * Takes a proportion of the split pane's size from 0.0 to 1.0, as
   * JSplitPane.setDividerLocation(double) requires.
   */
  public void setSplitPaneDividerLocation(double d) {
    splitPane.setDividerLocation(d);
  }

  public int getSplitPaneDividerLocation() {
    return splitPane.getDividerLocation();
  }

  public int getSplitPaneWidth() {
    return splitPane.getWidth();
  }

  public int getSplitPaneHeight() {
    return splitPane.getHeight();
  }

  public Fabric getCurrentFabric() {
    return fabric;
  }

  /**
   * Switches the shown fabric. It detaches from the old topology's selection model and keeps the
   * old divider pixel position. It then either clears everything for null, or looks up or builds
   * the fabric's graph, puts it in a new scroll pane and re-attaches the listener. The divider is
   * restored only when the old position was above zero, so the first call keeps the 0.5 split set
   * in jbInit.
   */
  public void setFabric(Fabric fabric) {
    int splitPanelLocation = -1;  // "-1" keeps the default location

    if (this.fabric != null) {
      // A non-null fabric always comes with a non-null topology, because this method sets and
      // clears them together.
      assert topology != null : this.fabric;

      topology.getSelectionModel().removeSelectionListener(this);
      splitPanelLocation = splitPane.getDividerLocation();
    }

    if (fabric == null) {
      topology = null;  // Remove the hard reference from the topology menu.
      // Removing the top component takes the old graph's scroll pane out of the split pane.
      splitPane.setTopComponent(null);

      topologyTabPanel.setComAgent(null);
      topologyTabPanel.setFabric(null);
      topologyStatusPanel.setFabric(null);
      this.fabric = null;
      return;
    }

    // set current fabric
    if (!topologyHashTable.containsKey(fabric))
      addFabric(fabric);

    this.fabric = fabric;
    topology = (Topology) topologyHashTable.get(this.fabric);
    topologyTabPanel.setComAgent(this.fabric.getComAgent());
    topologyTabPanel.setFabric(this.fabric);
    // The shared title bar is reset to the topology text each time a fabric is shown.
    FabricTreeControl.instance().resetTitleBarString(
              FabricTreeControl.getResource("FabricTreeControl.topology"));

    // A new JScrollPane is made on each call. A Swing component has only one parent, so adding the
    // cached graph here takes it out of any scroll pane it was in before.
    splitPane.setTopComponent(new JScrollPane(topology));
    // The listener is added only after the old one was removed above, so each panel listens to the
    // selection of its current graph only.
    topology.getSelectionModel().addSelectionListener(this);
    // Sends the current selection to the tab panel, or the whole fabric when nothing is selected.
    setTabPanelSelection();

    // Make sure menu is initialized properly.
    SwingUtilities.invokeLater(new SetTopologyOptionsRunnable(topology
                .isAutoLayoutEnabled(), FcSwitchRenderer.getViewDeviceInfo()));

    topologyStatusPanel.setFabric(this.fabric);

    // A position of -1 from the first call, or any value of 0 or below, leaves the divider where
    // it is.
    if (splitPanelLocation > 0) {
        splitPane.setDividerLocation(splitPanelLocation);
    }
  }

  /**
   * Holds the two flags read when it was posted and copies them into the check boxes. setSelected
   * on a check box menu item does not fire an ActionEvent, so this does not reach actionPerformed
   * or toggle anything back.
   */
  private class SetTopologyOptionsRunnable implements Runnable {
    boolean isAutoLayoutEnabled;
    boolean getViewDeviceInfo;

    public SetTopologyOptionsRunnable(boolean a, boolean b) {
      isAutoLayoutEnabled = a;
      getViewDeviceInfo = b;
    }

    public void run() {
      autoLayoutToggleItem.setSelected(isAutoLayoutEnabled);
      viewDevicesInfoItem.setSelected(getViewDeviceInfo);
    }
  }

  /** Build the GUI and add the event listeners */
  private void jbInit() throws Exception {
    // Starts with no com agent or fabric; setFabric supplies them.
    topologyTabPanel = new TopologyTabPanel(null, null, null);
    topologyStatusPanel = new TopologyStatusPanel();

    setToolTipText(FabricTreeControl
              .getResource("TopologyPanel.topologyPanel"));
    this.setLayout(new BorderLayout());
    this.add(topologyStatusPanel, BorderLayout.NORTH);
    this.add(splitPane, BorderLayout.CENTER);

    // An empty scroll pane holds the top slot until setFabric puts the graph's scroll pane there.
    splitPane.setTopComponent(new JScrollPane());
    splitPane.setBottomComponent(topologyTabPanel);
    splitPane.setDividerLocation(0.5);

    deleteSwitchMenuItem = new QMenuItem(
                FabricTreeControl
                  .getResource("TopologyPanel.delete"));
    deleteSwitchMenuItem.addActionListener(this);

    switchPropertiesMenuItem = new QMenuItem(
                FabricTreeControl
                  .getResource("TopologyPanel.switchProperties"));
    switchPropertiesMenuItem.addActionListener(this);

    networkPropertiesMenuItem = new QMenuItem(
                FabricTreeControl
                  .getResource("TopologyPanel.networkProperties"));
    networkPropertiesMenuItem.addActionListener(this);

    snmpPropertiesMenuItem = new QMenuItem(
                FabricTreeControl
                  .getResource("TopologyPanel.snmpProperties"));
    snmpPropertiesMenuItem.addActionListener(this);

    deleteStackMenuItem = new QMenuItem(FabricTreeControl
                .getResource("TopologyPanel.delete"));
    deleteStackMenuItem.addActionListener(this);

    loadFirmwareStackMenuItem = new QMenuItem(
                FabricTreeControl.getResource(
                  "TopologyPanel.loadFirmware"));
    loadFirmwareStackMenuItem.addActionListener(this);
    editZoningStackMenuItem = new QMenuItem(
      FabricTreeControl.getResource("TopologyPanel.editZoningConfig"));
    editZoningStackMenuItem.addActionListener(this);

    userAccountsStackMenuItem = new QMenuItem(
      FabricTreeControl.getResource("TopologyPanel.userAccounts"));
    userAccountsStackMenuItem.addActionListener(this);

    dateTimeStackMenuItem = new QMenuItem(
      FabricTreeControl.getResource("TopologyPanel.dateTime"));
    dateTimeStackMenuItem.addActionListener(this);

    snmpStackMenuItem = new QMenuItem(
      FabricTreeControl.getResource("TopologyPanel.snmpProperties"));
    snmpStackMenuItem.addActionListener(this);

    syslogStackMenuItem = new QMenuItem(
      FabricTreeControl.getResource("TopologyPanel.syslog"));
    syslogStackMenuItem.addActionListener(this);

    securityConsistencyStackMenuItem = new QMenuItem(
      FabricTreeControl.getResource("TopologyPanel.securityChecklist"));
    securityConsistencyStackMenuItem.addActionListener(this);

    exportDevicesMenuItem = new QMenuItem(
                FabricTreeControl.getResource(
                  "TopologyPanel.exportDevices"));
    exportDevicesMenuItem.addActionListener(this);

    layoutTopologyMenuItem = new QMenuItem(
                FabricTreeControl.getResource(
                  "menu.view.layoutTopology"));
    layoutTopologyMenuItem.addActionListener(this);

    autoLayoutToggleItem = new QCheckBoxMenuItem(FabricTreeControl
                .getResource("TopologyPanel.toggleAutoLayout"));
    // Both check boxes start unselected. SetTopologyOptionsRunnable sets them from the real state
    // after each setFabric.
    autoLayoutToggleItem.setSelected(false);
    autoLayoutToggleItem.addActionListener(this);

    viewDevicesInfoItem = new QCheckBoxMenuItem(FabricTreeControl
                .getResource("TopologyPanel.viewDevicesInfo"));
    viewDevicesInfoItem.setSelected(false);
    viewDevicesInfoItem.addActionListener(this);

    saveLayoutTopologyMenuItem = new QMenuItem(
                FabricTreeControl.getResource(
                  "TopologyPanel.saveLayout"));
    saveLayoutTopologyMenuItem.addActionListener(this);

    // Export and the view items stay enabled. The switch and stack items wait for setMenuEnable to
    // see a matching selection.
    switchPropertiesMenuItem.setEnabled(false);
    networkPropertiesMenuItem.setEnabled(false);
    snmpPropertiesMenuItem.setEnabled(false);
    deleteSwitchMenuItem.setEnabled(false);

    deleteStackMenuItem.setEnabled(false);
    loadFirmwareStackMenuItem.setEnabled(false);
    editZoningStackMenuItem.setEnabled(false);
    userAccountsStackMenuItem.setEnabled(false);
    dateTimeStackMenuItem.setEnabled(false);
    snmpStackMenuItem.setEnabled(false);
    syslogStackMenuItem.setEnabled(false);
    securityConsistencyStackMenuItem.setEnabled(false);
  }

  /** TOOLBAR AND MENUBAR */
  public Vector getToolBarExtension() {
    // The topology adds no toolbar buttons. An empty Vector is returned rather than null, so
    // callers can iterate it directly.
    return new Vector();
  }

  private boolean isSwitchEditable(Chassis fcSwitch) {
      // A switch counts as editable only when its com agent's login level is exactly 2 or 3. Any
      // other level gives read-only menus.
      if ((fcSwitch.getComAgent().getLoginInfo().getLevel() == 2) ||
              (fcSwitch.getComAgent().getLoginInfo().getLevel() == 3))
          return true;
      else
          return false;
  }

  /**
   * Builds new menus on every call from the current selection: a switch menu, a stack menu only
   * when the fabric has at least one stack, and a view menu. It needs a non-null topology and
   * fabric.
   */
  public Vector getMenuBarExtension() {
    Vector vec = new Vector();
    boolean isEditable = false;

    // The property items are added only for a single selected Sanbox2 whose login level allows
    // editing. A selection of several nodes shows only delete and export.
    if (topology.getSelectionCount() == 1) {
        Object o = topology.getSelection();
        if (o instanceof Sanbox2) {
        isEditable = isSwitchEditable((Sanbox2) o);
        }
    }
    QMenu qMenu;

    qMenu = new QMenu(FabricTreeControl
              .getResource("TopologyPanel.switch"));

    // The same item objects are reused on every call. Adding one to a new QMenu takes it out of
    // the previous menu, as with any Swing component.
    qMenu.add(deleteSwitchMenuItem);
    qMenu.add(exportDevicesMenuItem);

    if(isEditable) {
      qMenu.add(switchPropertiesMenuItem);
      Object o = topology.getSelection();
      // The network item appears only when the switch itself answers true to showNetworkDialog.
      if ((o instanceof  Sanbox2) && ((Sanbox2)o).showNetworkDialog())
        qMenu.add(networkPropertiesMenuItem);
      if (o instanceof Sanbox2)
        qMenu.add(snmpPropertiesMenuItem);
    }

    vec.add(qMenu);

    if (fabric.getFirstStack() != null) {
        // stack configuration items only when the connection switch is writable
        Sanbox2 swConnect = fabric.getConnectionSwitch();
        // Read-only unless a connection switch exists and is not read-only. Example: with a null
        // swConnect, isReadOnly is true and the stack menu holds only Delete.
        boolean isReadOnly = !(( swConnect != null) && !swConnect.isReadOnly());
        qMenu = new QMenu(FabricTreeControl.getResource("TopologyPanel.stack"));
        qMenu.add(deleteStackMenuItem);
        if (!isReadOnly) {
            qMenu.add(syslogStackMenuItem);
            qMenu.add(snmpStackMenuItem);
            qMenu.add(dateTimeStackMenuItem);
            qMenu.add(userAccountsStackMenuItem);
            qMenu.add(securityConsistencyStackMenuItem);
            qMenu.add(loadFirmwareStackMenuItem);
            qMenu.add(editZoningStackMenuItem);
        }
        vec.add(qMenu);
    }

    qMenu = new QMenu(FabricTreeControl
              .getResource("menu.view"));
    qMenu.add(layoutTopologyMenuItem);
    qMenu.add(autoLayoutToggleItem);
    qMenu.add(saveLayoutTopologyMenuItem);
    vec.add(qMenu);

    return vec;
  }


  /**
   * Exactly one selected Chassis enables the switch items, and exactly one selected Stack enables
   * the stack items. Any other selection, including none or several, disables both groups. Export
   * stays enabled in every case.
   */
  private void setMenuEnable() {
    boolean isSwEnable = false;
    boolean isStkEnable = false;

    if (topology.getSelectionCount() == 1) {
        Object o = topology.getSelection();
        if (o instanceof Chassis)
            isSwEnable = true;
        if (o instanceof Stack)
            isStkEnable = true;
    }

    switchPropertiesMenuItem.setEnabled(isSwEnable);
    networkPropertiesMenuItem.setEnabled(isSwEnable);
    snmpPropertiesMenuItem.setEnabled(isSwEnable);
    exportDevicesMenuItem.setEnabled(true);
    deleteSwitchMenuItem.setEnabled(isSwEnable);

    deleteStackMenuItem.setEnabled(isStkEnable);
    loadFirmwareStackMenuItem.setEnabled(isStkEnable);
    editZoningStackMenuItem.setEnabled(isStkEnable);
    userAccountsStackMenuItem.setEnabled(isStkEnable);
    dateTimeStackMenuItem.setEnabled(isStkEnable);
    snmpStackMenuItem.setEnabled(isStkEnable);
    syslogStackMenuItem.setEnabled(isStkEnable);
    securityConsistencyStackMenuItem.setEnabled(isStkEnable);
  }

  public void selectionChanged(TopologySelectionEvent evt) {
    // Only event types 1, 2 and 3 refresh the tab panel, but the menu enable state is recomputed
    // for every event.
    switch (evt.getType()) {
      case 1:
      case 2:
      case 3:
        setTabPanelSelection();
        break;
    }
    setMenuEnable();
  }

  private void setTabPanelSelection() {
    // The work is posted to the event queue, so it reads the selection as it is when it runs, not
    // when it was requested. Each call posts its own Runnable, so a burst of events refreshes the
    // tab panel once per event.
    SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            // setFabric(null) may have cleared topology before this Runnable got its turn.
            if (topology == null)
              return;
            ArrayList sws = new ArrayList();
            Stack stack = null;
            boolean nonStack = false;
            topology.getSelectedNodes(sws);
            Vector selSws = new Vector();
            // A selected stack adds all of its member switches. nonStack ends up true if any plain
            // switch or a second stack is selected. Example: one stack alone leaves stack set and
            // nonStack false, while a stack plus a switch sets nonStack to true.
            for (Object o : sws) {
                if (o instanceof Stack) {
                    selSws.addAll((Stack) o);
                    if (stack == null)
                        stack = (Stack) o;
                    else
                        nonStack = true;
                } else {
                    selSws.add(o);
                    nonStack = true;
          }
            }
          // When nothing is selected, the tab panel shows every switch in the fabric.
          if (selSws.isEmpty()) {
              selSws.addAll(fabric.getSwitches());
          }
          topologyTabPanel.setSelectedSwitches(selSws);

          ArrayList selLinks = new ArrayList();
          topology.getSelectedLinks(selLinks);
          Vector fLinks = new Vector();
            // Selected graph edges are unwrapped to their FabricLink. When no edge is selected,
            // all of the fabric's links are shown.
            for (FabricTopologyLink link: (ArrayList<FabricTopologyLink>)selLinks)
                fLinks.add(link.getFabricLink());
            if (fLinks.size() == 0) {
              Vector linkList = fabric.getLinks();
            topologyTabPanel.setSelectedLinks(linkList);
          } else
            topologyTabPanel.setSelectedLinks(fLinks);
          topologyTabPanel.setComAgent(fabric.getComAgent());
        // Zoning editing is enabled only for exactly one selected stack whose zoning has been read
        // in. This runs after setMenuEnable in selectionChanged because it was queued, so it
        // overrides the value setMenuEnable set.
        editZoningStackMenuItem.setEnabled(!nonStack && (stack != null) && stack.isZoningReadIn());
        }
    });
  }

  public void refresh() {
    // Needs a current fabric, because fabric is used without a check.
    fabric.refresh();
  }

  /*************************************************************************
   * methods for creating and adding to the topology
   *************************************************************************/
  private Topology createTopology(Fabric fabric) {
      // Builds a graph with a menu manager for chassis, links, stacks and the background, a ring
      // layout, auto layout on and snapping off. It stores the graph in the shared map, replacing
      // any earlier graph for the same fabric object, before returning it.
      Topology topo = new Topology();
      topo.setToolTipText(FabricTreeControl
          .getResource("TopologyPanel.topology"));
      topo.setDefaultMenuManager(Chassis.class, new FcSwitchMenuManager());
      topo.setDefaultMenuManager(FabricTopologyLink.class, new FcLinkMenuManager());
      topo.setDefaultMenuManager(Stack.class, new StackMenuManager());
      topo.setBackgroundMenuManager(new BackgroundMenuManager());
      // This is only the default for chassis nodes. addSwitch and addStack each set a renderer of
      // their own for every node they add.
      topo.setDefaultRenderer(Chassis.class, new UnmanageableSw_Renderer());
      topo.setTopologyLinkRenderer(new SwitchLinkRenderer(topo));
      topo.setTopologyLayout(new TopologyRingLayout(topo));
      topo.setSnapToPosition(false);
      topo.setAutoLayout(true);
      topologyHashTable.put(fabric, topo);
      return topo;
  }

  public void addFabric(Fabric f) {
      // Builds the graph only if none exists. Nodes are added before links because addLink asserts
      // that both end nodes are already present. Fabric and com agent listeners are attached last,
      // and callers check the map before calling this.
      if (topologyHashTable.get(f) == null)
          createTopology(f);
      // create nodes for the switches.
      for (Chassis fcSwitch = f.getFirstSwitch(); fcSwitch != null; fcSwitch =
              f.getNextSwitch(fcSwitch)) {
          // Switches inside a stack get no node of their own, but they still get the chassis
          // listener, so their events reach this panel.
          if (f.getStack(fcSwitch) == null)
              addSwitch(f, fcSwitch);
          (fcSwitch).getEventHandler().addChassisEventListener(this);
      }
      // create nodes for the Stacks.
      for (Stack stk = f.getFirstStack(); stk != null; stk = f.getNextStack(stk)) {
          addStack(f, stk);
          stk.addEventListener(this);
      }

      // copy the links to an array to avoid concurrent modification problems
      Vector v = f.getLinks();
      Object arr[] = v.toArray();
      FabricLink link;
      for (int i = 0; i < arr.length; i++) {
          link = (FabricLink) arr[i];
          // addLink maps each end of the link to its stack node when the switch belongs to a
          // stack, and to the switch node otherwise.
          addLink(f, link);
          link = f.getNextLink(link);
      }
      f.addEventListener(this);
      f.getComAgent().addComAgentListener(this);
  }

  /**
   * Posts addStack to the Swing event queue with the fabric and stack fixed when the event
   * arrived.
   */
  class AddStackRunnable implements Runnable {
      Fabric fabric;
      Stack stk;

      public AddStackRunnable(Fabric f, Stack stk) {
          this.fabric = f;
          this.stk = stk;
      }

      public void run() {
          addStack(fabric, stk);
      }
  }

  /**
   * Adds the stack node with its own renderer. If a position was saved for the stack, auto layout
   * and snapping are switched off for the whole graph, not just this node, and the node is placed
   * at that position. Needs a graph for the fabric already in the shared map.
   */
  public void addStack(Fabric fabric, Stack stk) {
      Topology topo = (Topology) topologyHashTable.get(fabric);
      topo.addNode(stk);
      topo.setNodeRenderer(stk, StackRenderer.getNodeRenderer(stk));
      Point pos = getStackPos(fabric.getName(), stk);
      if (pos != null) {
          topo.setAutoLayout(false);
          topo.setSnapToPosition(false);
          topo.layoutNodeAt(stk, pos.x, pos.y);
      }
      // The tab panel is refreshed so it lists the new stack's switches when nothing is selected.
      setTabPanelSelection();
  }

  class AddSwitchRunnable implements Runnable {
    Fabric fabric;
      Chassis fcSwitch;

      public AddSwitchRunnable(Fabric f, Chassis fcSwitch) {
          this.fabric = f;
          this.fcSwitch = fcSwitch;
    }

    public void run() {
      addSwitch(fabric, fcSwitch);
    }
  }


  public void addSwitch(Fabric fabric, Chassis fcSwitch) {
    (fcSwitch.getEventHandler()).addChassisEventListener(this);
    Topology topo = (Topology) topologyHashTable.get(fabric);
    topo.addNode(fcSwitch);
      topo.setNodeRenderer(fcSwitch, FcSwitchRenderer.getNodeRenderer(fcSwitch));
      // A saved position turns off auto layout for the whole graph, just as in addStack. This can
      // leave the auto layout check box out of step.
      Point pos = getChassisPos(fabric.getName(), fcSwitch.getWWName());
    if (pos != null) {
      topo.setAutoLayout(false);
      topo.setSnapToPosition(false);
      topo.layoutNodeAt(fcSwitch, pos.x, pos.y);
    }

    setTabPanelSelection();
  }

  class AddSwitchToStackRunnable implements Runnable {
    Fabric fabric;
    Stack stack;
    Chassis fcSwitch;

    public AddSwitchToStackRunnable(Fabric fab, Stack stk, Chassis sw) {
      fabric = fab;
      stack = stk;
      fcSwitch = sw;
    }

    public void run() {
      addSwitchToStack(fabric, stack, fcSwitch);
    }
  }

  /**
   * When a switch joins a stack, its own node is removed and the stack node moves to the stack's
   * saved position, if one exists. The asserts require that the stack already contains the switch
   * and that the switch had a node to remove.
   */
  private void addSwitchToStack(Fabric fabric, Stack stack, Chassis sw) {
    assert fabric != null;
    assert stack.contains(sw) : "[" + stack + " / " + sw + "]";

    Topology topo = (Topology) topologyHashTable.get(fabric);
      if (!topo.removeNode(sw))
          assert false : "[" + stack + " / " + sw + "]";
    Point pos = getStackPos(fabric.getName(), stack);
    if (pos != null) {
        topo.setAutoLayout(false);
        topo.setSnapToPosition(false);
        topo.layoutNodeAt(stack, pos.x, pos.y);
    }
  }

    /**
     * Works out each end at construction time: the switch's stack, or the switch itself when it is
     * in no stack. Stack membership is therefore read when the event is handled, not when the
     * Runnable runs.
     */
    class AddLinkRunnable implements Runnable {
        Fabric fabric;
        FabricLink link;
        Object node1; // stack or switch
        Object node2; // stack or switch
        public AddLinkRunnable(Fabric f, FabricLink link) {
            this.fabric = f;
            this.link = link;
            this.node1 = fabric.getStack(link.getSwitch1());
            if (node1 == null)
                node1 = link.getSwitch1();
            this.node2 = fabric.getStack(link.getSwitch2());
            if (node2 == null)
                node2 = link.getSwitch2();
        }
        public void run() {
            addLink(fabric, link, node1, node2);
        }
    }

    /**
     * Uses the same end resolution as AddLinkRunnable, but reads stack membership at call time.
     */
    public void addLink(Fabric fabric, FabricLink link) {
        Object node1 = fabric.getStack(link.getSwitch1());
        if (node1 == null)
          node1 = link.getSwitch1();
        Object node2 = fabric.getStack(link.getSwitch2());
        if (node2 == null)
            node2 = link.getSwitch2();
        addLink(fabric, link, node1, node2);
    }

    /**
     * Links whose isStackingLink is true are never drawn. When both ends resolve to the same node,
     * for example two switches of one stack, no edge is added. The asserts need the graph and both
     * end nodes to exist already.
     */
    public void addLink(
            Fabric fabric,
            FabricLink link,
            Object node1,
            Object node2) {
        assert fabric != null;
        assert link != null : fabric;
        assert node1 != null : "[" + fabric + " / " + link + "]";
        assert node2 != null : "[" + fabric + " / " + link + "]";
        if (link.isStackingLink())
            return;
        Topology topology = (Topology) topologyHashTable.get(fabric);
        assert topology != null : fabric;
        TopologyNode topoNode1 = topology.getTopologyNode(node1);
        assert topoNode1 != null : "[" + fabric + " / " + link + " / "
                + node1 + "]";
        TopologyNode topoNode2 = topology.getTopologyNode(node2);
        assert topoNode2 != null : "[" + fabric + " / " + link + " / "
                + node2 + "]";
        if (topoNode1 != topoNode2)
            topology.addLink(new FabricTopologyLink(link, topoNode1,
                    topoNode2));
        setTabPanelSelection();
    }

  /**
   * Returns the switch's own node, or its stack's node when the switch has none. In that case the
   * assert requires the switch to be in a stack.
   */
  private TopologyNode getTopologyNode(Fabric fabric, Chassis sw) {
    Topology topo = (Topology) topologyHashTable.get(fabric);
    TopologyNode tn = topo.getTopologyNode(sw);
    if (tn == null) {
      Stack stack = fabric.getStack(sw);
      assert stack != null : "[" + fabric + " / " + sw + "]";
      tn = topo.getTopologyNode(stack);
    }
    return tn;
  }

  /*************************************************************************
   * Methods for removing from topology
   *************************************************************************/

  class RemoveFabricRunnable implements Runnable {
    Fabric fabric;

    public RemoveFabricRunnable(Fabric f) {
      fabric = f;
    }

    public void run() {
      removeFabric(fabric);
    }
  }

  /**
   * Unsubscribes from the fabric and its com agent and drops the fabric's graph from the shared
   * map. A panel that is still showing this fabric keeps its topology field until setFabric
   * changes it.
   */
  public void removeFabric(Fabric fabric) {
    fabric.getComAgent().removeComAgentListener(this);
    fabric.removeEventListener(this);
    topologyHashTable.remove(fabric);
  }

  class RemoveLinkRunnable implements Runnable {
    Fabric fabric;
    FabricLink link;

    public RemoveLinkRunnable(Fabric f, FabricLink link) {
      fabric = f;
      this.link = link;
    }

    public void run() {
      removeLink(fabric, link);
    }
  }

  /**
   * Removes the first graph edge whose FabricLink equals the given link, then stops. If no edge
   * matches, the graph stays as it was, but the tab panel is still refreshed.
   */
  public void removeLink(Fabric fabric, FabricLink link) {
    assert fabric != null;
    assert link != null : fabric;
    Topology topo = (Topology) topologyHashTable.get(fabric);
    assert topo != null : fabric;
    FabricTopologyLink ftl;
      for (Iterator i = topo.getTopologyLinks(); i.hasNext();) {
          ftl = (FabricTopologyLink) i.next();
          if (ftl.getFabricLink().equals(link)) {
              topo.removeLink(ftl);
              break;
          }
      }
    setTabPanelSelection();
  }

    class RemoveSwitchRunnable implements Runnable {
    Fabric fabric;
        Chassis sw;

        public RemoveSwitchRunnable(Fabric f, Chassis sw) {
      fabric = f;
      this.sw = sw;
    }

    public void run() {
      removeSwitch(fabric, sw);
    }
  }

    /**
     * The boolean returned by removeNode is not checked here, unlike in addSwitchToStack, so a
     * switch without a node passes through without an assert.
     */
    public void removeSwitch(Fabric fabric, Chassis sw) {
    assert fabric != null;
    assert sw != null : fabric;
    Topology topo = (Topology) topologyHashTable.get(fabric);
    assert topo != null : fabric;
    topo.removeNode(sw);
    setTabPanelSelection();
  }

  class RemoveStackRunnable implements Runnable {
      Fabric fabric;
      Stack stk;

      public RemoveStackRunnable(Fabric f, Stack stk) {
          fabric = f;
          this.stk = stk;
      }

      public void run() {
          removeStack(fabric, stk);
      }
  }

  /**
   * Same pattern as removeSwitch, applied to the stack node. The stack listener was already
   * removed when the event arrived.
   */
  public void removeStack(Fabric fabric, Stack stk) {
      assert fabric != null;
      assert stk != null : fabric;
      Topology topo = (Topology) topologyHashTable.get(fabric);
      assert topo != null : fabric;
      topo.removeNode(stk);
      setTabPanelSelection();
  }

  class RemoveSwitchFromStackRunnable implements Runnable {
      Fabric fabric;
      Stack stk;
      Chassis sw;

      public RemoveSwitchFromStackRunnable(Fabric f, Stack st, Chassis s) {
          fabric = f;
          stk = st;
          sw = s;
      }

      public void run() {
          removeSwitchFromStack(fabric, stk, sw);
      }
  }

  /**
   * When a switch leaves a stack, the edges whose end on the stack side is that switch are removed
   * through the iterator, which is what allows removal during the walk. The switch then gets its
   * own node back through addSwitch. receiveEvent(StackEvent) queues the links to be added again
   * after this runs.
   */
  private void removeSwitchFromStack(Fabric fabric, Stack stack, Chassis sw) {
      FabricTopologyLink link;
      Topology topo = (Topology) topologyHashTable.get(fabric);
      // remove the stale topology links that join the stack through this switch
      for (Iterator i = topo
                      .getTopologyLinks(); i.hasNext();) {
          link = (FabricTopologyLink) i.next();
          if (link.getEndPoint1().equals(stack)) {
              if (link.getFabricLink().getSwitch1()
                      .equals(sw))
                  i.remove();
          } else if (link.getEndPoint2().equals(stack)) {
              if (link.getFabricLink().getSwitch2()
                      .equals(sw))
                  i.remove();
          }
      }
      addSwitch(fabric, sw);
      setTabPanelSelection();
  }

  /*************************************************************************
   * Receive com agent event
   *************************************************************************/

  public void receiveEvent(ComAgentEvent evt) {
    // Only com agent event type 603 leads to a repaint; all other types are ignored.
    switch (evt.getEventType()) {
      case 603:
        repaint();
        break;
    }
  }

  /*************************************************************************
   * Receive node event
   *************************************************************************/

  public void receiveEvent(ChassisEvent evt) {
    // Chassis events are dropped while the panel is hidden. The listed types only repaint, while
    // type 378 refreshes the tab panel through the event queue.
    if (!isVisible())
      return;
    switch (evt.getEventType()) {
      case 200:
      case 208:
      case 213:
      case 219:
      case 232:
      case 243:
      case 253:
        repaint();
        break;
      case 378:
        setTabPanelSelection();
        break;
    }
  }

  /*************************************************************************
   * Receive fabric event
   *************************************************************************/

  public void receiveEvent(FabricEvent evt) {
    Fabric fabric = evt.getFabric();
    assert fabric != null;
    FabricLink link;
    // Changes to the graph's structure are wrapped in Runnables and posted, so they run on the
    // Swing thread in the order posted. Repaint and the rediscovery check are handled straight
    // away.
    switch (evt.getEventType()) {
      case 2002:
        assert (evt.getValue() != null) : fabric;
        // The event value is the added switch. Its node is created later, when the Runnable runs.
        SwingUtilities.invokeLater(new AddSwitchRunnable(fabric, (Chassis) evt.getValue()));
        break;
      case 2003:
        assert (evt.getValue() != null) : fabric;
        SwingUtilities.invokeLater(new RemoveSwitchRunnable(fabric, (Chassis) evt
                .getValue()));
        break;
      case 2004:
        link = (FabricLink) evt.getValue();
        assert link != null : fabric;
        SwingUtilities.invokeLater(new AddLinkRunnable(fabric, link));
        break;
      case 2005:
        assert (evt.getValue() != null) : fabric;
        SwingUtilities.invokeLater(new RemoveLinkRunnable(fabric, (FabricLink) evt
                .getValue()));
        break;
      case 2006:
        repaint();
        break;
      case 2018:
        rediscoveryFailed(evt);
        break;
      case 2025:
        // The stack listener is added at once, before its node exists. Any stack event that
        // follows posts its own Runnables after this one, so they run after the stack node has
        // been added.
        Stack stk = (Stack) evt.getValue();
        assert stk != null : fabric;
        stk.addEventListener(this);
        SwingUtilities.invokeLater(new AddStackRunnable(fabric, stk));
        break;
      case 2026:
        stk = (Stack) evt.getValue();
        assert stk != null : fabric;
        stk.removeEventListener(this);
        SwingUtilities.invokeLater(new RemoveStackRunnable(fabric, stk));
        break;
    }
  }

  /**
   * Adding a fabric and removal are both deferred to the Swing thread.
   */
  public void receiveEvent(FabricListEvent evt) {
    final Fabric fabric = (Fabric) evt.getValue();
    switch (evt.getEventType()) {
      case 5001:
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            // Every panel instance receives this event. The shared-map check, made on the Swing
            // thread, lets only the first panel build the graph and skips fabrics already added by
            // setFabric.
            if (!topologyHashTable.containsKey(fabric))
              addFabric(fabric);
          }
        });
        break;
      case 5002:
        SwingUtilities.invokeLater(new RemoveFabricRunnable(fabric));
        break;
    }
  }

  public void receiveEvent(StackEvent evt) {
    Stack stack = evt.getStack();
    // The stack's fabric is read before the type check, so the event's stack must always have a
    // fabric.
    Fabric f = stack.getFabric();
    // Only membership events 3000 and 3001 are handled, and their value must be the Chassis that
    // joined or left.
    if ((evt.getEventType() != 3000)
        && (evt.getEventType() != 3001))
      return;
      Chassis fcSwitch = (Chassis) evt.getValue();
    fcSwitch.getEventHandler().addChassisEventListener(this);
    // The switch's links are removed, the membership change is applied, and the same links are
    // added back, as separate Runnables that run in that order. This lets each re-added edge
    // attach to the stack node or the lone switch node as the new membership requires.
    FabricLink links[] = f.getLinksBySwitch(fcSwitch);
    // remove the links
    for (int i = 0; i < links.length; i++) {
      SwingUtilities.invokeLater(new RemoveLinkRunnable(f, links[i]));
    }
    // stack
    {
      switch (evt.getEventType()) {
        case 3000:
          SwingUtilities.invokeLater(new AddSwitchToStackRunnable(f, stack, fcSwitch));
          break;
        case 3001:
          SwingUtilities.invokeLater(new RemoveSwitchFromStackRunnable(f, stack,
                    fcSwitch));
          break;
      }
    }
    // add the links
    for (int i = 0; i < links.length; i++) {
      SwingUtilities.invokeLater(new AddLinkRunnable(f, links[i]));
    }
  }

  private void rediscoveryFailed(FabricEvent evt) {
    // An error is shown only while the fabric is running. The event value must be the FCDiscovery
    // whose error code chooses the message.
    if (evt.getFabric().isRunning()) {
      int reason = ((FCDiscovery) evt.getValue()).getErrorCode();
      SwingUtilities.invokeLater(new DiscoveryError(reason));
    }
  }

  /**
   * Builds a resource key from the reason code, looks up its text and inserts it into the
   * rediscovery-failed template before showing a popup. Example: reason 7 looks up the key
   * DiscoverError.7.
   */
  class DiscoveryError implements Runnable {
    int reason;

    public DiscoveryError(int r) {
      reason = r;
    }

    public void run() {
      Frame frame = SbmUtilities.getFrame(topology);
      if (frame == null)
        return;// we are not running
      String msg = "DiscoverError." + reason;
      String errorText = (msg != null) ? FabricTreeControl
          .getResource(msg) : msg;
      String totalMsg = StringUtilities
          .formatString(
              FabricTreeControl
                  .getResource("TopologyPanel.rediscFailed"),
              new Object[] { errorText });
      PopupDialog.showDialog(frame, 3,
          totalMsg);
    }
  }

  /*************************************************************************
   * Inner classes
   *************************************************************************/

  /*************************************************************************
   * InnerClass StackMenuManager
   *************************************************************************/

  class StackMenuManager implements TopologyMenuManager, ActionListener {
      Stack stack;
      Fabric fabric;
      QMenuItem refreshStackItem = new QMenuItem(FabricTreeControl
              .getResource("TopologyPanel.refreshStack"));
      QMenuItem refreshHyperStackItem = new QMenuItem(FabricTreeControl
              .getResource("TopologyPanel.refreshHyperStack"));
      QMenuItem deleteItem = new QMenuItem(FabricTreeControl
              .getResource("TopologyPanel.delete"));
      QMenuItem loadFwItem = new QMenuItem(FabricTreeControl
              .getResource("TopologyPanel.loadFirmware"));
      QMenuItem editZoningCfgItem = new QMenuItem(FabricTreeControl
              .getResource("TopologyPanel.editZoningConfig"));
      QMenuItem userAccountsItem = new QMenuItem(FabricTreeControl
              .getResource("TopologyPanel.userAccounts"));

      public StackMenuManager() {
          refreshStackItem.addActionListener(this);
          refreshHyperStackItem.addActionListener(this);
          loadFwItem.addActionListener(this);
          editZoningCfgItem.addActionListener(this);
          userAccountsItem.addActionListener(this);
          deleteItem.addActionListener(this);
      }

      /**
       * A hyper stack gets the hyper-stack refresh item instead of the plain one, and both trigger
       * the same refresh call. Write actions appear only when the connection switch is writable,
       * and zoning editing is enabled only after the stack's zoning has been read in.
       */
      public JPopupMenu getMenu(Object objSelected) {
          stack = (Stack) objSelected;
          FabricList.getInstance();
          fabric = FabricList.getFabric(stack);
          Sanbox2 swConnect = fabric.getConnectionSwitch();
          boolean isReadOnly = !(( swConnect != null) && !swConnect.isReadOnly());
          editZoningCfgItem.setEnabled(stack.isZoningReadIn());
		  JPopupMenu menu = new JPopupMenu();
          if (stack.isHyperStack())
              menu.add(refreshHyperStackItem);
          else
              menu.add(refreshStackItem);
          menu.add(deleteItem);
          if (!isReadOnly) {
              menu.add(userAccountsItem);
              menu.add(loadFwItem);
              menu.add(editZoningCfgItem);
          }
          return menu;
      }

      public void actionPerformed(ActionEvent evt) {
          Object src = evt.getSource();
          Frame frame = SbmUtilities.getFrame(TopologyPanel.this);
          if (src == deleteItem) {
              // Delete works on the whole current selection, not only on the stack stored by
              // getMenu.
              removeSelectedStack();
          }
          if (src == refreshStackItem || src == refreshHyperStackItem)
              stack.getFabric().refresh(stack);
          if (src == loadFwItem) {
              LoadFwDialog importFw = LoadFwDialog.instance(SbmUtilities
                      .getFrame(TopologyPanel.this));
              importFw.show(new ArrayList(stack));
          }
          if (src == editZoningCfgItem) {
              StackTopPanel.doZoning(frame, stack);
          }
          if (src == userAccountsItem) {
              editStackUserAccounts(frame, stack);
          }
      }
  }

  private void editStackUserAccounts (Frame frame, Stack stk)
  {
	  // The stack's first switch must be a Sanbox2 for this cast. The dialog opens only when that
	  // switch's isSuperUser() returns 1; any other value shows a warning and returns.
	  Sanbox2 swConnect = ( Sanbox2)stk.first();
	  if (swConnect.isSuperUser () != 1)
	  {
		    PopupDialog.showDialog(frame, 3,
		    		FabricTreeControl.getResource("UserAccountDialog.superUserWarning"));
		    return;
	  }

      Fabric fabric = FabricList.getFabric(stk);

      //only one instance is needed for the Dialog
      if (userAccountsDialog == null) {
    	  // The dialog is built on the first call and reset with the new stack and fabric after
    	  // that.
    	  userAccountsDialog = new UserAccountDialogStack(frame, true, stk, fabric);
      }
      else {
    	  userAccountsDialog.resetDialog(stk, fabric);
      }

      userAccountsDialog.setVisible(true);
  }

  /*************************************************************************
   * InnerClass FcSwitchMenuManager
   *************************************************************************/

  class FcSwitchMenuManager implements TopologyMenuManager, ActionListener {
      Chassis sw;
    Fabric fabric;

    QMenuItem propertiesItem = new QMenuItem(FabricTreeControl
              .getResource("TopologyPanel.switchProperties"));
    QMenuItem refreshItem = new QMenuItem(FabricTreeControl
              .getResource("TopologyPanel.refreshSwitch"));
    QMenuItem deleteItem = new QMenuItem(FabricTreeControl
              .getResource("TopologyPanel.deleteSwitch"));

    QMenuItem networkItem = new QMenuItem(FabricTreeControl
            .getResource("TopologyPanel.networkProperties"));

    QMenuItem snmpItem = new QMenuItem(FabricTreeControl
            .getResource("TopologyPanel.snmpProperties"));

    public FcSwitchMenuManager() {
      refreshItem.addActionListener(this);
      deleteItem.addActionListener(this);
      propertiesItem.addActionListener(this);
      networkItem.addActionListener(this);
      snmpItem.addActionListener(this);
    }

    public JPopupMenu getMenu(Object objSelected) {
        sw = (Chassis) objSelected;
      FabricList.getInstance();
      fabric = FabricList.getFabric (sw);
      JPopupMenu menu = new JPopupMenu();
      // Refresh and delete are always shown. The properties, network and SNMP items appear only
      // for a Sanbox2 whose login level allows editing.
      menu.add(refreshItem);
      menu.add(deleteItem);
      boolean isEditable = false;
      if ((objSelected instanceof Sanbox2) &&
              (TopologyPanel.this.isSwitchEditable((Sanbox2)objSelected))) {
          isEditable = true;
      }
      if (isEditable) {
          menu.add(propertiesItem);
          menu.add(networkItem);
          if (objSelected instanceof Sanbox2)
          menu.add(snmpItem);
      }
      return menu;
    }

    public void actionPerformed(ActionEvent evt) {
      Object src = evt.getSource();
      if (src == deleteItem) {
          removeSelectedSwitches();
      } else {
          if (!sw.isReachable()) {
              Frame frame = SbmUtilities.getFrame(topology);
              if (frame == null) return;
              PopupDialog.showDialog(frame, 3,
                      FabricTreeControl.getResource("TopologyPanel.unableToPerformReq"));
              return;
          }
          if (src == refreshItem) {
              // Refreshes the switch through the fabric stored by getMenu, not through the panel's
              // current fabric.
              fabric.refresh(sw);
          }
          if (src == propertiesItem) {
            if (sw instanceof Sanbox2) {
                        doSwitchProperties((Sanbox2) sw);
          }
          }
          if (src == networkItem) {
              if (sw instanceof Thunder) {
                  TopologyPanel.this.doNetworkProperties((Thunder)sw);
              }
              else if (sw instanceof Sanbox2) {
                  TopologyPanel.this.doNetworkProperties((Sanbox2)sw);
              }
          }
          if (src == snmpItem) {
            if ((sw instanceof Sanbox2))
               TopologyPanel.this.doSnmpProperties((Sanbox2)sw);
          }
      }
    }
  }

  /**
   * Creates the switch dialog once and reuses it through resetDialog. It always passes the panel's
   * current fabric, and clearReferences runs after setVisible returns. A DialogCreateException
   * shows the info-missing message instead.
   */
  private void doSwitchProperties(Sanbox2 swProp) {
    Frame frame = SbmUtilities.getFrame(topology);
    try {
        if (swProp instanceof Sanbox2) {
          if (swProp instanceof Sanbox2) {
            //only one instance is needed for the Dialog
            if (switchDialog == null) {
              switchDialog = new SwitchDialog(frame, true, swProp, fabric);
            }
            else {
              switchDialog.resetDialog (swProp, fabric);
            }
            switchDialog.setVisible(true);
            switchDialog.clearReferences();//release references so other objects can be gc'd
          }
        }
        else {
            javax.swing.JOptionPane.showMessageDialog(frame, FabricTreeControl
              .getResource("TopologyPanel.noDialog"));
      }
    } catch (DialogCreateException e) {
        javax.swing.JOptionPane.showMessageDialog(frame, FabricTreeControl
            .getResource("TopologyPanel.infoMissing"));
    }

  }

  /**
   * Same create-once, reset-later pattern as doSwitchProperties, using the network dialog and the
   * panel's current fabric.
   */
  private void doNetworkProperties(Sanbox2 sw) {
      Frame frame = SbmUtilities.getFrame(topology);
      try {
          if (sw instanceof Sanbox2) {
                //only one instance is needed for the Dialog
                if (networkDialog == null) {
                        networkDialog = new IPv6NetworkDialog(frame, true, sw, fabric);
                } else {
                        networkDialog.resetDialog(sw, fabric);
            }
                networkDialog.setVisible(true);
                networkDialog.clearReferences();//release references so other objects can be gc'd
          }
          else {
              javax.swing.JOptionPane.showMessageDialog(
                      frame,
                      FabricTreeControl.getResource("TopologyPanel.noDialog"));
        }
      } catch (DialogCreateException e) {
          javax.swing.JOptionPane
                  .showMessageDialog(
                          frame,
                          FabricTreeControl
                                  .getResource("TopologyPanel.infoMissing"));
      }
  }

  /**
   * Same create-once, reset-later pattern as doSwitchProperties, using the SNMP dialog and the
   * panel's current fabric.
   */
  private void doSnmpProperties(Sanbox2 sw)
  {
	  Frame frame = SbmUtilities.getFrame(topology);
	  try {
	      if (sw instanceof Sanbox2) {
	        //only one instance is needed for the Dialog
	           if (snmpDialog == null) {
	              snmpDialog = new SnmpDialog(frame, true, sw, fabric);
	           }
	          else {
                snmpDialog.resetDialog(sw, fabric);
	          }
	           snmpDialog.setVisible(true);
	           snmpDialog.clearReferences();//release references so other objects can be gc'd

		   }
	      else {
               javax.swing.JOptionPane.showMessageDialog(frame, FabricTreeControl
                                                             .getResource("TopologyPanel.noDialog"));
	      }
	    } catch (DialogCreateException e) {
            javax.swing.JOptionPane.showMessageDialog(frame, FabricTreeControl
                                                          .getResource("TopologyPanel.infoMissing"));
	    }
  }

  /*************************************************************************
   * InnerClass FcLinkMenuManager
   *************************************************************************/
  /**
   * Context menu for the links in the topology
   */
  class FcLinkMenuManager implements TopologyMenuManager, ActionListener {
    Fabric fabric;
    FabricLink link;
    JPopupMenu menu = new JPopupMenu();
    QMenuItem deleteItem = new QMenuItem(FabricTreeControl
              .getResource("TopologyPanel.deleteLink"));

    public FcLinkMenuManager() {
      deleteItem.addActionListener(this);
      menu.add(deleteItem);
    }

    public JPopupMenu getMenu(Object objSelected) {
      FabricTopologyLink ftl = (FabricTopologyLink) objSelected;
        link = ftl.getFabricLink();
      FabricList.getInstance();
      fabric = FabricList.getFabric (link.getSwitch1());
      return menu;
    }

    public void actionPerformed(ActionEvent evt) {
      Object src = evt.getSource();
      if (src == deleteItem)
        fabric.removeLink(link);
    }
  }

  /*************************************************************************
   * InnerClass BackgroundMenuManager
   *************************************************************************/
  /*
   * class for handling the background context menuItems
   */
  class BackgroundMenuManager implements TopologyMenuManager, ActionListener {
    JPopupMenu menu = new JPopupMenu();

    QMenuItem refreshItem = new QMenuItem(FabricTreeControl
              .getResource("TopologyPanel.refreshFabric"));
    QMenuItem selectAllSwitchesItem = new QMenuItem(FabricTreeControl
              .getResource("TopologyPanel.selectAllSwitches"));
    QMenuItem selectAllLinksItem = new QMenuItem(FabricTreeControl
              .getResource("TopologyPanel.selectAllLinks"));
    QMenuItem layoutTopoItem = new QMenuItem(FabricTreeControl
              .getResource("TopologyPanel.layoutTopology"));

    public BackgroundMenuManager() {
      refreshItem.addActionListener(this);
      selectAllSwitchesItem.addActionListener(this);
      selectAllLinksItem.addActionListener(this);
      layoutTopoItem.addActionListener(this);
    }

    public JPopupMenu getMenu(Object objSelected) {
      // Rebuilt each time it opens. Refresh appears whenever a graph exists, select-all and layout
      // appear only when there are nodes, and select-all-links appears only when there are links.
      menu.removeAll();
      if (topology != null) {
        menu.add(refreshItem);
        if (topology.getNodeCount() > 0) {
          menu.add(selectAllSwitchesItem);
          if (topology.getLinkCount() > 0)
            menu.add(selectAllLinksItem);
          menu.add(layoutTopoItem);
        }
      }
      return menu;
    }

    /**Handles the background menu actions*/
    public void actionPerformed(ActionEvent evt) {
      Object src = evt.getSource();
      if (src == refreshItem) {
        refresh();
      }
      if (src == selectAllSwitchesItem) {
        selectAll();
      }
      if (src == selectAllLinksItem) {
        topology.selectAllLinks();
      }
      if (src == layoutTopoItem) {
        TopologyPanel.this.layoutTopology();
      }
    }
  }

  /*************************************************************************
   * ContextMenuItem methods- select all (from background) and delete switches
   *************************************************************************/
  /**
   * selects all nodes in the topology
   */
  public void selectAll() {
    // Selects switch and stack nodes alike, since both are nodes in the graph.
    topology.selectAllNodes();
  }

  // if item is a switch, then it's removed from its fabric. If item is a link
  // then fabric removes the link.
  private void removeSelectedSwitches() {
      Object remSw;
      Fabric f;
    // Selected switches are removed from the current fabric, and selected links from the fabric
    // that owns each link's first switch. Stacks in the selection are left alone, and a link whose
    // fabric cannot be found is skipped.
    Vector vec = topology.getSelectionList();
    for (int i = 0; i < vec.size(); i++) {
      remSw = vec.elementAt(i);
      if (remSw instanceof Chassis)
          fabric.removeSwitch((Chassis) remSw);
      if (remSw instanceof FabricTopologyLink) {
        FabricLink link = ((FabricTopologyLink) remSw).getFabricLink();
        FabricList.getInstance();
        f = FabricList.getFabric(link.getSwitch1());
        if (f != null)
          f.removeLink(link);
      }
    }
  }

  private void removeSelectedStack() {
      Object remStk;
      // Every selected stack is purged from the current fabric, and any other selected object is
      // ignored.
      Vector vec = topology.getSelectionList();
      for (int i = 0; i < vec.size(); i++) {
          remStk = vec.elementAt(i);
          if (remStk instanceof Stack) {
          fabric.purgeStack((Stack)remStk);
          }
      }
  }

  /*************************************************************************
   * Menu actions
   *************************************************************************/
  /**
   * This method is called when an Event occurs that has one of this panels
   * top-menu items as the source.
   */
  public void actionPerformed(ActionEvent evt) {
    Object src = evt.getSource();
    // Each action is matched by its source item. Nothing happens when no frame can be found for
    // the graph.
    Frame frame = SbmUtilities.getFrame(topology);
    if (frame == null)
      return;
    if (src == deleteSwitchMenuItem) {
      removeSelectedSwitches();
    } else if (src == deleteStackMenuItem) {
      removeSelectedStack();
    } else if (src == switchPropertiesMenuItem) {
        // Each properties item needs the selection to be a Sanbox2 that is reachable. Otherwise it
        // shows the unable-to-perform popup or does nothing.
        if (topology.getSelectionCount() > 0) {
            Object o = topology.getSelection();
            if (o instanceof Sanbox2) {
                Sanbox2 sw = (Sanbox2) o;
                if (!sw.isReachable()) {
                    PopupDialog.showDialog(frame, 3,
                            FabricTreeControl.getResource(
                                    "TopologyPanel.unableToPerformReq"));
                    return;
                }
                doSwitchProperties(sw);
            }
        }
    } else if (src == networkPropertiesMenuItem) {
      if (topology.getSelectionCount() > 0) {
          Object o = topology.getSelection();
          if (o instanceof Sanbox2) {
              Sanbox2 sw = (Sanbox2) o;
              if (!sw.isReachable()) {
                  PopupDialog.showDialog(frame, 3,
                          FabricTreeControl.getResource(
                                  "TopologyPanel.unableToPerformReq"));
                  return;
              }
              doNetworkProperties(sw);
          }
      }
    } else if (src == snmpPropertiesMenuItem) {
      if (topology.getSelectionCount() > 0) {
          Object o = topology.getSelection();
          if (o instanceof Sanbox2) {
              Sanbox2 sw = (Sanbox2) o;
              if (!sw.isReachable()) {
                  PopupDialog.showDialog(frame, 3,
                          FabricTreeControl.getResource(
                                  "TopologyPanel.unableToPerformReq"));
                  return;
              }
              doSnmpProperties(sw);
          }
        }
    } else if (src == exportDevicesMenuItem) {
      // The chooser and both filters are created only on the first export.
      if (exportFileChooser == null) {
        String workingDir = UserPreferences.getInstance()
                  .getWorkingDirectory();
        exportFileChooser = new QFileChooser(workingDir);
        csvFilter = new GenericFileFilter(".csv");
        txtFilter = new GenericFileFilter(".txt");
        exportFileChooser.setAcceptAllFileFilterUsed(false);
        exportFileChooser.addChoosableFileFilter(csvFilter);
        exportFileChooser.addChoosableFileFilter(txtFilter);
      }

      File file = QFileUtils.getSaveFile(frame,
                FabricTreeControl.getResource("SbmUtilities.export.title"),
                exportFileChooser);
      if (file == null)
        return;

      // The format is chosen from the ending of the file name. A name that ends in neither csv nor
      // txt writes nothing.
      if (file.getName().endsWith("csv")) {
        SbmUtilities.export(frame, null, file, topologyTabPanel
                  .getDevicePanel().exportData(fabric));
      } else if (file.getName().endsWith("txt")) {
        Vector vec = topologyTabPanel.getDevicePanel().exportDataTxt(fabric);
        StringBuffer sb = new StringBuffer();
        // Plain String rows are moved into the text header and removed from the Vector. The index
        // steps back after each removal so the element that moved into that slot is not skipped.
        // Example: ["h", row1, "n", row2] gives header "h\nn\n" and rows [row1, row2].
        for (int i = 0; i < vec.size(); i++) {
          if (vec.elementAt(i) instanceof String) {
            sb.append(vec.elementAt(i) + "\n");
            vec.remove(i);
            i--;
          }
        }
        // After that pass, every remaining element must be a String[] row for this cast to work.
        String data[][] = new String[vec.size()][];
        for (int i = 0; i < data.length; i++)
          data[i] = (String[]) vec.elementAt(i);
        // The completion message is shown only when printReport returns 1.
        if (PrintReport.printReport(this, VendorProperties.getFrameTitle(), file, data, sb
                  .toString()) == 1) {
          String title = FabricTreeControl
                    .getResource("TopologyPanel.export.title");
          javax.swing.JOptionPane
                    .showMessageDialog(frame, FabricTreeControl
                              .getResource("TopologyPanel.export.done"), title,
                              javax.swing.JOptionPane.INFORMATION_MESSAGE);
        }
      }
    } else if (src == layoutTopologyMenuItem) {
      layoutTopology();
    } else if (src == autoLayoutToggleItem) {
        // Takes the check box state, which a saved stack position may have left out of step
        // with the topology's own setting.
        topology.setAutoLayout(autoLayoutToggleItem.isSelected());
    } else if (src == saveLayoutTopologyMenuItem) {
      saveLayout();
    } else if (src == viewDevicesInfoItem) {
      // Flips the renderer's static flag, which every graph shares. The repaint shows the change
      // on this panel.
      FcSwitchRenderer.setViewDeviceInfo(!FcSwitchRenderer
                .getViewDeviceInfo());
      repaint();
    } else if (src == loadFirmwareStackMenuItem) {
      // The stack items act on the single selection. setMenuEnable enables them only when exactly
      // one stack is selected, and the Stack casts below rely on that.
      Object selObject = topology.getSelection();
      if (selObject instanceof Stack) {
        LoadFwDialog importFw = LoadFwDialog.instance(SbmUtilities
                  .getFrame(this));
        importFw.show(new ArrayList((Stack) selObject));
       }
     } else if (src == editZoningStackMenuItem) {
       StackTopPanel.doZoning(frame, (Stack) topology.getSelection());
     } else if (src == userAccountsStackMenuItem) {
    	 editStackUserAccounts(frame, (Stack)topology.getSelection());
     } else if (src == dateTimeStackMenuItem) {
    	 StackTopPanel.doDateTimeDialog(frame, (Stack)topology.getSelection());
     } else if (src == snmpStackMenuItem) {
    	 StackTopPanel.doStackSnmpProperties(frame, (Stack)topology.getSelection());
     } else if (src == syslogStackMenuItem) {
    	 StackTopPanel.doStackSysLog(frame, (Stack)topology.getSelection());
     } else if (src == securityConsistencyStackMenuItem) {
    	 StackTopPanel.doSecurityConsistencyCheck(frame, (Stack)topology.getSelection());
     }
  }
}

/*
 * Shows one switch fabric as an interactive topology graph above a tabbed detail panel, and keeps
 * that graph in step with the fabric model. Fabric, stack, chassis, com-agent and fabric-list
 * events arrive through the receiveEvent overloads. These register listeners at once and queue
 * node and link changes as Runnable tasks on the Swing event thread. Each fabric's Topology is
 * built once by setFabric and cached in a static identity map, so moving the panel between fabrics
 * reuses the graph and only re-attaches listeners. Saved node positions live in two static lists
 * shared by every panel and are applied when auto layout is off or a node is added. Menu bar items
 * and per-node popup menus act on the current selection and open the switch, network, SNMP and
 * stack dialogs.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCDiscovery;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricLink;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.Stack;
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
import com.rennemex.qms.fabric.propertyDialogs.NetworkDialogSanbox2;
import com.rennemex.qms.fabric.propertyDialogs.NetworkPropertiesDialogSanbox;
import com.rennemex.qms.fabric.propertyDialogs.SnmpDialogSanbox2;
import com.rennemex.qms.fabric.propertyDialogs.SwitchPropertiesDialogSanbox;
import com.rennemex.qms.fabric.propertyDialogs.SwitchPropertiesDialogSanbox2;
import com.rennemex.qms.fabric.propertyDialogs.UserAccountDialogStack;
import com.rennemex.ui.QCheckBoxMenuItem;
import com.rennemex.ui.QMenu;
import com.rennemex.ui.QMenuItem;
import com.rennemex.ui.Topology;
import com.rennemex.ui.topology.TopologyLink;
import com.rennemex.ui.topology.TopologyMenuManager;
import com.rennemex.ui.topology.TopologyRingLayout;
import com.rennemex.ui.topology.TopologySelectionEvent;
import com.rennemex.ui.topology.TopologySelectionListener;
import com.rennemex.util.PrintReport;
import com.rennemex.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * Serves as the listener for every event source it watches and as the ActionListener for all its
 * menu bar items, so receiveEvent dispatches on event type and actionPerformed on the event
 * source.
 */
public class TopologyPanel extends JPanel
    implements FabricEventListener, ChassisEventListener,
    TopologySelectionListener, ActionListener, FabricListEventListener,
    ComAgentEventListener, StackEventListener{
 
  /**
   * Fabric currently shown; with null the last graph stays on screen while the tab and status
   * panels are cleared.
   */
  private Fabric fabric;
  /**
   * Graph for the current fabric, taken from or put into topologyHashTable by setFabric; the
   * queued add tasks lock on it and compare target graphs against it to decide whether to repaint.
   */
  private Topology topology;
  /**
   * One Topology per Fabric, shared by every panel and keyed by object identity rather than
   * equals; an entry is dropped only when the fabric list reports a fabric removal, and the
   * synchronized wrapper lets listener threads and the Swing thread use it together.
   */
  private static Map topologyHashTable =
      Collections.synchronizedMap(new IdentityHashMap());
  /**
   * Saved switch positions as WWNPos entries, shared by every panel and searched linearly by
   * fabric name and switch world wide name.
   */
  private static Vector chassisPosList = new Vector();
  /**
   * Saved stack positions, keyed by fabric name and the world wide name of the stack's first
   * member at the time of saving.
   */
  private static Vector stackPosList = new Vector();

  /**
   * Holds the topology, in a scroll pane, on top and the tab panel below; the divider starts at
   * half the height.
   */
  private JSplitPane splitPane = new JSplitPane();
  /**
   * Both panels are created in jbInit before setFabric first runs, because setFabric writes the
   * fabric and com agent into them.
   */
  private TopologyTabPanel topologyTabPanel = null;
  private TopologyStatusPanel topologyStatusPanel = null;
  /**
   * Menu bar items built once by jbInit and reused by every getMenuBarExtension call;
   * actionPerformed tells them apart by identity.
   */
  private QMenuItem deleteSwitchMenuItem ;
  private QMenuItem switchPropertiesMenuItem ;
  private QMenuItem networkPropertiesMenuItem ;
  private QMenuItem snmpPropertiesMenuItem ;
  private QMenuItem exportDevicesMenuItem ;

  /**
   * Stack menu bar items, enabled by setMenuEnable only while exactly one Stack is selected.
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
   * View menu items; the two check boxes mirror the graph's auto layout flag and the static
   * device-info flag of FcSwitchRenderer.
   */
  private QMenuItem layoutTopologyMenuItem;
  private QCheckBoxMenuItem autoLayoutToggleItem;
  private QCheckBoxMenuItem viewDevicesInfoItem;
  private QMenuItem saveLayoutTopologyMenuItem;

  /**
   * Each property dialog is created on first use and then reset for every later switch, so one
   * instance of each serves the panel for its lifetime.
   */
  protected SwitchPropertiesDialogSanbox2 switchPropertiesDialogSB2 = null;
  protected SwitchPropertiesDialogSanbox  switchPropertiesDialogSB = null;
  protected NetworkDialogSanbox2 networkDialogSB2 = null;
  protected SnmpDialogSanbox2 snmpDialogSB2 = null;
  protected NetworkPropertiesDialogSanbox
      networkPropertiesDialogSB = null;
  protected UserAccountDialogStack userAccountsDialog = null;

// Constructor
  public TopologyPanel(Fabric fabric) {
    // Assigned before jbInit because jbInit builds the status panel from this field. As a result,
    // setFabric sees an old fabric equal to the new one and first removes listeners from it before
    // adding them again.
    this.fabric = fabric;

    try {
      // jbInit creates topologyTabPanel and topologyStatusPanel, which setFabric dereferences, so
      // it has to run first.
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    setFabric(fabric);
    splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
    // Registered once per panel so that a fabric leaving the list has its cached graph discarded
    // in receiveEvent(FabricListEvent).
    FabricList.getInstance().addEventListener(this);
  }

  /**
   * With auto layout on, the ring layout places every node. With it off, nodes return to their
   * saved positions, and any node without one is laid out on its own.
   */
  private void layoutTopology() {
    if (topology.isAutoLayoutEnabled()) {
      topology.layoutAllNodes();
      return;
    }
    restoreLayout();
  }

  /**
   * Switches are checked with hasTopologyNode because a switch inside a stack has its own node
   * removed and is drawn through the stack node; stacks are placed without that check.
   */
  private void restoreLayout() {
    if (fabric != null) {
      // Walks the fabric's switches in the order of getFirstSwitch and getNextSwitch.
      Chassis sw = fabric.getFirstSwitch();
      while (sw != null) {
        if (topology.hasTopologyNode(sw)) {
          Point p = getChassisPos(fabric.getName(), sw.getWWName());
          if (p != null) {
            topology.layoutNodeAt(sw, p.x, p.y);
          } else {
            topology.layoutNode(sw);
          }
        }
        sw = fabric.getNextSwitch(sw);
      }
      Stack stk = fabric.getFirstStack();
      while (stk != null) {
        Point p = getStackPos(fabric.getName(), stk);
        if (p != null) {
          topology.layoutNodeAt(stk, p.x, p.y);
        } else {
          topology.layoutNode(stk);
        }
        stk = fabric.getNextStack(stk);
      }

    }
  }

  /**
   * Writes the on-screen position of every standalone switch and every stack into the shared
   * lists, overwriting earlier entries with the same key. Switches that belong to a stack are
   * skipped since they have no node of their own.
   */
  private void saveLayout() {
    if (fabric != null) {
      Chassis sw = fabric.getFirstSwitch();
      while (sw != null) {
        if (fabric.getStack(sw) == null) {
          Point p = topology.getNodeLocation(sw);
          saveChassisPos(fabric.getName(), sw.getWWName(), p.x, p.y);
        }
        sw = fabric.getNextSwitch(sw);
      }
      Stack stk = fabric.getFirstStack();
      while (stk != null) {
        Point p = topology.getNodeLocation(stk);
        saveStackPos(fabric.getName(), stk, p.x, p.y);
        stk = fabric.getNextStack(stk);
      }
    }
  }

  /**
   * One saved position. getChassisPos and getStackPos hand out pos itself, and the save methods
   * change it in place, so a caller holding it sees later saves.
   */
  static class WWNPos {
    public String fabName;
    public WorldWideName wwn;
    Point pos;

    WWNPos(String fab, WorldWideName wwn, int x, int y) {
      fabName = fab;
      this.wwn = wwn;
      pos = new Point(x, y);
    }

  }

  /**
   * Updates the stored Point when the fabric name and world wide name already have an entry, else
   * appends one. For example, saving (40, 60) and then (90, 10) for the same switch leaves a
   * single entry at (90, 10).
   */
  public static void saveChassisPos(String fabName, WorldWideName wwn,
      int x, int y) {
    Point p = getChassisPos(fabName, wwn);
    if (p != null) {
      p.x = x;
      p.y = y;
    } else {
      chassisPosList.add(new WWNPos(fabName, wwn, x, y));
    }
  }

  /**
   * Returns the stored Point itself, not a copy, or null when no entry matches both the fabric
   * name and the world wide name.
   */
  private static Point getChassisPos(String fabName, WorldWideName wwn) {
    for (int i=0; i<chassisPosList.size(); ++i) {
      WWNPos cp = (WWNPos)chassisPosList.elementAt(i);
      if (cp.fabName.equals(fabName) && cp.wwn.equals(wwn)) {
        return cp.pos;
      }
    }
    return null;
  }

  /**
   * Finds the cached graph for the fabric and returns where obj is drawn. It returns null when
   * that fabric has no graph yet, or when getNodeLocation rejects obj with
   * IllegalArgumentException.
   */
  public static Point getCurrentPos(Object obj, Fabric fabric) {
    Topology top = (Topology) topologyHashTable.get(fabric);
    if (top != null) {
      try {
        return top.getNodeLocation(obj);
      }
      catch (IllegalArgumentException e) {
        return null;
      }
    } else {
      return null;
    }
  }

  /**
   * A stack is keyed by its first member's world wide name. If a different switch later becomes
   * first, the old entry no longer matches and a new one is appended.
   */
  public static void saveStackPos(String fabName, Stack stk, int x, int y) {
    Point p = getStackPos(fabName, stk);
    if (p != null) {
      p.x = x;
      p.y = y;
    } else {
      Chassis sw = (Chassis)stk.first();
      stackPosList.add(new WWNPos(fabName, sw.getWWName(), x, y));
    }
  }

  /**
   * Compares each entry against the current first member of stk and returns the stored Point, or
   * null when nothing matches.
   */
  private static Point getStackPos(String fabName, Stack stk) {
    for (int i=0; i<stackPosList.size(); ++i) {
      WWNPos cp = (WWNPos)stackPosList.elementAt(i);
      Chassis sw = (Chassis)stk.first();
      if (cp.fabName.equals(fabName) && sw.getWWName().equals(cp.wwn)) {
        return cp.pos;
      }
    }
    return null;
  }
  public Topology getCurrentTopology() {
    return topology;
  }

  public int getSplitPaneDividerLocation(){
    return splitPane.getDividerLocation();
  }

  public int getSplitPaneWidth(){
    return splitPane.getWidth();
  }

  public int getSplitPaneHeight(){
    return splitPane.getHeight();
  }

  public Fabric getCurrentFabric() {
    return fabric;
  }

  /**
   * Detaches this panel from the previous fabric's switches, stacks and selection model before
   * attaching to the new one, so events from the old fabric's switches stop reaching this panel.
   */
  public void setFabric(Fabric fabric) {
    if (this.fabric != null) {
      Chassis sw = this.fabric.getFirstSwitch();
      while (sw != null) {
        sw.getEventHandler().removeChassisEventListener(this);
        sw = this.fabric.getNextSwitch(sw);
      }
      Stack stk = this.fabric.getFirstStack();
      while (stk != null) {
        stk.removeEventListener(this);
        stk = this.fabric.getNextStack(stk);
      }
      // The graph is null only before the first one has been built.
      if (topology != null) {
        topology.getSelectionModel().removeSelectionListener(this);
      }
    }
    this.fabric = fabric;
    if (this.fabric != null) {
      // The tab panel receives the new fabric and its com agent before any node exists.
      topologyTabPanel.setComAgent(this.fabric.getComAgent());
      topologyTabPanel.setFabric(fabric);

      // A cached graph already holds its nodes and links and had its fabric and com-agent
      // listeners added when it was built, so the else branch only restores the per-switch and
      // per-stack listeners removed above.
      topology = (Topology) topologyHashTable.get(fabric);
      if (topology == null) {
        // Fabric and com-agent listeners are added only when a graph is first built, and this
        // class never removes them, so the panel keeps hearing from every fabric it has shown.
        fabric.addEventListener(this);
        fabric.getComAgent().addComAgentListener(this);
        Chassis sw = fabric.getFirstSwitch();
        while (sw != null) {
          // addSwitch, addStack and addLink only register listeners and queue tasks. Those tasks
          // fetch the graph from topologyHashTable when they run, so creating and caching the
          // graph below, after queuing, still works when this runs on the event thread.
          addSwitch(sw);
          sw = fabric.getNextSwitch(sw);
        }

        Stack stk = fabric.getFirstStack();
        while (stk != null) {
          addStack(stk);
          stk = fabric.getNextStack(stk);
        }

        FabricLink link = fabric.getFirstLink();
        while (link != null) {
          addLink(link);
          link = fabric.getNextLink(link);
        }

        topology = new Topology();
        topology.setToolTipText(
            FabricTreeControl.getResource("TopologyPanel.topology"));

        // Each default renderer or menu manager applies to the nodes or links of the given class.
        // The Class objects are looked up once by classForName and cached in static fields.
        topology.setDefaultRenderer(
 (Class) ( (chassisClass == null) ? (chassisClass = classForName(
   "com.rennemex.device.fcfabric.Chassis")) : chassisClass),
                                    new UnmanageableSw_Renderer());
        topology.setDefaultMenuManager(
 (Class) ( (chassisClass == null) ? (chassisClass = classForName(
   "com.rennemex.device.fcfabric.Chassis")) : chassisClass),
                                      new FcSwitchMenuManager());
        topology.setDefaultMenuManager(
 (Class) ( (fabricTopologyLinkClass == null) ? (fabricTopologyLinkClass =
                                                classForName(
            "com.rennemex.qms.fabric.FabricTopologyLink")) :
          fabricTopologyLinkClass),
          new FcLinkMenuManager());

        topology.setDefaultMenuManager(
 (Class) ( (stackClass == null) ? (stackClass = classForName(
   "com.rennemex.device.fcfabric.Stack")) : stackClass),
                                      new StackMenuManager());


        topology.setDefaultMenuManager(
 (Class) ( (fabricStackTopologyLinkClass == null) ? (fabricStackTopologyLinkClass =
                                                classForName(
            "com.rennemex.qms.fabric.FabricStackTopologyLink")) :
          fabricStackTopologyLinkClass),
          new StackLinkMenuManager());

        // New graphs use the ring layout with auto layout on. A saved position found later in
        // AddSwitchClass or AddStackClass turns auto layout off.
        topology.setTopologyLinkRenderer(new SwitchLinkRenderer(topology));
        topology.setBackgroundMenuManager(new BackgroundMenuManager());
        topology.setTopologyLayout(new TopologyRingLayout(topology));
        topology.setSnapToPosition(false);
        topology.setAutoLayout(true);
        topologyHashTable.put(fabric, topology);
      } else {
        // re-add the listeners.
        Chassis sw = fabric.getFirstSwitch();
        while (sw != null) {
          sw.getEventHandler().addChassisEventListener(this);
          sw = fabric.getNextSwitch(sw);
        }
        Stack stk = fabric.getFirstStack();
        while (stk != null) {
          stk.addEventListener(this);
          stk = fabric.getNextStack(stk);
        }
      }

      // A new scroll pane is made on each call, replacing whatever graph was on top.
      splitPane.setTopComponent(new JScrollPane(topology));

      // A divider location of zero or less means the split pane has not been sized yet, so it is
      // set to half; otherwise the current location is kept.
      int pos = splitPane.getDividerLocation();
      if (pos <= 0 ){   // divider not placed yet
        splitPane.setDividerLocation(0.5);
      }else{
        splitPane.setDividerLocation(pos);
      } 

      topology.getSelectionModel().addSelectionListener(this);

      // Fills the tab panel from the current selection, or with all switches and links when
      // nothing is selected.
      setTabPanelSelection();
      // Resize the panes to their preferred sizes
      splitPane.resetToPreferredSizes();
      // Deferred to the event thread so the check boxes show the flags in force for this graph,
      // including a graph restored from the cache.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          autoLayoutToggleItem.setSelected(topology.isAutoLayoutEnabled());
          viewDevicesInfoItem.setSelected(
              FcSwitchRenderer.getViewDeviceInfo());
        }
      });
      // The status panel is updated last, after the graph is in place.
      topologyStatusPanel.setFabric(fabric);
    } else {
      // With no fabric, the old graph and its listeners stay as they are, and only the tab and
      // status panels are cleared.
      topologyTabPanel.setComAgent(null);
      topologyTabPanel.setFabric(null);
      topologyStatusPanel.setFabric(null);
    }
  }

  /**
   * Builds the fixed layout and every menu bar item once. Items that depend on the selection start
   * disabled until setMenuEnable runs on a selection event.
   */
  private void jbInit() throws Exception {
    topologyTabPanel = new TopologyTabPanel(null, null, null);
    topologyStatusPanel = new TopologyStatusPanel(fabric);
    setToolTipText(FabricTreeControl.getResource("TopologyPanel.topologyPanel"));
    this.setLayout(new BorderLayout());
    add(topologyStatusPanel, BorderLayout.NORTH);
    add(splitPane, BorderLayout.CENTER);

    splitPane.setBottomComponent(topologyTabPanel);
    splitPane.setDividerLocation(.5);

    deleteSwitchMenuItem =
        new QMenuItem(FabricTreeControl.getResource("TopologyPanel.delete"));
    deleteSwitchMenuItem.addActionListener(this);
    switchPropertiesMenuItem =
          new QMenuItem(FabricTreeControl.getResource("TopologyPanel.switchProperties"));
    switchPropertiesMenuItem.addActionListener(this);
    networkPropertiesMenuItem =
          new QMenuItem(FabricTreeControl.getResource("TopologyPanel.networkProperties"));
    networkPropertiesMenuItem.addActionListener(this);
    snmpPropertiesMenuItem =
          new QMenuItem(FabricTreeControl.getResource("TopologyPanel.snmpProperties"));
    snmpPropertiesMenuItem.addActionListener(this);

    // Shares its label with deleteSwitchMenuItem but is a separate item, so actionPerformed can
    // tell the two deletes apart by source.
    deleteStackMenuItem =
        new QMenuItem(FabricTreeControl.getResource("TopologyPanel.delete"));
    deleteStackMenuItem.addActionListener(this);

    loadFirmwareStackMenuItem = new 
        QMenuItem(FabricTreeControl.getResource("TopologyPanel.loadFirmware"));
    loadFirmwareStackMenuItem.addActionListener(this);

    editZoningStackMenuItem = new 
        QMenuItem(FabricTreeControl.getResource("TopologyPanel.editZoningConfig"));
    editZoningStackMenuItem.addActionListener(this);

    userAccountsStackMenuItem =
          new QMenuItem(FabricTreeControl.getResource("TopologyPanel.userAccounts"));
    userAccountsStackMenuItem.addActionListener(this);

    dateTimeStackMenuItem =
        new QMenuItem(FabricTreeControl.getResource("TopologyPanel.dateTime"));
    dateTimeStackMenuItem.addActionListener(this);

    // Shares its label with snmpPropertiesMenuItem but is routed to the stack SNMP dialog.
    snmpStackMenuItem =
        new QMenuItem(FabricTreeControl.getResource("TopologyPanel.snmpProperties"));
    snmpStackMenuItem.addActionListener(this);

    syslogStackMenuItem =
        new QMenuItem(FabricTreeControl.getResource("TopologyPanel.syslog"));
      syslogStackMenuItem.addActionListener(this);

    securityConsistencyStackMenuItem =
        new QMenuItem(FabricTreeControl.getResource("TopologyPanel.securityChecklist"));
    securityConsistencyStackMenuItem.addActionListener(this);

    exportDevicesMenuItem =
        new QMenuItem(FabricTreeControl.getResource("TopologyPanel.exportDevices"));
    exportDevicesMenuItem.addActionListener(this);

    layoutTopologyMenuItem = new
        QMenuItem(FabricTreeControl.getResource("menu.view.layoutTopology"));
    layoutTopologyMenuItem.addActionListener(this);
    autoLayoutToggleItem = new
        QCheckBoxMenuItem(FabricTreeControl.getResource("TopologyPanel.toggleAutoLayout"));
    // Starts unchecked; setFabric later copies the graph's own auto layout flag into it.
    autoLayoutToggleItem.setSelected(false);
    autoLayoutToggleItem.addActionListener(this);
    viewDevicesInfoItem = new
        QCheckBoxMenuItem(FabricTreeControl.getResource("TopologyPanel.viewDevicesInfo"));
    viewDevicesInfoItem.setSelected(false);
    viewDevicesInfoItem.addActionListener(this);
    saveLayoutTopologyMenuItem = new
        QMenuItem(FabricTreeControl.getResource("TopologyPanel.saveLayout"));
    saveLayoutTopologyMenuItem.addActionListener(this);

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

  /**
   * Contributes no toolbar buttons.
   */
  public Vector getToolBarExtension() {
    return new Vector();
  }


  /**
   * Reads the login level from the switch's own com agent, so editability is decided per switch.
   */
  private boolean isSwitchEditable(Chassis sw) {
    // only login levels 2 and 3 may edit switch settings
    if (sw.getComAgent().getLoginInfo().getLevel() != 2
     && sw.getComAgent().getLoginInfo().getLevel() != 3) {
      return false;
    }
    return true;
  }

  /**
   * Rebuilds the menus on each call from the shared items. Switch property entries appear only for
   * a single selected SanboxChassis that isSwitchEditable accepts, and the SNMP entry only when
   * that switch is a Sanbox2. The stack menu appears only when the fabric has at least one stack.
   */
  public Vector getMenuBarExtension() {
    Vector menus = new Vector();

    boolean editableSW = false;
    if (topology.getSelectionCount() == 1) {
      Object obj = topology.getSelection();
      if (obj instanceof SanboxChassis) {
        editableSW = isSwitchEditable( (Chassis) obj);
      }
    }
    QMenu switchMenu = new QMenu(FabricTreeControl.getResource("TopologyPanel.switch"));
    switchMenu.add(deleteSwitchMenuItem);
    switchMenu.add(exportDevicesMenuItem);
    if (editableSW) {
      switchMenu.add(switchPropertiesMenuItem);
      switchMenu.add(networkPropertiesMenuItem);
      if (topology.getSelection() instanceof Sanbox2) {
        switchMenu.add(snmpPropertiesMenuItem);
      }
    }

    menus.add(switchMenu);

    if (fabric.getFirstStack() != null) {
      QMenu stackMenu = new QMenu(FabricTreeControl.getResource("TopologyPanel.stack"));
      stackMenu.add(deleteStackMenuItem);
      stackMenu.add(loadFirmwareStackMenuItem);
      stackMenu.add(editZoningStackMenuItem);
      stackMenu.add(userAccountsStackMenuItem);
      stackMenu.add(dateTimeStackMenuItem);
      stackMenu.add(snmpStackMenuItem);
      stackMenu.add(syslogStackMenuItem);
      stackMenu.add(securityConsistencyStackMenuItem);
      menus.add(stackMenu);
    }

    QMenu mi = new QMenu(FabricTreeControl.getResource("menu.view"));
    mi.add(layoutTopologyMenuItem);
    mi.add(autoLayoutToggleItem);
    mi.add(saveLayoutTopologyMenuItem);
    menus.add(mi);
    return menus;
  }

  /**
   * Enables items from the current selection. Switch items need exactly one selected Chassis,
   * stack items need exactly one selected Stack, and export is always enabled.
   */
  private void setMenuEnable() {
    boolean isChassis = false ;
    boolean isStack = false;
    if (topology.getSelectionCount() == 1) {
      Object obj = topology.getSelection();
      if (obj instanceof Chassis) {
        isChassis = true;
      }
      if (obj instanceof Stack) {
        isStack = true;
      }
    }
    switchPropertiesMenuItem.setEnabled(isChassis);
    networkPropertiesMenuItem.setEnabled(isChassis);
    snmpPropertiesMenuItem.setEnabled(isChassis);
    exportDevicesMenuItem.setEnabled(true);
    deleteSwitchMenuItem.setEnabled(isChassis);

    deleteStackMenuItem.setEnabled(isStack);
    loadFirmwareStackMenuItem.setEnabled(isStack);
    // The && keeps the cast from running unless the single selection is a Stack; zoning editing
    // also waits until that stack's zoning has been read in.
    editZoningStackMenuItem.setEnabled(isStack &&
        ((Stack) topology.getSelection()).isZoningReadIn());
    userAccountsStackMenuItem.setEnabled(isStack);
    dateTimeStackMenuItem.setEnabled(isStack);
    snmpStackMenuItem.setEnabled(isStack);
    syslogStackMenuItem.setEnabled(isStack);
    securityConsistencyStackMenuItem.setEnabled(isStack);
  }

  /**
   * setMenuEnable runs after every selection event and after setTabPanelSelection, so its rule for
   * the zoning item is the one left in force.
   */
  public void selectionChanged(TopologySelectionEvent event) {
    // event types that change the set of selected nodes
    switch (event.getType()) {
      case 1:
      case 2:
      case 3:
        setTabPanelSelection();
        break;
    }
    setMenuEnable();
  }

  /**
   * Pushes the selection into the tab panel as a switch list and a link list. Each list falls back
   * to the whole fabric when nothing of that kind is selected.
   */
  private void setTabPanelSelection() {
    Vector selNodes = topology.getSelectionList();
    Vector sw = new Vector();

    for (int i = 0; i < selNodes.size(); i++) {
      Object obj = selNodes.elementAt(i);
      if (obj instanceof Chassis) {
        sw.add(obj);
      }
      // A selected stack replaces the list with that stack's members. With several stacks
      // selected, the last one in selection order decides the list, and chassis gathered before it
      // are left out.
      if (obj instanceof Stack) {
        Object[] list = ( (Stack) obj).toArray();
        sw = new Vector(Arrays.asList(list));
      }
    }

    // An empty selection, or a selection of links only, lists every switch of the fabric. For
    // example, selecting one link shows all switches together with just that link.
    if (sw.size() == 0) {
      Chassis s = fabric.getFirstSwitch();
      while (s != null) {
        sw.add(s);
        s = fabric.getNextSwitch(s);
      }
    }
    topologyTabPanel.setSelectedSwitches(sw);

    Vector flinks = new Vector();
    Stack stk = null;
    boolean multiStks = false;
    // A second pass collects the fabric links behind selected plain links and notes whether more
    // than one stack is selected; stack links are not collected.
    for (int i = 0; i < selNodes.size(); i++) {
      Object obj = selNodes.elementAt(i);
      if (obj instanceof FabricTopologyLink) {
        flinks.add( ( (FabricTopologyLink) obj).fabricLink);
      }
      if (obj instanceof Stack) {
        if (stk == null) {
          stk = (Stack)obj;
        } else {
          multiStks = true;
        }
      }
    }

    if (flinks.size() == 0) {
      topologyTabPanel.setSelectedLinks(fabric.getLinks());
    } else {
      topologyTabPanel.setSelectedLinks(flinks);
    }
    topologyTabPanel.setComAgent(fabric.getComAgent());
    // Zoning editing needs exactly one selected stack whose zoning is read in; selecting two
    // stacks sets multiStks and disables it.
    editZoningStackMenuItem.setEnabled(!multiStks &&
        stk != null && stk.isZoningReadIn());
  }

  public void refresh() {
    fabric.refresh();
  }

  /**
   * Registers for stack events at once on the calling thread and only queues the node creation, so
   * events arriving before the node exists are still heard.
   */
  public void addStack(Object o) {
    if (o instanceof Stack) {
      ((Stack)o).addEventListener(this);
    }
    SwingUtilities.invokeLater(new AddStackClass(o));
  }

  public void addSwitch(Object o) {
    if (o instanceof Chassis) {
      ((Chassis) o).getEventHandler().addChassisEventListener(this);
    }
    SwingUtilities.invokeLater(new AddSwitchClass(o));
  }

  /**
   * Chooses the link kind by mapping each end to its stack when the switch belongs to one. With
   * sw1 in stack A and sw2 standalone, the result is a FabricStackTopologyLink from A to sw2. With
   * both ends in A it is null, because the link lies inside the stack and gets no line. With
   * neither end in a stack it is a plain FabricTopologyLink.
   */
  public TopologyLink addTopologyLink(FabricLink fl, Fabric fab) {
    TopologyLink link = null;
    // retrieve what it really should try to connect to.
    // it could be a switch or stack.

        Chassis sw1 = fl.getSwitch1();
        Chassis sw2 = fl.getSwitch2();   

        Stack stk1 = fab.getStack(sw1);
        Stack stk2 = fab.getStack(sw2);


        Object o1 = sw1;
        Object o2 = sw2;
        if(stk1 != null){
            o1= stk1;
        }
        if(stk2 != null){
            o2= stk2;
        }
        if(o1 instanceof Stack && o2 instanceof Stack &&
            o1.equals(o2)){
           return null;
        }
        if(o1 instanceof Stack || o2 instanceof Stack){
            link = new FabricStackTopologyLink(fl, o1, o2);
        }else{ 
            link = new FabricTopologyLink(fl);
        }
      return link;
  }

  /**
   * Graph changes go through invokeLater so Swing components are touched only on the event thread.
   */
  public void addLink(Object o) {
            SwingUtilities.invokeLater(new AddLinkClass(o));
  }

  /**
   * Receives the whole FabricEvent so the queued task can learn which fabric lost the link.
   */
  public void removeLink(Object o) {
        SwingUtilities.invokeLater(new RemoveLinkClass(o));
  }

  public void removeSwitch(Fabric fab, Chassis sw) {
        SwingUtilities.invokeLater(new RemoveSwitchClass(fab, sw));
  }

  public void removeStack(Fabric fab, Stack stk) {
        SwingUtilities.invokeLater(new RemoveStackClass(fab, stk));
  }


  /**
   * Only com-agent event type 603 triggers a repaint; all other types are ignored.
   */
  public void receiveEvent(ComAgentEvent event) {
    if (event.getEventType() == 603) {
        repaint();
    }
  }

  /**
   * Events are ignored while the panel is hidden; the listed types repaint and every other type is
   * ignored.
   */
  public void receiveEvent(ChassisEvent event) {
    if (!isVisible()) {
      return;
    }
    switch (event.getEventType()) {
      case 200:
      case 208:
      case 213:
      case 219:
      case 232:
      case 243:
      case 253:
        repaint();
        break;
    }
  }

  /**
   * Each case only queues graph changes through the add and remove methods; the com agent is sent
   * to the tab panel again before switches or stacks are added.
   */
  public void receiveEvent(FabricEvent event) {
    switch (event.getEventType()) {
      case 2002: // switch added
        topologyTabPanel.setComAgent(this.fabric.getComAgent());
        Object sw = event.getValue();
        if (sw != null) {
          addSwitch(sw);
        }
        break;
      case 2003: // switch removed
        // Removal cases use the fabric carried by the event rather than this.fabric, since this
        // panel keeps listening to fabrics it showed before.
        Object val = event.getValue();
        if (val != null && val instanceof Chassis) {
          removeSwitch(event.getFabric(), (Chassis)val);
        }
        break;
      case 2004: // link added
        Object link = event.getValue();
        if (link != null && link instanceof FabricLink) {
          addLink(link);
        }
        break;
      case 2005: // link removed
        removeLink(event);
        break;
      case 2006:
        repaint();
        break;
      case 2018: // discovery failed
        // The event value is cast to FCDiscovery, and only its error code is passed on to the
        // popup.
        rediscoveryFailed( ( (FCDiscovery) event.getValue()).getErrorCode());
        break;
      case 2025: // stack added
        topologyTabPanel.setComAgent(
            this.fabric.getComAgent());
        Object obj = event.getValue();
        if (obj != null) {
          addStack(obj);
        }
        break;
      case 2026: // stack removed
        Object value = event.getValue();
        if (value != null && value instanceof Stack) {
          removeStack(event.getFabric(), (Stack)value);
        }
        break;
    }
  }

  /**
   * Dropping the cache entry means the next setFabric for that fabric builds a new graph; a panel
   * still showing the old graph keeps its own reference to it.
   */
  public void receiveEvent(FabricListEvent event) {
    switch (event.getEventType()) {
     case 5002: { // fabric removed from the list
        topologyHashTable.remove( (Fabric) event.getValue());
        break;
      }
    }
  }

  /**
   * Handles stack membership changes. The added or removed switch gets a chassis listener either
   * way, and the node rework is queued.
   */
  public void receiveEvent(StackEvent event) {
    Object obj = event.getValue();
    Stack stk = event.getStack();
    Fabric fab = stk.getFabric();
    switch (event.getEventType()) {
      case 3000:{ // switch added to stack
        Chassis ch = (Chassis)obj;
        // Registered here because the loops in setFabric cover only the switches that were present
        // at that time.
        ch.getEventHandler().addChassisEventListener(this);
        SwingUtilities.invokeLater(new AddSwitchToStackClass(fab, stk, ch));
        break;
        }
      case 3001: { // switch removed from stack
        // When only one member is left, that member is re-added as a standalone node together with
        // each of its links.
        if(stk.size() == 1){
          Chassis ch = (Chassis)stk.first();
          addSwitch(ch);
          FabricLink[] remainingLinks = fab.getLinksBySwitch(ch);
          for(int i=0; i< remainingLinks.length; i++){
            addLink(remainingLinks[i]);
          }
        }
        // The switch that left is also turned back into its own node by
        // RemoveSwitchFromStackClass.
        Chassis ch = (Chassis)obj;
        ch.getEventHandler().addChassisEventListener(this);
        SwingUtilities.invokeLater(new RemoveSwitchFromStackClass(fab, stk, ch));
        break;
      }
    }
  }

  private void rediscoveryFailed(int code) {
        SwingUtilities.invokeLater(new DiscoveryError(code));
  }


  /**
   * Looks up the owning fabric through FabricList, not this.fabric, and reuses one modal dialog
   * across stacks.
   */
  private void editStackUserAccounts(JFrame frame, Stack stk){
    Fabric fab = FabricList.getFabric(stk);
    if (userAccountsDialog == null) {
      userAccountsDialog  =
        new UserAccountDialogStack(
           frame, true, stk, fab);
    } else {
      userAccountsDialog.resetDialog(stk, fab);
    }
    userAccountsDialog.setVisible(true);
  }

  /**
   * Chooses the dialog by concrete type, Sanbox2 first and then Sanbox. A null argument fails the
   * instanceof test and shows the noDialog message, and a SanboxChassis that is neither type opens
   * nothing. A DialogCreateException from creating or resetting a dialog shows infoMissing.
   */
  private void doSwitchProperties(SanboxChassis sw1) {
    JFrame frame = SbmUtilities.getFrame(topology);

    try {
     if (sw1 instanceof SanboxChassis) {

      if ( sw1 instanceof Sanbox2) {

        if (switchPropertiesDialogSB2 == null) {
         switchPropertiesDialogSB2 = new SwitchPropertiesDialogSanbox2 (frame,
                                                                   true,
                                                                   sw1,
                                                                   this.fabric);
        } else {
          switchPropertiesDialogSB2.resetDialog(sw1, this.fabric);
        }
        switchPropertiesDialogSB2.setVisible(true);

      } else if ((Object) sw1 instanceof Sanbox) {

        if (switchPropertiesDialogSB == null) {
          switchPropertiesDialogSB = new SwitchPropertiesDialogSanbox (frame,
                                                                   true,
                                                                   sw1,
                                                                   this.fabric);
        } else {
          switchPropertiesDialogSB.resetDialog(sw1, this.fabric);
        }
        switchPropertiesDialogSB.setVisible(true);
      }

    } else {
       JOptionPane.showMessageDialog(frame,
            FabricTreeControl.getResource("TopologyPanel.noDialog"));
    }

   } catch (DialogCreateException e){
      JOptionPane.showMessageDialog(frame,
            FabricTreeControl.getResource("TopologyPanel.infoMissing"));
   }
  }

  /**
   * Same pattern as doSwitchProperties, except that a switch that is neither Sanbox2 nor Sanbox
   * gets the noDialog message.
   */
  private void doNetworkProperties(SanboxChassis sw1) {
    JFrame frame = SbmUtilities.getFrame(topology);

    try {
    if ( sw1 instanceof Sanbox2) {
      if (networkDialogSB2 == null) {
       networkDialogSB2 = new NetworkDialogSanbox2(frame,
                                            true,
                                            sw1,
                                            this.fabric);
      } else {
       networkDialogSB2.resetDialog(sw1, this.fabric);
      }
     networkDialogSB2.setVisible(true);

    } else if ((Object) sw1 instanceof Sanbox) {
      if ( networkPropertiesDialogSB == null) {
      networkPropertiesDialogSB =
        new NetworkPropertiesDialogSanbox(frame, true, sw1, fabric);
      } else {
       networkPropertiesDialogSB.resetDialog(sw1, this.fabric);
      }
      networkPropertiesDialogSB.setVisible(true);

   } else {
       JOptionPane.showMessageDialog(frame,
                FabricTreeControl.getResource("TopologyPanel.noDialog"));
   }

   } catch (DialogCreateException e){
    JOptionPane.showMessageDialog(frame,
                FabricTreeControl.getResource("TopologyPanel.infoMissing"));
   }
  }

  /**
   * SNMP settings exist only for Sanbox2; any other switch, or null, gets the noDialog message.
   */
  private void doSnmpProperties(SanboxChassis sw1) {
    JFrame frame = SbmUtilities.getFrame(topology);

    try {
    if ( sw1 instanceof Sanbox2) {
      if (snmpDialogSB2 == null) {
       snmpDialogSB2 = new SnmpDialogSanbox2(frame, true, sw1, this.fabric);
      } else {
       snmpDialogSB2.resetDialog(sw1, this.fabric);
      }
      snmpDialogSB2.setVisible(true);

    }  else {
       JOptionPane.showMessageDialog(frame,
                FabricTreeControl.getResource("TopologyPanel.noDialog"));
   }

   } catch (DialogCreateException e){
    JOptionPane.showMessageDialog(frame,
                FabricTreeControl.getResource("TopologyPanel.infoMissing"));
   }
  }

  public void selectAll() {
    topology.selectAllNodes();
  }

  /**
   * Only the fabric model is changed here, and the graph follows when receiveEvent gets the
   * fabric's removal events. A link is removed from the fabric owning its first switch and is
   * skipped when no fabric owns that switch. Selected stacks and stack links are ignored.
   */
  private void removeSelectedSwitches() {
    Vector objs = topology.getSelectionList();
    for (int i = 0; i < objs.size(); i++) {
      Object obj = objs.elementAt(i);
      if (obj instanceof Chassis) {
       this.fabric.removeSwitch( (Chassis) obj);
      }
      if (obj instanceof FabricTopologyLink) {
        FabricLink fl = ((FabricTopologyLink)obj).getFabricLink();
        FabricList.getInstance();
        Fabric fab = FabricList.getFabric(fl.getSwitch1());
        if(fab != null){
          fab.removeLink(fl);
        }
      }
    }
  }

  /**
   * Removes each selected Stack from this panel's fabric; other selected objects are skipped.
   */
  private void removeSelectedStack() {
    Vector objs = topology.getSelectionList();
    for (int i = 0; i < objs.size(); i++) {
      Object obj = objs.elementAt(i);
      if (obj instanceof Stack) {
       this.fabric.removeStack( (Stack) obj);
      }
    }
  }

  /**
   * One handler serves every menu bar item, matched by event source, and does nothing when the
   * graph has no enclosing frame. A property action on an unreachable switch shows an error popup
   * and returns before any later check.
   */
  public void actionPerformed(ActionEvent e) {
    Object obj = e.getSource();
    JFrame frame = SbmUtilities.getFrame(topology);
    if (frame == null) return;
    if (obj == deleteSwitchMenuItem) {
      removeSelectedSwitches();
    }
    if (obj == deleteStackMenuItem){
      removeSelectedStack();
    }

    // Only getSelection is used, even when several nodes are selected.
    if (obj == switchPropertiesMenuItem &&
        topology.getSelectionCount() > 0) {
      Object fcObject = topology.getSelection();
      if (fcObject instanceof SanboxChassis) {
        SanboxChassis sw1 = (SanboxChassis) fcObject;
        if( !sw1.isReachable() ) {
           PopupDialog.showDialog( frame,3,
                  FabricTreeControl.getResource("TopologyPanel.unableToPerformReq"));
           return;
        }
        doSwitchProperties(sw1);
      }
    }
    if (obj == networkPropertiesMenuItem &&
        topology.getSelectionCount() > 0) {
      Object fcObject = topology.getSelection();
      if (fcObject instanceof SanboxChassis) {
        SanboxChassis sw1 = (SanboxChassis) fcObject;
        if( !sw1.isReachable() ) {
           PopupDialog.showDialog( frame,3,
                  FabricTreeControl.getResource("TopologyPanel.unableToPerformReq"));
           return;
        }
        doNetworkProperties(sw1);
      }
    }
    if (obj == snmpPropertiesMenuItem &&
        topology.getSelectionCount() > 0) {
      Object fcObject = topology.getSelection();
      if (fcObject instanceof SanboxChassis) {
        SanboxChassis sw1 = (SanboxChassis) fcObject;
        if( !sw1.isReachable() ) {
           PopupDialog.showDialog( frame,3,
                  FabricTreeControl.getResource("TopologyPanel.unableToPerformReq"));
           return;
        }
        doSnmpProperties(sw1);
      }
    }
    if (obj == exportDevicesMenuItem) {

      String[] fileExtensions = new String[2];
          fileExtensions[0] = ".csv";
          fileExtensions[1] = ".txt";
      String title =  VendorProperties.getFrameTitle();
      // A null file exports nothing.
      File file = SbmUtilities.exportChooseFile(frame,title, fileExtensions);
      if (file != null) {

        // The format is chosen from the end of the file name. devices.csv is exported as CSV,
        // devices.txt is printed as a report, and any other ending gets the unknownFormat message.
        if (file.getName().endsWith("csv")) {     //CSV file
          SbmUtilities.export(frame,title, file,
              topologyTabPanel.getDevicePanel().exportData(fabric));
        } else if (file.getName().endsWith("txt")) {      //TXT file
          Vector deviceData =
              topologyTabPanel.getDevicePanel().exportDataTxt(fabric);
          StringBuffer header = new StringBuffer();
          // String entries are header lines and are moved into header. i is stepped back after
          // each remove so that the element shifted into slot i is not skipped. For example,
          // entries "A", row1, "B", row2 give a header of A and B on two lines and the rows row1
          // and row2.
          for (int i=0; i<deviceData.size(); i++) {
            if (deviceData.elementAt(i) instanceof String) {
              header.append(deviceData.elementAt(i)+"\n");
              deviceData.remove(i);
              --i;
            }
          }
          // Each remaining entry is cast to a String[] row.
          String[][] data = new String[deviceData.size()][ ];
          for (int i = 0; i < data.length; ++i) {
            data[i] = (String[])deviceData.elementAt(i);
          }
          int ret = PrintReport.printReport(this, VendorProperties.getFrameTitle(),
                                            file, data, header.toString());
          // A return of 1 from printReport shows the done message; any other value shows nothing.
          if (ret == 1) {
            String done = FabricTreeControl.getResource("TopologyPanel.export.done");
            String t = FabricTreeControl.getResource("TopologyPanel.export.title");
            JOptionPane.showMessageDialog(frame, done, t,
                                          JOptionPane.INFORMATION_MESSAGE);
          }

        } else {
          JOptionPane.showMessageDialog(this,
              FabricTreeControl.getResource("TopologyPanel.unknownFormat"));
        }
      }
    }

    if(obj == layoutTopologyMenuItem){
      layoutTopology();
    }
    if(obj == autoLayoutToggleItem){
      // Takes the state from the check box rather than toggling the topology's own flag. setFabric
      // syncs the box from that flag.
      topology.setAutoLayout(autoLayoutToggleItem.isSelected());
    }
    if(obj == saveLayoutTopologyMenuItem){
      saveLayout();
    }
    if (obj == viewDevicesInfoItem) {
      // The device-info flag is static on FcSwitchRenderer, so flipping it changes switch
      // rendering for every panel; repaint shows the change here.
      FcSwitchRenderer.setViewDeviceInfo(!FcSwitchRenderer.getViewDeviceInfo());
      repaint();
    }
    if (obj == loadFirmwareStackMenuItem) {
      // obj is reused to hold the selection, so the later checks compare a node, not the event
      // source, against the remaining menu items.
      obj = topology.getSelection();
      if (obj instanceof Stack) {
        // Passes the stack's members as a list to the shared load-firmware dialog.
        FabricTreeControl.instance().getLoadFwDialog().show(
        new ArrayList( (Stack) obj) );
      }
    }
    // These stack actions cast the selection to Stack, relying on the items being enabled only
    // while a single Stack is selected.
    if (obj == editZoningStackMenuItem) {
      StackTopPanel.doZoning(frame, (Stack)topology.getSelection());
    }
    if (obj == userAccountsStackMenuItem) {
          editStackUserAccounts(frame, (Stack)topology.getSelection());
    }
    if (obj == dateTimeStackMenuItem) {
      StackTopPanel.doDateTimeDialog(frame, (Stack)topology.getSelection());
    }
    if (obj == snmpStackMenuItem) {
      StackTopPanel.doStackSnmpProperties(frame, (Stack)topology.getSelection());
    }
    if (obj == syslogStackMenuItem) {
      StackTopPanel.doStackSysLog(frame, (Stack)topology.getSelection());
    }
    if (obj == securityConsistencyStackMenuItem) {
      StackTopPanel.doSecurityConsistencyCheck(frame,
         (Stack)topology.getSelection());
    }
  }

  /**
   * Popup for the empty graph background; one menu instance is cleared and refilled each time it
   * is requested.
   */
  class BackgroundMenuManager
      implements TopologyMenuManager, ActionListener {

    JPopupMenu menu = new JPopupMenu();
    QMenuItem refreshItem =
        new QMenuItem(FabricTreeControl.getResource("TopologyPanel.refreshFabric"));
    QMenuItem selectAllSwitchesItem =
        new QMenuItem(FabricTreeControl.getResource("TopologyPanel.selectAllSwitches"));
    QMenuItem selectAllLinksItem =
        new QMenuItem(FabricTreeControl.getResource("TopologyPanel.selectAllLinks"));
    QMenuItem layoutTopoItem =
        new QMenuItem(FabricTreeControl.getResource("TopologyPanel.layoutTopology"));


    public BackgroundMenuManager() {
      refreshItem.addActionListener(this);
      selectAllSwitchesItem.addActionListener(this);
      selectAllLinksItem.addActionListener(this);
      layoutTopoItem.addActionListener(this);
    }

    /**
     * The refresh, select and layout actions act on the panel's current fabric and graph, whatever
     * point was clicked.
     */
    public JPopupMenu getMenu(Object obj) {
      menu.removeAll();
      menu.add(refreshItem);
      menu.add(selectAllSwitchesItem);
      menu.add(selectAllLinksItem);
      menu.add(layoutTopoItem);
      fabric.getConnectionSwitch();
      return menu;
    }

    public void actionPerformed(ActionEvent e) {
      Object obj = e.getSource();
      if (obj == refreshItem) {
        refresh();
      }
      if (obj == selectAllSwitchesItem) {
        selectAll();
      }
      if (obj == selectAllLinksItem) {
        topology.selectAllLinks();
      }
      if (obj == layoutTopoItem) {
        layoutTopology();
      }

    }

  }

  /**
   * One instance is shared by every plain link. getMenu records which link the popup was opened
   * on, so the delete action removes that link from the fabric owning its first switch.
   */
  class FcLinkMenuManager implements TopologyMenuManager, ActionListener {

    Fabric fab;
    FabricLink fl;
    JPopupMenu menu = new JPopupMenu();
    QMenuItem deleteItem = new QMenuItem(FabricTreeControl.getResource("TopologyPanel.deleteLink"));

    public FcLinkMenuManager() {
      deleteItem.addActionListener(this);
      menu.add(deleteItem);
    }

    /**
     * The cast holds because this manager is registered only for FabricTopologyLink.
     */
    public JPopupMenu getMenu(Object obj) {
      fl = ((FabricTopologyLink)obj).getFabricLink();
      FabricList.getInstance();
      fab = FabricList.getFabric(fl.getSwitch1());
      return menu;
    }

    public void actionPerformed(ActionEvent e) {
      Object obj = e.getSource();
      if (obj == deleteItem) {
        fab.removeLink(fl);
      }
    }

  }

  /**
   * Same as FcLinkMenuManager, for links that end at a stack; it is registered only for
   * FabricStackTopologyLink.
   */
  class StackLinkMenuManager implements TopologyMenuManager, ActionListener {

    Fabric fab;
    FabricLink fl;
    JPopupMenu menu = new JPopupMenu();
    QMenuItem deleteItem = new QMenuItem(FabricTreeControl.getResource("TopologyPanel.deleteLink"));

    public StackLinkMenuManager() {
        deleteItem.addActionListener(this);
        menu.add(deleteItem);
    }

    public JPopupMenu getMenu(Object obj) {
      fl = ((FabricStackTopologyLink)obj).getFabricLink();
      FabricList.getInstance();
      fab = FabricList.getFabric(fl.getSwitch1());
      return menu;
    }
    public void actionPerformed(ActionEvent e) {
      Object obj = e.getSource();
      if (obj == deleteItem) {
        fab.removeLink(fl);
      }
    }

  }

  /**
   * One instance is shared by every switch node. getMenu stores the clicked switch and its fabric,
   * and all actions except delete use that stored switch.
   */
  class FcSwitchMenuManager implements TopologyMenuManager, ActionListener {

    Chassis sw;
    Fabric fab;
    QMenuItem propertiesItem = new QMenuItem (FabricTreeControl.getResource("TopologyPanel.switchProperties"));
    QMenuItem refreshItem =
        new QMenuItem(FabricTreeControl.getResource("TopologyPanel.refreshSwitch"));
    QMenuItem deleteItem =
        new QMenuItem(FabricTreeControl.getResource("TopologyPanel.deleteSwitch"));
    QMenuItem networkItem =
        new QMenuItem(FabricTreeControl.getResource("TopologyPanel.networkProperties"));

    QMenuItem snmpItem =
        new QMenuItem(FabricTreeControl.getResource("TopologyPanel.snmpProperties"));

    public FcSwitchMenuManager() {
      refreshItem.addActionListener(this);
      deleteItem.addActionListener(this);
      propertiesItem.addActionListener(this);
      networkItem.addActionListener(this);
      snmpItem.addActionListener(this);
    }

    /**
     * A new popup is built on each call, while the items and their listeners are shared.
     */
    public JPopupMenu getMenu(Object obj) {
      sw = (Chassis) obj;
      FabricList.getInstance();
      fab = FabricList.getFabric(sw);
      JPopupMenu menu = new JPopupMenu();
      menu.add(refreshItem);
      menu.add(deleteItem);
      // Property entries appear only for editable SanboxChassis switches, and SNMP only for
      // Sanbox2, matching the menu bar rules.
      if (obj instanceof SanboxChassis && isSwitchEditable( (Chassis) obj)) {
        menu.add(propertiesItem);
        menu.add(networkItem);
        if (obj instanceof Sanbox2) {
          menu.add(snmpItem);
        }
      }

      return menu;
    }

    public void actionPerformed(ActionEvent e) {
      Object obj = e.getSource();
      // Delete acts on the whole selection through removeSelectedSwitches, not just the clicked
      // switch, and runs even for unreachable switches.
      if (obj == deleteItem)  {  // need not check reachability
         removeSelectedSwitches();
         return;
      }
      // Every other action needs the clicked switch to be reachable; without a frame, the request
      // is dropped with no message.
      if ( !sw.isReachable() ) {
         JFrame frame = SbmUtilities.getFrame(topology);
         if (frame == null) return;
         PopupDialog.showDialog( frame,3,
                FabricTreeControl.getResource("TopologyPanel.unableToPerformReq"));
         return;         
      }
      if (obj == refreshItem) {
        fab.refresh(sw);
      }
      if (obj == propertiesItem && sw instanceof SanboxChassis) {
        doSwitchProperties((SanboxChassis)sw);
      }
      if (obj == networkItem && sw instanceof SanboxChassis) {
        doNetworkProperties((SanboxChassis)sw);
      }
      if (obj == snmpItem && sw instanceof SanboxChassis) {
        doSnmpProperties((SanboxChassis)sw);
      }
    }

  }

  /**
   * One instance is shared by every stack node. getMenu stores the clicked stack and enables
   * zoning editing only once the stack's zoning is read in.
   */
  class StackMenuManager implements TopologyMenuManager, ActionListener {

    Stack stack ;
    Fabric fab;
    QMenuItem refreshItem = new QMenuItem(FabricTreeControl.getResource("TopologyPanel.refreshStack"));
    QMenuItem deleteItem = new QMenuItem(FabricTreeControl.getResource("TopologyPanel.delete"));
    QMenuItem loadFwItem = new QMenuItem(FabricTreeControl.getResource("TopologyPanel.loadFirmware"));
    QMenuItem editZoningCfgItem = new QMenuItem(FabricTreeControl.getResource("TopologyPanel.editZoningConfig"));
    QMenuItem userAccountsItem = new QMenuItem(FabricTreeControl.getResource("TopologyPanel.userAccounts"));

    public StackMenuManager() {
        refreshItem.addActionListener(this);
        loadFwItem.addActionListener(this);
        editZoningCfgItem.addActionListener(this);
        userAccountsItem.addActionListener(this);
        deleteItem.addActionListener(this);

    }

    public JPopupMenu getMenu(Object obj) {
      stack = (Stack)obj;
      FabricList.getInstance();
      fab = FabricList.getFabric(stack);
      editZoningCfgItem.setEnabled(stack.isZoningReadIn());
      JPopupMenu menu = new JPopupMenu();
      menu.add(refreshItem);
      menu.add(deleteItem);
      menu.add(loadFwItem);
      menu.add(editZoningCfgItem);
      menu.add(userAccountsItem);

      return menu;
    }
    /**
     * The frame is taken from the panel rather than the graph, and delete acts on every selected
     * stack, not only the clicked one.
     */
    public void actionPerformed(ActionEvent e) {
      Object obj = e.getSource();
      JFrame frame = SbmUtilities.getFrame(TopologyPanel.this);
      if (obj == deleteItem)  {  // need not check reachability
         removeSelectedStack();
      }
      if( obj == refreshItem){
        // Refreshes each member through the fabric that FabricList reports for it.
        Iterator iter = stack.iterator();
        while(iter.hasNext()){

           Chassis sw = (Chassis)iter.next();
           Fabric f = FabricList.getFabric(sw);
          f.refresh(sw);

        }
      }

      if (obj == loadFwItem) {
        FabricTreeControl.instance().getLoadFwDialog().show(new ArrayList(stack));
      }
      if (obj == editZoningCfgItem) {
        StackTopPanel.doZoning(frame, stack);
      }

       if (obj == userAccountsItem) {
        editStackUserAccounts(frame, stack );
       }
     }

  }

  /**
   * Adds a graph link for a FabricLink on the event thread. The link goes into the graph of the
   * fabric owning its first switch, which need not be the graph this panel shows.
   */
  private class AddLinkClass implements Runnable {
    Object obj;

    AddLinkClass(Object obj) {
      this.obj=obj;
    }

    public void run() {
      Topology targetTopology;
      TopologyLink topoLink = null;
      // Holds the panel's graph lock while changing a graph, the same lock that AddSwitchClass and
      // AddStackClass take.
      synchronized (topology) {

        //Add this link to the target topology fabric.
        if (obj instanceof FabricLink) {
          FabricLink fl = (FabricLink) obj;
          Fabric targetFabric = null;
          Chassis sw = fl.getSwitch1();
          FabricList.getInstance();
          targetFabric = FabricList.getFabric(sw);

          // When no fabric claims the first switch, the link is dropped.
          if (targetFabric == null) {
            return;
          }
          targetTopology = (Topology) topologyHashTable.get(targetFabric);

          // A null result marks a link inside one stack, which gets no line, but the tab panel is
          // still refreshed.
          topoLink = addTopologyLink(fl, targetFabric);
          if(topoLink != null){
            if(topoLink instanceof FabricStackTopologyLink){
              targetTopology.addLink((FabricStackTopologyLink) topoLink);
            }else{
              targetTopology.addLink((FabricTopologyLink) topoLink);
            }
          }
          setTabPanelSelection();
          // Only the graph shown by this panel needs a repaint here.
          if (targetTopology == topology) {
            repaint();
          }
        }
      }
    }
  }

  /**
   * Folds one member switch into its stack node: the switch's own node is removed, and its links
   * are rebuilt so they end at the stack. AddStackClass runs it directly for each member, and
   * receiveEvent queues it for a switch that joins later.
   */
  private class AddSwitchToStackClass implements Runnable {
    Fabric fabric;
    Stack stack;
    Chassis fcSwitch;
    public AddSwitchToStackClass(Fabric f, Stack s, Chassis c){
      fabric = f;
      stack = s;
      fcSwitch = c;

    }
    public void run(){

      // The task may run well after the event; if the switch has left the stack meanwhile, nothing
      // is changed.
      if(!stack.contains(fcSwitch)){
        return;  //Switch has since been removed from stack.
      }
      if(fabric != null){
      Topology targetTopology =
          (Topology) topologyHashTable.get(fabric);
      if (targetTopology == null) {
        return;
      }
      SanboxChassis chassis = (SanboxChassis)fcSwitch;
      FabricLink[] links = fabric.getLinksBySwitch(chassis);
      try{
        // A switch that never had its own node throws NoSuchElementException, which is ignored.
        targetTopology.removeNode(fcSwitch);
       }catch (NoSuchElementException e) {
        // node already removed
      }
      FabricStackTopologyLink tLink = null;
      for(int i=0; i< links.length; i++){
        // The cast holds because, once the fabric maps the switch to this stack, one end of each
        // link is the stack; links to other members of the same stack give null and are skipped.
        tLink = (FabricStackTopologyLink)addTopologyLink(links[i], fabric);
        if(tLink != null){
          targetTopology.addLink(tLink);
        }

      }

        // The stack node is placed again after each member joins, at its saved position or by the
        // layout.
        Point ptLoc = getStackPos(fabric.getName(), stack);
        if (ptLoc == null) {
          targetTopology.layoutNode(stack);
        } else {
          targetTopology.layoutNodeAt(stack, ptLoc.x, ptLoc.y);
        }
        if (targetTopology == topology) {
          repaint();
        }
      }



    }
  }
  /**
   * Creates a stack node once and places it, then folds in each current member by running
   * AddSwitchToStackClass in place.
   */
  private class AddStackClass implements Runnable {
    Object obj;

    AddStackClass(Object obj){
      this.obj=obj;
    }

    public void run() {
      Topology targetTopology;
      synchronized (topology) {
        if ( (obj != null) && (obj instanceof Stack)) {
          Stack stk = (Stack) obj;
          Fabric targetFabric = null;
          FabricList.getInstance();
          targetFabric = FabricList.getFabric(stk);
          if (targetFabric != null) {
            targetTopology = (Topology) topologyHashTable.get(targetFabric);

            // add the node only if the topology does not contain it yet
            if (targetTopology.getModel().indexOfNode(obj) <0) {
              targetTopology.addNode(obj);
              targetTopology.setNodeRenderer(obj,
                  StackRenderer.getNodeRenderer( (Stack) obj));
              try{
                Point ptLoc = getStackPos(targetFabric.getName(), stk);
                if (ptLoc == null) {
                  targetTopology.layoutNode(obj);
                } else {

                  // stop the auto layout to put the stacks in certain places.
                  targetTopology.setAutoLayout(false);
                  targetTopology.setSnapToPosition(false);
                  targetTopology.layoutNodeAt(obj, ptLoc.x, ptLoc.y);
                }
                // Members are handled synchronously inside the same lock, so the stack appears
                // with its member links already attached.
                Object[] swt = stk.toArray();
                for (int i=0; i<swt.length; i++){
                  AddSwitchToStackClass assc = new AddSwitchToStackClass(targetFabric, stk, (Chassis)swt[i]);
                  assc.run();
                }

              }catch (NoSuchElementException e) {
                // ignored
              }
              // Runs whether or not a member step threw NoSuchElementException.
              setTabPanelSelection();
              if (targetTopology == topology) {
                repaint();
              }
            }
          }
        }
      }

    }
  }

  /*
   * Used to add a node (chassis) to a selected topology.
   */
  private class AddSwitchClass implements Runnable {
    Object obj;

    AddSwitchClass(Object obj) {
      this.obj=obj;
    }

    /**
     * Same flow as AddStackClass for one switch: the node is added only when the graph lacks it,
     * using the renderer FcSwitchRenderer picks for that chassis.
     */
    public void run() {
      Topology targetTopology;
      synchronized (topology) {
        if ( (obj != null) && (obj instanceof Chassis)) {
          Chassis sw = (Chassis) obj;
          Fabric targetFabric = null;
          FabricList.getInstance();
          targetFabric = FabricList.getFabric(sw);
          if (targetFabric != null) {
            targetTopology = (Topology) topologyHashTable.get(targetFabric);
            // add the node only if the topology does not contain it yet
            if (targetTopology.getModel().indexOfNode(obj) <0) {
              targetTopology.addNode(obj);
              targetTopology.setNodeRenderer(obj,
                  FcSwitchRenderer.getNodeRenderer( (Chassis) obj));

              // A saved position turns auto layout off for the whole graph, not only this node, so
              // a later layoutTopology restores saved positions instead of laying out every node.
              Point ptLoc = getChassisPos(targetFabric.getName(), sw.getWWName());
              if (ptLoc == null) {
                targetTopology.layoutNode(obj);
              } else {

                 // stop the auto layout to put the switches in certain places.
                targetTopology.setAutoLayout(false);
                targetTopology.setSnapToPosition(false);
                targetTopology.layoutNodeAt(obj, ptLoc.x, ptLoc.y);
              }
              setTabPanelSelection();
              if (targetTopology == topology) {
                repaint();
              }
            }
          }
        }
      }
    }
  }


  /**
   * Looks up the graph through the event's fabric and removes the first graph link whose
   * FabricLink is the same object as the removed one, checking both link kinds.
   */
  private class RemoveLinkClass implements Runnable {
  Object obj;
  Topology targetTopology;

    RemoveLinkClass(Object obj){
      this.obj=obj;
    }
    public void run() {

              //Already removed from the fabric we need to find it in the topo.

              if (obj instanceof FabricEvent &&
                  ( ( (FabricEvent) obj).getEventType() == 2005)) {
                FabricEvent fe = (FabricEvent) obj;

                Fabric targetFabric = fe.getFabric();
                if (targetFabric == null) {
                  return;
                }
                targetTopology = (Topology) topologyHashTable.get(targetFabric);
                if (targetTopology == null) {
                  return;
                }
                FabricLink val = (FabricLink) fe.getValue();

                // The loop stops after the first match, so index shifts caused by removeLink do
                // not matter.
                for (int x = 0; x < targetTopology.getLinkCount(); x++) {
                  TopologyLink tl = targetTopology.getLinkAtIndex(x);
                  if(tl instanceof FabricStackTopologyLink){
                    FabricStackTopologyLink fsl = (FabricStackTopologyLink) tl;
                    if (fsl.getFabricLink() == val) {
                      targetTopology.removeLink(fsl);
                      break;
                    }
                  }else{
                    // Any link that is not a stack link is taken to be a plain FabricTopologyLink.
                    FabricTopologyLink ftl = (FabricTopologyLink) tl;
                    if (ftl.getFabricLink() == val) {
                      targetTopology.removeLink(ftl);
                      break;
                    }
                  }
                }

                setTabPanelSelection();
                return;
              }

    }
  }

  /**
   * Removes a switch node from its fabric's graph, ignoring a node that is already gone, then
   * refreshes the tab panel.
   */
  private class RemoveSwitchClass implements Runnable {
    Chassis sw;
    Fabric fabricTarget;
    RemoveSwitchClass(Fabric f, Chassis s){
      fabricTarget = f;
      sw = s;
    }
    public void run() {
      if(fabricTarget != null){
      Topology targetTopology =
          (Topology) topologyHashTable.get(fabricTarget);
      if (targetTopology != null) {
        try{
          targetTopology.removeNode(sw);
        }catch (NoSuchElementException e) {
                // node already removed
        }
        setTabPanelSelection();
      }
     }
    }
  }

  /**
   * Removes a stack node from its fabric's graph, ignoring a node that is already gone, then
   * refreshes the tab panel.
   */
  private class RemoveStackClass implements Runnable {
    Stack stk;
    Fabric fabricTarget;
    RemoveStackClass(Fabric f, Stack s){
      fabricTarget = f;
      stk = s;
    }
    public void run() {
      if(fabricTarget != null){
      Topology targetTopology =
          (Topology) topologyHashTable.get(fabricTarget);
      if (targetTopology != null) {
        try{
            targetTopology.removeNode(stk);
        }catch (NoSuchElementException e) {
                // node already removed
        }
        setTabPanelSelection();
      }
     }
    }
  }

  /**
   * Turns a switch that left a stack back into a standalone node by running AddSwitchClass in
   * place. That task finds the graph through FabricList, not fabricTarget, which here only gates
   * whether anything happens.
   */
  private class RemoveSwitchFromStackClass implements Runnable {
    Chassis sw;
    Stack stk;
    Fabric fabricTarget;
    RemoveSwitchFromStackClass(Fabric f, Stack s, Chassis c){
      fabricTarget = f;
      stk = s;
      sw = c;
    }
    public void run() {
      if(fabricTarget != null){
      Topology targetTopology =
          (Topology) topologyHashTable.get(fabricTarget);
      if (targetTopology != null) {
        AddSwitchClass asc =
            new AddSwitchClass(sw);
        asc.run();
        setTabPanelSelection();
      }
     }
    }
  }

  /**
   * Shows the rediscovery failure popup on the event thread; it does nothing when the graph has no
   * enclosing frame.
   */
  class DiscoveryError implements Runnable {

    int reason;

    public DiscoveryError(int reason) {
      this.reason = reason;
    }


    public void run() {
     JFrame frame = SbmUtilities.getFrame(topology);
      if (frame == null) return;
      // The error code selects a resource key; reason 4, for example, gives DiscoverError.4, whose
      // text is placed into the rediscFailed message.
      String errString = "DiscoverError." + reason;
      PopupDialog.showDialog(frame, 3,
                             StringUtilities.formatString(
          FabricTreeControl.getResource("TopologyPanel.rediscFailed"),
          new Object[] {errString != null ? FabricTreeControl.getResource(errString) :
          errString}));

    }
  }
  /**
   * Class objects for the renderer and menu manager registrations, looked up on first use by
   * setFabric and shared by every panel.
   */
  static   Class chassisClass;
  static Class fabricTopologyLinkClass;
  static Class stackClass;
  static Class fabricStackTopologyLinkClass;

  /**
   * Turns a missing class into NoClassDefFoundError with the ClassNotFoundException as its cause,
   * so callers need no checked exception handling.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      NoClassDefFoundError error = new NoClassDefFoundError();
      error.initCause(e);
      throw error;
    }
  }
}

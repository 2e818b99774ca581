/*
 * Builds and maintains a tab pane, with tabs along the bottom, that shows detail panels for one
 * chassis at a time. Only the tabs that the chassis's UI description and feature set allow are
 * shown. setSwitch always runs its work on the event dispatch thread. It swaps the chassis, moves
 * this panel's event listener to it, feeds each panel a one-element switch list, and adds or
 * removes tabs by name in the order given by each tab's getTabOrder. Chassis events then refresh
 * the zoning and security panels, while right-click popups open dialogs that activate the selected
 * zone set or security set.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.security.SecurityModel;
import com.rennemex.device.fcfabric.security.SecuritySet;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.security.ActivateSecuritySetDialog;
import com.rennemex.qms.fabric.ui.ChassisUI;
import com.rennemex.qms.fabric.zoning.ActivateZoneSetDialog;
import com.rennemex.ui.QMenuItem;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Contains all the tab panels for the faceplate
 */
public class FaceplateTabPanel extends JPanel implements ChassisEventListener, ChangeListener,
    MouseListener, ActionListener, ComponentListener {
  /**
   * The chassis currently shown, assigned only in SetSwitchRunnable.run. It is the chassis that
   * run registers this panel with as an event listener, and the one that receiveEvent accepts
   * events from.
   */
  private Chassis fcSwitch;
  /**
   * Fabric of the shown chassis, passed to every panel refresh. It is reloaded on each non-null
   * setSwitch and set to null by cleanupPanels.
   */
  private Fabric m_fabric;
  private NotificationPanel notPanel;
  /**
   * Exists only while the notPanel system property is "true"; it is set back to null when a later
   * switch finds the property unset.
   */
  private JOrderedScrollPane notPane;
  private ComDisplayPanel comDisplayPanel;
  /**
   * Exists only while the monitor system property is "true"; it is dropped together with
   * comDisplayPanel otherwise.
   */
  private JOrderedScrollPane comDisplayPane;
  public IndexedSwitchDisplayPanel indexedSwitchDisplayPanel = null;
  private DevicePanel devicePanel = new DevicePanel();
  private TransparentRoutesPanel tRoutePanel = new TransparentRoutesPanel(false);
  private PortCountersPanel portCountersPanel = new PortCountersPanel();
  private IndexedPortInfoPanel indexedPortInfoPanel = null;
  private ICCPortInfoPanel iccPortInfoPanel = null;
  private BladeInfoPanel bladeInfoPanel = new BladeInfoPanel();
  private ZoningTabPanel zoningPanel;
  private SecurityPanel configuredSecurityPanel;
  /**
   * Null unless DeviceUtilities.isQuickTools() held at construction; cleanupPanels and
   * receiveEvent check for null before touching it.
   */
  public ZoningTabPanel activeZoningPanel;

  private static final String activeZoneSetStr =
      FabricTreeControl.getResource("FaceplateTabPanel.activeZoneSet");
  private SecurityPanel activeSecurityPanel;
  @SuppressWarnings("unused")
  private static final String alarmLogStr =
      FabricTreeControl.getResource("FaceplateTabPanel.alarmLog");
  @SuppressWarnings("unused")
  private static final String trapLogStr =
      FabricTreeControl.getResource("FaceplateTabPanel.trapLog");
  private static final String zoningDbStr =
      FabricTreeControl.getResource("FaceplateTabPanel.zoningDatabase");
  private static final String securityDbStr =
      FabricTreeControl.getResource("FaceplateTabPanel.securityDatabase");
  private static final String activeSecurityDbStr =
      FabricTreeControl.getResource("FaceplateTabPanel.activeSecurityDatabase");
  private static final String switchStr =
      FabricTreeControl.getResource("FaceplateTabPanel.switch");
  @SuppressWarnings("unused")
  private static final String countersStr =
      FabricTreeControl.getResource("FaceplateTabPanel.counters");
  private static final String portCountersStr =
      FabricTreeControl.getResource("FaceplateTabPanel.portCounters");
  private static final String portInfoStr =
      FabricTreeControl.getResource("FaceplateTabPanel.portInfo");
  private static final String iccPortInfoStr =
      FabricTreeControl.getResource("FaceplateTabPanel.iccPortInfo");
  private static final String bladeInfoStr =
      FabricTreeControl.getResource("FaceplateTabPanel.bladeInfo");
  private static final String devicesStr =
      FabricTreeControl.getResource("FaceplateTabPanel.devices");
  @SuppressWarnings("unused")
  private static final String MediaStr = 
      FabricTreeControl.getResource("FaceplateTabPanel.media");
  private static final String tRouteStr =
      FabricTreeControl.getResource("FaceplateTabPanel.tRoute");
  JTabbedPane tabbedPane;

  /**
   * Marks configured zoning data that changed while its tab was not selected. stateChanged reloads
   * the zones and clears the flag once the zoning tab becomes the selected component, so the
   * reload waits until the tab is actually viewed.
   */
  boolean zoningNeedsUpdate = false;
  
  // Code for activating a zone set
  protected JPopupMenu activateZoneSetMenu = new JPopupMenu();
  private QMenuItem activateZoneSetItem = new QMenuItem(
      FabricTreeControl.getResource("AbstractFaceplate.activateZoneSet"));
  protected JPopupMenu activateSecuritySetMenu = new JPopupMenu();
  private QMenuItem activateSecuritySetItem = new QMenuItem(
      FabricTreeControl.getResource("AbstractFaceplate.activateSecuritySet"));
  private FaceplatePanel faceplatePanel;
  

  /**
   * Builds the zoning and security panels first because jbInit calls setSwitch, and its run step
   * adds these panels as tabs and fills them. The fabric is looked up from the given chassis
   * before any panel is created, so every panel is constructed with it.
   */
  public FaceplateTabPanel(FaceplatePanel fp, Chassis aSwitch) {
    faceplatePanel = fp;
    m_fabric = FabricList.getFabric(aSwitch);
    zoningPanel = new ZoningTabPanel(m_fabric, null, false, false, false, this,
        60);

    if (DeviceUtilities.isQuickTools()) {
      activeZoningPanel = new ZoningTabPanel(m_fabric, null, false, false,
          true, null, 61);
    }
    configuredSecurityPanel = new SecurityPanel(m_fabric, null, false, false,
        this, 70);
    activeSecurityPanel = new SecurityPanel(m_fabric, null, false, true, this,
        80);

    // An exception from jbInit is only printed, so construction still succeeds, possibly without
    // the tab pane in place.
    try {
      jbInit(aSwitch);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Creates the per-chassis panels, each with a one-element list holding the starting chassis. It
   * then builds the tab pane and calls setSwitch with resetTabSelection true, which fills the tabs
   * and selects the first one. The indexed and ICC panels must exist before setSwitch runs,
   * because the switch step calls setSwitchList on them.
   */
  private void jbInit(Chassis chassis) throws Exception {
    Vector<Chassis> tmpSwitchList = new Vector<Chassis>();
    tmpSwitchList.add(chassis);
    indexedSwitchDisplayPanel = new IndexedSwitchDisplayPanel(tmpSwitchList);
    indexedPortInfoPanel = new IndexedPortInfoPanel(tmpSwitchList);

    // Add a component listener for IndexedPortInfoPanel
    indexedPortInfoPanel.addComponentListener(this);

    iccPortInfoPanel = new ICCPortInfoPanel(tmpSwitchList);

    this.setToolTipText(FabricTreeControl.getResource("FaceplateTabPanel.tabName"));

    // The tab pane must exist, with this panel listening for selection changes, before setSwitch
    // runs, since ensureTab inserts into it and the switch step compares its selected component.
    tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
    tabbedPane.addChangeListener(this);
    setSwitch(chassis, true);
    this.setLayout(new GridLayout(1, 1));
    this.add(tabbedPane);

    // Assembly the activate zone menu
    activateZoneSetItem.addActionListener(this);
    activateZoneSetMenu.add(activateZoneSetItem);
    
    // Assemble the activate security menu
    activateSecuritySetItem.addActionListener(this);
    activateSecuritySetMenu.add(activateSecuritySetItem);
    
  }

  /**
   * Called only the first time the monitor property enables the tab; later switches keep this
   * panel and just give it the new chassis's agent. Tab order 1000 places it by comparison with
   * the other tabs' orders in ensureTab.
   */
  private void createComPanel(Chassis fcSwitch) {
    comDisplayPanel = new ComDisplayPanel(fcSwitch.getComAgent());
    comDisplayPane = new JOrderedScrollPane(comDisplayPanel, 1000);
  }

  private void createNotPanel(Fabric fabric) {
    notPanel = new NotificationPanel(fabric);
    notPane = new JOrderedScrollPane(notPanel, 2000);
  }

  /**
   * Detaches every listener this panel registered, including the one on the current chassis. It
   * then empties the panels through cleanupPanels and releases the device, route and port-info
   * panels.
   */
  public void cleanup() {
    tabbedPane.removeChangeListener(this);
    activateZoneSetItem.removeActionListener(this);
    activateSecuritySetItem.removeActionListener(this);
    if (fcSwitch != null) {
      fcSwitch.getEventHandler().removeChassisEventListener(this);
    }
    
    cleanupPanels();

    devicePanel.cleanup();
    tRoutePanel.cleanup();

    indexedPortInfoPanel.removeComponentListener(this);
    indexedPortInfoPanel.cleanup();

    iccPortInfoPanel.cleanup();
  }

  /**
   * Sets the fabric to null and hands an empty vector or null models to each panel so they drop
   * their data. SetSwitchRunnable also uses it when switched to a null chassis.
   */
  private void cleanupPanels() {
    m_fabric = null;

    Vector dummyList = new Vector();

    // comDisplayPane and comDisplayPanel are created and cleared together, so checking the pane is
    // enough to guard the panel call.
    if (comDisplayPane != null) {
      comDisplayPanel.setAgent(null);
    }

    setPortsSelected(dummyList);
    devicePanel.setSwitchList(null, dummyList);
    tRoutePanel.setSwitchList(null, dummyList);

    indexedSwitchDisplayPanel.setSwitchList(dummyList);
    zoningPanel.setZones(null, null, false);
    if (activeZoningPanel != null) {
      activeZoningPanel.setZones(null, null, false);
    }

    bladeInfoPanel.setSelectedBlades(dummyList);

    configuredSecurityPanel.setSecurityModel(null, null);
    activeSecurityPanel.setSecurityModel(null, null);
  }

  public DevicePanel getDevicePanel() {
    return devicePanel;
  }

  public TransparentRoutesPanel getTRoutePanel() {
    return tRoutePanel;
  }

  /**
   * Blanks the status bar on every tab change, except in element-manager mode. If the configured
   * zoning tab has just become visible with pending changes, it reloads that tab's zones.
   */
  public void stateChanged(ChangeEvent e) {
    if (!DeviceUtilities.isElementManager()) {
      FabricTreeControl.instance().setStatusBarText("");
    }

    if (zoningNeedsUpdate && tabbedPane.getSelectedComponent() == zoningPanel) {
      zoningNeedsUpdate = false;
      // Only a Sanbox2 supplies the zoning database. For any other chassis the flag is cleared
      // without a reload.
      if (fcSwitch instanceof Sanbox2) {
        Sanbox2 sw2 = (Sanbox2) fcSwitch;
        zoningPanel.setZones(m_fabric, sw2.getEportZoningDb(),
            (sw2.getZoningConfig().getImplicitHardZoning() != 1));
      }
    }
  }

  /**
   * Reacts to numbered event types from the shown chassis. 219 repaints the zoning panels, and 386
   * or 446 reload the configured security set. 389 or 446 reload the active one, so 446 refreshes
   * both. 378, 417 or 333 refresh configured zoning, now or deferred. 236, 417 or 377 refresh
   * active zoning, so 417 updates both zoning views.
   */
  public void receiveEvent(ChassisEvent e) {
    
    // An event from any other chassis means this panel is still registered there from an earlier
    // switch. It unregisters itself from that chassis and ignores the event.
    if (e.getChassis() != fcSwitch) {
      e.getChassis().getEventHandler().removeChassisEventListener(this);
      return;
    }
    
    if (e.getEventType() == 219) {
      zoningPanel.repaint();
      if (activeZoningPanel != null) {
        activeZoningPanel.repaint();
      }
    }
    if ((e.getEventType() == 386 || e
        .getEventType() == 446)
        && e.getChassis() instanceof Sanbox2) {
      Sanbox2 sw2 = (Sanbox2) e.getChassis();
      configuredSecurityPanel.setSecurityModel(m_fabric,
          sw2.getSecurityDb());
    }
    if ((e.getEventType() == 389 || e
        .getEventType() == 446)
        && e.getChassis() instanceof Sanbox2) {
      Sanbox2 sw2 = (Sanbox2) e.getChassis();
      activeSecurityPanel.setSecurityModel(m_fabric,
          sw2.getActiveSecurityDb());
    }

    // The configured zoning panel is reloaded at once only when its tab is selected; otherwise
    // zoningNeedsUpdate defers the reload to stateChanged.
    if ((e.getEventType() == 378
        || e.getEventType() == 417 || e
        .getEventType() == 333) && e.getChassis() instanceof Sanbox2) {
      if (tabbedPane.getSelectedComponent() == zoningPanel) {
        Sanbox2 sw2 = (Sanbox2) e.getChassis();
        zoningPanel.setZones(m_fabric, sw2.getEportZoningDb(), sw2
            .getZoningConfig().getImplicitHardZoning() != 1);
      } else {
        zoningNeedsUpdate = true;
      }
    }

    // Active zoning is refreshed whether or not its tab is visible, and only when that panel
    // exists.
    if ((activeZoningPanel != null)
        && (e.getEventType() == 236
            || e.getEventType() == 417 || e
            .getEventType() == 377)
        && e.getChassis() instanceof Sanbox2) {
      Sanbox2 sw2 = (Sanbox2) e.getChassis();
      activeZoningPanel.setZones(m_fabric, sw2.getActiveEportZoning(),
          sw2.getZoningConfig().getImplicitHardZoning() != 1);
    }
  }

  /**
   * Wraps a panel in a scroll pane that reports a fixed tab order, so ensureTab can place it among
   * other OrderedTab components.
   */
  class JOrderedScrollPane extends JScrollPane implements OrderedTab {
    int order;

    JOrderedScrollPane(JPanel view, int order) {
      super(view);
      this.order = order;
    }

    public int getTabOrder() {
      return order;
    }
  }

  /**
   * Runs the switch inline when already on the event dispatch thread, and otherwise blocks in
   * invokeAndWait until it finishes. Either way the tab pane is only changed on that thread.
   * Exceptions from invokeAndWait are printed and not rethrown.
   */
  public void setSwitch(Chassis aSwitch, final boolean resetTabSelection) {
    // do this on the EDT
    SetSwitchRunnable runnable = new SetSwitchRunnable(aSwitch, resetTabSelection);
    if (SwingUtilities.isEventDispatchThread()) {
      runnable.run();
    } else {
      try {
        SwingUtilities.invokeAndWait(runnable);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void setSwitch(Chassis aSwitch) {
    setSwitch(aSwitch, false);
  }

  public class SetSwitchRunnable implements Runnable {

    Chassis switchIn;
    boolean resetTabSelection;
    
    public SetSwitchRunnable(Chassis switchIn,
        boolean resetTabSelection) {
      this.switchIn = switchIn;
      this.resetTabSelection = resetTabSelection;
    }

    /**
     * Moves the listener off the previous chassis before replacing it, so events from the old
     * chassis stop arriving.
     */
    public void run() {
      if (fcSwitch != null) {
        fcSwitch.getEventHandler().removeChassisEventListener(
            FaceplateTabPanel.this);
      }

      fcSwitch = switchIn;

      if (fcSwitch != null) {
        ChassisUI ui = ChassisUI.factoryChassisUI(fcSwitch);
        // If the chassis has no fabric, run returns at once. The new chassis is kept but has no
        // listener, the tabs are unchanged, and the reset, layout and repaint steps at the end are
        // skipped.
        m_fabric = FabricList.getFabric(fcSwitch);

        // if no fabric then do nothing
        if (m_fabric == null)
          return;

        // Each panel is given a list with just this chassis, so all of them show the same single
        // switch.
        Vector<Chassis> switchList = new Vector<Chassis>();
        switchList.add(fcSwitch);

        if (ui.has(ChassisUI.IndexedSwitchDisplayTab)) {
          indexedSwitchDisplayPanel.setSwitchList(switchList);
        }
        if (ui.has(ChassisUI.DevicesTab)) {
          devicePanel.setSwitchList(m_fabric.getConnectionSwitch(), switchList);
        }
        if (fcSwitch.getFeatureSet().getTransparentRouterFeature()) {
          tRoutePanel.setSwitchList(m_fabric.getConnectionSwitch(), switchList);
        }
        if (ui.has(ChassisUI.PortInfoTab)) {
          indexedPortInfoPanel.setSwitchList(switchList);
          iccPortInfoPanel.setSwitchList(switchList);
        }
        // The comAgent and Notifications tabs are shown only when their system property equals
        // "true". When the property is absent or has any other value, the tab is removed and its
        // panel is dropped.
        if (System.getProperty("monitor") != null
            && System.getProperty("monitor").equals("true")) {
          if (comDisplayPane == null) {
            createComPanel(fcSwitch);
          } else {
            comDisplayPanel.setAgent(fcSwitch.getComAgent());
          }
          ensureTab(FabricTreeControl.getResource("FaceplateTabPanel.comAgent"),
              comDisplayPane, true);
        } else {
          comDisplayPane = null;
          comDisplayPanel = null;
          ensureTab(FabricTreeControl.getResource("FaceplateTabPanel.comAgent"),
              null, false);
        }
        if (System.getProperty("notPanel") != null
            && System.getProperty("notPanel").equals("true")) {
          if (notPane == null)
            createNotPanel(m_fabric);
          else
            notPanel.setFabric(m_fabric);
          ensureTab("Notifications", notPane, true);
        } else {
          notPanel = null;
          notPane = null;
          ensureTab("Notifications", null, false);
        }
        // Each call adds or removes a tab by its name according to a capability check. Port
        // counters and port info need the front plate in view. The ICC port info tab needs the
        // reverse: a Thunder with the ICC feature and the front plate not in view.
        ensureTab(devicesStr, devicePanel, ui.has(ChassisUI.DevicesTab));
        ensureTab(tRouteStr, tRoutePanel, fcSwitch.getFeatureSet().getTransparentRouterFeature());
        ensureTab(switchStr, indexedSwitchDisplayPanel,
            ui.has(ChassisUI.IndexedSwitchDisplayTab));
        ensureTab(portCountersStr, portCountersPanel, ui
            .has(ChassisUI.PortCountersTab) && faceplatePanel.isViewingFrontPlate());
        ensureTab(portInfoStr, indexedPortInfoPanel, ui
            .has(ChassisUI.PortInfoTab) && faceplatePanel.isViewingFrontPlate());
        ensureTab(
            iccPortInfoStr, 
            iccPortInfoPanel, 
            ui.has(ChassisUI.PortInfoTab) && fcSwitch instanceof Thunder && !faceplatePanel.isViewingFrontPlate() && fcSwitch.getFeatureSet().getICCFeature());
        ensureTab(bladeInfoStr, bladeInfoPanel, ui.has(ChassisUI.BladeInfoTab));
        ensureTab(zoningDbStr, zoningPanel, ui.has(ChassisUI.ZoningConfigTab));
        // The cast assumes that any chassis whose UI has this tab is a Sanbox2. As with events,
        // the zones load now only if the tab is selected; otherwise the flag defers the load.
        if (ui.has(ChassisUI.ZoningConfigTab)) {
          Sanbox2 sw2 = (Sanbox2) fcSwitch;
          if(tabbedPane.getSelectedComponent() == zoningPanel){
            zoningPanel.setZones(m_fabric, sw2.getEportZoningDb(), sw2
                .getZoningConfig().getImplicitHardZoning() != 1);
            zoningNeedsUpdate = false;
          }else{
            zoningNeedsUpdate = true;
          }
        }
        
        ensureTab(activeZoneSetStr, activeZoningPanel, ui.has(ChassisUI.ZoningActiveTab));
        if (ui.has(ChassisUI.ZoningActiveTab)) {
          Sanbox2 sw2 = (Sanbox2) fcSwitch;
          activeZoningPanel.setZones(m_fabric, sw2.getActiveEportZoning(), sw2
              .getZoningConfig().getImplicitHardZoning() != 1);
        }

        ensureTab(securityDbStr, configuredSecurityPanel, ui.has(ChassisUI.SecurityConfigTab));
        if (ui.has(ChassisUI.SecurityConfigTab)) {
          Sanbox2 sw2 = (Sanbox2) fcSwitch;
          configuredSecurityPanel.setSecurityModel(m_fabric,
              sw2.getSecurityDb());
        }
        ensureTab(activeSecurityDbStr, activeSecurityPanel, ui.has(ChassisUI.SecurityActiveTab));
        if (ui.has(ChassisUI.SecurityActiveTab)) {
          Sanbox2 sw2 = (Sanbox2) fcSwitch;
          activeSecurityPanel.setSecurityModel(m_fabric,
              sw2.getActiveSecurityDb());
        }
        // Registration happens last, after every panel has been filled for the new chassis.
        fcSwitch.getEventHandler().addChassisEventListener(
            FaceplateTabPanel.this);
      } else {
        cleanupPanels();
      }
      
      // Selection goes back to the first tab only when asked, as on first build. Plain setSwitch
      // keeps the current tab if it still exists.
      if (resetTabSelection) {
        tabbedPane.setSelectedIndex(0);
      }
      
      doLayout();
      validate();
      repaint();
    }
  }

  /**
   * Tabs are found by their display name, so a tab already present under that name is left as it
   * is. A new tab is inserted before the first existing tab with a higher order, or at the end.
   * For example, with existing orders 1000 and 2000, a tab of order 1500 stops the loop at index 1
   * and lands between them. Every component already in the pane is cast to OrderedTab.
   */
  private void ensureTab(String name, OrderedTab component, boolean visible) {

    if (visible) {
      if (tabbedPane.indexOfTab(name) < 0) {
        int i;
        for (i = 0; i < tabbedPane.getTabCount(); i++) {
          OrderedTab jc = (OrderedTab) tabbedPane.getComponentAt(i);
          if (component.getTabOrder() < jc.getTabOrder()) {
            break;
          }
        }
        tabbedPane.insertTab(name, null, (Component) component, null, i);
      }

    } else {
      if (tabbedPane.indexOfTab(name) >= 0) {
        tabbedPane.remove(tabbedPane.indexOfTab(name));
      }
    }
    return;
  }

  /**
   * Passes the same selection vector to all three port panels, so they show the same ports.
   */
  public void setPortsSelected(Vector selectedPorts) {
    portCountersPanel.setSelectedPorts(selectedPorts);
    indexedPortInfoPanel.setSelectedPorts(selectedPorts);
    iccPortInfoPanel.setSelectedPorts(selectedPorts);
  }

  public void setBladesSelected(Vector selectedBlades) {
    bladeInfoPanel.setSelectedBlades(selectedBlades);
  }

  /**
   * This panel listens to indexedPortInfoPanel itself, so these callbacks follow that panel being
   * hidden or shown, not this panel.
   */
  public void componentHidden(ComponentEvent e) {
    // Unregister for Notifications from the node
    if (indexedPortInfoPanel.getCurrentIndexSelection() == 4) {
      indexedPortInfoPanel.registerForDDM(false);
    }
  }

  public void componentMoved(ComponentEvent e) {
  }

  public void componentResized(ComponentEvent e) {
  }

  public void componentShown(ComponentEvent e) {
    // Register for DDM notifications only if the DDM table is selected
    if (indexedPortInfoPanel.getCurrentIndexSelection() == 4) {
      indexedPortInfoPanel.registerForDDM(true);
    }
  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
  }

  /**
   * Every release first selects the zoning item under the pointer. The activate menus open only on
   * a non-left button, on the matching selected tab, and only for a login level of 2 or 3. The
   * chosen set must also be non-null and not an orphan.
   */
  public void mouseReleased(MouseEvent e) {
    int x = e.getX();
    int y = e.getY();

    // Highlight the item under the mouse
    zoningPanel.selectItemAtPoint(new Point(x, y));

    @SuppressWarnings("unused")
    int action = -1;

    if (!SwingUtilities.isLeftMouseButton(e)) {
      // Activate ZoneSet menu
      if (tabbedPane.getSelectedComponent() == zoningPanel) {
        // The zone menu position is offset by the zoning panel's scroll position. The security
        // menu below uses the raw y coordinate.
        int scrollPos = zoningPanel.getScrollPos();
        ZoneSet selectedZoneSet = zoningPanel.getSelectedZoneSet();

        if ((fcSwitch.getComAgent().getLoginInfo().getLevel() == 2 || fcSwitch
            .getComAgent().getLoginInfo().getLevel() == 3)
            && (selectedZoneSet != null) && !selectedZoneSet.getIsOrphanZoneSet()) {
          activateZoneSetMenu.show(this, x, y - scrollPos);
        }
      }

      if (tabbedPane.getSelectedComponent() == configuredSecurityPanel) {

        SecuritySet selectedSecuritySet = configuredSecurityPanel.getSelectedSet();

        if ((fcSwitch.getComAgent().getLoginInfo().getLevel() == 2 || fcSwitch
            .getComAgent().getLoginInfo().getLevel() == 3)
            && (selectedSecuritySet != null) && !selectedSecuritySet.getIsOrphanSecuritySet()) {
          activateSecuritySetMenu.show(this, x, y);
        }
      }
    }
  }

  /**
   * Each menu item re-reads the current selection and checks again that it is non-null and not an
   * orphan before opening its dialog. The casts require the shown chassis to be a Sanbox2.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == activateZoneSetItem) {
      final ZoneSet selectedZoneSet = zoningPanel.getSelectedZoneSet();
      if ((selectedZoneSet != null) && !selectedZoneSet.getIsOrphanZoneSet()) {
        final Sanbox2 switchObjToConfigure = (Sanbox2) fcSwitch;

        final Frame frame = SbmUtilities.getFrame(this);

        // If any TR mappings are present at the connection router,
        // then confirm with the user that they will be removed
        // by the activation
        if (FabricList.getFabric(fcSwitch).getConnectionSwitch() != null
            && FabricList.getFabric(fcSwitch).getConnectionSwitch().getTrMapList().size() > 0) {
          // Activation goes ahead only if the user answers yes when the connection switch holds
          // transparent-routing mappings. Closing the dialog or choosing no returns without
          // opening the activation dialog.
          final int confirm = JOptionPane.showConfirmDialog(frame, FabricTreeControl
              .getResource("ZoningDialog.activateWithTRMappings"), FabricTreeControl
              .getResource("ZoningDialog.activateWithTRMappingsTitle"), JOptionPane.YES_NO_OPTION);
          if (confirm != JOptionPane.YES_OPTION) {
            return;
          }
        }

        final Zones zonesObject = switchObjToConfigure.getEportZoningDb();
        final ActivateZoneSetDialog activateDialog = new ActivateZoneSetDialog(
            frame, switchObjToConfigure, zonesObject,
            selectedZoneSet);
        activateDialog.setVisible(true);
        // clearReferences is called once setVisible returns, after the dialog is done with the
        // zone data.
        activateDialog.clearReferences();
      }
    }
    
    if (e.getSource() == activateSecuritySetItem) {
      final SecuritySet selectedSet = configuredSecurityPanel.getSelectedSet();
      
      if (selectedSet != null && !selectedSet.getIsOrphanSecuritySet()) {
        final Sanbox2 configuredSwitch = (Sanbox2) fcSwitch;
        final SecurityModel securityModel = configuredSwitch.getSecurityDb();
        final Frame frame = SbmUtilities.getFrame(this);
        final ActivateSecuritySetDialog activateSecuritySetDialog = new ActivateSecuritySetDialog(
            frame, configuredSwitch, securityModel, selectedSet);
        activateSecuritySetDialog.setVisible(true);
      }
    }
  }

  /**
   * Unregisters for DDM notifications from the node.
   */
  public void unregisterForDDMNotifications() {
    indexedPortInfoPanel.registerForDDM(false);
  }

}

/*
 * Shows a fabric in bottom tabs: name server, active E-port zone set, switch list and link list.
 * Com-agent and notification tabs are added only when the "monitor" system property is set. The
 * constructor builds the tabs and then calls setFabric. setFabric moves this panel's listener
 * registrations from the old fabric and connection chassis to the new ones, and reloads the link
 * and zoning views. Fabric event 2002 re-runs setFabric on the current fabric, and chassis event
 * 241 from the bound chassis refreshes the zoning tab. Any tab change clears the status bar text.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.ComAgent;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;

import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TopologyTabPanel extends JPanel implements  ChassisEventListener,
                                                         FabricEventListener,
                                                         ChangeListener {
  public SwitchDisplayPanel switchDisplayPanel;
  public LinkDisplayPanel linkDisplayPanel;
  public NameServerPanel nameServerPanel;
  public ComDisplayPanel comDisplayPanel;
  public NotificationPanel notifyPanel;
  /**
   * Created when the field is initialised, so it already exists when jbInit adds it as the second
   * tab.
   */
  public ZoningPanel activeZoningPanel = new ZoningPanel(null, false, true, null);

  public ComAgent agent;
  public Fabric fabric;
  JTabbedPane tabbedPane;
  /**
   * The fabric's connection chassis that this panel is registered on as a chassis listener.
   */
  SanboxChassis chassis;

  // tab title for the panel showing the active EPORT zoning
  private static final String activeZoneSetStr =
      FabricTreeControl.getResource("FaceplateTabPanel.activeZoneSet");

  public TopologyTabPanel (Vector switchList, ComAgent agent, Fabric fabr) {
    // Stored before jbInit because ComDisplayPanel is built from it there.
    this.agent = agent;
    try {
      jbInit(switchList);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    setFabric(fabr);
  }

  public NameServerPanel getNameServerPanel() {
    return nameServerPanel;
  }

  public void stateChanged(ChangeEvent e)
  {
    FabricTreeControl.instance().setStatusBarText("");
  }


  /**
   * Old registrations are removed before new ones are added. Calling setFabric with the fabric
   * already held therefore re-registers once rather than twice. With null, both registrations are
   * dropped and the zoning tab is cleared, but the link panel is not updated.
   */
  public void setFabric(Fabric fabr) {
    if (notifyPanel != null) {
      notifyPanel.setFabric(fabr);
    }

    if (chassis != null) {
      chassis.getEventHandler().removeChassisEventListener(this);
    }

    if (fabric != null) {
      fabric.removeEventListener(this);
    }

    fabric = fabr;
    boolean gotChassis = false;
    if (fabric != null) {
      fabric.addEventListener(this);
      // linkDisplayPanel is created in jbInit, so setFabric must run after jbInit.
      linkDisplayPanel.setFabric(fabric);

      // Re-read on every call, so a repeated setFabric(fabric) picks up the fabric's current
      // connection switch and its zoning.
      SanboxChassis conChassis = (SanboxChassis)fabric.getConnectionSwitch();
      if (conChassis != null && conChassis instanceof SanboxChassis) {
        chassis = (SanboxChassis)conChassis;
        chassis.getEventHandler().addChassisEventListener(this);
        activeZoningPanel.setZones(chassis.getActiveEportZoning());
        gotChassis = true;
      }
    }

    // Reached when there is no fabric or it reports no connection switch.
    if (!gotChassis) {
      activeZoningPanel.setZones(null);
    }

  }

  private void jbInit(Vector switchList) throws Exception {
     linkDisplayPanel = new LinkDisplayPanel();
     switchDisplayPanel = new SwitchDisplayPanel(switchList);
     nameServerPanel = new NameServerPanel();


    tabbedPane = new JTabbedPane(SwingConstants.BOTTOM);
    tabbedPane.addChangeListener(this);
    tabbedPane.addTab(FabricTreeControl.getResource("TopologyTabPanel.nameServer"), null, nameServerPanel, FabricTreeControl.getResource("TopologyTabPanel.nameServerTT"));
    tabbedPane.addTab(activeZoneSetStr, null, activeZoningPanel, activeZoneSetStr);
    tabbedPane.addTab(FabricTreeControl.getResource("TopologyTabPanel.switch"), null, switchDisplayPanel, FabricTreeControl.getResource("TopologyTabPanel.switchTT"));
    tabbedPane.addTab(FabricTreeControl.getResource("TopologyTabPanel.link"), null, new JScrollPane(linkDisplayPanel), FabricTreeControl.getResource("TopologyTabPanel.linkTT"));


    if (System.getProperty("monitor") != null) {
      comDisplayPanel = new ComDisplayPanel(agent);
      tabbedPane.addTab("Com agent", null, new JScrollPane(comDisplayPanel), "Com display");
      // setFabric has not run yet at this point, so the fabric field here is the value before
      // setFabric runs. setFabric later forwards the real fabric to notifyPanel.
      notifyPanel = new NotificationPanel(fabric);
      tabbedPane.addTab("Notifications", null, new JScrollPane(notifyPanel), "Notifications");
    }

    // After this line the agent field reads null. New agents reach the com tab only through
    // setComAgent.
    agent = null;

    tabbedPane.setSelectedIndex(0);
    setLayout(new GridLayout(1, 1));
    this.doLayout();
    add(tabbedPane);
  }

  /**
   * Only event type 2002 is handled; every other type is ignored.
   */
  public void receiveEvent(FabricEvent fevt) {
    switch (fevt.getEventType()) {
      case 2002:
        setFabric(fabric);
        break;
    }
  }

  public void receiveEvent(ChassisEvent cevt) {
    // A chassis other than the bound one that still delivers events is unregistered from here on
    // its first event.
    if (cevt.getChassis() != chassis) {
      cevt.getChassis().getEventHandler().removeChassisEventListener(this);
    }
    else if (cevt.getEventType() == 241 &&
             cevt.getChassis() instanceof SanboxChassis
            ){
      // Event 241 from the bound chassis reloads the active E-port zoning and repaints.
      SanboxChassis conChassis = (SanboxChassis)cevt.getChassis();
      activeZoningPanel.setZones(conChassis.getActiveEportZoning());
      repaint();
    }
  }


  /**
   * Does nothing unless the monitor tabs were created.
   */
  public void setComAgent(ComAgent agent) {
    if (comDisplayPanel != null) {
      comDisplayPanel.setAgent(agent);
    }
  }

  /**
   * Both panels receive the same Vector instance.
   */
  public void setSelectedSwitches(Vector switchList) {
    switchDisplayPanel.setSwitchList(switchList);
    nameServerPanel.setSwitchList(switchList);
  }

  public void setSelectedLinks(Vector links) {
    linkDisplayPanel.setLinkList(links);
  }
}

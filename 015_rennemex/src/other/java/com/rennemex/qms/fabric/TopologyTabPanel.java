/*
 * Swing panel with tabs along the bottom that show the name server, active zone set, switch and
 * link views of one fabric. When the "monitor" system property is set, it also adds a
 * communication-agent tab and a notifications tab for each fabric. The panel listens to the
 * current fabric and to that fabric's connection switch. setFabric moves these listeners and
 * reloads the zoning view, and the fabric and chassis events call it again or refresh the zoning
 * tab.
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
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TopologyTabPanel extends JPanel implements ChassisEventListener, FabricEventListener, ChangeListener {
	
	private static final String notStr = new String("Notifications");
	public SwitchDisplayPanel switchDisplayPanel;
	public LinkDisplayPanel linkDisplayPanel;
	public NameServerPanel nameServerPanel;
	public ComDisplayPanel comDisplayPanel;
	public NotificationPanel notifyPanel;
	/**
	 * Keyed by Fabric, so switching back to a fabric shows its existing notification panel instead
	 * of a new one.
	 */
	public HashMap notifyPanels = new HashMap();	 // one for every Fabric.
	public ZoningPanel activeZoningPanel;
	public ComAgent agent;
	public Fabric fabric;

	JTabbedPane tabbedPane;
	SanboxChassis chassis;
	private static final String activeZoneSetStr =
		FabricTreeControl.getResource("FaceplateTabPanel.activeZoneSet");

	public TopologyTabPanel(Vector switchList, ComAgent agent, Fabric fabric) {

		// Built before jbInit, because jbInit adds it as a tab.
		activeZoningPanel = new ZoningPanel(fabric, null, false, true, null);

		// Stored before jbInit so the communication display panel can receive it; jbInit then
		// clears the field.
		this.agent = agent;

		try {
			jbInit(switchList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Must run after jbInit, because setFabric uses linkDisplayPanel and tabbedPane.
		setFabric(fabric);
	}

	public NameServerPanel getNameServerPanel() {
		return nameServerPanel;
	}

	public void stateChanged(ChangeEvent changeEvent) {
		// remove any info when switching tabs
		FabricTreeControl.instance().setStatusBarText("");
	}

	public void setFabric(Fabric fabric) {
		// The listeners on the old chassis and fabric are removed before the new ones are added,
		// so the panel never listens to two of them at once.
		assignNotifyPanel(fabric);
		if (chassis != null) {
			chassis.getEventHandler().removeChassisEventListener(this);
		}
		if (this.fabric != null) {
			this.fabric.removeEventListener(this);
		}
		this.fabric = fabric;
		boolean foundSandboxSwitch = false;
		if (this.fabric != null) {
            this.fabric.addEventListener(this);
			linkDisplayPanel.setFabric(this.fabric);
			// When no SanboxChassis is found, the chassis field keeps its previous value, but its
			// listener has already been removed.
			SanboxChassis fabricChassis = this.fabric.getConnectionSwitch();
			// Only a SanboxChassis connection switch supplies active zoning data
			if ((fabricChassis != null) && (fabricChassis instanceof SanboxChassis)) {
				this.chassis = (SanboxChassis) fabricChassis;
				chassis.getEventHandler().addChassisEventListener(this);
				activeZoningPanel.setZones(this.fabric, chassis.getActiveEportZoning());
				foundSandboxSwitch = true;
			}
		}
		if (!foundSandboxSwitch) {
			activeZoningPanel.setZones(null,null);
		}
	}

	private void jbInit(Vector switchList) throws Exception {

		linkDisplayPanel = new LinkDisplayPanel();
		switchDisplayPanel = new SwitchDisplayPanel(switchList);
		nameServerPanel = new NameServerPanel();

		tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
		tabbedPane.addChangeListener(this);
		tabbedPane.addTab(FabricTreeControl.getResource("TopologyTabPanel.nameServer"), null,
				nameServerPanel, FabricTreeControl.getResource("TopologyTabPanel.nameServerTT"));

		tabbedPane.addTab(activeZoneSetStr, null, activeZoningPanel, activeZoneSetStr);

		tabbedPane.addTab(FabricTreeControl.getResource("TopologyTabPanel.switch"), null,
				switchDisplayPanel, FabricTreeControl.getResource("TopologyTabPanel.switchTT"));
		tabbedPane.addTab(FabricTreeControl.getResource("TopologyTabPanel.link"), null,
			new JScrollPane(linkDisplayPanel), FabricTreeControl.getResource("TopologyTabPanel.linkTT"));
		
		if (System.getProperty("monitor") != null) {
			comDisplayPanel = new ComDisplayPanel(agent);
			tabbedPane.addTab("Com agent", null, new JScrollPane(comDisplayPanel), "Com display");
		}
		// The fabric field is still null here, so this only clears a notifications tab; setFabric
		// later adds the real one.
		assignNotifyPanel(fabric);
		agent = null; // this reference is no longer needed;
		tabbedPane.setSelectedIndex(0);
		this.setLayout(new GridLayout(1, 1));
		this.doLayout();
		this.add(tabbedPane);
	}
	
	private void assignNotifyPanel(Fabric newFabric) {
		if (System.getProperty("monitor") != null) {
			// The selected index is saved because removing and re-adding the notifications tab
			// moves the selection.
			int i = tabbedPane.getSelectedIndex();
			int index = tabbedPane.indexOfTab(notStr);
			if (index >= 0) {
				tabbedPane.remove(index);
			}
			if (newFabric != null) {
				notifyPanel = (NotificationPanel)notifyPanels.get(newFabric);
				if (notifyPanel == null) {
					notifyPanel = new NotificationPanel(newFabric);
					notifyPanels.put(newFabric, notifyPanel);
				}
				// The notifications tab is always added last.
				tabbedPane.addTab(notStr, null, new JScrollPane(notifyPanel), "Notifications");
			}
			// The old selection is restored only if it still exists; for example, with six tabs
			// and index 5 selected, dropping the notifications tab for a null fabric leaves five
			// tabs, so index 5 is not restored.
			if (i < tabbedPane.getTabCount()) {
				tabbedPane.setSelectedIndex(i);
			}
		}
	}

	public void receiveEvent(FabricEvent fabricEvent) {
		if (fabricEvent.getEventType() == 2002 ) {
			// Calling setFabric with the same fabric re-registers the listeners and reloads the
			// zones from its connection switch.
			setFabric(this.fabric);
		}
	}

	public void receiveEvent(ChassisEvent e) {
		// Events from a chassis other than the current one remove this listener from that chassis
		// and are otherwise ignored.
		if (e.getChassis() != this.chassis) {
			e.getChassis().getEventHandler().removeChassisEventListener(this);
			return;
		}
		if (e.getEventType() == 219) {
			activeZoningPanel.repaint();
		}
		if (e.getEventType() == 377 && e.getChassis()
				instanceof SanboxChassis) {
			SanboxChassis chassis = (SanboxChassis) e.getChassis();
			// Reloads the active zoning from the chassis that sent the event.
			activeZoningPanel.setZones(fabric, chassis.getActiveEportZoning());
			repaint();
		}
	}

	public void setComAgent(ComAgent agent) {
		// The panel exists only when the "monitor" property was set at construction, so otherwise
		// the call does nothing.
		if (comDisplayPanel != null) {
			comDisplayPanel.setAgent(agent);
		}
	}

	public void setSelectedSwitches(Vector v) {
		// The same list is given to both the switch and name server tabs.
		switchDisplayPanel.setSwitchList(v);
		nameServerPanel.setSwitchList(v);
	}

	public void setSelectedLinks(Vector v) {
		linkDisplayPanel.setLinkList(v);
	}

	
}

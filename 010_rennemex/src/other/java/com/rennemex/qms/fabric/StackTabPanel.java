/*
 * Tabbed panel showing one stack of switches, with tabs for devices, switch, links, port counters,
 * port info and zoning, plus a com-agent tab when the "monitor" system property is set. setStack
 * moves chassis event listening from the old stack's members to the new ones, feeds the member
 * list and fabric into each sub-panel, and inserts any missing tabs by their tab order. Member
 * chassis events refresh the zoning view and stack status, and port selection filters the link
 * tab. A context click on the zoning tab offers activation of the selected zone set.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricLink;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.Stack;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.zoning.ActivateZoneSetDialog;
import com.rennemex.ui.QMenuItem;
import com.rennemex.ui.QUIUtils;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class StackTabPanel extends JPanel implements ChassisEventListener, ChangeListener, MouseListener, ActionListener {

	/**
	 * Stack whose chassis this panel listens to; null means all sub-panels hold empty lists.
	 */
	private Stack stack;
	private Fabric fabric;
	public ComDisplayPanel comDisplayPanel;
	public JOrderedScrollPane comDisplayPane;
	public SwitchDisplayPanel switchDisplayPanel = null;
	public LinkDisplayPanel linkDisplayPanel;
	private JOrderedScrollPane linkDisplayPane;
	public DevicePanel devicePanel = new DevicePanel();
	public PortCountersPanel portCountersPanel = new PortCountersPanel();
	public PortInfoPanel portInfoPanel = new PortInfoPanel();
	public ZoningTabPanel zoningPanel;
	/**
	 * Tab titles are loaded once per class; ensureTab looks existing tabs up by these same titles,
	 * so each must be unique.
	 */
	private static final String zoningDbStr = FabricTreeControl.getResource("StackTabPanel.zoningDatabase");
	private static final String activeZoneSetStr = FabricTreeControl.getResource("StackTabPanel.activeZoneSet");
	private static final String switchStr = FabricTreeControl.getResource("StackTabPanel.switch");
	private static final String portCountersStr = FabricTreeControl.getResource("StackTabPanel.portCounters");
	private static final String portInfoStr = FabricTreeControl.getResource("StackTabPanel.portInfo");
	private static final String devicesStr = FabricTreeControl.getResource("StackTabPanel.devices");
	JTabbedPane tabbedPane;
	StackPanel stackPanel;

    // Context menu
    protected JPopupMenu activateZoneSetMenu = new JPopupMenu();
    private QMenuItem activateZoneSetItem = new QMenuItem(FabricTreeControl.getResource("AbstractFaceplate.activateZoneSet"));

	/**
	 * zoningPanel is built before jbInit because setStack adds it as a tab; an exception in jbInit
	 * is printed and leaves the panel partly built.
	 */
	public StackTabPanel(Stack stack, StackPanel stackPanel) {
		this.stackPanel = stackPanel;

		fabric = FabricList.getFabric(stack);
		zoningPanel = new ZoningTabPanel(fabric, null, false, false, this, 60);

		try {
			jbInit(stack);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds the panels and the bottom tab strip. setStack(stack, true) adds the tabs and selects
	 * the first one, and the empty port selection fills the link tab with all of the stack's
	 * links.
	 */
	private void jbInit(Stack stack) throws Exception {
		// Placeholder holding only the stack itself; setStack replaces it with the stack's
		// members.
		Vector switchList = new Vector();
		switchList.add(stack);
		switchDisplayPanel = new SwitchDisplayPanel(switchList);
		linkDisplayPanel = new LinkDisplayPanel();
		linkDisplayPane = new JOrderedScrollPane(linkDisplayPanel, 40);
		this.setToolTipText(FabricTreeControl.getResource("StackTabPanel.tabName"));
		tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
		tabbedPane.addChangeListener(this);
		if (System.getProperty("monitor") != null) {
			Fabric f = FabricList.getFabric(stack);
			comDisplayPanel = new ComDisplayPanel(f.getComAgent());
			// Order 1000 is larger than the link pane's 40, so ensureTab places the com-agent tab
			// after the link tab.
			comDisplayPane = new JOrderedScrollPane(comDisplayPanel, 1000);
		}
		setStack(stack, true);
		this.setLayout(new GridLayout(1, 1));
		this.add(tabbedPane);
		setPortsSelected(new Vector());
        
        // Initialize menus.
        activateZoneSetItem.addActionListener(this);
        activateZoneSetMenu.add(activateZoneSetItem);
	}

	public DevicePanel getDevicePanel()
	{
		return devicePanel;
	}

	/**
	 * Any tab change clears the status bar text.
	 */
	public void stateChanged(ChangeEvent e) {
		FabricTreeControl.instance().setStatusBarText("");
	}

	/**
	 * A chassis that is no longer a member is unregistered and its event ignored; 219 repaints
	 * zoning, while 241, 378 and 417 refresh the stack status and reload zones.
	 */
	public void receiveEvent(ChassisEvent ev) {
		if (!stack.contains(ev.getChassis())) {
			ev.getChassis().getEventHandler().removeChassisEventListener(this);
			return;
		}
		if (ev.getEventType() == 219) {
			zoningPanel.repaint();
		}
		if (ev.getEventType() == 241 ||
				ev.getEventType() == 378 ||
				ev.getEventType() == 417) {
			stackPanel.statusChanged();
			setZones();
		}

	}

	/**
	 * Scroll pane that reports a tab order; ensureTab casts every tab component to OrderedTab, so
	 * plain panels cannot be added as tabs.
	 */
	class JOrderedScrollPane extends JScrollPane implements OrderedTab {
		int order;

		JOrderedScrollPane(JPanel panel, int order) {
			super(panel);
			this.order = order;
		}

		public int getTabOrder() {
			return order;
		}
	}

	/**
	 * Old members are unregistered before the field is replaced, so chassis of the previous stack
	 * stop sending events here.
	 */
	public void setStack(Stack stack, boolean selectFirstTab) {
		int i;
		if (this.stack != null) {
			Object[] chassisR = this.stack.toArray();
			for (i = 0; i < chassisR.length; i++) {
				((Chassis)chassisR[i]).getEventHandler().removeChassisEventListener(this);
			}
		}
		this.stack = stack;

		if (this.stack != null) {
			Object[] chassisR = (Object[])this.stack.toArray();
			for (i = 0; i < chassisR.length; i++) {
				((Chassis)chassisR[i]).getEventHandler().addChassisEventListener(this);
			}
			// The stack's fabric replaces the one found in the constructor and is passed to the
			// device, link, com-agent and zoning panels.
			fabric = this.stack.getFabric();
			Vector switchList = new Vector(Arrays.asList(this.stack.toArray()));

			switchDisplayPanel.setSwitchList(switchList);
			devicePanel.setSwitchList(fabric.getConnectionSwitch(), switchList);

			if (comDisplayPane != null) {
				comDisplayPanel.setAgent(fabric.getComAgent());
				ensureTab(FabricTreeControl.getResource("FaceplateTabPanel.comAgent"), comDisplayPane, true);
			}

			linkDisplayPanel.setFabric(fabric);
			// Tabs that already exist are left in place, so repeated setStack calls never
			// duplicate tabs.
			ensureTab(devicesStr,
					  devicePanel, true);
			ensureTab(switchStr,
					  switchDisplayPanel, true);
			ensureTab(FabricTreeControl.getResource("StackTabPanel.link"),
					  linkDisplayPane, true);
			ensureTab(portCountersStr,
					  portCountersPanel, true);
			ensureTab(portInfoStr,
					  portInfoPanel, true);
			ensureTab(zoningDbStr,
					  zoningPanel, true);
			
			setZones();

			if (selectFirstTab) {
				tabbedPane.setSelectedIndex(0);
			}
		} else {
			// A null stack clears each panel's contents but leaves the tabs in place.
			fabric = null;
			Vector dummyList = new Vector();
			zoningPanel.setZones(null, null);
			switchDisplayPanel.setSwitchList(dummyList);
			switchDisplayPanel.setSwitchList(dummyList);
			linkDisplayPanel.setLinkList(dummyList);
			linkDisplayPanel.setFabric(null);
			devicePanel.setSwitchList(null, dummyList);
			portCountersPanel.setSelectedPorts(dummyList);
			portInfoPanel.setSelectedPorts(dummyList);
		}

		this.doLayout();
		this.validate();
		this.repaint();
	}
	
	/**
	 * Needs a non-null stack. In sync, shows the first member's E_Port zoning database and clears
	 * the out-of-sync flag; otherwise shows no database and sets the flag only once zoning has
	 * been read in.
	 */
	private void setZones() {
		if(stack.isZoningInSync()) {
			Object[] sanboxes = (stack).toArray();
			// An empty stack leaves the zoning panel unchanged.
			if(sanboxes != null && sanboxes.length >0){
				zoningPanel.setZones(fabric, (
						(Sanbox2)sanboxes[0]).getEportZoningDb());
				zoningPanel.setOutOfSync(false);			
			}
		} else {
			zoningPanel.setZones(fabric, null);
			if (stack.isZoningReadIn()) {
				zoningPanel.setOutOfSync(true);
			}				
		}		
	}

	public void setStack(Stack stack) {
		setStack(stack, false);
	}

	/**
	 * Inserts before the first tab with a larger order, so equal orders go after existing ones.
	 * Example: tabs ordered 40 and 1000 and a new order of 60 stop the loop at i=1, placing it
	 * between them.
	 */
	private void ensureTab(String title, OrderedTab component, boolean present) {
		if (present) {
			if (tabbedPane.indexOfTab(title) < 0) {
				int i;
				for (i = 0; i < tabbedPane.getTabCount(); i++) {
					OrderedTab tc = (OrderedTab)tabbedPane.getComponentAt(i);
					if (component.getTabOrder() < tc.getTabOrder()) {
						break;
					}
				}
				tabbedPane.insertTab(title, null, (Component)component, null, i);
			}
		} else {
			if (tabbedPane.indexOfTab(title) >= 0) {
				tabbedPane.remove((Component)component);
			}
		}
	}

	/**
	 * Switch tab always updates; the device tab only when a fabric is known.
	 */
	public void setSelectedSwitches(Vector selectedSwitches) {
		switchDisplayPanel.setSwitchList(selectedSwitches);
		if (fabric != null) {
			devicePanel.setSwitchList(fabric.getConnectionSwitch(), selectedSwitches);
		}
	}

	/**
	 * Null or empty selection lists every stack link; otherwise a link is kept if either end is
	 * selected. With no stack the link tab is emptied.
	 */
	public void setPortsSelected(Vector selectedPorts) {
		portCountersPanel.setSelectedPorts(selectedPorts);
		portInfoPanel.setSelectedPorts(selectedPorts);

		//refresh link panel with links related to selected ports

		//search for related links
		Vector relatedLinks = new Vector();
		FabricLink[] links = null;
		if (stack != null) {
			links = stack.getLinks();
			for (int lp = 0; lp < links.length; lp++) {
				FabricLink lk = links[lp];
				//add if no filtering is done or link is related to filtered port
				if (selectedPorts == null ||
					selectedPorts.size() == 0 || //when no filtering
					selectedPorts.contains(lk.getPort1()) || //when PORT1 is the filtered port
					selectedPorts.contains(lk.getPort2())    //when PORT2 is the filtered port
					) { relatedLinks.add(lk); }
			}
		}
		linkDisplayPanel.setLinkList(relatedLinks);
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
	 * Selects the zoning item under the point on every release. The menu is shown only for a
	 * context click on the zoning tab with a stack set, login level 2 or 3 and a non-orphan zone
	 * set, shifted up by the zoning scroll position.
	 */
	public void mouseReleased(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();

        zoningPanel.selectItemAtPoint(new Point(x, y));
        
		int selectedRow = -1;
        
        if (QUIUtils.isContextMenuClick(e) && tabbedPane.getSelectedComponent() == zoningPanel){        

            int scrollPos = zoningPanel.getScrollPos();
            ZoneSet selectedZoneSet = zoningPanel.getSelectedZoneSet();

            if (stack != null && (stack.getComAgent().getLoginInfo().getLevel() == 2 ||
                 stack.getComAgent().getLoginInfo().getLevel() == 3) &&
                selectedZoneSet != null && selectedZoneSet.getIsOrphanZoneSet() == false)
            {
                activateZoneSetMenu.show(this, x, y - scrollPos);
            }
        }
    }
    
    /** ActionListener interface */
    public void actionPerformed(ActionEvent e)
    {
        // Uses the stack's first member as master and its E_Port zoning database; clearReferences
        // is called once setVisible returns.
        if (e.getSource() == activateZoneSetItem) {
            ZoneSet selectedZoneSet = zoningPanel.getSelectedZoneSet();
            if (selectedZoneSet != null && selectedZoneSet.getIsOrphanZoneSet() == false) {
                SanboxChassis masterSanbox = (SanboxChassis)stack.first();
                Zones zoningDatabase = masterSanbox.getEportZoningDb();
                JFrame parent = SbmUtilities.getFrame(this);

                // Activate Zone Set dialog
                ActivateZoneSetDialog activateZoneSetDialog = new ActivateZoneSetDialog(parent, 
                                                                                        masterSanbox, 
                                                                                        zoningDatabase, 
                                                                                        selectedZoneSet);
                activateZoneSetDialog.setVisible(true);
                activateZoneSetDialog.clearReferences();
            }
        }
    }
    
}

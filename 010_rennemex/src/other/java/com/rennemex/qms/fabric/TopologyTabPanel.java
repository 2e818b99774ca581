/*
 * Hosts the tabbed views for one fabric and shows only the tabs that the fabric's connection
 * switch supports. setFabric moves the fabric listener, then hands the connection switch to
 * SetConnectionSwitchRunnable on the Swing event thread. The runnable moves the chassis listener
 * to the new switch, loads the active zoning, adds or removes tabs through ensureTab at their
 * tab-order position, and reselects the previously selected tab by its title. Fabric and chassis
 * events feed back into the same path to refresh zoning or rebuild the tabs. jbInit must run
 * before setFabric, because setFabric uses the panels and the tab pane that jbInit creates.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.ComAgent;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@SuppressWarnings("serial")
public class TopologyTabPanel
    extends JPanel
    implements ChassisEventListener, FabricEventListener, ChangeListener {

	/**
	 * Title of the notifications tab, also used to find the tab and remove it.
	 */
	private static final String notStr = FabricTreeControl.getResource("TopologyTabPanel.notifications");

    public SwitchDisplayPanel switchDisplayPanel;
    public LinkDisplayPanel linkDisplayPanel;
    /**
     * The link panel is wrapped in an ordered scroll pane so ensureTab can place it by its order
     * of 40.
     */
    private JOrderedScrollPane linkDisplayPane;
    public DevicePanel devicePanel;
    public ComDisplayPanel comDisplayPanel;
    public NotificationPanel notifyPanel;
    /**
     * Replaced with a new scroll pane each time a notification panel is assigned.
     */
    public JOrderedScrollPane notifyPane;
    /** Mapping between Fabric and NotifyPanel */
    public HashMap notifyPanels = new HashMap();
    public ZoningTabPanel activeZoningPanel;
    public ComAgent agent;
    public Fabric fabric;
    JTabbedPane tabbedPane;
    /**
     * The connection switch whose chassis events this panel currently listens to; it is changed
     * only inside SetConnectionSwitchRunnable.
     */
    SanboxChassis chassis;
    
    /** The string to use for the tab whose name depends on a resource. */
    private static final String activeZoneSetStr =
    	FabricTreeControl.getResource("FaceplateTabPanel.activeZoneSet");



    /**
     * The zoning panel is built before jbInit, and the fabric is set last, because setFabric uses
     * linkDisplayPanel and tabbedPane.
     */
    public TopologyTabPanel(Vector selectedSwitches, ComAgent agent, Fabric fabric) {
        activeZoningPanel = new ZoningTabPanel(fabric,
                                               null,
                                               false,
                                               true,
                                               null,
                                               20);

        try {
            jbInit(selectedSwitches);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The agent is assigned after jbInit because jbInit sets it to null.
        this.agent = agent;
        setFabric(fabric);
    }
    
    /**
     * Returns the DevicePanel of this component.
     * 
     * @return DevicePanel of this component.
     */
    public DevicePanel getDevicePanel() {
    	return devicePanel;
    }

	/**
	 * Clears the status bar whenever the selected tab changes.
	 */
	public void stateChanged(ChangeEvent e) {
		FabricTreeControl.instance().setStatusBarText("");
	}

    
    /**
     * Moves the fabric listener from the old fabric to the new one, points the link panel at the
     * new fabric and schedules the connection switch change. With a null fabric, the switch, the
     * switch selection and the link panel are cleared. Zoning is cleared at once unless a
     * SanboxChassis connection switch was found, since that path reloads the zones later on the
     * event thread. Passing the current fabric again re-registers the listener and rebuilds the
     * tabs.
     */
    public void setFabric(Fabric newFabric) {
    	if (fabric != null) {
    		fabric.removeEventListener(this);
    	}
    	fabric = newFabric;
    	boolean registerChassis = false;
    	if (fabric != null) {
        	fabric.addEventListener(this);
        	linkDisplayPanel.setFabric(fabric);
        	SanboxChassis chassis = fabric.getConnectionSwitch();
            if (chassis != null && (chassis instanceof SanboxChassis)) {
            	setConnectionSwitch((SanboxChassis) chassis);
            	registerChassis = true;
            }
        } else {
        	setConnectionSwitch(null);
        	setSelectedSwitches(new Vector());
        	linkDisplayPanel.setFabric(null);
        }
    	// The notification tab follows the new fabric, whether or not it is null.
    	assignNotifyPanel(newFabric);
    	if (!registerChassis) {
    		activeZoningPanel.setZones(null, null);
    	}
    }

    /**
     * Builds the panels and an empty tab pane with its tabs at the bottom; tabs are only added
     * later through ensureTab.
     */
    private void jbInit(Vector selectedSwitches) throws Exception {
    	
    	
        linkDisplayPanel = new LinkDisplayPanel();
        linkDisplayPane = new JOrderedScrollPane(linkDisplayPanel, 40);

        switchDisplayPanel = new SwitchDisplayPanel(selectedSwitches);

        devicePanel = new DevicePanel();
        tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
        // Each tab change calls stateChanged, which clears the status bar.
        tabbedPane.addChangeListener(this);
        agent = null;

        this.setLayout(new GridLayout(1, 1));
        add(tabbedPane);
        doLayout();
        validate();
    }
    
    /**
     * Acts only when the monitorNotifys system property is set. Removes any notification tab, then
     * reuses the NotificationPanel cached for this fabric in notifyPanels or creates and caches
     * one, so a fabric seen again gets the same panel.
     */
    private void assignNotifyPanel(Fabric fabric) {
        if (System.getProperty("monitorNotifys") != null) {
        	// The selected index is saved before tabs change and restored at the end, capped at
        	// the last tab; index 4 with only 3 tabs left becomes 2.
        	int idx = tabbedPane.getSelectedIndex();
        	int notIdx = tabbedPane.indexOfTab(notStr);
        	if (notIdx >= 0) {
        		tabbedPane.remove(notIdx);
        	}
        	if (fabric != null) {
        		notifyPanel = (NotificationPanel) notifyPanels.get(fabric);
        		if (notifyPanel == null) {
        			this.notifyPanel = new NotificationPanel(fabric);
        			notifyPanels.put(fabric, notifyPanel);
        		}
        		ensureTab(notStr, notifyPane, false);
        		
        		// Order 2000 places the notification tab after the link pane (40) and the
        		// communication pane (1000).
        		notifyPane = new JOrderedScrollPane(notifyPanel, 2000);
        		ensureTab(notStr, notifyPane, true);
        	}
        	tabbedPane.setSelectedIndex(Math.min(idx, tabbedPane.getTabCount() - 1));
        }
    }

    /**
     * Scroll pane that carries a fixed tab order, so ensureTab can place the wrapped panel among
     * the other OrderedTab tabs.
     */
    class JOrderedScrollPane extends JScrollPane implements OrderedTab {
    	int order;
    	
    	JOrderedScrollPane(JPanel jp, int o) {
    		super(jp);
    		order = o;
    	}
    	public int getTabOrder() {
    		return order;
    	}
    }
    
    /**
     * Event type 2002 reapplies the current fabric, which re-registers the listener and rebuilds
     * the connection switch and tabs; other fabric events are ignored.
     */
    public void receiveEvent(FabricEvent fe) {
    	if (fe.getEventType() == 2002) {
    		setFabric(fabric);
    	}
    }

    /**
     * Events from any chassis other than the current connection switch unsubscribe this panel from
     * that chassis and go no further. For the current switch, type 219 repaints the zoning panel,
     * 412 reapplies the switch if it is still the fabric's connection switch, and 377 or 417
     * reload the active zoning.
     */
    public void receiveEvent(ChassisEvent ce) {
    	if (ce.getChassis() != chassis) {
    		ce.getChassis().getEventHandler().removeChassisEventListener(this);
    		return;
    	}
    	if (ce.getEventType() == 219) {
    		activeZoningPanel.repaint();
    	}
    	if (ce.getEventType() == 412) {
    		if ((fabric.getConnectionSwitch() == ce.getChassis()) &&
        		(ce.getChassis() instanceof SanboxChassis)) {
        		setConnectionSwitch((SanboxChassis) ce.getChassis());
    		}
    	}
		if ((ce.getEventType() == 377) ||
			(ce.getEventType() == 417)) {
			if (ce.getChassis() instanceof SanboxChassis) {
				SanboxChassis ichassis = (SanboxChassis) ce.getChassis();
				activeZoningPanel.setZones(fabric,
									 ichassis.getActiveEportZoning()
									 );
				repaint();
			}
		}
    }
    
    /**
     * Deferred with invokeLater so the listener and tab changes in the runnable run on the Swing
     * event thread, in the order they were requested.
     */
    private void setConnectionSwitch(SanboxChassis aChassis) {
    	SwingUtilities.invokeLater(new SetConnectionSwitchRunnable(aChassis));
    }
    
    public class SetConnectionSwitchRunnable implements Runnable {
    	SanboxChassis sw;
    	public SetConnectionSwitchRunnable(SanboxChassis aSwitch) {
    		sw = aSwitch;
    	}
    	public void run() {
    		// The title is saved because inserting and removing tabs shifts their indices; it is
    		// used below to reselect the same tab.
    		String title = null;
    		if (tabbedPane.getSelectedIndex() >= 0) {
    			title = tabbedPane.getTitleAt(tabbedPane.getSelectedIndex());
    		}
    		// The listener is removed from the previous switch so that only the current switch
    		// reports events here.
    		if (chassis != null) {
    			chassis.getEventHandler().removeChassisEventListener(TopologyTabPanel.this);
    		}
    		chassis = sw;
    		if (chassis != null) {
        		chassis.getEventHandler().addChassisEventListener(TopologyTabPanel.this);
    			activeZoningPanel.setZones(fabric,
    					 chassis.getActiveEportZoning()
    					 );
    			// The devices and active zone set tabs appear only when the switch's feature set
    			// reports those features; the switch and link tabs are always shown.
    			ensureTab(FabricTreeControl.getResource("TopologyTabPanel.devices"), devicePanel, chassis.getFeatureSet().getNSFeature());
    			ensureTab(activeZoneSetStr, activeZoningPanel, chassis.getFeatureSet().getZoningFeature());
                ensureTab(FabricTreeControl.getResource("TopologyTabPanel.switch"), 
                		switchDisplayPanel, true);
                ensureTab(FabricTreeControl.getResource("TopologyTabPanel.link"), 
                		linkDisplayPane, true);

                // With the monitor property set, an existing communication panel is pointed at the
                // new agent; otherwise one is created and its tab is added.
                if (System.getProperty("monitor") != null) {
                    if (comDisplayPanel != null) {
                        comDisplayPanel.setAgent(chassis.getComAgent());
                    } else {
                        comDisplayPanel = new ComDisplayPanel(chassis.getComAgent());
                        ensureTab(FabricTreeControl.getResource("TopologyTabPanel.comAgent"), 
                        		new JOrderedScrollPane(comDisplayPanel, 1000),
                        		true);
                    }
                }
                assignNotifyPanel(fabric);
                // If no tab has the saved title, or no tab was selected before, the first tab is
                // chosen.
                if (tabbedPane.getTabCount() > 0) {
                	// Reselect the tab that was selected before, by title.
                	int setIdx = 0;
                	for (int i = 0; i < tabbedPane.getTabCount(); i++) {
                		if (tabbedPane.getTitleAt(i).equals(title)) {
                			setIdx = i;
                			break;
                		}
                	}
                	tabbedPane.setSelectedIndex(setIdx);
                }
    		} else {
    			// A null switch leaves the tabs in place but empties the zoning panel.
    			activeZoningPanel.setZones(null, null);
    		}
    	}
    }
    
	/**
	 * When show is true and no tab has this name, inserts the tab before the first tab with a
	 * larger order, or at the end; a tab with an equal order goes after it. For example, order 40
	 * among tabs with orders 10 and 1000 is inserted at index 1. When show is false, the component
	 * is removed if a tab with that name exists. Every tab component must implement OrderedTab, or
	 * the cast in the loop fails.
	 */
	private void ensureTab(String name, OrderedTab jc, boolean show) {
		if (show) {
			if (tabbedPane.indexOfTab(name) < 0) {
				int idx;
				for (idx = 0; idx < tabbedPane.getTabCount(); idx++) {
					OrderedTab ot = (OrderedTab) tabbedPane
							.getComponentAt(idx);
					if (jc.getTabOrder() < ot.getTabOrder())
						break;
				}
				tabbedPane.insertTab(name, null, (Component) jc, null, idx);
			}
		} else {
			if (tabbedPane.indexOfTab(name) >= 0) {
				tabbedPane.remove((Component) jc);
			}
		}
	}

    /**
     * Has no effect until the communication panel exists, which happens only with the monitor
     * property set.
     */
    public void setComAgent(ComAgent comAgent) {
        if (comDisplayPanel != null) {
            comDisplayPanel.setAgent(comAgent);
        }
    }

    /**
     * The device panel also receives the fabric's connection switch, or null when no fabric is
     * set.
     */
    public void setSelectedSwitches(Vector selectedSwitches) {
        switchDisplayPanel.setSwitchList(selectedSwitches);
        if (fabric != null) {
        	devicePanel.setSwitchList(fabric.getConnectionSwitch(), selectedSwitches);
        } else {
        	devicePanel.setSwitchList(null, selectedSwitches);
        }
    }

    public void setSelectedLinks(Vector selectedLinks) {
        linkDisplayPanel.setLinkList(selectedLinks);
    }
}

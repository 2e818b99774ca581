/*
 * Builds a bottom-tabbed Swing panel that shows one fabric's switches, links, devices, transparent
 * routes, active zone set and, when system properties enable them, a communication monitor and
 * notifications. setFabric moves the fabric listener to the new fabric and passes the fabric's
 * connection switch to setConnectionSwitch. That work is queued on the Swing event thread, where
 * the runnable moves the chassis listener to the new switch and rebuilds the tabs from the
 * switch's feature set. Chassis events then refresh the zoning view, and every tab insert goes
 * through ensureTab, which keeps tabs sorted by their tab order.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.ComAgent;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.device.fcfabric.zoning.Zone;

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

public class TopologyTabPanel extends JPanel implements ChassisEventListener, FabricEventListener, 
ChangeListener {
    
    private static final String notStr = FabricTreeControl.getResource("TopologyTabPanel.notifications");
    public IndexedSwitchDisplayPanel indexedSwitchDisplayPanel;
    public LinkDisplayPanel linkDisplayPanel;
    private JOrderedScrollPane linkDisplayPane;
    public DevicePanel devicePanel;
    public TransparentRoutesPanel tRoutePanel;
    public ComDisplayPanel comDisplayPanel;
    public NotificationPanel notifyPanel;
    public JOrderedScrollPane notifyPane;
    /**
     * Caches one NotificationPanel per Fabric key so switching back to a fabric reuses its panel.
     * The map is replaced with an empty one whenever the notPanel property is not "true".
     */
    public  HashMap notifyPanels = new HashMap();
    public ZoningTabPanel activeZoningPanel;
    public ComAgent agent;
    public Fabric fabric;
    JTabbedPane tabbedPane;
    /**
     * Chassis whose events this panel currently listens to. It is reassigned only inside
     * SetConnectionSwitchRunnable, on the event thread.
     */
    Sanbox2 chassis;
    private static final String activeZoneSetStr = FabricTreeControl.getResource("FaceplateTabPanel.activeZoneSet");
    
    public TopologyTabPanel(Vector sLinkList, ComAgent agent, Fabric fabric) {
        
        // Created before jbInit and setFabric because setFabric, and the runnable it schedules,
        // call setZones on this panel.
        activeZoningPanel = new ZoningTabPanel(fabric, null, false, false, true, null, 20);
        
        try {
            // jbInit must run before setFabric, which needs linkDisplayPanel and tabbedPane. Since
            // jbInit sets agent to null, the argument is assigned only after it.
            jbInit(sLinkList);
        } catch(Exception e) {
            e.printStackTrace();
        }
        this.agent = agent;
        
        setFabric(fabric);
    }
    
    /**
     * Detaches the tab-selection listener and lets the device and route panels release their own
     * resources.
     */
    public void cleanup() {
        tabbedPane.removeChangeListener(this);
        devicePanel.cleanup();
        tRoutePanel.cleanup();
    }
    
    public DevicePanel getDevicePanel() {
        return devicePanel;
    }
    
    public TransparentRoutesPanel getTRoutePanel() {
        return tRoutePanel;
    }
    //	  Listen to change in tab selection
    public void stateChanged(ChangeEvent ce) {
        FabricTreeControl.instance().setStatusBarText("");
    }
    
    /**
     * With a null fabric, this clears the connection switch, the switch selection and the links.
     * Without a connection switch, the zone view is cleared at once, while the switch case fills
     * zones later on the event thread.
     */
    public void setFabric(Fabric fabric) {
        if ( this.fabric != null )
            this.fabric.removeEventListener(this);
        
        this.fabric = fabric;
        
        boolean isConnSwitch = false;
        
        if ( this.fabric != null ) {
            this.fabric.addEventListener(this);
            linkDisplayPanel.setFabric(this.fabric);
            
            // Update zoning panel from the connection switch
            Sanbox2 cs = this.fabric.getConnectionSwitch();
            if(cs != null && cs instanceof Sanbox2) { 
                isConnSwitch = true;
                Sanbox2 sb = cs;
                // Zone types are shown whenever implicit hard zoning is anything other than 1. The
                // same test is repeated wherever zones are refreshed.
                Zone.setShowType(sb.getZoningConfig().getImplicitHardZoning() != 1);
                setConnectionSwitch(sb);
            }
            
        } else {
            setConnectionSwitch(null);
            setSelectedSwitches(new Vector());
            linkDisplayPanel.setFabric(null);
        }
        
        assignNotifyPanel (fabric);    
        if(isConnSwitch == false) {
            activeZoningPanel.setZones (null, null, false);
        }
    }
    
    private void jbInit(Vector sLinkList) throws Exception {
        
        linkDisplayPanel = new LinkDisplayPanel(); 
        linkDisplayPane = new JOrderedScrollPane(linkDisplayPanel, 40);      
        indexedSwitchDisplayPanel = new IndexedSwitchDisplayPanel(sLinkList);
        devicePanel = new DevicePanel();
        tRoutePanel = new TransparentRoutesPanel(true);
        
        tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM); 
        tabbedPane.addChangeListener(this);
        
        agent = null;
        
        this.setLayout(new GridLayout(1,1));
        this.add(tabbedPane);
        // Refresh Layout
        this.doLayout();
        this.validate();
    }    
    
    /**
     * Only the exact property value "true" enables the notifications tab. Any other value or an
     * absent property removes the tab and drops all cached panels.
     */
    private void assignNotifyPanel (Fabric fabric) {
        String flag = System.getProperty("notPanel");
        if ((flag == null) || (!flag.equals("true"))) { // no notPanel
            notifyPanel = null;
            notifyPanels = new HashMap();
            ensureTab(notStr, null, false);
        } else { // has prop notpanel
            int tabNo = tabbedPane.getSelectedIndex();
            int index = tabbedPane.indexOfTab(notStr);
            
            // Remove first
            if (index >= 0) {
                // The old tab is removed first so that the new scroll pane, created below, gets a
                // fresh tab in its ordered position.
                tabbedPane.remove(index);
            }
            
            if (fabric != null) {
                // Reuse or create notifyPanel for current fabric
                notifyPanel = (NotificationPanel) notifyPanels.get(fabric);
                if (notifyPanel == null) {
                    notifyPanel = new NotificationPanel(fabric);
                    notifyPanels.put(fabric, notifyPanel);
                }
                ensureTab(notStr, notifyPane, false);
                
                notifyPane = new JOrderedScrollPane(notifyPanel, 2000);
                ensureTab(notStr, notifyPane, true);
            }
            // Restores the earlier selection, clamped to the last remaining tab. For example, if
            // tab 5 was selected and 4 tabs remain, index 3 is chosen. With no tabs and no prior
            // selection, this passes -1.
            tabbedPane.setSelectedIndex(Math.min(tabNo, tabbedPane.getTabCount() - 1));
        }
    }
    
    /**
     * Scroll pane that carries a sort key for ensureTab: links use 40, the com agent 1000 and
     * notifications 2000.
     */
    class JOrderedScrollPane extends JScrollPane implements OrderedTab {
        JOrderedScrollPane(JPanel view, int order) {
            super(view);
            this.order = order;
        }
        public int getTabOrder() {
            return order;
        }
        int order;
    }
    
    /**
     * Only event type 2002 is handled. It re-runs setFabric on the same fabric, which re-registers
     * the listener and re-reads the connection switch.
     */
    public void receiveEvent(FabricEvent e) {
        switch(e.getEventType()) {
            case 2002: { 
                setFabric(fabric);
                break;
            }
            default:
                break;
        }
    }
    
    public void receiveEvent (ChassisEvent event) {
        // Events from a chassis other than the current one remove this listener from that chassis,
        // which drops any registration left behind after the connection switch changed.
        if(event.getChassis() != chassis) {
            event.getChassis().getEventHandler().removeChassisEventListener(this);
            return;
        }
        if (event.getEventType()== 219) {
            activeZoningPanel.repaint();
        }
        
        // Event type 412 re-applies the switch only when it is still the fabric's connection
        // switch.
        if(event.getEventType() == 412 
        && fabric.getConnectionSwitch() == event.getChassis() 
        && (event.getChassis()) instanceof Sanbox2) { 
            setConnectionSwitch((Sanbox2)event.getChassis());
        }
        
        // Event types 377, 417 and 333 reload the active zoning and its show-type flag from the
        // sending switch.
        if((event.getEventType() == 377
        || event.getEventType() == 417
        || event.getEventType() == 333) 
        && (event.getChassis() instanceof Sanbox2 )) {
            Sanbox2 sb = (Sanbox2)event.getChassis();
            Zone.setShowType(sb.getZoningConfig().getImplicitHardZoning() != 1);
            activeZoningPanel.setZones(fabric, sb.getActiveEportZoning(), 
                (sb.getZoningConfig().getImplicitHardZoning() != 1));
            repaint();
        }
    }
    
    private void setConnectionSwitch(Sanbox2 sb2) {
        // Tab and listener changes are deferred to the Swing event thread, so callers return
        // before the tabs change.
        SwingUtilities.invokeLater(new SetConnectionSwitchRunnable(sb2));
    }
    public class SetConnectionSwitchRunnable implements Runnable {
        public SetConnectionSwitchRunnable(Sanbox2 sb2) {
            this.sanbox = sb2;
        }
        public void run() {
            // The selected tab is remembered by title rather than index, because the inserts and
            // removals below shift indexes.
            String selectedTab = null;
            if(tabbedPane.getSelectedIndex() >= 0) 
                selectedTab = tabbedPane.getTitleAt(tabbedPane.getSelectedIndex());
            
            if(chassis != null) {
                chassis.getEventHandler().removeChassisEventListener(TopologyTabPanel.this);
            }
            
            chassis = sanbox;
            if(chassis != null) {
                chassis.getEventHandler().addChassisEventListener(TopologyTabPanel.this);
                activeZoningPanel.setZones (fabric, chassis.getActiveEportZoning(), 
                    (chassis.getZoningConfig().getImplicitHardZoning() != 1));
                
                // Each tab is present only while the switch's feature set reports that feature, so
                // moving to a switch without a feature removes its tab.
                ensureTab(FabricTreeControl.getResource("TopologyTabPanel.devices"), devicePanel, 
                    chassis.getFeatureSet().getNSFeature());
                
                ensureTab(FabricTreeControl.getResource("TopologyTabPanel.tRoute"), tRoutePanel, 
                    chassis.getFeatureSet().getTransparentRouterFeature());
                
                
                ensureTab(activeZoneSetStr, 
                    activeZoningPanel,
                    chassis.getFeatureSet().getZoningFeature());
                
                ensureTab(FabricTreeControl.getResource("TopologyTabPanel.switch"), indexedSwitchDisplayPanel, true);
                ensureTab(FabricTreeControl.getResource("TopologyTabPanel.link"), linkDisplayPane, true);
                
                String property = System.getProperty("monitor");
                
                if(property != null && property.equals("true")) {
                    // An existing monitor panel is pointed at the new switch's agent. Only the
                    // first creation inserts its tab.
                    if(comDisplayPanel != null) {
                        comDisplayPanel.setAgent(chassis.getComAgent());
                    } else {
                        comDisplayPanel = new ComDisplayPanel(chassis.getComAgent());
                        
                        ensureTab(FabricTreeControl.getResource("TopologyTabPanel.comAgent"), 
                            new JOrderedScrollPane(comDisplayPanel, 1000), true);
                    }
                } else {
                    ensureTab(FabricTreeControl.getResource("TopologyTabPanel.comAgent"), null, false);
                    comDisplayPanel = null;
                }
                
                assignNotifyPanel(fabric);
                if(tabbedPane.getTabCount() > 0) {
                    // reselect the previously selected tab, or the first one
                    int idx = 0;
                    // Falls back to index 0 when the old title is no longer present or nothing was
                    // selected.
                    for(int i = 0; i < tabbedPane.getTabCount(); ++i) {
                        if(tabbedPane.getTitleAt(i).equals(selectedTab)) {
                            idx = i;
                            break;
                        }
                    }
                    
                    tabbedPane.setSelectedIndex(idx);
                }
            } else {
                activeZoningPanel.setZones (null, null, false);
            }
        }
        Sanbox2 sanbox;
    }
    
    /**
     * Adds or removes a tab keyed by its title. An existing tab with that title is left as is, so
     * its component is not replaced. Every component already in the pane is cast to OrderedTab,
     * and tp must be non-null when isTab is true. For example, with tabs of order 40 and 1000,
     * inserting order 2000 finds no higher order and appends, while order 500 goes at index 1.
     */
    private void ensureTab(String title, OrderedTab tp, boolean isTab) {
        if(isTab) {
            if(tabbedPane.indexOfTab(title) < 0) {
                // insert before the first tab with a higher order
                int i = 0;
                for(; i < tabbedPane.getTabCount(); ++i) {
                    OrderedTab tp2 = (OrderedTab)tabbedPane.getComponentAt(i);
                    if(tp.getTabOrder() < tp2.getTabOrder()) {
                        break;
                    }
                }
                tabbedPane.insertTab(title, null, (Component) tp, null, i);
            }
        } else if(tabbedPane.indexOfTab(title) >= 0) {
            tabbedPane.remove(tabbedPane.indexOfTab(title));
        }
    }
    
    /**
     * Has no effect until the monitor panel exists.
     */
    public void setComAgent(ComAgent agent) {
        if (comDisplayPanel != null) {
            comDisplayPanel.setAgent(agent);
        }
    }
    
    /**
     * The device and route panels also get the fabric's connection switch, or null when there is
     * no fabric.
     */
    public void setSelectedSwitches(Vector switches) {
        indexedSwitchDisplayPanel.setSwitchList(switches);
        if(fabric != null) {
            devicePanel.setSwitchList(fabric.getConnectionSwitch(), switches);
            tRoutePanel.setSwitchList(fabric.getConnectionSwitch(), switches);
        } else {
            devicePanel.setSwitchList(null, switches);
            tRoutePanel.setSwitchList(null, switches);
        }
    }
    
    /**
     * The list is handed unchanged to the link panel.
     */
    public void setSelectedLinks(Vector links) {
        linkDisplayPanel.setLinkList(links);
    }

}

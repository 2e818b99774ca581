/*
 * Shows one fabric's switches and links as a graph in the top half of a vertical split pane, with
 * a detail tab panel below that follows the graph selection. setFabric connects the panel to a
 * fabric. On first use it builds a Topology for that fabric and caches it in a static table. After
 * that, fabric, chassis and com-agent events queue node and link changes onto the Swing event
 * thread through small Runnable classes. Menu items and popup menu managers send user actions to
 * deletion, refresh, layout and the property dialogs. Node positions can be saved to a static list
 * keyed by fabric name and world wide name and restored later, so both the positions and the
 * topologies outlive any single panel.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCDiscovery;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricLink;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ComAgentEvent;
import com.rennemex.device.fcfabric.event.ComAgentEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.device.fcfabric.event.FabricListEvent;
import com.rennemex.device.fcfabric.event.FabricListEventListener;
import com.rennemex.qms.fabric.propertyDialogs.DialogCreateException;
import com.rennemex.qms.fabric.propertyDialogs.NetworkPropertiesDialogSanbox;
import com.rennemex.qms.fabric.propertyDialogs.NetworkPropertiesDialogSanbox2;
import com.rennemex.qms.fabric.propertyDialogs.NetworkPropertiesDialogSpider;
import com.rennemex.qms.fabric.propertyDialogs.NetworkPropertiesDialogSpider2;
import com.rennemex.qms.fabric.propertyDialogs.SwitchPropertiesDialogSanbox;
import com.rennemex.qms.fabric.propertyDialogs.SwitchPropertiesDialogSanbox2;
import com.rennemex.qms.fabric.propertyDialogs.SwitchPropertiesDialogSpider;
import com.rennemex.qms.fabric.propertyDialogs.SwitchPropertiesDialogSpider2;
import com.rennemex.ui.Topology;
import com.rennemex.ui.topology.TopologyMenuManager;
import com.rennemex.ui.topology.TopologyNode;
import com.rennemex.ui.topology.TopologyRingLayout;
import com.rennemex.ui.topology.TopologySelectionEvent;
import com.rennemex.ui.topology.TopologySelectionListener;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

public class TopologyPanel extends JPanel implements FabricEventListener, ChassisEventListener, TopologySelectionListener, ActionListener, FabricListEventListener,ComAgentEventListener
{
	/**
	 * Fabric now shown. It is null until the constructor's setFabric call and is replaced by each
	 * later setFabric.
	 */
	private Fabric fabric;
	/**
	 * Topology of the current fabric, taken from topologyHashTable. The popup managers and
	 * runnables read this field when they run, not when they are created.
	 */
	private Topology topology;

	/**
	 * Static map from Fabric to its Topology, shared by every panel, so returning to a fabric
	 * reuses its graph. An entry is dropped when the fabric list reports event type 5002 for that
	 * fabric.
	 */
	private static Hashtable topologyHashTable = new Hashtable();
	/**
	 * Static list of ChassisPos records for saved node positions, searched linearly by fabric name
	 * and WWN. Records are changed in place; no code in this class removes them.
	 */
	private static Vector chassisPosList = new Vector();

	private JSplitPane splitPane = new JSplitPane();
	/**
	 * Created in jbInit before setFabric runs, because setFabric hands it the fabric and com agent
	 * straight away.
	 */
	private TopologyTabPanel topologyTabPanel = null;

	private JMenuItem deleteMenuItem;
	private JMenuItem switchPropertiesMenuItem;
	private JMenuItem networkPropertiesMenuItem;
	private JMenuItem exportNameServerMenuItem;
    private JMenuItem layoutTopologyMenuItem;
    private JCheckBoxMenuItem autoLayoutToggleItem;
    private JMenuItem saveLayoutTopologyMenuItem;

	/**
	 * Dialogs for some chassis types are kept in these fields and reset for each new switch
	 * instead of being rebuilt.
	 */
	protected SwitchPropertiesDialogSanbox2  switchPropertiesDialogSB2 = null;
	protected SwitchPropertiesDialogSanbox   switchPropertiesDialogSB  = null;
	protected NetworkPropertiesDialogSanbox2  networkPropertiesDialogSB2 = null;
	protected NetworkPropertiesDialogSanbox  networkPropertiesDialogSB = null;

	/**
	 * jbInit must run before setFabric, because setFabric uses the tab panel and the menu items
	 * that jbInit creates. An exception from jbInit is only printed, and setFabric still runs.
	 */
	public TopologyPanel(Fabric fabric)
	{
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		setFabric(fabric);

		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // Registers for fabric list events so that the cached topology of a removed fabric can be
        // dropped.
        FabricList.getInstance().addEventListener(this);
    }

    /**
     * With auto layout on, the layout manager places every node again. With it off, the saved
     * positions are reapplied instead.
     */
    private void layoutTopology()
	{
	    if (topology.isAutoLayoutEnabled())
		    topology.layoutAllNodes();
		else
		    restoreLayout();
	}

    /**
     * Does nothing when no fabric is set. Switches that have no node in the topology yet are
     * skipped.
     */
    private void restoreLayout()
    {
        /* unpositioned nodes are laid out according to the current layout manager. */
        if (fabric != null) {
            Chassis sw;
            // Set the positions for all switches from the stored
            // positions. Any switch without a stored position uses
            // the current layout manager.
            for (sw = fabric.getFirstSwitch(); sw != null; sw = fabric.getNextSwitch(sw)) {
                TopologyNode node = topology.getTopologyNode(sw);

                if (node == null)
                    continue;

                // The lookup uses the fabric name, so a fabric renamed between save and restore
                // finds no saved point and falls back to the layout manager.
                Point pos = getChassisPos(fabric.getName(), sw.getWWName());

                if (pos != null) {
                    topology.layoutNodeAt(node, pos.x, pos.y);
                } else {
                    topology.layoutNode(node);
                }
            }
        }
    }

    /** Stores the current node positions of all switches. */
    private void saveLayout()
    {
        // Only switches that have a node are saved. Saving again overwrites the earlier points
        // through saveChassisPos rather than adding duplicate records.
        if (fabric != null) {
            for (Chassis sw = fabric.getFirstSwitch(); sw != null; sw = fabric.getNextSwitch(sw)) {
                TopologyNode node = topology.getTopologyNode(sw);

                if (node == null)
                    continue;

                saveChassisPos(fabric.getName(), sw.getWWName(), node.getX(), node.getY());
            }
        }
    }

    /** Interface to static storage for layout information. */
    public static void saveChassisPos(String fabName, WorldWideName wwn, int x, int y)
	{
		// The Point returned here is the one stored in the list, so setting its x and y updates
		// the saved record. Example: saving (40, 60) and then (90, 10) for the same fabric name
		// and WWN leaves a single record at (90, 10).
		Point chassisPos = getChassisPos(fabName, wwn);

		if (null != chassisPos)
		{
			chassisPos.x = x;
			chassisPos.y = y;
		}
		else
		{
			ChassisPos pos = new ChassisPos(fabName,  wwn,  x,  y);
			chassisPosList.add(pos);
		}
	}

	/**
	 * Returns the stored Point of the first record whose fabric name and WWN both match by equals,
	 * or null if none matches. The caller gets the list's own Point object, which saveChassisPos
	 * relies on.
	 */
	private static Point getChassisPos(String fabName, WorldWideName wwn)
	{
		ChassisPos pos;
		int i;
		for (i = 0; i < chassisPosList.size(); i++)
		{
			pos = (ChassisPos)chassisPosList.elementAt(i);
			if (pos.fabName.equals(fabName) && pos.wwn.equals(wwn))
				return pos.pos;
		}
		return null;
	}

	/**
	 * Reads the live on-screen position from the cached topology, not from the saved list. Returns
	 * a new Point, or null when the fabric has no topology or the chassis has no node.
	 */
	public static Point getPos(Chassis chassis,Fabric fabric)
	{
		Topology topology = (Topology)topologyHashTable.get(fabric);
		if(topology != null)
		{
			TopologyNode node = topology.getTopologyNode(chassis);
			if(node != null)
				return new Point(node.getX(), node.getY());
		}
		return null;
	}

	public Topology getCurrentTopology()
	{
		return topology;
	}

	/**
	 * The divider location and the split pane size are reported in pixels as Swing currently holds
	 * them.
	 */
	public int getSplitPaneDividerLocation()
	{
		return splitPane.getDividerLocation();
	}

	public int getSplitPaneWidth()
	{
		return splitPane.getWidth();
	}

	public int getSplitPaneHeight()
	{
		return splitPane.getHeight();
	}

	public Fabric getCurrentFabric()
	{
		return fabric;
	}

	/**
	 * Switches the panel to the given fabric, creating its topology
	 * if none exists yet.
	 */
	public void setFabric(Fabric fabric)
	{
		Chassis sw;
		FabricLink link;

		// Listeners on the old fabric's switches and on the old topology's selection are removed
		// first, so events from the previous fabric no longer update this panel's selection or tab
		// panel.
		if(this.fabric != null)
		{
			for(sw = this.fabric.getFirstSwitch(); sw != null; sw = this.fabric.getNextSwitch(sw))
			{
				sw.getEventHandler().removeChassisEventListener(this);
			}
			if (topology != null)
				topology.getSelectionModel().removeSelectionListener(this);
		}

		this.fabric = fabric;
		// Requires a non-null fabric, because its com agent is read here before the topology is
		// looked up.
		topologyTabPanel.setComAgent(this.fabric.getComAgent());
		topologyTabPanel.setFabric(this.fabric);

		topology = (Topology)topologyHashTable.get(this.fabric);
		// First visit to this fabric: the panel subscribes to the fabric's events and its com
		// agent, then queues every switch and link.
		if(topology == null)
		{
			// create the topology from the fabric if one does not already exist.
			this.fabric.addEventListener(this);
			this.fabric.getComAgent().addComAgentListener(this);

			// addSwitch and addLink only post runnables through invokeLater. Those runnables run
			// after this method returns, by which time the topology created below is already in
			// the table where they look it up.
			for(sw = this.fabric.getFirstSwitch(); sw != null; sw = this.fabric.getNextSwitch(sw))
			{
				addSwitch(sw);
			}

			for(link = this.fabric.getFirstLink(); link != null; link = this.fabric.getNextLink(link))
			{
				addLink(link);
			}

			topology = new Topology();
			topology.setToolTipText(FabricTreeControl.getResource("TopologyPanel.topology"));
			topologyHashTable.put(this.fabric, topology);

			topology.setTopologyLinkRenderer(new SwitchLinkRenderer(topology));
			// The Class objects are looked up by name once and kept in static fields. Chassis
			// nodes get a default renderer and popup, links get the link popup, and AddSwitchClass
			// later replaces each switch's renderer when its node is added.
			topology.setDefaultRenderer(chassisClass == null ? (chassisClass = lookupClass("com.rennemex.device.fcfabric.Chassis")) : chassisClass, new UnmanageableSw_Renderer());
			topology.setDefaultMenuManager(chassisClass == null ? (chassisClass = lookupClass("com.rennemex.device.fcfabric.Chassis")) : chassisClass, new FcSwitchMenuManager());
			topology.setDefaultMenuManager(fabricTopologyLinkClass == null ? (fabricTopologyLinkClass = lookupClass("com.rennemex.qms.fabric.FabricTopologyLink")) : fabricTopologyLinkClass, new FcLinkMenuManager());
			topology.setBackgroundMenuManager(new BackgroundMenuManager());
			topology.setTopologyLayout(new TopologyRingLayout(topology));
			topology.setSnapToPosition(false);

			// Only auto layout for new topologies.
			topology.setAutoLayout(true);
		}
		else
		{
			// topology already exists, just set up the event listeners.
			for(sw = this.fabric.getFirstSwitch(); sw != null; sw = this.fabric.getNextSwitch(sw))
			{
				// A cached topology already holds the nodes, so only the per-switch chassis
				// listeners removed when leaving this fabric are added back. The fabric and
				// com-agent listeners from the first visit are still registered.
				sw.getEventHandler().addChassisEventListener(this);
			}
		}
		// A new scroll pane wraps the topology on every call, because the same topology can be
		// shown again after another fabric was displayed.
		splitPane.setTopComponent(new JScrollPane(topology));
		// A divider location of 0 or less means the split pane has not been sized yet, so it is
		// set to half. Otherwise the current pixel location is reapplied after the top component
		// changes.
		int dividerLocation = splitPane.getDividerLocation();
		if (dividerLocation <= 0)
			splitPane.setDividerLocation(0.5);
		else 
			splitPane.setDividerLocation(dividerLocation);
			
		topology.getSelectionModel().addSelectionListener(this);
		setTabPanelSelection();

		splitPane.resetToPreferredSizes();
		// The checkbox is synced later on the event thread from the topology's flag. A newly built
		// topology therefore shows the box as checked.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				autoLayoutToggleItem.setSelected(topology.isAutoLayoutEnabled());
			}
		});
	}

	/**
	 * Builds the split pane with the tab panel at the bottom, and creates the menu items that
	 * getMenuBarExtension hands out; each item reports to actionPerformed. The tab panel starts
	 * with no com agent or fabric, and setFabric fills these in.
	 */
	private void jbInit() throws Exception
	{
        topologyTabPanel = new TopologyTabPanel(null, null, null);
        this.setToolTipText(FabricTreeControl.getResource("TopologyPanel.topologyPanel"));
		this.setLayout(new BorderLayout());
		this.add(splitPane, BorderLayout.CENTER);
		splitPane.setBottomComponent(topologyTabPanel);
		splitPane.setDividerLocation(0.5);

		deleteMenuItem = new JMenuItem(FabricTreeControl.getResource("TopologyPanel.delete"));
		deleteMenuItem.addActionListener(this);
		deleteMenuItem.setMnemonic('D');
		switchPropertiesMenuItem = new JMenuItem(FabricTreeControl.getResource("TopologyPanel.switchProperties"));
		switchPropertiesMenuItem.addActionListener(this);
		switchPropertiesMenuItem.setMnemonic('P');
		networkPropertiesMenuItem = new JMenuItem(FabricTreeControl.getResource("TopologyPanel.networkProperties"));
		networkPropertiesMenuItem.addActionListener(this);
		networkPropertiesMenuItem.setMnemonic('N');
		exportNameServerMenuItem = new JMenuItem(FabricTreeControl.getResource("TopologyPanel.exportNameServer"));
		exportNameServerMenuItem.addActionListener(this);
		exportNameServerMenuItem.setMnemonic('E');
        layoutTopologyMenuItem = new JMenuItem(FabricTreeControl.getResource("menu.view.layoutTopology"));
        layoutTopologyMenuItem.addActionListener(this);
        layoutTopologyMenuItem.setMnemonic('L');
        autoLayoutToggleItem = new JCheckBoxMenuItem(FabricTreeControl.getResource("TopologyPanel.toggleAutoLayout"));
        autoLayoutToggleItem.setSelected(false);
        autoLayoutToggleItem.addActionListener(this);
        autoLayoutToggleItem.setMnemonic('A');
        saveLayoutTopologyMenuItem = new JMenuItem(FabricTreeControl.getResource("TopologyPanel.saveLayout"));
        saveLayoutTopologyMenuItem.addActionListener(this);
        saveLayoutTopologyMenuItem.setMnemonic('S');

		// These items stay disabled until setMenuEnable runs on the first selection change.
		switchPropertiesMenuItem.setEnabled(false);
		networkPropertiesMenuItem.setEnabled(false);
		deleteMenuItem.setEnabled(false);
	}

	public Hashtable getTopologyHashtable()
	{
		return topologyHashTable;
	}

	/**
	 * Adds no toolbar buttons and returns a new empty Vector on each call.
	 */
	public Vector getToolBarExtension()
	{
		return new Vector();
	}

	/**
	 * Editing is allowed when the login level of the chassis's com agent is 0, 2 or 3. Any other
	 * level, for example 1, returns false.
	 */
	private boolean isSwitchEditable(Chassis chassis) {
		if (chassis.getComAgent().getLoginInfo().getLevel() == 2
			|| chassis.getComAgent().getLoginInfo().getLevel() == 0
			|| chassis.getComAgent().getLoginInfo().getLevel() == 3)
			return true;
		else
			return false;
	}

	/**
	 * Builds new Switch and View menus on each call but reuses the same item objects, so the
	 * enabled state set by setMenuEnable carries over. The two properties items are added only
	 * when exactly one object is selected and it is an editable Chassis.
	 */
	public Vector getMenuBarExtension()
	{
		Vector menuVector = new Vector();

		boolean editable = false;

		if (topology.getSelectionCount() == 1) {
			Object obj = topology.getSelection();

			if (obj instanceof Chassis)
				editable = isSwitchEditable((Chassis)obj);
		}

		JMenu switchMenu = new JMenu(FabricTreeControl.getResource("TopologyPanel.switch"));
		switchMenu.add(deleteMenuItem);
		switchMenu.add(exportNameServerMenuItem);
        switchMenu.setMnemonic('S');
		// only offer switch and network properties to users that can edit them
		if (editable) {
            switchMenu.add(switchPropertiesMenuItem);
            switchMenu.add(networkPropertiesMenuItem);
		}
		menuVector.add(switchMenu);

		JMenu viewMenu = new JMenu(FabricTreeControl.getResource("menu.view"));
		viewMenu.setMnemonic('V');
		viewMenu.add(layoutTopologyMenuItem);
		viewMenu.add(autoLayoutToggleItem);
		viewMenu.add(saveLayoutTopologyMenuItem);
		menuVector.add(viewMenu);

		return menuVector;
	}

	/**
	 * The properties items need exactly one selected Chassis, delete needs at least one selected
	 * object of any kind, and export is always enabled.
	 */
	private void setMenuEnable()
	{
		boolean enable;

		enable = false;
		if(topology.getSelectionCount() == 1 && topology.getSelection() instanceof Chassis)
			enable = true;

		switchPropertiesMenuItem.setEnabled(enable);
		networkPropertiesMenuItem.setEnabled(enable);

		exportNameServerMenuItem.setEnabled(true);

		deleteMenuItem.setEnabled(topology.getSelectionCount() > 0);
	}

	/**
	 * Selection event types 1, 2 and 3 refresh the tab panel. Every event, whatever its type,
	 * updates the menu state.
	 */
	public void selectionChanged(TopologySelectionEvent e)
	{
		switch(e.getType()){
			case 1:
			case 2:
			case 3:
				setTabPanelSelection();
				break;
		}
		setMenuEnable();
	}

	/**
	 * Fills the tab panel from the selection. A selected switch may come as a TopologyNode wrapper
	 * or as a Chassis, and both are unwrapped. With no switch selected, every switch of the fabric
	 * is shown; with no link selected, the fabric's whole link list is passed. Example: selecting
	 * two links and no switch shows all switches but only those two links.
	 */
	private void setTabPanelSelection()
	{
		Vector selectionList = topology.getSelectionModel().getSelectionList();
		Vector switchList = new Vector();
		int i;
		Object obj;

		// get switch selected in the topology
		for(i = 0; i < selectionList.size(); i++)
		{
			obj = selectionList.elementAt(i);
			if(obj instanceof TopologyNode)
				obj = ((TopologyNode)obj).getObject();
			if(obj instanceof Chassis)
				switchList.add(obj);
		}
		// If there are no selected switches all switches are shown
		if(switchList.size() == 0)
		{
			Chassis sw;
			for(sw = fabric.getFirstSwitch(); sw != null; sw = fabric.getNextSwitch(sw))
				switchList.add(sw);
		}
		topologyTabPanel.setSelectedSwitches(switchList);

		// set link tab panel
		Vector linkList = new Vector();
		for(i = 0; i < selectionList.size(); i++)
		{
			obj = selectionList.elementAt(i);
			if(obj instanceof FabricTopologyLink)
			{
				FabricTopologyLink topoLink = (FabricTopologyLink)obj;
				linkList.add(topoLink.fabricLink);
			}
		}
		if(linkList.size() == 0)
			topologyTabPanel.setSelectedLinks(fabric.getLinks());
		else
			topologyTabPanel.setSelectedLinks(linkList);

		topologyTabPanel.setComAgent(fabric.getComAgent());
	}

	public void refresh()
	{
		fabric.refresh();
	}

	/**
	 * The chassis listener is attached at once, but the node is added later on the event thread.
	 * Objects that are not a Chassis are still queued, and AddSwitchClass then ignores them.
	 */
	public void addSwitch(Object obj)
	{
		if(obj instanceof Chassis)
		{
			((Chassis)obj).getEventHandler().addChassisEventListener(this);
		}
		// Topology changes are deferred to the Swing event thread, whichever thread delivered the
		// fabric event.
		SwingUtilities.invokeLater(new AddSwitchClass(obj));
	}

	public void addLink(Object obj)
	{
		SwingUtilities.invokeLater(new AddLinkClass(obj));
	}

	public void removeLink(Object obj)
	{
		SwingUtilities.invokeLater(new RemoveLinkClass(obj));
	}

	/**
	 * The source fabric is passed along because the node is removed from that fabric's topology,
	 * which need not be the one on screen.
	 */
	public void removeSwitch(Fabric fabricSource, Chassis sw)
	{
		SwingUtilities.invokeLater(new RemoveSwitchClass(fabricSource, sw));
	}

    /**
     * Com agent event type 4 triggers a repaint; every other type is ignored.
     */
    public void receiveEvent(ComAgentEvent event) {
        if (event.getEventType() == 4)
            repaint();
    }

   	/**
   	 * Repaints only while the panel is visible, and only for chassis event types 208, 232, 213,
   	 * 253 and 200.
   	 */
   	public void receiveEvent(ChassisEvent event)
	{
		if (isVisible())
		{
			int eventType = event.getEventType();
			if ((eventType == 208)	||
					(eventType == 232)	||
					(eventType == 213)  ||
					(eventType == 253) ||
					(eventType == 200))
			{
				repaint();
			}
		}
	}


	/**
	 * Dispatches by event type. 2002 adds the switch in the event value, 2003 removes a Chassis
	 * from the event's fabric, 2004 adds a FabricLink, 2005 passes the whole event to removeLink,
	 * 2006 repaints, and 2018 reports a failed rediscovery. Any other type does nothing.
	 */
	public void receiveEvent(FabricEvent event)
	{
		switch(event.getEventType())
		{
			case 2002:
			Object obj = event.getValue();
			topologyTabPanel.setComAgent(fabric.getComAgent());
			if(obj != null)
				addSwitch(obj);
			break;
			case 2003:
			obj = event.getValue();
			if(obj != null && obj instanceof Chassis)
				removeSwitch(event.getFabric(), (Chassis)obj);
			break;
			case 2004:
			obj = event.getValue();
			if(obj != null && obj instanceof FabricLink)
				addLink(obj);
			break;
			case 2005:
			removeLink(event);
			break;
			case 2006:
			repaint();
			break;
			case 2018:
			// For type 2018 the event value is treated as an FCDiscovery, and its error code
			// selects the message that is shown.
			rediscoveryFailed(((FCDiscovery)event.getValue()).getErrorCode());
			break;
		}
	}

	/**
	 * Event type 5002 drops the cached topology of that fabric, so a later setFabric on it builds
	 * a new one. Other types are ignored.
	 */
	public void receiveEvent(FabricListEvent event)
	{
		switch(event.getEventType())
		{
			case 5002:
			topologyHashTable.remove((Fabric)event.getValue());
			break;
		}
	}

	private void rediscoveryFailed(int reason)
	{
		SwingUtilities.invokeLater(new DiscoveryError(reason));
	}

	// Switch properties method

	private void doSwitchProperties(Chassis sw)
	{
		JFrame frame = SbmUtilities.getFrame(topology);
		try
		{
			if (sw instanceof SanboxChassis)
			{
				switch (sw.getChassisType())
				{
				case 0 :
				case 2 :
					// The cached dialog is created on the first switch of this group; later calls
					// reset it to the chosen switch and fabric before showing it.
					if (switchPropertiesDialogSB == null)
						switchPropertiesDialogSB= new SwitchPropertiesDialogSanbox(frame, true, (SanboxChassis)sw, fabric);
					else
						switchPropertiesDialogSB.resetDialog((SanboxChassis)sw, fabric);
					switchPropertiesDialogSB.setVisible(true);
				break;

				case 7 :
				    new SwitchPropertiesDialogSpider(frame, true, (SanboxChassis)sw, fabric).show();
				break;

				case 8 :
				case 16 :
				case 25 :
				case 26 :
				case 30 :
				case 33 :
					if (switchPropertiesDialogSB2 == null)
						switchPropertiesDialogSB2 = new SwitchPropertiesDialogSanbox2(frame, true, (SanboxChassis)sw, fabric);
					else
						switchPropertiesDialogSB2.resetDialog((SanboxChassis)sw, fabric);
					switchPropertiesDialogSB2.setVisible(true);
				break;

				case 24 :
				    new SwitchPropertiesDialogSpider2(frame, true, (SanboxChassis)sw, fabric).show();
				break;

				}
			}
			else
				JOptionPane.showMessageDialog(frame, FabricTreeControl.getResource("TopologyPanel.noDialog"));
		}
		catch (DialogCreateException e)
		{
			JOptionPane.showMessageDialog(frame, FabricTreeControl.getResource("TopologyPanel.infoMissing"));
		}
	}

	// Network properties method

	private void doNetworkProperties(Chassis sw)
	{
		JFrame frame = SbmUtilities.getFrame(topology);
		try
		{
			if (sw instanceof SanboxChassis)
			{
				switch (sw.getChassisType())
				{
				case 0 :
				case 2 :
					if (networkPropertiesDialogSB == null)
						networkPropertiesDialogSB= new NetworkPropertiesDialogSanbox(frame, true,(SanboxChassis)sw, fabric);
					else
						networkPropertiesDialogSB.resetDialog((SanboxChassis)sw, fabric);
					networkPropertiesDialogSB.setVisible(true);
				break;

				case 7 :
				    new NetworkPropertiesDialogSpider(frame, true,(SanboxChassis)sw, fabric).show();
				break;
				case 8 :
				case 16 :
				case 25 :
				case 26 :
				case 30 :
				case 33 :
					if (networkPropertiesDialogSB2 == null)
						networkPropertiesDialogSB2 = new NetworkPropertiesDialogSanbox2(frame, true,(SanboxChassis)sw, fabric);
					else
						networkPropertiesDialogSB2.resetDialog((SanboxChassis)sw, fabric);
					networkPropertiesDialogSB2.setVisible(true);
				break;
				case 24 :
				    new NetworkPropertiesDialogSpider2(frame, true,(SanboxChassis)sw, fabric).show();
				break;
				}
			}
			else
				JOptionPane.showMessageDialog(frame, FabricTreeControl.getResource("TopologyPanel.noDialog"));
		}
		catch (DialogCreateException e)
		{
			JOptionPane.showMessageDialog(frame, FabricTreeControl.getResource("TopologyPanel.infoMissing"));
		}
	}

	public void selectAll()
	{
		topology.selectAllNodes();
	}

	/**
	 * Works on the fabric model, not on the view. A selected Chassis is removed through the
	 * current fabric, and a link through the fabric that owns its first switch. The topology is
	 * not changed directly here.
	 */
	private void removeSelected()
	{
		Vector selVector = topology.getSelectionList();
		int i;
		FabricLink link;
		for(i = 0; i < selVector.size(); i++)
		{
			Object obj = selVector.elementAt(i);
			if(obj instanceof Chassis)
				fabric.removeSwitch((Chassis)obj);

			if(obj instanceof FabricTopologyLink)
			{
				link = ((FabricTopologyLink)obj).getFabricLink();
				// A link whose first switch belongs to no known fabric is left in place.
				Fabric linkFabric = FabricList.getInstance().getFabric(link.getSwitch1());
				if(linkFabric != null )
					linkFabric.removeLink(link);
			}
		}
	}

	/**
	 * Compares the event source with each shared menu item in turn. For the two properties items
	 * the selection count must be above zero, and the selection must be a Chassis.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object obj = e.getSource();

		if(obj == deleteMenuItem)
			removeSelected();
                                                                        
		if(obj == switchPropertiesMenuItem && topology.getSelectionCount() > 0)
		{
			obj = topology.getSelection();     
			if (obj instanceof Chassis)
				doSwitchProperties((Chassis)obj);
		}

		if(obj == networkPropertiesMenuItem && topology.getSelectionCount() > 0)
		{
			obj = topology.getSelection();
			if (obj instanceof Chassis)
				doNetworkProperties((Chassis)obj);
		}

		if (obj == exportNameServerMenuItem)
		{
			// The tab panel's name server panel formats the current fabric's data, and the export
			// is titled with the vendor frame title.
			String data = topologyTabPanel.getNameServerPanel().exportData(fabric);
			SbmUtilities.export(SbmUtilities.getFrame(this), VendorProperties.getFrameTitle(), data);
		}

		if(obj == layoutTopologyMenuItem)
		{
			layoutTopology();
		}

		if(obj == autoLayoutToggleItem)
		{
			// Takes the checkbox state, which is set from the topology's flag only in setFabric.
			topology.setAutoLayout(autoLayoutToggleItem.isSelected());
		}

		if(obj == saveLayoutTopologyMenuItem)
		{
			saveLayout();
		}
	}

	/**
	 * Shows the rediscovery failure on the event thread. The message key is built from the reason
	 * code; for example, reason 5 reads the key DiscoverError.5. Nothing is shown when the
	 * topology has no frame.
	 */
	class DiscoveryError implements Runnable
	{
		int reason;
		public DiscoveryError(int reason)
		{
			this.reason = reason;
		}

		public void run()
		{
			JFrame frame = SbmUtilities.getFrame(topology);
			if(frame == null) return;
			String message = FabricTreeControl.getResource("TopologyPanel.rediscFailed");
			message += FabricTreeControl.getResource("DiscoverError." + reason);
			PopupDialog.showDialog(frame, 3, message);
		}
	}

	/**
	 * One popup manager is shared by all chassis nodes of a topology. getMenu stores the clicked
	 * switch and its fabric in fields that actionPerformed reads later, so getMenu must run before
	 * an item fires.
	 */
	class FcSwitchMenuManager implements TopologyMenuManager, ActionListener
	{
		Chassis sw;
		Fabric fabric;
		JMenuItem propertiesItem = new JMenuItem(FabricTreeControl.getResource("TopologyPanel.switchProperties"));
		JMenuItem refreshItem = new JMenuItem(FabricTreeControl.getResource("TopologyPanel.refreshSwitch"));
		JMenuItem deleteItem = new JMenuItem(FabricTreeControl.getResource("TopologyPanel.deleteSwitch"));
		JMenuItem networkItem = new JMenuItem(FabricTreeControl.getResource("TopologyPanel.networkProperties"));

		public FcSwitchMenuManager()
		{
			refreshItem.addActionListener(this);
			deleteItem.addActionListener(this);
			propertiesItem.addActionListener(this);
			networkItem.addActionListener(this);
		}

		/**
		 * Builds a new popup on each call. The properties and network items appear only when the
		 * switch's login level allows edits.
		 */
		public JPopupMenu getMenu(Object obj)
		{
			sw = (Chassis)obj;
			fabric = FabricList.getInstance().getFabric(sw);
			JPopupMenu popup = new JPopupMenu();
			popup.add(refreshItem);
			popup.add(deleteItem);
			if (obj instanceof Chassis)
			{
				if (isSwitchEditable((Chassis)obj)) {
					popup.add(propertiesItem);
					popup.add(networkItem);
				}
			}
			return popup;
		}

		/**
		 * Delete acts on the whole selection, not only on the clicked switch, and works even for
		 * an unreachable switch. Any other item on an unreachable switch shows an error popup
		 * instead of running.
		 */
		public void actionPerformed(ActionEvent e)
		{
			Object object = e.getSource();

			// the delete item is exempt from the unreachable test below
			if(object == deleteItem)
			{
			    removeSelected();
			    return;
			}
			else if(!sw.isReachable())
			{
			    // unreachable switches cannot perform any other operation
			    JFrame frame = SbmUtilities.getFrame(topology);
				if(frame == null)
					return;
				PopupDialog.showDialog(frame, 3, FabricTreeControl.getResource("TopologyPanel.unableToPerformReq"));
				return;
			}

			if(object == refreshItem)
				fabric.refresh(sw);

			if(object == propertiesItem)
				doSwitchProperties(sw);

			if(object == networkItem)
				doNetworkProperties(sw);
		}
	}

	/**
	 * One popup is reused for every link. getMenu stores the link and the fabric that owns its
	 * first switch, and Delete then removes exactly that link rather than the whole selection.
	 */
	class FcLinkMenuManager implements TopologyMenuManager, ActionListener
	{
		Fabric fabric;
		FabricLink link;
		JPopupMenu menu = new JPopupMenu();
		JMenuItem deleteItem = new JMenuItem(FabricTreeControl.getResource("TopologyPanel.deleteLink"));

		public FcLinkMenuManager()
		{
			deleteItem.addActionListener(this);
			menu.add(deleteItem);
		}
		public JPopupMenu getMenu(Object obj)
		{
			link = ((FabricTopologyLink)obj).getFabricLink();
			fabric = FabricList.getInstance().getFabric(link.getSwitch1());
			return menu;
		}

		public void actionPerformed(ActionEvent e)
		{
			if(e.getSource() == deleteItem)
				fabric.removeLink(link);
		}
	}

	/**
	 * Popup for the empty canvas area. Its items are cleared and added again on each getMenu call,
	 * so it always holds the same four entries.
	 */
	class BackgroundMenuManager implements TopologyMenuManager, ActionListener
	{
		JPopupMenu menu = new JPopupMenu();
		JMenuItem refreshItem = new JMenuItem(FabricTreeControl.getResource("TopologyPanel.refreshFabric"));
		JMenuItem selectAllSwitchesItem = new JMenuItem(FabricTreeControl.getResource("TopologyPanel.selectAllSwitches"));
		JMenuItem selectAllLinksItem = new JMenuItem(FabricTreeControl.getResource("TopologyPanel.selectAllLinks"));
		JMenuItem layoutTopoItem = new JMenuItem(FabricTreeControl.getResource("TopologyPanel.layoutTopology"));

		public BackgroundMenuManager()
		{
			refreshItem.addActionListener(this);
			selectAllSwitchesItem.addActionListener(this);
			selectAllLinksItem.addActionListener(this);
			layoutTopoItem.addActionListener(this);
		}

		public JPopupMenu getMenu(Object obj)
		{
			menu.removeAll();
			menu.add(refreshItem);
			menu.add(selectAllSwitchesItem);
			menu.add(selectAllLinksItem);
			menu.add(layoutTopoItem);
			fabric.getConnectionSwitch();
			return menu;
		}

		/**
		 * Each item maps to a panel action on the currently shown topology and fabric: refresh,
		 * select all nodes, select all links, or layout.
		 */
		public void actionPerformed(ActionEvent e)
		{
			Object obj = e.getSource();
			if(obj == refreshItem)
				refresh();

			if(obj == selectAllSwitchesItem)
				selectAll();

			if(obj == selectAllLinksItem)
				topology.selectAllLinks();

			if(obj == layoutTopoItem)
				layoutTopology();
		}
	}

	/**
	 * Runs on the event thread and adds a Chassis node to the topology of whichever fabric owns
	 * it, which may not be the one on screen. A node already in the model is skipped, so queuing
	 * the same switch twice adds it once.
	 */
	private class AddSwitchClass implements Runnable
	{
		Object obj;
		AddSwitchClass(Object obj)
		{
			this.obj = obj;
		}

		public void run()
		{
			synchronized(topology)
			{
				Fabric changedFabric = null;
				if( obj instanceof Chassis)
				{
					changedFabric = FabricList.getInstance().getFabric((Chassis)obj);
				}
				if(changedFabric != null)
				{
					Topology top = (Topology)topologyHashTable.get(changedFabric);
					// Relies on the owning fabric already having a cached topology. In setFabric
					// this holds, because the runnable runs after the table entry has been made.
					if(top.getModel().indexOfNode(obj) < 0)
					{
						top.addNode(obj);
						top.setNodeRenderer(obj, FcSwitchRenderer.getNodeRenderer((Chassis)obj));
						TopologyNode node = top.getTopologyNode(obj);
						Point pos;
						if(changedFabric != null)
							pos = getChassisPos(changedFabric.getName(), ((Chassis)obj).getWWName());
						else
							pos = null;

						// A saved position turns auto layout off for that topology and places the
						// node at that point. Without a saved position, the layout manager places
						// the node.
						if(pos == null)
							top.layoutNode(node);
						else
						{
							// With auto layout off, the layout menu item restores the saved points
							// instead of laying out every node again.
							top.setAutoLayout(false);
							top.setSnapToPosition(false);
							top.layoutNodeAt(node, pos.x, pos.y);
						}
						setTabPanelSelection();

						// Only the topology on screen needs a repaint; the tab panel was already
						// refreshed above.
						if (top == topology)
							repaint();
					}
				}
			}
		}
	}

	/**
	 * Adds a wrapper for the link to the topology of the fabric that owns the link's first switch.
	 * A link whose first switch has no fabric is ignored.
	 */
	private class AddLinkClass implements Runnable
	{
		Object obj;
		AddLinkClass(Object obj)
		{
			this.obj = obj;
		}

		public void run()
		{
			synchronized(topology)
			{
				if( obj instanceof  FabricLink )
				{
					FabricLink link = (FabricLink) obj;
					Fabric changedFabric = null;

					Chassis srcSw = link.getSwitch1();
					changedFabric = FabricList.getInstance().getFabric(srcSw);

					if(changedFabric != null)
					{
						Topology top = (Topology)topologyHashTable.get(changedFabric);
						top.addLink(new FabricTopologyLink(link));
						setTabPanelSelection();

						if (top == topology)
							repaint();
					}
				}
			}
		}
	}
	/**
	 * Receives the whole fabric event so that both the source fabric and the removed FabricLink
	 * are known. Events of another type, and fabrics that are null or have no topology, are
	 * ignored.
	 */
	private class RemoveLinkClass implements Runnable
	{
		Object obj;
		Topology tp;
		RemoveLinkClass(Object obj)
		{
			this.obj = obj;
		}

		public void run()
		{
			if((obj instanceof FabricEvent) && (((FabricEvent)obj).getEventType() == 2005))
			{
				FabricEvent eventObj = (FabricEvent)obj;
				Fabric src = eventObj.getFabric();
				if(src == null) return;
				tp = (Topology)topologyHashTable.get(src);
				if(tp == null)
				{
					return;
				}
				int i;
				FabricTopologyLink link;

				FabricLink value = (FabricLink)eventObj.getValue();
				for(i = 0; i < tp.getLinkCount(); i++)
				{
					link = (FabricTopologyLink)tp.getLinkAtIndex(i);
					// Links are matched by reference against the wrapped FabricLink, and only the
					// first match is removed.
					if(link.getFabricLink() == value)
					{
						tp.removeLink(link);
						break;
					}
				}
				setTabPanelSelection();
			}
		}
	}
	/**
	 * Removes the switch's node from the target fabric's topology and then refreshes the tab
	 * panel.
	 */
	private class RemoveSwitchClass implements Runnable
	{
		Chassis sw;
		Fabric fabricTarget;

		RemoveSwitchClass(Fabric fabricTarget, Chassis sw)
		{
			this.fabricTarget = fabricTarget;
			this.sw = sw;
		}
		public void run()
		{
			if(fabricTarget != null)
			{
				Topology tp = (Topology)topologyHashTable.get(fabricTarget);
				if(tp != null)
				{
					try
					{
						// NoSuchElementException from removeNode is swallowed, so removing a
						// switch that has no node is silently ignored.
						tp.removeNode(sw);
					}
					catch(NoSuchElementException e)
					{
					}
					setTabPanelSelection();
				}
			}
		}
	}

    /**
     * Resolves a class by name and turns ClassNotFoundException into NoClassDefFoundError, so
     * callers do not have to catch a checked exception.
     */
    static Class lookupClass( String className ) {
        try {
            return Class.forName( className );
        } catch (java.lang.ClassNotFoundException Cnfe) {
            throw new java.lang.NoClassDefFoundError( Cnfe.getMessage() );
        }
    }
    /**
     * Set lazily by setFabric the first time a topology is built, then reused.
     */
    static Class chassisClass;
    static Class fabricTopologyLinkClass;
	/**
	 * One saved position: the fabric name, the switch WWN, and the Point that getChassisPos
	 * returns and saveChassisPos updates in place.
	 */
	static class ChassisPos
	{
		public String fabName;
		public WorldWideName wwn;
		Point pos;
		ChassisPos( String fabName,  WorldWideName wwn,  int x,  int y)
		{
			this.fabName = fabName;
			this.wwn = wwn;
			pos = new Point(x,y);
		}
	}

} /* end TopologyPanel */

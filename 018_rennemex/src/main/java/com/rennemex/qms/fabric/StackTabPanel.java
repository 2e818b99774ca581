package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.ComAgent;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricLink;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Stack;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.zoning.Zone;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.zoning.ActivateZoneSetDialog;
import com.rennemex.ui.QMenuItem;
import com.rennemex.ui.QUIUtils;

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
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The StackTabPanel tabbed panel shows device, switch, blade, link, port
 * counter, port information, ICC port information and zoning tabs for a
 * Stack of switches.
 */
public class StackTabPanel
 extends JPanel
 implements
	ChassisEventListener,
	ChangeListener,
	MouseListener,
	ActionListener,
	ComponentListener
{
	/**
	 * Replaced only inside SetStackRunnable, on the event dispatch thread; null after
	 * setStack(null).
	 */
	private Stack stack;
	private Fabric fabric;

	/** the match com display component. */
	public ComDisplayPanel comDisplayPanel;

	/** the ComDisplayPanel component scroll pane. */
	public JOrderedScrollPane comDisplayPane;

	/** the match switch display component. */
	public IndexedSwitchDisplayPanel indexedSwitchDisplayPanel = null;

	/** the link display component. */
	public LinkDisplayPanel linkDisplayPanel;

	/** the LinkDisplayPanel component scroll pane. */
	private JOrderedScrollPane linkDisplayPane;

	private BladeInfoPanel bladeInfoPanel;

	/** the DevicePanel component. */
	public DevicePanel devicePanel = new DevicePanel();

	/** the port counter panel. */
	public PortCountersPanel portCountersPanel = new PortCountersPanel();

	/** the port information panel. */
	public IndexedPortInfoPanel portInfoPanel;

	/** the port information panel. */
	public ICCPortInfoPanel iccPortInfoPanel;

	/** the zoning database table panel. */
	public ZoningTabPanel zoningPanel;

	private static final String zoningDbStr = FabricTreeControl.getResource(
	 "StackTabPanel.zoningDatabase");
	private static final String activeZoneSetStr = FabricTreeControl.getResource(
	 "StackTabPanel.activeZoneSet");
	private static final String switchStr = FabricTreeControl.getResource(
	 "StackTabPanel.switch");
	private static final String bladeStr = FabricTreeControl.getResource(
	 "StackTabPanel.blade");
	private static final String portCountersStr = FabricTreeControl.getResource(
	 "StackTabPanel.portCounters");
	private static final String portInfoStr = FabricTreeControl.getResource(
	 "StackTabPanel.portInfo");
	private static final String iccPortInfoStr = FabricTreeControl.getResource(
	 "StackTabPanel.iccPortInfo");
	private static final String devicesStr = FabricTreeControl.getResource(
	 "StackTabPanel.devices");

	JTabbedPane tabbedPane;
	StackPanel stackPanel;

	protected JPopupMenu activateZoneSetMenu = new JPopupMenu();
	private QMenuItem activateZoneSetItem = new QMenuItem(
		FabricTreeControl.getResource("AbstractFaceplate.activateZoneSet"));

	/**
	 * Constructs a StackTabPanel component with the given stack in the target
	 * switch property. This constructor constructs a ComDisplayPane only if
	 * the system property "monitor" = true is passed into the java VM via the
	 * command line interface.
	 * @param stack the switch stack.
	 */
	public StackTabPanel(Stack stack, StackPanel stackPanel)
	{
		// This needs to be set first
		this.stackPanel = stackPanel;
		fabric = FabricList.getFabric(stack);

		// Must exist before jbInit, because setStack adds the zoning tab and calls setZones.
		zoningPanel = new ZoningTabPanel(fabric, null, false, false, false, this, 60);
		// An exception here is only printed, and the constructor returns with a partly built
		// panel.
		try
		{
			jbInit(stack);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Performs initialization for this panel.
	 * @throws Exception if a problem occurs.
	 */
	private void jbInit(Stack stack) throws Exception
	{
		// The panels are first given a one-element list holding the stack itself; setStack then
		// replaces it with the stack's members.
		Vector stackList = new Vector();
		stackList.add(stack);

		// create the various widgets
		indexedSwitchDisplayPanel = new IndexedSwitchDisplayPanel(stackList);

		portInfoPanel = new IndexedPortInfoPanel(stackList);
		// Showing and hiding this panel drive DDM registration through componentShown and
		// componentHidden.
		portInfoPanel.addComponentListener(this);

		iccPortInfoPanel = new ICCPortInfoPanel(stackList);

		bladeInfoPanel = new BladeInfoPanel();
		bladeInfoPanel.addComponentListener(this);

		linkDisplayPanel = new LinkDisplayPanel();
		// The second argument is the tab order used by ensureTab, not a position; a com pane with
		// order 1000 sorts after any tab with a lower order.
		linkDisplayPane =
		 new JOrderedScrollPane(
			linkDisplayPanel, 40);

		this.setToolTipText(
		 FabricTreeControl.getResource(
			"StackTabPanel.tabName"));

		// Add the tabs used in the common management
		tabbedPane = new JTabbedPane(SwingConstants.BOTTOM);
		tabbedPane.addChangeListener(this);

		// MATCH COM
		String modify = System.getProperty("monitor");
		// The com tab exists only when the system property "monitor" is exactly "true"; otherwise
		// comDisplayPane stays null and setStack skips it.
		if (modify != null && modify.equals("true"))
		{
			Fabric fabric = FabricList.getFabric(stack);
			comDisplayPanel = new ComDisplayPanel(fabric.getComAgent());
			comDisplayPane =
			 new JOrderedScrollPane(comDisplayPanel, 1000);
		}
		// END MATCH

		// Set the switch on all tabs which uses it
		setStack(stack, true);

		this.setLayout(new GridLayout(1, 1));
		this.add(tabbedPane);

		// Initialise
		setPortsSelected(new Vector());

		activateZoneSetItem.addActionListener(this);
		activateZoneSetMenu.add(activateZoneSetItem);
	}

	/**
	 * @return a reference to the device panel for this tab panel.
	 */
	public DevicePanel getDevicePanel()
	{
		return this.devicePanel;
	}

	/**
	 * Invoked when the selected tab changes; clears the status bar text.
	 * @param e ChangeEvent
	 */
	public void stateChanged(ChangeEvent e)
	{

		// Any tab change clears the shared status bar text.
		FabricTreeControl.instance().setStatusBarText("");
	}

	/**
	 * Invoked when an event occurs.
	 * @param event the event
	 */
	public void receiveEvent(ChassisEvent event)
	{
		// this listener might have been setup using the old stack
		if (!stack.contains(event.getChassis()))
		{
			// Detach from a chassis no longer in the stack, so it stops notifying this panel; the
			// event itself is dropped.
			event.getChassis().getEventHandler().removeChassisEventListener(this);
			return;
		}

		// update Zoning
		if (event.getEventType() == 219)
			zoningPanel.repaint();
		// These two event types refresh both the stack status and the zoning data; type 219 only
		// repaints the zoning panel.
		if (event.getEventType() == 378
		 || event.getEventType() == 417)
		{
			stackPanel.statusChanged();
			setZones();
		}
	}

	/**
	 * Wraps a panel with a fixed order, which ensureTab uses to place its tab.
	 */
	class JOrderedScrollPane extends JScrollPane implements OrderedTab
	{
		int order;

		JOrderedScrollPane(JPanel panel, int order)
		{
			super(panel);
			this.order = order;
		}

		public int getTabOrder()
		{
			return this.order;
		}
	}

	/**
	 * Sets the target stack for those display panels which support IndexedSwitch.
	 * @param stack the switch stack.
	 * @param resetTabSelection - Whether the selected tab should be set to the first or left as is.
	 */
	public void setStack(Stack stack, boolean resetTabSelection)
	{
		SetStackRunnable runnable = new SetStackRunnable(stack, resetTabSelection);

		// invokeAndWait cannot be called from the event dispatch thread, so the runnable is run
		// directly there. Elsewhere the caller blocks until the tabs are updated, and any
		// exception is only printed.
		if (SwingUtilities.isEventDispatchThread())
			runnable.run();
		else
		{
			try
			{
				SwingUtilities.invokeAndWait(runnable);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Applies a new stack to the tabs on the event dispatch thread.
	 * @see #setStack(Stack)
	 */
	public class SetStackRunnable implements Runnable
	{
		Stack stackIn;
		boolean resetTabSelection;

		public SetStackRunnable(Stack stackIn, boolean resetTabSelection)
		{
			this.stackIn = stackIn;
			this.resetTabSelection = resetTabSelection;
		}

		/**
		 * Listeners come off the old stack's chassis before the field is replaced. Otherwise the
		 * old chassis would keep notifying this panel.
		 */
		public void run()
		{
			// Remove this class as listener from the old stack's members
			if (stack != null)
			{
				Object c[] = stack.toArray();
				int i;
				for (i = 0; i < c.length; i++)
					((Chassis) c[i]).getEventHandler().removeChassisEventListener(StackTabPanel.this);
			}

			// Set the model
			stack = stackIn;

			// Add this class as listener to events from the new stack
			if (stack != null)
			{
				Object[] chassis = stack.toArray();
				for (int i = 0; i < chassis.length; i++)
				{
					Chassis current = (Chassis) chassis[i];
					// Only the first chassis, and only if it is a Sanbox2, sets the type display:
					// shown unless implicit hard zoning equals 1. Zone.setShowType is static, so
					// the setting is not limited to this panel.
					if ((i == 0) && (current instanceof Sanbox2))
					{
						Zone.setShowType
						 (((Sanbox2) current).getZoningConfig().getImplicitHardZoning()
							!= 1);
					}
					current.getEventHandler().addChassisEventListener(StackTabPanel.this);
				}

				fabric = stack.getFabric();
				// One copy of the member list is shared by all four panels below.
				Vector switchList = new Vector(Arrays.asList(stack.toArray()));

				indexedSwitchDisplayPanel.setSwitchList(switchList);
				portInfoPanel.setSwitchList(switchList);
				iccPortInfoPanel.setSwitchList(switchList);
				devicePanel.setSwitchList(fabric.getConnectionSwitch(), switchList);

				if (comDisplayPane != null)
				{
					comDisplayPanel.setAgent(fabric.getComAgent());
					ensureTab(
					 FabricTreeControl.getResource("FaceplateTabPanel.comAgent"),
					 comDisplayPane, true);
				}

				// The call order here does not set tab positions; ensureTab places each tab by its
				// getTabOrder value.
				linkDisplayPanel.setFabric(fabric);
				ensureTab(devicesStr, devicePanel, true);

				ensureTab(switchStr, indexedSwitchDisplayPanel, true);
				// The blade tab appears only for a hyper stack, and the link tab's label depends
				// on the same test.
				ensureTab(bladeStr, bladeInfoPanel, stack.isHyperStack());
				ensureTab(
					stack.isHyperStack()
					? FabricTreeControl.getResource("StackTabPanel.hyperLink")
					: FabricTreeControl.getResource("StackTabPanel.link"), linkDisplayPane, true);

				// Port counters and port info appear only in front plate view; ICC port info
				// appears only in the other view, and only for a hyper stack.
				ensureTab(portCountersStr, portCountersPanel, stackPanel.isFrontPlateView());

				ensureTab(portInfoStr, portInfoPanel, stackPanel.isFrontPlateView());

				ensureTab(iccPortInfoStr, iccPortInfoPanel,
				 !stackPanel.isFrontPlateView() && stack.isHyperStack());

				ensureTab(zoningDbStr, zoningPanel, true);

				setZones();

				// Set tab to top.
				if (resetTabSelection)
					tabbedPane.setSelectedIndex(0);
			}
			else
			{
				// With no stack every panel is emptied, but the tab set is left as it was.
				fabric = null;
				Vector nullSwitch = new Vector();
				zoningPanel.setZones(null, null, false);
				indexedSwitchDisplayPanel.setSwitchList(nullSwitch);
				bladeInfoPanel.setSelectedBlades(nullSwitch);
				linkDisplayPanel.setLinkList(nullSwitch);
				linkDisplayPanel.setFabric(null);
				devicePanel.setSwitchList(null, nullSwitch);

				portCountersPanel.setSelectedPorts(nullSwitch);
				portInfoPanel.setSwitchList(null);
				portInfoPanel.setSelectedPorts(nullSwitch);
				iccPortInfoPanel.setSwitchList(null);
				iccPortInfoPanel.setSelectedPorts(nullSwitch);
			}

			StackTabPanel.this.doLayout();
			StackTabPanel.this.validate();
			StackTabPanel.this.repaint();
		}
	}

	/**
	 * Sets the zones on the zoning panels.
	 */
	public void setZones()
	{
		// Requires a non-null stack. When zoning is in sync, the first member supplies the zoning
		// database. When it is not, the zones are cleared, and out-of-sync is flagged only once
		// zoning has been read in.
		if (stack.isZoningInSync())
		{
			Object[] sanboxen = stack.toArray();

			// Same show-type rule as in SetStackRunnable.run; keep the two in step.
			if (sanboxen != null && sanboxen.length > 0
			 && sanboxen[0] instanceof Sanbox2)
			{
				Zone.setShowType
				 (((Sanbox2) sanboxen[0]).getZoningConfig().getImplicitHardZoning()
					!= 1);
			}

			if (sanboxen != null && sanboxen.length > 0)
			{
				zoningPanel.setZones(fabric,
				 ((Sanbox2) sanboxen[0]).getEportZoningDb(),
				 (((Sanbox2) sanboxen[0]).getZoningConfig().getImplicitHardZoning()
					!= 1));
				zoningPanel.setOutOfSync(false);
			}
		}
		else
		{
			zoningPanel.setZones(fabric, null, false);
			if (stack.isZoningReadIn())
				zoningPanel.setOutOfSync(true);
		}
	}

	/**
	 * Sets the target stack.
	 * @param stack the stack to set.
	 */
	public void setStack(Stack stack)
	{
		setStack(stack, false);
	}

	/**
	 * Ensure that the tab is visible if <code>state</code> is true, else
	 * that the tab is not visible
	 * @param label the label for the tab
	 * @param component the component that is the contents of the tab
	 * @param state the bit determining whether the tab should be present
	 */
	private void ensureTab(String label, OrderedTab component, boolean state)
	{
		if (state)
		{
			// The tab is looked up by label. It is inserted before the first tab with a higher
			// order, and after tabs of equal order. Example: with orders 20, 40, 1000 present,
			// order 60 goes in at index 2.
			if (tabbedPane.indexOfTab(label) < 0)
			{
				int i;
				for (i = 0; i < tabbedPane.getTabCount(); i++)
				{
					// Every component in tabbedPane must implement OrderedTab, or this cast fails.
					OrderedTab comp = (OrderedTab) tabbedPane.getComponentAt(i);
					if (component.getTabOrder() < comp.getTabOrder())
						break;
				}

				tabbedPane.insertTab(label,
				 null, (Component) component, null, i);
			}
		} else
		{
			// Presence is checked by label, but removal is by component.
			if (tabbedPane.indexOfTab(label) >= 0)
				tabbedPane.remove((Component) component);
		}
	}

	/**
	 * Sets the set of selected switches on the component.
	 * @param selectedSwitches the set of switches.
	 */
	public void setSelectedSwitches(Vector selectedSwitches)
	{
		indexedSwitchDisplayPanel.setSwitchList(selectedSwitches);
		portInfoPanel.setSwitchList(selectedSwitches);
		iccPortInfoPanel.setSwitchList(selectedSwitches);
		// The device panel is updated only once a fabric is known.
		if (fabric != null)
			devicePanel.setSwitchList(fabric.getConnectionSwitch(), selectedSwitches);
	}

	/**
	 * Sets the set of selected blades on the component.
	 * @param selectedBlades the set of blades.
	 */
	public void setSelectedBlades(Vector selectedBlades)
	{
		if (bladeInfoPanel != null)
			bladeInfoPanel.setSelectedBlades(selectedBlades);
	}

	/**
	 * Sets the set of selected ports on the component.
	 * @param ports the set of ports.
	 */
	public void setPortsSelected(Vector ports)
	{
		// ports must not be null, since the Vector copy constructor rejects null. The three panels
		// share this one copy.
		Vector types = new Vector(ports);
		portCountersPanel.setSelectedPorts(types);
		portInfoPanel.setSelectedPorts(types);
		iccPortInfoPanel.setSelectedPorts(types);

		Vector stackingLinks = new Vector();
		if (stack != null)
		{
			FabricLink[] links = stack.getLinks();
			FabricLink link;
			for (int i = 0; i < links.length; i++)
			{
				link = links[i];
				// Keeps the stacking links that touch a selected port; an empty selection keeps
				// them all.
				if ((ports == null || ports.size() == 0 || ports.contains(link.getPort1()) || ports.contains(link.getPort2()))
				 && (link.isStackingLink()))
					stackingLinks.add(link);
			}
			// If the selection matches no stacking link, every stacking link is shown instead.
			// Example: selecting one port with no stacking link lists all of them.
			if (stackingLinks.isEmpty() && links.length > 0)
			{
				for (int i = 0; i < links.length; i++)
				{
					link = links[i];
					if (link.isStackingLink())
						stackingLinks.add(link);
				}
			}
		}
		this.linkDisplayPanel.setLinkList(stackingLinks);
	}

	/**
	 * Both portInfoPanel and bladeInfoPanel report here, and each checks only the port info
	 * selection. Hiding either one unregisters DDM while that selection is 4.
	 */
	public void componentHidden(ComponentEvent event)
	{
		if (portInfoPanel.getCurrentIndexSelection()
		 == 4)
			portInfoPanel.registerForDDM(false);
	}

	public void componentMoved(ComponentEvent event)
	{
		// ignore
	}

	public void componentResized(ComponentEvent event)
	{
		// ignore
	}

	public void componentShown(ComponentEvent event)
	{
		if (portInfoPanel.getCurrentIndexSelection()
		 == 4)
			portInfoPanel.registerForDDM(true);
	}

	public void mouseClicked(MouseEvent mouseEvent)
	{
	}

	public void mouseEntered(MouseEvent mouseEvent)
	{
	}

	public void mouseExited(MouseEvent mouseEvent)
	{
	}

	public void mousePressed(MouseEvent mouseEvent)
	{
	}

	public void mouseReleased(MouseEvent mouseEvent)
	{
		int x = mouseEvent.getX();
		int y = mouseEvent.getY();

		// An item is selected on every release, whether or not the menu is shown.
		zoningPanel.selectItemAtPoint(new Point(x, y));
		int action = -1;

		if (QUIUtils.isContextMenuClick(mouseEvent)
		 && tabbedPane.getSelectedComponent() == zoningPanel)
		{
			int scrollOffset = zoningPanel.getScrollPos();

			ZoneSet selectedZoneSet = zoningPanel.getSelectedZoneSet();

			ComAgent comAgent = (stack != null) ? stack.getComAgent() : null;
			// The menu appears only for a context click on the zoning tab, with login level 2 or 3
			// and a selected zone set that is not an orphan.
			if (comAgent != null
			 && (comAgent.getLoginInfo().getLevel() == 2
			 || comAgent.getLoginInfo().getLevel() == 3)
			 && ((selectedZoneSet != null) && !selectedZoneSet.getIsOrphanZoneSet()))
			{
				// y is shifted by the zoning panel's scroll position.
				activateZoneSetMenu.show(this, x, y - scrollOffset);
			}
		}
	}

	/**
	 * Processes events on this model.
	 * @param e the event object.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == activateZoneSetItem)
		{
			ZoneSet selectedZoneSet = this.zoningPanel.getSelectedZoneSet();
			// The selection is checked again, since it may have changed after the menu was shown.
			if (selectedZoneSet == null || selectedZoneSet.getIsOrphanZoneSet())
				return;

			Sanbox2 sb = (Sanbox2) stack.first();
			Frame frame = SbmUtilities.getFrame(StackTabPanel.this);
			if (FabricList.getFabric(sb).getConnectionSwitch() != null
			 && FabricList.getFabric(sb).getConnectionSwitch().getTrMapList().size()
			 > 0)
			{
				// Only Yes continues to activation; No or closing the confirm dialog cancels.
				if (JOptionPane.showConfirmDialog(frame,
				 FabricTreeControl.getResource("ZoningDialog.activateWithTRMappings"),
				 FabricTreeControl.getResource("ZoningDialog.activateWithTRMappingsTitle"),
				 JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
				{
					return;
				}
			}
			Zones orZones = sb.getEportZoningDb();
			ActivateZoneSetDialog dialog = new ActivateZoneSetDialog(frame, sb, orZones, selectedZoneSet);
			dialog.setVisible(true);
			dialog.clearReferences();
		}
	}

	/**
	 * Stops DDM notifications for the port information panel.
	 */
	public void unregisterForDDMNotifications()
	{
		// Unregisters regardless of which index selection is current.
		portInfoPanel.registerForDDM(false);
	}

}

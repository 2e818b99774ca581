/*
 * Shows one chassis as a set of bottom tabs: name server, switch display, counters, port and blade
 * info, zoning, trap and alarm logs, and an optional com-agent view. setSwitch points every panel
 * at a chassis, adds or removes tabs by chassis type, and moves the chassis event subscription to
 * the new chassis; the constructor reaches it through jbInit. receiveEvent reloads the zoning
 * panel on event type 241 from the current chassis. A non-left mouse release over the zoning area
 * can open a popup whose single item launches ActivateZoneSetDialog through actionPerformed.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Sanbox8000;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.zoning.ZoneSet;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.zoning.ActivateZoneSetDialog;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FaceplateTabPanel extends JPanel
	implements ChassisEventListener, ChangeListener, 
			   MouseListener, ActionListener
{

	/**
	 * If jbInit throws, the trace is printed and construction continues. Index 0 is then selected,
	 * which for a SanboxChassis is the name server tab because setSwitch pins it there.
	 */
	public FaceplateTabPanel(Chassis sw)
	{
		try {
			jbInit(sw);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		tabbedPane.setSelectedIndex(0);
	}
	/**
	 * Current chassis; only setSwitch changes it, and receiveEvent uses it to reject events from
	 * any other chassis.
	 */
	private Chassis fcSwitch;

	/**
	 * Created only when the system property monitor is set; setSwitch checks comDisplayPane for
	 * null before touching either.
	 */
	public ComDisplayPanel comDisplayPanel;
	public JScrollPane comDisplayPane;
	public com.rennemex.qms.fabric.SwitchDisplayPanel switchDisplayPanel =
		null;

	public NameServerPanel nameServerPanel = new NameServerPanel();

	public SwitchCountersPanel switchCounterPanel = new
	SwitchCountersPanel();
	public TrapLogPanel trapLogPanel = new TrapLogPanel();
	public AlarmLogPanel alarmLogPanel = new AlarmLogPanel();
	public PortCountersPanel portCountersPanel = new PortCountersPanel();
	public PortInfoPanel portInfoPanel = new PortInfoPanel();
	public BladeInfoPanel bladeInfoPanel = new BladeInfoPanel();
	/**
	 * Built once and reused; its zones are replaced on each setSwitch and on event 241.
	 */
	public ZoningPanel zoningPanel = new ZoningPanel(null, false, false, this);

	private static final String alarmLogStr = FabricTreeControl.getResource("FaceplateTabPanel.alarmLog");
	private static final String trapLogStr = FabricTreeControl.getResource("FaceplateTabPanel.trapLog");
	private static final String zoningDbStr = FabricTreeControl.getResource("FaceplateTabPanel.zoningDatabase");
	private static final String activeZoneSetStr = FabricTreeControl.getResource("FaceplateTabPanel.activeZoneSet");
	private static final String nameServerStr = FabricTreeControl.getResource("FaceplateTabPanel.nameServer");
	private static final String switchStr = FabricTreeControl.getResource("FaceplateTabPanel.switch");
	private static final String countersStr = FabricTreeControl.getResource("FaceplateTabPanel.counters");
	private static final String portCountersStr = FabricTreeControl.getResource("FaceplateTabPanel.portCounters");
	private static final String portInfoStr = FabricTreeControl.getResource("FaceplateTabPanel.portInfo");
	private static final String bladeInfoStr = FabricTreeControl.getResource("FaceplateTabPanel.bladeInfo");

	JTabbedPane tabbedPane;
	/**
	 * switchDisplayPanel, the tabbed pane and the optional com-agent panel must exist before
	 * setSwitch fills the tabs. The empty Vector means no ports start selected.
	 */
	private void jbInit(Chassis sw) throws Exception
	{
		Vector v = new Vector();
		v.add(sw);

		switchDisplayPanel = new SwitchDisplayPanel(v);

		this.setToolTipText(FabricTreeControl.getResource("FaceplateTabPanel.tabName"));
		tabbedPane = new JTabbedPane(SwingConstants.BOTTOM);
		tabbedPane.addChangeListener(this);
		if (System.getProperty("monitor") != null) {
			comDisplayPanel = new ComDisplayPanel(sw.getComAgent());
			comDisplayPane = new JScrollPane(comDisplayPanel);
		}
		setSwitch(sw, new Vector());
		setLayout(new GridLayout(1,1));
		add(tabbedPane);
		// The item is wired here, but the popup appears only from mouseReleased.
		activateZoneSetItem.addActionListener(this);
		menu.add(activateZoneSetItem);

	}

	public NameServerPanel getNameServerPanel() {return nameServerPanel;}

	/**
	 * Any tab change clears the shared status bar text.
	 */
	public void stateChanged(ChangeEvent e)
	{
		FabricTreeControl.instance().setStatusBarText("");
	}

	public void receiveEvent(ChassisEvent e)
	{
		// An event from a chassis other than the current one means this panel is still registered
		// there, so it unregisters itself and ignores the event.
		if (e.getChassis() != fcSwitch)
		{
			e.getChassis().getEventHandler().removeChassisEventListener(this);
			return;
		}
		// Only event type 241 from a SanboxChassis reloads the zoning database into the zoning
		// panel.
		if (e.getEventType() == 241 &&
				e.getChassis() instanceof SanboxChassis)
		{
			SanboxChassis sc = (SanboxChassis)e.getChassis();
			zoningPanel.setZones(sc.getEportZoningDb());
		}
	}

	/**
	 * Unsubscribing from the previous chassis first means events arrive from one chassis only; the
	 * new chassis is subscribed only if it is a SanboxChassis.
	 */
	public void setSwitch(Chassis sw, Vector portsSelected)
	{
		if (fcSwitch != null)
			fcSwitch.getEventHandler().removeChassisEventListener(this);
		fcSwitch = sw;
		Vector v = new Vector();
		v.add(fcSwitch);
		switchDisplayPanel.setSwitchList(v);
		nameServerPanel.setSwitchList(v);
		switchCounterPanel.setSelectedSwitch(fcSwitch);
		portCountersPanel.setSelectedPorts(portsSelected);
		portInfoPanel.setSelectedPorts(portsSelected);
		bladeInfoPanel.setSelectedBlades(new Vector());
		trapLogPanel.setSelectedSwitch(fcSwitch);
		alarmLogPanel.setSelectedSwitch(fcSwitch);

		if (comDisplayPane != null) {
			comDisplayPanel.setAgent(fcSwitch.getComAgent());
			ensureTab("Com agent", comDisplayPane, true);
		}
		// Tabs that are not yet present are appended in call order, so the final order depends on
		// which chassis types were shown before. Counters need a Sanbox and blade info needs a
		// Sanbox8000.
		if (fcSwitch instanceof SanboxChassis)
		{
			SanboxChassis sc = (SanboxChassis)fcSwitch;
			// The name server tab is pinned to index 0, so it stays first even after earlier tabs
			// such as the com-agent tab.
			ensureTab(nameServerStr, nameServerPanel, true, 0);
			ensureTab(switchStr, switchDisplayPanel, true);
			ensureTab(countersStr, switchCounterPanel, fcSwitch instanceof Sanbox);
			ensureTab(portCountersStr, portCountersPanel, true);
			ensureTab(portInfoStr, portInfoPanel, true);
			ensureTab(bladeInfoStr, bladeInfoPanel, fcSwitch instanceof Sanbox8000);
			ensureTab(zoningDbStr, zoningPanel, true);
			zoningPanel.setZones(sc.getEportZoningDb());
			fcSwitch.getEventHandler().addChassisEventListener(this);
		}
		else
		{
			ensureTab(nameServerStr, nameServerPanel, true);
			ensureTab(switchStr, switchDisplayPanel, true);
			ensureTab(countersStr, switchCounterPanel, false);
			ensureTab(portCountersStr, portCountersPanel, false);
			ensureTab(bladeInfoStr, bladeInfoPanel, false);
			ensureTab(portInfoStr, portInfoPanel, false);
			ensureTab(zoningDbStr, zoningPanel, false);
		}
		
		// The log tabs depend only on type: trap log for a Sanbox, alarm log for a Sanbox2, in
		// either branch above.
		ensureTab(trapLogStr, trapLogPanel, fcSwitch instanceof Sanbox);
		ensureTab(alarmLogStr, alarmLogPanel, fcSwitch instanceof Sanbox2);
		
		// Changes to the tab set need layout, validation and repaint before they show.
		doLayout();
		validate();
		repaint();
	}
	/**
	 * Adds only when no tab has the label and removes only when one does, so repeated calls with
	 * the same flag change nothing. Lookup is by label but removal is by component, so each label
	 * must stay paired with its component.
	 */
	private void ensureTab(String label, Component comp, boolean desired) {
		if (desired) {
			if (tabbedPane.indexOfTab(label) < 0) {
				tabbedPane.addTab(label, comp);
			}
		}
		else
			if (tabbedPane.indexOfTab(label) >= 0)
				tabbedPane.remove(comp);
	}
	/**
	 * After the usual add or remove, moves an existing tab to pos by removing it and reinserting
	 * it with its label as the tooltip. An absent tab is left alone, and pos must be a valid
	 * insert index, which 0 always is.
	 */
	private void ensureTab(String label, Component comp, 
						   boolean desired, int pos)
	{
		ensureTab(label, comp, desired);
		int l = tabbedPane.indexOfTab(label);
		if ((l >= 0) && (l != pos))
		{
			tabbedPane.remove(comp);
			tabbedPane.insertTab(label, null, comp, label, pos);
		}
	}
	/**
	 * Updates only the two port panels; other panels keep their selection.
	 */
	public void setPortsSelected(Vector ports)
	{
		portCountersPanel.setSelectedPorts(ports);
		portInfoPanel.setSelectedPorts(ports);
	}

	public void setBladesSelected(Vector blades) {
		bladeInfoPanel.setSelectedBlades(blades);
	}

	// These are needed for the "Activate Zone Set" popup menu
	public void mouseClicked(MouseEvent evt) {}
	public void mouseEntered(MouseEvent evt) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	/**
	 * The release point is passed to the zoning panel so that the item under the pointer is
	 * selected before the selection is checked.
	 */
	public void mouseReleased(MouseEvent e)
	{
		final int x = e.getX();
		final int y = e.getY();

		zoningPanel.selectItemAtPoint(new Point(x,y));

		// The popup needs a non-left button, login level 0, 2 or 3, a SanboxChassis, and a
		// selected zone set that is not an orphan.
		if (!SwingUtilities.isLeftMouseButton(e))
		{
			ZoneSet zs = zoningPanel.getSelectedZoneSet();
			if ( ( (fcSwitch.getComAgent().getLoginInfo().getLevel() == 2) ||
				   (fcSwitch.getComAgent().getLoginInfo().getLevel() == 0) ||
				   (fcSwitch.getComAgent().getLoginInfo().getLevel() == 3) ) &&
				 (fcSwitch instanceof SanboxChassis) && 
				 (zs != null) && 
				 (!zs.getIsOrphanZoneSet()) )
				menu.show(this, x, y);
		}
	}

	/**
	 * Rechecks the selection and chassis type when the item is chosen. The dialog gets the
	 * chassis's current zoning database and the owning frame.
	 */
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		ZoneSet zs = zoningPanel.getSelectedZoneSet();
		if ( (fcSwitch instanceof SanboxChassis) && 
			 (zs != null) && 
			 (!zs.getIsOrphanZoneSet()) )
		{
			SanboxChassis sw = (SanboxChassis)fcSwitch;
			Zones zDB = sw.getEportZoningDb();
			JFrame parent = SbmUtilities.getFrame(this);
			new ActivateZoneSetDialog(parent,
				(SanboxChassis)fcSwitch, zDB, zs).setVisible(true);
		}
	}


	/**
	 * Holds the single activate-zone-set item that jbInit adds.
	 */
	protected JPopupMenu menu = new JPopupMenu();

	private JMenuItem activateZoneSetItem =
		new JMenuItem(FabricTreeControl.getResource("AbstractFaceplate.activateZoneSet"));
}

/*
 * Shows details of the selected Fibre Channel ports in a table with one column per port and one
 * row per attribute, under views picked from an icon list: summary, advanced, extended credits,
 * media and, when a switch supports it, DDM. setSwitchList and setSelectedPorts attach this panel
 * as a chassis event listener, set the volatile needsUpdate flag and queue UpdateTableClass on the
 * Invoker. updateTable builds a Vector of String arrays (labels from fillPortFirstCol, one column
 * per port from fillPortCol), and fillTable loads it into the model on the event thread. In the
 * DDM view each port's first row holds an info button that opens a MediaDetailedDisplay.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.FeatureSet;
import com.rennemex.device.fcfabric.FwVersion;
import com.rennemex.device.fcfabric.MediaInfo;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.ui.tools.SmartScrollingTable;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.Invoker;
import com.rennemex.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class is to display the panel for the Port Information Display.
 * Additionally this class has a method that will update the values as new
 * port information is selected.
 */
public class IndexedPortInfoPanel extends JPanel implements ChassisEventListener, OrderedTab, CellEditorListener
{
	/**
	 * Placeholder strings written into cells: NA when a feature is absent or does not apply,
	 * DATA_UNAVAILABLE when a media field is blank after trimming.
	 */
	String NA = FabricTreeControl.getResource("PortInfoPanel.na");
	String DATA_UNAVAILABLE = FabricTreeControl.getResource("PortInfoPanel.dataUnavailable");

	/**
	 * Label column for the summary view. Entry 0 is blank because fillPortFirstCol replaces it in
	 * a copy with the switch name or a blank header. Entries 1 to 18 must stay in the order
	 * fillPortColSummary writes its values, and the array length (19) also sizes each port column.
	 */
	private static final String[] rowLabelsSummary = { "",
													   FabricTreeControl.getResource("PortInfoPanel.portAddress"),
													   FabricTreeControl.getResource("PortInfoPanel.adminPortMode"),
													   FabricTreeControl.getResource("PortInfoPanel.operPortMode"),
													   FabricTreeControl.getResource("PortInfoPanel.adminPortState"),
													   FabricTreeControl.getResource("PortInfoPanel.operPortState"),
													   FabricTreeControl.getResource("PortInfoPanel.configuredAdminPortState"),
													   FabricTreeControl.getResource("PortInfoPanel.loggedIn"),
													   FabricTreeControl.getResource("PortInfoPanel.portConnectionStatus"),
													   FabricTreeControl.getResource("PortInfoPanel.portStatusReason"),
													   FabricTreeControl.getResource("PortInfoPanel.adminPortSpeed"),
													   FabricTreeControl.getResource("PortInfoPanel.operPortSpeed"),
													   FabricTreeControl.getResource("PortInfoPanel.portSpeedsSupported"),
													   FabricTreeControl.getResource("PortInfoPanel.symbolicName"),
													   FabricTreeControl.getResource("PortInfoPanel.wwn"),
													   FabricTreeControl.getResource("PortInfoPanel.diagStatus"),
													   FabricTreeControl.getResource("PortInfoPanel.diagFaultCode"),
													   FabricTreeControl.getResource("PortInfoPanel.testStatus"),
													   FabricTreeControl.getResource("PortInfoPanel.testFaultCode")
	};

	/**
	 * Positions in ROW_LABELS_ADVANCED that bound the rows removed in the transparent applet.
	 * jbInit keeps an index only if it is below 2 or above 4, so positions 2, 3 and 4 are dropped
	 * together.
	 */
	private static final int IO_STREAM_GUARD_INDEX = 2;
	private static final int DEVICE_SCAN_INDEX = 4;

	/**
	 * Full advanced label set of 11 entries. It is never shown directly; jbInit copies it into
	 * rowLabelsAdvanced, and fillPortColAdvanced writes its 11 or 8 values in this same order.
	 */
	private static final String[] ROW_LABELS_ADVANCED = {
		"",
		FabricTreeControl.getResource("PortInfoPanel.mfsMode"),
		FabricTreeControl.getResource("PortInfoPanel.ioStreamGuard"),
		FabricTreeControl.getResource("PortInfoPanel.operIOStreamGuard"),
		FabricTreeControl.getResource("PortInfoPanel.deviceScan"),
		FabricTreeControl.getResource("PortInfoPanel.autoPerfTuning"),
		FabricTreeControl.getResource("PortInfoPanel.al_fairness"),
		FabricTreeControl.getResource("PortInfoPanel.portBinding"),
		FabricTreeControl.getResource("PortInfoPanel.upstreamISL"),
		FabricTreeControl.getResource("PortInfoPanel.downstreamISL"),
		FabricTreeControl.getResource("PortInfoPanel.remoteSwitchWWN")
	};

	/**
	 * Built in jbInit from ROW_LABELS_ADVANCED, dropping three rows in the transparent applet.
	 */
	private String[] rowLabelsAdvanced = null;

	/**
	 * Six labels for the extended credits view; fillPortColExtCredits writes exactly six values in
	 * this order, the first being the column header.
	 */
	private static final String[] rowLabelsExtCredits = {
		"",
		FabricTreeControl.getResource("PortInfoPanel.extCreditsRequested"),
		FabricTreeControl.getResource("PortInfoPanel.maxCreditsAvailable"),
		FabricTreeControl.getResource("PortInfoPanel.creditsToDonate"),
		FabricTreeControl.getResource("PortInfoPanel.donorGroup"),
		FabricTreeControl.getResource("PortInfoPanel.validDonorGroups")
	};

	/**
	 * Ten labels for the media view; fillPortColMedia writes the header and then nine values in
	 * this order, or fills all nine with one placeholder.
	 */
	private static final String[] rowLabelsMedia = {
		"",
		FabricTreeControl.getResource("PortInfoPanel.mediumType"),
		FabricTreeControl.getResource("PortInfoPanel.mediumSpeed"),
		FabricTreeControl.getResource("PortInfoPanel.medium"),
		FabricTreeControl.getResource("PortInfoPanel.mediumTransmitter"),
		FabricTreeControl.getResource("PortInfoPanel.mediumDistance"),
		FabricTreeControl.getResource("PortInfoPanel.mediaVendor"),
		FabricTreeControl.getResource("PortInfoPanel.mediaVendorId"),
		FabricTreeControl.getResource("PortInfoPanel.mediaPartNumber"),
		FabricTreeControl.getResource("PortInfoPanel.mediaRevision")
	};

	/**
	 * Seven labels for the DDM view. The details entry becomes model row 0, which holds the info
	 * button in each port column; the five readings follow in the order fillPortColDDM writes
	 * them.
	 */
	private static final String[] rowLabelsDDM = { "",
													FabricTreeControl.getResource("MediaPanel.details"),
													FabricTreeControl.getResource("MediaPanel.temperature"),
													FabricTreeControl.getResource("MediaPanel.voltage"),
													FabricTreeControl.getResource("MediaPanel.txBias"),
													FabricTreeControl.getResource("MediaPanel.txPower"),
													FabricTreeControl.getResource("MediaPanel.rxPower")};

	/**
	 * Combined label set of 44 entries in the order fillPortColAll writes its values: the summary
	 * rows, six advanced rows, five credit rows, nine media rows and five DDM readings.
	 */
	private static final String[] rowLabelsAll = { "",
												   FabricTreeControl.getResource("PortInfoPanel.portAddress"),
												   FabricTreeControl.getResource("PortInfoPanel.adminPortMode"),
												   FabricTreeControl.getResource("PortInfoPanel.operPortMode"),
												   FabricTreeControl.getResource("PortInfoPanel.adminPortState"),
												   FabricTreeControl.getResource("PortInfoPanel.operPortState"),
												   FabricTreeControl.getResource("PortInfoPanel.configuredAdminPortState"),
												   FabricTreeControl.getResource("PortInfoPanel.loggedIn"),
												   FabricTreeControl.getResource("PortInfoPanel.ePortConnectionStatus"),
												   FabricTreeControl.getResource("PortInfoPanel.ePortIsolationReason"),
												   FabricTreeControl.getResource("PortInfoPanel.adminPortSpeed"),
												   FabricTreeControl.getResource("PortInfoPanel.operPortSpeed"),
												   FabricTreeControl.getResource("PortInfoPanel.portSpeedsSupported"),
												   FabricTreeControl.getResource("PortInfoPanel.symbolicName"),
												   FabricTreeControl.getResource("PortInfoPanel.wwn"),
												   FabricTreeControl.getResource("PortInfoPanel.diagStatus"),
												   FabricTreeControl.getResource("PortInfoPanel.faultCode"),
												   FabricTreeControl.getResource("PortInfoPanel.testStatus"),
												   FabricTreeControl.getResource("PortInfoPanel.testFaultCode"),
												   FabricTreeControl.getResource("PortInfoPanel.mfsMode"),
												   FabricTreeControl.getResource("PortInfoPanel.ioStreamGuard"),
												   FabricTreeControl.getResource("PortInfoPanel.deviceScan"),
												   FabricTreeControl.getResource("PortInfoPanel.autoPerfTuning"),
												   FabricTreeControl.getResource("PortInfoPanel.al_fairness"),
												   FabricTreeControl.getResource("PortInfoPanel.portBinding"),
												   FabricTreeControl.getResource("PortInfoPanel.extCreditsRequested"),
												   FabricTreeControl.getResource("PortInfoPanel.maxCreditsAvailable"),
												   FabricTreeControl.getResource("PortInfoPanel.creditsToDonate"),
												   FabricTreeControl.getResource("PortInfoPanel.donorGroup"),
												   FabricTreeControl.getResource("PortInfoPanel.validDonorGroups"),
												   FabricTreeControl.getResource("PortInfoPanel.mediumType"),
												   FabricTreeControl.getResource("PortInfoPanel.mediumSpeed"),
												   FabricTreeControl.getResource("PortInfoPanel.medium"),
												   FabricTreeControl.getResource("PortInfoPanel.mediumTransmitter"),
												   FabricTreeControl.getResource("PortInfoPanel.mediumDistance"),
												   FabricTreeControl.getResource("PortInfoPanel.mediaVendor"),
												   FabricTreeControl.getResource("PortInfoPanel.mediaVendorId"),
												   FabricTreeControl.getResource("PortInfoPanel.mediaPartNumber"),
												   FabricTreeControl.getResource("PortInfoPanel.mediaRevision"),
												   FabricTreeControl.getResource("MediaPanel.temperature"),
												   FabricTreeControl.getResource("MediaPanel.voltage"),
												   FabricTreeControl.getResource("MediaPanel.txBias"),
												   FabricTreeControl.getResource("MediaPanel.txPower"),
												   FabricTreeControl.getResource("MediaPanel.rxPower")
	};

	/**
	 * Names for the views, indexed by the view constants below. updateIndexList only loops up to
	 * INDEX_COUNT, so the sixth entry never becomes a button in the list.
	 */
	private static final String[] indexStrings = { FabricTreeControl.getResource("IndexedPortInfoDisplay.summary"),
												   FabricTreeControl.getResource("IndexedPortInfoDisplay.advanced"),
												   FabricTreeControl.getResource("IndexedPortInfoDisplay.extCredits"),
												   FabricTreeControl.getResource("IndexedPortInfoDisplay.media"),
												   FabricTreeControl.getResource("IndexedPortInfoDisplay.ddm"),
												   FabricTreeControl.getResource("IndexedPortInfoDisplay.all")
	};

	// When no port is selected display message as data instead of a critical error
	private static final String[] noPortsSelectedRow = {FabricTreeControl.getResource("PortInfoPanel.noPortsSelected")};

	// File names of the image icons for each index tab
	private static final String[] iconStrings = {"SummaryTab24.gif", "AdvancedTab24.gif", "ExtDist24.gif", "Media24.gif", "DDM24.gif"};

	/**
	 * Shown in place of operational values on ports that are not licensed, in the summary and
	 * media views.
	 */
	protected String notLicensedStr = FabricTreeControl.getResource("PortInfoPanel.notLicensed");
	public static final String NOT_SUPPORTED_STR = FabricTreeControl.getResource("IndexedPortInfoDisplay.notSupported");

	/**
	 * Number of view buttons that can appear; updateIndexList lowers the count it actually builds
	 * when DDM is unsupported or the transparent applet hides extended credits.
	 */
	private static final int INDEX_COUNT = 5;

	/**
	 * Both arrays are replaced by updateIndexList, sized to the views that are visible at that
	 * moment.
	 */
	private ImageIcon[] indexIcons = new ImageIcon[INDEX_COUNT];
	private JButton[] indexButtons = new JButton[INDEX_COUNT];
	private JLabel selectLabel = new JLabel(FabricTreeControl.getResource("IndexedSwitchDisplay.select"));

	/**
	 * Logical view numbers, not list positions. When the extended credits entry is hidden, a
	 * view's position in indexList is one less than its constant for every view after it;
	 * updateIndexList and IndexListener convert between the two.
	 */
	public static final int SUMMARY_INDEX = 0;
	public static final int ADVANCED_INDEX = 1;
	public static final int EXT_CREDITS_INDEX = 2;
	public static final int MEDIA_INDEX = 3;
	public static final int DDM_INDEX = 4;
	private static final int ALL_INDEX = 5;
	/**
	 * Replaced by a new JList of buttons each time updateIndexList runs, so any reference to the
	 * old list, including the one inside indexPane, must be refreshed with setViewportView.
	 */
	JList indexList = new JList(indexStrings);
	/**
	 * Holds a logical view constant; fillPortFirstCol, fillPortCol, the DDM registration logic and
	 * the button renderer and editor all branch on it.
	 */
	int currentIndexSelection = 0;
	private static ImageIcon infoButton = new ImageIcon(ImageLoader.getImage("infoButton.gif"));

	/**
	 * Table column c, for c of 1 or more, shows portList element c - 1; column 0 holds the row
	 * labels. The model, renderer and editor all rely on this mapping.
	 */
	MediaTableModel model = new MediaTableModel();
	JTable table = new SmartScrollingTable(model);
	/**
	 * Chassis given to setSwitchList, filtered to Chassis instances; DDM registration and
	 * ddmSupported are based on this list.
	 */
	Vector switchList;
	/**
	 * Chassis owning at least one selected port, each with this panel attached as a listener; its
	 * size decides whether headers carry the switch name.
	 */
	Vector switchesForSelectedPorts = new Vector();	// fcswitch list
	Vector portList = new Vector();
	/**
	 * Created with the initial portList; because setSelectedPorts replaces the Vector, updateTable
	 * passes the current one to the renderer before each rebuild.
	 */
	ButtonRenderer renderer = new ButtonRenderer(portList);

	/**
	 * Runs queued UpdateTableClass instances. cleanup disposes it and sets it to null, so nothing
	 * that queues an update may run after cleanup.
	 */
	Invoker invoker = new Invoker();

	JScrollPane indexPane;	// index panel (array of buttons)

	/**
	 * Set by selection changes, chassis events and edits, and cleared by updateTable; volatile so
	 * each write is seen by whichever thread runs the update.
	 */
	private volatile boolean needsUpdate = false;
	/**
	 * True when any Sanbox2 in switchList reports the media DDM feature; decides whether the DDM
	 * button is listed.
	 */
	private boolean ddmSupported = false;
	/**
	 * Created on the first info-button click and reused afterwards with resetDialog for the newly
	 * clicked port.
	 */
	MediaDetailedDisplay detailsDlg = null;

	/**
	 * Creates the panel for the given switches
	 */
	public IndexedPortInfoPanel(Vector switches)
	{
		// jbInit must run before setSwitchList, which calls updateIndexList and then
		// indexPane.setViewportView, and indexPane is only created in jbInit. A failure in jbInit
		// is printed and construction continues.
		try
		{
			jbInit();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		// register for events
		setSwitchList(switches);
	}

	public void cleanup()
	{
		// The invoker null check makes a second call do nothing. DDM notifications are switched
		// off first, while switchList still names the switches, and then the listener is detached
		// from both chassis lists before the invoker is disposed.
		if (invoker != null)
		{
			if (currentIndexSelection == DDM_INDEX)
				registerForDDM(false);
			if (switchList != null)
			{
				for (int i = 0; i < switchList.size(); i++)
					((Chassis) switchList.elementAt(i)).getEventHandler().removeChassisEventListener(this);
			}
			for (int i = 0; i < switchesForSelectedPorts.size(); i++)
				((Chassis) switchesForSelectedPorts.elementAt(i)).getEventHandler().removeChassisEventListener(this);
			invoker.dispose(false);
			invoker = null;
		}
	}

	public int getTabOrder()
	{
		// Fixed position used to order this tab among OrderedTab implementations.
		return 50;
	}

	public int getCurrentIndexSelection()
	{
		return currentIndexSelection;
	}

	/**
	 * Sets the selected ports
	 */
	public void setSelectedPorts(Vector selectedPorts)
	{
		// The copy leaves the caller's Vector untouched; the backward loop removes non-FCPort
		// entries without shifting the indexes still to be visited. An empty result is allowed and
		// shows the no-ports message.
		if (selectedPorts == null)
			throw new IllegalArgumentException("Null Port List");

		// Copy selectedPorts list and filter out non FCPorts
		portList = new Vector(selectedPorts);

		for (int i = portList.size() - 1; i >= 0; i--)
		{
			if (!(portList.get(i) instanceof FCPort))
				portList.remove(i);
		}

		// Clean up the device list
		for (int i = switchesForSelectedPorts.size() - 1; i >= 0; i--)
		{
			// Any chassis with no remaining selected port loses this listener and leaves the list;
			// the loop runs backward so a removal does not skip the next chassis. With an empty
			// portList every chassis is removed.
			Chassis chassis = (Chassis) switchesForSelectedPorts.elementAt(i);
			boolean found = false;

			if (portList.size() > 0)
			{
				for (int j = 0; j < portList.size(); j++)
				{
					if (chassis.equals(((FCPort) portList.elementAt(j)).getChassis()))
					{
						found = true;
						break;
					}
				}
			}

			if (!found)
			{
				// Stop listening for events from ex fcswitch
				chassis.getEventHandler().removeChassisEventListener(this);
				switchesForSelectedPorts.remove(chassis);
			}
		}

		// sanbox remembers the previous port's chassis, so a run of ports on one switch does a
		// single contains check. For ports A1, A2 and B1, only A and B are looked up, and each is
		// added and given the listener at most once.
		if (portList.size() > 0)
		{
			// Populate the device list
			Sanbox2 sanbox = null;

			for (int i = 0; i < portList.size(); i++)
			{
				Chassis chassis = ((FCPort) portList.elementAt(i)).getChassis();

				if (chassis != sanbox)
				{
					if (!switchesForSelectedPorts.contains(chassis))
					{
						switchesForSelectedPorts.add(chassis);

						// Add the listener to this fcswitch
						chassis.addChassisEventListener(this);
					}

					sanbox = (Sanbox2) chassis;
				}
			}
		}

		// The flag must be set before queuing, since updateTable returns at once when it is clear.
		needsUpdate = true;
		invoker.invokeLater(new UpdateTableClass());
	}

	public void setEmptyTable()
	{
		// Clears the model directly rather than through fillTable, so it is meant for the event
		// thread.
		model.setColumnCount(0);
		model.setRowCount(0);
	}

	/**
	 * Creates the panel and lays the components out.
	 */
	private void jbInit() throws Exception
	{
		if (DeviceUtilities.isTransparentApplet())
		{
			// In the transparent applet, the IO stream guard, oper IO stream guard and device scan
			// rows (positions 2 to 4) are dropped, so 11 labels become 8. fillPortColAdvanced skips
			// the matching values under the same condition, which keeps labels and values aligned.
			rowLabelsAdvanced = new String[ROW_LABELS_ADVANCED.length - 3];
		} else
		{
			rowLabelsAdvanced = new String[ROW_LABELS_ADVANCED.length];
		}

		int index = 0;

		// index advances only when a label is kept, so the labels are packed with no gaps; in the
		// transparent applet positions 0, 1 and 5 to 10 remain.
		for (int i = 0; i < ROW_LABELS_ADVANCED.length; i++)
		{
			if ((!DeviceUtilities.isTransparentApplet())
					|| ((i < IO_STREAM_GUARD_INDEX) || (i > DEVICE_SCAN_INDEX)))
			{
				rowLabelsAdvanced[index++] = ROW_LABELS_ADVANCED[i];
			}
		}

		// With auto resize off, the port columns keep their widths and the surrounding scroll pane
		// can scroll sideways when many ports are selected.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setDefaultRenderer(Object.class, renderer);
		// DefaultCellEditor needs a component, so a JCheckBox is passed. This panel listens to the
		// editor so that a finished or cancelled edit triggers a table update.
		ButtonEditor editor = new ButtonEditor(new JCheckBox());
		editor.addCellEditorListener(this);
		table.setDefaultEditor(Object.class, editor);

		table.getColumnModel().setColumnSelectionAllowed(false);
		table.getTableHeader().setReorderingAllowed(false);
		table.setPreferredScrollableViewportSize(new Dimension(500, 10));

		// A 1 by 1 grid makes the single inner panel fill this whole tab.
		this.setLayout(new GridLayout(1, 1));

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(0, 0));

		indexPane = createIndexPanel();
		panel.add(indexPane, "West");
		panel.add(new JScrollPane(table), "Center");

		this.add(panel);
	}

	/**
	 * Method to create the index panel
	 */
	private JScrollPane createIndexPanel()
	{
		// The bold italic font is derived from the list's current font and set on the list before
		// updateIndexList builds the button list.
		Font font = indexList.getFont();
		Font font1 = font.deriveFont(Font.BOLD | Font.ITALIC);
		Font font2 = font.deriveFont(Font.BOLD);
		indexList.setFont(font1);
		selectLabel.setFont(font2);

		// Create the index list
		updateIndexList();

		return new JScrollPane(indexList);
	}

	/*
	 * Method to update the index list, must be called after ddm supported is checked
	 */
	synchronized private void updateIndexList()
	{
		// Starts from five views and drops one for missing DDM support and one for the transparent
		// applet. For example, no DDM in the transparent applet leaves three buttons: summary,
		// advanced and media.
		int indexCount = INDEX_COUNT;
		if (!ddmSupported)
			indexCount--;

		if (DeviceUtilities.isTransparentApplet())
			indexCount--;

		indexIcons = new ImageIcon[indexCount];
		indexButtons = new JButton[indexCount];

		// i walks the logical views while curDdmIndex is the next packed list position, so skipped
		// views leave no empty slots in the arrays.
		for (int i = 0, curDdmIndex = 0; i < INDEX_COUNT; i++)
		{
			if (i == DDM_INDEX)
			{
				if (!ddmSupported)
					continue;
			} else if ((i == EXT_CREDITS_INDEX) && DeviceUtilities.isTransparentApplet())
			{
				continue;
			}

			indexIcons[curDdmIndex] = new ImageIcon(ImageLoader.getImage(iconStrings[i]));
			indexButtons[curDdmIndex] = new JButton(indexIcons[curDdmIndex]);
			indexButtons[curDdmIndex].setToolTipText(indexStrings[i]);
			indexButtons[curDdmIndex].setText(indexStrings[i]);
			curDdmIndex++;
		}

		indexList = new JList(indexButtons);
		indexList.setCellRenderer(new ButtonCellRenderer());
		// The listener is attached before the selection is set, so setting it fires IndexListener.
		// When a DDM selection is replaced by position 0, that listener unregisters DDM and queues
		// an update; otherwise the position maps back to the current view and nothing changes.
		indexList.addListSelectionListener(new IndexListener());
		indexList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		indexList.setBackground(Color.lightGray);

		if ((currentIndexSelection == DDM_INDEX) && !ddmSupported)
		{
			indexList.setSelectedIndex(0);
		} else
		{
			// Converts the logical view to a list position: in the transparent applet, views after
			// extended credits move up one, so MEDIA_INDEX 3 selects position 2.
			indexList.setSelectedIndex(((currentIndexSelection > EXT_CREDITS_INDEX) && DeviceUtilities.isTransparentApplet())
					? currentIndexSelection - 1 : currentIndexSelection);
		}
	}

	/**
	 * Registers for DDM notifications on all switches in list
	 */
	public void registerForDDM(boolean bregister)
	{
		// Only Sanbox2 switches in switchList are affected. Registering skips switches without the
		// media DDM feature, while unregistering applies to every Sanbox2; a null switchList does
		// nothing.
		if (switchList != null)
		{
			for (Iterator iterator = switchList.iterator(); iterator.hasNext(); )
			{
				Chassis chassis = (Chassis)iterator.next();
				if (chassis instanceof Sanbox2)
				{
					if (bregister)
					{
						if (((Sanbox2)chassis).getFeatureSet().getMediaDDMFeature())
						{
							((Sanbox2)chassis).registerForDDMNotifications();
						}
					} else
					{
						((Sanbox2)chassis).unregisterForDDMNotifications();
					}
				}
			}
		}
	}

	// --- INNER --- //
	/**
	 * This class takes care of events happening in any of the *buttons*
	 */
	class IndexListener implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent e)
		{
			// Converts the list position back to a logical view: in the transparent applet
			// positions 2 and above move up one, so position 2 becomes MEDIA_INDEX 3.
			int curIndex = indexList.getSelectedIndex();

			// The extended credits entry is hidden in the transparent applet
			if ((curIndex >= EXT_CREDITS_INDEX) && (DeviceUtilities.isTransparentApplet()))
				curIndex++;

			// Reselecting the current view does nothing. Entering the DDM view registers for DDM
			// notifications, leaving it unregisters them, and any change marks the table for a
			// rebuild.
			if (curIndex != currentIndexSelection)
			{
				if (curIndex == DDM_INDEX)
				{
					// Register for updates
					registerForDDM(true);
				} else if (currentIndexSelection == DDM_INDEX) // Must be moving away from DDM_INDEX
				{
					registerForDDM(false);
				}

				currentIndexSelection = curIndex;
				needsUpdate = true;
				invoker.invokeLater(new UpdateTableClass());
			}
		}
	}

	/**
	 * This class is a runnable class that updates the table
	 */
	class UpdateTableClass implements Runnable
	{
		Chassis fcSwitch;

		public UpdateTableClass()
		{
			fcSwitch = null;
		}

		/**
		 * This eventually will take care in turning the ports into table cells
		 */
		public void run()
		{
			// Delegates to updateTable, which does nothing unless needsUpdate is set by the time
			// this runs.
			updateTable();
		}
	}

	/**
	 * Updates the information in the table with the ports selected and the
	 * index info that is displayed for the port.
	 */
	public void updateTable()
	{
		if (!needsUpdate)
			return;

		// The flag is cleared before the build, so a change arriving while columns are being built
		// sets it again and is handled by its own queued run.
		needsUpdate = false;

		// The renderer keeps its own reference to the port list, so it must receive the current
		// Vector before the new columns are shown.
		renderer.setPortList(portList);

		// Get data
		Vector tableData = new Vector();

		if (portList.size() > 0)
		{
			fillPortFirstCol(tableData, currentIndexSelection);

			for (int i = 0; i < portList.size(); i++)
			{
				// A newer request stops the remaining port columns; the partial data is still
				// loaded, and the queued run that set the flag rebuilds the whole table.
				if (needsUpdate)
					break;

				FCPort port = (FCPort) portList.elementAt(i);
				fillPortCol(tableData, currentIndexSelection, port);
			}
		} else
		{
			// With no ports, the table has one column whose header is the message; its
			// single-entry array yields zero rows.
			tableData.add(noPortsSelectedRow);
		}

		// fill table with tableData vector
		fillTable(tableData);
	}

	/**
	 * Method fills the table model on the event thread from a vector of
	 * string arrays, one array per column
	 */
	private void fillTable(final Vector tableData)
	{
		try
		{
			// invokeAndWait blocks until the model is loaded on the event thread, so this must be
			// called off that thread, where SwingUtilities.invokeAndWait throws an Error.
			// Exceptions it reports, including interruption, are printed and the table stays as it
			// was.
			SwingUtilities.invokeAndWait(
					new Runnable()
					{
						public void run()
						{
							model.setRowCount(0);
							model.setColumnCount(0);

							String[] objData;
							int row = 0;
							int rows = 0;
							int cols = tableData.size();

							// Element 0 of each array becomes the header and elements 1 onward
							// fill rows 0 onward. For example, the DDM labels plus two ports give
							// three arrays of length 7, producing three columns of six rows.
							for (int col = 0; col != cols; col++)
							{
								objData = (String[]) tableData.get(col);
								model.addColumn(objData[row]);

								rows = objData.length - 1;

								// Row count is reset for each column from its own length, so every
								// array in one build must have the same length as the label
								// column.
								model.setRowCount(rows);

								for (int x = row + 1; x != objData.length; x++)
								{
									model.setValueAt(objData[x], x - 1, col);
								}
							}
						}
					}
			);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * This method will return a name to use in the first row of the table
	 */
	private String getColumnName(FCPort port)
	{
		// With one switch, a header is just the port text; with several it is the port text
		// followed by the chassis text in parentheses, so ports on different switches can be told
		// apart.
		if (switchesForSelectedPorts.size() == 1)
		{
			return port.toString();
		}
		Sanbox2 chassis = port.getChassis();
		return port.toString() + "(" + chassis.toString() + ")";
	}

	// --- INNER --- //
	/**
	 * This class is to display the buttons in the index list.
	 */
	class ButtonCellRenderer extends JButton implements ListCellRenderer
	{
		/**
		 * This method gets the information we passed and set it in the
		 * appropriate values then change the format of the cell to match the
		 * contents of the list.
		 */
		public Component getListCellRendererComponent(JList list,
				Object value, // value to display
				int index, // cell index
				boolean isSelected, // is the cell selected
				boolean cellHasFocus
		) // the list and the cell have the focus
		{
			// One renderer instance is reused for every list cell. It copies the icon of the
			// stored JButton and uses that button's text as the tooltip, so each cell shows the
			// icon and the view name appears on hover.
			JButton button = (JButton) value;
			setIcon(button.getIcon());
			setToolTipText(button.getText());
			setVerticalTextPosition(JButton.BOTTOM);
			setVerticalAlignment(JButton.CENTER);
			setHorizontalAlignment(JButton.LEFT);
			setHorizontalTextPosition(JButton.RIGHT);

			if (isSelected)
			{
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else
			{
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}

			setEnabled(list.isEnabled());
			setFont(list.getFont());
			setOpaque(true);

			return this;
		}
	}

	public class MediaTableModel extends FabricTableModel
	{
		/**
		 * Only model row 0 of a port column is editable, and only in the DDM view for a port that
		 * supports DDM. That cell holds the info button, and editing it is what opens the details
		 * dialog. The order of the checks keeps the null port of column 0 from being dereferenced.
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			FCPort port = null;
			if (columnIndex > 0)
				port = (FCPort) portList.get(columnIndex - 1);

			return (rowIndex == 0 &&
					columnIndex != 0 &&
					currentIndexSelection == DDM_INDEX &&
					port.isDDMSupported());
		}
	}

	public class ButtonRenderer extends PortTableCellRenderer
	{
		private JButton iButton = new JButton(infoButton);

		public ButtonRenderer(List portList)
		{
			super(portList);
			iButton.setOpaque(true);
		}

		public Component getTableCellRendererComponent(JTable table,
													   Object value,
													   boolean isSelected,
													   boolean hasFocus,
													   int row, int column)
		{
			FCPort port = null;
			// The bounds check keeps a column the table still shows, after portList has shrunk but
			// before the rebuild, from indexing past the list.
			if (column > 0 && column - 1 < portList.size())
				port = (FCPort) portList.get(column - 1);

			if (port != null && column != 0 && row == 0 && currentIndexSelection == DDM_INDEX)
			{
				// Ports without DDM support keep the normal cell in the button row, which shows
				// the not-supported text from fillPortColDDM.
				if (column != 0 && row == 0 && !port.isDDMSupported())
					return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				if (isSelected)
				{
					iButton.setForeground(table.getSelectionForeground());
					iButton.setBackground(table.getSelectionBackground());
				} else
				{
					iButton.setForeground(table.getForeground());
					// The look-and-feel button color makes the unselected info button look like an
					// ordinary button instead of a table cell.
					iButton.setBackground(UIManager.getColor("Button.background"));
				}
				return iButton;
			} else
				return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * The button editor class
	 */
	public class ButtonEditor extends DefaultCellEditor
	{
		/**
		 * Clicking the button calls fireEditingStopped directly, bypassing stopCellEditing, so
		 * isPushed stays true. The JTable then reads getCellEditorValue, which opens the dialog,
		 * and this panel's editingStopped queues a rebuild.
		 */
		protected JButton button = new JButton(infoButton);
		private boolean isPushed;
		private int currentSelectedColumn;

		public ButtonEditor(JCheckBox checkBox)
		{
			super(checkBox);
			button.setOpaque(true);
			button.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					fireEditingStopped();
				}
			});
		}

		public Component getTableCellEditorComponent(JTable table,
													 Object value,
													 boolean isSelected,
													 int row, int column)
		{
			FCPort port = null;
			if (column > 0 && portList.size() > 0)
				port = (FCPort) portList.get(column - 1);

			if (port != null && column != 0 && row == 0 && currentIndexSelection == DDM_INDEX)
			{
				if (column != 0 && row == 0 && !port.isDDMSupported())
					return super.getTableCellEditorComponent(table, value, isSelected, row, column);
				if (isSelected)
				{
					button.setForeground(table.getSelectionForeground());
					button.setBackground(table.getSelectionBackground());
				} else
				{
					button.setForeground(table.getForeground());
					button.setBackground(table.getBackground());
				}
				// Records that the button was shown and which column it belongs to;
				// getCellEditorValue uses the column to find the port as portList element column -
				// 1.
				isPushed = true;
				currentSelectedColumn = column;

				return button;
			} else
				return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}

		public Object getCellEditorValue()
		{
			if (isPushed)
			{
				// The dialog is created once and reused; later clicks retarget it with resetDialog
				// before showing it again.
				FCPort port = (FCPort) portList.get(currentSelectedColumn - 1);
				if (detailsDlg == null)
				{
					detailsDlg = new MediaDetailedDisplay(SbmUtilities.getFrame(IndexedPortInfoPanel.this), false, port);
				} else
				{
					detailsDlg.resetDialog(port);
				}
				detailsDlg.setVisible(true);
			}
			isPushed = false;
			// Always false, since the flag was just cleared; this value is only written into the
			// cell until the queued rebuild replaces the table data.
			return new Boolean(isPushed);
		}

		public boolean stopCellEditing()
		{
			// Clearing the flag first means an edit stopped from outside the button, such as a
			// click on another cell, reads isPushed as false in getCellEditorValue and opens no
			// dialog.
			isPushed = false;
			return super.stopCellEditing();
		}
	}

	public void editingCanceled(ChangeEvent e)
	{
		// Queues an update without setting needsUpdate, so the run redraws only if another change
		// has already marked the table.
		invoker.invokeLater(new UpdateTableClass());
	}

	public void editingStopped(ChangeEvent e)
	{
		// Marks the table for a rebuild so the value JTable wrote into the edited cell is replaced
		// by fresh port data.
		needsUpdate = true;
		invoker.invokeLater(new UpdateTableClass());
	}

	/**
	 * this method is the implementation from the ChassisEventListener. Its
	 * purpose is to intercept the events from the fcswitch and identify if the
	 * table needs to be updated.
	 */
	public void receiveEvent(ChassisEvent chassisEvent)
	{
		// Outside the DDM view, any event whose type is in the first set refreshes the table. In
		// the DDM view only the second set applies, and it also rebuilds the index list. Failed
		// events and all other types are ignored.
		if (currentIndexSelection != DDM_INDEX)
		{
			// if the port data changed, update the table
			switch (chassisEvent.getEventType())
			{
				case 210:
				case 225:
				case 228:
				case 232:
				case 246:
				case 255:
				case 257:
				case 259:
				case 265:
				case 269:
				case 279:
				case 285:
				case 286:
				case 288:
				case 297:
				case 300:
				case 311:
				case 536:
				{
					if (chassisEvent.isSuccessful())
					{
						needsUpdate = true;
						invoker.invokeLater(new UpdateTableClass());
					}
					break;
				}
			}
		} else
		{
			// DDM view: rebuild the index list and update the table
			switch (chassisEvent.getEventType())
			{
				case 253:
				case 451:
				case 476:
				{
					if (chassisEvent.isSuccessful())
					{
						// updateIndexList replaces the JList instance, so the new list must be
						// installed in indexPane or the old one would stay on screen.
						updateIndexList();
						indexPane.setViewportView(indexList);

						needsUpdate = true;
						invoker.invokeLater(new UpdateTableClass());
					}
					break;
				}
			}
		}
	}

	/**
	 * This method sets the chassis list
	 */
	public void setSwitchList(Vector newSwitches)
	{
		// clean up any previously tuned chassis
		if (switchList != null)
		{
			// Old switches lose this listener and, if the DDM view is showing, their DDM
			// notifications, before the new list is taken.
			for (int i = 0; i < switchList.size(); i++)
			{
				Chassis chassis = (Chassis) switchList.elementAt(i);
				chassis.getEventHandler().removeChassisEventListener(this);
				if (chassis instanceof Sanbox2 && currentIndexSelection == DDM_INDEX)
					((Sanbox2) chassis).unregisterForDDMNotifications();
			}
		}

		// A null list clears the switches and hides the DDM view; otherwise non-Chassis entries
		// are dropped, only Sanbox2 switches get the listener, and ddmSupported becomes true if
		// any of them has the DDM feature.
		if (newSwitches == null)
		{
			switchList = null;
			ddmSupported = false;
		} else
		{
			switchList = new Vector();
			ddmSupported = false;

			for (int i = 0; i < newSwitches.size(); i++)
			{
				if (newSwitches.elementAt(i) instanceof Chassis)
				{
					switchList.add(newSwitches.elementAt(i));
					if (newSwitches.elementAt(i) instanceof Sanbox2)
					{
						Sanbox2 sanbox = (Sanbox2) newSwitches.elementAt(i);
						sanbox.addChassisEventListener(this);
						if (sanbox.getFeatureSet().getMediaDDMFeature())
						{
							ddmSupported = true;
							// Register if the DDM view is showing
							if (sanbox instanceof Sanbox2 && currentIndexSelection == DDM_INDEX)
								sanbox.registerForDDMNotifications();

						}
					}
				}
			}
		}

		// Rebuilding the index list may drop the DDM button; through IndexListener, that moves a
		// DDM selection back to the summary view before the queued update runs.
		updateIndexList();
		indexPane.setViewportView(indexList);

		needsUpdate = true;
		invoker.invokeLater(new UpdateTableClass());
	}

	/**
	 * Method to fill the first column of the table which as such has a different
	 * label.
	 */
	private void fillPortFirstCol(Vector result, int currentIndexSelection)
	{
		// Adds the label array for the current view; it must match the array fillPortCol then
		// writes for each port.
		switch (currentIndexSelection)
		{
			case SUMMARY_INDEX:
			{
				result.add(rowLabelsSummary);
				break;
			}
			case ADVANCED_INDEX:
			{
				result.add(rowLabelsAdvanced);
				break;
			}
			case EXT_CREDITS_INDEX:
			{
				result.add(rowLabelsExtCredits);
				break;
			}
			case MEDIA_INDEX:
			{
				result.add(rowLabelsMedia);
				break;
			}
			case DDM_INDEX:
			{
				result.add(rowLabelsDDM);
				break;
			}
			case ALL_INDEX:
			{
				result.add(rowLabelsAll);
				break;
			}
		}

		// Copy the column to fill so the shared label arrays are not written
		String[] col = ((String[]) result.lastElement()).clone();
		// The label arrays are static and shared, so the copy placed in the vector is the one
		// whose header gets overwritten.
		result.set(result.size() - 1, col);

		// Add switch name to first column if there is only one switch
		if (switchesForSelectedPorts.size() == 1) {
			try
			{
				// With one switch, the label column's header is the switch name; a null entry
				// throws NullPointerException and leaves the header blank, as does having several
				// switches.
				col[0] = switchesForSelectedPorts.get(0).toString();
			}
			catch (NullPointerException e)
			{
				col[0] = "";
			}
		}
		else
			col[0] = "";

	}

	/**
	 * Method to fill the table with the corresponding rows of the particular
	 * column
	 */
	private void fillPortCol(Vector result, int currentIndexSelection, FCPort port)
	{
		// Each case appends one String array per port, whose length and order must match the label
		// array fillPortFirstCol picked for the same view.
		switch (currentIndexSelection)
		{
			case SUMMARY_INDEX:
			{
				fillPortColSummary(result, port);
				break;
			}
			case ADVANCED_INDEX:
			{
				fillPortColAdvanced(result, port);
				break;
			}
			case EXT_CREDITS_INDEX:
			{
				fillPortColExtCredits(result, port);
				break;
			}
			case MEDIA_INDEX:
			{
				fillPortColMedia(result, port);
				break;
			}
			case DDM_INDEX:
			{
				fillPortColDDM(result, port);
				break;
			}
			case ALL_INDEX:
			{
				fillPortColAll(port);
				break;
			}
		}
	}

	/**
	 * Method to fill a column of port information only for the summary. The
	 * column is represented with a structure of an array of Strings
	 */
	private void fillPortColSummary(Vector col, FCPort port)
	{
		int index = 0;
		// index moves forward exactly once per row, so each branch below must write the same
		// number of entries; the sizes are 19 in total, with six unknown placeholders standing in
		// for the six state rows when portStates is null.
		String[] collm = new String[rowLabelsSummary.length];
		PortStates portStates = port.getPortStates();

		collm[index++] = getColumnName(port);

		// A chassis whose transparent mode equals 1 shows the n/a address text instead of the
		// delimited FC address; the same test replaces the status reason further down.
		if (port.getChassis().getTransparentMode() != 1)
		{
			collm[index++] = port.delimitFCAddress();
		} else
		{
			collm[index++] =
					FabricTreeControl.getResource("PortInfoPanel.portAddress.na");
		}

		if (portStates != null)
		{
			collm[index++] = SbmUtilities.getPortTypeLongNameString(portStates.getConfigPortType());

			// Unlicensed ports show notLicensedStr for operational mode and state, while admin and
			// configured values are still shown.
			if (port.isLicensed())
			{
				collm[index++] = SbmUtilities.getPortTypeLongNameString(portStates.getPortType());
			} else
			{
				collm[index++] = notLicensedStr;
			}

			collm[index++] = SbmUtilities.getPortStateString(portStates.getOperAdminState());

			if (port.isLicensed())
			{
				collm[index++] = SbmUtilities.getPortStateString(portStates.getOperationalState());
			} else
			{
				collm[index++] = notLicensedStr;
			}
			collm[index++] = SbmUtilities.getPortStateString(portStates.getConfigAdminState());

			if (portStates.getLoggedIn() == 1)
			{
				collm[index++] = FabricTreeControl.getResource("PortInfoPanel.loggedIn");
			} else
			{
				collm[index++] = FabricTreeControl.getResource("PortInfoPanel.inactive");
			}
		} else
		{
			collm[index++] = FabricTreeControl.getResource("PortInfoPanel.unknown");
			collm[index++] = FabricTreeControl.getResource("PortInfoPanel.unknown");
			collm[index++] = FabricTreeControl.getResource("PortInfoPanel.unknown");
			collm[index++] = FabricTreeControl.getResource("PortInfoPanel.unknown");
			collm[index++] = FabricTreeControl.getResource("PortInfoPanel.unknown");
			collm[index++] = FabricTreeControl.getResource("PortInfoPanel.unknown");
		}

		collm[index++] = port.getEPortConnString();

		if (port.getChassis().getTransparentMode() != 1)
		{
			String portStatusString = port.getPortStatusString();

			// A null status string becomes the n/a resource, so the cell always holds a value.
			if (portStatusString == null)
			{
				collm[index++] = FabricTreeControl.getResource("PortInfoPanel.portStatusReason.na");
			} else
			{
				collm[index++] = portStatusString;
			}
		} else
		{
			collm[index++] = FabricTreeControl.getResource("PortInfoPanel.portIsolationReason.na");
		}

		collm[index++] = AbstractFaceplate.getLongAdminPortSpeedString(port);
		collm[index++] = AbstractFaceplate.getLongOperPortSpeedString(port);
		collm[index++] = getSpeedsSupportedString(port);

		collm[index++] = port.getPortName();
		collm[index++] = (port.getWwn() == null) ? FabricTreeControl.getResource("PortInfoPanel.wwn.na") :
				port.getWwn().delimit();

		if (portStates != null)
		{
			collm[index++] = translateDiagStatus(portStates.getDiagStatus());
			collm[index++] = portStates.getDiagFaultCode();
			collm[index++] = translateTestStatus(portStates.getTestStatus());
			collm[index++] = portStates.getTestFaultCode();
		} else
		{
			collm[index++] = FabricTreeControl.getResource("PortInfoPanel.unknown");
			collm[index++] = FabricTreeControl.getResource("PortInfoPanel.unknown");
			collm[index++] = FabricTreeControl.getResource("PortInfoPanel.unknown");
			collm[index++] = FabricTreeControl.getResource("PortInfoPanel.unknown");
		}

		col.add(collm);
	}

	/**
	 * Method to fill a column for the Advanced table.
	 */
	private void fillPortColAdvanced(Vector col, FCPort port)
	{
		int index = 0;
		// The label array has 11 entries, or 8 in the transparent applet. The three rows written
		// inside the applet check below are exactly the ones removed there, which keeps values
		// under their labels.
		String[] collm = new String[rowLabelsAdvanced.length];
		int rscn = 0;
		int operIOStreamGuard = 0;
		PortStates portStates = port.getPortStates();

		//write first line with port name
		collm[index++] = getColumnName(port);

		//mfs mode
		if (portStates != null)
		{
			collm[index++] = MfsModeStr(portStates.getMfsMode());
		} else
		{
			collm[index++] = FabricTreeControl.getResource("PortInfoPanel.unknown");
		}

		Sanbox2 chassis = port.getChassis();
		FeatureSet featureSet = chassis.getFeatureSet();

		if (!DeviceUtilities.isTransparentApplet())
		{
			// Inside this branch three rows are always written: two stream guard values, shown as
			// NA without the IO stream guard feature, and device scan; a chassis with transparent
			// mode 1 gets NA in all three.
			if (port.getChassis().getTransparentMode() != 1)
			{
				if ((featureSet != null) && featureSet.getIOSGFeature())
				{
					rscn = port.getRscn();
					collm[index++] = translateRscnString(rscn);

					operIOStreamGuard = port.getOperIOStreamGuard();
					collm[index++] = translateIOStreamGuardString(operIOStreamGuard);
				} else
				{
					collm[index++] = NA;
					collm[index++] = NA;
				}

				collm[index++] = translateEnableDisableString(port.getDeviceScanEnable());
			} else
			{
				collm[index++] = NA;
				collm[index++] = NA;
				collm[index++] = NA;
			}
		}

		collm[index++] =
				translateEnableDisableString(port.getAutoPerformanceTuning());
		collm[index++] = translateEnableDisableString(port.getAL_fairness());

		// Port binding is shown only when running as QuickTools on chassis type 73, or outside
		// QuickTools when the feature set reports port binding; every other case shows NA.
		if (((chassis.getChassisType() == 73) && DeviceUtilities.isQuickTools()) ||
			(((featureSet != null) && featureSet.getPortBindingFeature()) && !DeviceUtilities.isQuickTools()))
		{
			collm[index++] =
					translateEnableDisableString(port.isPortBindingEnabled());
		} else
		{
			collm[index++] = NA;
		}

		int upstreamISL = port.getUpstreamISL();
		// 1 maps to the true text and 2 to the false text; any other value gets the n/a text, and
		// the downstream row follows the same rule.
		if (upstreamISL == 1)
		{
			collm[index++] = FabricTreeControl.getResource(
					"PortInfoPanel.upstreamISL.true");
		} else if (upstreamISL == 2)
		{
			collm[index++] = FabricTreeControl.getResource(
					"PortInfoPanel.upstreamISL.false");
		} else
		{
			collm[index++] = FabricTreeControl.getResource(
					"PortInfoPanel.upstreamISL.na");
		}
		
		int downstreamISL = port.getDownstreamISL();
		if (downstreamISL == 1)
		{
			collm[index++] = FabricTreeControl.getResource(
					"PortInfoPanel.downstreamISL.true");
		} else if (downstreamISL == 2)
		{
			collm[index++] = FabricTreeControl.getResource(
					"PortInfoPanel.downstreamISL.false");
		} else
		{
			collm[index++] = FabricTreeControl.getResource(
					"PortInfoPanel.downstreamISL.na");
		}

		WorldWideName remoteSwitchWwn = port.getRemoteSwitchWwn();
		// A missing remote WWN, or one whose numeric value is 0, shows the n/a text instead of a
		// delimited name.
		if ((remoteSwitchWwn == null) || (remoteSwitchWwn.getWWName() == 0))
		{
			collm[index++] = FabricTreeControl.getResource("PortInfoPanel.wwn.na");
		} else
		{
			collm[index++] = port.getRemoteSwitchWwn().delimit();
		}
		col.add(collm);
	}

	/**
	 * Method to fill a column for the Extended Credits table.
	 */
	private void fillPortColExtCredits(Vector col, FCPort port)
	{
		int index = 0;
		String[] collm = new String[rowLabelsExtCredits.length];

		// A chassis with transparent mode 1 gets a dedicated n/a text for each credit row;
		// otherwise the shared credit helpers supply the values.
		if (port.getChassis().getTransparentMode() == 1)
		{
			collm[index++] = getColumnName(port);
			collm[index++] = FabricTreeControl.getResource("PortInfoPanel.extCreditsRequested.na");
			collm[index++] = FabricTreeControl.getResource("PortInfoPanel.maxCreditsAvailable.na");
			collm[index++] = FabricTreeControl.getResource("PortInfoPanel.creditsToDonate.na");
			collm[index++] = FabricTreeControl.getResource("PortInfoPanel.donorGroup.na");
			collm[index++] = FabricTreeControl.getResource("PortInfoPanel.validDonorGroups.na");
		} else
		{
			collm[index++] = getColumnName(port);
			collm[index++] = getExtCreditString(port);
			collm[index++] = getMaxCreditsString(port);
			collm[index++] = getCreditsToDonateString(port);
			collm[index++] = getDonorGroupString(port);
			collm[index++] = getValidDonorGroupsString(port);
		}

		col.add(collm);
	}

	/**
	 * Method to fill a column for the Media table.
	 */
	private void fillPortColMedia(Vector col, FCPort port)
	{
		int index = 0;
		String[] collm = new String[rowLabelsMedia.length];

		collm[index++] = getColumnName(port);

		// Arrays.fill covers every row after the header with one placeholder: NA for internal
		// ports and notLicensedStr for unlicensed ones.
		if (port.isInternalPort())
		{
			Arrays.fill(collm, index, collm.length, NA);
		} else if (!port.isLicensed())
		{
			Arrays.fill(collm, index, collm.length, notLicensedStr);
		} else
		{
			collm[index++] = SbmUtilities.getGbicModeString(port);
			collm[index++] = SbmUtilities.getGbicSpeed(port);
			collm[index++] = SbmUtilities.getGbicMedia(port);
			collm[index++] = SbmUtilities.getGbicTransmitter(port);
			collm[index++] = SbmUtilities.getGbicDistance(port);

			// Values are trimmed first, so a field of only spaces counts as blank and shows
			// DATA_UNAVAILABLE; the three fields after it follow the same rule.
			String vendor = port.getMediaVendor().trim();
			collm[index++] = ((vendor == null) ||
					(vendor.length() == 0)) ?
					DATA_UNAVAILABLE : vendor;

			String vendorId = port.getMediaVendorId().trim();
			collm[index++] = ((vendorId == null) ||
					(vendorId.length() == 0)) ?
					DATA_UNAVAILABLE : vendorId;

			String partNumber = port.getMediaPartNumber().trim();
			collm[index++] = ((partNumber == null) ||
					(partNumber.length() == 0)) ?
					DATA_UNAVAILABLE : partNumber;

			String revision = port.getMediaRev().trim();
			collm[index++] = ((revision == null) ||
					(revision.length() == 0)) ?
					DATA_UNAVAILABLE : revision;
		}
		col.add(collm);
	}

	/**
	 * Method to fill the column for the DDM table.
	 */
	private void fillPortColDDM(Vector col, FCPort port)
	{
		MediaInfo mediaInfo = port.getMediaInfo();
		int index = 0;
		String[] collm = new String[rowLabelsDDM.length];

		collm[index++] = getColumnName(port);
		Sanbox2 chassis = port.getChassis();

		// Row 1 receives MediaInfo.NOT_APPLICABLE_STR because the info button covers that cell.
		// Without the DDM feature, all six rows show NOT_SUPPORTED_STR, and the button renderer
		// falls back to showing that text.
		if (chassis != null && chassis.getFeatureSet().getMediaDDMFeature())
		{
			collm[index++] = MediaInfo.NOT_APPLICABLE_STR;
			collm[index++] = formatPortMediaData(mediaInfo.getTemperature(), mediaInfo.getTemperatureStatus());
			collm[index++] = formatPortMediaData(mediaInfo.getVoltage(), mediaInfo.getVoltageStatus());
			collm[index++] = formatPortMediaData(mediaInfo.getTxBias(), mediaInfo.getTxBiasStatus());
			collm[index++] = formatPortMediaData(mediaInfo.getTxPower(), mediaInfo.getTxPowerStatus());
			collm[index++] = formatPortMediaData(mediaInfo.getRxPower(), mediaInfo.getRxPowerStatus());
		} else
		{
			collm[index++] = NOT_SUPPORTED_STR;
			collm[index++] = NOT_SUPPORTED_STR;
			collm[index++] = NOT_SUPPORTED_STR;
			collm[index++] = NOT_SUPPORTED_STR;
			collm[index++] = NOT_SUPPORTED_STR;
			collm[index++] = NOT_SUPPORTED_STR;
		}
		col.add(collm);
	}

	private void fillPortColAll(FCPort port)
	{
		MediaInfo mediaInfo = port.getMediaInfo();
		int index = 0;
		PortStates portStates = port.getPortStates();
		// Writes 44 entries in rowLabelsAll order. Unlike the summary view it applies no licensing
		// check, and it takes the isolation reason from getIsolatedReason.
		String[] collm = new String[rowLabelsAll.length];

		// Port name
		collm[index++] = getColumnName(port);

		// If not in transparent mode
		if (port.getChassis().getTransparentMode() != 1)
		{
			collm[index++] = port.delimitFCAddress();
		} else
		{
			collm[index++] = FabricTreeControl.getResource("PortInfoPanel.portAddress.na");
		}

		if (portStates != null)
		{
			// Configured port type
			collm[index++] = SbmUtilities.getPortTypeLongNameString(portStates.getConfigPortType());

			// Port type
			collm[index++] = SbmUtilities.getPortTypeLongNameString(portStates.getPortType());

			// admin state
			collm[index++] = SbmUtilities.getPortStateString(portStates.getOperAdminState());

			// operational state
			collm[index++] = SbmUtilities.getPortStateString(portStates.getOperationalState());

			// configured admin state
			collm[index++] = SbmUtilities.getPortStateString(portStates.getConfigAdminState());

			// login status
			if (portStates.getLoggedIn() == 1)
			{
				collm[index++] = FabricTreeControl.getResource("PortInfoPanel.loggedIn");
			} else
			{
				collm[index++] = FabricTreeControl.getResource("PortInfoPanel.inactive");
			}
		} else
		{
			collm[index++] = FabricTreeControl.getResource("PortInfoPanel.unknown");
			collm[index++] = FabricTreeControl.getResource("PortInfoPanel.unknown");
			collm[index++] = FabricTreeControl.getResource("PortInfoPanel.unknown");
			collm[index++] = FabricTreeControl.getResource("PortInfoPanel.unknown");
			collm[index++] = FabricTreeControl.getResource("PortInfoPanel.unknown");
			collm[index++] = FabricTreeControl.getResource("PortInfoPanel.unknown");
		}

		// Econ status and reason
		collm[index++] = port.getEPortConnString();
		if (port.getChassis().getTransparentMode() != 1)
		{
			collm[index++] = port.getIsolatedReason();
		} else
		{
			collm[index++] = FabricTreeControl.getResource("PortInfoPanel.portIsolationReason.na");
		}

		// Admin and oper port speeds
		collm[index++] = AbstractFaceplate.getLongAdminPortSpeedString(port);
		collm[index++] = AbstractFaceplate.getLongOperPortSpeedString(port);

		// Speeds supported
		collm[index++] = getSpeedsSupportedString(port);

		// Symbolic name
		collm[index++] = port.getPortName();

		// WWN
		collm[index++] = port.getWwn().delimit();

		if (portStates != null)
		{
			// Diag status
			collm[index++] = translateDiagStatus(portStates.getDiagStatus());

			// Diag code
			collm[index++] = portStates.getDiagFaultCode();

			// Test status
			collm[index++] = translateTestStatus(portStates.getTestStatus());

			// test code
			collm[index++] = portStates.getTestFaultCode();
		} else
		{
			collm[index++] = FabricTreeControl.getResource("PortInfoPanel.unknown");
			collm[index++] = FabricTreeControl.getResource("PortInfoPanel.unknown");
			collm[index++] = FabricTreeControl.getResource("PortInfoPanel.unknown");
			collm[index++] = FabricTreeControl.getResource("PortInfoPanel.unknown");
		}

		// Mfs mode
		if (portStates != null)
		{
			collm[index++] = MfsModeStr(portStates.getMfsMode());
		} else
		{
			collm[index++] = FabricTreeControl.getResource("PortInfoPanel.unknown");
		}

		// IO stream guard stuff
		FeatureSet featureSet = port.getChassis().getFeatureSet();

		if ((featureSet != null) && featureSet.getIOSGFeature())
		{
			int rscn = port.getRscn();
			collm[index++] = translateRscnString(rscn);
		} else
		{
			collm[index++] = NA;
		}

		// Device scan
		collm[index++] = translateEnableDisableString(port.getDeviceScanEnable());

		// Auto tuning
		collm[index++] = translateEnableDisableString(port.getAutoPerformanceTuning());

		// AL_fairness
		collm[index++] = translateEnableDisableString(port.getAL_fairness());

		// Port binding
		if ((featureSet != null) && featureSet.getPortBindingFeature())
		{
			collm[index++] =
					translateEnableDisableString(port.isPortBindingEnabled());
		} else
		{
			collm[index++] = NA;
		}

		// Ext credits
		collm[index++] = getExtCreditString(port);

		// Max creds
		collm[index++] = getMaxCreditsString(port);

		// Creds to donate
		collm[index++] = getCreditsToDonateString(port);

		// Donor group
		collm[index++] = getDonorGroupString(port);

		// Valid donor groups
		collm[index++] = getValidDonorGroupsString(port);

		// Media mode
		collm[index++] = SbmUtilities.getGbicModeString(port);

		// Media speed
		collm[index++] = SbmUtilities.getGbicSpeed(port);

		// Media class
		collm[index++] = SbmUtilities.getGbicMedia(port);

		// Media transmitter
		collm[index++] = SbmUtilities.getGbicTransmitter(port);

		// Media distance
		collm[index++] = SbmUtilities.getGbicDistance(port);

		String vendor = port.getMediaVendor().trim();
		collm[index++] = ((vendor == null) || (vendor.length() == 0)) ? DATA_UNAVAILABLE : vendor;

		String vendorId = port.getMediaVendorId().trim();
		collm[index++] = ((vendorId == null) || (vendorId.length() == 0)) ? DATA_UNAVAILABLE : vendorId;

		String partNumber = port.getMediaPartNumber().trim();
		collm[index++] = ((partNumber == null) || (partNumber.length() == 0)) ? DATA_UNAVAILABLE : partNumber;

		String revision = port.getMediaRev().trim();
		collm[index++] = ((revision == null) || (revision.length() == 0)) ? DATA_UNAVAILABLE : revision;

		collm[index++] = formatPortMediaData(mediaInfo.getTemperature(), mediaInfo.getTemperatureStatus());
		collm[index++] = formatPortMediaData(mediaInfo.getVoltage(), mediaInfo.getVoltageStatus());
		collm[index++] = formatPortMediaData(mediaInfo.getTxBias(), mediaInfo.getTxBiasStatus());
		collm[index++] = formatPortMediaData(mediaInfo.getTxPower(), mediaInfo.getTxPowerStatus());
		collm[index++] = formatPortMediaData(mediaInfo.getRxPower(), mediaInfo.getRxPowerStatus());
	}

	private String formatPortMediaData(String data, String status)
	{
		// Passes the reading and its status as the two arguments to StringUtilities.formatString,
		// with the MediaPanel.dataFormat resource as the pattern.
		return StringUtilities.formatString(
				FabricTreeControl.getResource("MediaPanel.dataFormat"), new Object[]{data, status});
	}

	/**
	 * Method that will return a string with all of the speeds supported.
	 */
	private String getSpeedsSupportedString(FCPort port)
	{
		String result = new String();

		int[] portSpeedsSupported = port.getPortSpeedsSupported();
		int speed;

		// Separators go only between entries, so three speeds give text, comma, text, comma, text
		// with no trailing comma, and an empty array gives an empty string.
		for (int i = 0; i < portSpeedsSupported.length; i++)
		{
			speed = portSpeedsSupported[i];
			result = result + AbstractFaceplate.getPortSpeedString(speed);
			if (i < portSpeedsSupported.length - 1)
			{
				result = result + ", ";
			}
		}

		return result;
	}

	/**
	 * Method that will give the mode string of the MFS modes from the GUI.
	 */
	private String MfsModeStr(byte mfsMode)
	{
		// Modes 1 to 6 and 0x40 have their own text; any other value, including 0, is shown as
		// normal.
		switch (mfsMode)
		{
			case 0x01:
			{
				return FabricTreeControl.getResource("PortInfoPanel.nonInterleaved");
			}
			case 0x02:
			{
				return FabricTreeControl.getResource("PortInfoPanel.minimizedInterleaved");
			}
			case 0x03:
			{
				return FabricTreeControl.getResource("PortInfoPanel.frameLimit8");
			}
			case 0x04:
			{
				return FabricTreeControl.getResource("PortInfoPanel.frameLimit16");
			}
			case 0x05:
			{
				return FabricTreeControl.getResource("PortInfoPanel.frameLimit32");
			}
			case 0x06:
			{
				return FabricTreeControl.getResource("PortInfoPanel.frameLimit128");
			}
			case 0x40:
			{
				return FabricTreeControl.getResource("PortInfoPanel.enabled");
			}
		}
		return FabricTreeControl.getResource("PortInfoPanel.normal");
	}

	/**
	 * Gets string describing number of credits requested or "donor string".
	 */
	protected String getExtCreditString(FCPort port)
	{
		String result = FabricTreeControl.getResource("PortInfoPanel.none");

		if (port instanceof FCPort)
		{
			FCPort fcport = port;
			int extCredits = fcport.getExtCredits();
			// A positive count is shown as its number. Zero or less shows the donor text when the
			// configured port type is 6, and the none text otherwise; a null port also gets the
			// none text.
			if (extCredits > 0)
			{
				result = new Integer(extCredits).toString();
			} else
			{
				PortStates portStates = port.getPortStates();
				if ((portStates != null) &&
						(portStates.getConfigPortType() == 6))
				{
					result = FabricTreeControl.getResource("PortInfoPanel.donor");
				}
			}
		}

		return result;
	}

	/**
	 * Gets string describing max credits available.
	 */
	protected String getMaxCreditsString(FCPort port)
	{
		// A null port fails the instanceof test and gets the n/a text; any other port shows its
		// maximum credit count.
		String result = FabricTreeControl.getResource("PortInfoPanel.na");
		if (port instanceof FCPort)
		{
			result = new Integer(port.getMaxCredits()).toString();
		}
		return result;
	}

	/**
	 * Gets string describing number of credits to donate.
	 */
	protected String getCreditsToDonateString(FCPort port)
	{
		String result;

		if (port instanceof FCPort)
		{
			// Firmware below FwVersion.V4_0 always shows a fixed value of 11 instead of asking the
			// port.
			if (port.getChassis().getFirmwareVersion().lt(FwVersion.V4_0))
			{
				result = "11";
			} else
			{
				result = Integer.toString(port.getCreditsToDonate());
			}
		} else
		{
			result = FabricTreeControl.getResource("PortInfoPanel.na");
		}

		return result;
	}

	/**
	 * Gets string describing donor group.
	 */
	protected String getDonorGroupString(FCPort port)
	{
		String result;

		if (port instanceof FCPort)
		{
			// Firmware below FwVersion.V4_0 shows n/a. Otherwise a group number of -1 shows the
			// none text and any other number is shown as is.
			if (port.getChassis().getFirmwareVersion().lt(FwVersion.V4_0))
			{
				result = FabricTreeControl.getResource("PortInfoPanel.na");
			} else
			{
				int groupNum = port.getDonorGroup();
				if (groupNum == -1)
				{
					result = FabricTreeControl.getResource("PortInfoPanel.none");
				} else
				{
					result = Integer.toString(groupNum);
				}
			}
		} else
		{
			result = FabricTreeControl.getResource("PortInfoPanel.na");
		}

		return result;
	}

	/**
	 * Gets string describing valid donor groups.
	 */
	protected String getValidDonorGroupsString(FCPort port)
	{
		StringBuffer buffer = new StringBuffer();
		String result;

		if (port instanceof FCPort)
		{
			Vector groups = port.getValidDonorGroups();
			int numGroups;

			// A null group list shows the none text, while an empty list gives an empty string.
			// Each element must be an Integer; two groups 1 and 3 give "1, 3".
			if (groups == null)
			{
				return FabricTreeControl.getResource("PortInfoPanel.none");
			}

			numGroups = groups.size();

			for (int i = 0; i < numGroups; i++)
			{
				if (buffer.length() > 0)
				{
					buffer.append(", ");
				}

				buffer.append(Integer.toString(
						((Integer) groups.elementAt(i)).intValue()));
			}

			result = buffer.toString();
		} else
		{
			result = FabricTreeControl.getResource("PortInfoPanel.na");
		}

		return result;
	}

	/**
	 * Support method to translate a fcswitch enable/disable setting to a string.
	 */
	private String translateEnableDisableString(int setting)
	{
		// 1 is enabled and 2 is disabled; any other value, including 0, is shown as unknown.
		if (setting == 1)
		{
			return FabricTreeControl.getResource("PortInfoPanel.enabled");
		} else if (setting == 2)
		{
			return FabricTreeControl.getResource("PortInfoPanel.disabled");
		}

		return FabricTreeControl.getResource("PortInfoPanel.unknown");
	}

	/**
	 * Support method to translate a fcswitch enable/disable setting to a string.
	 */
	private String translateEnableDisableString(boolean setting)
	{
		// The boolean overload has no unknown case: false is disabled and true is enabled.
		if (setting == false)
		{
			return FabricTreeControl.getResource("PortInfoPanel.disabled");
		}

		return FabricTreeControl.getResource("PortInfoPanel.enabled");
	}

	/**
	 * Support method to convert the RSCN mode into a string.
	 */
	private String translateRscnString(int rscn)
	{
		// The codes run opposite to translateIOStreamGuardString: here 1 means disabled and 2
		// means enabled, and any other value is auto.
		if (rscn == 1)
		{
			return FabricTreeControl.getResource("PortInfoPanel.disabled");
		} else if (rscn == 2)
		{
			return FabricTreeControl.getResource("PortInfoPanel.enabled");
		} else
		{
			return FabricTreeControl.getResource("PortInfoPanel.auto");
		}
	}

	/**
	 * Support method to convert the IO stream guard mode into a string.
	 */
	private String translateIOStreamGuardString(int big)
	{
		// 1 is enabled and 2 is disabled; any other value is shown as auto.
		if (big == 1)
		{
			return FabricTreeControl.getResource("PortInfoPanel.enabled");
		} else if (big == 2)
		{
			return FabricTreeControl.getResource("PortInfoPanel.disabled");
		} else
		{
			return FabricTreeControl.getResource("PortInfoPanel.auto");
		}
	}

	/**
	 * Support method to convert the Tap type into a string.
	 */
	private String translateTapType(int tapType)
	{
		// 0, 1 and 2 map to none, transmit and receive text; any other value is unknown.
		switch (tapType)
		{
			case 0:
			{
				return FabricTreeControl.getResource("PortInfoPanel.none");
			}
			case 1:
			{
				return FabricTreeControl.getResource("PortInfoPanel.tx");
			}

			case 2:
			{
				return FabricTreeControl.getResource("PortInfoPanel.rx");
			}
		}

		return FabricTreeControl.getResource("PortInfoPanel.unknown");
	}

	/**
	 * Support method to translate the diagnostic status to a string.
	 */
	private String translateDiagStatus(int diagStatus)
	{
		// Codes 0 to 4 and 6 have their own text; 5 and any other code fall through to unknown.
		switch (diagStatus)
		{
			case 0:
			{
				return FabricTreeControl.getResource("PortInfoPanel.failed");

			}
			case 1:
			{
				return FabricTreeControl.getResource("PortInfoPanel.compromised");
			}

			case 2:
			{
				return FabricTreeControl.getResource("PortInfoPanel.passed");
			}

			case 3:
			{
				return FabricTreeControl.getResource("PortInfoPanel.notInstalled");
			}

			case 4:
			{
				return FabricTreeControl.getResource("PortInfoPanel.notApplicable");
			}

			case 6:
			{
				return FabricTreeControl.getResource("PortInfoPanel.pending");
			}
		}

		return FabricTreeControl.getResource("PortInfoPanel.unknown");
	}

	/**
	 * Method that will translate the test status information to a string.
	 */
	public String translateTestStatus(int testStatus)
	{
		// Codes 1 to 9 each have their own text; 0 and anything above 9 are shown as unknown.
		switch (testStatus)
		{
			case 0x01:
			{
				return FabricTreeControl.getResource("PortInfoPanel.neverRun");
			}

			case 0x02:
			{
				return FabricTreeControl.getResource("PortInfoPanel.pending");
			}

			case 0x03:
			{
				return FabricTreeControl.getResource("PortInfoPanel.running");
			}

			case 0x04:
			{
				return FabricTreeControl.getResource("PortInfoPanel.passed");
			}

			case 0x05:
			{
				return FabricTreeControl.getResource("PortInfoPanel.failed");
			}

			case 0x06:
			{
				return FabricTreeControl.getResource("PortInfoPanel.stoppedOnError");
			}

			case 0x07:
			{
				return FabricTreeControl.getResource("PortInfoPanel.cancelling");
			}

			case 0x08:
			{
				return FabricTreeControl.getResource("PortInfoPanel.cancelled");
			}

			case 0x09:
			{
				return FabricTreeControl.getResource("PortInfoPanel.aborted");
			}
		}

		return FabricTreeControl.getResource("PortInfoPanel.unknown");
	}
}

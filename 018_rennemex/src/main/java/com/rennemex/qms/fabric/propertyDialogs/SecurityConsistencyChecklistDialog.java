/*
 * Builds a dialog whose table compares security-related settings across one switch, a stack or a
 * whole fabric. Column 0 lists the feature labels, and each further column is filled from one
 * chassis in switchList by reading its firmware, service flags, IP setup and similar values and
 * turning them into display strings. The constructors and the resetDialog methods set switchList
 * and then rebuild the table through fillTable, which calls fillFirstCol and then fillColumn once
 * per chassis. A shared renderer colours the label column and header, and shows a checkmark icon
 * in place of the enabled text.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FeatureSet;
import com.rennemex.device.fcfabric.IPHost;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Stack;
import com.rennemex.qms.fabric.FabricTableModel;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.IndexedSwitchDisplayPanel;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;
import com.rennemex.ui.tools.SmartScrollingTable;
import com.rennemex.util.DateTimeConverters;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.QHelpUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class SecurityConsistencyChecklistDialog extends QDialog {
	/**
	 * Columns are rebuilt from scratch on every fillTable call, so column indices here always
	 * follow the order of switchList plus the leading label column.
	 */
	FabricTableModel model = new FabricTableModel();

	JTable table = new SmartScrollingTable(model);

	/**
	 * Created in init before fillTable runs, because fillTable installs it on every column and
	 * header.
	 */
	SecurityChecklistTableCellRenderer renderer = null;

	/**
	 * Raw list of Chassis objects; entry i is shown in table column i + 1.
	 */
	List switchList = new ArrayList();

	/**
	 * Disabled services are shown as an empty cell, so only enabled ones stand out with the
	 * checkmark.
	 */
	private static final String DISABLED_VALUE = "";

	/**
	 * Row order here must match the order in which fillColumn writes its 20 rows; inserting a
	 * label without a matching setValue there shifts every later row.
	 */
	private static final String[] rowLabels = {
			FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.firmwareVersion"),
			FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.cim"),
			FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.dateTime"),
			FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.embeddedGUI"),
			FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.ftp"),
			FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.inbandManagement"),
			FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.managementServer"),
			FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.networkDiscovery"),
			FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.gatewayAddress"),
			FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.subnetMask"),
			FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.ipv6Discovery"),
			FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.ipv6GatewayAddress"),
			FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.ipv6MaskLen"),
			FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.externalGUI"),
			FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.ntp"),
			FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.radius"),
			FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.snmp"),
			FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.ssh"),
			FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.ssl"),
			FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.telnet") };

	protected Frame frame = null;

	protected JPanel tablePanel = null;

	/**
	 * The panel holding the Close button
	 */
	protected JPanel buttonPanel = null;

	/**
	 * The Close button.
	 */
	protected QButton closeButton = null;

	/**
	 * Loaded in init and read by the renderer, so it must be set before the table is first
	 * painted.
	 */
	protected Icon checkmarkIcon = null;

	public SecurityConsistencyChecklistDialog(Frame frame, boolean isModal,
			Fabric theFabric) {
		super(frame, isModal);
		this.frame = frame;
		// Keeps the list returned by getSwitches rather than building a new one.
		this.switchList = (theFabric.getSwitches());
		init();
	}

	public SecurityConsistencyChecklistDialog(Frame frame, boolean isModal,
			Stack theStack) {
		super(frame, isModal);
		this.frame = frame;
		// The stack's members are copied into a new list.
		this.switchList = new ArrayList(theStack);
		init();
	}

	public SecurityConsistencyChecklistDialog(Frame frame, boolean isModal,
			Sanbox2 theSwitch) {
		super(frame, isModal);
		this.frame = frame;
		// The field starts as an empty ArrayList, so clearing and adding leaves exactly this one
		// switch.
		this.switchList.clear();
		this.switchList.add(theSwitch);
		init();
	}

	/**
	 * Empties the switch list; the table keeps whatever it last showed until fillTable runs again.
	 */
	public void clearReferences() {
		switchList.clear();
	}

	/**
	 * Order matters: the button panel creates closeButton before it is made the default button,
	 * and the renderer and icon exist before fillTable uses them.
	 */
	private void init() {
		setTitle(FabricTreeControl
				.getResource("SecurityConsistencyChecklistDialog.title"));
		this.buttonPanel = this.createButtonPanel(new CloseButtonListener(this));
		// Set up Help References
		setContextHelpFile(QHelpUtilities
				.getResource("QDialog.switchPropertiesDialogSanbox2Help"));

		// Drawn by the renderer in place of any cell whose text equals the enabled resource
		// string.
		checkmarkIcon = new ImageIcon(ImageLoader.getImage("CheckmarkBlack.gif")); //$NON-NLS-1$

		renderer= new SecurityChecklistTableCellRenderer();
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getColumnModel().setColumnSelectionAllowed(false);
		table.getTableHeader().setReorderingAllowed(false);
		JScrollPane sp = new JScrollPane(table);
		sp.setPreferredSize(new Dimension(600, 295));
		fillTable();	
		
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(sp, BorderLayout.CENTER);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		// This local panel shadows the field; it wraps the grid panel in a default FlowLayout
		// panel so the button keeps its preferred size instead of stretching across the south
		// edge.
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(this.buttonPanel);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(closeButton);
		pack();
		validate();
		// Centres the packed dialog on screen, for example a 640x400 dialog on a 1920x1080 screen
		// lands at (640, 340).
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
		
	}

	/**
	 * Creates the Close button panel, and adds the listener
	 */
	private JPanel createButtonPanel(ActionListener listener) {
		JPanel buttonPanel = new JPanel();
		
		buttonPanel.setLayout(new GridLayout(1, 1));
		closeButton = new QButton(FabricTreeControl.getResource(
				"SecurityConsistencyChecklistDialog.closeButton"));
		closeButton.addActionListener(listener);
		buttonPanel.add(closeButton);

		return buttonPanel;
	}

	/**
	 * Appends one column for the chassis and writes its 20 rows in rowLabels order; colModelOffset
	 * must equal the index addColumn gives the new column, which holds because fillTable adds
	 * columns in list order starting at 1.
	 */
	private void fillColumn(Chassis theChassis, int colModelOffset) {
		Sanbox2 aSanbox2 = null;

		model.addColumn(theChassis.toString());

		int row = 0;
		String value = "";
		String fwVersion = FabricTreeControl
		.getResource("SecurityConsistencyChecklistDialog.firmwareVersion.na");
		int modelCol = colModelOffset;
		
		// firmware version
		if (theChassis instanceof Sanbox2) {
			aSanbox2 = (Sanbox2)theChassis;
			fwVersion = aSanbox2.getFwVersionString() + " " + aSanbox2.getFwTimestampString();
		} 	
		setValue(model, fwVersion, row++, modelCol);

		// CIM Enabled
		value = "";
		// Status code 1 shows as enabled and 2 as disabled; any other code, or a chassis that is
		// not a Sanbox2, shows the CIM not-available text.
		if (theChassis instanceof Sanbox2) {
			Sanbox2 aSanbox = (Sanbox2) theChassis;
			if (aSanbox.getCIMEnabled() == 1)
				value = FabricTreeControl
						.getResource("SecurityConsistencyChecklistDialog.enabled");
			else if (aSanbox.getCIMEnabled() == 2)
				value = DISABLED_VALUE;
			else
				value = FabricTreeControl
						.getResource("SecurityConsistencyChecklistDialog.cim.na");
		} else {
			value = FabricTreeControl
					.getResource("SecurityConsistencyChecklistDialog.cim.na");
		}
		setValue(model, value, row++, modelCol);

		// Date/Time
		String dateTime = FabricTreeControl
				.getResource("SecurityConsistencyChecklistDialog.dateTime.na");
		if (theChassis instanceof Sanbox2) {
			Sanbox2 sanbox2 = (Sanbox2) theChassis;
			// Asks the switch to refresh its date and time, then waits up to 1250 ms on this
			// dialog's monitor so the new value can arrive before it is read; any exception during
			// the wait is ignored and the read goes ahead, so each Sanbox2 adds about 1.25 s to
			// filling the table.
			sanbox2.updateDateTime();

			// Wait for the date/time update
			try {
				synchronized (this) {
					this.wait(1250L);
				}
			} catch (Exception iex) {
				;
			}
			String tz = sanbox2.getTimeZone();
			// A null zone or the value "0x04" is shown with the UTC label instead.
			if (tz == null || tz.equals("0x04")) { //$NON-NLS-1$
				tz = FabricTreeControl
						.getResource("SecurityConsistencyChecklistDialog.dateTime.UTC");
			}
			// Reparses the switch's MMddHHmmyyyy string into a readable form, then appends the
			// zone after two spaces.
			dateTime = DateTimeConverters.formatDateTime(
					 sanbox2.getDateTime(), "MMddHHmmyyyy", //$NON-NLS-1$
	        "EEE MMM d HH:mm:ss yyyy"); //$NON-NLS-1$
			dateTime += "  " + tz;
		}
		setValue(model, dateTime, row++, modelCol);

		// Embedded GUI Enabled
		value = "";
		// Passes aSanbox2, which is still null when the chassis is not a Sanbox2.
		value = IndexedSwitchDisplayPanel.getEmbeddedGuiEnabledString(aSanbox2,
				FabricTreeControl
						.getResource("SecurityConsistencyChecklistDialog.enabled"),
				DISABLED_VALUE,
				FabricTreeControl
						.getResource("SecurityConsistencyChecklistDialog.embeddedGUI.na"));
		setValue(model, value, row++, modelCol);

		// FTP Enabled
		value = FabricTreeControl
				.getResource("SecurityConsistencyChecklistDialog.ftp.na");
		if (theChassis instanceof Sanbox2) {
			Sanbox2 aSanbox = (Sanbox2) theChassis;
			// Same 1 = enabled, 2 = disabled mapping as above; other codes keep the FTP
			// not-available text, and the later service rows follow this pattern too.
			if (aSanbox.getFTPEnabled() == 1)
				value = FabricTreeControl
						.getResource("SecurityConsistencyChecklistDialog.enabled");
			else if (aSanbox.getFTPEnabled() == 2)
				value = DISABLED_VALUE;
		}
		setValue(model, value, row++, modelCol);

		// Inband Management Enabled
		value = "";
		value = IndexedSwitchDisplayPanel.getInbandEnabledString(theChassis,
				FabricTreeControl
						.getResource("SecurityConsistencyChecklistDialog.enabled"),
				DISABLED_VALUE,
				FabricTreeControl
						.getResource("SecurityConsistencyChecklistDialog.inbandManagement.unknown"),
				FabricTreeControl
						.getResource("SecurityConsistencyChecklistDialog.inbandManagement.na"));
		setValue(model, value, row++, modelCol);

		// Management Server Enabled
		value = FabricTreeControl
				.getResource("SecurityConsistencyChecklistDialog.managementServer.na");
		if (theChassis instanceof Sanbox2) {
			Sanbox2 aSanbox = (Sanbox2) theChassis;
			if (aSanbox.getMgmtServerEnabled() == 1)
				value = FabricTreeControl
						.getResource("SecurityConsistencyChecklistDialog.enabled");
			else if (aSanbox.getMgmtServerEnabled() == 2)
				value = DISABLED_VALUE;
		}
		setValue(model, value, row++, modelCol);
		
		String bootProcessStr = null;

		// Network Discovery
		value = FabricTreeControl
				.getResource("SecurityConsistencyChecklistDialog.networkDiscovery.na");
		if (theChassis instanceof Sanbox2) {
			Sanbox2 aSanbox = ((Sanbox2) theChassis);
			// A Sanbox2 starts at unknown and only moves to a named method for boot process codes
			// 0 to 3; a missing IPInfo or any other code stays unknown.
			value = FabricTreeControl
					.getResource("SecurityConsistencyChecklistDialog.networkDiscovery.unknown");
			IPInfo ipInfo = aSanbox.getIpInfo();
			if (ipInfo != null) {
				int aBootProcess = ipInfo.getIpBootProcess();
				switch (aBootProcess) {
				case 0:
					value = FabricTreeControl
							.getResource("SecurityConsistencyChecklistDialog.networkDiscovery.static");
					break;
				case 1:
					value = FabricTreeControl
							.getResource("SecurityConsistencyChecklistDialog.networkDiscovery.bootp");
					break;
				case 2:
					value = FabricTreeControl
							.getResource("SecurityConsistencyChecklistDialog.networkDiscovery.rarp");
					break;
				case 3:
					value = FabricTreeControl
							.getResource("SecurityConsistencyChecklistDialog.networkDiscovery.dhcp");
					break;
				default:
				}
			}
		}
		setValue(model, value, row++, modelCol);

		// Gateway IPv4 Address/Subnet Mask
		String subnetMask = FabricTreeControl
				.getResource("SecurityConsistencyChecklistDialog.subnetMask.na");
		String ipGateway = FabricTreeControl
				.getResource("SecurityConsistencyChecklistDialog.gatewayAddress.na");
		// Real mask and gateway values are read only when the Sanbox2 is also an IPHost with
		// IPInfo; otherwise the unknown texts stay, and non-Sanbox2 chassis show not-available.
		// The gateway row is written before the mask row to match rowLabels.
		if (theChassis instanceof Sanbox2) {
			subnetMask = FabricTreeControl
					.getResource("SecurityConsistencyChecklistDialog.subnetMask.unknown");
			ipGateway = FabricTreeControl
					.getResource("SecurityConsistencyChecklistDialog.gatewayAddress.unknown");

			if (theChassis instanceof IPHost) {
				IPInfo ipInfo = ((IPHost) theChassis).getIpInfo();
				if (ipInfo != null) {
					subnetMask = ipInfo.getNetMask();
					ipGateway = ipInfo.getGateway();
				}
			}
		}
		setValue(model, ipGateway, row++, modelCol);
		setValue(model, subnetMask, row++, modelCol);

		// IPv6
		String ipv6Discovery = FabricTreeControl
				.getResource("SecurityConsistencyChecklistDialog.networkDiscovery.unknown");
		// Three rows are written in every branch to keep the row count at 20: a Sanbox2 without
		// the IPv6 feature gets not-available in all three, and a non-Sanbox2 gets the unknown
		// discovery text repeated three times.
		if (theChassis instanceof Sanbox2) {
			Sanbox2 aSanbox = (Sanbox2) theChassis;
			IPInfo ipInfo = aSanbox.getIpInfo();
			FeatureSet features = aSanbox.getFeatureSet();
			
			if (features.getIpv6Feature()) {
				if (ipInfo != null) {
					int aDiscovery = ipInfo.getIpv6Discovery();
					// Codes 0, 2 and 3 map to named methods; code 1, any other code or missing
					// IPInfo leaves the unknown text.
					switch(aDiscovery) {
					case 0:
						ipv6Discovery =	FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.static");
						break;
					case 2:
						ipv6Discovery = FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.dhcpv6");
						break;
					case 3:
						ipv6Discovery = FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.ndp");
						break;
					default:
					}
				}
			} else {
				ipv6Discovery = FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.na");
			}
			setValue(model, ipv6Discovery, row++, modelCol);
			
			String ipv6Gateway = FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.na");
			String ipv6Mask = FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.na");
			
			if (features.getIpv6Feature() && ipInfo != null) {
				ipv6Gateway = ipInfo.getIpv6Gateway();
				// The prefix length is an int, so it is turned into text before being stored in
				// the string table.
				ipv6Mask = Integer.toString(ipInfo.getIpv6MaskLength());
			}
			
			setValue(model, ipv6Gateway, row++, modelCol);
			setValue(model, ipv6Mask, row++, modelCol);		
		} else {
			setValue(model, ipv6Discovery, row++, modelCol);
			setValue(model, ipv6Discovery, row++, modelCol);
			setValue(model, ipv6Discovery, row++, modelCol);		
		}

		// External GUI Enabled
		value = FabricTreeControl
				.getResource("SecurityConsistencyChecklistDialog.externalGUI.na");
		if (theChassis instanceof Sanbox2) {
			Sanbox2 aSanbox = (Sanbox2) theChassis;
			if (aSanbox.getExternalGuiEnabled() == 1)
				value = FabricTreeControl
						.getResource("SecurityConsistencyChecklistDialog.enabled");
			else if (aSanbox.getExternalGuiEnabled() == 2)
				value = DISABLED_VALUE;
		}
		setValue(model, value, row++, modelCol);

		// NTP Enabled
		value = "";
		value = IndexedSwitchDisplayPanel.getNtpClientEnabledString(theChassis,
				FabricTreeControl
						.getResource("SecurityConsistencyChecklistDialog.enabled"),
				DISABLED_VALUE,
				FabricTreeControl
						.getResource("SecurityConsistencyChecklistDialog.ntp.na"));
		setValue(model, value, row++, modelCol);

		// Radius Enabled
		// Ignore enable/disable. Is it configured?
		value = "";
		// Counts configured RADIUS servers instead of reading an enable flag; zero servers leaves
		// the cell empty, which shows the same as disabled.
		if (theChassis instanceof Sanbox2) {
			Sanbox2 aSanbox = (Sanbox2) theChassis;
			int numberOfServers =
				aSanbox.getRadiusServerInfo().getNumberOfServers();
			if (numberOfServers > 0)
				value = FabricTreeControl
						.getResource("SecurityConsistencyChecklistDialog.enabled");
		} else {
			value = FabricTreeControl
					.getResource("SecurityConsistencyChecklistDialog.radius.na");
		}
		setValue(model, value, row++, modelCol);
		
		
		// SNMP Enabled
		value = "";	
		// The SNMP helper is called only for a Sanbox2; every other chassis shows the SNMP
		// not-available text.
		if (theChassis instanceof Sanbox2) {
			Sanbox2 aSanbox = (Sanbox2) theChassis;	
			value = IndexedSwitchDisplayPanel.getSnmpEnabledString(aSanbox, FabricTreeControl
					.getResource("SecurityConsistencyChecklistDialog.enabled"), DISABLED_VALUE);
		} else { 
			value = FabricTreeControl
				.getResource("SecurityConsistencyChecklistDialog.snmp.na");
		}
		setValue(model, value, row++, modelCol);

		// SSH Enabled
		value = FabricTreeControl
				.getResource("SecurityConsistencyChecklistDialog.ssh.na");
		if (theChassis instanceof Sanbox2) {
			Sanbox2 aSanbox = (Sanbox2) theChassis;
			if (aSanbox.getSSHEnabled() == 1)
				value = FabricTreeControl
						.getResource("SecurityConsistencyChecklistDialog.enabled");
			else if (aSanbox.getSSHEnabled() == 2)
				value = DISABLED_VALUE;
		}
		setValue(model, value, row++, modelCol);

		// SSL Enabled
		value = FabricTreeControl
				.getResource("SecurityConsistencyChecklistDialog.ssl.na");
		if (theChassis instanceof Sanbox2) {
			Sanbox2 aSanbox = (Sanbox2) theChassis;
			if (aSanbox.getSSLEnabled() == 1)
				value = FabricTreeControl
						.getResource("SecurityConsistencyChecklistDialog.enabled");
			else if (aSanbox.getSSLEnabled() == 2)
				value = DISABLED_VALUE;
		}
		setValue(model, value, row++, modelCol);

		// Telnet Enabled
		value = FabricTreeControl
				.getResource("SecurityConsistencyChecklistDialog.telnet.na");
		if (theChassis instanceof Sanbox2) {
			Sanbox2 aSanbox = (Sanbox2) theChassis;
			if (aSanbox.getTelnetEnabled() == 1)
				value = FabricTreeControl
						.getResource("SecurityConsistencyChecklistDialog.enabled");
			else if (aSanbox.getTelnetEnabled() == 2)
				value = DISABLED_VALUE;
		}
		setValue(model, value, row++, modelCol);
	}

	/**
	 * Writes the cell only when it does not already hold an equal String, so a cell whose text has
	 * not changed is not set again.
	 */
	private void setValue(FabricTableModel theModel, String value,
			int theRow, int theCol) {
		if (theModel.getValueAt(theRow, theCol) instanceof String) {
			if (!((String) theModel.getValueAt(theRow, theCol)).equals(value))
				theModel.setValueAt(value, theRow, theCol);
		} else {
			theModel.setValueAt(value, theRow, theCol);
		}
	}
	
	/**
	 * Dropping all columns first clears any earlier contents; with no switches the table gets a
	 * single header saying none were selected and zero rows, and no renderer is installed.
	 */
	private void fillTable() {
		model.setColumnCount(0);
		
		if (switchList == null || switchList.size() <= 0) {
			model.addColumn(FabricTreeControl
			.getResource("SecurityConsistencyChecklistDialog.noSwitchesSelected"));
			model.setRowCount(0);
		} else { 
			
			
			model.addColumn(FabricTreeControl
		.getResource("SecurityConsistencyChecklistDialog.securityFeature"));	
			
			// One row per label; fillColumn relies on all rows existing before it writes by index.
			model.setRowCount(rowLabels.length);

		fillFirstCol();
	
		for (int i = 0; i < switchList.size(); i++ ) {
			Chassis c = (Chassis) switchList.get(i);
			fillColumn(c, i + 1);
		}
		TableColumnModel colModel = table.getColumnModel();
		TableColumn tc = null;
		
		// Covers the label column plus one per switch, for example 3 switches give columns 0 to 3,
		// each getting the shared renderer for both cells and header.
		for (int i=0; i < switchList.size() + 1; i++) {
			tc = colModel.getColumn(i);
			tc.setCellRenderer(renderer);
			tc.setHeaderRenderer(renderer);
		}
		}
		this.repaint();
	}
	
	/**
	 * Column 0 holds the feature names, one per row in rowLabels order.
	 */
	private void fillFirstCol() {
		
		for (int i=0; i < rowLabels.length; i++) {
			setValue(model, rowLabels[i], i, 0);
		}
	}
	
	/**
	 * The resetDialog methods swap the switch list and rebuild the whole table in the already open
	 * dialog.
	 */
	public void resetDialog(Sanbox2 s2) {
		switchList.clear();
		switchList.add(s2);
		fillTable();
		QUIUtils.twiddle(this);
	}
	
	public void resetDialog(Stack s) {
		// A stack is copied into a new list, as in the constructor.
		switchList = new ArrayList(s);
		fillTable();
		QUIUtils.twiddle(this);
	}
	
	public void resetDialog(Fabric f) {
		switchList = f.getSwitches();
		fillTable();
		QUIUtils.twiddle(this);
	}
	
	/**
	 * Window events are handled only here; a close request hides the dialog only while the Close
	 * button is enabled, and the dialog is hidden rather than disposed so resetDialog can reuse
	 * it.
	 */
	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING && closeButton.isEnabled())
			setVisible(false);
	}

	/**
	 * Hides the dialog it was given when the Close button is pressed.
	 */
	class CloseButtonListener implements ActionListener {
		SecurityConsistencyChecklistDialog theDialog = null;

		public CloseButtonListener(SecurityConsistencyChecklistDialog theDialog) {
			this.theDialog = theDialog;
		}

		public void actionPerformed(ActionEvent e) {
			this.theDialog.setVisible(false);
		}
	}
	
	/**
	 * One instance serves every cell and header, so each call resets text, colours and icon for
	 * the cell being drawn.
	 */
	public class SecurityChecklistTableCellRenderer extends DefaultTableCellRenderer {
		public Component  getTableCellRendererComponent(
                JTable table, Object value,
                boolean isSelected, boolean hasFocus,
                int row, int column) {
			this.setValue(value);
			Icon icon = null;
			
			this.setForeground(Color.WHITE);
			
			// The table header asks the renderer with row -1, so headers get a black background
			// with white text and the label column gets dark gray.
			if (row == -1) {
				this.setBackground(Color.BLACK);
	        }
	        else if (column == 0) {
	        	this.setBackground(Color.DARK_GRAY);
	        } else {
	        	this.setForeground(Color.BLACK);
	        	this.setBackground(Color.LIGHT_GRAY);
	        	
	        	// Switch cells use black on light gray; a cell whose text equals the enabled
	        	// resource string is drawn as the checkmark with its text blanked.
	        	if (value instanceof String && FabricTreeControl.getResource("SecurityConsistencyChecklistDialog.enabled").
						equals(value)) {
	        		icon = checkmarkIcon;
	        		setValue("");
	        	}
	        }
			// Always set, including to null, so an icon left over from an earlier enabled cell is
			// not shown on the next one.
			this.setIcon(icon);
			return this;
		}
	}
}

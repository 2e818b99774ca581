/*
 * Swing panel that shows a table of attributes for the selected ports, one labelled row per
 * attribute and one column per port. setSelectedPorts records the selection and keeps this panel
 * registered as listener on each chassis that owns a selected port. It then rebuilds headers and
 * row labels with setupTable and writes values with fillTableData. Chassis events of certain types
 * queue another fillTableData on the Swing event thread. That call rewrites only cells whose text
 * changed, and it repaints only when one did. The order in which fillTableData writes rows must
 * match the order of labels added by setupTable.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.S43Port;
import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.ui.tools.SmartScrollingTable;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The PortInfoPanel class represents the panel which displays info
 * about the selected ports.
 */
public class PortInfoPanel extends JPanel implements ChassisEventListener, OrderedTab
{
    /**
     * Backing model; its data vector is edited in place by fillTableData.
     */
    FabricTableModel model;
    JTable table;
    /**
     * Chassis this panel is registered on as a listener, one entry per chassis.
     */
    Vector switches;
    /**
     * Currently selected ports, kept as the caller's Vector rather than a copy.
     */
    Vector portList;

    public PortInfoPanel()
    {
	this.model = new FabricTableModel();
	this.table = new SmartScrollingTable(model);
	switches = new Vector();
	portList = new Vector();
	// Clears columns and rows before the table is first shown.
	setEmptyTable();
	setLayout(new GridLayout(1,1));

	table.getColumnModel().setColumnSelectionAllowed(false);
	// The small preferred height keeps the scroll pane compact; the one-cell grid layout still
	// stretches it to the panel.
	table.setPreferredScrollableViewportSize(new Dimension(500, 10));
	table.getTableHeader().setReorderingAllowed(false);
	table.setAutoResizeMode(table.AUTO_RESIZE_LAST_COLUMN);
	JScrollPane scroll = new JScrollPane(table);
	scroll.setHorizontalScrollBarPolicy(scroll.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	add(scroll);
    }

    public int getTabOrder()
    {
	return 50;
    }

    /**
     * The removal pass runs before portList is checked for null; it only reaches this point safely
     * with a null list when no chassis are registered.
     */
    public void setSelectedPorts(Vector ports)
    {
	this.portList = ports;
	// drop switches that no longer have a selected port
	for (int i = switches.size()-1; i >= 0; i--) {
	    // The loop walks backwards so that removing the current chassis does not shift entries
	    // that have not been visited yet.
	    Chassis sw = (Chassis) switches.elementAt(i);
	    boolean cont = false;
	    for (int j = 0; j < portList.size(); j++) {
		if (sw.equals(((FCPort) portList.elementAt(j)).getChassis())) {
		    cont = true;
		    break;
		}
	    }
	    if (!cont) {
		sw.getEventHandler().removeChassisEventListener(this);
		switches.remove(sw);
	    }
	}

	// Reaching the else branch, the removal pass above has already detached every chassis, so it
	// only clears an empty vector.
	if (portList != null && portList.size() >= 1) {
	    SanboxChassis lastSwitch = null;
	    for (int i = 0; i < portList.size(); i++) {
		FCPort port = (FCPort) portList.elementAt(i);
		SanboxChassis sw = port.getChassis();
		// lastSwitch skips the contains lookup for runs of ports on the same chassis. For ports
		// A1, A2 and B1 the lookup runs twice; contains still keeps each chassis registered once
		// when its ports are not adjacent.
		if (sw != lastSwitch) {
		    if (!switches.contains(sw)) {
			switches.add(sw);
			sw.addChassisEventListener(this);
		    }
		    lastSwitch = sw;
		}
	    }
	} else {
	    switches.removeAllElements();
	}

	// Headers must be rebuilt first, because fillTableData finds each port's column by header
	// text.
	setupTable();

	fillTableData();
    }

    public void setEmptyTable() {
	this.model.setColumnCount(0);
	this.model.setRowCount(0);
    }

    /**
     * Column 0 holds row labels. Its header is the chassis name when all ports share one chassis,
     * otherwise "Field". Then one column per port is added, followed by 30 label rows whose order
     * fixes the row index used for each value in fillTableData.
     */
    public void setupTable()
    {
	setEmptyTable();
	Sanbox2 sanbox2 = null;
	if (portList.size() > 0) {
	    if (switches.size() == 1) {
		Chassis sw = (Chassis) switches.get(0);
		this.model.addColumn(sw.toString());
	    } else {
		this.model.addColumn("Field");
	    }

	    for (int i = 0; i < portList.size(); i++) {
		FCPort port = (FCPort) portList.elementAt(i);
		if (port.getStats() != null) port.getStats();
		String name = getColumnName(port);
		this.model.addColumn(name);
	    }
	    // Rows 0–10: address, modes, states, login, connection, isolation, MFS mode, and the row
	    // filled with the RSCN setting.
	    model.addRow(FabricTreeControl.getResource("PortInfoPanel.portAddress"));
	    model.addRow(FabricTreeControl.getResource("PortInfoPanel.adminPortMode"));
	    model.addRow(FabricTreeControl.getResource("PortInfoPanel.operPortMode"));

	    model.addRow(FabricTreeControl.getResource("PortInfoPanel.adminPortState"));
	    model.addRow(FabricTreeControl.getResource("PortInfoPanel.operPortState"));
	    model.addRow(FabricTreeControl.getResource("PortInfoPanel.configuredAdminPortState"));
	    model.addRow(FabricTreeControl.getResource("PortInfoPanel.loggedIn"));
	    model.addRow(FabricTreeControl.getResource("PortInfoPanel.ePortConnectionStatus"));
	    model.addRow(FabricTreeControl.getResource("PortInfoPanel.ePortIsolationReason"));
	    model.addRow(FabricTreeControl.getResource("PortInfoPanel.mfsMode"));
	    model.addRow(FabricTreeControl.getResource("PortInfoPanel.ioStreamGuard"));

	    // Rows 11–15 are filled with real values only for S16 ports; S43 ports show "n/a" there.
	    model.addRow(FabricTreeControl.getResource("PortInfoPanel.adminPortSpeed"));
	    model.addRow(FabricTreeControl.getResource("PortInfoPanel.operPortSpeed"));
	    model.addRow(FabricTreeControl.getResource("PortInfoPanel.portSpeedsSupported"));
	    model.addRow(FabricTreeControl.getResource("PortInfoPanel.deviceScan"));
	    model.addRow(FabricTreeControl.getResource("PortInfoPanel.symbolicName"));

	    // Rows 16–20 hold the credit values and row 21 the medium type, written for every port.
	    model.addRow(FabricTreeControl.getResource("PortInfoPanel.extCreditsRequested"));
	    model.addRow(FabricTreeControl.getResource("PortInfoPanel.maxCreditsAvailable"));
	    model.addRow(FabricTreeControl.getResource("PortInfoPanel.creditsToDonate"));
	    model.addRow(FabricTreeControl.getResource("PortInfoPanel.donorGroup"));
	    model.addRow(FabricTreeControl.getResource("PortInfoPanel.validDonorGroups"));

	    // Rows 22–29 receive values only for S16 ports.
	    model.addRow(FabricTreeControl.getResource("PortInfoPanel.mediumType"));
	    model.addRow(FabricTreeControl.getResource("PortInfoPanel.mediumSpeed"));
	    model.addRow(FabricTreeControl.getResource("PortInfoPanel.medium"));
	    model.addRow(FabricTreeControl.getResource("PortInfoPanel.mediumTransmitter"));
	    model.addRow(FabricTreeControl.getResource("PortInfoPanel.mediumDistance"));
	    model.addRow(FabricTreeControl.getResource("PortInfoPanel.mediaVendor"));
	    model.addRow(FabricTreeControl.getResource("PortInfoPanel.mediaVendorId"));
	    model.addRow(FabricTreeControl.getResource("PortInfoPanel.mediaPartNumber"));
	    model.addRow(FabricTreeControl.getResource("PortInfoPanel.mediaRevision"));


	} else {
	    // With no ports, the table has a single column whose header is the "no ports selected"
	    // text, and no rows.
	    this.model.addColumn(FabricTreeControl.getResource("PortInfoPanel.noPortsSelected"));
	}

	// Set a minimum width for the first column
	TableColumnModel cmodel = table.getColumnModel();

	// Column 0 exists in both branches above, so this lookup always has a column to widen.
	TableColumn col = cmodel.getColumn(0);
	if (col != null) col.setMinWidth(150);

	for (int i=1; i < table.getColumnCount(); i++) {
	    col = cmodel.getColumn(i);
	}
    }

    /**
     * Header text for a port. With one chassis it is the port name alone; otherwise the chassis is
     * appended in parentheses, for example "p5(swA)". fillTableData relies on producing the same
     * text to find the column.
     */
    private String getColumnName(FCPort port)
    {
	if (switches.size() == 1) {
	    return port.toString();
	} else {
	    SanboxChassis sw = port.getChassis();
	    return port.toString() + "(" + sw.toString() + ")";
	}
    }


    /**
     * Writes straight into the model's data vector through changeString and sets changed when any
     * cell differs. If anything changed, it pushes the data back with setDataVector to refresh the
     * table.
     */
    public void fillTableData()
    {
	if (portList == null) {
	    setEmptyTable();
	    return;
	}
	int count = portList.size();

	Vector data = model.getDataVector();
	// Header names are captured before any edits so setDataVector can keep the same columns.
	Vector colnames = getColumnNames();
	boolean changed = false;
	String na = FabricTreeControl.getResource("PortInfoPanel.na");
	String unknown = FabricTreeControl.getResource("PortInfoPanel.unknown");

	for (int i = 0; i < count; i++) {
	    FCPort p = (FCPort) portList.elementAt(i);
	    String name = p.toString();
	    int j;
	    // look for matching column name
	    for (j = 1; j < (model.getColumnCount() ); j++) {
		if(model.getColumnName(j).equals(getColumnName(p))) {
		    break;
		}
	    }
	    // If a port has no column, the whole fill ends. Cells already written stay in the data
	    // vector, but no refresh or repaint is triggered.
	    if (j >= model.getColumnCount()) return;

	    PortStates states = p.getPortStates();
	    int row = 0;
	    if (states != null) {
		// port address
		changed |= changeString(data, p.delimitFCAddress(), row++, j);
		// admin port mode
		String mode;
		// Only S16 ports expose a configured port type; other ports show the "n/a" text.
		if (p instanceof S16Port) mode = SbmUtilities.getPortTypeLongNameString(states.getConfigPortType());
		else mode = na;
		changed |= changeString(data, mode, row++, j);

		changed |= changeString(data, SbmUtilities.getPortTypeLongNameString(states.getPortType()), row++, j);

		// admin port state
		changed |= changeString(data,
				SbmUtilities.getPortStateString(states.getActiveAdminState()),
				row++, j);
		changed |= changeString(data,
				SbmUtilities.getPortStateString(states.getOperationalAdminState()),
					row++, j);
		// The pending state is shown only for S16 ports; other ports show the "n/a" text.
		if (p instanceof S16Port)
		    changed |= changeString(data,
					    SbmUtilities.getPortStateString(states.getPendingAdminState()),
					    row++, j);
		else
		    changed |= changeString(data, na, row++, j);

		// logged in...
		String logged = (states.getLoggedIn() == 1) ? FabricTreeControl.getResource("PortInfoPanel.loggedIn") : FabricTreeControl.getResource("PortInfoPanel.inactive");
		// A login value of 1 shows the logged-in text; any other value shows the inactive text.
		changed |= changeString(data, logged, row++, j);

		// E_Port connection status and isolation reason
		changed |= changeString(data, SbmUtilities.getEPortConnString(p), row++, j);
		changed |= changeString(data, p.getEPortIsolatedReason(), row++, j);

		// MFS Mode
		changed |= changeString(data, MfsModeStr(states.getMfsMode()), row++, j);

		// Any port that is not an S16Port is cast to S43Port here.
		String rescn = null;
		if (p instanceof S16Port) {
		   rescn = translateRscnString(((S16Port)p).getRscn());
		} else {
		   rescn = translateEnableDisableString(((S43Port) p).isRscnSuppressed());
		}
		changed |= changeString(data, rescn,row++, j);

	    } else {
		// With no port states, eleven placeholder values are written, and row then continues from
		// 11.
		changed |= changeString(data, SbmUtilities.getPortTypeLongNameString(0), row++, j);
		// The placeholders use code 0 for the port type and port state lookups.
		changed |= changeString(data, SbmUtilities.getPortTypeLongNameString(0), row++, j);

		changed |= changeString(data, SbmUtilities.getPortStateString(0), row++, j);
		changed |= changeString(data, SbmUtilities.getPortStateString(0), row++, j);

		// The remaining seven of the eleven rows get the question-mark text.
		String unknownMark = FabricTreeControl.getResource("PortInfoPanel.questionMarks");

		changed |= changeString(data, unknownMark, row++, j);
		changed |= changeString(data, unknownMark, row++, j);
		changed |= changeString(data, unknownMark, row++, j);
		changed |= changeString(data, unknownMark, row++, j);
		changed |= changeString(data, unknownMark, row++, j);
		changed |= changeString(data, unknownMark, row++, j);
		changed |= changeString(data, unknownMark, row++, j);


	    }

	    // Both S16 and S43 ports advance row by five here, so the credit rows start at 16.
	    if (p instanceof S16Port) {
	        S16Port p2 = (S16Port) p;
		// admin port speed
		changed |= changeString(data, AbstractFaceplate.getLongAdminPortSpeedString(p2), row++, j);

		// oper port speed
		changed |= changeString(data, AbstractFaceplate.getLongOperPortSpeedString(p2), row++, j);

		// Speeds Supported:
		changed |= changeString(data, getSpeedsSuppoortedString(p2), row++, j);
		changed |= changeString(data, translateEnableDisableString(p2.getDeviceScanEnable()), row++, j);
		changed |= changeString(data, p2.getPortName(), row++, j);

	    } else if (p instanceof S43Port) {
		// S43 ports get "n/a" in the five speed, scan and name rows.
		for (int k = 0; k < 5; k++) changed |= changeString(data, na, row++, j);
	    }
	    changed |= changeString(data, getExtCreditString(p), row++, j);
	    changed |= changeString(data, getMaxCreditsString(p), row++, j);
	    changed |= changeString(data, getCreditsToDonateString(p), row++, j);
	    changed |= changeString(data, getDonorGroupString(p), row++, j);
	    changed |= changeString(data, getValidDonorGroupsString(p), row++, j);
	    // The medium type is written for every port and lands in row 21.
	    changed |= changeString(data, SbmUtilities.getGbicModeString(p), row++, j);
	    if (p instanceof S16Port) {
		S16Port p2 = (S16Port) p;
		changed |= changeString(data, SbmUtilities.getGbicSpeed(p2), row++, j);
		changed |= changeString(data, SbmUtilities.getGbicMedia(p2), row++, j);
		changed |= changeString(data, SbmUtilities.getGbicTransmitter(p2), row++, j);
		changed |= changeString(data, SbmUtilities.getGbicDistance(p2), row++, j);
		String value = p2.getMediaVendor();
		// A null or empty media field is shown as the "unknown" text; the same rule applies to the
		// next three fields.
		if (value == null || value.length() == 0) value = unknown;
		changed |= changeString(data, value, row++, j);
		value = p2.getMediaVendorId();
		if (value == null || value.length() == 0) value = unknown;
		changed |= changeString(data, value, row++, j);
		value = p2.getMediaPartNumber();
		if (value == null || value.length() == 0) value = unknown;
		changed |= changeString(data, value, row++, j);
		value = p2.getMediaRev();
		if (value == null || value.length() == 0) value = unknown;
		changed |= changeString(data, value, row++, j);
 	    }

	}

	// Column widths are recorded before setDataVector and restored afterwards as preferred widths,
	// so that a rebuilt column set does not lose the user's sizing.
	if (changed) {
	    int count2 = model.getColumnCount();
	    // The array is sized from the model's column count and indexed by the column model's
	    // columns; the two are expected to have the same length.
	    int[] sizes = new int[count2];
	    TableColumnModel cmodel = table.getColumnModel();
	    Enumeration e = cmodel.getColumns();
	    int i = 0;
	    while(e.hasMoreElements()) {
		TableColumn col = (TableColumn) e.nextElement();
		sizes[i++] = col.getWidth();
	    }

	    model.setDataVector(data, colnames);

	    e = cmodel.getColumns();

	    i = 0;
	    while(e.hasMoreElements()) {
		TableColumn col = (TableColumn) e.nextElement();
		int w = col.getWidth();
		if (w != sizes[i]) {
		    col.setPreferredWidth(sizes[i]);
		}
		i++;
	    }
	    repaint();
	}
    }

    /**
     * Gets a String representation of the Firmware autoperf parameter
     */
    private String getAutoPerfTuningString(int i)
    {
	switch(i) {
	case 1 :
	    return FabricTreeControl.getResource("PortInfoPanel.enabled");
	case 2 :
	    return FabricTreeControl.getResource("PortInfoPanel.disabled");
	default :
	    return FabricTreeControl.getResource("PortInfoPanel.unknown");
	}
    }

    /**
     * Joins the speed names with ", " and no trailing separator, so three speeds give "a, b, c".
     * An empty array gives "".
     */
    private String getSpeedsSuppoortedString(S16Port p)
    {
	String out = new String();
	int[] speeds = p.getPortSpeedsSupported();
	for (int i = 0; i < speeds.length; i++) {
	    int speed = speeds[i];
	    out = out +(AbstractFaceplate.getPortSpeedString(speed));
	    if (i < speeds.length - 1) out = out + ", ";
	}
	return out;
    }

    /*
     * set a table item to the specified string;
     * no update if no change. returns true if data changed.
     */
    private boolean changeString(Vector data, String str, int row, int col)
    {
	String val = (String) getValueAt(data, row, col);
	if (val != null && val.equals(str)) return false;
	setValueAt(data, str, row, col);
	return true;
    }

    /**
     * Indices outside the data vector are ignored silently.
     */
    private void setValueAt(Vector data, Object val, int row, int col)
    {
	if (row < data.size()) {
	    Vector v = (Vector)data.get(row);
	    if (col < v.size())
		v.set(col, val);
	}
    }


    /**
     * Returns null for any row or column outside the data vector.
     */
    private Object getValueAt(Vector data, int row, int col)
    {
	if (row < data.size()) {
	    Vector v = (Vector)data.get(row);
	    if (col < v.size())
		return v.get(col);
	}
	return null;
    }


    /**
     * Copies the current header names in model order, including the label column at index 0.
     */
    private Vector getColumnNames()
    {
	Vector cols = new Vector();
	int ncols = model.getColumnCount();
	for (int i = 0; i < ncols; i++) {
	    String colname = model.getColumnName(i);
	    cols.add(colname);
	}
	return cols;
    }

    /**
     * Assumes an S16 port's chassis is a Sanbox2. Firmware version 8 or above reads the port's own
     * value; lower versions give the fixed text "11". Every other port gets "n/a".
     */
    protected String getCreditsToDonateString(FCPort port)
    {
	if (port instanceof S16Port) {
	    Sanbox2 sanbox = (Sanbox2) port.getChassis();
	    int swfw = sanbox.getFirmwareVersion();
	    if (swfw >= 8) {
		int creditsToDonate = ((S16Port) port).getCreditsToDonate();
		return Integer.toString(creditsToDonate);
	    } else {
		return "11";
	    }
	}
	return FabricTreeControl.getResource("PortInfoPanel.na");
    }

    protected String getDonorGroupString(FCPort port)
    {
	if(port instanceof S16Port) {
	    Sanbox2 sanbox = (Sanbox2) port.getChassis();
	    int swfw = sanbox.getFirmwareVersion();
	    if (swfw >= 8) {
		int donorGroup = ((S16Port) port).getDonorGroup();
		// A donor group of -1 is shown as the "none" text rather than a number.
		if (donorGroup == -1) return FabricTreeControl.getResource("PortInfoPanel.none");
		String donorGroupStr = Integer.toString(donorGroup);
		return donorGroupStr;
	    } else {
		return FabricTreeControl.getResource("PortInfoPanel.na");
	    }
	}
	return FabricTreeControl.getResource("PortInfoPanel.na");
    }

    /**
     * For S16 ports, a null group list gives the "none" text and an empty list gives "". Elements
     * must be Integers, joined with ", ", so groups 1 and 3 give "1, 3".
     */
    protected String getValidDonorGroupsString(FCPort port)
    {
	String donations;
	StringBuffer buf = new StringBuffer();
	if(port instanceof S16Port) {
	    Vector validDonationDonorGroups = ((S16Port) port).getValidDonorGroups();
	    if (validDonationDonorGroups == null) return FabricTreeControl.getResource("PortInfoPanel.none");
	    int size = validDonationDonorGroups.size();
	    for (int i = 0; i < size; i++) {
	    	if (buf.length() > 0) buf.append(", ");
	    	buf.append(Integer.toString( ((Integer) validDonationDonorGroups.elementAt(i)).intValue()));
	    }
	    donations = buf.toString();
	} else {
	    donations = FabricTreeControl.getResource("PortInfoPanel.na");
	}
	return donations;
    }

    /**
     * Defaults to the "none" text. For an S16 port, a positive credit count is shown as a number;
     * otherwise the port is labelled donor when its configured port type is 6. Other ports depend
     * on their port number.
     */
    protected String getExtCreditString(FCPort port)
    {
	String donations = FabricTreeControl.getResource("PortInfoPanel.none");

	if(port instanceof S16Port) {
	    int extcred = ((S16Port) port).getExtCredits();
	    if (extcred > 0) {
		donations = new Integer(extcred).toString();
	    } else {
		PortStates states = port.getPortStates();
		if (states != null) {
		    byte ptype = states.getConfigPortType();
		    if(ptype == 6)
			donations = FabricTreeControl.getResource("PortInfoPanel.donor");
		}
	    }
	} else {
	    SanboxChassis sel_sw = port.getChassis();
	    int tmpPortNumber = port.getPortNumber();
	    // A port number divisible by 4, 0 included, reads the extended-credit mode from the
	    // chassis. For example, port 8 reads it, while port 9 instead checks its own donor flag.
	    // Modes 1–3 give the 16, 24 and 32 texts.
	    if (tmpPortNumber == 0 || tmpPortNumber % 4 == 0) {
		// Here the chassis is cast to Sanbox and, in the else branch, the port to S43Port.
		int mode = ((Sanbox)sel_sw).getExtCreditMode(tmpPortNumber);
		switch(mode) {
		case 1:
		    donations = FabricTreeControl.getResource("PortInfoPanel.ext16");
		    break;
		case 2:
		    donations = FabricTreeControl.getResource("PortInfoPanel.ext24");
		    break;
		case 3:
		    donations = FabricTreeControl.getResource("PortInfoPanel.ext32");
		    break;
		default: // no ext credits
		    break;
		}
	    } else {
		S43Port s43Port = (S43Port) port;
		if (s43Port.isDonorPort()) {
		    donations = FabricTreeControl.getResource("PortInfoPanel.donor");
		}
	    }
	}
	return donations;
    }

    /**
     * Only S16 ports report a maximum; the raw value is shown, so 0 appears as "0".
     */
    protected String getMaxCreditsString(FCPort port)
    {
	String maxCredString = FabricTreeControl.getResource("PortInfoPanel.na");
	if(port instanceof S16Port) {
	    S16Port p2 = (S16Port) port;
	    int maxCred = p2.getMaxCredits();
	    maxCredString = new Integer(maxCred).toString();
	}
	return maxCredString;
    }

    /**
     * Values 1–6 and 64 map to named texts; every other value, 0 included, gives the "normal"
     * text.
     */
    private String MfsModeStr(byte mfsMode)
    {
	switch (mfsMode) {
        case 2:
	    return FabricTreeControl.getResource("PortInfoPanel.minimizedInterleaved");

        case 3:
	    return FabricTreeControl.getResource("PortInfoPanel.frameLimit8");

        case 4:
	    return FabricTreeControl.getResource("PortInfoPanel.frameLimit16");

        case 5:
	    return FabricTreeControl.getResource("PortInfoPanel.frameLimit32");

        case 6:
	    return FabricTreeControl.getResource("PortInfoPanel.frameLimit128");

        case 1:
	    return FabricTreeControl.getResource("PortInfoPanel.nonInterleaved");

	
	case 64:
	    return FabricTreeControl.getResource("PortInfoPanel.enabled");

	default:
	    return FabricTreeControl.getResource("PortInfoPanel.normal");
	}
    }

    private String translateEnableDisableString(boolean enabled)
    {
	if (enabled == false) {
	    return FabricTreeControl.getResource("PortInfoPanel.disabled");
	} else {
	    return FabricTreeControl.getResource("PortInfoPanel.enabled");
	}
    }

    /**
     * Maps 1 to disabled and 2 to enabled; every other value is shown as "auto".
     */
    private String translateRscnString(int rscn)
    {
	if (rscn == 1) {
	    return FabricTreeControl.getResource("PortInfoPanel.disabled");
	} else if (rscn == 2) {
	    return FabricTreeControl.getResource("PortInfoPanel.enabled");
	} else {
	    return FabricTreeControl.getResource("PortInfoPanel.auto");
	}
    }

    /**
     * Only the listed event codes trigger a refill; all others are ignored. Each matching event
     * queues its own refill, so a burst of events refills the table repeatedly.
     */
    public void receiveEvent(ChassisEvent event)
    {
	int eventType = event.getEventType();

	switch (eventType) {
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
	    // invokeLater moves the refill onto the Swing event thread whichever thread delivered the
	    // event.
	    SwingUtilities.invokeLater(new FillTableClass());
	    break;
	default:
	    break;
	}
    }

    /**
     * Runnable that lets receiveEvent hand fillTableData to the event queue.
     */
    class FillTableClass implements Runnable
    {
	public void run()
	{
	    fillTableData();
	}
    }


}

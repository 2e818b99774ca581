/*
 * Shows the selected Fibre Channel ports of one chassis as a Swing table. Column 0 holds the row
 * labels, and there is one more column for each port. setSelectedPorts moves the chassis listener
 * to the new chassis, setupTable rebuilds the headers and row labels, and fillTableData writes
 * each port's values into its column cell by cell. Chosen chassis event types queue fillTableData
 * on the Swing event thread through FillTableClass. Rows are addressed only by position, so the
 * labels added in setupTable and the row counter advanced in fillTableData must follow the same
 * order.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.S16Port;
import com.rennemex.device.fcfabric.S43Port;
import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.Sanbox2;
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

public class PortInfoPanel
    extends JPanel
    implements ChassisEventListener, OrderedTab {
  /**
   * Model behind the table; fillTableData edits its data vector directly and hands it back in one
   * setDataVector call.
   */
  FabricTableModel model;
  JTable table;
  /**
   * Chassis this panel listens to, taken from the first selected port; null when nothing is
   * selected.
   */
  Chassis fcfabric = null;
  /**
   * Current selection of FCPort objects; setupTable and fillTableData both walk it in this order.
   */
  Vector portList = null;

  /** Creates the table whose data we are displaying.
   */
  public PortInfoPanel() {
    model = new FabricTableModel();
    table = new SmartScrollingTable(model);

    // Starts with no rows or columns, so nothing shows until setSelectedPorts is called.
    setEmptyTable();
    setLayout(new GridLayout(1, 1));
    table.getColumnModel().setColumnSelectionAllowed(false);
    // The small preferred height lets the scroll pane, not the table, decide how much vertical
    // space the panel takes.
    table.setPreferredScrollableViewportSize(new Dimension(500, 10));
    table.getTableHeader().setReorderingAllowed(false);
    table.setAutoResizeMode(table.AUTO_RESIZE_LAST_COLUMN);
    JScrollPane sp = new JScrollPane(table);
    sp.setHorizontalScrollBarPolicy(sp.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    add(sp);
  }

  public int getTabOrder() {
    return (50);
  }

  /**
   * Unregisters from the old chassis before replacing it, so the panel never gets events from a
   * chassis it no longer shows. Only the first port's chassis is registered, so all ports in the
   * vector are treated as coming from that one chassis. The table is then rebuilt and filled, in
   * that order, because fillTableData finds columns by the header names setupTable creates.
   */
  public void setSelectedPorts(Vector ports) {
    // Remove ourself as a listener, if we were previously
    // listening.
    if (fcfabric != null) {
      fcfabric.removeChassisEventListener(this);
    }
    portList = ports;

    // A null or empty vector clears the chassis, and setupTable then falls through to its single
    // "no ports selected" column.
    if (ports == null || ports.size() < 1) {
      fcfabric = null;
    }
    else {
      fcfabric = ((FCPort) ports.elementAt(0)).getChassis();
      fcfabric.addChassisEventListener(this);
    }

    setupTable();
    fillTableData();
  }

  public void setEmptyTable() {
    model.setColumnCount(0);
    model.setRowCount(0);
  }

  /**
   * Clears the model and adds the headers and row labels, but no values. For a Sanbox2 the header
   * of column 0 is the chassis name and each port adds a column named by getColumnName. Any other
   * chassis, or none, gets a single message column.
   */
  public void setupTable() {
    setEmptyTable();
    if (fcfabric != null && fcfabric instanceof Sanbox2) {
      Sanbox2 sanbox = (Sanbox2) fcfabric;
      model.addColumn(sanbox.getChassisName());

      for (int i = 0; i < portList.size(); i++) {
        FCPort port = (FCPort) portList.elementAt(i);

        if (port.getStats() != null) {
          port.getStats();
        }

        String s = getColumnName(port);
        model.addColumn(s);
      }

      model.addRow(FabricTreeControl.getResource("PortInfoPanel.portAddress"));
      model.addRow(FabricTreeControl.getResource("PortInfoPanel.adminPortMode"));
      model.addRow(FabricTreeControl.getResource("PortInfoPanel.operPortMode"));
      model.addRow(FabricTreeControl.getResource("PortInfoPanel.adminPortState"));
      model.addRow(FabricTreeControl.getResource("PortInfoPanel.operPortState"));
      if (sanbox instanceof Sanbox2) {
        model.addRow(FabricTreeControl.getResource("PortInfoPanel.configuredAdminPortState"));
      }
      model.addRow(FabricTreeControl.getResource("PortInfoPanel.loggedIn"));
      model.addRow(FabricTreeControl.getResource("PortInfoPanel.ePortConnectionStatus"));
      model.addRow(FabricTreeControl.getResource("PortInfoPanel.ePortIsolationReason"));
      model.addRow(FabricTreeControl.getResource("PortInfoPanel.mfsMode"));
			model.addRow(FabricTreeControl.getResource("PortInfoPanel.ioStreamGuard"));
      if (sanbox instanceof Sanbox2) {
        model.addRow(FabricTreeControl.getResource("PortInfoPanel.adminPortSpeed"));
        model.addRow(FabricTreeControl.getResource("PortInfoPanel.operPortSpeed"));
				model.addRow(FabricTreeControl.getResource("PortInfoPanel.deviceScan"));
				model.addRow("Symbolic Name");
      }
      else if (sanbox instanceof Sanbox) {
      }
      // These labels match the rows fillTableData writes after the per-port states and speed rows:
      // the credit and donor rows, then the medium rows.
      if (sanbox instanceof Sanbox2) {
        model.addRow(FabricTreeControl.getResource("PortInfoPanel.extCreditsRequested"));
        model.addRow(FabricTreeControl.getResource("PortInfoPanel.maxCreditsAvailable"));
        model.addRow(FabricTreeControl.getResource("PortInfoPanel.creditsToDonate"));
        model.addRow(FabricTreeControl.getResource("PortInfoPanel.donorGroup"));
        model.addRow(FabricTreeControl.getResource("PortInfoPanel.validDonorGroups"));
        model.addRow(FabricTreeControl.getResource("PortInfoPanel.mediumType"));
        model.addRow(FabricTreeControl.getResource("PortInfoPanel.mediumSpeed"));
        model.addRow(FabricTreeControl.getResource("PortInfoPanel.medium"));
        model.addRow(FabricTreeControl.getResource("PortInfoPanel.mediumTransmitter"));
        model.addRow(FabricTreeControl.getResource("PortInfoPanel.mediumDistance"));
        model.addRow(FabricTreeControl.getResource("PortInfoPanel.mediaVendor"));
        model.addRow(FabricTreeControl.getResource("PortInfoPanel.mediaVendorId"));
        model.addRow(FabricTreeControl.getResource("PortInfoPanel.mediaPartNumber"));
        model.addRow(FabricTreeControl.getResource("PortInfoPanel.mediaRevision"));
      }
      else {
        model.addRow(FabricTreeControl.getResource("PortInfoPanel.extCreditMode"));
        model.addRow(FabricTreeControl.getResource("PortInfoPanel.creditsToDonate"));
        model.addRow(FabricTreeControl.getResource("PortInfoPanel.donorGroup"));
        model.addRow(FabricTreeControl.getResource("PortInfoPanel.validDonorGroups"));
        model.addRow(FabricTreeControl.getResource("PortInfoPanel.medium"));
      }
    }
    else {
      model.addColumn(FabricTreeControl.getResource("PortInfoPanel.noPortsSelected"));
    }
    // Column 0 always exists here, since both branches above add at least one column; the
    // 150-pixel minimum keeps the label column readable.
    TableColumnModel tcm = table.getColumnModel();
    TableColumn tc = tcm.getColumn(0);

    if (tc != null) {
      tc.setMinWidth(150);
    }

    for (int i = 1; i < table.getColumnCount(); i++) {
      tc = tcm.getColumn(i);
      if (tc == null) {
        continue;
      }
    }
  }

  /**
   * Uses the port's toString as the header, which is the same text fillTableData compares against
   * to find the port's column.
   */
  private String getColumnName(FCPort p) {
    String name;

    name = p.toString();
    return (name);
  }

  /**
   * Walks every selected port and writes its values down its column, starting at row 0. Each write
   * goes through changeString, which reports whether the cell really changed. The model is only
   * pushed back and repainted when at least one cell differs, so a repeated refresh from unchanged
   * chassis events costs no redraw.
   */
  public void fillTableData() {
    FCPort a_port = null;
    String tempStr = null;

    // Return if there is no port selection.
    if (portList == null) {
      setEmptyTable();
      return;
    }

    int size = portList.size();
    Vector dataVector = (Vector) model.getDataVector();
    Vector columnNames = getColumnNames();
    tempStr = new String("<html><Font color=#ff0000>");
    String naStr = FabricTreeControl.getResource("PortInfoPanel.na");
    String unknownStr = FabricTreeControl.getResource("PortInfoPanel.unknown");
    boolean anyChanges = false;

    for (int i = 0; i < size; i++) {
      a_port = (FCPort) portList.elementAt(i);

      // Find column containing port.
      String colName = a_port.toString();

      int j = 1;
      int colCount = model.getColumnCount();

      // The search starts at 1 to skip the label column, which holds the chassis name.
      for (j = 1; j < colCount; j++) {
        if (columnNames.get(j).equals(colName)) {
          break;
        }
      }
      // A port with no matching header stops the whole pass here, before the update step, so
      // values written for earlier ports in this pass are not pushed to the table.
      if (j >= model.getColumnCount()) {
        return;
      }

      // Advanced after every write, so each changeString call must match the label at the same
      // position in setupTable.
      int row = 0;
      PortStates portStates = a_port.getPortStates();

      // Without port states, the port-type and port-state rows get the strings for value 0, and
      // the remaining state rows get "??" placeholders.
      if (portStates != null) {
        anyChanges |= changeString(dataVector, a_port.delimitFCAddress(),
                                   row++, j);

        // Configured port type will depend on port type.
        String configPortType = null;
        if (a_port instanceof S16Port) {
          configPortType =
              SbmUtilities.getPortTypeLongNameString(portStates.
              getConfigPortType());
        }
        else { // S43Port
          configPortType = naStr;
        }
        anyChanges |= changeString(dataVector, configPortType, row++, j);

        anyChanges |= changeString(dataVector,
                                   SbmUtilities.getPortTypeLongNameString(portStates.
            getPortType()), row++, j);
        anyChanges |= changeString(dataVector,
                                   SbmUtilities.getPortStateString(portStates.
            getOperAdminState()), row++, j);
        anyChanges |= changeString(dataVector,
                                   SbmUtilities.getPortStateString(portStates.
            getOperationalState()), row++, j);

        // Pending admin state applies only to S16Port.
        if (a_port instanceof S16Port) {
          anyChanges |= changeString(dataVector,
                                     SbmUtilities.getPortStateString(portStates.
              getConfigAdminState()), row++, j);
        }

        String tString;

        // Only a value of exactly 1 counts as logged in; any other value shows as inactive.
        if (portStates.getLoggedIn() == 1) {
          tString = FabricTreeControl.getResource("PortInfoPanel.loggedIn");
        }
        else
        {
          tString = FabricTreeControl.getResource("PortInfoPanel.inactive");
        }

        anyChanges |= changeString(dataVector, tString, row++, j);

        anyChanges |= changeString(dataVector,
                                   SbmUtilities.getEPortConnString(a_port),
                                   row++, j);
        // 3: E_Port connection is isolated
        if (a_port.getEPortConnState() == 3) {
          tString = a_port.getEPortIsolatedReason();
        }
        else {
          tString = FabricTreeControl.getResource("PortInfoPanel.none");
        }

        anyChanges |= changeString(dataVector, tString, row++, j);

        anyChanges |= changeString(dataVector,
                                   MfsModeStr(portStates.getMfsMode()), row++, j);

        // For I/O Stream Guard, S16Port has rscnEnable, with
        // inverted sense from rscnSuppressed used by S43Port.
        String ioStreamGuardString;
        if (a_port instanceof S16Port) {
          ioStreamGuardString = translateEnableDisableString(
              ! ( (S16Port) a_port).getRscnEnable());
        }
        else { // S43Port
          ioStreamGuardString = translateEnableDisableString(
              ( (S43Port) a_port).isRscnSuppressed());
        }
        anyChanges |= changeString(dataVector,
                                   ioStreamGuardString, row++, j);
      }
      else {
        anyChanges |= changeString(dataVector,
                                   SbmUtilities.getPortTypeLongNameString(0), row++, j);
        anyChanges |= changeString(dataVector,
                                   SbmUtilities.getPortTypeLongNameString(0), row++, j);
        anyChanges |= changeString(dataVector,
                                   SbmUtilities.
                                   getPortStateString(0), row++, j);
        anyChanges |= changeString(dataVector,
                                   SbmUtilities.
                                   getPortStateString(0), row++, j);
        String tStr = "??";
        anyChanges |= changeString(dataVector, tStr, row++, j);
        anyChanges |= changeString(dataVector, tStr, row++, j);
        anyChanges |= changeString(dataVector, tStr, row++, j);
        anyChanges |= changeString(dataVector, tStr, row++, j);
        anyChanges |= changeString(dataVector, tStr, row++, j);
        anyChanges |= changeString(dataVector, tStr, row++, j);
        // The extra placeholder matches the pending-admin-state row that S16Port writes in the
        // branch above.
        if (a_port instanceof S16Port) {
          anyChanges |= changeString(dataVector, tStr, row++, j);
        }
      }

      // Admin speed, operational speed, device scan and symbolic name rows, written only for
      // S16Port.
      if (a_port instanceof S16Port) {
        S16Port s16port = (S16Port) a_port;
        anyChanges |= changeString(dataVector,
                                   AbstractFaceplate.getLongAdminPortSpeedString(s16port), row++, j);
        anyChanges |= changeString(dataVector,
                                   AbstractFaceplate.getLongOperPortSpeedString(s16port), row++, j);
        anyChanges |= changeString(dataVector,
                                   translateEnableDisableString(s16port.getDeviceScanEnable()),
                                   row++, j);
				anyChanges |= changeString(dataVector,s16port.getPortName(), row++, j);
      }
      else if (a_port instanceof S43Port) {
      }

      // The credit rows and the medium mode row are written for every port type; each helper
      // supplies an N/A or none text where the port type has no value.
      anyChanges |= changeString(dataVector, getExtCreditString(a_port),
                                 row++, j);
      anyChanges |= changeString(dataVector, getMaxCreditsString(a_port),
                                 row++, j);
      anyChanges |= changeString(dataVector, getCreditsToDonateString(a_port),
                                 row++, j);
      anyChanges |= changeString(dataVector, getDonorGroupString(a_port),
                                 row++, j);
      anyChanges |= changeString(dataVector, getValidDonorGroupsString(a_port),
                                 row++, j);
      anyChanges |= changeString(dataVector,
                                 SbmUtilities.getGbicModeString(a_port), row++, j);

      // Only display gbic details for S16Port
      if (a_port instanceof S16Port) {
        S16Port s16port = (S16Port) a_port;
        anyChanges |= changeString(dataVector,
                                   SbmUtilities.getGbicSpeed(s16port), row++, j);
        anyChanges |= changeString(dataVector,
                                   SbmUtilities.getGbicMedia(s16port), row++, j);
        anyChanges |= changeString(dataVector,
                                   SbmUtilities.getGbicTransmitter(s16port), row++, j);
        anyChanges |= changeString(dataVector,
                                   SbmUtilities.getGbicDistance(s16port), row++, j);
        // A null or empty media field shows the "unknown" text rather than a blank cell.
        String tmpStr = s16port.getMediaVendor();
        anyChanges |= changeString(dataVector,
                                   (tmpStr != null && tmpStr.length() != 0 ?
                                    tmpStr : unknownStr), row++, j);
        tmpStr = s16port.getMediaVendorId();
        anyChanges |= changeString(dataVector,
                                   (tmpStr != null && tmpStr.length() != 0 ?
                                    tmpStr : unknownStr), row++, j);
        tmpStr = s16port.getMediaPartNumber();
        anyChanges |= changeString(dataVector,
                                   (tmpStr != null && tmpStr.length() != 0 ?
                                    tmpStr : unknownStr), row++, j);
        tmpStr = s16port.getMediaRev();
        anyChanges |= changeString(dataVector,
                                   (tmpStr != null && tmpStr.length() != 0 ?
                                    tmpStr : unknownStr), row++, j);
      }
    }

    /** For performance, only call update if changes have been made.
     *  Saves repainting a table that hasn't changed.
     */
    if (anyChanges) {

      // Save the widths of the columns before we do our model change.
      int origColWidths[] = new int[model.getColumnCount()];
      // Records each column's width before setDataVector, since replacing the data and headers can
      // rebuild the columns at default widths. The index i lines up before and after because
      // columnNames holds the same headers the table already has.
      TableColumnModel tcm = table.getColumnModel();
      Enumeration columns = tcm.getColumns();
      for (int i = 0; columns.hasMoreElements(); i++) {
        origColWidths[i] = ((TableColumn) columns.nextElement()).getWidth();
      }

      model.setDataVector(dataVector, columnNames);

      // Re-set the column widths to where they should be.
      columns = tcm.getColumns();
      // Only widths that moved are set back, through the preferred width, so the layout keeps the
      // user's column sizes.
      for (int i = 0; columns.hasMoreElements(); i++) {
        TableColumn col = (TableColumn) columns.nextElement();
        if (col.getWidth() != origColWidths[i]) {
          col.setPreferredWidth(origColWidths[i]);
        }
      }
      repaint();
    }
  }

  /**
   * Maps 1 to enabled, 2 to disabled, and any other value to unknown.
   */
  private String getAutoPerfTuningString(int val) {
    switch (val) {
      case 1:
      return FabricTreeControl.getResource("PortInfoPanel.enabled");
      case 2:
      return FabricTreeControl.getResource("PortInfoPanel.disabled");
      default :
      return FabricTreeControl.getResource("PortInfoPanel.unknown");
    }
  }

  /**
   * Writes newString and returns true when the current cell is null or differs, otherwise returns
   * false. A null newString counts as a change on every call, because the stored null never
   * compares equal. A position outside the data also returns true, since getValueAt yields null
   * there and setValueAt ignores the write.
   */
  private boolean changeString(Vector v, String newString, int i, int j) {
    String oldString = (String) getValueAt(v, i, j);
    if (oldString == null || !oldString.equals(newString)) {
      setValueAt(v, newString, i, j);
      return true;
    }
    return false;
  }

  /**
   * Writes only when row and column are both inside the vector; an out-of-range position is
   * dropped silently, with no new rows or cells added.
   */
  private void setValueAt(Vector v, Object value, int row, int column) {
    if (row < v.size()) {
      Vector vecRow = (Vector) v.get(row);
      if (column < vecRow.size()) {
        vecRow.set(column, value);
      }
    }
  }

  /**
   * Returns null for an out-of-range position, so callers cannot tell a missing cell from a null
   * value.
   */
  private Object getValueAt(Vector v, int row, int column) {
    if (row < v.size()) {
      Vector vecRow = (Vector) v.get(row);
      if (column < vecRow.size()) {
        return vecRow.get(column);
      }
    }
    return null;
  }

  /**
   * Builds a new vector of the model's current headers, in order; fillTableData uses it both to
   * find port columns and as the header list for setDataVector.
   */
  private Vector getColumnNames() {
    Vector v = new Vector();
    int count = model.getColumnCount();
    for (int i = 0; i < count; i++) {
      v.add(model.getColumnName(i));
    }
    return v;
  }

  /**
   * Gives N/A for non-S16 ports. For an S16Port, firmware below 8 on the panel's chassis returns
   * the fixed text without asking the port. Otherwise the port's donatable credit count is
   * returned as a decimal string. The firmware check casts fcfabric to Sanbox2, so it needs a
   * selection from a Sanbox2 chassis.
   */
  protected String getCreditsToDonateString(FCPort p) {
		String str;

		if (p instanceof S16Port) {
			if ((((Sanbox2)fcfabric).getFirmwareVersion()) < 8) { // 8.0
				return("11");
			}
			str = Integer.toString( ( (S16Port) p).getCreditsToDonate());
		}
		else {
			str = FabricTreeControl.getResource("PortInfoPanel.na");
		}
		return (str);
	}
	/**
	 * For an S16Port, firmware below 8 gives N/A and a donor group of -1 gives none; otherwise the
	 * group number is returned as text, for example 3 becomes "3". Other port types get N/A.
	 */
	protected String getDonorGroupString(FCPort p) {
		String str;

		if (p instanceof S16Port) {
			if ((((Sanbox2)fcfabric).getFirmwareVersion()) < 8){ // 8.0
				return (FabricTreeControl.getResource("PortInfoPanel.na"));
			}
			int dgr = ((S16Port) p).getDonorGroup();
			if (dgr == -1) {
				str = FabricTreeControl.getResource("PortInfoPanel.none");
			}
			else {
				str = Integer.toString(dgr);
			}

		}
		else {
			str = FabricTreeControl.getResource("PortInfoPanel.na");
		}
		return (str);
	}
	/**
	 * Joins an S16Port's valid donor groups with ", ", so the groups 2 and 5 give "2, 5". A null
	 * vector gives none, and an empty vector gives an empty string. Other port types get N/A.
	 */
	protected String getValidDonorGroupsString(FCPort p) {
		StringBuffer sb = new StringBuffer();

		if (p instanceof S16Port) {
			Vector v = ((S16Port) p).getValidDonorGroups();
			if (v == null) {
				return (FabricTreeControl.getResource("PortInfoPanel.none"));
			}
        int vsize = v.size();
        for (int i = 0; i < vsize; i++) {
          if (sb.length() > 0) {
            sb.append(", ");
          }
          sb.append(Integer.toString(((Integer) v.elementAt(i)).intValue()));
        }
        return (sb.toString());
    }
    return (FabricTreeControl.getResource("PortInfoPanel.na"));
  }

  /**
   * Returns the extended credit description of the port.
   */
  protected String getExtCreditString(FCPort p) {
    String str;

    str = FabricTreeControl.getResource("PortInfoPanel.none");

    // An S16Port with a positive extended credit count shows the count. Otherwise it shows donor
    // if its configured port type is 6.
    if (p instanceof S16Port) {
      int extCredits = ( (S16Port) p).getExtCredits();
      if (extCredits > 0) {
        str = (new Integer(extCredits)).toString();
      }
      else {
        PortStates portStates = p.getPortStates();
        // 6: online donor port type
        if (portStates != null &&
            portStates.getConfigPortType() == 6) {
          str = FabricTreeControl.getResource("PortInfoPanel.donor");
        }
      }
    }
    else {
      Sanbox2 sbc = p.getChassis();
      int portNum = p.getPortNumber();

      // If this is an "aligned" port, get the external credit
      // mode based on the port number.
      if (portNum == 0 || portNum % 4 == 0) {
        switch (((Sanbox) sbc).getExtCreditMode(portNum)) {
          case 1:
          str = FabricTreeControl.getResource("PortInfoPanel.ext16");
          break;
          case 2:
          str = FabricTreeControl.getResource("PortInfoPanel.ext24");
          break;
          case 3:
          str = FabricTreeControl.getResource("PortInfoPanel.ext32");
          break;
        }
      }
      else if ( ( (S43Port) p).isDonorPort()) {
        str = FabricTreeControl.getResource("PortInfoPanel.donor");
      }
    }

    return (str);
  }

  /**
   * Shows an S16Port's maximum credit count as a decimal number; every other port type gets N/A.
   */
  protected String getMaxCreditsString(FCPort p) {
    String str;

    str = FabricTreeControl.getResource("PortInfoPanel.na");

    if (p instanceof S16Port) {
      S16Port s5port = (S16Port) p;
      str = (new Integer(s5port.getMaxCredits())).toString();
    }

    return (str);
  }

  /**
   * Codes 1 to 6 and 64 each map to their own resource text; every other code, including 0, shows
   * as normal.
   */
  private String MfsModeStr(byte m) {
    switch (m) {
      case 1:
      return FabricTreeControl.getResource("PortInfoPanel.nonInterleaved");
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
      case 64:
      return FabricTreeControl.getResource("PortInfoPanel.enabled");
      default :
      return FabricTreeControl.getResource("PortInfoPanel.normal");
    }
  }

  /**
   * false maps to the disabled text and true to the enabled text; callers flip the value first
   * where the port's flag has the opposite meaning.
   */
  private String translateEnableDisableString(boolean value) {
    if (!value) {
      return FabricTreeControl.getResource("PortInfoPanel.disabled");
    }
    return FabricTreeControl.getResource("PortInfoPanel.enabled");
  }

  /**
   * Refreshes only for the listed event types and ignores all others. The refresh is queued with
   * invokeLater so fillTableData runs on the Swing event thread. Several events in a row queue
   * several refreshes, but those that find no changed cell skip the repaint.
   */
  public void receiveEvent(ChassisEvent ev) {
    switch (ev.getEventType()) {
      // list of events that can cause the form to change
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
        SwingUtilities.invokeLater(new FillTableClass());
        break;
			default:
      	break;
    }
  }

  /**
   * Runnable passed to invokeLater so a chassis event can start fillTableData on the Swing event
   * thread.
   */
  class FillTableClass
      implements Runnable {
    public void run() {
      fillTableData();
    }
  }
}

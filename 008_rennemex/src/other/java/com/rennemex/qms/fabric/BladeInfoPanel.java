/*
 * Shows a table with one column per selected blade and six status rows, labelled in column 0 whose
 * header is the chassis name. setSelectedBlades takes the chassis from the first blade, moves the
 * chassis-event registration to it, rebuilds columns and rows with setupTable and fills the cells
 * with fillTableData. Events of type 225 or 334 from that chassis queue another fill on the Swing
 * event thread through FillTableClass, which refreshes cell values but keeps the existing columns.
 * Cells are found by matching each blade's toString against the column headers, so both methods
 * must name columns through getColumnName.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Sanbox8000Blade;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.ui.tools.SmartScrollingTable;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

//==============================================================
// Displays basic info of user selected blades in a table format.
//==============================================================
public class BladeInfoPanel extends JPanel implements ChassisEventListener {
    FabricTableModel model = new FabricTableModel();
    JTable table = new SmartScrollingTable(model);
    /**
     * Only the first blade's chassis is recorded and listened to; the other blades in the list are
     * not consulted for it.
     */
    Chassis theSwitch = null; // selected switch (for which blades are
                                // shown) or null
    Vector bladeList = null;

    /**
     * Queued from receiveEvent so the model changes happen on the Swing event thread.
     */
    class FillTableClass implements Runnable {
        public void run() {
            fillTableData();
            repaint();
        }
    }
    public BladeInfoPanel() {
        // The table has no columns and no rows until a blade selection arrives.
        setEmptyTable();
        setLayout(new GridLayout(1,1));
        table.getColumnModel().setColumnSelectionAllowed(false);
        table.setPreferredScrollableViewportSize(new Dimension(500,10));
        table.getTableHeader().setReorderingAllowed(false);
        table.setAutoResizeMode( JTable.AUTO_RESIZE_LAST_COLUMN );
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        add(scrollPane);
    }
    public void setSelectedBlades(Vector bladeList) {
        // Stop listening to the old chassis before switching, so its events no longer refill this
        // table.
        if (theSwitch != null) theSwitch.removeChassisEventListener(this);
        this.bladeList = bladeList;
        // Both cases get the placeholder column from setupTable, but for null fillTableData then
        // empties the table again, so the placeholder stays only for an empty, non-null list.
        if (bladeList == null || bladeList.size() < 1) {
            theSwitch = null;
        } else {
            // Elements must be Sanbox8000Blade; any other type makes this cast throw
            // ClassCastException.
            theSwitch = ((Sanbox8000Blade)bladeList.elementAt(0)).getChassis();
            theSwitch.addChassisEventListener(this);
        }
        setupTable();
        fillTableData();
        repaint();
    }

    public void setEmptyTable() {
        model.setColumnCount(0);
        model.setRowCount(0);
    }

    // sets up the proper size table based on the selected blade list
    public void setupTable() {
        setEmptyTable();
		// A chassis that is not a SanboxChassis also gets the placeholder; fillTableData then
		// finds no blade columns and writes nothing.
		if (theSwitch == null || !(theSwitch instanceof SanboxChassis)) {
            model.addColumn("No blades selected.");
        } else {
            SanboxChassis sanSwitch = (SanboxChassis)theSwitch;
            // add the table columns
            model.addColumn(sanSwitch.getChassisName());
            // Column i+1 belongs to blade i, headed with the same text fillTableData later
            // searches for.
            for (int i=0; i<bladeList.size(); i++)  {
                String s = getColumnName((Sanbox8000Blade)bladeList.elementAt(i));
                model.addColumn( s );
            }
            // add the table rows
            model.addRow(FabricTreeControl.getResource("BladeInfoPanel.state"));
            model.addRow(FabricTreeControl.getResource("BladeInfoPanel.configAdminState"));
            model.addRow(FabricTreeControl.getResource("BladeInfoPanel.operState"));
            model.addRow(FabricTreeControl.getResource("BladeInfoPanel.diagnosticStatus"));
            model.addRow(FabricTreeControl.getResource("BladeInfoPanel.tempStatus"));
            model.addRow(FabricTreeControl.getResource("BladeInfoPanel.creditPool"));
        }

        // set up any custom column renderers here
        TableColumnModel colModel = table.getColumnModel();
        // Column 0 holds the row labels and is kept at least 150 pixels wide.
        TableColumn tableColumn = colModel.getColumn(0);
        if (tableColumn != null) {
            tableColumn.setMinWidth(150);
            // else leave at default
        }
        // now loop through rest of the table columns
        for(int i = 1; i<table.getColumnCount(); i++) {
            tableColumn = colModel.getColumn(i);
        }
    }
    private String getColumnName(Sanbox8000Blade blade) {
        return blade.toString();
    }

    // fill in the table data info
    public void fillTableData() {
        if (bladeList == null) {
            setEmptyTable();
            return;
        }
        int numBlades = bladeList.size();
        new String("<html><Font color=#ff0000>");

        // loop through blades, fill in their table cells
        for (int i=0; i<numBlades; i++) {
            Sanbox8000Blade blade = (Sanbox8000Blade)bladeList.elementAt(i);
            String bladeName = getColumnName(blade);
            // lookup blade column id (column 0 holds the row labels)
            int portCol = model.getColumnCount();
            // Column 0 is skipped as the label column; the first header equal to the blade's name
            // wins.
            for (int j=1; j<model.getColumnCount(); j++)  {
                String colName = model.getColumnName(j);
                if (colName.equals(bladeName)) {
                    portCol = j;
                    break;
                }
            }
            // The blade has no column, as happens for every blade when only the placeholder column
            // exists, so its cells are left alone.
            if (portCol >= model.getColumnCount() ) {
                continue; // not found
            }
            int row = 0;

            // Status: NOT_PRESENT, BLADE_BAD, BLADE_GOOD
            String str = translateBladeState(blade.getBladeState());
            model.setValueAt(str, row++,portCol);
            // Config Admin State:  online, offline, diagnostic
            str = translateBladeOperState(blade.getBladeConfigState());
            model.setValueAt(str, row++,portCol);
            // State 3 is the code translateBladeState shows as not installed; the remaining four
            // rows then all read N/A instead of querying the blade.
            if (blade.getBladeState() == 3) {
                // Oper State: N/A if blade not installed
                str = FabricTreeControl.getResource("BladeInfoPanel.na");
                model.setValueAt(str, row++,portCol);
                // Diag Status: N/A
                model.setValueAt(str, row++,portCol);
                // Temp Status: N/A
                model.setValueAt(str, row++,portCol);
                // Unused Credit Pool: N/A
                model.setValueAt(str, row++,portCol);
            } else {
                // Oper State: online, offline, ...
                str = translateBladeOperState(blade.getBladeOperState());
                model.setValueAt(str, row++,portCol);
                // Diag Status: unknown, passed,failed
                str = translateBladeDiagStatus(blade.getDiagStatus());
                model.setValueAt(str, row++,portCol);
                // Temp Status: unknown, normal, warm, overheating
                str = translateBladeTempStatus(blade.getTempStatus());
                model.setValueAt(str, row++,portCol);
                // row: Unused Credit Pool
                str = Integer.toString(blade.getUnusedCreditPool());
                model.setValueAt(str, row++,portCol);
            }
        }
    }

    /**
     * Codes outside 1 to 3 fall back to the unknown text.
     */
    private String translateBladeState(int state) {
        switch (state) {
			case 1:
                return FabricTreeControl.getResource("BladeState.good");
			case 2:
                return FabricTreeControl.getResource("BladeState.bad");
			case 3:
                return FabricTreeControl.getResource("BladeState.notInstalled");
            default:
                return FabricTreeControl.getResource("BladeState.unknown");
        }
    }
    /**
     * Codes 0 to 4 each map to their own resource; any other value, including negatives, gives the
     * unknown text.
     */
    private String translateBladeOperState(int operState) {
        switch (operState) {
			case 0:
                return FabricTreeControl.getResource("BladeOperState.online");
			case 1:
                return FabricTreeControl.getResource("BladeOperState.offline");
			case 2:
                return FabricTreeControl.getResource("BladeOperState.diag");
			case 3:
                return FabricTreeControl.getResource("BladeOperState.downed");
			case 4:
                return FabricTreeControl.getResource("BladeOperState.notInstalled");
            default:
                return FabricTreeControl.getResource("BladeOperState.unknown");
        }
    }
    private String translateBladeDiagStatus(int diagStatus) {
        switch (diagStatus) {
			case 1:
                return FabricTreeControl.getResource("BladeDiagStatus.passed");
			case 2:
                return FabricTreeControl.getResource("BladeDiagStatus.failed");
			case 3:
                return FabricTreeControl.getResource("BladeDiagStatus.compromised");
            default:
                return FabricTreeControl.getResource("BladeDiagStatus.unknown");
        }
    }
    private String translateBladeTempStatus(int tempStatus) {
        switch (tempStatus) {
			case 0:
                return FabricTreeControl.getResource("BladeTempStatus.unknown");
			case 1:
                return FabricTreeControl.getResource("BladeTempStatus.normal");
			case 2:
                return FabricTreeControl.getResource("BladeTempStatus.warm");
			case 3:
                return FabricTreeControl.getResource("BladeTempStatus.overheating");
            default:
                return FabricTreeControl.getResource("BladeDiagStatus.unknown");
        }
    }

    //==========================
    // chassis event listener methods
    public void receiveEvent(ChassisEvent event) {
		// Both event types only refill cell values; the column set stays as built by the last
		// setSelectedBlades.
		switch (event.getEventType()) {
		case 225:
		case 334:
			SwingUtilities.invokeLater(new FillTableClass());
			break;
        }
    }
}

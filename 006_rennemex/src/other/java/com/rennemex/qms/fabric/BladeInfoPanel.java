/*
 * Shows a table whose first column is headed by the chassis name, with one more column for each
 * selected blade. Its eight rows hold state, configured state, operational state, diagnostics,
 * temperature, unused credit pool, serial number and version. setSelectedBlades moves the event
 * listener from the old chassis to the first blade's chassis, rebuilds the columns and rows, then
 * fills the cells. Cells are found by matching a column header to a blade's toString. Chassis
 * events 225 and 330 refill the cells later on the Swing event thread.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.JupiterBlade;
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

public class BladeInfoPanel extends JPanel
                             implements ChassisEventListener, OrderedTab {
    
	FabricTableModel model = new FabricTableModel();
  JTable table = new SmartScrollingTable(model);
	/**
	 * The chassis this panel listens to, taken from the first selected blade, or null when none is
	 * selected.
	 */
	Chassis theSwitch = null;
	Vector bladeList = null;
	
	public BladeInfoPanel() {
		super();
		setEmptyTable();

     setLayout(new GridLayout(1, 1));
	    // Disallow column selection
	    table.getColumnModel().setColumnSelectionAllowed(false);
      
      table.setPreferredScrollableViewportSize(new Dimension(500, 10));
      
      // Prevent the user from changing the order of the column using the header
      table.getTableHeader().setReorderingAllowed(false);
      
       // Automatically size the columns
	    table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		JScrollPane portsTableScrollPane = new JScrollPane(table);
		portsTableScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Add the scroll pane to this panel.
    	add(portsTableScrollPane);
        
        
	}



     /**
      * @see com.rennemex.qms.fabric.OrderedTab#getTabOrder()
     */
    public int getTabOrder()
    {
        // Returns a fixed ordering value of 90 for this tab.
        return 90;
    }

	
	
	
	/**
	 * Every element must be a JupiterBlade. The chassis comes from the first blade only. With an
	 * empty vector the table keeps the single "no blades selected" column. With null,
	 * fillTableData clears that column again and leaves the table with no columns.
	 */
	public void setSelectedBlades( Vector bladeList) {
		// Unregisters from the previous chassis first, so the panel never keeps listening to a
		// chassis it no longer shows.
		if (theSwitch != null) 
    		theSwitch.removeChassisEventListener(this);
    		
		this.bladeList = bladeList;
	    if (bladeList == null || bladeList.size() < 1) {
		    theSwitch = null;
		} else {
			theSwitch = ((JupiterBlade)bladeList.elementAt(0)).getChassis();
			theSwitch.addChassisEventListener(this);
		}
		setupTable();
	    fillTableData();
		repaint();
	}
	
	
	
	
	public void setEmptyTable() {
		model.setColumnCount( 0 );
		model.setRowCount( 0 );
	}
	
	
	
	
	/**
	 * Always starts from an empty model. The eight rows are added in the same order fillTableData
	 * writes them, rows 0 to 7.
	 */
	public void setupTable() {
		
		setEmptyTable();
		
		if (theSwitch != null) {
			SanboxChassis jd = (SanboxChassis)theSwitch;			
			model.addColumn(jd.getChassisName());
			for (int i = 0; i < bladeList.size(); i++ ) {
				JupiterBlade blade = (JupiterBlade)bladeList.elementAt(i);
				String name = getColumnName(blade);
				model.addColumn( name );
			}
			
			// Rows
			model.addRow(FabricTreeControl.getResource("BladeInfoPanel.state"));
			model.addRow(FabricTreeControl.getResource("BladeInfoPanel.configAdminState"));
			model.addRow(FabricTreeControl.getResource("BladeInfoPanel.operState"));
			model.addRow(FabricTreeControl.getResource("BladeInfoPanel.diagnosticStatus"));
			model.addRow(FabricTreeControl.getResource("BladeInfoPanel.tempStatus"));
			model.addRow(FabricTreeControl.getResource("BladeInfoPanel.creditPool"));
			model.addRow(FabricTreeControl.getResource("BladeInfoPanel.serialNumber"));
			model.addRow(FabricTreeControl.getResource("BladeInfoPanel.zirconVersion"));
			
		} else {
			model.addColumn(FabricTreeControl.getResource("BladeInfoPanel.noBladesSelected"));
			
		}	
		
		// Set min column width:
		TableColumnModel cols = table.getColumnModel();
		// Column 0 always exists here because both branches above add at least one column.
		TableColumn firstColumn = cols.getColumn(0);
		if (firstColumn != null)
		  firstColumn.setMinWidth(150);
		for (int c = 1; c < table.getColumnCount(); c++) {
			TableColumn column = cols.getColumn(c);
		}
		
	}
	
	
	private String getColumnName(JupiterBlade blade) {
		
		return blade.toString();
		
	}
	
	
	/**
	 * Each blade's column is found by a linear search from column 1. A blade with no matching
	 * header is skipped, and blades with equal toString values all write into the first match.
	 * Rows 0 and 1 are always written. An uninstalled blade, state 3, gets the "no blade in slot"
	 * text in rows 2 to 7.
	 */
	public void fillTableData() {
		if (bladeList == null) {
			setEmptyTable();
			return;
		}
		
		int nBlades = bladeList.size();
		for (int i = 0; i < nBlades; i++) {
			JupiterBlade blade = (JupiterBlade)bladeList.elementAt(i);
			String bladeName = blade.toString();
			
			int cnt = 0;
			int c = 1;
			while ((c < model.getColumnCount()) && (!model.getColumnName(c).equals(bladeName))) {
				c++;
			}
			if (c < model.getColumnCount() ) {
				int r = 0;
				
				model.setValueAt(translateBladeState(blade.getBladeState()), r++, c);
				// The configured state is shown using the same mapping as the operational state.
				model.setValueAt(translateBladeOperState(blade.getBladeConfigState()), r++, c);
				
				// 3: blade not installed
				if (blade.getBladeState() != 3) {
                    model.setValueAt(translateBladeOperState(blade.getBladeOperState()), r++, c);
					model.setValueAt(translateBladeDiagStatus(blade.getDiagStatus()), r++, c);
                    model.setValueAt(translateBladeTempStatus(blade.getTempStatus()), r++, c);
					model.setValueAt(Integer.toString(blade.getUnusedCreditPool()), r++, c);
					String bladeSN = blade.getSerialNumber();
					// A missing serial number or version is shown as the n/a resource text rather
					// than left blank.
					if (bladeSN == null)
						bladeSN = FabricTreeControl.getResource("BladeInfoPanel.na");
					model.setValueAt(bladeSN, r++, c);
					String ver = blade.getZirconVersion();
					if (ver == null)
						ver = FabricTreeControl.getResource("BladeInfoPanel.na");
					model.setValueAt(ver, r++, c);
				} else {
					model.setValueAt(FabricTreeControl.getResource("BladeInfoPanel.na.noBladeInSlot"), r++, c);
					model.setValueAt(FabricTreeControl.getResource("BladeInfoPanel.na.noBladeInSlot"), r++, c);
					model.setValueAt(FabricTreeControl.getResource("BladeInfoPanel.na.noBladeInSlot"), r++, c);
					model.setValueAt(FabricTreeControl.getResource("BladeInfoPanel.na.noBladeInSlot"), r++, c);
					model.setValueAt(FabricTreeControl.getResource("BladeInfoPanel.na.noBladeInSlot"), r++, c);
					model.setValueAt(FabricTreeControl.getResource("BladeInfoPanel.na.noBladeInSlot"), r++, c);
				}
				
			}
			
		}
				
	}
	
	
	
	/**
	 * Maps 1 to good, 2 to bad and 3 to not installed; any other value is shown as unknown.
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
	 * Maps 0 to 4 to online, offline, diag, downed and not installed; any other value is unknown.
	 */
	private String translateBladeOperState(int state) {
		switch (state) {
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
		}
		return FabricTreeControl.getResource("BladeOperState.unknown");
	}
	
	
	
	private String translateBladeDiagStatus(int state) {
		switch (state) {
		case 1:
			return FabricTreeControl.getResource("BladeDiagStatus.passed");
		case 2:
			return FabricTreeControl.getResource("BladeDiagStatus.failed");
		case 3:
			return FabricTreeControl.getResource("BladeDiagStatus.compromised");
		}
		return FabricTreeControl.getResource("BladeDiagStatus.unknown");
	}
	
	
	
	/**
	 * Values 0 to 3 use the temperature keys; any other value falls back to the diagnostic-status
	 * unknown key.
	 */
	private String translateBladeTempStatus(int state) {
		switch (state) {
		case 1:
			return FabricTreeControl.getResource("BladeTempStatus.normal");
		case 2:
			return FabricTreeControl.getResource("BladeTempStatus.warm");
		case 3:
			return FabricTreeControl.getResource("BladeTempStatus.overheating");
		case 0:
			return FabricTreeControl.getResource("BladeTempStatus.unknown");
		}
		return FabricTreeControl.getResource("BladeDiagStatus.unknown");
	}
	
	
	
	/**
	 * Refills and repaints when run; receiveEvent posts it to the Swing event thread.
	 */
	class FillTableClass implements Runnable {
		public void run() {
			fillTableData();
			repaint();
		}
	}
	

	 /**
	  * Only event types 225 and 330 trigger a refill. Using invokeLater keeps the model update and
	  * repaint on the Swing event thread, whichever thread delivers the event.
	  */
	 public void receiveEvent( ChassisEvent cEvt )
     {       
         switch (cEvt.getEventType())
         {
         // fall through
	        case 225:
   		    case 330:
   		    	SwingUtilities.invokeLater( new FillTableClass() );
            	break;        	
       }
     }
   
		
}

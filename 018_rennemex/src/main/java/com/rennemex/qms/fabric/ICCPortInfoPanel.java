/*
 * Shows a table with one column per selected ICC port, listing its operational state, its
 * isolation reason and its upstream and downstream ISL flags. setSelectedPorts and setSwitchList
 * record what to show, keep chassis event listeners registered, set the needsUpdate flag and queue
 * an UpdateTableClass on the invoker. updateTable clears the flag, builds one String array per
 * column off the event thread, then hands them to fillTable, which rebuilds the model on the Swing
 * thread with invokeAndWait. Qualifying chassis events set the flag again, so the table is rebuilt
 * when port data changes. cleanup unregisters every listener and disposes the invoker.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.ICCPort;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.ui.tools.SmartScrollingTable;
import com.rennemex.util.Invoker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Panel showing summary information for the selected ICC ports.
 */
public class ICCPortInfoPanel extends JPanel implements ChassisEventListener, OrderedTab {
	/**
	 * Text for the label column: the empty first entry becomes that column's header in
	 * updateTable, and the other entries must stay in the order that fillPortColSummary fills its
	 * rows.
	 */
	private static final String[] rowLabelsSummary = new String[] { "", 
		FabricTreeControl.getResource("PortInfoPanel.operPortState"),
		FabricTreeControl.getResource("ICCPortInfoPanel.portIsolationReason"),
		FabricTreeControl.getResource("PortInfoPanel.upstreamISL"),
		FabricTreeControl.getResource("PortInfoPanel.downstreamISL") };
	/**
	 * Single-entry column: fillTable turns it into a header with zero rows.
	 */
	private static final String[] noPortsSelectedRow =
			new String[] {FabricTreeControl.getResource("PortInfoPanel.noPortsSelected")};
	FabricTableModel model = new FabricTableModel();
	JTable table = new SmartScrollingTable(model);
    /**
     * Chassis given to setSwitchList, or null; its first entry names the label column when the
     * selected ports span one chassis.
     */
    Vector switchList;
    /**
     * Distinct chassis owning the selected ports, each with this panel registered as a listener.
     */
    Vector switches = new Vector();
    /**
     * Selected ports, filtered to ICCPort instances only; it is replaced as a whole, never edited
     * in place.
     */
    Vector portList = new Vector();
    Invoker invoker = new Invoker();
    
	/**
	 * Volatile because it is written by callers and event handlers and read by the update
	 * runnable; setting it also stops a rebuild that is already running.
	 */
	private volatile boolean needsUpdate = false;

	/**
	 * A layout failure is only printed, so construction still goes on to register listeners and
	 * queue the first update.
	 */
	public ICCPortInfoPanel( Vector switchList ) {
		try {
            jbInit();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
        setSwitchList(switchList);
    }
    
    public void cleanup() {
        // invoker is set to null at the end, so a second call does nothing.
        if (invoker != null) {
            for (int i = 0; i < switches.size(); i++) {
                ((Chassis)switches.elementAt(i)).getEventHandler().removeChassisEventListener(this);
            }
            switches.clear();
            if (switchList != null) {
                for (int i = 0; i < switchList.size(); i++) {
                    ((Chassis)switchList.elementAt(i)).getEventHandler().removeChassisEventListener(this);
                }
            }
            invoker.dispose(false);
            invoker = null;
        }
    }
    
	public int getTabOrder() {
		return 50;
	}
	
	/**
	 * Sets the ports to display; entries that are not ICC ports are ignored.
	 *
	 * @param ports a <code>Vector</code> value
	 */
	public void setSelectedPorts(Vector ports) {
		if (ports == null) 
            throw new IllegalArgumentException("Null Port List");
        // Works on a copy so the caller's vector is left untouched; going from the end means each
        // removal shifts only entries already checked.
        Vector portList = new Vector(ports);
		for (int i = portList.size()-1; i >= 0; i--) {
			if (!( portList.get(i) instanceof ICCPort )) {
				portList.remove(i);
            }
        }
        this.portList = portList;
        
        //See if any currently known switches can be freed
        for (int i = switches.size()-1; i >= 0; i--) {
            Chassis chassis = (Chassis)switches.elementAt(i);
            boolean found = false;
            if (portList.size() > 0) {
                for (int j = 0; j < portList.size(); j++) {
                    if (chassis.equals(((ICCPort)portList.elementAt(j)).getChassis())) {
                        found = true;
                        break;
                    }
                }
            }
            // A chassis that owns none of the new ports is unregistered and dropped; with an empty
            // port list every chassis goes this way.
            if (!found) {
                chassis.getEventHandler().removeChassisEventListener(this);
                switches.remove(chassis);
            }
        }
        //Now that we have removed unneeded switch listeners we add any
        //which are new
        if (portList.size() > 0) {
            //Skip consecutive ports on the same chassis as the previous one
            Sanbox2 sanbox = null;
            for (int i = 0; i < portList.size(); i++) {
                Chassis chassis = ((ICCPort)portList.elementAt(i)).getChassis();
                // Reference check against the previous port's chassis skips repeats cheaply;
                // contains still guards against a chassis seen earlier but not directly before.
                if (chassis != sanbox) {
                    if (!switches.contains(chassis)) {
                        switches.add(chassis);
                        chassis.addChassisEventListener(this);
                    }
                    sanbox = (Sanbox2)chassis;
                }
            }
        }
            
		// The flag must be set before queuing, or updateTable would return at once.
		needsUpdate = true;
        invoker.invokeLater(new UpdateTableClass());
    }
	
	/**
	 * Clears the model directly on the calling thread; portList and the flag are left unchanged,
	 * so the next update fills the table again.
	 */
	public void setEmptyTable() {
		model.setColumnCount(0);
		model.setRowCount(0);
	}
	
	/**
	 * Sets up the table and the panel layout.
	 *
	 * @exception Exception if an error occurs
	 */
	private void jbInit() throws Exception {
		//Setup table:
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getColumnModel().setColumnSelectionAllowed(false);
		table.getTableHeader().setReorderingAllowed(false);
		table.setPreferredScrollableViewportSize(new Dimension(500,10));
		setLayout(new GridLayout(1,1));
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(0, 0));
		panel.add(new JScrollPane(table),"Center");
		add(panel);
	}
	

//Helper classes
	class UpdateTableClass implements Runnable {
		Chassis fcSwitch = null;
	
		public UpdateTableClass() {
	
		}
	
		public void run() {
			updateTable();
		}
	}

	/**
	 * Builds every column before touching Swing, so the model is changed only once, inside
	 * fillTable.
	 */
	public void updateTable() {
		// Several queued requests between two runs collapse into one rebuild, because only the
		// first run finds the flag set.
		if (!needsUpdate) return;
		needsUpdate = false;         
		Vector tableData = new Vector();
		
		if (portList.size() > 0 ) {
			// A copy, so the shared label array is not written
			tableData.add(rowLabelsSummary.clone());
			String[] ss = (String[])tableData.lastElement();
			// With exactly one chassis, the label header shows switchList's first entry, or blank
			// if switchList is null or empty. With several, it stays blank because each column name carries
			// its chassis.
			if (switches.size() == 1) {
				try {
					ss[0] = switchList.get(0).toString();
				} catch (NullPointerException e) {
					ss[0] = "";
				} catch (ArrayIndexOutOfBoundsException e) {
					ss[0] = "";
				}
			} else {
				ss[0] = "";
			}
			// A newer request setting the flag stops this loop early; the partial data is still
			// shown and the newer request's queued update follows.
			for (int i = 0; i < portList.size() && !needsUpdate; i++) {
				fillPortCol(tableData, (ICCPort)portList.elementAt(i));
			}
		} else	{
			tableData.add(noPortsSelectedRow);
		}
		fillTable(tableData);
	}

	private void fillTable(final Vector tableData) {

		try {
			// Blocks until the Swing thread has applied the data, so the shared model is only
			// changed on that thread.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					model.setRowCount(0);
					model.setColumnCount(0);
					int col = 0;
					// Each entry in tableData is one column: header first, then the row values
					for (int i = 0, size = tableData.size(); col != size; col++) {
						String[] ss = (String[])tableData.get(col);
						model.addColumn(ss[0]);
						int k = ss.length - 1;
						model.setRowCount(k);
						for (int row = 1; row != ss.length; row++) {
							model.setValueAt(ss[row], row - 1, col);
						}
					}
				}
			});                 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    /**
     * With one chassis the name is the port alone; otherwise it is qualified, for example a port
     * "3" on chassis "sw1" becomes "3(sw1)".
     */
    private String getColumnName(ICCPort port) {
        if (switches.size() == 1) {
            return port.toString();
        } else {
            Sanbox2 chassis = port.getChassis();
            return port.toString()+"("+chassis.toString()+")";
        }
    }

	/**
	 * Only successful events of type 515 queue a rebuild; every other event is ignored.
	 */
	public void receiveEvent(ChassisEvent e) {
		switch (e.getEventType()) {
			case 515:
				if (e.isSuccessful()) { 
					needsUpdate = true;
                    invoker.invokeLater(new UpdateTableClass());
				}
				break;
		}
	}

    public void setSwitchList(Vector list) {
        // Every old entry is unregistered, even those that never got a listener, before the new
        // list is built.
        if (switchList != null) {
            for (int i = 0; i < switchList.size(); i++)  {
                ((Chassis)switchList.elementAt(i)).getEventHandler().removeChassisEventListener(this);
            }
        }
        
        if (list == null) {
            switchList = null;
        } else {
            switchList = new Vector();
            for (int i = 0; i < list.size(); i++) {
                // Entries that are not Chassis are dropped, and only Sanbox2 entries get this
                // panel as a listener.
                if (list.elementAt(i) instanceof Chassis) {
                    switchList.add(list.elementAt(i));
                    if (list.elementAt(i) instanceof Sanbox2) {
                        ((Sanbox2) list.elementAt(i)).addChassisEventListener(this);
                    }
                }
            }
        }
        needsUpdate = true;
        invoker.invokeLater(new UpdateTableClass());
    }

	private void fillPortCol(Vector tableData, ICCPort port) {
		fillPortColSummary(tableData, port);
	}
	
	/**
	 * The array has as many entries as rowLabelsSummary, so every column has the same row count in
	 * fillTable.
	 */
	private void fillPortColSummary(Vector tableData, ICCPort port) {
		int index = 0;
		String[] ss = new String[rowLabelsSummary.length];
		ss[index++] = getColumnName(port);
		ss[index++] = port.getPortStatusString();
		ss[index++] = translateIsolationReason(port.getIsolationReason());
		// Only the value 1 shows the true text; any other value shows the false text.
		if (port.getUpstreamISL() == 1) {
			ss[index++] = FabricTreeControl.getResource("PortInfoPanel.upstreamISL.true");
		} else {
			ss[index++] = FabricTreeControl.getResource("PortInfoPanel.upstreamISL.false");
		}
		if (port.getDownstreamISL() == 1) {
			ss[index++] = FabricTreeControl.getResource("PortInfoPanel.downstreamISL.true");
		} else {
			ss[index++] = FabricTreeControl.getResource("PortInfoPanel.downstreamISL.false");
		}
		tableData.add(ss);
	}
	
	// Maps the port's isolation reason code to its display text
	private String translateIsolationReason(int reason) {
		// Codes 1 to 22 each map to their own resource key; every other value, including 0 and
		// negatives, shows the unknown text.
		switch (reason) {
			case 1:
				return FabricTreeControl.getResource("ICCPortInfoPanel.isolationReason.elpIncompatability");
			case 2:
				return FabricTreeControl.getResource("ICCPortInfoPanel.isolationReason.escIncompatability");
			case 3:
				return FabricTreeControl.getResource("ICCPortInfoPanel.isolationReason.efpDomainOverlap");
			case 4:
				return FabricTreeControl.getResource("ICCPortInfoPanel.isolationReason.adminOffline");
			case 5:
				return FabricTreeControl.getResource("ICCPortInfoPanel.isolationReason.domainLocked");
			case 6:
				return FabricTreeControl.getResource("ICCPortInfoPanel.isolationReason.rdiReject");
			case 7:
				return FabricTreeControl.getResource("ICCPortInfoPanel.isolationReason.rdiBadDomain");
			case 8:
				return FabricTreeControl.getResource("ICCPortInfoPanel.isolationReason.zoneMergeFailure");
			case 9:
				return FabricTreeControl.getResource("ICCPortInfoPanel.isolationReason.notApplicable");
			case 10:
				return FabricTreeControl.getResource("ICCPortInfoPanel.isolationReason.domainOverlap");
			case 11:
				return FabricTreeControl.getResource("ICCPortInfoPanel.isolationReason.remoteIsolated");
			case 12:
				return FabricTreeControl.getResource("ICCPortInfoPanel.isolationReason.islSecurity");
			case 13:
				return FabricTreeControl.getResource("ICCPortInfoPanel.isolationReason.noPrincipalSwitch");
			case 14:
				return FabricTreeControl.getResource("ICCPortInfoPanel.isolationReason.elpTovMismatch");
			case 15:
				return FabricTreeControl.getResource("ICCPortInfoPanel.isolationReason.invalidAttach");
			case 16:
				return FabricTreeControl.getResource("ICCPortInfoPanel.isolationReason.eportRestricted");
			case 17:
				return FabricTreeControl.getResource("ICCPortInfoPanel.isolationReason.intervalMismatch");
			case 18:
				return FabricTreeControl.getResource("ICCPortInfoPanel.isolationReason.mediaMismatch");
			case 19:
				return FabricTreeControl.getResource("ICCPortInfoPanel.isolationReason.licenseExceeded");
			case 20:
				return FabricTreeControl.getResource("ICCPortInfoPanel.isolationReason.portBindingFailure");
			case 21:
				return FabricTreeControl.getResource("ICCPortInfoPanel.isolationReason.vfMismatch");
			case 22:
				return FabricTreeControl.getResource("ICCPortInfoPanel.isolationReason.linkToSelf");
			default:
				return FabricTreeControl.getResource("ICCPortInfoPanel.isolationReason.unknown");
		}
	}
}

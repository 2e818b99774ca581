/*
 * Shows the links of a fabric as a read-only three-column table: a status icon, then one text cell
 * per link end naming the switch, the port and a port or chassis status. setFabric registers the
 * panel as a fabric listener. Fabric events rebuild every row from linkList, and event types 2002
 * and 2003 also start or stop listening to the chassis they carry. Chassis events only rewrite the
 * cells of rows that already exist. Both paths queue their work with SwingUtilities.invokeLater,
 * and fillLink then formats one row at a time through the shared formatter and args array.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricLink;
import com.rennemex.device.fcfabric.ForeignSwitch;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.Status;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.text.MessageFormat;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class LinkDisplayPanel extends JPanel implements FabricEventListener, ChassisEventListener {
	
    
    private static final ImageIcon UNKNOWN_ICON = new ImageIcon(ImageLoader.getImage("StatusUnknownSm.gif"));
    private static final ImageIcon WARNING_ICON = new ImageIcon(ImageLoader.getImage("StatusWarningSm.gif"));
    private static final ImageIcon CRITICAL_ICON = new ImageIcon(ImageLoader.getImage("StatusCriticalSm.gif"));
    private static final ImageIcon NORMAL_ICON = new ImageIcon(ImageLoader.getImage("StatusNormalSm.gif"));
    private static final String SW1_HDR = FabricTreeControl.getResource("LinkDisplayPanel.switch1");
    private static final String SW2_HDR = FabricTreeControl.getResource("LinkDisplayPanel.switch2");
    /**
     * The pattern takes three arguments: switch name, port and bracketed status. args is reused
     * for both ends of every row, so all three slots are overwritten before each format call.
     */
    private MessageFormat msgFormatter = new MessageFormat(FabricTreeControl.getResource("LinkDisplayPanel.port"));
    private Object args[] = new Object[3];

    /**
     * Recomputed by fillLink on every row from NORMAL_ICON's width plus 6.
     */
    private int col0Width;
    
    DefaultTableModel tableModel;
    
    JTable table;
    
    /**
     * Raw Vector of FabricLink; a link's list index is also its table row index.
     */
    Vector linkList;
    
    Fabric fabric;

	public LinkDisplayPanel() {
		super();
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private void jbInit() {
        tableModel = new LinkTableModel();
        table = new JTable(tableModel);
        // Columns must exist before rows are set, or rows added later would have no cells.
        setNumberOfCollumns();
        tableModel.setRowCount(0);
        
        table.getColumnModel().setColumnSelectionAllowed(false);
        table.getTableHeader().setReorderingAllowed(false);
        
        // A 1x1 grid makes the scroll pane fill the whole panel, so the small preferred viewport
        // height only matters when the panel is packed.
        setLayout(new GridLayout(1,1));
        table.setPreferredScrollableViewportSize(new Dimension(500, 10));
        add(new JScrollPane(table));
    }	

	/**
	 * Every handled type leads to a full rebuild; other fabric event types are ignored.
	 */
	public void receiveEvent(FabricEvent event) {
            switch(event.getEventType()) {
                case 2001:
                case 2004:
                case 2005:
                case 2006:
                    fillTable();
                    break;
                case 2002:
                    Chassis chassis = (Chassis)event.getValue();
                    // Subscribing here is what lets status changes on this chassis reach the
                    // chassis receiveEvent below.
                    chassis.addChassisEventListener(this);
                    fillTable();
                    break;
                case 2003:
                    chassis = (Chassis)event.getValue();
                    chassis.removeChassisEventListener(this);
                    fillTable();
                    break;
                default:
                    break;
            }
     }

    /**
     * Only these four chassis event types refresh cell contents; rows are neither added nor
     * removed here.
     */
    public void receiveEvent(ChassisEvent event) {
		switch (event.getEventType()) {
                case 210:
                case 213:
                case 269:
                case 311:
                    updateTable();
                    break;
                default:
                 break;
		}
	}

	/**
	 * Detaches from the old fabric before attaching to the new one, so the panel never listens to
	 * two fabrics. A null fabric also drops linkList, so later fills and updates skip their link
	 * loops.
	 */
	public void setFabric(Fabric fabric) {
            if (this.fabric!=null) {
                this.fabric.removeEventListener(this);
            }
            this.fabric = fabric;
            if (this.fabric!=null) {
                this.fabric.addEventListener(this);
            } else {
                linkList = null;
            }
	}

	/**
	 * The rebuild is queued, so the table reflects the new list only after pending Swing events
	 * run.
	 */
	public void setLinkList(Vector linkList) {
		this.linkList = linkList;
                fillTable();
	}

    private void doFillTable() {
        // With no list the method returns before clearing, so existing rows stay.
        if (linkList==null) return;
        Object rowData[] = new Object[3];
        FabricLink link;
        tableModel.setRowCount(0);
        for (ListIterator it = linkList.listIterator();it.hasNext(); ){
            // The empty row is added before fillLink because fillLink returns when rowIndex is not
            // below the row count; previousIndex after next is the index of the link just read,
            // e.g. 0 on the first pass with one row present.
            tableModel.addRow(rowData);
            link = (FabricLink)it.next();
            fillLink(link, it.previousIndex());
        }        
        repaint();    }

    /**
     * Runs doFillTable on the event dispatch thread, whichever thread delivered the event.
     */
    void fillTable() {
        Runnable command = new Runnable() {
            public void run() {
                doFillTable();
            }
        };
        SwingUtilities.invokeLater(command);
    }
    
    void updateTable() {
        Runnable command = new Runnable() {
            public void run() {
                doUpdateTable();
            }
        };
        SwingUtilities.invokeLater(command);
    }

    /**
     * Rewrites cells row by row without changing the row count; if the list has grown, say 4 links
     * over 3 rows, the link at index 3 is skipped by fillLink's guard.
     */
    private void doUpdateTable() {
        FabricLink link;
        if (null != linkList) {
            for (ListIterator it = linkList.listIterator();it.hasNext(); ){
                link = (FabricLink)it.next();
                fillLink(link, it.previousIndex());
            }
        }
        repaint();
    }

	public void fillLink(FabricLink link, int rowIndex) {
                // Out-of-range rows are skipped, not added.
                if (tableModel.getRowCount()<=rowIndex) return;
		// each link to display takes up a row in the table of
		// three columns.
		//
		// The first column is reserved for the status icon
		// of the link.  The next two columns are for the two ends
		// of the link.  Each end shows the name of the switch along
		// with the port number and the port status.

		Chassis sw1 = link.getSwitch1();
		Chassis sw2 = link.getSwitch2();

		// getting the port data for the port on the sanbox chassiss
		// of the link.
		int port1Number = link.getPortNumber1();
		int port2Number = link.getPortNumber2();
		String port1Status = null;
		String port2Status = null;
                // A SanboxChassis whose overall status is not 3 reports the status of the linked
                // port; any other chassis, or a SanboxChassis with status 3, reports a
                // chassis-wide status instead.
                if (sw1 instanceof SanboxChassis && ((SanboxChassis)sw1).getOverallStatus()!=3) {
                	SanboxChassis chassis = (SanboxChassis)sw1;
                	port1Status = getPortStatusString(chassis.getPort(port1Number));
                } else {
                	port1Status = getChassisStatusString(sw1);
                }
                if (sw2 instanceof SanboxChassis && ((SanboxChassis)sw2).getOverallStatus()!=3) {
                	SanboxChassis chassis = (SanboxChassis)sw2;
                	port2Status = getPortStatusString(chassis.getPort(port2Number));
                } else {
                	port2Status = getChassisStatusString(sw2);
                }
		
		// generating the string for switch1
                args[0] = sw1.toString();
                // A ForeignSwitch port number is shown as hex text from StringUtilities.padHex
                // prefixed with 0x; other switches show it in decimal.
                if (sw1 instanceof ForeignSwitch) {
                	args[1] = "0x"+StringUtilities.padHex(link.getPortNumber1(), 6);                	
                } else {
                	args[1] = Integer.toString(link.getPortNumber1());
                }
                // A null status leaves the third argument empty, so no angle brackets appear.
                if (port1Status!=null) {
                	args[2] = "<"+port1Status+">";
                } else {
                	args[2] = "";
                }                	
                String linkString1 = msgFormatter.format(args);
                args[0] = sw2.toString();
                if (sw2 instanceof ForeignSwitch) {
                	args[1] = "0x"+StringUtilities.padHex(link.getPortNumber2(), 6);                	
                } else {
                	args[1] = Integer.toString(link.getPortNumber2());
                }
                if (port2Status!=null) {
                	args[2] = "<"+port2Status+">";
                } else {
                	args[2] = "";
                }                	
                String linkString2 = msgFormatter.format(args);

                // State 0 maps to normal and 2 to critical; 3 and every other state, including 1,
                // keep the unknown icon.
                ImageIcon statusIcon = UNKNOWN_ICON;
		switch (link.getState()) {
		case 0:
			statusIcon = NORMAL_ICON;
			break;
		case 2:
			statusIcon = CRITICAL_ICON;
			break;
		case 3:
			statusIcon = UNKNOWN_ICON;
		}        
                // Each row is sized to its own icon plus 4 pixels; column 0 gets equal preferred,
                // minimum and maximum widths so the user cannot resize it.
                table.setRowHeight(rowIndex, statusIcon.getIconHeight() + 4);
                col0Width = NORMAL_ICON.getIconWidth() + 6;
                TableColumnModel columnModel = table.getColumnModel();
                columnModel.getColumn(0).setPreferredWidth(col0Width);
                columnModel.getColumn(0).setMinWidth(col0Width);
                columnModel.getColumn(0).setMaxWidth(col0Width);        

                tableModel.setValueAt(statusIcon, rowIndex, 0);
                tableModel.setValueAt(linkString1, rowIndex, 1);
                tableModel.setValueAt(linkString2, rowIndex, 2);
                invalidate();              
                repaint();    
        }    	

	private void setNumberOfCollumns() {
                // Column 0 gets a single space as its header, so the icon column shows no title.
                tableModel.setColumnCount(0);
                tableModel.addColumn(" ");
                tableModel.addColumn(SW1_HDR);
                tableModel.addColumn(SW2_HDR);
        }
	
 /**
  * Returns the display text for the first reason that is one of the five listed keys, or null when
  * no reason matches; an empty reason list also gives null.
  */
 private String getChassisStatusString(Chassis chassis) {
    List<String> reasonVector = (List<String>) (List) chassis.getReasonForStatus();
    for (String status: reasonVector) {
      if (status.equals("Status.offline") || 
    		  status.equals("Status.unreachable") || 
    		  status.equals("Status.noEntrySession") ||
    		  status.equals("Status.isInPromMode") ||
    		  status.equals("Status.noResponse") ) {
        return Status.toString(status);
      }
    }
    return null;
  }  	

  /**
   * Checks run in a fixed order: null port gives the unknown text; E-port state 3 returns the
   * isolated reason even if the port is also administratively offline; pending or active admin
   * state 2 gives port offline; state 0 gives the no-link text; states 2 and -1 give null, so no
   * status shows; anything else is formatted by SbmUtilities.
   */
  private String getPortStatusString(FCPort port) {
	  if (port == null) {
		  return FabricTreeControl.getResource("LinkDisplayPanel.unknown");
	  }
	  int eportConnState = port.getEPortConnState();
	  PortStates states = port.getPortStates();

    // Display isolated reason as text
    if (eportConnState == 3)
      return port.getEPortIsolatedReason();

    if (states!=null) {
    	// Report port offline if the port is not active.
    	int pendingAdminState = states.getPendingAdminState();
    	int activeAdminState = states.getActiveAdminState();
    	if (pendingAdminState==2 || activeAdminState==2) {
    		return Status.toString("Status.portOffline");
    	}
    }
    if (eportConnState == 0) {
    	return (FabricTreeControl.getResource("LinkDisplayPanel.noLnk"));
    }
    if (eportConnState == 2 || eportConnState == -1) {
      return null;
    }

    return SbmUtilities.getEPortConnString(port);
  }    	
    /**
     * Makes every cell read-only, and reports ImageIcon for column 0 so JTable's default renderer
     * draws the icon instead of its text.
     */
    public class LinkTableModel extends DefaultTableModel {
        
        public boolean isCellEditable(int row, int column) {
            return false;
         }
        
        public Class getColumnClass(int columnIndex) {
            if (columnIndex==0) {
                return ((cachedImageIconClass != null) ? cachedImageIconClass : (cachedImageIconClass = classForName("javax.swing.ImageIcon")));
            }
            return ((cachedStringClass != null) ? cachedStringClass : (cachedStringClass = classForName("java.lang.String")));
        }
        
    }

    /**
     * Loaded on first use by getColumnClass and then reused; a missing class is rethrown as
     * NoClassDefFoundError with the original exception as its cause.
     */
    static Class cachedImageIconClass;
    static Class cachedStringClass;
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }    
    
}

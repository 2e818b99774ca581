package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.AlertEntry;
import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricLink;
import com.rennemex.device.fcfabric.ForeignSwitch;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SwitchPort;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/****************************
** This class displays a list of connections between two chassis
** objects.
*****************************/

public class LinkDisplayPanel extends JPanel implements FabricEventListener, ChassisEventListener
{
    private static final ImageIcon UNKNOWN_ICON = new ImageIcon( ImageLoader.getImage("Status/Unknown.png"));
    private static final ImageIcon WARNING_ICON = new ImageIcon( ImageLoader.getImage("Status/Warning.png"));
    private static final ImageIcon CRITICAL_ICON = new ImageIcon( ImageLoader.getImage("Status/Critical.png"));
    private static final ImageIcon FAULT_ICON = new ImageIcon( ImageLoader.getImage("Status/Fault.png"));
    private static final ImageIcon NORMAL_ICON = new ImageIcon( ImageLoader.getImage("Status/Normal.png"));
    private static final String SW1_HDR = FabricTreeControl.getResource("LinkDisplayPanel.switch1");
    private static final String SW2_HDR = FabricTreeControl.getResource("LinkDisplayPanel.switch2");
    private MessageFormat msgFormatter = new MessageFormat(FabricTreeControl.getResource("LinkDisplayPanel.port"));
    /**
     * Shared by every fillLink call and overwritten for each column, so fillLink must not run on
     * two threads at once; all calls here come through invokeLater on the event thread.
     */
    private Object[] args = new Object[3];
    private int col0Width;   //width of color icon collumn

    DefaultTableModel tableModel;
    JTable table;
    Vector linkList;
    Fabric fabric;

	public LinkDisplayPanel()
	{
		try
		{
            jbInit();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/*************************
	GUI Construction related methods.
	**************************/
	private void jbInit() 
	{
        tableModel = new LinkTableModel();
		table = new JTable(tableModel);
		setNumberOfColumns();
		tableModel.setRowCount(0);
        table.getColumnModel().setColumnSelectionAllowed(false);
        table.getTableHeader().setReorderingAllowed(false);
        
		this.setLayout(new java.awt.GridLayout(1,1));
        table.setPreferredScrollableViewportSize(new Dimension(500,10));
		add(new JScrollPane(table));
	}
	
    //Uneditable table model; the first column shows status icons
    public class LinkTableModel extends DefaultTableModel
    {
        public boolean isCellEditable(int row, int column)
        {
            return false;
        }

        public Class getColumnClass(int columnIndex)
        {
            if (columnIndex == 0) 
                return ImageIcon.class;
            else 
                return String.class;
        }
    }

    /*************************
    FabricEventListener interface method
    **************************/
    public void receiveEvent(FabricEvent event)
    {
        switch (event.getEventType())
        {
            //we need to fill the table in several cases
            case 2001:
            case 2004:
            case 2005:
            case 2006:
                fillTable();
                break;
            //chassis added: listen to its status changes
            case 2002:
                ((Chassis)event.getValue()).addChassisEventListener(this);
                // The listener is attached before the refill, so status changes on the new chassis
                // also refresh the rows.
                fillTable();
                break;
            //chassis removed: stop listening to it
            case 2003:
                ((Chassis)event.getValue()).removeChassisEventListener(this);
                fillTable();
                break;
            default: 
                break;
        }
    }

    /*************************
    ChassisEventListener interface method
    **************************/
    public void receiveEvent(ChassisEvent event)
    {
        switch (event.getEventType())
        {
            case 210:
            case 213:
            case 269:
            case 311:
                // These chassis events change only status, so the rows are refreshed in place
                // rather than rebuilt.
                updateTable();
                break;
            default:
                break;
        }
    }

    /*************************
    Public API of the class
    **************************/
    /*******
    establishes this LinkDisplayPanel's fabric, so it can register for fabric events
    *******/
    public void setFabric(Fabric f)
    {
		// Detach from the previous fabric first so its events stop refilling this table.
		if (fabric != null)
	        fabric.removeEventListener(this);
        fabric = f;
        if (fabric != null)
            fabric.addEventListener(this);
        else
            linkList = null;
    }

    /*****
    Sets the links to display and refills the table.
    *******/
    public void setLinkList(Vector _linkList)
    {
        linkList = _linkList;
        fillTable();
    }

    /*******
    fill the table with the rows from linkList, runs in the event thread
    *******/
    private void doFillTable()
    {
        if(linkList == null)
            return;

        // One blank array serves every added row; fillLink then writes all three cells.
        Object[] emptyRow = new Object[3];
		tableModel.setRowCount(0);
        //for each link, add an empty row to the table model and fill it
        for (ListIterator i = linkList.listIterator(); i.hasNext();)
        {
            tableModel.addRow(emptyRow);
            // previousIndex() after next() is the index of the link just returned, so table row n
            // always shows linkList element n. The row is added first because fillLink skips rows
            // that do not exist yet.
            fillLink((FabricLink)i.next(), i.previousIndex());
        }    
        repaint();
    }
    //gateway for execution in the event thread
    void fillTable()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                doFillTable();
            }
        });
    }
    //gateway for execution in the event thread
    void updateTable()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                doUpdateTable();
            }
        });
    }

    //update the table that linkList is up-to-date with
    //assumes the listener is in the event thread
    private void doUpdateTable()
    {
        if (linkList != null)
            for (ListIterator i = linkList.listIterator(); i.hasNext();)
            {
                // Rewrites existing rows only and never adds or removes any, so links beyond the
                // current row count are skipped. A change in list size needs fillTable.
                fillLink((FabricLink)i.next(),i.previousIndex());
            }
        repaint();
    }

    /***********
    Fills a table row with relevant data for a FabricLink object.
    assumes the listener is in the event thread
	*****************/
    public void fillLink(FabricLink link, int row)
    {
        //quick check to make sure row should be displayed
        if (tableModel.getRowCount() <= row)
            return;
        //get ports and chassis
        Chassis sw1 = link.getSwitch1();
        Chassis sw2 = link.getSwitch2();
        int p1num = link.getPortNumber1();
        int p2num = link.getPortNumber2();
        Object port1 = null;
        Object port2 = null;
        //get status strings
        //check to see if each switch is monitored and its status is known
        String p1stat;
        // Only a Sanbox2 with an overall status other than 4 reports per-port status; any other
        // chassis falls back to its alert list, which may give null.
        if (sw1 instanceof Sanbox2 && ((Sanbox2)sw1).getOverallStatus() != 4)
            p1stat = getPortStatusString(((Sanbox2)sw1).getSwitchPort(p1num));
        else
            p1stat = getChassisStatusString(sw1);
        String p2stat;
        if (sw2 instanceof Sanbox2 && ((Sanbox2)sw2).getOverallStatus() != 4)
            p2stat = getPortStatusString(((Sanbox2)sw2).getSwitchPort(p2num));
        else
            p2stat = getChassisStatusString(sw2);
        //build switch port strings for display
        args[0] = sw1.toString();
        args[1] = getPortDesc(link.getPortNumber1(), sw1);
        // A null status adds nothing, so the cell shows no empty angle brackets.
        args[2] = p1stat != null? "<" + p1stat + ">" : "";
        String col1 = msgFormatter.format(args);
        args[0] = sw2.toString();
        args[1] = getPortDesc(link.getPortNumber2(), sw2);
        args[2] = p2stat != null? "<" + p2stat + ">" : "";
        String col2 = msgFormatter.format(args);
        //get status icon
        ImageIcon icon = UNKNOWN_ICON;
        // Any state other than 0, 1 or 2 keeps the unknown icon.
        switch(link.getState())
            {
                case 0:
                    icon = NORMAL_ICON;
                    break;
                case 1:
                    icon = WARNING_ICON;
                    break;
                case 2:
                    icon = CRITICAL_ICON;
                    break;
                case 4:
                    icon = UNKNOWN_ICON;
                    break;
            }
        // Row height leaves 4 pixels beyond the icon, so a 16-pixel icon gives a 20-pixel row.
        table.setRowHeight(row, icon.getIconHeight() + 4);
        // With a 16-pixel-wide icon the column is 22 pixels.
        col0Width = NORMAL_ICON.getIconWidth() + 6;
        //set column width (if it has changed)
        TableColumnModel m = table.getColumnModel();
        m.getColumn(0).setPreferredWidth(col0Width);
        //make it not shrink in columns change
        m.getColumn(0).setMinWidth(col0Width);
        // Equal min, max and preferred widths pin the icon column so resizing the table leaves it
        // fixed.
        m.getColumn(0).setMaxWidth(col0Width);
        // insert values into the row
		tableModel.setValueAt(icon, row, 0);
        tableModel.setValueAt(col1, row, 1);
        tableModel.setValueAt(col2, row, 2);
        //ensure all elements are up to date
        this.invalidate();
        this.repaint();
    }

    /**
    * returns a description of the port, depending on the type of
    * switch.
    */
    private String getPortDesc(int port, Chassis sw)
    {
        // Foreign switch ports are shown in hex with a "0x" prefix rather than as a port object.
        if(sw instanceof ForeignSwitch)
            return "0x" + StringUtilities.padHex(port, 6);
        if(sw instanceof Sanbox2)
        {
            SwitchPort swport = ((Sanbox2)sw).getSwitchPort(port);
            if(swport != null)
                return swport.toString();
        }
        // Also reached for a Sanbox2 port number that has no SwitchPort.
        return Integer.toString(port);
    }

	//sets up the icon column and the two switch columns
	private void setNumberOfColumns()
	{
		// Column order must match getColumnClass (column 0 holds icons) and the indices used in
		// fillLink.
		tableModel.setColumnCount(0);
        tableModel.addColumn(" ");
		tableModel.addColumn(SW1_HDR);
        tableModel.addColumn(SW2_HDR);
	}

    //This function returns an error message for the chassis, or null if there isn't one
    private String getChassisStatusString(Chassis sw)
    {
        // Returns the first matching non-fault alert, so the order of the alert list decides which
        // message is shown.
        for (Iterator i = sw.getAlertList().getNonFaults().iterator(); i.hasNext();)
        {
            AlertEntry entry = ((AlertEntry)i.next());
            String entryName = entry.getName();
            if (entryName.equals("offline") ||
                    entryName.equals("unreachable") ||
                    entryName.equals("noEntrySession") ||
                    entryName.equals("isInPromMode") ||
                    entryName.equals("noResponse"))
                {
                    return entry.getShortDescription();
                }
        }
        return null;
    }

    //See getChassisStatusString. This function is used for ports of
    //switches whose status is known
    protected String getPortStatusString(SwitchPort port)
    {
        // A missing port shows the localized unknown text instead of failing.
        if (port == null)
            return FabricTreeControl.getResource("LinkDisplayPanel.unknown");
        else
            return port.getPortLinkStatusString();
    }
}

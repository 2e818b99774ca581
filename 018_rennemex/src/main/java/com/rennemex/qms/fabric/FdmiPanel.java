package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.FdmiNode;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.WorldWideName;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.SmartScrollingTable;
import com.rennemex.util.ImageLoader;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Panel that lists the FDMI data of the HBAs known to the connected switch.
 */
public class FdmiPanel
    extends JPanel
    implements ChassisEventListener, FabricEventListener, OrderedTab
{
    FdmiTableModel tableModel = new FdmiTableModel();
    JTable nodeTable = new SmartScrollingTable(tableModel);
    /**
     * Null until setConnectionSwitch is first called; until then updateTableData leaves the table
     * empty.
     */
    Sanbox2 connectionSwitch = null;
    /**
     * Kept so its listener can be removed on the next switch change.
     */
    Fabric fabric;

    /**
     * Constructs the Panel for the FDMI tab.
     * @see OrderedTab
     */
    public FdmiPanel()
    {
        try
        {
	   jbInit();
	}
        catch(Exception exception)
        {
	   exception.printStackTrace();
	}
    }

    /**
     * Determine the main tree display order of this panel.
     * @return The main tree display order of this panel.
     *
     * @see OrderedTab
     */
    public int getTabOrder()
    {
        return 70;
    }

    /**
     * Initialize the member objects that need it.
     * @exception Exception If initialization fails.
     */
    private void jbInit() throws Exception
    {
        // Set column names/headings
        tableModel.addColumn(FabricTreeControl.getResource("FdmiPanel.hbaWwn"));
        tableModel.addColumn(FabricTreeControl.getResource("FdmiPanel.Details"));
        tableModel.addColumn(FabricTreeControl.getResource("FdmiPanel.vendor"));
        tableModel.addColumn(FabricTreeControl.getResource("FdmiPanel.modelDescription"));
        tableModel.addColumn(FabricTreeControl.getResource("FdmiPanel.nodeWwn"));
        tableModel.addColumn(FabricTreeControl.getResource("FdmiPanel.hardwareVersion"));
        tableModel.addColumn(FabricTreeControl.getResource("FdmiPanel.driverVersion"));
        tableModel.addColumn(FabricTreeControl.getResource("FdmiPanel.firmwareVersion"));
        tableModel.addColumn(FabricTreeControl.getResource("FdmiPanel.operatingSystem"));
        tableModel.addColumn(FabricTreeControl.getResource("FdmiPanel.portCount"));

        // Columns are looked up by header text, which addColumn also set as their identifier, so
        // these keys must match the ones above. Columns not named here keep the default width.
        nodeTable.getColumn(FabricTreeControl.getResource("FdmiPanel.hbaWwn")).setPreferredWidth(150);
        nodeTable.getColumn(FabricTreeControl.getResource("FdmiPanel.vendor")).setPreferredWidth(150);
        nodeTable.getColumn(FabricTreeControl.getResource("FdmiPanel.modelDescription")).setPreferredWidth(80);
        nodeTable.getColumn(FabricTreeControl.getResource("FdmiPanel.driverVersion")).setPreferredWidth(140);
        nodeTable.getColumn(FabricTreeControl.getResource("FdmiPanel.operatingSystem")).setPreferredWidth(100);
        nodeTable.getColumn(FabricTreeControl.getResource("FdmiPanel.nodeWwn")).setPreferredWidth(150);

        cleanoutTableData();

        // Set the layout of this display panel.
        setLayout(new GridLayout(1, 1));

        nodeTable.setPreferredScrollableViewportSize(new Dimension(500, 10));
        nodeTable.getTableHeader().setReorderingAllowed(false);
        nodeTable.setAutoResizeMode(nodeTable.AUTO_RESIZE_LAST_COLUMN);
        JScrollPane sp = new JScrollPane(nodeTable);
        sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        add(sp);

    }

    /**
     * Clean out the full Node Table of data.
     */
    void cleanoutTableData()
    {
        tableModel.setRowCount(0);
    }

    /**
     * Determine the main tree display order of this panel.
     * @return The main tree display order of this panel.
     *
     * @see OrderedTab
     */
    public int getOrder()
    {
        return 70;
    }

    /**
     * Change this panel to be for a new switch.
     * @param theConnectionSwitch The new switch currently being viewed.
     */
    public void setConnectionSwitch(Sanbox2 theConnectionSwitch)
    {
        // Listeners are detached from the previous switch and its fabric first, so their events no
        // longer refresh this panel.
        if (connectionSwitch != null)
        {
            connectionSwitch.getEventHandler().removeChassisEventListener(this);
	    if( fabric != null )
	    {
		fabric.removeEventListener(this);
	    }
        }

        connectionSwitch = theConnectionSwitch;

        // theConnectionSwitch must not be null; it is dereferenced here.
        connectionSwitch.getEventHandler().addChassisEventListener(this);
        fabric = FabricList.getFabric(connectionSwitch);
        // getFabric may give null, and then only chassis events trigger a refresh.
        if( fabric != null )
        {
    	    fabric.addEventListener(this);
        }
        // Queued so the table model is changed only on the event dispatch thread, whatever thread
        // calls this.
        SwingUtilities.invokeLater(new UpdateTableDataClass());

        // Renderer and editor are replaced on each switch change, so the editor starts with the
        // new switch's FDMI list and no dialog.
        TableColumn Details = nodeTable.getColumn(FabricTreeControl.getResource("FdmiPanel.Details"));
        Details.setCellRenderer(new ButtonRenderer(this));
        Details.setCellEditor( new ButtonEditor(this, new JCheckBox(), connectionSwitch.getFdmiList()) );
    }

    /**
     * Process chassis events.
     * @param event The ChassisEvent to process.
     *
     * @see ChassisEventListener
     */
    public void receiveEvent(ChassisEvent event)
    {
        switch (event.getEventType())
        {
	case 388:
	    // Queued rather than run directly, so the table is changed only on the event dispatch
	    // thread, whatever thread delivers the event.
	    SwingUtilities.invokeLater(new UpdateTableDataClass());
	    break;
        }
    }

    /**
     * Process fabric events.
     * @param event The FabricEvent to process.
     *
     * @see FabricEventListener
     */
    public void receiveEvent( FabricEvent event )
    {
        switch (event.getEventType())
        {
	    case 2002:
	    case 2003:
		// Queued for the same reason as chassis events: table changes stay on the event dispatch
		// thread.
		SwingUtilities.invokeLater(new UpdateTableDataClass());
		break;
        }
    }

    /**
     * Runnable that refreshes the table data on the event dispatch thread.
     */
    class UpdateTableDataClass implements Runnable
    {
        public void run()
        {
            updateTableData();
        }
    }

    /**
     * Refill the table with the FDMI data of the selected switch.
     */
    public void updateTableData()
    {
        int row = 0;

        if (connectionSwitch != null)
        {
	    // Clean out all the old node data first!
	    cleanoutTableData();

            // Get HBAs (end nodes) of the selected switch and put into table.
	    row = addChassisNodes(connectionSwitch, row);
        }

        // With no switch set nothing was cleared, so this empties the table. With a switch, the
        // table was already emptied and refilled to exactly row rows.
        if (row < tableModel.getRowCount())
        {
            // Get rid of left over junk in table.
            tableModel.setRowCount(row);
        }
        repaint();
    }

    /**
     * Add node data to the table.
     * @param chassis The switch whose FDMI list is shown.
     * @param row The number of rows already filled.
     * @return The number of rows filled afterwards.
     */
    private int addChassisNodes(Sanbox2 chassis, int row)
    {
        // Get HBAs (end nodes) of the selected switch and put into table.
	Vector fdmiNodeList = chassis.getFdmiList();
	int fdmiNodeListSize = fdmiNodeList.size();

	// Rows are filled in list order, which ButtonEditor relies on to map a row back to its
	// FdmiNode. Starting from row 0 with three nodes this returns 3; an empty list returns row
	// unchanged.
	for(int ii = 0; ii < fdmiNodeListSize; ++ii)
	{
	    FdmiNode fdmiNode = (FdmiNode)fdmiNodeList.elementAt(ii);
	    row++;
	    putFdmiData(fdmiNode, row);
	}
	return row;
    }

    /**
     * Put calculated data into the matching row of real data to display.
     * @param fdmiNode The node to display.
     * @param row The one-based row to fill.
     */
    private void putFdmiData(FdmiNode fdmiNode, int row)
    {
	// Callers pass one-based rows. For example, the third node arrives as 3 and is written to
	// model row 2, after the table is grown to 3 rows if it is shorter.
	row -= 1;
	// Cells are placed by index, so the order of the columns below must match the addColumn order
	// in jbInit.
	int currentColumn = 0;
        if (row >= tableModel.getRowCount())
        {
            tableModel.setRowCount(row + 1);
        }

	String unknown = FabricTreeControl.getResource("FdmiPanel.unknown");

	// HBA WWN column
	setValueAt(fdmiNode.getWorldWideName().delimit(), row, currentColumn++);

	// Detail button column
	setValueAt(fdmiNode, row, currentColumn++);

	// Vendor
	String manufacturer = fdmiNode.getManufacturer();
	// Null and empty values both show as the localized unknown text, so these columns never show a
	// blank cell.
	manufacturer = manufacturer != null && manufacturer.length() != 0 ?
		manufacturer : unknown;
	setValueAt(manufacturer, row, currentColumn++);

	// Model description
	String model = fdmiNode.getModel();
	model = model != null && model.length() != 0 ? model : unknown;
	setValueAt(model, row, currentColumn++);

	// Node WWN
	WorldWideName nodeWwn = fdmiNode.getNodeWwn();
	String nodeWwnStr = (nodeWwn != null) ? nodeWwn.delimit() : unknown;
	setValueAt(nodeWwnStr, row, currentColumn++);

	// Hardware version
	String hwVersion = fdmiNode.getHardwareVersion();
	hwVersion = hwVersion != null && hwVersion.length() != 0 ? hwVersion : unknown;
	setValueAt(hwVersion, row, currentColumn++);

	// Driver version
	String drvVersion = fdmiNode.getDriverVersion();
	drvVersion = drvVersion != null && drvVersion.length() != 0 ? drvVersion : unknown;
	setValueAt(drvVersion, row, currentColumn++);

	// Firmware version
	String fwVersion = fdmiNode.getFirmwareVersion();
	fwVersion = fwVersion != null && fwVersion.length() != 0 ? fwVersion : unknown;
	setValueAt(fwVersion, row, currentColumn++);

	// Operating system
	String operatingSystem = fdmiNode.getOSSystemName();
	operatingSystem = operatingSystem != null && operatingSystem.length() != 0 ? operatingSystem : unknown;
	setValueAt(operatingSystem, row, currentColumn++);

	// Port count
	String portEntryCount = Integer.toString(fdmiNode.getPortEntryCount());
	setValueAt(portEntryCount, row, currentColumn++);
    }

    /**
     * Set the value of a cell in the table, if the existing value is different
     * than the to-be displayed value.
     * @param newValue The value to display.
     * @param row The table row.
     * @param column The table column.
     */
    private void setValueAt(String newValue, int row, int column)
    {
        Object currentValueObject;

        currentValueObject = tableModel.getValueAt(row, column);

        // Writes only when the value differs, to avoid needless change events. Rows just added by
        // setRowCount hold null, so every cell of a new row is written.
        if (!newValue.equals(currentValueObject))
        {
            tableModel.setValueAt(newValue, row, column);
        }
    }
    /**
     * Set the value of a cell in the table, if the existing value is different
     * than the to-be displayed value.
     * @param newValueObject The value to display.
     * @param row The table row.
     * @param column The table column.
     */
    private void setValueAt(Object newValueObject, int row, int column)
    {
        Object currentValueObject;

        currentValueObject = tableModel.getValueAt(row, column);

        if (!newValueObject.equals(currentValueObject))
        {
            tableModel.setValueAt(newValueObject, row, column);
        }
    }

    /**
     * Gather the table data as CSV text for export.
     */
    public String exportData(Object thing)
    {
        String dataString = new String();

        int numberOfColumns = tableModel.getColumnCount();
        int numberOfRows = tableModel.getRowCount();

        // if a fabric is passed in, print list of all switches first
        if( thing != null && thing instanceof Fabric )
        {
            Fabric fabric = (Fabric)thing;

            // fabric name
            String fabricName = removeDoubleQuotes(fabric.toString());
            dataString += "\"Fabric:\",\""+fabricName+"\"\n";

            // switch list
            Chassis sw;
            Vector switches = new Vector();
            for( sw = fabric.getFirstSwitch(); sw != null; sw = fabric.getNextSwitch(sw) )
            {
                switches.add(sw);
            }
            if( switches.size() > 0 )
            {
                dataString += "\"Switch List:\",";
                for( int i = 0; i<switches.size(); i++)
                {
                    String temp = removeDoubleQuotes(((Chassis)(switches.elementAt(i))).toString());
                    dataString += '"'+temp+'"';
                    if( i<switches.size()-1 )
                    {
                        dataString += ",";
                    }
                }
                dataString += "\n";
            }

        }

        // Column headings
        dataString += "\n";
        // Every header and data cell is quoted and followed by a comma, so each of these lines
        // ends with a trailing comma, unlike the switch list line. For example, a cell holding Rev
        // "B" is written as "Rev B",
        for (int i = 0; i < numberOfColumns; i++)
        {
            String temp = removeDoubleQuotes(tableModel.getColumnName(i).toString());
            dataString += '"'+temp+'"'+',';
        }
        dataString += "\n";

        // Data
        for (int i = 0; i < numberOfRows; i++)
        {
            for (int j = 0; j < numberOfColumns; j++)
            {
                // The Details column holds the FdmiNode itself, so its exported text is that
                // object's toString.
                String temp = removeDoubleQuotes(tableModel.getValueAt(i, j).toString());
                dataString += '"'+temp+'"'+',';
            }
            dataString += "\n";
        }

        return (dataString);
    }

    /**
     * Remove all double quotes from a string so that it can be placed
     * between double quotes in CSV output.
     * @param stringWithDoubleQuotes The string to remove the double quotes from.
     * @return The string with double quotes removed.
     */
    private String removeDoubleQuotes (String stringWithDoubleQuotes)
    {
        // Quotes are dropped rather than doubled. For example, a"b"c becomes abc, and a string
        // with no quotes comes back unchanged.
        int index = stringWithDoubleQuotes.indexOf('\"');
        while (index >= 0)
        {
            stringWithDoubleQuotes = stringWithDoubleQuotes.substring(0,index) +
                stringWithDoubleQuotes.substring(index+1);
            index = stringWithDoubleQuotes.indexOf('\"');
        }

        return(stringWithDoubleQuotes);
    }


    public static class ButtonRenderer extends JButton
	implements TableCellRenderer
    {
	private final FdmiPanel fdmiPanel;

	public ButtonRenderer(FdmiPanel fdmiPanel)
	{
	    this.fdmiPanel = fdmiPanel;
	    setIcon( new ImageIcon(ImageLoader.getImage("infoButton.gif")) );
	    setOpaque(true);
	}
	public Component getTableCellRendererComponent(JTable table,
						       Object value,
						       boolean isSelected,
						       boolean hasFocus,
						       int row, int column)
	{
	    // The same button is returned for every cell, so both colours are set on each call;
	    // otherwise one cell's selection colours would carry over to the next.
	    if (isSelected)
	    {
		setForeground(table.getSelectionForeground());
		setBackground(table.getSelectionBackground());
	    }
	    else
	    {
		setForeground(table.getForeground());
		setBackground(UIManager.getColor("Button.background"));
	    }
	    return this;
	}
    }

    public static class ButtonEditor
        extends DefaultCellEditor
    {

	protected JButton button;
	private String    label;
	private boolean   isPushed;
	private int currentSelectedRow;
	private Object cellValue;

	protected FdmiDetailedDisplay fdmiDisplayDialog = null;

	protected Vector fdmiList = null;

	private final FdmiPanel fdmiPanel;

	public ButtonEditor(final FdmiPanel fdmiPanel, JCheckBox checkBox,
			    Vector fdmiList)
	{
	    // DefaultCellEditor needs a component to wrap; the check box satisfies the constructor,
	    // while getTableCellEditorComponent hands out the button instead.
	    super(checkBox);
	    this.fdmiPanel = fdmiPanel;
	    fdmiDisplayDialog = null;
	    this.fdmiList = fdmiList;
	    ImageIcon icon = new ImageIcon(ImageLoader.getImage("infoButton.gif"));
	    button = new JButton(icon);
	    button.setOpaque(true);
	    button.addActionListener(new ActionListener()
	    {
		public void actionPerformed(ActionEvent e)
		{
		    // Ends the edit without going through stopCellEditing, so isPushed stays true and the
		    // table's following call to getCellEditorValue opens the detail dialog.
		    fireEditingStopped();
		}
	    });
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
						     boolean isSelected, int row, int column)
	{
	    if (isSelected)
	    {
		button.setForeground(table.getSelectionForeground());
		button.setBackground(table.getSelectionBackground());
	    }
	    else
	    {
		button.setForeground(table.getForeground());
		button.setBackground(table.getBackground());
	    }
	    isPushed = true;
	    currentSelectedRow = row;
	    cellValue = value;
	    return button;
	}

	public Object getCellEditorValue()
	{
	    // Reads the list from the panel's current switch rather than the one given to the
	    // constructor, so clicks follow later switch changes. currentSelectedRow is used directly
	    // as a list index. That works only because rows are filled in list order with no sorting.
	    // The size check covers a list that shrank since the last refresh.
	    fdmiList = fdmiPanel.connectionSwitch.getFdmiList();
	    if (isPushed)
	    {
		if( currentSelectedRow < fdmiList.size() )
		{
		    FdmiNode fdmiNode = (FdmiNode)fdmiList.elementAt(currentSelectedRow);

		    // One non-modal dialog per editor, reused for later clicks by loading the new node
		    // into it.
		    if (fdmiDisplayDialog == null)
		    {
			fdmiDisplayDialog = new FdmiDetailedDisplay(
			    MainFrame.instance(), false, fdmiNode);
		    }
		    else
		    {
			fdmiDisplayDialog.resetDialog(fdmiNode);
		    }
		    fdmiDisplayDialog.setVisible(true);
                }
	    }
	    isPushed = false;
	    return cellValue;
	}

	public boolean stopCellEditing()
	{
	    // Clearing the flag first means an edit ended any other way, such as clicking another
	    // cell, reaches getCellEditorValue with isPushed false and opens no dialog.
	    isPushed = false;
	    return super.stopCellEditing();
	}

	protected void fireEditingStopped()
	{
	    super.fireEditingStopped();
	}
    }
}

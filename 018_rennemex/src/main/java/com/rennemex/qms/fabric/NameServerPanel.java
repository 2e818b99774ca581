package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCNode;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.ui.tools.SmartScrollingTable;
import com.rennemex.ui.topology.TopologyNode;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class NameServerPanel extends JPanel implements ChassisEventListener, OrderedTab
{
FabricTableModel tableModel = new FabricTableModel();

JTable nodeTable = new SmartScrollingTable( tableModel );

Vector  switchList = null;

public NameServerPanel()
	{
	try  {
		jbInit();
		}
	catch(Exception e)
		{
		// A failure while building the table is only printed, leaving the panel without its table.
		e.printStackTrace();
		}
	}

public int getTabOrder()
	{
	return 60;
	}

private void jbInit() throws Exception 
	{
	tableModel.addColumn( FabricTreeControl.getResource("NameServerPanel.ti"));
	tableModel.addColumn( FabricTreeControl.getResource("NameServerPanel.switch"));
	tableModel.addColumn( FabricTreeControl.getResource("NameServerPanel.port"));
	tableModel.addColumn( FabricTreeControl.getResource("NameServerPanel.address"));
	tableModel.addColumn( FabricTreeControl.getResource("NameServerPanel.type"));
	tableModel.addColumn( FabricTreeControl.getResource("NameServerPanel.wwwn"));
	tableModel.addColumn( FabricTreeControl.getResource("NameServerPanel.wwpn"));
	tableModel.addColumn( FabricTreeControl.getResource("NameServerPanel.vendor"));
	tableModel.addColumn( FabricTreeControl.getResource("NameServerPanel.fc4"));
	tableModel.addColumn( FabricTreeControl.getResource("NameServerPanel.zones"));
	// getColumn looks columns up by header text, so every resource string must be distinct and
	// must match the names added above.
	nodeTable.getColumn( FabricTreeControl.getResource("NameServerPanel.ti"));
	nodeTable.getColumn( FabricTreeControl.getResource("NameServerPanel.switch"));
	nodeTable.getColumn( FabricTreeControl.getResource("NameServerPanel.port"));
	nodeTable.getColumn( FabricTreeControl.getResource("NameServerPanel.address"));
	nodeTable.getColumn( FabricTreeControl.getResource("NameServerPanel.type"));
	nodeTable.getColumn( FabricTreeControl.getResource("NameServerPanel.wwwn")).setPreferredWidth(150);
	nodeTable.getColumn( FabricTreeControl.getResource("NameServerPanel.wwpn")).setPreferredWidth(150);
	nodeTable.getColumn( FabricTreeControl.getResource("NameServerPanel.vendor"));
	nodeTable.getColumn( FabricTreeControl.getResource("NameServerPanel.fc4"));
	nodeTable.getColumn( FabricTreeControl.getResource("NameServerPanel.zones"));

	// Start with an empty table
	cleanoutTableData();

	this.setLayout(new GridLayout(1,1));
	nodeTable.setPreferredScrollableViewportSize(new Dimension(500, 10));
	nodeTable.getTableHeader().setReorderingAllowed( false );
	nodeTable.setAutoResizeMode(nodeTable.AUTO_RESIZE_LAST_COLUMN);

	JScrollPane scrollPane = new JScrollPane( nodeTable );
	scrollPane.setHorizontalScrollBarPolicy(scrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

	this.add( scrollPane );
	}

void cleanoutTableData()
	{
	tableModel.setRowCount( 0 );
	}

//
// Gives us a list of 0 or more chassis that are currently in the fabric
//
public void setSwitchList(Vector sList)
	{
	// Unregister to listen as event listener if need to and register again to listen for new objects.
	registerToListen(switchList, false);
	// The old list is unregistered first so this panel stops hearing from chassis that have left
	// the list. Passing the same list again removes and re-adds each listener, so none is added
	// twice.
	switchList = sList;
	registerToListen(switchList, true);

	// Table changes are queued onto the Swing event thread, as are event-driven refreshes.
	javax.swing.SwingUtilities.invokeLater( new UpdateTableDataClass() );
	}

//
// Refresh the table on chassis events that affect the node list
//
public void receiveEvent(ChassisEvent chassisEvent)
	{
	int eventId = chassisEvent.getEventType();
	switch( eventId )
		{
		// Only these event types rebuild the table; all others are ignored. Each refresh rescans
		// every chassis.
		case 219:
		case 241:
		case 377:
		case 417:
			SwingUtilities.invokeLater( new UpdateTableDataClass() );
		}
	}

//
// register to receive event notifications from chassis cover class
//
public void registerToListen( Vector objectList, boolean registerToListen)
	{
	if (objectList != null)
		{
		for (int index = 0; index < objectList.size(); index++)
			{
			Object item = objectList.elementAt(index);
			if (item instanceof TopologyNode)
				item = ( (TopologyNode) item).getObject();
			if (!(item instanceof Chassis))
				continue;
			Chassis element = (Chassis) item;
			if (registerToListen)
				element.getEventHandler().addChassisEventListener(this);
			else
				element.getEventHandler().removeChassisEventListener(this);
			}
		}
	}

// 
// internal class to handle modifications to the table data on the event thread
//
class UpdateTableDataClass implements Runnable
	{
	public void run()
		{
		updateTableData();
		}
	}

//
// Function to update the table data whenever initializing the data or whenever a new node is inserted
//
public void updateTableData()
	{
	int nodeRow = 0;

	//
	// Walk through each of the fabric's switches looking for FCNode's to put in the table
	//
	if( switchList != null)
		{
		cleanoutTableData();

		for (int i = 0; i < switchList.size(); i++ )
			{
			Chassis nextChassis = null;
			Object element = switchList.elementAt(i);

			// List entries may be TopologyNode wrappers around a chassis. Anything that is not a
			// Chassis after unwrapping is skipped.
			if (element instanceof TopologyNode)
				element = ( (TopologyNode) element).getObject();
			if (element instanceof Chassis)
				nextChassis = (Chassis) element;
			if( nextChassis!=null)
				nodeRow = addChassisNodes( nextChassis, nodeRow );
			}
		}

	// Drops rows left from an earlier, longer listing. When switchList is null, nodeRow stays 0
	// and this clears the table.
	if( nodeRow < tableModel.getRowCount() )
		tableModel.setRowCount( nodeRow );

	this.repaint();
	}

//
//Function to add Chassis data to the table
//
private int addChassisNodes( Chassis nextChassis, int nodeRow)
	{
	//
	//Get First Node and Put in table
	//
	FCNode nextNode = nextChassis.getFirstNode();

	while (nextNode!=null)
		{
		// Pre-increment hands putNodeData a 1-based row, which it turns back into a 0-based index.
		// After the loop nodeRow is the total number of rows filled so far, e.g. 3 nodes starting
		// from 0 gives rows 0 to 2 and returns 3.
		putNodeData( nextNode, ++nodeRow);
		nextNode = nextChassis.getNextNode( nextNode );
		}
	return nodeRow;
	}

//
// Function to add node data to the table
//
private void putNodeData(FCNode nextNode, int nodeRow)
	{
	// Which column to put the data in
	int newDataColumn = 0;
	// The row, offset by one
	int thisNodeRow = nodeRow - 1;

	// If there aren't enough rows, add enough for all of them
	if( thisNodeRow >= tableModel.getRowCount() )
		tableModel.setRowCount( thisNodeRow + 1 );

	// Target/initiator type
	String tiData = FabricTreeControl.getResource("NameServerPanel.unknown");
	// Any value other than 0, 1 or 3 is shown as unknown.
	switch( nextNode.getTargetInitiator() )
		{
		case 0:
			tiData = FabricTreeControl.getResource("NameServerPanel.target");
			break;
		case 1:
			tiData = FabricTreeControl.getResource("NameServerPanel.initiator");
			break;
		case 3:
			tiData = FabricTreeControl.getResource("NameServerPanel.notApplicable");
			break;
		}
		// Column order here must match the addColumn order in jbInit, since newDataColumn just
		// counts up.
		setValueAt( tiData, thisNodeRow, newDataColumn++ );

	Chassis nodesChassis = nextNode.getChassis();

	// Get the chassis string to store and then place it
	setValueAt( nodesChassis.toString(), thisNodeRow, newDataColumn++ );

	// Get the port number to store and then place it
	String portTemp = null;

	// A negative port number is shown as unknown instead of the number.
	if( nextNode.getPortNumber() < 0 )
		setValueAt( FabricTreeControl.getResource("NameServerPanel.unknown"), thisNodeRow, newDataColumn++ );
	else
		setValueAt( Integer.toString( nextNode.getPortNumber() ), thisNodeRow, newDataColumn++ );

	// Get the delimited fc address and place it
	String fcAddress = nextNode.delimitFCAddress();
	setValueAt( fcAddress, thisNodeRow, newDataColumn++ );

	// Get the node type and descriptive name and place it
	String nodeType  = SbmUtilities.getNodeTypeLongNameString( nextNode.getNodePortType() );
	setValueAt( nodeType, thisNodeRow, newDataColumn++ );

	// Get node wwn and place it
	String nodeWwn = nextNode.getNodeWWName().delimit();
	setValueAt( nodeWwn, thisNodeRow, newDataColumn++ );

	// Get port wwn and place it
	String portWwn = nextNode.getPortWWName().delimit();
	setValueAt( portWwn, thisNodeRow, newDataColumn++ );

	// Get vendor descriptive name and place it
	String vendorName = nextNode.getFC4Descriptors();
	setValueAt( vendorName, thisNodeRow, newDataColumn++ );

	// Get fc4Types text and place it
	String fc4Types = nextNode.getFc4TypesText();
	setValueAt( fc4Types, thisNodeRow, newDataColumn++ );

	String zonesString = nextNode.getZonesList();
	setValueAt( zonesString, thisNodeRow, newDataColumn++ );
	}

//
// Function to set the data in the table, only when it has changed
//
private void setValueAt( String data, int row, int col )
	{
	// Writes only changed cells so unchanged rows fire no table events. data must be non-null
	// because equals is called on it. New rows from setRowCount hold null, so the first write into
	// them always happens.
	if( !data.equals(tableModel.getValueAt( row, col ) ) )
		tableModel.setValueAt( data, row, col );
	}

//
// Function to return the data in the Nameserver Panel as CSV text.
//
public String exportData(Object viewFabric)
	{
	String templine = new String();

	int colCount = tableModel.getColumnCount();
	int rowCount = tableModel.getRowCount();
	
	if( viewFabric!=null && viewFabric instanceof Fabric )
		{
		String stringWithQuotes = ((Fabric) viewFabric).toString();
		// Quotes are stripped rather than escaped so each value can be wrapped in double quotes
		// without splitting a CSV field.
		String stringWithoutQuotes = removeDoubleQuotes( stringWithQuotes );
		templine += "\"Fabric:\",\"" + stringWithoutQuotes + "\"\n"; 
		}

	// List the switches
	if (switchList != null && switchList.size() > 0)
		{
		templine += "\"Switch List:\",";
		for (int i = 0; i < switchList.size(); i++)
			{
			Object entry = switchList.elementAt(i);
			if (entry instanceof TopologyNode)
				entry = ( (TopologyNode) entry).getObject();
			String stringWithQuotes = String.valueOf( entry );
			String stringWithoutQuotes = removeDoubleQuotes( stringWithQuotes );
			
			templine += '\"' + stringWithoutQuotes + '\"';
			if(i< (switchList.size()-1))
				templine += ",";
			}
		templine += "\n";
		}
	///// End list switches

	// Add an extra line
	templine += "\n";
	// Add the columns
	for(int col =0;col<colCount; col++)
		{
		String colWithQuotes = tableModel.getColumnName(col).toString();
		String colWithoutQuotes = removeDoubleQuotes( colWithQuotes );
		// Every header and cell is followed by a comma, so each line ends in one. Two columns a
		// and b give "a","b", then a newline.
		templine += '\"' + colWithoutQuotes + '\"' +',';
		}

	templine += "\n";
	for(int row=0; row< rowCount;row++ )
		{
		for(int col=0; col<colCount; col++)
			{
			String cellWithQuotes = tableModel.getValueAt( row, col ).toString();
			String cellWithoutQuotes = removeDoubleQuotes( cellWithQuotes );
			templine += '\"' + cellWithoutQuotes + '\"' +',';
			}
		templine += "\n";
		}
	return templine;
	}

private String removeDoubleQuotes( String stringWithQuotes )
	{
	String stringWithoutQuotes = stringWithQuotes;
	
	// Replace any quotes in the string.
	int quoteIndex = stringWithQuotes.indexOf( '\"' );
	while( quoteIndex >= 0)
		{
		// One quote is removed per pass and the search restarts at the front. a"b"c becomes ab"c,
		// then abc.
		stringWithoutQuotes = stringWithQuotes.substring( 0, quoteIndex ) + stringWithQuotes.substring( quoteIndex+1);

		stringWithQuotes = stringWithoutQuotes;
		quoteIndex = stringWithQuotes.indexOf( '\"' );
		}
	return stringWithoutQuotes;
	}
}

/*
 * Shows a table that compares the given switches, with one column of row labels and one column per
 * chassis; the rows depend on the category picked in the icon list on the left. Picking a
 * category, or an agent event of the handled type, queues a full rebuild on the Swing event
 * thread, while a handled chassis event queues a refresh of just that chassis's column. A rebuild
 * clears the columns, writes the labels for the current category, then adds a column for each
 * chassis and fills it. Sanbox2 and ForeignSwitch columns go to their own per-category fill
 * methods. In each fill method the order of rows must match the label array for that category.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.DNSInfo;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.FeatureSet;
import com.rennemex.device.fcfabric.ForeignSwitch;
import com.rennemex.device.fcfabric.FwVersion;
import com.rennemex.device.fcfabric.IPHost;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.Jupiter;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SnmpInfo;
import com.rennemex.device.fcfabric.Snmpv3Info;
import com.rennemex.device.fcfabric.Status;
import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.device.fcfabric.ThunderBlade;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ComAgentEvent;
import com.rennemex.device.fcfabric.event.ComAgentEventListener;
import com.rennemex.device.fcfabric.security.SecurityConfig;
import com.rennemex.device.fcfabric.zoning.ZoningConfig;
import com.rennemex.ui.tools.SmartScrollingTable;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Implements both event listener interfaces so it can be registered on the event handler of each
 * chassis and on the agent of the first chassis. The listeners, the fill methods and the renderer
 * all share currentIndexSelection, model and switchList.
 */
public class IndexedSwitchDisplayPanel 
		extends JPanel 
		implements ChassisEventListener, ComAgentEventListener, OrderedTab {
		
	/**
	 * Row index of the reasonForStatus entry, which sits at index 4 in both rowLabelsBasic and
	 * rowLabelsStatus. The renderer colors this row, and the foreign-switch status fill writes its
	 * only real value here, so both arrays must keep that label at this position.
	 */
	private final static int STATUS_ROW = 4;
	
    /**
     * Indexed by the *_INDEX constants below, and kept in the same order as iconStrings, so the
     * two arrays and the constants must stay aligned.
     */
    private final static String indexStrings[] = { // used as tooltips as well as button text
        FabricTreeControl.getResource("IndexedSwitchDisplay.basic"),    
        FabricTreeControl.getResource("IndexedSwitchDisplay.status"),    
        FabricTreeControl.getResource("IndexedSwitchDisplay.network"),           	
        FabricTreeControl.getResource("IndexedSwitchDisplay.userLogin"), 
        FabricTreeControl.getResource("IndexedSwitchDisplay.firmware"), 
        FabricTreeControl.getResource("IndexedSwitchDisplay.services"), 
        FabricTreeControl.getResource("IndexedSwitchDisplay.zoningAndSecurity"), 
        FabricTreeControl.getResource("IndexedSwitchDisplay.advanced") 
	};
	/**
	 * Image names loaded through ImageLoader, one per category, in the same order as indexStrings.
	 */
	private final static String iconStrings[] = { 
		"SummaryTab24.gif",
		"StatusTab24.gif",
		"NetworkTab24.gif",
		"UserAcctsTab24.gif",
		"FirmwareTab24.gif",
		"ServicesTab24.gif",
		"SecurityTab24.gif",
		"AdvancedTab24.gif"
	};
    
	/**
	 * In a transparent applet only the first six categories (basic through services) get buttons,
	 * so zoning and security and advanced can never be selected there; the icon and button arrays
	 * are sized to match.
	 */
	private static final int INDEX_COUNT = DeviceUtilities.isTransparentApplet() ? 6 : 8;	
	private ImageIcon[] indexIcons = new ImageIcon[INDEX_COUNT];
	private JButton[] indexButtons = new JButton[INDEX_COUNT];
	
	private JLabel selectLabel = new JLabel(FabricTreeControl.getResource("IndexedSwitchDisplay.select"));
	
	/**
	 * These values are the list selection indices, so they must follow the order of indexStrings
	 * and the order of the label arrays that fillSwitchFirstCol dispatches to.
	 */
	private static final int BASIC_INDEX = 0;
	private static final int SWITCH_STATUS_INDEX = 1;
	private static final int NETWORK_INDEX = 2;
	private static final int USER_LOGIN_INDEX = 3;
	private static final int FIRMWARE_INDEX = 4;	

	private static final int SERVICES_INDEX = 5;
	private static final int ZONING_AND_SECURITY_INDEX = 6;
	private static final int ADVANCED_INDEX = 7;

	/**
	 * Built here from the plain strings, but createIndexPanel replaces it with a list of buttons
	 * before the panel is laid out; the listener reads whichever list this field holds at the
	 * time.
	 */
	JList indexList = new JList(indexStrings);
	JTable table; 
	FabricTableModel model;
	/**
	 * Category currently shown. It starts at 0, so the first rebuild shows the basic rows although
	 * nothing is selected in the list yet, and it becomes -1 if the list selection is cleared.
	 */
	int currentIndexSelection = 0;
		
	/**
	 * Private copy made by setSwitchList that holds only Chassis elements. Its order sets the
	 * column order, which the renderer relies on when it maps table column c to element c-1.
	 */
	Vector switchList;
	
	/**
	 * Fixed position value reported through OrderedTab.
	 */
	public int getTabOrder() {
		return 30;
	}
	
	/**
	 * Builds the model and the table before jbInit uses them. A failure during layout is printed
	 * and construction goes on. setSwitchList comes last, so listeners are registered and the
	 * first rebuild is queued only after the components exist.
	 */
	public IndexedSwitchDisplayPanel(Vector switchList) {
		model = new FabricTableModel();
		table = new SmartScrollingTable(model);
		
		try {
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
					    
		setSwitchList(switchList);
	}
		
	private void jbInit() throws Exception {
		// Columns keep their own widths instead of being squeezed to fit, so many switches scroll
		// sideways inside the scroll pane.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Every cell goes through QTableCellRenderer so that the status row can be colored.
		table.setDefaultRenderer(Object.class, new QTableCellRenderer());
		// Column selection and header dragging are turned off; the renderer maps view column
		// positions straight to switchList positions, and reordering would break that mapping.
		table.getColumnModel().setColumnSelectionAllowed(false);
		table.getTableHeader().setReorderingAllowed(false);
		
		// Keep large enough to avoid scrollbars:		
		table.setPreferredScrollableViewportSize(new Dimension(500, 10)); 
		// A 1x1 grid makes the inner panel fill this panel; the index list sits at the west edge
		// and the table takes the remaining center area.
		setLayout(new GridLayout(1,1));
		JPanel p1 = new JPanel();
		p1.setLayout(new BorderLayout(0, 0));
		p1.add(createIndexPanel(), BorderLayout.WEST);
		
		p1.add(new JScrollPane(table), BorderLayout.CENTER);
		add(p1);		
	}
	
	/**
	 * Makes one icon button per available category and puts the buttons into a new JList, which
	 * becomes indexList with single selection and the listener that drives category changes.
	 */
	private JScrollPane createIndexPanel(){
		Font currentFont = indexList.getFont();
		// list in bold italics, label in bold
		Font listFont = currentFont.deriveFont(Font.BOLD | Font.ITALIC);
		Font labelFont = currentFont.deriveFont(Font.BOLD);
		indexList.setFont(listFont);
		selectLabel.setFont(labelFont);
		
		// Runs INDEX_COUNT times, so only the available categories get an icon, a tooltip and a
		// text.
		for(int i =0;i< INDEX_COUNT;i++){		
			indexIcons[i] = new ImageIcon(ImageLoader.getImage(iconStrings[i]));
			indexButtons[i] = new JButton(indexIcons[i]);
			indexButtons[i].setToolTipText(indexStrings[i]);
			
			indexButtons[i].setText(indexStrings[i]);
		}
		
		// replace the string list with the icon buttons
		indexList = new JList(indexButtons);
		// The buttons are only data here; ButtonCellRenderer copies their icon and text into one
		// shared renderer button for each cell drawn.
		indexList.setCellRenderer(new ButtonCellRenderer());

		// Selection changes go to IndexListener, which queues the rebuild; single selection keeps
		// getSelectedIndex meaningful.
		indexList.addListSelectionListener(new IndexListener(this));
		indexList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		indexList.setBackground(Color.lightGray);

		return new JScrollPane(indexList);		
	}
	
	/**
	 * Turns a list selection into a category change. The comparison with currentIndexSelection
	 * drops repeated notifications, such as the adjusting and final events JList sends for one
	 * click, so only a real change queues a rebuild.
	 */
	class IndexListener implements ListSelectionListener {
		IndexedSwitchDisplayPanel dialog;
		IndexListener(IndexedSwitchDisplayPanel dialog) {
			this.dialog = dialog;
		}
		public void valueChanged(ListSelectionEvent event) {
			// getSelectedIndex gives -1 when the selection is cleared. That value is stored as
			// well, and no fill method matches it, so the rebuild still adds the columns but
			// writes no labels or values.
			int i = indexList.getSelectedIndex();
			if (i != currentIndexSelection) {
				currentIndexSelection = i;				
				// The rebuild is queued instead of run inline, so it happens on the event thread
				// after this listener returns.
				SwingUtilities.invokeLater(new UpdateTableClass());
			}
		}
	}

	/**
	 * Runnable handed to invokeLater. Built without a chassis it asks updateTable for a full
	 * rebuild; built with one it asks for a refresh of only that chassis's column.
	 */
	class UpdateTableClass implements Runnable {
		Chassis fcSwitch = null;
		
		public UpdateTableClass() { }

		public UpdateTableClass(Chassis fcSwitch) {
			this.fcSwitch = fcSwitch;
		}
		public void run() {
			updateTable(fcSwitch);
		}
	}
	/**
	 * Runs on the Swing event thread through UpdateTableClass. A null argument drops every column
	 * and rebuilds the labels and all switch columns from switchList. A chassis argument rewrites
	 * the labels for the current category and then only that chassis's column, adding a column if
	 * it has none. Synchronized, so two updates never interleave on the model.
	 */
	public synchronized void updateTable(Chassis toBeUpdated ){
		if (toBeUpdated == null) { // complete rebuild, e.g. after an index selection
			// Dropping all columns first means the switch columns are added again in switchList
			// order, which is the order the renderer assumes.
			model.setColumnCount(0);
			model.addColumn("   "+FabricTreeControl.getResource("SwitchDisplayPanel.field")+"     ");
			if (switchList != null && switchList.size() > 0) {
				Chassis fcSwitch = (Chassis)switchList.elementAt(0);
			}
			// the label column depends on the selected index
			fillSwitchFirstCol(currentIndexSelection);
			// Each chassis gets this panel as an event listener on every rebuild, and its column
			// is added and filled for the current category.
			if (switchList != null) {
				for (int i = 0; i < switchList.size(); i++) {
					Chassis sw = (Chassis)switchList.elementAt(i);
					sw.getEventHandler().addChassisEventListener(this);
								
					updateChassisCol(sw);					
					// Only the agent of the first chassis gets this panel as a listener, and the
					// panel is removed from it just before it is added again on each rebuild.
					if (i == 0 ){
						sw.getComAgent().removeComAgentListener(this);
						sw.getComAgent().addComAgentListener(this);
					}
				}
			}
		} else { // single column refresh
			// Labels are rewritten even on a single-column refresh; setValue leaves unchanged
			// cells alone, so on this path the main effect is to reset the row count for the
			// current category.
			fillSwitchFirstCol(currentIndexSelection);
			updateChassisCol(toBeUpdated);
		}
		repaint();
	}

	/**
	 * Finds the column by its key, the value of getWWName returned by getChassisKey, not by header
	 * text, so a renamed switch still maps to its column. Example: with the label column at 0 and
	 * two switches in columns 1 and 2, the second switch gives columnID 2, and a switch without a
	 * column gives -1.
	 */
	private void updateChassisCol(Chassis sw){
		// find the column keyed by this chassis, or -1 if it has none yet
		int columnID = -1;
		Object checkKey = getChassisKey(sw);
		for ( int c=0; c<model.getColumnCount(); c++){
			if(model.getColumnKey(c).equals(checkKey)){
				columnID = c;
				break;
			}
		}
		fillChassisCol(sw, columnID);
	}
	
	/**
	 * Makes sure the chassis has a column with current header text, then fills it for the current
	 * category. A negative target adds a new column keyed by getChassisKey and fills the last
	 * column. An existing column whose header no longer equals sw.toString() gets its header
	 * replaced by rebuilding the whole identifier list with the new text at that position.
	 */
	private void fillChassisCol(Chassis sw,int targetCol){
		
		if (targetCol < 0 ){ // no column for this chassis yet
			model.addColumn(sw.toString(),getChassisKey(sw));
			targetCol = model.getColumnCount() -1;					
		} else if (!model.getColumnName(targetCol).equals(sw.toString()) ){
			// the header text changed; rebuild the column identifiers
			Vector mark = new Vector();
			// Example: headers Field, A, B with the switch at position 2 now named C become Field,
			// A, C.
			for( int q = 0; q < model.getColumnCount(); q++){				
				if(q==targetCol){
					mark.add(sw.toString());
				} else {
					mark.add(model.getColumnName(q));
				}
			}
			model.setColumnIdentifiers(mark);				
		}
		int chassisStatus = sw.getOverallStatus();
		
		/* fill column of selected index and device type */
		int row = 0;		
		// Only Sanbox2 and ForeignSwitch instances get cell values; any other Chassis keeps its
		// column, but nothing is written into it.
		if(sw instanceof  Sanbox2){
			fillSanbox2Col(currentIndexSelection, (Sanbox2) sw,targetCol);			
		} else if ( sw instanceof ForeignSwitch){		
			fillForeignSwitchCol(currentIndexSelection, (ForeignSwitch) sw,targetCol);			
		}
	}
	/**
	 * Renders the index JButtons in the list.
	 */
	class ButtonCellRenderer extends JButton implements ListCellRenderer
	{
    	// This is the only method defined by ListCellRenderer.  We just
    	// reconfigure the button each time we're called.
    	public Component getListCellRendererComponent(
    		JList list,
    		Object value,            // value to display
    		int index,               // cell index
    		boolean isSelected,      // is the cell selected
       		boolean cellHasFocus)    // the list and the cell have the focus
    	{
			// Values are the JButtons built in createIndexPanel. Only their icon and text are
			// copied, and the text goes to the tooltip, so each cell draws the icon alone. JList
			// asks the renderer for tooltips, which is how the category name shows on hover.
			JButton button = (JButton) value;
        	setIcon(button.getIcon());
        	setToolTipText(button.getText());
        	setVerticalTextPosition(SwingConstants.BOTTOM);
			setVerticalAlignment(SwingConstants.CENTER);
            setHorizontalAlignment(SwingConstants.LEFT);
        	setHorizontalTextPosition(SwingConstants.RIGHT);
			
        	// One button instance draws every cell, so both colors are set on each call; otherwise
        	// the colors of a selected cell would carry into the next cell drawn.
        	if (isSelected) {
            	setBackground(list.getSelectionBackground());
            	setForeground(list.getSelectionForeground());
        	} else {
            	setBackground(list.getBackground());
            	setForeground(list.getForeground());
        	}
			setEnabled(list.isEnabled());
        	setFont(list.getFont());
        	// Opaque, so the background color set above is actually painted.
        	setOpaque(true);
        	return this;
    	}
	}

	/**
	 * Agent events come through the listener registered on the agent of the first chassis. Only
	 * type 604 causes a full rebuild, queued on the event thread; every other type is ignored.
	 */
	public void receiveEvent(ComAgentEvent event) {
		switch (event.getEventType()) {
			case 604:
				SwingUtilities.invokeLater(new UpdateTableClass());
				break;
			default:
				// do nothing
				break;
		} // end Switch		
	} // end receiveEvent(ComAgentEvent)


	/**
	 * Each listed event type queues a refresh of only the reporting chassis's column on the event
	 * thread; types not listed are ignored.
	 */
	public void receiveEvent(ChassisEvent event) {
		Chassis sw = event.getChassis();
		switch (event.getEventType()) {		
			case 200:
			case 201:
			case 203:
			case 204:
			case 206:
			case 208:
			case 209:
			case 212:
			case 213:
			case 215:
			case 216:
			case 230:
			case 232:
			case 240:
			case 244:
			case 246:
			case 248:
			case 249:
			case 253:
			case 261:
			case 263:
			case 286:
			case 288:
			case 293:
			case 294:
			case 295:
			case 297:
			case 299:
			case 307:
			case 309:
			case 311:
			case 312:
			case 316:
			case 332:
			case 337:
			case 348:
			case 359:
			case 382:
			case 384:
			case 413:
			case 418:
			case 423:
			case 426:
			case 438:
			case 448:
			case 467:
			case 487:
			case 544:
				SwingUtilities.invokeLater(new UpdateTableClass(sw));
				break;
        	default:
            	// do nothing
            	break;
        }	// end switch        
	} // end receiveEvent(ChassisEvent)

	/**
	 * Replaces the switches shown. Listeners are first taken off the old list: every chassis
	 * handler, and the agent of the first chassis, matching what updateTable registers. Only
	 * Chassis elements are then copied into a new Vector, so later changes to the caller's Vector
	 * do not reach the panel. A full rebuild is then queued; a null list leaves only the label
	 * column.
	 */
	public void setSwitchList(Vector switchList){
		if (this.switchList != null) {
			for (int i = 0; i < this.switchList.size(); i++) {
				Chassis sw = (Chassis)this.switchList.elementAt(i);
				sw.getEventHandler().removeChassisEventListener(this);
				if (i == 0) {
					sw.getComAgent().removeComAgentListener(this);
				}
			}
		}
		if(switchList==null){
			this.switchList = null;
		} else {
			this.switchList = new Vector();
			for(int i = 0; i< switchList.size(); i++){
				Object temp = switchList.elementAt(i);
				// Non-Chassis elements are dropped here, which keeps the casts in updateTable and
				// in the renderer valid; column positions follow the filtered order. Example:
				// chassis A, a String, then chassis B becomes A, B, with A in column 1 and B in
				// column 2.
				if(temp instanceof Chassis){
					this.switchList.add(switchList.elementAt(i));
				}
			}
		}
		SwingUtilities.invokeLater(new UpdateTableClass());
	}	
	
	///////////////////////////////////////////////////////////////////////////
	// CONSTRUCTION
	///////////////////////////////////////////////////////////////////////////
	// Fill the label column for the selected index.
	private void fillSwitchFirstCol(int listIndex){
		// Dispatches on category. A value that matches no case, such as -1 after the list
		// selection is cleared, leaves the rows as they were.
		switch(listIndex){
			case BASIC_INDEX:
				fillFirstColBasic(); 
				break;
			case SWITCH_STATUS_INDEX:
				fillFirstColStatus(); 
				break;
			case NETWORK_INDEX:
				fillFirstColNetwork(); 
				break;
			case USER_LOGIN_INDEX:
				fillFirstColUserLogin(); 
				break;
			case FIRMWARE_INDEX:
				fillFirstColFirmware();
				break;
			case SERVICES_INDEX:
				fillFirstColServices();
				break;
			case ZONING_AND_SECURITY_INDEX:
				fillFirstColZoningAndSecurity();
				break;
			case ADVANCED_INDEX:
				fillFirstColAdvanced();
				break;
		}
	} // fillSwitchFirstCol	
	
	/**
	 * Each fill method writes its rows in exactly the order of its label array, one setValue per
	 * label. Adding, removing or moving a label needs the same change in the Sanbox2 and
	 * ForeignSwitch fill methods for that category.
	 */
	final static private String rowLabelsBasic[]= {
		FabricTreeControl.getResource("SwitchDisplayPanel.switchType"),  
		FabricTreeControl.getResource("SwitchDisplayPanel.fcAddress"),           	
		FabricTreeControl.getResource("SwitchDisplayPanel.wwn"),      
		FabricTreeControl.getResource("SwitchDisplayPanel.serialNumber"),      
		FabricTreeControl.getResource("SwitchDisplayPanel.reasonForStatus"),
		FabricTreeControl.getResource("SwitchDisplayPanel.vendor"),           	
		FabricTreeControl.getResource("SwitchDisplayPanel.macAddr"),        
		FabricTreeControl.getResource("SwitchDisplayPanel.negDomainId"),   
		FabricTreeControl.getResource("SwitchDisplayPanel.configDomainId"),        
		FabricTreeControl.getResource("SwitchDisplayPanel.domainLock"),  
		FabricTreeControl.getResource("SwitchDisplayPanel.primaryCPU"),
		FabricTreeControl.getResource("SwitchDisplayPanel.secondaryCPUStatus"),
		FabricTreeControl.getResource("SwitchDisplayPanel.failoverReason"),
		FabricTreeControl.getResource("SwitchDisplayPanel.failoverTimestamp"),
		FabricTreeControl.getResource("SwitchDisplayPanel.numberOfFailovers"),        
		FabricTreeControl.getResource("SwitchDisplayPanel.numberOfPorts"),        
		FabricTreeControl.getResource("SwitchDisplayPanel.opState"),
		FabricTreeControl.getResource("SwitchDisplayPanel.adminState"),
		FabricTreeControl.getResource("SwitchDisplayPanel.configAdminState"),
		FabricTreeControl.getResource("SwitchDisplayPanel.beaconStatus")
	};
	/**
	 * Reason for status is at index 4 here, as in rowLabelsBasic, matching STATUS_ROW.
	 */
	final static private String rowLabelsStatus[] = {
		FabricTreeControl.getResource("SwitchDisplayPanel.opState"),
		FabricTreeControl.getResource("SwitchDisplayPanel.adminState"),
		FabricTreeControl.getResource("SwitchDisplayPanel.configAdminState"),
		FabricTreeControl.getResource("SwitchDisplayPanel.beaconStatus"),
		FabricTreeControl.getResource("SwitchDisplayPanel.reasonForStatus"),
		FabricTreeControl.getResource("SwitchDisplayPanel.secondaryCPUStatus"),
		FabricTreeControl.getResource("SwitchDisplayPanel.failoverReason"),
		FabricTreeControl.getResource("SwitchDisplayPanel.temp"),
		FabricTreeControl.getResource("SwitchDisplayPanel.fan1"),
		FabricTreeControl.getResource("SwitchDisplayPanel.fan2"),
		FabricTreeControl.getResource("SwitchDisplayPanel.fan3"),
		FabricTreeControl.getResource("SwitchDisplayPanel.ps1Status"),
		FabricTreeControl.getResource("SwitchDisplayPanel.ps2Status"),
		FabricTreeControl.getResource("SwitchDisplayPanel.tempMonEnabled"),
		FabricTreeControl.getResource("SwitchDisplayPanel.warningTemp"),
		FabricTreeControl.getResource("SwitchDisplayPanel.failureTemp"),
		FabricTreeControl.getResource("SwitchDisplayPanel.diagStatus"),
		FabricTreeControl.getResource("SwitchDisplayPanel.diagFaultCode"),
		FabricTreeControl.getResource("SwitchDisplayPanel.testStatus"),
		FabricTreeControl.getResource("SwitchDisplayPanel.testFaultCode")
	};	
	/**
	 * Holds only the 18 fixed network labels; fillFirstColNetwork adds 20 more rows for assigned
	 * IPv6 addresses after these.
	 */
	final static private String rowLabelsNetwork[] = {
		FabricTreeControl.getResource("SwitchDisplayPanel.ipv4Enabled"),
		FabricTreeControl.getResource("SwitchDisplayPanel.ipv4Addr"),
		FabricTreeControl.getResource("SwitchDisplayPanel.ipv4Mask"),
		FabricTreeControl.getResource("SwitchDisplayPanel.ipv4Gateway"),
		FabricTreeControl.getResource("SwitchDisplayPanel.ipv6Enabled"),
		FabricTreeControl.getResource("SwitchDisplayPanel.ipv6Addr"),
		FabricTreeControl.getResource("SwitchDisplayPanel.ipv6Gateway"),
		FabricTreeControl.getResource("SwitchDisplayPanel.cpu0MacAddr"),
		FabricTreeControl.getResource("SwitchDisplayPanel.cpu1MacAddr"),
		FabricTreeControl.getResource("SwitchDisplayPanel.snmpEnabled"),
		FabricTreeControl.getResource("SwitchDisplayPanel.snmpv3Enabled"),
		FabricTreeControl.getResource("SwitchDisplayPanel.broadcastSupport"),
		FabricTreeControl.getResource("SwitchDisplayPanel.ntpEnabled"),
		FabricTreeControl.getResource("SwitchDisplayPanel.ntpServerAddress"),
		FabricTreeControl.getResource("SwitchDisplayPanel.useFrontPort"),
		FabricTreeControl.getResource("SwitchDisplayPanel.dnsEnabled"),
		FabricTreeControl.getResource("SwitchDisplayPanel.dnsLocalHostname"),
		FabricTreeControl.getResource("SwitchDisplayPanel.assignedHostname")
	};
	/**
	 * Four rows, matching the four values written by fillSanboxChassisColUserLogin.
	 */
	final static private String rowLabelsUserLogin[] = {
		FabricTreeControl.getResource("SwitchDisplayPanel.userName"),
		FabricTreeControl.getResource("SwitchDisplayPanel.loginLevel"),
		FabricTreeControl.getResource("SwitchDisplayPanel.superUser"),
		FabricTreeControl.getResource("SwitchDisplayPanel.securityEnabled")
	};		
	final static private String rowLabelsFirmware[] = { 
		FabricTreeControl.getResource("SwitchDisplayPanel.flashVer"),
		FabricTreeControl.getResource("SwitchDisplayPanel.inactiveFlashVer"),
		FabricTreeControl.getResource("SwitchDisplayPanel.pendingFlashVer"),
		FabricTreeControl.getResource("SwitchDisplayPanel.promVer")
	};
	final static private String rowLabelsServices[] = {
		FabricTreeControl.getResource("SwitchDisplayPanel.ntpEnabled"),
		FabricTreeControl.getResource("SwitchDisplayPanel.ntpServerAddress"),
		FabricTreeControl.getResource("SwitchDisplayPanel.fdmiEnable"),
		FabricTreeControl.getResource("SwitchDisplayPanel.fdmiHbaEntryLimit"),
		FabricTreeControl.getResource("SwitchDisplayPanel.embeddedGui"),
		FabricTreeControl.getResource("SwitchDisplayPanel.inactivityTimeout"),
		FabricTreeControl.getResource("SwitchDisplayPanel.externalGui"),
		FabricTreeControl.getResource("SwitchDisplayPanel.telnet"),
		FabricTreeControl.getResource("SwitchDisplayPanel.ssh"),
		FabricTreeControl.getResource("SwitchDisplayPanel.ssl"),
		FabricTreeControl.getResource("SwitchDisplayPanel.cim"),
		FabricTreeControl.getResource("SwitchDisplayPanel.ftp"),
		FabricTreeControl.getResource("SwitchDisplayPanel.mgmtServer"),
		FabricTreeControl.getResource("SwitchDisplayPanel.snmpEnabled"),
		FabricTreeControl.getResource("SwitchDisplayPanel.callHome")
	};	
	final static private String rowLabelsZoningAndSecurity[] = {
		FabricTreeControl.getResource("SwitchDisplayPanel.interopMode"),
		FabricTreeControl.getResource("SwitchDisplayPanel.legacyAddressFormat"),
		FabricTreeControl.getResource("SwitchDisplayPanel.zoningAutoSave"),
		FabricTreeControl.getResource("SwitchDisplayPanel.ZoningDefVis"),
		FabricTreeControl.getResource("SwitchDisplayPanel.defaultZone"),
		FabricTreeControl.getResource("SwitchDisplayPanel.discardInactive"),
		FabricTreeControl.getResource("SwitchDisplayPanel.implicitHardZoning"),
		FabricTreeControl.getResource("SwitchDisplayPanel.securityAutoSave"),
		FabricTreeControl.getResource("SwitchDisplayPanel.securityFabricBindingEnabled")
	};
	/**
	 * The principal switch label must stay last, because fillForeignSwitchColAdvanced writes n/a
	 * to every row before it and puts the real value in the final row.
	 */
	final static private String rowLabelsAdvanced[] = {
		FabricTreeControl.getResource("SwitchDisplayPanel.raTimeout"),
		FabricTreeControl.getResource("SwitchDisplayPanel.edTimeout"),
		FabricTreeControl.getResource("SwitchDisplayPanel.donorGroupCount"),
		FabricTreeControl.getResource("SwitchDisplayPanel.inactivityTimeout"),
		FabricTreeControl.getResource("SwitchDisplayPanel.interopMode"),
		FabricTreeControl.getResource("SwitchDisplayPanel.legacyAddressFormat"),
		FabricTreeControl.getResource("SwitchDisplayPanel.inbandEnabled"),
		FabricTreeControl.getResource("SwitchDisplayPanel.principalSwitch")
	};
	
	/**
	 * Each fillFirstCol method sets the row count to its label count before writing, so a category
	 * change shrinks or grows the table and every label row exists before setValue touches it.
	 */
	private void fillFirstColBasic(){ 
		//----- Basic-----------------
		model.setRowCount(rowLabelsBasic.length);
		for (int i = 0; i < rowLabelsBasic.length; i++){
			setValue(model,rowLabelsBasic[i], i,0);
		}
	}	// fillFirstColBasic
		
	private void fillFirstColStatus(){
		model.setRowCount(rowLabelsStatus.length);
		for( int i =0; i < rowLabelsStatus.length; i++){
			setValue(model,rowLabelsStatus[i], i,0);		
		}
	
	} //fillFirstColStatus() 
		
	//----- Network-----------------
	private void fillFirstColNetwork(){		
		// fixed labels followed by 20 assigned IPv6 address rows
		int i = 0;
		// 18 fixed labels plus 20 address rows give 38 rows; fillSanboxChassisColNetwork writes
		// exactly that many values.
		int rowCount = rowLabelsNetwork.length + 20;
		model.setRowCount(rowCount);
		for(; i < rowLabelsNetwork.length; i++){
			setValue(model,rowLabelsNetwork[i], i,0);		
		}		
		int offset = i;			
		for(i = 0; i < 20; i++){
			// Each generic label is formatted with a 1-based number, so rows 18 to 37 get labels
			// numbered 1 to 20.
			String locator = StringUtilities.formatString(FabricTreeControl.getResource("SwitchDisplayPanel.ipv6AssignedAddrGeneric"),
				new Object[] {Integer.toString(i+1) } );
			setValue(model,locator,i + offset,0);		
		}			
		
	}
	
	//----- userLogin-----------------
	private void fillFirstColUserLogin(){
		model.setRowCount(rowLabelsUserLogin.length);
		for(int i = 0; i < rowLabelsUserLogin.length; i++){
			setValue(model,rowLabelsUserLogin[i],i,0);	
		}		
	}
	//------  Firmware-----------------
	private void fillFirstColFirmware(){
		model.setRowCount(rowLabelsFirmware.length);
		for(int i = 0; i < rowLabelsFirmware.length; i++){
			setValue(model,rowLabelsFirmware[i],i,0);	
		}
	}
	//--------------Services-----------------
	private void fillFirstColServices(){
		model.setRowCount(rowLabelsServices.length);
		for(int i = 0; i < rowLabelsServices.length; i++){
			setValue(model,rowLabelsServices[i],i,0);	
		}		
	}
	//---  Security-----------------
	private void fillFirstColZoningAndSecurity(){
		model.setRowCount(rowLabelsZoningAndSecurity.length);
		for(int i = 0; i < rowLabelsZoningAndSecurity.length; i++){
			setValue(model,rowLabelsZoningAndSecurity[i],i,0);	
		}		
	}	
	//-------Advanced-----------------
	private void fillFirstColAdvanced(){
		model.setRowCount(rowLabelsAdvanced.length);
		for(int i = 0; i < rowLabelsAdvanced.length; i++){
			setValue(model,rowLabelsAdvanced[i],i,0);	
		}
	}	 
		
///////////////////////////////////////////////////////////////////////////
// TABLE POPULATION 
///////////////////////////////////////////////////////////////////////////
	
private Object getChassisKey(Chassis chas){
	// Columns are matched by this value, not by header text, so it must stay stable while the
	// switch's name changes.
	return chas.getWWName();
}

/**
 * Routes a Sanbox2 column to the fill method for the category; unknown categories write nothing.
 */
private void fillSanbox2Col(int listIndex,Sanbox2 chas, int columnID){				
	switch(listIndex){
		case BASIC_INDEX:
			fillSanboxChassisColBasic(chas,columnID); 
			break;
		case SWITCH_STATUS_INDEX:
			fillSanboxChassisColStatus(chas,columnID); 
			break;
		case NETWORK_INDEX:
			fillSanboxChassisColNetwork(chas,columnID);		
			break;		
		case USER_LOGIN_INDEX:
			fillSanboxChassisColUserLogin(chas,columnID);
			break;
		case FIRMWARE_INDEX:
			fillSanboxChassisColFirmware(chas,columnID); 
			break;
		case SERVICES_INDEX:
			fillSanboxChassisColServices(chas,columnID); 
			break;
		case ZONING_AND_SECURITY_INDEX:
			fillSanboxChassisColZoningAndSecurity(chas,columnID); 
			break;
		case ADVANCED_INDEX:
			fillSanboxChassisColAdvanced(chas,columnID);			
			break;
	} // end Switch listIndex
} // end fillSanbox2Col
		
	
/**
 * Writes the 20 basic rows in rowLabelsBasic order. When getTransparentMode returns 1, the FC
 * address and the three domain rows get n/a text. The five CPU and failover rows are filled only
 * for Thunder chassis. Every branch writes the same number of rows, so the later rows stay under
 * their labels.
 */
private void fillSanboxChassisColBasic(Sanbox2 sw, int column){
	
	int row = 0;
	//--------Basic------------------		
	String temp = sw.getSysDesc();
	// A null system description falls back to the unknown switch type text.
	if (temp == null){
		temp = FabricTreeControl.getResource("SwitchDisplayPanel.switchType.unknown");
	} 
	setValue(model,temp,row++, column);
	/*-------------------------------------------------------*/
	// FC Address
	/*-------------------------------------------------------*/
	if (sw.getTransparentMode() != 1 ) {
		setValue(model,sw.delimitFirstPortAddr(),row++, column);
	} else {
		setValue(model,FabricTreeControl.getResource("SwitchDisplayPanel.fcAddress.na"),row++, column);
	}
	/*-------------------------------------------------------*/	
	// WWN
	/*-------------------------------------------------------*/	
	setValue(model,sw.getWWName().delimit(),row++, column);
	// serial number
	setValue(model,sw.getSerialNumber(),row++,column );
    // reason for status
    setValue(model,sw.getReasonForStatus(),row++,column);
	// vendor
	if(sw.getMfgVendorName() != null){
		// Uses the manufacturing vendor name when there is one; otherwise the company name of the
		// WWName object.
		setValue(model,sw.getMfgVendorName(),row++,column );
	} else {
		setValue(model,sw.getWWName().getCompanyName(),row++,column );
	}
	// mac delim
	setValue(model,sw.delimitMacAddress(),row++,column );
	
	if (sw.getTransparentMode() != 1) {
		// domain IDs shown in decimal and hex
		int intDomainId = sw.getDomainId();
		// A negotiated domain ID of -1 selects the unknown text instead of a number.
		if(intDomainId == -1 ){
			temp = FabricTreeControl.getResource("SwitchDisplayPanel.negDomainId.unknown");
			setValue(model,temp,row++,column );
		} else {
			// Example: a domain ID of 97 is written as 97 (0x61).
			temp = Integer.toString(intDomainId) + " (0x"
				+ Integer.toHexString(intDomainId) + ")";  
			setValue(model,temp,row++,column );			
		}
		intDomainId = sw.getConfiguredDomainId();
		if(intDomainId == -1 ){
			temp = FabricTreeControl.getResource("SwitchDisplayPanel.configDomainId.unknown");
			setValue(model,temp,row++,column );
		} else {
			temp = Integer.toString(intDomainId) + " (0x"
				+ Integer.toHexString(intDomainId) + ")"; 
			setValue(model,temp,row++,column );		
		}			
		temp = sw.getDomainIdLockString();
		setValue(model,temp,row++,column );
	// transparent mode	
	} else {
		setValue(model,FabricTreeControl.getResource("SwitchDisplayPanel.negDomainId.na"),row++,column );		
		setValue(model,FabricTreeControl.getResource("SwitchDisplayPanel.configDomainId.na"),row++,column );
		setValue(model,FabricTreeControl.getResource("SwitchDisplayPanel.domainLock.na"),row++,column );			
	}
	// Thunder chassis fill the five CPU and failover rows only when a primary CPU slot is known,
	// that is, greater than -1, and the primary CPU row then shows the blade in that slot.
	// Otherwise, and for every other switch, those five rows get n/a text.
	if (sw instanceof Thunder) {
		if (((Thunder)sw).getPrimaryCPUSlot() > -1) {
			int activeCPUSlot = ((Thunder)sw).getPrimaryCPUSlot();
			setValue(model, ((Thunder)sw).getBlade(activeCPUSlot).toString(), row++, column);
			temp = translateSecondaryCPUStatus(((Thunder)sw).getSecondaryCPUStatus());
			setValue(model, temp, row++, column);
			temp = translateFailoverReason(((Thunder)sw).getFailoverReason());
			setValue(model, temp, row++, column);
			temp = ((Thunder)sw).getFailoverTimestamp();
			setValue(model, temp, row++, column);
			// A failover count of -1 is shown as the unknown text rather than as a count.
			if (((Thunder)sw).getNumberOfFailovers() == -1) {
				temp = FabricTreeControl.getResource("SwitchDisplayPanel.numberOfFailovers.unknown");		
			} else {
				temp = String.valueOf(((Thunder)sw).getNumberOfFailovers());
			}
			setValue(model, temp, row++, column);
		} else {
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.primaryCPU.na"), row++, column);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.secondaryCPUStatus.na"), row++, column);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.failoverReason.na"), row++, column);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.failoverTimestamp.na"), row++, column);
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.numberOfFailovers.na"), row++, column);
		}
	} else {
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.primaryCPU.na"), row++, column);	
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.secondaryCPUStatus.na"), row++, column);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.failoverReason.na"), row++, column);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.failoverTimestamp.na"), row++, column);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.numberOfFailovers.na"), row++, column);
	}
	// Port count, operational state, admin state, configured admin mode and beacon status fill the
	// last five basic rows.
	temp = Integer.toString(sw.getPortCount());
	setValue(model, temp, row++, column);
	
	temp = sw.getOperationalStateString();
	setValue(model,temp,row++,column);
	
	temp = sw.getOperAdminStateString();
	setValue(model,temp,row++,column);
	
	temp = sw.getAdminModeString();
	setValue(model,temp,row++,column);

	temp = getSwitchBeaconStatus(sw);
	setValue(model,temp,row++,column);
	
} // fillSanboxChassisColBasic
		
/**
 * Writes the 20 status rows in rowLabelsStatus order. Every branch writes a fixed number of rows,
 * so the temperature, fan, power and diagnostic values land under their labels.
 */
private void fillSanboxChassisColStatus(Sanbox2 sw, int column){	
	String temp ;
	int row = 0;

	temp = sw.getOperationalStateString();
	setValue(model,temp,row++,column);
	
	temp = sw.getOperAdminStateString();
	setValue(model,temp,row++,column);
	
	temp = sw.getAdminModeString();
	setValue(model,temp,row++,column);
	
	temp = getSwitchBeaconStatus(sw);
	setValue(model,temp,row++,column);
	
	temp = sw.getReasonForStatus();
	setValue(model,temp,row++,column);
	
	if (sw instanceof Thunder) {
		temp = translateSecondaryCPUStatus(((Thunder)sw).getSecondaryCPUStatus());
		setValue(model, temp, row++, column);
	
		temp = translateFailoverReason(((Thunder)sw).getFailoverReason());
		setValue(model, temp, row++, column);
	} else {
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.secondaryCPUStatus.na"), row++, column);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.failoverReason.na"), row++, column);					
	}

	// temperature
	if(sw.getTemperature() < 0){
		temp = FabricTreeControl.getResource("SwitchDisplayPanel.temp.unknown");
		setValue(model,temp,row++,column);
	} else if (sw.getTemperature() ==0){
		temp = FabricTreeControl.getResource("SwitchDisplayPanel.temp.na");				
		setValue(model,temp,row++,column);
	} else {			
		// A temperature below zero gives the unknown text and exactly zero gives n/a. Otherwise it
		// is shown in Celsius followed by Fahrenheit: 40 gives 40 * 9 / 5 + 32 = 104 for the °F
		// part, with the number formatted by StringUtilities.
		temp = Integer.toString(sw.getTemperature()) + "°C(" 
    		+ StringUtilities.formatNumber(
				sw.getTemperature() * 9D/5D + 32) + "°F)";
		setValue(model,temp,row++,column);
	}
	// Three fan rows for fan indices 0 to 2; the table column is passed as the last argument.
	fanStatus(row++,0,sw,0,column);				
	fanStatus(row++,0,sw,1,column);				
	fanStatus(row++,0,sw,2,column);
	
	if (sw instanceof SwitchBlade) { // switch blades report no power supply status
		temp = FabricTreeControl.getResource("SwitchDisplayPanel.psStatus.na");
		// Both power supply rows still get the n/a text, so the rows after them keep their
		// positions.
		setValue(model, temp, row++, column);
		setValue(model, temp, row++, column);
	} else {
		powerSupplyStatus(row++,0,sw,0,column);				
		powerSupplyStatus(row++,0,sw,1,column);
	}
	
	// Jupiter and Thunder chassis get n/a text in the three temperature monitoring rows; other
	// switches read the monitoring flag and both thresholds.
	if(sw instanceof Jupiter || sw instanceof Thunder || !(sw instanceof Sanbox2) ) {
		temp = FabricTreeControl.getResource("SwitchDisplayPanel.tempMonEnabled.na");		
		setValue(model,temp,row++,column);
		temp = FabricTreeControl.getResource("SwitchDisplayPanel.warningTemp.na");		
		setValue(model,temp,row++,column);
		temp = FabricTreeControl.getResource("SwitchDisplayPanel.failureTemp.na");		
		setValue(model,temp,row++,column);
	} else {
		int tempMonEnabled = sw.getTempMonEnable();
		// Monitoring flag: -1 gives n/a, 0 gives unknown, 1 gives enabled, and any other value
		// gives disabled.
		if (tempMonEnabled == -1) {
			temp = FabricTreeControl.getResource("SwitchDisplayPanel.tempMonEnabled.na");		
			setValue(model,temp,row++,column);	
		} else if (tempMonEnabled == 0) {
			temp = FabricTreeControl.getResource("SwitchDisplayPanel.tempMonEnabled.unknown");		
			setValue(model,temp,row++,column);	
		} else if (tempMonEnabled == 1) {
			temp = FabricTreeControl.getResource("SwitchDisplayPanel.tempMonEnabled.enabled");		
			setValue(model,temp,row++,column);
		} else {
			temp = FabricTreeControl.getResource("SwitchDisplayPanel.tempMonEnabled.disabled");		
			setValue(model,temp,row++,column);			
		}

		// Both thresholds are written in Celsius only, without the Fahrenheit form used for the
		// current temperature.
		int warningTemp = sw.getWarningTemp();
		temp = Integer.toString(warningTemp) + "°C";		
		setValue(model,temp,row++,column);
				
		int failureTemp = sw.getFailureTemp();		
		temp = Integer.toString(failureTemp) + "°C";		
		setValue(model,temp,row++,column);	
	}

	// diagnostics; fault codes and test status only with enhanced diagnostics
	temp = FabricTreeControl.getResource("SwitchDisplayPanel.na");;
	// The diagnostic status and, where they are read, the fault code and test rows go straight to
	// model.setValueAt, so unlike setValue they are written on every fill whether or not they
	// changed.
	model.setValueAt(translateDiagStatus(sw.getDiagStatus()),row++, column);			
	
	// Fault codes and test status are shown for Thunder chassis or when the feature set reports
	// enhanced diagnostics; otherwise the three rows get n/a, which keeps the total at 20.
	if ((sw instanceof Thunder) || sw.getFeatureSet().getEnhancedDiagsFeature()) {
		model.setValueAt(sw.getDiagFaultCode(),row++, column);
		model.setValueAt(translateTestStatus(sw.getTestStatus()),row++,column);
		model.setValueAt(sw.getTestFaultCode(),row++, column);
	} else {
		setValue(model, temp, row++, column);
		setValue(model, temp, row++, column);
		setValue(model, temp, row++, column);
	}		
} // fillSanboxChassisColStatus	
		
/**
 * Writes the 38 network rows: seven IP rows, two CPU MAC rows, nine SNMP, broadcast, NTP, front
 * port and DNS rows, then 20 assigned IPv6 rows. IP values start as unknown text and are replaced
 * only when the chassis is an IPHost with IP information; the IPv4 and IPv6 feature flags switch
 * their groups to n/a.
 */
private void fillSanboxChassisColNetwork(Sanbox2 sw, int column){		
	int row = 0;		
	String temp = FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
	String ipv4Enabled = temp;
	String ipv4Addr = FabricTreeControl.getResource("SwitchDisplayPanel.ipAddr.unknown");
	String ipv4Mask = FabricTreeControl.getResource("SwitchDisplayPanel.mask.unknown");
	String ipv4Gateway = FabricTreeControl.getResource("SwitchDisplayPanel.gateway.unknown");
	String ipv6Enabled = temp;
	String ipv6Addr = FabricTreeControl.getResource("SwitchDisplayPanel.ipAddr.unknown");
	String ipv6Gateway = FabricTreeControl.getResource("SwitchDisplayPanel.gateway.unknown");
	
	IPInfo ipinfo = null;

	if (sw instanceof IPHost) {
		ipinfo = ((IPHost)sw).getIpInfo();
		if (ipinfo != null) {
			// ipv4
			FeatureSet features = sw.getFeatureSet();
			// IPv4 enabled gives the true text only for the value 1; any other value gives the
			// false text.
			if (features.getIpv4Feature()) {
				ipv4Enabled = (ipinfo.getIpv4Enabled() == 1) ?
					FabricTreeControl.getResource("SwitchDisplayPanel.true") :
					FabricTreeControl.getResource("SwitchDisplayPanel.false");
				ipv4Addr = ipinfo.getIpV4Address();
				ipv4Mask = ipinfo.getNetMask();
				ipv4Gateway = ipinfo.getGateway();				
			} else {
				ipv4Enabled = FabricTreeControl.getResource("SwitchDisplayPanel.na");
				ipv4Addr = FabricTreeControl.getResource("SwitchDisplayPanel.na");
				ipv4Mask = FabricTreeControl.getResource("SwitchDisplayPanel.na");
				ipv4Gateway = FabricTreeControl.getResource("SwitchDisplayPanel.na");
			}
			
			// ipv6
			if (features.getIpv6Feature()) {
				ipv6Enabled = (ipinfo.getIpv6Enabled() == 1) ?
					FabricTreeControl.getResource("SwitchDisplayPanel.true") :
					FabricTreeControl.getResource("SwitchDisplayPanel.false");
			
				// A null IPv6 address gives the unknown text. A non-blank one gets the mask length
				// appended after a slash, so a mask length of 64 gives address/64. A blank one is
				// written as it is.
				ipv6Addr = ipinfo.getIpv6Address();
				if (ipv6Addr == null) {
					ipv6Addr = FabricTreeControl.getResource("SwitchDisplayPanel.ipAddr.unknown");				
				} else if (ipv6Addr.trim().length() > 0) {		
					ipv6Addr += "/" + ipinfo.getIpv6MaskLength();   	
				}
										
				ipv6Gateway = ipinfo.getIpv6Gateway();
				if (ipv6Gateway == null) {
					ipv6Gateway = FabricTreeControl.getResource("SwitchDisplayPanel.gateway.unknown");				
				}
			} else {
				ipv6Enabled = FabricTreeControl.getResource("SwitchDisplayPanel.na");
				ipv6Addr = FabricTreeControl.getResource("SwitchDisplayPanel.na");
				ipv6Gateway = FabricTreeControl.getResource("SwitchDisplayPanel.na");	
			}			
		}
	}
	setValue(model, ipv4Enabled, row++, column);
	setValue(model, ipv4Addr, row++, column);
	setValue(model, ipv4Mask, row++, column);
	setValue(model, ipv4Gateway, row++, column);
	setValue(model, ipv6Enabled, row++, column);
	setValue(model, ipv6Addr, row++, column);
	setValue(model, ipv6Gateway, row++, column);	
	
	// CPU MAC addresses (CPU blades in slots 8 and 9)
	if(sw instanceof Thunder){
		// A blade operational state of 5 in the slot selects the no-blade text for that MAC row;
		// any other state shows the delimited MAC address.
		boolean hasBlade = ((Thunder)sw).getBlade(8).getBladeOperState() == 5 ? false : true;
		if(hasBlade){
			temp = sw.delimitMacAddress(((Thunder)sw).getCpu0MacAddress());
			setValue(model, temp, row++, column);
		} else {
			temp = FabricTreeControl.getResource("SwitchDisplayPanel.cpu0MacAddr.noBladeInSlot");
			setValue(model, temp, row++, column);			
		}
		hasBlade = ((Thunder)sw).getBlade(9).getBladeOperState() == 5 ? false : true;
		if(hasBlade){
			temp = sw.delimitMacAddress(((Thunder)sw).getCpu1MacAddress());			
			setValue(model, temp, row++, column);
		} else {
			temp = FabricTreeControl.getResource("SwitchDisplayPanel.cpu1MacAddr.noBladeInSlot");
			setValue(model, temp, row++, column);			
		}
	} else {
		temp = FabricTreeControl.getResource("SwitchDisplayPanel.cpu0MacAddr.na");
		setValue(model, temp, row++, column);
		temp = FabricTreeControl.getResource("SwitchDisplayPanel.cpu1MacAddr.na");
		setValue(model, temp, row++, column);
	}
	
	// The SNMP and SNMPv3 texts come from the shared static helpers, with the resource texts for
	// this row passed in.
	String trueText = FabricTreeControl.getResource("SwitchDisplayPanel.snmpEnabled.true");
	String falseText = FabricTreeControl.getResource("SwitchDisplayPanel.snmpEnabled.false");
	temp = getSnmpEnabledString(sw, trueText, falseText);
	setValue(model,temp,row++,column);

	trueText = FabricTreeControl.getResource("SwitchDisplayPanel.snmpv3Enabled.true");
	falseText = FabricTreeControl.getResource("SwitchDisplayPanel.snmpv3Enabled.false");
	String naText = FabricTreeControl.getResource("SwitchDisplayPanel.snmpv3Enabled.na");
	temp = getSnmpv3EnabledString(sw, trueText, falseText, naText);
	setValue(model,temp,row++,column);

	// Broadcast support: 1 gives enabled, 2 gives disabled, anything else gives n/a.
	if(sw.isBroadcastSupportEnabled() == 1){
		temp = FabricTreeControl.getResource("SwitchDisplayPanel.broadcastSupport.enabled");
		setValue(model,temp,row++,column);
	} else if(sw.isBroadcastSupportEnabled() == 2){
		temp = FabricTreeControl.getResource("SwitchDisplayPanel.broadcastSupport.disabled");
		setValue(model,temp,row++,column);
	} else{
		temp = FabricTreeControl.getResource("SwitchDisplayPanel.broadcastSupport.na");
		setValue(model,temp,row++,column);			
	}
	
	trueText = FabricTreeControl.getResource("SwitchDisplayPanel.ntpEnabled.true");
	falseText = FabricTreeControl.getResource("SwitchDisplayPanel.ntpEnabled.false");
	naText = FabricTreeControl.getResource("SwitchDisplayPanel.ntpEnabled.na");
	temp = getNtpClientEnabledString(sw, trueText, falseText, naText);
	setValue(model,temp,row++,column);

	// For the server address, the first text passed is the unknown text, used when NTP is
	// supported but no address is known.
	trueText = FabricTreeControl.getResource("SwitchDisplayPanel.ntpServerAddress.unknown");
	naText = FabricTreeControl.getResource("SwitchDisplayPanel.ntpServerAddress.na");
	temp = getNtpServerAddrString(sw, trueText, naText);
	setValue(model,temp,row++,column);

	// Use front port is read only for Thunder chassis. The values 1 and 2 select the true and
	// false texts; other values, and missing IP information, leave the unknown text.
	if (sw instanceof Thunder) {
		String useFrontPortStr = FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
		if (sw.getIpInfo() == null) {
			setValue(model, useFrontPortStr, row++, column);
		} else {
			int useFrontPortInt = sw.getIpInfo().getUseFrontPort();

			switch (useFrontPortInt) {
				case 1:
					useFrontPortStr = FabricTreeControl.getResource("SwitchDisplayPanel.true");
					break;
				case 2:
					useFrontPortStr = FabricTreeControl.getResource("SwitchDisplayPanel.false");
					break;
			}
			setValue(model, useFrontPortStr, row++, column);
		}
	} else {
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++, column);
	}
	/* DNS */
	String dnsEnabledStr = FabricTreeControl.getResource("SwitchDisplayPanel.na");
	String dnsHostnameStr = FabricTreeControl.getResource("SwitchDisplayPanel.na");
	String assignedHostnameStr = FabricTreeControl.getResource("SwitchDisplayPanel.na");
	// DNS rows stay n/a without the DNS feature. They become unknown when the feature exists but
	// no DNS information is available. Otherwise they show the enabled flag, with the true text
	// only for 1, and both host names.
	if (sw.getFeatureSet().getDnsFeature()) {
		DNSInfo dnsInfo = sw.getDnsInfo();
		if (dnsInfo != null) {
			int dnsEnabledInt = dnsInfo.getDnsEnabled();
			dnsEnabledStr = (dnsEnabledInt == 1) ?
				FabricTreeControl.getResource("SwitchDisplayPanel.true") :
				FabricTreeControl.getResource("SwitchDisplayPanel.false");
				
			dnsHostnameStr = dnsInfo.getConfigLocalHostname();
			assignedHostnameStr = dnsInfo.getAssignedHostname();
		} else {
			dnsEnabledStr = FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
			dnsHostnameStr = FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
			assignedHostnameStr = FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
		}
	}
	setValue(model, dnsEnabledStr, row++, column);
	setValue(model, dnsHostnameStr, row++, column);
	setValue(model, assignedHostnameStr, row++, column);
	
	/* IPv6 Assigned Addrs */
	String[] ipv6Addrs = new String[20];
	// All 20 address rows start as n/a. With the IPv6 feature and IP information, each slot gets
	// getAssignedIpv6Addr(i), and a null slot becomes an empty string, so unused slots show blank
	// rather than n/a.
	for (int i = 0; i < 20; i++) {
		ipv6Addrs[i] = FabricTreeControl.getResource("SwitchDisplayPanel.na");
	}
	if (sw.getFeatureSet().getIpv6Feature()) {
		ipinfo = sw.getIpInfo();
		if (ipinfo != null) {
			for (int i = 0; i < 20; i++) {
				ipv6Addrs[i] = ipinfo.getAssignedIpv6Addr(i);
				if (ipv6Addrs[i] == null) {
					ipv6Addrs[i] = "";				
				}
			}
		}
	}
	// Always writes 20 rows, matching the 20 generic labels from fillFirstColNetwork.
	for (int i = 0; i < 20; i++) {
		setValue(model, ipv6Addrs[i], row++, column);
	}
} // fillSanboxChassisColNetwork

private void fillSanboxChassisColUserLogin(Sanbox2 sw, int column){
	
	/*-------------------------------------------------------*/
	// the user ID with which we have logged on
	/*-------------------------------------------------------*/
	int row = 0;
	// The user name comes from the login information of the chassis's agent; a login level of -1
	// shows the no-user text instead.
	switch(sw.getComAgent().getLoginInfo().getLevel()){
		case -1:
			setValue(model,FabricTreeControl.getResource("SwitchDisplayPanel.userName.none"),row++,column);
			break;
		default:
			setValue(model,sw.getComAgent().getLoginInfo().getUserName(),row++,column);
		    break;
	}
	/*-------------------------------------------------------*/			
	// login level
	/*-------------------------------------------------------*/
	setValue(model,sw.getComAgent().getLoginInfo().getLevelString(),row++,column);
	/*-------------------------------------------------------*/
	// super user
	/*-------------------------------------------------------*/
	int temp = sw.isSuperUser(); 
	// Super user: 1 gives the true text, 2 gives the false text, anything else gives n/a.
	if(temp == 1){
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.superUser.true"),row++,column );
	} else if( temp == 2 ){
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.superUser.false"),row++,column );
	} else{
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.superUser.na"),row++,column );
	}
	/*-------------------------------------------------------*/
	// user authentication
	/*-------------------------------------------------------*/
	setValue(model, getUserAuthenticationEnabledStr(sw), row++, column);

	
} // fillSanboxChassisColUserLogin			
		
/**
 * Writes the four firmware rows. Active, inactive and pending versions get their timestamp in
 * parentheses after the version string when the version is known.
 */
private void fillSanboxChassisColFirmware(Sanbox2 sw, int column){
	int row = 0;
	String temp;

	if (!sw.getFirmwareVersion().isUnknown()) {
		temp = sw.getFwVersionString() + " (" + sw.getFwTimestampString() + ")";
	} else {
		temp = sw.getFwVersionString();
	}
	setValue(model,temp,row++,column);
	
	FwVersion inactiveFwVersion = sw.getInactiveFwVersion();
	temp = sw.getInactiveFwVersionString();
	// The inactive version gets a timestamp only when the switch also has the two-image feature.
	if (sw.getFeatureSet().getTwoImageFeature() && !inactiveFwVersion.isUnknown()) {
		temp += " (" + sw.getInactiveFwTimestampString() + ")";
	}
	setValue(model,temp,row++,column);
	
	FwVersion pendingFwVersion = sw.getPendingFwVersion();
	if (pendingFwVersion.isUnknown()) {
		temp = sw.getPendingFwVersionString();
	} else {
		temp = sw.getPendingFwVersionString() + " (" + sw.getPendingFwTimestampString() + ")";
	}
	setValue(model,temp,row++,column);
	
	// Thunder chassis show n/a for the PROM version.
	if (sw instanceof Thunder) {
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.na"), row++, column);
	} else {
		temp = sw.getSwPromVersionString();
		setValue(model,temp,row++,column);
	}
}// fillSanboxChassisColFirmware()
		
/**
 * Writes the 15 service rows in rowLabelsServices order. Most rows map a state of 1 to the enabled
 * text, 2 to disabled and anything else to n/a, and feature flags force n/a where a service is not
 * supported.
 */
private void fillSanboxChassisColServices(Sanbox2 sw, int column){
	//-----------------------------------------
	int row = 0;
	String trueText = FabricTreeControl.getResource("SwitchDisplayPanel.ntpEnabled.true");
	String falseText = FabricTreeControl.getResource("SwitchDisplayPanel.ntpEnabled.false");
	String naText = FabricTreeControl.getResource("SwitchDisplayPanel.ntpEnabled.na");
	String temp = getNtpClientEnabledString(sw, trueText, falseText, naText);
	setValue(model,temp,row++,column);

	trueText = FabricTreeControl.getResource("SwitchDisplayPanel.ntpServerAddress.unknown");
	naText = FabricTreeControl.getResource("SwitchDisplayPanel.ntpServerAddress.na");
	temp = getNtpServerAddrString(sw, trueText, naText);
	setValue(model,temp,row++,column);
	//-----------FDMI Section -----------------------	  	
	
	temp = FabricTreeControl.getResource("SwitchDisplayPanel.fdmiEnabled.unknown");
	// FDMI: unknown firmware gives n/a and firmware below 3.0 gives the false text. From 3.0 on
	// the feature flag decides: with the feature, 1 and 2 give true and false, while other values
	// keep the unknown text set above.
	if (sw.getFirmwareVersion().equals(FwVersion.UNKNOWN)) {
		temp = FabricTreeControl.getResource("SwitchDisplayPanel.fdmiEnabled.na");	
	} else if (sw.getFirmwareVersion().lt(FwVersion.V3_0)) {
		temp = FabricTreeControl.getResource("SwitchDisplayPanel.fdmiEnabled.false");
	} else if (sw.getFeatureSet().getFDMIFeature()){
		if(sw.getFdmiEnable() == 1){	
			temp = FabricTreeControl.getResource("SwitchDisplayPanel.fdmiEnabled.true");
		}else if(sw.getFdmiEnable() == 2) {
			temp = FabricTreeControl.getResource("SwitchDisplayPanel.fdmiEnabled.false");
		}
	} else {
		temp = FabricTreeControl.getResource("SwitchDisplayPanel.fdmiEnabled.na");		
	}
	setValue(model,temp,row++,column);
	
	temp = FabricTreeControl.getResource("SwitchDisplayPanel.fdmiHbaEntryLimit.na");	
	// The HBA entry limit is read only with the FDMI feature; any exception while reading it
	// becomes the unknown text instead of stopping the fill.
	if(sw.getFeatureSet().getFDMIFeature()){
		try{
			temp = Integer.toString(sw.getFdmiHbaEntryLimit());
		}catch (Exception e){	
			temp = FabricTreeControl.getResource("SwitchDisplayPanel.fdmiHbaEntryLimit.unknown");
		}
	}
	setValue(model,temp,row++,column);
	
	//----------------Embedded GUI-----------------------------
	trueText = FabricTreeControl.getResource("SwitchDisplayPanel.embeddedGui.enabled");
	falseText = FabricTreeControl.getResource("SwitchDisplayPanel.embeddedGui.disabled");
	naText = FabricTreeControl.getResource("SwitchDisplayPanel.embeddedGui.na");
	temp = getEmbeddedGuiEnabledString(sw, trueText, falseText, naText);
	setValue(model,temp,row++,column);
	
	// inactivity timeout
	int inactivityTimeout = sw.getInactivityTimeout();
	// Inactivity timeout: -1 gives n/a, 0 is shown as 0 followed by the disabled text in
	// parentheses, and any other value as the bare number, for example 30.
	if(inactivityTimeout != -1){
		temp = Integer.toString(sw.getInactivityTimeout());
		if(inactivityTimeout == 0){
			temp += " ( " + FabricTreeControl.getResource("SwitchDisplayPanel.inactivityTimeout.disabled") + " ) ";
		}
	}else{
		temp = FabricTreeControl.getResource("SwitchDisplayPanel.inactivityTimeout.na");
	}
	setValue(model, temp, row++, column);
	
	//--- External GUI	
	switch(sw.getExternalGuiEnabled()){
	    case 1:	
	    	temp=FabricTreeControl.getResource("SwitchDisplayPanel.externalGui.enabled");
	    	break;
	    case 2:
	    	temp=FabricTreeControl.getResource("SwitchDisplayPanel.externalGui.disabled");
	    	break;
	    default:	
	    	temp=FabricTreeControl.getResource("SwitchDisplayPanel.externalGui.na");
	    	break;
	}
	setValue(model,temp,row++,column);
	
	//------ Telnet-------						
	switch(sw.getTelnetEnabled()){
		case 1:
		    temp=FabricTreeControl.getResource("SwitchDisplayPanel.telnet.enabled");
		    break;
		case 2:
		   	temp=FabricTreeControl.getResource("SwitchDisplayPanel.telnet.disabled");
		   	break;
		default:										
		   	temp=FabricTreeControl.getResource("SwitchDisplayPanel.telnet.na");
		   	break;
	}
	setValue(model,temp,row++,column);
	
	//------ Secure Shell-------
	if(sw.getFeatureSet().getSSLFeature()){ 			
		// The SSH row and the SSL row that follows both depend on the SSL feature flag.
		switch(sw.getSSHEnabled()){
			case 1:
			    temp=FabricTreeControl.getResource("SwitchDisplayPanel.ssh.enabled");
			    break;
			case 2:
			   	temp=FabricTreeControl.getResource("SwitchDisplayPanel.ssh.disabled");
			   	break;
			default:										
			   	temp=FabricTreeControl.getResource("SwitchDisplayPanel.ssh.na");
			   	break;
		}								
	} else{
	    temp=FabricTreeControl.getResource("SwitchDisplayPanel.ssh.na");
	}
	setValue(model,temp,row++,column);
	
	//------ SSL-------													
	if(sw.getFeatureSet().getSSLFeature()){ 									
		switch(sw.getSSLEnabled()){
			case 1:
				temp=FabricTreeControl.getResource("SwitchDisplayPanel.ssl.enabled");
				break;
			case 2:
				temp=FabricTreeControl.getResource("SwitchDisplayPanel.ssl.disabled");
				break;
			default:										
				temp=FabricTreeControl.getResource("SwitchDisplayPanel.ssl.na");
				break;						
		}								
	} else{
		temp=FabricTreeControl.getResource("SwitchDisplayPanel.ssl.na");
	}			
	setValue(model,temp,row++,column);
	
	//------ CIM -------	
	switch(sw.getCIMEnabled()){
		case 1:
			temp=FabricTreeControl.getResource("SwitchDisplayPanel.cim.enabled");
			break;
		case 2:
			temp=FabricTreeControl.getResource("SwitchDisplayPanel.cim.disabled");
			break;
		default:		   
		    temp=FabricTreeControl.getResource("SwitchDisplayPanel.cim.na");
		    break;
	}				
	setValue(model,temp,row++,column);
	
	//--------File Transfer Protocol-------
	switch(sw.getFTPEnabled()){
		case 1:
			temp=FabricTreeControl.getResource("SwitchDisplayPanel.ftp.enabled");
			break;
		case 2:
			temp=FabricTreeControl.getResource("SwitchDisplayPanel.ftp.disabled");	
			break;
		default:										
			temp=FabricTreeControl.getResource("SwitchDisplayPanel.ftp.na");	
			break;
	}
	setValue(model,temp,row++,column);
	
	//--- Management Server -------	
	temp = FabricTreeControl.getResource("SwitchDisplayPanel.mgmtServer.na");
	// The management server row starts as n/a and stays so in transparent mode or for values other
	// than 1 and 2.
	if (sw.getTransparentMode() != 1) {
		switch(sw.getMgmtServerEnabled()){
			case 1:
				temp=FabricTreeControl.getResource("SwitchDisplayPanel.mgmtServer.enabled");
				break;
			case 2:
				temp=FabricTreeControl.getResource("SwitchDisplayPanel.mgmtServer.disabled");	
				break;
			default:
				break;
		}
	}
	setValue(model,temp,row++,column);

	//------SNMP
	trueText = FabricTreeControl.getResource("SwitchDisplayPanel.snmpEnabled.true");
	falseText = FabricTreeControl.getResource("SwitchDisplayPanel.snmpEnabled.false");
	temp = getSnmpEnabledString(sw, trueText, falseText);
	setValue(model,temp,row++,column);
	
	// call home
	if(sw.getFeatureSet().getCallHomeFeature()){
		// Call home is read only with the call home feature; without it the row is n/a.
		switch(sw.getCallHomeEnabled()){
			case  1:
				temp=FabricTreeControl.getResource("SwitchDisplayPanel.callHome.enabled");
				break;
			case 2:
				temp=FabricTreeControl.getResource("SwitchDisplayPanel.callHome.disabled");	
				break;
			default:
				temp=FabricTreeControl.getResource("SwitchDisplayPanel.callHome.na");
				break;
		}
	} else{
		temp=FabricTreeControl.getResource("SwitchDisplayPanel.callHome.na");
	}
	setValue(model,temp,row++,column);			
} // fillSanboxChassisColServices
		
/**
 * Writes the nine zoning and security rows. Transparent mode writes nine n/a rows and returns;
 * otherwise the merge mode picks the interop text and decides how the legacy address row is
 * filled.
 */
private void fillSanboxChassisColZoningAndSecurity(Sanbox2 sw, int column){
	int row = 0;	
	
	if (sw.getTransparentMode() == 1) {
		setValue(model,FabricTreeControl.getResource("SwitchDisplayPanel.interopMode.na"),row++,column);
		setValue(model,FabricTreeControl.getResource("SwitchDisplayPanel.legacyAddressFormat.na"),row++,column);

		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.zoningAutoSave.na"),row++,column);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.ZoningDefVis.na"),row++,column);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.defaultZone.na"),row++,column);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.discardInactive.na"),row++,column);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.implicitHardZoning.na"),row++,column);

		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.securityAutoSave.na"),row++,column);
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.securityFabricBindingEnabled.na"),row++,column);
		return;
	}		
	ZoningConfig zoningInfo = sw.getZoningConfig();
	int zoningMergeMode = zoningInfo.getMergeMode();
	String temp;
	switch (zoningMergeMode){
		case 0:
			temp = FabricTreeControl.getResource("SwitchDisplayPanel.standard");
			setValue(model, temp,row++,column);
			break;
		case 1:
			temp = FabricTreeControl.getResource("SwitchDisplayPanel.interop1");
			setValue(model, temp,row++,column);
			break;	
		case 2:
			temp = FabricTreeControl.getResource("SwitchDisplayPanel.interop2");
			setValue(model, temp,row++,column);
			break;						
		default:
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.mergeMode.unknown"), row++,column);
			break;
	}
	
	// The legacy address row has a real value only in merge mode 1, where a resource key ending in
	// .true or .false is built from the zoning flag. In other modes, the switch's answer to
	// supportsMcDataMergeMode chooses between the n/a text and the none text.
	switch (zoningMergeMode) {
		case 1:
			temp = FabricTreeControl.getResource("SwitchDisplayPanel.legacyAddressFormat." + boolToString(zoningInfo.getNonSw2Legacy()));
			setValue(model, temp, row++, column);
			break;
		default:
			if (sw.supportsMcDataMergeMode()) {
				setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.legacyAddressFormat.na"), row++, column);
			} else {
				setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.legacyAddressFormat.none"), row++, column);
			}
			break;
	}
	

	temp = ZoningConfig.getBooleanString(zoningInfo.getAutoSave());
	setValue(model, temp,row++,column);
	// Default visibility needs its feature flag; without it the row is n/a.
	if(sw.getFeatureSet().getDefaultVisibilityFeature())
	{	
		temp = zoningInfo.getDefaultVisibilityString();
		setValue(model, temp,row++,column);
	}else{
		setValue(model,FabricTreeControl.getResource("SwitchDisplayPanel.ZoningDefVis.na"),row++,column);
	}
	temp = ZoningConfig.getADString(zoningInfo.getDefaultZone());		
	setValue(model, temp,row++,column);

	temp = ZoningConfig.getTFString(zoningInfo.getDiscardInactive());		
	setValue(model, temp,row++,column);

	temp = ZoningConfig.getTFString(zoningInfo.getImplicitHardZoning());		
	setValue(model, temp,row++,column);

	// The security rows build their resource keys from the two flags; for example, an auto save
	// flag of true selects SwitchDisplayPanel.securityAutoSave.true. Without the security feature
	// both rows are n/a.
	if(sw.getFeatureSet().getSecurityFeature()){
		SecurityConfig securityInfo = sw.getSecurityConfig();

		temp = FabricTreeControl.getResource("SwitchDisplayPanel.securityAutoSave." 
			+ boolToString(securityInfo.getAutoSave()));		
		setValue(model, temp,row++,column);
		
		temp = FabricTreeControl.getResource("SwitchDisplayPanel.securityFabricBindingEnabled." 
			+ boolToString(securityInfo.getFabricBindingEnabled()));		
		setValue(model, temp,row++,column);
	}else{	
		temp = FabricTreeControl.getResource("SwitchDisplayPanel.securityAutoSave.na");		
		setValue(model,temp,row++,column);

		temp = FabricTreeControl.getResource("SwitchDisplayPanel.securityFabricBindingEnabled.na");		
		setValue(model,temp,row++,column);
	}
} // fillSanboxChassisColZoningAndSecurity
		
/**
 * Writes the eight advanced rows; transparent mode writes eight n/a rows and returns.
 */
private void fillSanboxChassisColAdvanced(Sanbox2 sw, int column){	
	int row = 0;
	if (sw.getTransparentMode() == 1) {
		setValue(model,FabricTreeControl.getResource("SwitchDisplayPanel.raTimeout.na"),row++,column);
		setValue(model,FabricTreeControl.getResource("SwitchDisplayPanel.edTimeout.na"),row++,column);
		setValue(model,FabricTreeControl.getResource("SwitchDisplayPanel.donorGroupCount.na"),row++,column);
		setValue(model,FabricTreeControl.getResource("SwitchDisplayPanel.inactivityTimeout.na"),row++,column);
		setValue(model,FabricTreeControl.getResource("SwitchDisplayPanel.mergeMode.na"),row++,column);
		setValue(model,FabricTreeControl.getResource("SwitchDisplayPanel.legacyAddressFormat.na"),row++,column);	
		setValue(model,FabricTreeControl.getResource("SwitchDisplayPanel.inbandEnabled.na"),row++,column);
		setValue(model,FabricTreeControl.getResource("SwitchDisplayPanel.principalSwitch.na"),row++,column);
		return;
	}		
	
	// RA_TOV
	setValue(model, Integer.toString(sw.getRaTimeout()), row++, column);
	
	// ED_TOV
	setValue(model, Integer.toString(sw.getEdTimeout()), row++, column);
	
	/* donor group count*/	
	String temp = FabricTreeControl.getResource("SwitchDisplayPanel.donorGroupCount.na");		
    // Donor group count needs firmware 4.0 or later and a value other than -1; otherwise the row
    // is n/a.
    if (sw.getFirmwareVersion().ge(FwVersion.V4_0)) {	
    	int donorGroupCount = sw.getDonorGroupCount();
    	if ( donorGroupCount != -1 ) {
    		temp = Integer.toString(donorGroupCount);
    	}   		
	}
	setValue(model, temp, row++, column);
	// inactivity timeout
	int inactivityTimeout = sw.getInactivityTimeout();
	if(inactivityTimeout != -1){
		temp = Integer.toString(sw.getInactivityTimeout());
		if(inactivityTimeout == 0){
			temp += " ( " + FabricTreeControl.getResource("SwitchDisplayPanel.inactivityTimeout.disabled") + " ) ";
		}
	}else{
		temp = FabricTreeControl.getResource("SwitchDisplayPanel.inactivityTimeout.na");
	}
	setValue(model, temp, row++, column);
	
	ZoningConfig zoningInfo = sw.getZoningConfig();											
		
	// Each merge mode case writes two rows, the mode and the legacy address format, so the inband
	// and principal switch rows stay in place; only mode 1 reads the legacy flag.
	switch (zoningInfo.getMergeMode()){
		case 0:
			temp = FabricTreeControl.getResource("SwitchDisplayPanel.standard");
			setValue(model, temp,row++,column);
			setValue(model,FabricTreeControl.getResource("SwitchDisplayPanel.legacyAddressFormat.none"),row++,column);
			break;
		case 1:
			temp = FabricTreeControl.getResource("SwitchDisplayPanel.interop1");
			setValue(model, temp,row++,column);
			temp = FabricTreeControl.getResource("SwitchDisplayPanel.legacyAddressFormat." + boolToString(zoningInfo.getNonSw2Legacy()));
			setValue(model, temp, row++, column);
			break;	
		case 2:
			temp = FabricTreeControl.getResource("SwitchDisplayPanel.interop2");
			setValue(model, temp,row++,column);
			setValue(model,FabricTreeControl.getResource("SwitchDisplayPanel.legacyAddressFormat.none"),row++,column);	
			break;	
		default:
			setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.mergeMode.unknown"), row++, column);
			setValue(model,FabricTreeControl.getResource("SwitchDisplayPanel.legacyAddressFormat.none"), row++, column);							
			break;
	}
	temp = getInbandEnabledString(sw,
		FabricTreeControl.getResource("SwitchDisplayPanel.inbandEnabled.true"),
		FabricTreeControl.getResource("SwitchDisplayPanel.inbandEnabled.false"),
		FabricTreeControl.getResource("SwitchDisplayPanel.inbandEnabled.unknown"),
		FabricTreeControl.getResource("SwitchDisplayPanel.inbandEnabled.na"));

	setValue(model,temp, row++,column);	
	// Principal switch: 1 gives the true text, 2 gives the false text, anything else gives
	// unknown.
	int principalSwitch = sw.getPrincipalSwitch();
	temp = FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
	switch(principalSwitch) {
		case 1:
			temp = FabricTreeControl.getResource("SwitchDisplayPanel.true");
			break;
		case 2:
			temp = FabricTreeControl.getResource("SwitchDisplayPanel.false");
			break;
		default:
			break;
	}
	setValue(model,temp,row++,column);						
} // fillSanboxChassisColAdvanced
		
/**
 * A foreign switch has only a few known values. The FC address, WWN, reason for status, company
 * name and domain ID fill rows 1, 2, 4, 5 and 7. Every other row, including all rows after 7, gets
 * the foreign-switch n/a text.
 */
private void fillForeignSwitchColBasic(ForeignSwitch fs, int column){
	int row = 0;	
	String na = FabricTreeControl.getResource("SwitchDisplayPanel.foreignSwitch.na");
	setValue(model, na, row++, column);
	setValue(model, fs.delimitFirstPortAddr(), row++, column);
	setValue(model, fs.getWWName().delimit(), row++, column);
	setValue(model, na, row++, column);
    setValue(model, fs.getReasonForStatus(), row++, column);
	setValue(model, fs.getWWName().getCompanyName(), row++, column);
	setValue(model, na, row++, column);

	int intDomainId = fs.getDomainId();
	if(intDomainId == -1) {
		String temp = FabricTreeControl.getResource("SwitchDisplayPanel.negDomainId.unknown");
		setValue(model,temp,row++,column);
	} else {
		int negDomainId = intDomainId;
		String temp = Integer.toString(negDomainId) + " (0x" + Integer.toHexString(negDomainId) + ")";
		setValue(model,temp,row++,column);			
	}
	// Filling up to the model's row count covers the remaining basic rows without listing them, so
	// it stays correct if rowLabelsBasic grows.
	for (; row < model.getRowCount(); row++) {
		setValue(model, na, row, column);
	}			
}
		
private void fillForeignSwitchColStatus(ForeignSwitch fs, int column){
	int row = 0;
	String na = FabricTreeControl.getResource("SwitchDisplayPanel.foreignSwitch.na");
	// Rows before STATUS_ROW are n/a, the reason for status goes into STATUS_ROW so the renderer
	// colors it, and the rest are n/a.
	for (; row < STATUS_ROW; row++) {
		setValue(model, na, row, column);
	}
	setValue(model, fs.getReasonForStatus(), row++, column);
	for (; row < model.getRowCount(); row++) {
		setValue(model, na, row, column);
	}
}

/**
 * Only the IPv4 address in row 1 and the IPv6 address in row 5 are known. A null address shows the
 * unknown address text, and every other row is n/a.
 */
private void fillForeignSwitchColNetwork(ForeignSwitch fs, int column){		
	int row = 0;			
	String ipv4Addr = "";
    String ipv6Addr = "";	
	ipv4Addr = fs.getIpv4Addr();
	ipv6Addr = fs.getIpv6Addr();

	String na = FabricTreeControl.getResource("SwitchDisplayPanel.foreignSwitch.na");
	setValue(model, na, row++, column);
	if (ipv4Addr != null) {
		setValue(model, ipv4Addr, row++, column);
	} else {
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.ipAddr.unknown"), row++, column);
	}
	setValue(model, na, row++, column);
	setValue(model, na, row++, column);
	setValue(model, na, row++, column);
	if (ipv6Addr != null) {
		setValue(model, ipv6Addr, row++, column);			
	} else {
		setValue(model, FabricTreeControl.getResource("SwitchDisplayPanel.ipAddr.unknown"), row++, column);
	}
	for (; row < model.getRowCount(); row++) {
		setValue(model, na, row, column);
	}
}

/**
 * The user login, firmware, services and zoning categories have no values for a foreign switch, so
 * each row up to the model's row count gets the n/a text.
 */
private void fillForeignSwitchColUserLogin(ForeignSwitch fs, int column){		
	String na = FabricTreeControl.getResource("SwitchDisplayPanel.foreignSwitch.na");
	for (int row = 0; row < model.getRowCount(); row++) {
		setValue(model, na, row, column);
	}
}
		
private void fillForeignSwitchColFirmware(ForeignSwitch fs, int column){	
	String na = FabricTreeControl.getResource("SwitchDisplayPanel.foreignSwitch.na");
	for (int row = 0; row < model.getRowCount(); row++) {
		setValue(model, na, row, column);
	}
}	
		
private void fillForeignSwitchColServices(ForeignSwitch fs, int column){
	String na = FabricTreeControl.getResource("SwitchDisplayPanel.foreignSwitch.na");
	for (int row = 0; row < model.getRowCount(); row++) {
		setValue(model, na, row, column);
	}
}

private void fillForeignSwitchColZoningAndSecurity(ForeignSwitch fs, int column){
	String na = FabricTreeControl.getResource("SwitchDisplayPanel.foreignSwitch.na");
	for (int row = 0; row < model.getRowCount(); row++) {
		setValue(model, na, row, column);
	}
}
		
/**
 * Writes n/a for every advanced row but the last. The last row is the principal switch flag, taken
 * from the fabric that FabricList finds for this switch: unknown when none is found, otherwise the
 * true or false text.
 */
private void fillForeignSwitchColAdvanced(ForeignSwitch fs, int column){	
	int row = 0;
	String na = FabricTreeControl.getResource("SwitchDisplayPanel.foreignSwitch.na");
	// every row but the last (principal switch) is n/a
	for (row = 0; row < rowLabelsAdvanced.length - 1; row++) {
		setValue(model, na, row, column);
	}
	String temp = null;
	Fabric fabric = FabricList.getFabric(fs);
	if (fabric == null) {
		temp = FabricTreeControl.getResource("SwitchDisplayPanel.unknown");
	} else if (fabric.isPrincipalSwitch(fs)) {
		temp = FabricTreeControl.getResource("SwitchDisplayPanel.true");
	} else {
		temp = FabricTreeControl.getResource("SwitchDisplayPanel.false");
	}
	setValue(model, temp, row++, column);					
}
			
	/**
	 * Routes a foreign switch column to the fill method for the category; unknown categories write
	 * nothing.
	 */
	private void fillForeignSwitchCol(int listIndex,ForeignSwitch fs,int column){								
		switch(listIndex){
			case BASIC_INDEX:
				fillForeignSwitchColBasic(fs,column); 
				break;
			case SWITCH_STATUS_INDEX:
				fillForeignSwitchColStatus(fs,column); 
				break;
			case NETWORK_INDEX:
				fillForeignSwitchColNetwork(fs,column);		
				break;		
			case USER_LOGIN_INDEX:
				fillForeignSwitchColUserLogin(fs,column);
				break;
			case FIRMWARE_INDEX:
				fillForeignSwitchColFirmware(fs,column); 
				break;
			case SERVICES_INDEX:
				fillForeignSwitchColServices(fs,column); 
				break;
			case ZONING_AND_SECURITY_INDEX:
				fillForeignSwitchColZoningAndSecurity(fs,column); 
				break;
			case ADVANCED_INDEX:
				fillForeignSwitchColAdvanced(fs,column);			
				break;
		} // end Switch listIndex
	} // end fillForeignSwitchCol
		

// SNMP is reported as enabled unless firmware 3.0+ says otherwise
public static String getSnmpEnabledString(Sanbox2 sw, String trueText, String falseText){		
	String snmpEnabledStr = trueText;
	if (sw.getFirmwareVersion().ge(FwVersion.V3_0)) {
		SnmpInfo snmpInfo = sw.getSnmpInfo();
		// Missing SNMP information also keeps the true text; only information that reports SNMP
		// disabled switches the result to the false text.
		if (snmpInfo != null && snmpInfo.isSnmpEnabled() == false) {
			snmpEnabledStr = falseText;
		}
	}
	return snmpEnabledStr;
}

/**
 * Without the SNMPv3 feature the result is the n/a text. With it the default becomes false, and
 * only available information with a security-enabled value of 1 gives true.
 */
public static String getSnmpv3EnabledString(Sanbox2 sw, String trueText, String falseText, String naText) {
	String retStr = naText;
	if (sw.getFeatureSet().getSNMPv3Feature()) {
		Snmpv3Info snmpv3Info = sw.getSnmpv3Info();
		retStr = falseText;	
		if ((snmpv3Info != null) 
				&& (snmpv3Info.getSnmpv3SecurityEnabled() == 1)) {
			retStr = trueText;
		} 
	}	

	return retStr;
}


/**
 * Used to build resource key suffixes such as .true and .false.
 */
private String boolToString(boolean b) {
	return b ? "true" : "false";
}

// Only writes the cell when its value changes.
private void setValue(FabricTableModel model, String str, int row, int column) {
	// A String cell is rewritten only when it differs from str. A null or non-String cell, such as
	// one written straight through setValueAt, is always overwritten. A null str replaces a String
	// cell because equals(null) is false.
	if (model.getValueAt(row, column) instanceof String) {
		if (!((String)(model.getValueAt(row, column))).equals(str)){
			model.setValueAt(str, row, column);
		}
	} else {
		model.setValueAt(str, row, column);
	}
}


private String getUserAuthenticationEnabledStr(Sanbox2 sw) {
	String tempStr = FabricTreeControl.getResource("SwitchDisplayPanel.securityEnabled.unknown");
	// Maps the user authentication flag: 1 selects the securityEnabled false text, 2 the true
	// text, and anything else the unknown text.
	switch(sw.getUserAuthenticationEnabled()){
		case 1:
			tempStr = FabricTreeControl.getResource("SwitchDisplayPanel.securityEnabled.false");
			break;
		case 2:
			tempStr = FabricTreeControl.getResource("SwitchDisplayPanel.securityEnabled.true");
			break;
		default:
			tempStr = FabricTreeControl.getResource("SwitchDisplayPanel.securityEnabled.unknown");
			break;
	}	
	
	return tempStr;
}

// sets
private void fanStatus(int row, int column, Sanbox2 sw, int index, int guiCol){
	String tempStr = FabricTreeControl.getResource("SwitchDisplayPanel.unknown");		
	// Writes one fan row. The text comes from convertStatus. With the two-direction fan feature,
	// direction 0 or 1 wraps it in the front-to-back or back-to-front format, and any other
	// direction leaves the plain status.
	int intStatus = sw.getFanStatus(index);
	tempStr = convertStatus(intStatus);
	// add the airflow direction where supported
	if (sw.getFeatureSet().getTwoDirFanFeature()) {
		int fanDir = sw.getFanDirection(index);
		switch (fanDir) {
			case 0:
				tempStr = StringUtilities.formatString(FabricTreeControl.getResource("SwitchDisplayPanel.frontToBack"), 
					new Object[] {tempStr} );
				break;
			case 1:
				tempStr = StringUtilities.formatString(FabricTreeControl.getResource("SwitchDisplayPanel.backToFront"),
					new Object[] {tempStr} );
				break;
		}
	}
	setValue(model,tempStr,row++,guiCol);		
}

// sets
private void powerSupplyStatus(int row, int column, Sanbox2 sw,int index, int guiCol){
		
	// Writes one power supply row using the same status mapping as the fans.
	int intStatus = sw.getPowerSupplyStatus(index);
	String tempStr = convertStatus(intStatus);
	setValue(model, tempStr, row++, guiCol);
}

// returns
private String convertStatus(int intStatus){
	// Status codes 0, 1, 2, 3, 5 and 6 map to the ok, warning, critical, fault, not present and
	// n/a texts; 4 and any other value give unknown.
	String tempStr = FabricTreeControl.getResource("SwitchDisplayPanel.unknown");		
	switch(intStatus){
		case 0:
            	tempStr = FabricTreeControl.getResource("SwitchDisplayPanel.ok");		
            	break;
		case 1:
			tempStr = FabricTreeControl.getResource("SwitchDisplayPanel.warning");		
			break;
		case 2:
			tempStr = FabricTreeControl.getResource("SwitchDisplayPanel.critical");		
			break;
		case 3:
			tempStr = FabricTreeControl.getResource("SwitchDisplayPanel.fault");		
			break;
		case 5:
			tempStr = FabricTreeControl.getResource("SwitchDisplayPanel.notPresent");		
			break;
		case 6:
			tempStr = FabricTreeControl.getResource("SwitchDisplayPanel.na");		
			break;
    }
    return tempStr;	
}

// returns
private String getSwitchBeaconStatus(Sanbox2 sw){
	// For Thunder chassis, beacon value 0 lists the blades whose own beacon status is 1, joined
	// with a comma and a space, and falls back to the switch-beacon-off text when none match; 1
	// gives all beacons on. Other switches show on or off, and any other value gives unknown.
	StringBuffer buf = new StringBuffer();
	if(sw instanceof Thunder){	
		Thunder ts = (Thunder)sw;		
		switch(sw.getSwitchBeaconStatus()){
			case 0:
				// switch beacon off: list the blades whose beacons are on
				int slots = ts.getNumberOfSlots();		
				// Every slot from 0 to getNumberOfSlots() - 1 is cast to ThunderBlade and queried.
				for(int i = 0 ; i < slots; i++){					
					ThunderBlade blade = (ThunderBlade)ts.getBlade(i);
					if(blade.getBeaconStatus() == 1){
						if(buf.length() > 0){
							buf.append(", ");
						} 
						buf.append(blade.toString());
					}
				}
				if(buf.length() == 0){ // no blade beacons are on
					buf.append(FabricTreeControl.getResource("SwitchDisplayPanel.switchBeaconOff"));
				}
				break;
			case 1:
				buf.append(FabricTreeControl.getResource("SwitchDisplayPanel.allBeaconsOn"));
				break;
			default:
				buf.append(FabricTreeControl.getResource("SwitchDisplayPanel.beaconStatus.unknown"));
				break;				
		}
	}else {
		switch(sw.getSwitchBeaconStatus()){
			case 0:
				buf.append(FabricTreeControl.getResource("SwitchDisplayPanel.off"));
				break;
			case 1:
				buf.append(FabricTreeControl.getResource("SwitchDisplayPanel.on"));
				break;
			default:
				buf.append(FabricTreeControl.getResource("SwitchDisplayPanel.beaconStatus.unknown"));
				break;
		}
	}
	return buf.toString();
}

/**
 * Maps diagnostic status codes to texts; 5 and any other unlisted code give unknown.
 */
public String translateDiagStatus(int status) {
	String msg;
	switch(status) {
		case 0: msg =  FabricTreeControl.getResource("SwitchDisplayPanel.failed"); break;
		case 1: msg =  FabricTreeControl.getResource("SwitchDisplayPanel.compromised"); break;
		case 2: msg =  FabricTreeControl.getResource("SwitchDisplayPanel.passed"); break;
		case 3: msg = FabricTreeControl.getResource("SwitchDisplayPanel.notInstalled"); break;
		case 4: msg = FabricTreeControl.getResource("SwitchDisplayPanel.na"); break;
		case 6: msg =  FabricTreeControl.getResource("SwitchDisplayPanel.pending"); break;
		default: msg =  FabricTreeControl.getResource("SwitchDisplayPanel.unknown"); break;
	} // end switch
	return msg;
} // end translateDiagStatus()

/**
 * Test status codes 1 to 9 map to texts; 0 and any other value give unknown.
 */
public String translateTestStatus (int status) {
	String msg;
	switch (status) {
		case 1: msg = FabricTreeControl.getResource("SwitchDisplayPanel.neverRun"); break;
		case 2: msg = FabricTreeControl.getResource("SwitchDisplayPanel.pending"); break;
		case 3: msg = FabricTreeControl.getResource("SwitchDisplayPanel.running"); break;
		case 4: msg = FabricTreeControl.getResource("SwitchDisplayPanel.passed"); break;
		case 5: msg = FabricTreeControl.getResource("SwitchDisplayPanel.failed"); break;
		case 6: msg = FabricTreeControl.getResource("SwitchDisplayPanel.stoppedOnError"); break;
		case 7: msg = FabricTreeControl.getResource("SwitchDisplayPanel.cancelling"); break;
		case 8: msg = FabricTreeControl.getResource("SwitchDisplayPanel.cancelled"); break;
		case 9: msg = FabricTreeControl.getResource("SwitchDisplayPanel.aborted"); break;
		default: msg = FabricTreeControl.getResource("SwitchDisplayPanel.unknown"); break;
	} // end switch
	return msg;
} // end translateTestStatus



/**
 * Failover reasons 1 to 5 map to texts; other values keep the unknown text.
 */
public String translateFailoverReason (int status) {
	String msg = FabricTreeControl.getResource("SwitchDisplayPanel.failoverReason.unknown");
	switch (status) {
		case 1:
			msg = FabricTreeControl.getResource("SwitchDisplayPanel.failoverReason.none"); 
			break;
		case 2:
			msg = FabricTreeControl.getResource("SwitchDisplayPanel.failoverReason.administrative");
			break;
		case 3:
			msg = FabricTreeControl.getResource("SwitchDisplayPanel.failoverReason.faulted");
			break;
		case 4:
			msg = FabricTreeControl.getResource("SwitchDisplayPanel.failoverReason.cpuRemoval");
			break;
		case 5:
			msg = FabricTreeControl.getResource("SwitchDisplayPanel.failoverReason.latchOpen");
			break;
	} // end switch
	return msg;
} // end translateFailoverReason

/**
 * Secondary CPU status codes 1 to 5 map to texts; any other value gives unknown.
 */
public String translateSecondaryCPUStatus(int status) {
	String msg;
	switch (status) {
		case 1:
			msg = FabricTreeControl.getResource("SwitchDisplayPanel.secondaryCPUStatus.coldStandby");
			break;
		case 2:
			msg = FabricTreeControl.getResource("SwitchDisplayPanel.secondaryCPUStatus.hotStandby");
			break;
		case 3:
			msg = FabricTreeControl.getResource("SwitchDisplayPanel.secondaryCPUStatus.inactive");
			break;
		case 4:
			msg = FabricTreeControl.getResource("SwitchDisplayPanel.secondaryCPUStatus.faulted");
			break;
		case 5:
			msg = FabricTreeControl.getResource("SwitchDisplayPanel.secondaryCPUStatus.notApplicable");
			break;
		default:
			msg = FabricTreeControl.getResource("SwitchDisplayPanel.secondaryCPUStatus.unknown");					
	} // end switch
	return msg;
} // end translateSecondaryCPUStatus()

/**
 * A switch that is not a Sanbox2, or one with unknown firmware, gives n/a. Firmware exactly equal
 * to V1_3 gives true without reading the flag. Otherwise 1 and 2 give true and false, and anything
 * else gives the unknown text.
 */
public static String getInbandEnabledString(Chassis sw, String trueText, String falseText, String unknownText, String naText){
	String retStr = unknownText;
	if(sw instanceof Sanbox2){
		Sanbox2 sbx = (Sanbox2)sw;	
		if (sbx.getFirmwareVersion().equals(FwVersion.UNKNOWN)) {
			retStr = naText;
		} else if (sbx.getFirmwareVersion().equals(FwVersion.V1_3)) {
			retStr = trueText;
		} else if (sbx.getInbandEnable() == 1) {
			retStr = trueText;
		} else if (sbx.getInbandEnable() == 2) {
			retStr = falseText;
		} 
	} else {
		retStr = naText;
	}
	return retStr;
}
	
/**
 * Switches that are not Sanbox2, switches without the NTP feature, and values other than 1 or 2
 * all give the n/a text.
 */
public static String getNtpClientEnabledString(Chassis sw, String trueText, String falseText, String naText){
	String retStr = naText;
	if (sw instanceof Sanbox2) {
		Sanbox2 sbx = (Sanbox2)sw;
		if (sbx.getFeatureSet().getNTPFeature()) {
			if (sbx.getNTPClientEnabled() == 1) {
				retStr = trueText;
			} else if (sbx.getNTPClientEnabled() == 2) {
				retStr = falseText;
			}
		}
	}
	return retStr;
}

/**
 * With the NTP feature the server address is shown, or the unknown text when it is null; without
 * the feature the n/a text is shown.
 */
public static String getNtpServerAddrString(Sanbox2 sw, String unknownText, String naText){
	String retStr;
	FeatureSet features = sw.getFeatureSet();
	if (features.getNTPFeature()) {
		retStr = unknownText;
		if (sw.getNTPServerAddr() != null) {
			retStr = sw.getNTPServerAddr();
		}
	} else {
		retStr = naText;
	}
	return retStr;
}

/**
 * The embedded GUI row is n/a unless a Sanbox2 with the feature reports 1 or 2.
 */
public static String getEmbeddedGuiEnabledString(Chassis sw, String trueText, String falseText, String naText){
	String retStr = naText;
	if (sw instanceof Sanbox2) {
		Sanbox2 sbx = (Sanbox2)sw;
		FeatureSet features = sbx.getFeatureSet();
		if (features.getEmbeddedGUIFeature()) {
			switch (sbx.getEmbeddedGuiEnabled()) {
				case 1:
					retStr = trueText;
					break;
				case 2:
					retStr = falseText;
					break;
			}
		}					
	}
	return retStr;
}

// Colors the status row of each switch column by the switch's overall status.
public class QTableCellRenderer extends DefaultTableCellRenderer {
    public QTableCellRenderer() {
        super();
        setFont(getFont().deriveFont(Font.PLAIN));
    }
    /**
     * Only the status row in switch columns is colored, and only for the basic and status
     * categories, where STATUS_ROW is the reason-for-status row in both label arrays. Column c is
     * the switch at position c-1 in switchList, which holds because full rebuilds add columns in
     * list order.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
    	if (col > 0 && row == STATUS_ROW && (currentIndexSelection == BASIC_INDEX || currentIndexSelection == SWITCH_STATUS_INDEX)) {
    		int status = 0;
    		// Columns beyond the list, which can occur while a rebuild is still queued, keep
    		// status 0 and draw normally.
    		if (col > 0 && col <= switchList.size()) {
    			Chassis sw = (Chassis)switchList.get(col - 1);
    			status = sw.getOverallStatus();
    		} 
    		
            setOpaque(true);

            // A non-zero status paints the cell with Status.getColor and returns without calling
            // super, so the selection and focus look from DefaultTableCellRenderer is not applied
            // to this cell; status 4 uses white text.
            if (status != 0) {
            	setBackground(Status.getColor(status));
            	setForeground(status == 4 ? Color.white : table.getForeground());
            	setText((String)value);
            	
            	return this;
            } else {
		    	// Colors are reset on every other path because one renderer draws all cells.
		    	// DefaultTableCellRenderer keeps colors set through setBackground and
		    	// setForeground as its unselected colors, so a status color would otherwise carry
		    	// into later cells.
		    	setBackground(table.getBackground());
		    	setForeground(table.getForeground());            	
            }
    	} else {
	        setBackground(table.getBackground());
	        setForeground(table.getForeground());
        }

        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
    }
}
}

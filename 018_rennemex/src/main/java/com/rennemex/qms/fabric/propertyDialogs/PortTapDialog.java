/*
 * Shows a table of the given switch ports and lets the user turn tap-port mode on or off, pick a
 * tap type and pick a connect-to port for each port that supports tapping, then sends the
 * differences to the switch. The constructor checks the ports, builds the id, table, propagate and
 * button panels, and fills the rows through updateControlSettings. Apply runs applyTapPorts on the
 * event dispatch thread, which compares table values with each port's current state, registers the
 * dialog as chassis listener and issues the admin, edit, change, save and activate requests in
 * that order. Responses come back through receiveEvent to ApplyResponseHandler, which clears the
 * waiting flags, reports failures and closes the dialog. resetDialog and clearReferences let one
 * instance be reused for another blade.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.PortSetting;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.RowColEditorModel;
import com.rennemex.qms.fabric.RowColEditorTable;
import com.rennemex.ui.FixedLengthTextField;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class PortTapDialog 
	extends QDialog 
	implements ChassisEventListener {
  /**
   * Column indexes used for both tableModel values and RowColEditorModel editors; they must match
   * the order in which initPortTable adds the five column headers.
   */
  protected static int COLUMN_PORT_NUM        = 0;
  protected static int COLUMN_SYM_NAME        = 1;
  protected static int COLUMN_TAP_PORT        = 2;
  protected static int COLUMN_TAP_TYPE        = 3;
  protected static int COLUMN_CONNECT_TO_PORT = 4;

  /**
   * Text length limit handed to FixedLengthTextField by MyTextFieldRenderer and MyTextFieldEditor.
   */
  private static final int MAX_PORT_NAME_LENGTH = 32;

  /**
   * Switch that receives every request from applyTapPorts; the dialog is added as its chassis
   * event listener only when an apply sends something, and removed on cancel, close, reset,
   * clearReferences or the final response.
   */
  protected Sanbox2 blade = null;
  /**
   * FCPort elements; table row i always describes element i, so every method maps rows to ports by
   * position.
   */
  protected Vector portList = null;
  /**
   * Owner frame, reused as parent of the WaitForUpdateDialog shown after a successful save and
   * activate.
   */
  protected Frame frame = null;
  
  // Container panels for dialog contents
  protected JPanel tablePanel   = null;
  protected JPanel buttonPanel  = null;
  protected JPanel idPanel = null;
  protected JPanel propagatePanel = null;
  
  /**
   * Flags tracking the requests issued to the switch by applyTapPorts.
   * The port type and port tap flags are cleared when the matching
   * response event arrives; the admin flags are cleared when the request
   * admin and release admin responses arrive.
   */
  protected boolean waitingOnPortTapChange = false;
  /**
   * ApplyLater looks only at this flag and waitingOnPortTapChange to decide whether the dialog
   * closes at once or stays disabled until responses arrive.
   */
  protected boolean waitingOnPortTypeChange = false;
  protected boolean waitingOnRequestAdmin = false;
  protected boolean waitingOnReleaseAdmin = false;

  /**
   * Mirror the two propagate check boxes; while set, changing one row's tap checkbox or tap type
   * combo copies that choice to every other row able to take it.
   */
  protected boolean propagatePortTap = false;
  protected boolean propagateTapType = false;
  
  // Main table for dialog
  protected RowColEditorModel rowColEditorModel = new RowColEditorModel();
  /**
   * Holds cell values only; per-cell editors and renderers live in the RowColEditorModel attached
   * in the constructor, which lets each row use a different editor kind in the same column.
   */
  protected PortDialogTableModel tableModel = new PortDialogTableModel();
  protected RowColEditorTable portTapTable = 
      new RowColEditorTable(tableModel);

  // buttons...
  // Three command buttons.
  QButton applyButton = 
	    new QButton(FabricTreeControl.getResource("PortTap.applyButton") );
	QButton cancelButton = 
	    new QButton(FabricTreeControl.getResource("PortTap.cancelButton") );
    
	/**
	 * Order of this array is the order in which the command button panel receives the buttons.
	 */
	QButton buttons[] = {applyButton, cancelButton, helpContextButton};

	//  Controls for id Panel.
	JLabel chassisNameLabel =
	    new JLabel(FabricTreeControl.getResource("PortTap.switchName"));
	/**
	 * Filled by createIdPanel and refreshed by resetIdPanel when the dialog is reused for another
	 * blade.
	 */
	JLabel chassisNameContent = new JLabel();

	//  Controls for Propagate Panel.
	JLabel propagateMsgLabel = 
	    new JLabel(FabricTreeControl.getResource("PortTap.propagateLabel"));
	/**
	 * Their listeners, added in createPropagatePanel, copy the selected state into
	 * propagatePortTap and propagateTapType.
	 */
	JCheckBox propPortTapChBox = 
	    new JCheckBox(FabricTreeControl.getResource("PortTap.tapPortCol"));
	JCheckBox propTapTypeChBox = 
	    new JCheckBox(FabricTreeControl.getResource("PortTap.tapTypeCol"));
	
	// Not applicable String
	String naString = FabricTreeControl.getResource("PortTap.NA");
	
	/**
	 * Throws DialogCreateException before anything is built if any port is not yet known, so the
	 * caller can open the dialog again later.
	 */
	public PortTapDialog(Frame	 frame,
			boolean	 modal,
			Sanbox2 	 blade, 
			Vector   portList)
			throws DialogCreateException { 

    super(frame, modal);
    setTitle(FabricTreeControl.getResource("PortTap.title"));

    //  If one of the ports is unknown delay the Invoking a dialog.
  	for (int i=0; i<portList.size(); i++) {
  	  // Each port must already have port states with a nonzero config port type; an empty port
  	  // list passes this check and gives an empty table.
  	  PortStates ps = (((FCPort) portList.elementAt(i)).getPortStates());
  		if (ps == null || ps.getConfigPortType() == 0) {    				  	    		
  		  throw new DialogCreateException(
  		      FabricTreeControl.getResource("PortTap.delayDialog"));
  		}
  	}
    // The editor model must be attached before createTablePanel runs, because initPortTable
    // registers every cell editor into it; AUTO_RESIZE_OFF keeps the preferred column widths and
    // lets the scroll pane scroll sideways.
    portTapTable.setRowColEditorModel (rowColEditorModel);        
    portTapTable.setAutoResizeMode (JTable.AUTO_RESIZE_OFF);
    // These fields are set before the panels are built because initPortTable reads the portList
    // and blade fields, not the parameters passed to createTablePanel.
    this.blade = blade;
    this.frame=frame;    
    this.portList = portList;
    // Initialize chassis info panel.
    idPanel = createIdPanel(this.blade, this.portList);

    // Initialize port tap attributes table object.
    tablePanel = createTablePanel(this.blade, this.portList);  

    // Initialize propagate panel.
    propagatePanel = createPropagatePanel();
    //  Initialize button controls.
    applyButton.addActionListener(new ApplyButtonListener (this));
    cancelButton.addActionListener(new CancelButtonListener (this));
    buttonPanel = 
      QUIUtils.createCmdBtnPanel(buttons);   
    
    setContextHelpFile(QHelpUtilities.getResource("QDialog.PortTapHelp"));
    
    // updateControlSettings must follow table creation: it casts the editors of tap-capable rows
    // to MyComboBoxEditor, so those editors have to be registered already.
    buildDialog(idPanel, tablePanel, buttonPanel, propagatePanel);
    //  Paint controls based on current device states
    updateControlSettings();
    // Enable and disable controls as relevant
    enableControls(true);   
    // Pressing Enter in the dialog triggers Apply.
    getRootPane().setDefaultButton(applyButton);  
    // pack sizes the dialog from the panels' preferred sizes, which center then needs to compute
    // the position.
    pack();
    QUIUtils.center(this);      
    QUIUtils.twiddle(this);   
  }
	
	/**
	 * Reuses this dialog for another blade and port list: unregisters from the old blade first,
	 * validates the new ports like the constructor, then rebuilds only the table panel while the
	 * id, propagate and button panels are reused.
	 */
	public void resetDialog(Sanbox2 blade, Vector portList)
	  throws DialogCreateException{
	  // The null check covers the state left by clearReferences, where blade is null.
	  if (this.blade != null) {
	    this.blade.removeChassisEventListener(this);
    }
  	// If this throws, the old blade and port list stay in the fields but the listener has already
  	// been removed.
  	for (int i=0; i<portList.size(); i++) {
  	  PortStates ps = (((FCPort) portList.elementAt(i)).getPortStates());
  		if (ps == null || ps.getConfigPortType() == 0) {    				  	    		
  		  throw new DialogCreateException(
  		      FabricTreeControl.getResource("PortTap.delayDialog"));
  		}
  	}

    // Reset here because the propagate check boxes are only unchecked by updateControlSettings,
    // and setSelected fires no ActionEvent to the listeners that normally set these flags.
    propagatePortTap = false;
    propagateTapType = false;
    
    this.blade = blade;
    this.portList = portList;  
	  // resetIdPanel reads the blade field, so it must come after the assignment above.
	  resetIdPanel();
	  
    // initPortTable inside this call first empties the shared table model and editor map, so the
    // new ports do not add to the old rows and columns.
    tablePanel = createTablePanel(this.blade, this.portList);
	  buildDialog(idPanel, tablePanel, buttonPanel, propagatePanel);
	  setEnabled(true);	
	  updateControlSettings();	
	  enableControls(true);	
	  pack();	
    QUIUtils.twiddle(this);   
	}
	/*
	 * Clears the table and releases the blade. resetDialog must be called
	 * before the dialog is used again.
	 */
	public void clearReferences(){
	  cleanTable();
	  if (blade != null) {
  	  blade.removeChassisEventListener(this);
    }
    // After this, methods reading blade, such as resetIdPanel and initPortTable, cannot run until
    // resetDialog assigns a new blade.
    blade = null;
	}
	/**
	 * Removes all content before adding the four panels, so calling it again after resetDialog
	 * replaces the old table panel instead of adding a second one.
	 */
	public void buildDialog(JPanel idPanel,  
										  JPanel tablePanel,
											JPanel buttonPanel,
										  JPanel propagatePanel) {
    getContentPane().removeAll(); 
    getContentPane().setLayout (new GridBagLayout());
    
    GridBagConstraints gbc = new GridBagConstraints();
    // row 0
    gbc.gridx=0;
    gbc.gridy=0;
    gbc.gridwidth=1;
    gbc.gridheight=1;
    gbc.weightx=0;
    gbc.weighty=0;
    gbc.anchor=GridBagConstraints.WEST;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(2, 12, 0, 11);
    getContentPane().setLayout (new GridBagLayout());
    // The insets set above stay on the reused constraints object, so all four panels get the same
    // side margins.
    getContentPane().add(idPanel, gbc);
    //row 1
    gbc.gridy = 1;
    gbc.gridwidth=1;
    // The table spans grid rows 1 to 8 and is the only panel with nonzero weights, so it takes all
    // extra space when the dialog is resized.
    gbc.gridheight=8;
    gbc.weightx=1.0;
    gbc.weighty=1.0;
    gbc.fill=GridBagConstraints.BOTH;
    gbc.anchor=GridBagConstraints.WEST;
    getContentPane().add(tablePanel, gbc);
    // row 9
    gbc.gridy = 9;    
    gbc.gridheight=2;    
    gbc.weightx=0;
    gbc.weighty=0;    
    // Propagate panel takes rows 9 and 10; the button panel below sits at row 11 and is anchored
    // east.
    getContentPane().add(propagatePanel, gbc);
    //row 11
    gbc.gridy = 11;
    gbc.gridwidth=1;
    gbc.gridheight=1;
    gbc.weightx=0;
    gbc.weighty=0;    
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.anchor=GridBagConstraints.EAST;
    getContentPane().add(buttonPanel, gbc);    
  }
	
	/**
	 * Called only from the constructor; resetDialog reuses the returned panel, so each check box
	 * keeps exactly one listener of each kind.
	 */
	protected JPanel createPropagatePanel(){
    //  ActionListeners for check boxes.
    propPortTapChBox.addActionListener (new PropagatePortTapListener());
    propTapTypeChBox.addActionListener (new PropagateTapTypeListener());
    JPanel p = new JPanel ();
    p.setLayout (new GridBagLayout());
    p.setBorder (
    		BorderFactory.createTitledBorder(
    				FabricTreeControl.getResource("PortTap.propagate")));
    GridBagConstraints gbc = new GridBagConstraints();
    // row 0
    gbc.gridx=0;
    gbc.gridy=0;
    gbc.gridwidth=1;
    gbc.gridheight=1;
    gbc.weightx=0;
    gbc.weighty=0;
    gbc.anchor=GridBagConstraints.WEST;
    gbc.fill=GridBagConstraints.NONE;
    gbc.insets = new Insets(2, 2, 2, 2);
    p.add(propPortTapChBox,gbc);
    gbc.gridx=1;
    p.add(propTapTypeChBox,gbc);
    return p;
	}

	/**
	 * Two-cell row: the label in column 0 with no weight and the chassis name in column 1 with
	 * weightx 1, so the name takes any extra width.
	 */
	public JPanel createIdPanel(Sanbox2 bl, Vector pL) {
	  
	  JPanel panel = new JPanel ();
    panel.setLayout (new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    // row 0
    gbc.gridx=0;
    gbc.gridy=0;
    gbc.gridwidth=1;
    gbc.gridheight=1;
    gbc.anchor=GridBagConstraints.WEST;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.weightx=0;
    gbc.weighty=0;
    gbc.insets = new Insets(2,2,2,2);  

    panel.add(chassisNameLabel,gbc);
    // The name comes from the bl argument here; later refreshes come from the blade field through
    // resetIdPanel.
    chassisNameContent.setText(bl.getChassisName());
    
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.weightx=1;
    gbc.weighty=0;
    panel.add(chassisNameContent,gbc);
    
    return panel;
    
	}  
	/**
	 * Relies on the blade field, so call it only after a blade has been assigned.
	 */
	public void resetIdPanel(){
	  chassisNameContent.setText(blade.getChassisName());  
	}

  /**
   * Updates the values of all the dialog contollers based on the latest
   * state information from the switch.
   */
  public void updateControlSettings() {
	  // Get the state information for each of the possible port states
	  
    int COLUMN_TAP_PORT_index = 0;
    int tapTypeIndex = 0;
    int connectToPortIndex = 0;
    // Only the check boxes are unchecked here; the propagate flags follow them through
    // ActionEvents, which setSelected does not fire.
    propPortTapChBox.setSelected(false);
    propTapTypeChBox.setSelected(false);
    
	  int portListSize = portList.size();

	  RowColEditorModel rowColModel = portTapTable.getRowColEditorModel();

	  // Fills row i from port i; every row already has editors registered by initPortTable, and
	  // tableModel already has portListSize rows.
	  for(int i=0; i<portListSize; i++) {

		  FCPort port = (FCPort) portList.elementAt(i);	
		  PortStates portState =  port.getPortStates();
		  
		  // port numbers
      String portNameStr = port.toString();
      tableModel.setValueAt(portNameStr, i, COLUMN_PORT_NUM);    
      
		  // switch port symbolic names
		  String portStr = port.getPortName();
		  tableModel.setValueAt(portStr, i, COLUMN_SYM_NAME);  
		  
		  // Check column to see if each port supports port tapping
	      if (port.isCapabilitySupported(PortSetting.PORT_TAP)) {
		      boolean check = false;
		      // The checkbox is ticked only when the config port type is 12; getPortTypeChanges
		      // uses the same test to decide whether the user changed anything.
		      if (portState != null 
		          && portState.getConfigPortType() == 12) {
		        check = true;
	        }		    
	        tableModel.setValueAt(new Boolean(check), i, COLUMN_TAP_PORT);
	        
	        /**
	         * Tap Type
	         */
	        int tapTypeValue = port.getTapType();
		    // Stores the combo position of the tap type, not the raw value: if the options iterate
		    // as 0, 1, 2 and the port's tap type is 2, index 2 is stored; a value absent from the
		    // options gives -1, which clears the selection.
		    tapTypeIndex = getIndexForComboBox(port, PortSetting.TAP_TYPE, 
		        tapTypeValue);
	        ((PortTapDialog.MyComboBoxEditor)(rowColModel.getEditor(i,
	            COLUMN_TAP_TYPE))).setCellEditorValue(tapTypeIndex);    
	        // The editor's combo is set so editing starts from the right item, and the model value
	        // is what the renderer draws and getPortTapChanges reads.
	        tableModel.setValueAt(new Integer(tapTypeIndex), i, 
	            COLUMN_TAP_TYPE);	        
     
	        /**
	         * Connect to Port
	         */
	        int tapConnectPortValue = port.getTapConnectPort();
	        ((PortTapDialog.MyComboBoxEditor)(rowColModel.getEditor(i,
	            COLUMN_CONNECT_TO_PORT))).setCellEditorValue(
	                tapConnectPortValue);    
	        // The connect-to value is used directly as the combo index, because initPortTable
	        // lists blade ports 0 to getPortCount()-1 in order; a value of 4 selects the fifth
	        // entry.
	        tableModel.setValueAt(new Integer(tapConnectPortValue), i, 
	            COLUMN_CONNECT_TO_PORT);	        
        } else {
          // Rows of ports without tap support show naString in all three tap columns; the change
          // collectors skip them by checking the editor type.
          tableModel.setValueAt(naString, i, COLUMN_TAP_PORT); 
          tableModel.setValueAt(naString, i, COLUMN_TAP_TYPE);
          tableModel.setValueAt(naString, i, COLUMN_CONNECT_TO_PORT);
        }
      }
	}
    /**
     * Returns the position of value in the iteration order of the port's capability options, or -1
     * if absent; getStringArray builds combo items and getValueFromIndex reads values in that same
     * order, so index and value map back and forth only while the set keeps its order. Example:
     * options 0, 2, 1 and value 1 give 2.
     */
    protected int getIndexForComboBox(
        FCPort port, 
        PortSetting key, 
        int value) {
      Set ts = port.getCapabilityOptions(key);
      int count = 0;
      // count tracks the position reached, so it equals the combo index of the matching option.
      for (Iterator iter = ts.iterator(); iter.hasNext();) {
        Integer mapVal = (Integer) iter.next();
        if (mapVal.intValue() == value) {
            return count;
        }
        count++;
      } // Done with for
      return -1;
    }

	/**
	 * This method enables or disables the port tap table.
	 */
  public void enableControls(boolean enable) {
	  // Enables or disables only the table; the command buttons are switched separately by
	  // enableButtons and disableButtons.
	  portTapTable.setEnabled(enable);
	  portTapTable.validate();
  }

  /**
   * Called before hiding the dialog so the next showing starts with working buttons after
   * ApplyLater disabled them.
   */
  public void enableButtons() {
    // enable proper buttons	
    applyButton.setEnabled(true);
    cancelButton.setEnabled(true);    
  }

  public void disableButtons() {
    applyButton.setEnabled(false);
    cancelButton.setEnabled(false);    
  }
  
	/**
	 * Builds a one-row grid with the apply and cancel buttons and attaches the given listeners;
	 * every call adds more listeners to the same shared buttons.
	 */
	public JPanel createButtonPanel(ActionListener applyCB, 
		    												ActionListener cancelCB									   
		    												) {
	JPanel buttonPanel = new JPanel ();
	buttonPanel.setLayout (new GridLayout(1, 4, 8, 0));
    // Assign callbacks to buttons
	applyButton.addActionListener(applyCB);
	cancelButton.addActionListener(cancelCB);
    
	buttonPanel.add(applyButton);
	buttonPanel.add(cancelButton);
	return buttonPanel;
}
  /**
   * The parameters are not read here; initPortTable works from the blade and portList fields,
   * which must already hold the new values.
   */
  protected JPanel createTablePanel
      (Sanbox2 blade, 
       Vector portList
       ) {
    
    JPanel tablePanel = new JPanel();    
    tablePanel.setLayout (new GridBagLayout());
    initPortTable ();

    // Each call wraps the same portTapTable in a new scroll pane, and buildDialog drops the
    // previous panel.
    JScrollPane scrollPane = new JScrollPane(portTapTable);
    scrollPane.setHorizontalScrollBarPolicy
        (JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setPreferredSize(new Dimension(400,200));

    //row 0
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx=0;
    gbc.gridy=0;
    gbc.gridwidth=1;
    gbc.gridheight=1;
    gbc.anchor=GridBagConstraints.WEST;
    gbc.fill=GridBagConstraints.BOTH;
    gbc.weightx=1;
    gbc.weighty=1;
    gbc.insets = new Insets(2,2,2,2);
    tablePanel.add(scrollPane,gbc);

    return tablePanel; 
  }
  /**
   * Rebuilds columns, per-cell editors and rows from the portList field; cell values are left
   * empty until updateControlSettings fills them.
   */
  protected void initPortTable() {
    // Clearing first keeps repeated calls from resetDialog from stacking columns or keeping
    // editors of old rows.
    cleanTable();
    
    // Row height follows a combo box's preferred height so the combo editors and renderers fit
    // inside a row.
    portTapTable.setRowHeight((int)(new JComboBox()).getPreferredSize().
            getHeight());
    portTapTable.setIntercellSpacing(new Dimension(2,2));
    
    // Initialize column headers.
    tableModel.addColumn(FabricTreeControl.getResource("PortTap.port"));
    tableModel.addColumn(FabricTreeControl.getResource("PortTap.name"));
    tableModel.addColumn(FabricTreeControl.getResource("PortTap.tapPortCol"));
    tableModel.addColumn(FabricTreeControl.getResource("PortTap.tapTypeCol"));
    tableModel.addColumn(
        FabricTreeControl.getResource("PortTap.connectToPortCol"));

    // Columns are looked up by header text, so the five resource strings must differ from each
    // other.
    portTapTable.getColumn(FabricTreeControl.getResource("PortTap.port")).
        setPreferredWidth(40);
    portTapTable.getColumn(FabricTreeControl.getResource("PortTap.name")).
        setPreferredWidth(60);
    portTapTable.getColumn(FabricTreeControl.getResource("PortTap.tapPortCol")).
        setPreferredWidth(40);
    portTapTable.getColumn(FabricTreeControl.getResource("PortTap.tapTypeCol")).
        setPreferredWidth(40);
    portTapTable.getColumn(
        FabricTreeControl.getResource("PortTap.connectToPortCol")).
        setPreferredWidth(70);

    portTapTable.setPreferredScrollableViewportSize(new Dimension(400,100));
    // Column order is fixed because the COLUMN_ constants index columns by position.
    portTapTable.getTableHeader().setReorderingAllowed(false);
    int numPorts = portList.size();
    
    RowColEditorModel rowColModel = portTapTable.getRowColEditorModel();
	  
    DefaultCellEditor cellEditor= null;
    DefaultTableCellRenderer cellRenderer = null;
    MyComboBoxEditor comboEditor= null;  
    MyCheckBoxEditor chBoxEditor= null;  
    MyComboBoxRenderer comboRenderer = null;
    MyCheckBoxRenderer chBoxRenderer = null;
  
    /*
     * Initialize name column which is not editable
     *    but which uses the color of the editors.
     */
     
    for( int portIndex=0; portIndex < numPorts; portIndex++) {
       FCPort port =  (FCPort) portList.elementAt(portIndex);

       // Name cells get a read-only text field, so the name column shows a darker background but
       // cannot be changed.
       JTextField portNameEditor = new JTextField(port.getPortName());
       
	    portNameEditor.setEditable(false);
	    // Compute background color for uneditable field
	    Color backgroundColor = portNameEditor.getBackground().darker();
	    // The same darker color goes to the renderer so the cell looks alike whether or not the
	    // editor is active.
	    portNameEditor.setBackground(backgroundColor);
	    cellEditor= new DefaultCellEditor(portNameEditor);

	    cellRenderer = new DefaultTableCellRenderer();    
      cellRenderer.setBackground(backgroundColor);

      // One editor per row is needed because each editor's text field holds that row's port name.
      rowColModel.addEditorForCell(portIndex, COLUMN_SYM_NAME,
          cellEditor,
          cellRenderer
           );      
    }
    
    for( int portIndex=0; portIndex < numPorts; portIndex++) {
      FCPort port =  (FCPort) portList.elementAt(portIndex);

      /*******************************************************
       * Initialize port tap check box, tap type and connect to port
       * combo boxes if the port supports port tapping. Otherwise
       * show non-editable "not applicable" cells.
       *******************************************************/   
      if (port.isCapabilitySupported(PortSetting.PORT_TAP)) {
          
          /*
           * initialize port tap checkbox cell editor and listener.
           */      
        chBoxEditor = new MyCheckBoxEditor();
        // Each row gets its own checkbox editor with a listener bound to that row's port, used for
        // propagation.
        chBoxEditor.getCheckBox().addActionListener(new PortTapChBoxListener(port));
        chBoxRenderer = new MyCheckBoxRenderer();
        rowColModel.addEditorForCell(portIndex, COLUMN_TAP_PORT,
                chBoxEditor, chBoxRenderer
        );

        /**
         * initialize port tap type combo box cell editor.
         */
        String[] tapTypeArray = getStringArray (
            PortSetting.TAP_TYPE,
            port.getCapabilityOptions(PortSetting.TAP_TYPE)); 

        // The tap type combo lists the translated capability options in iteration order, so its
        // index maps back to a value through getValueFromIndex.
        comboEditor = new MyComboBoxEditor(tapTypeArray);
        comboEditor.getComboBox().addActionListener(new TapTypeComboListener(port));
        comboRenderer = new MyComboBoxRenderer(tapTypeArray);
        rowColModel.addEditorForCell(portIndex, COLUMN_TAP_TYPE,
                comboEditor, 
                comboRenderer
        );

        /**
         * initialize connect to port cell editor with every port
         * of the blade.
         */
        int connectToPortLength = blade.getPortCount();
        // Every blade port is listed by index, so combo index n stands for blade port n;
        // updateControlSettings and getPortTapChanges rely on this by using the index as the port
        // value directly.
        String[] connectToPortArray = new String[connectToPortLength];
        for (int i=0; i < connectToPortLength; i++) {
            connectToPortArray[i] = blade.getPort(i).toString();
        }        
        // The connect-to combo gets no listener, so connect-to choices are never propagated to
        // other rows.
        comboEditor = new MyComboBoxEditor(connectToPortArray);
        comboRenderer = new MyComboBoxRenderer(connectToPortArray);
        rowColModel.addEditorForCell(portIndex, COLUMN_CONNECT_TO_PORT,
                comboEditor, 
                comboRenderer
        );

      } else {
        /**
         * Port doesn't support port tap so disable cell editors.
         * (All tap cells are disabled.)
         */
        JTextField naEditor = new JTextField(naString);
        // Three separate read-only fields are made because each DefaultCellEditor needs its own
        // component.
        naEditor.setEditable(false);
        cellEditor= new DefaultCellEditor(naEditor);        
        cellRenderer = new DefaultTableCellRenderer();        
        rowColModel.addEditorForCell(portIndex, COLUMN_TAP_PORT,
                cellEditor,
                cellRenderer
                 );      
        
        JTextField naEditor2 = new JTextField(naString);
        naEditor2.setEditable(false);
        cellEditor= new DefaultCellEditor(naEditor2);        
        cellRenderer = new DefaultTableCellRenderer();        
        rowColModel.addEditorForCell(portIndex, COLUMN_TAP_TYPE,
                cellEditor,
                cellRenderer
                 );      
        
        JTextField naEditor3 = new JTextField(naString);
        naEditor3.setEditable(false);
        cellEditor= new DefaultCellEditor(naEditor3);        
        cellRenderer = new DefaultTableCellRenderer();        
        rowColModel.addEditorForCell(portIndex, COLUMN_CONNECT_TO_PORT,
                cellEditor,
                cellRenderer
                 );      
      }
    }
    // Rows are created last, after all cells have editors, with one row per port.
    tableModel.setRowCount(portList.size());

  }
  
  /**
   * Builds combo labels in the option set's iteration order: for TAP_TYPE each Integer goes
   * through translateTapType, e.g. 0, 1, 2 become the none, tx and rx texts; for other keys only
   * String elements are used. The array length equals the set size.
   */
  protected String [] getStringArray(PortSetting key, Set ts) {
    String[] retVal = new String[ts.size()];
    int count = 0;
    String snVal = null;
    for (Iterator iter = ts.iterator(); iter.hasNext();) {   
       // The key decides how each element is read, so for TAP_TYPE every element must be an
       // Integer.
       if(key.equals(PortSetting.TAP_TYPE)){
           snVal = translateTapType(((Integer) iter.next()).intValue());
       } else {           
           Object ob = iter.next();
           if(ob instanceof String) {
           	   snVal= (String)ob;          	
           }
       }
       if (snVal != null) {
           retVal[count++] = snVal;
       }
    }
    return retVal;
  }  
  /**
   * This method returns whether the port being passed in is an
   *    internal port, as identified by its physical type.
   * @param p is the Port to be tested
   * @return boolean indicating whether the port is an internal port.
   */
  protected boolean isInternalPort(FCPort p) {
    // True only when getPhysicalType returns 3.
    return (p.getPhysicalType() == 3);
  }
  
  /**
   * This method returns whether the blade has 10Gb ports.
   * @return boolean indicating whether the ports support 10G speed.
   */
  protected boolean tenGigPorts() {
	// Determine if the switch has a port which can be configured as 10G
	boolean tengig = false;
	// Decides from the first port alone whether speed 5 is supported; an empty list gives false.
	if (portList.size() > 0) {
		FCPort otherport = (FCPort)portList.get(0);
		tengig = otherport.isPortSpeedSupported(5);
	}
	return tengig;
  }
  
public void setEnabled(boolean enableFlag) {
    super.setEnabled(enableFlag);    
  }

    /**
     * This method gets a list of ChassisEvent constants for
     *   the events which will be expected to occur as a result of
     *   action taken via this dialog. It is a convenience method for
     *   other objects to access when invoking a "waiting" dialog.
     * @return Vector of Integer objects representing the expected events.
     */
	protected Vector getEventList() {
      // Built fresh on each call and passed to WaitForUpdateDialog once save and activate succeed.
      Vector<Integer> eventList = new Vector<Integer>();

      // The first two event codes are expected only when DeviceUtilities.isTransparentApplet() is
      // false; the other three are always included.
      if (!DeviceUtilities.isTransparentApplet()) {
          eventList.add(new Integer(354));      
          eventList.add(new Integer(297));
      }
      eventList.add(new Integer(225));
      eventList.add(new Integer(269));
      eventList.add(new Integer(356));
      
      return eventList;
	}

	/**
     *  This method listens for configuration events from the Blade.
     *  Failed responses unregister the dialog before the event is
     *  handled on the event dispatch thread.
     * 	@param evt This is an Event generated in response to a request
     *	 sent to the switch.
     */
    public void receiveEvent (ChassisEvent evt)
    {
      // For a failed event of one of the listed types, the dialog unregisters at once on the
      // calling thread so no further events of this apply reach it.
      if(!evt.isSuccessful()){
          switch (evt.getEventType()){ 
          	case 227:
          	case 235:
          	case 237:
          	case 238:
          	case 239:
          	case 264:
          	case 273:
          	case 298:
          	case 317:
          	case 355:
          	case 357:
          	    blade.removeChassisEventListener (this);
          	    break;
          	default:
          	    break;
          }
      }
      // Every event, failed or not, is handed to the event dispatch thread because
      // ApplyResponseHandler changes Swing components and the waiting flags there.
      SwingUtilities.invokeLater (new ApplyResponseHandler (this, evt));
    }

    /**
     * Call-back triggered by the user closing the dialog.
     */
    protected void processWindowEvent(WindowEvent e) {
	  	      
        // Closing is honoured only while Cancel is enabled; ApplyLater disables it while requests
        // are pending, so the window stays open until a response handler closes it.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            // Unregisters before hiding so a hidden dialog no longer reacts to switch events.
            if (cancelButton.isEnabled()) {        	
                blade.removeChassisEventListener (this);
                setVisible(false);
           }
        }
        
    }    

    /**
     * Maps tap type values 0, 1 and 2 to their display texts; any other value shows the unknown
     * text, so every option still gets a label.
     */
    private String translateTapType (int tapType){
        switch (tapType){
        	case 0:
        	    return FabricTreeControl.getResource("PortTap.none");
        	case 1:        		
        	    return FabricTreeControl.getResource("PortTap.tx");
        	case 2:
        	    return FabricTreeControl.getResource("PortTap.rx");
        	default:
        	    return FabricTreeControl.getResource("PortTap.unknown");
        }
    }
    public String getFailedString(ErrorType err){
        return FabricTreeControl.translateErrorType(err);
    }
    
	protected int applyTapPorts() {

        /**
         * Collects the port type and port tap changes made in the table
         * and, if there are any, requests admin, edits the configuration,
         * applies the changes, then saves and activates the configuration.
         * The waiting flags are cleared again as the response events arrive.
         */
        
        waitingOnPortTypeChange=false;
        // All four flags start false so values left from an earlier apply cannot change what
        // ApplyLater decides now.
        waitingOnPortTapChange=false;
        waitingOnRequestAdmin = false;
        waitingOnReleaseAdmin = false;   

        // Both change lists are computed from the table against the port states before any request
        // is sent.
        Vector portTypeChangeList = getPortTypeChanges();
        Vector portTapChangeList = getPortTapChanges();
        if(portTypeChangeList.size() > 0) {
            waitingOnPortTypeChange = true;
        }
        if(portTapChangeList.size() > 0) {
            waitingOnPortTapChange = true;
        }
        // The admin flags are set only when there is at least one change; with no changes nothing
        // is sent and ApplyLater closes the dialog directly.
        if(waitingOnPortTypeChange || waitingOnPortTapChange) {
            waitingOnRequestAdmin = true;
            waitingOnReleaseAdmin = true;
        }
      
      if(waitingOnPortTypeChange || waitingOnPortTapChange) {
          // The dialog registers only when it will send requests, so their responses reach
          // receiveEvent; admin is requested and the configuration opened for editing before any
          // port change.
          blade.addChassisEventListener (this);
          waitingOnRequestAdmin = true;
          blade.requestAdmin();
		  blade.editConfig();
      }
      
        /**
		 * If the tap port setting has changed, switch the port mode
         */ 
		if(waitingOnPortTypeChange) {
		    int numChanges = portTypeChangeList.size();
		    for(int i=0; i < numChanges; i++) {
		        PortChangeRequest portChangeRequest = 
		            (PortChangeRequest) portTypeChangeList.elementAt(i);
		        FCPort port = portChangeRequest.getPort();
		        // A ticked checkbox sends port mode 12 and an unticked one sends 9; the value is
		        // the Boolean put there by getPortTypeChanges.
		        if(((Boolean)portChangeRequest.getValue()).booleanValue()) {
			        blade.applyPortMode(port.getPortNumber(), 12);
		      } else {
			        blade.applyPortMode(port.getPortNumber(), 9);
		      }
            }
        }        
		if(waitingOnPortTapChange) {            
		    int numChanges = portTapChangeList.size();
		    
		    for(int i=0; i < numChanges; i++) {
		        PortChangeRequest portChangeRequest = 
		            (PortChangeRequest) portTapChangeList.elementAt(i);
		        FCPort port = portChangeRequest.getPort();                
                PortTapValue portTapValue = (PortTapValue)portChangeRequest.getValue();
                // Each tap request carries the raw tap type value and the connect-to port number
                // collected by getPortTapChanges.
                blade.applyPortTap (port,
                        portTapValue.getConnectToPort(), portTapValue.getTapType());        		        
            }
        }
		    
		if (waitingOnPortTypeChange || waitingOnPortTapChange) {
		  waitingOnReleaseAdmin = true;
          // Save comes before activate and release, closing the sequence that began with
          // requestAdmin.
          blade.saveConfig();          
          blade.activateConfigAndReleaseAdmin();
         	    
		}

		// ApplyLater acts only when the result is 1.
		return 1;
	} 

    /**
     * getValueFromIndex
     * 
     * This method converts the index from the combo box to the
     * corresponding capability option value.
     *
     * @param FCPort basePort    
     * @param PortSetting key
     * @param int index
     * @return int
     */
    protected int getValueFromIndex(
            FCPort basePort, PortSetting key, int index) {
                
        // Inverse of getIndexForComboBox: reads the option at position index in the set's toArray
        // order; index must lie between 0 and size minus 1.
        int value = 0;
        Set valueSet = basePort.getCapabilityOptions(key);
        // toArray follows the same iteration order that built the combo items, so index 1 of
        // options 0, 1, 2 yields 1.
        Object[] objArray = valueSet.toArray();
        value = ((Integer)objArray[index]).intValue();
        return value;
        
    }
    /**
     * getPortTapChanges
     * 
     * Returns a Vector containing instances of PortChangeRequest for 
     * every port tap type or connect to port change made by the user in the
     * table.
     * 
     * @return java.util.Vector
     */
    
    protected Vector getPortTapChanges() {
        /**
         * For each port supporting PortTap
         * 
         * test:
         * (a) tap type against previous tap type
         * (b) connect to port against previous connect to port
         */
        Vector changeList = new Vector();
    	  // Rows are visited in portList order, so row i always holds port i.
    	  int portListSize= portList.size();
          for(int i=0; i<portListSize; i++){      
              FCPort port =  (FCPort) portList.elementAt(i);
              // Current values from the port are the baseline each row is compared against.
              int tapType = port.getTapType();
              int connectToPort = port.getTapConnectPort();
              RowColEditorModel rowColModel = 
                  	portTapTable.getRowColEditorModel();
            
              /**
               * the following test with instanceof is required because
               * editors for cells supported by this switch are different 
               * from the editors for cells not supported by this switch.
               */
              if((rowColModel.getEditor(i,COLUMN_TAP_TYPE)) 
                      instanceof PortTapDialog.MyComboBoxEditor){
                  // The model holds the combo index written by MyComboBoxEditor or
                  // updateControlSettings; it is turned back into the real tap type value.
                  int tapTypeInt = ((Integer)portTapTable.getValueAt(
                          i, COLUMN_TAP_TYPE)).intValue();
                  int actualTapTypeInt = PortTapDialog.this.getValueFromIndex(
                    port, PortSetting.TAP_TYPE, tapTypeInt);
                  // The connect-to combo index is the port number itself, because the combo lists
                  // blade ports in index order.
                  int connectToPortInt = 
                      ((Integer) portTapTable.getValueAt(
                        i, COLUMN_CONNECT_TO_PORT)).intValue();
                  // A request is made when the chosen tap type differs from the port's, or when it
                  // matches but the connect-to port differs. Example: port at tap type 1, connect
                  // 4; table at 1 and 6 gives a request (1, 6); table at 2 and 4 gives (2, 4).
                  // Values other than 0, 1 and 2 give no request.
                  switch(actualTapTypeInt){
                      case 0:
                          // The tap type differs, so a request is made whatever the connect-to
                          // port is.
                          if(tapType != 0){
                              PortTapValue portTapValue = 
                                  new PortTapDialog.PortTapValue();
                              portTapValue.setTapType (0);
                              portTapValue.setConnectToPort (
                                      connectToPortInt);
                              PortTapDialog.PortChangeRequest portChangeRequest =
                                 new PortTapDialog.PortChangeRequest (port, portTapValue);
                              changeList.add (portChangeRequest);  
                          } else if (connectToPortInt != connectToPort) { // TAP_TYPE is the same
                              // create portTapValue
                              PortTapValue portTapValue = 
                                new PortTapDialog.PortTapValue();
                              portTapValue.setTapType (actualTapTypeInt);
                              portTapValue.setConnectToPort (connectToPortInt);
                              PortTapDialog.PortChangeRequest portChangeRequest =
                                  new PortTapDialog.PortChangeRequest (port, portTapValue);
                              changeList.add (portChangeRequest);  
                          }
                          
                          break;
                      case 1:
                          if(tapType != 1){
                              PortTapValue portTapValue = 
                                  new PortTapDialog.PortTapValue();
                              portTapValue.setTapType (1);
                              portTapValue.setConnectToPort (
                                      connectToPortInt);
                              PortTapDialog.PortChangeRequest portChangeRequest =
                                 new PortTapDialog.PortChangeRequest (port, portTapValue);
                              changeList.add (portChangeRequest);  
                          } else if (connectToPortInt != connectToPort) { // TAP_TYPE is the same
                              // create portTapValue
                              PortTapValue portTapValue = 
                                new PortTapDialog.PortTapValue();
                              portTapValue.setTapType (actualTapTypeInt);
                              portTapValue.setConnectToPort (connectToPortInt);
                              PortTapDialog.PortChangeRequest portChangeRequest =
                                  new PortTapDialog.PortChangeRequest (port, portTapValue);
                              changeList.add (portChangeRequest);  
                          }

                          break;
                      case 2:
                          if(tapType != 2){
                              PortTapValue portTapValue = 
                                  new PortTapDialog.PortTapValue();
                              portTapValue.setTapType (2);
                              portTapValue.setConnectToPort (
                                      connectToPortInt);
                              PortTapDialog.PortChangeRequest portChangeRequest =
                                 new PortTapDialog.PortChangeRequest (port, portTapValue);
                              changeList.add (portChangeRequest);  
                          } else if (connectToPortInt != connectToPort) { 
                              // create portTapValue
                              PortTapValue portTapValue = 
                                new PortTapDialog.PortTapValue();
                              portTapValue.setTapType (actualTapTypeInt);
                              portTapValue.setConnectToPort (connectToPortInt);
                              PortTapDialog.PortChangeRequest portChangeRequest =
                                  new PortTapDialog.PortChangeRequest (port, portTapValue);
                              changeList.add (portChangeRequest);  
                          }

                          break;
                  } // end switch  
                  
              }                  
          }
          return changeList;
    }

    /**
     *  Returns a Vector containing instances of PortChangeRequest for every
     *  tap port setting changed by the user in the table.
     * 
     * @return java.util.Vector
     */
    protected Vector getPortTypeChanges() {
    	  Vector changeList = new Vector();
    	  int portListSize= portList.size();
          for(int i=0; i<portListSize; i++){      
              FCPort port =  (FCPort) portList.elementAt(i);
              // A port without states counts as not being a tap port.
              PortStates ps = port.getPortStates();
              boolean portTapPortConfig = false;
              // Same test for config port type 12 as updateControlSettings uses to tick the box.
              if (ps != null) {
                  portTapPortConfig = (ps.getConfigPortType() == 12);
              }
              RowColEditorModel rowColModel = 
                  portTapTable.getRowColEditorModel();
              // Only rows with a checkbox editor, meaning tap-capable ports, are compared; rows
              // showing naString are skipped.
              if((rowColModel.getEditor(i, COLUMN_TAP_PORT)) 
                      instanceof PortTapDialog.MyCheckBoxEditor){
                  boolean portTapPortReq =
                      ((Boolean)portTapTable.getValueAt(i, COLUMN_TAP_PORT)).booleanValue();
                  // A request is added only when the ticked state differs from the port's,
                  // carrying the wanted state as a Boolean.
                  if (portTapPortConfig != portTapPortReq){ 
                      changeList.add(
                              new PortChangeRequest(port,
                                      new Boolean (portTapPortReq)));
                  }
              }
          }
          return changeList;
    }
    
    /**
     * The value is a Boolean for port type changes and a PortTapValue for tap changes;
     * applyTapPorts casts according to which list it reads, so each list must hold only one kind.
     */
    public class PortChangeRequest {
        FCPort port;
        // value can either be an instance of PortTapValue or Boolean
        Object value;
        
        public PortChangeRequest() {
        }

        public PortChangeRequest(FCPort p, Object v){
            port = p;
            value = v;
        }
        
        public FCPort getPort() {
            return this.port;
        }
        
        public void setPort(FCPort p) {
            port = p;
        }
        
        public Object getValue() {
            return this.value;
        }
        
        public void setValue(Object v) {
            value = v;
        }
        
        public String toString(){
            if(port == null || value == null){
                return "uninitialized";
            }
            return port.toString() + " requests change to value: " + value.toString();
        }
    }
    
    /**
     * Holds the raw tap type value, not a combo index, plus the connect-to port number, as passed
     * to applyPortTap.
     */
    public class PortTapValue {
        int tapType;
        int connectToPort;
        
        public PortTapValue (){
            
        }
        public PortTapValue(int type, int conTo){
            tapType = type;
            connectToPort = conTo;
        }
        public void setTapType(int i){
            tapType = i;
        }
        
        public int getTapType(){
            return tapType;
        }
        
        public void setConnectToPort(int i){
            connectToPort = i;
        }

        public int getConnectToPort(){
            return connectToPort;
        }

        public String toString() {
            return "PortTapValue: tapType=" + tapType + " connectToPort=" + connectToPort; 
        }
    }
    /**
     * This class is the renderer for the combo box used in table cells.
     */
    public class MyComboBoxRenderer extends JComboBox implements TableCellRenderer {
    	    	
    	/**
    	 * Border captured at construction so unfocused cells can get it back after the focus
    	 * border was shown.
    	 */
    	Border defaultBorder= getBorder();
    	
    	/**
    	 * Built from the same item array as the matching editor, so a stored index selects the
    	 * same label in both.
    	 */
    	public MyComboBoxRenderer(String[] items) {
    	    super(items);
    	}
    	/**
    	 * This method sets the combo box editor to offer
    	 *  effectively only one choice. If this is required, one option
    	 *  should be 10Gb.
    	 */
    	public void set10Gb()
    	{
    	    /**
    	     * Clear the combo box of all its items
    	     */
    	    removeAllItems();
    	    
    	    /**
    	     * Add a single item for handling the 10Gb.
    	     */
    	    addItem(FabricTreeControl.getResource("PortTap.tenGigButton"));
    	    // With one item left, the item count guard in getTableCellRendererComponent ignores
    	    // any stored index above 0.
    	    setSelectedIndex(0);
    	}
    	/**
    	 *  This is a call-back method required by the implemented interface.
    	 * 	The method is triggered by an event requiring the objet configure 
    	 * 		itself for display and returns the object to be displayed.
    	 */
    	public Component getTableCellRendererComponent (JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int col) {
    		// One component paints every cell of its column; colors and border are reset on each
    		// call so a selected cell's look does not carry over to the next.
    		if (isSelected) {
    		    setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
                if (hasFocus) {
                    setBorder (BorderFactory.createLineBorder(Color.gray,1));
                } else {
                    setBorder (defaultBorder);
                }    		    	
      		} else {
      		    setForeground(table.getForeground());
                setBackground(table.getBackground());
                setBorder (defaultBorder);
            }
                if (obj != null) {
               	  // Integer values are treated as combo indexes and applied only when below the
               	  // item count; other values such as naString are selected as items.
               	  if (obj instanceof Integer) {  
						int selectItem=((Integer) obj).intValue();
						//This is a hack (Found combobox as a renderer with no items in it)
						if(selectItem<this.getItemCount())
                            setSelectedIndex(selectItem);
                } else
                  setSelectedItem(obj);
              }
                
            // Returning this means the renderer must be fully configured above for every cell it
            // paints.
            return this;
    	}
    }
/**
 *  This is the editor class for combo boxes in table cells.
 */
public class MyComboBoxEditor extends DefaultCellEditor{
    /**
     * The combo is the component DefaultCellEditor edits, kept here so listeners can be attached
     * to it.
     */
    JComboBox comboBox = null;
      
    public MyComboBoxEditor(String[] items) {
    	super(new JComboBox(items));
    	comboBox = (JComboBox) this.getComponent();
    }  
    
    public JComboBox getComboBox(){
        return comboBox;
    }
    
    /**
     * This method sets the combo box editor to offer
     *   effectively only one choice. If this is required, one option
     *   should be 10Gb.
     */
    public void set10Gb()
    {
        /**
         * Clear the combo box of all its items
         */
        comboBox.removeAllItems();
        
        /**
         * Add a single item for handling the 10Gb.
         */
        comboBox.addItem(FabricTreeControl.getResource("PortTap.tenGigButton"));
        comboBox.setSelectedIndex(0);
    }
    
    /**
     * Returns the selected position as an Integer, so the model stores indexes rather than labels;
     * -1 means nothing is selected.
     */
    public Object getCellEditorValue() {
        JComboBox combo = (JComboBox) getComponent();
    	return new Integer(combo.getSelectedIndex());
    }
    
    /**
     * JComboBox accepts -1 to clear the selection; any index above the last item makes it throw
     * IllegalArgumentException.
     */
    public void setCellEditorValue (int value) {
    	((JComboBox) getComponent()).setSelectedIndex(value);
    }
}  
/**
 * This class is the renderer for the checkbox used in table cells.
 */
public class MyCheckBoxRenderer extends JCheckBox implements TableCellRenderer {
  
    public MyCheckBoxRenderer() {
    }
    
    /**
     * Selected cells use the table's selection colors and show a border only when focused; a
     * non-Boolean value leaves the box as it was last drawn.
     */
    public Component getTableCellRendererComponent (JTable table,
    	  Object obj, boolean isSelected, boolean hasFocus, int row, int col) {
    	if (isSelected){
    	    setForeground(table.getSelectionForeground());
    		super.setBackground(table.getSelectionBackground());
    		if (hasFocus) {
    		     setBorderPainted(true);
    		} else {
    		    setBorderPainted(false);
      		}
      	} else {
      	    setForeground(table.getForeground());
      	    setBackground(table.getBackground());
      	    setBorderPainted(false);
      	}
      
     	// Only Boolean values change the tick, matching the Boolean that the checkbox editor
     	// writes and getPortTypeChanges reads.
     	if (obj != null){
            if(obj instanceof Boolean) {
                setSelected(((Boolean)obj).booleanValue());
        	}
        }
     	return this;
    }
}
/**
 * DefaultCellEditor built on a JCheckBox returns a Boolean as its value, which is what
 * getPortTypeChanges casts the model value to.
 */
public class MyCheckBoxEditor extends DefaultCellEditor{    	
	JCheckBox checkBox = null;
	    	
    public MyCheckBoxEditor() {
    	super(new JCheckBox());
    	checkBox = (JCheckBox) this.getComponent();
    }   
    
    public JCheckBox getCheckBox() {
        return checkBox;
    }    
  }  

  public class MyTextFieldRenderer 
      extends FixedLengthTextField 
      implements TableCellRenderer{
  	
  	/**
  	 * Captured once so the focus border can be swapped back to the original.
  	 */
  	Border defaultBorder= getBorder();

    public MyTextFieldRenderer(String action) {
    	super(action, MAX_PORT_NAME_LENGTH);
    }
    
    /**
     *	This is a call-back method required by the implemented interface.
     * 	The method is triggered by an event requiring the objet configure 
     *		itself for display and returns the object to be displayed.
     */
    public Component getTableCellRendererComponent (JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int col) 
    {
		if (isSelected) 
		{
            setForeground(table.getSelectionForeground());
            super.setBackground(table.getSelectionBackground());
            if (hasFocus) 
            {
                setBorder (BorderFactory.createLineBorder(Color.gray,1));
            }
            else 
            {
                setBorder (defaultBorder);
            }            
        }
        else 
        {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
			setBorder (defaultBorder);
        }
                
        // Only String values replace the text; anything else leaves the text drawn for the
        // previous cell.
        if (obj != null) 
        {
            if (obj instanceof String ) 
            {
	              setText( (String) obj);          	
            }
        }
            
        return this;
    }
  }

  /**
   * Text editor limited to MAX_PORT_NAME_LENGTH characters that returns a String copy of the text
   * as its cell value.
   */
  public class MyTextFieldEditor extends DefaultCellEditor
  {    	
  	FixedLengthTextField textField = null;
  	    	
      public MyTextFieldEditor(String action) 
      {
  		super(new FixedLengthTextField(action, MAX_PORT_NAME_LENGTH));
  		textField = (FixedLengthTextField) this.getComponent();
      }   
      
      public FixedLengthTextField getTextField()
      {
          return textField;
      }
      
      public Object getCellEditorValue() 
      {
          FixedLengthTextField textField = (FixedLengthTextField) getComponent();
          return new String (textField.getText());
      }
      
      public void setCellEditorValue (String value) 
      {
      	  ((FixedLengthTextField) getComponent()).setText(value);
      }
   }


  /**
   * Sets the flag from the box's state on each click; read by PortTapChBoxListener.
   */
  class PropagatePortTapListener 
      implements ActionListener {
  	public void actionPerformed(ActionEvent e) {
  	  	propagatePortTap= ((JCheckBox) e.getSource()).isSelected();
  	}
  }
  class PropagateTapTypeListener 
      implements ActionListener {
  	public void actionPerformed(ActionEvent e) {
  	    propagateTapType = ((JCheckBox) e.getSource()).isSelected();
  	}
  }
  /**
   * Copies one row's chosen tap type to the others: the index is turned into a value using this
   * row's port options, then back into each other port's own index, because option order can
   * differ between ports.
   */
  class TapTypeComboListener implements ActionListener {
      FCPort port; 
      public TapTypeComboListener(FCPort p) {
          port = p;
      }
      public void actionPerformed(ActionEvent e) {
		if(propagateTapType){
			JComboBox cb = (JComboBox)e.getSource();		
			int index = cb.getSelectedIndex();
			// The value, not the index, is what crosses rows, since the same index may stand for
			// different tap types on different ports.
			int value = getValueFromIndex(port, PortSetting.TAP_TYPE, index);
			Iterator portList_iter = portList.iterator();
			FCPort curPort;
			int row = 0;
            RowColEditorModel rowColModel = 
                	portTapTable.getRowColEditorModel();
			while (portList_iter.hasNext()) {
				curPort = (FCPort)portList_iter.next();
				if(curPort.isCapabilitySupported(
                    PortSetting.TAP_TYPE)){
					// Ports whose options do not include the value get -1 and are left unchanged.
					index = getIndexForComboBox(curPort,
                        PortSetting.TAP_TYPE, value);
					// Writes the model for the renderer and the editor for editing, keeping both
					// on the same index.
					if (index != -1){ 							
			            tableModel.setValueAt(new Integer(index), row, COLUMN_TAP_TYPE); 
						MyComboBoxEditor comboEditor = 
                            (MyComboBoxEditor)rowColModel.getEditor(row,
                            	COLUMN_TAP_TYPE);
			            Integer editorVal = (Integer)comboEditor.getCellEditorValue();
			            // Changing another row's combo fires that row's listener, which propagates
			            // the same value again; by then every editor already holds its target
			            // index, so this check ends the chain.
			            if (editorVal.intValue() != index){
			              comboEditor.setCellEditorValue(index);
			            }		
					}
				}
				// Advances for every port, supported or not, to keep row and portList positions
				// aligned.
				row++;
			}
		}
      }
      
  }
  /**
   * When propagation is on, ticks or unticks the tap checkbox of every tap-capable row to match
   * the one clicked; only model values change, which the renderers draw.
   */
  class PortTapChBoxListener implements ActionListener {
      FCPort port; 
      public PortTapChBoxListener(FCPort p) {
          port = p;
      }
      public void actionPerformed(ActionEvent e) {
		if(propagatePortTap){
			boolean isSelected = ((JCheckBox) (e.getSource())).isSelected();
			int row =0;
			Iterator portList_iter = portList.iterator();
			FCPort curPort;
			while (portList_iter.hasNext()) {
                curPort = (FCPort)portList_iter.next();
				// Rows without tap support keep their naString value.
				if(curPort.isCapabilitySupported
                    (PortSetting.PORT_TAP))
					tableModel.setValueAt(new Boolean(isSelected), 
					    row, COLUMN_TAP_PORT);
				row++;
			}
		}
      }
      
  }

  /**
   * Passes the dialog to ApplyLater instead of calling applyTapPorts here.
   */
  class ApplyButtonListener 
      implements ActionListener {
	PortTapDialog theDialog = null;
	
	public ApplyButtonListener (PortTapDialog theDialog) {
		this.theDialog  = theDialog;
	}
  	public void actionPerformed (ActionEvent e) {		
        // applyTapPorts runs in a later event dispatch thread task, after this click handler has
        // returned.
        SwingUtilities.invokeLater (new ApplyLater(theDialog));      
  	}
  }
  public class IncompleteConfigurationException extends Exception{
	  public String toString(){
	    return "Incomplete ConfigurationException";
	  }
  }
  
  /**
   * This class is used by the applyButtonListener to run applyTapPorts
   * later on the event dispatch thread.
   */
  private class ApplyLater implements Runnable{
	  PortTapDialog theDialog;
	  public ApplyLater(PortTapDialog d){
	    theDialog = d;
	  }
	  /**
	   * Decides what the dialog does after applyTapPorts has sent its requests.
	   */
	  public void run(){
		int result = theDialog.applyTapPorts();        
	    if (result==1){
	        
		  // Nothing was sent, so the dialog unregisters, restores its controls and hides right
		  // away.
		  if (!waitingOnPortTapChange && !waitingOnPortTypeChange) {            
			blade.removeChassisEventListener (theDialog);
			enableButtons();
			enableControls (true);
			theDialog.setVisible(false);
		  } else {   
			  // Buttons and table stay disabled until ApplyResponseHandler closes the dialog; the
			  // disabled Cancel also blocks closing the window.
			  disableButtons();
			  enableControls (false);
		  }
	    }
	  }
  }

  class CancelButtonListener implements ActionListener {
	PortTapDialog theDialog = null;
	public CancelButtonListener (PortTapDialog theDialog) {
		this.theDialog = theDialog;
	}
  	/**
  	 * Unregisters and restores buttons and table before hiding, so a later showing of the same
  	 * instance starts usable.
  	 */
  	public void actionPerformed (ActionEvent e) {
  		blade.removeChassisEventListener (theDialog);
        enableButtons();
		enableControls (true);
  		theDialog.setVisible(false);
  	}
  }

  /**
   * This class handles the responses to the requests sent by
   * applyTapPorts on the event dispatch thread.
   */
  class ApplyResponseHandler 
        implements Runnable {
	ChassisEvent evt = null;
	PortTapDialog dialog = null;
	    
	public ApplyResponseHandler (PortTapDialog dialog, ChassisEvent evt)
	{
	  this.dialog = dialog;
	  this.evt = evt;
	}
	
	/**
	 * Each response type clears its waiting flag where it has one; on failure the dialog
	 * unregisters, shows the translated error in a popup, restores its controls and hides. Event
	 * types not listed are ignored.
	 */
	public void run() {
        switch (evt.getEventType()) {
            
        // Clears waitingOnRequestAdmin; a failure ends the apply at once.
        case 238:
            waitingOnRequestAdmin = false;
		    if (!evt.isSuccessful()) {
			  blade.removeChassisEventListener (dialog);
		      PopupDialog.showDialog(
		              dialog, 3, 
		              StringUtilities.formatString(
		                      FabricTreeControl.getResource(
                              "PortTap.adminFailed"),
		              		new Object[] {getFailedString(evt.getErrorType())}));
		      enableButtons();
		      enableControls (true);
		      dialog.setVisible(false);
		      return;
    		}
            break;
            
    	// Clears waitingOnReleaseAdmin; success here is the last step, so the dialog closes and a
    	// WaitForUpdateDialog waits for the events from getEventList.
    	case 264:    
            waitingOnReleaseAdmin = false;
		    if (!evt.isSuccessful()) {
    		    blade.removeChassisEventListener (dialog);
		        PopupDialog.showDialog(
		                dialog, 3, 
		                StringUtilities.formatString(
                			FabricTreeControl.getResource(
                            "PortTap.saveAndActivateError"),
    		                new Object[] {getFailedString(evt.getErrorType())}));
		        enableButtons();
		        enableControls (true);
    		    dialog.setVisible(false);
                return;
    		}	      
		    // Unregisters before hiding so events caused by the activation reach only the wait
		    // dialog's handling.
		    blade.removeChassisEventListener (dialog);
		    enableButtons();
		    enableControls (true);
		    dialog.setVisible(false);                
            WaitForUpdateDialog.getInstance(frame,blade,
                    getEventList(), 
                    FabricTreeControl.getResource(
                        "PortTap.updating")).setVisible(true); 
          break;          
    	// Clears waitingOnPortTypeChange; each port mode response clears it, not only the last
    	// one.
    	case 273 :
            waitingOnPortTypeChange = false;
    		if ( !evt.isSuccessful() ) {
    		    blade.removeChassisEventListener (dialog);
		        PopupDialog.showDialog(
		                dialog, 3, 
    		            StringUtilities.formatString(
                			FabricTreeControl.getResource(
                			"PortTap.portModeError"),                                                    
		                new Object[] {getFailedString(evt.getErrorType())}));
		        enableButtons();
		        enableControls (true);
    		    dialog.setVisible(false);
			}
            
    	break;
      
    	// Clears waitingOnPortTapChange; this event type is not in the failure list of
    	// receiveEvent, so unregistering happens only here.
    	case 537 :
            waitingOnPortTapChange = false;
    		if ( !evt.isSuccessful() ) {
    		    blade.removeChassisEventListener (dialog);
		        PopupDialog.showDialog(
                    dialog, 3, 
                    StringUtilities.formatString(
                        FabricTreeControl.getResource(
            			"PortTap.portTapError"),                                                    
                        new Object[] {getFailedString(evt.getErrorType())}));
		        enableButtons();
		        enableControls (true);
    		    dialog.setVisible(false);
			}
		break;

    	// Failure-only handling: a successful response of this type or of the next changes
    	// nothing.
    	case 237 :  			

    		if ( !evt.isSuccessful() ) {
    		    blade.removeChassisEventListener (dialog);
		        PopupDialog.showDialog(
		                dialog, 
		                3, 
		                StringUtilities.formatString(
			                FabricTreeControl.getResource(
			                "PortTap.editSwitchConfigFailed"),
		                    new Object[] {getFailedString(evt.getErrorType())}));
    		    enableButtons();
		        enableControls (true);
    			dialog.setVisible(false);
    		}
    		break;
      
    	case 235 :

    		if (!evt.isSuccessful()) {
    		    blade.removeChassisEventListener (dialog);
		        PopupDialog.showDialog(
		                dialog, 
		                3, 
		                StringUtilities.formatString(
		                	FabricTreeControl.getResource(
		                	"PortTap.saveSwitchConfigFailed"),
		                new Object[] {getFailedString(evt.getErrorType())}));
	    	    enableButtons();
		        enableControls (true);
    		    dialog.setVisible(false);
    		}
    		break;

      // Other event types, including successful responses without a case here, leave the dialog as
      // it is.
      default:
         break;
        }

    }
}
  /**
   * Runs TableCleaner on the event dispatch thread and waits for it, so callers can rebuild the
   * table right after.
   */
  private void cleanTable(){
  TableCleaner cleaner = new TableCleaner();
  // Runs directly when already on the event dispatch thread, because invokeAndWait throws an Error
  // when called from that thread.
  if (SwingUtilities.isEventDispatchThread()){
      cleaner.run();
  } else {
      try {
          // Exceptions from the wait are printed and the caller carries on, whether or not the
          // table was cleared.
          SwingUtilities.invokeAndWait(cleaner);
      } catch (Exception e){
          e.printStackTrace();
      }
  }
  }

  /**
   * Resets the shared table model and editor map to empty for initPortTable or clearReferences.
   */
  private class TableCleaner implements Runnable{
      public void run(){
          tableModel.setRowCount(0);
          tableModel.setColumnCount(0);
          portTapTable.getRowColEditorModel().clear();
          // The structure change event makes the JTable drop its column model before new columns
          // are added.
          tableModel.fireTableStructureChanged();
      }
  }

}

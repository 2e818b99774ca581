package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.BladeSetting;
import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.device.fcfabric.ThunderBlade;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.RowColEditorModel;
import com.rennemex.qms.fabric.RowColEditorTable;
import com.rennemex.qms.fabric.SbmUtilities;
import com.rennemex.ui.FixedLengthTextField;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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

public class BladeDialogThunder extends QDialog implements ChassisEventListener
{
    protected static int COLUMN_BLADE_NUM=0;
    protected static int COLUMN_BLADE_STATE=1;        
    protected static int COLUMN_FRU_TYPE=2;
    protected static int MAX_TEXT_LENGTH = 15;
  
    protected Thunder thunder = null;
    protected Vector bladeList = null;
    protected Frame frame = null;

    protected JPanel tablePanel = null;
    protected JPanel buttonPanel = null;
    protected JPanel idPanel = null;
    protected JPanel propagatePanel = null;

    protected boolean waitingOnBladeStateChange = false;
    protected boolean waitingOnFruTypeChange = false;
    protected boolean waitingOnRequestAdmin = false;
    protected boolean waitingOnReleaseAdmin = false;
    protected boolean propagateBladeState = false;
    protected boolean propagateFruType = false;
    protected RowColEditorModel rowColEditorModel = new RowColEditorModel();
    protected BladeDialogTableModel tableModel = new BladeDialogTableModel();
    protected RowColEditorTable bladePropertiesTable = new RowColEditorTable(tableModel);
       
    QButton applyButton =  new QButton( FabricTreeControl.getResource("BladeDialogThunder.applyButton"));
    QButton cancelButton = new QButton( FabricTreeControl.getResource("BladeDialogThunder.cancelButton"));
    QButton[] buttons = {applyButton, cancelButton, helpContextButton};
 
    JLabel chassisNameLabel = new JLabel(FabricTreeControl.getResource("BladeDialogThunder.chassisNameLabel"));
    JLabel chassisNameContent = new JLabel();

    JLabel propagateMsgLabel = new JLabel(FabricTreeControl.getResource("BladeDialogThunder.propagate"));
    JCheckBox propBladeStateChBox = new JCheckBox(FabricTreeControl.getResource("BladeDialogThunder.bladeState"));
    JCheckBox propFruTypeChBox = new JCheckBox(FabricTreeControl.getResource("BladeDialogThunder.fruType"));

    String naString = FabricTreeControl.getResource("BladeDialogThunder.NA");
    
    public BladeDialogThunder( Frame frame, boolean modal, Thunder thunder, Vector bladeList ) 
    {
        // thunder and bladeList must be non-null, because the id panel and the table are filled
        // from them at once. The dialog does not listen for chassis events until an apply sends
        // changes.
        super( frame, modal);
        this.setTitle(FabricTreeControl.getResource("BladeDialogThunder.title"));
        bladePropertiesTable.setRowColEditorModel(rowColEditorModel);
        bladePropertiesTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
        // save thunder object and list
        this.thunder = thunder;
        this.frame = frame;
        this.bladeList = bladeList;
        
        // create the dialog panels
        this.idPanel = createIdPanel(this.thunder,this.bladeList);
        this.propagatePanel = createPropagatePanel();
        this.tablePanel = createTablePanel(this.thunder,this.bladeList);

        // add listeners to buttons
        applyButton.addActionListener(new ApplyButtonListener(this));
        cancelButton.addActionListener(new CancelButtonListener(this));

        // build button panel
        buttonPanel = QUIUtils.createCmdBtnPanel(buttons);
        // Set help file for dialog
       setContextHelpFile(QHelpUtilities.getResource("QDialog.bladePropertiesDialogHelp"));
        // The panels must exist before buildDialog, and the table must be built before
        // updateControlSettings fills it.
        buildDialog(idPanel, tablePanel, buttonPanel, propagatePanel);

        // set the control settings 
        updateControlSettings();

        // enable buttons and controls
        enableControls(true);
        
        // set the default button 
        getRootPane().setDefaultButton(applyButton);
        
        this.pack();
        QUIUtils.center(this);
        QUIUtils.twiddle(this);
    }

    // reset the dialog with a new thunder object
    public void resetDialog(Thunder thunder,Vector bladeList)
    {
    	
        // This stops events from the previous chassis reaching the dialog. thunder may already be
        // null after clearReferences.
        if(this.thunder!=null){
            this.thunder.removeChassisEventListener(this);
        }
    	
        this.thunder = thunder;
        this.bladeList = bladeList;
        
        // reset and update Id panel
        resetIdPanel();
        // create new table panel.  This is the easiest way
        // to clear out major changes to the table if necessary.
        this.tablePanel = createTablePanel(this.thunder,this.bladeList);

        // build dialog with new panels.
        buildDialog(idPanel, tablePanel, buttonPanel, propagatePanel);

        // enable buttons
        this.setEnabled(true);

        // reset checkboxes
        this.propagateBladeState = false;
        this.propagateFruType = false;
        
        // set the control settings 
        updateControlSettings();

        enableControls(true);

        this.pack();
        QUIUtils.twiddle(this);
    }

    // clear references to this thunder object
    public void clearReferences()
    {
        // remove listener
        if(thunder!=null) {
            // remove this dialog as a listener for events
            thunder.removeChassisEventListener(this);
        }
        
        // clear objects
        thunder = null;
    }
        
    //
    // Layout components
    //
    public void buildDialog(JPanel idPanel, JPanel tablePanel, JPanel buttonPanel, JPanel propagatePanel)
    {
        
    	// Everything is removed first so that resetDialog can rebuild the dialog with a new table
    	// panel. The grid rows are: id at 0, table from 1 to 8, propagate at 9 and 10, buttons at
    	// 11. Only the table has weight, so it takes all extra space when the dialog is resized.
    	getContentPane().removeAll();
    	getContentPane().setLayout(new GridBagLayout());
    	GridBagConstraints constraints = new GridBagConstraints();
    	
    	// add id panel
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(2, 12, 2, 11);  // top, left, bottom, right
        this.getContentPane().setLayout(new GridBagLayout());
        this.getContentPane().add(idPanel,constraints);

    	// add the table panel
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.gridheight = 8;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(2, 12, 2, 11);  // top, left, bottom, right
        this.getContentPane().add(tablePanel,constraints);
       
        // add the propagate panel
        constraints.gridy = 9;
        constraints.gridwidth = 1;
        constraints.gridheight = 2;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(2, 12, 0, 11);  // top, left, bottom, right
        getContentPane().add(propagatePanel,constraints);

        // add button panel 
        constraints.gridy = 11;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.insets = new Insets(0, 0, 0, 0);  // top, left, bottom, right
        getContentPane().add(buttonPanel,constraints);




    }

    //
    // Id panel for chassis info.
    //
    public JPanel createIdPanel(Thunder thunder, Vector bladeList)
    {

        JPanel idPanel = new JPanel();
        idPanel.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        
        // add chassis name label 
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.insets = new Insets(2, 2, 2, 2);  // top, left, bottom, right
        idPanel.add(this.chassisNameLabel,constraints);

        // add chassis name field
        chassisNameContent.setText(thunder.getChassisName());
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        idPanel.add(this.chassisNameContent,constraints);
        return idPanel;
    }

    //
    // Create the panel to select propagation settings
    //
    protected JPanel createPropagatePanel()
    {
        
        // add listeners for propagate checkboxes
        propBladeStateChBox.addActionListener(new PropagateBladeStateListener());
        // Each call adds another listener to the same two checkboxes. This is therefore called
        // only from the constructor, and the panel is reused on reset.
        propFruTypeChBox.addActionListener(new PropagateFruTypeListener());

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        panel.setBorder(BorderFactory.createTitledBorder(
            FabricTreeControl.getResource("BladeDialogThunder.propagate")));

        GridBagConstraints constraints = new GridBagConstraints();

        // add bladeState checkbox
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(2, 2, 2, 2);  // top, left, bottom, right 
        panel.add(propBladeStateChBox,constraints);

        // add fruType checkbox
        constraints.gridx = 1; // start next to area
        panel.add(propFruTypeChBox,constraints);

        return panel;

    }
        
    //
    // Update the id panel with new content.
    //
    public void resetIdPanel()
    {
        // update the id panel area
        chassisNameContent.setText(thunder.getChassisName());
    }
  
       
    //
    // Update values in the controls for the settings that are
    // changeable.
    // 
    public void updateControlSettings()
    {
        int adminSegEnable=0;
        int adminUMapEnable=0;
        
        // reset the propagation checkboxes
    	propBladeStateChBox.setSelected(false);
	    // setSelected does not fire action events, so this reset leaves the propagate flags
	    // unchanged. resetDialog clears those flags itself.
	    propFruTypeChBox.setSelected(false);

	    // Row i of the table always stands for element i of bladeList. The editors, the cell
	    // values and the change scans all rely on this.
	    int size = bladeList.size();
	    RowColEditorModel model = bladePropertiesTable.getRowColEditorModel();
	    
        // fill in the values for each blade row.
	    for (int i = 0; i < size; i++)   
	    {
	        ThunderBlade blade = (ThunderBlade)bladeList.elementAt(i); 
	        // A String in column 0 replaces the slot-number text the renderer was built with,
	        // because MyTextFieldRenderer shows any String value.
	        tableModel.setValueAt(blade.toString(), i, this.COLUMN_BLADE_NUM);

            // Blade State options. It consists of admin and operation state
            // both of which have to be set properly into the combo box.
	        if (blade.isCapabilitySupported(BladeSetting.BLADE_STATE))
	        {
	            int operBladeState = blade.getBladeOperState();
	            // If neither the operational nor the configured state is among the options, index
	            // stays -1 and the combo shows no selection.
	            int index = getIndexForComboBox(blade, BladeSetting.BLADE_STATE, operBladeState);
	            if (-1 == index) {
	                // value not present so show admin value instead
	                int adminBladeState = blade.getBladeConfigState();
	                index = getIndexForComboBox(blade, BladeSetting.BLADE_STATE, adminBladeState);
	            }
		        // set the cell editor value in the model itself
		        ((MyComboBoxEditor) model.getEditor(i, this.COLUMN_BLADE_STATE)).setCellEditorValue(index);
		        // set the value for the table rendered
		        tableModel.setValueAt(new Integer(index), i, this.COLUMN_BLADE_STATE);
	        }
            else
            {
                tableModel.setValueAt(naString, i, this.COLUMN_BLADE_STATE);
            }

            // FRU Type
	        if (blade.isCapabilitySupported(BladeSetting.FRU_TYPE))
	        {
	            // FRU Type. 
	            int bladeFruType = blade.getConfigFruType(); 
	            int index = getIndexForComboBox(blade, BladeSetting.FRU_TYPE, bladeFruType);
		        // set the cell editor value in the model itself
		        ((MyComboBoxEditor) model.getEditor(i, this.COLUMN_FRU_TYPE)).setCellEditorValue(index);
		        // set the value for the table rendered
		        tableModel.setValueAt(new Integer(index), i, this.COLUMN_FRU_TYPE);
	        }
            else
            {
                tableModel.setValueAt(naString, i, this.COLUMN_FRU_TYPE);
            }

        }
    }

    //
    // Get the index corresponding to the value that matches the set passed in.
    //
    protected int getIndexForComboBox(ThunderBlade blade, BladeSetting setting, int value)
    {
        // Returns the position of value in the blade's option set, or -1 when the value is absent.
        // The index is meaningful only if getStringArray and getValueFromIndex see the set in the
        // same iteration order, because the combo items are built from that order. Example:
        // options iterated as 1, 3, 10 with value 10 give 2.
        Set set = blade.getCapabilityOptions(setting);
        int index=0;
        for (Iterator iterator = set.iterator(); iterator.hasNext();)
        {
            int setValue =  ((Integer)iterator.next()).intValue();
            if (setValue == value)
            {
                return index;
            }
            index++;
        }
        return -1;
    }

    //
    // Disable controls until updates are completed.
    //
    public void enableControls(boolean trueOrFalse)
    {
        // This affects only the table. Buttons are handled by enableButtons and disableButtons.
        bladePropertiesTable.setEnabled(trueOrFalse);
        bladePropertiesTable.validate();
    }
    
    //
    // Enable buttons this dialog.
    //
    public void enableButtons()
    {
        // reset buttons for wait message interface
        applyButton.setEnabled(true);
        cancelButton.setEnabled(true);
    }

    //
    // Disable buttons in this dialog.
    //
    public void disableButtons()
    {
        // set the wait message buttons
        applyButton.setEnabled(false);
        cancelButton.setEnabled(false);
    }

    //
    // Build the table and return the panel.
    //
    protected JPanel createTablePanel(Thunder thunder, Vector bladeList)
    {
        JPanel tablePanel = new JPanel();
        tablePanel.setLayout(new GridBagLayout());

        // build the table
        initBladeTable();
        // The one shared table moves into a new scroll pane on each call. A Swing component has
        // only one parent, so the earlier panel loses it.
        JScrollPane scrollPane = new JScrollPane(bladePropertiesTable);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setPreferredSize(new Dimension(500,140));

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.insets = new Insets(2, 2, 2, 2);  // top, left, bottom, right
        tablePanel.add(scrollPane,constraints);

        return tablePanel;
        
    }   

    //
    // Set up all the columns and rows for the table.
    //
    protected void initBladeTable()
    {
        // clean up current instance of table to handle changed
        // configurations if necessary. 
        cleanTable();
        
        // Set general column model characteristics.
        bladePropertiesTable.setRowHeight((int) new JComboBox().getPreferredSize().getHeight());
        bladePropertiesTable.setIntercellSpacing(new Dimension(2,2));

        // add columns to the model
        tableModel.addColumn(FabricTreeControl.getResource("BladeDialogThunder.blade"));
        tableModel.addColumn(FabricTreeControl.getResource("BladeDialogThunder.bladeState")); 
        tableModel.addColumn(FabricTreeControl.getResource("BladeDialogThunder.fruType")); 

        // set specific column widths 
        int columnWidth = 40;
        // Columns are looked up by header text, so the three header resources must be distinct.
        bladePropertiesTable.getColumn(FabricTreeControl.getResource("BladeDialogThunder.blade")).setPreferredWidth(columnWidth);
        columnWidth = 100;
        bladePropertiesTable.getColumn(FabricTreeControl.getResource("BladeDialogThunder.bladeState")).setPreferredWidth(columnWidth);
        columnWidth = 100;
        bladePropertiesTable.getColumn(FabricTreeControl.getResource("BladeDialogThunder.fruType")).setPreferredWidth(columnWidth);

        // set the preferred viewport size of the table
        bladePropertiesTable.setPreferredScrollableViewportSize(new Dimension(500,10));
        bladePropertiesTable.getTableHeader().setReorderingAllowed(false);

        MyTextFieldEditor textFieldEditor = null;
        MyTextFieldRenderer textFieldRenderer = null;
        MyComboBoxRenderer comboRenderer = null; 
        DefaultTableCellRenderer defRenderer=null; 

        // get the table model do the init work
        int size = bladeList.size();  
        RowColEditorModel model = bladePropertiesTable.getRowColEditorModel();


        //
        // Fill in column 1, blade number.
        //
        for (int i = 0; i < size; i++)   
        {
            ThunderBlade blade = (ThunderBlade)bladeList.elementAt(i); 
            // The slot number is only the initial text. updateControlSettings later writes the
            // blade's string form into the cell.
            textFieldEditor = new MyTextFieldEditor(Integer.toString(blade.getSlotNumber()));
            textFieldRenderer = new MyTextFieldRenderer(Integer.toString(blade.getSlotNumber())); 
            model.addEditorForCell(i, this.COLUMN_BLADE_NUM, textFieldEditor, textFieldRenderer); 
        }

        //
        // Fill in column 2, blade state.
        //
        for(int i = 0; i < size; i++)  
        {
            ThunderBlade blade = (ThunderBlade)bladeList.elementAt(i);

            // Blade State options. It consists of a combination of 
            // admin state and operation state.
            if (blade.isCapabilitySupported(BladeSetting.BLADE_STATE))
            {
                // combo box editor
                String[] labels = getStringArray(BladeSetting.BLADE_STATE, blade.getCapabilityOptions(BladeSetting.BLADE_STATE));
                MyComboBoxEditor comboEditor = new MyComboBoxEditor(labels);
                // Each combo listener keeps its own blade so that propagation can map the chosen
                // index to that blade's option value.
                comboEditor.getComboBox().addActionListener(new BladeStateComboListener(blade));
                // combo box renderer 
                comboRenderer = new MyComboBoxRenderer(labels);
                model.addEditorForCell(i, this.COLUMN_BLADE_STATE, comboEditor, comboRenderer); 
            }
            else
            {
                // render as N/A string
                JTextField naTextField = new JTextField(naString);
                // The N/A text field is not editable, so the cell can be entered but not changed.
                naTextField.setEditable(false);
                // editor
                DefaultCellEditor defEditor = new DefaultCellEditor(naTextField); 
                defRenderer = new DefaultTableCellRenderer();
                model.addEditorForCell(i, this.COLUMN_BLADE_STATE, defEditor, defRenderer); 
            }
        }
        //
        // Fill in column 3, fruType.
        //
        for(int i = 0; i < size; i++)  
        {
            ThunderBlade blade = (ThunderBlade)bladeList.elementAt(i);
            int fruType = blade.getConfigFruType();

	        // FRU Type
	        if (blade.isCapabilitySupported(BladeSetting.FRU_TYPE))
	        {
	            // combo box editor
	            String[] labels = getStringArray(BladeSetting.FRU_TYPE, blade.getCapabilityOptions(BladeSetting.FRU_TYPE));
	            MyComboBoxEditor comboEditor = new MyComboBoxEditor(labels);
	            comboEditor.getComboBox().addActionListener(new FruTypeComboListener(blade));
	            // combo box renderer
	            comboRenderer = new MyComboBoxRenderer(labels);
	            model.addEditorForCell(i, this.COLUMN_FRU_TYPE, comboEditor, comboRenderer);
	        }
            else
            {
                // render as N/A string
                JTextField naTextField = new JTextField(naString);
                naTextField.setEditable(false);
                // editor
                DefaultCellEditor defEditor = new DefaultCellEditor(naTextField); 
                defRenderer = new DefaultTableCellRenderer();
                model.addEditorForCell(i, this.COLUMN_FRU_TYPE, defEditor, defRenderer); 
            }
        }

        // must call setRowCount after editors and renderers added 
        // for rows and columns to show up
        tableModel.setRowCount(bladeList.size());
    }   

    //
    // Get array of strings from the Blade State or FRU Type sets 
    //
    protected String[] getStringArray(BladeSetting setting, Set set)
    {
        // Labels are placed in the set's iteration order, so combo index i names the i-th option.
        String[] array = new String[set.size()];
        int i=0;
        String label = null;
        for (Iterator iterator = set.iterator(); iterator.hasNext();)
        {
            if (setting.equals(BladeSetting.BLADE_STATE))
            {
                label = SbmUtilities.getBladeStateString((Integer)iterator.next());
            }
            else if (setting.equals(BladeSetting.FRU_TYPE))
            {
                label =  SbmUtilities.getFruTypeString((Integer)iterator.next());
            }
            else
            {
                // other settings are expected to hold strings
                Object obj = iterator.next();
                if (obj instanceof String)
                {
                    label = (String)obj;
                }
            }
            if (label != null)
            {
                array[i++]= label;
            }
        }
        return array;
    }

    //
    // Enable or disable the dialog.
    //
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        
    }

    //
    // Get list of events to wait for after the update.
    //     
    protected Vector getEventList() {
        // These are the event types the wait dialog watches after a successful apply. The list
        // holds a single type.
        Vector eventList = new Vector();
        eventList.add(new Integer(467));

        return eventList;
    }


 
    //
    // Handle the event by spawning an edt thread for work.
    //
    public void receiveEvent(ChassisEvent evt)
    {
        // This runs on whatever thread delivers chassis events. For the listed failure types the
        // listener is dropped at once, so later events from this apply no longer reach the dialog.
        // The message to the user and the dialog changes still happen on the event dispatch thread
        // below.
        if (!evt.isSuccessful())
        {
            switch(evt.getEventType())
            {
            case 235:
            case 237:
            case 238:
            case 239:
            case 264:
                // on error, unregister this listener.
                thunder.removeChassisEventListener(this);
                break;
            }
        }
        // build a thread for work handling
        SwingUtilities.invokeLater(new ApplyResponseHandler(this,evt));
    }

    //
    // Override processWindowEvent to handle
    // window closing for this dialog.  Make sure to not
    // un-register if the apply is in progress.
    //
    protected void processWindowEvent(WindowEvent e)
    {
        // close window or cancelButton will do the same thing
        if ( (e.getID() == WindowEvent.WINDOW_CLOSING) && (cancelButton.isEnabled()) ) {
            // Closing is honoured only while the cancel button is enabled, which means no apply is
            // waiting for responses.
            thunder.removeChassisEventListener(this);
            this.setVisible(false);
        }
    }

    //
    // Get failed string from FabricTreeControl to translate errors for the GUI.
    //
    public String getFailedString(ErrorType errType)
    {
        return FabricTreeControl.translateErrorType(errType);
    }

    //
    // Apply requested changes to the blades
    //
    protected int applyBladeProperties()
    {
        // reset flags
        waitingOnRequestAdmin = false;
        // Returns 1 when the changes were sent or there was nothing to send, and -1 when the user
        // declined a confirmation. All four wait flags start false on every apply, and the changes
        // found below decide which of them are raised.
        waitingOnReleaseAdmin = false;
        waitingOnBladeStateChange = false;
        waitingOnFruTypeChange = false;

        // get the update requests
        Vector bladeStateChanges = getBladeStateChanges();
        Vector fruTypeChanges = getFruTypeChanges();

        // set wait flags
        if (bladeStateChanges.size() > 0) 
        {
            waitingOnBladeStateChange = true;
        }
       
        if (fruTypeChanges.size() > 0) 
        {
            waitingOnFruTypeChange = true;
        }

        // Get confirmation if the FRU type changes for any installed blade
        // whose admin state is not 3
        if (waitingOnFruTypeChange) 
        {
            ThunderBlade blade;
            BladeChangeRequest request;

            boolean popupWarning = false;

            for (int i=0; i < fruTypeChanges.size(); i++)
            {
                request = (BladeChangeRequest)fruTypeChanges.elementAt(i);
                blade = request.getBlade();

                // see if the blade is installed
                if (blade.isInstalled())
                {

                    // no warning if the new FRU type is 10
                    if ( (blade.getOperAdminBladeState() != 3) && 
                         ((Integer)request.getValue()).intValue() != 10)
                    {
                        // A warning is raised only for a blade that is installed, whose admin
                        // state is not 3, whose requested FRU type is not 10, and whose requested
                        // type differs from its operational FRU type. The loop stops at the first
                        // such blade.
                        if ( ((Integer)request.getValue()).intValue() != blade.getOperFruType())
                          
                        {
                            // fru type is changing
                            popupWarning = true;
                            break;
                        }
                    }
                }
            }

            // show the warning
            if (popupWarning)
            {
                String fruChangeWarning = FabricTreeControl.getResource("BladeDialogThunder.fruChangeWarning");  
                QMultiLineLabel message = new QMultiLineLabel(this,fruChangeWarning,35);
                // showDialog returns false when the user declines. Either confirmation then ends
                // the apply with -1 before any listener is added or any request is sent, so the
                // chassis is not touched.
                boolean result = PopupDialog.showDialog(this, 2, message);
                if (!result)
                {
                    return -1;  // bail out
                }
            }
            else
            {
                // confirm that default port settings will be applied.
                // ok-cancel dialog
                String defaultPortSettingString = FabricTreeControl.getResource("BladeDialogThunder.defaultPortSettings");  
                // This confirmation is shown when FRU types change but no blade triggers the
                // warning, so every FRU type change is confirmed one way or the other.
                QMultiLineLabel message = new QMultiLineLabel(this,defaultPortSettingString,35);
                boolean result = PopupDialog.showDialog(this, 2, message);
                if (!result)
                {
                    return -1;  // bail out
                }
            }
        }

        // request admin if needed
        if (waitingOnBladeStateChange || waitingOnFruTypeChange)
        {
            thunder.addChassisEventListener(this);
            waitingOnRequestAdmin = true;

            thunder.requestAdmin();

            // The order is fixed: request admin, edit config, apply blade state changes, apply FRU
            // type changes, then save, then activate and release admin. Each step reports back as
            // its own event, which ApplyResponseHandler handles.
            thunder.editConfig();
        }
    
        // blade state changes
        if (waitingOnBladeStateChange)
        {
            ThunderBlade bladeArray[] = new ThunderBlade[bladeStateChanges.size()];
            int newArray[] = new int[bladeStateChanges.size()];
            for (int i=0; i < bladeStateChanges.size(); i++)
            {
                BladeChangeRequest request = (BladeChangeRequest)bladeStateChanges.elementAt(i);
                bladeArray[i] =  request.getBlade();
                newArray[i] = ((Integer)request.getValue()).intValue();
            }
            thunder.applyBladeAdminStates(bladeArray,newArray);
        }

        // fruType changes 
        if (waitingOnFruTypeChange)
        {
            ThunderBlade bladeArray[] = new ThunderBlade[fruTypeChanges.size()];
            int newArray[] = new int[fruTypeChanges.size()];
            for (int i=0; i < fruTypeChanges.size(); i++)
            {
                BladeChangeRequest request = (BladeChangeRequest)fruTypeChanges.elementAt(i);
                bladeArray[i] =  request.getBlade();
                newArray[i] = ((Integer)request.getValue()).intValue();
            }
            thunder.applyFRUTypes(bladeArray,newArray);
        }

        // save and activate config, then release admin
        if (waitingOnBladeStateChange || waitingOnFruTypeChange)
        {
            // This flag is raised before saveConfig so it is already true when the
            // activate-and-release response (264) clears it.
            waitingOnReleaseAdmin = true;
            thunder.saveConfig();
            thunder.activateConfigAndReleaseAdmin();
        }
        return 1;
    }

    //
    // Get the value from the index into the combo box data for the 
    // specific blade setting.
    //
    protected int getValueFromIndex(ThunderBlade blade, BladeSetting setting, int index)
    {
        // get blade's approriate value selected by the user
        Set set = blade.getCapabilityOptions(setting);
        // This is the inverse of getIndexForComboBox. An index outside the array, including -1 for
        // no selection, is caught and yields -1.
        Object[] array = set.toArray();
        int value=-1;
        try 
        {
            value = ((Integer)array[index]).intValue();
        } 
        catch (ArrayIndexOutOfBoundsException e)
        {
            
        }
        return value; 
    }

 
    //
    // Get a list of BladeChangeRequest objects that has a ThunderBlade object
    // and a new blade state value.
    //
    protected Vector getBladeStateChanges()
    {
        int value=0;
        int size = bladeList.size();
        Vector bladeChanges = new Vector();
        RowColEditorModel editorModel =  bladePropertiesTable.getRowColEditorModel();
        for (int i = 0; i < size; i++)   
        {
            ThunderBlade blade = (ThunderBlade)bladeList.elementAt(i);
            // operational blade state for comparison
            int operBladeState = blade.getBladeOperState();
            // if operational state is 5 then compare with
            // desired state instead.
            if (operBladeState == 5)
            {
                // A blade whose operational state is 5 is compared against its configured state
                // instead. Reselecting that configured value therefore sends nothing.
                operBladeState = blade.getBladeConfigState();
            }
            
            // check for combo box editor or just label check readonly state.
            // If the editor is a combo box, then find out what the new 
            // selection was
            Object editor = editorModel.getEditor(i, this.COLUMN_BLADE_STATE);
            // Rows whose blade lacks the capability hold the N/A string under a plain editor. The
            // instanceof check keeps the Integer cast below away from those rows.
            if (editor instanceof MyComboBoxEditor)
            {
                // blade state
                value = ((Integer)bladePropertiesTable.getValueAt(i, this.COLUMN_BLADE_STATE)).intValue();
                // The cell holds the combo index, which is mapped back to the blade's own option
                // value. A request is made only for values 0 to 4, and only when the value differs
                // from the state chosen above. A -1 from an out-of-range index, or any other
                // value, falls through. Example: options iterated as 0, 2, 4 with index 1 give
                // value 2.
                switch(this.getValueFromIndex(blade, BladeSetting.BLADE_STATE, value))
                {
                // The listener is registered before requestAdmin so that no response event for
                // this apply can be missed, since every response arrives through receiveEvent. It
                // is registered only here, and only when at least one change will be sent.
                case 0:
                    if (operBladeState != 0)
                    {
                        bladeChanges.add(new BladeChangeRequest(blade, new Integer(0)));
                    }
                    break;
                case 1:
                    if (operBladeState != 1)
                    {
                        bladeChanges.add(new BladeChangeRequest(blade, new Integer(1)));
                    }
                    break;
                case 2:
                    if (operBladeState != 2)
                    {
                        bladeChanges.add(new BladeChangeRequest(blade, new Integer(2)));
                    }
                    break;
                case 3:
                    if (operBladeState != 3)
                    {
                        bladeChanges.add(new BladeChangeRequest(blade, new Integer(3)));
                    }
                    break;
                case 4:
                    if (operBladeState != 4)
                    {
                        bladeChanges.add(new BladeChangeRequest(blade, new Integer(4)));
                    }
                    break;

                }
            }
        }
        return bladeChanges;
    }

    //
    // Get a list of blades with requested FRU Type changes 
    //
    protected Vector getFruTypeChanges()
    {
        int value=0;
        int size = bladeList.size();
        Vector bladeChanges = new Vector();
        RowColEditorModel editorModel =  bladePropertiesTable.getRowColEditorModel();
        for (int i = 0; i < size; i++)   
        {
            ThunderBlade blade = (ThunderBlade)bladeList.elementAt(i);

            // fru type 
            int fruType = blade.getConfigFruType();
            
            // get specific editor and see if it is an editable
            // combo box.
            Object editor = editorModel.getEditor(i, this.COLUMN_FRU_TYPE);
            if (editor instanceof MyComboBoxEditor)
            {
                value = ((Integer)bladePropertiesTable.getValueAt(i, this.COLUMN_FRU_TYPE)).intValue();
                // find the value for the fruType from the combo box index
                value = getValueFromIndex(blade, BladeSetting.FRU_TYPE, value);
                // The comparison uses the configured FRU type, not the operational type that the
                // warning in applyBladeProperties uses. A request is made only for 1, 2, 3, 10 and
                // 11.
                if (-1 != value)
                {
                    switch(value)
                    {
                    case 1:
                        if (fruType != 1)
                        {
                            bladeChanges.add(new BladeChangeRequest(blade, new Integer(1)));
                        }
                        break;
                    case 2:
                        if (fruType != 2)
                        {
                            bladeChanges.add(new BladeChangeRequest(blade, new Integer(2)));
                        }
                        break;
                    case 3:
                        if (fruType != 3)
                        {
                            bladeChanges.add(new BladeChangeRequest(blade, new Integer(3)));
                        }
                        break;
                    case 10:
                        if (fruType != 10)
                        {
                            bladeChanges.add(new BladeChangeRequest(blade, new Integer(10)));
                        }
                        break;
                    case 11:
                        if (fruType != 11)
                        {
                            bladeChanges.add(new BladeChangeRequest(blade, new Integer(11)));
                        }
                        break;
                    }
                }
            }
        }
        return bladeChanges;
    }

    //
    // class use to hold blade changes.    
    //
    public class BladeChangeRequest 
    {
        ThunderBlade blade;
        Object newValue;

        // default constructor
        public BladeChangeRequest() { }
        public BladeChangeRequest(ThunderBlade blade, Object newValue)
        {
            this.blade = blade;
            this.newValue = newValue;
        }

        public ThunderBlade getBlade()
        {
            return this.blade;
        }

        public void setBlade(ThunderBlade blade)
        {
            this.blade = blade;
        }

        public Object getValue()
        {
            return this.newValue;
        }
        
        public void setValue(Object newValue)
        {
            this.newValue = newValue;
        }
        
        public String toString()
        {
            if ((null == blade) || (null == newValue))
            {
                return ("uninitialized");
            }
            return ( blade.toString() + 
                     " requests change to value: " + 
                     newValue.toString());
        }
    };



    //
    // Renderer for combo box such as blade state and FRU type.
    //
    public class MyComboBoxRenderer extends JComboBox implements TableCellRenderer 
    {
    	/**
    	 * The border is captured at construction so that the focus border can be undone the next
    	 * time this component draws its cell.
    	 */
    	Border defaultBorder = getBorder();

        // use java combo box here since this is a simplified renderer.
    	public MyComboBoxRenderer(String[] items)
    	{
    	    super(items);

    	}

    	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    	{
            if (isSelected)
            {
                setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
                
                if (hasFocus)
                {
                    setBorder(BorderFactory.createLineBorder(Color.gray,1));
                }
                else
                {
                    setBorder(defaultBorder);
                }     
            }
            else
            {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
                setBorder(defaultBorder);
            }
            if (value != null) 
            {
                // if value is an integer then it is the index
                // of the item to select.
                if (value instanceof Integer)
                {
                    int selectedIndex = ((Integer)value).intValue();
                    // An Integer is taken as the option index and applied only when it is below
                    // the item count, so -1 clears the selection. Any other value is matched as an
                    // item.
                    if (selectedIndex < this.getItemCount())
                    {
                        this.setSelectedIndex(selectedIndex);
                    }
                }
                else
                {
                    setSelectedItem(value);
                }
            }

    		return this;
    	}
    }
 

    //
    // Editor for a combo box used a generic editor.
    //
    public class MyComboBoxEditor extends DefaultCellEditor
    {
        // get reference to comobox 
        JComboBox comboBox = null;
        public MyComboBoxEditor(String[] items)
        {
            super(new JComboBox(items));
            // get reference to created combo box, redundant
            // but cheap.
            comboBox = (JComboBox)this.getComponent();
        }

        public JComboBox getComboBox()
        {
            return this.comboBox;
        }

        // this sends the index as the value to the caller.  If a string
        // is desired, then call comboBox.getSelectedItem()
        public Object getCellEditorValue() 
        {
            JComboBox jcb = (JComboBox)getComponent();
            // Returns the selected index, not the label, so table cells under this editor hold
            // Integer indexes. -1 means nothing is selected.
            return new Integer(jcb.getSelectedIndex());
        }
        
        public void setCellEditorValue(int value) 
        {
            JComboBox jcb = (JComboBox)getComponent();
            jcb.setSelectedIndex(value);
        }
        
    };

    //
    // Renderer for text field
    //
    public class MyTextFieldRenderer extends FixedLengthTextField implements TableCellRenderer 
    {
    	Border defaultBorder = getBorder();

    	public MyTextFieldRenderer(String defaultText)
    	{
    	    super(defaultText,MAX_TEXT_LENGTH); 
    	}

    	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    	{
            if (isSelected)
            {
                setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
                
                if (hasFocus)
                {
                    setBorder(BorderFactory.createLineBorder(Color.gray,1));
                }
                else
                {
                    setBorder(defaultBorder);
                }     
            }
            else
            {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
                setBorder(defaultBorder);
            }
            // Values that are not Strings leave the text as it was.
            if ((value != null) && (value instanceof String) ) 
            {
                setText((String)value);
            }

    		return this;
    	}
    }

    //
    // Editor for a text field generically
    //
    public class MyTextFieldEditor extends DefaultCellEditor
    {
        // get reference to text field 
        FixedLengthTextField textField = null;
        public MyTextFieldEditor(String defaultText)
        {
            super(new FixedLengthTextField(defaultText,MAX_TEXT_LENGTH));
            // get reference to our text field, redundant but cheap.
            textField = (FixedLengthTextField)this.getComponent();
        }

        public FixedLengthTextField getTextField()
        {
            return this.textField;
        }

        public Object getCellEditorValue() 
        {
            FixedLengthTextField ftf = (FixedLengthTextField)getComponent();
            return new String(ftf.getText());
        }
        
        public void setCellEditorValue(String value) 
        {
            FixedLengthTextField ftf = (FixedLengthTextField)getComponent();
            ftf.setText(value);
        }
        
    };

    // 
    // Listeners
    //

    class PropagateBladeStateListener implements ActionListener 
    {
        public void actionPerformed(ActionEvent e) 
        {
            propagateBladeState = ((JCheckBox)e.getSource()).isSelected();
        }
    }

    class PropagateFruTypeListener implements ActionListener 
    {
        public void actionPerformed(ActionEvent e) 
        {
            propagateFruType = ((JCheckBox)e.getSource()).isSelected();
        }
    }

    // listen for state change from combo box
    class BladeStateComboListener implements ActionListener 
    {
        ThunderBlade blade = null;
        public BladeStateComboListener(ThunderBlade blade)
        {
            this.blade = blade;
        }

        public void actionPerformed(ActionEvent e) 
        {
            // With propagation on, the chosen value, not the index, is copied to every row whose
            // blade supports blade state and offers that value. Rows without that value keep their
            // selection. Example: if the value sits at index 2 here but at index 0 on a blade
            // offering fewer states, that row gets index 0.
            if (propagateBladeState)
            {
                JComboBox jcb = (JComboBox)e.getSource();
                int index = jcb.getSelectedIndex();
                int newValue = getValueFromIndex(blade, BladeSetting.BLADE_STATE, index);
                int value;
                Iterator iterator = bladeList.iterator();
                int row = 0;
                RowColEditorModel editorModel =  bladePropertiesTable.getRowColEditorModel();
                while(iterator.hasNext())
                {
                    ThunderBlade bladeChange = (ThunderBlade)iterator.next(); 
                    // skip blades that do not support this capability
                    if (bladeChange.isCapabilitySupported(BladeSetting.BLADE_STATE))
                    {
                        // get value for checking
                        value = getIndexForComboBox(bladeChange, BladeSetting.BLADE_STATE, newValue);
                        if (-1 != value)
                        {
                            // set the value back into the cell
                            tableModel.setValueAt(new Integer(value),row,COLUMN_BLADE_STATE);
                            // set the comboBox editor so selection is updated
                            MyComboBoxEditor editor= (MyComboBoxEditor)editorModel.getEditor(row,COLUMN_BLADE_STATE);
                            editor.setCellEditorValue(value);
                        }
                    }
                    // row advances for every blade, supported or not, so that it stays aligned
                    // with the table rows.
                    row++;
                }
            }
        }
    }

    // 
    // listen for FRU type change from combo box
    //
    class FruTypeComboListener implements ActionListener 
    {
        ThunderBlade blade;
        public FruTypeComboListener(ThunderBlade blade)
        {
            this.blade = blade;
        }

        public void actionPerformed(ActionEvent e) 
        {
            if (propagateFruType)
            {
                JComboBox jcb = (JComboBox)e.getSource();
                // get selected index and translate to the FRU type value
                int index = jcb.getSelectedIndex();
                // This works like blade state propagation: the FRU type value is mapped to each
                // supporting blade's own index, and blades lacking that value are left alone.
                int newValue = getValueFromIndex(blade, BladeSetting.FRU_TYPE, index);
                int value;
                Iterator iterator = bladeList.iterator();
                int row = 0;
                RowColEditorModel editorModel =  bladePropertiesTable.getRowColEditorModel();
                while(iterator.hasNext())
                {
                    ThunderBlade bladeChange = (ThunderBlade)iterator.next(); 
                    // skip blades that do not support this capability
                    if (bladeChange.isCapabilitySupported(BladeSetting.FRU_TYPE))
                    {
                        // get value for checking
                        value = getIndexForComboBox(bladeChange, BladeSetting.FRU_TYPE, newValue);
                        if (-1 != value)
                        {
                            // set the value back into the cell
                            tableModel.setValueAt(new Integer(value),row,COLUMN_FRU_TYPE);
                            // set the comboBox editor so selection is updated
                            MyComboBoxEditor editor= (MyComboBoxEditor)editorModel.getEditor(row,COLUMN_FRU_TYPE);
                            editor.setCellEditorValue(value);
                        }
                    }
                    row++;
                }
            }
        }
    }
    

    class ApplyButtonListener implements ActionListener
    {
        BladeDialogThunder theDialog = null;
        public ApplyButtonListener(BladeDialogThunder d)
        {
            theDialog = d;
        }    
        public void actionPerformed(ActionEvent e)
        {
            // This is deferred so the button's action returns before the confirmations and chassis
            // calls in applyBladeProperties run.
            SwingUtilities.invokeLater(new ApplyLater(theDialog));
        }
    
    }

    // 
    // Handle processing for the apply button later to
    // return flow to calling layer.
    //
    private class ApplyLater implements Runnable
    {
        BladeDialogThunder theDialog;
        public ApplyLater(BladeDialogThunder d)
        {
            theDialog = d;
        }

        public void run() 
        {
            // This runs after the click handler has returned. If nothing differed from the current
            // settings, the dialog closes at once. Otherwise the buttons and table stay disabled
            // until ApplyResponseHandler closes the dialog on a failure or on the final response.
            if (theDialog.applyBladeProperties() == 1) // -1 on user cancellation
            {
	            if (!waitingOnBladeStateChange&&!waitingOnFruTypeChange)
	            {
	                // remove self as listener
	                thunder.removeChassisEventListener(theDialog);
	                enableButtons();
	                enableControls(true);
	                theDialog.setVisible(false);
	            }
	            else
	            {
	                // With the cancel button disabled, processWindowEvent also ignores window
	                // closing, so the dialog cannot be dismissed mid-apply.
	                disableButtons();
	                enableControls(false);
	            }
            }
        }
    }

    // 
    // Cancel custom listener implementation
    //
    class CancelButtonListener implements ActionListener
    {
        BladeDialogThunder theDialog=null;
        public CancelButtonListener( BladeDialogThunder d) { theDialog = d; }
        public void actionPerformed(ActionEvent e)
        {
            // remove self as listener
            thunder.removeChassisEventListener(theDialog);
            // This does the same cleanup as closing the window. Cancel is disabled while an apply
            // is waiting.
            enableButtons();
            enableControls(true);
            theDialog.setVisible(false);
        }
    }


    //
    // Inner class, subclassed from Runnable to serialize event processing. 
    //
    class ApplyResponseHandler implements Runnable
    {
        ChassisEvent evt = null;
        BladeDialogThunder dialog = null;
        public ApplyResponseHandler(BladeDialogThunder d, ChassisEvent e)
        {
            dialog = d; evt = e;
        }
        public void run()
        {
            // This runs on the event dispatch thread. Every failure does the same things: it
            // removes the listener, reports the translated error, restores the buttons and table,
            // and hides the dialog. The wait flags cleared here are not used to decide completion.
            // Only the activate-and-release response (264) closes the dialog on success.
            switch(evt.getEventType())
            {
            case 235:
                // save config response
                if (!evt.isSuccessful())
                {
                    // remove listener
                    thunder.removeChassisEventListener(dialog);
                    // inform user
                    PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl.getResource("BladeDialogThunder.saveSwitchConfigFailed"), 
                            new Object[] { getFailedString(evt.getErrorType()) }));
                    // re-enable the buttons 
                    enableButtons();
                    // re-enable the controls 
                    enableControls(true);
                    dialog.setVisible(false);
                    return;
                }
                break;
            case 237:
                // edit config response
                if (!evt.isSuccessful())
                {
                    // remove listener
                    thunder.removeChassisEventListener(dialog);
                    // inform user
                    PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl.getResource("BladeDialogThunder.editSwitchConfigFailed"), 
                            new Object[] { getFailedString(evt.getErrorType()) }));
                    // re-enable the buttons 
                    enableButtons();
                    // re-enable the controls 
                    enableControls(true);
                    dialog.setVisible(false);
                    return;
                }
                break;
            case 238:
                // request admin response
                waitingOnRequestAdmin = false; 
                if (!evt.isSuccessful())
                {
                    // remove listener
                    thunder.removeChassisEventListener(dialog);
                    // inform user
                    PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl.getResource("BladeDialogThunder.adminFailed"), 
                            new Object[] { getFailedString(evt.getErrorType()) }));
                    // re-enable the buttons 
                    enableButtons();
                    // re-enable the controls 
                    enableControls(true);
                    dialog.setVisible(false);
                    return;
                }
                break;
            case 264:
                // activate config and release admin response
                waitingOnReleaseAdmin = false;
                if (!evt.isSuccessful())
                {
                    // remove listener
                    thunder.removeChassisEventListener(dialog);
                    // inform user
                    PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl.getResource("BladeDialogThunder.activateConfigRelAdminFailed"), 
                            new Object[] { getFailedString(evt.getErrorType()) }));
                    // re-enable the buttons 
                    enableButtons();
                    // re-enable the controls 
                    enableControls(true);
                    dialog.setVisible(false);
                    return;
                }
                else
                {
                    // remove listener 
                    thunder.removeChassisEventListener(dialog);
                    // re-enable the buttons 
                    enableButtons();
                    // re-enable the controls 
                    enableControls(true);


                    // create and display the wait dialog
                    Thunder thunderObj = thunder;
                    // On success the dialog is hidden before the wait dialog is shown. The wait
                    // dialog watches for the event types from getEventList.
                    dialog.setVisible(false);

                    WaitForUpdateDialog w = WaitForUpdateDialog.getInstance(frame, thunder, getEventList(), 
                            FabricTreeControl.getResource("BladeDialogThunder.updating"),    
                            FabricTreeControl.getResource("BladeDialogThunder.bladeStateDelay") );

                    w.setVisible(true);
                    w = null;
                    return;
                }
            case 468:
                // blade state change response
                waitingOnBladeStateChange = false; 

                if (!evt.isSuccessful())
                {
                    // remove listener
                    thunder.removeChassisEventListener(dialog);
                    // inform user
                    PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl.getResource("BladeDialogThunder.bladeStateFailed"), 
                         new Object[] { getFailedString(evt.getErrorType()) }));
                    // re-enable the buttons 
                    enableButtons();
                    // re-enable the controls 
                    enableControls(true);
                    // There is no return here, but the break goes straight to the end of run, so
                    // the result matches the other failure cases.
                    dialog.setVisible(false);
                }
                break;
            case 469:
                // FRU type change response
                waitingOnFruTypeChange = false; 
                if (!evt.isSuccessful())
                {
                    // remove listener
                    thunder.removeChassisEventListener(dialog);
                    // inform user
                    PopupDialog.showDialog(dialog, 3, StringUtilities.formatString(FabricTreeControl.getResource("BladeDialogThunder.fruTypeFailed"), 
                            new Object[] { getFailedString(evt.getErrorType()) }));
                    // re-enable the buttons 
                    enableButtons();
                    // re-enable the controls 
                    enableControls(true);
                    dialog.setVisible(false);
                }
                break;
            default:
                break;
            }
        }
    }

    //
    // Utility for SwingUtilities.invokeAndWait
    //
    private void cleanTable()
    {
        // run directly on the event dispatch thread, otherwise
        // hand the work off to SwingUtilities.invokeAndWait
        BladeDialogThunder.TableCleaner cleaner = new BladeDialogThunder.TableCleaner();
        // On the event dispatch thread the cleaner runs directly, because invokeAndWait throws
        // when called from that thread. From any other thread this call waits until cleaning is
        // done. A failure is printed and the rebuild continues.
        if (SwingUtilities.isEventDispatchThread()) 
        {
            cleaner.run();
        }
        else 
        {
            try {
                javax.swing.SwingUtilities.invokeAndWait(cleaner);
            } 
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //
    // Inner class for doing the work of cleaning up a table.
    //
    private class TableCleaner implements Runnable
    {
        public void run()
        { 
            // The per-cell editor map is cleared along with the rows and columns, so stale editors
            // are not attached to the new rows.
            tableModel.setRowCount(0); 
            tableModel.setColumnCount(0);
            bladePropertiesTable.getRowColEditorModel().clear();

            // fire off table structure change to avoid a graphical
            // artifact when new items are added to the table.
            tableModel.fireTableStructureChanged();
        }
    }

}  // end of class

package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricLink;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.PortSetting;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.TRMapList;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.qms.fabric.AbstractFaceplate;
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

/**
 * The dialog registers itself as a chassis listener only when applyPortProperties has something to
 * send. Cancel, window close, failure replies and a successful activate reply remove it from the
 * blade again.
 */
public class PortDialog extends QDialog implements ChassisEventListener{

    /**
     * Model column indexes. They must match the order in which initPortTable adds headers, because
     * every setValueAt, getValueAt and editor lookup uses these numbers directly. The RSCN and
     * device-scan columns exist only when not running as the transparent applet.
     */
    protected static int COLUMN_PORT_NUM = 0;
    protected static int COLUMN_SYM_NAME = 1;
    protected static int COLUMN_OPER_PORT_STATE = 2;
    protected static int COLUMN_PORT_STATE = 3;
    protected static int COLUMN_OPER_PORT_SPEED = 4;
    protected static int COLUMN_PORT_SPEED = 5;
    protected static int COLUMN_OPER_PORT_TYPE = 6;
    protected static int COLUMN_PORT_TYPE = 7;
    protected static int COLUMN_RSCN = 8;
    protected static int COLUMN_DEVICE_SCAN = 9;

    /**
     * Longest symbolic port name allowed. It is passed to the FixedLengthTextField of every name
     * editor and renderer, and applyPortProperties rejects longer names before sending anything.
     */
    private static final int MAX_PORT_NAME_LENGTH = 32;

    protected Sanbox2 blade = null;
    /**
     * Vector of FCPort. Row i of the table always describes element i, and every change collector
     * and propagate listener depends on that pairing.
     */
    protected Vector portList = null;
    protected Frame frame = null;

    protected JPanel tablePanel = null;
    protected JPanel buttonPanel = null;
    protected JPanel idPanel = null;
    protected JPanel propagatePanel = null;

    /**
     * applyPortProperties sets one flag for each kind of change it sends, and ApplyResponseHandler
     * clears a flag when the matching reply arrives. ApplyLater reads the flags straight after
     * apply to decide whether to wait for replies or close the dialog at once.
     */
    protected boolean waitingOnPortStateChange = false;
    protected boolean waitingOnPortSpeedChange = false;
    protected boolean waitingOnPortModeChange = false;
    protected boolean waitingOnRequestAdmin = false;
    protected boolean waitingOnReleaseAdmin = false;
    protected boolean waitingOnTLMode = false;
    protected boolean waitingOnRscn = false;
    protected boolean waitingOnDeviceScan = false;
    protected boolean waitingOnPortNameChange = false;

    /**
     * These mirror the propagate check boxes. While one is true, a choice made in one row's combo
     * or check box is copied to each row whose port supports that setting and offers the same
     * value.
     */
    protected boolean propagatePortState = false;
    protected boolean propagatePortSpeed = false;
    protected boolean propagatePortType = false;
    protected boolean propagateIOStreamGuard = false;
    protected boolean propagateDeviceScan = false;

    /**
     * Holds a separate editor and renderer for each cell, so rows can have different option lists
     * or an N/A text field. The change collectors test the type of getEditor(row, column) to
     * decide whether a cell is editable at all.
     */
    protected RowColEditorModel rowColEditorModel = new RowColEditorModel();
    /**
     * Cell values are Strings for the read-only and name columns, Integer option positions for the
     * choice columns, and Boolean for device scan, as written by updateControlSettings.
     */
    protected PortDialogTableModel tableModel = new PortDialogTableModel();
    protected RowColEditorTable portPropertiesTable = new RowColEditorTable(tableModel);

    QButton applyButton = new QButton( FabricTreeControl.getResource( "PortPropertiesDialog.applyButton" ) );
    QButton cancelButton = new QButton( FabricTreeControl.getResource( "PortPropertiesDialog.cancelButton" ) );
    /**
     * helpContextButton comes from QDialog. The array order is the order in which
     * createCmdBtnPanel receives the buttons.
     */
    QButton [] buttons = { applyButton, cancelButton, helpContextButton };

    JLabel chassisNameLabel = new JLabel( FabricTreeControl.getResource( "PortPropertiesDialog.chassisNameLabel" ) );
    JLabel chassisNameContent = new JLabel();

    JLabel propagateMsgLabel = new JLabel( FabricTreeControl.getResource( "PortPropertiesDialog.propagate" ) );
    JCheckBox propPortStateChBox = new JCheckBox( FabricTreeControl.getResource( "PortPropertiesDialog.portStatesCol" ) );
    JCheckBox propPortSpeedChBox = new JCheckBox( FabricTreeControl.getResource( "PortPropertiesDialog.portSpeedCol" ) );
    JCheckBox propPortTypeChBox = new JCheckBox( FabricTreeControl.getResource( "PortPropertiesDialog.portTypeCol" ) );
    JCheckBox propIOStreamGuardChBox = new JCheckBox( FabricTreeControl.getResource( "PortPropertiesDialog.rscnCol" ) );
    JCheckBox propDeviceScanChBox = new JCheckBox( FabricTreeControl.getResource( "PortPropertiesDialog.deviceScanCol" ) );


    String[] portStateStrings = {
        FabricTreeControl.getResource( "PortPropertiesDialog.onlineButton" ),
        FabricTreeControl.getResource( "PortPropertiesDialog.offlineButton" ),
        FabricTreeControl.getResource( "PortPropertiesDialog.testButton" ),
        FabricTreeControl.getResource( "PortPropertiesDialog.downButton" ) };

    String[] portTypeStrings = {
        FabricTreeControl.getResource( "PortPropertiesDialog.fPortButton" ),
        FabricTreeControl.getResource( "PortPropertiesDialog.flPortButton" ),
        FabricTreeControl.getResource( "PortPropertiesDialog.gPortButton" ),
        FabricTreeControl.getResource( "PortPropertiesDialog.glPortButton" ),
        FabricTreeControl.getResource( "PortPropertiesDialog.donorPortButton" ) };

    String[] portTypeStrings10 = {
        FabricTreeControl.getResource( "PortPropertiesDialog.fPortButton" ),
        FabricTreeControl.getResource( "PortPropertiesDialog.gPortButton" ),
        FabricTreeControl.getResource( "PortPropertiesDialog.donorPortButton" ) };

    String[] rscnStrings = {
        FabricTreeControl.getResource( "PortPropertiesDialog.rscnEnableButton" ),
        FabricTreeControl.getResource( "PortPropertiesDialog.rscnDisableButton" ),
        FabricTreeControl.getResource( "PortPropertiesDialog.rscnAutoButton" ) };

    /**
     * Text shown in any cell whose setting the port does not support. Those cells get a plain
     * DefaultCellEditor, so the change collectors skip them by editor type.
     */
    String naString = FabricTreeControl.getResource( "PortPropertiesDialog.NA" );

    /**
     * Refuses to build if any port has no PortStates or has a configured port type of 0, throwing
     * DialogCreateException with the delay message so the caller can try again later. The fields
     * must be set before createTablePanel runs, because initPortTable reads portList. The table
     * must also exist before updateControlSettings writes values and editor selections into it.
     */
    public PortDialog( Frame frame, boolean modal, Sanbox2 blade, Vector portList ) throws DialogCreateException
    {
        super( frame, modal);
        setTitle( FabricTreeControl.getResource( "PortPropertiesDialog.title" ) );

        for( int i = 0; i < portList.size(); i++ ) {
            FCPort curPort = (FCPort)portList.elementAt(i);
            PortStates portStates = curPort.getPortStates();
            if( portStates == null || portStates.getConfigPortType() == 0 ) {
                throw new DialogCreateException( FabricTreeControl.getResource( "PortPropertiesDialog.delayDialog" ) );
            }
        }

        // The per-cell editor model has to be installed before initPortTable calls
        // addEditorForCell. Auto-resize is off, so the preferred column widths are kept and the
        // scroll pane scrolls sideways when the columns are wider than the window.
        portPropertiesTable.setRowColEditorModel( rowColEditorModel );
        portPropertiesTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );

        this.blade = blade;
        this.frame = frame;
        this.portList = portList;
        idPanel = createIdPanel( this.blade, this.portList );
        tablePanel = createTablePanel( this.blade, this.portList );
        propagatePanel = createPropagatePanel();

        // Listeners are attached only here. resetDialog reuses the same buttons, so listeners are
        // not attached twice.
        applyButton.addActionListener( new ApplyButtonListener( this ) );
        cancelButton.addActionListener( new CancelButtonListener( this ) );

        buttonPanel = QUIUtils.createCmdBtnPanel( buttons );

        setContextHelpFile( QHelpUtilities.getResource("QDialog.portPropertiesDialogHelp") );

        buildDialog( idPanel, tablePanel, buttonPanel, propagatePanel);
        // Fills the cells only after buildDialog, once initPortTable has created every editor that
        // updateControlSettings casts and selects.
        updateControlSettings();
        enableControls(true);
        // Pressing Enter in the dialog triggers Apply.
        getRootPane().setDefaultButton( applyButton );
        pack();

        QUIUtils.center( this );
        QUIUtils.twiddle(this);
    }

    /**
     * Reuses the dialog for a new blade and port set. The old blade is detached first, and then
     * the new ports are checked with the same rule as the constructor. If that check throws, the
     * listener is already removed but the old blade and ports remain in the fields. Only the table
     * panel is rebuilt; the id, button and propagate panels are kept.
     */
    public void resetDialog( Sanbox2 blade, Vector portList ) throws DialogCreateException
    {
        if( this.blade != null ) {
            this.blade.removeChassisEventListener( this );
        }

        for( int i = 0; i < portList.size(); i++ ) {
            FCPort curPort = (FCPort)portList.elementAt(i);
            PortStates portStates = curPort.getPortStates();
            if( portStates == null || portStates.getConfigPortType() == 0 ) {
                throw new DialogCreateException( FabricTreeControl.getResource( "PortPropertiesDialog.delayDialog" ) );
            }
        }
        // Propagate flags are cleared here, and updateControlSettings unticks the boxes, so the
        // flags and the boxes agree for the new port set.
        propagatePortState = false;
        propagatePortSpeed = false;
        propagatePortType = false;
        propagateIOStreamGuard = false;
        propagateDeviceScan = false;
        this.blade = blade;
        this.portList = portList;

        // resetIdPanel reads this.blade, so it must run after the assignment above.
        resetIdPanel();
        tablePanel = createTablePanel( this.blade, this.portList );

        buildDialog( idPanel, tablePanel, buttonPanel, propagatePanel );
        // Makes the dialog window enabled again before it is shown.
        setEnabled(true);
        updateControlSettings();
        enableControls(true);

        pack();
        QUIUtils.twiddle(this);
    }

    /**
     * Empties the table and its editors, then detaches from the blade. After this, blade is null,
     * and resetDialog must supply a new one before any method that uses blade runs, such as apply,
     * cancel or window close.
     */
    public void clearReferences()
    {
        cleanTable();
        if( blade != null ) {
            blade.removeChassisEventListener( this );
        }
        blade = null;
    }

    /**
     * Clears the content pane and adds the four panels in one GridBag column: id at row 0, table
     * across rows 1 to 8, propagate at rows 9 and 10, and buttons at row 11 anchored east. Only
     * the table has weight, so resizing the window grows the table alone. Because of removeAll,
     * resetDialog can call this again without duplicating panels.
     */
    public void buildDialog( JPanel idPanel, JPanel tablePanel, JPanel buttonPanel, JPanel propagatePanel )
    {

        getContentPane().removeAll();
        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints panelCon = new GridBagConstraints();

        // Id panel
        panelCon.gridx = 0;
        panelCon.gridy = 0;
        panelCon.gridwidth = 1;
        panelCon.gridheight = 1;
        panelCon.weightx = 0.0;
        panelCon.weighty = 0.0;
        panelCon.anchor = GridBagConstraints.WEST;
        panelCon.fill = GridBagConstraints.HORIZONTAL;
        panelCon.insets = new Insets(2, 12, 0, 11);

        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add( idPanel, panelCon);

        // Table panel
        panelCon.gridy = 1;
        panelCon.gridwidth = 1;
        panelCon.gridheight = 8;
        panelCon.weightx = 1.0;
        panelCon.weighty = 1.0;
        panelCon.fill = GridBagConstraints.BOTH;
        panelCon.anchor = GridBagConstraints.WEST;
        getContentPane().add( tablePanel, panelCon);

        // Propagate panel
        panelCon.gridy = 9;
        panelCon.gridheight = 2;
        panelCon.weightx = 0.0;
        panelCon.weighty = 0.0;
        getContentPane().add( propagatePanel, panelCon);

        // Button panel
        panelCon.gridy = 11;
        panelCon.gridwidth = 1;
        panelCon.gridheight = 1;
        panelCon.weightx = 0.0;
        panelCon.weighty = 0.0;
        panelCon.fill = GridBagConstraints.HORIZONTAL;
        panelCon.anchor = GridBagConstraints.EAST;
        getContentPane().add( buttonPanel, panelCon );
    }

    /**
     * Called from the constructor and nowhere else, so each check box gets one listener. In the
     * transparent applet the RSCN and device-scan boxes get no listener and are not added to the
     * panel, to match the columns that initPortTable leaves out.
     */
    protected JPanel createPropagatePanel()
    {
        propPortStateChBox.addActionListener( new PropagatePortStateListener() );
        propPortSpeedChBox.addActionListener( new PropagatePortSpeedListener() );
        propPortTypeChBox.addActionListener( new PropagatePortTypeListener() );
        if( !DeviceUtilities.isTransparentApplet() ) {
            propIOStreamGuardChBox.addActionListener( new PropagateIOStreamGuardListener() );
            propDeviceScanChBox.addActionListener( new PropagateDeviceScanListener() );
        }
        
        JPanel panel = new JPanel();
        panel.setLayout( new GridBagLayout() );
        panel.setBorder( BorderFactory.createTitledBorder( FabricTreeControl.getResource( "PortPropertiesDialog.propagate" ) ) );

        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(2, 2, 2, 2);

        // The check boxes share a single grid row, with each placed in the next gridx cell.
        panel.add( propPortStateChBox, constraints );
        constraints.gridx = 1;
        panel.add( propPortSpeedChBox, constraints );
        constraints.gridx = 2;
        panel.add( propPortTypeChBox, constraints );
        if( !DeviceUtilities.isTransparentApplet() ) {
            constraints.gridx = 3;
            panel.add( propIOStreamGuardChBox, constraints );
            constraints.gridx = 4;
            panel.add( propDeviceScanChBox, constraints );
        }

        return panel;
    }

    /**
     * Builds a two-cell row of a fixed label and the chassis name. The name has weightx 1 so it
     * takes any extra width. selectedPorts is not read.
     */
    public JPanel createIdPanel( Sanbox2 blade, Vector selectedPorts )
    {
        JPanel panel = new JPanel();
        panel.setLayout( new GridBagLayout() );

        GridBagConstraints panelCon = new GridBagConstraints();

        panelCon.gridx = 0;
        panelCon.gridy = 0;
        panelCon.gridwidth = 1;
        panelCon.gridheight = 1;
        panelCon.anchor = GridBagConstraints.WEST;
        panelCon.fill = GridBagConstraints.HORIZONTAL;
        panelCon.weightx = 0.0;
        panelCon.weighty = 0.0;
        panelCon.insets = new Insets(2, 2, 2, 2 );
        panel.add( chassisNameLabel, panelCon );

        chassisNameContent.setText( blade.getChassisName() );
        panelCon.gridx = 1;
        panelCon.gridy = 0;
        panelCon.weightx = 1.0;
        panelCon.weighty = 0.0;
        panel.add( chassisNameContent, panelCon );
        
        return panel;
    }

    /**
     * Only the name text changes on reset; the panel and label are kept.
     */
    public void resetIdPanel()
    {
        chassisNameContent.setText( blade.getChassisName() );
    }

    /**
     * Copies current port values into the table. Choice cells are set twice: the model gets the
     * Integer option position, and the cell's MyComboBoxEditor is moved to the same position so
     * the combo opens on the right item. getIndexForComboBox returns -1 when the current value is
     * not among the port's options. That -1 is stored in the cell and is what the change
     * collectors later read.
     */
    public void updateControlSettings()
    {
        // Unticks the propagate boxes. The matching flags are reset in resetDialog and start false
        // in a new dialog.
        propPortStateChBox.setSelected( false );
        propPortSpeedChBox.setSelected( false );
        propPortTypeChBox.setSelected( false );
        propIOStreamGuardChBox.setSelected( false );
        propDeviceScanChBox.setSelected( false );

        int size = portList.size();
        RowColEditorModel dataModel = portPropertiesTable.getRowColEditorModel();

        // First place the strings into the table.
        for( int i = 0; i < size; i++ ) {
            FCPort curPort = (FCPort)portList.elementAt(i);
            PortStates portStates = curPort.getPortStates();

            String portNameString = curPort.toString();
            tableModel.setValueAt( portNameString, i, COLUMN_PORT_NUM );

            String portSym = curPort.getPortName();
            tableModel.setValueAt( portSym, i, COLUMN_SYM_NAME );

            String operPortState = FabricTreeControl.getResource( "PortPropertiesDialog.unknown" );
            // Falls back to the unknown text when the port has no PortStates. The constructor and
            // resetDialog reject such ports, which is why the editable branches below read
            // portStates without a null check.
            if (curPort.getPortStates() != null) {
                operPortState = SbmUtilities.getPortStateString(curPort.getPortStates().getOperationalState());
            }
            tableModel.setValueAt( operPortState, i, COLUMN_OPER_PORT_STATE );

            // Example: if the port's PORT_STATE options iterate as {1, 2, 3} and getOperAdminState
            // returns 2, the cell stores Integer 1 and the editor selects its second item.
            if ( curPort.isCapabilitySupported( PortSetting.PORT_STATE ) ) {
                byte state = portStates.getOperAdminState();
                int value = getIndexForComboBox( curPort, PortSetting.PORT_STATE, state );
                ((MyComboBoxEditor)dataModel.getEditor( i, COLUMN_PORT_STATE )).setCellEditorValue( value );
                tableModel.setValueAt( new Integer(value), i, COLUMN_PORT_STATE );
            } else {
                tableModel.setValueAt( naString, i, COLUMN_PORT_STATE );
            }

            // Operational speed is shown as text only; the admin speed in the next column is what
            // can be edited.
            String operPortSpeedString = AbstractFaceplate.getLongOperPortSpeedString(curPort);
            tableModel.setValueAt( operPortSpeedString, i, COLUMN_OPER_PORT_SPEED );

            if ( curPort.isCapabilitySupported( PortSetting.PORT_SPEED ) ) {
                int speed = curPort.getAdminPortSpeed();
                int value = getIndexForComboBox( curPort, PortSetting.PORT_SPEED, speed );
                ((MyComboBoxEditor)dataModel.getEditor( i, COLUMN_PORT_SPEED )).setCellEditorValue( value );
                tableModel.setValueAt( new Integer( value ), i, COLUMN_PORT_SPEED );
            } else {
                tableModel.setValueAt( naString, i, COLUMN_PORT_SPEED );
            }

            String operPortType = FabricTreeControl.getResource( "PortPropertiesDialog.unknown" );
            if (curPort.getPortStates() != null)
            operPortType = SbmUtilities.getPortTypeLongNameString(curPort.getPortStates().getPortType());
            tableModel.setValueAt( operPortType, i, COLUMN_OPER_PORT_TYPE );

            // The editable type column shows the configured port type, while the operational
            // column beside it shows getPortType.
            if ( curPort.isCapabilitySupported( PortSetting.PORT_TYPE ) ) {
                byte type = portStates.getConfigPortType();
                int value = getIndexForComboBox( curPort, PortSetting.PORT_TYPE, type );
                ((MyComboBoxEditor)dataModel.getEditor( i, COLUMN_PORT_TYPE )).setCellEditorValue( value );
                tableModel.setValueAt( new Integer(value), i, COLUMN_PORT_TYPE );
            } else {
                tableModel.setValueAt( naString, i, COLUMN_PORT_TYPE );
            }
            
            // The last two columns do not exist in the transparent applet, so writing to them
            // there would go past the column count.
            if( !DeviceUtilities.isTransparentApplet() ) {
                // RSCN column
                if( curPort.isCapabilitySupported( PortSetting.IO_STREAM_GUARD ) ) {
                    int rscn = curPort.getRscn();
                    // Values 1 and 2 are swapped before looking up the combo index
                    int fixedCSRscn = rscn;
                    if ( rscn == 1 ) {
                        fixedCSRscn = 2;
                    }
                    else if ( rscn == 2 ) {
                        fixedCSRscn = 1;
                    }
                    // Round trip example: getRscn returns 2, so option value 1 is looked up and
                    // selected. getRscnChanges maps option 1 back to 2 and sends nothing when the
                    // port still reports 2.
                    int value = getIndexForComboBox( curPort, PortSetting.IO_STREAM_GUARD, fixedCSRscn );
                    ((MyComboBoxEditor)dataModel.getEditor( i, COLUMN_RSCN )).setCellEditorValue( value );
                    tableModel.setValueAt( new Integer(value), i, COLUMN_RSCN );
                } else {
                    tableModel.setValueAt( naString, i, COLUMN_RSCN );
                }

                // Device Scan column
                if( curPort.isCapabilitySupported( PortSetting.DEVICE_SCAN ) ) {
                    // Stored as a Boolean because MyCheckBoxRenderer and getDeviceScanChanges both
                    // expect one in this column.
                    tableModel.setValueAt( new Boolean( curPort.getDeviceScanEnable() ), i, COLUMN_DEVICE_SCAN );
                } else {
                    tableModel.setValueAt( naString, i, COLUMN_DEVICE_SCAN );
                }
            }
        }

    }

    /**
     * Walks the port's option set for this setting and returns the position at which target
     * appears, or -1 if it is absent. getStringArray builds the combo items from the same set in
     * iteration order, so the position matches a combo row as long as the set iterates in the same
     * order each time. Example: options {1, 2, 6} with target 6 give 2, and target 8 gives -1.
     */
    protected int getIndexForComboBox( FCPort curPort, PortSetting setting, int target )
    {
        int index = 0;
        Set options = curPort.getCapabilityOptions( setting );
        for ( Integer value : ( (Set<Integer>)options ) ) {
            if ( value == target ) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Enables or disables the whole table. Used together with the button methods while waiting for
     * chassis replies.
     */
    public void enableControls( boolean enabled ) {
        portPropertiesTable.setEnabled( enabled );
        portPropertiesTable.validate();
    }

    public void enableButtons() {
        applyButton.setEnabled( true );
        cancelButton.setEnabled( true );
    }

    /**
     * While Cancel is disabled, processWindowEvent ignores the close request, so the window cannot
     * be closed while replies are pending.
     */
    public void disableButtons() {
        applyButton.setEnabled( false );
        cancelButton.setEnabled( false );
    }

    /**
     * Lays out Apply and Cancel in a one-row grid with 8-pixel gaps. It attaches the given
     * listeners in addition to any already on the buttons.
     */
    public JPanel createButtonPanel( ActionListener applyListener, ActionListener cancelListener )
    {
        JPanel panel = new JPanel();
        panel.setLayout( new GridLayout( 1, 4, 8, 0 ) );

        applyButton.addActionListener( applyListener );
        cancelButton.addActionListener( cancelListener );

        panel.add( applyButton );
        panel.add( cancelButton );

        return panel;
    }

    /**
     * Rebuilds the table contents through initPortTable and wraps the table in a scroll pane with
     * a preferred size of 850 by 200, which the surrounding GridBag lets grow. initPortTable reads
     * the portList field, not these parameters, so that field must already be set.
     */
    protected JPanel createTablePanel( Sanbox2 blade, Vector selectedPorts )
    {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        initPortTable();
        JScrollPane scrollPane = new JScrollPane( portPropertiesTable );
        scrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
        scrollPane.setPreferredSize( new Dimension( 850, 200 ) );

        GridBagConstraints panelCon = new GridBagConstraints();

        panelCon.gridx = 0;
        panelCon.gridy = 0;
        panelCon.gridwidth = 1;
        panelCon.gridheight = 1;
        panelCon.anchor = GridBagConstraints.WEST;
        panelCon.fill = GridBagConstraints.BOTH;
        panelCon.weightx = 1.0;
        panelCon.weighty = 1.0;
        panelCon.insets = new Insets(2, 2, 2, 2);
        panel.add( scrollPane, panelCon );

        return panel;
    }

    /**
     * Clears the table, then recreates its columns and per-cell editors from portList. Headers are
     * added in the COLUMN_ order, and widths are set by looking columns up by header text, so the
     * header resources must be distinct. Supported choice cells get a combo built from that port's
     * options plus a propagate listener; unsupported ones get a non-editable N/A text field. The
     * row count is set last, after every editor exists.
     */
    protected void initPortTable()
    {
        cleanTable();
        // Row height is taken from a plain JComboBox's preferred height so the combo renderers are
        // not clipped.
        portPropertiesTable.setRowHeight( (int)(new JComboBox().getPreferredSize().getHeight()) );
        portPropertiesTable.setIntercellSpacing( new Dimension( 2, 2 ));
        tableModel.addColumn( FabricTreeControl.getResource( "PortPropertiesDialog.port" ) );
        tableModel.addColumn( FabricTreeControl.getResource( "PortPropertiesDialog.symbolicName" ) );
        tableModel.addColumn( FabricTreeControl.getResource( "PortPropertiesDialog.operPortStatesCol" ) );
        tableModel.addColumn( FabricTreeControl.getResource( "PortPropertiesDialog.portStatesCol" ) );
        tableModel.addColumn( FabricTreeControl.getResource( "PortPropertiesDialog.operPortSpeedCol" ) );
        tableModel.addColumn( FabricTreeControl.getResource( "PortPropertiesDialog.portSpeedCol" ) );
        tableModel.addColumn( FabricTreeControl.getResource( "PortPropertiesDialog.operPortTypeCol" ) );
        tableModel.addColumn( FabricTreeControl.getResource( "PortPropertiesDialog.portTypeCol" ) );

        if( !DeviceUtilities.isTransparentApplet() ) {
            tableModel.addColumn( FabricTreeControl.getResource( "PortPropertiesDialog.rscnCol" ) );
            tableModel.addColumn( FabricTreeControl.getResource( "PortPropertiesDialog.deviceScanCol" ) );
        }

        portPropertiesTable.getColumn( FabricTreeControl.getResource( "PortPropertiesDialog.port" ) ).setPreferredWidth( 40 );
        portPropertiesTable.getColumn( FabricTreeControl.getResource( "PortPropertiesDialog.symbolicName" ) ).setPreferredWidth( 100 );
        portPropertiesTable.getColumn( FabricTreeControl.getResource( "PortPropertiesDialog.operPortStatesCol" ) ).setPreferredWidth( 100 );
        portPropertiesTable.getColumn( FabricTreeControl.getResource( "PortPropertiesDialog.portStatesCol" ) ).setPreferredWidth( 120 );
        portPropertiesTable.getColumn( FabricTreeControl.getResource( "PortPropertiesDialog.operPortSpeedCol" ) ).setPreferredWidth( 100 );
        portPropertiesTable.getColumn( FabricTreeControl.getResource( "PortPropertiesDialog.portSpeedCol" ) ).setPreferredWidth( 120 );
        portPropertiesTable.getColumn( FabricTreeControl.getResource( "PortPropertiesDialog.operPortTypeCol" ) ).setPreferredWidth( 100 );
        portPropertiesTable.getColumn( FabricTreeControl.getResource( "PortPropertiesDialog.portTypeCol" ) ).setPreferredWidth( 100 );

        if( !DeviceUtilities.isTransparentApplet() ) {
            portPropertiesTable.getColumn( FabricTreeControl.getResource( "PortPropertiesDialog.rscnCol" ) ).setPreferredWidth( 100 );
            portPropertiesTable.getColumn( FabricTreeControl.getResource( "PortPropertiesDialog.deviceScanCol" ) ).setPreferredWidth( 100 );
        }

        portPropertiesTable.setPreferredScrollableViewportSize( new Dimension( 550, 10 ) );
        // Reordering is disabled because the code calls JTable.getValueAt with the COLUMN_
        // constants, which are view indexes. They only match the model while columns stay in
        // place.
        portPropertiesTable.getTableHeader().setReorderingAllowed( false );

        int size = portList.size();
        RowColEditorModel dataModel = portPropertiesTable.getRowColEditorModel();

        MyTextFieldEditor nameTextFieldEditor = null;
        MyTextFieldRenderer nameTextFieldRenderer = null;
        DefaultCellEditor operStateTextEditor = null;
        DefaultTableCellRenderer operStateTextRenderer = null;
        DefaultCellEditor operSpeedTextEditor = null;
        DefaultTableCellRenderer operSpeedTextRenderer = null;
        DefaultCellEditor operTypeTextEditor = null;
        DefaultTableCellRenderer operTypeTextRenderer = null;

        // Prepare the cells that allow the user to change text strings in cells.
        for( int i = 0; i < size; i++ ) {
            FCPort curPort = (FCPort)portList.elementAt(i);

            nameTextFieldEditor = new MyTextFieldEditor(curPort.getPortName());
            nameTextFieldRenderer = new MyTextFieldRenderer(curPort.getPortName());

            dataModel.addEditorForCell( i, COLUMN_SYM_NAME, nameTextFieldEditor, nameTextFieldRenderer );
        }

        // Prepare the read-only cells that are defined in terms of strings.
        for( int i = 0; i < size; i++ ) {
            FCPort curPort = (FCPort)portList.elementAt(i);

            String operPortState = FabricTreeControl.getResource( "PortPropertiesDialog.unknown" );
            if (curPort.getPortStates() != null) {
                operPortState = SbmUtilities.getPortStateString(curPort.getPortStates().getOperationalState());
            }
            JTextField operPortTextField = new JTextField( operPortState );
            operPortTextField.setEditable( false );
            // Read-only cells use a darker copy of the text field background, and the renderer is
            // given the same color so the cell looks the same whether or not it is being edited.
            Color readOnlyBackgroundColor = operPortTextField.getBackground().darker();
            operPortTextField.setBackground( readOnlyBackgroundColor );
            operStateTextEditor = new DefaultCellEditor(operPortTextField );
            operStateTextRenderer = new DefaultTableCellRenderer();
            operStateTextRenderer.setBackground( readOnlyBackgroundColor );
            dataModel.addEditorForCell( i, COLUMN_OPER_PORT_STATE, operStateTextEditor, operStateTextRenderer );
        }

        for( int i = 0; i < size; i++ ) {
            FCPort curPort = (FCPort)portList.elementAt(i);
            String portStates[] = null;

            // The combo items come from this port's own PORT_STATE options, so two rows may offer
            // different lists. Their positions line up with getIndexForComboBox and
            // getValueFromIndex for the same port.
            if ( curPort.isCapabilitySupported( PortSetting.PORT_STATE ) ) {

                portStates = this.getStringArray( PortSetting.PORT_STATE, 
                                                  curPort.getCapabilityOptions( PortSetting.PORT_STATE ) );

                MyComboBoxEditor portStateEditor = new MyComboBoxEditor( portStates );
                // The listener is bound to this row's port so it can turn the selected position
                // back into a value with that port's option set.
                portStateEditor.getComboBox().addActionListener( new PortStateComboListener( curPort ) );
                MyComboBoxRenderer portStateRenderer = new MyComboBoxRenderer( portStates );
                dataModel.addEditorForCell( i, COLUMN_PORT_STATE, portStateEditor, portStateRenderer );

            } else {
                JTextField noPortStateTextField = new JTextField( naString );
                noPortStateTextField.setEditable( false );
                DefaultCellEditor noPortStateEditor = new DefaultCellEditor( noPortStateTextField );
                DefaultTableCellRenderer noPortStateRenderer = new DefaultTableCellRenderer();
                dataModel.addEditorForCell( i, COLUMN_PORT_STATE, noPortStateEditor, noPortStateRenderer );
            }
        }

        for( int i = 0; i < size; i++ ) {
            // Filled from the same AbstractFaceplate helper that updateControlSettings uses for
            // this column.
            String operPortSpeedString = AbstractFaceplate.getLongOperPortSpeedString((FCPort)portList.elementAt(i));
            JTextField operSpeedTextField = new JTextField( operPortSpeedString );
            operSpeedTextField.setEditable( false );
            Color readOnlyBackgroundColor = operSpeedTextField.getBackground().darker();
            operSpeedTextField.setBackground( readOnlyBackgroundColor );
            operSpeedTextEditor = new DefaultCellEditor( operSpeedTextField );
            operSpeedTextRenderer = new DefaultTableCellRenderer();
            operSpeedTextRenderer.setBackground( readOnlyBackgroundColor );
            dataModel.addEditorForCell( i, COLUMN_OPER_PORT_SPEED, operSpeedTextEditor, operSpeedTextRenderer );
        }

        for( int i = 0; i < size; i++ ) {
            FCPort curPort = (FCPort)portList.elementAt(i);
            String portSpeedStrings[] = null;

            curPort.getAdminPortSpeed();
            if ( curPort.isCapabilitySupported( PortSetting.PORT_SPEED ) ) {
                portSpeedStrings = getStringArray( PortSetting.PORT_SPEED, 
                                                   curPort.getCapabilityOptions( PortSetting.PORT_SPEED ) );
            
                MyComboBoxEditor portSpeedEditor = new MyComboBoxEditor( portSpeedStrings );
                // Speed combos get a PortSpeedComboListener, which copies a chosen speed to other
                // rows while speed propagation is on.
                portSpeedEditor.getComboBox().addActionListener( new PortSpeedComboListener( curPort ) );
                MyComboBoxRenderer portSpeedRenderer = new MyComboBoxRenderer( portSpeedStrings );
                dataModel.addEditorForCell( i, COLUMN_PORT_SPEED, portSpeedEditor, portSpeedRenderer );
            } else {
                JTextField noPortSpeedTextField = new JTextField( naString );
                noPortSpeedTextField.setEditable( false );
                DefaultCellEditor noPortSpeedEditor = new DefaultCellEditor( noPortSpeedTextField );
                DefaultTableCellRenderer noPortSpeedRenderer = new DefaultTableCellRenderer();
                dataModel.addEditorForCell( i, COLUMN_PORT_SPEED, noPortSpeedEditor, noPortSpeedRenderer );
            }

        }

        for( int i = 0; i < size; i++ ) {
            FCPort curPort = (FCPort)portList.elementAt(i);
            String operPortTypeString = FabricTreeControl.getResource( "PortPropertiesDialog.unknown" );
            if (curPort.getPortStates() != null)
            operPortTypeString = SbmUtilities.getPortTypeLongNameString(curPort.getPortStates().getPortType());
            JTextField operTypeTextField = new JTextField( operPortTypeString );
            operTypeTextField.setEditable( false );
            Color readOnlyBackgroundColor = operTypeTextField.getBackground().darker();
            operTypeTextField.setBackground( readOnlyBackgroundColor );
            operTypeTextEditor = new DefaultCellEditor( operTypeTextField );
            operTypeTextRenderer = new DefaultTableCellRenderer();
            operTypeTextRenderer.setBackground( readOnlyBackgroundColor );
            dataModel.addEditorForCell( i, COLUMN_OPER_PORT_TYPE, operTypeTextEditor, operTypeTextRenderer );
        }

        for( int i = 0; i < size; i++ ) {
            FCPort curPort = (FCPort)portList.elementAt(i);
            String portTypeStrings2[] = null;

            // Port type cells follow the same pattern, using this port's PORT_TYPE options for the
            // items and a PortTypeComboListener for propagation.
            if ( curPort.isCapabilitySupported( PortSetting.PORT_TYPE ) ) {
                portTypeStrings2 = getStringArray( PortSetting.PORT_TYPE, 
                                                   curPort.getCapabilityOptions( PortSetting.PORT_TYPE ) );
                MyComboBoxEditor portTypeEditor = new MyComboBoxEditor( portTypeStrings2 );
                portTypeEditor.getComboBox().addActionListener( new PortTypeComboListener( curPort ) );
                MyComboBoxRenderer portTypeRenderer = new MyComboBoxRenderer( portTypeStrings2 );
                dataModel.addEditorForCell( i, COLUMN_PORT_TYPE, portTypeEditor, portTypeRenderer );
            } else {
                JTextField noPortTypeTextField = new JTextField( naString );
                noPortTypeTextField.setEditable( false );
                DefaultCellEditor noPortTypeEditor = new DefaultCellEditor( noPortTypeTextField );
                DefaultTableCellRenderer noPortTypeRenderer = new DefaultTableCellRenderer();
                dataModel.addEditorForCell( i, COLUMN_PORT_TYPE, noPortTypeEditor, noPortTypeRenderer );  
            }
            
        }

        // The RSCN and device-scan editors are only created when their columns were added above.
        if( !DeviceUtilities.isTransparentApplet() ) {
            for( int i = 0; i < size; i++ ) {
                FCPort curPort = (FCPort)portList.elementAt(i);
                // RSCN column
                if( curPort.isCapabilitySupported( PortSetting.IO_STREAM_GUARD ) ) {
                    String states[] = getStringArray( PortSetting.IO_STREAM_GUARD, 
                                                      curPort.getCapabilityOptions( PortSetting.IO_STREAM_GUARD ) );
                    MyComboBoxEditor IOStreamEditor = new MyComboBoxEditor( states );
                    IOStreamEditor.getComboBox().addActionListener( new IOStreamGuardComboListener( curPort ) );
                    MyComboBoxRenderer IOStreamRenderer = new MyComboBoxRenderer(rscnStrings);
                    dataModel.addEditorForCell( i, COLUMN_RSCN, IOStreamEditor, IOStreamRenderer );
                } else {
                    JTextField noRscnTextField = new JTextField( naString );
                    noRscnTextField.setEditable( false );
                    DefaultCellEditor noRscnEditor = new DefaultCellEditor( noRscnTextField );
                    DefaultTableCellRenderer noRscnRenderer = new DefaultTableCellRenderer();
                    dataModel.addEditorForCell( i, COLUMN_RSCN, noRscnEditor, noRscnRenderer );  
                }
            }

            for( int i = 0; i < size; i++ ) {
                FCPort curPort = (FCPort)portList.elementAt(i);
                // Device Scan column
                if( curPort.isCapabilitySupported( PortSetting.DEVICE_SCAN ) ) {
                    // Device scan uses a check box editor, whose own check box carries the
                    // propagate listener for this row.
                    MyCheckBoxEditor deviceScanCheckBoxEditor = new MyCheckBoxEditor();
                    deviceScanCheckBoxEditor.getCheckBox().addActionListener( new DeviceScanChBoxListener( curPort ) );
                    MyCheckBoxRenderer deviceScanCheckBoxRenderer = new MyCheckBoxRenderer();
                    dataModel.addEditorForCell( i, COLUMN_DEVICE_SCAN, deviceScanCheckBoxEditor, deviceScanCheckBoxRenderer );
                } else {
                    JTextField noDeviceScanTextField = new JTextField( naString );
                    noDeviceScanTextField.setEditable( false );
                    DefaultCellEditor noDeviceScanEditor = new DefaultCellEditor( noDeviceScanTextField );
                    DefaultTableCellRenderer noDeviceScanRenderer = new DefaultTableCellRenderer();
                    dataModel.addEditorForCell( i, COLUMN_DEVICE_SCAN, noDeviceScanEditor, noDeviceScanRenderer );  
                }
            }
        }

        // Setting the row count last makes the rows appear only after every cell in them has its
        // editor and renderer.
        tableModel.setRowCount( portList.size() );
}

    /**
     * Turns each option value into display text in set iteration order, so array position i is the
     * same option that getIndexForComboBox and getValueFromIndex call position i. The array is
     * sized to the option count. For a setting not named here, only String elements are used as
     * text.
     */
    protected String[] getStringArray( PortSetting setting, Set options ) 
    {
        String[] strings = new String[options.size()];
        String string = null;
        int index = 0;
        Iterator iterator = options.iterator();
        while( iterator.hasNext() ) {
            if ( setting.equals( PortSetting.PORT_STATE ) ) {
                string = SbmUtilities.getPortStateStringForDialog( (Integer)iterator.next() );
            }
            else if ( setting.equals( PortSetting.PORT_SPEED ) ) {
                string = SbmUtilities.getPortSpeedString( (Integer)iterator.next() );
            }
            else if ( setting.equals( PortSetting.PORT_TYPE ) ) {
                string = SbmUtilities.getPortTypeString( (Integer)iterator.next() );
            }
            else if ( setting.equals( PortSetting.IO_STREAM_GUARD ) ) {
                string = SbmUtilities.getIOStreamGuardString( (Integer)iterator.next() );
            }
            else {
                Object obj = iterator.next();
                if ( obj instanceof String ) {
                    string = (String)obj;
                }
            }
            
            if ( string != null ) {
                strings[index++] = string;
            }
        }
        
        return strings;
    }

    protected boolean isInternalPort( FCPort port ) 
    {
        return port.getPhysicalType() == 3;
    }
    
    /**
     * Decided from the first port alone: true when it supports speed value 5. An empty port list
     * gives false.
     */
    protected boolean tenGigPorts() 
    {
        if ( portList.size() > 0 ) {
            return ( (FCPort)portList.get(0) ).isPortSpeedSupported( 5 );
        }
        return false;
    }

    public void setEnabled( boolean enable ) {
        super.setEnabled(enable);
    }

    /**
     * Event codes handed to WaitForUpdateDialog after a successful activate reply. The first two
     * are included only outside the transparent applet.
     */
    protected Vector getEventList() {
        Vector eventList = new Vector();
        
        if( !DeviceUtilities.isTransparentApplet() ) {
            eventList.add( new Integer( 354 ) );
            eventList.add( new Integer( 297 ) );
        }
        
        eventList.add( new Integer( 225 ) );
        eventList.add( new Integer( 269 ) );
        eventList.add( new Integer( 356 ) );
        return eventList;
    }

    /**
     * For a failed event of any listed type, the dialog is removed from the blade's listeners at
     * once, before the event thread runs the handler. Every event, successful or not, is then
     * posted to the event thread through ApplyResponseHandler, because that handler touches Swing
     * components. Event types the handler does not name are ignored there.
     */
    public void receiveEvent( ChassisEvent event )
    {

        if( event.isSuccessful() == false ) {
            switch( event.getEventType() ) {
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
                    blade.removeChassisEventListener( this );
                    break;
                default:
                    break;
            }
        }

        SwingUtilities.invokeLater( new ApplyResponseHandler( this, event ) );
    }

     /**
      * Acts only on a close request while Cancel is enabled: it detaches from the blade and hides
      * the dialog. A close request during a pending apply is ignored, and super.processWindowEvent
      * is not called for any event.
      */
     protected void processWindowEvent( WindowEvent e ) {
        if( e.getID() == WindowEvent.WINDOW_CLOSING && cancelButton.isEnabled() == true ) {
          blade.removeChassisEventListener( this );
          setVisible( false );
        }
    }

    /**
     * Turns a chassis ErrorType into display text for the error popups in ApplyResponseHandler.
     */
    public String getFailedString( ErrorType type )
    {
        return FabricTreeControl.translateErrorType( type );
    }

    /**
     * Returns -1 when the input must be corrected or the user declines a warning; nothing is sent
     * in that case. Otherwise it returns 1, whether or not anything changed. It collects the
     * change lists from the table, checks the names, runs confirmations for linked ports going
     * offline, donor ports, TR mappings, transparent mappings and link speeds, then requests
     * admin, edits the config, sends each list, saves and activates. The commands are issued back
     * to back without waiting for the admin reply; ApplyResponseHandler matches the replies later.
     */
    protected int applyPortProperties()
    {
        // Flags are reset first, so a failed or declined earlier apply cannot make ApplyLater wait
        // for replies that will never come.
        waitingOnPortStateChange = false;
        waitingOnPortModeChange = false;
        waitingOnPortSpeedChange = false;
        waitingOnRequestAdmin = false;
        waitingOnReleaseAdmin = false;
        waitingOnRscn = false;
        waitingOnDeviceScan = false;
        waitingOnPortNameChange = false;

        // Port state changes cannot throw; a state cell with no selection is skipped. A speed or
        // type cell with no selection aborts the whole apply with an error popup.
        Vector portStateChanges = getPortStateChanges(), portSpeedChanges = null, portTypeChanges = null;
        try {
            portSpeedChanges = getPortSpeedChanges();
        } catch( IncompleteConfigurationException e ) {
            PopupDialog.showDialog( this, 3, FabricTreeControl.getResource( "PortPropertiesDialog.noPortSpeedSelected" ) );
            return -1;
        }

        try {
            portTypeChanges = getPortTypeChanges();
        } catch( IncompleteConfigurationException e ) {
            PopupDialog.showDialog( this, 3, FabricTreeControl.getResource( "PortPropertiesDialog.noPortTypeSelected" ) );
            return -1;
        }
        
        Vector rscnChanges = getRscnChanges();
        Vector deviceScanChanges = getDeviceScanChanges();
        Vector portNameChanges = getPortNameChanges();
        
        // One flag for each non-empty list. These flags decide below which checks run, which
        // commands are sent and whether ApplyLater waits for replies.
        if ( portStateChanges.size() > 0 ) {
            waitingOnPortStateChange = true;
        }

        if ( portSpeedChanges.size() > 0 ) {
            waitingOnPortSpeedChange = true;
        }

        if ( portTypeChanges.size() > 0 ) {
            waitingOnPortModeChange = true;
        }

        if ( rscnChanges.size() > 0 ) {
            waitingOnRscn = true;
        }

        if ( deviceScanChanges.size() > 0 ) {
            waitingOnDeviceScan = true;
        }

        if ( portNameChanges.size() > 0 ) {
            waitingOnPortNameChange = true;
        }

        // See if we're taking a port offline that has an inter-switch link.    
        if ( waitingOnPortStateChange ) {
            // getLinkByEnd returns a link only when this port is an end of a fabric link. Example:
            // a linked port whose operational state is 1, asked to change to 2, sets offlineWarn.
            Fabric fabric = FabricList.getFabric( blade );
            boolean offlineWarn = false;
            int numChanges = portStateChanges.size();

            for ( int ii=0; ii<numChanges; ii++ ) {
                PortChangeRequest curReq = (PortChangeRequest)portStateChanges.elementAt( ii );
                FCPort curPort = curReq.getPort();

                PortStates portStates = curPort.getPortStates();
                FabricLink link = fabric.getLinkByEnd( blade, curPort );

                // Look for links to other switches.
                if ( (link != null) && portStates != null ) {
                    // Warn if the port is online and we are taking it offline.
                    if ( (portStates.getOperationalState() == 1) &&
                         (((Integer)curReq.getValue()).intValue() != 1) ) {
                        offlineWarn = true;
                    }
                }
            }

            if ( offlineWarn ) {
                // A single confirmation covers every linked port. If it is declined, -1 is
                // returned before anything is sent.
                if ( PopupDialog.showDialog( this,
                                             1,
                                             FabricTreeControl.getResource( "PortPropertiesDialog.applyOfflineWarning" ) ) == false ) {
                    return -1;
                }
            }
        }
        
        // Names are checked before any command goes out, and the first bad name aborts the apply.
        // The values were trimmed in getPortNameChanges, so the name "   " becomes empty and fails
        // the length check.
        if ( waitingOnPortNameChange ) {
            int numChanges = portNameChanges.size();
            
            for ( int ii = 0; ii<numChanges; ii++ ) {
                PortChangeRequest curReq = (PortChangeRequest)portNameChanges.elementAt( ii );
                FCPort curPort = curReq.getPort();
                String portName = (String)curReq.getValue();
                if (!verifyI18NName(portName, null, ",;#")) {
                    PopupDialog.showDialog(
                            this, 
                            3,
                            StringUtilities.formatString( FabricTreeControl.getResource( "PortNameDialog.portName.invalidString.invalidSym" ),
                            new Object[] { ", ; #" } ) );
                    return -1;
                }
                if (portName.length() < 1) {
                    PopupDialog.showDialog(this, 3, FabricTreeControl.getResource( "PortNameDialog.emptyString" ) );
                    return -1;
                }
                if ( portName.length() > MAX_PORT_NAME_LENGTH )
                {
                    PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("PortNameDialog.tooLong"));
                    return -1;
                }
            }
        }
        
        // Warns when a port being changed is currently configured as type 6 and getPortDonatedTo
        // is not -1. The requested new type is not considered. The loop stops at the first such
        // port.
        if ( waitingOnPortModeChange ) {
            boolean donorWarn = false;
            int numChanges = portTypeChanges.size();
            
            for ( int ii=0; ii<numChanges; ii++ ) {
                PortChangeRequest curReq = (PortChangeRequest)portTypeChanges.elementAt( ii );
                FCPort curPort = curReq.getPort();
                PortStates portStates = curPort.getPortStates();
                
                // Look for donor port modes.
                if ( portStates != null ) {
                    // Warn if a donor port currently has its resources donated.
                    if ( (portStates.getConfigPortType() == 6) &&
                         (curPort.getPortDonatedTo() != -1) ) {
                        donorWarn = true;
                        break;
                    }
                }
            }
            
            if ( donorWarn ) {
                String message =  FabricTreeControl.getResource( "PortPropertiesDialog.donorPortWarning" );
                QMultiLineLabel multiLineLabel = new QMultiLineLabel( this, message, 35 );
                if ( PopupDialog.showDialog( this, 2, multiLineLabel ) == false ) {
                    return -1;
                }
            }
        }
        
        // This check runs only when the fabric has a connection switch with a TR map list.
        // Otherwise no TR warning is possible.
        if ( waitingOnPortModeChange ) {
            boolean trWarn = false;
            Fabric fabric = FabricList.getFabric( blade );
            Sanbox2 sanbox = fabric.getConnectionSwitch();
            TRMapList trList = null;
            if ( sanbox != null ) {
                trList = sanbox.getTrMapList();
            }
            
            if ( trList != null ) {
                int numChanges = portTypeChanges.size();
                for ( int ii=0; ii<numChanges; ii++ ) {
                    PortChangeRequest curReq = (PortChangeRequest)portTypeChanges.elementAt( ii );
                    FCPort curPort = curReq.getPort();
                    PortStates portStates = curPort.getPortStates();
            
                    if ( portStates != null ) {
                        // Warn if the port is a TR port with an active mapping.
                        if ( (portStates.getConfigPortType() == 13) 
                          && (trList.isTRPortMappingActive( curPort.getWwn() )) ) {
                            trWarn = true;
                            break;
                        }
                    }
                }
                
                if ( trWarn ) {
                    String message =  FabricTreeControl.getResource( "PortPropertiesDialog.trPortWarning" );
                    QMultiLineLabel multiLineLabel = new QMultiLineLabel( this, message, 35 );
                    if ( PopupDialog.showDialog( this, 2, multiLineLabel ) == false ) {
                        return -1;
                    }
                }
            }
        }

        // When the blade reports transparent mode 1, a request to type 11 for a non-internal port
        // that appears in the transparent port map is refused outright, with no option to
        // continue.
        if ( waitingOnPortModeChange && blade.getTransparentMode() == 1 ) {
            int numChanges = portTypeChanges.size();

            for ( int ii=0; ii<numChanges; ii++ ) {
                PortChangeRequest curReq = (PortChangeRequest)portTypeChanges.elementAt( ii );
                FCPort curPort = curReq.getPort();
                if ( !curPort.isInternalPort() && ((Integer)curReq.getValue()).intValue() == 11
                        && blade.getTransparentPortMap().isTfPortInAThPortMap( blade, curPort.getPortNumber() ) ) {
                    PopupDialog.showDialog( this, 
                                            3,
                                            FabricTreeControl.getResource( "PortPropertiesDialog.mappingsExistWarning" ) );
                    return -1;
                }
            }
        }
        
        // For each speed change on a linked port, finds the port at the other end and flags the
        // link when that peer's admin speed and the requested speed cannot agree. Every problem
        // link is gathered before one confirmation is shown.
        if ( waitingOnPortSpeedChange ) {
            Sanbox2 chassisToCheck = blade;
            Fabric fabric = FabricList.getFabric( chassisToCheck );
            Chassis obj = null;
            int otherPortNumber = 0;
            String problemLinks = "";
            boolean areProblems = false;
            boolean isProblem = false;

            int numChanges = portSpeedChanges.size();
            // obj and otherPortNumber are cleared at the end of each pass, so a peer found for one port
            // never carries over to the next.
            for ( int ii=0; ii<numChanges; ii++ ) {
                PortChangeRequest curReq = (PortChangeRequest)portSpeedChanges.elementAt( ii );
                FCPort curPort = curReq.getPort();
                FabricLink link = fabric.getLinkByEnd( blade, curPort );

                // Look for links to other switches.
                if ( link != null ) {
                    // Grab from side 1 if that is our local link.
                    if ( link.getSwitch1().equals( blade ) && link.getPortNumber1() == curPort.getPortNumber() ) {
                        obj = link.getSwitch2();
                        otherPortNumber = link.getPortNumber2();
                    }
                    else if ( link.getSwitch2().equals( blade ) && link.getPortNumber2() == curPort.getPortNumber() ) {
                        obj = link.getSwitch1();
                        otherPortNumber = link.getPortNumber1();
                    }
                }
                
                // Example: a request of 5 against a peer at 2 is a problem, and against a peer at
                // 3 it is not. A request of 8 against a peer at 3 is a problem only if the peer
                // does not support 8.
                int speed = ((Integer)curReq.getValue()).intValue();

                // Only check links to another switch.
                if( obj instanceof Sanbox2 ) {
                    FCPort otherPort = ((Sanbox2)obj).getPort( otherPortNumber );
                    // Warn if both ends are set to different fixed speeds.
                    if( otherPort.getAdminPortSpeed() != speed && otherPort.getAdminPortSpeed() != 3 && speed != 3 ) {
                        isProblem = true;
                    } else if ( speed == 6 && otherPort.getAdminPortSpeed() == 3  ) {
                        // The other end is on auto; warn if it cannot run at the requested speed.
                        isProblem = !(otherPort.isPortSpeedSupported( 6 ));
                    } else if ( speed == 8 && otherPort.getAdminPortSpeed() == 3 ) {
                        isProblem = !(otherPort.isPortSpeedSupported( 8 ));
                    } else {
                        isProblem = false;
                    }                

                    if( isProblem ) {
                        areProblems = true;
                        problemLinks += ( link.toString() + "\n " );
                    }
                }

                obj = null;
                otherPortNumber = 0;
                isProblem = false;
            }
            
            // One confirmation covers all problem links. Declining returns -1 without sending any
            // command.
            if ( areProblems == true ) {
                 boolean returnVal = PopupDialog.showDialog( this, 
                                             1,
                                             FabricTreeControl.getResource( "PortPropertiesDialog.applyIncompatPortSpeedUnreachableWarning" ) );
                 if ( returnVal == false ) {
                     return -1;
                 }
            }
        }

        // Admin is requested and the config edited only when at least one list is non-empty. The
        // dialog is added as a listener first so that it receives the replies to these requests.
        if ( waitingOnPortStateChange ||
             waitingOnPortSpeedChange ||
             waitingOnPortModeChange ||
             waitingOnTLMode ||
             waitingOnRscn ||
             waitingOnDeviceScan ||
             waitingOnPortNameChange ) {
            // Add this dialog box as a listener.
            blade.addChassisEventListener( this );

            // First request admin priviledges.
            waitingOnRequestAdmin = true;
            blade.requestAdmin();

            // Also edit the switch config.
            blade.editConfig();
        }

        // Commands are sent in this order: names, states, port modes, speeds, RSCN, then device
        // scan. Each one targets the port by number on the same blade.
        if ( waitingOnPortNameChange ) {
            int numChanges = portNameChanges.size();
            for ( int ii = 0; ii<numChanges; ii++ ) {
                PortChangeRequest curReq = (PortChangeRequest)portNameChanges.elementAt( ii );
                FCPort curPort = curReq.getPort();
                String symName = (String)curReq.getValue();
                blade.applyPortName( curPort.getPortNumber(), symName );
            }
        }

        if ( waitingOnPortStateChange ) {
            int numChanges = portStateChanges.size();
            for ( int ii=0; ii<numChanges; ii++ ) {
                PortChangeRequest curReq = (PortChangeRequest)portStateChanges.elementAt( ii );
                FCPort curPort = curReq.getPort();
                blade.applyPortState( curPort.getPortNumber(), (Integer)curReq.getValue() );
            }
        }

        if ( waitingOnPortModeChange ) {
            int numChanges = portTypeChanges.size();
            for ( int ii=0; ii<numChanges; ii++ ) {
                PortChangeRequest curReq = (PortChangeRequest)portTypeChanges.elementAt( ii );
                FCPort curPort = curReq.getPort();
                blade.applyPortMode( curPort.getPortNumber(), (Integer)curReq.getValue() );
            }
        }

        if ( waitingOnPortSpeedChange ) {
            Sanbox2 chassisToCheck = blade;
            int numChanges = portSpeedChanges.size();

            for ( int ii=0; ii<numChanges; ii++ ) {
                PortChangeRequest curReq = (PortChangeRequest)portSpeedChanges.elementAt( ii );
                FCPort curPort = curReq.getPort();
                chassisToCheck.applyPortSpeed( curPort.getPortNumber(), (Integer)curReq.getValue() );
            }
        }

        if ( waitingOnRscn ) {
            int numChanges = rscnChanges.size();
            for ( int ii=0; ii<numChanges; ii++ ) {
                PortChangeRequest curReq = (PortChangeRequest)rscnChanges.elementAt( ii );
                FCPort curPort = curReq.getPort();
                blade.applyRscn( curPort.getPortNumber(), (Integer)curReq.getValue() );
            }
        }

        if ( waitingOnDeviceScan ) {
            int numChanges = deviceScanChanges.size();
            for ( int ii=0; ii<numChanges; ii++ ) {
                PortChangeRequest curReq = (PortChangeRequest)deviceScanChanges.elementAt( ii );
                FCPort curPort = curReq.getPort();
                blade.applyDeviceScan( curPort.getPortNumber(), (Boolean)curReq.getValue() );
            }
        }

        // Saving and activating follow the last command. The reply that activates and releases
        // admin is the one that closes the dialog on success.
        if ( waitingOnPortStateChange ||
             waitingOnPortSpeedChange ||
             waitingOnPortModeChange ||
             waitingOnRscn ||
             waitingOnDeviceScan ||
             waitingOnPortNameChange)
        {
            // Release the admin state and save the data.
            waitingOnReleaseAdmin = true;
            blade.saveConfig();
            blade.activateConfigAndReleaseAdmin();
        }

        // Also returned when nothing changed. In that case ApplyLater finds no waiting flag set
        // and simply closes the dialog.
        return 1;
    }

    /**
     * Inverse of getIndexForComboBox: copies the option set to an array and returns the value at
     * position value. Example: options {1, 2, 6} with position 2 give 6. Position -1 would throw,
     * which is why the collectors skip or reject -1 before calling this.
     */
    protected int getValueFromIndex(FCPort curPort, PortSetting setting, int value) {
        Object[] options = curPort.getCapabilityOptions( setting ).toArray();
        return ( (Integer)options[value] ).intValue();
    }

    /**
     * Reads only rows whose state cell has a combo editor; N/A rows are skipped. A row with no
     * selection is skipped quietly, unlike speed and type. A request is added only when the chosen
     * value differs from getOperAdminState, and chosen values outside 1 to 4 never produce one.
     */
    protected Vector getPortStateChanges()
    {
        int size = portList.size();
        Vector portStateChanges = new Vector();
        int state = 1;

        RowColEditorModel dataModel = portPropertiesTable.getRowColEditorModel();

        for( int i = 0; i < size; i++ ) {
            FCPort curPort = (FCPort)portList.elementAt(i);
            PortStates portStates = curPort.getPortStates();

            if( portStates != null ) {
                state = portStates.getOperAdminState();
                if ( dataModel.getEditor( i, COLUMN_PORT_STATE ) instanceof MyComboBoxEditor ) {
                    // JTable.getValueAt takes a view column, which equals the model column because
                    // reordering is disabled.
                    int selectedStateRow = ( (Integer)portPropertiesTable.getValueAt( i, COLUMN_PORT_STATE ) ).intValue();
                    if ( selectedStateRow == -1 ) {
                        continue;
                    }
                    switch ( getValueFromIndex( curPort, PortSetting.PORT_STATE, selectedStateRow ) ) {
                        case 1:
                            if( state != 1 ) {
                                portStateChanges.add( new PortChangeRequest( curPort, new Integer(1)) );
                            }
                            break;
                        case 2:
                            if( state != 2 ) {
                                portStateChanges.add( new PortChangeRequest( curPort, new Integer(2)) );
                            }
                            break;
                        case 3:
                            if( state != 3 ) {
                                portStateChanges.add( new PortChangeRequest( curPort, new Integer(3)) );
                            }
                            break;
                        case 4:
                            if( state != 4 ) {
                                portStateChanges.add( new PortChangeRequest( curPort, new Integer(4)) );
                            }
                            break;
                    }
                }
            }
        }

        return portStateChanges;
    }

    /**
     * Compares the chosen speed with getAdminPortSpeed and adds a request only when they differ.
     * Only the values 1, 2, 3, 5, 6, 7 and 8 are recognised. A row with no selection throws, and
     * applyPortProperties turns that into the no-speed-selected popup.
     */
    protected Vector getPortSpeedChanges() throws IncompleteConfigurationException 
    {
        int size = portList.size();
        Vector portSpeedChanges = new Vector();
        int state;

        RowColEditorModel dataModel = portPropertiesTable.getRowColEditorModel();

        for( int i = 0; i < size; i++ ) {
            FCPort curPort = (FCPort)portList.elementAt(i);

            state = curPort.getAdminPortSpeed();

            if ( dataModel.getEditor( i, COLUMN_PORT_SPEED ) instanceof MyComboBoxEditor ) {
                int selectedSpeedRow = ( (Integer)portPropertiesTable.getValueAt( i, COLUMN_PORT_SPEED ) ).intValue();
        
                if (selectedSpeedRow == -1) {
                    throw new IncompleteConfigurationException();
                }
                
                switch ( getValueFromIndex( curPort, PortSetting.PORT_SPEED, selectedSpeedRow ) ) {
                    case 1:
                        if( state != 1 ) {
                            portSpeedChanges.add( new PortChangeRequest( curPort, new Integer(1) ) );
                        }
                        break;
                    case 2:
                        if( state != 2 ) {
                            portSpeedChanges.add( new PortChangeRequest( curPort, new Integer(2) ) );
                        }
                        break;
                    case 3:
                        if( state != 3 ) {
                            portSpeedChanges.add( new PortChangeRequest( curPort, new Integer(3) ) );
                        }
                        break;
                    case 5:
                        if( state != 5 ) {
                            portSpeedChanges.add( new PortChangeRequest( curPort, new Integer(5) ) );
                        }
                        break;
                    case 6:
                        if( state != 6 ) {
                            portSpeedChanges.add( new PortChangeRequest( curPort, new Integer(6) ) );
                        }
                        break;
                    case 7:
                        if( state != 7 ) {
                            portSpeedChanges.add( new PortChangeRequest( curPort, new Integer(7) ) );
                        }
                        break;
                    case 8:
                        if( state != 8 ) {
                            portSpeedChanges.add( new PortChangeRequest( curPort, new Integer(8) ) );
                        }
                        break;
                }
            }
        }

        return portSpeedChanges;
    }

    /**
     * Compares the chosen type with getConfigPortType, skipping rows without PortStates. Only the
     * values 1, 2, 6 and 8 to 13 produce requests. A row with no selection throws
     * IncompleteConfigurationException.
     */
    protected Vector getPortTypeChanges() throws IncompleteConfigurationException
    {
        int size = portList.size();
        Vector portTypeChanges = new Vector();
        int state;

        RowColEditorModel dataModel = portPropertiesTable.getRowColEditorModel();

        for( int i = 0; i < size; i++ ) {
            FCPort curPort = (FCPort)portList.elementAt(i);
            PortStates portStates = curPort.getPortStates();

            if( portStates != null ) {
                state = portStates.getConfigPortType();
                if ( dataModel.getEditor( i, COLUMN_PORT_TYPE ) instanceof MyComboBoxEditor ) {
                    int selectedTypeRow = ( (Integer)portPropertiesTable.getValueAt( i, COLUMN_PORT_TYPE ) ).intValue();
                    
                    if (selectedTypeRow == -1) {
                        throw new IncompleteConfigurationException();
                    }
                        
                    switch ( getValueFromIndex( curPort, PortSetting.PORT_TYPE, selectedTypeRow ) ) {
                        case 1:
                            if( state != 1 ) {
                                portTypeChanges.add( new PortChangeRequest( curPort, new Integer(1) ) );
                            }
                            break;
                        case 2:
                            if( state != 2 ) {
                                portTypeChanges.add( new PortChangeRequest( curPort, new Integer(2) ) );
                            }
                            break;
                        case 6:
                            if( state != 6 ) {
                                portTypeChanges.add( new PortChangeRequest( curPort, new Integer(6) ) );
                            }
                            break;
                        case 8:
                            if( state != 8 ) {
                                portTypeChanges.add( new PortChangeRequest( curPort, new Integer(8) ) );
                            }
                            break;
                        case 9:
                            if( state != 9 ) {
                                portTypeChanges.add( new PortChangeRequest( curPort, new Integer(9) ) );
                            }
                            break;
                        case 10:
                            if( state != 10 ) {
                                portTypeChanges.add( new PortChangeRequest( curPort, new Integer(10) ) );
                            }
                            break;
                        case 11:
                            if( state != 11 ) {
                                portTypeChanges.add( new PortChangeRequest( curPort, new Integer(11) ) );
                            }
                            break;
                        case 12:
                            if( state != 12 ) {
                                portTypeChanges.add( new PortChangeRequest( curPort, new Integer(12) ) );
                            }
                            break;
                        case 13:
                            if( state != 13 ) {
                                portTypeChanges.add( new PortChangeRequest( curPort, new Integer(13) ) );
                            }
                            break;
                    }
                }
            }
        }

        return portTypeChanges;
    }

    /**
     * Returns an empty list in the transparent applet, where the RSCN column is absent.
     */
    protected Vector getRscnChanges()
    {
        Vector allChanges = new Vector();

        if( DeviceUtilities.isTransparentApplet() ) {
            return allChanges;
        }
        
        int size = portList.size();
        int state;

        RowColEditorModel dataModel = portPropertiesTable.getRowColEditorModel();

        for( int i = 0; i < size; i++ ) {
            FCPort curPort = (FCPort)portList.elementAt(i);
            state = curPort.getRscn();
            if ( dataModel.getEditor( i, COLUMN_RSCN ) instanceof MyComboBoxEditor ) {
                int selectedStateRow = ( (Integer)portPropertiesTable.getValueAt( i, COLUMN_RSCN ) ).intValue();
                if ( selectedStateRow == -1 ) {
                    continue;
                }
                // Options 1 and 2 map to port values 2 and 1.
                switch ( getValueFromIndex( curPort, PortSetting.IO_STREAM_GUARD, selectedStateRow ) ) {
                    case 1:
                        if( state != 2  ) {
                            allChanges.add( new PortChangeRequest( curPort, new Integer(2) ) );
                        }
                        break;
                    case 2:
                        if( state != 1 ) {
                            allChanges.add( new PortChangeRequest( curPort, new Integer(1) ) );
                        }
                        break;
                    case 3:
                        if( state != 3 ) {
                            allChanges.add( new PortChangeRequest( curPort, new Integer(3) ) );
                        }
                        break;
                }
            }
        }

        return allChanges;
    }

    /**
     * Compares the check box value with getDeviceScanEnable, only for rows that have a
     * MyCheckBoxEditor. The Boolean cell value is set either by updateControlSettings or by
     * editing.
     */
    protected Vector getDeviceScanChanges()
    {
        Vector allChanges = new Vector();

        if( DeviceUtilities.isTransparentApplet() ) {
            return allChanges;
        }
        
        int size = portList.size();
        boolean state = false;

        RowColEditorModel dataModel = portPropertiesTable.getRowColEditorModel();

        for( int i = 0; i < size; i++ ) {
            FCPort curPort = (FCPort)portList.elementAt(i);
            state = curPort.getDeviceScanEnable();
            if ( dataModel.getEditor( i, COLUMN_DEVICE_SCAN ) instanceof MyCheckBoxEditor ) {
                boolean selectedStateRow = ( (Boolean)portPropertiesTable.getValueAt( i, COLUMN_DEVICE_SCAN ) ).booleanValue();
                if( state != selectedStateRow ) {
                    allChanges.add( new PortChangeRequest( curPort, new Boolean(selectedStateRow) ) );
                }
            }
        }

        return allChanges;
    }

    /**
     * Compares each editable name cell with getPortName and stores the trimmed text as the request
     * value. Example: current name "a" and typed "a " differ, so a request for "a" is added even
     * though the trimmed name is unchanged.
     */
    protected Vector getPortNameChanges()
    {
        int size = portList.size();
        Vector portNameChanges = new Vector();

        RowColEditorModel dataModel = portPropertiesTable.getRowColEditorModel();

        // Commit any edit still in progress.
        if ( portPropertiesTable.getCellEditor() != null ) {
            portPropertiesTable.getCellEditor().stopCellEditing();
        }

        for( int i = 0; i < size; i++ ) {
            if ( dataModel.getEditor( i, COLUMN_SYM_NAME ) instanceof MyTextFieldEditor ) {
                FCPort curPort = (FCPort)portList.elementAt(i);
                String state = curPort.getPortName();
                String selectedStateRow = (String)portPropertiesTable.getValueAt( i, COLUMN_SYM_NAME );

                if ( !selectedStateRow.equals( state ) ) {
                    portNameChanges.add( new PortChangeRequest( curPort, selectedStateRow.trim() ) );
                }
            }
        }

        return portNameChanges;
    }

    /**
     * Thrown by the speed and type collectors when a supported cell has no selection (-1).
     */
    public class IncompleteConfigurationException extends Exception
    {
    	public String toString()
    	{
    		return "Incomplete ConfigurationException";
    	}
    }

    /**
     * Pairs a port with the value to send. The value is an Integer for the state, speed, type and
     * RSCN lists, a Boolean for device scan and a String for names, and applyPortProperties casts
     * it to match.
     */
    public class PortChangeRequest
    {
        FCPort port = null;
        Object newValue = null;

        public PortChangeRequest() {
        }

        public PortChangeRequest( FCPort port, Object value )
        {
            this.port = port;
            this.newValue = value;
        }

        public FCPort getPort()
        {
            return port;
        }

        public void setPort( FCPort port )
        {
            this.port = port;
        }

        public Object getValue()
        {
            return newValue;
        }

        public void setValue( Object value )
        {
            this.newValue = value;
        }

        /**
         * Used only for display or logging; an empty request prints as uninitialized.
         */
        public String toString()
        {
            if( port != null && newValue != null ) {
                return( port.toString() + " requests change to value: " + (newValue.toString()) );
            } else {
                return( "uninitialized" );
            }
        }

    }

    /**
     * One combo per cell, repainted for whichever value the table passes in. An Integer selects by
     * position when below the item count; any other value is selected as an item. A -1 passes the
     * bound check and clears the selection.
     */
    public class MyComboBoxRenderer extends JComboBox implements TableCellRenderer
    {
        /**
         * The border is captured at construction so that clearing the focus outline can restore
         * it.
         */
        Border defaultBorder = getBorder();

        public MyComboBoxRenderer( String items[] )
        {
            super( items );
        }

        /**
         * Replaces the items with a single ten-gig label and selects it.
         */
        public void set10Gb()
        {
            this.removeAllItems();
            this.addItem( FabricTreeControl.getResource( "PortPropertiesDialog.tenGigButton"));
            this.setSelectedIndex( 0 );
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            if (isSelected) {
                setForeground( table.getSelectionForeground());
                super.setBackground( table.getSelectionBackground());
                if( hasFocus ) {
                    setBorder( BorderFactory.createLineBorder( Color.gray, 1 ));
                } else {
                    setBorder( defaultBorder );
                }
            } else {
                setForeground( table.getForeground());
                setBackground( table.getBackground());
                setBorder( defaultBorder );
            }

            if (value != null) {
                if ( value instanceof Integer ) {
                    int selection = ( (Integer)value ).intValue();
                    if ( selection < getItemCount() ) {
                        this.setSelectedIndex( selection );
                    }
                }
                else {
                    this.setSelectedItem( value );
                }
            }

            return this;
        }
    }

    /**
     * Editor whose value is the selected position as an Integer. That is why the model holds
     * positions rather than setting values for choice columns.
     */
    public class MyComboBoxEditor extends DefaultCellEditor
    {
        JComboBox comboBox = null;

        public MyComboBoxEditor( String[] items )
        {
            super( new JComboBox(items) );
            comboBox = (JComboBox)getComponent();
        }

        public JComboBox getComboBox()
        {
            return comboBox;
        }

        public void set10Gb()
        {
            comboBox.removeAllItems();
            comboBox.addItem( FabricTreeControl.getResource( "PortPropertiesDialog.tenGigButton") );
            comboBox.setSelectedIndex(0);
        }

        public Object getCellEditorValue() {
            JComboBox portCombo = (JComboBox)getComponent();
            return new Integer( portCombo.getSelectedIndex() );
        }

        /**
         * setSelectedIndex fires the combo's action listeners when the selection changes, which
         * can start propagation while the matching flag is on.
         */
        public void setCellEditorValue( int value )
        {
            JComboBox mycombo = (JComboBox)getComponent();
            mycombo.setSelectedIndex( value );
        }

    }

    /**
     * Check box renderer that ticks itself from a Boolean value. The focus outline is shown by
     * painting the border only for the selected cell that has focus.
     */
    public class MyCheckBoxRenderer extends JCheckBox implements TableCellRenderer
    {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            if (isSelected) {
                setForeground( table.getSelectionForeground());
                super.setBackground( table.getSelectionBackground());
                if( hasFocus ) {
                    setBorderPainted( true );
                } else {
                    setBorderPainted( false );
                }
            } else {
                setForeground( table.getForeground());
                setBackground( table.getBackground());
                setBorderPainted( false );
            }

            if (value != null) {
                if ( value instanceof Boolean ) {
                    this.setSelected( ((Boolean)value).booleanValue() );
                }
            }

            return this;
        }
    }

    /**
     * DefaultCellEditor built on a check box gives a Boolean value, which is what the device-scan
     * column stores.
     */
    public class MyCheckBoxEditor extends DefaultCellEditor {
        JCheckBox checkBox = null;

        public MyCheckBoxEditor()
        {
            super( new JCheckBox() );
            checkBox = (JCheckBox)getComponent();
        }

        public JCheckBox getCheckBox()
        {
            return checkBox;
        }
    }

    /**
     * Name renderer limited to MAX_PORT_NAME_LENGTH. It copies String values into its text and
     * keeps the previous text for anything else.
     */
    public class MyTextFieldRenderer extends FixedLengthTextField implements TableCellRenderer
    {
        Border defaultBorder = getBorder();

        public MyTextFieldRenderer( String items )
        {
            super( items, MAX_PORT_NAME_LENGTH );
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            if (isSelected) {
                setForeground( table.getSelectionForeground());
                super.setBackground( table.getSelectionBackground());
                if( hasFocus ) {
                    setBorder( BorderFactory.createLineBorder( Color.gray, 1 ));
                } else {
                    setBorder( defaultBorder );
                }
            } else {
                setForeground( table.getForeground());
                setBackground( table.getBackground());
                setBorder( defaultBorder );
            }

            if ( value instanceof String ) {
                setText( (String)value );
            }

            return this;
        }
    }

    /**
     * Editor for one row's symbolic name. Its value is a new String copied from the field text,
     * which getPortNameChanges compares with the port's name.
     */
    public class MyTextFieldEditor extends DefaultCellEditor
    {
        FixedLengthTextField textField = null;

        public MyTextFieldEditor( String curText )
        {
            super( new FixedLengthTextField( curText, MAX_PORT_NAME_LENGTH ) );
            textField = (FixedLengthTextField)getComponent();
        }

        public FixedLengthTextField getTextField()
        {
            return textField;
        }

        public Object getCellEditorValue() {
            FixedLengthTextField textField = (FixedLengthTextField)getComponent();
            return new String( textField.getText() );
        }

        public void setCellEditorValue( String textString )
        {
            FixedLengthTextField myTextField = (FixedLengthTextField)getComponent();
            myTextField.setText( textString );
        }

    }

    /**
     * Only records the box state. Ticking it does not copy existing values; only later selections
     * are propagated.
     */
    class PropagatePortStateListener implements ActionListener
    {
        public void actionPerformed( ActionEvent e )
        {
            propagatePortState = ((JCheckBox)e.getSource()).isSelected();
        }
    }

    class PropagatePortSpeedListener implements ActionListener
    {
        public void actionPerformed( ActionEvent e )
        {
            propagatePortSpeed = ((JCheckBox)e.getSource()).isSelected();
        }
    }

    class PropagatePortTypeListener implements ActionListener
    {
        public void actionPerformed( ActionEvent e )
        {
            propagatePortType = ((JCheckBox)e.getSource()).isSelected();
        }
    }

    class PropagateIOStreamGuardListener implements ActionListener
    {
        public void actionPerformed( ActionEvent e )
        {
            propagateIOStreamGuard = ((JCheckBox)e.getSource()).isSelected();
        }
    }

    class PropagateDeviceScanListener implements ActionListener
    {
        public void actionPerformed( ActionEvent e )
        {
            propagateDeviceScan = ((JCheckBox)e.getSource()).isSelected();
        }
    }

    /**
     * Bound to one row's port. While propagation is on, it turns the chosen position into a state
     * value through that port's options. Then, for each port supporting PORT_STATE, it finds the
     * same value in that port's own options and writes the position to both the model and the
     * editor. Example: source options {1, 2, 3, 4} with position 1 give value 2; a target with {1,
     * 2} gets position 1, and a target with {1, 3} gets -1 and is left unchanged.
     */
    class PortStateComboListener implements ActionListener
    {
        FCPort port = null;

        public PortStateComboListener( FCPort port ) {
            this.port = port;
        }

        public void actionPerformed( ActionEvent ae )
        {
            if( propagatePortState == true ) {
                int unobfuscatedIndex = ((JComboBox)ae.getSource()).getSelectedIndex();
                int index = getValueFromIndex( port, PortSetting.PORT_STATE, unobfuscatedIndex );

                // Walk through all the ports and update the GUI databins and render
                Iterator iterator = portList.iterator();
                // count is the row number, kept in step with the iterator over portList.
                int count = 0;
                RowColEditorModel dataModel = portPropertiesTable.getRowColEditorModel();
                while( iterator.hasNext() ) {
                    FCPort curPort = (FCPort)iterator.next();
                    int newUnobfuscated = index;
                    if ( curPort.isCapabilitySupported( PortSetting.PORT_STATE ) ) {
                        newUnobfuscated = getIndexForComboBox( curPort, PortSetting.PORT_STATE, index );
                        if ( newUnobfuscated != -1 ) {
                            tableModel.setValueAt( new Integer(newUnobfuscated), count, COLUMN_PORT_STATE );
                            MyComboBoxEditor editor = (MyComboBoxEditor)dataModel.getEditor( count, COLUMN_PORT_STATE );
                            int selectedStateRow = ((Integer)editor.getCellEditorValue()).intValue();
                            // Setting a combo fires its own listener, which would propagate again.
                            // Skipping rows that already show the value ends that chain.
                            if( selectedStateRow != newUnobfuscated ) {
                                editor.setCellEditorValue( newUnobfuscated );
                            }
                        }
                    }
                    count++;
                }
            }
        }
    }

    /**
     * Same propagation as the state listener, for speed. A row whose options lack the chosen speed
     * keeps its current selection.
     */
    class PortSpeedComboListener implements ActionListener
    {
        FCPort port = null;

        public PortSpeedComboListener( FCPort port ) {
            this.port = port;
        }

        public void actionPerformed( ActionEvent ae )
        {
            if( propagatePortSpeed == true ) {
                int unobfuscatedIndex = ((JComboBox)ae.getSource()).getSelectedIndex();
                int index = getValueFromIndex( port, PortSetting.PORT_SPEED, unobfuscatedIndex );

                // Walk through all the ports and update the GUI databins and render
                Iterator iterator = portList.iterator();
                int count = 0;
                RowColEditorModel dataModel = portPropertiesTable.getRowColEditorModel();
                while( iterator.hasNext() ) {
                    FCPort curPort = (FCPort)iterator.next();
                    int newUnobfuscated = index;
                    if ( curPort.isCapabilitySupported( PortSetting.PORT_SPEED ) ) {
                        newUnobfuscated = getIndexForComboBox( curPort, PortSetting.PORT_SPEED, index );
                        if ( newUnobfuscated != -1 ) {
                            tableModel.setValueAt( new Integer(newUnobfuscated), count, COLUMN_PORT_SPEED );
                            MyComboBoxEditor editor = (MyComboBoxEditor)dataModel.getEditor( count, COLUMN_PORT_SPEED );
                            int selectedSpeedRow = ((Integer)editor.getCellEditorValue()).intValue();
                            if( selectedSpeedRow != newUnobfuscated ) {
                                editor.setCellEditorValue( newUnobfuscated );
                            }
                        }
                    }
                    count++;
                }
            }
        }
    }

    /**
     * Same propagation for port type, using each target port's own PORT_TYPE options to find the
     * position.
     */
    class PortTypeComboListener implements ActionListener
    {
        FCPort port = null;

        public PortTypeComboListener( FCPort port ) {
            this.port = port;
        }

        public void actionPerformed( ActionEvent ae )
        {
            if( propagatePortType == true ) {
                int unobfuscatedIndex = ((JComboBox)ae.getSource()).getSelectedIndex();
                int index = getValueFromIndex( port, PortSetting.PORT_TYPE, unobfuscatedIndex );

                // Walk through all the ports and update the GUI databins and render
                Iterator iterator = portList.iterator();
                int count = 0;
                RowColEditorModel dataModel = portPropertiesTable.getRowColEditorModel();
                while( iterator.hasNext() ) {
                    FCPort curPort = (FCPort)iterator.next();
                    if ( curPort.isCapabilitySupported( PortSetting.PORT_TYPE ) ) {
                        int newUnobfuscated = getIndexForComboBox( curPort, PortSetting.PORT_TYPE, index );
                        if ( newUnobfuscated != -1 ) {
                            tableModel.setValueAt( new Integer(newUnobfuscated), count, COLUMN_PORT_TYPE );
                            MyComboBoxEditor editor = (MyComboBoxEditor)dataModel.getEditor( count, COLUMN_PORT_TYPE );
                            int selectedStateRow = ((Integer)editor.getCellEditorValue()).intValue();
                            if( selectedStateRow != newUnobfuscated ) {
                                editor.setCellEditorValue( newUnobfuscated );
                            }
                        }
                    }
                    count++;
                }
            }
        }
    }

    /**
     * Same propagation for RSCN. It copies the option value, not the port value, so the 1 and 2
     * swap is applied later in getRscnChanges for every row alike.
     */
    class IOStreamGuardComboListener implements ActionListener
    {
        FCPort port = null;

        public IOStreamGuardComboListener( FCPort port ) {
            this.port = port;
        }

        public void actionPerformed( ActionEvent ae )
        {
            if( propagateIOStreamGuard == true ) {
                int unobfuscatedIndex = ((JComboBox)ae.getSource()).getSelectedIndex();
                int index = getValueFromIndex( port, PortSetting.IO_STREAM_GUARD, unobfuscatedIndex );

                // Walk through all the ports and update the GUI databins and render
                Iterator iterator = portList.iterator();
                int count = 0;
                RowColEditorModel dataModel = portPropertiesTable.getRowColEditorModel();
                while( iterator.hasNext() ) {
                    FCPort curPort = (FCPort)iterator.next();
                    if ( curPort.isCapabilitySupported( PortSetting.IO_STREAM_GUARD ) ) {
                        int newUnobfuscated = getIndexForComboBox( curPort, PortSetting.IO_STREAM_GUARD, index );
                        if ( newUnobfuscated != -1 ) {
                            tableModel.setValueAt( new Integer(newUnobfuscated), count, COLUMN_RSCN );
                            MyComboBoxEditor editor = (MyComboBoxEditor)dataModel.getEditor( count, COLUMN_RSCN );
                            int selectedStateRow = ((Integer)editor.getCellEditorValue()).intValue();
                            if( selectedStateRow != newUnobfuscated ) {
                                editor.setCellEditorValue( newUnobfuscated );
                            }
                        }
                    }
                    count++;
                }
            }
        }
    }

    /**
     * Writes the chosen Boolean into the model of each row that supports device scan. The editors
     * are not touched because the renderer draws from the model value.
     */
    class DeviceScanChBoxListener implements ActionListener
    {
        FCPort port = null;

        public DeviceScanChBoxListener( FCPort port ) {
            this.port = port;
        }

        public void actionPerformed( ActionEvent ae )
        {
            if( propagateDeviceScan == true ) {
                boolean state = ((JCheckBox)ae.getSource()).isSelected();

                // Walk through all the ports and update the GUI databins and render
                Iterator iterator = portList.iterator();
                int count = 0;
                while( iterator.hasNext() ) {
                    FCPort curPort = (FCPort)iterator.next();
                    if ( curPort.isCapabilitySupported( PortSetting.DEVICE_SCAN ) ) {
                        tableModel.setValueAt( new Boolean(state), count, COLUMN_DEVICE_SCAN );
                    }
                    count++;
                }
            }
        }
    }

    /**
     * Defers apply to a later turn of the event thread, after the button's own event has finished.
     */
    class ApplyButtonListener implements ActionListener
    {
        PortDialog theDialog = null;

        public ApplyButtonListener( PortDialog dialog )
        {
            theDialog = dialog;
        }

        public void actionPerformed( ActionEvent e ) 
        {
            SwingUtilities.invokeLater( new ApplyLater( theDialog ) );
        }

    }

    /**
     * If applyPortProperties returns -1, nothing else happens and the dialog stays open for the
     * user to correct or retry. The waiting flags read below are the ones apply has just set.
     */
    private class ApplyLater implements Runnable
    {
        PortDialog theDialog;
        public ApplyLater( PortDialog dialog )
        {
            theDialog = dialog;
        }

        public void run() 
        {
            // If changes were sent, disable the controls and wait for the responses; otherwise close the window.
            if( theDialog.applyPortProperties() == 1 )
            {
                if ( waitingOnPortStateChange == true ||
                     waitingOnPortModeChange == true ||
                     waitingOnPortSpeedChange == true ||
                     waitingOnRscn == true ||
                     waitingOnDeviceScan == true ||
                     waitingOnPortNameChange == true) {
                    disableButtons();
                    enableControls(false);
                } else {
                    blade.removeChassisEventListener( theDialog );
                    enableButtons();
                    enableControls(true);
                    theDialog.setVisible(false);
                }
            }
        }

    }

    /**
     * Detaches and hides the dialog, re-enabling the buttons and table so that a later resetDialog
     * finds the dialog usable.
     */
    class CancelButtonListener implements ActionListener
    {
        PortDialog theDialog = null;

        public CancelButtonListener( PortDialog dialog )
        {
            theDialog = dialog;
        }

        public void actionPerformed( ActionEvent e )
        {
            // Need to remove this window as a listener
            blade.removeChassisEventListener( theDialog );
            enableButtons();
            enableControls(true);
            theDialog.setVisible(false);
        }
    }

    /**
     * Runs on the event thread for each chassis event. A named reply clears its flag, and on
     * failure the handler detaches, shows the translated error, re-enables the controls and hides
     * the dialog. Successful replies leave the dialog disabled until the activate-and-release
     * reply arrives. The save and edit config replies have no flag and matter only when they fail.
     */
    class ApplyResponseHandler implements Runnable
    {

        ChassisEvent evt = null;
        PortDialog dialog = null;

        public ApplyResponseHandler( PortDialog dialog, ChassisEvent evt )
        {
            this.dialog = dialog;
            this.evt = evt;
        }

        public void run()
        {
            switch( evt.getEventType() ) {
                case 317: // port state
                    waitingOnPortStateChange = false;
                    if( evt.isSuccessful() == false ) {
                        blade.removeChassisEventListener( dialog );
                        PopupDialog.showDialog( dialog, 3, StringUtilities.formatString( FabricTreeControl.getResource( "PortPropertiesDialog.portStateError" ), new Object[] {getFailedString( evt.getErrorType() )}) );
                        enableButtons();
                        enableControls(true);
                        dialog.setVisible(false);
                    }
                    break;
                case 273: // port mode
                    waitingOnPortModeChange = false;
                    if( evt.isSuccessful() == false ) {
                        blade.removeChassisEventListener( dialog );
                        PopupDialog.showDialog( dialog, 3, StringUtilities.formatString( FabricTreeControl.getResource( "PortPropertiesDialog.portModeError" ), new Object[] {getFailedString( evt.getErrorType() )}));
                        enableButtons();
                        enableControls(true);
                        dialog.setVisible(false);
                    }
                    break;
                case 227: // port speed
                    waitingOnPortSpeedChange = false;
                    if( evt.isSuccessful() == false ) {
                        blade.removeChassisEventListener( dialog );
                        PopupDialog.showDialog( dialog, 3, StringUtilities.formatString( FabricTreeControl.getResource( "PortPropertiesDialog.portSpeedError" ), new Object[] {getFailedString( evt.getErrorType() )}));
                        enableButtons();
                        enableControls(true);
                        dialog.setVisible(false);
                    }
                    break;
                case 357: // port name
                    waitingOnPortNameChange = false;
                    if( evt.isSuccessful() == false ) {
                        blade.removeChassisEventListener( dialog );
                        PopupDialog.showDialog( dialog, 3, StringUtilities.formatString( FabricTreeControl.getResource( "PortNameDialog.changeAttemptFailed" ), new Object[] {getFailedString( evt.getErrorType() )}));
                        enableButtons();
                        enableControls(true);
                        dialog.setVisible(false);
                    }
                    break;
                case 355: // device scan
                    waitingOnDeviceScan = false;
                    if( evt.isSuccessful() == false ) {
                        blade.removeChassisEventListener( dialog );
                        PopupDialog.showDialog( dialog, 3, StringUtilities.formatString( FabricTreeControl.getResource( "PortPropertiesDialog.deviceScanFailed" ), new Object[] {getFailedString( evt.getErrorType() )}));
                        enableButtons();
                        enableControls(true);
                        dialog.setVisible(false);
                    }
                    break;
                case 298: // RSCN
                    waitingOnRscn = false;
                    if( evt.isSuccessful() == false ) {
                        blade.removeChassisEventListener( dialog );
                        PopupDialog.showDialog( dialog, 3, StringUtilities.formatString( FabricTreeControl.getResource( "PortPropertiesDialog.rscnFailed" ), new Object[] {getFailedString( evt.getErrorType() )}));
                        enableButtons();
                        enableControls(true);
                        dialog.setVisible(false);
                    }
                    break;
                // The commands were already sent after the admin request, so a failure here only
                // reports it and closes the dialog.
                case 238: // request admin
                    waitingOnRequestAdmin = false;
                    if( evt.isSuccessful() == false ) {
                        blade.removeChassisEventListener( dialog );
                        PopupDialog.showDialog( dialog, 3, StringUtilities.formatString( FabricTreeControl.getResource( "PortPropertiesDialog.adminFailed" ), new Object[] {getFailedString( evt.getErrorType() )}));
                        enableButtons();
                        enableControls(true);
                        dialog.setVisible(false);
                    }
                    break;
                case 264: // activate config and release admin
                    waitingOnReleaseAdmin = false;
                    if( evt.isSuccessful() == false ) {
                        blade.removeChassisEventListener( dialog );
                        PopupDialog.showDialog( dialog, 3, StringUtilities.formatString( FabricTreeControl.getResource( "PortPropertiesDialog.saveAndActivateSwitchConfigFailed" ), new Object[] {getFailedString( evt.getErrorType() )}));
                        enableButtons();
                        enableControls(true);
                        dialog.setVisible(false);
                    } else {
                        blade.removeChassisEventListener( dialog );
                        enableButtons();
                        enableControls(true);
                        dialog.setVisible(false);

                        // Note that we are going to have to wait.
                        WaitForUpdateDialog waitUpdate = WaitForUpdateDialog.getInstance( frame,
                                                                                          blade,
                                                                                          getEventList(),
                                                                                          FabricTreeControl.getResource( "PortPropertiesDialog.updating" ) );
                        waitUpdate.setVisible( true );
                    }
                    break;
                case 235: // save config
                    if( evt.isSuccessful() == false ) {
                        blade.removeChassisEventListener( dialog );
                        PopupDialog.showDialog( dialog, 3, StringUtilities.formatString( FabricTreeControl.getResource( "PortPropertiesDialog.saveSwitchConfigFailed" ), new Object[] {getFailedString( evt.getErrorType() )}));
                        enableButtons();
                        enableControls(true);
                        dialog.setVisible(false);
                    }
                    break;
                case 237: // edit config
                    if( evt.isSuccessful() == false ) {
                        blade.removeChassisEventListener( dialog );
                        PopupDialog.showDialog( dialog, 3, StringUtilities.formatString( FabricTreeControl.getResource( "PortPropertiesDialog.editSwitchConfigFailed" ), new Object[] {getFailedString( evt.getErrorType() )}));
                        enableButtons();
                        enableControls(true);
                        dialog.setVisible(false);
                    }
                    break;
            }
        }
    }

    /**
     * Runs TableCleaner directly when already on the event thread, and otherwise waits for it with
     * invokeAndWait. Any exception from that wait is printed and not rethrown.
     */
    private void cleanTable() {
        TableCleaner cleaner = new TableCleaner();
        if (SwingUtilities.isEventDispatchThread()) {
            cleaner.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(cleaner);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drops every row, column and per-cell editor, then fires a structure change so the JTable
     * rebuilds its columns from the emptied model before initPortTable adds new ones.
     */
    private class TableCleaner implements Runnable {
        public void run() {
            tableModel.setRowCount(0);
            tableModel.setColumnCount(0);
            portPropertiesTable.getRowColEditorModel().clear();
            tableModel.fireTableStructureChanged();
        }
    }
}

/*
 * Shows one iSCSI port's advanced settings in a Swing form and sends edited values back to the
 * bridge. The constructor builds the form, then fills it from the port's cached
 * IscsiPortAdvParams. The save handler validates the number fields and asks for confirmation and a
 * password. It then posts request 12 with this panel as listener, so the result comes back through
 * response(). On success, response() stores the bridge's new sequence number and writes the sent
 * values into the port's cached parameters. It then either reports completion or offers a reboot,
 * which is posted as request 40. Boolean settings travel to and from the bridge as -1 for on and 0
 * for off.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgeTreeControl;
import com.rennemex.qms.bridge.IscsiPort;
import com.rennemex.qms.bridge.IscsiPortAdvParams;
import com.rennemex.qms.bridge.rpc.QAPI_ISCSI_ADVANCED_PARAMS;
import com.rennemex.qms.bridge.rpc.QAPI_SECURITY_UPDATE;
import com.rennemex.qms.bridge.rpc.pqapiStatus_t;
import com.rennemex.qms.bridge.rpc.qbrpcUtils;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Implements ComResponse so request 12's result is delivered to response(), and TextEntryListener
 * so out-of-range number entries reach invalidEntry().
 */
public class ToeConfigPanel
extends JPanel
implements ComResponse, ActionListener, TextEntryListener
{
    private static final String DHCP_OPTION = "iscsi.option.dhcp.enable";
    public static String DEFAULT_NET_MASK = "255.255.255.0";
    private static final String PORT_NUMBER_LABEL = BridgeConstants.getString( "label.iscsi_port_num", "iSCSI Port Number:" );
    private static final String INIT_TCP_PORT_LABEL = BridgeConstants.getString( "label.init_tcp_port", "Initiator TCP Port Number:" );
    private static final String TARGET_TCP_PORT_LABEL = BridgeConstants.getString( "label.target_tcp_port", "Target TCP Port Number:" );
    private static final String MTU_SIZE_LABEL = BridgeConstants.getString( "label.mtu_size", "MTU Size:" );
    private static final String TCP_MAX_WINDOW_SIZE_LABEL = BridgeConstants.getString( "label.tcp_max_window", "TCP Max Window Size:" );
    private static final String HEADER_DIGEST_LABEL = BridgeConstants.getString( "label.enable_header_digest", "Enable Header Digest" );
    private static final String DATA_DIGEST_LABEL = BridgeConstants.getString( "label.enable_data_digest", "Enable Data Digest" );
    private static final String MAX_BURST_LABEL = BridgeConstants.getString( "label.max_burst", "Max Burst Length:" );
    private static final String MAX_FIRST_BURST_LABEL = BridgeConstants.getString( "label.max_first_burst", "Max First Burst Length:" );
    private static final String CHAP_ENABLED_LABEL = BridgeConstants.getString( "label.enable_chap", "Enable CHAP" );
    private static final String CHAP_SECRET_LABEL = BridgeConstants.getString( "Chap_Secret", "CHAP Secret:  " );
    private static final String TCP_WINDOW_ENABLED_LABEL = BridgeConstants.getString( "label.enable.tcp.window", "Enable TCP Window Scaling" );
    /**
     * Display width in columns and digit limit shared by every WholeNumberField below.
     */
    private static final int NUM_NUMBER_COLS = 10;
    private static final int MIN_ZERO_VAL = 0;
    private static final int MAX_DIGITS = 10;
    /**
     * Port number and initiator TCP port fields accept 0 up to Integer.MAX_VALUE; the other number
     * fields use the narrower MIN_/MAX_ pairs that follow.
     */
    private static final int MAX_NUMBER_VAL = Integer.MAX_VALUE;
    private static final int DEFAULT_PORT = 3260;
    private static final int DEFAULT_VALUES = 0;
    private static final int MAX_TARGET_PORT_NUMBER_VAL = 65535;
    private static final int MIN_TARGET_PORT_NUMBER_VAL = 1024;
    private static final int MAX_MTU_NUMBER_VAL = 16384;
    private static final int MIN_MTU_NUMBER_VAL = 582;
    private static final int MAX_WINDOW_NUMBER_VAL = 32768;
    private static final int MIN_WINDOW_NUMBER_VAL = 8192;
    private static final int MAX_FIRST_BURST_NUMBER_VAL = 32768;
    private static final int MIN_FIRST_BURST_NUMBER_VAL = 512;
    private static final int MAX_BURST_NUMBER_VAL = 262144;
    private static final int MIN_BURST_NUMBER_VAL = 512;
    private BorderLayout m_FormatLayout = new BorderLayout( 10, 0 );
    private BorderLayout m_UpLayout = new BorderLayout( 0, 15 );
    private Bridge m_Bridge;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel mainjPanel = new JPanel();
    JPanel mgmtPanel = null;
    JPanel graphicjPanel = new JPanel();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridLayout mainGridLayout = new GridLayout( 2, 1 );
    JLabel m_ImageLabel = new JLabel();
    BorderLayout borderLayout2 = new BorderLayout();
    /**
     * Starts false, and nothing in this class sets it, so jbInit adds the image panel only if a
     * subclass or caller changes it before jbInit runs.
     */
    boolean m_bCreate = false;
    private IscsiPort m_iSCSIPort = null;
    /**
     * The port number field is made read-only and borderless in createAdvParamsPanel; it is
     * display only and is never validated or sent.
     */
    private WholeNumberField m_iPortNumber = new WholeNumberField( 0, NUM_NUMBER_COLS, MAX_DIGITS, MIN_ZERO_VAL, MAX_NUMBER_VAL, false );
    private WholeNumberField m_iInitiatorTcpPortNumber = new WholeNumberField( 0, NUM_NUMBER_COLS, MAX_DIGITS, MIN_ZERO_VAL, MAX_NUMBER_VAL, false );
    /**
     * Each number field gets its matching MIN_ and MAX_ constants, for example MTU 582 to 16384
     * and target TCP port 1024 to 65535; invalidEntry reports these bounds back through
     * getMinValue and getMaxValue.
     */
    private WholeNumberField m_iTargetTcpPortNumber = new WholeNumberField( 0, NUM_NUMBER_COLS, MAX_DIGITS, MIN_TARGET_PORT_NUMBER_VAL, MAX_TARGET_PORT_NUMBER_VAL, false );
    private WholeNumberField m_iMtuSize = new WholeNumberField( 0, NUM_NUMBER_COLS, MAX_DIGITS, MIN_MTU_NUMBER_VAL, MAX_MTU_NUMBER_VAL, false );
    private WholeNumberField m_iTcpWindowMaxSize = new WholeNumberField( 0, NUM_NUMBER_COLS, MAX_DIGITS, MIN_WINDOW_NUMBER_VAL, MAX_WINDOW_NUMBER_VAL, false );
    private JCheckBox m_iHeaderDigestEnabled = new JCheckBox();
    private JCheckBox m_iDataDigestEnabled = new JCheckBox();
    private JCheckBox m_iTCPWindowScalingEnabled = new JCheckBox();
    private WholeNumberField m_iMaxBurst = new WholeNumberField( 0, NUM_NUMBER_COLS, MAX_DIGITS, MIN_BURST_NUMBER_VAL, MAX_BURST_NUMBER_VAL, false );
    private WholeNumberField m_iMaxFirstBurst = new WholeNumberField( 0, NUM_NUMBER_COLS, MAX_DIGITS, MIN_FIRST_BURST_NUMBER_VAL, MAX_FIRST_BURST_NUMBER_VAL, false );
    JPasswordField m_ChapSecretTextField = new JPasswordField();
    JCheckBox m_ChapEnabledCheckBox = new JCheckBox();
    /**
     * Holds a default text-field border; the empty border on the next line is the one applied, to
     * the read-only port number field.
     */
    private Border m_IP_Addr_Border = (new JTextField()).getBorder();
    private Border m_IP_Addr_No_Border = new EmptyBorder( 0, 0, 0, 0 );
    BorderLayout borderLayout3 = new BorderLayout();
    JButton m_SavejButton = new JButton();
    JPanel m_ButtonjPanel = new JPanel();

    /**
     * The port must be assigned before jbInit, because jbInit ends with updateInformation, which
     * reads m_iSCSIPort. A null port makes that throw; the exception is caught and printed here,
     * leaving a panel with the form laid out but not filled in.
     */
    public ToeConfigPanel( Bridge bridge, IscsiPort port, IscsiPortTabs portTabs )
    {
        Trace.traceAt( Trace.LEVEL_MEM, "in BridgeInfoTabPanel" );
        m_Bridge = bridge;
        m_iSCSIPort = port;
        try
        {
            jbInit();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
        Trace.traceAt( Trace.LEVEL_MEM, "out BridgeInfoTabPanel created" );
    }

    /**
     * Drops references to layouts, sub-panels and the CHAP components when the object is
     * collected, then defers to JPanel's finalize.
     */
    protected void finalize()
    throws Throwable
    {
        Trace.traceAt( Trace.LEVEL_MEM, "in PortInfoTabPanel.finalize()" );
        m_FormatLayout = null;
        m_UpLayout = null;
        m_Bridge = null;
        borderLayout1 = null;
        mainjPanel = null;
        mgmtPanel = null;
        graphicjPanel = null;
        gridBagLayout2 = null;
        m_ImageLabel = null;
        borderLayout2 = null;
        m_ChapSecretTextField = null;
        m_ChapEnabledCheckBox = null;
        super.finalize();
        Trace.traceAt( Trace.LEVEL_MEM, "out PortInfoTabPanel.finalize()" );
    }

    /**
     * Builds the panel: the advanced-parameter form in the centre, the Save button below it, and
     * the optional image panel at the bottom, then loads current values into the form.
     */
    private void jbInit()
    throws Exception
    {
        setLayout( borderLayout1 );
        new EmptyBorder( 5, 5, 5, 5 );
        graphicjPanel.setLayout( borderLayout2 );
        mainjPanel.setLayout( borderLayout3 );
        m_ImageLabel.setIcon( SkinConstants.ADAPTER_INFO_IMAGE );
        Color color = SkinConstants.getColor( "adapter.background.color", SkinConstants.DEFAULT_COLOR );
        String location = SkinConstants.getString( "adapter.app.image.location" );
        System.out.println( (new StringBuffer()).append( "Got Location:  " ).append( location ).append( "." ).toString() );
        // The location string is a BorderLayout constraint for the image label; a missing or empty
        // skin setting falls back to "Center".
        if( location == null || location.equalsIgnoreCase( "" ) )
            location = "Center";
        m_ImageLabel.setBackground( color );
        graphicjPanel.setBackground( color );
        mgmtPanel = createAdvParamsPanel();
        mainjPanel.add( mgmtPanel, "Center" );
        m_SavejButton.setToolTipText( "" );
        m_SavejButton.setText( "Save" );
        // The adapter receives this panel, so Save clicks reach the panel's save handler rather
        // than actionPerformed.
        m_SavejButton.addActionListener( new ToeConfigPanel_m_SavejButton_actionAdapter( this ) );
        mainjPanel.add( m_ButtonjPanel, "South" );
        m_ButtonjPanel.add( m_SavejButton, null );
        add( mainjPanel, "Center" );
        mgmtPanel.setRequestFocusEnabled( true );
        if( m_bCreate )
        {
            graphicjPanel.add( m_ImageLabel, location );
            add( graphicjPanel, "South" );
        }
        // Must come last, after createAdvParamsPanel has configured and added the fields that
        // setData fills.
        updateInformation();
    }

    /**
     * Copies every cached value into its widget. The CHAP secret is set as plain text into the
     * password field.
     */
    private void setData( IscsiPortAdvParams thisAdvParams )
    {
        boolean dataDigestOn = thisAdvParams.isbDataDigestEnabled();
        boolean headerDigestOn = thisAdvParams.isbHeaderDigestEnabled();
        boolean headerTCPWindowScalingOn = thisAdvParams.isbTCPWindowScalingEnabled();
        boolean ChapOn = thisAdvParams.isbChapEnabled();
        m_iHeaderDigestEnabled.setSelected( headerDigestOn );
        m_iDataDigestEnabled.setSelected( dataDigestOn );
        m_iTCPWindowScalingEnabled.setSelected( headerTCPWindowScalingOn );
        m_ChapEnabledCheckBox.setSelected( ChapOn );
        // The stored instance port number is zero-based and the display is one-based, so a stored
        // 0 is shown as 1. The save handler sends getPortNumber() instead, not this field's value.
        m_iPortNumber.setValue( thisAdvParams.getiIscsiInstancePortNumber() + 1 );
        m_iInitiatorTcpPortNumber.setValue( thisAdvParams.getiInitiatorTcpPort() );
        m_iTargetTcpPortNumber.setValue( thisAdvParams.getiTargetTcpPort() );
        m_iMtuSize.setValue( thisAdvParams.getiMtuSize() );
        m_iTcpWindowMaxSize.setValue( thisAdvParams.getiTcpMaxWindowSize() );
        m_iMaxBurst.setValue( thisAdvParams.getiMaxBurstLen() );
        m_iMaxFirstBurst.setValue( thisAdvParams.getiMaxFirstBurstLen() );
        m_ChapSecretTextField.setText( thisAdvParams.getiChapSecret() );
    }

    /**
     * Lays out the form as an 11-row GridBag, rows 0 to 10. Row 0 is the read-only port number,
     * rows 1 to 4 are the four checkboxes, and rows 5 to 10 are label/value pairs: CHAP secret,
     * target TCP port, MTU, TCP window, max burst and max first burst.
     */
    private JPanel createAdvParamsPanel()
    {
        TitledBorder settingsTitle = new TitledBorder( BridgeConstants.getString( "Advanced_iSCSI_Port_Params", "Advanced iSCSI Port Parameters" ) );
        EmptyBorder spaceBorder = new EmptyBorder( 5, 5, 5, 5 );
        CompoundBorder settingsBorder = new CompoundBorder( settingsTitle, spaceBorder );
        // The GridBagLayout passed here is replaced at once by gridBagLayout2 on the next line.
        JPanel panel = new JPanel( new GridBagLayout() );
        panel.setLayout( gridBagLayout2 );
        panel.setBorder( settingsBorder );
        int rightValueInset = 50;
        int leftValueInset = 15;
        int topValueInset = 5;
        int bottomValueInset = 5;
        // One GridBagConstraints is reused for every cell, and add() copies it, so each row must
        // reset every value it depends on. Values not reset carry over; insets.bottom = 5 from row
        // 1 applies to all later rows.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets.top = topValueInset;
        gbc.insets.left = leftValueInset;
        gbc.insets.bottom = bottomValueInset;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weighty = 0.10000000000000001D;
        gbc.weightx = 0.10000000000000001D;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        JLabel label = new JLabel( PORT_NUMBER_LABEL );
        gbc.gridwidth = 1;
        gbc.weightx = 0.10000000000000001D;
        gbc.insets.left = leftValueInset;
        // Labels in column 0 get weightx 0.1 and values in column 1 get 0. Spare width therefore
        // goes to the label column, and the 50-pixel right inset keeps values off the border.
        gbc.insets.right = rightValueInset;
        panel.add( label, gbc );
        gbc.gridx = 1;
        gbc.insets.left = 0;
        gbc.insets.right = rightValueInset;
        gbc.weightx = 0.0D;
        // Read-only and borderless so the port number looks like a label rather than an editable
        // field.
        m_iPortNumber.setEditable( false );
        m_iPortNumber.setBorder( m_IP_Addr_No_Border );
        panel.add( m_iPortNumber, gbc );
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.insets.left = leftValueInset;
        gbc.insets.right = 0;
        gbc.insets.bottom = 5;
        gbc.weightx = 0.10000000000000001D;
        m_iHeaderDigestEnabled.setText( HEADER_DIGEST_LABEL );
        panel.add( m_iHeaderDigestEnabled, gbc );
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.insets.left = leftValueInset;
        gbc.insets.right = 0;
        gbc.weightx = 0.10000000000000001D;
        m_iDataDigestEnabled.setText( DATA_DIGEST_LABEL );
        panel.add( m_iDataDigestEnabled, gbc );
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.insets.left = leftValueInset;
        gbc.insets.right = 0;
        gbc.weightx = 0.10000000000000001D;
        m_iTCPWindowScalingEnabled.setText( TCP_WINDOW_ENABLED_LABEL );
        panel.add( m_iTCPWindowScalingEnabled, gbc );
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.insets.left = leftValueInset;
        gbc.insets.right = 0;
        gbc.weightx = 0.10000000000000001D;
        m_ChapEnabledCheckBox.setText( CHAP_ENABLED_LABEL );
        panel.add( m_ChapEnabledCheckBox, gbc );
        label = new JLabel( CHAP_SECRET_LABEL );
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.insets.left = leftValueInset;
        gbc.insets.right = 0;
        gbc.weightx = 0.10000000000000001D;
        panel.add( label, gbc );
        // Ten columns wide to line up with the WholeNumberFields, which use NUM_NUMBER_COLS.
        m_ChapSecretTextField.setColumns( 10 );
        gbc.gridx = 1;
        gbc.insets.left = 0;
        gbc.insets.right = rightValueInset;
        gbc.weightx = 0.0D;
        panel.add( m_ChapSecretTextField, gbc );
        label = new JLabel( TARGET_TCP_PORT_LABEL );
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.insets.left = leftValueInset;
        gbc.insets.right = 0;
        gbc.weightx = 0.10000000000000001D;
        panel.add( label, gbc );
        gbc.gridx = 1;
        gbc.insets.left = 0;
        gbc.insets.right = rightValueInset;
        gbc.weightx = 0.0D;
        panel.add( m_iTargetTcpPortNumber, gbc );
        label = new JLabel( MTU_SIZE_LABEL );
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.insets.left = leftValueInset;
        gbc.insets.right = 0;
        gbc.weightx = 0.10000000000000001D;
        panel.add( label, gbc );
        gbc.gridx = 1;
        gbc.insets.left = 0;
        gbc.insets.right = rightValueInset;
        gbc.weightx = 0.0D;
        panel.add( m_iMtuSize, gbc );
        label = new JLabel( TCP_MAX_WINDOW_SIZE_LABEL );
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.insets.left = leftValueInset;
        gbc.insets.right = 0;
        gbc.weightx = 0.10000000000000001D;
        panel.add( label, gbc );
        gbc.gridx = 1;
        gbc.insets.left = 0;
        gbc.insets.right = rightValueInset;
        gbc.weightx = 0.0D;
        panel.add( m_iTcpWindowMaxSize, gbc );
        label = new JLabel( MAX_BURST_LABEL );
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.insets.left = leftValueInset;
        gbc.insets.right = 0;
        gbc.weightx = 0.10000000000000001D;
        panel.add( label, gbc );
        gbc.gridx = 1;
        gbc.insets.left = 0;
        gbc.insets.right = rightValueInset;
        gbc.weightx = 0.0D;
        panel.add( m_iMaxBurst, gbc );
        label = new JLabel( MAX_FIRST_BURST_LABEL );
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.insets.left = leftValueInset;
        gbc.insets.right = 0;
        gbc.weightx = 0.10000000000000001D;
        panel.add( label, gbc );
        gbc.gridx = 1;
        gbc.insets.left = 0;
        gbc.insets.right = rightValueInset;
        gbc.weightx = 0.0D;
        panel.add( m_iMaxFirstBurst, gbc );
        // Registers this panel for invalid-entry events on the six number fields that may be
        // edited and saved; the read-only port number field is left out.
        m_iInitiatorTcpPortNumber.addTextEntryListener( this );
        m_iTargetTcpPortNumber.addTextEntryListener( this );
        m_iMtuSize.addTextEntryListener( this );
        m_iTcpWindowMaxSize.addTextEntryListener( this );
        m_iMaxBurst.addTextEntryListener( this );
        m_iMaxFirstBurst.addTextEntryListener( this );
        // Pins the minimum size to the preferred size computed from the rows just added, so the
        // surrounding layout will not squeeze the form below that.
        panel.setMinimumSize( panel.getPreferredSize() );
        panel.setPreferredSize( panel.getPreferredSize() );
        panel.setRequestFocusEnabled( true );
        return panel;
    }

    /**
     * The Save button's clicks go through its adapter instead, so events arriving here are not
     * acted on.
     */
    public void actionPerformed( ActionEvent e )
    {
        Object obj = e.getSource();
    }

    /**
     * Reloads the form from the port's cached parameters, discarding unsaved edits. After a
     * successful save, response() has already written the sent values into that cache.
     */
    public void updateInformation()
    {
        setData( m_iSCSIPort.getPortAdvParams() );
    }

    void adapterNameField_keyReleased( KeyEvent e )
    {
    }

    public String getComponentName( String basename )
    {
        return null;
    }

    public void setComponentName( String basename, String newvalue )
    {
    }

    /**
     * The cast holds because only WholeNumberFields register this listener in
     * createAdvParamsPanel. For example, typing 100 into MTU reports 100 with the bounds 582 and
     * 16384.
     */
    public void invalidEntry( TextEntryEvent tee )
    {
        WholeNumberField numberField = (WholeNumberField) tee.getSource();
        BridgeTreeControl.instance().showNumberEntryError( tee.getEntry(), numberField.getMinValue(), numberField.getMaxValue() );
    }

    /**
     * Handles request results delivered for Com objects created with this panel as listener.
     * Request 12 is the save. The outer check needs both a good transport error code and a
     * returned object; otherwise the else branch logs each failing condition separately.
     */
    public void response( Com com )
    {
        if( qbrpcUtils.isGoodStatus( com.getErrorCode() ) && com.getOutputObject() != null )
            switch( com.getRequest() )
            {
            case 12: // set advanced iSCSI port parameters
                // Output is the bridge's status reply; input is the same
                // QAPI_ISCSI_ADVANCED_PARAMS that the save handler posted, so the values actually
                // sent can be written back to the cache.
                final pqapiStatus_t response = (pqapiStatus_t)com.getOutputObject();
                final QAPI_ISCSI_ADVANCED_PARAMS request = (QAPI_ISCSI_ADVANCED_PARAMS)com.getInputObject();
                Trace.traceAt( Trace.LEVEL_WARN,
                        (new StringBuffer()).append( "Set Advanced Port Settings from Bridge:  " ).append( m_Bridge.getBridgeName() ).append( "\nPort #: " ).append( m_iSCSIPort.getPortNumber() ).append( ", IP=" ).append( m_iSCSIPort.getIpAddr() ).append( "." ).append( "\nresponse.value.acStatus:" ).append( (Object)response.value.acStatus ).append( "\nresponse.value.iStatus:" ).append( response.value.iStatus ).append( "\nresponse.value.iSequenceNumber:" ).append( response.value.iSequenceNumber ).append( "\nresponse.value.iValidSize:" ).append( response.value.iValidSize ).toString()
                );
                // The transport call succeeded, but the bridge may still reject the change;
                // iStatus in the reply decides which branch runs.
                if( qbrpcUtils.isGoodStatus( response.value.iStatus ) )
                {
                    // Stores the bridge's new sequence number. The next save or reboot request
                    // reads it back through getBridgeSeqNumber for its header.
                    m_Bridge.setBridgeSeqNumber( response.value.iSequenceNumber );
                    // Decodes the -1/0 flags written by the save handler back into booleans for
                    // the cached parameters.
                    if( request.iHeaderDigestEnabled == -1 )
                        m_iSCSIPort.getPortAdvParams().setbHeaderDigestEnabled( true );
                    else
                        m_iSCSIPort.getPortAdvParams().setbHeaderDigestEnabled( false );
                    if( request.iDataDigestEnabled == -1 )
                        m_iSCSIPort.getPortAdvParams().setbDataDigestEnabled( true );
                    else
                        m_iSCSIPort.getPortAdvParams().setbDataDigestEnabled( false );
                    if( request.iTcpWindowScalingEnabled == -1 )
                        m_iSCSIPort.getPortAdvParams().setbTCPWindowScalingEnabled( true );
                    else
                        m_iSCSIPort.getPortAdvParams().setbTCPWindowScalingEnabled( false );
                    // Only these six numbers and three flags are written back; the cached CHAP
                    // values are not updated here.
                    m_iSCSIPort.getPortAdvParams().setiInitiatorTcpPort( request.iInitiatorTcpPortNumber );
                    m_iSCSIPort.getPortAdvParams().setiTargetTcpPort( request.iTargetTcpPortNumber );
                    m_iSCSIPort.getPortAdvParams().setiMtuSize( request.iMtuSize );
                    m_iSCSIPort.getPortAdvParams().setiTcpMaxWindowSize( request.iTcpWindowMaxSize );
                    m_iSCSIPort.getPortAdvParams().setiMaxBurstLen( request.iMaxBurst );
                    m_iSCSIPort.getPortAdvParams().setiMaxFirstBurstLen( request.iMaxFirstBurst );
                    // needReboot decides between a simple completion notice and a yes/no reboot
                    // prompt. Every dialog is queued with invokeLater so it runs on the Swing
                    // event thread, whichever thread delivers this response.
                    if( !qbrpcUtils.needReboot( response.value.iStatus ) )
                        SwingUtilities.invokeLater( new Runnable() {

                            public void run()
                            {
                                JOptionPane.showMessageDialog( MainFrame.instance(), BridgeConstants.getString( "iscsi_toe_settings_save_complete" ), BridgeConstants.getString( "iSCSI_Toe_Port_Settings" ), JOptionPane.INFORMATION_MESSAGE );
                            }


                        });
                    else
                        SwingUtilities.invokeLater( new Runnable() {

                            public void run()
                            {
                                // Option type 0 is YES_NO_OPTION and message type 3 is
                                // QUESTION_MESSAGE. The result 0 is YES_OPTION, so only a Yes
                                // answer posts the reboot.
                                int res = JOptionPane.showOptionDialog( MainFrame.instance(), BridgeConstants.getString( "update_success_iscsi" ), BridgeConstants.getString( "update_success_title" ), 0, 3, null, null, null );
                                if( res == 0 )
                                {
                                    QAPI_SECURITY_UPDATE rebootRequest = new QAPI_SECURITY_UPDATE();
                                    rebootRequest.sHeader.iSequenceNumber = m_Bridge.getBridgeSeqNumber();
                                    // Copies the whole password array from the saved request's
                                    // header, so the reboot request carries the same password as
                                    // the save.
                                    System.arraycopy( request.sHeader.acPassWord, 0, rebootRequest.sHeader.acPassWord, 0, request.sHeader.acPassWord.length );
                                    // This request's listener is m_Bridge, not this panel, so its
                                    // result does not come back through response().
                                    Com rebootCom = new Com( m_Bridge, 40, 2, rebootRequest );
                                    m_Bridge.getCOM().postRequest( rebootCom );
                                }
                            }

                        });
                } else
                if( response.value.iStatus == 13 )
                    SwingUtilities.invokeLater( new Runnable() {

                        public void run()
                        {
                            JOptionPane.showMessageDialog( MainFrame.instance(), BridgeConstants.getString( "iscsi_toe_fail_invalid_pwd" ), BridgeConstants.getString( "iSCSI_Toe_Port_Settings" ), JOptionPane.ERROR_MESSAGE );
                        }


                    });
                else
                if( response.value.iStatus == 8 )
                    SwingUtilities.invokeLater( new Runnable() {

                        public void run()
                        {
                            JOptionPane.showMessageDialog( MainFrame.instance(), BridgeConstants.getString( "iscsi_toe_fail_invalid_seq" ), BridgeConstants.getString( "iSCSI_Toe_Port_Settings" ), JOptionPane.ERROR_MESSAGE );
                        }


                    });
                else
                    SwingUtilities.invokeLater( new Runnable() {

                        public void run()
                        {
                            JOptionPane.showMessageDialog( MainFrame.instance(), BridgeConstants.getString( "Unable_to_save_iscsi_toe_" ), BridgeConstants.getString( "iSCSI_Toe_Port_Settings" ), JOptionPane.ERROR_MESSAGE );
                        }


                    });
                break;

            default:
                Trace.warn( "Unhandled Com Response!" );
                break;
            }
        else
        {
            // Both checks can be true at once, in which case two warnings are logged and
            // cancelBasicBridgeChanges runs twice.
            if( com.getErrorCode() != 0 )
            {
                Trace.warn( (new StringBuffer()).append( "Com request " ).append( com.getRequest() ).append( " Failed with error code:  " ).append( com.getErrorCode() ).append( "." ).toString() );
                cancelBasicBridgeChanges();
            }
            if( com.getOutputObject() == null )
            {
                Trace.warn( (new StringBuffer()).append( "Com request " ).append( com.getRequest() ).append( " Failed with no data returned." ).toString() );
                cancelBasicBridgeChanges();
            }
        }
    }

    /**
     * Only re-validates the layout; the fields keep the values the user typed and the cached
     * parameters are unchanged.
     */
    void cancelBasicBridgeChanges()
    {
        validate();
    }

    /**
     * Checks all six number fields before stopping, setting bError on any failure and copying each
     * valid value into the request. For example, MTU 100 fails its 582 to 16384 range, so nothing
     * is sent and the save-aborted message appears.
     */
    void m_SavejButton_actionPerformed( ActionEvent e )
    {
        QAPI_ISCSI_ADVANCED_PARAMS advParams = new QAPI_ISCSI_ADVANCED_PARAMS();
        boolean bChanged = false;
        boolean bError = false;
        if( !m_iInitiatorTcpPortNumber.testCurrentValue() )
            bError = true;
        else
            advParams.iInitiatorTcpPortNumber = m_iInitiatorTcpPortNumber.getValue();
        if( !m_iMaxBurst.testCurrentValue() )
            bError = true;
        else
            advParams.iMaxBurst = m_iMaxBurst.getValue();
        if( !m_iMaxFirstBurst.testCurrentValue() )
            bError = true;
        else
            advParams.iMaxFirstBurst = m_iMaxFirstBurst.getValue();
        if( !m_iMtuSize.testCurrentValue() )
            bError = true;
        else
            advParams.iMtuSize = m_iMtuSize.getValue();
        if( !m_iTargetTcpPortNumber.testCurrentValue() )
            bError = true;
        else
            advParams.iTargetTcpPortNumber = m_iTargetTcpPortNumber.getValue();
        if( !m_iTcpWindowMaxSize.testCurrentValue() )
            bError = true;
        else
            advParams.iTcpWindowMaxSize = m_iTcpWindowMaxSize.getValue();
        // A secret longer than acChapSecret can't be sent whole.
        if( m_ChapSecretTextField.getPassword().length > advParams.sChap.acChapSecret.length )
            bError = true;
        // The confirmation result is read through shouldContinue only after setVisible returns,
        // and the dialog is disposed either way.
        if( !bError )
        {
            boolean bContinue = false;
            PortChangeConfirmDialog dlg = new PortChangeConfirmDialog( MainFrame.instance(), (new StringBuffer()).append( "Port Settings Change - " ).append( m_Bridge.getBridgeName() ).toString(), true, m_Bridge );
            dlg.setLocationRelativeTo( this );
            dlg.setVisible( true );
            bContinue = dlg.shouldContinue();
            dlg.dispose();
            if( bContinue )
            {
                // Booleans are encoded as -1 for on and 0 for off, the same encoding that
                // response() decodes.
                advParams.iHeaderDigestEnabled = m_iHeaderDigestEnabled.isSelected() ? -1 : 0;
                advParams.iDataDigestEnabled = m_iDataDigestEnabled.isSelected() ? -1 : 0;
                advParams.iTcpWindowScalingEnabled = m_iTCPWindowScalingEnabled.isSelected() ? -1 : 0;
                advParams.sChap.iChapEnable = m_ChapEnabledCheckBox.isSelected() ? -1 : 0;
                // The length check above ensures the typed secret fits in acChapSecret, so the
                // copy stays in bounds; only as many elements as were typed are written.
                System.arraycopy( m_ChapSecretTextField.getPassword(), 0, advParams.sChap.acChapSecret, 0, m_ChapSecretTextField.getPassword().length );
                // Puts the last sequence number from the bridge in the header; response() stores
                // the new number that the reply returns.
                advParams.sHeader.iSequenceNumber = m_Bridge.getBridgeSeqNumber();
                advParams.iPortNumber = m_iSCSIPort.getPortNumber();
                // The password dialog is given the request header, so whatever it records there
                // goes out with this request.
                BridgePasswordDialog pwdDlg = new BridgePasswordDialog( MainFrame.instance(), BridgeConstants.getString( "secure_check_title" ), true, advParams.sHeader );
                pwdDlg.setLocationRelativeTo( this );
                pwdDlg.setVisible( true );
                // Request 12 is posted with this panel as listener, so its result arrives in
                // response() under case 12.
                Com com = new Com( this, 12, 2, advParams );
                m_Bridge.getCOM().postRequest( com );
            }
        } else
        {
            JOptionPane.showMessageDialog( MainFrame.instance(), BridgeConstants.getString( "save_aborted" ), BridgeConstants.getString( "save_aborted_title" ), JOptionPane.ERROR_MESSAGE );
        }
    }

}

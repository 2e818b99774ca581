package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.iSNSDiscoveryConfig;
import com.rennemex.util.Utilities;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class iSNSOptionPanel
    extends JPanel
              implements TextEntryListener,
                         ActionListener {

    private IPField      m_iSNS_IP_Field;
    private JLabel       m_IP_AddressLabel;
    private JLabel       m_iSNS_Name;
    private JRadioButton m_iSNSAutoDiscoveryButton;
    private JRadioButton m_iSNSManualDiscoveryButton;
    private Border       m_Field_Border = new JTextField().getBorder();
    private Border       m_Field_No_Border = new EmptyBorder(0,0,0,0);
    private static final int NUM_PORT_COLUMNS = 5;
    private static final int MIN_FIELD_WIDTH = 40;
    private static final int PREF_FIELD_WIDTH = 66;
    private static final int MIN_FIELD_HEIGHT = 20;
    private static final int MIN_RADIO_HEIGHT = 20;
    private static final int MIN_PORT_LABEL_WIDTH = 30;
    private static final int NUM_DNS_SVR_NAME_COLUMNS = 45;

    private JCheckBox m_enableiSNSCheckBox;
    private static final int DEFAULT_ISNS_PORT = 3205;


    private static final String CHECKBOX_LABEL = iSCSIConstants
        .getExtString("iscsi.isns.checkbox.enable_isns");

    private static final String AUTO_DISCOVERY_RADIO_BUTTON_LABEL = iSCSIConstants
        .getExtString("iscsi.isns.radio_button.auto_discovery");

    private static final String MANUAL_DISCOVERY_RADIO_BUTTON_LABEL = iSCSIConstants
        .getExtString("iscsi.isns.radio_button.manual_discovery");

    private static final String IP_ADDRESS_LABEL = iSCSIConstants
        .getExtString("iscsi.isns.label.server.ip_address");
    
    private static final String SERVER_NAME_LABEL = iSCSIConstants
            .getExtString("iscsi.isns.label.server.name");

    private static final String ISNS_AUTO_SERVER_DISCOVER = "iscsi.isns.server.auto_discovery.enable";
    private static boolean ISNS_AUTO_SERVER_SUPPORT_ENABLED = false;

    /**
     * Read once at class load. "true" in any case, with or without surrounding blanks, turns auto
     * discovery on for every panel. Any other value, or a failure while reading, leaves it off.
     */
    static
    {
        try
        {
            if (Utilities.
                getProperty(ISNS_AUTO_SERVER_DISCOVER,"false").trim()
                .equalsIgnoreCase("true"))
            {
                ISNS_AUTO_SERVER_SUPPORT_ENABLED = true;
            }
        }
        catch (Exception e)
        {
            System.out.println("Reading iSNS via DHCP value failed!");
        }
    }

    private boolean m_ISNS_ENABLED = false;
    private boolean m_CompareDialog;
    private boolean m_displayDHCPiSNSOption = true;
    private boolean m_displayHostname = true;
    private boolean m_ImmediateModelUpdate = true;
    /**
     * Cleared by setData while it loads an HBA and set again at its end. This keeps setAction from
     * copying a half-loaded panel into m_Hba, and from calling getData while m_Hba is still null
     * before the first setData.
     */
    private volatile boolean m_DisplayInitialized = false;
    private JLabel   m_HostnameLabel;

    /**
     * Constructor to be used for the compare dialogs
     *
     * @param compareDialog boolean indicating if the panel will be displayed just for informational purposes
     */
    public iSNSOptionPanel(boolean compareDialog) {
        // Compare dialogs show the DHCP option and the host name but never write GUI changes to
        // the model.
        this(compareDialog, true, true, false);
    }

    /**
     * Constructor
     *
     * @param compareDialog              boolean indicating if the panel will be displayed just for informational purposes
     * @param displayDHCPiSNSOption      boolean indicating whether to display DHCP iSNS option
     * @param displayHostname            boolean indicating whether to display the server host name label
     * @param wizardImmediateModelUpdate boolean indicating if gui changes should be reflected in the "model" immediately
     */
    public iSNSOptionPanel(boolean compareDialog,
                           boolean displayDHCPiSNSOption, boolean displayHostname,
                           boolean wizardImmediateModelUpdate) {
        m_CompareDialog         = compareDialog;
        m_displayDHCPiSNSOption = displayDHCPiSNSOption;
        m_displayHostname = displayHostname;
        m_ImmediateModelUpdate  = wizardImmediateModelUpdate;

        //create iSNS Panel
        create_iSNS_Panel();
    }

    /** As above; borderOn false leaves the panel without its etched border. */
    public iSNSOptionPanel(boolean compareDialog,
                           boolean displayDHCPiSNSOption, boolean displayHostname,
                           boolean wizardImmediateModelUpdate, boolean borderOn) {
        this(compareDialog, displayDHCPiSNSOption, displayHostname, wizardImmediateModelUpdate);
        if (!borderOn)
            setBorder(null);
    }

    private JPanel create_iSNS_Panel() {


        setLayout( new GridBagLayout() );
        setBorder( new EtchedBorder() );

        m_iSNS_IP_Field          = new IPField();
        m_iSNS_Name              = new JLabel("");

        GridBagConstraints gbc  = new GridBagConstraints();

        //iSNS Panel Formatting

        gbc.insets.top    = 5;
        gbc.insets.left   = 5;
        gbc.gridwidth     = 4;
        gbc.gridheight    = 1;
        gbc.gridx         = 0;
        gbc.gridy         = 0;
        gbc.weighty       = 0;
        gbc.weightx       = 0;
        gbc.anchor        = GridBagConstraints.NORTHWEST;

        m_iSNSAutoDiscoveryButton     = new JRadioButton( AUTO_DISCOVERY_RADIO_BUTTON_LABEL );
        m_iSNSManualDiscoveryButton   = new JRadioButton( MANUAL_DISCOVERY_RADIO_BUTTON_LABEL );

        // Create a button group for the radio buttons
        ButtonGroup isnsGroup = new ButtonGroup();

        // Add each radio button in the group
        isnsGroup.add(m_iSNSAutoDiscoveryButton);
        isnsGroup.add(m_iSNSManualDiscoveryButton);

        // Add an action listener to each button
        m_iSNSAutoDiscoveryButton.addActionListener(this);
        m_iSNSManualDiscoveryButton.addActionListener(this);


        m_enableiSNSCheckBox     = new javax.swing.JCheckBox( CHECKBOX_LABEL );
        add( m_enableiSNSCheckBox, gbc );


        // Add Auto Discovery box if option enabled
        if (m_displayDHCPiSNSOption) {
            // Without the DHCP option, the auto button is never added and the manual button takes
            // row 1.
            gbc.gridy++;
            gbc.insets.top    = 3;
            add(m_iSNSAutoDiscoveryButton, gbc);
        }

        gbc.gridy++;
        add(m_iSNSManualDiscoveryButton, gbc);

        // Create the label and IP Address field
        m_IP_AddressLabel = new JLabel(IP_ADDRESS_LABEL);

        // The label and field rows use single columns, while the checkbox and radio buttons above
        // span all four.
        gbc.gridwidth = 1;
        gbc.gridy++;
        gbc.insets.left   = 15;
        gbc.weightx = .1;
        add( m_IP_AddressLabel, gbc );

        gbc.gridx = 1;
        gbc.insets.left   = 0;
        gbc.insets.right = 5;
        gbc.weightx       = 0;
        m_iSNS_IP_Field.getPreferredSize();
        // Keeps the IP field at 158 by 21 pixels when the panel is squeezed.
        m_iSNS_IP_Field.setMinimumSize( new Dimension( 158, 21 ));
        add( m_iSNS_IP_Field, gbc );
        gbc.insets.right = 0;


        gbc.insets.left   = 0;
        gbc.gridx = 2;
        gbc.weightx       = 0;
        gbc.gridx = 3;
        gbc.insets.left   = 0;
        gbc.insets.right = 5;
        gbc.weightx       = 0;

        // Create the label and DNS name field
        m_HostnameLabel = new JLabel(SERVER_NAME_LABEL);

        gbc.gridx = 0;
        // The row is fixed at 4 rather than incremented. With the DHCP option shown, the rows run
        // 0 to 4. Without it, the IP row is 2 and row 3 stays empty, which GridBagLayout gives no
        // height.
        gbc.gridy = 4;
        gbc.insets.left   = 15;
        gbc.insets.right = 0;
        gbc.insets.bottom = 5;
        gbc.weightx = .1;
        if (m_displayHostname == true) {
            add( m_HostnameLabel, gbc );
        }

        gbc.gridx = 1;
        gbc.insets.left   = 0;
        gbc.insets.right = 5;
        gbc.weightx       = 0;
        // Fill stays set, so the name label widens with its cell.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        m_iSNS_Name.setMinimumSize(new Dimension(MIN_FIELD_WIDTH, MIN_FIELD_HEIGHT));
        m_iSNS_Name.setPreferredSize(new Dimension(PREF_FIELD_WIDTH, MIN_FIELD_HEIGHT));

        add(m_iSNS_Name, gbc);

        //report invalid IP address entries
        m_iSNS_IP_Field.addTextEntryListener( this );

        //register this as a listener to iSNS CheckBox actions to disable
        //the radio buttons and related fields if not checked
        m_enableiSNSCheckBox.addActionListener( this );

        m_iSNS_Name.setEnabled(false);


        // These defaults hold until setData. m_ISNS_ENABLED is still false here, so
        // setFieldButtonStates disables all controls.
        m_iSNSAutoDiscoveryButton.setSelected(false);
        m_iSNSManualDiscoveryButton.setSelected(true);
        m_enableiSNSCheckBox.setSelected(true);

        setFieldButtonStates();

        return( this );
    } // end of create_iSNS_Panel


    /**
     * Public function to turn on or off all of the iSNS fields
     * even those which are dependent on the enabler.
     *
     */
    public void enableAlliSNSFields(boolean enableField) {
        // Without the auto-discovery property, the auto button keeps whatever enabled state it
        // already has.
        if (ISNS_AUTO_SERVER_SUPPORT_ENABLED) {
            m_iSNSAutoDiscoveryButton.setEnabled(enableField);
        }
        m_iSNSManualDiscoveryButton.setEnabled(enableField);
        enableManualiSNSFields(enableField);
    }


    /**
     * Public function to turn on or off all of the iSNS Manual fields
     *
     *
     */
    public void enableManualiSNSFields(boolean enableField) {
        m_iSNS_IP_Field.setEditable(enableField);
        m_iSNS_IP_Field.setEnabled(enableField);
        // The name label stays disabled whatever enableField is. Only its caption label follows
        // the flag.
        m_iSNS_Name.setEnabled(false);
        m_IP_AddressLabel.setEnabled( enableField );
        m_HostnameLabel.setEnabled(enableField);
        m_iSNS_Name.setBorder(m_Field_No_Border);
        // An enabled IP field gets a text field border, and a disabled one gets an empty border so
        // it reads as plain text. The name label is always borderless.
        if(enableField) {
            m_iSNS_IP_Field.setIPBorder(m_Field_Border);
        }
        else {
            m_iSNS_IP_Field.setIPBorder(m_Field_No_Border);
            m_iSNS_Name.setBorder(m_Field_No_Border);
        }
    }


    /**
     * Action listener is used to handle iSNS Checkbox actions.  Disable or enable fields
     * if the checkbox state changes.
     */
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();

        setAction(src);
    }

    /**
     * Action redirection
     *
     * @param obj The object which should have just changed
     */
    private void setAction(Object obj) {
        setFieldButtonStates();

        // Every action re-evaluates all enable states. The model is written only in
        // immediate-update mode, and only after setData has finished.
        if ((m_ImmediateModelUpdate == true) && (m_DisplayInitialized == true)) {
            getData( m_Hba );
        }
    }


    /**
     * This method enables/disables gui elements based on their state and
     * if other fields should be enabled or disabled.
     */
    private void setFieldButtonStates() {

        // If the platform lacks iSNS or the checkbox is cleared, everything is disabled. Otherwise
        // the manual button is enabled, the auto button follows the property, and the address
        // fields follow the manual selection.
        if ( m_ISNS_ENABLED ) {
            m_enableiSNSCheckBox.setEnabled( true );
            if ( m_enableiSNSCheckBox.isSelected() ) {

                if ( ISNS_AUTO_SERVER_SUPPORT_ENABLED ) {
                    m_iSNSAutoDiscoveryButton.setEnabled( true );
                } else {
                    m_iSNSAutoDiscoveryButton.setEnabled( false );
                }

                m_iSNSManualDiscoveryButton.setEnabled( true );
                if ( m_iSNSManualDiscoveryButton.isSelected() ) {
                    enableManualiSNSFields( true );
                } else {
                    enableManualiSNSFields( false );
                }
            } else {
                m_iSNSAutoDiscoveryButton.setEnabled( false );
                m_iSNSManualDiscoveryButton.setEnabled( false );
                enableManualiSNSFields( false );
            }
        } else {
            m_enableiSNSCheckBox.setEnabled( false );
            m_iSNSAutoDiscoveryButton.setEnabled( false );
            m_iSNSManualDiscoveryButton.setEnabled( false );
            enableManualiSNSFields( false );
        }

    }


    /**
     * Implementing the TextEntryListerner interface - pop-up selecting offending entry.
     *
     * @param e the text entry event source
     */
    public void invalidEntry(TextEntryEvent e) {
      // Reports the rejected entry through the shared tree control.
      IscsiTreeControl.instance().showIPEntryError(e.getEntry());
    }

    /**
     * Method to display the Dialog Associated with the passed target
     * The m_Hba will be used for storing all modifications
     *
     * @param hba             HBA which the data will be retrieved from
     */
    HBA m_Hba;   // This will be the target used for storing any modifications made
    public void setData( HBA hba ) {
        // Cleared before loading, so listener-driven updates do not write into the new HBA until
        // the flag is set again at the end.
        m_DisplayInitialized = false;
        m_Hba = hba;

        // Platform support overrides the stored config. When it is false, setFieldButtonStates
        // disables every control.
        m_ISNS_ENABLED  = hba.is_iSNSEnabledForPlatform();
        iSNSDiscoveryConfig iSNSConfig = hba.getiSNSDiscoveryConfig();

        m_enableiSNSCheckBox.setEnabled( m_ISNS_ENABLED );

        if ( iSNSConfig.getAutomaticDiscoveryFlag() ) {

            // The auto button is selected only when both the config flag and the property are set.
            if ( ISNS_AUTO_SERVER_SUPPORT_ENABLED ) {
                m_iSNSAutoDiscoveryButton.setSelected(true);
            } else {
                m_iSNSAutoDiscoveryButton.setSelected(false);
            }

            m_iSNSManualDiscoveryButton.setSelected(false);

        } else {

            m_iSNSAutoDiscoveryButton.setSelected(false);
            m_iSNSManualDiscoveryButton.setSelected(true);
        }

        m_iSNS_IP_Field.setAddress( iSNSConfig.getServerIPAddress() );
        m_iSNS_Name.setText( iSNSConfig.getServerHostname() );

        // The selection is restored before setFieldButtonStates, which uses it to decide what is
        // enabled.
        m_enableiSNSCheckBox.setSelected( iSNSConfig.getEnableiSNSDiscoveryFlag() );

        setFieldButtonStates();
        m_DisplayInitialized = true;
    } // end of setData


    /**
     * Method to store off all user modifications into the passed target
     *
     * @param hba             HBA which the data will be stored into
     */

    public void getData( HBA hba ) {
       iSNSDiscoveryConfig iSNSConfig = hba.getiSNSDiscoveryConfig();

       iSNSConfig.setAutomaticDiscoveryFlag( m_iSNSAutoDiscoveryButton.isSelected() );
       iSNSConfig.setServerIPAddress( m_iSNS_IP_Field.getAddress( null ) );
       // The host name is stored trimmed, as haveSettingsChanged compares it.
       iSNSConfig.setServerHostname(m_iSNS_Name.getText().trim());
       iSNSConfig.setEnableiSNSDiscoveryFlag( m_enableiSNSCheckBox.isSelected() );
    } // end of getData


     /**
     * Determines if the iSNS settings shown in the panel differ from those of the passed HBA
     *
     * @param hba           HBA whose iSNS settings are compared with the panel
     *
     * @return  Boolean indicating if the settings have changed
     */
    public boolean haveSettingsChanged( HBA hba ) {
        iSNSDiscoveryConfig iSNSConfig = hba.getiSNSDiscoveryConfig();

        /* Determine if the settings have changed */
        boolean oldAutoDiscoveryFlag = iSNSConfig.getAutomaticDiscoveryFlag();
        String oldServerIPAddress = iSNSConfig.getServerIPAddress().getDottedIPAddress();
        String oldServerHostname = iSNSConfig.getServerHostname();
        boolean oldEnableiSNS = iSNSConfig.getEnableiSNSDiscoveryFlag();

        boolean newAutoDiscoveryFlag = m_iSNSAutoDiscoveryButton.isSelected();
        String newServerIPAddress = m_iSNS_IP_Field.getAddress(null).getDottedIPAddress();
        String newServerHostname = m_iSNS_Name.getText().trim();
        boolean newEnableiSNS = m_enableiSNSCheckBox.isSelected();


        // Text values are compared trimmed, so " host1 " against "host1" counts as unchanged.
        // Addresses are compared by their dotted form.
        boolean same =  ((oldAutoDiscoveryFlag == newAutoDiscoveryFlag)
                && (oldServerIPAddress.trim().equals(newServerIPAddress.trim()))
                && (oldServerHostname.trim().equals(newServerHostname.trim()))
                && (oldEnableiSNS == newEnableiSNS));

        return !same;
    }

    public void compareNetworkSettings( HBA otherHba) {
        // Compares against the HBA from the last setData, so setData must come first. Only
        // differing values are colored, matching ones keep their current colors, and the host name
        // is not compared.
        iSNSDiscoveryConfig iSNSConfig = m_Hba.getiSNSDiscoveryConfig();
        iSNSDiscoveryConfig	otheriSNSconfig = otherHba.getiSNSDiscoveryConfig();

        if ( iSNSConfig.getAutomaticDiscoveryFlag()  != otheriSNSconfig.getAutomaticDiscoveryFlag() ) {
            m_iSNSAutoDiscoveryButton.setForeground( CompareHostChangeStatus.CHANGE_COLOR );
            m_iSNSManualDiscoveryButton.setForeground( CompareHostChangeStatus.CHANGE_COLOR );
        }
        if ( !iSNSConfig.getServerIPAddress().equals( otheriSNSconfig.getServerIPAddress() ) ) {
            m_iSNS_IP_Field.setBackground( CompareHostChangeStatus.CHANGE_COLOR );
        }

        if ( iSNSConfig.getEnableiSNSDiscoveryFlag() != otheriSNSconfig.getEnableiSNSDiscoveryFlag() ) {
            m_enableiSNSCheckBox.setForeground( CompareHostChangeStatus.CHANGE_COLOR );
        }

    }

    /**
     * Sets whether the option to use the iSNS address assigned via DHCP is shown
     *
     * @param displayDHCPiSNSOption boolean whether the DHCP iSNS option is displayed
     */
    public void setDisplayDHCPiSNSOption( boolean displayDHCPiSNSOption ) {
        // Only the flag changes. The auto button was placed, or left out, when the constructor
        // built the layout.
        m_displayDHCPiSNSOption = displayDHCPiSNSOption;
    }

    public void setISNS_Selected(boolean iSNS_Selected)
    {
        if (iSNS_Selected)
            m_enableiSNSCheckBox.setSelected( true );
        else
            m_enableiSNSCheckBox.setSelected( false );

        // JCheckBox.setSelected fires no ActionEvent, so the enable states and any immediate model
        // update are started here directly.
        setAction( m_enableiSNSCheckBox );
    }

}

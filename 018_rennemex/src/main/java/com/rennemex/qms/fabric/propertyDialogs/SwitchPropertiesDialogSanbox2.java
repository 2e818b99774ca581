package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.ForeignSwitch;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.zoning.ZoningConfig;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.FixedLengthTextField;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QValidatedTextField;
import com.rennemex.util.QHelpUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This class handles the set-up and control of the Switch Properties dialog
 * for SANbox2 switches.
 * 
 * This dialog is essentially a configuration dialog for the switch (its
 * "chassis" object, if you will).  Alternatively, we will refer to these as
 * "switches" to make the difference plainer.
 * 
 */
public class SwitchPropertiesDialogSanbox2 extends QDialog implements ChangeListener {
    // The switch being configured
    protected Sanbox2 blade = null;  
    // For subscribing to events
    protected ChassisEventAdapter chassisEventAdapter = null; 
    // The fabric the switch belongs to
    protected Fabric fabric = null;
    // For passing to the update dialog
    protected JFrame frame = null;
    // Content and button panels of this dialog
    protected JPanel chassisPanel = null;
    protected JPanel buttonPanel = null;
    // Pending switch responses
    protected boolean waitingOnNameChange = false;
    protected boolean waitingOnSwitchConfigChange = false;
    protected boolean waitingOnRequestAdmin = false;
    protected boolean waitingOnReleaseAdmin = false;
    protected boolean waitingOnBroadcastChange = false;
    protected boolean waitingOnInbandEnableChange = false;
    protected boolean waitingOnZoningConfigChange = false;
    protected boolean waitingOnDomainIdLockChange = false;
    protected boolean waitingOnFdmiEnableChange = false;
    protected boolean waitingOnFdmiHbaEntryLimitChange = false;

    protected boolean needToOfferToResetSwitch = false;
    // FC address applied to the switch once the admin session is released
    protected int newFcAddress;

    // Set when an in-band change was confirmed by the user
    protected boolean settingInbandSwitchOffline = false;
    protected boolean settingInbandSwitchTest = false;
    protected boolean settingInbandEnableInband = false;

    // Swing stuff
    protected SwitchProperties properties = new SwitchProperties();
    GridBagLayout baseLayout = new GridBagLayout(); 

    // Strings to show administration state of the switch
    String[] adminStateChoices = new String[] {
        FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateChoices.0"), 
        FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateChoices.1"), 
        FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateChoices.2")
    }; 

    // The ID panel stuff
    JPanel idPanel      = new JPanel(); 
    GridBagLayout idLayout = new GridBagLayout(); 
    JLabel wwNameLabel     = new JLabel( FabricTreeControl.getResource("SwitchPropertiesDialog.wwNameLabel") );
    JLabel wwNameContent   = new JLabel(); 
    JLabel ipAddrLabel     = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.ipAddrLabel") );
    JLabel ipAddrContent   = new JLabel(); 
    JLabel opStateLabel    = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.opStateLabel") );
    JLabel opStateContent  = new JLabel(); 
    JLabel fcAddrLabel     = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.fcAddrLabel") );
    JLabel fcAddrContent   = new JLabel(); 
    JLabel firmwareLabel   = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.firmwareLabel") );
    JLabel firmwareContent = new JLabel(); 
    JLabel curChassisNameLabel    = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.chassisNameLabel") );
    JLabel curChassisNameContent  = new JLabel(); 
    JLabel macAddrLabel    = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.macAddrLabel") );
    JLabel macAddrContent  = new JLabel(); 

    // The switch panel stuff
    JPanel switchPanel      = new JPanel(); 
    GridBagLayout chassisLayout = new GridBagLayout(); 
    JLabel chassisNameLabel    = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.chassisNameLabel") );
    JLabel adminStateLabel     = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.adminStateLabel") );
    JLabel stageTypeLabel      = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.stageTypeLabel") );
    JLabel domainIdLabel       = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.domainIdLabel") );
    JLabel domainIdHexLabel    = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.domainIdHexLabel") );
    public FixedLengthTextField chassisNameText = new FixedLengthTextField(32);
    public JComboBox adminStateCombo    = new JComboBox(adminStateChoices); 
    // Only allow 3 digits, for the decimal domain ID.
    public QValidatedTextField domainIdText = new QValidatedTextField(3) {
        // Accepts 0 to 239 as a decimal string. Applying still requires 1 to 239 and a domain ID
        // unique in the fabric.
        public boolean isValidString(String str) {
            int val;
            try {
                val = Integer.parseInt(str);
                return (val >= 0) && (val <= 239);
            } catch (NumberFormatException e) {
                return false;
            }
        }
        public String getInvalidStringMsg(String str) {
            return FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidDomainId.muchOutOfRange") 
                + "  " 
                + FabricTreeControl.getResource("SwitchPropertiesDialog.error.rules") + " " 
                + 0 
                + " to " 
                + 239 
                + " ( 0x" 
                + Integer.toHexString(0) 
                + " to " 
                + " 0x" 
                + Integer.toHexString(239) 
                + " ).";
        }
    }; 

    // Only allow 2 digits, for the hexadecimal domain ID.
    public QValidatedTextField domainIdHexText = new QValidatedTextField(2) {
        // Parses base 16 and accepts 0x01 to 0xef, that is 1 to 239. Example: "ef" is 239 and "f0"
        // (240) is rejected.
        public boolean isValidString(String str) {
            int val;
            try {
                val = Integer.parseInt(str, 16);
                return (val >= 0x01) && (val <= 0xef);
            } catch (NumberFormatException e) {
                return false;
	    }
        }
        public String getInvalidStringMsg(String str) {
            return FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidDomainId.muchMuchOutOfRange") 
                + "  " 
                + FabricTreeControl.getResource("SwitchPropertiesDialog.error.rules") + " " 
                + 0 
                + " to " 
                + 239 
                + " ( 0x" 
                + Integer.toHexString(0) 
                + " to " 
                + " 0x" 
                + Integer.toHexString(239) 
                + " ).";
        }
    }; 

    // The "enable" panel stuff
    JPanel enablePanel = new JPanel(); 
    GridBagLayout enablePanelLayout = new GridBagLayout(); 

    // The timeout panel stuff
    JPanel timeoutPanel = new JPanel(); 
    GridBagLayout timeoutLayout = new GridBagLayout(); 
    JLabel timeoutLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.timeoutLabel") );
    JLabel raTovLabel   = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.raTovLabel") );
    JLabel edTovLabel   = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.edTovLabel") );
    public JTextField raTovText = new JTextField(); 
    public JTextField edTovText = new JTextField(); 

    // Fun with radio buttons
    // 1. Broadcast
    JLabel broadcastLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.broadcast") );
    JRadioButton enableBroadcastButton   = new JRadioButton(FabricTreeControl.getResource("SwitchPropertiesDialog.enableButton") );
    JRadioButton disableBroadcastButton   = new JRadioButton(FabricTreeControl.getResource("SwitchPropertiesDialog.disableButton") );
    ButtonGroup broadcastButtonGroup = new ButtonGroup(); 
    //
    // 2. In-band Enable
    JLabel inbandEnableLabel = new JLabel( FabricTreeControl.getResource("SwitchPropertiesDialog.inbandEnable") );
    JRadioButton enableInbandButton  = new JRadioButton(FabricTreeControl.getResource("SwitchPropertiesDialog.enableButton") );
    JRadioButton disableInbandButton  = new JRadioButton(FabricTreeControl.getResource("SwitchPropertiesDialog.disableButton") );
    ButtonGroup inbandEnableButtonGroup = new ButtonGroup(); 
    //
    // 3. FDMI Enable
    JLabel fdmiEnableLabel = new JLabel( FabricTreeControl.getResource("SwitchPropertiesDialog.fdmiEnableLabel") );
    JRadioButton enableFdmiButton  = new JRadioButton( FabricTreeControl.getResource("SwitchPropertiesDialog.enableButton") );
    JRadioButton disableFdmiButton  = new JRadioButton( FabricTreeControl.getResource("SwitchPropertiesDialog.disableButton") );
    ButtonGroup fdmiEnableButtonGroup = new ButtonGroup(); 
    //
    // 4. FDMI HBA Entry Limit
    JLabel fdmiHbaEntryLimitLabel = new JLabel( FabricTreeControl.getResource("SwitchPropertiesDialog.fdmiHbaEntryLimitLabel") );
    public JTextField fdmiHbaEntryLimitText = new JTextField(); 
    //
    // 5. SW2 Compliant Merge-Mode
    JLabel sw2CompliantEnableLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.sw2CompliantEnable") );
    JRadioButton enableSw2CompliantButton  = new JRadioButton(FabricTreeControl.getResource("SwitchPropertiesDialog.enableButton") );
    JRadioButton disableSw2CompliantButton  = new JRadioButton(FabricTreeControl.getResource("SwitchPropertiesDialog.disableButton") ); 
    ButtonGroup sw2CompliantButtonGroup = new ButtonGroup(); 
    //
    // 6. Legacy Addressing (LA) Mode
    JLabel legacyAddressFormatEnableLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.legacyAddressFormat") );
    JRadioButton enableLegacyAddressFormatButton  = new JRadioButton(FabricTreeControl.getResource("SwitchPropertiesDialog.enableButton") );
    JRadioButton disableLegacyAddressFormatButton  = new JRadioButton(FabricTreeControl.getResource("SwitchPropertiesDialog.disableButton") ); 
    ButtonGroup legacyAddressFormatButtonGroup = new ButtonGroup(); 
    //
    // 7. Domain ID Lock
    JLabel domainIdLockLabel = new JLabel(FabricTreeControl.getResource("SwitchPropertiesDialog.domainIdLockLabel") );
    JRadioButton enableDomainIdLockButton  = new JRadioButton(FabricTreeControl.getResource("SwitchPropertiesDialog.enableButton") );
    JRadioButton disableDomainIdLockButton  = new JRadioButton(FabricTreeControl.getResource("SwitchPropertiesDialog.disableButton") ); 
    ButtonGroup domainIdLockButtonGroup = new ButtonGroup(); 

    boolean firmwareVersion_1_0_3 = false;
    boolean firmwareVersion_3_0 = false;

 /*******************
  *	public SwitchPropertiesDialogSanbox2
  *
  *	On input:
  *	  JFrame frame: The frame that the dialog will be on top of.
  *	  boolean modal: True makes the dialog modal, false makes the
  *			dialog not modal.
  *	  Sanbox2 blade: The switch to get information from.
  *	  Fabric fabric: The fabric the switch belongs to.
  *
  *	On exit:
  *	  The panel is built.  Note: The dialog is not made
  *			visible right here!
  *	  If the blade is null or has no SNMP or IP information,
  *	    a DialogCreateException is thrown.
  *
  *******************/
  public SwitchPropertiesDialogSanbox2(JFrame fF, boolean fModal, Sanbox2 fBlade, Fabric fFrameFabric) throws DialogCreateException {
      super(fF, fModal);

      // The switch must have SNMP and IP info, or no dialog is built. The same checks guard the
      // hard resetDialog.
      if ((fBlade == null) || (fBlade.getSnmpInfo() == null)) {
          throw new DialogCreateException();
      } 
      if ((fBlade.getIpInfo() == null)) {
          throw new DialogCreateException();
      }

      // blade must be set before setEnabled and buildPanel run, because both read it.
      blade = fBlade;
      fabric = fFrameFabric;
      frame = fF;

      setTitle(FabricTreeControl.getResource("SwitchPropertiesDialog.title") + " - " + VendorProperties.getFrameTitle());
      chassisEventAdapter = new ChassisEventAdapter(this, blade);
      // Firmware version 2 sets firmwareVersion_1_0_3, which hides the in-band row in buildPanel
      // and skips in-band changes on Apply. That is why these flags are set before buildPanel.
      if ( ((Sanbox2) blade).getFirmwareVersion() == 2 ) {
          firmwareVersion_1_0_3 = true;
      } else if ( ((Sanbox2) blade).getFirmwareVersion() >= 7 ) {
          firmwareVersion_3_0 = true;
      }
      chassisPanel = buildPanel();
      setEnabled(true);
      // resetPanel must follow buildPanel. It runs before the domain ID listeners are attached
      // further down, so the initial values are not echoed between the two fields.
      resetPanel();

      buttonPanel = properties.createButtonPanel(new ApplyButtonListener(this), new CancelButtonListener(this)); 

      // Add a context help button to the button panel
      buttonPanel.add(helpContextButton, null); 
      this.setContextHelpFile(QHelpUtilities.getResource("QDialog.switchPropertiesDialogSanbox2Help") );

      getContentPane().setLayout(new GridBagLayout()); 
      GridBagConstraints gbc = new GridBagConstraints(); 
      gbc.gridx = 0; 
      gbc.gridy = 0; 
      gbc.gridwidth = 1; 
      gbc.gridheight = 10; 
      gbc.weightx = 2.0; 
      gbc.weighty = 1.0; 
      gbc.anchor = GridBagConstraints.NORTH; 
      gbc.fill = GridBagConstraints.HORIZONTAL; 
      gbc.insets = new Insets(2, 2, 2, 2); 
      getContentPane().add(chassisPanel, gbc); 

      gbc.gridy = 10; 
      gbc.gridheight = 1; 
      gbc.gridwidth = 1; 
      gbc.fill = GridBagConstraints.NONE; 

      JPanel bottomPanel = new JPanel(); 
      bottomPanel.add(buttonPanel); 
      getContentPane().add(bottomPanel, gbc); 

      // Keep the decimal and hexadecimal domain IDs in sync while the user
      // types into either field.  Out-of-range values are reported on Apply.
      domainIdText.getDocument().addDocumentListener( new DecimalDomainIdDocumentListener(this) );
      // The Apply button becomes the default button, so Enter in a text field triggers Apply.
      domainIdHexText.getDocument().addDocumentListener( new HexadecimalDomainIdDocumentListener(this) );
      getRootPane().setDefaultButton(properties.applyButton);

      // pack fixes the final size before centering, which reads getWidth and getHeight.
      pack(); 
      validate(); 

      // Center this frame
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize(); 
      // Example: on a 1280 x 1024 screen a 600 x 500 dialog is placed at (340, 262).
      setLocation( (screenSize.width - this.getWidth()) / 2, (screenSize.height - this.getHeight()) / 2); 
  } // SwitchPropertiesDialogSanbox2

 /*******************
  * SwitchPropertiesDialogSanbox2:setSwitch
  *
  * On input:
  *   Swing controls and the blade.
  *
  * On exit:
  *   Swing controls are updated and the blade is changed.
  *
  * Switches the panel to control a new blade.
  *
  ******************/ 
  public void setSwitch(Sanbox2 fBlade, Fabric fFrameFabric) {
      // Switches to another blade without the SNMP and IP checks done by the constructor and the
      // hard reset.
      // Unregisters on the previous blade's adapter before the new one is created.
      unregisterForEvents();
      unregisterForAdminEvents();
      blade = fBlade;
      fabric = fFrameFabric;
      chassisEventAdapter = new ChassisEventAdapter(this, blade);
      resetDialog();
  } // setSwitch

 /*******************
  * SwitchPropertiesDialogSanbox2:resetDialog
  *
  * On input:
  *   Swing controls with the old blade.
  *
  * On exit:
  *   Swing controls get updated with the blade.
  *
  * Does a soft reset.
  *
  ******************/ 
  public void resetDialog() {
      resetPanel(); 
      setEnabled(true); 
  } // resetDialog

    /**
     * Only enableSw2CompliantButton has this listener. Selecting either SW2 button changes the
     * enable button's state, so legacy controls follow both choices.
     */
    public void stateChanged(ChangeEvent fEvent) {
        if (fEvent.getSource() == enableSw2CompliantButton) {
            setLegacyEnable();
        }
    }

    /**
     * Legacy address controls are enabled only while SW2 compliance is off and the switch reports
     * supportsNonSw2Legacy.
     */
    private void setLegacyEnable() {
        boolean enable = !enableSw2CompliantButton.isSelected();
        enable = enable && ((Sanbox2)blade).supportsNonSw2Legacy();
        legacyAddressFormatEnableLabel.setEnabled(enable);
        enableLegacyAddressFormatButton.setEnabled(enable);
        disableLegacyAddressFormatButton.setEnabled(enable);
    }

 /*******************
  * SwitchPropertiesDialogSanbox2:resetDialog
  *
  * On input:
  *   Swing controls with the old blade.
  *   Chassis blade.
  *
  * On exit:
  *   Swing controls get updated with the blade.
  *
  * Does a hard reset, with a new blade.
  *
  ******************/ 
  public void resetDialog(Sanbox2 fBlade, Fabric fFrameFabric) throws DialogCreateException {
      // Unregisters on the current adapter before the checks. Events from the old switch stop even
      // when the new blade is rejected and the exception leaves blade unchanged.
      unregisterForEvents(); 

      if ((fBlade == null) || (fBlade.getSnmpInfo() == null)) {
          throw new DialogCreateException();
      } 
      if ((fBlade.getIpInfo() == null)) {
          throw new DialogCreateException();
      }

      blade = fBlade;
      fabric = fFrameFabric;
      chassisEventAdapter = new ChassisEventAdapter(this, blade);
      resetPanel(); 
      setEnabled(true); 
  } // resetDialog

 /*******************
  * SwitchPropertiesDialogSanbox2:disableButtons
  *
  * On input:
  *   Swing controls should be up
  *
  * On exit:
  *   Apply and cancel buttons are disabled
  *   The dialog is disabled.
  *
  ******************/ 
  public void disableButtons() {
      properties.applyButton.setEnabled(false); 
      properties.cancelButton.setEnabled(false); 
      setEnabled(false); 
  } // disableButtons

 /*******************
  * SwitchPropertiesDialogSanbox2:enableButtons
  *
  * On input:
  *   Swing controls should be up
  *
  * On exit:
  *   Apply and cancel buttons are enabled
  *   The dialog is enabled.
  *
  ******************/ 
  public void enableButtons() {
      properties.applyButton.setEnabled(true); 
      properties.cancelButton.setEnabled(true); 
      setEnabled(true); 
  } // enableButtons
  /*******************
   * SwitchPropertiesDialogSanbox2:setEnabled
   *
   * On input:
   *   Swing controls
   *
   * On exit:
   *   Member controls' enables are set by enable
   *
   ******************/ 
  public void setEnabled(boolean enable) {
      // Apply and Cancel are handled separately by enableButtons and disableButtons. The timeout
      // fields stay disabled outside admin mode 2 even when enable is true.
      super.setEnabled(enable);

      chassisNameText.setEnabled(enable);
      adminStateCombo.setEnabled(enable);
      domainIdText.setEnabled(enable); 
      domainIdHexText.setEnabled(enable); 

      chassisNameText.setEnabled(enable); 
      adminStateCombo.setEnabled(enable); 
      // Timeouts are only editable in admin mode 2
      boolean raEd = enable && (blade.getAdminMode() == 2);
      raTovText.setEnabled(raEd);
      edTovText.setEnabled(raEd);
      timeoutLabel.setEnabled(raEd);
      raTovLabel.setEnabled(raEd);
      edTovLabel.setEnabled(raEd);
  } // setEnabled

 /*******************
  * SwitchPropertiesDialogSanbox2:resetPanel
  *
  * On input:
  *   blade : Sanbox2 switch from which to get the data to show
  *
  * On exit:
  *   Swing controls are updated to show the new values in the blade.
  *
  * Updates the user interface to the values in the blade.
  *
  ******************/ 
  public void resetPanel() {
      // Reloads every control from the switch, discarding unapplied edits. The FDMI controls are
      // filled only when the feature set has FDMI, matching buildPanel.
      wwNameContent.setText(blade.getWWName().delimit()); 
      //
      int operAdmin = ((Sanbox2) blade).getOperAdminState();
      // Operational state 1 to 3 picks the label. Any other value leaves the previous text.
      switch (operAdmin) {
      case 1:
          opStateContent.setText( FabricTreeControl.getResource("SwitchPropertiesDialog.opStateContent.0") );
          break;
      case 2:
          opStateContent.setText( FabricTreeControl.getResource("SwitchPropertiesDialog.opStateContent.1") );
          break;
      case 3:
          opStateContent.setText( FabricTreeControl.getResource("SwitchPropertiesDialog.opStateContent.2") );
          break;
      default:
          break;
      }
      //
      fcAddrContent.setText(blade.delimitFCAddress()); 
      firmwareContent.setText(blade.getFlashVersionString());
      curChassisNameContent.setText(blade.getChassisName());
      macAddrContent.setText(blade.delimitMacAddress());
      IPInfo ipInfo = blade.getIpInfo();
      if (ipInfo != null) {
          ipAddrContent.setText(ipInfo.getIpAddress().getHostAddress());
      } else {
          ipAddrContent.setText("unknown");
      } 
      //
      chassisNameText.setText(blade.getChassisName()); 
      // The combo is zero-based and the admin state is one-based, so state 2 selects index 1. A
      // state of 0 clears the selection, which Apply then rejects as an invalid admin state.
      adminStateCombo.setSelectedIndex(operAdmin - 1); 
      domainIdText.setText(Integer.toString(blade.getConfiguredDomainId())); 
      // The hex field shows lower case without padding. Domain 5 shows "5" and 239 shows "ef".
      domainIdHexText.setText(Integer.toHexString(blade.getConfiguredDomainId()));
      //
      if (((Sanbox2) blade).isBroadcastSupportEnabled()) {
          enableBroadcastButton.setSelected(true);
          disableBroadcastButton.setSelected(false);
      } else {
          enableBroadcastButton.setSelected(false);
          disableBroadcastButton.setSelected(true); 
      } 
      //
      if (((Sanbox2) blade).getInbandEnable() == 1) {
          enableInbandButton.setSelected(true);
          disableInbandButton.setSelected(false);
      } else {
          enableInbandButton.setSelected(false);
          disableInbandButton.setSelected(true); 
      } 
      //
      // Set up FDMI Enable and FDMI HBA Entry Limit
      //
      if ( blade.getFeatureSet().getFDMIFeature() ) {
          if (((Sanbox2) blade).getFdmiEnable() == 1) {
              enableFdmiButton.setSelected(true);
              disableFdmiButton.setSelected(false);
          } else {
              enableFdmiButton.setSelected(false);
              disableFdmiButton.setSelected(true); 
          } 
          //
          int fdmiHbaEntryLimitVal = ((Sanbox2) blade).getFdmiHbaEntryLimit();
          fdmiHbaEntryLimitText.setText( Integer.toString(fdmiHbaEntryLimitVal) );
      }
      //
      // Set up the zoning config stuff: merge-mode, LA mode, etc.
      ZoningConfig zoningConfig = blade.getZoningConfig();
      // Merge mode 0 is shown as SW2 compliant enabled. Any other mode selects disable.
      if (zoningConfig.getMergeMode() == 0) {
          enableSw2CompliantButton.setSelected(true);
          disableSw2CompliantButton.setSelected(false);
      } else {
          enableSw2CompliantButton.setSelected(false);
          disableSw2CompliantButton.setSelected(true); 
      } 
      //
      if (zoningConfig.getNonSw2Legacy()){
          enableLegacyAddressFormatButton.setSelected(true);
          disableLegacyAddressFormatButton.setSelected(false);
      } else {
          enableLegacyAddressFormatButton.setSelected(false);
          disableLegacyAddressFormatButton.setSelected(true);
      } 
      //
      // Domain ID lock: 1 = enabled, 0 = disabled, anything else leaves both unselected
      if (blade.getDomainIdLock() == 1) {
          enableDomainIdLockButton.setSelected(true);
          disableDomainIdLockButton.setSelected(false);
      } else if (blade.getDomainIdLock() == 0) {
          enableDomainIdLockButton.setSelected(false);
          disableDomainIdLockButton.setSelected(true); 
      } else {
          enableDomainIdLockButton.setSelected(false);
          disableDomainIdLockButton.setSelected(false); 
      } 
      //
      sw2CompliantEnableLabel.setEnabled(   blade.supportsBrocadeMergeMode() );
      enableSw2CompliantButton.setEnabled(  blade.supportsBrocadeMergeMode() );
      disableSw2CompliantButton.setEnabled( blade.supportsBrocadeMergeMode() );
      //
      setLegacyEnable();
      //
      raTovText.setText(Integer.toString(blade.getRaTimeout())); 
      edTovText.setText(Integer.toString(blade.getEdTimeout())); 

      // setLegacyEnable runs after the SW2 buttons are set, so the legacy enable state reflects
      // the loaded merge mode.
      validate(); 
  } // resetPanel

 /*******************
  * SwitchPropertiesDialogSanbox2:buildPanel
  *
  * On input:
  *   Nothing; we're setting things up, remember?
  *
  * On exit:
  *   The user interface components are set up.
  *
  ******************/ 
  protected JPanel buildPanel() {
      // Builds the layout once. Rows depend on firmwareVersion_1_0_3 and on the FDMI feature at
      // build time, so switching to a blade with other features keeps the original rows.
      JPanel mainPanel = new JPanel(); 
      mainPanel.setLayout(baseLayout);
      GridBagConstraints gbc = new GridBagConstraints(); 

      // ID panel
      gbc.gridx = 0; 
      // The main grid has the ID panel across rows 0 to 1 and both columns. The switch panel takes
      // rows 2 to 6, the timeout panel rows 7 to 9, and the enable panel rows 2 to 9 in column 1.
      gbc.gridy = 0; 
      gbc.gridwidth = 2; 
      gbc.gridheight = 2; 
      gbc.anchor = GridBagConstraints.CENTER; 
      gbc.fill = GridBagConstraints.BOTH; 
      gbc.insets = new Insets(2, 2, 2, 2); 
      gbc.weightx = 1.0; 
      gbc.weighty = 0; 
      mainPanel.add(idPanel, gbc);

      // Switch panel
      gbc.gridx = 0; 
      gbc.gridy = 2; 
      gbc.gridwidth = 1; 
      gbc.gridheight = 5; 
      mainPanel.add(switchPanel, gbc);

      // Timeout panel
      gbc.gridx = 0; 
      gbc.gridy = 7; 
      gbc.gridwidth = 1; 
      gbc.gridheight = 3; 
      mainPanel.add(timeoutPanel, gbc);

      // Enable panel
      gbc.gridx = 1; 
      gbc.gridy = 2; 
      gbc.gridwidth = 1; 
      gbc.gridheight = 8; 
      mainPanel.add(enablePanel, gbc);

      // Now it's time for the sub-panels! 
      idPanel.setLayout(idLayout);
      GridBagConstraints idCons = new GridBagConstraints(); 

      // The left switch identifier column 
      idCons.gridx = 0; 
      // The ID panel uses four columns: label and value on the left, then label and value on the
      // right. Only the value columns take extra width.
      idCons.gridy = 0; 
      idCons.gridwidth = 1; 
      idCons.gridheight = 1; 
      idCons.weightx = 0; 
      idCons.weighty = 0; 
      idCons.fill = GridBagConstraints.HORIZONTAL; 
      idCons.anchor = GridBagConstraints.CENTER; 
      idCons.insets = new Insets(4, 20, 4, 2); 
      idPanel.add(wwNameLabel, idCons);

      idCons.gridx = 1; 
      idCons.insets = new Insets(4, 0, 4, 20); 
      idCons.weightx = 1; 
      idCons.weighty = 0; 
      idPanel.add(wwNameContent, idCons);

      idCons.gridx = 0; 
      idCons.gridy = 1; 
      idCons.insets = new Insets(4, 20, 4, 2); 
      idCons.weightx = 0; 
      idCons.weighty = 0; 
      idPanel.add(opStateLabel, idCons);

      idCons.gridx = 1; 
      idCons.insets = new Insets(4, 0, 4, 20); 
      idCons.weightx = 1; 
      idCons.weighty = 0; 
      idPanel.add(opStateContent, idCons);

      idCons.gridx = 0; 
      idCons.gridy = 2; 
      idCons.insets = new Insets(4, 20, 2, 2); 
      idCons.weightx = 0; 
      idCons.weighty = 0; 
      idPanel.add(curChassisNameLabel, idCons);

      idCons.gridx = 1; 
      idCons.insets = new Insets(4, 0, 2, 20); 
      idCons.weightx = 1; 
      idCons.weighty = 0; 
      idPanel.add(curChassisNameContent, idCons);

      idCons.gridx = 0; 
      idCons.gridy = 3; 
      idCons.insets = new Insets(4, 20, 2, 2); 
      idCons.weightx = 0; 
      idCons.weighty = 0; 
      idPanel.add(ipAddrLabel, idCons);

      idCons.gridx = 1; 
      idCons.insets = new Insets(4, 0, 2, 20); 
      idCons.weightx = 1; 
      idCons.weighty = 0; 
      idPanel.add(ipAddrContent, idCons);

      // The right column
      idCons.gridx = 2; 
      idCons.gridy = 0; 
      idCons.insets = new Insets(4, 20, 4, 2); 
      idCons.weightx = 0; 
      idCons.weighty = 0; 
      idPanel.add(fcAddrLabel, idCons);

      idCons.gridx = 3; 
      idCons.insets = new Insets(4, 0, 4, 20); 
      idCons.weightx = 1; 
      idCons.weighty = 0; 
      idPanel.add(fcAddrContent, idCons);

      idCons.gridx = 2; 
      idCons.gridy = 1; 
      idCons.insets = new Insets(4, 20, 4, 2); 
      idCons.weightx = 0; 
      idCons.weighty = 0; 
      idPanel.add(firmwareLabel, idCons);

      idCons.gridx = 3; 
      idCons.insets = new Insets(4, 0, 4, 20); 
      idCons.weightx = 1; 
      idCons.weighty = 0; 
      idPanel.add(firmwareContent, idCons);

      idCons.gridx = 2; 
      idCons.gridy = 2; 
      idCons.insets = new Insets(4, 20, 2, 2); 
      idCons.weightx = 0; 
      idCons.weighty = 0; 
      idPanel.add(macAddrLabel, idCons);

      idCons.gridx = 3; 
      idCons.insets = new Insets(4, 0, 2, 20); 
      idCons.weightx = 1; 
      idCons.weighty = 0; 
      idPanel.add(macAddrContent, idCons);

      // Adjust the border and foreground/background
      idPanel.setBorder(BorderFactory.createEtchedBorder());
      idPanel.setBackground(Color.white);

      int fontSize = wwNameContent.getFont().getSize();
      Font infoFont = new Font("Dialog", Font.PLAIN, fontSize);
      wwNameContent.setFont(infoFont);
      wwNameContent.setForeground(Color.black);
      opStateContent.setFont(infoFont);
      opStateContent.setForeground(Color.black);
      fcAddrContent.setFont(infoFont);
      fcAddrContent.setForeground(Color.black);
      firmwareContent.setFont(infoFont);
      firmwareContent.setForeground(Color.black);
      curChassisNameContent.setFont(infoFont);
      curChassisNameContent.setForeground(Color.black);
      macAddrContent.setFont(infoFont);
      macAddrContent.setForeground(Color.black);
      ipAddrContent.setFont(infoFont);
      ipAddrContent.setForeground(Color.black);

      // The switch panel
      switchPanel.setLayout(chassisLayout);
      GridBagConstraints chassisCons = new GridBagConstraints(); 

      chassisCons.gridx = 0; 
      chassisCons.gridy = 0; 
      chassisCons.gridwidth = 1; 
      chassisCons.gridheight = 1; 
      chassisCons.weightx = 0; 
      chassisCons.weighty = 0; 
      chassisCons.fill = GridBagConstraints.HORIZONTAL; 
      chassisCons.anchor = GridBagConstraints.CENTER; 
      chassisCons.insets = new Insets(8, 20, 8, 2); 
      switchPanel.add(chassisNameLabel, chassisCons);

      chassisCons.gridx = 1; 
      chassisCons.insets = new Insets(8, 5, 4, 20); 
      chassisCons.gridwidth = 10; 
      chassisCons.weightx = 1; 
      chassisCons.weighty = 0; 
      // Ten columns only sizes the field on screen. FixedLengthTextField(32) and the Apply check
      // limit the name to 32 characters.
      chassisNameText.setColumns(10); 
      switchPanel.add(chassisNameText, chassisCons);

      chassisCons.gridx = 0; 
      chassisCons.gridy = 1; 
      chassisCons.weightx = 0; 
      chassisCons.weighty = 0; 
      chassisCons.insets = new Insets(8, 20, 8, 2); 
      chassisCons.gridwidth = 1; 
      switchPanel.add(adminStateLabel, chassisCons);

      chassisCons.gridx = 1; 
      chassisCons.insets = new Insets(8, 5, 4, 20); 
      chassisCons.gridwidth = 10; 
      chassisCons.weightx = 1; 
      chassisCons.weighty = 0; 
      switchPanel.add(adminStateCombo, chassisCons);

      chassisCons.gridx = 0; 
      chassisCons.gridy = 2; 
      chassisCons.insets = new Insets(8, 20, 8, 2); 
      chassisCons.weightx = 0; 
      chassisCons.weighty = 0; 
      switchPanel.add(domainIdLabel, chassisCons);

      chassisCons.gridx = 1; 
      chassisCons.insets = new Insets(8, 5, 4, 20); 
      chassisCons.gridwidth = 5; 
      chassisCons.weightx = 1; 
      chassisCons.weighty = 0; 
      switchPanel.add(domainIdText, chassisCons);

      chassisCons.gridx = 6; 
      chassisCons.insets = new Insets(8, 20, 4, 0); 
      chassisCons.gridwidth = 1; 
      chassisCons.weightx = 0; 
      chassisCons.weighty = 0; 
      switchPanel.add(domainIdHexLabel, chassisCons);

      chassisCons.gridx = 7; 
      chassisCons.insets = new Insets(8, 0, 4, 20); 
      chassisCons.gridwidth = 4; 
      chassisCons.weightx = 1; 
      chassisCons.weighty = 0; 
      switchPanel.add(domainIdHexText, chassisCons);
      //
      // FDMI HBA Entry Limit, only if FDMI is supported
      //
      if ( blade.getFeatureSet().getFDMIFeature() ) {
          // FDMI HBA entry limit takes row 3, shown only when FDMI is supported.
          chassisCons.gridx = 0; 
          chassisCons.gridy = 3; 
          chassisCons.gridwidth = 1; 
          chassisCons.gridheight = 1; 
          chassisCons.weightx = 0; 
          chassisCons.weighty = 0; 
          chassisCons.insets = new Insets(8, 20, 8, 2); 
          switchPanel.add(fdmiHbaEntryLimitLabel, chassisCons);

          chassisCons.gridx = 1; 
          chassisCons.insets = new Insets(8, 5, 4, 20); 
          chassisCons.gridwidth = 10; 
          chassisCons.weightx = 1; 
          chassisCons.weighty = 0; 
          fdmiHbaEntryLimitText.setColumns(7); 
          switchPanel.add(fdmiHbaEntryLimitText, chassisCons);
      }
      //
      // Adjust the border of the switch panel
      //
      switchPanel.setBorder(BorderFactory.createEtchedBorder());

      timeoutPanel.setLayout(timeoutLayout);
      GridBagConstraints timeoutCons = new GridBagConstraints(); 

      timeoutCons.gridx = 0; 
      timeoutCons.gridy = 0; 
      timeoutCons.gridwidth = 2; 
      timeoutCons.gridheight = 1; 
      timeoutCons.weightx = 0; 
      timeoutCons.weighty = 0; 
      timeoutCons.fill = GridBagConstraints.HORIZONTAL; 
      timeoutCons.anchor = GridBagConstraints.CENTER; 
      timeoutCons.insets = new Insets(8, 20, 4, 20); 
      timeoutPanel.add(timeoutLabel, timeoutCons);

      timeoutCons.fill = GridBagConstraints.HORIZONTAL; 
      timeoutCons.anchor = GridBagConstraints.CENTER; 
      timeoutCons.gridx = 0; 
      timeoutCons.gridy = 1; 
      timeoutCons.gridwidth = 1; 
      timeoutCons.insets = new Insets(8, 20, 8, 2); 
      timeoutCons.weightx = 0.0; 
      timeoutCons.weighty = 0.0; 
      timeoutPanel.add(raTovLabel, timeoutCons);

      timeoutCons.gridx = 1; 
      timeoutCons.insets = new Insets(8, 30, 4, 30); 
      raTovText.setColumns(7); 
      timeoutCons.weightx = 1.0; 
      timeoutCons.weighty = 0.0; 
      timeoutPanel.add(raTovText, timeoutCons);

      timeoutCons.gridx = 0; 
      timeoutCons.gridy = 2; 
      timeoutCons.insets = new Insets(8, 20, 8, 2); 
      timeoutCons.weightx = 0.0; 
      timeoutCons.weighty = 0.0; 
      timeoutPanel.add(edTovLabel, timeoutCons);

      timeoutCons.gridx = 1; 
      timeoutCons.insets = new Insets(8, 30, 4, 30); 
      timeoutCons.weightx = 1.0; 
      timeoutCons.weighty = 0.0; 
      timeoutPanel.add(edTovText, timeoutCons);

      timeoutPanel.setBorder(BorderFactory.createEtchedBorder());


      // The enable panel reuses the timeout constraints
      enablePanel.setLayout(enablePanelLayout);
      GridBagConstraints enabCons = timeoutCons; 

      // Domain ID lock
      enabCons.gridx = 0; 
      // The constraints object is shared with the timeout panel, so fill HORIZONTAL, anchor CENTER
      // and gridheight 1 carry over. Each row sets only the fields it changes.
      enabCons.gridy = 0; 
      enabCons.insets = new Insets(8, 20, 8, 2); 
      enabCons.gridwidth = 1; 
      enabCons.weightx = 0; 
      enabCons.weighty = 0; 
      enablePanel.add(domainIdLockLabel, enabCons);

      enabCons.gridx = 1; 
      enabCons.insets = new Insets(8, 5, 4, 4); 
      enabCons.gridwidth = 5; 
      enabCons.weightx = 1; 
      enabCons.weighty = 0; 
      enablePanel.add(enableDomainIdLockButton, enabCons);

      enabCons.gridx = 6; 
      enablePanel.add(disableDomainIdLockButton, enabCons);

      domainIdLockButtonGroup.add(enableDomainIdLockButton);
      domainIdLockButtonGroup.add(disableDomainIdLockButton);
      //
      // Broadcast Support
      enabCons.gridx = 0; 
      enabCons.gridy = 1; 
      enabCons.insets = new Insets(8, 20, 8, 2); 
      enabCons.gridwidth = 1; 
      enabCons.weightx = 0; 
      enabCons.weighty = 0; 
      enablePanel.add(broadcastLabel, enabCons);

      enabCons.gridx = 1; 
      enabCons.insets = new Insets(8, 5, 4, 4); 
      enabCons.gridwidth = 5; 
      enabCons.weightx = 1; 
      enabCons.weighty = 0; 
      enablePanel.add(enableBroadcastButton, enabCons);

      enabCons.gridx = 6; 
      enablePanel.add(disableBroadcastButton, enabCons);

      broadcastButtonGroup.add(enableBroadcastButton);
      broadcastButtonGroup.add(disableBroadcastButton);
      //
      // In-band Enable, not shown for firmware 1.0.3
      //
      if (!firmwareVersion_1_0_3) {
	  // Rows use fixed gridy values, so the hidden in-band row leaves row 2 empty and the other
	  // rows keep their places.
	  enabCons.gridx = 0; 
	  enabCons.gridy = 2; 
	  enabCons.insets = new Insets(8, 20, 8, 2); 
	  enabCons.gridwidth = 1; 
	  enabCons.weightx = 0; 
	  enabCons.weighty = 0; 
	  enablePanel.add(inbandEnableLabel, enabCons);
	  
	  enabCons.gridx = 1; 
	  enabCons.insets = new Insets(8, 5, 4, 4); 
	  enabCons.gridwidth = 5; 
	  enabCons.weightx = 1; 
	  enabCons.weighty = 0; 
	  enablePanel.add(enableInbandButton, enabCons);
	  
	  enabCons.gridx = 6; 
	  enablePanel.add(disableInbandButton, enabCons);
	  
	  inbandEnableButtonGroup.add(enableInbandButton);
	  inbandEnableButtonGroup.add(disableInbandButton);
      }
      //
      // FDMI Enable, only available if FDMI is supported
      //
      if ( blade.getFeatureSet().getFDMIFeature() ) {
          enabCons.gridx = 0; 
          enabCons.gridy = 3; 
          enabCons.insets = new Insets(8, 20, 8, 2); 
          enabCons.gridwidth = 1; 
          enabCons.weightx = 0; 
          enabCons.weighty = 0; 
          enablePanel.add(fdmiEnableLabel, enabCons);
          
          enabCons.gridx = 1; 
          enabCons.insets = new Insets(8, 5, 4, 4); 
          enabCons.gridwidth = 5; 
          enabCons.weightx = 1; 
          enabCons.weighty = 0; 
          enablePanel.add(enableFdmiButton, enabCons);
          
          enabCons.gridx = 6; 
          enablePanel.add(disableFdmiButton, enabCons);
          
          fdmiEnableButtonGroup.add(enableFdmiButton);
          fdmiEnableButtonGroup.add(disableFdmiButton);
      }

      // SW2 Compliance Mode
      enabCons.gridx = 0; 
      enabCons.gridy = 4; 
      enabCons.insets = new Insets(8, 20, 8, 2); 
      enabCons.gridwidth = 1; 
      enabCons.weightx = 0; 
      enabCons.weighty = 0; 
      enablePanel.add(sw2CompliantEnableLabel, enabCons);

      enabCons.gridx = 1; 
      enabCons.insets = new Insets(8, 5, 4, 4); 
      enabCons.weightx = 1; 
      enabCons.weighty = 0; 
      enablePanel.add(enableSw2CompliantButton, enabCons);

      enabCons.gridx = 6; 
      enablePanel.add(disableSw2CompliantButton, enabCons);

      sw2CompliantButtonGroup.add(enableSw2CompliantButton);
      sw2CompliantButtonGroup.add(disableSw2CompliantButton);

      // Legacy address format is only editable while SW2 compliance is off
      enableSw2CompliantButton.addChangeListener(this); 

      // Legacy Address Format
	enabCons.gridx = 0; 
	enabCons.gridy = 5; 
	enabCons.insets = new Insets(8, 20, 8, 2); 
	enabCons.gridwidth = 1; 
	enabCons.weightx = 0; 
	enabCons.weighty = 0; 
	enablePanel.add(legacyAddressFormatEnableLabel, enabCons);
	
	enabCons.gridx = 1; 
	enabCons.insets = new Insets(8, 5, 4, 4); 
	enabCons.weightx = 1; 
	enabCons.weighty = 0; 
	enablePanel.add(enableLegacyAddressFormatButton, enabCons);
	
	enabCons.gridx = 6; 
	enablePanel.add(disableLegacyAddressFormatButton, enabCons);
	
	legacyAddressFormatButtonGroup.add(enableLegacyAddressFormatButton);
	legacyAddressFormatButtonGroup.add(disableLegacyAddressFormatButton);
      
      enablePanel.setBorder(BorderFactory.createEtchedBorder());

      return mainPanel;
  } // buildPanel

  /**
   * Events WaitForUpdateDialog waits for after release. The FDMI pair is listed only when the
   * feature set has FDMI.
   */
  protected Vector getEventList() {
      Vector list = new Vector(); 

      // Events reporting the updated switch values
      list.add(new Integer(253));
      list.add(new Integer(307));
      list.add(new Integer(348));
      list.add(new Integer(332));
      // FDMI stuff
      if ( blade.getFeatureSet().getFDMIFeature() ) {
	  list.add(new Integer(382));
	  list.add(new Integer(384));
      }
      list.add(new Integer(230));

      return list; 
  } // getEventList

 /*******************
  * SwitchPropertiesDialogSanbox2:registerForEvents
  *
  * On input:
  *   None.
  *
  * On exit:
  *   Registered with the event adapter for name change and chassis config change.
  *
  ******************/ 
  protected void registerForEvents() {
      // Registers the name change and switch config handlers in one call.
      chassisEventAdapter.registerEventHandler(254, "receiveChassisEvent"); 
      chassisEventAdapter.registerEventHandler(231, "receiveChassisEvent"); 
  } // registerForEvents

 /*******************
  * SwitchPropertiesDialogSanbox2:registerForAdminEvents
  *
  * On input:
  *   None.
  *
  * On exit:
  *   Registered with the event adapter for administration events.
  *
  * Registers for administration events (request/edit/save/release).
  *
  ******************/ 
  protected void registerForAdminEvents() {
      // Registers the admin session events: request, edit, save and release, among others. All of
      // them go to receiveChassisEvent.
      chassisEventAdapter.registerEventHandler(238, "receiveChassisEvent"); 
      chassisEventAdapter.registerEventHandler(239, "receiveChassisEvent"); 
      chassisEventAdapter.registerEventHandler(237, "receiveChassisEvent"); 
      chassisEventAdapter.registerEventHandler(235, "receiveChassisEvent"); 
      chassisEventAdapter.registerEventHandler(236, "receiveChassisEvent"); 
      chassisEventAdapter.registerEventHandler(264, "receiveChassisEvent"); 
  } // registerForAdminEvents

 /*******************
  * SwitchPropertiesDialogSanbox2:processWindowEvent
  *
  * On input:
  *   e: The window event (usually the window closing).
  *
  * On exit:
  *   The dialog is shutdown properly.
  *
  * Window closing stuff.
  *
  ******************/ 
  protected void processWindowEvent(WindowEvent e) {
      // Only closing is handled. While Apply waits for responses Cancel is disabled, so closing
      // the window does nothing until the session ends.
      if ((e.getID() == WindowEvent.WINDOW_CLOSING) && (properties.cancelButton.isEnabled())) {
          unregisterForEvents(); 
          setVisible(false); 
      } 
  } // processWindowEvent

 /*******************
  * SwitchPropertiesDialogSanbox2:unregisterForEvents
  *
  * On input:
  *   None.
  *
  * On exit:
  *   Unregistered from the event adapter for the switch change events.
  *
  ******************/ 
  protected void unregisterForEvents() {
      // The FDMI registrations are dropped only when the feature set has FDMI, matching where
      // Apply registers them.
      chassisEventAdapter.unregisterEventHandler(254); 
      chassisEventAdapter.unregisterEventHandler(231); 
      chassisEventAdapter.unregisterEventHandler(308); 
      chassisEventAdapter.unregisterEventHandler(349); 
      if ( blade.getFeatureSet().getFDMIFeature() ) {
          chassisEventAdapter.unregisterEventHandler(383); 
          chassisEventAdapter.unregisterEventHandler(385); 
      }
      chassisEventAdapter.unregisterEventHandler(331); 
      chassisEventAdapter.unregisterEventHandler(380); 
  } // unregisterForEvents

 /*******************
  * SwitchPropertiesDialogSanbox2:unregisterForAdminEvents
  *
  * On input:
  *   None.
  *
  * On exit:
  *   Unregistered from the event adapter for administration events.
  *
  * Unregisters for administration events (request/edit/save/release).
  *
  ******************/ 
  protected void unregisterForAdminEvents() {
      chassisEventAdapter.unregisterEventHandler(238); 
      chassisEventAdapter.unregisterEventHandler(239); 
      chassisEventAdapter.unregisterEventHandler(237); 
      chassisEventAdapter.unregisterEventHandler(235); 
      chassisEventAdapter.unregisterEventHandler(236); 
      chassisEventAdapter.unregisterEventHandler(264); 
  } // unregisterForAdminEvents

 /*******************
  * SwitchPropertiesDialogSanbox2:getFailedString
  *
  * On input:
  *   fErr : The error type to return in string form
  *
  * On exit:
  *   Returns a string form of the failure.
  *
  * Used when a request fails.
  *
  ******************/ 
  public String getFailedString(ErrorType fErr) {
      // Example: an error translated as "timeout" yields "[Reason: timeout]".
      StringBuffer req = new StringBuffer(); 

      req.append("[Reason: "); 
      req.append(FabricTreeControl.translateErrorType(fErr)); 
      req.append("]"); 
      return req.toString(); 
  } // getFailedString

 /*******************
  * SwitchPropertiesDialogSanbox2:applyChassisProperties
  *
  * On input:
  *   All the interface controls have met up on the panel.
  *
  * On exit:
  *   Returns 1 if the properties were valid and updated, -1 otherwise.
  *
  * Updates the switch with user-entered change to the name, domain ID,
  * admin state, et cetera.
  *
  ******************/ 
  protected int applyChassisProperties() {
      // Every response flag and in-band marker is cleared before any check, so state left by an
      // earlier Apply cannot keep this one open. The method returns -1 on any rejected value or
      // declined warning. The admin session and the apply calls come only after all checks and
      // confirmations have passed.
      waitingOnNameChange = false; 
      waitingOnSwitchConfigChange = false; 
      waitingOnRequestAdmin = false; 
      waitingOnReleaseAdmin = false; 
      settingInbandSwitchOffline = false; 
      settingInbandSwitchTest = false; 
      settingInbandEnableInband = false; 
      waitingOnBroadcastChange = false; 
      waitingOnInbandEnableChange = false; 
      waitingOnFdmiEnableChange = false;
      waitingOnFdmiHbaEntryLimitChange = false;
      waitingOnZoningConfigChange = false; 
      waitingOnDomainIdLockChange = false;
      needToOfferToResetSwitch = false; 

      // Make sure the switch name is valid
      String chassisName = chassisNameText.getText().trim(); 
      // Names containing ',', ';' or '#' are rejected after surrounding spaces are trimmed.
      if ( ((chassisName.indexOf(',') != -1) || (chassisName.indexOf(';') != -1) ||
           (chassisName.indexOf('#') != -1))) {
          PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.invalidString") ); 
          return -1; 
      } 

      // The name must be 1 to 32 characters long
      if ((chassisName.length() > 32 ) || (chassisName.length() < 1)) {
          PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.chassisName.invalidLength") ); 
          return -1; 
      } 
      // A name equal to the current one is not sent. An unchanged name is never part of an apply.
      if (!chassisName.equals(blade.getChassisName())) {
          chassisEventAdapter.registerEventHandler(254, "receiveChassisEvent");

          waitingOnNameChange = true; 
      } 

      // Broadcast support
      boolean broadcastSupport = enableBroadcastButton.isSelected();

      // The broadcast change is sent only when the selection differs from the switch.
      if (broadcastSupport != ((Sanbox2) blade).isBroadcastSupportEnabled()) {
          chassisEventAdapter.registerEventHandler(308,"receiveChassisEvent");

          waitingOnBroadcastChange = true; 
      } 

      //
      // FDMI support, only if the switch has the FDMI feature
      //
      int fdmiEnableVal = 1;
      int fdmiHbaEntryLimitVal = 0;
      // 1 means enabled and 2 disabled, matching getFdmiEnable. Without the feature both values
      // keep their defaults and are never sent.
      if (blade.getFeatureSet().getFDMIFeature() ) {
          if (disableFdmiButton.isSelected()) {
              fdmiEnableVal = 2;
          }
          // Either direction of change needs confirmation; declining aborts the whole Apply.
          if ( fdmiEnableVal != ((Sanbox2) blade).getFdmiEnable() ) {
              boolean confirm = true;
              if (fdmiEnableVal == 1 ) {
	          confirm = PopupDialog.showDialog(this, 1, FabricTreeControl.getResource("SwitchPropertiesDialog.fdmiEnableWarning") );
              } else {
	          confirm = PopupDialog.showDialog(this, 1, FabricTreeControl.getResource("SwitchPropertiesDialog.fdmiDisableWarning") );
              }
              if ( !confirm ) {
                  return -1;
              }
              chassisEventAdapter.registerEventHandler(383,"receiveChassisEvent");
              waitingOnFdmiEnableChange = true;
          }
          // The FDMI HBA Entry Limit
          String fdmiHbaEntryLimitString = fdmiHbaEntryLimitText.getText(); 
          // A blank or non-numeric limit is rejected, and so are values outside 0 to 1000.
          try {
              fdmiHbaEntryLimitVal = Integer.parseInt(fdmiHbaEntryLimitString); 
          } catch (Exception ex) {
              PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.fdmiHbaEntryLimitInvalid") ); 
              return -1; 
          } 
          // The entry limit must be between 0 and 1000
          if ((fdmiHbaEntryLimitVal < 0) || (fdmiHbaEntryLimitVal > 1000)) {
              PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.fdmiHbaEntryLimitInvalid") ); 
              return -1; 
          } 
          if ( fdmiHbaEntryLimitVal != ((Sanbox2) blade).getFdmiHbaEntryLimit() ) {
              chassisEventAdapter.registerEventHandler(385,"receiveChassisEvent");
              waitingOnFdmiHbaEntryLimitChange = true;
          }
      }

      //
      // In-band Support, not available for firmware 1.0.3
      //
      int inbandEnableVal = 1;
      // 1 means enabled and 2 disabled, the same values resetPanel reads from getInbandEnable.
      if (!firmwareVersion_1_0_3) {
          if (disableInbandButton.isSelected()) {
              inbandEnableVal = 2;
          }
          if (inbandEnableVal != ((Sanbox2) blade).getInbandEnable()) {
              chassisEventAdapter.registerEventHandler(349,"receiveChassisEvent");
              waitingOnInbandEnableChange = true; 
          } 
          //
          // If the user disables in-band, we must confirm
          //
          settingInbandEnableInband = false; 
          // Disabling in-band needs confirmation only when this switch is not the fabric's
          // connection switch.
          if (waitingOnInbandEnableChange && (inbandEnableVal == 2)) {
              if ((fabric != null) && (fabric.getConnectionSwitch() != blade)) {
                  if (!PopupDialog.showDialog(this, 1, FabricTreeControl.getResource("SwitchPropertiesDialog.inband.warning.1") + " " + VendorProperties.getApplicationName() + FabricTreeControl.getResource("SwitchPropertiesDialog.inband.warning.2"))) {
                      return -1; 
                  } 
                  settingInbandEnableInband = true; 
              } 
          } 
      }

     // Brocade merge mode and LA:
     int zoningMergeMode = 0; 
     // These defaults are not sent. Both values are taken from the buttons only when the zoning
     // flag is set.
     boolean legacyAddressFormat = true; 
     // A change in either merge mode or legacy format sends both values together.
     if (((blade.getZoningConfig().getMergeMode() == 0) != enableSw2CompliantButton.isSelected())
         || (enableLegacyAddressFormatButton.isSelected() != blade.getZoningConfig().getNonSw2Legacy())) {
         chassisEventAdapter.registerEventHandler(380,"receiveChassisEvent");
         waitingOnZoningConfigChange = true; 
         zoningMergeMode = enableSw2CompliantButton.isSelected() ? 0 : 1;
         legacyAddressFormat = enableLegacyAddressFormatButton.isSelected();
     }

     // Domain ID lock: -1 when neither button is selected
     int domainIdLock = -1;
     // -1 means neither button is selected, and then no lock change is sent.
     if (enableDomainIdLockButton.isSelected()) {
         domainIdLock = 1;
     } else if (disableDomainIdLockButton.isSelected()) {
         domainIdLock = 0;
     }
     if ((domainIdLock != -1) && (domainIdLock != blade.getDomainIdLock())) {
         chassisEventAdapter.registerEventHandler(331,"receiveChassisEvent");
         waitingOnDomainIdLockChange = true;
     }

     //
     // Administration state
     //
     int adminState = adminStateCombo.getSelectedIndex(); 
     // A negative index means nothing is selected in the combo.
     if (adminState < 0) {
         PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidAdminState")); 
         return -1; 
     }

     adminState += 1;	// make one-based (from zero-based)
     //
     // Domain ID.  Make sure the domain ID is between one and 239
     //
     int domainId; 
     // Non-numeric input becomes 0, which fails the 1 to 239 check below.
     try {
         domainId = Integer.parseInt(domainIdText.getText());
     } catch (Exception e) {
         domainId = 0;	// bogus, not between 1 and 239
     } 
     // Uniqueness is checked before range, so a duplicate shows the duplicate message even for
     // out-of-range input. The decimal field is used; the hex field only mirrors it while typed
     // in.
     if (fabric.isUniqueDomainID(blade.getDomainId(), domainId)) {
         // Make sure the domain ID is valid
         if ((domainId < 1) || (domainId > 239)) {
             PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidDomainId.outOfRange") + "\n\n" + FabricTreeControl.getResource("SwitchPropertiesDialog.error.rules") + " " + 1 + " to " + 239 + " ( 0x" + Integer.toHexString(1) + " to " + " 0x" + Integer.toHexString(239) + " ).\n\n"); 
             return -1; 
         } 
         // Warn when the domain ID is outside the range valid for a fabric with SANbox switches
         if(fabric.hasSanbox() && (domainId < fabric.minValidDomainID() || 
				   domainId > fabric.maxValidDomainID())) {
             String msg = FabricTreeControl.getResource("SwitchPropertiesDialog.mixedFabricDomainRange.1") + " " +
		 fabric.minValidDomainID() + " to " + fabric.maxValidDomainID() + " ( 0x" +
		 Integer.toHexString(fabric.minValidDomainID()) + " to " + " 0x" +
		 Integer.toHexString(fabric.maxValidDomainID()) + " ).\n" +
		 FabricTreeControl.getResource("SwitchPropertiesDialog.mixedFabricDomainRange.2") +
		 domainId + " ( 0x" + Integer.toHexString(domainId) + " ) " + 
		 FabricTreeControl.getResource("SwitchPropertiesDialog.mixedFabricDomainRange.3");
             
             // An ID outside the fabric's valid range may still be applied if the user confirms.
             if (!PopupDialog.showDialog(this, 1, msg + "\n\n" + FabricTreeControl.getResource("SwitchPropertiesDialog.error.changeAnyway"))) {
                 return -1;
             }
         }
     } else { // ( !fabric.isUniqueDomainID ) 
	 PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidDomainId.duplicate") + "\n\n" + FabricTreeControl.getResource("SwitchPropertiesDialog.error.rules") + " " + 1 + " to " + 239 + " ( 0x" + Integer.toHexString(1) + " to " + " 0x" + Integer.toHexString(239) + " ).\n\n"); 
	 return -1; 
     }
     //
     // Timeout values
     //
     int raTov = 0, edTov = 0;
     // Both timeouts must parse as integers even when the fields are disabled outside admin mode
     // 2.
     try {
         raTov = Integer.parseInt(raTovText.getText());
     } catch (Exception e) {
         PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalid_R_A_TOV") );
         return -1; 
     } 
     try {
         edTov = Integer.parseInt(edTovText.getText());
     } catch (Exception e) {
         PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalid_E_D_TOV") );
         return -1; 
     } 
     
     // R_A_TOV must be 100 to 100000 and E_D_TOV 10 to 20000. Example: an E_D_TOV of 5 is
     // rejected.
     if ((raTov < 100) || (raTov > 100000)) {
         PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalid_R_A_TOV") ); 
         return -1; 
     }
     if ((edTov < 10) || (edTov > 20000)) {
         PopupDialog.showDialog(this, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalid_E_D_TOV") ); 
         return -1; 
     }
     // Check all of the switches on the fabric!
     // Set when the R_A_TOV differs from the connection switch
     boolean haveDiffRaTov = false;
     // Set once the fabric-wide warning has been shown
     boolean haveDiffFabricTov = false;
     Chassis chassis = null;

     // For the connection switch, one fabric-wide warning is shown if any other switch is a
     // ForeignSwitch or has a different R_A_TOV. Otherwise the value is compared with the
     // connection switch alone.
     if (raTov != blade.getRaTimeout()) {
	 if (fabric.getConnectionSwitch().equals(blade)) {
	     chassis = fabric.getFirstSwitch();
	     // Walks the fabric with getFirstSwitch and getNextSwitch, switchCount steps, and stops
	     // after the first warning.
	     for (int i = 0; i < fabric.switchCount(); i++) {
		 // && binds tighter than ||. A ForeignSwitch matches on the first clause before the cast
		 // to Sanbox2 is reached.
		 if ((chassis instanceof ForeignSwitch) && !haveDiffFabricTov || 
		     ((raTov != ((Sanbox2)chassis).getRaTimeout()) 
		      &&  !fabric.getConnectionSwitch().equals(chassis))) {
		     haveDiffFabricTov = true;
		     if (!PopupDialog.showDialog(this, 1, 
						 FabricTreeControl.getResource("SwitchPropertiesDialog.unreachableFabConflictingTOVWarning"))) {
			 return -1;
		     }
		     break;
		 }
		 chassis = fabric.getNextSwitch(chassis);
	     }
	 }
	 else { // this switch is not the connection switch
	     if (raTov != fabric.getConnectionSwitch().getRaTimeout()) {
	         haveDiffRaTov = true;
		 if (!PopupDialog.showDialog(this, 1, 
					     FabricTreeControl.getResource("SwitchPropertiesDialog.unreachableConflictingTOVWarning"))) {
		     return -1;
		 }
	     }
	 }
     }

     // A fabric-wide warning already shown for R_A_TOV sets haveDiffFabricTov, so the E_D_TOV
     // check does not warn again.
     if (edTov != blade.getEdTimeout()) {
	 if (fabric.getConnectionSwitch().equals(blade)) {
	     chassis = fabric.getFirstSwitch();
	     for (int i = 0; i < fabric.switchCount(); i++) {
		 if (
		     (chassis instanceof ForeignSwitch) && !haveDiffFabricTov || 
		     !(chassis instanceof ForeignSwitch) && 
		     ((edTov != ((Sanbox2)chassis).getEdTimeout()) && 
		      !fabric.getConnectionSwitch().equals(chassis)) && 
		     !haveDiffFabricTov) {
		     haveDiffFabricTov = true;
		     if (!PopupDialog.showDialog(this, 1, FabricTreeControl.getResource("SwitchPropertiesDialog.unreachableFabConflictingTOVWarning"))) {
			 return -1; 
		     } 
		     break;
		 }
		 chassis = fabric.getNextSwitch(chassis);
	     }
	 }
	 else { // this switch is not the connection switch
	     // A warning already shown for R_A_TOV suppresses this one, so the user sees at most one.
	     if (!haveDiffRaTov && 
		 (edTov != fabric.getConnectionSwitch().getEdTimeout())) {
		 if (!PopupDialog.showDialog(this, 1, 
					     FabricTreeControl.getResource("SwitchPropertiesDialog.unreachableConflictingTOVWarning"))) {
		     return -1;
		 }
	     }
	 }
     }
     //
     // If the administration state is transitioning to state 2 from another
     // state, then issue a warning if the changed switch is not the 
     // connection switch
     //
     settingInbandSwitchOffline = false; 

     // The confirmation for admin state 2 is asked only when moving into it and only for a switch
     // other than the connection switch.
     if ((adminState == 2) && (blade.getAdminMode() != 2)) {
         if ((fabric != null) && (fabric.getConnectionSwitch() != blade)) {
             if (!PopupDialog.showDialog(this, 1, FabricTreeControl.getResource("SwitchPropertiesDialog.switchOfflineWarning"))) {
                 return -1; 
             } 
             settingInbandSwitchOffline = true; 
         } 
     } 

     settingInbandSwitchTest = false; 

     // Entering or leaving diagnostic state (3) needs confirmation
     if ((adminState == 3) && (blade.getAdminMode() != 3)) {
         // Entering state 3 on a non-connection switch needs the in-band diagnostic confirmation.
         // On the connection switch it needs the reset warning instead.
         if ((fabric != null) && (fabric.getConnectionSwitch() != blade)) {
             if (!PopupDialog.showDialog(this, 1, FabricTreeControl.getResource("SwitchPropertiesDialog.switchInbandDiagnosticWarning"))) {
                 return -1; 
             } 
             settingInbandSwitchTest = true; 
         } else if (!PopupDialog.showDialog(this, 1, FabricTreeControl.getResource("SwitchPropertiesDialog.switchDiagResetWarning"))) {
             return -1; 
         } 

     } else if ((adminState != 3) && (blade.getAdminMode() == 3)) {
         // Leaving state 3 asks first and remembers the answer. The reset itself is offered after
         // release.
         needToOfferToResetSwitch = false; 

         if (!PopupDialog.showDialog(this, 1, FabricTreeControl.getResource("SwitchPropertiesDialog.switchNonDiagResetWarning"))) {
             return -1; 
         } 
         needToOfferToResetSwitch = true; 
     } 

     // If the user changed merge mode or LA, warn them...
     if (waitingOnZoningConfigChange) {
         // The zoning warning is shown only when the switch's fabric has more than one switch.
         if (FabricList.getFabric(blade).switchCount() > 1) {
             if (!PopupDialog.showDialog(this, 1, FabricTreeControl.getResource("SwitchPropertiesDialog.changingZoningConfigWarning"))) {
                 return -1; 
             } 
         } 
     } 
     //
     // Actually apply anything...
     //
     if ((adminState == ((Sanbox2) blade).getOperAdminState()) && (domainId == blade.getConfiguredDomainId()) && 
	 (raTov == blade.getRaTimeout()) &&
	 (edTov == blade.getEdTimeout())) {
	     
	     // If all we've changed is...
	     // Name, broadcast change, DID lock change, merge mode,
	     // LA mode, in-band enabled or FDMI:
	     if (waitingOnNameChange || waitingOnBroadcastChange || waitingOnDomainIdLockChange ||
		 waitingOnZoningConfigChange || waitingOnInbandEnableChange ||
		 waitingOnFdmiEnableChange || waitingOnFdmiHbaEntryLimitChange) {
		 
		 // This branch runs when admin state, domain ID and both timeouts match the switch and at
		 // least one lighter setting changed. The session always runs request admin, edit, the
		 // changed applies, save, then activate and release. The flags stay true until the
		 // matching events come back through receiveChassisEvent. If nothing changed at all, no
		 // flag is set and ApplyLater closes the dialog at once.
		 waitingOnRequestAdmin = true; 
		 waitingOnReleaseAdmin = true; 

		 // Admin events are registered before requestAdmin so that no response is missed.
		 registerForAdminEvents();
		 ((Sanbox2) blade).requestAdmin();
		 ((Sanbox2) blade).editConfig();

		 if (waitingOnNameChange) {
		   ((Sanbox2) blade).applyName(chassisName);
		 }

		 if (waitingOnBroadcastChange) {
		   ((Sanbox2) blade).applyBroadcastSupport(broadcastSupport);
		 }

		 if (waitingOnInbandEnableChange && !firmwareVersion_1_0_3) {
		   ((Sanbox2) blade).applyInbandEnable(inbandEnableVal);
		 }
		 //
		 // FDMI stuff
		 //
		 if (blade.getFeatureSet().getFDMIFeature()) {
		     if (waitingOnFdmiEnableChange) {
			 ((Sanbox2) blade).applyFdmiEnable(fdmiEnableVal);
		     }
		     if (waitingOnFdmiHbaEntryLimitChange) {
			 ((Sanbox2) blade).applyFdmiHbaEntryLimit(fdmiHbaEntryLimitVal);
		     }
		 }

		 // Merge mode and LA
		 if (waitingOnZoningConfigChange) {
		     // The zoning config is built from the switch's current one, with only merge mode and
		     // legacy format replaced.
		     ZoningConfig zoningConfig = new ZoningConfig(blade.getZoningConfig());
		     zoningConfig.setMergeMode(zoningMergeMode);
		     zoningConfig.setNonSw2Legacy(legacyAddressFormat);
		     ((Sanbox2) blade).applyZoningConfigWithoutGettingAdmin(zoningConfig);
		 }
		     
		 if (waitingOnDomainIdLockChange) {
		     ((Sanbox2) blade).applyDomainIdLock(domainIdLock);
		 }

		 ((Sanbox2) blade).saveConfig();
		 ((Sanbox2) blade).activateConfigAndReleaseAdmin();
	     }
	     
	     // Otherwise, we changed the switch config as well...
	 } else {
	     // Any change to admin state, domain ID or a timeout takes this path. It sends the same
	     // lighter settings plus applySwitchConfig inside one admin session, and it also waits for
	     // the switch config response handled as 231.
	     chassisEventAdapter.registerEventHandler(231,"receiveChassisEvent");
	     waitingOnSwitchConfigChange = true; 
	     waitingOnRequestAdmin = true; 
	     waitingOnReleaseAdmin = true; 

	     // Lots of stuff to change at once.
	     registerForAdminEvents();
	     ((Sanbox2) blade).requestAdmin();
	     ((Sanbox2) blade).editConfig();

	     if (waitingOnNameChange) {
		 ((Sanbox2) blade).applyName(chassisName);
	     }
	     if (waitingOnBroadcastChange) {
		 ((Sanbox2) blade).applyBroadcastSupport(broadcastSupport);
	     }
	     if (waitingOnInbandEnableChange && !firmwareVersion_1_0_3) {
		 ((Sanbox2) blade).applyInbandEnable(inbandEnableVal);
	     }
	     //
	     // FDMI stuff
	     //
	     if (blade.getFeatureSet().getFDMIFeature()) {
		 if (waitingOnFdmiEnableChange) {
		     ((Sanbox2) blade).applyFdmiEnable(fdmiEnableVal);
		 }
		 if (waitingOnFdmiHbaEntryLimitChange) {
		     ((Sanbox2) blade).applyFdmiHbaEntryLimit(fdmiHbaEntryLimitVal);
		 }
	     }
	     // Merge mode and LA
	     if (waitingOnZoningConfigChange) {
		 ZoningConfig zoningConfig = new ZoningConfig(blade.getZoningConfig());
		 zoningConfig.setMergeMode(zoningMergeMode);
		 zoningConfig.setNonSw2Legacy(legacyAddressFormat);
		 ((Sanbox2) blade).applyZoningConfigWithoutGettingAdmin(zoningConfig);
	     }
	     
	     if (waitingOnDomainIdLockChange) {
		 ((Sanbox2) blade).applyDomainIdLock(domainIdLock);
	     }
	     
	     //
	     // Domain ID, admin state and timeouts
	     //
	     ((Sanbox2) blade).applySwitchConfig(domainId, adminState, raTov, edTov);
	     //
	     // Applied to the switch once the admin session is released
	     //
	     newFcAddress = domainId << 16;
	     ((Sanbox2) blade).saveConfig();
	     ((Sanbox2) blade).activateConfigAndReleaseAdmin();
	 } 
     return 1; 
  } // applyChassisProperties

  /**
   * Single callback for every event registered with the adapter. The adapter is given this
   * method's name as the string "receiveChassisEvent", so a rename must be matched in every
   * registerEventHandler call. Any failed event drops all registrations and re-enables the buttons
   * before the response is handled.
   */
  public void receiveChassisEvent(ChassisEvent e) {
      if (!e.isSuccessful()) {
          unregisterForEvents(); 
          unregisterForAdminEvents(); 
          enableButtons(); 
      } 

      // Once the admin session is released, the new FC address applies
      if (( e.getEventType() == 264) && e.isSuccessful()) {
          // newFcAddress carries the domain ID shifted into the top byte of a 24-bit FC address.
          // Domain 5 gives 5 << 16 = 0x050000 (327680). It is nonzero only after a config apply,
          // and the failure and release handlers set it back to 0. This runs before the
          // ApplyResponseHandler for the same event, because that handler is queued with
          // invokeLater.
          if (newFcAddress != 0) {
              e.getChassis().setFcAddress(newFcAddress);
          } 
      } 
      // Dialog flags, popups and visibility are changed in ApplyResponseHandler, which invokeLater
      // runs on the Swing event dispatch thread.
      ApplyResponseHandler handler = new ApplyResponseHandler(this, e); 
      SwingUtilities.invokeLater(handler); 
  } // receiveChassisEvent

 /********************************************************************
  *
  * The switch PROPERTIES listeners, and other event handlers...
  *
  ********************************************************************/ 

  /**
   * The actionlistener for the Apply button.
   **/
  class ApplyButtonListener implements ActionListener {
      SwitchPropertiesDialogSanbox2 theDialog = null; 

      public ApplyButtonListener(SwitchPropertiesDialogSanbox2 fTheDialog) {
          theDialog = fTheDialog; 
      } 

      public void actionPerformed(ActionEvent e) {
          // Apply runs on a later turn of the event dispatch thread, after this button event
          // finishes.
          ApplyLater applyThread = new ApplyLater(theDialog); 
          SwingUtilities.invokeLater(applyThread); 
      } 
  } // ApplyButtonListener

 /*******************
  * Apply Later call
  */ 
  private class ApplyLater implements Runnable {
      SwitchPropertiesDialogSanbox2 theDialog; 

      public ApplyLater(SwitchPropertiesDialogSanbox2 fTheDialog) {
          theDialog = fTheDialog; 
      } 

      public void run() {
          if (theDialog.applyChassisProperties() == 1) {
              // Apply succeeded with no response pending, so the dialog closes now. Otherwise the
              // buttons stay disabled until the response handlers close it.
              if (!waitingOnNameChange && !waitingOnSwitchConfigChange && !waitingOnRequestAdmin && !waitingOnReleaseAdmin) {
                  enableButtons(); 
                  unregisterForEvents(); 
                  unregisterForAdminEvents(); 

                  theDialog.setVisible(false); 
              } else {
                  disableButtons(); 
              } 
          } 
      } 
  } // ApplyLater

 /**
  * The actionlistener for the Cancel button.
  **/
  class CancelButtonListener implements ActionListener {
      SwitchPropertiesDialogSanbox2 theDialog = null; 

      public CancelButtonListener(SwitchPropertiesDialogSanbox2 fTheDialog) {
          theDialog = fTheDialog; 
      } 

      public void actionPerformed(ActionEvent e) {
          // Cancel sends nothing, drops all registrations and hides the dialog; unapplied edits
          // stay until resetPanel runs.
          enableButtons(); 
          unregisterForEvents(); 
          unregisterForAdminEvents(); 

          theDialog.setVisible(false); 
      } 
  } // CancelButtonListener


  // Handler to the apply stuff
  class ApplyResponseHandler implements Runnable { 
      ChassisEvent evt = null; 
      SwitchPropertiesDialogSanbox2 dialog = null; 

      public ApplyResponseHandler(SwitchPropertiesDialogSanbox2 fDialog, Object fEvt) {
          dialog = fDialog; 
          evt = (ChassisEvent) fEvt; 
      } 

      /**
       * Each case clears its own pending flag and reports a failure. It closes the dialog only
       * when none of the other flags it checks is still set, so the last response to arrive closes
       * it.
       */
      public void run() {
          int type = evt.getEventType();

          switch (type) {
              // Handle the update chassis config stuff
          case 231: {
              waitingOnSwitchConfigChange = false;

              if (!evt.isSuccessful()) {
                // Clearing newFcAddress keeps a later successful release from writing the new FC
                // address for a config that was not accepted.
                newFcAddress = 0;
                PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.chassisConfigChangeFailed") + "\n" + getFailedString(evt.getErrorType())); 
              }	   

              // If nothing else is pending, this window is ready to close... so close it!
              if (!waitingOnNameChange && !waitingOnBroadcastChange && !waitingOnDomainIdLockChange &&
		  !waitingOnInbandEnableChange && !waitingOnReleaseAdmin
		  && !waitingOnZoningConfigChange ) {
		  enableButtons(); 
		  unregisterForEvents(); 

		  dialog.setVisible(false); 
              } 
          }
          break; 

              // Save config failure
          case 235:
              // On success nothing is done here. On failure the session is abandoned, the dialog
              // closes, and the early return skips the shared break.
              if (!evt.isSuccessful()) {
                  unregisterForAdminEvents(); 
                  unregisterForEvents(); 

                  PopupDialog.showDialog(dialog, 3, 
                          FabricTreeControl.getResource("SwitchPropertiesDialog.error.saveConfigFailed") + "\n" + 
                          getFailedString(evt.getErrorType())); 
                  enableButtons(); 
                  dialog.setVisible(false); 

                  newFcAddress = 0;

                  return; 
              } 
              break;

              // Edit config failure
          case 237:
              // Same handling as the save failure: registrations dropped, message shown, dialog
              // closed, FC address discarded.
              if (!evt.isSuccessful()) {
                  unregisterForAdminEvents(); 
                  unregisterForEvents(); 

                  PopupDialog.showDialog(dialog, 3, 
                          FabricTreeControl.getResource("SwitchPropertiesDialog.error.editConfigFailed") + "\n" + 
                          getFailedString(evt.getErrorType())); 
                  enableButtons(); 
                  dialog.setVisible(false); 

                  newFcAddress = 0;

                  return; 
              } 
              break;

              // Request admin
          case 238:
              // Admin request failure ends the whole apply. Later events are no longer delivered
              // because both registration sets are dropped.
              waitingOnRequestAdmin = false; 
              if (!evt.isSuccessful()) {
                  unregisterForAdminEvents(); 
                  unregisterForEvents(); 

                  PopupDialog.showDialog(dialog, 3, 
                          FabricTreeControl.getResource("SwitchPropertiesDialog.error.adminFailed") + "\n" + 
                          getFailedString(evt.getErrorType())); 
                  enableButtons(); 
                  dialog.setVisible(false); 

                  newFcAddress = 0;

                  return; 
              } 
              break;

              // Handle the name change stuff
          case 254: {
              // Signal handled
              if (waitingOnNameChange) {
                  // Events that arrive while no name change is pending are ignored, so updates
                  // started elsewhere cannot close this dialog. The broadcast, lock, in-band,
                  // zoning and FDMI cases follow the same rule.
                  waitingOnNameChange = false; 

                  if (!evt.isSuccessful()) {
                      PopupDialog.showDialog(dialog, 
                              3, 
                              FabricTreeControl.getResource("SwitchPropertiesDialog.error.nameChangeFailed") + "\n" +
                              getFailedString(evt.getErrorType())); 
                  } // error handling 

                  // If nothing else is pending, this window is ready to close... so close it!
                  if (!waitingOnSwitchConfigChange && !waitingOnReleaseAdmin &&
                          !waitingOnBroadcastChange && !waitingOnDomainIdLockChange &&
                          !waitingOnInbandEnableChange && 
                          !waitingOnZoningConfigChange) {
                      enableButtons(); 
                      unregisterForEvents(); 

                      dialog.setVisible(false); 
                  } 
              } 
          }
          break; 

              //
              // Handle the release admin:
              //
          case 264:
                  // Release always ends the session, whatever the earlier responses were. All
                  // registrations are dropped and the dialog is hidden before the update wait is
                  // shown.
                  waitingOnReleaseAdmin = false; 
                  unregisterForAdminEvents(); 
                  unregisterForEvents(); 

                  enableButtons(); 
                  dialog.setVisible(false); 
                  
                  // Cleared here because receiveChassisEvent has already used the value for this
                  // release before queueing this handler.
                  newFcAddress = 0;
                  // Wait for the switch to report the updated values
                  WaitForUpdateDialog.getInstance(frame, blade, getEventList(),
						  FabricTreeControl.getResource("SwitchPropertiesDialog.updating")).setVisible(true);

		  // The reset offer comes after the update wait dialog. It is made only when the user
		  // confirmed leaving state 3 during Apply.
		  if ( needToOfferToResetSwitch && 
		          PopupDialog.showDialog(frame, 1,
                                 FabricTreeControl.getResource("SwitchPropertiesDialog.resetNow"))) {
		      blade.reset(); 
		  } 

                  break; 

	  // Handle the broadcast notifications
          case 308: {
              // Signal handled
              if (waitingOnBroadcastChange) {
                  waitingOnBroadcastChange = false; 

                  if (!evt.isSuccessful()) {
                      PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.broadcastChangeFailed") + "\n" + getFailedString(evt.getErrorType())); 
                  } 

                  // If nothing else is pending, this window is ready to close... so close it!
                  if (!waitingOnSwitchConfigChange && !waitingOnReleaseAdmin && !waitingOnNameChange && 
		      !waitingOnInbandEnableChange && !waitingOnDomainIdLockChange
		      && !waitingOnZoningConfigChange ) {
		      enableButtons(); 
		      unregisterForEvents(); 

		      dialog.setVisible(false); 
		  } 
              } 
          } 
          break; 

              // Handle the domain ID lock stuff
          case 331: {
              // Signal handled
              if (waitingOnDomainIdLockChange) {
                  waitingOnDomainIdLockChange = false; 

                  if (!evt.isSuccessful()) {
                      PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.domainIdLockFailed") + "\n" + getFailedString(evt.getErrorType())); 
                  } 

                  // If nothing else is pending, this window is ready to close... so close it!
                  if (!waitingOnSwitchConfigChange && !waitingOnReleaseAdmin && !waitingOnNameChange && 
		      !waitingOnBroadcastChange && !waitingOnInbandEnableChange
		      && !waitingOnZoningConfigChange) {
		      enableButtons(); 
		      unregisterForEvents(); 

		      dialog.setVisible(false); 
		  } 
              } 
          } 
          break; 

              // Handle the Inband Enable stuff
          case 349: {
              // Signal handled
              if (waitingOnInbandEnableChange) {
                  waitingOnInbandEnableChange = false; 

                  if (!evt.isSuccessful()) {
                      PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.inbandEnableFailed") + "\n" + getFailedString(evt.getErrorType())); 
                  } 

                  // If nothing else is pending, this window is ready to close... so close it!
                  if (!waitingOnSwitchConfigChange && !waitingOnReleaseAdmin && !waitingOnNameChange && 
		      !waitingOnBroadcastChange && !waitingOnDomainIdLockChange) {
		      enableButtons(); 
		      unregisterForEvents(); 

		      dialog.setVisible(false); 
		  } 
              } 
          } 
          break; 

	  // Handle the Zoning Config stuff
          case 380: {
              // Signal handled
              if (waitingOnZoningConfigChange) {
                  waitingOnZoningConfigChange = false; 

                  if (!evt.isSuccessful()) {
                      PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.applySw2CompiantFailed") + "\n" + getFailedString(evt.getErrorType())); 
                } 

                // If nothing else is pending, this window is ready to close... so close it!
                if (!waitingOnSwitchConfigChange && !waitingOnReleaseAdmin && !waitingOnNameChange && 
		    !waitingOnBroadcastChange && !waitingOnInbandEnableChange
		    && !waitingOnZoningConfigChange) {
		    enableButtons(); 
		    unregisterForEvents(); 

                      dialog.setVisible(false); 
		  } 
              } 
              } 
              break; 
              //
              // Handle the FDMI Enable Stuff
              //
          case 383: {
                  // Signal handled
                  if (waitingOnFdmiEnableChange) {
                      waitingOnFdmiEnableChange = false;
                      if (!evt.isSuccessful()) {
                          PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.fdmiEnableFailed") + "\n" + getFailedString(evt.getErrorType())); 
                      } 
                      // If nothing else is pending, this window is ready to close... so close it!
                      if (!waitingOnSwitchConfigChange && !waitingOnReleaseAdmin && !waitingOnNameChange && 
                              !waitingOnBroadcastChange && !waitingOnDomainIdLockChange) {
                          enableButtons(); 
                          unregisterForEvents(); 
                          
                          dialog.setVisible(false); 
                      } 
                  } 
              } 
              break; 
              //
              // Handle the FDMI HBA Entry Limit stuff
              //
          case 385: {
                  // Signal handled
                  if (waitingOnFdmiHbaEntryLimitChange) {
                      waitingOnFdmiHbaEntryLimitChange = false;
                      if (!evt.isSuccessful()) {
                          PopupDialog.showDialog(dialog, 3, FabricTreeControl.getResource("SwitchPropertiesDialog.error.fdmiHbaEntryLimitFailed") + "\n" + getFailedString(evt.getErrorType())); 
                      } 
                      // If nothing else is pending, this window is ready to close... so close it!
                      if (!waitingOnSwitchConfigChange && !waitingOnReleaseAdmin && !waitingOnNameChange && 
                              !waitingOnBroadcastChange && !waitingOnDomainIdLockChange) {
                          enableButtons(); 
                          unregisterForEvents(); 
                          
                          dialog.setVisible(false); 
                      } 
                  } 
              } 
              break; 

          default:
              break;
          }
      } 
  } // ApplyResponseHandler 

  /******************
   * Inner class...
   *	This defines a class to dynamically change the hexadecimal domain ID when the user
   * changes the decimal domain ID (so they are "always in sync").
   */
  class DecimalDomainIdDocumentListener implements DocumentListener {
    SwitchPropertiesDialogSanbox2 theDialog = null;

    public DecimalDomainIdDocumentListener(SwitchPropertiesDialogSanbox2 fTheDialog) {
	theDialog = fTheDialog;
    }

    public void insertUpdate(DocumentEvent e) {
	updateHexDomainID(e);
    }
    public void removeUpdate(DocumentEvent e) {
	updateHexDomainID(e);
    }
    public void changedUpdate(DocumentEvent e) {
    }

    /**
     * Change the hexadecimal domain ID to match the decimal domain ID.
     */
    public void updateHexDomainID(DocumentEvent e) {
	String str = domainIdText.getText();

	// The hasFocus check stops the two listeners from feeding each other. Setting the hex field
	// fires its listener, but that field has no focus, so nothing is written back. The same check
	// keeps resetPanel's setText calls from being echoed. Example: typing "200" writes "c8"; a
	// non-numeric entry such as "-" leaves the hex field unchanged.
	if ((str.length() > 0) && domainIdText.hasFocus()) {
	    try {
		int val = Integer.parseInt(str);
		domainIdHexText.setText(Integer.toHexString(val));
		validate();
	    } catch (NumberFormatException err) {
		// ignore
	    }
	} else if ((str.length() == 0) && domainIdText.hasFocus()) {
	    domainIdHexText.setText("");
	    validate();
	}
    }
  } // class DecimalDomainIdDocumentListener

  /******************
   * Inner class...
   *	This defines a class to dynamically change the decimal domain ID when the user
   * changes the hexadecimal domain ID (so they are "always in sync").
   */
  class HexadecimalDomainIdDocumentListener implements DocumentListener {
    SwitchPropertiesDialogSanbox2 theDialog = null;

    public HexadecimalDomainIdDocumentListener(SwitchPropertiesDialogSanbox2 fTheDialog) {
	theDialog = fTheDialog;
    }

    public void insertUpdate(DocumentEvent e) {
	updateDecDomainID(e);
    }
    public void removeUpdate(DocumentEvent e) {
	updateDecDomainID(e);
    }
    public void changedUpdate(DocumentEvent e) {
    }

    /**
     * Change the decimal domain ID to match the hexadecimal domain ID.
     */
    public void updateDecDomainID(DocumentEvent e) {
	String str = domainIdHexText.getText();
	// Mirror of the decimal listener, with the focus check doing the same job. Example: "ef"
	// writes "239". An empty hex field leaves the decimal field as it was.
	if ((str.length() > 0) && domainIdHexText.hasFocus()) {
	    try {
		int val = Integer.parseInt(str, 16);
		domainIdText.setText(Integer.toString(val));
		validate();
	    } catch (NumberFormatException err) {
		// ignore
            }
	}
    }
  } // class HexadecimalDomainIdDocumentListener
} // SwitchPropertiesDialogSanbox2

/*
 * Shows a switch's IP settings (boot method, address, subnet mask, gateway and, for a Thunder, the
 * active Ethernet port), checks the user's edits and sends them to the switch as a new IPInfo. The
 * constructor or resetDialog builds the panel with buildIpPanel, and resetPanel fills it from
 * blade.getIpInfo(). The boot-method combo listener and setEnabled decide which fields can be
 * edited. Apply runs applyNetworkProperties; if anything changed, it registers the dialog as a
 * chassis listener, sets waitingOnIpChange and calls applyIpInfo. receiveEvent passes the reply to
 * ApplyResponseHandler on the Swing thread, which reports the outcome, hides the dialog and on
 * success opens WaitForUpdateDialog. The flags waitingOnIpChange, newIpAddress and settingRarp
 * carry state from the apply step to the reply handler.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.device.fcfabric.Thunder;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QDottedQuadField;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.IpAddress;
import com.rennemex.util.QHelpUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 * Sets the IP address for the switch.
 */
public class NetworkDialog extends QDialog implements ChassisEventListener {

    public static final int MAX_TRAP_PORT_NUMBER = 65535;     // max allowable number for a trap port.
    /**
     * The switch being edited. resetPanel, buildIpPanel and the listeners dereference it without a
     * null check, so it must be set before any of them run.
     */
    protected Sanbox2 blade = null;
    /**
     * Read only in ApplyResponseHandler, to test whether the edited switch is the fabric's
     * connection switch; may be null, which skips that step.
     */
    protected Fabric fabric = null;
    /**
     * Parent frame, also used as the owner of the unreachable-switch popup and of
     * WaitForUpdateDialog, which appears after this dialog is hidden.
     */
    protected Frame frame = null;
    protected JPanel networkPanel = null;
    protected JPanel buttonPanel = null;
    /**
     * True from the applyIpInfo call until ApplyResponseHandler receives event type 202.
     * ApplyButtonListener reads it to keep the buttons disabled and the dialog open while a reply
     * is pending.
     */
    protected boolean waitingOnIpChange = false;
    protected SwitchProperties properties = new SwitchProperties();

    GridBagLayout baseLayout = new GridBagLayout();
    /**
     * The order matters: resetPanel selects combo index i for boot process i, and
     * applyNetworkProperties turns index i back into boot process i, for i from 0 to 3.
     */
    String[] bootMethodChoices =
			 {   FabricTreeControl.getResource("NetworkPropertiesDialog.bootMethodChoice.0"),
                             FabricTreeControl.getResource("NetworkPropertiesDialog.bootMethodChoice.1"),
                             FabricTreeControl.getResource("NetworkPropertiesDialog.bootMethodChoice.2"),
                             FabricTreeControl.getResource("NetworkPropertiesDialog.bootMethodChoice.3")
                         };


    JLabel activeEthernetPortLabel =
            new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.activeEthernetPort"));
    JRadioButton backPortButton = new JRadioButton(FabricTreeControl.getResource("NetworkPropertiesDialog.cpu"));
    JRadioButton frontPortButton = new JRadioButton(FabricTreeControl.getResource("NetworkPropertiesDialog.mp"));
    /**
     * Makes the two port buttons mutually exclusive; they are added to it only when buildIpPanel
     * runs for a Thunder.
     */
    ButtonGroup activeEthernetPortButtonGroup = new ButtonGroup();

    JLabel ipAddrLabel    = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.ipAddrLabel"));
    JLabel subnetMaskLabel     = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.subnetMaskLabel"));
    JLabel gatewayLabel     = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.gatewayLabel"));
    JLabel bootMethodLabel = new JLabel(FabricTreeControl.getResource("NetworkPropertiesDialog.bootMethodLabel"));
    QDottedQuadField ipAddrText = new QDottedQuadField();
    QDottedQuadField subnetMaskText =  new QDottedQuadField();
    QDottedQuadField gatewayText =  new QDottedQuadField();
    JComboBox bootMethodCombo = new JComboBox(bootMethodChoices);

    /**
     * Address reported to the switch after a successful change. applyNetworkProperties sets it to
     * the typed address for boot method 0 and to the current address otherwise.
     */
    String newIpAddress = null;

    QButton applyButton = new QButton(FabricTreeControl.getResource("NetworkPropertiesDialog.ok"));
    QButton cancelButton = new QButton(FabricTreeControl.getResource("NetworkPropertiesDialog.cancel"));
    /**
     * helpContextButton is not declared here, so it comes from QDialog; the array sets the order
     * of the buttons in the command panel.
     */
    QButton[] buttons = { applyButton, cancelButton, helpContextButton };

    /**
     * Set when boot method index 2 is applied. It makes ApplyResponseHandler show the "change in
     * question" message on failure instead of the "change failed" one.
     */
    boolean settingRarp = false;

	   /**
	     * Instantiates a new dialog.
        * @param frame the frame this dialog will be a child of.
        * @param wantModal the modality of this dialog.
        * @param blade the sanbox currently selected in the tree
        * @param fabric the currently logged in fabric
	     */
    public NetworkDialog(Frame frame, boolean wantModal, Sanbox2 blade, Fabric fabric) throws DialogCreateException {

        super(frame,wantModal);

        // Checked before any field is assigned, because resetPanel reads blade.getIpInfo() during
        // construction and would otherwise fail with a NullPointerException.
        if( blade == null || blade.getIpInfo() == null )
           throw new DialogCreateException();

        this.blade = blade;
        this.fabric = fabric;
        this.frame = frame;

        this.setTitle(
            FabricTreeControl.getResource("NetworkPropertiesDialog.title")
        );

        // blade must already be assigned here, because buildIpPanel adds the port row only when
        // blade is a Thunder.
        networkPanel = buildIpPanel(
            ipAddrLabel, bootMethodLabel, gatewayLabel, subnetMaskLabel, ipAddrText,
            bootMethodCombo, gatewayText, subnetMaskText
        );

	     // Added before resetPanel selects the stored boot method. The listener and resetPanel use
	     // the same enable rule, so the fields end up consistent whichever runs last.
	     bootMethodCombo.addActionListener(new BootMethodComboListener(this));

	     resetPanel();

	     applyButton.addActionListener(new ApplyButtonListener(this));
	     cancelButton.addActionListener(new CancelButtonListener(this));

	     buttonPanel = QUIUtils.createCmdBtnPanel(buttons);

	     this.setContextHelpFile(QHelpUtilities.getResource("QDialog.NetworkDialogHelp"));

        buildDialog(networkPanel, buttonPanel);
        // Pressing Enter anywhere in the dialog triggers Apply.
        getRootPane().setDefaultButton(applyButton);
        this.pack();
        this.validate();

	     // center the window
	     Dimension screenSize  = Toolkit.getDefaultToolkit().getScreenSize();
	     // Centers the dialog on the screen. Example: a 1920-pixel-wide screen and a
	     // 400-pixel-wide dialog give x = (1920 - 400) / 2 = 760.
	     this.setLocation((screenSize.width-this.getWidth())/2,
                         (screenSize.height-this.getHeight())/2);
	}



   /**
    * Clears the content pane first, so repeated calls from resetDialog replace the old network
    * panel rather than adding a second one. The network panel goes in the center and the command
    * buttons along the bottom.
    */
   protected void buildDialog(JPanel ipPanel, JPanel buttonPanel) {
       getContentPane().removeAll();
       getContentPane().setLayout(new BorderLayout());
       getContentPane().add(networkPanel, BorderLayout.CENTER);
       getContentPane().add(this.buttonPanel, BorderLayout.SOUTH);
   }

   /**
    * After this call, resetPanel, the listeners and processWindowEvent would throw a
    * NullPointerException on blade, so the dialog must not be used again until setSwitch or
    * resetDialog supplies a switch.
    */
   public void clearReferences() {
       blade = null;
       fabric = null;
   }

   /**
    * Specifies a new Sanbox to use for this dialog
    *
    * @param newBlade the new Sanbox to use.
    */
    public void setSwitch(Sanbox2 newBlade, Fabric fabric) {
        // Unregisters from the old switch before replacing it, so that switch's replies can no
        // longer reach this dialog. newBlade must have IP info, because resetDialog reads it
        // straight away.
        if( blade != null )
           blade.removeChassisEventListener(this);
        blade = newBlade;
        this.fabric = fabric;
        resetDialog();
    }

   /**
     * Updates this dialog's widgets to refect this instance of SwitchBlade.
     */
   public void resetDialog() {
        // The panel is rebuilt rather than reused because the port row depends on whether the new
        // switch is a Thunder.
        networkPanel = buildIpPanel(
           ipAddrLabel, bootMethodLabel, gatewayLabel, subnetMaskLabel, ipAddrText,
           bootMethodCombo, gatewayText, subnetMaskText
        );
        buildDialog(networkPanel, buttonPanel);
        resetPanel();
        // Goes through the override below, which applies the per-boot-method enable rule and
        // undoes any earlier disableButtons.
        setEnabled(true);
        getRootPane().setDefaultButton(applyButton);
        QUIUtils.twiddle(this);
   }

    /**
	  * Updates this dialog's widgets to refect the new instace of SwitchBlade.
     * @param newBlade the new instance to use
     * @param fabric the currently logged in fabric
	  */
    public void resetDialog(Sanbox2 newBlade, Fabric fabric) throws DialogCreateException
    {
         // Clears the state left by an apply on the previous switch, so a stale pending reply
         // cannot keep the buttons disabled or report the wrong address.
         waitingOnIpChange = false;
         newIpAddress = null;
         settingRarp = false;

        // Unregistering happens before the new switch is checked, so even when the exception is
        // thrown the old switch no longer notifies this dialog.
        if( blade != null )
           blade.removeChassisEventListener(this);

        if( newBlade == null || newBlade.getIpInfo() == null )
           throw new DialogCreateException();

        this.blade = newBlade;
        this.fabric = fabric;
        resetDialog();
    }

   /**
    * Enable the components of this dialog.
    *
    * @param wantEnabled
    */
   public void setEnabled(boolean wantEnabled) {
       // For a SwitchBlade, every IP control stays disabled whatever wantEnabled is. Otherwise,
       // boot index 0 lets all three fields follow wantEnabled, and index 2 keeps the address
       // disabled but lets the mask and gateway follow. Any other index disables all three. The
       // combo and the port controls always follow wantEnabled.
       super.setEnabled(wantEnabled);
       if( blade instanceof SwitchBlade ) {
           bootMethodCombo.setEnabled(false);
           bootMethodLabel.setEnabled(false);
           ipAddrText.setEnabled(false);
           ipAddrLabel.setEnabled(false);
           subnetMaskLabel.setEnabled(false);
           subnetMaskText.setEnabled(false);
           gatewayLabel.setEnabled(false);
           gatewayText.setEnabled(false);
           activeEthernetPortLabel.setEnabled(false);
           frontPortButton.setEnabled(false);
           backPortButton.setEnabled(false);
       } else {
           if( bootMethodCombo.getSelectedIndex() == 0 ) {
               ipAddrText.setEnabled(wantEnabled);
               ipAddrLabel.setEnabled(wantEnabled);
               subnetMaskLabel.setEnabled(wantEnabled);
               subnetMaskText.setEnabled(wantEnabled);
               gatewayLabel.setEnabled(wantEnabled);
               gatewayText.setEnabled(wantEnabled);
           } else
           if( bootMethodCombo.getSelectedIndex() == 2 ) {
               ipAddrText.setEnabled(false);
               ipAddrLabel.setEnabled(false);
               subnetMaskLabel.setEnabled(wantEnabled);
               subnetMaskText.setEnabled(wantEnabled);
               gatewayLabel.setEnabled(wantEnabled);
               gatewayText.setEnabled(wantEnabled);
           } else {
               ipAddrText.setEnabled(false);
               ipAddrLabel.setEnabled(false);
               subnetMaskLabel.setEnabled(false);
               subnetMaskText.setEnabled(false);
               gatewayLabel.setEnabled(false);
               gatewayText.setEnabled(false);
           }
           bootMethodLabel.setEnabled(wantEnabled);
           bootMethodCombo.setEnabled(wantEnabled);
           activeEthernetPortLabel.setEnabled(wantEnabled);
           frontPortButton.setEnabled(wantEnabled);
           backPortButton.setEnabled(wantEnabled);
       }
   }

   /**
    * Sets the values on this dialog's components to agree with the associated Sanbox.
    */
   public void resetPanel() {
       // Copies the switch's current settings into the widgets; they are read back and compared in
       // applyNetworkProperties.
       IPInfo ipInfo = blade.getIpInfo();
       ipAddrText.setText( ipInfo.getIpV4Address() );
       subnetMaskText.setText( ipInfo.getNetMask() );
       gatewayText.setText( ipInfo.getGateway());

       // A boot process outside 0 to 3 matches no case, so the combo keeps its previous selection.
       switch(ipInfo.getIpBootProcess()) {
       case 0:
           bootMethodCombo.setSelectedIndex(0);
           break;
       case 1:
           bootMethodCombo.setSelectedIndex(1);
           break;
       case 2:
           bootMethodCombo.setSelectedIndex(2);
           break;
       case 3:
           bootMethodCombo.setSelectedIndex(3);
           break;
       }

        if (blade instanceof Thunder) {
             // A stored value of 1 means the front port; any other value selects the back port.
             // This matches the 1 (front) / 2 (back) encoding that applyNetworkProperties writes.
             if( ipInfo.getUseFrontPort() == 1 ) {
                 frontPortButton.setSelected(true);
                 backPortButton.setSelected(false);
             } else {
                 frontPortButton.setSelected(false);
                 backPortButton.setSelected(true);
             }
        }


       // The same enable rule as setEnabled(true), except that the port controls are not touched
       // here.
       if( blade instanceof SwitchBlade ) {
           bootMethodCombo.setEnabled(false);
           bootMethodLabel.setEnabled(false);
           ipAddrText.setEnabled(false);
           ipAddrLabel.setEnabled(false);
           subnetMaskLabel.setEnabled(false);
           subnetMaskText.setEnabled(false);
           gatewayLabel.setEnabled(false);
           gatewayText.setEnabled(false);
       } else
       if( bootMethodCombo.getSelectedIndex() == 0 ) {
           ipAddrText.setEnabled(true);
           ipAddrLabel.setEnabled(true);
           subnetMaskLabel.setEnabled(true);
           subnetMaskText.setEnabled(true);
           gatewayLabel.setEnabled(true);
           gatewayText.setEnabled(true);
       } else
       if( bootMethodCombo.getSelectedIndex() == 2 ) {
           ipAddrText.setEnabled(false);
           ipAddrLabel.setEnabled(false);
           subnetMaskLabel.setEnabled(true);
           subnetMaskText.setEnabled(true);
           gatewayLabel.setEnabled(true);
           gatewayText.setEnabled(true);
       } else {
           ipAddrText.setEnabled(false);
           ipAddrLabel.setEnabled(false);
           subnetMaskLabel.setEnabled(false);
           subnetMaskText.setEnabled(false);
           gatewayLabel.setEnabled(false);
           gatewayText.setEnabled(false);
       }

       this.validate();
   }

   /**
    * Builds an ip panel for inclusion in another GUI.
    * @param ipAddrLabel
    * @param bootMethodLabel
    * @param gatewayLabel
    * @param networkMaskLabel
    * @param ipAddrText
    * @param bootMethodCombo
    * @param gatewayText
    * @param subnetMaskText
    * @return the assembled panel
    */
   protected JPanel buildIpPanel(JLabel ipAddrLabel, JLabel bootMethodLabel,
				 JLabel gatewayLabel, JLabel networkMaskLabel,
				 QDottedQuadField ipAddrText, JComboBox bootMethodCombo,
				 QDottedQuadField gatewayText,
				 QDottedQuadField subnetMaskText) {

       JPanel ipPanel = new JPanel();

       ipPanel.setLayout( baseLayout );
       GridBagConstraints gbc = new GridBagConstraints();
       ipPanel.setLayout( new GridBagLayout() );

       // One constraints object is reused and changed for every add. This works because
       // GridBagLayout keeps its own copy of the constraints at add time. Labels go in column 0
       // and fields span columns 1 to 2, so the two port buttons in row 4 line up under the
       // fields.
       GridBagConstraints constraints = new GridBagConstraints();
       constraints.fill = GridBagConstraints.HORIZONTAL;
       constraints.anchor = GridBagConstraints.CENTER;
       constraints.gridx = 0;
       // The grid row, not the order of the add calls, sets the position: the address goes in row
       // 1 although it is added first, and the boot method added later takes row 0.
       constraints.gridy = 1;
       constraints.gridwidth = 1;
       constraints.gridheight = 1;
       // Labels are indented 20 pixels from the left with a 2-pixel gap to their field; fields
       // keep 20 pixels clear on the right.
       constraints.insets = new Insets(4,20,4,2);
       constraints.weightx = 0.0;
       constraints.weighty = 0.0;
       ipPanel.add(ipAddrLabel, constraints);
       constraints.gridx = 1;
       constraints.insets = new Insets(4,0,4,20);
       ipAddrText.setColumns(14);
       // Only the field column has horizontal weight, so the fields take up any extra width when
       // the dialog is resized; setColumns only sets their preferred width.
       constraints.weightx = 1.0;
       constraints.weighty = 0.0;
       constraints.gridwidth = 2;
       ipPanel.add(ipAddrText, constraints);

       constraints.gridx = 0;
       constraints.gridy = 2;
       constraints.insets = new Insets(4,20,4,2);
       constraints.weightx = 0.0;
       constraints.weighty = 0.0;
       constraints.gridwidth = 1;
       ipPanel.add(networkMaskLabel, constraints);
       constraints.gridx = 1;
       constraints.insets = new Insets(4,0,4,20);
       subnetMaskText.setColumns(12);
       constraints.weightx = 1.0;
       constraints.weighty = 0.0;
       constraints.gridwidth = 2;
       ipPanel.add(subnetMaskText, constraints);

       constraints.gridx = 0;
       constraints.gridy = 3;
       constraints.insets = new Insets(4,20,4,2);
       constraints.weightx = 0.0;
       constraints.weighty = 0.0;
       constraints.gridwidth = 1;
       ipPanel.add(gatewayLabel, constraints);
       constraints.gridx = 1;
       constraints.insets = new Insets(4,0,4,20);
       gatewayText.setColumns(12);
       constraints.weightx = 1.0;
       constraints.weighty = 0.0;
       constraints.gridwidth = 2;
       ipPanel.add(gatewayText, constraints);

       constraints.gridx = 0;
       constraints.gridy = 0;
       constraints.insets = new Insets(4,20,4,2);
       constraints.weightx = 0.0;
       constraints.weighty = 0.0;
       constraints.gridwidth = 1;
       ipPanel.add(bootMethodLabel, constraints);
       constraints.gridx = 1;
       constraints.insets = new Insets(4,0,4,20);
       constraints.weightx = 1.0;
       constraints.weighty = 0.0;
       constraints.gridwidth = 2;
       ipPanel.add(bootMethodCombo, constraints);

	// The active-port row (label, back button, front button) exists only for Thunder switches,
	// which is why resetDialog rebuilds the panel when the switch changes.
	if (blade instanceof Thunder) {
	    constraints.gridx = 0;
	    constraints.gridy = 4;
	    constraints.fill = GridBagConstraints.HORIZONTAL;
	    constraints.anchor = GridBagConstraints.WEST;
	    constraints.insets = new Insets(4,20,4,2);
	    constraints.weightx = 0.0;
	    constraints.weighty = 0.0;
	    constraints.gridwidth = 1;
	    ipPanel.add(activeEthernetPortLabel, constraints);

	    constraints.insets = new Insets(4,2,4,2);
	    constraints.gridx = 1;
	    ipPanel.add(backPortButton,constraints);

	    constraints.gridx = 2;
	    ipPanel.add(frontPortButton,constraints);

	    activeEthernetPortButtonGroup.add(backPortButton);
	    activeEthernetPortButtonGroup.add(frontPortButton);
	}

       constraints.fill = GridBagConstraints.HORIZONTAL;
       constraints.anchor = GridBagConstraints.CENTER;

       // Disables the port controls here as well, because the enable logic in resetPanel does not
       // touch them.
       if( blade instanceof SwitchBlade ) {
           bootMethodCombo.setEnabled(false);
           bootMethodLabel.setEnabled(false);
           ipAddrText.setEnabled(false);
           ipAddrLabel.setEnabled(false);
           networkMaskLabel.setEnabled(false);
           subnetMaskText.setEnabled(false);
           gatewayLabel.setEnabled(false);
           gatewayText.setEnabled(false);
	    activeEthernetPortLabel.setEnabled(false);
	    backPortButton.setEnabled(false);
	    frontPortButton.setEnabled(false);
       }

       // set the borders
       ipPanel.setBorder(
           BorderFactory.createCompoundBorder(
               BorderFactory.createEmptyBorder(12,12,0,11),
               BorderFactory.createTitledBorder(
                   FabricTreeControl.getResource("NetworkPropertiesDialog.ipLabel")
                   ))
           );

       return( ipPanel );
   }

   /**
     * Processes window events for this dialog.
     * @param winEvent
     */
   protected void processWindowEvent(WindowEvent winEvent) {
       // Closing the window acts like Cancel, but only while the Cancel button is enabled. While
       // an apply is pending (the buttons are disabled by disableButtons), the close request is
       // ignored, so the dialog stays open to receive the reply.
       if( winEvent.getID() == WindowEvent.WINDOW_CLOSING && cancelButton.isEnabled() ) {
           blade.removeChassisEventListener(this);
           this.setVisible(false);
       }
   }


   /**
    * Returns a list of messages that cause this dialog to remove itself.
    * @return the event list
    */
   protected java.util.Vector getEventList() {

       // A one-element list holding event type 201, passed to WaitForUpdateDialog.getInstance
       // after a successful change.
       Vector eventList = new Vector();
       eventList.add( new Integer(201) );
       return( eventList );
   }

    /**
    * Disables the buttons of each dialog
    */
    public void disableButtons() {
        // Apart from the two buttons, this.setEnabled(false) goes through the override above,
        // which also disables the combo, the fields and the port controls.
        applyButton.setEnabled(false);
        cancelButton.setEnabled(false);
        networkPanel.setEnabled(false);
	this.setEnabled(false);
    }

    /**
    * Enables the buttons of each dialog
    */
    public void enableButtons() {
        applyButton.setEnabled(true);
        cancelButton.setEnabled(true);
        networkPanel.setEnabled(true);
	// setEnabled(true) applies the boot-method rule again, so fields that the selected method
	// disables stay disabled even after re-enabling.
	this.setEnabled(true);
    }

    public String getFailedString(ErrorType errorType) {
	// Wraps the translated error type as "[Reason: ...]"; the failure popups in
	// ApplyResponseHandler append it on a new line.
	String rtnString = "[Reason: "+FabricTreeControl.translateErrorType(errorType)+"]";

	return rtnString;
    }


   /**
	  * Applies the settings from the various panels to the Sanbox.
    */
    protected int applyNetworkProperties() {
        // holds the new ip info.
 	    String newGateway = null;
	    // Stays -1 for switches that are not Thunders; that value is still compared and written
	    // into the new IPInfo.
	    int usePort = -1;
        int newBootMethod;
        String invalidText;
        String warningText;
        String ipAddress;
        String netMask;
        String gateway;
	    String warnQuestion;

        // Resets the state from any earlier apply before validating, so a rejected attempt leaves
        // waitingOnIpChange false.
        waitingOnIpChange = false;
	    newIpAddress = null;
	    settingRarp = false;

        // disable the buttons so the user can't firehose us
        disableButtons();

        int nBootMethodIndex = bootMethodCombo.getSelectedIndex();
        // getSelectedIndex returns -1 when nothing is selected.
        if( nBootMethodIndex < 0 ) {
            PopupDialog.showDialog(this,3,
                FabricTreeControl.getResource("NetworkPropertiesDialog.invalidBootMethod"));
            enableButtons();
            return -1;
        }

        switch(nBootMethodIndex) {
            case 0:
                newBootMethod = 0;
           break;
        case 1:
                newBootMethod = 1;
           break;
        case 2:
                newBootMethod = 2;
	        // Index 2 is the only method that sets settingRarp, which selects the failure message
	        // used later by ApplyResponseHandler.
	        settingRarp = true;
           break;
        case 3:
                newBootMethod = 3;
           break;
        default:
           newBootMethod = -1;
        }

        // Trimmed so that stray spaces around a typed value don't fail the checks below.
        ipAddress = ipAddrText.getText().trim();
        netMask = subnetMaskText.getText().trim();
        gateway = gatewayText.getText().trim();

        IPInfo ipInfo = blade.getIpInfo();

        // Boot methods 1 and 3 keep the switch's current mask, and their fields are disabled
        // anyway. For 0 and 2 the typed mask is checked, then the address field is checked against
        // it. Under index 2 that field is disabled but still holds the value it last showed.
        if( newBootMethod != 0 &&
            newBootMethod != 2 ) {
            netMask = ipInfo.getNetMask();
        } else {
            if( !IpAddress.isValidIPv4Mask(netMask) ) {
                invalidText = FabricTreeControl.getResource(
                    "SwitchPropertiesDialog.error.invalidNetMask"
                );
                PopupDialog.showDialog(this, 3, invalidText);
                enableButtons();
                return( -1 );
            }

            // Make sure this is a valid address.
            invalidText = FabricTreeControl.getResource(
                "SwitchPropertiesDialog.error.invalidIpAddr"
            );
            if( !IpAddress.isValidIPv4Address(ipAddress, netMask,false)) {
                PopupDialog.showDialog(this, 3, invalidText);
                enableButtons();
                return( -1 );
            }
        }

        // Validate the host address.
        if( newBootMethod == 0 ) {
            invalidText = FabricTreeControl.getResource(
                "SwitchPropertiesDialog.error.invalidIpAddr"
            );
            if( !IpAddress.isValidHostAddr(ipAddress,false)) {
                PopupDialog.showDialog(this, 3, invalidText );
                enableButtons();
                return( -1 );
            } else {
                newIpAddress = ipAddress;
            }
        } else {
            newIpAddress = ipInfo.getIpV4Address();
        }

        // The gateway follows the same split as the mask: it is kept for methods 1 and 3, and for
        // 0 and 2 it must be non-empty, well formed for the mask and in the same network as the
        // address.
        if( newBootMethod != 0 &&
            newBootMethod != 2 ) {
            newGateway = ipInfo.getGateway();
        } else {
            // Validate the gateway.
            invalidText = FabricTreeControl.getResource(
                "SwitchPropertiesDialog.error.invalidGateway");

	    // An empty gateway is rejected before the format check, with the same message.
	    if( gateway.length() == 0 ) {
                PopupDialog.showDialog(
                     this,
                     3,
                     FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidGateway")
                );
		enableButtons();
		return( -1 );
            }

            if( !IpAddress.isValidIPv4Address(gateway, netMask, false) ) {
                PopupDialog.showDialog(
                     this,
                     3,
                     FabricTreeControl.getResource("SwitchPropertiesDialog.error.invalidGateway")
                );
		enableButtons();
		return( -1 );
            }

         // Now, we've got to check if the gateway is valid for this IpAddr and netmask.

	       if( !IpAddress.isSameIPv4Network(ipAddress, gateway, netMask) ) {
	           warningText = FabricTreeControl.getResource(
			       "SwitchPropertiesDialog.error.unreachableGateway");
                PopupDialog.showDialog(this, 3, warningText );
                return ( -1 );
	       }
            newGateway = gateway;
        }

        if (blade instanceof Thunder) {
	    //let the user know they are making a dangerous setting.
	    usePort = (frontPortButton.isSelected() == true ? 1 : 2);
	    if (usePort != ipInfo.getUseFrontPort()) {
		  warnQuestion = FabricTreeControl.getResource("NetworkPropertiesDialog.warnAboutChangingPort");
		  if (! PopupDialog.showDialog(this, 2, new QMultiLineLabel(this,warnQuestion,35))) {
		      enableButtons();
		      return( -1 );
		  }
	    }
	}

        // Checked after every local check and just before anything is sent. The popup is owned by
        // the parent frame rather than by this dialog.
        if( !blade.isReachable() ) {
            invalidText = FabricTreeControl.getResource("NetworkPropertiesDialog.switchUnreachable");
            PopupDialog.showDialog(frame,3,invalidText);
            return( -1 );
        }

        // Nothing is sent unless at least one of the five values differs. If none differ,
        // waitingOnIpChange stays false and the method still returns 1, so ApplyButtonListener
        // closes the dialog at once. The mask comparison handles null because for methods 1 and 3
        // the mask comes from the switch's IPInfo.
        if( !newIpAddress.equals(ipInfo.getIpV4Address()) ||
            !newGateway.equals(ipInfo.getGateway()) ||
            (netMask == null ? ipInfo.getNetMask() != null : !netMask.equals(ipInfo.getNetMask())) ||
            newBootMethod != ipInfo.getIpBootProcess() ||
	    usePort != ipInfo.getUseFrontPort() ) {

            // Registering the listener and setting the flag before applyIpInfo means a reply sent
            // during or right after the call is not missed.
            blade.addChassisEventListener(this);
            waitingOnIpChange = true;

            IPInfo newIpInfo = new IPInfo();

            newIpInfo.setIpV4Address(newIpAddress);
            newIpInfo.setGateway(newGateway);
            newIpInfo.setNetMask(netMask);
            // The ARP timeout is not edited in this dialog, so the current value is carried over
            // unchanged.
            newIpInfo.setArpTimeout(ipInfo.getArpTimeout());
            newIpInfo.setIpBootProcess(newBootMethod);
	    newIpInfo.setUseFrontPort(usePort);

	    blade.applyIpInfo(newIpInfo);

        }

        return( 1 );
    }


    // Return true if the ipAddress is all zeros
    private boolean isIPAddressAllZeroes(String ipAddress)
    {
        int addressDecimals[] = new int[4];
        String addressStrings[] = new String[4];
        int firstPeriodLocation;
        int secondPeriodLocation;
        int thirdPeriodLocation;
        int addressLength;
        boolean isZero = true;

        // Error check
        if (null == ipAddress)
            return false;

        addressLength = ipAddress.length();

        // find all 3 periods
        firstPeriodLocation = ipAddress.indexOf(".",0);
        if (-1 == firstPeriodLocation)
            return isZero;
        if (addressLength <= (firstPeriodLocation))
            return isZero;

        secondPeriodLocation = ipAddress.indexOf(".",firstPeriodLocation+1);
        if (-1 == secondPeriodLocation)
            return isZero;
        if (addressLength <= (secondPeriodLocation))
            return isZero;

        thirdPeriodLocation = ipAddress.indexOf(".",secondPeriodLocation+2);
        if (-1 == thirdPeriodLocation)
            return isZero;

        addressStrings[0] = ipAddress.substring(0,firstPeriodLocation);
        addressStrings[1] = ipAddress.substring(firstPeriodLocation+1,secondPeriodLocation);
        addressStrings[2] = ipAddress.substring(secondPeriodLocation+1,thirdPeriodLocation);
        addressStrings[3] = ipAddress.substring(thirdPeriodLocation+1);

        int i = 0;
        try
        {
            for (i=0;i<=3;i++)
            {
                addressDecimals[i] = Integer.decode(addressStrings[i]).intValue();
                if ( 0 != addressDecimals[i])
                    isZero = false;
            }
        }
        catch (NumberFormatException nfe)
        {
            return false;
        }

        return isZero;

    } // isIPAddressAllZeroes

  /**
    * Processes events fired by the blade this dialog is watching.
    *
    * @param chassisEvent The event to handle.
    */
    public void receiveEvent(ChassisEvent chassisEvent) {

        // After a failed event of type 202 the dialog unregisters at once, so the switch sends it
        // nothing more. All other events still go to the handler, which acts only on type 202.
        if( !chassisEvent.isSuccessful() && chassisEvent.getEventType() ==
                202 )
            blade.removeChassisEventListener(this);

        // The dialog's widgets are updated only on the Swing event thread, so the reply is handed
        // to ApplyResponseHandler through invokeLater.
        SwingUtilities.invokeLater(new ApplyResponseHandler(this,chassisEvent));
    }

    /**
     * Applies the same enable rule as setEnabled(true) when the user picks a boot method. The
     * SwitchBlade case is not needed here because the combo is disabled for those switches.
     */
    class BootMethodComboListener implements ActionListener {
        NetworkDialog theDialog = null;

        public BootMethodComboListener(NetworkDialog theDialog) {
            this.theDialog = theDialog;
        }

       public void actionPerformed(ActionEvent e) {
           if( bootMethodCombo.getSelectedIndex() == 0 ) {
               ipAddrText.setEnabled(true);
               ipAddrLabel.setEnabled(true);
               subnetMaskLabel.setEnabled(true);
               subnetMaskText.setEnabled(true);
               gatewayLabel.setEnabled(true);
               gatewayText.setEnabled(true);
           } else
           if( bootMethodCombo.getSelectedIndex() == 2 ) {
               ipAddrText.setEnabled(false);
               ipAddrLabel.setEnabled(false);
               subnetMaskLabel.setEnabled(true);
               subnetMaskText.setEnabled(true);
               gatewayLabel.setEnabled(true);
               gatewayText.setEnabled(true);
           } else {
               ipAddrText.setEnabled(false);
               ipAddrLabel.setEnabled(false);
               subnetMaskLabel.setEnabled(false);
               subnetMaskText.setEnabled(false);
               gatewayLabel.setEnabled(false);
               gatewayText.setEnabled(false);
           }
       }
    }

    class ApplyButtonListener implements ActionListener {
        NetworkDialog theDialog = null;

        public ApplyButtonListener(NetworkDialog theDialog) {
            this.theDialog = theDialog;
        }

        public void actionPerformed(ActionEvent e) {
            // A result of 1 with a pending change leaves the buttons disabled until
            // ApplyResponseHandler handles the reply. A result of 1 with nothing sent closes the
            // dialog and refreshes the switch with updateAll. A result of -1 re-enables the
            // buttons so the user can correct the input.
            if( theDialog.applyNetworkProperties() == 1 ) {
                if( waitingOnIpChange )
                    disableButtons();
                else {
                    enableButtons();
                    blade.removeChassisEventListener(theDialog);
                    theDialog.setVisible(false);
                    blade.updateAll();
                }
            } else
                enableButtons();
        }
    }

    class CancelButtonListener implements ActionListener {
        NetworkDialog theDialog = null;

        public CancelButtonListener(NetworkDialog theDialog) {
            this.theDialog = theDialog;
        }

        public void actionPerformed(ActionEvent e) {
            // The buttons are re-enabled before hiding, so the dialog is usable the next time it
            // is shown.
            enableButtons();
            blade.removeChassisEventListener(theDialog);
            theDialog.setVisible(false);
        }
    }

    /**
     * Handles response from apply button click.
     */
   class ApplyResponseHandler implements Runnable {

       ChassisEvent evt = null;
       NetworkDialog dialog = null;

       public ApplyResponseHandler(NetworkDialog dialog, Object evt) {
           this.dialog = dialog;
           this.evt = (ChassisEvent) evt;
       }

       public void run() {
           // Only event type 202 is handled; any other type posted by receiveEvent is ignored.
           switch(evt.getEventType() ) {
           case 202:
               waitingOnIpChange = false;
               boolean status = evt.isSuccessful();
               if( !status ) {
		   // Both failure branches close the dialog. They differ only in the message: a change
		   // made with boot index 2 (settingRarp) is reported as uncertain rather than failed.
		   if (!settingRarp) {
                       PopupDialog.showDialog(dialog, 3,
                                          FabricTreeControl.getResource(
                                              "SwitchPropertiesDialog.error.ipChangeFailed") +
			                      "\n"+getFailedString(evt.getErrorType()) );

		       closeItDown();
		   } else {
		       // With RARP the outcome of the address change is uncertain.
		       PopupDialog.showDialog(dialog, 3,
			                      FabricTreeControl.getResource(
				                  "SwitchPropertiesDialog.error.ipChangeInQuestion") +
			                      "\n"+getFailedString(evt.getErrorType()) );
		       closeItDown();
		   }
               } else
               {
                   // When the edited switch is the fabric's connection switch, the switch is told
                   // its new address before the dialog closes. newIpAddress is the address chosen
                   // in applyNetworkProperties, which is the unchanged current address for every
                   // method except 0.
                   if( fabric != null && fabric.getConnectionSwitch() == blade ) {
                       try {
                           InetAddress newInetAddressValue = IpAddress.getInetAddress(newIpAddress);
                           blade.addressChanged( Arrays.asList(new Object[] {newInetAddressValue}) );
                       } catch( UnknownHostException uhe ) {
			   PopupDialog.showDialog(dialog, 3,
			                          FabricTreeControl.getResource(
				                      "SwitchPropertiesDialog.error.ipChangeInQuestion") +
			                          "\n"+getFailedString(evt.getErrorType()) );
			   return;
                       }
                   }
                   closeItDown();
                   // This dialog is already hidden, so the wait dialog is owned by the parent
                   // frame and is given getEventList as its list of events.
                   WaitForUpdateDialog w = WaitForUpdateDialog.getInstance(frame,blade,getEventList(),
                       FabricTreeControl.getResource("NetworkPropertiesDialog.updating")
                           );
                   w.setVisible(true);
               }
           break;
           }

       }

       /**
        * Re-enables the buttons, unregisters from the switch and hides the dialog. It is used on
        * every path of the type-202 handling except the unresolvable-address case.
        */
       private void closeItDown() {
           enableButtons();
           blade.removeChassisEventListener(dialog);
           dialog.setVisible(false);
       }
   }
}

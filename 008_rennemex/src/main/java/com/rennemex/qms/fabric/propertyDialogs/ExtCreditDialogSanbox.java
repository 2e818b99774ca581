/*
 * Dialog for viewing and changing the extended credit mode of each group of four ports on a switch
 * blade, and for showing which donor ports each mode uses. The constructor builds the donor panel,
 * which reads each group's current mode from the blade into combo boxes, then the button panel and
 * an ID panel with the blade's names and addresses, and centers itself. Changing a combo only
 * updates that row's donor-port text. Apply validates every group, sends the requested modes and a
 * save request, and registers for the response event types 304 and 305. Responses reach the event
 * dispatch thread, where waitingOnApply and waitingOnSave track which are still due; once both
 * have arrived the dialog hides and a WaitForUpdateDialog is shown, while Cancel and window
 * closing unregister the handlers and hide the dialog.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.PortStates;
import com.rennemex.device.fcfabric.S43Port;
import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QColumnHeaderTextArea;
import com.rennemex.ui.QDialog;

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
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Extended credit dialog for S43 switch blades.
 * 
 */
public class ExtCreditDialogSanbox extends QDialog {

   /**
    * Set as the root pane's default button, and the only button disableButtons turns off while
    * responses are pending.
    */
   JButton applyButton = new JButton(FabricTreeControl.getResource(
         "ExtCreditDialog.apply"));

   /**
    * Stays enabled while a request is pending, so the user can still hide the dialog, which also
    * unregisters the response handlers.
    */
   JButton cancelButton = new JButton(FabricTreeControl.getResource(
         "ExtCreditDialog.cancel"));

   /**
    * Layout for the ID panel; createIdPanel installs it in place of the GridBagLayout it sets
    * first.
    */
   GridBagLayout idLayout = new GridBagLayout();

   JLabel wwNameLabel = new JLabel(FabricTreeControl.getResource(
         "SwitchPropertiesDialog.wwNameLabel"));

   JLabel wwNameContent = new JLabel();

   JLabel ipAddrLabel = new JLabel(FabricTreeControl.getResource(
         "SwitchPropertiesDialog.ipAddrLabel"));

   JLabel ipAddrContent = new JLabel();

   JLabel fcAddrLabel = new JLabel(FabricTreeControl.getResource(
         "SwitchPropertiesDialog.fcAddrLabel"));

   JLabel fcAddrContent = new JLabel();

   JLabel curChassisNameLabel = new JLabel(FabricTreeControl.getResource(
         "SwitchPropertiesDialog.chassisNameLabel"));

   JLabel curChassisNameContent = new JLabel();

   QColumnHeaderTextArea portNumberLabel = new QColumnHeaderTextArea(
         FabricTreeControl.getResource("ExtCreditDialog.extCreditPortNumber"));

   QColumnHeaderTextArea portModeLabel = new QColumnHeaderTextArea(
         FabricTreeControl.getResource("ExtCreditDialog.extCreditPortMode"));

   QColumnHeaderTextArea extCreditModeLabel = new QColumnHeaderTextArea(
         FabricTreeControl.getResource("ExtCreditDialog.extCreditMode"));

   QColumnHeaderTextArea donorPortsLabel = new QColumnHeaderTextArea(
         FabricTreeControl.getResource("ExtCreditDialog.donorPorts"));

   /**
    * Donor-port texts for the rows: one text for mode 0 shared by every group, and one per group
    * start port (0, 4, 8, 12) and ext16, ext24 or ext32 choice, picked in
    * setDonorPortsContentText.
    */
   String noExtCredits = new String(FabricTreeControl
         .getResource("ExtCreditDialog.allPorts.normal"));

   String port0Ext16 = new String(FabricTreeControl
         .getResource("ExtCreditDialog.port0.ext16"));

   String port0Ext24 = new String(FabricTreeControl
         .getResource("ExtCreditDialog.port0.ext24"));

   String port0Ext32 = new String(FabricTreeControl
         .getResource("ExtCreditDialog.port0.ext32"));

   String port4Ext16 = new String(FabricTreeControl
         .getResource("ExtCreditDialog.port4.ext16"));

   String port4Ext24 = new String(FabricTreeControl
         .getResource("ExtCreditDialog.port4.ext24"));

   String port4Ext32 = new String(FabricTreeControl
         .getResource("ExtCreditDialog.port4.ext32"));

   String port8Ext16 = new String(FabricTreeControl
         .getResource("ExtCreditDialog.port8.ext16"));

   String port8Ext24 = new String(FabricTreeControl
         .getResource("ExtCreditDialog.port8.ext24"));

   String port8Ext32 = new String(FabricTreeControl
         .getResource("ExtCreditDialog.port8.ext32"));

   String port12Ext16 = new String(FabricTreeControl
         .getResource("ExtCreditDialog.port12.ext16"));

   String port12Ext24 = new String(FabricTreeControl
         .getResource("ExtCreditDialog.port12.ext24"));

   String port12Ext32 = new String(FabricTreeControl
         .getResource("ExtCreditDialog.port12.ext32"));

   /**
    * Combo items; an item's index is the mode number used throughout, 0 for no extended credits
    * and 1 to 3 for the ext16, ext24 and ext32 choices, and it is passed unchanged to the blade on
    * apply.
    */
   String[] extCreditModeChoices = {
         FabricTreeControl.getResource("ExtCreditDialog.noExtCredits"),
         FabricTreeControl.getResource("ExtCreditDialog.ext16"),
         FabricTreeControl.getResource("ExtCreditDialog.ext24"),
         FabricTreeControl.getResource("ExtCreditDialog.ext32") };

   /**
    * Per-group row widgets, each array holding portCount / 4 entries created in createDonorPanel;
    * entry i describes the group starting at port i * 4.
    */
   protected JLabel[] portNumberContent;

   protected JLabel[] portModeContent;

   protected JComboBox[] extCreditModeCombo;

   protected JLabel[] donorPortsContent;

   /**
    * Mode of each group as read from the blade when the panel was built; nothing in the dialog
    * updates it after an apply.
    */
   protected int[] curExtCreditMode;

   /**
    * Donor mode of every single port, indexed by port number rather than by group, read from each
    * S43Port.
    */
   protected int[] curDonorPortMode;

   /**
    * Mode to send for each group; seeded from the blade, then replaced with the combo selections
    * by applyExtCreditRequests.
    */
   protected int[] reqExtCreditMode;

   /**
    * Port numbers paired with reqExtCreditMode when applying; initExtCreditPanel fills entry i
    * with i, and applyExtCreditRequests overwrites it with the group's first port i * 4 before
    * sending.
    */
   protected int[] reqExtCreditPortNums;

   /**
    * Switch being configured; it is cast to Sanbox for the extended credit calls and its ports to
    * S43Port, so it must support both.
    */
   protected Sanbox2 blade = null;

   /**
    * All per-group arrays use portCount / 4, so 16 ports give four groups starting at ports 0, 4,
    * 8 and 12.
    */
   protected int portCount;

   /**
    * Routes event types 304 and 305 from the blade to receiveChassisEvent while they are
    * registered.
    */
   protected ChassisEventAdapter eventAdapter = null;

   /**
    * Parent frame, reused as the owner of the WaitForUpdateDialog shown after both responses
    * arrive.
    */
   protected JFrame frame = null;

   protected JPanel donorPanel = null;

   protected JPanel buttonPanel = null;

   protected JPanel idPanel = null;

   /**
    * Set with waitingOnSave just before the apply request is sent and cleared when the apply
    * response (304) is handled; the dialog closes only once both flags are false.
    */
   protected boolean waitingOnApply = false;

   /**
    * Cleared when the save response (305) is handled.
    */
   protected boolean waitingOnSave = false;

   /**
    * Builds the whole dialog from the blade's current state, querying the blade for ports, credit
    * modes and identity during construction.
    */
   public ExtCreditDialogSanbox(JFrame frame, boolean modal, Sanbox2 blade) {
      super(frame, modal);
      setTitle(FabricTreeControl.getResource("ExtCreditDialog.title") + " - "
            + VendorProperties.getFrameTitle());
      this.blade = blade;
      this.frame = frame;

      // Needed before createDonorPanel, which sizes its row arrays from it.
      portCount = this.blade.getPortCount();

      eventAdapter = new ChassisEventAdapter(this, this.blade);

      // Built before the ID panel; it creates the row widgets and then loads each group's current
      // mode from the blade into them.
      donorPanel = createDonorPanel();
      buttonPanel = createButtonPanel(new ApplyButtonListener(this),
            new CancelButtonListener(this));

      // Lay out the dialog, place the ID panel at the top, the donor panel
      // below it and the button panel at the bottom.
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 2.0d;
      gbc.weighty = 1.0d;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = new Insets(2, 2, 2, 2);
      getContentPane().setLayout(new GridBagLayout());
      idPanel = createIdPanel(blade);
      getContentPane().add(idPanel, gbc);

      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.gridwidth = 1;
      // The donor panel spans portCount + 1 grid rows from row 1; for 16 ports that is rows 1 to
      // 17.
      gbc.gridheight = portCount + 1;
      gbc.weightx = 2.0d;
      gbc.weighty = 1.0d;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = new Insets(2, 2, 2, 2);
      getContentPane().setLayout(new GridBagLayout());
      getContentPane().add(donorPanel, gbc);

      // Placed just below the donor panel's rows, row 18 for 16 ports.
      gbc.gridy = portCount + 2;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;

      getContentPane().add(buttonPanel, gbc);
      // Enter in the dialog activates Apply.
      this.getRootPane().setDefaultButton(applyButton);

      pack();
      validate();
      setResizable(false);
      // center the dialog on the screen
      java.awt.Dimension desktopSize = java.awt.Toolkit.getDefaultToolkit()
            .getScreenSize();
      // Centers the packed dialog; e.g. a 1920 pixel wide screen and a 600 pixel wide dialog give
      // x = (1920 - 600) / 2 = 660.
      int x = (desktopSize.width - this.getWidth()) / 2;
      int y = (desktopSize.height - this.getHeight()) / 2;

      setLocation(x, y);
   }

   /**
    * Fills the ID value labels from the blade; createIdPanel calls it last, once the labels are
    * placed.
    */
   protected void initIdPanel() {
      fcAddrContent.setText(blade.delimitFCAddress());
      curChassisNameContent.setText(blade.getChassisName());
      wwNameContent.setText(blade.getWWName().delimit());
      IPInfo ipInfo = blade.getIpInfo();
      // With no IP information the label reads unknown instead of an address.
      if (ipInfo != null) {
         ipAddrContent.setText(ipInfo.getIpAddress().getHostAddress());
      } else {
         ipAddrContent.setText("unknown");
      } // end else
   }

   /**
    * Loads the blade's current credit settings into the row widgets; those arrays must already
    * exist, so it runs from createDonorPanel after they are built.
    */
   protected void initExtCreditPanel() {
      portCount = blade.getPortCount();
      FCPort port = null;
      curDonorPortMode = new int[portCount];
      curExtCreditMode = new int[(portCount / 4)];
      reqExtCreditMode = new int[(portCount / 4)];
      reqExtCreditPortNums = new int[(portCount / 4)];

      for (int i = 0; i < portCount; i++) {
         port = blade.getPort(i);
         curDonorPortMode[i] = ((S43Port) port).getDonorMode();
         // Only the first port of each group (0, 4, 8, ...) loads group data, and i == 0 is
         // already covered by i % 4 == 0; port 9, for instance, only records its donor mode.
         if ((i == 0) || ((i % 4) == 0)) {
            // Extended credit settings apply per group of four ports, keyed
            // by the first port of the group.
            int index = i / 4;
            reqExtCreditPortNums[index] = index;
            // Current and requested mode both start as the blade's mode, and the combo shows the
            // same number, which works because combo index equals mode number.
            curExtCreditMode[i / 4] = ((Sanbox) blade).getExtCreditMode(i);
            reqExtCreditMode[index] = ((Sanbox) blade).getExtCreditMode(i);
            extCreditModeCombo[index]
                  .setSelectedIndex(curExtCreditMode[(i / 4)]);
            // Sets the donor text for the loaded mode directly rather than relying on the combo
            // listener.
            setDonorPortsContentText(i, curExtCreditMode[(i / 4)]);

            // A group's mode column shows its first port's type, e.g. port 4 for group 1.
            String portModeString = getPortModeString(port);
            portModeContent[i / 4].setText(portModeString);
         } // end if
      } // end for

   } // end initExtCreditPanel

   /**
    * Load the dialog's button panel with the compnents.
    */
   public JPanel createButtonPanel(ActionListener applyListener,
         ActionListener cancelListener) {
      JPanel buttonPanel;

      buttonPanel = new JPanel();
      // Listeners come from the constructor; the mnemonics give Alt+O for Apply and Alt+C for
      // Cancel.
      applyButton.addActionListener(applyListener);
      applyButton.setMnemonic('O');
      cancelButton.addActionListener(cancelListener);
      cancelButton.setMnemonic('C');

      // The panel keeps JPanel's default FlowLayout, which ignores these constraints, so the two
      // buttons sit side by side in the order added.
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;     gbc.gridy = 0;
      gbc.gridwidth = 1; gbc.gridheight = 1;
      gbc.weightx = 2.0d;gbc.weighty = 1.0d;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = new Insets(2, 2, 2, 2);
      buttonPanel.add(applyButton, gbc);

      gbc.gridx = 1;
      buttonPanel.add(cancelButton);
      return buttonPanel;

   } // end createButtonPanel

   /**
    * Create the ID panel. All of the fields in this panel are initialized to
    * reflect the current state of the switch.
    * 
    * @param chassis
    *            Unused, the values are read from the dialog's blade.
    * @return An initialized ID panel.
    */
   public JPanel createIdPanel(Sanbox2 chassis) {
      JPanel idPanel = new JPanel();
      idPanel.setLayout(new GridBagLayout());
      // Status values use a plain Dialog font at the default text field size, set apart from the
      // caption labels.
      int labelFontSize = new JTextField().getFont().getSize();
      Font labelFont = new Font("Dialog", Font.PLAIN, labelFontSize);

      // Replaces the layout set just above with the idLayout field.
      idPanel.setLayout(idLayout);
      GridBagConstraints gbc = new GridBagConstraints();

      // Two caption/value pairs per block: world wide name and chassis name in columns 0 and 1, FC
      // address and IP address in columns 2 and 3, on rows 0 and 1.
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.weightx = 0.0D;
      gbc.weighty = 0.0D;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.insets = new Insets(4, 20, 4, 2);

      idPanel.add(wwNameLabel, gbc);

      gbc.gridx = 1;
      gbc.insets = new Insets(4, 0, 4, 20);
      // Value cells get horizontal weight 1.0 while captions get none, so extra width goes to the
      // values.
      gbc.weightx = 1.0d;
      gbc.weighty = 0.0d;
      wwNameContent.setFont(labelFont);
      wwNameContent.setForeground(Color.black);
      idPanel.add(wwNameContent, gbc);

      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.insets = new Insets(4, 20, 4, 2);
      gbc.weightx = 0.0d;
      gbc.weighty = 0.0d;
      idPanel.add(curChassisNameLabel, gbc);

      gbc.gridx = 1;
      gbc.insets = new Insets(4, 0, 4, 20);
      gbc.weightx = 1.0d;
      gbc.weighty = 0.0d;
      curChassisNameContent.setFont(labelFont);
      curChassisNameContent.setForeground(Color.black);
      idPanel.add(curChassisNameContent, gbc);

      gbc.gridx = 2;
      gbc.gridy = 0;
      gbc.insets = new Insets(4, 20, 4, 2);
      gbc.weightx = 0.0d;
      gbc.weighty = 0.0d;
      idPanel.add(fcAddrLabel, gbc);

      gbc.gridx = 3;
      gbc.insets = new Insets(4, 0, 4, 20);
      gbc.weightx = 1.0d;
      gbc.weighty = 0.0d;
      fcAddrContent.setFont(labelFont);
      fcAddrContent.setForeground(Color.black);
      idPanel.add(fcAddrContent, gbc);

      gbc.gridx = 2;
      gbc.gridy = 1;
      gbc.insets = new Insets(4, 20, 4, 2);
      gbc.weightx = 0.0d;
      gbc.weighty = 0.0d;
      idPanel.add(ipAddrLabel, gbc);

      gbc.gridx = 3;
      gbc.insets = new Insets(4, 0, 4, 20);
      gbc.weightx = 1.0d;
      gbc.weighty = 0.0d;
      ipAddrContent.setFont(labelFont);
      ipAddrContent.setForeground(Color.black);
      idPanel.add(ipAddrContent, gbc);

      idPanel.setBorder(BorderFactory.createEtchedBorder());
      idPanel.setBackground(Color.white);
      initIdPanel();
      return idPanel;
   } // end createIdPanel

   /**
    * Create a panel which presents the current extended credit setting of
    * each group of four ports and the donor ports it uses.
    */
   protected JPanel createDonorPanel() {
      JPanel donorPanel = new JPanel();
      donorPanel.setLayout(new GridBagLayout());

      GridBagConstraints gbc = new GridBagConstraints();
      // Every row widget is created before initExtCreditPanel, which writes into them.
      portNumberContent = new JLabel[portCount / 4];
      portModeContent = new JLabel[portCount / 4];
      extCreditModeCombo = new JComboBox[portCount / 4];
      donorPortsContent = new JLabel[portCount / 4];

      // The labelFont is used for labels presenting status values.

      int labelFontSize = new JTextField().getFont().getSize();
      Font labelFont = new Font("Dialog", Font.PLAIN, labelFontSize);

      for (int i = 0; i < (portCount / 4); i++) {
         // Each row is labelled with its group's first port, e.g. i = 3 shows 12.
         portNumberContent[i] = new JLabel(Integer.toString(i * 4));
         portNumberContent[i].setFont(labelFont);
         portNumberContent[i].setForeground(Color.black);
         portModeContent[i] = new JLabel();
         portModeContent[i].setFont(labelFont);
         portModeContent[i].setForeground(Color.black);
         extCreditModeCombo[i] = new JComboBox(extCreditModeChoices);
         // Each combo gets a listener holding its own group index, so a change updates only that
         // row's donor text.
         extCreditModeCombo[i].addActionListener(new ExtCreditComboListener(
               this, i));
         donorPortsContent[i] = new JLabel();
         // A fixed preferred size keeps the column width steady as donor texts of different
         // lengths are swapped in.
         Dimension size = new Dimension(200, 20);
         donorPortsContent[i].setPreferredSize(size);
         donorPortsContent[i].setFont(labelFont);
         donorPortsContent[i].setForeground(Color.black);
      }

      // Row 0 holds the four column headers; data rows follow from row 1.
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.weightx = 2.0d;
      gbc.weighty = 1.0d;
      gbc.insets = new Insets(1, 10, 1, 10);
      donorPanel.add(portNumberLabel, gbc);

      gbc.gridx = 1;
      donorPanel.add(portModeLabel, gbc);

      gbc.gridx = 2;
      donorPanel.add(extCreditModeLabel, gbc);

      gbc.gridx = 3;
      donorPanel.add(donorPortsLabel, gbc);
      initExtCreditPanel(); // Calls ((Sanbox) blade).getExtCreditMode(port).

      gbc.insets = new Insets(10, 10, 10, 10);
      // Group i sits at row i + 1, with larger insets than the header row.
      for (int i = 0, row = 1; i < (portCount / 4); i++, row++) {
         gbc.gridy = row;
         gbc.gridx = 0;
         donorPanel.add(portNumberContent[i], gbc);

         gbc.gridx = 1;
         donorPanel.add(portModeContent[i], gbc);

         gbc.gridx = 2;
         donorPanel.add(extCreditModeCombo[i], gbc);

         gbc.gridx = 3;
         donorPanel.add(donorPortsContent[i], gbc);
      }
      donorPanel.setBorder(BorderFactory.createEtchedBorder());
      donorPanel.validate();

      return donorPanel;
   } // end createDonorPanel

   /**
    * Chooses the port mode text: the live port type when it is one of the known types 1 to 9,
    * otherwise the configured port type, and type 0 (unknown) when the port has no states.
    */
   protected String getPortModeString(FCPort port) {
      String portModeString = new String("");
      int portType = 0;
      PortStates faceplatePS = port.getPortStates();
      if (faceplatePS != null) {
         portType = faceplatePS.getPortType();
         // E.g. a live type of 0 or 10 falls to default and shows whatever the configured type
         // maps to, which reads as inactive for values outside 0 to 9.
         switch (portType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
               // Translate the current port type to a string which will be
               // presented in the port mode field.
               portModeString = getPortTypeString(portType);
               break;
            default:
               // Unknown or inactive port type,
               // pull out the port type configuration value.
               portModeString = getPortTypeString(faceplatePS
                     .getConfigPortType());
         } // end switch
      } else {
         // port.getPortStates() returned null,
         // present the port type as unknown.
         portModeString = getPortTypeString(portType);
      } // end else

      return portModeString;
   } // end getPortModeString

   /**
    * Maps a port type number to its resource text; 0 is unknown, 1 to 9 name the port kinds, and
    * any other value, negative included, reads as an inactive port.
    */
   protected String getPortTypeString(int type) {
      String portType = new String();
      switch (type) {
         case 0:
            portType = (String) FabricTreeControl
                  .getResource("AbstractFaceplate.unknown");
            break;

         case 1:
            portType = (String) FabricTreeControl
                  .getResource("AbstractFaceplate.fPort");
            break;

         case 2:
            portType = (String) FabricTreeControl
                  .getResource("AbstractFaceplate.flPort");
            break;

         case 3:
            portType = (String) FabricTreeControl
                  .getResource("AbstractFaceplate.tPort");
            break;

         case 4:
            portType = (String) FabricTreeControl
                  .getResource("AbstractFaceplate.slPort");
            break;

         case 5:
            portType = (String) FabricTreeControl
                  .getResource("AbstractFaceplate.tlPort");
            break;

         case 6:
            portType = (String) FabricTreeControl
                  .getResource("AbstractFaceplate.donorPort");
            break;

         case 7:
            portType = (String) FabricTreeControl
                  .getResource("AbstractFaceplate.ePort");
            break;

         case 8:
            portType = (String) FabricTreeControl
                  .getResource("AbstractFaceplate.gPort");
            break;

         case 9:
            portType = (String) FabricTreeControl
                  .getResource("AbstractFaceplate.glPort");
            break;

         default:
            portType = (String) FabricTreeControl
                  .getResource("AbstractFaceplate.inactivePort");
      } // end switch

      return portType;
   } // end getPortTypeString

   /**
    * Sets the donor text of the group holding portNumber, using portNumber / 4 as the row. Mode 0
    * shows the normal text for any group; modes 1 to 3 have texts only for start ports 0, 4, 8 and
    * 12, and any other start port or mode leaves the label as it was. E.g. (8, 3) sets row 2 to
    * the port 8 ext32 text, while (16, 1) changes nothing.
    */
   protected void setDonorPortsContentText(int portNumber, int extCreditMode) {
      if (extCreditMode == 0) {
         donorPortsContent[portNumber / 4].setText(noExtCredits);
      } else {
         switch (portNumber) {
            case 0: {
               switch (extCreditMode) {
                  case 1:
                     donorPortsContent[portNumber / 4].setText(port0Ext16);
                     break;
                  case 2:
                     donorPortsContent[portNumber / 4].setText(port0Ext24);
                     break;
                  case 3:
                     donorPortsContent[portNumber / 4].setText(port0Ext32);
                     break;
               } // end switch
               break;
            } // end case
            case 4: {
               switch (extCreditMode) {
                  case 1:
                     donorPortsContent[portNumber / 4].setText(port4Ext16);
                     break;
                  case 2:
                     donorPortsContent[portNumber / 4].setText(port4Ext24);
                     break;
                  case 3:
                     donorPortsContent[portNumber / 4].setText(port4Ext32);
                     break;
               } // end switch
               break;
            } // end case
            case 8: {
               switch (extCreditMode) {
                  case 1:
                     donorPortsContent[portNumber / 4].setText(port8Ext16);
                     break;
                  case 2:
                     donorPortsContent[portNumber / 4].setText(port8Ext24);
                     break;
                  case 3:
                     donorPortsContent[portNumber / 4].setText(port8Ext32);
                     break;
               } // end switch
               break;
            } // end case
            case 12: {
               switch (extCreditMode) {
                  case 1:
                     donorPortsContent[portNumber / 4].setText(port12Ext16);
                     break;
                  case 2:
                     donorPortsContent[portNumber / 4].setText(port12Ext24);
                     break;
                  case 3:
                     donorPortsContent[portNumber / 4].setText(port12Ext32);
                     break;
               } // end switch
               break;
            } // end case
         } // end switch
      } // end else
   } // end setDonorPortsContentText

   /**
    * Only forwards to the dialog's own setEnabled; the buttons are switched by enableButtons and
    * disableButtons.
    */
   public void setEnabled(boolean enable) {
      super.setEnabled(enable);
   }

   /**
    * Builds the list handed to WaitForUpdateDialog after both responses arrive; it holds the
    * single event type 303.
    */
   protected Vector getEventList() {

      Vector eventList = new Vector();
      eventList.add(new Integer(303));

      return eventList;
   }

   /**
    * Register for the events generated upon completion of applying and of
    * saving the requested extended credit changes.
    */
   protected void registerForEvents() {
      // Both responses are handled by receiveChassisEvent; the dialog is
      // closed only after both the apply and the save response have arrived.
      eventAdapter.registerEventHandler(304, "receiveChassisEvent");
      // Kept in step with unregisterForEvents, which removes exactly these two types.
      eventAdapter.registerEventHandler(305, "receiveChassisEvent");
   } // end registerForEvents

   /**
    * Entry point for event adapter that receives blade generated events.
    * 
    * @param chassisEvent
    *            Events generated by the blade.
    */
   public void receiveChassisEvent(ChassisEvent chassisEvent) {
      // Handle ChassisEvents on the event dispatch thread.
      SwingUtilities.invokeLater(new ApplyResponseHandler(this, chassisEvent));
   }

   /**
    * Listen for the window closing event, unregister for events and hide the
    * dialog.
    * 
    * @param event
    *            Event received from the window; if it is of type
    *            WINDOW_CLOSING the dialog is hidden, remaining events are
    *            thrown away.
    */
   protected void processWindowEvent(WindowEvent event) {
      // Only WINDOW_CLOSING is acted on; since the superclass method is not called, window
      // listeners added to the dialog receive none of these events.
      if (event.getID() == WindowEvent.WINDOW_CLOSING) {
         unregisterForEvents();
         this.setVisible(false);
      } // end if
   } // end processWindowEvent

   /**
    * Called on each path that ends or abandons a request: a failed apply, Cancel, window closing
    * and the second response.
    */
   protected void unregisterForEvents() {
      eventAdapter.unregisterEventHandler(304);
      eventAdapter.unregisterEventHandler(305);
   }

   public void disableButtons() {
      // Cancel is left enabled while responses are pending.
      applyButton.setEnabled(false);
   }

   public void enableButtons() {
      // Runs after a failed apply, on Cancel and once both responses are handled.
      applyButton.setEnabled(true);
      cancelButton.setEnabled(true);
   }

   /**
    * Various error or warning dialogs present text with a standard string
    * indicating the failure reason. Generate this text based on error type.
    * 
    * @param errorType
    *            Type of reported error in associated event.
    */
   public String getFailedString(ErrorType errorType) {
      // An error type whose translation is some text T yields the string [Reason: T].
      return ("[Reason: " + FabricTreeControl.translateErrorType(errorType) + "]");
   } // end getFailedString

   /**
    * Apply all of the currently requested credit changes.
    */
   protected int applyExtCreditRequests() {
      // Returns 1 when the requests were sent and saved, -1 otherwise. Both flags are set and the
      // handlers registered before anything is sent, so the dialog is ready for the responses to
      // the apply and save requests.
      waitingOnApply = true;
      waitingOnSave = true;
      registerForEvents();
      for (int i = 0; i < (portCount / 4); i++) {
         int extCreditSelection = extCreditModeCombo[i].getSelectedIndex();
         // Each group is checked with the selection for its first port; the first invalid group
         // stops the loop and returns -1 before anything is sent, though earlier groups' request
         // entries are already overwritten.
         if (!((Sanbox) blade).isExtCreditModeValid(i * 4, extCreditSelection)) {
            PopupDialog.showDialog(this, 3,
                  "Invalid selection for port " + (i * 4) + ".\n"
                        + "Borrowing credits from E-ports or TL-ports is not "
                        + "permitted.\n"
                        + "Nor are TL-ports permitted to obtain extended "
                        + "credits.");
            return -1;
         } else {
            reqExtCreditMode[i] = extCreditSelection;
            // Group index i becomes port number i * 4, e.g. group 3 is sent as port 12.
            reqExtCreditPortNums[i] = i * 4;
         }
      }

      // The save is only attempted when the apply call returns true; either false result shows its
      // own popup and returns -1, leaving the caller to unregister and re-enable.
      if (((Sanbox) blade).applyExtCredits(reqExtCreditPortNums,
            reqExtCreditMode)) {
         if (((Sanbox) blade).applyActiveAdminPortTypesSave()) {
            return 1;
         } else {
            // Notify of failure to save configuration.
            PopupDialog.showDialog(this, 3,
                  "Saving extended credit request failed.");
         } // end else
      } // end if
      else {
         // Notify of failure to apply configuration.
         PopupDialog.showDialog(this, 3,
               "Applying extended credit request failed.");
      } // end else

      return -1;
   } // end applyExtCreditRequests

   /**
    * Apply button listener with access to containing dialog, it applies the
    * requested credit configuration through the enclosing dialog.
    */
   class ApplyButtonListener implements ActionListener {
      /**
       * Dialog whose applyExtCreditRequests this listener runs.
       */
      ExtCreditDialogSanbox theDialog = null;

      public ApplyButtonListener(ExtCreditDialogSanbox theDialog) {
         this.theDialog = theDialog;
      }

      public void actionPerformed(ActionEvent event) {
         // The responses to the request are handled in this object's
         // "receiveChassisEvent" method, which hides the dialog and shows a
         // WaitForUpdateDialog once both responses are received.
         if (theDialog.applyExtCreditRequests() != 1) {
            // On -1 the handlers are removed at once, so a late response is no longer handled; the
            // waiting flags keep their values until the next apply sets them again.
            unregisterForEvents();
            enableButtons();
         } else {
            // Responses are handled through invokeLater on the event dispatch thread, which is
            // busy running this method, so neither flag has been cleared yet and Apply is disabled
            // until a response handler re-enables it.
            if (waitingOnApply || waitingOnSave) {
               disableButtons();
            } // end if
         } // end else
      } // end actionPerformed

   } // end ApplyButtonListener

   /**
    * Cancel button listener, re-enables the buttons, unregisters for events
    * and hides the dialog.
    */
   class CancelButtonListener implements ActionListener {
      ExtCreditDialogSanbox theDialog = null;

      public CancelButtonListener(ExtCreditDialogSanbox theDialog) {
         this.theDialog = theDialog;
      }

      public void actionPerformed(ActionEvent event) {
         // The waiting flags are not cleared here; a later apply sets both again before sending.
         enableButtons();
         unregisterForEvents();
         theDialog.setVisible(false);
      } // end actionPerformed

   } // end CancelButtonListener

   /**
    * Inner class implementing ActionListener interface to listen for combo-box
    * events and update the respective donor port label with the required port
    * lists.
    */
   class ExtCreditComboListener implements ActionListener {

      ExtCreditDialogSanbox theDialog = null;

      int index; // The combo box number. 0 1 2 3 for port nums 0, 4, 8, 12.

      public ExtCreditComboListener(ExtCreditDialogSanbox theDialog, int index) {
         this.theDialog = theDialog;
         this.index = index;
      } // end ExtCreditComboListener

      public void actionPerformed(ActionEvent event) {
         // The selected index is the mode number; e.g. combo 2 set to ext32 (index 3) shows the
         // port 8 ext32 donor text. Nothing is sent to the blade until Apply.
         int portIndex = extCreditModeCombo[index].getSelectedIndex();
         setDonorPortsContentText(index * 4, portIndex);
      } // end actionPerformed()
   } // end ExtCreditComboListener class

   /**
    * Runs on the event dispatch thread for one response event and updates the shared waiting
    * flags; whichever of the two responses is handled second closes the dialog.
    */
   class ApplyResponseHandler implements Runnable {
      ChassisEvent evt = null;

      ExtCreditDialogSanbox dialog = null;

      public ApplyResponseHandler(ExtCreditDialogSanbox dialog, ChassisEvent evt) {
         this.dialog = dialog;
         this.evt = evt;
      }

      public void run() {
         // E.g. if 305 is handled first, waitingOnSave clears but waitingOnApply is still true, so
         // nothing closes; the later 304 then finds both clear and closes.
         switch (evt.getEventType()) {
            case 304: {
               waitingOnApply = false;
               // A failure is reported but does not stop the close sequence below.
               if (!evt.isSuccessful()) {
                  PopupDialog.showDialog(dialog, 3,
                        "Setting extended credit request failed.\n"
                              + "[Reason: "
                              + FabricTreeControl.translateErrorType(evt
                                    .getErrorType()) + "]");
               } // end if
               if (!waitingOnSave) {
                  unregisterForEvents();
                  enableButtons();
                  dialog.setVisible(false);
                  // The dialog is hidden first, then the wait dialog for event type 303 is shown
                  // with the parent frame as owner.
                  WaitForUpdateDialog blockDialog = WaitForUpdateDialog
                        .getInstance(frame, blade, getEventList(),
                              FabricTreeControl
                                    .getResource("ExtCreditDialog.updating"));
                  blockDialog.setVisible(true);
               } // end if
               break;
            } // end case
            case 305: {
               // Mirrors the apply case with the two flags swapped.
               waitingOnSave = false;
               if (!evt.isSuccessful()) {
                  PopupDialog
                        .showDialog(dialog, 3,
                              "Saving extended credit request failed.\n"
                                    + "[Reason: "
                                    + FabricTreeControl
                                          .translateErrorType(evt
                                                .getErrorType()) + "]");
               } // end if
               if (!waitingOnApply) {
                  unregisterForEvents();
                  enableButtons();
                  dialog.setVisible(false);
                  WaitForUpdateDialog blockDialog = WaitForUpdateDialog
                        .getInstance(frame, blade, getEventList(),
                              FabricTreeControl
                                    .getResource("ExtCreditDialog.updating"));
                  blockDialog.setVisible(true);
               } // end if
               break;
            } // end case
            // Any other event type is ignored and changes no flag.
            default:
               break;
         } // end switch
      } // end run
   } // end ApplyResponseHandler class

} // end ExtCreditDialogSanbox class

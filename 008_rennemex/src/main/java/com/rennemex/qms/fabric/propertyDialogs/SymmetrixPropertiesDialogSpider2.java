/*
 * Shows and edits settings shared by all switch blades (spiders) of one Symmetrix: ISL security
 * mode, inband management, domain offset, base IP address and serial number. resetDialog reads the
 * current values into the fields and stores them as the initial values. Apply runs
 * applySymmetrixProperties, which checks the input, compares it with those initial values and
 * sends each changed setting to every spider found in slots 0 to 15, registering
 * receiveChassisEvent per slot to get the replies. Each pending setting has a waiting flag and a
 * per-blade reply counter, and ApplyResponseHandler counts replies down on the Swing event thread
 * and closes the dialog through popdownDialog. Cancel, window closing and popdownDialog all drop
 * the event registrations.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.IPHost;
import com.rennemex.device.fcfabric.IPInfo;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.Spider;
import com.rennemex.device.fcfabric.Symmetrix;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.SymmetrixEventAdapter;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class SymmetrixPropertiesDialogSpider2 extends QDialog {

  // DATA MEMBERS
  protected Symmetrix                    symmetrix          = null;
  /**
   * Created only in setSymmetrix, not by the constructor.
   */
  protected SymmetrixEventAdapter        symmEventAdapter   = null;
  /**
   * One adapter per spider slot, indexed 0 to 15 like symmetrix.getSpider(i); stays null until the
   * first apply, which is what unregisterForEvents and resetDialog test for.
   */
  protected ChassisEventAdapter[]        chassisEventAdapter= null;
  /**
   * Domain offset used to rebuild each spider's FC address once a config activation succeeds; 0
   * means no rewrite, so an entered offset of 0 never changes FC addresses.
   */
  protected int                          newFcAddrBase = 0;
  protected Vector                       spiderList   = null;

  /**
   * Parent window, also used as the owner of every error popup.
   */
  protected JFrame                       frame        = null;

  // components
  protected JPanel                       propertyPanel = null;
  protected JPanel                       buttonPanel   = null;
  protected JPanel                       idPanel       = null;
  protected JButton                      applyButton   = null;
  protected JButton                      cancelButton  = null;

  // Id components
  protected JLabel                       symmNameLabel   = new JLabel( FabricTreeControl.getResource("SymmPropertiesDialog.symmName")
                                                                     );
  protected JLabel                       symmNameContent = new JLabel();

  // Properties components
  protected JLabel                       domainOffsetLabel  = new JLabel( FabricTreeControl.getResource("SymmPropertiesDialog.domainOffset")
                                                                       );
  protected JLabel                       islSecurityLabel   = new JLabel( FabricTreeControl.getResource("SymmPropertiesDialog.islSecurity")
                                                                        );
  protected JLabel                       baseIpAddressLabel = new JLabel( FabricTreeControl.getResource("SymmPropertiesDialog.baseIpAddress")
                                                                        );

  protected JLabel                       inbandMgmtLabel   = new JLabel(FabricTreeControl.getResource("SymmPropertiesDialog.inbandMgmt")
                                                                            );
  protected JLabel                       serialNumLabel    = new JLabel( FabricTreeControl.getResource("SymmPropertiesDialog.serialNum")
                                                                        );
  protected JTextField                   serialNumText     = new JTextField();

  // contents
  protected JTextField                   domainOffsetText    = new JTextField();
  protected JTextField                   baseIpAddressText   = new JTextField();



  // wait conditions
  protected boolean waitingOnIslSecurity    = false;

  /**
   * Each waitingOn flag marks a request sent to the spiders whose replies are still due; it is set
   * in applySymmetrixProperties and cleared in ApplyResponseHandler when its counter below reaches
   * zero.
   */
  protected boolean waitingOnInbandMgmt    = false;
  protected boolean waitingOnDomainOffset   = false;
  protected boolean waitingOnBaseIpAddress  = false;
  protected boolean waitingOnSerialNumber   = false;
  protected boolean waitingOnRequestAdmin   = false;
  protected boolean waitingOnReleaseAdmin   = false;

  // what we are doing
  protected boolean                      dismissDialog = false;


  // radio buttons
  protected JPanel                       islSecurityPanel;
  protected ButtonGroup                  islSecurityButtonGroup = new ButtonGroup();
  protected JRadioButton allButton = new JRadioButton( FabricTreeControl.getResource("SymmPropertiesDialog.islSecurity.allButton")
                                                                  );
  protected JRadioButton symmButton = new JRadioButton( FabricTreeControl.getResource("SymmPropertiesDialog.islSecurity.symmButton")
                                                                  );
  protected JRadioButton noneButton = new JRadioButton( FabricTreeControl.getResource("SymmPropertiesDialog.islSecurity.noneButton")
                                                                  );

  protected JPanel                       inbandMgmtPanel;
  protected ButtonGroup                  inbandMgmtButtonGroup = new ButtonGroup();
  protected JRadioButton enableButton = new JRadioButton( FabricTreeControl.getResource("SymmPropertiesDialog.inbandMgmt.enableButton")
                                                                  );
  protected JRadioButton disableButton = new JRadioButton( FabricTreeControl.getResource("SymmPropertiesDialog.inbandMgmt.disableButton")
                                                                  );


  /**
   * Number of spiders found by the last apply. Each counter below is copied from it when its
   * request goes out and drops by one per reply, e.g. with 3 spiders islSecurityBladeCount runs 3,
   * 2, 1, 0, and only the last reply clears waitingOnIslSecurity.
   */
  protected int bladeCount            = 0;
  protected int ipBladeCount          = 0;
  protected int serialNumBladeCount   = 0;
  protected int domainOffsetBladeCount= 0;
  protected int islSecurityBladeCount = 0;
  protected int inbandMgmtBladeCount = 0;
  protected int requestAdminBladeCount= 0;
  protected int releaseAdminBladeCount= 0;

  // Initial values
  protected int     initialIslSecurity;
  /**
   * Values shown when the dialog was last reset; apply sends a setting only when the field differs
   * from these, so an unchanged field causes no device traffic.
   */
  protected boolean initialInbandMgmt;
  protected String initialBaseIpStr;
  protected String initialDomainOffsetStr;
  protected String initialSerialNumStr;

  // CONSTRUCTOR
  public SymmetrixPropertiesDialogSpider2(JFrame   frame,
			            boolean  modal,
			            Symmetrix symmetrix
                                   ) {
    // Builds the dialog for one Symmetrix; symmetrix must be set before the panels are created,
    // because createIdPanel reads its name and resetDialog reads all the other values.
    super(frame, modal);

    setTitle( FabricTreeControl.getResource("SymmPropertiesDialog.title")
              + " - " + VendorProperties.getFrameTitle());
    // Cleared here and filled by resetDialog at the end of the constructor.
    initialBaseIpStr = null;
    initialDomainOffsetStr = null;
    initialSerialNumStr = null;

    this.symmetrix = symmetrix;
    this.frame    = frame;

    // createButtonPanel must run before setDefaultButton below, since it is what assigns
    // applyButton.
    this.idPanel        = createIdPanel() ;
    this.propertyPanel  = createPropertyPanel() ;
    this.buttonPanel    = createButtonPanel() ;

    getContentPane().setLayout(new GridBagLayout()) ;
    GridBagConstraints gbc = new GridBagConstraints();
    
    // These constraints are shared by the three rows below; only the grid position and height
    // change between adds.
    gbc.gridx        = 0;
    gbc.gridy        = 0;
    gbc.gridwidth    = 1;
    gbc.gridheight   = 1;
    gbc.weightx      = 2.0;
    gbc.weighty      = 1.0;
    gbc.anchor       = GridBagConstraints.WEST ;
    gbc.fill         = GridBagConstraints.HORIZONTAL;
    gbc.insets       = new Insets(2,2,2,2);  
    getContentPane().setLayout(new GridBagLayout()) ;

    // The name panel takes row 0.
    getContentPane().add(this.idPanel, gbc);
    gbc.gridx        = 0;
    gbc.gridy        = 1;
    gbc.gridwidth    =  1;
    // The property panel spans rows 1 to 7, which puts the buttons on row 8.
    gbc.gridheight   =  7;
    getContentPane().add(this.propertyPanel, gbc);
    gbc.gridy        = 8;
    gbc.gridwidth    = 1;
    gbc.gridheight   = 1;
    getContentPane().add(this.buttonPanel, gbc);
  
    // Enter in any field triggers Apply.
    this.getRootPane().setDefaultButton(applyButton) ;
    this.pack() ;
    this.validate();
   
    // center the dialog
    Dimension dim = Toolkit.getDefaultToolkit ().getScreenSize ();
    // Centres on screen after pack has fixed the size, e.g. a 400x300 dialog on a 1920x1080 screen
    // is placed at (760, 390).
    int x = (dim.width  - this.getWidth ()) / 2;
    int y = (dim.height - this.getHeight()) / 2;
    this.setLocation(x, y);

    // Fills the fields and radio buttons only now, because resetDialog calls validate on
    // propertyPanel, which must already exist.
    resetDialog(); 
  }

  public void setEnabled(boolean enable) {
    super.setEnabled(enable);
  }

  // inner class for handling a button press
  class ApplyButtonListener implements java.awt.event.ActionListener {

    /**
     * The dialog whose apply logic this listener runs.
     */
    SymmetrixPropertiesDialogSpider2 theDialog = null;

    public ApplyButtonListener(SymmetrixPropertiesDialogSpider2 theDialog) {
      this.theDialog = theDialog;
    }

    /**
     * Returns at once on a validation error (result -1), leaving the dialog open so the user can
     * fix the field that the popup named.
     */
    public void actionPerformed(java.awt.event.ActionEvent evt) {
      // Set before applying so the rest of the dialog sees that Apply has been pressed.
      dismissDialog = true;
      int result = theDialog.applySymmetrixProperties();
      if (result == 1) {
        // If nothing was sent, or nothing that needs a reply was sent, the dialog closes right
        // away; otherwise it stays up, disabled, until ApplyResponseHandler sees the replies and
        // calls popdownDialog.
        if (!waitingOnBaseIpAddress &&
            !waitingOnIslSecurity &&
            !waitingOnDomainOffset &&
            !waitingOnSerialNumber &&
            !waitingOnInbandMgmt) {
          theDialog.setVisible(false);
        } else {
            theDialog.disableButtons();
        }
      }
    }
  } // End ApplyButtonListener class

  // inner class for handling a button press
  class CancelButtonListener implements java.awt.event.ActionListener {

    SymmetrixPropertiesDialogSpider2 theDialog = null;

    public CancelButtonListener(SymmetrixPropertiesDialogSpider2 theDialog) {
      this.theDialog = theDialog;
    }

    /**
     * Drops any handlers left from an earlier apply so late replies no longer reach this dialog,
     * then restores the buttons so the next showing starts enabled.
     */
    public void actionPerformed(java.awt.event.ActionEvent evt) {
      unregisterForEvents();

      theDialog.enableButtons();
      theDialog.setVisible(false);
    }
  }

// Methods to create the panels for this dialog

 protected JPanel createButtonPanel() {

    // Uses JPanel's default FlowLayout, so the two buttons sit side by side in the order they are
    // added.
    JPanel buttonPanel = new JPanel();

    applyButton = new JButton( FabricTreeControl.getResource("SymmPropertiesDialog.applyButton")
			        );
    applyButton.addActionListener(new ApplyButtonListener(this)) ;
    // Alt+O triggers Apply and Alt+C triggers Cancel.
    applyButton.setMnemonic('O');

    cancelButton = new JButton( FabricTreeControl.getResource("SymmPropertiesDialog.cancelButton")
			        );
    cancelButton.addActionListener(new CancelButtonListener(this)) ;
    cancelButton.setMnemonic('C');

    // local button panel
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx        = 0;
    gbc.gridy        = 0;
    gbc.gridwidth    = 1;
    gbc.gridheight   = 1;
    gbc.weightx      = 2.0;
    gbc.weighty      = 1.0;
    gbc.anchor       = GridBagConstraints.WEST ;
    gbc.fill         = GridBagConstraints.HORIZONTAL;
    gbc.insets       = new Insets(2,2,2,2);

    buttonPanel.add(applyButton, gbc);
    gbc.gridx        = 1;
    buttonPanel.add(cancelButton);

    return buttonPanel ;
  }

  /**
   * Lays out the editable settings as a grid: both radio button rows span two columns, then each
   * label sits in column 0 with its text field in column 1.
   */
  protected JPanel createPropertyPanel() {

    JPanel propertyPanel = new JPanel();
    propertyPanel.setLayout(new GridBagLayout());
    GridBagConstraints propertyPanelGbc = new GridBagConstraints();

    islSecurityPanel = createIslSecurityPanel();
    propertyPanelGbc.weightx      = 0.0;
    propertyPanelGbc.weighty      = 0.0;
    propertyPanelGbc.gridx        = 0;
    propertyPanelGbc.gridy        = 0;
    // Width 2 lets the radio panel stretch across both the label and field columns.
    propertyPanelGbc.gridwidth    = 2;
    propertyPanelGbc.gridheight   = 1;
    propertyPanelGbc.anchor       = GridBagConstraints.WEST ;
    propertyPanelGbc.fill         = GridBagConstraints.HORIZONTAL;
    propertyPanelGbc.insets       = new Insets(4,2,4,2);
    propertyPanel.add(islSecurityPanel, propertyPanelGbc);

    inbandMgmtPanel = createInbandMgmtPanel();
    propertyPanelGbc.weightx      = 0.0;
    propertyPanelGbc.weighty      = 0.0;
    propertyPanelGbc.gridx        = 0;
    propertyPanelGbc.gridy        = 1;

    propertyPanelGbc.insets       = new Insets(4,2,4,2);
    propertyPanel.add(inbandMgmtPanel, propertyPanelGbc);

    propertyPanelGbc.weightx      = 0.0;
    propertyPanelGbc.weighty      = 0.0;
    propertyPanelGbc.gridx        = 0;
    propertyPanelGbc.gridy        = 2;
    // From here on each label and field take one column each.
    propertyPanelGbc.gridwidth    = 1;

    propertyPanelGbc.insets       = new Insets(4,2,4,2);
    propertyPanel.add(domainOffsetLabel, propertyPanelGbc);

    propertyPanelGbc.gridx        = 1;
    propertyPanelGbc.gridy        = 2;
    propertyPanelGbc.insets       = new Insets(2,2,2,4);
    // Only the field column has weight, so extra width goes to the text fields, not to the labels.
    propertyPanelGbc.weightx      = 1.0;
    propertyPanelGbc.weighty      = 0.0;
    propertyPanel.add(domainOffsetText, propertyPanelGbc);

    propertyPanelGbc.weightx      = 0.0;
    propertyPanelGbc.weighty      = 0.0;
    propertyPanelGbc.gridx        = 0;
    propertyPanelGbc.gridy        = 3;

    propertyPanelGbc.insets       = new Insets(4,2,4,2);
    propertyPanel.add(baseIpAddressLabel, propertyPanelGbc);

    propertyPanelGbc.gridx        = 1;
    propertyPanelGbc.gridy        = 3;
    propertyPanelGbc.insets       = new Insets(2,2,4,4);
    propertyPanelGbc.weightx      = 1.0;
    propertyPanelGbc.weighty      = 0.0;
    propertyPanel.add(baseIpAddressText, propertyPanelGbc);

    propertyPanelGbc.weightx      = 0.0;
    propertyPanelGbc.weighty      = 0.0;
    propertyPanelGbc.gridx        = 0;
    propertyPanelGbc.gridy        = 4;

    propertyPanelGbc.insets       = new Insets(4,2,4,2);
    propertyPanel.add(serialNumLabel, propertyPanelGbc);

    propertyPanelGbc.gridx        = 1;
    propertyPanelGbc.gridy        = 4;
    propertyPanelGbc.insets       = new Insets(2,2,4,4);
    propertyPanelGbc.weightx      = 1.0;
    propertyPanelGbc.weighty      = 0.0;
    propertyPanel.add(serialNumText, propertyPanelGbc);

    // Add a border to the propertyPanel
    Border etchedBorder = BorderFactory.createEtchedBorder();
    propertyPanel.setBorder(etchedBorder);

    return propertyPanel;
  }

  /**
   * Builds the label plus the three mutually exclusive ISL security choices; updateRadioButtons
   * maps all, symm and none to the values 2, 1 and 0.
   */
  protected JPanel createIslSecurityPanel() {

    JPanel islSecurityPanel = new JPanel();
    islSecurityPanel.setLayout(new GridBagLayout());
    GridBagConstraints islSecurityPanelGbc = new GridBagConstraints();

    // The group makes the three buttons exclusive.
    islSecurityButtonGroup.add(allButton) ;
    islSecurityButtonGroup.add(symmButton) ;
    islSecurityButtonGroup.add(noneButton) ;

    islSecurityPanelGbc.gridx        = 0;
    islSecurityPanelGbc.gridy        = 0;
    islSecurityPanelGbc.gridwidth    = 1;
    islSecurityPanelGbc.gridheight   = 1;
    islSecurityPanelGbc.anchor       = GridBagConstraints.WEST ;
    islSecurityPanelGbc.fill         = GridBagConstraints.HORIZONTAL;
    islSecurityPanelGbc.weightx      = 0.0;
    islSecurityPanelGbc.weighty      = 0.0;
    islSecurityPanelGbc.insets       = new Insets(2,2,2,4);
    islSecurityPanel.add(islSecurityLabel, islSecurityPanelGbc);

    islSecurityPanelGbc.gridx        = 1;
    islSecurityPanelGbc.gridy        = 0;
    islSecurityPanelGbc.weightx      = 1.0;
    islSecurityPanelGbc.weighty      = 0.0;
    islSecurityPanelGbc.insets       = new Insets(2,2,2,2);
    islSecurityPanel.add(allButton, islSecurityPanelGbc);

    islSecurityPanelGbc.gridx        = 2;
    islSecurityPanel.add(symmButton, islSecurityPanelGbc);

    islSecurityPanelGbc.gridx        = 3;
    islSecurityPanel.add(noneButton, islSecurityPanelGbc);

    return islSecurityPanel;
  }

/**
 * Builds the label plus the enable and disable choices for inband management in one exclusive
 * group.
 */
protected JPanel createInbandMgmtPanel() {

    JPanel inbandMgmtPanel = new JPanel();
    inbandMgmtPanel.setLayout(new GridBagLayout());
    GridBagConstraints inbandMgmtPanelGbc = new GridBagConstraints();

    inbandMgmtButtonGroup.add(enableButton) ;
    inbandMgmtButtonGroup.add(disableButton) ;

    inbandMgmtPanelGbc.gridx        = 0;
    inbandMgmtPanelGbc.gridy        = 0;
    inbandMgmtPanelGbc.gridwidth    = 1;
    inbandMgmtPanelGbc.gridheight   = 1;
    inbandMgmtPanelGbc.anchor       = GridBagConstraints.WEST ;
    inbandMgmtPanelGbc.fill         = GridBagConstraints.HORIZONTAL;
    inbandMgmtPanelGbc.weightx      = 0.0;
    inbandMgmtPanelGbc.weighty      = 0.0;
    inbandMgmtPanelGbc.insets       = new Insets(2,2,2,6);
    inbandMgmtPanel.add(inbandMgmtLabel, inbandMgmtPanelGbc);

    inbandMgmtPanelGbc.gridx        = 1;
    inbandMgmtPanelGbc.gridy        = 0;
    inbandMgmtPanelGbc.weightx      = 1.0;
    inbandMgmtPanelGbc.weighty      = 0.0;
    inbandMgmtPanelGbc.insets       = new Insets(2,4,2,2);
    inbandMgmtPanel.add(enableButton, inbandMgmtPanelGbc);

    inbandMgmtPanelGbc.gridx        = 2;
    inbandMgmtPanelGbc.insets       = new Insets(2,2,2,2);
    inbandMgmtPanel.add(disableButton, inbandMgmtPanelGbc);

    return inbandMgmtPanel;
  }

   /**
    * Points the dialog at another Symmetrix and reloads every field from it; the name label is set
    * only in createIdPanel and is not refreshed here.
    */
   public void setSymmetrix(Symmetrix symmetrix) {
    this.symmetrix = symmetrix;
    symmEventAdapter = new SymmetrixEventAdapter(this, symmetrix);

    resetDialog();
  }

  /**
   * Loads the current Symmetrix values into the fields and records them as the initial values that
   * applySymmetrixProperties compares against.
   */
  public void resetDialog() {
    // Drops handlers from an earlier apply so its replies no longer reach this dialog after the
    // reset.
    if (chassisEventAdapter != null)
        unregisterForEvents();

    // get base IP address
    initialBaseIpStr = symmetrix.getBaseIpAddress().getHostAddress();
    baseIpAddressText.setText(initialBaseIpStr);

    // set serial number
    initialSerialNumStr = symmetrix.getSerialNumberString();
    // The serial text "unknown" is shown as an empty field, and an empty field is later read as
    // "no serial number change".
    if (initialSerialNumStr.equals("unknown"))
      initialSerialNumStr = "";
    serialNumText.setText(initialSerialNumStr);

    // set domain offset
    int initialDomainOffset = symmetrix.getDomainOffset();
    // -1 from getDomainOffset is shown as an empty field, which apply treats as "leave the offset
    // alone".
    if (initialDomainOffset == -1)
      initialDomainOffsetStr = "";
    else
      initialDomainOffsetStr = Integer.toString(initialDomainOffset);
    domainOffsetText.setText(initialDomainOffsetStr);

    // set the ISL Security and the Inband Management radio button
    updateRadioButtons();

    // Relayout after the text changes so the panel fits the new contents.
    propertyPanel.validate();
  }

  /**
   * Derives each radio selection from all spiders present: a value is selected only when every
   * spider reports the same one, and that value becomes the initial value.
   */
  private void updateRadioButtons() {

    boolean islSecurityConsistent = true;
    boolean inbandMgmtConsistent  = true;

    int currentIslSecurity=-1;
    boolean inbandMgmtEnabled = false;

    // Scans all 16 slots; empty slots return null and are skipped.
    for (int i = 0; i < 16; i++) {
      Spider spider = symmetrix.getSpider(i);
      if (spider != null) {
        Sanbox2 sanbox2 = (Sanbox2)spider;
        if (sanbox2 != null) {
          // -1 marks "no spider seen yet", so the first spider sets the reference value and each
          // later one is compared with it, e.g. replies 1, 1, 2 make the ISL setting inconsistent.
          if (currentIslSecurity == -1) {
            currentIslSecurity = sanbox2.getEPortSecurity();
          } else {
            if (currentIslSecurity != sanbox2.getEPortSecurity())
              islSecurityConsistent = false;
          }
          if (inbandMgmtEnabled == false)
            inbandMgmtEnabled = sanbox2.isInbandMgmtEnabled();
          else
             if(inbandMgmtEnabled != sanbox2.isInbandMgmtEnabled())
                 inbandMgmtConsistent = false;
        }
      }
    }
    // With no spiders at all, currentIslSecurity stays -1, which matches no case below, so no
    // button is selected and initialIslSecurity becomes -1.
    if (islSecurityConsistent) {
      initialIslSecurity = currentIslSecurity;
      switch (currentIslSecurity) {
      case 0:
        noneButton.setSelected(true);
        break;
      case 1:
        symmButton.setSelected(true);
        break;
      case 2:
         allButton.setSelected(true);
        break;
      }
    } else {
      // de-select all of the isl security radio buttons
       allButton.setSelected(false);
       symmButton.setSelected(false);
       noneButton.setSelected(false);
  }
    // When the spiders agree, the shared inband value becomes the initial value and its button is
    // selected.
    if(inbandMgmtConsistent){
        initialInbandMgmt = inbandMgmtEnabled;
        if(inbandMgmtEnabled){
        enableButton.setSelected(true);}
        else
        disableButton.setSelected(true);
    }
    else{
        // de-select both of the inband management radio buttons
        enableButton.setSelected(false);
        disableButton.setSelected(false);
    }
  }

  /**
   * Builds the white, bordered header that shows the Symmetrix name.
   */
  private JPanel createIdPanel(){

    JPanel idPanel = new JPanel();
    idPanel.setLayout(new GridBagLayout());
    GridBagConstraints idPanelGbc = new GridBagConstraints();

    idPanelGbc.gridx        = 0;
    idPanelGbc.gridy        = 0;
    idPanelGbc.gridwidth    = 1;
    idPanelGbc.gridheight   = 1;
    idPanelGbc.anchor       = GridBagConstraints.WEST ;
    idPanelGbc.fill         = GridBagConstraints.HORIZONTAL;
    idPanelGbc.weightx      = 0.0;
    idPanelGbc.weighty      = 0.0;
    idPanelGbc.insets       = new Insets(2,2,2,2);
    idPanel.add(symmNameLabel, idPanelGbc);

    // Read once when the panel is built.
    symmNameContent.setText(symmetrix.getSymmetrixName());
    idPanelGbc.gridx        = 1;
    idPanelGbc.gridy        = 0;
    idPanelGbc.weightx      = 1.0;
    idPanelGbc.weighty      = 0.0;
    idPanel.add(symmNameContent, idPanelGbc);

    // Add a border to the idPanel
    Border etchedBorder = BorderFactory.createEtchedBorder();
    idPanel.setBorder(etchedBorder);
    idPanel.setBackground(Color.white);

    return idPanel;
  }

  /**
   * Disables Apply and the whole dialog while replies are still due, which also blocks Cancel.
   */
  protected void disableButtons() {
    applyButton.setEnabled(false);
    setEnabled(false);
  }

  /**
   * Reverses disableButtons and also re-enables Cancel.
   */
  protected void enableButtons() {
    applyButton.setEnabled(true);
    cancelButton.setEnabled(true);
    setEnabled(true);
  }

  /**
   * Process window events.
   * @param event WindowEvent
   */
  protected void processWindowEvent(WindowEvent event) {

      // Closing the window behaves like Cancel: handlers are dropped and the dialog is hidden.
      int eventType = event.getID();
      switch (eventType) {
          case WindowEvent.WINDOW_CLOSING:
              unregisterForEvents();
              setVisible(false);
              break;
      }
  }

  /**
   * Removes every handler applySymmetrixProperties may have registered, across all ten event
   * codes, for each slot that currently holds a spider.
   */
  protected void unregisterForEvents() {

    // nothing has been registered before the first apply
    if (chassisEventAdapter == null)
        return;

    for (int i = 0; i < 16; i++) {
        // The slot check uses the current spider list, so an adapter in a slot that has since
        // become empty is not touched.
        if(symmetrix.getSpider(i) != null){
            if(chassisEventAdapter[i] != null){
                chassisEventAdapter[i].unregisterEventHandler(238);
                chassisEventAdapter[i].unregisterEventHandler(237);
                chassisEventAdapter[i].unregisterEventHandler(251);
                chassisEventAdapter[i].unregisterEventHandler(250);
                chassisEventAdapter[i].unregisterEventHandler(235);
                chassisEventAdapter[i].unregisterEventHandler(236);
                chassisEventAdapter[i].unregisterEventHandler(239);
            }
            if(chassisEventAdapter[i] != null){
                chassisEventAdapter[i].unregisterEventHandler(207);
                chassisEventAdapter[i].unregisterEventHandler(205);
                chassisEventAdapter[i].unregisterEventHandler(202);
            }
        }
    }
  }



/**
 * Checks the input, then sends each changed setting to every spider, and returns -1 after showing
 * an error popup or 1 otherwise. The order is fixed: admin access and editConfig first, then
 * domain offset, ISL security and inband management, then saveConfig, activateConfig and
 * releaseAdmin, then the serial number, then the IP address.
 */
protected int applySymmetrixProperties()     {

    // Counts spiders again on each apply, since the slots may have changed since the last one.
    bladeCount            = 0;
    // A fresh adapter array on each apply replaces the one from the previous apply.
    chassisEventAdapter   = new ChassisEventAdapter[16];
    for (int i = 0; i < 16; i++) {
        Spider spider = symmetrix.getSpider(i);
        if(spider != null){

            bladeCount++;
            // register for events from this chassis
            chassisEventAdapter[i] = new ChassisEventAdapter(this, spider);
            chassisEventAdapter[i] = new ChassisEventAdapter(this, spider);
        }
        // Reset so only an offset entered in this apply can drive the FC address rewrite in
        // receiveChassisEvent.
        newFcAddrBase = 0;
    }

    //update serial number for symmetrix

    waitingOnSerialNumber = false;
    // An empty field leaves serialNum at -1, which the checks below read as "no change".
    String serialNumString;
    boolean haveSerialNum = false;
    int serialNum = -1;
    // Any parse failure, e.g. "12a" or a value beyond int range, ends the apply with an error
    // before anything is sent.
    try {
        serialNumString = serialNumText.getText();
        if (serialNumString.trim().length() > 0) {
            haveSerialNum = true;
            serialNum = Integer.parseInt(serialNumString);
        }
    }
    catch (Exception e) {
        PopupDialog.showDialog
                (frame, 3,
                        FabricTreeControl.getResource("SymmPropertiesDialog.error.invalidSerialNumber")
                );
        return -1;
    }

    // Rejects negative numbers and anything above the 30-bit limit, e.g. 1073741824 fails and
    // 1073741823 passes.
    if ((haveSerialNum) &&
            ((serialNum < 0) || (serialNum > 0x3FFFFFFF))) {   // max is 2^30-1
        PopupDialog.showDialog
                (frame, 3,
                        FabricTreeControl.getResource("SymmPropertiesDialog.error.invalidSerialPart1")
                                + serialNum
                                + FabricTreeControl.getResource("SymmPropertiesDialog.error.invalidSerialPart2")
                );
        return -1;
    }

    // Only a valid number that differs from the stored serial number is sent; its replies are
    // counted per spider.
    if ((serialNum >= 0
            && serialNum != symmetrix.getSerialNumber())
       ) {
       waitingOnSerialNumber = true;
       serialNumBladeCount = bladeCount;

    }
    // update domain offset
    waitingOnDomainOffset = false;
    // -1 means "no offset entered", and the later checks skip it.
    int domainOffset = -1;
    String domainOffsetString;
    domainOffsetString = domainOffsetText.getText().trim();

    // A blank field is not parsed, so no error is raised and any existing offsets stay as they
    // are.
    try {
        if (!domainOffsetString.equals("")) {
            domainOffset = Integer.parseInt(domainOffsetString);
        }
    }
    catch (Exception e) {
        // Only show the following error message when a domain
        // offset was actually specified.  If it was not specified,
        // then no attempt will be made to change any existing
        // domain offset values.
        if (domainOffsetString.length()>0) {
            PopupDialog.showDialog
                    (frame, 3,
                            FabricTreeControl.getResource("SymmPropertiesDialog.error.invalidDomainOffset")
                    );
            return -1;
        }
    }

    // A negative entry such as "-2" parses but is ignored here without an error.
    if (domainOffset >= 0) {
        // The change test compares text, not numbers, so "03" against an initial "3" counts as a
        // change and is sent.
        if (!domainOffsetString.equals(initialDomainOffsetStr)) {
            waitingOnDomainOffset = true;
            domainOffsetBladeCount = bladeCount;
            newFcAddrBase = domainOffset;
        }
    }

    // update ISL security
    waitingOnIslSecurity = false;
    // -1 means no ISL button is selected, e.g. after the spiders disagreed, and then no ISL change
    // is sent.
    int newIslSecurity   = -1;

    if (allButton.isSelected())
    {
      newIslSecurity = 2;
    }
    else if (symmButton.isSelected())
    {
      newIslSecurity = 1;
    }
    else if (noneButton.isSelected())
    {
      newIslSecurity = 0;
    }

    if (newIslSecurity >= 0)
      if (newIslSecurity != initialIslSecurity)
    {
      waitingOnIslSecurity = true;
      islSecurityBladeCount  = bladeCount;

    }


    //if the inband mgmt is not same as the mgmt then set
     waitingOnInbandMgmt = false;
    // With neither inband button selected this reads as disabled, so an initial value of enabled
    // then counts as a change.
    boolean newInbandMgmt = false;
    if (enableButton.isSelected())
        newInbandMgmt = true;
    else
        newInbandMgmt = false;

   // Serial number and IP changes are not part of this test and do not cause the admin and config
   // steps below.
   if (newInbandMgmt != initialInbandMgmt){
       waitingOnInbandMgmt = true;
       inbandMgmtBladeCount = bladeCount;
   }

   // Domain offset, ISL security and inband management changes go through the admin and config
   // steps; the serial number and IP address are sent without them.
   if (waitingOnIslSecurity || waitingOnDomainOffset || waitingOnInbandMgmt )   {
      // Need to get administrative access first

      waitingOnRequestAdmin = true;
      requestAdminBladeCount = bladeCount;
      // Handlers are registered before each request, so that spider's reply has a handler when it
      // arrives.
      for (int i = 0; i < 16; i++) {
          Spider spider = symmetrix.getSpider(i);
          if(spider != null){
              Sanbox2 sbox = (Sanbox2)spider;
              chassisEventAdapter[i].registerEventHandler(238,
                                              "receiveChassisEvent"
                                              );
              chassisEventAdapter[i].registerEventHandler(237,
                                              "receiveChassisEvent"
                                              );
              // Admin access is requested first; a failure reported for it or for editConfig makes
              // ApplyResponseHandler abort and close the dialog.
              sbox.requestAdmin();
              // Request exclusive access to the switch config while we are working on it.
              sbox.editConfig();
          }
    }
  }

  // Sends each changed setting to every spider, registering the matching reply handler just before
  // the command.
  for (int i = 0; i < 16; i++) {
      Spider spider = symmetrix.getSpider(i);
      if(spider != null){
          Sanbox2 sbox = (Sanbox2)spider;

          // Only reached with an offset of 0 or more, because the flag needs domainOffset >= 0.
          if (waitingOnDomainOffset) {
              chassisEventAdapter[i].registerEventHandler(205,
                                                         "receiveChassisEvent"
                                                         );

              ((Sanbox2)spider).applyDomainIdOffset(domainOffset);
          }

          if (waitingOnIslSecurity) {
              chassisEventAdapter[i].registerEventHandler(251,
                                                          "receiveChassisEvent"
                                                         );
              sbox.applyIslSecurity(newIslSecurity);
          }
          if(waitingOnInbandMgmt){
              chassisEventAdapter[i].registerEventHandler(250,
                                                         "receiveChassisEvent"
                                                         );
              sbox.applyInbandMgmt(newInbandMgmt);
          }
    }
  }

  // Saves, activates and releases on each spider in that order, but only if one of the
  // admin-guarded settings changed.
  if (waitingOnIslSecurity || waitingOnDomainOffset || waitingOnInbandMgmt ) {
      // Now we save and activate the config and release the exclusive access
      waitingOnReleaseAdmin = true;
      releaseAdminBladeCount = bladeCount;

      for (int i = 0; i < 16; i++) {
          Spider spider = symmetrix.getSpider(i);
          if(spider != null){
              Sanbox2 sbox = (Sanbox2)spider;

              chassisEventAdapter[i].registerEventHandler(235,
              "receiveChassisEvent"
              );
              chassisEventAdapter[i].registerEventHandler(236,
              "receiveChassisEvent"
              );
              chassisEventAdapter[i].registerEventHandler(239,
              "receiveChassisEvent"
              );

              // A successful activate reply is also where receiveChassisEvent rewrites the
              // spider's FC address from newFcAddrBase.
              sbox.saveConfig();
              sbox.activateConfig();
              sbox.releaseAdmin();
          }
        }
  }

  // update serial number for spider
  if (waitingOnSerialNumber) {
      // The serial number is sent after the config steps and is counted by serialNumBladeCount.
      for (int i = 0; i < 16; i++) {
          Spider spider = symmetrix.getSpider(i);
          if (spider != null) {
              // register event handlers
              chassisEventAdapter[i].registerEventHandler
                      (207,
                              "receiveChassisEvent"
                      );

              // Runs once per spider with the same value, so the stored serial matches what was
              // sent to each spider.
              symmetrix.setSerialNumber(serialNum);
              spider.applySerialNumber(serialNum);
          }
      }
  }


  // update base IP address
    waitingOnBaseIpAddress = false;

    // The IP address is read last; an invalid non-empty entry ends the apply here, after any
    // earlier commands were already sent.
    InetAddress newBaseIp = null;
    String newBaseIpStr = baseIpAddressText.getText();
    // getByName accepts a host name as well as a dotted address.
    try {
        newBaseIp = InetAddress.getByName(newBaseIpStr);
    }
    catch (Exception ex) {
        if (baseIpAddressText.getText().length() > 0) {
            PopupDialog.showDialog
                    (frame, 3,
                            FabricTreeControl.getResource("SymmPropertiesDialog.error.invalidIpAddress")
                    );
            return -1;
        }
    }
    // Only an address that differs from the current base address is sent, and the same address
    // goes to every spider.
    if (newBaseIp != null)
        if (!newBaseIp.equals(symmetrix.getBaseIpAddress())) {

            for (int i = 0; i < 16; i++) {

                Spider spider = symmetrix.getSpider(i);
                if (spider != null) {
                    // keep the current IP settings except for the address
                    IPInfo newIpInfo = new IPInfo();

                    IPInfo originalIpInfo = ((IPHost)spider).getIpInfo();
                    // A spider without IP info ends the apply with success at that point, so later
                    // slots get no IP change.
                    if (originalIpInfo == null)
                        return 1;

                    // Only the address changes; gateway, mask, ARP timeout and boot process are
                    // copied from the spider's current settings.
                    newIpInfo.setIpAddress(newBaseIp);

                    newIpInfo.setGateway(originalIpInfo.getGateway());
                    newIpInfo.setNetMask(originalIpInfo.getNetMask());
                    newIpInfo.setArpTimeout(originalIpInfo.getArpTimeout());
                    newIpInfo.setIpBootProcess(originalIpInfo.getIpBootProcess());

                    chassisEventAdapter[i].registerEventHandler
                            (202,
                                    "receiveChassisEvent"
                            );

                    ((IPHost)spider).applyIpInfo(newIpInfo);

                    // Set inside the loop, so the flag is raised only if at least one spider got
                    // the new IP info.
                    waitingOnBaseIpAddress = true;
                    ipBladeCount = bladeCount;
                }

            }
        }
    // 1 here means the input was accepted, not that the spiders have applied it; their results
    // come in later through receiveChassisEvent.
    return 1;
}




/**
 * Named as the handler in every registerEventHandler call; it updates the FC address for a
 * successful event 236 where it is received, then queues the event for ApplyResponseHandler.
 */
public void receiveChassisEvent(ChassisEvent evt
                               ) {

    // Event 236 is the one registered next to activateConfig.
    if (evt.getEventType() == 236){
        if(evt.isSuccessful()){
            Spider  spider = (Spider)evt.getChassis();
            int slotNumber = spider.getSlotNumber();
            // The new FC address is the offset plus the spider's slot, shifted into the top byte
            // of the 24-bit address, e.g. offset 3 in slot 2 gives (3+2)<<16 = 0x50000.
            if(newFcAddrBase != 0){
                   spider.setFcAddress((newFcAddrBase+slotNumber)<<16);
            }
        }
    }

      // At this point we are dealing with a Chassis response to an
      // action that we invoked.

      // Now we need to beat the event thread into submission
      // by forcing all "updating" of Chassis properties to occur
      // on the event thread.

      // We accomplish this by calling SwingUtilities.invokeLater,
      // which will cause the code for the new event to be queued
      // up and called on the event thread.

      SwingUtilities.invokeLater(new ApplyResponseHandler(this, evt));

}

/**
 * Runs on the Swing event thread for one queued event, counting down per-blade replies, reporting
 * failures and closing the dialog when the work it tracks is done.
 */
class ApplyResponseHandler implements Runnable {

  Object evt = null;
  SymmetrixPropertiesDialogSpider2 dialog = null;

  public ApplyResponseHandler(SymmetrixPropertiesDialogSpider2 dialog,
                                     Object evt
                                    ) {
    this.dialog = dialog;
    this.evt     = evt;
  }

  /**
   * Dispatches on the event code, each code being the one registered next to a matching device
   * call in applySymmetrixProperties.
   */
  public void run() {
      if(evt instanceof ChassisEvent){

        // Failures of the save, activate, edit and admin-request steps abort the whole apply:
        // handlers are dropped, an error is shown and the dialog is closed.
        switch(((ChassisEvent)evt).getEventType()){

           // Event 235 is registered next to saveConfig; a failure also cancels the pending FC
           // address rewrite.
           case 235:
                if (!((ChassisEvent)evt).isSuccessful()) {
                    // save config failed
                    unregisterForEvents();
                    PopupDialog.showDialog
                        (frame, 3,
                         FabricTreeControl.getResource("SymmPropertiesDialog.saveSwitchConfigFailed")
                        );
                    popdownDialog();
                    newFcAddrBase = 0;
                }
                break;

           case 236:
                if (!((ChassisEvent)evt).isSuccessful()) {
                    // activate failed
                    unregisterForEvents();
                    PopupDialog.showDialog
                        (frame, 3,
                         FabricTreeControl.getResource("SymmPropertiesDialog.activateSwitchConfigFailed")
                        );
                    popdownDialog();
                    newFcAddrBase = 0;
                }
                break;

           case 237:
                if (!((ChassisEvent)evt).isSuccessful()) {
                    // edit config failed
                    unregisterForEvents();
                    PopupDialog.showDialog
                        (frame, 3,
                         FabricTreeControl.getResource("SymmPropertiesDialog.editSwitchConfigFailed")
                        );
                    popdownDialog();
                    newFcAddrBase = 0;
                }
                break;

           // One reply per spider for requestAdmin; the flag clears only when every spider has
           // answered, e.g. 4 spiders need four 238 events.
           case 238:
                requestAdminBladeCount--;
                if (requestAdminBladeCount == 0){
                    waitingOnRequestAdmin = false;
                }
                // Unlike the setting replies below, a failed admin request closes the dialog at
                // once.
                if (!((ChassisEvent)evt).isSuccessful()) {
                    // admin request failed
                    unregisterForEvents();
                    PopupDialog.showDialog
                        (frame, 3,
                         FabricTreeControl.getResource("SymmPropertiesDialog.adminFailed")
                        );
                popdownDialog();
                newFcAddrBase = 0;
                }
                break;

           // Counts releaseAdmin replies; a failure closes the dialog but leaves newFcAddrBase as
           // it is.
           case 239:
                releaseAdminBladeCount--;
                if (releaseAdminBladeCount == 0){
                    waitingOnReleaseAdmin = false;
                }
                if (!((ChassisEvent)evt).isSuccessful()) {
                    // release admin request failed
                    unregisterForEvents();
                    PopupDialog.showDialog
                        (frame, 3,
                         FabricTreeControl.getResource("SymmPropertiesDialog.relAdminFailed")
                        );
                    popdownDialog();
                }
                break;

            // Inband management replies count down like the others; a failed reply is reported but
            // does not abort the rest.
            case 250:
                inbandMgmtBladeCount--;
                if(inbandMgmtBladeCount == 0){
                    waitingOnInbandMgmt = false;
                }
                if(!((ChassisEvent)evt).isSuccessful()){
                    PopupDialog.showDialog
                        (frame, 3,
                         FabricTreeControl.getResource("SymmPropertiesDialog.error.inbandMgmtFailed")
                        );
                }
                // Closes only when the other tracked settings and the admin request are all clear.
                if (
                    !waitingOnBaseIpAddress &&
                    !waitingOnDomainOffset  &&
                    !waitingOnSerialNumber  &&
                    !waitingOnIslSecurity   &&
                    !waitingOnRequestAdmin){
                      popdownDialog();
                  }
                break;

           // ISL security replies follow the same pattern: count down, report a failure, and close
           // when the other flags listed are clear.
           case 251:
                islSecurityBladeCount--;
                if (islSecurityBladeCount == 0){
                    waitingOnIslSecurity = false;
                }
                if (!((ChassisEvent)evt).isSuccessful()) {
                    PopupDialog.showDialog
                        (frame, 3,
                         FabricTreeControl.getResource("SymmPropertiesDialog.error.islSecurityFailed")
                        );
                }
                if (!waitingOnBaseIpAddress &&
                    !waitingOnDomainOffset &&
                    !waitingOnSerialNumber &&
                    !waitingOnInbandMgmt   &&
                    !waitingOnRequestAdmin){
                    popdownDialog();
                }
                break;

         } // end switch
      }
      else if(evt instanceof ChassisEvent){

              switch(((ChassisEvent)evt).getEventType()){
                  case 202:

                      ipBladeCount--;
                      if (ipBladeCount == 0){
                          waitingOnBaseIpAddress = false;
                      }

                      if (!((ChassisEvent)evt).isSuccessful()) {
                          PopupDialog.showDialog
                                  (frame, 3,
                                          FabricTreeControl.getResource("SymmPropertiesDialog.error.ipAddressFailed")
                                  );
                      }

                      if (!waitingOnIslSecurity &&
                              !waitingOnInbandMgmt &&
                              !waitingOnDomainOffset &&
                              !waitingOnSerialNumber &&
                              !waitingOnRequestAdmin) {
                          popdownDialog();
                      }
                      break;

                  case 205:

                      domainOffsetBladeCount--;
                      if (domainOffsetBladeCount == 0){
                          waitingOnDomainOffset = false;
                      }

                      if (!((ChassisEvent)evt).isSuccessful()) {
                          PopupDialog.showDialog
                                  (frame, 3,
                                          FabricTreeControl.getResource("SymmPropertiesDialog.error.domainOffsetFailed")
                                  );
                          newFcAddrBase = 0;
                      }
                      if (!waitingOnBaseIpAddress &&
                              !waitingOnInbandMgmt &&
                              !waitingOnSerialNumber &&
                              !waitingOnIslSecurity &&
                              !waitingOnRequestAdmin ) {
                          popdownDialog();
                      }
                      break;

                  case 207:

                      serialNumBladeCount--;
                      if (serialNumBladeCount == 0){
                          waitingOnSerialNumber = false;
                      }

                      if (!((ChassisEvent)evt).isSuccessful()) {
                          PopupDialog.showDialog
                                  (frame, 3,
                                          FabricTreeControl.getResource("SymmPropertiesDialog.error.serialNumberFailed")
                                  );
                      }
                      if (!waitingOnBaseIpAddress &&
                              !waitingOnInbandMgmt &&
                              !waitingOnDomainOffset &&
                              !waitingOnIslSecurity &&
                              !waitingOnRequestAdmin ) {
                          popdownDialog();
                      }
                      break;
              }
        } // end if
    } // end run method

  /**
   * Ends an apply: restores the buttons, drops all handlers, hides the dialog and refreshes the
   * Symmetrix.
   */
  void popdownDialog() {
        enableButtons();
        unregisterForEvents();
        dialog.setVisible(false);
        // Called after the changes so the Symmetrix values can be read again.
        symmetrix.refresh();

        // Marks that no Apply is in progress anymore.
        dismissDialog = false;
  }
}

} // END DEFN

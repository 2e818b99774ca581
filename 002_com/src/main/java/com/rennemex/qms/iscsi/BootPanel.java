/*
 * Shows and edits one HBA's boot-code settings, BIOS or FCode: the boot mode, the DHCP boot type,
 * the vendor and client IDs, and the primary and secondary boot target with its LUN. setData
 * copies the HBA's BootInfo into the private working copy m_binfo. It then fills the target boxes
 * from the HBA's device database entries, leaving out removed ones, and enables, disables or hides
 * controls by host kind, compare mode and boot-code support. The item listeners write user choices
 * into m_binfo, and the shared m_IgnoreStateChange flag silences them while code changes the boxes
 * itself. getData copies m_binfo back into the HBA's BootInfo, and the save button runs getData
 * before asking IscsiTreeControl to save the boot settings alone. compareBIOSValue colours the
 * fields that differ from another BootInfo.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.iProtoHost;
import com.rennemex.qms.iscsi.model.BootInfo;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.LUN;
import com.rennemex.qms.iscsi.model.Target;
import com.rennemex.qms.iscsi.ops.Operation;
import com.rennemex.qms.iscsi.ops.OperationEvent;
import com.rennemex.qms.iscsi.ops.OperationListener;
import com.rennemex.qms.iscsi.ui.LUNListRenderer;
import com.rennemex.qms.iscsi.ui.TargetListRenderer;
import com.rennemex.qms.iscsi.util.LimitedStringDocument;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * The panel is the ItemListener of its four target and LUN combo boxes, the ActionListener of its
 * save button, and an OperationListener that toggles the tree control's busy state.
 */
public class BootPanel extends JPanel implements OperationListener, ItemListener, ActionListener
{
  /**
   * The HBA last passed to setData. The listeners and the save button all read it, so setData must
   * run before any of them fires.
   */
  private HBA       m_HBA;
  /**
   * Working copy of the HBA's BootInfo. setData creates it only when the HBA supports boot code,
   * and otherwise it stays null. User edits collect here until getData copies them back into the
   * HBA.
   */
  private BootInfo  m_binfo;

  /**
   * Read-only, borderless bold text showing either enabled/disabled or a mode label. It also
   * carries the hidden Ctrl+Q key listener.
   */
  private JTextField m_bootEnabled;
  /**
   * Filled with a prefix of BOOT_MODES, so the selected index equals the BootCodeV2Mode value
   * stored in m_binfo.
   */
  private JComboBox  m_BootMode; 
  /**
   * Filled with a prefix of DHCP_BOOT_MODES, and its index is stored as the DHCP boot mode.
   */
  private JComboBox  m_BootDHCPMode;
  private JLabel     m_BootDHCPModeLabel;

  private JLabel m_pbIDlabel;
  /**
   * BIOS_NA_STRING sits at index 0, followed by Target objects. A String selection means that no
   * primary target is set.
   */
  private JComboBox  m_pbIDvalue;
  private JLabel m_pbLUNlabel;
  /**
   * Holds the LUN objects of the chosen primary target, or a single BIOS_NA_STRING entry.
   */
  private JComboBox  m_pbLUNvalue;

  private JLabel m_sbIDlabel;
  private JComboBox  m_sbIDvalue;
  private JLabel m_sbLUNlabel;
  private JComboBox  m_sbLUNvalue;

  private JLabel m_noBootCodeSupportMsg;
  private JLabel m_BootCodeVerlabel;
  private JLabel m_BootCodeVervalue;
  private GridBagConstraints gbc;

  private JButton m_SaveBootConfigOnlyButton;
  private JLabel  m_VendorIDLabel;
  private JLabel  m_VendorIDField;
  private JLabel  m_ClientIDLabel;
  private JTextField  m_ClientIDField;

  /**
   * All labels and messages are looked up once, at class load, from iSCSIConstants resource
   * strings.
   */
  private static final String BIOS_SAVE_BUTTON_LABEL      = iSCSIConstants.getExtString("iscsi.bootpanel.bios.savebutton.label");
  private static final String FCODE_SAVE_BUTTON_LABEL      = iSCSIConstants.getExtString("iscsi.bootpanel.fcode.savebutton.label");
  private static final String BIOS_BOOT_ENABLED_STRING  = iSCSIConstants.getExtString("iscsi.bootpanel.bios.boot.enabled");
  private static final String BIOS_BOOT_DISABLED_STRING = iSCSIConstants.getExtString("iscsi.bootpanel.bios.boot.disabled");
  private static final String FCODE_BOOT_ENABLED_STRING  = iSCSIConstants.getExtString("iscsi.bootpanel.fcode.boot.enabled");
  private static final String FCODE_BOOT_DISABLED_STRING = iSCSIConstants.getExtString("iscsi.bootpanel.fcode.boot.disabled");
  private static final String BIOS_NA_STRING          = iSCSIConstants.getExtString("iscsi.bootpanel.na");
  private static final String PRIMARY_DEVICE_ID_LABEL   = iSCSIConstants.getExtString("iscsi.bootpanel.primary.device_id.label");
  private static final String PRIMARY_LUN_LABEL         = iSCSIConstants.getExtString("iscsi.bootpanel.primary.lun.label");

  private static final String SECONDARY_DEVICE_ID_LABEL = iSCSIConstants.getExtString("iscsi.bootpanel.secondary.device_id.label");
  private static final String SECONDARY_LUN_LABEL       = iSCSIConstants.getExtString("iscsi.bootpanel.secondary.lun.label");
  private static final String BIOS_VERSION_LABEL           = iSCSIConstants.getExtString("iscsi.bootpanel.bios.version.label");
  private static final String FCODE_VERSION_LABEL           = iSCSIConstants.getExtString("iscsi.bootpanel.fcode.version.label");
  private static final String BIOS_NOT_SUPPORTED_STRING     = iSCSIConstants.getExtString("iscsi.hba.information.bios.firmware.notsupported");
  private static final String FCODE_NOT_SUPPORTED_STRING     = iSCSIConstants.getExtString("iscsi.hba.information.fcode.firmware.notsupported");
  private static final String NETWORK_FCODE_NOT_CONFIG_STRING     = iSCSIConstants.getExtString("iscsi.hba.information.networkfcode.notconfig");
  private static final String CLIENT_ID_LABEL_STRING        = iSCSIConstants.getExtString("iscsi.bootpanel.clientid.label");
  private static final String VENDOR_ID_LABEL_STRING        = iSCSIConstants.getExtString("iscsi.bootpanel.vendorid.label");
  private static final String BIOS_MODE_LABEL_STRING        = iSCSIConstants.getExtString("iscsi.bootpanel.biosmode.label");
  private static final String FCODE_MODE_LABEL_STRING       = iSCSIConstants.getExtString("iscsi.bootpanel.fcodemode.label");
  /**
   * These six fragments are joined into a single warning, with the name of the forced-out boot
   * mode placed between the second and third.
   */
  private static final String BIOS_DHCP_WARNING_MESSAGE1   = iSCSIConstants.getMsgString("iscsi.bootcode.dhcp.disable.warning_ok.message1");
  private static final String BIOS_DHCP_WARNING_MESSAGE2   = iSCSIConstants.getMsgString("iscsi.bootcode.dhcp.disable.warning_ok.message2");
  private static final String BIOS_DHCP_WARNING_MESSAGE3   = iSCSIConstants.getMsgString("iscsi.bootcode.dhcp.disable.warning_ok.message3");
  private static final String BIOS_DHCP_WARNING_MESSAGE4   = iSCSIConstants.getMsgString("iscsi.bootcode.dhcp.disable.warning_ok.message4");
  private static final String BIOS_DHCP_WARNING_MESSAGE5   = iSCSIConstants.getMsgString("iscsi.bootcode.dhcp.disable.warning_ok.message5");
  private static final String BIOS_DHCP_WARNING_MESSAGE6   = iSCSIConstants.getMsgString("iscsi.bootcode.dhcp.disable.warning_ok.message6");
  private static final String BIOS_DHCP_WARNING_TITLE       = iSCSIConstants.getMsgString("iscsi.bootcode.dhcp.disable.warning.title");

  /**
   * These five fragments are joined into the warning that ModeListener shows when the mode is
   * switched to Disabled.
   */
  private static final String BIOS_DISABLE_WARNING_MESSAGE1   = iSCSIConstants.getMsgString("iscsi.bootcode.disable.warning.message1");
  private static final String BIOS_DISABLE_WARNING_MESSAGE2   = iSCSIConstants.getMsgString("iscsi.bootcode.disable.warning.message2");
  private static final String BIOS_DISABLE_WARNING_MESSAGE3   = iSCSIConstants.getMsgString("iscsi.bootcode.disable.warning.message3");
  private static final String BIOS_DISABLE_WARNING_MESSAGE4   = iSCSIConstants.getMsgString("iscsi.bootcode.disable.warning.message4");
  private static final String BIOS_DISABLE_WARNING_MESSAGE5   = iSCSIConstants.getMsgString("iscsi.bootcode.disable.warning.message5");
  private static final String BIOS_DISABLE_WARNING_TITLE       = iSCSIConstants.getMsgString("iscsi.bootcode.disable.warning.title");

  private static final int    MAX_VENDOR_ID_LENGTH    = 8;
  /**
   * Character limit handed to the LimitedStringDocument installed on the client ID field.
   */
  private static final int    MAX_CLIENT_ID_LENGTH    = 7;

  // BIOS and FCode
  public static final String   BOOT_MODES []  = { "Disabled", "Manual Mode", "DHCP Mode", "System Mode", "Auto Mode" };
  /**
   * Index 1 and index 2 of DHCP_BOOT_MODES are the types for which the client ID field becomes
   * editable. In BOOT_MODES, indices 2 and 4 (DHCP Mode and Auto Mode) are the ones that enable
   * the DHCP type box.
   */
  public static final String   DHCP_BOOT_MODES[]   = { "Root Path", "Vendor ID", "Auto" };

  private boolean dataSetdone;
  /**
   * When true, setData disables the boot-mode box and the target and LUN boxes, so the panel only
   * displays values.
   */
  private boolean m_CompareDialog = false;

  private final int MAX_FIELD_WIDTH = 5;
  
  /**
   * Set while code changes combo contents or selections itself. itemStateChanged, ModeListener and
   * DHCPModeListener return at once while it is set, so those changes never reach m_binfo.
   */
  private volatile boolean m_IgnoreStateChange = false;
  /**
   * True while setData restores the saved selections. It lets a target with no LUNs be selected
   * instead of being reverted.
   */
  private boolean          m_IgnoreSelectionCheck = false;

  /**
   * The item most recently deselected in the primary target box. A refused pick of a LUN-less
   * target reverts to it.
   */
  private Object           m_PreviousPrimary;
  private Object           m_PreviousSecondary;
  /**
   * Label of the boot mode last selected. The Disabled warning appears only when Disabled differs
   * from this label.
   */
  private String           m_PreviousBiosMode;

  /**
   * Builds every component and lays it out in a GridBagLayout inside a padded BorderLayout.
   * Visibility, enabled state and values stay at their defaults until setData runs.
   */
  public BootPanel (boolean compareDialog)
  {
    super(new BorderLayout(10,10));
    setBorder(new EmptyBorder(10,10,10,10));
    JPanel panel = new JPanel(new GridBagLayout());

    dataSetdone = false;
    m_CompareDialog = compareDialog;

    // This local constraints object, not the field of the same name, places every component added
    // below.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(5,5,5,5);
    gbc.anchor = GridBagConstraints.NORTHWEST;

    m_pbIDlabel   = new JLabel (PRIMARY_DEVICE_ID_LABEL);
    m_pbLUNlabel  = new JLabel (PRIMARY_LUN_LABEL);

    m_sbIDlabel   = new JLabel (SECONDARY_DEVICE_ID_LABEL);
    m_sbLUNlabel  = new JLabel (SECONDARY_LUN_LABEL);

    m_BootCodeVerlabel = new JLabel (BIOS_VERSION_LABEL);
    m_BootCodeVervalue = new JLabel (BIOS_NA_STRING);

    m_noBootCodeSupportMsg = new JLabel (BIOS_NOT_SUPPORTED_STRING);
    // Each target and LUN box reports to this panel's itemStateChanged. The renderers draw the
    // Target and LUN objects placed in the boxes.
    m_pbIDvalue   = new JComboBox();
    m_pbIDvalue.addItemListener ( this );
    m_pbIDvalue.setRenderer ( new TargetListRenderer() );

    m_pbLUNvalue  = new JComboBox();
    m_pbLUNvalue.addItemListener ( this );
    m_pbLUNvalue.setRenderer ( new LUNListRenderer() );

    m_sbIDvalue   = new JComboBox();
    m_sbIDvalue.addItemListener ( this );
    m_sbIDvalue.setRenderer ( new TargetListRenderer() );

    m_sbLUNvalue  = new JComboBox();
    m_sbLUNvalue.addItemListener ( this );
    m_sbLUNvalue.setRenderer ( new LUNListRenderer() );

    // Starts out with the BIOS disabled text, and setData replaces it.
    m_bootEnabled = new JTextField(BIOS_BOOT_DISABLED_STRING);

    Font boldFont = m_bootEnabled.getFont().deriveFont(Font.BOLD);
    m_bootEnabled.setFont(boldFont);
    m_bootEnabled.setEditable(false);
    m_bootEnabled.setBorder(new EmptyBorder(0,0,0,0));

    m_BootMode     = new JComboBox();
    // Mode changes go to ModeListener, not to this panel's itemStateChanged.
    m_BootMode.addItemListener (new ModeListener ());
    
    //----------------------------------------------------------------------------
    // set up controls for BIOS and FCode
    m_VendorIDLabel = new JLabel(VENDOR_ID_LABEL_STRING);
    m_VendorIDField = new JLabel("rennemex");
    m_ClientIDLabel = new JLabel(CLIENT_ID_LABEL_STRING);
    // Placeholder text that setData overwrites. The minimum size is pinned to the preferred size
    // measured with this text, so GridBagLayout keeps the field that wide.
    m_ClientIDField = new JTextField("Temp client ID");
    Dimension pref = m_ClientIDField.getPreferredSize();
    m_ClientIDField.setMinimumSize(pref);
    
    m_SaveBootConfigOnlyButton = new JButton(BIOS_SAVE_BUTTON_LABEL);
    m_SaveBootConfigOnlyButton.addActionListener(this);

    gbc.insets = new Insets(0,0,0,0);
    gbc.weighty = .1;
    gbc.weightx = .1;
    // Row 1 holds the mode box in column 1, the DHCP label in column 2 and the DHCP box in column
    // 3.
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    
    // The same hidden-toggle key listener is attached to the mode box and to the status text, so
    // Ctrl+Q works whichever of the two has focus.
    m_BootMode.addKeyListener (new BootEnableListener());
    
    gbc.gridx = 1;
    panel.add(m_BootMode, gbc);

    gbc.gridx ++;
    m_BootDHCPModeLabel = new JLabel("DHCP Boot Type:");
    panel.add(m_BootDHCPModeLabel, gbc);

    gbc.gridx ++;
    m_BootDHCPMode = new JComboBox();
    m_BootDHCPMode.addItemListener (new DHCPModeListener ());
    panel.add(m_BootDHCPMode, gbc);
    
    // The status text is placed in column 0 of the same row, with 10 extra pixels of internal
    // height.
    gbc.ipady = 10;
    gbc.gridx = 0;
    gbc.gridwidth = 2;
    gbc.weightx = 0.5;
    
    panel.add(m_bootEnabled, gbc);
    m_bootEnabled.addKeyListener (new BootEnableListener());
    
    gbc.insets = new Insets(0,0,0,0);
    gbc.ipady = 0;
    gbc.gridwidth = 1;
    gbc.weightx = .1;
    gbc.weighty = .1;

    gbc.gridy++;
    gbc.gridx = 0;

    panel.add(m_VendorIDLabel, gbc);
    gbc.gridx = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(m_VendorIDField, gbc);

    gbc.gridy++;
    gbc.gridx = 0;
    gbc.weightx = .1;
    gbc.fill = GridBagConstraints.NONE;
    
    panel.add(m_ClientIDLabel, gbc);
    gbc.gridx = 1;
    
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(m_ClientIDField, gbc);
    m_ClientIDField.setColumns(10);
    // Installing a new document drops the placeholder text. LimitedStringDocument applies
    // MAX_CLIENT_ID_LENGTH to anything typed later, and setData fills in the real value.
    m_ClientIDField.setDocument(
    new LimitedStringDocument(MAX_CLIENT_ID_LENGTH, 
    CLIENT_ID_LABEL_STRING,
    m_ClientIDField,  
    true));

    gbc.gridy++;
    gbc.gridx = 0;
    gbc.fill = GridBagConstraints.NONE;

    panel.add(m_pbIDlabel,gbc);
    gbc.weightx = .1;
    gbc.gridx = 1;

    panel.add(m_pbIDvalue,gbc);
    // The boxes are not editable, so only listed items can be chosen.
    m_pbIDvalue.setEditable(false);
    m_pbIDvalue.setFont(boldFont);
    gbc.gridx = 2;

    panel.add(m_pbLUNlabel,gbc);
    // A weight of .9 hands most of the spare horizontal space to the LUN column.
    gbc.weightx = .9;
    gbc.gridx = 3;

    panel.add(m_pbLUNvalue,gbc);
    m_pbLUNvalue.setEditable(false);
    m_pbLUNvalue.setFont(boldFont);
    gbc.weightx = .1;

    gbc.gridx = 0;
    gbc.gridy++;

    panel.add(m_sbIDlabel,gbc);
    gbc.gridx = 1;

    panel.add(m_sbIDvalue,gbc);
    m_sbIDvalue.setEditable(false);
    m_sbIDvalue.setFont(boldFont);
    gbc.gridx = 2;

    panel.add(m_sbLUNlabel,gbc);
    gbc.weightx = .9;
    gbc.gridx = 3;

    panel.add(m_sbLUNvalue,gbc);
    m_sbLUNvalue.setEditable(false);
    m_sbLUNvalue.setFont(boldFont);
    gbc.gridx = 0;
    gbc.gridy ++;

    panel.add(m_BootCodeVerlabel,gbc);
    gbc.gridx = 1;
    gbc.gridwidth = 3;

    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(m_BootCodeVervalue,gbc);
    gbc.gridx = 0;
    gbc.gridy ++;
    gbc.fill = GridBagConstraints.NONE;
    
    panel.add(m_SaveBootConfigOnlyButton, gbc);

    gbc.gridwidth = 1;
    gbc.weightx = .1;
    gbc.gridy ++;
    gbc.gridx = 0;
    // The not-supported message sits at the bottom left and spans three columns. setData shows it
    // only when boot code cannot be configured.
    gbc.anchor = GridBagConstraints.LAST_LINE_START;
    gbc.gridwidth = 3;
    panel.add(m_noBootCodeSupportMsg,gbc);
    panel.setMinimumSize(new Dimension(620,200));
    add(panel);

    // The preferred size is the minimum size the layout computes, which includes the 620x200 set
    // on the inner panel.
    setPreferredSize(getMinimumSize());
  }

  /**
   * Fills the panel from hba and decides which controls the user may change. Any exception is
   * logged and swallowed, which can leave the panel half updated. m_IgnoreStateChange is set first
   * and is cleared only in the supported-boot-code branch further down, so for unsupported HBAs
   * every listener stays inert.
   */
  public void setData(HBA hba)
  {
    try {
      m_IgnoreStateChange = true;
      m_HBA = hba;
  
      DevDBEntry [] entries = hba.getDeviceDataBaseEntries();

      hba.getHost().getFullHost();

      // A live host is one whose full host is not an iProtoHost, viewed outside a compare dialog.
      // Editing of the mode, the targets and the save button depends on it.
      boolean liveHost = (!(hba.getHost().getFullHost() instanceof iProtoHost)) && (!m_CompareDialog);
      boolean isSWInitiator = hba.is_SW_INITIATOR();

      // This line can only enable the button. Disabling it for non-live hosts or software
      // initiators happens near the end of the method.
      if (liveHost && !isSWInitiator) {
          m_SaveBootConfigOnlyButton.setEnabled(liveHost && !isSWInitiator);
      }
      m_BootMode.setEnabled(liveHost);
  
      dataSetdone = true;
      if (hba != null)
      {
        // m_binfo is refreshed only when the HBA supports boot code. Otherwise it keeps whatever
        // an earlier call left in it, which is null on first use.
        if (hba.isBootcodeSupported()){
            if(m_binfo==null){
                m_binfo = new BootInfo();
            }
            m_binfo.copy(hba.getBootInfo());
        }
      }
      // The status text is one of four strings, chosen by BIOS or FCode and by enabled or
      // disabled.
      if(m_binfo != null){
	  if (m_binfo.getEnabled()){
	    if(m_binfo.isBIOS()){
		m_bootEnabled.setText(BIOS_BOOT_ENABLED_STRING);
	    } else {
		m_bootEnabled.setText(FCODE_BOOT_ENABLED_STRING);
	    }
	  } else {
	      if(m_binfo.isBIOS()){
	          m_bootEnabled.setText(BIOS_BOOT_DISABLED_STRING);
	      } else {
		  m_bootEnabled.setText(FCODE_BOOT_DISABLED_STRING);
	      }
	  }
      }

      // With V2 boot-code mode on anything other than network FCode, the mode boxes and the vendor
      // and client IDs are shown. The status text then becomes a mode label instead of
      // enabled/disabled.
      if (hba != null && hba.isBootcodeSupported() && m_binfo != null && m_binfo.useBootCodeV2Mode ()
          && !m_binfo.isNetworkFCode ())
      {
          m_sbLUNvalue.setEnabled (true);
          m_pbLUNvalue.setEnabled (true);
          if ( m_binfo.isBIOS() )
            m_bootEnabled.setText( BIOS_MODE_LABEL_STRING );
          else
            m_bootEnabled.setText( FCODE_MODE_LABEL_STRING );

        m_BootMode.setVisible (true);
        m_BootDHCPMode.setVisible (true);
        m_BootDHCPModeLabel.setVisible (true);

        m_VendorIDLabel.setVisible (true);
        m_VendorIDField.setVisible (true);
        m_VendorIDField.setText (m_binfo.getVendorID ());

        m_ClientIDLabel.setVisible (true);
        m_ClientIDField.setVisible (true);
        m_ClientIDField.setText (m_binfo.getAltClientID());

        // A stored mode above Manual (DHCP, System or Auto) cannot stand while the HBA's DHCP is
        // off. For example, mode 2 is forced to 1 and the warning names BOOT_MODES[2], "DHCP
        // Mode". Both the working copy and the HBA's BootInfo are changed, so the two still
        // compare equal.
        if (m_binfo.getBootCodeV2Mode () > 1 && hba.isDHCPModeOn() == false)
        {
          int priorMode = m_binfo.getBootCodeV2Mode ();
          m_binfo.setBootCodeV2Mode (1);
          hba.getBootInfo().setBootCodeV2Mode(1);

          IscsiTreeControl.instance().showMessageDialogWithSyncLater (IscsiTreeControl.instance().getIscsiWindow(),
          ( BIOS_DHCP_WARNING_MESSAGE1 + BIOS_DHCP_WARNING_MESSAGE2 + 
          BOOT_MODES[priorMode] + 
          BIOS_DHCP_WARNING_MESSAGE3 + 
          BIOS_DHCP_WARNING_MESSAGE4 +
          BIOS_DHCP_WARNING_MESSAGE5 +
          BIOS_DHCP_WARNING_MESSAGE6 ),BIOS_DHCP_WARNING_TITLE,0);

        }

        // it_cnt is how many leading BOOT_MODES entries are offered, and dhcp_it_cnt is how many
        // DHCP_BOOT_MODES entries are offered.
        int it_cnt;

        int dhcp_it_cnt;

        // The optional boot mode offers all 5 modes and all 3 DHCP types. Otherwise Disabled,
        // Manual and DHCP are offered, with Root Path plus Vendor ID when a vendor ID is present,
        // or Root Path alone.
        if (m_binfo.getOptBootMode ())
        {
          // support all boot modes
          it_cnt = 5;
          dhcp_it_cnt = DHCP_BOOT_MODES.length; 
        }
        else
        {
          // support reduced boot modes.
          it_cnt = 3;
          // support reduced boot modes for DHCP boot types

          if (m_binfo.getVendorIDLength () > 0)
             dhcp_it_cnt = 2;
          else
             dhcp_it_cnt = 1;
        }
        // only Disabled and Manual Mode without DHCP mode or in basic mode
        if (!(hba.isDHCPModeOn())||(m_binfo.useBootCodeV2ModeBasic())) { 
           it_cnt = 2;
        }


        // Rebuilding happens while m_IgnoreStateChange is set, so ModeListener does not write the
        // transient selections into m_binfo.
        m_BootMode.removeAllItems();
        for (int x = 0; x < it_cnt; x++)
        {
          m_BootMode.addItem(BOOT_MODES[x]);
        }
        // A stored mode past the offered list is clamped for display only. For example, mode 4
        // with it_cnt 3 shows index 2, DHCP Mode, while m_binfo keeps 4.
        if (m_binfo.getBootCodeV2Mode () < it_cnt)
          m_BootMode.setSelectedIndex (m_binfo.getBootCodeV2Mode ());
        else
          m_BootMode.setSelectedIndex (it_cnt - 1);

        m_BootDHCPMode.removeAllItems ();

        for (int x = 0; x < dhcp_it_cnt; x++)
        {
          m_BootDHCPMode.addItem(DHCP_BOOT_MODES[x]);
        }
        // The DHCP type is clamped the same way. For example, stored type 2 with dhcp_it_cnt 1
        // shows index 0, Root Path.
        if (m_binfo.getDHCPBootMode () < dhcp_it_cnt)
          m_BootDHCPMode.setSelectedIndex (m_binfo.getDHCPBootMode ());
        else
          m_BootDHCPMode.setSelectedIndex (dhcp_it_cnt - 1);

      }
      else 
      {

        // Without V2 mode the mode and ID controls are hidden. The ID fields are still filled from
        // m_binfo, so getData copies back the stored values and not stale text.
        m_BootMode.setVisible (false);
        m_BootDHCPModeLabel.setVisible (false);
        m_BootDHCPMode.setVisible (false);

        m_VendorIDLabel.setVisible (false);
        m_VendorIDField.setVisible (false);

        m_ClientIDLabel.setVisible (false);
        m_ClientIDField.setVisible (false);

        if (m_binfo == null)
        {
          m_VendorIDField.setText ("");
          m_ClientIDField.setText ("");
        }
        else
        {
          m_VendorIDField.setText (m_binfo.getVendorID ());
          m_ClientIDField.setText (m_binfo.getAltClientID());
        }
      }
      // Restores the normal colour that compareBIOSValue or the hidden toggle may have changed.
      m_bootEnabled.setForeground( m_BootCodeVerlabel.getForeground() );

            // Without boot-code support, without a working copy, or with network FCode, every boot
            // control is disabled and the not-supported message is shown.
            if (hba == null || !hba.isBootcodeSupported() || (m_binfo == null) || (m_binfo!=null && m_binfo.isNetworkFCode ()))
            {
              m_bootEnabled.setEnabled(false);

              m_pbIDlabel.setEnabled(false);
              m_pbIDvalue.setEnabled(false);

              m_pbLUNlabel.setEnabled(false);
              m_pbLUNvalue.setEnabled(false);

              m_sbIDlabel.setEnabled(false);
              m_sbIDvalue.setEnabled(false);

              m_sbLUNlabel.setEnabled(false);
              m_sbLUNvalue.setEnabled(false);

              m_BootCodeVerlabel.setEnabled(false);
              m_BootCodeVervalue.setEnabled(false);
              m_SaveBootConfigOnlyButton.setEnabled(false);

              m_noBootCodeSupportMsg.setVisible(true);

            }
            else
            {

              // The target lists are rebuilt from the device database. Each entry is skipped when
              // a removed entry has the same target ID, and also when no Target matches its index.
              m_pbIDvalue.removeAllItems();
              m_sbIDvalue.removeAllItems();

              DevDBEntry [] removedEntries = hba.getPriorRemovedDataBaseEntries();

              for (int x=0; x < entries.length; x ++)
              {
                boolean deletedEntry = false;

                for (int rx=0; rx < removedEntries.length; rx ++)
                {
                  // Skip the entries that have been deleted.
                  if (entries[x].getTargetID() == removedEntries[rx].getTargetID())
                  {
                    deletedEntry = true;
                    break;
                  }
                }

                // Target IDs of 64 and above are never offered as boot devices.
                if (entries[x].getTargetID() < 64 && deletedEntry == false )
                {
                  Target targetItem = m_HBA.findTargetEntry (entries[x].getIndex());

                  if (targetItem != null)
                  {
                    // The entry's string form is stored on the Target before the same object is
                    // added to both boxes.
                    targetItem.setDevDBEquivName (entries[x].toString());

                    m_pbIDvalue.addItem (targetItem);
                    m_sbIDvalue.addItem (targetItem);
                  }
                }
              }   // end of building up primary & secondary menu combo boxes.

              // Adding the first target to an empty box had already selected that target.
              // Inserting NA at index 0 does not change the selection, so the code below selects
              // explicitly.
              m_pbIDvalue.insertItemAt (BIOS_NA_STRING,0);
              m_sbIDvalue.insertItemAt (BIOS_NA_STRING,0);

              // The listeners go live here, so the selections below run itemStateChanged and fill
              // the LUN boxes. m_IgnoreSelectionCheck still lets LUN-less targets through.
              m_IgnoreStateChange = false;
              m_IgnoreSelectionCheck = true;
              // The stored primary is looked up by target ID. A removed target falls back to NA
              // and clears the valid flag, while a failed lookup falls back to NA but keeps the
              // flag.
              if (m_binfo.getPri_valid ())
              {
                DevDBEntry selectedEntry = hba.findDeviceDataBaseEntryByTargetID (m_binfo.getPri_Tgt());
                if (selectedEntry != null)
                {
                   // Ensure it has not been deleted.
                   for (int x=0; x < removedEntries.length; x ++)
                   {
                      if (removedEntries[x].getTargetID() == selectedEntry.getTargetID())
                      {
                         m_pbIDvalue.setSelectedItem(BIOS_NA_STRING);
                         m_binfo.setPri_valid(false);
                         selectedEntry = null;
                         
                         break;
                      }
                   }

                   if (selectedEntry != null)
                   {
                     Target targetItem = hba.findTargetEntry (selectedEntry.getIndex ());

                     if (targetItem != null)
                     {
                       // Hack to force item to be selected.
                       m_pbIDvalue.setSelectedItem(BIOS_NA_STRING);
                       // Without the preceding NA step, reselecting the target that is already
                       // current fires no ItemEvent, and the LUN box would stay empty.
                       m_pbIDvalue.setSelectedItem (targetItem);                     
                     }
                   }
                }
                else
                {
                  m_pbIDvalue.setSelectedItem(BIOS_NA_STRING);
                }
              }
              else
              {
                m_pbIDvalue.setSelectedItem(BIOS_NA_STRING);
              }

              // The secondary is restored like the primary. Here, though, a failed lookup also
              // clears the valid flag.
              if (m_binfo.getSec_valid ())
              {
                 // Ensure it has not been deleted.
                DevDBEntry selectedEntry = hba.findDeviceDataBaseEntryByTargetID (m_binfo.getSec_Tgt());
                if (selectedEntry == null)
                {
                   m_sbIDvalue.setSelectedItem(BIOS_NA_STRING);
                   m_binfo.setSec_valid(false);
                }

                for (int x=0; x < removedEntries.length; x ++)
                {
                   
                   // A null lookup clears the secondary here as well as before this loop, so it takes
                   // effect even when no removed entry exists.
                   if (selectedEntry == null || removedEntries[x].getTargetID() == selectedEntry.getTargetID())
                   {
                      m_sbIDvalue.setSelectedItem(BIOS_NA_STRING);
                      m_binfo.setSec_valid(false);
                      selectedEntry = null;
                     
                      break;
                   }
                }

                if (selectedEntry != null)
                {                
                  Target targetItem = hba.findTargetEntry (selectedEntry.getIndex ());

                  if (targetItem != null)
                  {
                    // Hack to force item to be selected.
                    m_sbIDvalue.setSelectedItem(BIOS_NA_STRING);
                    m_sbIDvalue.setSelectedItem (targetItem);
                  }
                }
              }
              else
              {
                m_sbIDvalue.setSelectedItem(BIOS_NA_STRING);
              }

              // Normally this matches the index set earlier, so no event fires. Its main effect is
              // to record m_PreviousBiosMode, so the stored mode does not raise the Disabled
              // warning. Otherwise the plain enabled/disabled text replaces the mode label.
              if (m_binfo.useBootCodeV2Mode() && m_binfo.getBootCodeV2Mode() < m_BootMode.getItemCount ())
              {
                m_BootMode.setSelectedIndex (m_binfo.getBootCodeV2Mode());
		m_PreviousBiosMode = (String)m_BootMode.getSelectedItem();
              }
              else
              {
	        if (m_binfo.getEnabled ())
	        {
		  if (m_binfo.isBIOS())
		  {
                      m_bootEnabled.setText(BIOS_BOOT_ENABLED_STRING);
		  }
		  else
		  {
		      m_bootEnabled.setText(FCODE_BOOT_ENABLED_STRING);
		  }
	        }
	        else
	        {
		    if (m_binfo.isBIOS())
		    {
                        m_bootEnabled.setText(BIOS_BOOT_DISABLED_STRING);
		    }
		    else
		    {
		      m_bootEnabled.setText(FCODE_BOOT_DISABLED_STRING);
		    }
                }
              }
              m_BootCodeVervalue.setText (m_binfo.getVersionString());

              // From here on, a user pick of a target with no LUNs is reverted.
              m_IgnoreSelectionCheck = false;
              // Target and LUN choices are locked when boot is enabled and the host already has a
              // valid bootcode, or when the panel is view-only, the host is not live, it is a
              // software initiator, or boot writing is unsupported.
              if ((m_binfo.getEnabled () && hba.getHost().getAtLeastOneValidBootcode()) || 
                     m_CompareDialog || !liveHost || isSWInitiator || !hba.isBootWrite_Supported())
              {
                m_pbIDvalue.setEnabled(false);
                m_pbLUNvalue.setEnabled(false);
                m_sbIDvalue.setEnabled(false);
                m_sbLUNvalue.setEnabled(false);
              }
              else
              {
                m_pbIDvalue.setEnabled(true);
                m_pbLUNvalue.setEnabled(true);
                m_sbIDvalue.setEnabled(true);
                m_sbLUNvalue.setEnabled(true);
              }

              m_bootEnabled.setEnabled(true);

              m_pbIDlabel.setEnabled(true);

              m_pbLUNlabel.setEnabled(true);

              m_sbIDlabel.setEnabled(true);

              m_sbLUNlabel.setEnabled(true);

              m_BootCodeVerlabel.setEnabled(true);
              m_BootCodeVervalue.setEnabled(true);
              m_SaveBootConfigOnlyButton.setEnabled(true);

              m_noBootCodeSupportMsg.setVisible(false);
            }

            // Whatever the branches above did, the save button ends up disabled for non-live hosts
            // and software initiators.
            if (!liveHost || isSWInitiator) {
                m_SaveBootConfigOnlyButton.setEnabled(liveHost && !isSWInitiator);
            }

            // Now selectively enable the Client Id fields.

            if (m_binfo != null && m_binfo.isTargetDhcpBootOn())
            {
              JTextField tempTextField = new JTextField(); // used to get the border that may be used when object is editable!
              Border JTEXT_FIELD_BORDER = tempTextField.getBorder(); 

              // The client ID is first made editable while target DHCP boot is on. It is made
              // read-only again below unless the DHCP type is Vendor ID or Auto.
              m_ClientIDField.setEditable(true);
              m_ClientIDField.setBorder(JTEXT_FIELD_BORDER);

              m_BootDHCPMode.setEnabled(true);
              m_BootDHCPModeLabel.setEnabled(true);

              // The box was just enabled, so only the type index decides. Index 0, or -1 for an
              // empty box, locks the field.
              if (!m_BootDHCPMode.isEnabled ()
                || (m_BootDHCPMode.getSelectedIndex() != 1 
                && m_BootDHCPMode.getSelectedIndex() != 2))
              {
                m_ClientIDField.setEditable(false);
                m_ClientIDField.setBorder( new EmptyBorder(0,0,0,0));
              }
            }
            else
            {
               // With target DHCP boot off, or no working copy, the client ID and the DHCP type
               // are locked.
               m_ClientIDField.setEditable( false );
               m_ClientIDField.setBorder( new EmptyBorder(0,0,0,0));
               m_BootDHCPMode.setEnabled(false);
               m_BootDHCPModeLabel.setEnabled(false);

            }

            // FCode gets its own labels and the F mnemonic, and network FCode gets a specific
            // message. Every other case, including a null m_binfo, gets the BIOS texts and the B
            // mnemonic.
            if (m_binfo != null && m_binfo.isFCode()) {

               m_BootCodeVerlabel.setText (FCODE_VERSION_LABEL);
               m_SaveBootConfigOnlyButton.setText (FCODE_SAVE_BUTTON_LABEL);
               m_SaveBootConfigOnlyButton.setMnemonic( KeyEvent.VK_F );
               
               if (m_binfo.isNetworkFCode ())
               {
                   m_noBootCodeSupportMsg.setText (NETWORK_FCODE_NOT_CONFIG_STRING);
               }
               else
               {
                   m_noBootCodeSupportMsg.setText (FCODE_NOT_SUPPORTED_STRING);
               }
            }
            else
            {
               m_BootCodeVerlabel.setText (BIOS_VERSION_LABEL);
               m_SaveBootConfigOnlyButton.setText (BIOS_SAVE_BUTTON_LABEL);
               m_SaveBootConfigOnlyButton.setMnemonic( KeyEvent.VK_B );
               m_noBootCodeSupportMsg.setText (BIOS_NOT_SUPPORTED_STRING);
            }

            // Final state of the DHCP type box: enabled only when boot is enabled in m_binfo and
            // the mode is DHCP (2) or Auto (4). This overrides the enabling done above.
            if (m_binfo != null && m_binfo.getEnabled() 
                && (m_BootMode.getSelectedIndex() == 2 || m_BootMode.getSelectedIndex() == 4))
            {
              m_BootDHCPMode.setEnabled(true);
              m_BootDHCPModeLabel.setEnabled(true);
            }
            else
            {
              m_BootDHCPMode.setEnabled(false);
              m_BootDHCPModeLabel.setEnabled(false);
            }
      }
       catch(Exception e){
        Trace.warn("BootPanel.setData() Error: "+e.getMessage());
        e.printStackTrace();
      }
  }

  /**
   * Returns true only when boot code is supported, a working copy exists, the HBA has a BootInfo
   * and that BootInfo differs from m_binfo. A null HBA, a software initiator or an exception
   * yields false.
   */
  public boolean haveSettingsChanged(HBA hba){
      boolean ret = false;
      try {
      if (hba==null || hba.is_SW_INITIATOR()) {
          return false;
      }
      BootInfo Orig_binfo = hba.getBootInfo();
  
      if (!hba.isBootcodeSupported() || m_binfo == null)
      {
      }
      else if (Orig_binfo != null)
      {
        ret = !Orig_binfo.equals (m_binfo);
      }
      }
      catch(Exception e){
          Trace.warn("Error in BootPanel.haveSettingsChanged() - "+e.getMessage());
          e.printStackTrace();
      }
      
    return ret;
  }

  /**
   * Writes the panel's state into hba's BootInfo. It returns without change when there is no
   * working copy, the HBA is null or it is a software initiator. Removed targets lose their valid
   * flag, and the IDs are taken from the fields.
   */
  public void getData(HBA hba){
      try{
      if(m_binfo==null){
        return;
          }
      if (hba==null || hba.is_SW_INITIATOR()) {
    return;
      } 
      DevDBEntry[] removedEntries = hba.getPriorRemovedDataBaseEntries();

      // Strip off device information that has been removed.
      if (m_binfo.getPri_valid () == true )
      {
         // The removed check matches by target ID. If the stored target cannot be found, the valid
         // flag is left as is.
         DevDBEntry PrimaryEntry =  hba.findDeviceDataBaseEntryByTargetID (m_binfo.getPri_Tgt());
         for (int x=0; x < removedEntries.length; x ++)
         {
            if (PrimaryEntry != null && removedEntries[x].getTargetID() == PrimaryEntry.getTargetID())
            {
               m_binfo.setPri_valid( false );
               break;
            }
         }
      }
 
      if (m_binfo.getSec_valid () == true )
      {
         DevDBEntry SecondaryEntry =  hba.findDeviceDataBaseEntryByTargetID (m_binfo.getSec_Tgt());
         for (int x=0; x < removedEntries.length; x ++)
         {
            // Null slots in the removed list are passed over.
            if (removedEntries[x] != null)
            {
               if (SecondaryEntry != null)
               {
                  if (removedEntries[x].getTargetID() == SecondaryEntry.getTargetID() )
                  {
                      m_binfo.setSec_valid( false );
                      break;
                  }
               }
             }
         }
       }

      // The vendor ID comes from a label that setData fills, so this writes the stored value back
      // unchanged.
      m_binfo.setVendorID (m_VendorIDField.getText());
      m_binfo.setAltClientID (m_ClientIDField.getText());
 
      BootInfo hbaBootInfo = hba.getBootInfo();
      // The changed mark is set on m_binfo before copying, while the HBA's copy still holds the
      // old values to compare against.
      if(!hbaBootInfo.equals(m_binfo)){
        m_binfo.setHasChanged(true);
      }
      hbaBootInfo.copy(m_binfo);
      }
      catch(Exception e){
        Trace.warn("Error in BootPanel.getData() - "+e.getMessage());
        e.printStackTrace();
      }
  }
 
  /**
   * No field check is made here, so the result is always true.
   */
  public boolean hasValidData()
  {
    boolean valid = true;

    return valid;
  }

            
  /**
   * The save button flushes the panel into m_HBA, then asks IscsiTreeControl to save only the boot
   * settings, using the working copy.
   */
  public void actionPerformed(ActionEvent evt)
  {
    getData(m_HBA);
    IscsiTreeControl.instance().saveBIOSOnly(m_HBA, m_binfo);
  }

  public void operationStarted ( OperationEvent e )
  {
    IscsiTreeControl.instance().setBusy(true);
  }

  public void operationUpdate ( OperationEvent e )
  {
  }

  /**
   * The event source is treated as an Operation. The panel unregisters from it, so later
   * operations need to register it again.
   */
  public void operationComplete ( OperationEvent e )
  {
    Object src = e.getSource();
    ((Operation)src).removeListener ( this );
    IscsiTreeControl.instance().setBusy(false);
  }


  /**
   * Compares the HBA's stored BootInfo, not the working copy, with otherBIOS, and paints the
   * differing fields in CHANGE_COLOR. When the valid flags differ, both the ID box and the LUN box
   * are marked without comparing targets or LUNs.
   */
  public void compareBIOSValue ( BootInfo otherBIOS )
  {
    BootInfo origBootInfo = m_HBA.getBootInfo();

    if (origBootInfo.getEnabled() != otherBIOS.getEnabled())
    {
      m_bootEnabled.setForeground(CompareHostChangeStatus.CHANGE_COLOR);
    }

    if (origBootInfo.getPri_valid() != otherBIOS.getPri_valid())
    {
      m_pbIDvalue.setBackground(CompareHostChangeStatus.CHANGE_COLOR);
      m_pbLUNvalue.setBackground(CompareHostChangeStatus.CHANGE_COLOR);
    }
    else
    {
      if (origBootInfo.getPri_Tgt() != otherBIOS.getPri_Tgt())
      {
        m_pbIDvalue.setBackground(CompareHostChangeStatus.CHANGE_COLOR);
      }

      if (origBootInfo.getPri_Lun() != otherBIOS.getPri_Lun())
      {
        m_pbLUNvalue.setBackground(CompareHostChangeStatus.CHANGE_COLOR);
      }
    }

    if (origBootInfo.getSec_valid() != otherBIOS.getSec_valid())
    {
      m_sbIDvalue.setBackground(CompareHostChangeStatus.CHANGE_COLOR);
      m_sbLUNvalue.setBackground(CompareHostChangeStatus.CHANGE_COLOR);
    }
    else
    {
      if (origBootInfo.getSec_Tgt() != otherBIOS.getSec_Tgt())
      {
        m_sbIDvalue.setBackground(CompareHostChangeStatus.CHANGE_COLOR);
      }

      if (origBootInfo.getSec_Lun() != otherBIOS.getSec_Lun())
      {
        m_sbLUNvalue.setBackground(CompareHostChangeStatus.CHANGE_COLOR);
      }
    }

    if (!origBootInfo.getVersionString().equals( otherBIOS.getVersionString() ))
    {
      m_BootCodeVervalue.setForeground(CompareHostChangeStatus.CHANGE_COLOR);
    }

  }

  /**
   * Handles the four target and LUN boxes. SELECTED events update m_binfo, and DESELECTED events
   * record the prior target for later reverts.
   */
  public void itemStateChanged ( ItemEvent evt )
  {
    if (m_IgnoreStateChange) return;

    if (evt.getStateChange() == ItemEvent.SELECTED )
    {
      Object selectedObject = evt.getItem();

      if ( evt.getSource() == m_pbIDvalue ) 
      {
        // Choosing NA leaves the LUN box with just an NA entry and marks the primary invalid. The
        // NA is added under the ignore flag so no LUN event fires.
        if (selectedObject instanceof String)
        {
          m_pbLUNvalue.removeAllItems();
          m_IgnoreStateChange = true;
          m_pbLUNvalue.addItem(BIOS_NA_STRING);
          m_pbLUNvalue.setSelectedItem(BIOS_NA_STRING);
          m_IgnoreStateChange = false;
          m_binfo.setPri_valid(false);
          return;
        }

        Target selectedTarget = (Target)selectedObject;

        // A user pick of a target with no LUNs is refused. For example, with T1 (2 LUNs) current
        // and T2 (0 LUNs) chosen, the box returns to T1. T1's LUN list is not rebuilt, because the
        // revert runs under the ignore flag.
        if (!m_IgnoreSelectionCheck && selectedTarget.getLUNList().length == 0)
        {
          m_IgnoreStateChange = true;

          if (m_PreviousPrimary instanceof Target && ((Target)m_PreviousPrimary).getLUNList().length==0)
          {
            m_pbIDvalue.setSelectedItem(BIOS_NA_STRING);
          }
          else
          {
            m_pbIDvalue.setSelectedItem( m_PreviousPrimary );
          }
          m_IgnoreStateChange = false;
		  return;
		}

		// The flag stays set while the LUN box is refilled, so the LUN events do not overwrite
		// Pri_Lun before a LUN is chosen below.
		m_IgnoreStateChange = true;
		m_pbLUNvalue.removeAllItems();
		m_binfo.setPri_valid(true);
        
        // The target ID comes from the database entry that matches the target's instance. If no
        // entry is found, Pri_Tgt is left unchanged.
        DevDBEntry selectedDB = m_HBA.findDeviceDataBaseEntry(selectedTarget.getInstance());
        
        if (selectedDB != null)
        {
        	m_binfo.setPri_TgtInt(selectedDB.getTargetID());
        }
        
        LUN [] lunList = selectedTarget.getLUNList();
        LUN selectedLUN = null;
      
        // A LUN whose instance equals the stored Pri_Lun becomes the candidate selection.
        if (lunList.length > 0)
        {
          for (int x=0; x< lunList.length; x++)
          {
            m_pbLUNvalue.addItem(lunList[x]);
            
            if (lunList[x].getInstance() == m_binfo.getPri_Lun())
            {
              selectedLUN = lunList[x];
            }
          }
        }
        else if (lunList.length == 0 && selectedDB.getTargetID() == m_binfo.getPri_Tgt())
        {
           selectedLUN = new LUN( (int) m_binfo.getPri_Lun() );
           m_pbLUNvalue.addItem(selectedLUN);
           m_pbLUNvalue.setEnabled(false);
        }
        else
        {
           m_pbLUNvalue.addItem(BIOS_NA_STRING);
           m_pbLUNvalue.setSelectedItem(BIOS_NA_STRING);
        }

        // The candidate is kept when found, provided the target check passes. Otherwise the first
        // LUN wins. For example, with instances 0 and 5 and a stored Pri_Lun of 7, LUN 0 is
        // selected and Pri_Lun becomes 0.
        if (selectedLUN!=null && selectedDB.getTargetID() == m_binfo.getPri_Tgt())
        {
           m_pbLUNvalue.setSelectedItem(selectedLUN);
           m_binfo.setPri_Lun(selectedLUN.getInstance());
        }
        else if (lunList.length > 0)
        {
           m_pbLUNvalue.setSelectedItem(lunList[0]);
           m_binfo.setPri_Lun(lunList[0].getInstance());
        }
        m_IgnoreStateChange = false;
      }
      else if ( evt.getSource() == m_sbIDvalue)
      {
        // NA for the secondary works the same way as for the primary: the LUN box holds just NA
        // and the secondary becomes invalid.
        if (selectedObject instanceof String)
        {
          m_IgnoreStateChange = true;
          m_sbLUNvalue.removeAllItems();
          m_sbLUNvalue.addItem(BIOS_NA_STRING);
          m_sbLUNvalue.setSelectedItem(BIOS_NA_STRING);

          m_binfo.setSec_valid(false);
          m_IgnoreStateChange = false;
          return;
        }
        Target selectedTarget = (Target)selectedObject;

        // The same refusal applies as for the primary, reverting to m_PreviousSecondary or to NA.
        if (!m_IgnoreSelectionCheck && selectedTarget.getLUNList().length == 0)
        {
          m_IgnoreStateChange = true;

          if (m_PreviousSecondary instanceof Target && ((Target)m_PreviousSecondary).getLUNList().length==0)
          {
            m_sbIDvalue.setSelectedItem(BIOS_NA_STRING);
          } 
          else
          {
            m_sbIDvalue.setSelectedItem( m_PreviousSecondary );
          }
          m_IgnoreStateChange = false;  
          return;
        }

        // The secondary target and LUN are rebuilt exactly as for the primary, using the Sec_*
        // fields of m_binfo.
        m_IgnoreStateChange = true;
        m_sbLUNvalue.removeAllItems();
        m_binfo.setSec_valid(true);
        
        DevDBEntry selectedDB = m_HBA.findDeviceDataBaseEntry(selectedTarget.getInstance());
        
        if (selectedDB != null)
        {
        	m_binfo.setSec_TgtInt(selectedDB.getTargetID());
        }
        
        LUN [] lunList = selectedTarget.getLUNList();
        LUN selectedLUN = null;

        if (lunList.length > 0)
        {
          for (int x=0; x< lunList.length; x++)
          {
            m_sbLUNvalue.addItem(lunList[x]);
            if (lunList[x].getInstance() == m_binfo.getSec_Lun())
              selectedLUN = lunList[x];
          }
        }
        else if (lunList.length == 0 && selectedDB.getTargetID() == m_binfo.getSec_Tgt())
        {
           selectedLUN = new LUN( (int) m_binfo.getSec_Lun() );

           m_sbLUNvalue.addItem( selectedLUN );
           m_sbLUNvalue.setEnabled(false);
        }
        else
        {
           m_sbLUNvalue.addItem(BIOS_NA_STRING);
           m_sbLUNvalue.setSelectedItem(BIOS_NA_STRING);
        }

        if (selectedLUN != null && selectedDB.getTargetID() == m_binfo.getSec_Tgt())
        {
           m_sbLUNvalue.setSelectedItem(selectedLUN);
           m_binfo.setSec_Lun(selectedLUN.getInstance());
        }
        else if (lunList.length > 0)
        {
           m_sbLUNvalue.setSelectedItem(lunList[0]);
           m_binfo.setSec_Lun(lunList[0].getInstance());
        }
        
        m_IgnoreStateChange = false;
      }
      else if ( evt.getSource() == m_pbLUNvalue )
      {
        // LUN box events reach here only from user choices, because refills run under the ignore
        // flag. An NA entry carries no LUN, so it is ignored.
        if (selectedObject instanceof String)
        {
          return;
        } 

        LUN selectedItem = (LUN)selectedObject;
    
        m_binfo.setPri_Lun(selectedItem.getInstance());
      }
      else if ( evt.getSource() == m_sbLUNvalue )
      {
        if (selectedObject instanceof String)
        {
          return;
        } 

        LUN selectedItem = (LUN)selectedObject;

        m_binfo.setSec_Lun(selectedItem.getInstance());
      }
    }
    else if (evt.getStateChange() == ItemEvent.DESELECTED )
    {
      // JComboBox fires DESELECTED for the old item before SELECTED for the new one, so the prior
      // target is known when the refusal above needs it. Changes made under the ignore flag are
      // not recorded.
      if ( evt.getSource() == m_pbIDvalue ) 
      {
        m_PreviousPrimary = evt.getItem();
      }
      else if ( evt.getSource() == m_sbIDvalue)
      {
        m_PreviousSecondary = evt.getItem();
      }
    }
  }

  /**
   * Hidden Ctrl+Q toggle, active only when the iscsi.BIOS.allowhiddencode property is "true". If
   * the enabled state still matches the HBA's, it disables boot (mode 0 in V2) and shows red text.
   * Otherwise it restores the HBA's value and the normal colour.
   */
  private class BootEnableListener extends KeyAdapter
  {
    public void keyReleased(KeyEvent evt)
    {
      evt.getKeyCode();
      if (evt.getKeyCode()==KeyEvent.VK_Q && evt.isControlDown()
         && Utilities.getProperty("iscsi.BIOS.allowhiddencode", "false").equals("true")){
        if (m_binfo.getEnabled() == m_HBA.getBootInfo().getEnabled()){
      if (m_binfo.useBootCodeV2Mode ())
        m_binfo.setBootCodeV2Mode (0);
            else
      m_binfo.setEnabled(!m_binfo.getEnabled());
      m_bootEnabled.setForeground( Color.RED );
        }
        else {
          if (m_binfo.useBootCodeV2Mode ())
            m_binfo.setBootCodeV2Mode (m_HBA.getBootInfo().getBootCodeV2Mode());
          else
      m_binfo.setEnabled(m_HBA.getBootInfo().getEnabled());
      m_bootEnabled.setForeground( m_BootCodeVerlabel.getForeground() );
        }
      }
    }
  }

  /**
   * Reacts to boot-mode changes by enabling the DHCP and client ID controls and storing the
   * selected mode in m_binfo.
   */
  private class ModeListener implements ItemListener {
    private boolean m_IgnoreItemSelection = false;
    
    public ModeListener () {
    }

    public void itemStateChanged(ItemEvent evt)
    {
      if (m_IgnoreStateChange) return;
      
      m_HBA.getBootInfo();
      
      // The DHCP type box is offered only for DHCP Mode (2) and Auto Mode (4).
      if ((m_BootMode.getSelectedIndex() == 2) || (m_BootMode.getSelectedIndex() == 4))
      {
        m_BootDHCPMode.setEnabled(true);
        m_BootDHCPModeLabel.setEnabled(true);
      }
      else
      {
        m_BootDHCPMode.setEnabled(false);
        m_BootDHCPModeLabel.setEnabled(false);
      }

      // The client ID becomes editable for Vendor ID (1) or Auto (2), and only while the DHCP box
      // is enabled.
      if (m_BootDHCPMode.isEnabled()  && (m_BootDHCPMode.getSelectedIndex() == 1
          || m_BootDHCPMode.getSelectedIndex() == 2))
      {
        m_ClientIDLabel.setEnabled(true);
        m_ClientIDField.setEditable(true);
        JTextField tempTextField = new JTextField(); // used to get the border that may be used when object is editable!
        Border JTEXT_FIELD_BORDER = tempTextField.getBorder(); 
        m_ClientIDField.setBorder(JTEXT_FIELD_BORDER);
      }
      else
      {
        m_ClientIDLabel.setEnabled(true);
        m_ClientIDField.setEditable(false);
        m_ClientIDField.setBorder( new EmptyBorder(0,0,0,0));
      }
      
      // Only the SELECTED half of a change writes state. The DESELECTED event only refreshes the
      // enabling above.
      if (evt.getStateChange() == ItemEvent.SELECTED)
      {
        BootInfo currentBootInfo = m_HBA.getBootInfo();

        if (currentBootInfo.getEnabled () && m_BootMode.getSelectedIndex() == 0)
        {
          if ((!currentBootInfo.getPri_valid ()) && currentBootInfo.getSec_valid ())
          {
          }
        }
     
        // The index is stored directly as BootCodeV2Mode, which relies on the box listing
        // BOOT_MODES in order from index 0.
        m_binfo.setBootCodeV2Mode (m_BootMode.getSelectedIndex());
	// Warn when the boot mode is switched to Disabled
        int selectedIndex = m_BootMode.getSelectedIndex();
        BootInfo info = m_binfo;
	// The warning appears only on a switch to Disabled from some other mode. m_PreviousBiosMode is
	// updated at the end of this branch.
	if(selectedIndex==0 && !m_BootMode.getSelectedItem().equals(m_PreviousBiosMode)) {
	IscsiTreeControl.instance().showMessageDialogWithSyncLater (IscsiTreeControl.instance().getIscsiWindow(),
          ( BIOS_DISABLE_WARNING_MESSAGE1 + BIOS_DISABLE_WARNING_MESSAGE2 + 
          BIOS_DISABLE_WARNING_MESSAGE3 + 
          BIOS_DISABLE_WARNING_MESSAGE4 +
	  BIOS_DISABLE_WARNING_MESSAGE5 
	  ),BIOS_DISABLE_WARNING_TITLE,0);
	}
        // Here the HBA's stored enabled flag, not the working copy, decides. The result overrides
        // the enabling done at the top.
        if (currentBootInfo.getEnabled () && (m_BootMode.getSelectedIndex() == 2 || m_BootMode.getSelectedIndex() == 4))
        {
          m_BootDHCPMode.setEnabled(true);
          m_BootDHCPModeLabel.setEnabled(true);
        }
        else
        {
          m_BootDHCPMode.setEnabled(false);
          m_BootDHCPModeLabel.setEnabled(false);
        }
	m_PreviousBiosMode = (String)evt.getItem();
      }
      
      // With target DHCP boot off, the client ID field and the DHCP box are locked whatever was
      // set above.
      if (m_binfo.isTargetDhcpBootOn() == true)
      {
        JTextField tempTextField = new JTextField(); // used to get the border that may be used when object is editable!
        Border JTEXT_FIELD_BORDER = tempTextField.getBorder(); 
  
        if (m_BootDHCPMode.isEnabled() == true && (m_BootDHCPMode.getSelectedIndex() == 1
            || m_BootDHCPMode.getSelectedIndex() == 2))
        {
          m_ClientIDField.setBorder(JTEXT_FIELD_BORDER);
          m_ClientIDField.setEditable(true);
        }
        else
        {
          m_ClientIDField.setBorder( new EmptyBorder(0,0,0,0));
          m_ClientIDField.setEditable(false);
        }

        // Enabled again here because the editability check above may run against a box that the
        // earlier step had disabled.
        if (m_HBA.getBootInfo().getEnabled () && (m_BootMode.getSelectedIndex() == 2 || m_BootMode.getSelectedIndex() == 4))
        {
          m_BootDHCPMode.setEnabled(true);
          m_BootDHCPModeLabel.setEnabled(true);
        }
      }
      else
      {
        m_ClientIDField.setEditable( false );
        m_ClientIDField.setBorder( new EmptyBorder(0,0,0,0));
        m_BootDHCPMode.setEnabled(false);
        m_BootDHCPModeLabel.setEnabled(false);
      }
    }
  }

  
  /**
   * Stores the chosen DHCP boot type in m_binfo, but only while the mode is DHCP (2) or Auto (4),
   * and then updates the client ID field.
   */
  private class DHCPModeListener implements ItemListener {
    private boolean m_IgnoreItemSelection = false;
    
    public DHCPModeListener () {
    }

    public void itemStateChanged(ItemEvent evt)
    {
      if (m_IgnoreStateChange) return;
      
      int bootSelectedIndex = m_BootMode.getSelectedIndex();
      int eventStateChange = evt.getStateChange();
      if ((bootSelectedIndex == 2) || (bootSelectedIndex == 4))
      {
        if (eventStateChange == ItemEvent.SELECTED)
        {
          int selectedIndex = m_BootDHCPMode.getSelectedIndex();
          m_binfo.setDHCPBootMode (selectedIndex);
        }
      }
      // Because && binds before ||, Auto (index 2) makes the field editable whether or not the box
      // is enabled. Vendor ID (index 1) needs the box enabled.
      if (m_BootDHCPMode.isEnabled()  && m_BootDHCPMode.getSelectedIndex() == 1
          || m_BootDHCPMode.getSelectedIndex() == 2)
      {
        JTextField tempTextField = new JTextField(); // used to get the border that may be used when object is editable!
        Border JTEXT_FIELD_BORDER = tempTextField.getBorder(); 
        m_ClientIDField.setBorder(JTEXT_FIELD_BORDER);
        m_ClientIDField.setEditable(true);
      }
      else
      {
        m_ClientIDField.setBorder( new EmptyBorder(0,0,0,0));
        m_ClientIDField.setEditable(false);
      }
    }
  }

}

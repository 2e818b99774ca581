/*
 * Builds a bordered grid that subclasses embed, showing an HBA's model, state and serial number as
 * read-only text and its alias in a field that can become editable. fillData copies a SuperHBA's
 * values into the fields and remembers its primary HBA, which compareSuperHBAInfo later checks
 * against another SuperHBA's primary HBA to color fields that differ. createNodeInfoPanel must run
 * before setData or compareSuperHBAInfo, since only it creates the model, serial and state fields;
 * the alias field is made in the constructor. getData and haveSettingsChanged read the alias field
 * back against a SuperHBA.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.iProtoHost;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.SuperHBA;
import com.rennemex.qms.iscsi.util.LimitedStringDocument;
import com.rennemex.util.Trace;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * This class will display the HBA information for the selected HBA.
 */
public abstract class HBABasePanel extends JPanel implements TextEntryListener {
  private static final String HBA_LABEL_KEY = "iscsi.hbabasepanel.label.hba";
  private static final String HBA_STATE_LABEL_KEY = "iscsi.hbabasepanel.label.state";

  private static final String HBA_ALIAS_NAME_LABEL =
      iSCSIConstants.getExtString(
          "iscsi.hbabasepanel.label.alias",
          "HBA Alias Name:");

  private static final String HBA_LABEL = iSCSIConstants.getExtString(HBA_LABEL_KEY, "HBA:");

  private static final String HBA_STATE_LABEL = iSCSIConstants.getExtString(HBA_STATE_LABEL_KEY, "State:");

  private static final String HBA_SN_LABEL = iSCSIConstants.getExtString("iscsi.hbainfopanel.label.sn", "Serial Number:");

  private JTextField m_HBATypeLabel;

  private JTextField m_HBASerialNumberLabel;

  private volatile JTextField m_HBAStateTextField;

  private final int MAX_HBA_STATE_FIELD_LENGTH = 17;

  private HBA m_Hba;

  private HBA m_OtherHba;

  private JTextField m_AliasTextField;

  /**
   * Length limit handed to the LimitedStringDocument installed on the alias field.
   */
  private final int MAX_ALIAS_LENGTH = 64;

  /**
   * Classes of the hex-number and IPv6 entry fields, loaded by name on first use in invalidEntry
   * and cached here so later events skip the lookup.
   */
  static Class hexNumberFieldClass;
  static Class ipv6IPFieldClass;

  public HBABasePanel( LayoutManager layout) {
    super(layout);

    // Built here rather than in createNodeInfoPanel, so getData, haveSettingsChanged and
    // setEditable can use the alias field even before the grid exists.
    m_AliasTextField =
        new JTextField( 15);
  }

  /**
   * The grid is two rows by four columns: columns 0 and 2 hold labels with weight 0.1, columns 1
   * and 3 hold values with weight 0.9, so extra width goes mostly to the values. Row 0 holds model
   * and serial number; row 1 holds state and alias.
   */
  protected JPanel createNodeInfoPanel() {
    int TOP_BOTTOM_INSET_VALUE = 5;

    JPanel panel = new JPanel( new GridBagLayout());
    panel.setBorder( new EtchedBorder());

    GridBagConstraints gbc = new GridBagConstraints();

    gbc.anchor = GridBagConstraints.WEST;

    gbc.gridheight = 1;
    gbc.gridwidth = 1;

    gbc.gridx = 0;
    gbc.gridy = 0;

    // Insets stay on the shared constraints object for every later add, so all cells get 5 pixels
    // above and below and 10 on the left.
    gbc.insets.top = TOP_BOTTOM_INSET_VALUE;
    gbc.insets.bottom = TOP_BOTTOM_INSET_VALUE;
    gbc.insets.left = 10;

    JLabel label = new JLabel(HBA_LABEL);
    gbc.weightx = 0.1;
    panel.add(label, gbc);

    label = new JLabel(HBA_STATE_LABEL);
    gbc.gridy++;
    panel.add(label, gbc);

    label = new JLabel(HBA_SN_LABEL);
    gbc.gridx = 2;
    gbc.gridy = 0;
    gbc.weightx = 0.1;
    panel.add(label, gbc);

    m_HBASerialNumberLabel = new JTextField( "Unknown");
    m_HBASerialNumberLabel.setEditable( false);
    m_HBASerialNumberLabel.setBorder( new EmptyBorder( 0, 0, 0, 0));
    gbc.gridx = 3;
    gbc.gridy = 0;
    gbc.weightx = 0.9;
    panel.add(m_HBASerialNumberLabel, gbc);

    m_HBATypeLabel = new JTextField( "Unknown");
    m_HBATypeLabel.setEditable( false);
    m_HBATypeLabel.setBorder( new EmptyBorder( 0, 0, 0, 0));
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.weightx = 0.9;
    panel.add(m_HBATypeLabel, gbc);

    // Left empty here; fillData sets its text, bold font, tooltip and background color.
    m_HBAStateTextField =
        new JTextField();

    m_HBAStateTextField.setEditable( false);
    gbc.weightx = 0.1;

    // Fill BOTH stays set from here on, so the state field, alias label and alias field stretch to
    // their cells while the earlier cells keep their natural size.
    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridwidth = 1;
    gbc.gridy++;
    panel.add( m_HBAStateTextField, gbc);

    label = new JLabel(HBA_ALIAS_NAME_LABEL);

    gbc.gridx = 2;
    gbc.gridy = 1;
    gbc.weightx = 0.1;
    gbc.gridwidth = 1;
    panel.add(label, gbc);

    (m_AliasTextField.getFont()).deriveFont( Font.PLAIN);

    // The right inset of 10 applies only to the alias field, the last component added, closing the
    // grid's right edge.
    gbc.insets.right = 10;
    gbc.gridx = 3;
    gbc.gridy = 1;
    gbc.weightx = 0.9;
    panel.add(m_AliasTextField, gbc);

    // Replacing the document drops any text held by the old one, so this must come before fillData
    // sets the alias.
    m_AliasTextField.setDocument(
        new LimitedStringDocument(
            MAX_ALIAS_LENGTH,
            HBA_ALIAS_NAME_LABEL,
            m_AliasTextField,
            true));

    // Starts read-only and borderless so the alias looks like the other value fields until
    // fillData allows editing.
    setBordersOn(false);
    setEditable(false);

    return panel;
  }

  /**
   * Has settings changed
   *
   * @param superHBA Superhba
   * @return true if setting changed
   */
  public boolean haveSettingsChanged(SuperHBA superHBA) {
    // A null SuperHBA counts as an empty alias, so any non-empty field text is a change; a null
    // alias counts as changed only when the field holds text. Example: alias "port1" against field
    // text "port1 " is changed, a null alias against an empty field is not.
    boolean hasChanged = false;

    String aliasFieldText = m_AliasTextField.getText();
    String superHBAAlias = "";

    if (superHBA != null) {
      superHBAAlias = superHBA.getHbaAlias();
    }

    if (superHBAAlias != null && !superHBAAlias.equals(aliasFieldText)) {
      hasChanged = true;
    } else if( superHBAAlias == null && aliasFieldText.length() > 0) {
      hasChanged = true;
    }

    return hasChanged;
  }

  public boolean hasValidData() {
    boolean hasValidData = true;

    // No checks are made; the result is always true.
    return hasValidData;
  }

  public void getData(SuperHBA superHBA) {
    if (superHBA != null) {
      // Copies the field text back whether or not it changed; a null SuperHBA is ignored.
      superHBA.setHbaAlias(m_AliasTextField.getText());
    }
  }

  /** For the options tab, where the alias can be edited. */
  public void setData(SuperHBA superHBA) {
    fillData(superHBA, true);
  }

  /**
   * Passing false for optionsTab keeps the alias read-only whatever the host or HBA type.
   */
  public void setData(SuperHBA superHBA, boolean optionsTab) {
    fillData(superHBA, optionsTab);
  }

  private void fillData(SuperHBA superHBA, boolean optionsTab) {
    try {
      // Without a primary HBA nothing is updated, and the earlier field values and remembered HBA
      // stay in place.
      if (superHBA != null && superHBA.getPrimaryHBA() != null) {
        HBA hba = superHBA.getPrimaryHBA();

        // Remembered for compareSuperHBAInfo, which does nothing until this is set.
        m_Hba = hba;

        m_AliasTextField.setToolTipText(superHBA.getHbaAlias());
        m_AliasTextField.setText(superHBA.getHbaAlias());
        // Resetting to plain clears a bold mark that compareSuperHBAInfo may have left from an
        // earlier comparison.
        Font plainFont = m_AliasTextField.getFont().deriveFont(Font.PLAIN);
        m_AliasTextField.setFont(plainFont);

        m_HBASerialNumberLabel.setText(superHBA.getSerialNumberStr());

        String hbaStateString = superHBA.getState().
            trim();
        // Zero columns makes the field size itself from its text instead of a fixed column count.
        int length = 0;

        m_HBAStateTextField.setColumns(length);
        m_HBAStateTextField.setText( hbaStateString);

        Font boldFont = m_HBAStateTextField.getFont().deriveFont( Font.BOLD);
        m_HBAStateTextField.setFont( boldFont);

        m_HBAStateTextField.setToolTipText( hbaStateString);
        m_HBAStateTextField.setBackground( superHBA.getStateColor());

        m_HBATypeLabel.setText( hba.getBoardModel());

        // The alias becomes editable and bordered only when all three hold: the full host is not
        // an iProtoHost, the caller asked for the options tab, and the primary HBA is not a
        // software initiator.
        boolean liveHost = ! (hba.getHost().getFullHost() instanceof iProtoHost);
        boolean enableEdit = liveHost && optionsTab;
        boolean rennemexISCSIHBA = !superHBA.getPrimaryHBA().is_SW_INITIATOR();
        setEditable(enableEdit && rennemexISCSIHBA);
        setBordersOn( enableEdit && rennemexISCSIHBA);
      }
    } catch (Exception e) {
      // Any exception is logged with its stack trace and not rethrown, leaving the fields set
      // before it in place.
      Trace.warn( "Error in HBABasePanel - " + e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * Compare SuperHBAInfo with this panels data and mark differences with an indicator.
   * @param shba shba
   */
  public void compareSuperHBAInfo( SuperHBA shba) {
    // Relies on fillData having run first, since m_Hba is set only there.
    if( shba != null && shba.getPrimaryHBA() != null && m_Hba != null) {
      m_OtherHba = shba.getPrimaryHBA();

      Vector changedList = new Vector();
      Vector changedListWithToolTip = new Vector();

      // Differences are shown in CHANGE_COLOR; model and serial number only change color, while
      // the alias also turns bold and gets a tooltip. Nothing here restores the color of fields
      // that match.
      if( !m_OtherHba.getBoardModel().equals( m_Hba.getBoardModel())) {
        changedList.add( m_HBATypeLabel);
      }

      if( !m_OtherHba.getSerialNumberStr().equals( m_Hba.getSerialNumberStr())) {
        changedList.add( m_HBASerialNumberLabel);
      }

      // Compares the HBA-level aliases of the two primary HBAs, not the SuperHBA alias shown in
      // the field.
      if( !m_OtherHba.getHBA_Level_Alias().equals( m_Hba.getHBA_Level_Alias())) {
        Font boldFont = m_AliasTextField.getFont().deriveFont( Font.BOLD);
        m_AliasTextField.setFont( boldFont);
        changedListWithToolTip.add(m_AliasTextField);
      }

      for( int i = 0; i < changedList.size(); i++) {
        JTextField changedBox = (JTextField)changedList.get( i);
        changedBox.setForeground( CompareHostChangeStatus.CHANGE_COLOR);
      }

      for( int i = 0; i < changedListWithToolTip.size(); i++) {
        JTextField changedBoxWithTip = (JTextField)changedListWithToolTip.get( i);
        changedBoxWithTip.setForeground( CompareHostChangeStatus.CHANGE_COLOR);
        changedBoxWithTip.setToolTipText( iSCSIConstants.getExtString("iscsi.hba.comparehost.tooltip"));
      }
    }
  }

  protected void setEditable(boolean editable) {
    m_AliasTextField.setEditable(editable);
  }

  protected void setBordersOn(boolean setBorder) {
    if (setBorder) {
      // A fresh JTextField supplies the look-and-feel's default text field border to copy.
      JTextField temp = new JTextField();
      Border jTextFieldBorder = temp.getBorder();
      m_AliasTextField.setBorder(jTextFieldBorder);
    }
    else {
      m_AliasTextField.setBorder( (new EmptyBorder(0, 0, 0, 0)));
    }
  }

  public void invalidEntry(TextEntryEvent e) {
    // Hex-number and IPv6 field sources get the IPv6 error, every other source the IP error; the
    // test is exact class equality, so subclasses of those fields fall to the IP branch.
    if (e.getSource().getClass() ==
        (hexNumberFieldClass == null ? (hexNumberFieldClass = loadClassByName("com.rennemex.qms.iscsi.ui.HexNumberField")) : hexNumberFieldClass)
        || e.getSource().getClass() ==
        (ipv6IPFieldClass == null ? (ipv6IPFieldClass = loadClassByName("com.rennemex.qms.iscsi.ui.IPv6IPField")) : ipv6IPFieldClass)) {
      IscsiTreeControl.instance()
          .showIPV6EntryError(e.getEntry());
    }
    else {
      IscsiTreeControl.instance()
          .showIPEntryError(e.getEntry());
    }
  }

  /**
   * A missing class surfaces as a NoClassDefFoundError with the ClassNotFoundException as its
   * cause, an unchecked error that invalidEntry does not catch.
   */
  static Class loadClassByName(String className) {
    try {
      try {
        return Class.forName(className);

      }
      catch (ClassNotFoundException e) {
        throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
      }
    }
    catch (Throwable x) {
      throw x;
    }
  }
}

/*
 * Builds and fills a read-only Swing panel that shows one target's inquiry data, iSCSI name,
 * alias, IP address and state, in a normal layout or a compare layout chosen at construction. The
 * constructor stacks the node information panel and the target information grid, plus a port, type
 * and node count grid in compare mode only. setData copies the target, looks up its device
 * database entry on the HBA, and writes the values into the fields while holding the host's
 * monitor. In compare mode, compareTargetInfo must follow setData: it colours the fields that
 * differ, and a double click on a highlighted settings field opens a details dialog for both
 * entries.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.iProtoHost;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Target;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * This is a JPanel which displays the information for a
 * target of an HBA.
 */
public class TargetInformationPanel extends HBAPortBasePanel {

    /**
     * Each display field is a JTextField made read-only and borderless so it reads like a label;
     * createTargetInformationPanel builds all of them during construction.
     */
    private JTextField      m_VendorLabel;
    private JTextField      m_ProductIDLabel;
    private JTextField      m_ProductRevisionLabel;
    private JTextField      m_TargetNameTextField;
    private JTextField      m_TargetAliasTextField;
    private JTextField      m_TargetSettingsLabel;
    private final int       MAX_TARGET_STATE_FIELD_LENGTH = 17;
    /**
     * Fixed by the constructor; it decides whether the state row or the compare settings grid is
     * built, and where the IP address row sits.
     */
    private boolean         m_ComparePanel  = false;
    /**
     * Name and alias last shown, after checkValue has replaced a null or empty value.
     */
    private String          m_TargetName;
    private String          m_TargetAlias;
    private IPField         m_IPAddressField        = null;
    /**
     * Created and updated in both modes, but added to the layout only when m_ComparePanel is
     * false.
     */
    private JTextField      m_TargetStateTextField;

    /**
     * Caption texts are looked up once, when the class loads, through iSCSIConstants.getExtString.
     */
    private static final String VENDOR_LABEL   =
        iSCSIConstants.getExtString ("iscsi.targetinfopanel.label.vendor");
    private static final String PRODUCT_ID_LABEL   =
        iSCSIConstants.getExtString ("iscsi.targetinfopanel.label.productid");
    private static final String STATE_LABEL   =
        iSCSIConstants.getExtString ("iscsi.targetinfopanel.label.state");
    private static final String SCSI_NAME_LABEL  =
        iSCSIConstants.getExtString ("iscsi.targetinfopanel.label.scsiname");
    private static final String PRODUCT_REV_LABEL   =
        iSCSIConstants.getExtString ("iscsi.targetinfopanel.label.productrev");
    private static final String ALIAS_LABEL   =
        iSCSIConstants.getExtString ("iscsi.targetinfopanel.label.alias");
    private static final String IP_ADDR_LABEL   =
        iSCSIConstants.getExtString ("iscsi.targetinfopanel.label.ipaddr");
    private static final String TYPE_LABEL = iSCSIConstants.getExtString ("iscsi.targetinfopanel.label.type");
    private static final String NODE_COUNT_LABEL = iSCSIConstants.getExtString ("iscsi.targetinfopanel.label.nodecount");
    private static final String PORT_NUMBER_LABEL = iSCSIConstants.getExtString ("iscsi.targetinfopanel.label.portnumber");
    private static final String TARGET_SETTINGS_INFO_LABEL = iSCSIConstants.getExtString ("iscsi.targetinfopanel.label.targetsettings");

    // Fields used for Target Compare Mode
    private Target          m_Target = null;
    /**
     * Entry for this panel's target in the HBA's device database, found in setData;
     * compareTargetInfo checks it against the other side's entry.
     */
    private DevDBEntry      m_DBEntry = null;
    /**
     * HBA last passed to setData; the mouse listener looks at its host to decide which side counts
     * as offline.
     */
    private HBA             m_Hba = null;
    /**
     * Set only by compareTargetInfo; the listener hands them to the details dialog as the other
     * side of the comparison.
     */
    private HBA             m_OtherHba = null;
    private DevDBEntry      m_OtherDB = null;
    /**
     * Compare-mode fields exist only after createCompareInfoPanel has run, so they are non-null
     * only when m_ComparePanel is true, and setData writes them only then.
     */
    private JTextField      m_PortNumberTextField;
    private JTextField      m_TypeTextField;
    private JTextField      m_NodeCountTextField;

    private static final    int  PRODUCT_ID_FIELD   = 0;
    private static final    int  VENDOR_FIELD       = 1;
    private static final    int  IP_ADDRESS_FIELD   = 2;
    private static final    int  iSCSI_NAME_FIELD   = 3;
    private static final    int  REVISION_FIELD     = 4;
    private static final    int  ALIAS_FIELD        = 5;


    /**
     * The mode flag is stored before any sub-panel is built because createTargetInformationPanel
     * reads it to choose its rows.
     */
    public TargetInformationPanel (boolean comparePanel)
    {
        super (new BorderLayout());
        m_ComparePanel      = comparePanel;

        // A single grid column: row 0 holds node info, row 1 holds target information, and row 2
        // holds compare settings in compare mode.
        JPanel          bodyPanel       = new JPanel (new GridBagLayout());

        //
        // Add a border to the sides of the panel.
        //
        bodyPanel.setBorder (new EmptyBorder (10, 10, 10, 10));

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.insets  = new java.awt.Insets (0, 0, 0, 0);
        gbc.anchor      = gbc.NORTHWEST;
        gbc.ipadx       = 0;
        // An ipady of 5 adds five pixels of internal height to the node information panel only; it
        // is reset to 0 before the next row.
        gbc.ipady       = 5;
        gbc.weightx     = 0.1;
        gbc.weighty     = 0.1;
        gbc.gridwidth   = 1;
        gbc.gridheight  = 1;
        gbc.fill        = gbc.HORIZONTAL;

        gbc.gridx       = 0;
        gbc.gridy       = 0;
        bodyPanel.add (createNodeInfoPanel(), gbc);

        gbc.gridy++;
        gbc.ipady       = 0;
        bodyPanel.add (createTargetInformationPanel(), gbc);

        // Display the target settings panel in compare mode,
        // otherwise just add a fill panel
        if(m_ComparePanel)
        {
            // The compare settings grid is placed at row 2, under the target information.
            gbc.gridy++;
            bodyPanel.add (createCompareInfoPanel(), gbc);
        }

        JPanel          fillPanel       = new JPanel (new BorderLayout());

        gbc.gridy++;
        // The fill panel takes all spare height (weighty 1, fill BOTH) and so pushes the rows
        // above it to the top; in compare mode it is not added, and the rows share the extra
        // height by their weighty of 0.1.
        gbc.weighty     = 1;
        gbc.fill        = gbc.BOTH;

        if(!m_ComparePanel)
            bodyPanel.add (fillPanel, gbc);

        add (bodyPanel, BorderLayout.CENTER);
    }





    /**
     * Builds a four-column grid in which columns 0 and 2 hold captions and columns 1 and 3 hold
     * values. Normally vendor, product id, state and SCSI name are rows 0 to 3, with the IP
     * address beside the state in row 2. In compare mode there is no state row, so the SCSI name
     * moves to row 2 and the IP address gets row 3 under it in columns 0 and 1.
     */
    public JPanel createTargetInformationPanel()
    {
        // setData replaces these placeholder texts; while a JTextField's column count is 0 its
        // preferred width follows its text, so their lengths set the starting widths.
        m_VendorLabel           = new JTextField ("Unknown8");
        m_VendorLabel.setEditable(false);
        m_VendorLabel.setBorder(new EmptyBorder (0,0,0,0));
        m_ProductIDLabel        = new JTextField ("Unknown890123456");
        m_ProductIDLabel.setEditable(false);
        m_ProductIDLabel.setBorder(new EmptyBorder (0,0,0,0));
        m_ProductRevisionLabel  = new JTextField ("Unkn");
        m_ProductRevisionLabel.setEditable(false);
        m_ProductRevisionLabel.setBorder(new EmptyBorder (0,0,0,0));
        m_TargetName            = "Unknown8901234567890123456789012345678901234567890";
        m_TargetNameTextField   = new JTextField (m_TargetName);
        m_TargetNameTextField.setEditable(false);
        m_TargetNameTextField.setBorder(new EmptyBorder (0,0,0,0));
        m_TargetNameTextField.setToolTipText(m_TargetName);
        m_TargetAlias           = "Unknown";
        m_TargetAliasTextField  = new JTextField (m_TargetAlias);
        m_TargetAliasTextField.setEditable(false);
        m_TargetAliasTextField.setBorder(new EmptyBorder (0,0,0,0));
        m_TargetAliasTextField.setToolTipText(m_TargetAlias);

        JPanel          labelPanel      = new JPanel (new GridBagLayout());
        // One constraints object is reused for every add; GridBagLayout copies the constraints
        // when a component is added, so changing gbc afterwards does not move components already
        // placed.
        GridBagConstraints gbc = new GridBagConstraints();

        labelPanel.setBorder (new EmptyBorder (1, 1, 1, 1));
        gbc.anchor      = gbc.WEST;
        gbc.gridheight  = 1;
        gbc.gridwidth   = 1;
        gbc.gridx       = 0;
        gbc.gridy       = 0;
        // The caption column gets insets of top 10, left 10 and right 5; only the last caption row
        // also gets a bottom inset of 10.
        gbc.insets.top          = 10;
        gbc.insets.right        = 5;
        gbc.insets.left         = 10;
        gbc.weightx     = 0.1;
        labelPanel.add (new JLabel   (VENDOR_LABEL), gbc);
        gbc.gridy++;
        labelPanel.add (new JLabel (PRODUCT_ID_LABEL), gbc);
        if(!m_ComparePanel)
        {
            gbc.gridy++;
            labelPanel.add (new JLabel (STATE_LABEL), gbc);
        }
        gbc.gridy++;
        gbc.insets.bottom       = 10;
        labelPanel.add (new JLabel (SCSI_NAME_LABEL), gbc);
        gbc.insets.bottom       = 0;
        gbc.insets.left         = 0;
        gbc.gridx               = 1;
        gbc.gridy               = 0;
        // The value column takes 0.9 of the extra width against 0.1 for the captions.
        gbc.weightx             = 0.9;
        labelPanel.add (m_VendorLabel, gbc);
        gbc.gridy++;
        labelPanel.add (m_ProductIDLabel, gbc);

        m_TargetStateTextField = new JTextField();
        m_TargetStateTextField.setEditable (false);

        gbc.weightx = 0.1;
        gbc.fill = GridBagConstraints.BOTH;
        if(!m_ComparePanel)
        {
            gbc.gridy++;
            labelPanel.add (m_TargetStateTextField, gbc);
        }

        gbc.gridy++;
        gbc.gridwidth = 3;
        gbc.insets.bottom       = 10;
        gbc.insets.right        = 10;
        // The name field spans 17 grid columns from column 1, so it runs under the revision, alias
        // and IP columns, and fill HORIZONTAL stretches it across that span.
        gbc.gridwidth           = 17;
        gbc.fill                = GridBagConstraints.HORIZONTAL;
        labelPanel.add (m_TargetNameTextField, gbc);

        gbc.fill                = GridBagConstraints.NONE;
        gbc.insets.bottom       = 0;
        gbc.insets.right        = 5;
        gbc.gridwidth           = 1;
        // The second caption column restarts at row 0; each caption is prefixed with two spaces to
        // set it apart from the value column on its left.
        gbc.gridx               = 2;
        gbc.gridy               = 0;
        gbc.weightx     = 0.1;
        gbc.fill         = GridBagConstraints.NONE;
        labelPanel.add (new JLabel ("  " + PRODUCT_REV_LABEL), gbc);
        gbc.gridy++;
        labelPanel.add (new JLabel ("  " + ALIAS_LABEL), gbc);
        gbc.gridy++;

        if(m_ComparePanel)
        {
            // In compare mode the IP caption gets its own constraints pinned to column 0, row 3,
            // the row below the SCSI name, with a bottom inset of 10 to match a last row;
            // otherwise it continues the second caption column at row 2, beside the state field.
            GridBagConstraints gbcTemp = new GridBagConstraints();
            gbcTemp.anchor      = gbcTemp.WEST;
            gbcTemp.gridheight  = 1;
            gbcTemp.gridwidth   = 1;
            gbcTemp.insets.top          = 0;
            gbcTemp.insets.left = 5;
            gbcTemp.insets.bottom       = 10;
            gbcTemp.weightx     = 0.1;
            gbcTemp.gridx               = 0;
            gbcTemp.gridy               = 3;
            gbcTemp.fill         = GridBagConstraints.NONE;
            labelPanel.add (new JLabel ("  " + IP_ADDR_LABEL), gbcTemp);
        }

        else
            labelPanel.add (new JLabel ("  " + IP_ADDR_LABEL), gbc);

        gbc.insets.right        = 10;
        gbc.gridx               = 3;
        gbc.gridy               = 0;
        // Column 3 values take no extra width (weightx 0), so column 1 absorbs the remaining
        // space.
        gbc.weightx     = 0.0;

        gbc.fill        = gbc.HORIZONTAL;
        labelPanel.add (m_ProductRevisionLabel, gbc);
        gbc.gridy++;
        gbc.fill                = GridBagConstraints.HORIZONTAL;

         labelPanel.add (m_TargetAliasTextField, gbc);

         // The IP field goes to column 3, row 2 normally, or to column 1, row 3 in compare mode,
         // beside its caption in each case.
         m_IPAddressField = new IPField();
         gbc.gridy++;
         gbc.fill  = GridBagConstraints.NONE;

         if(m_ComparePanel)
         {
            GridBagConstraints gbcTemp = new GridBagConstraints();
            gbcTemp.anchor              = GridBagConstraints.WEST;
            gbcTemp.gridheight          = 1;
            gbcTemp.gridwidth           = 1;
            gbcTemp.insets.top          = 0;
            gbcTemp.insets.left         = 0;
            gbcTemp.insets.bottom       = 10;
            gbcTemp.weightx = 0.1;
            gbcTemp.gridx               = 1;
            gbcTemp.gridy               = 3;
            gbcTemp.fill = GridBagConstraints.NONE;
            labelPanel.add (m_IPAddressField, gbcTemp);
         }

         else
            labelPanel.add (m_IPAddressField, gbc);

        // The border and read-only settings are applied after the field is added; setData fills in
        // the address later.
        m_IPAddressField.setIPBorder(new EmptyBorder (0,0,0,0));

        m_IPAddressField.setEditable(false);

        // This etched border replaces the empty border set earlier on the same panel.
        labelPanel.setBorder (new EtchedBorder());

        return (labelPanel);
    }


    /**
     * Builds the compare-mode grid: captions for port number, type and node count in column 0,
     * their values in column 1, and the bold target settings field at column 2, row 0.
     * compareTargetInfo colours that field when the targets or their database entries differ.
     */
    private JPanel createCompareInfoPanel()
    {
        m_TargetSettingsLabel = new JTextField(TARGET_SETTINGS_INFO_LABEL);
        m_TargetSettingsLabel.setEditable(false);
        Font boldFont = m_TargetSettingsLabel.getFont().deriveFont(Font.BOLD);
        m_TargetSettingsLabel.setFont(boldFont);

        // Double clicks on this field open the compare details dialog, but only while the field is
        // highlighted.
        m_TargetSettingsLabel.addMouseListener(new CompareDialogMouseListener());

        m_PortNumberTextField = new JTextField("Unknown");
        m_PortNumberTextField.setEditable(false);
        m_PortNumberTextField.setBorder(new EmptyBorder(0,0,0,0));
        m_TypeTextField = new JTextField("Unknown");
        m_TypeTextField.setEditable(false);
        m_TypeTextField.setBorder(new EmptyBorder(0,0,0,0));
        m_NodeCountTextField = new JTextField("Unknown");
        m_NodeCountTextField.setEditable(false);
        m_NodeCountTextField.setBorder(new EmptyBorder(0,0,0,0));

        JPanel          labelPanel      = new JPanel (new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        labelPanel.setBorder (new EmptyBorder (1, 1, 1, 1));
        gbc.anchor      = gbc.WEST;
        gbc.gridheight  = 1;
        gbc.gridwidth   = 1;
        gbc.gridx       = 0;
        gbc.gridy       = 0;
        gbc.insets.top          = 10;
        gbc.insets.left         = 10;
        gbc.weightx     = 0.1;

        labelPanel.add (new JLabel (PORT_NUMBER_LABEL), gbc);
        gbc.gridy++;
        labelPanel.add(new JLabel(TYPE_LABEL), gbc);
        gbc.gridy++;
        gbc.insets.bottom       = 10;
        labelPanel.add (new JLabel (NODE_COUNT_LABEL), gbc);
        gbc.insets.bottom       = 0;
        gbc.insets.left         = 0;
        gbc.gridx               = 1;
        gbc.gridy               = 0;
        gbc.weightx             = 0.9;
        labelPanel.add (m_PortNumberTextField, gbc);
        gbc.gridy++;
        labelPanel.add(m_TypeTextField, gbc);
        gbc.insets.bottom       = 10;
        gbc.weightx             = 0.1;
        // Only the node count row, the last one, gets the bottom inset of 10 and fills both ways.
        gbc.fill                = gbc.BOTH;
        gbc.gridy++;
        labelPanel.add(m_NodeCountTextField, gbc);
        gbc.insets.bottom       = 0;
        gbc.insets.right        = 0;
        gbc.gridwidth = 1;
        gbc.gridx               = 2;
        gbc.gridy               = 0;
        gbc.weightx             = 0.1;
        gbc.fill                = gbc.NONE;

        labelPanel.add(m_TargetSettingsLabel, gbc);

        labelPanel.setBorder(new EtchedBorder());

        return labelPanel;
    }




    /**
     * Set the data associated with this panel.
     */
    public void setData (HBA hba, Target target, boolean configStatusChangeOnly)
    {
        // A status-only refresh passes the HBA to the base class and repaints, skipping the null
        // checks below and leaving the target fields and stored target untouched.
        if(configStatusChangeOnly)
        {
            // This method will only update the state, status and the progress display
            // with the latest information
            super.setData(hba, false);
            super.repaint();
            return;
        }

        // Missing input is logged and ignored, so the previous values stay on screen and the
        // stored target is unchanged.
        if(hba==null || target==null)
        {
            Trace.warn("\n\n **** Null hba or target objects in TargetInformationPanel.setData\n\n");
            return;
        }

        // A separate Target object is built from the instance id and filled by copy, so
        // compareTargetInfo compares against this object, not the caller's.
        m_Target = new Target(target.getInstance());
        m_Target.copy(target);

        m_Hba = hba;
        // This lookup can return null when the HBA has no entry for the instance, as the check
        // further down shows; compareTargetInfo later passes this value to entry.compareEquals.
        m_DBEntry = m_Hba.findDeviceDataBaseEntry(target.getInstance());
        // Holding the host's monitor makes other code that locks the same host wait while the
        // target and database values are read into the fields.
        synchronized (hba.getHost())
        {
            super.setData (hba, false);

            m_VendorLabel.setText(target.getSCSIInqInfo().getVendorID());
            m_ProductIDLabel.setText(target.getSCSIInqInfo().getProductID());
            m_IPAddressField.setAddress(target.getIPAddress());
            m_ProductRevisionLabel.setText(target.getSCSIInqInfo().getRevision());
            m_TargetName = checkValue(target.getNodeInfo().getiSCSIName());
            m_TargetNameTextField.setText(m_TargetName);
            m_TargetNameTextField.setToolTipText(m_TargetName);
            m_TargetAlias = checkValue(target.getNodeInfo().getAlias());
            m_TargetAliasTextField.setText(m_TargetAlias);
            m_TargetAliasTextField.setToolTipText(m_TargetAlias);

            // When no database entry exists, the state shows an empty string on the light blue
            // background.
            String targetStateString = "";
            Color stateColor = iSCSIConstants.LIGHT_BLUE_COLOR;
            DevDBEntry tmpDDB = hba.findDeviceDataBaseEntry(target.getInstance());

            if(tmpDDB!=null)
            {
                targetStateString = tmpDDB.getStateString();
                stateColor = tmpDDB.getColorState();
            }
            else
            {
                Trace.warn("\n*** UNABLE to locate DDB with target id=" + target.getInstance() +
                            ", for target State display in Target Information Panel\n");
            }

            // A column count of 0 lets the preferred width follow the state text, so a longer
            // state string yields a wider field.
            m_TargetStateTextField.setColumns(0);
            m_TargetStateTextField.setText(targetStateString);
            Font boldFont = m_TargetStateTextField.getFont().deriveFont(Font.BOLD);
            m_TargetStateTextField.setFont(boldFont);
            m_TargetStateTextField.setBackground(stateColor);
            m_TargetStateTextField.setToolTipText(targetStateString);

            // The numbers are turned into text by string concatenation, for example a port of 3260
            // becomes "3260".
            if(m_ComparePanel)
            {
                m_PortNumberTextField.setText("" + target.getTCPPortNumber());
                m_NodeCountTextField.setText("" + target.getNodeCount());
                m_TypeTextField.setText(target.getTypeString());
            }
        } // end sync
    }


    /**
     * This method is used to compare two Targets and highlight any differences.
     */
     public void compareTargetInfo(Target target, DevDBEntry entry, HBA hba)
     {
        // Must run after setData, since it compares against m_Target and m_DBEntry; the other
        // side's entry and HBA are kept for the double-click dialog.
        m_OtherDB = entry;
        m_OtherHba = hba;

        // Each check colours one field with CHANGE_COLOR when the values differ, and a field that
        // matches keeps its current background; equals is case-sensitive, so vendor ids that
        // differ only in case count as different.
        if(!target.getSCSIInqInfo().getVendorID().equals(m_Target.getSCSIInqInfo().getVendorID()))
            m_VendorLabel.setBackground(CompareHostChangeStatus.CHANGE_COLOR);
        if(!target.getSCSIInqInfo().getProductID().equals(m_Target.getSCSIInqInfo().getProductID()))
            m_ProductIDLabel.setBackground(CompareHostChangeStatus.CHANGE_COLOR);
        if(!target.getIPAddress().equals(m_Target.getIPAddress()))
            m_IPAddressField.setBackground(CompareHostChangeStatus.CHANGE_COLOR);
        if(!target.getSCSIInqInfo().getRevision().equals(m_Target.getSCSIInqInfo().getRevision()))
            m_ProductRevisionLabel.setBackground(CompareHostChangeStatus.CHANGE_COLOR);
        if(!target.getNodeInfo().getAlias().equals(m_Target.getNodeInfo().getAlias()))
            m_TargetAliasTextField.setBackground(CompareHostChangeStatus.CHANGE_COLOR);
        if(!target.getNodeInfo().getiSCSIName().equals(m_Target.getNodeInfo().getiSCSIName()))
            m_TargetNameTextField.setBackground(CompareHostChangeStatus.CHANGE_COLOR);
        // The settings field is highlighted if either Target.compareEquals or
        // DevDBEntry.compareEquals reports a difference, and that highlight is what enables the
        // double-click dialog.
        if(!target.compareEquals(m_Target) || !entry.compareEquals(m_DBEntry))
            m_TargetSettingsLabel.setBackground(CompareHostChangeStatus.CHANGE_COLOR);

     }



    /**
     * Returns the text Not Available for a null or empty value and returns any other string
     * unchanged, including one made only of spaces.
     */
    private String checkValue(String input)
    {
        if((input==null) || (input.equalsIgnoreCase("")))
            input = "Not Available";

        return input;
    }



     /**
      * Listens on the target settings field and opens the compare details dialog on a double
      * click.
      */
     private class CompareDialogMouseListener extends MouseAdapter
     {
         public void mouseReleased(MouseEvent event)
         {
             checkForTriggerEvent(event);
         }

         private void checkForTriggerEvent(MouseEvent event)
         {
             DevDBEntry offlineDb;
             HBA offlineHba;
             DevDBEntry onlineDb;
             HBA onlineHba;

             // The side whose HBA host is an iProtoHost is treated as offline and the other side
             // as online; this panel's side uses a fresh database lookup for its target instead of
             // m_DBEntry.
             if(m_Hba.getHost().getFullHost() instanceof iProtoHost)
             {
                 offlineDb = m_Hba.findDeviceDataBaseEntry(m_Target.getInstance());
                 offlineHba = m_Hba;
                 onlineDb = m_OtherDB;
                 onlineHba = m_OtherHba;
             }
             else
             {
                 offlineDb = m_OtherDB;
                 offlineHba = m_OtherHba;
                 onlineDb = m_Hba.findDeviceDataBaseEntry(m_Target.getInstance());
                 onlineHba = m_Hba;
             }

             // Only a release with a click count of 2 on the settings field acts, and it returns
             // early unless the field's background is CHANGE_COLOR, so a double click with no
             // difference does nothing.
             if(event.getClickCount() == 2)
             {
                 Object  object = event.getSource();

                 if(object == m_TargetSettingsLabel)
                 {
                     if(m_TargetSettingsLabel.getBackground() != CompareHostChangeStatus.CHANGE_COLOR)
                         return;

                     CompareDetailsDialog dialog = new CompareDetailsDialog(
                            IscsiTreeControl.instance().getMainWindow(),
                            "Compare Target Settings",
                            offlineHba, onlineHba, offlineDb, onlineDb,
                            5);

                     // The dialog is positioned relative to the settings field that was clicked.
                     dialog.setLocationRelativeTo(m_TargetSettingsLabel);
                     dialog.show();
                 }

             }
         }
     }
}

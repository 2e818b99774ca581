/*
 * Builds a read-only form that shows an HBA's vital product data and fills it from the primary HBA
 * of a SuperHBA. The constructor places a node-info panel from the base class above a grid of
 * seven label and value rows. createGeneralInfoPanel creates the seven text fields that setData
 * later overwrites, so the constructor must run before setData. setData first hands the SuperHBA
 * to the base class, then copies each VPD value, or writes "N/A" into all seven fields when there
 * is no primary HBA or it reports VPD as unsupported.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.SuperHBA;
import com.rennemex.qms.iscsi.model.VPDInfo;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Panel that displays the VPD (Vital Product Data) of the HBA.
 * These include Product Description, Part Number, EC Level,
 * Manufacture ID, FRU Number, CCIN and Brand.
 */
public class HBAVPDPanel extends HBABasePanel {

    /**
     * The seven value fields are created once in createGeneralInfoPanel, after which only their
     * text is replaced; each shows "Unknown" until setData runs.
     */
    private JTextField m_ProductDescription;
    private JTextField m_PartNumber;
    private JTextField m_ECLevel;
    private JTextField m_ManufactureID;
    private JTextField m_FRUNumber;
    private JTextField m_CCIN;
    private JTextField m_Brand;

    /**
     * Constructs a HBAVPDPanel with a border.
     */
    public HBAVPDPanel() {
        super ( new BorderLayout() );
        // Inner panel with 10-pixel gaps between regions and a 10-pixel margin on every side,
        // wrapped inside this panel's own BorderLayout.
        JPanel panel = new JPanel(new BorderLayout(10,10));
        panel.setBorder(new EmptyBorder(10,10,10,10));
        // createNodeInfoPanel comes from the base class; its panel sits above the VPD grid.
        JPanel hbaBaseInfo = createNodeInfoPanel();
        panel.add(hbaBaseInfo, BorderLayout.NORTH);
        panel.add(createGeneralInfoPanel(), BorderLayout.CENTER);
        add(panel, BorderLayout.CENTER);
    }

    /**
     * Creates a panel to display the VPD properties.
     * @return JPanel containing the VPD details of the HBA
     */
    private JPanel createGeneralInfoPanel() {
        // Grid layout: labels go in column 0 and values in column 1, rows 0 to 6, in the same
        // order as the fields.
        JPanel bottomPanel = new JPanel( new GridBagLayout());
        Border border = new TitledBorder(new EtchedBorder(), "General Information");
        bottomPanel.setBorder(border);
        // One GridBagConstraints is reused for every cell, and add reads its current values, so
        // settings carry over to later cells until changed; only the fields that differ are set
        // between adds.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.gridx = 0;
        gbc.gridy = 0;
        // This top inset is never reset, so every row, labels and values alike, gets 10 pixels of
        // space above it.
        gbc.insets.top = 10;

        JLabel label = new JLabel("Product Description:");
        // The 16-point font is derived once and shared by all seven labels.
        Font largeFont = label.getFont().deriveFont( 16f );
        label.setFont(largeFont);

        // Label column gets weightx .5 and the value column later gets 1, so extra width is split
        // one third to labels and two thirds to values.
        gbc.insets.left = 10;
        gbc.weightx = .5;
        gbc.weighty = .5;
        bottomPanel.add(label,gbc);

        label = new JLabel("Part Number:");
        label.setFont(largeFont);

        gbc.gridy = 1;
        bottomPanel.add(label,gbc);

        label = new JLabel("EC Level:");
        label.setFont(largeFont);

        gbc.gridy = 2;
        bottomPanel.add(label,gbc);

        label = new JLabel("Manufacture ID:");
        label.setFont(largeFont);

        gbc.gridy = 3;
        bottomPanel.add(label,gbc);

        label = new JLabel("FRU Number:");
        label.setFont(largeFont);

        gbc.gridy = 4;
        bottomPanel.add(label,gbc);

        label = new JLabel("CCIN:");
        label.setFont(largeFont);

        gbc.gridy = 5;
        bottomPanel.add(label,gbc);

        label = new JLabel("Brand:");
        label.setFont(largeFont);

        gbc.gridy = 6;
        bottomPanel.add(label,gbc);

        // Each value field is non-editable and borderless so it reads like label text while still
        // allowing selection and copying.
        m_ProductDescription = new JTextField("Unknown");
        m_ProductDescription.setEditable( false );
        m_ProductDescription.setBorder(new EmptyBorder(0,0,0,0));
        // Switch the shared constraints to the value column: full weight, no left inset, column 1,
        // back to row 0.
        gbc.weightx = 1;
        gbc.insets.left = 0;
        gbc.gridx = 1;
        gbc.gridy = 0;
        bottomPanel.add(m_ProductDescription,gbc);
        // The italic font is derived from the first field's own font and then reused for the
        // remaining six fields.
        Font italicFont = m_ProductDescription.getFont().deriveFont( Font.ITALIC, 16f );

        m_ProductDescription.setFont(italicFont);
        m_PartNumber = new JTextField("Unknown");
        m_PartNumber.setEditable( false );
        m_PartNumber.setBorder(new EmptyBorder(0,0,0,0));
        m_PartNumber.setFont(italicFont);
        gbc.gridy = 1;
        bottomPanel.add(m_PartNumber,gbc);

        m_ECLevel = new JTextField("Unknown");
        m_ECLevel.setEditable( false );
        m_ECLevel.setBorder(new EmptyBorder(0,0,0,0));
        m_ECLevel.setFont(italicFont);
        gbc.gridy = 2;
        bottomPanel.add(m_ECLevel,gbc);

        m_ManufactureID = new JTextField("Unknown");
        m_ManufactureID.setEditable( false );
        m_ManufactureID.setBorder(new EmptyBorder(0,0,0,0));
        m_ManufactureID.setFont(italicFont);
        gbc.gridy = 3;
        bottomPanel.add(m_ManufactureID,gbc);

        m_FRUNumber = new JTextField("Unknown");
        m_FRUNumber.setEditable( false );
        m_FRUNumber.setBorder(new EmptyBorder(0,0,0,0));
        m_FRUNumber.setFont(italicFont);
        gbc.gridy = 4;
        bottomPanel.add(m_FRUNumber,gbc);

        m_CCIN = new JTextField("Unknown");
        m_CCIN.setEditable( false );
        m_CCIN.setBorder(new EmptyBorder(0,0,0,0));
        m_CCIN.setFont(italicFont);
        gbc.gridy = 5;
        bottomPanel.add(m_CCIN,gbc);

        m_Brand = new JTextField("Unknown");
        m_Brand.setEditable( false );
        m_Brand.setBorder(new EmptyBorder(0,0,0,0));
        m_Brand.setFont(italicFont);
        gbc.gridy = 6;
        bottomPanel.add(m_Brand,gbc);
        return bottomPanel;

    }

    /**
     * Sets the data for the panel.
     * This method must be called in the AWT event dispatch thread.
     * @param superHBA SuperHBA that contains the data
     */
    public void setData( SuperHBA superHBA )
    {
        // The base panel is updated with the same SuperHBA before the VPD fields are filled.
        super.setData(superHBA, false);
        HBA hba = null;
        // A null SuperHBA, or one with no primary HBA, leaves hba null, which leads to the N/A
        // branch below.
        if ( (superHBA != null) && (superHBA.getPrimaryHBA() != null) )
        {
            hba = superHBA.getPrimaryHBA();
        }

        // VPD info is only requested when an HBA is present.
        VPDInfo vpdInfo = (hba != null) ? hba.getVPDInfo() : null;
        // Values are copied only when the HBA reports VPD support; otherwise every field is
        // overwritten with "N/A", so earlier values from a previous HBA never remain on screen.
        if ( (hba != null) && hba.isVPD_Supported() ) {
            m_ProductDescription.setText(vpdInfo.getProductDescription());
            m_PartNumber.setText(vpdInfo.getPartNumber());
            m_ECLevel.setText(vpdInfo.getECLevel());
            m_ManufactureID.setText(vpdInfo.getManufactureID());
            m_FRUNumber.setText(vpdInfo.getFRUNumber());
            m_CCIN.setText(vpdInfo.getCCIN());
            m_Brand.setText(vpdInfo.getBrand());
        }
        else {
            String NA = "N/A";
            m_ProductDescription.setText(NA);
            m_PartNumber.setText(NA);
            m_ECLevel.setText(NA);
            m_ManufactureID.setText(NA);
            m_FRUNumber.setText(NA);
            m_CCIN.setText(NA);
            m_Brand.setText(NA);
        }
    }
}

/*
 * Shows a read-only Swing view of one LUN (its inquiry data, LUN number, size and WWULN) under the
 * node and target sections from TargetInformationPanel. It can also mark the fields that differ
 * from a second LUN. The constructor builds the stacked layout. setData takes the host's lock,
 * fills every field from one snapshot and keeps the LUN. compareLUNInfo compares against that kept
 * LUN, so setData must first have run with configStatusChangeOnly false.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.LUN;
import com.rennemex.qms.iscsi.model.Target;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
  * Displays information about a particular LUN.
  * All text fields displayed in this panel are not editable.
  * When compared against another LUN, the text fields whose
  * values differ get their background color set to the
  * change color.
 */
public class LUNInformationPanel extends TargetInformationPanel {
    
    // Fields used to display the data associated with the LUN.
    private JTextField          m_VendorLabel;
    private JTextField          m_ProductIDLabel;
    private JTextField          m_ProductRevisionLabel;
    private JTextField          m_LUNIDLabel;
    private JTextField          m_LUNSizeLabel;
    private JTextField          m_WWULNLabel;
    private JLabel              m_DeviceAliasLabel;
    /**
     * The LUN last shown by setData, which compareLUNInfo uses as the baseline; it stays null
     * until a full setData call.
     */
    private LUN                 m_Lun;
    
	public LUNInformationPanel(boolean compareDialog) {
		super(compareDialog);

        JPanel	mainPanel = new JPanel(new GridBagLayout());
	
        GridBagConstraints constraints = new GridBagConstraints();
    		    
        constraints.insets = new Insets(0, 10, 0, 10);
        constraints.anchor = GridBagConstraints.WEST;
        constraints.ipadx = 0;
        // The extra vertical padding applies only to the node info row; it is reset to 0 before
        // the target and LUN sections are added.
        constraints.ipady = 10;
        constraints.weightx = .1;
        constraints.weighty = .1;
        constraints.gridwidth = 1;
    		constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;

        constraints.gridx = 0;
        constraints.gridy = 0;
        mainPanel.add(createNodeInfoPanel(), constraints);

        constraints.gridy++;
        constraints.ipady = 0;
        mainPanel.add(createTargetInformationPanel(), constraints);

        constraints.gridy++;
        mainPanel.add(createLUNInformationPanel(), constraints);

        // This filler is the only row with weighty 1.0 and BOTH fill, so it takes all spare height
        // and keeps the three sections packed at the top.
        JPanel fillerPanel = new JPanel(new BorderLayout());
        constraints.gridy++;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        mainPanel.add(fillerPanel, constraints);

		add(mainPanel, BorderLayout.CENTER);

	}
	
	private JPanel createLUNInformationPanel() {
        m_LUNIDLabel = new JTextField("Unknown");
        m_LUNIDLabel.setEditable(false);
        m_LUNIDLabel.setBorder(new EmptyBorder(0, 0, 0, 0));
        m_LUNSizeLabel = new JTextField("Unknown");
        m_LUNSizeLabel.setEditable(false);
        m_LUNSizeLabel.setBorder(new EmptyBorder(0, 0, 0, 0));
        m_WWULNLabel = new JTextField("Unknown");
        m_WWULNLabel.setEditable(false);
        m_WWULNLabel.setBorder(new EmptyBorder(0, 0, 0, 0));
		m_VendorLabel = new JTextField("Unknown");
		m_VendorLabel.setEditable(false);
		m_VendorLabel.setBorder(new EmptyBorder(0, 0, 0, 0));
		m_ProductIDLabel = new JTextField("Unknown");
		m_ProductIDLabel.setEditable(false);
		m_ProductIDLabel.setBorder(new EmptyBorder(0, 0, 0, 0));
		m_ProductRevisionLabel = new JTextField("Unknown");
		m_ProductRevisionLabel.setEditable(false);
		m_ProductRevisionLabel.setBorder(new EmptyBorder(0, 0, 0, 0));

	    // The grid has four columns: label, value, label, value. Each value column gets weightx
	    // 1.0, so it takes most of the spare width, while the label columns keep 0.1.
	    JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
	    panel.setBorder(new EmptyBorder(1,1,1,1));
		gbc.insets = new Insets(5, 10, 5, 10);
		gbc.anchor = GridBagConstraints.WEST;
		
		gbc.gridx = 0;
		gbc.gridy = 0;	    
		gbc.weightx = .1;
		gbc.weighty = 0.0;
		panel.add(new JLabel("Product Vendor:"), gbc);

		gbc.gridy++;
		panel.add(new JLabel("Product ID:"), gbc);

		gbc.gridy++;
		panel.add(new JLabel("LUN Size:"), gbc);
		
		// Column 1 holds the values for the labels in column 0, row by row: vendor, product ID,
		// size.
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		panel.add(m_VendorLabel, gbc);
		
		gbc.gridy++;
		panel.add(m_ProductIDLabel, gbc);

		gbc.gridy++;
		panel.add(m_LUNSizeLabel, gbc);
		
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.weightx = .1;
		gbc.weighty = 0.0;
		panel.add(new JLabel("Product Revision:"), gbc);
		
		gbc.gridy++;
		panel.add(new JLabel("LUN ID:"), gbc);

		gbc.gridy++;
		panel.add(new JLabel("LUN WWULN:"), gbc);
		
		// Column 3 lines up with the labels in column 2: revision, LUN ID, WWULN.
		gbc.gridx = 3;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		panel.add(m_ProductRevisionLabel, gbc);
		
		gbc.gridy++;
		panel.add(m_LUNIDLabel, gbc);
		
		gbc.gridy++;
		panel.add(m_WWULNLabel, gbc);
		
		panel.setBorder(new EtchedBorder());
		return panel;
	}
	
    public void setData(HBA hba, Target target, LUN lun, boolean configStatusChangeOnly) {
        super.setData(hba, target, configStatusChangeOnly);

        // When only the configuration status changed, the superclass update is enough. The LUN
        // fields and m_Lun keep their previous values.
        if (configStatusChangeOnly == true)
            return;
            
        m_Lun = lun;

        /**
         * Synchronize on the Host to ensure that the data doesn't change
         * while the UI thread is setting the data.  This also ensures
         * that all text objects are set to the same "snap-shot" of the data.
         */
        synchronized (hba.getHost()) {
            // The LUN number comes from the target info, and a leading space pads the text.
            m_LUNIDLabel.setText(" " + Integer.toString(lun.getTargetInfo().getLUN()));
            // A negative size is shown as Unknown. Otherwise the size is rounded to three
            // decimals, e.g. 12.34567 becomes round(12345.67) = 12346, which shows as 12.346 GB.
            if (lun.getSize() >= 0.0) {
            	long lSize = Math.round(lun.getSize() * 1000);
                m_LUNSizeLabel.setText(" " + Double.toString((lSize / 1000.0)) + " GB");
            }
            else
                m_LUNSizeLabel.setText(" " + "Unknown");
            m_VendorLabel.setText(lun.getSCSIInqInfo().getVendorID());
            m_ProductIDLabel.setText(lun.getSCSIInqInfo().getProductID());
            m_ProductRevisionLabel.setText(lun.getSCSIInqInfo().getRevision());
            m_WWULNLabel.setText(lun.getWWULNObject().toString());
        }
    }
    
    public void compareLUNInfo(LUN lu) {
        if (lu.getTargetInfo().getLUN() != m_Lun.getTargetInfo().getLUN())
            m_LUNIDLabel.setBackground(CompareHostChangeStatus.CHANGE_COLOR);
        // Sizes are compared as exact doubles, so a difference too small to show after rounding to
        // three decimals still marks the field.
        if (lu.getSize() != m_Lun.getSize() )
            m_LUNSizeLabel.setBackground(CompareHostChangeStatus.CHANGE_COLOR);
        // WWULNs are compared with equals on their objects rather than by their displayed text.
        if (lu.getWWULNObject().equals(m_Lun.getWWULNObject()) == false )
            m_WWULNLabel.setBackground(CompareHostChangeStatus.CHANGE_COLOR);
    }
        
}

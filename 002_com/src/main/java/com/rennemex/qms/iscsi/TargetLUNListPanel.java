package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.LUN;
import com.rennemex.qms.iscsi.model.Target;
import com.rennemex.qms.iscsi.ui.ScrollingTable;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * This is a JPanel which displays the information for a
 * target together with its LUN list.
 */
public class TargetLUNListPanel extends TargetInformationPanel
{

    private JTable          m_LUNTable;
    private LUNListModel    m_Model;

    /**
     * Builds the target information panel and a table of the target's LUNs.
     */
    public TargetLUNListPanel(boolean compareDialog)
    {
        // The superclass constructor has already placed its body panel in the center. BorderLayout
        // holds one component per region, so adding mainPanel below takes the center over. The
        // fields from this second createTargetInformationPanel call are the ones setData fills.
        super(compareDialog);
        JPanel          mainPanel       = new JPanel (new GridBagLayout());

        //
        // Add a border to the sides of the panel.
        //
        mainPanel.setBorder (new EmptyBorder (10, 10, 10, 10));

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.insets  = new java.awt.Insets (0, 0, 0, 0);
        gbc.anchor      = gbc.NORTHWEST;
        gbc.ipadx       = 0;
        gbc.ipady       = 5;
        gbc.weightx     = 0.1;
        gbc.weighty     = 0.1;
        gbc.gridwidth   = 1;
        gbc.gridheight  = 1;
        gbc.fill        = gbc.HORIZONTAL;

        gbc.gridx       = 0;
        gbc.gridy       = 0;

        mainPanel.add (createTargetInformationPanel(), gbc);

        m_Model = new LUNListModel();
        m_LUNTable = new ScrollingTable(m_Model);
        // The "control" color matches the table background to the surrounding panel.
        m_LUNTable.setBackground(UIManager.getColor("control"));
        JScrollPane scrollPane = new JScrollPane(m_LUNTable);
        Border lunTableBorder = new TitledBorder(new EtchedBorder(), "LUN List");
        scrollPane.setBorder(lunTableBorder);

        gbc.gridy++;
        gbc.weighty = 1;
        gbc.ipady = 0;
        gbc.fill = gbc.BOTH;

        mainPanel.add(scrollPane, gbc);

        add (mainPanel, BorderLayout.CENTER);
    }

    /**
     * Set the data associated with this panel.
     */
    public void setData (HBA hba, Target target, boolean stateStatusDisplayUpdateOnly)
    {
        super.setData(hba, target, stateStatusDisplayUpdateOnly);

        // The superclass has already refreshed the status display. The LUN table is left unchanged
        // on this path.
        if(stateStatusDisplayUpdateOnly)
        {
            // This method will only update the state, status and the progress display
            // with the latest information
            super.repaint();
            return;
        }

        synchronized (hba.getHost())
        {
            // The table is rebuilt from scratch under the same host monitor as the superclass
            // update. A target with no LUNs leaves it empty.
            m_Model.clear();

            LUN luns[] = target.getLUNList();

            for(int i = 0; i < luns.length; i++)
            {
                LUNTableEntry entry = new LUNTableEntry(luns[i]);
                m_Model.addEntry(entry);
            }
        } // end sync

    }
}

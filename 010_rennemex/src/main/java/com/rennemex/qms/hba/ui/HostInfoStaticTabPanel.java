package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * This panel is the property tab for showing static host information.
 * It provides general information about the host.
 */
public class HostInfoStaticTabPanel extends JPanel
{
    private BorderLayout m_MainLayout = new BorderLayout();
    private BorderLayout m_GraphicLayout = new BorderLayout();
    private Host m_Host = null;

    JPanel infojPanel = new JPanel(); // Panel for showing the host information
    GridBagLayout gridBagLayout = new GridBagLayout();

    JPanel graphicjPanel = new JPanel(); // Panel used for the graphics part
    JPanel m_HeaderPanel = new JPanel();

    JLabel m_ImageLabel = new JLabel();

    // Labels for all general information of a host
    JLabel m_HostNameLabel = null;
    JLabel m_OSTypeLabel = null;
    JLabel m_OSVersionLabel = null;
    JLabel m_AgentVersionLabel = null;

    // Unchangeable fields where the static information will show up
    JTextField m_HostNameTextField = null;
    JTextField m_OSTypeTextField = null;
    JTextField m_OSVersionTextField = null;
    JTextField m_AgentVersionTextField = null;

    public HostInfoStaticTabPanel(Host host)
    {
        Trace.traceAt(Trace.LEVEL_MEM, "in HostInfoStaticTabPanel");
        // Retain a reference to the host whose static information should be shown
        m_Host = host;

        // Initialize the display
        try
        {
            // Any exception from jbInit is only printed, so the panel can end up half built. A
            // null host makes updateInformation fail at the end of jbInit, which leaves the fields
            // empty.
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        Trace.traceAt(Trace.LEVEL_MEM, "out HostInfoStaticTabPanel created");
    }

    /**
     * Called by Java prior to object destruction. Used to "null" any references still held to other objects.
     */
    protected void finalize() throws Throwable
    {
        Trace.traceAt(Trace.LEVEL_MEM, "in HostInfoStaticTabPanel.finalize()");

        // These fields are cleared only when the garbage collector finalizes this panel, not when
        // the panel is removed from the screen.
        m_MainLayout = null;
        m_GraphicLayout = null;
        m_Host = null;

        infojPanel = null;
        gridBagLayout = null;

        graphicjPanel = null;
        m_HeaderPanel = null;

        m_ImageLabel = null;

        m_HostNameLabel = null;
        m_OSTypeLabel = null;
        m_OSVersionLabel = null;
        m_AgentVersionLabel = null;

        m_HostNameTextField = null;
        m_OSTypeTextField = null;
        m_OSVersionTextField = null;
        m_AgentVersionTextField = null;

        super.finalize();
        Trace.traceAt(Trace.LEVEL_MEM, "out HostInfoStaticTabPanel.finalize()");
    }

    /**
     * This method creates and initializes all the components
     * needed to display static information about the host.
     */
    private void jbInit() throws Exception
    {
        // Setup the border layout
        this.setLayout(m_MainLayout);

        // Setup the general information label
        TitledBorder settingsTitle = new TitledBorder(HBAConstants.getString("General_Information"));
        EmptyBorder spaceBorder = new EmptyBorder(5, 5, 5, 5);
        CompoundBorder settingsBorder = new CompoundBorder(settingsTitle, spaceBorder);

        // Create labels for static information of a host
        m_HostNameLabel = new JLabel();
        m_OSTypeLabel = new JLabel();
        m_OSVersionLabel = new JLabel();
        m_AgentVersionLabel = new JLabel();

        // Setup the text for these labels
        m_HostNameLabel.setText(HBAConstants.getString("Host_Name"));
        m_OSTypeLabel.setText(HBAConstants.getString("OS_Type_"));
        m_OSVersionLabel.setText(HBAConstants.getString("OS_Version_"));
        m_AgentVersionLabel.setText(HBAConstants.getString("Agent_Version_"));

        // These fields are for static information displays, thus create them
        m_HostNameTextField = new JTextField();
        m_OSTypeTextField = new JTextField();
        m_OSVersionTextField = new JTextField();
        m_AgentVersionTextField = new JTextField();

        // Do not allow changes to be made
        m_HostNameTextField.setEditable(false);
        m_OSTypeTextField.setEditable(false);
        m_OSVersionTextField.setEditable(false);
        m_AgentVersionTextField.setEditable(false);

        // Format the fields
        m_HostNameTextField.setBorder(null);
        m_OSTypeTextField.setBorder(null);
        m_OSVersionTextField.setBorder(null);
        m_AgentVersionTextField.setBorder(null);

        // Columns set each field's preferred width. The OS type field gets 40, twice the others,
        // since it sits in the same grid column.
        m_HostNameTextField.setColumns(20);
        m_OSTypeTextField.setColumns(40);
        m_OSVersionTextField.setColumns(20);
        m_AgentVersionTextField.setColumns(20);

        // Set all the fields' text field background to same color
        m_HostNameTextField.setBackground(getBackground());
        m_OSTypeTextField.setBackground(getBackground());
        m_OSVersionTextField.setBackground(getBackground());
        m_AgentVersionTextField.setBackground(getBackground());

        // Create a working GridBag for laying out the panel
        infojPanel.setLayout(gridBagLayout);

        GridBagConstraints gbc = new GridBagConstraints();

        // Add host name field
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        // An empty spacer in column 0 takes a share of the extra width, so the label and field
        // columns do not sit flush against the left edge.
        infojPanel.add(new JPanel(), gbc);

        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        // The constraints object is reused for every later cell, so this WEST anchor, NONE fill
        // and weighty of 1.0 also apply to all following rows.
        gbc.anchor = GridBagConstraints.WEST; // left-oriented
        gbc.fill = GridBagConstraints.NONE;
        infojPanel.add(m_HostNameLabel, gbc);

        gbc.gridx = 2;
        gbc.weightx = 1.0;
        infojPanel.add(m_HostNameTextField, gbc);

        // Add OS type field
        gbc.gridx = 1;
        gbc.gridy = 1;
        infojPanel.add(m_OSTypeLabel, gbc);

        gbc.gridx = 2;
        gbc.weightx = 1.0;
        infojPanel.add(m_OSTypeTextField, gbc);

        // Add OS version field
        gbc.gridx = 1;
        gbc.gridy = 2;
        infojPanel.add(m_OSVersionLabel, gbc);

        gbc.gridx = 2;
        gbc.weightx = 1.0;
        infojPanel.add(m_OSVersionTextField, gbc);

        // Add agent version field
        gbc.gridx = 1;
        gbc.gridy = 3;
        infojPanel.add(m_AgentVersionLabel, gbc);

        gbc.gridx = 2;
        gbc.weightx = 1.0;
        infojPanel.add(m_AgentVersionTextField, gbc);

        infojPanel.setBorder(settingsBorder);

        m_ImageLabel.setIcon(SkinConstants.ADAPTER_INFO_IMAGE);

        Color color = SkinConstants.getColor("adapter.background.color", SkinConstants.DEFAULT_COLOR);
        String location = SkinConstants.getString("adapter.app.image.location");
        // A missing or empty skin setting falls back to centering the image.
        if (location == null || location.equalsIgnoreCase(""))
        {
            location = BorderLayout.CENTER;
        }

        m_ImageLabel.setBackground(color);
        graphicjPanel.setBackground(color);

        this.add(infojPanel, BorderLayout.CENTER);
        // BorderLayout uses only the preferred height for NORTH and stretches the width, so this
        // keeps 63 pixels of empty header space above the information.
        m_HeaderPanel.setPreferredSize(new Dimension(100, 63));
        graphicjPanel.setLayout(m_GraphicLayout);
        // The skin location is used as a BorderLayout constraint, so it must be one of
        // BorderLayout's position names. Any other value makes add throw, and the constructor's
        // catch swallows it.
        graphicjPanel.add(m_ImageLabel, location);

        this.add(graphicjPanel, BorderLayout.SOUTH);
        this.add(m_HeaderPanel, BorderLayout.NORTH);

        // Update the panel's static display fields with the static data from the host
        updateInformation();
    }

    /**
     * Re-reads the current values from the host, so it can be called again to refresh the display.
     * It requires a non-null host and the fields created by jbInit.
     */
    public void updateInformation()
    {
        // Set the values of each field in the panel to the value for that field in the host
        m_HostNameTextField.setText(m_Host.getHostName());
        m_OSTypeTextField.setText(m_Host.getOSType());
        m_OSVersionTextField.setText(m_Host.getOSVersion());
        m_AgentVersionTextField.setText(m_Host.getAgentVersion());
    }

} // end HostInfoStaticTabPanel

/*
 * Builds a read-only Swing tab that shows one adapter's FCoE settings (VN port MAC, VLAN ID, frame
 * size and addressing mode) below a header panel describing the host and adapter. Both
 * constructors store the host and adapter, then call jbInit, which fills the value fields, lays
 * them out and finally calls updateInformation to fill the header. The adapter is cast to
 * FibreAdapter in jbInit and in updateInformation. A ClassCastException or other Exception raised
 * while jbInit runs is caught by the constructor and printed, which leaves the panel partly built.
 */
package com.rennemex.qms.hba.ui.schultz;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ui.AdapterInfoTopPanel;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class FCoEInfoTabPanel extends JPanel {

    /**
     * Source of every value shown; it is read but never changed here.
     */
    private Adapter m_Adapter;
    private Host m_Host;
    boolean m_bCreate = true;
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
    private AdapterInfoTopPanel m_HeaderPanel = null;
    private JPanel m_configjPanel = new JPanel();
    boolean m_RequestPending = true;
    private BorderLayout dcbxBorderLayout = new BorderLayout();
    private JPanel dcbxParamsjPanel = new JPanel();
    private JPanel m_fcoeInnerjPanel = new JPanel();
    private GridBagLayout fcoeGridBagLayout = new GridBagLayout();

    /**
     * Each value is a JTextField rather than a JLabel, so the text can still be selected even
     * though editing is turned off in jbInit.
     */
    JLabel vnPortMACjLabel = new JLabel();
    JTextField vnPortMACValuejLabel = new JTextField();
    JLabel vlanIDjLabel = new JLabel();
    JTextField vlanIDValuejLabel = new JTextField();
    JLabel frameSizejLabel = new JLabel();
    JTextField frameSizeValuejLabel = new JTextField();
    JLabel addressingModejLabel = new JLabel();
    JTextField addressingModeValuejLabel = new JTextField();

    JPanel m_PortjPanel = new JPanel();
    BorderLayout m_PortBorderLayout = new BorderLayout();
    boolean bDisplayFcoeConfig = false;

    public FCoEInfoTabPanel(Host host, Adapter adapter) {
        Trace.traceAt(Trace.LEVEL_MEM, "in FCoEInfoTabPanel");
        m_Host = host;
        m_Adapter = adapter;
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Trace.traceAt(Trace.LEVEL_MEM, "out FCoEInfoTabPanel created");
    }

    /**
     * Only element 0 of the vector is used. An empty vector makes elementAt throw
     * ArrayIndexOutOfBoundsException, which is not caught, because this call comes before the try
     * block.
     */
    public FCoEInfoTabPanel(Host host, Vector AdapterVector, boolean bCreate) {
        Trace.traceAt(Trace.LEVEL_MEM, "in FCoEInfoTabPanel");
        m_Host = host;
        m_Adapter = (Adapter) AdapterVector.elementAt(0);
        m_bCreate = bCreate;
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Trace.traceAt(Trace.LEVEL_MEM, "out FCoEInfoTabPanel created");
    }

    private void enablePanel(boolean enable) {
    }

    private void enablePanelControls(boolean enable) {
    }

    /**
     * Drops the references to the adapter and host before the superclass finalizer runs.
     */
    protected void finalize() throws Throwable {
        Trace.traceAt(Trace.LEVEL_MEM, "in CNADCBXParametersTabPanel.finalize()");
        m_Adapter = null;
        m_Host = null;
        super.finalize();
        Trace.traceAt(Trace.LEVEL_MEM, "out CNADCBXParametersTabPanel.finalize()");
    }

    //Component initialization
    private void jbInit() throws Exception {
        vnPortMACjLabel.setText(HBAConstants.getString("CNA_VN_PORT_MAC"));
        vlanIDjLabel.setText(HBAConstants.getString("CNA_VLANID"));
        frameSizejLabel.setText(HBAConstants.getString("CNA_Frame_Size"));

        // Only Windows, Linux and Solaris hosts read the VLAN ID and VN port MAC from the adapter.
        // Every other host shows a VLAN ID of 0 and an all-zero MAC.
        if ((m_Host.isWindowsHost()) || m_Host.isLinuxHost() || m_Host.isSolarisHost()) {
            vlanIDValuejLabel.setText("" + ((FibreAdapter) m_Adapter).getVLANID());
            vnPortMACValuejLabel.setText(((FibreAdapter) m_Adapter).getVNPortMAC());
        } else {
            vlanIDValuejLabel.setText("0");
            vnPortMACValuejLabel.setText("00:00:00:00:00:00");
        }

        // The frame size is fixed text and is not read from the adapter.
        frameSizeValuejLabel.setText("2500 (Baby Jumbo)");
        addressingModejLabel.setText(HBAConstants.getString("CNA_Addressing_Mode"));
        // The adapter's FPMA flag picks the string: true shows the FPMA text, false shows the SPMA
        // text.
        if(((FibreAdapter) m_Adapter).isFPMA())
        {
            addressingModeValuejLabel.setText(HBAConstants.getString("CNA_FPMA"));
        }
        else
        {
            addressingModeValuejLabel.setText(HBAConstants.getString("CNA_SPMA"));
        }
        // Value fields are shown as borderless, read-only text.
        addressingModeValuejLabel.setBorder(null);
        frameSizeValuejLabel.setBorder(null);
        vnPortMACValuejLabel.setBorder(null);
        vlanIDValuejLabel.setBorder(null); 
        
        // The column counts set preferred widths, so the MAC field gets the widest slot at 30
        // columns.
        addressingModeValuejLabel.setColumns(15);
       	frameSizeValuejLabel.setColumns(15);
       	vnPortMACValuejLabel.setColumns(30);
       	vlanIDValuejLabel.setColumns(20);
           
        // Change background to match the rest of the application:
        addressingModeValuejLabel.setBackground(getBackground());
        frameSizeValuejLabel.setBackground(getBackground());
        vnPortMACValuejLabel.setBackground(getBackground());
        vlanIDValuejLabel.setBackground(getBackground());
        // Read-only fields keep the user from typing values that nothing here would apply.
        addressingModeValuejLabel.setEditable(false);
        frameSizeValuejLabel.setEditable(false);
        vnPortMACValuejLabel.setEditable(false);
        vlanIDValuejLabel.setEditable(false);
        vnPortMACjLabel.setToolTipText(HBAConstants.getString("CNA_VN_Port_MAC_ToolTip"));
        vlanIDjLabel.setToolTipText(HBAConstants.getString("CNA_VLAN_ID_ToolTip"));
        addressingModejLabel.setToolTipText(HBAConstants.getString("CNA_Addressing_Mode_ToolTip"));
        frameSizejLabel.setToolTipText(HBAConstants.getString("CNA_Frame_Size_ToolTip"));
        addressingModejLabel.setToolTipText(HBAConstants.getString("CNA_Addressing_Mode_ToolTip"));

        setLayout(new BorderLayout());
        m_configjPanel.setLayout(dcbxBorderLayout);

        // The empty-titled outer panel uses a 1x1 grid, so the inner General Information panel
        // stretches to fill it.
        TitledBorder dcbxTitle = new TitledBorder("");
        dcbxParamsjPanel.setBorder(dcbxTitle);
        dcbxParamsjPanel.setLayout(new GridLayout(1, 1));
        TitledBorder fcoeInnerTitle = new TitledBorder(HBAConstants.getString("General_Information"));
        m_fcoeInnerjPanel.setBorder(fcoeInnerTitle);
        m_fcoeInnerjPanel.setLayout(fcoeGridBagLayout);

        // A single constraints object is reused for every add. Each setting carries over to later
        // adds until it is changed, so the weights of 1.0 apply to every cell, and the WEST anchor
        // applies to every field but not the spacer.
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.fill = GridBagConstraints.NONE;
        gbc.insets.left = 5;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weighty = 1.0;
        gbc.weightx = 1.0;
        gbc.gridheight = 1;
        gbc.gridwidth = 2;
        // The empty spacer panel takes cell (0,0) and spans two columns. It pushes the fields
        // right and down, since field columns start at 2.
        m_fcoeInnerjPanel.add(new JPanel(), gbc);

        gbc.anchor = GridBagConstraints.WEST;
        // Labels go in column 2 and values in column 4, on rows 1 to 3. Odd columns stay empty as
        // gaps.
        gbc.gridx = 2;
        gbc.gridy = 1;
        m_fcoeInnerjPanel.add(vnPortMACjLabel, gbc);
        gbc.gridx = 4;
        gbc.gridy = 1;
        m_fcoeInnerjPanel.add(vnPortMACValuejLabel, gbc);
        gbc.gridx = 2;
        gbc.gridy = 2;
        m_fcoeInnerjPanel.add(vlanIDjLabel, gbc);
        gbc.gridx = 4;
        gbc.gridy = 2;
        m_fcoeInnerjPanel.add(vlanIDValuejLabel, gbc);
        gbc.gridx = 2;
        gbc.gridy = 3;
        m_fcoeInnerjPanel.add(frameSizejLabel, gbc);
        gbc.gridx = 4;
        gbc.gridy = 3;
        m_fcoeInnerjPanel.add(frameSizeValuejLabel, gbc);
        // Addressing mode shares row 3 with frame size, with its label in column 6 and its value
        // in column 8.
        gbc.gridx = 6;
        gbc.gridy = 3;
        m_fcoeInnerjPanel.add(addressingModejLabel, gbc);
        gbc.gridx = 8;
        gbc.gridy = 3;
        m_fcoeInnerjPanel.add(addressingModeValuejLabel, gbc);
        
        dcbxParamsjPanel.add(m_fcoeInnerjPanel);

        m_configjPanel.add(dcbxParamsjPanel, BorderLayout.CENTER);

        // The header is set up from the adapter's SCSI, virtual and FCoE flags. It must exist
        // before updateInformation runs, because updateInformation writes into it straight away.
        m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter(),
                                                true,
                                                ((FibreAdapter) m_Adapter).isVirtualAdapter(),
                                                ((FibreAdapter) m_Adapter).isSchultzFCoEAdapter());

        add(m_HeaderPanel, BorderLayout.NORTH);
        add(m_configjPanel, BorderLayout.CENTER);

        this.updateInformation();
    }

    public void updateInformation() {
        m_HeaderPanel.setHostName(m_Host.getHostName());
        // A SCSI adapter gets only its adapter name and port. Any other adapter also gets port
        // name, node name and port ID, plus the FCoE MAC only when the FCoE check is true.
        if (m_Adapter.isSCSIAdapter()) {
            m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
            m_HeaderPanel.setPort(m_Adapter.getRealPortNumber() + "", ((FibreAdapter) m_Adapter).isVirtualAdapter());
        } else {
            m_HeaderPanel.setPort(m_Adapter.getRealPortNumber() + "", ((FibreAdapter) m_Adapter).isVirtualAdapter());
            m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
            m_HeaderPanel.setPortName(((FibreAdapter) m_Adapter).getPortName());
            m_HeaderPanel.setNodeName(((FibreAdapter) m_Adapter).getNodeName());
            m_HeaderPanel.setPortID(((FibreAdapter) m_Adapter).getPortID());
            
            if (((FibreAdapter) m_Adapter).isSchultzFCoEAdapter())
                m_HeaderPanel.setMAC(((FibreAdapter) m_Adapter).getFCoEMAC());
        }
    }

    /**
     * Delegates to the wrapped adapter, which lets callers tell tabs apart by adapter.
     */
    public int getAdapterNumber() {
        return (m_Adapter.getAdapterNumber());
    }

    void pauseTypejComboBox_actionPerformed(ActionEvent e) 
    {
    }
}

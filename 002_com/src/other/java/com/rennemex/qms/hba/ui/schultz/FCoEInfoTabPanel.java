/*
 * Swing tab showing FCoE details for one adapter: MPI and EDC versions, VN port MAC, VLAN ID,
 * frame size and addressing mode, under an AdapterInfoTopPanel header. jbInit builds the
 * label/value grid, fills it from the adapter and registers the panel for VPD, FCoE and status
 * events. UpdatedFCoE and updatedVPD then rewrite the value fields for matching adapters, and
 * statusChanged posts an FCoE request over the host's COM channel when the adapter's status
 * changes. addNotify and removeNotify use m_bListening to add and remove those registrations as
 * the panel enters and leaves the display. The code casts m_Adapter to FibreAdapter without
 * checking in jbInit and in the update and header methods.
 */
package com.rennemex.qms.hba.ui.schultz;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.StatusListener;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.rpc.AlarmServer;
import com.rennemex.qms.hba.rpc.FCoERequest;
import com.rennemex.qms.hba.ui.AdapterInfoTopPanel;
import com.rennemex.qms.hba.ui.UpdatedFCoE;
import com.rennemex.qms.hba.ui.UpdatedVPD;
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

public class FCoEInfoTabPanel extends JPanel implements UpdatedFCoE, UpdatedVPD, StatusListener {

    /**
     * Adapter shown by this panel; incoming events are matched against it with basicEquals.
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
    JLabel mpiVersionjLabel = new JLabel();
    JTextField mpiVersionValuejLabel = new JTextField();
    JLabel edcVersionjLabel = new JLabel();
    JTextField edcVersionValuejLabel = new JTextField();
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
    AlarmServer m_Server = AlarmServer.instance();
    /**
     * Last adapter status seen by statusChanged, which acts only when the status differs. The
     * first constructor seeds it with the current status, so an event at that same status sends
     * nothing. The vector constructor leaves it at 0, so with a current status of 3 the first
     * event sends a request and stores 3.
     */
    int iPrevStatus = 0;
    /**
     * True while this panel is registered with the adapter and the status server.
     */
    private boolean m_bListening = false;

    /**
     * Stores host and adapter, then builds and fills the panel. An exception from jbInit is
     * printed and not rethrown, so the caller still receives a panel that may be only partly built
     * and not registered for updates.
     */
    public FCoEInfoTabPanel(Host host, Adapter adapter) {

        Trace.traceAt(600, "in FCoEInfoTabPanel");

        m_Host = host;
        m_Adapter = adapter;
        iPrevStatus = m_Adapter.getStatus();
        try {

            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Trace.traceAt(600, "out FCoEInfoTabPanel created");
    }

    /**
     * Only the first adapter in the vector is shown. elementAt(0) runs outside the try block, so
     * an empty vector throws ArrayIndexOutOfBoundsException to the caller.
     */
    public FCoEInfoTabPanel(Host host, Vector AdapterVector, boolean bCreate) {

        Trace.traceAt(600, "in FCoEInfoTabPanel");

        m_Host = host;
        m_Adapter = (Adapter) AdapterVector.elementAt(0);
        m_bCreate = bCreate;
        try {

            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Trace.traceAt(600, "out FCoEInfoTabPanel created");
    }

    /**
     * FCoE update callback. Values are read from the event's adapter, not from m_Adapter, and only
     * Windows, Linux and Solaris hosts get real values. Other hosts get "n_a" for VLAN ID, VN port
     * MAC and addressing mode.
     */
    public void UpdatedFCoE(Host host, Adapter adapter) {
        if (adapter.basicEquals(m_Adapter)) {

            if (m_Host.isWindowsHost() || m_Host.isLinuxHost() || m_Host.isSolarisHost()) {

                // With the loop down, VLAN ID, VN port MAC and addressing mode all show "n_a"
                // instead of stale values.
                if (((FibreAdapter) adapter).isLoopUp()) {
                    // Concatenating with "" turns the VLAN ID into text, so 100 is shown as "100".
                    vlanIDValuejLabel.setText("" + ((FibreAdapter) adapter).getVLANID());
                    vnPortMACValuejLabel.setText(((FibreAdapter) adapter).getVNPortMAC());
                    if (((FibreAdapter) adapter).isFPMA()) {
                        addressingModeValuejLabel.setText(HBAConstants.getString("CNA_FPMA"));
                    } else {
                        addressingModeValuejLabel.setText(HBAConstants.getString("CNA_SPMA"));
                    }
                } else {
                    vlanIDValuejLabel.setText(HBAConstants.getString("n_a"));
                    vnPortMACValuejLabel.setText(HBAConstants.getString("n_a"));
                    addressingModeValuejLabel.setText(HBAConstants.getString("n_a"));
                }

                String mpiVersionString = ((FibreAdapter) adapter).getMPIVersion();
                String edcVersionString = ((FibreAdapter) adapter).getEDCVersion();


                // A null version leaves the field's earlier text unchanged rather than blanking
                // it.
                if (mpiVersionString != null) {
                    mpiVersionValuejLabel.setText(mpiVersionString);
                }

                if (edcVersionString != null) {
                    edcVersionValuejLabel.setText(edcVersionString);
                }

            }
            else {
                vlanIDValuejLabel.setText(HBAConstants.getString("n_a"));
                vnPortMACValuejLabel.setText(HBAConstants.getString("n_a"));
                addressingModeValuejLabel.setText(HBAConstants.getString("n_a"));
            }
            // Lays the panel out again after text changes that may alter field sizes.
            this.validate();

        }
    }

    /**
     * Runs for every adapter's status change. Only a change on this panel's adapter on a Windows,
     * Linux or Solaris host goes further, and iPrevStatus is updated first so repeats of the same
     * status send no further request.
     */
    public void statusChanged(Adapter adapter) {


         if (adapter.basicEquals(m_Adapter) && iPrevStatus != adapter.getStatus()) {
            iPrevStatus = adapter.getStatus();
            if (m_Host.isWindowsHost() || m_Host.isLinuxHost() || m_Host.isSolarisHost()) {
                // iAdapter carries the adapter number. iReserved carries the virtual adapter ID
                // for a virtual adapter and -1 for a physical one.
                FCoERequest requestParams = new FCoERequest();
                requestParams.iAdapter = adapter.getAdapterNumber();
                 if (((FibreAdapter)adapter).isVirtualAdapter()) {
                     requestParams.iReserved = ((FibreAdapter)adapter).getVirtualAdapterID();
                 }
                else {
                     requestParams.iReserved = -1;
                 }
                // The two numeric arguments are passed to Com exactly as written.
                Com fcoeCom = new Com((FibreAdapter) adapter,
                                      75,
                                      1, requestParams);
                // The COM channel comes from the adapter's own host, not from m_Host.
                Host currentHost = ( (FibreAdapter) adapter).getHost();

                // Submit request; make sure we have access to the Comm channel...

                if (currentHost.getCOM() != null) {

                    currentHost.getCOM().postRequest(fcoeCom);
                }
                else {
                    Trace.warn("FCoEInfoTabPanel:  statusChanged: No Comm to issue request!");
                }

            }
        }
    }

    /**
     * VPD update callback. Like UpdatedFCoE it fills VLAN ID, VN port MAC and versions on
     * supported hosts, but it reads m_Adapter and never touches the addressing mode field.
     */
    public void updatedVPD(Host host, Adapter adapter) {

        if (adapter.basicEquals(m_Adapter)) {

            if (m_Host.isWindowsHost() || m_Host.isLinuxHost() || m_Host.isSolarisHost()) {
                if (((FibreAdapter) m_Adapter).isLoopUp()) {
                    vlanIDValuejLabel.setText("" + ((FibreAdapter) m_Adapter).getVLANID());
                    vnPortMACValuejLabel.setText(((FibreAdapter) m_Adapter).getVNPortMAC());
                } else {
                    vlanIDValuejLabel.setText(HBAConstants.getString("n_a"));
                    vnPortMACValuejLabel.setText(HBAConstants.getString("n_a"));
                }

                String mpiVersionString = ((FibreAdapter) m_Adapter).getMPIVersion();
                String edcVersionString = ((FibreAdapter) m_Adapter).getEDCVersion();


                if (mpiVersionString != null) {
                    mpiVersionValuejLabel.setText(mpiVersionString);
                }

                if (edcVersionString != null) {
                    edcVersionValuejLabel.setText(edcVersionString);
                }
            }
            else {
                vlanIDValuejLabel.setText(HBAConstants.getString("n_a"));
                vnPortMACValuejLabel.setText(HBAConstants.getString("n_a"));
            }
            this.validate();

        }


    }

    private void enablePanel(boolean enable) {


    }

    private void enablePanelControls(boolean enable) {


    }

    /**
     * finalize deactivates the panel, when it is no longer needed.
     *
     * @throws Throwable
     */
    protected void finalize() throws Throwable {

        Trace.traceAt(600, "in CNADCBXParametersTabPanel.finalize()");

        // Removes the same three registrations that addNotify and jbInit make, whatever
        // m_bListening says.
        if (m_Adapter instanceof FibreAdapter) {
            ( (FibreAdapter) m_Adapter).deregisterForVPDUpdates(this);
            ( (FibreAdapter) m_Adapter).deregisterForFCoEUpdates(this);
        }
        m_Server.removeStatusListener(this);


        // Drops the references only after deregistering, because deregistration needs the adapter.
        m_Adapter = null;
        m_Host = null;
        super.finalize();

        Trace.traceAt(600, "out CNADCBXParametersTabPanel.finalize()");
    }

    /**
     * Registers only when not already listening. jbInit sets m_bListening, so the first display
     * after construction does not register the panel a second time.
     */
    public void addNotify() {
        super.addNotify();
        if (!m_bListening) {
            if (m_Adapter instanceof FibreAdapter) {
                ( (FibreAdapter) m_Adapter).registerForVPDUpdates(this);
                ( (FibreAdapter) m_Adapter).registerForFCoEUpdates(this);
            }
            m_Server.addStatusListener(this);
            m_bListening = true;
        }
    }

    /**
     * Deregisters while the panel leaves the display and clears the flag, so adding the panel
     * again makes addNotify register it again.
     */
    public void removeNotify() {
        if (m_bListening) {
            if (m_Adapter instanceof FibreAdapter) {
                ( (FibreAdapter) m_Adapter).deregisterForVPDUpdates(this);
                ( (FibreAdapter) m_Adapter).deregisterForFCoEUpdates(this);
            }
            m_Server.removeStatusListener(this);
            m_bListening = false;
        }
        super.removeNotify();
    }

    /**
     * Sets label text, fills the value fields, styles them as read-only text, lays out the grid
     * and header, and finally registers listeners. It must run after m_Host and m_Adapter are set.
     */
    private void jbInit() throws Exception {
        mpiVersionjLabel.setText(HBAConstants.getString("CNA_MPI_VERSION"));
        edcVersionjLabel.setText(HBAConstants.getString("CNA_EDC_VERSION"));
        vnPortMACjLabel.setText(HBAConstants.getString("CNA_VN_PORT_MAC"));
        vlanIDjLabel.setText(HBAConstants.getString("CNA_VLANID"));
        frameSizejLabel.setText(HBAConstants.getString("CNA_Frame_Size"));

        // Only Windows, Linux and Solaris hosts read VLAN ID, MAC and versions from the adapter.
        // Version fields are left empty here when the adapter returns null.
        if (m_Host.isWindowsHost() || m_Host.isLinuxHost() || m_Host.isSolarisHost()) {
            if (((FibreAdapter) m_Adapter).isLoopUp()) {
                vlanIDValuejLabel.setText("" + ((FibreAdapter) m_Adapter).getVLANID());
                vnPortMACValuejLabel.setText(((FibreAdapter) m_Adapter).getVNPortMAC());
            } else {
                vlanIDValuejLabel.setText(HBAConstants.getString("n_a"));
                vnPortMACValuejLabel.setText(HBAConstants.getString("n_a"));
            }

            String mpiVersionString = ((FibreAdapter) m_Adapter).getMPIVersion();
            String edcVersionString = ((FibreAdapter) m_Adapter).getEDCVersion();


            if (mpiVersionString != null) {
                mpiVersionValuejLabel.setText(mpiVersionString);
            }

            if (edcVersionString != null) {
                edcVersionValuejLabel.setText(edcVersionString);
            }
        }
        else {
            vlanIDValuejLabel.setText(HBAConstants.getString("n_a"));
            vnPortMACValuejLabel.setText(HBAConstants.getString("n_a"));
        }
        // Fixed frame size value
        frameSizeValuejLabel.setText("2500 (Baby Jumbo)");
        // Unlike VLAN ID and MAC, the addressing mode is filled on any host type. It shows FPMA or
        // SPMA while the loop is up and "n_a" otherwise.
        addressingModejLabel.setText(HBAConstants.getString("CNA_Addressing_Mode"));
        if (( (FibreAdapter) m_Adapter).isLoopUp()) {
            if ( ( (FibreAdapter) m_Adapter).isFPMA()) {
                addressingModeValuejLabel.setText(HBAConstants.getString(
                    "CNA_FPMA"));
            } else {
                addressingModeValuejLabel.setText(HBAConstants.getString(
                    "CNA_SPMA"));
            }
        } else {
            addressingModeValuejLabel.setText(HBAConstants.getString("n_a"));
        }

        // no border
        addressingModeValuejLabel.setBorder(null);
        frameSizeValuejLabel.setBorder(null);
        vnPortMACValuejLabel.setBorder(null);
        vlanIDValuejLabel.setBorder(null);
        mpiVersionValuejLabel.setBorder(null);
        edcVersionValuejLabel.setBorder(null);

        // Column counts set each field's preferred width; the MAC field gets the widest at 30.
        addressingModeValuejLabel.setColumns(15);
        frameSizeValuejLabel.setColumns(15);
        vnPortMACValuejLabel.setColumns(30);
        vlanIDValuejLabel.setColumns(20);
        mpiVersionValuejLabel.setColumns(20);
        edcVersionValuejLabel.setColumns(20);


        // match the panel background
        addressingModeValuejLabel.setBackground(this.getBackground());
        frameSizeValuejLabel.setBackground(this.getBackground());
        vnPortMACValuejLabel.setBackground(this.getBackground());
        vlanIDValuejLabel.setBackground(this.getBackground());
        mpiVersionValuejLabel.setBackground(this.getBackground());
        edcVersionValuejLabel.setBackground(this.getBackground());

        // Cannot be changed
        addressingModeValuejLabel.setEditable(false);
        frameSizeValuejLabel.setEditable(false);
        vnPortMACValuejLabel.setEditable(false);
        vlanIDValuejLabel.setEditable(false);
        mpiVersionValuejLabel.setEditable(false);
        edcVersionValuejLabel.setEditable(false);


        mpiVersionjLabel.setToolTipText(HBAConstants.getString("CNA_MPI_Version_ToolTip"));
        edcVersionjLabel.setToolTipText(HBAConstants.getString("CNA_EDC_Version_ToolTip"));
        vnPortMACjLabel.setToolTipText(HBAConstants.getString(
            "CNA_VN_Port_MAC_ToolTip"));
        vlanIDjLabel.setToolTipText(HBAConstants.getString("CNA_VLAN_ID_ToolTip"));
        addressingModejLabel.setToolTipText(HBAConstants.getString(
            "CNA_Addressing_Mode_ToolTip"));
        frameSizejLabel.setToolTipText(HBAConstants.getString("CNA_Frame_Size_ToolTip"));
        addressingModejLabel.setToolTipText(HBAConstants.getString(
            "CNA_Addressing_Mode_ToolTip"));

        // Nesting: header at NORTH; m_configjPanel at CENTER holds dcbxParamsjPanel (blank titled
        // border, 1x1 grid), which holds m_fcoeInnerjPanel with the grid-bag rows.
        this.setLayout(new BorderLayout());

        m_configjPanel.setLayout(dcbxBorderLayout);
        TitledBorder dcbxTitle = new TitledBorder("");
        dcbxParamsjPanel.setBorder(dcbxTitle);
        dcbxParamsjPanel.setLayout(new GridLayout(1, 1));
        TitledBorder fcoeInnerTitle = new TitledBorder(HBAConstants.getString(
            "General_Information"));
        m_fcoeInnerjPanel.setBorder(fcoeInnerTitle);
        m_fcoeInnerjPanel.setLayout(fcoeGridBagLayout);
        // One constraints object is reused for every cell, so fill NONE, the 5-pixel left inset,
        // weights of 1 and gridwidth 2 carry over to every later component.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets.left = 5;

        // An empty panel fills row 0 so that the labelled rows start at row 1.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weighty = 1;
        gbc.weightx = 1;
        gbc.gridheight = 1;
        gbc.gridwidth = 2;
        m_fcoeInnerjPanel.add(new JPanel(), gbc); // DUMMY

        // yLoc is the next free grid row. The MPI and EDC rows are optional, so the rows after
        // them move up when those are skipped.
        int yLoc = 1;
        // Virtual adapters never show MPI or EDC rows. For a physical adapter the subsystem device
        // and vendor IDs are looked up, and a null result hides both rows.
        if ((!((FibreAdapter)m_Adapter).isVirtualAdapter())){
            AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.
            getSubSystemDeviceID(), m_Adapter.getSubSystemVendorID());

            // Example: a known subsystem ID that is not a P3P FCoE HBA and supports EDC updates
            // gives MPI on row 1, EDC on row 2, VN port MAC on row 3, VLAN ID on row 4 and frame
            // size on row 5. A virtual adapter puts VN port MAC on row 1.
            if ( (adapterSubSystemID != null && !adapterSubSystemID.isP3PFcOEHBA())) {
            gbc.anchor = GridBagConstraints.WEST;
            // Labels sit at column 2 and values at column 4. With gridwidth 2 each cell spans two
            // columns.
            gbc.gridx = 2;
            gbc.gridy = yLoc;
            m_fcoeInnerjPanel.add(mpiVersionjLabel, gbc);

            gbc.gridx = 4;
            gbc.gridy = yLoc;
            m_fcoeInnerjPanel.add(mpiVersionValuejLabel, gbc);

            yLoc++;
        }

        if ( (adapterSubSystemID != null &&
              adapterSubSystemID.isEDCUpdateSupported())) {
            gbc.anchor = GridBagConstraints.WEST;
            gbc.gridx = 2;
            gbc.gridy = yLoc;
            m_fcoeInnerjPanel.add(edcVersionjLabel, gbc);

            gbc.gridx = 4;
            gbc.gridy = yLoc;
            m_fcoeInnerjPanel.add(edcVersionValuejLabel, gbc);

            yLoc++;

        }
        }
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 2;
        gbc.gridy = yLoc;
        m_fcoeInnerjPanel.add(vnPortMACjLabel, gbc);

        gbc.gridx = 4;
        gbc.gridy = yLoc;
        m_fcoeInnerjPanel.add(vnPortMACValuejLabel, gbc);

        yLoc++;

        gbc.gridx = 2;
        gbc.gridy = yLoc;
        m_fcoeInnerjPanel.add(vlanIDjLabel, gbc);

        gbc.gridx = 4;
        gbc.gridy = yLoc;
        m_fcoeInnerjPanel.add(vlanIDValuejLabel, gbc);

        yLoc++;

        gbc.gridx = 2;
        gbc.gridy = yLoc;
        m_fcoeInnerjPanel.add(frameSizejLabel, gbc);

        gbc.gridx = 4;
        gbc.gridy = yLoc;
        m_fcoeInnerjPanel.add(frameSizeValuejLabel, gbc);

        // Addressing mode shares the frame-size row, in columns 6 and 8.
        gbc.gridx = 6;
        gbc.gridy = yLoc;
        m_fcoeInnerjPanel.add(addressingModejLabel, gbc);

        gbc.gridx = 8;
        gbc.gridy = yLoc;
        m_fcoeInnerjPanel.add(addressingModeValuejLabel, gbc);

        yLoc++;
        dcbxParamsjPanel.add(m_fcoeInnerjPanel);

        m_configjPanel.add(dcbxParamsjPanel, BorderLayout.CENTER);

        // The header is built from the adapter's SCSI, virtual and FCoE flags; the second argument
        // is the literal true.
        m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter(), true,
            ((FibreAdapter)m_Adapter).isVirtualAdapter(),
            ((FibreAdapter)m_Adapter).isSchultzFCoEAdapter());

        add(m_HeaderPanel , BorderLayout.NORTH);
        add(m_configjPanel , BorderLayout.CENTER);
        // The header must exist before this call, because updateInformation writes into
        // m_HeaderPanel.
        updateInformation();
        // Listeners are registered last, after every field is filled. If jbInit throws earlier,
        // the constructor only prints the trace and the panel gets no updates until it is shown.
        if (m_Adapter instanceof FibreAdapter) {
            ( (FibreAdapter) m_Adapter).registerForVPDUpdates(this);
            ( (FibreAdapter) m_Adapter).registerForFCoEUpdates(this);
        }
        m_Server.addStatusListener(this);
        m_bListening = true;
    }

    /**
     * Fills the header from the host and adapter. A SCSI adapter shows only name and port. Other
     * adapters also show port name, node name and port ID, and FCoE adapters add the FCoE MAC.
     * Calling it before jbInit has created the header throws NullPointerException.
     */
    public void updateInformation() {

        m_HeaderPanel.setHostName(m_Host.getHostName());
        if (m_Adapter.isSCSIAdapter()) {
            m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
            // Both branches cast to FibreAdapter to learn whether the port is virtual.
            m_HeaderPanel.setPort(m_Adapter.getRealPortNumber() + "",
                                  ((FibreAdapter)m_Adapter).isVirtualAdapter());

        }else {
            m_HeaderPanel.setPort(m_Adapter.getRealPortNumber() + "", ((FibreAdapter)m_Adapter).isVirtualAdapter());
            m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
            m_HeaderPanel.setPortName(((FibreAdapter)m_Adapter).getPortName());
            m_HeaderPanel.setNodeName(((FibreAdapter)m_Adapter).getNodeName());
            m_HeaderPanel.setPortID(((FibreAdapter)m_Adapter).getPortID());

            if (((FibreAdapter)m_Adapter).isSchultzFCoEAdapter()){
                m_HeaderPanel.setMAC(((FibreAdapter)m_Adapter).getFCoEMAC());
            }
        }
    }


    /**
     * Lets callers find which adapter number this tab shows.
     */
    public int getAdapterNumber() {

        return m_Adapter.getAdapterNumber();
    }

    void pauseTypejComboBox_actionPerformed(ActionEvent e) {
    }


}

/*
 * Edits the HBA-level TCP settings of a SuperHBA. These are a TCP max window size, a fragment
 * reassembly timeout, a reserved TCP config word typed in hex, and a delayed-ACK checkbox that
 * mirrors one bit of that word. setData loads the model into the fields and enables each control
 * according to host and HBA kind. hasValidData range-checks the fields, haveSettingsChanged
 * compares them with a model, and getData writes them back. The checkbox and the hex field are
 * kept in step in both directions, and the volatile m_OverrideKeyListener flag stops one direction
 * from reacting while the other direction, or setData, is writing.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.iProtoHost;
import com.rennemex.qms.iscsi.model.SuperHBA;
import com.rennemex.qms.iscsi.ui.HexNumberField;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class HBASettingsPanel extends JPanel implements ActionListener, KeyListener {

    /**
     * Set only by setData, after a model with a primary HBA has been loaded. Until then
     * haveSettingsChanged reports no change, so the default field values are never compared
     * against a model.
     */
    private boolean m_DataInitialized = false;

    /**
     * hasValidData uses this range. The field itself is built with 0 as its lower bound, so the
     * 4096 floor is applied only by hasValidData.
     */
    private static final int TCP_MAX_WINDOW_SIZE_MIN_VALUE = 4096;
    private static final int TCP_MAX_WINDOW_SIZE_MAX_VALUE = 65535;
    private static final int TCP_MAX_WINDOW_SIZE_DEFAULT_VALUE = 16384;

    private static final int FRAGMENT_REASSEMBLY_TIMEOUT_MIN_VALUE = 0;
    private static final int FRAGMENT_REASSEMBLY_TIMEOUT_MAX_VALUE = 600;
    private static final int FRAGMENT_REASSEMBLY_TIMEOUT_DEFAULT_VALUE = 40;

    private static final int RESERVED_TCP_CONFIG_MAX_LENGTH = 8;
    private static final long RESERVED_TCP_CONFIG_MIN_VALUE = 0;
    /**
     * The largest unsigned 32-bit value, 2^32 - 1, which is FFFFFFFF in hex. This is why the hex
     * field takes at most eight digits and is read as a long rather than an int.
     */
    private static final long RESERVED_TCP_CONFIG_MAX_VALUE = 4294967295L;
    private static final String RESERVED_TCP_CONFIG_DEFAULT_VALUE = "4000";
    private static final int NUM_DELIMITERS = 0;

    private static final String HBA_TCPMaxWindowSize_LABEL = iSCSIConstants.getExtString("iscsi.hbasettingspanel.label.tcpmaxwindowsize", "HBA TCP Max Window Size:");
    private static final String HBA_FraqReassemblyTO_LABEL = iSCSIConstants.getExtString("iscsi.hbasettingspanel.label.fragmentreassemblyto", "HBA Default Fragment Reassembly Timeout:");
    private static final String HBA_ReservedTCPConfig_LABEL = iSCSIConstants.getExtString("iscsi.hbasettingspanel.label.reservedtcpconfig", "HBA Reserved TCP Config (Hex):");
    private static final String HBA_DelayedAck_LABEL = iSCSIConstants.getExtString("iscsi.hbasettingspanel.label.delayedAck", "HBA Delayed ACK:");

    private JCheckBox m_DelayedAckField = new JCheckBox();
    private WholeNumberField m_TCPMaxWindowSizeField =
            new WholeNumberField(
                    TCP_MAX_WINDOW_SIZE_DEFAULT_VALUE,
                    5,
                    5,
                    0,
                    TCP_MAX_WINDOW_SIZE_MAX_VALUE
            );
    private WholeNumberField m_FraqReassemblyTOField =
            new WholeNumberField(
                    FRAGMENT_REASSEMBLY_TIMEOUT_DEFAULT_VALUE,
                    5,
                    5,
                    FRAGMENT_REASSEMBLY_TIMEOUT_MIN_VALUE,
                    FRAGMENT_REASSEMBLY_TIMEOUT_MAX_VALUE
            );
    private HexNumberField m_ReservedTCPConfigField =
            new HexNumberField(
                    RESERVED_TCP_CONFIG_DEFAULT_VALUE,
                    RESERVED_TCP_CONFIG_MAX_LENGTH,
                    RESERVED_TCP_CONFIG_MAX_LENGTH,
                    RESERVED_TCP_CONFIG_MIN_VALUE,
                    RESERVED_TCP_CONFIG_MAX_VALUE,
                    NUM_DELIMITERS
            );
    private JLabel m_MaxTCPWindowSizelabel;
    private JLabel m_FragReAssembTOlabel;
    private JLabel m_RsvdTCPConfiglabel;
    private JLabel m_HBALevelDelayedAcklabel;

    /**
     * While true, keyReleased does not copy the hex field's delayed-ACK bit into the checkbox. It
     * is raised around every programmatic write to either control.
     */
    private volatile boolean m_OverrideKeyListener = false;

    public HBASettingsPanel() {
        super(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets.top = 10;
        gbc.insets.bottom = 200;

        // Add the labels:
        m_MaxTCPWindowSizelabel = new JLabel(HBA_TCPMaxWindowSize_LABEL);
        // From here on every label sits in column 0 with a left margin and keeps its natural size;
        // gridy moves down one row per label.
        gbc.insets.bottom = 0;
        gbc.insets.right = 0;
        gbc.insets.left = 10;
        gbc.gridwidth = 1;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.3;
        gbc.fill = GridBagConstraints.NONE;
        add(m_MaxTCPWindowSizelabel, gbc);

        m_FragReAssembTOlabel = new JLabel(HBA_FraqReassemblyTO_LABEL);
        ++gbc.gridy;
        add(m_FragReAssembTOlabel, gbc);

        m_RsvdTCPConfiglabel = new JLabel(HBA_ReservedTCPConfig_LABEL);
        ++gbc.gridy;
        add(m_RsvdTCPConfiglabel, gbc);

        m_HBALevelDelayedAcklabel = new JLabel(HBA_DelayedAck_LABEL);
        ++gbc.gridy;
        add(m_HBALevelDelayedAcklabel, gbc);

        // Add editable text fields for the Labels:
        gbc.insets.right = 10;
        gbc.insets.left = 0;
        // Each editor goes in column 1 on the same row as its label and stretches across the cell.
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 0.5;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(m_TCPMaxWindowSizeField, gbc);
        ++gbc.gridy;
        add(m_FraqReassemblyTOField, gbc);
        ++gbc.gridy;
        add(m_ReservedTCPConfigField, gbc);
        ++gbc.gridy;
        add(m_DelayedAckField, gbc);
        ++gbc.gridx;

        // Filler panels:
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.weightx = 0.9;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.insets.right = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        JPanel filler = new JPanel(new BorderLayout(20, 20));
        filler.setMinimumSize(new Dimension(200, 200));
        add(filler, gbc);


        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 2;
        JPanel filler2 = new JPanel(new BorderLayout(20, 20));
        filler2.setMinimumSize(new Dimension(200, 300));
        add(filler2, gbc);

        // Only the checkbox and the hex field get listeners, because they are the pair kept in
        // sync. The two numeric fields are read only when needed.
        m_DelayedAckField.addActionListener(this);
        m_ReservedTCPConfigField.addKeyListener(this);

    }

    /**
     * A checkbox toggle writes its state into bit 0x00010000 of the hex field. The flag is held
     * true during the write so that keyReleased does not derive the checkbox back from the field
     * in the middle of the update.
     */
    public void actionPerformed(ActionEvent e) {

        Object src = e.getSource();
        if (src == m_DelayedAckField) {
            m_OverrideKeyListener = true;      //avoid echo back
            setDelayedAckToTCPOptions();
            m_OverrideKeyListener = false;
        }
    }

    public void keyTyped(KeyEvent e) {
        Object src = e.getSource();
    }

    /**
     * After each keystroke in the hex field, the checkbox is re-derived from the typed value
     * unless a programmatic update is running. For example, typing 14000 checks the box and typing
     * 4000 clears it.
     */
    public void keyReleased(KeyEvent e) {
        if (!m_OverrideKeyListener) {
            Object src = e.getSource();

            if (src == m_ReservedTCPConfigField) {
                setTCPOptionsToDelayedAck();
            }
        }
    }

    public void keyPressed(KeyEvent e) {
    }

    /**
     * Returns true only when data has been initialized, the model is non-null, and at least one of
     * the three numeric settings differs. The checkbox is not compared separately because its
     * state lives in the reserved config word. A null model gives false.
     */
    public boolean haveSettingsChanged(SuperHBA superHBA) {

        boolean hasChanged = false;

        if (m_DataInitialized) {
            int displayTCPMaxWindowSize = m_TCPMaxWindowSizeField.getValue();
            int displayFraqReassemblyTO = m_FraqReassemblyTOField.getValue();
            long displayReservedTCPConfig = m_ReservedTCPConfigField.getLongValue();

            int modelTCPMaxWindowSize = 0;
            int modelFraqReassemblyTO = 0;
            /* unsigned 32-bit value held in a long */
            long modelReservedTCPConfig = 0;
            if (superHBA != null) {
                modelTCPMaxWindowSize =      superHBA.getHBA_TCPMaxWindowSize();
                modelFraqReassemblyTO =      superHBA.getHBA_FragmentReassemblyTimeout();
                modelReservedTCPConfig =     superHBA.getHBA_ReservedTCPConfig();

                if (modelTCPMaxWindowSize != displayTCPMaxWindowSize ||
                        modelFraqReassemblyTO != displayFraqReassemblyTO ||
                        modelReservedTCPConfig != displayReservedTCPConfig) {
                    hasChanged = true;
                }
            }
        }

        return hasChanged;

    }

    /**
     * All three ranges must hold. For example, a window of 2048 fails the 4096 minimum and a
     * timeout of 601 fails the 600 maximum. The reserved config is compared as a long, so values
     * up to FFFFFFFF pass.
     */
    public boolean hasValidData() {

        int displayTCPMaxWindowSize = m_TCPMaxWindowSizeField.getValue();
        int displayFraqReassemblyTO = m_FraqReassemblyTOField.getValue();
        long displayReservedTCPConfig = m_ReservedTCPConfigField.getLongValue();

        boolean hasValidData = true;


        if (displayTCPMaxWindowSize < TCP_MAX_WINDOW_SIZE_MIN_VALUE || displayTCPMaxWindowSize > TCP_MAX_WINDOW_SIZE_MAX_VALUE ||
                displayFraqReassemblyTO < FRAGMENT_REASSEMBLY_TIMEOUT_MIN_VALUE || displayFraqReassemblyTO > FRAGMENT_REASSEMBLY_TIMEOUT_MAX_VALUE ||
                (displayReservedTCPConfig < RESERVED_TCP_CONFIG_MIN_VALUE || displayReservedTCPConfig > RESERVED_TCP_CONFIG_MAX_VALUE)) {
            hasValidData = false;
        }

        return hasValidData;

    }

    /**
     * Copies the three numeric field values into the model without range-checking them, since
     * hasValidData holds those checks. A null model is ignored. The checkbox needs no separate
     * copy because its bit is already part of the reserved config value.
     */
    public void getData(SuperHBA superHBA) {

        if (superHBA != null) {
            superHBA.setHBA_TCPMaxWindowSize(m_TCPMaxWindowSizeField.getValue());
            superHBA.setHBA_FragmentReassemblyTimeout(m_FraqReassemblyTOField.getValue());
            superHBA.setHBA_ReservedTCPConfig(m_ReservedTCPConfigField.getLongValue());
        }

    }

    /**
     * Does nothing when the model or its primary HBA is null, which leaves m_DataInitialized
     * unchanged. While the fields are written the flag is true. On a 4032 chip the checkbox is
     * derived from the loaded config word; on other chips it is simply cleared.
     */
    public void setData(SuperHBA superHBA) {

        m_OverrideKeyListener = false;
        if (superHBA != null && superHBA.getPrimaryHBA() != null) {
            boolean isIPv6Supported = superHBA.getPrimaryHBA().getNodeInfo().isIPV6SupportedAndACB();
            // A host counts as live when its full host is not an iProtoHost.
            boolean isLiveHost = !(superHBA.getHost().getFullHost() instanceof iProtoHost);
            boolean isBothIPv6AndLive = isIPv6Supported && isLiveHost;
            boolean rennemexISCSIHBA = !superHBA.getPrimaryHBA().is_SW_INITIATOR();
            boolean is4032Chip = superHBA.getPrimaryHBA().is4032();

            m_OverrideKeyListener = true;
            m_TCPMaxWindowSizeField.setValue(superHBA.getHBA_TCPMaxWindowSize());
            m_FraqReassemblyTOField.setValue(superHBA.getHBA_FragmentReassemblyTimeout());
            m_ReservedTCPConfigField.setLongValue(superHBA.getHBA_ReservedTCPConfig());
            if (is4032Chip) {
                setTCPOptionsToDelayedAck();
            } else {
                m_DelayedAckField.setSelected(false);
            }
            m_OverrideKeyListener = false;

            // The timeout and reserved config controls are enabled only for a live host with IPv6
            // and ACB support whose HBA is not a software initiator. Delayed ACK needs a 4032
            // chip, and window size needs only a live host.
            m_ReservedTCPConfigField.setEnabled(isBothIPv6AndLive && rennemexISCSIHBA);
            m_ReservedTCPConfigField.setEditable(isBothIPv6AndLive && rennemexISCSIHBA);

            m_FraqReassemblyTOField.setEnabled(isBothIPv6AndLive && rennemexISCSIHBA);
            m_FraqReassemblyTOField.setEditable(isBothIPv6AndLive && rennemexISCSIHBA);

            m_FragReAssembTOlabel.setEnabled(isBothIPv6AndLive && rennemexISCSIHBA);

            m_RsvdTCPConfiglabel.setEnabled(isBothIPv6AndLive && rennemexISCSIHBA);

            m_HBALevelDelayedAcklabel.setEnabled(is4032Chip && rennemexISCSIHBA);
            m_DelayedAckField.setEnabled(is4032Chip && rennemexISCSIHBA);

            m_MaxTCPWindowSizelabel.setEnabled(isLiveHost && rennemexISCSIHBA);
            m_TCPMaxWindowSizeField.setEnabled(isLiveHost && rennemexISCSIHBA);
            m_TCPMaxWindowSizeField.setEditable(isLiveHost && rennemexISCSIHBA);


            m_DataInitialized = true;
        }
    }

    /**
     * Checks the box when bit 0x00010000 of the hex value is set. For example, 0x14000 checks it
     * and 0x4000 clears it. The caller's flag value is saved and restored after the try/catch, so
     * a call from setData, where the flag is already true, leaves it true, and a failure still
     * restores it.
     */
    private void setTCPOptionsToDelayedAck() {

        boolean priorOverride = m_OverrideKeyListener;

        try {
            m_OverrideKeyListener = true;      //avoid echo back
            int tcpConfig = (int) (m_ReservedTCPConfigField.getLongValue() & 0xFFFFFFFL);

            if ((tcpConfig & 0x00010000) == 0x00010000) {
                m_DelayedAckField.setSelected(true);
            } else {
                m_DelayedAckField.setSelected(false);
            }
        } catch (Exception e) {
            Trace.warn("Error in HBASettingsPanel.setTCPOptionsToDelayedAck: " + e.getMessage());
            e.printStackTrace();
        }
        m_OverrideKeyListener = priorOverride;
    }

    /**
     * Sets or clears bit 0x00010000 from the checkbox and leaves the other bits as they are. For
     * example, 0x4000 with the box checked becomes 0x14000, and unchecking returns it to 0x4000.
     * Errors while reading or writing are logged and swallowed.
     */
    private void setDelayedAckToTCPOptions() {
        try {
            long tcpConfig = m_ReservedTCPConfigField.getLongValue();
            if (m_DelayedAckField.isSelected()) {
                tcpConfig |= 0x00010000;
            } else {
                tcpConfig = iSCSIConstants.setBitsOff(tcpConfig, 0x00010000L);
            }
            m_ReservedTCPConfigField.setLongValue(tcpConfig);
        } catch (Exception e) {
            Trace.warn("Error in HBASettingsPanel.setTCPOptionsToDelayedAck: " + e.getMessage());
            e.printStackTrace();
        }
    }
}

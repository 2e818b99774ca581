/*
 * Shows, as a wizard page, a plain-text summary of the selected adapter's connection options, data
 * rate and bound targets, built from the enclosing dialog's adapter, host and NVRAM state. The
 * summary is rebuilt whenever the page's componentShown runs, so edits made on earlier pages
 * appear in it. A second inner page holds the table model, editor, popup menu and checkbox used to
 * configure target persistent binding. Both inner classes read the dialog's shared fields
 * directly, so that state must be filled before a page becomes visible.
 */
package com.rennemex.qms.hba.ui;
import com.rennemex.qms.hba.AdapterSubSystemIDUtils;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.Trace;
import java.awt.Font;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ConfigWizardDialog extends JDialog implements ConnectionListener {

    //
    // Wizard page that summarizes the settings before they are applied...
    //
    public class ConfigWizardConfirmationPanel extends WizardPanel implements ComponentListener {
        //
        // Private members...
        //
        private AdapterInfoTopPanel m_HeaderPanel;

        /**
         * Receives the finished summary; its font is reset to a fixed-width face on each show so
         * the target columns line up.
         */
        private JTextArea m_ConfirmArea;

        /**
         * Reassigned from the header line on every show rather than appended to, so no text from
         * an earlier visit survives.
         */
        private String m_ConfirmString;

        public void componentShown(ComponentEvent e) {
            String strTrace = "ConfigWizardConfirmationPanel.componentShown";

            Trace.traceAt(900, "IN " + strTrace + ".");

            Trace.warn("Got Adapter:  " + m_Adapter.getAdapterNameString() + ".");

            // Both branches set the port number and adapter name, and both cast to FibreAdapter;
            // only the non-SCSI branch also fills port name, node name and port ID.
            m_HeaderPanel.setHostName(m_Host.getHostName());

            if (m_Adapter.isSCSIAdapter()) {
                m_HeaderPanel.setPort(m_Adapter.getRealPortNumber() + "", ((FibreAdapter) m_Adapter).isVirtualAdapter());
                m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
            } else {
                m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());

                m_HeaderPanel.setPort(m_Adapter.getRealPortNumber() + "", ((FibreAdapter) m_Adapter).isVirtualAdapter());
                m_HeaderPanel.setPortName(((FibreAdapter) m_Adapter).getPortName());
                m_HeaderPanel.setNodeName(((FibreAdapter) m_Adapter).getNodeName());

                m_HeaderPanel.setPortID(((FibreAdapter) m_Adapter).getPortID());
            }
            // Each connection label's position matches the iP2P value that selects it: 0 loop, 1
            // point, 2 loop-or-point, 3 the special point mode.
            String loopString0 = HBAConstants.getString("fibre_nvram_0_loop");
            String pointString1 = HBAConstants.getString("fibre_nvram_1_point");
            String loopPointString2 = HBAConstants.getString("fibre_nvram_2_loop");
            String specialPointString3 = HBAConstants.getString("fibre_nvram_3_point");

            // Only five data-rate labels exist; iDataRate values 4 through 8 all display
            // dataRate4.
            String dataRate0 = HBAConstants.getString("fibre_nvram_0_data_rate");
            String dataRate1 = HBAConstants.getString("fibre_nvram_1_data_rate");
            String dataRate2 = HBAConstants.getString("fibre_nvram_2_data_rate");
            String dataRate3 = HBAConstants.getString("fibre_nvram_3_data_rate");
            String dataRate4 = HBAConstants.getString("fibre_nvram_4_data_rate");

            m_ConfirmString = "HBA Port\n----\nHBA:  " + m_Adapter.getAdapterNameString() + "\n";
            if (m_Adapter instanceof FibreAdapter) {
                // A FibreAdapter gets a Data Rate line only if it is a 23xx part, a 4G or 8G
                // adapter, or FibreLite. For example, a hardware type string containing the 23xx
                // label fails the first test and lands in the else branch. An adapter matching
                // none of these shows connection options only.
                if (m_Adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx")) == -1
                        && !AdapterSubSystemIDUtils.is4GAdapter(m_Adapter) && !AdapterSubSystemIDUtils.is8GAdapter(m_Adapter)
                        && !m_bFibreLite) {

                    m_ConfirmString += "Node Name:  " + ((FibreAdapter) m_Adapter).getNodeName() + "\n";
                    m_ConfirmString += "Port Name:  " + ((FibreAdapter) m_Adapter).getPortName() + "\n";
                    m_ConfirmString += "\n";
                    m_ConfirmString += "Connection Options Settings\n";
                    m_ConfirmString += "----------------------------\n";
                    m_ConfirmString += "Connection Options:  ";
                    // Any iP2P outside 0 to 3, such as 7 or -1, falls through to the loop label,
                    // the same text as 0.
                    if (m_FibreNVRAM.ext.iP2P == 0) {
                        m_ConfirmString += loopString0 + "\n";
                    } else if (m_FibreNVRAM.ext.iP2P == 1) {
                        m_ConfirmString += pointString1 + "\n";
                    } else if (m_FibreNVRAM.ext.iP2P == 2) {
                        m_ConfirmString += loopPointString2 + "\n";
                    } else if (m_FibreNVRAM.ext.iP2P == 3) {
                        m_ConfirmString += specialPointString3 + "\n";
                    } else {
                        m_ConfirmString += loopString0 + "\n";
                    }
                } else {
                    //
                    // 23xx, 4G and 8G adapters and FibreLite also show the data rate...
                    //
                    m_ConfirmString += "Node Name:  " + ((FibreAdapter) m_Adapter).getNodeName() + "\n";
                    m_ConfirmString += "Port Name:  " + ((FibreAdapter) m_Adapter).getPortName() + "\n";
                    m_ConfirmString += "\n";
                    m_ConfirmString += "Connection Options Settings\n";
                    m_ConfirmString += "----------------------------\n";
                    m_ConfirmString += "Connection Options:  ";
                    if (m_FibreNVRAM.ext.iP2P == 0) {
                        m_ConfirmString += loopString0 + "\n";
                    } else if (m_FibreNVRAM.ext.iP2P == 1) {
                        m_ConfirmString += pointString1 + "\n";
                    } else if (m_FibreNVRAM.ext.iP2P == 2) {
                        m_ConfirmString += loopPointString2 + "\n";
                    } else if (m_FibreNVRAM.ext.iP2P == 3) {
                        m_ConfirmString += specialPointString3 + "\n";
                    } else {
                        m_ConfirmString += loopString0 + "\n";
                    }

                    m_ConfirmString += "Data Rate:  ";
                    // Values 0 to 3 have their own labels and 4 to 8 share dataRate4. Anything
                    // else, for example 9 or a negative value, shows dataRate0, the same text as
                    // 0.
                    if (m_FibreNVRAM.ext.iDataRate == 0) {
                        m_ConfirmString += dataRate0 + "\n";
                    } else if (m_FibreNVRAM.ext.iDataRate == 1) {
                        m_ConfirmString += dataRate1 + "\n";
                    } else if (m_FibreNVRAM.ext.iDataRate == 2) {
                        m_ConfirmString += dataRate2 + "\n";
                    } else if (m_FibreNVRAM.ext.iDataRate == 3) {
                        m_ConfirmString += dataRate3 + "\n";
                    } else if (m_FibreNVRAM.ext.iDataRate == 4) {
                        m_ConfirmString += dataRate4 + "\n";
                    } else if (m_FibreNVRAM.ext.iDataRate == 5) {
                        m_ConfirmString += dataRate4 + "\n";
                    } else if (m_FibreNVRAM.ext.iDataRate == 6) {
                        m_ConfirmString += dataRate4 + "\n";
                    } else if (m_FibreNVRAM.ext.iDataRate == 7) {
                        m_ConfirmString += dataRate4 + "\n";
                    } else if (m_FibreNVRAM.ext.iDataRate == 8) {
                        m_ConfirmString += dataRate4 + "\n";
                    } else {
                        m_ConfirmString += dataRate0 + "\n";
                    }
                }
            } else {
                // Non-fibre adapters have no node or port names, but this branch still reads
                // m_FibreNVRAM.ext.iP2P, so the NVRAM object must exist for every adapter type.
                m_ConfirmString += "Node Name:  N/A\n";
                m_ConfirmString += "Port Name:  N/A\n";
                m_ConfirmString += "\n";
                m_ConfirmString += "Connection Options Settings\n";
                m_ConfirmString += "----------------------------\n";
                m_ConfirmString += "Connection Options:  ";
                if (m_FibreNVRAM.ext.iP2P == 0) {
                    m_ConfirmString += loopString0 + "\n";
                } else if (m_FibreNVRAM.ext.iP2P == 1) {
                    m_ConfirmString += pointString1 + "\n";
                } else if (m_FibreNVRAM.ext.iP2P == 2) {
                    m_ConfirmString += loopPointString2 + "\n";
                } else if (m_FibreNVRAM.ext.iP2P == 3) {
                    m_ConfirmString += specialPointString3 + "\n";
                } else {
                    m_ConfirmString += loopString0 + "\n";
                }
            }

            // The outer test matches on the OS type string, but the message is chosen with
            // isNovellHost() checked first, then the ioctl module driver. Any case reaching the
            // last else, including a host matched only by the QLC driver test, gets the final
            // message.
            if (m_Host.getOSType().indexOf("Novell") != -1 || SupportedVersions.isQLCDriverVersion(m_Host, m_Adapter)
                    || SupportedVersions.isLinuxIOCTLModuleDriverVersion(m_Host, m_Adapter)) {

                // Target persistent binding is not supported on Novell, the linux ioctl module
                // and Solaris QLC drivers.
                if (m_Host.isNovellHost()) {
                    m_ConfirmString += "Target persistent binding configuration is not support on Novell Netware.\n";
                } else if (SupportedVersions.isLinuxIOCTLModuleDriverVersion(m_Host, m_Adapter)) {
                    m_ConfirmString += "Target persistent binding configuration is not support on Linux Inbox drivers.\n";
                } else {
                    m_ConfirmString += "Target persistent binding configuration is not support on Solaris QLC drivers.\n";
                }
            } else {
                m_ConfirmString += "\nTarget Settings\n";
                m_ConfirmString += "---------------------\n";

                // If the list is non-empty but no device is both bound and visible, only the
                // column header is printed, with no rows and no "No Targets" line.
                if (m_Adapter.getRealDeviceList().size() != 0) {
                    m_ConfirmString += "Node Name                 Port Name                 Target ID\n\n";

                    Device device = null;

                    // getRealDeviceList() is called again on each pass; its elements are cast to
                    // Device because the list is untyped.
                    for (int i = 0; i < m_Adapter.getRealDeviceList().size(); i++) {
                        device = (Device) m_Adapter.getRealDeviceList().elementAt(i);

                        // Only targets that are both bound and visible appear; unbound or hidden
                        // devices are skipped silently.
                        if (device.isBound() && device.isVisible() == true) {
                            m_ConfirmString += device.getNodeName() + "   " + device.getPortName() + "   " + device.getTargetID()
                                    + "\n";
                        }
                    }
                } else {
                    m_ConfirmString += "No Targets attached to this HBA...\n";
                }
            }

            // A fixed-width font keeps the three-space separated node, port and target ID columns
            // aligned under the header.
            m_ConfirmArea.setFont(new Font("Courier", Font.PLAIN, 12));
            m_ConfirmArea.setText(m_ConfirmString);
            // After setText the caret may sit at the end of the text, which would scroll the area
            // to the bottom; moving it to 0 shows the summary from its first line.
            m_ConfirmArea.setCaretPosition(0);
            // Lays the panel out again after the header and text area contents change.
            validate();

            Trace.traceAt(900, "OUT " + strTrace + ".");
        }

    }

    //
    // Class to configure target persistent binding
    //
    public class ConfigWizardTargetPersistentBindingPanel extends WizardPanel implements ComponentListener {
        private final String CLASS_NAME;

        private AdapterInfoTopPanel m_HeaderPanel;

        public TargetIdComboBoxEditor m_TargetIdComboBoxEditor;

        /**
         * An untyped Vector, so anything read from it has to be cast, as is done with the device
         * list in the confirmation page.
         */
        private Vector m_AdapterList;

        private JLabel m_FailoverLabel;

        /**
         * Fields declared without an access modifier are package-private, so the enclosing dialog
         * and other classes in this package can use them directly.
         */
        JScrollPane m_ScrollPane;

        PersistentBindingTableModel m_PersistentBindingTableModel;

        JPopupMenu popup;

        JCheckBox m_EnableAllCheckBox;

        /**
         * Public, like the target ID editor above, so code outside this package can also reach it.
         */
        public SortModelAdapter m_sma;

    }

}

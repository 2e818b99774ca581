package com.rennemex.qms.hba.ui;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemIDUtils;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.ui.ExtensionFilter;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.filechooser.FileFilter;

public class ConfigWizardDialog extends JDialog implements ConnectionListener {

    // Adapter information
    Host m_Host = null;
    /**
     * These fields are read by the inner confirmation panel when it is constructed, so they must
     * be set first.
     */
    Adapter m_Adapter = null;
    FibreNVRAM m_FibreNVRAM = null;

    // Indicates whether the adapter is a FibreLite adapter
    boolean m_bFibreLite = false;

    /**
     * The class representing the confirmation panel, which summarises the
     * selected adapter and its connection settings and can save them to a
     * text file.
     */
    public class ConfigWizardConfirmationPanel extends WizardPanel
            implements ComponentListener {

        private final String CLASS_NAME = "ConfigWizardConfirmationPanel";

        private AdapterInfoTopPanel m_HeaderPanel = null;
        private JTextArea m_Area = null;
        private JTextArea m_ConfirmArea = null;
        private String m_ConfirmString = null;

        private JButton m_SaveButton = null;

        JPanel north = null;

        /**
         * Asks for a target file, forces the required suffix, confirms any overwrite, then writes
         * the summary text. Every failure or refusal ends without writing anything.
         */
        final void savePressed() {
            boolean bContinue = true;
            File tFileToWrite = null;

            // Get the file from the user
            tFileToWrite = getFileFromUser();
            if (tFileToWrite != null) {
                // Make sure this is a valid file by checking the extension
                tFileToWrite = validateOutputFile(tFileToWrite,
                        HBAConstants.getString("_txt"));
                // validateOutputFile returns null when the user declines to replace an existing
                // file. That is a deliberate cancel, so no error dialog is shown.
                if (tFileToWrite == null) {
                    bContinue = false;
                }
            } else {
                // Popup a dialog letting the user know that this is not
                // a valid file
                if (m_bFileSelected) {
                    JOptionPane.showMessageDialog(this, HBAConstants
                            .getString("config_invalid_file_selected"),
                            HBAConstants.getString("Config_Changes_Save"),
                            JOptionPane.ERROR_MESSAGE);
                }
                bContinue = false;
            }

            // If this is a valid file, then write the contents of the file
            if (bContinue == true) {
                FileOutputStream fos = null;
                BufferedOutputStream bos = null;
                StringBuffer buffer = new StringBuffer("");

                // Any failure in conversion, opening or writing shows a single generic error. A
                // partly written file may be left behind.
                try {
                    // Data in the text area has /n some of these
                    // need to be changed to /r if we are running in
                    // Win32. Scan through the data and replace
                    // /n with the system reference for
                    // a line separator.
                    String txtString = m_ConfirmArea.getText();
                    String sLineSep = System.getProperty("line.separator");

                    // Each '\n' becomes the platform separator. On Windows, "A\nB" (3 chars) is
                    // written as "A\r\nB" (4 chars), so the saved file opens with correct line
                    // breaks there.
                    for (int i = 0; i < txtString.length(); i++) {
                        char c = txtString.charAt(i);

                        if (c == '\n') {
                            buffer.append(sLineSep);
                        } else {
                            buffer.append(c);
                        }
                    }

                    // Create local references to stream and writer

                    fos = new FileOutputStream(tFileToWrite);
                    bos = new BufferedOutputStream(fos);

                    // getBytes() with no argument encodes using the platform default charset.
                    bos.write(buffer.toString().getBytes());

                    bos.flush();
                    fos.flush();

                    // Closing the buffered stream also closes fos, so the next close has no
                    // further effect.
                    bos.close();
                    fos.close();
                } catch (Exception ex) {
                    // There was a write exception.
                    JOptionPane.showMessageDialog(this, HBAConstants
                            .getString("config_file_write_failed"),
                            HBAConstants.getString("Config_Changes_Save"),
                            JOptionPane.ERROR_MESSAGE);
                }
            }
        }

        /**
         * This function is used to display a dialog that will allow the user to
         * select a directory and a filename. The files displayed in the dialog
         * are filtered so that only text files are shown.
         *
         * @return The File chosen by the user, or null if none was chosen or
         *         the chosen file cannot be written.
         */
        File getFileFromUser() {
            // The chooser opens in the user's home directory.
            JFileChooser chooser = new JFileChooser(System
                    .getProperty("user.home"));

            // Get File Types and fill in the chooser
            FileFilter[] fileFilters = { new ExtensionFilter(
                    "Text File (*.TXT)", new String[] {
                            HBAConstants.getString("_txt"),
                            HBAConstants.getString("upper_txt") }) };

            File file = null;

            // The reset leaves only the accept-all filter. The text filter is added to it and then
            // selected below as the default.
            chooser.resetChoosableFileFilters();
            for (int i = 0; i < fileFilters.length; i++) {
                chooser.addChoosableFileFilter(fileFilters[i]);
            }
            chooser.setFileFilter(fileFilters[0]);
            // Only one file can be chosen, so getSelectedFile gives that file or null.
            chooser.setMultiSelectionEnabled(false);

            // Set the clicked flag
            m_bFileSelected = false;

            int result = chooser.showSaveDialog(this);
            if (result == JFileChooser.APPROVE_OPTION) {

                // This file selected
                m_bFileSelected = true;
                file = chooser.getSelectedFile();
                Trace.traceAt(900, "getSelectedFile returns " + file);
                try
                {
                    Trace.traceAt(400, "The File Name is: " + file.getName());
                    // A name that does not exist yet is accepted, so a new file can be created. An
                    // existing directory, or an existing file that cannot be written, is rejected.
                    if (file.exists() && !(file.isFile() && file.canWrite())) {
                        Trace.warn(" Error: Invalid file " + file.getName());
                        return null;
                    }
                } catch (Exception ex) {
                    Trace.warn("Got Exception " + ex.toString() + ".");
                    Trace.warn("Unable to open selected file '"
                            + chooser.getSelectedFile() + "'.");
                    return null;
                }
            }
            return file;
        }

        /**
         * This function validates the path of a file. It returns null if the
         * path is invalid. It also makes sure that the required suffix is
         * specified.
         *
         * @return The File object.
         */
        File validateOutputFile(File outputFile, String reqSuffix) {
            /* Check for null parameters */
            if (outputFile == null) {
                // Bad input names
                return null;
            }

            if ((reqSuffix != null) && (reqSuffix.length() > 0)) {
                String fileSuffix = outputFile.getName();

                /* If the name does not end with the required suffix */
                if ((fileSuffix.toLowerCase().lastIndexOf(
                        reqSuffix.toLowerCase()) == -1)
                        || ((fileSuffix.toLowerCase().lastIndexOf(
                                reqSuffix.toLowerCase()) != (fileSuffix
                                .length() - reqSuffix.length())))) {
                    // The suffix is appended exactly as supplied, whatever case the user typed.
                    outputFile = new File(outputFile.getPath() + reqSuffix);
                }
            }

            if (outputFile == null) {
                // Bad input names
                return null;
            }

            if (outputFile.exists()) { // If the file exists
                int reply = JOptionPane.NO_OPTION; // User Selection

                // Message to be displayed
                String messageString = new String(HBAConstants
                        .getString("would_you_like_to_replace"));
                messageString = messageString.concat(outputFile.getName());
                messageString = messageString.concat(" ?");
                try {
                    // Invoke a modal dialog with the constructed message
                    reply = JOptionPane.showConfirmDialog(null, messageString,
                            HBAConstants.getString("file_exists"),
                            JOptionPane.YES_NO_OPTION);
                } catch (Exception e) {

                }

                // If the confirm dialog throws, reply stays NO_OPTION, so a failed prompt counts
                // as a refusal and the existing file is never overwritten.
                if (reply != JOptionPane.YES_OPTION) { // Return if User
                    // doesn't want to
                    // replace
                    return null;
                }
            }

            return outputFile;
        }

        /**
         * Constructor. Create the confirmation panel.
         */
        public ConfigWizardConfirmationPanel() {
            super(HBAConstants.getString("ConfigWizardHBAConfirmPanelHeader"),
                    null);

            // The outer m_Host, m_Adapter and m_FibreNVRAM must be set before this panel is built,
            // since all three start as null and are read here without checks. m_Adapter must also
            // be a FibreAdapter, because it is cast here without an instanceof test.
            m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter(),
                    true, ((FibreAdapter) m_Adapter).isVirtualAdapter(),
                    (((FibreAdapter) m_Adapter).isSchultzFCoEAdapter()));
            m_HeaderPanel.setHostName(m_Host.getHostName());

            // SCSI adapters show only the port number and adapter name. Port name, node name and
            // port ID are set only for other adapters.
            if (m_Adapter.isSCSIAdapter()) {
                m_HeaderPanel.setPort(m_Adapter.getRealPortNumber() + "",
                        ((FibreAdapter) m_Adapter).isVirtualAdapter());
                m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
            } else {
                m_HeaderPanel.setAdapterName(m_Adapter.getHardwareType());
                m_HeaderPanel.setPort(m_Adapter.getRealPortNumber() + "",
                        ((FibreAdapter) m_Adapter).isVirtualAdapter());
                m_HeaderPanel.setPortName(((FibreAdapter) m_Adapter)
                        .getPortName());
                m_HeaderPanel.setNodeName(((FibreAdapter) m_Adapter)
                        .getNodeName());
                m_HeaderPanel.setPortID(((FibreAdapter) m_Adapter).getPortID());

                // A MAC address is shown only for FCoE adapters.
                if (((FibreAdapter) m_Adapter).isSchultzFCoEAdapter()) {
                    m_HeaderPanel.setMAC(((FibreAdapter) m_Adapter)
                            .getFCoEMAC());
                }
            }

            north = new JPanel();
            north.setBorder(new BevelBorder(BevelBorder.RAISED, Color.darkGray,
                    Color.lightGray, Color.white, Color.white));
            north.add(m_HeaderPanel);

            m_Area = new JTextArea(HBAConstants
                    .getString("ConfigWizardConfirmText"));
            m_Area.setEditable(false);
            m_Area.setBorder(null);
            // Giving the read-only text areas the panel background makes them look like labels
            // rather than input fields.
            m_Area.setBackground(getBackground());

            m_ConfirmArea = new JTextArea("");
            m_ConfirmArea.setEditable(false);
            m_ConfirmArea.setBorder(null);
            m_ConfirmArea.setBackground(getBackground());

            JScrollPane scrollPane = new JScrollPane(m_ConfirmArea);

            JPanel center = new JPanel();
            center.setLayout(new BorderLayout());

            // Holds the top panel and text
            JPanel combinePanel = new JPanel();
            // The grid gives the header panel and the description text equal heights.
            combinePanel.setLayout(new GridLayout(2, 1));

            // Panel for the save button
            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new BorderLayout());

            m_SaveButton = new JButton("Save Configuration to File");
            m_SaveButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    savePressed();
                }
            });

            buttonPanel.add(m_SaveButton, BorderLayout.EAST);

            // Add the header panel and the description text
            combinePanel.add(north);
            combinePanel.add(m_Area);

            center.add(combinePanel, BorderLayout.NORTH);
            // Only the summary text scrolls. The header, the description and the save button stay
            // fixed around it.
            center.add(scrollPane, BorderLayout.CENTER);
            center.add(buttonPanel, BorderLayout.SOUTH);

            // The whole layout is placed in the centre of this WizardPanel.
            add(BorderLayout.CENTER, center);

            String loopString0;
            String pointString1;
            String loopPointString2;
            String specialPointString3;

            String dataRate0;
            String dataRate1;
            String dataRate2;
            String dataRate3;
            String dataRate4;
            String dataRate5;

            loopString0 = HBAConstants.getString("fibre_nvram_0_loop");
            pointString1 = HBAConstants.getString("fibre_nvram_1_point");
            loopPointString2 = HBAConstants.getString("fibre_nvram_2_loop");
            specialPointString3 = HBAConstants.getString("fibre_nvram_3_point");

            dataRate0 = HBAConstants.getString("fibre_nvram_0_data_rate");
            dataRate1 = HBAConstants.getString("fibre_nvram_1_data_rate");
            dataRate2 = HBAConstants.getString("fibre_nvram_2_data_rate");
            dataRate3 = HBAConstants.getString("fibre_nvram_3_data_rate");
            dataRate4 = HBAConstants.getString("fibre_nvram_4_data_rate");
            dataRate5 = HBAConstants.getString("fibre_nvram_5_data_rate");

            // The same text is shown in m_ConfirmArea and written by savePressed. Keep '\n' as the
            // only line break, because savePressed converts just that character.
            m_ConfirmString = "HBA Port\n" + "----\n" + "HBA:  "
                    + m_Adapter.getAdapterNameString() + "\n";

            /*
             * Identify the string to be displayed.
             */

            if (m_Adapter instanceof FibreAdapter) {
                // Adapters outside the listed hardware families, and FibreLite adapters, show only
                // the connection option. All other Fibre adapters also get a data rate line.
                if ((m_Adapter.getHardwareType().indexOf(HBAConstants
                        .getString("Adapter_Hardware_Type_23xx")) == -1)
                        && !(AdapterSubSystemIDUtils.is4GAdapter(m_Adapter))
                        && !(AdapterSubSystemIDUtils.is8GAdapter(m_Adapter))
                        && !m_bFibreLite) {
                    m_ConfirmString = m_ConfirmString + "Node Name: "
                            + " " + ((FibreAdapter) m_Adapter).getNodeName()
                            + "\n" + "Port Name:  "
                            + ((FibreAdapter) m_Adapter).getPortName() + "\n\n"
                            + "Connection Options Settings\n"
                            + "----------------------------\n"
                            + "Connection Options:  ";

                    // Only codes 0 to 3 have their own text. Any other iP2P value is shown as the
                    // loop setting.
                    if (m_FibreNVRAM.ext.iP2P == 0) {
                        m_ConfirmString = m_ConfirmString + loopString0 + "\n";
                    } else if (m_FibreNVRAM.ext.iP2P == 1) {
                        m_ConfirmString = m_ConfirmString + pointString1 + "\n";
                    } else if (m_FibreNVRAM.ext.iP2P == 2) {
                        m_ConfirmString = m_ConfirmString + loopPointString2
                                + "\n";
                    } else if (m_FibreNVRAM.ext.iP2P == 3) {
                        m_ConfirmString = m_ConfirmString
                                + specialPointString3 + "\n";
                    } else {
                        // Default
                        m_ConfirmString = m_ConfirmString + loopString0 + "\n";
                    }
                } else {
                    m_ConfirmString = m_ConfirmString + "Node Name:  "
                            + ((FibreAdapter) m_Adapter).getNodeName() + "\n"
                            + "Port Name:  "
                            + ((FibreAdapter) m_Adapter).getPortName() + "\n\n"
                            + "Connection Options Settings\n"
                            + "----------------------------\n"
                            + "Connection Options:  ";

                    if (m_FibreNVRAM.ext.iP2P == 0) {
                        m_ConfirmString = m_ConfirmString + loopString0 + "\n";
                    } else if (m_FibreNVRAM.ext.iP2P == 1) {
                        m_ConfirmString = m_ConfirmString + pointString1 + "\n";
                    } else if (m_FibreNVRAM.ext.iP2P == 2) {
                        m_ConfirmString = m_ConfirmString + loopPointString2
                                + "\n";
                    } else if (m_FibreNVRAM.ext.iP2P == 3) {
                        m_ConfirmString = m_ConfirmString
                                + specialPointString3 + "\n";
                    } else {
                        // Default
                        m_ConfirmString = m_ConfirmString + loopString0 + "\n";
                    }

                    m_ConfirmString = m_ConfirmString + "Data Rate:  ";

                    // Any code from 4 to 8 shows dataRate5. Any code outside 0 to 8 shows
                    // dataRate0.
                    if (m_FibreNVRAM.ext.iDataRate == 0) {
                        m_ConfirmString = m_ConfirmString + dataRate0 + "\n";
                    } else if (m_FibreNVRAM.ext.iDataRate == 1) {
                        m_ConfirmString = m_ConfirmString + dataRate1 + "\n";
                    } else if (m_FibreNVRAM.ext.iDataRate == 2) {
                        m_ConfirmString = m_ConfirmString + dataRate2 + "\n";
                    } else if (m_FibreNVRAM.ext.iDataRate == 3) {
                        m_ConfirmString = m_ConfirmString + dataRate3 + "\n";
                    } else if (m_FibreNVRAM.ext.iDataRate == 4) {
                        m_ConfirmString = m_ConfirmString + dataRate5 + "\n";
                    } else if (m_FibreNVRAM.ext.iDataRate == 5) {
                        m_ConfirmString = m_ConfirmString + dataRate5 + "\n";
                    } else if (m_FibreNVRAM.ext.iDataRate == 6) {
                        m_ConfirmString = m_ConfirmString + dataRate5 + "\n";
                    } else if (m_FibreNVRAM.ext.iDataRate == 7) {
                        m_ConfirmString = m_ConfirmString + dataRate5 + "\n";
                    } else if (m_FibreNVRAM.ext.iDataRate == 8) {
                        m_ConfirmString = m_ConfirmString + dataRate5 + "\n";
                    } else {
                        m_ConfirmString = m_ConfirmString + dataRate0 + "\n";
                    }
                }
            } else {
                m_ConfirmString = m_ConfirmString + "Node Name:  " + "N/A"
                        + "\n" + "Port Name:  " + "N/A" + "\n\n"
                        + "Connection Options Settings\n"
                        + "----------------------------\n"
                        + "Connection Options:  ";

                if (m_FibreNVRAM.ext.iP2P == 0) {
                    m_ConfirmString = m_ConfirmString + loopString0 + "\n";
                } else if (m_FibreNVRAM.ext.iP2P == 1) {
                    m_ConfirmString = m_ConfirmString + pointString1 + "\n";
                } else if (m_FibreNVRAM.ext.iP2P == 2) {
                    m_ConfirmString = m_ConfirmString + loopPointString2 + "\n";
                } else if (m_FibreNVRAM.ext.iP2P == 3) {
                    m_ConfirmString = m_ConfirmString + specialPointString3
                            + "\n";
                } else {
                    // Default
                    m_ConfirmString = m_ConfirmString + loopString0 + "\n";
                }
            }

            // This must happen before the caret is reset below. Setting the text can move the
            // caret to the end, which would scroll the view to the bottom.
            m_ConfirmArea.setText(m_ConfirmString);

            // Always Move Forward
            canMoveForward = true;
            // Make sure resize is captured on the confirm panel
            center.addComponentListener(this);
            // make sure the top of the text information is shown
            m_ConfirmArea.setCaretPosition(0);
        }

        /* COMPONENT LISTENER */
        public void componentHidden(ComponentEvent e) {
        }

        public void componentMoved(ComponentEvent e) {
        }

        public void componentResized(ComponentEvent e) {
        }

    }

}

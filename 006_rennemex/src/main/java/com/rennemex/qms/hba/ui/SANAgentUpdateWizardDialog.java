/*
 * Drives a five-step Swing wizard whose panels share state through the dialog. The selection step
 * fills m_SelectedHostVector. The retrieval step posts one version request per host and records
 * each accepted request in m_hostRequestHashMap, with the version keyed by host name. The
 * confirmation step reads both maps through isUpdateNeeded, and the status step posts an update
 * only for hosts that still pass that test. Requests go out through each host's COM queue, and
 * response() hands every UI change to the event thread with invokeLater. Each network panel counts
 * its outstanding replies and runs a completion step when the count reaches zero.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedAgentVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.AgentData;
import com.rennemex.qms.hba.rpc.AgentUpdateRequest;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.ui.wizard.JWizard;
import com.rennemex.qms.hba.ui.wizard.WizardAgentUpdateNeeded;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.qms.hba.ui.wizard.WizardShowPasswordDialog;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * SAN Agent Update Wizard: updates the qlremote agent on several connected hosts. Steps: host
 * selection; new agent version retrieval (the agent package of each host's OS, compressed from
 * update/nt, update/linux or update/solaris under the working directory, is sent with request 56,
 * which answers the package's version); confirmation; status (request 41 applies the package, and
 * each remote host is reconnected a minute later); finish.
 */
public class SANAgentUpdateWizardDialog extends JDialog implements ConnectionListener
{
    /**
     * The dialog adds itself as a listener on this registry in the constructor, and dispose
     * removes it again.
     */
    private final ConnectionManager m_Connections = ConnectionManager.instance();
    private final SANAgentUpdateWizard m_SANAgentUpdateWizard;

    // Hosts chosen on the host selection step.
    Vector m_SelectedHostVector = new Vector();
    // Host name, as spelled in the retrieval table, to the new agent version retrieved for it.
    HashMap m_hostNewAgentVersionHashMap = new HashMap();
    // Host to the update request whose version was retrieved.
    HashMap m_hostRequestHashMap = new HashMap();
    boolean m_bNewAgentVersionRetrieved = false;
    boolean m_ShouldEnableRetrieveButton = true;
    boolean m_bCanMoveForward = false;
    /**
     * Cleared each time a retrieval starts.
     */
    boolean m_bEnableRetrieveButton = false;
    /**
     * Set by the wizard's constructor, which needs this same instance both in its panel list and
     * as the navigator's agent-update-needed hook.
     */
    ConfigWizardConfirmationPanel m_ConfigWizardConfirmationPanel;

    public SANAgentUpdateWizardDialog(Frame parent, String title, boolean bModal)
    {
        super(parent, title, bModal);
        m_Connections.addConnectionListener(this);
        // Builds every panel now. The selection panel reads the host list once at this point, so
        // hosts that connect later do not appear.
        m_SANAgentUpdateWizard = new SANAgentUpdateWizard(this);
        getContentPane().add(m_SANAgentUpdateWizard, BorderLayout.CENTER);
        setBounds(100, 100, 850, 575);
    }

    /**
     * Does nothing, because the host list is fixed when the selection panel is built.
     */
    public void hostConnected(Host host)
    {
    }

    /** A host that goes away is no longer updated. */
    public void hostDisconnected(Host host)
    {
        // Only the selection shrinks; the host stays in both maps. Later steps skip it because
        // they iterate the vector.
        m_SelectedHostVector.remove(host);
    }

    public void dispose()
    {
        m_Connections.removeConnectionListener(this);
        super.dispose();
    }

    /** The new agent version retrieved for the host, or null. */
    String getNewAgentVersion(Host host)
    {
        // The map is keyed by host name rather than by Host, so two Host objects with the same
        // name share one retrieved version.
        return (String) m_hostNewAgentVersionHashMap.get(host.getHostName());
    }

    /** True when a new version was retrieved for the host and differs from its agent's version. */
    boolean isUpdateNeeded(Host host)
    {
        String newVersion = getNewAgentVersion(host);
        // Example: retrieved "2.1" against agent "2.0", with a stored request, gives true.
        // Retrieved "2.1" against agent "2.1" gives false, and so does "2.1a" against "2.1A",
        // since case is ignored. An empty version or no stored request also gives false. A null
        // agent version makes equalsIgnoreCase return false, so the result is true.
        return newVersion != null && newVersion.length() > 0 && m_hostRequestHashMap.get(host) != null
            && !newVersion.equalsIgnoreCase(host.getAgentVersion());
    }

    /**
     * The agent package of the host's OS as an update request, in 64 KiB data blocks; null when the
     * host is not a Windows, Linux or Solaris host or the package cannot be built or read.
     */
    static AgentUpdateRequest buildRequest(Host host)
    {
        // The first match wins, checked in order Windows, Linux, Solaris.
        String osDir = host.isWindowsHost() ? "nt" : host.isLinuxHost() ? "linux" : host.isSolarisHost() ? "solaris" : null;
        if (osDir == null)
            return null;
        try
        {
            // The package is rebuilt from update/<os> under the working directory on every call.
            // It is then read back through the relative path agent.zip, and the third argument is
            // true for every non-Windows host.
            String curDir = System.getProperty("user.dir");
            if (!Utilities.compress_files("agent.zip", curDir + File.separator + "update" + File.separator + osDir,
                                          !host.isWindowsHost()))
                return null;
            File file = new File("agent.zip");
            // An unreadable file, or one over 5242880 bytes (5 MiB), yields null. The cap also
            // keeps the length within int range for the cast below.
            if (!file.canRead() || file.length() > 5242880)
                return null;
            byte[] fullBuffer = new byte[(int) file.length()];
            FileInputStream stream = new FileInputStream(file);
            int iOffset = 0;
            try
            {
                // read may return fewer bytes than asked for, so the loop repeats until the buffer
                // is full or the stream ends.
                while (iOffset < fullBuffer.length)
                {
                    int iRead = stream.read(fullBuffer, iOffset, fullBuffer.length - iOffset);
                    if (iRead < 0)
                        break;
                    iOffset += iRead;
                }
            }
            finally
            {
                // The stream is closed even when read throws; that exception then reaches the
                // outer catch.
                stream.close();
            }

            AgentUpdateRequest request = new AgentUpdateRequest();
            String agentName = "agent.zip";
            // Copies the name into the fixed acAgentName array. A name longer than that array
            // makes arraycopy throw, and the catch below turns that into null.
            System.arraycopy(agentName.toCharArray(), 0, request.acAgentName, 0, agentName.length());
            request.agentData = new AgentData();
            AgentData data = request.agentData;
            // Splits the buffer into a linked chain of AgentData blocks of at most 65536 bytes.
            // Example: a 150000-byte package gives blocks of 65536, 65536 and 18928. An empty
            // package still yields one block with iSize 0, because the size is set before the end
            // test.
            for (iOffset = 0; ; )
            {
                data.iSize = Math.min(65536, fullBuffer.length - iOffset);
                System.arraycopy(fullBuffer, iOffset, data.data, 0, data.iSize);
                iOffset += data.iSize;
                if (iOffset >= fullBuffer.length)
                    break;
                data.next = new AgentData();
                data = data.next;
            }
            return request;
        }
        catch (Exception ex)
        {
            // Any failure is logged and reported as null. The retrieval step then shows a per-host
            // failure and skips that host.
            Trace.warn("Unable to build the agent package for " + host.getHostName() + ":  " + ex.toString() + ".");
            return null;
        }
    }

    private static class SANAgentUpdateWizard extends JWizard
    {
        private final SANAgentUpdateWizardDialog dialog;

        SANAgentUpdateWizard(SANAgentUpdateWizardDialog dialog)
        {
            this.dialog = dialog;
            // These two panels are held in variables because the navigator is also given them as
            // the show-password and agent-update-needed hooks.
            ConfigWizardNewAgentVersionRetrievalPanel retrievalPanel = new ConfigWizardNewAgentVersionRetrievalPanel(dialog);
            dialog.m_ConfigWizardConfirmationPanel = new ConfigWizardConfirmationPanel(dialog);
            addPanel(HBAConstants.getString("SAN_AgentUpdate_Wizard_Host_Selection_Step"), new ConfigWizardHostSelectionPanel(dialog));
            addPanel(HBAConstants.getString("SAN_AgentUpdate_Wizard_New_Agent_Version_Retrieval_Step"), retrievalPanel);
            addPanel(HBAConstants.getString("SAN_AgentUpdate_Wizard_Confirm_Step"), dialog.m_ConfigWizardConfirmationPanel);
            addPanel(HBAConstants.getString("SAN_AgentUpdate_Wizard_Status_Step"), new ConfigWizardStatusPanel(dialog));
            addPanel(HBAConstants.getString("SAN_AgentUpdate_Wizard_Finish_Step"), new ConfigWizardFinishPanel());
            getNav().addShowPasswordDialog(retrievalPanel);
            getNav().addAgentUpdateNeeded(dialog.m_ConfigWizardConfirmationPanel);
            setFirst();
        }

        /**
         * Finish and Cancel both dispose the dialog, which also removes its connection listener.
         */
        protected void uiRequestFinish()
        {
            dialog.dispose();
        }

        protected void uiRequestCancel()
        {
            dialog.dispose();
        }
    }

    /** The connected hosts whose agent can be updated; Next is enabled once one is selected. */
    public static class ConfigWizardHostSelectionPanel extends WizardPanel
    {
        final SANAgentUpdateWizardDialog dialog;
        final DefaultListModel m_HostListModel = new DefaultListModel();
        final JList m_HostList = new JList(m_HostListModel);

        public ConfigWizardHostSelectionPanel(SANAgentUpdateWizardDialog dialog)
        {
            super(HBAConstants.getString("ConfigWizardAgentUpdateHostSelectionPanelHeader"),
                  HBAConstants.getString("ConfigWizardAgentUpdateHostSelectionPanelText"));
            this.dialog = dialog;
            // Lists only Windows, Linux and Solaris hosts whose agent passes
            // SupportedAgentVersions.checkAgentUpdateVersion. Every listed host therefore gets
            // past the OS test in buildRequest.
            Host[] hosts = dialog.m_Connections.getHostList();
            for (int i = 0; i < hosts.length; i++)
                if ((hosts[i].isWindowsHost() || hosts[i].isLinuxHost() || hosts[i].isSolarisHost())
                    && SupportedAgentVersions.checkAgentUpdateVersion(hosts[i]))
                    m_HostListModel.addElement(hosts[i]);
            m_HostList.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e)
                {
                    // Replaces the shared vector with a fresh copy of the selection on every
                    // change. A host that hostDisconnected removed comes back if it is still
                    // selected in the list.
                    ConfigWizardHostSelectionPanel.this.dialog.m_SelectedHostVector = new Vector(m_HostList.getSelectedValuesList());
                    enableMoveForward(!m_HostList.isSelectionEmpty());
                }
            });
            m_HostList.setCellRenderer(new DefaultListCellRenderer() {
                public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                              boolean cellHasFocus)
                {
                    // Shows the host name rather than Host.toString.
                    return super.getListCellRendererComponent(list, ((Host) value).getHostName(), index, isSelected,
                                                              cellHasFocus);
                }
            });
            add(new JScrollPane(m_HostList), BorderLayout.CENTER);
        }
    }

    /**
     * One row per selected host: name, OS, agent version, package and the new agent version that
     * request 56 answers for the package.
     */
    public static class ConfigWizardNewAgentVersionRetrievalPanel extends WizardPanel
        implements WizardShowPasswordDialog, ComResponse
    {
        final SANAgentUpdateWizardDialog dialog;
        final JTable m_FileTable;
        final JButton m_NewAgentVersionRetrievaljButton = new JButton(HBAConstants.getString("Retrieve_New_Agent_Version"));
        /**
         * Counts outstanding version replies, plus one while retrieve() is still posting. Only the
         * path that brings it to zero schedules the completion step.
         */
        private int m_iPending = 0;

        public ConfigWizardNewAgentVersionRetrievalPanel(SANAgentUpdateWizardDialog dialog)
        {
            super(HBAConstants.getString("ConfigWizardAgentUpdateNewAgentVersionRetrievalPanelHeader"),
                  HBAConstants.getString("ConfigWizardAgentUpdateNewAgentVersionRetrievalPanelText"));
            this.dialog = dialog;
            m_FileTable = new JTable(new DefaultTableModel(new Object[] { HBAConstants.getString("Host_"),
                HBAConstants.getString("OS_Type_"), HBAConstants.getString("Agent_Version_"), "agent.zip",
                HBAConstants.getString("Agent_Version_New") }, 0) {
                public boolean isCellEditable(int row, int column)
                {
                    // The table only displays values; nothing is edited in place.
                    return false;
                }
            });
            m_NewAgentVersionRetrievaljButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    retrieve();
                }
            });
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(new JScrollPane(m_FileTable), BorderLayout.CENTER);
            JPanel buttonPanel = new JPanel(new FlowLayout());
            buttonPanel.add(m_NewAgentVersionRetrievaljButton);
            panel.add(buttonPanel, BorderLayout.SOUTH);
            add(panel, BorderLayout.CENTER);
        }

        /** Fills the table with the selected hosts and retrieves their new agent versions. */
        public void showPasswordDialog()
        {
            DefaultTableModel model = (DefaultTableModel) m_FileTable.getModel();
            // Rows are rebuilt from the current selection each time the step is shown, carrying
            // over versions already retrieved, so retrieve() skips those hosts.
            model.setRowCount(0);
            for (int i = 0; i < dialog.m_SelectedHostVector.size(); i++)
            {
                Host host = (Host) dialog.m_SelectedHostVector.elementAt(i);
                String newVersion = dialog.getNewAgentVersion(host);
                model.addRow(new Object[] { host.getHostName(), host.getOSType(), host.getAgentVersion(), "agent.zip",
                                            newVersion == null ? "" : newVersion });
            }
            retrieve();
        }

        /** Posts request 56 for every host whose new agent version is still empty. */
        void retrieve()
        {
            // Disabled while requests are in flight; the completion step runs once the count
            // reaches zero.
            m_NewAgentVersionRetrievaljButton.setEnabled(false);
            dialog.m_bEnableRetrieveButton = false;
            synchronized (this)
            {
                // Holds the counter above zero while posting, so a fast reply cannot reach zero
                // and run the completion step before every request is out.
                m_iPending++;
            }
            for (int i = 0; i < dialog.m_SelectedHostVector.size(); i++)
            {
                Host host = (Host) dialog.m_SelectedHostVector.elementAt(i);
                String newVersion = null;
                // Reads the new version from the table's last column rather than from the map. A
                // non-empty value means the host is skipped.
                for (int row = 0; row < m_FileTable.getModel().getRowCount(); row++)
                    if (host.getHostName().equals(m_FileTable.getModel().getValueAt(row, 0)))
                        newVersion = (String) m_FileTable.getModel().getValueAt(row, 4);
                if (newVersion != null && newVersion.length() > 0)
                    continue;
                AgentUpdateRequest request = buildRequest(host);
                if (request == null)
                {
                    // A host whose package cannot be built is reported on the event thread, and
                    // nothing is added to the pending count for it.
                    SwingUtilities.invokeLater(new SANAgentUpdateWizardDialog$6(this, host));
                    continue;
                }
                // With no stored security context, a modal password dialog, given
                // request.security, blocks this loop until it closes. Otherwise the host's stored
                // context is put into the request.
                if (host.getSecurityContext() == null)
                {
                    PasswordDialog dlg = new PasswordDialog(host, MainFrame.instance(),
                        HBAConstants.getString("secure_check_title"), true, request.security);
                    dlg.setLocationRelativeTo(this);
                    dlg.setVisible(true);
                }
                else
                    request.security = host.getSecurityContext();
                // Request 56 carries the whole package. The host is attached as context so
                // response() knows which host answered.
                Com com = new Com(this, 56, 2, request, 1);
                com.setContextObject(host);
                synchronized (this)
                {
                    // Incremented before posting, so the matching reply cannot decrement first.
                    m_iPending++;
                }
                host.getCOM().postRequest(com);
            }
            synchronized (this)
            {
                // Drops the hold taken at the start. When no request was posted, or every reply
                // has already come back, this is what schedules the completion step.
                if (--m_iPending == 0)
                    SwingUtilities.invokeLater(new SANAgentUpdateWizardDialog$5(this));
            }
        }

        /**
         * Locks the same panel as retrieve's counter updates. Every outcome hands its UI change to
         * the event thread and then counts the reply down.
         */
        public synchronized void response(Com com)
        {
            Host host = (Host) com.getContextObject();
            PStatus pStatus = (PStatus) com.getOutputObject();
            if (com.getErrorCode() != 0 || pStatus == null || pStatus.value == null)
                SwingUtilities.invokeLater(new SANAgentUpdateWizardDialog$4(this, host));
            else if (ComUtil.isGoodStatus(pStatus.value))
            {
                // Stores the very request that was sent, so the status step sends this exact
                // package with request 41 without rebuilding agent.zip. Hosts that fail here get
                // no entry, so isUpdateNeeded stays false for them.
                dialog.m_hostRequestHashMap.put(host, com.getInputObject());
                // The new version is the status's acStatus text with padding trimmed.
                SwingUtilities.invokeLater(new SANAgentUpdateWizardDialog$1(this, host, new String(pStatus.value.acStatus).trim()));
            }
            else if (pStatus.value.iStatus == -3)
            {
                // Status -3 clears the host's security context, so the next retrieval asks for a
                // password again.
                host.setSecurityContext(null);
                SwingUtilities.invokeLater(new SANAgentUpdateWizardDialog$2(this, host));
            }
            else
                SwingUtilities.invokeLater(new SANAgentUpdateWizardDialog$3(this, host));
            if (--m_iPending == 0)
                SwingUtilities.invokeLater(new SANAgentUpdateWizardDialog$5(this));
        }
    }

    /** The updates about to be made, which can be saved to a text file. */
    public static class ConfigWizardConfirmationPanel extends WizardPanel implements WizardAgentUpdateNeeded
    {
        final SANAgentUpdateWizardDialog dialog;
        final JTextArea m_ConfirmArea = new JTextArea();
        final JButton m_SaveButton = new JButton(HBAConstants.getString("save_config_to_file"));

        public ConfigWizardConfirmationPanel(SANAgentUpdateWizardDialog dialog)
        {
            super(HBAConstants.getString("ConfigWizardAgentUpdateConfirmHeader"),
                  HBAConstants.getString("ConfigWizardAgentUpdateConfirmText"));
            this.dialog = dialog;
            // Next is allowed from the start on this step.
            canMoveForward = true;
            m_ConfirmArea.setEditable(false);
            m_SaveButton.addActionListener(new SANAgentUpdateWizardDialog$7(this));
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(new JScrollPane(m_ConfirmArea), BorderLayout.CENTER);
            JPanel buttonPanel = new JPanel(new FlowLayout());
            buttonPanel.add(m_SaveButton);
            panel.add(buttonPanel, BorderLayout.SOUTH);
            add(panel, BorderLayout.CENTER);
            addComponentListener(new ComponentAdapter() {
                public void componentShown(ComponentEvent e)
                {
                    // Rebuilt each time the panel is shown, so the text reflects versions
                    // retrieved and hosts dropped since the last visit.
                    buildConfirmText();
                }
            });
        }

        void buildConfirmText()
        {
            StringBuffer text = new StringBuffer(HBAConstants.getString("AgentUpdate_Wizard_Confirm_Title")
                                                 + HBAConstants.getString("AgentUpdate_Wizard_Confirm_Underline"));
            for (int i = 0; i < dialog.m_SelectedHostVector.size(); i++)
            {
                Host host = (Host) dialog.m_SelectedHostVector.elementAt(i);
                String newVersion = dialog.getNewAgentVersion(host);
                text.append("\n" + HBAConstants.getString("Host_") + host.getHostName() + "\n"
                            + HBAConstants.getString("Agent_Version_") + host.getAgentVersion() + "\n"
                            + HBAConstants.getString("Agent_Version_New") + (newVersion == null ? "" : newVersion) + "\n");
                // Uses the same case-insensitive comparison as isUpdateNeeded. A host already
                // running the new version gets an extra note.
                if (newVersion != null && newVersion.equalsIgnoreCase(host.getAgentVersion()))
                    text.append(HBAConstants.getString("Agent_Update_Host_Already_Has_New_Agent"));
            }
            if (!agentUpdateNeeded())
                text.append(HBAConstants.getString("Agent_Update_Not_Needed_On_Any_Host"));
            m_ConfirmArea.setText(text.toString());
        }

        public boolean agentUpdateNeeded()
        {
            // Returns true as soon as one selected host needs an update, and false for an empty
            // selection.
            for (int i = 0; i < dialog.m_SelectedHostVector.size(); i++)
                if (dialog.isUpdateNeeded((Host) dialog.m_SelectedHostVector.elementAt(i)))
                    return true;
            return false;
        }

        void savePressed()
        {
            JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));
            // Cancelling the chooser writes nothing.
            if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
                return;
            try
            {
                // Overwrites the chosen file with the confirmation text. Any write error is logged
                // and shown in a message box.
                FileWriter writer = new FileWriter(chooser.getSelectedFile());
                try
                {
                    writer.write(m_ConfirmArea.getText());
                }
                finally
                {
                    writer.close();
                }
            }
            catch (Exception ex)
            {
                Trace.warn("Unable to save the agent update list:  " + ex.toString() + ".");
                JOptionPane.showMessageDialog(this, ex.toString(), HBAConstants.getString("save_config_to_file"),
                                              JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /** Applies the packages with request 41 once shown, and tells how each host went. */
    public static class ConfigWizardStatusPanel extends WizardPanel implements ComResponse
    {
        final SANAgentUpdateWizardDialog dialog;
        final JTextArea m_StatusArea = new JTextArea();
        private int m_iPending = 0;
        /**
         * Makes the update run once per dialog, since componentShown fires each time the step is
         * shown again.
         */
        private boolean m_bStarted = false;

        public ConfigWizardStatusPanel(SANAgentUpdateWizardDialog dialog)
        {
            super(HBAConstants.getString("ConfigWizardAgentUpdateStatusPanelHeader"), null);
            this.dialog = dialog;
            // Back and Cancel are removed because updates are already being sent by the time this
            // step shows.
            canMoveBackward = false;
            hideCancel = true;
            m_StatusArea.setEditable(false);
            add(new JScrollPane(m_StatusArea), BorderLayout.CENTER);
            addComponentListener(new ComponentAdapter() {
                public void componentShown(ComponentEvent e)
                {
                    start();
                }
            });
        }

        synchronized void start()
        {
            if (m_bStarted)
                return;
            m_bStarted = true;
            for (int i = 0; i < dialog.m_SelectedHostVector.size(); i++)
            {
                Host host = (Host) dialog.m_SelectedHostVector.elementAt(i);
                // Skips hosts with no stored request, or whose agent already matches the retrieved
                // version.
                if (!dialog.isUpdateNeeded(host))
                    continue;
                m_StatusArea.append(HBAConstants.getString("Updating_qlremote_agent_on_host") + host.getHostName());
                // Sends the request stored in step two, so the package applied is the one whose
                // version was shown.
                Com com = new Com(this, 41, 3, dialog.m_hostRequestHashMap.get(host), 1);
                com.setContextObject(host);
                // start and response lock the same panel, so replies wait until every request is
                // posted, and the count cannot reach zero early.
                m_iPending++;
                host.getCOM().postRequest(com);
            }
            // When no selected host needs an update, Next is enabled at once.
            if (m_iPending == 0)
                enableMoveForward(true);
        }

        public synchronized void response(Com com)
        {
            Host host = (Host) com.getContextObject();
            PStatus pStatus = (PStatus) com.getOutputObject();
            if (com.getErrorCode() != 0 || pStatus == null || pStatus.value == null)
                SwingUtilities.invokeLater(new SANAgentUpdateWizardDialog$13(this));
            else if (ComUtil.isGoodStatus(pStatus.value))
            {
                // Remote hosts leave the connected list as soon as their update succeeds; the
                // local host stays connected. A separate thread is started for each updated host.
                if (!host.isLocalHost())
                    ConnectionManager.instance().removeConnected(host);
                SwingUtilities.invokeLater(new SANAgentUpdateWizardDialog$9(this, host));
                new Thread(new SANAgentUpdateWizardDialog$8(this, host)).start();
            }
            else if (pStatus.value.iStatus == -3)
            {
                // Status -3 clears the stored security context, as on the retrieval step.
                host.setSecurityContext(null);
                SwingUtilities.invokeLater(new SANAgentUpdateWizardDialog$10(this));
            }
            else
                SwingUtilities.invokeLater(new SANAgentUpdateWizardDialog$11(this));
            if (--m_iPending == 0)
            {
                // On the last reply, both the completion step and enabling Next run on the event
                // thread, in that order.
                SwingUtilities.invokeLater(new SANAgentUpdateWizardDialog$12(this));
                SwingUtilities.invokeLater(new Runnable() {
                    public void run()
                    {
                        enableMoveForward(true);
                    }
                });
            }
        }
    }

    /** Last step; Finish closes the wizard. */
    public static class ConfigWizardFinishPanel extends WizardPanel
    {
        public ConfigWizardFinishPanel()
        {
            super(HBAConstants.getString("SAN_Agent_Update_Wizard"), null);
            // The last step allows only Finish, never Back.
            canMoveForward = true;
            canMoveBackward = false;
        }
    }
}

/*
 * Runs a Swing wizard that writes NVRAM image files to the fibre adapter ports of connected hosts,
 * in five steps: choose hosts, pick a file per port, review, post the writes, finish. The outer
 * dialog holds the state the panels share through their dialog reference: the selected Host
 * vector, the port list that FileTableModel.getRowCount rebuilds from it, the port-to-file map, a
 * saved security context and the request counters. Host selection fills the Host vector, the file
 * table derives the port list from it, and updateNvram checks each chosen file before storing it
 * in the map. When the status step becomes visible it posts one write per port that has a file,
 * using the extended request for 4G and 8G adapters, and response counts the replies down until
 * Next is enabled.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.HBATreeControl;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.PNVRAMSequence;
import com.rennemex.qms.hba.rpc.RawFibreNVRAM;
import com.rennemex.qms.hba.rpc.RawFibreNVRAMEx;
import com.rennemex.qms.hba.rpc.Security;
import com.rennemex.qms.hba.ui.wizard.DataCollectionModel;
import com.rennemex.qms.hba.ui.wizard.JWizard;
import com.rennemex.qms.hba.ui.wizard.PropertyDataModel;
import com.rennemex.qms.hba.ui.wizard.WizardImage;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.ui.ExtensionFilter;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.SortControl;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.QMSJHelp;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

/**
 * The dialog that hosts the wizard. It registers itself with the ConnectionManager in its
 * constructor and unregisters in dispose, so it receives connection events while the wizard is
 * open.
 */
public class SANNVRAMFileWizardDialog extends JDialog implements ConnectionListener {

    /**
     * JWizard subclass that builds all five panels, links them into one forward chain, maps each
     * step key to a help topic, and reports the user's final choice through the two public flags.
     */
    private static class SANNVRAMFileWizard extends JWizard {
        private final String                CLASS_NAME="SANNVRAMFileWizard";
        /**
         * Maps a step key, as returned by getManager().getCurrent(), to the help topic for that
         * step. It is filled once in the constructor with one entry per registered panel.
         */
        private Hashtable                   m_htWizardHelp=null;
        public boolean                      m_bUserCanceledOperation=false; //! The user requested to cancel the operation.
        public boolean                      m_bUserFinishedOperation=false; //! The user requested to finish the operation.
        /**
         * Owning dialog. Panels reach the shared state through it, and both finish and cancel
         * dispose it.
         */
        private final SANNVRAMFileWizardDialog dialog;

        public SANNVRAMFileWizard( final SANNVRAMFileWizardDialog dialog )
        {
            super();
            this.dialog = dialog;

            // Add the WizardImage to the left of the wizard.
            add( HBAConstants.getString("West"), new WizardImage( SkinConstants.Config_WIZARD_IMAGE, false ) );

            // Every panel is constructed here, before the user has chosen anything. The dialog's
            // host vector and port list are still empty at this point, so constructor-time work in
            // the panels sees no ports.
            final ConfigWizardHostSelectionPanel hostSelectionPanel = new ConfigWizardHostSelectionPanel( dialog);
            addPanel( dialog.WIZARD_HOST_SELECTION_PANEL, (WizardPanel) hostSelectionPanel );
            addPanel( dialog.WIZARD_FILE_SELECTION_PANEL, new ConfigWizardFileSelectionPanel(dialog) );
            addPanel( dialog.WIZARD_CONFIRM_PANEL, new ConfigWizardConfirmationPanel(dialog) );
            addPanel( dialog.WIZARD_STATUS_PANEL, new ConfigWizardStatusPanel(dialog) );
            addPanel( dialog.WIZARD_FINISH_PANEL, new ConfigWizardFinishPanel(dialog));
            setFirst();

            // The chain is strictly linear. The finish step points at WIZARD_NULL_PANEL, the
            // empty-string key, and no panel in this file is registered under that key.
            getManager().setNext( dialog.WIZARD_HOST_SELECTION_PANEL, dialog.WIZARD_FILE_SELECTION_PANEL );
            getManager().setNext( dialog.WIZARD_FILE_SELECTION_PANEL, dialog.WIZARD_CONFIRM_PANEL );
            getManager().setNext( dialog.WIZARD_CONFIRM_PANEL, dialog.WIZARD_STATUS_PANEL );
            getManager().setNext( dialog.WIZARD_STATUS_PANEL, dialog.WIZARD_FINISH_PANEL );
            getManager().setNext( dialog.WIZARD_FINISH_PANEL, dialog.WIZARD_NULL_PANEL );

            // Initialize the current hosts variable, used throughout the wizard.
            getModel().setValue( "san.nvram.file.update.info.CurrentHosts", dialog.m_Connections.getHostList() );

            // Associate the help text with the appropriate step.
            m_htWizardHelp = new Hashtable();
            // Every step below follows the same pattern: a property named by the lowercase key
            // overrides the built-in topic string from the uppercase key, and a null property
            // lookup falls back to the default.
            String nvramHostSelection = null;
            if( ( nvramHostSelection = Utilities.getProperty( HBAConstants.getString("node_config_help_nvram_file_wizard_step1") ) ) == null )
                m_htWizardHelp.put( dialog.WIZARD_HOST_SELECTION_PANEL, HBAConstants.getString("NODE_CONFIG_HELP_NVRAM_FILE_WIZARD_STEP1") );
            else
                m_htWizardHelp.put( dialog.WIZARD_HOST_SELECTION_PANEL, nvramHostSelection );

            String nvramPortSelection = null;
            if( (nvramPortSelection = Utilities.getProperty( HBAConstants.getString("node_config_help_nvram_file_wizard_step2") )) == null )
                m_htWizardHelp.put( dialog.WIZARD_FILE_SELECTION_PANEL, HBAConstants.getString("NODE_CONFIG_HELP_NVRAM_FILE_WIZARD_STEP2") );
            else
                m_htWizardHelp.put( dialog.WIZARD_FILE_SELECTION_PANEL, nvramPortSelection );

            String nvramConfirm = null;
            if( (nvramConfirm = Utilities.getProperty( HBAConstants.getString("node_config_help_nvram_file_wizard_step3") )) == null )
                m_htWizardHelp.put( dialog.WIZARD_CONFIRM_PANEL, HBAConstants.getString("NODE_CONFIG_HELP_NVRAM_FILE_WIZARD_STEP3") );
            else
                m_htWizardHelp.put( dialog.WIZARD_CONFIRM_PANEL, nvramConfirm );

            String nvramStatus = null;
            if( (nvramStatus = Utilities.getProperty( HBAConstants.getString("node_config_help_nvram_file_wizard_step5") )) == null )
                m_htWizardHelp.put( dialog.WIZARD_STATUS_PANEL, HBAConstants.getString("NODE_CONFIG_HELP_NVRAM_FILE_WIZARD_STEP5") );
            else
                m_htWizardHelp.put( dialog.WIZARD_STATUS_PANEL, nvramStatus );

            String nvramFinish = null;
            if( (nvramFinish = Utilities.getProperty( HBAConstants.getString("node_config_help_nvram_file_wizard_step6") )) == null )
                m_htWizardHelp.put( dialog.WIZARD_FINISH_PANEL, HBAConstants.getString("NODE_CONFIG_HELP_NVRAM_FILE_WIZARD_STEP6") );
            else
                m_htWizardHelp.put( dialog.WIZARD_FINISH_PANEL, nvramFinish );
        }

        /**
         * Both flags start false and each is set only by its matching uiRequest method. A dialog
         * closed any other way reports neither.
         */
        public boolean isCanceled() { return( m_bUserCanceledOperation ); }
        public boolean isFinished() { return( m_bUserFinishedOperation ); }
        /**
         * Sets the flag before dispose, so a caller blocked in a modal setVisible sees isFinished
         * true as soon as the dialog closes.
         */
        protected void uiRequestFinish()
        {
            final String strTrace = CLASS_NAME+".uiRequestFinish";
            Trace.traceAt( Trace.LEVEL_LOW, "IN "+strTrace+"." );

            m_bUserFinishedOperation = true;
            dialog.dispose();

            Trace.traceAt( Trace.LEVEL_LOW, "OUT "+strTrace+"." );
        }

        /**
         * Same order as finish: the flag is set first, then dispose, which also removes the
         * dialog's connection listener.
         */
        protected void uiRequestCancel()
        {
            final String strTrace = CLASS_NAME+".uiRequestCancel";
            Trace.traceAt( Trace.LEVEL_LOW, "IN "+strTrace+"." );

            m_bUserCanceledOperation = true;
            dialog.dispose();

            Trace.traceAt( Trace.LEVEL_LOW, "OUT "+strTrace+"." );
        }
        /**
         * Shows the help topic mapped to the current step. If QMSJHelp is not ready it does
         * nothing. If the topic cannot be displayed it traces a warning and shows an error box
         * over the wizard.
         */
        protected void uiRequestHelp()
        {
            final String        strTrace = CLASS_NAME+".uiRequestHelp";
            String              strCurrentPanel=null;
            String              strHelpTopic=null;
            QMSJHelp            help=null;

            Trace.traceAt( Trace.LEVEL_LOW, "IN "+strTrace+"." );

            help = new QMSJHelp();
            if( help.isReady() )
            {
                // The current step key indexes m_htWizardHelp, so a step added without a help
                // entry would pass a null topic to displayTopic.
                strCurrentPanel = getManager().getCurrent();
                if( !help.displayTopic( HBATreeControl.instance().getTreeName(), (String) m_htWizardHelp.get(strCurrentPanel) ) )
                {
                    Trace.warn( "Unable to display topic:  " + (String) m_htWizardHelp.get(strCurrentPanel) + "." );
                    JOptionPane.showMessageDialog( this,
                                                   HBAConstants.getString("Topic_Not_Displayed"),
                                                   HBAConstants.getString("Online_Help_Topic"), JOptionPane.ERROR_MESSAGE );
                }
            }
            Trace.traceAt( Trace.LEVEL_LOW, "OUT "+strTrace+"." );
        }

    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public static class ConfigWizardFinishPanel extends WizardPanel implements ComponentListener
    {
        /**
         * Last step. It shows a read-only message chosen from dialog.m_bChangesMade, allows only
         * forward movement and hides Cancel.
         */
        private final String CLASS_NAME="ConfigWizardFinishPanel";
        private JTextArea m_Area = null;
        private final SANNVRAMFileWizardDialog dialog;

        public ConfigWizardFinishPanel( final SANNVRAMFileWizardDialog dialog )
        {
            super( HBAConstants.getString("ConfigWizardHBAFinishPanelHeader"), "" );
            this.dialog = dialog;

            // Add the panel specific components.
            m_Area = new JTextArea();
            // The constructor's text is provisional. componentShown chooses the text again from
            // the same flag, using a different key for the changed case.
            if( dialog.m_bChangesMade )
                m_Area.setText( HBAConstants.getString("ConfigWizardFinishPanelTextSolaris") );
            else
                m_Area.setText( HBAConstants.getString("ConfigWizardFinishPanelTextNoChange") );

            m_Area.setEditable( false );
            m_Area.setBorder( null );
            // The background is matched to the panel so the read-only text area reads as a label
            // rather than an input box.
            m_Area.setBackground( getBackground() );
            add( HBAConstants.getString("Center"), m_Area );

            // The "finish" panel will always allow the user to move forward - which is the result in this case.
            canMoveForward = true;

            // The "finish" panel allows no backward navigation.
            canMoveBackward = false;

            // Don't let the user cancel once we send the configuration changes.
            hideCancel = true;

            // Register as a ComponentListener, used for display / hiding purposes.
            addComponentListener( this );
        }

        /**
         * Of the four ComponentListener callbacks in this panel, only componentShown does work;
         * hidden, moved and resized just trace entry and exit.
         */
        public void componentHidden(ComponentEvent e)
        {
            final String strTrace = CLASS_NAME + ".componentHidden";
            Trace.traceAt( Trace.LEVEL_LOW, "IN "+strTrace+"." );

            // We have no real interest in this event.

            Trace.traceAt( Trace.LEVEL_LOW, "OUT "+strTrace+"." );
        }

        public void componentMoved(ComponentEvent e)
        {
            final String strTrace = CLASS_NAME + ".componentMoved";
            Trace.traceAt( Trace.LEVEL_LOW, "IN "+strTrace+"." );

            // We have no real interest in this event.

            Trace.traceAt( Trace.LEVEL_LOW, "OUT "+strTrace+"." );
        }

        /**
         * Runs each time this panel becomes visible, because the constructor registered the panel
         * itself as its own listener. It re-locks backward movement and publishes
         * dialog.m_SelectedHostListVector under the selected.host.list key.
         */
        public void componentShown(ComponentEvent e)
        {
            // Don't allow backward navigation.
            canMoveBackward = false;
            getDataModel().setValue( "selected.host.list", dialog.m_SelectedHostListVector );

            if( dialog.m_bChangesMade )
                m_Area.setText( HBAConstants.getString("ConfigWizardFinishPanelText") );
            else
                m_Area.setText( HBAConstants.getString("ConfigWizardFinishPanelTextNoChange") );
        }

        public void componentResized(ComponentEvent e)
        {
            final String strTrace = CLASS_NAME + ".componentResized";
            Trace.traceAt( Trace.LEVEL_LOW, "IN "+strTrace+"." );

            // We have no real interest in this event.

            Trace.traceAt( Trace.LEVEL_LOW, "OUT "+strTrace+"." );
        }
    }

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public static class ConfigWizardStatusPanel extends WizardPanel implements ComponentListener, ComResponse
    {
        /**
         * Posting step. Each time it is shown it sends one NVRAM write per port that has a file.
         * As the ComResponse for those writes, it reports each reply in m_StatusArea.
         */
        private final String CLASS_NAME="ConfigWizardStatusPanel";
        private JPanel          m_HeaderPanel=null;
        /**
         * Package-visible log of what was posted and how each reply went. Text is only appended,
         * so showing the panel again adds to the earlier log.
         */
        JTextArea               m_StatusArea=null;
        private String          m_StatusString=null;
        private final SANNVRAMFileWizardDialog dialog;

        public ConfigWizardStatusPanel( final SANNVRAMFileWizardDialog dialog )
        {
            super( HBAConstants.getString("ConfigWizardNVRAMFileStatusPanelHeader"), null );
            this.dialog = dialog;

            // Add panel specific components.

            JPanel cont = new JPanel();
            JPanel filer = new JPanel();
            JTextArea filerTextArea = new JTextArea( HBAConstants.getString("_n") );
            filer.add(filerTextArea);
            cont.setLayout ( new GridLayout(1, 1) );

            JPanel center = new JPanel();
            JPanel pan2 = new JPanel();
            m_StatusArea = new JTextArea("");
            m_StatusArea.setEditable( false );
            m_StatusArea.setBackground( getBackground() );

            // The scroll pane keeps a long run of per-port lines readable inside the fixed-size,
            // non-resizable dialog.
            JScrollPane scrollPane = new JScrollPane(m_StatusArea);

            center.setLayout(new BorderLayout());
            center.add(cont, BorderLayout.NORTH );
            center.add(scrollPane, BorderLayout.CENTER );
            add( HBAConstants.getString("Center"), center );

            // Issue an update for each adapter that has a selected file.
            Adapter adapter;
            Host host;
            File    file;
            // When this constructor runs from the wizard constructor, dialog.m_AdapterList is
            // still the empty vector, so this loop posts nothing. The posting that reaches devices
            // happens in componentShown.
            for( int i=0; i<dialog.m_AdapterList.size(); i++ )
            {
                adapter = (Adapter)dialog.m_AdapterList.elementAt(i);
                host = ((FibreAdapter)adapter).getHost();

                // Ports with no entry in the file map get null and are skipped without a log line.
                file = (File)dialog.m_SelectedImageFileHashMap.get(adapter);
                if( file != null )
                {
                    m_StatusArea.append( "Issuing Update on Host:  " + host.getHostName() + " HBA ID:  " + adapter.getAdapterNumber() + ".\n" );

                    issueRequest( adapter, file );
                }
            }
            // The listener is attached to center, not to the panel, so componentShown here fires
            // when center becomes visible.
            center.addComponentListener( this );
        } // ConfigWizardStatusPanel constructor


        /**
         * Routes one port to the standard or extended write and records the port's host in
         * dialog.m_Host.
         */
        void issueRequest(Adapter adapter, File file) {

            // get the host info
            Host host = ((FibreAdapter)adapter).getHost();

            dialog.m_Host = host;

            // Use the extended NVRAM request for 4G and 8G HBAs.
            AdapterSubSystemID adapterSubSystemID = dialog.m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());

            // The extended path is taken only when the subsystem ID table recognizes the adapter's
            // subsystem device and vendor IDs and reports a 4G or 8G model. An unrecognized ID
            // (null) falls back to the standard request.
            if (adapterSubSystemID != null && (adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA())) {
                issueNvramUpdateEx(file, host, adapter);
            }
            else {
                issueNvramUpdate(file, host, adapter);
            }

        }
        /**
         * Standard write path. It converts the file with NVRAMFileToByte and wraps the bytes in a
         * RawFibreNVRAM tagged with the adapter number and its current NVRAM sequence number. It
         * then attaches a security context and posts request 16 on the host's COM channel, with
         * this panel as responder. Failures before posting are written to m_StatusArea.
         */
        void issueNvramUpdate(File file, Host host, Adapter adapter) {
            //
            // Update the adapter if the file is not empty
            //
            if (file != null) {
                try {

                    // An unreadable file is reported and skipped before the parser is created, so
                    // nothing is counted for this port.
                    if (!file.canRead()) {
                        m_StatusArea.append("Update Failed on Host:  "
                                + host.getHostName() + ", HBA ID:  "
                                + adapter.getAdapterNameString() + ".\n");
                        m_StatusArea.append(" Error: File " + file.getName()
                                + " is unreadable.\n");
                    } else {

                        boolean bChecked = true;
                        boolean bValidImage = true;
                        //
                        // Convert the NVRAM image into the Com object
                        //
                        NVRAMFileToByte nVRAMFileToByte = new NVRAMFileToByte(
                                adapter);
                        Trace.warn("got nVRAMFileToByte: " + nVRAMFileToByte);

                        boolean bAdapterTypeCheck = true;
                        if (Utilities.getProperty(
                                HBAConstants
                                        .getString("node_option_adapter_type_check"))
                                .equalsIgnoreCase("true")) {
                            bAdapterTypeCheck = true;
                        }

                        // GetByteBuffer parses the file against this adapter and its serial
                        // number. The code treats a null result as a rejected image and appends
                        // GetErrMsg to explain it.
                        byte[] dataByteBuffer = nVRAMFileToByte
                                .GetByteBuffer(file, adapter.getSerialNumber(),
                                        bAdapterTypeCheck);

                        if (dataByteBuffer == null) {
                            m_StatusArea.append("Update Failed on Host:  "
                                    + host.getHostName() + ", HBA ID:  "
                                    + adapter.getAdapterNameString() + ".\n");
                            m_StatusArea.append(HBAConstants
                                    .getString("Multi_NVRAM_Adapter_Error")
                                    + adapter.getAdapterNumber()
                                    + HBAConstants
                                            .getString("fibre_nvram_separator")
                                    + adapter.getHardwareType()
                                    + HBAConstants
                                            .getString("Multi_NVRAM_Adapter_n_n")
                                    + nVRAMFileToByte.GetErrMsg());
                            bChecked = false;
                        }

                        if (bChecked) {
                            // Exactly rawNVRAM.data.length bytes are copied from the parsed
                            // buffer, so that buffer must be at least that long. A shorter one
                            // makes arraycopy throw into the catch block, which reports it as a
                            // file that could not be opened.
                            RawFibreNVRAM rawNVRAM = null;
                            Com comRequest = null;

                            /**
                             * Wrap the data in the raw NVRAM structure and
                             * send it off.
                             **/
                            rawNVRAM = new RawFibreNVRAM();

                            /**
                             * Copy the file data into the raw NVRAM structure.
                             **/
                            System.arraycopy(dataByteBuffer, 0, rawNVRAM.data,
                                    0, rawNVRAM.data.length);

                            // for debugging
                            nVRAMFileToByte.DumpByteBuffer(rawNVRAM.data, 256);

                            // now set the correct adapter number and sequence
                            // number.
                            rawNVRAM.iAdapterNumber = adapter.getAdapterNumber();
                            // Sends the sequence number the adapter's FibreNVRAM currently holds.
                            // Case 16 in response() overwrites it with the number the host
                            // returns, so the next write for this adapter carries the updated
                            // value.
                            rawNVRAM.iSequenceNumber = (((FibreAdapter) adapter)
                                    .getNVRAM()).iSequenceNumber;

                            // Send the NVRAM to the host.
                            comRequest = new Com(this, 16, 2, rawNVRAM, 3);
                            // The adapter travels as the context object so response() can find the
                            // port and its host again when the reply arrives.
                            comRequest.setContextObject(adapter);

                            // If the user changed the password for this host,
                            // be sure to change it for subsequent hosts
                            if (dialog.m_security != null
                                    && (dialog.m_security == null || host
                                            .getHostName()
                                            .equalsIgnoreCase(
                                                    new String(
                                                            dialog.m_security.acReserved)
                                                            .trim()))) {
                                // Reuse the security object saved for this host.
                                rawNVRAM.security = dialog.m_security;
                            } else {
                                // Reached when no context is saved or the saved one carries
                                // another host's name. The test above reuses a saved context
                                // exactly when the name stamped in its acReserved, trimmed and
                                // compared ignoring case, is this host's name. trim() removes the
                                // unused NUL slots of the char array as well as spaces, since it
                                // drops every leading and trailing char at or below U+0020.
                                if (host.getSecurityContext() == null) {
                                    // With no context on the host, a PasswordDialog for this host
                                    // is shown and given the request's current security object.
                                    // The code then continues with rawNVRAM.security as it stands
                                    // after the dialog closes.
                                    final PasswordDialog dlg = new PasswordDialog(
                                            host,
                                            MainFrame.instance(),
                                            HBAConstants
                                                    .getString("secure_check_title"),
                                            true, rawNVRAM.security);
                                    dlg.setLocationRelativeTo(this);
                                    dlg.setVisible(true);
                                } else {
                                    // A host that already holds a security context supplies it
                                    // directly, without prompting.
                                    rawNVRAM.security = host
                                            .getSecurityContext();
                                }

                                // Save the security info for potential future
                                // use on the next host
                                dialog.m_security = rawNVRAM.security;
                                // The host name is stamped into acReserved so the next port on the
                                // same host passes the reuse test above. A name longer than
                                // acReserved makes arraycopy throw into the catch block.
                                System.arraycopy(
                                        host.getHostName().toCharArray(), 0,
                                        dialog.m_security.acReserved, 0, host
                                                .getHostName().toCharArray().length);
                            }

                            // Both counted just before posting, so that response() can tell when
                            // every posted write has answered. Requests that fail before this point
                            // are not counted.
                            dialog.m_iRequestCount++;
                            dialog.m_iRequestedSavedNVRAMCount++;
                            host.getCOM().postRequest(
                                    comRequest);

                        }
                    }
                } catch (Exception ex) {
                    // Any exception thrown in this block, including from arraycopy or the security
                    // step, produces the same unable-to-open message. If it is thrown before the
                    // counter increments, nothing is counted for this port.
                    m_StatusArea.append("Update Failed on Host:  "
                            + host.getHostName() + ", HBA ID:  "
                            + adapter.getAdapterNameString() + ".\n");
                    m_StatusArea.append("Unable to open selected file '" + file
                            + "'.  Exception ex:  " + ex.toString() + ".\n");
                }
            }
        }

        /**
         * Extended write path for 4G and 8G adapters. It follows issueNvramUpdate step for step,
         * except that the bytes go into a RawFibreNVRAMEx, the copy length is the parsed buffer's
         * own length, iSize is set to 512, and request 50 is posted.
         */
        void issueNvramUpdateEx(File file, Host host, Adapter adapter) {
            //
            // Update the adapter if the file is not empty
            //
            if (file != null) {
                try {

                    if (!file.canRead()) {
                        m_StatusArea.append("Update Failed on Host:  "
                                + host.getHostName() + ", HBA ID:  "
                                + adapter.getAdapterNameString() + ".\n");
                        m_StatusArea.append(" Error: File " + file.getName()
                                + " is unreadable.\n");
                    } else {

                        boolean bChecked = true;
                        boolean bValidImage = true;
                        //
                        // Convert the NVRAM image into the Com object
                        //
                        NVRAMFileToByte nVRAMFileToByte = new NVRAMFileToByte(
                                adapter);
                        Trace.warn("got nVRAMFileToByte: " + nVRAMFileToByte);

                        boolean bAdapterTypeCheck = true;
                        if (Utilities.getProperty(
                                HBAConstants
                                        .getString("node_option_adapter_type_check"))
                                .equalsIgnoreCase("true")) {
                            bAdapterTypeCheck = true;
                        }

                        byte[] dataByteBuffer = nVRAMFileToByte
                                .GetByteBuffer(file, adapter.getSerialNumber(),
                                        bAdapterTypeCheck);

                        if (dataByteBuffer == null) {
                            m_StatusArea.append("Update Failed on Host:  "
                                    + host.getHostName() + ", HBA ID:  "
                                    + adapter.getAdapterNameString() + ".\n");
                            m_StatusArea.append(HBAConstants
                                    .getString("Multi_NVRAM_Adapter_Error")
                                    + adapter.getAdapterNumber()
                                    + HBAConstants
                                            .getString("fibre_nvram_separator")
                                    + adapter.getHardwareType()
                                    + HBAConstants
                                            .getString("Multi_NVRAM_Adapter_n_n")
                                    + nVRAMFileToByte.GetErrMsg());
                            bChecked = false;
                        }

                        if (bChecked) {
                            // Here arraycopy copies dataByteBuffer.length bytes. The parsed buffer
                            // may be shorter than rawNVRAM.data, leaving the remaining bytes
                            // untouched, but a longer one makes arraycopy throw into the catch
                            // block.
                            RawFibreNVRAMEx rawNVRAM = null;
                            Com comRequest = null;

                            /**
                             * Wrap the data in the raw NVRAM structure and
                             * send it off.
                             **/
                            rawNVRAM = new RawFibreNVRAMEx();

                            /**
                             * Copy the file data into the raw NVRAM structure.
                             **/
                            System.arraycopy(dataByteBuffer, 0, rawNVRAM.data,
                                    0, dataByteBuffer.length);

                            // for debugging
                            nVRAMFileToByte.DumpByteBuffer(rawNVRAM.data, 512);

                            // now set the correct adapter number and sequence
                            // number.
                            rawNVRAM.iAdapterNumber = adapter.getAdapterNumber();
                            // Same sequence-number handoff as the standard path. Case 50 in
                            // response() writes the returned number back to the adapter's
                            // FibreNVRAM.
                            rawNVRAM.iSequenceNumber = (((FibreAdapter) adapter)
                                    .getNVRAM()).iSequenceNumber;
                            // iSize is fixed at 512, the same length the debug dump above prints,
                            // whatever number of bytes was copied.
                            rawNVRAM.iSize = 512;
                            // Send the NVRAM to the host.
                            comRequest = new Com(this, 50, 2, rawNVRAM, 3);
                            comRequest.setContextObject(adapter);

                            // If the user changed the password for this host,
                            // be sure to change it for subsequent hosts
                            if (dialog.m_security != null
                                    && (dialog.m_security == null
                                            || host
                                            .getHostName()
                                            .equalsIgnoreCase(
                                                    new String(
                                                            dialog.m_security.acReserved)
                                                            .trim())))
                                 {
                                // Reuse the security object saved for this host.
                                rawNVRAM.security = dialog.m_security;
                            } else {
                                // Same security selection as the standard path. A host without a
                                // context prompts through PasswordDialog, and a host with one
                                // supplies it; either way the result is saved and stamped with
                                // this host's name.
                                if (host.getSecurityContext() == null) {
                                    final PasswordDialog dlg = new PasswordDialog(
                                            host,
                                            MainFrame.instance(),
                                            HBAConstants.getString("secure_check_title"),
                                            true,
                                            rawNVRAM.security
                                            );
                                    dlg.setLocationRelativeTo(this);
                                    dlg.setVisible(true);
                                }
                                else {
                                    rawNVRAM.security = host.getSecurityContext();
                                }

                                // Save the security info for potential future
                                // use on the next host
                                dialog.m_security = rawNVRAM.security;
                                System.arraycopy(
                                        host.getHostName().toCharArray(),
                                        0,
                                        dialog.m_security.acReserved,
                                        0,
                                        host.getHostName().toCharArray().length
                                        );
                            }

                            // Counted the same way as the standard path. response() lowers
                            // m_iRequestCount for every reply, good or bad, but resets the
                            // saved-NVRAM pair only on a good status once the saved count reaches
                            // the requested count.
                            dialog.m_iRequestCount++;
                            dialog.m_iRequestedSavedNVRAMCount++;
                            host.getCOM().postRequest(
                                    comRequest);

                        }
                    }
                } catch (Exception ex) {
                    m_StatusArea.append("Update Failed on Host:  "
                            + host.getHostName() + ", HBA ID:  "
                            + adapter.getAdapterNameString() + ".\n");
                    m_StatusArea.append("Unable to open selected file '" + file
                            + "'.  Exception ex:  " + ex.toString() + ".\n");
                }
            }
        }


        public void    CancelConfiguration()
        {
        } // CancelConfiguration

        /**
         * Called for each completed request posted by this panel. A nonzero error code or a
         * missing output object is logged as a failure; otherwise the request code selects the
         * standard (16) or extended (50) handler. Whatever the outcome, the outstanding count
         * drops by one, Next is enabled once it reaches zero, and a change event is fired on the
         * data model.
         */
        public void response(Com comRequest) {
            if (comRequest.getErrorCode() != 0 || comRequest.getOutputObject() == null) {
                m_StatusArea.append( HBAConstants.getString("NVRAMFile_Update_Wizard_Update_Failed") + "\n" );
                if (comRequest.getErrorCode() != 0) {
                    Trace.warn( "Com request " + comRequest.getRequest() + " Failed with error code:  "
                            + comRequest.getErrorCode() + ".");
                }

                /* Check for valid output object data. */
                if (comRequest.getOutputObject() == null) {
                    Trace.warn( "Com request " + comRequest.getRequest() + " Failed with no data returned.");
                }
            }
            else
            {
                // Cases 16 and 50 run the same steps. They differ only in the input type cast back
                // from the request and the request code passed to ComUtil.getStatus.
                switch (comRequest.getRequest()) {
                case 16:
                {
                    // Counted before the status is examined, so a rejected write still moves
                    // m_iSavedNVRAMCount toward the requested total. For example, with two writes
                    // requested, a bad first reply makes it 1 and a good second reply makes it 2,
                    // which triggers the reset below.
                    dialog.m_iSavedNVRAMCount++;

                    Adapter adapter = (Adapter) comRequest
                            .getContextObject();
                    Host host = ((FibreAdapter) adapter).getHost();
                    final PNVRAMSequence nvSequence = (PNVRAMSequence) comRequest
                            .getOutputObject();
                    RawFibreNVRAM rawNVRAM = (RawFibreNVRAM) comRequest
                            .getInputObject();

                    // process returned object.
                    if (nvSequence.value != null) {
                        // isGoodStatus judges the status carried inside the returned sequence,
                        // separately from the transport error code already checked at the top.
                        if (ComUtil.isGoodStatus(nvSequence.value.status)) {

                            /**
                             * Update the sequence number to that of the
                             * value returned.
                             **/

                            int iAdapterNumber = rawNVRAM.iAdapterNumber;

                            FibreNVRAM nvram = ((FibreAdapter) adapter)
                                    .getNVRAM();
                            // Storing the returned sequence number keeps the adapter's FibreNVRAM
                            // in step with the host, so the next write from issueNvramUpdate
                            // carries it.
                            nvram.iSequenceNumber =
                                    nvSequence.value.iSequenceNumber;

                            // Reset the counts. Current group of file
                            // saves are complete.
                            if (dialog.m_iSavedNVRAMCount >= dialog.m_iRequestedSavedNVRAMCount) {
                                // Worked example: two posted writes leave the requested count at
                                // 2. The first good reply makes the saved count 1 and nothing
                                // resets. The second makes it 2, which meets 2, so both drop back
                                // to 0 for the next batch.
                                dialog.m_iSavedNVRAMCount = 0;
                                dialog.m_iRequestedSavedNVRAMCount = 0;
                            }

                            // Success lines are queued with invokeLater so the text area is
                            // updated on the event dispatch thread. The failure line at the top of
                            // this method is appended directly.
                            SwingUtilities.invokeLater(new Runnable(){
                                public void run() {
                                    m_StatusArea.append( HBAConstants.getString("NVRAMFile_Update_Wizard_Update_Success") + "\n" );
                                }
                            });

                        }
                        else
                        {
                            // For status -3 the host's cached security context is cleared. The
                            // next write to this host then finds none and goes through
                            // PasswordDialog again, unless the dialog's saved context still
                            // carries this host's name.
                            if (nvSequence.value.status.iStatus == -3)
                            {
                                host.setSecurityContext(null);
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        JOptionPane
                                            .showMessageDialog(
                                                null,
                                                ComUtil.getStatus( 16, nvSequence.value.status ),
                                                HBAConstants
                                                        .getString("NVRAMFile_Update_Wizard_Title"),
                                                JOptionPane.WARNING_MESSAGE);
                                    }
                                });

                            }
                            else
                            {
                                // Any other bad status shows the message ComUtil.getStatus builds
                                // for request 16. The warning box has a null parent, so Swing
                                // centers it on the screen rather than on the wizard.
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        // Display error code to notify user.
                                        JOptionPane
                                                .showMessageDialog(
                                                        null,
                                                        ComUtil.getStatus( 16, nvSequence.value.status ),
                                                        HBAConstants
                                                                .getString("NVRAMFile_Update_Wizard_Title"),
                                                        JOptionPane.WARNING_MESSAGE);
                                    }
                                });
                            }
                        } //else
                    }
                    else
                    // else no Object returned
                    {

                        /**
                         * Tell the user that no data was returned.
                         **/
                        SwingUtilities.invokeLater(new Runnable() {
                            // A successful transport whose sequence object holds no value is
                            // reported in a warning dialog rather than in the status log, and the
                            // adapter's sequence number is left unchanged.
                            public void run() {
                                // Display error code to notify user.
                                JOptionPane.showMessageDialog(
                                                null,
                                                HBAConstants.getString("NVRAMFile_Update_Wizard_Update_No_Object_Returned"),
                                                HBAConstants.getString("NVRAMFile_Update_Wizard_Title"),
                                                JOptionPane.WARNING_MESSAGE);
                            }
                        });
                    }
                    break;
                }
                case 50:
                {
                    // Mirrors case 16 for the extended request. Both cases share the same two
                    // counters, so standard and extended writes in one batch count toward a single
                    // total.
                    dialog.m_iSavedNVRAMCount++;

                    Adapter adapterEx = (Adapter) comRequest
                            .getContextObject();
                    Host hostEx = ((FibreAdapter) adapterEx).getHost();
                    final PNVRAMSequence nvSequence = (PNVRAMSequence) comRequest
                            .getOutputObject();
                    RawFibreNVRAMEx rawNVRAMEx = (RawFibreNVRAMEx) comRequest
                            .getInputObject();

                    // process returned object.
                    if (nvSequence.value != null) {
                        if (ComUtil.isGoodStatus(nvSequence.value.status)) {

                            /**
                             * Update the sequence number to that of the
                             * value returned.
                             **/

                            FibreNVRAM nvram = ((FibreAdapter) adapterEx)
                                    .getNVRAM();
                            // Same write-back of the returned sequence number as case 16, applied
                            // to the FibreNVRAM of the extended-path adapter.
                            nvram.iSequenceNumber =
                                    nvSequence.value.iSequenceNumber;

                            // Reset the counts. Current group of file
                            // saves are complete.
                            if (dialog.m_iSavedNVRAMCount >= dialog.m_iRequestedSavedNVRAMCount) {
                                dialog.m_iSavedNVRAMCount = 0;
                                dialog.m_iRequestedSavedNVRAMCount = 0;
                            }
                            SwingUtilities.invokeLater(new Runnable(){
                                public void run() {
                                    m_StatusArea.append( HBAConstants.getString("NVRAMFile_Update_Wizard_Update_Success") + "\n" );
                                }
                            });
                        }
                        else
                        {
                            if (nvSequence.value.status.iStatus == -3)
                            {
                                // As in case 16, clearing the host's context makes the next write
                                // to this host prompt for a password again unless the dialog's
                                // saved context still matches the host.
                                hostEx.setSecurityContext(null);
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        JOptionPane
                                            .showMessageDialog(
                                                null,
                                                ComUtil.getStatus( 50, nvSequence.value.status ),
                                                HBAConstants
                                                        .getString("NVRAMFile_Update_Wizard_Title"),
                                                JOptionPane.WARNING_MESSAGE);
                                    }
                                });

                            }
                            else
                            {
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        // Display error code to notify user.
                                        JOptionPane
                                                .showMessageDialog(
                                                        null,
                                                        ComUtil.getStatus( 50, nvSequence.value.status ),
                                                        HBAConstants
                                                                .getString("NVRAMFile_Update_Wizard_Title"),
                                                        JOptionPane.WARNING_MESSAGE);
                                    }
                                });
                            }
                        } //else
                    }
                    else
                    // else no Object returned
                    {

                        /**
                         * Tell the user that no data was returned.
                         **/
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                // Display error code to notify user.
                                JOptionPane.showMessageDialog(
                                                null,
                                                HBAConstants.getString("NVRAMFile_Update_Wizard_Update_No_Object_Returned"),
                                                HBAConstants.getString("NVRAMFile_Update_Wizard_Title"),
                                                JOptionPane.WARNING_MESSAGE);
                            }
                        });
                    }
                    break;
                }

                // An unexpected request code only traces a warning, then still reaches the count
                // decrement below, so it counts as one answered request.
                default:
                    Trace.warn(HBAConstants.getString("Unhandled_Com"));
                }
            }

            /* Update the request count */
            dialog.m_iRequestCount--;
            // if 0, requests are complete.
            if ( dialog.m_iRequestCount <= 0 ) {
                // Next stays disabled while replies are outstanding. The <= test also enables it
                // if the count has fallen below zero.
                enableMoveForward( true );
            }


            ((PropertyDataModel) getDataModel()).fireChangeEvent();
        }



        /**
         * Only componentShown does work in this panel; the other three listener callbacks trace
         * entry and exit.
         */
        public void componentHidden(ComponentEvent e)
        {
            final String strTrace = CLASS_NAME+".componentHidden";
            Trace.traceAt( Trace.LEVEL_LOW, "IN "+strTrace+"." );

            // We have no real interest in this event.

            Trace.traceAt( Trace.LEVEL_LOW, "OUT "+strTrace+"." );
        }

        public void componentMoved(ComponentEvent e)
        {
            final String strTrace = CLASS_NAME+".componentMoved";
            Trace.traceAt( Trace.LEVEL_LOW, "IN "+strTrace+"." );

            // We have no real interest in this event.

            Trace.traceAt( Trace.LEVEL_LOW, "OUT "+strTrace+"." );
        }

        public void componentResized(ComponentEvent e)
        {
            final String strTrace = CLASS_NAME+".componentResized";
            Trace.traceAt( Trace.LEVEL_LOW, "IN "+strTrace+"." );

            // We have no real interest in this event.

            Trace.traceAt( Trace.LEVEL_LOW, "OUT "+strTrace+"." );
        }

        /**
         * Performs the posting each time center becomes visible. It drops any saved security
         * context, walks dialog.m_AdapterList in order, and issues one request per port that has a
         * file in the map.
         */
        public void componentShown(ComponentEvent e)
        {
            final String strTrace = CLASS_NAME + ".componentShown";
            Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

            // Clear any saved security context before issuing the updates.
            dialog.m_security = null;

            Adapter adapter;
            Host host;
            File file;
            // The list walked here is whatever FileTableModel.getRowCount built most recently, so
            // it reflects the hosts selected when the file table last counted its rows.
            for (int i = 0; i < dialog.m_AdapterList.size(); i++) {
                adapter = (Adapter) dialog.m_AdapterList.elementAt(i);
                host = ((FibreAdapter) adapter).getHost();

                // Entries in m_SelectedImageFileHashMap are only added or replaced, so membership
                // in m_AdapterList is what decides which ports are sent.
                file = (File) dialog.m_SelectedImageFileHashMap.get(adapter);
                if (file != null) {
                    m_StatusArea.append("Issuing Update on Host:  "
                            + host.getHostName() + " HBA ID:  "
                            + adapter.getAdapterNumber() + ".\n");

                    issueRequest(adapter, file);
                }
            }
            // With no request posted, no reply lowers the count, so Next is enabled here.
            if (dialog.m_iRequestCount <= 0) {
                enableMoveForward(true);
            }

            Trace.traceAt( Trace.LEVEL_LOW, "OUT "+strTrace+"." );
        }

    }


    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------
    /**
    * This class is responsible for presenting the select NVRAM file panel.
    * This panel shows a table of the HBA ports of the selected hosts and a
    * button that opens a file chooser to select the NVRAM file to use to
    * update the NVRAM on a port.
    */
    public static class ConfigWizardFileSelectionPanel extends WizardPanel implements ComponentListener
    {
        private final  String           CLASS_NAME="ConfigWizardFileSelectionPanel";

        public JTable                   m_FileTable;
        public FileTableModel           m_FileTableModel;
        /**
         * The table displays m_sma, a sorting wrapper over m_FileTableModel. Row indexes taken
         * from the view go through m_sma, while direct calls on m_FileTableModel use the unsorted
         * port order.
         */
        public SortModelAdapter         m_sma;
        private SortControl             m_sc;
        private JButton                 m_FileSelectionjButton;
        Vector                          m_SelectedHostListVector;
        final SANNVRAMFileWizardDialog dialog;

        //------------------------------------------------------------------------------------
        /**
        * ConfigWizardFileSelectionPanel constructor
        * Used the initialize the information seen and used by the user of the panel.  This panel
        * presents the user with a chance to select the NVRAM file to update on the adapter.
        *
        * @param dialog  - the owning wizard dialog.
        */
        public ConfigWizardFileSelectionPanel( final SANNVRAMFileWizardDialog dialog )
        {
            super( HBAConstants.getString("ConfigWizardFileSelectionPanel"),
                   HBAConstants.getString("ConfigWizardNVRAMFileSelectionPanelText"));

            this.dialog = dialog;

            m_FileSelectionjButton = new JButton();
            m_SelectedHostListVector = new Vector();


            m_FileSelectionjButton.setText( HBAConstants.getString("Select_DAT_File") );
            // The button action goes through an inner adapter class that forwards to
            // m_FileSelectionjButton_actionPerformed.
            m_FileSelectionjButton.addActionListener( new ConfigWizardFileSelectionPanel_m_FileSelectionjButton_actionAdapter(this) );

            // The model reads the dialog's selected hosts and file map on every call, so the table
            // needs no explicit reload when the host step changes them. updateNvram calls updateUI
            // to repaint after storing a file.
            m_FileTableModel = new FileTableModel( dialog );
            m_FileTable = new JTable();
            m_FileTable.getTableHeader();
            m_sma = new SortModelAdapter( m_FileTableModel );
            m_sc = new SortControl();
            m_sc.setSortableModel( m_sma );
            m_FileTable.setModel( m_sma );
            m_sc.install( m_FileTable, 1, false );
            JTableHeader table_header = m_FileTable.getTableHeader();
            // Column reordering is disabled, so the view column indexes used by the width settings
            // below keep matching the model's column order.
            table_header.setReorderingAllowed( false );

            // Adds 5 pixels to the row height. Before any rows exist, JTable answers
            // getRowHeight(0) with its uniform row height.
            int iHeight = m_FileTable.getRowHeight( 0 );
            iHeight += 5;
            m_FileTable.setRowHeight( iHeight );

            m_FileTable.setBackground( Color.white );
            m_FileTable.setPreferredScrollableViewportSize( new Dimension(500, 200) );

            // choose one row.
            m_FileTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

            ListSelectionModel rowSM = m_FileTable.getSelectionModel();
            rowSM.addListSelectionListener( new javax.swing.event.ListSelectionListener() {
                public void valueChanged( javax.swing.event.ListSelectionEvent e ) {}
            } );

            // Adjust the column widths based on metrics.
            FontMetrics metrics = getFontMetrics( getFont() );
            // The pixel width of a sample WWN string in the current font sizes the WWPN and OS
            // columns. For example, a 120-pixel sample fixes column 2 at exactly 130 pixels and
            // gives column 1 a preferred width of 145.
            int         iWWPNWidth = metrics.stringWidth( HBAConstants.getString("fibre_lun_cfg_wwn_metric") );

            m_FileTable.getColumnModel().getColumn(2).setWidth( iWWPNWidth + 10 );
            m_FileTable.getColumnModel().getColumn(2).setMinWidth( iWWPNWidth + 10 );
            m_FileTable.getColumnModel().getColumn(2).setMaxWidth( iWWPNWidth + 10 );
            m_FileTable.getColumnModel().getColumn(2).setPreferredWidth( iWWPNWidth + 10 );
            m_FileTable.getColumnModel().getColumn(1).setWidth( iWWPNWidth + 25 );
            m_FileTable.getColumnModel().getColumn(1).setPreferredWidth( iWWPNWidth + 25 );

            JScrollPane scrollPane = new JScrollPane(m_FileTable);

            m_FileTable.getColumnModel().getColumn(0).setCellEditor( new DefaultCellEditor( new JCheckBox() ) );

            JPanel center = new JPanel();
            JPanel pan2 = new JPanel();

            // for the button
            pan2.setLayout( new BorderLayout() );
            pan2.add( m_FileSelectionjButton, BorderLayout.WEST );

            center.setBackground( Color.white );
            scrollPane.setBackground( Color.white );
            center.setLayout( new BorderLayout() );
            center.add( HBAConstants.getString("Center"), scrollPane );
            center.addComponentListener( this );
            setBackground( Color.white );
            add( HBAConstants.getString("Center"), center );
            add( HBAConstants.getString("South"), pan2 );
            center.addComponentListener( this );

            // If no files have been selected, don't allow forward navigation.
            enableMoveForward( false );
        } // Constructor
        /**
         * Chooses the port that will receive a file, asks the user for the file, then passes it to
         * updateNvram with the offer to copy it to other ports turned on.
         */
        void m_FileSelectionjButton_actionPerformed(ActionEvent e) {

            // Check if there is any selection
            ListSelectionModel lsm = m_FileTable.getSelectionModel();
            // With no row selected, this searches for the first row that has no file and is not
            // unsupported. That row becomes the selection and its adapter becomes the target. A
            // highlighted row's adapter is the target otherwise.
            if (!lsm.isSelectionEmpty())
                dialog.m_Adapter = (Adapter) m_sma.getValueAt(m_FileTable.getSelectedRow(), 5);
            else { // no selection

                // Inside this loop getSelectedRow stays -1 until a match is found, so iSelectedRow
                // is just i. The loop indexes m_FileTableModel directly, in port-list order.
                for (int i = 0; i < m_FileTable.getRowCount(); i++) {
                    String imageFileString = null;

                    int iSelectedRow = m_FileTable.getSelectedRow();
                    if (iSelectedRow == -1)
                        iSelectedRow = i;

                    imageFileString = (String) m_FileTableModel.getValueAt(
                            iSelectedRow, 4);

                    // If no row matches, dialog.m_Adapter keeps whatever an earlier click left in
                    // it, which is null on first use, and then no chooser opens.
                    if (imageFileString == null
                            || (imageFileString != null && imageFileString
                                    .length() == 0)) {

                        // found the empty row
                        dialog.m_Adapter = (Adapter) m_FileTableModel.getValueAt(i,5);
                        // Selecting the found row means the next click takes the selected-row
                        // branch and targets the same port until the selection changes.
                        lsm.setSelectionInterval(i, i);
                        validate();
                        break;

                    }
                } // for...
            }
            // Select the file to update
            if (dialog.m_Adapter != null) {
                // A canceled chooser returns null, which updateNvram ignores, so canceling leaves
                // the table and the map unchanged.
                Host host = ((FibreAdapter) dialog.m_Adapter).getHost();

                dialog.m_Host = host;

                File file = getNVRAMFiletoUpdate();
                updateNvram(file, dialog.m_Adapter, true);
            }
        }

        /**
         * Checks one file against one adapter and, if it parses, records the file as that
         * adapter's image. bOther is true only for a file the user picked directly; it enables the
         * error box and the offer to copy the file to the other ports. The recursive calls for
         * those ports pass false, so they neither prompt again nor show parse errors.
         */
        void updateNvram(File file, Adapter adapter, boolean bOther) {

            boolean bCheckOthers = bOther;
            //
            // Update the adapter if the file is not empty
            //
            if (file != null) {
                try {
                    // An unreadable file is only traced. The user sees no message and the table is
                    // unchanged.
                    if (!file.canRead()) {
                        Trace.warn(" Error: File " + file.getName()
                                + " is unreadable.");
                    } else {
                        Com comRequest = null;
                        boolean bChecked = true;
                        boolean bValidImage = true;
                        //
                        // Convert the NVRAM image into the Com object
                        //
                        NVRAMFileToByte nVRAMFileToByte = new NVRAMFileToByte(
                                adapter);
                        Trace.warn("got nVRAMFileToByte: " + nVRAMFileToByte);

                        boolean bAdapterTypeCheck = true;
                        if (Utilities.getProperty(
                                HBAConstants
                                        .getString("node_option_adapter_type_check"))
                                .equalsIgnoreCase("true"))
                            bAdapterTypeCheck = true;

                        // The status step runs this same parser again for each port when it posts,
                        // so a file accepted here is checked twice.
                        byte[] dataByteBuffer = nVRAMFileToByte
                                .GetByteBuffer(file, adapter.getSerialNumber(),
                                        bAdapterTypeCheck);

                        // In a recursive call a rejected port is skipped silently and keeps
                        // whatever file it already had.
                        if (dataByteBuffer == null) {
                            if (bCheckOthers)
                                JOptionPane
                                        .showMessageDialog(
                                                this,
                                                HBAConstants
                                                        .getString("Multi_NVRAM_Adapter_Error")
                                                        + adapter
                                                                .getAdapterNumber()
                                                        + HBAConstants
                                                                .getString("fibre_nvram_separator")
                                                        + adapter
                                                                .getHardwareType()
                                                        + HBAConstants
                                                                .getString("Multi_NVRAM_Adapter_n_n")
                                                        + nVRAMFileToByte
                                                                .GetErrMsg(),
                                                HBAConstants
                                                        .getString("nvram_data_null_title"),
                                                JOptionPane.ERROR_MESSAGE);
                            bChecked = false;
                        }

                        // put replaces any file already recorded for the adapter, so picking
                        // again, or accepting the copy-to-others offer, overwrites earlier choices
                        // for those ports.
                        if (bChecked) {
                            // Save the selected file for later retrieval.
                            dialog.m_SelectedImageFileHashMap.put(adapter, file);

                            DataCollectionModel model = getDataModel();
                            // One accepted file is enough to allow moving on. Ports still without
                            // a file are listed as Skipped on the confirmation step and are not
                            // posted.
                            enableMoveForward( true );
                            if (model != null) {
                                model.setValue( "san.nvram.file.update.file.list",
                                        dialog.m_SelectedImageFileHashMap);
                            }

                            // Show the update in the view
                            m_FileTable.updateUI();

                            if (bCheckOthers) {
                                // Offer to apply this image file to the other
                                // supported HBA ports.
                                int option = JOptionPane
                                        .showConfirmDialog(
                                                MainFrame.instance(),
                                                HBAConstants
                                                        .getString("apply_selected_file_to_other_hba_port"),
                                                HBAConstants
                                                        .getString("Select_Image_File"),
                                                JOptionPane.YES_NO_OPTION,
                                                JOptionPane.INFORMATION_MESSAGE);

                                // A No answer ends the offer here; Yes keeps bCheckOthers true and
                                // runs the copy loop below.
                                if (option == JOptionPane.CANCEL_OPTION
                                        || option == JOptionPane.NO_OPTION) {
                                    bCheckOthers = false;
                                }

                                if (bCheckOthers) {

                                    // Every port in m_AdapterList other than the one picked,
                                    // compared with basicEquals against dialog.m_Adapter, and not
                                    // reported unsupported gets the same file through a recursive
                                    // call. Worked example: for ports A, B and C, with C
                                    // unsupported and A picked, there is one extra call, for B.
                                    for (int i = 0; i <
                                            dialog.m_AdapterList.size(); i++) {
                                        Adapter checkAdapter = (Adapter) dialog.m_AdapterList
                                                .elementAt(i);

                                        if (checkAdapter.basicEquals(dialog.m_Adapter) == false) {
                                            // The string flag uses the same wording as column 4 of
                                            // the table; only ports still marked Enabled after the
                                            // support check are updated.
                                            String imageFileString = "Enabled";

                                            if (dialog.isUnsupportedHBAPort(checkAdapter)) {
                                                imageFileString = "Unsupported";
                                            }

                                            if (imageFileString
                                                    .equalsIgnoreCase("Enabled")) {
                                                updateNvram( file, checkAdapter, false);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Each recursive call has its own try block, so an exception for another port
                    // is caught there and shows this box for that port while the outer loop
                    // continues.
                    Trace.warn("Unable to open selected file '" + file
                            + "'.  Exception ex:  " + ex.toString()
                            + "."
                            );

                    JOptionPane.showMessageDialog(this,
                            "Unable to open selected file '" + file + "'.",
                            HBAConstants.getString("nvram_data_null_title"),
                            JOptionPane.ERROR_MESSAGE);
                }
            }
        }


        //----------------------------------------------------------------
        /**
        * This function allows the user to select the image file to use to
        * modify the devices NVRAM with.
        *
        *
        * @return File - a pointer to the file chosen by the user, else null.
        */
        File getNVRAMFiletoUpdate()
        {
            File file = null;

            // Opens in the directory given by the user-home system property and adds one extension
            // filter built from two configured extensions.
            JFileChooser chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));

            FileFilter[] fileFilters = new FileFilter[] {
                    new ExtensionFilter( HBAConstants.getString("NVRAM_EXT_Name"),
                    new String[] { HBAConstants.getString("_dat"),  HBAConstants.getString("upper_dat") } )
                    };
            chooser.resetChoosableFileFilters();

            for (int i = 0; i < fileFilters.length; i++) {
                chooser.addChoosableFileFilter(fileFilters[i]);
            }

            // The NVRAM filter is made the active filter, and single selection means
            // getSelectedFile returns one file.
            chooser.setFileFilter( fileFilters[0] );
            chooser.setMultiSelectionEnabled( false );

            // showOpenDialog blocks until the chooser closes. Any result other than approve,
            // including cancel or an error, leaves file null.
            int result = chooser.showOpenDialog( this );
            if (result == JFileChooser.APPROVE_OPTION) {
                file = chooser.getSelectedFile();
            }

            return( file );
        } // getNVRAMFiletoUpdate()

        //------------------------------------------------------------------------------------
        /**
        * Forwards the file selection button action to the panel.
        */
        class ConfigWizardFileSelectionPanel_m_FileSelectionjButton_actionAdapter implements java.awt.event.ActionListener
        {
            ConfigWizardFileSelectionPanel adaptee;

            ConfigWizardFileSelectionPanel_m_FileSelectionjButton_actionAdapter(ConfigWizardFileSelectionPanel adaptee)
            {
                this.adaptee = adaptee;
            }

            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                adaptee.m_FileSelectionjButton_actionPerformed(e);
            }
        } // ConfigWizardFileSelectionPanel_m_FileSelectionjButton_actionAdapter class


        //---------------------------------------------------------------------------------------------------------------------
        public void componentHidden(ComponentEvent e)
        {
            final String strTrace = CLASS_NAME + ".componentHidden";
            Trace.traceAt( Trace.LEVEL_LOW, "IN "+strTrace+"." );

            // We have no real interest in this event.

            Trace.traceAt( Trace.LEVEL_LOW, "OUT "+strTrace+"." );
        }

        public void componentMoved(ComponentEvent e)
        {
            final String strTrace = CLASS_NAME + ".componentMoved";
            Trace.traceAt( Trace.LEVEL_LOW, "IN "+strTrace+"." );

            // We have no real interest in this event.

            Trace.traceAt( Trace.LEVEL_LOW, "OUT "+strTrace+"." );
        }

        public void componentShown(ComponentEvent e)
        {
            final String strTrace = CLASS_NAME + ".componentShown";
            Trace.traceAt( Trace.LEVEL_LOW, "IN "+strTrace+"." );

            // We have no real interest in this event.

            Trace.traceAt( Trace.LEVEL_LOW, "OUT "+strTrace+"." );
        }

        public void componentResized(ComponentEvent e)
        {
            final String strTrace = CLASS_NAME + ".componentResized";
            Trace.traceAt( Trace.LEVEL_LOW, "IN "+strTrace+"." );

            // We have no real interest in this event.

            Trace.traceAt( Trace.LEVEL_LOW, "OUT "+strTrace+"." );
        }


    } // class ConfigWizardFileSelectionPanel


    /**
    * Generate a table model.
    */
    public static class FileTableModel extends AbstractTableModel {
            /**
             * Headings and classes are parallel five-entry arrays. getColumnCount returns
             * columnNames.length, so column 5, which getValueAt answers with the Adapter itself,
             * is not displayed but stays reachable, for example through m_sma.getValueAt(row, 5).
             */
            private String[] columnNames;
            private Class[]  columnClasses;
            private final SANNVRAMFileWizardDialog dialog;

            //-------------------------- constructor
            public FileTableModel( final SANNVRAMFileWizardDialog dialog )
            {
                this.dialog = dialog;

                // Headers of the columns, sum columns must be = Length columnClasses
                columnNames = new String[] {
                                             HBAConstants.getString("Host_"),
                                             HBAConstants.getString("OS_"),
                                             HBAConstants.getString("WWPN_"),
                                             HBAConstants.getString("hba_id"),
                                             HBAConstants.getString("NVRAM_File")
                };
                columnClasses = new Class[]  {
                                             String.class,
                                             String.class,
                                             String.class,
                                             String.class,
                                             String.class
                }; // columnClasses[]
            } // constructor


            //-------------------------- returns the number of columns
            public int getColumnCount() {
                return columnNames.length;
            }

            //-------------------------- return number of rows
            // One row per non-virtual adapter of the selected hosts.
            public int getRowCount() {
                // Rebuilds dialog.m_AdapterList from scratch on every call, replacing the vector,
                // from each selected host's adapters in selection order. Worked example: host H1
                // with a1, a2 (virtual) and a3, plus host H2 with b1, gives the list a1, a3, b1
                // and 3 rows. JTable calls this method often, so the other steps see the list as
                // of the latest call.
                int iRow = 0;
                dialog.m_AdapterList = new Vector();
                Host host = null;

                for( int i =0; i<dialog.m_SelectedHostListVector.size();i++ )
                {
                    host = (Host)dialog.m_SelectedHostListVector.elementAt(i);
                    Vector adapterList = host.getRealAdapterList();
                    Adapter adapter;
                    for( int j=0; j<adapterList.size(); j++ )
                    {
                        adapter = (Adapter)adapterList.elementAt(j);
                        // Virtual adapters are excluded from the list returned by
                        // getRealAdapterList, so only these ports get rows, files and writes.
                        if( ((FibreAdapter)adapter).isVirtualAdapter() == false )
                        {
                            dialog.m_AdapterList.add(adapter);
                        }
                    }
                }
                iRow = dialog.m_AdapterList.size();
                return iRow;
            }

            //-------------------------- returns the name of a column
            public String getColumnName(int col) {
                return columnNames[col];
            }

            //-------------------------- returns Class representing col column.
            public Class getColumnClass(int col) {
                return columnClasses[col];
            }

            //-------------------------- returns the value for a specific row and column.
            public Object getValueAt(int row, int col) {
                // Indexes dialog.m_AdapterList, so row must be below the size from the latest
                // getRowCount. A negative row returns null.
                Object value = null;
                Adapter adapter;

                if( row >= 0 )
                {
                    adapter = (Adapter)dialog.m_AdapterList.elementAt(row);

                    switch (col) {
                        case 0: /* Host */
                            value = ((FibreAdapter)adapter).getHost().getHostName();
                            break;
                        case 1: /* OS */
                            value = ((FibreAdapter)adapter).getHost().getOSType();
                            break;
                        case 2: /* WWPN */
                            value = ((FibreAdapter)adapter).getPortName();
                            break;
                        case 3: // HBA ID
                            value = ((FibreAdapter)adapter).getAdapterNameString();
                            break;
                        case 4:
                        {
                            // Column 4 shows the chosen file's name, or an empty string when there
                            // is none. For ports that isUnsupportedHBAPort rejects it shows
                            // Unsupported, which overrides any chosen file.
                            File imageFile = (File) dialog.m_SelectedImageFileHashMap.get(adapter);
                            String imageFileString = null;
                            if ( imageFile == null ) {
                                imageFileString = "";
                            } else {
                                imageFileString = imageFile.getName();
                            }

                            if (dialog.isUnsupportedHBAPort(adapter)) {
                                imageFileString = "Unsupported";
                            }

                            value = imageFileString;
                            break;
                        }
                        default:
                            // Any column past 4 returns the Adapter. This hidden column is how the
                            // file button gets the port for a selected row.
                            value = adapter;
                            break;
                    } // switch
                } // if( row >= 0 ) // general case
                return value;
            } // getValueAt

            //-------------------------- set the value for a specific row and column.
            public void setValueAt(Object value, int row, int col) {
                // Nothing implemented.
            }

            //-------------------------- return boolean true if cell is editable
            public boolean isCellEditable( int iRow, int iCol ) {
               // No cell accepts edits, so the table is display-only and the file column changes
               // only through updateNvram.
               return( false );
            }
    } // class FileTableModel

    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------
    /**
    * This class is responsible for presenting the select confirmation panel.
    */
    public static class ConfigWizardConfirmationPanel extends WizardPanel implements ComponentListener
    {
        /**
         * Review step. It lists each port of the selected hosts with its file or Skipped, and the
         * text can be saved to a file.
         */
        private final String CLASS_NAME="ConfigWizardConfirmationPanel";
        private JPanel          m_HeaderPanel=null;
        private JTextArea       m_Area = null;
        private JTextArea       m_ConfirmArea = null;
        private String          m_ConfirmString = null;
        private JButton         m_SaveButton = null;
        private final SANNVRAMFileWizardDialog dialog;

        private JPanel          m_North = new JPanel();

        //------------------------------------------------------------------------------------
        /**
        * ConfigWizardConfirmationPanel constructor
        * Used the initialize the information seen and used by the user of the panel.  This panel
        * presents the user with a chance to confirm their choices.
        *
        * @param dialog  - the owning wizard dialog.
        */
        public ConfigWizardConfirmationPanel(final SANNVRAMFileWizardDialog dialog )
        {
            super( HBAConstants.getString("ConfigWizardConfirmPanelHeader"), null );
            this.dialog = dialog;

            // Describe the confirmation step.
            m_Area = new JTextArea( HBAConstants.getString("ConfigWizardNVRAMFileConfirmText") );
            m_Area.setEditable( false );
            m_Area.setBorder( null );
            m_Area.setBackground( getBackground() );
            // Four rows give the description block a fixed height above the scrolling list.
            m_Area.setRows( 4 );

            // Declare the confirmation string object and fill it with the appropriate text.
            m_ConfirmArea = new JTextArea( "" );
            m_ConfirmArea.setEditable( false );
            m_ConfirmArea.setBorder( null );
            m_ConfirmArea.setBackground( getBackground() );
            JScrollPane scrollPane = new JScrollPane(m_ConfirmArea);

            JPanel center = new JPanel();
            center.setLayout(new BorderLayout());
            JPanel combinePanel = new JPanel();
            combinePanel.setLayout(new BorderLayout());

            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new BorderLayout());

            m_SaveButton = new JButton( HBAConstants.getString("save_config_to_file") );
            m_SaveButton.addActionListener( new java.awt.event.ActionListener() {
                //-----------------------------------------------------------------------------
                public void actionPerformed( java.awt.event.ActionEvent e ) { savePressed(); }
            } );

            buttonPanel.add( m_SaveButton, BorderLayout.EAST );
            combinePanel.add( m_North, BorderLayout.NORTH );
            combinePanel.add( m_Area, BorderLayout.CENTER );
            center.add( combinePanel, BorderLayout.NORTH );
            center.add( scrollPane, BorderLayout.CENTER );
            center.add( buttonPanel, BorderLayout.SOUTH );
            add( HBAConstants.getString("Center"), center );

            // At construction the port list is still empty, so only the title and underline are
            // written. componentShown rebuilds the text with real rows.
            buildConfirmText();
            // Confirmation never blocks Next; ports with no file are listed as Skipped and are not
            // posted.
            canMoveForward = true;

            center.addComponentListener( this );
        } // ConfigWizardConfirmationPanel constructor

        //------------------------------------------------------------------------------------
        private void    buildConfirmText()
        {
            // Builds the whole text afresh from dialog.m_AdapterList and the file map. It writes a
            // title, then a host block with name, OS and column heading for each run of ports on
            // the same host, then one padded row per port.
            Host            previousHost = null;


            // Write the header information.
            m_ConfirmString = "";
            m_ConfirmString += HBAConstants.getString("NVRAMFile_Wizard_Confirm_Title");
            m_ConfirmString += HBAConstants.getString("NVRAMFile_Wizard_Confirm_Underline");

            // The padding below counts characters, so the two columns line up only when the font
            // set here has fixed-width glyphs.
            m_ConfirmArea.setFont( new Font( HBAConstants.getString("Font_Courier"), Font.PLAIN, 12 ) );

            Adapter adapter = null;
            Host    host = null;
            File    file = null;
            int     iCurrentSpacesLeft;

            for( int i=0; i<dialog.m_AdapterList.size(); i++ )
            {
                adapter = (Adapter)dialog.m_AdapterList.elementAt(i);
                host = ((FibreAdapter)adapter).getHost();

                file = (File)dialog.m_SelectedImageFileHashMap.get(adapter);

                // A new host block starts whenever the host name differs, ignoring case, from the
                // previous port's host. m_AdapterList is built host by host, so each host gets one
                // block.
                if( ( previousHost == null ) ||
                        ( ( previousHost != null ) && ( host.getHostName().equalsIgnoreCase(previousHost.getHostName()) == false ) ) )
                {
                    previousHost = host;

                    m_ConfirmString += "\n" + HBAConstants.getString("Host_") + host.getHostName() + "\n";

                    m_ConfirmString += HBAConstants.getString("OS_") + host.getOSType() + "\n";
                    m_ConfirmString += "HBA ID:                   Operation/File:\n";
                    m_ConfirmString += "---------------------     -----------------\n";
                }

                // Worked example: the ID column is 26 characters wide. A 10-character adapter name
                // gets 16 spaces, so the operation text starts at character 27. A name of 26 or
                // more characters gets no space at all, because iSpacesLeft is then zero or
                // negative.
                int     iTotalSpaces = 26;
                int     iSpacesLeft = 0;

                iCurrentSpacesLeft = adapter.getAdapterNameString().length();
                iSpacesLeft = iTotalSpaces - iCurrentSpacesLeft;

                m_ConfirmString += adapter.getAdapterNameString();

                for( int j=0; j<iSpacesLeft; j++ )
                    m_ConfirmString += " ";

                if( file == null )
                {
                    m_ConfirmString += "Skipped.\n";
                }
                else
                    m_ConfirmString += "Update:  " + file.getName() + ".\n";
            }

            // Fill the text area with the confirmation string.
            m_ConfirmArea.setText( m_ConfirmString );
            // Moves the caret to the start so the scroll pane shows the top of the list.
            m_ConfirmArea.setCaretPosition(0);
        } // buildConfirmText()


        //------------------------------------------------------------------------------------
        /**
        * savePressed() allows the user to save the confirmation text to a text file.
        */
        final void     savePressed()
        {
            // Asks for a target file, fixes its suffix and confirms any overwrite through
            // validateOutputFile, then writes the current confirmation text. A null from
            // getFileFromUser is silent when the user canceled; it shows an error only when
            // m_bFileSelected says a file was approved but then rejected.
            File			tFileToWrite = null;
            boolean			bContinue = true;

            tFileToWrite = getFileFromUser();

            if( tFileToWrite != null )
            {
                // A null here means the user declined to overwrite an existing file, so nothing is
                // written.
                tFileToWrite = validateOutputFile( tFileToWrite,  HBAConstants.getString("_txt") );
                if( tFileToWrite == null )
                    bContinue = false;
            }
            else
            {
                if( dialog.m_bFileSelected == true )
                {
                    JOptionPane.showMessageDialog( this,
                            HBAConstants.getString("config_invalid_file_selected"),
                            HBAConstants.getString("Config_Changes_Save" ),
                            JOptionPane.ERROR_MESSAGE );
                }
                bContinue = false;
            }

            if( bContinue )
            {
                FileOutputStream fos = null;
                try
                {
                    /*
                         ** NOTE:  The system's 'line separator' is used because different OS's want different
                         **        line separators.
                    */
                    StringBuffer        buffer = new StringBuffer("");
                    String              txtString = m_ConfirmArea.getText();
                    String              sLineSep = System.getProperty( HBAConstants.getString("line_separator") );
                    char                c;


                    // Each \n becomes the system line separator; for example, with a separator of
                    // \r\n, the text A\nB is written as A\r\nB.
                    for( int i=0; i<txtString.length(); i++ )
                    {
                        c = txtString.charAt(i);
                        if( c == '\n' )
                            buffer.append( sLineSep );
                        else
                            buffer.append( c );
                    }

                    fos = new FileOutputStream( tFileToWrite );
                    BufferedOutputStream  bos = new BufferedOutputStream( fos );
                    // getBytes() with no argument encodes with the platform default charset.
                    bos.write( buffer.toString().getBytes() );

                    bos.flush();
                    fos.flush();
                    bos.close();
                    fos.close();
                }
                catch( Exception ex )
                {
                    JOptionPane.showMessageDialog( this,
                                                   HBAConstants.getString("config_file_write_failed"),
                                                   HBAConstants.getString("Config_Changes_Save" ),
                                                   JOptionPane.ERROR_MESSAGE );
                }
                finally
                {
                    // The close in finally covers a write that throws before the explicit close
                    // calls. Any exception from this second close is swallowed.
                    try { if (fos != null) fos.close(); } catch (Exception ce) { }
                }
            }
        } // savePressed


        //----------------------------------------------------------------
        /**
        * This function does some basic validation info the file name and returns the File object pointing to the
        * target output file.  If the user has selected a file which already exists, this function will display the
        * standard "would you like to overwrite" dialog.
        *
        * @param outputFile: A pointer to the proposed output file name, may be null to indicate the user did not
        *        choose a file.
        * @param reqSuffix: The required suffix to add to the user's desired output file name.  If this parameter is null
        *        or zero length, the parameter is ignored.  If the user's file name already ends with this suffix then it
        *        will be left as is.  Otherwise, the suffix will be added to the end.
        * @return File: A pointer to the file to use as an output stream, or null if an error occurred or the user chose
        *         to not overwrite an existing file.
        */
        File	validateOutputFile( File outputFile, String reqSuffix )
        {
            if( outputFile == null )
                return( null );

            if( reqSuffix != null  &&  reqSuffix.length() > 0 )
            {
                // ok, there is a required suffix, does what was entered end with the suffix?
                String fileSuffix = outputFile.getName();
                // The suffix counts as present only if its last case-insensitive occurrence ends
                // the name. Worked example with the suffix .abc: notes.abc (length 9) has it at
                // index 5, which equals 9 - 4, so the name is kept. notes.abc.old (length 13) has
                // it at 5, not 9, so the path becomes notes.abc.old.abc.
                if( ( fileSuffix.toLowerCase().lastIndexOf( reqSuffix.toLowerCase()) == -1 ) ||
                    ( (fileSuffix.toLowerCase().lastIndexOf( reqSuffix.toLowerCase())) != (fileSuffix.length() - reqSuffix.length()) ) )
                {
                    // the suffix is not at the end of the name, add it to the end.
                    outputFile = new File( outputFile.getPath() + reqSuffix );
                }
            }

            if( outputFile == null )
                return( null );

            // ok, does the file exist? if so, prompt user for whether or not to overwrite?
            if( outputFile.exists() == true )
            {
                // yes, ask the user.
                int reply = JOptionPane.NO_OPTION;

                String messageString = new String( HBAConstants.getString("would_you_like_to_replace" ) );
                messageString = messageString.concat(  outputFile.getName() );
                messageString = messageString.concat( HBAConstants.getString("question") );

                // get the answer from the user.
                try {
                    // The null parent centers the prompt on the screen. If showing it throws,
                    // reply stays NO_OPTION and the file is refused.
                    reply = JOptionPane.showConfirmDialog( null, messageString, HBAConstants.getString("file_exists"), JOptionPane.YES_NO_OPTION );
                } catch (Exception e) {
                }

                // check for the answer.
                if( reply != JOptionPane.YES_OPTION )
                {
                    // the user does not want this file replaced.
                    return( null );
                }
            }

            return( outputFile );
        } // validateOutputFile()


        //----------------------------------------------------------------
        /**
        * getFileFromUser(): allows the user to select the file to save the confirmation text to.
        * @return File: The file pointer the user selected.
        */
        File	getFileFromUser()
        {
            JFileChooser	chooser = new JFileChooser( System.getProperty( HBAConstants.getString("user_home") ) );
            String			filterTitles[] = {  HBAConstants.getString("Text_File_Type") };

            FileFilter		fileFilters[] = new FileFilter[] {
                                                new ExtensionFilter( filterTitles[0],  new String[] { HBAConstants.getString("_txt"),  HBAConstants.getString("upper_txt") } ) };

            chooser.resetChoosableFileFilters();
            for( int i=0; i<fileFilters.length; i++ )
            {
                chooser.addChoosableFileFilter(fileFilters[i]);
            }

            chooser.setFileFilter( fileFilters[0] );

            chooser.setMultiSelectionEnabled( false );

            // Cleared before the chooser opens so savePressed can tell a canceled chooser (false)
            // from an approved file that fails the checks below (true).
            dialog.m_bFileSelected = false;

            int result = chooser.showSaveDialog( this );
            if( result == JFileChooser.APPROVE_OPTION )
            {
                    dialog.m_bFileSelected = true;
                    File    file = chooser.getSelectedFile();
                    Trace.traceAt( Trace.LEVEL_LOW, "getSelectedFile returns " + file );
                    try
                    {
                        Trace.traceAt( Trace.LEVEL_TRACE, "The File Name is: " + file.getName() );

                        if( file.exists() )
                        {
                            // An existing path is accepted only if it is a regular file the
                            // process can write; a directory or read-only file returns null. A
                            // path that does not exist yet is returned without checks and is
                            // created when written.
                            if( ( file.isFile() == false )  ||  ( file.canWrite() == false ) )
                            {
                                Trace.warn( " Error: Invalid file " + file.getName() );
                                return null;
                            }
                        }
                    }
                    catch( Exception ex )
                    {
                        Trace.warn( "Got Exception " + ex.toString() + "." );
                        Trace.warn( "Unable to open selected file '" + chooser.getSelectedFile() + "'." );
                        return null;
                    }
                    return file;
            }
            return null;
        } // getFileFromUser()


        //---------------------------------------------------------------------------------------------------------------------
        public void componentHidden(ComponentEvent e)
        {
            final String strTrace = CLASS_NAME + ".componentHidden";
            Trace.traceAt( Trace.LEVEL_LOW, "IN "+strTrace+"." );

            // We have no real interest in this event.

            Trace.traceAt( Trace.LEVEL_LOW, "OUT "+strTrace+"." );
        }

        public void componentMoved(ComponentEvent e)
        {
            final String strTrace = CLASS_NAME + ".componentMoved";
            Trace.traceAt( Trace.LEVEL_LOW, "IN "+strTrace+"." );

            // We have no real interest in this event.

            Trace.traceAt( Trace.LEVEL_LOW, "OUT "+strTrace+"." );
        }

        public void componentShown(ComponentEvent e)
        {
            final String strTrace = CLASS_NAME + ".componentShown";
            Trace.traceAt( Trace.LEVEL_LOW, "IN "+strTrace+"." );

            // Rebuilding on every show picks up files chosen or hosts changed since the last visit
            // to this step.
            buildConfirmText();

            Trace.traceAt( Trace.LEVEL_LOW, "OUT "+strTrace+"." );
        }

        public void componentResized(ComponentEvent e)
        {
            final String strTrace = CLASS_NAME + ".componentResized";
            Trace.traceAt( Trace.LEVEL_LOW, "IN "+strTrace+"." );

            // We have no real interest in this event.

            Trace.traceAt( Trace.LEVEL_LOW, "OUT "+strTrace+"." );
        }


    } // class ConfigWizardConfirmationPanel


    //-------------------------------------------------------------------------------------------------------------------------------------------------------------------
    /**
    * This class is responsible for presenting the select Host panel.
    */
    public static class ConfigWizardHostSelectionPanel extends WizardPanel implements ComponentListener
    {
        /**
         * First step. Host names are shown in two lists, connected on the left and selected on the
         * right, and moved with Add, Add All, Remove and Remove All. Each move rebuilds
         * dialog.m_SelectedHostListVector from the right-hand names.
         */
        private final  String CLASS_NAME="ConfigWizardHostSelectionPanel";
        public JList      m_HostList = null;
        public JList      m_HostListSelected= null;
        DefaultListModel  m_ListModel1 = null;
        DefaultListModel  m_ListModel2 = null;
        JPanel            m_SelectionjPanel = new JPanel();
        JButton           m_RemovejButton = new JButton();
        JButton           m_AddjButton = new JButton();
        JButton           m_RemoveAlljButton = new JButton();
        JButton           m_AddAlljButton = new JButton();
        JLabel            m_CurrentHostsjLabel = new JLabel();
        JLabel            m_SelectedHostsjLabel = new JLabel();
        private boolean   m_bInit = false;
        private final SANNVRAMFileWizardDialog dialog;

        public ConfigWizardHostSelectionPanel( final SANNVRAMFileWizardDialog dialog )
        {
            super( HBAConstants.getString("ConfigWizardHostSelectionPanelHeader"), HBAConstants.getString("ConfigWizardHostSelectionNVRAMFilePanelText") );
            this.dialog = dialog;

            // Novell hosts are not offered. The lists hold host names, not Host objects, so every
            // later step maps names back to hosts through m_Connections.getHostList().
            Host[] hosts = dialog.m_Connections.getHostList();

            m_ListModel1 = new DefaultListModel();

            for( int i=0; i<hosts.length; i++ )
            {
                if( hosts[i].isNovellHost() == false )
                {
                    m_ListModel1.addElement( hosts[i].getHostName() );
                }
            }

            m_HostList = new JList( m_ListModel1 );

            // Set up the selected host list.

            m_ListModel2 = new DefaultListModel();
            m_HostListSelected = new JList( m_ListModel2 );

            m_CurrentHostsjLabel.setText("Connected Host(s):  ");
            m_SelectedHostsjLabel.setText("Selected Host(s):  ");

            m_RemovejButton.setText("< Remove");
            m_RemovejButton.addActionListener( new ConfigWizardHostSelectionPanel_m_RemovejButton_actionAdapter(this) );
            m_AddjButton.setText("Add >");
            m_AddjButton.addActionListener( new ConfigWizardHostSelectionPanele_m_AddjButton_actionAdapter(this) );
            m_RemoveAlljButton.setText("<< Remove All");
            m_RemoveAlljButton.addActionListener( new ConfigWizardHostSelectionPanel_m_RemoveAlljButton_actionAdapter(this) );
            m_AddAlljButton.setText("Add All >>");
            m_AddAlljButton.addActionListener( new ConfigWizardHostSelectionPanele_m_AddAlljButton_actionAdapter(this) );

            // Grid layout: the labels sit on row 0, the two host lists span columns 0-3 and 6-9
            // across rows 1-8, and the four buttons stack in column 5 at rows 3, 4, 6 and 7.
            m_SelectionjPanel.setLayout( new GridBagLayout() );
            m_SelectionjPanel.add(m_CurrentHostsjLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 0, 0), 0, 0));
            m_SelectionjPanel.add(m_SelectedHostsjLabel, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));
            JScrollPane    hostListjScrollPane = new JScrollPane();
            hostListjScrollPane.getViewport().add( m_HostList, null );

            hostListjScrollPane.setPreferredSize( new Dimension( 215, 250 ) );
            m_SelectionjPanel.add(hostListjScrollPane, new GridBagConstraints(0, 1, 4, 8, 0.0, 0.0
                    ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0));
            m_SelectionjPanel.add(m_AddjButton, new GridBagConstraints(5, 3, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
            m_SelectionjPanel.add(m_AddAlljButton, new GridBagConstraints(5, 4, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
            m_SelectionjPanel.add(m_RemovejButton, new GridBagConstraints(5, 6, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
            m_SelectionjPanel.add(m_RemoveAlljButton, new GridBagConstraints(5, 7, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));

            // The Remove buttons start disabled because the selected list starts empty.
            m_RemovejButton.setEnabled( false );
            m_RemoveAlljButton.setEnabled( false );

            JScrollPane  hostListSelectedjScrollPane = new JScrollPane();
            hostListSelectedjScrollPane.getViewport().add( m_HostListSelected, null );

            hostListSelectedjScrollPane.setPreferredSize( new Dimension( 215, 250 ) );
            m_SelectionjPanel.add(hostListSelectedjScrollPane, new GridBagConstraints(6, 1, 4, 8, 0.0, 0.0
                    ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));

            JScrollPane scrollPane = new JScrollPane(m_SelectionjPanel);
            JPanel center = new JPanel();
            center.setLayout( new BorderLayout() );
            center.add( HBAConstants.getString("Center"), scrollPane );
            center.addComponentListener( this );
            add( HBAConstants.getString("Center"), center );

            setBackground( Color.white );
            scrollPane.setBackground( Color.white );
            center.setBackground( Color.white );

            // No moving forward until a host is selected.
            enableMoveForward( false );

            // Mark as initialized.
            m_bInit = true;
        }

        //------------------------------------------------------------------------------------
        /**
        * Forwards the add button action to the panel.
        */
        class ConfigWizardHostSelectionPanele_m_AddjButton_actionAdapter implements java.awt.event.ActionListener
        {
            ConfigWizardHostSelectionPanel adaptee;

            ConfigWizardHostSelectionPanele_m_AddjButton_actionAdapter(ConfigWizardHostSelectionPanel adaptee)
            {
                this.adaptee = adaptee;
            }

            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                adaptee.m_AddjButton_actionPerformed(e);
            }
        } // ConfigWizardHostSelectionPanele_m_AddjButton_actionAdapter class

        //-----------------------------------------------------------------------------
        void m_AddjButton_actionPerformed( ActionEvent e )
        {
            // With highlighted hosts, moves every highlighted name not already selected to the
            // right list. With none highlighted, moves only the first left-hand name not already
            // on the right. Either way it then rebuilds the selected Host vector and updates the
            // button states.
            int iSize=0;
            Object[] items = m_HostList.getSelectedValues();

            if( items.length > 0 )
            {
                for( int i=0;i<items.length;i++)
                {
                    if( m_ListModel2.contains( items[i] ) == false )
                        m_ListModel2.addElement( items[i] );
                }

                // The right list is copied out and re-added from last to first, so each Add
                // reverses its current order. names keeps the order from before the reversal, and
                // that is the order in which Hosts enter m_SelectedHostListVector.
                Object[]    selectedItems = new Object[ m_ListModel2.size() ];
                String[]    names = new String[ m_ListModel2.size() ];

                m_ListModel2.copyInto( selectedItems );
                m_ListModel2.removeAllElements();
                for( int i=selectedItems.length-1; i>=0; i-- )
                {
                    m_ListModel2.addElement( selectedItems[i] );
                    names[i] = (String)selectedItems[i];
                }

                // Remove from the list.
                for( int i=selectedItems.length-1; i>=0; i-- )
                    m_ListModel1.removeElement( selectedItems[i] );

                // Set the selected hosts.
                dialog.m_SelectedHostListVector.clear();

                // A name matches a Host by host name or by the string form of its address,
                // ignoring case. The first match wins, so later hosts with the same name are not
                // added.
                Host[] hosts = dialog.m_Connections.getHostList();

                for( int i=0; i<names.length; i++)
                {
                    for( int j=0; j<hosts.length; j++ )
                    {
                        if( ( names[i].equalsIgnoreCase( hosts[j].getHostName() ) )
                                ||
                                ( names[i].equalsIgnoreCase( (hosts[j].getAddress()).toString() ) ) )
                        {
                            dialog.m_SelectedHostListVector.add( hosts[j] );
                            Trace.warn( "We got " + dialog.m_SelectedHostListVector.size() + " hosts." );
                            break;
                        }
                    }
                }

                m_RemovejButton.setEnabled( true );
                m_RemoveAlljButton.setEnabled( true );
            }
            else
            {
                // No highlight: the loop stops at the first left-hand name not already on the
                // right, so one host moves per click.
                for(int i = 0; i < m_ListModel1.size(); i++)
                {
                    String item = (String)m_ListModel1.elementAt(i);
                    if(m_ListModel2.contains(item) == false)
                    {
                        m_ListModel2.addElement(item);

                        Object[]    selectedItems = new Object[ m_ListModel2.size() ];
                        String[]    names = new String[ m_ListModel2.size() ];

                        m_ListModel2.copyInto( selectedItems );
                        m_ListModel2.removeAllElements();
                        for( int j=selectedItems.length-1; j>=0; j-- )
                        {
                            m_ListModel2.addElement( selectedItems[j] );
                            names[j] = (String)selectedItems[j];
                        }

                        // Remove from the list.
                        for( int j=selectedItems.length-1; j>=0; j-- )
                            m_ListModel1.removeElement( selectedItems[j] );

                        // Set the selected hosts.
                        dialog.m_SelectedHostListVector.clear();

                        Host[] hosts = dialog.m_Connections.getHostList();

                        for( int j=0; j<names.length; j++)
                        {
                            for( int k=0; k<hosts.length; k++ )
                            {
                                if( ( names[j].equalsIgnoreCase( hosts[k].getHostName() ) )
                                    ||
                                    ( names[j].equalsIgnoreCase( (hosts[k].getAddress()).toString() ) ) )
                                {
                                    dialog.m_SelectedHostListVector.add( hosts[k] );
                                    Trace.warn( "We got " + dialog.m_SelectedHostListVector.size() + " hosts." );
                                    break;
                                }
                            }
                        }

                        m_RemovejButton.setEnabled( true );
                        m_RemoveAlljButton.setEnabled( true );

                        break;
                    }
                }
            }
            m_HostList.clearSelection();
            // After a move, an empty left list disables both Add buttons; otherwise the Remove
            // buttons are enabled.
            iSize = m_ListModel1.getSize();
            if( iSize == 0 )
            {
                m_AddjButton.setEnabled( false );
                m_AddAlljButton.setEnabled( false );
            }
            else
            {
                m_RemovejButton.setEnabled( true );
                m_RemoveAlljButton.setEnabled( true );
            }

            // Allow forward navigation.
            enableMoveForward( true );

            ((PropertyDataModel) getDataModel()).fireChangeEvent();
        } // m_AddjButton_actionPerformed

        //------------------------------------------------------------------------------------
        /**
        * Forwards the remove button action to the panel.
        */
        class ConfigWizardHostSelectionPanel_m_RemovejButton_actionAdapter implements java.awt.event.ActionListener
        {
            ConfigWizardHostSelectionPanel adaptee;

            ConfigWizardHostSelectionPanel_m_RemovejButton_actionAdapter(ConfigWizardHostSelectionPanel adaptee)
            {
                this.adaptee = adaptee;
            }

            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                adaptee.m_RemovejButton_actionPerformed(e);
            }
        } // ConfigWizardHostSelectionPanel_m_RemovejButton_actionAdapter class

        //-----------------------------------------------------------------------------
        void m_RemovejButton_actionPerformed( ActionEvent e )
        {
            // Moves the highlighted right-hand names back to the left list, or, with nothing
            // highlighted, the first right-hand name. It then rebuilds the Host vector from the
            // names that remain, matching by host name only.
            int iSize = 0;
            int[] iSelection = m_HostListSelected.getSelectedIndices();

            if (iSelection.length > 0)
            {
                for (int i = 0; i < iSelection.length; i++)
                {
                    // getSelectedIndices returns indexes in ascending order, and each earlier
                    // removal shifts later names up by one, so the i-th index is reduced by i.
                    // Worked example: highlighting positions 1 and 3 of [a, b, c, d] removes b,
                    // leaving [a, c, d], then 3 - 1 = 2 removes d.
                    if (iSelection[i] != 0) iSelection[i] -= i;

                    Object obj = m_ListModel2.elementAt(iSelection[i]);
                    if(m_ListModel1.contains(obj) == false) {
                        m_ListModel1.addElement(obj);
                    }
                    if (m_ListModel2.contains(obj) == true)
                        m_ListModel2.removeElement(obj);
                }
            }
            else
            {
                // remove(0) needs a non-empty right list. The Remove buttons are disabled whenever
                // that list becomes empty, and they start disabled.
                Object obj = m_ListModel2.remove(0);
                m_ListModel1.addElement(obj);
            }
            iSize = m_ListModel1.getSize();
            if( iSize > 0 )
            {
                 m_AddjButton.setEnabled( true );
                 m_AddAlljButton.setEnabled( true );
            }

            // An empty right list disables Remove and Next and clears the selected hosts;
            // otherwise the vector is rebuilt from the remaining names.
            iSize = m_ListModel2.getSize();
            if( iSize != 0 )
            {
                String[] names = new String[iSize];
                for( int i=0; i<iSize; i++ )
                {
                    names[i] = (String)m_ListModel2.elementAt(i);
                }

                // Set the selected hosts.
                dialog.m_SelectedHostListVector.clear();

                Host[] hosts = dialog.m_Connections.getHostList();

                for( int i=0; i<names.length; i++)
                {
                    for( int j=0; j<hosts.length; j++ )
                    {
                        if( names[i].equalsIgnoreCase( hosts[j].getHostName() ) )
                        {
                            dialog.m_SelectedHostListVector.add( hosts[j] );
                            break;
                        }
                    }
                }
            }
            else
            {
                m_RemovejButton.setEnabled( false );
                m_RemoveAlljButton.setEnabled( false );
                enableMoveForward( false );

                dialog.m_SelectedHostListVector.clear();
            }
            m_HostListSelected.clearSelection();
            ((PropertyDataModel) getDataModel()).fireChangeEvent();

        } // m_RemovejButton_actionPerformed

        //------------------------------------------------------------------------------------
        /**
        * Forwards the add all button action to the panel.
        */
        class ConfigWizardHostSelectionPanele_m_AddAlljButton_actionAdapter implements java.awt.event.ActionListener
        {
            ConfigWizardHostSelectionPanel adaptee;

            ConfigWizardHostSelectionPanele_m_AddAlljButton_actionAdapter(ConfigWizardHostSelectionPanel adaptee)
            {
                this.adaptee = adaptee;
            }

            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                adaptee.m_AddAlljButton_actionPerformed(e);
            }
        } // ConfigWizardHostSelectionPanele_m_AddAlljButton_actionAdapter class

        //-----------------------------------------------------------------------------
        void m_AddAlljButton_actionPerformed(ActionEvent e)
        {
            // Moves every left-hand name to the right list, reverses the right list as Add does,
            // empties the left list and rebuilds the Host vector, matching by host name only.
            m_AddjButton.setEnabled(false);
            m_AddAlljButton.setEnabled(false);
            m_RemovejButton.setEnabled(true);
            m_RemoveAlljButton.setEnabled(true);

            for(int i = 0; i < m_ListModel1.size(); i++)
            {
                if(m_ListModel2.contains(m_ListModel1.elementAt(i)) == false)
                {
                    m_ListModel2.addElement(m_ListModel1.elementAt(i));
                }
            }
            Object[]    selectedItems = new Object[ m_ListModel2.size() ];
            String[]    names = new String[ m_ListModel2.size() ];

            m_ListModel2.copyInto( selectedItems );
            m_ListModel2.removeAllElements();
            for( int i=selectedItems.length-1; i>=0; i-- )
            {
                m_ListModel2.addElement( selectedItems[i] );
                names[i] = (String)selectedItems[i];
            }

            m_ListModel1.removeAllElements();

            // Set the selected hosts.
            dialog.m_SelectedHostListVector.clear();

            Host[] hosts = dialog.m_Connections.getHostList();

            for( int i=0; i<names.length; i++)
            {
                for( int j=0; j<hosts.length; j++ )
                {
                    if( names[i].equalsIgnoreCase( hosts[j].getHostName() ) )
                    {
                        dialog.m_SelectedHostListVector.add( hosts[j] );
                        break;
                    }
                }
            }

            m_HostList.clearSelection();

            // Allow forward navigation.
            enableMoveForward( true );

            ((PropertyDataModel) getDataModel()).fireChangeEvent();

        } // m_AddAlljButton_actionPerformed

        //------------------------------------------------------------------------------------
        /**
        * Forwards the remove all button action to the panel.
        */
        class ConfigWizardHostSelectionPanel_m_RemoveAlljButton_actionAdapter implements java.awt.event.ActionListener
        {
            ConfigWizardHostSelectionPanel adaptee;

            ConfigWizardHostSelectionPanel_m_RemoveAlljButton_actionAdapter(ConfigWizardHostSelectionPanel adaptee)
            {
                this.adaptee = adaptee;
            }

            public void actionPerformed(java.awt.event.ActionEvent e)
            {
                adaptee.m_RemoveAlljButton_actionPerformed(e);
            }
        } // ConfigWizardHostSelectionPanel_m_RemoveAlljButton_actionAdapter class

        //-----------------------------------------------------------------------------
        void m_RemoveAlljButton_actionPerformed(ActionEvent e)
        {
            // Returns every right-hand name to the left list, skipping names already there. It
            // then clears the selected hosts and disables Next.
            m_RemovejButton.setEnabled(false);
            m_RemoveAlljButton.setEnabled(false);
            m_AddjButton.setEnabled(true);
            m_AddAlljButton.setEnabled(true);
            m_HostListSelected.clearSelection();

            dialog.m_SelectedHostListVector.clear();

            Object[]    selectedItems = new Object[ m_ListModel2.size() ];
            String[]    names = new String[ m_ListModel2.size() ];

            m_ListModel2.copyInto( selectedItems );
            for( int i=selectedItems.length-1; i>=0; i-- )
            {
                if( m_ListModel1.contains( selectedItems[i] ) == false )
                {
                    m_ListModel1.addElement( selectedItems[i] );
                    names[i] = (String)selectedItems[i];
                }
            }
            m_ListModel2.removeAllElements();

            enableMoveForward( false );

            ((PropertyDataModel) getDataModel()).fireChangeEvent();
        } // m_RemoveAlljButton_actionPerformed

        //---------------------------------------------------------------------------------------------------------------------
        public void componentHidden(ComponentEvent e)
        {
            final String strTrace = CLASS_NAME + ".componentHidden";
            Trace.traceAt( Trace.LEVEL_LOW, "IN "+strTrace+"." );

            // We have no real interest in this event.

            Trace.traceAt( Trace.LEVEL_LOW, "OUT "+strTrace+"." );
        }

        public void componentMoved(ComponentEvent e)
        {
            final String strTrace = CLASS_NAME + ".componentMoved";
            Trace.traceAt( Trace.LEVEL_LOW, "IN "+strTrace+"." );

            // We have no real interest in this event.

            Trace.traceAt( Trace.LEVEL_LOW, "OUT "+strTrace+"." );
        }

        public void componentShown(ComponentEvent e)
        {
            final String strTrace = CLASS_NAME + ".componentShown";
            Trace.traceAt( Trace.LEVEL_LOW, "IN "+strTrace+"." );

            Trace.traceAt( Trace.LEVEL_LOW, "OUT "+strTrace+"." );
        }

        public void componentResized(ComponentEvent e)
        {
            final String strTrace = CLASS_NAME + ".componentResized";
            Trace.traceAt( Trace.LEVEL_LOW, "IN "+strTrace+"." );

            // We have no real interest in this event.

            Trace.traceAt( Trace.LEVEL_LOW, "OUT "+strTrace+"." );
        }

    } // class ConfigWizardHostSelectionPanel

    int m_iSavedNVRAMCount=0;           /* How many NVRAM updates requested and responded to . */
    int m_iRequestedSavedNVRAMCount=0;  /* How many NVRAM updates were requested. */

    /**
     * Step keys used to register and chain the panels. They are instance fields, so they are
     * already set when the constructor builds the wizard, which reads them through the dialog
     * reference.
     */
    public final String WIZARD_HOST_SELECTION_PANEL = HBAConstants.getString("SAN_NVRAM_File_Wizard_Host_Selection_Step");
    public final String WIZARD_FILE_SELECTION_PANEL = HBAConstants.getString("SAN_NVRAM_File_Wizard_File_Selection_Step");
    public final String WIZARD_CONFIRM_PANEL = HBAConstants.getString("SAN_NVRAM_File_Wizard_Confirm__Step");
    public final String WIZARD_STATUS_PANEL = HBAConstants.getString("SAN_NVRAM_File_Wizard_Status_Step");
    public final String WIZARD_FINISH_PANEL = HBAConstants.getString("SAN_NVRAM_File_Wizard_Finish_Step");
    /**
     * Empty-string key that ends the step chain.
     */
    public final String WIZARD_NULL_PANEL = new String("");

    private int[] m_Indices = null;

    private int m_SortColumn = -1;
    private boolean m_SortAscend;

    /**
     * Host of the port most recently chosen or posted; written by the file button and by
     * issueRequest.
     */
    private Host m_Host = null;

    /**
     * Security context carried from one posted port to the next. componentShown of the status step
     * clears it, and its acReserved field holds the name of the host it was last stamped with.
     */
    private Security    m_security=null;
    //
    // Selected adapter
    //
    Adapter m_Adapter = null;

    //
    // Selected Hosts
    //
    Vector       m_SelectedHostListVector = new Vector();
    /**
     * Non-virtual ports of the selected hosts, in host-selection order. FileTableModel.getRowCount
     * replaces this vector on every call, and the confirmation and status steps read it in that
     * order.
     */
    Vector       m_AdapterList  = new Vector();

    private Vector m_SelectedAdapterVector = null;

    /**
     * Map from port to the NVRAM file chosen for it. updateNvram is the only writer, and a new
     * file for the same port replaces the old one.
     */
    private HashMap m_SelectedImageFileHashMap = new HashMap();


    /**
     * Shared ConnectionManager singleton. It supplies the host array for the host list and for
     * mapping names back to Host objects.
     */
    private ConnectionManager m_Connections = ConnectionManager.instance();



    ConfigWizardUtilities utilities;



    private boolean               m_bChangesMade=false; //! Indicates if any changes were made by the user.
    /**
     * Table of known adapter subsystem IDs, used both to choose the extended request and to decide
     * whether a port is supported.
     */
    private AdapterSubSystemIDs     m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();


    public void    hostDisconnected( Host host )
    {

        Host     checkHost = null;
        for( int i=0; i<m_SelectedHostListVector.size(); i++ )
        {
            checkHost = (Host)m_SelectedHostListVector.elementAt(i);
            if( host.getHostName().equalsIgnoreCase( checkHost.getHostName() ) )
            {
            }
        }
     }
     public void hostConnected(Host host)
     {
     }

    int m_iRequestCount=0; /* To know when all requests are completed. */

    /**
    * Indicates if a file was selected - and not canceled.
    */
    private boolean     m_bFileSelected=false;


    boolean                         bAsked=false;

    char[] acPassword=new char[128];

    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();

    private SANNVRAMFileWizard m_SANNVRAMFileWizard = null;


    /**
     * A port counts as supported when its subsystem ID is known and enabled and neither
     * SupportedVersions.isWindowsServer2008InboxDriverVersion nor isVMwareU2InboxDriverVersion
     * holds for its driver. The property test makes every port supported when the
     * adapter-type-check property is not true.
     */
    boolean isUnsupportedHBAPort(Adapter adapter) {

        boolean unsupported = false;

        Host host = ((FibreAdapter) adapter).getHost();

        AdapterSubSystemID adapterSubSystemID =
            m_AdapterSubSystemIDs.findAdapterSubSystemID(
                    adapter.getSubSystemDeviceID(),
                    adapter.getSubSystemVendorID());

        // Worked example: a known, enabled ID on a driver neither SupportedVersions check flags
        // returns false at once, without reading the property. An unknown ID goes on to read the
        // property, and only the value true makes the port unsupported.
        if (adapterSubSystemID != null
                && adapterSubSystemID.isEnabled()
                && !(SupportedVersions.isWindowsServer2008InboxDriverVersion(host
                        .isWindowsHost(), adapter.getDeviceDriverVersion(),
                        adapterSubSystemID)
                        || SupportedVersions
                                .isVMwareU2InboxDriverVersion(
                                        SupportedVersions.isLinuxVMWareDriverVersion(
                                                host.isLinuxHost(),
                                                        adapter
                                                                .getDeviceDriverVersion()),
                                        adapter.getDeviceDriverVersion(),
                                        adapterSubSystemID)
                )
                || !Utilities.getProperty(
                                HBAConstants
                                        .getString("node_option_adapter_type_check"))
                        .equalsIgnoreCase("true")) { // if everything ok
            unsupported = false;
        }
        else {
            unsupported = true;
        }
        return unsupported;
    }

    /**
     * Field initializers, including the step keys, m_Connections and the empty lists, run before
     * this body, so the wizard and the panels built here find them set.
     */
    public SANNVRAMFileWizardDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        // Register as a Connection Listener for Host Disconnection..
        m_Connections.addConnectionListener( this );

        // Make sure that we cannot resize the dialog
        setResizable( false );
        m_SANNVRAMFileWizard = new SANNVRAMFileWizard( this );

        try {
            jbInit();
            pack();
        }
        catch(Exception ex) {
            // A layout failure is only printed; the dialog is still sized and returned.
            ex.printStackTrace();
        }
        // setBounds after pack replaces the packed size with a fixed 850 by 575 window at 100,100,
        // and setResizable(false) keeps it at that size.
        setBounds(100,100,850,575);
    }
    /**
     * panel1 is added to the content pane first with no constraint, then the wizard is added under
     * the configured Center key.
     */
    void jbInit() throws Exception {
        panel1.setLayout(borderLayout1);

        getContentPane().add( panel1 );
        getContentPane().add( HBAConstants.getString("Center"), m_SANNVRAMFileWizard );
    }


    /**
     * Unregisters the connection listener if the dialog is collected without dispose; dispose
     * already does the same.
     */
    protected void finalize() throws Throwable {
        m_Connections.removeConnectionListener(this);
        super.finalize();
    }

    /**
     * Removes the connection listener before the window is released. Both wizard finish and cancel
     * call this method.
     */
    public void dispose() {
        m_Connections.removeConnectionListener(this);
        super.dispose();
    }


    /**
     * Meaningful after the dialog closes: true only if the wizard's Cancel was used.
     */
    public boolean isCanceled() {
        return m_SANNVRAMFileWizard.isCanceled();
    }

    /**
     * Meaningful after the dialog closes: true only if the wizard's Finish was used.
     */
    public boolean isFinished() {
        return m_SANNVRAMFileWizard.isFinished();
    }

} // class SANNVRAMFileWizardDialog

/*
 * Runs a four-step modal wizard that copies chosen settings from one adapter in a saved host
 * configuration file onto adapters of the connected hosts. The information step loads the file
 * into a proto host. The selection step records one source adapter and the target adapters in
 * fields of the outer dialog. The parameter step shows one shared array of setting checkboxes. The
 * confirmation step edits the targets in memory, then starts a worker thread that queues save
 * operations. Completion events return to the Swing event thread, which queues resets and
 * refreshes and wakes the worker through its monitor. While the dialog is open, every known host
 * stays in wizard mode, so outside refreshes are blocked.
 */
package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.IPEditorDialog;
import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.qms.iscsi.SkinConstants;
import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.FullHostRepository;
import com.rennemex.qms.iscsi.host.HostInfoAPI;
import com.rennemex.qms.iscsi.host.iConnectionListener;
import com.rennemex.qms.iscsi.host.iHostFactory;
import com.rennemex.qms.iscsi.iConnectionManager;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.CHAPTableEntry;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.qms.iscsi.model.IPAddr;
import com.rennemex.qms.iscsi.model.InitFW;
import com.rennemex.qms.iscsi.ops.Operation;
import com.rennemex.qms.iscsi.ops.OperationEvent;
import com.rennemex.qms.iscsi.ops.OperationListener;
import com.rennemex.qms.iscsi.ops.RefreshHostInfoOperation;
import com.rennemex.qms.iscsi.ops.ResetCompletionWaitOp;
import com.rennemex.qms.iscsi.ops.ResetHBAOperation;
import com.rennemex.qms.iscsi.ops.SaveHBAAllOperation;
import com.rennemex.qms.iscsi.ops.SaveTargetSettingsOperation;
import com.rennemex.qms.hba.ui.wizard.DataCollectionModel;
import com.rennemex.qms.hba.ui.wizard.JWizard;
import com.rennemex.qms.hba.ui.wizard.WizardImage;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.qms.iscsi.util.iSCSIHelp;
import com.rennemex.ui.ExtensionFilter;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

/**
 * The outer dialog holds the state that the panels pass along in order: m_FromHost, then m_FromHBA
 * and m_TargetHBAList, then the checkbox array. As a connection listener, it closes itself when
 * any host disconnects.
 */
public class ImportWizardDialogs extends JDialog implements iConnectionListener {
    public JTable m_AdapterListTable = null;

    /**
     * These strings are the panel keys. They are used both for the wizard manager's next-panel
     * chain and for the help-topic table. The empty WIZARD_NULL_PANEL key marks the end of the
     * chain.
     */
    public final String WIZARD_INFORMATION_PANEL = new String("information");
    public final String WIZARD_HBA_SELECTION_PANEL = new String("selection");
    public final String WIZARD_PARAMETER_SELECTION_PANEL = new String("parameter");
    public final String WIZARD_CONFIRM_PANEL = new String("confirm");
    public final String WIZARD_NULL_PANEL = new String("");

    private int[] m_Indices = null;

    private int m_SortColumn = -1;

    private boolean m_SortAscend;

    private Host m_Host = null;

    /**
     * Holds the target adapters. The selection panel refills it each time that panel is hidden,
     * the parameter and confirmation panels read it, and the password step drops adapters whose
     * host was skipped. The list object itself is created in the selection panel's constructor.
     */
    private ArrayList m_TargetHBAList = null;

    /**
     * This is the source adapter taken from the selected radio button. If no radio button is
     * selected when the selection panel hides, it keeps its earlier value.
     */
    private HBA m_FromHBA = null;

    private JCheckBox[] m_ParametersCheckBoxes;

    /**
     * The order of these labels must match the index constants below (alias 0 through boot 7),
     * because the panels reach each checkbox by these indices.
     */
    private String[] ParameterCheckBoxStrings = { "HBA Level Alias", "HBA Level Settings", "Firmware Settings",
            "iSCSI Name", "Network Settings", "CHAP Table", "Target Settings",
            "Boot Settings (requires Target Settings)" };

    private static int HBA_LEVEL_ALIAS = 0;

    private static int HBA_LEVEL_SETTINGS = 1;

    private static int FIRMWARE_SETTINGS = 2;

    private static int ISCSI_NAME = 3;

    private static int NETWORK_SETTINGS = 4;

    private static int CHAP_TABLE = 5;

    private static int TARGET_SETTINGS = 6;

    private static int BOOT_SETTINGS = 7;

    /**
     * The constructor sets this to true only after the panels are built. In the shown code it is
     * only written to trace output.
     */
    private volatile boolean m_WizardInitializationComplete = false;

    private iConnectionManager m_Connections = iConnectionManager.instance();

    /**
     * Set when a file is chosen on the information panel, and cleared by the selection panel once
     * it has seen the flag. A true value makes that panel rebuild its source radio buttons from
     * the new file.
     */
    public boolean m_NewImportFileSelected = false;

    JPanel panel1 = new JPanel();

    BorderLayout borderLayout1 = new BorderLayout();

    private ImportWizard m_ImportWizard = null;

    private JLabel m_ChosenFile;

    /**
     * The proto host built from the chosen configuration file. The selection panel reads its HBA
     * list, so it must be set before that panel is shown.
     */
    private FullHost m_FromHost;

    private ArrayList m_FullHostList;

    /**
     * One entry per target checkbox on the selection panel, in the same order. Checkbox i stands
     * for m_GlobalToHBAList[i].
     */
    private HBA[] m_GlobalToHBAList;

    private ArrayList m_ToFullHostList = new ArrayList();

    private ImportWizardInformationPanel m_InformationPanel;

    private ImportWizardHBASelectionPanel m_HbaSelectionPanel;

    private ImportWizardParameterSelectionPanel m_ParameterSelectionPanel;

    private ImportWizardConfirmationPanel m_ConfirmPanel;

    private ArrayList m_FileAdapterList;

    /**
     * These three flags decide which path ExecuteThread takes. The confirmation step only ever
     * sets them to true, so one run's choices carry over into any later run of the same dialog.
     */
    private boolean m_Firmware_Updated = false;

    private boolean m_Network_Updated = false;

    private boolean m_Targets_Updated = false;

    /**
     * Builds the host and adapter lists before the panels, because the selection panel sizes
     * itself from m_GlobalToHBAList. It then switches wizard mode on for every host, registers for
     * disconnect events, and builds the wizard. A failure in jbInit or pack is printed, and
     * construction still goes on.
     */
    public ImportWizardDialogs(Frame frame, String title, boolean modal, Host host) {
        super(frame, title, modal);

        m_WizardInitializationComplete = false;

        m_Host = host;

        m_FullHostList = IscsiTreeControl.instance().getIscsiWindow().getFullHostList();

        m_GlobalToHBAList = IscsiTreeControl.instance().getIscsiWindow().getFullHBAList(m_FullHostList);

        // This must come after m_FullHostList is assigned. The helper walks that list and does
        // nothing while it is null.
        setWizardModeActiveBlockRefresh(true);

        m_Connections.addConnectionListener(this);

        m_FileAdapterList = new ArrayList();

        // The ImportWizard constructor also assigns the four panel fields of this dialog, so it
        // has to run before jbInit places the wizard in the content pane.
        m_ImportWizard = new ImportWizard();

        try {
            jbInit();
            pack();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after pack, so the fixed 900 by 535 bounds replace the packed size.
        setBounds(100, 100, 900, 535);

        m_WizardInitializationComplete = true;
    }

    public void hostConnected(FullHost host) {

    }

    /**
     * Any host disconnecting closes the whole dialog, not only a disconnect of a target host. The
     * host argument is not checked.
     */
    public void hostDisconnected(FullHost host) {
        setVisible(false);
        dispose();
    }

    void jbInit() throws Exception {

        panel1.setLayout(borderLayout1);
        this.getContentPane().add(panel1);
        this.getContentPane().add("Center", m_ImportWizard);

    }

    /**
     * Undoes the constructor's registration and wizard mode when the dialog object is
     * garbage-collected. Finish and cancel already clear wizard mode earlier, through the wizard
     * callbacks.
     */
    protected void finalize() throws Throwable {
        m_Connections.removeConnectionListener(this);
        setWizardModeActiveBlockRefresh(false);
        super.finalize();
    }

    /**
     * Sets or clears both wizard-mode flags on every host in m_FullHostList, then hands each host
     * back to the repository with addFullHost. A null list, an empty list, a null entry, or an
     * entry with a null Host is skipped.
     */
    private void setWizardModeActiveBlockRefresh(boolean turnOn) {

        int numFullHosts = 0;

        if (m_FullHostList != null && m_FullHostList.size() > 0) {
            numFullHosts = m_FullHostList.size();
        }

        FullHost thisFullHost = null;
        Host thisHost = null;
        for (int ifHost = 0; ifHost < numFullHosts; ifHost++) {
            thisFullHost = (FullHost) m_FullHostList.get(ifHost);

            if (thisFullHost != null && thisFullHost.getHost() != null) {
                thisHost = thisFullHost.getHost();
                // Locks on the Host object. The completion handler and startRefreshOperation take
                // the same lock when they change these flags, so a flag pair is never seen
                // half-updated.
                synchronized (thisHost) {
                    thisFullHost.setWizardModeActive(turnOn);
                    thisFullHost.setWizardModeBlockRefresh(turnOn);
                    FullHostRepository.getInstance().addFullHost(thisFullHost);
                }
            }
        }
    }

    /**
     * Besides answering the question, every call clears wizard mode on all hosts, even when the
     * wizard was not canceled.
     */
    public boolean isCanceled() {

        setWizardModeActiveBlockRefresh(false);

        return (m_ImportWizard.isCanceled());
    }

    /**
     * Wizard mode is cleared only when the wizard reports that it finished. The flag is read a
     * second time for the return value.
     */
    public boolean isFinished() {
        if (m_ImportWizard.isFinished()) {
            setWizardModeActiveBlockRefresh(false);
        }

        return (m_ImportWizard.isFinished());
    }

    // This class extends the JWizard class and sets up the import wizard panels
    private class ImportWizard extends JWizard {

        private final String CLASS_NAME = "ImportWizard";

        private Hashtable m_htWizardHelp = null;

        // user canceled flag is used to determine if OK, Cancel or Finish was selected
        public boolean m_bUserCanceledOperation = false;

        public boolean m_bUserFinishedOperation = false;

        /**
         * Adds the side image, then the four panels under their keys. The next-panel links give
         * the fixed order information → selection → parameters → confirm → end.
         */
        public ImportWizard() {
            // Create the panels for the wizard

            this.add("West", new WizardImage(SkinConstants.Config_WIZARD_IMAGE, false));
            m_InformationPanel = new ImportWizardInformationPanel();
            m_HbaSelectionPanel = new ImportWizardHBASelectionPanel();
            m_ParameterSelectionPanel = new ImportWizardParameterSelectionPanel();
            m_ConfirmPanel = new ImportWizardConfirmationPanel();

            addPanel(WIZARD_INFORMATION_PANEL, m_InformationPanel);
            addPanel(WIZARD_HBA_SELECTION_PANEL, m_HbaSelectionPanel);
            addPanel(WIZARD_PARAMETER_SELECTION_PANEL, m_ParameterSelectionPanel);
            addPanel(WIZARD_CONFIRM_PANEL, m_ConfirmPanel);

            setFirst();

            getManager().setNext(WIZARD_INFORMATION_PANEL, WIZARD_HBA_SELECTION_PANEL);
            getManager().setNext(WIZARD_HBA_SELECTION_PANEL, WIZARD_PARAMETER_SELECTION_PANEL);
            getManager().setNext(WIZARD_PARAMETER_SELECTION_PANEL, WIZARD_CONFIRM_PANEL);
            getManager().setNext(WIZARD_CONFIRM_PANEL, WIZARD_NULL_PANEL);

            // Maps each panel key to an external help-string key. uiRequestHelp looks up the
            // current panel here.
            m_htWizardHelp = new Hashtable();
            m_htWizardHelp.put(WIZARD_INFORMATION_PANEL, "iscsi.wizard.QMSJ_HELP_IMPORT_WIZARD_INFORMATION");
            m_htWizardHelp.put(WIZARD_HBA_SELECTION_PANEL, "iscsi.wizard.QMSJ_HELP_IMPORT_WIZARD_HBA_SELECTION");
            m_htWizardHelp.put(WIZARD_PARAMETER_SELECTION_PANEL,
                    "iscsi.wizard.QMSJ_HELP_IMPORT_WIZARD_PARAMETER_SELECTION");
            m_htWizardHelp.put(WIZARD_CONFIRM_PANEL, "iscsi.wizard.QMSJ_HELP_IMPORT_WIZARD_CONFIRMATION");
        }

        public boolean isCanceled() {
            return m_bUserCanceledOperation;
        }

        public boolean isFinished() {
            return m_bUserFinishedOperation;
        }

        /**
         * Records the finish, so the outer isFinished returns true, and releases wizard mode on
         * all hosts right away.
         */
        protected void uiRequestFinish() {
            final String strTrace = "ImportWizard.uiRequestFinish";

            Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

            m_bUserFinishedOperation = true;

            setWizardModeActiveBlockRefresh(false);

            Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
        }

        /**
         * Records the cancel, so the outer isCanceled reports it, and releases wizard mode on all
         * hosts.
         */
        protected void uiRequestCancel() {
            final String strTrace = "ImportWizard.uiRequestCancel";

            Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

            m_bUserCanceledOperation = true;

            setWizardModeActiveBlockRefresh(false);

            Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
        }

        /**
         * Shows the help topic for the current panel. The panel key is looked up in m_htWizardHelp
         * and resolved through iSCSIConstants. If the help system is not ready, nothing happens.
         * If the topic cannot be shown, an error dialog tells the user.
         */
        protected void uiRequestHelp() {

            final String strTrace = "ImportWizard.uiRequestHelp";
            String strCurrentPanel = null;
            String strHelpTopic = null;
            iSCSIHelp help = null;

            Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

            help = new iSCSIHelp();
            if (help.isReady()) {
                strCurrentPanel = this.getManager().getCurrent();
                if (!help.displayTopic(iSCSIConstants.getExtString((String) m_htWizardHelp.get(strCurrentPanel)))) {
                    Trace.warn("Unable to display topic:  " + SkinConstants.getString("html.root.file") + ".");
                    JOptionPane.showMessageDialog(this, iSCSIConstants
                            .getExtString("iscsi.wizard.Online_Help_Topic"),
                            iSCSIConstants.getExtString("iscsi.wizard.Topic_Not_Displayed"),
                            JOptionPane.ERROR_MESSAGE);
                }
            }

            Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
        } // protected void uiRequestHelp() {

    } // private class ImportWizard extends JWizard

    /**
     * The first step. Forward movement is enabled only after a readable file has been chosen. The
     * chosen file is turned into m_FromHost and stored in the data model under
     * "deviceImport.prothost".
     */
    public class ImportWizardInformationPanel extends WizardPanel implements ActionListener, ComponentListener {
        private final String CLASS_NAME = "ImportWizardInformationPanel";

        private boolean m_bInit = false;

        private JButton openButton;

        private boolean m_FileSelected = false;

        private JPanel m_InfoPanel = new JPanel(new GridBagLayout());

        public ImportWizardInformationPanel() {
            super(iSCSIConstants.getExtString("iscsi.import.wizard.info.panel.header"),
                    iSCSIConstants.getExtString("iscsi.import.wizard.info.panel.text.1")
                            + iSCSIConstants.getExtString("iscsi.import.wizard.info.panel.text.2")
                            + iSCSIConstants.getExtString("iscsi.import.wizard.info.panel.text.3"));

            // Listens on the inner panel, so resizes of that panel re-validate the layout.
            m_InfoPanel.addComponentListener(this);

            // The label is created here but is a field of the outer dialog. It stays hidden until
            // a file has been chosen.
            m_ChosenFile = new JLabel();
            m_ChosenFile.setVisible(false);

            openButton = new JButton(iSCSIConstants.getExtString("iscsi.import.wizard.open.button"));
            openButton.addActionListener(this);

            GridBagConstraints gbc = new GridBagConstraints();
            gbc.fill = GridBagConstraints.NONE;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.insets = new Insets(15, 15, 0, 0);
            m_InfoPanel.add(openButton, gbc);

            gbc.gridy = 1;
            gbc.weighty = 0;
            m_InfoPanel.add(m_ChosenFile, gbc);

            this.add("Center", m_InfoPanel);

            Dimension prefSize = this.getPreferredSize();

            Trace.traceAt(Trace.LEVEL_TRACE, "PrefSize width=" + prefSize.getWidth() + "PrefSize height=" + prefSize.getHeight());

            Dimension currSize = this.getSize();

            Trace.traceAt(Trace.LEVEL_TRACE, "CurrentSize width=" + currSize.getWidth() + "CurrentSize height="
                    + currSize.getHeight());

            m_bInit = true;

        }

        public void componentHidden(ComponentEvent event) {
            Trace.traceAt(Trace.LEVEL_LOW, "ImportWizardInformationPanel: The value for m_WizardInitializationComplete is:  "
                    + m_WizardInitializationComplete);

            Trace.traceAt(Trace.LEVEL_TRACE, "Leaving componentHidden - ImportWizardInformationPanel");
        }

        public void componentMoved(ComponentEvent event) {

        }

        public void componentShown(ComponentEvent event) {

            Trace.traceAt(Trace.LEVEL_TRACE, "Leaving componentShown - ImportWizardInformationPanel");

        }

        /**
         * Re-validates this panel whenever the inner panel is resized, so the button and file
         * label are laid out again at the new size.
         */
        public void componentResized(ComponentEvent event) {

            final String strTrace = "ImportWizardInformationPanel.componentResized";

            Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

            this.validate();

            Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");

        }

        /**
         * Opens a single-selection file chooser with one extension filter. When the user approves
         * a file that exists, is a regular file and can be read, it loads the file as the proto
         * host and publishes it to the rest of the wizard.
         */
        public void actionPerformed(ActionEvent evt) {
            // The start folder comes from a system property whose key is itself read from the
            // external strings.
            JFileChooser chooser = new JFileChooser(System.getProperty(iSCSIConstants
                    .getExtString("iscsi.hba.comparehost.filefilter.user_home")));

            chooser.setDialogTitle("Open Import HBA");

            final FileFilter[] fileFilters = new FileFilter[] { new ExtensionFilter(iSCSIConstants
                    .getExtString("iscsi.hba.comparehost.filefilter.Host_Configuration_File_Type"), new String[] {
                    iSCSIConstants.getExtString("iscsi.hba.comparehost.filefilter.host_config_file_ext_lower"),
                    iSCSIConstants.getExtString("iscsi.hba.comparehost.filefilter.host_config_file_ext_upper") }) };

            // Removes the chooser's default filters first, so only the configuration-file filter
            // is offered, and it is selected by default.
            chooser.resetChoosableFileFilters();
            for (int i = 0; i < fileFilters.length; i++) {
                chooser.addChoosableFileFilter(fileFilters[i]);
            }
            chooser.setFileFilter(fileFilters[0]);

            chooser.setMultiSelectionEnabled(false);
            int result = chooser.showOpenDialog(IscsiTreeControl.instance().getMainWindow());

            // The label lets the invalid-file branch leave the whole approve block with break,
            // which skips the proto-host load below.
            loop: if (result == JFileChooser.APPROVE_OPTION) {
                File file = chooser.getSelectedFile();
                Trace.traceAt(Trace.LEVEL_LOW, "getSelectedFile returns " + file);

                try {
                    Trace.traceAt(Trace.LEVEL_TRACE, "The File Name is: " + file.getName());

                    // Ensure we have a valid config file to load.
                    if (!(file.exists() && file.isFile() && file.canRead())) {
                        Trace.warn(" Error: Invalid file " + file.getName());
                        IscsiTreeControl.instance().showMessageDialogWithSyncLater(
                                IscsiTreeControl.instance().getMainWindow(),
                                iSCSIConstants
                                        .getExtString("iscsi.hba.comparehost.filefilter.Host_Configuration_File_Error_1")
                                        + file.getName()
                                        + iSCSIConstants
                                                .getExtString("iscsi.hba.comparehost.filefilter.Host_Configuration_File_Error_2"),
                                iSCSIConstants
                                        .getExtString("iscsi.hba.comparehost.filefilter.Host_Configuration_File_Title"),
                                JOptionPane.ERROR_MESSAGE);

                        break loop;
                    }
                } // try
                catch (Exception ex) {
                    // An exception from the checks above is only traced. The code then goes on to
                    // load the file anyway.
                    Trace.warn("General file error in file " + chooser.getSelectedFile() + ".");
                }

                // Raising this flag makes the selection panel throw away its source column the
                // next time it is shown.
                m_NewImportFileSelected = true;
                m_FromHost = iHostFactory.createProtoHost(file, false);
                m_FileSelected = true;
                m_ChosenFile.setText(iSCSIConstants.getExtString("iscsi.import.wizard.chosen.file.label")
                        + file.getName());
                m_ChosenFile.setVisible(true);
                // Forward movement is enabled only on this path. Canceling the chooser or choosing
                // an invalid file leaves it as it was.
                this.enableMoveForward(true);

                // The data model can be null here, in which case the proto host is kept only in
                // m_FromHost.
                DataCollectionModel model = getDataModel();
                if (model != null) {
                    model.setValue("deviceImport.prothost", m_FromHost);
                }

            }

        }

    }

    /**
     * The second step. A single radio group in the west column picks one source adapter from the
     * file. Checkboxes in the east column pick any number of live target adapters. Select ALL and
     * UnSelect ALL act on the east column only.
     */
    public class ImportWizardHBASelectionPanel extends WizardPanel implements ComponentListener, ItemListener,
            ActionListener {
        private final String CLASS_NAME = "ImportWizardHBASelectionPanel";

        private JRadioButton[] m_FromHBAButtons;

        private JCheckBox[] m_ToHBACheckBoxes;

        private HBA[] m_FromHBAList;

        private JPanel centerPanel;

        private Dimension panelDimMin = new Dimension(100, 100);

        private boolean m_bInit = false;

        private JPanel m_West;

        private JPanel m_East;

        private JPanel m_EastOuter;

        private JPanel m_WestOuter;

        private JButton m_HiddenButton;

        private JButton m_UNSelectAllButton;

        private JButton m_SelectAllButton;

        private JScrollPane m_WestScrollPane;

        private JScrollPane m_EastScrollPane;

        private Dimension m_minPanelSizeE;

        private Dimension m_minPanelSizeW;

        public ImportWizardHBASelectionPanel() {
            super(iSCSIConstants.getExtString("iscsi.import.wizard.hbaselection.panel.header"),
                    iSCSIConstants.getExtString("iscsi.import.wizard.hbaselection.panel.text.1"));
            // Two columns of equal width with a 20-pixel gap: source on the left, targets on the
            // right.
            centerPanel = new JPanel(new GridLayout(1, 2, 20, 0));

            centerPanel.addComponentListener(this);

            this.add("Center", centerPanel);

            // Creates the shared target list that later steps read. It is filled only in
            // componentHidden.
            m_TargetHBAList = new ArrayList();

            m_minPanelSizeE = new Dimension(300, 250);
            m_minPanelSizeW = new Dimension(300, 250);

        }

        /**
         * Runs when the panel is left in either direction. It copies the current choices into
         * m_FromHBA, m_TargetHBAList and m_ToFullHostList. Before the first show, the radio and
         * checkbox arrays do not exist yet, so only the clear is done.
         */
        public void componentHidden(ComponentEvent evt) {
            m_TargetHBAList.clear();

            if (!m_bInit) {
                return;
            }

            // Takes the first selected radio button. The button group allows at most one to be
            // selected.
            for (int i = 0; i < m_FromHBAButtons.length; i++) {
                if (m_FromHBAButtons[i].isSelected()) {
                    m_FromHBA = m_FromHBAList[i];
                    break;
                }
            }

            if (m_HiddenButton != null) {
                m_HiddenButton.setVisible(false);
            }

            m_ToFullHostList.clear();

            // Checkbox i maps to m_GlobalToHBAList[i], which keeps the target list in the same
            // order as the checkboxes.
            for (int i = 0; i < m_ToHBACheckBoxes.length; i++) {
                if (m_ToHBACheckBoxes[i].isSelected()) {
                    m_TargetHBAList.add(m_GlobalToHBAList[i]);
                    m_ToFullHostList.add(m_GlobalToHBAList[i].getHost().getFullHost());
                }
            }

            Trace.traceAt(Trace.LEVEL_LOW, "The value for m_WizardInitializationComplete is:  "
                    + m_WizardInitializationComplete);

            Trace.traceAt(Trace.LEVEL_TRACE, "Leaving componentHidden - ImportWizardHBASelectionPanel");
        }

        public void componentMoved(ComponentEvent evt) {

        }

        /**
         * Builds the columns on first show and rebuilds the source column when a new file was
         * chosen. It then replays an item event, so forward movement and the data model match the
         * current selections.
         */
        public void componentShown(ComponentEvent evt) {

            // Only the column panels are removed. m_East and its checkboxes survive, so target
            // selections are kept when a new file is loaded. Setting m_West to null forces the
            // rebuild below.
            if (m_bInit && m_NewImportFileSelected) {
                centerPanel.remove(m_WestOuter);
                centerPanel.remove(m_EastOuter);
                m_West = null;
                m_WestScrollPane = null;
            } // if(m_bInit && m_NewImportFileSelected)

            if (m_HiddenButton != null) {
                m_HiddenButton.setVisible(false);
            }

            m_NewImportFileSelected = false;

            ButtonGroup bg = new ButtonGroup();

            // The target checkboxes are created only once, on the first show, because the live
            // adapter list is fixed when the dialog is built.
            if (!m_bInit) {

                m_ToHBACheckBoxes = new JCheckBox[m_GlobalToHBAList.length];

                m_East = new JPanel(new GridLayout(0, 1));

                // determine the proper width for the panel
                int maxLength = 0;
                for (int ii = 0; ii < m_GlobalToHBAList.length; ii++) {
                    String label = m_GlobalToHBAList[ii].getHostAndHBAAndPortNameSNMACLabel();
                    maxLength = maxLength > label.length() ? maxLength : label.length();
                }

                // determine what the minimum horizontal size can be
                m_minPanelSizeE = new Dimension(40 + (maxLength * 7), 250);

                m_East.setMinimumSize(m_minPanelSizeE);
                m_East.setPreferredSize(m_minPanelSizeE);

                // create title
                TitledBorder toBorder = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(
                        142, 142, 142)), iSCSIConstants
                        .getExtString("iscsi.import.wizard.hbaselection.panel.toBorderTitle"));

                m_East.setBorder(toBorder);

                for (int i = 0; i < m_ToHBACheckBoxes.length; i++) {

                    m_ToHBACheckBoxes[i] = new JCheckBox(m_GlobalToHBAList[i].getHostAndHBAAndPortNameSNMACLabel());

                    m_ToHBACheckBoxes[i].addItemListener(this);

                    m_East.add(m_ToHBACheckBoxes[i]);
                }

            }

            // Runs on the first show and after every new file. It rebuilds the radio buttons from
            // m_FromHost and wraps both columns again in new scroll panes and outer panels.
            if (m_West == null) {

                // m_FromHost must already be set here, which is why forward movement stays off on
                // the information panel until a file is loaded.
                m_FromHBAList = m_FromHost.getHost().getHBAList();

                // determine the proper width for the panel
                int maxLength = 0;

                for (int ii = 0; ii < m_FromHBAList.length; ii++) {
                    String label = m_FromHBAList[ii].getHBAAndPortNameSNMACLabel();
                    maxLength = maxLength > label.length() ? maxLength : label.length();
                }

                // determine what the minimum horizontal size can be
                m_minPanelSizeW = new Dimension(40 + (maxLength * 7), 250);

                m_FromHBAButtons = new JRadioButton[m_FromHBAList.length];

                m_West = new JPanel(new GridLayout(0, 1));

                m_West.setMinimumSize(m_minPanelSizeW);
                m_West.setPreferredSize(m_minPanelSizeW);

                TitledBorder fromBorder = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(
                        142, 142, 142)), iSCSIConstants
                        .getExtString("iscsi.import.wizard.hbaselection.panel.FromBorderTitle")
                        + m_FromHost.getHost().getHostName());

                m_West.setBorder(fromBorder);

                for (int i = 0; i < m_FromHBAButtons.length; i++) {
                    m_FromHBAButtons[i] = new JRadioButton(m_FromHBAList[i].getHBAAndPortNameSNMACLabel());
                    m_FromHBAButtons[i].addItemListener(this);
                    // The new local ButtonGroup makes the radio buttons mutually exclusive. A
                    // fresh group is made on each show, and it is used only when the column is
                    // rebuilt.
                    bg.add(m_FromHBAButtons[i]);
                    m_West.add(m_FromHBAButtons[i]);
                }

                GridBagConstraints gbc = new GridBagConstraints();
                Insets thisInset = new Insets(2, 5, 0, 5);
                gbc.insets = thisInset;
                gbc.gridx = 0;
                gbc.gridy = 0;

                m_WestScrollPane = new JScrollPane(m_West);

                m_WestOuter = new JPanel(new BorderLayout());
                m_WestOuter.add(m_WestScrollPane, BorderLayout.CENTER);

                // add button at the bottom
                JPanel buttonPanel2 = new JPanel(new GridBagLayout());
                // The invisible button gives the west column a bottom strip as tall as the east
                // column's button strip, so the two columns stay lined up.
                m_HiddenButton = new JButton("Hidden");
                m_HiddenButton.setVisible(false);
                buttonPanel2.add(m_HiddenButton, gbc);

                m_WestOuter.add(buttonPanel2, BorderLayout.SOUTH);

                m_EastScrollPane = new JScrollPane(m_East);

                m_EastOuter = new JPanel(new BorderLayout());
                m_EastOuter.add(m_EastScrollPane, BorderLayout.CENTER);

                // add button at the bottom
                JPanel buttonPanel = new JPanel(new GridBagLayout());
                m_UNSelectAllButton = new JButton("UnSelect ALL");
                m_SelectAllButton = new JButton("Select ALL");

                gbc.gridx = 0;
                gbc.gridy = 0;
                buttonPanel.add(m_SelectAllButton, gbc);
                gbc.gridx++;
                buttonPanel.add(m_UNSelectAllButton, gbc);

                m_EastOuter.add(buttonPanel, BorderLayout.SOUTH);

                m_WestScrollPane.setPreferredSize(panelDimMin);
                m_EastScrollPane.setPreferredSize(panelDimMin);

                centerPanel.add(m_WestOuter);
                centerPanel.add(m_EastOuter);

                m_SelectAllButton.addActionListener(this);
                m_UNSelectAllButton.addActionListener(this);

                // Gives the visible buttons and the hidden one the same preferred size, the larger
                // width and height taken from the buttons measured here. The hidden strip then
                // copies the east strip's preferred size.
                int prefX = 0;
                int prefY = 0;
                Dimension prefSize1 = m_UNSelectAllButton.getPreferredSize();
                Dimension prefSize2 = m_SelectAllButton.getPreferredSize();
                Dimension prefSize3 = m_HiddenButton.getPreferredSize();

                prefX = (int) Math.max(prefSize1.getWidth(), prefSize1.getWidth());
                prefX = (int) Math.max(prefSize3.getWidth(), prefX);
                prefY = (int) Math.max(prefSize1.getHeight(), prefSize1.getHeight());
                prefY = (int) Math.max(prefSize3.getHeight(), prefY);

                Dimension pref = new Dimension(prefX, prefY);
                m_UNSelectAllButton.setPreferredSize(pref);
                m_SelectAllButton.setPreferredSize(pref);
                m_HiddenButton.setPreferredSize(pref);

                Dimension prefPanel = buttonPanel.getPreferredSize();
                buttonPanel2.setPreferredSize(prefPanel);
                buttonPanel2.setMinimumSize(prefPanel);
            } // if (m_West == null)

            // Calls itemStateChanged directly with a synthetic event, so forward movement and the
            // model keys are recomputed even when no selection changed. This is skipped when there
            // are no live adapters.
            if (m_ToHBACheckBoxes.length > 0) {
                this.itemStateChanged(new ItemEvent(m_ToHBACheckBoxes[0], 0, null, 0));
            }

            revalidate();

            m_bInit = true;

        } // public void componentShown(ComponentEvent evt) {

        /**
         * Each setSelected call that changes a checkbox fires an item event, so itemStateChanged
         * runs once per changed box and keeps the model keys current.
         */
        public void actionPerformed(ActionEvent e) {

            Object src = e.getSource();
            if (src == m_SelectAllButton) {
                for (int ii = 0; ii < m_ToHBACheckBoxes.length; ii++) {
                    m_ToHBACheckBoxes[ii].setSelected(true);
                }
            } else if (src == m_UNSelectAllButton) {
                for (int ii = 0; ii < m_ToHBACheckBoxes.length; ii++) {
                    m_ToHBACheckBoxes[ii].setSelected(false);
                }
            } // else if (src == m_UNSelectAllButton)

        } // public void actionPerformed(ActionEvent e)

        public void componentResized(ComponentEvent evt) {

        }

        /**
         * Forward movement needs exactly one source and at least one target. The chosen adapters
         * are written to the data model as a source key, a count key and one key per target
         * position.
         */
        public void itemStateChanged(ItemEvent evt) {

            boolean atLeastOneFrom = false;
            boolean atLeastOneTo = false;
            HBA fromHBA = null;
            ArrayList toHBA = new ArrayList();

            for (int i = 0; i < m_FromHBAButtons.length; i++) {
                if (m_FromHBAButtons[i].isSelected()) {
                    atLeastOneFrom = true;
                    fromHBA = m_FromHBAList[i];
                    break;
                }
            }

            for (int i = 0; i < m_ToHBACheckBoxes.length; i++) {
                if (m_ToHBACheckBoxes[i].isSelected()) {
                    atLeastOneTo = true;
                    toHBA.add(m_GlobalToHBAList[i]);
                }
            }

            DataCollectionModel model = getDataModel();

            // Keys are numbered by position among the checked boxes, not by checkbox index. With
            // boxes 0, 2 and 5 checked, the count is 3 and destinationHBA0..2 hold
            // m_GlobalToHBAList[0], [2] and [5]. In this branch, keys at or beyond the new count
            // are not removed.
            if (atLeastOneFrom && atLeastOneTo) {
                this.enableMoveForward(true);
                if (model != null) {
                    model.setValue("deviceImport.sourceHBA", fromHBA);
                    model.setValue("deviceImport.destinationHBA.count", new Integer(toHBA.size()));
                    for (int i = 0; i < toHBA.size(); i++) {
                        model.setValue("deviceImport.destinationHBA" + i, toHBA.get(i));
                    }
                }
            } else {
                // Clears the count and every destination key up to the number of checkboxes. The
                // sourceHBA key is left in place.
                this.enableMoveForward(false);
                if (model != null) {
                    model.removeValue("deviceImport.destinationHBA.count");
                    for (int i = 0; i < m_ToHBACheckBoxes.length; i++) {
                        model.removeValue("deviceImport.destinationHBA" + i);
                    }
                }
            }
        }

    }

    /**
     * The third step. It shows the source and target labels on the left and the shared setting
     * checkboxes on the right. Settings that need matching board models are turned off, and Boot
     * is only available while Target Settings is checked.
     */
    public class ImportWizardParameterSelectionPanel extends WizardPanel implements ComponentListener, ItemListener {
        private final String CLASS_NAME = "ImportWizardParameterSelectionPanel";

        private int m_DestinationCount;

        private ArrayList m_DestinationHBAList;

        private JPanel m_centerPanel;

        private int PanelHeight = 300;

        private boolean m_bInit = false;

        private JPanel m_West;

        private JPanel m_East;

        private JScrollPane m_WestScrollPaneParm;

        private JScrollPane m_EastScrollPaneParm;

        private JScrollPane m_MainScrollPaneParm;

        private Dimension m_minPanelSizeE;

        private Dimension m_minPanelSizeW;

        public ImportWizardParameterSelectionPanel() {
            super(iSCSIConstants.getExtString("iscsi.import.wizard.hbaparameter.panel.header"),
                    iSCSIConstants.getExtString("iscsi.import.wizard.hbaparameter.panel.text"));

            // The checkboxes are created once and stored in the outer field, so their selections
            // persist across visits and the confirmation panel reads them directly.
            m_ParametersCheckBoxes = new JCheckBox[ParameterCheckBoxStrings.length];

            for (int i = 0; i < ParameterCheckBoxStrings.length; i++) {
                m_ParametersCheckBoxes[i] = new JCheckBox(ParameterCheckBoxStrings[i]);
                m_ParametersCheckBoxes[i].addItemListener(this);
            }

            m_centerPanel = new JPanel(new GridLayout(1, 2));
            m_centerPanel.addComponentListener(this);

            m_minPanelSizeE = new Dimension(250, 250);
            m_minPanelSizeW = new Dimension(200, 200);

            m_MainScrollPaneParm = new JScrollPane(m_centerPanel);

            this.add("Center", m_centerPanel);

        }

        public void componentHidden(ComponentEvent evt) {
            Trace.traceAt(Trace.LEVEL_LOW, "The value for m_WizardInitializationComplete is:  "
                    + m_WizardInitializationComplete);

            Trace.traceAt(Trace.LEVEL_TRACE, "Leaving componentHidden - ImportWizardParameterSelectionPanel");
        }

        public void componentMoved(ComponentEvent evt) {

        }

        /**
         * Rebuilds both columns on every show from m_FromHBA and m_TargetHBAList, which the
         * selection panel has just refreshed. Before that, it removes the scroll panes added by
         * the previous visit.
         */
        public void componentShown(ComponentEvent evt) {

            if (m_bInit) {
                m_centerPanel.remove(m_WestScrollPaneParm);
                m_centerPanel.remove(m_EastScrollPaneParm);
            }

            m_West = new JPanel(new BorderLayout());

            TitledBorder fromBorder = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(142,
                    142, 142)), iSCSIConstants.getExtString("iscsi.import.wizard.hbaparameter.panel.HBAInformationTitle"));

            m_West.setBorder(fromBorder);

            // NORTH
            JPanel fromPanel = new JPanel(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.fill = GridBagConstraints.NONE;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.gridheight = 1;
            gbc.gridwidth = 1;
            gbc.gridy = 0;
            gbc.gridx = 0;
            gbc.weightx = .5;
            gbc.weighty = 0;
            gbc.insets = new Insets(0, 5, 0, 10);

            JLabel fromHBALabel = new JLabel(iSCSIConstants
                    .getExtString("iscsi.import.wizard.hbaparameter.panel.fromHBALabel"));
            fromPanel.add(fromHBALabel, gbc);

            gbc.gridy = 1;

            gbc.insets.bottom = 20;

            // Needs a non-null m_FromHBA. The selection panel only enables forward movement once a
            // source radio button is selected.
            JLabel fromHBA = new JLabel(m_FromHBA.getHostAndHBAAndPortNameSNMACLabel());

            fromPanel.add(fromHBA, gbc);

            int maxLength = m_FromHBA.getHostAndHBAAndPortNameSNMACLabel().length();

            // CENTER
            JPanel toPanel = new JPanel(new GridBagLayout());
            gbc.anchor = GridBagConstraints.SOUTHWEST;
            gbc.insets.bottom = 0;
            gbc.weightx = 0.0;
            gbc.weighty = 0;
            gbc.gridy = 0;
            gbc.gridx = 0;

            JLabel toHBALabel = new JLabel(iSCSIConstants
                    .getExtString("iscsi.import.wizard.hbaparameter.panel.toHBALabel"));

            toPanel.add(toHBALabel, gbc);

            gbc.anchor = GridBagConstraints.WEST;

            for (int i = 0; i < m_TargetHBAList.size(); i++) {
                HBA thisHBA = (HBA) m_TargetHBAList.get(i);
                String label = thisHBA.getHostAndHBAAndPortNameSNMACLabel();

                JLabel toHBA = new JLabel(label);
                gbc.gridy++;
                toPanel.add(toHBA, gbc);

                maxLength = maxLength > label.length() ? maxLength : label.length();
            }

            // determine what the minimum horizontal size can be
            int widthRequired = 40 + (maxLength * 7);

            JPanel toPanel1 = new JPanel(new BorderLayout());

            JPanel fillerPanel = new JPanel();

            toPanel1.add(toPanel, BorderLayout.NORTH);
            toPanel1.add(fillerPanel, BorderLayout.CENTER);

            // NORTH
            m_West.add(fromPanel, BorderLayout.NORTH);
            // CENTER
            m_West.add(toPanel1, BorderLayout.CENTER);

            // East

            m_East = new JPanel(new GridBagLayout());

            TitledBorder toBorder = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(142,
                    142, 142)), iSCSIConstants.getExtString("iscsi.import.wizard.hbaparameter.panel.ParametersTitle"));

            m_East.setBorder(toBorder);
            gbc = new GridBagConstraints();

            gbc.fill = GridBagConstraints.NONE;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;

            gbc.gridx = 0;
            gbc.gridy = 0;

            // Compares every target's board model with the source's. One mismatch is enough to
            // turn off the model-specific settings below.
            boolean differentHBAs = false;
            for (int i = 0; i < m_TargetHBAList.size(); i++) {
                HBA thisHBA = (HBA) m_TargetHBAList.get(i);
                if (!thisHBA.compareBoardModelID(m_FromHBA.getBoardModel())) {
                    differentHBAs = true;
                    break;
                }
            }

            // The same checkbox objects are added to a new panel on each visit. Swing moves a
            // component out of its old parent when it is added to a new one.
            for (int i = 0; i < m_ParametersCheckBoxes.length; i++) {

                m_East.add(m_ParametersCheckBoxes[i], gbc);
                gbc.gridy++;
            }

            // Turning these off also unchecks them, so a mismatched target never gets HBA-level or
            // firmware settings. With matching models they are only re-enabled, and they stay
            // unchecked if they were cleared before.
            if (differentHBAs) {
                m_ParametersCheckBoxes[HBA_LEVEL_SETTINGS].setEnabled(false);
                m_ParametersCheckBoxes[HBA_LEVEL_SETTINGS].setSelected(false);
                m_ParametersCheckBoxes[FIRMWARE_SETTINGS].setEnabled(false);
                m_ParametersCheckBoxes[FIRMWARE_SETTINGS].setSelected(false);
                m_ParametersCheckBoxes[FIRMWARE_SETTINGS]
                        .setToolTipText("Destination HBAs must be of the same model type for HBA Level and Firmware Settings.");
            } else {
                m_ParametersCheckBoxes[HBA_LEVEL_SETTINGS].setEnabled(true);
                m_ParametersCheckBoxes[FIRMWARE_SETTINGS].setEnabled(true);
            }

            // Keeps the Boot-needs-Target rule when the panel is shown again. itemStateChanged
            // keeps the same rule while the user is clicking.
            if (m_ParametersCheckBoxes[TARGET_SETTINGS].isSelected()) {
                m_ParametersCheckBoxes[BOOT_SETTINGS].setEnabled(true);
            } else {
                m_ParametersCheckBoxes[BOOT_SETTINGS].setEnabled(false);
                m_ParametersCheckBoxes[BOOT_SETTINGS].setSelected(false);
            }

            m_minPanelSizeW = new Dimension(widthRequired, PanelHeight);

            m_West.setMinimumSize(m_minPanelSizeW);

            // The East column's minimum width follows the preferred width of its checkboxes, and
            // its height is fixed at PanelHeight.
            Dimension preferredDimE = m_East.getPreferredSize();
            m_minPanelSizeE = new Dimension((int) preferredDimE.getWidth(), PanelHeight);
            m_East.setMinimumSize(m_minPanelSizeE);

            m_EastScrollPaneParm = new JScrollPane(m_East);
            m_EastScrollPaneParm.setMinimumSize(m_minPanelSizeE);

            m_WestScrollPaneParm = new JScrollPane(m_West);
            m_WestScrollPaneParm.setMinimumSize(m_minPanelSizeW);

            gbc.gridx = 0;
            gbc.gridy = 0;

            gbc.weighty = .5;
            gbc.weightx = .5;
            gbc.insets = new Insets(0, 10, 0, 10);

            m_centerPanel.add(m_WestScrollPaneParm);

            gbc.gridx = 1;
            gbc.weightx = 0.0;
            m_centerPanel.add(m_EastScrollPaneParm);

            m_bInit = true;

            revalidate();

        } // public void componentShown(ComponentEvent evt)

        public void componentResized(ComponentEvent evt) {

        }

        /**
         * Forward movement is allowed once at least one setting is checked. The number of checked
         * settings is stored as "deviceImport.parameterCount". Unlike the other panels, this one
         * does not check the data model for null.
         */
        public void itemStateChanged(ItemEvent evt) {

            int checkboxCount = 0;

            this.canMoveForward = false; // do not allow forward movement until someone picks a checkbox

            // Unchecking Target Settings unchecks Boot, which fires a nested item event. The
            // nested call runs this method again with Boot cleared, before this call finishes
            // counting.
            if (m_ParametersCheckBoxes[TARGET_SETTINGS].isSelected()) {
                m_ParametersCheckBoxes[BOOT_SETTINGS].setEnabled(true);
            } else {
                m_ParametersCheckBoxes[BOOT_SETTINGS].setSelected(false);
                m_ParametersCheckBoxes[BOOT_SETTINGS].setEnabled(false);
            }

            for (int i = 0; i < m_ParametersCheckBoxes.length; i++) {
                if (m_ParametersCheckBoxes[i].isSelected()) {
                    canMoveForward = true;
                    checkboxCount++;
                }
            }

            DataCollectionModel model = getDataModel();
            model.setValue("deviceImport.parameterCount", new Integer(checkboxCount));
        } // public void itemStateChanged(ItemEvent evt)
    }

    /**
     * The last step. The Execute button runs the checks, the password prompts and the in-memory
     * edits, then starts ExecuteThread. The OperationListener methods turn the queued save, reset
     * and refresh events into status lines. Completion work is moved onto the event thread.
     */
    public class ImportWizardConfirmationPanel extends WizardPanel implements ComponentListener, ActionListener,
            OperationListener {
        private final String CLASS_NAME = "ImportWizardConfirmationPanel";

        private JPanel centerPanel;

        private Dimension panelDimMin = new Dimension(640, 300);

        private Dimension statusDim = new Dimension(630, 290);

        private boolean m_bInit = false;

        private JTextArea m_StatusArea;

        private JButton m_ExecuteButton;

        private int m_completeCount = 0;

        /**
         * Return codes from getTargetIPv4Address. storeNetworkSettings uses them to clear the DHCP
         * bit, set it, or leave the bit taken from the source.
         */
        private static final int NO_DHCP = 0;

        private static final int SET_DHCP = 1;

        private static final int NO_ACTION = 2;

        private static final int BAD_IP = 3; // invalid or default ip address assigned

        private int m_SetDhcp = NO_ACTION;

        private static final int SET_IPV6SRC = 0;

        private static final int SET_IPV6AUTO = 1;

        private static final int CANCEL_IPV6 = 2;

        /**
         * Each distinct FullHost that owns a target adapter, in the order first seen in
         * m_TargetHBAList. This order decides which host's refresh completion enables forward
         * movement.
         */
        protected ArrayList m_UniqueHostList = new ArrayList();

        /**
         * Counts hosts skipped for a bad or canceled password. It is reset to zero once skipped
         * hosts' adapters have been removed, so the later numLeft check depends only on the
         * rebuilt host list.
         */
        protected int m_NumberHostsSkipped = 0;

        protected int m_Completed = 0;

        // IPv4 DHCP bit of the TCP options
        int m_NetworkSettingsBits = 0x200;

        /**
         * A worker that queues save operations one after another. It waits on its own monitor
         * between queues. The completion runnable calls notify on m_ExecuteThread, which is this
         * same object, to let the worker go on early.
         */
        private class ExecuteThread extends Thread {
            boolean m_ThreadFWUpdated = false;

            boolean m_ThreadNetUpdated = false;

            boolean m_ThreadTargetUpdated = false;

            ImportWizardConfirmationPanel m_UpdateObject;

            ExecuteThread(boolean fwUpdated, boolean networkUpdated, boolean targetsUpdated,
                    ImportWizardConfirmationPanel updateObject) {

                m_ThreadFWUpdated = fwUpdated;
                m_ThreadNetUpdated = networkUpdated;
                m_ThreadTargetUpdated = targetsUpdated;
                m_UpdateObject = updateObject;
            }

            /**
             * Chooses between two paths. When only target-related settings changed, each adapter
             * is saved on its own with SaveTargetSettingsOperation. Otherwise the adapters are
             * grouped by host, and each group gets one SaveHBAAllOperation with reset and refresh
             * afterwards.
             */
            public void run() {

                HBA pairTargetHBA = null;
                HBA thisTargetHBA = null;
                int saveCount = 0;

                m_Completed = 0;

                // This path is taken only for CHAP, target or boot changes, with no firmware or
                // network flag set. The import-complete markers are cleared first, so every
                // adapter is queued exactly once.
                if (m_ThreadTargetUpdated && !m_ThreadFWUpdated && !m_ThreadNetUpdated) {

                    HBA hbaList[] = new HBA[m_TargetHBAList.size()];

                    for (int i = 0; i < m_TargetHBAList.size(); i++) {
                        hbaList[i] = (HBA) m_TargetHBAList.get(i);
                        hbaList[i].setImportSaveComplete(false);
                    }

                    Trace.traceAt(Trace.LEVEL_TRACE, "ImportWizardDialogs, Number of HBAs to be updated=" + hbaList.length);

                    boolean doRefreshAfter = false;
                    boolean exitAfter = false;
                    boolean waitForSave = false;

                    for (int i = 0; i < hbaList.length; i++) {
                        thisTargetHBA = hbaList[i];

                        if (thisTargetHBA.getImportSaveComplete()) {
                            continue;
                        }

                        saveCount++;

                        // Only the last adapter's operation asks for a refresh. doRefreshAfter is
                        // never cleared, but it is set only once saveCount reaches the list
                        // length.
                        if (saveCount == hbaList.length) {
                            doRefreshAfter = true;
                        }

                        SaveTargetSettingsOperation op1 = null;

                        op1 = new SaveTargetSettingsOperation(thisTargetHBA, waitForSave, doRefreshAfter, exitAfter);

                        op1.setNotifyCompleteObject(m_ExecuteThread);

                        op1.addListener(m_UpdateObject);

                        thisTargetHBA.getHost().getFullHost().addOperation(op1);

                        thisTargetHBA.getHost().getFullHost().setRefreshIgnorePrompt(true);

                        thisTargetHBA.setImportSaveComplete(true);

                        // Waits up to 70000 ms after each adapter except the last. The operation
                        // gets m_ExecuteThread as its notify-complete object, and this thread
                        // waits on that same monitor.
                        if (saveCount != m_TargetHBAList.size()) { // only wait if not the last pass
                            try {
                                synchronized (this) {
                                    this.wait(70000);
                                }
                            } catch (InterruptedException exc) {
                                Trace.warn("Interrupted wait -" + exc.getMessage());
                            }
                        }

                    } // for(int i = 0; i < hbaList.length; i++) {

                } else {
                    // For each unique host, the target adapters on that host are gathered and
                    // saved with one SaveHBAAllOperation. The worker then waits before moving to
                    // the next host.
                    ArrayList tempHBAList = new ArrayList();
                    Host thisHost = null;
                    for (int j = 0; j < m_UniqueHostList.size(); j++) {
                        thisHost = ((FullHost) m_UniqueHostList.get(j)).getHost();

                        tempHBAList.clear();

                        // Build Array list for this Host
                        for (int i = 0; i < m_TargetHBAList.size(); i++) {
                            thisTargetHBA = (HBA) m_TargetHBAList.get(i);
                            // Adapters are matched to the host with equalsSimple against the Host
                            // taken from the FullHost in the unique list.
                            if (thisTargetHBA.getHost().equalsSimple(thisHost)) {
                                tempHBAList.add(thisTargetHBA);
                            }
                        }

                        int tempListSize = tempHBAList.size();
                        if (tempHBAList != null && tempListSize > 0) {

                            HBA hbaList[] = new HBA[tempListSize];

                            for (int mm = 0; mm < tempListSize; mm++) {
                                hbaList[mm] = (HBA) tempHBAList.get(mm);
                            }

                            boolean saveACB = false;

                            // Saving to ACB is chosen only when no firmware setting changed but
                            // network or target settings did. Any firmware change turns it off.
                            if ((!m_ThreadFWUpdated) && (m_ThreadNetUpdated || m_ThreadTargetUpdated)) {
                                saveACB = true; // save to ACB because no firmware updated...
                            }

                            // saveCount adds up the adapters queued so far. It is compared with
                            // m_TargetHBAList.size() below to tell the last host apart.
                            saveCount += hbaList.length;

                            boolean doResetAfter = true;
                            boolean doRefreshAfter = false;
                            doRefreshAfter = true;
                            boolean exitAfter = false;

                            SaveHBAAllOperation saveOp = null;
                            saveOp = new SaveHBAAllOperation(hbaList, thisHost.getFullHost(), doResetAfter,
                                    doRefreshAfter, exitAfter, saveACB);
                            saveOp.addListener(m_UpdateObject);
                            saveOp.setNotifyCompleteObject(m_ExecuteThread);
                            thisHost.getFullHost().addOperation(saveOp);
                            thisHost.getFullHost().setRefreshIgnorePrompt(true);

                            for (int nn = 0; nn < hbaList.length; nn++) {
                                hbaList[nn].setImportSaveComplete(true);
                            }
                        }

                        // No wait follows the last host. For earlier hosts, the wait ends after
                        // 200000 ms or when the completion runnable notifies this thread after a
                        // save, reset or refresh.
                        if (m_TargetHBAList == null || saveCount == m_TargetHBAList.size()) {
                            ;// last one...do nothing
                        } else {
                            try {
                                synchronized (this) {
                                    this.wait(200000); // woken early by notify when the operations complete
                                }
                            } // try
                            catch (InterruptedException exc1) {

                            }

                        }

                    } // for(int j = 0; j < m_UniqueHostList.size(); j++) {

                }

            }// public void run()

        } // private class ExecuteThread extends Thread {

        /**
         * Also serves as the monitor that the completion runnable calls notify on. It is null
         * until the first Execute run reaches the thread start.
         */
        ExecuteThread m_ExecuteThread;

        Operation m_CompleteOp = null;

        /**
         * operationComplete locks this object, so completions from different operation threads
         * remove their listener and schedule their runnable one at a time.
         */
        Object m_OpCompleteObj = new Object();

        /**
         * Places a read-only status area and the Execute button in a fixed-size scroll pane. The
         * status area's background is set to match the panel.
         */
        public ImportWizardConfirmationPanel() {
            super(iSCSIConstants.getExtString("iscsi.import.wizard.hbaconfirm.panel.header"),
                    iSCSIConstants.getExtString("iscsi.import.wizard.hbaconfirm.panel.text"));

            m_ThisWizardConfirmPanel = this;

            centerPanel = new JPanel(new GridBagLayout());

            centerPanel.addComponentListener(this);

            m_ExecuteButton = new JButton(iSCSIConstants.getExtString("iscsi.import.wizard.hbaconfirm.panel.executebutton"));
            m_ExecuteButton.addActionListener(this);

            m_StatusArea = new JTextArea("");

            m_StatusArea.setEditable(false);

            m_StatusArea.setBackground(getBackground());

            TitledBorder border = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(142,
                    142, 142)), iSCSIConstants.getExtString("iscsi.import.wizard.hbaconfirm.panel.StatusTitle"));

            m_StatusArea.setBorder(border);

            JScrollPane statusScroll = new JScrollPane();
            statusScroll.getViewport().add(m_StatusArea);

            m_StatusArea.setMinimumSize(m_StatusArea.getPreferredScrollableViewportSize());

            statusScroll.setPreferredSize(statusDim);
            statusScroll.setMinimumSize(statusDim);

            GridBagConstraints gbc = new GridBagConstraints(0, // column
                    0, // row
                    1, // number of columns
                    1, // number of rows
                    0.0, // percent of extra horizontal space
                    1.0, // percent of extra vertical space
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(50, 15, 0, 15), 0, 0);

            gbc.insets = new Insets(10, 10, 10, 10);
            gbc.weighty = 1.0;
            gbc.weightx = 1.0;
            centerPanel.add(statusScroll, gbc);

            gbc.gridy++;
            centerPanel.add(m_ExecuteButton, gbc);

            JScrollPane scrollPane = new JScrollPane();

            scrollPane.setPreferredSize(panelDimMin);
            scrollPane.setMaximumSize(panelDimMin);

            scrollPane.getViewport().add(centerPanel);
            this.add("Center", scrollPane);

        }

        public void componentHidden(ComponentEvent evt) {
            Trace.traceAt(Trace.LEVEL_LOW, "The value for m_WizardInitializationComplete is:  "
                    + m_WizardInitializationComplete);

            Trace.traceAt(Trace.LEVEL_TRACE, "Leaving componentHidden - ImportWizardConfirmationPanel");
        }

        public void componentMoved(ComponentEvent evt) {

        }

        public void componentShown(ComponentEvent evt) {

        }

        public void componentResized(ComponentEvent evt) {

        }

        public void itemStateChanged(ItemEvent evt) {

        }

        /**
         * The runnable classes below pass this reference as the listener for new operations,
         * because inside them this would mean the runnable. It is set both in the constructor and
         * on each Execute press.
         */
        protected ImportWizardConfirmationPanel m_ThisWizardConfirmPanel = null;

        /**
         * Handles the Execute button. It warns about version mismatches, asks for confirmation,
         * and checks each host's password up to three times, dropping the adapters of hosts that
         * fail. It then copies the checked settings onto the targets in memory and starts
         * ExecuteThread. A No or a closed dialog at any prompt returns before any target is
         * changed.
         */
        public void actionPerformed(ActionEvent evt) {

            m_ThisWizardConfirmPanel = this;

            StringBuffer messageText = new StringBuffer();

            // warn if mis-matched firmware or boot codes...
            for (int i = 0; i < m_TargetHBAList.size(); i++) {
                HBA thisTargetHBA = (HBA) m_TargetHBAList.get(i);

                if (m_ParametersCheckBoxes[FIRMWARE_SETTINGS].isSelected()
                        && !(m_FromHBA.getFirmwareVersion().equals(thisTargetHBA.getFirmwareVersion()))) {
                    messageText.append("\t- Source FW Ver = " + m_FromHBA.getFirmwareVersion() + " and HBA "
                            + thisTargetHBA.getHostAndHBAAndPortNameSNMACLabel() + " has FW Ver = "
                            + thisTargetHBA.getFirmwareVersion() + "\n");
                }

                if (m_ParametersCheckBoxes[BOOT_SETTINGS].isSelected()
                        && !(m_FromHBA.getBootInfo().getVersionString().equals(thisTargetHBA.getBootInfo()
                                .getVersionString()))) {
                    messageText.append("\t- Source Bootcode Ver = "
                            + m_FromHBA.getBootInfo().getVersionString() + " and HBA "
                            + thisTargetHBA.getHostAndHBAAndPortNameSNMACLabel() + " has Bootcode Ver = "
                            + thisTargetHBA.getBootInfo().getVersionString() + "\n");
                }
            }

            // Mismatch lines are collected only for Firmware and Boot, and only when those boxes
            // are checked. The first dialog therefore appears only when a checked item has a
            // different version on some target.
            if (messageText.toString().length() > 0) {
                int confirm = JOptionPane.showConfirmDialog(this, iSCSIConstants
                        .getMsgString("iscsi.import.wizard.hbaconfirm.panel.fwbootcode")
                        + messageText.toString()
                        + iSCSIConstants.getMsgString("iscsi.import.wizard.hbaconfirm.panel.fwbootcode1"),

                iSCSIConstants.getMsgString("iscsi.import.wizard.hbaconfirm.panel.fwbootcode.title"),
                        JOptionPane.YES_NO_OPTION);

                // showConfirmDialog returns 0 for Yes. No or closing the dialog aborts the whole
                // run.
                if (confirm != 0) {
                    return;
                }
            }

            String messageString = iSCSIConstants.getMsgString("iscsi.import.wizard.hbaconfirm.panel.confirm");

            if (m_ParametersCheckBoxes[ISCSI_NAME].isSelected()) {
                messageString += iSCSIConstants.getMsgString("iscsi.import.wizard.hbaconfirm.panel.confirm2");
            }

            if (m_ParametersCheckBoxes[NETWORK_SETTINGS].isSelected()) {
                // Treats the source as manually addressed when IPv4 is on without DHCP, or when
                // IPv6 is on without both automatic link-local and automatic routable addressing.
                // In that case two extra warning strings are added to the confirmation message.
                boolean ipv4Manual = (HBA.isIPv4ProtocolEnabled(m_FromHBA) && !m_FromHBA.isIPv4DHCPEnabled());

                boolean ipv6Manual = HBA.isIPv6ProtocolEnabled(m_FromHBA)
                        && (!m_FromHBA.isIPv6AutoLinkLocal() || !m_FromHBA.isIPv6AutoRoutable());

                if (ipv4Manual || ipv6Manual) {
                    messageString += iSCSIConstants.getMsgString("iscsi.import.wizard.hbaconfirm.panel.confirm3")
                            + iSCSIConstants.getMsgString("iscsi.import.wizard.hbaconfirm.panel.confirm4");
                }

            }

            messageString += iSCSIConstants.getMsgString("iscsi.import.wizard.hbaconfirm.panel.confirm5");

            int confirm = JOptionPane.showConfirmDialog(this, messageString,
                    iSCSIConstants.getMsgString("iscsi.import.wizard.hbaconfirm.panel.confirm.title"),
                    JOptionPane.YES_NO_OPTION);

            if (confirm != 0) {
                return;
            }

            FullHost thisHost = null;
            boolean passwordCancel;
            int continuePasswordPrompt;

            // Builds the host list before the password prompts. The contains check avoids
            // duplicates, even when the list is left over from an earlier aborted press.
            for (int ii = 0; ii < m_TargetHBAList.size(); ii++) {

                thisHost = ((HBA) m_TargetHBAList.get(ii)).getHost().getFullHost();

                if (!m_UniqueHostList.contains(thisHost)) {
                    m_UniqueHostList.add(thisHost);
                } // if(!m_UniqueHostList.contains(thisHost))

            }

            m_NumberHostsSkipped = 0;

            // check all host passwords now...
            int numHostsUnique = m_UniqueHostList.size();
            for (int ii = 0; ii < numHostsUnique; ii++) {

                FullHost fHost = (FullHost) m_UniqueHostList.get(ii);

                if (fHost != null) {

                    passwordCancel = true;

                    // Allows up to three tries per host. setSecurityPrompting returns true when
                    // the user cancels. Only active interfaces 1 and 0 have their own branches.
                    // For any other value, the prompt simply repeats three times and the last
                    // result decides.
                    for (int mm = 0; mm < 3; mm++) { // allow three times to enter correct password...

                        boolean displayLocalMessage = false;
                        passwordCancel = IscsiTreeControl.instance().getIscsiWindow().setSecurityPrompting(fHost,
                                displayLocalMessage);

                        // For interface 1, a cancel ends the tries at once. Otherwise the password
                        // is checked with verifyPassword and a 10000 ms timeout, and success ends
                        // the loop.
                        if (fHost.getActiveInterface() == 1) {
                            if (passwordCancel) { // user canceled
                                break;
                            } // if(passwordCancel)

                            passwordCancel = !HostInfoAPI.getInstance().verifyPassword(fHost, 10000L);

                            if (!passwordCancel) { // successful
                                break;
                            } // if(!passwordCancel)

                            continuePasswordPrompt = JOptionPane.YES_OPTION;
                            // After a failed try, the first two attempts ask whether to retry. The
                            // third attempt (mm == 2) forces NO, so the host is skipped with a
                            // message.
                            if (mm != 2) {
                                continuePasswordPrompt = IscsiTreeControl
                                        .instance()
                                        .showConfirmDialogWithSyncWait(
                                                MainFrame.instance(),
                                                "Incorrect Password Entered, Please Re-Enter Password",
                                                "Bad Password Entered", JOptionPane.YES_NO_OPTION);
                            } else {
                                continuePasswordPrompt = JOptionPane.NO_OPTION;
                            }

                            // OK to prompt again for password?
                            if (continuePasswordPrompt != JOptionPane.YES_OPTION) {

                                IscsiTreeControl
                                        .instance()
                                        .showConfirmDialogWithSyncWait(MainFrame.instance(),
                                                "Incorrect Password Entered, Host will be skipped",
                                                "Bad Password Entered", JOptionPane.OK_CANCEL_OPTION);

                                passwordCancel = true;
                                break;
                            }

                        } else if (fHost.getActiveInterface() == 0) {

                            // For interface 0, the prompting result alone counts as success or
                            // failure, and no verifyPassword call is made. The retry handling is
                            // the same as above.
                            if (!passwordCancel) { // successful
                                break;
                            }

                            continuePasswordPrompt = JOptionPane.YES_OPTION;
                            if (mm != 2) {
                                continuePasswordPrompt = IscsiTreeControl
                                        .instance()
                                        .showConfirmDialogWithSyncWait(
                                                MainFrame.instance(),
                                                "Incorrect Password Entered, Please Re-Enter Password",
                                                "Bad Password Entered", JOptionPane.YES_NO_OPTION);
                            } else {
                                continuePasswordPrompt = JOptionPane.NO_OPTION;
                            }

                            // OK to prompt again for password?
                            if (continuePasswordPrompt != JOptionPane.YES_OPTION) {

                                IscsiTreeControl
                                        .instance()
                                        .showConfirmDialogWithSyncWait(MainFrame.instance(),
                                                "Incorrect Password Entered, Host will be skipped",
                                                "Bad Password Entered", JOptionPane.OK_CANCEL_OPTION);

                                passwordCancel = true;
                                break;
                            }

                        }

                    } // for(int mm = 0; mm < 3; mm++) { // allow three times to enter correct password...

                    // A null security object marks the host as skipped. The pruning loop below
                    // uses it to drop that host's adapters.
                    if (passwordCancel) {
                        // setSecurity to NULL which will be used to determine if host is still in the list
                        fHost.setSecurity(null); // so upstream processing knows to skip this host...
                        m_NumberHostsSkipped++;
                    }

                } // if(fHost != null) {

            } // for(int ii = 0; ii < numHostsUnique; ii++) {

            // remove anything from list that has null security...
            for (int i = m_TargetHBAList.size() - 1; i >= 0; i--) {
                // Walks the list backwards, so removing index i does not shift entries that have
                // not been visited yet.
                HBA thisHBA = (HBA) m_TargetHBAList.get(i);
                if (thisHBA != null && thisHBA.getHost().getFullHost().getSecurity() == null) {
                    m_TargetHBAList.remove(i);
                } // if(thisHBA != null && thisHBA.getHost().getFullHost().getSecurity() == null) {
            }

            // rebuild unique host list...
            m_NumberHostsSkipped = 0;
            // Rebuilds the host list from the adapters that survived, so ExecuteThread and the
            // refresh logic only see hosts with valid passwords.
            m_UniqueHostList.clear();

            for (int ii = 0; ii < m_TargetHBAList.size(); ii++) {

                HBA thisHBA = (HBA) m_TargetHBAList.get(ii);

                if (thisHBA != null) {
                    thisHost = thisHBA.getHost().getFullHost();
                    if (!m_UniqueHostList.contains(thisHost)) {
                        m_UniqueHostList.add(thisHost);
                    } // if(!m_UniqueHostList.contains(thisHost))

                } // if(thisHBA != null) {

            }

            numHostsUnique = m_UniqueHostList.size();
            m_StatusArea.setText("");

            boolean resetNeeded = false;

            // Network settings are copied for all targets first, with one address dialog per
            // adapter. This runs before the firmware copy, which keeps the target's DHCP bit and
            // IP options, so the choices made here survive.
            for (int i = 0; i < m_TargetHBAList.size(); i++) {
                HBA thisTargetHBA = (HBA) m_TargetHBAList.get(i);

                if (m_ParametersCheckBoxes[NETWORK_SETTINGS].isSelected()) {
                    m_Network_Updated = true;
                    storeNetworkSettings(thisTargetHBA, m_FromHBA);

                    if (HBA.isIPv4ProtocolEnabled(thisTargetHBA)
                            && thisTargetHBA.getIPAddress().toString().equals("0.0.0.0")
                            && !thisTargetHBA.isDHCPModeOn()) {
                        JOptionPane.showMessageDialog(this, iSCSIConstants
                                .getMsgString("iscsi.import.wizard.hbaconfirm.panel.bad.ipaddress"),

                        iSCSIConstants.getMsgString("iscsi.import.wizard.hbaconfirm.panel.bad.ipaddress.title"),
                                JOptionPane.WARNING_MESSAGE);

                        return;
                    }
                    resetNeeded = true;

                } // if(m_ParametersCheckBoxes[NETWORK_SETTINGS].isSelected())

            } // network settings for every target

            // Copies the other checked settings. Each group of boxes sets the flag that picks
            // ExecuteThread's path: iSCSI name goes with network; alias, HBA-level and firmware go
            // with firmware; CHAP, target and boot go with targets.
            for (int i = 0; i < m_TargetHBAList.size(); i++) {
                HBA thisTargetHBA = (HBA) m_TargetHBAList.get(i);

                if (m_ParametersCheckBoxes[ISCSI_NAME].isSelected()) {
                    m_Network_Updated = true;
                    storeIscsiName(thisTargetHBA, m_FromHBA);
                    resetNeeded = true;
                } // if(m_ParametersCheckBoxes[ISCSI_NAME].isSelected())

                if (m_ParametersCheckBoxes[HBA_LEVEL_ALIAS].isSelected()) {
                    m_Firmware_Updated = true;
                    storeHBALevelAlias(thisTargetHBA, m_FromHBA);
                    resetNeeded = true;
                } // if(m_ParametersCheckBoxes[HBA_LEVEL_ALIAS].isSelected())

                if (m_ParametersCheckBoxes[HBA_LEVEL_SETTINGS].isSelected()) {
                    m_Firmware_Updated = true;
                    storeHBALevelSettings(thisTargetHBA, m_FromHBA);
                    resetNeeded = true;
                } // if(m_ParametersCheckBoxes[HBA_LEVEL_SETTINGS].isSelected())

                if (m_ParametersCheckBoxes[FIRMWARE_SETTINGS].isSelected()) {
                    m_Firmware_Updated = true;
                    storeFirmwareSettings(thisTargetHBA, m_FromHBA);
                    resetNeeded = true;
                } // if(m_ParametersCheckBoxes[FIRMWARE_SETTINGS].isSelected())

                if (m_ParametersCheckBoxes[CHAP_TABLE].isSelected()) {
                    m_Targets_Updated = true;
                    storeChapTable(thisTargetHBA, m_FromHBA);
                } // if(m_ParametersCheckBoxes[CHAP_TABLE].isSelected())

                if (m_ParametersCheckBoxes[TARGET_SETTINGS].isSelected()) {
                    m_Targets_Updated = true;
                    storeTargetSettings(thisTargetHBA, m_FromHBA);
                } // if(m_ParametersCheckBoxes[TARGET_SETTINGS].isSelected())

                if (m_ParametersCheckBoxes[BOOT_SETTINGS].isSelected()) {
                    m_Targets_Updated = true;
                    storeBootSettings(thisTargetHBA, m_FromHBA);
                } // if(m_ParametersCheckBoxes[BOOT_SETTINGS].isSelected())

                // Clears the per-adapter done marker, so ExecuteThread treats every remaining
                // target as not yet saved.
                thisTargetHBA.setImportSaveComplete(false);

            } // for(int i = 0; i < m_TargetHBAList.size(); i++) {

            // m_NumberHostsSkipped was reset to zero above, so numLeft is simply the number of
            // remaining hosts. It is zero or less only when every host was dropped.
            int numLeft = m_UniqueHostList.size() - m_NumberHostsSkipped;

            if (numLeft <= 0) {
                // With no host left, the run ends at once: forward movement is allowed and the
                // wizard is marked finished without starting the thread.
                enableMoveForward(true);

                m_StatusArea.append(" - No Hosts with valid passwords were found.\n");

                m_ImportWizard.m_bUserFinishedOperation = true;
                return; // every host was skipped...
            }

            // Blocks a second Execute press and backward movement while operations run. Neither is
            // turned back on in the shown code.
            m_ExecuteButton.setEnabled(false); // don't allow the user to hit the button again...
            this.canMoveBackward = false; // don't allow user to go backward...

            // Resets the completion counter in the data model. The completion runnable writes to
            // it after each handled operation.
            this.getDataModel().setValue("importhba.operationcomplete.count", new Integer(0));

            // Passes the three flags by value, so the thread's path is fixed when it starts.
            m_ExecuteThread = new ExecuteThread(m_Firmware_Updated, m_Network_Updated, m_Targets_Updated, this);
            m_ExecuteThread.start();

            return;

        }

        /**
         * Copies the IPv4 addresses and protocol state from the source, asks how to set the
         * target's IPv4 address, and combines the DHCP bit. When both adapters support IPv6 with
         * ACB, it asks about IPv6 as well. If IPv4 or IPv6 ends up disabled on the target, that
         * family's addresses and option bits are cleared.
         */
        private void storeNetworkSettings(HBA targetHBA, HBA sourceHBA) {

            // ...copy the IP4 address
            boolean ipv4Enabled = HBA.isIPv4ProtocolEnabled(sourceHBA) || !sourceHBA.isACBSupported();

            targetHBA.setIPv4ProtocolEnabled(ipv4Enabled);

            targetHBA.getNodeInfo().cloneIPv4Addr(sourceHBA.getNodeInfo()); // irregardless of ipv4Enabled...

            // Now deal with the DHCP flag...
            int dhcpAction = NO_DHCP;
            // Only an ACB-capable target with IPv4 off skips the address dialog. dhcpAction then
            // keeps its initial NO_DHCP, so the DHCP bit is cleared below.
            if (!ipv4Enabled && targetHBA.isACBSupported()) {
                // always clear the destination IP Address if the IPv4 protocol is not enabled...
                targetHBA.getNodeInfo().clearIPv4Addr();
            } // if(!ipv4Enabled)
            else {
                dhcpAction = getTargetIPv4Address(targetHBA, sourceHBA);
            }

            // take the network settings bits from the source and keep the rest of the target's TCP options
            int newTCPOptions = sourceHBA.getInitFW().getDevEntry().getTCPOptions() & m_NetworkSettingsBits;
            // Takes the DHCP bit from the source and every other bit from the target. For example,
            // source 0x0201 and target 0x0004 give (0x0201 & 0x200) | (0x0004 & ~0x200) = 0x0204.
            newTCPOptions |= (targetHBA.getInitFW().getDevEntry().getTCPOptions() & ~m_NetworkSettingsBits);

            // NO_DHCP clears bit 0x200 and SET_DHCP sets it. NO_ACTION, returned for a closed
            // dialog, for Leave as is, or for Use source, keeps the bit copied from the source.
            if (dhcpAction == NO_DHCP) { // user requested us to clear DHCP flag...
                newTCPOptions &= ~0x200;
            } else if (dhcpAction == SET_DHCP) { // user requested us to set the DHCP flag...
                newTCPOptions |= 0x200;
            }
            targetHBA.getInitFW().getDevEntry().setTCPOptions(newTCPOptions);

            // Adapters without ACB support are always treated as having IPv4 enabled, so only an
            // ACB-capable target can reach the clearing branch.
            boolean targetIPv4Enabled = HBA.isIPv4ProtocolEnabled(targetHBA) || !targetHBA.isACBSupported();

            if (!targetIPv4Enabled) { // clear everything related to IPv4
                targetHBA.getNodeInfo().clearIPv4Addr();
                newTCPOptions = targetHBA.getInitFW().getDevEntry().getTCPOptions();
                newTCPOptions &= ~0x200;
                targetHBA.getInitFW().getDevEntry().setTCPOptions(newTCPOptions);
            }

            boolean srcHBAIpv6Support = sourceHBA.getNodeInfo().isIPV6SupportedAndACB();
            boolean tgtHBAIpv6Support = targetHBA.getNodeInfo().isIPV6SupportedAndACB();

            boolean targetIPv6Enabled = false;

            boolean ipv6AutoLL = false;
            boolean ipv6AutoRA = false;

            // The IPv6 dialog is shown only when both adapters support IPv6 with ACB. Otherwise
            // the target's IPv6 state is left alone and reported as disabled in the trace.
            if (srcHBAIpv6Support && tgtHBAIpv6Support) {

                getTargetIPv6Address(targetHBA, sourceHBA);

                targetIPv6Enabled = HBA.isIPv6ProtocolEnabled(targetHBA) || !targetHBA.isACBSupported();

                short IPv6AddOptions = targetHBA.getInitFW().getIPv6AddFWOptions();

                // Clears the target's IPv6 addresses and bits 0 and 1 of its IPv6 additional
                // firmware options (mask 0x3), the same bits the auto-configure choice sets.
                if (!targetIPv6Enabled) { // clear everything related to IPv6
                    targetHBA.getNodeInfo().clearIPv6Addr();
                    IPv6AddOptions = targetHBA.getInitFW().getIPv6AddFWOptions();
                    IPv6AddOptions &= ~(1 << 0);
                    IPv6AddOptions &= ~(1 << 1);
                    targetHBA.getInitFW().setIPv6AddFWOptions(IPv6AddOptions);
                }
                ipv6AutoLL = iSCSIConstants.isBitSet(IPv6AddOptions, 1);
                ipv6AutoRA = iSCSIConstants.isBitSet(IPv6AddOptions, 2);

            } // if(srcHBAIpv6Support && tgtHBAIpv6Support) {

            Trace.traceAt(Trace.LEVEL_TRACE, "HBA:" + targetHBA.getHBAAndPortNameLabel() + " IPv4 Enabled:" + targetIPv4Enabled
                    + ", DHCP:" + targetHBA.isDHCPModeOn() + ", IPv4 Addr:"
                    + targetHBA.getNodeInfo().getIPV4IPAddress().toString());

            Trace.traceAt(Trace.LEVEL_TRACE, "HBA:" + targetHBA.getHBAAndPortNameLabel() + " IPv6 Enabled:" + targetIPv6Enabled
                    + ", AutoLL:" + ipv6AutoLL + ", AutoRA:" + ipv6AutoRA
                    + targetHBA.getNodeInfo().getIPV6LinkLocalAddr().toString() + ", RouteAddr1:"
                    + targetHBA.getNodeInfo().getIPV6RoutableAddr1().toString() + ", RouteAddr2:"
                    + targetHBA.getNodeInfo().getIPV6RoutableAddr2().toString());

        } // private void storeNetworkSettings(HBA targetHBA, HBA sourceHBA) {

        private void storeIscsiName(HBA targetHBA, HBA sourceHBA) {

            targetHBA.getNodeInfo().setiSCSIName(sourceHBA.getNodeInfo().getiSCSIName());
        }

        private void storeHBALevelAlias(HBA targetHBA, HBA sourceHBA) {

            targetHBA.setHBA_Level_Alias(sourceHBA.getHBA_Level_Alias());
        }

        /**
         * Copies the three HBA-level values only when both adapters are in the same model class.
         * Otherwise the target is left unchanged and nothing is reported.
         */
        private void storeHBALevelSettings(HBA targetHBA, HBA sourceHBA) {

            boolean srcAndTgtSameModelClass = sourceHBA.isSameHBAModelClass(targetHBA);

            if (srcAndTgtSameModelClass) {
                // Set HBA level Tab settings: TCPMaxWindowSize, FragmentReassemblyTimeout, ReservedTCPConfig
                targetHBA.setHBA_Level_TCPMaxWindowSize(sourceHBA.getHBA_Level_TCPMaxWindowSize());
                targetHBA.setHBA_Level_FragmentReassemblyTimeout(sourceHBA.getHBA_Level_FragmentReassemblyTimeout());

                targetHBA.setHBA_Level_ReservedTCPConfig(sourceHBA.getHBA_Level_ReservedTCPConfig());

            }

        }

        /**
         * For the same model class, the target gets a copy of the source's firmware block. It
         * keeps its own DHCP bit, IP options and (when the source supports IPv6 with ACB) IPv6
         * options, and takes the source's node alias. The iSNS discovery values are copied for
         * every model class.
         */
        private void storeFirmwareSettings(HBA targetHBA, HBA sourceHBA) {

            boolean srcAndTgtSameModelClass = sourceHBA.isSameHBAModelClass(targetHBA);

            // Firmware tab
            if (srcAndTgtSameModelClass) {
                InitFW newInitFW = new InitFW();
                newInitFW.copy(sourceHBA.getInitFW());

                // Keeps only the target's DHCP bit. Source 0x0040 with target 0x0205 gives (0x0040
                // & ~0x200) | (0x0205 & 0x200) = 0x0240.
                int newTCPOptions = newInitFW.getDevEntry().getTCPOptions();
                int existingTCPOptionsBits = targetHBA.getInitFW().getDevEntry().getTCPOptions()
                        & m_NetworkSettingsBits;
                newTCPOptions &= ~m_NetworkSettingsBits;
                newTCPOptions |= existingTCPOptionsBits;
                newInitFW.getDevEntry().setTCPOptions(newTCPOptions);

                // always keep destination's IPOptions
                newInitFW.getDevEntry().setIPOptions(targetHBA.getInitFW().getDevEntry().getIPOptions());

                boolean srcHBAIpv6Support = sourceHBA.getNodeInfo().isIPV6SupportedAndACB();

                if (srcHBAIpv6Support) {
                    newInitFW.getDevEntry().setIPv6TCPOptions(targetHBA.getInitFW().getDevEntry().getIPv6TCPOptions());
                    newInitFW.getDevEntry().setIPv6IPOptions(targetHBA.getInitFW().getDevEntry().getIPv6IPOptions());
                    newInitFW.setIPv6AddFWOptions(targetHBA.getInitFW().getIPv6AddFWOptions());
                }

                targetHBA.setInitFW(newInitFW);

                targetHBA.getNodeInfo().setAlias(sourceHBA.getNodeInfo().getAlias());
            }

            // This runs outside the model-class check, so iSNS server address and flags are copied
            // even when the firmware block is not.
            targetHBA.getiSNSDiscoveryConfig().setServerIPAddress(
                    sourceHBA.getiSNSDiscoveryConfig().getServerIPAddress());
            targetHBA.getiSNSDiscoveryConfig().setAutomaticDiscoveryFlag(
                    sourceHBA.getiSNSDiscoveryConfig().getAutomaticDiscoveryFlag());
            targetHBA.getiSNSDiscoveryConfig().setEnableiSNSDiscoveryFlag(
                    sourceHBA.getiSNSDiscoveryConfig().getEnableiSNSDiscoveryFlag());

        }

        /**
         * Replaces the target's CHAP table with the source's entries. The target's previous
         * entries are read before the table is cleared and then recorded as removed. Source
         * entries are marked changed, so they are written out.
         */
        private void storeChapTable(HBA targetHBA, HBA sourceHBA) {

            CHAPTableEntry[] chapAdded = sourceHBA.getCHAPEntries();

            CHAPTableEntry[] removedChaps = targetHBA.getCHAPEntries();

            targetHBA.clearCHAPDataBaseTable();
            targetHBA.clearRemovedChapEntries();

            // mark all entries as changed so they will definitely be written to the device...
            for (int i = 0; i < chapAdded.length; i++) {
                chapAdded[i].setHasChanged(true);
                targetHBA.addCHAPTableEntry(chapAdded[i]);
            }

            for (int i = 0; i < removedChaps.length; i++) {
                targetHBA.addRemovedChapEntry(removedChaps[i]);
            }

        }

        /**
         * Marks every existing flash target entry on the target for change and then adds the
         * source's device entries as new ones. IPv6 entries are dropped when the target lacks IPv6
         * with ACB support.
         */
        private void storeTargetSettings(HBA targetHBA, HBA sourceHBA) {

            boolean srcHBAIpv6Support = sourceHBA.getNodeInfo().isIPV6SupportedAndACB();
            boolean tgtHBAIpv6Support = targetHBA.getNodeInfo().isIPV6SupportedAndACB();

            boolean filterOutIPv6Targets = (srcHBAIpv6Support && !tgtHBAIpv6Support);

            DevDBEntry[] newRemoved = targetHBA.getFlashDeviceDataBaseEntries();

            if (newRemoved != null) {
                DevDBEntry temp;

                // For each existing entry, the flash copy is found by target ID. If there is none,
                // the device-database copy is added to flash. Only a non-null entry is edited.
                for (int i = 0; i < newRemoved.length; i++) {

                    temp = targetHBA.findFlashDataBaseEntry(newRemoved[i].getTargetID());

                    if (temp == null) {
                        temp = targetHBA.findDeviceDataBaseEntryByTargetID(newRemoved[i].getTargetID());
                        targetHBA.addFlashDeviceDataBaseEntry(temp);
                    }

                    if (temp != null) {
                        temp.setState(0);
                        short options = temp.getOptions();
                        // Clears bit 0x02 and sets bit 0x08 in the options. For example, options
                        // 0x03 become 0x09.
                        options &= 0xfd;
                        options |= 8;
                        temp.setOptions(options);
                        temp.setChangeBitMap(4);
                    }
                } // for (int i = 0; i < newRemoved.length; i++) {

            }

            // These are the source's entries from getDeviceDataBaseEntriesFullCopy. Each one kept
            // gets state 3, the default entry's session ID, and change bit 1 before it is added to
            // flash.
            DevDBEntry[] added = sourceHBA.getDeviceDataBaseEntriesFullCopy();

            DevDBEntry defaultDDB = targetHBA.getDefaultDBEntry();

            // With no default entry on the target, a six-element session ID is built. The first
            // four values are fixed and the last two come from the serial number.
            if (defaultDDB == null) {
                defaultDDB = new DevDBEntry();
                short[] tempiSID = new short[6];
                tempiSID[0] = 0x40;
                tempiSID[1] = 0x00;
                tempiSID[2] = 0x0F;
                tempiSID[3] = 0x21;
                // now add on the last 5 digits of the serial number for a little uniqueness in the device...
                int serialNumber = 9999; // default
                try {
                    String tempStr = "9999";
                    // Only serial strings longer than 5 characters supply their last five
                    // characters. A serial ending in 34567 gives 34567. A serial of 5 characters
                    // or fewer uses "9999", and a non-numeric tail also leaves 9999 after the
                    // caught parse error.
                    if (targetHBA.getSerialNumberStr().length() > 5)
                        tempStr = targetHBA.getSerialNumberStr().substring(targetHBA.getSerialNumberStr().length() - 5);

                    serialNumber = Integer.parseInt(tempStr);
                } catch (Exception ex) {

                    ex.printStackTrace();
                }

                // Splits the number into a high and a low byte. 34567 (0x8707) gives 0x87 and
                // 0x07, and 9999 (0x270F) gives 0x27 and 0x0F. Values above 65535 lose their upper
                // bits.
                tempiSID[4] = (short) ((serialNumber & 0xFF00) >> 8);
                tempiSID[5] = (short) (serialNumber & 0x00FF);

                defaultDDB.setInitiatorSessionID(tempiSID);
            }

            for (int i = 0; i < added.length; i++) {

                if (filterOutIPv6Targets && added[i].isIPv6DDB()) {
                    continue;
                }

                added[i].setState(3);
                added[i].setInitiatorSessionID(defaultDDB.getInitiatorSessionID());
                added[i].setChangeBitMap(1, true);
                targetHBA.addFlashDeviceDataBaseEntry(added[i]);

            } // for (int i = 0; i < added.length; i++) {

        }

        /**
         * Passes cloneSettings the model-class match and whether each adapter returns true for
         * is4032 or is4052. The result is then marked changed, so the boot settings are saved.
         */
        private void storeBootSettings(HBA targetHBA, HBA sourceHBA) {
            boolean srcHBAAdvBootSupport = sourceHBA.is4032() || sourceHBA.is4052();

            boolean tgtHBAAdvBootSupport = targetHBA.is4032() || targetHBA.is4052();

            boolean srcAndTgtSameModelClass = sourceHBA.isSameHBAModelClass(targetHBA);

            targetHBA.getBootInfo().cloneSettings(sourceHBA.getBootInfo(), srcAndTgtSameModelClass,
                    srcHBAAdvBootSupport, tgtHBAAdvBootSupport);

            targetHBA.getBootInfo().setHasChanged(true);
        }

        /**
         * Creates one button per label, all sized to the widest and tallest preferred size. Widths
         * of 80 and 95 give both buttons a width of 95. A null or empty label array returns null.
         */
        private JButton[] createButtons(String[] buttonLabels) {
            if (buttonLabels == null || buttonLabels.length == 0)
                return null;

            JButton[] returnButtons = new JButton[buttonLabels.length];

            int maxX = 0;
            int maxY = 0;
            for (int ii = 0; ii < buttonLabels.length; ii++) {
                returnButtons[ii] = new JButton(buttonLabels[ii]);
                Dimension thisPref = returnButtons[ii].getPreferredSize();
                maxX = (int) Math.max(maxX, thisPref.getWidth());
                maxY = (int) Math.max(maxY, thisPref.getHeight());

            } // for(int ii = 0; ii < buttonLabels.length; ii++) {

            Dimension allPref = new Dimension(maxX, maxY);
            for (int ii = 0; ii < buttonLabels.length; ii++) {
                returnButtons[ii].setPreferredSize(allPref);
                returnButtons[ii].setMinimumSize(allPref);
            } // for(int ii = 0; ii < buttonLabels.length; ii++) {

            return returnButtons;

        }

        /**
         * Offers four choices for the target's IPv4 address and returns a DHCP action code.
         * Entering an address returns NO_DHCP, and only when a new value was given. Using the
         * source's address returns NO_ACTION, so the DHCP bit follows the source. Use DHCP returns
         * SET_DHCP. Leave as is, no selection, or an unknown value returns NO_ACTION.
         */
        private int getTargetIPv4Address(HBA targetHBA, HBA sourceHBA) {

            int ENTER_IP_NOW = 0;
            int USE_IP_FROM_SOURCE = 1;
            int USE_DHCP = 2;
            int CANCEL = 3;

            String message = iSCSIConstants.getExtString("iscsi.import.wizard.hbaconfirm.panel.confirm.ip.enter")
                    + targetHBA.getHostAndHBAAndPortNameSNMACLabel()
                    + iSCSIConstants.getExtString("iscsi.import.wizard.hbaconfirm.panel.confirm.ip.enter1");

            JOptionPane pane = new JOptionPane(message);

            String[] buttons = new String[] {
                    "<html>    Enter     <br>  IP Address   </html>",
                    "<html>Use IP Address<br>from source HBA</html>",
                    "<html>              <br>   Use DHCP    </html>",
                    "<html>   Leave      <br>   IP as is    </html>" };

            pane.setOptions(buttons);

            pane.setMessageType(JOptionPane.QUESTION_MESSAGE);

            JDialog dialog = pane.createDialog(this, iSCSIConstants
                    .getExtString("iscsi.import.wizard.hbaconfirm.panel.confirm.ip.enter.title"));

            dialog.setVisible(true);

            Object selectedValue = pane.getValue();

            if (selectedValue == null) {
                return NO_ACTION;
            }

            int counter;
            // The chosen value is matched back to its index by string equality against the same
            // label array. The local constants 0 to 3 follow the order of the labels.
            for (counter = 0; counter < buttons.length; counter++) {
                if (buttons[counter].equals(selectedValue))
                    break;
            }

            if (counter == buttons.length) { // no button matched
                return NO_ACTION;
            }

            if (counter == CANCEL) {
                return NO_ACTION;
            }

            // Changes the target address only when the editor reports a new value. Any other
            // outcome returns before the address is touched.
            if (counter == ENTER_IP_NOW) {
                IPEditorDialog dialogEnterIP = new IPEditorDialog(targetHBA);
                dialogEnterIP.setLocationRelativeTo(this);

                dialogEnterIP.setValue(targetHBA.getIPAddress());

                if (!dialogEnterIP.hasNewValue()) {
                    return NO_ACTION;
                }

                targetHBA.getNodeInfo().setIPV4IPAddress((IPAddr) dialogEnterIP.getValue());

                return NO_DHCP;
            }

            if (counter == USE_IP_FROM_SOURCE) {
                targetHBA.getNodeInfo().setIPV4IPAddress(sourceHBA.getIPAddress());

                return NO_ACTION;
            }

            // counter == USE_DHCP:

            return SET_DHCP;

        }

        /**
         * Offers three choices for the target's IPv6 setup and returns the index of the choice. No
         * selection, an unknown value, or Leave as is returns CANCEL and changes nothing.
         */
        private int getTargetIPv6Address(HBA targetHBA, HBA sourceHBA) {

            int USE_IP_FROM_SOURCE = 0;
            int USE_AUTOIPV6 = 1;
            int CANCEL = 2;

            String message = iSCSIConstants.getExtString("iscsi.import.wizard.hbaconfirm.panel.confirm.ip6.enter")
                    + targetHBA.getHostAndHBAAndPortNameSNMACLabel()
                    + iSCSIConstants.getExtString("iscsi.import.wizard.hbaconfirm.panel.confirm.ip6.enter1");

            JOptionPane pane = new JOptionPane(message);

            String[] buttons = new String[] { "<html>Use IPv6 Addresses<br>from source HBA</html>",
                    "<html> Auto Configure   <br>IPv6 Addresses </html>",
                    "<html>   Leave          <br> IPv6 as is    </html>" };

            pane.setOptions(buttons);

            pane.setMessageType(JOptionPane.QUESTION_MESSAGE);

            JDialog dialog = pane.createDialog(this, iSCSIConstants
                    .getExtString("iscsi.import.wizard.hbaconfirm.panel.confirm.ip6.enter.title"));

            dialog.setVisible(true);

            Object selectedValue = pane.getValue();

            if (selectedValue == null) {
                return CANCEL;
            }

            int counter;
            for (counter = 0; counter < buttons.length; counter++) {
                if (buttons[counter].equals(selectedValue))
                    break;
            }

            if (counter == buttons.length) { // no button matched
                return CANCEL;
            }

            if (counter == CANCEL) {
                return CANCEL;
            }

            // Copies the source's IPv6 enable state, link-local and other addresses, and the IPv6
            // additional firmware options onto the target.
            if (counter == USE_IP_FROM_SOURCE) { // copy settings from source
                boolean ipv6Enabled = HBA.isIPv6ProtocolEnabled(sourceHBA);

                targetHBA.setIPv6ProtocolEnabled(ipv6Enabled);

                targetHBA.getNodeInfo().setIPV6LinkLocalAddr(sourceHBA.getNodeInfo().getIPV6LinkLocalAddr());

                targetHBA.getNodeInfo().cloneIPv6Addr(sourceHBA.getNodeInfo());

                short IPv6AddOptions = sourceHBA.getInitFW().getIPv6AddFWOptions();

                targetHBA.getInitFW().setIPv6AddFWOptions(IPv6AddOptions);

                targetHBA.setIPv6ProtocolEnabled(ipv6Enabled);

                return USE_IP_FROM_SOURCE;
            }

            // use autoconfiguration
            boolean ipv6Enabled = HBA.isIPv6ProtocolEnabled(sourceHBA);

            targetHBA.setIPv6ProtocolEnabled(ipv6Enabled);

            // Auto-configure enables IPv6 to match the source, sets bits 0 and 1 of the target's
            // IPv6 options (OR with 0x3), and clears the router address.
            short IPv6AddOptions = targetHBA.getInitFW().getIPv6AddFWOptions();

            IPv6AddOptions |= (1 << 0);
            IPv6AddOptions |= (1 << 1);

            targetHBA.getInitFW().setIPv6AddFWOptions(IPv6AddOptions);

            targetHBA.getNodeInfo().getIPV6RouterAddress().clearAddress();

            return USE_AUTOIPV6;

        }

        /**
         * Appends a "Start" line to the status area for each kind of operation this panel queues.
         * For a save-all operation, it names the adapter at the operation's current save index.
         */
        public void operationStarted(OperationEvent evt) {
            Object src = evt.getSource();
            // Uses exact class equality, so a subclass of these operations would match no branch
            // and print nothing.
            if (src.getClass() == SaveHBAAllOperation.class) {
                SaveHBAAllOperation op = (SaveHBAAllOperation) src;

                HBA[] hbaList = op.getHBAList();

                m_StatusArea.append(" - Start update: "
                        + hbaList[op.getCurrentSaveHBAIndex()].getHostAndHBAAndPortNameSNMACLabel() + ".\n");

            } else if (src.getClass() == SaveTargetSettingsOperation.class) {
                SaveTargetSettingsOperation op = (SaveTargetSettingsOperation) src;

                HBA hba = op.getHBA();

                m_StatusArea.append(" - Start update: " + hba.getHostAndHBAAndPortNameSNMACLabel() + ".\n");

            } else if (src.getClass() == RefreshHostInfoOperation.class) {

                RefreshHostInfoOperation op = (RefreshHostInfoOperation) src;

                if (op.getFullHost() != null) {
                    m_StatusArea.append(" - Start Refresh Host: " + op.getFullHost().getHost().getHostName() + "\".\n");
                }
            } else if (src.getClass() == ResetCompletionWaitOp.class) {
                ResetCompletionWaitOp op = (ResetCompletionWaitOp) src;

                if (op.getHBA().isACBSupported() && op.isACBWaitOp()) {
                    m_StatusArea.append(" - Start Recovery: " + op.getHBA().getHostAndHBAAndPortNameSNMACLabel()
                            + " .\n");
                } else {
                    m_StatusArea.append(" - Start Reset: " + op.getHBA().getHostAndHBAAndPortNameSNMACLabel() + " .\n");
                }

            } else if (src.getClass() == ResetHBAOperation.class) {
                ResetHBAOperation op = (ResetHBAOperation) src;

                m_StatusArea.append(" - Start Reset: " + op.getHBA().getHostAndHBAAndPortNameSNMACLabel() + " .\n");

            }

        }

        /**
         * Only progress messages from reset operations are shown. An exception while appending is
         * printed and traced, not passed on.
         */
        public void operationUpdate(OperationEvent evt) {

            try {
                Object src = evt.getSource();

                if (src.getClass() == ResetCompletionWaitOp.class || src.getClass() == ResetHBAOperation.class) {

                    m_StatusArea.append(" - " + evt.getMessage() + "\n");

                }

            } // try
            catch (Exception ex) {
                ex.printStackTrace();
                Trace.traceAt(Trace.LEVEL_TRACE, "Error in Save operaton: " + ex.getMessage());
            }
        }

        /**
         * Detaches this panel from the finished operation, so each operation is handled once, and
         * moves the handling onto the Swing event thread with invokeLater.
         */
        public void operationComplete(OperationEvent evt) {

            try {
                synchronized (m_OpCompleteObj) {
                    Object src = evt.getSource();
                    ((Operation) src).removeListener(this);

                    opCompleteRunnable thisOp = new opCompleteRunnable(src);

                    SwingUtilities.invokeLater(thisOp);

                }
            } // try
            catch (Exception except) {
                Trace.warn("Error in ImportWizardDialogs.operationComplete: " + except.getMessage());
                except.printStackTrace();
            }

        }

        /**
         * Event-thread handler for one finished operation. It reports the result and chains the
         * next step: save leads to reset, reset to refresh, and refresh to enabling forward
         * movement. It also wakes ExecuteThread when a save or reset step is done.
         */
        private class opCompleteRunnable implements Runnable {
            Object m_Object = null;

            private opCompleteRunnable(Object obj) {
                m_Object = obj;
            }

            /**
             * Any exception in the handling enables forward movement, so the user is not left
             * stuck. The completion counter is written to the data model in every case.
             */
            public void run() {
                int resetTimeOut = 120;
                boolean m_failed = false;

                try {

                    Object src = m_Object;

                    // The wizard's own host is the default. Save-all and refresh completions
                    // replace it with the host that ran the operation.
                    FullHost fHost = m_Host.getFullHost(); // default to the wizard's host

                    if (src.getClass() == SaveHBAAllOperation.class) {
                        SaveHBAAllOperation op = (SaveHBAAllOperation) src;

                        fHost = op.getFullHost(); // get our reference, may not be specific default host if multiple
                                                    // were selected...

                        HBA hbaList[] = op.getHBAList();

                        // Status 0 means the operation ran, and each adapter's own status is
                        // reported. Any other status reports only the first adapter as failed and
                        // skips the reset step.
                        if (op.getStatus() == 0) {

                            int[] statusList = op.getHBASaveStatusList();

                            for (int i = 0; i < hbaList.length; i++) {
                                if (statusList[i] == 0) {
                                    m_StatusArea.append(" - Update: "
                                            + hbaList[i].getHostAndHBAAndPortNameSNMACLabel() + "\" succeeded.\n");
                                } else { // complete failed...
                                    m_StatusArea.append(" - Update: "
                                            + hbaList[i].getHostAndHBAAndPortNameSNMACLabel() + "\" failed.\n");
                                }

                            } // for(int i = 0; i < hbaList.length; i++) {

                        } else {
                            m_StatusArea.append(" - Update: " + hbaList[0].getHostAndHBAAndPortNameSNMACLabel()
                                    + "\" failed.\n");

                            m_failed = true;

                        }

                        HBA hbaResetList[] = op.getHBAResetList();

                        if (hbaResetList == null) {
                            hbaResetList = new HBA[0];
                        }

                        // Queues a reset for the adapter at the current save index. With active
                        // interface 1, a ResetCompletionWaitOp is queued. Otherwise, a non-ACB
                        // save gets a ResetHBAOperation that may run beside a refresh in the same
                        // queue, and an ACB save skips the reset and refreshes directly when
                        // asked.
                        if (!m_failed) {

                            HBA[] thisHbaList = op.getHBAList();
                            int hbaCurrentIndex = op.getCurrentSaveHBAIndex();

                            String hbaName = "";
                            if (thisHbaList != null && thisHbaList[hbaCurrentIndex] != null) {
                                hbaName = thisHbaList[hbaCurrentIndex].getHostAndHBAAndPortNameSNMACLabel();
                                if (hbaName == null) {
                                    hbaName = "";
                                }
                            }

                            if (hbaList != null && thisHbaList[hbaCurrentIndex] != null
                                    && thisHbaList[hbaCurrentIndex].isACBSupported() && op.isSaveACB()) {
                                m_StatusArea.append(" - HBA Port is restarting: " + hbaName + "\n");

                            } else {
                                m_StatusArea.append(" - HBA is resetting: " + hbaName + "\n");
                            }

                            boolean refreshAfterReset = op.getRefreshAfterReset();

                            if (fHost.getActiveInterface() == 1) {

                                boolean noRefreshPrompt = true;

                                boolean isACB = (op.isSaveACB() && (op.isSaveACB()));

                                ResetCompletionWaitOp resetHBAWaitOp = new ResetCompletionWaitOp(thisHbaList[hbaCurrentIndex],

                                fHost, 5, refreshAfterReset, noRefreshPrompt, isACB);

                                resetHBAWaitOp.addListener(m_ThisWizardConfirmPanel);
                                resetHBAWaitOp.setNotifyCompleteObject(m_ExecuteThread);
                                fHost.addOperation(resetHBAWaitOp);
                            } else {

                                boolean exitAfter = false;

                                boolean isACB = (op.isSaveACB() && (op.isSaveACB()));

                                if (!isACB) {
                                    ResetHBAOperation resetHBAOp = new ResetHBAOperation(
                                            fHost, thisHbaList[hbaCurrentIndex],
                                            iSCSIConstants.CHECK_RETRY_STATUS_COUNT, refreshAfterReset, exitAfter);
                                    resetHBAOp.setOverrideSameQueueLimit(true); // allow reset even if refresh is running
                                    resetHBAOp.addListener(m_ThisWizardConfirmPanel);
                                    resetHBAOp.setNotifyCompleteObject(m_ExecuteThread);
                                    fHost.addOperation(resetHBAOp);

                                } // if(!isACB)
                                else { // issue a refresh if ACB only op...
                                    if (refreshAfterReset)
                                        startRefreshOperation(fHost);
                                }

                            }

                        } // if(!m_failed)

                        // Wakes the worker as soon as the reset is queued, whether the save failed
                        // or not, so the next host's save can be queued without waiting for this
                        // reset.
                        synchronized (m_ExecuteThread) {
                            m_ExecuteThread.notify();
                        }

                    } else if (src.getClass() == SaveTargetSettingsOperation.class) {
                        SaveTargetSettingsOperation op = (SaveTargetSettingsOperation) src;

                        HBA hba = op.getHBA();

                        if (op.getStatus() == 0) {
                            m_StatusArea.append(" - Update: " + hba.getHostAndHBAAndPortNameSNMACLabel()
                                    + "\" succeeded.\n");
                        } else { // complete failed...
                            m_StatusArea.append(" - Update: " + hba.getHostAndHBAAndPortNameSNMACLabel()
                                    + "\"failed.\n");
                            m_failed = true;
                        }

                        // Passing null refreshes every host in m_UniqueHostList. Only the
                        // operation flagged as last in the targets-only path carries this request.
                        if (op.getDoRefreshAfter()) {
                            startRefreshOperation(null);
                        }

                    } else if (src.getClass() == RefreshHostInfoOperation.class) {

                        RefreshHostInfoOperation op = (RefreshHostInfoOperation) src;

                        fHost = op.getFullHost();

                        // startRefreshOperation cleared block-refresh on this host before the
                        // refresh, so both wizard flags are set again here, under the Host lock,
                        // to keep outside refreshes out.
                        if (fHost != null) {
                            synchronized (fHost.getHost()) {
                                fHost.setWizardModeActive(true); // prevent other host refresh operations from
                                                                    // occurring for this panel
                                fHost.setWizardModeBlockRefresh(true);
                                FullHostRepository.getInstance().addFullHost(fHost);
                            }

                            m_StatusArea.append(" - HBA(s) refresh complete on Host \""
                                    + fHost.getHost().getHostName() + "\".\n");

                            int numHosts = m_UniqueHostList.size();
                            String thisHostname = fHost.getHost().getHostName();
                            String lastHostname = " ";

                            if (!m_failed) {
                                m_StatusArea.append(" -  HBA Port Import has completed successfully on Host \""
                                        + fHost.getHost().getHostName() + "\".\n");
                            }

                            // allow moving forward once the last host has been refreshed
                            lastHostname = ((FullHost) m_UniqueHostList.get(numHosts - 1)).getHost().getHostName();

                            // Forward movement is enabled when there is one host or fewer, or when
                            // the refreshed host has the same name as the last host in
                            // m_UniqueHostList. With hosts A then B, A's refresh leaves it off and
                            // B's enables it.
                            if (numHosts <= 1 || lastHostname.equals(thisHostname)) {
                                canMoveForward = true;
                            }
                        } // refresh

                    } else if (src.getClass() == ResetCompletionWaitOp.class) {
                        // When the reset asked for a refresh, the worker is not notified here.
                        // Otherwise the worker is woken so it can go on.
                        ResetCompletionWaitOp op = (ResetCompletionWaitOp) src;

                        m_StatusArea.append(" - Now Recovered \"" + op.getHBA().getHostAndHBAAndPortNameSNMACLabel()
                                + "\" .\n");

                        if (op.getRefreshAfterReset() && op.getHBA() != null) {
                            startRefreshOperation(op.getHBA().getHost().getFullHost());
                        } else {
                            synchronized (m_ExecuteThread) {
                                m_ExecuteThread.notify();
                            }
                        }
                    } else if (src.getClass() == ResetHBAOperation.class) {
                        ResetHBAOperation op = (ResetHBAOperation) src;

                        m_StatusArea.append(" - Now Recovered.\n");

                        if (op.getRefreshAfter() && op.getHBA() != null) {
                            startRefreshOperation(op.getHBA().getHost().getFullHost());
                        } else {
                            synchronized (m_ExecuteThread) {
                                m_ExecuteThread.notify();
                            }
                        }

                    }

                } // try
                catch (Exception ex) {
                    canMoveForward = true;
                    ex.printStackTrace();
                    Trace.traceAt(Trace.LEVEL_TRACE, "Error in Save operaton: " + ex.getMessage());
                }

                // Post-increment stores the count from before this completion: the first
                // completion writes 0, and the third writes 2.
                getDataModel().setValue("importhba.operationcomplete.count",
                        new Integer(m_completeCount++));

            } // public void run()

        } // private class opCompleteRunnable implements Runnable {

        /**
         * Pauses 2000 ms, then queues a forced refresh that checks link status first, either for
         * every unique host (null argument) or for one host. Block-refresh is cleared under the
         * Host lock before queuing, so the host's own refresh is allowed through.
         */
        private void startRefreshOperation(FullHost fHost) {

            try {

                // An interrupted sleep is ignored, and the refresh is queued anyway.
                Thread.sleep(2000);

            } catch (Exception e) {
            }
            if (fHost == null) {
                for (int ii = 0; ii < m_UniqueHostList.size(); ii++) {
                    fHost = (FullHost) m_UniqueHostList.get(ii);
                    if (fHost != null) {
                        Host thisHost = fHost.getHost();
                        // Only the block-refresh flag is cleared. Wizard mode stays active, and
                        // the refresh completion sets block-refresh again.
                        synchronized (thisHost) {
                            fHost.setWizardModeBlockRefresh(false);
                            FullHostRepository.getInstance().addFullHost(fHost);
                        }

                        fHost.setRefreshIgnorePrompt(true); // suppress user notification

                        boolean forceRefresh = true;
                        boolean rpcLinkStatusFirst = true;

                        RefreshHostInfoOperation refreshOp = new RefreshHostInfoOperation(fHost, forceRefresh,
                                rpcLinkStatusFirst);
                        refreshOp.addListener(this);
                        fHost.addOperation(refreshOp);

                    } // if(fHost != null) {
                }
            } // if(fHost == null) {
            else {

                Host thisHost = fHost.getHost();
                synchronized (thisHost) {
                    fHost.setWizardModeBlockRefresh(false);
                    FullHostRepository.getInstance().addFullHost(fHost);
                }

                fHost.setRefreshIgnorePrompt(true); // suppress user notification

                boolean forceRefresh = true;
                boolean rpcLinkStatusFirst = true;

                RefreshHostInfoOperation refreshOp = new RefreshHostInfoOperation(fHost, forceRefresh,
                        rpcLinkStatusFirst);
                refreshOp.addListener(this);
                fHost.addOperation(refreshOp);

            }
        } // private void startRefreshOperation(FullHost fHost) {

    } // public class ImportWizardConfirmationPanel extends WizardPanel implements ComponentListener,

}

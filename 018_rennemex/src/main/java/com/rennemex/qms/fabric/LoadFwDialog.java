/*
 * Runs a firmware update over a list of switches (Sanbox2) from one Swing dialog. The user picks a
 * folder, and a background FolderScanner groups the firmware files in it by version into FwImage
 * entries for the version combo. Start then uploads the chosen image to each reachable switch
 * through one FwLoader per switch, and each switch moves through upload, unpack, activate (warm,
 * hot or parallel hot reset) and verify. Each switch's step and outcome are kept as bit-coded
 * integers in a states map guarded by statesLock. Loader, chassis and fabric events arrive on
 * other threads and drive the state changes, while table rows, step labels and buttons are changed
 * on the event dispatch thread and java.util.Timer tasks move the progress bars. One dialog is
 * shared through instance(), and show(List) must be called to load a switch list before anything
 * else runs.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.FwFile;
import com.rennemex.device.fcfabric.FwLoader;
import com.rennemex.device.fcfabric.FwVersion;
import com.rennemex.device.fcfabric.MultiAction;
import com.rennemex.device.fcfabric.MultiResult;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.device.fcfabric.event.FwLoadError;
import com.rennemex.device.fcfabric.event.FwLoaderEvent;
import com.rennemex.device.fcfabric.event.FwLoaderEventListener;
import com.rennemex.device.fcfabric.switchAttributes.SwitchAttribute;
import com.rennemex.ui.DirFileFilter;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QFileChooser;
import com.rennemex.ui.QLabel;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.CertificateChecker;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.QFileUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;
import com.rennemex.util.UserPreferences;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.plaf.metal.MetalProgressBarUI;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Modal firmware-load dialog that also listens to the switches it updates. The fabric listener is
 * added in processSwitchList, loader and chassis listeners in startLoading, and the component
 * listener on the table's scroll pane in createStatusPanel, so each kind of event only arrives
 * once that step has run.
 */
@SuppressWarnings("serial")
public class LoadFwDialog extends QDialog implements ChassisEventListener, FwLoaderEventListener, FabricEventListener,
        ComponentListener {

    /**
     * Used as the dialog title and also as the title of the folder chooser and the bad-CRC message
     * box.
     */
    protected String title = FabricTreeControl.getResource("LoadFwDialog.title");

    protected QButton startButton;
    protected QButton cancelButton;
    protected QButton closeButton;
    protected QButton browseButton;
    protected QButton rescanButton;
    private QLabel versionLbl;
    private QLabel folderLbl;
    protected JTextField folderFld;
    /**
     * Holds either FwImage entries or the placeholder strings SCANNING_MSG and NO_VALID_IMAGES;
     * only an FwImage selection can enable Start.
     */
    protected JComboBox versionCombo;
    protected JLabel uploadLbl;
    protected JLabel unpackLbl;
    protected JLabel activateLbl;
    /**
     * Red italic line under the combo that says images are missing for some switches;
     * resetVersionComboAndMsg sets it back to a single space.
     */
    protected JLabel msgLbl;
    private JTable table;
    private JScrollPane scrollPane;
    /**
     * One row per switch, with columns holding an UploadProgress, the Sanbox2 itself and a message
     * string.
     */
    protected DefaultTableModel tableModel;
    /**
     * The maximum of this renderer's bar is the scale for every progress value computed in the
     * dialog, including timer-driven and byte-count progress.
     */
    private ProgressBarCellRenderer progressCellRenderer;
    /**
     * Created once in initFileChooser and kept across later shows of the shared dialog, so it
     * remembers the last chosen directory.
     */
    private QFileChooser fChooser;
    /**
     * Rebuilt from imageTypes in setSwitchList each time a new switch list is shown.
     */
    private FwFileFilter fileFilter;

    /**
     * The order must match PROG_COL, SW_COL and MSG_COL, because StatusTableModel adds the headers
     * by those indices and the renderer is attached by index.
     */
    private static final String[] COL_HDRS = {
            FabricTreeControl.getResource("LoadFwDialog.progressHdr"),
            FabricTreeControl.getResource("LoadFwDialog.switchHdr"),
            FabricTreeControl.getResource("LoadFwDialog.messageHdr") };

    /**
     * Step-label icons: blank while a step has not finished, a check when it passed, a warning
     * icon when any switch failed it.
     */
    protected static final ImageIcon BLANK_IMG = new ImageIcon(ImageLoader.getImage("16x16Blank.gif"));
    protected static final ImageIcon PASS_IMG = new ImageIcon(ImageLoader.getImage("CheckmarkGreen.gif"));
    protected static final ImageIcon FAIL_IMG = new ImageIcon(ImageLoader.getImage("StatusWarningSm.gif"));

    /**
     * Read from throwaway combos to capture the look-and-feel defaults, so the combo can be put
     * back after it was styled red and italic for missing images.
     */
    private static final Font COMBO_FONT_PLAIN = (new JComboBox<String>()).getFont();
    private static final Font COMBO_FONT_ITALIC = COMBO_FONT_PLAIN.deriveFont(Font.ITALIC);
    private static final Color COMBO_FOREGROUND = (new JComboBox<String>()).getForeground();

    /**
     * The busy cursor is shown during the CRC check and while a folder scan and combo fill run.
     */
    protected static final Cursor BUSY_CURSOR = new Cursor(Cursor.WAIT_CURSOR);
    protected static final Cursor DEFAULT_CURSOR = Cursor.getDefaultCursor();

    /**
     * Resource strings shown in the version combo or message label instead of an image.
     */
    private static final String SCANNING_MSG = FabricTreeControl.getResource("LoadFwDialog.scanning");
    private static final String NO_VALID_IMAGES = FabricTreeControl.getResource("LoadFwDialog.noValidImage");
    private static final String MISSING_IMAGES = FabricTreeControl.getResource("LoadFwDialog.missingImages");
    private static final String MISSING_IMAGE = FabricTreeControl.getResource("LoadFwDialog.missingImage");

    /**
     * Also used indirectly by setSwitchList, which sizes the viewport as row height times row
     * count.
     */
    private static final int ROW_HEIGHT = 24;
    private static final int PROG_COL_MIN_WIDTH = 125;
    private static final int SW_COL_MIN_WIDTH = 120;

    /**
     * Fixed column indices into the table model; the model never reorders them and header dragging
     * is turned off.
     */
    private static final int PROG_COL = 0;
    private static final int SW_COL = 1;
    private static final int MSG_COL = 2;

    /**
     * States are bit sets: the second byte names the step (0x0100 upload, 0x0200 unpack, 0x0400
     * activate, 0x0800 verify) and the low byte its outcome, joined with |. For example, UNPACKING
     * | PASSED is 0x0204.
     */
    private static final int IDLE = 0x0000;

    // two bytes for upload
    private static final int UPLOADING = 0x0100 | 0x0000;

    // two bytes for install
    private static final int UNPACKING = 0x0200 | 0x0000;
    private static final int ACTIVATING = 0x0400 | 0x0000;
    private static final int VERIFYING = 0x0800 | 0x0000;

    // these are offset to apply to process bytes above
    private static final int WAITING = 0x0001;
    private static final int TIMED_OUT = 0x0002;
    private static final int PASSED = 0x0004;
    private static final int FAILED = 0x0008;
    private static final int PENDING = 0x0010; // expect a fw version check to update state

    /**
     * Every bit is set, so checks for the FAILED or PASSED bit also match a canceled switch;
     * isIdle and isReadyToVerify therefore count canceled switches as finished.
     */
    private static final int CANCELED = 0xffff;

    // not exactly bits
    private static final int WARM_RESET = 0;
    private static final int HOT_RESET = 1;
    private static final int PARALLEL_HOT_RESET = 2;

    /**
     * Set by show through setSwitchList and nulled by clearReferences after close.
     */
    private List switchList;
    /**
     * File types the current switches need, from FwFile.getImageTypes; an image lacking any of
     * them keeps Start disabled and is drawn red in the combo.
     */
    private int[] imageTypes;
    /**
     * Switches whose reset reported success and that are waiting to be moved to VERIFYING |
     * PENDING.
     */
    private Set waitList = new HashSet();
    /**
     * Switches sent to activation; in parallel mode it keeps only the switches left for a later
     * ordinary hot reset.
     */
    private List resetList = new Vector();
    /**
     * Switches whose feature set supports parallel hot reset, split out of resetList in activate.
     */
    private List parallel = new Vector();

    /**
     * Taken from the first switch in the list and used for all multi-switch reset calls.
     */
    private Fabric fabric;
    /**
     * Maps each switch to its Integer state. It is read and written from the event thread, loader
     * threads and the timer thread, so every access holds statesLock.
     */
    private Map states = new HashMap();
    /**
     * Zero-length array used only as the monitor for states.
     */
    private byte[] statesLock = new byte[0];
    /**
     * One FwLoader per switch, created in processSwitchList and cancelled and removed in
     * clearFwLoaders.
     */
    private Map fwLoaders = new HashMap();
    /**
     * Latest progress task per switch, so a new timer for the same switch can stop the old one.
     */
    private Map progressTasks = new HashMap();
    /**
     * Replaced in resetDialog because a cancelled java.util.Timer cannot schedule new tasks.
     */
    private Timer timer = new Timer();
    /**
     * Selected image, or null when the folder held no valid image, which keeps Start and the combo
     * disabled.
     */
    protected FwImage image;
    /**
     * Set by setRstType before the activate warning, because the warning text depends on it.
     */
    private int resetType;
    /**
     * True from cancel() until the next Start or reset. While true, upload progress events are
     * dropped and window-close requests are ignored.
     */
    private boolean canceling;

    /**
     * Passed to each FwLoader created for the switch list.
     */
    private CertificateChecker certChecker;
    private static LoadFwDialog instance;

    /**
     * Selection before a rescan, so the filler can select the same version again after refilling
     * the combo.
     */
    private FwImage prevImage;
    /**
     * Kept so that close() can abort a scan or fill still in progress.
     */
    private FolderScanner scanner;
    private VersionComboFiller filler;

    /**
     * If no instance yet, then create.
     * 
     * @param frame
     * @return instance
     */
    public static synchronized LoadFwDialog instance(Frame frame) {
        // Synchronized so concurrent callers share one dialog; the frame argument is used only by
        // the first call that builds it.
        if (instance == null) {
            instance = new LoadFwDialog(frame);
        }
        return (instance);
    }

    /**
     * Clears the singleton instance.
     */
    public static void clearStatics() {
        // The next instance(frame) call then builds a new dialog for the given frame.
        instance = null;
    }

    private void clearReferences() {
        // Switch list and scan helpers are dropped after close. VersionSelectionListener checks
        // switchList for null, so combo changes after close do not touch the table.
        switchList = null;
        scanner = null;
        filler = null;
    }

    /**
     * Constructor.
     * 
     * @param frame
     */
    private LoadFwDialog(Frame frame) {
        // Private so the dialog is only obtained through instance(). The certificate checker is
        // fetched once and shared by every loader this dialog creates.
        super(frame, true);
        certChecker = CertChecker.getInstance(frame);
        layoutDialog();
    }

    /**
     * Sets the layout and add components to the panel.
     */
    private void layoutDialog() {

        setTitle(title);
        Container pane = getContentPane();
        pane.setLayout(new GridBagLayout());

        // The content pane stacks three full-width rows: file selection, status, and command
        // buttons anchored bottom right.
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.BOTH;

        pane.add(createFilePanel(), gc);
        // Only the status panel gets vertical weight, so extra dialog height goes to the table;
        // weighty is set back to zero for the button row.
        gc.weighty = 1.0;
        pane.add(createStatusPanel(), gc);
        gc.weighty = 0.0;
        gc.anchor = GridBagConstraints.SOUTHEAST;
        pane.add(createButtonPanel(), gc);
        // Added after createFilePanel has built folderFld, which would otherwise still be null.
        folderFld.addKeyListener(new FolderListener());
    }

    /**
     * Create the panel containing the file selection components.
     * 
     * @return panel
     */
    private JPanel createFilePanel() {

        // Builds three grid rows: folder label, field and Browse; version label, combo and Rescan;
        // an empty filler and the message label. RELATIVE lets the middle component fill the row
        // up to its last cell, and REMAINDER ends each row.
        JPanel panel = new JPanel();

        String label = FabricTreeControl.getResource("LoadFwDialog.folderLbl");
        panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 23, 11));

        panel.setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.fill = GridBagConstraints.BOTH;

        gc.gridwidth = 1;
        folderLbl = new QLabel(label);
        panel.add(folderLbl, gc);
        gc.weightx = 1.0;
        gc.gridwidth = GridBagConstraints.RELATIVE;
        gc.insets = new Insets(0, 12, 0, 11);
        folderFld = new JTextField(32);
        folderLbl.setLabelFor(folderFld);
        folderFld.setMargin(new Insets(2, 2, 2, 2));
        panel.add(folderFld, gc);

        gc.weightx = 0.0;
        gc.insets = new Insets(0, 0, 0, 0);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.NONE;
        browseButton = new QButton(new BrowseButtonAction());
        panel.add(browseButton, gc);

        gc.gridwidth = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(3, 0, 0, 0);
        label = FabricTreeControl.getResource("LoadFwDialog.versionLbl");
        versionLbl = new QLabel(label);
        panel.add(versionLbl, gc);
        gc.weightx = 1.0;
        gc.gridwidth = GridBagConstraints.RELATIVE;
        gc.insets = new Insets(3, 12, 0, 12);
        versionCombo = new JComboBox();
        versionLbl.setLabelFor(versionCombo);
        // Selection changes set the dialog's image and the missing-file messages; see
        // VersionSelectionListener.
        versionCombo.addActionListener(new VersionSelectionListener());
        versionCombo.setRenderer(new VersionComboRenderer());
        panel.add(versionCombo, gc);

        gc.weightx = 0.0;
        gc.insets = new Insets(3, 0, 0, 0);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.NONE;
        rescanButton = new QButton(new RescanButtonAction());
        panel.add(rescanButton, gc);

        // make the rescan button the same size as browse
        QUIUtils.equalizeComponentSizes(new JComponent[] { rescanButton, browseButton });

        gc.gridwidth = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(5, 0, 0, 11);
        panel.add(new JPanel(), gc); // filler
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.insets = new Insets(5, 15, 0, 12);
        gc.weightx = 1.0;
        // Starts as one space and is styled red italic here, so any text later placed in it reads
        // as a warning.
        msgLbl = new QLabel(" ");
        msgLbl.setFont(msgLbl.getFont().deriveFont(Font.ITALIC));
        msgLbl.setForeground(Color.RED);
        panel.add(msgLbl, gc);

        return (panel);
    }

    /**
     * Create the status panel containing the update step and progress labels.
     * 
     * @return panel
     */
    private JPanel createStatusPanel() {

        // Lays out a column of step labels to the left of the switch table.
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 11));

        panel.setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.NORTHWEST;

        JPanel labels = new JPanel();
        labels.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 11));
        labels.setLayout(new BoxLayout(labels, BoxLayout.Y_AXIS));
        String label = FabricTreeControl.getResource("LoadFwDialog.uploadLbl");
        // These initial icons are replaced with blanks by resetStepLabels, which resetDialog calls
        // during setSwitchList before the dialog is shown.
        uploadLbl = new JLabel(label, PASS_IMG, JLabel.TRAILING);
        labels.add(uploadLbl);
        labels.add(Box.createVerticalStrut(5));
        label = FabricTreeControl.getResource("LoadFwDialog.unpackLbl");
        unpackLbl = new JLabel(label, FAIL_IMG, JLabel.TRAILING);
        labels.add(unpackLbl);
        labels.add(Box.createVerticalStrut(5));
        label = FabricTreeControl.getResource("LoadFwDialog.activateLbl");
        activateLbl = new JLabel(label, PASS_IMG, JLabel.TRAILING);
        labels.add(activateLbl);

        JPanel tablePanel = new JPanel();

        tablePanel.setLayout(new GridBagLayout());
        gc.weighty = 1.0;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;

        // StatusTableModel makes every cell read-only and fixes the three columns.
        tableModel = new StatusTableModel();
        table = new JTable(tableModel);
        table.getTableHeader().setReorderingAllowed(false);
        table.setRowHeight(ROW_HEIGHT);
        table.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        table.setFocusable(false);
        // Auto resize is turned off so column widths come only from sizeColumns.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        TableColumn column = table.getColumnModel().getColumn(PROG_COL);
        progressCellRenderer = new ProgressBarCellRenderer();
        // Only the progress column gets the custom renderer; the switch and message columns use
        // default rendering of toString.
        column.setCellRenderer(progressCellRenderer);

        scrollPane = new JScrollPane(table);
        // Resizing the scroll pane calls componentResized, which refits the columns to the new
        // width.
        scrollPane.addComponentListener(this);
        tablePanel.add(scrollPane, gc);

        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 0.0;
        gc.weighty = 1.0;
        panel.add(labels, gc);
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx = 1.0;
        panel.add(tablePanel, gc);

        return (panel);
    }

    /**
     * Size the progress and switch columns to fit, and give the message column the remaining width.
     */
    protected void sizeColumns() {

        // The message column gets the width left after the other two. For example, a 600-pixel
        // scroll pane with 125 for progress and 120 for switch leaves 355 for messages; this value
        // is passed as the minimum to sizeColumnToFit.
        QUIUtils.sizeColumnToFit(table, PROG_COL, PROG_COL_MIN_WIDTH);
        int progWidth = table.getColumnModel().getColumn(PROG_COL).getWidth();

        QUIUtils.sizeColumnToFit(table, SW_COL, SW_COL_MIN_WIDTH);
        int swWidth = table.getColumnModel().getColumn(SW_COL).getWidth();

        int msgWidth = scrollPane.getWidth() - progWidth - swWidth;
        QUIUtils.sizeColumnToFit(table, MSG_COL, msgWidth);
    }

    /**
     * Create the panel containing the dialog command buttons.
     * 
     * @return panel
     */
    private JPanel createButtonPanel() {

        // Cancel and Close are later toggled as a pair by CancelButtonSetter, so exactly one of
        // them is enabled.
        startButton = new QButton(new StartButtonAction());
        cancelButton = new QButton(new CancelButtonAction());
        closeButton = new QButton(new CloseButtonAction());

        setContextHelpFile(QHelpUtilities.getResource("QDialog.loadFirmwareDialogHelp"));
        return (QUIUtils.createCmdBtnPanel(new QButton[] { startButton, cancelButton, closeButton, helpContextButton }));
    }

    /**
     * Pack, size, center, and make this dialog visible.
     * 
     * @param switchList
     */
    public void show(List switchList) {
        // initFileChooser fills folderFld the first time, so it runs before scanFolder reads that
        // field.
        initFileChooser();
        // Loading the switch list before pack lets the table rows count toward the packed size;
        // sizeColumns runs after pack because it reads the scroll pane's width.
        setSwitchList(switchList);
        pack();
        sizeColumns();
        QUIUtils.center(this);

        // Runs on the timer thread 200 ms after show; this timer is the one resetDialog created
        // during setSwitchList.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                QUIUtils.twiddle(LoadFwDialog.this);
            }
        }, 200);

        // The scan starts before setVisible, so the combo may still show SCANNING_MSG when the
        // dialog appears.
        scanFolder();
        setVisible(true);
    }

    /**
     * Save the switch list, determine the FW image types required, reset the dialog,
     * and initialize the table.
     * 
     * @param switchList
     */
    protected void setSwitchList(List switchList) {
        // Order matters: imageTypes must be set before the file filter is built, and resetDialog
        // must clear the old rows and states before processSwitchList adds the new ones.
        this.switchList = switchList;
        imageTypes = FwFile.getImageTypes(switchList);
        fileFilter = new FwFileFilter(imageTypes);
        resetDialog();
        processSwitchList();

        // The viewport height fits every row, for example 5 switches at 24 pixels each give 120
        // pixels.
        int height = table.getRowHeight() * table.getRowCount();
        Dimension dim = new Dimension(64, height);
        table.setPreferredScrollableViewportSize(dim);
    }

    /**
     * Clear all local storage saved data, restart the timer, reset the buttons and labels, and clear the table.
     */
    private void resetDialog() {
        // Detaches from the previous list's fabric; processSwitchList attaches to the fabric of
        // the new list.
        if (fabric != null) {
            fabric.removeEventListener(this);
        }

        canceling = false;
        // Loaders are cancelled before states is cleared, and fabric is cleared before
        // processSwitchList looks it up again.
        clearFwLoaders();
        synchronized (statesLock) {
            states.clear();
        }
        waitList.clear();
        resetList.clear();
        parallel.clear();
        progressTasks.clear();
        // Cancelling the timer stops every progress task; a new Timer is needed because a
        // cancelled one cannot schedule new tasks.
        timer.cancel();
        fabric = null;
        timer = new Timer();

        // Setting the row count to zero removes every row, so processSwitchList starts from an
        // empty table.
        tableModel.setRowCount(0);

        setBrowseRescanStartEnabled(true);
        setCancelButtonEnabled(false);

        resetStepLabels();

        resetVersionComboAndMsg();
    }

    /**
     * Cancel and remove all firmware loaders.
     */
    protected void clearFwLoaders() {
        // Removes through the iterator so the map can be emptied while it is being walked.
        Iterator itr = fwLoaders.values().iterator();
        while (itr.hasNext()) {
            FwLoader loader = (FwLoader) itr.next();
            loader.cancel();
            itr.remove();
            loader.removeEventListener(this);
        }
    }

    /**
     * Clear and disable the step labels.
     * Runs directly on the event dispatch thread, otherwise uses invokeAndWait.
     */
    protected void resetStepLabels() {
        // SwingUtilities.invokeAndWait throws an Error when called on the event thread, so the
        // resetter runs directly there; off that thread the caller waits until the labels are
        // cleared.
        Runnable resetter = new StepLabelResetter();
        if (SwingUtilities.isEventDispatchThread())
            resetter.run();
        else
            try {
                SwingUtilities.invokeAndWait(resetter);
            } catch (Exception ite) {
                ite.printStackTrace();
            }
    }

    /**
     * Clear the message label and restore the version combo's font and color.
     */
    private void resetVersionComboAndMsg() {
        // Undoes the red italic warning styling applied by VersionSelectionListener when an image
        // lacks files for some switches.
        msgLbl.setText(" ");
        versionCombo.setFont(COMBO_FONT_PLAIN);
        versionCombo.setForeground(COMBO_FOREGROUND);
    }

    /**
     * Use a private class so we can resetStepLabels from non event thread.
     */
    private class StepLabelResetter implements Runnable {

        @Override
        public void run() {
            // All three step labels are blanked and disabled. Start enables the upload label, the
            // first unpack request enables the unpack label, and activate enables the activate
            // label.
            uploadLbl.setIcon(BLANK_IMG);
            uploadLbl.setEnabled(false);
            unpackLbl.setIcon(BLANK_IMG);
            unpackLbl.setEnabled(false);
            activateLbl.setIcon(BLANK_IMG);
            activateLbl.setEnabled(false);
        }
    }

    /**
     * Reset the status table.
     */
    protected void resetTable() {
        // Requires the states entries made by processSwitchList, because changeState unboxes the
        // stored state and fails if a switch has none. Rows keep their switch; only progress and
        // message are cleared.
        for (Iterator itr = switchList.iterator(); itr.hasNext();) {
            Sanbox2 sanbox = (Sanbox2) itr.next();
            changeState(sanbox, IDLE);
            updateProgress(sanbox);
            updateMessage(sanbox, null);
        }
    }

    /**
     * Process the list of switches.
     */
    private void processSwitchList() {
        // The whole loop holds statesLock so that no event handler sees a switch with a row but no
        // state.
        synchronized (statesLock) {
            Sanbox2 sanbox;
            for (Iterator itr = switchList.iterator(); itr.hasNext();) {
                sanbox = (Sanbox2) itr.next();
                // The fabric is looked up only from the first switch and then serves every later
                // one; the listener is added once.
                if (fabric == null) {
                    fabric = FabricList.getFabric(sanbox);
                    fabric.addEventListener(this);
                }
                // The message cell starts as null and is filled later by updateMessage.
                Object[] row = { new UploadProgress(), sanbox, null };
                tableModel.addRow(row);
                states.put(sanbox, new Integer(IDLE));
                fwLoaders.put(sanbox, new FwLoader(sanbox, certChecker));
            }
        }

    } // end processSwitchList

    /**
     * Set the reset type based on the NDCLA support of the switches. If all switches are
     * NDCLA supporting OR are unreachable, they use a hot reset. Otherwise, they all use
     * warm reset, even if some of the switches in the list do support NDCLA.
     */
    protected void setRstType() {

        // Unreachable switches are skipped rather than counted against hot reset. For example,
        // with one switch unreachable and two reachable switches whose couldNdcla(version) is
        // true, resetType is HOT_RESET; if either reachable switch returned false it would be
        // WARM_RESET. Requires image to be set.
        boolean canLoadAll = true;

        for (Iterator itr = switchList.iterator(); itr.hasNext();) {
            Sanbox2 sw = (Sanbox2) itr.next();

            // switch mgmt. port may not be connected to network
            if (sw.isReachable() && !sw.couldNdcla(image.getVersion()))
                canLoadAll = false;
        }

        if (canLoadAll)
            resetType = HOT_RESET;
        else
            resetType = WARM_RESET;

    }

    /**
     * Set the file chooser to use the folder in the working directory preference.
     */
    private void initFileChooser() {
        // Runs only on the first show; later shows keep the user's folder field and chooser
        // directory.
        if (fChooser == null) {
            String dirPath = UserPreferences.getInstance().getWorkingDirectory();
            fChooser = new QFileChooser(dirPath);
            fChooser.resetChoosableFileFilters();
            fChooser.addChoosableFileFilter(new DirFileFilter());
            fChooser.setAcceptAllFileFilterUsed(false);
            fChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            folderFld.setText(dirPath);
        }
    }

    /**
     * Remove all listeners and make invisible.
     */
    protected void close() {
        // Chassis listeners are removed at once on the calling thread, and the remaining cleanup
        // is queued on the event thread.
        for (Iterator itr = switchList.iterator(); itr.hasNext();)
            ((Sanbox2) itr.next()).removeChassisEventListener(this);

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // resetDialog cancels loaders and timers before the scan helpers are aborted and
                // their references dropped.
                resetDialog();
                if (scanner != null)
                    scanner.abort();
                if (filler != null)
                    filler.abort();
                clearReferences();
                setVisible(false);
            }
        });
    }

    /**
     * Set canceling flag, disable cancel button, and cancel all of the downloads.
     */
    protected void cancel() {
        // The flag is set first so that upload progress events arriving during cancellation are
        // dropped.
        canceling = true;
        setCancelButtonEnabled(false);
        Sanbox2 sw;
        long tov;
        String message = FabricTreeControl.getResource("LoadFwDialog.canceling");
        for (Iterator itr = switchList.iterator(); itr.hasNext();) {
            sw = (Sanbox2) itr.next();
            // The canceling message appears only for switches whose maximum radius timeout is
            // above 2000 ms.
            tov = sw.getMaxRadiusTimeout();
            if (tov > 2000L)
                updateMessage(sw, message);
            ((FwLoader) fwLoaders.get(sw)).cancel();
        }

    }

    /**
     * Handles the user pressing the start button.
     */
    class StartButtonAction extends AbstractAction {

        public StartButtonAction() {
            super(FabricTreeControl.getResource("LoadFwDialog.startButton"));
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            // Controls are disabled and the table and step labels reset before the CRC check, and
            // every early return below enables them again.
            canceling = false;
            setBrowseRescanStartEnabled(false);
            resetTable();
            resetStepLabels();
            boolean proceed = false;

            try {
                // the busy cursor is not used in Element Manager
                if (!DeviceUtilities.isElementManager())
                    setCursor(BUSY_CURSOR);
                // A failed CRC check shows an error and stops before any warning or switch work.
                if (image.areCrcsGood())
                    proceed = true;
                else {
                    setCursor(DEFAULT_CURSOR);
                    String message = FabricTreeControl.getResource("LoadFwDialog.badCrc");
                    JOptionPane.showMessageDialog(LoadFwDialog.this, message, title, JOptionPane.ERROR_MESSAGE);
                    setBrowseRescanStartEnabled(true); // since all steps not complete, it's allowed
                }
            } finally {
                setCursor(DEFAULT_CURSOR);
            }

            if (proceed == true) {

                FwVersion imageVersion = image.getVersion();

                // issue the warning ONLY for an earlier firmware than 8.0
                if (isSelectedFWPreTR(image.getVersion()))
                    if (!trPortWarning()) {
                        setBrowseRescanStartEnabled(true); // since all steps not complete, it's allowed
                        return;
                    }
                // The reset type must be known before activateWarning, which picks its message key
                // from it.
                setRstType();
                if (!activateWarning()) {
                    setBrowseRescanStartEnabled(true); // since all steps not complete, it's allowed
                    return;
                }
                uploadLbl.setEnabled(true);

                Iterator itr = switchList.iterator();
                while (itr.hasNext()) {
                    final Sanbox2 sw = (Sanbox2) itr.next();
                    // An unreachable switch is marked UPLOADING | FAILED (0x0108) at once and
                    // never gets a loader thread.
                    if (!sw.isReachable()) {
                        changeState(sw, (IDLE | UPLOADING | FAILED));
                        updateProgress(sw);
                        String message = FabricTreeControl.getResource("LoadFwDialog.unreachable");
                        updateMessage(sw, message);
                    } else {
                        // The state is set before the thread starts, so the isUploading check
                        // after the loop sees every switch that was started.
                        changeState(sw, UPLOADING);
                        // only shown for switches with a long radius timeout
                        if (sw.getMaxRadiusTimeout() > 2000L)
                            updateMessage(sw, FabricTreeControl.getResource("LoadFwDialog.uploading"));

                        // loader.start returns a result, so each switch gets its own thread and
                        // several uploads run side by side.
                        new Thread() {

                            @Override
                            public void run() {
                                startLoading(sw);
                            }
                        }.start();
                    }
                }

                // no switch is uploading, so mark the upload step failed
                if (!isUploading()) {
                    uploadLbl.setIcon(FAIL_IMG);
                    setBrowseRescanStartEnabled(true);
                }
            }
        }

    } // end StartButtonAction

    // for check of selected FW version: isSelectedFWPreTR (major version below 8)
    private boolean isSelectedFWPreTR(FwVersion fwVersion) {
        // For example, an image version 7.x gives true, and 8.0 gives false.
        boolean isPreTR;
        if (fwVersion.getMajor() < 8)
            isPreTR = true;
        else
            isPreTR = false;
        return isPreTR;
    }

    /**
     * Start the firmware loader for the specified switch.
     * 
     * @param sw
     */
    private void startLoading(Sanbox2 sw) {
        // Listeners are added before loader.start so that no event from this load is missed.
        sw.addChassisEventListener(this);
        FwLoader loader = (FwLoader) fwLoaders.get(sw);
        loader.addEventListener(this);
        updateProgress(sw);
        // image.get(sw) picks the file in the image that matches this switch; a start result of 6
        // is handled as a cancel.
        int result = loader.start(image.get(sw));
        if (result == 6)
            handleFwLoadCancel(sw);
    }

    /**
     * Do a hot or warm reset on the switches.
     */
    private void activate() {
        Sanbox2 sw;

        // Only switches that finished unpacking (UNPACKING | PASSED) are activated. Each is first
        // marked ACTIVATING | PENDING, which makes the 2036 fabric event start its timer.
        resetList.clear();
        Iterator itr = switchList.iterator();
        while (itr.hasNext()) {
            sw = (Sanbox2) itr.next();
            if (checkState(sw, UNPACKING | PASSED)) {
                resetList.add(sw);
                changeState(sw, ACTIVATING | PENDING);
                updateProgress(sw);
            }
        }

        // No switch unpacked successfully, so the controls come back once every switch is
        // finished.
        if (resetList.size() == 0) {
            setBrowseRescanStartEnabled(isIdle());
            return;
        }

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                activateLbl.setEnabled(true);
            }
        });

        // In a warm reset each switch goes straight to ACTIVATING with a timer scaled by factor 4,
        // before warmResetMulti is sent to the whole list.
        if (resetType == WARM_RESET) {
            for (Iterator switches = resetList.iterator(); switches.hasNext();) {
                sw = (Sanbox2) switches.next();
                setBrowseRescanStartEnabled(false);
                changeState(sw, ACTIVATING);
                updateProgress(sw);
                startProgressTimer(sw, MultiAction.calculateActivateTov(resetList, sw, 4));
            }
            fabric.warmResetMulti(resetList);
        } else {
            // In a hot reset, switches with the parallel hot reset feature are moved out of
            // resetList into parallel.
            waitList.clear();
            parallel.clear();
            for (Iterator switches = resetList.iterator(); switches.hasNext();) {
                sw = (Sanbox2) switches.next();
                if (sw.getFeatureSet().getParallelHotResetFeature()) {
                    parallel.add(sw);
                    switches.remove();
                }
            }
            // Parallel mode is used only for two or more capable switches. A single one goes back
            // into resetList, and the whole list is hot reset together. In parallel mode the rest
            // of resetList is hot reset later by a Waiter started from handleActivateComplete.
            if (parallel.size() > 1) {
                resetType = PARALLEL_HOT_RESET;
                fabric.parallelHotResetMulti(parallel);
            } else {
                resetList.addAll(parallel);
                fabric.hotResetMulti(resetList);
            }
        }

    } // end activate

    /**
     * Handles the user pressing the cancel button.
     */
    class CancelButtonAction extends AbstractAction {

        public CancelButtonAction() {
            super(FabricTreeControl.getResource("LoadFwDialog.cancelButton"));
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            // Disabling Cancel enables Close through CancelButtonSetter.
            cancel();
        }
    }

    /**
     * Handles the user pressing the Close button.
     */
    class CloseButtonAction extends AbstractAction {

        public CloseButtonAction() {
            super(FabricTreeControl.getResource("LoadFwDialog.closeButton"));
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            // Closes without asking when every switch is idle, failed or passed; otherwise the
            // user must confirm.
            if (isIdle() || closeWarning())
                close();
        }
    }

    /**
     * Handles the user pressing the Browse button.
     */
    class BrowseButtonAction extends AbstractAction {

        public BrowseButtonAction() {
            super(FabricTreeControl.getResource("LoadFwDialog.browseButton"));
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            // Browse is disabled while the chooser is open. It is enabled again directly on
            // cancel, or through scanFolder's filler when a folder is picked.
            browseButton.setEnabled(false);
            String initDirPath;
            try {
                initDirPath = folderFld.getText().trim();
                File initDir = new File(initDirPath);
                // Falls back to the working-directory preference when the field is empty, names a
                // path that does not exist, or has null text.
                if (initDirPath.length() <= 0 || !initDir.exists())
                    initDirPath = UserPreferences.getInstance().getWorkingDirectory();
            } catch (NullPointerException npe) {
                initDirPath = UserPreferences.getInstance().getWorkingDirectory();
            }

            fChooser.setCurrentDirectory(new File(initDirPath));
            // A null result means no folder was chosen, so the field and combo are left as they
            // were.
            File dir = QFileUtils.getDirectory(LoadFwDialog.this, title, fChooser, false);

            if (dir != null) {
                fChooser.setCurrentDirectory(dir);
                folderFld.setText(dir.getAbsolutePath());
                scanFolder();
            } else
                browseButton.setEnabled(true);
        }
    }

    /**
     * Handles the user pressing the Rescan button.
     */
    class RescanButtonAction extends AbstractAction {

        public RescanButtonAction() {
            super(FabricTreeControl.getResource("LoadFwDialog.rescanButton"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Rescans the folder named in the field, including edits the user typed without
            // pressing Enter.
            scanFolder();
        }
    }

    /**
     * Set the cursor on the event dispatch thread.
     * 
     * @param cursor
     */
    protected void changeCursor(final Cursor cursor) {
        // Queued on the event thread so scan and fill code can restore the cursor from any thread.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                setCursor(cursor);
            }
        });
    }

    /**
     * Resets the version combo, creates a new scanner, then runs it in a new thread.
     */
    protected void scanFolder() {

        // The current image is remembered so the filler can select the same version again after
        // the rescan.
        prevImage = image;
        resetVersionComboAndMsg();
        setBrowseRescanStartEnabled(false);
        setCursor(BUSY_CURSOR);
        versionCombo.removeAllItems();
        // Adding the placeholder to the emptied combo selects it, so VersionSelectionListener sees
        // a non-image and keeps Start disabled until the fill ends.
        versionCombo.addItem(SCANNING_MSG);
        scanner = new FolderScanner();
        // The folder is scanned on a plain thread, and only the combo fill is sent back to the
        // event thread.
        new Thread(scanner).start();
    }

    /**
     * Scans the selected folder for valid images, creates a list of them, then calls the filler's run method on the
     * event dispatch thread to fill the combo.
     * If we do not complete the scan, do not spawn the filler to fill the combo.
     */
    class FolderScanner implements Runnable {

        boolean aborting;

        @Override
        public void run() {

            // The reversed comparator lists newer versions first, for example 8.1 ahead of 8.0
            // ahead of 7.4.
            SortedMap sorted = new TreeMap(new Comparator() {

                /**
                 * Orders versions newest first.
                 */
                @Override
                public int compare(Object o1, Object o2) {
                    FwVersion v1 = (FwVersion) o1;
                    FwVersion v2 = (FwVersion) o2;
                    // present in reverse order
                    return (-1 * (v1.compareTo(v2)));
                }
            });

            try {
                File folder = new File(folderFld.getText());
                // Returning here still runs the finally block, which fills the combo with an empty
                // collection and so shows NO_VALID_IMAGES.
                if (!folder.isDirectory())
                    return;

                File[] files = folder.listFiles();
                FwFile fw;
                FwVersion version;
                FwImage image;

                // The abort flag is checked before each file, so an abort stops the scan between
                // files.
                for (int i = 0; aborting == false && i < files.length; i++) {
                    try {
                        // Files for which FwFile, or reading the version, throws one of the three
                        // caught exceptions are left out of the combo.
                        fw = new FwFile(files[i]);
                        version = fw.getVersion();
                        // Files with the same version are gathered into one FwImage, so one combo
                        // entry can carry files for several switch types.
                        image = (FwImage) sorted.get(version);
                        if (image == null) {
                            image = new FwImage(version);
                            sorted.put(version, image);
                        }
                        image.add(fw);
                    } catch (IOException ex) {
                    } catch (ParseException pe) {
                    } catch (IllegalArgumentException iae) {
                    }
                }
            } // end complete the scan

            finally {
                // An aborted scan never creates a filler, so the combo keeps whatever state the
                // aborting code leaves it in.
                if (aborting == false) {
                    filler = new VersionComboFiller(sorted.values());
                    SwingUtilities.invokeLater(filler);
                }
            }
        }

        public void abort() {
            aborting = true;
        }
    }

    /**
     * Updates the combo on completion of the scan, unless aborted.
     */
    private class VersionComboFiller implements Runnable {

        Collection images;
        boolean aborting;

        /**
         * @param c
         */
        public VersionComboFiller(Collection c) {
            images = c;
        }

        /**
         * Runs on the event dispatch thread. Stops filling the combo if aborted.
         */
        @Override
        public void run() {

            // Removes the SCANNING_MSG placeholder before adding the results.
            versionCombo.removeAllItems();

            // With no images, image is nulled, so BrowseRescanStartSetter keeps Start and the
            // combo disabled while Browse and Rescan are enabled.
            if (images.isEmpty()) {
                versionCombo.addItem(NO_VALID_IMAGES);
                image = null;
                setBrowseRescanStartEnabled(true);
            } else {
                for (Iterator itr = images.iterator(); itr.hasNext();) {
                    if (aborting)
                        return;

                    // This local variable shadows the image field; only the assignment after the
                    // loop changes the dialog's selection.
                    FwImage image = (FwImage) itr.next();
                    versionCombo.addItem(image);
                    // prevImage is replaced by the equal object in the new list, so
                    // setSelectedItem selects an entry that is actually in the combo.
                    if (image.equals(prevImage)) {
                        prevImage = image;
                    }
                } // end for
                if (prevImage != null)
                    versionCombo.setSelectedItem(prevImage);
                // With no earlier selection this is whichever item the combo selected while being
                // filled.
                image = (FwImage) versionCombo.getSelectedItem();

                versionCombo.setEnabled(true);
            }

            changeCursor(DEFAULT_CURSOR);
        } // end run

        public void abort() {
            aborting = true;
        }

    } // end VersionComboFiller

    /**
     * Renders images in combo with no required files in red, italic font.
     */
    class VersionComboRenderer extends BasicComboBoxRenderer {

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {

            // Images missing any required type are drawn red and italic, matching the combo
            // styling VersionSelectionListener uses.
            Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof FwImage) {
                FwImage image = (FwImage) value;
                if (image.hasRequiredTypes(imageTypes)) {
                    component.setFont(COMBO_FONT_PLAIN);
                    component.setForeground(COMBO_FOREGROUND);
                } else {
                    component.setFont(COMBO_FONT_ITALIC);
                    component.setForeground(Color.RED);
                }
            }
            return (component);
        }

    }

    /**
     * Table model such that no cells are editable.
     */
    static class StatusTableModel extends DefaultTableModel {

        /**
         * Columns are added from COL_HDRS in index order, so PROG_COL, SW_COL and MSG_COL address
         * them directly.
         */
        public StatusTableModel() {
            super();
            setRowCount(0);
            setColumnCount(0);
            addColumn(COL_HDRS[PROG_COL]);
            addColumn(COL_HDRS[SW_COL]);
            addColumn(COL_HDRS[MSG_COL]);
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // No cell is editable; rows are changed only through setValueAt from the update
            // methods.
            return false;
        }
    }

    /**
     * Simple class to assign progress and color for progress bars.
     */
    static class UploadProgress {

        /**
         * The renderer colors the bar by state: PASS green, FAIL red, WARN yellow, IN_PROGRESS the
         * default color.
         */
        public static final int IN_PROGRESS = 0;
        public static final int PASS = 1;
        public static final int FAIL = 2;
        public static final int WARN = 3;

        /**
         * The value is on the renderer's scale (its maximum). A new instance starts as IN_PROGRESS
         * with value 0 and empty text.
         */
        public int value;
        public String text = "";
        public int state;

        @Override
        public String toString() {
            // The text is what the default renderers and the table's string conversion show.
            return (text);
        }
    }

    /**
     * This class defines how table cells are rendered.
     */
    static class ProgressBarCellRenderer extends JProgressBar implements TableCellRenderer {

        private Color defaultFgColor;

        /**
         * Constructor.
         */
        public ProgressBarCellRenderer() {
            // One bar paints every progress cell; painting the string shows the state name on top
            // of the bar.
            super();
            setStringPainted(true);
            setUI(new ProgressUI(this));
            defaultFgColor = getForeground();
        }

        /*
         * (non-Javadoc)
         * @see
         * javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
         * java.lang.Object, boolean, boolean, int, int)
         */
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int col) {
            if (value instanceof UploadProgress) {
                UploadProgress progress = (UploadProgress) value;
                setValue(progress.value);
                setString(progress.text);
                // The foreground is set on every call because the same bar renders all rows.
                switch (progress.state) {
                case UploadProgress.PASS:
                    setForeground(Color.green);
                    break;
                case UploadProgress.FAIL:
                    setForeground(Color.red);
                    break;
                case UploadProgress.WARN:
                    setForeground(Color.yellow);
                    break;
                case UploadProgress.IN_PROGRESS:
                default:
                    setForeground(defaultFgColor);
                    break;
                }
            }
            // The same component is returned for each cell after it has been set up for that
            // cell's value.
            return (this);
        }

        public Color getDefaultFgColor() {
            return defaultFgColor;
        }
    }

    /**
     * For table progress bar UI.
     */
    static class ProgressUI extends MetalProgressBarUI {

        JProgressBar bar;

        public ProgressUI(JProgressBar bar) {
            // Keeps the bar so the text color can follow the bar's current foreground.
            this.bar = bar;
        }

        @Override
        protected Color getSelectionBackground() {
            // In the basic progress bar UI this is the text color over the unfilled part of the
            // bar.
            return (Color.black);
        }

        @Override
        protected Color getSelectionForeground() {
            // Text over the filled part is white on a red failed bar and black on any other color,
            // which keeps it readable.
            return (bar.getForeground() == Color.red ? Color.white : Color.black);
        }
    }

    /**
     * Sets start button disabled when path folder path is modified, and scans folder when enter key is pressed.
     */
    class FolderListener implements KeyListener {

        /*
         * (non-Javadoc)
         * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
         */
        @Override
        public void keyPressed(KeyEvent e) {
            // Any key in the folder field disables Start until a rescan confirms the folder; Enter
            // starts that rescan.
            startButton.setEnabled(false);
            if (e.getKeyCode() == KeyEvent.VK_ENTER)
                scanFolder();
        }

        /*
         * (non-Javadoc)
         * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
         */
        @Override
        public void keyReleased(KeyEvent e) {
        }

        /*
         * (non-Javadoc)
         * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
         */
        @Override
        public void keyTyped(KeyEvent e) {
        }
    }

    /**
     * Set the image to use when the selection changes.
     */
    class VersionSelectionListener implements ActionListener {

        /*
         * Add a warning message when image lacks files required for current
         * switches.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            // Also fires for the placeholder strings, which take the else branch and disable the
            // controls.
            Object item = ((JComboBox) e.getSource()).getSelectedItem();
            if (item instanceof FwImage) {
                FwImage selItem = (FwImage) item;
                // The comparison is by identity, so selecting the same entry again does not
                // recompute the missing-file messages.
                if (selItem != image) {
                    image = selItem;
                    boolean missing = false;
                    if (switchList != null) {
                        for (Iterator itr = switchList.iterator(); itr.hasNext();) {
                            Sanbox2 sw = (Sanbox2) itr.next();
                            // if no file for this chassis, put error message in message column
                            if (image.get(sw) == null) {
                                updateMessage(sw, MISSING_IMAGE);
                                missing = true;
                            } else {
                                updateMessage(sw, " ");
                            }
                        }
                    }

                    if (missing) {
                        msgLbl.setText(MISSING_IMAGES);
                        versionCombo.setFont(COMBO_FONT_ITALIC);
                        versionCombo.setForeground(Color.RED);
                    } else {
                        resetVersionComboAndMsg();
                    }
                }
                // Enables the controls; BrowseRescanStartSetter still keeps Start off if the image
                // lacks a required type.
                setBrowseRescanStartEnabled(true);
            } else {
                setBrowseRescanStartEnabled(false);
            }
        }
    }

    /**
     * On window closing, closes the dialog or cancels the load; ignored while canceling.
     */
    @Override
    protected void processWindowEvent(WindowEvent e) {
        // A close request is ignored while canceling. Otherwise it closes when Close is enabled,
        // cancels when Cancel is enabled, and does nothing when neither is enabled. Other window
        // events go to the default handling.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            if (canceling)
                return;
            if (closeButton.isEnabled())
                close();
            else if (cancelButton.isEnabled())
                cancel();
        } else
            super.processWindowEvent(e);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.rennemex.device.fcfabric.event.FabricEventListener#receiveEvent(com.rennemex.device.fcfabric.event.FabricEvent)
     */
    @Override
    public void receiveEvent(FabricEvent event) {
        // Reacts only to event types 2023, 2030, 2035, 2036 and 2037; any other type falls out of
        // the switch.
        switch (event.getEventType()) {
        // Unwraps a chassis event of type 240 for a Sanbox2. A switch still in UNPACKING |
        // TIMED_OUT is then marked failed with the unpackUnknown message.
        case 2023:
            if (!(event.getValue() instanceof ChassisEvent))
                break;

            ChassisEvent ev = (ChassisEvent) event.getValue();
            if (!(ev.getEventType() == 240 && ev.getChassis() instanceof Sanbox2))
                break;

            Sanbox2 sw = (Sanbox2) ev.getChassis();
            // Holding the lock makes the check and change one step; checkState and changeState
            // take the same monitor again, which Java allows.
            synchronized (statesLock) {
                if (states.containsKey(sw) && checkState(sw, UNPACKING | TIMED_OUT)) {
                    changeState(sw, UNPACKING | FAILED);
                    updateProgress(sw);
                    updateMessage(sw, FabricTreeControl.getResource("LoadFwDialog.unpackUnknown"));
                }
            }
            break;
        case 2030:
        case 2035:
            // multi reset complete
            if (isActivating())
                handleMultiResetComplete(event);
            break;
        // Moves a switch from ACTIVATING | PENDING to ACTIVATING and starts its timer with factor
        // 2, sized against the parallel list in parallel mode and against resetList otherwise.
        case 2036:
            Sanbox2 chassis1 = (Sanbox2) event.getValue();
            if (getState(chassis1) == (ACTIVATING | PENDING)) {
                changeState(chassis1, ACTIVATING);
                updateProgress(chassis1);
                long tov = MultiAction.calculateActivateTov(resetType == PARALLEL_HOT_RESET ? parallel : resetList,
                        chassis1, 2);
                startProgressTimer(chassis1, tov);
            }
            break;
        // Per-switch reset results are used only in ordinary hot reset mode. A success moves the
        // switch toward verification, and a failure marks it failed; verification starts once
        // every switch is pending verification or failed.
        case 2037:
            Sanbox2 hotReset = (Sanbox2) event.getValue();
            if (resetType != HOT_RESET)
                break;
            if (getState(hotReset) == ACTIVATING) {
                if (event.isSuccessful()) {
                    waitList.add(hotReset);
                    setVerifyPending(hotReset);
                } else {
                    actFailedUpdate(hotReset);
                }
                if (isReadyToVerify())
                    verifyActivations();
            }
            break;
        }
    } // end receiveEvent

    /**
     * Change chassis states to pending version check, but do not start version check or timer till all complete.
     */
    private void setVerifyPending() {
        // Moves every switch in waitList that is still ACTIVATING to VERIFYING | PENDING; the
        // version checks start later in verifyActivations.
        Sanbox2 sw;
        Iterator itr = waitList.iterator();
        while (itr.hasNext()) {
            sw = (Sanbox2) itr.next();
            setVerifyPending(sw);
        }
    }

    /**
     * @param sw
     */
    private void setVerifyPending(Sanbox2 sw) {
        // Only ACTIVATING switches move on, so repeated or late calls do not overwrite a failed or
        // finished state.
        if (checkState(sw, ACTIVATING)) {
            cancelProgressTimer(sw);
            changeState(sw, VERIFYING | PENDING);
            // The empty message clears whatever the switch's message cell showed during
            // activation.
            final String message = "";
            handleActivateComplete(sw, message);
        }
    }

    /**
     * Start version check for all
     */
    private void verifyActivations() {
        // Collects the pending switches first and changes their states afterwards, so the timeout
        // for each one is computed over the full set of switches being verified.
        Sanbox2 sw;
        ArrayList list = new ArrayList(switchList.size());
        Iterator itr = switchList.iterator();
        while (itr.hasNext()) {
            sw = (Sanbox2) itr.next();
            if (checkState(sw, VERIFYING | PENDING))
                list.add(sw);
        }

        itr = list.iterator();
        while (itr.hasNext()) {
            sw = (Sanbox2) itr.next();
            changeState(sw, VERIFYING);
            // The verify timeout uses factor 4 after a warm reset and 2 after a hot reset, the
            // same factors used for the activation timers.
            startProgressTimer(sw, MultiAction.calculateActivateTov(list, sw,
                    (resetType == WARM_RESET ? 4 : 2)));
            updateProgress(sw);
            pollFwVersion(sw);
        }
    }

    /**
     * Request the switch's interface status to check its firmware version.
     * 
     * @param sw
     */
    private void pollFwVersion(Sanbox2 sw) {
        // Called in the states UNPACKING | TIMED_OUT and VERIFYING, which are the states in which
        // receiveEvent(ChassisEvent) acts on type 240.
        SwitchAttribute attr = sw.getAttr(240);
        sw.eventHandler.fireChassisEvent(379, attr, true);
    }

    /**
     * Handle the switches that failed during hot/warm reset activation.
     * 
     * @param result
     */
    private void handleActivateFailures(MultiResult result) {
        // Every failed switch stops its timer and listener and is marked ACTIVATING | FAILED.
        Map failed = result.getFailed();
        Iterator itr = failed.keySet().iterator();
        Sanbox2 sw;
        ChassisEvent ev;
        while (itr.hasNext()) {
            sw = (Sanbox2) itr.next();
            cancelProgressTimer(sw);
            sw.removeChassisEventListener(this);
            changeState(sw, ACTIVATING | FAILED);
            ev = (ChassisEvent) failed.get(sw);
            String message;
            // A nonzero error from the switch is translated for display; otherwise the generic
            // actMustReset message is shown.
            if (ev.getErrorType() != null && ev.getErrorType().getError() != 0)
                // display the switch error
                message = GuiTreeControl.translateErrorType(ev.getErrorType());
            else
                message = FabricTreeControl.getResource("LoadFwDialog.actMustReset");

            handleActivateComplete(sw, message);
        }
        // Called after all failures are recorded, so the controls come back only when every switch
        // is finished.
        setBrowseRescanStartEnabled(isIdle());
    }

    /**
     * @param sw
     */
    private void actFailedUpdate(Sanbox2 sw) {

        // Like handleActivateFailures for one switch, but the message cell is left as it was.
        cancelProgressTimer(sw);
        sw.removeChassisEventListener(this);
        changeState(sw, ACTIVATING | FAILED);
        updateProgress(sw);
    }

    /**
     * Update the display for a switch whose activation step ended, and start the remaining hot resets or
     * re-enable the controls when no switch is activating.
     * 
     * @param sw
     * @param message
     */
    protected void handleActivateComplete(Sanbox2 sw, String message) {
        // The row, message and activate label are updated first; the control or reset decision
        // below waits until no switch is still ACTIVATING.
        updateProgress(sw);
        updateMessage(sw, message);
        updateActivateLbl();

        if (!isActivating()) {
            // When the parallel group has finished and switches are left in resetList, the mode
            // falls back to HOT_RESET and a Waiter thread hot resets the rest once they are
            // reachable.
            if (resetType == PARALLEL_HOT_RESET && !resetList.isEmpty()) {
                resetType = HOT_RESET;
                new Thread(new Waiter()).start();
            } else
                setBrowseRescanStartEnabled(isIdle());
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.rennemex.device.fcfabric.event.ChassisEventListener#receiveEvent(com.rennemex.device.fcfabric.event.ChassisEvent)
     */
    @Override
    public void receiveEvent(ChassisEvent event) {

        // Only type 240 is handled, and only for switches in UNPACKING | TIMED_OUT or VERIFYING;
        // other states ignore it.
        Sanbox2 sw = (Sanbox2) event.getChassis();
        String message = null;

        switch (event.getEventType()) {

        case 240:
            if (checkState(sw, UNPACKING | TIMED_OUT)) {
                // A timed-out unpack counts as passed only if the check succeeded and the pending
                // firmware version equals the image version; otherwise it fails with wrongPending.
                if (event.isSuccessful() && image.getVersion().equals(sw.getPendingFwVersion())) {
                    changeState(sw, UNPACKING | PASSED);
                } else {
                    changeState(sw, UNPACKING | FAILED);
                    message = FabricTreeControl.getResource("LoadFwDialog.wrongPending");
                }

                updateUnpackLbl();
                updateProgress(sw);
                updateMessage(sw, message);

                // Resolving the last timed-out unpack can be what lets activation begin.
                if (okToBeginActivate())
                    activate();
            } else if (checkState(sw, VERIFYING)) {
                if (event.isSuccessful()) {
                    sw.removeChassisEventListener(this);
                    cancelProgressTimer(sw);
                    message = null;
                    // Verification compares the running firmware version with the image version,
                    // so a switch that reset but still runs other firmware fails with
                    // actMustReset.
                    if (image.getVersion().equals(sw.getFirmwareVersion())) {
                        changeState(sw, VERIFYING | PASSED);
                        message = FabricTreeControl.getResource("LoadFwDialog.success");
                    } else {
                        changeState(sw, VERIFYING | FAILED);
                        message = FabricTreeControl.getResource("LoadFwDialog.actMustReset");
                    }

                    handleActivateComplete(sw, message);
                } else { // version check failed, so check again
                    // An unsuccessful check is repeated until one succeeds or the progress timer
                    // runs out and marks the switch VERIFYING | FAILED.
                    pollFwVersion(sw);
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Act on upload, unpack, and activate update certain dialog features.
     */
    public void receiveEvent(FwLoaderEvent fwLoadEv) {
        // Loader events are dispatched by type: 6000 progress, 6001 completion, 6002 start of the
        // unpack timer, 6004 move to unpacking, 6005 a possible enable of Cancel.
        Sanbox2 sw = fwLoadEv.getLoader().getSwitch();

        switch (fwLoadEv.getEventType()) {

        case 6000:
            // upload progress
            if (canceling)
                return;
            // The value is a Long, treated as a byte count against the image file's length; it is
            // dropped once canceling is set.
            handleProgressEvent(sw, (int) ((Long) fwLoadEv.getValue()).longValue());
            break;
        case 6001:
            handleCompleteEvent(fwLoadEv);
            break;
        case 6002:
            handleUnpackingEvent(sw);
            break;
        case 6004:
            handleUnpackReqEvent(sw);
            break;
        case 6005:
            // Cancel is enabled only while no switch is unpacking or has already unpacked, so the
            // load cannot be cancelled once unpacking has begun anywhere.
            if (isUnpacking())
                return;
            if (haveUnpacked())
                return;
            setCancelButtonEnabled(true);
            break;
        default:
            break;
        }
    }

    /**
     * Sets unpack label.
     */
    private void updateUnpackLbl() {
        // The icon is set only after no switch is uploading or unpacking; a single failed or
        // timed-out unpack shows the warning icon.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                if (!(isUploading() || isUnpacking())) {
                    if (areFailedUnpacks() || areTimedOutUnpacks())
                        unpackLbl.setIcon(FAIL_IMG);
                    else
                        unpackLbl.setIcon(PASS_IMG);
                }
            }
        });
    }

    /**
     * Sets activate label.
     */
    private void updateActivateLbl() {
        // Any failed activation or verification shows the warning icon, while the check appears
        // only when every switch is finished; otherwise the icon is left as it is.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                if (areFailedActivates())
                    activateLbl.setIcon(FAIL_IMG);
                else if (isIdle())
                    activateLbl.setIcon(PASS_IMG);

            }
        });
    }

    /**
     * Update progress for the specified switch.
     * 
     * @param sw
     */
    private void updateProgress(Sanbox2 sw) {
        // A value of zero is shown only for in-progress states; finished states fill the bar
        // anyway.
        updateProgress(sw, 0);
    }

    /**
     * Show the state and progress of the specified switch in the table.
     * 
     * @param sw
     * @param value
     */
    protected void updateProgress(final Sanbox2 sw, int value) {
        // The row is found on the calling thread, but the state is read when the runnable runs, so
        // the cell shows the latest state rather than the one at call time.
        final int row = findRow(sw);
        final int newVal = value;
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                int state = getState(sw);
                // Switches removed from states by a reset are skipped.
                if (state == -1)
                    return;
                UploadProgress progress = new UploadProgress();
                progress.text = getStateName(state);
                // Any FAILED bit gives a red bar, including CANCELED. UNPACKING | TIMED_OUT gives
                // yellow, and only VERIFYING | PASSED gives green.
                if ((state & FAILED) != 0)
                    progress.state = UploadProgress.FAIL;
                else if (state == (UNPACKING | TIMED_OUT))
                    progress.state = UploadProgress.WARN;
                else if (state == (VERIFYING | PASSED))
                    progress.state = UploadProgress.PASS;
                // Every state other than in-progress shows a full bar regardless of the value
                // passed in.
                if (progress.state == UploadProgress.IN_PROGRESS)
                    progress.value = newVal;
                else
                    progress.value = progressCellRenderer.getMaximum();
                tableModel.setValueAt(progress, row, PROG_COL);

                sizeColumns();
            }

        });
    }

    /**
     * Update message for the specified switch.
     * 
     * @param sw
     */
    private void updateMessage(final Sanbox2 sw, final String msg) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // The row is looked up on the event thread; a switch no longer in the table is
                // skipped.
                int row = findRow(sw);
                if (row != -1) {
                    tableModel.setValueAt(msg, row, MSG_COL);

                    sizeColumns();
                }
            }
        });
    }

    /**
     * Convert bytes written to progress percentage and update progress display for the specified switch.
     * 
     * @param sw
     * @param value
     */
    private void handleProgressEvent(Sanbox2 sw, int value) {
        if (checkState(sw, UPLOADING)) {
            // The multiplication is done in long so byte counts do not overflow int. For example,
            // 512000 bytes of a 1024000-byte file on a scale of 100 gives 50.
            long max = progressCellRenderer.getMaximum();
            long l = image.get(sw).length();
            value = (int) (max * value / l);
            updateProgress(sw, value);
        }
    }

    /**
     * Update the unpacking progress and message for the specified switch.
     * 
     * @param sw
     */
    private void handleUnpackReqEvent(Sanbox2 sw) {
        // changeState returns true only on the first move to UNPACKING, so repeated requests do
        // not repeat the updates below.
        if (changeState(sw, UNPACKING)) {
            setCancelButtonEnabled(false);
            updateProgress(sw);
            updateMessage(sw, "");
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    unpackLbl.setEnabled(true);
                    // The upload step icon is settled only once no switch is still uploading.
                    if (isUploading() == false) {
                        if (areFailedUploads())
                            uploadLbl.setIcon(FAIL_IMG);
                        else
                            uploadLbl.setIcon(PASS_IMG);
                    }
                }
            });
        }
    }

    /**
     * Start the timeout timer for unpacking.
     * 
     * @param sw
     */
    private void handleUnpackingEvent(Sanbox2 sw) {
        if (checkState(sw, UNPACKING)) {
            // The 180000 ms (three-minute) timer only fills the bar; when it runs out,
            // ProgressTimerTask marks only verifying switches as failed.
            long tov = 180000;
            startProgressTimer(sw, tov);
        }
    }

    /**
     * Handle the completion of a firmware load: success, cancel, unpack timeout, or error.
     * 
     * @param fwLoadEv
     */
    private void handleCompleteEvent(FwLoaderEvent fwLoadEv) {
        // The listener is removed first, so this loader sends no more events to the dialog.
        fwLoadEv.getLoader().removeEventListener(this);
        Sanbox2 sw = fwLoadEv.getLoader().getSwitch();

        if (fwLoadEv.isSuccessful()) {
            cancelProgressTimer(sw);
            changeState(sw, UNPACKING | PASSED);
            updateProgress(sw);
            updateUnpackLbl();
        } else if (fwLoadEv.getErrorType() instanceof FwLoadError) {
            switch (fwLoadEv.getErrorType().getError()) {
            // Error 11 is handled as a cancel and error 13 as an unpack timeout; every other error
            // marks the switch failed with the translated error text.
            case 11:
                handleFwLoadCancel(sw);
                break;
            case 13:
                handleUnpackTimeout(fwLoadEv);
                break;
            default:
                handleError(fwLoadEv);
                break;
            }
        } else {
            handleError(fwLoadEv);
        }

        // Activation begins once no switch is uploading, unpacking or in a timed-out unpack;
        // otherwise the controls come back only if every switch is finished.
        if (okToBeginActivate())
            activate();
        else
            setBrowseRescanStartEnabled(isIdle());
    }

    /**
     * Handle a switch that the user has canceled.
     * 
     * @param sw
     */
    private void handleFwLoadCancel(Sanbox2 sw) {
        // The dialog closes by itself once every switch is CANCELED; isCanceled also returns true
        // for an empty states map.
        changeState(sw, CANCELED);
        updateMessage(sw, FabricTreeControl.getResource("LoadFwDialog.canceled"));
        updateProgress(sw);
        if (isCanceled())
            close();
    }

    /**
     * Set the failed bit on the switch's state, update progress and the message displayed.
     * 
     * @param fwLoadEv
     */
    private void handleError(FwLoaderEvent fwLoadEv) {
        Sanbox2 sw = fwLoadEv.getLoader().getSwitch();
        if (checkState(sw, UPLOADING))
            uploadLbl.setIcon(FAIL_IMG);
        else if (checkState(sw, UNPACKING))
            updateUnpackLbl();
        // add the failed bit to the current state
        changeState(sw, getState(sw) + FAILED);
        updateProgress(sw);
        updateMessage(sw, GuiTreeControl.translateErrorType(fwLoadEv.getErrorType()));
        // Cancel is disabled once this upload failed and no other switch is still uploading.
        if (checkState(sw, UPLOADING | FAILED) && cancelButton.isEnabled() && !isUploading())
            setCancelButtonEnabled(false);
    }

    /**
     * Stop the progress timer, set the timeout state, show the check-pending message, and do a version check.
     */
    private void handleUnpackTimeout(FwLoaderEvent fwLoadEv) {
        Sanbox2 sw = fwLoadEv.getLoader().getSwitch();
        // The unpack timer stops and the row turns yellow; the version check then decides between
        // passed and failed through receiveEvent(ChassisEvent).
        cancelProgressTimer(sw);
        changeState(sw, UNPACKING | TIMED_OUT);
        updateProgress(sw);
        updateMessage(sw, FabricTreeControl.getResource("LoadFwDialog.checkPending"));
        pollFwVersion(sw);
    }

    /**
     * Handle the failed and passed switches of a multi reset, then verify if ready.
     */
    private void handleMultiResetComplete(FabricEvent event) {

        // Failures are handled before successes, so setVerifyPending works on a waitList holding
        // only switches whose reset passed.
        MultiResult results = (MultiResult) event.getValue();

        if (results.anyFailed())
            handleActivateFailures(results);

        if (results.anyPassed())
            waitList.addAll(results.getPassed());

        setVerifyPending();

        // Verification waits until every switch is pending verification or failed.
        if (isReadyToVerify())
            verifyActivations();
    }

    /**
     * Returns a table row, or -1 if there are no rows or if none have the specified switch.
     * 
     * @param sw
     * @return index
     */
    protected int findRow(Sanbox2 sw) {
        int rows = table.getRowCount();
        for (int row = 0; row < rows; row++) {
            // Matches with equals on the switch column; -1 means no row holds the switch.
            if (((Sanbox2) table.getValueAt(row, SW_COL)).equals(sw))
                return (row);
        }
        return (-1);
    }

    /**
     * @param sw
     * @param state
     * @return true if success
     */
    protected boolean changeState(Sanbox2 sw, int state) {
        synchronized (statesLock) {
            // The switch must already have an entry, since unboxing a missing state throws.
            // Returns false when the state is unchanged, which callers use to act only on the
            // first transition.
            int oldState = ((Integer) states.get(sw)).intValue();
            if (state == oldState)
                return (false);
            states.put(sw, new Integer(state));
            return (true);
        }
    }

    /**
     * Returns -1 if there is no state entry for the specified switch.
     * 
     * @param sw
     * @return state
     */
    protected int getState(Sanbox2 sw) {
        synchronized (statesLock) {
            Integer state = (Integer) states.get(sw);
            // -1 stands for "no entry" and is never a real state, so updateProgress can skip such
            // switches.
            return (state == null ? -1 : state.intValue());
        }
    }

    /**
     * @param sw
     * @param expectedState
     * @return true if expected is present
     */
    private boolean checkState(Sanbox2 sw, int expectedState) {
        synchronized (statesLock) {
            // Exact equality, not a bit test: a switch in UPLOADING | FAILED does not match
            // UPLOADING. Like changeState, it needs an entry for the switch.
            return (((Integer) states.get(sw)).intValue() == expectedState);
        }
    }

    /**
     * Translate the state to a string representation for display.
     * 
     * @param state
     * @return state name
     */
    protected String getStateName(int state) {
        // The resource key is built from the state's hex text as padHex formats it with width 4; a
        // missing resource shows as an empty string.
        String s = FabricTreeControl.getResource("LoadFwDialog.state.0x" + StringUtilities.padHex(state, 4));
        if (s == null)
            s = "";
        return (s);
    }

    /**
     * @return true if canceled
     */
    private boolean isCanceled() {
        // True only when every switch is CANCELED; one switch in any other state returns false.
        Integer canceled = new Integer(CANCELED);
        synchronized (statesLock) {
            for (Iterator itr = states.values().iterator(); itr.hasNext();) {
                if (!itr.next().equals(canceled))
                    return (false);
            }
            return (true);
        }
    }

    /**
     * @return true if idle
     */
    protected boolean isIdle() {
        synchronized (statesLock) {
            for (Iterator itr = states.values().iterator(); itr.hasNext();) {
                int state = ((Integer) itr.next()).intValue();
                // IDLE and any state with a FAILED or PASSED bit count as finished, so CANCELED
                // (all bits set) counts as idle too. An empty map is idle.
                if (state == IDLE || (state & FAILED) != 0 || (state & PASSED) != 0)
                    continue;
                return (false);
            }
            return (true);
        }
    }

    /**
     * @return true if uploading
     */
    protected boolean isUploading() {
        synchronized (statesLock) {
            // Matches only the exact UPLOADING state; a failed upload no longer counts as
            // uploading.
            return (states.values().contains(new Integer(UPLOADING)));
        }
    }

    /**
     * @return true if areFailedUploads
     */
    protected boolean areFailedUploads() {
        synchronized (statesLock) {
            return (states.values().contains(new Integer(UPLOADING | FAILED)));
        }
    }

    /**
     * @return true if unpacking
     */
    protected boolean isUnpacking() {
        synchronized (statesLock) {
            return (states.values().contains(new Integer(UNPACKING)));
        }
    }

    /**
     * @return true of have unpacked
     */
    private boolean haveUnpacked() {
        synchronized (statesLock) {
            return (states.values().contains(new Integer(UNPACKING | PASSED)));
        }
    }

    /**
     * @return true if areFailedUnpacks
     */
    protected boolean areFailedUnpacks() {
        synchronized (statesLock) {
            return (states.values().contains(new Integer(UNPACKING | FAILED)));
        }
    }

    /**
     * @return true if areTimedOutUnpacks()
     */
    protected boolean areTimedOutUnpacks() {
        synchronized (statesLock) {
            return (states.values().contains(new Integer(UNPACKING | TIMED_OUT)));
        }
    }

    /**
     * @return true if no switch is uploading, unpacking, or timed out unpacking, i.e., ok to start Activate
     */
    private boolean okToBeginActivate() {
        // Timed-out unpacks also block activation, because they wait for the version check to turn
        // into passed or failed.
        if (isUploading() || isUnpacking() || areTimedOutUnpacks())
            return false;
        return true;
    }

    /**
     * @return true if activating
     */
    protected boolean isActivating() {
        synchronized (statesLock) {
            return (states.values().contains(new Integer(ACTIVATING)));
        }
    }

    /**
     * @return true if arePendingActivates
     */
    protected boolean arePendingActivates() {
        synchronized (statesLock) {
            return (states.values().contains(new Integer(ACTIVATING | PENDING)));
        }
    }

    /**
     * See if any activation failed.
     * 
     * @return true if we failed
     */
    protected boolean areFailedActivates() {
        synchronized (statesLock) {
            return (states.values().contains(new Integer(VERIFYING | FAILED))
                    || states.values().contains(new Integer(ACTIVATING | FAILED)));
        }
    }

    /**
     * Check if all activate messages returned.
     * 
     * @return true if ready
     */
    protected boolean isReadyToVerify() {
        synchronized (statesLock) {
            for (Iterator itr = states.values().iterator(); itr.hasNext();) {
                int state = ((Integer) itr.next()).intValue();
                // Ready only when every switch is VERIFYING | PENDING or carries a FAILED bit. For
                // example, one switch still ACTIVATING or in UNPACKING | TIMED_OUT keeps
                // verification from starting.
                if (state == (VERIFYING | PENDING))
                    continue;
                if ((state & FAILED) != 0)
                    continue;
                return (false);
            }
            return (true);
        }
    }

    /**
     * Task to move progress bars.
     */
    class ProgressTimerTask extends TimerTask {

        /**
         * Task state: the switch, its timeout in ms, the elapsed time and the fractional progress
         * value, kept between runs.
         */
        Sanbox2 sw;
        long tov;
        long time;
        long startTime = System.currentTimeMillis();
        double value;

        /**
         * Constructor.
         * 
         * @param sw
         * @param tov
         */
        public ProgressTimerTask(Sanbox2 sw, long tov) {
            this.sw = sw;
            this.tov = tov;
            value = 0;
            time = 0;
        }

        /*
         * (non-Javadoc)
         * @see java.util.TimerTask#run()
         */
        @Override
        public void run() {
            // Measures the real time since the last run, so a late run still moves the bar by the
            // time that actually passed.
            long currentTime = System.currentTimeMillis();
            int elapsedTime = (int) (currentTime - startTime);
            startTime = currentTime;
            time += elapsedTime;

            // For tov 100000 ms and a maximum of 100, each 1000 ms run adds 2.5 until 50 (20 s,
            // 20% of tov), then about 0.83 until 75 (30 s), then 0.5 until 100 (50 s), so the bar
            // fills in exactly tov.
            int top = progressCellRenderer.getMaximum();

            // up to 50% at 20% of tov, 25% at 30% and 25% at 50%
            if (value < top / 2)
                value += (double) elapsedTime / (tov * 0.2 / 50);
            else if (value < top * 0.75)
                value += (double) elapsedTime / (tov * 0.3 / 25);
            else
                value += (double) elapsedTime / (tov * 0.5 / 25);

            updateProgress(sw, (int) value);

            // At a full bar the task stops. Only a switch in a verifying state is marked VERIFYING
            // | FAILED with actTimedOut; unpack and activation timers just stop.
            if (value >= progressCellRenderer.getMaximum()) {
                cancel();
                if ((getState(sw) & VERIFYING) != 0) {
                    sw.removeChassisEventListener(LoadFwDialog.this);
                    changeState(sw, VERIFYING | FAILED);
                    String message = FabricTreeControl.getResource("LoadFwDialog.actTimedOut");
                    handleActivateComplete(sw, message);
                }
            }
        } // end run
    } // end ProgressTimerTask

    /**
     * If any switches in the switchList have TR Ports, issue warning.
     */
    private boolean trPortWarning() {
        // Asks only when at least one switch reports TR ports; otherwise it returns true without
        // showing anything.
        boolean trPort = false;

        // if any switch has TR Ports, issue warning
        for (Iterator itr = switchList.iterator(); itr.hasNext();)
            if (((Sanbox2) itr.next()).hasTRPorts())
                trPort = true;

        if (!trPort)
            return true; // no TR Ports, so avoid warning

        String message = FabricTreeControl.getResource("LoadFwDialog.trPortWarn");
        String warningTitle = FabricTreeControl.getResource("LoadFwDialog.trPortWarnTtl");

        // Limiting the line length makes the option pane wrap the message at 56 characters.
        JOptionPane op = new JOptionPane(message, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION) {
            @Override
            public int getMaxCharactersPerLineCount() {
                // looks better if this is shortish
                return 56;
            }
        };

        JDialog dialog = op.createDialog(this, warningTitle);
        QUIUtils.center(dialog);
        dialog.setVisible(true);

        // Only the OK button returns true; Cancel, or closing the dialog without choosing, returns
        // false.
        Object selectedValue = op.getValue();
        int userOption = -1;

        if (selectedValue != null) {
            if (selectedValue instanceof Integer)
                userOption = ((Integer) selectedValue).intValue();
            if (userOption == JOptionPane.OK_OPTION)
                // if proceed
                return true;
        }
        return false;

    } // end trPortWarning

    /**
     * Issue warning about the reset. User may confirm or cancel.
     * 
     * @return true if proceed is confirmed
     */
    private boolean activateWarning() {
        // The message key gets the suffix Ndcla for hot reset, so the text depends on setRstType
        // having run first.
        String message = "LoadFwDialog.activateWarn";
        if (resetType == HOT_RESET)
            message += "Ndcla";
        message = FabricTreeControl.getResource(message);
        String warningTitle = FabricTreeControl.getResource("LoadFwDialog.activateWarnTtl");

        JOptionPane op = new JOptionPane(message, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION) {

            @Override
            public int getMaxCharactersPerLineCount() {
                // looks better if this is shortish
                return 56;
            }
        };

        JDialog dialog = op.createDialog(this, warningTitle);
        QUIUtils.center(dialog);
        dialog.setVisible(true);

        Object selectedValue = op.getValue();
        int userOption = -1;

        if (selectedValue != null) {
            if (selectedValue instanceof Integer)
                userOption = ((Integer) selectedValue).intValue();

            if (userOption == JOptionPane.OK_OPTION)
                // if proceed
                return true;

        }
        return false;

    } // end activateWarning

    /**
     * Issue warning about closing while a load is in progress. User must confirm.
     * 
     * @return true if proceed is confirmed
     */
    private boolean closeWarning() {
        // Used only by Close while some switch is still mid-step; returns true only for OK.
        String message = FabricTreeControl.getResource("LoadFwDialog.closeWarning");
        String warningTitle = FabricTreeControl.getResource("LoadFwDialog.closeWarnTtl");

        JOptionPane op = new JOptionPane(message, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION) {
            @Override
            public int getMaxCharactersPerLineCount() {
                // looks better if this is shortish
                return 56;
            }
        };

        JDialog dialog = op.createDialog(this, warningTitle);
        QUIUtils.center(dialog);
        dialog.setVisible(true);

        Object selectedValue = op.getValue();
        int userOption = -1;

        if (selectedValue != null) {
            if (selectedValue instanceof Integer)
                userOption = ((Integer) selectedValue).intValue();
            if (userOption == JOptionPane.OK_OPTION)
                // if proceed
                return true;

        }
        return false;
    } // end closeWarning

    /**
     * Set the enabled state for the cancel button.
     * Runs directly on the event dispatch thread, otherwise uses invokeAndWait.
     * 
     * @param flag
     */
    private void setCancelButtonEnabled(boolean flag) {
        // As with the step labels, invokeAndWait is skipped on the event thread, where it would
        // throw.
        Runnable setter = new CancelButtonSetter(flag);
        if (SwingUtilities.isEventDispatchThread())
            setter.run();
        else
            try {
                SwingUtilities.invokeAndWait(setter);
            } catch (Exception ite) {
                ite.printStackTrace();
            }
    }

    /**
     * If cancel button can be enabled, then Close button
     * cannot be enabled.
     */
    private class CancelButtonSetter implements Runnable {

        private boolean flag;

        public CancelButtonSetter(boolean flag) {
            this.flag = flag;
        }

        @Override
        public void run() {
            // Cancel and Close are always set opposite to each other.
            cancelButton.setEnabled(flag);
            closeButton.setEnabled(!flag);
        }
    }

    /**
     * Enable/Disable the dialog's browse, path, rescan, version combo, and start buttons.
     * 
     * @param flag
     */
    protected void setBrowseRescanStartEnabled(boolean flag) {
        // Unlike setCancelButtonEnabled, this one queues the change with invokeLater when called
        // off the event thread, so the buttons may change after this method returns.
        Runnable setter = new BrowseRescanStartSetter(flag);
        if (SwingUtilities.isEventDispatchThread())
            setter.run();
        else
            try {
                SwingUtilities.invokeLater(setter);
            } catch (Exception ite) {
                ite.printStackTrace();
            }
    }

    private class BrowseRescanStartSetter implements Runnable {

        private boolean flag;

        public BrowseRescanStartSetter(boolean flag) {
            this.flag = flag;
        }

        @Override
        public void run() {
            // Browse, the folder field and Rescan follow the flag directly.
            browseButton.setEnabled(flag);
            folderFld.setEnabled(flag);
            rescanButton.setEnabled(flag);
            // With an image selected, the combo follows the flag, and Start also needs every
            // required file type; without one, both stay disabled.
            if (image != null) {
                versionCombo.setEnabled(flag);
                flag &= image.hasRequiredTypes(imageTypes);
                startButton.setEnabled(flag);
            } else {
                versionCombo.setEnabled(false);
                startButton.setEnabled(false);
            }
        }
    }

    /**
     * Start a timer to update progress bars.
     * 
     * @param sw
     * @param tov
     */
    private void startProgressTimer(Sanbox2 sw, long tov) {
        // Any earlier task for the switch is cancelled, so each switch has at most one moving bar.
        TimerTask oldTask = (TimerTask) progressTasks.get(sw);
        if (oldTask != null)
            oldTask.cancel();
        ProgressTimerTask newTask = new ProgressTimerTask(sw, tov);
        progressTasks.put(sw, newTask);
        // Runs at once and then every 1000 ms on the shared timer until the task cancels itself or
        // is cancelled.
        timer.scheduleAtFixedRate(newTask, 0, 1000);
    }

    /**
     * Cancel a timer if there is one for the specified switch.
     * 
     * @param sw
     */
    private void cancelProgressTimer(Sanbox2 sw) {
        // The map entry stays after cancelling; startProgressTimer replaces it the next time.
        TimerTask task = (TimerTask) progressTasks.get(sw);
        if (task != null)
            task.cancel();
    }

    // unused
    @Override
    public void componentHidden(ComponentEvent e) {
    }

    // unused
    @Override
    public void componentMoved(ComponentEvent e) {
    }

    // resize column widths
    @Override
    public void componentResized(ComponentEvent e) {
        // Refits the columns whenever the table's scroll pane changes size.
        sizeColumns();
    }

    // unused
    @Override
    public void componentShown(ComponentEvent e) {
    }

    /**
     * Waits until the switches in the reset list are reachable, or the timeout runs out, then hot resets them.
     */
    private class Waiter implements Runnable {

        @Override
        public void run() {
            // Waits five seconds per round. The round budget is 1 plus the activation timeout
            // divided by 5000, for example a 60000 ms timeout gives 13 rounds; an empty list gives
            // 3.
            int timeCount = 1;
            if (resetList.isEmpty())
                timeCount += 2;

            else {
                long tov = MultiAction.calculateActivateTov(resetList, (Sanbox2) resetList.get(0), 2);
                timeCount += (int) tov / 5000;
            }
            boolean again = true;
            // Counts consecutive successful reachability checks for each switch in resetList.
            long[] reachable = new long[resetList.size()];
            long testInterval = 5000;
            Sanbox2 sw;
            while (true) {
                try {
                    Thread.sleep(testInterval);
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                }

                --timeCount;
                again = true;
                int size = resetList.size();
                for (int i = 0; i < size; ++i) {
                    // A switch already seen reachable twice in a row is not checked again; an
                    // unreachable result resets its count to zero.
                    if (reachable[i] >= 2)
                        continue;
                    sw = (Sanbox2) resetList.get(i);
                    if (sw.isReachable())
                        reachable[i]++;
                    else
                        reachable[i] = 0;
                    if (reachable[i] < 2)
                        again = false;
                }

                // Stops once every switch has two consecutive reachable checks or the budget is
                // used up, and then hot resets resetList either way.
                if (again == true || timeCount == 0)
                    break;
            } // endwhile
            fabric.hotResetMulti(resetList);
        }
    }

}

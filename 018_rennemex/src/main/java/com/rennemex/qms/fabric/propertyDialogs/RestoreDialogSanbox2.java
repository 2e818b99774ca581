package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.archiver.Sanbox2Archiver;
import com.rennemex.device.fcfabric.archiver.SanboxChassisArchiver;
import com.rennemex.device.fcfabric.archiver.events.ArchiverEvent;
import com.rennemex.device.fcfabric.archiver.events.ArchiverEventListener;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.GuiError;
import com.rennemex.device.fcfabric.zoning.ZoneFileParser;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.qms.fabric.security.FilePasswordDialog;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QFileChooser;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.Invoker;
import com.rennemex.util.QFileUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;
import com.rennemex.util.UserPreferences;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class RestoreDialogSanbox2 extends QDialog implements ChassisEventListener,
        ArchiverEventListener {
    /**
     * The switch being restored; resetDialog replaces it and clearReferences sets it to null after
     * the window is closed.
     */
    protected Sanbox2 sanbox2 = null;

    protected ChassisEventAdapter eventAdapter = null;

    /**
     * Parent frame; it owns the password dialog and the wrong-chassis-type message box.
     */
    protected JFrame frame = null;

    protected JPanel mainPanel = null;

    protected JPanel filePanel = null;

    protected JPanel outputPanel = null;

    protected JPanel restoreAllPanel = null;

    protected JPanel selectiveRestorePanel = null;

    protected JPanel buttonPanel = null;

    protected JTabbedPane tabPane = null;

    protected JScrollPane outputScrollPane = null;

    /**
     * Read-only log of parse and restore progress; addMessage appends to it, and each restore
     * clears it before it starts.
     */
    protected JTextArea outputText = new JTextArea(10, 60);

    /**
     * One listener instance shared by all eight selective check boxes, by the two dependency
     * listeners and by enableButtons; it decides whether the selective restore button may be
     * enabled.
     */
    private CheckCheckBoxes checkCheckBoxes = new CheckCheckBoxes();

    protected QButton restoreAllButton = new QButton(FabricTreeControl
            .getResource("RestoreDialog.restore"));

    protected QButton selectiveRestoreButton = new QButton(FabricTreeControl
            .getResource("RestoreDialog.selectiveRestore"));

    /**
     * Serves as both Close and Cancel: disableButtons relabels it Cancel for a restore and
     * enableButtons puts back the Close label. Its enabled flag is also read by processWindowEvent
     * and CheckCheckBoxes.
     */
    protected QButton cancelRestoreButton =
            new QButton(FabricTreeControl.getResource("RestoreDialog.close"));

    protected JLabel archiveFileLabel = new JLabel(FabricTreeControl
            .getResource("RestoreDialog.archiveFile"));

    /**
     * Archive path, typed by the user or filled in by the Browse button; restoreAll and
     * selectiveRestore trim it, add .xml and resolve it against the working directory before
     * parsing.
     */
    protected JTextField archiveFileText = new JTextField();

    protected QButton browseButton = new QButton(FabricTreeControl
            .getResource("RestoreDialog.browse"));

    // selectiveRestore components
    protected JLabel selectLabel =
            new JLabel(FabricTreeControl.getResource("RestoreDialog.select"));

    /**
     * Enabled only while networkChBox is ticked (see NetworkCheckBoxListener); setCheckBoxes
     * disables it outright for one vendor.
     */
    protected JCheckBox ipAddressChBox =
            new JCheckBox(FabricTreeControl.getResource("RestoreDialog.ipAddress"));

    protected JCheckBox networkChBox =
            new JCheckBox(FabricTreeControl.getResource("RestoreDialog.network"));

    protected JCheckBox switchChBox =
            new JCheckBox(FabricTreeControl.getResource("RestoreDialog.switch"));

    protected JCheckBox portChBox =
            new JCheckBox(FabricTreeControl.getResource("RestoreDialog.port"));

    /**
     * Tied to switchChBox in the same way that the IP box is tied to the network box, through
     * SwitchCheckBoxListener.
     */
    protected JCheckBox domainIdChBox =
            new JCheckBox(FabricTreeControl.getResource("RestoreDialog.domainId"));

    /**
     * Added to the panel only when the switch's feature set reports zoning; resetDialog checks
     * getParent() to tell whether it was added.
     */
    protected JCheckBox zoningChBox =
            new JCheckBox(FabricTreeControl.getResource("RestoreDialog.zoning"));

    protected JCheckBox securityChBox =
            new JCheckBox(FabricTreeControl.getResource("RestoreDialog.security"));

    protected JCheckBox radiusCheckBox =
            new JCheckBox(FabricTreeControl.getResource("RestoreDialog.radiusInfo"));

    // restore all components
    protected JLabel restoreAllLabel =
            new JLabel(FabricTreeControl.getResource("RestoreDialog.restoreAll"));

    protected boolean waitingOnRequestAdmin = false;

    protected boolean waitingOnReleaseAdmin = false;

    /**
     * Static, so all instances share it; each constructor replaces it with a chooser that opens in
     * the current working directory.
     */
    protected static QFileChooser fileChooser;

    /**
     * Archiver of the current sanbox2; it supplies the parsing helpers (password check, chassis
     * type, zone set names) and performs the restore itself.
     */
    protected Sanbox2Archiver archiver;

    /**
     * Static and shared by all instances; created on the first restore, then disposed and cleared
     * when a dialog closes, so the next restore creates a new one.
     */
    protected static Invoker invoker;

    /**
     * Default panel width in pixels; getPreferredPanelWidth uses it as a floor, and the
     * constructor then overwrites it with the result.
     */
    int prefWidth = 400;

    /**
     * Creates the restore dialog
     * 
     * @param parent the parent JFrame of this dialog
     * @param modal is this a modal dialog
     * @param sanbox2 sanbox2 to restore the settings of
     */
    public RestoreDialogSanbox2(JFrame parent, boolean modal, Sanbox2 sanbox2) {
        super(parent, modal);

        setTitle(FabricTreeControl.getResource("RestoreDialog.titleBarText"));

        this.sanbox2 = sanbox2;
        // The cast requires the chassis archiver to be a Sanbox2Archiver; registering here is what
        // routes archiver progress to receiveEvent(ArchiverEvent).
        archiver = (Sanbox2Archiver) this.sanbox2.getArchiver();
        archiver.addListener(this);

        frame = parent;

        // Routes chassis notifications such as the switch reset result to
        // receiveEvent(ChassisEvent).
        this.sanbox2.addChassisEventListener(this);

        String workingDirectory = UserPreferences.getInstance().getWorkingDirectory();
        fileChooser = new QFileChooser(workingDirectory);

        // The width has to be known before the panels are built, because createOutputPanel and the
        // size calls below read prefWidth.
        prefWidth = getPreferredPanelWidth();

        filePanel = createFilePanel();
        filePanel.setPreferredSize(new Dimension(prefWidth, 30));
        outputPanel = createOutputPanel();
        outputPanel.setPreferredSize(new Dimension(prefWidth, 150));
        tabPane = new JTabbedPane();
        // createSelectiveRestorePanel reads sanbox2's feature set, so sanbox2 must be assigned
        // before this call, as it is above.
        selectiveRestorePanel = createSelectiveRestorePanel();
        restoreAllPanel = createRestoreAllPanel();
        buttonPanel = createButtonPanel();
        setContextHelpFile(QHelpUtilities.getResource("QDialog.restoreDialogSanbox2Help"));
        tabPane.add(FabricTreeControl.getResource("RestoreDialog.fullRestore"), restoreAllPanel);
        tabPane.add(FabricTreeControl.getResource("RestoreDialog.selectiveRestoreTitle"),
                selectiveRestorePanel);
        tabPane.setPreferredSize(new Dimension(prefWidth, 250));

        // layout the top-level panels
        Container pane = getContentPane();
        // Single-column grid: the output panel spans rows 0 to 2, the file panel is row 3, the tab
        // pane spans rows 4 to 8 and the button row is row 9, all filling both ways with equal
        // weights.
        pane.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 3;
        c.weightx = 2; // used for all panes
        c.weighty = 1;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(2, 2, 2, 2);
        pane.setLayout(new GridBagLayout());
        pane.add(outputPanel, c);
        c.gridy = 3;
        c.gridheight = 1;
        pane.add(filePanel, c);
        c.gridy = 4;
        c.gridheight = 5;
        pane.add(tabPane, c);
        tabPane.setTabPlacement(SwingConstants.BOTTOM);
        c.gridy = 9;
        c.gridheight = 1;
        // Wrapping the button panel in a plain JPanel, which uses FlowLayout, keeps the buttons at
        // their preferred size instead of stretching them across the column.
        JPanel p = new JPanel();
        p.add(buttonPanel);
        pane.add(p, c);

        // pack runs first so that getWidth and getHeight below return the laid-out size used for
        // centering.
        pack();
        validate();
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the dialog on screen: for example, a 1920 by 1080 screen and a 500 by 600 dialog
        // give the location (710, 240).
        this.setLocation((dim.width - this.getWidth()) / 2, (dim.height - this.getHeight()) / 2);
    }

    /**
     * Measures the select label and the archive-file label with the select label's font, keeps the
     * wider of the two, adds 82 pixels of side margin and returns at least prefWidth. For example,
     * a widest label of 300 pixels gives 382, which is below 400, so 400 is returned; a 360-pixel
     * label gives 442.
     */
    private int getPreferredPanelWidth() {
        FontMetrics metrics = selectLabel.getFontMetrics(selectLabel.getFont());
        int stringWidth = metrics.stringWidth(selectLabel.getText());

        if (metrics.stringWidth(archiveFileLabel.getText()) > stringWidth) {
            stringWidth = metrics.stringWidth(archiveFileLabel.getText());
        }

        int proposedWidth = stringWidth + 82; // stringWidth + extra room for sides
        int width = proposedWidth > prefWidth ? proposedWidth : prefWidth; // don't go below
                                                                           // original default
        return width;
    }

    /**
     * Points the dialog at another switch: moves both listener registrations from the old chassis
     * and archiver to the new ones, clears the file field and reapplies the default check-box
     * choices. The old sanbox2 is still set at this point, which is what lets its listener be
     * removed first.
     */
    public void resetDialog(Sanbox2 sanbox2) {
        // clear out settings of old chassis from dialog
        this.sanbox2.removeChassisEventListener(this); // remove chassis event listener before
                                                       // nulling sanbox2
        if (archiver != null) {
            archiver.removeListener(this);
        }

        // enableButtons runs here while the old archiver is still assigned, and CheckCheckBoxes
        // reads isRestoring from that archiver.
        enableButtons();
        this.sanbox2 = sanbox2;
        archiver = (Sanbox2Archiver) this.sanbox2.getArchiver();
        archiver.addListener(this);
        this.sanbox2.addChassisEventListener(this);
        archiveFileText.setText("");
        setCheckBoxes();
        // The panel was laid out for the feature set of the first switch, so setCheckBoxes may
        // select a box that the new switch lacks or that was never added to the panel; these
        // checks clear such boxes so their selection does not reach selectiveRestore.
        if (!this.sanbox2.getFeatureSet().getZoningFeature() || zoningChBox.getParent() == null) {
            zoningChBox.setSelected(false);
        }
        if (!this.sanbox2.getFeatureSet().getSecurityFeature() || securityChBox.getParent() == null) {
            securityChBox.setSelected(false);
        }
        if (!this.sanbox2.getFeatureSet().getRadiusFeature() || radiusCheckBox.getParent() == null) {
            radiusCheckBox.setSelected(false);
        }
        QUIUtils.twiddle(this);
    }

    /**
     * Applies the default selections. For every vendor except the one named in the test, network,
     * switch and port are ticked and the rest are cleared, with IP and domain ID enabled. For that
     * vendor, everything except network and IP is ticked, and the IP box is disabled.
     */
    private void setCheckBoxes() {
        // getVendor() must return non-null here, because equals is called on its result.
        if (!VendorProperties.getVendor().equals("avid")) {
            ipAddressChBox.setSelected(false);
            domainIdChBox.setSelected(false);
            networkChBox.setSelected(true);
            switchChBox.setSelected(true);
            portChBox.setSelected(true);
            zoningChBox.setSelected(false);
            securityChBox.setSelected(false);
            radiusCheckBox.setSelected(false);
            // setSelected fires no ActionEvent, so the dependency listeners do not run for these
            // defaults; the enabled states of the sub-options are therefore set directly.
            ipAddressChBox.setEnabled(true);
            domainIdChBox.setEnabled(true);
        } else {
            switchChBox.setSelected(true);
            domainIdChBox.setEnabled(true);
            domainIdChBox.setSelected(true);
            portChBox.setSelected(true);
            zoningChBox.setSelected(true);
            securityChBox.setSelected(true);
            radiusCheckBox.setSelected(true);
            networkChBox.setSelected(false);
            ipAddressChBox.setSelected(false);
            ipAddressChBox.setEnabled(false);
        }
    }

    /**
     * Builds the log area inside a scroll pane with an etched border; the text area is read-only,
     * so only addMessage and the clearing steps change it.
     */
    public JPanel createOutputPanel() {
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        outputScrollPane = new JScrollPane(outputText);
        outputText.setEditable(false);
        outputScrollPane.setPreferredSize(new Dimension(prefWidth, 100));
        p.add(outputScrollPane, BorderLayout.CENTER);
        p.setBorder(BorderFactory.createEtchedBorder());
        return p;
    }

    /**
     * Builds the bottom row holding the Close/Cancel button and the help button inherited from
     * QDialog; the GridLayout puts them in one row in the order they are added, with 8-pixel gaps.
     */
    public JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridLayout(1, 4, 8, 0));

        // The listener keeps a reference to this dialog so that it can unregister the dialog and
        // hide it when clicked.
        cancelRestoreButton.addActionListener(new CancelRestoreButtonListener(this));

        GridBagConstraints buttonPanelConstraints = new GridBagConstraints();
        buttonPanelConstraints.gridx = 0;
        buttonPanelConstraints.gridy = 0;
        buttonPanelConstraints.gridwidth = 1;
        buttonPanelConstraints.gridheight = 1;
        buttonPanelConstraints.weightx = 2; // used for all panes
        buttonPanelConstraints.weighty = 1;
        buttonPanelConstraints.anchor = GridBagConstraints.WEST;
        buttonPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        buttonPanelConstraints.insets = new Insets(2, 2, 2, 2);
        buttonPanel.add(cancelRestoreButton, buttonPanelConstraints);

        buttonPanelConstraints.gridx = 1;
        buttonPanel.add(helpContextButton);

        return buttonPanel;
    }

    /**
     * Builds one row: the label at fixed width, the path field taking all spare width (weightx 1)
     * and the Browse button at its natural size.
     */
    public JPanel createFilePanel() {
        JPanel p = new JPanel();
        p.setLayout(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0;
        c.weighty = 0;
        c.insets = new Insets(5, 10, 5, 2);
        p.add(archiveFileLabel, c);

        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 1;
        c.weighty = 0;
        c.insets = new Insets(5, 2, 5, 2);
        // setColumns sets only the preferred width; with horizontal fill and weight 1, the field
        // still grows with the dialog.
        archiveFileText.setColumns(10);
        p.add(archiveFileText, c);

        browseButton.addActionListener(new BrowseButtonListener(this));

        c.gridx = 2;
        c.gridy = 0;
        c.weightx = 0;
        c.weighty = 0;
        c.insets = new Insets(5, 2, 5, 2);
        p.add(browseButton, c);

        p.setBorder(BorderFactory.createEtchedBorder());
        return p;
    }

    /**
     * Lays out the category boxes in two columns: network with its indented IP sub-option, and
     * port, on the left; switch with its indented domain-ID sub-option, and zoning, on the right;
     * security and RADIUS on row 4. The feature-dependent boxes are added only when the switch
     * supports them, and are deselected otherwise.
     */
    public JPanel createSelectiveRestorePanel() {
        JPanel selectiveRestorePanel = new JPanel();
        selectiveRestorePanel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 2;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        c.weighty = 0;
        c.insets = new Insets(5, 20, 10, 20);
        selectLabel.setHorizontalAlignment(SwingConstants.CENTER);
        selectiveRestorePanel.add(selectLabel, c);

        // Defaults are applied before the feature checks below, so the deselection of unsupported
        // feature boxes overrides any selection made by setCheckBoxes.
        setCheckBoxes();

        // The network and switch boxes each get two listeners: the dependency listener, which also
        // calls checkCheckBoxes, and checkCheckBoxes itself, so the button state is recomputed
        // twice per click.
        networkChBox.addActionListener(new NetworkCheckBoxListener());
        switchChBox.addActionListener(new SwitchCheckBoxListener());

        ipAddressChBox.addActionListener(checkCheckBoxes);
        domainIdChBox.addActionListener(checkCheckBoxes);
        networkChBox.addActionListener(checkCheckBoxes);
        switchChBox.addActionListener(checkCheckBoxes);
        portChBox.addActionListener(checkCheckBoxes);
        zoningChBox.addActionListener(checkCheckBoxes);
        securityChBox.addActionListener(checkCheckBoxes);
        radiusCheckBox.addActionListener(checkCheckBoxes);

        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 1;
        c.weighty = 0;
        c.insets = new Insets(5, 10, 0, 10);
        selectiveRestorePanel.add(networkChBox, c);
        c.gridx = 0;
        c.gridy = 2;
        // A left inset of 30 instead of 10 indents the IP box under network, so it shows as a
        // sub-option; domain ID uses the same inset under switch.
        c.insets = new Insets(0, 30, 1, 10);
        selectiveRestorePanel.add(ipAddressChBox, c);
        c.gridx = 0;
        c.gridy = 3;
        c.insets = new Insets(5, 10, 1, 10);
        selectiveRestorePanel.add(portChBox, c);

        c.gridx = 1;
        c.gridy = 1;
        c.insets = new Insets(1, 10, 0, 10);
        selectiveRestorePanel.add(switchChBox, c);
        c.gridx = 1;
        c.gridy = 2;
        c.insets = new Insets(0, 30, 1, 10);
        selectiveRestorePanel.add(domainIdChBox, c);
        // When zoning is not supported, the cell in row 3 of the right column stays empty and the
        // box is cleared, so selectiveRestore reads it as not chosen.
        if (sanbox2.getFeatureSet().getZoningFeature()) {
            c.gridx = 1;
            c.gridy = 3;
            c.insets = new Insets(5, 10, 1, 10);
            selectiveRestorePanel.add(zoningChBox, c);
        } else {
            zoningChBox.setSelected(false);
        }
        if (sanbox2.getFeatureSet().getSecurityFeature()) {
            c.gridx = 0;
            c.gridy = 4;
            c.insets = new Insets(5, 10, 1, 10);
            selectiveRestorePanel.add(securityChBox, c);
        } else {
            securityChBox.setSelected(false);
        }
        if (sanbox2.getFeatureSet().getRadiusFeature()) {
            c.gridx = 1;
            c.gridy = 4;
            c.insets = new Insets(5, 10, 1, 10);
            selectiveRestorePanel.add(radiusCheckBox, c);
        } else {
            radiusCheckBox.setSelected(false);
        }

        // The listener holds this dialog and calls its selectiveRestore when the button is
        // clicked.
        selectiveRestoreButton.addActionListener(new SelectiveRestoreButtonListener(this));

        // The button gets its own panel, placed at row 5 across both columns with side insets of
        // 110, so it sits centered below the check boxes instead of stretching to full width.
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridBagLayout());
        GridBagConstraints buttonPanelConstraints = new GridBagConstraints();
        buttonPanelConstraints.gridx = 0;
        buttonPanelConstraints.gridy = 0;
        buttonPanelConstraints.gridwidth = 1;
        buttonPanelConstraints.gridheight = 1;
        buttonPanelConstraints.weightx = 2; // used for all panes
        buttonPanelConstraints.weighty = 1;
        buttonPanelConstraints.anchor = GridBagConstraints.WEST;
        buttonPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        buttonPanelConstraints.insets = new Insets(2, 2, 2, 2);
        buttonPanel.add(selectiveRestoreButton, buttonPanelConstraints);

        buttonPanelConstraints.gridx = 0;
        buttonPanelConstraints.gridy = 5;
        buttonPanelConstraints.gridwidth = 2;
        buttonPanelConstraints.gridheight = 1;
        buttonPanelConstraints.anchor = GridBagConstraints.WEST;
        buttonPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        buttonPanelConstraints.weightx = 0;
        buttonPanelConstraints.weighty = 0;
        buttonPanelConstraints.insets = new Insets(10, 110, 10, 110);
        selectiveRestorePanel.add(buttonPanel, buttonPanelConstraints);

        selectiveRestorePanel.setBorder(BorderFactory.createTitledBorder(FabricTreeControl
                .getResource("RestoreDialog.selectiveRestoreTitle")));
        return selectiveRestorePanel;
    }

    /**
     * Builds the full-restore tab: a centered explanatory label above a single restore button,
     * with large insets that pad the button away from the tab edges.
     */
    public JPanel createRestoreAllPanel() {
        JPanel p = new JPanel();
        p.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0;
        c.weighty = 0;
        c.insets = new Insets(5, 50, 20, 50);
        restoreAllLabel.setHorizontalAlignment(SwingConstants.CENTER);
        p.add(restoreAllLabel, c);

        restoreAllButton.addActionListener(new RestoreAllButtonListener(this));

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridBagLayout());
        GridBagConstraints buttonPanelConstraints = new GridBagConstraints();
        buttonPanelConstraints.gridx = 0;
        buttonPanelConstraints.gridy = 0;
        buttonPanelConstraints.gridwidth = 1;
        buttonPanelConstraints.gridheight = 1;
        buttonPanelConstraints.weightx = 2; // used for all panes
        buttonPanelConstraints.weighty = 1;
        buttonPanelConstraints.anchor = GridBagConstraints.WEST;
        buttonPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        buttonPanelConstraints.insets = new Insets(2, 2, 2, 2);
        buttonPanel.add(restoreAllButton, buttonPanelConstraints);

        buttonPanelConstraints.gridx = 0;
        buttonPanelConstraints.gridy = 5;
        buttonPanelConstraints.gridwidth = 1;
        buttonPanelConstraints.gridheight = 1;
        buttonPanelConstraints.anchor = GridBagConstraints.WEST;
        buttonPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        buttonPanelConstraints.weightx = 0;
        buttonPanelConstraints.weighty = 0;
        buttonPanelConstraints.insets = new Insets(20, 100, 80, 100);
        p.add(buttonPanel, buttonPanelConstraints);

        p.setBorder(BorderFactory.createTitledBorder(FabricTreeControl
                .getResource("RestoreDialog.fullRestore")));
        return p;
    }

    /**
     * Returns the types of events this dialog wants adapted
     * 
     * @return Vector of the events
     */
    protected Vector getEventList() {
        // Returns an empty Vector, so this method asks for no event types to be adapted.
        Vector eList = new Vector();

        return eList;
    }

    /**
     * Override of <code>QDialog.processWindowEvent(WindowEvent e)</code>
     * 
     * @param e the <code>WindowEvent</code>
     */
    protected void processWindowEvent(WindowEvent e) {
        // check if cancel button is enabled to make sure all user events have
        // been handled, and only if all have been handled allow window closing
        if ((e.getID() == WindowEvent.WINDOW_CLOSING) && !(sanbox2.getArchiver().isRestoring())
                && (cancelRestoreButton.isEnabled())) {
            // Both registrations are removed before clearReferences sets the fields used to reach
            // them to null; any close request that fails the condition above is dropped and the
            // dialog stays open.
            sanbox2.removeChassisEventListener(this);
            archiver.removeListener(this);
            // The invoker is static, so disposing it here also affects any other open instance;
            // the next restore creates a new one.
            if (invoker != null) {
                invoker.dispose(false);
                invoker = null;
            }
            setVisible(false);
            clearReferences();
        }
    }

    /**
     * Clean up reference to sanbox2, etc... This method is to allow the sanbox2 to get GCed
     */
    public void clearReferences() {
        sanbox2 = null;
        archiver = null;
        eventAdapter = null;
    }

    /**
     * Restore all settings from the XML file
     */
    protected int restoreAll() {
        // Each run starts with an empty log, so the output shows only this restore's steps.
        outputText.setText("");
        String fileName = archiveFileText.getText().trim();
        // Returns -1 for an empty name, 0 when the run is stopped after checking starts, and 1
        // when a Restore has been queued.
        if (fileName.length() < 1) {
            PopupDialog.showDialog(this, 3, FabricTreeControl
                    .getResource("RestoreDialog.noFile"));
            return -1;
        }
        // Name normalisation: .xml is appended when missing, and the working directory is prefixed
        // unless the name starts with / or \ or has a drive colon at index 1. For example, "cfg"
        // with working directory /data becomes "/data/cfg.xml" on a system that uses / as the
        // separator, while "C:\a\cfg.xml" is kept as it is.
        if (!fileName.endsWith(".xml")) {
            fileName = fileName + ".xml";
        }
        if (!fileName.startsWith("/") && !fileName.startsWith("\\")
                && !((fileName.length() > 1) && (fileName.charAt(1) == ':'))) {
            String workingDirectory = UserPreferences.getInstance().getWorkingDirectory();
            fileName = workingDirectory + File.separator + fileName;
        }
        getCursor();

        // The buttons are disabled before parsing starts, and every early return below re-enables
        // them; the queued Restore re-enables them after a successful hand-off.
        disableButtons();
        Document document = getDocument(fileName);
        if (document == null) {
            enableButtons();
            return 0;
        }
        String password = "";
        // In a full restore the password check depends on the switch's features, not on any
        // selection: if the switch supports security or RADIUS, the archiver is asked whether the
        // file needs a password.
        if (sanbox2.getFeatureSet().getSecurityFeature()
                || sanbox2.getFeatureSet().getRadiusFeature()) {

            GuiError err = archiver.needsPassword(sanbox2, document);
            if (err != null) {
                // A non-null error with a code other than 109 is reported as a parse failure and
                // stops the run; code 109 leads to the password prompt.
                if (err.getError() != 109) {
                    PopupDialog.showDialog(this, 3, StringUtilities.formatString(
                            FabricTreeControl.getResource("RestoreDialog.failedParsing"),
                            new Object[] {fileName}));
                    enableButtons();
                    return 0;
                } else {
                    FilePasswordDialog passwordDialog = new FilePasswordDialog(frame);
                    passwordDialog.setContextHelpFile(QHelpUtilities
                            .getResource("QDialog.restoreFilePasswordDialogHelp"));
                    passwordDialog.setVisible(true);
                    // Any option other than 1 from the password dialog is treated as a cancel, and
                    // the run stops with a message.
                    if (passwordDialog.getOption() != 1) {
                        PopupDialog.showDialog(this, 3, FabricTreeControl
                                .getResource("RestoreDialog.restoreCancelled"));
                        enableButtons();
                        return 0;
                    }
                    password = passwordDialog.getPassword();
                }
            }
        }
        // An archive of the wrong chassis type stops here; checkChassisTypes has already shown the
        // message.
        if (!checkChassisTypes(sanbox2, archiver, document)) {
            enableButtons();
            return 0;
        }

        // The zone-set question is asked on every full restore whose archive holds zone sets,
        // whatever the switch's zoning support.
        String setToActivate = checkToActivate(document);

        // The Invoker is created on first use and shared; the Restore is queued on it, and Restore
        // sends its UI work back through SwingUtilities.invokeLater.
        if (invoker == null) {
            invoker = new Invoker();
        }
        invoker.invokeLater(new Restore(document, this, fileName, password, setToActivate));
        // The file field is left enabled, so the next path can be typed while the restore runs.
        archiveFileText.setEnabled(true);
        return 1;
    }

    /*
     * Parse the datafile in the given file
     */
    Document getDocument(String fileName) {
        // Returns null on any failure, including a missing file, malformed XML or an unsupported
        // parser feature, after writing the exception message to the log; callers treat null as a
        // reason to stop.
        Document doc = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setIgnoringElementContentWhitespace(true);

        try {
            // do not resolve external entities from the archive file
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            // The parsing line and its OK or failed status go to the log, so the user sees this
            // step before any archiver events arrive.
            this.addMessage(FabricTreeControl.getResource("RestoreDialog.parsingFile"));
            doc = db.parse(fileName);
            this.addMessage(FabricTreeControl.getResource("RestoreDialog.ok") + "\n");
        } catch (Exception e) {
            this.addMessage(StringUtilities.formatString(FabricTreeControl
                    .getResource("RestoreDialog.failed"), new Object[] {e.getMessage()}));
        }
        return doc;
    }

    /**
     * Restore the selected settings from the XML file
     */
    protected int selectiveRestore() {
        outputText.setText("");
        String fileName = archiveFileText.getText().trim();
        if (fileName.length() < 1) {
            PopupDialog.showDialog(this, 3, FabricTreeControl
                    .getResource("RestoreDialog.noFile"));
            return -1;
        }
        if (!fileName.endsWith(".xml")) {
            fileName = fileName + ".xml";
        }
        if (!fileName.startsWith("/") && !fileName.startsWith("\\")
                && !((fileName.length() > 1) && (fileName.charAt(1) == ':'))) {
            String workingDirectory = UserPreferences.getInstance().getWorkingDirectory();
            fileName = workingDirectory + File.separator + fileName;
        }
        // Selections are read before the buttons are disabled and the file is parsed, so boxes
        // changed later do not affect this run.
        boolean ipRestore = ipAddressChBox.isSelected();
        boolean domainIdRestore = domainIdChBox.isSelected();
        boolean portRestore = portChBox.isSelected();
        boolean networkRestore = networkChBox.isSelected();
        boolean switchRestore = switchChBox.isSelected();
        boolean zoningRestore = zoningChBox.isSelected();
        boolean securityRestore = securityChBox.isSelected();
        boolean radiusRestore = radiusCheckBox.isSelected();

        disableButtons();

        Document document = getDocument(fileName);
        if (document == null) {
            enableButtons();
            return 0;
        }
        String password = "";
        // Unlike restoreAll, the password check runs only when the security or RADIUS box is
        // ticked.
        if (securityRestore || radiusRestore) {

            GuiError err = archiver.needsPassword(sanbox2, document);
            if (err != null) {
                if (err.getError() != 109) {
                    PopupDialog.showDialog(this, 3, StringUtilities.formatString(
                            FabricTreeControl.getResource("RestoreDialog.failedParsing"),
                            new Object[] {fileName}));
                    enableButtons();
                    return 0;
                } else {
                    FilePasswordDialog passwordDialog = new FilePasswordDialog(frame);
                    passwordDialog.setContextHelpFile(QHelpUtilities
                            .getResource("QDialog.restoreFilePasswordDialogHelp"));
                    passwordDialog.setVisible(true);
                    if (passwordDialog.getOption() != 1) {
                        PopupDialog.showDialog(this, 3, FabricTreeControl
                                .getResource("RestoreDialog.restoreCancelled"));
                        enableButtons();
                        return 0;
                    }
                    password = passwordDialog.getPassword();
                }
            }
        }

        getCursor();
        // Stays null unless zoning is ticked, and null passes no zone set to activate.
        String setToActivate = null;

        if (!checkChassisTypes(sanbox2, archiver, document)) {
            enableButtons();
            return 0;
        }

        if (zoningRestore) {
            setToActivate = checkToActivate(document);
        }
        if (invoker == null) {
            invoker = new Invoker();
        }
        // The category choices read above are passed to Restore unchanged; Restore does not look
        // at the check boxes again.
        invoker.invokeLater(new Restore(document, this, fileName, ipRestore, domainIdRestore,
                portRestore, networkRestore, switchRestore, zoningRestore, securityRestore,
                radiusRestore, password, setToActivate));
        archiveFileText.setEnabled(true);
        return 1;
    }

    /*
     * Ask the user whether to activate one of the zone sets in the archive, and which one
     */
    private String checkToActivate(Document document) {
        // Returns the chosen zone set name, or null when the archive holds no zone sets, when the
        // user answers no, when the selection dialog returns an option other than 1, or when
        // reading the set names throws IOException.
        String setToActivate = null;

        try {
            Vector setsInArchive = archiver.getZoneSetNames(document);
            // An archive without zone sets skips both prompts.
            if (setsInArchive.size() == 0) {

                return setToActivate;
            }

            int yesNo =
                    JOptionPane.showConfirmDialog(this, FabricTreeControl
                            .getResource("RestoreDialog.doYouWantToActivateASet"),
                            FabricTreeControl.getResource("RestoreDialog.askToActivate"),
                            JOptionPane.YES_NO_OPTION);
            if (yesNo != JOptionPane.YES_OPTION) {
                return setToActivate;
            }

            SelectSetDialog setDialog = new SelectSetDialog(this, setsInArchive);
            setDialog.setVisible(true);
            if (setDialog.getOption() != 1) {
                return setToActivate;
            }
            setToActivate = setDialog.getZoneSet();

        } catch (IOException e) {
            setToActivate = null;
        }

        return setToActivate;
    }

    /**
     * Returns false, after showing a message, when the archiver says the archive's chassis type
     * cannot be restored onto this chassis. An IOException while reading the type returns true, so
     * the restore goes on.
     */
    private boolean checkChassisTypes(Sanbox2 chassis, SanboxChassisArchiver archiver,
            Document document) {
        try {
            if (!archiver.canRestoreChassisType(chassis, archiver.getChassisType(document))) {
                JOptionPane.showMessageDialog(frame, FabricTreeControl
                        .getResource("RestoreSanbox2.wrongChassisType"));
                return false;
            } else {
                return true;
            }
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Disable the restore buttons while a restore is in progress
     */
    public void disableButtons() {
        // The Close/Cancel button is relabelled but stays enabled, so a running restore can be
        // cancelled with it.
        selectiveRestoreButton.setEnabled(false);
        restoreAllButton.setEnabled(false);
        cancelRestoreButton.setText(FabricTreeControl.getResource("RestoreDialog.cancel"));
    }

    public void enableButtons() {
        selectiveRestoreButton.setEnabled(true);
        // CheckCheckBoxes does not read its event, so null can be passed; this call may switch the
        // selective button back off when no box is ticked.
        checkCheckBoxes.actionPerformed(null);
        restoreAllButton.setEnabled(true);
        cancelRestoreButton.setText(FabricTreeControl.getResource("RestoreDialog.close"));
        cancelRestoreButton.setEnabled(true);
    }

    /**
     * Receive events fired from the archiver
     * 
     * @param evt ArchiverEvent that caused firing
     */
    public void receiveEvent(ArchiverEvent evt) {
        // Archiver events may arrive on a thread other than the Swing thread; handling is posted
        // to the event thread, where HandleArchiverEvent updates the output area.
        SwingUtilities.invokeLater(new HandleArchiverEvent(evt));
    }

    /**
     * Listener for the selective restore button
     */
    class SelectiveRestoreButtonListener implements ActionListener {
        RestoreDialogSanbox2 theDialog = null;

        public SelectiveRestoreButtonListener(RestoreDialogSanbox2 parentDialog) {
            theDialog = parentDialog;
        }

        /**
         * The buttons are disabled again only when selectiveRestore reports that a Restore was
         * queued (result 1).
         */
        public void actionPerformed(ActionEvent event) {
            if (theDialog.selectiveRestore() == 1) {
                disableButtons();
            }
        }
    }

    /**
     * Listener for the restore all button
     */
    class RestoreAllButtonListener implements ActionListener {
        RestoreDialogSanbox2 theDialog = null;

        public RestoreAllButtonListener(RestoreDialogSanbox2 parentDialog) {
            theDialog = parentDialog;
        }

        public void actionPerformed(ActionEvent event) {
            // The result is not read here; restoreAll re-enables the buttons itself on every path
            // that stops.
            theDialog.restoreAll();
        }
    }

    /**
     * Listener for the close button
     */
    class CancelRestoreButtonListener implements ActionListener {
        RestoreDialogSanbox2 theDialog = null;

        public CancelRestoreButtonListener(RestoreDialogSanbox2 parentDialog) {
            theDialog = parentDialog;
        }

        public void actionPerformed(ActionEvent event) {

            // a running restore is cancelled; otherwise the dialog is closed
            if (sanbox2.getArchiver().isRestoring()) {
                // Disabling the button blocks repeated cancels, and it also stops CheckCheckBoxes
                // and processWindowEvent from acting until enableButtons enables it again.
                cancelRestoreButton.setEnabled(false);
                sanbox2.getArchiver().cancelRestore();
            } else {
                // This path hides the dialog without calling clearReferences, so sanbox2 and
                // archiver stay set, unlike closing through the window frame.
                sanbox2.removeChassisEventListener(theDialog);
                archiver.removeListener(theDialog);
                if (invoker != null) {
                    invoker.dispose(false);
                    invoker = null;
                }
                theDialog.setVisible(false);
            }
        }
    }

    /**
     * Listener for the browse button
     */
    class BrowseButtonListener implements ActionListener {
        RestoreDialogSanbox2 theDialog = null;

        public BrowseButtonListener(RestoreDialogSanbox2 parentDialog) {
            theDialog = parentDialog;
        }

        public void actionPerformed(ActionEvent event) {
            // The chooser is opened with an .xml filter and owned by this dialog; a null result
            // leaves the path field unchanged.
            File file =
                    QFileUtils.getOpenFile(RestoreDialogSanbox2.this, getTitle(), fileChooser,
                            ".xml");
            if (file != null) {
                archiveFileText.setText(file.toString());
            }
        }
    }

    /**
     * Listener for the network checkbox
     */
    class NetworkCheckBoxListener implements ActionListener {

        public NetworkCheckBoxListener() {
        }

        /**
         * Unticking network also unticks and disables the IP box, so a selective run requests IP
         * settings only together with network settings; the button state is then recomputed.
         */
        public void actionPerformed(ActionEvent event) {
            if (networkChBox.isSelected()) {
                ipAddressChBox.setEnabled(true);
            } else {
                ipAddressChBox.setEnabled(false);
                ipAddressChBox.setSelected(false);
            }
            checkCheckBoxes.actionPerformed(event);
        }

    }

    /**
     * Listener for the switch checkbox
     */
    class SwitchCheckBoxListener implements ActionListener {

        public SwitchCheckBoxListener() {
        }

        /**
         * Same rule for the switch box: unticking it clears and disables domain ID, and ticking it
         * enables domain ID again without selecting it.
         */
        public void actionPerformed(ActionEvent event) {
            if (switchChBox.isSelected()) {
                domainIdChBox.setEnabled(true);
            } else {
                domainIdChBox.setEnabled(false);
                domainIdChBox.setSelected(false);
            }
            checkCheckBoxes.actionPerformed(event);
        }

    }

    /**
     * actionPerfomed() for the selectiveRestore checkboxes
     */
    class CheckCheckBoxes implements ActionListener {

        public CheckCheckBoxes() {
        }

        /**
         * The selective button is enabled when at least one of the eight boxes is ticked; for
         * example, unticking port when it is the last ticked box turns the button off.
         */
        public void actionPerformed(ActionEvent event) {
            // only update the button when no restore is running;
            // it stays disabled while nothing is selected
            if (!(archiver.isRestoring()) && (cancelRestoreButton.isEnabled())) {
                if (!(ipAddressChBox.isSelected()) && !(domainIdChBox.isSelected())
                        && !(networkChBox.isSelected()) && !(switchChBox.isSelected())
                        && !(portChBox.isSelected()) && !(zoningChBox.isSelected())
                        && !(securityChBox.isSelected()) && !(radiusCheckBox.isSelected())) {
                    selectiveRestoreButton.setEnabled(false);
                } else {
                    selectiveRestoreButton.setEnabled(true);
                }
            }
        }
    }

    /**
     * Utility class to display message dialogs from the invoker thread
     */
    public class DisplayMessage implements Runnable {
        String message;

        DisplayMessage(String message) {
            this.message = message;
        }

        public void run() {
            // The message box is owned by this dialog, so it appears over it and blocks input to
            // it until dismissed.
            JOptionPane.showMessageDialog(RestoreDialogSanbox2.this, message);
        }
    }

    /**
     * Runnable to add a message to the output window
     */
    public class AddMessage implements Runnable {
        String message;

        public AddMessage(String message) {
            this.message = message;
        }

        public void run() {
            // Lets code running off the event thread append to the log through
            // SwingUtilities.invokeLater; receiveEvent(ChassisEvent) posts these.
            addMessage(message);
        }
    }

    /**
     * Runnable to clear message box
     */
    public class ClearMessage implements Runnable {

        public void run() {
            // Empties the log when run; like AddMessage, it is a Runnable that can be posted to
            // the event thread.
            outputText.setText("");
        }
    }

    /**
     * Runnable to restore settings to a sanbox2
     */
    public class Restore implements Runnable, ZoneFileParser {
        Document document;

        RestoreDialogSanbox2 dialog;

        String currentFile;

        /**
         * Category flags passed straight to restoreSwitch; the full-restore constructor sets the
         * five base flags to true and takes the three feature flags from the switch.
         */
        boolean ipAddressRestore;

        boolean domainIdRestore;

        boolean portRestore;

        boolean networkRestore;

        boolean switchRestore;

        boolean zoningRestore;

        boolean securityRestore;

        boolean radiusRestore;

        String password;

        /**
         * The zone set to activate after the restore; null asks for no activation.
         */
        String setToActivate = null;

        public Restore(Document document, RestoreDialogSanbox2 dialog, String currentFile,
                String password, String setToActivate) {
            this.document = document;
            this.dialog = dialog;
            this.currentFile = currentFile;
            this.ipAddressRestore = true;
            this.domainIdRestore = true;
            this.portRestore = true;
            this.networkRestore = true;
            this.switchRestore = true;
            // In a full restore, zoning, security and RADIUS follow the feature set of the outer
            // sanbox2 at the time this Restore is built.
            this.zoningRestore = sanbox2.getFeatureSet().getZoningFeature();
            this.securityRestore = sanbox2.getFeatureSet().getSecurityFeature();
            this.radiusRestore = sanbox2.getFeatureSet().getRadiusFeature();
            this.password = password;
            this.setToActivate = setToActivate;
        }

        public Restore(Document document, RestoreDialogSanbox2 dialog, String currentFile,
                boolean ipAddressRestore, boolean domainIdRestore, boolean portRestore,
                boolean networkRestore, boolean switchRestore, boolean zoningRestore,
                boolean securityRestore, boolean radiusRestore, String password,
                String setToActivate) {
            this.document = document;
            this.dialog = dialog;
            this.currentFile = currentFile;
            this.ipAddressRestore = ipAddressRestore;
            this.domainIdRestore = domainIdRestore;
            this.portRestore = portRestore;
            this.networkRestore = networkRestore;
            this.switchRestore = switchRestore;
            this.zoningRestore = zoningRestore;
            this.securityRestore = securityRestore;
            this.radiusRestore = radiusRestore;
            this.password = password;
            this.setToActivate = setToActivate;
        }

        public void run() {

            try {
                // This Restore is passed as the ZoneFileParser argument, which is how
                // convertToSoft is made available to the archiver during the restore.
                archiver.restoreSwitch(sanbox2, document, ipAddressRestore, domainIdRestore,
                        portRestore, networkRestore, switchRestore, zoningRestore, this,
                        securityRestore, radiusRestore, password, setToActivate);
            } catch (IOException ex) {
                // On IOException the formatted failure text, with the file name and exception
                // message, is shown in a popup posted to the event thread.
                final String message = StringUtilities.formatString(
                        FabricTreeControl.getResource("RestoreDialog.failedParsingWithMessage"),
                        new Object[] {currentFile, ex.getMessage()});
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        PopupDialog.showDialog(dialog, 3, message);
                    }
                });
                // The archiver's cancelRestore is called from the thread running this Restore,
                // after the popup has been posted.
                sanbox2.getArchiver().cancelRestore();
            }
            // This is posted from the invoker thread to the event thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    enableButtons();
                }
            });
        }

        /**
         * Implement method in ZoneFileParser. Ask the user if they want to convert the file
         * 
         * @return true if the user wants to convert
         */
        public boolean convertToSoft() {
            // Modal yes/no prompt owned by the dialog. YES_OPTION and OK_OPTION share the value 0,
            // so a Yes answer returns true, and No or closing the box returns false.
            int saveAnswer =
                    JOptionPane.showConfirmDialog(RestoreDialogSanbox2.this, FabricTreeControl
                            .getResource("RestoreDialog.askToConvertVpf"), FabricTreeControl
                            .getResource("RestoreDialog.parsingZoningFile"),
                            JOptionPane.YES_NO_OPTION);
            if (saveAnswer == JOptionPane.OK_OPTION) {
                return true;
            }
            return false;
        }
    } // End of Restore

    /**
     * Receive events fired from chassis
     * 
     * @param evt ChassisEvent that caused firing
     */
    public void receiveEvent(ChassisEvent evt) {
        // switch reset event
        if (evt.getEventType() == 252) {
            // Only event type 252 is handled; both success and failure become a log line, posted
            // as AddMessage because chassis events may arrive off the event thread.
            if (evt.isSuccessful()) {
                SwingUtilities
                        .invokeLater(new AddMessage(FabricTreeControl
                                .getResource("RestoreDialog.resetSwitch")));
            } else {
                // The failure's error type is turned into text and inserted into the
                // failedResettingSwitch template before it is posted.
                String errorString = FabricTreeControl.translateErrorType(evt.getErrorType());
                String message =
                        StringUtilities.formatString(FabricTreeControl
                                .getResource("RestoreDialog.failedResettingSwitch"),
                                new Object[] {errorString});
                SwingUtilities.invokeLater(new AddMessage(message));
            }
        }
    }

    /**
     * Turns one archiver event into log output on the event thread. Several codes add a step
     * heading, and a matching code appends OK plus a newline or the formatted failure text; the
     * finishing and cancelling codes re-enable the controls.
     */
    public class HandleArchiverEvent implements Runnable {
        ArchiverEvent evt;

        public HandleArchiverEvent(ArchiverEvent evt) {
            this.evt = evt;
        }

        public void run() {
            String errorString;

            // restore progress events sent by the archiver
            switch (evt.getEventType()) {
                case 9506: // whole restore finished
                    try {
                        // Waits three seconds before writing the final result and re-enabling the
                        // controls; an interruption simply ends the wait early.
                        Thread.sleep(3000);
                    } catch (Exception e) {
                    }
                    if (evt.isSuccessful()) {
                        addMessage(FabricTreeControl.getResource("RestoreDialog.restoreCompletedOK"));
                    } else {
                        addMessage(FabricTreeControl.getResource("RestoreDialog.restoreFailed"));
                    }
                    // Together with the enableButtons call posted by Restore.run, the controls can
                    // be re-enabled twice for one restore.
                    archiveFileText.setEnabled(true);
                    enableButtons();
                    break;
                case 9502:
                    addMessage(FabricTreeControl.getResource("RestoreDialog.restoringSwitchConfiguration"));
                    break;
                case 9503:
                    if (evt.isSuccessful()) {
                        // Success adds the OK text ending in a newline; failure formats the
                        // translated error type into the failed template.
                        addMessage(FabricTreeControl.getResource("RestoreDialog.ok") + "\n");
                    } else {
                        errorString = FabricTreeControl.translateErrorType(evt.getErrorType());
                        addMessage(StringUtilities.formatString(FabricTreeControl
                                .getResource("RestoreDialog.failed"), new Object[] {errorString}));
                    }
                    break;
                case 9507:
                    addMessage(FabricTreeControl.getResource("RestoreDialog.restoringNetworkParameters"));
                    break;
                case 9508:
                    if (evt.isSuccessful()) {
                        addMessage(FabricTreeControl.getResource("RestoreDialog.ok") + "\n");
                    } else {
                        // Network step failures use their own failedNetwork template, unlike the
                        // other steps.
                        errorString = FabricTreeControl.translateErrorType(evt.getErrorType());
                        addMessage(StringUtilities.formatString(FabricTreeControl
                                .getResource("RestoreDialog.failedNetwork"),
                                new Object[] {errorString}));
                    }
                    break;
                case 9509:
                    addMessage(FabricTreeControl.getResource("RestoreDialog.restoringTrapConfiguration"));
                    break;
                case 9510:
                    if (evt.isSuccessful()) {
                        addMessage(FabricTreeControl.getResource("RestoreDialog.ok") + "\n");
                    } else {
                        errorString = FabricTreeControl.translateErrorType(evt.getErrorType());
                        addMessage(StringUtilities.formatString(FabricTreeControl
                                .getResource("RestoreDialog.failed"), new Object[] {errorString}));

                    }
                    break;
                case 9500:
                    addMessage(FabricTreeControl.getResource("RestoreDialog.restoringPortSettings"));
                    break;
                case 9501:
                    if (evt.isSuccessful()) {
                        addMessage(FabricTreeControl.getResource("RestoreDialog.ok") + "\n");
                    } else {
                        errorString = FabricTreeControl.translateErrorType(evt.getErrorType());
                        addMessage(StringUtilities.formatString(FabricTreeControl
                                .getResource("RestoreDialog.failed"), new Object[] {errorString}));
                    }
                    break;
                case 9511:
                    addMessage(FabricTreeControl.getResource("RestoreDialog.restoringExtendedCredits"));
                    break;
                case 9512:
                    if (evt.isSuccessful()) {
                        addMessage(FabricTreeControl.getResource("RestoreDialog.ok") + "\n");
                    } else {
                        errorString = FabricTreeControl.translateErrorType(evt.getErrorType());
                        addMessage(StringUtilities.formatString(FabricTreeControl
                                .getResource("RestoreDialog.failed"), new Object[] {errorString}));
                    }
                    break;
                case 9504:
                    addMessage(FabricTreeControl.getResource("RestoreDialog.restoringZoning"));
                    break;
                case 9505:
                    if (evt.isSuccessful()) {
                        addMessage(FabricTreeControl.getResource("RestoreDialog.ok") + "\n");
                    } else {
                        errorString = FabricTreeControl.translateErrorType(evt.getErrorType());
                        addMessage(StringUtilities.formatString(FabricTreeControl
                                .getResource("RestoreDialog.failed"), new Object[] {errorString}));

                    }
                    break;
                case 9516:
                    addMessage(FabricTreeControl.getResource("RestoreDialog.restoringAlarmThresholds"));
                    break;
                case 9517:
                    if (evt.isSuccessful()) {
                        addMessage(FabricTreeControl.getResource("RestoreDialog.ok") + "\n");
                    } else {
                        errorString = FabricTreeControl.translateErrorType(evt.getErrorType());
                        addMessage(StringUtilities.formatString(FabricTreeControl
                                .getResource("RestoreDialog.failed"), new Object[] {errorString}));
                    }
                    break;
                case 9514:
                    addMessage(FabricTreeControl.getResource("RestoreDialog.restoringSecurity"));
                    break;
                case 9515:
                    if (evt.isSuccessful()) {
                        addMessage(FabricTreeControl.getResource("RestoreDialog.ok") + "\n");
                    } else {
                        errorString = FabricTreeControl.translateErrorType(evt.getErrorType());
                        addMessage(StringUtilities.formatString(FabricTreeControl
                                .getResource("RestoreDialog.failed"), new Object[] {errorString}));
                    }
                    break;
                case 9519:
                    addMessage(FabricTreeControl.getResource("RestoreDialog.restoringRadius"));
                    break;
                case 9520:
                    if (evt.isSuccessful()) {
                        addMessage(FabricTreeControl.getResource("RestoreDialog.ok") + "\n");
                    } else {
                        errorString = FabricTreeControl.translateErrorType(evt.getErrorType());
                        addMessage(StringUtilities.formatString(FabricTreeControl
                                .getResource("RestoreDialog.failed"), new Object[] {errorString}));
                    }
                    break;
                // This result code has no heading case of its own in this switch; it only appends
                // OK or the failure text.
                case 9523:
                    if (evt.isSuccessful()) {
                        addMessage(FabricTreeControl.getResource("RestoreDialog.ok") + "\n");
                    } else {
                        errorString = FabricTreeControl.translateErrorType(evt.getErrorType());
                        addMessage(StringUtilities.formatString(FabricTreeControl
                                .getResource("RestoreDialog.failed"), new Object[] {errorString}));
                    }
                    break;
                case 9521: // restore cancelled
                    addMessage(FabricTreeControl.getResource("RestoreDialog.restoreCancelled")
                            + "\n");
                    // Cancellation re-enables the buttons, which also puts back the Close label
                    // and enables the Close/Cancel button again.
                    enableButtons();
                    break;
                case 9524:
                    addMessage(FabricTreeControl.getResource("RestoreDialog.restoringSecurityNoSSL"));
                    break;
                case 9525:
                    addMessage(FabricTreeControl.getResource("RestoreDialog.restoringRadiusNoSSL"));
                    break;
                case 9522:
                    addMessage(FabricTreeControl.getResource("RestoreDialog.activatingZoning"));
                    break;
                default:
                    // other events are ignored
                    break;
            } // end of switch(evt.getEventType())
        } // end of run()
    }

    /**
     * Add message to message field
     * 
     * @param message to be added
     */
    public void addMessage(String message) {
        // A null message clears the log instead of appending; off-thread callers in this file
        // reach this method through AddMessage or HandleArchiverEvent.
        if (message != null) {
            outputText.append(message);
        } else {
            outputText.setText("");
        }
        // Repaints the whole dialog after each change, so the new text is shown.
        this.repaint();
    }

} //<end>

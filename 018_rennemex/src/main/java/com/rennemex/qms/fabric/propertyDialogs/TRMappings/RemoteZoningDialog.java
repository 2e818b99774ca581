/*
 * Shows, in a modal dialog, the switch command lines that would carry a list of TR mappings into
 * zoning on a remote switch, and can write them to a text file. Every control change goes through
 * fillData, which asks getData for a command Vector chosen by the switch-type index and the
 * create/differences radio pair, shows it in the list and enables export only when there is more
 * than one line. Create mode builds commands from every mapping in mapList. Differences mode
 * builds them from mappingChanges, where the type of each MappingChange picks add or remove
 * commands. setMapList supplies both collections, and exit clears them before hiding the dialog.
 */
package com.rennemex.qms.fabric.propertyDialogs.TRMappings;

import com.rennemex.device.fcfabric.TRMap;
import com.rennemex.device.fcfabric.TRMapList;
import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QFileChooser;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.QFileUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.UserPreferences;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

/**
 * this class displays the zoning commands generated from the
 * TR mappings for a selected remote switch type
 */
public class RemoteZoningDialog extends QDialog {

    /**
     * Indices into switchTypeCombo; switchType holds the chosen index and getData switches on it.
     */
    protected static final int B_SERIES = 0;
    protected static final int C_SERIES = 1;
    protected static final int Q_SERIES = 2;
    /**
     * Only two labels, so the combo yields indices 0 and 1, which match B_SERIES and C_SERIES in
     * that order.
     */
    protected String[] switchTypeOptions = {"B series", "C series"};
    /**
     * Starts as an empty list so the first generate pass in jbinit has nothing to emit; setMapList
     * replaces it and exit resets it.
     */
    TRMapList       mapList = new TRMapList(0);
    /**
     * Holds the MappingChange entries read by the delta generators; it stays null until setMapList
     * or exit assigns it, so differences mode needs one of those calls first.
     */
    Vector          mappingChanges = null;
    JList           commandList;
    /**
     * Configuration or zone set name; every generator trims it and checks it with Zones.verifyName
     * before emitting anything else.
     */
    JTextField      setName;
    /**
     * Used only by create-mode output: when checked, B series output uses cfgcreate instead of
     * cfgadd and RenneMex output adds zoneset create; C series output does not read it.
     */
    JCheckBox       newConfig;
    /**
     * Enabled by fillData only when the current output has more than one line.
     */
    QButton         exportButton;
    QDialog       parent;
    protected JComboBox     switchTypeCombo = new JComboBox(switchTypeOptions);
    protected JLabel        switchTypeLabel = new JLabel
                                            (FabricTreeControl.getResource
                                            ("RemoteZoningDialog.selectType"));
    /**
     * Defaults to 0, which is B_SERIES, and only SwitchTypeComboListener changes it.
     */
    protected int switchType;
    JLabel modeLabel;
    JRadioButton diffModeRBtn;
    JRadioButton createModeRBtn;
    ButtonGroup modeGroup;

    /**
     * Modal on the parent dialog; parent is kept as the owner of the warning shown in exit. Any
     * exception while building the UI is only printed, which leaves a partly built dialog.
     */
    public RemoteZoningDialog(QDialog parent) {
        super(parent, true);
        this.parent = parent;
        try {
            jbinit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void jbinit()
      {
        this.setTitle(FabricTreeControl.getResource("RemoteZoningDialog.title"));

        Container mainPanel = getContentPane();
        mainPanel.setLayout(new BorderLayout());

        commandList = new JList();
        QButton btnClose = new QButton(new CloseRunnable());
        exportButton = new QButton(new ExportRunnable());
        // Stays disabled until fillData finds more than one command line.
        exportButton.setEnabled(false);
        this.setContextHelpFile(QHelpUtilities.getResource("QDialog.legacyZoningDialog"));
        JPanel panel = QUIUtils.createCmdBtnPanel(new QButton[]{exportButton, btnClose, helpContextButton});

        JPanel listPanel = new JPanel();
        JScrollPane scroller = new JScrollPane(commandList);
        TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED),
                                                               FabricTreeControl.getResource("RemoteZoningDialog.label"));
        scroller.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(11,12,0,11),
                                                              border));
        commandList.setBackground(scroller.getBackground());

        listPanel.setLayout(new GridBagLayout());
        setName = new JTextField(FabricTreeControl.getResource("RemoteZoningDialog.defCfgName"), 16);
        // Key presses disable export and key releases regenerate, so export is off while the name
        // is being typed.
        setName.addKeyListener(new NameKeyListener());
        newConfig = new JCheckBox(FabricTreeControl.getResource("RemoteZoningDialog.newConfig"));
        // Toggling the checkbox regenerates, because it changes the cfgcreate/cfgadd and zoneset
        // create output.
        newConfig.addActionListener(new GenerateRunnable());

        modeLabel = new JLabel(FabricTreeControl.getResource
                                ("RemoteZoningDialog.selectMode"));
            diffModeRBtn = new JRadioButton(FabricTreeControl.getResource
                                ("RemoteZoningDialog.diffMode"));
            createModeRBtn = new JRadioButton(FabricTreeControl.getResource
                                            ("RemoteZoningDialog.createMode"));
            diffModeRBtn.addActionListener(new DifferencesButtonListener(this));
            createModeRBtn.addActionListener(new CreateButtonListener(this));
            modeGroup = new ButtonGroup();
            modeGroup.add(diffModeRBtn);
            modeGroup.add(createModeRBtn);
            // Create mode is the starting mode, so the first fillData builds from mapList and does
            // not read the still-null mappingChanges.
            modeGroup.setSelected(createModeRBtn.getModel(),true);

        // Registered after setName, newConfig and the radio buttons exist, since any regeneration
        // triggered from the combo reads them.
        switchTypeCombo.addActionListener(new SwitchTypeComboListener(this));
        switchTypeCombo.setSelectedIndex(B_SERIES);

        // Row layout: the mode label and the two radios take rows 0 to 2 across three columns, the
        // switch type takes row 3, and the name field with the new-config box takes row 4; only
        // the combo and the name field take extra width.
        listPanel.add(modeLabel,
            new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0,
                                GridBagConstraints.WEST,
                                GridBagConstraints.NONE,
                                new Insets(12, 12, 0, 12), 0, 0));
        listPanel.add(createModeRBtn,
            new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0,
                                GridBagConstraints.WEST,
                                GridBagConstraints.NONE,
                                new Insets(5, 20, 0, 12), 0, 0));
        listPanel.add(diffModeRBtn,
            new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0,
                                GridBagConstraints.WEST,
                                GridBagConstraints.NONE,
                                new Insets(5, 20, 0, 12), 0, 0));

        listPanel.add(switchTypeLabel,
            new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                                GridBagConstraints.WEST,
                                GridBagConstraints.NONE,
                                new Insets(12, 12, 0, 0), 0, 0));
        listPanel.add(switchTypeCombo,
            new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
                                GridBagConstraints.WEST,
                                GridBagConstraints.HORIZONTAL,
                                new Insets(12, 6, 0, 0), 0, 0));
        JLabel lab = new JLabel(FabricTreeControl.getResource("RemoteZoningDialog.configName"));
        listPanel.add(lab,
            new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                                GridBagConstraints.WEST,
                                GridBagConstraints.NONE,
                                new Insets(12, 12, 0, 0), 0, 0));
        listPanel.add(setName,
            new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0,
                                GridBagConstraints.WEST,
                                GridBagConstraints.HORIZONTAL,
                                new Insets(12, 6, 0, 0), 0, 0));
        listPanel.add(newConfig,
            new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,
                                GridBagConstraints.WEST,
                                GridBagConstraints.NONE,
                                new Insets(12, 11, 0, 12), 0, 0));

        mainPanel.add(listPanel, BorderLayout.NORTH);
        mainPanel.add(scroller, BorderLayout.CENTER);
        mainPanel.add(panel, BorderLayout.SOUTH);
        this.setMinimumSize(new Dimension(150, 150));

        // Runs once before pack; with the empty initial list it leaves export disabled.
        fillData();
        this.pack();
        this.validate();
        QUIUtils.center(this);
    }

    /**
     * Replaces both inputs by reference and regenerates at once, so the list reflects them
     * immediately.
     */
    public void setMapList(TRMapList mapList, Vector mappingChanges) {
        this.mapList = mapList;
        this.mappingChanges = mappingChanges;
        fillData();
    }

    /**
     * Showing or hiding the mode row always resets to create mode; enableControls then enables
     * newConfig, so the checkbox ends up enabled in both cases.
     */
    public void setModeVisible(boolean flag) {
        modeLabel.setVisible(flag);
        createModeRBtn.setVisible(flag);
        diffModeRBtn.setVisible(flag);
        if(!flag) {
         newConfig.setEnabled(true);
        }
        createModeRBtn.setSelected(true);
        diffModeRBtn.setSelected(false);
        enableControls();
        fillData();
    }

    /**
     * Treats the window close box like the Close button, running exit before the default handling.
     */
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            exit();
        }
        super.processWindowEvent(e);
    }

    /**
     * Clears both inputs and the list before hiding, so a later setMapList starts from empty; the
     * B series warning is shown after the dialog is hidden, owned by parent.
     */
    private void exit() {
        mapList = new TRMapList(0);
        mappingChanges = new Vector();
        fillData();
        setVisible(false);
        if (switchType == B_SERIES)
            JOptionPane.showMessageDialog(parent, FabricTreeControl.getResource("RemoteZoningDialog.enableWarning"));
    }

    /**
     * Single refresh path for every control. Example: if Zones.verifyName rejects the name, the
     * Vector holds one message line and export stays disabled; with one mapping in B series create
     * mode and newConfig unchecked there are six lines (zonecreate, cfgadd, cfgsave, yes,
     * cfgenable, yes), so export is enabled.
     */
    private void fillData() {
        Vector commands = getData();
        commandList.setListData(commands);
        exportButton.setEnabled(commands.size() > 1);
    }

    /**
     * Picks the generator from switchType and the create radio; if the create radio is not
     * selected, the delta generator is used.
     */
    private Vector getData() {
        switch (switchType) {
            case B_SERIES:
                return createModeRBtn.isSelected()? getBrocadeFullZoningCommands() : getBrocadeDeltaZoningCommands();
            case C_SERIES:
                return createModeRBtn.isSelected() ? getCiscoFullZoningCommands() : getCiscoDeltaZoningCommands();
            case Q_SERIES:
                return createModeRBtn.isSelected() ? getRenneMexFullZoningCommands() : getRenneMexDeltaZoningCommands();
            default:
                return null;
        }
    }

    /**
     * Emits one zonecreate per mapping with its two WWNs and TR port joined by semicolons. It then
     * emits either one cfgcreate listing all zone names or one cfgadd per zone, followed by the
     * save and enable sequence with a yes line after cfgsave and after cfgenable.
     */
    private Vector getBrocadeFullZoningCommands() {
        Vector cmds = new Vector();
        String cfgName = setName.getText().trim();
        // On a rejected name the only line is the message, which fillData treats as nothing to
        // export.
        if (!Zones.verifyName(cfgName)) {
            cmds.add(FabricTreeControl.getResource("RemoteZoningDialog.mustHaveValidName"));
            exportButton.setEnabled(false);
            return cmds;
        }
        for (int i=0; i<mapList.size(); i++) {
            TRMap map = mapList.getMap(i);
            // Each member is formatted by delimit(), giving a line like zonecreate "Z1", "w1; w2;
            // p".
            cmds.add("zonecreate \""+map.getZoningName()+"\", \""+map.getWwn1().delimit()+
                       "; "+map.getWwn2().delimit()+"; "+map.getTrPort().delimit()+"\"");
        }
        if (newConfig.isSelected()) {
            // Joins names with "; " and closes the quote after the last one; for example, zones A
            // and B with name cfg give cfgcreate "cfg", "A; B".
            String command = "cfgcreate \""+cfgName+"\", \"";
            for (int i=0; i<mapList.size(); i++) {
                TRMap map = mapList.getMap(i);
                command += map.getZoningName();
                if (i < mapList.size()-1)
                    command += "; ";
                else
                    command += "\"";
            }
            cmds.add(command);
        }
        else {
            for (int i=0; i<mapList.size(); i++) {
                TRMap map = mapList.getMap(i);
                cmds.add("cfgadd \""+cfgName+"\", \""+map.getZoningName()+"\"");
            }
        }
        // The save and enable lines are added only when there was at least one mapping.
        if (mapList.size() > 0) {
            cmds.add("cfgsave");
            cmds.add("yes");
            cmds.add("cfgenable "+cfgName);
            cmds.add("yes");
        }
        return cmds;
    }

    /**
     * Walks mappingChanges in order. Change type 1 creates the zone and then adds it to the
     * configuration. Any other type removes the zone from the configuration before deleting it.
     */
    private Vector getBrocadeDeltaZoningCommands() {
        Vector cmds = new Vector();
        String cfgName = setName.getText().trim();
        if (!Zones.verifyName(cfgName)) {
            cmds.add(FabricTreeControl.getResource("RemoteZoningDialog.mustHaveValidName"));
            exportButton.setEnabled(false);
            return cmds;
        }
        for (int i=0; i<mappingChanges.size(); i++) {
            MappingChange mc = (MappingChange) mappingChanges.elementAt(i);
            TRMap map = mc.getMapping();
            if (mc.getChangeType() == 1) {
                cmds.add("zonecreate \""+map.getZoningName()+"\", \""+map.getWwn1().delimit()+
                           "; "+map.getWwn2().delimit()+"; "+map.getTrPort().delimit()+"\"");
                cmds.add("cfgadd \""+cfgName+"\", \""+map.getZoningName()+"\"");
            }
            else {
                cmds.add("cfgremove \""+cfgName+"\", \""+map.getZoningName()+"\"");
                cmds.add("zonedelete \""+map.getZoningName()+"\"");
            }
            // A blank line separates one change's commands from the next, and it counts toward the
            // size check in fillData.
            cmds.add("");
        }
        if (mappingChanges.size() > 0) {
            cmds.add("cfgsave");
            cmds.add("yes");
            cmds.add("cfgenable "+cfgName);
            cmds.add("yes");
        }
        return cmds;
    }

    /**
     * Enters configuration mode once, defines each zone with its three pwwn members, then lists
     * every zone as a member of the named zone set. It then activates the set and copies the
     * running config to startup; newConfig plays no part here.
     */
    private Vector getCiscoFullZoningCommands() {
        Vector cmds = new Vector();
        String zoneSetName = setName.getText().trim();
        if (!Zones.verifyName(zoneSetName)) {
            cmds.add(FabricTreeControl.getResource("RemoteZoningDialog.mustHaveValidName"));
            exportButton.setEnabled(false);
            return cmds;
        }
        if (mapList.size() > 0) {
            cmds.add("config t");
        }
        for (int i=0; i<mapList.size(); i++) {
            TRMap map = mapList.getMap(i);
            // VSAN 1 is fixed in every zone and zone set line of this output.
            cmds.add("zone name "+map.getZoningName()+" vsan 1");
            cmds.add("member pwwn "+map.getWwn1().delimit());
            cmds.add("member pwwn "+map.getWwn2().delimit());
            cmds.add("member pwwn "+map.getTrPort().delimit());
            cmds.add("exit");
        }
        if (mapList.size() > 0) {
            cmds.add("zoneset name "+zoneSetName+" vsan 1");
        }
        for (int i=0; i<mapList.size(); i++) {
            TRMap map = mapList.getMap(i);
            cmds.add("member " + map.getZoningName());
        }
        if (mapList.size() > 0) {
            cmds.add("exit");
            cmds.add("zoneset activate name "+zoneSetName+" vsan 1");
            cmds.add("exit");
            cmds.add("copy running-config startup-config");
        }
        return cmds;
    }

    /**
     * For type 1, a change defines the zone and then adds it to the zone set. For any other type,
     * it drops the zone from the zone set first, removes its three members and then deletes the
     * zone itself. Activation and the copy to startup follow only when there was at least one
     * change.
     */
    private Vector getCiscoDeltaZoningCommands() {
        Vector cmds = new Vector();
        String zoneSetName = setName.getText().trim();
        if (!Zones.verifyName(zoneSetName)) {
            cmds.add(FabricTreeControl.getResource("RemoteZoningDialog.mustHaveValidName"));
            exportButton.setEnabled(false);
            return cmds;
        }
        if (mappingChanges.size() > 0) {
            cmds.add("config t");
        }
        for (int i=0; i<mappingChanges.size(); i++) {
            MappingChange mc = (MappingChange) mappingChanges.elementAt(i);
            TRMap map = mc.getMapping();
            if (mc.getChangeType() == 1) {
                cmds.add("zone name "+map.getZoningName()+" vsan 1");
                cmds.add("member pwwn "+map.getWwn1().delimit());
                cmds.add("member pwwn "+map.getWwn2().delimit());
                cmds.add("member pwwn "+map.getTrPort().delimit());
                cmds.add("exit");
                cmds.add("zoneset name "+zoneSetName+" vsan 1");
                cmds.add("member "+map.getZoningName());
                cmds.add("exit");
            }
            else {
                cmds.add("zoneset name "+zoneSetName+" vsan 1");
                cmds.add("no member "+map.getZoningName());
                cmds.add("exit");
                cmds.add("zone name "+map.getZoningName()+" vsan 1");
                cmds.add("no member pwwn "+map.getWwn1().delimit());
                cmds.add("no member pwwn "+map.getWwn2().delimit());
                cmds.add("no member pwwn "+map.getTrPort().delimit());
                cmds.add("exit");
                cmds.add("no zone name "+map.getZoningName()+" vsan 1");
            }
        }
        if (mappingChanges.size() > 0) {
            cmds.add("zoneset activate name "+zoneSetName+" vsan 1");
            cmds.add("exit");
            cmds.add("copy running-config startup-config");
        }
        return cmds;
    }

    /**
     * Opens an admin session and zoning edit, creates each zone and adds its three members,
     * creates the zone set only when newConfig is checked, and adds every zone to it. It then
     * saves, activates and ends the session. With an empty mapList, only the name check runs and
     * nothing else is emitted.
     */
    private Vector getRenneMexFullZoningCommands() {
        Vector cmds = new Vector();
        String zoneSetName = setName.getText().trim();
        if (!Zones.verifyName(zoneSetName)) {
            cmds.add(FabricTreeControl.getResource("RemoteZoningDialog.mustHaveValidName"));
            exportButton.setEnabled(false);
            return cmds;
        }
        if (mapList.size() > 0) {
            cmds.add("admin start");
            cmds.add("zoning edit");
        }
        for (int i=0; i<mapList.size(); i++) {
            TRMap map = mapList.getMap(i);
            cmds.add("zone create "+map.getZoningName());
            cmds.add("zone add "+map.getZoningName()+" "+map.getWwn1().delimit());
            cmds.add("zone add "+map.getZoningName()+" "+map.getWwn2().delimit());
            cmds.add("zone add "+map.getZoningName()+" "+map.getTrPort().delimit());
        }
        if (mapList.size() > 0 && newConfig.isSelected()) {
            cmds.add("zoneset create "+zoneSetName);
        }
        for (int i=0; i<mapList.size(); i++) {
            TRMap map = mapList.getMap(i);
            cmds.add("zoneset add "+zoneSetName+" "+map.getZoningName());
        }
        if (mapList.size() > 0) {
            cmds.add("zoning save");
            cmds.add("zoneset activate "+zoneSetName);
            cmds.add("admin end");
        }
        return cmds;
    }

    /**
     * Same session framing as create mode, but driven by mappingChanges: type 1 creates and fills
     * a zone and adds it to the set, and any other type removes the zone from the set, deletes it
     * and adds a y line after the delete.
     */
    private Vector getRenneMexDeltaZoningCommands() {
        Vector cmds = new Vector();
        String zoneSetName = setName.getText().trim();
        if (!Zones.verifyName(zoneSetName)) {
            cmds.add(FabricTreeControl.getResource("RemoteZoningDialog.mustHaveValidName"));
            exportButton.setEnabled(false);
            return cmds;
        }
        if (mappingChanges.size() > 0) {
            cmds.add("admin start");
            cmds.add("zoning edit");
        }
        for (int i=0; i<mappingChanges.size(); i++) {
            MappingChange mc = (MappingChange) mappingChanges.elementAt(i);
            TRMap map = mc.getMapping();
            if (mc.getChangeType() == 1) {
                cmds.add("zone create "+map.getZoningName());
                cmds.add("zone add "+map.getZoningName()+" "+map.getWwn1().delimit());
                cmds.add("zone add "+map.getZoningName()+" "+map.getWwn2().delimit());
                cmds.add("zone add "+map.getZoningName()+" "+map.getTrPort().delimit());
                cmds.add("zoneset add "+zoneSetName+" "+map.getZoningName());
            }
            else {
                cmds.add("zoneset remove "+zoneSetName+" "+map.getZoningName());
                cmds.add("zone delete "+map.getZoningName());
                cmds.add("y");
            }
            cmds.add("");
        }
        if (mappingChanges.size() > 0) {
            cmds.add("zoning save");
            // Activation depends on mapList, not on the changes: when the full list is empty the
            // zone set is deactivated instead.
            if (mapList.size() > 0) {
                cmds.add("zoneset activate "+zoneSetName);
            } else {
                cmds.add("zoneset deactivate");
            }
            cmds.add("admin end");
        }
        return cmds;
    }

    /**
     * newConfig only affects create-mode output, so it is disabled while differences mode is
     * selected.
     */
    private void enableControls() {
        newConfig.setEnabled(createModeRBtn.isSelected());
    }

    /**
     * Asks for a target file starting in the user's working directory; a cancelled chooser gives
     * null and ends the action. The commands are regenerated from the current controls rather than
     * read from the list, and are written only when there is more than one line.
     */
    class ExportRunnable extends AbstractAction {
        public ExportRunnable() {
            super(FabricTreeControl.getResource("RemoteZoningDialog.export"));
        }
        public void actionPerformed(ActionEvent e) {
            String workingDir =UserPreferences.getInstance().getWorkingDirectory();
            QFileChooser chooser = new QFileChooser(workingDir);
            File theFile  = QFileUtils.getSaveFile(RemoteZoningDialog.this,
                            FabricTreeControl.getResource("RemoteZoningDialog.chooseFile"), chooser);
            if (theFile == null) {
                return;
            }
            Vector cmds = getData();
            if (cmds.size() > 1) {
                try {
                    FileOutputStream out = new FileOutputStream(theFile);
                    DataOutputStream dout = new DataOutputStream(out);
                    try {
                        for (int i=0; i<cmds.size(); i++) {
                            // writeBytes writes the low eight bits of each char as one byte, and
                            // each line ends with the platform line separator.
                            dout.writeBytes((String)cmds.elementAt(i) + System.getProperty("line.separator"));
                        }
                    } finally {
                        // Closing the DataOutputStream also closes the FileOutputStream under it,
                        // even when a write fails.
                        dout.close();
                    }
                }
                catch (FileNotFoundException fnfe) {
                    // Errors are printed and shown in a message box titled like the dialog;
                    // String.valueOf turns a null message into text.
                    fnfe.printStackTrace();
                    JOptionPane.showMessageDialog(RemoteZoningDialog.this, String.valueOf(fnfe.getMessage()),
                                                  getTitle(), JOptionPane.ERROR_MESSAGE);
                }
                catch (IOException ioe) {
                    ioe.printStackTrace();
                    JOptionPane.showMessageDialog(RemoteZoningDialog.this, String.valueOf(ioe.getMessage()),
                                                  getTitle(), JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    /**
     * Close button action; it shares exit with the window close box.
     */
    class CloseRunnable extends AbstractAction
      {
        public CloseRunnable()
        {
          super(FabricTreeControl.getResource("RemoteZoningDialog.close"));
        }

        public void actionPerformed(ActionEvent e)
          {
            exit();
        }
    }

    /**
     * Registered on the newConfig checkbox; regenerates the output when the box is toggled.
     */
    class GenerateRunnable extends AbstractAction
      {
        public GenerateRunnable()
        {
          super(FabricTreeControl.getResource("RemoteZoningDialog.generate"));
        }

        public void actionPerformed(ActionEvent e)
          {
            fillData();
        }
    }
    
    /**
     * Selecting create mode re-enables newConfig and rebuilds the output from mapList.
     */
    class CreateButtonListener implements ActionListener
    {
      RemoteZoningDialog theDialog;
      public CreateButtonListener(RemoteZoningDialog theDialog)
      {
        this.theDialog = theDialog;
      }

      public void actionPerformed(ActionEvent e) {
        enableControls();
        fillData();
      }
    }
    
    /**
     * Stores the combo index as switchType before regenerating, so getData sees the new type.
     */
    class SwitchTypeComboListener implements ActionListener
    {
      RemoteZoningDialog theDialog;

      public SwitchTypeComboListener(RemoteZoningDialog theDialog)
      {
        this.theDialog = theDialog;
      }

      public void actionPerformed(ActionEvent e) {
        switchType = switchTypeCombo.getSelectedIndex();
        fillData();
      }
    }
    
    /**
     * Selecting differences mode disables newConfig and rebuilds the output from mappingChanges.
     */
    class DifferencesButtonListener implements ActionListener
    {
      RemoteZoningDialog theDialog;
      
      public DifferencesButtonListener(RemoteZoningDialog theDialog)
      {
        this.theDialog = theDialog;
      }

      public void actionPerformed(ActionEvent e) {
        enableControls();
        fillData();
      }
    }
    
    /**
     * keyPressed disables export at once and keyReleased rebuilds the output, which checks the
     * name again and sets export from the new line count.
     */
    class NameKeyListener implements KeyListener {

        public void keyTyped(KeyEvent e) { }

        public void keyReleased(KeyEvent e) {
            fillData();
        }

        public void keyPressed(KeyEvent e) {
            exportButton.setEnabled(false);
        }
    }
    
  }

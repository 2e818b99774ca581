/*
 * Shows one HBA port's target device database entries in an editable Swing table, with add and
 * remove buttons, a popup menu for bulk bind and enable and single-entry login or logout, and
 * buttons that open parameter, authentication and security dialogs. setData copies the HBA's flash
 * entries, its in-process additions and removals, its CHAP table and its security policies into
 * local models, and remembers the original entries. getData writes the edited rows, CHAP entries,
 * removed entries and policies back into the HBA, marking each removed entry with state 0 and
 * change bit 4. Change detection combines the models' change flags, the policy flag, the current
 * and old auto-bind and auto-discovery flags, and the HBA's prior removed list. In wizard mode
 * five columns, the bottom buttons and the popup are dropped, and the working HBA is the one from
 * the last setData or getData call rather than the window's selection.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.HostInfoAPI;
import com.rennemex.qms.iscsi.host.iProtoHost;
import com.rennemex.qms.iscsi.model.BootInfo;
import com.rennemex.qms.iscsi.model.CHAPTableEntry;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.IPAddr;
import com.rennemex.qms.iscsi.model.InitFW;
import com.rennemex.qms.iscsi.model.SecurityPolicyEntry;
import com.rennemex.qms.iscsi.model.iSNSTarget;
import com.rennemex.qms.iscsi.ops.LogoutDDBOperation;
import com.rennemex.qms.iscsi.ops.Operation;
import com.rennemex.qms.iscsi.ops.OperationEvent;
import com.rennemex.qms.iscsi.ops.OperationListener;
import com.rennemex.qms.iscsi.ops.SaveChapTableOperation;
import com.rennemex.qms.iscsi.ops.SetDDBDataOperation;
import com.rennemex.qms.iscsi.ui.BooleanCellRenderer;
import com.rennemex.qms.iscsi.ui.MultiLineHeaderRenderer;
import com.rennemex.qms.iscsi.ui.NumberTableCellRenderer;
import com.rennemex.qms.iscsi.ui.ScrollingTable;
import com.rennemex.qms.iscsi.ui.StringTableCellRenderer;
import com.rennemex.qms.iscsi.ui.ToolTipTableHeader;
import com.rennemex.qms.iscsi.ui.images.ImageResource;
import com.rennemex.qms.iscsi.util.ValidationTableModelEvent;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Panel that shows and edits the target (DDB) entries of an HBA port.
 */
public class HBATargetSettingsPanel extends HBAPortBasePanel
        implements ActionListener, TableModelListener, OperationListener {
    /**
     * Preferred widths, in pixels, that setColumnSizes applies to each table column.
     */
    public static final int BIND_COLUMN_WIDTH = 21;
    public static final int ENABLE_COLUMN_WIDTH = 40;
    public static final int DYNAMIC_COLUMN_WIDTH = 40;
    public static final int IP_ADDRESS_COLUMN_WIDTH = 80;
    public static final int NAME_COLUMN_WIDTH = 100;
    public static final int WIZ_NAME_COLUMN_WIDTH = 300;
    public static final int TARGET_ID_COLUMN_WIDTH = 50;
    public static final int ALIAS_COLUMN_WIDTH = 50;
    public static final int STATE_COLUMN_WIDTH = 100;
    /**
     * Bounds given to the whole-number field that edits Integer cells.
     */
    public static final int MAX_PORT = 65535;
    public static final int MIN_PORT = 0;
    /**
     * Minimum width setColumnSizes gives every column except the wizard name column.
     */
    public static final int COLUMN_MIN_WIDTH = 20;

    /**
     * Indexes into m_MenuItems. They follow the order of m_MenuStrings, and actionPerformed
     * compares the event source with the item at each index.
     */
    private static final int BIND_MENU_ITEM = 0;
    private static final int UNBIND_MENU_ITEM = 1;
    private static final int ENABLE_MENU_ITEM = 2;
    private static final int DISABLE_MENU_ITEM = 3;
    private static final int LOGIN_MENU_ITEM = 4;
    private static final int LOGOUT_MENU_ITEM = 5;
    /**
     * Passed as the second argument of m_Model.removeEntry in removeEntry.
     */
    private static final boolean SAVE_ALL = true;

    private static final String BIOS_BOOTENABLE_CHAP_MSG = iSCSIConstants.getMsgString(
            "iscsi.targetsettings.bootcode.bootenable.chap");

    /**
     * Shown by the authentication button when boot code protection is required and the firmware
     * version is flagged as unsupported.
     */
    private static final String BIOS_UNSUPPORTED_FW_CHAP_MSG = iSCSIConstants.getMsgString(
            "iscsi.targetsettings.bootcode.unsupported_fw.chap");

    /**
     * Checkbox labels read from the external string table.
     */
    private static final String AUTO_BIND_CHECKBOX_LABEL = iSCSIConstants.getExtString(
            "iscsi.targetsettingspanel.auto_bind_checkbox.label");

    private static final String AUTO_DISCOVER_CHECKBOX_LABEL = iSCSIConstants.getExtString(
            "iscsi.targetsettingspanel.auto_discover_checkbox.label");

    /**
     * Note lines for the regular view. The two-argument lookup supplies an empty default, and
     * createInfoPanel adds no row for a note that is null or empty.
     */
    private static final String MESSAGE_LABEL_1 = iSCSIConstants.getExtString(
            "iscsi.targetsettingspanel.notes.label1", "");

    private static final String MESSAGE_LABEL_2 = iSCSIConstants.getExtString(
            "iscsi.targetsettingspanel.notes.label2", "");

    private static final String MESSAGE_LABEL_3 = iSCSIConstants.getExtString(
            "iscsi.targetsettingspanel.notes.label3", "");

    private static final String MESSAGE_LABEL_4A = iSCSIConstants.getExtString(
            "iscsi.targetsettingspanel.notes.label4a", "");

    private static final String MESSAGE_LABEL_4B = iSCSIConstants.getExtString(
            "iscsi.targetsettingspanel.notes.label4b", "");

    private static final String MESSAGE_LABEL_5 = iSCSIConstants.getExtString(
            "iscsi.targetsettingspanel.notes.label5", "");

    private static final String MESSAGE_LABEL_6 = iSCSIConstants.getExtString(
            "iscsi.targetsettingspanel.notes.label6", "");

    /**
     * Note lines for the wizard view, used the same way by createInfoPanelWizard.
     */
    private static final String WIZ_MESSAGE_LABEL_1 = iSCSIConstants.getExtString(
            "iscsi.targetsettingspanel.wiz_notes.label1", "");

    private static final String WIZ_MESSAGE_LABEL_2 = iSCSIConstants.getExtString(
            "iscsi.targetsettingspanel.wiz_notes.label2", "");

    private static final String WIZ_MESSAGE_LABEL_3 = iSCSIConstants.getExtString(
            "iscsi.targetsettingspanel.wiz_notes.label3", "");

    private static final String WIZ_MESSAGE_LABEL_4A = iSCSIConstants.getExtString(
            "iscsi.targetsettingspanel.wiz_notes.label4a", "");

    private static final String WIZ_MESSAGE_LABEL_4B = iSCSIConstants.getExtString(
            "iscsi.targetsettingspanel.wiz_notes.label4b", "");

    private static final String WIZ_MESSAGE_LABEL_5 = iSCSIConstants.getExtString(
            "iscsi.targetsettingspanel.wiz_notes.label5", "");

    private static final String WIZ_MESSAGE_LABEL_6 = iSCSIConstants.getExtString(
            "iscsi.targetsettingspanel.wiz_notes.label6", "");

    /**
     * Built in createTablePanel and shown by TargetPopupListener, only in the regular view.
     */
    private JPopupMenu m_PopMenu;
    private JMenuItem m_MenuItems[];
    /**
     * Menu item labels. The position of each label equals the matching *_MENU_ITEM constant, and
     * createTablePanel adds a separator after position 3.
     */
    private String m_MenuStrings[] = {"Bind All", "UnBind All", "Enable All Devices",
            "Disable All Devices", "Login/Save Device", "Logout/Reconnect Device"};
    /**
     * Working copy of the HBA's security policy entries. setData fills it, the security dialog
     * edits it in place, and getData copies it back into the HBA.
     */
    private ArrayList m_SecurityPolicies;
    /**
     * Set when the security dialog reports a change, cleared by setData, and included in
     * haveSettingsChanged.
     */
    private boolean m_SecurityPoliciesHaveChanged = false;
    private ScrollingTable m_Table;
    /**
     * Holds the displayed target rows. These rows are copies made by setData, so edits reach the
     * HBA only through getData.
     */
    private HBATargetConfigModel m_Model;
    /**
     * CHAP table entries. getData, LoginSelectedDDB and LogoutSelectedDDB copy its added and
     * removed lists into the HBA.
     */
    private ChapTableConfigModel m_CHAPModel;
    /**
     * Only its change flag is read and cleared here.
     */
    private TargetAuthenticationConfigModel m_TargetCHAPModel;

    /**
     * The HBA from the last setData or getData call. The wizard view uses it wherever the regular
     * view uses the window's selected HBA.
     */
    private HBA m_HBA = null;

    private JButton m_SaveButton;
    private JButton m_RefreshButton;
    private JButton m_ResetButton;
    private JButton m_AddButton;
    private JButton m_RemoveButton;
    private JButton m_CfgButton;
    private JButton m_SecCfgButton;
    private JButton m_AutButton;
    private JCheckBox m_AutoBindBox;
    private JCheckBox m_AutoDiscBox;
    /**
     * The HBA entries, not the copies, that setData displayed. getRemovedEntries deletes every
     * entry whose target ID still has a row, so what is left are the entries removed since.
     */
    private Vector m_OriginalList;
    /**
     * Current auto flags. The Old copies are snapshots taken in createCheckboxPanel and setData,
     * and haveSettingsChanged compares the two sets.
     */
    private boolean m_AutoDiscoveryEnabled;
    private boolean m_AutoBindEnabled;
    private boolean m_OldAutoDiscoveryEnabled;
    private boolean m_OldAutoBindEnabled;
    /**
     * False until the first setData. haveSettingsChanged returns false while it is unset.
     */
    private boolean m_ValidData = false;
    private boolean m_WizardPanel = false;
    /**
     * Kept as a field so setData can give it the HBA after construction.
     */
    private IPAddressTableCellEditor m_ipEditor;

    /**
     * Creates the panel for the regular (non wizard) view.
     */
    public HBATargetSettingsPanel() {
        this(false);
    }

    /**
     * Creates the panel.
     *
     * @param wizardPanel true when the panel is used inside the wizard
     */
    public HBATargetSettingsPanel(boolean wizardPanel) {
        // The table panel is built before the button panel. setActions later fills the buttons,
        // and in wizard mode no button panel exists.
        super(new BorderLayout());

        m_WizardPanel = wizardPanel;

        JPanel mainPanel = new JPanel(new BorderLayout(7,7));
        mainPanel.setBorder(new EmptyBorder(10,10,10,10));

        mainPanel.add(createTablePanel(), BorderLayout.CENTER);

        add(mainPanel, BorderLayout.CENTER);

        if (!m_WizardPanel) {
            add(createButtonPanel(), BorderLayout.SOUTH);
        }
        // Created empty here and filled by setData.
        m_OriginalList = new Vector();

        m_SecurityPolicies = new ArrayList();

        // setWizardColumns needs the table that createTablePanel built. It removes the bind,
        // enable, dynamic, alias and state columns from the view and reapplies the column sizes.
        if (m_WizardPanel) {
            m_Table.setBackground(Color.WHITE);
            setWizardColumns();
            m_Table.setBackground(Color.WHITE);
        }
    }
//------------------------------------------------------------------------
    private JPanel createTablePanel() {
        // Builds the table, its models, the notes, the checkboxes and the buttons, then sizes the
        // panel. The call order matters because setupRenderers, setupEditors and setColumnSizes
        // all look up columns of m_Table, which exists only once the model is created.
        JPanel panel = new JPanel(new BorderLayout(0, 5));
        JPanel buttons = new JPanel(new GridBagLayout());
        JPanel auth_buttons = new JPanel();

        // All three models are created before anything reads them. m_CHAPModel and
        // m_TargetCHAPModel are not shown in this panel but carry CHAP state for saving.
        m_Model = new HBATargetConfigModel();
        m_Table = new ScrollingTable(m_Model);

        m_CHAPModel = new ChapTableConfigModel();

        m_TargetCHAPModel = new TargetAuthenticationConfigModel(false);

        JScrollPane sp = new JScrollPane(m_Table);

        // The header gets the table's column model before it is installed, so it tracks the same
        // columns.
        ToolTipTableHeader header = new ToolTipTableHeader();
        header.setColumnModel(m_Table.getColumnModel());
        m_Table.setTableHeader(header);

        JPanel top = new JPanel(new BorderLayout(2,0));
        if (m_WizardPanel) {
            top.add(createInfoPanelWizard(), BorderLayout.NORTH);
        } else {
            top.add(createInfoPanel(), BorderLayout.NORTH);
        }

        // In wizard mode the checkbox panel is built but not added. setData and the enabling code
        // at its end call m_AutoBindBox and m_AutoDiscBox in both modes, so the boxes must exist.
        if (!m_WizardPanel) {
            top.add(createCheckboxPanel(), BorderLayout.SOUTH);
        } else {
            createCheckboxPanel();
        }

        m_AddButton = new JButton(ImageResource.ADD_IMAGE);
        m_RemoveButton = new JButton(ImageResource.REMOVE_IMAGE);
        m_AddButton.setMargin(new Insets(0, 0, 0, 0));
        m_RemoveButton.setMargin(new Insets(0, 0, 0, 0));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(10, 10, 10, 10);
        buttons.add(m_AddButton, gbc);
        // The mnemonics are the keypad plus and minus keys.
        m_AddButton.setMnemonic(KeyEvent.VK_ADD);
        gbc.gridy = 1;
        buttons.add(m_RemoveButton, gbc);
        m_RemoveButton.setMnemonic(KeyEvent.VK_SUBTRACT);

        panel.add(top, BorderLayout.NORTH);
        panel.add(sp, BorderLayout.CENTER);
        panel.add(buttons, BorderLayout.EAST);

        // These three buttons exist only in the regular view. Every later use of them sits behind
        // the same wizard check.
        if (!m_WizardPanel) {
            m_CfgButton = new JButton("Config Parameters");
            auth_buttons.add(m_CfgButton);
            m_CfgButton.setMnemonic(KeyEvent.VK_P);

            m_AutButton = new JButton("Config Authentication");
            auth_buttons.add(m_AutButton);
            m_AutButton.setMnemonic(KeyEvent.VK_C);

            m_SecCfgButton = new JButton("Config Security");
            auth_buttons.add(m_SecCfgButton);

            panel.add(auth_buttons, BorderLayout.SOUTH);
        }

        // Renderers and editors are set before column sizes. All three steps use view column
        // indexes, which still equal model indexes at this point.
        setupRenderers();

        setupEditors();

        setColumnSizes();

        // The add and remove buttons are routed to actionPerformed, which tells them apart by
        // event source.
        m_AddButton.addActionListener(this);
        m_RemoveButton.addActionListener(this);

        if (!m_WizardPanel) {
            m_CfgButton.addActionListener(this);
            m_AutButton.addActionListener(this);
            m_SecCfgButton.addActionListener(this);
        }

        // listen for changes so we can update the state
        m_Model.addTableModelListener(this);

        // Every menu item reports to actionPerformed, which identifies the item by comparing the
        // source with the m_MenuItems entries.
        m_PopMenu = new JPopupMenu();
        m_MenuItems = new JMenuItem[m_MenuStrings.length];
        for (int i = 0; i < m_MenuStrings.length; i++) {
            m_MenuItems[i] = new JMenuItem(m_MenuStrings[i]);
            m_PopMenu.add(m_MenuItems[i]);
            m_MenuItems[i].addActionListener(this);
            if (i == 3) {   // Disable Device Menu Item - add separator
                m_PopMenu.addSeparator();
            }
        }

        // register for pop up trigger event
        m_Table.addMouseListener(new TargetPopupListener());

        // size the panel from a blend of its preferred and minimum sizes
        Dimension initialPrefSize = panel.getPreferredSize();
        // The preferred width carries weight 0.0, so the width is half the minimum width; a
        // minimum width of 400 gives 200.
        Dimension minPrefSize = panel.getMinimumSize();
        int avgWidth = (int) (initialPrefSize.getWidth()*0.0 + minPrefSize.getWidth()*0.5);

        int avgHeight1, avgHeight2;
        if (m_WizardPanel) {
            // The wizard mixes 0.4 of the preferred height with 0.1 of the minimum height; a
            // preferred height of 500 and a minimum of 300 give 200 + 30 = 230.
            avgHeight1 = (int) (initialPrefSize.getHeight()*0.4 + minPrefSize.getHeight()*0.1);
            avgHeight2 = (int) (initialPrefSize.getHeight()*0.4 + minPrefSize.getHeight()*0.1);
        } else {
            // The regular view uses 0.45 and 0.05; the same 500 and 300 give 225 + 15 = 240.
            avgHeight1 = (int) (initialPrefSize.getHeight()*0.45 + minPrefSize.getHeight()*0.05);
            avgHeight2 = (int) (initialPrefSize.getHeight()*0.45 + minPrefSize.getHeight()*0.05);
        }

        // Both heights come from the same formula, so the preferred and minimum sizes are equal.
        Dimension newPrefSize1 = new Dimension(avgWidth, avgHeight1);
        panel.setPreferredSize(newPrefSize1);

        Dimension newPrefSize2 = new Dimension(avgWidth, avgHeight2);
        panel.setMinimumSize(newPrefSize2);

        return panel;
    }
//------------------------------------------------------------------------
    private void setColumnSizes() {
        // Get the column model
        TableColumnModel tcm = m_Table.getColumnModel();
        // The wizard removes the first three view columns (bind, enable, dynamic), so model column
        // n sits at view index n - 3. For example, the IP address column 3 becomes view column 0.
        // Alias and state are removed too but lie at the end, so they need no offset.
        int colOffset = 0;
        if (m_WizardPanel) {
            colOffset = 3;
        }
        
        // Set the sizes
        TableColumn column = null;

        // The bind, enable and dynamic columns exist only in the regular view, where the offset is
        // 0.
        if (!m_WizardPanel) {
            column = tcm.getColumn(0-colOffset);                     // bind column
            column.setPreferredWidth(BIND_COLUMN_WIDTH);
            column.setWidth(BIND_COLUMN_WIDTH);
            column.setMinWidth(COLUMN_MIN_WIDTH);

            column = tcm.getColumn(1);                     // enable column
            column.setPreferredWidth(ENABLE_COLUMN_WIDTH);
            column.setWidth(ENABLE_COLUMN_WIDTH);
            column.setMinWidth(COLUMN_MIN_WIDTH);


            column = tcm.getColumn(2);                     // dynamic colummn
            column.setPreferredWidth(DYNAMIC_COLUMN_WIDTH);
            column.setWidth(DYNAMIC_COLUMN_WIDTH);
            column.setMinWidth(COLUMN_MIN_WIDTH);
        }

        column = tcm.getColumn(3-colOffset);                     // ip address column
        column.setPreferredWidth(IP_ADDRESS_COLUMN_WIDTH);
        column.setWidth(IP_ADDRESS_COLUMN_WIDTH);
        column.setMinWidth(COLUMN_MIN_WIDTH);

        if (!m_WizardPanel) {
            column = tcm.getColumn(4-colOffset);                     // iscsi name column
            column.setPreferredWidth(NAME_COLUMN_WIDTH);
            column.setWidth(NAME_COLUMN_WIDTH);
            column.setMinWidth(COLUMN_MIN_WIDTH);
        } else {
            // wiz mode
            column = tcm.getColumn(4-colOffset);                     // iscsi name column
            // In wizard mode the name column's minimum width equals its preferred width of 300, so
            // it cannot shrink below that.
            column.setPreferredWidth(WIZ_NAME_COLUMN_WIDTH);
            column.setWidth(WIZ_NAME_COLUMN_WIDTH);
            column.setMinWidth(WIZ_NAME_COLUMN_WIDTH);
        }

        // This is view column 2 in wizard mode.
        column = tcm.getColumn(5-colOffset);                     // target id column
        column.setPreferredWidth(TARGET_ID_COLUMN_WIDTH);
        column.setWidth(TARGET_ID_COLUMN_WIDTH);
        column.setMinWidth(COLUMN_MIN_WIDTH);

        if (!m_WizardPanel) {
            // Alias and state exist only in the regular view.
            column = tcm.getColumn(6-colOffset);                     // alias column
            column.setPreferredWidth(ALIAS_COLUMN_WIDTH);
            column.setWidth(ALIAS_COLUMN_WIDTH);
            column.setMinWidth(COLUMN_MIN_WIDTH);

            column = tcm.getColumn(7-colOffset);                     // state column
            column.setPreferredWidth(STATE_COLUMN_WIDTH);
            column.setWidth(STATE_COLUMN_WIDTH);
            column.setMinWidth(COLUMN_MIN_WIDTH);
        }
    }
//------------------------------------------------------------------------
    private JPanel createInfoPanelWizard() {
        // Puts each non-empty wizard note in its own full-width row. gridy grows only when a label
        // is added, so skipped notes leave no gaps.
        JPanel infoPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbagc = new GridBagConstraints();

        gbagc.gridwidth = GridBagConstraints.REMAINDER;
        gbagc.weightx = 1.0;
        gbagc.gridx = 0;
        gbagc.gridy = 0;
        gbagc.anchor = GridBagConstraints.NORTHWEST;
        // big bios message
        if ((WIZ_MESSAGE_LABEL_1 != null) && (WIZ_MESSAGE_LABEL_1.length() > 0)) {
            JLabel biosLabel = new JLabel(WIZ_MESSAGE_LABEL_1);
            infoPanel.add(biosLabel, gbagc);
            gbagc.gridy++;
        }

        if ((WIZ_MESSAGE_LABEL_2 != null) && (WIZ_MESSAGE_LABEL_2.length() > 0)) {
            JLabel titleLabel = new JLabel(WIZ_MESSAGE_LABEL_2);
            infoPanel.add(titleLabel, gbagc);
            gbagc.gridy++;
        }

        if ((WIZ_MESSAGE_LABEL_3 != null) && (WIZ_MESSAGE_LABEL_3.length() > 0)) {
            JLabel StLabel = new JLabel(WIZ_MESSAGE_LABEL_3);
            infoPanel.add(StLabel, gbagc);
            gbagc.gridy++;
        }

        // The fourth note is shown when both parts are non-null and at least one is non-empty. A
        // single label is built from both parts.
        if (((WIZ_MESSAGE_LABEL_4A != null) && (WIZ_MESSAGE_LABEL_4B != null)) &&
                ((WIZ_MESSAGE_LABEL_4A.length() > 0) || (WIZ_MESSAGE_LABEL_4B.length() > 0))) {
            String WIZ_MESSAGE4 = new StringBuffer().append(WIZ_MESSAGE_LABEL_4A).append(64).append(
                    WIZ_MESSAGE_LABEL_4B).toString();
            JLabel persistLabel = new JLabel(WIZ_MESSAGE4);
            infoPanel.add(persistLabel, gbagc);
            gbagc.gridy++;
        }

        if ((WIZ_MESSAGE_LABEL_5 != null) && (WIZ_MESSAGE_LABEL_5.length() > 0)) {
            JLabel forceLabel = new JLabel(WIZ_MESSAGE_LABEL_5);
            infoPanel.add(forceLabel, gbagc);
            gbagc.gridy++;
        }

        if ((WIZ_MESSAGE_LABEL_6 != null) && (WIZ_MESSAGE_LABEL_6.length() > 0)) {
            JLabel label6 = new JLabel(WIZ_MESSAGE_LABEL_6);
            infoPanel.add(label6, gbagc);
            gbagc.gridy++;
        }
        return infoPanel;
    }
//--------------------------------------------------------------------
    private JPanel createInfoPanel() {
        // Same layout as the wizard notes. The first note stands out in red at 14 points.
        JPanel infoPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbagc = new GridBagConstraints();

        gbagc.gridwidth = GridBagConstraints.REMAINDER;
        gbagc.weightx = 1.0;
        gbagc.gridx = 0;
        gbagc.gridy = 0;
        gbagc.anchor = GridBagConstraints.NORTHWEST;
        // big bios message
        if ((MESSAGE_LABEL_1 != null) && (MESSAGE_LABEL_1.length() > 0)) {
            JLabel biosLabel = new JLabel(MESSAGE_LABEL_1);
            biosLabel.setForeground(Color.RED);
            biosLabel.setBackground(Color.BLACK);
            biosLabel.setFont(biosLabel.getFont().deriveFont(14.0f));
            infoPanel.add(biosLabel, gbagc);
            gbagc.gridy++;
        }

        if ((MESSAGE_LABEL_2 != null) && (MESSAGE_LABEL_2.length() > 0)) {
            JLabel titleLabel = new JLabel(MESSAGE_LABEL_2);
            infoPanel.add(titleLabel, gbagc);
            gbagc.gridy++;
        }

        if ((MESSAGE_LABEL_3 != null) && (MESSAGE_LABEL_3.length() > 0)) {
            JLabel StLabel = new JLabel(MESSAGE_LABEL_3);
            infoPanel.add(StLabel, gbagc);
            gbagc.gridy++;
        }

        if (((MESSAGE_LABEL_4A != null) && (MESSAGE_LABEL_4B != null)) &&
                ((MESSAGE_LABEL_4A.length() > 0) || (MESSAGE_LABEL_4B.length() > 0))) {
            String message4 = new StringBuffer().append(MESSAGE_LABEL_4A).append(64).append(
                    MESSAGE_LABEL_4B).toString();
            JLabel persistLabel = new JLabel(message4);
            infoPanel.add(persistLabel, gbagc);
            gbagc.gridy++;
        }

        if ((MESSAGE_LABEL_5 != null) && (MESSAGE_LABEL_5.length() > 0)) {
            JLabel forceLabel = new JLabel(MESSAGE_LABEL_5);
            infoPanel.add(forceLabel, gbagc);
            gbagc.gridy++;
        }

        if ((MESSAGE_LABEL_6 != null) && (MESSAGE_LABEL_6.length() > 0)) {
            JLabel label6 = new JLabel(MESSAGE_LABEL_6);
            infoPanel.add(label6, gbagc);
            gbagc.gridy++;
        }
        return infoPanel;
    }
//--------------------------------------------------------------------
    private JPanel createCheckboxPanel() {
    // Creates both checkboxes and sets each current flag and its Old copy to the same value, so no
    // change is reported until the user toggles a box.
    JPanel panel = new JPanel();
    panel.setBorder(new EtchedBorder(EtchedBorder.RAISED));

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets.top    = 0;
        gbc.insets.bottom = 0;
        gbc.insets.left   = 150;
        gbc.insets.right  = 0;
        gbc.anchor = GridBagConstraints.CENTER;

    m_AutoBindBox = new JCheckBox(AUTO_BIND_CHECKBOX_LABEL);
    m_AutoDiscBox = new JCheckBox(AUTO_DISCOVER_CHECKBOX_LABEL);
    // auto bind is on unless the preference says "false";
    // auto discovery is off unless the preference says "true"
    String autoBindDiscoveredEnable =
            IscsiTreeControl.instance().getPreferences().getAutoBindDiscovered();
    String autoDiscoveryEnable = IscsiTreeControl.instance().getPreferences().getAutoDiscovery();
    if ((autoBindDiscoveredEnable != null) && (autoBindDiscoveredEnable.equalsIgnoreCase("false"))) {
            m_AutoBindBox.setSelected(false);
            m_AutoBindEnabled = false;
            m_OldAutoBindEnabled = false;
    } else {
            m_AutoBindBox.setSelected(true);
            m_AutoBindEnabled = true;
            m_OldAutoBindEnabled = true;
    }
    if ((autoDiscoveryEnable != null) && (autoDiscoveryEnable.equalsIgnoreCase("true"))) {
        m_AutoDiscBox.setSelected(true);
        m_AutoDiscoveryEnabled = true;
        m_OldAutoDiscoveryEnabled = true;
    } else {
            m_AutoDiscBox.setSelected(false);
            m_AutoDiscoveryEnabled = false;
            m_OldAutoDiscoveryEnabled = false;
    }
    // Toggles go to actionPerformed, which stores the choice in the preferences and updates the
    // current flag.
    m_AutoBindBox.addActionListener(this);
    panel.add(m_AutoBindBox);
    m_AutoDiscBox.addActionListener(this);
    panel.add(m_AutoDiscBox);

        gbc.gridx = 1;
        gbc.insets.left = 0;
        gbc.insets.right  = 120;
    return panel;
    }
//--------------------------------------------------------------------
    private JPanel createButtonPanel() {

        // The buttons are created empty. setActions later installs the refresh and save actions
        // that give them their text and behaviour.
        JPanel panel = new JPanel();

        m_SaveButton = new JButton();

        m_RefreshButton = new JButton();

        panel.add(m_RefreshButton);
        panel.add(m_SaveButton);

        return panel;
    }
//-------------------------------------------------------------------------
    public void setActions(Action refresh, Action save, Action reset) {
        // The wizard view has no button panel, so the buttons are null there and the method
        // returns first.
        if (m_WizardPanel) {
            return;
        }
        m_RefreshButton.setAction(refresh);
        m_SaveButton.setAction(save);


        // Both buttons take the larger preferred width and height so they match in size; for
        // example, 80x25 and 95x23 both become 95x25.
        Dimension saveSize = m_SaveButton.getPreferredSize();
        Dimension refreshSize = m_RefreshButton.getPreferredSize();
        int width = Math.max(saveSize.width, refreshSize.width);
        int height = Math.max(saveSize.height, refreshSize.height);
        Dimension size = new Dimension(width, height);
        m_RefreshButton.setPreferredSize(size);
        m_SaveButton.setPreferredSize(size);
    }

//------------------------------------------------------------------------
    private void setupRenderers() {

        // Uses view indexes 3 to 7. This runs before setWizardColumns removes any column, so those
        // indexes are still model indexes.
        MultiLineHeaderRenderer headerRenderer = new MultiLineHeaderRenderer();

        NumberTableCellRenderer numberRenderer = new NumberTableCellRenderer();

        StringTableCellRenderer stringRenderer = new StringTableCellRenderer();

        TableColumnModel model = m_Table.getColumnModel();

        TableColumn column = model.getColumn(3);
        column.setCellRenderer(stringRenderer);

        column = model.getColumn(4);
        column.setCellRenderer(stringRenderer);

        column = model.getColumn(5);
        column.setCellRenderer(numberRenderer);

        // Alias and state renderers are set only in the regular view, which keeps those columns.
        if (!m_WizardPanel) {
            column = model.getColumn(6);
            column.setCellRenderer(stringRenderer);

            column = model.getColumn(7);
            column.setCellRenderer(stringRenderer);
        }
    }

    public void setWizardColumns() {
        // Finds the columns by the model's header names and removes them from the view only. The
        // model keeps every column, so model indexes stay valid, and stopEditing maps view indexes
        // back to model indexes.
        TableColumnModel tcm = m_Table.getColumnModel();

        TableColumn stateCol = m_Table.getColumn(m_Model.getColumnName(7));   // state
        TableColumn aliasCol = m_Table.getColumn(m_Model.getColumnName(6));   // alias
        TableColumn bindCol = m_Table.getColumn(m_Model.getColumnName(0));    // bind
        TableColumn enableCol = m_Table.getColumn(m_Model.getColumnName(1));  // enable
        TableColumn dynamicCol = m_Table.getColumn(m_Model.getColumnName(2)); // dynamic

        tcm.removeColumn(stateCol);
        tcm.removeColumn(aliasCol);
        tcm.removeColumn(bindCol);
        tcm.removeColumn(enableCol);
        tcm.removeColumn(dynamicCol);
        // Reapplies the sizes now that the view matches the offset setColumnSizes assumes.
        setColumnSizes();
    }
//-------------------------------------------------------------------------------
    private void setupEditors() {

        // Integer cells get a port editor bounded by MIN_PORT and MAX_PORT, String cells a plain
        // text field, and IPAddr cells the shared IP editor.
        WholeNumberField field = new WholeNumberField(0, 8, 5, MIN_PORT, MAX_PORT);
        JTextField fieldAlias = new JTextField();
        field.setHorizontalAlignment(WholeNumberField.RIGHT);
        PortTableCellEditor tableField = new PortTableCellEditor(field);
        DefaultCellEditor tableFieldAlias = new DefaultCellEditor(fieldAlias);

        // The IP editor starts with no HBA. setData gives it the HBA before any target rows are
        // loaded.
        m_ipEditor = new IPAddressTableCellEditor(null);
        m_Table.setDefaultEditor(Integer.class, tableField);
        m_Table.setDefaultEditor(String.class, tableFieldAlias);
        m_Table.setDefaultEditor(IPAddr.class, m_ipEditor);

        TableColumnModel columnModel = m_Table.getColumnModel();

        // Only column 1 gets the multi-line header renderer.
        TableColumn column = columnModel.getColumn(1);
        column.setHeaderRenderer(new MultiLineHeaderRenderer());
        m_Table.setDefaultRenderer(Boolean.class, new BooleanCellRenderer());
    }

//-------------------------------------------------------------------------
    private void addEntry() {
        // Adds a blank entry, as the add button does, taking the HBA from the view mode.
        addEntry(null, null);
    }
//-------------------------------------------------------------------------
    private void addEntry(HBA iSNShba, iSNSTarget isnsTarget) {
        // An explicit HBA wins. Otherwise the wizard uses m_HBA and the regular view uses the
        // window's selected HBA, the same rule createEntry applies.
        HBA hba = null;
        if (iSNShba != null) {
            hba = iSNShba;
        } else {
            if (m_WizardPanel) {
                hba = m_HBA;
            } else {
                hba = IscsiTreeControl.instance().getIscsiWindow().getSelectedHBA();
            }
        }

        DevDBEntry entry = createEntry(iSNShba, isnsTarget);

        m_Model.addEntry(entry);
        // Replaces the -1 that createEntry set with the value m_Model.getLastRowAdded() returns.
        // actionPerformed uses the same value as the row to edit.
        entry.setTargetID(m_Model.getLastRowAdded());
        // An entry from an iSNS target gets DDB link 65533 and the current auto-bind flag, and is
        // added to m_OriginalList. A blank entry is instead registered on the HBA as an in-process
        // addition, so setData shows it again after a refresh.
        if (isnsTarget != null) {
            entry.setDDBLink(65533);
            entry.setBind(getAutoBindFlag());
            m_OriginalList.addElement(entry);
        } else {
            hba.addInProcessAddedEntry(entry);
        }
    }
//-------------------------------------------------------------------------

    private DevDBEntry createEntry(HBA iSNShba, iSNSTarget isnsTarget) {
        // Builds a new, not yet configured entry. It starts from the HBA's cached default entry
        // for the address family, or from one fetched from the host, or else from the init
        // firmware settings. Values from the iSNS target are then applied.
        DevDBEntry defaultDDB = null;
        DevDBEntry defaultDDBIPv6 = null;
        boolean isIPv6 = false;
        // Only an iSNS target whose address type is 1 produces an IPv6 entry; a blank entry is
        // always IPv4.
        if (isnsTarget != null && isnsTarget.getIPAddress().getType() == 1) {
            isIPv6 = true;
        }
        HBA hba = null;
        if (iSNShba != null) {
            hba = iSNShba;
        } else {
            if (m_WizardPanel) {
                hba = m_HBA;
            } else {
                hba = IscsiTreeControl.instance().getIscsiWindow().getSelectedHBA();
            }
        }

        // address type 1 is IPv6, 0 is IPv4
        if (isIPv6) {
            // Each family has its own cached default entry. The cached entry's target address type
            // is set to that family before it is copied.
            defaultDDB = hba.getIPv6DefaultDBEntry();
            if (defaultDDB != null) {
                defaultDDB.getNodeInfo().getTargetIPAddress().setType(1);
            }
        } else {
            defaultDDB = hba.getDefaultDBEntry(); // get cached default ddb
            if (defaultDDB != null) {
                defaultDDB.getNodeInfo().getTargetIPAddress().setType(0);
            }
        }

        // When nothing is cached, the entry is requested from the host, with 2000 as the last
        // argument. A result is cached on the HBA, so later calls skip the request.
        if (defaultDDB == null) {
            // need to retrieve it
            FullHost host = hba.getHost().getFullHost();

            defaultDDB = HostInfoAPI.getInstance().getDefaultDDBEntry(hba, isIPv6, 2000);

            if (defaultDDB != null) {
                if (isIPv6) {
                    hba.setIPv6DefaultDBEntry(defaultDDB);
                    // An IPv6 result is also flagged as IPv6 before it is copied.
                    defaultDDB.fixISDMAPIGetOperation(true);
                    defaultDDB.setIsTargetIPv6(true);
                } else {
                    defaultDDB.fixISDMAPIGetOperation(true);
                    hba.setDefaultDBEntry(defaultDDB);
                }
            }
        }

        InitFW initFW = hba.getInitFW();
        // without a default DDB the new entry is built from the init firmware settings
        DevDBEntry entry = new DevDBEntry();

        entry.setIsTargetIPv6(isIPv6);
        if (defaultDDB == null) {
            if (isIPv6) {
                entry.getNodeInfo().getTargetIPAddress().setType(1);
            } else {
                entry.getNodeInfo().getTargetIPAddress().setType(0);
            }
            // The device settings come from the init firmware device entry. Alias and name start
            // empty, so the user must supply them.
            entry.getDeviceEntry().copy(initFW.getDevEntry());
            entry.getNodeInfo().setAlias("");
            entry.getNodeInfo().setiSCSIName("");
            // no DDB link yet
            entry.setDDBLink(65535);

            // Fixed defaults for a new entry: a task management timeout of 10 and a maximum
            // segment size of 0.
            entry.getDeviceEntry().setTaskManagementTimeout((short) 10);

            // default iSCSI port
            entry.getDeviceEntry().setIPv4PortNumber(3260);
            entry.getDeviceEntry().setIPv6PortNumber(3260);

            entry.getDeviceEntry().setMaxSegmentSize(0);

            // build an initiator session ID from a fixed prefix and the HBA serial number
            short tempiSID[] = new short[6];
            // Four fixed prefix bytes. Bytes 4 and 5 come from the serial number below.
            tempiSID[0] = 0x40;
            tempiSID[1] = 0x00;
            tempiSID[2] = 0x0f;
            tempiSID[3] = 0x21;
            // Parses the last five characters of the serial string. A string of five or fewer
            // characters keeps "9999", and a non-numeric tail keeps 9999 after the stack trace is
            // printed. For example, "AB123456" gives 23456 = 0x5BA0, so the bytes are 0x5B and
            // 0xA0. Only the low 16 bits are kept, so 99999 = 0x1869F gives 0x86 and 0x9F.
            int serialNumber = 9999;
            try {
                String tempStr = "9999";
                if (hba.getSerialNumberStr().length() > 5) {
                    tempStr = hba.getSerialNumberStr().substring(hba.getSerialNumberStr().length() - 5);
                }
                serialNumber = Integer.parseInt(tempStr);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            tempiSID[4] = (short) (((serialNumber & 0xFF00) >> 8));
            tempiSID[5] = (short) ((serialNumber & 0xFF));
            entry.setInitiatorSessionID(tempiSID);

        } else {
            // start from the default DDB
            entry.copy(defaultDDB);
        }

        // Target ID -1 and state 3 mark a new entry. addEntry then sets the real target ID.
        entry.setTargetID(-1);
        entry.setState(3);

        // make up a new entry
        entry.setNotConfigured();

        // set option bit 0 or bit 1 depending on firmware option bit 4
        short options = entry.getOptions();

        if ((initFW.getFWOptions() & 0x10) != 0) {
            options |= 1;
        } else {
            options |= 2;
        }
        // clear bits 3 and 15
        options &= 0x7ff7;
        entry.setOptions(options);

        // Clear out all the editable bits
        entry.setEditable(0);
        // Sets change bit 0 and keeps any change bits already set.
        entry.setChangeBitMap(entry.getChangeBitMap() | 1);

        // Alias, address, name and port come from the iSNS target and override the defaults.
        if (isnsTarget != null) {
            entry.getNodeInfo().setAlias(isnsTarget.getiSCSIAlias());
            if (isIPv6) {
                entry.getNodeInfo().setIPV6Only();
                // IPv6 sets option bit 8 (0x100). The 0xffff mask keeps the value within 16 bits
                // before the cast back to short.
                int tempOptions = 0xffff & (entry.getOptions() | 0x100);
                entry.setOptions((short)tempOptions);
            } else {
                entry.getNodeInfo().setIPV4Only();
                // turn OFF ipv6 from ddb if coming from ipv4 iSNS
                int tempOptions = entry.getOptions();
                // IPv4 clears the same bit 8 (256).
                tempOptions = 0xffff & iSCSIConstants.setBitsOff(tempOptions, 256);
                entry.setOptions((short)tempOptions);
            }
            entry.getNodeInfo().setTargetIPAddress(isnsTarget.getIPAddress());
            entry.getNodeInfo().setiSCSIName(isnsTarget.getiSCSIName());
            entry.getDeviceEntry().setIPv4PortNumber(isnsTarget.getPort());
            entry.getDeviceEntry().setIPv6PortNumber(isnsTarget.getPort());
            // The IPv6 source address is the HBA's link-local address.
            entry.setIPv6SourceIPAddress(hba.getNodeInfo().getIPV6LinkLocalAddrFull(), hba);
        }

        // fall back to the default iSCSI port when no valid port is set
        if (entry.getDeviceEntry().getPortNumber() <= 0 ) {
            entry.getDeviceEntry().setIPv4PortNumber(3260);

            // A warning is logged only when the port that was reset belongs to the entry's own
            // address family.
            if(!isIPv6) {
                Trace.warn("While adding target, Detected Target TCP Port (iSCSI) <= 0: "
                   + entry.getDeviceEntry().getPortNumber());
            }
        }
        if (entry.getDeviceEntry().getIPv6PortNumber() <= 0 ) {
            entry.getDeviceEntry().setIPv6PortNumber(3260);

            if(isIPv6) {
                Trace.warn("While adding target, Detected Target TCP Port (iSCSI) <= 0: "
                   + entry.getDeviceEntry().getPortNumber());
            }
        }

        return entry;
    }
//-------------------------------------------------------------------------
    private void removeEntry() {
        // Removes every row selected in the table.
        int[] rows = m_Table.getSelectedRows();
        removeEntry(rows);
    }
//-------------------------------------------------------------------------
    private void removeEntry(int[] rows) {
        // For example, the selection {2, 5, 3} is sorted to {2, 3, 5} and removed in the order 5,
        // 3, 2.
        try {
            // remove from the last row up so the indexes stay valid
            Arrays.sort(rows);
            
            for (int i = rows.length - 1; i >= 0; i--) {
                DevDBEntry entry = m_Model.getEntry(rows[i]);
                int bootDevice;
                if (m_WizardPanel) {
                    // In the wizard, a non-negative value from the model is also removed from the
                    // HBA's boot info as a boot device.
                    BootInfo bootInfo = m_HBA.getBootInfo();

                    bootDevice = m_Model.removeEntry(rows[i], SAVE_ALL, m_HBA);
                    if (bootDevice >= 0) {
                        bootInfo.removeBootDevice(bootDevice);
                    }
                }  else {
                    bootDevice = m_Model.removeEntry(rows[i], SAVE_ALL, m_HBA);
                }

                // Only rows for which the model returns a non-negative value are recorded on m_HBA
                // as in-process removals. getData later turns these into removed entries.
                if (bootDevice >= 0) {
                    m_HBA.addInProcessRemovedEntry(entry);
                }
            }
        } catch (Exception e) {
            // An exception ends the loop. Rows already removed stay removed, and the rest of the
            // selection is left in place.
            e.printStackTrace();
        }
    }
//-------------------------------------------------------------------------
    public void stopEditing() {
        // Converts the editing column to a model index, because the wizard view hides columns.
        if (m_Table.isEditing()) {
            int row = m_Table.getEditingRow();
            int col = m_Table.getEditingColumn();
            col = m_Table.convertColumnIndexToModel(col);

            // only edits of the IP address and iSCSI name columns are committed here
            if (col == 4 || col == 3) {
                // The editors of the name and IP address columns must extend AbstractCellEditor
                // for this cast to hold.
                AbstractCellEditor ed = (AbstractCellEditor) m_Table.getCellEditor();
                ed.stopCellEditing();
            }
        }
    }

//-------------------------------------------------------------------------
    public boolean haveSettingsChanged(HBA hba) {  // hba may be null
        // false if no data 
        if (m_ValidData == false) {
            return false;
        }

        // Reports a change when any of these holds: an auto flag differs from its setData
        // snapshot, either model or the policy list reports a change, or the HBA still holds prior
        // removed entries.
        boolean hasChanged = ((m_OldAutoDiscoveryEnabled != m_AutoDiscoveryEnabled) ||
          (m_OldAutoBindEnabled != m_AutoBindEnabled) ||
          m_Model.hasChanged() || m_CHAPModel.hasChanged() || m_SecurityPoliciesHaveChanged ||
          ((hba != null) && (hba.getPriorRemovedDataBaseEntries().length > 0)));

        return hasChanged;
    }
    
//-------------------------------------------------------------------------
    public boolean haveReIndexed() {

            // Delegates to the model. Its flag is set by getData after a reindex and cleared by
            // setData.
            return m_Model.hasReIndexed();
    };
    
//-------------------------------------------------------------------------
    public DevDBEntry[] getAddedEntries() {

        // Returns m_Model.getEntries(). getData treats this as the complete set of rows to write
        // back, and the dialogs receive it as the target list.
        return m_Model.getEntries();

    } /* getAddedEntries */

//-------------------------------------------------------------------------
    public CHAPTableEntry[] getAddedCHAPEntries() {

        return m_CHAPModel.getCHAPEntries();

    } /* getAddedCHAPEntries */

//-------------------------------------------------------------------------
    public CHAPTableEntry[] getRemovedCHAPEntries(CHAPTableEntry[] priorRemovedEntries) {

        // Returns the prior removals followed by the model's current removals, treating null as
        // empty. For example, 2 prior and 3 current entries give 5, with the prior ones at indexes
        // 0 and 1.
        CHAPTableEntry[] currentRemovedEntries = m_CHAPModel.getRemovedEntries();

        if (priorRemovedEntries == null) {
            priorRemovedEntries = new CHAPTableEntry[0];
        }
        if (currentRemovedEntries == null) {
            currentRemovedEntries = new CHAPTableEntry[0];
        }

        CHAPTableEntry[] newRemovedEntries = new CHAPTableEntry[currentRemovedEntries.length + priorRemovedEntries.length];

        for (int i = 0; i < priorRemovedEntries.length; i++) {
            newRemovedEntries[i] = priorRemovedEntries[i];
        }
        for (int i = priorRemovedEntries.length, j = 0; i < newRemovedEntries.length; i++, j++) {
            newRemovedEntries[i] = currentRemovedEntries[j];
        }

        return newRemovedEntries;

    } /* getRemovedCHAPEntries */
//-------------------------------------------------------------------------
    public DevDBEntry[] getRemovedEntries(DevDBEntry[] priorRemoved) {

        // Each match removes the original from m_OriginalList, so the list shrinks with every call
        // and later calls see only the unmatched entries. The inner loop scans the snapshot, not
        // the list it removes from.
        DevDBEntry[] added = m_Model.getEntries();
        DevDBEntry[] removed = new DevDBEntry[m_OriginalList.size()];

        m_OriginalList.copyInto(removed);

        try {
        if (added != null) {
            for (int i = 0; i < added.length; i++) {
                for (int j = 0; j < removed.length; j++) {
                    if (added[i].getTargetID() == removed[j].getTargetID()) {
                        m_OriginalList.removeElement(removed[j]);
                        break;
                    } else if (removed[j].getTargetID() == added[i].getOtherTargetID()) {
                                    // for TargetID changes
                                    removed[j].setOtherTargetID(added[i].getTargetID());
                                }
                }
            }
        }
        // The result holds the unmatched originals first, then priorRemoved. For example,
        // originals with IDs {2, 4, 5}, rows {2, 5} and one prior entry give [4, prior0].
        removed = new DevDBEntry[m_OriginalList.size() + priorRemoved.length];
        m_OriginalList.copyInto(removed);
        if (priorRemoved.length > 0) {
                    // j continues after the unmatched originals while indx walks priorRemoved from
                    // 0.
                    for (int i, j = m_OriginalList.size(), indx = 0; j < priorRemoved.length + m_OriginalList.size(); j++) {
                        Trace.traceAt(Trace.LEVEL_MEM, "j= " + j + ", indx= " + indx);
                        removed[j] = priorRemoved[indx++];

                        // add for targetID changing on a removed entry
                        for (i = 0; i < added.length; i++) {
                            if (removed[j].getTargetID() == added[i].getOtherTargetID()) {
                                removed[j].setOtherTargetID(added[i].getTargetID());
                            }
                        }
            }
        }

        } catch(Exception erm) {
            // On an exception the message is logged and the array built so far is returned.
            Trace.warn("Error in HBATargetSettingsPanel.getRemovedEntries() - " + erm.getMessage());
            erm.printStackTrace();
        }

        return removed;
        } /* getRemovedEntries */
//-------------------------------------------------------------------------
    public DevDBEntry[] getRemovedEntries_SBC() {

        // Matches the same way as getRemovedEntries, with no prior entries and no exception
        // handling. It also consumes m_OriginalList.
        DevDBEntry[] added = m_Model.getEntries();
        DevDBEntry[] removed = new DevDBEntry[m_OriginalList.size()];

        m_OriginalList.copyInto(removed);

        for (int i = 0; i < added.length; i++) {
            for (int j = 0; j < removed.length; j++) {
                if (added[i].getTargetID() == removed[j].getTargetID()) {
                    m_OriginalList.removeElement(removed[j]);
                    break;
                } else if (removed[j].getTargetID() == added[i].getOtherTargetID()) {
                    // for TargetID changes
                    removed[j].setOtherTargetID(added[i].getTargetID());
                }
            }
        }
        removed = new DevDBEntry[m_OriginalList.size()];
        m_OriginalList.copyInto(removed);
        return removed;
    } /* getRemovedEntries_SBC */

//-------------------------------------------------------------------------
    public boolean hasValidData() {
        // First commits any open edit in the name or IP address column, so callers see the
        // committed values.
        stopEditing();
        return m_ValidData;
    };

//-------------------------------------------------------------------------
    public void getData(HBA hba, boolean reIndexTargets) {

        // Clears the HBA's flash entries and CHAP table, then rebuilds both from the panel.
        // Afterwards the HBA holds the panel's rows, its CHAP entries and the removed entries
        // marked for deletion. Call this after setData, because it relies on m_OriginalList and on
        // the models that setData filled.
        m_HBA = hba;

        hba.clearFlashDeviceDataBaseEntries();

        // always clear off the CHAP data that we'll add in
        hba.clearCHAPDataBaseTable();

        if (reIndexTargets) {
            // Reindexing runs before the rows are read, so the rows written below carry the new
            // indexes.
            m_Model.reindexEntries(hba);
        }

        DevDBEntry[] added = getAddedEntries();

        // get all target authentication entries
        CHAPTableEntry[] chapAdded = getAddedCHAPEntries();
        // The HBA's earlier removed CHAP entries are merged in and then written back. This way
        // removals add up across calls.
        CHAPTableEntry[] removedChaps = getRemovedCHAPEntries(hba.getRemovedChaps());

        // the removed CHAP list is rebuilt below
        hba.clearRemovedChapEntries();

        for (int i = 0; i < chapAdded.length; i++) {
            hba.addCHAPTableEntry(chapAdded[i]);
        }
        for (int i = 0; i < removedChaps.length; i++) {
            hba.addRemovedChapEntry(removedChaps[i]);
        }

        for (int i = 0; i < added.length; i++) {
            // Marks the row with change bit 2.
            if (getAutoDiscoveryFlag() && (added[i].getNodeInfo().getiSCSIName().length() == 0)) {
                // entries without an IQN get the IQN change bit so that
                // an IQN gets assigned
                added[i].setChangeBitMap(added[i].getChangeBitMap() | 2);
            }
            // A bound row is always written. Its DDB link is reset to 65535 unless the link is
            // 65533 and no reindex is requested. For example, link 7 becomes 65535, and link 65533
            // is kept only when reIndexTargets is false.
            if (added[i].getBind()) {
                if ((added[i].getDDBLink() != 65533) ||
                        (reIndexTargets && (added[i].getDDBLink() == 65533))) {
                    added[i].setDDBLink(65535);
                }

                hba.addFlashDeviceDataBaseEntry(added[i]);

            } else {
                // An unbound row is written only without reindexing. With reindexing it is dropped
                // from the model and never reaches the HBA.
                if (!reIndexTargets) {
                    hba.addFlashDeviceDataBaseEntry(added[i]); //unbind, not reindex case

                } else
                {
                    m_Model.removeEntry(added[i]); // unbind, reindex
                }
            }
        } // for

        // The HBA's prior list is passed in, cleared, and then refilled with every result, so
        // removed entries are carried into the next call.
        DevDBEntry[] removed = getRemovedEntries(hba.getPriorRemovedDataBaseEntries());
        hba.clearPriorRemovedDataBaseEntries();

        for (int i = 0; i < removed.length; i++) {
            DevDBEntry entry = removed[i];

            hba.addPriorRemovedDataBaseEntry(entry);

            // Each removed entry gets state 0, which setData never displays, and change bit 4,
            // which setData does not count as occupying ID 0 or 1. The mask 0xfd clears bit 1 and
            // bits 8 to 15, and bit 3 is set; for example, 0x0103 becomes 0x0001 and then 0x0009.
            entry.setState(0);
            short options = entry.getOptions();
            options &= 0xfd;
            options |= 8;
            entry.setOptions(options);
            
            entry.setChangeBitMap(entry.getChangeBitMap() | 4);
            // The entry is also added to the flash list, so the deletion goes out with the other
            // entries.
            hba.addFlashDeviceDataBaseEntry(entry);
            if (reIndexTargets) {
                m_Model.setHasReIndexed();
            }

        }

        // entries removed in this session
        removed = hba.getInProcessRemovedEntries();
        hba.clearInProcessRemovedEntries();
        for (int i = 0; i < removed.length; i++) {
            DevDBEntry entry = removed[i];
            // Same marking as above, applied to removals made in this session. They are also added
            // to the prior list, so later calls still see them.
            hba.addPriorRemovedDataBaseEntry(entry);
            entry.setState(0);
            short options = entry.getOptions();
            options &= 0xfd;
            options |= 8;
            entry.setOptions(options);
            entry.setChangeBitMap(entry.getChangeBitMap() | 4);
            hba.addFlashDeviceDataBaseEntry(entry);
            if (reIndexTargets) {
                m_Model.setHasReIndexed();
            }
        }
        // discard
        hba.clearInProcessAddedEntries();

        // clear security policies before adding from the local list
        hba.clearSecurityPolicies();
        for (int i=0; i<m_SecurityPolicies.size(); i++) {
            hba.addSecurityPolicyEntry((SecurityPolicyEntry)m_SecurityPolicies.get(i));
        }

    } /* getData */

//-------------------------------------------------------------------------

    public void setData(HBA hba, boolean updateTargets, boolean stateStatusDisplayUpdateOnly) {
        // The regular view takes both flags from the checkboxes, and the wizard always uses
        // auto-bind on and auto-discovery off. The Old snapshots are updated further down, and
        // only on the full load path.
        m_HBA = hba;
        if (!m_WizardPanel) {
            if (m_AutoBindBox.isSelected()) {
                setAutoBindFlag(true);
            } else {
                setAutoBindFlag(false);
            }
            if (m_AutoDiscBox.isSelected()) {
                setAutoDiscoveryFlag(true);
            } else {
                setAutoDiscoveryFlag(false);
            }
            // show the security button only when the HBA supports security policies
            if (hba.isSecurityPolicySupport()) {
                m_SecCfgButton.setVisible(true);
            } else {
                m_SecCfgButton.setVisible(false);
            }
        } else {
            setAutoBindFlag(true);
            setAutoDiscoveryFlag(false);
        }

        // Runs while holding the host object's monitor, so any other code synchronizing on the
        // same host cannot change its lists during the copy.
        synchronized (hba.getHost()) { 
            // Marked valid before the early returns, so haveSettingsChanged works even after a
            // status-only update.
            m_ValidData = true;
            // In the regular view a status-only update stops here, leaving the table and its
            // change flags untouched. The wizard ignores this argument.
            if (!m_WizardPanel && stateStatusDisplayUpdateOnly) {
                return;
            }

            m_ipEditor.setHBA(m_HBA);
            // Without updateTargets only the IP editor's HBA is refreshed.
            if (!updateTargets) {
                return;
            }

            DevDBEntry[] tempEntries = hba.getFlashDeviceDataBaseEntries();
            DevDBEntry[] inProcessAdded = m_HBA.getInProcessAddedEntries();
            DevDBEntry[] inProcessRemoved = m_HBA.getInProcessRemovedEntries();

            ArrayList allEntries = new ArrayList();
            boolean foundIt;
            int totalEntries = 0;
            // An entry is hidden when its target ID matches an in-process removal.
            for (int i = 0; i < tempEntries.length; i++) {
                foundIt = false;
                // do not include those in m_HBA.getInProcessRemovedEntries() in the list to display
                for (int j = 0; j < inProcessRemoved.length; j++) {
                    if ((tempEntries[i].getTargetID() == inProcessRemoved[j].getTargetID())) {
                        foundIt = true;
                        break;
                    }
                }
                if (!foundIt) {
                    allEntries.add(tempEntries[i]);
                }
            }
            // In-process additions are appended so unsaved new rows survive a refresh. Everything
            // is then sorted by the natural order of DevDBEntry.
            for (int i = 0; i < inProcessAdded.length; i++) {
                allEntries.add(inProcessAdded[i]);
            }
            Collections.sort(allEntries);
            DevDBEntry[] entries = (DevDBEntry[])allEntries.toArray(new DevDBEntry[0]);

            CHAPTableEntry[] chapEntries = hba.getCHAPEntries();

            // An empty CHAP table is read once more after 500 ms; a second empty result is
            // accepted.
            if (chapEntries.length == 0) {
                // wait half a second then try again
                try {
                    Thread.sleep(500);
                } catch (Exception ex) {
                    // ignored
                }
                chapEntries = hba.getCHAPEntries();
            }

            // Closes any open name or IP address edit before the model is cleared.
            stopEditing();

            m_Model.clear();
            m_OriginalList.clear();

            m_CHAPModel.clear();
            m_CHAPModel.setData(chapEntries, true);

            // placeholders are added below for target IDs 0 and 1 when missing
            boolean foundTargetID0 = false;
            boolean foundTargetID1 = false;

            // The table gets copies of the entries, while m_OriginalList gets the HBA's own
            // entries. getRemovedEntries later compares the two by target ID.
            for (int i = 0; i < entries.length; i++) {
                // ignore entries marked for unbind
                if ((entries[i].getTargetID() == 0) && ((entries[i].getChangeBitMap() & 4) == 0)) {
                    foundTargetID0 = true;
                } else if ((entries[i].getTargetID() == 1) && ((entries[i].getChangeBitMap() & 4) == 0)) {
                    foundTargetID1 = true;
                }
                // state 0 entries are not displayed
                if (entries[i].getState() != 0) {
                    DevDBEntry copy = new DevDBEntry();
                    CHAPTableEntry data = new CHAPTableEntry();

                    copy.copy(entries[i]);
                    m_OriginalList.addElement(entries[i]);
                    // autobind
                    if (m_AutoBindBox.isSelected() && entries[i].getDDBLink() != 65535 && entries[i].getDDBLink() != 65533) {
                        copy.setBind(true);
                    }
                    m_Model.addEntry(copy);
                }
            }

            // A placeholder is inserted at row 0 when no entry with target ID 0 exists. Its
            // editable bit 4 makes actionPerformed refuse login and logout on it, and its DDB link
            // 65535 keeps auto-bind from marking it bound.
            if (!foundTargetID0) {
                DevDBEntry copy = new DevDBEntry();
                copy.setTargetID(0);
                copy.getNodeInfo().setiSCSIName("NA");
                copy.setEditable(4, true);
                copy.setBind(false);
                copy.getNodeInfo().setAlias("NA");
                copy.setNotApplicatble();
                copy.getNodeInfo().getTargetIPAddress().clearAddress();
                copy.getNodeInfo().getTargetIPAddress().setType(0);
                copy.getDeviceEntry().setIPv4PortNumber(0);
                copy.getDeviceEntry().setIPv6PortNumber(0);
                copy.setOptions((short) 8);
                copy.setDDBLink(65535);
                // put placeholder in slot 0
                m_Model.addEntry(copy, 0, false);
            }

            // Same placeholder for target ID 1, inserted at row 1.
            if (!foundTargetID1) {
                DevDBEntry copy = new DevDBEntry();
                copy.setTargetID(1);
                copy.getNodeInfo().setiSCSIName("NA");
                copy.setEditable(4, true);
                copy.setBind(false);
                copy.getNodeInfo().setAlias("NA");
                copy.setNotApplicatble();
                copy.getNodeInfo().getTargetIPAddress().clearAddress();
                copy.getNodeInfo().getTargetIPAddress().setType(0);
                copy.getDeviceEntry().setIPv4PortNumber(0);
                copy.getDeviceEntry().setIPv6PortNumber(0);
                copy.setOptions((short) 8);
                copy.setDDBLink(65535);
                // put placeholder in slot 1
                m_Model.addEntry(copy, 1, false);
            }

            // get rid of any changes that may have been pending
            m_Model.clearHasChanged();
            m_Model.clearHasReIndexed();
            m_CHAPModel.clearHasChanged();
            m_TargetCHAPModel.clearHasChanged();
            m_OldAutoDiscoveryEnabled = m_AutoDiscoveryEnabled;
            m_OldAutoBindEnabled = m_AutoBindEnabled;
            
            // copy the security policies from the hba to the local list
            m_SecurityPolicies.clear();
            // Replaces the working policy list with the HBA's current policies.
            m_SecurityPolicies.addAll(hba.getSecurityPolicies());
            m_SecurityPoliciesHaveChanged = false;
        } // sync

        // When the host's full host is an iProtoHost, the checkboxes, add and remove buttons and
        // table are disabled. This is reached only on the full load path, because both early
        // returns leave the method.
        boolean liveHost = !(hba.getHost().getFullHost() instanceof iProtoHost);
        m_AutoBindBox.setEnabled(liveHost);
        m_AutoDiscBox.setEnabled(liveHost);
        m_AddButton.setEnabled(liveHost);
        m_RemoveButton.setEnabled(liveHost);
        m_Table.setEnabled(liveHost);

    }
//-------------------------------------------------------------------------

    public void tableChanged(TableModelEvent e) {
        // report a too long value in the iSCSI name column
        if ((e.getColumn() == 4) &&
              (e.getType() == 11)) {
            // get the value
            int row = e.getFirstRow();
            // Handles events whose column is 4 and whose type is 11, casting them to
            // ValidationTableModelEvent. It shows a length error with the rejected value, the
            // column name and 233.
            int column = e.getColumn();
            String columnName = m_Model.getColumnName(column);
            String field = (String) ((ValidationTableModelEvent) e).getValidationValue();
            IscsiTreeControl.instance().showStringLengthError(field, columnName,
                  233);
        }
    }

//-------------------------------------------------------------------------
    public void finishTargetEdits() {
        // JTable.editCellAt first stops any edit in progress and commits its value, then starts
        // editing view cell (0, 5).
        m_Table.editCellAt(0, 5);
    }
//-------------------------------------------------------------------------
    /**
     *  Action handler
     */
    public void actionPerformed(ActionEvent e) {

        // Dispatches on the event source. Every branch uses the HBA chosen below, and any open
        // name or IP address edit is closed first, so the model holds the latest values.
        Object src = e.getSource();

        HBA hba;
        if (m_WizardPanel) {
            hba = m_HBA;
        } else {
            hba = IscsiTreeControl.instance().getIscsiWindow().getSelectedHBA();
        }

        // wind up any edits
        stopEditing();

        if (src == m_AddButton) {

            // The new row is opened in the IP address column. That is view column 3, or 0 in the
            // wizard, which hides three columns before it.
            addEntry(); // create blank entry
            int row = m_Model.getLastRowAdded();
            int col=3;
            // just so we start at the IP address field editor
            if (m_WizardPanel) {
                col-=3;
            }
            boolean started = m_Table.editCellAt(row, col);

            if (started) {
                Component c = m_Table.getEditorComponent();
                if (c != null) {
                    // The address is read back from the dialog after setVisible returns. It is
                    // written into the cell, and editing then moves to view column 6.
                    IPEditorDialog editor = new IPEditorDialog(hba);
                    editor.setLocationRelativeTo(HBATargetSettingsPanel.this);
                    editor.setValue(null); // start empty
                    editor.setVisible(true);
                    IPAddr ipValue = (IPAddr) editor.getValue();
                    m_Table.setValueAt(ipValue, row, col);
                                        m_Table.editCellAt(row, 7 - 1);
                    editor.dispose();
                                        // remove the row again if no address was entered
                                        if (ipValue.isUninitialized()){
                        int[] removedRows = new int[1];
                        removedRows[0] = row;
                        removeEntry(removedRows);
                    } else if (ipValue.getType() == 1) {
                        // IPv6 address: rebuild the entry as an IPv6 entry
                        m_Model.fireTableDataChanged();

                        iSNSTarget ipv6Target = new iSNSTarget();
                        ipv6Target.getIPAddress().setIPV6Address(ipValue.toString());
                        if(hba != null) {
                            ipv6Target.setPort(hba.getInitFW().getDevEntry().getIPv6PortNumber());
                            if (ipv6Target.getPort() <= 0) {
                                ipv6Target.setPort(3260);
                                Trace.warn("While adding IPv6 iSNS target, Detected Target TCP Port (iSCSI) <= 0: "
                                   + ipv6Target.getPort());
                            }
                        } else {
                            ipv6Target.setPort(3260);
                        }
                        DevDBEntry entry = createEntry(hba, ipv6Target);
                        // replace the row contents with the new entry but keep its identity

                        DevDBEntry tableEntry = m_Model.getEntry(row);
                        int saveTargetID = tableEntry.getTargetID();
                        int saveChangeBitMap = tableEntry.getChangeBitMap();
                        int saveIndex = tableEntry.getIndex();
                        boolean saveBind = tableEntry.getBind();
                        tableEntry.copy(entry);
                        tableEntry.setTargetID(saveTargetID);
                        tableEntry.setChangeBitMap(saveChangeBitMap);
                        tableEntry.setIndex(saveIndex);
                        tableEntry.setBind(saveBind);

                        m_Model.setHasChanged();

                    }

                    m_Model.fireTableDataChanged();
                            }
            } else {
                // Logged when the table refuses to start editing the new row. The row stays in the
                // model.
                Trace.warn("Failed to start editing.");
            }
        } else if (src == m_RemoveButton) {

            removeEntry();

        } else if (src == m_CfgButton) {
            // The dialog returns true when it changed the target parameters, and the model is then
            // marked changed.
            if (IscsiTreeControl.instance().configTargetParameters(getAddedEntries())) {
                m_Model.setHasChanged();
            }
        } else if (src == m_AutButton) {
            // CHAP cannot be configured when boot code protection is required on unsupported firmware
            if (hba.getBootInfo().getProtectBootCodeRequired() && hba.getBootInfo().getNonSupportedFwVersion()) {
                JOptionPane.showMessageDialog(this, BIOS_UNSUPPORTED_FW_CHAP_MSG,
                      iSCSIConstants.ISCSI_APP_NAME, JOptionPane.WARNING_MESSAGE);
            } else {
                FullHost rhost = hba.getHost().getFullHost();
                boolean passwordBadOrCancel = false;

                // An iProtoHost with no saved security string stops here with a warning, before
                // any password prompt.
                if ((rhost instanceof iProtoHost) && (rhost.getSavedHostSecurityString() == null)) {
                    IscsiTreeControl.instance().showMessageDialogWithSyncLater(IscsiTreeControl.instance().getMainWindow(),
                            iSCSIConstants.getMsgString("iscsi.hba.savehost.no_password"),
                            iSCSIConstants.getMsgString("iscsi.hba.savehost.no_password.title"),
                            JOptionPane.WARNING_MESSAGE);
                    return;
                }

                // A true result means the prompt was cancelled or the local password was rejected,
                // and the matching message is shown.
                passwordBadOrCancel = IscsiTreeControl.instance().getIscsiWindow().setSecurityPrompting(rhost);
                if (!passwordBadOrCancel) {
                    boolean passed = true;
                    // the password is verified only on interface 1
                    if (rhost.getActiveInterface() == 1) {
                        passed = HostInfoAPI.getInstance().verifyPassword(rhost);
                    }
                    if (passed) {
                        int changes;
                        // The result is a bitmask: bit 0 marks the target rows changed and bit 1
                        // the CHAP table. For example, 3 sets both, and 0 changes nothing.
                        if ((changes = IscsiTreeControl.instance().configAuthentication(getAddedEntries(), m_CHAPModel.getCHAPList(),
                              m_CHAPModel.getRemovedList(), hba)) != 0) {
                            if ((changes & 1) != 0) {
                                // reset the model to show we have pending changes
                                // from the authentication config
                                m_Model.setHasChanged();
                            }
                            if ((changes & 2) != 0) {
                                // the CHAP table has changed
                                m_CHAPModel.setHasChanged();
                            }
                        }

                    } else {
                        IscsiTreeControl.instance().getIscsiWindow().SecurityFailureMessage(rhost);
                    }
                } else {
                    IscsiTreeControl.instance().getIscsiWindow().displayPasswordCancelOrLocalBadMessage(rhost);
                }
            }
        } else if (src == m_SecCfgButton) {
            // Uses the same host and password checks as authentication. The dialog edits
            // m_SecurityPolicies in place against the HBA's device database entries.
            FullHost rhost = hba.getHost().getFullHost();
            boolean passwordBadOrCancel = false;

            if ((rhost instanceof iProtoHost) && (rhost.getSavedHostSecurityString() == null)) {
                IscsiTreeControl.instance().showMessageDialogWithSyncLater(IscsiTreeControl.instance().getMainWindow(),
                        iSCSIConstants.getMsgString("iscsi.hba.savehost.no_password"),
                        iSCSIConstants.getMsgString("iscsi.hba.savehost.no_password.title"),
                        JOptionPane.WARNING_MESSAGE);
                return;
            }

            passwordBadOrCancel = IscsiTreeControl.instance().getIscsiWindow().setSecurityPrompting(rhost);
            if (!passwordBadOrCancel) {
                boolean passed = true;
                // the password is verified only on interface 1
                if (rhost.getActiveInterface()==1) {
                    passed = HostInfoAPI.getInstance().verifyPassword(rhost);
                }
                if (passed) {
                    if (IscsiTreeControl.instance().configSecurity(hba.getDeviceDataBaseEntries(), m_SecurityPolicies)) {
                        m_SecurityPoliciesHaveChanged = true;
                    }
                } else {
                    IscsiTreeControl.instance().getIscsiWindow().SecurityFailureMessage(rhost);
                }
            } else {
                IscsiTreeControl.instance().getIscsiWindow().displayPasswordCancelOrLocalBadMessage(rhost);
            }
        } else if ((src == m_MenuItems[LOGIN_MENU_ITEM]) ||
              (src == m_MenuItems[LOGOUT_MENU_ITEM])) {
            // Works on the selected row. A row with editable bit 1 (BIOS) or bit 4 (placeholder)
            // is refused with a warning.
            m_Table.revalidate();
            DevDBEntry selEntry = new DevDBEntry();
            // IF BIOS line, then output error message and return
            if (m_Model.getEntry(m_Table.getSelectedRow()).getEditable(1)) {
                JOptionPane.showMessageDialog(this,
                        "Cannot perform this operation on BIOS entries.",
                        iSCSIConstants.ISCSI_APP_NAME, JOptionPane.WARNING_MESSAGE);
            } else if (m_Model.getEntry(m_Table.getSelectedRow()).getEditable(4)) {
                JOptionPane.showMessageDialog(this,
                        "This entry is a placeholder. No operations are allowed.",
                        iSCSIConstants.ISCSI_APP_NAME, JOptionPane.WARNING_MESSAGE);
            } else {
                if (src == m_MenuItems[LOGOUT_MENU_ITEM]) {
                    LogoutSelectedDDB(m_Model.getEntry(m_Table.getSelectedRow()));
                } else {
                    LoginSelectedDDB(m_Model.getEntry(m_Table.getSelectedRow()));
                }
            }

        } else if ((src == m_MenuItems[BIND_MENU_ITEM]) ||
              (src == m_MenuItems[UNBIND_MENU_ITEM])) {
            // Only cells that differ are changed. One event then covers rows 0 to i - 1, which is
            // every row; for example, 4 rows give the range 0 to 3.
            int i;
            for (i = 0; i < m_Model.getRowCount(); i++) {
                if (src == m_MenuItems[BIND_MENU_ITEM]) {
                    if (m_Model.getValueAt(i, 0).equals(Boolean.FALSE)) {   // bind column
                        m_Model.setValueAt(Boolean.TRUE,
                    i, 0);
                    }
                } else {   // Unbind All
                    if (m_Model.getValueAt(i, 0).equals(Boolean.TRUE)) {
                        m_Model.setValueAt(Boolean.FALSE,
                    i, 0);
                    }
                }
            }
            m_Model.fireTableChanged(new TableModelEvent(m_Table.getModel(), 0, (i - 1)));
        } else if ((src == m_MenuItems[ENABLE_MENU_ITEM]) ||
              (src == m_MenuItems[DISABLE_MENU_ITEM])) {
            // The same pass over column 1, the enable column.
            int i;
            for (i = 0; i < m_Model.getRowCount(); i++) {
                if (src == m_MenuItems[ENABLE_MENU_ITEM]) {
                    if (m_Model.getValueAt(i, 1).equals(Boolean.FALSE)) {   // enable column
                        m_Model.setValueAt(Boolean.TRUE,
                    i, 1);
                    }          // Enable All Menu Item
                } else {  // Disable All
                    if (m_Model.getValueAt(i, 1).equals(Boolean.TRUE)) {
                        m_Model.setValueAt(Boolean.FALSE,
                    i, 1);
                    }
                }
            }
            m_Model.fireTableChanged(new TableModelEvent(m_Table.getModel(), 0, (i - 1)));
        } else if (src == m_AutoBindBox) {
            // Stores the choice in the preferences and in the current flag. The Old flag is left
            // as it was, so haveSettingsChanged reports the toggle until the next setData.
            if (m_AutoBindBox.isSelected()) {
                //Persist change of auto bind
                IscsiTreeControl.instance().getPreferences().setAutoBindDiscovered("true");
                setAutoBindFlag(true);
            } else {
                IscsiTreeControl.instance().getPreferences().setAutoBindDiscovered("false");
                setAutoBindFlag(false);
            }
        } else if (src == m_AutoDiscBox) {
            if (m_AutoDiscBox.isSelected()) {
                // Persist change of auto discover
                IscsiTreeControl.instance().getPreferences().setAutoDiscovery("true");
                setAutoDiscoveryFlag(true);
            } else {
                IscsiTreeControl.instance().getPreferences().setAutoDiscovery("false");
                setAutoDiscoveryFlag(false);
            }
        }

    } /* actionPerformed */
//-------------------------------------------------------------------------
    private void setAutoDiscoveryFlag(boolean autoDiscovery) {
        // These flags are read by addEntry, getData and haveSettingsChanged.
        m_AutoDiscoveryEnabled = autoDiscovery;
    }
//-------------------------------------------------------------------------
    public boolean getAutoDiscoveryFlag() {
        return m_AutoDiscoveryEnabled;
    }
//-------------------------------------------------------------------------
    private void setAutoBindFlag(boolean autoBind) {
        m_AutoBindEnabled = autoBind;
    }
//-------------------------------------------------------------------------
    public boolean getAutoBindFlag() {
        return m_AutoBindEnabled;
    }
//--------------------------------------------------------------------------
    private void LoginSelectedDDB(DevDBEntry iDDB) {
        // Optionally saves pending CHAP changes, asks for the password at most once, updates the
        // stored entry's CHAP settings, then queues a SetDDBDataOperation for the selected entry.
        int options = 0;
        boolean passwordDone = false;

        HBA hba;
        if (m_WizardPanel) {
            hba = m_HBA;
        } else {
            hba = IscsiTreeControl.instance().getIscsiWindow().getSelectedHBA();
        }
        int handle = hba.getInstanceNumber();
        FullHost rhost = hba.getHost().getFullHost();
        // Check for changes to CHAP and ask to save first
        if (m_CHAPModel.hasChanged() || m_TargetCHAPModel.hasChanged()) {

            // ASK for save and pop up message
           int selection = IscsiTreeControl.instance().showConfirmDialogWithSyncWait(IscsiTreeControl.instance()
                  .getMainWindow(),
                  iSCSIConstants.getMsgString("iscsi.hba.saveddb.savechapfirst"),
                  iSCSIConstants.getMsgString("iscsi.hba.saveddb.savechapfirst.title"),
                  JOptionPane.YES_NO_OPTION);
           // Any answer other than Yes ends the login without saving or prompting.
           if (selection != JOptionPane.YES_OPTION) {
               return;
           }

           // get rhost pw
           boolean passwordCancel = IscsiTreeControl.instance().getIscsiWindow().setSecurityPrompting(rhost);
           if (passwordCancel) {
               IscsiTreeControl.instance().getIscsiWindow().displayPasswordCancelOrLocalBadMessage(rhost);
               return;
           }

            // get all target authentication entries and save the CHAP table
            CHAPTableEntry[] chapAdded = getAddedCHAPEntries();
            CHAPTableEntry[] removedChaps = getRemovedCHAPEntries(hba.getRemovedChaps());

            // clear down potential to start from scratch adding
            hba.clearRemovedChapEntries();
            hba.clearCHAPDataBaseTable();

            for (int i = 0; i < chapAdded.length; i++) {
                hba.addCHAPTableEntry(chapAdded[i]);
            }
            for (int i = 0; i < removedChaps.length; i++) {
                hba.addRemovedChapEntry(removedChaps[i]);
            }

            SaveChapTableOperation op = new SaveChapTableOperation(hba);
            op.addListener(this);

            IscsiTreeControl.instance().addOperation(op, rhost);

            passwordDone = true;
        } // have dirty CHAP data

        // prompt for the password unless that was done above
        boolean passwordCancel;
        if (!passwordDone) {
            passwordCancel = IscsiTreeControl.instance().getIscsiWindow().setSecurityPrompting(rhost);
        } else {
            passwordCancel = false;
        }

        if (!passwordCancel) {
            // The options value 9 is passed to SetDDBDataOperation.
            options = 9;

                // carry the CHAP settings of the selected entry over to the stored entry
                DevDBEntry ddbEntry = hba.findDeviceDataBaseEntryByTargetID(iDDB.getTargetID());
                if (ddbEntry != null) {
                    // Compares bit 7 (0x80) of the iSCSI options, and the CHAP index, between the
                    // stored entry and the selected row. If either differs, the stored entry takes
                    // the new index, change bit 2 and the new bit 7 state.
                    boolean currentEnable = (ddbEntry.getDeviceEntry().getiSCSIOptions() &
                          0x80) != 0;

                    boolean newEnable = (iDDB.getDeviceEntry().getiSCSIOptions() &
                          0x80) != 0;
                    if ((ddbEntry.getChapIndex() != iDDB.getChapIndex()) || (currentEnable != newEnable)) {
                        ddbEntry.setChapIndex(iDDB.getChapIndex());
                        ddbEntry.setChangeBitMap(2, true);
                        ddbEntry.getDeviceEntry().setiSCSIOptions((short) 128, newEnable);
                    }
                }
                // The HBA instance number is the handle, and the selected entry's target ID picks
                // the database entry. The panel listens for the operation's events.
                SetDDBDataOperation op = new SetDDBDataOperation(
                      handle, iDDB.getTargetID(), iDDB, options, hba, rhost);
                op.addListener(this);
                IscsiTreeControl.instance().addOperation(op, rhost);
            } else {
                IscsiTreeControl.instance().getIscsiWindow().displayPasswordCancelOrLocalBadMessage(rhost);
            }
    }
//-------------------------------------------------------------------------
    private void LogoutSelectedDDB(DevDBEntry iDDB) {
        // Follows the same CHAP-save and password steps as LoginSelectedDDB, then queues a
        // LogoutDDBOperation for the selected entry's target ID.
        int options = 0;
        int index;
        boolean passwordDone = false;

        index = iDDB.getTargetID();
        HBA hba;
        if (m_WizardPanel) {
            hba = m_HBA;
        } else {
            hba = IscsiTreeControl.instance().getIscsiWindow().getSelectedHBA();
        }
        int handle = hba.getInstanceNumber();
        FullHost rhost = hba.getHost().getFullHost();
        // Check for changes to CHAP and ask to save first
        if (m_CHAPModel.hasChanged() || m_TargetCHAPModel.hasChanged()) {

            // ASK for save and pop up message
           int selection = IscsiTreeControl.instance().showConfirmDialogWithSyncWait(IscsiTreeControl.instance()
                  .getMainWindow(),
                  iSCSIConstants.getMsgString("iscsi.hba.saveddb.savechapfirst"),
                  iSCSIConstants.getMsgString("iscsi.hba.saveddb.savechapfirst.title"),
                  JOptionPane.YES_NO_OPTION);
           // Any answer other than Yes ends the logout.
           if (selection != JOptionPane.YES_OPTION) {
               return;
           }

           // get rhost pw
           boolean passwordCancel = IscsiTreeControl.instance().getIscsiWindow().setSecurityPrompting(rhost);
           if (passwordCancel) {
               IscsiTreeControl.instance().getIscsiWindow().displayPasswordCancelOrLocalBadMessage(rhost);
               return;
           }

            // get all target authentication entries and save the CHAP table
            CHAPTableEntry[] chapAdded = getAddedCHAPEntries();
            CHAPTableEntry[] removedChaps = getRemovedCHAPEntries(hba.getRemovedChaps());

            // clear down
            hba.clearRemovedChapEntries();
            hba.clearCHAPDataBaseTable();

            for (int i = 0; i < chapAdded.length; i++) {
                hba.addCHAPTableEntry(chapAdded[i]);
            }
            for (int i = 0; i < removedChaps.length; i++) {
                hba.addRemovedChapEntry(removedChaps[i]);
            }

            SaveChapTableOperation op = new SaveChapTableOperation(hba);
            op.addListener(this);

            IscsiTreeControl.instance().addOperation(op, rhost);

            passwordDone = true;
        } // have dirty CHAP data

        // prompt for the password unless that was done above
        boolean passwordCancel;
        if (!passwordDone) {
            passwordCancel = IscsiTreeControl.instance().getIscsiWindow().setSecurityPrompting(rhost);
        } else {
            passwordCancel = false;
        }

        if (!passwordCancel) {
            // The options value is 6 on interface 1 and 32768 otherwise.
            if (rhost.getActiveInterface() == 1) {
                options = 6;
            } else {
                options = 32768;
            }

                         DevDBEntry ddbEntry = hba.findDeviceDataBaseEntryByTargetID(iDDB.getTargetID());
                boolean doSave = true;
                if (ddbEntry != null) {
                    // ask before losing unsaved CHAP changes of the selected entry
                    boolean currentEnable = (ddbEntry.getDeviceEntry().getiSCSIOptions() &
                          0x80) != 0;

                    boolean newEnable = (iDDB.getDeviceEntry().getiSCSIOptions() &
                          0x80) != 0;
                    if ((ddbEntry.getChapIndex() != iDDB.getChapIndex()) || (currentEnable != newEnable)) {
                       int selection =
                             IscsiTreeControl.instance().showConfirmDialogWithSyncWait(IscsiTreeControl.instance()
                                    .getMainWindow(),
                                    iSCSIConstants.getMsgString("iscsi.hba.logoutddb.losechapchanges"),
                                    iSCSIConstants.getMsgString("iscsi.hba.logoutddb.losechapchanges.title"),
                                    JOptionPane.YES_NO_OPTION);
                       // Only an explicit No cancels. Closing the dialog still lets the logout go
                       // ahead.
                       if (selection == JOptionPane.NO_OPTION) {
                           doSave = false;
                        }
                    }
                }
                if (doSave) {
                    LogoutDDBOperation op = new LogoutDDBOperation(handle, index, options, hba, rhost);
                    op.addListener(this);
                    // Busy is set before queuing, and operationComplete clears it.
                    IscsiTreeControl.instance().setBusy(true);
                    IscsiTreeControl.instance().addOperation(op, rhost);

                }
        } else {
            IscsiTreeControl.instance().getIscsiWindow().displayPasswordCancelOrLocalBadMessage(rhost);
        }
    }
//-------------------------------------------------------------------------
    public DevDBEntry[] getCurrentEntries() {
        // Returns the model's current rows, the same array source getAddedEntries uses.
        return m_Model.getEntries();
    }

//-------------------------------------------------------------------------
    public void operationComplete(OperationEvent e) {

        // The listener is removed so each operation reports to this panel once. Busy is then
        // cleared, and the status bar shows the event's message and severity.
        Object src = e.getSource();
        ((Operation) src).removeListener(this);
        IscsiTreeControl.instance().setBusy(false);

        if (src.getClass() == LogoutDDBOperation.class) {
            LogoutDDBOperation op = (LogoutDDBOperation) src;
            if (op.getStatus() != 0) {
            }
        } else if (src.getClass() == SetDDBDataOperation.class) {
            SetDDBDataOperation op = (SetDDBDataOperation) src;
            if (op.getStatus() != 0) {
            }
        } else if (src.getClass() == SaveChapTableOperation.class) {
            SaveChapTableOperation op = (SaveChapTableOperation) src;
            if (op.getStatus() != 0) {
            }
        }

        IscsiTreeControl.instance().getIscsiWindow().setStatusBarText(e.getMessage(),
              e.getSeverity());
    }
//-------------------------------------------------------------------------
    public void operationStarted(OperationEvent e) {

        // Shows that an operation is running, with its message in the status bar.
        IscsiTreeControl.instance().setBusy(true);

        IscsiTreeControl.instance().getIscsiWindow().setStatusBarText(e.getMessage(), e.getSeverity());

    }
//-------------------------------------------------------------------------
    public void operationUpdate(OperationEvent e) {

    }

//-------------------------------------------------------------------------
    /**
     * Shows the popup menu when the table gets a popup trigger.
     */
    private class TargetPopupListener extends MouseAdapter {

        /**
         * Both press and release are checked because platforms differ on which event is the popup
         * trigger.
         */
        public void mousePressed(MouseEvent e) {
            checkForTriggerEvent(e);
        }

        public void mouseReleased(MouseEvent e) {
            checkForTriggerEvent(e);
        }

        private void checkForTriggerEvent(MouseEvent e) {
            // Popups are shown only in the regular view.
            if (e.isPopupTrigger() && !(m_WizardPanel)) {
                Point P = e.getPoint();
                int row = m_Table.rowAtPoint(P);
                int col = m_Table.columnAtPoint(P);

                // select the row under the mouse
                m_Table.setRowSelectionInterval(row, row);

                // The menu opens at the mouse position relative to the clicked component.
                m_PopMenu.show(e.getComponent(), e.getX(), e.getY());
            }
        } /* checkForTriggerEvent */
    } /* TargetPopupListener */
}
//-------------------------------------------------------------------------

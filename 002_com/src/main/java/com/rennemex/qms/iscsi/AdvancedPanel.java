/*
 * Builds the advanced security-policy editor: a policy-set table on top, Ike policy and Ike
 * transform tables in the middle, and IPSec policy and IPSec transform tables at the bottom, each
 * with its own add, remove or move buttons. The panel listens to its buttons and to all five table
 * models, so choosing or editing a policy set decides which data the four lower models hold, and
 * choosing or editing an IPSec policy decides what the IPSec transform table holds. Each
 * ScrollingTable also keeps a recorded row through setThisRowSelected, where -1 means none and -2
 * means several rows, and most handlers read that rather than the live selection. Handlers that
 * change data first call stopEditingAll so that open cell edits end before rows are added, removed
 * or reordered. The constructor must build the top panel first, because the lowered etched border
 * the other two sections reuse is created there.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.IPSecSecurityPolicy;
import com.rennemex.qms.iscsi.model.IPSecTransform;
import com.rennemex.qms.iscsi.model.IkeSecurityPolicy;
import com.rennemex.qms.iscsi.model.IkeTransform;
import com.rennemex.qms.iscsi.model.SecurityPolicy;
import com.rennemex.qms.iscsi.ui.PoliciesPanel;
import com.rennemex.qms.iscsi.ui.ScrollingTable;
import com.rennemex.qms.iscsi.ui.images.ImageResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * This is the panel that allows for advanced Key Management
 *
 * @see JPanel
 */
public class AdvancedPanel extends JPanel implements TableModelListener, ActionListener {

    /**
     * Buttons of the policy-set, Ike transform and IPSec tables plus the right-hand column. The
     * add, remove and move buttons all report to actionPerformed, which tells them apart by
     * comparing the event source with these fields. Show SA, Flush SAs and Reorder each have their
     * own listener class instead.
     */
    private JButton m_AddPolicyButton;
    private JButton m_RemovePolicyButton;
    private JButton m_AddIkeTransformButton;
    private JButton m_RemoveIkeTransformButton;
    private JButton m_AddIPSecPolicyButton;
    private JButton m_RemoveIPSecPolicyButton;
    private JButton m_IncreaseIPSecButton;
    private JButton m_DecreaseIPSecButton;
    private JButton m_AddIPSecTransformButton;
    private JButton m_RemoveIPSecTransformButton;
    private JButton m_IncreaseButton;
    private JButton m_DecreaseButton;
    private JButton m_ShowSAButton;
    private JButton m_FlushSAsButton;
    private JButton m_ReorderPrioritiesButton;

    /**
     * Kept as fields because their titled borders are replaced whenever the selection changes, for
     * example to show which policy set or which IPSec priority is being displayed.
     */
    JPanel m_IkePanel;
    JPanel m_IPSecPanel;
    JPanel m_IPSecTransformPanel;

    /**
     * One shared instance of each listener. The key listener always reads the policy-set and IPSec
     * policy tables, whichever table the key came from. The mouse listener branches on the event
     * source, so it can be attached to several tables.
     */
    TableKeyListener kListener;
    TableMouseListener mListener;

    /**
     * Owner panel, used to switch to the basic view and to flush SAs. It is assigned at the end of
     * the constructor, after every listener has been attached.
     */
    PoliciesPanel m_Parent;

    /**
     * Hidden until FlushSAListener shows it; flushSAsComplete hides it again.
     */
    private JLabel m_FlushSAsLabel;

    public static final Color BACKGROUND_COLOR = new Color(0, 52, 154);

    /**
     * One model per table. tableChanged compares each event's source with these references to
     * decide which dependent tables to refresh, so each model must be the one its table was built
     * with.
     */
    PolicyTableModel m_PolicyModel;
    AdvancedIkePolicyTableModel m_IkePolicyTableModel;
    AdvancedIkeTransformsTableModel m_IkeTransformModel;
    AdvancedIPSecPolicyTableModel m_IPSecPolicyTableModel;
    AdvancedIPSecTransformsTableModel m_IPSecTransformTableModel;

    ScrollingTable m_PolicyTable;
    ScrollingTable m_IkePolicyTable;
    ScrollingTable m_IkeTransformTable;
    ScrollingTable m_IPSecPolicyTable;
    ScrollingTable m_IPSecTransformTable;

    JButton m_SecurityLevelsButton;
    JButton m_BasicButton;

    /**
     * Created in createTopPanel and reused as the base of every titled border, including those
     * built later by the selection handlers.
     */
    Border m_Loweredetched;

    /**
     * Security levels shared with the dialog and the policy model's level chooser. addPolicy reads
     * entry 0, so at least one level must be present before a set is added. The Security Levels
     * dialog replaces the list when it reports changes.
     */
    ArrayList m_SecurityLevels;

    /**
     * DDB entries passed along each time the Ike or IPSec policy model is loaded. They stay null
     * until setData is called.
     */
    private DevDBEntry[] m_DDBEntries;

    /**
     * Set only when the Security Levels dialog is closed with OK and reports changes.
     * resetLevelsHaveChanged clears it.
     */
    boolean m_LevelsHaveChanged = false;

    /**
     * Pixel sizes applied to the scroll panes and panels built below. Each is set as preferred,
     * minimum and current size so that the layout keeps the tables at fixed sizes.
     */
    public static final int POLICY_TABLE_WIDTH = 450;
    public static final int POLICY_TABLE_HEIGHT = 150;

    public static final int POLICY_TOP_PANEL_HEIGHT = 210;
    public static final int POLICY_TOP_PANEL_WIDTH = 965;

    public static final int IKE_TABLE_WIDTH = 920;
    public static final int IKE_TABLE_HEIGHT = 260;

    public static final int IKE_POLICY_TABLE_WIDTH = 950;
    public static final int IKE_POLICY_TABLE_HEIGHT = 60;

    public static final int IKE_TRANSFORMS_TABLE_WIDTH = 900;
    public static final int IKE_TRANSFORMS_TABLE_HEIGHT = 100;

    public static final int IPSEC_POLICY_TABLE_WIDTH = 965;
    public static final int IPSEC_POLICY_TABLE_HEIGHT = 100;

    public static final int IPSEC_TRANSFORMS_TABLE_WIDTH = 900;
    public static final int IPSEC_TRANSFORMS_TABLE_HEIGHT = 100;

    /**
     * Creates the five models first, because each create method wraps a model in a table and
     * registers this panel as that model's listener. The three sections are then added to a
     * BorderLayout with a 15-pixel vertical gap. They are built top, Ike, IPSec, because
     * createTopPanel sets m_Loweredetched, which the other two use for their borders.
     */
    public AdvancedPanel(ArrayList securityLevels,
        PoliciesPanel parent) {

        m_PolicyModel = new PolicyTableModel();
        m_IkePolicyTableModel = new AdvancedIkePolicyTableModel();
        m_IkeTransformModel = new AdvancedIkeTransformsTableModel();
        m_IPSecPolicyTableModel = new AdvancedIPSecPolicyTableModel();
        m_IPSecTransformTableModel = new AdvancedIPSecTransformsTableModel();

        // The notice starts hidden and uses the label's own font, made bold italic at 14 points.
        m_FlushSAsLabel = new JLabel("SAs are being flushed.");
        m_FlushSAsLabel.setForeground(Color.BLUE);

        Font font = m_FlushSAsLabel.getFont();
        font = font.deriveFont(Font.BOLD | Font.ITALIC, 14.0f);
        m_FlushSAsLabel.setFont(font);
        m_FlushSAsLabel.setVisible(false);

        // Both listeners are created before the create methods run, because those methods attach
        // them to the tables.
        kListener = new TableKeyListener();
        mListener = new TableMouseListener();

        m_SecurityLevels = securityLevels;

        setLayout(new BorderLayout(0, 15));

        setBorder(new EtchedBorder());

        JPanel topPanel = new JPanel(new BorderLayout());

        // The call order sets the construction order: createTopPanel runs before createIkePanel
        // and createIPSecPanel.
        add(createTopPanel(), BorderLayout.NORTH);
        add(createIkePanel(), BorderLayout.CENTER);
        add(createIPSecPanel(), BorderLayout.SOUTH);

        // Fills the policy model's level chooser once the policy table exists. setSecurityLevels
        // and the Security Levels dialog path refresh it the same way.
        m_PolicyModel.setLevelsBox(m_SecurityLevels);

        m_Parent = parent;

    }

    public ArrayList getSecurityLevels() {
        return m_SecurityLevels;
    }

    /**
     * Replaces the list and rebuilds the level chooser. Unlike the dialog path in actionPerformed,
     * it does not recompute the level of existing policy sets.
     */
    public void setSecurityLevels(ArrayList securityLevels) {
        m_SecurityLevels = securityLevels;
        m_PolicyModel.setLevelsBox(m_SecurityLevels);
    }

    /**
     * Clears the flag that the Security Levels dialog sets when it accepts changes.
     */
    public void resetLevelsHaveChanged() {
        m_LevelsHaveChanged = false;
    }

    /**
     * True once the dialog has accepted changed levels, until resetLevelsHaveChanged is called.
     */
    public boolean getLevelsHaveChanged() {
        return m_LevelsHaveChanged;
    }

    /**
     * Builds the top row: the policy-set table with add, remove, up and down buttons, and a column
     * of five wide buttons. It registers this panel as listener of the policy model, attaches both
     * shared listeners to the policy table, and creates m_Loweredetched for later borders.
     */
    public JPanel createTopPanel() {

        JPanel defaultsButtonPanel = new JPanel(new GridBagLayout());

        // All five right-hand buttons share a size of 200 by 28 pixels.
        Dimension buttonSize = new Dimension(200, 28);

        m_SecurityLevelsButton = new JButton(
            "Security Levels");
        m_SecurityLevelsButton.setPreferredSize(buttonSize);
        m_SecurityLevelsButton.setSize(buttonSize);
        m_SecurityLevelsButton.addActionListener(this);

        m_BasicButton = new JButton(
            "Basic Policy Set-up");
        m_BasicButton.setPreferredSize(buttonSize);
        // Handled by BasicAdvancedListener, which passes the live selected row of the policy table
        // to the owner panel, not the recorded row.
        m_BasicButton.addActionListener(new BasicAdvancedListener());

        m_SecurityLevelsButton.setSize(buttonSize);

        m_ShowSAButton = new JButton(
            "Show SA for Selected Policy");
        m_ShowSAButton.setPreferredSize(buttonSize);
        m_ShowSAButton.setSize(buttonSize);
        m_ShowSAButton.addActionListener(new ShowSAListener());

        // The label text comes from the external string table under the given key.
        m_FlushSAsButton = new JButton(iSCSIConstants
            .getExtString("iscsi.hba.security.flushsas.button"));
        m_FlushSAsButton.setPreferredSize(buttonSize);
        m_FlushSAsButton.setSize(buttonSize);
        m_FlushSAsButton.addActionListener(new FlushSAListener());

        m_ReorderPrioritiesButton = new JButton(iSCSIConstants
            .getExtString("iscsi.hba.security.reorderpriorities.button"));
        m_ReorderPrioritiesButton.setPreferredSize(buttonSize);
        m_ReorderPrioritiesButton.setSize(buttonSize);
        m_ReorderPrioritiesButton
            .addActionListener(new ReorderPrioritiesListener());

        // The five buttons are stacked in column 0, rows 0 to 4. Each has a 20-pixel left inset
        // and a 15-pixel gap beneath it, and fills vertically.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(0, 20, 15, 0);
        gbc.fill = GridBagConstraints.VERTICAL;
        defaultsButtonPanel.add(m_SecurityLevelsButton, gbc);
        gbc.gridy = 1;
        defaultsButtonPanel.add(m_BasicButton, gbc);
        gbc.gridy = 2;
        defaultsButtonPanel.add(m_ShowSAButton, gbc);
        gbc.gridy = 3;
        defaultsButtonPanel.add(m_FlushSAsButton, gbc);
        gbc.gridy = 4;
        defaultsButtonPanel.add(m_ReorderPrioritiesButton, gbc);

        JPanel policiesPanel = new JPanel();

        // The table is built on the model here, so the model must already exist. That is why the
        // constructor creates all models before calling this method.
        m_PolicyTable = new ScrollingTable(m_PolicyModel);
        m_PolicyModel.addTableModelListener(this);

        // The key and mouse listeners keep the recorded row in step with the user's selection and
        // load the lower tables when a single different row is picked.
        m_PolicyTable.addKeyListener(kListener);
        m_PolicyTable.addMouseListener(mListener);

        JScrollPane policyScrollPane = new JScrollPane(m_PolicyTable);

        policiesPanel.add(policyScrollPane);

        m_AddPolicyButton = new JButton(
            ImageResource.ADD_IMAGE);
        m_RemovePolicyButton = new JButton(
            ImageResource.REMOVE_IMAGE);
        m_IncreaseButton = new JButton(
            ImageResource.UP_IMAGE);
        m_DecreaseButton = new JButton(
            ImageResource.DOWN_IMAGE);

        // Zero margins make the icon-only buttons hug their images.
        m_AddPolicyButton.setMargin(new Insets(0, 0, 0, 0));
        m_RemovePolicyButton.setMargin(new Insets(0, 0, 0, 0));
        m_IncreaseButton.setMargin(new Insets(0, 0, 0, 0));
        m_DecreaseButton.setMargin(new Insets(0, 0, 0, 0));

        m_AddPolicyButton.addActionListener(this);
        m_RemovePolicyButton.addActionListener(this);
        m_IncreaseButton.addActionListener(this);
        m_DecreaseButton.addActionListener(this);

        JPanel policyButtonPanel = new JPanel(new GridBagLayout());

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        policyButtonPanel.add(m_AddPolicyButton, gbc);
        gbc.gridy = 1;
        policyButtonPanel.add(m_RemovePolicyButton, gbc);
        // A 15-pixel top inset separates the up/down pair from add/remove. The shared Insets
        // object is reset to 0 afterwards, so the down button sits directly under the up button.
        gbc.insets.top = 15;
        gbc.gridy = 2;
        policyButtonPanel.add(m_IncreaseButton, gbc);
        gbc.insets.top = 0;
        gbc.gridy = 3;
        policyButtonPanel.add(m_DecreaseButton, gbc);

        m_Loweredetched = BorderFactory
            .createEtchedBorder(EtchedBorder.LOWERED);

        // The titled border is built on the lowered etched border just created.
        TitledBorder title = BorderFactory.createTitledBorder(
            m_Loweredetched, "Policy Sets Table");
        title.setTitleJustification(TitledBorder.LEFT);

        policiesPanel.setBorder(title);

        // Uses JPanel's default flow layout, which places the table, the small button column and
        // the large button column left to right in the order they are added.
        JPanel topPanel = new JPanel();
        topPanel.add(policiesPanel, BorderLayout.WEST);
        topPanel.add(policyButtonPanel, BorderLayout.CENTER);
        topPanel.add(defaultsButtonPanel, BorderLayout.EAST);

        // The whole top row is fixed at 965 by 210 pixels.
        Dimension topPanelSize = new Dimension(POLICY_TOP_PANEL_WIDTH,
            POLICY_TOP_PANEL_HEIGHT);

        topPanel.setPreferredSize(topPanelSize);
        topPanel.setMinimumSize(topPanelSize);
        topPanel.setSize(topPanelSize);

        // Renderers, editors and column widths configure the columns of an existing table, so
        // these calls come after the table is built.
        m_PolicyModel.setupRenderers(m_PolicyTable);
        m_PolicyModel.setupEditors(m_PolicyTable);
        m_PolicyModel.setColumnWidths(m_PolicyTable);

        // The policy table's scroll pane is fixed at 450 by 150 pixels.
        Dimension policyPanelSize = new Dimension(POLICY_TABLE_WIDTH,
            POLICY_TABLE_HEIGHT);

        policyScrollPane.setPreferredSize(policyPanelSize);
        policyScrollPane.setMinimumSize(policyPanelSize);
        policyScrollPane.setSize(policyPanelSize);

        return topPanel;

    }

    /**
     * Builds the Ike section: a policy table above a transform table with add and remove buttons.
     * Neither shared listener is attached to the Ike policy table. The transform table gets only
     * the mouse listener, so its recorded row changes on clicks but not on key presses.
     */
    private JPanel createIkePanel() {

        m_IkePanel = new JPanel(new GridBagLayout());

        TitledBorder title = BorderFactory.createTitledBorder(
            m_Loweredetched, "Ike Policies");
        title.setTitleJustification(TitledBorder.LEFT);

        m_IkePanel.setBorder(title);

        JPanel ikePolicyPanel = new JPanel(new BorderLayout());

        title = BorderFactory.createTitledBorder(m_Loweredetched,
            "Policy");
        title.setTitleJustification(TitledBorder.LEFT);

        ikePolicyPanel.setBorder(title);

        JPanel ikeTransformPanel = new JPanel(new BorderLayout(5, 0));

        title = BorderFactory.createTitledBorder(m_Loweredetched,
            "Transforms");
        title.setTitleJustification(TitledBorder.LEFT);
        ikeTransformPanel.setBorder(title);

        m_IkePolicyTable = new ScrollingTable(m_IkePolicyTableModel);

        // Edits in the Ike policy model reach tableChanged, which repaints the panel when column 2
        // changes.
        m_IkePolicyTableModel.addTableModelListener(this);

        JScrollPane ikePolicyScrollPane = new JScrollPane(m_IkePolicyTable);

        ikePolicyPanel.add(ikePolicyScrollPane, BorderLayout.WEST);

        JPanel vIkeButtonPanel = new JPanel(new GridBagLayout());

        m_AddIkeTransformButton = new JButton(
            ImageResource.ADD_IMAGE);
        m_RemoveIkeTransformButton = new JButton(
            ImageResource.REMOVE_IMAGE);

        m_AddIkeTransformButton.setMargin(new Insets(0, 0, 0, 0));
        m_RemoveIkeTransformButton.setMargin(new Insets(0, 0, 0, 0));

        m_AddIkeTransformButton.addActionListener(this);
        m_RemoveIkeTransformButton.addActionListener(this);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;

        vIkeButtonPanel.add(m_AddIkeTransformButton, gbc);
        gbc.gridy = 1;
        vIkeButtonPanel.add(m_RemoveIkeTransformButton, gbc);

        m_IkeTransformModel.addTableModelListener(this);

        // The mouse listener records the clicked transform row, or -2 for several rows, so that
        // removeIkeTransform can fall back on it when the live selection is empty.
        m_IkeTransformTable = new ScrollingTable(m_IkeTransformModel);

        m_IkeTransformTable.addMouseListener(mListener);

        JScrollPane ikeTransformScrollPane = new JScrollPane(
            m_IkeTransformTable);

        ikeTransformPanel.add(ikeTransformScrollPane, BorderLayout.WEST);
        ikeTransformPanel.add(vIkeButtonPanel, BorderLayout.EAST);

        // Anchor WEST with fill NONE keeps each sub-panel at its preferred size, aligned left. The
        // transform panel is added at gridy 1, so it sits below the policy panel.
        gbc = new GridBagConstraints();
        GridBagConstraints constraints = gbc;
        gbc.anchor = GridBagConstraints.WEST;
        GridBagConstraints constraints1 = gbc;
        gbc.fill = GridBagConstraints.NONE;

        m_IkePanel.add(ikePolicyPanel, gbc);
        gbc.gridy = 1;
        m_IkePanel.add(ikeTransformPanel, gbc);

        // The Ike section gets preferred, minimum, maximum and current size 920 by 260.
        Dimension ikePanelSize = new Dimension(IKE_TABLE_WIDTH,
            IKE_TABLE_HEIGHT);
        m_IkePanel.setPreferredSize(ikePanelSize);
        m_IkePanel.setMinimumSize(ikePanelSize);
        m_IkePanel.setMaximumSize(ikePanelSize);
        m_IkePanel.setSize(ikePanelSize);

        // The policy scroll pane is one row high in practice, at 950 by 60 pixels, and the
        // transform scroll pane is 900 by 100.
        Dimension ikePolicyPanelSize = new Dimension(IKE_POLICY_TABLE_WIDTH,
            IKE_POLICY_TABLE_HEIGHT);

        ikePolicyScrollPane.setPreferredSize(ikePolicyPanelSize);
        ikePolicyScrollPane.setMinimumSize(ikePolicyPanelSize);
        ikePolicyScrollPane.setSize(ikePolicyPanelSize);

        Dimension ikeTransformPanelSize = new Dimension(
            IKE_TRANSFORMS_TABLE_WIDTH,
            IKE_TRANSFORMS_TABLE_HEIGHT);

        ikeTransformScrollPane.setPreferredSize(ikeTransformPanelSize);
        ikeTransformScrollPane.setMinimumSize(ikeTransformPanelSize);
        ikeTransformScrollPane.setSize(ikeTransformPanelSize);

        // Both Ike tables get their editors, renderers and widths from their own models once the
        // tables exist.
        m_IkePolicyTableModel.setupEditors(m_IkePolicyTable);
        m_IkePolicyTableModel.setupRenderers(m_IkePolicyTable);
        m_IkePolicyTableModel.setColumnWidths(m_IkePolicyTable);

        m_IkeTransformModel.setupEditors(m_IkeTransformTable);
        m_IkeTransformModel.setupRenderers(m_IkeTransformTable);
        m_IkeTransformModel.setColumnWidths(m_IkeTransformTable);

        return m_IkePanel;
    }

    /**
     * Builds the IPSec section: the policy table with add, remove, up and down buttons, and below
     * it the transform table with add and remove buttons. The policy table gets both the key and
     * mouse listeners, so moving the selection either way reloads the transform table. The
     * transform table gets only the mouse listener.
     */
    private JPanel createIPSecPanel() {

        m_IPSecPanel = new JPanel(new GridBagLayout());

        TitledBorder title = BorderFactory.createTitledBorder(
            m_Loweredetched, "IPSec Policies");
        title.setTitleJustification(TitledBorder.LEFT);
        m_IPSecPanel.setBorder(title);

        JPanel ipsecPolicyPanel = new JPanel(new BorderLayout(5, 0));

        title = BorderFactory.createTitledBorder(m_Loweredetched,
            "Policy");
        title.setTitleJustification(TitledBorder.LEFT);
        ipsecPolicyPanel.setBorder(title);

        // Kept as a field because handleIPSecTableRowChange retitles it with the selected IPSec
        // policy's priority.
        m_IPSecTransformPanel = new JPanel(new BorderLayout(5, 0));

        title = BorderFactory.createTitledBorder(m_Loweredetched,
            "Transforms");
        title.setTitleJustification(TitledBorder.LEFT);
        m_IPSecTransformPanel.setBorder(title);

        // Cell edits in the IPSec policy model make tableChanged reload the transform table for
        // the edited row.
        m_IPSecPolicyTableModel.addTableModelListener(this);

        m_IPSecPolicyTable = new ScrollingTable(m_IPSecPolicyTableModel);

        m_IPSecPolicyTable.addMouseListener(mListener);

        m_IPSecPolicyTable.addKeyListener(kListener);

        JScrollPane ipsecPolicyScrollPane = new JScrollPane(
            m_IPSecPolicyTable);
        ipsecPolicyPanel.add(ipsecPolicyScrollPane, BorderLayout.WEST);

        m_IPSecTransformTableModel.addTableModelListener(this);

        m_IPSecTransformTable = new ScrollingTable(
            m_IPSecTransformTableModel);

        m_IPSecTransformTable.addMouseListener(mListener);

        JScrollPane ipsecTransformScrollPane = new JScrollPane(
            m_IPSecTransformTable);

        m_IPSecTransformPanel.add(ipsecTransformScrollPane,
            BorderLayout.WEST);

        JPanel ipsecPolicyButtonPanel = new JPanel(new GridBagLayout());

        m_AddIPSecPolicyButton = new JButton(
            ImageResource.ADD_IMAGE);
        m_RemoveIPSecPolicyButton = new JButton(
            ImageResource.REMOVE_IMAGE);
        m_IncreaseIPSecButton = new JButton(
            ImageResource.UP_IMAGE);
        m_DecreaseIPSecButton = new JButton(
            ImageResource.DOWN_IMAGE);

        m_AddIPSecPolicyButton.setMargin(new Insets(0, 0, 0, 0));
        m_RemoveIPSecPolicyButton.setMargin(new Insets(0, 0, 0, 0));
        m_IncreaseIPSecButton.setMargin(new Insets(0, 0, 0, 0));
        m_DecreaseIPSecButton.setMargin(new Insets(0, 0, 0, 0));

        m_AddIPSecPolicyButton.addActionListener(this);
        m_RemoveIPSecPolicyButton.addActionListener(this);
        m_IncreaseIPSecButton.addActionListener(this);
        m_DecreaseIPSecButton.addActionListener(this);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        ipsecPolicyButtonPanel.add(m_AddIPSecPolicyButton, gbc);
        gbc.gridy = 1;
        ipsecPolicyButtonPanel.add(m_RemoveIPSecPolicyButton, gbc);
        // Same spacing as the policy-set buttons: a 15-pixel gap above the up button, reset to 0
        // for the down button.
        gbc.insets.top = 15;
        gbc.gridy = 2;
        ipsecPolicyButtonPanel.add(m_IncreaseIPSecButton, gbc);
        gbc.insets.top = 0;
        gbc.gridy = 3;
        ipsecPolicyButtonPanel.add(m_DecreaseIPSecButton, gbc);

        ipsecPolicyPanel.add(ipsecPolicyButtonPanel, BorderLayout.EAST);

        JPanel ipsecTransformButtonPanel = new JPanel(new GridBagLayout());

        m_AddIPSecTransformButton = new JButton(
            ImageResource.ADD_IMAGE);
        m_RemoveIPSecTransformButton = new JButton(
            ImageResource.REMOVE_IMAGE);

        m_AddIPSecTransformButton.setMargin(new Insets(0, 0, 0, 0));
        m_RemoveIPSecTransformButton.setMargin(new Insets(0, 0, 0, 0));

        m_AddIPSecTransformButton.addActionListener(this);
        m_RemoveIPSecTransformButton.addActionListener(this);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;

        ipsecTransformButtonPanel.add(m_AddIPSecTransformButton, gbc);
        gbc.gridy = 1;
        ipsecTransformButtonPanel.add(m_RemoveIPSecTransformButton, gbc);

        m_IPSecTransformPanel.add(ipsecTransformButtonPanel,
            BorderLayout.EAST);

        // Anchor WEST aligns both sub-panels left, and gridy 1 places the transform panel under
        // the policy panel. Unlike the Ike section, this outer panel gets no fixed size.
        gbc = new GridBagConstraints();
        GridBagConstraints constraints = gbc;
        gbc.anchor = GridBagConstraints.WEST;

        m_IPSecPanel.add(ipsecPolicyPanel, gbc);
        gbc.gridy = 1;
        m_IPSecPanel.add(m_IPSecTransformPanel, gbc);

        m_IPSecPolicyTableModel.setupEditors(m_IPSecPolicyTable);
        m_IPSecPolicyTableModel.setupRenderers(m_IPSecPolicyTable);
        m_IPSecPolicyTableModel.setColumnWidths(m_IPSecPolicyTable);

        m_IPSecTransformTableModel.setupEditors(m_IPSecTransformTable);
        m_IPSecTransformTableModel.setupRenderers(m_IPSecTransformTable);
        m_IPSecTransformTableModel.setColumnWidths(m_IPSecTransformTable);

        // The IPSec policy scroll pane is 965 by 100 pixels and the transform scroll pane is 900
        // by 100.
        Dimension ipsecPanelSize = new Dimension(IPSEC_POLICY_TABLE_WIDTH,
            IPSEC_POLICY_TABLE_HEIGHT);

        ipsecPolicyScrollPane.setPreferredSize(ipsecPanelSize);
        ipsecPolicyScrollPane.setMinimumSize(ipsecPanelSize);
        ipsecPolicyScrollPane.setSize(ipsecPanelSize);

        Dimension ipsecTransformPanelSize = new Dimension(
            IPSEC_TRANSFORMS_TABLE_WIDTH,
            IPSEC_TRANSFORMS_TABLE_HEIGHT);

        ipsecTransformScrollPane.setPreferredSize(ipsecTransformPanelSize);
        ipsecTransformScrollPane.setMinimumSize(ipsecTransformPanelSize);
        ipsecTransformScrollPane.setSize(ipsecTransformPanelSize);

        return m_IPSecPanel;

    }

    /**
     * Appends a new policy set with the next free priority, taking its parameters from the first
     * security level. It then selects the set, opens column 1 for editing and loads the set into
     * the Ike and IPSec tables. The level argument goes to the SecurityPolicy constructor, and
     * actionPerformed always passes 0.
     */
    public void addPolicy(int level) {

        // Ends open edits before the row count and priorities are read, so both reflect committed
        // values.
        stopEditingAll();
        // The new row's index is the old row count. With three sets in rows 0 to 2, the new set
        // lands in row 3.
        int addedRow = m_PolicyModel.getRowCount();
        int nextPriority = SecurityPolicy.getNextPriority(m_PolicyModel
            .getPolicyList());

        SecurityPolicy newPolicy = new SecurityPolicy(level, nextPriority);
        // make its parms the same as the first security level
        newPolicy.setParmsWithLevel((SecurityPolicy) m_SecurityLevels.get(0));
        // New sets get status change bit 1, as new IPSec policies do in addIPSecPolicy.
        newPolicy.setStatusChangeBit(1);
        m_PolicyModel.addPolicy(newPolicy);
        // The recorded row is set before deselectAll, which clears only the selection models. The
        // selection is then rebuilt to cover just the new row.
        m_PolicyTable.setThisRowSelected(addedRow);
        deselectAll();

        ListSelectionModel lsModel = m_PolicyTable.getSelectionModel();

        lsModel.setSelectionInterval(addedRow, addedRow);

        // Selecting and editing column 1 puts the user straight into the new row's first editable
        // cell.
        m_PolicyTable.setColumnSelectionInterval(1, 1);

        m_PolicyTable.editCellAt(addedRow, 1);

        m_PolicyTable.requestFocus();
        // Loads the new set's Ike and IPSec data and retitles the lower panels with its row
        // number.
        handlePolicyTableRowChange(addedRow);

    }

    /**
     * Removes the selected policy sets. If the live selection is empty and a row is recorded, that
     * recorded row is used instead. If the recorded row is -1, rows becomes the empty array from
     * getSelectedRows and nothing is removed.
     */
    public void removePolicy() {

        stopEditingAll();

        int[] tempRows = m_PolicyTable.getSelectedRows();
        int rows[] = {0};

        if (tempRows.length == 0 &&
            m_PolicyTable.getThisRowSelected() != -1) {

            rows[0] = m_PolicyTable.getThisRowSelected();
        }
        else {

            rows = tempRows;
        }

        // Sorted and removed from the highest index down, so each removal leaves the lower indices
        // pointing at the same sets. With rows 1 and 3 selected, row 3 goes first, then row 1.
        Arrays.sort(rows);
        for (int i = rows.length - 1; i >= 0; i--) {

            m_PolicyModel.removePolicy(rows[i]);
        }

        // After any removal nothing is selected, so the Ike and IPSec tables are cleared and the
        // recorded row returns to -1.
        if (rows.length >= 1) {

            m_PolicyModel.fireTableDataChanged();

            handleNullIkeSelection();
            handleNullIPSecSelection();
            m_PolicyTable.setThisRowSelected(-1);

        }

    } // removePolicy

    /**
     * Adds a transform to the Ike policy of the given set. The transform starts with the
     * parameters of the level that findSecurityLevel returns for the set's current level; when
     * none is found it keeps its defaults. The new row is then selected and column 1 opened for
     * editing.
     */
    public void addIkeTransform(SecurityPolicy currentPolicy) {

        stopEditingAll();

        int addedRow = m_IkeTransformModel.getRowCount();
        // An Ike policy holds at most two transforms. With rows 0 and 1 present, a third add shows
        // a dialog whose message ends with the current count, 2, and nothing changes.
        if (addedRow >= 2) {

            IscsiTreeControl.instance().showMessageDialogWithSyncLater(
                IscsiTreeControl.instance().getMainWindow(),
                iSCSIConstants
                    .getMsgString("iscsi.hba.security.max_ike_transforms")
                    + addedRow,
                iSCSIConstants
                    .getMsgString("iscsi.hba.security.max_ike_transforms.title"),
                JOptionPane.ERROR_MESSAGE);

            return;
        }
        IkeTransform newTransform = new IkeTransform();

        // Transform is set the same as the current Security Policy Level
        SecurityPolicy newLevel = SecurityPolicy.findSecurityLevel(
            currentPolicy
                .getSecurityLevel(),
            m_SecurityLevels);

        if (newLevel != null) {

            newTransform.setParmsWithLevel(newLevel);
        }

        IkeSecurityPolicy currentIkePolicy = currentPolicy
            .getIkePolicy();

        currentIkePolicy.addTransform(newTransform);
        // Reloading the model from the Ike policy makes the new transform appear as row addedRow.
        m_IkeTransformModel.setData(currentIkePolicy);
        m_IkeTransformTable.setThisRowSelected(addedRow);
        deselectAll();

        ListSelectionModel lsModel = m_IkeTransformTable
            .getSelectionModel();

        lsModel.setSelectionInterval(addedRow, addedRow);
        m_IkeTransformTable
            .setColumnSelectionInterval(1, 1);
        m_IkeTransformTable.editCellAt(addedRow, 1);
        m_IkeTransformTable.requestFocus();

    } // addIkeTransform

    /**
     * Adds an IPSec policy to the given set. It is refused with a dialog when the set already has
     * IPSec policies and its policy action is not POLICY_ACTION_IPSEC, and also when its basic
     * action is IKE_ONLY_ACTION. Editing is stopped only once both checks pass. The new policy is
     * selected and its column 2 opened for editing.
     */
    public void addIPSecPolicy(SecurityPolicy currentPolicy) {

        if (currentPolicy.getIPSecPolicyCount() != 0
            && currentPolicy.getPolicyAction() != IPSecSecurityPolicy.POLICY_ACTION_IPSEC) {

            IscsiTreeControl.instance().showMessageDialogWithSyncLater(
                IscsiTreeControl.instance().getMainWindow(),
                iSCSIConstants
                    .getMsgString("iscsi.hba.security.no_multiple_ipsec"),
                iSCSIConstants
                    .getMsgString("iscsi.hba.security.no_multiple_ipsec.title"),
                JOptionPane.ERROR_MESSAGE);

            return;
        }

        if (currentPolicy.getBasicPolicyAction() == IPSecSecurityPolicy.IKE_ONLY_ACTION) {

            IscsiTreeControl.instance().showMessageDialogWithSyncLater(
                IscsiTreeControl.instance().getMainWindow(),
                iSCSIConstants
                    .getMsgString("iscsi.hba.security.no_ipsec_ike_only"),
                iSCSIConstants
                    .getMsgString("iscsi.hba.security.no_ipsec_ike_only.title"),
                JOptionPane.ERROR_MESSAGE);

            return;
        }

        stopEditingAll();

        int addedRow = m_IPSecPolicyTableModel.getRowCount();
        IPSecSecurityPolicy newPolicy = new IPSecSecurityPolicy();

        // IPSec is set the same as the current Security Policy Level
        SecurityPolicy newLevel = SecurityPolicy.findSecurityLevel(
            currentPolicy
                .getSecurityLevel(),
            m_SecurityLevels);

        // When no level is found, the new policy gets action 2 instead of level parameters.
        if (newLevel != null) {

            newPolicy.setParmsWithLevel(newLevel);
        }
        else {

            newPolicy.setAction(2);
        }

        // The priority is one above the largest priority used in the set. If that is 7, the new
        // IPSec policy gets 8.
        newPolicy.setPriority(currentPolicy.getBiggestPriority() + 1);
        newPolicy.setStatusChangeBit(1);

        currentPolicy.addIPSecPolicy(newPolicy);
        // Reloading the model with the set makes the new policy appear at addedRow.
        // handleIPSecTableRowChange then loads its transforms and retitles the transform panel.
        m_IPSecPolicyTableModel.setData(currentPolicy, m_DDBEntries);
        m_IPSecPolicyTable.setThisRowSelected(addedRow);
        handleIPSecTableRowChange(addedRow);
        deselectAll();

        ListSelectionModel lsModel = m_IPSecPolicyTable.getSelectionModel();

        lsModel.setSelectionInterval(addedRow, addedRow);

        m_IPSecPolicyTable.setColumnSelectionInterval(2, 2);
        m_IPSecPolicyTable.editCellAt(addedRow, 2);
        m_IPSecPolicyTable.requestFocus();

    } // addIPSecPolicy

    /**
     * Removes the selected IPSec policies, using the same fallback to the recorded row as
     * removePolicy. It refuses to remove every row, as the existing note says: in a two-row table,
     * removing one row proceeds and removing both shows the dialog and changes nothing. Editing is
     * stopped only after that check.
     */
    public void removeIPSecPolicy() {

        int[] tempRows = m_IPSecPolicyTable.getSelectedRows();
        int rows[] = {0};

        if (tempRows.length == 0 &&
            m_IPSecPolicyTable.getThisRowSelected() != -1) {

            rows[0] = m_IPSecPolicyTable.getThisRowSelected();
        }
        else {

            rows = tempRows;
        }

        // Sorting lets the loop below remove from the highest index down, so the remaining indices
        // stay valid.
        Arrays.sort(rows);

        // at least one policy is required, so error out for all policies

        if (rows.length != 0 && rows.length == m_IPSecPolicyTableModel
            .getRowCount()) {

            IscsiTreeControl.instance().showMessageDialogWithSyncLater(
                IscsiTreeControl.instance().getMainWindow(),
                iSCSIConstants
                    .getMsgString("iscsi.hba.security.need_at_least_one_ipsec"),
                iSCSIConstants
                    .getMsgString("iscsi.hba.security.need_at_least_one_ipsec.title"),
                JOptionPane.ERROR_MESSAGE);

            return;
        }

        stopEditingAll();

        for (int i = rows.length - 1; i >= 0; i--) {

            m_IPSecPolicyTableModel.removeIPSecPolicy(rows[i]);
        }

        // After a removal the transform table is cleared and the recorded IPSec row drops to -1.
        // addIPSecTransform then does nothing until a policy row is chosen again.
        if (rows.length >= 1) {

            m_IPSecPolicyTableModel.fireTableDataChanged();

            handleNullIPSecTransformSelection();
            m_IPSecPolicyTable.setThisRowSelected(-1);
        }

    } // removeIPSecPolicy

    /**
     * Adds a transform to the IPSec policy at the recorded IPSec row, which it uses as an index
     * into getIPSecList. Besides the silent return noted below, it refuses with a dialog when the
     * set's basic action is not POLICY_ACTION_IPSEC or when four transforms already exist. The new
     * transform is selected and column 1 opened for editing.
     */
    public void addIPSecTransform(SecurityPolicy currentPolicy) {

        stopEditingAll();

        int addedRow = m_IPSecTransformTableModel.getRowCount();

        // A transform needs a single recorded IPSec policy row. Without one this returns silently,
        // with no dialog.
        if (m_IPSecPolicyTable.getThisRowSelected() < 0) {

            // unable to add a transform since no IPSec Policy is selected
            return;
        }

        if (currentPolicy.getBasicPolicyAction() != IPSecSecurityPolicy.POLICY_ACTION_IPSEC) {

            IscsiTreeControl.instance().showMessageDialogWithSyncLater(
                IscsiTreeControl.instance().getMainWindow(),
                iSCSIConstants
                    .getMsgString("iscsi.hba.security.no_transforms_allowed"),
                iSCSIConstants
                    .getMsgString("iscsi.hba.security.no_transforms_allowed.title"),
                JOptionPane.ERROR_MESSAGE);

            return;
        }

        // At most four transforms, in rows 0 to 3. A fifth add shows a dialog whose message ends
        // with the count, 4.
        if (addedRow >= 4) {

            IscsiTreeControl.instance().showMessageDialogWithSyncLater(
                IscsiTreeControl.instance().getMainWindow(),
                iSCSIConstants
                    .getMsgString("iscsi.hba.security.max_ipsec_transforms")
                    + addedRow,
                iSCSIConstants
                    .getMsgString("iscsi.hba.security.max_ipsec_transforms.title"),
                JOptionPane.ERROR_MESSAGE);

            return;
        }

        IPSecSecurityPolicy currentIPSecPolicy = (IPSecSecurityPolicy) currentPolicy
            .getIPSecList()
            .get(m_IPSecPolicyTable.getThisRowSelected());

        IPSecTransform newTransform = new IPSecTransform();

        // Transform is set the same as the current Security Policy Level
        SecurityPolicy newLevel = SecurityPolicy.findSecurityLevel(
            currentPolicy
                .getSecurityLevel(),
            m_SecurityLevels);
        if (newLevel != null) {

            newTransform.setParmsWithLevel(newLevel);
        }

        currentIPSecPolicy.addTransform(newTransform);

        // The owning IPSec policy is marked with status change bit 2 when it gains a transform.
        currentIPSecPolicy.setStatusChangeBit(2);

        // Reloading from the IPSec policy shows the new transform at row addedRow.
        m_IPSecTransformTableModel.setData(currentIPSecPolicy);

        m_IPSecTransformTable.setThisRowSelected(addedRow);
        deselectAll();

        ListSelectionModel lsModel = m_IPSecTransformTable
            .getSelectionModel();

        lsModel.setSelectionInterval(addedRow, addedRow);
        m_IPSecTransformTable
            .setColumnSelectionInterval(1, 1);
        m_IPSecTransformTable.editCellAt(addedRow, 1);

        m_IPSecTransformTable.requestFocus();

    } // addIPSecTransform

    /**
     * Removes the selected IPSec transforms, falling back to the recorded row when the live
     * selection is empty. Unlike IPSec policies, all transforms may be removed. The rows are
     * sorted and edits stopped before the highest-first removal.
     */
    public void removeIPSecTransform() {

        int[] tempRows = m_IPSecTransformTable.getSelectedRows();
        int rows[] = {0};

        if (tempRows.length == 0 &&
            m_IPSecTransformTable.getThisRowSelected() != -1) {

            rows[0] = m_IPSecTransformTable.getThisRowSelected();
        }
        else {

            rows = tempRows;
        }

        Arrays.sort(rows);
        stopEditingAll();

        for (int i = rows.length - 1; i >= 0; i--) {

            m_IPSecTransformTableModel.removeTransform(rows[i]);
        }

        // An emptied table resets the transform panel title and recorded row. Otherwise the
        // recorded row moves to 0, the first remaining transform.
        if (m_IPSecTransformTableModel.getRowCount() == 0) {

            handleNullIPSecTransformSelection();
        }
        else if (rows.length >= 1) {

            m_IPSecTransformTable.setThisRowSelected(0);
        }

    } // removeIPSecTransform

    /**
     * Removes the selected Ike transforms in the same way as removeIPSecTransform. When the table
     * empties, only the transform model is cleared and its recorded row set to -1; the Ike policy
     * table stays loaded.
     */
    public void removeIkeTransform() {

        int[] tempRows = m_IkeTransformTable.getSelectedRows();
        int rows[] = {0};

        if (tempRows.length == 0 &&
            m_IkeTransformTable.getThisRowSelected() != -1) {

            rows[0] = m_IkeTransformTable.getThisRowSelected();
        }
        else {

            rows = tempRows;
        }

        Arrays.sort(rows);
        stopEditingAll();

        for (int i = rows.length - 1; i >= 0; i--) {

            m_IkeTransformModel.removeTransform(rows[i]);
        }

        if (m_IkeTransformModel.getRowCount() == 0) {

            m_IkeTransformModel.setData(null);
            m_IkeTransformTable.setThisRowSelected(-1);
        }
        else if (rows.length >= 1) {

            m_IkeTransformTable.setThisRowSelected(0);
        }

    } // removeIkeTransform

    /**
     * Loads the policy sets and the deleted-set list into the policy model, and keeps the DDB
     * entries for later loads of the Ike and IPSec policy models. The lower tables are not filled
     * here; they fill when a row is chosen, for example through setSelectedPolicy.
     */
    public void setData(ArrayList policies, ArrayList deletedPolicies,
        DevDBEntry[] entries) {

        m_PolicyModel.setData(policies, deletedPolicies);
        m_DDBEntries = entries;

    } // setData

    /**
     * Ends any open cell edit in all five tables. Each table's editor is cast to
     * AbstractCellEditor, so every editor these models install must extend it. The Ike tables also
     * check that the editing row and column are non-negative; the others do not.
     */
    public void stopEditingAll() {

        if (m_PolicyTable.isEditing()) {

            int row = m_PolicyTable.getEditingRow();
            int col = m_PolicyTable.getEditingColumn();

            AbstractCellEditor ed = (AbstractCellEditor) m_PolicyTable
                .getCellEditor();

            ed.stopCellEditing();

        }

        stopEditingIkePolicyTable();
        stopEditingIkeTransformTable();
        stopEditingIPSecPolicyTable();
        stopEditingIPSecTransformTable();

    } // stopEditingAll

    /**
     * Stops an Ike policy edit only when the table reports both an editing row and an editing
     * column of 0 or more.
     */
    public void stopEditingIkePolicyTable() {

        if (m_IkePolicyTable.isEditing()) {

            int row = m_IkePolicyTable.getEditingRow();
            int col = m_IkePolicyTable.getEditingColumn();

            if (row >= 0 && col >= 0) {

                AbstractCellEditor ed = (AbstractCellEditor) m_IkePolicyTable
                    .getCellEditor();

                ed.stopCellEditing();

            }
        }

    } // stopEditingIkePolicyTable

    /**
     * Prints the editing row and column to standard output, then applies the same non-negative
     * check as the Ike policy table.
     */
    public void stopEditingIkeTransformTable() {

        if (m_IkeTransformTable.isEditing()) {

            int row = m_IkeTransformTable.getEditingRow();
            int col = m_IkeTransformTable.getEditingColumn();

            System.out.println("Stop Ike Editting: row = " + row
                + ", column = " + col);
            if (row >= 0 && col >= 0) {

                AbstractCellEditor ed = (AbstractCellEditor) m_IkeTransformTable
                    .getCellEditor();

                ed.stopCellEditing();

            }
        }

    } // stopEditingIkeTransformTable

    /**
     * Called by handlePolicyTableRowChange before the IPSec policy model is given another set.
     */
    public void stopEditingIPSecPolicyTable() {

        if (m_IPSecPolicyTable.isEditing()) {

            int row = m_IPSecPolicyTable.getEditingRow();
            int col = m_IPSecPolicyTable.getEditingColumn();

            AbstractCellEditor ed = (AbstractCellEditor) m_IPSecPolicyTable
                .getCellEditor();

            ed.stopCellEditing();
        }

    } // stopEditingIPSecPolicyTable

    /**
     * Called by handleIPSecTableRowChange before the transform model switches to another IPSec
     * policy.
     */
    public void stopEditingIPSecTransformTable() {

        if (m_IPSecTransformTable.isEditing()) {

            int row = m_IPSecTransformTable.getEditingRow();
            int col = m_IPSecTransformTable.getEditingColumn();

            AbstractCellEditor ed = (AbstractCellEditor) m_IPSecTransformTable
                .getCellEditor();

            ed.stopCellEditing();

        }

    } // stopEditingIPSecTransformTable

    /**
     * Carries cell edits from one table to the tables that depend on it. fireTableDataChanged and
     * row changes send column -1, TableModelEvent.ALL_COLUMNS, which returns at once. That is why
     * the fireTableDataChanged calls inside this method do not loop back into it.
     */
    public void tableChanged(TableModelEvent e) {

        // the event was not for a column change
        if (e.getColumn() == -1) {

            return;
        }

        // take care of updating the other tables that are affected

        if (e.getSource() == m_PolicyModel) {

            // For a single-cell update, the last row is the edited row.
            int row = e.getLastRow();
            SecurityPolicy policy = m_PolicyModel
                .getPolicyAt(row);

            // A column 3 edit reloads all four lower tables from the edited set. IKE_ONLY_ACTION
            // sets get their IPSec tables cleared; other sets show their IPSec policies and the
            // first one's transforms. When the model's selected level string equals the
            // custom-level text, nothing is reloaded.
            if (e.getColumn() == 3) {

                // Ike Policy Table

                if (m_PolicyModel.getSelectedLevelString().equals(
                    iSCSIConstants.getExtString(
                        "iscsi.hba.security.levels.custom"))) {

                    return;
                }

                m_IkePolicyTableModel.setData(policy, m_DDBEntries);
                m_IkePolicyTableModel.fireTableDataChanged();

                // Ike Transform Table

                m_IkeTransformModel.setData(
                    policy.getIkePolicy());
                m_IkeTransformModel.fireTableDataChanged();

                // IPSec Tables.

                if (policy.getPolicyAction() == IPSecSecurityPolicy.IKE_ONLY_ACTION) {

                    handleNullIPSecSelection();
                }
                else {

                    m_IPSecPolicyTableModel.setData(policy, m_DDBEntries);
                    m_IPSecPolicyTableModel.fireTableDataChanged();

                    IPSecSecurityPolicy ipsecPolicy =
                        policy.getIPSecPolicyByIndex(0);

                    m_IPSecTransformTableModel.setData(ipsecPolicy);
                    m_IPSecTransformTableModel.fireTableDataChanged();

                }

                // Returns so that a column 3 edit skips the action-based handling below.
                return;
            }

            // For any other column, the set's action decides what is shown. Action 3 loads the Ike
            // data and clears IPSec. Action 2 loads the Ike data and leaves the IPSec tables as
            // they are. Any other action clears the Ike tables and reloads IPSec from row 0.
            int action = policy.getPolicyAction();

            if (action == 3) {

                m_IkePolicyTableModel.setData(policy, m_DDBEntries);
                m_IkePolicyTableModel.fireTableDataChanged();

                m_IkeTransformModel.setData(
                    policy.getIkePolicy());

                // The first Ike transform becomes the recorded row.
                m_IkeTransformTable.setThisRowSelected(0);

                handleNullIPSecSelection();
            }
            else if (action == 2) {

                m_IkePolicyTableModel.setData(policy, m_DDBEntries);
                m_IkePolicyTableModel.fireTableDataChanged();

                m_IkeTransformModel.setData(
                    policy.getIkePolicy());

                m_IkeTransformTable.setThisRowSelected(0);

            }
            else {

                m_IkePolicyTableModel.setData(null, m_DDBEntries);
                m_IkePolicyTableModel.fireTableDataChanged();

                handleNullIkeSelection();

                // handle the new selection in the IPSec Table

                handleIPSecTableRowChange(0);

            }

        }
        else if (e.getSource() == m_IkePolicyTableModel) {

            // Only edits to column 2 of the Ike policy model need a repaint; no other table
            // depends on it.
            int column = e.getColumn();
            if (column == 2) {

                repaint();
            }

        }
        else if (e.getSource() == m_IPSecPolicyTableModel) {

            // Any cell edit in the IPSec policy model reloads the transform table with the IPSec
            // policy at the edited row. That policy is looked up through the set the model
            // currently holds. Column 4 edits also repaint.
            int row = e.getLastRow();

            IPSecSecurityPolicy ipsecPolicy = m_IPSecPolicyTableModel
                .getData().getIPSecPolicyByIndex(row);

            m_IPSecTransformTableModel.setData(ipsecPolicy);
            m_IPSecTransformTableModel.fireTableDataChanged();

            int column = e.getColumn();
            if (column == 4) {

                repaint();
            }

        }
        else if (e.getSource() == m_IPSecTransformTableModel) {

            // Column 5 edits in the IPSec transform model repaint the panel; no other table
            // depends on it.
            int column = e.getColumn();
            if (column == 5) {

                repaint();

            }
        }

    } // tableChanged

    /**
     * Handles every button wired to this panel. All buttons except Security Levels, Add Policy and
     * Basic need a recorded policy row, and with -1 a dialog asks for a selection. A recorded -2,
     * meaning several rows, passes that check but leaves currentPolicy null, so the three add
     * buttons that use it return quietly.
     */
    public void actionPerformed(ActionEvent evt) {

        if (m_PolicyTable.getThisRowSelected() == -1
            && evt.getSource() != m_SecurityLevelsButton &&
            evt.getSource() != m_AddPolicyButton &&
            evt.getSource() != m_BasicButton) {

            IscsiTreeControl.instance().showMessageDialogWithSyncLater(
                IscsiTreeControl.instance().getMainWindow(),
                iSCSIConstants
                    .getMsgString("iscsi.hba.security.policy_selection_needed"),
                iSCSIConstants
                    .getMsgString("iscsi.hba.security.policy_selection_needed.title"),
                JOptionPane.ERROR_MESSAGE);

            return;
        }

        SecurityPolicy currentPolicy = null;

        // currentPolicy is set only for a single recorded row. The add buttons are ignored without
        // it, since their handlers dereference it without a null check.
        if (m_PolicyTable.getThisRowSelected() >= 0) {

            currentPolicy = m_PolicyModel
                .getPolicyAt(m_PolicyTable.getThisRowSelected());
        }

        if (currentPolicy == null && (evt.getSource() == m_AddIkeTransformButton
            || evt.getSource() == m_AddIPSecPolicyButton
            || evt.getSource() == m_AddIPSecTransformButton)) {

            return;
        }

        // options for current button

        // ** Security Levels button

        if (evt.getSource() == m_SecurityLevelsButton) {

            // Ends open edits, then opens the levels dialog on the current levels. Its state and
            // data are read as soon as show returns.
            stopEditingAll();

            SecurityLevelsPanel levelsPanel = new SecurityLevelsPanel();
            levelsPanel.setLocationRelativeTo(IscsiTreeControl.instance()
                .getMainWindow());
            levelsPanel.setData(m_SecurityLevels);
            levelsPanel.show();

            if (levelsPanel.getState() == JOptionPane.OK_OPTION) {

                if (levelsPanel.haveSettingsChanged()) {

                    // On OK with changes: the levels are replaced, the flag is set, the levels are
                    // saved to file, and the level chooser is rebuilt. Each set's level is then
                    // recomputed against the new list and the table is refreshed.
                    m_SecurityLevels = levelsPanel.getData();
                    m_LevelsHaveChanged = true;

                    // save them to file

                    SecurityConfigWindow
                        .saveSecurityLevelsToFile(m_SecurityLevels);

                    // refresh the levels box with the new levels

                    m_PolicyModel.setLevelsBox(m_SecurityLevels);

                    // update the security level of every policy set

                    ArrayList securityPolicies = m_PolicyModel.getData();
                    for (int i = 0; i < securityPolicies.size(); i++) {

                        SecurityPolicy thisPolicy = (SecurityPolicy) securityPolicies
                            .get(i);
                        SecurityPolicy.setSecurityLevel(m_SecurityLevels,
                            thisPolicy);
                    }

                    m_PolicyModel.fireTableDataChanged();

                }
            }

        } // ** Add Policy Button

        else if (evt.getSource() == m_AddPolicyButton) {

            // Level 0 is passed to the new set's constructor, before addPolicy copies the first
            // level's parameters.
            addPolicy(0);

        }

        // ** Remove Policy Button

        else if (evt.getSource() == m_RemovePolicyButton) {

            removePolicy();

        }

        // ** Increase Policy Button

        else if (evt.getSource() == m_IncreaseButton) {

            // ignore if there is not exactly one policy selected, or if the
            // selected policy is already at priority 0
            int[] rows = m_PolicyTable.getSelectedRows();
            // Moves the single selected set up one row. The set takes the free priority gap above
            // the row it passes if the gap is large enough, otherwise that row's priority; the
            // passed set is then placed just above the moved set's biggest priority.
            if (rows.length == 1) {

                stopEditingAll();

                SecurityPolicy policy = m_PolicyModel
                    .getPolicyAt(rows[0]);
                // Priority 0 is the top. A set already there, or in the top row, is left in place,
                // although its pending edits were committed just above.
                if (rows[0] == 0 || policy.getPolicyPriority() == 0) {

                    return;
                }

                SecurityPolicy otherPolicy = m_PolicyModel
                    .getPolicyAt(rows[0] - 1);

                int newPriority;

                // With at least two rows above, the gap between the next row up and the one above
                // it is checked first.
                if (rows[0] >= 2) {

                    // always want to check if the policy above the
                    // other policy is 2 or more spaces above

                    SecurityPolicy secondOtherPolicy =
                        m_PolicyModel.getPolicyAt(rows[0] - 2);

                    int policyCount;

                    // should not move unless there are at least the
                    // same number of priorities above than there are
                    // ipsec entries in the lower policy

                    if (policy.getPolicyAction() == IPSecSecurityPolicy.POLICY_ACTION_IPSEC) {

                        // A set with action POLICY_ACTION_IPSEC needs one priority for itself plus
                        // one per IPSec policy. With 2 IPSec policies that is 3; any other set
                        // needs 1.
                        policyCount = policy.getIPSecPolicyCount() + 1;
                    }
                    else {

                        policyCount = 1;
                    }

                    // Worked case: the row two up has biggest priority 3, the row passed has
                    // smallest priority 10, and the moved set needs 3. Since 10 - 3 = 7 is at
                    // least 3, the moved set starts at 4. With a gap of 2 it would take the passed
                    // row's own priority instead.
                    if ((otherPolicy.getSmallestPriority() -
                        secondOtherPolicy.getBiggestPriority()) >= policyCount) {

                        // there is room for all IPSec policies for
                        // "policy" to be between these 2 policies

                        newPriority = secondOtherPolicy.getBiggestPriority() +
                            1;
                    }
                    else {

                        newPriority = otherPolicy.getPolicyPriority();
                    }

                }
                else {

                    // there is no space so switch priorities

                    newPriority = otherPolicy.getPolicyPriority();
                }

                // The order matters. The moved set's IPSec priorities are reset first, so that the
                // passed set's new priority, taken from the moved set's biggest priority, lies
                // above all of them.
                policy.setPolicyPriority(newPriority);
                policy.resetIPSecPriorities();

                otherPolicy.setPolicyPriority(policy.getBiggestPriority() + 1);
                otherPolicy.resetIPSecPriorities();

                // The model rows are swapped to match the new priorities.
                m_PolicyModel.setPolicyAt(otherPolicy, rows[0]);
                m_PolicyModel.setPolicyAt(policy, rows[0] - 1);

                // The recorded row follows the moved set. handlePolicyTableRowChange reloads the
                // lower tables, and the selection is rebuilt on the new row.
                m_PolicyTable.setThisRowSelected(rows[0] - 1);
                m_PolicyModel.setHasChanged();

                handlePolicyTableRowChange(rows[0] - 1);

                deselectAll();

                ListSelectionModel lsModel = m_PolicyTable
                    .getSelectionModel();

                lsModel.setSelectionInterval(rows[0] - 1, rows[0] - 1);

                m_PolicyTable.requestFocus();

            }

        }

        // ** Decrease Policy Button

        else if (evt.getSource() == m_DecreaseButton) {

            // Moves the single selected set down one row. The last row stays in place. There is no
            // priority check here.
            int[] rows = m_PolicyTable.getSelectedRows();
            if (rows.length == 1) {

                stopEditingAll();
                SecurityPolicy policy = m_PolicyModel
                    .getPolicyAt(rows[0]);

                if (rows[0] == m_PolicyModel.getRowCount() - 1) {

                    return;
                }

                SecurityPolicy otherPolicy = m_PolicyModel
                    .getPolicyAt(rows[0] + 1);

                // The lower set takes the selected set's priority, and the selected set goes one
                // above the lower set's biggest priority after its reset. For example, if the
                // selected set had 5 and the lower set's biggest becomes 6, the selected set gets
                // 7.
                int newPriority = policy.getPolicyPriority();

                otherPolicy.setPolicyPriority(newPriority);
                otherPolicy.resetIPSecPriorities();

                policy.setPolicyPriority(otherPolicy.getBiggestPriority() + 1);
                policy.resetIPSecPriorities();

                m_PolicyModel.setPolicyAt(otherPolicy, rows[0]);
                m_PolicyModel.setPolicyAt(policy, rows[0] + 1);

                // The recorded row, the lower tables and the selection follow the moved set, as
                // for the up button.
                m_PolicyTable.setThisRowSelected(rows[0] + 1);
                m_PolicyModel.setHasChanged();

                handlePolicyTableRowChange(rows[0] + 1);

                deselectAll();

                ListSelectionModel lsModel = m_PolicyTable
                    .getSelectionModel();

                lsModel.setSelectionInterval(rows[0] + 1, rows[0] + 1);
            }

        } // ** Increase IPSec Button

        else if (evt.getSource() == m_IncreaseIPSecButton) {

            // ignore if there is no policy selected, or if the
            // selected IPSec policy is already in the first row

            int[] selectedRows = m_IPSecPolicyTable.getSelectedRows();

            // Moves the single selected IPSec policy up one row within the recorded policy set.
            // The top row stays in place.
            if (m_PolicyTable.getThisRowSelected() >= 0
                && selectedRows.length == 1) {

                stopEditingAll();

                SecurityPolicy policy = m_PolicyModel
                    .getPolicyAt(m_PolicyTable.getThisRowSelected());

                ArrayList ipsecPolicies = policy.getIPSecList();

                IPSecSecurityPolicy selectedPolicy = m_IPSecPolicyTableModel
                    .getIPSecPolicyAt(selectedRows[0]);

                if (selectedRows[0] == 0) {

                    return;
                }

                IPSecSecurityPolicy otherPolicy = m_IPSecPolicyTableModel
                    .getIPSecPolicyAt(selectedRows[0] - 1);
                // Table rows skip removed policies; the list positions count them.
                int selectedIndex = ipsecPolicies.indexOf(selectedPolicy);
                int otherIndex = ipsecPolicies.indexOf(otherPolicy);

                // The two policies swap priorities. If the selected policy has 5 and the one above
                // has 4, they end up with 4 and 5.
                int newPriority = selectedPolicy.getPriority();

                selectedPolicy.setPriority(otherPolicy.getPriority());
                otherPolicy.setPriority(newPriority);

                // Each policy is written into the other's list position, using the indexOf
                // positions found above.
                m_IPSecPolicyTableModel.setIPSecPolicyAt(otherPolicy,
                    selectedIndex);
                m_IPSecPolicyTableModel.setIPSecPolicyAt(selectedPolicy,
                    otherIndex);

                m_IPSecPolicyTableModel.setHasChanged();
                m_IPSecPolicyTableModel.fireTableDataChanged();

                deselectAll();

                ListSelectionModel lsModel = m_IPSecPolicyTable
                    .getSelectionModel();

                // The selection follows the moved policy to the row above.
                lsModel.setSelectionInterval(selectedRows[0] - 1,
                    selectedRows[0] - 1);

                m_IPSecPolicyTable.requestFocus();

            }

        } // ** Decrease IPSec Button

        else if (evt.getSource() == m_DecreaseIPSecButton) {

            int[] selectedRows = m_IPSecPolicyTable.getSelectedRows();

            // Same as the up move, but toward the next row. The last row cannot move down.
            if (m_PolicyTable.getThisRowSelected() >= 0
                && selectedRows.length == 1) {

                stopEditingAll();

                SecurityPolicy policy = m_PolicyModel
                    .getPolicyAt(m_PolicyTable.getThisRowSelected());

                ArrayList ipsecPolicies = policy.getIPSecList();

                IPSecSecurityPolicy selectedPolicy = m_IPSecPolicyTableModel
                    .getIPSecPolicyAt(selectedRows[0]);

                if (selectedRows[0] == m_IPSecPolicyTableModel.getRowCount() - 1) {

                    return;
                }

                IPSecSecurityPolicy otherPolicy = m_IPSecPolicyTableModel
                    .getIPSecPolicyAt(selectedRows[0] + 1);
                // Table rows skip removed policies; the list positions count them.
                int selectedIndex = ipsecPolicies.indexOf(selectedPolicy);
                int otherIndex = ipsecPolicies.indexOf(otherPolicy);

                // Priorities are swapped, exactly as for the up move.
                int newPriority = selectedPolicy.getPriority();

                selectedPolicy.setPriority(otherPolicy.getPriority());
                otherPolicy.setPriority(newPriority);

                m_IPSecPolicyTableModel.setIPSecPolicyAt(otherPolicy,
                    selectedIndex);
                m_IPSecPolicyTableModel.setIPSecPolicyAt(selectedPolicy,
                    otherIndex);

                m_IPSecPolicyTableModel.setHasChanged();
                m_IPSecPolicyTableModel.fireTableDataChanged();

                deselectAll();

                ListSelectionModel lsModel = m_IPSecPolicyTable
                    .getSelectionModel();

                // The selection follows the moved policy to the row below.
                lsModel.setSelectionInterval(selectedRows[0] + 1,
                    selectedRows[0] + 1);

                m_IPSecPolicyTable.requestFocus();

            }

        } // ** Add Ike Transform Button

        else if (evt.getSource() == m_AddIkeTransformButton) {

            // currentPolicy is not null here, because the check above returns for this button
            // otherwise.
            addIkeTransform(currentPolicy);

        }

        // ** Remove Ike Transform Button

        else if (evt.getSource() == m_RemoveIkeTransformButton) {

            // Works only from the Ike transform table's own selection and does not use
            // currentPolicy.
            removeIkeTransform();
        }

        // ** Add IPSec Policy Button

        else if (evt.getSource() == m_AddIPSecPolicyButton) {

            // currentPolicy is known not to be null, as for the Ike transform add.
            addIPSecPolicy(currentPolicy);

        }

        // ** Remove IPSec Policy Button

        else if (evt.getSource() == m_RemoveIPSecPolicyButton) {

            // Works only from the IPSec policy table's selection.
            removeIPSecPolicy();

        }

        // ** Add IPSec Transform Button

        else if (evt.getSource() == m_AddIPSecTransformButton) {

            // Also needs a single recorded IPSec row, which addIPSecTransform checks itself.
            addIPSecTransform(currentPolicy);
        }

        // ** Remove IPSec Transform button

        else if (evt.getSource() == m_RemoveIPSecTransformButton) {

            // Uses the transform table's live selection or its recorded row.
            removeIPSecTransform();
        }

    } // actionPerformed

    /**
     * Reads saved levels from the file named in the external string table. The file holds a
     * serialized Integer count followed by that many SecurityPolicy objects. A missing file gives
     * an empty list. IO or class errors are printed, and any levels read so far are returned: if
     * the count is 3 and the second read fails, one level comes back.
     */
    private ArrayList getSecurityLevelsFromFile() {

        ArrayList securityLevels = new ArrayList();
        FileInputStream inFile = null;

        try {
            inFile = new FileInputStream(iSCSIConstants
                .getExtString("iscsi.hba.security.levels.filename"));

            ObjectInputStream inObj = new ObjectInputStream(inFile);

            // The count is read first, so a stored count of 0 returns an empty list without
            // further reads.
            Integer levelCount = (Integer) inObj.readObject();
            for (int i = 0; i < levelCount.intValue(); i++) {

                securityLevels.add((SecurityPolicy) inObj.readObject());
            }
        }
        catch (FileNotFoundException e) {

            // ignore file not found error, just return empty set
        }
        catch (IOException exc) {

            System.out.println("IO Exception during Security Level retrieval");
            exc.printStackTrace();
        }
        catch (ClassNotFoundException except) {

            System.out.println("Class Not found exception durint " +
                "Security Level retrieval");
        }
        finally {
            // The file stream is closed whatever happened, and any error while closing is ignored.
            if (inFile != null) {
                try { inFile.close(); } catch (IOException closeExc) {}
            }
        }

        return securityLevels;

    }

    /**
     * On key release, compares the live selection of the policy-set and IPSec policy tables with
     * their recorded rows. When exactly one row is selected and it differs from the recorded row,
     * the dependent tables are reloaded. Both tables are checked whichever table the key came
     * from.
     */
    private class TableKeyListener extends KeyAdapter {

        public void keyReleased(KeyEvent evt) {

            // Check for policy table selection change

            int[] rows = m_PolicyTable.getSelectedRows();
            if (rows.length == 1) {

                if (m_PolicyTable.getThisRowSelected() != rows[0]) {

                    handlePolicyTableRowChange(rows[0]);
                }
            }

            // Check for ipsec table selection change

            rows = m_IPSecPolicyTable.getSelectedRows();

            if (rows.length == 1) {

                if (m_IPSecPolicyTable.getThisRowSelected() != rows[0]) {

                    // The selected column is kept, so editing reopens in the same column of the
                    // newly selected row.
                    int column = m_IPSecPolicyTable.getSelectedColumn();

                    m_IPSecPolicyTable.setThisRowSelected(rows[0]);
                    handleIPSecTableRowChange(rows[0]);
                    m_IPSecPolicyTable.editCellAt(rows[0],
                        column);

                    m_IPSecPolicyTable.requestFocus();

                }
            }

        }
    } // TableKeyListener

    /**
     * Keeps each table's recorded row in step with clicks: -2 for several rows, -1 for none,
     * otherwise the chosen row. For the policy-set and IPSec policy tables, any selection other
     * than a single row also clears the tables that depend on them.
     */
    private class TableMouseListener extends MouseAdapter {

        public void mouseReleased(MouseEvent evt) {

            if (evt.getSource() == m_PolicyTable) {

                int[] rows = m_PolicyTable.getSelectedRows();
                SecurityPolicy policy = null;

                if (rows.length != 1) {

                    if (rows.length > 1) {

                        // -2 passes actionPerformed's selection check but leaves currentPolicy
                        // null, while the remove methods use the live selection.
                        m_PolicyTable.setThisRowSelected(-2);

                    }
                    else {

                        m_PolicyTable.setThisRowSelected(-1);
                    }

                    handleNullIkeSelection();
                    handleNullIPSecSelection();

                }
                else {

                    // A click on the row already recorded does nothing, so the lower tables keep
                    // any unsaved edits.
                    if (m_PolicyTable.getThisRowSelected() != rows[0]) {

                        handlePolicyTableRowChange(rows[0]);
                    }
                }
            }
            else if (evt.getSource() == m_IPSecPolicyTable) {

                int[] rows = m_IPSecPolicyTable.getSelectedRows();

                SecurityPolicy policy = null;

                if (rows.length != 1) {

                    handleNullIPSecTransformSelection();
                    if (rows.length > 1) {

                        m_IPSecPolicyTable.setThisRowSelected(-2);

                    }
                    else {

                        m_IPSecPolicyTable.setThisRowSelected(-1);
                    }
                }
                else if (m_IPSecPolicyTable.getThisRowSelected() != rows[0]) {

                    // The column under the pointer is opened for editing in the new row.
                    int column = m_IPSecPolicyTable
                        .columnAtPoint(evt.getPoint());

                    m_IPSecPolicyTable.setThisRowSelected(rows[0]);
                    handleIPSecTableRowChange(rows[0]);

                    m_IPSecPolicyTable.editCellAt(rows[0], column);

                    m_IPSecPolicyTable.requestFocus();

                }
            }
            else if (evt.getSource() == m_IkeTransformTable) {

                int[] rows = m_IkeTransformTable.getSelectedRows();

                if (rows.length > 1) {

                    m_IkeTransformTable.setThisRowSelected(-2);

                }
                else if (rows.length == 1
                    && m_IkeTransformTable.getThisRowSelected() != rows[0]) {

                    // Records the row under the pointer rather than rows[0].
                    m_IkeTransformTable.setThisRowSelected(m_IkeTransformTable
                        .rowAtPoint(evt.getPoint()));
                }
            }
            else if (evt.getSource() == m_IPSecTransformTable) {

                int[] rows = m_IPSecTransformTable.getSelectedRows();

                if (rows.length > 1) {

                    m_IPSecTransformTable.setThisRowSelected(-2);

                }
                else if (rows.length == 1
                    && m_IPSecTransformTable.getThisRowSelected() != rows[0]) {

                    m_IPSecTransformTable.setThisRowSelected(m_IPSecTransformTable
                        .rowAtPoint(evt.getPoint()));
                }
            }

        } // mouseReleased

    } // TableMouseListener

    /**
     * Makes the row the recorded policy set and reloads the Ike and IPSec tables from it. Ike
     * edits are stopped before their models are replaced. Actions 2 and 3 load the Ike data, and
     * action 3 also clears IPSec; any other action clears the Ike tables. The IPSec step then runs
     * for every action, so an action 3 set that holds IPSec policies has them loaded again.
     */
    public void handlePolicyTableRowChange(int row) {

        // handle changes in the Ike & IPSec Tables when
        // the Policy Table row selection changes

        m_PolicyTable.setThisRowSelected(row);

        stopEditingIkePolicyTable();
        stopEditingIkeTransformTable();

        SecurityPolicy policy = m_PolicyModel
            .getPolicyAt(row);

        int action = policy.getPolicyAction();
        if (action == 2) {

            m_IkePolicyTableModel.setData(policy, m_DDBEntries);
            m_IkePolicyTableModel.fireTableDataChanged();

            m_IkeTransformModel.setData(
                policy.getIkePolicy());

            m_IkeTransformTable.setThisRowSelected(0);

        }
        else if (action == 3) {

            m_IkePolicyTableModel.setData(policy, m_DDBEntries);
            m_IkePolicyTableModel.fireTableDataChanged();

            m_IkeTransformModel.setData(
                policy.getIkePolicy());

            m_IkeTransformTable.setThisRowSelected(0);

            handleNullIPSecSelection();
        }
        else {

            m_IkePolicyTableModel.setData(null, m_DDBEntries);
            m_IkePolicyTableModel.fireTableDataChanged();

            handleNullIkeSelection();
        }

        // Titles use the zero-based row, so the first set reads "Policy Set Number 0".
        String descString = "Ike Policy for Policy Set Number " + row;

        TitledBorder title = BorderFactory.createTitledBorder(
            m_Loweredetched, descString);
        title.setTitleJustification(TitledBorder.LEFT);
        m_IkePanel.setBorder(title);

        if (policy.getIPSecPolicyCount() > 0) {

            stopEditingIPSecPolicyTable();
            m_IPSecPolicyTableModel.setData(policy, m_DDBEntries);

            m_IPSecPolicyTable.setThisRowSelected(0);

            // The row count is read after setData, so the singular or plural title matches the new
            // set.
            if (m_IPSecPolicyTableModel.getRowCount() > 1) {

                descString = "IPSec Policies for Policy Set Number ";
            }
            else {

                descString = "IPSec Policy for Policy Set Number ";
            }

            title = BorderFactory.createTitledBorder(
                m_Loweredetched, descString + row);

            title.setTitleJustification(TitledBorder.LEFT);
            m_IPSecPanel.setBorder(title);
            // The first IPSec policy's transforms are shown, and the transform panel is titled
            // with its priority.
            handleIPSecTableRowChange(0);
        }
        else {

            handleNullIPSecSelection();
        }
    } // handlePolicyTableRowChange

    /**
     * Loads the transforms of the IPSec policy at the given row, makes row 0 the recorded
     * transform row, and titles the panel with that policy's priority, for example "Priority 8". A
     * row with no policy clears the whole IPSec section.
     */
    public void handleIPSecTableRowChange(int row) {

        // handle changes to the IPSec Transform table

        IPSecSecurityPolicy policy = m_IPSecPolicyTableModel
            .getIPSecPolicyAt(row);

        if (policy == null) {

            handleNullIPSecSelection();
            return;
        }

        stopEditingIPSecTransformTable();
        m_IPSecTransformTableModel.setData(policy);

        m_IPSecTransformTable.setThisRowSelected(0);

        TitledBorder title = BorderFactory.createTitledBorder(
            m_Loweredetched, "IPSec Transform(s) for IPSec Policy Priority " +
            policy.getPriority());

        title.setTitleJustification(TitledBorder.LEFT);
        m_IPSecTransformPanel.setBorder(title);

    } // handleIPSecTableRowChange

    /**
     * Empties both IPSec models, restores the generic titles, and sets both recorded IPSec rows to
     * -1 through the two-argument setThisRowSelected.
     */
    public void handleNullIPSecSelection() {

        m_IPSecPolicyTableModel.setData(null, m_DDBEntries);
        m_IPSecTransformTableModel.setData(null);

        TitledBorder title = BorderFactory.createTitledBorder(
            m_Loweredetched, "IPSec Policy parameters");
        title.setTitleJustification(TitledBorder.LEFT);
        m_IPSecPanel.setBorder(title);

        m_IPSecPolicyTable.setThisRowSelected(-1, true);

        handleNullIPSecTransformSelection();

    } // handleNullIPSecSelection

    /**
     * Empties only the transform table and restores its generic title, leaving the IPSec policy
     * table loaded.
     */
    public void handleNullIPSecTransformSelection() {

        m_IPSecTransformTableModel.setData(null);

        TitledBorder title = BorderFactory.createTitledBorder(
            m_Loweredetched, "IPSec Transforms");
        title.setTitleJustification(TitledBorder.LEFT);
        m_IPSecTransformPanel.setBorder(title);

        m_IPSecTransformTable.setThisRowSelected(-1, true);
    }

    /**
     * Empties both Ike models, restores the generic Ike title, and sets the recorded transform row
     * to -1. Only the policy model fires a data change here.
     */
    public void handleNullIkeSelection() {

        m_IkePolicyTableModel.setData(null, m_DDBEntries);
        m_IkeTransformModel.setData(null);

        TitledBorder title = BorderFactory.createTitledBorder(
            m_Loweredetched, "Ike Policy parameters");
        title.setTitleJustification(TitledBorder.LEFT);
        m_IkePanel.setBorder(title);

        m_IkePolicyTableModel.fireTableDataChanged();
        m_IkeTransformTable.setThisRowSelected(-1, true);

    } // handleNullIkeSelection

    /**
     * Clears the selection models of all five tables. The recorded rows are left as they are, so
     * callers set them before calling this and rebuild the one selection they want afterwards.
     */
    public void deselectAll() {

        ListSelectionModel lsModel = m_PolicyTable.getSelectionModel();
        lsModel.clearSelection();

        lsModel = m_IkePolicyTable.getSelectionModel();
        lsModel.clearSelection();

        lsModel = m_IkeTransformTable.getSelectionModel();
        lsModel.clearSelection();

        lsModel = m_IPSecPolicyTable.getSelectionModel();
        lsModel.clearSelection();

        lsModel = m_IPSecTransformTable.getSelectionModel();
        lsModel.clearSelection();

    }

    /**
     * True if any of the five models reports a change.
     */
    public boolean haveSettingsChanged() {

        return (m_PolicyModel.hasChanged() ||
            m_IkePolicyTableModel.hasChanged() ||
            m_IPSecPolicyTableModel.hasChanged() ||
            m_IkeTransformModel.hasChanged() ||
            m_IPSecTransformTableModel.hasChanged());

    }

    /**
     * The deleted sets that the policy model holds, first supplied through setData.
     */
    public ArrayList getDeletedPolicies() {

        return m_PolicyModel.getDeletedPolicyList();
    }

    /**
     * Hides the notice that FlushSAListener shows.
     */
    public void flushSAsComplete() {

        m_FlushSAsLabel.setVisible(false);

    }

    /**
     * Treats the given index as a policy-set row. The recorded row and lower tables are updated,
     * but not the table's selection model.
     */
    public void setSelectedPolicy(int policy) {

        handlePolicyTableRowChange(policy);
    }

    /**
     * Passes the live selected row of the policy table, not the recorded row, to the owner's
     * switchPanels.
     */
    private class BasicAdvancedListener implements ActionListener {

        public void actionPerformed(ActionEvent evt) {

            m_Parent.switchPanels(m_PolicyTable.getSelectedRow());
        }
    }

    /**
     * Needs exactly one live selected row. It opens SAPolicyPanel over the main window with that
     * set and its row index, placed relative to the clicked button.
     */
    private class ShowSAListener implements ActionListener {

        public void actionPerformed(ActionEvent evt) {

            SecurityPolicy policy;

            int[] rows = m_PolicyTable.getSelectedRows();
            if (rows.length != 1) {

                // cannot perform action on multiple security policies

                return;
            }

            policy = m_PolicyModel
                .getPolicyAt(rows[0]);

            SAPolicyPanel saPanel = new SAPolicyPanel(
                IscsiTreeControl.instance().getMainWindow(), rows[0]);

            saPanel.setData(policy, rows[0]);

            saPanel.setLocationRelativeTo((Component) evt.getSource());
            saPanel.setVisible(true);

        } // actionPerformed

    } // private class ShowSAListener implements ActionListener

    /**
     * Shows the notice, then asks the owner to flush all SAs for the HBA selected in the iSCSI
     * window. The notice stays visible until flushSAsComplete is called.
     */
    private class FlushSAListener implements ActionListener {

        public void actionPerformed(ActionEvent evt) {

            m_FlushSAsLabel.setVisible(true);

            m_Parent.flushAllSAs(IscsiTreeControl.instance()
                .getIscsiWindow().getSelectedHBA());

        }

    } // FlushSAListener

    /**
     * Has the policy model recompute all priorities. If any rows exist, row 0 is then selected, so
     * the lower tables and titles show the first set's new values.
     */
    private class ReorderPrioritiesListener implements ActionListener {

        public void actionPerformed(ActionEvent evt) {

            m_PolicyModel.redoPriorities();

            if (m_PolicyModel.getRowCount() > 0) {

                handlePolicyTableRowChange(0);
            }
            return;

        } // actionPerformed

    } // ReorderPriorities
}

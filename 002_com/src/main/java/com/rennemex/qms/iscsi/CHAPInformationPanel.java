/*
 * Builds the CHAP settings panel and keeps its three table models in step: a CHAP entry table, a
 * per-target (DDB) table that refers to CHAP rows by index, and a target authentication table,
 * plus ASCII/hex radio buttons that switch how secrets are displayed. The constructor creates the
 * CHAP and target models, and createCustomPanel then creates the DDB model around the CHAP model
 * and registers this panel as a listener on the CHAP model. Edits to a CHAP row reach
 * tableChanged, which copies the new name/secret into every DDB row that points at that row index.
 * setData loads all three models from one CHAP vector and DDB array, while getData merges them
 * back into one CHAP vector plus a removed list. actionPerformed calls stopEditing before each
 * add, remove or format change so that pending cell edits are committed first.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.iProtoHost;
import com.rennemex.qms.iscsi.model.CHAPTableEntry;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.ui.ScrollingTable;
import com.rennemex.qms.iscsi.ui.images.ImageResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

//------------------------------------------------------------------------------
// CHAPInformationPanel -- Panel that houses the buttons for format for CHAP secrets
//     and the information tables for CHAP
//------------------------------------------------------------------------------

public class CHAPInformationPanel extends JPanel
        implements ActionListener, TableModelListener
{
    //------------------------------------------------------------------------------
    // Constants
    //------------------------------------------------------------------------------
    public final static int CHAP_NUMBER_COLUMN_WIDTH = 35;
    /**
     * Pixel widths for table columns. Each is applied as the preferred, current and minimum width
     * in createTargetPanel or createCustomPanel; the CHAP number width is also applied as the
     * maximum width, which pins that column at 35.
     */
    public final static int ENABLE_ON_TARGET_COLUMN_WIDTH = 120;
    public final static int BIDI_COLUMN_WIDTH = 40;
    public final static int TARGET_NAME_COLUMN_WIDTH = 120;
    public final static int TARGET_SECRET_COLUMN_WIDTH = 120;
    public final static int TARGET_DEFAULT_COLUMN_WIDTH = 80;
    public final static int INITIATOR_NAME_COLUMN_WIDTH = 120;
    public final static int INITIATOR_SECRET_COLUMN_WIDTH = 120;
    public final static int CHAP_INDEX_COLUMN_WIDTH = 100;
    /**
     * Applied by createSecretFormatPanel as the preferred, minimum and current size of the format
     * panel, which sits in the CENTER of the constructor's layout.
     */
    public static final int SECRETS_PANEL_WIDTH = 700;
    public static final int SECRETS_PANEL_HEIGHT = 300;

    // Various text strings to be displayed on GUI
    private final static String ASCII_BUTTON_LABEL = iSCSIConstants.getExtString( "iscsi.chapinfopanel.ascii.button.label" );
    private final static String HEX_BUTTON_LABEL = iSCSIConstants.getExtString( "iscsi.chapinfopanel.hex.button.label" );
    private final static String INITIATOR_DEFAULT_CHECKBOX_LABEL = iSCSIConstants.getExtString( "iscsi.chapinfopanel.init.default.checkbox" );

    /**
     * All of these titles are read through iSCSIConstants.getExtString once, when the class is
     * initialized, not each time a panel is built.
     */
    private final static String CHAP_SECRET_FORMAT_TITLE =
	iSCSIConstants.getExtString( "iscsi.chapinfopanel.chap_secret_format.title" );
    private final static String DEFAULT_INITIATOR_TITLE =
	iSCSIConstants.getExtString( "iscsi.chapinfopanel.defaultinit.title" );
    private final static String DEFAULT_INITIATOR_NAME_LABEL = 
	iSCSIConstants.getExtString( "iscsi.chapinfopanel.defaultinitname.label" );
    private final static String DEFAULT_INITIATOR_SECRET_LABEL =
	iSCSIConstants.getExtString( "iscsi.chapinfopanel.defaultinitsecret.label" );
    private final static String TARGET_TABLE_TITLE =
	iSCSIConstants.getExtString( "iscsi.chapinfopanel.target_table.title" );
    private final static String CHAP_TABLE_TITLE =
	iSCSIConstants.getExtString( "iscsi.chapinfopanel.chap_table.title" );
    /**
     * Tokens passed from actionPerformed to setSecretsFormat, which compares them ignoring case.
     */
    private final static String HEX_FORMAT_CHAP = "HEX";
    private final static String ASCII_FORMAT_CHAP = "ASCII";

    //------------------------------------------------------------------------------
    // Data members
    //------------------------------------------------------------------------------
    // Access to the last initiator name/secret entry
    private javax.swing.JTextField m_initNameTextField;
    private javax.swing.JTextField m_initSecretTextField;
    private JCheckBox useDefaultCheckBox;

    // Radio buttons for showing secrets in ASCII/Hex
    private javax.swing.JRadioButton m_HexSecretsRadioButton;
    private javax.swing.JRadioButton m_ASCIISecretsRadioButton;
    /**
     * Holds the secret display format currently applied to the models. It starts from the saved
     * preference, and setSecretsFormat checks it so that clicking the already-selected format does
     * nothing.
     */
    private boolean m_SecretsFormatIsASCII;

    private boolean defaultButtonSelected;

    private javax.swing.JButton m_AddButton;
    private javax.swing.JButton m_RemoveButton;
    private javax.swing.JButton m_AddChapButton;
    private javax.swing.JButton m_RemoveChapButton;

    JScrollPane m_TargetScrollPane;
    JScrollPane m_DDBScrollPane;
    JScrollPane m_ChapScrollPane;

    public final static Color BACKGROUND_COLOR = new Color(0,52,154);

    /**
     * m_ChapModel is created in the constructor, while m_DDBChapModel only exists once
     * createCustomPanel has run; tableChanged tests the DDB model for null for that reason.
     */
    private ChapTableConfigModel m_ChapModel;
    private DDBChapModel m_DDBChapModel;
    private ScrollingTable m_ChapTable;
    private ScrollingTable m_DDBTable;

    private ScrollingTable m_TargetTable;
    private TargetAuthenticationConfigModel m_TargetModel;

    private ArrayList m_chapEntries;

    /**
     * When true, the models are built in compare mode and the add/remove buttons are never placed
     * on screen.
     */
    private boolean m_CompareDialog;
    /**
     * Set by setCompareDialog; nothing in this class reads it back.
     */
    private CompareDetailsDialog m_CompareDetailsDialog;

    //------------------------------------------------------------------------------
    // getChapModel
    //------------------------------------------------------------------------------
    public ChapTableConfigModel getChapModel()
    {
	return m_ChapModel;
    }

    //------------------------------------------------------------------------------
    // getDDBModel
    //------------------------------------------------------------------------------
    public DDBChapModel getDDBModel()
    {
	return m_DDBChapModel;
    }

    //------------------------------------------------------------------------------
    // getTargetModel
    //------------------------------------------------------------------------------
    public TargetAuthenticationConfigModel getTargetModel()
    {
	return m_TargetModel;
    }

    //------------------------------------------------------------------------------
    // CHAPInformationPanel -- constructor
    //------------------------------------------------------------------------------
    public CHAPInformationPanel(boolean compareDialog)
    {
        // The panel is built in two steps: models first, then sub-panels. The order matters
        // because createSecretFormatPanel pushes the saved format into both models, and
        // createTargetPanel wraps m_TargetModel in a table.
        super(new BorderLayout());

        m_CompareDialog = compareDialog;

	// The compare flag goes to both models here and reaches the DDB model later through
	// createCustomPanel.
	m_ChapModel = new ChapTableConfigModel(compareDialog);
	m_TargetModel = new TargetAuthenticationConfigModel(compareDialog);

	JPanel secretPanel = createSecretFormatPanel();
	JPanel panel = new JPanel(new BorderLayout(10, 10));
	panel.setBorder(new EmptyBorder(10, 10, 10, 10));

	// Final layout: the DDB and CHAP tables are on top, the format choice is in the middle, and
	// the target table is at the bottom. createCustomPanel is called last because it is the one
	// that creates m_DDBChapModel.
	panel.add(secretPanel, BorderLayout.CENTER);
	panel.add(createTargetPanel(), BorderLayout.SOUTH);
        panel.add(createCustomPanel(), BorderLayout.NORTH);

        add(panel, BorderLayout.CENTER);
    }

    //------------------------------------------------------------------------------
    // Create the secret format radio buttons and the default secret label
    //------------------------------------------------------------------------------
    private JPanel createSecretFormatPanel()
    {
        JPanel outerPanel = new JPanel( new BorderLayout( 0, 0 ) );

        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        // Row 0 holds the format title label, which spans both grid columns.
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.gridwidth = 2;
        gbc.weighty = 0.5;
        gbc.weightx = 0.1;
        gbc.insets.top = 5;
        gbc.insets.left = 10;
        gbc.fill = GridBagConstraints.WEST;
        gbc.anchor = GridBagConstraints.WEST;

        JLabel label = new JLabel( CHAP_SECRET_FORMAT_TITLE );

        panel.add( label, gbc );

        // Row 1 holds the ASCII and hex radio buttons side by side, with one grid column each.
        gbc.gridy++;
        gbc.weightx = 0.0;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE;

        m_ASCIISecretsRadioButton = new JRadioButton( ASCII_BUTTON_LABEL );
        panel.add( m_ASCIISecretsRadioButton, gbc );

        gbc.gridx++;
	m_initNameTextField = new javax.swing.JTextField();

	m_HexSecretsRadioButton = new JRadioButton( HEX_BUTTON_LABEL );
        panel.add( m_HexSecretsRadioButton, gbc );

        // Row 2 holds the default-secret label, again spanning both columns, with a larger top
        // inset that separates it from the buttons.
        gbc.gridy++;
        gbc.gridx = 0;
        gbc.gridwidth = 2;
        gbc.insets.top = 10;
        gbc.insets.bottom = 0;
        gbc.weightx = 0.1;

        JLabel defaultSecretLabel = new JLabel( iSCSIConstants.getExtString( "iscsi.chap.defaultsecret.label" ) );
        panel.add(defaultSecretLabel, gbc);
	
	outerPanel.add( panel );

        // Both radio buttons send their events to actionPerformed, which turns them into
        // setSecretsFormat calls.
        m_HexSecretsRadioButton.addActionListener( this );
        m_ASCIISecretsRadioButton.addActionListener( this );

	// Create a button group for the secrets ascii/hex radio buttons
	ButtonGroup CHAPSecretsFormatGroup = new ButtonGroup();
        CHAPSecretsFormatGroup.add( m_HexSecretsRadioButton );
        CHAPSecretsFormatGroup.add( m_ASCIISecretsRadioButton );
	
	m_HexSecretsRadioButton.setEnabled(true);
	m_ASCIISecretsRadioButton.setEnabled(true);

	// Get the saved preference value
	if (IscsiTreeControl.instance().getPreferences().getCHAPSecretFormatIsAscii())
        {
	    // Set to ASCII format
	    m_ASCIISecretsRadioButton.setSelected( true );
	    m_SecretsFormatIsASCII = true;

	    m_ChapModel.setHexFormatSecretDisplay( false );
	    m_TargetModel.setHexFormatSecretDisplay( false );
	}
	else
        {
	    // Set to HEX format
	    m_HexSecretsRadioButton.setSelected( true );
	    m_SecretsFormatIsASCII = false;

	    m_ChapModel.setHexFormatSecretDisplay( true );
	    m_TargetModel.setHexFormatSecretDisplay( true );
	}

        // Fixes the format panel at 700 by 300 pixels.
        Dimension d = new Dimension( SECRETS_PANEL_WIDTH, SECRETS_PANEL_HEIGHT );
        outerPanel.setPreferredSize( d );
        outerPanel.setMinimumSize( d );
        outerPanel.setSize( d );

        return outerPanel;
    }

    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------
    public boolean haveSettingsChanged()
    {
	// Returns true as soon as any of the three models reports a change. It relies on
	// createCustomPanel having created m_DDBChapModel, which the constructor guarantees.
	if (!m_ChapModel.hasChanged() && !m_TargetModel.hasChanged() && !m_DDBChapModel.hasChanged())
	{
	    return false;
	}
	
	return true;
    }

    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------
    public boolean haveChapSettingsChanged()
    {
	// Unlike haveSettingsChanged, this ignores the DDB model, so changes that exist only in the
	// per-target CHAP assignments do not count here.
	return m_ChapModel.hasChanged() || m_TargetModel.hasChanged();
    }

    //------------------------------------------------------------------------------
    // createTargetPanel -- creates the panel that contains the Target table.
    //------------------------------------------------------------------------------
    private JPanel createTargetPanel()
    {
        JPanel tablePanel = new JPanel(new BorderLayout(5, 5));
        JPanel vButtonPanel = new JPanel( new GridBagLayout() );

        tablePanel.setBorder(new EtchedBorder());

        // The target table shows m_TargetModel, and that model also supplies its renderers and
        // editors below.
        m_TargetTable = new ScrollingTable(m_TargetModel);
	m_TargetScrollPane = new JScrollPane( m_TargetTable );

        m_AddButton = new JButton( ImageResource.ADD_IMAGE );
        m_RemoveButton = new JButton( ImageResource.REMOVE_IMAGE );

        m_AddButton.setMargin( new Insets( 0, 0, 0, 0 ) );
        m_RemoveButton.setMargin( new Insets( 0, 0, 0, 0 ) );

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets( 10, 10, 10, 10 );

	// In compare mode the buttons are still created and get listeners, but they are never added to
	// the panel, so the side button column stays empty.
	if (!m_CompareDialog)
	{
	    vButtonPanel.add( m_AddButton, gbc );
	    gbc.gridy = 1;
	    vButtonPanel.add( m_RemoveButton, gbc );
	}

        JLabel label = new JLabel(TARGET_TABLE_TITLE);

	// Renderers and editors come from the model. After that, columns 0 to 2 are sized with the
	// target name, secret and default widths, so the model must provide at least three columns.
	m_TargetModel.setupRenderers( m_TargetTable );
	m_TargetModel.setupEditors( m_TargetTable );
	TableColumnModel tcm = m_TargetTable.getColumnModel();
	TableColumn column = tcm.getColumn( 0 );
	column.setPreferredWidth( TARGET_NAME_COLUMN_WIDTH );
	column.setWidth( TARGET_NAME_COLUMN_WIDTH );
	column.setMinWidth( TARGET_NAME_COLUMN_WIDTH );
	column = tcm.getColumn( 1 );
	column.setPreferredWidth( TARGET_SECRET_COLUMN_WIDTH );
	column.setWidth( TARGET_SECRET_COLUMN_WIDTH );
	column.setMinWidth( TARGET_SECRET_COLUMN_WIDTH );
	column = tcm.getColumn( 2 );
	column.setPreferredWidth( TARGET_DEFAULT_COLUMN_WIDTH );
	column.setWidth( TARGET_DEFAULT_COLUMN_WIDTH );
	column.setMinWidth( TARGET_DEFAULT_COLUMN_WIDTH );
        tablePanel.add(label, BorderLayout.NORTH);
        tablePanel.add(m_TargetScrollPane, BorderLayout.CENTER);
        tablePanel.add(vButtonPanel, BorderLayout.EAST);

        // Add action listeners.
        m_AddButton.addActionListener(this);
        m_RemoveButton.addActionListener(this);

        // The target table is turned on here; setData may later enable or disable it depending on
        // the selected host.
        m_TargetModel.setTableEnabled( true );

        // Only the height of 175 takes effect in practice: the panel sits in BorderLayout.SOUTH,
        // which stretches its width to the container.
        Dimension d = new Dimension( 100, 175 );
        tablePanel.setPreferredSize(d);

        return tablePanel;
    }

    //------------------------------------------------------------------------------
    // createCustomPanel -- creates the panel that contains both the chap and DDB tables.
    //------------------------------------------------------------------------------
    private JPanel createCustomPanel()
    {
        // A 1 by 2 grid with a 10 pixel gap splits the width equally, with the DDB ("Targets")
        // panel added first on the left and the CHAP panel on the right.
        JPanel panel = new JPanel(new GridLayout(1, 2, 10, 0));

	JPanel chapPanel = new JPanel(new BorderLayout());
	JPanel ddbPanel = new JPanel(new BorderLayout());
	JPanel vButtonPanel = new JPanel( new GridBagLayout() );

	panel.setBorder(new EtchedBorder());
	chapPanel.setBorder(new EtchedBorder());
	ddbPanel.setBorder(new EtchedBorder());

	JLabel chapLabel = new JLabel("CHAP Entries");
	JLabel ddbLabel = new JLabel("Targets");

	GridBagConstraints gbc = new GridBagConstraints();

	// The DDB model and the CHAP model hold references to each other, and the DDB model also
	// receives the CHAP model's list. All three links must be set before the tables and renderers
	// below are created.
	m_DDBChapModel = new DDBChapModel(m_ChapModel, m_CompareDialog);

	// Pass reference to CHAP model to DDBChap model
	m_ChapModel.setDDBChapModel(m_DDBChapModel);
	m_DDBChapModel.setChapListArray(m_ChapModel.getCHAPList());

	// Add a tablemodel listener to the m_ChapModel so that the 
	// name in m_DDBChap can be updated
	m_ChapModel.addTableModelListener(this);

	m_ChapTable = new ScrollingTable(m_ChapModel);
	// The CHAP table gets the popup handler that offers to make the clicked row the default. The
	// DDB table gets a press handler that commits any pending CHAP cell edit.
	m_ChapTable.addMouseListener( new ChapSetDefaultListener() );
	m_DDBTable = new ScrollingTable(m_DDBChapModel);
	m_DDBTable.addMouseListener( new ChapListListener() );

	m_ChapScrollPane = new JScrollPane( m_ChapTable );
	m_DDBScrollPane = new JScrollPane( m_DDBTable );

        m_AddChapButton = new JButton( ImageResource.ADD_IMAGE );
        m_RemoveChapButton = new JButton( ImageResource.REMOVE_IMAGE );

	m_AddChapButton.addActionListener( this );
	m_RemoveChapButton.addActionListener( this );

        m_AddChapButton.setMargin( new Insets( 0, 0, 0, 0 ) );
        m_RemoveChapButton.setMargin( new Insets( 0, 0, 0, 0 ) );

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets( 10, 10, 10, 10 );

	if (!m_CompareDialog)
	{
	    vButtonPanel.add( m_AddChapButton, gbc );
	    gbc.gridy = 1;
	    vButtonPanel.add( m_RemoveChapButton, gbc );
	}

	chapPanel.add(chapLabel, BorderLayout.NORTH);
	chapPanel.add(m_ChapScrollPane, BorderLayout.CENTER);
	chapPanel.add(vButtonPanel, BorderLayout.EAST);

	ddbPanel.add(ddbLabel, BorderLayout.NORTH);
	ddbPanel.add(m_DDBScrollPane, BorderLayout.CENTER);

	gbc = new GridBagConstraints();
	gbc.weightx = 1.0;
	gbc.weighty = 2.0;
	gbc.insets = new Insets(10,10,10,50);
	panel.add(ddbPanel);

	gbc.weightx = 0.5;
	gbc.weighty = 1.0;
	panel.add(chapPanel);

	// CHAP table: column 0 is fixed at 35 pixels (preferred, minimum and maximum are all set), and
	// columns 1 and 2 get at least 120 pixels each.
	TableColumnModel tcm = m_ChapTable.getColumnModel();
	TableColumn column = tcm.getColumn( 0 );
	column.setPreferredWidth( CHAP_NUMBER_COLUMN_WIDTH );
	column.setWidth( CHAP_NUMBER_COLUMN_WIDTH );
	column.setMinWidth( CHAP_NUMBER_COLUMN_WIDTH );
	column.setMaxWidth( CHAP_NUMBER_COLUMN_WIDTH );
	column = tcm.getColumn( 1 );
	column.setPreferredWidth( TARGET_SECRET_COLUMN_WIDTH );
	column.setWidth( TARGET_SECRET_COLUMN_WIDTH );
	column.setMinWidth( TARGET_SECRET_COLUMN_WIDTH );
	column = tcm.getColumn( 2 );
	column.setPreferredWidth( INITIATOR_SECRET_COLUMN_WIDTH );
	column.setWidth( INITIATOR_SECRET_COLUMN_WIDTH );
	column.setMinWidth( INITIATOR_SECRET_COLUMN_WIDTH );

	// DDB table: column 0 gets 120 pixels, column 1 (the CHAP column that tableChanged writes
	// into) gets 100, and column 2 gets 40, all as minimums.
	tcm = m_DDBTable.getColumnModel();
	column = tcm.getColumn( 1 );
	column.setPreferredWidth( CHAP_INDEX_COLUMN_WIDTH );
	column.setWidth( CHAP_INDEX_COLUMN_WIDTH );
	column.setMinWidth( CHAP_INDEX_COLUMN_WIDTH );
	column = tcm.getColumn( 0 );
	column.setPreferredWidth( ENABLE_ON_TARGET_COLUMN_WIDTH );
	column.setWidth( ENABLE_ON_TARGET_COLUMN_WIDTH );
	column.setMinWidth( ENABLE_ON_TARGET_COLUMN_WIDTH );
	column = tcm.getColumn( 2 );
	column.setPreferredWidth( BIDI_COLUMN_WIDTH );
	column.setWidth( BIDI_COLUMN_WIDTH );
	column.setMinWidth( BIDI_COLUMN_WIDTH );

	Dimension d = new Dimension( 100, 175 );
	panel.setPreferredSize(d);

	// Each model installs its own renderers and editors on its table. This is done after the
	// widths are set and before the panel is returned.
	m_ChapModel.setupRenderers( m_ChapTable );
	m_ChapModel.setupEditors( m_ChapTable );
        m_DDBChapModel.setupRenderers( m_DDBTable );
	m_DDBChapModel.setupEditors( m_DDBTable );

	return panel;
    }

    /**
     * Attached to the DDB table. A mouse press there stops any edit still open in the CHAP table,
     * so the typed CHAP value is committed before the user works with the DDB rows that refer to
     * it.
     */
    private class ChapListListener implements MouseListener
    {
	public void mouseEntered(MouseEvent event)
	{
	}

	public void mouseExited(MouseEvent event)
	{
	}

	public void mousePressed(MouseEvent event)
	{
	    if (m_ChapTable.isEditing())
	    {
		int row = m_ChapTable.getEditingRow();
		int col = m_ChapTable.getEditingColumn();
                AbstractCellEditor ed = (AbstractCellEditor) m_ChapTable.getCellEditor();
		ed.stopCellEditing();
	    }
	}

	public void mouseClicked(MouseEvent event)
	{
	}

	public void mouseReleased(MouseEvent event)
	{
	}
    }

    //------------------------------------------------------------------------------
    // actionPerformed - Action listener for the add/remove buttons and the
    // secret format radio buttons
    //------------------------------------------------------------------------------
    public void actionPerformed( ActionEvent e )
    {
	// stopEditing runs before every branch so that pending edits in all three tables are
	// committed. Otherwise an add or remove would shift row indexes under an open editor, and a
	// format switch would redraw secrets without the edited value.
	Object src = e.getSource();
	stopEditing();

        if( src == m_AddButton )
	{
	    addEntry();
        }
	else if ( src == m_RemoveButton )
	{
	    removeEntry();
	}
	else if ( src == m_AddChapButton )
        {
	    addChapEntry();
	}
	else if( src == m_RemoveChapButton )
	{
	    removeChapEntry();
	}
	else if( src == m_HexSecretsRadioButton )
        {
		setSecretsFormat(HEX_FORMAT_CHAP);
	}
	else if ( src == m_ASCIISecretsRadioButton )
        {
		setSecretsFormat(ASCII_FORMAT_CHAP);
	}
    }

    //------------------------------------------------------------------------------
    // setSecretsFormat -- update the various models for the new format
    //------------------------------------------------------------------------------
    private void setSecretsFormat( String newSecretFormat )
    {
	// Each branch runs only when the format really changes, for example hex while ASCII is shown.
	// Both models are switched, both tables are told to redraw, and the choice is saved as a
	// preference for the next panel.
	if (newSecretFormat.equalsIgnoreCase(HEX_FORMAT_CHAP) && m_SecretsFormatIsASCII)
        {
	    m_SecretsFormatIsASCII = false;

	    m_ChapModel.setHexFormatSecretDisplay( true );
	    m_TargetModel.setHexFormatSecretDisplay( true );

	    m_ChapModel.fireTableDataChanged();
	    m_TargetModel.fireTableDataChanged();

	    // Write the preference setting
	    IscsiTreeControl.instance().getPreferences().setCHAPSecretFormatIsAscii(false);
	}
	else if (newSecretFormat.equalsIgnoreCase(ASCII_FORMAT_CHAP) && !m_SecretsFormatIsASCII)
        {
	    m_SecretsFormatIsASCII = true;

	    m_ChapModel.setHexFormatSecretDisplay( false );
	    m_TargetModel.setHexFormatSecretDisplay( false );

	    m_ChapModel.fireTableDataChanged();
	    m_TargetModel.fireTableDataChanged();

	    // Write the preference setting
	    IscsiTreeControl.instance().getPreferences().setCHAPSecretFormatIsAscii(true);
	}
    }

    //------------------------------------------------------------------------------
    // getData -- get the authentication data.
    //------------------------------------------------------------------------------
    public void getData( DevDBEntry [] entries, Vector chapEntries, ArrayList removedChaps )
    {
	// Merges all models into one CHAP list, in this order: CHAP model rows, then target entries,
	// then the primary and secondary bootable CHAPs, then the default CHAP. The caller's
	// chapEntries and removedChaps are emptied and refilled as outputs. bootableChaps has two
	// slots that the DDB model fills: slot 0 for the primary and slot 1 for the secondary.
	CHAPTableEntry [] bootableChaps = new CHAPTableEntry[2];
	// Passed to m_TargetModel.getData, which fills it in. It is appended at the end only if its
	// secret string is non-empty.
	CHAPTableEntry defaultChap = new CHAPTableEntry();

	// Get the Target_Auth data
	CHAPTableEntry [] targetChapEntries = m_TargetModel.getData(defaultChap);

	// Now get the CHAP data
	Vector chapList = m_ChapModel.getData();

	// The removed list holds the CHAP model's removals first, then the target model's removals.
	removedChaps.clear();
	removedChaps.addAll( m_ChapModel.getRemovedList() );
	removedChaps.addAll( m_TargetModel.getRemovedList() );
	for ( int i=0; i < targetChapEntries.length; i++ )
	{
	    // Only target entries whose flash index is -1 are given one. setFlashIndexNext sees the
	    // list as built so far, that is, the CHAP rows plus the target entries already appended in
	    // earlier passes.
	    if (targetChapEntries[i].getFlashIndex() == -1 && 
		targetChapEntries[i].getFlashIndex() != 3 &&
		targetChapEntries[i].getFlashIndex() != 4)
	    {
		targetChapEntries[i].setFlashIndexNext( chapList, null );
	    }
	    chapList.add( targetChapEntries[i] );
	}

	// Now get the bootable chaps data
	m_DDBChapModel.getData( entries, bootableChaps );

	// If there is a primary chap, add it to the CHAP list
	if (bootableChaps[0] != null)
	{
	    chapList.add( bootableChaps[0] );
	}
	
	// If there is a secondary chap, add it to the CHAP list
	if (bootableChaps[1] != null)
	{
	    chapList.add( bootableChaps[1] );
	}

	// If there is a default chap, add it to the CHAP list
	if (defaultChap != null && !defaultChap.getChapSecretStr().equals(""))
	{
	    chapList.add( defaultChap );
	}

	// chapEntries is replaced entirely by the merged list, so whatever the caller put in it is
	// discarded.
	chapEntries.clear();
	chapEntries.addAll( chapList );
    }

    //------------------------------------------------------------------------------
    // setData -- Allow the HostConfigAuthentication  panel to set the authentication data.
    //------------------------------------------------------------------------------
    public void setData( DevDBEntry [] entries, Vector chapEntries, ArrayList removedChaps)
    {
	// First clear all the models
	m_ChapModel.clear();
	m_DDBChapModel.clear();
	m_TargetModel.clear();

	// All three models load from the same chapEntries vector, in this order: CHAP, then target,
	// then DDB. The DDB model also receives the DevDBEntry array that maps targets to CHAP
	// indexes.
	m_ChapModel.setData( chapEntries, removedChaps, false );
	m_TargetModel.setData( chapEntries );
	m_DDBChapModel.setData( entries, chapEntries );

	// Change flags are cleared after loading, so a freshly loaded state does not count as a user
	// change. The DDB flag is cleared only after setupChapTable, because that call may adjust the
	// DDB data. When it returns true, tableChanged is run once to refresh the DDB model's CHAP
	// list.
	m_ChapModel.clearHasChanged();
	if (m_DDBChapModel.setupChapTable(m_TargetModel.getChapList()))
	{
	    tableChanged(new TableModelEvent(m_DDBChapModel));
	}
	m_DDBChapModel.clearHasChanged();
	// When a host is selected, all buttons and tables are enabled only if it is not an iProtoHost.
	// With no host selected, the enabled states stay as they were.
	FullHost fhost = IscsiTreeControl.instance().getIscsiWindow().getSelectedFullHost();
	if( fhost != null )
        {
	    boolean liveHost = !( fhost instanceof iProtoHost );
	    m_AddButton.setEnabled( liveHost );
	    m_AddChapButton.setEnabled( liveHost );
	    m_RemoveButton.setEnabled( liveHost );
	    m_RemoveChapButton.setEnabled( liveHost );
	    m_ASCIISecretsRadioButton.setEnabled( liveHost );
	    m_HexSecretsRadioButton.setEnabled( liveHost );
	    m_ChapTable.setEnabled( liveHost );
	    m_DDBTable.setEnabled( liveHost );
	    m_TargetTable.setEnabled( liveHost );
	}
    }

    //------------------------------------------------------------------------------
    // addEntry - adds a new entry to the table
    //------------------------------------------------------------------------------
    private void addEntry()
    {
	// A blank entry is appended, so its row index equals the old row count; for example, 3 rows
	// before means the new row is 2. That row is selected and its column 0 opened for editing with
	// focus.
	CHAPTableEntry entry = new CHAPTableEntry();
	entry.setChapName("");
	entry.setChapSecretStr("");

	int addedRow = this.m_TargetModel.getRowCount();
	this.m_TargetModel.addEntry( entry );

	ListSelectionModel lsModel = this.m_TargetTable.getSelectionModel();
	lsModel.clearSelection();
	lsModel.setSelectionInterval( addedRow, addedRow );
	this.m_TargetTable.setColumnSelectionInterval(0, 0);
	this.m_TargetTable.editCellAt( addedRow, 0 );
	this.m_TargetTable.requestFocus();
    }

    //------------------------------------------------------------------------------
    // removeEntry -- removes the selected target entries from the display
    //------------------------------------------------------------------------------
    private void removeEntry()
    {
	// Example: selected rows {4, 1} sort to {1, 4}. Row 4 is removed first, then row 1, so
	// removing row 1 never shifts row 4 beforehand.
	int [] rows = m_TargetTable.getSelectedRows();

	// Sort the selected rows in ascending order
	Arrays.sort( rows );

	// Remove in descending order, so that the relative index can remain the same.
	for ( int i=rows.length-1; i >= 0; i-- )
	{
	    m_TargetModel.removeEntry( rows[i] );
	}
    }

    //------------------------------------------------------------------------------
    // addChapEntry - adds a new CHAP entry to the table
    //------------------------------------------------------------------------------
    private void addChapEntry()
    {
	// Same flow as addEntry, but editing starts in column 1, because column 0 of the CHAP table is
	// the narrow fixed number column.
	CHAPTableEntry entry = new CHAPTableEntry();
	entry.setChapName("");
	entry.setChapSecretStr("");

	int addedRow = this.m_ChapModel.getRowCount();
	this.m_ChapModel.addEntry( entry );

	ListSelectionModel lsModel = this.m_ChapTable.getSelectionModel();
	lsModel.clearSelection();
	lsModel.setSelectionInterval( addedRow, addedRow );
	this.m_ChapTable.setColumnSelectionInterval(1, 1);
	this.m_ChapTable.editCellAt( addedRow, 1 );
	this.m_ChapTable.requestFocus();
    }

    //------------------------------------------------------------------------------
    // removeChapEntry -- removes the selected CHAP entries from the display
    //------------------------------------------------------------------------------
    private void removeChapEntry()
    {
	// Selected CHAP rows are removed from the highest index down. A row is kept if any DDB entry
	// with an editable column 1 points at it. For every other row, the DDB model's references to
	// that index are removed first, then the CHAP row itself, with the current primary and
	// secondary CHAPs passed along.
	int [] rows = m_ChapTable.getSelectedRows();
	DevDBEntry thisEntry;
	boolean changed = false;

	// Sort the selected rows in ascending order
	Arrays.sort( rows );

	boolean bootableChapEntry = false;
	// Remove in descending order, so that the relative index can remain the same.
	for ( int i=rows.length-1; i >= 0; i-- )
	{
	    // First, check to make sure this is not a special CHAP entry.  If it is, then
	    // don't allow the remove
	    bootableChapEntry = false;
	    Vector ddbList = m_DDBChapModel.getDDBEntries();
	    
	    // See to which DDB entries, the chap is pointing
	    for ( int j=0; j < ddbList.size(); j++ ) 
	    {
		thisEntry = (DevDBEntry) ddbList.elementAt(j);
		// Example: rows {2, 5} are selected and an editable DDB entry has CHAP index 5. Row 5 is
		// kept, and row 2 is removed along with its DDB references.
		if ( thisEntry.getEditable(1) && thisEntry.getChapTableIndex() == rows[i] )
		{
		    bootableChapEntry = true;
		    break;
		}
	    }

	    if (!bootableChapEntry)
	    {
		m_DDBChapModel.removeChapTableIndexWithIndex( rows[i] );

		m_ChapModel.removeEntry( rows[i], m_DDBChapModel.getPrimaryChap(), m_DDBChapModel.getSecondaryChap() );
	    }
	}
    }

    //------------------------------------------------------------------------------
    // stopEditing
    //------------------------------------------------------------------------------
    public void stopEditing()
    {
	// Commits an open cell edit in each of the three tables. It is public so that callers can
	// flush edits before reading data out through getData or the check methods.
	if (m_ChapTable.isEditing())
	{
	    int row = m_ChapTable.getEditingRow();
	    int col = m_ChapTable.getEditingColumn();
	    AbstractCellEditor ed = (AbstractCellEditor) m_ChapTable.getCellEditor();
	    ed.stopCellEditing();
	}

	if (m_DDBTable.isEditing())
	{
	    int row = m_DDBTable.getEditingRow();
	    int col = m_DDBTable.getEditingColumn();
            AbstractCellEditor ed = (AbstractCellEditor) m_DDBTable.getCellEditor();
	    ed.stopCellEditing();
	}

	if (m_TargetTable.isEditing())
	{
	    int row = m_TargetTable.getEditingRow();
	    int col = m_TargetTable.getEditingColumn();
            AbstractCellEditor ed = (AbstractCellEditor) m_TargetTable.getCellEditor();
	    ed.stopCellEditing();
	}
    }

    //------------------------------------------------------------------------------
    // disableEmptyChapNames
    //------------------------------------------------------------------------------
    public void disableEmptyChapNames()
    {
	// Both entry arrays are taken once, before anything is removed. Example: four CHAP rows with
	// empty names at rows 1 and 3; row 3 is removed first, then row 1, and the array indexes still
	// match the rows still to be checked.
	CHAPTableEntry [] chapEntries = m_ChapModel.getCHAPEntries();
	CHAPTableEntry [] targetChapEntries = m_TargetModel.getCHAPEntries();

	// Remove all CHAP and target entries that have no name, in descending order
	// so that the remaining indexes still match the entry arrays
	for (int i=m_ChapModel.getRowCount()-1; i >= 0; i--)
	{
	    if (chapEntries[i].getChapName().length() == 0)
	    {
		// Unlike removeChapEntry, this passes no primary or secondary CHAP and does not check DDB
		// references first.
		m_ChapModel.removeEntry( i, null, null );
	    }
	}

	for (int i=m_TargetModel.getRowCount()-1; i >= 0; i--)
	{
	    if (targetChapEntries[i].getChapName().length() == 0)
	    {
		m_TargetModel.removeEntry( i );
	    }
	}

    }

    //------------------------------------------------------------------------------
    // checkChapNames -- ensure that no chap names are empty, if no return true, else return false
    //------------------------------------------------------------------------------
    public boolean checkChapNames()
    {
	// Returns false at the first CHAP or target entry whose name has length 0. The CHAP loop is
	// bounded by the model's row count, and the target loop by the array length.
	CHAPTableEntry [] chapEntries = m_ChapModel.getCHAPEntries();
	CHAPTableEntry [] targetChapEntries = m_TargetModel.getCHAPEntries();

	for (int i=0; i < m_ChapModel.getRowCount(); i++)
	{
	    if (chapEntries[i].getChapName().length() == 0)
	    {
		return false;
	    }
	}

	for (int i=0; i < targetChapEntries.length; i++)
	{
	    if (targetChapEntries[i].getChapName().length() == 0)
	    {
		return false;
	    }
	}
	return true;
    }
	
    //------------------------------------------------------------------------------
    // setCompareDialog -- set the scrolling listeners to simulate scrolling in the entire
    // CHAP tab when scrolling individual tables in the tab
    //------------------------------------------------------------------------------
    public void setCompareDialog( CompareDetailsDialog dialog )
    {
	// The same vertical scroll listener from the dialog is added to all three scroll panes, so
	// scrolling any table reaches the dialog. The dialog must be non-null, and the panel must
	// already be constructed so that the scroll panes exist.
	m_CompareDetailsDialog = dialog;

	m_ChapScrollPane.getVerticalScrollBar().addAdjustmentListener( m_CompareDetailsDialog.getVertScrollListener() );
	m_TargetScrollPane.getVerticalScrollBar().addAdjustmentListener( m_CompareDetailsDialog.getVertScrollListener() );
	m_DDBScrollPane.getVerticalScrollBar().addAdjustmentListener( m_CompareDetailsDialog.getVertScrollListener() );
    }

    //------------------------------------------------------------------------------
    // setComparePanel -- Set this models' data to notify the models of the panel it
    // must compare against
    //------------------------------------------------------------------------------
    public void setComparePanel( CHAPInformationPanel panel )
    {
	// Each model is paired with the model of the same kind in the other panel: CHAP with CHAP, DDB
	// with DDB, and target with target.
	m_ChapModel.setCompareModel( panel.getChapModel() );
	m_DDBChapModel.setCompareModel( panel.getDDBModel() );
	m_TargetModel.setCompareModel( panel.getTargetModel() );
    }

    //------------------------------------------------------------------------------
    // getChapScrollPane
    //------------------------------------------------------------------------------
    public JScrollPane getChapScrollPane()
    {
	return m_ChapScrollPane;
    }

    //------------------------------------------------------------------------------
    // getDDBScrollPane
    //------------------------------------------------------------------------------
    public JScrollPane getDDBScrollPane()
    {
	return m_DDBScrollPane;
    }

    //------------------------------------------------------------------------------
    // getTargetScrollPane
    //------------------------------------------------------------------------------
    public JScrollPane getTargetScrollPane()
    {
	return m_TargetScrollPane;
    }

    //------------------------------------------------------------------------------
    // tableChanged
    //------------------------------------------------------------------------------
    public void tableChanged( TableModelEvent event )
    {
	// Update the m_DDBChapModel's chaplist, so that it is current
	if (m_DDBChapModel != null)
	{
	    // The DDB model's copy of the CHAP list is refreshed on every event, including inserts and
	    // deletes, before any cell sync.
	    m_DDBChapModel.setChapList();
	}

	if (event.getType() == TableModelEvent.UPDATE) 
	{
	    int row = event.getFirstRow();
	    int column = event.getColumn();
	    Object chapValue = m_ChapModel.getValueAt(row, column);

	    // Check whether table model update came from initialization or user
	    // changing chap value
	    if (chapValue != null && row >= 0 && column >= 0)
	    {
		// Get chap table's current list
		CHAPTableEntry [] currentChapEntries = m_ChapModel.getCHAPEntries();
		// Example: CHAP row 2 is edited, and DDB entries 0 and 3 have CHAP table index 2. Column 1
		// of DDB rows 0 and 3 is then set to row 2's name/secret value.
		Object newValue = currentChapEntries[row].getNameSecret(row);
		Vector ddbEntries = m_DDBChapModel.getDDBEntries();
		for (int index = 0; index < ddbEntries.size(); index++)
		{
		    DevDBEntry thisEntry = (DevDBEntry)ddbEntries.get(index);
		    if (row == thisEntry.getChapTableIndex())
		    {
			// Set the ddb table model information
			m_DDBChapModel.setValueAt(newValue, index, 1);	
		    }
		}
	    }
	}
    }

    //==============================================================================
    // ChapSetDefaultListener -- on a popup trigger in the CHAP table, offers to make
    // the clicked CHAP entry the default for the non-editable DDB entries
    //==============================================================================
    private class ChapSetDefaultListener extends MouseAdapter
    {
	/**
	 * The popup trigger is checked on both press and release because platforms differ in which of
	 * the two mouse events reports isPopupTrigger.
	 */
	public void mousePressed(MouseEvent event)
	{
	    checkForTriggerEvent(event);
	}

	public void mouseReleased(MouseEvent event) 
	{
	    checkForTriggerEvent(event);
	}

	private void checkForTriggerEvent(MouseEvent event) 
	{
	    if (event.isPopupTrigger()) 
	    {
		Point P = event.getPoint();
		int row = m_ChapTable.rowAtPoint(P);
		int column = m_ChapTable.columnAtPoint(P);

		// Ignore clicks outside of any row
		if (row < 0)
		{
		    return;
		}

		// The clicked row is selected so the user can see which entry the confirmation dialog
		// refers to.
		m_ChapTable.setRowSelectionInterval(row, row);

		CHAPTableEntry [] currentChapEntries = m_ChapModel.getCHAPEntries();
		// defaultValue is only the "name/secret" text shown in the dialog. The object from
		// getNameSecret is what gets written into the DDB rows.
		String defaultValue = currentChapEntries[row].getChapName() + "/" + currentChapEntries[row].getChapSecretStr();
		Object defaultValueSet = currentChapEntries[row].getNameSecret(row);

		int result = JOptionPane.showConfirmDialog(IscsiTreeControl.instance().getIscsiWindow(),
							   iSCSIConstants.getMsgString("iscsi.hba.chap.confirmdefault") + defaultValue + ". Continue?",
							   "CHAP default confirmation",
							   JOptionPane.YES_NO_OPTION );

		// Only go through with the default if the user confirms
		if (result == JOptionPane.YES_OPTION)
		{
		    // Get the DDB table's current list
		    Vector ddbEntries = m_DDBChapModel.getDDBEntries();
		    // On confirmation, every DDB row whose CHAP column is not editable receives this CHAP
		    // value. Rows with an editable column 1, which removeChapEntry treats as protected
		    // references, keep their own CHAP.
		    for ( int index=0; index < ddbEntries.size(); index++ ) 
		    {
			DevDBEntry thisEntry = (DevDBEntry) ddbEntries.get(index);

			// Only set the entries whose CHAP column is not editable
			if (!thisEntry.getEditable(1))
			{
			    m_DDBChapModel.setValueAt(defaultValueSet, index, 1);	
			}
		    }
		}
	    }
	}
    }
}

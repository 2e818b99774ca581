package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.IPSecSecurityPolicy;
import com.rennemex.qms.iscsi.model.SecurityPolicy;
import com.rennemex.qms.iscsi.model.SecurityPolicyEntry;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Panel with the policy sets table, its add, remove and priority buttons, and a parameters table
 * for the selected policy; it listens to both table models and to the table buttons.
 */
public class BasicPanel extends JPanel implements TableModelListener, ActionListener
{
    // buttons for table

    private JButton m_AddButton;
    private JButton m_RemoveButton;
    private JButton m_IncreaseButton;
    private JButton m_DecreaseButton;
    private JButton m_FlushSAsButton;

    JPanel m_ParmsPanel;
    TableKeyListener kListener;
    TableMouseListener mListener;

    private DevDBEntry[] m_DDBEntries;
    public  static final Color BACKGROUND_COLOR =  new Color(0x00, 0x34, 0x9a);
    PolicyTableModel m_PolicyModel = new PolicyTableModel();
    BasicParmsTableModel m_ParmsModel = new BasicParmsTableModel();
    ScrollingTable m_ParmsTable;
    ScrollingTable m_PolicyTable;
    JButton m_SecurityLevelsButton;
    JButton  m_AdvancedButton;
    JButton m_ShowSAButton;

    Border m_Loweredetched;
    // policy security levels
    ArrayList m_SecurityLevels;
    boolean m_LevelsHaveChanged = false;

    PoliciesPanel m_Parent;
    private JLabel m_FlushSAsLabel = new JLabel("SAs are being flushed.");

    public final static int POLICY_TABLE_WIDTH = 450;
    public final static int POLICY_TABLE_HEIGHT = 200;
    public final static int PARMS_TABLE_WIDTH = 750;
    public final static int PARMS_TABLE_HEIGHT = 100;

    /**
     * ctor
     */
    public BasicPanel(ArrayList securityLevels, PoliciesPanel parent)
    {
	Font font;

	m_FlushSAsLabel.setForeground(Color.BLUE);
	font = m_FlushSAsLabel.getFont();
	font = font.deriveFont(Font.BOLD + Font.ITALIC, 14);
	m_FlushSAsLabel.setFont(font);
	m_FlushSAsLabel.setVisible(false);

	// The listeners must exist before createPanel attaches them; a null listener would be silently
	// ignored by addKeyListener and addMouseListener.
	kListener = new TableKeyListener();
	mListener = new TableMouseListener();
	m_SecurityLevels = securityLevels;
	add(createPanel());
	// The level choices are set after createPanel, once the policy table and its editors exist.
	m_PolicyModel.setLevelsBox(m_SecurityLevels);

	m_Parent = parent;

    }

    public ArrayList getSecurityLevels()
    {
	return m_SecurityLevels;
    }

    public void setSecurityLevels(ArrayList securityLevels)
    {
	m_SecurityLevels = securityLevels;
	m_PolicyModel.setLevelsBox(m_SecurityLevels);
    }

    public void resetLevelsHaveChanged()
    {
	m_LevelsHaveChanged = false;
    }

    public boolean getLevelsHaveChanged()
    {
	return m_LevelsHaveChanged;
    }

    /**
     * returns the panel that contains the basic policy components
     *
     */
    public javax.swing.JPanel createPanel()
    {
	JPanel tablePanel = new JPanel(new BorderLayout(5,5));
	tablePanel.setBorder(new EtchedBorder());
	JPanel policiesPanel = new JPanel();
	m_Loweredetched = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
	TitledBorder title = BorderFactory.createTitledBorder(m_Loweredetched,
      "Policy Sets Table");
	title.setTitleJustification(TitledBorder.LEFT);
	policiesPanel.setBorder(title);

	m_ParmsPanel = new JPanel(new BorderLayout());
	title = BorderFactory.createTitledBorder(m_Loweredetched,
      "Parameters Table");
	title.setTitleJustification(TitledBorder.LEFT);
	m_ParmsPanel.setBorder(title);

	JPanel vButtonPanel = new JPanel(new GridBagLayout());
	JPanel defaultsButtonPanel = new JPanel(new GridBagLayout());

	// policy table
	m_PolicyTable = new ScrollingTable(m_PolicyModel);

	m_PolicyModel.addTableModelListener(this);
	m_PolicyTable.addKeyListener(kListener);
	m_PolicyTable.addMouseListener(mListener);

	JScrollPane policyScrollPane = new JScrollPane(m_PolicyTable);
	policiesPanel.add(policyScrollPane);

	m_ParmsTable = new ScrollingTable(m_ParmsModel);
	m_ParmsModel.addTableModelListener(this);

	JScrollPane parmsScrollPane = new JScrollPane(m_ParmsTable);
	m_ParmsPanel.add(parmsScrollPane, BorderLayout.WEST);

	// create and configure buttons and button panel
	m_AddButton = new JButton(ImageResource.ADD_IMAGE);
	m_RemoveButton = new JButton(ImageResource.REMOVE_IMAGE);
	m_IncreaseButton = new JButton(ImageResource.UP_IMAGE);
	m_DecreaseButton = new JButton(ImageResource.DOWN_IMAGE);
	m_FlushSAsButton = new JButton(iSCSIConstants.getExtString(
	  "iscsi.hba.security.flushsas.button"));

	m_AddButton.setMargin(new Insets(0,0,0,0));
	m_RemoveButton.setMargin(new Insets(0,0,0,0));
	m_IncreaseButton.setMargin(new Insets(0,0,0,0));
	m_DecreaseButton.setMargin(new Insets(0,0,0,0));

	m_AddButton.addActionListener(this);
	m_RemoveButton.addActionListener(this);
	m_IncreaseButton.addActionListener(this);
	m_DecreaseButton.addActionListener(this);

	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 0;
	vButtonPanel.add(m_AddButton, gbc);
	gbc.gridy = 1;
	vButtonPanel.add(m_RemoveButton, gbc);
	// The extra top inset separates the priority arrows from add and remove; it is cleared again
	// because later cells reuse the same constraints object, which GridBagLayout copies on each
	// add.
	gbc.insets.top = 15;
	gbc.gridy = 2;
	vButtonPanel.add(m_IncreaseButton, gbc);
	gbc.insets.top = 0;
	gbc.gridy = 3;
	vButtonPanel.add(m_DecreaseButton, gbc);

	Dimension buttonSize = new java.awt.Dimension(200,30);
	m_SecurityLevelsButton = new JButton(
	  "Security Levels");
	m_SecurityLevelsButton.setPreferredSize(buttonSize);
	m_SecurityLevelsButton.setSize(buttonSize);
	m_SecurityLevelsButton.addActionListener(this);

	m_AdvancedButton =
	  new JButton("Advanced Policy Set-up");
	m_AdvancedButton.addActionListener(new BasicAdvancedListener());
	m_AdvancedButton.setPreferredSize(buttonSize);
	m_SecurityLevelsButton.setSize(buttonSize);

	m_ShowSAButton = new JButton("Show SA for Selected Policy");
	m_ShowSAButton.setPreferredSize(buttonSize);
	m_ShowSAButton.setSize(buttonSize);
	m_ShowSAButton.addActionListener(new ShowSAListener());

	m_FlushSAsButton.setPreferredSize(buttonSize);
	m_FlushSAsButton.setSize(buttonSize);
	m_FlushSAsButton.addActionListener(new FlushSAListener());

	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.insets = new Insets(0, 20, 15, 0);
	gbc.fill = GridBagConstraints.VERTICAL;
	defaultsButtonPanel.add(m_SecurityLevelsButton, gbc);
	gbc.gridy = 1;
	defaultsButtonPanel.add(m_AdvancedButton, gbc);
	gbc.gridy = 2;
	defaultsButtonPanel.add(m_ShowSAButton, gbc);
	gbc.gridy = 3;
	defaultsButtonPanel.add(m_FlushSAsButton, gbc);
	gbc.gridy = 4;
	defaultsButtonPanel.add(m_FlushSAsLabel, gbc);

	// set up renderers and editers for table
	m_PolicyModel.setupRenderers(m_PolicyTable);
	m_PolicyModel.setupEditors(m_PolicyTable);
	m_PolicyModel.setColumnWidths(m_PolicyTable);
	m_ParmsModel.setupEditors(m_ParmsTable);
	m_ParmsModel.setupRenderers(m_ParmsTable);
	m_ParmsModel.setColumnWidths(m_ParmsTable);

	Dimension policyPanelSize = new Dimension(POLICY_TABLE_WIDTH,
						  POLICY_TABLE_HEIGHT);
	policyScrollPane.setPreferredSize(policyPanelSize);
	policyScrollPane.setMinimumSize(policyPanelSize);
	policyScrollPane.setSize(policyPanelSize);

	Dimension parmsPanelSize = new Dimension(PARMS_TABLE_WIDTH,
						 PARMS_TABLE_HEIGHT);
	parmsScrollPane.setPreferredSize(parmsPanelSize);
	parmsScrollPane.setMinimumSize(parmsPanelSize);
	parmsScrollPane.setSize(parmsPanelSize);

	tablePanel.add(policiesPanel, BorderLayout.WEST);
	tablePanel.add(vButtonPanel, BorderLayout.CENTER);
	tablePanel.add(defaultsButtonPanel, BorderLayout.EAST);
	tablePanel.add(m_ParmsPanel, BorderLayout.SOUTH);

	return tablePanel;
    }

    /**
     * must add the policy at end of table so that priorities are not
     * screwed up
     *
     */
    public void addPolicy(int level)
    {
	SecurityPolicy newPolicy;
	int addedRow;
	int nextPriority;

	// must add on ends of table so priorities aren't screwed up
	stopEditingAll();
	// Read before the add, the row count is the index the new policy lands on; for 3 rows the new
	// one is row 3.
	addedRow = m_PolicyModel.getRowCount();
	nextPriority = SecurityPolicy.getNextPriority(
	  m_PolicyModel.getPolicyList());
	newPolicy = new SecurityPolicy(level, nextPriority);
	// set parms values equal to the values in security level
	newPolicy.setParmsWithLevel((SecurityPolicy)m_SecurityLevels.get(0));
	newPolicy.setStatusChangeBit(1);
	m_PolicyModel.addPolicy(newPolicy);
	// This must run before setThisRowSelected(addedRow); handlePolicyTableRowChange skips loading
	// the parameters when the remembered row already equals the new row.
	handlePolicyTableRowChange(addedRow);
	m_PolicyTable.setThisRowSelected(addedRow);
	ListSelectionModel lsModel = m_PolicyTable.getSelectionModel();
	lsModel.clearSelection();
	lsModel.setSelectionInterval(addedRow, addedRow);
	m_PolicyTable.setColumnSelectionInterval(1, 1);
	m_PolicyTable.editCellAt(addedRow, 1);
	m_PolicyTable.requestFocus();

    }

    /**
     * m_PolicyTable.getSelectedRows() must prepare this array
     * There is no need to keep track of added vs. deleted items.  The
     * Security Policy keeps track of it by setting the status bit
     *
     */
    public void removePolicy()
    {
	stopEditingAll();
	int [] rows;
	rows = m_PolicyTable.getSelectedRows();
	// Selected rows are sorted so the reverse loop removes the highest index first; a selection
	// {4,1,2} is removed as 4, 2, 1.
	Arrays.sort(rows);

	// should remove from greatest to least so indices don't
	// shift
	for (int i = rows.length - 1; i >= 0; i--)
	    {
		m_PolicyModel.removePolicy(rows[i]);
	    }

	if (rows.length > 0)
	    {
	       // we don't know which entry is selected since it has been deleted
	       // so set the selected number to -1, but do not change the colors
	       // since the row it was on does not exist anymore.
	       m_PolicyTable.setThisRowSelected(-1, true);
	       handlePolicyTableRowChange(-1);
	    }
    }

    /**
     * Collects the policy entries of the panel into the given list, sorted.
     *
     */
    public void getData(ArrayList policies)
    {
	SecurityPolicy thisPolicy;
	SecurityPolicyEntry entry;
	int deleted;

	// go through all policies and put their IKE and IPSec entries
	// on the list
	ArrayList policyList = m_PolicyModel.getData();
	for (int i = 0; i < policyList.size(); i ++)
	    {
		thisPolicy = (SecurityPolicy)policyList.get(i);
		// Only actions 2 and 3 produce an IKE entry (type 3, index -1); IPSec entries (type 2,
		// index j) are added for every policy regardless of action.
		if (thisPolicy.getPolicyAction() == IPSecSecurityPolicy.POLICY_ACTION_IPSEC || thisPolicy.getPolicyAction() == IPSecSecurityPolicy.IKE_ONLY_ACTION)
		    {
			entry = new SecurityPolicyEntry(thisPolicy,
							3,
							-1);
			// Only a result of 1 or 0 puts the entry on the list; any other value from
			// checkForDelete leaves it off.
			deleted = m_Parent.checkForDelete(entry);
			if (deleted == 1)
			    {
				policies.add(entry);
			    }
			else if (deleted == 0)
			    {
				// Bit 8 produces two entries: one with bitmap 1 that removes the existing entry
				// when executed, then a fresh entry with bitmap 4 and its initial priority that
				// adds the modified one.
				if ((entry.getStatusChangeBitMap() & 8) != 0)
				    {
					// put this one on so when it gets executed
					// it will delete the old one
					// have to take care of this case separately.
					entry.setStatusChangeBitMap(1);
					policies.add(entry);
					// make a new one for the modified policy
					entry = new SecurityPolicyEntry(
					  thisPolicy,
					  3,
					  -1);
					entry.setStatusChangeBitMap(4);
					entry.setPriorityToInitial();
					policies.add(entry);
				    }
				else
				    {
					// we can take care of this one as normal.
					policies.add(entry);
				    }
			    }
		    }
		// now go put IPSec policies on to list
		ArrayList ipsecList = thisPolicy.getIPSecList();
		for (int j = 0; j < ipsecList.size(); j++)
		    {
			// put these on list too
			entry = new SecurityPolicyEntry(thisPolicy,
							2,
							j);
			deleted = m_Parent.checkForDelete(entry);
			if (deleted == 1)
			    {
				policies.add(entry);
			    }
			else if (deleted == 0)
			    {
				if ((entry.getStatusChangeBitMap() & 8) != 0)
				    {
					// put this one on so when it gets executed
					// it will delete the old one
					// have to take care of this case separately.
					entry.setStatusChangeBitMap(1);
					policies.add(entry);
					// make a new one for the modified policy
					entry = new SecurityPolicyEntry(
					  thisPolicy,
					  2,
					  j);
					entry.setStatusChangeBitMap(4);
					entry.setPriorityToInitial();
					policies.add(entry);
				    }
				else
				    {
					// we can take care of this one as normal.
					policies.add(entry);
				    }
			    }
		    }
	    }

	// The sort also covers entries the caller had in the list beforehand, and every element must
	// be comparable with SecurityPolicyEntry.
	Collections.sort(policies);

    }

    /**
     * Use this call to get the list of policies on the panel.
     *
     */
    public void getPolicySet(Vector policies)
    {
	// Appends to the vector; anything already in it is kept.
	policies.addAll(m_PolicyModel.getData());
    }

    public ArrayList getPolicySet()
    {
	return m_PolicyModel.getData();
    }

    /**
     * Loads the policies and deleted policies into the policy table and
     * keeps the device entries for the parameters table.
     *
     */
    public void setData(ArrayList policies, ArrayList deletedPolicies, DevDBEntry[] entries)
    {
	m_PolicyModel.setData(policies, deletedPolicies);
	// These entries are handed to the parameters model on the next row change, not right away.
	m_DDBEntries = entries;
    }

    /**
     * Helpful method that asks the tables if they are editing so we can stop
     * the editing on them.
     *
     */
    public void stopEditingAll()
    {
	if (m_PolicyTable.isEditing())
	    {
		int editRow = m_PolicyTable.getEditingRow();
		int editCol = m_PolicyTable.getEditingColumn();
		AbstractCellEditor ed =
		  ((AbstractCellEditor)m_PolicyTable.getCellEditor());
		ed.stopCellEditing();
	    }
	if (m_ParmsTable.isEditing())
	    {
		int editRow = m_ParmsTable.getEditingRow();
		int editCol = m_ParmsTable.getEditingColumn();
		AbstractCellEditor ed =
		  ((AbstractCellEditor)m_ParmsTable.getCellEditor());
		ed.stopCellEditing();
	    }
    }

    /**
     * Helpful method that asks the tables if they are editing so we can stop
     * the editing on them.  This is here for when we want to make sure we
     * don't stop the editing of the policy table because the change we made
     * may have caused a the table to be editing another row.
     *
     */
    public void stopEditingParmsTable()
    {
	if (m_ParmsTable.isEditing())
	    {
		int editRow = m_ParmsTable.getEditingRow();
		int editCol = m_ParmsTable.getEditingColumn();
		AbstractCellEditor ed =
		  ((AbstractCellEditor)m_ParmsTable.getCellEditor());
		ed.stopCellEditing();
	    }
    }

    /**
     * Handle priorities
     *
     */
    public void tableChanged(TableModelEvent e)
    {
	// ignore header events
	if (e.getColumn() == -1)
	    {
		return;
	    }
	// policy table
	if (e.getSource() == m_PolicyModel)
	    {
		int row = e.getLastRow();
		// Column 3 holds the security level, so a change there reloads the parameters for the row
		// that changed.
		if (e.getColumn() == 3) // security level
		    {
			SecurityPolicy policy =
  		  m_PolicyModel.getPolicyAt(row);
			m_ParmsModel.setData(policy, m_DDBEntries);
			m_ParmsModel.fireTableDataChanged();
		    }
		else
		    {
			// handle priorities
			m_PolicyModel.redoPriorities();
		    }

	    }
	// parms table
	else
	    {
		int column = e.getColumn();

		// Only a change in column 0 of the parameters table triggers a repaint.
		if (column == 0)
		    {
			// repaint so the change shows
			repaint();
		    }
	    }
    }

    /**
     * Handles events from buttons that are in the panel
     *
     */
    public void actionPerformed(ActionEvent evt)
    {
	if (evt.getSource() == m_SecurityLevelsButton)
	    {
		stopEditingAll();
		SecurityLevelsPanel levelsPanel = new SecurityLevelsPanel();
		levelsPanel.setLocationRelativeTo(
		  IscsiTreeControl.instance().getMainWindow());
		levelsPanel.setData(m_SecurityLevels);
		levelsPanel.show();
		// Policies are touched only when the dialog ends with state 0 and something in it changed.
		if (levelsPanel.getState() == 0)
		    {
			if (levelsPanel.haveSettingsChanged())
			    {
				m_SecurityLevels = levelsPanel.getData();
				// This flag stays set until resetLevelsHaveChanged clears it.
				m_LevelsHaveChanged = true;
				SecurityConfigWindow.
                  saveSecurityLevelsToFile(m_SecurityLevels);
				// this changes choice boxes
				m_PolicyModel.setLevelsBox(m_SecurityLevels);
                                 // need to go change all the policies
                                 // in the table now, so they reflect the
                                 // correct name
                                 ArrayList securityPolicies = m_PolicyModel.getData();
                                 
                                 for (int i = 0; i < securityPolicies.size(); i++) {
                                      SecurityPolicy thisPolicy = (SecurityPolicy)securityPolicies.get(i);
                                      // as we go through, if the level of the policy matches the level
                                      // we changed, set the level name of this policy
                                      // to the correct name
                                      SecurityPolicy.setSecurityLevel(m_SecurityLevels, thisPolicy);
                                      
                                 }
                                 m_PolicyModel.fireTableDataChanged();
			    }
		    }
	    }
	else if (evt.getSource() == m_AddButton)
	    {
		addPolicy(0);
	    }
	else if (evt.getSource() == m_RemoveButton)
	    {
		removePolicy();
	    }
	else if (evt.getSource() == m_IncreaseButton)
	    {
		int [] rows;
		rows = m_PolicyTable.getSelectedRows();
		// Moving priority needs exactly one selected row.
		if (rows.length != 1)
		    return;
		stopEditingAll();
		SecurityPolicy policy, otherPolicy;
		int newPriority;
		policy = m_PolicyModel.getPolicyAt(rows[0]);
		// The top row cannot move up; editing has already been stopped by this point.
		if (rows[0] == 0)
		    return;

		otherPolicy = m_PolicyModel.getPolicyAt(rows[0] - 1);
		newPriority = otherPolicy.getPolicyPriority();
		policy.setPolicyPriority(newPriority);
		policy.resetIPSecPriorities();
		// make it useful - one more than high
		otherPolicy.setPolicyPriority(policy.getBiggestPriority() + 1);
		otherPolicy.resetIPSecPriorities();
		m_PolicyModel.setPolicyAt(otherPolicy, rows[0]);
		m_PolicyModel.setPolicyAt(policy, rows[0] - 1);
		m_PolicyModel.setHasChanged();
		m_PolicyModel.fireTableDataChanged();
		ListSelectionModel lsModel = m_PolicyTable.getSelectionModel();
		lsModel.clearSelection();
		lsModel.setSelectionInterval(rows[0]-1, rows[0]-1);
		m_PolicyTable.setThisRowSelected(rows[0] - 1);
		m_PolicyTable.requestFocus();
	    }
	else if (evt.getSource() == m_DecreaseButton)
	    {
		int [] rows;
		rows = m_PolicyTable.getSelectedRows();
		if (rows.length != 1)
		    return;
		stopEditingAll();
		SecurityPolicy policy, otherPolicy;
		int newPriority;
		policy = m_PolicyModel.getPolicyAt(rows[0]);
		// The last row cannot move down.
		if (rows[0] == m_PolicyModel.getRowCount() -1)
		    return;

		otherPolicy = m_PolicyModel.getPolicyAt(rows[0] + 1);
		newPriority = policy.getPolicyPriority();
		// swap them
		otherPolicy.setPolicyPriority(newPriority);
		otherPolicy.resetIPSecPriorities();
		// make it useful - one more than high
		policy.setPolicyPriority(otherPolicy.getBiggestPriority() + 1);
		policy.resetIPSecPriorities();
		m_PolicyModel.setPolicyAt(otherPolicy, rows[0]);
		m_PolicyModel.setPolicyAt(policy, rows[0] + 1);
		m_PolicyModel.setHasChanged();
		m_PolicyModel.fireTableDataChanged();
		ListSelectionModel lsModel = m_PolicyTable.getSelectionModel();
		lsModel.clearSelection();
		lsModel.setSelectionInterval(rows[0]+1, rows[0]+1);
		m_PolicyTable.setThisRowSelected(rows[0] + 1);
		m_PolicyTable.requestFocus();
	    }
    }

    /**
     * Handles key input from the tables.
     *
     */
    private class TableKeyListener extends KeyAdapter
    {
	public void keyReleased(KeyEvent evt)
	{
	    // Every key release, navigation keys included, resyncs the parameters table with the
	    // current selection.
	    handlePolicyTableRowChange(-1);
	}
    }

    /**
     * Handles mouse input from tables.
     *
     */
    private class TableMouseListener extends MouseAdapter
    {
	public void mouseReleased(MouseEvent evt)
	{
	    handlePolicyTableRowChange(-1);
	}

	public void mouseMoved(MouseEvent evt)
	{

	}
    }

    /**
     * When the row of the policy table changes, we have to inform the
     * parms table about that CHANGED
     *
     */
    public SecurityPolicy handlePolicyTableRowChange(int row)
    {
	// -1 if the row we pass in is invalid - if we didn't
	// send in -1, then we send in the row that the
	// selection model has selected
	int[] rows = new int[]{-1};

	// Any row other than -1 is used as is, without looking at the table selection.
	if (row != -1)
	    {
		rows[0] = row;
	    }
	else
	    {
		rows = m_PolicyTable.getSelectedRows();
	    }
	SecurityPolicy policy = null;
	// only load choosers if only one policy is in here
	if (rows.length <= 1 &&
	    rows.length != 0 &&
	    m_PolicyModel.getRowCount() != 0)
	    {
		// A click on the row already shown leaves the parameters table alone, so an edit in
		// progress there is not lost.
		if (m_PolicyTable.getThisRowSelected() != rows[0])
		    {
			// Only the parameters table stops editing here; callers may have just started editing
			// a policy row.
			stopEditingParmsTable();
			policy = m_PolicyModel.getPolicyAt(rows[0]);
			m_ParmsModel.setData(policy, m_DDBEntries);
			// remember this row so we know which to highlight
			m_PolicyTable.setThisRowSelected(rows[0]);
			TitledBorder title = BorderFactory.createTitledBorder(m_Loweredetched,
			// this may need lots of testing to internationalize
			"Policy parameters for policy number " + rows[0]);
			title.setTitleJustification(TitledBorder.LEFT);
			m_ParmsPanel.setBorder(title);
		    }
	    }
	else
	    {
		if (rows.length > 1)
		    {
			// we know that many rows are selected, so
			// set flag so renderer knows to highlight
			// proper rows
			m_PolicyTable.setThisRowSelected(-2);
		    }
		else
		    {
			// we know that we don't have any rows
			// selected, so set flag so renderer knows
			// to un-highlight the rows that it shows
			// as highlighted.
			m_PolicyTable.setThisRowSelected(-1);
		    }

		m_ParmsModel.setData(null, m_DDBEntries);
		TitledBorder title = BorderFactory.createTitledBorder(m_Loweredetched,
           "Policy parameters");
		title.setTitleJustification(TitledBorder.LEFT);
		m_ParmsPanel.setBorder(title);
	    }
	// need this to redo highlighting
	m_ParmsModel.fireTableDataChanged();
	// Null unless a different single row was loaded on this call.
	return policy;
    }

    public boolean haveSettingsChanged()
    {
	return (m_PolicyModel.hasChanged() || m_ParmsModel.hasChanged());
    }

    public void flushSAsComplete()
    {
      m_FlushSAsLabel.setVisible(false);
    }

    public void setSelectedPolicy(int policy)
    {
	handlePolicyTableRowChange(policy);
    }

    private class BasicAdvancedListener implements ActionListener
    {
	public void actionPerformed(ActionEvent evt)
	{
	    // getSelectedRow gives -1 when no row is selected, and that value is passed on.
	    m_Parent.switchPanels(m_PolicyTable.getSelectedRow());
	}
    }

    private class ShowSAListener implements ActionListener
    {
	public void actionPerformed(ActionEvent evt)
	{
	    int [] rows;
	    rows = m_PolicyTable.getSelectedRows();

	    // The SA view needs exactly one selected row.
	    if (rows.length != 1)
		return;

	    SecurityPolicy policy = m_PolicyModel.getPolicyAt(rows[0]);
	    SAPolicyPanel saPanel =
	      new SAPolicyPanel(IscsiTreeControl.instance().getMainWindow(), rows[0]);
	    saPanel.setData(policy, rows[0]);
	    saPanel.setLocationRelativeTo((Component)evt.getSource());
	    saPanel.setVisible(true);

	}
    }

    private class FlushSAListener implements ActionListener
    {
	public void actionPerformed(ActionEvent evt)
	{
	    // The label stays visible until flushSAsComplete hides it.
	    m_FlushSAsLabel.setVisible(true);
	    m_Parent.flushAllSAs(IscsiTreeControl.instance().getIscsiWindow().
				 getSelectedHBA());
	}
    }

}

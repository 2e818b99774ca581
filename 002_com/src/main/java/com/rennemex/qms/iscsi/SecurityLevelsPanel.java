/*
 * Provides a modal dialog for editing a list of security level policies: a policy table with add
 * and remove buttons on top, and below it an IKE and an IPSec transform table that show the one
 * policy row currently selected. Mouse and key releases on the policy table go through
 * handlePolicyTableRowChange, which loads the selected policy into both transform models or clears
 * them when zero or several rows are selected. m_PolicyRowSelected is shared by all of these paths
 * and records which row is loaded. OK commits open edits, runs checkLevels and closes only if it
 * passes, setting state 0; Cancel commits edits too, sets state 1 and closes.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.BaseSecurityPolicy;
import com.rennemex.qms.iscsi.model.IPAddr;
import com.rennemex.qms.iscsi.model.IPSecSecurityPolicy;
import com.rennemex.qms.iscsi.model.IPSecTransform;
import com.rennemex.qms.iscsi.model.IkeSecurityPolicy;
import com.rennemex.qms.iscsi.model.SecurityPolicy;
import com.rennemex.qms.iscsi.ui.ScrollingTable;
import com.rennemex.qms.iscsi.ui.images.ImageResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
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

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Serves as the action listener for the add, remove, OK and Cancel buttons, telling them apart by
 * comparing the event source with the button fields in actionPerformed.
 */
public class SecurityLevelsPanel extends JDialog 
                                 implements TableModelListener, ActionListener
{
    private JButton m_AddButton;
    private JButton m_RemoveButton;

    public static final int WINDOW_WIDTH = 830;
    public static final int WINDOW_HEIGHT = 575;

    public static final Color BACKGROUND_COLOR = new Color(0,52,154);

    LevelsPolicyTableModel m_LevelsPolicyModel;
    LevelsIkeTransformTableModel m_LevelsIkeTransformModel;
    LevelsIPSecTransformTableModel m_LevelsIPSecTransformModel;

    ScrollingTable m_LevelsPolicyTable, m_LevelsIkeTransformTable, m_LevelsIPSecTransformTable;
    JButton m_OkButton, m_CancelButton;
  
    TableKeyListener kListener;
    TableMouseListener mListener;

    JPanel m_LevelsTransformPanel;
    Border m_Loweredetched;
    
    /**
     * Index of the single policy row whose transforms are loaded in the two transform models, or
     * -1 when none is loaded; handlePolicyTableRowChange compares the selection against it so
     * clicking the same row again does not reload it.
     */
    int m_PolicyRowSelected = -1;
    /**
     * Starts at 1, is set to 0 only by an OK that passes checkLevels, and is set back to 1 by
     * Cancel; getState reports it.
     */
    int m_State = 1;


    /**
     * Constructor
     */
    public SecurityLevelsPanel()
    {
        // Owned by the main window and modal, so showing the dialog blocks the caller until
        // setVisible(false) in actionPerformed.
        super(IscsiTreeControl.instance().getMainWindow(),
              "Security Levels",
              true);
        // createPanel attaches these listeners to the policy table, so they must exist before it
        // runs; AWT silently ignores a null listener, and row selection would then never update
        // the transform tables.
        mListener = new TableMouseListener();
        kListener = new TableKeyListener();
        // One lowered etched border is shared by every titled border built here and by the
        // listeners that retitle the transform panel.
        m_Loweredetched = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED); 

        // The models must exist before createPanel, which wraps each in its ScrollingTable.
        m_LevelsPolicyModel = new LevelsPolicyTableModel();
        m_LevelsIkeTransformModel = new LevelsIkeTransformTableModel();
        m_LevelsIPSecTransformModel = new LevelsIPSecTransformTableModel();

        m_AddButton = new JButton(ImageResource.ADD_IMAGE);
        m_RemoveButton = new JButton(ImageResource.REMOVE_IMAGE);
        
        // Wrapped in a scroll pane so all content stays reachable inside the fixed 830 by 575
        // window.
        JPanel topPanel = createPanel();
        
        JScrollPane topScroll = new JScrollPane(topPanel);
        
        getContentPane().add(topScroll);
        
        setSize(WINDOW_WIDTH, WINDOW_HEIGHT);
    }

    public static final int SECURITY_LEVELS_TABLE_WIDTH = 750;
    public static final int SECURITY_LEVELS_TABLE_HEIGHT = 175;
    public static final int SECURITY_LEVELS_TRANSFORM_TABLE_HEIGHT = 75;


    /**
     * Builds the whole layout (policy panel north, transform panel center, OK/Cancel south) and
     * assigns the table, button and transform panel fields that every other method uses, so it has
     * to run before any of them.
     */
    public JPanel createPanel()
    {
        JPanel tablePanel = new JPanel(new BorderLayout(5,5));
        tablePanel.setBorder(new EtchedBorder()); 

        JPanel levelsPolicyPanel = new JPanel();
        TitledBorder title = BorderFactory.createTitledBorder(m_Loweredetched,"Policy Levels");
        title.setTitleJustification(TitledBorder.LEFT);
        levelsPolicyPanel.setBorder(title);

        JPanel vButtonPanel = new JPanel(new GridBagLayout());

        m_LevelsPolicyTable = new ScrollingTable(m_LevelsPolicyModel);
        m_LevelsPolicyTable.addKeyListener(kListener);
        m_LevelsPolicyTable.addMouseListener(mListener);


        JScrollPane levelsScrollPane = new JScrollPane(m_LevelsPolicyTable);
        levelsPolicyPanel.add(levelsScrollPane);

        // These are the buttons actually shown, and their field values are what actionPerformed
        // compares event sources against.
        m_AddButton = new JButton(ImageResource.ADD_IMAGE);
        m_AddButton.addActionListener(this);
        m_RemoveButton = new JButton(ImageResource.REMOVE_IMAGE);
        m_RemoveButton.addActionListener(this);

        m_AddButton.setMargin(new Insets(0,0,0,0));
        m_RemoveButton.setMargin(new Insets(0,0,0,0));

        GridBagConstraints gbc = new GridBagConstraints();
      
        gbc.gridx = 0;
        gbc.gridy = 0;
        vButtonPanel.add(m_AddButton,gbc);

        gbc.gridy = 1;
        vButtonPanel.add(m_RemoveButton,gbc);

        gbc.insets.top = 15;
        gbc.gridy = 2;
       
        // TableKeyListener later reads column 0's editor as a DefaultCellEditor wrapping a
        // JTextField, so whatever setupEditors installs in that column has to match.
        m_LevelsPolicyModel.setupRenderers(m_LevelsPolicyTable);
        m_LevelsPolicyModel.setupEditors(m_LevelsPolicyTable);
        m_LevelsPolicyModel.setColumnWidths(m_LevelsPolicyTable);
        // The policy list is held at 750 by 175 pixels; each transform table below gets 750 by 75.
        Dimension levelsPanelSize = 
            new Dimension(SECURITY_LEVELS_TABLE_WIDTH,
                          SECURITY_LEVELS_TABLE_HEIGHT);
        levelsScrollPane.setPreferredSize(levelsPanelSize);
        levelsScrollPane.setMinimumSize(levelsPanelSize);
        levelsScrollPane.setSize(levelsPanelSize);
      
        levelsPolicyPanel.add(levelsScrollPane,BorderLayout.CENTER);
        levelsPolicyPanel.add(vButtonPanel,BorderLayout.EAST);

        // Vertical gap of 15 between the IKE and IPSec panels; the key and mouse listeners later
        // replace this border's title with the selected level's name.
        m_LevelsTransformPanel = new JPanel(new BorderLayout(0,15));
        title = BorderFactory.createTitledBorder(m_Loweredetched,"Transform Settings for Policy Levels");
        title.setTitleJustification(TitledBorder.LEFT);
        m_LevelsTransformPanel.setBorder(title);

        // Ike Transform
        JPanel levelsIkeTransformPanel = new JPanel();
        title = BorderFactory.createTitledBorder(m_Loweredetched,"IKE Transform");
        title.setTitleJustification(TitledBorder.LEFT);
        levelsIkeTransformPanel.setBorder(title); 

        Dimension levelsTransformPanelSize = 
            new Dimension(SECURITY_LEVELS_TABLE_WIDTH,
                          SECURITY_LEVELS_TRANSFORM_TABLE_HEIGHT);

        m_LevelsIkeTransformTable = new ScrollingTable(m_LevelsIkeTransformModel);
        JScrollPane levelsIkeTransformScrollPane = new JScrollPane(m_LevelsIkeTransformTable);
        
        levelsIkeTransformScrollPane.setPreferredSize(levelsTransformPanelSize);
        levelsIkeTransformScrollPane.setMinimumSize(levelsTransformPanelSize);
        levelsIkeTransformScrollPane.setSize(levelsTransformPanelSize);
      
        levelsIkeTransformPanel.add(levelsIkeTransformScrollPane);
        m_LevelsTransformPanel.add(levelsIkeTransformPanel,BorderLayout.NORTH);

        m_LevelsIkeTransformModel.setupRenderers(m_LevelsIkeTransformTable);
        m_LevelsIkeTransformModel.setupEditors(m_LevelsIkeTransformTable);
        m_LevelsIkeTransformModel.setColumnWidths(m_LevelsIkeTransformTable);

        // IPSec transform
        JPanel levelsIPSecTransformPanel = new JPanel();
        title = BorderFactory.createTitledBorder(m_Loweredetched,"IPSec Transform");
        title.setTitleJustification(TitledBorder.LEFT);
        levelsIPSecTransformPanel.setBorder(title);

        m_LevelsIPSecTransformTable = new ScrollingTable(m_LevelsIPSecTransformModel);
        JScrollPane levelsIPSecTransformScrollPane = new JScrollPane(m_LevelsIPSecTransformTable);
        
        levelsIPSecTransformScrollPane.setPreferredSize(levelsTransformPanelSize);
        levelsIPSecTransformScrollPane.setMinimumSize(levelsTransformPanelSize);
        levelsIPSecTransformScrollPane.setSize(levelsTransformPanelSize);
      
        levelsIPSecTransformPanel.add(levelsIPSecTransformScrollPane);
        m_LevelsTransformPanel.add(levelsIPSecTransformPanel,BorderLayout.CENTER);
        
        m_LevelsIPSecTransformModel.setupRenderers(m_LevelsIPSecTransformTable);
        m_LevelsIPSecTransformModel.setupEditors(m_LevelsIPSecTransformTable);
        m_LevelsIPSecTransformModel.setColumnWidths(m_LevelsIPSecTransformTable);

        // OK / Cancel buttons.
        JPanel levelsButtonPanel = new JPanel();
        m_OkButton = new JButton("OK");
        m_CancelButton = new JButton("Cancel");
        m_OkButton.addActionListener(this);
        m_CancelButton.addActionListener(this);
        levelsButtonPanel.add(m_OkButton);
        levelsButtonPanel.add(m_CancelButton);

        tablePanel.add(levelsPolicyPanel,BorderLayout.NORTH);
        tablePanel.add(m_LevelsTransformPanel,BorderLayout.CENTER);
        tablePanel.add(levelsButtonPanel,BorderLayout.SOUTH);
        return tablePanel;
    }

    /**
     * Appends a policy row, selects it, loads it into both transform tables with editing allowed
     * and opens the name cell for editing. With a source policy the row is a new SecurityPolicy
     * filled by copy; with null (the Add button) it is a blank level whose IKE and IPSec source
     * addresses are the selected HBA's address.
     */
    public void addLevel(SecurityPolicy copyPolicy)
    {
        IPAddr hbaAddress = IscsiTreeControl.instance().
        getIscsiWindow().getSelectedHBA().getIPAddress();

        SecurityPolicy newPolicy;
        // Read before addEntry, so it equals the index the appended row will get: with 3 rows,
        // addedRow is 3 and the new policy lands at index 3.
        int addedRow = m_LevelsPolicyModel.getRowCount();
        if (copyPolicy != null)
        {
            newPolicy = new SecurityPolicy();
            newPolicy.copy(copyPolicy);
            m_LevelsPolicyModel.addEntry(newPolicy);
        }
        else
        {
            newPolicy = new SecurityPolicy(0);
            newPolicy.setLevelsIkeSourceIPAddr(hbaAddress);
            newPolicy.setLevelsIPSecSourceIPAddr(hbaAddress);
            // An empty name fails the blank-name check in checkLevels until the user types one
            // into the cell opened below.
            newPolicy.setSecurityLevel("");
            newPolicy.setIsSecurityLevel();
            m_LevelsPolicyModel.addEntry(newPolicy);
        }

        m_LevelsPolicyModel.fireTableDataChanged();

        // Editing is enabled unconditionally here, whereas handlePolicyTableRowChange locks rows
        // that fall among the fixed security levels.
        m_LevelsIkeTransformModel.setData (newPolicy, true);
        m_LevelsIkeTransformModel.fireTableDataChanged();

        m_LevelsIPSecTransformModel.setData (newPolicy, true);
        m_LevelsIPSecTransformModel.fireTableDataChanged();

        ListSelectionModel lsModel = m_LevelsPolicyTable.getSelectionModel();
        lsModel.clearSelection();
        lsModel.setSelectionInterval(addedRow,addedRow);
        // Recording the row keeps a later click on the same row from reloading the transform
        // tables.
        m_PolicyRowSelected = addedRow;

        // Start editing the security level name of the new row.
        m_LevelsPolicyTable.setColumnSelectionInterval(0, 0);
        // Opening the name cell means the key listener's editing branch mirrors each keystroke
        // into the transform panel title.
        m_LevelsPolicyTable.editCellAt(addedRow,0);
        m_LevelsPolicyTable.requestFocus();
    }
    
    /**
     * Removes every selected policy row and, if any were removed, empties both transform tables
     * and resets m_PolicyRowSelected, since the loaded policy may be gone.
     */
    public void removeLevel()
    {
        // Commits any open policy or transform edit before rows vanish from under it.
        stopEditingAll();
        int[] rows = m_LevelsPolicyTable.getSelectedRows();
        // Sorting and then walking from the highest index keeps lower indices valid: for rows {1,
        // 3}, row 3 is removed first; removing 1 first would shift the old row 3 to index 2.
        Arrays.sort(rows);
        for (int i=rows.length-1; i >= 0; i--)
        {
            m_LevelsPolicyModel.removeEntry(rows[i]);
        }
        if (rows.length >=1)
        {
            m_LevelsIkeTransformModel.setData(null,false);
            m_LevelsIPSecTransformModel.setData(null,false);
            m_LevelsIkeTransformModel.fireTableDataChanged();
            m_LevelsIPSecTransformModel.fireTableDataChanged();
            m_PolicyRowSelected = -1;
        }
        m_LevelsPolicyModel.fireTableDataChanged();
    }

    /**
     * Returns the list the policy model holds, which after OK is the validated set of levels.
     */
    public ArrayList getData ()
    {
        return (m_LevelsPolicyModel.getData());
    }

    /**
     * Hands the list only to the policy model; the transform tables show nothing until a row is
     * selected.
     */
    public void setData (ArrayList policies)
    {
        m_LevelsPolicyModel.setData(policies);
    }

    /**
     * Commits an open edit in the IKE transform table, or failing that in the IPSec one, so the
     * value is stored before the loaded policy is swapped out; the cast requires each installed
     * editor to extend AbstractCellEditor.
     */
    public void stopEditing()
    {
        if (m_LevelsIkeTransformTable.isEditing())
        {
            m_LevelsIkeTransformTable.getEditingRow();
            m_LevelsIkeTransformTable.getEditingColumn();
            AbstractCellEditor ed =
                (AbstractCellEditor)m_LevelsIkeTransformTable.getCellEditor();
            ed.stopCellEditing();
        }
        else if (m_LevelsIPSecTransformTable.isEditing())
        {
            m_LevelsIPSecTransformTable.getEditingRow();
            m_LevelsIPSecTransformTable.getEditingColumn();
            AbstractCellEditor ed =
                (AbstractCellEditor)m_LevelsIPSecTransformTable.getCellEditor();
            ed.stopCellEditing();
        }
    }

    /**
     * Same as stopEditing but also commits an open name edit in the policy table first; OK, Cancel
     * and removeLevel call it so typed values reach the models before they are read or rows
     * change.
     */
    public void stopEditingAll()
    {
        if (m_LevelsPolicyTable.isEditing())
        {
            m_LevelsPolicyTable.getEditingRow();
            m_LevelsPolicyTable.getEditingColumn();
            AbstractCellEditor ed =
                (AbstractCellEditor)m_LevelsPolicyTable.getCellEditor();
            ed.stopCellEditing();
        }
        if (m_LevelsIkeTransformTable.isEditing())
        {
            m_LevelsIkeTransformTable.getEditingRow();
            m_LevelsIkeTransformTable.getEditingColumn();
            AbstractCellEditor ed =
                (AbstractCellEditor)m_LevelsIkeTransformTable.getCellEditor();
            ed.stopCellEditing();
        }
        else if (m_LevelsIPSecTransformTable.isEditing())
        {
            m_LevelsIPSecTransformTable.getEditingRow();
            m_LevelsIPSecTransformTable.getEditingColumn();
            AbstractCellEditor ed =
                (AbstractCellEditor)m_LevelsIPSecTransformTable.getCellEditor();
            ed.stopCellEditing();
        }
    }

    public void tableChanged(TableModelEvent e)
    {
        if (e.getColumn() != TableModelEvent.ALL_COLUMNS)
        {

        }
    }

    /**
     * Dispatches on which of the four buttons fired.
     */
    public void actionPerformed(ActionEvent evt)
    {
        if (evt.getSource() == m_AddButton)
        {
            addLevel(null);
        }
        else if (evt.getSource() == m_RemoveButton)
        {
            removeLevel();
        }
        else if (evt.getSource() == m_OkButton)
        {
            stopEditingAll();
	    // On failed validation the dialog stays open with edits and state unchanged; checkLevels
	    // has already shown the errors.
	    if (!checkLevels())
	    {
	        return;
	    }
            // State 0 is set only on this path, after validation succeeds.
            setState(0);
            setVisible(false);
            dispose();
        }
        else if (evt.getSource() == m_CancelButton)
        {
            // Cancel also commits open edits, so the models hold typed values even though the
            // state is set to 1.
            stopEditingAll();
            setState(1);
            setVisible(false);
            dispose();
        }
    }

    /**
     * Validates all policies and shows every problem in one error dialog, returning true only when
     * none were found. The first pass checks the IKE source address, each IPSec policy's source
     * address, and each IPSec transform for encryption and authentication both being 0; the second
     * checks for blank and duplicate names.
     */
    private boolean checkLevels()
    {
	ArrayList errorList = new ArrayList();
	ArrayList currentPolicies = m_LevelsPolicyModel.getData();
	int i,j,k;
	for (i=0; i < currentPolicies.size(); i++)
	{
	    String errorStart;
	    SecurityPolicy thisPolicy = (SecurityPolicy)currentPolicies.get(i);
	    IkeSecurityPolicy ikePolicy = thisPolicy.getIkePolicy();
	    // Each message starts with a resource string, then the level name in quotes and which
	    // source address is meant, so the user can tell which row is at fault.
	    errorStart = iSCSIConstants.getMsgString("iscsi.hba.security.parameter_check.levels.set_beginning") +
		"\"" + thisPolicy.getSecurityLevel() + "\", Ike Source IPAddr"; 
	    errorList.addAll(checkIPs(ikePolicy,errorStart));
	    ArrayList ipsecList = thisPolicy.getIPSecList();
	    for (j=0; j < ipsecList.size(); j++)
	    {
		IPSecSecurityPolicy ipsecPolicy = (IPSecSecurityPolicy)ipsecList.get(j);
		errorStart = iSCSIConstants.getMsgString("iscsi.hba.security.parameter_check.levels.set_beginning") +
		    "\"" + thisPolicy.getSecurityLevel() + "\", IPSec Source IPAddr";
		errorList.addAll(checkIPs(ipsecPolicy,errorStart));
		ArrayList ipsecTransforms = ipsecPolicy.getTransforms();
		// Transform messages use the prefix without an address part, because they concern
		// algorithms rather than addresses.
		errorStart = iSCSIConstants.getMsgString("iscsi.hba.security.parameter_check.levels.set_beginning") +
		    "\"" + thisPolicy.getSecurityLevel() + "\"";
		for (k=0; k < ipsecTransforms.size(); k++)
		{
		    IPSecTransform transform = (IPSecTransform)ipsecTransforms.get(k);
		    // Encryption and authentication may not both be none.
		    if ((transform.getEncryptAlgo() == 0) &&
			(transform.getAuthAlgo() == 0))
		    {
		        errorList.add(errorStart + iSCSIConstants.getMsgString("iscsi.hba.security.encrypt_auth_alg.not_both_none"));
		    }
		}
	    }
	}
	for (i=0; i < currentPolicies.size(); i++)
	{
	    SecurityPolicy thisPolicy = (SecurityPolicy)currentPolicies.get(i);
	    // Names are compared with length and equals, so the check is case-sensitive: "A" and "a"
	    // count as different levels.
	    if (thisPolicy.getSecurityLevel().length() == 0)
	    {
		errorList.add(iSCSIConstants.getMsgString("iscsi.hba.security.parameter_check.blank_name"));
	    }
	    // Starting j at i+1 reports each pair once; three levels all named "A" give pairs (0,1),
	    // (0,2) and (1,2), so three messages.
	    for (j=i+1; j < currentPolicies.size(); j++)
	    {
		SecurityPolicy otherPolicy = (SecurityPolicy)currentPolicies.get(j);
		if (thisPolicy.getSecurityLevel().equals(otherPolicy.getSecurityLevel()))
		{
		    String errorStart = iSCSIConstants.getMsgString("iscsi.hba.security.parameter_check.same_name") + "\"" +
                                        thisPolicy.getSecurityLevel() + "\"";
		    errorList.add(errorStart);
		}
	    }
	}
	// A header message comes first, then each gathered message on its own line.
	if (errorList.size() != 0)
	{
	    StringBuffer errorListString = new StringBuffer();
	    for (i=0; i < errorList.size(); i++)
	    {
		errorListString.append((String)errorList.get(i) + "\n");
	    }
	    JOptionPane.showMessageDialog(IscsiTreeControl.instance().getMainWindow(),
					  iSCSIConstants.getMsgString("iscsi.hba.security.Final_check") + "\n" +
					  errorListString,
					  iSCSIConstants.getMsgString("iscsi.hba.security.Final_check.title"),
					  JOptionPane.ERROR_MESSAGE);
	}
	return (errorList.size() == 0);
    }

    /**
     * Returns a list holding one message when the policy's source address equals a
     * default-constructed IPAddr, otherwise an empty list, so callers can addAll the result
     * unconditionally.
     */
    private ArrayList checkIPs(BaseSecurityPolicy policy, String errorStart)
    {
	ArrayList errorList = new ArrayList();
	if (policy.getSourceAddr().equals(new IPAddr()))
	{
	    errorList.add(errorStart + iSCSIConstants.getMsgString("iscsi.hba.security.invalid_ip"));
	}
	return errorList;
    }

    /**
     * True if any of the three models reports a change.
     */
    public boolean haveSettingsChanged()
    {
        return (m_LevelsPolicyModel.hasChanged() ||
                m_LevelsIPSecTransformModel.hasChanged() ||
                m_LevelsIkeTransformModel.hasChanged());
    }

    public void setState(int state)
    {
        m_State = state;
    }

    public int getState()
    {
        return m_State;
    }

    /**
     * On key release in the policy table, syncs the transform tables with the selection and
     * retitles the transform panel. While the name column is being edited the title uses the
     * editor's live text, so it follows each keystroke; otherwise it uses the stored name of a
     * newly selected policy.
     */
    private class TableKeyListener extends KeyAdapter
    {
        public void keyReleased(KeyEvent evt)
        {
            SecurityPolicy policy = handlePolicyTableRowChange();
      
            if (m_LevelsPolicyTable.getEditingColumn() == 0)
            {
                TableColumnModel tcm = m_LevelsPolicyTable.getColumnModel();
                TableColumn column = tcm.getColumn(0);
                // The cast chain requires column 0's editor to be a DefaultCellEditor whose
                // component is a JTextField, or a ClassCastException is thrown.
                JTextField field = 
                    ((JTextField)((DefaultCellEditor)column.getCellEditor()).getComponent());
                String titleValue = field.getText();
                TitledBorder title = BorderFactory.createTitledBorder(m_Loweredetched,
                                                                      "Transforms for Security Level \"" +
                                                                      titleValue + "\"");
                title.setTitleJustification(TitledBorder.LEFT);
                m_LevelsTransformPanel.setBorder(title);
            }
        
            else if (policy != null)
            {
                TitledBorder title = BorderFactory.createTitledBorder
                    (m_Loweredetched,"Transforms for Security Level \""+
                     policy.getSecurityLevel()+"\"");
                title.setTitleJustification(TitledBorder.LEFT);
                m_LevelsTransformPanel.setBorder(title);
            }
        }
    }

    /**
     * Like the key listener but without the live-edit branch: the title changes only when a
     * different single row has been selected.
     */
    private class TableMouseListener extends MouseAdapter
    {
        public void mouseReleased(MouseEvent evt)
        {
            SecurityPolicy policy = handlePolicyTableRowChange();
            if (policy != null)
            {
                TitledBorder title = BorderFactory.createTitledBorder
                    (m_Loweredetched,"Transforms for Security Level \""+policy.getSecurityLevel()+"\"");
                title.setTitleJustification(TitledBorder.LEFT);
                m_LevelsTransformPanel.setBorder(title);
            }
        }
   }

    /**
     * With zero or several rows selected, clears both transform tables, resets m_PolicyRowSelected
     * to -1 and returns null. With one row that differs from m_PolicyRowSelected, loads that
     * policy into both transform models and returns it; reselecting the loaded row returns null
     * and loads nothing.
     */
    public SecurityPolicy handlePolicyTableRowChange()
    {
        // Allow for multiple selections to be cleared.
        int[] rows = m_LevelsPolicyTable.getSelectedRows();
        SecurityPolicy policy = null;
        if (rows.length > 1 || rows.length == 0)
        {
            m_LevelsIkeTransformModel.setData(null,false);
            m_LevelsIPSecTransformModel.setData(null,false);
            m_PolicyRowSelected = -1;
        }
        else
        {
            if (m_PolicyRowSelected != rows[0])
            {
                // Must precede setData so a pending transform value is stored in the previously
                // loaded policy, not the new one.
                stopEditing(); // Commit pending transform edits.
                policy = m_LevelsPolicyModel.getPolicyAt(rows[0]);
                // Rows whose index is below the count of fixed security levels open read-only; if
                // that array held 3 levels, rows 0 to 2 are locked and row 3 onward is editable.
                boolean enableEdit = (rows[0] >= SecurityPolicy.FIXED_SECURITY_LEVELS.length);
                m_LevelsIkeTransformModel.setData(policy, enableEdit);
                m_LevelsIPSecTransformModel.setData(policy, enableEdit);
                m_PolicyRowSelected = rows[0];
            }
        }
        // Fired on every call, even when nothing was reloaded, so both transform tables always
        // redraw from their models.
        m_LevelsIkeTransformModel.fireTableDataChanged();
        m_LevelsIPSecTransformModel.fireTableDataChanged();

        return policy;
    }
  
}

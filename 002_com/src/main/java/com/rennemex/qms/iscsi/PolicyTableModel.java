/*
 * Holds the rows of a four-column Swing table of security policies and keeps them in step with the
 * combo boxes that edit the action and security level columns. setData supplies the live and
 * deleted lists, setupEditors creates both combo boxes and setLevelsBox fills the level box; these
 * must run first, because setValueAt and the level methods read the boxes directly and
 * removePolicy and getData use the deleted list, which is null until setData. Edits and removals
 * set the changed flag and mark policies with status change bits, and redoPriorities renumbers
 * priorities so that each policy starts one above the previous one.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.model.IPSecSecurityPolicy;
import com.rennemex.qms.iscsi.model.IkeSecurityPolicy;
import com.rennemex.qms.iscsi.model.SecurityPolicy;
import com.rennemex.qms.iscsi.ui.MultiLineHeaderRenderer;
import com.rennemex.qms.iscsi.ui.ScrollingTable;
import com.rennemex.qms.iscsi.ui.SelectionIndicatorRenderer;

import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This class is the model for the security policy table.  It includes management of the row data, along with setting up and responding
 * to user interactions that require synchronization with the data.  These include creating the editor components for the table rows and 
 * synchronized data from the editors to the data model.
 */

public class PolicyTableModel extends AbstractTableModel
{
	/**
	 * Column indices into COLUMN_NAMES and the table's column model; every switch in this class
	 * branches on them.
	 */
	public static final int	SELECTED_COL		= 0;
	public static final int	POLICY_NUMBER_COL  	= 1;
	public static final int  ACTION_COL			= 2;
	public static final int SECURITY_LEVEL_COL 	= 3;

	/**
	 * Widths in pixels, applied by setColumnWidths.
	 */
	public static final int	SELECTED_COLUMN_WIDTH		 	= 25;
	public static final int	POLICY_NUMBER_COLUMN_WIDTH		= 20;
	public static final int	ACTION_COLUMN_WIDTH				= 20;
	public static final int	SECURITY_LEVEL_COLUMN_WIDTH		= 20;

	/**
	 * The first header is empty because that column only shows a selection indicator.
	 */
	public static final String COLUMN_NAMES[]  = {
		"",
		iSCSIConstants.getExtString ("iscsi.hba.security.ike.basictable.policypriority"),
		iSCSIConstants.getExtString ("iscsi.hba.security.ike.basictable.action"),
		iSCSIConstants.getExtString ("iscsi.hba.security.ike.basictable.security_level")
		};

	
	/**
	 * Set by edits and removals and cleared by setData; callers read it through hasChanged().
	 */
	private boolean m_HasChanged = false;
	private boolean m_Enabled;

	/**
	 * Live policies in display order, held as given to setData rather than copied.
	 */
	private ArrayList m_PolicyList = new ArrayList();
	private ArrayList m_DeletedPolicyList;
	/**
	 * Both boxes are created in setupEditors; setValueAt reads their selection instead of its
	 * value argument.
	 */
	JComboBox m_ActionBox;
	JComboBox m_SecurityLevelBox;
	
	/**
	 * Only the action and security level columns can be edited.
	 */
	public boolean isCellEditable( int row, int col ) {
		if (col == POLICY_NUMBER_COL || col == SELECTED_COL)
			return false;
		else
			return true;
	}

	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	public int getRowCount() {
		return m_PolicyList.size();
	}

	public String getColumnName(int col) {
		return COLUMN_NAMES[col];
	}

	
    /**
     * Filled on first use by getColumnClass through loadClass and then reused.
     */
    static Class stringClass, integerClass;
    
	/**
	 * Unknown columns fall back to String, and only the policy number column reports Integer.
	 */
	public Class getColumnClass( int col ) 
	{
		Class retClass;
  		retClass = (stringClass == null)
		      ? (stringClass = loadClass("java.lang.String"))
		      : stringClass;

		switch ( col ) {
			case SELECTED_COL:
		  		retClass = (stringClass == null)
				      ? (stringClass = loadClass("java.lang.String"))
				      : stringClass;
				  break;
			  
			case POLICY_NUMBER_COL:
		  		retClass = (integerClass == null)
				      ? (integerClass = loadClass("java.lang.Integer"))
				      : integerClass;
				  break;

			case ACTION_COL:
		  		retClass = (stringClass == null)
				      ? (stringClass = loadClass("java.lang.String"))
				      : stringClass;
				  break;
				  
			case SECURITY_LEVEL_COL:
		  		retClass = (stringClass == null)
				      ? (stringClass = loadClass("java.lang.String"))
				      : stringClass;
				  break;

			default:
				break;
		}

		return retClass;
	}

	public Object getValueAt(int row, int col) 
	{
		Object retValue = null;
	
		// A row of -1 returns null instead of failing on the list lookup.
		if (row == -1)
			return null;

		SecurityPolicy securityPolicy = (SecurityPolicy) m_PolicyList.get(row);

		switch (col) {
			case SELECTED_COL:
				retValue = new String("");
				break;

			case POLICY_NUMBER_COL:
				// Shows the row index, not a stored priority, so the third row shows 2.
				retValue = new Integer(row);
				break;

			case ACTION_COL:
				retValue = securityPolicy.getPolicyActionString();
				break;

			case SECURITY_LEVEL_COL:
				retValue = securityPolicy.getSecurityLevel();
				break;
		}

		return retValue;
	}


	public void setValueAt(Object value, int row, int col)
	{
		SecurityPolicy thisPolicy = (SecurityPolicy)m_PolicyList.get(row);
		int result;
		
		switch(col) {
			case ACTION_COL:
				// Only policies whose action is POLICY_ACTION_IPSEC may change action; any other
				// shows a warning and returns before the changed flag is set or the cell update is
				// fired.
				if (thisPolicy.getPolicyAction() != IPSecSecurityPolicy.POLICY_ACTION_IPSEC) {
					IscsiTreeControl.instance().showMessageDialogWithSyncLater(
						IscsiTreeControl.instance().getMainWindow(),
						iSCSIConstants.getMsgString("iscsi.hba.security.action_warning"),
						iSCSIConstants.getMsgString("iscsi.hba.security.action_warning.title"),
						JOptionPane.WARNING_MESSAGE );
					return;
				}
				else if (thisPolicy.getIPSecPolicyCount() > 1 && m_ActionBox.getSelectedIndex() != 2 ) {
					IscsiTreeControl.instance().showMessageDialogWithSyncLater(
						IscsiTreeControl.instance().getMainWindow(),
						iSCSIConstants.getMsgString("iscsi.hba.security.action_warning.multiple_ipsec"),
						iSCSIConstants.getMsgString("iscsi.hba.security.action_warning.multiple_ipsec.title"),
						JOptionPane.ERROR_MESSAGE );
					return;
				}
				else if (thisPolicy.getIPSecPolicyCount() > 0 && m_ActionBox.getSelectedIndex() == 3 ) {
					//Confirm with the user that they really want to do this
					result = (
						IscsiTreeControl.instance().showConfirmDialogWithSyncWait(
							IscsiTreeControl.instance().getMainWindow(),
							iSCSIConstants.getMsgString("iscsi.hba.security.action_warning.ike_only"),
							iSCSIConstants.getMsgString("iscsi.hba.security.action_warning.ike_only.title") ));

					if (result == JOptionPane.YES_OPTION)
						thisPolicy.setBasicPolicyAction(m_ActionBox.getSelectedIndex());
				}
				else {
					thisPolicy.setBasicPolicyAction(m_ActionBox.getSelectedIndex());
				}
				break;

			case SECURITY_LEVEL_COL:
				// String values (such as the custom level) are not applied to the policy parameters
				if ( value instanceof String )
					break;

				// The selected item is a SecurityPolicy level: its name is stored, its parameters
				// are copied, and the IKE policy and the IPSec policy at index 0 are marked
				// changed with status bit 2.
				thisPolicy.setSecurityLevel(((SecurityPolicy) m_SecurityLevelBox.getSelectedItem()).toString());
				thisPolicy.setParmsWithLevel( (SecurityPolicy) m_SecurityLevelBox.getSelectedItem() );
				thisPolicy.getIkePolicy().setHasChanged(true);
				thisPolicy.getIkePolicy().setStatusChangeBit(2);
				thisPolicy.getIPSecPolicyByIndex(0).setHasChanged(true);
				thisPolicy.getIPSecPolicyByIndex(0).setStatusChangeBit(2);
				
				break;
		}
		
		// Reached after every branch that does not return early, including a String level value
		// that was ignored.
		m_HasChanged = true;
	   	fireTableCellUpdated(row, col);
	}


	/**
	 * Both lists are kept by reference and the changed flag is reset, so the table starts out
	 * unchanged.
	 */
	public void setData( ArrayList policies, ArrayList deletedPolicies ) 
	{
		m_PolicyList = policies;
		m_DeletedPolicyList = deletedPolicies;
		m_HasChanged = false;
	}
	
	/**
	 * Rebuilds the level box from the given levels and appends the custom label as a plain String;
	 * setValueAt ignores that entry and getSelectedLevelString returns it unchanged.
	 */
	public void setLevelsBox( ArrayList securityLevels ) {
		m_SecurityLevelBox.removeAllItems();
		
		for (int listElementNumber = 0; listElementNumber < securityLevels.size(); listElementNumber++) {
			m_SecurityLevelBox.addItem( (SecurityPolicy)securityLevels.get(listElementNumber) );
		}
		
		m_SecurityLevelBox.addItem(iSCSIConstants.getExtString("iscsi.hba.security.levels.custom"));
	}
	
	/**
	 * Builds a new list each call, with deleted policies first and then live ones.
	 */
	public ArrayList getData() {
		ArrayList fullList = new ArrayList(m_DeletedPolicyList);
		fullList.addAll(m_PolicyList);
		
		return fullList;
	}

	/**
	 * Returns the live list itself, so changes made through it change the table rows.
	 */
	public ArrayList getPolicyList() {
		return m_PolicyList;
	}

	public ArrayList getDeletedPolicyList() {
		return m_DeletedPolicyList;
	}

	/**
	 * Marks the policy with status bit 1 and appends it; this neither sets the changed flag nor
	 * fires a table event.
	 */
	public void addPolicy( SecurityPolicy thisPolicy ) 
	{
		thisPolicy.setStatusChangeBit(1);
		m_PolicyList.add(thisPolicy);
	}

	/**
	 * realIndex is a position in the live list; the policy gets status bit 4 and moves to the
	 * deleted list, so getData still returns it.
	 */
	public void removePolicy ( int realIndex )
	{
		SecurityPolicy thisPolicy = (SecurityPolicy)m_PolicyList.get(realIndex);
		thisPolicy.setStatusChangeBit(4);
		m_PolicyList.remove(realIndex);
		m_DeletedPolicyList.add(thisPolicy);
		m_HasChanged = true;
	}

	public SecurityPolicy getPolicyAt( int rowIndex ) 
	{
		return (SecurityPolicy) m_PolicyList.get(rowIndex);
	}

	/**
	 * Replaces the row without setting status bits or firing table events.
	 */
	public void setPolicyAt( SecurityPolicy newPolicy, int rowIndex )
	{
		m_PolicyList.set(rowIndex, newPolicy);
	}

	/**
	 * Returns the custom label when that String is selected, otherwise the level's name.
	 */
	public String getSelectedLevelString() 
	{
		if (m_SecurityLevelBox.getSelectedItem() instanceof String)
			return (String)m_SecurityLevelBox.getSelectedItem();
		else
			return ((SecurityPolicy)m_SecurityLevelBox.getSelectedItem()).toString();
	}


	public void setLevel( Object value )
	{
		 m_SecurityLevelBox.setSelectedItem(value);
	}

	/**
	 * Makes the first policy start at priority 0 and each later policy start one above the
	 * previous policy's biggest priority.
	 */
	public void redoPriorities() {
		if ( m_PolicyList.size() == 0 )
    		return;
    		
    	//First check the first ID to make sure that it is 0.
		SecurityPolicy checkPolicy;
		checkPolicy = (SecurityPolicy) m_PolicyList.get(0);
		// For action codes 0 and 1, the first IPSec policy is forced to priority 0 and marked with
		// status bit 8.
		if ( checkPolicy.getPolicyAction() == 1 || 
				checkPolicy.getPolicyAction() == 0 ) {
			IPSecSecurityPolicy ipsecSecPolicy = checkPolicy.getIPSecPolicyByIndex(0);
			if ( ipsecSecPolicy.getPriority() != 0 ) {
				ipsecSecPolicy.setPriority(0);
				ipsecSecPolicy.setStatusChangeBit(8);
			}
		}
			
		// IKE-only and IPSec policies get an IKE priority of 0 before their IPSec priorities are
		// reset; other actions pass 0 as the base to resetIPSecPriorities.
		if ( checkPolicy.getSmallestPriority() != 0 ) {
			if ( checkPolicy.getPolicyAction() == IPSecSecurityPolicy.IKE_ONLY_ACTION ||
					checkPolicy.getPolicyAction() == IPSecSecurityPolicy.POLICY_ACTION_IPSEC ) {
				IkeSecurityPolicy ikesec = checkPolicy.getIkePolicy();
				ikesec.setPriority(0);
				ikesec.setStatusChangeBit(8);
				checkPolicy.resetIPSecPriorities();
			}
			else {
				checkPolicy.resetIPSecPriorities(0);
			}
		}

		if ( m_PolicyList.size() < 2 )
    		return;

	    /* Run through the rest of the policies, looking for gaps */
		int lastPriority = ((SecurityPolicy)m_PolicyList.get(0)).getBiggestPriority();
		for ( int ii = 1; ii < m_PolicyList.size(); ii++ ) {
			checkPolicy = (SecurityPolicy)m_PolicyList.get(ii);
			if (lastPriority+1 != checkPolicy.getPolicyPriority()) {
				if ( checkPolicy.getPolicyAction() == IPSecSecurityPolicy.IKE_ONLY_ACTION ||
						checkPolicy.getPolicyAction() == IPSecSecurityPolicy.POLICY_ACTION_IPSEC ) {
					IkeSecurityPolicy ikesec = checkPolicy.getIkePolicy();
					ikesec.setPriority(lastPriority+1);
					ikesec.setStatusChangeBit(8);
					checkPolicy.resetIPSecPriorities();
				}
				else {
					checkPolicy.resetIPSecPriorities(lastPriority+1);
				}
				lastPriority = checkPolicy.getBiggestPriority();
			}
			else
				lastPriority = checkPolicy.getBiggestPriority();
		}
	}

	public void setHasChanged() {
		m_HasChanged = true;
	}
	
	public boolean hasChanged() {
		return m_HasChanged;
	}

	/**
	 * The policy number column uses the "control" background, and the selection column draws an
	 * indicator.
	 */
	public void setupRenderers( ScrollingTable PolicyListTable ) {
		DefaultTableCellRenderer tablecellrenderer = new DefaultTableCellRenderer();
		tablecellrenderer.setBackground(UIManager.getColor("control"));
        TableColumnModel colModel = PolicyListTable.getColumnModel();
        TableColumn column    = colModel.getColumn(POLICY_NUMBER_COL);
		column.setCellRenderer(tablecellrenderer);
		column    = colModel.getColumn(SELECTED_COL);
		column.setCellRenderer(new SelectionIndicatorRenderer ());
	}
	
	/**
	 * Must run before setValueAt, setLevelsBox, setLevel or getSelectedLevelString, which all use
	 * these boxes.
	 */
	public void setupEditors( ScrollingTable PolicyListTable ) {
		m_ActionBox = new JComboBox();
		m_ActionBox = new JComboBox(IPSecSecurityPolicy.ACTION_NAMES);
        TableColumnModel  colModel = PolicyListTable.getColumnModel();
        TableColumn column    = colModel.getColumn(ACTION_COL);
        DefaultCellEditor defaultCellEditor = new DefaultCellEditor(m_ActionBox);
	    column.setCellEditor(defaultCellEditor);

		m_SecurityLevelBox = new JComboBox();
        colModel = PolicyListTable.getColumnModel();
        defaultCellEditor = new DefaultCellEditor(m_SecurityLevelBox);
        column    = colModel.getColumn(SECURITY_LEVEL_COL);
	    column.setCellEditor(defaultCellEditor);
	}
	
	/**
	 * The selection column gets an equal minimum and maximum, so its width is fixed at 25; the
	 * others set only a minimum and can grow.
	 */
	public void setColumnWidths( ScrollingTable PolicyListTable ) {
		TableColumnModel colModel = PolicyListTable.getColumnModel();
		TableColumn column = colModel.getColumn(SELECTED_COL);
		column.setPreferredWidth(SELECTED_COLUMN_WIDTH);
		column.setWidth(SELECTED_COLUMN_WIDTH);
		column.setMinWidth(SELECTED_COLUMN_WIDTH);
		column.setMaxWidth(SELECTED_COLUMN_WIDTH);
		column = colModel.getColumn(POLICY_NUMBER_COL);
		column.setPreferredWidth(POLICY_NUMBER_COLUMN_WIDTH);
		column.setWidth(POLICY_NUMBER_COLUMN_WIDTH);
		column.setMinWidth(POLICY_NUMBER_COLUMN_WIDTH);
		column = colModel.getColumn(ACTION_COL);
		column.setPreferredWidth(ACTION_COLUMN_WIDTH);
		column.setWidth(ACTION_COLUMN_WIDTH);
		column.setMinWidth(ACTION_COLUMN_WIDTH);

		column = colModel.getColumn(SECURITY_LEVEL_COL);
		column.setPreferredWidth(SECURITY_LEVEL_COLUMN_WIDTH);
		column.setWidth(SECURITY_LEVEL_COLUMN_WIDTH);
		column.setMinWidth(SECURITY_LEVEL_COLUMN_WIDTH);
		column.setHeaderRenderer(new MultiLineHeaderRenderer());
	}

	/**
	 * Turns a ClassNotFoundException into a NoClassDefFoundError that keeps it as the cause.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		}
	}
}

package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgeTarget;
import com.rennemex.qms.bridge.IscsiTarget;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model that lists only the iSCSI targets among the presented targets of one target.
 */
public class IscsiPresentedListTableModel extends AbstractTableModel {

	public static final int PRESENTED_PORT_COLUMN = 0;
	public static final int IP_ADDR_COLUMN = 1;
	public static final int ALIAS_NAME_COLUMN = 2;
	public static final int ISCSI_NAME_COLUMN = 3;

	/**
	 * The default texts for the first two headers contain a line break, for example
	 * Presented\nPort. HEADERS order must match the column constants.
	 */
	private static final String[] HEADERS = new String[] {
	    BridgeConstants.getString("presented_port","Presented\nPort"),
	    BridgeConstants.getString("ip_address","IP\nAddress"),
		BridgeConstants.getString("alias","Alias"),
		BridgeConstants.getString("iscsi_name", "iSCSI Name")
		};

	private Object[] m_IscsiPresentedTargets;

	/**
	 * Entries in the real presented target list that are not IscsiTarget are dropped, and order is
	 * kept. The array is taken once, so later changes to the target do not show here.
	 */
	public IscsiPresentedListTableModel( BridgeTarget discoveredTarget) {
		super();

		// Collect the iSCSI targets from the list of presented targets.
        Vector presentedTargetVector = new Vector();
        // get the Target List
        Vector presentedVector = discoveredTarget.getRealPresentedTargetList();

		BridgeTarget targ = null;

		// keep only the iSCSI targets
		for(int i = 0; i < presentedVector.size(); i++)
		{
			targ = (BridgeTarget)presentedVector.elementAt(i);

			if(targ instanceof IscsiTarget)
			{
				presentedTargetVector.add(targ);
			}
		}

		m_IscsiPresentedTargets = presentedTargetVector.toArray();

	}

	/**
	 * Returns the number of columns
	 */
	public int getColumnCount() {
		return HEADERS.length;
	}

	/**
	 * Returns the name of a particular column
	 * @param col the column in which we need to return a value for
	 */
	public String getColumnName(int col) {
		return HEADERS[col];
	}

	/**
	 * Returns the number of rows in the table
	 */
	public int getRowCount() {
		// if the list of presented targets is null,
		// return zero. otherwise, the length of
		// the array is the row count.
		return   	(m_IscsiPresentedTargets==null)
							?
							0
							:
							m_IscsiPresentedTargets.length;
	}

	/**
	 * Returns the value at the particular row and column
	 * @param row the row
	 * @param col the column
	 */
	public Object getValueAt(int row, int col) {

		// Every stored entry is an IscsiTarget by construction, so this cast holds. row must be
		// below getRowCount().
		IscsiTarget target = (IscsiTarget)m_IscsiPresentedTargets[row];
		Object retValue = null;
		switch( col )
		{
			case PRESENTED_PORT_COLUMN:
						retValue =	target.getPortNumberDisplayString();
			            break;
			case IP_ADDR_COLUMN:
			            retValue = target.getIpAddr().toString();
						break;
			case ALIAS_NAME_COLUMN:
			            retValue = target.getIscsiAlias().toString();
						break;
			case ISCSI_NAME_COLUMN:
			            retValue =  target.getIscsiName().toString();
						break;
		}

		// An unknown column index returns null.
		return retValue;
	}

}

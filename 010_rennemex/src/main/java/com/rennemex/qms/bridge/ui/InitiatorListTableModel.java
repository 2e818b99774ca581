package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgeInitiator;
import com.rennemex.qms.bridge.BridgeLUN;
import com.rennemex.qms.bridge.FCBridgeInitiator;
import com.rennemex.qms.bridge.IscsiInitiator;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * This class defines the table model for the initiators mapped to a LUN.
 * This is used as information for this table.
 *
 */
public class InitiatorListTableModel extends AbstractTableModel {

	// Define the headers
	public static final int INITIATOR_ADDR_COLUMN = 0;
	/**
	 * The column constants index HEADERS, so the address column comes before the name column.
	 */
	public static final int INITIATOR_NAME_COLUMN = 1;

	private static final String[] HEADERS = new String[] {
		BridgeConstants.getString("init_address", "Address"),
		BridgeConstants.getString("initiator_name", "Initiator Name") };

	// object that represents the mapped initiators
	private Object[] m_Initiators;

	/**
	 * The rows are the initiators in aLUN's real initiator list for which isMapped() is true, in
	 * list order. The array is taken once, so later changes to the LUN do not show here.
	 */
	public InitiatorListTableModel(BridgeLUN aLUN)
	{
		super();
		// Get all the mapped initiators from the list of all associated
		// initiators.
		Vector portInitVector = new Vector();
		Vector initVector = aLUN.getRealInitiatorList();

		BridgeInitiator init = null;

		for(int i = 0; i < initVector.size(); i++)
		{
			// Every element of the list must be a BridgeInitiator, or this cast throws
			// ClassCastException.
			init = (BridgeInitiator)initVector.elementAt(i);

			if(init.isMapped())
			{
				portInitVector.add(init);
			}
		}

		m_Initiators = portInitVector.toArray();
	}
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return HEADERS.length;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int col) {
		return HEADERS[col];
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		// if the initiator list is null, return zero.
		// otherwise, the length of the array represents
		// the number of rows
		return (m_Initiators==null) ? 0 : m_Initiators.length;
	}

	/**
	 * Returns the value at the particular row and column.
	 * @param row the row
	 * @param col the column
	 */
	public Object getValueAt(int row, int col) {

		// row must be below getRowCount().
		BridgeInitiator initiator = (BridgeInitiator)m_Initiators[row];
		Object retValue = null;

		// return the value at the particular row and column
		switch( col )
		{
			// An initiator that is neither FC nor iSCSI shows an empty string in both columns.
			case INITIATOR_NAME_COLUMN:
				String  id  = "";
				if(initiator instanceof FCBridgeInitiator){
					id = ((FCBridgeInitiator)initiator).getPortWWN();
				}else if (initiator instanceof IscsiInitiator) {
					id = ((IscsiInitiator)initiator).getIscsiName();
                }
				retValue = id;
				break;
			case INITIATOR_ADDR_COLUMN:
				String  addr  = "";
				if(initiator instanceof FCBridgeInitiator){
					addr = ((FCBridgeInitiator)initiator).getPortID();
				}else if (initiator instanceof IscsiInitiator) {
					addr = ((IscsiInitiator)initiator).getIpAddr().toString();
                }
				retValue = addr;
				break;
		}

		return retValue;
	}

}

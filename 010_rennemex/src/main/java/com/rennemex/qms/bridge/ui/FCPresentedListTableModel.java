package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgeTarget;
import com.rennemex.qms.bridge.FCBridgeTarget;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/** This class will manage the list presented targets.
 */
public class FCPresentedListTableModel extends AbstractTableModel {

	// Columns

	public static final int PRESENTED_PORT_COLUMN = 0;	// The port number
	/**
	 * Column indices must match the order of HEADERS and the cases in getValueAt.
	 */
	public static final int PORT_ID_COLUMN = 1;
	public static final int PORT_NAME_COLUMN = 2;
	public static final int NODE_NAME_COLUMN = 3;
	/**
	 * A line break in a default text splits that header over two lines. A localized string
	 * replaces the default when one exists.
	 */
	private static final String[] HEADERS = {
		BridgeConstants.getString("presented_port", "Presented\nPort"),
		BridgeConstants.getString("port_id_col", "Port\nID"),
		BridgeConstants.getString("port_name_col", "Port Name"),
		BridgeConstants.getString("node_name_col", "Node Name") };
	
	/**
	 * Snapshot taken once in the constructor. Later changes to the target's presented list are not
	 * reflected.
	 */
	private Object[] m_FCPresentedTargets;

	/**
	 * Keeps only the FCBridgeTarget entries of the presented list, in their original order. An
	 * empty list gives a table with zero rows.
	 */
	public FCPresentedListTableModel( BridgeTarget discoveredTarget ){
		Vector presentedTargetVector = new Vector();
		// Get all of the presented targets for this iSCSI Target
        Vector presentedVector = discoveredTarget.getRealPresentedTargetList();
        BridgeTarget targ = null;
        // Keep only the FC targets
        for ( int i=0; i < presentedVector.size(); i++ ){
			// Every element must be a BridgeTarget, or this cast throws ClassCastException.
			targ = (BridgeTarget)presentedVector.elementAt(i);
            if ( targ instanceof FCBridgeTarget ) presentedTargetVector.add(targ);
        };
        m_FCPresentedTargets = presentedTargetVector.toArray();
	}
	/** Get the number of columns in the table.  Provided by the table model.
	 * @return The number of columns in the table.
	 */
	public int getColumnCount(){
		return HEADERS.length;
	}
	/** For a given column number this method will return the column name.
	 * @param col The index of the column which is to be obtained the name for.
	 * @return The String containing the column name.
	 */
	public String getColumnName(int col){
		return HEADERS[col];
	}
	/** Get the number of rows in the table.
	 * @return The number of rows in the table.
	 */
	public int getRowCount(){
		return (m_FCPresentedTargets == null ) ? 0 :
			 m_FCPresentedTargets.length;
	}
	/** For a given row and column index, this method will return the object which
	 * will be placed into the view component.
	 * @param row The row of the view component to filled in.
	 * @param col The column of the view component to filled in.
	 * @return The object to be placed into the view component.
	 */
	public Object getValueAt(int row, int col){
		// This cast cannot fail, because the constructor stores only FCBridgeTarget instances. row
		// must be in 0..getRowCount()-1.
		FCBridgeTarget target = (FCBridgeTarget)m_FCPresentedTargets[row];
		Object retValue = null;
		switch(col){
			case PRESENTED_PORT_COLUMN :
				retValue = target.getPortNumberDisplayString();
				break;
			case PORT_ID_COLUMN :
				retValue = target.getPortID().toString();
				break;
			case PORT_NAME_COLUMN :
				retValue = target.getPortWWN().toString();
				break;
			case NODE_NAME_COLUMN :
				retValue = target.getNodeWWN().toString();
				break;
			// Any column outside the four defined ones yields a null cell.
			default :
				break;
		};
		return retValue;
	}
}

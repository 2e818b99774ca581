/*
 * Table model for a two-column initiator list: a checkbox column showing whether each initiator is
 * mapped, and a text column with its port WWN or iSCSI name. setSelectedLUN replaces the rows with
 * the selected LUN's initiators and tells listeners to reload. Editing the checkbox column flips
 * the new mapping state on the BridgeInitiator object itself, so the change lives on that shared
 * object rather than in the model.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgeInitiator;
import com.rennemex.qms.bridge.BridgeLUN;
import com.rennemex.qms.bridge.BridgePort;
import com.rennemex.qms.bridge.FCBridgeInitiator;
import com.rennemex.qms.bridge.IscsiInitiator;

import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class PresentationWizardInitiatorListTableModel extends AbstractTableModel
{
	JTable	m_Table	= null;

	/**
	 * Starts empty, so the table shows no rows until setSelectedLUN is called.
	 */
	Vector	m_InitiatorList	= new Vector();

	private String	columnNames[]	= { BridgeConstants.getString("Init_Select"), //$NON-NLS-1$
			BridgeConstants.getString("Init_Info") }; //$NON-NLS-1$
	
	boolean[] 		columnsVisible = new boolean[8];



	/**
	 * Only the first two entries are used, since getColumnCount follows columnNames.
	 */
	private Class	columnClasses[]	= { JCheckBox.class, String.class, String.class };

	public PresentationWizardInitiatorListTableModel(final JTable table)
	{
		super();
		m_Table = table;
	}

	
	/**
	 * Builds a new Vector so later changes to the model's list do not alter the LUN's own Vector;
	 * the initiator objects inside are shared, not duplicated.
	 */
	public void setSelectedLUN(BridgePort selectedPort, BridgeLUN SelectedLUN)
	{
		// copy the LUN's initiators
		Vector portInitVector = new Vector();
		Vector initVector = SelectedLUN.getRealInitiatorList();
		BridgeInitiator member = null;
		for (int i = 0; i < initVector.size(); i++)
		{
			member = (BridgeInitiator) initVector.elementAt(i);
			portInitVector.add(member);
		}

		m_InitiatorList = portInitVector;
		fireTableDataChanged();
	}

	public int getColumnCount()
	{
		return columnNames.length;
	}

	public int getRowCount()
	{
		int iRow = 0;

		iRow = m_InitiatorList.size();

		return iRow;
	}

	public String getColumnName(int col)
	{
		return columnNames[col];
	}

	public Class getColumnClass(int col)
	{
		return columnClasses[col];
	}

	/**
	 * Unlike getInitiator, an index outside 0..size-1 makes Vector.elementAt throw
	 * ArrayIndexOutOfBoundsException instead of returning null.
	 */
	public BridgeInitiator getCurrentInitiator(int row)
	{
		BridgeInitiator initiator = (BridgeInitiator) m_InitiatorList.elementAt(row);

		return (initiator);
	}

	/**
	 * Returns an array of all initiators in the list.
	 * @return BridgeInitiator[]
	 */
	public BridgeInitiator[] getAllInitiatorObjects()
	{
		BridgeInitiator[] initiators = new BridgeInitiator[m_InitiatorList.size()];

		for(int i=0;i<m_InitiatorList.size();i++)
			initiators[i] = (BridgeInitiator)m_InitiatorList.elementAt(i);

		return (initiators);
	}

	
	public BridgeInitiator getInitiator(int iRow)
	{
		if(iRow >= 0 && iRow < m_InitiatorList.size())
			return (BridgeInitiator)m_InitiatorList.elementAt(iRow);
		else return null;
	}

	/**
	 * Column 0 reports isMapped as a Boolean, column 1 the identifier text, and any other column
	 * yields null.
	 */
	public Object getValueAt(int row, int col)
	{
        BridgeInitiator initiator = (BridgeInitiator) m_InitiatorList.elementAt(row);

		switch (col)
		{
			case 0:
				return new Boolean(initiator.isMapped());

			case 1:
			{
                String initInfo = null;

                // Initiators that are not fibre are taken to be IscsiInitiator; any other subclass
                // would fail this cast.
                if (initiator.isFibreInitiator())
                    initInfo = ((FCBridgeInitiator) initiator).getPortWWN();
                else
                    initInfo = ((IscsiInitiator) initiator).getIscsiName();
                
                return initInfo;
			}

		} // switch
		return null;
	}

	public boolean isCellEditable(int row, int column)
	{
		// Only the checkbox column accepts edits, so only clicks there reach setValueAt.
		if (column == 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * The passed value is ignored: column 0 flips the state by calling setNewMapped with the
	 * opposite of isMapped(). Rows outside the list are skipped without error.
	 */
	public void setValueAt(Object value, int row, int col)
	{
		if ((row < 0) || (row >= getRowCount()))
			return;

        BridgeInitiator initiator = (BridgeInitiator) m_InitiatorList.elementAt(row);

		switch (col)
		{
			case 0:
				// toggle the mapping
				if (initiator.isMapped())
                    initiator.setNewMapped(false);
				else
                    initiator.setNewMapped(true);
				break;

		}
	}

}

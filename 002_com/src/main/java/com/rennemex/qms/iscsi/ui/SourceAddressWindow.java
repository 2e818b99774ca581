/*
 * Shows the source address table for one IP address type as a panel, with a title label above a
 * scrolling ScrollingTable built on a SourceAddressTableModel. The constructor builds the table,
 * has the model install its renderers and editors, fixes the column widths and enables the model.
 * setData forwards an HBA to the model only when the preferences enable software initiator support
 * and the HBA is a software initiator; the host's monitor is held during that forward. Action
 * events end any cell edit in progress, and the operation, table-model and most mouse callbacks do
 * nothing.
 */
package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.CompareDetailsDialog;
import com.rennemex.qms.iscsi.HBAPortBasePanel;
import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.qms.iscsi.ops.OperationEvent;
import com.rennemex.qms.iscsi.ops.OperationListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class SourceAddressWindow extends HBAPortBasePanel implements ActionListener, TableModelListener, OperationListener, MouseListener
{
	
	
	JScrollPane m_TargetScrollPane;
		
	private ScrollingTable  m_TargetTable;

	private SourceAddressTableModel m_SourceAddressModel;

   public static final int IP_ADDRESS_COLUMN_WIDTH = 100;
   public static final int SCOPE_ID_COLUMN_WIDTH = 65;
    public static final int COLUMN_MIN_WIDTH = 20;

	private HBA m_HBA;
	private int m_IPAddrType = -1;

	// compare dialog items
    
	private boolean m_CompareDialog = false;
	private CompareDetailsDialog m_CompareDetailsDialog;
	
	private static final String TARGET_TABLE_TITLE = iSCSIConstants.getExtString("iscsi.discovered.targets.table.title");
	
	private static final String m_SourceAddressTableTitle_RES = "IPv4 SW Initiator Addresses";
	/**
	 * Starts with a fixed default text, which the constructor then replaces with its title
	 * argument.
	 */
	String m_SourceAddressTableTitle = m_SourceAddressTableTitle_RES;
			
	public SourceAddressWindow(boolean compareDialog, int IPAddrType, String title)
	{
		super(new BorderLayout());
		
		m_CompareDialog = compareDialog;
		// The model must exist before createTargetPanel runs, because that method builds the table
		// on it.
		m_SourceAddressModel = new SourceAddressTableModel(compareDialog, IPAddrType);
		m_IPAddrType = IPAddrType;
		m_SourceAddressTableTitle = title;		
				
		JPanel panel = new JPanel(new BorderLayout(0,0));
		JPanel statusbar = new JPanel();
		
		panel.setBorder(new EmptyBorder(0,0,0,0));

		panel.add(createTargetPanel(), BorderLayout.CENTER);

		add(panel, BorderLayout.CENTER);

		// This works only after createTargetPanel, which assigns m_TargetTable.
		m_TargetTable.addMouseListener(this);
	}


	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		// Commits any cell edit that is open before anything else reacts to the action.
		stopEditing();
	}
   
	private void updateSelectedRows()
	{
	}

	private JPanel createTargetPanel()
	{ //TARGET TABLE
		JPanel tablePanel = new JPanel(new BorderLayout(5,5));
		tablePanel.setBorder(new EtchedBorder());

        JLabel NoteLabel1 = new JLabel(m_SourceAddressTableTitle);
        JPanel NoteLabelPanel = new JPanel(new BorderLayout(0,0));
        NoteLabelPanel.add(NoteLabel1, BorderLayout.NORTH);
        

		m_TargetTable = new ScrollingTable(m_SourceAddressModel);

        m_TargetScrollPane = new JScrollPane(m_TargetTable);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
        
		if (!m_CompareDialog) {
		}

		JPanel tableInfo = new JPanel(new BorderLayout());
		tableInfo.add(NoteLabelPanel, BorderLayout.WEST);
		tablePanel.add(tableInfo, BorderLayout.NORTH);

		tablePanel.add(m_TargetScrollPane, BorderLayout.CENTER);

		// Renderers and editors are installed after the table exists, because they fetch
		// TableColumn objects from its column model.
		m_SourceAddressModel.setupRenderers(m_TargetTable);
		m_SourceAddressModel.setupEditors(m_TargetTable);

		setColumnWidths();

		//enable the table from within this one fuction call.
		m_SourceAddressModel.setTableEnabled(true);
		
		// Setting the preferred and minimum size to the same 95 by 175 keeps layouts from
		// shrinking the panel below that.
		Dimension d = new Dimension(95,175);
		tablePanel.setPreferredSize(d);
		tablePanel.setMinimumSize(d);
				
		return tablePanel;
	}

	public void
	setData(HBA hba)
	{
		if (hba != null) {
		
			if (IscsiTreeControl.instance().getPreferences().
		    getSWInitiatorSupportEnable()
		    && hba.is_SW_INITIATOR()) { 
			    
				Host host = hba.getHost();
				// The model copies the HBA's list while this host's monitor is held. A
				// non-software-initiator HBA, or disabled support, leaves the previous data
				// displayed.
				synchronized (host) {
					
					m_HBA = hba;
					
					 m_SourceAddressModel.setData(m_HBA); 
				
					
				}
			}
		}
	}
	
	public void
	getData(HBA hba)
	{
		Host host = hba.getHost();
		synchronized (host) {
		}
	}



	public void
	stopEditing()
	{
		if (m_TargetTable.isEditing()){

			int row = m_TargetTable.getEditingRow();
			int col = m_TargetTable.getEditingColumn();
			
            // Assumes the active editor is an AbstractCellEditor; any other editor type would
            // throw ClassCastException here.
            AbstractCellEditor ed = (AbstractCellEditor) m_TargetTable.getCellEditor();
     		ed.stopCellEditing();
            	 
        }
	}
	
	public void
	tableChanged(TableModelEvent event)
	{
	}
	 

	private void
	setColumnWidths()
	{
		TableColumnModel tcm = m_TargetTable.getColumnModel();
		int width;
		TableColumn column;
		
		width = SourceAddressTableModel.IP_ADDRESS_COL;
		column = tcm.getColumn(SourceAddressTableModel.IP_ADDRESS_COL);
		column.setPreferredWidth(IP_ADDRESS_COLUMN_WIDTH);
		column.setWidth(IP_ADDRESS_COLUMN_WIDTH);
		column.setMinWidth(COLUMN_MIN_WIDTH);
		column.setResizable(true);

		width = SourceAddressTableModel.SCOPE_ID_COL;
		column = tcm.getColumn(SourceAddressTableModel.SCOPE_ID_COL);
		// The scope ID column is capped at its preferred 65 pixels and cannot be resized, while
		// the IP column can be resized down to the 20-pixel minimum.
		column.setPreferredWidth(SCOPE_ID_COLUMN_WIDTH);
		column.setWidth(SCOPE_ID_COLUMN_WIDTH);
		column.setMaxWidth(SCOPE_ID_COLUMN_WIDTH);
		column.setMinWidth(COLUMN_MIN_WIDTH);
		column.setResizable(false);
		
	}

	
	
	/**
	 * Required by OperationListener; operation events leave the panel unchanged.
	 */
	public void
	operationComplete(OperationEvent e)
	{
	}
	 

	public void
	operationStarted(OperationEvent e)
	{
	}
	 

	public void
	operationUpdate(OperationEvent e)
	{
	}
	

	public void
	mouseClicked(MouseEvent e)
	{
	}
	

	public void
	mousePressed(MouseEvent e)
	{
	}


	public void
	mouseReleased(MouseEvent e)
	{
				
		// The current selection is read on every mouse release, but a non-empty selection leads to
		// no action.
		int[] selectedRows = m_TargetTable.getSelectedRows();
		
		if (selectedRows != null && selectedRows.length > 0) {
		}
		
	}

	public void
	mouseEntered(MouseEvent e)
	{
		
    }

	public void
	mouseExited(MouseEvent e)
	{
	}
}

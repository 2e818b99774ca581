/*
 * Shows an HBA's neighbor cache in a non-modal dialog that is built only after the first fetch
 * succeeds. The constructor marks the HBA's neighbor cache active and queues a
 * GetNeighborCacheOperation on the HBA's host through IscsiTreeControl. When it completes,
 * operationComplete either builds and shows the dialog (first success) or reloads the existing
 * table model (later refreshes). The m_initialDataRequest flag is the state that separates these
 * two paths. The active mark on the HBA is cleared by the close button, by closing the window, or
 * by a failed first fetch, and every failed fetch shows an error box.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.ops.GetNeighborCacheOperation;
import com.rennemex.qms.iscsi.ops.OperationEvent;
import com.rennemex.qms.iscsi.ops.OperationListener;
import com.rennemex.qms.iscsi.ui.DefaultTableModelNonEditable;
import com.rennemex.qms.iscsi.ui.MultiLineHeaderRenderer;
import com.rennemex.qms.iscsi.ui.ScrollingTable;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Acts as its own listener for the fetch operation, the two buttons and the window, so every
 * callback lands on this one instance and shares its fields.
 */
public class NeighborCacheDialog extends JDialog implements OperationListener, ActionListener, WindowListener {
	
	/**
	 * Stays null until the first successful fetch creates it in createNeighborCacheDialog.
	 */
	private ScrollingTable m_DestCacheTable = null;
	/**
	 * Kept for the dialog's lifetime; refreshes call setDataVector on this same model instead of
	 * building a new table.
	 */
	private DefaultTableModelNonEditable m_NeighborCacheModel = null;

	/** The HBA */
	private HBA m_HBA = null;
	/** Boolean to indicate whether the initial data fetch operation was the one that completed */
	private boolean m_initialDataRequest = true;
	
	/**
	 * Used only to center the dialog when it is first shown.
	 */
	private Frame m_parentFrame;
	/** Base panel for the dialog */
	private JPanel m_basePanel;
	/** Refresh button */
	private JButton m_refreshButton;
	/** Close dialog button */
	private JButton m_closeButton;

	/** String array of Column names for Neighbor Cache table */
	private static final String [] NEIGHBOR_CACHE_TABLE_HEADINGS = 
		{iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.neighborcache.heading.0"),
			iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.neighborcache.heading.1"),
			iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.neighborcache.heading.2"),
			iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.neighborcache.heading.3"),
			iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.neighborcache.heading.4")
		};
		
	/** Designates the column ordering in the Neighbor Cache table */
	// Note: when changing the column ordering, make sure to check the column widths and 
	//	  alignment also.
	private static final int LAST_UPDATE_TIME_COL = 0;
	/**
	 * These indexes must follow the order of NEIGHBOR_CACHE_TABLE_HEADINGS, because both
	 * setupRenderers and setupColumnWidths look columns up by them.
	 */
	private static final int DESTINATION_IP_COL = 1;
	private static final int NEXT_HOP_IP_COL = 2;
	private static final int PATH_MTU_COL = 3;
	private static final int FLAGS_COL = 4;

	/** Specifies column widths for the neighbor cache table */
	public static final int LAST_UPDATE_TIME_WIDTH = 140;
	/**
	 * Widths in pixels, paired with columns in setupColumnWidths: the next hop column takes
	 * NEIGHBOR_MAC_WIDTH (90) and the path MTU column takes STATE_WIDTH (50). All five add up to
	 * 140+180+90+50+50 = 510, which fits inside HORIZONTAL_SIZE.
	 */
	public static final int NEIGHBOR_IP_WIDTH = 180;
	public static final int NEIGHBOR_MAC_WIDTH = 90;
	public static final int STATE_WIDTH = 50;
	public static final int FLAGS_WIDTH = 50;
	
	/**
	 * Lower bound applied to every column, so the user cannot drag a column narrower than 20
	 * pixels.
	 */
	public static final int COLUMN_MIN_WIDTH = 20;

	/**
	 * Fixed dialog size set after pack(), so it replaces whatever size pack() computed.
	 */
	private static final int HORIZONTAL_SIZE = 700;
	private static final int VERTICAL_SIZE = 250;
	
	//***********************************************************************
	// Constructor 
	//***********************************************************************
	public NeighborCacheDialog(final Frame parentFrame, final HBA hba) {
		// false makes the dialog non-modal, so the constructor returns at once and the main window
		// stays usable while the fetch runs.
		super(parentFrame, false);
		m_HBA = hba;		
		m_parentFrame = parentFrame;	
		// Set before the request is queued, so the HBA is marked while the fetch is outstanding
		// and before any window exists.
		hba.setNeighborCacheActive(true);

		// Nothing is shown yet; the window appears only when operationComplete sees a successful
		// first result.
		requestErrorLogInfo();	
	}
	
	/**************************************************************************
	* Creates the neighbor cache dialog
	* return		: void
	**************************************************************************/
	private void createNeighborCacheDialog() {
		
		m_basePanel = new JPanel(new BorderLayout());
		m_basePanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		
		// Rows are read from the HBA's neighbor cache only after the fetch reports success.
		m_NeighborCacheModel = new DefaultTableModelNonEditable(m_HBA.getNeighborCache().getNeighborCacheEntries(), NEIGHBOR_CACHE_TABLE_HEADINGS); 
		m_DestCacheTable = new ScrollingTable(m_NeighborCacheModel);

		// Both helpers read the table's column model, so they must run after the table exists.
		setupRenderers();
		setupColumnWidths();
		
		JScrollPane scrollPane = new JScrollPane(m_DestCacheTable);
		m_basePanel.add(scrollPane,BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel();

		//  refresh neighborcache button
		m_refreshButton = new JButton(iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.neighborcache.button.refresh"));
		buttonPanel.add(m_refreshButton);
		m_refreshButton.addActionListener(this);
		
		//  close neighborcache button
		m_closeButton = new JButton(iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.neighborcache.button.close"));
		buttonPanel.add(m_closeButton);
		m_closeButton.addActionListener(this);
		
		m_basePanel.add(scrollPane,BorderLayout.CENTER);
		m_basePanel.add(buttonPanel, BorderLayout.SOUTH);

		// Title uses the alias, falling back to the iSCSI name when the alias is null or empty.
		String HBA_name = m_HBA.getNodeInfo().getAlias();
		if((HBA_name == null) || (HBA_name.length() <= 0)){
			HBA_name = m_HBA.getNodeInfo().getiSCSIName();
		}
		setTitle(new StringBuffer().append(iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.neighborcache.title.prefix")).append(HBA_name).toString());
		
		// Disposing on close still delivers windowClosing first, which clears the HBA's active
		// mark.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		pack();
		getContentPane().add(m_basePanel);
		
		setSize(HORIZONTAL_SIZE, VERTICAL_SIZE);
		setLocationRelativeTo(m_parentFrame);  
		addWindowListener(this);
		// The only place the dialog becomes visible, reached once, on the first successful fetch.
		setVisible(true);
	}
	
	/**************************************************************************
	* Sets the column widths for the neighbor cache table
	* return		: void
	**************************************************************************/
	private void setupColumnWidths() {
		
		// Each column gets the same preferred and current width plus the shared minimum, so the
		// table starts at these widths.
		TableColumnModel tcm = m_DestCacheTable.getColumnModel();
		TableColumn column;
	
		column = tcm.getColumn(LAST_UPDATE_TIME_COL);	
		column.setPreferredWidth(LAST_UPDATE_TIME_WIDTH);
		column.setWidth(LAST_UPDATE_TIME_WIDTH);
		column.setMinWidth(COLUMN_MIN_WIDTH);
		
		column = tcm.getColumn(DESTINATION_IP_COL);
		column.setPreferredWidth(NEIGHBOR_IP_WIDTH);
		column.setWidth(NEIGHBOR_IP_WIDTH);
		column.setMinWidth(COLUMN_MIN_WIDTH);

		column = tcm.getColumn(NEXT_HOP_IP_COL);
		column.setPreferredWidth(NEIGHBOR_MAC_WIDTH);
		column.setWidth(NEIGHBOR_MAC_WIDTH);
		column.setMinWidth(COLUMN_MIN_WIDTH);
		
		column = tcm.getColumn(PATH_MTU_COL);
		column.setPreferredWidth(STATE_WIDTH);
		column.setWidth(STATE_WIDTH);
		column.setMinWidth(COLUMN_MIN_WIDTH);
		
		column = tcm.getColumn(FLAGS_COL);
		column.setPreferredWidth(FLAGS_WIDTH);
		column.setWidth(FLAGS_WIDTH);
		column.setMinWidth(COLUMN_MIN_WIDTH);
	}

	/**************************************************************************
	* Sets up the table renderers
	* return		: void
	**************************************************************************/
	private void setupRenderers() {
		// One header renderer is shared by all five columns, and every column's cells use the
		// centered string renderer.
		MultiLineHeaderRenderer MultiLineHeaderRenderer = new MultiLineHeaderRenderer();
		DefaultTableCellRenderer centeredNumberRenderer = new DefaultTableCellRenderer();
		DefaultTableCellRenderer centeredStringRenderer = new DefaultTableCellRenderer();

		centeredNumberRenderer.setHorizontalTextPosition(SwingConstants.CENTER);
		centeredNumberRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		centeredStringRenderer.setHorizontalTextPosition(SwingConstants.CENTER);
		centeredStringRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		
		//set background to parent's background so it looks like a label, not a text field
		centeredNumberRenderer.setBackground(UIManager.getColor("control"));
		centeredStringRenderer.setBackground(UIManager.getColor("control"));

		// Renderers are set on TableColumn objects, so they are lost if the table rebuilds its
		// columns and must be set again.
		TableColumnModel cmd = m_DestCacheTable.getColumnModel();
		TableColumn ColumnModel;

		// Column 1 - Last Update Time Column
		ColumnModel = cmd.getColumn(LAST_UPDATE_TIME_COL);
		ColumnModel.setCellRenderer(centeredStringRenderer);
		ColumnModel.setHeaderRenderer(MultiLineHeaderRenderer);
				
		// Column 2 - Destination IP column
		ColumnModel = cmd.getColumn(DESTINATION_IP_COL);
		ColumnModel.setCellRenderer(centeredStringRenderer);	
		ColumnModel.setHeaderRenderer(MultiLineHeaderRenderer);
		
		// Column 3 - Next Hop IP column
		ColumnModel = cmd.getColumn(NEXT_HOP_IP_COL);
		ColumnModel.setCellRenderer(centeredStringRenderer);
		ColumnModel.setHeaderRenderer(MultiLineHeaderRenderer);
		
		// Column 4 - Path MTU column
		ColumnModel = cmd.getColumn(PATH_MTU_COL);
		ColumnModel.setCellRenderer(centeredStringRenderer);
		ColumnModel.setHeaderRenderer(MultiLineHeaderRenderer);
		
		// Column 5 - Flags column
		ColumnModel = cmd.getColumn(FLAGS_COL);
		ColumnModel.setCellRenderer(centeredStringRenderer);
		ColumnModel.setHeaderRenderer(MultiLineHeaderRenderer);
	}

	/**************************************************************************
	* Requests the neighbor cache of the HBA
	* return		: void
	**************************************************************************/
	private void requestErrorLogInfo() { 
		// The operation runs against the host that IscsiTreeControl maps to this HBA.
		FullHost rhost = IscsiTreeControl.instance().getFullHost(m_HBA);
		
		GetNeighborCacheOperation op = 
			new GetNeighborCacheOperation(m_HBA.getInstanceNumber(), rhost, m_HBA);					
		
		// The listener is registered before queueing so the completion cannot be missed;
		// operationComplete removes it, so each request yields one callback here.
		op.addListener(this);
		IscsiTreeControl.instance().addOperation( op, rhost );
	}

	//***********************************************************************
	// Implementation from ActionListener - must handle action events from the
	//  buttons on the panel
	//***********************************************************************

	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		setAction(src);
	}
	
	/**************************************************************************
	* Carries out the appropriate operation for the button clicked
	* input		  : obj = source object for action
	* return		: void
	**************************************************************************/
	private void setAction(final Object obj) {
		// Matches by identity against the two buttons; other sources are ignored. A refresh only
		// queues a fetch, and the table changes later in operationComplete.
		if(obj == m_refreshButton){
			requestErrorLogInfo();			
		}else if(obj == m_closeButton){
			// dispose() does not deliver windowClosing, so the active mark must be cleared here
			// for the close button path.
			m_HBA.setNeighborCacheActive(false);
			dispose();
		}
	}

  	//***************************************************************************
	// Implementation from OperationListener
	//***************************************************************************
	public void operationStarted(OperationEvent e) {
	}

	/**
	 * The exact-class check means events from other operation types, including subclasses, fall
	 * through untouched.
	 */
	public void operationComplete(OperationEvent e) {
		Object src = e.getSource();		

		if (src.getClass() == GetNeighborCacheOperation.class) {		
			GetNeighborCacheOperation op = (GetNeighborCacheOperation)src;
			
			op.removeListener(this);
			
			// Status 0 is success; any other value takes the error branch.
			if(op.getStatus() == 0){
				if(m_initialDataRequest){
					m_initialDataRequest = false;
					createNeighborCacheDialog();
				}else{
					// setDataVector announces a structure change, after which the table can
					// rebuild its columns, so renderers and widths are applied again.
					m_NeighborCacheModel.setDataVector(m_HBA.getNeighborCache().getNeighborCacheEntries(), NEIGHBOR_CACHE_TABLE_HEADINGS);
					setupRenderers();
					setupColumnWidths();
				}
			}else{				
				// A failed first fetch leaves no dialog, so clearing the mark is the only cleanup;
				// a failed refresh keeps the dialog open with its old rows.
				if(m_initialDataRequest){
					m_HBA.setNeighborCacheActive(false);
				}
				// Parented to the main window because this dialog may never have been built.
				IscsiTreeControl.instance().showMessageDialogWithSyncLater(
						IscsiTreeControl.instance().getMainWindow(),
						iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.neighborcache.refresh.error.message"),
						iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.neighborcache.refresh.error.title"),
						JOptionPane.ERROR_MESSAGE);
			}
			op = null;
		}
	}

	/**
	 * Progress updates are ignored; only completion changes the dialog.
	 */
	public void operationUpdate(OperationEvent e) {
	}
	 
	//***********************************************************************
	// Implementation from WindowListener - must catch the window closing
	//  event and mark the neighbor cache as no longer active.
	//***********************************************************************
	
	public void windowClosing(final WindowEvent e) {
		// Covers closing through the window frame; the close button path clears the mark in
		// setAction.
		m_HBA.setNeighborCacheActive(false);
	}
	
	public void windowClosed(WindowEvent e) {
		//nothing to do here	
	}
   
	public void windowOpened(WindowEvent e) {
		//nothing to do here	
	}
	
	public void windowIconified(WindowEvent e) {
		//nothing to do here	
	}
	
	public void windowDeiconified(WindowEvent e) {
		//nothing to do here	
	}
	
	public void windowDeactivated(WindowEvent e) {
		//nothing to do here	
	}

	public void windowActivated(WindowEvent e) {
		//nothing to do here	
	}
}

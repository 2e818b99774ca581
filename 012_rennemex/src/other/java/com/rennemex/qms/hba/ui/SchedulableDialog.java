/*
 * Shows a dialog listing four fixed check items, each with an enable checkbox and a brief
 * description, and runs the enabled ones against a chosen host and adapter. The nested table model
 * owns the item list and feeds the JTable, a sort adapter wraps that model, and the dialog keeps
 * the "enable all" checkbox in step with the item flags after every change. Selecting a row shows
 * that item's detailed description below the table. Right-clicking the first column's header opens
 * a popup to enable, disable or invert every item. Execute runs either the selected row or all
 * enabled rows.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.ui.tools.SortControl;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.Trace;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

public class SchedulableDialog extends JDialog
{
	
	private ConnectionManager m_Connections = ConnectionManager.instance();
	
	JTextArea m_DescriptionjTextArea = new JTextArea();
	JScrollPane m_jScrollPane = null;
	JTable m_SchedulejTable = null;
	GridBagLayout m_gridBagLayout = new GridBagLayout();
	TitledBorder titledBorder1;
	JPanel m_ButtonjPanel = new JPanel();
	JButton m_OKjButton = new JButton();
	JButton m_ExecutejButton = new JButton();
	JButton m_CanceljButton = new JButton();
	
	JCheckBox m_EnableAllCheckBox = new JCheckBox();
	/**
	 * Must stay below the checkbox field: field initializers run in source order, so the model
	 * receives the already-built checkbox and can update it from setValueAt.
	 */
	SchedulableTableModel m_SchedulableTableModel = new SchedulableTableModel(this, m_EnableAllCheckBox);	
	public SortModelAdapter m_sma = null;
	private SortControl m_sc = null;	
	private JPopupMenu popup = null;
	/**
	 * Handed to each item through setContext just before action(); if either is null, Execute is
	 * disabled at the end of jbInit.
	 */
	Host m_Host = null;
	Adapter m_Adapter = null;
	
	private final String CLASS_NAME = "SchedulableDialog";
	
	// =========================================================================
	// Constructors
	// =========================================================================
	
	public SchedulableDialog(JFrame owner, String title, boolean modal, Host host, Adapter adapter
			) throws HeadlessException
	{
		super(owner, title, modal);
		m_Host = host;
		m_Adapter = adapter;
		// Any failure while building the UI is only printed, so the dialog can still be shown with
		// whatever parts were set up before the failure.
		try
		{
			jbInit ();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}

	// ========================================================================
	// Methods
	// ========================================================================

	private void jbInit() throws Exception
	{
		m_EnableAllCheckBox.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				enableAllPressed();
				
			}
		});
		
		titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(178, 178, 178)), "Detailed Description");
		m_DescriptionjTextArea.setBorder(titledBorder1);
		m_DescriptionjTextArea.setToolTipText("");
		// Four lines of spaces give the text area a preferred size of four rows of that width,
		// which pack() uses to size the description area before any row is chosen.
		m_DescriptionjTextArea.setText("                                   \n" + 
										"                                   \n" +
										"                                   \n" +
										"                                   \n");
		this.getContentPane().setLayout(m_gridBagLayout);


		m_OKjButton.setText("OK");
		m_OKjButton.addActionListener(new SchedulableDialog_m_OKjButton_actionAdapter(this));
		
		m_ExecutejButton.setText("Execute");
		m_ExecutejButton.addActionListener(new SchedulableDialog_m_ExecutejButton_actionAdapter(this));

		m_CanceljButton.setText("Cancel");
		m_CanceljButton.addActionListener(new SchedulableDialog_m_CanceljButton_actionAdapter(this));
		
		m_SchedulejTable = new JTable();
		m_SchedulejTable.setModel(m_SchedulableTableModel);

		JTableHeader header = m_SchedulejTable.getTableHeader();
		header.addMouseListener(new MouseAdapter() 
		{
			public void mouseReleased(MouseEvent e) 
			{
				header_mouseReleased(e);
			}	
		});
		
		
		// The sort adapter wraps the same model, and the bulk enable, disable and invert actions
		// fire change events on both so views of either one refresh.
		m_sma = new SortModelAdapter(m_SchedulableTableModel);
		m_sc = new SortControl();
		m_sc.setSortableModel(m_sma);
		m_SchedulejTable.setModel(m_SchedulableTableModel);
		m_sc.install(m_SchedulejTable,1,false);
		// Column 0 uses this renderer because the model reports JCheckBox as that column's class,
		// even though the cell values are Booleans.
		m_SchedulejTable.setDefaultRenderer(JCheckBox.class, new ConfigWizardEnableCellRenderer());		
		m_SchedulejTable.setBackground(Color.white);
		m_SchedulejTable.setPreferredScrollableViewportSize(new Dimension(300, 50));
		m_SchedulejTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		JTableHeader table_header = m_SchedulejTable.getTableHeader();
		table_header.setReorderingAllowed(false);		
		
		m_DescriptionjTextArea.setEditable(false);
		
		ListSelectionModel rowSM = m_SchedulejTable.getSelectionModel();
		rowSM.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Skipping intermediate events means the description is replaced once, when a
				// click or drag selection settles.
				if (e.getValueIsAdjusting())
					return;
					
				String strTrace = "SchedulableDialog.ListSelectionListener.valueChanged";
				Trace.traceAt(900, "IN " + strTrace + ".");
				
				ListSelectionModel lsm = (ListSelectionModel)e.getSource();
				if (!lsm.isSelectionEmpty()) 
				{
					// The view row index is passed straight to the model, so the description shown
					// is that of the model item at the same position.
					int iSelectedRow = m_SchedulejTable.getSelectedRow();
					Schedulable item = m_SchedulableTableModel.getSchedulableItem(iSelectedRow);
					String description = item.getDetailedDescription();
					m_DescriptionjTextArea.setText(description);
				}
			
				Trace.traceAt(900, "OUT " + strTrace + ".");
			}
		});

			
		m_jScrollPane = new JScrollPane(m_SchedulejTable);
		m_jScrollPane.setBackground(Color.white);
		
		m_EnableAllCheckBox.setText(HBAConstants.getString("enable_all"));
		
		// Grid rows from top: checkbox at 0, table at 1, description at 3 spanning two rows,
		// buttons at 6; only the table and description have weight, so they share any extra space
		// when the dialog is resized.
		this.getContentPane().add(m_jScrollPane          ,    new GridBagConstraints(0, 1, 1, 1,  1.0, 1.0 ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		this.getContentPane().add(m_DescriptionjTextArea ,    new GridBagConstraints(0, 3, 1, 2,  1.0, 1.0 ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		this.getContentPane().add(m_ButtonjPanel         ,    new GridBagConstraints(0, 6, 1, 1,  0.0, 0.0 ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		m_ButtonjPanel.add(m_ExecutejButton );
		m_ButtonjPanel.add(m_CanceljButton );

		this.getContentPane().add(m_EnableAllCheckBox, new GridBagConstraints(0, 0, 1, 1,  0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));


		// Min, max, preferred and current width all set to 70 pin the enable column, leaving
		// resize changes to the description column; the checkbox editor hands setValueAt a
		// Boolean.
		m_SchedulejTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(new JCheckBox()));
		m_SchedulejTable.getColumnModel().getColumn(0).setWidth(70);
		m_SchedulejTable.getColumnModel().getColumn(0).setMinWidth(70);
		m_SchedulejTable.getColumnModel().getColumn(0).setMaxWidth(70);
		m_SchedulejTable.getColumnModel().getColumn(0).setPreferredWidth(70);				
		pack();
		
		
		// Initial sync: on first display the checkbox reflects whether every item starts enabled.
		if (m_SchedulableTableModel.areAllEnabled() == true)
			m_EnableAllCheckBox.setSelected(true);
		else
			m_EnableAllCheckBox.setSelected(false);
		
		// Without a host and adapter there is no context to run items in, so Execute stays greyed
		// out.
		if ( (m_Host == null) || (m_Adapter== null) )
			m_ExecutejButton.setEnabled(false);
		
	}
	
	
	private void enableAllPressed()
	{
		if (m_EnableAllCheckBox.isSelected() == true)
			enableAll();
		else
			disableAll();
		
	}
	
	/**
	 * Works on the array copy from the model, but the elements are the model's own items, so
	 * setEnabled changes what the table shows.
	 */
	private void enableAll()
	{
		int iColumns = m_SchedulejTable.getColumnCount();
		int iRows = m_SchedulejTable.getRowCount();
		Object[] items = null;
		
		items = m_SchedulableTableModel.getAllSchedulableItems();
		for(int i=0; i< items.length; i++)
			if (items[i] != null)
				((Schedulable)items[i]).setEnabled(true);
		
		
			
		// After all items are enabled, areAllEnabled returns true, so the box ends up selected.
		m_sma.fireTableDataChanged();
		m_SchedulableTableModel.fireTableDataChanged();
		if (m_SchedulableTableModel.areAllEnabled() == true)
			m_EnableAllCheckBox.setSelected(true); 
		else
			m_EnableAllCheckBox.setSelected(false); 
		
		validate();

	}
	
	
	void enableAlljButton_mousePressed(MouseEvent e) 
	{
		enableAll();
	}


	private void disableAll()
	{
		int iColumns = m_SchedulejTable.getColumnCount();
		int iRows = m_SchedulejTable.getRowCount();
		Object[] items = null;

		items = m_SchedulableTableModel.getAllSchedulableItems();
		for(int i=0; i< items.length; i++)
			if ((items[i] != null)  && (items[i] != null) )
				((Schedulable)items[i]).setEnabled(false);
		
		
			
		m_sma.fireTableDataChanged();
		m_SchedulableTableModel.fireTableDataChanged();
		if (m_SchedulableTableModel.areAllEnabled() == true)
			m_EnableAllCheckBox.setSelected(true); 
		else
			m_EnableAllCheckBox.setSelected(false); 
		
		validate();
	}
	
	
	
	void disableAlljButton_mousePressed(MouseEvent e)
	{
		disableAll();	
	}





	/**
	 * Flips each item on its own; with four items enabled, disabled, enabled, disabled the result
	 * is disabled, enabled, disabled, enabled, and the checkbox is cleared because not all are
	 * enabled.
	 */
	void invertStatejButton_mousePressed(MouseEvent e) 
	{
		int iColumns = m_SchedulejTable.getColumnCount();
		int iRows = m_SchedulejTable.getRowCount();
		Object[] items = null;

		items = m_SchedulableTableModel.getAllSchedulableItems();
		for(int i=0; i< items.length; i++)
			if (items[i] != null) 
			{
				boolean bValue = ((Schedulable)items[i]).isEnabled();
				bValue=!bValue;
				((Schedulable)items[i]).setEnabled(bValue);
			}
			
		m_sma.fireTableDataChanged();
		m_SchedulableTableModel.fireTableDataChanged();
		if (m_SchedulableTableModel.areAllEnabled() == true)
			m_EnableAllCheckBox.setSelected(true); 
		else
			m_EnableAllCheckBox.setSelected(false); 
		
		validate();
	}





	/**
	 * Builds a fresh context menu for the header each time a right click is released over the
	 * first column; other clicks only hide any earlier popup.
	 */
	void header_mouseReleased(MouseEvent e) 
	{
		int iSelectedColumn = m_SchedulejTable.columnAtPoint(e.getPoint());
		int iSelectedRow = m_SchedulejTable.rowAtPoint(e.getPoint());
		

		// The previous popup is hidden on every release, even a left click that goes on to return
		// early.
		if (popup != null)
			popup.setVisible(false);
			
		
		int iColumn = 0;
		// The comparisons are exact, so a right click with another modifier held (for example
		// shift) does not match and opens no popup.
		int iModifier = 4;
		// Mac OS X reports the context click as ctrl + button 1
		if(System.getProperty("os.name").startsWith("Mac OS X"))
		{
		    iModifier = 18;
		}
		// Only a right click (or its Mac equivalent) opens the popup
		if ((e.getModifiers() != iModifier) && (e.getModifiers() != MouseEvent.BUTTON3_MASK))
			return;

		// work out which menu entries apply and sync the enable-all checkbox
		boolean bEnableAll = false;
		boolean bDisableAll = false;
		int iRows = m_SchedulejTable.getRowCount();
		Schedulable item = null;
		// Example: with every item enabled, only bDisableAll becomes true, so the menu offers
		// disable-all and invert but not enable-all.
		for(int i=0; i< iRows; i++)
		{
			item = (Schedulable)m_SchedulableTableModel.getSchedulableItem(i);
			if (item != null) 
			{
				if (item.isEnabled() == false)
					bEnableAll = true;
				else
					bDisableAll = true;
			}
		}

		if (m_SchedulableTableModel.areAllEnabled() == true)
			m_EnableAllCheckBox.setSelected(true);
		else
			m_EnableAllCheckBox.setSelected(false);
		
		// With iColumn at 0 this returns only when columnAtPoint gives -1, that is, when the
		// release is outside every column.
		if ((iSelectedColumn < iColumn) && (iSelectedColumn != 0))
		{
			return;
		}
		
		// A header release on column 1 builds this menu but adds nothing, so bDisplay stays false
		// and it is not shown.
		popup = new JPopupMenu();

		boolean bDisplay = false;
		if (iSelectedColumn == 0)
		{
			if (bEnableAll == true)
			{
				JMenuItem enableAll = new JMenuItem(HBAConstants.getString("fibre_lun_cfg_enable_all_luns"));
				enableAll.addMouseListener(new MouseAdapter() 
				{
					public void mouseReleased(MouseEvent e) 
					{
						enableAlljButton_mousePressed(e);
					}	
				});
				popup.add(enableAll);
				bDisplay = true;
			}
			
			if (bDisableAll == true)
			{
				JMenuItem disableAll = new JMenuItem(HBAConstants.getString("fibre_lun_cfg_disable_all_luns"));
				disableAll.addMouseListener(new MouseAdapter() 
				{
					public void mouseReleased(MouseEvent e) 
					{
						disableAlljButton_mousePressed(e);
					}	
				});
				popup.add(disableAll);
				bDisplay = true;
			}
			
			JMenuItem invertState= new JMenuItem(HBAConstants.getString("fibre_lun_cfg_invert_state"));
			invertState.addMouseListener(new MouseAdapter() 
			{
				public void mouseReleased(MouseEvent e) 
				{
					invertStatejButton_mousePressed(e);
				}	
			});
			popup.add(invertState);
			bDisplay = true;
		}

		// Clearing the selection makes Execute act on all enabled items afterwards, and it leaves
		// the description text as it was.
		m_SchedulejTable.clearSelection();
		// The popup is placed 20 pixels right of the clicked column's left edge, at the vertical
		// centre of the cell rectangle that getCellRect returns for the row found under the header
		// point.
		if (bDisplay == true)
			popup.show(e.getComponent(),	(	(int)(m_SchedulejTable.getCellRect(iSelectedRow, iSelectedColumn, true).getX()) + 20), 
											(int)(m_SchedulejTable.getCellRect(iSelectedRow, iSelectedColumn, true).getCenterY()));
	}
	
	
	void m_OKjButton_actionPerformed(ActionEvent e) 
	{
		this.setVisible(false);
	}





	void m_CanceljButton_actionPerformed(ActionEvent e) 
	{
		this.setVisible(false);		
	}

	




	
	/**
	 * No selection (row -1) runs every enabled item; a selection runs only that row, and only if
	 * it is enabled, so a disabled selected row does nothing.
	 */
	void m_ExecutejButton_actionPerformed(ActionEvent e)
	{	
			int iSelectedRow = m_SchedulejTable.getSelectedRow();

			if (iSelectedRow == -1)
			{
				int iRows = m_SchedulejTable.getRowCount();
				Schedulable item = null;
				// Items run one after another on the calling thread, in model order, each given
				// the host and adapter just before its action.
				for(int i=0; i< iRows; i++)
				{
					item = (Schedulable)m_SchedulableTableModel.getSchedulableItem(i);
					if (item.isEnabled() == true)
					{	
						item.setContext(m_Host, m_Adapter);
						item.action();
					}					
				}			
			}
			else
			{
				Schedulable item = m_SchedulableTableModel.getSchedulableItem(iSelectedRow);
				if (item.isEnabled() == true)
				{
					item.setContext(m_Host, m_Adapter);
					item.action();
				}
			}
		
	}
	

	/**
	 * Filled on the first model construction and reused after that, so each class is looked up at
	 * most once.
	 */
	static Class jCheckBoxClass;
	static Class stringClass;

	// Resolves a class by name, turning a missing class into a NoClassDefFoundError
	static Class classForName(String className)
	{
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}














	// =======================================================================
	public static class SchedulableTableModel extends AbstractTableModel 
	{
		/**
		 * Holds the Schedulable items in row order; rows are fixed at construction and only their
		 * enabled flags change.
		 */
		Vector m_Schedulable;
		private String[]columnNames ;
		JCheckBox m_EnableAllCheckBox ;
		private Class[] columnClasses ;
		private final SchedulableDialog dialog;
		
		public SchedulableTableModel(SchedulableDialog dialog, JCheckBox enableAll)
		{
			this.dialog = dialog;
			m_Schedulable = null;
			columnNames = new String[] 	{	
										  	HBAConstants.getString("Schedule_Enable"),
										  	HBAConstants.getString("Schedule_Description"),
													};

			m_EnableAllCheckBox = null;				
			// Column 0 reports JCheckBox, which selects the dialog's checkbox renderer; column 1
			// reports String.
			columnClasses = new Class[] 	{ 
												jCheckBoxClass == null ? (jCheckBoxClass = classForName("javax.swing.JCheckBox")) : jCheckBoxClass,
												stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
									};

			
			this.m_EnableAllCheckBox = enableAll;
			m_Schedulable = new Vector();
			

			DriverVersionCheckSchedulableItem 		DriverVersionCheck 			= new DriverVersionCheckSchedulableItem();
			SolarisDriverVersionCheckSchedulableItem 	SolarisDriverVersionCheck 	= new SolarisDriverVersionCheckSchedulableItem();
			LinuxDriverVersionCheckSchedulableItem 	LinuxDriverVersionCheck 	= new LinuxDriverVersionCheckSchedulableItem();

			ApplicationCheckSchedulableItem 		AppVersionCheck 			= new ApplicationCheckSchedulableItem();
			
			// Row order follows insertion: application check first, then the three driver version
			// checks.
			m_Schedulable.add(AppVersionCheck);
			m_Schedulable.add(DriverVersionCheck);
			m_Schedulable.add(SolarisDriverVersionCheck);
			m_Schedulable.add(LinuxDriverVersionCheck);
			
			
		}

		public int getColumnCount() 
		{
		
			return columnNames.length;
		}

		/**
		 * Vector.toArray returns a new array, but it holds the same item objects, so changes to
		 * them reach the model.
		 */
		public Object[] getAllSchedulableItems()
		{
			return m_Schedulable.toArray();	
		}
		/**
		 * Null entries are skipped, and an empty model gives true, which would show the checkbox
		 * selected.
		 */
		public boolean areAllEnabled()
		{
			boolean bALLEnabled = true;

			Schedulable checkSchedule = null;
			int iRow = this.getRowCount();
			for (int i=0; i< iRow; i++)
			{
				checkSchedule = (Schedulable)m_Schedulable.elementAt(i);
				if (checkSchedule != null)
				{
					if (checkSchedule.isEnabled() == false)
						bALLEnabled = false;				
				}
			}
			
			return bALLEnabled;	
			
		}

		public int getRowCount() {
			
			int iRow = 0;			
			iRow = m_Schedulable.size();
			
			return iRow;
		}
		
		/**
		 * elementAt throws ArrayIndexOutOfBoundsException for -1 or any row past the end, so
		 * callers must pass a valid index.
		 */
		public Schedulable getSchedulableItem(int iRow) 
		{
			return  (Schedulable)m_Schedulable.elementAt(iRow);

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
		 * getColumnCount is 2, so the table only asks for columns 0 and 1; the default case
		 * returns the item itself.
		 */
		public Object getValueAt(int row, int col) 
		{
			Schedulable item = (Schedulable)m_Schedulable.elementAt(row);
				

			switch (col)
			{
				case 0:
					if (item.isEnabled() == true)
						return new java.lang.Boolean(true);
					else
						return new java.lang.Boolean(false);
				case 1:
					return item.getBriefDescription();
					
				default:
					return item;
			}
			
		}
		
		/**
		 * Only the enable flag can be edited; descriptions are read-only.
		 */
		public boolean isCellEditable(int row, int column)
		{
			if (column == 0)
				return true;
			
			return false;
		}

		public void setValueAt(Object value, int row, int col) 
		{
			Schedulable item = (Schedulable)m_Schedulable.elementAt(row);
			
			// Every edit is logged at warning level with the incoming value.
			Trace.warn("Got value:  " + value + ".");
				
			switch (col)
			{
				case 0:
					// The cast expects the Boolean produced by the column's checkbox editor; any
					// other type throws ClassCastException.
					Boolean valueBoolean = (Boolean)value;
					if (valueBoolean.booleanValue() == true)
					{
						item.setEnabled(true);
						dialog.repaint();
					}
					else
					{
						item.setEnabled(false);
						dialog.repaint();
						
					}
					// Keeps the header checkbox consistent with per-row edits: clearing one of
					// four enabled rows clears it, and enabling the last disabled row selects it.
					if (areAllEnabled() == true)
						m_EnableAllCheckBox.setSelected(true);
					else
						m_EnableAllCheckBox.setSelected(false);
					return;
				case 1:
				
				default:
					return; 
				
			}

	    }
	}



}

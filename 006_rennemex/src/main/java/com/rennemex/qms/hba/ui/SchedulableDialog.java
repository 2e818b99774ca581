package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.ui.MainFrame;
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
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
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

/**
 * Dialog listing schedulable checks with an enable flag each; Execute runs the enabled ones, but
 * only when both a host and an adapter are set.
 */
public class SchedulableDialog extends JDialog {

	// connections singleton
	private ConnectionManager m_Connections = ConnectionManager.instance();
	// descritopn text area
	JTextArea m_DescriptionjTextArea = new JTextArea();
	// generate a scrollable table
	JScrollPane m_jScrollPane = null;
	// schedule table
	JTable m_SchedulejTable = null;
	// layout for window
	GridBagLayout m_gridBagLayout = new GridBagLayout();
	// border for textaread
	TitledBorder titledBorder1;
	// button panel - holds the execute and cancel buttons
	JPanel m_ButtonjPanel = new JPanel();
	// ok button
	JButton m_OKjButton = new JButton();
	// execute button
	JButton m_ExecutejButton = new JButton();
	// cancel button
	JButton m_CanceljButton = new JButton();
	// checkbox for enable all
	JCheckBox m_EnableAllCheckBox = new JCheckBox();
	// table model
	SchedulableTableModel m_SchedulableTableModel = new SchedulableTableModel(
			this, m_EnableAllCheckBox, m_ExecutejButton);
	// sortable model
	public SortModelAdapter m_sma = null;
	// sort control
	private SortControl m_sc = null;
	// popup menu for some options
	private JPopupMenu popup = null;
	// curretly selected host
	Host m_Host = null;
	// currently selected adapter
	Adapter m_Adapter = null;

	// class name for tracing
	private final String CLASS_NAME = "SchedulableDialog";

	/**
	 * Host and adapter may be null; the dialog still opens, but Execute stays disabled and no item
	 * runs.
	 */
	public SchedulableDialog(JFrame owner, String title, boolean modal,
			Host host, Adapter adapter) throws HeadlessException {
		super(owner, title, modal);
		this.m_Host = host;
		this.m_Adapter = adapter;

		try {
			// Any exception from building the layout is only printed, so the dialog can be
			// returned partly built.
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * initialize the layout, including adding listctionlistener and action
	 * listeners
	 */
	private void jbInit() throws Exception {

		/* add action listener for the checkbox */
		m_EnableAllCheckBox.addActionListener(new ActionListener() {
			// The checkbox has already toggled when this fires, so enableAllPressed reads the new
			// state.
			public void actionPerformed(ActionEvent e) {
				enableAllPressed();
			}
		});
		/* set border of text area */
		titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(
				Color.white, new Color(178, 178, 178)), "Detailed Description");
		m_DescriptionjTextArea.setBorder(titledBorder1);
		// The padded blank lines give the text area a preferred height of about four rows before
		// pack() sizes the dialog.
		m_DescriptionjTextArea.setToolTipText("");
		m_DescriptionjTextArea
				.setText("                                   \n"
						+ "                                   \n"
						+ "                                   \n"
						+ "                                   \n");

		/* set layout of window */
		getContentPane().setLayout(m_gridBagLayout);

		/* ok button */
		m_OKjButton.setText("OK");
		m_OKjButton
				.addActionListener(new SchedulableDialog_m_OKjButton_actionAdapter(
						this));

		/* execute button */
		m_ExecutejButton.setText("Execute");
		m_ExecutejButton
				.addActionListener(new SchedulableDialog_m_ExecutejButton_actionAdapter(
						this));

		/* cancel button */
		m_CanceljButton.setText("Cancel");
		m_CanceljButton
				.addActionListener(new SchedulableDialog_m_CanceljButton_actionAdapter(
						this));

		/* table to contain schedulable opertaions */
		m_SchedulejTable = new JTable();
		/* set model of the table - this is a custom model */
		m_SchedulejTable.setModel(m_SchedulableTableModel);
		/* add a mouse listener tp the table header */
		JTableHeader header = m_SchedulejTable.getTableHeader();
		// The popup opens on release, after the header has finished handling the press.
		header.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				header_mouseReleased(e);
			}
		});
		/* add a sortable model adaptor for table sorting */
		m_sma = new SortModelAdapter(m_SchedulableTableModel);
		/* add sort control to the table header */
		m_sc = new SortControl();
		/* set sort model for the table */
		m_sc.setSortableModel(m_sma);

		/* set model again - may not be needed */
		m_SchedulejTable.setModel(m_SchedulableTableModel);

		/* install checkbox sort - may not be needed */
		m_sc.install(m_SchedulejTable, 1, false);

		/* set cell renderer of the table - this 'applies' the model data to teh
		 * table - it tells hte table how to layout the info */
		m_SchedulejTable.setDefaultRenderer(SchedulableDialog.jCheckBoxClass==null?(SchedulableDialog.jCheckBoxClass=SchedulableDialog.classForName("javax.swing.JCheckBox")):SchedulableDialog.jCheckBoxClass,
				new ConfigWizardEnableCellRenderer());

		/* set background color of table */
		m_SchedulejTable.setBackground(Color.white);
		/* set preferred size */
		m_SchedulejTable.setPreferredScrollableViewportSize(new Dimension(300,
				50));
		/* single selection mode */
		m_SchedulejTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		/* header cannot be re-ordered */
		JTableHeader table_header = m_SchedulejTable.getTableHeader();
		table_header.setReorderingAllowed(false);

		// The description is display-only; it is replaced whenever a row is selected.
		m_DescriptionjTextArea.setEditable(false);

		/* get a list selection model from the table */
		ListSelectionModel rowSM = m_SchedulejTable.getSelectionModel();

		/* add a listselectionlistener to handle selection evnets i.e. clicking
		 * on the table row */
		rowSM.addListSelectionListener(new ListSelectionListener() {
			/* called whenever selection changes */
			public void valueChanged(ListSelectionEvent e) {
				// Ignore extra messages.
				if (e.getValueIsAdjusting())
					return;
				String strTrace = CLASS_NAME + ".ListSelectionListener.valueChanged";
				Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + "." );
				// get selection model from list selection event
				ListSelectionModel lsm = (ListSelectionModel) e.getSource();
				// make sure its not null
				if (!lsm.isSelectionEmpty()) {
					// get selected row
					int iSelectedRow = m_SchedulejTable.getSelectedRow();
					// get selected item on that row
					Schedulable item = m_SchedulableTableModel
							.getSchedulableItem(iSelectedRow);
					// get its description
					String description = item.getDetailedDescription();
					// set the text to description in text area
					m_DescriptionjTextArea.setText(description);
				}
				Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + "." );
			}
		});

		// Wrapping the table in a scroll pane is what makes its header visible.
		m_jScrollPane = new JScrollPane(m_SchedulejTable);
		m_jScrollPane.setBackground(Color.white);

		/* set enable all checkbox label */
		m_EnableAllCheckBox.setText(HBAConstants.getString("enable_all"));

		/* add table scrollpane */
		getContentPane().add(
				m_jScrollPane,
				new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));

		/* add text area */
		getContentPane().add(
				m_DescriptionjTextArea,
				new GridBagConstraints(0, 3, 1, 2, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));

		/* add button panel */
		getContentPane().add(
				m_ButtonjPanel,
				new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
						0, 0));

		/* add 2 buttons to button panel */
		m_ButtonjPanel.add(m_ExecutejButton, null);
		m_ButtonjPanel.add(m_CanceljButton, null);
		/* add checkbox to enable all box */
		getContentPane().add(
				m_EnableAllCheckBox,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 0), 0, 0));

		/* table column cell edittor */
		m_SchedulejTable.getColumnModel().getColumn(0).setCellEditor(
				new DefaultCellEditor(new JCheckBox()));

		/* fixed width of 70 pixels for the first column */
		m_SchedulejTable.getColumnModel().getColumn(0).setWidth(70);
		// Setting min and max to 70 pins the enable column; setWidth alone would be overridden
		// when the table resizes its columns.
		m_SchedulejTable.getColumnModel().getColumn(0).setMinWidth(70);
		m_SchedulejTable.getColumnModel().getColumn(0).setMaxWidth(70);
		m_SchedulejTable.getColumnModel().getColumn(0).setPreferredWidth(70);
		/* pack dialog */
		pack();
		/* set checkbox/execute button status based on data - may not be needed */
		if (m_SchedulableTableModel.areAllEnabled()) {
			// The enable-all box mirrors the model: checked only when every item is enabled.
			m_EnableAllCheckBox.setSelected(true);
		} else {
			m_EnableAllCheckBox.setSelected(false);
		}
		// Execute needs at least one enabled item plus a non-null host and adapter; the same rule
		// is repeated after every change to the flags.
		if (m_SchedulableTableModel.areSomeEnabled() && m_Host != null
				&& m_Adapter != null) {
			m_ExecutejButton.setEnabled(true);
		} else {
			m_ExecutejButton.setEnabled(false);
		}

	}

	/**
	 * when enable all is pressed take action
	 */
	private void enableAllPressed() {
		// check is enabled
		if (m_EnableAllCheckBox.isSelected()) {
			// enable all
			enableAll();
		} else {
			// disable all
			disableAll();
		}
	}

	/**
	 * enable all - set all to enabled and refresh model/table
	 */
	private void enableAll() {
		// get column count
		int iColumnCount = m_SchedulejTable.getColumnCount();
		// row count
		int iRowCount = m_SchedulejTable.getRowCount();
		// row object
		Object[] items = null;
		// get all items
		items = m_SchedulableTableModel.getAllSchedulableItems();
		// for all items
		for (int i = 0; i < items.length; i++) {
			// check not null
			if (items[i] != null) {
				// cast to schedulable item
				((Schedulable) items[i]).setEnabled(true);
			} // found
		} // for
		// notify listeners sort
		m_sma.fireTableDataChanged();
		// notify listeners table model
		m_SchedulableTableModel.fireTableDataChanged();
		// adjust box/execute button status
		if (m_SchedulableTableModel.areAllEnabled()) {
			m_EnableAllCheckBox.setSelected(true);
		} else {
			m_EnableAllCheckBox.setSelected(false);
		}
		if (m_SchedulableTableModel.areSomeEnabled() && m_Host != null
				&& m_Adapter != null) {
			m_ExecutejButton.setEnabled(true);
		} else {
			m_ExecutejButton.setEnabled(false);
		}
		// Re-validate after the checkbox and button states have changed.
		validate();
	} // enableAll

	/**
	 * enable all button pressed - initiate enable all
	 * 
	 * @param e
	 *            mouse event - not used
	 */
	void enableAlljButton_mousePressed(MouseEvent e) {
		// Called from the header popup item.
		enableAll();
	}

	/**
	 * disable all - set all objects disabled and notify table
	 */
	private void disableAll() {
		// get column count
		int iColumnCount = m_SchedulejTable.getColumnCount();
		// get row count
		int iRowCount = m_SchedulejTable.getRowCount();
		// items
		Object[] items = null;
		// get all items
		items = m_SchedulableTableModel.getAllSchedulableItems();
		// loop
		for (int i = 0; i < items.length; i++) {
			// check not null
			if (items[i] != null) {
				// check not null again
				if (items[i] != null) {
					// cast to schedulable item and disable
					((Schedulable) items[i]).setEnabled(false);
				} // if found
			} // if found
		} // for
		// notify listeners sort
		m_sma.fireTableDataChanged();
		// notify listeners table model
		m_SchedulableTableModel.fireTableDataChanged();
		// adjust enable all checkbox /execute button status
		if (m_SchedulableTableModel.areAllEnabled()) {
			m_EnableAllCheckBox.setSelected(true);
		} else {
			m_EnableAllCheckBox.setSelected(false);
		}
		if (m_SchedulableTableModel.areSomeEnabled() && m_Host != null
				&& m_Adapter != null) {
			m_ExecutejButton.setEnabled(true);
		} else {
			m_ExecutejButton.setEnabled(false);
		}
		validate();
	}// disableAll

	/**
	 * disable button pressed on popup menu - call disable all
	 * 
	 * @param e
	 *            mouse event - not used
	 */
	void disableAlljButton_mousePressed(MouseEvent e) {
		// Called from the header popup item.
		disableAll();
	}

	/**
	 * toggle states
	 * 
	 * @param e
	 */
	void invertStatejButton_mousePressed(MouseEvent e) {
		int iColumnCount = m_SchedulejTable.getColumnCount();
		int iRowCount = m_SchedulejTable.getRowCount();
		Object[] items = null;
		items = m_SchedulableTableModel.getAllSchedulableItems();
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null) {
				// Each item flips on its own, so a mixed set stays mixed, with each flag reversed.
				boolean bValue = !((Schedulable) items[i]).isEnabled();
				((Schedulable) items[i]).setEnabled(bValue);
			}// found
		}// for

		// Both models are notified so the sort adapter and the table redraw with the new flags.
		m_sma.fireTableDataChanged();
		m_SchedulableTableModel.fireTableDataChanged();
		if (m_SchedulableTableModel.areAllEnabled()) {
			m_EnableAllCheckBox.setSelected(true);
		} else {
			m_EnableAllCheckBox.setSelected(false);
		}
		if (m_SchedulableTableModel.areSomeEnabled() && m_Host != null
				&& m_Adapter != null) {
			m_ExecutejButton.setEnabled(true);
		} else {
			m_ExecutejButton.setEnabled(false);
		}
		validate();
	}

	/**
	 * table header mouse released - shows the popup menu for the enable
	 * column on a right click
	 */
	void header_mouseReleased(MouseEvent e) {
		int iSelectedColumn = m_SchedulejTable.columnAtPoint(e.getPoint());
		int iSelectedRow = m_SchedulejTable.rowAtPoint(e.getPoint());
		if (popup != null) {
			popup.setVisible(false);
		}
		int iColumn = 0;
		// The popup opens only when the modifiers exactly equal this mask or BUTTON3_MASK, so a
		// right click with another key held is ignored.
		int iModifier = InputEvent.BUTTON3_MASK;
		// if mac machine - verify mouse
		if (System.getProperty("os.name").startsWith("Mac OS X")) {
			// On Mac OS X a Ctrl+primary click also counts as the popup gesture.
			iModifier = InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK;
		}
		// sanity check
		if (e.getModifiers() == iModifier || e.getModifiers() == InputEvent.BUTTON3_MASK) {
			// bEnableAll becomes true if any item is disabled, bDisableAll if any is enabled; each
			// decides whether its menu entry is offered.
			boolean bEnableAll = false;
			boolean bDisableAll = false;
			int iRowCount = m_SchedulejTable.getRowCount();
			Schedulable item = null;
			for (int i = 0; i < iRowCount; i++) {
				item = m_SchedulableTableModel.getSchedulableItem(i);
				if (item != null) {
					if (!item.isEnabled()) {
						bEnableAll = true;
					} else {
						bDisableAll = true;
					}
				} // found
			} // for

			// The checkbox and Execute states are refreshed before the popup is built.
			if (m_SchedulableTableModel.areAllEnabled()) {
				m_EnableAllCheckBox.setSelected(true);
			} else {
				m_EnableAllCheckBox.setSelected(false);
			}
			if (m_SchedulableTableModel.areSomeEnabled() && m_Host != null
					&& m_Adapter != null) {
				m_ExecutejButton.setEnabled(true);
			} else {
				m_ExecutejButton.setEnabled(false);
			}
			// if clicl outside of our columns range then return
			if(iSelectedColumn<iColumn&&iSelectedColumn!=0){
				// Since iColumn is 0, this returns only for a negative column, i.e. columnAtPoint
				// found no column under the click.
				return;
			}

			// create our popup menu
			popup = new JPopupMenu();
			// set default display false
			boolean bDisplay = false;

			// check column is right
			if (iSelectedColumn == 0) {
				// case enable not all
				if (bEnableAll) {
					// enable all menu
					JMenuItem enableAll = new JMenuItem(HBAConstants
							.getString("fibre_lun_cfg_enable_all_luns"));
					// The entry reacts to a mouse press on the item; no ActionListener is
					// registered.
					enableAll
							.addMouseListener(new java.awt.event.MouseAdapter() {
								public void mousePressed(MouseEvent e) {
									enableAlljButton_mousePressed(e);
								}
							});
					popup.add(enableAll);
					bDisplay = true;
				}// if
				// check if we need to disable all
				if (bDisableAll) {
					// disable all menu item
					JMenuItem disableAll = new JMenuItem(HBAConstants
							.getString("fibre_lun_cfg_disable_all_luns"));
					disableAll
							.addMouseListener(new java.awt.event.MouseAdapter() {
								public void mousePressed(MouseEvent e) {
									disableAlljButton_mousePressed(e);
								}
							});
					popup.add(disableAll);
					bDisplay = true;
				} // if
				// add menu item to popup to invert st
				JMenuItem invertState = new JMenuItem(HBAConstants
						.getString("fibre_lun_cfg_invert_state"));
				invertState.addMouseListener(new java.awt.event.MouseAdapter() {
					public void mousePressed(MouseEvent e) {
						invertStatejButton_mousePressed(e);
					}
				});
				// Invert is always offered for column 0, so a click there always shows the popup.
				popup.add(invertState);
				bDisplay = true;

			} // if

			// unclick the selected cell
			m_SchedulejTable.clearSelection();
			// check if we need to dislay
			if (bDisplay) {
				// display popup menu next to the cell
				popup.show(e.getComponent(), (int) m_SchedulejTable
						.getCellRect(iSelectedRow, iSelectedColumn, true).getX()+20,
						(int) m_SchedulejTable.getCellRect(iSelectedRow,
								iSelectedColumn, true).getCenterY());
			}// if
		}// if
	}// header_mouseReleased

	/**
	 * OK button pressed - exit dialog
	 * 
	 * @param e
	 *            event - not used
	 */
	void m_OKjButton_actionPerformed(ActionEvent e) {
		// OK only hides the dialog; enable flags already changed stay on the items.
		this.setVisible(false);
	}

	/**
	 * cancel buttn pressed - exit dialog
	 * 
	 * @param e
	 *            event - not used
	 */
	void m_CanceljButton_actionPerformed(ActionEvent e) {
		// Cancel only hides the dialog and does not undo flag changes.
		this.setVisible(false);
	}

	/**
	 * execute button pressed - run the selected item, or every enabled item
	 * if no row is selected
	 * 
	 * @param e
	 *            event - not used
	 */
	void m_ExecutejButton_actionPerformed(ActionEvent e) {
		// get currently selected row
		int iSelectedRow = m_SchedulejTable.getSelectedRow();
		Schedulable item = null;
		boolean bValid = false;
		// -1 means no row is selected: every enabled item runs. With a row selected, only that
		// item runs, even if others are enabled.
		if (iSelectedRow == -1) {
			int iRowCount = m_SchedulejTable.getRowCount();
			// loop over all items
			for (int i = 0; i < iRowCount; i++) {
				// get item from model
				item = m_SchedulableTableModel.getSchedulableItem(i);
				// set context
				if (item.isEnabled() && m_Host != null && m_Adapter != null) {
					// The context is set just before each action so the item acts on this dialog's
					// host and adapter.
					item.setContext(m_Host, m_Adapter);
					// execute action
					item.action();
					bValid = true;
				} // check if item is enabled
			} // for
		} else {
			item = m_SchedulableTableModel.getSchedulableItem(iSelectedRow);
			// A selected but disabled row runs nothing, and the failure message follows.
			if (item.isEnabled() && m_Host != null && m_Adapter != null) {
				item.setContext(m_Host, m_Adapter);
				// execute action
				item.action();
				bValid = true;
			} // check if item is enabled
		}

		// bValid is true if at least one action was started; it does not reflect what the action
		// itself returned.
		if (bValid) {
			JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants
					.getString("Schedule_Results_Check"), HBAConstants
					.getString("Schedule_Execute"),
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			JOptionPane.showMessageDialog(MainFrame.instance(), HBAConstants
					.getString("Schedule_Results_Failed"), HBAConstants
					.getString("Schedule_Execute"),
					JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * table mouse click - check if execute button should be enabled
	 */
	void m_SchedulejTable_mouseClicked(MouseEvent e) {
		// This check looks only at the enable flags, not at host or adapter.
		boolean bEnable = false;
		int iRowCount = m_SchedulejTable.getRowCount();
		Schedulable item = null;
		for (int i = 0; i < iRowCount; i++) {
			item = m_SchedulableTableModel.getSchedulableItem(i);
			if (item.isEnabled()) {
				bEnable = true;
				break;
			}
		}
		m_ExecutejButton.setEnabled(bEnable);
	}
	
	/**
	 * return class for name
	 * @param className
	 * @return
	 */
	static Class classForName(String className){
		// Wraps the checked ClassNotFoundException in an Error so the lookup can be used inside
		// expressions and field initializers.
		try{
			return Class.forName(className);
		} catch(ClassNotFoundException cnfe){
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
	
	/**
	 * Filled lazily on first use and shared by all instances; a concurrent first use only stores
	 * the same Class again.
	 */
	static Class jCheckBoxClass;
	static Class stringClass;	

	/**
	 * Model with two columns: the enable flag as a Boolean and the brief description. Rows are a
	 * fixed list of items created in the constructor.
	 */
	public static class SchedulableTableModel extends AbstractTableModel {

		// vector storing data
		Vector m_Schedulable;
		// column names
		private String columnNames[];
		// enable all checkbox
		JCheckBox m_EnableAllCheckBox;
		// execute button
		JButton m_ExecutejButton;
		// column classes
		private Class columnClasses[];
		/**
		 * Used to repaint and to read the dialog's host and adapter when a flag is edited.
		 */
		private final SchedulableDialog dialog;


		/**
		 * constructor
		 */
		public SchedulableTableModel(final SchedulableDialog dialog, JCheckBox enableAll, JButton execute) {
			// Runs from a field initializer of the dialog, before its constructor body, so
			// dialog.m_Host and m_Adapter are still null here. The checkbox and button passed in
			// are declared earlier and already exist.
			this.dialog=dialog;
			// init object
			m_Schedulable = null;
			// init column names
			columnNames = new String[] { HBAConstants.getString("Schedule_Enable"),
					HBAConstants.getString("Schedule_Description") };
			// init checkbox papram
			m_EnableAllCheckBox = null;
			// init execute button param
			m_ExecutejButton = null;

			// init column classes
			columnClasses = new Class[] { SchedulableDialog.jCheckBoxClass==null?(SchedulableDialog.jCheckBoxClass=SchedulableDialog.classForName("javax.swing.JCheckBox")):SchedulableDialog.jCheckBoxClass,
					SchedulableDialog.stringClass==null?(SchedulableDialog.stringClass=SchedulableDialog.classForName("java.lang.String")):SchedulableDialog.stringClass };
			
			// get enable all checkbox parm
			m_EnableAllCheckBox = enableAll;
			// get execute button param
			m_ExecutejButton = execute;

			// create data store - vector
			m_Schedulable = new Vector();

			/* create all supported schedulable objects */
			// driver version object
			DriverVersionCheckSchedulableItem driverVersionCheck = new DriverVersionCheckSchedulableItem();
			// solaris driver version
			SolarisDriverVersionCheckSchedulableItem solarisDriverVersionCheck = new SolarisDriverVersionCheckSchedulableItem();
			LinuxDriverVersionCheckSchedulableItem linuxDriverVersionCheck = new LinuxDriverVersionCheckSchedulableItem();
			// app version object
			ApplicationCheckSchedulableItem appVersionCheck = new ApplicationCheckSchedulableItem();

			// add schedulables to vector
			m_Schedulable.add(appVersionCheck);
			// Row order follows insertion order: application check first, then the generic,
			// Solaris and Linux driver checks. All four are added whatever the host platform.
			m_Schedulable.add(driverVersionCheck);
			m_Schedulable.add(solarisDriverVersionCheck);
			m_Schedulable.add(linuxDriverVersionCheck);
		}// constructor

		/**
		 * get column count
		 */
		public int getColumnCount() {

			return columnNames.length;
		}// getColumnCount


		/**
		 * return all schedulable items
		 * @return object array
		 */
		public Object[] getAllSchedulableItems() {

			// The array is new, but its elements are the model's own items, so setEnabled on them
			// changes the table data.
			return m_Schedulable.toArray();
		}

		/**
		 * An empty list counts as all enabled.
		 */
		public boolean areAllEnabled() {
			boolean bALLEnabled = true;
			// get row count
			int iRowCount = this.getRowCount();
			// object to check
			Schedulable checkSchedule = null;
			// loop over object
			for (int i = 0; i < iRowCount; i++) {
				// get item from vector
				checkSchedule = (Schedulable) m_Schedulable.elementAt(i);
				// check not null
				if (checkSchedule != null) {
					// check enabled
					if (!checkSchedule.isEnabled()) {
						// one is disabled so not all are enabled
						bALLEnabled = false;
					} // if disabled
				}// if found
			}// for

			return bALLEnabled;
		}// areAllEnabled

		/**
		 * An empty list counts as none enabled.
		 */
		public boolean areSomeEnabled() {
			boolean bSomeEnabled = false;
			// get row count
			int iRowCount = this.getRowCount();
			// object to check
			Schedulable checkSchedule = null;
			// loop over object
			for (int i = 0; i < iRowCount; i++) {
				// get item from vector
				checkSchedule = (Schedulable) m_Schedulable.elementAt(i);
				// check not null
				if (checkSchedule != null) {
					// check enabled
					if (checkSchedule.isEnabled()) {
						// at least one is enabled
						bSomeEnabled = true;
					} // if enabled
				}// if found
			}// for

			return bSomeEnabled;
		}// areSomeEnabled

		public int getRowCount() {
			int iRow = 0;
			// return size of vector
			iRow = m_Schedulable.size();

			return iRow;
		}

		public Schedulable getSchedulableItem(int iRow) {

			// An index outside 0..size-1, including -1, makes elementAt throw
			// ArrayIndexOutOfBoundsException.
			return (Schedulable) m_Schedulable.elementAt(iRow);
		}

		public String getColumnName(int col) {
			return columnNames[col];
		}

		/**
		 * Column 0 reports JCheckBox so the renderer the dialog registers for that class draws it.
		 * The cell values are still Boolean, and the editor is set directly on the column.
		 */
		public Class getColumnClass(int col) {

			return columnClasses[col];
		}

		/**
		 * get value call me bnck and ask for value in coln row
		 * 
		 * @param row
		 *            row index
		 * @param col
		 *            column index
		 * @return object at that cell - must be right object for column,
		 *         otherwise an exception will be thrown
		 */
		public Object getValueAt(int row, int col) {
			Schedulable item = (Schedulable) m_Schedulable.elementAt(row);
			switch (col) {
			case 0: // enabled
				if (item.isEnabled()) {
					return new Boolean(true);
				}
				return new Boolean(false);
			case 1: // description
				return item.getBriefDescription();
			default:
				// Not reached while the model has two columns.
				return item;
			} // switch
		} // getValueAt

		public boolean isCellEditable(int row, int column) {
			// Only the enable flag can be edited.
			if (column == 0) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * set value curcol back to me and allow me to change value at coln row
		 * if the cellditable method allows the column @ row to be edited.
		 * otherwise this will not be called
		 * 
		 * @param value
		 *            value to set.
		 * @param row
		 *            row index
		 * @param col
		 *            column index
		 */
		public void setValueAt(Object value, int row, int col) {
			// get schedulable item
			Schedulable item = (Schedulable) m_Schedulable.elementAt(row);
			// debug trace
			com.rennemex.util.Trace.warn("Got value:  " + value
					+ ".");
			// Edits to any column other than 0 are ignored.
			switch (col) {
			case 0:// enabled column - we have checked its editable

				// the value is the state of the item
				Boolean valueBoolean = (Boolean) value;
				// if true
				if (valueBoolean.booleanValue()) {// set item to true
					// The item is changed in place; repaint redraws it without firing a
					// table-changed event.
					item.setEnabled(true);
					// update table
					dialog.repaint();
				}// if
				else {// otherwise set to false and repaint
					item.setEnabled(false);
					// update table
					dialog.repaint();
				}// else

				// see if we need to enable make all enabled checkbox enabled
				if (areAllEnabled()) {
					// Keeps the enable-all box in step with a single-row edit.
					m_EnableAllCheckBox.setSelected(true);
				}
				// otherwise disable it
				else {
					m_EnableAllCheckBox.setSelected(false);
				}

				// see if we need to enable execute
				if (areSomeEnabled() && dialog.m_Host != null
						&& dialog.m_Adapter != null) {
					// Same Execute rule as the dialog: some item enabled and both host and adapter
					// present.
					m_ExecutejButton.setEnabled(true);
				} else {
					m_ExecutejButton.setEnabled(false);
				}

				return;
			}// switch: eitherway, we return

		}// setValueAt
	}

}

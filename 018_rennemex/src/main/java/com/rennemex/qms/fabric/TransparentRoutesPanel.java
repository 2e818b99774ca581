/*
 * Shows the transparent routes of a set of switches in a Swing table, one row per route, with a
 * button cell that opens a details dialog for that route. setSwitchList registers this panel as a
 * chassis listener on the connection switch and on each listed chassis, and as an event listener
 * on that switch's fabric. It and the matching events set needsUpdate and queue an
 * UpdateTableDataClass on the invoker. The update builds row strings and a parallel route list,
 * then swaps both into the table model and routeList together on the event dispatch thread. The
 * button editor uses routeList, indexed by table row, to pick the route whose details it shows.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.DeviceList;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.TransparentRoute;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.ui.tools.SmartScrollingTable;
import com.rennemex.util.ImageLoader;
import com.rennemex.util.Invoker;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class TransparentRoutesPanel extends JPanel implements
		ChassisEventListener, FabricEventListener, OrderedTab
{
	private static ImageIcon	infoButton			= new ImageIcon(ImageLoader.getImage("infoButton.gif"));
	TransparentRoutesTableModel	tableModel			= new TransparentRoutesTableModel();
	JTable						nodeTable			= new SmartScrollingTable(tableModel);
	Sanbox2						connectionSwitch	= null;
	Fabric						fabric				= null;
	List						switchList			= null;
	/**
	 * Read by the details editor on the event dispatch thread; only fillTable assigns it, on that
	 * thread and in the same step as the rows, so table row i and list index i stay matched.
	 */
	List						routeList			= null;
	/** Routes of the rows being built; becomes routeList when those rows are shown. */
	private List				pendingRouteList	= null;
	Invoker						invoker				= new Invoker();
	protected TransparentRouteDetails transparentRouteDialog = null;
	/**
	 * When true every row starts with a switch-name column, which shifts every other column index
	 * up by one.
	 */
	private boolean				showSwitchColumn;
	/**
	 * Set by event callbacks and cleared by the update runnable; volatile so a set from another
	 * thread is seen by a running addRouteNodes, which uses it to abandon an outdated build.
	 */
	private volatile boolean	needsUpdate			= false;

    /**
     * Constructor
     * @param showSwitchColumn should a column with the switch name be shown?
     */
	public TransparentRoutesPanel(boolean showSwitchColumn)
	{
		try
		{
			// Must be set before jbInit, which reads it to decide whether the switch column
			// exists.
			this.showSwitchColumn = showSwitchColumn;
			jbInit();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

	public int getTabOrder( )
	{
		return 0;
	}

	private void jbInit( ) throws Exception
	{
		// Columns are identified by their header text, and getColumn below looks them up by that
		// same text, so the resource strings must be distinct.
		if (showSwitchColumn)
			tableModel.addColumn(FabricTreeControl.getResource("TRTab.switch"));
		tableModel.addColumn(FabricTreeControl.getResource("TRTab.route")); // route #
		tableModel.addColumn(FabricTreeControl.getResource("TRTab.state")); // state
		tableModel.addColumn(FabricTreeControl.getResource("TRTab.deviceA")); // device A
		tableModel.addColumn(FabricTreeControl.getResource("TRTab.deviceB")); // device B
		tableModel.addColumn(FabricTreeControl.getResource("TRTab.details")); // details

		if (showSwitchColumn)
			nodeTable.getColumn(FabricTreeControl.getResource("TRTab.switch")).setPreferredWidth(100);
		nodeTable.getColumn(FabricTreeControl.getResource("TRTab.route")).setPreferredWidth(40);
		nodeTable.getColumn(FabricTreeControl.getResource("TRTab.state")).setPreferredWidth(80);
		nodeTable.getColumn(FabricTreeControl.getResource("TRTab.deviceA")).setPreferredWidth(180);
		nodeTable.getColumn(FabricTreeControl.getResource("TRTab.deviceB")).setPreferredWidth(180);
		nodeTable.getColumn(FabricTreeControl.getResource("TRTab.details")).setPreferredWidth(60);
		cleanoutTableData();
		setLayout(new GridLayout(1, 1));
		nodeTable.setPreferredScrollableViewportSize(new Dimension(500, 10));
		nodeTable.getTableHeader().setReorderingAllowed(false);
		nodeTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		JScrollPane nodeTablePane = new JScrollPane(nodeTable);
		nodeTablePane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		add(nodeTablePane);
	}

	public void cleanup( )
	{
		if (invoker != null)
		{
			invoker.dispose(false);
			invoker = null;
		}
	}

	void cleanoutTableData( )
	{
		sizeTable(0);
	}

	/**
	 * Sets the row count on the event dispatch thread and waits for it.
	 */
	private void sizeTable(int rows)
	{
		TableSizer asynchHandler = new TableSizer(rows);

		// SwingUtilities.invokeAndWait throws an Error when called on the event dispatch thread,
		// so in that case the sizer runs directly.
		if (SwingUtilities.isEventDispatchThread())
		{
			asynchHandler.run();
		}
		else
		{
			try
			{
				SwingUtilities.invokeAndWait(asynchHandler);
			}
			catch ( Exception e )
			{
				e.printStackTrace();
			}
		}
	}

	private class TableSizer implements Runnable
	{
		int	rows;

		public TableSizer(int rows)
		{
			this.rows = rows;
		}

		public void run( )
		{
			tableModel.setRowCount(rows);
		}
	}

	public int getOrder( )
	{
		return 80;
	}

	public synchronized void setSwitchList( Sanbox2 connectionSwitch, List switchList )
	{
		// The old switch and its fabric are unregistered first so their events no longer trigger
		// refreshes of this panel.
		if (this.connectionSwitch != null)
		{
			this.connectionSwitch.getEventHandler().removeChassisEventListener(this);
			if (fabric != null)
			{
				fabric.removeEventListener(this);
			}
		}
		this.connectionSwitch = connectionSwitch;
		if (this.connectionSwitch != null)
		{
			this.connectionSwitch.getEventHandler().addChassisEventListener(this);
			fabric = FabricList.getFabric(this.connectionSwitch);

			if (fabric != null)
			{
				fabric.addEventListener(this);
			}
		}
		else
		{
			fabric = null;
		}
		// The previous list is unregistered before it is replaced, since afterwards the panel no
		// longer holds a reference to it.
		registerToListen(this.switchList, false);
		this.switchList = switchList;
		registerToListen(this.switchList, true);
		// The flag is set before queueing; otherwise the queued runnable would find it clear and
		// return without rebuilding.
		needsUpdate = true;
		invoker.invokeLater(new UpdateTableDataClass());
	}

	public void registerToListen( List switchList, boolean toAdd )
	{
		Chassis chassis;

		if (switchList != null)
		{
			for ( int i = 0; i < switchList.size(); i++ )
			{
				chassis = (Chassis) switchList.get(i);
				if (toAdd)
				{
					chassis.getEventHandler().addChassisEventListener(this);
				}
				else
				{
					if (chassis != null)
						chassis.getEventHandler().removeChassisEventListener(this);
				}
			}
		}
	}

	public void receiveEvent( ChassisEvent chassisEvent )
	{
		int eventType = chassisEvent.getEventType();

		// Only these event codes schedule a refresh, and 548 counts only when the event reports
		// success.
		if (((eventType == 548)
		            && chassisEvent.isSuccessful())
		        || (eventType == 446)
		        || (eventType == 417))
		{ // schedule a table refresh
			needsUpdate = true;
			invoker.invokeLater(new UpdateTableDataClass());
		}
	}

	public void receiveEvent( FabricEvent fe )
	{
		if (fe.getEventType() == 2003)
		{
			needsUpdate = true;
			invoker.invokeLater(new UpdateTableDataClass());
		}
	}

	class UpdateTableDataClass implements Runnable
	{
		public void run( )
		{
			updateTableData();
		}
	}

	private void updateTableData( )
	{
		// Bursts of events queue several runnables; the first one to run clears the flag and
		// rebuilds, and the later ones return here until a new event sets it again.
		if (!needsUpdate)
			return;
		needsUpdate = false;
		Vector tableData = new Vector();
		if (connectionSwitch != null)
		{
			addRouteNodes(tableData);
		}
		fillTable(tableData);
	}

	private void fillTable(final Vector tableData)
	{
		// Captured before the hand-off so that routeList and the rows built from it are replaced
		// together in a single event-dispatch step.
		final List routes = pendingRouteList;
		try
		{
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run( )
				{
					routeList = routes;
					// Dropping to zero rows first discards every old cell value, so no row keeps
					// strings from a previous build.
					tableModel.setRowCount(0);
					tableModel.setRowCount(tableData.size());

					int rows = tableData.size();
					for (int row = 0; row != rows; row++ )
					{
						// Each row array has one entry per column, so the inner loop fills the
						// whole row.
						String[] s = (String[]) tableData.get(row);

						for (int i = 0; i != s.length; i++ )
							tableModel.setValueAt(s[i], row, i);
					}
				}
			});
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * Collects the route rows of all switches; stops early when a newer update is pending.
	 */
	private synchronized void addRouteNodes( Vector tableData )
	{
		// Routes are added in row order, so table row i maps to route list index i for the details
		// button.
		pendingRouteList = new Vector();
		// The details column gets a fresh button renderer and editor on every build.
		TableColumn column = nodeTable.getColumn(FabricTreeControl.getResource("TRTab.details"));
		column.setCellRenderer(new ButtonRenderer());
		column.setCellEditor(new ButtonEditor(new JCheckBox()));

		// This method and setSwitchList share the panel's lock, so switchList cannot be swapped
		// while the loop runs.
		for (Iterator iter = switchList.iterator(); iter.hasNext();)
		{
			Object o = iter.next();
			// Entries that are not Sanbox2 add neither rows nor routes, which keeps the two lists
			// aligned.
			if (o instanceof Sanbox2)
			{
				Sanbox2 connectionSwitch = (Sanbox2) o;

				List transparentRouteList = connectionSwitch.getTransparentRoutes();
				// Example: switches with 2 and 3 routes give rows 0 to 4, and row 3 maps to index
				// 3, the second route of the second switch.
				pendingRouteList.addAll(transparentRouteList);
				int routeCount = transparentRouteList.size();
				for (int j = 0; j < routeCount; j++ )
				{
					// A newer event arrived; the rows built so far still go to fillTable, and the
					// queued runnable rebuilds them afterwards.
					if (needsUpdate)
					{
						return;
					}
					TransparentRoute tr = (TransparentRoute) transparentRouteList.get(j);

					putRouteData(tableData, connectionSwitch, tr);
				}
			}
		}
	}

	private void putRouteData( Vector rowVectors, Sanbox2 connectionSwitch,
	        TransparentRoute tr )
	{
		int col = 0;
		// With the switch column six values are written, otherwise five, which matches the column
		// count in both cases.
		String[] rowStr = new String[tableModel.getColumnCount()];

		if (showSwitchColumn)
			rowStr[col++] = connectionSwitch.getChassisName();
		rowStr[col++] = String.valueOf(tr.getRouteNum());
		rowStr[col++] = tr.getStateStr();
		rowStr[col++] = tr.getDevAPortWwn().nicknameOrDelimit();
		rowStr[col++] = tr.getDevBPortWwn().nicknameOrDelimit();
		// This text only fills the cell; ButtonRenderer ignores the value and always shows the
		// icon.
		rowStr[col++] = FabricTreeControl.getResource("TRTab.details");
		rowVectors.add(rowStr);
	}

	/**
	 * Button Renderer class
	 */
	public class ButtonRenderer extends JButton implements TableCellRenderer
	{
		public ButtonRenderer( )
		{
			setIcon(infoButton);
			setOpaque(true);
		}

		public Component getTableCellRendererComponent( JTable table,
		        Object value, boolean isSelected, boolean hasFocus, int row,
		        int column )
		{
			// The same button instance is returned for every details cell, so its colours are set
			// again on each call to match the row's selection state.
			if (isSelected)
			{
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			}
			else
			{
				setForeground(table.getForeground());
				setBackground(UIManager.getColor("Button.background"));
			}

			return this;
		}
	}

	/**
	 * Button editor class for launching transparent route details dialog
	 */
	public class ButtonEditor extends DefaultCellEditor
	{
		protected JButton	button;
		private boolean		isPushed;
		private int			currentSelectedRow;
		private JTable		table;

		protected DeviceList deviceList = null;

		/**
		 * DefaultCellEditor requires a component, and the check box serves only the superclass;
		 * the button is what the table shows while editing.
		 */
		public ButtonEditor( JCheckBox checkBox )
		{
			super(checkBox);

			button = new JButton(infoButton);
			button.setOpaque(true);
			button.addActionListener(new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					// Clicking calls fireEditingStopped directly rather than stopCellEditing, so
					// isPushed stays true when the table then asks getCellEditorValue for the
					// value, and the dialog opens.
					fireEditingStopped();
				}
			});
		}

		public Component getTableCellEditorComponent( JTable tableIn,
		        Object value, boolean isSelected, int currentSelectedRowIn,
		        int colIn )
		{
			currentSelectedRow = currentSelectedRowIn;
			table = tableIn;
			if (isSelected)
			{
				button.setForeground(table.getSelectionForeground());
				button.setBackground(table.getSelectionBackground());
			}
			else
			{
				button.setForeground(table.getForeground());
				button.setBackground(table.getBackground());
			}
			// Marks that the button was brought up for this row, which getCellEditorValue needs
			// before it opens a dialog.
			isPushed = true;
			return button;
		}

		/**
		 * Opens the details dialog for the route of the edited row.
		 */
		public Object getCellEditorValue( )
		{
			if (isPushed)
			{
				// Rows past the end of routeList have no matching route and open nothing.
				if (currentSelectedRow < routeList.size())
				{
					TransparentRoute trItem = (TransparentRoute) routeList.get(currentSelectedRow);
					int column = table.getColumnModel().getColumnIndex(FabricTreeControl.getResource("TRTab.route"));
					table.getValueAt(currentSelectedRow, column);

					// A single dialog is created on first use and then reset with the chosen route
					// on later clicks.
					if (transparentRouteDialog == null)
						transparentRouteDialog = new TransparentRouteDetails(SbmUtilities.getFrame(TransparentRoutesPanel.this), false, trItem);
					else transparentRouteDialog.resetDialog(trItem);
					transparentRouteDialog.setVisible(true);
				}
			}
			isPushed = false;
			// Always returns false; the table writes it back into the details cell, which the
			// renderer ignores.
			return new Boolean(isPushed);
		}

		public boolean stopCellEditing( )
		{// End editing the cell data.
			// Cleared before stopping, so editing that ends through this path reads the value
			// without opening the dialog.
			isPushed = false;
			return super.stopCellEditing();
		}

		protected void fireEditingStopped( )
		{
			super.fireEditingStopped();
		}
	}
}

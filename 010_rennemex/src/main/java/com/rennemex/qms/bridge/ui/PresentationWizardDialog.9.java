package com.rennemex.qms.bridge.ui;
import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConnectionListener;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgeLUN;
import com.rennemex.qms.bridge.BridgePort;
import com.rennemex.qms.bridge.BridgeTarget;
import com.rennemex.qms.bridge.FCBridgeTarget;
import com.rennemex.qms.bridge.IscsiTarget;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.ui.ConfigWizardSelectCellRenderer;
import com.rennemex.qms.hba.ui.ConfigWizardUtilities;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.SortControl;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

/**
 *	The device confiugration wizard dialog.  It presents several panels which allow
 *	a device to be configured with a few clicks.
 */
public class PresentationWizardDialog extends JDialog implements BridgeConnectionListener
{
	Bridge m_Bridge				= null;	/* Bridge that will be configured */
	private Vector m_PortVector = null;
	private Vector m_TargetVector = null;
	/**
	 * The target chosen on the device page. It is read by the LUN model and the information
	 * dialog.
	 */
	BridgeTarget m_Target		= null;

	/*
	 *	The utilities for getting/setting system config vars
	 */
	ConfigWizardUtilities utilities;

	/*
	 *	This panel is for selecting a target device
	 */

	public static class ConfigWizardDeviceSelectionPanel extends WizardPanel implements ComponentListener
	{

		private final String CLASS_NAME = "ConfigWizardDeviceSelectionPanel";
		public JTable m_DeviceListTable	= null;	/* Where the device list sits */
		public SortModelAdapter m_sma		= null;	/* Sort model for the device list */
		boolean m_bInit = false;	/* Set once the panel has been initialised */

		private final PresentationWizardDialog dialog;
		public ConfigWizardDeviceSelectionPanel(PresentationWizardDialog dialog)
		{
			/* Set up the header text */
			super(BridgeConstants.getString("ConfigWizardDeviceSelectionPanelHeader"), BridgeConstants.getString("ConfigWizardDeviceSelectionPanelText"));
			this.dialog = dialog;

			m_DeviceListTable = new JTable();
			DeviceListTableModel model = new DeviceListTableModel(dialog, m_DeviceListTable);
			m_sma = new SortModelAdapter(model);

			SortControl sc = new SortControl();
			sc.setSortableModel(m_sma);
			m_DeviceListTable.setModel(m_sma);
			sc.install(m_DeviceListTable, 1);
			JTableHeader header = m_DeviceListTable.getTableHeader();
			header.setReorderingAllowed(false);
			header.setResizingAllowed(false);

			// Renderers are keyed by column class, so the JCheckBox class column (select) and the
			// JLabel class column (configured) get the custom renderers. The class fields are
			// filled on first use and shared by every model in this dialog.
			m_DeviceListTable.setDefaultRenderer(PresentationWizardDialog.class$javax$swing$JCheckBox == null ?
						(PresentationWizardDialog.class$javax$swing$JCheckBox = PresentationWizardDialog.class$("javax.swing.JCheckBox")) :
						PresentationWizardDialog.class$javax$swing$JCheckBox, new ConfigWizardSelectCellRenderer());
			m_DeviceListTable.setDefaultRenderer(PresentationWizardDialog.class$javax$swing$JLabel == null ?
						(PresentationWizardDialog.class$javax$swing$JLabel = PresentationWizardDialog.class$("javax.swing.JLabel")) :
						PresentationWizardDialog.class$javax$swing$JLabel, new BridgeConfigWizardConfiguredCellRenderer());
			m_DeviceListTable.setBackground(Color.white);
			m_DeviceListTable.setPreferredScrollableViewportSize(new Dimension(500, 300));
			m_DeviceListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			m_DeviceListTable.addMouseListener(new TableMouseHandler(this, dialog.m_Bridge));

			// This pads the default row height by 5 pixels, for example 16 becomes 21, to leave
			// room for the check box renderer.
			int iHeight = m_DeviceListTable.getRowHeight(0);
			iHeight += 5;
			m_DeviceListTable.setRowHeight(iHeight);

			ListSelectionModel rowSM = m_DeviceListTable.getSelectionModel();
			rowSM.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					int iSelected = m_DeviceListTable.getSelectedRow();

					// Selecting a row only ever enables Next; clearing the selection does not
					// disable it.
					if(iSelected >= 0) enableMoveForward(true);
				}
			});

			FontMetrics metrics		= this.getFontMetrics(this.getFont());
			// Columns are pinned by setting min, max and preferred to the same width; header
			// resizing is also off. Column 2 is sized from the WWN metric string plus 15. Columns
			// 0 and 1 use the select label plus 25, so a 60 pixel label gives 85.
			int iWWNColumnWidth	= metrics.stringWidth(HBAConstants.getString("config_wwn_metric_string"));
			int iSelectWidth	= metrics.stringWidth(HBAConstants.getString("Device_Select"));

			m_DeviceListTable.getColumnModel().getColumn(2).setWidth(iWWNColumnWidth + 15);
			m_DeviceListTable.getColumnModel().getColumn(2).setMinWidth(iWWNColumnWidth + 15);
			m_DeviceListTable.getColumnModel().getColumn(2).setMaxWidth(iWWNColumnWidth + 15);
			m_DeviceListTable.getColumnModel().getColumn(2).setPreferredWidth(iWWNColumnWidth + 15);

			m_DeviceListTable.getColumnModel().getColumn(0).setWidth(iSelectWidth + 25);
			m_DeviceListTable.getColumnModel().getColumn(0).setMinWidth(iSelectWidth + 25);
			m_DeviceListTable.getColumnModel().getColumn(0).setMaxWidth(iSelectWidth + 25);
			m_DeviceListTable.getColumnModel().getColumn(0).setPreferredWidth(iSelectWidth + 25);

			m_DeviceListTable.getColumnModel().getColumn(1).setWidth(iSelectWidth + 25);
			m_DeviceListTable.getColumnModel().getColumn(1).setMinWidth(iSelectWidth + 25);
			m_DeviceListTable.getColumnModel().getColumn(1).setMaxWidth(iSelectWidth + 25);
			m_DeviceListTable.getColumnModel().getColumn(1).setPreferredWidth(iSelectWidth + 25);

			JScrollPane scrollPane = new JScrollPane(m_DeviceListTable);
			JPanel center = new JPanel();
			center.setLayout(new BorderLayout());
			center.add(HBAConstants.getString("Center"), scrollPane);
			center.addComponentListener(this);
			// The constraint comes from a resource string, so it must resolve to a BorderLayout
			// position name.
			this.add(HBAConstants.getString("Center"), center);
			this.setBackground(Color.white);
			scrollPane.setBackground(Color.white);
			center.setBackground(Color.white);
			m_bInit = true;
		}

		private static class TableMouseHandler extends MouseAdapter
		{
			private Bridge m_BridgeRef = null;
			private final ConfigWizardDeviceSelectionPanel panel;
			public TableMouseHandler(ConfigWizardDeviceSelectionPanel panel, Bridge bridge)
			{
				this.panel = panel;
				m_BridgeRef = bridge;
			}
			public void mouseReleased(MouseEvent e)
			{
				panel.m_DeviceListTable.columnAtPoint(e.getPoint());
				panel.m_DeviceListTable.rowAtPoint(e.getPoint());

				// A double left click opens a modal information dialog for dialog.m_Target, and
				// setVisible blocks until it closes. The repaint comes before it so the table is
				// redrawn before the modal loop starts.
				if(SwingUtilities.isLeftMouseButton(e) && e.getClickCount() > 1)
				{
					BridgeTargetInformationDialog dlg = new BridgeTargetInformationDialog(MainFrame.instance(), BridgeConstants.getString("Device_Information"), true, panel.dialog.m_Target);
					dlg.setLocationRelativeTo(MainFrame.instance());
					panel.repaint();
					dlg.setVisible(true);
				}
			}
		}

		public void componentHidden(ComponentEvent e) { }

		public void componentMoved(ComponentEvent e){	}

		/**
		 * Selects the first target whose configured property is missing or equals the "false"
		 * string, ignoring case. The key is Device_Configured_Device_Key, then the node WWN (FC)
		 * or iSCSI name, then Device_Configured_Key. If none qualify, m_Target is left unchanged
		 * and the last target examined is returned, or null when the target vector is empty.
		 */
		public BridgeTarget findAndSelectNextUnconfig()
		{
			int iIndex			= 0;
			boolean bFound		= false;
			BridgeTarget target = null;

			for(int i = 0; i < dialog.m_TargetVector.size(); i++)
			{
				target = (BridgeTarget) dialog.m_TargetVector.elementAt(i);

				String searchString = null;
				String valueString  = null;

				if(target instanceof FCBridgeTarget)
				{
					searchString = new StringBuffer().append(BridgeConstants.getString("Device_Configured_Device_Key")).append(((FCBridgeTarget)target).getNodeWWN()).append(BridgeConstants.getString("Device_Configured_Key")).toString();
				}
				else if(target instanceof IscsiTarget)
				{
					searchString = new StringBuffer().append(BridgeConstants.getString("Device_Configured_Device_Key")).append(((IscsiTarget)target).getIscsiName()).append(BridgeConstants.getString("Device_Configured_Key")).toString();
				}

				valueString = ConfigWizardUtilities.getProperty(searchString);
				Trace.warn(new StringBuffer().append("Got the value of:  ").append(valueString).append(".").toString());

				if((valueString == null) || (valueString.equalsIgnoreCase(HBAConstants.getString("false"))))
				{
					//We found an unconfigured target

					bFound			= true;
					iIndex			= i;
					dialog.m_Target	= target;
					enableMoveForward(true);
					break;
				}
			}

			if(bFound)
			{
				bFound = false;

				// The match is searched through the sorted table, not the vector, because the row
				// order on screen can differ from m_TargetVector order. Column 4 holds the target
				// object itself, and basicEquals does the comparison.
				for(int i = 0; i < m_DeviceListTable.getRowCount(); i++)
				{
					BridgeTarget selectedDevice = (BridgeTarget)m_DeviceListTable.getValueAt(i, 4);

					if(selectedDevice.basicEquals(dialog.m_Target))
					{
						iIndex  = i;
						bFound  = true;
						break;
					}
				}

				if(bFound)
				{
					// changeSelection also updates the lead and anchor and scrolls the row into
					// view when autoscrolls is on. setSelectionInterval alone does neither.
					m_DeviceListTable.getSelectionModel().setSelectionInterval(iIndex, iIndex);
					Trace.warn(new StringBuffer().append("****Should be selecting Index:  ").append(iIndex).append(".").toString());
					m_DeviceListTable.changeSelection(iIndex, 0, false, false);
					m_DeviceListTable.validate();
				}

				return target;
			}

			return target;
		}

		public void componentShown(ComponentEvent e)
		{
			// This runs each time the center panel becomes visible, so returning to this page
			// preselects the next unconfigured target again.
			findAndSelectNextUnconfig();
			validate();
		}

		public void componentResized(ComponentEvent e)
		{
			final String strTrace = "ConfigWizardDeviceSelectionPanel.componentResized";
			Trace.traceAt(900, new StringBuffer().append("IN ").append(strTrace).append(".").toString());

			validate();

			Trace.traceAt(900, new StringBuffer().append("OUT ").append(strTrace).append(".").toString());
		}
	}

	/*
	 *	Cached class objects used as column classes and renderer keys
	 */

	static Class class$javax$swing$JCheckBox;
	/**
	 * These start out null and are filled once by the null-check-then-assign expressions at each
	 * use site.
	 */
	static Class class$java$lang$String;
	static Class class$javax$swing$JLabel;
	static Class class$java$lang$Integer;

	public static class PortListTableModel extends AbstractTableModel
	{
		JTable m_Table;
		BridgeTarget m_SelectedTarget;
		Vector m_PresentedPortList;
		private String[] columnNames;
		private Class[] columnClasses;
		private final PresentationWizardDialog dialog;

		public PortListTableModel(PresentationWizardDialog dialog, JTable table)
		{
			this.dialog = dialog;
			m_Table = null;
			m_SelectedTarget = null;
			m_PresentedPortList = new Vector();
			columnNames = new String[] { BridgeConstants.getString("Port_Select"), BridgeConstants.getString("Port"), BridgeConstants.getString("Port_Info") };
			columnClasses = new Class[] { class$javax$swing$JCheckBox == null ? (class$javax$swing$JCheckBox = class$("javax.swing.JCheckBox")) : class$javax$swing$JCheckBox, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String, class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String };			m_Table = table;
		}

		public void setSelectedTarget(BridgeTarget target)
		{
			m_SelectedTarget = target;

			// A fibre target is listed against the bridge's iSCSI ports, and any other target
			// against its FC ports. A null target throws here.
			if(m_SelectedTarget.isFibreTarget())
				m_PresentedPortList = dialog.m_Bridge.getRealiSCSIPortList();
			else
				m_PresentedPortList = dialog.m_Bridge.getRealFCPortList();

			fireTableDataChanged();
		}

		public int getColumnCount()
		{
			return columnNames.length;
		}

		public int getRowCount()
		{
			int iRow = 0;

			iRow = m_PresentedPortList.size();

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

		public Object getValueAt(int row, int col)
		{
			BridgePort port = (BridgePort)m_PresentedPortList.elementAt(row);
			int iSelectedRow = m_Table.getSelectedRow();

			switch(col)
			{
				case 0:
				{
					// The check box state is derived from the table's current selection rather
					// than stored, so only the selected row shows as checked.
					if(iSelectedRow == row)
						return new Boolean(true);

					return new Boolean(false);
				}
				case 1:
				{
					// Port numbers are shown 1-based, so port 0 appears as "1".
					return new Integer(port.getPortNumber() + 1).toString();
				}
				case 2:
				{
					return port.getBridgePortNameString();
				}
			}

			return null;
		}
	}

	public static class LUNListTableModel extends AbstractTableModel
	{
		JTable m_Table;
		Vector m_PortList;
		Vector m_LUNs;
		private String[] columnNames;
		private Class[] columnClasses;
		private final PresentationWizardDialog dialog;
		public LUNListTableModel(PresentationWizardDialog dialog, JTable table)
		{
			this.dialog = dialog;
			m_Table = null;
			// Only the vector reference current at construction is kept, so later reassignment of
			// dialog.m_PortVector is not seen here.
			m_PortList = this.dialog.m_PortVector;
			m_LUNs = null;
			columnNames = new String[] { BridgeConstants.getString("LUN_Select"), BridgeConstants.getString("LUN_Number"),
				BridgeConstants.getString("WWULN"), BridgeConstants.getString("LUN_Configured") };
			columnClasses = new Class[] { PresentationWizardDialog.class$javax$swing$JCheckBox == null ? (PresentationWizardDialog.class$javax$swing$JCheckBox = PresentationWizardDialog.class$("javax.swing.JCheckBox")) : PresentationWizardDialog.class$javax$swing$JCheckBox,
				PresentationWizardDialog.class$java$lang$Integer == null ? (PresentationWizardDialog.class$java$lang$Integer = PresentationWizardDialog.class$("java.lang.Integer")) : PresentationWizardDialog.class$java$lang$Integer,
				PresentationWizardDialog.class$java$lang$String == null ? (PresentationWizardDialog.class$java$lang$String = PresentationWizardDialog.class$("java.lang.String")) : PresentationWizardDialog.class$java$lang$String,
				PresentationWizardDialog.class$javax$swing$JLabel == null ? (PresentationWizardDialog.class$javax$swing$JLabel = PresentationWizardDialog.class$("javax.swing.JLabel")) : PresentationWizardDialog.class$javax$swing$JLabel };
			m_Table = table;
		}

		public int getColumnCount()
		{
			return columnNames.length;
		}

		/**
		 * m_LUNs must already be filled by updateLUNList or getRowCount, otherwise this throws.
		 * The same port is set on every LUN in the list.
		 */
		public void updatePresentedPort(BridgePort port)
		{
			BridgeLUN lun = null;

			for(int i = 0; i < m_LUNs.size(); i++)
			{
				lun = (BridgeLUN)m_LUNs.elementAt(i);
				lun.setPresentedPort(port);
			}

			fireTableDataChanged();
		}

		public void updateLUNList(BridgeTarget target)
		{
			BridgeLUN[] lunList = target.getLUNList();

			m_LUNs = new Vector();

			if(lunList != null)
				for(int i = 0; i < lunList.length; i++)
					m_LUNs.add(lunList[i]);

			fireTableDataChanged();
		}

		/**
		 * Rebuilds m_LUNs from dialog.m_Target on every call, so the rows always follow m_Target
		 * rather than the target last passed to updateLUNList. m_Target must be non-null before
		 * the LUN table is asked for its size, and each call prints the count to standard output.
		 */
		public int getRowCount()
		{
			int iRow = 0;

			BridgeLUN[] lunList = this.dialog.m_Target.getLUNList();

			m_LUNs = new Vector();

			if(lunList != null)
			{
				for(int i = 0; i < lunList.length; i++)
				{
					m_LUNs.add(lunList[i]);
				}
			}

			System.out.println(new StringBuffer().append("****Got ").append(m_LUNs.size()).append(" luns.****").toString());
			iRow = m_LUNs.size();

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

		public Object getValueAt(int row, int col)
		{
			BridgeLUN lun = (BridgeLUN)m_LUNs.elementAt(row);
			int iSelectedRow = m_Table.getSelectedRow();

			switch(col)
			{
				case 0:
				{
					if(iSelectedRow == row)
						return new Boolean(true);

					return new Boolean(false);
				}
				case 1:
				{
					// An Integer is returned to match the column class declared for this column.
					return new Integer(lun.getLunNumber());
				}
				case 2:
				{
					return lun.getWWLUN();
				}
				case 3:
				{
					// The LUN itself is returned for the JLabel class column so that column's
					// renderer can decide how to show it.
					return lun;
				}
			}

			return null;
		}

		/**
		 * No LUN cell can be edited; selection alone drives this table.
		 */
		public boolean isCellEditable(int row, int column) {return false;}
	}

	/*
	 *	Table model for the device list panel
	 */
	public static class DeviceListTableModel extends AbstractTableModel
	{
		JTable m_Table;
		private String[] columnNames;
		private Class[] columnClasses;
		private final PresentationWizardDialog dialog;

		public DeviceListTableModel(PresentationWizardDialog dialog, JTable table)
		{
			this.dialog = dialog;
			m_Table = null;
			columnNames = new String[] { BridgeConstants.getString("Device_Select"), BridgeConstants.getString("Device_Port"), BridgeConstants.getString("Device_Info"), BridgeConstants.getString("Device_Name"), BridgeConstants.getString("Device_Configured") };
			columnClasses = new Class[] { PresentationWizardDialog.class$javax$swing$JCheckBox == null ? (PresentationWizardDialog.class$javax$swing$JCheckBox = PresentationWizardDialog.class$("javax.swing.JCheckBox")) : PresentationWizardDialog.class$javax$swing$JCheckBox,
				PresentationWizardDialog.class$java$lang$String == null ? (PresentationWizardDialog.class$java$lang$String = PresentationWizardDialog.class$("java.lang.String")) : PresentationWizardDialog.class$java$lang$String,
				PresentationWizardDialog.class$java$lang$String == null ? (PresentationWizardDialog.class$java$lang$String = PresentationWizardDialog.class$("java.lang.String")) : PresentationWizardDialog.class$java$lang$String,
				PresentationWizardDialog.class$java$lang$String == null ? (PresentationWizardDialog.class$java$lang$String = PresentationWizardDialog.class$("java.lang.String")) : PresentationWizardDialog.class$java$lang$String,
				PresentationWizardDialog.class$javax$swing$JLabel == null ? (PresentationWizardDialog.class$javax$swing$JLabel = PresentationWizardDialog.class$("javax.swing.JLabel")) : PresentationWizardDialog.class$javax$swing$JLabel };

			m_Table = table;
		}

		public int getColumnCount()
		{
			return columnNames.length;
		}

		/**
		 * m_TargetVector must be set before the table is first laid out, otherwise this throws.
		 */
		public int getRowCount()
		{
			int iRow = 0;
			iRow = this.dialog.m_TargetVector.size();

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

		public Object getValueAt(int row, int col)
		{
			BridgeTarget target = (BridgeTarget)this.dialog.m_TargetVector.elementAt(row);
			int iSelectedRow = m_Table.getSelectedRow();

			switch(col)
			{
				case 0:
				{
					if(iSelectedRow == row)
						return new Boolean(true);

					return new Boolean(false);
				}
				case 1:
				{
					return new Integer(target.getPortNumber() + 1).toString();
				}
				case 2:
				{
					// The vendor and product come from the first LUN only. A target with no LUNs
					// shows "n_a n_a".
					BridgeLUN[] lunList = target.getLUNList();
					BridgeLUN lun = null;

					if(lunList != null && lunList.length > 0)
						lun = lunList[0];

					String targetString = null;

					if(lun != null)
					{
						targetString = new String(lun.getVendorID() + BridgeConstants.getString("Space") + lun.getProductID());
					}
					else
					{
						targetString = new String(BridgeConstants.getString("n_a") + BridgeConstants.getString("Space") + BridgeConstants.getString("n_a"));
					}

					return targetString;
				}
				case 3:
				{
					// Anything that is not an FCBridgeTarget is cast to IscsiTarget, so any other
					// target type throws ClassCastException here.
					if(target instanceof FCBridgeTarget)
						return ((FCBridgeTarget)target).getPortWWN();
					else
						return ((IscsiTarget)target).getIscsiName();
				}
				case 4:
				{
					// The hidden object column lets findAndSelectNextUnconfig map a view row back
					// to its target.
					return target;
				}
			}

			return null;
		}
	}

	/*
	 *	This combo box presents a target id combo box to the user
	 */
	public static class TargetIdComboBoxEditor extends DefaultCellEditor
	{
		public JComboBox m_Box;
		public Device m_Device;
		private final PresentationWizardDialog dialog;
		/**
		 * Editing starts on a double click. m_Box is the same combo box handed to the superclass.
		 */
		public TargetIdComboBoxEditor(PresentationWizardDialog dialog, String[] items)
		{
			super(new JComboBox(items));
			this.dialog = dialog;
			m_Box = null;
			m_Device = null;

			m_Box = (JComboBox)super.getComponent();
			setClickCountToStart(2);
		}
	}
}

package com.rennemex.qms.bridge.ui;
import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConnectionListener;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgeInitiator;
import com.rennemex.qms.bridge.BridgeLUN;
import com.rennemex.qms.bridge.BridgePort;
import com.rennemex.qms.bridge.BridgeTarget;
import com.rennemex.qms.bridge.FCBridgeTarget;
import com.rennemex.qms.bridge.IscsiTarget;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.ui.ConfigWizardUtilities;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.ui.tools.SortControl;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

public class PresentationWizardDialog extends JDialog implements BridgeConnectionListener
{
	Bridge m_Bridge = null;
	BridgePort m_Port = null;
	BridgeTarget m_Target = null;
	BridgeLUN m_LUN = null;
	ConfigWizardUtilities utilities;
	static Class class$javax$swing$JCheckBox;
	static Class class$javax$swing$JLabel;

	/**
	 * Wizard page listing bridge initiators with a checkbox column. Its header popup sets the
	 * pending mapped state of all initiators at once.
	 */
	public static class ConfigWizardInitSelectionPanel extends WizardPanel implements ComponentListener
	{
		private final String CLASS_NAME = "ConfigWizardInitSelectionPanel";
		public JTable m_InitListTable = null;
		public PresentationWizardInitiatorListTableModel m_InitListModel = null;
		public SortModelAdapter m_sma = null;
		boolean m_bInit = false;
		private JPanel m_HeaderPanel = null;
		private JPanel m_North = new JPanel();
		private JTextArea m_Area = new JTextArea();
		private JPanel combinePanel = new JPanel();
		private JPopupMenu popup = null;

		final PresentationWizardDialog dialog;

		public ConfigWizardInitSelectionPanel(PresentationWizardDialog dialog)
		{
			super(BridgeConstants.getString("ConfigWizardInitSelectionPanelHeader"),null);
			this.dialog = dialog;

			m_HeaderPanel = new JPanel();
			m_HeaderPanel.setLayout(new BorderLayout());

			m_HeaderPanel = dialog.createDeviceInfo(dialog.m_Target,dialog.m_Port,dialog.m_LUN);

			m_North = new JPanel();
			m_North.setBorder(new BevelBorder(
					BevelBorder.RAISED,
					Color.darkGray,
					Color.lightGray,
					Color.white,
					Color.white
					));
			m_North.add(m_HeaderPanel);

			m_Area = new JTextArea(BridgeConstants.getString("ConfigWizardInitSelectionPanelText"));
			m_Area.setEditable(false);
			m_Area.setBorder(null);
			m_Area.setBackground(getBackground());
			m_Area.setRows(4);


			//// Init initiator list table. ////
			m_InitListTable = new JTable();

			JTableHeader header = m_InitListTable.getTableHeader();
			header.addMouseListener(new MouseAdapter() 
			{
				public void mouseReleased(MouseEvent e) 
				{
					header_mouseReleased(e);
				}

			}
			);



			m_InitListModel = new PresentationWizardInitiatorListTableModel(m_InitListTable);

			m_sma = new SortModelAdapter(m_InitListModel);
			SortControl sc = new SortControl();
			sc.setSortableModel(m_sma);
			m_InitListTable.setModel(m_sma);
			sc.install(m_InitListTable, 1, false);


			header.setReorderingAllowed(false);
			header.setResizingAllowed(false);
			m_InitListTable.setDefaultRenderer(class$("javax.swing.JCheckBox"), new BridgeInitiatorEnableCellRenderer());
			m_InitListTable.setDefaultRenderer(class$("javax.swing.JLabel"),null);

			//-----Paint white BKGROUND
			m_InitListTable.setBackground(Color.white);
			m_InitListTable.setPreferredScrollableViewportSize(new Dimension(500,300));
			m_InitListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); 	
			m_InitListTable.addMouseListener(new TableMouseHandler(this, dialog.m_Bridge));

		 	// Rows are 5 pixels taller than the default; a 16 pixel row becomes 21.
		 	int iHeight = m_InitListTable.getRowHeight(0);
		 	iHeight += 5;
		 	m_InitListTable.setRowHeight(iHeight);


			ListSelectionModel rowSM = m_InitListTable.getSelectionModel();
			rowSM.addListSelectionListener(new ListSelectionListener() 
			{
				public void valueChanged(ListSelectionEvent e) 
				{
					// Row selection needs no extra handling on this page.
				}
			}
			);



			FontMetrics metrics = getFontMetrics(getFont());
			// The select and second columns are fixed to the header text width plus 25; with
			// "Device_Select" 40 pixels wide, both become 65. Equal min and max stop any resizing.
			int iSelectWidth = metrics.stringWidth(HBAConstants.getString("Device_Select"));

			m_InitListTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(new JCheckBox()));
			m_InitListTable.getColumnModel().getColumn(0).setWidth(iSelectWidth+(25));
			m_InitListTable.getColumnModel().getColumn(0).setMinWidth(iSelectWidth+(25));
			m_InitListTable.getColumnModel().getColumn(0).setMaxWidth(iSelectWidth+(25));
			m_InitListTable.getColumnModel().getColumn(0).setPreferredWidth(iSelectWidth+(25));

			m_InitListTable.getColumnModel().getColumn(1).setWidth(iSelectWidth+(25));
			m_InitListTable.getColumnModel().getColumn(1).setMinWidth(iSelectWidth+(25));
			m_InitListTable.getColumnModel().getColumn(1).setMaxWidth(iSelectWidth+(25));
			m_InitListTable.getColumnModel().getColumn(1).setPreferredWidth(iSelectWidth+(25));

			JScrollPane scrollPane = new JScrollPane(m_InitListTable);

			combinePanel.setLayout(new BorderLayout());
			combinePanel.add(m_North, "North");
			combinePanel.add(m_Area,"Center");

			//// Main panel. ////
			JPanel center = new JPanel();
			center.setLayout(new BorderLayout());

			center.add(HBAConstants.getString("North"), combinePanel);
			center.add(HBAConstants.getString("Center"),scrollPane);

			// The panel listens to its own center panel so componentShown runs on each visit to
			// this page.
			center.addComponentListener(this);

			add(HBAConstants.getString("Center"), center);

			setBackground(Color.white);
			scrollPane.setBackground(Color.white);
			center.setBackground(Color.white);

			// Moving forward is allowed without any initiator being checked.
			enableMoveForward(true);
			m_bInit=true;
		}

		void header_mouseReleased(MouseEvent e) 
		{
			int iSelectedColumn = m_InitListTable.columnAtPoint(e.getPoint());
			int iSelectedRow = m_InitListTable.rowAtPoint(e.getPoint());

			if(popup != null) 
			{
				popup.setVisible(false);
			}

			int iColumn = 0;
			// Control-click on Mac OS X is accepted as the popup trigger; a right button release
			// is accepted everywhere.
			int iModifier = InputEvent.BUTTON3_MASK;
			if(System.getProperty("os.name").startsWith("Mac OS X"))
			{
				iModifier = InputEvent.BUTTON1_MASK + InputEvent.CTRL_MASK;
			}
			// The popup opens only when the modifiers match exactly: a plain right button release,
			// or Control plus button 1 on Mac OS X. Any extra key held, such as Shift, suppresses
			// it.
			if((e.getModifiers() != iModifier) && (e.getModifiers() !=InputEvent.BUTTON3_MASK)) 
			{
				return;
			}

			boolean bEnableAll = false;
			boolean bDisableAll = false;

			int rowCount = m_InitListTable.getRowCount();

			BridgeInitiator checkInit = null;
			// The menu items depend on committed state. Enable-all is offered if any initiator is
			// unmapped, disable-all if any is mapped, and with no rows neither is offered.
			for(int i=0; i<rowCount; i++) 
			{
				checkInit = m_InitListModel.getInitiator(i);
				if(checkInit != null) 
				{
					if(!checkInit.isMapped()) 
					{
						bEnableAll = true;
					} else {
						bDisableAll = true;
					}
				}
			}

			// With iColumn at 0 this returns only when columnAtPoint gave -1, meaning the release
			// landed outside every column.
			if(iSelectedColumn < iColumn && iSelectedColumn != 0) 
			{
				return;
			}

			popup = new JPopupMenu();

			boolean bDisplay = false;
			if(iSelectedColumn == 0) 
			{
				if(bEnableAll) {
					JMenuItem enableAll = new JMenuItem(BridgeConstants.getString("enable_all_initiators"));
					enableAll.addMouseListener(new MouseAdapter() 
					{
						public void mouseReleased(MouseEvent e) 
						{
							enableAlljButton_mousePressed(e);
						}
					}
					);
					popup.add(enableAll);
					bDisplay = true;
				}

				if(bDisableAll) {
					JMenuItem disableAll = new JMenuItem(BridgeConstants.getString("disable_all_initiators"));
					disableAll.addMouseListener(new MouseAdapter() 
					{
						public void mouseReleased(MouseEvent e) 
						{
							disableAlljButton_mousePressed(e);
						}
					}
					);
					popup.add(disableAll);
					bDisplay = true;
				}

				JMenuItem invertState = new JMenuItem(BridgeConstants.getString("invert_state"));
				invertState.addMouseListener(new MouseAdapter() 
				{
					public void mouseReleased(MouseEvent e) 
					{
						invertStatejButton_mousePressed(e);
					}
				}
				);
				popup.add(invertState);
				bDisplay = true;
			}

			// Clear the row selection so no highlighted row competes with the popup menu.
			m_InitListTable.clearSelection();
			if(bDisplay) 
			{
				// The popup sits 20 pixels right of the cell's left edge, at its vertical center.
				popup.show(e.getComponent(), (int)m_InitListTable.getCellRect(iSelectedRow, iSelectedColumn, true).getX()+20, (int)m_InitListTable.getCellRect(iSelectedRow, iSelectedColumn, true).getCenterY());
			}
		}

		/**
		 * Sets every initiator's pending state to mapped, then refreshes through the sort adapter,
		 * which is the model the table shows. The committed isMapped() state is left unchanged.
		 */
		void enableAlljButton_mousePressed(MouseEvent e) 
		{
			int col = m_InitListTable.getColumnCount() ;
			int row = m_InitListTable.getRowCount()  ;
			col=3;

			BridgeInitiator[] inits =  null;
			inits = m_InitListModel.getAllInitiatorObjects();

			for(int i=0; i< inits.length ; i++)
			{
				if(inits[i]!=null)
				{				
					inits[i].setNewMapped(true);
				}
			}

			m_sma.fireTableDataChanged();

			validate();
		}

		/**
		 * Sets every initiator's pending state to unmapped and refreshes through the sort adapter.
		 */
		void disableAlljButton_mousePressed(MouseEvent e) 
		{
			int col = m_InitListTable.getColumnCount() ;
			int row = m_InitListTable.getRowCount()  ;
			col=3;

			BridgeInitiator[] inits =  null;
			inits = m_InitListModel.getAllInitiatorObjects();

			for(int i=0; i< inits.length ; i++)
			{
				if(inits[i]!=null)
				{				
					inits[i].setNewMapped(false);
				}
			}

			m_sma.fireTableDataChanged();

			validate();
		}

		void invertStatejButton_mousePressed(MouseEvent e) 
		{
			int col = m_InitListTable.getColumnCount() ;
			int row = m_InitListTable.getRowCount()  ;
			col=3;

			BridgeInitiator[] inits =  null;
			inits = m_InitListModel.getAllInitiatorObjects();

			for(int i=0; i< inits.length ; i++)
			{
				if(inits[i]!=null)
				{				
					// Inverting is relative to the committed isMapped() state, not the pending
					// one, so choosing it twice gives the same result rather than toggling back.
					inits[i].setNewMapped(!inits[i].isMapped());
				}
			}

			m_sma.fireTableDataChanged();

			validate();
		}

		public void componentHidden(ComponentEvent e) {}
		public void componentMoved(ComponentEvent e) {}
		public void configLUN() 
		{
			int iIndex = 0;
			boolean bFound = false;
			BridgeLUN lun = null;

			// With no LUN list the vector stays empty and the search loop does nothing.
			// dialog.m_LUN must be non-null once a LUN is found.
			BridgeLUN []lunList =  dialog.m_Target.getLUNList();
			Vector lunVector = new Vector();
			if (lunList!=null)
				for(int i=0;i<lunList.length;i++)
				{
					lunVector.add(lunList[i]);
				}

				for (int i=0; i<lunVector.size();i++) 
				{

					lun= (BridgeLUN)lunVector.elementAt(i);

					if(dialog.m_LUN.basicEquals(lun))
					{
						String searchString = null;
						String valueString = null;
						// The cast must match the LUN kind: a fibre LUN expects an FCBridgeTarget
						// and an iSCSI LUN an IscsiTarget.
						if(lun.isFibreLun()) 
						{
							searchString = new StringBuffer()
							.append(BridgeConstants.getString("Device_Configured_Device_Key"))
							.append(((FCBridgeTarget)dialog.m_Target).getNodeWWN())
							.append(BridgeConstants.getString("lun_lower"))
							.append(lun.getLunNumber())
							.append(BridgeConstants.getString("Device_Configured_Key"))
							.toString();
						} 
						else if(lun.isISCSILun()) 
						{
							searchString = new StringBuffer()
							.append(BridgeConstants.getString("Device_Configured_Device_Key"))
							.append(((IscsiTarget)dialog.m_Target).getIscsiName())
							.append(BridgeConstants.getString("lun_lower"))
							.append(lun.getLunNumber())
							.append(BridgeConstants.getString("Device_Configured_Key"))
							.toString();
						}
						dialog.utilities.setProperty(searchString, HBAConstants.getString("true"));
					}
				}
		}
		public void componentShown(ComponentEvent e) 
		{
			// Mark the chosen LUN as configured, then rebuild the header, because the target, port
			// and LUN may have changed since the page was last shown.
			configLUN();
			m_North.remove(m_HeaderPanel);
			m_HeaderPanel =dialog.createDeviceInfo(dialog.m_Target,dialog.m_Port,dialog.m_LUN);
			m_North.add(m_HeaderPanel);


			// Read the selected row before setSelectedLUN reloads the model, then restore it
			// afterwards so the user's row survives re-entering the page.
			int iSelectedRow = m_InitListTable.getSelectedRow();
			m_InitListModel.setSelectedLUN(dialog.m_Port, dialog.m_LUN);
			m_InitListTable.getSelectionModel().setSelectionInterval(iSelectedRow, iSelectedRow);
			// Publishes the current target under this key for the rest of the wizard.
			getDataModel().setValue("deviceReplacement.info.CurrentAdapter",dialog.m_Target);
			validate();
		}

		public void componentResized(ComponentEvent e) 
		{
			String strTrace = "ConfigWizardInitSelectionPanel.componentResized";
			Trace.traceAt(900, "IN " + strTrace + ".");
			validate();
			Trace.traceAt(900, "OUT " + strTrace + ".");
		}

		private static class TableMouseHandler extends MouseAdapter {
			private Bridge m_BridgeRef;
			private final ConfigWizardInitSelectionPanel panel;

			public TableMouseHandler(ConfigWizardInitSelectionPanel panel, Bridge bridge) 
			{
				super();
				this.panel = panel;
				m_BridgeRef = null;
				m_BridgeRef = bridge;
			}

			public void mouseReleased(MouseEvent e) 
			{
				int iSelectedColumn = panel.m_InitListTable.columnAtPoint(e.getPoint());
				int iSelectedRow = panel.m_InitListTable.rowAtPoint(e.getPoint());

				if(SwingUtilities.isLeftMouseButton(e)) 
				{
					if(e.getClickCount() > 1) 
					{
					}
				}
			}
		}
	}
}

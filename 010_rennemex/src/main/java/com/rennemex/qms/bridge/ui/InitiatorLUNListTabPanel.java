/*
 * Shows, for one initiator on a bridge, a table of the LUNs it can reach through the bridge's
 * presented targets. The constructor picks the FC or iSCSI presented-target list according to the
 * initiator's type and passes it, with the initiator's identifying name, to the nested table
 * model. It then wraps the table in a scroll pane and sizes its columns. The set of rows is fixed
 * when the model is built, while cell values are read from the stored LUN objects each time a cell
 * is drawn.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgeInitiator;
import com.rennemex.qms.bridge.BridgeLUN;
import com.rennemex.qms.bridge.BridgeTarget;
import com.rennemex.qms.bridge.FCBridgeInitiator;
import com.rennemex.qms.bridge.FCBridgeTarget;
import com.rennemex.qms.bridge.IscsiInitiator;
import com.rennemex.qms.bridge.IscsiTarget;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This class implements the table that holds the target LUNs for a particular
 * presented port tab in the bridge tree and a particular initiator.
 *
 */
public class InitiatorLUNListTabPanel extends JPanel {
	/**
	 * Stays null when the initiator matches neither branch below or the chosen presented-target
	 * list is empty; the constructor then skips all column setup.
	 */
	private JTable m_Table;

	public InitiatorLUNListTabPanel(Bridge aBridge, BridgeInitiator anInitiator) {
		super();

		setLayout(new BorderLayout());

		// Create the table
		if (anInitiator instanceof FCBridgeInitiator
				&& anInitiator.isMapped()
				&& aBridge.getFCPresentedTargetList() != null) {
			// FC initiators are shown only when mapped and are matched by node WWN, while iSCSI
			// initiators below have no mapped check and are matched by iSCSI name.
			BridgeTarget[] fctarget = (BridgeTarget[]) aBridge
					.getFCPresentedTargetList();
			FCBridgeInitiator fcInit = (FCBridgeInitiator) anInitiator;
			if (fctarget.length > 0) {
				m_Table = new JTable(new InitiatorLUNAccessTableModel(this,
						fctarget, fcInit.getNodeWWN()));
			}
		} else if (anInitiator instanceof IscsiInitiator
				&& aBridge.getIscsiPresentedTargetList() != null) {
			BridgeTarget[] target = (BridgeTarget[]) aBridge
					.getIscsiPresentedTargetList();
			IscsiInitiator isInit = (IscsiInitiator) anInitiator;
			if (target.length > 0) {
				m_Table = new JTable(new InitiatorLUNAccessTableModel(this,
						target, isInit.getIscsiName()));
			}
		}

		// Built even when m_Table is null, so the tab still shows an empty scroll area under the
		// top panel.
		JScrollPane pane = new JScrollPane(m_Table);
		// A zero preferred size keeps the table's own size from driving the parent's layout;
		// BorderLayout's center region still stretches the pane over the space left.
		pane.setPreferredSize(new Dimension(0, 0));

		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.add(createDeviceInfo(), BorderLayout.WEST);
		add(topPanel, BorderLayout.NORTH);
		add(pane, BorderLayout.CENTER);

		if (m_Table == null)
			return;

		// Widths are set as min, current, preferred and max; LUN number may shrink to 70 but not
		// grow past 80, and WWULN stays at 180 because its min and max match.
		TableColumnModel tcm = m_Table.getColumnModel();
		TableColumn tc = tcm
				.getColumn(InitiatorLUNAccessTableModel.DEVICE_INFO_COLUMN);
		tc.setMinWidth(100);
		tc.setWidth(100);
		tc.setPreferredWidth(100);
		tc.setMaxWidth(200);

		tc = tcm.getColumn(InitiatorLUNAccessTableModel.DEVICE_NAME_COLUMN);
		tc.setMinWidth(260);
		tc.setWidth(260);
		tc.setPreferredWidth(260);
		tc.setMaxWidth(360);

		tc = tcm.getColumn(InitiatorLUNAccessTableModel.LUN_NUMBER_COLUMN);
		tc.setMinWidth(70);
		tc.setWidth(80);
		tc.setPreferredWidth(80);
		tc.setMaxWidth(80);

		tc = tcm.getColumn(InitiatorLUNAccessTableModel.WWULN_COLUMN);
		tc.setMinWidth(180);
		tc.setWidth(180);
		tc.setPreferredWidth(180);
		tc.setMaxWidth(180);

		// Set All Cells To Right Justified
		DefaultTableCellRenderer r = (DefaultTableCellRenderer) m_Table
				.getDefaultRenderer(Object.class);
		// The model does not override getColumnClass, so every column uses this Object renderer
		// and all four are right-aligned.
		r.setHorizontalAlignment(SwingConstants.RIGHT);
	}

	// returns an empty panel for the device information area
	private JPanel createDeviceInfo() {
		return new JPanel();
	}

	/**
	 * This inner class defines the table model listing the LUNs of the
	 * presented targets that are mapped to a given initiator. Each LUN is
	 * listed once, identified by its WWULN.
	 *
	 */
	public static class InitiatorLUNAccessTableModel extends
			AbstractTableModel {
		// Vector which contains the actual data that this table model is
		// supposed to hold.
		private Vector m_LUNAccessVector;

		public static final int DEVICE_INFO_COLUMN = 0;
		public static final int DEVICE_NAME_COLUMN = 1;
		public static final int LUN_NUMBER_COLUMN = 2;
		public static final int WWULN_COLUMN = 3;

		private String[] HEADERS;

		public InitiatorLUNAccessTableModel(InitiatorLUNListTabPanel outer,
				BridgeTarget[] aTarget, String initiatorName) {
			super();

			m_LUNAccessVector = new Vector();
			HEADERS = new String[] {
					BridgeConstants.getString("Device_Info"),
					BridgeConstants.getString("Device_Name"),
					BridgeConstants.getString("LUN_Number"),
					BridgeConstants.getString("WWULN") };
			// Keeps each LUN of a presented target that lists an initiator whose name equals
			// initiatorName, ignoring case, dropping repeats by WWLUN. For example, targets A and
			// B both exposing a LUN with the same WWLUN give one row, holding the LUN object found
			// under A; two matching initiators on one LUN also give one row.
			for (int i = 0; i < aTarget.length; i++) {
				if (aTarget[i].isPresentedTarget()) {
					BridgeLUN[] lunList = aTarget[i]
							.getLUNList();
					if (lunList != null) {
						for (int j = 0; j < lunList.length; j++) {
							BridgeInitiator[] initiators = lunList[j]
									.getMappedInitiatorList();
							for (int iInit = 0; iInit < initiators.length; iInit++) {
								if (initiators[iInit].getName()
										.equalsIgnoreCase(initiatorName)) {
									boolean found = false;
									// Scans every row collected so far, so cost grows with the
									// square of the number of matching LUNs.
									for (int ndx = 0; ndx < m_LUNAccessVector
											.size(); ndx++) {
										if (((BridgeLUN) m_LUNAccessVector
												.get(ndx)).getWWLUN().equals(
												lunList[j].getWWLUN())) {
											found = true;
										}
									}
									if (found == false)
										m_LUNAccessVector.add(lunList[j]);
								}
							}
						}
					}
				}
			}
		}

		/* (non-Javadoc)
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		public int getRowCount() {
			return m_LUNAccessVector.size();
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		public int getColumnCount() {
			return HEADERS.length;
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			BridgeLUN lun = (BridgeLUN) m_LUNAccessVector.elementAt(rowIndex);
			BridgeTarget target = lun.getAttachedTarget();

			switch (columnIndex) {
			case DEVICE_INFO_COLUMN: {
				String targetString = null;
				if (lun != null) {
					targetString = new String(
							lun.getVendorID()
									+ BridgeConstants.getString("Space")
									+ lun.getProductID());
				} else {
					targetString = new String(
							BridgeConstants.getString("n_a")
									+ BridgeConstants.getString("Space")
									+ BridgeConstants.getString("n_a"));
				}
				return targetString;
			}
			case DEVICE_NAME_COLUMN: {
				// Any target that is not FC is cast to IscsiTarget.
				if (target instanceof FCBridgeTarget) {
					return ((FCBridgeTarget) target).getPortWWN();
				} else {
					return ((IscsiTarget) target).getIscsiName();
				}
			}
			case LUN_NUMBER_COLUMN: {
				return new Integer(lun.getLunNumber());
			}
			case WWULN_COLUMN: {
				return lun.getWWLUN();
			}
			}

			return null;
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see javax.swing.table.TableModel#getColumnName(int)
		 */
		public String getColumnName(int col) {
			// Indexes HEADERS directly; its order matches the column constants.
			return HEADERS[col];
		}
	}

}

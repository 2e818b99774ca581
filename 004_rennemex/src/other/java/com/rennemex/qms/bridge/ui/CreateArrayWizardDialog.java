package com.rennemex.qms.bridge.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgeLUN;
import com.rennemex.qms.bridge.BridgeTarget;
import com.rennemex.qms.bridge.FCBridgePort;
import com.rennemex.qms.bridge.FCBridgeTarget;
import com.rennemex.qms.bridge.rpc.QAPI_CLIENT_STORAGE_DATA;
import com.rennemex.qms.bridge.rpc.QAPI_DATA_CHUNK;
import com.rennemex.qms.bridge.rpc.pqapiStatus_t;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.ui.ConfigWizardSelectCellRenderer;
import com.rennemex.qms.hba.ui.wizard.JWizard;
import com.rennemex.qms.hba.ui.wizard.PropertyDataModel;
import com.rennemex.qms.hba.ui.wizard.WizardImage;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.ui.MainFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.text.Document;

public class CreateArrayWizardDialog extends JDialog {
	private CreateArrayWizard m_CreateArrayWizard;
	private Bridge m_Bridge;
	/**
	 * Count of currently selected rows. valueChanged writes it and uiRequestFinish reads it.
	 */
	private int numRows = 0;
	DeviceSelectionPanel selectionPanel = null;

	private UpdatedPresentationChanges changeClient = null;

	/**
	 * Create an instance of a dialog with the specified title, parent, and
	 * the bridge the array definition is saved to when the dialog completes.
	 *
	 * @param frame
	 *            parent Frame
	 * @param title
	 *            text to put in the dialog title bar
	 * @param bModal
	 *            true if the dialog should be modal, false if it should not
	 * @param bridge
	 *            the bridge whose targets are listed
	 */
	public CreateArrayWizardDialog(Frame frame, String title, boolean bModal, Bridge bridge) {
		super(frame, title, bModal);
		setResizable(false);
		m_Bridge = bridge;

		// m_Bridge must already be set here, because this constructor builds the table model,
		// which reads the bridge's ports. This constructor also assigns selectionPanel.
		m_CreateArrayWizard = new CreateArrayWizard(this);

		getContentPane().add(HBAConstants.getString("North"), new JPanel());
		getContentPane().add(HBAConstants.getString("Center"), m_CreateArrayWizard);
		this.pack();
		// These bounds replace the size computed by pack(), so the dialog is always 780x500 at
		// (100,100) and cannot be resized.
		setBounds(100, 100, 780, 500);
		addWindowListener(new WindowAdapter() {
			public void windowActivated(WindowEvent e) {
				// This relies on selectionPanel, which the wizard constructor assigns before the
				// window can be activated. Focus returns to the name field each time the dialog is
				// activated.
				selectionPanel.jtfArrayName.requestFocusInWindow();
			}
		});
	}

	/**
	 * Register for updates for when the presentation changes due to any
	 * wizard-driven change.
	 *
	 * @param update
	 *            an instance of a client of {@link UpdatedPresentationChanges}
	 *            to get updates as changes occur.
	 */
	public void registerForPresentationChangeUpdates(UpdatedPresentationChanges update) {
		// Only one client is held, and a later registration replaces the earlier one.
		changeClient = update;
	}

	/**
	 * Deregister a client for updates due to changes in the Bridge of the
	 * wizard-driven changes.
	 *
	 * @param update
	 *            an instance of a client of {@link UpdatedPresentationChanges}
	 *            to no longer get updates for.
	 */
	public void deregisterForPresentationChangeUpdates(UpdatedPresentationChanges update) {
		// The argument is ignored, and whichever client is registered is cleared.
		changeClient = null;
	}

	//
	// inner classes
	//

	/**
	 * The implementation of the create array wizard.
	 */
	private static class CreateArrayWizard extends JWizard implements ComResponse {
		private final CreateArrayWizardDialog dialog;
		public CreateArrayWizard(CreateArrayWizardDialog dialog) {
			this.dialog = dialog;
			add(HBAConstants.getString("West"), new WizardImage(SkinConstants.Config_WIZARD_IMAGE,
					false));

			// create each of the panels
			dialog.selectionPanel = new DeviceSelectionPanel(dialog);
			addPanel("CreateArrayTargetSelection", dialog.selectionPanel);

			setFirst();
		}

		/**
		 * Gather the information from the panels when the Finish button has
		 * been pressed.
		 */
		protected void uiRequestFinish() {
			String buffer = "";

			buffer += "Array.Name=";
			buffer += (String) getModel().getValue("Array.Name");
			buffer += '\n';

			// Each selected row adds one line after the name line. For example, with name A1 and
			// two rows the buffer is
			// "Array.Name=A1\nA1.Target.WWLUN.0=<x>\nA1.Target.WWLUN.1=<y>\n". Keys beyond numRows
			// left over from an earlier, larger selection are not written.
			for (int i = 0; i < dialog.numRows; i++) {
				buffer += (String) getModel().getValue("Array.Name");
				buffer += ".Target" + ".WWLUN." + i + "=";
				// The value stored under this key is the target's unique name, taken from table
				// column 2 in valueChanged.
				buffer += (String) getModel().getValue("Target.WWLUN." + i);

				buffer += '\n';
			}

			QAPI_CLIENT_STORAGE_DATA data = new QAPI_CLIENT_STORAGE_DATA();
			BridgePasswordDialog dlg = new BridgePasswordDialog(MainFrame.instance(), BridgeConstants
					.getString("secure_check_title"), true, data.sHeader);
			dlg.setLocationRelativeTo(this);
			// The password dialog is modal, so this call blocks until the dialog closes and the
			// header has been filled in.
			dlg.setVisible(true);
			// Nothing is posted unless the dialog left a non-zero first password character in the
			// header.
			if (data.sHeader.acPassWord[0] != 0) {
				data.sHeader.iSequenceNumber = dialog.m_Bridge.getBridgeSeqNumber();
				// The buffer is written at the bridge's current client storage size, which places
				// it after the data already stored.
				data.iPosition = dialog.m_Bridge.getClientStorageSize();
				data.pNext = new QAPI_DATA_CHUNK();
				data.iXferLength = buffer.length();
				// Copies one char per element. A buffer longer than acData makes arraycopy throw
				// IndexOutOfBoundsException, and nothing is sent.
				System.arraycopy(buffer.toCharArray(), 0, data.pNext.acData, 0, buffer.length());
				// Request code 53 must match the case in response().
				Com saveClientDataCom = new Com(this, 53, 2, data);
				dialog.m_Bridge.getCOM().postRequest(saveClientDataCom);
			}
		}

		public void response(Com com) {
			// The client is notified only when the transport reports no error, there is an output
			// object, and the bridge returns status 0.
			if ((com.getErrorCode() == 0) && (com.getOutputObject() != null)) {
				switch (com.getRequest()) {
				case 53:
					pqapiStatus_t response = (pqapiStatus_t) com.getOutputObject();
					if (response.value.iStatus == 0) {
						dialog.changeClient.updatedPresentationChanges(dialog.m_Bridge, null, 0);
					}
					break;
				}
			}
		}
	}

	/**
	 * Class for the target list.
	 */
	protected static class TargetListTableModel extends AbstractTableModel {
		// the targets shown in the table, one per row
		private Vector m_TargetVector;
		private String[] columnNames;
		private Class[] columnClasses;
		private final CreateArrayWizardDialog dialog;

		/**
		 * Create a table model that represents a table full of targets. Targets
		 * are represented one per row.
		 *
		 * @param dialog
		 *            the dialog whose bridge supplies the targets
		 */
		public TargetListTableModel(CreateArrayWizardDialog dialog) {
			this.dialog = dialog;
			// Create a vector to hold a valied list of Targets
			m_TargetVector = new Vector();

			// Create the static columns
			columnNames = new String[] { BridgeConstants.getString("Device_Select"),
					BridgeConstants.getString("Device_Name"), BridgeConstants.getString("Device_Info"),
					BridgeConstants.getString("Device_Port") };
			columnClasses = new Class[] { jCheckBoxClass == null ? (jCheckBoxClass = classForName("javax.swing.JCheckBox")) : jCheckBoxClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
					stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, jLabelClass == null ? (jLabelClass = classForName("javax.swing.JLabel")) : jLabelClass, };

			// Fill the vector with a valied list of Targets
			int minPortCount = (dialog.m_Bridge.getFCPortCount() < dialog.m_Bridge.getRealFCPortList().size() ? dialog.m_Bridge.getFCPortCount() : dialog.m_Bridge.getRealFCPortList().size());
			Vector fcPorts = dialog.m_Bridge.getRealFCPortList();
			Hashtable foundTarget = new Hashtable();

			// Collect the targets, skipping any that share a LUN with a target
			// on an earlier FC Port
			for (int i = 0; i < (minPortCount); i++) {
				FCBridgePort fcPort = (FCBridgePort) fcPorts.get(i);

				BridgeTarget[] currentTargets = fcPort.getTargetList();

				for (int j = 0; j < currentTargets.length; j++) {
					FCBridgeTarget currentTarget = (FCBridgeTarget) currentTargets[j];
					FCBridgeTarget target = null;
					boolean bFound = false;
					// Only ports after i are searched, and the search stops at the first later
					// port with a match. Every matching target on that port is recorded, not just
					// the first one.
					loop1: for (int k = i + 1; k < minPortCount; k++) {
						fcPort = (FCBridgePort) fcPorts.get(k);

						Vector targetList = fcPort.getRealTargetList();

						for (int l = 0; l < targetList.size(); l++) {
							target = (FCBridgeTarget) targetList.get(l);

							if (findMatchingTarget(currentTarget, target)) { // Found
								// target
								// in
								// port
								bFound = true;
								foundTarget.put(target.getUniqueName(), target);
							}
						}

						if (bFound == true)
							break loop1;
					}

					// A target is listed only when its unique name has not been recorded yet.
					// Matches found on a later port are recorded as well, so when that port's own
					// targets are scanned, those names fail the containsKey check and are not added.
					if (foundTarget.containsKey(currentTarget.getUniqueName()) == false) {
						m_TargetVector.add(currentTarget);
						foundTarget.put(currentTarget.getUniqueName(), currentTarget);
					}
				}
			}
		}

		/**
		 * Compare two Targets to see if they contain matching LUNS
		 *
		 * @param currentTarget
		 *            first target to test
		 * @param nextTarget
		 *            second target to test
		 * @return true if the targets contain matching LUNS, false if they do
		 *         not
		 */
		private boolean findMatchingTarget(BridgeTarget currentTarget, BridgeTarget nextTarget) {
			// A target with an empty LUN list never matches, and one shared LUN is enough to count
			// as a match.
			if ((currentTarget == null) || (nextTarget == null))
				return false;

			boolean bMatch = false;
			BridgeLUN[] currentTargetLUNs = currentTarget.getLUNList();
			BridgeLUN[] nextTargetLUNs = nextTarget.getLUNList();

			for (int j = 0; j < currentTargetLUNs.length; j++) {
				for (int k = 0; k < nextTargetLUNs.length; k++) {
					// WWLUNs are compared without regard to case.
					if (currentTargetLUNs[j].getWWLUN().equalsIgnoreCase(nextTargetLUNs[k].getWWLUN())) {
						bMatch = true;
						break;
					}
				}
				if (bMatch == true) {
					break;
				}
			}
			return bMatch;
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		public int getColumnCount() {
			return columnNames.length;
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		public int getRowCount() {
			return m_TargetVector.size();
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see javax.swing.table.TableModel#getColumnName(int)
		 */
		public String getColumnName(int col) {
			return columnNames[col];
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see javax.swing.table.TableModel#getColumnClass(int)
		 */
		public Class getColumnClass(int col) {
			return columnClasses[col];
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		public Object getValueAt(int row, int col) {
			// Fill the row/col values from the table ensure only valied Targets
			// are stored in the vector
			BridgeTarget target = (BridgeTarget) m_TargetVector.elementAt(row);

			switch (col) {
			case 0: // device select
				// Returns no value for this column. The renderer registered for the JCheckBox
				// class draws this cell.
				return null;
			case 1: // device name
				BridgeLUN[] luns = target.getLUNList();
				BridgeLUN lun = null;
				String targetRealName = null;

				// The name comes from the first LUN only. A target without LUNs is shown as "n/a
				// n/a".
				if ((luns != null) && (luns.length > 0))
					lun = luns[0];

				if (lun != null) {
					targetRealName = new String(lun.getVendorID() + BridgeConstants.getString("Space") + lun.getProductID());
				} else {
					targetRealName = new String(BridgeConstants.getString("n_a") + BridgeConstants.getString("Space") + BridgeConstants.getString("n_a"));
				}
				return targetRealName;
			case 2: // wwn
				return target.getUniqueName();
			case 3: // port
				// Port numbers are zero-based internally and shown one-based, so port 0 is
				// displayed as "1".
				return new Integer(target.getPortNumber() + 1).toString();
			default:
				return null;
			}
		}

	}

	/**
	 * The panel shown to the user to enter the array name and select the
	 * targets that make up the array.
	 */
	public static class DeviceSelectionPanel extends WizardPanel implements
			DocumentListener, ListSelectionListener {

		protected JTable m_DeviceListTable;
		private String arrayName;
		JTextField jtfArrayName;
		private final CreateArrayWizardDialog dialog;
		public DeviceSelectionPanel(CreateArrayWizardDialog dialog) {
			super(BridgeConstants.getString("ConfigWizardDeviceSelectionPanelHeader"), BridgeConstants.getString("ConfigWizardDeviceSelectionPanelText"));
			this.dialog = dialog;

			m_DeviceListTable = null;
			arrayName = null;

			JPanel hdrPanel = new JPanel(new GridBagLayout());

			// Add the Array Name section
			GridBagConstraints c = new GridBagConstraints();
			c.fill = GridBagConstraints.HORIZONTAL;
			c.insets.top = 10;
			c.insets.bottom = 20;
			c.insets.left = 50;
			c.insets.right = 50;
			c.gridheight = 1;
			c.weightx = 0.5;
			c.gridwidth = 1;
			c.gridx = 0;
			hdrPanel.add(new JLabel("Array Name"), c);

			c.gridwidth = 2;
			c.gridx = 1;
			c.weightx = 0.75;

			hdrPanel.add(jtfArrayName = new JTextField(30), c);
			Document doc = jtfArrayName.getDocument();
			doc.addDocumentListener(this);

			// Add the table for selecting all of the targets
			TargetListTableModel model = new TargetListTableModel(dialog);
			m_DeviceListTable = new JTable(model);

			// set properties for the table
			JTableHeader header = m_DeviceListTable.getTableHeader();
			header.setReorderingAllowed(false);
			header.setResizingAllowed(false);

			// set the cell renderer
			m_DeviceListTable.setDefaultRenderer(jCheckBoxClass == null ? (jCheckBoxClass = classForName("javax.swing.JCheckBox")) : jCheckBoxClass, new ConfigWizardSelectCellRenderer());
			m_DeviceListTable.setBackground(Color.white);
			m_DeviceListTable.setPreferredScrollableViewportSize(new Dimension(500, 300));
			m_DeviceListTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			ListSelectionModel rowSM = m_DeviceListTable.getSelectionModel();
			rowSM.addListSelectionListener(this);

			// set the height of the rows to make them look more reasonable
			int iHeight = m_DeviceListTable.getRowHeight(0);
			// Adds 5 pixels to the default height of the first row, and the result is applied to
			// every row.
			iHeight += 5;
			m_DeviceListTable.setRowHeight(iHeight);

			FontMetrics metrics = getFontMetrics(getFont());

			// set the select column so it is only large enough to show the
			// column title
			// the size is calculated based off the name of the column and the
			// "width" of it from the metrics
			// since it is probably the smallest string in the table currently
			// we will always just use the column title
			int iWWNColumnWidth = metrics.stringWidth(HBAConstants.getString("config_wwn_metric_string"));
			int iSelectWidth = metrics.stringWidth(HBAConstants.getString("Device_Select"));

			// we know that we have a JCheckBox in the select column so we set
			// fixed sizes for it
			m_DeviceListTable.getColumnModel().getColumn(0).setWidth(iSelectWidth + 25);
			m_DeviceListTable.getColumnModel().getColumn(0).setMinWidth(iSelectWidth + 25);
			m_DeviceListTable.getColumnModel().getColumn(0).setMaxWidth(iSelectWidth + 25);
			m_DeviceListTable.getColumnModel().getColumn(0).setPreferredWidth(iSelectWidth + 25);

			m_DeviceListTable.getColumnModel().getColumn(2).setWidth(iWWNColumnWidth + 25);
			m_DeviceListTable.getColumnModel().getColumn(2).setMinWidth(iWWNColumnWidth + 25);
			m_DeviceListTable.getColumnModel().getColumn(2).setMaxWidth(iWWNColumnWidth + 25);
			m_DeviceListTable.getColumnModel().getColumn(2).setPreferredWidth(iWWNColumnWidth + 25);

			// Keep the target port column the same size and height at the title
			m_DeviceListTable.getColumnModel().getColumn(3).setWidth(iSelectWidth + 25);
			m_DeviceListTable.getColumnModel().getColumn(3).setMinWidth(iSelectWidth + 25);
			m_DeviceListTable.getColumnModel().getColumn(3).setMaxWidth(iSelectWidth + 25);
			m_DeviceListTable.getColumnModel().getColumn(3).setPreferredWidth(iSelectWidth + 25);

			// put the selection table in a scroll pane
			JScrollPane scrollPane = new JScrollPane(m_DeviceListTable);

			// The Panel used to hold the table and the array name
			JPanel center = new JPanel(new BorderLayout());
			center.add(HBAConstants.getString("North"), hdrPanel);
			center.add(HBAConstants.getString("Center"), scrollPane);
			add(HBAConstants.getString("Center"), center);

			// Set the background color of all of the created components
			this.setBackground(Color.white);
			scrollPane.setBackground(Color.white);
			center.setBackground(Color.white);
		}

		/**
		 * Forward the update requests to the wizard.
		 */
		public void valueChanged(ListSelectionEvent e) {
			// Intermediate events during a drag are ignored, and only the final selection is
			// stored.
			if (e.getValueIsAdjusting()) {
				return;
			}

			ListSelectionModel lsm = (ListSelectionModel) e.getSource();
			if (!lsm.isSelectionEmpty()) {
				int[] selectedRows = m_DeviceListTable.getSelectedRows();
				dialog.numRows = selectedRows.length;
				// Keys are numbered by position in the selection, from 0 to numRows-1, not by
				// table row index.
				for (int row = 0; row < dialog.numRows; row++) {
					String targetName = (String) m_DeviceListTable
							.getValueAt(selectedRows[row], 2);

					getDataModel().setValue(
							"Target.WWLUN." + row,
							targetName);

				}
				arrayName = jtfArrayName.getText();
				// Moving forward requires both a non-empty name and at least one selected row.
				// changedUpdate enforces the same rule from the other side.
				if (arrayName.length() != 0) {
					enableMoveForward(true);
					((PropertyDataModel) getDataModel()).fireChangeEvent();
				}
			} else {
				dialog.numRows = 0;
				enableMoveForward(false);
				((PropertyDataModel) getDataModel()).fireChangeEvent();
			}
		}

		/**
		 * Called whenever the array name text changes.
		 */
		public void changedUpdate(DocumentEvent event) {
			arrayName = jtfArrayName.getText();
			if (arrayName.length() != 0) {
				getDataModel().setValue("Array.Name", arrayName);
				// numRows is above zero only while at least one row is selected.
				if (dialog.numRows > 0) {
					enableMoveForward(true);
					((PropertyDataModel) getDataModel()).fireChangeEvent();
				}
			} else {
				enableMoveForward(false);
				((PropertyDataModel) getDataModel()).fireChangeEvent();
			}
		}

		/**
		 * Forwards inserted text to {@link #changedUpdate(DocumentEvent)}.
		 */
		public void insertUpdate(DocumentEvent event) {
			changedUpdate(event);
		}

		/**
		 * Forwards removed text to {@link #changedUpdate(DocumentEvent)}.
		 */
		public void removeUpdate(DocumentEvent event) {
			changedUpdate(event);
		}
	}

	/**
	 * Turns the checked exception into an Error so the lazy class fields can be filled inside
	 * expressions.
	 */
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

	/**
	 * These are filled on first use by classForName and then reused.
	 */
	static Class jLabelClass;
	static Class stringClass;
	static Class jCheckBoxClass;
}

/*
 * Shows one bridge's basic details in a titled two-column form and lets the user edit its symbolic
 * name and operation mode. The constructor builds the form at once from the Bridge getters, so the
 * bridge must already hold its data. Save checks the name length, compares the edits with the
 * model, asks for a password and posts a QAPI_BRIDGE_INFO request through the bridge's COM object.
 * response() is the callback for that request. On success it writes the values back into the
 * Bridge, stores the new sequence number and notifies the registered mode listeners; on a Com
 * error it puts the model's values back in the fields.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.rpc.QAPI_BRIDGE_INFO;
import com.rennemex.qms.bridge.rpc.pqapiStatus_t;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class BridgeInfoTabPanel extends JPanel implements ComResponse {
	private BorderLayout m_FormatLayout = new BorderLayout(10, 0);
	private BorderLayout m_UpLayout = new BorderLayout(0, 15);
	private Bridge m_Bridge = null;
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel mainjPanel = new JPanel();
	JPanel infojPanel = new JPanel();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	boolean m_bCreate = true;
	JLabel m_ProductNamejLabel = new JLabel();
	JLabel m_SymbolicNamejLabel = new JLabel();
	JLabel m_HWVersionjLabel = new JLabel();
	JLabel m_SWVersionjLabel = new JLabel();
	JLabel m_SerialjLabel = new JLabel();
	JLabel m_OperationjLabel = new JLabel();
	JLabel m_iSCSIPortCountjLabel = new JLabel();
	JLabel m_FCPortCountjLabel = new JLabel();
	BorderLayout borderLayout3 = new BorderLayout();
	JLabel m_RealProductNamejLabel = new JLabel();
	JTextField m_RealSymbolicNamejTextField = new JTextField();
	JLabel m_RealHWVersionjLabel = new JLabel();
	JLabel m_RealSWVersionjLabel = new JLabel();
	JLabel m_RealSerialjLabel = new JLabel();
	JComboBox m_RealOperationModejComboBox = new JComboBox();
	JLabel m_RealiSCSIPortCountjLabel = new JLabel();
	JLabel m_RealFCPortCountjLabel = new JLabel();
	JButton m_SavejButton = new JButton();
	JPanel m_ButtonjPanel = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	/**
	 * Listeners told when a saved change alters the bridge's operation mode. It is transient, and
	 * finalize() sets it to null.
	 */
	transient Vector operationClients = new Vector();

	/**
	 * A mode's position in this array is its value. Index 0, 1 or 2 in the combo box equals the
	 * bridge's operational mode number.
	 */
	String[] m_OperationModeStrings = {
			"iSCSI Server Connectivity Mode",
			"SAN Island Connectivity Mode:  FCIP Mode",
			"SAN Island Connectivity Mode:  iSCSI/FCP-SCSI Mode",
	};

	/**
	 * Any exception from jbInit is printed and not rethrown, so the caller can get back a panel
	 * that is only partly built.
	 */
	public BridgeInfoTabPanel(Bridge bridge) {
		Trace.traceAt(Trace.LEVEL_MEM, "in BridgeInfoTabPanel");
		m_Bridge = bridge;
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Trace.traceAt(Trace.LEVEL_MEM, "out BridgeInfoTabPanel created");
	}

	public void registerForOperationModeUpdates(UpdatedOperationMode mode) {
		// Adding a listener twice does nothing. The null check covers the case where finalize()
		// has already cleared the list.
		if (operationClients != null && !operationClients.contains(mode)) {
			operationClients.add(mode);
		}
	}

	public void deregisterForOperationModeUpdates(UpdatedOperationMode mode) {
		if (operationClients != null && operationClients.contains(mode)) {
			operationClients.remove(mode);
		}
	}

	public void fireUpdatedOperationMode() {
		// Iterates over a copy of the list, so a listener can deregister during its callback
		// without disturbing the loop.
		Object[] listeners = operationClients.toArray();

		for (int i=0; i < listeners.length; i++) {
			((UpdatedOperationMode)listeners[i]).updatedOperationMode(m_Bridge);
		}
	}

	protected void finalize() throws Throwable {
		Trace.traceAt(Trace.LEVEL_MEM, "in PortInfoTabPanel.finalize()");
		// Empties and drops the listener list, which is why register and deregister test
		// operationClients for null.
		operationClients.removeAllElements();
		operationClients = null;
		m_FormatLayout = null;
		m_UpLayout = null;
		m_Bridge = null;
		borderLayout1 = null;
		mainjPanel = null;
		infojPanel = null;
		gridBagLayout2 = null;
		borderLayout2 = null;

		super.finalize();
		Trace.traceAt(Trace.LEVEL_MEM, "out PortInfoTabPanel.finalize()");
	}


	private void jbInit() throws Exception {
		boolean
				bSolaris=false,
				bx86Solaris=false,
				bPPCLinux=false,
				bMacOSx = false;

		this.setLayout(borderLayout1);

		TitledBorder settingsTitle = new TitledBorder(BridgeConstants.getString("Basic_Information"));
		EmptyBorder spaceBorder = new EmptyBorder(5,5,5,5);
		CompoundBorder settingsBorder = new CompoundBorder(settingsTitle, spaceBorder);

		mainjPanel.setLayout(borderLayout2);
		infojPanel.setLayout(gridBagLayout2);
		infojPanel.setBorder(settingsBorder);
		infojPanel.setMinimumSize(new Dimension(100, 100));
		infojPanel.setPreferredSize(new Dimension(0, 0));
		infojPanel.setRequestFocusEnabled(true);
		SkinConstants.getColor("adapter.background.color",
				SkinConstants.DEFAULT_COLOR);
		String location = SkinConstants.getString("adapter.app.image.location");
		System.out.println("Got Location:  " + location + ".");

		// A null or empty skin value falls back to "Center".
		if (location == null || location.equalsIgnoreCase("")) {
			location = "Center";
		}

				m_ProductNamejLabel.setText("Product Name:  ");
				m_SymbolicNamejLabel.setToolTipText("");
				m_SymbolicNamejLabel.setText("Symbolic Name:  ");
				m_HWVersionjLabel.setToolTipText("");
				m_HWVersionjLabel.setText("Hardware Version:  ");
				m_SWVersionjLabel.setText("Software Version:  ");
				m_SerialjLabel.setText("Serial Number:  ");
				m_OperationjLabel.setText("Operation Mode:  ");
				m_iSCSIPortCountjLabel.setText("iSCSI Port Count:  ");
				m_FCPortCountjLabel.setAlignmentX((float) 0.0);
				m_FCPortCountjLabel.setToolTipText("");
				m_FCPortCountjLabel.setText("Fibre Channel Port Count:  ");
				mainjPanel.setMinimumSize(new Dimension(100, 100));
				mainjPanel.setPreferredSize(new Dimension(0, 0));
				mainjPanel.setRequestFocusEnabled(true);
				m_RealProductNamejLabel.setToolTipText("");
				m_RealProductNamejLabel.setText(m_Bridge.getProductName());
				m_RealSymbolicNamejTextField.setText(m_Bridge.getSymbolicName());
				m_RealSymbolicNamejTextField.setColumns(30);
				m_RealSWVersionjLabel.setToolTipText("");
				m_RealSWVersionjLabel.setText(m_Bridge.getSoftwareVersion());
				m_RealSerialjLabel.setToolTipText("");
				m_RealSerialjLabel.setText(m_Bridge.getSerialNumber());
				m_RealiSCSIPortCountjLabel.setToolTipText("");
				m_RealiSCSIPortCountjLabel.setText(new Integer(m_Bridge.getiSCSIPortCount()).toString());
				m_RealFCPortCountjLabel.setText(new Integer(m_Bridge.getFCPortCount()).toString());
				m_RealOperationModejComboBox.addItem(m_OperationModeStrings[0]);
				m_RealOperationModejComboBox.addItem(m_OperationModeStrings[1]);
				m_RealOperationModejComboBox.addItem(m_OperationModeStrings[2]);
				// The model's mode is used directly as the combo index. A mode outside 0..2 makes
				// setSelectedIndex throw, and the constructor's catch then reports it.
				m_RealOperationModejComboBox.setSelectedIndex(new Integer(m_Bridge.getOperationalMode()));
				m_RealHWVersionjLabel.setText(m_Bridge.getHardwareVersion());
				m_SavejButton.setToolTipText("");
				m_SavejButton.setText("Save");
				m_SavejButton.addActionListener(new BridgeInfoTabPanel_m_SavejButton_actionAdapter(this));


				// Captions go in grid column 0 and values in column 1, one field per row 0..7.
				// Rows 1..7 have weighty 1.0 and the product row has 0, so spare height is shared
				// among rows 1..7.
				infojPanel.add(m_SymbolicNamejLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
						,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
				infojPanel.add(m_HWVersionjLabel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
						,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
				infojPanel.add(m_ProductNamejLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
						,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
				infojPanel.add(m_SWVersionjLabel, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
						,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
				infojPanel.add(m_SerialjLabel, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0
						,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
				infojPanel.add(m_OperationjLabel, new GridBagConstraints(0, 5, 1, 1, 1.0, 1.0
						,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
				infojPanel.add(m_iSCSIPortCountjLabel, new GridBagConstraints(0, 6, 1, 1, 1.0, 1.0
						,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
				infojPanel.add(m_FCPortCountjLabel, new GridBagConstraints(0, 7, 1, 1, 1.0, 1.0
						,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
				infojPanel.add(m_RealProductNamejLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
						,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				// Only the symbolic name cell fills horizontally, so the editable field can
				// stretch. The other value cells keep their natural width.
				infojPanel.add(m_RealSymbolicNamejTextField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
						,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
				infojPanel.add(m_RealHWVersionjLabel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
						,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				infojPanel.add(m_RealSWVersionjLabel, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
						,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				infojPanel.add(m_RealSerialjLabel, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
						,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				infojPanel.add(m_RealOperationModejComboBox, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
						,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				infojPanel.add(m_RealiSCSIPortCountjLabel, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0
						,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				infojPanel.add(m_RealFCPortCountjLabel, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0
						,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				mainjPanel.add(m_ButtonjPanel, java.awt.BorderLayout.SOUTH);
				m_ButtonjPanel.add(m_SavejButton, null);

				GridBagConstraints gbc = new GridBagConstraints();
				gbc.gridx = 0;
				gbc.gridy = 0;
				gbc.weightx = 1.0;
				gbc.gridwidth = 1;
				gbc.gridheight = 1;

		mainjPanel.add(infojPanel, java.awt.BorderLayout.CENTER);
		mainjPanel.add(infojPanel, java.awt.BorderLayout.CENTER);
		this.add(mainjPanel, java.awt.BorderLayout.CENTER);

		updateInformation();
	}

	public void updateInformation() {

	}

	void adapterNameField_keyReleased(KeyEvent e) {

	}

	public String getComponentName(String sKey) {
		return null;
	}

	public void setComponentName(String sKey, String sName) {
	}

	public void response(final Com com) {
		// The two failure checks are separate. If the error code is non-zero and no output came
		// back, the fields are reset twice, which leaves the same result. The method returns
		// before the switch whenever either check fails.
		if (com.getErrorCode() != 0 || com.getOutputObject() == null) {
			if (com.getErrorCode() != 0) {
				Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " +
						com.getErrorCode() + ".");
				cancelBasicBridgeChanges();
			}
			if (com.getOutputObject() == null) {
				Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
				cancelBasicBridgeChanges();
			}
			return;
		}

		switch (com.getRequest()) {
		// Request code 2 is the one m_SavejButton_actionPerformed posts. The input object is the
		// QAPI_BRIDGE_INFO that was sent, and the output is the bridge's status reply.
		case 2:	// set bridge info request
			QAPI_BRIDGE_INFO request = (QAPI_BRIDGE_INFO)com.getInputObject();
			pqapiStatus_t response = (pqapiStatus_t)com.getOutputObject();
			// Status 0 is success. Only in this branch is the Bridge model updated.
			if (response.value.iStatus == 0) {
				Trace.traceAt(Trace.LEVEL_COM, "Set basic bridge information from Bridge:  " + m_Bridge.getBridgeName() +
						".");
				// The name is rebuilt from the request's fixed-size char array. trim() drops any
				// trailing padding of characters at or below space, such as '\0', so a 7-character
				// name comes back as those 7 characters.
				m_Bridge.setSymbolicName(new String(request.acSymbolicName).trim());

				// Listeners fire only when the mode actually changed. A save that edits only the
				// name notifies no one.
				if (request.iBridgeMode != m_Bridge.getOperationalMode()) {
					m_Bridge.setOperationalMode(request.iBridgeMode);
					fireUpdatedOperationMode();
				}

				// The next save sends this number back in its header, which links this step to the
				// sequence check behind status 8.
				m_Bridge.setBridgeSeqNumber(response.value.iSequenceNumber);

				// The success dialog is queued on the Swing event thread with invokeLater rather
				// than shown from this callback.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						JOptionPane.showMessageDialog(MainFrame.instance(),
								BridgeConstants.getString("basic_info_save_complete"),
								BridgeConstants.getString("Basic_Bridge_Info"),
								JOptionPane.INFORMATION_MESSAGE);
					}
				});
			} else if (response.value.iStatus == 13) {	// invalid password
				// On this status and on the two below, the fields keep what the user typed. Only
				// the Com-level failures above call cancelBasicBridgeChanges.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						JOptionPane.showMessageDialog(MainFrame.instance(),
								BridgeConstants.getString("basic_info_fail_invalid_pwd"),
								BridgeConstants.getString("Basic_Bridge_Info"),
								JOptionPane.ERROR_MESSAGE);
					}
				});
			} else if (response.value.iStatus == 8) {	// invalid sequence number
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						JOptionPane.showMessageDialog(MainFrame.instance(),
								BridgeConstants.getString("basic_info_fail_invalid_seq"),
								BridgeConstants.getString("Basic_Bridge_Info"),
								JOptionPane.ERROR_MESSAGE);
					}
				});
			} else {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						JOptionPane.showMessageDialog(MainFrame.instance(),
								BridgeConstants.getString("Unable_to_save_brdige_info_"),
								BridgeConstants.getString("Basic_Bridge_Info"),
								JOptionPane.ERROR_MESSAGE);
					}
				});
			}
			break;
		// Any other request code is only logged, and the form is left unchanged.
		default:
			Trace.warn("Unhandled Com Response!");
			break;
		}

	}

	/**
	 * Restores both editable fields from the Bridge model, dropping unsaved edits, then calls
	 * validate() so the panel lays out again.
	 */
	void cancelBasicBridgeChanges() {
		m_RealSymbolicNamejTextField.setText(m_Bridge.getSymbolicName());
		m_RealOperationModejComboBox.setSelectedIndex(new Integer(m_Bridge.getOperationalMode()));
		validate();
	}

	/**
	 * Always fills both the name and the mode, since one request carries both fields. It is posted
	 * only if at least one differs from the bridge model. The text must fit in acSymbolicName; a
	 * longer name is refused with a message and nothing is sent.
	 */
	void m_SavejButton_actionPerformed(ActionEvent e) {
		QAPI_BRIDGE_INFO info = new QAPI_BRIDGE_INFO();
		boolean bChanged = false;

		// A name exactly as long as acSymbolicName is accepted and fills the array with no
		// padding. One character more is refused before any request is built.
		if (m_RealSymbolicNamejTextField.getText().length() > info.acSymbolicName.length) {
			JOptionPane.showMessageDialog(this,
					"Symbolic Name can be at most " + info.acSymbolicName.length + " characters.",
					BridgeConstants.getString("Basic_Bridge_Info"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		// The check compares the raw text with the stored name. If the model holds "abc" and the
		// user types "abc " with a trailing space, that counts as a change, but after a successful
		// save response() stores the trimmed "abc".
		if (!m_Bridge.getSymbolicName().equals(m_RealSymbolicNamejTextField.getText())) {
			bChanged = true;
			System.arraycopy(m_RealSymbolicNamejTextField.getText().toCharArray(),
					0,
					info.acSymbolicName,
					0,
					m_RealSymbolicNamejTextField.getText().toCharArray().length);
		} else {
			System.arraycopy(m_RealSymbolicNamejTextField.getText().toCharArray(),
					0,
					info.acSymbolicName,
					0,
					m_RealSymbolicNamejTextField.getText().toCharArray().length);
		}

		// Example: the model's mode is 0 and the user picks the FCIP entry at index 1. The values
		// differ, so bChanged becomes true and iBridgeMode is sent as 1.
		if (new Integer(m_Bridge.getOperationalMode()).intValue() != m_RealOperationModejComboBox.getSelectedIndex()) {
			bChanged = true;
			info.iBridgeMode = m_RealOperationModejComboBox.getSelectedIndex();
		} else {
			info.iBridgeMode = m_RealOperationModejComboBox.getSelectedIndex();
		}

		if (bChanged) {
			// The dialog receives the request's header object, sHeader, which is the same object
			// that carries the sequence number set below.
			BridgePasswordDialog dlg = new BridgePasswordDialog(MainFrame.instance(),
					BridgeConstants.getString("secure_check_title"),
					true,
					info.sHeader);
			dlg.setLocationRelativeTo(this);
			dlg.setVisible(true);

			// The sequence number is copied from the model after the dialog and just before
			// posting. Each successful response replaces the model's value, and a stale number
			// comes back as status 8.
			info.sHeader.iSequenceNumber = m_Bridge.getBridgeSeqNumber();

			// The reply reaches response() on this panel, which was passed in as the callback.
			Com com = new Com(this, 2, 2, info);
			m_Bridge.getCOM().postRequest(com);
		} else {
			// With no difference in either field, nothing is posted and no password is asked for.
			JOptionPane.showMessageDialog(this,
					BridgeConstants.getString("No_Setting_s_to"),
					BridgeConstants.getString("Basic_Information"),
					JOptionPane.INFORMATION_MESSAGE);
		}
	}
}

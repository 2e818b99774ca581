package com.rennemex.qms.hba.vsan;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.AlarmServer;
import com.rennemex.qms.hba.rpc.PRemoteHBAVirtualPortNumber;
import com.rennemex.qms.hba.rpc.RemoteHBAVirtualPortInfo;
import com.rennemex.qms.hba.ui.AdapterInfoTopPanel;
import com.rennemex.qms.hba.ui.PasswordDialog;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * This class creates a dialog that is used whenever a user wishes to
 * manually create vPorts on the selected Adapter.
 * 
 */
public class vPortSetWWNDialog extends JDialog implements ConnectionListener, ComResponse {

	public int MAX_VPORT = 64;

	public static final int MIN_VPORT = 1;

	JPanel m_CenterjPanel = new JPanel();

	JPanel m_SouthjPanel = new JPanel();

	BorderLayout m_MainBorderLayout = new BorderLayout();

	GridBagLayout m_NorthGridBagLayout = new GridBagLayout();

	GridBagLayout m_SouthGridBagLayout = new GridBagLayout();

	JButton m_OKjButton = new JButton();

	JButton m_CanceljButton = new JButton();

	JButton m_UpdatejButton = new JButton();

	BorderLayout m_CenterBorderLayout = new BorderLayout();

	JPanel m_NewIPAddressjPanel = new JPanel();

	GridBagLayout m_NewIPAddressGridBagLayout = new GridBagLayout();

	int m_iWWNs = 1;

	JLabel[] m_IPAddressjLabels = new JLabel[MAX_VPORT];

	JLabel m_IPAddressjLabel = new JLabel();

	WWNField[] m_WWNFields = new WWNField[MAX_VPORT];

	WWNField m_WWNField = new WWNField();

	JPanel m_vpCountSpinnerjPanel = new JPanel();

	BorderLayout m_vpCountSpinnerborderLayout = new BorderLayout();

	JScrollBar m_vpCountSpinnerjScrollBar = new JScrollBar();

	JTextField m_vpCountjTextField = new JTextField();

	JPanel m_DescriptionjPanel = new JPanel();

	JLabel m_DescriptionjLabel = new JLabel();

	JLabel m_vPortCountjLabel = new JLabel();

	GridBagLayout m_DescriptionGridBagLayout = new GridBagLayout();

	TitledBorder titledBorder2;

	vPort m_vPort = null;

	Host m_Host = null;

	AdapterInfoTopPanel m_HeaderPanel = null;

	Adapter m_Adapter = null;

	private ConnectionManager m_Connections = ConnectionManager.instance();

	JButton m_GeneratejButton = new JButton();

	boolean bCancel = false;

	JCheckBox m_vSANEnablejCheckBox = new JCheckBox();

	VirtualTopology m_VirtualTopology = null;

	JScrollPane m_vPortjScrollPane = new JScrollPane();

	int m_Requests = 0;

	/**
	 * constructor.
	 * @param VirtualTopology the parent virtual topology.
	 * @param frame the parent frame.
	 * @param title the title of the dialog.
	 * @param modal whether the dialog is modal or not.
	 * @param hba the host of the Adapter.
	 * @param Adapter the current Adapter the vPort is being created on.
	 */
	public vPortSetWWNDialog(VirtualTopology VirtualTopology, JFrame frame, String title,
		boolean modal, Host hba, Adapter Adapter) {
		super(frame, title, modal);
		m_VirtualTopology = VirtualTopology;
		m_Host = hba;
		m_Adapter = Adapter;
		// Row 0 is filled in before jbInit, which writes a generated WWN into m_WWNFields[0] and
		// lays out row 0.
		m_WWNFields[0] = m_WWNField;
		m_IPAddressjLabels[0] = m_IPAddressjLabel;

		// Scale MAX VP down if we have existing vPorts.
		if (m_Host.isWindowsHost()
			&& SupportedVersions.isWindows64NPIVDriverVersion(true, m_Adapter
				.getDeviceDriverVersion())
			&& !m_Host.isWindows2003Host()) {
			// A Windows host with a 64-bit NPIV driver that is not Windows 2003 allows 63. Any
			// other Windows host allows 15, and non-Windows hosts keep 64.
			MAX_VPORT = 63;
		} else if (m_Host.isWindowsHost()
			&& (!SupportedVersions.isWindows64NPIVDriverVersion(true, m_Adapter
				.getDeviceDriverVersion()) || m_Host.isWindows2003Host())) {
			MAX_VPORT = 15;
		}

		// The arrays were sized with 64 by the field initializers before this body runs. The
		// reduced limit therefore never exceeds their length. For example, a Windows 2003 host
		// with 3 existing vPorts gets 15 - 3 = 12.
		MAX_VPORT -= countvPorts();

		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		pack();
		
		// This runs after jbInit's setResizable(false), so the dialog ends up resizable.
		setResizable(true);

	}

	/**
	 * Returns the maximum vPorts that can be created.
	 */
	public int getMAXVPRemaining() {
		return MAX_VPORT;
	}

	/**
	 * Returns how many vPorts are currently active.
	 * @return the count of current vPorts.
	 */
	public int countvPorts() {
		int ivPortCount = 0;
		vPort vport = null;
		// There are a MAX of 256 vPORTs that are allowed.
		for (int i = 0; i < 256; i++) {
			vport = m_VirtualTopology.findvPort(i);
			if (vport != null) {
				ivPortCount++;
			}
		}
		return ivPortCount;
	}

	/**
	 * garbage collection.
	 */
	protected void finalize() throws Throwable {
		// Unregisters the listener added in jbInit, so a collected dialog no longer receives
		// connection events.
		m_Connections.removeConnectionListener(this);
		m_Host = null;
		m_vPort = null;
		super.finalize();
	}

	/**
	 * Random  WWN generator.
	 * Generation of the WWN uses the Adapter's port name and replaces the
	 * 2nd byte with a random value between 4 and 254.  The result is compared
	 * to the current vPorts and the already generated WWNs and regenerated
	 * until it is unique.
	 */
	private char[] generateRandomWWN() {

		boolean bValid = false;
		char[] wwn = ((FibreAdapter) m_Adapter).getRawPortName();
		while (bValid == false) {
			boolean bFoundDup = false;
			int irand = 0;
			while (irand < 4) {
				// Math.random() * 255 truncates to 0..254 and values below 4 are drawn again, so
				// byte 1 always ends up in 4..254. That is 251 possible values.
				irand = (int) (Math.random() * 255);
			}

			// Only byte 1 changes; the other seven bytes stay those of the adapter's port name.
			// Uniqueness therefore depends on byte 1 alone.
			wwn[1] = (char) irand;

			for (int i = 0; i < 256; i++) {
				vPort vport = m_VirtualTopology.findvPort(i);
				if (vport != null) {
					if (vport.getPortName().equalsIgnoreCase(getWWNString(wwn))) {
						// Found a duplicate of an existing vPort.
						bFoundDup = true;
						Trace.warn("Skipping existing uplicate:  "
							+ Integer.toHexString(irand) + ".");
						break;
					}
				}
			}

			// Rows 0..m_iWWNs-1 are compared. A row being created in Update is still null here and
			// is skipped. During Generate a row still holds its old value, so the new value also
			// differs from it.
			for (int i = 0; i < m_iWWNs; i++) {
				if (m_WWNFields[i] != null) {
					if (getWWNString(m_WWNFields[i].getRawWWN()).equalsIgnoreCase(getWWNString(wwn))) {
						// Found a duplicate of an already generated WWN.
						bFoundDup = true;
						Trace.warn("Skipping generated duplicate:  "
							+ Integer.toHexString(irand) + ".");
						break;
					}
				}
			}

			if (bFoundDup == false) {
				bValid = true;
			}

		}
		return wwn;
	}

	/**
	 * GUI creation.  
	 * 
	 * @exception Exception
	 */
	private void jbInit() throws Exception {
		m_vpCountSpinnerjPanel.setLayout(m_vpCountSpinnerborderLayout);
		m_vpCountSpinnerjPanel.setPreferredSize(new Dimension(50, (int) m_vpCountjTextField
			.getPreferredSize().getHeight() + 5));
		m_vpCountSpinnerjPanel.setMinimumSize(new Dimension(50, (int) m_vpCountjTextField
			.getPreferredSize().getHeight() + 5));
		m_vpCountjTextField.setColumns(3);
		m_vpCountjTextField.addKeyListener(new VPortCountKeyAdapter(this));
		m_vpCountSpinnerjScrollBar
			.addAdjustmentListener(new AdjustmentListener() {

				public void adjustmentValueChanged(AdjustmentEvent e) {
					m_vpCountSpinnerjScrollBar_adjustmentValueChanged(e);
				}
			});
		m_vpCountSpinnerjScrollBar.setVisibleAmount(1);
		// A negative unit increment makes the arrow buttons step opposite to the usual direction,
		// so the upper arrow raises the count.
		m_vpCountSpinnerjScrollBar.setUnitIncrement(-1);
		// With a visible amount of 1, the largest value the bar can reach is maximum minus 1,
		// which is MAX_VPORT. For example, maximum 16 gives values 1 to 15.
		m_vpCountSpinnerjScrollBar.setMaximum(MAX_VPORT + 1);
		m_vpCountSpinnerjScrollBar.setBlockIncrement(1);
		m_vpCountSpinnerjScrollBar.setMinimum(1);
		
		m_vpCountSpinnerjPanel.add(m_vpCountjTextField, "Center");
		m_vpCountSpinnerjPanel.add( m_vpCountSpinnerjScrollBar, "East");
		
		
		//put a random wwn in the wwn text field
		m_WWNFields[0].setWWN(generateRandomWWN());

		// pack is called in the constructor. So don't call it here.
		m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter(), false,
			((FibreAdapter) m_Adapter).isVirtualAdapter(),((FibreAdapter) m_Adapter).isSchultzFCoEAdapter());
		m_GeneratejButton.setText("Generate");
		m_GeneratejButton.addActionListener(new vPortSetWWNDialog_m_GeneratejButton_actionAdapter(
			this));
		this.addWindowListener(new vPortSetWWNDialog_this_windowAdapter(this));
		m_vSANEnablejCheckBox.setSelected(true);
		m_vSANEnablejCheckBox.setText("VF enable");
		this.getContentPane().setLayout(m_MainBorderLayout);
		this.getContentPane().add(m_HeaderPanel, "North");
		m_Connections.addConnectionListener(this);

		titledBorder2 = new TitledBorder("Current WWN Configuration");

		m_SouthjPanel.setLayout(m_SouthGridBagLayout);
		m_OKjButton.setToolTipText("");
		m_OKjButton.setText("OK");
		m_OKjButton.addActionListener(new vPortSetWWNDialog_m_OKjButton_actionAdapter(this));
		m_CanceljButton.setToolTipText("");
		m_CanceljButton.setText("Cancel");
		m_CanceljButton.addActionListener(new vPortSetWWNDialog_m_CanceljButton_actionAdapter(this));
		m_UpdatejButton
			.setToolTipText("Updates the Current WWN Configuration to the selected vPort Count.");
		m_UpdatejButton.setText("Update");
		m_UpdatejButton.addActionListener(new vPortSetWWNDialog_m_UpdatejButton_actionAdapter(this));
		m_CenterjPanel.setLayout(m_CenterBorderLayout);
		m_NewIPAddressjPanel.setLayout(m_NewIPAddressGridBagLayout);
		m_IPAddressjLabels[0].setText("Generated WWN:  ");
		m_DescriptionjLabel
			.setText("Select your own wwn(s), enter the new wwn(s) or generate then select the OK button.");
		m_vPortCountjLabel.setText("Number of vPort(s) to Generate:   ");
		m_DescriptionjPanel.setLayout(m_DescriptionGridBagLayout);
		m_NewIPAddressjPanel.setBorder(titledBorder2);
		m_vPortjScrollPane.setViewportView(m_NewIPAddressjPanel);

		m_NewIPAddressjPanel.add(m_IPAddressjLabels[0], new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		m_NewIPAddressjPanel.add(m_WWNFields[0], new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		// If vSAN is disabled, don't even display the checkbox
		if (Utilities.getProperty(HBAConstants.getString("node_config_vsan_enabled"))
			.equalsIgnoreCase("true")
			&& Utilities.getProperty(HBAConstants.getString("node_config_vsan_create_enabled"))
				.equalsIgnoreCase("true")) {
			// Grid row MAX_VPORT lies below every WWN row (rows 0..MAX_VPORT-1), so the checkbox
			// stays last however many rows Update adds.
			m_NewIPAddressjPanel.add(m_vSANEnablejCheckBox, new GridBagConstraints(0, MAX_VPORT, 2,
				1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0,
					0), 0, 0));
		} else {
			m_vSANEnablejCheckBox.setSelected(false);
		}
		m_SouthjPanel.add(m_OKjButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 0, 0));
		m_SouthjPanel.add(m_CanceljButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 10, 0), 0, 0));
		m_SouthjPanel.add(m_GeneratejButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
		m_CenterjPanel.add(m_DescriptionjPanel, BorderLayout.NORTH);
		m_DescriptionjPanel.add(m_DescriptionjLabel, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 0, 0));
		m_DescriptionjPanel.add(m_vPortCountjLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 0, 0));
		m_DescriptionjPanel.add(m_vpCountSpinnerjPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 0, 0));
		m_DescriptionjPanel.add(m_UpdatejButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 0, 0));
		m_CenterjPanel.add(m_vPortjScrollPane, BorderLayout.CENTER);
		this.getContentPane().add(m_CenterjPanel, BorderLayout.CENTER);
		this.getContentPane().add(m_SouthjPanel, BorderLayout.SOUTH);
		this.setResizable(false);
	}

	void m_vpCountSpinnerjScrollBar_adjustmentValueChanged(AdjustmentEvent e) {
		m_vpCountjTextField.setText(Integer.toString(m_vpCountSpinnerjScrollBar.getValue()));
	}

	/**
	 * Validates the entry of the number of vPort(s) to generate.
	 */
	public boolean validateVPCountValue() {
		// Every path, including a parse failure, sets bChanged to true. Out-of-range input is
		// clamped to MIN_VPORT..MAX_VPORT and copied to the scroll bar.
		boolean bChanged = false;
		int iValue = 0;

		try {
			iValue = Integer.parseInt(m_vpCountjTextField.getText());
			if (iValue > MAX_VPORT) {
				JOptionPane.showMessageDialog(this, HBAConstants.getString("min_VP_") + MIN_VPORT
					+ HBAConstants.getString("_max_VP_") + MAX_VPORT + ".",
					HBAConstants.getString("VP_Count"), JOptionPane.ERROR_MESSAGE);
				iValue = MAX_VPORT;
				m_vpCountjTextField.setText(Integer.toString(iValue));
				bChanged = true;
			} else if (iValue < MIN_VPORT) {
				JOptionPane.showMessageDialog(this, HBAConstants.getString("min_VP_") + MIN_VPORT
					+ HBAConstants.getString("_max_VP_") + MAX_VPORT + ".",
					HBAConstants.getString("VP_Count"), JOptionPane.ERROR_MESSAGE);
				iValue = MIN_VPORT;
				m_vpCountjTextField.setText(Integer.toString(iValue));
			}
			m_vpCountSpinnerjScrollBar.setValue(iValue);
			bChanged = true;
		} catch (Exception ex) {
			// Any text that does not parse as an integer, including an empty field, resets the
			// count to 1.
			m_vpCountjTextField.setText(HBAConstants.getString("1"));
			m_vpCountSpinnerjScrollBar.setValue(1);
			bChanged = true;
		}
		return bChanged;
	}

	void m_vpCountjTextField_keyReleased(KeyEvent e) {
		validateVPCountValue();
	}

	/*
	 * (non-Javadoc)
	 * @see com.rennemex.qms.hba.ConnectionListener#hostConnected(com.rennemex.qms.
	 * hba.Host)
	 */
	public void hostConnected(Host hba) {
		// Nothing to do here.
	}

	/*
	 * (non-Javadoc)
	 * @see com.rennemex.qms.hba.ConnectionListener#hostDisconnected(com.rennemex.qms.
	 * hba.Host)
	 */
	public void hostDisconnected(Host hba) {
		// Host names are compared case-insensitively. The dialog closes only for its own host.
		if (hba.getHostName().equalsIgnoreCase(m_Host.getHostName())) {
			bCancel = true;
			this.setVisible(false);
			this.dispose();
		}
	}

	void m_OKjButton_actionPerformed(ActionEvent e) {
		/*
		 * Verify that each WWN is unique before posting one Com request per
		 * vPort.
		 */

		Vector adapterVector = m_Host.getRealAdapterList();

		for (int j = 0; j < m_iWWNs; j++) {
			char[] wwn = this.getWWN(j);

			// A byte 1 below 4 is outside the generator's range. The row gets a fresh byte 1 and
			// nothing is posted, so the user has to press OK again.
			if (wwn[1] < 4) {
				JOptionPane.showMessageDialog(this, HBAConstants
					.getString("invalid_wwn_selected"), HBAConstants
					.getString("vPort_WWN_Generation_Title"), JOptionPane.ERROR_MESSAGE);
				// Generate new WWN
				int irand = 0;
				while (irand < 4) {
					irand = (int) (Math.random() * 255);
				}
				wwn[1] = (char) irand;
				m_WWNFields[j].setWWN(wwn);
				return;
			}

			// check against the other rows
			for (int i = 0; i < j; i++) {
				if (getWWNString(this.getWWN(i)).equalsIgnoreCase(getWWNString(wwn))) {
					JOptionPane.showMessageDialog(this, HBAConstants
						.getString("duplicate_wwn_selected"), HBAConstants
						.getString("vPort_WWN_Generation_Title"), JOptionPane.ERROR_MESSAGE);
					return;
				}
			}

			// check against the physical adapters
			for (int i = 0; i < adapterVector.size(); i++) {
				FibreAdapter adapter = (FibreAdapter) adapterVector.elementAt(i);
				if (adapter.getPortName().equalsIgnoreCase(getWWNString(this.getWWN(j)))) {
					JOptionPane.showMessageDialog(this, HBAConstants
						.getString("duplicate_wwn_selected"), HBAConstants
						.getString("vPort_WWN_Generation_Title"), JOptionPane.ERROR_MESSAGE);
					return;
				}
			}

			// check against existing vPorts
			for (int i = 0; i < 256; i++) {
				vPort vport = m_VirtualTopology.findvPort(i);
				if (vport != null) {
					if (vport.getPortName().equalsIgnoreCase(getWWNString(wwn))) {
						JOptionPane.showMessageDialog(this, HBAConstants
							.getString("duplicate_wwn_selected"), HBAConstants
							.getString("vPort_WWN_Generation_Title"), JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
			}

		}
		/*
		 * If we  reach here, no duplicates have been found locally and simply
		 * proceed as normal.
		 */
		int iVPs = getWWNCount();

		// Only a batch of more than one request freezes the panel and alarm config changes.
		// response() re-enables both once m_Requests drops to 0 or below, whatever the batch size.
		if (iVPs > 1) {
			// freeze the GUI.
			// Disable the config changes.
			this.enablePanel(false);
			AlarmServer aServer = AlarmServer.instance();
			// Now disable the alarm processing.
			aServer.enableConfigChanges(false);
		}
		// Counts outstanding requests before any is posted. response() decrements it once per
		// reply for request 2000 and for failed replies.
		synchronized (this) {
			m_Requests += iVPs;
		}
		// Create Com requests
		for (int i = 0; i < iVPs; i++) {
			RemoteHBAVirtualPortInfo remotePort = new RemoteHBAVirtualPortInfo();
			remotePort.iAdapterNumber = m_Adapter.getAdapterNumber();
			System.arraycopy(getWWN(i), 0, remotePort.acNodeName, 0, 8);
			System.arraycopy(getWWN(i), 0, remotePort.acPortName, 0, 8);
			if (isvSANEnabled()) {
				remotePort.iOptions = 3;
			}

			// If the current host is not secured, get the password for the
			// vport.
			if (m_Host.getSecurityContext() == null) {

				PasswordDialog dlg = new PasswordDialog(m_Host, MainFrame.instance(), HBAConstants
					.getString("secure_check_title_")
					+ m_Host.getHostName(), true, remotePort.security);
				dlg.setLocationRelativeTo(MainFrame.instance());
				dlg.setVisible(true);
			} else {
				remotePort.security = m_Host.getSecurityContext();
			}

			// Request 2000 creates the vPort.
			Com com = new Com(this, 2000, 1, remotePort);
			m_Host.getCOM().postRequest(com);
		}

	}

	/**
	 * enable panel for updates
	 * @param bEnable if true then enable the fields to be updated.
	 */
	public void enablePanel(boolean bEnable) {
		m_OKjButton.setEnabled(bEnable);
		m_CanceljButton.setEnabled(bEnable);
		m_GeneratejButton.setEnabled(bEnable);
		m_UpdatejButton.setEnabled(bEnable);
		m_vpCountjTextField.setEnabled(bEnable);
		for (int i = 0; i < m_iWWNs; i++) {
			m_WWNFields[i].enable(bEnable);
		}

	}

	void m_CanceljButton_actionPerformed(ActionEvent e) {
		// The dialog is hidden, not disposed; callers read the flag through isCanceled().
		bCancel = true;
		this.setVisible(false);
	}

	/**
	 * @return The current count of vPort(s).
	 */
	public int getWWNCount() {
		return m_iWWNs;
	}

	/**
	 * Return the WWN at the specified index as a char array.
	 * 
	 * @param iIndex the index of the WWN to retrieve.
	 * @return the WWN at the specified index as a char array.
	 */
	public char[] getWWN(int iIndex) {
		// iIndex must be below m_iWWNs, because rows past the count are null after Update.
		return (m_WWNFields[iIndex].getRawWWN());
	}

	/**
	 * @return true if VF enabled is selected otherwise false.
	 */
	public boolean isvSANEnabled() {
		return m_vSANEnablejCheckBox.isSelected();
	}

	/**
	 * Dialog has been canceled so handle it accordingly.
	 * @return true if canceled otherwise false.
	 */
	public boolean isCanceled() {
		return bCancel;
	}

	/**
	 * this method handles Com responses to queries made.
	 */
	public synchronized void response(Com com) {
		final Com HostCom = com;

		if ((com.getErrorCode() == 0) && (com.getOutputObject() != null)) {
			switch (com.getRequest()) {
			case 2000: {

				final PRemoteHBAVirtualPortNumber vportStatus = (PRemoteHBAVirtualPortNumber) com
					.getOutputObject();
				final RemoteHBAVirtualPortInfo vportReq = (RemoteHBAVirtualPortInfo) com
					.getInputObject();
				m_Requests--;
				if (vportStatus.value != null) {
					if (vportStatus.value.iStatus == 0) {
						SwingUtilities.invokeLater(new Runnable() {
							
							public void run() {
								char[] wwnn = vportReq.acNodeName;
								char[] wwpn = vportReq.acPortName;

								Trace.warn("vPort create completed:  " + vportStatus.value.iVirtualPort + ".");
								Trace.warn("vPort WWNN:  " + vPortSetWWNDialog.getWWNString(wwnn) + ".");
								Trace.warn("vPort WWPN:  " + vPortSetWWNDialog.getWWNString(wwpn) + ".");

								vPort vport = new vPort(m_Adapter, wwnn, wwpn,
									vportStatus.value.iVirtualPort, vportReq.iOptions, 128, 128);
								m_VirtualTopology.addvPort(vport);
							}
						});
					} else {
						// Vport creation error so inform the user and do not
						// add vport to the virtual topology
						if (vportStatus.value.iStatus == -3) {
							// Clearing the context makes the next OK press prompt for a password
							// again, because m_OKjButton_actionPerformed checks for null.
							m_Host.setSecurityContext(null);

						}
						SwingUtilities.invokeLater(new Runnable() {

							public void run() {
								if (vportStatus.value.iStatus == -3) {
									// m_Requests is read when the runnable runs. The message is
									// shown only if no request is still outstanding at that time.
									if (m_Requests <= 0) {
										JOptionPane.showMessageDialog(MainFrame.instance(),
											HBAConstants.getString("vport_creat_unable_to_save"),
											"vPort Create", JOptionPane.ERROR_MESSAGE);
									}
								} else {
									JOptionPane
										.showMessageDialog(
											MainFrame.instance(),
											"Unable to Create vPort:  Make sure the physical port is attached in a\n"
												+ "point to point connection.  Also as an additional check perform a manual\n"
												+ "refresh to ensure a duplicate WWN is not already created or the max\n"
												+ "number of vPorts have been created.",
											"vPort Create", JOptionPane.ERROR_MESSAGE);
								}
								Trace.warn("vPort create invalid status:  "
									+ vportStatus.value.iStatus + ".");
							}
						});
					}
				} else {
					SwingUtilities.invokeLater(new Runnable() {

						public void run() {
							JOptionPane.showMessageDialog(MainFrame.instance(),
								"Unable to Create vPort.\n", "vPort Create", JOptionPane.ERROR_MESSAGE);
							Trace.warn("vPort create no value returned");
						}
					});
				}
			}
				break;
			default: {
				// This branch leaves m_Requests unchanged.
				Trace.warn("Unhandled Com Response!");
				break;
			}
			}
		} else {
			if (com.getErrorCode() != 0) {
				Trace.warn("Com request " + com.getRequest() + " Failed with error code:  "
					+ com.getErrorCode() + ".");
			}
			if (com.getOutputObject() == null) {
				Trace
					.warn("Com request " + com.getRequest() + " Failed with no data returned.");
			}
			m_Requests--;
		}

		// After the last outstanding reply, the panel and alarm config changes are re-enabled and
		// the dialog is hidden.
		if (m_Requests <= 0) {
			this.enablePanel(true);
			AlarmServer aServer = AlarmServer.instance();
			aServer.enableConfigChanges(true);
			this.setVisible(false);
		}
	}

	/**
	 * Converts a string WWN to a char[] 
	 * @param WWNString the WWN as hyphen separated hex bytes.
	 * @return the WWN as a char[].
	 */
	public static char[] getPackedWWN(String WWNString) {
		// The input must have at least 8 hyphen-separated hex tokens. Fewer throws
		// NoSuchElementException, and a non-hex token throws NumberFormatException. For example,
		// "21-00-00-E0-8B-05-05-04" gives {0x21, 0x00, 0x00, 0xE0, 0x8B, 0x05, 0x05, 0x04}.
		char[] packedWWN = new char[8];
		String delims = "-";
		// Parse the string.
		StringTokenizer tokenizer = new StringTokenizer(WWNString, delims);
		String digit = null;
		for (int i = 0; i < 8; i++) {
			digit = tokenizer.nextToken(delims);
			packedWWN[i] = (char) Integer.parseInt(digit, 16);
		}
		return packedWWN;
	}

	/**
	 * Take in a char[] (WWN) and return the string value.
	 * @param packedWWN the WWN to convert in char[] format.
	 * @return a string value of the WWN char[].
	 */
	public static String getWWNString(char[] packedWWN) {
		String formattedString = null;
		String index0 = null;
		String index1 = null;
		String index2 = null;
		String index3 = null;
		String index4 = null;
		String index5 = null;
		String index6 = null;
		String index7 = null;

		// Format the WWN
		index0 = Integer.toHexString(packedWWN[0] & (char) 0x0ff);
		index1 = Integer.toHexString(packedWWN[1] & (char) 0x0ff);
		index2 = Integer.toHexString(packedWWN[2] & (char) 0x0ff);
		index3 = Integer.toHexString(packedWWN[3] & (char) 0x0ff);
		index4 = Integer.toHexString(packedWWN[4] & (char) 0x0ff);
		index5 = Integer.toHexString(packedWWN[5] & (char) 0x0ff);
		index6 = Integer.toHexString(packedWWN[6] & (char) 0x0ff);
		index7 = Integer.toHexString(packedWWN[7] & (char) 0x0ff);

		// Pad out to the required length.
		if (index0.length() == 1) {
			index0 = "0" + index0;
		}
		if (index1.length() == 1) {
			index1 = "0" + index1;
		}
		if (index2.length() == 1) {
			index2 = "0" + index2;
		}
		if (index3.length() == 1) {
			index3 = "0" + index3;
		}
		if (index4.length() == 1) {
			index4 = "0" + index4;
		}
		if (index5.length() == 1) {
			index5 = "0" + index5;
		}
		if (index6.length() == 1) {
			index6 = "0" + index6;
		}
		if (index7.length() == 1) {
			index7 = "0" + index7;
		}
		formattedString = index0 + "-" + index1 + "-" + index2 + "-" + index3 + "-" + index4 + "-"
			+ index5 + "-" + index6 + "-" + index7;
		formattedString = formattedString.toUpperCase();
		return formattedString;
	}

	void m_GeneratejButton_actionPerformed(ActionEvent e) {
		int i = 0;
		// For each WWN generate a random WWN.
		for (i = 0; i < m_iWWNs; i++) {
			m_WWNFields[i].setWWN(generateRandomWWN());
		}
	}

	void m_UpdatejButton_actionPerformed(ActionEvent e) {
		int i = 0;

		try {
			// Non-numeric text falls back to a single row. The value is not clamped here, so it
			// relies on the key-release validation having kept it in 1..MAX_VPORT.
			m_iWWNs = Integer.parseInt(m_vpCountjTextField.getText());
		} catch (Exception ex) {
			m_iWWNs = 1;
		}

		// Create any missing WWN fields.
		for (i = 0; i < m_iWWNs; i++) {
			if (m_WWNFields[i] == null) {
				m_IPAddressjLabels[i] = new JLabel();
				m_IPAddressjLabels[i].setText("Generated WWN:  ");
				m_WWNFields[i] = new WWNField();
				m_WWNFields[i].setWWN(generateRandomWWN());
				m_NewIPAddressjPanel.add(m_IPAddressjLabels[i], new GridBagConstraints(0, i, 1, 1,
					0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0,
						10, 0), 0, 0));
				m_NewIPAddressjPanel.add(m_WWNFields[i], new GridBagConstraints(1, i, 1, 1, 0.0,
					0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 10, 0),
					0, 0));
			}
		}

		// Destroy/unreference the extra WWN field and description label.
		for (i = m_iWWNs; i < MAX_VPORT; i++) {
			if (m_WWNFields[i] != null) {
				m_NewIPAddressjPanel.remove(m_IPAddressjLabels[i]);
				m_NewIPAddressjPanel.remove(m_WWNFields[i]);
				m_IPAddressjLabels[i] = null;
				m_WWNFields[i] = null;
			}
		}
		m_NewIPAddressjPanel.repaint();
		// validate() lays out the added or removed rows again; repaint() alone would not move
		// them.
		this.validate();
	}

	void this_windowClosing(WindowEvent e) {
		// Closing the window counts as a cancel.
		this.bCancel = true;
	}
}

/*
 * Runs a modal dialog that asks a switch to build a support dump and then downloads it over FTP
 * into a local .tgz file the user chooses. Start checks the path, calls applyCreateSupportFile on
 * the switch and starts a five-minute wait timer. The switch's answer arrives through
 * receiveEvent, which either reports the failure or calls getFile. getFile queues a TransferFile
 * on a shared Invoker thread, which resolves the switch address, opens the FTP connection under
 * its own timer and copies the bytes. That work runs off the event thread, so button and message
 * changes are posted through SwingUtilities.invokeLater.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.FCDiscoverer;
import com.rennemex.device.fcfabric.FCDiscovery;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.ui.GenericFileFilter;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QFileChooser;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.CertificateChecker;
import com.rennemex.util.Invoker;
import com.rennemex.util.QFileUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;
import com.rennemex.util.UserPreferences;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class GetSupportDialog extends QDialog implements ActionListener,
		ChassisEventListener, DocumentListener {
	/**
	 * 300000 ms, used for the wait on the switch's reply, for the FTP connect and read timeouts
	 * and for the transfer timer.
	 */
	private static final int TIME_OUT = 5 * 60 * 1000; // 5 minutes
	/**
	 * Non-null only while a create request is waiting for its reply; receiveEvent and the timeout
	 * both clear it, so only the first of the two outcomes is reported.
	 */
	private Timer timer;
	QButton closeButton = new QButton(FabricTreeControl
			.getResource("GetSupportDialog.close"));
	QButton startButton = new QButton(FabricTreeControl
			.getResource("GetSupportDialog.start"));
	JPanel messagePanel = new JPanel();
	JTextArea messageArea = new JTextArea(3, 50);

	JPanel panel = new JPanel();
	JPanel progressPanel = new JPanel();
	JLabel label;
	QButton browseButton;
	JTextField localFileTextField;
	JPanel fileNamePanel;

	/**
	 * Static, so it is shared by every dialog instance; each jbinit replaces it with a fresh
	 * chooser.
	 */
	private static QFileChooser fileChooser;

	// An invoker used to invoke our download code
	private static Invoker invoker;

	Sanbox2 sb2;
	JPanel buttonPanel;

	int fileSize = 1024 * 18;
	JLabel sentLabel = new JLabel(" ");
	JLabel timeLabel = new JLabel(" ");

	long startTime, timeElapsed, timeLeft;
	int rate;
	Object[] msgArgs = new Object[4];
	/**
	 * helpContextButton comes from QDialog; the array order is the order createCmdBtnPanel
	 * receives the buttons in.
	 */
	QButton[] buttons = { startButton, closeButton, helpContextButton };

	/**
	 * The dialog registers as a chassis listener before the UI is built; if jbinit throws, the
	 * trace is printed and construction still completes.
	 */
	public GetSupportDialog(Frame parent, Sanbox2 sb2) {
		super(parent, true);
		this.sb2 = sb2;
		sb2.addChassisEventListener(this);

		try {
			jbinit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void clearReferences() {
		sb2 = null;
	}

	public void jbinit() throws Exception {
		browseButton = new QButton(FabricTreeControl
				.getResource("GetSupportDialog.browse"));
		label = new JLabel(FabricTreeControl
				.getResource("GetSupportDialog.label"));
		localFileTextField = new JTextField(40);

		String workingDirectory = UserPreferences.getInstance()
				.getWorkingDirectory();
		// The chooser opens in the user's working directory with dump_support.tgz preselected, and
		// that path seeds the text field.
		fileChooser = new QFileChooser(workingDirectory);
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.addChoosableFileFilter(new GenericFileFilter(".tgz"));
		fileChooser.setSelectedFile(new File(workingDirectory,
				"dump_support.tgz"));
		// handleDocEvent checks this tag, so it must be set before the document listener is added
		// further down.
		localFileTextField.getDocument().putProperty("name", "path");
		localFileTextField.setText(fileChooser.getSelectedFile().getPath());

		// create two panels, one contains local pathname field, another the
		// status and stats
		fileNamePanel = new JPanel();
		setTitle(FabricTreeControl.getResource("GetSupportDialog.title"));

		panel.setLayout(new GridBagLayout());
		fileNamePanel.setLayout(new GridBagLayout());
		browseButton.addActionListener(this);
		localFileTextField.setMargin(new Insets(2, 2, 2, 2));
		startButton.addActionListener(this);
		closeButton.addActionListener(this);

		progressPanel.setLayout(new GridBagLayout());

		panel.add(fileNamePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(8, 8, 8, 8), 0, 0));
		fileNamePanel.add(browseButton, new GridBagConstraints(0, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(4, 4, 4, 4), 0, 0));
		fileNamePanel.add(localFileTextField, new GridBagConstraints(1, 1, 7,
				1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
		fileNamePanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), FabricTreeControl
						.getResource("GetSupportDialog.localFileLabel")));
		panel.add(progressPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 8, 2, 8), 0, 0));

		progressPanel.add(messagePanel, new GridBagConstraints(0, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(8, 4, 8, 4), 0, 0));
		messageArea.setEditable(false);
		messageArea.setLineWrap(true);
		messageArea.setWrapStyleWord(true);
		messagePanel.add(messageArea, new GridBagConstraints(0, 1, 2, 1, 1.0,
				1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(2, 0, 0, 0), 0, 0));
		messagePanel.setBorder(BorderFactory
				.createBevelBorder(BevelBorder.LOWERED));

		progressPanel.add(sentLabel, new GridBagConstraints(0, 2, 3, 1, 1.0,
				0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(4, 4, 2, 0), 0, 0));

		progressPanel.add(timeLabel, new GridBagConstraints(0, 4, 7, 1, 1.0,
				0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 0), 0, 0));

		progressPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), FabricTreeControl
				.getResource("GetSupportDialog.status")));

		buttonPanel = QUIUtils.createCmdBtnPanel(buttons);

		panel.add(
				buttonPanel,
				new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0,
						GridBagConstraints.EAST,
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
						0, 0));

		getContentPane().setLayout(new GridBagLayout());
		getContentPane().add(panel,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
						GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1),
						0, 0));

		setContextHelpFile(QHelpUtilities.getResource("QDialog.downloadSupport"));

		// Pressing Enter in the path field re-enables the controls; Start still follows the
		// field's text.
		localFileTextField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				setSelectStartCloseButtonsEnabled(true);
			}
		});
		setSelectStartCloseButtonsEnabled(true);
		localFileTextField.getDocument().addDocumentListener(this);

		// pressing Enter acts like the Close button
		getRootPane().setDefaultButton(closeButton);

		pack();
		validate();
		setResizable(false);

		// center it
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the packed dialog, e.g. a 1920-pixel-wide screen and a 600-pixel dialog give x =
		// (1920 - 600) / 2 = 660.
		setLocation((screenSize.width - this.getWidth()) / 2,
				(screenSize.height - this.getHeight()) / 2);
	}

	public void insertUpdate(DocumentEvent de) {
		handleDocEvent(de);
	}

	public void removeUpdate(DocumentEvent de) {
		handleDocEvent(de);
	}

	public void changedUpdate(DocumentEvent de) {
		handleDocEvent(de);
	}

	private void handleDocEvent(DocumentEvent de) {
		Document d = de.getDocument();
		// Start is enabled only while the trimmed text is non-empty, so a path of only spaces
		// keeps it disabled.
		if (d.getProperty("name").equals("path")) {
			startButton.setEnabled(localFileTextField.getText().trim().length() > 0);
		}
	}

	public void receiveEvent(ChassisEvent evt) {
		// Event type 421 matters only while a request is pending and only when unsuccessful: the
		// wait ends, the translated error is shown and the controls come back. A successful 421
		// changes nothing.
		if (evt.getEventType() == 421) {
			if (timer != null && evt.isSuccessful() == false) {
				timer.stop();
				timer = null;
				updateMessage(StringUtilities
						.formatString(FabricTreeControl
								.getResource("GetSupportDialog.supportRequestFailed"),
								new Object[] { FabricTreeControl
										.translateErrorType(evt.getErrorType()) }));
				setSelectStartCloseButtonsEnabled(true);
			} // else already timed out, don't care
		} else if (evt.getEventType() == 420) {
			// For event type 420 the wait also ends. On success the controls stay disabled because
			// getFile's transfer re-enables them when it finishes; on failure they are re-enabled
			// here.
			if (timer != null) {
				timer.stop();
				timer = null;
				if (evt.isSuccessful()) {
					updateMessage(FabricTreeControl
							.getResource("GetSupportDialog.supportFileCreated"));
					getFile();
				} else {
					updateMessage(StringUtilities
							.formatString(FabricTreeControl
									.getResource("GetSupportDialog.failedToCreateFile"),
									new Object[] { FabricTreeControl
											.translateErrorType(evt
													.getErrorType()) }));
					setSelectStartCloseButtonsEnabled(true);
				}
			}
		}
	}

	public void actionPerformed(ActionEvent ae) {
		Object src = ae.getSource();
		// The create request got no reply within TIME_OUT; clearing timer makes a late reply from
		// the switch be ignored.
		if (src == timer) {
			timer.stop();
			timer = null;
			updateMessage(FabricTreeControl
					.getResource("GetSupportDialog.timedOut"));
			setSelectStartCloseButtonsEnabled(true);
		}

		if (src == browseButton) {
			// Controls are disabled while the file dialog is open; cancelling it leaves the
			// current path unchanged.
			setSelectStartCloseButtonsEnabled(false);
			File file = QFileUtils.showFileDialog(this, fileChooser);
			if (file != null) {
				localFileTextField.setText(file.getPath());
			}
			setSelectStartCloseButtonsEnabled(true);
		} else if (src == startButton) {
			// If the user does not type a name with the suffix, add it for
			// them.
			String theFileName = localFileTextField.getText();
			// The suffix check is case-sensitive, so "support" becomes "support.tgz" and
			// "dump.TGZ" becomes "dump.TGZ.tgz".
			if (!theFileName.endsWith(".tgz")) {
				theFileName += ".tgz";
				localFileTextField.setText(theFileName);
			}
			// check the given path is writable or not.
			File theFile = new File(localFileTextField.getText());
			try {
				// A false result ends the start with the controls still enabled; an exception is
				// shown as an invalid-location error instead.
				if (!QFileUtils.assureWritable(this, getTitle(), theFile)) {
					return;
				}
			} catch (Exception e) {
				JOptionPane.showMessageDialog(this, FabricTreeControl
						.getResource("GetSupportDialog.invalidLocationPath"),
						FabricTreeControl
								.getResource("GetSupportDialog.invalidLocationPathTitle"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			setSelectStartCloseButtonsEnabled(false);
			updateMessage(FabricTreeControl
					.getResource("GetSupportDialog.creatingSupportFile"));
			// The request is sent before the timer starts; the switch answers asynchronously
			// through receiveEvent.
			sb2.applyCreateSupportFile();
			startTime = System.currentTimeMillis();
			timer = new Timer(TIME_OUT, this);
			timer.start();
		} else if (src == closeButton) {
			doClose();
		}
	}

	/**
	 * Unregisters from the switch so no later events reach this dialog, and disposes the shared
	 * transfer thread so a later getFile builds a new one.
	 */
	private void doClose() {
		sb2.removeChassisEventListener(this);
		// shut down file transfer thread
		if (invoker != null) {
			invoker.dispose(false);
			invoker = null;
		}
		setVisible(false);
	}

	private void setSelectStartCloseButtonsEnabled(boolean enabledF) {
		// Posted to the event thread because TransferFile calls this from the invoker thread.
		SwingUtilities.invokeLater(new SetSelectStartCloseButtonsEnabled(
				enabledF));
	}

	private class SetSelectStartCloseButtonsEnabled implements Runnable {
		private boolean enabled;

		public SetSelectStartCloseButtonsEnabled(boolean enabledF) {
			this.enabled = enabledF;
		}

		public void run() {
			browseButton.setEnabled(enabled);
			localFileTextField.setEnabled(enabled);
			// Disable Start extract...when file not set
			if (localFileTextField.getText().length() > 0) {
				startButton.setEnabled(enabled);
			} else {
				startButton.setEnabled(false);
			}
			closeButton.setEnabled(enabled);
		}
	}

	private void getFile() {
		// The Invoker is created lazily and kept in a static field across dialogs until doClose
		// disposes it.
		if (invoker == null) {
			invoker = new Invoker();
		}
		// The destination is read from the field when the transfer is queued, not when Start was
		// pressed.
		File localfile = new File(localFileTextField.getText());
		invoker.invokeLater(new TransferFile(localfile));
	}

	/**
	 * Runs on the invoker thread; its timer and the blocking connect race, and stopTimer decides
	 * which side reports the outcome.
	 */
	class TransferFile implements Runnable, ActionListener {
		File file;

		/**
		 * Separate from the dialog's own timer field, which it shadows; guarded by this
		 * TransferFile's lock.
		 */
		Timer timer;

		URLConnection urlCon = null;

		public TransferFile(File file) {
			this.file = file;
		}

		public synchronized void actionPerformed(ActionEvent ae) {
			if (ae.getSource() == timer) {
				timer.stop();
				timer = null;
				updateMessage(FabricTreeControl
						.getResource("GetSupportDialog.timedOut"));
				setSelectStartCloseButtonsEnabled(true);
			}
		}

		/**
		 * Returns true only to the caller that actually stopped the timer, and false once the
		 * timeout handler has already fired and reported.
		 */
		private synchronized boolean stopTimer() {
			if (timer == null) {
				return false;
			}
			timer.stop();
			timer = null;
			return true;
		}

		public void run() {
			try {
				String address;

				// A switch discovered by IP address is reached at its agent's current address;
				// otherwise the address is verified first.
				if (sb2.getDiscoveredByIpAddress()) {
					InetAddress ipAddr = sb2.getComAgent()
							.getCurrentIpAddress();
					address = ipAddr.getHostAddress();
					// IPv6 literals are bracketed so the colons are not read as the port separator
					// in the URL.
					if (ipAddr instanceof Inet6Address)
						address = "[" + address + "]";
				} else {
					// Connects a temporary UtilAgent with the fabric's stored credentials,
					// discovers the chassis behind the switch's addresses, then closes its
					// management session and kills the agent before checking the result.
					Fabric fab = FabricList.getFabric(sb2);
					CertificateChecker certCheck = sb2.getComAgent()
							.getCertChecker();
					UtilAgent ua = new UtilAgent(fab.getName()
							+ " GetSupportDialog ", sb2.getIpInfo()
							.getIpAddresses(), null, certCheck);
					ua.getLoginInfo().setUsername(fab.getUserName());
					ua.getLoginInfo().setPassword(fab.getPassword());
					ua.startMessageThread();
					FCDiscoverer discoverer = new FCDiscoverer();
					FCDiscovery found = discoverer.DiscoverSwitch(ua, FabricList
							.getInstance().nextSessionNumber());
					Chassis foundsb2 = found.getChassis();
					if (foundsb2 != null && foundsb2 instanceof Sanbox2)
						((Sanbox2) foundsb2).closeMgmtSession();
					ua.die();

					// With no chassis found, or a different chassis than sb2, a message is shown,
					// the controls are re-enabled and no download is tried.
					if (foundsb2 == null) {
						updateMessage(StringUtilities
								.formatString(FabricTreeControl
										.getResource("GetSupportDialog.unableToVerifySwitchAtIpaddress"),
										new Object[] { sb2.toString() }));
						setSelectStartCloseButtonsEnabled(true);
						return;
					} else if (!sb2.equals(foundsb2)) {
						updateMessage(StringUtilities
								.formatString(FabricTreeControl
										.getResource("GetSupportDialog.switchAtIpIsNotCorrect"),
										new Object[] {
												ua.getCurrentIpAddress()
														.getHostAddress(),
												sb2.toString() }));
						setSelectStartCloseButtonsEnabled(true);
						return;
					}

					InetAddress ipAddr = ua.getCurrentIpAddress();
					address = ipAddr.getHostAddress();
					if (ipAddr instanceof Inet6Address)
						address = "[" + address + "]";
				}

				// First attempt uses this password; each login failure below asks the user for a
				// new one and loops.
				String password = "images";
				InputStream inputStream = null;
				while (urlCon == null) {
					try {
						// the FTP port is the switch model's setting fcfabric.ftpPort (21 by default)
						String downloadURL = "ftp://images:"
								+ URLEncoder.encode(password, "UTF-8").replace("+", "%20") + "@"
								+ address + ":" + Integer.getInteger("fcfabric.ftpPort", 21) + "/dump_support.tgz";

						urlCon = new URL(downloadURL).openConnection();
						urlCon.setConnectTimeout(TIME_OUT);
						urlCon.setReadTimeout(TIME_OUT);
						// The timer starts under the lock just before the blocking getInputStream,
						// so a stalled connection is reported as timed out.
						synchronized (this) {
							timer = new Timer(TIME_OUT, this);
							timer.start();
						}
						inputStream = urlCon.getInputStream();

					} catch (IOException e) {
						// If the timer already fired, the timeout message has been posted and the
						// error is rethrown to the outer handler. Otherwise the connection is
						// discarded and the user is asked for a password; cancelling rethrows.
						if (!stopTimer()) {
							throw e;
						}
						urlCon = null;
						password = getPassword();
						if (password == null) {
							throw e;
						}
					}
				}

				// True means the connection finished before the timer fired, so the copy goes
				// ahead; false means the timeout was already reported and the stream is only
				// closed.
				if (stopTimer()) {// cancel the timer
					int totalTransferred = 0;
					FileOutputStream outputStream;
					try {
						// If the local file cannot be opened, the FTP stream is closed before the
						// error reaches the outer handler.
						outputStream = new FileOutputStream(file);
					} catch (IOException e) {
						inputStream.close();
						throw e;
					}
					boolean eof = false;
					boolean success = true;
					while (eof == false) {
						try {

							// Copies in 1024-byte chunks; a read returning zero or -1 ends the
							// loop.
							byte[] outputBuffer = new byte[1024];
							int numRead = inputStream.read(outputBuffer, 0,
									outputBuffer.length);
							if (numRead > 0) {
								outputStream.write(outputBuffer, 0, numRead);
								totalTransferred += numRead;
							} else {
								eof = true;
							}
						} catch (IOException e) {
							updateMessage(StringUtilities
									.formatString(FabricTreeControl
											.getResource("GetSupportDialog.failedToDownload"),
											new Object[] { e.getMessage() }));
							eof = true;
							success = false;
						}
					} // end of while
					outputStream.close();
					inputStream.close();
					if (success) {
						updateMessage(FabricTreeControl
								.getResource("GetSupportDialog.supportFileRetrieved"));
					}
				} else {
					inputStream.close();
				}
			} catch (IOException e) {
				// Any IOException left over, such as a failed login after a cancelled password
				// prompt, ends as a failedToDownload message carrying its text.
				updateMessage(StringUtilities.formatString(FabricTreeControl
						.getResource("GetSupportDialog.failedToDownload"),
						new Object[] { e.getMessage() }));
			}
			// Re-enables the controls after both success and reported failure; the early returns
			// above do this themselves.
			setSelectStartCloseButtonsEnabled(true);
		}
	}

	/**
	 * Shows a modal OK/Cancel prompt with a password field and blocks until it closes; the result
	 * is null unless OK was chosen.
	 */
	protected String getPassword() {
		String passwdMsg = FabricTreeControl
				.getResource("GetSupportDialog.enterPassword");
		// The wrap width is the message length capped at 24.
		QMultiLineLabel label = new QMultiLineLabel(null, passwdMsg, Math.min(
				passwdMsg.length(), 24));
		JPasswordField passwordField = new JPasswordField(10);

		String title = getTitle();

		JOptionPane op = new JOptionPane(new Object[] { label, passwordField },
				JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
		JDialog dialog = op.createDialog(this, title);
		QUIUtils.setSizeOfComponents(dialog.getRootPane().getLayeredPane());
		dialog.pack();
		dialog.setVisible(true);

		Object val = op.getValue();
		// OK_OPTION is 0; Cancel or closing the prompt leaves a different value or null, and the
		// method returns null.
		if (val != null && (val instanceof Integer)
				&& ((Integer) val).intValue() == 0) {
			return new String(passwordField.getPassword());
		} else {
			return null;
		}
	}

	// Closing the window acts like the Close button while it is enabled
	@Override
	protected void processWindowEvent(WindowEvent we) {
		// WINDOW_CLOSING never reaches the superclass, so while Close is disabled during a
		// transfer the window cannot be closed; all other window events pass through.
		if (we.getID() == WindowEvent.WINDOW_CLOSING) {
			if (closeButton.isEnabled()) {
				doClose();
			}
		} else {
			super.processWindowEvent(we);
		}
	}

	/**
	 * Posted to the event thread so messages from the invoker thread and the timers appear in the
	 * order they were queued.
	 */
	private void updateMessage(String msg) {
		// invokes update message when other processing completes
		SwingUtilities.invokeLater(new UpdateMessage(msg));
	}

	private class UpdateMessage implements Runnable {
		String msg;

		public UpdateMessage(String msg) {
			this.msg = msg;
		}

		public void run() {
			// Each message replaces the previous one rather than being appended.
			messageArea.setText(msg);
		}
	}
}

/*
 * Modal Swing dialog that collects a fabric name, a switch address, a login and a password, and
 * asks the FabricList to add and start a fabric with them. Pressing Add runs AddFabric on the
 * event dispatch thread. It resolves the address, fills in a default name and rejects a duplicate
 * name, then registers the dialog as the new fabric's listener and starts it while the inputs are
 * disabled and a progress bar runs. Fabric events are posted back onto the event dispatch thread;
 * a successful chassis event closes the dialog, while failure events remove the fabric and
 * re-enable the inputs. The dialog is also the CertificateChecker handed to addFabric, and it
 * forwards certificate questions to PerfFabricTreeControl only for its own fabric's session.
 */
package com.rennemex.perfmon;

import com.rennemex.device.fcfabric.Chassis;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.ForeignSwitch;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QPasswordField;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.CertificateChecker;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class NewFabricDialog extends QDialog implements FabricEventListener, CertificateChecker {
	JPanel dataPanel = new JPanel();
	GridBagLayout dataLayout = new GridBagLayout();
	JLabel newFabricLabel = new JLabel(PerfFabricTreeControl.getResource("NewFabricDialog.newFabricLabel"));
	JLabel fabricNameLabel = new JLabel(PerfFabricTreeControl.getResource("NewFabricDialog.fabricNameLabel"));
	JLabel ipAddressLabel = new JLabel(PerfFabricTreeControl.getResource("NewFabricDialog.ipAddressLabel"));
	JLabel loginLabel = new JLabel(PerfFabricTreeControl.getResource("NewFabricDialog.loginLabel"));
	JLabel passwordLabel = new JLabel(PerfFabricTreeControl.getResource("NewFabricDialog.passwordLabel"));
	JTextField fabricNameTextField = new JTextField();
	JTextField ipAddressTextField = new JTextField();
	JTextField loginTextField = new JTextField();
	QPasswordField passwordTextField = new QPasswordField();
	/**
	 * Runs 0..100; while connecting, the timer from startProgress moves its value and the string
	 * shows the connecting text.
	 */
	JProgressBar statusInfo = new JProgressBar(0,100);
	/**
	 * Non-null only between startProgress and killProgress.
	 */
	Timer progressTimer;
	JPanel buttonPanel = new JPanel();
	GridLayout buttonLayout = new GridLayout(1, 2, 8, 0);
	JButton addFabricButton = new JButton(new AddFabricAction());
	JButton cancelButton = new JButton(new CancelAction());
	GridBagLayout newFabricLayout = new GridBagLayout();
	/**
	 * Set by AddFabric.run and read back through getFabricName and getInetAddress when the fabric
	 * is created.
	 */
	private String fabricName;
	private InetAddress inetAddress;
	private FabricList fabricList;
	/**
	 * The fabric being added by this dialog, or null when none is pending; while set, the dialog
	 * is registered as its event listener.
	 */
	private Fabric fabric;
	/**
	 * Starts at -2; warnCertIsAboutToExpire forwards a warning only when the session number
	 * differs from the last one forwarded.
	 */
	private int lastSessionNumber = -2;
	/**
	 * Mirrors the last setControlsEnable call; CancelAction reads it to decide between closing the
	 * dialog and aborting a running attempt.
	 */
	private boolean fieldsEnabled = true;
	/**
	 * Set by Cancel and cleared by each Add; while set, nonSSLConnectionOK answers false without
	 * asking PerfFabricTreeControl.
	 */
	private boolean cancelled = false;

    /**
     * Any exception from building the layout is only printed, so the dialog is still constructed,
     * possibly half laid out.
     */
    public NewFabricDialog(Frame frame, FabricList fabricMgr) 
	{
		super(frame);
		fabricList = fabricMgr;
		try
		{
			jbInit();
			QUIUtils.center(this);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}	
	}

	/**
	 * Builds two columns of labels and fields with the progress bar under the password field, and
	 * a row of three buttons beneath them.
	 */
	private void jbInit() throws Exception 
	{
		this.setTitle(PerfFabricTreeControl.getResource("NewFabricDialog.title"));
		this.getContentPane().setLayout(newFabricLayout);
		newFabricLabel.setFont(PerfFabricTreeControl.titleFont);
		fabricNameTextField.setPreferredSize(new Dimension(160, 21));
		ipAddressTextField.setPreferredSize(new Dimension(160, 21));
		loginTextField.setPreferredSize(new Dimension(160, 21));
		passwordTextField.setPreferredSize(new Dimension(160, 21));
		statusInfo.setPreferredSize(new Dimension(160, 21));
		statusInfo.setBorderPainted(false);
		dataPanel.setLayout(dataLayout);
		dataPanel.add(newFabricLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 8, 8), 0, 0));
		dataPanel.add(fabricNameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 24, 4, 4), 0, 0));
		dataPanel.add(ipAddressLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 24, 4, 4), 0, 0));
		dataPanel.add(loginLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(12, 24, 4, 4), 0, 0));
		dataPanel.add(passwordLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 24, 4, 4), 0, 0));
		dataPanel.add(fabricNameTextField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));
		dataPanel.add(ipAddressTextField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));
		dataPanel.add(loginTextField, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(12, 0, 0, 8), 0, 0));
		dataPanel.add(passwordTextField, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));
		dataPanel.add(statusInfo, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 8), 0, 0));
		this.getContentPane().add(dataPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 8, 8, 8), 0, 0));
		buttonPanel.setLayout(buttonLayout);
		buttonPanel.add(addFabricButton, null);
		buttonPanel.add(cancelButton, null);
		buttonPanel.add(helpContextButton, null);
		setContextHelpFile(QHelpUtilities.getResource("QDialog.newFabricDialogHelp"));
		this.getContentPane().add(buttonPanel, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 0));
		// Enter in any field triggers AddFabricAction.
		this.getRootPane().setDefaultButton(addFabricButton);
		pack();
		fabricNameTextField.requestFocus();
		setModal(true);
	}

	class ButtonListener implements ActionListener 
	{
		public void actionPerformed(ActionEvent e) 
		{
		    Object source = e.getSource();
			if (source == addFabricButton) 
			{
				// AddFabricAction will execute on its own:
			}
			else if (source == cancelButton) 
			{
				passwordTextField.setText("");
			}
			else
			{
				System.out.println("NewFabricDialog:  unrecognized " + e.toString());
			}
			shutdownDialog();
		}
	}

	
	/**
	 * Moves focus to the password field when a login name is already typed, otherwise to the login
	 * field; called after a login failure event.
	 */
	public void setPasswordFocus()
	{
		String s = getUserName();
	
		if (s != null && !s.equals(""))
		{
			passwordTextField.requestFocus();
		}
		else
		{
			loginTextField.requestFocus();
		}
	}

	
	/**
	 * Called with false while a connection attempt runs and with true once it ends. The same
	 * button shows the close label when idle and the cancel label when busy, and CancelAction acts
	 * to match.
	 */
	public void setControlsEnable(boolean state)
	{
		addFabricButton.setEnabled(state);

		fabricNameTextField.setEnabled(state);
		ipAddressTextField.setEnabled(state);
		loginTextField.setEnabled(state);
		passwordTextField.setEnabled(state);
		
		fieldsEnabled = state;
		if (state)
			cancelButton.setText(PerfFabricTreeControl.getResource(("NewFabricDialog.closeButton")));
		else
			cancelButton.setText(PerfFabricTreeControl.getResource(("NewFabricDialog.cancelButton")));
	}
	
	
	/**
	 * The timer fires every 100 ms and sets values 0, 1, … 99; when count reaches 100 it wraps to
	 * 0, so one cycle takes about ten seconds.
	 */
	private void startProgress()
	{
		statusInfo.setIndeterminate(true);
		statusInfo.setString(PerfFabricTreeControl.getResource("NewFabricDialog.statusInfoLabelConnecting"));
		statusInfo.setStringPainted(true);
		statusInfo.setBorderPainted(true);
		statusInfo.setValue(0);
		progressTimer = new Timer(100, new ActionListener()
		{
		    int count = 0;
		    public void actionPerformed(ActionEvent evt)
		    {
		        statusInfo.setValue(count++);
		        if (count == 100)
		            count = 0;
		    }
		});
		progressTimer.start();
	}
	
	
	/**
	 * Safe to call repeatedly; the null check skips stopping a timer that was already cleared.
	 */
	private void killProgress()
	{
		statusInfo.setIndeterminate(false);
		statusInfo.setBorderPainted(false);
		statusInfo.setString("");
		statusInfo.setValue(0);
		if (progressTimer != null)
		{
			progressTimer.stop();
			progressTimer = null;
		}
	}
	

	/**
	 * Detaches the listener but does not remove the fabric from the list, so after a successful
	 * discovery the fabric stays added. Hiding is queued with invokeLater and runs after the
	 * current event handling.
	 */
	private void shutdownDialog()
	{		
		killProgress();
		// Pairs with setRemoveFabricNodePath, which is called just before addFabric.
		PerfFabricTreeControl.instance().resetRemoveFabricNodePath();
		setControlsEnable(true);
		if (fabric != null)
		{
			fabric.removeEventListener(this);
			fabric = null;
		}
		SwingUtilities.invokeLater(new Runnable() 
		{
			public void run() 
			{
				NewFabricDialog.this.setVisible(false);
			}
		});
	}
	
	

	class AddFabricAction extends AbstractAction
	{

		public AddFabricAction()
		{
			super(PerfFabricTreeControl.getResource("NewFabricDialog.addFabricButton"));
		}

		public void actionPerformed(ActionEvent e)
		{
			cancelled = false;
			// Clears the cancel flag before the attempt so a new connection may again accept a
			// non-SSL fallback.
			SwingUtilities.invokeLater(new AddFabric());
		}
	}

	class AddFabric implements Runnable 
	{

		private void showUnknownHostWarning(String host)
		{
			Object[] obj = new Object[1];
			obj[0] = host;
			String unknownHostMsg = PerfFabricTreeControl.getResource("menu.fabric.add.unknownHost");
			String warningMsg = StringUtilities.formatString(unknownHostMsg, obj);
			JOptionPane.showMessageDialog(NewFabricDialog.this,warningMsg,PerfFabricTreeControl.getResource("menu.fabric.addTitle"),JOptionPane.ERROR_MESSAGE);
		}

		/**
		 * Invoke this Runnable from the EventDispatchThread
		 */
		public void run()
		{
			String ipAddressStr;
			// A pending fabric from an earlier attempt is detached and removed first, so at most
			// one attempt belongs to the dialog.
			if (fabric != null)
			{
				fabric.removeEventListener(NewFabricDialog.this);
				fabricList.removeFabric(fabric);
				fabric = null;
			}

			ipAddressStr = ipAddressTextField.getText().trim();
			// An empty address gets the same warning as an unresolvable one, formatted with the
			// empty string.
			if (ipAddressStr.length() == 0)
			{
				showUnknownHostWarning(ipAddressStr);
				return;
			}
			try
			{
				// Accepts either a literal address or a host name; either way the resolved address
				// is kept for addFabric.
				inetAddress = InetAddress.getByName(ipAddressStr);
			}
			catch (UnknownHostException e)
			{
				showUnknownHostWarning(ipAddressStr);
				return;
			}
			fabricName = fabricNameTextField.getText().trim();
			// A blank name falls back to the resolved numeric address text, so a host entered by
			// name is listed under its address.
			if (fabricName == null || fabricName.equals(""))
				fabricName = inetAddress.getHostAddress();

			if (fabricList != null && fabricList.fabricNameExists(fabricName))
			{
				PopupDialog.showDialog(NewFabricDialog.this, 3, PerfFabricTreeControl.getResource("NewFabricDialog.fabricNameInUse"));
				return;
			}

			try
			{
				PerfFabricTreeControl.instance().setRemoveFabricNodePath();

				// getPassword clears the password field as it reads it, so a retry after a failure
				// needs the password typed again. The dialog itself is passed as the
				// CertificateChecker.
				fabric = fabricList.addFabric(Arrays.asList(new InetAddress[] {getInetAddress()}), getFabricName(), getUserName(), getPassword(), NewFabricDialog.this);
				// The listener is registered before start, so an early discovery event is not
				// missed. If addFabric throws, fabric stays null and no listener or progress is
				// left behind.
				fabric.addEventListener(NewFabricDialog.this);
				fabric.start();
				// Progress and disabled inputs remain until a fabric event arrives or Cancel is
				// pressed.
				startProgress();
				setControlsEnable(false);
			}
			catch (IllegalArgumentException ex)
			{
				// addFabric signals an existing fabric with IllegalArgumentException.
				JOptionPane.showMessageDialog(NewFabricDialog.this, PerfFabricTreeControl.getResource("NewFabricDialog.alreadyExists"));
			}
		}
	}

	
	/**
	 * May be called off the event dispatch thread, so handling is re-posted onto it.
	 */
	public void receiveEvent(FabricEvent evt)
	{
		SwingUtilities.invokeLater(new ReceiveFabricEventRunnable(evt));
	}
	
	
	/**
	 * Handles a fabric event on the event dispatch thread
	 */
	public class ReceiveFabricEventRunnable implements Runnable
	{
		FabricEvent evt;
		
		ReceiveFabricEventRunnable(FabricEvent evt)
		{
			this.evt = evt;
		}
		
		public void run()
		{
			// Runs for every event type; types not listed in the switch stop the progress bar and
			// take no further action.
			killProgress();
			switch (evt.getEventType())
			{
                case 2002:
                {
                    // For this event the value is the discovered Chassis.
                    Chassis theChassis = (Chassis) evt.getValue();
                     
                    // a foreign switch discovered by IP address means the login failed
                    if (theChassis.getDiscoveredByIpAddress() && theChassis instanceof ForeignSwitch) {
                    	fabricList.removeFabric(evt.getFabric());
                    	String reason = theChassis.getReasonForStatus();
                        JOptionPane.showMessageDialog(
                            NewFabricDialog.this,
                            PerfFabricTreeControl.getResource("NewFabricDialog.loginFailure") + reason);
                        setControlsEnable(true);
                    } else {
                    	// Any other chassis counts as success, and the dialog closes with the
                    	// fabric kept in the list.
                    	shutdownDialog();
                    }
                    break;

                }
				// Each error type goes through handleError with its own caption and message.
				case 2015:
					handleError(PerfFabricTreeControl.getResource("NewFabricDialog.unsupportedSwitchType"), 
							PerfFabricTreeControl.getResource("NewFabricDialog.unsupportedSwitchTypeMsg"), 
							evt.getFabric());
					break;
				case 2016:
					handleError(PerfFabricTreeControl.getResource("NewFabricDialog.tooManySessions"), 
							PerfFabricTreeControl.getResource("NewFabricDialog.tooManySessionsMsg"), 
							evt.getFabric());
					break;
				case 2017:
					handleError(PerfFabricTreeControl.getResource("NewFabricDialog.loginFailure"), 
							PerfFabricTreeControl.getResource("NewFabricDialog.loginFailureMsg"), 
							evt.getFabric());
					// After a login failure, focus goes where the user most likely needs to type
					// again.
					setPasswordFocus();
					break;
				case 2021:
					handleError(PerfFabricTreeControl.getResource("NewFabricDialog.connectionFailure"), 
							PerfFabricTreeControl.getResource("NewFabricDialog.unableToEstablishConnectionMsg"), 
							evt.getFabric());
					break;
				case 2022:
					handleError(PerfFabricTreeControl.getResource("NewFabricDialog.connectionFailure"), 
							PerfFabricTreeControl.getResource("NewFabricDialog.noResponseMsg"), 
							evt.getFabric());
					break;
				case 2024:
					handleError(PerfFabricTreeControl.getResource("NewFabricDialog.connectionFailure"), 
							PerfFabricTreeControl.getResource("NewFabricDialog.unableToEstablishSslConnectionMsg"), 
							evt.getFabric());
					break;
				 case 2033:
				        handleError(PerfFabricTreeControl.getResource("NewFabricDialog.connectionFailure"), 
				                PerfFabricTreeControl.getResource("NewFabricDialog.unableToEstablishSslConnectionInvalidCertMsg"), 
				                evt.getFabric());
				        break;
			}
		}
	}

	/**
	 * Removes the failed fabric from the list, shows a modal error with the caption and frame
	 * title, and re-enables the inputs. The fabric field keeps its reference; the next Add
	 * detaches and removes it again.
	 */
	private void handleError(String caption, String message, Fabric f)
	{
	    fabricList.removeFabric(f);
		JOptionPane.showMessageDialog(
			this,
			message,
			caption + " - " + VendorProperties.getFrameTitle(),
			JOptionPane.ERROR_MESSAGE);
		setControlsEnable(true);
	}	

	
	/**
	 * Each call consumes the field: the text is returned and the field is cleared, so a second
	 * call returns an empty string.
	 */
	public String getPassword()
	{
		String pw = new String(passwordTextField.getPassword());
		passwordTextField.setText("");
		return pw;
	}
	
	
	public String getUserName()
	{
		return loginTextField.getText();
	}
	

	/**
	 * Stops progress and sets cancelled, so a pending non-SSL question is refused, then drops any
	 * pending fabric. When idle it closes the dialog; during an attempt it only re-enables the
	 * inputs and leaves the dialog open.
	 */
	class CancelAction extends AbstractAction
	{

		public CancelAction()
		{
			super(PerfFabricTreeControl.getResource("NewFabricDialog.closeButton"));
		}

		public void actionPerformed(ActionEvent e)
		{
			killProgress();
			cancelled = true;
			if (fabric != null)
			{
				fabric.removeEventListener(NewFabricDialog.this);
				fabricList.removeFabric(fabric);
				fabric = null;
			}
			if (fieldsEnabled)
			{
				passwordTextField.setText("");
				shutdownDialog();
			}
			else
				setControlsEnable(true);
		}
	}
	
	
	public String getFabricName()
	{
		return fabricName;
	}
	
	
	public InetAddress getInetAddress()
	{
		return inetAddress;
	}



	/**
	 * Only WINDOW_CLOSING is acted on here, and events are not passed on to the superclass;
	 * shutdownDialog then detaches the listener removed fabric.
	 */
	protected void processWindowEvent(WindowEvent e)
	{
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			if (fabric != null)
				fabricList.removeFabric(fabric);
			passwordTextField.setText("");
			shutdownDialog();
		}
	}


	//
	//Implements the CertificateChecker Interface
	//
	public boolean checkCert(int sessionNumber, X509Certificate cert, String typeOfFailure, InetAddress address)
	{
		// Stays false when no fabric is pending or the session belongs to another fabric.
		boolean retVal = false;
		
		// Only answer for the session of the fabric this dialog is adding;
		// the actual check is delegated to the PerfFabricTreeControl.
		if (fabric != null && fabric.getSessionNumber() == sessionNumber)
		{
			retVal = PerfFabricTreeControl.instance().checkCert(sessionNumber, cert, typeOfFailure, address);
		}

		return retVal;
	}
	
	
	public boolean nonSSLConnectionOK(String typeOfFailure, InetAddress address)
	{
		boolean retVal = true;
		
		// After Cancel, a fallback to a non-SSL connection is always refused; otherwise
		// PerfFabricTreeControl decides.
		if (cancelled)
			retVal = false;
		else
			retVal = PerfFabricTreeControl.instance().nonSSLConnectionOK(typeOfFailure, address);
		
		return retVal;
	}

	
	public void warnCertIsAboutToExpire(int sessionNumber, InetAddress inetAddr)
	{
		// Only this dialog's fabric session is considered. For example, two calls for session 7
		// forward one warning, and a later call for session 8 forwards another.
		if (fabric != null && fabric.getSessionNumber() == sessionNumber)
		{
			if (sessionNumber != lastSessionNumber)
			{
				lastSessionNumber = sessionNumber;
				PerfFabricTreeControl.instance().warnCertIsAboutToExpire(sessionNumber, inetAddr);
			}
		}
		else
			return;
	}
}

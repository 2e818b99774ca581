/*
 * A modal dialog that shows a host's polling interval and lets the user change it. The constructor
 * registers the dialog as a configuration listener on the host and builds the layout. It then
 * disables the controls behind a wait cursor, and loads and re-enables them only when the host is
 * not an iProtoHost. OK parses and range-checks the text and writes it to the host. Cancel, OK
 * with a valid value, closing the window and any host configuration change all end in
 * cancelPressed, which detaches the listener and disposes the dialog.
 */
package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.ConfigurationListener;
import com.rennemex.qms.iscsi.SkinConstants;
import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.iProtoHost;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.util.Trace;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class HostPollingDialog
	extends JDialog
	implements ConfigurationListener, ActionListener, WindowListener
	{
	JButton m_OKButton = new JButton(iSCSIConstants.getMsgString("iscsi.polling.ok_button"));
	JButton m_CancelButton = new JButton(iSCSIConstants.getMsgString("iscsi.polling.cancel_button"));
	JTextField m_IntervaljTextField = new JTextField();
	JLabel m_IntervaljLabel = new JLabel(iSCSIConstants.getMsgString("iscsi.polling.interval_label"));
	/**
	 * Host whose interval is read and written; it is also the source of the configurationChanged
	 * callbacks.
	 */
	private FullHost m_RHost = null;
	/**
	 * Cleared at the start of each okPressed and set true only when the entered text was rejected.
	 */
	boolean bError = false;
	/**
	 * Interval read from the host at construction; it stays null when the host is an iProtoHost.
	 */
	Integer pollingIntervalInteger = null;

	public HostPollingDialog(Frame frame, FullHost rhost)
		{
		// rhost must be non-null, because its host name is read for the title before any null
		// check.
		super(frame, iSCSIConstants.getMsgString("iscsi.polling.messageboxname.prefix")
			+rhost.getHost().getHostName(),true);

		Trace.traceAt(Trace.LEVEL_LOW, "In iPollingDialog.");
		m_RHost = rhost;
		// Registered here and removed only in cancelPressed, so every closing path also detaches
		// the dialog from the host.
		m_RHost.addConfigurationListener(this);

		TitledBorder pollingTitle = new TitledBorder(iSCSIConstants.getMsgString("iscsi.polling.border_label"));

		CompoundBorder pollingBorder = new CompoundBorder( pollingTitle, new EmptyBorder(5,5,5,5));

		JLabel m_PollingIconjLabel = new JLabel(SkinConstants.ARROW_IMAGE);
		JLabel pollingExplain1jLabel = new JLabel(iSCSIConstants.getMsgString("iscsi.polling.host.info_line1"));
		JLabel pollingExplain2jLabel = new JLabel(iSCSIConstants.getMsgString("iscsi.polling.host.info_line2"));
		JLabel pollingExplain3jLabel = new JLabel(iSCSIConstants.getMsgString("iscsi.polling.host.info_line3"));

		// button panel
		JPanel buttonPanel = new JPanel();

		// polling panel
		JPanel pollingPanel = new JPanel( new GridBagLayout());

		// add button listeners
		this.m_OKButton.addActionListener((ActionListener)this);
		this.m_CancelButton.addActionListener((ActionListener)this);
		this.addWindowListener((WindowListener)this);

		this.m_IntervaljTextField.setColumns(5);

		GridBagConstraints gbc = new GridBagConstraints();

		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx=0;
		gbc.gridy=0;
		// The icon spans four rows at column 0, matching the three info lines plus the interval
		// row.
		gbc.gridheight = 4;
		gbc.insets = new Insets(0,20,0,20);
		pollingPanel.add(m_PollingIconjLabel, gbc);
		gbc.gridx=1;
		gbc.gridheight = 1;
		// The info lines span columns 1 and 2, so they sit above both the interval label and its
		// text field.
		gbc.gridwidth = 2;
		gbc.insets = new Insets(0,0,0,0);
		pollingPanel.add(pollingExplain1jLabel, gbc);
		gbc.gridy=1;
		pollingPanel.add(pollingExplain2jLabel, gbc);
		gbc.gridy=2;
		pollingPanel.add(pollingExplain3jLabel, gbc);
		gbc.gridy=3;
		gbc.gridwidth=1;
		gbc.insets = new Insets(10,0,0,0);
		pollingPanel.add(m_IntervaljLabel, gbc);
		gbc.gridx=2;
		pollingPanel.add(this.m_IntervaljTextField, gbc);
		gbc.gridx=3;
		gbc.gridy=0;
		gbc.insets = new Insets(0,0,0,0);
		gbc.weightx = 1.0;
		// An empty panel in column 3 with weightx 1.0 takes all extra width, keeping the
		// west-anchored contents packed to the left.
		pollingPanel.add(new JPanel(), gbc);

		Container contentPane = this.getContentPane();

		contentPane.add( buttonPanel, "South" );
		contentPane.add ( pollingPanel, "Center");

		pollingPanel.setBorder(pollingBorder);

		// layout buttons
		Dimension dim = this.m_OKButton.getPreferredSize();
		// Both buttons get the larger width and height of the two preferred sizes, so OK and
		// Cancel render the same size.
		dim.width = Math.max( dim.width, this.m_CancelButton.getPreferredSize().width );
		dim.height = Math.max( dim.height, this.m_CancelButton.getPreferredSize().height );

		this.m_OKButton.setPreferredSize( dim );
		this.m_CancelButton.setPreferredSize( dim );

		// add buttons
		buttonPanel.add( this.m_OKButton );
		buttonPanel.add( this.m_CancelButton );

		// layout dialog
		this.pack();
		// Controls start disabled with a wait cursor and are turned on only after a value has been
		// loaded into the field.
		this.enableDialog( false );

		if (m_RHost != null)
			{
			boolean firsttime = true;

			// For an iProtoHost the field stays empty and read-only and OK stays disabled, so the
			// user can only cancel or close.
			if ( (!(m_RHost instanceof iProtoHost)) && firsttime)
				{
					pollingIntervalInteger = new Integer(m_RHost.getHostPollingInterval());
					this.m_IntervaljTextField.setText(pollingIntervalInteger.toString());
					enableDialog(true);
					firsttime = false;
				}
			}

		Trace.traceAt(Trace.LEVEL_MEM, "iPollingDialog Created.");
		Trace.traceAt(Trace.LEVEL_LOW, "Out iPollingDialog.");
		}

	private void okPressed()
		{
		String pollingInterval = null;
		boolean bFound = false;
		bError = false;

		Trace.traceAt(Trace.LEVEL_LOW, "In iPollingDialog.okPressed ().");
		pollingInterval = this.m_IntervaljTextField.getText();
		int iValue = -1;
		try
			{
			// Empty text, non-numeric text or a number beyond int range throws, and -1 then fails
			// the range check below.
			iValue = Integer.parseInt(pollingInterval);
			}
		catch (NumberFormatException nfe)
			{
			iValue = -1;
			}
		// Inclusive range 0 to 1800000: "500" is stored and the dialog closes, while "-5",
		// "1800001" or "abc" show an error and leave the dialog open with the text unchanged.
		if ( (iValue>=0) && (iValue <= 1800000))
			{
			m_RHost.setHostPollingInterval(iValue);
			cancelPressed();
			}
		else
			{
			JOptionPane.showMessageDialog( this,
				iSCSIConstants.getExtString("iscsi.host.hostpollingdialog.invalid_polling_value"),
				iSCSIConstants.getExtString("iscsi.host.hostpollingdialog.polling_interval"),
				JOptionPane.ERROR_MESSAGE );
			bError = true;
			}
		Trace.traceAt(Trace.LEVEL_LOW, "Out iPollingDialog.okPressed ().");
	}

	private void cancelPressed()
		{
		Trace.traceAt(Trace.LEVEL_LOW, "In iPollingDialog.m_CancelButton_actionPerformed.");
		Trace.traceAt(Trace.LEVEL_LOW, "Out iPollingDialog.m_CancelButton_actionPerformed.");
		// Detaching before dispose stops the host from calling back into a dialog that has already
		// been released.
		m_RHost.removeConfigurationListener(this);
		dispose();
		}

	private void enableDialog( boolean enable)
		{
		m_OKButton.setEnabled( enable);
		this.m_IntervaljTextField.setEditable( enable);
		m_IntervaljLabel.setEnabled( enable);


		// The cursor follows the enabled state: the default cursor when editable, the wait cursor
		// while disabled.
		if ( enable)
			{
			this.setCursor(Cursor.getDefaultCursor());
			}
		else
			{
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
		}


	protected void finalize() throws Throwable
		{
		Trace.traceAt(Trace.LEVEL_LOW, "In iPollingDialog.finalize.");
		this.m_OKButton = null;
		this.m_CancelButton = null;
		this.m_IntervaljTextField = null;
		super.finalize ();
		Trace.traceAt(Trace.LEVEL_MEM, "iPollingDialog Freed.");
		Trace.traceAt(Trace.LEVEL_LOW, "Out iPollingDialog.finalize.");
		}

	/**
	 * Any change to the host's configuration closes the dialog without saving, discarding whatever
	 * the user has typed.
	 */
	public void configurationChanged(Object obj)
	{
		this.cancelPressed();
	}

	public void actionPerformed(java.awt.event.ActionEvent p1)
		{
		Object src = p1.getSource();

		// Only the OK and Cancel buttons are registered, and events from any other source are
		// ignored.
		if ( src == this.m_OKButton)
			{
			this.okPressed();
			}
		else if ( src == this.m_CancelButton)
			{
			this.cancelPressed();
			}
	}

	/**
	 * Closing from the title bar is treated exactly like Cancel, so nothing is written to the
	 * host.
	 */
	public void windowClosing(java.awt.event.WindowEvent p1)
	{
		this.cancelPressed();
	}

	 public void windowClosed(java.awt.event.WindowEvent e)
	{
	}

	public void windowOpened(java.awt.event.WindowEvent p1)
	{
	}

	public void windowDeactivated(java.awt.event.WindowEvent p1)
	{
	}

	public void windowActivated(java.awt.event.WindowEvent p1)
	{
	}

	public void windowIconified(java.awt.event.WindowEvent p1)
	{
	}

	public void windowDeiconified(java.awt.event.WindowEvent p1)
	{
	}

	}

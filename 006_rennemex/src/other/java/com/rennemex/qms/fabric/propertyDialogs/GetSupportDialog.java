/*
 * Lets the user ask a switch to build a support file and then copies that file to a local path.
 * Start checks the local file, calls sb2.applyCreateSupportFile() and starts a timeout timer. The
 * result comes back asynchronously through receiveEvent, and on success getFile queues a
 * TransferFile task that reads the file from the switch over FTP into the chosen path. The timer
 * field is shared by these paths: it is non-null only while a request is pending, and whichever of
 * timeout or result event comes first stops and clears it, so the other is ignored. Status text
 * and button states are always changed through invokeLater runnables.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QFileChooser;
import com.rennemex.ui.StringFileFilter;
import com.rennemex.util.Invoker;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;
import com.rennemex.util.UserPreferences;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;

public class GetSupportDialog
	extends QDialog
	implements ActionListener, ChassisEventListener
{
	private static final int TIME_OUT = 300000; // 5 minutes in ms
	/**
	 * Set only when Start sends a request, and nulled by the timeout or the first result event;
	 * receiveEvent treats null as nothing pending.
	 */
	private Timer timer;

	QButton startButton,closeButton;

	JPanel messagePanel = new JPanel();
	JTextArea messageArea = new JTextArea(3,50);
	JPanel panel = new JPanel();
	JPanel progressPanel = new JPanel();
	JLabel label;
	QButton browseButton;
	JTextField localFileTextField;
	JPanel fileNamePanel;
	/**
	 * Both statics are shared by every instance of this dialog, so closing one dialog disposes the
	 * invoker used by any other.
	 */
	private static QFileChooser fileChooser;
	private static Invoker invoker;
	GridLayout buttonLayout = new GridLayout(1,4,4,0);
	Sanbox2 sb2;
    JPanel buttonPanel = new JPanel();
	int fileSize=18*1024;
	JLabel sentLabel = new JLabel(" ");
	JLabel timeLabel = new JLabel(" ");
	long startTime;
	long timeElapsed;
	long timeLeft;
	int rate;
	Object[] msgArgs = new Object[4];

	public GetSupportDialog(JFrame parent, Sanbox2 sb2)
	{
		super(parent);
		this.sb2=sb2;
		// The listener stays registered until doClose removes it; hiding the window by any other
		// route leaves it attached.
		sb2.addChassisEventListener(this);
		try
		{
			jbinit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void jbinit() throws Exception
	{
		closeButton = new QButton(FabricTreeControl.getResource("GetSupportDialog.close"));
		startButton = new QButton(FabricTreeControl.getResource("GetSupportDialog.start"));
		browseButton = new QButton(FabricTreeControl.getResource("GetSupportDialog.browse"));

		label = new JLabel(FabricTreeControl.getResource("GetSupportDialog.label"));
		localFileTextField = new JTextField(40);
		// The default target is the working directory plus dump_support.tgz, e.g. "/work" gives
		// "/work/dump_support.tgz" with a "/" separator.
		String wdir = UserPreferences.getInstance().getWorkingDirectory();
		StringBuffer localLM = new StringBuffer();
		localLM.append(wdir);
		localLM.append(File.separator);
		localLM.append("dump_support.tgz");
		localFileTextField.setText(localLM.toString());

		fileNamePanel = new JPanel();
		setTitle(FabricTreeControl.getResource("GetSupportDialog.title"));
		this.getContentPane().setLayout(new GridBagLayout());

		buttonLayout.setHgap(12);
		panel.setLayout(new GridBagLayout());
		fileNamePanel.setLayout(new GridBagLayout());

		browseButton.addActionListener(this);

		localFileTextField.setMargin(new Insets(2, 2, 2, 2));
		if (fileChooser!=null)
		{
			localFileTextField.setText(fileChooser.getSelectedFile().getCanonicalPath());
		}

		buttonPanel.setLayout(buttonLayout);
		startButton.addActionListener(this);
		closeButton.addActionListener(this);

		progressPanel.setLayout(new GridBagLayout());

		this.getContentPane().setLayout(new GridBagLayout());
		this.getContentPane().add(panel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));
		//FileNamePanel
		panel.add(fileNamePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 0));
		fileNamePanel.add(browseButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH
			,new Insets(4, 4, 4, 4), 0, 0));
		fileNamePanel.add(localFileTextField, new GridBagConstraints(1, 1, 7, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
		fileNamePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
			FabricTreeControl.getResource("GetSupportDialog.localFileLabel")));

		//Status panel
		panel.add(progressPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 8, 2, 8), 0, 0));

		progressPanel.add(messagePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 4, 8, 4), 0, 0));
		messageArea.setEditable(false);
		messageArea.setLineWrap(true);
		messageArea.setWrapStyleWord(true);
		messagePanel.add(messageArea, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
			,new Insets(2, 0, 0, 0), 0, 0));
		messagePanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

		progressPanel.add(sentLabel, new GridBagConstraints(0, 2, 3, 1, 1.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL
            ,new Insets(4, 4, 2, 0), 0, 0));
        progressPanel.add(timeLabel, new GridBagConstraints(0, 4, 7, 1, 1.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL
            ,new Insets(4, 4, 4, 0), 0, 0));
		progressPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
			FabricTreeControl.getResource("GetSupportDialog.status")));

		//Buttons
		panel.add(buttonPanel, new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL
			,new Insets(8, 8, 8, 8), 0, 0));
		buttonPanel.add(startButton);
		buttonPanel.add(closeButton);
		buttonPanel.add(helpContextButton,null);
		setContextHelpFile(QHelpUtilities
		.getResource("QDialog.downloadSupport"));

		// Pressing Enter in the field re-runs the enable logic, so Start follows whether the field
		// now holds any text.
		localFileTextField.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setSelectStartCloseButtonsEnabled(true);
			}
		});

		setSelectStartCloseButtonsEnabled(true);

		// Close is the default button, so Enter pressed outside the text field closes the dialog.
		getRootPane().setDefaultButton(closeButton);
		pack();
		validate();
		setResizable(false);

		// Centre the dialog
      	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      	// Centres on screen, e.g. a 1280-wide screen and a 500-wide dialog give x = (1280 - 500) /
      	// 2 = 390.
      	setLocation((screenSize.width - getWidth()) / 2,
      	   (screenSize.height - getHeight()) / 2);
	}

	//receiveEvent - for events generated by the sandbox
	public void receiveEvent(ChassisEvent e)
	{
		// Event type 421 acts only on failure; a successful event of this type leaves the timer
		// running and waits for the other type.
		if (e.getEventType()==421)
		{
			// A null timer means this dialog has no request pending, so events caused by anything
			// else are ignored.
			if (timer==null)
				return;

			if (!e.isSuccessful())
			{
				timer.stop();
				timer = null;

				Object errorType=e.getErrorType();
				String errorMsg=
					FabricTreeControl.translateErrorType(errorType);
				String format=FabricTreeControl.getResource(
					"GetSupportDialog.supportRequestFailed");

				// Report that the support request failed
				updateMessage(StringUtilities.formatString(format,
					new Object[] {errorMsg}));

				setSelectStartCloseButtonsEnabled(true);
			}
		}
		else if (e.getEventType()==420)
		{
			// Event type 420 always ends the request: the timer is cleared whether it succeeded or
			// not.
			if (timer==null)
				return;

			// The event is the result of this action, no need for the timer
			timer.stop();
			timer = null;

			if (e.isSuccessful())
			{
				String msg=FabricTreeControl.getResource(
					"GetSupportDialog.supportFileCreated");
				updateMessage(msg);

				// The download starts only after the switch reports success; buttons stay disabled
				// until TransferFile finishes.
				getFile();
			}
			else
			{
				String format=FabricTreeControl.getResource(
					"GetSupportDialog.failedToCreateFile");
				Object errorType=e.getErrorType();
				String errorMsg=
					FabricTreeControl.translateErrorType(errorType);

				updateMessage(StringUtilities.formatString(format,
					new Object[] {errorMsg}));

				setSelectStartCloseButtonsEnabled(true);
			}
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source=e.getSource();
		// The timer fires once TIME_OUT passes with no result event; clearing it here makes any
		// later event for this request be ignored.
		if (source==timer)
		{
			timer.stop();
			timer=null;

			String msg=FabricTreeControl.getResource(
				"GetSupportDialog.timedOut");
			updateMessage(msg);

			setSelectStartCloseButtonsEnabled(true);
		}

		if (source==browseButton)
		{
			// The chooser opens at the current field path with a .tgz filter; Start is re-enabled
			// whenever the field is non-empty, even if the chooser was cancelled.
			File lclfile = new File(localFileTextField.getText());
			QFileChooser chooser = new QFileChooser(lclfile);
			StringFileFilter filter = new StringFileFilter(".tgz");
			chooser.setFileFilter(filter);
			chooser.addChoosableFileFilter(filter);
			chooser.setSelectedFile(lclfile);
			int rval = chooser.showSaveDialog(this);
			if (rval == JFileChooser.APPROVE_OPTION)
			{
				localFileTextField.setText(chooser.getSelectedFile()
					.getAbsolutePath());
			}
			if (localFileTextField.getText().length() > 0)
				startButton.setEnabled(true);
		}
		else if (source==startButton)
		{
			File lclfile=new File(localFileTextField.getText());

			boolean ok=true;
			// A missing file is created empty first, so the canWrite check below has a real file
			// to test; an existing file needs a Yes before it is overwritten.
			if (!lclfile.exists())
			{
				try
				{
					ok=lclfile.createNewFile();
					if (!ok)
					{
						String format=FabricTreeControl.getResource(
							"GetSupportDialog.unableToCreateFile");
						updateMessage(StringUtilities.formatString(format,
							new Object[] {lclfile.getAbsolutePath()}));
						return;
					}
				}
				catch (IOException ioe)
				{
					String format=FabricTreeControl.getResource(
						"GetSupportDialog.unableToCreateFile");
					updateMessage(StringUtilities.formatString(format,
						new Object[] {lclfile.getAbsolutePath()}));
					return;
				}
			}
			else
			{
				String format=FabricTreeControl.getResource(
					"GetSupportDialog.fileExists");
				// there is file we should check if the local user want to override it
				int confirm=JOptionPane.showConfirmDialog(this,
					StringUtilities.formatString(format,
					new Object[] {lclfile.getName()}),
					FabricTreeControl.getResource(
					"GetSupportDialog.getSupportFileTitle"),
					JOptionPane.YES_NO_OPTION);
				if ( confirm!=JOptionPane.YES_OPTION)
				{
					return;
				}
			}
			// Any failure before this point returns with the buttons still enabled, since they are
			// disabled only below.
			if (!lclfile.canWrite())
			{
				String format=FabricTreeControl.getResource(
					"GetSupportDialog.unableToWriteToFile");
				updateMessage(StringUtilities.formatString(format,
					new Object[] {lclfile.getName()}));
				return;
			}

			// Buttons are disabled before the request is sent so the user cannot start a second
			// request or close mid-transfer.
			setSelectStartCloseButtonsEnabled(false);

			String msg=FabricTreeControl.getResource(
				"GetSupportDialog.creatingSupportFile");
			updateMessage(msg);

			sb2.applyCreateSupportFile();

			startTime=System.currentTimeMillis();

			// Start a timer to catch the scenario of the action not starting
			// (ie. the action fails with a timeout exception or the device is
			// down)
			timer=new Timer(TIME_OUT, this);
			// The timer is created without setRepeats(false), so actionPerformed stops it on its
			// first firing.
			timer.start();
		}
		else if (source==closeButton)
		{
			doClose();
		}
	}

	private void doClose()
	{
		// unregister from sandbox listeners.
		sb2.removeChassisEventListener(this);
		// The invoker is created lazily by getFile, so it may be null if no download was ever
		// started.
		if (invoker!=null)
		{
			invoker.dispose(false);
			invoker=null;
		}
		setVisible(false);
	}

	/**
	 * Queued with invokeLater so the button changes run on the Swing event thread whichever thread
	 * calls this, including TransferFile.run.
	 */
	private void setSelectStartCloseButtonsEnabled(boolean b)
	{
		SwingUtilities.invokeLater(new SetSelectStartCloseButtonsEnabled(b));
	}

	private class SetSelectStartCloseButtonsEnabled implements Runnable
	{
		private boolean b;

		public SetSelectStartCloseButtonsEnabled(boolean b)
		{
			this.b=b;
		}

		/**
		 * Start stays disabled when the field is empty, even when b is true; the other three
		 * controls follow b directly.
		 */
		public void run()
		{
			browseButton.setEnabled(b);
			localFileTextField.setEnabled(b);
			if (localFileTextField.getText().length() > 0)
				startButton.setEnabled(b);
			else
				startButton.setEnabled(false);
			closeButton.setEnabled(b);
		}
	}

	/**
	 * The path is read from the text field now, when the success event arrives; the field is
	 * disabled since Start, so it still holds the path checked there.
	 */
	private void getFile()
	{
		if (invoker==null)
			invoker=new Invoker();
		File lclfile = new File(localFileTextField.getText());
		invoker.invokeLater(new TransferFile(lclfile));
	}

	class TransferFile implements Runnable
	{
		File file;

		public TransferFile(File file)
		{
			this.file=file;
		}

		/**
		 * The source URL is built from the switch's current IP address and a fixed remote name
		 * matching the default local name.
		 */
		public void run()
		{
			try
			{
				StringBuffer urlBuf=new StringBuffer();
				urlBuf.append("ftp://images:images@");
				urlBuf.append(sb2.getIpInfo().getIpAddress().getHostAddress());
				urlBuf.append("/dump_support.tgz");
				URL url=new URL(urlBuf.toString());
				URLConnection connection=url.openConnection();
				InputStream inputStream=connection.getInputStream();
				FileOutputStream fileOutputStream=null;
				try
				{
				fileOutputStream=new FileOutputStream(file);
				int numRead=0;
				int fileLenght=0;

				boolean bFailed=false;
				// Copies in 1024-byte chunks until read returns zero or less; fileLenght keeps the
				// running total of bytes written.
				while (!bFailed)
				{
					try
					{
						byte[] data=new byte[1024];
						numRead=inputStream.read(data,0,1024);
						if (numRead>0)
						{
							fileOutputStream.write(data,0,numRead);
							fileLenght+=numRead;
						}
						else
						{
							bFailed=true;
						}
					}
					catch (IOException e)
					{
						bFailed=true;
						// The exception is rethrown so the outer catch reports it; the finally
						// blocks close the streams first.
						throw e;
					}
				}
				}
				finally
				{
					// The nested finally closes the input stream even if closing the output stream
					// throws.
					try
					{
						if (fileOutputStream!=null)
							fileOutputStream.close();
					}
					finally
					{
						inputStream.close();
					}
				}
				String msg=FabricTreeControl.getResource(
					"GetSupportDialog.supportFileRetrieved");
				updateMessage(msg);
			}
			catch(IOException e)
			{
				String format=FabricTreeControl.getResource(
					"GetSupportDialog.failedToDownload");

				updateMessage(StringUtilities.formatString(format,
					new Object[] {e.getMessage()}));

			}

			// Reached after both success and IOException, so the controls come back once the
			// transfer ends either way.
			setSelectStartCloseButtonsEnabled(true);
		}
	}

	protected void processWindowEvent(WindowEvent e)
	{
		// While Close is disabled (a request pending) the window close request is ignored; closing
		// events never reach super, so only doClose hides the window.
		if (e.getID()==WindowEvent.WINDOW_CLOSING)
		{
			if (closeButton.isEnabled())
			{
				doClose();
			}
		}
		else
		{
			super.processWindowEvent(e);
		}
	}

	/**
	 * Replaces the whole message area text rather than appending, so only the latest status is
	 * shown.
	 */
	private void updateMessage(String msg)
	{
		SwingUtilities.invokeLater(new UpdateMessage(msg));
	}

	private class UpdateMessage implements Runnable
	{
		String msg;

		public UpdateMessage(String msg)
		{
			this.msg=msg;
		}

		public void run()
		{
			messageArea.setText(msg);
		}
	}
}

/*
 * Shows a dialog that asks a switch to build a support archive, waits for the switch's chassis
 * events, and then downloads that archive into a local .tgz file. Pressing Start checks the file
 * name, disables the controls, calls applyCreateSupportFile and starts a five-minute timer; a
 * non-null timer marks a request still waiting for an answer. A successful event 420 queues a
 * TransferFile on the shared Invoker, which streams the archive from the switch's IP address into
 * the chosen file. Message and button changes go through SwingUtilities.invokeLater, so event,
 * timer and transfer code all update Swing components on the event thread. Closing unregisters the
 * listener and disposes the Invoker.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.ui.GenericFileFilter;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QFileChooser;
import com.rennemex.util.Invoker;
import com.rennemex.util.QFileUtils;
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
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;

public class GetSupportDialog extends QDialog implements ActionListener, ChassisEventListener {
	/**
	 * Timeout in milliseconds for the Timer: 300 * 1000 = 300000 ms, which is five minutes.
	 */
	private static final int TIME_OUT = 300 * 1000;

	/**
	 * Non-null only while a create request is outstanding; each exit path (timeout, failure event,
	 * event 420) stops it and sets it to null, so late events after that are ignored.
	 */
	private Timer timer;
	
	QButton startButton;
	QButton closeButton;
	JPanel messagePanel = new JPanel();
	JTextArea messageArea = new JTextArea(3, 50);
	JPanel panel = new JPanel();
	JPanel progressPanel = new JPanel();
	JLabel label;
	QButton browseButton;
	JTextField localFileTextField;
	JPanel fileNamePanel;
	/**
	 * Static, so every dialog shares one chooser and one Invoker, and each jbinit replaces the
	 * chooser.
	 */
	private static QFileChooser fileChooser;
	private static Invoker invoker;
	
	GridLayout buttonLayout = new GridLayout(1, 4, 4, 0);
	Sanbox2 sb2;
	JPanel buttonPanel = new JPanel();
	int fileSize = 18 * 1024;

	JLabel sentLabel = new JLabel(" ");
	JLabel timeLabel = new JLabel(" ");
	long startTime, timeElapsed, timeLeft;
	int rate;
	Object[] msgArgs = new Object[4];
	
   	public GetSupportDialog(JFrame owner, Sanbox2 sb2) {
   	    super(owner, true);
   	    this.sb2 = sb2;
   	    // Registered here and removed only in doClose, so the dialog gets chassis events for as
   	    // long as it is open.
   	    sb2.addChassisEventListener(this);

        try
        {
            // A failure while building the layout is only printed; the dialog is still created,
            // possibly with missing components.
            jbinit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
	public void clearReferences() {
		sb2 = null;
	}
	
	
    public void jbinit() throws Exception  {
        closeButton = new QButton(FabricTreeControl.getResource("GetSupportDialog.close"));
        startButton = new QButton(FabricTreeControl.getResource("GetSupportDialog.start"));
        browseButton = new QButton(FabricTreeControl.getResource("GetSupportDialog.browse"));
        label = new JLabel(FabricTreeControl.getResource("GetSupportDialog.label"));
        localFileTextField = new JTextField(40);

        
        String workingDirectory =
            UserPreferences.getInstance().getWorkingDirectory();

        // The chooser accepts only .tgz files and starts with dump_support.tgz in the user's
        // working directory, which also becomes the text field's default value.
        fileChooser = new QFileChooser(workingDirectory);

        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.addChoosableFileFilter(new GenericFileFilter(".tgz"));
        fileChooser.setSelectedFile(new File(workingDirectory, "dump_support.tgz"));
        
        // Set the default value for the filename
        localFileTextField.setText(fileChooser.getSelectedFile().getPath());
        
        fileNamePanel = new JPanel();

        this.setTitle(FabricTreeControl.getResource("GetSupportDialog.title"));
        
        getContentPane().setLayout(new GridBagLayout());
        buttonLayout.setHgap(12);
        
        panel.setLayout(new GridBagLayout());
        fileNamePanel.setLayout(new GridBagLayout());

        browseButton.addActionListener(this);

        localFileTextField.setMargin(new Insets(2, 2, 2, 2));

        buttonPanel.setLayout(buttonLayout);
        startButton.addActionListener(this);
        closeButton.addActionListener(this);

        progressPanel.setLayout(new GridBagLayout());
        getContentPane().setLayout(new GridBagLayout());

        getContentPane().add( panel,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));

        panel.add(fileNamePanel,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.HORIZONTAL, new Insets(8, 8, 8, 8), 0, 0));
        fileNamePanel.add(browseButton, new GridBagConstraints(0, 1, 
                1, 1, 0.0, 0.0, GridBagConstraints.CENTER, 
                GridBagConstraints.BOTH, new Insets(4, 4, 4, 4),0, 0 ));
        fileNamePanel.add(localFileTextField,
                new GridBagConstraints(1, 1, 7, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
        fileNamePanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), 
                FabricTreeControl.getResource("GetSupportDialog.localFileLabel")
                ));
        
        panel.add(progressPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 8, 2, 8), 0, 0));

        progressPanel.add(messagePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(8, 4, 8, 4), 0, 0));
        messageArea.setEditable(false);
        messageArea.setLineWrap(true);
        messageArea.setWrapStyleWord(true);
        messagePanel.add(messageArea, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(2, 0, 0, 0), 0, 0));
        messagePanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        
        progressPanel.add(sentLabel, new GridBagConstraints(0, 2, 3, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(4, 4, 2, 0), 0, 0));
        progressPanel.add(timeLabel, new GridBagConstraints(0, 4, 7, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(4, 4, 4, 0), 0, 0));
        progressPanel.setBorder(
            BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), 
                FabricTreeControl.getResource("GetSupportDialog.status")));

        panel.add( buttonPanel, new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0, 
        		GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
                new Insets(8, 8, 8, 8), 0, 0) );

        buttonPanel.add(startButton);
        buttonPanel.add(closeButton);
        // helpContextButton comes from QDialog and is placed after Start and Close in the button
        // row.
        buttonPanel.add(helpContextButton, null);

        setContextHelpFile(QHelpUtilities.getResource("QDialog.downloadSupport"));
            
        // Pressing Enter in the field re-runs the enable logic, which refreshes whether Start may
        // be used for the current text.
        localFileTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setSelectStartCloseButtonsEnabled(true);
            }
         });

        setSelectStartCloseButtonsEnabled(true);
		// Close is the default button, so Enter outside the text field closes the dialog rather
		// than starting a request.
		this.getRootPane().setDefaultButton(closeButton);
        
        this.pack();
        this.validate();
        this.setResizable(false);

        // Centers the packed dialog; for example a 1920-pixel-wide screen and a 600-pixel-wide
        // dialog give x = (1920 - 600) / 2 = 660.
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation((dim.width - this.getWidth()) / 2,
                         (dim.height - this.getHeight()) / 2);
    }

	public void receiveEvent(ChassisEvent event) {
		//Ok, so here's where we get the notifications on if the sanbox2
		//got the request to build the file successfully or not.
		
		// Was the request successful or not?
		if(event.getEventType() == 421) {
			// For event type 421 only a failure with a pending timer does anything; a success
			// leaves the timer running so that event 420 can finish the request.
			if(timer != null && !event.isSuccessful() ) {
				timer.stop();
				timer = null;
				updateMessage( StringUtilities.formatString(
						FabricTreeControl.getResource("GetSupportDialog.supportRequestFailed"), 
						new Object[] {
							FabricTreeControl.translateErrorType(
								event. getErrorType()) } ));
				setSelectStartCloseButtonsEnabled(true);
				return;
			}
		// The switch reports whether the support file was created.
		} else if( event.getEventType() == 420) {
			// Without a pending timer the event is ignored, so an event arriving after a timeout
			// or failure cannot start a download.
			if(timer != null) { 
				timer.stop();
				timer = null;
				if( event.isSuccessful() ) {
					updateMessage(
						FabricTreeControl.getResource("GetSupportDialog.supportFileCreated"));
					// Buttons stay disabled here; TransferFile re-enables them once the download
					// ends.
					getFile(); // transfer it.
				} else {
					updateMessage( StringUtilities.formatString(
							FabricTreeControl.getResource("GetSupportDialog.failedToCreateFile"), 
							new Object[] {
								FabricTreeControl.translateErrorType(
									event. getErrorType())
				}));
					setSelectStartCloseButtonsEnabled(true);
				}
			}
		}
	}
	
	public void actionPerformed(java.awt.event.ActionEvent e) {
		Object source = e.getSource();

		// The timer fired before any closing event arrived, so the request is abandoned and the
		// controls are released; a later event 420 is then ignored because timer is null.
		if (source == timer) {
			timer.stop();
			timer = null;

			updateMessage(
				FabricTreeControl.getResource("GetSupportDialog.timedOut"));
			setSelectStartCloseButtonsEnabled(true);
		}

		if (source == browseButton) {
			setSelectStartCloseButtonsEnabled(false);

			File f = QFileUtils.showFileDialog(this, fileChooser);

			if (f != null) {
				localFileTextField.setText(f.getPath());
			}

			setSelectStartCloseButtonsEnabled(true);
		} else if( source == startButton) {
			// Make sure the file name carries the .tgz extension.
			String filename = 
				 localFileTextField.getText();
			// The check is case sensitive: "dump" becomes "dump.tgz", and "dump.TGZ" becomes
			// "dump.TGZ.tgz". The text field is updated, so the File below and the later download
			// use the corrected name.
			if( ! filename.endsWith(".tgz") ) {
				filename = filename.concat(".tgz");
				localFileTextField.setText(filename);
			}
			File f = new File(localFileTextField.getText());
			if (!QFileUtils.assureWritable(this, this.getTitle(), f)) {
				// Do nothing, we couldn't figure out a valid file
				// where we wanted to save the file.
				return;
			}
			// Disabled only after the file passes the writability check, so a rejected name leaves
			// the controls usable.
			setSelectStartCloseButtonsEnabled(false);
			
			updateMessage(
				FabricTreeControl.getResource("GetSupportDialog.creatingSupportFile"));
	    	sb2.applyCreateSupportFile();
	    	startTime = System.currentTimeMillis();
	    	// The dialog itself handles the timer's action event, so a timeout comes back through
	    	// this method with source == timer.
	    	timer = new Timer(TIME_OUT, this);
	    	timer.start();
		} else if (source == closeButton) {
		    doClose();
		}
	}

    private void doClose() {
        sb2.removeChassisEventListener(this);

        // Disposing the shared Invoker here also drops any transfer it was running for this
        // dialog; getFile makes a new one the next time.
        if (invoker != null) {
            invoker.dispose(false);
            invoker = null;
        }

        this.setVisible(false);
    }

	private void setSelectStartCloseButtonsEnabled(boolean enabled) {
		// Enabling is queued on the event thread because callers include the chassis event handler
		// and the transfer task.
		SwingUtilities.invokeLater(new SetSelectStartCloseButtonsEnabled(enabled));
	}
	
	private class SetSelectStartCloseButtonsEnabled implements Runnable {
		private boolean enabled;
		
		public SetSelectStartCloseButtonsEnabled(boolean enabled) {
			this.enabled = enabled;
		}
		
		public void run() {
            browseButton.setEnabled(enabled);
            localFileTextField.setEnabled(enabled);

            // Start is enabled only when the field holds text; with an empty field it stays off
            // even when the other controls are enabled.
            if (localFileTextField.getText().length() > 0) {
                startButton.setEnabled(enabled);
            } else {
                startButton.setEnabled(false);
            }
            
            closeButton.setEnabled(enabled);
		}		
	}
	
	private void getFile() {
		if( invoker == null ) {
			invoker = new Invoker();
		}
		// Reads the field again at download time; it still holds the name checked by Start because
		// the field is disabled during the request.
		File f = new File(localFileTextField.getText());
		
		invoker.invokeLater(new TransferFile(f));
	}
	
	class TransferFile implements Runnable {
		File f;
		public TransferFile(File f) {
			this.f = f;
		}
		
		public void run() {
			try {
				// The switch is expected to have written the archive as dump_support.tgz; the host
				// comes from the switch's current IP settings at the moment the transfer runs.
				String filename = "ftp://FTP_USER:FTP_PASSWORD@" + 
					sb2.getIpInfo().getIpAddress().getHostAddress()
					+ "/dump_support.tgz";
				URL url = new URL(filename);
				URLConnection connection = url.openConnection();
				InputStream inputStream = connection.getInputStream();
				FileOutputStream fileStream = null;
				try {
				fileStream = new FileOutputStream(f);
				boolean done = false;
				int bytesWritten = 0; 
				
				// Copies in 1024-byte chunks until read returns zero or less, which includes the
				// -1 end-of-stream result.
				while(!done) {
					try {
					byte[] buffer = new byte[1024];
					int len = 0;
					len = inputStream.read(buffer, 0, 1024);
					
					if(len > 0) {
						fileStream.write(buffer, 0, len);
						bytesWritten += len;
					} else {
						done = true;
					}
					} catch(IOException ioe) {
						// A failed read or write ends the transfer and is
						// reported as a failed download.
						done = true;
						// Rethrown so the outer catch reports the error text, which skips the
						// success message.
						throw ioe;
					}
				}
				
				} finally {
					// The nested finally closes the network stream even if closing the file
					// throws, and also when the file could not be opened and fileStream is still
					// null.
					try {
						if (fileStream != null)
							fileStream.close();
					} finally {
						inputStream.close();
					}
				}
				updateMessage(
					FabricTreeControl.getResource("GetSupportDialog.supportFileRetrieved"));
			} catch(IOException ioe) {
				updateMessage( StringUtilities.formatString(
					FabricTreeControl.getResource("GetSupportDialog.failedToDownload"), 
					new Object[] { ioe.getMessage() } ));
			}
			// Runs after both success and an IOException, so the user can close the dialog or
			// start again either way.
			setSelectStartCloseButtonsEnabled(true);
		}
	}

	protected void processWindowEvent(WindowEvent e) {
    	// While Close is disabled during a request, the window's close box does nothing; a closing
    	// event is never passed on to QDialog.
    	if(e.getID() == WindowEvent.WINDOW_CLOSING) {
        	if(closeButton.isEnabled())
            	doClose();
        }
        else {
        	super.processWindowEvent(e);
        }
    }
	
	private void updateMessage(String msg) {
		// The text replaces the previous message rather than adding to it, so only the latest
		// status is shown.
		SwingUtilities.invokeLater(new UpdateMessage(msg));
	}
	private class UpdateMessage implements Runnable {
		String msg;
	
		public UpdateMessage(String msg) {
			this.msg = msg;
		}
		
		public void run() {
			messageArea.setText(msg);
		}
	}
}

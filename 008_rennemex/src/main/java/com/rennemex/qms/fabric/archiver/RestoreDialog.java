/*
 * A dialog that lets the user pick an XML archive file and restores a switch's configuration from
 * it. The Restore button disables input and passes a Restore runnable to an Invoker. That runnable
 * resolves the file name, parses the XML and calls archiver.restoreSwitch. Progress comes back as
 * archiver and chassis events, which are queued onto the Swing event thread and appended to the
 * message area. The constructor registers the dialog as a listener on the archiver and the switch.
 * Close, or closing the window while Close is enabled, removes both registrations.
 */
package com.rennemex.qms.fabric.archiver;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.archiver.SanboxChassisArchiver;
import com.rennemex.device.fcfabric.archiver.events.ArchiverEvent;
import com.rennemex.device.fcfabric.archiver.events.ArchiverEventListener;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventListener;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.UserPreferences;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QFileChooser;
import com.rennemex.ui.StringFileFilter;
import com.rennemex.util.Invoker;
import com.rennemex.util.Xml;
import com.rennemex.util.XmlDocument;

import java.awt.Cursor;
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
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;


/**
 * display restore progress dialog
 */
public class RestoreDialog extends QDialog implements ArchiverEventListener, ChassisEventListener
{
    /**
     * Static, so every dialog instance shares it. RestoreAction replaces it with a fresh Invoker
     * on each click.
     */
    public static Invoker       invoker   = new Invoker();

    /**
     * Static and reassigned by every constructor, so BrowseAction always uses the chooser built by
     * the most recently constructed dialog.
     */
    private static QFileChooser      fileChooser;

    JPanel          panel               = new JPanel();
    JLabel          fileNameLabel;
    /**
     * A disabled text area used as a progress log. addMessage appends to it and ClearMessage
     * empties it.
     */
    JTextArea          messageLabel;

	JButton         closeButton;
	JButton         restoreButton;
	JButton         browseButton;
	JTextField      fileNameField;
	String			title;
    Sanbox2 						sanbox;
    SanboxChassisArchiver 				archiver;

	public RestoreDialog(Frame parent, Sanbox2 sanbox)
	{
		super(parent, true);
		this.sanbox = sanbox;
		archiver = sanbox.getArchiver();

		String workingDir = UserPreferences.getInstance().getWorkingDirectory();
		// The chooser opens in the working directory from the user's preferences.
		fileChooser = new QFileChooser(workingDir);

		// The same filter is both the active filter and an entry in the filter list, so .xml files
		// are shown first.
		StringFileFilter filter = new StringFileFilter(".xml");
		fileChooser.setFileFilter(filter);
		fileChooser.addChoosableFileFilter(filter);

		title = FabricTreeControl.getResource("RestoreDialog.titleBarText") +
		" - " + VendorProperties.getFrameTitle();

		// Close and window-closing remove both the archiver and the chassis listener.
		archiver.addListener(this);
		sanbox.addChassisEventListener(this);

		try{
			// A failure while building the components is only printed, and the constructor still
			// returns the partly built dialog.
			jbInit();
	    }
	    catch(Exception e)
	    {
	    	e.printStackTrace();
	    }
	}

	private void jbInit() throws Exception
	{
		this.setTitle(title);
		this.getContentPane().setLayout(new GridBagLayout());

		fileNameLabel = new JLabel(FabricTreeControl.getResource("RestoreDialog.archiveFile"));

	   	// The placeholder spaces and blank lines give the text area a width and several rows
	   	// before pack() sizes the dialog.
	   	messageLabel = new JTextArea("                  \n\n\n");
	    messageLabel.setEnabled(false);

		fileNameField = new JTextField();
		fileNameField.setPreferredSize(new Dimension(500, 21));

		browseButton = new JButton(new BrowseAction(this));
		closeButton = new JButton(new CloseAction(this));
		restoreButton = new JButton(new RestoreAction(this));

		getContentPane().add(fileNameLabel,   	new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
		getContentPane().add(fileNameField,   		new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
		getContentPane().add(browseButton,   		new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
		getContentPane().add(new JScrollPane(messageLabel),   		new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0));

		browseButton.setMnemonic('B');

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(restoreButton);
		restoreButton.setMnemonic('R');
		buttonPanel.add(closeButton);
		closeButton.setMnemonic('C');


        // Pressing Enter in the field re-checks the buttons, so Restore becomes enabled once the
        // field holds text.
        fileNameField.addActionListener(
          new ActionListener(){
          public void actionPerformed(ActionEvent e)
          {
              setButtonsEnabled(true);
          }
        });
        // This update runs later on the event thread. The field is still empty then, so Restore
        // starts disabled while Browse and Close are enabled.
        setButtonsEnabled(true);


		getContentPane().add(buttonPanel,   		new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));

		getRootPane().setDefaultButton(restoreButton);
		pack();
		validate();
		setResizable(false);

        Dimension dlgSize = this.getSize();
        Dimension frmSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the dialog on the screen. For example, a 1920x1080 screen and a 600x150 dialog
        // give the location (660, 465).
        this.setLocation((frmSize.width - dlgSize.width) / 2, (frmSize.height - dlgSize.height) / 2);
	}

	static class CloseAction extends AbstractAction
	{
	    private final RestoreDialog dialog;

	    public CloseAction(RestoreDialog dialog) {
	    	super(FabricTreeControl.getResource("RestoreDialog.close"));
	        this.dialog = dialog;
	    }

	    public void actionPerformed(ActionEvent evt)
	    {
	        // Both listener registrations are dropped before hiding, so a hidden dialog no longer
	        // receives restore or reset events.
	        dialog.archiver.removeListener(dialog);
	        dialog.sanbox.removeChassisEventListener(dialog);
	        dialog.setVisible(false);
	    }
	}

	static class BrowseAction extends AbstractAction
	{
	    private final RestoreDialog dialog;

	    public BrowseAction(RestoreDialog dialog) {
	    	super(FabricTreeControl.getResource("RestoreDialog.browse"));
	        this.dialog = dialog;
	    }

	    public void actionPerformed(ActionEvent evt)
	    {
            String workingDir = UserPreferences.getInstance().getWorkingDirectory();
            int result = fileChooser.showOpenDialog(dialog);

            // Only an approved selection overwrites the field; cancelling keeps the current text.
            // The buttons are re-checked in both cases.
            if(result == JFileChooser.APPROVE_OPTION) {
            	dialog.fileNameField.setText(fileChooser.getSelectedFile().toString());
            }
            dialog.setButtonsEnabled(true);
	    }
	}


	static class RestoreAction extends AbstractAction
	{
	    private final RestoreDialog dialog;

	    public RestoreAction(RestoreDialog dialog) {
	    	super(FabricTreeControl.getResource("RestoreDialog.restore"));
	        this.dialog = dialog;
	    }

	    public void actionPerformed(ActionEvent evt)
	    {
	    	// Input is disabled before the restore is queued, so a second click cannot start a
	    	// second restore while one is pending.
	    	dialog.fileNameField.setEnabled(false);
	    	dialog.setButtonsEnabled(false);
	    	invoker = new Invoker();
	    	invoker.invokeLater(dialog.new Restore());
	    }
	}

	public class Restore implements Runnable
	{
		public void run()
		{
			String filenameString = fileNameField.getText();

			// The suffix check is case-sensitive. "backup" becomes "backup.xml", and "cfg.XML"
			// becomes "cfg.XML.xml".
			if(!filenameString.endsWith(".xml"))
			{
				filenameString = filenameString + ".xml";
			}

			// relative names are taken from the working directory
			if(!filenameString.startsWith("/") && !filenameString.startsWith("\\") &&
					!(filenameString.length() > 1 && filenameString.charAt(1) == ':'))
			{
				// For example, "cfg.xml" with working directory /home/u becomes /home/u/cfg.xml.
				// "C:\cfg.xml" counts as absolute because of the colon at index 1.
				String workingDirectory = UserPreferences.
					getInstance().getWorkingDirectory();
				filenameString = workingDirectory  + File.separator + filenameString;
			}

			Cursor savedCursor = getCursor();
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
            // The clear is queued through the same SwingUtilities.invokeLater queue as the
            // messages after it, so the old log is erased before the new text is added.
            SwingUtilities.invokeLater(new ClearMessage());
			try {
                SwingUtilities.invokeLater(new AddMessage(
                		FabricTreeControl.getResource("RestoreDialog.parsingFile")
                	));
                // If parsing throws an IOException, the failedParsing popup appears with the
                // resolved path, and restoreSwitch is not called.
                XmlDocument doc = Xml.parse(filenameString);
                SwingUtilities.invokeLater(new AddMessage(
                		FabricTreeControl.getResource("RestoreDialog.ok") + "\n"
                	));
                // Progress of the individual restore steps is reported through receiveEvent, not
                // through a return value.
                archiver.restoreSwitch(sanbox, doc);
			} catch (IOException ex) {
                SwingUtilities.invokeLater(new DisplayMessage(
                		FabricTreeControl.getResource("RestoreDialog.failedParsing") + " " + filenameString + "\n" +ex.getMessage()
                	));
			} catch (Exception ex) {
                // Other exceptions are printed and shown. The dialog is still re-enabled below.
                ex.printStackTrace();
                SwingUtilities.invokeLater(new DisplayMessage(
                		FabricTreeControl.getResource("RestoreDialog.restoreFailed") + "\n" + ex.getMessage()
                	));
            }

			// These run whether parsing or restoring succeeded or threw, so the user can retry
			// after a failure.
			setCursor(savedCursor);
	    	fileNameField.setEnabled(true);
	    	setButtonsEnabled(true);
		}
	}

    /**
     * Shows a message box owned by this dialog. It is used for parse and restore failures instead
     * of the log.
     */
    public class DisplayMessage implements Runnable {

    	String message;

    	DisplayMessage(String message)
    	{
            this.message = message;
    	}

        public void run() {
        	JOptionPane.showMessageDialog(RestoreDialog.this, message);
        }

    }

    public class AddMessage implements Runnable {

    	String message;

    	public AddMessage(String message)
    	{
            this.message = message;
    	}

        public void run() {
            // Runs on the event thread because it is only ever queued through
            // SwingUtilities.invokeLater.
            addMessage(message);
        }

    }

    public class ClearMessage implements Runnable {
        public void run() {
            messageLabel.setText("");
        }
    }

    // callback from archiver on this qmsLogical switch
	public void receiveEvent(ArchiverEvent evt) {
        // Handling is deferred to the event thread, where HandleArchiverEvent updates the text
        // area and buttons.
        SwingUtilities.invokeLater(new HandleArchiverEvent(evt));
    }
	public void receiveEvent(ChassisEvent evt) {
		// Only the reset event (252) is handled. Every other chassis event type is ignored.
		switch (evt.getEventType()) {
			case 252: // switch reset
				if (evt.isSuccessful()) {
	                SwingUtilities.invokeLater(new AddMessage(
	                		FabricTreeControl.getResource("RestoreDialog.resetSwitch")
	    		        ));
				} else {
	                // The failure text is the resource prefix followed by the translated error
	                // type.
	                SwingUtilities.invokeLater(new AddMessage(
	                		FabricTreeControl.getResource("RestoreDialog.failedResettingSwitch") +
	            				FabricTreeControl.translateErrorType(evt.getErrorType())
	                	));
				}
				break;
		}
    }

    public class HandleArchiverEvent implements Runnable {

    	ArchiverEvent evt;

    	public HandleArchiverEvent(ArchiverEvent evt)
    	{
            this.evt = evt;
    	}

        public void run()
        {
            // Start events append only their resource text. Completion events append ok or failed
            // text ending with "\n", so the log grows one step at a time.
            switch(evt.getEventType())
            {
                case 9502: // switch configuration restore starting
                    addMessage(FabricTreeControl.getResource("RestoreDialog.restoringSwitchConfiguration"));
    		        break;
                case 9507: // network parameters restore starting
                    addMessage(FabricTreeControl.getResource("RestoreDialog.restoringNetworkParameters"));
    		        break;
                case 9511: // extended credits restore starting
                    addMessage(FabricTreeControl.getResource("RestoreDialog.restoringExtendedCredits"));
    		        break;
                case 9500: // port settings restore starting
                    addMessage(FabricTreeControl.getResource("RestoreDialog.restoringPortSettings"));
    		        break;
                // a single restore step has completed; 9508 is the network step
                case 9501:
                case 9503:
                case 9505:
                case 9508:
                case 9510:
                case 9512:

    		        // A successful step appends the ok text. A failed step appends a failure
    		        // prefix plus the translated error type.
    		        if (evt.isSuccessful()) {
    		            addMessage(FabricTreeControl.getResource("RestoreDialog.ok") + "\n");
    		        } else {
    		        	String errorMessage = FabricTreeControl.translateErrorType(evt.getErrorType());

    		        	if (evt.getEventType() != 9508) {
	    	        		addMessage(FabricTreeControl.getResource("RestoreDialog.failed") + errorMessage + "\n");
    		        	} else {
	    	        		addMessage(FabricTreeControl.getResource("RestoreDialog.failedNetwork") + errorMessage + "\n");
    		        	}
    		        }
    		        break;
                case 9504: // zoning restore starting
                    addMessage(FabricTreeControl.getResource("RestoreDialog.restoringZoning"));
    		        break;
                case 9509: // trap configuration restore starting
                    addMessage(FabricTreeControl.getResource("RestoreDialog.restoringTrapConfiguration"));
    		        break;
                case 9506: // whole restore completed

                	// Reports whether the whole restore succeeded.
                	if (evt.isSuccessful()) {
                        addMessage(FabricTreeControl.getResource("RestoreDialog.restoreCompletedOK"));
                	} else {
                        addMessage(FabricTreeControl.getResource("RestoreDialog.restoreFailed"));
                	}

                	// Input is re-enabled here, on the event thread, when the archiver reports
                	// that the whole restore has finished.
                	fileNameField.setEnabled(true);
    		        setButtonsEnabled(true);
    		        break;


            }
        }
    }

	public void addMessage(String s)
	{
		// Passing null clears the log instead of appending.
		if (s != null) {
			messageLabel.setText(messageLabel.getText() + s);
		} else {
			messageLabel.setText("");
		}
	}

    protected void processWindowEvent(WindowEvent e)
	{
		super.processWindowEvent(e);
		// The listeners are removed and the dialog hidden only while Close is enabled. While a
		// restore has the buttons disabled, closing the window skips this step, but the superclass
		// call above still handles the event.
		if (e.getID() == WindowEvent.WINDOW_CLOSING && closeButton.isEnabled())
		{
	        archiver.removeListener(this);
	        sanbox.removeChassisEventListener(this);
			setVisible(false);
		}
	}

    private void setButtonsEnabled(boolean enable) {
    	// The update is deferred so the buttons are changed on the event thread, in order with the
    	// other queued work.
    	SwingUtilities.invokeLater(new SetButtonsEnabled(enable));
    }

    private class SetButtonsEnabled implements Runnable
    {
    	private boolean enabled;
        public SetButtonsEnabled(boolean enabled)
        {
            this.enabled = enabled;
        }
        public void run() {
        	// Restore is enabled only when the flag is true and the field holds text. Close and
        	// Browse just follow the flag. For example, true with an empty field leaves Restore
        	// disabled but enables Close and Browse.
        	if (fileNameField.getText().length() > 0) {
        		restoreButton.setEnabled(enabled);
        	} else {
        		restoreButton.setEnabled(false);
        	}
            closeButton.setEnabled(enabled);
            browseButton.setEnabled(enabled);
        }
    }
}

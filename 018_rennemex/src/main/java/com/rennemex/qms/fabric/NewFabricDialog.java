/*
 * Runs the modal dialog that adds a Fibre Channel fabric. It collects a fabric name, the entry
 * switch's address or host name, a login and a password. Pressing the add button queues an
 * AddFabric task on the Swing event thread. That task resolves the address, checks the name is
 * unused, registers a Fabric with the FabricList (passing this dialog as its certificate checker),
 * listens for its events and starts it. Fabric events come back through receiveEvent and are
 * replayed on the event thread: a login closes the dialog, and an error removes the fabric and
 * re-enables the fields. The volatile fabric field and the cancelled flag are shared by the button
 * actions, the event handlers and the certificate callbacks.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.DeviceUtilities;
import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.QPasswordField;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.CertificateChecker;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
* New fabric dialog
*/
public class 
    NewFabricDialog 
        extends QDialog
        implements FabricEventListener, CertificateChecker
{
    /** Data panel for centering  */
    JPanel dataPanel = new JPanel();

    /** Layout manager  */
    GridBagLayout dataLayout = new GridBagLayout();

    /** New fabric label   */
    JLabel newFabricLabel = new JLabel(FabricTreeControl.getResource("NewFabricDialog.newFabricLabel"));

    /** Fabric name label  */
    JLabel fabricNameLabel = new JLabel(FabricTreeControl.getResource("NewFabricDialog.fabricNameLabel"));     

    /** Entry switch label  */
    JLabel entrySwitchLabel = new JLabel(FabricTreeControl.getResource("NewFabricDialog.entrySwitch"));     

    /** Address or hostname label  */
    JLabel addressOrHostnameLabel = 
        new JLabel(FabricTreeControl.getResource("NewFabricDialog.addrOrHostname"));     

    /** Login label  */
    JLabel loginLabel = new JLabel(FabricTreeControl.getResource("NewFabricDialog.loginLabel"));     

    /** Password label  */
    JLabel passwordLabel = new JLabel(FabricTreeControl.getResource("NewFabricDialog.passwordLabel"));     

    /** Fabric Name entry field   */     
    JTextField fabricNameTextField = new JTextField();

    /** IP address entry field  */
    public JTextField ipAddressTextField = new JTextField();

    /** Login entry field  */
    public JTextField loginTextField = new JTextField();

    /** Password entry field  */
    QPasswordField passwordTextField = new QPasswordField();

    /**
     * Range is 0 to 100. Its border stays hidden until startProgress, and it also shows the
     * connecting text.
     */
    JProgressBar statusInfo = new JProgressBar(0, 100);

    /**
     * Non-null only between startProgress and killProgress.
     */
    Timer progressTimer;

    /** Button panel  */
    JPanel buttonPanel;

    /** "Add fabric" button  */
    QButton addFabricButton = new QButton(new AddFabricAction());

    /** Cancel button  */
    QButton cancelButton = new QButton(new CancelAction());
    
    /** Layout for new device dialog  */
    GridBagLayout newFabricLayout = new GridBagLayout();
    
    /**
     * Set by AddFabric.run to the trimmed name field, or to the trimmed address text when the name
     * is blank. It reaches fabricList.addFabric through getFabricName.
     */
    private String fabricName;
    /**
     * Holds the addresses from the last successful lookup. A failed lookup returns before
     * assigning, so the previous list is kept.
     */
    private List inetAddressList;

    /**
     * Registry used for the duplicate-name check, for registering the new fabric and for removing
     * it on error, cancel or close.
     */
    private FabricList fabricList;
    /**
     * The fabric currently being added, or null. It is volatile so that checkCert and
     * warnCertIsAboutToExpire, on whatever thread calls them, see the latest assignment.
     */
    private volatile Fabric fabric;
    /**
     * Starts at -2, so the first expiry warning for any other session number is passed on.
     */
    private int lastSessionNumber = -2;

    /**
     * Mirrors the last setControlsEnable call. CancelAction uses it to decide between closing the
     * dialog and only aborting a connection in progress.
     */
    private boolean fieldsEnabled = true;
       
    /**
     * Set by CancelAction and cleared by each add. While it is set, nonSSLConnectionOK refuses
     * without asking certChecker.
     */
    protected volatile boolean cancelled = false;
    
    /**
     * Delegate that makes the real certificate decisions once a callback is known to belong to the
     * fabric being added.
     */
    CertificateChecker certChecker;
    
    /**
     * Static, so every dialog instance shares it and the most recently constructed dialog's title
     * wins. It titles the name-in-use popup.
     */
    private static String frameTitle; // e.g., QuickTools or SANsurfer FC HBA
       
    /** 
    * Construct the dialog
    * 
    * @param frame         the parent frame
    * @param fabricList    the manager for fabrics
    * @param certChecker   used for certificate negotiation 
    * @param frameTitle    the message title, e.g., QuickTools
    */
    public NewFabricDialog(Frame frame, FabricList fabricList, 
                           CertificateChecker certChecker, String frameTitle) 
    {
        // Builds the dialog as modal, so showing it blocks the caller until shutdownDialogBase
        // hides it.
        super(frame, true);

        this.certChecker = certChecker;
        this.fabricList = fabricList;

        // Assigns the shared static, which affects any other open instance as well.
        this.frameTitle = frameTitle;

        try 
        {
            // Any exception from building the UI is printed and swallowed, so the dialog can end
            // up only partly built.
            jbInit();

            // Centered after jbInit because pack inside jbInit fixes the size that centering
            // needs.
            QUIUtils.center(this);
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
    }

    /** 
    * Initialize
    *
    * @exception Exception Any exception that occurs which should be ignored
    */
    private void jbInit() throws Exception 
    {

        /** Set the title */
        String titleKey = new String("NewFabricDialog.title");

        // The isTransparentApplet check runs first, so it takes precedence over isQuickTools when
        // choosing the title key.
        if (DeviceUtilities.isTransparentApplet())
        {
            titleKey = new String("NewFabricDialog.mustangTitle");
        }
        else if (DeviceUtilities.isQuickTools())
        {
            titleKey = new String("NewFabricDialog.titleWithAppName");
        }

        String title = FabricTreeControl.getResource(titleKey);

        // Formats the title with the application name whenever isQuickTools is true, even if the
        // key came from the isTransparentApplet branch.
        if (DeviceUtilities.isQuickTools())
        {
            title = StringUtilities.formatString(title,
                            new Object[]
                            {VendorProperties.getApplicationName()});
        }

        this.setTitle(title);

        this.getContentPane().setLayout(newFabricLayout);
        newFabricLabel.setFont(FabricTreeControl.titleFont);

        // Set all the text fields the same preferred size.
        fabricNameTextField.setPreferredSize(new Dimension(160, 21));
        // All fields and the progress bar share 160x21 so the two columns line up across the
        // panels.
        ipAddressTextField.setPreferredSize(new Dimension(160, 21));
        loginTextField.setPreferredSize(new Dimension(160, 21));
        passwordTextField.setPreferredSize(new Dimension(160, 21));
        statusInfo.setPreferredSize(new Dimension(160, 21));
        // Border stays off while idle; startProgress turns it on and killProgress turns it off
        // again.
        statusInfo.setBorderPainted(false);

        // Next free row in dataPanel. It is incremented per added panel so rows stay contiguous:
        // with the fabric panel, login is row 1 and status row 2; without it, login is row 0 and
        // status row 1.
        int cindex = 0;

        dataPanel.setLayout(dataLayout);

        // The name and address fields are shown only when neither isQuickTools nor
        // isTransparentApplet holds. AddFabric still reads ipAddressTextField, so in those modes
        // the address has to be supplied through setIpAddressField.
        if (! DeviceUtilities.isQuickTools() ) 
        {
            if (! DeviceUtilities.isTransparentApplet())
            {
                JPanel fabricPanel = new JPanel();
                fabricPanel.setLayout(dataLayout);

                fabricPanel.add(fabricNameLabel, 
                                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 
                                                       GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, 
                                       new Insets(4, 20, 4, 2), 0, 0));

                fabricPanel.add(fabricNameTextField, 
                               new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, 
                                       GridBagConstraints.EAST, 
                                       GridBagConstraints.BOTH, 
                                       new Insets(4, 4, 4, 20), 0, 0));

                fabricPanel.add(entrySwitchLabel, 
                                new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 
                                       GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, 
                                       new Insets(4, 20, 4, 2), 0, 0));
    
                fabricPanel.add(ipAddressTextField, 
                               new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, 
                                       GridBagConstraints.EAST, 
                                       GridBagConstraints.BOTH, 
                                       new Insets(4, 4, 4, 20), 0, 0));

                // Hint label placed under the address field in column 1, row 2.
                fabricPanel.add(addressOrHostnameLabel, 
                                new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, 
            			           GridBagConstraints.WEST,
            			           GridBagConstraints.NONE, 
                                       new Insets(4, 4, 4, 20), 0, 0));

                fabricPanel.setBorder
                    (BorderFactory.createTitledBorder
                         (FabricTreeControl.getResource("NewFabricDialog.specifyFabric")));         

                dataPanel.add(fabricPanel, 
                              new GridBagConstraints(0, cindex++, 1, 1, 1.0, 0.0, 
                                                     GridBagConstraints.WEST,
                                     GridBagConstraints.HORIZONTAL, 
                                     new Insets(8, 0, 8, 8), 0, 0));
            }
        }

        JPanel loginPanel = new JPanel();
        loginPanel.setLayout(dataLayout);
                
        // Rows 4 and 5 are used, but GridBagLayout gives empty rows no height, so login and
        // password display as the panel's first two rows.
        loginPanel.add(loginLabel, 
                       new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, 
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.NONE, 
                                         new Insets(4, 20, 4, 2), 0, 0));    

        loginPanel.add(passwordLabel, 
                       new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0, 
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.NONE, 
                                         new Insets(4, 20, 4, 2), 0, 0));    
        
        loginPanel.add(loginTextField, 
                       new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, 
                                           GridBagConstraints.EAST, 
                                           GridBagConstraints.BOTH, 
                                           new Insets(4, 4, 4, 20), 0, 0));
        
        loginPanel.add(passwordTextField, 
                       new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0, 
                                           GridBagConstraints.EAST, 
                                           GridBagConstraints.BOTH, 
                                           new Insets(4, 4, 4, 20), 0, 0));

        loginPanel.setBorder(BorderFactory.createTitledBorder
            (FabricTreeControl.getResource("NewFabricDialog.login")));

        dataPanel.add(loginPanel, 
                      new GridBagConstraints(0, cindex++, 1, 1, 1.0, 0.0, 
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.HORIZONTAL, 
                                             new Insets(8, 0, 8, 8), 0, 0));

        dataPanel.add(statusInfo, 
                      new GridBagConstraints(0, cindex++, 1, 1, 1.0, 0.0, 
                                       GridBagConstraints.WEST, 
                                       GridBagConstraints.BOTH,
                                       new Insets(4, 20, 4, 20), 0, 0));

        // dataPanel goes in column 1, row 0; the button panel below spans both columns in row 1.
        this.getContentPane().add(dataPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 8, 0, 11), 0, 0));
        
        /** Add buttons  */
        buttonPanel = QUIUtils.createCmdBtnPanel(new QButton[] {
            addFabricButton, 
            cancelButton, 
            helpContextButton
        });  

        /** Set help file   */
        this.setContextHelpFile(QHelpUtilities.getResource("QDialog.newFabricDialogHelp"));
        this.getContentPane().add(buttonPanel, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // Pressing Enter anywhere in the dialog triggers the add button.
        getRootPane().setDefaultButton(addFabricButton);
        /** Pack   */
        pack();
        fabricNameTextField.requestFocus();
        setModal(true);
    }  // end jbInit()
    
    /**
    * Event listener for buttons
    */
    class ButtonListener implements ActionListener 
    {                
        /**     
        * Listen for button presses; delegate as appropriate
        */
        public void actionPerformed(ActionEvent evt) 
        {
            // Whichever button fired, control falls through to shutdownDialog at the end, so every
            // branch closes the dialog.
            Object actionSource = evt.getSource();
                       
            // The add branch does nothing of its own here; only the shared shutdownDialog call
            // runs.
            if (actionSource == addFabricButton) 
            {
            }
            
            // are we cancelling?
            else if (actionSource == cancelButton) 
            {
                //  Clear password
                passwordTextField.setText("");

            }

            // We don't know what button was pressed
            else 
            {
                // Unknown sources are logged to stdout and still close the dialog.
                System.out.println("NewFabricDialog:  unrecognized "
                                        + evt.toString());
            }
            shutdownDialog(); 
        }        
    }  // end ButtonListener()                

    /** 
    * @param ipAddress new text for ip address text field
    */
    public void 
    setIpAddressField(String ipAddress)
    {
        // Fills the address field, which is the only way to supply an address when the fabric
        // panel is not shown.
        ipAddressTextField.setText(ipAddress);
    }

    /** 
    * @param loginName new text for login text field
    */
    public void 
    setUserNameField(String loginName)
    {
        loginTextField.setText(loginName);
    }

    /** 
    * @param password new text for
    * password text field
    */
    public void
    setPasswordField(String password)
    {
        // Sets the field that getPassword reads and then clears.
        passwordTextField.setText(password);
    }

    /**
     * Sets the name field, which is shown only in the fabric-panel mode.
     */
    public void
    setFabricNameField(String fabricName)
    {
        fabricNameTextField.setText(fabricName);
    }

    /**
    * Natural place to start data entry.  Put the cursor here.
    */
    public void setPasswordFocus()
    {
        // Focuses the password when a login name is present, otherwise the login field. For
        // example, "admin" focuses the password, while an empty or null name focuses the login
        // field.
        String username = getUserName();
        if (username != null && !username.equals("")) 
        {
            passwordTextField.requestFocus();
        }
        else 
        {
            loginTextField.requestFocus();
        }
    }

    /**
     * Locks or unlocks the add button and all four fields together. The cancel button reads as the
     * close label while fields are enabled and as the cancel label while a connection attempt
     * runs.
     */
    public void
    setControlsEnable(boolean enabled)
    {
        addFabricButton.setEnabled(enabled);

        fabricNameTextField.setEnabled(enabled);
        ipAddressTextField.setEnabled(enabled);
        loginTextField.setEnabled(enabled);
        passwordTextField.setEnabled(enabled);

        // Kept in step so that CancelAction knows whether a connection attempt is running.
        fieldsEnabled = enabled;
     
        if (enabled) 
        {
            cancelButton.setText(FabricTreeControl.getResource("NewFabricDialog.closeButton"));
        } 
        else 
        {
            cancelButton.setText(FabricTreeControl.getResource("NewFabricDialog.cancelButton"));
        }
    }

    /**
     * Turns the bar into an indeterminate "connecting" display and starts a 100 ms timer that
     * cycles the value.
     */
    private void
    startProgress()
    {
        statusInfo.setIndeterminate(true);
        statusInfo.setString(FabricTreeControl.getResource(
                "NewFabricDialog.statusInfoLabelConnecting"));
        statusInfo.setStringPainted(true);
        statusInfo.setBorderPainted(true);
        statusInfo.setValue(0);
        // The counter sets 0, 1, ..., 99 on successive ticks. When it reaches 100 it is reset, so
        // a full cycle takes about ten seconds.
        progressTimer = new Timer(100, new ActionListener() 
        {
            int count = 0;
            public void actionPerformed(ActionEvent evt) 
            {
                statusInfo.setValue(count++);
                if (count == 100) 
                {
                    count = 0;
                }
            }
        });
        progressTimer.start();
    }

    /**
     * Can be called repeatedly; it runs for every fabric event, on cancel and from
     * shutdownDialogBase, and it tolerates a null timer.
     */
    private void
    killProgress()
    {
        statusInfo.setIndeterminate(false);
        statusInfo.setBorderPainted(false);
        statusInfo.setString("");
        statusInfo.setValue(0);
        if( progressTimer!=null ) 
        {
            progressTimer.stop();
            progressTimer = null;
        }
    }

    /**
    * Shutdown the dialog
    */
    protected void shutdownDialog() 
    {
        // Undoes the removeNodePath mark that AddFabric sets before registering a fabric.
        FabricTreeControl.instance().resetRemoveFabricNodePath();
        shutdownDialogBase();
    } // end shutdownDialog()

    /**
     * Stops progress and re-enables the controls so the dialog is reusable. It detaches this
     * listener without removing the fabric from fabricList, so after a login the fabric stays
     * registered.
     */
    protected void shutdownDialogBase() 
    {
        killProgress();
        setControlsEnable(true);
        
        if (fabric != null) 
        {
            fabric.removeEventListener(this);
            fabric = null;
        }

        // Hides the dialog on a later event-thread turn. For the modal dialog this returns control
        // to whoever showed it.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {                
              setVisible(false);
            }
        });
    }

    class AddFabricAction extends AbstractAction 
    {
        public AddFabricAction() 
        {
            // Label depends on isTransparentApplet: the connect key when true, otherwise the
            // add-fabric key.
            super(FabricTreeControl.getResource(
                DeviceUtilities.isTransparentApplet() 
                ? "NewFabricDialog.connectButton"
                : "NewFabricDialog.addFabricButton"));
        }

        public void actionPerformed(ActionEvent evt)
        {
            // Cleared so nonSSLConnectionOK consults certChecker again for this attempt.
            cancelled = false;

            // Queues the add behind the current event. AddFabric runs on the event thread, so its
            // host lookup blocks the UI until it returns.
            SwingUtilities.invokeLater(new AddFabric());
        }
    }


    /**
    * Add Fabric operation
    */
    class AddFabric
        implements Runnable
    {

	/**
	* The hostname can't be resolved; tell the end user
	*
	* @param hostname Hostname that could not be resolved
	*/
	private void
	showUnknownHostWarning(String hostname) 
        {
		// The host name is the single substitution argument for the unknown-host message.
		Object [] subArgs = {hostname};

		String message = FabricTreeControl.getResource(
		    "menu.fabric.add.unknownHost");
		String messageFormatted = StringUtilities.formatString(message, 
                    subArgs);

		String title = FabricTreeControl.getResource("menu.fabric.addTitle");
		JOptionPane.showMessageDialog(NewFabricDialog.this, 
                    messageFormatted, title, JOptionPane.ERROR_MESSAGE);
	
        }

        /*
        * Add an entity based on the specified values
        */
        public void 
            run()
        {
        	// Drop any fabric left over from a previous attempt.
        	if( fabric != null )
        	{
        		// Drops a fabric still referenced from an earlier attempt, for example after
        		// handleError, which leaves the field set. It detaches the listener and
        		// unregisters the fabric before a new one is created.
        		fabric.removeEventListener(NewFabricDialog.this);
        		fabricList.removeFabric(fabric);
        		fabric = null;
        	}
        	
            // Check if host name or IP address
            String ip = ipAddressTextField.getText().trim();

		InetAddress [] addresses;
		try 
                {
			// get all addresses
			addresses = InetAddress.getAllByName(ip);
			// Arrays.asList gives a fixed-size list view over the resolved addresses.
			inetAddressList = Arrays.asList(addresses);
		}
		catch(UnknownHostException e) 
                {
			// Returns with the controls still enabled and nothing registered, so the user can
			// correct the address.
			showUnknownHostWarning(ip);
			return;
		}

            fabricName = fabricNameTextField.getText().trim();
            // A blank name falls back to the address text, so an entry switch typed as "switch1"
            // with no name yields the fabric name "switch1".
            if( fabricName==null || fabricName.equals("") ) 
            {
                fabricName = ip;
            }
            // is the fabric name in use?
            if( (fabricList!=null) && fabricList.fabricNameExists(fabricName) ) 
            {
                PopupDialog.showDialog(NewFabricDialog.this, 
                    3, 
                    FabricTreeControl.getResource("NewFabricDialog.fabricNameInUse"), 
                    NewFabricDialog.frameTitle);

                return;
            }
            // removeNodePath runs before addFabric. If addFabric throws, the mark stays set until
            // shutdownDialog resets it.
            try 
            {
        	// Remove any node path specified in the current tree.
        	removeNodePath();
        	
                // The dialog passes itself as the certificate checker, so certificate callbacks go
                // through the session filters in checkCert. getPassword clears the password field
                // as a side effect, so a retry needs it typed again.
                fabric = fabricList.addFabric
        	    (getInetAddressList(), getFabricName(), getUserName(), 
                     getPassword(), NewFabricDialog.this);
                // The listener is attached before start so that events fired once the fabric runs
                // reach this dialog.
                fabric.addEventListener(NewFabricDialog.this);
                fabric.start();                 
                // Locks the inputs and switches the cancel button to its cancel label until an
                // event or a cancel re-enables them.
                setControlsEnable(false);
                startProgress();
             }
             catch(IllegalArgumentException e) 
             {
                // An IllegalArgumentException from addFabric is reported as an existing fabric.
                // The fabric field remains null because it was cleared earlier in this method.
                JOptionPane.showMessageDialog(NewFabricDialog.this, 
                    FabricTreeControl.getResource("NewFabricDialog.fabricAlreadyExists"));
             }
           } // end addFabric.run()
    } // end AddFabric class

	/**
	* Remove the node path from the tree control.
	*/
	protected void
	removeNodePath()
	{        	
		// Marks the tree's fabric node path for removal; shutdownDialog calls
		// resetRemoveFabricNodePath to clear it.
		FabricTreeControl.instance().setRemoveFabricNodePath();
	}

    /** 
     * Check whether the certificate is valid, if it belongs to the
     * session of the fabric being added.
     * @param sessionNumber the session number of the connection
     * @param certificate the certificate to check
     * @param hostname the host name of the switch
     * @param ipAddress the IP address from which the 
     * client is attempting to connect
     * @return true if the certificate is valid; false otherwise 
     */
    public boolean checkCert(int sessionNumber, X509Certificate certificate, String hostname, InetAddress ipAddress)
    {
    	// Only the session of the fabric being added is checked. Any other session, or no fabric
    	// at all (as after a cancel), is rejected with false.
    	if (fabric != null && fabric.getSessionNumber() == sessionNumber)
    	{
    	    return certChecker.checkCert(sessionNumber, certificate, hostname, ipAddress);
    	}
    	
    	return false;
    }
 
    /**
     * NonSSL connection is ok
     * 
     * @param hostName
     * @param ipAddress
     * @return true if ok.
     */
    public boolean nonSSLConnectionOK(String hostName, InetAddress ipAddress)
    {
        // After a cancel, non-SSL connections are refused without asking certChecker.
        if (cancelled)
        {
            return false;
        }
        else
        {
            return certChecker.nonSSLConnectionOK(hostName, ipAddress);
        }
    }
 
    /**
     * Warn user certificate is about to expire.
     * 
     * @param sessionNumber
     * @param ipAddress
     * 
     */
    public void warnCertIsAboutToExpire(int sessionNumber, InetAddress ipAddress)
    {
    	// only warn for the session of the fabric being added
    	if (fabric == null || fabric.getSessionNumber() != sessionNumber ||
                lastSessionNumber == sessionNumber)
    	{
    	    // use lastSessionNumber to ensure only one prompting
    	    return;
    	}
    	// Records the session so that a repeat call for it returns early. For example, a first
    	// call for session 7 warns, a second call for 7 is ignored, and session 8 warns and
    	// becomes the recorded one.
    	lastSessionNumber = sessionNumber;
        
	certChecker.warnCertIsAboutToExpire(sessionNumber, ipAddress);
    }
 
    /**
     * Can be called from a non-UI thread; the work is moved to the event thread because it updates
     * Swing components.
     */
    public void receiveEvent(FabricEvent evt) 
    {
        SwingUtilities.invokeLater(new ReceiveFabricEventRunnable(evt));
    }

    /**
     * Receive fabric event runnable
     */
    public class ReceiveFabricEventRunnable
        implements Runnable
    {
        /**
         * The event to handle, captured at queue time.
         */
        FabricEvent evt;

        /**
         * Constructor
         *
         * @param evt The event to process
         */
        ReceiveFabricEventRunnable(FabricEvent evt)
        {
            this.evt = evt;
        }

        /**
        * Process a FabricEvent
        */
        public void run()
        {
            // Progress stops for every event, including types not listed below. Those unlisted
            // types leave the controls in their current state.
            killProgress();
            switch(evt.getEventType()) 
            {
            
            case 2002: // logged in
                // A successful login closes the dialog and keeps the fabric registered in
                // fabricList.
                shutdownDialog();
                break;

            case 2015: // switch type unsupported
            {
                String title = FabricTreeControl.getResource(
                    "NewFabricDialog.unsupportedSwitchType");

        	// Chooses the QuickTools wording when isQuickTools is true, otherwise the default
        	// message.
        	String message = DeviceUtilities.isQuickTools()
                            ? FabricTreeControl.getResource(
                                "NewFabricDialog.quickTools.unsupportedSwitchTypeMsg")
                            : FabricTreeControl.getResource(
                                "NewFabricDialog.unsupportedSwitchTypeMsg");

        	// The only case shown through the multi-line popup, with the message wrapped by
        	// QMultiLineLabel.
        	handleError(title, message, evt.getFabric(), true);
                break;
            }

            case 2016: // too many sessions
            {
                String title = FabricTreeControl.getResource(
                    "NewFabricDialog.tooManySessions");

                String message = FabricTreeControl.getResource(
                    "NewFabricDialog.tooManySessionsMsg");

                handleError(title, message, evt.getFabric());
                break;
            }

            case 2017: // login failure
            {
                String title = FabricTreeControl.getResource(
                    "NewFabricDialog.loginFailure");

                String message = FabricTreeControl.getResource(
                    "NewFabricDialog.loginFailureMsg");

                handleError(title, message, evt.getFabric());
                // getPassword has already emptied the password field, so the cursor goes there
                // whenever a login name is present.
                setPasswordFocus();
                break;
            }

            case 2021: // unable to establish connection
            {
                String title = FabricTreeControl.getResource(
                    "NewFabricDialog.connectionFailure");

                String message = FabricTreeControl.getResource(
                    "NewFabricDialog.unableToEstablishConnectionMsg");

                handleError(title, message, evt.getFabric());
                break;
            }

            case 2022: // no response
            {
                String title = FabricTreeControl.getResource(
                    "NewFabricDialog.connectionFailure");

                String message = FabricTreeControl.getResource(
                    "NewFabricDialog.noResponseMsg");

                handleError(title, message, evt.getFabric());
                break;
            }

            case 2024: // unable to establish SSL connection
            {
                String title = FabricTreeControl.getResource(
                    "NewFabricDialog.connectionFailure");

                String message = FabricTreeControl.getResource(
                    "NewFabricDialog.unableToEstablishSslConnectionMsg");

                handleError(title, message, evt.getFabric());
                break;
            }

            case 2033: // SSL connection failed on an invalid certificate
            {
                String title = FabricTreeControl.getResource(
                    "NewFabricDialog.connectionFailure");

                String message = FabricTreeControl.getResource(
                    "NewFabricDialog.unableToEstablishSslConnectionInvalidCertMsg");

                handleError(title, message, evt.getFabric());
                break;
            }

            case 2039: // non-demo switch
            {
                String title = FabricTreeControl.getResource(
                    "NewFabricDialog.connectionFailure");

                String message = FabricTreeControl.getResource(
                    "NewFabricDialog.nonDemoSwitch");

                handleError(title, message, evt.getFabric());
                break;
            }

            case 2029: // FC mode unsupported
            {
                String title = FabricTreeControl.getResource(
                    "NewFabricDialog.unsupportedFCMode");

                String message = FabricTreeControl.getResource(
                    "NewFabricDialog.unsupportedFCModeMsg");

                handleError(title, message, evt.getFabric());
                break;
            }

            case 2038: // transparent mode unsupported
            {
                String title = FabricTreeControl.getResource(
                    "NewFabricDialog.unsupportedTransparentMode");

                String message = FabricTreeControl.getResource(
                    "NewFabricDialog.unsupportedTransparentModeMsg");

                handleError(title, message, evt.getFabric());
                break;
            }

            }    
        }
    }  // end ReceiveFabricEventRunnable()
    
    /**
     * Shows the error in a single-line option pane.
     */
    private void
    handleError(String title, String message, Fabric fabric)    
    {
        handleError(title, message, fabric, false);
    }


    /**
     * Unregisters the fabric named by the event, not necessarily the fabric field, and shows the
     * message. It then re-enables the controls. The field and its listener stay in place until the
     * next add, cancel or close detaches them.
     */
    private void
    handleError(String title, String message, Fabric fabric, boolean multiLine)    
    {

	fabricList.removeFabric(fabric);
	// false selects a standard error pane; true selects PopupDialog with a QMultiLineLabel.
	if (! multiLine) 
        {
    	    JOptionPane.showMessageDialog(this, message, title,
        	    	JOptionPane.ERROR_MESSAGE);
	}
	else 
        {
            PopupDialog.showDialog(this, 
                3, 
                new QMultiLineLabel(this, message, 35), true);
	}

        // Runs after the message box, which blocks until dismissed, so the fields unlock only once
        // the user acknowledges the error.
        setControlsEnable(true);
    } 
    
    /**
    * Get the entered password
    */
    public String getPassword()
    {
        // clear the GUI password once we get it
        String password = new String(passwordTextField.getPassword());
        // Each call clears the field, so a second call returns an empty string until the user
        // types the password again.
        passwordTextField.setText("");
        return password;
    }

    /**
    * Get the login
    */
    public String getUserName()
    {
        // Returned untrimmed, unlike the name and address.
        return loginTextField.getText();
    }

    class CancelAction extends AbstractAction 
    {
        public CancelAction() 
        {
            // Starts with the close label; setControlsEnable switches it between close and cancel.
            super(FabricTreeControl.getResource("NewFabricDialog.closeButton"));
        }
        
        public void actionPerformed(ActionEvent evt) 
        {
            killProgress();
            // Set before the fabric is removed so that any non-SSL check still in flight is
            // refused.
            cancelled = true;
            if (fabric!=null) 
            {
                fabric.removeEventListener(NewFabricDialog.this);
                fabricList.removeFabric(fabric);
                fabric = null;
            }
            // Enabled fields mean no attempt is running, so the button closes the dialog.
            // Otherwise it only aborts the attempt and unlocks the fields, leaving the dialog
            // open.
            if (fieldsEnabled) 
            {
                passwordTextField.setText("");
                shutdownDialog();
            }
            else 
            {
                setControlsEnable(true);
            }
        }
    }

    public boolean
    getCancelled()
    {
        // Lets the caller tell, once the dialog returns, whether the last action was a cancel.
        return cancelled;
    }

    /**
    * Get the name of the fabric; the host name or IP address if none was entered
    */
    public String getFabricName()
    {
        return fabricName;
    }

    /**
    * Get the resolved addresses of the entry switch
    */
    public List getInetAddressList()
    {
    	// Null until a lookup succeeds.
    	return inetAddressList;
    }

    /**
     * Only WINDOW_CLOSING is acted on here. It unregisters any pending fabric, clears the password
     * and shuts the dialog down just as the close button does.
     */
    @Override
    protected 
    void processWindowEvent(WindowEvent e)
    {
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            if (fabric!=null)
            {
                fabricList.removeFabric(fabric);
                fabric.removeEventListener(this);
                fabric = null;
            }
            
            passwordTextField.setText("");
            shutdownDialog();
        }
    }

}

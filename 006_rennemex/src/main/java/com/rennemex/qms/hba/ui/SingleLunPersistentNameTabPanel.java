/*
 * Shows and edits the single persistent name of one LUN, and keeps it in step with the host
 * through requests posted on the host's com thread. Opening the panel, or a matching update call
 * from the host, clears the field and sends request 71 to fetch the name; Save sends request 72
 * and Delete sends request 73. Each of these is sent by a fresh task object that also handles its
 * own reply. Replies are passed to SwingUtilities.invokeLater before they touch the LUN model or
 * any component. The LUN's name set is the local copy that the field is compared against to decide
 * which buttons are enabled. Each task disables the controls when it sends, and its reply handler
 * re-enables them through resetControls.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComThread;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.LUN_PERSISTENT_NAME_LIST;
import com.rennemex.qms.hba.rpc.LUN_PERSISTENT_NAME_REQUEST;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.P_LUN_PERSISTENT_NAME_LIST;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A tab panel bound to one host, adapter, device and LUN, all fixed at construction, that reacts
 * to host update calls through its UpdateLUN role.
 */
class SingleLunPersistentNameTabPanel extends javax.swing.JPanel implements UpdateLUN
{
    /**
     * The host supplies the com thread and the cached security context. The adapter, device and
     * LUN give the numbers put into every request. All four are set only by the constructor and
     * are read without null checks.
     */
    private Host              m_Host = null;
    private Adapter           m_Adapter = null;
    private Device            m_Device = null;
    private LUN               m_LUN = null;

    /**
     * Returns this panel's adapter number.
     * @return this panel's adapter number
     * 
     */
    public int getAdapterNumber()
    {
       return m_Adapter.getAdapterNumber();
    }

    /**
     * Returns this panel's target ID.
     * @return this panel's target ID
     * 
     */
    public int getTargetID()
    {
       return m_Device.getTarget();
    }

    /**
     * Returns this panel's LUN number.
     * @return this panel's LUN number
     * 
     */
    public int getLun()
    {
       return m_LUN.getLun();
    }

    /**
     * Saves the name for the LUN.
     * @param name
     */
    public void saveName(String name)
    {
        // Passes the LUN a one-element set holding only this name. Both reply handlers call it
        // with a trimmed name taken from a reply or from the sent request.
        m_LUN.setPersistentNames(Collections.singleton(name));
    }

    /**
     * Gets the currently saved name for the LUN.
     * If more than one name has been set, it simply returns the first.
     * @return the current persistent name for this LUN
     */
    public String getSavedName()
    {
        // An empty set yields null, which callers map to an empty field. With more than one name,
        // which one is returned depends on the set's iteration order.
        Set<String> names = m_LUN.getPersistentNames();
        if (names.isEmpty())
        {
            return null;
        }

        // Just return the 1st name- there should only be one
        return names.iterator().next().toString();
    }

    /**
     * Removes a name for the LUN.
     * @param name
     */
    public void removeName(String name)
    {
        // Called by the delete task only after the host accepted request 73, with the name trimmed
        // out of that request.
        m_LUN.deletePersistentName(name);
    }

    /**
     * Treats no saved name as an empty string. A null saved name with an empty field gives false;
     * a saved "db1" with "db2" typed gives true.
     */
    public boolean componentUpdated()		// Return TRUE if LUN names needs updating
    {
        boolean bNeedUpdate;
        
        String oldString;			// Original string
        String newString;			// What is in it now
        
        oldString = getSavedName();
        if (oldString == null)
        {
        	oldString = "";
        }
        newString = namesjTextField.getText();
        bNeedUpdate = !newString.equals(oldString);
       
        return bNeedUpdate;
    }
    
    public void updatePersistentNames()
    {
    	namesjTextField.setText("");	// Erase old name so when retrieving it, it will be updated (essentially forces an update)
        // Clearing first also matters for order: setText fires the document listener, whose
        // resetControls re-enables the field, and exec then disables everything until the reply
        // arrives. The newest task replaces the one held in m_RequestNameTask.
        m_RequestNameTask = new RequestNameTask();
        m_RequestNameTask.exec();
    }

	/**
	 * Entry point for host-wide update calls. A call whose adapter number, target ID or LUN number
	 * differs from this panel's returns without sending any request.
	 */
	public void updatePersistentNames(int iAdapter, int iTarget, int iLun)
	{
		// Is this for our adapter, target and lun?
		
		if(iAdapter != m_Adapter.getAdapterNumber() ||
		   iTarget != m_Device.getTargetID() ||
		   iLun != m_LUN.getLun())
			return; 
		
		updatePersistentNames();
	}
	
    /**
     * Stores the four model objects before jbInit, since the header panel reads the device. A
     * failure while building components is only printed. The panel then registers with the host
     * under its UpdateLUN role and starts the first name fetch.
     */
    SingleLunPersistentNameTabPanel( Host host, Adapter adapter, Device device, LUN lun)
    {
    	m_Host = host;
    	m_Adapter = adapter;
    	m_Device = device;
    	m_LUN = lun;
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        m_Host.registerLunFeatures(this);	// Register this LUN for features updates
        updatePersistentNames();	// Update the name now
        
        this.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent arg0) {
				throw new UnsupportedOperationException("Not supported yet.");
			}
        });
    }
    /**
     * Components built in jbInit. The text field and both buttons are switched by disableControls
     * and resetControls, so jbInit must have run before either of them is called.
     */
    private JPanel infojPanel;
    private JTextField namesjTextField;
    private JTextArea helpjTextField;
    public JButton m_AddjButton;
    public JButton m_RemovejButton;
    public JButton m_SavejButton;

    /**
     * MAX_NAME_LENGTH bounds both typing in the field and the check made before a save.
     * NAME_PATTERN accepts one or more word characters (letters, digits, underscore) or @, #, %
     * and /, so "vol_01/a" passes while "vol 01" or an empty string does not.
     */
    private static final int MAX_NAME_LENGTH = 80;
    private static final String NAME_PATTERN = "[\\w@#%/]+";

    /**
     * Lays out a device header at the top and, in the centre, a titled settings panel whose grid
     * rows 0 to 2 hold the name field, the help text and the button row.
     */
    private void jbInit()
    {
        // Create the top-level layout
        setLayout(new BorderLayout());
        // Add the title header
        add(new DeviceInfoHeaderPanel(m_Device), BorderLayout.NORTH);
        // Create a content panel with a border
        TitledBorder settingsTitle =
                new TitledBorder(HBAConstants.getString("Persistent_Names"));
        // Adds 5 pixels of padding inside the titled border.
        EmptyBorder spaceBorder = new EmptyBorder(5, 5, 5, 5);
        CompoundBorder settingsBorder = new CompoundBorder(settingsTitle, spaceBorder);
        infojPanel = new JPanel();
        infojPanel.setLayout(new GridBagLayout());
        infojPanel.setBorder(settingsBorder);

        // Create the document for the name field
        PlainDocument doc = new PlainDocument()
        {

            /**
             * only accept legal characters   
            * and limit the length of the persistent name
             */
            @Override
            public void insertString(int offs, String str, AttributeSet a)
                    throws BadLocationException
            {
                // Each insert is accepted or dropped whole, never trimmed. The end offset of the
                // new text must not pass 80, and every inserted character must match the pattern.
                // Typing "x" at offset 80 is dropped, pasting "a b" is dropped for its space, and
                // a null or empty string is ignored because the pattern needs at least one
                // character. Names set in code with setText pass through this filter as well, so a
                // fetched name that fails it leaves the field empty.
                if (
                        (str != null) &&
                        ((offs + str.length()) <= MAX_NAME_LENGTH) &&
                        // make sure no illegal character is present
                        str.matches(NAME_PATTERN))
                {
                    super.insertString(offs, str, a);
                }
            }
        };

        // Every edit, including the setText calls made by the tasks, re-runs resetControls so the
        // buttons follow the current text.
        doc.addDocumentListener(new DocumentListener()
        {

            public void insertUpdate(DocumentEvent e)
            {
                resetControls();
            }

            public void removeUpdate(DocumentEvent e)
            {
                resetControls();
            }

            public void changedUpdate(DocumentEvent e)
            {
                resetControls();
            }
        });

        // Built on the filtered document, so all text, whether typed or set in code, passes the
        // same checks.
        namesjTextField = new JTextField(doc, "", 0);
        // Add the name field
        infojPanel.add(namesjTextField,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 5, 5), 5, 5));
        // add help for name
        helpjTextField = new JTextArea(HBAConstants.getString("lun_persistent_name_help"));
        // Read-only, wrapping at word boundaries and transparent, so the help text reads like a
        // label over the panel background.
        helpjTextField.setEditable(false);
        helpjTextField.setLineWrap(true);
        helpjTextField.setWrapStyleWord(true);
        helpjTextField.setOpaque(false);
        // A weight of 1.0 in both directions with BOTH fill lets the help text take all spare
        // space, which keeps the field at the top and the buttons at the bottom.
        infojPanel.add(helpjTextField,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTH, GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5), 5, 5));

        // Create the button panel
        JPanel jButtonPanel = new JPanel();
        // One row with a 5 pixel horizontal gap. Each button is built from an action object that
        // creates a new task on every click.
        jButtonPanel.setLayout(new GridLayout(1, 3, 5, 0));
        jButtonPanel.add(m_RemovejButton =
                new JButton(new RemoveNameAction(this)));
        
        jButtonPanel.add(m_SavejButton = new JButton(new SaveNameAction(this)));

        // Must follow the creation of both buttons, since disableControls touches them. The
        // controls stay disabled until the first fetch reply calls resetControls.
        disableControls();

        infojPanel.add(jButtonPanel,
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 5, 5));
        // Add the configurable info panel
        add(infojPanel, BorderLayout.CENTER);
    }

    /**
     * Maps a null saved name to an empty field, then updates the buttons. After a fetch the field
     * equals the saved name, so Save starts out disabled.
     */
    private void retrieveLunNamesList() {
        String name = getSavedName(); // again, only one name is in available on the LUN
        namesjTextField.setText(name == null ? "" : name);
        resetControls();
    }
    
    /**
     * Empties the LUN's local name set before a fresh fetch, then sends request 71 in the same way
     * as updatePersistentNames, but without clearing the field.
     */
    private void requestLunPersistentName()
    {
        // first, clear this LUN's persistent names
        m_LUN.setPersistentNames(new HashSet<String>());
        m_RequestNameTask = new RequestNameTask();
        m_RequestNameTask.exec();
    }

	// This Inner class handles the request for a LUN name
    
    private class RequestNameTask implements ComResponse
    {

        /**
         * Sends request 71 for this adapter, target and LUN with this task as the reply handler.
         * No reference to the posted Com is kept, so any 71 reply that reaches this task is
         * accepted.
         */
        public void exec()
        {
            disableControls();

            ComThread comThread = m_Host.getCOM();
            LUN_PERSISTENT_NAME_REQUEST request =
                    new LUN_PERSISTENT_NAME_REQUEST();
            request.iAdapter = m_Adapter.getAdapterNumber();
            request.iTargetID = m_Device.getTarget();
            request.iLUN = m_LUN.getLun();
            // 71: get LUN persistent name
            comThread.postRequest(new Com(this,
                    71,
                    2,
                    request));
        }

        public void response(final Com com)
        {
            // Replies with any other request code are ignored. Unlike the save and delete tasks,
            // this task does not match the reply against a stored request object.
            if (com.getRequest() !=
                    71)
            {
                return;
            }
            final Com finalCom = com;
            // The reply is handled on the Swing event thread, because it updates both the LUN
            // model and components.
            SwingUtilities.invokeLater(new Runnable()
            {

                public void run()
                {
                    try
                    {
                        validateResponse(finalCom);

                        validateNameList(
                                (P_LUN_PERSISTENT_NAME_LIST) finalCom.getOutputObject());

                        LUN_PERSISTENT_NAME_LIST lun =
                                ((P_LUN_PERSISTENT_NAME_LIST) finalCom.getOutputObject()).value;
                        SingleLunPersistentNameTabPanel.this.saveName(new String(
                                lun.acLunName).trim());
                        retrieveLunNamesList();
                    }
                    catch (Exception e)
                    {
                        // Any failure, including a failed cast, is only logged, and finally still
                        // re-enables the controls.
                        Trace.warn(
                                "Com request " + finalCom.getRequest() + " failed: " +
                                e.getMessage());
                    }
                    finally
                    {
                        resetControls();
                    }
                }
            });
        }

        /**
         * validate that the given commands response has no error codes.
         * @param com
         */
        private void validateResponse(Com com )
        {
        	// A non-zero error code shows an error dialog and then throws, so run skips the name
        	// update.
        	if (com.getErrorCode()!=0) {
        		JOptionPane.showMessageDialog(SingleLunPersistentNameTabPanel.this,
                        HBAConstants.getString("lun_persistent_name_unexpected_error"),
                        HBAConstants.getString("lun_Persistent_Name_Request"),
                        JOptionPane.ERROR_MESSAGE);

                throw new IllegalStateException("Failed with error code:  " +
                        com.getErrorCode() + ".");
        	}
        }

        /**
         * validate the returned name list. currently performs no checks.
         * @param list
         * @throws java.lang.Exception
         */
        private void validateNameList(P_LUN_PERSISTENT_NAME_LIST list) throws Exception
        {
        }
    }

    /**
     * Static action labelled Delete that keeps a reference to its panel. It builds a new
     * RemoveNameTask on each click, through panel.new because the task is an inner class.
     */
    private static class RemoveNameAction extends AbstractAction
    {
    	final SingleLunPersistentNameTabPanel panel;

        public RemoveNameAction(SingleLunPersistentNameTabPanel panel)
        {
            super("Delete");
            this.panel = panel;
        }

        public void actionPerformed(ActionEvent e)
        {
            panel.new RemoveNameTask().exec();
        }
    }

    /**
     * handles the response to a user's request to remove a name.
     */
    private class RemoveNameTask implements ComResponse
    {

        /**
         * the outstanding com request
         */
        Com outstandingComRequest;

        /**
         * send a com request to delete the name in the field.
         */
        public void exec()
        {
            // Forgets any earlier outstanding request, reads the field's text as the name to
            // delete, and logs any exception raised while the request is built or posted.
            disableControls();
            outstandingComRequest = null;
            try
            {
                String lun = namesjTextField.getText();
                comDeletePersistentName(lun);
            }
            catch (Exception e)
            {
                Trace.warn("Com request failed: " + e.getMessage());
            }
        }

        /**
         * Builds request 73 for this LUN, with the name copied into the request's name array from
         * index 0. Array slots past the name are left as the request created them.
         */
        private void comDeletePersistentName(String name)
        {
            ComThread comThread = m_Host.getCOM();

            LUN_PERSISTENT_NAME_REQUEST removeNameRequest =
                    new LUN_PERSISTENT_NAME_REQUEST();
            removeNameRequest.iAdapter = m_Adapter.getAdapterNumber();
            removeNameRequest.iTargetID = m_Device.getTargetID();
            removeNameRequest.iLUN = m_LUN.getLun();
            // copy name into request structure
            int srcBegin = 0;
            int srcEnd = name.length();
            char dst[] = removeNameRequest.acLunName;
            int dstBegin = 0;
            name.getChars(srcBegin, srcEnd, dst, dstBegin);

            // 73: remove LUN persistent name
            Com com = new Com(this,
                        73,
                        1,
                        removeNameRequest);
            // With no cached security context on the host, a password dialog is shown and handed
            // the request's security field; otherwise the host's context is copied into the
            // request. Either way, this happens after the Com is built and before it is posted.
            if( m_Host.getSecurityContext() == null ) 
            {
                final PasswordDialog dlg = new PasswordDialog(m_Host, 
                        MainFrame.instance(),
                        HBAConstants.getString("secure_check_title"), true,
                        removeNameRequest.security);
                dlg.setLocationRelativeTo(MainFrame.instance());
                dlg.setVisible(true);
            }
            else
            {
                removeNameRequest.security = m_Host.getSecurityContext();
            }
            // Recorded before posting, so that a reply arriving quickly on the com thread already
            // matches it in response.
            outstandingComRequest = com;
            comThread.postRequest(com);

            disableControls();
        }

        public void response(final Com com)
        {
            // ignore delayed, outdated responses.
            if (!com.equals(outstandingComRequest))
            {
                return;
            }
            // Only request 73 is acted on; any other code falls through to break.
            switch (com.getRequest())
            {
                case 73:
                    final Com deleteFinalCom = com;
                    SwingUtilities.invokeLater(new Runnable()
                    {

                        public void run()
                        {
                            try
                            {
                                // Runs in order on the Swing thread: the error code is checked,
                                // then the status, then the field is cleared and the name read
                                // back from the sent request is removed from the LUN. Clearing the
                                // field fires the listener, and finally calls resetControls once
                                // more to settle the buttons.
                                validateResponse(deleteFinalCom);
                                validateStatus((PStatus) deleteFinalCom.getOutputObject());
                                namesjTextField.setText("");
                                String removeName =
                                        new String(
                                        ((LUN_PERSISTENT_NAME_REQUEST) deleteFinalCom.getInputObject()).acLunName).trim();
                                SingleLunPersistentNameTabPanel.this.removeName(removeName);
                            }
                            catch (Exception e)
                            {
                                Trace.warn("Com request " + deleteFinalCom.getRequest() +
                                        " failed: " +
                                        e.getMessage());
                            }
                            finally
                            {
                                resetControls();
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        /**
         * validate that the given commands response has no error codes.
         * @param com
         */
        private void validateResponse(Com com)
        {
            // Shows an error dialog and throws IllegalStateException, so run skips the status
            // check and the model update.
            if (com.getErrorCode() != 0)
            {
                JOptionPane.showMessageDialog(SingleLunPersistentNameTabPanel.this,
                        HBAConstants.getString("lun_persistent_name_help"),
                        HBAConstants.getString("lun_Persistent_Name_Add"),
                        JOptionPane.ERROR_MESSAGE);

                throw new IllegalStateException("Failed with error code:  " +
                        com.getErrorCode() + ".");
            }
        }

        /**
         * validate that the given response has a status. if the status is
         * missing or not good, we'll assume the request failed and throw an exception
         * @param status
         * @throws java.lang.Exception
         */
        private void validateStatus(PStatus status) throws Exception
        {
            // a null status or value means the request failed
            if (status == null || status.value == null)
            {
                throw new Exception("No data returned.");
            }
            if (status.value == null)
            {
                throw new Exception("Returned data has no value.");
            }
            // -3: the security context was rejected
            if( status.value.iStatus == -3 )
            {
                // Clearing the host's cached context makes the next save or delete ask for the
                // password again. The error dialog is shown afterwards.
                m_Host.setSecurityContext(null);
                 JOptionPane.showMessageDialog(SingleLunPersistentNameTabPanel.this,
                        HBAConstants.getString("lun_persistent_name_password"),
                        HBAConstants.getString("lun_Persistent_Name_Save"),
                    JOptionPane.ERROR_MESSAGE);
                 throw new Exception("Password rejected.");
            }
            else if( !ComUtil.isGoodStatus(status.value))
            {
                // Any other status that ComUtil does not judge good gets a general error dialog.
                // Both branches throw, so the caller leaves the model unchanged.
                JOptionPane.showMessageDialog(SingleLunPersistentNameTabPanel.this,
                        HBAConstants.getString("lun_persistent_name_errors"),
                        HBAConstants.getString("lun_Persistent_Name_Save"),
                    JOptionPane.ERROR_MESSAGE);
                 throw new Exception("Error status returned (" +
                        status.value + ")");
            }
        }
    }

    /**
     * Sends request 72 to add the field's name. It follows the same steps as the delete task, but
     * validates the name first.
     */
    private class SaveNameTask implements ComResponse
    {

        /**
         * outstanding com request
         */
        Com outstandingComRequest;
        boolean responseFailed;
        boolean passwordFailed;

        /**
         * send a save-name request to the adapter via the com thread.
         */
        public void exec()
        {
            // Validation runs before anything is sent. An invalid name throws, the exception is
            // logged here, and no request is posted.
            disableControls();
            outstandingComRequest = null;
            try
            {
                String newName = namesjTextField.getText();
                validateNewName(newName);
                comAddPersistentName(newName);
            }
            catch (Exception e)
            {
                Trace.warn("Com request failed: " + e.getMessage());
            }
        }

        /**
         * Builds the request the same way as the delete path, but with code 72. The name has
         * already passed validateNewName, so it is at most 80 characters drawn from the allowed
         * set.
         */
        private void comAddPersistentName(String name)
        {
            ComThread comThread = m_Host.getCOM();

            LUN_PERSISTENT_NAME_REQUEST addNameRequest =
                    new LUN_PERSISTENT_NAME_REQUEST();
            addNameRequest.iAdapter = m_Adapter.getAdapterNumber();
            addNameRequest.iTargetID = m_Device.getTargetID();
            addNameRequest.iLUN = m_LUN.getLun();
            // copy name into request structure
            int srcBegin = 0;
            int srcEnd = name.length();
            char dst[] = addNameRequest.acLunName;
            int dstBegin = 0;
            name.getChars(srcBegin, srcEnd, dst, dstBegin);

            Com com;

            // 72: add LUN persistent name
            com = new Com(this,
                        72,
                        1,
                        addNameRequest);

            // if ap password not given, display password dialog to collect it
            if( m_Host.getSecurityContext() == null ) 
            {
                final PasswordDialog dlg = new PasswordDialog(m_Host, 
                        MainFrame.instance(),
                        HBAConstants.getString("secure_check_title"), true,
                        addNameRequest.security);
                dlg.setLocationRelativeTo(MainFrame.instance());
                dlg.setVisible(true);
            }
            else
            {
                addNameRequest.security = m_Host.getSecurityContext();
            }
            // Set before postRequest for the same reason as in the delete task, and cleared again
            // once the reply has been handled.
            outstandingComRequest = com;
            comThread.postRequest(com);

            disableControls();
        }

        public void response(Com com)
        {
            // ignore delayed, outdated, unrecognized responses
            if (!com.equals(outstandingComRequest))
            {
                return;
            }

            final Com saveFinalCom = com;
            // From here on the work runs on the Swing thread. The switch below acts only on code
            // 72, so a reply with another code passes the error-code check and does nothing more.
            SwingUtilities.invokeLater(new Runnable()
            {

                public void run()
                {
                    try
                    {
                        validateResponse(saveFinalCom);

                        switch (saveFinalCom.getRequest())
                        {
                            case 72:
                                // On a good status the name is taken from the sent request rather
                                // than from the reply, trimmed and handed to saveName.
                                validateStatus((PStatus) saveFinalCom.getOutputObject());
                                LUN_PERSISTENT_NAME_REQUEST addEntry =
                                        (LUN_PERSISTENT_NAME_REQUEST) saveFinalCom.getInputObject();
                                SingleLunPersistentNameTabPanel.this.saveName(new String(
                                        addEntry.acLunName).trim());
                                break;
                        }
                    }
                    catch (Exception e)
                    {
                        Trace.warn("Com request " + saveFinalCom.getRequest() + " failed: " +
                                e.getMessage());
                    }
                    finally
                    {
                        // Clearing the stored request makes any repeat delivery of the same reply
                        // fail the equality check and be ignored. resetControls then disables
                        // Save, because the field now equals the saved name.
                        outstandingComRequest = null;
                        resetControls();
                    }
                }
            });
        }

        /**
         * validates that the given string contains a valid name.
         * @param newName
         */
        public void validateNewName(String newName)
        {
            // Null and empty names throw without showing a dialog. A name over 80 characters, or
            // one with any character outside NAME_PATTERN, shows a dialog first. For example, an
            // 81-character name gets the too-long message, and "a&b" gets the illegal-characters
            // message.
            if (newName == null)
            {
                throw new IllegalArgumentException("Argument is null");
            }
            if (newName.length() == 0)
            {
                throw new IllegalArgumentException("Argument is \"\"");
            }
            if (newName.length() > MAX_NAME_LENGTH)
            {
                JOptionPane.showMessageDialog(SingleLunPersistentNameTabPanel.this,
                        HBAConstants.getString("lun_persistent_name_too_long"),
                        HBAConstants.getString("lun_Persistent_Name_Add"),
                        JOptionPane.ERROR_MESSAGE);

                throw new IllegalArgumentException("Argument \"" + newName +
                        "\" is too long");
            }

            if (!newName.matches(NAME_PATTERN))
            {
                JOptionPane.showMessageDialog(SingleLunPersistentNameTabPanel.this,
                        HBAConstants.getString("lun_persistent_name_illegal"),
                        HBAConstants.getString("lun_Persistent_Name_Add"),
                        JOptionPane.ERROR_MESSAGE);
                throw new IllegalArgumentException("Argument \"" + newName +
                        "\" contains invalid characters");
            }

        }

        /**
         * validate that the given commands response has no error codes.
         * @param com
         */
        private void validateResponse(Com com)
        {
            // A non-zero error code shows an error dialog and throws, so run skips the status
            // check and saveName.
            if (com.getErrorCode() != 0)
            {
                JOptionPane.showMessageDialog(SingleLunPersistentNameTabPanel.this,
                        HBAConstants.getString("lun_persistent_name_illegal_chars"),
                        HBAConstants.getString("lun_Persistent_Name_Add"),
                        JOptionPane.ERROR_MESSAGE);
                throw new IllegalStateException("Failed with error code:  " +
                        com.getErrorCode() + ".");
            }
        }

        /**
         * validate that the given response has a status. if the status is
         * missing or not good, we'll assume the request failed and throw an exception
         * @param status to verify
         * @throws java.lang.Exception
         */
        private void validateStatus(PStatus status) throws Exception
        {
            // a null status or value means the request failed
            if (status == null || status.value == null)
            {
                throw new Exception("No data returned.");
            }
            if (status.value == null)
            {
                throw new Exception("Returned data has no value.");
            }
            // -3: the security context was rejected
            if( status.value.iStatus == -3 )
            {
                // As in the delete task, clearing the cached context makes the next request prompt
                // for a password.
                m_Host.setSecurityContext(null);
                JOptionPane.showMessageDialog(SingleLunPersistentNameTabPanel.this,
                        HBAConstants.getString("lun_persistent_name_password"),
                        HBAConstants.getString("lun_Persistent_Name_Save"),
                    JOptionPane.ERROR_MESSAGE);
                throw new Exception("Password rejected.");
            }
            else if( !ComUtil.isGoodStatus(status.value))
            {
                JOptionPane.showMessageDialog(SingleLunPersistentNameTabPanel.this,
                        HBAConstants.getString("lun_persistent_name_errors"),
                        HBAConstants.getString("lun_Persistent_Name_Save"),
                    JOptionPane.ERROR_MESSAGE);
                throw new Exception("Error status returned (" +
                        status.value + ")");
            }
        }
    }
    /**
     * The most recent fetch task; each fetch replaces it with a new one.
     */
    RequestNameTask m_RequestNameTask = null;

    /**
     * Called when a request is sent, so that the field and both buttons cannot be used while a
     * reply is pending.
     */
    private void disableControls()
    {
        namesjTextField.setEnabled(false);
        m_RemovejButton.setEnabled(false);
        m_SavejButton.setEnabled(false);
    }

    /**
     * reset the controls to their default (enabled) state.
     */
    private void resetControls()
    {
        // reset textfield
        namesjTextField.setEnabled(true);
        // Example: a saved "db1" with "db1" in the field enables Delete but not Save; "db2" in the
        // field enables both; an empty field enables neither. A null saved name never equals
        // non-empty text, so any typed name can then be saved.
        String name = namesjTextField.getText();
        m_RemovejButton.setEnabled(name.length() > 0);
        // save the name only if it has changed
        m_SavejButton.setEnabled(
                (name.length() > 0) && !name.equals(getSavedName()));
    }

    /**
     * Static action labelled Save. Each click builds a new SaveNameTask through the panel and
     * keeps it in m_SaveTask, replacing the previous one.
     */
    private static class SaveNameAction extends AbstractAction
    {
    	final SingleLunPersistentNameTabPanel panel;
        SaveNameTask m_SaveTask;

        public SaveNameAction(SingleLunPersistentNameTabPanel panel)
        {
            super("Save");
            this.panel = panel;
            m_SaveTask = null;
        }

        public void actionPerformed(ActionEvent e)
        {
            m_SaveTask = panel.new SaveNameTask();
            m_SaveTask.exec();
        }
    }

}

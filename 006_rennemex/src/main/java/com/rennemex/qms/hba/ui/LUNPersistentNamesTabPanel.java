/*
 * Shows the persistent names of one LUN in a Swing tab and lets the user edit that list. Names can
 * be added to the list locally, one selected name can be deleted on the adapter, and the whole
 * list can be saved back to the adapter. Each exchange with the adapter is a Com request posted to
 * the host's ComThread, and its reply comes back through the ComResponse.response callback of the
 * action or task that posted it. m_LUN's persistent-name set holds the last list read from or
 * saved to the adapter, while the JList model holds the user's edited copy. Buttons are disabled
 * while a request is outstanding, and resetControls enables them again when the reply arrives.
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
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class LUNPersistentNamesTabPanel extends javax.swing.JPanel implements UpdateLUN
{
    /**
     * Caps both a single typed name (in the dialog document and in validateNewName) and the
     * space-joined list sent on save. For example, two 200-character names join to 401 characters,
     * which is over 255, so the save is refused.
     */
    private static final int MAX_NAME_LENGTH = 255;
    /**
     * One or more word characters (letters, digits, underscore) or @ # - % /, matched against the
     * whole string. Spaces are excluded, which matters because names travel to and from the
     * adapter joined by single spaces and are split on spaces.
     */
    private static final String NAME_PATTERN = "[\\w@#\\-%/]+";

    /**
     * These four fields fix which adapter, target and LUN every request addresses. m_LUN also
     * stores the names last read from or saved to the adapter.
     */
    private Host m_Host;
    private Adapter m_Adapter;
    private Device m_Device;
    private LUN m_LUN;

    private javax.swing.JPanel infojPanel;
    /**
     * Package-visible so the static action classes can reach it. Its model is always the
     * DefaultListModel created in jbInit, and the code casts it back to that type everywhere.
     */
    javax.swing.JList namesjList;

    private javax.swing.JButton m_AddjButton;
    private javax.swing.JButton m_RemovejButton;
    public javax.swing.JButton m_SavejButton;

    /**
     * jbInit must run before the list request is made, because exec calls disableControls, which
     * uses the buttons that jbInit creates. An exception from jbInit is only printed, and
     * construction goes on.
     */
    LUNPersistentNamesTabPanel( Host host, Adapter adapter, Device device, LUN lun )
    {
        m_Host = null;
        m_Adapter = null;
        m_Device = null;
        m_LUN = null;

        m_Host = host;
        m_Adapter = adapter;
        m_Device = device;
        m_LUN = lun;

        try
        {
            jbInit();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

        // Passes this panel, as an UpdateLUN, to the host.
        m_Host.registerLunFeatures( this );

        // get the names list from the adapter
        requestLunPersistentNamesList();
    }

    /**
     * Places the device header at the top and a titled panel in the centre. The titled panel holds
     * the list and a row of Add, Delete and Save buttons.
     */
    private void jbInit()
    {
        setLayout( new BorderLayout() );

        DeviceInfoHeaderPanel deviceInfoHeaderPanel = new DeviceInfoHeaderPanel( m_Device );
        add( deviceInfoHeaderPanel, BorderLayout.NORTH );

        TitledBorder settingsTitle = new TitledBorder( HBAConstants.getString( "Persistent_Names" ) );
        EmptyBorder spaceBorder = new EmptyBorder( 5, 5, 5, 5 );
        CompoundBorder settingsBorder = new CompoundBorder( settingsTitle, spaceBorder );

        infojPanel = new JPanel();
        infojPanel.setLayout( new GridBagLayout() );
        infojPanel.setBorder( settingsBorder );

        DefaultListModel namesListModel = new DefaultListModel();
        namesjList = new javax.swing.JList( namesListModel );
        infojPanel.add( namesjList,
            new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets( 5, 5, 5, 5 ), 5, 5 ) );

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout( new GridLayout( 1, 3, 5, 0 ) );
        buttonPanel.add( m_AddjButton = new JButton( new AddNameAction( this ) ) );
        buttonPanel.add( m_RemovejButton = new JButton( new RemoveNameAction( this ) ) );
        buttonPanel.add( m_SavejButton = new JButton( new SaveNamesAction( this ) ) );
        // All three buttons stay off until the first list reply calls resetControls.
        disableControls();
        namesjList.setSelectionMode( javax.swing.ListSelectionModel.SINGLE_SELECTION );

        // Remove is enabled only while a non-empty string is selected.
        namesjList.getSelectionModel().addListSelectionListener(
            
            new javax.swing.event.ListSelectionListener() {

                public void valueChanged( javax.swing.event.ListSelectionEvent e ) {

                    // The isSelectionEmpty test short-circuits, so the cast of a null selected
                    // value is never reached. An empty-string entry counts as no selection; such
                    // an entry appears when an empty name buffer is split, because "".split(" ")
                    // yields [""].
                    boolean bSelection = ((javax.swing.ListSelectionModel) e.getSource()).isSelectionEmpty()
                        || ( (String) namesjList.getSelectedValue()).equalsIgnoreCase( "" );
                    m_RemovejButton.setEnabled( !bSelection );
                }
            } );

        // An add enables Save only when the model is non-empty. A removal or change enables Save
        // unconditionally, so clearing every name can still be saved. Rebuilding the model in
        // updateNamesList also fires these events, but its closing resetControls(false) turns Save
        // off again.
        namesjList.getModel().addListDataListener( new javax.swing.event.ListDataListener() {

            public void valueChanged( javax.swing.event.ListSelectionEvent e )
            {
                m_SavejButton.setEnabled( !((javax.swing.DefaultListModel) e.getSource()).isEmpty() );
            }

            public void intervalAdded( javax.swing.event.ListDataEvent e ) {
                m_SavejButton.setEnabled( !((javax.swing.DefaultListModel) e.getSource()).isEmpty() );
            }

            public void intervalRemoved( javax.swing.event.ListDataEvent e ) {
                m_SavejButton.setEnabled( true );
            }

            public void contentsChanged( javax.swing.event.ListDataEvent e ) {
                m_SavejButton.setEnabled( true );
            }
        } );

        // The button row sits under the list and does not stretch, while the list takes all the
        // spare space.
        infojPanel.add( buttonPanel,
            new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets( 5, 5, 5, 5 ), 5, 5 ) );

        add( infojPanel, BorderLayout.CENTER );
    }

    /**
     * Removes the selected names from the list model only.
     */
    static class DeleteNameAction extends AbstractAction
    {
        private final LUNPersistentNamesTabPanel panel;

        public DeleteNameAction( LUNPersistentNamesTabPanel panel ) {
            super( "Delete" );
            this.panel = panel;
        }

        /**
         * Repeats until the list reports no selection, removing the selected value from the model
         * each pass. Nothing is sent to the adapter.
         */
        public void actionPerformed( ActionEvent e )
        {
            DefaultListModel model = (DefaultListModel) panel.namesjList.getModel();
            while ( panel.namesjList.getSelectedValue() != null )
            {
                model.removeElement( panel.namesjList.getSelectedValue() );
            }
        }
    }

    /**
     * Clears the model and refills it from m_LUN in the set's iteration order. The final
     * resetControls(false) leaves Save disabled, because the list now matches the stored names.
     */
    private void updateNamesList()
    {
        DefaultListModel model = (DefaultListModel) namesjList.getModel();
        model.removeAllElements();

        Set nameSet = m_LUN.getPersistentNames();
        Iterator names = nameSet.iterator();
        while ( names.hasNext() )
        {
            model.addElement( names.next() );
        }

        resetControls( false );
    }

    /**
     * Returns at once; the names arrive later in RequestNamesTask.response.
     */
    private void requestLunPersistentNamesList()
    {
        new RequestNamesTask().exec();
    }

    /**
     * Used while a request is in flight; resetControls enables the buttons again.
     */
    private void disableControls()
    {
        m_AddjButton.setEnabled( false );
        m_RemovejButton.setEnabled( false );
        m_SavejButton.setEnabled( false );
    }

    /**
     * Reports whether the list differs from the names stored on m_LUN. A different count means
     * changed; otherwise each list entry must appear among the stored entries.
     */
    public boolean componentUpdated()
    {
        // A null result counts as zero saved names. When both counts are zero, the function
        // returns false without running the loop, so the null array is never dereferenced.
        // Examples: list [a,b] against saved [b,a] gives false (order is ignored); list [a,c]
        // against saved [a,b] gives true; comparison is case-sensitive.
        String[] savedNames = getSavedNames();

        boolean bNeedUpdate = false;
        int iSaveCount = 0;
        if ( null != savedNames )
        {
            iSaveCount = savedNames.length;
        }

        DefaultListModel model = (DefaultListModel) namesjList.getModel();
        Object[] names = model.toArray();
        String requestNames = names.length > 0 ? (String) names[0] : null;
        if ( names.length != iSaveCount )
        {
            return true;
        }

        String oriNameString = null;
        String currentNameString = null;
        for ( int i = 0; i < names.length; i++ )
        {
            boolean bFound = false;
            oriNameString = (String) names[i];
            for ( int j = 0; j < savedNames.length; j++ )
            {
                currentNameString = savedNames[j];
                if ( currentNameString.equals( oriNameString ) )
                {
                    bFound = true;
                    break;
                }
            }

            if ( !bFound )
            {
                bNeedUpdate = true;
                break;
            }
        }

        return bNeedUpdate;
    }

    /**
     * Returns null, not an empty array, when no names are stored. Otherwise it copies each
     * element's toString in the set's iteration order.
     */
    public String[] getSavedNames()
    {
        Set nameSet = m_LUN.getPersistentNames();
        if ( nameSet.isEmpty() )
        {
            return null;
        }

        String[] currentNames = new String[nameSet.size()];
        Iterator iter = nameSet.iterator();
        int i = 0;
        while ( iter.hasNext() )
        {
            currentNames[i] = ( iter.next() ).toString();
            ++i;
        }

        return currentNames;
    }

    /**
     * Add is always enabled. Passing true keeps Save enabled so the user can retry after a failed
     * save or an over-long list.
     */
    final void resetControls( boolean bFailed )
    {
        m_AddjButton.setEnabled( true );

        // Uses the same empty-string rule as the selection listener in jbInit.
        boolean bSelection = namesjList.isSelectionEmpty()
            || ( (String) namesjList.getSelectedValue() ).equalsIgnoreCase( "" );
        m_RemovejButton.setEnabled( !bSelection );

        // Save stays enabled only after a failed save
        m_SavejButton.setEnabled( bFailed );
    }

    /**
     * Adds a new name to the list.
     */
    static class AddNameAction extends AbstractAction
    {
        private final LUNPersistentNamesTabPanel panel;
        
        public AddNameAction( LUNPersistentNamesTabPanel panel ) {
            super( "Add" );
            this.panel = panel;
        }

        /**
         * Reopens the dialog until the user enters a name that passes validation or ends the
         * dialog. Cancel, closing the dialog, or empty text returns "", which leaves
         * newNameIsValid true and ends the loop. An invalid name shows its error from
         * validateNewName and loops again.
         */
        public void actionPerformed( ActionEvent e )
        {
            String newName;
            HBAConstants.getString( "New_Persistent_Name" );

            boolean newNameIsValid = false;
            while ( !newNameIsValid )
            {
                // Each pass assumes success; only the catch below clears the flag.
                newNameIsValid = true;

                newName = panel.showAddNameDialog( MAX_NAME_LENGTH );
                if ( (null != newName) && (newName.length() > 0) )
                {
                    try
                    {
                        // The name is added only if validateNewName returns without throwing.
                        validateNewName( newName );
                        ( (DefaultListModel) panel.namesjList.getModel() ).addElement( newName );
                    }
                    catch ( IllegalArgumentException ex )
                    {
                        newNameIsValid = false;
                        Trace.traceAt( Trace.LEVEL_LOW,
                                "Add LUN persistent name \"" + newName + "\": " + ex.getMessage() );
                    }
                }
            }
        }

        /**
         * Three checks run in order: length, pattern, duplicate. Each shows its own error dialog
         * and then throws IllegalArgumentException, which the caller uses to reopen the dialog.
         * For example, "vol-1/a" passes the pattern but "my name" fails on the space; "disk1" is
         * refused when "disk1" is already listed, but "Disk1" is accepted.
         */
        public void validateNewName( String newName )
        {
            if ( newName.length() > MAX_NAME_LENGTH )
            {
                JOptionPane.showMessageDialog( panel,
                    HBAConstants.getString( "lun_persistent_name_too_long" ),
                    HBAConstants.getString( "lun_Persistent_Name_Add" ), JOptionPane.ERROR_MESSAGE );
                throw new IllegalArgumentException( "Argument \"" + newName + "\" is too long" );
            }

            if ( !newName.matches( NAME_PATTERN ) )
            {
                JOptionPane.showMessageDialog( panel,
                    HBAConstants.getString( "lun_persistent_name_illegal" ),
                    HBAConstants.getString( "lun_Persistent_Name_Add" ), JOptionPane.ERROR_MESSAGE );
                throw new IllegalArgumentException( "Argument \"" + newName + "\" is not valid" );
            }

            if ( ( (DefaultListModel) panel.namesjList.getModel() ).contains( newName ) )
            {
                JOptionPane.showMessageDialog( panel,
                    HBAConstants.getString( "lun_persistent_name_exists" ),
                    HBAConstants.getString( "lun_Persistent_Name_Add" ), JOptionPane.ERROR_MESSAGE );
                throw new IllegalArgumentException( "Argument \"" + newName + "\" is already in list" );
            }
        }
    }

    /**
     * Deletes the selected name on the adapter and then from the list.
     */
    static class RemoveNameAction extends AbstractAction implements ComResponse
    {
        /**
         * Holds the request most recently posted by this action. response ignores any Com that is
         * not this one.
         */
        Com outstandingComRequest;
        final LUNPersistentNamesTabPanel panel;
        
        public RemoveNameAction( LUNPersistentNamesTabPanel panel ) {
            
            super( "Delete" );
            this.panel = panel;
        }

        /**
         * The Remove button is enabled only with a non-empty selection, so a selected value is
         * normally present here. Any exception raised while building or posting the request is
         * only traced.
         */
        public void actionPerformed( ActionEvent e )
        {
            panel.disableControls();
            outstandingComRequest = null;
            // send a delete request for the selected name
            try
            {
                String lunName = "";
                DefaultListModel model = (DefaultListModel) panel.namesjList.getModel();
                lunName = panel.namesjList.getSelectedValue().toString();
                comDeletePersistentName( lunName );
            }
            catch ( Exception ex )
            {
                Trace.warn( "Com request failed: " + ex.getMessage() );
            }
        }

        /**
         * Builds a delete request for the panel's adapter number, target ID and LUN, and copies
         * the name's characters into acLunName starting at index 0. When the host holds no
         * security context, a PasswordDialog is shown and given the request's security field.
         * Otherwise the host's context is copied into the request before it is posted.
         */
        private void comDeletePersistentName( String name )
        {
            ComThread comThread = panel.m_Host.getCOM();
            LUN_PERSISTENT_NAME_REQUEST removeNameRequest = new LUN_PERSISTENT_NAME_REQUEST();
            removeNameRequest.iAdapter = panel.m_Adapter.getAdapterNumber();
            removeNameRequest.iTargetID = panel.m_Device.getTargetID();
            removeNameRequest.iLUN = panel.m_LUN.getLun();
            name.getChars( 0, name.length(), removeNameRequest.acLunName, 0 );
            Com com = new Com( this, 73, 1, removeNameRequest );

            // Set the password
            if ( panel.m_Host.getSecurityContext() == null )
            {
                PasswordDialog dlg = new PasswordDialog( panel.m_Host, MainFrame.instance(),
                        HBAConstants.getString( "secure_check_title" ), true, removeNameRequest.security );
                dlg.setLocationRelativeTo( MainFrame.instance() );
                dlg.setVisible( true );
            }
            else
            {
                removeNameRequest.security = panel.m_Host.getSecurityContext();
            }

            // We need to submit requests one at a time. We save the last outstandingCom we sent.
            // In response, we check to see if the specific one has returned.
            outstandingComRequest = com;
            comThread.postRequest( com );

            panel.disableControls();
        }

        /**
         * Only a reply to the outstanding delete, request code 73, is handled. The work is passed
         * to invokeLater so that the list model and the dialogs are touched on the Swing event
         * thread.
         */
        public void response( final Com com )
        {
            if ( !com.equals( outstandingComRequest ) )
            {
                return;
            }

            switch ( com.getRequest() )
            {
                case 73:
                    final Com deleteFinalCom = com;

                    // invoke the following later, on the Swing event thread
                    SwingUtilities.invokeLater( new Runnable() {

                        public void run()
                        {
                            try
                            {
                                validateResponse( deleteFinalCom );
                                validateStatus( (PStatus) deleteFinalCom.getOutputObject() );
                                LUN_PERSISTENT_NAME_REQUEST addEntry =
                                    (LUN_PERSISTENT_NAME_REQUEST) deleteFinalCom.getInputObject();

                                // The name is read back from the request that was sent. trim drops
                                // leading and trailing characters up to space, including NUL
                                // padding, so "disk1" followed by NUL characters becomes "disk1"
                                // and matches the list entry.
                                String removeName = ( new String( addEntry.acLunName ) ).trim();
                                DefaultListModel model = (DefaultListModel) panel.namesjList.getModel();
                                model.removeElement( removeName );
                            }
                            catch ( Exception e )
                            {
                                Trace.warn( "Com request " + deleteFinalCom.getRequest() + " failed: "
                                        + e.getMessage() );
                            }
                            finally
                            {
                                // Runs on success and on failure alike; it enables Add, sets
                                // Remove from the current selection and leaves Save disabled.
                                panel.resetControls( false );
                            }
                        }
                    } );
                    break;
            }
        }

        /**
         * A non-zero error code shows a dialog and then throws, so run skips the model update and
         * goes to the catch.
         */
        private void validateResponse( Com com )
        {
            if ( com.getErrorCode() != 0 )
            {
                // Show an error dialog, then abort the response handling.
                JOptionPane.showMessageDialog( panel, HBAConstants.getString( "lun_persistent_name_help" ),
                                HBAConstants.getString( "lun_Persistent_Name_Add" ), JOptionPane.ERROR_MESSAGE );
                throw new IllegalStateException( "Failed with error code:  " + com.getErrorCode() + "." );
            }
        }

        /**
         * Checks run in order: missing status, then iStatus -3, then any status that ComUtil
         * reports as not good. For -3 the code clears the host's security context, so the next
         * request prompts for a password again. Every failure shows a dialog and throws.
         */
        final void validateStatus( PStatus status )
            throws Exception
        {
            if ( status == null || status.value == null )
            {
                throw new Exception( "No data returned." );
            }
            else if ( status.value == null )
            {
                throw new Exception( "Returned data has no value." );
            }
            else if ( status.value.iStatus == -3 )
            {
                panel.m_Host.setSecurityContext( null );
                JOptionPane.showMessageDialog( panel, HBAConstants.getString( "lun_persistent_name_password" ),
                        HBAConstants.getString( "lun_Persistent_Name_Save" ), JOptionPane.ERROR_MESSAGE );
                throw new Exception( "Password rejected." );
            }
            else if ( !ComUtil.isGoodStatus( status.value ) )
            {
                JOptionPane.showMessageDialog( panel, HBAConstants.getString( "lun_persistent_name_errors" ),
                        HBAConstants.getString( "lun_Persistent_Name_Save" ), JOptionPane.ERROR_MESSAGE );
                throw new Exception( "Error status returned (" + status.value + ")" );
            }
        }
    }

    private static class SaveNamesAction extends AbstractAction
    {
        private final LUNPersistentNamesTabPanel panel;
        
        public SaveNamesAction( LUNPersistentNamesTabPanel panel ) {
            super( "Save" );
            this.panel = panel;
        }

        /**
         * A new SaveNamesTask is made for each click, so outstandingCom and passwordFailed belong
         * to a single save.
         */
        public void actionPerformed( ActionEvent e )
        {
            panel.new SaveNamesTask().exec();
        }
    }


    private class RequestNamesTask implements ComResponse
    {
        /**
         * Disables the buttons and posts request code 71 for this adapter, target and LUN. This
         * task does not track which request is outstanding.
         */
        public void exec()
        {
            disableControls();

            ComThread comThread = m_Host.getCOM();
            LUN_PERSISTENT_NAME_REQUEST request = new LUN_PERSISTENT_NAME_REQUEST();
            request.iAdapter = m_Adapter.getAdapterNumber();
            request.iTargetID = m_Device.getTarget();
            request.iLUN = m_LUN.getLun();
            comThread.postRequest( new Com( this, 71, 2, request ) );
        }

        /**
         * A call that arrives off the event thread re-posts itself through invokeLater and
         * returns, so the body below always runs on the Swing thread. Every reply is handled, and
         * the finally block enables the buttons again.
         */
        public void response( Com com )
        {
            if ( !SwingUtilities.isEventDispatchThread() )
            {
                final Com responseCom = com;
                SwingUtilities.invokeLater( new Runnable() {

                    public void run()
                    {
                        response( responseCom );
                    }
                } );
                return;
            }

            try
            {
                validateResponse( com );

                switch ( com.getRequest() )
                {
                    case 71:
                        validateNameList( (P_LUN_PERSISTENT_NAME_LIST) com.getOutputObject() );

                        LUN_PERSISTENT_NAME_LIST lunNameList = ( (P_LUN_PERSISTENT_NAME_LIST) com.getOutputObject() ).value;

                        // The adapter returns all names in one character buffer separated by
                        // spaces. For example, "a b c" becomes [a, b, c], while an empty buffer
                        // becomes the single entry "".
                        String[] names = ( new String( lunNameList.acLunName ).trim() ).split( " " );
                        m_LUN.setPersistentNames( Arrays.asList( names ) );

                        updateNamesList();
                        break;
                }
            }
            catch ( Exception e )
            {
                Trace.warn( "Com request " + com.getRequest() + " failed: " + e.getMessage() );
            }
            finally
            {
                resetControls( false );
            }
        }

        /**
         * Shows an error dialog before throwing. The caller's catch then only traces the failure.
         */
        private void validateResponse( Com com )
        {
            if ( com.getErrorCode() != 0 )
            {
                JOptionPane.showMessageDialog( LUNPersistentNamesTabPanel.this,
                    HBAConstants.getString( "lun_persistent_name_unexpected_error" ),
                    HBAConstants.getString( "lun_Persistent_Name_Request" ), JOptionPane.ERROR_MESSAGE );
                throw new IllegalStateException( "Failed with error code:  " + com.getErrorCode() + "." );
            }
        }

        private void validateNameList( P_LUN_PERSISTENT_NAME_LIST list )
            throws Exception
        {
        }
    }

    private class SaveNamesTask implements ComResponse
    {
        /**
         * Holds the last save request posted. It is compared by identity in response and cleared
         * in finally.
         */
        Com outstandingCom = null;
        /**
         * Set by validateStatus when the status is -3, and used by the catch in response to pick
         * the password message.
         */
        boolean passwordFailed;

        /**
         * Joins the list with single spaces; for example, ["a","bb"] becomes "a bb", which is 4
         * characters. If the joined text is over MAX_NAME_LENGTH, an error is shown, Save is kept
         * enabled and nothing is sent. An empty list posts a request whose name buffer receives no
         * characters.
         */
        public void exec()
        {
            disableControls();
            passwordFailed = false;
            DefaultListModel model = (DefaultListModel) namesjList.getModel();
            Object[] names = model.toArray();
            String requestNames = "";
            if ( names != null && names.length > 0 )
            {
                requestNames = (String) names[0];
                for ( int i = 1; i < names.length; i++ )
                {
                    requestNames += " " + (String) names[i];
                }

                if ( requestNames.length() > MAX_NAME_LENGTH )
                {
                    // Error to indicate the names list is too large
                    JOptionPane.showMessageDialog(
                        LUNPersistentNamesTabPanel.this,
                        "Total length of all names is too large",
                        HBAConstants.getString( "lun_Persistent_Name_Save" ), JOptionPane.ERROR_MESSAGE );
                    resetControls( true );
                    return;
                }
            }
            ComThread comThread = m_Host.getCOM();
            LUN_PERSISTENT_NAME_REQUEST addNameRequest = new LUN_PERSISTENT_NAME_REQUEST();
            addNameRequest.iAdapter = m_Adapter.getAdapterNumber();
            addNameRequest.iTargetID = m_Device.getTargetID();
            addNameRequest.iLUN = m_LUN.getLun();
            requestNames.getChars( 0, requestNames.length(), addNameRequest.acLunName, 0 );
            // Request code 72 is the code that response switches on.
            Com com = new Com( this, 72, 1, addNameRequest );

            // Set the password
            if ( m_Host.getSecurityContext() == null )
            {
                PasswordDialog dlg =
                    new PasswordDialog( m_Host, MainFrame.instance(), HBAConstants.getString( "secure_check_title" ),
                            true, addNameRequest.security );
                dlg.setLocationRelativeTo( MainFrame.instance() );
                dlg.setVisible( true );
            }
            else
            {
                addNameRequest.security = m_Host.getSecurityContext();
            }

            // We need to submit requests one at a time. We save the last outstandingCom we sent.
            // In response, we check to see if the specific one has returned.
            outstandingCom = com;
            comThread.postRequest( com );

            disableControls();
        }

        /**
         * The reply first moves to the event thread, then any Com other than the outstanding one
         * is dropped without touching the buttons.
         */
        public void response( Com com )
        {
            if ( !SwingUtilities.isEventDispatchThread() )
            {
                final Com responseCom = com;
                SwingUtilities.invokeLater( new Runnable() {

                    public void run()
                    {
                        response( responseCom );
                    }
                } );
                return;
            }
            boolean bFailed = false;
            if ( com != outstandingCom )
            {
                return;
            }

            try
            {
                validateResponse( com );

                switch ( com.getRequest() )
                {
                    case 72:
                        validateStatus( (PStatus) com.getOutputObject() );
                        LUN_PERSISTENT_NAME_REQUEST addEntry = (LUN_PERSISTENT_NAME_REQUEST) com.getInputObject();
                        // The stored names are rebuilt from the request that was sent (the input
                        // object), split on spaces.
                        m_LUN.setPersistentNames( Arrays.asList( ( new String( addEntry.acLunName ).trim() ).split( " " ) ) );
                        // The list then shows the names as the adapter now holds them.
                        SwingUtilities.invokeLater( new Runnable() {

                            public void run()
                            {
                                updateNamesList();
                            }
                        } );
                        break;
                }
            }
            catch ( Exception e )
            {
                // Any validation failure keeps Save enabled through resetControls(true), so the
                // user can retry.
                bFailed = true;

                if ( passwordFailed )
                {
                    JOptionPane.showMessageDialog( LUNPersistentNamesTabPanel.this,
                        HBAConstants.getString( "lun_persistent_name_password" ),
                        HBAConstants.getString( "lun_Persistent_Name_Save" ), JOptionPane.ERROR_MESSAGE );
                }
                else
                {
                    JOptionPane.showMessageDialog( LUNPersistentNamesTabPanel.this,
                        HBAConstants.getString( "lun_persistent_name_errors" ),
                        HBAConstants.getString( "lun_Persistent_Name_Save" ), JOptionPane.ERROR_MESSAGE );
                }

                Trace.warn( "Com request " + com.getRequest() + " failed: " + e.getMessage() );
            }
            finally
            {
                // Clearing outstandingCom makes any later reply for this task fail the identity
                // check above.
                outstandingCom = null;
                resetControls( bFailed );
            }
        }

        /**
         * Unlike the request task, this shows no dialog; the catch in response shows one.
         */
        private void validateResponse( Com com )
        {
            if ( com.getErrorCode() != 0 )
            {
                throw new IllegalStateException( "Failed with error code:  " + com.getErrorCode() + "." );
            }
        }

        /**
         * Shows no dialog itself. For -3 it clears the host's security context and sets
         * passwordFailed, so the catch shows the password message instead of the general error.
         */
        private void validateStatus( PStatus status )
            throws Exception
        {
            if ( status == null || status.value == null )
            {
                throw new Exception( "No data returned." );
            }
            else if ( status.value == null )
            {
                throw new Exception( "Returned data has no value." );
            }
            else if ( status.value.iStatus == -3 )
            {
                m_Host.setSecurityContext( null );
                passwordFailed = true;
                throw new Exception( "Password rejected." );
            }
            else if ( !ComUtil.isGoodStatus( status.value ) )
            {
                throw new Exception( "Error status returned (" + status.value + ")" );
            }
        }
    }

    /**
     * Accessors for the adapter, target and LUN this panel is bound to.
     */
    public int getAdapterNumber()
    {
        return m_Adapter.getAdapterNumber();
    }

    public int getTargetID()
    {
        return m_Device.getTarget();
    }

    public int getLun()
    {
        return m_LUN.getLun();
    }

    /**
     * Ignores notices for any other adapter, target or LUN, and reloads the list from the adapter
     * only for this panel's own LUN.
     */
    public void updatePersistentNames( int iAdapter, int iTarget, int iLUN )
    {
        if ( iAdapter != m_Adapter.getAdapterNumber() || iTarget != m_Device.getTargetID()
                || iLUN != m_LUN.getLun() )
        {
            return;
        }
        updatePersistentNames();
    }

    public void updatePersistentNames()
    {
        // removeAll is the Container method and does not touch the model's entries. The model is
        // rebuilt by updateNamesList when the reply arrives.
        namesjList.removeAll();
        RequestNamesTask requestNamesTask = new RequestNamesTask();
        requestNamesTask.exec();
    }

    /**
     * Written by the option pane's listener and read after the modal dialog closes. It is reset to
     * "" before each show.
     */
    private String dialogReturnValue = "";
    /**
     * JDialog(owner, true) is modal, so setVisible(true) blocks until the listener hides the
     * dialog. The method returns the typed text only when "Add Name" is pressed, and "" otherwise.
     */
    private String showAddNameDialog( final int maxLength )
    {
        final int max = maxLength;
        final JDialog dialog = new JDialog( MainFrame.instance(), true );
        final String helpText = HBAConstants.getString( "lun_persistent_name_help" );

        // Rejects a whole insertion if offset plus the inserted length exceeds max, or if the
        // inserted text does not match NAME_PATTERN. For example, pasting "ab cd" is dropped
        // entirely because of the space, and typing beyond 255 characters at the end is ignored.
        PlainDocument nameDocument = new PlainDocument()
        {
            @Override
            public void insertString( int offset, String str, AttributeSet a )
                throws BadLocationException
            {
                if ( null == str )
                {
                    return;
                }
                if ( offset + str.length() > max )
                {
                    return;
                }
                if ( !str.matches( NAME_PATTERN ) )
                {
                    return;
                }

                super.insertString( offset, str, a );
            }

        };

        final JTextField textField = new JTextField( nameDocument, "", 50 );

        Object[] fields = { textField, helpText };
        final String[] buttonStrings = { "Add Name", "Cancel" };

        final JOptionPane optionPane = new JOptionPane( fields, JOptionPane.QUESTION_MESSAGE,
                                        JOptionPane.OK_CANCEL_OPTION, null, buttonStrings, buttonStrings[0] );

        optionPane.addPropertyChangeListener(new java.beans.PropertyChangeListener()
            {
                public void propertyChange(java.beans.PropertyChangeEvent e)
                {
                    // Only VALUE_PROPERTY changes from this option pane while the dialog is
                    // showing are acted on. Pressing Cancel hides the dialog without storing the
                    // text.
                    if (!dialog.isVisible() || (e.getSource() != optionPane))
                    {
                        return;
                    }
                    if (!e.getPropertyName().equals(JOptionPane.VALUE_PROPERTY))
                    {
                        return;
                    }

                    if ( buttonStrings[0].equals( optionPane.getValue() ) )
                    {
                        dialogReturnValue = textField.getText();
                    }

                    dialog.setVisible( false );
                }

            });

        dialog.setTitle( HBAConstants.getString( "New_Persistent_Name" ) );

        dialog.setContentPane( optionPane );
        dialog.pack();
        
        dialog.setLocationRelativeTo( MainFrame.instance() );
        dialog.setResizable( false );

        // The reset keeps a name typed during an earlier show from being returned when the user
        // cancels this one.
        dialogReturnValue = "";
        dialog.setVisible( true );
        return dialogReturnValue;
    }
}

/*
 * Checks a security model for empty sets and empty groups in a modal dialog, lists each finding in
 * a text area and records whether the caller may save. The constructor builds the layout. The
 * Start action hands ErrorCheck to the Invoker. ErrorCheck walks the sets, then the groups, and
 * queues every text and status change to the Swing event thread as AddMessage or SetStatus
 * runnables. ShowErrors, queued last, relabels both buttons by the error count. A second Start
 * press or a Close press hides the dialog and sets okToSave, which the caller reads through
 * okToSave().
 */
package com.rennemex.qms.fabric.security;

import com.rennemex.device.fcfabric.security.SecurityConfig;
import com.rennemex.device.fcfabric.security.SecurityGroup;
import com.rennemex.device.fcfabric.security.SecurityModel;
import com.rennemex.device.fcfabric.security.SecuritySet;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.util.Invoker;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

public class SecurityErrorCheck extends JDialog {

    /**
     * Count of findings in the current run; ErrorCheck resets it to 0, addErrorMessage raises it,
     * and the summary line and ShowErrors read it.
     */
    int numberOfErrors = 0;

    Invoker invoker = new Invoker();
    /**
     * Once a run completes, this turns the Start button from running the check into hiding the
     * dialog.
     */
    boolean errorCheckRan = false;
    boolean okToSave = false;

    JButton startButton;
    JButton closeButton;

    JTextArea resultsArea;
    JLabel statusMessage;

    SecurityModel securityModel;
    SecurityConfig config;

    public SecurityErrorCheck( JDialog dialog, SecurityModel securityModel, SecurityConfig config ) {
        // Modal to its parent, so a caller that shows this dialog blocks until one of the actions
        // hides it and can then read okToSave().
        super( dialog, true );
        this.securityModel = securityModel;
        this.config = config;
        // Errors while building the layout are printed and not rethrown, so the dialog object is
        // still created.
        try {
            jbinit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the choice made when the dialog was hidden: true after Close, false after Start
     * following a run, and false if neither happened.
     */
    public boolean okToSave() {
        return okToSave;
    }


    private void jbinit() {
        setTitle( FabricTreeControl.getResource( "SecurityErrorCheck.errorCheck" ) );
        startButton = new JButton( new StartAction( this ) );
        closeButton = new JButton( new CloseAction( this ) );

        resultsArea = new JTextArea();
        resultsArea.setEditable( false );
        statusMessage = new JLabel( " " );
        statusMessage.setBorder( BorderFactory.createBevelBorder( BevelBorder.LOWERED ) );
        Dimension d = statusMessage.getPreferredSize();
        // Fixes the status bar width at 600 pixels and keeps the height measured for its
        // single-space text, so the bar does not collapse while it is empty.
        statusMessage.setPreferredSize( new Dimension( 600, (int) d.getHeight() ) );
        JScrollPane scrollPane = new JScrollPane( resultsArea );
        scrollPane.setPreferredSize( new Dimension( 600, 200 ) );
        getContentPane().setLayout( new GridBagLayout() );

        // The results pane takes row 0 and the status bar row 1, each spanning both columns; the
        // two buttons share row 2.
        getContentPane().add( scrollPane,
                new GridBagConstraints( 0, 0, 2, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets( 1, 1, 1, 1 ), 0, 0 ) );

        getContentPane().add( statusMessage,
                new GridBagConstraints( 0, 1, 2, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets( 1, 1, 1, 1 ), 0, 0 ) );

        getContentPane().add( startButton,
                new GridBagConstraints( 0, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets( 1, 1, 1, 1 ), 0, 0 ) );

        getContentPane().add( closeButton,
                new GridBagConstraints( 1, 2, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets( 1, 1, 1, 1 ), 0, 0 ) );

        // pack sets the size from the preferred sizes first, because the centring below reads
        // getWidth and getHeight.
        this.pack();
        this.validate();
        this.setResizable( false );

        // Set screen position
        Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the dialog; for example, a 1920x1080 screen and a 620x300 dialog give the origin
        // (650, 390).
        this.setLocation( ( screenDim.width - this.getWidth() ) / 2,
                ( screenDim.height - this.getHeight() ) / 2 );
    }

    static class StartAction extends AbstractAction {

        final private SecurityErrorCheck check;

        public StartAction( SecurityErrorCheck check ) {
            super( FabricTreeControl.getResource( "ZoningErrorCheck.startButton" ) );
            this.check = check;
        }

        /**
         * Before a run has completed, this starts the check; afterwards the button, relabelled fix
         * or return, hides the dialog with okToSave false.
         */
        public void actionPerformed( ActionEvent evt ) {
            if (check.errorCheckRan) {
                check.okToSave = false;
                check.setVisible( false );
            } else {
                check.errorCheck();
            }
        }
    }

    static class CloseAction extends AbstractAction {

        final private SecurityErrorCheck check;

        public CloseAction( SecurityErrorCheck check ) {
            super( FabricTreeControl.getResource( "ZoningErrorCheck.skipButton" ) );
            this.check = check;
        }

        /**
         * Allows the save and hides the dialog whether or not a check has run.
         */
        public void actionPerformed( ActionEvent evt ) {
            check.okToSave = true;
            check.setVisible( false );
        }
    }

    private void errorCheck() {
        // The scan is passed to the Invoker instead of running inline; every Swing change it makes
        // is posted through SwingUtilities.invokeLater.
        invoker.invokeLater( new ErrorCheck() );
    }

    class ErrorCheck implements Runnable {
        public void run() {
            // The current cursor is saved so that the finally block restores it even if walking
            // the model throws.
            Cursor cursor = SecurityErrorCheck.this.getCursor();
            SecurityErrorCheck.this.setCursor( new Cursor( java.awt.Cursor.WAIT_CURSOR ) );
            try {
                // Resets the count so that a repeated run starts from zero.
                SecurityErrorCheck.this.numberOfErrors = 0;
                SecuritySet securitySet = securityModel.getFirstSecuritySet();
                // Sets are walked with first/next until next returns null; a set with zero groups
                // is reported as an error, and any other set goes to checkSet.
                while (securitySet != null) {
                    SecurityErrorCheck.this.setStatus( FabricTreeControl.getResource( "ZoningErrorCheck.checking" ) + " " + securitySet.getName() );
                    if (securitySet.getNumberOfSecurityGroups() == 0) {
                        SecurityErrorCheck.this.addErrorMessage(
                                FabricTreeControl.getResource( "ZoningErrorCheck.zoneSet" ) + " \"" +
                                securitySet.getName() + "\" " +
                                FabricTreeControl.getResource( "ZoningErrorCheck.isEmpty" ) );
                    } else {
                        SecurityErrorCheck.this.checkSet( securitySet );
                    }
                    securitySet = securityModel.getNextSecuritySet( securitySet );
                }
                // Groups are walked the same way after all the sets; each group with zero members
                // counts as one error.
                SecurityGroup securityGroup = securityModel.getFirstSecurityGroup();
                while (securityGroup != null) {
                    SecurityErrorCheck.this.setStatus( FabricTreeControl.getResource( "ZoningErrorCheck.checking" ) + " " + securityGroup.getName() );
                    if (securityGroup.getMemberCount() == 0) {
                        SecurityErrorCheck.this.addErrorMessage(
                                FabricTreeControl.getResource( "ZoningErrorCheck.zone" ) + " \"" +
                                securityGroup.getName() + "\" " +
                                FabricTreeControl.getResource( "ZoningErrorCheck.isEmpty" ) );
                    }
                    securityGroup = securityModel.getNextSecurityGroup( securityGroup );
                }

                // Only exactly one error takes the singular summary; 0 or 2 errors take the plural
                // wording.
                if (SecurityErrorCheck.this.numberOfErrors == 1) {
                    SecurityErrorCheck.this.addMessage( "\n" + FabricTreeControl.getResource( "ZoningErrorCheck.threreWas" ) + " " + SecurityErrorCheck.this.numberOfErrors + " " +
                            FabricTreeControl.getResource( "ZoningErrorCheck.errorFound" ) );
                } else {
                    SecurityErrorCheck.this.addMessage( "\n" + FabricTreeControl.getResource( "ZoningErrorCheck.threreWere" ) + " " + SecurityErrorCheck.this.numberOfErrors + " " +
                            FabricTreeControl.getResource( "ZoningErrorCheck.errorsFound" ) );
                }
                SecurityErrorCheck.this.setStatus( FabricTreeControl.getResource( "ZoningErrorCheck.errorCheckComplete" ) );
                // Set before ShowErrors is queued, so the next Start press hides the dialog
                // instead of running again.
                SecurityErrorCheck.this.errorCheckRan = true;
                // Queued after every AddMessage and SetStatus from this run, so the event thread
                // applies it after they are all shown.
                SwingUtilities.invokeLater( new ShowErrors() );
            } finally {
                SecurityErrorCheck.this.setCursor( cursor );
            }
        }
    }

    class ShowErrors implements Runnable {
        public void run() {
            // With errors, Start becomes fix (okToSave false) and Close becomes ignore (okToSave
            // true); with none they become return and close, and pack resizes the dialog for the
            // new labels.
            if (SecurityErrorCheck.this.numberOfErrors > 0) {
                startButton.setText( FabricTreeControl.getResource( "ZoningErrorCheck.fixButton" ) );
                closeButton.setText( FabricTreeControl.getResource( "ZoningErrorCheck.ignoreButton" ) );
            } else {
                startButton.setText( FabricTreeControl.getResource( "ZoningErrorCheck.returnButton" ) );
                closeButton.setText( FabricTreeControl.getResource( "ZoningErrorCheck.closeButton" ) );
            }
            pack();
        }
    }

    private void checkSet( SecuritySet securitySet ) {
    }

    private void addMessage( String str ) {
        SwingUtilities.invokeLater( new AddMessage( str ) );
    }

    /**
     * The append is queued to the event thread, but the count rises at once on the calling thread,
     * so the summary line already sees it.
     */
    private void addErrorMessage( String str ) {
        SwingUtilities.invokeLater( new AddMessage( str ) );
        numberOfErrors++;
    }

    class AddMessage implements Runnable {

        String str;

        AddMessage( String str ) {
            this.str = str;
        }

        public void run() {
            // Appends to the existing text instead of replacing it and ends each message with a
            // newline.
            resultsArea.setText( resultsArea.getText() + str + "\n" );
        }
    }

    private void setStatus( String str ) {
        SwingUtilities.invokeLater( new SetStatus( str ) );
    }

    class SetStatus implements Runnable {

        String str;

        SetStatus( String str ) {
            this.str = str;
        }

        public void run() {
            // Puts the localized status label in front of every message.
            statusMessage.setText( FabricTreeControl.getResource( "ZoningErrorCheck.status" ) + " " + str );
        }
    }
}

/*
 * Shows a dialog for one or more ports of a Sanbox2 blade and lets the user set two per-port
 * options, auto performance tuning and AL fairness, then sends any change to the blade. The radio
 * buttons start from the ports' current values, and neither choice is selected when the ports
 * disagree. Apply runs applyPortProperties on the event dispatch thread: it warns the user,
 * registers chassis event handlers, then issues the admin, edit, per-port, save and activate
 * requests in that order. Replies arrive in receiveChassisEvent and are handled by
 * ApplyResponseHandler, which closes the dialog on a failure or opens a wait dialog after the
 * final success. The waiting flags and the PortProperties buttons are the state shared by the
 * apply path and the reply path.
 */
package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEvent;
import com.rennemex.device.fcfabric.event.ChassisEventAdapter;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QMultiLineLabel;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.QHelpUtilities;
import com.rennemex.util.StringUtilities;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**********************************************************************
 * This class is responsible for creating a dialog that permits 
 * advanced editing of Sanbox2 ports: auto performance tuning and
 * AL fairness.
 **********************************************************************/
public class AdvancedPortPropertiesDialogSanbox2 extends QDialog
{
    /**
     * Target of every request sent from applyPortProperties; replaced by resetDialog together with
     * the event adapter built for it.
     */
    protected Sanbox2 blade                       = null;
    protected ChassisEventAdapter      eventAdapter     = null;
    /**
     * Ports being edited, read as FCPort by each loop; one dialog applies the same two settings to
     * all of them.
     */
    protected Vector                   portList         = null;
    /**
     * Kept so the WaitForUpdateDialog shown after a successful save can be parented to the same
     * frame.
     */
    protected JFrame                   frame            = null;
    protected JPanel                   propertyPanel    = null;
    protected JPanel                   buttonPanel      = null;
    protected JPanel                   idPanel          = null;
    protected JPanel                   autoPerfPanel    = null;

    /**
     * Set by applyPortProperties when at least one port would change; ApplyLater reads it to
     * choose between waiting for replies and closing at once, and the reply handler clears it.
     */
    protected boolean waitingOnAutoPerfTuning = false;
    /**
     * Raised just before the admin request and cleared when event type 238 arrives.
     */
    protected boolean waitingOnRequestAdmin   = false;
    /**
     * Raised before save and activate, and cleared when event type 264 arrives.
     */
    protected boolean waitingOnReleaseAdmin   = false;

    /**
     * Supplies the ID panel and the Apply/Cancel buttons; its cancelButton state also decides
     * whether the window may be closed.
     */
    protected PortProperties properties             = new PortProperties();

    /**
     * Only changes the radio selections through DefaultButtonListener; nothing is sent until
     * Apply.
     */
    protected JButton defaultButton                 = new JButton( FabricTreeControl.getResource("AdvPortPropertiesDialog.resetToDefault") );

    protected JLabel autoPerfLabel                  = new JLabel( FabricTreeControl.getResource("AdvPortPropertiesDialog.autoPerfTuning") );
          /**
           * Package-private so the inner listener classes and updateRadioButtons can set their
           * selection directly.
           */
          JRadioButton autoPerfEnableButton         = new JRadioButton( FabricTreeControl.getResource("AdvPortPropertiesDialog.enable") );
          JRadioButton autoPerfDisableButton        = new JRadioButton( FabricTreeControl.getResource("AdvPortPropertiesDialog.disable") );

          /**
           * The group keeps at most one of the two buttons selected; updateRadioButtons removes
           * and re-adds the buttons to clear both.
           */
          ButtonGroup autoPerfButtonGroup           = new ButtonGroup();

    protected JLabel alFairnessLabel                = new JLabel( FabricTreeControl.getResource("AdvPortPropertiesDialog.ALfairness") );
          JRadioButton  alFairnessEnableButton      = new JRadioButton( FabricTreeControl.getResource("AdvPortPropertiesDialog.enable") );
          JRadioButton  alFairnessDisableButton     = new JRadioButton( FabricTreeControl.getResource("AdvPortPropertiesDialog.disable") );

          ButtonGroup alFairnessButtonGroup         = new ButtonGroup();

    /**
     * Placed under the fairness row in createAutoPerfPanel; unlike the other controls,
     * enablePropertyPanel never disables it.
     */
    JLabel alFairnessCaveatLabel                    = new JLabel( FabricTreeControl.getResource("AdvPortPropertiesDialog.alFairnessCaveat") );


    /**
     * Builds the panels, wires the Apply, Cancel, Default and help buttons, then lays the property
     * panel above the button panel.
     */
    public AdvancedPortPropertiesDialogSanbox2(JFrame frame, boolean modal, Sanbox2 blade, Vector portList)
    {
        super(frame, modal);
        setTitle(FabricTreeControl.getResource("AdvPortPropertiesDialog.title"));
        this.blade = blade;
        this.frame = frame;
        this.portList = portList;
        // The adapter routes blade events to this dialog; handlers are only registered later, when
        // an apply really changes a port.
        this.eventAdapter = new ChassisEventAdapter(this, this.blade);
        this.propertyPanel = this.createPropertyPanel();
        // Apply and Cancel buttons come from PortProperties, but their listeners are inner classes
        // here, so they act on this dialog's state.
        this.buttonPanel =
            properties.createButtonPanel(new ApplyButtonListener(this),
                                         new CancelButtonListener(this));
        // helpContextButton is inherited from QDialog and joins the shared button row.
        buttonPanel.add(helpContextButton,null);
        this.setContextHelpFile( 
                QHelpUtilities.getResource( "QDialog.advancedPortPropertiesDialogHelp" ) );
        getContentPane().setLayout(new GridBagLayout());

        defaultButton.addActionListener(new DefaultButtonListener(this));

        // Property panel takes rows 0 to 6 (gridheight 7) and the button panel is placed at row 7
        // directly beneath it.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 7;
        c.weightx = 2.0;     
        c.weighty = 1.0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(2, 2, 2, 2);
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(propertyPanel, c);

        c.gridy = 7;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.CENTER;
        getContentPane().add(buttonPanel, c);        
        // Makes the Enter key trigger Apply.
        getRootPane().setDefaultButton(properties.applyButton);

        this.pack();
        QUIUtils.center(this);
        // Called after pack so the initial selection reflects the current ports. The portList must
        // hold FCPort objects and must not be null.
        this.updateRadioButtons();
        QUIUtils.twiddle(this);
    }
    

    /**************************************************
     * Reset the information being displayed.
     **************************************************/
    public void resetDialog( Sanbox2 blade, Vector portList )
    {
        // Handlers must come off the old adapter before it is replaced, or it would keep calling
        // this dialog for the old blade.
        this.unregisterForEvents();
        this.blade          = blade;
        this.portList       = portList;
        // The new adapter is built for the new blade, so later registrations listen to the right
        // device.
        this.eventAdapter   = new ChassisEventAdapter(this, this.blade);

        // Rebuilds the ID section for the new blade and ports; the radio buttons are refreshed
        // just after from the new list.
        this.properties.resetIdPanel( this.blade, this.portList );
        this.setEnabled( true );
        // Selection must be recomputed because the new ports may differ from the ones the buttons
        // last showed.
        this.updateRadioButtons();

        this.pack();
        QUIUtils.twiddle( this );
    }


    /**************************************************
     * Update the radio buttons to show whether the
     * S_Port parameters are dissimilar.
     **************************************************/
    public void updateRadioButtons()
    {
        // Compares every port with the first; a flag drops from 1 to 0 on the first mismatch and
        // never goes back.
        FCPort port = null;
        // -1 marks no port read yet; with an empty list it stays -1, so the else branches select
        // Disable for both options.
        int perfTune = -1;
        int perfSame = 1;
        int fairness = -1;
        int fairSame = 1;

        // The list must not be null, and each element must be an FCPort or the cast below throws.
        int size = portList.size();

        for( int i = 0; i < size; i++ )
        {
            port = (FCPort)portList.elementAt(i);
            // The first port sets the reference values that later ports are compared against.
            if( i == 0)
            {
                perfTune = port.getAutoPerformanceTuning();
                fairness = port.getAL_fairness();
            }
            else
            {
                // Example: tuning values 1, 1, 2 make perfSame 0 at the third port, while equal
                // fairness values keep fairSame 1.
                if( port.getAutoPerformanceTuning() != perfTune )
                    perfSame = 0;
                if( port.getAL_fairness() != fairness )
                    fairSame = 0;
            }
        }

        // Mixed values show neither button selected, so applyPortProperties sees no choice for
        // this option unless the user picks one.
        if( perfSame == 0 )
        {
            // A ButtonGroup does not allow clearing its selected button, so both buttons leave the
            // group, are cleared, and rejoin with nothing selected.
            autoPerfButtonGroup.remove(autoPerfEnableButton);
            autoPerfButtonGroup.remove(autoPerfDisableButton);
            autoPerfEnableButton.setSelected(false);
            autoPerfDisableButton.setSelected(false);
            autoPerfButtonGroup.add(autoPerfEnableButton);
            autoPerfButtonGroup.add(autoPerfDisableButton);
        }
        else
        {
            // Only 1 maps to Enable; any other common value, such as 2, shows Disable.
            if( perfTune == 1 )
            {
                autoPerfEnableButton.setSelected(true);
                autoPerfDisableButton.setSelected(false);
            }
            else
            {
                autoPerfEnableButton.setSelected(false);
                autoPerfDisableButton.setSelected(true);
            }
        }

        // Same clearing steps as for auto tuning, applied to the fairness group.
        if( fairSame == 0 )
        {
            alFairnessButtonGroup.remove(alFairnessEnableButton);
            alFairnessButtonGroup.remove(alFairnessDisableButton);
            alFairnessEnableButton.setSelected(false);
            alFairnessDisableButton.setSelected(false);
            alFairnessButtonGroup.add(alFairnessEnableButton);
            alFairnessButtonGroup.add(alFairnessDisableButton);
        }
        else
        {
            if( fairness == 1 )
            {
                alFairnessEnableButton.setSelected(true);
                alFairnessDisableButton.setSelected(false);
            }
            else
            {
                alFairnessEnableButton.setSelected(false);
                alFairnessDisableButton.setSelected(true);
            }
        }
    }


    /**********************************************************************
     *creates the property panel 
     **********************************************************************/
    protected JPanel createPropertyPanel() 
    {
        // idPanel and autoPerfPanel are stored in fields as well as added here.
        JPanel p = new JPanel();
        p.setLayout(new GridBagLayout());

        // Built from the same blade and port list that updateRadioButtons reads.
        idPanel = properties.createIdPanel( blade, portList );
        autoPerfPanel = createAutoPerfPanel();

        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 2.0;
        c.weighty = 1.0;
        c.insets = new Insets(2, 2, 2, 2);
        p.add(idPanel, c);

        // The options panel goes in the row below the ID panel with the same constraints.
        c.gridy++;
        p.add(autoPerfPanel, c);
        return p;
    }


    /**********************************************************************
     *creates the auto performance tuning and AL fairness panel 
     **********************************************************************/
    public JPanel createAutoPerfPanel() 
    {
        JPanel p = new JPanel();
        p.setLayout(new GridBagLayout());
        // Grouping is done here, so this method must run before updateRadioButtons uses the
        // groups.
        autoPerfButtonGroup.add( autoPerfEnableButton );
        autoPerfButtonGroup.add( autoPerfDisableButton );

        alFairnessButtonGroup.add( alFairnessEnableButton );
        alFairnessButtonGroup.add( alFairnessDisableButton );

        GridBagConstraints c = new GridBagConstraints(); 
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0.0;
        c.weighty = 0.0;
        // Column 0 holds labels with no horizontal weight; columns 1 and 2 hold the Enable and
        // Disable buttons, which take the extra width.
        c.insets = new Insets(2, 2, 2, 10);
        p.add(autoPerfLabel, c);

        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(2, 20, 2, 10);
        p.add(autoPerfEnableButton, c);

        c.gridx = 2;
        c.insets = new Insets(2, 10, 2, 10);
        p.add(autoPerfDisableButton, c);

        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.insets = new Insets(2, 2, 2, 10);
        p.add(alFairnessLabel, c);

        c.gridx = 1;
        c.gridy = 1;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(2, 20, 2, 10);
        p.add(alFairnessEnableButton, c);

        c.gridx = 2;
        c.insets = new Insets(2, 10, 2, 10);
        p.add(alFairnessDisableButton, c);


        // After the two option rows, gridy becomes 2 for the caveat line spanning all three
        // columns.
        c.gridy++;
        c.gridx = 0;
        c.gridwidth = 3;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(5, 2, 5, 2);
        p.add( alFairnessCaveatLabel, c );

        // Row 3, again spanning three columns, holds the reset-to-default button.
        c.gridy++;
        c.gridx = 0;
        c.gridwidth = 3;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(5, 2, 5, 2);
        p.add(defaultButton, c);


        // A titled border frames the tuning, fairness, caveat and default controls as one group.
        p.setBorder( BorderFactory.createTitledBorder(
                FabricTreeControl.getResource("AdvPortPropertiesDialog.borderTitle") ) );


        return p;
    }


    /***************************************************************
     * Enable or disable all the controls in the property panel. 
     * **************************************************************/
    protected void enablePropertyPanel( boolean flag ) 
    {
        // Only the panel's controls change here; Apply and Cancel are switched separately through
        // properties.
        autoPerfLabel.setEnabled(flag);
        autoPerfEnableButton.setEnabled(flag);
        autoPerfDisableButton.setEnabled(flag);
        alFairnessLabel.setEnabled( flag );
        alFairnessEnableButton.setEnabled( flag );
        alFairnessDisableButton.setEnabled( flag );
        defaultButton.setEnabled( flag );
    }


    /***************************************************************
     * Enable/Disable all buttons in the property panel. 
     * **************************************************************/
    public void setEnabled( boolean flag )
    {
        // Overrides setEnabled so that resetDialog's setEnabled(true) enables the panel controls
        // instead of the whole dialog window.
        this.enablePropertyPanel( flag );
    }


    /***************************************************************
     * return the list of events to wait for after an update.
     * **************************************************************/
    protected Vector getEventList()
    {
        // Passed to WaitForUpdateDialog after a successful save as the single event type it waits
        // on.
        Vector vect = new Vector();
        vect.add( new Integer(419) );
        return vect;
    }


    /***************************************************************
     * Listen for information regarding the configuration of the S_Port.
     * **************************************************************/
    protected void registerForEvents()
    {
        // Handlers are named by the string, so renaming receiveChassisEvent must be matched here;
        // event types 438, 238, 237, 235 and 264 are the ones ApplyResponseHandler switches on.
        this.eventAdapter.registerEventHandler(438,
                "receiveChassisEvent"); 
        this.eventAdapter.registerEventHandler(238,
                "receiveChassisEvent"); 
        this.eventAdapter.registerEventHandler(237,
                "receiveChassisEvent"); 
        this.eventAdapter.registerEventHandler(235,
                "receiveChassisEvent"); 
        this.eventAdapter.registerEventHandler(264,
                "receiveChassisEvent"); 
    }


    /***************************************************************
     * Event response handler.
     * **************************************************************/
    public void receiveChassisEvent(ChassisEvent evt)
    {
        // On the first failed reply all handlers come off at once, so later replies from the same
        // sequence are not shown as well.
        if( !evt.isSuccessful() )
            this.unregisterForEvents();

        // The response is handled later on the event dispatch thread, because it shows popups and
        // changes Swing components whatever thread delivered the event.
        SwingUtilities.invokeLater( new ApplyResponseHandler(this, evt) );
    }


    /***************************************************************
     * Hide the dialog when the window is closed, unless an apply
     * is in progress.
     * **************************************************************/
    protected void processWindowEvent( WindowEvent e )
    {
        // A close request is honoured only while the cancel button is enabled; otherwise the
        // dialog stays open and keeps listening for replies.
        if( e.getID() == WindowEvent.WINDOW_CLOSING && properties.cancelButton.isEnabled() )
        {
            this.unregisterForEvents();
            this.setVisible( false );
        }
    }

    
    /***************************************************************
     * Unregister for all (if any) event processing.
     * **************************************************************/
    protected void unregisterForEvents()
    {
        // eventAdapter is set in the constructor and in resetDialog, so the null check matters
        // only if the adapter is never built.
        if( eventAdapter != null )
        {
            this.eventAdapter.unregisterEventHandler(438); 
            this.eventAdapter.unregisterEventHandler(238); 
            this.eventAdapter.unregisterEventHandler(239); 
            this.eventAdapter.unregisterEventHandler(237); 
            this.eventAdapter.unregisterEventHandler(235); 
            this.eventAdapter.unregisterEventHandler(236); 
            this.eventAdapter.unregisterEventHandler(264); 
        }
    }

     
    /***************************************************************
     * Return the localized equivilant of the passed PMI error.
     * **************************************************************/
    public String getFailedString( ErrorType error )
    {
        // Converts the error carried by a failed chassis event into the text placed in the failure
        // popups.
        return FabricTreeControl.translateErrorType(error);
    }


    /***************************************************************
     * Save/Apply the current PortProperties state. 
     *
     * return 1 for success, -1 if the user declines the warning
     * **************************************************************/
    protected int applyPortProperties()
    {
        // Flags are reset so a previous apply cannot leave stale values for ApplyLater and the
        // reply handler.
        this.waitingOnAutoPerfTuning = false;
        this.waitingOnRequestAdmin   = false;
        this.waitingOnReleaseAdmin   = false;


        // Encoding from the radio buttons: 1 for Enable, 2 for Disable, and -1 when neither button
        // of the pair is selected.
        int newAutoTune = -1;
        int newFairness = -1;

        // Example: Enable tuning and Disable fairness selected give newAutoTune 1 and newFairness
        // 2.
        if( this.autoPerfEnableButton.isSelected() )
            newAutoTune = 1;
        else if( this.autoPerfDisableButton.isSelected() )
            newAutoTune = 2;

        if( this.alFairnessEnableButton.isSelected() )
            newFairness = 1;
        else if( this.alFairnessDisableButton.isSelected() )
            newFairness = 2;


        // With both pairs blank nothing can be sent; returning 1 with the flag false makes
        // ApplyLater close the dialog.
        if( newAutoTune == -1 && newFairness == -1 ) //nothing happening here
        {
            this.waitingOnAutoPerfTuning = false;
            return 1;
        }

        FCPort port = null;
        // The first loop only detects whether any port differs from a chosen value; it stops at
        // the first port that does.
        int size = this.portList.size();
        for( int i = 0; i < size; i++ )
        {
            port = (FCPort)this.portList.elementAt(i);
            // Example: newAutoTune 1 against a port reporting 2 marks a change, and the warning
            // popup is then shown.
            if( newAutoTune != -1 && port.getAutoPerformanceTuning() != newAutoTune )
            {
                this.waitingOnAutoPerfTuning = true;
                break;
            }
            // A fairness difference sets the same flag as a tuning difference; one flag covers
            // both options.
            if( newFairness != -1 && port.getAL_fairness() != newFairness )
            {
                this.waitingOnAutoPerfTuning = true;
                break;
            }
        }

        //if any port would change,
        //display the warning dialog
        if( this.waitingOnAutoPerfTuning )
        {
            // The user may decline the warning; -1 then leaves the dialog open with its controls
            // untouched.
            if( !PopupDialog.showDialog( this, 
                    1, 
                    new QMultiLineLabel( this,
                        FabricTreeControl.getResource("AdvPortPropertiesDialog.warning"),
                        30 ) ) )
                return -1;
        }
        else
            return 1;

        //Tell S16 to open an admin window
        this.registerForEvents();
        // Event handlers are registered just above, before any request goes out, so no reply can
        // arrive unheard. The sequence is fixed: request admin, edit config, send each port
        // change, save, then activate and release admin. Each step's reply comes back through
        // receiveChassisEvent. Both casts require the blade to be a Sanbox2 and a Sanbox2, or a
        // ClassCastException is thrown.
        this.waitingOnRequestAdmin = true;
        this.blade.requestAdmin();

        //tell S16s to apply the selected change new values
        this.blade.editConfig();

        // Only ports whose values differ get a request; ports already matching both values are
        // skipped.
        for( int i = 0; i < size; i++ )
        {
            port = (FCPort)this.portList.elementAt(i);
            // A pair left blank keeps its -1, which counts as differing from any port value other
            // than -1, and that -1 is sent as is.
            if( newAutoTune != port.getAutoPerformanceTuning() ||
                    newFairness != port.getAL_fairness() )
                this.blade.applyAutoPerfTuning( port.getPortNumber(),
                        newAutoTune, 
                        newFairness );
        }

        //save the changes and close the admin
        this.waitingOnReleaseAdmin = true;
        // The flag is raised before saving so the reply to the combined activate and release step
        // can clear it.
        this.blade.saveConfig();
        this.blade.activateConfigAndReleaseAdmin();

        // Returns 1 here even though the blade replies are still pending; ApplyLater sees the flag
        // true and disables the controls while it waits.
        return 1;
    }


    /***************************************************************
     * ActionListener: Handle the behavior of the Apply button. 
     * **************************************************************/
    class ApplyButtonListener implements ActionListener 
    {
        /**
         * Holds the dialog passed in, which the constructor sets to this dialog.
         */
        AdvancedPortPropertiesDialogSanbox2 theDialog = null;

        public ApplyButtonListener(AdvancedPortPropertiesDialogSanbox2 d) 
        {
            theDialog = d;
        }

        public void actionPerformed(ActionEvent e) 
        {
            // Deferring the apply lets the button's own event finish before the warning popup and
            // the blade requests run.
            SwingUtilities.invokeLater( new ApplyLater( theDialog ) );
        }
    }


    /***************************************************************
     * Apply changes the port properties. 
     * **************************************************************/
    private class ApplyLater implements Runnable
    {
        AdvancedPortPropertiesDialogSanbox2 theDialog;

        public ApplyLater(AdvancedPortPropertiesDialogSanbox2 dialog)
        {
            theDialog = dialog;
        }

        public void run()
        {
            // Status 1 covers both the no-change case and the case where requests were sent; the
            // flag tells the two apart.
            int status = theDialog.applyPortProperties();
            if( status == 1 )
            {
                // Requests are in flight, so Apply, Cancel and the options are disabled until
                // ApplyResponseHandler re-enables them.
                if( AdvancedPortPropertiesDialogSanbox2.this.waitingOnAutoPerfTuning )
                {
                    AdvancedPortPropertiesDialogSanbox2.this.properties.disableButtons();
                    AdvancedPortPropertiesDialogSanbox2.this.enablePropertyPanel( false );
                }
                else
                {
                    // Nothing was sent, so the controls are restored and the dialog closes right
                    // away.
                    AdvancedPortPropertiesDialogSanbox2.this.unregisterForEvents();
                    AdvancedPortPropertiesDialogSanbox2.this.properties.enableButtons();
                    AdvancedPortPropertiesDialogSanbox2.this.enablePropertyPanel( true );
                    theDialog.setVisible( false );
                }
            }
        }
    }


    /***************************************************************
     * ActionListener: Handle the behavior of the Cancel button. 
     * **************************************************************/
    class CancelButtonListener implements ActionListener 
    {
        AdvancedPortPropertiesDialogSanbox2 theDialog = null;

        public CancelButtonListener(AdvancedPortPropertiesDialogSanbox2 d) 
        {
            theDialog = d;
        }

        public void actionPerformed(ActionEvent e) 
        {
            // Cancel removes the handlers, so replies to requests already sent are no longer
            // handled by this dialog.
            AdvancedPortPropertiesDialogSanbox2.this.unregisterForEvents();
            AdvancedPortPropertiesDialogSanbox2.this.properties.enableButtons();
            AdvancedPortPropertiesDialogSanbox2.this.enablePropertyPanel( true );
            theDialog.setVisible( false );
        }
    }


    /***************************************************************
     * ActionListener: Handle the behavior of the Default button.
     * **************************************************************/
    class DefaultButtonListener implements ActionListener 
    {
        AdvancedPortPropertiesDialogSanbox2 theDialog = null;

        public DefaultButtonListener(AdvancedPortPropertiesDialogSanbox2 d) 
        {
            theDialog = d;
        }

        public void actionPerformed(ActionEvent e) 
        {
            // Default state is tuning enabled and fairness disabled, which applyPortProperties
            // reads as 1 and 2.
            AdvancedPortPropertiesDialogSanbox2.this.autoPerfEnableButton.setSelected( true );
            AdvancedPortPropertiesDialogSanbox2.this.autoPerfDisableButton.setSelected( false );
            AdvancedPortPropertiesDialogSanbox2.this.alFairnessEnableButton.setSelected( false );
            AdvancedPortPropertiesDialogSanbox2.this.alFairnessDisableButton.setSelected( true );
        }
    }


    /***************************************************************
     * Response handler for the ADVANCED PROPERTIES DIALOG. Handles
     * the response for the apply button. Running on the event dispatch
     * thread.
     * **************************************************************/
    class ApplyResponseHandler implements Runnable
    {
        ChassisEvent evt     = null;
        AdvancedPortPropertiesDialogSanbox2 dialog = null;

        public ApplyResponseHandler(AdvancedPortPropertiesDialogSanbox2 dialog, ChassisEvent evt)
        {
            this.dialog = dialog;
            this.evt    = evt;
        }


        public void run()
        {
            // Event types not listed fall through with no action.
            switch( this.evt.getEventType() )
            {
                // Event type 238 answers the admin request; its failure shows the admin-failed
                // message and ends the apply before any further step.
                case 238:

                    // Cleared whether or not the request succeeded.
                    AdvancedPortPropertiesDialogSanbox2.this.waitingOnRequestAdmin = false;
                    if( !this.evt.isSuccessful() )
                    {
                        AdvancedPortPropertiesDialogSanbox2.this.unregisterForEvents();
                        PopupDialog.showDialog( dialog,
                                3,
                                StringUtilities.formatString(
                                    FabricTreeControl.getResource("PortPropertiesDialog.adminFailed"),
                                    new Object[] { AdvancedPortPropertiesDialogSanbox2.this.getFailedString( evt.getErrorType() ) } ) );
                        AdvancedPortPropertiesDialogSanbox2.this.properties.enableButtons();
                        AdvancedPortPropertiesDialogSanbox2.this.enablePropertyPanel( true );
                        this.dialog.setVisible( false );
                        return;
                    }

                    break;

                // Event type 235 answers the save; only a failure is acted on, with the
                // save-failed message.
                case 235:

                    if( !this.evt.isSuccessful() )
                    {
                        AdvancedPortPropertiesDialogSanbox2.this.unregisterForEvents();
                        PopupDialog.showDialog( dialog,
                                3,
                                StringUtilities.formatString(
                                    FabricTreeControl.getResource("PortPropertiesDialog.saveSwitchConfigFailed"),
                                    new Object[] { AdvancedPortPropertiesDialogSanbox2.this.getFailedString( evt.getErrorType() ) } ) );
                        AdvancedPortPropertiesDialogSanbox2.this.properties.enableButtons();
                        AdvancedPortPropertiesDialogSanbox2.this.enablePropertyPanel( true );
                        this.dialog.setVisible( false );
                        return;
                    }

                    break;

                // Event type 237 answers the edit request; a failure shows the edit-failed message
                // and closes the dialog.
                case 237:

                    if( !this.evt.isSuccessful() )
                    {
                        AdvancedPortPropertiesDialogSanbox2.this.unregisterForEvents();
                        PopupDialog.showDialog( dialog,
                                3,
                                StringUtilities.formatString(
                                    FabricTreeControl.getResource("PortPropertiesDialog.editSwitchConfigFailed"),
                                    new Object[] { AdvancedPortPropertiesDialogSanbox2.this.getFailedString( evt.getErrorType() ) } ) );
                        AdvancedPortPropertiesDialogSanbox2.this.properties.enableButtons();
                        AdvancedPortPropertiesDialogSanbox2.this.enablePropertyPanel( true );
                        this.dialog.setVisible( false );
                        return;
                    }

                    break;

                // Event type 264 is the last reply expected in the sequence, so both of its
                // branches close this dialog.
                case 264:

                    // Cleared on success and on failure alike.
                    AdvancedPortPropertiesDialogSanbox2.this.waitingOnReleaseAdmin = false;
                    if( !this.evt.isSuccessful() )
                    {
                        AdvancedPortPropertiesDialogSanbox2.this.unregisterForEvents();
                        PopupDialog.showDialog( this.dialog,
                                3,
                                StringUtilities.formatString(
                                    FabricTreeControl.getResource("PortPropertiesDialog.saveAndActivateSwitchConfigFailed"), 
                                    new Object[] { AdvancedPortPropertiesDialogSanbox2.this.getFailedString( evt.getErrorType() ) } ) );
                        AdvancedPortPropertiesDialogSanbox2.this.properties.enableButtons();
                        AdvancedPortPropertiesDialogSanbox2.this.enablePropertyPanel( true );
                        this.dialog.setVisible( false );
                    }
                    else
                    {
                        // Handlers are removed before the wait dialog appears, so later events no
                        // longer reach this dialog.
                        AdvancedPortPropertiesDialogSanbox2.this.unregisterForEvents();
                        AdvancedPortPropertiesDialogSanbox2.this.properties.enableButtons();
                        AdvancedPortPropertiesDialogSanbox2.this.enablePropertyPanel( true );
                        // The wait dialog watches the blade for the event list returned by
                        // getEventList.
                        WaitForUpdateDialog d = 
                            WaitForUpdateDialog.getInstance( 
                                    AdvancedPortPropertiesDialogSanbox2.this.frame, 
                                    AdvancedPortPropertiesDialogSanbox2.this.blade,
                                    AdvancedPortPropertiesDialogSanbox2.this.getEventList(), 
                                    FabricTreeControl.getResource("PortPropertiesDialog.updating") ); 
                        // This dialog is hidden before the wait dialog is shown.
                        this.dialog.setVisible( false );
                        d.setVisible( true );
                    }

                   break;
           
                // Event type 438 answers a per-port change request; a failure shows the
                // auto-tuning error, while success only clears the flag.
                case 438:

                    // Cleared for every reply of this type, so the flag no longer marks an apply
                    // in progress once one arrives.
                    AdvancedPortPropertiesDialogSanbox2.this.waitingOnAutoPerfTuning = false;
                    if( !this.evt.isSuccessful() )
                    {
                        AdvancedPortPropertiesDialogSanbox2.this.unregisterForEvents();
                        PopupDialog.showDialog( this.dialog,
                                3,
                                StringUtilities.formatString(
                                    FabricTreeControl.getResource("AdvPortPropertiesDialog.autoPerfError"), 
                                    new Object[] { AdvancedPortPropertiesDialogSanbox2.this.getFailedString( evt.getErrorType() ) } ) );
                        AdvancedPortPropertiesDialogSanbox2.this.properties.enableButtons();
                        AdvancedPortPropertiesDialogSanbox2.this.enablePropertyPanel( true );
                        this.dialog.setVisible( false );
                    }
                    break;
            }
        }
    }

}

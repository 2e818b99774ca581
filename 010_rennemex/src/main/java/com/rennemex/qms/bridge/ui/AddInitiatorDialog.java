/*
 * Shows a dialog that collects one new bridge initiator through a single-panel wizard: either
 * iSCSI (name, alias and IP address) or Fibre Channel (node and port WWN), chosen by a checkbox.
 * The info panel listens to every text field, copies each edit into the wizard's data model under
 * "Initiator.*" keys, and enables Forward only when the current mode's values are complete. On
 * finish, the wizard reads those keys according to the dialog's fiSCSIInitiator flag and builds
 * the initiator. It saves the initiator's fields as numbered properties and attaches it to every
 * LUN on the other kind of port. It then adds the initiator to the bridge, bumps the saved count
 * and notifies the one registered client. The dialog hides and disposes itself when a bridge with
 * the same name reports a disconnect.
 */
package com.rennemex.qms.bridge.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.bridge.Bridge;
import com.rennemex.qms.bridge.BridgeConnectionListener;
import com.rennemex.qms.bridge.BridgeConnectionManager;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgeInitiator;
import com.rennemex.qms.bridge.BridgeLUN;
import com.rennemex.qms.bridge.BridgePort;
import com.rennemex.qms.bridge.BridgeTarget;
import com.rennemex.qms.bridge.BridgeTreeControl;
import com.rennemex.qms.bridge.FCBridgeInitiator;
import com.rennemex.qms.bridge.IPAddr;
import com.rennemex.qms.bridge.IscsiInitiator;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.ui.wizard.JWizard;
import com.rennemex.qms.hba.ui.wizard.PropertyDataModel;
import com.rennemex.qms.hba.ui.wizard.WizardImage;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.util.QMSJHelp;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * The dialog itself.  This includes the Add Initiator wizard.
 */


public class AddInitiatorDialog
    extends JDialog implements BridgeConnectionListener
{

    /**
     * Key of the only wizard panel; the wizard uses it both to register the info panel and to look
     * up that panel's help topic, so the two must stay equal.
     */
    public final String WIZARD_ADDINITIATOR_INFORMATION_PANEL = new String("information");

    private Bridge m_Bridge = null;

    private AddInitiatorWizard m_AddInitiatorWizard = null;
    private AddInitiatorWizardInfoPanel m_infoPanel;
    private BridgeConnectionManager m_Connections = BridgeConnectionManager.instance();
    /**
     * Starts true to match the checkbox, which starts selected; actionPerformed keeps it in step,
     * and uiRequestFinish reads it to decide which model keys to read and which ports to walk.
     */
    private boolean fiSCSIInitiator = true;
    /**
     * Only one client is held. uiRequestFinish calls it when one is registered.
     */
    private UpdatedPresentationChanges changeClient = null;



    /**
     * The bridge must be stored before the wizard is built, because uiRequestFinish and the panel
     * both reach it through this dialog.
     */
    public AddInitiatorDialog ( Frame frame, String title, boolean bModal, Bridge bridge )
        throws HeadlessException
    {

        super( frame, title, bModal );

        m_Bridge = bridge;

        // Building the wizard also creates the info panel, stores it in m_infoPanel and hooks a
        // window listener onto this dialog, so nothing may use m_infoPanel before this line.
        m_AddInitiatorWizard = new AddInitiatorWizard( this );

        getContentPane().add( BorderLayout.CENTER, m_AddInitiatorWizard );
        // Places the dialog at (100, 100) with a size of 600 by 400 pixels.
        setBounds( 100, 100, 600, 400 );

    } // AddInitiatorDialog constructor

    /**
    * implement the BridgeConnectionListener interface
    */
    public void bridgeConnected( Bridge bridge )
    {
    } // bridgeConnected

    public void bridgeDisconnected( Bridge bridge )
    {
        // Names are compared ignoring case, so a disconnect for "VIRTUAL" closes a dialog opened
        // for "virtual"; any other bridge is ignored.
        if ( bridge.getBridgeName().equalsIgnoreCase( m_Bridge.getBridgeName() ))
        {
            this.setVisible( false );
            this.dispose();
        }
    } // bridgeDisconnected

    /**
     * Static, so it reaches the dialog's fields and panel only through the explicit dialog
     * reference passed in.
     */
    static class AddInitiatorWizard
        extends JWizard
    {

        private final String CLASS_NAME = "AddInitiatorWizard";

        private Hashtable m_htWizardHelp = null;

        public boolean m_bUserCanceledOperation = false;
        public boolean m_bUserFinishedOperation = false;
		private final AddInitiatorDialog dialog;


        public AddInitiatorWizard ( AddInitiatorDialog dialog )
        {
            this.dialog = dialog;
            // The panel is created here and stored on the dialog before addPanel registers it
            // under the information key.
            dialog.m_infoPanel = new AddInitiatorWizardInfoPanel( dialog );

            add( "West", new WizardImage( SkinConstants.Config_WIZARD_IMAGE, false ) );

            addPanel( dialog.WIZARD_ADDINITIATOR_INFORMATION_PANEL, dialog.m_infoPanel );

            setFirst();

            // The step has no page of its own: it opens the bridge help's contents.
            m_htWizardHelp = new Hashtable();
            m_htWizardHelp.put( dialog.WIZARD_ADDINITIATOR_INFORMATION_PANEL, "index.html" );

        } // AddInitiatorWizard constructor


        public boolean isCanceled()
        {
            return m_bUserCanceledOperation;
        }

        public boolean isFinished()
        {
            return m_bUserFinishedOperation;
        }

        protected void uiRequestFinish()
        {
            // Reads the number of initiators already saved, defaulting to "0" when the property is
            // absent. A non-numeric stored value throws NumberFormatException before anything is
            // built.
            int numberInitiators = Integer.parseInt( Utilities.getProperty( BridgeConstants.getString( "Number_Initiators" ), "0" ) );
            BridgeInitiator initiator = null;
            BridgePort[] ports;
            Vector targets;

            // The mode comes from the dialog flag that the checkbox sets, not from which model
            // keys happen to hold values.
            if ( dialog.fiSCSIInitiator == true ) // we are making an iSCSI initiator
            {
                // These values were put into the model by the panel's changedUpdate; the IP entry
                // is cast straight to IPAddr.
                String name = (String) getModel().getValue( "Initiator.Name" );
                IPAddr ip   = (IPAddr) getModel().getValue( "Initiator.IPAddress" );
                String alias = (String) getModel().getValue( "Initiator.Alias" );

                Trace.warn( "IP Address:  " + ip.getDottedIPAddress() + "." );
                Trace.warn( "iSCSI Name:  " + name + "." );
                Trace.warn( "iSCSI Alias:  " + alias + "." );

                // The new initiator object is shared: the same instance goes into every LUN list
                // below and into the bridge.
                initiator = new IscsiInitiator( 0,0,0,false );
                ((IscsiInitiator) initiator).setIpAddr( ip );
                ((IscsiInitiator) initiator).setIscsiAlias( alias.trim() );
                ((IscsiInitiator) initiator).setIscsiName( name.trim() );

                // Builds the property prefix from the "iscsi" resource string and the current
                // count. For example, with count 2 the prefix ends in "2", and each field key
                // appends its own suffix. Name and alias are saved untrimmed, while the initiator
                // object gets trimmed copies.
                String s = BridgeConstants.getString ( "iscsi" ) + String.valueOf( numberInitiators );
                Utilities.setProperty( s + BridgeConstants.getString( "initiator_name" ), name );
                Utilities.setProperty( s + BridgeConstants.getString( "initiator_alias" ), alias );
                Utilities.setProperty( s + BridgeConstants.getString( "initiator_ip" ), ip.getDottedIPAddress() );

                // add new initiator to the LUNs of all targets on the FC ports
                ports = dialog.m_Bridge.getFCPortList();
                // An iSCSI initiator is attached to every LUN of every real target on each FC
                // port, walking ports, then targets, then LUNs.
                for ( int i = 0; i < ports.length; i++ )
                {
                    targets = ports[ i ].getRealTargetList();
                    for ( int t = 0; t < targets.size(); t++ )
                    {
                        BridgeLUN[] luns = ((BridgeTarget) targets.get( t )).getLUNList();
                        for ( int j = 0; j < luns.length; j++ )
                        {
                            luns[ j ].getRealInitiatorList().add( initiator );
                        }
                    }
                }
            }


            else // we are making a FC initiator
            {
                String nodeWWN = (String) getModel().getValue( "Initiator.NodeWWN" );
                String portWWN = (String) getModel().getValue( "Initiator.PortWWN" );


                // The same shared-instance rule applies for FC initiators; the zero and false
                // arguments match the iSCSI case.
                initiator = new FCBridgeInitiator( 0,0,0,false );
                ((FCBridgeInitiator) initiator).setNodeWWN( nodeWWN );
                ((FCBridgeInitiator) initiator).setPortWWN( portWWN );

                // Only the two WWNs are saved for an FC initiator, under a prefix from the "fc"
                // resource string plus the same count.
                String s = BridgeConstants.getString ( "fc" ) + String.valueOf( numberInitiators );
                Utilities.setProperty( s + BridgeConstants.getString( "initiator_nodewwn" ), nodeWWN );
                Utilities.setProperty( s + BridgeConstants.getString( "initiator_portwwn" ), portWWN );


                // add new initiator to the LUNs of all targets on the iSCSI ports
                ports = dialog.m_Bridge.getIscsiPortList();
                // Mirror of the iSCSI case: an FC initiator is attached to every LUN on the iSCSI
                // ports' targets.
                for ( int i = 0; i < ports.length; i++ )
                {
                    targets = ports[ i ].getRealTargetList();
                    for ( int t = 0; t < targets.size(); t++ )
                    {
                        BridgeLUN[] luns = ((BridgeTarget) targets.get( t )).getLUNList();
                        for ( int j = 0; j < luns.length; j++ )
                        {
                            luns[ j ].getRealInitiatorList().add( initiator );
                        }
                    }
                }
            }

            // The bridge receives the same object already placed in the LUN lists.
            dialog.m_Bridge.addInitiator( initiator );

            // The count is raised only after the fields are saved, so the next finish uses the
            // next index. iSCSI and FC share one counter, so prefixes interleave, for example
            // iscsi0, fc1, iscsi2, and the saved count becomes 3.
            String string = BridgeConstants.getString ( "Number_Initiators" );
            numberInitiators++;
            Utilities.setProperty( string, String.valueOf( numberInitiators ) );

            // Notified only if a client is registered.
            if ( dialog.changeClient != null )
                dialog.changeClient.updatedPresentationChanges( dialog.m_Bridge, initiator, 2 );

        } // uiRequestFinish


        /**
         * Does nothing when the help system is not ready. Otherwise it shows the topic mapped to
         * the current panel and reports an error dialog only if displayTopic returns false.
         */
        protected void uiRequestHelp()
        {

            final String strTrace = CLASS_NAME + ".uiRequestHelp";
            String strCurrentPanel = null;
            QMSJHelp help = null;

            Trace.traceAt( Trace.LEVEL_LOW, "IN " + strTrace + "." );

            help = new QMSJHelp();

            if ( help.isReady() )
            {
                // Map the help to the current panel.
                strCurrentPanel = this.getManager().getCurrent();
                // The topic set is named by the bridge tree control's tree name, and the page
                // comes from m_htWizardHelp.
                if ( !help.displayTopic(
                          BridgeTreeControl.instance().getTreeName(),
                          (String) m_htWizardHelp.get( strCurrentPanel )) )
                {
                    Trace.warn( "Unable to display topic:  " +
                                 (String) m_htWizardHelp.get( strCurrentPanel ) + "." );
                    JOptionPane.showMessageDialog( this, HBAConstants.getString( "Topic_Not_Displayed" ),
                                                    HBAConstants.getString( "Online_Help_Topic" ),
                                                    JOptionPane.ERROR_MESSAGE );
                }
            }

        } // uiRequestHelp

    } // inner class AddInitiatorWizard



    /**
     * One panel serves both modes: the first text field holds the iSCSI name or the node WWN, and
     * the second holds the alias or the port WWN, depending on the checkbox.
     */
    public static class AddInitiatorWizardInfoPanel
        extends WizardPanel implements DocumentListener, TextEntryListener, ActionListener
    {

        private JCheckBox m_Beacon;
        private JLabel m_InitiatorNameLabel;
        private JLabel m_InitiatorIPAddressLabel;
        private JLabel m_InitiatorAliasLabel;
        JTextField m_InitiatorTextLabel;
        private IPField m_IPAddressField;
        private JTextField m_InitiatorAliasTextLabel;
		private final AddInitiatorDialog dialog;

        public AddInitiatorWizardInfoPanel ( AddInitiatorDialog dialog )
        {
            super( BridgeConstants.getString( "AddInitiatorWizardInfoPanelHeader" ),
                   BridgeConstants.getString( "AddInitiatorWizardInfoPanelText.1" ) +
                   BridgeConstants.getString( "AddInitiatorWizardInfoPanelText.2" ) );

            this.dialog = dialog;

            // This checkbox is the mode switch: selected means iSCSI and cleared means FC.
            m_Beacon                = new JCheckBox( "iSCSI Initiator" );
            m_InitiatorNameLabel    = new JLabel ( "Initiator name" );
            m_InitiatorIPAddressLabel = new JLabel ( "Initiator IP address" );
            m_InitiatorAliasLabel = new JLabel( "Initiator alias (iSCSI)" );
            m_InitiatorTextLabel    = new JTextField ( 20 );
            m_IPAddressField        = new IPField();
            m_InitiatorAliasTextLabel = new JTextField( 20 );

            // Two-column grid, with labels in column 0 and inputs in column 1; the checkbox sits
            // alone in row 0.
            JPanel center = new JPanel( new GridBagLayout() );
            GridBagConstraints gbx = new GridBagConstraints();
            gbx.gridheight = 1;
            gbx.gridwidth  = 1;
            gbx.anchor = GridBagConstraints.WEST;
            gbx.fill = GridBagConstraints.HORIZONTAL;

            gbx.gridx = 0;
            gbx.gridy = 0;
            center.add( m_Beacon, gbx );
            m_Beacon.setSelected( true );

            // The insets and padding are set after the checkbox is added, so only the label and
            // field rows get them.
            gbx.insets = new Insets( 10,10,10,10 );
            gbx.ipadx = 0;
            gbx.ipady = 4;

            gbx.gridy++;
            center.add ( m_InitiatorNameLabel, gbx );

            gbx.gridx = 1;
            center.add ( m_InitiatorTextLabel, gbx );

            gbx.gridx = 0;
            gbx.gridy++;
            center.add ( m_InitiatorIPAddressLabel, gbx );
            gbx.gridx = 1;
            // Gives the IP field at least the text field's preferred size, so the grid keeps the
            // two inputs the same width.
            m_IPAddressField.setMinimumSize(m_InitiatorTextLabel.getPreferredSize());
            center.add ( m_IPAddressField, gbx );

            gbx.gridx = 0;
            gbx.gridy++;
            center.add ( m_InitiatorAliasLabel, gbx );
            gbx.gridx = 1;
            center.add ( m_InitiatorAliasTextLabel, gbx );


            // Every part of the IP field, plus the name and alias fields, feeds the same
            // changedUpdate. Bad IP entries arrive separately through invalidEntry.
            m_IPAddressField.addTextEntryListener( this );
            for ( int i = 0; i < m_IPAddressField.getWholeNumberFields().length; i++ )
                m_IPAddressField.getWholeNumberFields()[ i ].getDocument().addDocumentListener( this );
            m_InitiatorTextLabel.getDocument().addDocumentListener( this );
            m_InitiatorAliasTextLabel.getDocument().addDocumentListener( this );

            m_Beacon.addActionListener( this );
            // Each time the dialog is activated, focus returns to the first text field.
            dialog.addWindowListener( new WindowAdapter()
                                {
                                    public void windowActivated( WindowEvent e )
                                    {
                                        m_InitiatorTextLabel.requestFocusInWindow();
                                    }
                                } );
            add( BorderLayout.CENTER, center );
        } // constructor

        /**
         * The event's entry tells the shared error dialog which field to name in its message.
         */
        public void invalidEntry( TextEntryEvent e )
        {
            // showIPEntryError takes in which field to refer to in the
            // error message.
            BridgeTreeControl.instance().showIPEntryError( e.getEntry() );
        }

        /**
         * Copies the edited field into the model key for the current mode, then rechecks whether
         * Forward may be enabled. The IP address is picked up when the name, the alias or the
         * address itself changes.
         */
        public void changedUpdate( DocumentEvent event )
        {
            Document document = event.getDocument();

            // In iSCSI mode the first field fills "Initiator.Name"; in FC mode it fills
            // "Initiator.NodeWWN".
            if ( ( document == m_InitiatorTextLabel.getDocument() ) && ( m_InitiatorTextLabel.getText() != "" ) )
            {
                if ( m_Beacon.isSelected() )
                {
                    getDataModel().setValue( "Initiator.Name", m_InitiatorTextLabel.getText() );
                    // The address is copied only when getAddress(null) yields a non-null value, so
                    // an incomplete address leaves any earlier model value in place.
                    if ( m_IPAddressField.getAddress( null ) != null )
                    {
                        getDataModel().setValue( "Initiator.IPAddress", m_IPAddressField.getAddress( null ));
                    }
                }
                else
                {
                    getDataModel().setValue( "Initiator.NodeWWN", m_InitiatorTextLabel.getText() );
                }

            }

            // An address part left empty while it is retyped is picked up once it holds a number.
            if ( m_Beacon.isSelected() && document.getLength() > 0
                 && document != m_InitiatorTextLabel.getDocument() && document != m_InitiatorAliasTextLabel.getDocument() )
            {
                // Any document other than the name or alias belongs to an IP part. This branch
                // stores whatever getAddress(null) returns, null included, and it never runs in FC
                // mode.
                getDataModel().setValue( "Initiator.IPAddress", m_IPAddressField.getAddress( null ));
            }

            if ( ( document == m_InitiatorAliasTextLabel.getDocument() ) && ( m_InitiatorAliasTextLabel.getText() != "" ) )
            {
                // In iSCSI mode the second field fills "Initiator.Alias"; in FC mode it fills
                // "Initiator.PortWWN".
                if ( m_Beacon.isSelected() )
                {
                    getDataModel().setValue( "Initiator.Alias", new String (m_InitiatorAliasTextLabel.getText() ));
                    if ( m_IPAddressField.getAddress( null ) != null )
                    {
                        getDataModel().setValue( "Initiator.IPAddress", m_IPAddressField.getAddress( null ));
                    }
                }
                else
                {
                    getDataModel().setValue( "Initiator.PortWWN", m_InitiatorAliasTextLabel.getText() );
                }

            }



            // Forward is enabled here when the fields are complete and disabled otherwise.
            if ( m_Beacon.isSelected() )          // Am making an iSCSI initiator?
            {
                // Forward requires all three iSCSI keys to be present and not equal to "". For
                // example, with a name and address typed but no alias, Forward stays disabled.
                if ( getDataModel().hasValue("Initiator.Name")
                     && getDataModel().hasValue("Initiator.Alias")
                     && getDataModel().hasValue("Initiator.IPAddress")
                     && !(getDataModel().getValue("Initiator.Name").equals("") )
                     && !(getDataModel().getValue("Initiator.Alias").equals(""))
                     && !(getDataModel().getValue("Initiator.IPAddress").equals("" )))
                {
                    enableMoveForward( true );
                }
                else
                {
                    enableMoveForward( false );
                }
            }
            else                              // No, it's an FC initiator
            {
                // FC validity checks the live text of both fields with isValidWWN rather than the
                // model values, and the model keys must also exist.
                if (  getDataModel().hasValue("Initiator.NodeWWN")
                      && getDataModel().hasValue("Initiator.PortWWN")
                      && dialog.isValidWWN( m_InitiatorTextLabel.getText() )
                      && dialog.isValidWWN( m_InitiatorAliasTextLabel.getText() ) )
                {
                    // Printed on every edit while both WWNs are valid, alongside enabling Forward
                    // and firing the model's change event.
                    System.out.println( "Valid WWN" );
                    enableMoveForward( true );
                    ((PropertyDataModel)getDataModel()).fireChangeEvent();
                }
                else
                {
                    enableMoveForward( false );
                }
            }

        } // changedUpdate

        /**
         * Insertions and removals go through the same logic, so Forward is rechecked on every
         * keystroke.
         */
        public void insertUpdate( DocumentEvent event )
        {
            changedUpdate( event );
        }

        /**
         * Deleting text can disable Forward again, since the same checks run.
         */
        public void removeUpdate( DocumentEvent event )
        {
            changedUpdate( event );
        }

        /**
         * Only the mode checkbox is handled; other sources are ignored.
         */
        public void actionPerformed( ActionEvent e )
        {

            Object src = e.getSource();

            if ( src == m_Beacon )
            {
                if ( m_Beacon.isSelected() ) // Change the labels and show the IP field
                {
                    m_Beacon.setSelected(true);
                    m_InitiatorNameLabel.setText( "Initiator name" );
                    m_InitiatorAliasLabel.setText( "Initiator alias (iSCSI)" );
                    // The IP label and field are shown only in iSCSI mode.
                    m_InitiatorIPAddressLabel.setVisible(true);
                    m_IPAddressField.setVisible(true);
                    // Clearing the fields can fire removeUpdate and re-run changedUpdate. The
                    // Forward disable and model reset below come afterwards so they override
                    // anything those events wrote.
                    m_InitiatorTextLabel.setText( "" );
                    m_InitiatorAliasTextLabel.setText( "" );
                    dialog.fiSCSIInitiator = true;
                    m_InitiatorTextLabel.requestFocusInWindow();

                }

                else                      // Change the labels and hide the IP field
                {
                    m_Beacon.setSelected( false );
                    m_InitiatorNameLabel.setText( "Node WWN address" );
                    m_InitiatorAliasLabel.setText( "Port WWN address" );
                    // In FC mode the IP label and field are hidden, and the labels are renamed for
                    // the two WWNs.
                    m_InitiatorIPAddressLabel.setVisible(false);
                    m_IPAddressField.setVisible(false);
                    m_InitiatorTextLabel.setText( "" );
                    m_InitiatorAliasTextLabel.setText( "" );
                    // Records FC mode for uiRequestFinish.
                    dialog.fiSCSIInitiator = false;
                    m_InitiatorTextLabel.requestFocusInWindow();


                }
                // Forward stays off until the new mode's fields are filled again.
                enableMoveForward( false );

                // Only keys that already exist are reset to "", so values typed in the previous
                // mode cannot satisfy the new mode's checks. Keys never set stay absent.
                if ( getDataModel().hasValue("Initiator.Name") )
                    getDataModel().setValue("Initiator.Name", "");

                if ( getDataModel().hasValue("Initiator.Alias") )
                    getDataModel().setValue("Initiator.Alias", "");

                if ( getDataModel().hasValue("Initiator.IPAddress" ) )
                    getDataModel().setValue("Initiator.IPAddress", "");

                if ( getDataModel().hasValue("Initiator.NodeWWN") )
                    getDataModel().setValue("Initiator.NodeWWN", "");

                if ( getDataModel().hasValue("Initiator.PortWWN") )
                    getDataModel().setValue("Initiator.PortWWN", "");
            }
        } // actionPerformed

    } // inner class AddInitiatorWizardInfoPanel

    /**
     * Accepts eight two-digit hex groups joined by hyphens: 8 × 2 + 7 = 23 characters. For
     * example, "20-00-00-e0-8b-05-05-04" passes, while the same digits joined by colons form one
     * 23-character token and fail the two-character check.
     */
    public boolean isValidWWN( String wwn )
    {
        if ( wwn.length() == 23 )
        {
            StringTokenizer st = new StringTokenizer( wwn, "-" );
            while( st.hasMoreTokens() )
            {
                String t = st.nextToken();
                if ( t.length() != 2 )
                    return false;
                try
                {
                    // Called only to test the token; a NumberFormatException means a non-hex
                    // character.
                    Integer.parseInt( t, 16 );
                }
                catch ( NumberFormatException nf )
                {
                    return false;
                }
            }
        }
        else
            return false;

        return true;
    } // isValidWWN


    /**
     * Only one client is held; registering another replaces the first.
     */
    public void registerForPresentationChangeUpdates( UpdatedPresentationChanges update )
    {
        changeClient = update;

    } // registerForPresentationChangeUpdates

    public void deregisterForPresentationChangeUpdates( UpdatedPresentationChanges update )
    {
        // Clears the client whatever argument is passed, even a client that was never registered.
        changeClient = null;

    } // deregisterForPresentationChangeUpdates


    /**
     * Standalone launcher: opens the dialog for a bridge named "virtual" over a centered frame.
     */
    public static void main( String[] args )
    {
        JFrame frame = new JFrame();

        frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
        frame.setSize( 630, 430 );

        Dimension frameSize = frame.getSize();
        Dimension screenSize = frame.getToolkit().getScreenSize();

        // Centers the frame; for a 1920 × 1080 screen and a 630 × 430 frame, the corner lands at
        // (645, 325).
        frame.setLocation( (screenSize.width - frameSize.width) / 2,
                           (screenSize.height - frameSize.height) / 2 );

        AddInitiatorDialog dlg = new AddInitiatorDialog( frame, "Manual Add Initiator", true,
                                                         new Bridge("virtual"));
        // The dialog is modal, so this call blocks until it closes, and only then is the frame
        // disposed.
        dlg.setVisible( true );

        frame.dispose();
    } // main

	} // outer class AddInitiatorDialog

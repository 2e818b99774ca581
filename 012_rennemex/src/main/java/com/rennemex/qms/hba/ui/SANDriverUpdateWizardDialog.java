/*
 * Runs a Swing wizard that installs adapter driver packages on connected Windows, Solaris and
 * Linux hosts, in five fixed steps: choose hosts, choose a driver file per adapter, confirm, run
 * the update and watch its status, finish. The host step fills the dialog's
 * m_SelectedHostListVector, FileTableModel turns that into the flat m_AdapterList, and the file
 * step records each adapter's chosen File in m_SelectedImageFileHashMap. The status step reads all
 * three to count the hosts it expects replies from, then starts requests whose replies come back
 * to one ComResponse handler per platform. Those handlers build and post follow-up requests, log
 * to a shared text area and count replies in m_NumberOfHostsUpdated until it equals
 * m_NumberOfHostsToUpdate, which turns the navigation buttons back on. The wizard must build the
 * file step before the status step, because the status panel's constructor reads
 * m_FileTableModelOuter, which the file panel's constructor sets.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.HBATreeControl;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedAgentVersions;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.DriverData_V2;
import com.rennemex.qms.hba.rpc.DriverUpdateRequest;
import com.rennemex.qms.hba.rpc.DriverUpdateRequest_V2;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.Security;
import com.rennemex.qms.hba.ui.wizard.DataCollectionModel;
import com.rennemex.qms.hba.ui.wizard.JWizard;
import com.rennemex.qms.hba.ui.wizard.PropertyDataModel;
import com.rennemex.qms.hba.ui.wizard.WizardImage;
import com.rennemex.qms.hba.ui.wizard.WizardPanel;
import com.rennemex.ui.ExtensionFilter;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.SortControl;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.QMSJHelp;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

/**
 * Dialog shell that holds the state every wizard step shares; each static nested panel keeps a
 * reference to it and reads or writes its fields directly instead of going through accessors. As a
 * ConnectionListener it stays registered with the ConnectionManager singleton from construction
 * until dispose or finalize removes it.
 */
public class SANDriverUpdateWizardDialog extends JDialog implements ConnectionListener
    {
    // Wizard Panels' and HBA Tree's Name Strings
    public final String     WIZARD_HOST_SELECTION_PANEL = HBAConstants.getString("SAN_DriverUpdate_Wizard_Host_Selection_Step");
    /**
     * Each step name is used three ways: as the key given to addPanel, as a node in the setNext
     * flow, and as the key of the wizard's help table, which uiRequestHelp looks up by the name
     * getManager().getCurrent() returns.
     */
    public final String     WIZARD_FILE_SELECTION_PANEL = HBAConstants.getString("SAN_DriverUpdate_Wizard_File_Selection_Step");
    public final String     WIZARD_CONFIRM_PANEL        = HBAConstants.getString("SAN_DriverUpdate_Wizard_Confirm__Step");
    public final String     WIZARD_STATUS_PANEL         = HBAConstants.getString("SAN_DriverUpdate_Wizard_Status_Step");
    public final String     WIZARD_FINISH_PANEL         = HBAConstants.getString("SAN_DriverUpdate_Wizard_Finish_Step");
    /**
     * Only used as the successor of the finish step in the flow, so the wizard has no step after
     * finish.
     */
    public final String     WIZARD_NULL_PANEL           = new String("");


    private int[]               m_Indices       = null;
    private int                 m_SortColumn    = -1;
    private boolean             m_SortAscend;

    /**
     * Shared host cursor. The status step resets it to null and moves it while walking
     * m_AdapterList to spot host changes, the file step sets it to the host of the adapter it is
     * about to handle, and the Solaris reply handler reads it to pick the package name, so its
     * value there depends on which of these ran last.
     */
    Host        m_Host = null;
    /**
     * Security context cached between Windows update replies. Its acReserved array holds the name
     * of the host it was taken for, so later adapters of that same host reuse its password without
     * a prompt; the status step clears it each time it is shown.
     */
    private Security m_security = null;
    /**
     * Adapter last picked in the file step. The Windows reply handler reads its hardware type for
     * the version check, and the Solaris and Linux handlers read its current driver version,
     * rather than using the adapter the reply carries.
     */
    Adapter     m_Adapter = null;

    // List of hosts
    Vector          m_SelectedHostListVector = new Vector( );
    /**
     * Flat list of the adapters of every selected host, host by host in selection order.
     * FileTableModel.getRowCount replaces it with a freshly built Vector on each call, so code
     * must re-read this field instead of holding on to an older Vector.
     */
    Vector          m_AdapterList = new Vector( );
    private Vector          m_SelectedAdapterVector = null;
    /**
     * Maps each adapter to the driver File chosen for it. Besides files picked in the file step,
     * FileTableModel.getValueAt stores a File named Unsupported for adapters it rejects, so a
     * non-null entry does not by itself mean a real file was chosen.
     */
    private HashMap m_SelectedImageFileHashMap = new HashMap( );

    ConfigWizardUtilities   utilities;
    /**
     * Connection singleton; it supplies the host list for the host step and the wizard model, and
     * holds this dialog as a listener until dispose or finalize removes it.
     */
    private ConnectionManager m_Connections =  ConnectionManager.instance();

    // Did user make changes?
    private boolean m_bChangesMade = false;

    // Adapter Subsystem ID's
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
    
    // was file selected
    private boolean m_bFileSelected = false;
    
    /**
     * Count of replies the status step's handlers have received, set to a new Integer of zero each
     * time that step is shown. Each handler replaces it with a new Integer after a reply and
     * compares the result with m_NumberOfHostsToUpdate.
     */
    private Integer    m_NumberOfHostsUpdated = null;
    /**
     * Number of distinct hosts the status step expects replies for, counted before any request is
     * issued; when the reply count equals it, both navigation buttons are switched back on.
     */
    private int m_NumberOfHostsToUpdate = 0;
    
    /**
     * Set by the file selection panel's constructor so the status panel can read each adapter's
     * driver cell; the wizard constructor builds the file panel before the status panel, so the
     * field is set by the time the status panel reads it.
     */
    public FileTableModel m_FileTableModelOuter = null;

    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    
    /**
     * Wizard created in the constructor; isCanceled and isFinished report its flags, which its
     * cancel and finish hooks set just before disposing this dialog.
     */
    private SANDriverUpdateWizard m_SANDriverUpdateWizard = null;

    public void hostConnected(Host host)
        {
        }

    public void hostDisconnected(Host host)
        {

        // Create an instance of a host object for actions
        Host checkHost = null;

        for (int i = 0; i < m_SelectedHostListVector.size(); i++ )
            {
            checkHost = (Host ) m_SelectedHostListVector.elementAt(i) ;

            // Check to see if the host names are the same.
            if ( host.getHostName().equalsIgnoreCase( checkHost.getHostName() ) )
                {
                }
            }

        return;
        }

    /**
     * Registers as a listener first and then builds the wizard, whose constructor creates every
     * step panel; those panel constructors read this dialog's fields, which are already set
     * because field initializers run right after super returns and before the rest of this body.
     */
    public SANDriverUpdateWizardDialog(Frame parent, String title, boolean modal )
        {
        super(parent, title, modal);

        // Registered here and removed again in dispose or finalize.
        m_Connections.addConnectionListener(this);

        setResizable(false); // don't allow the dialog to be resized

        // Create the panel that handles all of the panels within the wizard dialog.
        m_SANDriverUpdateWizard = new SANDriverUpdateWizard(this);

        // A failure while laying out is only printed; the dialog is still sized and shown by the
        // caller, possibly without the wizard in its content pane.
        try
            {
            jbInit();
            pack();
            }
        catch(Exception ex)
            {
            ex.printStackTrace();
            }


        // Set the bounds of the dialog, including the x,y location for the dialog.
        setBounds( 100, 100, 850, 575);
        }


    /**
     * Adds panel1 with no constraint and then the wizard with the constraint string HBAConstants
     * returns for Center; the content pane's layout decides from those strings where each one is
     * placed.
     */
    void jbInit() throws Exception
        {
        panel1.setLayout(borderLayout1);
        getContentPane().add( panel1 );
        
        // The wizard is added after panel1, so if both constraints name the same layout region the
        // wizard takes that region.
        getContentPane().add( HBAConstants.getString("Center"), m_SANDriverUpdateWizard);
        }


    /**
     * Fallback unregistration for a dialog that is collected without dispose having run; dispose
     * does the same on the normal close path.
     */
    protected void finalize() throws Throwable
        {
        m_Connections.removeConnectionListener(this);
        super.finalize();
        }

    /**
     * Both wizard hooks, finish and cancel, call this, so the dialog stops getting connection
     * events as soon as the user leaves the wizard.
     */
    public void dispose()
        {
        m_Connections.removeConnectionListener(this);
        super.dispose();
        }

     public boolean isCanceled()
        {
        // True only after the wizard's cancel hook has run; the flag is never reset.
        return m_SANDriverUpdateWizard.isCanceled();
        }
     
     public boolean isFinished()
     {
     // True only after the wizard's finish hook has run; the flag is never reset.
     return m_SANDriverUpdateWizard.isFinished();
     }

     /**
     * This class encapsulates the data items required for the SAN driver update wizard.
     */
     private static class SANDriverUpdateWizard extends JWizard
         {
         // String used for trace
         private final String CLASS_NAME;

         // Hashtable containing the wizard help items, indexed by panel name.
         private Hashtable       m_htWizardHelp;

         /**
          * Set only by uiRequestCancel, before it disposes the dialog; read back through the
          * dialog's isCanceled.
          */
         public boolean m_bUserCanceledOperation;
         /**
          * Set only by uiRequestFinish, before it disposes the dialog; read back through the
          * dialog's isFinished.
          */
         public boolean m_bUserFinishedOperation;

         /**
          * Source of the step names and connection singleton used to build the wizard, and the
          * window both hooks dispose.
          */
         private final SANDriverUpdateWizardDialog dialog;
         /**
         * Creates an instance of <CODE>SANDriverUpdateWizard</CODE>.
         */

         public SANDriverUpdateWizard(SANDriverUpdateWizardDialog d)
             {
             super();

             dialog = d;

             CLASS_NAME = "SANDriverUpdateWizard";

             // Null out the hashtable
             m_htWizardHelp = null;
             m_bUserCanceledOperation = false;
             m_bUserFinishedOperation = false;
             
             // The side image is added before any step, in the region named by the West string
             // from HBAConstants.
             add(HBAConstants.getString("West"), new WizardImage( SkinConstants.Config_WIZARD_IMAGE, false ));

             ConfigWizardHostSelectionPanel hostSelectionPanel = new ConfigWizardHostSelectionPanel(dialog);
             // Each step panel receives the dialog, so all of them read and write the same shared
             // selection state.
             addPanel(d.WIZARD_HOST_SELECTION_PANEL, hostSelectionPanel );

             // The file step must be built before the status step, because the status panel's
             // constructor reads dialog.m_FileTableModelOuter, which the file panel's constructor
             // sets.
             addPanel(d.WIZARD_FILE_SELECTION_PANEL,  new ConfigWizardFileSelectionPanel(dialog));

             // The confirmation step builds its text once here and again each time it is shown,
             // since files are chosen only after construction.
             addPanel(d.WIZARD_CONFIRM_PANEL, new ConfigWizardConfirmationPanel(dialog));

             // Status panel
             addPanel(d.WIZARD_STATUS_PANEL, new ConfigWizardStatusPanel(dialog));

             // Finish panel
             addPanel(d.WIZARD_FINISH_PANEL, new ConfigWizardFinishPanel(dialog));

             // Make the first added panel the current one.
             setFirst();

             // (From JWizard Extended Help) Define the panel flow.

             // set flow between panels
             getManager().setNext(d.WIZARD_HOST_SELECTION_PANEL, d.WIZARD_FILE_SELECTION_PANEL); // from Host Selection to File Selection

             // The flow is strictly linear, host to file to confirm to status to finish, so no
             // step can branch or be skipped by the wizard itself.
             getManager().setNext(d.WIZARD_FILE_SELECTION_PANEL, d.WIZARD_CONFIRM_PANEL); // from File Selection to Confirm

             // Confirmation panel to Configuration Status panel
             getManager().setNext(d.WIZARD_CONFIRM_PANEL, d.WIZARD_STATUS_PANEL);

             // From Configuration Status panel to Wizard Completed panel
             getManager().setNext(d.WIZARD_STATUS_PANEL, d.WIZARD_FINISH_PANEL);

             // Next panel for Wizard Completed panel is the null panel.
             getManager().setNext(d.WIZARD_FINISH_PANEL, d.WIZARD_NULL_PANEL);

             //populate the model
             getModel().setValue("san.optrom.update.info.CurrentHosts", d.m_Connections.getHostList( ));

             // Help items
             // (From JWizard Extended Help) This hashtable gets the help topic index string for each wizard panel name.
             // (These are those used in the map and help control files.)
             m_htWizardHelp = new Hashtable();
             // Each step's help topic comes first from the property named by the lower-case key;
             // only when Utilities.getProperty returns null is the upper-case HBAConstants string
             // used instead. The same pattern repeats for every step below.
             String driverUpdateHostSelection = null;
             
             // Host Selection Panel
             if ((driverUpdateHostSelection = Utilities.getProperty(HBAConstants.getString("node_config_help_driver_update_wizard_step1"))) == null)
             {
                 // Default topic for the host selection step, used when no property overrides it.
                 m_htWizardHelp.put(d.WIZARD_HOST_SELECTION_PANEL, HBAConstants.getString("NODE_CONFIG_HELP_DRIVER_UPDATE_WIZARD_STEP1") );
             }
             else
             {
                 m_htWizardHelp.put(d.WIZARD_HOST_SELECTION_PANEL, driverUpdateHostSelection );
             }
             
             // Same lookup for the file selection step, with the step2 keys.
             String driverUpdateFileSelection = null;
             // File selection panel
             if ((driverUpdateFileSelection = Utilities.getProperty(HBAConstants.getString("node_config_help_driver_update_wizard_step2"))) == null)
             {
                 m_htWizardHelp.put(d.WIZARD_FILE_SELECTION_PANEL, HBAConstants.getString("NODE_CONFIG_HELP_DRIVER_UPDATE_WIZARD_STEP2") );
             }
             else
             {
                 m_htWizardHelp.put(d.WIZARD_FILE_SELECTION_PANEL, driverUpdateFileSelection );
             }
                         
             // Confirmation panel
             String driverUpdateConfirm = null;
             // Same lookup for the confirmation step, with the step3 keys.
             if ((driverUpdateConfirm = Utilities.getProperty(HBAConstants.getString("node_config_help_driver_update_wizard_step3"))) == null)
             {
                 m_htWizardHelp.put(d.WIZARD_CONFIRM_PANEL, HBAConstants.getString("NODE_CONFIG_HELP_DRIVER_UPDATE_WIZARD_STEP3") );
             }
             else
             {   
                 m_htWizardHelp.put(d.WIZARD_CONFIRM_PANEL, driverUpdateConfirm );
             }

             // Configuration Status panel
             String driverUpdateStatus = null;
             // The status step reads the step5 keys; no step4 key is looked up anywhere in this
             // constructor.
             if ((driverUpdateStatus = Utilities.getProperty(HBAConstants.getString("node_config_help_driver_update_wizard_step5"))) == null)
             {
                 m_htWizardHelp.put(d.WIZARD_STATUS_PANEL, HBAConstants.getString("NODE_CONFIG_HELP_DRIVER_UPDATE_WIZARD_STEP5") );
             }
             else
             {
                 m_htWizardHelp.put(d.WIZARD_STATUS_PANEL, driverUpdateStatus );
             }

             // Wizard completted panel
             String driverUpdateFinish = null;
             // The finish step reads the step6 keys, completing the table for all five steps.
             if ((driverUpdateFinish = Utilities.getProperty(HBAConstants.getString("node_config_help_driver_update_wizard_step6"))) == null)
             {
                 m_htWizardHelp.put(d.WIZARD_FINISH_PANEL, HBAConstants.getString("NODE_CONFIG_HELP_DRIVER_UPDATE_WIZARD_STEP6") );
             }
             else
             {
                 m_htWizardHelp.put(d.WIZARD_FINISH_PANEL, driverUpdateFinish );
             }
             }
        
             // Return whether the user canceled the operation
             public boolean isCanceled()
                 {
                 return m_bUserCanceledOperation;
                 }
             
             // Return whether the user finished the operation
             public boolean isFinished()
                 {
                 return m_bUserFinishedOperation;
                 }

         /**
          * Called when the user finishes the driver update operation.
          *
         */
         protected void uiRequestFinish()
             {
             // Records the flag, which the dialog's isFinished reports, and closes the dialog.
             String strTrace = "SANDriverUpdateWizard.uiRequestFinish";

             // The flag is set before dispose, so it already reads true when dispose returns
             // control.
             Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

             // Set flag
             m_bUserFinishedOperation = true;
             dialog.dispose();

             Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");

             }
             ////////////////////////////////////////////////////////////////////////////

         /**
          * Called when the user cancels the driver update operation.
          *
         */
         protected void uiRequestCancel()
             {
             // Records the flag, which the dialog's isCanceled reports, and closes the dialog.
             String strTrace = "SANDriverUpdateWizard.uiRequestCancel";

             // As in uiRequestFinish, the flag is set before the dialog is disposed.
             Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

             // Set flag
             m_bUserCanceledOperation = true;
             dialog.dispose();

             Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");

             }
             ////////////////////////////////////////////////////////////////////////////

         /**
          * Called when the user hits the Help button.
          * (From JWizard Extended Help)  This method looks up and displays
          *      help for the current panel.
         */
         protected void uiRequestHelp()
             {
             String strTrace = "SANDriverUpdateWizard.uiRequestHelp";
             String strCurrentPanel = null;
             String strHelpTopic = null;
             QMSJHelp help = null;

             Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

             // A new help object is created for each request; when it is not ready, nothing is
             // shown and no error reaches the user.
             help = new QMSJHelp();

             // The current step name from the wizard manager is the key into m_htWizardHelp, which
             // the constructor filled for all five steps.
             if( help.isReady() )
                 {
                 // (From JWizard Extended Help)  This gets the current panel name for use as a key into a hashtable.
                 strCurrentPanel = getManager().getCurrent();

                 // (From JWizard Extended Help)  This gets the help topic string from the hashtable (which is filled in my the constructor).
                 if( !help.displayTopic( HBATreeControl.instance().getTreeName(), (String)m_htWizardHelp.get(strCurrentPanel) ) )
                     {
                     // The topic is fetched again only to build the warning text; the user then
                     // gets an error dialog owned by the wizard.
                     Trace.warn( "Unable to display topic:  " + (String)m_htWizardHelp.get(strCurrentPanel) + "." );
                     JOptionPane.showMessageDialog(
                         this,
                         HBAConstants.getString("Online_Help_Topic"),
                         HBAConstants.getString("Topic_Not_Displayed"),
                         JOptionPane.ERROR_MESSAGE );
                     }
                 }


             Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");

             }

         ////////////////////////////////////////////////////////////////////////////

         } // end class SANDriverUpdateWizard
         
         /**
          * Last step: shows one of two fixed texts, chosen by dialog.m_bChangesMade, keeps
          * Previous disabled and hides Cancel.
          */
         public static class ConfigWizardFinishPanel extends WizardPanel
             implements ComponentListener
             {
         // String used for trace
         private final String CLASS_NAME;

         private JTextArea m_Area;
         /**
          * Dialog whose m_bChangesMade flag selects the text and whose selected host list is
          * published on show.
          */
         private final SANDriverUpdateWizardDialog dialog;

         /**
          * Creates an instance of <CODE>ConfigWizardFinishPanel</CODE>.
         */
         public ConfigWizardFinishPanel(SANDriverUpdateWizardDialog d)
             {
             // Header from HBAConstants and an empty description string.
             super(HBAConstants.getString("ConfigWizardHBAFinishPanelHeader"), "");

             dialog = d;

             // String used for trace
             CLASS_NAME = "ConfigWizardFinishPanel";

             m_Area = null;

             m_Area = new JTextArea();

             // m_bChangesMade starts false and is only set by the Windows reply handler, so at
             // construction this picks the no-change text; componentShown repeats the choice
             // later.
             if (dialog.m_bChangesMade)
                 {
                 m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelText"));
                 }
             else
                 {
                 m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelTextNoChange"));
                 }

             // The text area is read-only, borderless and painted in the panel's background so it
             // reads as plain text.
             m_Area.setEditable(false);
             m_Area.setBorder(null);
             m_Area.setBackground(getBackground());

             // Added under the Center string from HBAConstants.
             add(HBAConstants.getString("Center"), m_Area);

             // (From JWizard Extended Help) The canMoveForward variable enables or disables the Next Step button.
             canMoveForward = true;

             // (From JWizard Extended Help) The canMoveBackWard variable enables or disables the Previous Step button.
             canMoveBackward = false;

             // (From JWizard Extended Help) This is placed in the corresponding wizard panel init so the Cancel button is not be displayed on this panel.
             hideCancel = true;

             // Listening to its own component events is what lets componentShown refresh the text
             // each time the wizard displays this step.
             addComponentListener( this );

             }
         ////////////////////////////////////////////////////////////////////////////

         public void componentHidden(ComponentEvent e) {

            // Trace only; hidden, moved and resized events change nothing on this step.
            String strTrace = "ConfigWizardFinishPanel.componentHidden";

            Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

            Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");

            }
            ////////////////////////////////////////////////////////////////////////////

            public void componentMoved(ComponentEvent e) {

            String strTrace = "ConfigWizardFinishPanel.componentMoved";

            Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

            Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");

            }
            ////////////////////////////////////////////////////////////////////////////

            //
            // This method gets called every time the panel is shown.
            //
            public void componentShown(ComponentEvent e)
                 {
                 // Keep the Previous Step button disabled.
                 canMoveBackward = false;

                 // Publishes the selected hosts under selected.host.list on arrival, the same key
                 // the status handlers write when all replies are in.
                 getDataModel().setValue("selected.host.list", dialog.m_SelectedHostListVector);

                 // Re-evaluated on each show because the Windows handler sets m_bChangesMade only
                 // when a reply's text contains reboot needed.
                 if (dialog.m_bChangesMade)
                     {
                     m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelText"));
                     }
                 else
                     {
                     m_Area.setText(HBAConstants.getString("ConfigWizardFinishPanelTextNoChange"));
                     }

                 }

                 ////////////////////////////////////////////////////////////////////////////

            //
            // This method gets called every time the panel's container changes size.
            //

            public void componentResized(ComponentEvent e)
                 {

                 // Trace only, like the other size and position events of this step.
                 String strTrace = "ConfigWizardFinishPanel.componentResized";

                 Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

                 Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");

                 }
                 ////////////////////////////////////////////////////////////////////////////

                 }


                 /**
                  * Update step. Its constructor and componentShown count the hosts that need
                  * replies and start one request per host and adapter family, and its three inner
                  * handlers process the platform replies, log them and re-enable navigation when
                  * all expected replies are in.
                  */
                 public static class ConfigWizardStatusPanel extends WizardPanel
                 implements ComponentListener, DriverUpdateStatus
                     {

                     private final String CLASS_NAME;
                     private JPanel m_HeaderPanel;

                     /**
                      * Shared log for the whole update; the constructor, componentShown,
                      * issueRequest and all three reply handlers append to it, some directly on
                      * the calling thread and some through SwingUtilities.invokeLater.
                      */
                     JTextArea m_StatusArea;
                     private String m_StatusString;
                     
                     /**
                      * One handler per platform, created once with the panel and reused for every
                      * request; each handler's synchronized response method handles its own
                      * replies one at a time, but the three handlers do not lock against each
                      * other.
                      */
                     DriverUpdateResponse m_DriverUpdateResponse;
                     SolarisDriverUpdateResponse m_SolarisDriverUpdateResponse;
                     LinuxDriverUpdateResponse m_LinuxDriverUpdateResponse;
                     
                     /**
                      * Dialog holding the adapter list, file map, counters and host cursor this
                      * step reads and updates.
                      */
                     final SANDriverUpdateWizardDialog dialog;

                     public ConfigWizardStatusPanel(SANDriverUpdateWizardDialog d)
                         {
                         // Header from HBAConstants and no description.
                         super(HBAConstants.getString("ConfigWizardDriverUpdateStatusPanelHeader"), null);

                         dialog = d;
                         
                         CLASS_NAME = "ConfigWizardStatusPanel";

                         m_HeaderPanel = null;

                         m_StatusArea = null;

                         m_StatusString = null;
                         
                         m_DriverUpdateResponse = new DriverUpdateResponse();
                         m_SolarisDriverUpdateResponse = new SolarisDriverUpdateResponse();
                         m_LinuxDriverUpdateResponse = new LinuxDriverUpdateResponse();

                         // cont is an empty one-cell grid placed above the scrolling status text.
                         JPanel cont = new JPanel();
                         JPanel filer = new JPanel();
                         JTextArea filerTextArea = new JTextArea(HBAConstants.getString("_n"));
                         filer.add(filerTextArea);

                         cont.setLayout(new GridLayout(1, 1));

                         // Intialize buildPanel panel and text area.
                         JPanel center = new JPanel();
                         JPanel buildPanel = new JPanel();
                         m_StatusArea = new JTextArea("");
                         m_StatusArea.setEditable(false);
                         m_StatusArea.setBackground(getBackground());

                         // Set scroll bars for text area
                         JScrollPane scrollPane = new JScrollPane(m_StatusArea);
                         // Status text scrolls in the center region beneath the empty north panel.
                         center.setLayout(new BorderLayout());
                         center.add(cont, "North");
                         center.add(scrollPane,"Center");

                         add(HBAConstants.getString("Center"), center);

                         // Per-host guards: each allows one request per adapter family, 21xx, 22xx
                         // or anything else, for the host currently held in dialog.m_Host, and all
                         // three are cleared whenever that host changes.
                         boolean bIssue2100 = false;
                         boolean bIssue2200 = false;
                         boolean bIssue2300 = false;

                         // The first pass uses dialog.m_Host only as the last counted host, so it
                         // must start null here and again before the second pass.
                         dialog.m_Host = null;
                         
                         // Recounted from zero on construction; componentShown repeats the whole
                         // count with the then current selections.
                         dialog.m_NumberOfHostsToUpdate = 0;
                         
                         // Because m_AdapterList is built host by host, adapters of one host are
                         // adjacent, and a host is counted once if any of its table rows has a
                         // usable driver cell. Example: host A with a1 holding a file and a2 with
                         // an empty cell, and host B whose only adapter reads Unsupported: a1
                         // counts A, a2 finds A already current, B is never considered, so the
                         // count is 1.
                         for (int adapterIndex = 0; adapterIndex < dialog.m_AdapterList.size(); adapterIndex++)
                             {
                             Adapter adapter = (Adapter) dialog.m_AdapterList.elementAt(adapterIndex);

                             // Create an instance of a host object for actions
                             Host adapterHost = ((FibreAdapter) adapter).getHost();
                             
                             // True when any row of this adapter's host has a usable driver cell,
                             // not only this adapter's own row.
                             boolean shouldHostBeConsidered = false;
                             
                             // Calling getRowCount in the loop test rebuilds dialog.m_AdapterList
                             // on each pass, and reading column 4 may store an Unsupported
                             // placeholder in the file map, so this scan also changes shared
                             // state.
                             for (int k = 0; k < dialog.m_FileTableModelOuter.getRowCount(); k++) {                  
                                 // Rows are matched to the adapter's host by name, ignoring case.
                                 if ( dialog.m_FileTableModelOuter.getValueAt(k,0).toString().equalsIgnoreCase(adapterHost.getHostName()) )
                                     {     
                                     // A row counts when its driver cell is not the empty-string
                                     // literal getValueAt returns for an adapter with no file and
                                     // does not contain Unsupported.
                                     if (dialog.m_FileTableModelOuter.getValueAt(k, 4).toString() != "" && dialog.m_FileTableModelOuter.getValueAt(k, 4).toString().indexOf("Unsupported")==-1){
                                         shouldHostBeConsidered = true;
                                         break;
                                     }
                                 }
                             }

                             // Counts a host when it is the first considered one or its name
                             // differs from the last counted host; dialog.m_Host moves only when a
                             // host is counted.
                             if ( dialog.m_Host == null && shouldHostBeConsidered || 
                                     ((dialog.m_Host != null && !dialog.m_Host.getHostName().equalsIgnoreCase(adapterHost.getHostName()) && shouldHostBeConsidered )))
                                 {
                                 dialog.m_Host = adapterHost;
                                 dialog.m_NumberOfHostsToUpdate = dialog.m_NumberOfHostsToUpdate + 1;                           
                                 }
                             }
                         
                         System.out.println("+++++++++++++++++++++++Number of hosts to update (1): " + dialog.m_NumberOfHostsToUpdate);
                                      
                         // Reset again so the second pass treats the first adapter as a new host
                         // and clears the guards.
                         dialog.m_Host = null;
                         
                         // Second pass issues the requests, at most one per family guard for each
                         // host.
                         for (int adapterIndex = 0; adapterIndex < dialog.m_AdapterList.size(); adapterIndex++)
                             {
                             Adapter adapter = (Adapter) dialog.m_AdapterList.elementAt(adapterIndex);

                             // Create an instance of a host object for actions
                             Host hostOfAdapter = ((FibreAdapter) adapter).getHost();
                             
                             // A change of host, judged by name ignoring case, resets all three
                             // family guards.
                             if ( dialog.m_Host == null || ((dialog.m_Host != null && !dialog.m_Host.getHostName().equalsIgnoreCase(hostOfAdapter.getHostName() ) )))
                             {
                                 dialog.m_Host = hostOfAdapter;

                                 // Set the issue variables to false.
                                 bIssue2100 = false;
                                 bIssue2200 = false;
                                 bIssue2300 = false;
                                 }
                             
                             // A missing map entry means no file was chosen, and the adapter is
                             // skipped.
                             File file = (File) dialog.m_SelectedImageFileHashMap.get(adapter);

                             /////////////////
                             // Driver update
                             /////////////////
                             if (file != null)
                                 {
                                 // Determine what Adapter type get get info on
                                 if (adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) != -1 && bIssue2100 == false)
                                     {
                                     // The guard is set before the request, so any later adapter
                                     // of this host that reaches this branch is skipped even if
                                     // this request fails.
                                     bIssue2100 = true;

                                     // Append the text area to reflect that we are requesting information from a 21xx device.
                                     m_StatusArea.append("Issuing 21xx Driver Version Request on Host:  " + hostOfAdapter.getHostName() + ".\n");

                                     // issueRequest does nothing for an adapter with an unknown
                                     // subsystem ID, although the line above has already been
                                     // logged.
                                     issueRequest(adapter,file);                            
                                     }
                                 else
                                     if (adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) != -1 && bIssue2200 == false)
                                         {
                                         // Same guard pattern for the 22xx family.
                                         bIssue2200 = true;
                                         // Append the text area to reflect that we are requesting information from a 22xx device.
                                         m_StatusArea.append("Issuing 22xx Driver Version Request on Host:  " + hostOfAdapter.getHostName() + ".\n");

                                         issueRequest(adapter,file);
                                         }
                                     else
                                         if (bIssue2300 == false)
                                             {
                                             // The last branch takes every adapter the two checks
                                             // above pass over; its guard limits it to one request
                                             // per host.
                                             bIssue2300 = true;
                                             // Append the text area to reflect that we are requesting information from a 23/24xx device.
                                             m_StatusArea.append("Issuing 23/24xx Driver Version Request on Host:  " + hostOfAdapter.getHostName() + ".\n");
                                             issueRequest(adapter,file);
                                             }
                                 }
                             }

                         // Add componenet listener
                         center.addComponentListener(this);

                         }
                     ////////////////////////////////////////////////////////////////////////////
                     
                     
                         void issueRequest(Adapter adapter, File file) 
                             {
                             // Starts the platform's driver install for one adapter, handing over
                             // the panel's matching reply handler; an adapter whose subsystem
                             // device and vendor IDs are not in the known table is skipped with no
                             // log line.
                             Host host = ((FibreAdapter) adapter).getHost();
                             AdapterSubSystemID adapterSubSystemID = dialog.m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());
                             if (adapterSubSystemID != null)
                                 {
                                 // Determine of the dt platform is Windows, Solaris, or Linux
                                 if (host.isWindowsHost())
                                     {
                                     // The file step calls a four-argument installHbaDriver with
                                     // false to check a chosen file; here the form that also takes
                                     // the reply handler is called with true.
                                     DriverUpdate driverUpdate = DriverUpdate.getInstance();
                                     int iStatus = driverUpdate.installHbaDriver( m_DriverUpdateResponse, host, adapter,  file, true);
                                     // A non-zero status is logged: -4 gets the cancel wording,
                                     // every other value the failure wording. Zero adds nothing
                                     // here, so progress is reported by the reply handler.
                                     if ( iStatus != 0 )
                                         {
                                         // Did user cancel
                                         if ( iStatus == -4 )
                                             {
                                             m_StatusArea.append("Canceled driver update on Host:  " + host.getHostName() + ".\n");
                                             }
                                         else
                                             {
                                             m_StatusArea.append("Unable to update driver on Host:  " + host.getHostName() + ".\n");
                                             }
                                         }
                                     }
                                 else if (host.isSolarisHost())
                                     {                     
                                     SolarisDriverUpdate driverUpdate = SolarisDriverUpdate.getInstance();
                                         // Solaris and Linux log an extra request line here, on
                                         // top of any line the caller wrote before calling.
                                         m_StatusArea.append("Issuing get Driver Version Request on Host:  " + host.getHostName() + ".\n");
                                         
                                         // The Solaris handler object receives any replies for
                                         // this install, as the Windows one does above.
                                         int iStatus = driverUpdate.installHbaDriver( m_SolarisDriverUpdateResponse, host, adapter, file, true);
                                         if ( iStatus != 0 )
                                             {
                                             // Did user cancel
                                             if ( iStatus == -4 )
                                                 {
                                                 m_StatusArea.append("Canceled driver update on Host:  " + host.getHostName() + ".\n");
                                                 }
                                             else
                                                 {
                                                 m_StatusArea.append("Unable to update driver on Host:  " + host.getHostName() + ".\n");
                                                 }
                                             }
                                    }
                                 else if (host.isLinuxHost())
                                     {                     
                                     LinuxDriverUpdate driverUpdate = LinuxDriverUpdate.getInstance();
                                     m_StatusArea.append("Issuing get Driver Version Request on Host:  " + host.getHostName() + ".\n");
                                         
                                     // Linux follows the same pattern with its own handler and the
                                     // same status wording.
                                     int iStatus = driverUpdate.installHbaDriver( m_LinuxDriverUpdateResponse, host, adapter, file, true);
                                     if ( iStatus != 0 )
                                         {
                                         // Did user cancel
                                         if ( iStatus == -4 )
                                             {
                                             m_StatusArea.append("Canceled driver update on Host:  " + host.getHostName() + ".\n");
                                             }
                                         else
                                             {
                                             m_StatusArea.append("Unable to update driver on Host:  " + host.getHostName() + ".\n");
                                             }
                                         }
                                     }
                                }
                            }

                    public void CancelConfiguration() {
                    }
                            
                     /**
                      * Copies src over dest byte for byte and gives dest src's modification time,
                      * returning false when dest stays unwritable or an exception is thrown. The
                      * Windows reply handler calls it only after checking that the source exists.
                      */
                     public boolean copyFile(File src, File dest)
                        {
                        boolean bStatus = true;
                        
                        System.out.println("Trying to copy src file:  " + src.toString() + ", to dest file:  " + dest.toString() + ".");
                        
                        // Make sure we can read src and it is a file.  Also make sure it exists.
                        if ( src.exists() && src.canRead() && !src.isDirectory() )
                            {
                            // Declare variables
                            FileOutputStream fos;
                            FileInputStream fis;
                            BufferedOutputStream bos;
                            BufferedInputStream bis;
                        
                            try
                                {
                                    System.out.println("Copying new file no matter what.");
                                    // createNewFile leaves an existing dest in place and creates a
                                    // missing one; canWrite returns false for a file that does not
                                    // exist, so this call is what lets the check below pass for a
                                    // new target.
                                    dest.createNewFile();                                            
                                    // Check to see if we can write to dest.
                                    if ( dest.canWrite() )
                                        {
                                        // Create the streams
                                        fis = new FileInputStream(src);
                                        fos = new FileOutputStream(dest);
                                    
                                        // Buffer the streams
                                        bis = new BufferedInputStream(fis);
                                        bos = new BufferedOutputStream(fos);
                                    
                                        // Declare variables for readers
                                        byte[] buffer = new byte[512];
                                        // iLocation only tracks the byte offset for the printed
                                        // progress lines.
                                        int iSize = 0;
                                        int iLocation = 0;
                                    
                                        // Set readers
                                        while ( bis.available() > 0 )
                                            {
                                            // readbuffer larger then 512?
                                            iSize = bis.available();
                                        
                                            // Each chunk is the smaller of the available count and
                                            // 512 bytes. Example: for a 1300-byte source whose
                                            // available count reports the remaining bytes, the
                                            // loop copies 512, 512 and 276 bytes at locations 0,
                                            // 512 and 1024.
                                            if ( iSize > 512 )
                                                {
                                                iSize = 512;
                                                }
                                            
                                            System.out.println("The read and write buffer size is:  " + iSize + ".");
                                            System.out.println("The file location is:  " + iLocation + ".");
                                            // The same iSize bytes that were requested here are
                                            // written out next.
                                            bis.read(buffer,0,iSize);
                                        
                                            // Write buffer to new file
                                            bos.write(buffer,0,iSize);
                                        
                                            iLocation = iLocation + iSize;
                                            }
                                                                
                                        // Set last modified date to src
                                        if (!dest.setLastModified(src.lastModified()))
                                            {
                                            // A failed timestamp update is only printed and does
                                            // not change the returned status.
                                            System.out.println("Unable to modify last modified date on file:  " + dest + ".");
                                            }
                                                                            
                                        // Close streams
                                        bis.close();
                                        // Closing the buffered stream first flushes its last
                                        // buffered bytes into fos; the later fos.close is a second
                                        // close of the same file.
                                        bos.close();
                                        fos.close();
                                        fis.close();
                                        }
                                    else
                                        {
                                        System.out.println("trying to make file:  " + dest + " writable.");
                                        // Runs the attrib command through Utilities.run on the
                                        // absolute path to clear the read-only attribute, then
                                        // checks writability again; if it still fails, the method
                                        // returns false.
                                        Utilities.run("attrib -r " + dest.getAbsoluteFile());
                                        // Same copy as the branch above, except that here the
                                        // timestamp result is not checked.
                                        if ( dest.canWrite() )
                                            {
                                            // Create the streams
                                            fis = new FileInputStream(src);
                                            fos = new FileOutputStream(dest);
                                    
                                            // Buffer the streams
                                            bis = new BufferedInputStream(fis);
                                            bos = new BufferedOutputStream(fos);
                                    
                                            // Declare variables for readers
                                            byte[] buffer = new byte[512];
                                            int iSize = 0;
                                            int iLocation = 0;
                                    
                                            // Set readers
                                            while ( bis.available() > 0 )
                                                {
                                                // readbuffer larger then 512?
                                                iSize = bis.available();
                                        
                                                if ( iSize > 512 )
                                                    {
                                                    iSize = 512;
                                                    }
                                                
                                                System.out.println("The read and write buffer size is:  " + iSize + ".");
                                                System.out.println("The file location is:  " + iLocation + ".");
                                                bis.read(buffer,0,iSize);
                                        
                                                // Write buffer to new file
                                                bos.write(buffer,0,iSize);
                                        
                                                iLocation = iLocation + iSize;
                                                }
                                                                    
                                            // Set last modified date to src
                                            dest.setLastModified(src.lastModified());
                                            
                                            // Close streams
                                            bis.close();
                                            bos.close();
                                            fos.close();
                                            fis.close();
                                            }
                                        else
                                            {
                                            System.out.println("The destination file:  " + dest + " is not writable.");
                                            bStatus = false;
                                            return(bStatus);
                                            }
                                        }
                                }
                            catch (Exception ex)
                                {
                                // Any exception from creating, opening or copying the file ends
                                // the copy and returns false.
                                System.out.println("Unable to copy file:  " + dest + ", Exception:  " + ex.toString() + ".");
                                bStatus = false;
                                return(bStatus);
                                }
                            }
                        else
                            {
                            System.out.println("The source des not exist, or we can't read the source, or the source is a directory.");
                            }
                        
                        System.out.println("Returning status:  " + bStatus + " from CopyFile.");
                        return(bStatus);
                        }
             ////////////////////////////////////////////////////////////////////////////
                     public String fileGrep(String path, String look)
                         {
                         // Returns the value that follows look in a key=value text file: the
                         // second token when the text from the key onward is split on commas and
                         // newlines. Returns null when the file is missing or unreadable, the key
                         // is absent, or fewer than two tokens follow.
                         String valueString = null;
                         FileInputStream    fs = null;
                         BufferedInputStream bfs = null;
                         File file = new File(path);

                         // Make sure we can read src and it is a file.  Also make sure it exists.
                         if ( file.exists() && file.canRead())
                             {
                            int     iIndex = 0;

                             try {
                                 // Open the file
                                 fs = new FileInputStream(file);
                                 bfs = new BufferedInputStream(fs);

                                 int iSize = 0;
                                 // The whole file is read into one array sized from file.length
                                 // cast to int, so the file must fit in a single array; iLocation
                                 // advances by each available count.
                                 int iLocation = 0;

                                 // Get the file length
                                 byte[] buffer = new byte[(int)file.length()];

                                 // Keep reading into the buffer as long as we can read.
                                 while ( (iSize = bfs.available()) > 0 )
                                     {
                                     // Read the values into the buffer
                                     bfs.read(buffer,iLocation,iSize);

                                     // Increase the location
                                     iLocation = iLocation + iSize;
                                     }

                                 // Flush and close the streams.
                                 if ( bfs != null )
                                     {
                                     // Streams are closed before parsing, so the search works only
                                     // on the in-memory copy.
                                     bfs.close();
                                     }

                                 if ( fs != null )
                                     {
                                     fs.close();
                                     }

                                // Initialize the streams to null
                                bfs = null;
                                fs = null;

                                // Create an instance of a new string
                                String search = new String(buffer);

                                // Tries key= first and then key = with one space on each side; any
                                // other spacing is not found and gives null. The search is a plain
                                // substring search, so a longer key that ends with look, such as
                                // XDriverVer=, also matches.
                                if ( (iIndex=search.indexOf(look+"=")) == -1 )
                                    {
                                    if ( (iIndex=search.indexOf(look+" = ")) == -1 )
                                        {
                                        Trace.warn("Unable to find Sting:  " + look + " in string:  " + search + ".");
                                        return(null);
                                        }
                                     }

                                 // Example: for text DriverVer=x,9.1.2 followed by a newline, the
                                 // tokens are DriverVer=x and 9.1.2, so 9.1.2 is returned. With
                                 // the spaced form, DriverVer = x, 9.1.2 yields a value with a
                                 // leading space, because spaces are not delimiters.
                                 String delims = ",\n";
                                 String versionString = search.substring(iIndex);
                                 String token = null;

                                 // Create an instance of a parser
                                 StringTokenizer tokenizer = new StringTokenizer(versionString, delims);

                                 // Parse the ending string to get the version number.
                                 // Skip the first token; the second one is the value.  LEAVE THE ONES BELOW!
                                 token = tokenizer.nextToken(delims);

                                 // When only one token exists, this nextToken throws, the catch
                                 // below closes the streams and null is returned.
                                 token = tokenizer.nextToken(delims);

                                valueString = token;

                                 ////////////////////////////////////////////////
                                 }
                                 catch (Exception ex)
                                     {
                                     // Every failure, including a short token list, returns null
                                     // after trying to close both streams.
                                     Trace.warn("Unable to process file:  " + file + ".  Exception:  " + ex.toString() + ".");

                                // Flush and close the streams.
                                try
                                    {
                                     if ( bfs != null )
                                         {
                                         bfs.close();
                                     }

                                     if ( fs != null )
                                        {
                                        fs.close();
                                        }

                                     // Initialize the streams to null
                                     bfs = null;
                                     fs = null;

                                     return(null);
                                     }
                                     catch (Exception exc)
                                     {
                                         // Even a failed close returns null, so callers see one
                                         // result for all error paths.
                                         Trace.warn("Unable to close input streams.  Exception:  " + exc.toString() + ".");
                                        
                                         // Initialize the streams to null
                                         bfs = null;
                                         fs = null;
                                
                                         return(null);
                                     }
                            }
                        }

                         // Null here means the file was missing or unreadable, since no read was
                         // attempted.
                         return valueString;
                         }
             ////////////////////////////////////////////////////////////////////////////

                     public void componentHidden(ComponentEvent e) {
                            String strTrace = "ConfigWizardStatusPanel.componentHidden";

                            Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

                         // The center panel's hidden, moved and resized events each just
                         // revalidate this panel's layout.
                         validate();

                            Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");

                            }
                    ////////////////////////////////////////////////////////////////////////////

                         public void componentMoved(ComponentEvent e) {

                            String strTrace = "ConfigWizardStatusPanel.componentMoved";

                        Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

                        validate();

                        Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");

                            }
                    ////////////////////////////////////////////////////////////////////////////

                        public void componentResized(ComponentEvent e) {

                            String strTrace = "ConfigWizardStatusPanel.componentResized";

                        Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

                        validate();

                        Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");

                            }
                    ////////////////////////////////////////////////////////////////////////////

                        public void componentShown(ComponentEvent e)
                            {

                            // Runs every time the status step appears and repeats the
                            // constructor's two passes with the current selections, so the update
                            // starts on arrival rather than on a button press.
                            String strTrace = "ConfigWizardStatusPanel.componentShown";

                            // Same per-host family guards as in the constructor.
                            boolean bIssue2100 = false;
                            boolean bIssue2200 = false;
                            boolean bIssue2300 = false;

                            // Clear the cached security context
                            dialog.m_security = null;

                            // Reset the current host
                            dialog.m_Host = null;

                            // The security cache and host cursor were cleared just above, so every
                            // host starts with a fresh password decision and the first adapter
                            // counts as a new host.
                            Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

                            // disable Previous and Next buttons
                            canMoveBackward = false;
                            // Both buttons stay off until a reply handler sees the reply count
                            // reach the host count, or handles an error or an unexpected request
                            // code.
                            canMoveForward = false;

                            // Fire update
                            ((PropertyDataModel)getDataModel()).fireChangeEvent();

                            // A new Integer of zero, so replies from this visit count from zero;
                            // the expected total is recomputed below before any request is sent.
                            dialog.m_NumberOfHostsUpdated = new Integer(0);                                      

                            dialog.m_NumberOfHostsToUpdate = 0;
                            
                            // Same host count as in the constructor, redone because selections may
                            // have changed since the step was built.
                            for (int adapterIndex = 0; adapterIndex < dialog.m_AdapterList.size(); adapterIndex++)
                                {
                                Adapter adapter = (Adapter) dialog.m_AdapterList.elementAt(adapterIndex);

                                // Create an instance of a host object for actions
                                Host adapterHost = ((FibreAdapter) adapter).getHost();
                                 
                                 // True when any table row of this adapter's host has a usable
                                 // driver cell.
                                 boolean shouldHostBeConsidered = false;
                                 
                                 // getRowCount rebuilds dialog.m_AdapterList on each test, and
                                 // column 4 reads may add Unsupported placeholders to the file
                                 // map.
                                 for (int k = 0; k < dialog.m_FileTableModelOuter.getRowCount(); k++) {                  
                                     if ( dialog.m_FileTableModelOuter.getValueAt(k,0).toString().equalsIgnoreCase(adapterHost.getHostName()) )
                                         {     
                                         if (dialog.m_FileTableModelOuter.getValueAt(k, 4).toString() != "" && dialog.m_FileTableModelOuter.getValueAt(k, 4).toString().indexOf("Unsupported")==-1){
                                             shouldHostBeConsidered = true;
                                             break;
                                         }
                                     }
                                 }

                                 // A host is counted on its first considered adapter;
                                 // dialog.m_Host moves only when a host is counted.
                                 if ( dialog.m_Host == null && shouldHostBeConsidered || 
                                         ((dialog.m_Host != null && !dialog.m_Host.getHostName().equalsIgnoreCase(adapterHost.getHostName()) && shouldHostBeConsidered )))
                                     {
                                     dialog.m_Host = adapterHost;
                                     dialog.m_NumberOfHostsToUpdate = dialog.m_NumberOfHostsToUpdate + 1;                           
                                     }
                                 }
                             
                             System.out.println("+++++++++++++++++++++++Number of hosts to update (2): " + dialog.m_NumberOfHostsToUpdate);
                                          
                             // Reset so the issuing pass starts with no current host.
                             dialog.m_Host = null;
                              
                             for (int adapterIndex = 0; adapterIndex < dialog.m_AdapterList.size(); adapterIndex++)
                                 {
                                Adapter adapter = (Adapter) dialog.m_AdapterList.elementAt(adapterIndex);

                                // Create an instance of a host object for actions
                                Host hostOfAdapter = ((FibreAdapter) adapter).getHost();
                                
                                // A new host name, ignoring case, clears the three guards.
                                if ( dialog.m_Host == null || ((dialog.m_Host != null && !dialog.m_Host.getHostName().equalsIgnoreCase(hostOfAdapter.getHostName() ) )))
                                    {
                                    dialog.m_Host = hostOfAdapter;
                                    // Set the issue variables to false.
                                    bIssue2100 = false;
                                    bIssue2200 = false;
                                    bIssue2300 = false;
                                     }

                                // The chosen file for this adapter, or null when none was chosen.
                                File file = (File) dialog.m_SelectedImageFileHashMap.get(adapter);

                                // Determine of the dt platform is Windows, Solaris, or Linux
                        if (hostOfAdapter.isWindowsHost())
                                    {
                                     // On Windows each host may get up to three requests, one per
                                     // family guard, exactly as in the constructor's pass.
                                     if ( file != null )
                                     {
                                         // Determine what Adapter type get get info on
                                         if (adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) != -1 && bIssue2100 == false)
                                             {
                                             // Guard set before the request goes out.
                                             bIssue2100 = true;

                                             // Append the text area to reflect that we are requesting information from a 21xx device.
                                             m_StatusArea.append("Issuing 21xx Driver Version Request on Host:  " + hostOfAdapter.getHostName() + ".\n");

                                             issueRequest(adapter,file);          
                                            }
                                         else
                                            if (adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) != -1 && bIssue2200 == false)
                                                {
                                                // 22xx family guard.
                                                bIssue2200 = true;
                                                // Append the text area to reflect that we are requesting information from a 22xx device.
                                                m_StatusArea.append("Issuing 22xx Driver Version Request on Host:  " + hostOfAdapter.getHostName() + ".\n");

                                                issueRequest(adapter,file);
                                                }
                                            else
                                                if (bIssue2300 == false)
                                                    {
                                                    // Any other adapter type uses the third guard.
                                                    bIssue2300 = true;
                                                    // Append the text area to reflect that we are requesting information from a 23/24xx device.
                                                    m_StatusArea.append("Issuing 23/24xx Driver Version Request on Host:  " + hostOfAdapter.getHostName() + ".\n");
                                                    issueRequest(adapter,file);
                                                }
                                         }
                                    // Revalidated after each Windows adapter so the status text
                                    // shows new lines.
                                    validate();
                                }
                        else if (hostOfAdapter.isSolarisHost())
                            {
                            // Solaris hosts get one request per host: the first adapter with a
                            // chosen file whose name is not Unsupported; the 2300 guard then
                            // blocks the rest until the host changes. No request line is logged
                            // here, only the one issueRequest writes.
                            if (file != null && !(file.getName().equalsIgnoreCase("Unsupported")) && bIssue2300 == false )
                                {
                            bIssue2300 = true;
                            issueRequest(adapter,file);
                                }
                            }
                         else if (hostOfAdapter.isLinuxHost())
                             {
                             // Linux follows the same one-request-per-host rule as Solaris.
                             if (file != null && !(file.getName().equalsIgnoreCase("Unsupported")) && bIssue2300 == false )
                                 {
                                 bIssue2300 = true;
                                 issueRequest(adapter,file);
                                 }
                             }

                                }

                                // Requests are out; the reply handlers decide when the buttons
                                // come back.
                                Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");

                                }
                        ////////////////////////////////////////////////////////////////////////////
               class DriverUpdateResponse implements ComResponse
                {
                    /** The status step this handler reports to (its helper runnables write there). */
                    final ConfigWizardStatusPanel statusPanel = ConfigWizardStatusPanel.this;
                Object      m_SyncObject    = new Object();
             
                public DriverUpdateResponse()
                    {
                }
      
                /**
                 * Handles Windows replies. A code 44 or 60 reply carries the driver file version:
                 * the handler zips the prepared driver directory, logs version notes and posts a
                 * code 40 request with itself as handler. That code 40 reply then lands in the
                 * first case, which logs the result and counts the host.
                 */
                public synchronized void response(Com com)
                    {
                    // If there was no error code and the output object is not null then update status.
                    if (com.getErrorCode() == 0 && com.getOutputObject() != null)
                        {
                        switch (com.getRequest())
                            {
                        // The context object of a code 40 reply is the adapter, as set when case
                        // 44 or 60 posts the request.
                        case 40:
                                {
                                PStatus     status = (PStatus) com.getOutputObject();
                                Adapter   issuedAdapter = (Adapter) com.getContextObject();
                                Host  issuedHost = ((FibreAdapter)issuedAdapter).getHost();

                                // A reply with no status value is logged as a failure below but
                                // still counts toward the host total.
                                if (status.value != null)
                                    {
                                    // The status text is built from the whole acStatus array; trim
                                    // is applied only when it is appended.
                                    String responseString = new String(status.value.acStatus);
                                
                                    // A bad status is always logged with its text; a good status
                                    // is logged only when it contains one of the three known
                                    // phrases.
                                    if (!ComUtil.isGoodStatus(status.value))
                                        {
                                        // Wrong password
                                        if (status.value.iStatus == -3)
                                            {
                                            // Clear security context, the user will be prompted again the next call
                                            issuedHost.setSecurityContext(null);
                                            }
                                    
                                        m_StatusArea.append("On Host:  " + issuedHost.getHostName() + " ");
                                        m_StatusArea.append( (responseString.trim() ) + "\n" );
                                    
                                        Trace.warn("Com request " + com.getRequest() + " Failed.");
                                        }
                                    else
                                        {
                                        Trace.traceAt(Trace.LEVEL_COM, "Driver Update Complete, message:  " + status.value.acStatus + ".");
                                    
                                        // Only report the known completion messages.
                                        if ( responseString.indexOf("reboot not needed") != -1 || responseString.indexOf("reboot needed") != -1 || responseString.indexOf("check console") != -1)
                                            {
                                            m_StatusArea.append("On Host:  " + issuedHost.getHostName() + " ");
                                            m_StatusArea.append( (responseString.trim() ) + "\n" );
                                            // reboot not needed does not contain reboot needed as
                                            // a substring, so only a reply saying reboot needed
                                            // sets m_bChangesMade and switches the finish step's
                                            // text.
                                            if (responseString.indexOf("reboot needed") != -1)
                                                {
                                                // User changed the configuration
                                                dialog.m_bChangesMade = true;
                                                }
                                            }
                                        }
                                    }
                                else
                                    {
                                    // This failure line still falls through to the count below.
                                    m_StatusArea.append("Com request " + com.getRequest() + " Failed with no data returned.");
                                    m_StatusArea.append(" on Host:  " + issuedHost.getHostName() + ".\n");
                                    Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                                    }
                                    
                                // Keep track of the number of hosts updated.  Once we have received all responses, we can enable the next and previous buttons.
                                synchronized (dialog.m_NumberOfHostsUpdated) 
                                    {                                       
                                    // Increment the number of hosts on which the update occurred. If the number of hosts updated is the sames as the number of hosts to update, 
                                    // then we are done.
                                    int numberofhosts = dialog.m_NumberOfHostsUpdated.intValue();
                                    // Example: with two hosts to update, the first reply makes the
                                    // count 1 and schedules both buttons off; the second makes it
                                    // 2, turns both on, publishes the host list and fires a model
                                    // change on the event thread.
                                    numberofhosts = numberofhosts + 1;
                                    dialog.m_NumberOfHostsUpdated = new Integer(numberofhosts);
                                    // The comparison uses the freshly stored Integer; a higher
                                    // count than expected never matches again.
                                    if ( dialog.m_NumberOfHostsUpdated.intValue() == dialog.m_NumberOfHostsToUpdate )
                                        {
                                        // We have responded for all requests.
                                        canMoveForward = true;
                                        canMoveBackward = true;
                                
                                        // Update the model
                                        getDataModel().setValue("selected.host.list", dialog.m_SelectedHostListVector);
                                        // The change event is fired later on the event thread,
                                        // after the flags above are already set.
                                        SwingUtilities.invokeLater(new Runnable() {
                                        public void run() { // perform swing activities here
                                        // Force the update of the model
                                        ((PropertyDataModel)getDataModel()).fireChangeEvent();
                                        }
                                        });
                                        }
                                    else
                                        {
                                        // While replies are outstanding both buttons are kept off,
                                        // again through the event thread.
                                        SwingUtilities.invokeLater(new Runnable() {
                                        public void run() { // perform swing activities here
                                        // Keep the next and previous buttons disabled
                                        canMoveForward = false;
                                        canMoveBackward = false;
                                        }
                                        });
                                        }

                                    // This break leaves the switch, so the code 40 case never runs
                                    // into the code 44 and 60 case below.
                                    break;
                                    }
                                }

                            case 44:
                            case 60:
                                {
                                // The com method requested is updating the driver.  Set the context of the request to the adapter.
                                Adapter            adapter = (Adapter) com.getContextObject();
                                Host          host = ((FibreAdapter)adapter).getHost();
                                // Kept so the follow-up code 40 request is posted with this same
                                // handler.
                                DriverUpdateResponse      driverUpdateResponse = this;

                                // The current version comes from the reply's adapter here, unlike
                                // the Solaris and Linux handlers, which read dialog.m_Adapter.
                                String      curVerString = adapter.getDeviceDriverVersion();

                                // The output object should be the fileversion string.
                                String fileVersion = new String( ((PStatus)com.getOutputObject()).value.acStatus).trim();

                                // Declare local variables
                                boolean b23xx = false;
                                boolean b22xx = false;
                                boolean b21xx = false;

                                // This string will contain the driver location.
                                String driverPath = System.getProperty("file.separator") + "driver_" + host.getRawHostName() + "_";
                                // Example: for raw host name srv1 and a 22xx adapter, driverPath
                                // becomes the file separator plus driver_srv1_2200 and the zip
                                // name driver_srv1_2200.zip; the directory is resolved under
                                // user.dir, while the zip name has no directory part.
                                String driverZIPName = "driver_" + host.getRawHostName() + "_";

                                // Check to see if we should be using the 22xx, or 23xx driver
                                if (adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) != -1)
                                    {
                                    // The 22xx test runs before the 21xx test, and a type matching
                                    // neither uses the 2300 directory and zip name.
                                    b22xx = true;

                                    // Append 2200 to the drive path
                                    driverPath += "2200";
                                    driverZIPName += "2200.zip";
                                    }
                                else
                                    if (adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) != -1)
                                        {
                                        b21xx = true;
                                        
                                        // Append 2100 to the drive path
                                        driverPath += "2100";
                                        driverZIPName += "2100.zip";
                                        }
                                    else
                                        {
                                        b23xx = true;

                                        // Append 2300 to the drive path.
                                        driverPath += "2300";
                                        driverZIPName += "2300.zip";
                                        }
                                // Check to see if this is a new driver
                                File newInfFile = new File(System.getProperty("user.dir") + driverPath +
                                 System.getProperty("file.separator") + "ql2x00.inf");

                                // Get the old inf
                                File oldInfFile = new File(System.getProperty("user.dir") + driverPath +
                                System.getProperty("file.separator") + "oemsetup.inf");

                                // Copy in the oemsetup to the path
                                if ( newInfFile.exists() && SANDriverUpdateWizardDialog.ConfigWizardStatusPanel.this.copyFile(newInfFile, oldInfFile) == false )
                                    {
                                    // When ql2x00.inf exists it is copied over oemsetup.inf in the
                                    // same directory before any version is read; a failed copy is
                                    // only traced.
                                    Trace.warn("Unable to copy ql2x00.inf to oemsetup.inf.");

                                    }

                                // An empty version in the reply falls back to the DriverVer value
                                // of oemsetup.inf, then of ql2x00.inf; fileVersion can still end
                                // up null, which later skips posting the request.
                                if (fileVersion == null || fileVersion.length() == 0)
                                    {
                                    String infVersion = null;

                                    // Get the version found in the file.
                                    // Get oemsetup.inf file
                                    infVersion = "Getting oemsetup file from path:  " + System.getProperty("user.dir") +
                                    System.getProperty("file.separator") + "driver" + System.getProperty("file.separator") + "oemsetup.inf" + ".";

                                    Trace.warn(infVersion);

                                    // fileGrep returns null for a missing file, a missing key or a
                                    // value with no second token.
                                    fileVersion = SANDriverUpdateWizardDialog.ConfigWizardStatusPanel.this.fileGrep(System.getProperty("user.dir") + driverPath +
                                    System.getProperty("file.separator") + "oemsetup.inf", "DriverVer");

                                    if (fileVersion == null)
                                        {
                                        fileVersion = SANDriverUpdateWizardDialog.ConfigWizardStatusPanel.this.fileGrep(System.getProperty("user.dir") + driverPath +
                                        System.getProperty("file.separator") + "ql2x00.inf", "DriverVer");
                                        }

                                    infVersion = "Got Version:  " + fileVersion + ".";
                                    Trace.warn(infVersion);
                                    }

                                // Create a local string
                                String verString = fileVersion;

                                // The zip is built from the whole driver directory; a failed
                                // compress is logged, but the code still tries to read the zip and
                                // carry on.
                                boolean compressOk = Utilities.compress_files(driverZIPName,
                                System.getProperty("user.dir") + driverPath, false );

                                // Did the compress work OK?
                                if ( compressOk == false )
                                    {
                                    m_StatusArea.append(HBAConstants.getString("driver_archive_compress_failure") + " Host:  " + host.getHostName() + ".\n");
                                    }

                                try
                                    {
                                    // The zip is read with a single read call asking for
                                    // file.length bytes into driverData, and iSize records how
                                    // many bytes that call returned. The request's fixed arrays
                                    // must hold the name and the whole zip; otherwise the copy
                                    // throws and the catch below reports failure.
                                    File file = new File(driverZIPName);
                                    FileInputStream stream = new FileInputStream(file);
                                    int iReadSize = 0;
                                    DriverUpdateRequest driverUpdateRequest = new DriverUpdateRequest();

                                    // Append the string to the acDriverName
                                    for ( int i =0 ; i < file.getName( ).toCharArray( ).length; i++ )
                                        {
                                        // Each character of the zip's file name goes into the
                                        // request's name array, which must be at least that long.
                                        driverUpdateRequest.acDriverName[i] = file.getName( ).toCharArray( )[i];
                                        }

                                    // Read the file into the com
                                    iReadSize = stream.read(driverUpdateRequest.driverData,0,(int)file.length());
                                    stream.close();

                                    // Set the installer size.
                                    driverUpdateRequest.iSize = iReadSize;

                                    // Set the installation type
                                    driverUpdateRequest.iControl = 0;

                                    // Printed to standard output, not the trace log.
                                    System.out.println("ZIP Read " + iReadSize + " bytes.");

                                    // Get intVerString, intCurVerString
                                    String intVerString =  verString;
                                    // The Ori copies keep the raw versions for the newer-version
                                    // check, while the int copies get port-type prefixes for
                                    // display only.
                                    String intCurVerString = curVerString;
                                    String OriIntVerString = intVerString;
                                    String OriIntCurVerString = intCurVerString;

                                    // Set when the new or the current version is a STORport
                                    // version, as decided by SupportedVersions.
                                    boolean bNewStor = false;
                                    boolean bOldStor = false;

                                    // A null file version skips all version notes and the request
                                    // itself, and goes to the else branch below.
                                    if (intVerString != null)
                                        {
                                        intVerString = intVerString.trim();
                                        // Only Windows hosts get the STORport or SCSIport
                                        // prefixes.
                                        if (host.isWindowsHost())
                                            {
                                            if (SupportedVersions.isStorPortDriverVersion(true,adapter.getHardwareType(),intVerString))
                                                {
                                                intVerString = HBAConstants.getString("STORport_Name") + intVerString;
                                                bNewStor = true;
                                                }
                                            else
                                                {
                                                intVerString = HBAConstants.getString("SCSIport_Name") + intVerString;
                                                }
                                            // The current version is tested untrimmed, as the
                                            // adapter reports it.
                                            if (SupportedVersions.isStorPortDriverVersion(true,adapter.getHardwareType(),curVerString))
                                                {
                                                intCurVerString = HBAConstants.getString("STORport_Name") + intCurVerString;
                                                bOldStor = true;
                                                }
                                            else
                                                {
                                                intCurVerString = HBAConstants.getString("SCSIport_Name") + intCurVerString;
                                                }
                                            // On a host whose OS prefix is w2k, a STORport file
                                            // version adds an extra warning line; the update still
                                            // goes ahead.
                                            if (DriverUpdate.getInstance().getOSNamePrefix(host,null).equalsIgnoreCase("w2k") && 
                                                    SupportedVersions.isStorPortDriverVersion(true,adapter.getHardwareType(),verString))
                                                {
                                                m_StatusArea.append(HBAConstants.getString("driver_version_check_message_stor_w2k") + " Host:  " + host.getHostName() + ".\n");
                                                }
                                            }

                                        // A change of port type between current and new driver
                                        // adds the type-change warning. In both branches, when
                                        // isDriverVersionNewer returns true for the
                                        // current-then-new order, the older-version warning is
                                        // added too. Example: a SCSIport current driver and a
                                        // STORport file give bNewStor true and bOldStor false, so
                                        // the type-change text is shown.
                                        if ( bNewStor != bOldStor)
                                            {
                                            // Determine if the driver is newer then current version.
                                            if ( SupportedVersions.isDriverVersionNewer(true, bNewStor, bOldStor, SANDriverUpdateWizardDialog.ConfigWizardStatusPanel.this.dialog.m_Adapter.getHardwareType(), OriIntCurVerString, OriIntVerString ) )
                                                {
                                                m_StatusArea.append("For Host:  " + host.getHostName() + " " + HBAConstants.getString("driver_version_check_message_1") + intVerString + ".\n" +
                                                HBAConstants.getString("driver_version_check_message_2") + intCurVerString + ".\n\n" + HBAConstants.getString("driver_type_change_warning") + "\n" +
                                                HBAConstants.getString("driver_version_older_warning")+ "\n");
                                                }
                                            else
                                                {
                                                m_StatusArea.append("For Host:  " + host.getHostName() + " " + HBAConstants.getString("driver_version_check_message_1") + intVerString + ".\n" +
                                                HBAConstants.getString("driver_version_check_message_2") + intCurVerString + ".\n\n" + HBAConstants.getString("driver_type_change_warning") + "\n");
                                                }
                                            }
                                        else
                                            {
                                            // Determine if the driver is newer then current version.
                                            if ( SupportedVersions.isDriverVersionNewer(true, bNewStor, bOldStor, SANDriverUpdateWizardDialog.ConfigWizardStatusPanel.this.dialog.m_Adapter.getHardwareType(), OriIntCurVerString, OriIntVerString ) )
                                                {
                                                // Same port type on both sides: only the two version
                                                // lines, plus the older-version warning when the
                                                // check returns true.
                                                m_StatusArea.append("For Host:  " + host.getHostName() + " " + HBAConstants.getString("driver_version_check_message_1") + intVerString + ".\n" +
                                                HBAConstants.getString("driver_version_check_message_2") + intCurVerString + ".\n" + HBAConstants.getString("driver_version_older_warning")+ "\n");
                                                }
                                            else
                                                {
                                                m_StatusArea.append("For Host:  " + host.getHostName() + " " + HBAConstants.getString("driver_version_check_message_1") + intVerString + ".\n" +
                                                HBAConstants.getString("driver_version_check_message_2") + intCurVerString + ".\n");
                                                }
                                            }

                                        // Create an instance of a new eventListener
                                        Com newCom = new Com(driverUpdateResponse, 40, 3, driverUpdateRequest, 0);

                                        // Set the context object
                                        newCom.setContextObject(adapter);

                                        // Lets put up a password dialog
                                        PasswordDialog dlg = null;

                                        // Check if security context is different on all other adapters
                                        if (dialog.m_security == null ||
                                        (dialog.m_security != null && !(host.getHostName().equalsIgnoreCase( (new String(dialog.m_security.acReserved)).trim() ))))
                                            {
                                            // Create dialog.security
                                            if (host.getSecurityContext() == null)
                                                {
                                                // The request's security object is handed to the
                                                // password dialog, and that same object is cached in
                                                // dialog.m_security right after, with this host's
                                                // name copied into its acReserved array.
                                                dlg = new PasswordDialog(host, MainFrame.instance(),
                                                    HBAConstants.getString("secure_check_title") , true, driverUpdateRequest.security);

                                                // Centered on the main frame rather than on this
                                                // wizard.
                                                dlg.setLocationRelativeTo(MainFrame.instance());
                                                dlg.setVisible(true);
                                                }
                                            else
                                                {
                                                // A host that already holds a security context
                                                // supplies it directly, without a prompt.
                                                driverUpdateRequest.security = host.getSecurityContext();
                                                }

                                            // Set locals
                                            dialog.m_security = driverUpdateRequest.security;

                                            // Set the host's name
                                            System.arraycopy(host.getHostName().toCharArray(), 0, dialog.m_security.acReserved, 0, host.getHostName().toCharArray().length);
                                            }

                                        // Set the other password
                                        System.arraycopy(dialog.m_security.acPassword, 0, driverUpdateRequest.security.acPassword, 0, dialog.m_security.acPassword.length);

                                        // Append the text area to reflect the device type the update is requested for.
                                        if (adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) != -1)
                                            {
                                            // Family wording for the update request itself,
                                            // separate from the request line the status step
                                            // logged earlier.
                                            m_StatusArea.append("Issuing 21xx Driver Update Request on Host:  " + host.getHostName() + ".\n");
                                            }
                                        else if (adapter.getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) != -1)
                                            {
                                            m_StatusArea.append("Issuing 22xx Driver Update Request on Host:  " + host.getHostName() + ".\n");
                                            }
                                        else
                                            {
                                            m_StatusArea.append("Issuing 23/24xx Driver Update Request on Host:  " + host.getHostName() + ".\n");
                                            }
                                        //Post the request
                                        host.getCOM().postRequest(newCom);
                                    }
                                else
                                    {
                                    // With no version, nothing is posted, so no code 40 reply will
                                    // arrive for this host; only Next is turned on and the reply
                                    // count does not move.
                                    m_StatusArea.append(HBAConstants.getString("unable_to_get_version_from_sys_file") + " on Host:  " + host.getHostName() + ".\n");

                                    canMoveForward = true;

                                    getDataModel().setValue("selected.host.list", dialog.m_SelectedHostListVector);
                                    }



                                    }
                                catch (Exception ex)
                                {
                                    // Any exception while compressing, reading or posting is
                                    // reported the same way and turns on Next only.
                                    m_StatusArea.append(HBAConstants.getString("unable_to_update_driver") + " on Host:  " + host.getHostName() + ".\n");

                                    canMoveForward = true;

                                    getDataModel().setValue("selected.host.list", dialog.m_SelectedHostListVector);
                                }

                                break;
                            }


                        // Any other request code turns both buttons on at once and publishes the
                        // host list, ending the wait without counting the reply.
                        default:
                                {
                                // Re-enable the button
                                canMoveForward = true;
                                canMoveBackward = true;

                                // Update the model
                                getDataModel().setValue("selected.host.list", dialog.m_SelectedHostListVector);

                                // Logged with a localized string, unlike the Solaris and Linux
                                // handlers, which log a fixed text.
                                Trace.warn(HBAConstants.getString("Unhandled_Com"));
                                break;
                            }
                        } // end switch
                
                    } // end if
                    else
                        {
                        // Re-enable the button
                        canMoveForward = true;
                        // An error code or missing output also ends the wait at once, without
                        // advancing the count.
                        canMoveBackward = true;
                
                        // Update the model
                                getDataModel().setValue("selected.host.list", dialog.m_SelectedHostListVector);
                                
                        // Generic failure text; the Solaris and Linux handlers point to the
                        // console instead.
                        m_StatusArea.append(HBAConstants.getString("Driver_Update_Wizard_Update_Failed") + ".\n");
                
                        // If there was an error, log it.
                                if ( com.getErrorCode() != 0 )
                                    {
                                    // A non-zero error code is traced with the request code.
                                    Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
                                    }
                
                        // No errors, but did it return anything?
                        if ( com.getOutputObject() == null )
                            {
                            Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                            }
                    }
                }
                }
                 // Inner class to handle responses from the Com
                class SolarisDriverUpdateResponse implements ComResponse
                    {
                        /** The status step this handler reports to (its helper runnables write there). */
                        final ConfigWizardStatusPanel statusPanel = ConfigWizardStatusPanel.this;
                    Object      m_SyncObject    = new Object();

                    public SolarisDriverUpdateResponse()
                        {
                    }

                    /**
                     * Handles Solaris replies. A code 44 or 60 reply carries the package version
                     * and, as its context object, the package File: the handler chunks that file
                     * and an installer script into a DriverUpdateRequest_V2 and, on the event
                     * thread, posts a DRIVER_UPDATE_V2 request with the host as context and the
                     * adapter as next context. That reply is logged and counted in the first case.
                     */
                    public synchronized void response(Com com)
                        {
                        PStatus          st;
                        
                        // If there was no error code and the output object is not null then update status.
                        if (com.getErrorCode() == 0 && com.getOutputObject() != null)
                            {
                            // Update the UI
                            switch (com.getRequest())
                                {
                            case 40:
                            case Com.DRIVER_UPDATE_V2:
                                    {
                                    st = (PStatus)com.getOutputObject();
                                    // For these codes the adapter travels as the next context
                                    // object, matching how the V2 request is posted below.
                                    Adapter nextAdapter = (Adapter)com.getNextContextObject();
                                    final Host nextHost = ((FibreAdapter)nextAdapter).getHost();

                                    // A reply without a status value is logged as a failure but
                                    // still counted below.
                                    if (st.value != null)
                                        {
                                        final String responseString = new String(st.value.acStatus);

                                        // A bad status still counts as success when its text
                                        // contains operation completed.
                                        if (!ComUtil.isGoodStatus(st.value) && responseString.indexOf("operation completed") == -1)
                                            {
                                            // Wrong password
                                            if (st.value.iStatus == -3)
                                                {
                                                // Clear security context, the user will be prompted again the next call
                                                nextHost.setSecurityContext(null);
                                                }

                                            // Text is appended on the event thread; responseString
                                            // and nextHost are final so the runnable can capture
                                            // them.
                                            SwingUtilities.invokeLater(new Runnable() {
                                            public void run() {
                                            m_StatusArea.append("For host:  " + nextHost.getHostName() + " ");
                                            m_StatusArea.append( (responseString.trim() ) + "\n" );
                                            }
                                            });
                                            
                                            Trace.warn("Com request " + com.getRequest() + " Failed.");
                                            }
                                        else
                                            {
                                            // Success path: only replies with one of the three
                                            // known phrases are shown; unlike the Windows handler,
                                            // none of them sets m_bChangesMade.
                                            Trace.traceAt(Trace.LEVEL_COM, "Driver Update Complete, message:  " + st.value.acStatus + ".");

                                            // Only report the known completion messages.
                                            if ( responseString.indexOf("reboot not needed") != -1 || responseString.indexOf("reboot needed") != -1 || responseString.indexOf("check console") != -1)
                                                {
                                                SwingUtilities.invokeLater(new Runnable() {
                                                    public void run() { // perform swing activities here
                                                        m_StatusArea.append("For Host:  " + nextHost.getHostName() + " ");
                                                        m_StatusArea.append((responseString.trim() ) + "\n" );
                                                    }
                                                 });
                                                }
                                            }
                                        }
                                    else
                                        {
                                        // Appended directly on the handler's thread, unlike the
                                        // two branches above.
                                        m_StatusArea.append("Com request " + com.getRequest() + " Failed with no data returned.");
                                        m_StatusArea.append(" on Host:  " + nextHost.getHostName() + ".\n");
                                        Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                                        }

                                    // Keep track of the number of hosts updated.  Once we have received all responses, we can enable the next and previous buttons.
                                    synchronized (dialog.m_NumberOfHostsUpdated) 
                                        {                                       
                                        // Increment the number of hosts on which the update occurred. If the number of hosts updated is the sames as the number of hosts to update, 
                                        // then we are done.
                                        int numberofhosts = dialog.m_NumberOfHostsUpdated.intValue();
                                        // Same counting as the Windows handler; all three handlers
                                        // share dialog.m_NumberOfHostsUpdated, so replies from
                                        // mixed platforms add to one total.
                                        numberofhosts = numberofhosts + 1;
                                        dialog.m_NumberOfHostsUpdated = new Integer(numberofhosts);
                                        // Equality with the expected host count turns both buttons
                                        // on and publishes the host list.
                                        if ( dialog.m_NumberOfHostsUpdated.intValue() == dialog.m_NumberOfHostsToUpdate )
                                            {
                                            // We have responded for all requests.
                                            canMoveForward = true;
                                            canMoveBackward = true;
                                            
                                            // Update the model
                                            getDataModel().setValue("selected.host.list", dialog.m_SelectedHostListVector);
                                            
                                            SwingUtilities.invokeLater(new Runnable() {
                                            public void run() { // perform swing activities here
                                            // Force the update of the model
                                            ((PropertyDataModel)getDataModel()).fireChangeEvent();
                                            }
                                            });
                                            }
                                        else
                                            {
                                            SwingUtilities.invokeLater(new Runnable() {
                                            public void run() { // perform swing activities here
                                            // Keep the next and previous buttons disabled
                                            canMoveForward = false;
                                            canMoveBackward = false;                                            
                                            }
                                            });
                                            }

                                        // Leaves the switch, so the package-building case below
                                        // never runs for these codes.
                                        break;
                                        }
                                    }

                        case 44:
                        case 60:
                            {
                            // Declare locals
                            com.rennemex.qms.hba.rpc.DriverUpdateRequest_V2   driverUpdateRequest;

                            // The com method requested is updating the driver.  Set the context of the request to the adapter.
                            SolarisDriverUpdateResponse      driverUpdateResponse = this;

                            // Current driver version of the selected adapter.
                            String      curVerString = dialog.m_Adapter.getDeviceDriverVersion();

                            // The output object should be the fileversion string.
                            st = (PStatus)com.getOutputObject();
                            // st.value must be present for these codes; this read comes before the
                            // try block, so a missing value is not caught here.
                            String fileVersion = new String( st.value.acStatus).trim();

                            // Host and adapter for the reply come from the next context object,
                            // since the context object holds the package file.
                            Adapter adapter = (Adapter)com.getNextContextObject();
                            Host host = ((FibreAdapter)adapter).getHost();


                            // Only a good status builds and posts the package; otherwise the host
                            // is told the version could not be read from the compressed file, and
                            // neither the count nor the buttons change.
                            if (ComUtil.isGoodStatus(st.value)) 
                                {
                                // Example: a reported version 4.13 becomes qla-4.13, and that
                                // prefixed string is what isDriverVersionNewer compares with the
                                // current version.
                                fileVersion = "qla-" + fileVersion;

                                // Create a local string
                                String verString = fileVersion;

                                // The reply's context object is the package file itself, despite
                                // the variable name.
                                File driverZIPName = (File)com.getContextObject();

                                try
                                    {
                                    // Fully qualified here; DriverUpdateRequest_V2 is also
                                    // imported by its short name.
                                    driverUpdateRequest = new com.rennemex.qms.hba.rpc.DriverUpdateRequest_V2();
                                 
                                    File file = driverZIPName;
                                    FileInputStream stream = new FileInputStream(file);
                                    String name = null;

                                    // Create the name of the driver
                                    if(dialog.m_Host.isSolarisSparcHost())
                                        {
                                        // The package name sent to the agent is fixed by
                                        // architecture: when dialog.m_Host passes the sparc check
                                        // the sparc name is used, otherwise the i386 name; the
                                        // local file name is not sent.
                                        name = "qla2300.v5.sparc_pkg.Z";
                                        }
                                    else 
                                        {
                                        name = "qla2300.v5.i386_pkg.Z";
                                        }

                                    // Append the string to the acDriverName
                                    for ( int i =0 ; i < name.length( ) ; i++ )
                                        {
                                        // Each character of the fixed name goes into the request's
                                        // name array.
                                        driverUpdateRequest.acDriverName[i] = name.toCharArray( )[i];
                                        }

                                    // Read the file into the list data for the ZIP file
                                    FileInputStream is = new FileInputStream(file);

                                    // Keep track of the offset of the bytes read
                                    int iOffset = 0;
                                    // Chunk loop: each DriverData_V2 node holds up to 65536 bytes,
                                    // and a new node is linked only while more bytes are
                                    // available. Example: a 150000-byte file gives nodes of 65536,
                                    // 65536 and 18928 bytes when each read fills what it asks for,
                                    // with iOffset ending at 150000.
                                    int iSysReadSize = 0;

                                    // Create a DriverData list object
                                    com.rennemex.qms.hba.rpc.DriverData_V2 data = new com.rennemex.qms.hba.rpc.DriverData_V2();

                                    // Set the DriverUpdateRequest object's DriverData
                                    driverUpdateRequest.DriverData = data;

                                    // Create a DriverData list object
                                    com.rennemex.qms.hba.rpc.DriverData_V2 prelist = driverUpdateRequest.DriverData;

                                    // Read the file into the request buffer until the entire file is read.
                                    while ( is.available() > 0 )
                                        {
                                        // Do the actual read into a temp buffer
                                        iSysReadSize = is.read(data.data, 0, 65536);

                                        // Set the size of the data buffer filled
                                        data.iSize = iSysReadSize;

                                        // Keep track of the byte offset.
                                        iOffset += iSysReadSize;

                                        // Running total of bytes read, for the trace log only.
                                        Trace.traceAt(Trace.LEVEL_LOW,"Read " + iOffset + " bytes.");

                                        // If the input stream has more data then we need another data before we read again.
                                        if ( is.available() > 0 )
                                            {
                                            // Create a new data buffer to use.
                                            data = new com.rennemex.qms.hba.rpc.DriverData_V2();
                                            // prelist trails data, so each new node is linked
                                            // after the last one.
                                            prelist.next = data;
                                            prelist = prelist.next;
                                            }
                                        }

                                    // Close the stream
                                    is.close();

                                    // Size stays zero for the V2 request; each node carries its
                                    // own size.
                                    driverUpdateRequest.iSize = 0;

                                    // Name of the installer script
                                    String   scriptName = "qlai.tar.Z";

                                    // Append the string to the acScriptName
                                    for ( int i =0 ; i < scriptName.toCharArray( ).length; i++ )
                                        {
                                        // The installer script name sent with the package.
                                        driverUpdateRequest.acScriptName[i] = scriptName.toCharArray( )[i];
                                        }

                                    is = new FileInputStream(new File("update" + System.getProperty("file.separator") + "solaris" + System.getProperty("file.separator") + "qlai.tar.Z"));

                                    // Reset the variables and create the objects to store the script information
                                    iOffset = 0;
                                    // The script file is read with the same chunking into
                                    // ScriptData; its path is relative to the working directory,
                                    // not user.dir.
                                    data = new com.rennemex.qms.hba.rpc.DriverData_V2();

                                    // Set the driver data
                                    driverUpdateRequest.ScriptData = data;

                                    // Create a DriverData list object
                                    prelist = driverUpdateRequest.ScriptData;

                                    // Read the file into the request buffer until the entire file is read.
                                    while ( is.available() > 0 )
                                        {
                                        // Do the actual read into a temp buffer
                                        iSysReadSize = is.read(data.data, 0, 65536);

                                        // Set the size of the data buffer filled
                                        data.iSize = iSysReadSize;

                                        // Keep track of the byte offset.
                                        iOffset += iSysReadSize;

                                        Trace.traceAt(Trace.LEVEL_LOW,"Read " + iOffset + " bytes.");

                                        // If the input stream has more data then we need another data before we read again.
                                        if ( is.available() > 0 )
                                            {
                                            // Create a new data buffer to use.
                                            data = new com.rennemex.qms.hba.rpc.DriverData_V2();
                                            // Links the next script chunk, as for the package
                                            // above.
                                            prelist.next = data;
                                            prelist = prelist.next;
                                            }
                                        }

                                    // Close the stream
                                    is.close();

                                    // Set the installation type
                                    driverUpdateRequest.iControl = 0;

                                    // Final copies let the runnable capture these values; building
                                    // the Com, logging the version notes and posting all happen
                                    // later on the event thread.
                                    final DriverUpdateRequest_V2 finalDriverUpdateRequest = driverUpdateRequest;
                                    final String finalVerString = verString;
                                    final String finalCurVerString = curVerString;
                                    final Host finalHost = host;
                                    final Adapter finalAdapter = adapter;
                                    final SolarisDriverUpdateResponse finalDriverUpdateResponse = driverUpdateResponse;

                                    // Everything after this point runs on the event thread, after
                                    // this handler has returned.
                                    SwingUtilities.invokeLater( new Runnable() {
                                    public void run( ) {                                      

                                    // Create an instance of a new eventListener
                                    Com newCom = new Com(finalDriverUpdateResponse, Com.DRIVER_UPDATE_V2, 3, finalDriverUpdateRequest, 0);

                                    // Set the context object
                                    newCom.setContextObject(finalHost);
                                    // Host and adapter are both attached so the reply handler can
                                    // recover the adapter through getNextContextObject.
                                    newCom.setNextContextObject(finalAdapter);

                                    // Determine if the driver is newer then current version.
                                    if ( Utilities.isDriverVersionNewer(finalCurVerString, finalVerString) )
                                        {
                                        // When isDriverVersionNewer returns true for the
                                        // current-then-new order, the older-version warning is
                                        // appended.
                                        m_StatusArea.append("For Host:  " + finalHost.getHostName() + " " + HBAConstants.getString("driver_version_check_message_1") + finalVerString + ".\n" +
                                        HBAConstants.getString("driver_version_check_message_2") + finalCurVerString + ".\n" + HBAConstants.getString("driver_version_older_warning")+ "\n");
                                        }
                                    else
                                        {
                                        m_StatusArea.append("For Host:  " + finalHost.getHostName() + " " + HBAConstants.getString("driver_version_check_message_1") + finalVerString + ".\n" +
                                        HBAConstants.getString("driver_version_check_message_2") + finalCurVerString + ".\n");
                                        }

                                    //Post the request
                                    finalHost.getCOM().postRequest(newCom);
                                    }
                                    });
                                }
                            catch (Exception ex)
                                {
                                // A failure reading either file is logged without a trailing
                                // newline and leaves the buttons and reply count unchanged.
                                Trace.warn("Got Exception:  " + ex.toString() + ".");
                                m_StatusArea.append("For Host:  " + host.getHostName() + " " + HBAConstants.getString("unable_to_update_driver").toString());
                                }
                            }
                            else
                                {
                                // Also appended without a trailing newline, so the next status
                                // line follows on the same line.
                                m_StatusArea.append("For Host:  " + host.getHostName() + " " + HBAConstants.getString("unable_to_get_version_from_compressed_file").toString());
                            }

                        break;
                            }
                        // The qualified outer this names the same panel as the unqualified flags
                        // in the other branches.
                        default:
                                {
                                // Re-enable the button
                                SANDriverUpdateWizardDialog.ConfigWizardStatusPanel.this.canMoveForward = true;
                                SANDriverUpdateWizardDialog.ConfigWizardStatusPanel.this.canMoveBackward = true;

                                // Update the model
                                getDataModel().setValue("selected.host.list", SANDriverUpdateWizardDialog.ConfigWizardStatusPanel.this.dialog.m_SelectedHostListVector);

                                // Unexpected request codes end the wait without being counted.
                                Trace.warn("Unhandled Com Response!");
                                break;
                            }
                        } // end switch
                
                    } // end if
                    else
                        {
                        // Re-enable the button
                        canMoveForward = true;
                        canMoveBackward = true;
                
                        // Update the model
                                getDataModel().setValue("selected.host.list", dialog.m_SelectedHostListVector);
                        
                        // Errors in Solaris and Linux replies point the user to the console
                        // message instead of the generic failure text the Windows handler uses.
                        m_StatusArea.append(HBAConstants.getString("Check_Console_Update_Driver") + ".\n");
                
                        // If there was an error, log it.
                                if ( com.getErrorCode() != 0 )
                                    {
                                    Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
                                    }
                
                        // No errors, but did it return anything?
                        if ( com.getOutputObject() == null )
                            {
                            Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                            }
                    }

                }
                }
                 // Inner class to handle responses from the Com
                class LinuxDriverUpdateResponse implements ComResponse
                    {
                        /** The status step this handler reports to (its helper runnables write there). */
                        final ConfigWizardStatusPanel statusPanel = ConfigWizardStatusPanel.this;
                    Object      m_SyncObject    = new Object();

                    public LinuxDriverUpdateResponse()
                        {
                    }

                    /**
                     * Same structure as the Solaris handler, with these differences: any good
                     * status text is shown, not just the known phrases; the version is not
                     * prefixed and the driver name sent is the package's own file name; the
                     * installer script comes from update/linux; and the password is asked for on
                     * the event thread just before posting when the host has no stored context.
                     */
                    public synchronized void response(Com com)
                        {
                        PStatus          st;
                        
                        // If there was no error code and the output object is not null then update status.
                        if (com.getErrorCode() == 0 && com.getOutputObject() != null)
                            {
                            // Update the UI
                            switch (com.getRequest())
                                {
                            case 40:
                            case Com.DRIVER_UPDATE_V2:
                                    {
                                    st = (PStatus)com.getOutputObject();
                                    // As in the Solaris handler, the adapter is the next context
                                    // object.
                                    Adapter nextAdapter = (Adapter)com.getNextContextObject();
                                    final Host nextHost = ((FibreAdapter)nextAdapter).getHost();

                                    if (st.value != null)
                                        {
                                        final String responseString = new String(st.value.acStatus);

                                        // Every good status is shown with its text, whatever it
                                        // says.
                                        if (ComUtil.isGoodStatus(st.value))
                                            {
                                            Trace.traceAt(Trace.LEVEL_COM, "Driver Update Complete, message:  " + st.value.acStatus + ".");
                                            SwingUtilities.invokeLater(new Runnable() {
                                            public void run() {
                                            
                                            m_StatusArea.append("For Host:  " + nextHost.getHostName() + " ");
                                            m_StatusArea.append( (responseString.trim() ) + "\n" );
                                            }
                                            });
                                            
                                            }
                                        else
                                            {
                                            // Wrong password
                                            if (st.value.iStatus == -3)
                                                {
                                                // Clear security context, the user will be prompted again the next call
                                                nextHost.setSecurityContext(null);
                                                }
                            
                                            // Bad statuses are appended on the event thread, after
                                            // the -3 case has cleared the host's stored context.
                                            SwingUtilities.invokeLater(new Runnable() {
                                            public void run() {       // perform swing activities here
                                                m_StatusArea.append("For host:  " + nextHost.getHostName() + " ");
                                                m_StatusArea.append( (responseString.trim() ) + "\n" );
                                            }
                                            });
            
                                            Trace.warn("Com request " + com.getRequest() + " Failed.");
                                            }
                                        }
                                    else
                                        {
                                        // Appended directly on the handler's thread; the reply
                                        // still counts below.
                                        m_StatusArea.append("Com request " + com.getRequest() + " Failed with no data returned.");
                                        m_StatusArea.append(" on Host:  " + nextHost.getHostName() + ".\n");
                                        Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                                        }

                                    // Keep track of the number of hosts updated.  Once we have received all responses, we can enable the next and previous buttons.
                                    synchronized (dialog.m_NumberOfHostsUpdated) {
                                    
                                    // Increment the number of hosts on which the update occurred. If the number of hosts updated is the same as the number of hosts to update, 
                                    // then we are done.
                                    int numberofhosts = dialog.m_NumberOfHostsUpdated.intValue();
                                    numberofhosts = numberofhosts + 1;
                                    dialog.m_NumberOfHostsUpdated = new Integer(numberofhosts);
                                    // Both counts are printed to standard output on each Linux
                                    // reply.
                                    System.out.println("++++++++++++++++++++++++++++Number of hosts updated: " + dialog.m_NumberOfHostsUpdated.intValue());                           
                                    System.out.println("++++++++++++++++++++++++++++Number of hosts to update: " + dialog.m_NumberOfHostsToUpdate );
                                    // Reaching the expected total turns both buttons on; otherwise
                                    // they are kept off on the event thread.
                                    if ( dialog.m_NumberOfHostsUpdated.intValue() == dialog.m_NumberOfHostsToUpdate )
                                        {
                                        // We have responded for all requests.
                                        canMoveForward = true;
                                        canMoveBackward = true;
                                        
                                        // Update the model
                                        getDataModel().setValue("selected.host.list", dialog.m_SelectedHostListVector);
                                        
                                        SwingUtilities.invokeLater(new Runnable() {
                                        public void run() { // perform swing activities here
                                        // Force the update of the model
                                        ((PropertyDataModel)getDataModel()).fireChangeEvent();
                                        }
                                        });
                                        }
                                    else
                                        {
                                        SwingUtilities.invokeLater(new Runnable() {
                                        public void run() { // perform swing activities here
                                        // Keep the next and previous buttons disabled
                                        canMoveForward = false;
                                        canMoveBackward = false;
                                        }
                                        });
                                        }
                                    
                                    // Leaves the switch before the package-building case.
                                    break;
                                    }
                                }

                        case 44:
                        case 60:
                            {
                            // Declare locals
                            com.rennemex.qms.hba.rpc.DriverUpdateRequest_V2   driverUpdateRequest;

                            // The com method requested is updating the driver.  Set the context of the request to the adapter.
                            LinuxDriverUpdateResponse      driverUpdateResponse = this;

                            // Current driver version of the selected adapter.
                            String      curVerString = dialog.m_Adapter.getDeviceDriverVersion();

                            // The output object should be the fileversion string.
                            st = (PStatus)com.getOutputObject();
                            // st.value must be present; this read happens before the try block.
                            String fileVersion = new String( st.value.acStatus).trim();

                            Adapter adapter = (Adapter)com.getNextContextObject();
                            Host host = ((FibreAdapter)adapter).getHost();

                            // Only a good status builds the package; otherwise the host gets the
                            // compressed-file message and nothing is counted.
                            if (ComUtil.isGoodStatus(st.value)) 
                                  {
                                // Create a local string
                                String verString = fileVersion;

                                // The reply's context object is the package file.
                                File driverZIPName = (File)com.getContextObject();

                                try
                                    {
                                    driverUpdateRequest = new com.rennemex.qms.hba.rpc.DriverUpdateRequest_V2();
                                 
                                    File file = driverZIPName;
                                    FileInputStream stream = new FileInputStream(file);

                                    // Append the string to the acDriverName
                                    for ( int i =0 ; i < file.getName( ).toCharArray( ).length; i++ )
                                        {
                                        // The driver name sent is the local package file name,
                                        // unlike Solaris, which sends a fixed name.
                                        driverUpdateRequest.acDriverName[i] = file.getName( ).toCharArray( )[i];
                                        }

                                    // Read the file into the list data for the ZIP file
                                    FileInputStream is = new FileInputStream(file);

                                    // Keep track of the offset of the bytes read
                                    int iOffset = 0;
                                    // Same 65536-byte chunk list as the Solaris handler.
                                    int iSysReadSize = 0;

                                    // Create a DriverData list object
                                    com.rennemex.qms.hba.rpc.DriverData_V2 data = new com.rennemex.qms.hba.rpc.DriverData_V2();

                                    // Set the DriverUpdateRequest object's DriverData
                                    driverUpdateRequest.DriverData = data;

                                    // Create a DriverData list object
                                    com.rennemex.qms.hba.rpc.DriverData_V2 prelist = driverUpdateRequest.DriverData;

                                    // Read the file into the request buffer until the entire file is read.
                                    while ( is.available() > 0 )
                                        {
                                        // Do the actual read into a temp buffer
                                        iSysReadSize = is.read(data.data, 0, 65536);

                                        // Set the size of the data buffer filled
                                        data.iSize = iSysReadSize;

                                        // Keep track of the byte offset.
                                        iOffset += iSysReadSize;

                                        Trace.traceAt(Trace.LEVEL_LOW,"Read " + iOffset + " bytes.");

                                        // If the input stream has more data then we need another data before we read again.
                                        if ( is.available() > 0 )
                                            {
                                            // Create a new data buffer to use.
                                            data = new com.rennemex.qms.hba.rpc.DriverData_V2();
                                            // Links the next package chunk.
                                            prelist.next = data;
                                            prelist = prelist.next;
                                            }
                                        }

                                    // Close the stream
                                    is.close();

                                    // Size stays zero; each chunk carries its own size.
                                    driverUpdateRequest.iSize = 0;

                                    // Name of the installer script
                                    String   scriptName = "qlinstall";

                                    // Append the string to the acScriptName
                                    for ( int i =0 ; i < scriptName.toCharArray( ).length; i++ )
                                        {
                                        // The installer script name sent with the package.
                                        driverUpdateRequest.acScriptName[i] = scriptName.toCharArray( )[i];
                                        }

                                    is = new FileInputStream(new File("update" + System.getProperty("file.separator") + "linux" + System.getProperty("file.separator") + "qlinstall"));

                                    // Reset the variables and create the objects to store the script information
                                    iOffset = 0;
                                    // The script is read from update/linux under the working
                                    // directory, chunked like the package.
                                    data = new com.rennemex.qms.hba.rpc.DriverData_V2();

                                    // Set the driver data
                                    driverUpdateRequest.ScriptData = data;

                                    // Create a DriverData list object
                                    prelist = driverUpdateRequest.ScriptData;

                                    // Read the file into the request buffer until the entire file is read.
                                    while ( is.available() > 0 )
                                        {
                                        // Do the actual read into a temp buffer
                                        iSysReadSize = is.read(data.data, 0, 65536);

                                        // Set the size of the data buffer filled
                                        data.iSize = iSysReadSize;

                                        // Keep track of the byte offset.
                                        iOffset += iSysReadSize;

                                        Trace.traceAt(Trace.LEVEL_LOW,"Read " + iOffset + " bytes.");

                                        // If the input stream has more data then we need another data before we read again.
                                        if ( is.available() > 0 )
                                            {
                                            // Create a new data buffer to use.
                                            data = new com.rennemex.qms.hba.rpc.DriverData_V2();
                                            prelist.next = data;
                                            prelist = prelist.next;
                                            }
                                        }

                                    // Close the stream
                                    is.close();

                                    // Set the installation type
                                    driverUpdateRequest.iControl = 0;

                                    // Final copies for the runnable, which builds, logs and posts
                                    // on the event thread.
                                    final DriverUpdateRequest_V2 finalDriverUpdateRequest = driverUpdateRequest;
                                    final String finalVerString = verString;
                                    final String finalCurVerString = curVerString;
                                    final Host finalHost = host;
                                    final Adapter finalAdapter = adapter;
                                    final LinuxDriverUpdateResponse finalDriverUpdateResponse = driverUpdateResponse;

                                    SwingUtilities.invokeLater( new Runnable() {
                                    public void run( ) {                                      

                                    // Create an instance of a new eventListener
                                    Com newCom = new Com(finalDriverUpdateResponse, Com.DRIVER_UPDATE_V2, 3, finalDriverUpdateRequest, 0);

                                    // Set the context object
                                    newCom.setContextObject(finalHost);
                                    // Host as context and adapter as next context, which the first
                                    // case relies on.
                                    newCom.setNextContextObject(finalAdapter);

                                    // Determine if the driver is newer then current version.
                                    if ( Utilities.isDriverVersionNewer(finalCurVerString, finalVerString) )
                                        {
                                        // Older-version warning when isDriverVersionNewer returns
                                        // true for current-then-new.
                                        m_StatusArea.append("For Host:  " + finalHost.getHostName() + " " + HBAConstants.getString("driver_version_check_message_1") + finalVerString + ".\n" +
                                        HBAConstants.getString("driver_version_check_message_2") + finalCurVerString + ".\n" + HBAConstants.getString("driver_version_older_warning")+ "\n");
                                        }
                                    else
                                        {
                                        m_StatusArea.append("For Host:  " + finalHost.getHostName() + " " + HBAConstants.getString("driver_version_check_message_1") + finalVerString + ".\n" +
                                        HBAConstants.getString("driver_version_check_message_2") + finalCurVerString + ".\n");
                                        }

                                    // The agent takes the package only with the host's password.
                                    if (finalHost.getSecurityContext() == null) {
                                        // When the host has no stored context, a password dialog
                                        // gets the request's security object before the request is
                                        // posted.
                                        PasswordDialog dlg = new PasswordDialog(finalHost, MainFrame.instance(), HBAConstants.getString("secure_check_title"), true, finalDriverUpdateRequest.security);
                                        dlg.setLocationRelativeTo(MainFrame.instance());
                                        dlg.setVisible(true);
                                    }
                                    else {
                                        // Otherwise the host's stored context replaces the
                                        // request's security object.
                                        finalDriverUpdateRequest.security = finalHost.getSecurityContext();
                                    }

                                    //Post the request
                                    finalHost.getCOM().postRequest(newCom);
                                    }
                                    });
                                }
                            catch (Exception ex)
                                {
                                // Read failures are logged without a trailing newline and change
                                // neither buttons nor count.
                                Trace.warn("Got Exception:  " + ex.toString() + ".");
                                m_StatusArea.append("For Host:  " + host.getHostName() + " " + HBAConstants.getString("unable_to_update_driver").toString());
                                }
                            }
                            else
                                {
                                // The host is told the version could not be read from the
                                // compressed file.
                                m_StatusArea.append("For Host:  " + host.getHostName() + " " + HBAConstants.getString("unable_to_get_version_from_compressed_file").toString());
                            }

                        break;
                            }
                        // Unexpected codes end the wait without counting.
                        default:
                                {
                                // Re-enable the button
                                SANDriverUpdateWizardDialog.ConfigWizardStatusPanel.this.canMoveForward = true;
                                SANDriverUpdateWizardDialog.ConfigWizardStatusPanel.this.canMoveBackward = true;

                                // Update the model
                                getDataModel().setValue("selected.host.list", SANDriverUpdateWizardDialog.ConfigWizardStatusPanel.this.dialog.m_SelectedHostListVector);

                                Trace.warn("Unhandled Com Response!");
                                break;
                            }
                        } // end switch
                
                    } // end if
                    else
                        {
                        // Re-enable the button
                        canMoveForward = true;
                        canMoveBackward = true;
                
                        // Update the model
                                getDataModel().setValue("selected.host.list", dialog.m_SelectedHostListVector);
                        
                        // Console-pointing failure text, as in the Solaris handler.
                        m_StatusArea.append(HBAConstants.getString("Check_Console_Update_Driver") + ".\n");
                
                        // If there was an error, log it.
                                if ( com.getErrorCode() != 0 )
                                    {
                                    Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
                                    }
                
                        // No errors, but did it return anything?
                        if ( com.getOutputObject() == null )
                            {
                            Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                            }
                    }

                }
                }
            }
         ////////////////////////////////////////////////////////////////////////////

         /**
         * Confirmation panel.
         **/

         public static class ConfigWizardConfirmationPanel extends WizardPanel
             implements ComponentListener
             {

             /**
              * Confirmation step: shows a per-host plan of which adapters get which file and lets
              * the user save that text.
              */
             private final String CLASS_NAME;

             private JPanel m_HeaderPanel;
             private JTextArea m_Area;
             /**
              * Read-only, monospaced view of the plan; savePressed writes exactly its text.
              */
             private JTextArea m_ConfirmArea;
             private String m_ConfirmString;
             private JButton m_SaveButton;
             private JPanel m_North;
             private final SANDriverUpdateWizardDialog dialog;
             
             

             /**
              * Builds the layout and a first version of the text; componentShown rebuilds the text
              * each time the step appears, since files are chosen after this constructor runs.
              */
             public ConfigWizardConfirmationPanel(SANDriverUpdateWizardDialog d)
                 {
                 super(HBAConstants.getString("ConfigWizardConfirmPanelHeader"), null);

                 dialog = d;
                 
                 // Set the class name
                 CLASS_NAME = "ConfigWizardConfirmationPanel";

                 // Init variables
                 m_HeaderPanel = null;
                 m_Area = null;
                 m_ConfirmArea = null;
                 m_ConfirmString = null;
                 m_SaveButton = null;
                 // Empty panel placed above the intro text.
                 m_North = new JPanel();

                 // Create the text area that displayed the confirmation text
                 m_Area = new JTextArea(HBAConstants.getString("ConfigWizardDriverUpdateConfirmText"));
                 // The intro text is read-only, borderless and panel-colored, four rows tall.
                 m_Area.setEditable(false);
                 m_Area.setBorder(null);
                 m_Area.setBackground(getBackground());
                 m_Area.setRows(4);

                 // Create the text area that displays the confirmation instructions
                 m_ConfirmArea = new JTextArea("");
                 // Plan text area, same read-only look, placed in a scroll pane.
                 m_ConfirmArea.setEditable(false);
                 m_ConfirmArea.setBorder(null);
                 m_ConfirmArea.setBackground(getBackground());
                 JScrollPane scrollPane = new JScrollPane(m_ConfirmArea);

                 // Initialize panels
                 JPanel center = new JPanel();
                 center.setLayout(new BorderLayout());

                 // Create panel used to display the description of the confirm panel
                 JPanel combinePanel = new JPanel();
                 combinePanel.setLayout(new BorderLayout());

                 // Create the button panel
                 JPanel buttonPanel = new JPanel();
                 buttonPanel.setLayout(new BorderLayout());

                 // Create the save button
                 m_SaveButton = new JButton(HBAConstants.getString("save_config_to_file")); // save
                 // The anonymous listener calls savePressed, which writes a text copy of the plan.
                 m_SaveButton.addActionListener(new java.awt.event.ActionListener() {
                 public void actionPerformed(ActionEvent e) {
                 savePressed();
                 }
                 });

                 // Add buttons to panel
                 buttonPanel.add(m_SaveButton, "East");

                 // Add components to panel
                 combinePanel.add(m_North, "North");
                 // Intro text sits under the empty north panel; the scrolling plan and the save
                 // button follow below.
                 combinePanel.add(m_Area, "Center");

                 // Add sub panels to overall panel
                 center.add(combinePanel, "North");
                 center.add(scrollPane, "Center");
                 center.add(buttonPanel, "South");

                 // Add overall panel to wizard
                 add(HBAConstants.getString("Center"), center);

                 // build the confirm text
                 buildConfirmText();

                 // Enable Next button
                 canMoveForward = true;

                 // Add component listener
                 center.addComponentListener(this);
                 }
                 ////////////////////////////////////////////////////////////////////////////

             private void buildConfirmText()
                 {
                 // Set the confirm string
                 m_ConfirmString = "";
              
                 // Add confirm paragraph
                 m_ConfirmString += HBAConstants.getString("DriverUpdate_Wizard_Confirm_Title");

                 // Add the underline
                 m_ConfirmString += HBAConstants.getString("DriverUpdate_Wizard_Confirm_Underline");

                 // Set the font
                 m_ConfirmArea.setFont(new Font(HBAConstants.getString("Font_Courier"), Font.PLAIN, 12));

                 // A host header is written whenever the host name changes between consecutive
                 // adapters, which relies on m_AdapterList grouping adapters by host.
                 Host previousHost = null;
                 // Add labeling information to confirm string
                 // Must add: Host Name, OS, HBA ID (slot). Items will line up based on fields.

                 for (int i = 0; i < dialog.m_AdapterList.size(); i++)
                     {
                     Adapter adapter = (Adapter) dialog.m_AdapterList.elementAt(i);

                     // Create an instance of a host object for actions
                     Host host = ((FibreAdapter) adapter).getHost();

                     // The chosen file for this adapter, or null.
                     File file = (File) dialog.m_SelectedImageFileHashMap.get(adapter);

                     if (previousHost == null || (previousHost != null && !host.getHostName().equalsIgnoreCase(previousHost.getHostName())))
                        {
                        // Set the previousHost to the current host one.
                         previousHost = host;

                         // Add host information to the confirmation string
                         m_ConfirmString += "\n" + HBAConstants.getString("Host_") + host.getHostName() + "\n";

                         // Append the OSType
                         m_ConfirmString += HBAConstants.getString("OS_") + host.getOSType() + "\n";

                         // Append the column headers
                         m_ConfirmString += "HBA ID:                   Operation/File:\n";
                         // Column headers line up with the 26-column padding used below.
                         m_ConfirmString += "---------------------     -----------------\n";
                         }
                     // Append adapter

                     int iTotalSpaces = 26;
                     int iSpacesLeft = 0;
                     // Adapter names are padded to column 26 so the operation lines up under its
                     // header. Example: a 9-character name gets 17 spaces; a name of 26 or more
                     // characters gets none, and the operation follows it directly.
                     int iCurrentSpacesLeft = adapter.getAdapterNameString().length();

                     iSpacesLeft = iTotalSpaces - iCurrentSpacesLeft;

                     m_ConfirmString += adapter.getAdapterNameString();

                     // Add the spaces
                     for (int j = 0; j < iSpacesLeft; j++)
                         {
                        m_ConfirmString += " ";
                        }

                    // No map entry shows Skipped; any entry, including the Unsupported
                    // placeholder, shows Update with that file's name.
                    if (file == null)
                        {
                        m_ConfirmString += "Skipped.\n";
                        }
                    else
                        {
                        m_ConfirmString += "Update:  " + file.getName() + ".\n";
                        }
                    }
                // Set the text
                m_ConfirmArea.setText(m_ConfirmString);

                // Set the caret position
                m_ConfirmArea.setCaretPosition(0);
                }
                ////////////////////////////////////////////////////////////////////////////

                final void savePressed() {
                // Asks for a target file, forces the required suffix, confirms any overwrite, then
                // writes the plan with each newline replaced by the platform line separator.
                // Errors appear only when a chosen file is rejected or the write fails; a canceled
                // chooser stays silent.
                File tFileToWrite = null;
                boolean bContinue = true;
    
                // Ask the user for the output file
                tFileToWrite = getFileFromUser();
    
                // Make sure it isn't null
                if ( tFileToWrite != null )
                    {
                    // Make sure the suffix is .txt
                    tFileToWrite = validateOutputFile(tFileToWrite,HBAConstants.getString("_txt"));
    
                    // Was it valid?
                    if ( tFileToWrite == null )
                        {
                        // Null here means the user declined to replace an existing file.
                        bContinue = false;
                        }
                    }
                else
                    {
                    // m_bFileSelected tells a rejected choice from a canceled chooser: it is true
                    // only when the chooser was approved, so only then is the error shown.
                    if (dialog.m_bFileSelected)
                        {
                        JOptionPane.showMessageDialog(this,
                        HBAConstants.getString("config_invalid_file_selected"),
                        HBAConstants.getString("Config_Changes_Save"),
                        JOptionPane.ERROR_MESSAGE);
                        }
    
                    bContinue = false;
                    }
    
                // Should we continue?
                if ( bContinue )
                    {
                    FileOutputStream fos = null;
                    try
                        {
                        StringBuffer buffer = new StringBuffer("");
                        String txtString = m_ConfirmArea.getText();
                        // The line separator is read through a property name from HBAConstants.
                        String sLineSep = System.getProperty(HBAConstants.getString("line_separator"));
    
                        // Convert \n's in text to the platform line separator
                        for ( int i = 0; i < txtString.length(); i++)
                            {
                            // Example: text a, newline, b on a system whose separator is CR LF is
                            // written as a, CR, LF, b.
                            char c = txtString.charAt(i );
    
                            if ( c == '\n')
                                {
                                buffer.append(sLineSep);
                                }
                            else
                                {
                                buffer.append(c);
                                }
                            }
    
                        // Create an outputstream
                        fos = new FileOutputStream(tFileToWrite);
    
                        // Buffer the outputstream
                        BufferedOutputStream bos = new BufferedOutputStream(fos);
    
                        // write the data out.
                        bos.write(buffer.toString().getBytes());
    
                        // ensure that the file level stream is flushed too.
                        bos.flush();
                        // Both streams are flushed and closed; the finally block closes fos once
                        // more.
                        fos.flush();
    
                        // close our streams
                        bos.close();
                        fos.close();
                        }
                    catch (Exception ex)
                        {
                        // Any exception while writing shows one error dialog.
                        JOptionPane.showMessageDialog(this,
                        HBAConstants.getString("config_file_write_failed"),
                        HBAConstants.getString("Config_Changes_Save"),
                        JOptionPane.ERROR_MESSAGE);
                        }
                    finally
                        {
                        // The extra close in finally ignores any exception.
                        try { if (fos != null) fos.close(); } catch (Exception ce) { }
                        }
                    }
                }
                ////////////////////////////////////////////////////////////////////////////

                File validateOutputFile(File outputFile, String reqSuffix) {
                // Returns the file to write, possibly with reqSuffix appended, or null when the
                // input is null or the user declines to replace an existing file.
                String messageString;
                int reply=1;
    
                if (outputFile == null) return null;
    
                // did the file have to have a particular suffix?
                if (reqSuffix!=null && reqSuffix.length()>0) {
                    // The check ignores case and requires the suffix at the very end. Example with
                    // suffix .txt: notes.TXT is kept as is; notes.txt.bak gives lastIndexOf 5
                    // rather than 13 minus 4, which is 9, so it becomes notes.txt.bak.txt.
                    String fileSuffix = outputFile.getName();
                    if (fileSuffix.toLowerCase().lastIndexOf(reqSuffix.toLowerCase())==-1 ||
                        fileSuffix.toLowerCase().lastIndexOf(reqSuffix.toLowerCase())!=fileSuffix.length()-reqSuffix.length()) {
                            // the name doesn't end with the required suffix, append it
                            outputFile = new File(outputFile.getPath()+reqSuffix);
                    }
                }
    
                if (outputFile==null)
                    return null;
    
                // does the file exist?
                if(outputFile.exists()) {
                    // The overwrite question is assembled from three localized parts around the
                    // file name.
                    messageString = new String(HBAConstants.getString("would_you_like_to_replace"));
                    messageString = messageString.concat(outputFile.getName());
                    messageString = messageString.concat(HBAConstants .getString("question"));
                    try {
                        // The dialog has no owner. If showing it throws, reply keeps its start
                        // value 1, which is JOptionPane.NO_OPTION, so the file is rejected.
                        reply = JOptionPane.showConfirmDialog(null, messageString, HBAConstants.getString("file_exists"), JOptionPane.YES_NO_OPTION);
                    } catch (Exception e) {
                    }
                    // Only an explicit yes returns the file.
                    if (reply==JOptionPane.YES_OPTION) {
                        return outputFile;
                    } else
                        return null;
                }
                else {
                    return outputFile;
                }
                }
                ////////////////////////////////////////////////////////////////////////////

                File getFileFromUser()
                    {
                     // the file which will get created eventually
                    File file;

                    // Create the JFileChoser with the home directive
                    JFileChooser chooser = new JFileChooser(System.getProperty(HBAConstants.getString("user_home")));

                    // Only one filter is offered, accepting both suffix strings; it becomes the
                    // current filter after the chooser's own filters are cleared.
                    FileFilter[] fileFilters = {
                        new ExtensionFilter(HBAConstants.getString("Text_File_Type"), new String[]{ HBAConstants.getString("_txt"), HBAConstants.getString("upper_txt") }),
                        };

                        // Add them to the file chooser
                        chooser.resetChoosableFileFilters();
                        for ( int i = 0; i < fileFilters.length; i++ )
                            {
                            chooser.addChoosableFileFilter(fileFilters[i]);
                            }

                            // Set the current filter
                            chooser.setFileFilter(fileFilters[0]);
                    chooser.setMultiSelectionEnabled(false);

                    // Set the FileSelected to false for start.
                        dialog.m_bFileSelected = false;

                        // The save dialog is owned by this panel; m_bFileSelected was reset just
                        // before, so a canceled chooser leaves it false.
                        int result = chooser.showSaveDialog(this);

                        // Load the selected file
                        if (result == JFileChooser.APPROVE_OPTION)
                            {
                            // Set the FileSelected to true, a File has been selected and approved
                            dialog.m_bFileSelected = true;

                            // Get the file selected by the user.
                            file = chooser.getSelectedFile( );

                            Trace.traceAt(Trace.LEVEL_LOW,"getSelectedFile returns " + file);

                            try
                                {
                                Trace.traceAt(Trace.LEVEL_TRACE,"The File Name is: " + file.getName( ));

                                // for save dialogs we don't care if the file exists or not yet
                                // but if it is not a file, then it is invalid
                                if( file.exists( ) ) {
                                    // An existing path must be a writable regular file; a path
                                    // that does not exist yet passes and is created when written.
                                    if ( !file.isFile( ) || !file.canWrite() )
                                        {
                                        Trace.warn(" Error: Invalid file " + file.getName( ));
                                        return null;
                                        }
                                    }
                                }
                            catch( Exception ex )
                                {
                                // Any exception during the checks rejects the file.
                                Trace.warn("Got Exception " + ex.toString() + ".");
                                Trace.warn("Unable to open selected file '" + chooser.getSelectedFile( ) + "'.");
                                return null;
                                }
                            }
                        else
                            {
                            return null;
                    }

                    // Reached only with an approved file that passed the checks.
                    return file;
                    }
                ////////////////////////////////////////////////////////////////////////////

                    public void componentHidden(ComponentEvent e) {

                    // Trace only; hidden, moved and resized events change nothing on this step.
                    String strTrace = "ConfigWizardConfirmationPanel.componentHidden";

                    Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

                    Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");

                    }
                    ////////////////////////////////////////////////////////////////////////////

                    public void componentMoved(ComponentEvent e) {

                    String strTrace = "ConfigWizardConfirmationPanel.componentMoved";

                    Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

                    Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");

                    }
                    ////////////////////////////////////////////////////////////////////////////

                    //
                    // This method gets called every time the panel's container changes size.
                    //

                    public void componentResized(ComponentEvent e) {

                    String strTrace = "ConfigWizardConfirmationPanel.componentResized";

                    Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

                    Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");

                    }
                    ////////////////////////////////////////////////////////////////////////////

                    //
                    // This method gets called every time the panel is shown.
                    //

                    public void componentShown(ComponentEvent e)
                            {
                            // Rebuilds the plan from the latest file map each time the step
                            // appears.
                            String strTrace = "ConfigWizardConfirmationPanel.componentShown";

                            Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

                            // Build text
                            buildConfirmText();

                            Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");

                            }
                ////////////////////////////////////////////////////////////////////////////
                } // end class

                /**
                * File selection panel
                **/

                public static class ConfigWizardFileSelectionPanel extends WizardPanel
                implements ComponentListener, DriverUpdateStatus
                    {
                    /**
                     * File step: one table row per adapter of the selected hosts, and a button
                     * that picks a driver file for one adapter and can apply it to others.
                     */
                    private final String CLASS_NAME;
                    /**
                     * The table shows m_sma, the sort wrapper around m_FileTableModel.
                     */
                    public JTable m_FileTable;
                    /**
                     * Model rebuilt from the selected hosts each time the table asks for its row
                     * count.
                     */
                    public FileTableModel m_FileTableModel;
                    public SortModelAdapter m_sma;
                    private SortControl m_sc;
                    private JButton m_FileSelectionjButton;
                    Vector      m_SelectedHostListVector = new Vector( );
                    final SANDriverUpdateWizardDialog dialog;
                    
                     /**
                      * Builds the adapter table, wires the Select Driver File button and leaves
                      * Next off until a file is accepted for some adapter.
                      */
                     public ConfigWizardFileSelectionPanel(SANDriverUpdateWizardDialog d)
                         {
                         // Call the base constructor
                         super(HBAConstants.getString("ConfigWizardDriverUpdateFileSelectionPanel"),
                         HBAConstants.getString("ConfigWizardDriverUpdateFileSelectionPanelText"));

                         dialog = d;
                         
                         // Set the class name
                         CLASS_NAME = "ConfigWizardFileSelectionPanel";

                         // Init variables
                         m_FileTable = null;
                         m_FileTableModel = null;
                         m_sma = null;
                         m_sc = null;

                         m_FileSelectionjButton = new JButton();

                         m_SelectedHostListVector = new Vector();

                         m_FileSelectionjButton.setText(HBAConstants.getString("Select_Driver_File"));

                         // Add the button listener
                         m_FileSelectionjButton.addActionListener(new ConfigWizardFileSelectionPanel_m_FileSelectionjButton_actionAdapter(this));

                         // Create an instance of a new model
                         m_FileTableModel = new FileTableModel(dialog);

                         // Published to the dialog so the status step, built after this one, can
                         // read the driver cells.
                         dialog.m_FileTableModelOuter = m_FileTableModel;
                         
                         // Create an instance of a new JTable
                         m_FileTable = new JTable();

                         // Get the header
                         JTableHeader table_header = m_FileTable.getTableHeader();

                         // Create an instance of the sort model adapter
                         m_sma = new SortModelAdapter(m_FileTableModel);

                         // Create an instance of the sort control
                         m_sc = new SortControl();

                         // Set the sort control's sortable model
                         m_sc.setSortableModel(m_sma);

                         // The table's model is the sort wrapper, and SortControl is installed on
                         // the table with column index 1 and false.
                         m_FileTable.setModel(m_sma);
                         m_sc.install(m_FileTable, 1, false );

                         // Get the header
                         table_header = m_FileTable.getTableHeader();

                         // Don't allow headers to be dragged.  Only allow positions to be sortable.
                         table_header.setReorderingAllowed(false);

                         // Get the row height for Config Wizard.  All columns will be set to this value
                         int iHeight = m_FileTable.getRowHeight(0);

                         // Increase the height by five pixels
                         iHeight = iHeight + 5;

                         // Set the row height
                         m_FileTable.setRowHeight(iHeight);

                         // Set the background to white
                         m_FileTable.setBackground(Color.white);

                         // Set the size
                         m_FileTable.setPreferredScrollableViewportSize(new Dimension(500, 200));

                         // Allow the user single selection
                         m_FileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

                         // Single-row selection; the button handler reads the selection model
                         // directly.
                         ListSelectionModel rowSM = m_FileTable.getSelectionModel();
                         rowSM.addListSelectionListener(new ListSelectionListener()
                             {
                             public void valueChanged(ListSelectionEvent e)
                                 {
                                 //Ignore extra messages.
                                 if (e.getValueIsAdjusting())
                                     {
                                     return;
                                     }

                                 ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                                 if (lsm.isSelectionEmpty())
                                     {
                                     //no rows are selected
                                     }
                                 else 
                                     {
                                     int selectedRow = lsm.getMinSelectionIndex();
                                     //selectedRow is selected
                                     }
                                }
                            });

                        // Set the column widths
                        FontMetrics metrics = getFontMetrics(getFont());

                        // Get the width
                                int iWWPNWidth = metrics.stringWidth(HBAConstants.getString("fibre_lun_cfg_wwn_metric"));

                        // WWPN column
                        m_FileTable.getColumnModel().getColumn(2).setWidth(iWWPNWidth + 10);
                        // Column 2 is fixed to the measured width plus 10 pixels by setting its
                        // minimum, maximum and preferred widths alike; column 1 only gets width
                        // and preferred width of the measured width plus 25.
                        m_FileTable.getColumnModel().getColumn(2).setMinWidth(iWWPNWidth + 10);
                        m_FileTable.getColumnModel().getColumn(2).setMaxWidth(iWWPNWidth + 10);
                        m_FileTable.getColumnModel().getColumn(2).setPreferredWidth(iWWPNWidth + 10);

                        m_FileTable.getColumnModel().getColumn(1).setWidth(iWWPNWidth + 25);

                        m_FileTable.getColumnModel().getColumn(1).setPreferredWidth(iWWPNWidth + 25);

                        // Create a scroll pane for the hosts
                        JScrollPane scrollPane = new JScrollPane(m_FileTable);

                        // Add the check box editor
                        m_FileTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(new JCheckBox()));

                        // Create a panel to hold the table
                        JPanel center = new JPanel();
                        // The button sits on the west side of a panel added below the table.
                        JPanel buttonPanel = new JPanel();
                        buttonPanel.setLayout(new BorderLayout());

                        // Add these new panels
                        buttonPanel.add(m_FileSelectionjButton, "West");

                        center.setBackground(Color.white);
                        scrollPane.setBackground(Color.white);

                         // The table's scroll pane fills the center of a white panel.
                         center.setLayout(new BorderLayout());
                         center.add(HBAConstants.getString("Center"), scrollPane);

                         // Add the component listener
                         center.addComponentListener(this);

                         // Set the background
                         setBackground(Color.white);

                         // Add the center
                         add(HBAConstants.getString("Center"),center);

                         // Add the south component to the panel
                         add( HBAConstants.getString("South"), buttonPanel);
                        
                         // Add componenet listener
                         center.addComponentListener(this);

                         // Next stays off until updateDriverSelection accepts a file.
                         enableMoveForward(false);
                         }
                     ////////////////////////////////////////////////////////////////////////////

                     void m_FileSelectionjButton_actionPerformed(ActionEvent e)
                             {
                             // With no row selected, picks the first row whose driver cell is
                             // empty, selects it and makes its adapter dialog.m_Adapter. If every
                             // row has a file, dialog.m_Adapter keeps the value it already held.
                             // With a row selected, that row's adapter is used.
                             // The file chooser opens only for an adapter whose subsystem ID is
                             // known.
                             int iSelectedRow;

                             String imageFileString = null;

                             // Get the selected adapterTree node
                             ListSelectionModel lsm = m_FileTable.getSelectionModel();
                             if (lsm.isSelectionEmpty()) 
                                 {
                                 for (int i = 0; i < m_FileTable.getRowCount(); i++) 
                                     {
                                     // getSelectedRow stays -1 while nothing is selected, so row i
                                     // is the one tested on each pass.
                                     iSelectedRow = m_FileTable.getSelectedRow();
                                     if (iSelectedRow == -1)
                                         {
                                         iSelectedRow = i;
                                         }
                                     imageFileString = (String) m_FileTableModel.getValueAt(iSelectedRow, 4);
                                     // An adapter whose cell reads Unsupported or already names a
                                     // file is passed over; only an empty cell ends the search.
                                     if (imageFileString == null || (imageFileString != null && imageFileString.length() == 0))  {
                                         dialog.m_Adapter = (Adapter) m_FileTableModel.getValueAt(i, 5);
                                         // Selecting the row means the next click works on the
                                         // same adapter until the user picks another row.
                                         lsm.setSelectionInterval(i,i);
                                         validate();
                                         break;
                                         }
                                     }
                                 }
                             else
                                 {
                                 dialog.m_Adapter = (Adapter) m_FileTableModel.getValueAt(lsm.getMinSelectionIndex(), 5);
                                 }
                         
                             // A null adapter, as on an empty table or when every row is filled
                             // before any pick, ends the handler without a chooser.
                             if (dialog.m_Adapter != null)
                                 {             
                                 // Create an instance of a host object for actions
                                 Host host = ((FibreAdapter) dialog.m_Adapter).getHost();
                                 // dialog.m_Host is set to this adapter's host, which the Solaris
                                 // reply handler later reads for the package name.
                                 dialog.m_Host = host;
                             
                                 // Check for a supported adapter.
                                 AdapterSubSystemID adapterSubSystemID = dialog.m_AdapterSubSystemIDs.findAdapterSubSystemID(dialog.m_Adapter.getSubSystemDeviceID(), dialog.m_Adapter.getSubSystemVendorID());

                                 // Should be supported
                                 if (adapterSubSystemID != null)
                                     {             
                                     // The chooser opens only for adapters whose subsystem ID is
                                     // in the known table.
                                     updateDriverSelection(host, dialog.m_Adapter);
                                     }
                                }

                                }
                        ////////////////////////////////////////////////////////////////////////////

                        void updateDriverSelection(Host host, Adapter adapter)
                            {
                            // Create an instance of the file class
                            File file = null;

                            // Initialize the file chooser object
                            JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));

                            // The chooser's default filters are removed so only the platform's own
                            // filter is offered.
                            FileFilter[] fileFilters =  chooser.getChoosableFileFilters();

                            // Remove them from the file chooser
                            for (int i = 0; i < fileFilters.length; i++)
                                {
                                chooser.removeChoosableFileFilter(fileFilters[i]);
                                }

                                // Each platform check sets its own filter class for the host's
                                // package type.
                                if (host.isWindowsHost())
                                    {
                                    // Set the current filter
                                    chooser.setFileFilter(new FilterFileClass());
                                    }

                            if (host.isSolarisHost())
                                {
                                // Set the current filter
                                chooser.setFileFilter(new SolarisFilterFileClass());
                                }
                            if (host.isLinuxHost())
                                {
                                // Set the current filter
                                chooser.setFileFilter(new LinuxFilterFileClass());
                                }

                            // Single file only; the open dialog has no owner.
                            chooser.setMultiSelectionEnabled(false);

                            // Override the returned int.
                            int result = chooser.showOpenDialog(null);

                            // Did the user click the approve option?
                            if ( result == JFileChooser.APPROVE_OPTION )
                                {
                                // The file was selected.
                                file = chooser.getSelectedFile( );
                                // If the chooser is approved but returns no file, the else below
                                // shows error_installing_driver; a canceled chooser does nothing.
                                if (file != null)
                                    {
                                    // The user selected a file on the disk to perform the update with
                                    int iUpdateStatus = 0;

                                    // Check if it is a Windows host
                                    if (host.isWindowsHost())
                                        {
                                        // Create an inst of the DriverUpdate class
                                        DriverUpdate driverUpdate = DriverUpdate.getInstance();

                                        // Get the driver file from the user and perform the update against the host and adapter
                                        if ((iUpdateStatus = driverUpdate.installHbaDriver(host, adapter, file, false)) == 0) 
                                            {                     
                                            // Store the adapter with the selected file in the hash map
                                            dialog.m_SelectedImageFileHashMap.put(adapter, file);
                                            
                                            // Reached only when the installer accepted the file
                                            // with the false flag; the file was stored for the
                                            // adapter just above.
                                            DataCollectionModel model = getDataModel();
                                        
                                            // One accepted file is enough to turn Next on.
                                            enableMoveForward(true);
                                            
                                            // The whole file map is republished in the wizard
                                            // model under san.driver.update.file.list.
                                            if (model != null) 
                                                {
                                                // Update the hashmap of file image selections.
                                                model.setValue("san.driver.update.file.list", dialog.m_SelectedImageFileHashMap);                             
                                                }
                                            // updateUI redraws the table so the driver column
                                            // shows the new file name.
                                            m_FileTable.updateUI();
                                                                    
                                            boolean bCheckOthers = true; // Should we check for others.
                                                                    
                                            // Show dialog
                                            int option = JOptionPane.showConfirmDialog(MainFrame.instance(),HBAConstants.getString("apply_selected_driver_file_to_other_hba_port"), HBAConstants.getString("Select_Image_File"),JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE  );
                                                                    
                                            // Answering no skips the other adapters.
                                            if (option == JOptionPane.CANCEL_OPTION || option == JOptionPane.NO_OPTION)
                                                {
                                                bCheckOthers = false;
                                                }
                                                                    
                                            // Check if other adapters should use the selected file and perform the update if it is a windows host.
                                            if (bCheckOthers)
                                                {
                                                // Lets update all other Hosts adapters
                                                for (int i = 0; i < dialog.m_AdapterList.size(); i++)
                                                    {
                                                    // Other adapters are tried only on Windows hosts
                                                    // with a known subsystem ID, and each must pass
                                                    // installHbaDriver with true before the same file is
                                                    // stored for it; basicEquals keeps out the adapter
                                                    // just handled.
                                                    Adapter checkAdapter = (Adapter) dialog.m_AdapterList.elementAt(i);
                                    
                                                    // Create an instance of a host object for actions
                                                    Host checkHost = ((FibreAdapter) checkAdapter).getHost();
                                    
                                                    // Make sure we don't get the one we just did.
                                                    if (!checkAdapter.basicEquals(adapter))
                                                        {
                                                        if (checkHost.isWindowsHost())
                                                            {
                                                            // Check for a supported adapter.
                                                            AdapterSubSystemID adapterSubSystemID = dialog.m_AdapterSubSystemIDs.findAdapterSubSystemID(checkAdapter.getSubSystemDeviceID(), checkAdapter.getSubSystemVendorID());
                                            
                                                            // Should be supported
                                                            if (adapterSubSystemID != null)
                                                                {
                                                                // A non-zero result here just leaves that adapter
                                                                // without the file, with no message.
                                                                if (driverUpdate.installHbaDriver(checkHost, checkAdapter, file, true) == 0)
                                                                    {
                                                                    // Store the adapter with the selected file in the hash map
                                                                    dialog.m_SelectedImageFileHashMap.put(checkAdapter, file);
                                                                    enableMoveForward(true);
                                                            
                                                                    if (model != null) 
                                                                        {
                                                                        // Update the hashmap of file image selections.
                                                                        model.setValue("san.driver.update.file.list", dialog.m_SelectedImageFileHashMap);                             
                                                                        }
                                                                    // Table redrawn after each extra adapter that takes
                                                                    // the file.
                                                                    m_FileTable.updateUI();
                                                                  }
                                                                }
                                                             }
                                                         }
                                                   }
                                             }
                                        }
                                        else if (iUpdateStatus != -4)
                                            {
                                            // -4 means the user backed out and shows nothing; any
                                            // other non-zero status reports an invalid file.
                                            JOptionPane.showMessageDialog(MainFrame.instance(),
                                                    HBAConstants.getString("config_archive_decompress_invalid_file_selected"),
                                                     HBAConstants.getString("driver_update_title"), JOptionPane.ERROR_MESSAGE);
                                            }
                                    }
                                    // Solaris follows the same accept, store and offer-to-others
                                    // pattern.
                                    if (host.isSolarisHost())
                                        {
                                        // Create an inst of the DriverUpdate class
                                        SolarisDriverUpdate driverUpdate = SolarisDriverUpdate.getInstance();

                                        // Get the driver file from the user and perform the update against the host and adapter
                                        if ((iUpdateStatus = driverUpdate.installHbaDriver(host, adapter, file, false)) == 0)                     
                                            {
                                            // Store the adapter with the selected file in the hash map
                                            dialog.m_SelectedImageFileHashMap.put(adapter, file);
                                            
                                            // The model is read once and reused for the other
                                            // adapters below.
                                            DataCollectionModel model = getDataModel();
                                        
                                            enableMoveForward(true);
                                            
                                            if (model != null) 
                                                {
                                                // Update the hashmap of file image selections.
                                                model.setValue("san.driver.update.file.list", dialog.m_SelectedImageFileHashMap);                    
                                                }
                                            // Table redrawn so the new file name appears.
                                            m_FileTable.updateUI();

                                            boolean bCheckOthers = true; // Should we check for others.
                                                                    
                                            // Show dialog
                                            int option = JOptionPane.showConfirmDialog(MainFrame.instance(),HBAConstants.getString("apply_selected_driver_file_to_other_hba_port"), HBAConstants.getString("Select_Image_File"),JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE  );
                                                                    
                                            // No skips the other Solaris adapters.
                                            if (option == JOptionPane.CANCEL_OPTION || option == JOptionPane.NO_OPTION)
                                                {
                                                bCheckOthers = false;
                                                }
                                                                    
                                            // Check if other adapters should use the selected file and perform the update if it is a Solaris host.
                                            if (bCheckOthers)
                                                {
                                                // Lets update all other Hosts adapters
                                                for (int i = 0; i < dialog.m_AdapterList.size(); i++)
                                                    {
                                                    // Only other Solaris hosts' adapters are considered.
                                                    Adapter checkAdapter = (Adapter) dialog.m_AdapterList.elementAt(i);
                                    
                                                    // Create an instance of a host object for actions
                                                    Host checkHost = ((FibreAdapter) checkAdapter).getHost();
                                    
                                                    // Make sure we don't get the one we just did.
                                                    if (!checkAdapter.basicEquals(adapter))
                                                        {
                                                        if (checkHost.isSolarisHost())
                                                            {
                                                            // Check for a supported adapter.
                                                            AdapterSubSystemID adapterSubSystemID = dialog.m_AdapterSubSystemIDs.findAdapterSubSystemID(checkAdapter.getSubSystemDeviceID(), checkAdapter.getSubSystemVendorID());
                                            
                                                            // Should be supported
                                                            if (adapterSubSystemID != null)
                                                                {
                                                                // Skip adapters running the QLC driver.
                                                                if (!SupportedVersions.isQLCDriverVersion(checkHost, checkAdapter))
                                                                    { 
                                                                    // Unlike Windows and Linux, Solaris also skips
                                                                    // adapters for which isQLCDriverVersion is true,
                                                                    // matching the table's Unsupported rule.
                                                                    if (driverUpdate.installHbaDriver(checkHost, checkAdapter, file, true) == 0)
                                                                        {
                                                                        // Store the adapter with the selected file in the hash map
                                                                        dialog.m_SelectedImageFileHashMap.put(checkAdapter, file);
                                                                        enableMoveForward(true);
                                                            
                                                                        if (model != null)  
                                                                            {
                                                                            // Update the hashmap of file image selections.
                                                                            model.setValue("san.driver.update.file.list", dialog.m_SelectedImageFileHashMap);                              
                                                                            }
                                                                        m_FileTable.updateUI();
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        else if (iUpdateStatus != -4)
                                            {
                                            // Same invalid-file message as on Windows, skipped for
                                            // -4.
                                            JOptionPane.showMessageDialog(MainFrame.instance(),
                                                    HBAConstants.getString("config_archive_decompress_invalid_file_selected"),
                                                     HBAConstants.getString("driver_update_title"), JOptionPane.ERROR_MESSAGE);
                                            }
                                    }

                                    // Linux follows the same pattern as Windows, limited to other
                                    // Linux hosts.
                                    if (host.isLinuxHost())
                                        {
                                        // Create an inst of the DriverUpdate class
                                        LinuxDriverUpdate driverUpdate = LinuxDriverUpdate.getInstance();

                                        // Get the driver file from the user and perform the update against the host and adapter
                                        if ((iUpdateStatus = driverUpdate.installHbaDriver(host, adapter, file, false)) == 0)                     
                                        {
                                            // Store the adapter with the selected file in the hash map
                                            dialog.m_SelectedImageFileHashMap.put(adapter, file);
                                            
                                            // Model reused for the extra adapters.
                                            DataCollectionModel model = getDataModel();
                                        
                                            enableMoveForward(true);
                                            
                                            if (model != null) 
                                                {
                                                // Update the hashmap of file image selections.
                                                model.setValue("san.driver.update.file.list", dialog.m_SelectedImageFileHashMap);                    
                                                }
                                            m_FileTable.updateUI();

                                            boolean bCheckOthers = true; // Should we check for others.
                                                                    
                                            // Show dialog
                                            int option = JOptionPane.showConfirmDialog(MainFrame.instance(),HBAConstants.getString("apply_selected_driver_file_to_other_hba_port"), HBAConstants.getString("Select_Image_File"),JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE  );
                                                                    
                                            // No skips the other Linux adapters.
                                            if (option == JOptionPane.CANCEL_OPTION || option == JOptionPane.NO_OPTION)
                                                {
                                                bCheckOthers = false;
                                                }
                                                                    
                                            // Check if other adapters should use the selected file and perform the update if it is a Linux host.
                                            if (bCheckOthers)
                                                {
                                                // Lets update all other Hosts adapters
                                                for (int i = 0; i < dialog.m_AdapterList.size(); i++)
                                                    {
                                                    Adapter checkAdapter = (Adapter) dialog.m_AdapterList.elementAt(i);
                                    
                                                    // Create an instance of a host object for actions
                                                    Host checkHost = ((FibreAdapter) checkAdapter).getHost();
                                    
                                                    // Make sure we don't get the one we just did.
                                                    if (!checkAdapter.basicEquals(adapter))
                                                        {
                                                        // Only other Linux hosts' adapters are considered,
                                                        // with a known subsystem ID.
                                                        if (checkHost.isLinuxHost())
                                                            {
                                                            // Check for a supported adapter.
                                                            AdapterSubSystemID adapterSubSystemID = dialog.m_AdapterSubSystemIDs.findAdapterSubSystemID(checkAdapter.getSubSystemDeviceID(), checkAdapter.getSubSystemVendorID());
                                            
                                                            // Should be supported
                                                            if (adapterSubSystemID != null)
                                                                {
                                                                if (driverUpdate.installHbaDriver(checkHost, checkAdapter, file, true) == 0)
                                                                    {
                                                                    // Store the adapter with the selected file in the hash map
                                                                    dialog.m_SelectedImageFileHashMap.put(checkAdapter, file);
                                                                    enableMoveForward(true);
                                                            
                                                                    if (model != null) 
                                                                        {
                                                                        // Update the hashmap of file image selections.
                                                                        model.setValue("san.driver.update.file.list", dialog.m_SelectedImageFileHashMap);                               
                                                                        }
                                                                    m_FileTable.updateUI();
                                                                  }
                                                                }
                                                             }
                                                         }
                                                   }
                                             }
                                        }
                                        else if (iUpdateStatus != -4)
                                            {
                                            // Same invalid-file message, skipped for -4.
                                            JOptionPane.showMessageDialog(MainFrame.instance(),
                                                    HBAConstants.getString("config_archive_decompress_invalid_file_selected"),
                                                     HBAConstants.getString("driver_update_title"), JOptionPane.ERROR_MESSAGE);
                                            }
                                    }

                                }
                                else
                                    {
                                    // Reached when the chooser was approved but returned no file.
                                    JOptionPane.showMessageDialog(null, HBAConstants.getString("error_installing_driver"), HBAConstants.getString("install_status"), JOptionPane.ERROR_MESSAGE);
                            }
                                }

                        }
                        ////////////////////////////////////////////////////////////////////////////

                        class ConfigWizardFileSelectionPanel_m_FileSelectionjButton_actionAdapter implements ActionListener
                            {

                                ConfigWizardFileSelectionPanel adaptee;

                                ConfigWizardFileSelectionPanel_m_FileSelectionjButton_actionAdapter(ConfigWizardFileSelectionPanel adaptee)
                                    {
                                    this.adaptee = adaptee;
                                    }

                                    public void actionPerformed(ActionEvent e)
                                    {
                                    // Forwards the button press to the panel's handler.
                                    adaptee.m_FileSelectionjButton_actionPerformed(e);
                                    }
                            }
                            ////////////////////////////////////////////////////////////////////////////

                                public void componentHidden(ComponentEvent e)
                                    {
                                    // Trace only; component events change nothing on this step.
                                    String strTrace = "ConfigWizardFileSelectionPanel.componentHidden";

                                    Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

                                    Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
                                    }
                            ////////////////////////////////////////////////////////////////////////////

                                public void componentMoved(ComponentEvent e)
                                    {
                            String strTrace = "ConfigWizardFileSelectionPanel.componentMoved";

                            Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

                            Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");

                            }
                    ////////////////////////////////////////////////////////////////////////////

                            public void componentShown(ComponentEvent e)
                                {

                                String strTrace = "ConfigWizardFileSelectionPanel.componentShown";

                                Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

                                Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");

                                }
                            ////////////////////////////////////////////////////////////////////////////

                            public void componentResized(ComponentEvent e)
                                {

                        String strTrace = "ConfigWizardFileSelectionPanel.componentResized";

                        Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

                        Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");

                            }
                        ////////////////////////////////////////////////////////////////////////////
                            }

                        /**
                        * File Table Model
                           **/

                        public static class FileTableModel extends AbstractTableModel
                            {

                            /**
                             * Five visible columns; getValueAt also answers column 5 with the
                             * Adapter itself, which the file button uses to recover a row's
                             * adapter.
                             */
                            private String[] columnNames;

                            private Class[] columnClasses;
                            /**
                             * Dialog whose host list, adapter list and file map back every cell.
                             */
                            final SANDriverUpdateWizardDialog dialog;
                            
                             public FileTableModel(SANDriverUpdateWizardDialog d)
                                {
                                dialog = d;
                                
                                // Create an instance of the column names
                                this.columnNames = new String[]{
                                HBAConstants.getString("Host_"),
                                HBAConstants.getString("OS_"),
                                HBAConstants.getString("WWPN_"),
                                HBAConstants.getString("hba_id"),
                                HBAConstants.getString("Driver_File")
                                };

                                // Create and instance of the column classes
                                this.columnClasses = new Class[] {
                            String.class,
                                String.class,
                                String.class,
                                String.class,
                                String.class
                                        };
                                }
                             ////////////////////////////////////////////////////////////////////////////

                                public int getColumnCount()
                                    {
                                    int iColumns = 0;

                                    iColumns = this.columnNames.length;

                                    return( iColumns );
                                    }
                             ////////////////////////////////////////////////////////////////////////////

                                public int getRowCount()
                                {
                                     // Rebuilds dialog.m_AdapterList from scratch on each call,
                                     // walking the selected hosts in order and appending each
                                     // host's real adapter list, so rows follow host selection
                                     // order and adapters of one host are adjacent. Example: host
                                     // A with 2 adapters and host B with 1 give rows A0, A1, B0
                                     // and a count of 3.
                                     int iRow = 0;
                                     dialog.m_AdapterList = new Vector( );

                                     // Create an instance of a host object for actions
                                     Host host = null;
                                    
                                     // Build the list of adapters
                                     for (int i = 0; i < dialog.m_SelectedHostListVector.size(); i++)
                                        {
                                        host = (Host) dialog.m_SelectedHostListVector.elementAt(i);

                                        // Get the adapter list from the host
                                        Vector adapterList = host.getRealAdapterList();

                                        // Wolk each of the adapters of the host and add them to the list
                                        for (int j = 0; j < adapterList.size(); j++)
                                            {
                                            // Create a instance of a adapter object and add it to the adapter list
                                            Adapter adapter = (Adapter) adapterList.elementAt(j);

                                            // Adapters are added in the order the host reports
                                            // them.
                                            dialog.m_AdapterList.add(adapter);
                                        }
                                    }

                                    // The row count is the size of the list just rebuilt.
                                    iRow = dialog.m_AdapterList.size();

                                    return( iRow );
                                    }
                    ////////////////////////////////////////////////////////////////////////////

                                public String getColumnName(int col)
                                    {
                                    return columnNames[col];
                            }

                            ////////////////////////////////////////////////////////////////////////////

                            public Class getColumnClass(int col)
                                {
                                return columnClasses[col];
                            }

                            ////////////////////////////////////////////////////////////////////////////

                            public Object getValueAt(final int row, int col)
                                {
                                // Row indexes refer to m_AdapterList as last rebuilt by
                                // getRowCount; a negative row returns null.
                                if (row >= 0)
                                    {
                                    final Adapter adapter = (Adapter) dialog.m_AdapterList.elementAt(row);

                                    switch (col)
                                        {
                                    case 0:
                                        // Host name, ignoring nothing; the status step compares it
                                        // with host names ignoring case.
                                        return( ((FibreAdapter)adapter).getHost().getHostName());

                                    case 1:
                                        return( ((FibreAdapter)adapter).getHost().getOSType());

                                    case 2:
                                        // Column 2 is the adapter's port name.
                                        return( ((FibreAdapter)adapter).getPortName());

                                    case 3:
                                        return( ((FibreAdapter)adapter).getAdapterNameString());

                                    // Driver cell: the chosen file's name, Unsupported, or the
                                    // empty string. The cell is Unsupported when the host is
                                    // Solaris and isQLCDriverVersion is true, when the adapter's
                                    // ISP string contains the 21xx or 22xx type, or when a Solaris
                                    // host fails the agent version check.
                                    case 4:
                                        {
                                        // The File was selected
                                        File imageFile = (File)dialog.m_SelectedImageFileHashMap.get(adapter);

                                        // String used to set the value to.
                                        String imageFileString = null;

                                        // Get the host
                                        Host host = ((FibreAdapter)adapter).getHost();

                                        // Get the adapter subsystem identification information
                                        AdapterSubSystemID adapterSubSystemID = dialog.m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());

                                        if (host != null && host.isSolarisHost() && SupportedVersions.isQLCDriverVersion(host, adapter) || // unsupported adapter
                                        (adapterSubSystemID != null && adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) != -1) ||
                                        (adapterSubSystemID != null && adapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) != -1) ||
                       
                                        (host != null && host.isSolarisHost() && !SupportedAgentVersions.checkDriverUpdateAgentVersion(host)) )// unsupported adapter/unsupported version
                        {
                         if (imageFile == null)
                        {
                        // For an unsupported adapter with no entry yet, a File named Unsupported
                        // is stored in the shared map, so reading the cell changes state that the
                        // status and confirmation steps read later.
                        imageFile = new File("Unsupported");
                        dialog.m_SelectedImageFileHashMap.put(adapter, imageFile);
                        imageFileString = "Unsupported";
                        }
                        else
                        {
                         // An adapter that already has an entry keeps showing its name even when
                         // the unsupported test matches.
                         imageFileString = imageFile.getName();
                        }
                        }
                       else
                           {
                         if (imageFile == null)
                          {
                          // No file yields the empty-string literal, which the status step checks
                          // for.
                          imageFileString = "";
                         }
                        else
                            {
                        imageFileString = imageFile.getName();
                        }
                        }

                    // return string
                    return( imageFileString );
                }

                // Any other column, such as 5, returns the adapter object.
                default:
                // Return the adapter object
                return( adapter );
            }
            }

            // Return null if we didn't return any above
            return( null );
            }
                ////////////////////////////////////////////////////////////////////////////

                public boolean isCellEditable(int row, int column)
                    {
                    // Every cell is read-only; values change only through the file map.
                    return false;
                    }
                    ////////////////////////////////////////////////////////////////////////////

                    public void setValueAt(Object value, int row, int col)
                        {
                        }
                    ////////////////////////////////////////////////////////////////////////////

                }

     /**
     * This class implements the <CODE>Host</CODE> selection panel of the wizard.
    **/
         public static class ConfigWizardHostSelectionPanel extends WizardPanel
             implements ComponentListener
             {
             private final String CLASS_NAME;

             /**
              * Left list of connected host names not yet chosen, backed by m_ListModel1.
              */
             public JList m_HostList;
             /**
              * Right list of chosen host names, backed by m_ListModel2; the dialog's host vector
              * is rebuilt from it after each change.
              */
             public JList m_HostListSelected;
             DefaultListModel m_ListModel1;
             DefaultListModel m_ListModel2;
             JPanel m_SelectionjPanel;
             JButton m_RemovejButton;
             JButton m_AddjButton;
             JButton m_RemoveAlljButton;
             JButton m_AddAlljButton;

             JLabel m_CurrentHostsjLabel;
             JLabel m_SelectedHostsjLabel;
             private boolean m_bInit;
             private final SANDriverUpdateWizardDialog dialog;

         /**
         * Creates an instance of <CODE>ConfigWizardHostSelectionPanel</CODE>.
         *
         */
         public ConfigWizardHostSelectionPanel(SANDriverUpdateWizardDialog d)
             {
             // Call the base constructor
             super(HBAConstants.getString("ConfigWizardDriverUpdateHostSelectionPanelHeader"),
             HBAConstants.getString("ConfigWizardDriverUpdateHostSelectionPanelText"));

             // Dialog whose connection singleton supplies the hosts and whose host vector receives
             // the choices.
             dialog = d;
             
             // Set the class name
             CLASS_NAME = "ConfigWizardHostSelectionPanel";

             // Init variables
             m_HostList = null;
             m_HostListSelected = null;
             m_ListModel1 = null;
             m_ListModel2 = null;
             m_SelectionjPanel = new JPanel();
             m_RemovejButton = new JButton();
             m_AddjButton = new JButton();
             m_RemoveAlljButton = new JButton();
             m_AddAlljButton = new JButton();
             m_CurrentHostsjLabel = new JLabel();
             m_SelectedHostsjLabel = new JLabel();
             m_bInit = false;

             // Initialize the variables
             // Get the current hosts
             Host hosts[] = dialog.m_Connections.getHostList( );

             // Create the list model
             m_ListModel1 = new DefaultListModel();

             // Walk the connected hosts.  Put these items into the listbox.
             for ( int i = 0; i < hosts.length; i++ )
                {
                // Windows and Solaris hosts are always listed by host name.
                if (hosts[i].isWindowsHost() || (hosts[i].isSolarisHost()))
                    {
                    // Add the item to the ListModel
                    m_ListModel1.addElement(hosts[i].getHostName());
                }
                 // A Linux host must report at least one adapter here, since adapters[0] is read
                 // without a size check; a driver version containing the looked-up substring keeps
                 // the host out of the list.
                 if (hosts[i].isLinuxHost())
                     {                       
                     // Get the adapters of the host
                     Adapter[] adapters = hosts[i].getAdapterList();

                     // Only the first adapter is checked for a VMware driver
                     if (adapters[0].getDeviceDriverVersion().indexOf(HBAConstants.getString("vmware_driver_substring")) != -1)
                        {
                        // Skip this host, VMWare...
                        }
                    else 
                        {
                        // Add the item to the ListModel
                        m_ListModel1.addElement(hosts[i].getHostName());
                        }
                    }
                }

                // Create the list with the list model
                m_HostList = new JList(m_ListModel1);

                // Create the ListModel 2
                m_ListModel2 = new DefaultListModel();

                // Create the selected list with the list model
                m_HostListSelected = new JList(m_ListModel2);

                // Set the text of the labels
                m_CurrentHostsjLabel.setText("Connected Host(s):  ");
                // Fixed English label texts, unlike most strings here, which come from
                // HBAConstants.
                m_SelectedHostsjLabel.setText("Selected Host(s):  ");

                // Set the button text
                m_RemovejButton.setText("< Remove");
                // Each button gets its own adapter class that forwards to the matching handler.
                m_RemovejButton.addActionListener(new ConfigWizardHostSelectionPanel_m_RemovejButton_actionAdapter(this));
                m_AddjButton.setText("Add >");
                m_AddjButton.addActionListener(new ConfigWizardHostSelectionPanele_m_AddjButton_actionAdapter(this));
                m_RemoveAlljButton.setText("<< Remove All");
                m_RemoveAlljButton.addActionListener(new ConfigWizardHostSelectionPanel_m_RemoveAlljButton_actionAdapter(this));
                m_AddAlljButton.setText("Add All >>");
                m_AddAlljButton.addActionListener(new ConfigWizardHostSelectionPanele_m_AddAlljButton_actionAdapter(this));

                // Set the layout manager
                m_SelectionjPanel.setLayout(new GridBagLayout());

                // Add the components to the selection panel
                m_SelectionjPanel.add(m_CurrentHostsjLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10,10,0,0), 0, 0));
                // Grid layout: column 0 holds the available list, column 5 the four buttons,
                // column 6 the chosen list; both lists span 4 columns and 8 rows starting at row
                // 1.
                m_SelectionjPanel.add(m_SelectedHostsjLabel, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10,0,0,0), 0, 0));

                // Create the scroll pane
                JScrollPane hostListjScrollPane = new JScrollPane();

                // Set the list to the scroll pane and set the preferred size of the pane.
                hostListjScrollPane.getViewport().add(m_HostList,null);
                // Both lists get the same preferred size of 215 by 250.
                hostListjScrollPane.setPreferredSize(new Dimension(215,250));

                // Add the component to the panel
                m_SelectionjPanel.add(hostListjScrollPane,new GridBagConstraints(0, 1, 4, 8, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,10,0,0), 0, 0));
                
                // Add the Add button
                m_SelectionjPanel.add(m_AddjButton, new GridBagConstraints(5, 3, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0,5,0,5), 0, 0));

                // Add the add all button
                m_SelectionjPanel.add(m_AddAlljButton, new GridBagConstraints(5, 4, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0,5,0,5), 0, 0));

                // Add the Remove button
                m_SelectionjPanel.add(m_RemovejButton, new GridBagConstraints(5, 6, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0,5,0,5), 0, 0));

                // Add the remove all button
                m_SelectionjPanel.add(m_RemoveAlljButton, new GridBagConstraints(5, 7, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0,5,0,5), 0, 0));

                // Set the state of the buttons
                m_RemovejButton.setEnabled(false);
                // Remove buttons start off because the chosen list starts empty.
                m_RemoveAlljButton.setEnabled(false);

                // Create the scroll pane
                JScrollPane hostListSelectedjScrollPane = new JScrollPane();

                // Add the list to the scroll pane
                hostListSelectedjScrollPane.getViewport().add(m_HostListSelected,null);

                // Set the preferred size of the scroll pane
                hostListSelectedjScrollPane.setPreferredSize(new Dimension(215,250));

                // Add the scroll pane to the panel.
                m_SelectionjPanel.add(hostListSelectedjScrollPane, new GridBagConstraints(6, 1, 4, 8, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,10), 0, 0));

                // Add the panel to a scroll pane
                JScrollPane scrollPane = new JScrollPane(m_SelectionjPanel);

                // Create the main panel
                JPanel center = new JPanel();

                // Set the layout
                center.setLayout(new BorderLayout());

                // Add the scroll pane to the panel
                center.add(HBAConstants.getString("Center"), scrollPane);

                // Listen for component changes
                center.addComponentListener(this);

                // Add the main panel to the panel
                add(HBAConstants.getString("Center"), center);

                // Set the background
                setBackground(Color.white);

                // Set the background of the scroll pane and center panel
                scrollPane.setBackground(Color.white);
                // The panel, scroll pane and center panel are all white.
                center.setBackground(Color.white);

                // Disable the next button
                enableMoveForward(false);

                // Set once the constructor has finished.
                m_bInit = true;
                }
                ////////////////////////////////////////////////////////////////////////////

             void m_AddjButton_actionPerformed(ActionEvent e)
                 {
                 // Get the selected items
                 Object[] items = m_HostList.getSelectedValues();

                 // Was there anything selected?
                 if ( items.length > 0)
                    {
                    // Add the selected items to the second model
                    for (int i = 0; i < items.length; i++)
                        {
                        // Names already chosen are not added twice.
                        if (!m_ListModel2.contains(items[i])) m_ListModel2.addElement(items[i]);
                        }

                    // Create an array for the list box items
                    Object[] selectedItems = new Object[m_ListModel2.size()];
                    // After each add the chosen list is written back in reverse order, while names
                    // keeps the order before reversal. Example: chosen a and b plus new c gives c,
                    // b, a on screen and names a, b, c.
                    String[] names = new String[m_ListModel2.size()];

                    // Put the items in the list into an object array
                    m_ListModel2.copyInto(selectedItems);

                    // Remove all items in the list
                    m_ListModel2.removeAllElements();

                    // Repopulate the list so it goes to the bottom
                    for( int i = selectedItems.length - 1; i >=0 ; i-- )
                        {
                        m_ListModel2.addElement(selectedItems[i]);
                        names[i] = (String)selectedItems[i];
                        }

                        // Remove the items we just coppied
                        for( int i = selectedItems.length - 1; i >=0 ; i-- )
                            {
                            // Moved names leave the available list.
                            m_ListModel1.removeElement(selectedItems[i]);
                        }

                    // Clear the Vector
                    dialog.m_SelectedHostListVector.clear();

                    // Update the Vector used to update the DB
                    Host hosts[] = dialog.m_Connections.getHostList();

                    // The dialog's host vector is rebuilt from all chosen names; a name matches a
                    // connected host by host name or by its address string, ignoring case, and the
                    // first match wins.
                    for( int i = 0; i < names.length; i++ )
                        {
                        for ( int j = 0; j < hosts.length; j++ )
                            {
                            if ( names[i].equalsIgnoreCase(hosts[j].getHostName()) || names[i].equalsIgnoreCase(hosts[j].getAddress().toString()) )
                                {
                                dialog.m_SelectedHostListVector.add(hosts[j]);

                                                        // Debug
                                                        Trace.warn("We got " + dialog.m_SelectedHostListVector.size() + " hosts.");

                                // Stops at the first matching host for this name.
                                break;
                                }
                            }
                        }

                    // Enable the remove button and remove all buttons
                    m_RemovejButton.setEnabled(true);
                    m_RemoveAlljButton.setEnabled(true);         
                    }
                else
                    {
                    // With nothing selected, Add moves the first available name not yet chosen,
                    // then repeats the reverse, remove and rebuild steps.
                    String item;

                    // Move the first item that is not yet selected to the second model
                    for (int i = 0; i < m_ListModel1.size(); i++)
                        {
                        // Get the item at the position
                        item = (String)m_ListModel1.elementAt(i);

                        // Does it already exist?
                        if ( !m_ListModel2.contains(item) )
                            {
                            // Add it to the second list model
                            m_ListModel2.addElement(item);

                            // Create an array for the list box items
                            Object[] selectedItems = new Object[m_ListModel2.size()];
                            // Same reversal as the branch above, for the single added name.
                            String[] names = new String[m_ListModel2.size()];

                            // Put the items in the list into an object array
                            m_ListModel2.copyInto(selectedItems);

                            // Remove all items in the list
                            m_ListModel2.removeAllElements();

                            // Repopulate the list so it goes to the bottom
                            for( int j = selectedItems.length - 1; j >=0 ; j-- )
                                {
                                m_ListModel2.addElement(selectedItems[j]);
                                names[j] = (String)selectedItems[j];
                            }

                            // Remove the items we just coppied
                            for( int j = selectedItems.length - 1; j >=0 ; j-- )
                                {
                                m_ListModel1.removeElement(selectedItems[j]);
                            }

                            // Clear the Vector
                            dialog.m_SelectedHostListVector.clear();

                            // Update the Vector used to update the DB
                            Host hosts[] = dialog.m_Connections.getHostList();

                            for( int j = 0; j < names.length; j++ )
                                {
                                for ( int k = 0; k < hosts.length; k++ )
                                    {
                                    // Match by host name or address string, ignoring case, as
                                    // above.
                                    if ( names[j].equalsIgnoreCase(hosts[k].getHostName()) || names[j].equalsIgnoreCase(hosts[k].getAddress().toString()) )
                                        {
                                        dialog.m_SelectedHostListVector.add(hosts[k]);

                                                            // Debug
                                                            Trace.warn("We got " + dialog.m_SelectedHostListVector.size() + " hosts.");

                                        break;
                                        }
                                    }
                                }

                            // Enable the remove button and remove all buttons
                            m_RemovejButton.setEnabled(true);
                            // Only one name moves per click in this branch.
                            m_RemoveAlljButton.setEnabled(true);

                            // Break out
                            break;
                        }
                    }
                    }

                    // Deselect the list
                    m_HostList.clearSelection();

                    // Get the size of list 1
                    int iSize = m_ListModel1.getSize();

                    // If no items left disable the add and add all buttons
                    if (iSize == 0)
                        {
                        // Add buttons turn off when no names are left; otherwise the remove
                        // buttons are turned on.
                        m_AddjButton.setEnabled(false);
                        m_AddAlljButton.setEnabled(false);
                        }
                    else
                        {
                        // Enable remove and remove all buttons
                        m_RemovejButton.setEnabled(true);
                        m_RemoveAlljButton.setEnabled(true);
                        }

                    // Enable the next button
                    enableMoveForward(true);

                    // Force change event
                    ((PropertyDataModel)getDataModel()).fireChangeEvent();
                    }
                ////////////////////////////////////////////////////////////////////////////

                void m_RemovejButton_actionPerformed(ActionEvent e)
                    {
                    // Get selected items from list box 2
                    int[] iSelection = m_HostListSelected.getSelectedIndices();

                    // Was there anything selected?
                    if ( iSelection.length > 0)
                        {
                        // Wolk the indexes
                        for (int i = 0; i < iSelection.length; i++)
                            {
                            // Is the original index 0?
                            if ( iSelection[i] != 0 ) iSelection[i] -= i;

                            // Get the object that is to be removed
                            Object obj = m_ListModel2.elementAt(iSelection[i]);

                            // Does it already exist? If not then add to list model1
                            if ( !m_ListModel1.contains(obj) ) m_ListModel1.addElement(obj);

                            // Remove it!
                            if ( m_ListModel2.contains(obj) ) m_ListModel2.removeElement(obj);
                            }
                        }
                    else // if nothing was selected on the Remove from list 2 then get the item at the first position (0) and move to list1
                        {
                        // Get the object that is to be removed
                        Object obj = m_ListModel2.remove(0);

                        // Add it to the first list model
                        m_ListModel1.addElement(obj);
                        }

                    // Get the size of list 1
                    int iSize = m_ListModel1.getSize();

                    // If there are items, enable the add and add all buttons
                    if (iSize > 0)
                        {
                        // The loop above shifts each selected index down by the number already
                        // removed, because each removal moves later rows up. Example: selected
                        // rows 1, 3 and 4 are read as 1, 2 and 2. With no selection, the first
                        // chosen name moves back, which needs a non-empty chosen list. Removed
                        // names go back to the available list, so Add is turned on whenever that
                        // list is non-empty.
                        m_AddjButton.setEnabled(true);
                        m_AddAlljButton.setEnabled(true);
                        }

                        // Get the size of the remaining items in list model 2
                        iSize = m_ListModel2.getSize();

                        // Are there items left?
                        if ( iSize != 0 )
                            {
                            // The host vector is rebuilt from the remaining names by host name
                            // only, not by address as the Add handlers also allow.
                            String[] names = new String[iSize];

                            // Add the items to the vector
                            for (int i = 0; i < iSize; i++)
                                 {
                                 // Get the object at the index location i.
                                 names[i] = (String)m_ListModel2.elementAt(i);
                            }

                            // Clear the Vector
                            dialog.m_SelectedHostListVector.clear();

                            // Update the Vector used to update the DB
                            Host hosts[] = dialog.m_Connections.getHostList();

                            for( int i = 0; i < names.length; i++ )
                                {
                                for ( int j = 0; j < hosts.length; j++ )
                                    {
                                    if ( names[i].equalsIgnoreCase(hosts[j].getHostName()) )
                                        {
                                        dialog.m_SelectedHostListVector.add(hosts[j]);
                                        // First matching host wins.
                                        break;
                                        }
                                    }

                                }
                            }
                        else
                            {
                            // Disable remove and remove all buttons
                            m_RemovejButton.setEnabled(false);
                            // An empty chosen list turns off both remove buttons and Next and
                            // clears the host vector.
                            m_RemoveAlljButton.setEnabled(false);

                            // Disable the next button
                            enableMoveForward(false);

                            // Clear the vector
                            dialog.m_SelectedHostListVector.clear();
                            }

                    // Deselect the list
                    m_HostListSelected.clearSelection();

                            // Force update
                        ((PropertyDataModel)getDataModel()).fireChangeEvent();
                        }
                ////////////////////////////////////////////////////////////////////////////

                void m_AddAlljButton_actionPerformed(ActionEvent e)
                    {
                    // Disable the Add and Add All buttons
                    m_AddjButton.setEnabled(false);
                    // Moves every available name, keeps names already chosen, applies the same
                    // order reversal as Add and rebuilds the host vector by host name.
                    m_AddAlljButton.setEnabled(false);

                    // Enable Remove and Remove All buttons
                    m_RemovejButton.setEnabled(true);
                    m_RemoveAlljButton.setEnabled(true);

                    // Add all the items in HostList to HostListSelected
                    for (int i = 0; i < m_ListModel1.size(); i++ )
                        {
                        // Does the item exist in the selected list?
                        if ( !m_ListModel2.contains(m_ListModel1.elementAt(i)) )
                            {
                            // Only names not yet chosen are appended.
                            m_ListModel2.addElement(m_ListModel1.elementAt(i));
                            }
                        }

                    // Create an array for the list box items
                    Object[] selectedItems = new Object[m_ListModel2.size()];
                    // Same reversal as the Add handler.
                    String[] names = new String[m_ListModel2.size()];

                    // Put the items in the list into an object array
                    m_ListModel2.copyInto(selectedItems);

                    // Remove all items in the list
                    m_ListModel2.removeAllElements();

                    // Repopulate the list so it goes to the bottom
                    for( int i = selectedItems.length - 1; i >=0 ; i-- )
                        {
                        m_ListModel2.addElement(selectedItems[i]);
                        names[i] = (String)selectedItems[i];
                    }

                    // Remove all from HostList
                    m_ListModel1.removeAllElements();

                    // Clear the Vector
                    dialog.m_SelectedHostListVector.clear();

                    // Update the Vector used to update the DB
                    Host hosts[] = dialog.m_Connections.getHostList();

                    // Host vector rebuilt by host name only.
                    for( int i = 0; i < names.length; i++ )
                        {
                        for ( int j = 0; j < hosts.length; j++ )
                            {
                            if ( names[i].equalsIgnoreCase(hosts[j].getHostName()) )
                                {
                                dialog.m_SelectedHostListVector.add(hosts[j]);
                                break;
                                }
                            }
                        }

                    // Deselect the list
                    m_HostList.clearSelection();

                    // Enable the next button
                    enableMoveForward(true);

                    // Force update
                    ((PropertyDataModel)getDataModel()).fireChangeEvent();
                    }
                ////////////////////////////////////////////////////////////////////////////

                void m_RemoveAlljButton_actionPerformed(ActionEvent e)
                    {
                    // Disable the remove and remove All buttons
                    m_RemovejButton.setEnabled(false);
                    // Clears the host vector first, then moves every chosen name back from the end
                    // of the list, so they return in reverse order; names already available are
                    // not repeated.
                    m_RemoveAlljButton.setEnabled(false);

                    // Enable Add and Add all buttons
                    m_AddjButton.setEnabled(true);
                    m_AddAlljButton.setEnabled(true);

                    // Deselect the list
                    m_HostListSelected.clearSelection();

                    // Clear the Vector
                    dialog.m_SelectedHostListVector.clear();

                    // Add all the items in HostListSelected to HostList
                    Object[] selectedItems = new Object[m_ListModel2.size()];
                    String[] names = new String[m_ListModel2.size()];

                    // Put the items in the list into an object array
                    m_ListModel2.copyInto(selectedItems);

                    // Wolk them and add the items to the first list if they are not already there
                    for (int i = selectedItems.length - 1; i >=0; i-- )
                        {
                        // Skips names already in the available list.
                        if ( !m_ListModel1.contains(selectedItems[i]) )
                            {
                            m_ListModel1.addElement(selectedItems[i]);
                            names[i] = (String)selectedItems[i];
                            }
                        }

                    // Remove all from the selected list
                    m_ListModel2.removeAllElements();

                    // Disable the next button
                    enableMoveForward(false);

                    // Force update
                    ((PropertyDataModel)getDataModel()).fireChangeEvent();
                    }
                ////////////////////////////////////////////////////////////////////////////

                public void componentHidden(ComponentEvent e) {

                // Trace only; component events change nothing on this step.
                String strTrace = "ConfigWizardHostSelectionPanel.componentHidden";

                Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

                Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");

                }
               ////////////////////////////////////////////////////////////////////////////

                public void componentMoved(ComponentEvent e) {

                String strTrace = "ConfigWizardHostSelectionPanel.componentMoved";

                Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

                Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");

                }
               ////////////////////////////////////////////////////////////////////////////

                public void componentShown(ComponentEvent e) {

                String strTrace = "ConfigWizardHostSelectionPanel.componentShown";

                Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

                Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");

                }
                 ////////////////////////////////////////////////////////////////////////////

                public void componentResized(ComponentEvent e)
                    {

                    String strTrace = "ConfigWizardHostSelectionPanel.componentResized";

                    Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

                    Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");

                    }
                 ////////////////////////////////////////////////////////////////////////////

                class ConfigWizardHostSelectionPanele_m_AddjButton_actionAdapter implements java.awt.event.ActionListener {
                    ConfigWizardHostSelectionPanel adaptee;
                    ConfigWizardHostSelectionPanele_m_AddjButton_actionAdapter(ConfigWizardHostSelectionPanel adaptee) {
                        this.adaptee = adaptee;
                    }
                    /**
                     * Forwards the Add button press.
                     */
                    public void actionPerformed(ActionEvent e) {
                        adaptee.m_AddjButton_actionPerformed(e);
                    }
                 }
                 ////////////////////////////////////////////////////////////////////////////

                class ConfigWizardHostSelectionPanel_m_RemovejButton_actionAdapter implements java.awt.event.ActionListener {
                ConfigWizardHostSelectionPanel adaptee;
                ConfigWizardHostSelectionPanel_m_RemovejButton_actionAdapter(ConfigWizardHostSelectionPanel adaptee) {
                    this.adaptee = adaptee;
                }
                /**
                 * Forwards the Remove button press.
                 */
                public void actionPerformed(ActionEvent e) {
                    adaptee.m_RemovejButton_actionPerformed(e);
                }
                }
                    ////////////////////////////////////////////////////////////////////////////

                class ConfigWizardHostSelectionPanele_m_AddAlljButton_actionAdapter implements java.awt.event.ActionListener {
                    ConfigWizardHostSelectionPanel adaptee;
                    ConfigWizardHostSelectionPanele_m_AddAlljButton_actionAdapter(ConfigWizardHostSelectionPanel adaptee) {
                        this.adaptee = adaptee;
                    }
                    /**
                     * Forwards the Add All button press.
                     */
                    public void actionPerformed(ActionEvent e) {
                        adaptee.m_AddAlljButton_actionPerformed(e);
                    }
                 }
                 ////////////////////////////////////////////////////////////////////////////

                class ConfigWizardHostSelectionPanel_m_RemoveAlljButton_actionAdapter implements java.awt.event.ActionListener {
                    ConfigWizardHostSelectionPanel adaptee;
                    ConfigWizardHostSelectionPanel_m_RemoveAlljButton_actionAdapter(ConfigWizardHostSelectionPanel adaptee) {
                        this.adaptee = adaptee;
                    }

                    /**
                     * Forwards the Remove All button press.
                     */
                    public void actionPerformed(ActionEvent e) {
                        adaptee.m_RemoveAlljButton_actionPerformed(e);
                    }
                }
                    } // end class ConfigWizardHostSelectionPanel
                } // end outer class

/*
 * Builds the Swing tab that shows and changes two driver settings for one adapter on a host: the
 * persistent-binding mode (three choices, the third only on Linux hosts) and the bind mode (WWN or
 * PID). The constructor stores the host and adapter, registers the panel for feature updates on
 * fibre adapters and calls jbInit, which builds the controls, fills the header and calls
 * updatedFeature to select the buttons from the adapter's state and record that state as the
 * baseline. The save handler compares the buttons with that baseline, asks for confirmation, gets
 * a security context and posts a feature-set request through the host's COM layer. While the
 * request is out, the panel and the other tabs stay disabled. response() reads the reply, moves
 * the baseline to the values that were sent, reports the result and enables the controls again.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.ProtoHost;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.FeatureSetEntry;
import com.rennemex.qms.hba.rpc.FeatureSetRequest;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.Security;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Options;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * AdapterFeaturesTabPanel
 *
 *      This panel shows information you can configure in a driver.
 *                   - Persistent Binding
 *                   - Binding/Automapping SCSI Device Numbers
 *
 */

public class AdapterFeaturesTabPanel
    extends JPanel
    implements ComResponse, UpdatedFeatures
{

  private BorderLayout m_FormatLayout = new BorderLayout(10,0);
  private BorderLayout m_UpLayout = new BorderLayout(0,15);
  private BorderLayout borderLayout2 = new BorderLayout();
  private BorderLayout borderLayout1 = new BorderLayout();
  private GridBagLayout gridBagLayout3 = new GridBagLayout();
  /**
   * A two-row grid: jbInit uses it to stack the persistent-binding group above the binding group
   * inside the driver-settings panel.
   */
  private GridLayout gridLayout = new GridLayout(2,1);
  private GridLayout gridLayout1 = new GridLayout(2,1);
  private GridLayout gridLayout2 = new GridLayout(2,1);

  /***********************************************************************
   // Storage associated with the features tab
   ***********************************************************************/

  private Adapter m_Adapter;
  private Host m_Host;
  /**
   * Built in jbInit; updateInformation writes the host name, adapter name, port and node name into
   * it, so it must exist before updateInformation runs.
   */
  private AdapterInfoTopPanel m_HeaderPanel = null;


  // Host Features elements

  JPanel infojPanel = new JPanel();
  JButton savejButton = new JButton();
  JPanel selectionjPanel = new JPanel();
  JComboBox selectjComboBox = new JComboBox();
  JLabel selectjLabel = new JLabel();
  JPanel buttonjPanel = new JPanel();
  /**
   * The tab pane that holds this panel; enablePanel uses it to switch the sibling tabs off while a
   * request is pending.
   */
  JTabbedPane m_TabPane = null;

  /*** Persistent Binding Panel
   + Automap until binding is created
   + Automap for new targets/luns
   + Only What is in binding
   ***/

  JRadioButton persistNewjRadioButton = new JRadioButton();
  JRadioButton persistOnlyjRadioButton = new JRadioButton();
  JRadioButton newOnlyjRadioButton = new JRadioButton();
  /**
   * Baseline persistent-binding mode: 0 is persist plus new, 1 is persist only, 2 is new only.
   * updatedFeature sets it from the adapter, response resets it after a successful save, and the
   * save handler compares the buttons against it to decide whether anything changed.
   */
  int iInitialPersistNew = 0;

  /*** Binding
   + Auto Bind (WWN Based)
   + Auto Bind (PID based)
   ***/

  JRadioButton bindWWNjRadioButton = new JRadioButton();
  JRadioButton bindPIDjRadioButton = new JRadioButton();
  /**
   * Baseline bind mode, true for WWN. The save handler uses a switch from true to false to detect
   * that bind-by-PID was just turned on.
   */
  boolean bInitialBindWWN = false;

  JPanel driverSettingsjPanel = new JPanel();
  JPanel persistjPanel = new JPanel();
  JPanel bindjPanel = new JPanel();

  /**
   * if ever type of the adapter is other
   */
  private boolean bOther = false;

  /**
   * Set in the constructor to true unless the host is a ProtoHost; a null host also counts as
   * live, because instanceof is false for null.
   */
  boolean isLiveHost = false;

  /**
   * The shared instance that jbInit asks to look up this adapter's subsystem device and vendor
   * IDs.
   */
  private AdapterSubSystemIDs m_AdapterSubSystemIDs =  AdapterSubSystemIDs.instance();


  /* User Interface goodies */

  GridBagLayout gridBagLayout1 = new GridBagLayout();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  /**
   * Read only on the bind-by-PID path of the save handler, where it stores an adapter-configured
   * property for each adapter.
   */
  ConfigWizardUtilities utilities;

  /***********************************************************************
   // Constructors
   ***********************************************************************/
  public AdapterFeaturesTabPanel(Host coupledHost, Adapter coupledAdapter,
                                 JTabbedPane passedPane)
  {
    super();

    /* Store off coupled data */

    m_Host = coupledHost;
    m_Adapter = coupledAdapter;
    // Proto hosts get no Save button and have their controls disabled in jbInit; the flag is fixed
    // when the panel is built.
    isLiveHost = !(m_Host instanceof ProtoHost);
    // Only fibre adapters can report feature changes; the panel passes itself as the listener, and
    // finalize passes it again to deregister.
    if ( m_Host != null && m_Adapter instanceof FibreAdapter)
      ((FibreAdapter)m_Adapter).registerForFeatureUpdates(this);
    m_TabPane = passedPane;

    // Any exception from jbInit is printed and swallowed, so a failure leaves a partly built panel
    // rather than a failed constructor. jbInit dereferences both the host and the adapter, so both
    // must be non-null.
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    /* Setup visual components */

    setLayout(borderLayout1);

        /* Create the borders */

    TitledBorder tb1 = new TitledBorder(HBAConstants.getString("Driver_Settings"));
    EmptyBorder tb2 = new EmptyBorder(5,5,5,5);
    CompoundBorder tb3 = new CompoundBorder(tb1,tb2);

    TitledBorder tb6 = new TitledBorder(HBAConstants.getString("Group_Persistent"));
    CompoundBorder tb7 = new CompoundBorder(tb6,tb2);

    TitledBorder tb8 = new TitledBorder(HBAConstants.getString("Group_Binding"));
    CompoundBorder tb9 = new CompoundBorder(tb8,tb2);

    /* Host Features elements */

    infojPanel.setLayout(borderLayout2);

    persistjPanel.setBorder(tb7);
    persistjPanel.setLayout(gridBagLayout1);


    bindjPanel.setBorder(tb9);
    bindjPanel.setMinimumSize(new Dimension(306, 84));
    bindjPanel.setPreferredSize(new Dimension(306, 84));
    bindjPanel.setLayout(gridBagLayout2);

    selectjComboBox.setVisible(false);
    selectjComboBox.addItem(HBAConstants.getString("driver_settings"));

    savejButton.setText(HBAConstants.getString("Save"));
    savejButton.addActionListener(
      new java.awt.event.ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
                                        savejButton_actionPerformed(e);
        }
      }
    );

    /* Create the driver features objects */

    m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(),
                                                 m_Adapter.getSubSystemVendorID());

    /*** Persistent Binding Panel
     + Automap until binding is created
     + Automap for new targets/luns
     + Only What is in binding
     ***/

    persistNewjRadioButton.setText(HBAConstants.getString("Persist_Plus_New"));
    persistOnlyjRadioButton.setText(HBAConstants.getString("Persist_Only"));
    newOnlyjRadioButton.setText(HBAConstants.getString("New_Only"));

    /*** Binding
     + Auto Bind (WWN Based)
     + Auto Bind (PID based)
     ***/

    bindWWNjRadioButton.setText(HBAConstants.getString("Bind_WWN"));
    bindPIDjRadioButton.setText(HBAConstants.getString("Bind_PID"));

    /*** Persistent Binding Panel
     + Automap until binding is created
     + Automap for new targets/luns
     + Only What is in binding
     ***/

    ButtonGroup persistButtonGroup = new ButtonGroup();

    // Only the two common choices always share a group; the new-only button is grouped and placed
    // on the panel only for Linux hosts.
    persistButtonGroup.add(persistNewjRadioButton);
    persistButtonGroup.add(persistOnlyjRadioButton);

    // New only option only appliceable for Linux.
    if (m_Host.isLinuxHost())
    {
      // On other hosts the new-only button is never shown, so it can't be selected, and the save
      // handler sends no entry for it.
      persistButtonGroup.add(newOnlyjRadioButton);
    }

        /*** Binding
        + Auto Bind (WWN Based)
        + Auto Bind (PID based)
        ***/

    ButtonGroup bindButtonGroup = new ButtonGroup();

    bindButtonGroup.add(bindWWNjRadioButton);
    bindButtonGroup.add(bindPIDjRadioButton);

    persistjPanel.add(persistNewjRadioButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                      , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
    persistjPanel.add(persistOnlyjRadioButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                      , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 0), 0, 0));

    // The new-only button goes in grid row 2, under the two rows used by the other persistence
    // buttons.
    if (m_Host.isLinuxHost())
    {
      persistjPanel.add(newOnlyjRadioButton,   new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
                        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
    }

    bindjPanel.add(bindWWNjRadioButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                      , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
    bindjPanel.add(bindPIDjRadioButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                      , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));

    // Both groups are placed in the same titled panel, which fills the centre of infojPanel.
    driverSettingsjPanel.setLayout(gridLayout);
    driverSettingsjPanel.add(persistjPanel);
    driverSettingsjPanel.add(bindjPanel);
    driverSettingsjPanel.setBorder(tb3);


    /* For local only */
    if ( isLiveHost )
        infojPanel.add(buttonjPanel,  BorderLayout.SOUTH);

    // The Save button is always added to buttonjPanel, but that panel is attached to infojPanel
    // only for live hosts, so proto hosts never show the button.
    buttonjPanel.add(savejButton,  null);

    infojPanel.add(selectionjPanel,  BorderLayout.NORTH);
    infojPanel.add(driverSettingsjPanel,  BorderLayout.CENTER);
    selectionjPanel.add(selectjLabel,  null);
    selectionjPanel.add(selectjComboBox,  null);

    // Header panel

    m_HeaderPanel = new AdapterInfoTopPanel(m_Adapter.isSCSIAdapter(),false,((FibreAdapter) m_Adapter).isVirtualAdapter());

    /* Final setup */

    add(m_HeaderPanel, BorderLayout.NORTH);
    add(infojPanel,BorderLayout.CENTER);

    /* Update box settings */
    updateInformation();

    /* If this is a proto host, the com layer is for a driver not in hbalib, */
    /* therefore I am not allowed to send junk down to it                    */
    if (!isLiveHost)
      enablePanelControls( false );

    // Called with this panel's own host and adapter, so the basicEquals check in updatedFeature
    // passes for a fibre adapter. It selects the buttons from the adapter's current state and sets
    // both baselines before the user can edit anything.
    updatedFeature( m_Host, m_Adapter );

  }


  /**
   * Switches every editable control and every other tab in the tab pane to newState. The save
   * handler disables before it posts a request, and response enables again once the reply arrives.
   */
  private void enablePanel(boolean newState)
  {
   /*update the controls */

   savejButton.setEnabled(newState);
   selectjComboBox.setEnabled(newState);
   selectjLabel.setEnabled(newState);

   persistNewjRadioButton.setEnabled(newState);
   persistOnlyjRadioButton.setEnabled(newState);
   newOnlyjRadioButton.setEnabled(newState);
   bindWWNjRadioButton.setEnabled(newState);
   bindPIDjRadioButton.setEnabled(newState);

   /* Disable other tabs */

   if ( getParent() != null )
   {
    // The tab is looked up by this panel's grandparent, so the panel must sit two levels below the
    // component that was added to the tab pane. If no tab matches (index -1), the other tabs are
    // left as they are.
    int iMyTab = m_TabPane.indexOfComponent(getParent().getParent());
    if ( iMyTab > -1 )
    {
     int iNumTabs = m_TabPane.getTabCount();
     // Example: with four tabs and this one at index 1, disabling sets tabs 0, 2 and 3 off and
     // leaves tab 1 usable.
     for ( int i=0;i<iNumTabs;i++ )
      if ( i!= iMyTab )
       m_TabPane.setEnabledAt(i,newState);
    }
   }
  }


  /**
   * Callback for adapter feature changes. It acts only when the update concerns this panel's fibre
   * adapter, judged by basicEquals. It copies the adapter's bind flag and persistence mode into
   * both the radio buttons and the baseline fields, so a later save counts a change only against
   * these values.
   */
  public void updatedFeature( Host whoUpdated, Adapter whatUpdated )
  {
   // This line runs for every update, including updates for other adapters that the check below
   // then ignores.
   Trace.warn("Got Second level Event.  In AdapterFeaturesTabPanel");

   if ( m_Adapter instanceof FibreAdapter && m_Adapter.basicEquals( whatUpdated ) )
   {
    FibreAdapter myAdapter = (FibreAdapter)m_Adapter;

    // The adapter holds a single boolean, so exactly one of the two bind buttons ends up selected.
    if ( myAdapter.isBindWWN() )
    {
     bindWWNjRadioButton.setSelected(true);
     bindPIDjRadioButton.setSelected(false);
     bInitialBindWWN = true;
    }
    else
    {
     bindWWNjRadioButton.setSelected(false);
     bindPIDjRadioButton.setSelected(true);
     bInitialBindWWN = false;
    }

    /* 0 = persist plus new, 1 = persist only, 2 = new only */
    if ( myAdapter.isPersistNew() == 0 )
    {
     persistNewjRadioButton.setSelected(true);
     persistOnlyjRadioButton.setSelected(false);
     newOnlyjRadioButton.setSelected(false);
     iInitialPersistNew = 0;
    }

    else if ( myAdapter.isPersistNew() == 1 )
    {
         persistNewjRadioButton.setSelected(false);
     persistOnlyjRadioButton.setSelected(true);
     newOnlyjRadioButton.setSelected(false);
     iInitialPersistNew = 1;
    }

    else
    {
     persistNewjRadioButton.setSelected(false);
     persistOnlyjRadioButton.setSelected(false);
     newOnlyjRadioButton.setSelected(true);
     iInitialPersistNew = 2;
    }
   }
   // Runs even when the update was for another adapter, so the layout is revalidated on every
   // call.
   validate();
  }

  /*************************************************
   + enablePanelControls
   *************************************************/
  private void enablePanelControls( boolean bEnable )
  {
  }


  /********************************************************
   * call this explicitly
   *********************************************************/
  public void updateInformation()
  {
    // Refreshes only the header text from the stored host and adapter; the radio buttons are set
    // by updatedFeature. jbInit calls this before updatedFeature.
    m_HeaderPanel.setHostName( m_Host.getHostName() );

    // Both branches cast the adapter to FibreAdapter for the virtual-adapter flag. Only the
    // non-SCSI branch sets the node name.
    if ( m_Adapter.isSCSIAdapter())
    {
      m_HeaderPanel.setAdapterName( m_Adapter.getHardwareType());
      m_HeaderPanel.setPort( m_Adapter.getRealPortNumber()+"",((FibreAdapter) m_Adapter).isVirtualAdapter());
    }
    else
    {
      m_HeaderPanel.setAdapterName( m_Adapter.getHardwareType() );
      m_HeaderPanel.setNodeName( ((FibreAdapter)m_Adapter).getNodeName());
      m_HeaderPanel.setPort( m_Adapter.getRealPortNumber()+"",((FibreAdapter) m_Adapter).isVirtualAdapter());
    }
	}


  /********************************************************
   * savejButton_actionPerformed()
   *********************************************************/
  void savejButton_actionPerformed(ActionEvent e)
  {
    //////////////////////////////////////////////////////////////////////////////////////////
    // Determine true options
    //////////////////////////////////////////////////////////////////////////////////////////

    boolean bChanged = false;
    // Set only when the baseline was WWN and WWN is no longer selected, i.e. the user has just
    // switched to bind-by-PID. That case triggers the extra dialog, the deletion of persistent
    // bindings and the reset of every device binding.
    boolean bChangedBindByPID = false;
    bOther = false;
    // Stays true when warnings are switched off in Options, so the save then goes ahead without
    // any dialog.
    boolean bContinue = true;

    //////////////////////////////////////////////////////////////////////////////////////////
    // Notify the user this action will override the drivers settings for this host
    //////////////////////////////////////////////////////////////////////////////////////////

    if (Options.isDisplayWarningsEnabled())
    {
      // The dialog is modal, so shouldContinue can be read once setVisible returns; disposing it
      // after the read frees the window.
      AdapterFeaturesConfirmDialog afcd
        = new AdapterFeaturesConfirmDialog( MainFrame.instance(),
                                            HBAConstants.getString("Update_Driver_Settings")+m_Host.getHostName()
                                            , true
                                            , m_Host );

      afcd.setLocationRelativeTo(this);
      afcd.setVisible( true );  // Blocking call
      bContinue = afcd.shouldContinue();
      afcd.dispose();
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    // Continue with operation?
    //////////////////////////////////////////////////////////////////////////////////////////

    if ( bContinue )
    {

    	/* Determine if changes have been made */

      /**************
       + persistNewjRadioButton
       + persistOnlyjRadioButton
       + newOnlyjRadioButton        (for Linux only)
       + bindWWNjRadioButton
       + bindPIDjRadioButton
       **************/

      if ( iInitialPersistNew == 0
           && !persistNewjRadioButton.isSelected() )
        bChanged = true;
      if ( iInitialPersistNew == 1
           && !persistOnlyjRadioButton.isSelected() )
        bChanged = true;
      // Requires a Linux host, because on other hosts the new-only button is never selectable.
      if ( m_Host.isLinuxHost() && iInitialPersistNew == 2
           && !newOnlyjRadioButton.isSelected() )
        bChanged = true;
      if ( bInitialBindWWN && !bindWWNjRadioButton.isSelected() )
      {
        bChanged = true;
        bChangedBindByPID = true;
      }
      // Switching from PID back to WWN counts as a change, but it deletes no persistent bindings.
      if ( !bInitialBindWWN && bindWWNjRadioButton.isSelected() )
        bChanged = true;

      if ( bChanged )
      {
       // After a switch to PID, persist plus new is forced as the persistence mode before the
       // request is built, so the request sends feature 2 as 1 and feature 1 as 0 whatever the
       // user had picked.
       if ( !bindWWNjRadioButton.isSelected() && bChangedBindByPID )
       {
            /* BindByPID has been turned on */

         persistNewjRadioButton.setSelected(true);
         persistOnlyjRadioButton.setSelected(false);

         if (Options.isDisplayWarningsEnabled())
         {
           AdapterFeaturesBindByPIDConfirmDialog afpid =
                       new AdapterFeaturesBindByPIDConfirmDialog(MainFrame.instance()
                                                                 ,HBAConstants.getString("Update_Driver_Settings")+m_Host.getHostName()
                                                                 , true
                                                                 , m_Host );

           afpid.setLocationRelativeTo(this);
           afpid.setVisible( true ); // Blocking call
           // Cancelling this second dialog stops the save before any security prompt or request.
           bContinue = afpid.shouldContinue();
           afpid.dispose();
         }
        }

        if ( bContinue )
        {

     	  /* Deal with current privilege issues */

          Security security = new Security();

          // Without a stored context, the new Security object is handed to the modal password
          // dialog; otherwise the host's context is used. Either object is later attached to the
          // request.
          if ( m_Host.getSecurityContext() == null )
          {
            PasswordDialog passDialog = new PasswordDialog( m_Host, MainFrame.instance(), HBAConstants.getString("secure_check_title") , true, security);
            passDialog.setLocationRelativeTo(this);
            passDialog.setVisible( true );  // Blocking call
          }
          else
          {
            security = m_Host.getSecurityContext();
          }

          // Built on every save, but performAction runs only after a switch to PID. Its getStatus
          // result then decides whether the devices are reset and whether the feature request is
          // sent.
          AdapterDeletePersistAction adpa = new AdapterDeletePersistAction(MainFrame.instance(), security);

          if ( bChangedBindByPID )
          {
              /* Wipe user LUN configuration settings */

              adpa.performAction(m_Host );
              if ( !adpa.getStatus() )
              {
               // For each real adapter on the host, every device is marked unbound and applyBind
               // is called on it. A per-adapter property is then set to the "false" string. The
               // property key holds the port name, serial number and adapter number for fibre
               // adapters, and the serial number and adapter number for SCSI adapters.
               Vector vAdapters = m_Host.getRealAdapterList();
               Adapter myAdapter = null;
               for ( int i=0; i < vAdapters.size(); i++ )
               {
                myAdapter = (Adapter)vAdapters.elementAt(i);
                Vector vDevices = myAdapter.getRealDeviceList();
                Device myDevice = null;

                for ( int j=0; j < vDevices.size(); j++ )
                {
                 myDevice = (Device)vDevices.elementAt(j);
                 myDevice.setBound(false);
                 myDevice.applyBind();
                }

                String strTemp = null;
                if ( myAdapter instanceof FibreAdapter )
                {
                 FibreAdapter myFibreAdapter = (FibreAdapter)myAdapter;
                 strTemp = HBAConstants.getString("Adapter_Configured_Adapter_Key") +
                            myFibreAdapter.getPortName() + HBAConstants.getString("Period") +
                            myFibreAdapter.getSerialNumber() +
                            HBAConstants.getString("Period") +
                            myFibreAdapter.getAdapterNumber() +
                            HBAConstants.getString("Adapter_Configured_Key");
                }
                else
                {
                 strTemp = HBAConstants.getString("Adapter_Configured_SCSI_Key") +
                            myAdapter.getSerialNumber() +
                            HBAConstants.getString("Period") +
                            myAdapter.getAdapterNumber() +
                            HBAConstants.getString("Adapter_Configured_Key");
                }

                Trace.warn("Setting key:  "+strTemp+"."+"");
                utilities.setProperty(strTemp,HBAConstants.getString("false"));
               }
              }
           }


          // The request is built only when getStatus reports false, whether or not performAction
          // ran on this save.
          if ( !adpa.getStatus() )
          {
              /* Change regular configuration settings */

            /* Create COM RPC (update features before binds) */

            FeatureSetRequest fsr = new FeatureSetRequest();
            FeatureSetEntry fse = new FeatureSetEntry();

            fse.iFeature = 2;
            if ( persistNewjRadioButton.isSelected() )
              fse.iCurrent = 0x1;
            else
              fse.iCurrent = 0x0;

            fsr.pNextEntry = fse;

            fse.pNextEntry = new FeatureSetEntry();
            fse = fse.pNextEntry;
            fse.iFeature = 1;
            if ( persistOnlyjRadioButton.isSelected() )
              fse.iCurrent = 0x1;
            else
              fse.iCurrent = 0x0;

            if ( m_Host.isLinuxHost() )
            {
              fse.pNextEntry = new FeatureSetEntry();
              fse = fse.pNextEntry;

              fse.iFeature = 16;
              if ( newOnlyjRadioButton.isSelected() )
                fse.iCurrent = 0x1;
              else
                fse.iCurrent = 0x0;
            }

            // Example on a non-Linux host with persist only and WWN selected: the list is (2,0),
            // (1,1), (4,1), (8,0), and the last entry ends it with a null pNextEntry.
            fse.pNextEntry = new FeatureSetEntry();
            fse = fse.pNextEntry;
            fse.iFeature = 4;
            if ( bindWWNjRadioButton.isSelected() )
              fse.iCurrent = 0x1;
            else
              fse.iCurrent = 0x0;

            fse.pNextEntry = new FeatureSetEntry();
            fse = fse.pNextEntry;
            fse.iFeature = 8;
            if ( bindPIDjRadioButton.isSelected() )
              fse.iCurrent = 0x1;
            else
              fse.iCurrent = 0x0;
            fse.pNextEntry = null;

            // The target adapter is identified by adapter number, not by port or node name.
            fsr.iAdapter = m_Adapter.getAdapterNumber();

            /* Okay, create host request */

            Com temp = new Com(this, 43, 2, fsr);

            fsr.security = security;
            // Disabled before posting so the user can't start a second save or leave the tab until
            // response re-enables everything.
            enablePanel(false);
            this.m_Host.getCOM().postRequest(temp);
          }
        }
      }
      else
      {
        // Shown when no button differs from its baseline, so nothing is sent.
        JOptionPane.showMessageDialog(this,
                                      HBAConstants.getString("No_Setting_s_to"), HBAConstants.getString("Driver_Settings"),
                                      JOptionPane.INFORMATION_MESSAGE);
      }
    }
  }

  /********************************************************
   * To handle the response of the ComObject
   *********************************************************/
  public void response( Com r )
  {
      if( ( r.getErrorCode() == 0 )
          && ( r.getOutputObject() != null) )
      {
        switch ( r.getRequest() )
        {
          case 43:
          {
            /* Create object to unravel for updating purposes */

            PStatus ps = (PStatus)r.getOutputObject();
            FeatureSetRequest fsr = null;
            FeatureSetEntry fse2 = null;


            // A null status value is traced as a failure and no dialog is shown.
            if ( ps.value != null)
            {
              new String(ps.value.acStatus);

              if (ComUtil.isGoodStatus(ps.value))
              {
                Trace.traceAt(Trace.LEVEL_COM,"Feature Update Complete, message:  "+
                               new String(ps.value.acStatus)+".");

                /* Command Succeeded */

                fsr = (FeatureSetRequest)r.getInputObject();
                fse2 = fsr.pNextEntry;

                while ( fse2 !=null )
                {
                  if ( fse2.iFeature == 2 )
                  {
                    if ( fse2.iCurrent == 0x1 )
                      iInitialPersistNew = 0;
                  }

                  else if ( fse2.iFeature == 1 )
                  {
                    if ( fse2.iCurrent == 0x1 )
                      iInitialPersistNew = 1;
                  }

                  else if ( m_Host.isLinuxHost() && fse2.iFeature == 16 )
                  {
                    if ( fse2.iCurrent == 0x1 )
                      iInitialPersistNew = 2;
                  }

                  else if ( fse2.iFeature == 4 )
                  {
                    if ( fse2.iCurrent == 0x1 )
                      bInitialBindWWN = true;
                    else
                      bInitialBindWWN = false;
                  }

                  fse2 = fse2.pNextEntry;
                }

                // The dialog is queued on the Swing event thread. Linux gets its own message,
                // Solaris gets one only when the status is the reserved good status, and every
                // other case, including Solaris with a plain good status, gets the Windows
                // message.
                SwingUtilities.invokeLater( new Runnable()
                             {
                               public void run()
                               {
                                 if ( m_Host.isLinuxHost() )
                                 {
                                     JOptionPane.showMessageDialog(MainFrame.instance(),
                                                            HBAConstants.getString("Update_Driver_Settings_Complete_Linux"),
                                                            HBAConstants.getString("Driver_Settings"),
                                                            JOptionPane.INFORMATION_MESSAGE);
                                 }

                                 else if ( m_Host.isSolarisHost() && ComUtil.isReservedGoodStatus(ps.value) )
                                 {
                                     JOptionPane.showMessageDialog(MainFrame.instance(),
                                                            HBAConstants.getString("Update_Driver_Settings_Complete_Solaris_Dynamic"),
                                                            HBAConstants.getString("Driver_Settings"),
                                                            JOptionPane.INFORMATION_MESSAGE);
                                 }
                                 else
                                 {
                                     JOptionPane.showMessageDialog(MainFrame.instance(),
                                                            HBAConstants.getString("Update_Driver_Settings_Complete_Windows"),
                                                            HBAConstants.getString("Driver_Settings"),
                                                            JOptionPane.INFORMATION_MESSAGE);

                                 }
                               }
                             }
                           );
              }
              else
              {
                /* -3: invalid password */
                if (ps.value.iStatus == -3)
                {
                  // With the stored context cleared, the next save finds it null and opens the
                  // password dialog again.
                  m_Host.setSecurityContext(null);
                  SwingUtilities.invokeLater( new Runnable()
                                {
                                      public void run() {
                                JOptionPane.showMessageDialog( MainFrame.instance(),
                                      HBAConstants.getString("feature_update_fail_invalid_pwd"),
                                      HBAConstants.getString("Driver_Settings"),
                                      JOptionPane.ERROR_MESSAGE);
                                        }
                                      }
                                    );
                }
                else
                {
                  SwingUtilities.invokeLater( new Runnable()
                               {
                                 public void run()
                                 {
                                   JOptionPane.showMessageDialog(MainFrame.instance(),
                                                                  HBAConstants.getString("Update_Driver_Settings_Failed"),
                                                                  HBAConstants.getString("Driver_Settings"),
                                                                  JOptionPane.ERROR_MESSAGE);
                                 }
                               }
                             );
                  Trace.warn("Com request "+r.getRequest()+" Failed.");
                }
              }
            }
            else
            {
              Trace.warn("Com request "+r.getRequest()+" Failed with no data returned.");
            }
            // Runs after success, failure or a missing status, so the panel is never left disabled
            // after a reply to request 43.
            enablePanel(true);
          }
          break;

          default:
            enablePanel(true);
            Trace.warn(HBAConstants.getString("Unhandled_Com"));
        }
      }
      else
      {
        // Both checks run, so a reply with an error code and no output logs two trace lines.
        enablePanel(true);
        if ( r.getErrorCode()!= 0 )
          Trace.warn("Com request "+r.getRequest()+" Failed with error code:  "
                      +r.getErrorCode()+".");
        if ( r.getOutputObject() == null)
          Trace.warn("Com request "+r.getRequest()+" Failed with no data returned.");
      }
  }


  /******************************************************************************
    + finalize()
  ******************************************************************************/
  protected void finalize() throws Throwable
  {
    // Passes the panel to deregisterForFeatureUpdates, matching the registration made in the
    // constructor under the same condition. It then drops its children and both references before
    // the superclass finalizer runs.
    if ( m_Host != null && m_Adapter instanceof FibreAdapter)
        ((FibreAdapter)m_Adapter).deregisterForFeatureUpdates(this);

    /* Release all components and children */

    removeAll();
    m_Adapter = null;
    m_Host = null;
    super.finalize();
  }

  /**
   * jbInit adds only the driver-settings item, so that is the only item that can match here and
   * trigger a UI refresh; the match ignores case.
   */
  void selectjComboBox_itemStateChanged(ItemEvent e)
  {
    String strTemp = (String)e.getItem();
    if ( strTemp.equalsIgnoreCase(HBAConstants.getString("driver_settings")))
    {
      updateUI();

    }
  }
}

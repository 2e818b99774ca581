/*
 * Shows one host adapter's details in a Swing panel: a header with host, adapter and fibre port
 * names, read-only serial, driver, firmware and SCSI bus fields, and an editable alias field. The
 * constructors set the host and adapter and then call jbInit. jbInit registers with the host for
 * alias features, lays out the GridBag form, fills it through updateInformation, registers fibre
 * adapters for VPD updates and creates a one-shot alias timer. Key releases in the alias field
 * restart that timer; when it fires, the inner UpdateHBAAlias posts request 58 to read the stored
 * alias and, if the field differs, posts request 59 to write it. updateAlias posts request 58 with
 * the panel itself as responder, and the panel's response copies the stored value into the field.
 * finalize reverses the registrations.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SCSIAdapter;
import com.rennemex.qms.hba.SupportedAgentVersions;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComThread;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.PRPCString;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.RPCString;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * The ComResponse methods receive the answer to the alias read posted by updateAlias, and
 * UpdatedVPD lets a fibre adapter push a new BIOS version through updatedVPD.
 */
public class AdapterInfoTabPanel
         extends JPanel implements NamedComponent, ComResponse, UpdateAlias, UpdatedVPD
{
    private BorderLayout  m_FormatLayout    = new BorderLayout( 10, 0 );
    private BorderLayout  m_UpLayout        = new BorderLayout( 0, 15 );
    /**
     * The adapter shown. Many methods cast it to FibreAdapter, and jbInit reads it at once, so it
     * must be set before jbInit runs.
     */
    private Adapter       m_Adapter;
    /**
     * Supplies the OS-type checks, the communication thread from getCOM and alias feature
     * registration; jbInit dereferences it immediately, so it must not be null.
     */
    private Host          m_Host;

    BorderLayout borderLayout1 = new BorderLayout();
    JPanel infojPanel = new JPanel();
    JPanel graphicjPanel = new JPanel();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    JLabel jLabel3 = new JLabel();
    JTextField serialNumberjTextField = new JTextField();
    JLabel jLabel4 = new JLabel();
    JTextField deviceDriverjTextField = new JTextField();
    JLabel jLabel5 = new JLabel();
    JTextField firmwareVersionjTextField = new JTextField();
    JLabel jLabel7 = new JLabel();
    JTextField biosVersionjTextField = new JTextField();
    JLabel busMode0jLabel = new JLabel();
    JTextField busMode0jTextField = new JTextField();
    JLabel busMode1jLabel = new JLabel();
    JTextField busMode1jTextField = new JTextField();
    JLabel m_ImageLabel = new JLabel();
    JLabel scsiIDBus0jLabel = new JLabel();
    JTextField scsiIDBus0jTextField = new JTextField();
    JLabel scsiIDBus1jLabel = new JLabel();
    JTextField scsiIDBus1jTextField = new JTextField();
    JLabel portjLabel = new JLabel();
    JTextField portjTextField = new JTextField();
    BorderLayout borderLayout2 = new BorderLayout();
    /**
     * Stays null until jbInit creates it, so updateInformation and compareAdapterInfo may only run
     * after construction.
     */
    AdapterInfoTopPanel m_HeaderPanel = null;
    JTextField qlDirectDriverjTextField = new JTextField();
    JLabel jLabel6 = new JLabel();
    JLabel m_AdapterNamejLabel = new JLabel();
    JTextField m_AdapterNamejTextField = new JTextField();
    /**
     * Decides whether jbInit adds graphicjPanel to the south; the two-argument constructor leaves
     * it true.
     */
    boolean m_bCreate = true;
    
    /**
     * Shared lookup table that is4GAdapter and is8GAdapter search by subsystem device and vendor
     * ID.
     */
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

    /**
     * Timer used to update the HBA Alias based on key
     * release events in the adapter name field.
     */
    public Timer m_AliasTimer = null;

    /**
     * AdapterInfoTabPanel
     *
     * @param Host
     * @param Adapter
     */
    public AdapterInfoTabPanel( Host host, Adapter adapter )
    {
        super();
        Trace.traceAt(Trace.LEVEL_MEM,  "in AdapterInfoTabPanel" );

        m_Host = host;
        m_Adapter   = adapter;

        // jbInit exceptions are printed and swallowed, so a failure partway leaves a partly built
        // panel rather than failing the constructor.
        try 
        {
            jbInit();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }

        Trace.traceAt(Trace.LEVEL_MEM, "out AdapterInfoTabPanel created" );
    }

    /**
     * AdapterInfoTabPanel
     *
     * @param Host
     * @param Adapter
     * @param bCreate - adds the logo panel (full node mode)
     */
    public AdapterInfoTabPanel( Host host, Adapter adapter, boolean bCreate )
    {
        super();
        Trace.traceAt(Trace.LEVEL_MEM, "in AdapterInfoTabPanel" );

        m_Host = host;
        m_Adapter   = adapter;
        // Set before jbInit because jbInit reads it when deciding whether to add the logo panel.
        m_bCreate = bCreate;
        
        try 
        {
            jbInit();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
        
        Trace.traceAt(Trace.LEVEL_MEM, "out AdapterInfoTabPanel created" );
    }


    /**
     * updatedVPD
     * @param adapter is the adapter associated to VPD information.
     */
    public void updatedVPD( Host host, Adapter adapter )
    {
        // basicEquals drops notifications meant for other adapters; only the BIOS text is
        // refreshed, and validate re-lays out the panel in case the text width changed.
        if( adapter.basicEquals( m_Adapter ) )
        {
            biosVersionjTextField.setText( adapter.getBIOSVersion() );
            validate();
        }
    }    
    
    /**********************************************************************
     * finalize
     */
    protected void finalize() throws Throwable
    {
        Trace.traceAt(Trace.LEVEL_MEM, "in AdapterInfoTabPanel.finalize()" );

        // Mirrors the VPD registration made at the end of jbInit for fibre adapters.
        if( m_Adapter instanceof FibreAdapter )
        {
            ((FibreAdapter)m_Adapter).deregisterForVPDUpdates( this );
        }

        m_FormatLayout    = null;
        m_UpLayout        = null;
        m_Adapter = null;

        borderLayout1 = null;
        infojPanel = null;
        graphicjPanel = null;
        gridBagLayout2 = null;
        jLabel3 = null;
        serialNumberjTextField = null;
        jLabel4 = null;
        deviceDriverjTextField = null;
        jLabel5 = null;
        firmwareVersionjTextField = null;
        jLabel7 = null;
        biosVersionjTextField = null;
        busMode0jLabel = null;
        busMode0jTextField = null;
        busMode1jLabel = null;
        busMode1jTextField = null;
        m_ImageLabel = null;
        scsiIDBus0jLabel = null;
        scsiIDBus0jTextField = null;
        scsiIDBus1jLabel = null;
        scsiIDBus1jTextField = null;
        portjLabel = null;
        portjTextField = null;
        borderLayout2 = null;
        m_HeaderPanel = null;
        qlDirectDriverjTextField = null;
        jLabel6 = null;
        
        /* Check to see if this is a NetWare host.
         * If it is a NetWare host, do not cancel
         * the timer, there is no HBA alias on NetWare. 
         */
        
       
        boolean bNetwareHost = false;
        // Same test jbInit uses: the OS type containing the Novell_Name string anywhere (indexOf
        // not -1) means no timer was created and no alias cleanup is due.
        bNetwareHost = (    m_Host.getOSType().indexOf( HBAConstants.getString( "Novell_Name" ) ) != -1 ) ;
        /* If this is not a NetWare host, clean up the timer
         * used to retrieve the HBA Alias.
         */
        if( !bNetwareHost )
        {
            /* Stop the timer */
            if( m_AliasTimer.isRunning() )
                m_AliasTimer.stop();
            // The timer is stopped first, so a pending delay cannot fire after the reference is
            // dropped.
            m_AliasTimer = null;
            /* Deregister for alias feature changes */
            if( m_Host != null )
            {
                // Undoes the registerAliasFeatures call at the start of jbInit.
                m_Host.deregisterAliasFeatures( this );
            }
        }
        m_Host = null;

        // The superclass finalize runs after this class's cleanup, following the usual order for
        // finalizers.
        super.finalize();
        Trace.traceAt(Trace.LEVEL_MEM, "out AdapterInfoTabPanel.finalize()" );
    }

    /**
     * Builds the panel in an order the later steps depend on: alias registration, alias text and
     * key listener, borders and labels, grid placement, header panel creation, the
     * updateInformation fill (which needs the header), VPD registration, and the timer last.
     */
    private void jbInit() throws Exception
    {
       /* Register for Alias changes */
         m_Host.registerAliasFeatures( this );

        this.setLayout( borderLayout1 );
        // Only fibre adapters get alias text here; a null alias is logged and shown as an empty
        // field, and SCSI adapters keep the field's initial empty text.
        if(m_Adapter instanceof FibreAdapter)
        {
          if(((FibreAdapter)m_Adapter).getHBAAlias() != null)
            m_AdapterNamejTextField.setText( ((FibreAdapter)m_Adapter).getHBAAlias() );
          else
          {
             Trace.warn("The adapter alias is null!");
             m_AdapterNamejTextField.setText( "" );
          }
        }
        m_AdapterNamejTextField.setToolTipText( HBAConstants.getString( "Adapter_Symbolic_Name_Tooltip" ) );

        // Only key releases matter: by then the field already holds the edited text that
        // adapterNameField_keyReleased reads.
        m_AdapterNamejTextField.addKeyListener(
            new java.awt.event.KeyListener()
            {
                public void keyReleased( KeyEvent e )
                {
                    adapterNameField_keyReleased(e);
                }
				public void keyTyped( KeyEvent e ){}
                public void keyPressed( KeyEvent e ){}
            }
        );

        TitledBorder settingsTitle = new TitledBorder( HBAConstants.getString( "General_Information" ) );
        EmptyBorder spaceBorder    = new EmptyBorder( 5, 5, 5, 5 );
        // The titled border sits outside a 5-pixel empty border, so the form is inset 5 pixels on
        // every side inside the title frame.
        CompoundBorder settingsBorder = new CompoundBorder( settingsTitle, spaceBorder );

        infojPanel.setLayout( gridBagLayout2 );
        jLabel3.setText( HBAConstants.getString( "Serial_Number_" ) );
        jLabel4.setText( HBAConstants.getString( "Driver_Version_" ) );
        jLabel5.setText( HBAConstants.getString( "Firmware_Version_Info" ) );
        jLabel7.setText( HBAConstants.getString( "BIOS_Version_" ) );
        busMode0jLabel.setText( HBAConstants.getString( "Bus_0_Mode_" ) );
        busMode1jLabel.setText( HBAConstants.getString( "Bus_1_Mode_" ) );
        jLabel6.setText( HBAConstants.getString( "qldirect_version_" ) );

        // Removing borders and, below, copying the panel background makes the read-only fields
        // look like plain labels while still allowing text selection.
        serialNumberjTextField.setBorder( null );
        deviceDriverjTextField.setBorder( null );
        firmwareVersionjTextField.setBorder( null );
        biosVersionjTextField.setBorder( null );
        busMode0jTextField.setBorder( null );
        busMode1jTextField.setBorder( null );
        scsiIDBus0jTextField.setBorder( null );
        scsiIDBus1jTextField.setBorder( null );
        portjTextField.setBorder( null );
        // Both the port field and its label (hidden below) start invisible; the optional grid
        // placement near the end does not make them visible.
        portjTextField.setVisible(false);
        qlDirectDriverjTextField.setBorder( null );                

        serialNumberjTextField.setBackground(getBackground());
        deviceDriverjTextField.setBackground(getBackground());
        firmwareVersionjTextField.setBackground(getBackground());
        biosVersionjTextField.setBackground(getBackground());
        busMode0jTextField.setBackground(getBackground());
        busMode1jTextField.setBackground(getBackground());
        scsiIDBus0jTextField.setBackground(getBackground());
        scsiIDBus1jTextField.setBackground(getBackground());
        portjTextField.setBackground(getBackground());                        
        qlDirectDriverjTextField.setBackground(getBackground());                        
       
        // Column counts set preferred widths: 20 for the qldirect version, 10 for serial and SCSI
        // IDs, 23 for the driver text, 35 for the alias.
        qlDirectDriverjTextField.setEditable( false );        
        qlDirectDriverjTextField.setColumns( 20 );
        
        portjTextField.setEditable( false );
        
        serialNumberjTextField.setEditable( false );
        serialNumberjTextField.setColumns( 10 );
        deviceDriverjTextField.setEditable( false );
        deviceDriverjTextField.setColumns( 23 );
        
        m_AdapterNamejTextField.setColumns( 35 );
        m_AdapterNamejLabel.setText( HBAConstants.getString( "Adapter_Symbolic_Name" ) );

        firmwareVersionjTextField.setEditable( false );
        biosVersionjTextField.setEditable( false );
        busMode0jTextField.setEditable( false );
        busMode1jTextField.setEditable( false );
        graphicjPanel.setLayout( borderLayout2 );
        scsiIDBus0jLabel.setText( HBAConstants.getString( "Bus_0_SCSI_ID_" ) );
        scsiIDBus0jTextField.setEditable( false );
        scsiIDBus0jTextField.setColumns( 10 );
        scsiIDBus1jLabel.setText( HBAConstants.getString( "Bus_1_SCSI_ID_" ) );
        scsiIDBus1jTextField.setEditable( false );
        scsiIDBus1jTextField.setColumns( 10 );
        portjLabel.setText( HBAConstants.getString( "Port_Number_Info" ) );
        portjLabel.setVisible(false);
        portjTextField.setText( "" );
        infojPanel.setBorder( settingsBorder );

        m_ImageLabel.setIcon( SkinConstants.ADAPTER_INFO_IMAGE );
        
        // Skin settings give the logo background and its BorderLayout position inside
        // graphicjPanel.
        Color color = SkinConstants.getColor( "adapter.background.color", SkinConstants.DEFAULT_COLOR );
        String location = SkinConstants.getString( "adapter.app.image.location" );
        
        System.out.println( "Got Location:  " + location + "." );
        // A missing or empty skin location falls back to CENTER, which is then used as the
        // constraint when the image label is added.
        if( location == null || location.equalsIgnoreCase( "" ) )
            location = java.awt.BorderLayout.CENTER;
            
        m_ImageLabel.setBackground( color );
        graphicjPanel.setBackground( color );

        // Layout of the tab: the info form in the center, the header to the north and, optionally,
        // the logo to the south.
        add( infojPanel, java.awt.BorderLayout.CENTER );

        // One constraints object is reused for every cell; GridBagLayout copies the values on each
        // add, so any field not reset carries over to later cells.
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx       = 0;
        gbc.gridy       = 0;
        gbc.weightx     = 1;
        gbc.gridwidth   = 1;
        gbc.gridheight  = 1;
        // An empty filler in column 0 with weightx 1 takes a share of spare width, keeping the
        // labels away from the left edge.
        infojPanel.add( new JPanel(), gbc );

        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 1;
        // The WEST anchor, no fill and weighty 1 set here stay in force for every later cell,
        // since nothing below changes them.
        gbc.anchor  = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        infojPanel.add( m_AdapterNamejLabel, gbc );

        gbc.gridx = 2;
        gbc.weightx = 1;
        // The alias field spans columns 2 to 7, wider than any other value field.
        gbc.gridwidth = 6;
        infojPanel.add( m_AdapterNamejTextField, gbc );

        // Row 1 holds serial number label and field in columns 1–2, then driver label and field in
        // columns 3–5.
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.gridwidth = 1;
        infojPanel.add( jLabel3, gbc );

        gbc.gridx = 2;
        gbc.weightx = 1;
        infojPanel.add( serialNumberjTextField, gbc);

        gbc.gridx = 3;
        gbc.weightx = 0;
        infojPanel.add( jLabel4, gbc );
        
        /* If QLdirect is present on a Windows host,
         * add the qldirect display panel to the tab. */
        if( m_Host.isQLDirectPresent() && 
            m_Host.isWindowsHost() &&
            m_Adapter.isFibreAdapter() && 
            m_Host.getQLdirectVersion() != null && 
            m_Host.getQLdirectVersion().length() > 0 
            )            
        {                      
          // Still at column 3 from the driver label, so the qldirect label lands at row 3 column 3
          // and its value at columns 4–5. The condition needs a fibre adapter, for which
          // updateInformation hides the bus-mode widgets that share this row.
          gbc.gridy = 3;
          infojPanel.add( jLabel6, gbc );  
                   
          qlDirectDriverjTextField.setText( m_Host.getQLdirectVersion() );
          gbc.gridx = 4;
          gbc.gridy = 3;
          gbc.gridwidth = 2;
          gbc.weightx = 1;
          infojPanel.add( qlDirectDriverjTextField, gbc );
        }
        // Row, width and weight are set back explicitly because the optional branch above may or
        // may not have changed them.
        gbc.gridy=1;
        
        gbc.gridx = 4;
        gbc.gridwidth = 2;
        gbc.weightx = 1;
        infojPanel.add( deviceDriverjTextField, gbc );

        // Row 2 holds the firmware label in column 3 and the field in column 4, one column wide.
        gbc.gridx = 3;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        infojPanel.add( jLabel5, gbc );

        gbc.gridx = 4;
        infojPanel.add( firmwareVersionjTextField, gbc );

        gbc.gridx = 1;
        gbc.gridy = 2;

        // Modify label depending on the platform
        if( m_Host.isSolarisSparcHost() || m_Host.isMacOSXPPCHost() || m_Host.isLinuxPPCHost() )
        {
            // On SPARC Solaris, PPC Mac OS X and PPC Linux hosts the BIOS label shows the fcode
            // text instead.
            jLabel7.setText( HBAConstants.getString( "fcode_label" ) );
        }
        // EFI label for IA64 hosts with 4G/8G adapters and Intel Mac hosts.
        else if( ( m_Host.isIA64Host() && is4GAdapter( m_Adapter ) ) ||
        		 ( m_Host.isIA64Host() && is8GAdapter( m_Adapter ) ) ||
                 m_Host.isMacOSXIntelHost() )
        {
            // IA64 hosts with a 4G or 8G adapter, and Intel Mac OS X hosts, get the EFI label;
            // every other host keeps the BIOS_Version_ text set earlier.
            jLabel7.setText( HBAConstants.getString( "efi_label" ) );
        }

        gbc.gridx = 2;

        gbc.gridx = 3;
        gbc.gridy = 3;
        // Rows 3 to 6 in column 3 hold, in order, bus 0 mode, bus 1 mode, bus 0 SCSI ID and bus 1
        // SCSI ID, each with its value in column 4.
        infojPanel.add( busMode0jLabel, gbc );

        gbc.gridx = 4;
        gbc.gridwidth = 2;
        infojPanel.add( busMode0jTextField, gbc );

        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.gridwidth = 1;
        gbc.gridx = 2;

        gbc.gridx = 3;
        gbc.gridy = 4;
        infojPanel.add( busMode1jLabel, gbc );

        gbc.gridx = 4;
        gbc.gridwidth = 2;
        infojPanel.add( busMode1jTextField, gbc );

        gbc.gridx = 3;
        gbc.gridy = 5;
        gbc.gridwidth = 1;
        infojPanel.add( scsiIDBus0jLabel, gbc );
        gbc.gridx = 4;
        infojPanel.add( scsiIDBus0jTextField, gbc );

        gbc.gridx = 3;
        gbc.gridy = 6;
        infojPanel.add( scsiIDBus1jLabel, gbc );

        gbc.gridx = 4;
        infojPanel.add( scsiIDBus1jTextField, gbc );

        gbc.gridy = 4;
        gbc.gridx = 1;
        // The port label and field go at row 4, columns 1–2, only when the property named by
        // node_adapter_info_pci_enable equals "true" in any case; a missing property compares
        // false.
        if("true".equalsIgnoreCase(Utilities.getProperty(HBAConstants.getString("node_adapter_info_pci_enable"))))
            infojPanel.add( portjLabel, gbc );

        gbc.gridx = 2;
        if("true".equalsIgnoreCase(Utilities.getProperty(HBAConstants.getString("node_adapter_info_pci_enable"))))
            infojPanel.add( portjTextField, gbc );
        
        /* Create header panel */
        m_HeaderPanel = new AdapterInfoTopPanel( m_Adapter.isSCSIAdapter(), false,
            m_Adapter instanceof FibreAdapter && ( (FibreAdapter)m_Adapter ).isVirtualAdapter() );
        
        // The header is created just before updateInformation runs, which writes host and adapter
        // names into it.
        add( m_HeaderPanel, BorderLayout.NORTH );
        
        // The image label is still added to graphicjPanel below even when the panel itself is not
        // shown.
        if( m_bCreate ) /* only in the full node mode show the logo */
            add( graphicjPanel, BorderLayout.SOUTH );

        graphicjPanel.add( m_ImageLabel, location );

        /* Update the information on the panel */
        updateInformation();

        // Registered only after updateInformation has filled the fields, so a later updatedVPD
        // call overwrites the initial BIOS text.
        if( m_Adapter instanceof FibreAdapter )
        {
            ((FibreAdapter)m_Adapter).registerForVPDUpdates( this );
        }

        /* Check to see if this is a NetWare host.
         * If it is a NetWare host, do not set up
         * the timer to retrieve the Alias from the
         * node.  on NetWare there is no HBA alias. 
         */
        
       
        boolean bNetwareHost = false;
        // Hosts whose OS type contains Novell_Name get no alias timer, and m_AliasTimer stays
        // null.
        bNetwareHost = (   m_Host.getOSType().indexOf( HBAConstants.getString( "Novell_Name" ) ) != -1 ) ;
        /* If this is not a NetWare host, create the timer
         * used to retrieve the HBA Alias.
         */
        if( !bNetwareHost )
        {
        	// With repeats off, the timer fires once after its initial delay, so the 20000 ms
        	// repeat delay does not apply; 5000 ms is the default pause. The timer is started only
        	// from adapterNameField_keyReleased, and the listener's constructor reads the
        	// adapter's node name here.
        	m_AliasTimer = new Timer( 20000, new UpdateHBAAlias() );
        	m_AliasTimer.setInitialDelay( 5000 );
        	m_AliasTimer.setRepeats( false );
        }
    }

    /**
     * This class acts as the action listener for the
     * alias update timer.  When the timer times out
     * it asks the agent for the stored alias of this
     * adapter and disables the alias field while the
     * request is active.
    */


    private class UpdateHBAAlias implements ActionListener, ComResponse
    {

    	/**
    	 * Lookup request built once in the constructor and reused on every timer firing.
    	 */
    	PRPCString	m_stringToSearch = null;
    	/**
    	 * Snapshot of the field text; response re-reads the field before comparing, so this first
    	 * value is only a starting point.
    	 */
    	String m_AdapterAlias = null;
    	
    	private UpdateHBAAlias()
    	{
    		super();
    		m_AdapterAlias = m_AdapterNamejTextField.getText();
        	// Key form is "adapter.wwnn." + node name + ".name"; a node name ABC gives
        	// "adapter.wwnn.ABC.name".
        	String keyString =  new StringBuffer( "adapter.wwnn." )
                .append( ((FibreAdapter)m_Adapter).getNodeName() )
                .append( ".name" ).toString();
        	m_stringToSearch = new PRPCString();
        	m_stringToSearch.value = new RPCString();
        	char[] tempStr = keyString.toCharArray();
            // The key is copied to the start of the fixed Name buffer; System.arraycopy throws if
            // the key is longer than that buffer.
            System.arraycopy( tempStr, 0, m_stringToSearch.value.Name, 0, tempStr.length );      		
    	}
    	
        /**
         * actionPerformed
         * @param e
         */
        public void actionPerformed( ActionEvent e )
        {
            // Disabled so the user cannot edit while the read and a possible write are in flight;
            // every path in response re-enables it.
            m_AdapterNamejTextField.setEnabled( false );
            
            // The responder is this listener, not the panel, so the answer reaches the inner
            // response, which compares and writes, instead of the panel's, which overwrites the
            // field.
            Com com = new Com( this, 58, 1, m_stringToSearch.value );
            ComThread thread = m_Host.getCOM();
            if( thread != null )
                thread.postRequest( com );
            
        }
        
        /**
         * response
         * 
         * An alias is retrieved from the agent.properties file for this FC 
         * adapter.  If the alias is different from the current alias in the
         * adapter alias field on the GUI, send a request to the agent to
         * update the alias in agent.properties file.
         */
        public void response( Com com )
        {
	        // Both a zero error code and a non-null output object are needed to decode the answer;
	        // anything else goes to the failure branch at the end.
	        if( com.getErrorCode() == 0 &&
	            com.getOutputObject() != null )
    		{
    			switch( com.getRequest() )
    			{
    				case 58:
    					PRPCString pString = (PRPCString)com.getOutputObject();
    					if( pString.value.Name != null )
    					{
    	                	if( ComUtil.isGoodStatus( pString.value.status ) )
    						{
    	                		// trim also strips NUL padding, since String.trim removes all
    	                		// characters at or below a space, so the fixed buffer becomes the
    	                		// plain stored alias.
    	                		String str = new String( pString.value.Name ).trim();
    	                        Trace.traceAt(Trace.LEVEL_LOW,  "String retrieved: " + str );
    		                    Trace.traceAt(Trace.LEVEL_LOW,  "Completed retrieving alias from agent.properties, message:  "
    		                                        + new String( pString.value.status.acStatus ).trim() + "." );
    		                    // Re-read because the user may have typed between the timer firing
    		                    // and this answer.
    		                    m_AdapterAlias = m_AdapterNamejTextField.getText();
    		                    Trace.traceAt(Trace.LEVEL_LOW,  "Adapter alias in GUI: " + m_AdapterAlias );
    		                    // Compared ignoring case: a stored "Lab1" and a field "lab1" count
    		                    // as equal, so nothing is written and the field is simply
    		                    // re-enabled.
    		                    if( m_AdapterAlias.compareToIgnoreCase( str ) == 0 )
    		                    {
			                        // invokeLater makes the enable run on the Swing event thread.
			                        SwingUtilities.invokeLater(
			                            new Runnable()
			                            {
			                                public void run()
			                                {
			                                    m_AdapterNamejTextField.setEnabled( true );
			                                }
			                            }
			                        );
    		                    }
    		                    else
    		                    {
    		                    	// Update the HBA alias at the agent level
            	                    String keyString =  new StringBuffer( "adapter.wwnn." )
                                                .append( ((FibreAdapter)m_Adapter).getNodeName() )
                                                .append( ".name" ).toString();
                                    // Builds a "key=value" request for the agent to store the
                                    // field's alias.
                                    PRPCString mystring = new PRPCString();
                                    mystring.value = new RPCString();
                                    
                                    /* Our alias only holds 100 chars. */
                                    
                                    String fullString = null;
                                    /* An empty alias clears the property value.
                                     */
                                    if(m_AdapterNamejTextField.getText().trim().length() == 0)
                                    {                                    
                                      // A field holding only spaces counts as empty and sends
                                      // "key=" with no value, clearing the stored alias.
                                      fullString =  new StringBuffer( keyString ).append( "=" ).toString();
                                    }
                                    else
                                    {
                                      String currentAlias = m_AdapterNamejTextField.getText();
                                      int iLength = currentAlias.length();
                                      /* Aliases of 100 or more characters are cut to 100. */
                                      if( iLength >= 100 )
                                      {
                                        // Example: a 130-character alias sends its first 100
                                        // characters, and the field is cut to those same 100.
                                        Trace.warn("truncated string to 100: "+currentAlias.substring(0,100));
                                        fullString =  new StringBuffer( keyString ).append( "=" ).
                                                 append( currentAlias.substring(0,100) ).toString();
                                        m_AdapterNamejTextField.setText( currentAlias.substring(0,100) );
                                      }
                                      else
                                      {
                                        // Shorter aliases are sent as typed, untrimmed; trim is
                                        // used only in the emptiness test.
                                        fullString =  new StringBuffer( keyString ).append( "=" ).
                                                 append( m_AdapterNamejTextField.getText() ).toString();
                                      }

                                    }    	                      
                                    char[] temp = fullString.toCharArray();
                                    // Like the key, the whole "key=value" string must fit the Name
                                    // buffer, or arraycopy throws.
                                    System.arraycopy( temp, 0, mystring.value.Name, 0, temp.length );
                                    Trace.traceAt(Trace.LEVEL_LOW,  "The complete string is: " + fullString );			                      
                                    try
                                    {
                                      // The local host address goes into acReserved; if it cannot
                                      // be resolved, a warning is logged and the request is still
                                      // sent without it.
                                      System.arraycopy( InetAddress.getLocalHost().getHostAddress().toCharArray(),
                                                        0, mystring.value.acReserved, 0, 
                                                        InetAddress.getLocalHost().getHostAddress().toCharArray().length );                    	
                                    }
                                    catch( UnknownHostException ex )
                                    {
                                      Trace.warn("Unable to get Host IP for localhost!");
                                    }
    		                          		                        
                                    Trace.traceAt(Trace.LEVEL_LOW,  "Issuing a com request to update the alias in agent.properties" );
    		    					// Request 59 also answers to this listener, so its outcome is
    		    					// handled in the case 59 branch below.
    		    					Com comreq = new Com( this, 59, 2, mystring.value );
    			                    ComThread thread = m_Host.getCOM();
    			                    if( thread != null )
    			                        thread.postRequest( comreq );
    		                    }
    	                	}
    						else
    						{
    		                    // A bad read status skips the write and just re-enables the field.
    		                    Trace.warn("Com request " + com.getRequest() + " Failed.");
    		                    SwingUtilities.invokeLater(
			                            new Runnable()
			                            {
			                                public void run()
			                                {
			                                    m_AdapterNamejTextField.setEnabled( true );
			                                }
			                            }
			                        );
    						    
    						}
    	                	
    					}
    					else
    					{
    					    // A null Name leaves the field text alone and only re-enables it.
    					    Trace.warn( "Null string retrieved, no value to set" );
			                SwingUtilities.invokeLater(
			                    new Runnable()
			                    {
			                        public void run()
			                        {
			                            m_AdapterNamejTextField.setEnabled( true );
			                        }
			                    }
			                );
    					    
    					}
    	                break;
    		            
    	                // The field is re-enabled first, whatever the write status turns out to
    	                // be.
    	                case 59:
			                SwingUtilities.invokeLater(
			                    new Runnable()
			                    {
			                        public void run()
			                        {
			                            m_AdapterNamejTextField.setEnabled( true );
			                        }
			                    }
			                );


    				// On good status the adapter's in-memory alias is updated from the field's
    				// trimmed text at the time of this answer.
    				PStatus status = (PStatus)com.getOutputObject();
                    if( status.value != null )
                    {

                	String str = new String( status.value.acStatus );
                	
                	if( ComUtil.isGoodStatus( status.value ) )
                        {
                            Trace.traceAt(Trace.LEVEL_COM,  "Completed updating agent.properties, message:  "
                                    + str + "." );
			    ((FibreAdapter)m_Adapter).setHBAAlias( m_AdapterNamejTextField.getText().trim() );
    			}
    			else
    			{
    		           Trace.warn("Com request " + com.getRequest() + " Failed.");
    			}
        	                }
        	                else
        	                {
	                		Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
        	                }
			    break;

    		

    			// Any other request number is only reported to standard output.
    			default:
    				System.out.println( "Unhandled com response!" );
    				break;
    			}
    		}
    		else
    		{
        		// Failure branch: the error code and missing output are logged separately, then
        		// the field is re-enabled only if it is still disabled.
        		if( com.getErrorCode() != 0 )
        		{
        		    Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + "." );
        			if( com.getRequest() == 0 )
        			{
        			}
        		}
        		if( com.getOutputObject() == null )
				{
        		    Trace.warn("Com request " + com.getRequest() + " Failed with no data returned." );
				}
            	if( ! m_AdapterNamejTextField.isEnabled() )
            	{
	                SwingUtilities.invokeLater(
	                    new Runnable()
	                    {
	                        public void run()
	                        {
	                            m_AdapterNamejTextField.setEnabled( true );
	                        }
	                    }
	                );
            	}
                
    		}
        }
    }

    
    /**
     * Requests the stored alias of this adapter from the agent.
     * The alias field shows a retrieving message and stays
     * disabled until the response arrives.
     * @param iAdapter
     */
    public void updateAlias( int iAdapter )
    {
        // The field shows the retrieving message while disabled; the panel's response later
        // replaces it with the stored alias or clears it.
        m_AdapterNamejTextField.setEnabled( false );
        m_AdapterNamejTextField.setText( HBAConstants.getString("Retrieving_Updated_Alias"));
        // Same key form as the timer's request: "adapter.wwnn." + node name + ".name".
        String keyString =  new StringBuffer( "adapter.wwnn." )
            .append( ((FibreAdapter)m_Adapter).getNodeName() )
            .append( ".name" ).toString();
        PRPCString stringToSearch = new PRPCString();
        stringToSearch.value = new RPCString();
        char[] tempStr = keyString.toCharArray();
        System.arraycopy( tempStr, 0, stringToSearch.value.Name, 0, tempStr.length );      		
        
        // The responder is the panel, so the answer goes to the outer response, which copies the
        // stored value into the field rather than writing back to the agent.
        Com com = new Com( this, 58, 1, stringToSearch.value );
        ComThread thread = m_Host.getCOM();
        if( thread != null )
            thread.postRequest( com );
    }
    
    public boolean is4GAdapter( Adapter adapter )
    {
    	// An ID pair missing from the subsystem table yields false rather than an error.
    	boolean b4G = false;
    	AdapterSubSystemID adapterSubSystemID = 
    		m_AdapterSubSystemIDs.findAdapterSubSystemID( adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID() );
    	if( adapterSubSystemID != null && adapterSubSystemID.is4GHBA() )
    	{
    		b4G = true;
    	}
    	return b4G;
    }

    public boolean is8GAdapter( Adapter adapter )
    {
    	// Same lookup as is4GAdapter, but tests is8GHBA.
    	boolean b8G = false;
    	AdapterSubSystemID adapterSubSystemID = 
    		m_AdapterSubSystemIDs.findAdapterSubSystemID( adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID() );
    	if( adapterSubSystemID != null && adapterSubSystemID.is8GHBA() )
    	{
    		b8G = true;
    	}
    	return b8G;
    }
    
    /**
     * compareAdapterInfo
     * Values that differ from the given adapter are shown in the given color.
     *
     * @param Adapter to compare.  DO NOT SEND null!
     * @param Color
     */
    public void compareAdapterInfo( Adapter adapter, Color color )
    {
        // Only differences are colored; matching fields keep whatever color they had, so this
        // method never restores a default.
        FibreAdapter fibreAdapter = null;
        SCSIAdapter  scsiAdapter  = null;
        
        if( adapter instanceof FibreAdapter )
        {
            fibreAdapter = (FibreAdapter)adapter;

            // Node name, port name and port ID are compared only when the argument is fibre, and
            // m_Adapter is cast too, so both must be fibre adapters. Comparison ignores case:
            // "abcd" and "ABCD" match.
            if( !((FibreAdapter)m_Adapter).getNodeName().equalsIgnoreCase( fibreAdapter.getNodeName() ) )
            {
                m_HeaderPanel.setNodeNameColor( color );
            }

            if( !((FibreAdapter)m_Adapter).getPortName().equalsIgnoreCase( fibreAdapter.getPortName() ) )
            {
                m_HeaderPanel.setPortNameColor( color );
            }

	    if( !((FibreAdapter)m_Adapter).getPortID().equalsIgnoreCase( fibreAdapter.getPortID() ) )
            {
                m_HeaderPanel.setPortIDColor( color );
            }
        }

        // These four values are compared for any adapter type; each getter on m_Adapter must
        // return non-null, since equalsIgnoreCase is called on it.
        if( !m_Adapter.getSerialNumber().equalsIgnoreCase( adapter.getSerialNumber() ) )
        {
            serialNumberjTextField.setForeground( color );
        }

        if( !m_Adapter.getDeviceDriverVersion().equalsIgnoreCase( adapter.getDeviceDriverVersion() ) )
        {
            deviceDriverjTextField.setForeground( color );
        }

        if( !m_Adapter.getBIOSVersion().equalsIgnoreCase( adapter.getBIOSVersion() ) )
        {
            biosVersionjTextField.setForeground( color );
        }

        if( !m_Adapter.getFirmwareVersion().equalsIgnoreCase( adapter.getFirmwareVersion() ) )
        {
            firmwareVersionjTextField.setForeground( color );
        }
    }

    /**
     * updateInformation
     *
     * Updates the information on the panel.
     *
     */
    public void updateInformation()
    {
        // Needs m_HeaderPanel already created by jbInit.
        m_HeaderPanel.setHostName( m_Host.getHostName() );

        if( m_Adapter.isSCSIAdapter() )
        {
            m_HeaderPanel.setAdapterName( m_Adapter.getHardwareType() );
        }

        else
        {
            m_HeaderPanel.setAdapterName( m_Adapter.getHardwareType() );
            // The port number becomes text by concatenating it with an empty string; the virtual
            // flag is passed so the header can show it.
            m_HeaderPanel.setPort( ((FibreAdapter)m_Adapter).getRealPortNumber() + "", ((FibreAdapter)m_Adapter).isVirtualAdapter() );
            m_HeaderPanel.setPortName( ((FibreAdapter)m_Adapter).getPortName() );
            m_HeaderPanel.setNodeName(  ((FibreAdapter)m_Adapter).getNodeName() );
            m_HeaderPanel.setPortID(  ((FibreAdapter)m_Adapter).getPortID() );
        }

        serialNumberjTextField.setText( m_Adapter.getSerialNumber() );
        
        // Windows Specific Text Inclusion
        if( m_Host.isWindowsHost() )
        {
        	// On Windows hosts the driver text gets a STORport or SCSIport prefix, chosen by
        	// SupportedVersions for this host and adapter.
        	if( SupportedVersions.isStorPortDriverVersion( m_Host, m_Adapter ) )
        	{
	            deviceDriverjTextField.setText( HBAConstants.getString( "STORport_Name" ) + 
	                                            m_Adapter.getDeviceDriverVersion() );
        	}
        	else
        	{
	            deviceDriverjTextField.setText( HBAConstants.getString( "SCSIport_Name" ) + 
	                                            m_Adapter.getDeviceDriverVersion() );
        	}
        }
        else
        {
            deviceDriverjTextField.setText( m_Adapter.getDeviceDriverVersion() );
        }

        biosVersionjTextField.setText( m_Adapter.getBIOSVersion() );
        firmwareVersionjTextField.setText( m_Adapter.getFirmwareVersion() );
        // Bus 0 SCSI ID and port number are filled for every adapter, but fibre adapters hide the
        // bus widgets below, and the port field starts hidden.
        scsiIDBus0jTextField.setText( new Integer( m_Adapter.getID( 0 ) ).toString() );
        portjTextField.setText( new Integer( m_Adapter.getRealPortNumber() ).toString() );

        if( m_Adapter.isSCSIAdapter() )
        {
            // Bus modes 4, 8 and 16 map to single-ended, high-voltage and low-voltage text; any
            // other value is only logged and the field keeps its earlier text, which is empty on
            // the first fill.
            switch( m_Adapter.getBusMode( 0 ) )
            {
                case 4:
                {
                    busMode0jTextField.setText( HBAConstants.getString( "Single_Ended" ) );
                }
                break;

                case 8:
                {
                    busMode0jTextField.setText( HBAConstants.getString( "High_Voltage" ) );
                }
                break;

                case 16:
                {
                    busMode0jTextField.setText( HBAConstants.getString( "Low_Voltage" ) );
                }
                break;

                default:
                {
                    Trace.warn( HBAConstants.getString( "Invalid_Bus_Mode" ) + m_Adapter.getBusMode( 0 ) + "." );
                }
                break;
            }

            // A one-bus SCSI adapter hides all bus 1 widgets; otherwise bus 1 mode and ID are
            // filled the same way as bus 0.
            if( m_Adapter.getBusCount() == 1 )
            {
                busMode1jTextField.setVisible( false );
                busMode1jLabel.setVisible( false );
                scsiIDBus1jTextField.setVisible( false );
                scsiIDBus1jLabel.setVisible( false );
            }

            else
            {
                switch( m_Adapter.getBusMode( 1 ) )
                {
                    case 4:
                    {
                        busMode1jTextField.setText( HBAConstants.getString( "Single_Ended" ) );
                    }
                    break;

                    case 8:
                    {
                        busMode1jTextField.setText( HBAConstants.getString( "High_Voltage" ) );
                    }
                    break;

                    case 16:
                    {
                        busMode1jTextField.setText( HBAConstants.getString( "Low_Voltage" ) );
                    }
                    break;

                    default:
                    {
                        Trace.warn( "Invalid Bus Mode Detected:  " + m_Adapter.getBusMode( 1 ) + "." );
                    }
                    break;
                }

                scsiIDBus1jTextField.setText( new Integer( m_Adapter.getID( 1 ) ).toString() );
            }
        }

        else
        {
            // Fibre adapters have no SCSI bus data, so all eight bus mode and SCSI ID widgets are
            // hidden.
            busMode0jTextField.setVisible( false );
            busMode1jTextField.setVisible( false );
            busMode0jLabel.setVisible( false );
            busMode1jLabel.setVisible( false );
            scsiIDBus0jLabel.setVisible( false );
            scsiIDBus0jTextField.setVisible( false );
            scsiIDBus1jTextField.setVisible( false );
            scsiIDBus1jLabel.setVisible( false );
        }
    }

    /* Called when the adapter name field has a key
     * released on it.
     * @param e - the key event that occured on the
     * text field.
     */
    void adapterNameField_keyReleased( KeyEvent e )
    {  
    	boolean bNetwareHost = false;
    	bNetwareHost = ( m_Host.getOSType().indexOf( HBAConstants.getString( "Novell_Name" ) ) != -1 );
   	
    	// Remote alias updates need a host whose OS type lacks Novell_Name and whose agent passes
    	// checkRemoteAliasVersion; otherwise the alias is saved locally in the else branch.
    	if( !bNetwareHost && SupportedAgentVersions.checkRemoteAliasVersion( m_Host ) )
    	{
	    	// Restart the timer so the alias is sent once typing pauses;
	    	// Enter sends it at once.
	    	if( m_AliasTimer.isRunning())
	    	{
	            Trace.traceAt(Trace.LEVEL_LOW,  "Timer is stopping..." );
	    		// Stopping and restarting on every release resets the countdown: typing "abc" with
	    		// short pauses sends one request 5 seconds after the last key.
	    		m_AliasTimer.stop();
	    	}
	    	int keyCode;
	    	
	    	if( ( keyCode = e.getKeyCode() ) == KeyEvent.VK_ENTER)
	    	{
	    		// Enter makes the next start fire at once, with zero delay.
	    		m_AliasTimer.setInitialDelay( 0 );
	    	}
	    	else
	    	{
	    		m_AliasTimer.setInitialDelay( 5000 );
	    	}
	    	// Each start fires the timer once, running UpdateHBAAlias.actionPerformed on the Swing
	    	// event thread.
	    	m_AliasTimer.start();
    	}
    	else
    	{
                
        	String strTrace = "AdapterInfoTabPanel.adapterNameField_keyPressed";
                Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + "." );
                // Local fallback: the untrimmed text is stored as a property under the same
                // "adapter.wwnn.<node>.name" key, and the trimmed text becomes the adapter's
                // alias.
                String keyString =  new StringBuffer( "adapter.wwnn." )
            	.append( ((FibreAdapter)m_Adapter).getNodeName() )
            	.append( ".name" ).toString();
                setComponentName( keyString, m_AdapterNamejTextField.getText() );
            	((FibreAdapter)m_Adapter).setHBAAlias( m_AdapterNamejTextField.getText().trim() );
                Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + "." );
    	}
    	
    }

    public String getComponentName( String key )
    {
        // Reads a value through Utilities.getProperty; setComponentName below is its write
        // counterpart.
        return( Utilities.getProperty( key ) );
    }

    public void setComponentName( String key, String value )
    {
        Utilities.setProperty( key, value );
    }

/**
 * response
 *
 * @param com the completed request
 */
public void response( Com com )
{
	// Handles only the answer to updateAlias's request 58; the timer's requests answer to
	// UpdateHBAAlias instead.
	if( com.getErrorCode() == 0 &&
	      com.getOutputObject() != null )
	{
	    	switch( com.getRequest() )
	    	{
	    		case 58:
	    			PRPCString pString = (PRPCString)com.getOutputObject();
	                // Here the value object is checked rather than its Name buffer, unlike the
	                // inner listener.
	                if( pString.value != null )
	                {
                            String status = new String( pString.value.status.acStatus ).trim();
                            if( ComUtil.isGoodStatus( pString.value.status ) )
	    				{
                                   // Declared final so the event-thread Runnable can read it; trim
                                   // strips the buffer's NUL padding.
                                   final String str = new String( pString.value.Name ).trim();
	                        //set the value	    
                                   Trace.traceAt(Trace.LEVEL_COM,  "Completed retrieving alias from agent.properties, message:  "
                                                               + status + "." );
		                    SwingUtilities.invokeLater(
		                        new Runnable()
		                        {
		                            public void run()
		                            {
		                            	m_AdapterNamejTextField.setEnabled( true );
		                            	// The field usually still shows the retrieving message, so
		                            	// it is replaced; if it already matches ignoring case, the
		                            	// field and adapter alias stay as they are.
		                            	if( str.compareToIgnoreCase( m_AdapterNamejTextField.getText() ) != 0 )
		                            	{
		                                    m_AdapterNamejTextField.setText( str );
		                                    ((FibreAdapter)m_Adapter).setHBAAlias( str );
		                            	}
		                            }
		                        }
		                    );
	    				}
                            else
                            {
	                            // A bad status clears the field, removing the retrieving message.
	                            Trace.warn("Com request " + com.getRequest() + " Failed.");
	                            SwingUtilities.invokeLater(
		                        new Runnable()
		                        {
		                            public void run()
		                            {
		                            	m_AdapterNamejTextField.setEnabled( true );
		                            	m_AdapterNamejTextField.setText("");
		                            }
		                        }
		                    );
                            }
                     }
                     else
                     {
                           // With no value object, the field is cleared and re-enabled.
                           Trace.warn( "Null string retrieved, no value to set" );
			                SwingUtilities.invokeLater(
			                    new Runnable()
			                    {
			                        public void run()
			                        {
			                            m_AdapterNamejTextField.setEnabled( true );
			                            m_AdapterNamejTextField.setText( "" );
			                        }
			                    }
			                );
		                    
                  	}
									
                        break;

	    			// Any other request number is only printed to standard output.
	    			default:
	    				System.out.println( "Unhandled com response!" );
	    				break;
	    		}
	    	}
	    	else
	    	{
		        if( com.getErrorCode() != 0 )
		        {
		    	    Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + "." );
		            if( com.getRequest() == 0 )
		            {
		            }
		    	}
		    if( com.getOutputObject() == null )
		    {
		    	    Trace.warn("Com request " + com.getRequest() + " Failed with no data returned." );
		    	
		    }
                // On error or missing output, the field is cleared only if it is still disabled,
                // so text from a completed request is not wiped.
                SwingUtilities.invokeLater(
                    new Runnable()
                    {
                        public void run()
                        {
                    	    if( ! m_AdapterNamejTextField.isEnabled() )
                    	    {
                		   m_AdapterNamejTextField.setEnabled( true );
                		   m_AdapterNamejTextField.setText( "" );
                    	    }
                        }
                    }
                );
	    	
	    }
	   
}
	
	
	
	
    public int getAdapterNumber()
    {
        // Delegates to the adapter, so the number is always the one of the adapter passed to the
        // constructor.
        return m_Adapter.getAdapterNumber();
    }
}

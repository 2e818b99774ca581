package com.rennemex.qms.hba.ui;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LUN;
import com.rennemex.qms.hba.ShareMap;
import com.rennemex.qms.hba.SupportedPlatforms;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Vector;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * Dialog that hosts ConfigWizard for one host. Of the adapters passed in, only fibre adapters are
 * kept. It closes itself when ConnectionManager reports that this host has disconnected.
 */
public class ConfigWizardDialog extends JDialog implements ConnectionListener
{
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

    ConfigWizard m_Wizard                                   = null;

    public final String WIZARD_HBA_SELECTION_PANEL          = new String("selection");
    public final String WIZARD_HBA_INFORMATION_PANEL        = new String("information");
    public final String WIZARD_HBA_CONNECTION_SETTINGS_PANEL 
                                                            = new String("connection");
    public final String WIZARD_HBA_TARGET_PERSISTENT_BINDING_PANEL
                                                            = new String("persistent_binding");

    public final String WIZARD_HBA_CONFIRM_PANEL            = new String("confirm");
    public final String WIZARD_HBA_CONFIGURATION_STATUS_PANEL 
                                                            = new String("status");

    public final String WIZARD_HBA_FINISH_PANEL             = new String("finish");
    public final String WIZARD_NULL_PANEL                   = new String("");


    private   SharedObjectsDialog      m_SharesDialog        = null;
              private int[]            m_Indices             = null;
              private int              m_SortColumn          = -1;
              private boolean          m_SortAscend ;          


    Host   m_Host           = null;
    Vector m_AdapterVector  = null;           // only fibre adapters
    Adapter m_Adapter       = null;
    Vector  m_AdapterList   = null;           // all of the host's adapters
    FibreNVRAM  m_FibreNVRAM
                            = null;
    FibreNVRAM  m_PreviousFibreNVRAM
                            = null;

    ConfigWizardUtilities   utilities
                            = null;
    boolean     m_bFibreLite= false;

    private ConnectionManager m_Connections = ConnectionManager.instance();

    // The following are used to store values used during data validation
    // and error processing.
    String      Items[]         = null;
    JTable      m_PersistListTable = null;
    Device      m_Device        = null;


    private boolean               m_bPersistentChange  = false;


    private boolean m_bChangesMade           = false;
    private boolean m_bFileSelected          = false;
    
        JPanel panel1 = new JPanel();
        BorderLayout borderLayout1 = new BorderLayout();

    private ConfigWizard m_ConfigWizard = null;

    public void hostConnected(Host host)
    {
    }

    // Close if our target host is disconnected.
    public void hostDisconnected(Host host)
    {
        // Hosts are matched by name, ignoring case. m_Host is the host given to the constructor.
        if( host.getHostName().equalsIgnoreCase( m_Host.getHostName() ) )
        {
            setVisible( false );
            dispose();
        }
    }

    public ConfigWizardDialog( Frame frame, String title, boolean bModal, Host host, Vector adapterVector )
    {
        super(frame, title, bModal);
        m_Connections.addConnectionListener( this ); 
        m_Host           = host;
        m_AdapterVector  = new Vector();
        // Binding, unbinding and sharing work over all of the host's real adapters.
        // m_AdapterVector keeps only the fibre adapters from the list the caller passed in.
        m_AdapterList    = m_Host.getRealAdapterList();

        // adapterVector must be non-null. Entries that are not FibreAdapter are dropped, which can
        // leave m_AdapterVector empty.
        for(int i = 0; i < adapterVector.size(); i ++)
        {
            Adapter adapter = (Adapter) adapterVector.elementAt(i);
            if(adapter instanceof FibreAdapter)
                m_AdapterVector.addElement( adapter );
        }

        // Intialize our shares dialog
        m_SharesDialog = new SharedObjectsDialog(this);

        // disallow size changes
        setResizable(false);

        // Initialize our Wizard graphics and configuration management

        m_ConfigWizard = new ConfigWizard( this );

        // add to frame
        try 
        {
            jbInit();
            pack();
        }
        catch (Exception ex) 
        {
            ex.printStackTrace();
        }
        
        // This runs after pack(), so the dialog always opens at 850x575, and setResizable(false)
        // keeps it that size.
        setBounds( 100, 100, 850, 575 );
    }

    // -------------------------------------------------------------------------
    // Raw component initialization logic
    // -------------------------------------------------------------------------
        void jbInit() throws Exception
    {
                panel1.setLayout(borderLayout1);
                getContentPane().add(panel1);
        getContentPane().add( "Center", m_ConfigWizard );    
    } 


    /**
     * The connection listener is removed here, when the dialog is finalized.
     */
    protected void finalize() throws Throwable
    {
        m_Connections.removeConnectionListener( this ); 
        super.finalize();
    }
    
    public boolean isCanceled() { return m_ConfigWizard.isCanceled(); }

    public boolean isFibreLiteAdapter( Adapter adapter )
    {
        boolean bFibreLite = false;
        // Adapters are looked up by subsystem device ID and vendor ID. An unknown pair gives null
        // and so false. The same lookup applies in isTyphoonAdapter.
        AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
                                                             adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID() );

        if( adapterSubSystemID != null && adapterSubSystemID.isFibreLiteAdapter() )
            bFibreLite = true;

        return bFibreLite;
    }

    public boolean isTyphoonAdapter( Adapter adapter )
    {
        boolean bTyphoon = false;
        AdapterSubSystemID adapterSubSystemID =
            m_AdapterSubSystemIDs.findAdapterSubSystemID(
                                        adapter.getSubSystemDeviceID(),
                                        adapter.getSubSystemVendorID() );

        if( adapterSubSystemID != null && adapterSubSystemID.isTyphoonAdapter() )
            bTyphoon = true;

        return bTyphoon;
    }

    // Determines whether checkDevice has failover data on this host.
    public boolean hasFailoverData( Device checkDevice )
    {
        boolean bFailoverData = false;
        Vector adapterList = m_Host.getRealAdapterList();
        bFailoverData = SupportedPlatforms.checkPlatform( Utilities.getProperty(
   			  	HBAConstants.getString( "node_config_failover_config_enable" ) ),
                                   m_Host.getOSType() );
        // If failover is not enabled currently, only Novell hosts keep failover data.
        if( bFailoverData && Utilities.getProperty(
                HBAConstants.getString( "node_config_failover_config_enable_current" ) ).
                equalsIgnoreCase("false") )
        {
            if( m_Host.isNovellHost() )
            {
                bFailoverData = true;
            }
            else
            {
                bFailoverData = false;
            }

        }
            
        if( !bFailoverData)
            return bFailoverData;

        // There is failover data if a target matching checkDevice on any adapter is hidden or
        // unconfigured. Check each device in each adapter... (device == target)
        bFailoverData = false;
        for(int i = 0; i < adapterList.size(); i ++)
        {
            Vector deviceList = ((Adapter)adapterList.elementAt(i)).getRealDeviceList();
            Device device = null;
            for( int j = 0; j < deviceList.size(); j ++ )
            {
                device = (Device)deviceList.elementAt( j );    

                if( device.basicEquals( checkDevice ) )
                {
                    if( device.isHidden() || device.isUnconfigured() )
                    {
                        Trace.traceAt( 400, "The device multipath is:  0x" + 
                                Integer.toHexString( device.getRawMultiPathControl() ) + "." );
                        Trace.traceAt( 400, "The device new multipath is:  0x" + 
                                Integer.toHexString( device.getRawNewMultiPathControl() ) + "." );
                        // The break ends only this adapter's loop. The flag stays true while the
                        // remaining adapters are scanned.
                        bFailoverData = true;
                        break;
                    }
                }
            }
        }

        return bFailoverData;
    }    
    
    public boolean isFinished(){ return m_ConfigWizard.isFinished(); } 

 
    /**
     * On Windows the bound target IDs of an adapter must stay a contiguous range from 0, so
     * unbinding one shifts every bound ID above it down by one. For example, bound IDs 0,1,2,3
     * with 1 unbound become 0,1,2 (2 goes to 1 and 3 goes to 2). Unbound devices are then numbered
     * after the bound ones. On every OS, hidden paths to the same node are unbound before the
     * configuration is revalidated.
     */
    private void setDefaultUnBindID( Adapter adapter, Device selectedDevice )
    {
        int iAvailID = 0;
        int iBoundCount = 0;
        
        // special binding handling for Windows, we need to get all of the devices that are in front of this device
        // to account for only being allowed to bind a contiguous range of device ID's.

        if( m_Host.isWindowsHost() )
        {
            iAvailID = selectedDevice.getTargetID();

            Trace.warn( "We are unbinding id " + iAvailID + "." );

            // get all of the bound devices with an ID greater than this one
            // and move their ID's down by one...
            Vector devices = adapter.getRealDeviceList();
            Device device = null;
            
            for(int j = 0; j < devices.size(); j ++ )
            {
                boolean bFound = false;
                Device swapDevice = null;
                device = (Device)devices.elementAt( j ); 
                
                if( device.isBound() )
                    iBoundCount++;

                if( device.isBound() && device.getTargetID() > iAvailID )
                {
                    int iSwap = device.getTargetID() - 1;
                    for( int k = 0; k < devices.size(); k ++ )
                    {
                        swapDevice = (Device)devices.elementAt( j ); 
                        if( swapDevice.isBound() && swapDevice.getTargetID() == iSwap )
                        {
                            // we have a dupe.
                            bFound = true;
                            break;
                        }
                    }

                    if( bFound && ! swapDevice.basicEquals( device ) )
                    {
                        Trace.warn( "Bind:  swap target id:  " + device.getTargetID() + "." );
                        swapDevice.setTargetID( device.getTargetID() );
                    }

                    Trace.warn( "Bind:  target id:  " + ( device.getTargetID()-1 ) + ", was " + device.getTargetID() + "." );
                    // Every bound device above the freed ID moves down by exactly one, so with no
                    // gaps above it the range stays contiguous.
                    device.setTargetID( device.getTargetID()-1 );
                }
            }

            // give the unbound devices the ID's after the bound ones.
            for(int j = 0; j < devices.size(); j ++ )
            {
                boolean bFound = false;
                device = (Device)devices.elementAt( j ); 
                
                // Unbound devices are numbered from iBoundCount upward, which counts every device
                // still flagged bound during the first loop. With 4 bound and 2 unbound devices,
                // the unbound ones get 4 and 5.
                if( !device.isBound() )
                    device.setTargetID( iBoundCount ++ );
            }

            // print out the port names and target ID's for only this adapter...
            for(int i = 0; i < devices.size(); i ++ )
            {
                device = (Device)devices.elementAt( i );
                Trace.warn( "IDS:  device:  "  + device.getPortName() + ", Target ID:  " + device.getTargetID() + "." );

            }
            
        }
                                
        // Now, do it for all adapters! 
        for(int i = 0; i < m_AdapterList.size(); i ++ )
        {
            // The parameter is reused as the loop variable, so after this point it no longer
            // refers to the caller's adapter.
            adapter = (Adapter)m_AdapterList.elementAt( i );

            Device device = null;

            Vector devices = adapter.getRealDeviceList();

            for(int j = 0; j < devices.size(); j ++ )
            {
                device = (Device)devices.elementAt( j );

                // Unbind the hidden devices with the same nodename.
                if( device.isHidden() && selectedDevice.getNodeName().equals( device.getNodeName() ) )
                {
                    // Matching is by node name across every adapter of the host, not only the
                    // selected one, so all hidden paths to that node change together.
                    // selectedDevice must have a non-null node name.
                    device.setBound( false );
                }
            }
        }

        // Now do some additional validation of the devices on the host.
        validateBindConfiguration();
    }

    private void setDefaultBindID( Adapter adapter, Device selectedDevice )
    {
        int iAvailID = 0;
        boolean bFound = false;
        boolean bCantUse = false;
    
        if( m_Host.isWindowsHost() )
        {
            // Bind to the first ID that is not in use on this adapter...
            selectedDevice.setTargetID(
                getNextAvailID(
                        adapter.getDeviceList(), selectedDevice, true ) );    
        }
                                
        // Now, do it for all adapters! 
        for(int i = 0; i < m_AdapterList.size(); i ++ )
        {
            adapter = (Adapter)m_AdapterList.elementAt( i );

            Device device = null;

            Vector devices = adapter.getRealDeviceList();

            for(int j = 0; j < devices.size(); j ++ )
            {
                device = (Device)devices.elementAt( j );

                // Bind the hidden devices with the same nodename.
                if( device.isHidden() && selectedDevice.getNodeName().equals( device.getNodeName() ) )
                {
                    device.setBound( true );
                }
            }
        }
        
        // Now do some additional validation of the devices on the host.
        validateBindConfiguration();
    }


    /**
     * This runs in four steps, in order: a failover/multipath pass over all adapters, Solaris
     * target ID repair, duplicate ID repair on m_Adapter, and Windows gap closing. m_Adapter must
     * be set before this is called. Gap closing relies on duplicates being gone first, because it
     * looks for exactly one device per ID.
     */
    private void validateBindConfiguration()
    {
        Adapter adapter = null;

        // Check for failover support before changing bound and multipath params.
        for(int i = 0; i < m_AdapterList.size(); i ++ )
        {
            adapter = (Adapter)m_AdapterList.elementAt( i );

            boolean bFailover = false;

            Vector devices = adapter.getRealDeviceList();

            Device device = null;

            for(int j = 0; j < devices.size(); j ++ )
            {
                device = (Device)devices.elementAt( j );

                bFailover = hasFailoverData( device );

                // without failover data, clear NEW_MULTI_PATH_CONTROL
                // for this Target/port
                if( !bFailover && !device.isUnconfigured() )
                {
                    // Unconfigured devices keep their NEW_MULTI_PATH_CONTROL value.
                    device.setNewMultiPathControl( '\0' );
                }

                // When failover data is present, every device is forced bound. Without it,
                // configured devices get NEW_MULTI_PATH_CONTROL cleared and every LUN gets '@'.
                if( bFailover )
                {
                    device.setBound( true );
                }

                // without failover data, also set the NEW_MULTI_PATH_CONTROL on each LUN of this Target.
                Object[] luns = device.getLUNList();
                LUN lun = null;

                for( int k = 0; k < luns.length; k ++ )
                {
                    lun = (LUN)luns[k];

                    if( !bFailover )
                        lun.setNewMultiPathControl( '@', true );
                }
            }
        }        

        // On Solaris, fix devices that are unconfigured or have target ID's >= 2048,
        // for all adapters...
        if( m_Host.isSolarisHost() )
        {
            for( int h = 0; h < m_AdapterList.size(); h ++ )
            {
                adapter = (Adapter)m_AdapterList.elementAt( h );

                Vector devices = adapter.getRealDeviceList();

                Device device = null;
                Device availDevice = null;
                Device availTempDevice = null;    

                // This is reset per adapter but not per device. If all 2048 IDs are taken, a
                // device receives this prior value: 2047 for the first such device on the adapter,
                // otherwise the ID given to the previous one.
                int iAvailID = 2047;

                // scan our target ID's for >= 2048...
                for( int i = 0; i < devices.size(); i++ )
                {
                    device = (Device)devices.elementAt( i );

                    // if the device needs fixing, then find the next available device ID.
                    if( device.isUnconfigured() || device.getTargetID() >= 2048 || device.getTarget() >=2048 )
                    {
                        for( int j = 0; j < 2048; j++ )
                        {
                            boolean bFound = false;
                            for( int k = 0; k < devices.size(); k ++ )
                            {
                                availDevice = (Device)devices.elementAt( k );

                                // IDs held by visible or unconfigured devices count as used,
                                // including the ID of the device being repaired when it is
                                // unconfigured.
                                if( ( availDevice.isVisible() || availDevice.isUnconfigured() ) && 
                                                    availDevice.getTargetID() == j )
                                {
                                    Trace.warn( "Visible/Unconfigured:  Found used target id:  " + j + "." );
                                    bFound = true;
                                    break;
                                }
                            }

                            // we found an available ID, break out and set our target ID value. 
                            if( bFound == false )
                            {
                                iAvailID = j;
                                break;
                            }
                        }

                        Trace.warn( "Unconfigured:  Using avail target id:  " + iAvailID + "." );
                        device.setTargetID( iAvailID );                        
                        // Both the target ID and the target are set to the same value, so neither
                        // stays at 2048 or above.
                        device.setTarget( iAvailID );                        
                        Trace.warn( "Unconfigured:  Setting the Device target ID to (set Unconfigured):  " + iAvailID + "." );
                    }
                }
            }
        }

        // look and see if any of the devices on our adapter have the same target id.
        // If they are not the same device, reassign their target IDS
        Device[] devices = m_Adapter.getDeviceList();
        
        Device visibleDevice = null;
        Device compareDevice = null;

        int iVisibleCount = 0;
        
        // first, count ALL visible bound devices 
        for(int i = 0; i < devices.length; i ++ )
        {
            visibleDevice = devices[i];                        

            if( visibleDevice != null && visibleDevice.isVisible() && visibleDevice.isBound() )
                iVisibleCount++;
        }

        System.out.println( "****The visible count is:  " + iVisibleCount + "." );

        // dupe device ID checking..., works for all OS's
        for(int i = 0; i < devices.length; i ++ )
        {
            visibleDevice = devices[i];                        

            for(int j = 0; j < devices.length; j ++ )
            {
                compareDevice = devices[j];

                // Every ordered pair is compared. Once the first match moves compareDevice, the
                // reverse pair no longer matches. An ID of -1 means no ID and never counts as a
                // duplicate.
                if( visibleDevice != null && compareDevice != null &&
                    visibleDevice.isVisible() && compareDevice.isVisible() &&
                    visibleDevice.isBound() && compareDevice.isBound() &&
                    ! visibleDevice.basicEquals( compareDevice ) && 
                    visibleDevice.getTargetID() != -1 && compareDevice.getTargetID() != -1 &&
                    visibleDevice.getTargetID() == compareDevice.getTargetID() )
                {
                    // move the duplicate to the next available target id.
                    int iAvailID = getNextAvailID( devices, compareDevice, false );
                    
                    System.out.println( "Fix Dupe Device ID from:  " + compareDevice.getTargetID() + " to:  " + iAvailID + "." );
                    System.out.println( "For Dupe Device:  " + compareDevice.getPortName() );
                                            
                    compareDevice.setTargetID( iAvailID );
                }
            }
        }

        if( m_Host.getOSType().indexOf( "Windows" ) != -1 )
        {
            // ordering checking for windows only...
            Device nextDevice = null;
            
            // ordering device ID's... no reason to let gaps....
            for(int i = 0; i < iVisibleCount; i ++ )
            {
                boolean bFound = false;

                for(int j = 0; j < devices.length; j ++ )
                {
                    visibleDevice = devices[j];                        
                    
                    if( visibleDevice != null && visibleDevice.isVisible() && visibleDevice.isBound() )
                    {
                        if( visibleDevice.getTargetID() != -1 && visibleDevice.getTargetID() == i )
                        {
                            bFound = true;
                            break;
                        }

                        if( nextDevice == null || nextDevice.getTargetID() < visibleDevice.getTargetID() )
                            nextDevice = visibleDevice;
                    }
                }

                // Each missing ID below the visible count is filled by the visible bound device
                // with the highest target ID seen. For example, IDs 0,2,5: at i=1 the device at 5
                // moves to 1, leaving 0,1,2. nextDevice carries over between iterations, and its
                // current ID is what gets compared.
                if( bFound == false && nextDevice != null )
                {
                    // move the device with the highest target id into the gap.
                    
                    System.out.println( "Fix Order Device ID from:  " + nextDevice.getTargetID() + " to:  " + i + "." );
                    System.out.println( "For Order Device:  " + nextDevice.getPortName() );
                                            
                    nextDevice.setTargetID( i );
                    nextDevice.setTarget( i );
                }
            }
        }
    }

    // Get the next available device ID.
    // We are ignoring unsupported devices.
    // We can only do this in Linux.
    int getNextAvailID( Device[] devices, Device device,  boolean bIgnoreUnsupported )
    {
        Device visibleDevice = null;
        int iAvailID = 0;

        // keep the device at its current value if 
        // 1) we are Linux
        // 2) we are not ignoring unsupported devices
        // 3) there is a device
        // 4) the devce is an unsupported model and family.
        if( !bIgnoreUnsupported &&
            m_Host.isLinuxHost() && device != null && 
            SupportedPlatforms.checkUnsupportedProduct( device.getProductId() ) )
        {
            return device.getTargetID();
        }

        int iPossibleID = 255;
        
        if( m_Host.isSolarisHost() )
            iPossibleID = 2048;
        
        for( int i = 0 ; i < iPossibleID; i ++ )
        {
            boolean bFound = false;

            for(int j = 0; j < devices.length; j ++ )
            {
                visibleDevice = devices[j];                        

                if( visibleDevice != null && visibleDevice.isVisible() && visibleDevice.isBound() )
                {
                    if( visibleDevice.getTargetID() != -1 && visibleDevice.getTargetID() == i )
                    {
                        bFound = true;
                        break;
                    }
                }
            }

            int iTargetID = -1;

            // if we are linux and an unsupported device uses this ID, 
            // the ID is not available.
            if( m_Host.isLinuxHost() )
            {
                for(int l = 0; l < devices.length; l ++ )
                {
                    visibleDevice = devices[l];
                 
                    if ( SupportedPlatforms.checkUnsupportedProduct( visibleDevice.getProductId() ) 
                                        && visibleDevice.getTargetID() == i )
                    {
                        iTargetID = i;
                    }
                    
                }
            }

            // we found an available ID, break out and set our target ID value. 
            if( bFound == false && iTargetID == -1 )
            {
                iAvailID = i;
                break;
            }
        }
        
        
        Trace.warn( "Got next Available ID:  " + iAvailID + "." );
        return iAvailID;
    }    



    // Build the list of avalable device ID's for the table control.

    final void buildItems()
    {
        
        m_Device = (Device)m_PersistListTable.getValueAt( m_PersistListTable.getSelectedRow(), 5 );

        if( m_Device != null )
        {
            Trace.warn( "The device WWPN is:  " + m_Device.getPortName() + "." );
    
            if( m_Device.isBound() )
                Trace.warn( "The Device is Bound" );
            else
                Trace.warn( "The Device is Not Bound" );
        }

        // If the device exists...
        // Add all of the items required.
        if( m_Device != null && m_Device.isBound() && m_Device.isVisible() )
        {
            // Check for Windows platform.
            if( m_Host.isWindowsHost() )
            {
                int iBound = 0;
                
                // Determine how many device ID's are used.
                Device device = null;
                for( int i = 0; i < m_Adapter.getRealDeviceList().size(); i ++ )
                {
                    device = (Device)m_Adapter.getRealDeviceList().elementAt( i );
                    
                    if( device.isVisible() && device.isBound() )
                        iBound++;
                }

                // On Windows there is one entry per visible bound device on m_Adapter, "0" through
                // "n-1". Three such devices give "0","1","2".
                Items = new String[ iBound ];

                for( int i = 0; i < iBound; i ++ )
                    Items[i] = ( new Integer( i ) ).toString();    
                
                // Note: return because Windows binds are cumulative, not of discrete values!
                return;
            }

            // Check for Linux.
            if( m_Host.isLinuxHost() )
            {
                int iTargetCount = 255;
                
                Items = new String[ iTargetCount ];

                for( int i = 0; i < iTargetCount; i ++ )
                {
                    int iTargetID = -1;

                    Device[] devices = m_Adapter.getDeviceList();
                    Device device = null;

                    if( m_Host.isLinuxHost() )
                    {
                        for(int l = 0; l < devices.length; l ++ )
                        {
                            device = devices[l];
                         
                            if ( SupportedPlatforms.checkUnsupportedProduct( device.getProductId() ) 
                                    && device.getTargetID() == i )
                            {
                                // if this is for this target id, set...
                                iTargetID = i;
                            }
                            
                        }
                    }

                    // if there is a device at this ID that is unsupported, 
                    // we don't add the ID! 
                    if( iTargetID != -1 && i == iTargetID )
                        Items[i] = "";
                    else
                        Items[i] = ( new Integer( i ) ).toString();    
                }

                return;
            }
            
            // Check for Solaris, << 2048 devices is OK for Solaris.
            // check for boot case, make no changes.

            if( m_Host.isSolarisHost() )
            {
                Items = new String[ 2048 ];

                for( int i = 0; i < 2048; i ++ )
                { 
                    Device[] checkDevices = m_Adapter.getDeviceList(); 
                    Device checkDevice = null;
                    boolean bBoot = false;

                    for(int j = 0; j < checkDevices.length; j ++ )
                    {
                        checkDevice = checkDevices[j];
                        
                        if( checkDevice.getTargetID() == i )
                            if( checkDevice.isBootDevice() )
                                bBoot = true;
                    }
                    
                    // IDs held by a boot device stay null, so the boot target can't be chosen as a
                    // binding ID. Solaris offers 2048 IDs.
                    if( bBoot == false )
                        Items[i] = ( new Integer( i ) ).toString();    
                }

                return;
            }


            // Other hosts get 256 IDs, 0 through 255, with boot device IDs left null in the same
            // way.
            Items = new String[ 256 ];
            for( int i = 0; i < 256; i ++ )
            { 
                Device[] checkDevices = m_Adapter.getDeviceList(); 
                Device checkDevice = null;
                boolean bBoot = false;

                for(int j = 0; j < checkDevices.length; j ++ )
                {
                    checkDevice = checkDevices[j];

                    if( checkDevice.getTargetID() == i )
                        if( checkDevice.isBootDevice() )
                            bBoot = true;
                }

                if( bBoot == false )
                    Items[i] = ( new Integer( i ) ).toString();    
            }
        }
        else
        {
            Items = new String[ 0 ];
        }
    }

    /**
     * Collects the devices the map reports as shared across every adapter of the host.
     * Unconfigured devices are skipped. The result is an empty array when nothing is shared.
     */
    private Device [] getSharedDevices( ShareMap map )
    {
        Adapter adapter = null;
        Device[] devices = null;
        Device device = null;

        // For configured devices, return only those that are shared.
        Vector shared = new Vector();

        for( int i = 0; i < m_AdapterList.size(); i ++ )
        {
            adapter = (Adapter)m_AdapterList.elementAt( i );

            devices = adapter.getDeviceList();
            for( int j = 0; j < devices.length; j ++ )
            {
                device = devices[j];

                if(device.isUnconfigured())
                    continue;
            
                if( map.isDeviceShared( device ) )
                    shared.addElement( device );
            }
        }

        Device[] sharedDevices = new Device[ shared.size() ];
        shared.copyInto( sharedDevices );

        return sharedDevices;
    }

    /**
     * Only enabled LUNs that the map reports shared are returned, from every adapter of the host.
     * LUNs under unconfigured devices are included here. The result is an empty array when none
     * match.
     */
    private LUN[] getSharedLuns( ShareMap map )
    {
        Vector sharedLUNs = new Vector();
        Vector vecSharedLuns = new Vector();
        Adapter adapter = null;
        Device[] devices = null;
        Object[] luns = null;

        for( int i = 0; i < m_AdapterList.size(); i ++ )
        {
            adapter = (Adapter)m_AdapterList.elementAt( i );

            devices = adapter.getDeviceList();

            for( int j = 0; j < devices.length; j ++ )
            {
                luns = devices[j].getLUNList();

                for( int k = 0 ; k < luns.length; k ++ )
                {
                    LUN lun = (LUN)luns[k];

                    if( lun.isEnabled() && map.isLunShared( lun ) )
                        vecSharedLuns.addElement( lun );
                }
            }
        }

        LUN[] sharedLuns = new LUN[ vecSharedLuns.size() ];
        vecSharedLuns.copyInto( sharedLuns );

        return sharedLuns;
    }


}

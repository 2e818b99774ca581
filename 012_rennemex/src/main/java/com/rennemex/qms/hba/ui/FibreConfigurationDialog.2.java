package com.rennemex.qms.hba.ui;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.ConnectionListener;
import com.rennemex.qms.hba.ConnectionManager;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.LoadBalancedList;
import com.rennemex.qms.hba.SupportedAgentVersions;
import com.rennemex.qms.hba.SupportedPlatforms;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.AppProperties;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;
import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;

/**
 * Dialog showing a host's fibre devices in a table with one column per adapter. It listens for
 * configuration, connection and adapter feature events for that host.
 */
public class FibreConfigurationDialog extends JDialog implements ComResponse, ConfigurationListener, ConnectionListener, UpdatedFeatures 
{

    // Instance Variables
    //------------------------------------------------------------------------
    // JPanel instance variables
    JPanel mainjPanel          = new JPanel(new BorderLayout());
    JPanel buttonjPanel        = new JPanel();
    
    // JScrollPane, and its JTable instantiation
    JScrollPane jScrollPane1        = null;
    CustomMultiSpanCellTable jTable1                = null;
    
    // JButton instance variables
    JButton canceljButton       = new JButton();
    JButton applyjButton        = new JButton();
    JButton savejButton         = new JButton();
    JButton browsejButton       = new JButton();
    
    // Data Instance Variables
    Vector  m_AdapterList           = null;
    Host    m_Host                  = null;    
    
    // Image Instance Variables
    JPanel imagejPanel              = new JPanel();
    JLabel imagejLabel              = new JLabel();

    // Menu instance variables
    JMenuBar jMenuBar1             = new JMenuBar();
    JMenu jFileMenu                = new JMenu();
    JMenuItem jSaveConfigjMenuItem = new JMenuItem();
    JMenuItem jPrintjMenuItem      = new JMenuItem();
    JMenuItem jExitMenuItem        = new JMenuItem();
    JMenu jAdapterMenu             = new JMenu(); 
    JMenuItem jAdapterPersistenceMenuItem           = new JMenuItem();
    JMenu jDeviceMenu              = new JMenu();
    JMenuItem jDevicePersistenceMenuItem            = new JMenuItem();
    JMenuItem jAutoConfigMenuItem    = new JMenuItem();
    private CombineDeviceAction m_CombineDeviceAction = null;
    private SeparateDeviceAction m_SeparateDeviceAction = null;
    private ConfigureMaskAction m_ConfigMaskAction = new ConfigureMaskAction(this);
    JMenuItem jEnableForceDeviceMenuItem = new JMenuItem();
    JMenu jEnableBindSubMenu       = new JMenu();
    JMenuItem jBindAllSubMenuItem        = new JMenuItem();
    JMenuItem jUNBindAllSubMenuItem       = new JMenuItem();
    JMenuItem jInvertBindStateSubMenuItem = new JMenuItem();
	
    JMenu jEnableFOSubMenu       = new JMenu();
    JMenuItem jFOEnableAllSubMenuItem        = new JMenuItem();
    JMenuItem jFODisableAllSubMenuItem       = new JMenuItem();
    JMenuItem jFOInvertStateSubMenuItem = new JMenuItem();
	
    JMenu jConfigSubMenu       = new JMenu();
    JMenuItem jConfigAllSubMenuItem        = new JMenuItem();
    JMenuItem jUNConfigAllSubMenuItem       = new JMenuItem();
    JMenuItem jInvertConfigStateSubMenuItem = new JMenuItem();
    JMenu jLunsMenu               = new JMenu();    
    JMenu jEnableLunsSubMenu       = new JMenu();
    JMenuItem jEnableAllSubMenuItem        = new JMenuItem();
    JMenuItem jDisableAllSubMenuItem       = new JMenuItem();
    JMenuItem jInvertStateSubMenuItem = new JMenuItem();
    JMenu jLoadBalanceSubMenu      = new JMenu();
    JMenuItem jEnabledLunsSubMenuItem    = new JMenuItem();
    JMenuItem jAllLunsSubMenuItem    = new JMenuItem();
    JMenu jHelpMenu                = new JMenu();
    JMenuItem jDisplayPopups    = new JMenuItem();
    JMenuItem jBrowseMenuItem      = new JMenuItem();
    
    // Misc instance variables
    boolean                     m_HA = false;
    private FibreConfigurationTableModel tableModel = null;
    private boolean             devIsInvalid = false;
    private boolean             lunIsInvalid = false;
    private LoadBalancedList    m_LoadBalancedListAll = null;
    /**
     * Read during the build to enable Save, Apply and the HBA, Device and LUN menus. It must hold
     * its final value before jbInit runs.
     */
    private boolean             m_HostIsLive = true;
    
    // Persistence  
    AdapterPersistAction     adapterPersistAction = null;   
    DevicePersistAction      devicePersistAction = null;   
    
    // Popups and related items
    private DeviceInfoAction m_DeviceInfoAction = new DeviceInfoAction(this);
    private SetUnconfiguredAction m_SetUnconfiguredAction = new SetUnconfiguredAction(this);
    private SetPrimaryAction m_SetPrimaryAction = new SetPrimaryAction(this);
    private SetHiddenAction m_SetHiddenAction = new SetHiddenAction(this);
    private JPopupMenu m_DevicePopup = new JPopupMenu();
    private JPopupMenu m_AdapterPopup = new JPopupMenu();
    private JPopupMenu m_HeaderPopup = new JPopupMenu();
    private boolean m_NoQLDirect = true;
    
    // Configured items
    private AppProperties appProperties = new AppProperties();
    private boolean m_SeparationEnabled = false;
    private ConnectionManager m_Connections = ConnectionManager.instance();
    
	// Needed to help resize the table properly.
	private int iRowViewportHeight = 0;
	/**
	 * Set when there are more than 13 rows, in which case the scroll pane's preferred size is
	 * fixed to the capped viewport.
	 */
	private boolean bResize = false;

    // Failover config and persistence items
    boolean m_bFailoverConfigEnabled = true;
	private boolean m_bAutoSepEnabled = true;
    private JCheckBoxMenuItem m_FailoverConfigCheckBoxMenuItem = new JCheckBoxMenuItem();
    private JCheckBoxMenuItem m_DeviceFailoverConfigCheckBoxMenuItem = new JCheckBoxMenuItem();
	private JCheckBoxMenuItem m_AutoSplitNonSpiffiCheckBoxMenuItem = new JCheckBoxMenuItem();
	private Component m_HiddenComponent = null;
    static Class class$javax$swing$JLabel;


    /**
     * Builds the table, merges rows, sizes the viewport and builds the menus, buttons and popups.
     * It then runs the initial validity checks and may start auto configuration.
     */
    private void jbInit(boolean bSkipConfigCheck) throws Exception
    {                
           
        // Enable or disable failover configuration based on os type
        m_bFailoverConfigEnabled = ( SupportedPlatforms.checkPlatform( (Utilities.getProperty(HBAConstants.getString("node_config_failover_config_enable"))), m_Host.getOSType()) && !m_Host.isBindByPortIDInHost() && !m_Host.isWindowsHost());


		// Set the auto separation option to false if the desired property is
		//	set to false
		if ( Utilities.getProperty( HBAConstants.getString("node_config_auto_split_non_spiffi")).equalsIgnoreCase(  HBAConstants.getString("false")))
		{
			m_bAutoSepEnabled = false;
		}
		else
		{
			m_bAutoSepEnabled = true;
		}


        // Honor the current failover setting.
        if ( m_bFailoverConfigEnabled && ((Utilities.getProperty(HBAConstants.getString("node_config_failover_config_enable_current"))).equalsIgnoreCase( HBAConstants.getString("false"))))
        {
            // Only novell on non-windows hosts keeps failover enabled here.
            if ( !(m_Host.getOSType().indexOf( HBAConstants.getString("Novell_Name")) != -1) || (m_Host.isWindowsHost()))
            {            
                m_bFailoverConfigEnabled = false;
            }
            else
            {
                m_bFailoverConfigEnabled = true;
            }
        }
       
        // Set the menu item text
        m_FailoverConfigCheckBoxMenuItem.setText( HBAConstants.getString( "failover_config_enable_title"));        
        m_DeviceFailoverConfigCheckBoxMenuItem.setText( HBAConstants.getString( "failover_config_enable_device_title"));        
		m_AutoSplitNonSpiffiCheckBoxMenuItem.setText( HBAConstants.getString( "auto_sep_enable_title" ));
        
		// Set the autoseparation check box item if the property is set
		if ( m_bAutoSepEnabled )
		{
			m_AutoSplitNonSpiffiCheckBoxMenuItem.setSelected( true );
		}
		else
		{
			m_AutoSplitNonSpiffiCheckBoxMenuItem.setSelected( false );
		}

        // Figure out what the host type is and set the auto split menu item
        if ( m_bFailoverConfigEnabled && (m_Host.isWindowsHost() || m_Host.isLinuxHost()))
        {
            if ( Utilities.getProperty(HBAConstants.getString("node_option_config_spiffi_check_enable")).equalsIgnoreCase(HBAConstants.getString("true")))
            {
                m_AutoSplitNonSpiffiCheckBoxMenuItem.setVisible( true );
            }
            else
            {
                m_AutoSplitNonSpiffiCheckBoxMenuItem.setVisible( false );
            }
        }
        else
        {
            m_AutoSplitNonSpiffiCheckBoxMenuItem.setVisible( false );
        }


        // Set the check box item if the failover capabilities are enabled
        if ( m_bFailoverConfigEnabled )
        {
            m_FailoverConfigCheckBoxMenuItem.setSelected( true );
        }
        else
        {
            m_FailoverConfigCheckBoxMenuItem.setSelected( false );
        }
        
        // Make the menu item visible if the failover is enabled or disabled via the config.
        m_FailoverConfigCheckBoxMenuItem.setVisible(  SupportedPlatforms.checkPlatform( (Utilities.getProperty(HBAConstants.getString("node_config_failover_config_menuitem_visible"))), m_Host.getOSType()) && !m_Host.isBindByPortIDInHost() && !m_Host.isWindowsHost());        
        // Unlike the item above, the per-device checkbox does not exclude Windows or
        // bind-by-port-ID hosts. It also requires the selective target failover property to be
        // "true".
        m_DeviceFailoverConfigCheckBoxMenuItem.setVisible( SupportedPlatforms.checkPlatform( (Utilities.getProperty(HBAConstants.getString("node_config_failover_config_menuitem_visible"))), m_Host.getOSType()) && 
            ( Utilities.getProperty(HBAConstants.getString("node_config_selective_target_failover")).equalsIgnoreCase("true")));
        
        // Add listeners for the failover checkbox items
        m_FailoverConfigCheckBoxMenuItem.addActionListener( new EnableFailoverConfigListener());    
        m_DeviceFailoverConfigCheckBoxMenuItem.addActionListener( new DeviceEnableFailoverConfigListener());
		m_AutoSplitNonSpiffiCheckBoxMenuItem.addActionListener( new EnableAutoSepListener());
        

        m_HA = appProperties.isHighAvailability();                
        // A host that is neither high availability nor Standard Edition raises the InvalidType
        // dialog. The build of this dialog continues afterwards.
        if (!m_HA && !appProperties.isStandardEdition())
        {
            new InvalidType(100, MainFrame.instance(), this);
        }            
        
        // m_Host and m_AdapterList must already be set when this runs. The model and the renderers
        // are built from them.
        tableModel = new FibreConfigurationTableModel(m_Host, m_AdapterList);
        jTable1 = new CustomMultiSpanCellTable(tableModel);

        // Renderers are registered per column class. The Class objects are looked up by name once
        // and cached in static fields.
        jTable1.setDefaultRenderer( (class$javax$swing$JLabel == null ? (class$javax$swing$JLabel = FibreConfigurationDialog.class$("javax.swing.JLabel")) : class$javax$swing$JLabel), new FibreConfigurationCellRenderer(m_Host, m_AdapterList));
        jTable1.setDefaultRenderer( (class$javax$swing$JTextField == null ? (class$javax$swing$JTextField = FibreConfigurationDialog.class$("javax.swing.JTextField")) : class$javax$swing$JTextField), new FibreConfigurationWWUNCellRenderer(true));
        
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);        
        // The model's cell attribute is fetched before the combine loop and later cast to
        // CellSpan. The model must therefore return an attribute that supports spanning.
        CellAttribute cellAtt = ((FibreConfigurationTableModel) jTable1.getModel()).getCellAttribute();

        // Alter selection mode. 
        jTable1.setCellSelectionEnabled( true );
        jTable1.setSelectionMode( ListSelectionModel.SINGLE_INTERVAL_SELECTION );

        jTable1.setDefaultRenderer( (class$java$lang$Object == null ? (class$java$lang$Object = FibreConfigurationDialog.class$("java.lang.Object")) : class$java$lang$Object), new AttributiveCellRenderer());
        JTableHeader header = jTable1.getTableHeader();

        // Column reordering stays off because this method and the combine loop read columns 0-2 by
        // view index as WWNN, WWPN and Port ID, and treat columns 3 and up as device columns.
        // Letting users move columns would change what those indices return.
        header.setReorderingAllowed( false );
        header.addMouseListener( new HeaderMouseHandler( this ));
        
        FontMetrics metrics = getFontMetrics( getFont( ));
        int iWWNColumnWidth = metrics.stringWidth( HBAConstants.getString( "config_wwn_metric_string" ));
        int iPortIDColumnWidth = metrics.stringWidth( HBAConstants.getString( "config_port_id_metric_string" ));
        // Columns 0 and 1 are fixed at the width of the WWN metric string plus 15 px, and column 2
        // at the Port ID metric string plus 10 px. Min and max are equal, so users cannot resize
        // them. Example: a 100 px metric string gives a fixed 115 px column. The table must have
        // at least 3 columns.
        for ( int i = 0; i < 3; i++ )
        {
            if ( i <  2 )
            {
                jTable1.getColumnModel( ).getColumn( i ).setWidth( iWWNColumnWidth +15);    
                jTable1.getColumnModel( ).getColumn( i ).setMinWidth( iWWNColumnWidth+15 );
                jTable1.getColumnModel( ).getColumn( i ).setMaxWidth( iWWNColumnWidth+15 );                                
                jTable1.getColumnModel( ).getColumn( i ).setPreferredWidth( iWWNColumnWidth+15 );
            }
            else
            {
                jTable1.getColumnModel( ).getColumn( i ).setWidth( iPortIDColumnWidth+10 );   
                jTable1.getColumnModel( ).getColumn( i ).setMinWidth( iPortIDColumnWidth + 10);
                jTable1.getColumnModel( ).getColumn( i ).setMaxWidth( iPortIDColumnWidth + 10);                                
                jTable1.getColumnModel( ).getColumn( i ).setPreferredWidth( iPortIDColumnWidth + 10);                
            }                
            jTable1.getColumnModel( ).getColumn( i ).setResizable( false );                
        }

        int iNumberColumns  = jTable1.getColumnModel( ).getColumnCount( );
        
        
        // Take care of spacing.
        jTable1.setIntercellSpacing( new Dimension( 1, 1 ) );
        
        // Device columns get a 220 px minimum and preferred width but no maximum. The viewport
        // sizing below reads this width back from column 3.
        for ( int i = 3; i < iNumberColumns; i++ )
        {   
            // Column size.
            jTable1.getColumnModel( ).getColumn( i ).setWidth( 220 );                          
            jTable1.getColumnModel( ).getColumn( i ).setMinWidth( 220 );                                
            jTable1.getColumnModel( ).getColumn( i ).setPreferredWidth( 220 );                     
        }
        
        int iNumberRows = jTable1.getRowCount( );
        
		int iCombineCount = 1;
        // Rows are grouped on a shared WWNN. A group can only start at row i if row i+1 matches it
        // in all three key columns, or matches in WWNN while differing in both WWPN and Port ID.
        // The inner loop then extends the group with any later row that has the same WWNN and
        // either the same WWPN/Port ID or a different WWPN. Example: rows 0-3 with one WWNN and
        // four WWPNs give iCombineCount 4, and the next start row is 4.
        for ( int i = 0; i < iNumberRows; i+=iCombineCount )
        {
            // This is reset before every test so that rows rejected by the start check advance i
            // by one only. Once a group has been counted, i skips the whole group even when it is
            // not combined, so its later rows never start a group of their own.
            iCombineCount = 1;
            
            // If we are the last row break because we cannot cell combine.
            if ( ( i + 1 ) >= iNumberRows )
            {
                break;
            }
            
            // Columns 0-2 are cast to String and compared case-insensitively. Every row must hold
            // non-null Strings there, and the comparison relies on the column order WWNN, WWPN,
            // Port ID.
            if ( !(
               ( ((String) jTable1.getValueAt( i, 0 )).equalsIgnoreCase( (String ) jTable1.getValueAt( i + 1, 0 )) &&     // WWNN   
                 ((String) jTable1.getValueAt( i, 1 )).equalsIgnoreCase( (String ) jTable1.getValueAt( i + 1, 1 )) &&     // WWPN
                 ((String) jTable1.getValueAt( i, 2 )).equalsIgnoreCase( (String ) jTable1.getValueAt( i + 1, 2 )) ) ||   // Port ID
               ( ((String) jTable1.getValueAt( i, 0 )).equalsIgnoreCase( (String ) jTable1.getValueAt( i + 1, 0 )) &&     // WWNN
                 !((String) jTable1.getValueAt( i, 1 )).equalsIgnoreCase( (String ) jTable1.getValueAt( i + 1, 1 )) &&    // WWPN
                 !((String) jTable1.getValueAt( i, 2 )).equalsIgnoreCase( (String ) jTable1.getValueAt( i + 1, 2 )) )     // Port ID
            ) )
            {
                continue;
            }

            boolean doCellCombine = false;
            iCombineCount = 1;
            for ( int m = 1; ( i + m ) < iNumberRows && (
               ( ((String) jTable1.getValueAt( i, 0 )).equalsIgnoreCase( (String ) jTable1.getValueAt( i + m, 0 )) &&    // WWNN   
                 ((String) jTable1.getValueAt( i, 1 )).equalsIgnoreCase( (String ) jTable1.getValueAt( i + m, 1 )) &&    // WWPN
                 ((String) jTable1.getValueAt( i, 2 )).equalsIgnoreCase( (String ) jTable1.getValueAt( i + m, 2 )) ) ||  // Port ID
               ( ((String) jTable1.getValueAt( i, 0 )).equalsIgnoreCase( (String ) jTable1.getValueAt( i + m, 0 )) &&    // WWNN
                 !((String) jTable1.getValueAt( i, 1 )).equalsIgnoreCase( (String ) jTable1.getValueAt( i + m, 1 )) &&   // WWPN
                 !((String) jTable1.getValueAt( i, 2 )).equalsIgnoreCase( (String ) jTable1.getValueAt( i + m, 2 )) ) || // Port ID
               ( ((String) jTable1.getValueAt( i, 0 )).equalsIgnoreCase( (String ) jTable1.getValueAt( i + m, 0 )) &&    // WWNN   
                 !((String) jTable1.getValueAt( i, 1 )).equalsIgnoreCase( (String ) jTable1.getValueAt( i + m, 1 )) ) ); m++ ) // WWPN
            {
                iCombineCount++;
            }

            // Two main points:
            //    1) No devices in the combine set should be 'separate'
            //    2) The cell values should be similar for these rows and columns.
            //       The only exception to this is the portname column which should be different.
            //       In which case, it creates the portname set.
            
            for ( int p = 0; p < iCombineCount; p++ )            
            {
                // The 'separate' bit was set, therefore, don't cell combine.
                if ( tableModel.hasSeparateTarget( i + p ) )
                {
                    doCellCombine = false;
                    break;
                }

                // If the separate bit was not set, combine the rows.
                doCellCombine = true;
            }                                      

            if ( !doCellCombine )
            {
                 continue;
            }

            Trace.warn( "We have:  " + iCombineCount + " rows to combine starting at row:  " + i + "." );
            
            // Only column 0 is joined, so each combined row keeps its own WWPN and Port ID cells.
            int[] columns = new int[] { 0 };
            int[] rows = new int[ iCombineCount ];            
            for ( int n = 0; n < rows.length; n++ )
            {
                rows[n] = i + n;
            }
            
            int k = jTable1.getColumnCount( );
            Device[]  devices = new Device[iCombineCount];
			boolean bValid = false;

            // For each row in the group, this keeps the first non-null Device found while scanning
            // columns 3 and up from left to right. Cells in those columns must be Device or null,
            // or the cast fails.
            for ( int j = 3; j < k; j++ )
            {
                for ( int n = 0; n < iCombineCount; n++ )
                {
                    if ( devices[n] == null )
                    {
                        devices[n] = (Device) jTable1.getValueAt( i + n, j );
                    }
                }
            }
            
            // Make sure everything is okay w/ our proposed JOINED cells.
            bValid = true;
            for ( int n = 0; n < iCombineCount; n++ )
            {
                Device device = devices[n];                                
                if ( device == null )
                {
                    Trace.warn( "FibreConfigurationDialog Error: Joining cells w/ dissimilar info." );
                    bValid = false;
                    break;
                }
            }
            
            // Each device records the raw port name of every other group member whose port name
            // differs. Slots start at index 2 and count upward. Example: devices with port names
            // A, B and C leave A holding B at 2 and C at 3. Members with a matching name,
            // including the device itself, take no slot.
            if ( bValid )
            {
                for ( int n = 0; n < iCombineCount; n++ )
                {
                    Device device = devices[n];
                    int p = 2;                    
                    for ( int o = 0; o < iCombineCount; o++ )
                    {
                        Device tempDevice = devices[o];
                        if ( !(tempDevice.getPortName().equalsIgnoreCase( device.getPortName() )) )
                        {
                            // We have a separate device!
                            device.setPortName( p, 
                                 tempDevice.getRawPortName() );
                            Trace.warn( "Setting Portname " + device.getPortName() + " index " + p + " to " + tempDevice.getPortName() + "." );                            
                            p++;
                        }                    
                    }
                    device.setSeparable( true );
                }
            }
            
            // Okay, we actually need to combine here.
            ((CellSpan) cellAtt).combine( rows, columns );
            jTable1.revalidate( );
            jTable1.repaint();                     
        }           
        
        // Every row gets 3 px more than row 0's height. This must happen before the viewport
        // height is computed from getRowHeight.
        jTable1.setRowHeight( jTable1.getRowHeight( 0 ) + 3 );
        
		// Size the preferred scrollable viewport.
		int iStaticColumns = 3;
		// Column 3 must exist here. A table with only the three static columns would fail on this
		// lookup.
		int iTotalColumnWidth = jTable1.getColumnModel( ).getColumn( iStaticColumns ).getWidth( );
		iTotalColumnWidth *= iNumberColumns;
    
		// Only resize the viewport if we are greater than 3+2
		if ( iNumberColumns > ( iStaticColumns + 2 ) )
		{
			iNumberColumns = iStaticColumns + 2;
		}                       
       
		int iRows = jTable1.getRowCount( );
       
		// Take the vertical intercell spacing and multiply it by # of columns.
		int iRowHeight = jTable1.getRowHeight( );
		int iRowMargin = jTable1.getRowMargin( );
		int iColumnMargin = jTable1.getColumnModel( ).getColumnMargin( );
		int iColumnWidth = jTable1.getColumnModel( ).getColumn( iStaticColumns ).getWidth( );
		// Example: with 5 or more columns, 220 px device columns and static widths 115+115+70, the
		// viewport width is 2×220+300 = 740 px.
		int i = ( iNumberColumns - iStaticColumns );           
		iColumnWidth *= i;
      
		for ( i = 0; i < iStaticColumns; i++ )
		{
			iColumnWidth += jTable1.getColumnModel( ).getColumn( i ).getWidth( );
			iTotalColumnWidth += jTable1.getColumnModel( ).getColumn( i ).getWidth( );
		}
       
		iRowHeight +=  iRowMargin;
		iColumnMargin *= iNumberColumns;
        
		// The viewport height is (row height + row margin) times the row count, capped at 13 rows.
		// Example: 19 px rows with a 1 px margin and 20 rows give 20×13 = 260 px.
		iRowViewportHeight = iRowHeight;
		// More than 13 rows sets bResize. Only then is the scroll pane's preferred size forced, so
		// the table scrolls vertically instead of growing the dialog.
		if ( iRows > 13 )
		{    
			iRowViewportHeight *= 13;
			iRowHeight *= iRows;
			
			bResize = true;
		}
		else
		{
			iRowViewportHeight *= iRows;
			iRowHeight *= iRows;        
		}
        
      
        
		Trace.warn( "***Setting the viewport width to:  " + iColumnWidth + "." );
		Trace.warn( "***Setting the viewport height to:  " + iRowViewportHeight + "." );        
		Trace.warn( "***Resize is set to:  " + bResize + "." );
		jTable1.setPreferredScrollableViewportSize( new Dimension(iColumnWidth, iRowViewportHeight ) );
		
         jScrollPane1 = new JScrollPane( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
       
		jScrollPane1.getViewport( ).add( jTable1 );

        if ( bResize )
        {
    		Trace.warn( "***Setting the preferred width to:  " + iColumnWidth + "." );
    		Trace.warn( "***Setting the preferred height to:  " + iRowViewportHeight + "." );                     
            jScrollPane1.setPreferredSize( new Dimension( iColumnWidth, iRowViewportHeight ) );
        }

        jTable1.addMouseListener( new TableMouseHandler( this, m_Host ) );
       
        // Set the mnemonic
        KeyStroke mnemonic = (KeyStroke) HBAConstants.getObject("config_file_mnemonic");
        jFileMenu.setMnemonic(mnemonic.getKeyChar());
        jFileMenu.setText(HBAConstants.getString("File"));       
        
        jSaveConfigjMenuItem.setText( HBAConstants.getString("save_config_to_file"));
        jSaveConfigjMenuItem.setEnabled(m_HostIsLive);
        jSaveConfigjMenuItem.addActionListener( new ActionListener( )
        {
            public void actionPerformed( ActionEvent e )
            {
                saveConfigPressed();
            }        
        });
        jSaveConfigjMenuItem.setEnabled(m_HostIsLive);
        
        jPrintjMenuItem.setText( HBAConstants.getString( "print_" ));
        jPrintjMenuItem.addActionListener( new ActionListener( )
        {
            public void actionPerformed( ActionEvent e )
            {
                printMenuItemPressed();
            }        
        });
        
        jExitMenuItem.setText( HBAConstants.getString( "Exit"));
        jExitMenuItem.addActionListener( new ActionListener( ) 
        {
            public void actionPerformed (ActionEvent e )
            {
                // The listener reads m_bFailoverConfigEnabled when the item is clicked, not when
                // it is created. Toggling the failover checkbox therefore changes what
                // cancelPressed receives.
                cancelPressed( m_bFailoverConfigEnabled );
            }
        });

        jFileMenu.add(m_FailoverConfigCheckBoxMenuItem);
		jFileMenu.add(m_AutoSplitNonSpiffiCheckBoxMenuItem);
        jFileMenu.add(jPrintjMenuItem);
        jFileMenu.add(jExitMenuItem);        
        
        // This menu is not tied to a data type
        //   Thus, it needs to react with the corresponding device node upon an action (like persistent changes.)
        mnemonic = (KeyStroke) HBAConstants.getObject("config_adapter_mnemonic");
        jAdapterMenu.setMnemonic(mnemonic.getKeyChar());
        jAdapterMenu.setText(HBAConstants.getString("HBA"));
        jAdapterMenu.setEnabled(m_HostIsLive);
        
        mnemonic = (KeyStroke) HBAConstants.getObject("config_edit_persistent_mnemonic");        
        adapterPersistAction = new AdapterMenuPersistAction(m_Host, this);
        jAdapterPersistenceMenuItem.setMnemonic(mnemonic.getKeyChar());
        jAdapterPersistenceMenuItem.setAction(adapterPersistAction);


        // The combine and separate actions need jTable1, so they can only be created after the
        // table exists.
        m_CombineDeviceAction = new CombineDeviceAction(this, jTable1);
        m_SeparateDeviceAction = new SeparateDeviceAction(this, jTable1);
        
        // These must be added after the action creation
		jAdapterMenu.add(jAdapterPersistenceMenuItem);
        
        // This menu is focused around the FibreDevice object.
        mnemonic = (KeyStroke) HBAConstants.getObject("config_device_mnemonic");
        jDeviceMenu.setMnemonic(mnemonic.getKeyChar());
        jDeviceMenu.setText(HBAConstants.getString("Device"));
        jDeviceMenu.setEnabled(m_HostIsLive);
       
        // Do the enable/disable stuff
        mnemonic = (KeyStroke) HBAConstants.getObject("config_enable_bind_mnemonic");
        jEnableBindSubMenu.setMnemonic(mnemonic.getKeyChar());
        jEnableBindSubMenu.setText(HBAConstants.getString("bind_targets"));
		
        mnemonic = (KeyStroke) HBAConstants.getObject("config_enable_all_mnemonic");
        jBindAllSubMenuItem.setMnemonic(mnemonic.getKeyChar());
        jBindAllSubMenuItem.setText(HBAConstants.getString("bind_all"));
        jBindAllSubMenuItem.addActionListener( new ActionListener()
        {
         public void actionPerformed( ActionEvent e )
         {
            bindAllPressed();
         }
        });
		
        mnemonic = (KeyStroke) HBAConstants.getObject("config_disable_all_mnemonic");
        jUNBindAllSubMenuItem.setMnemonic(mnemonic.getKeyChar());
        jUNBindAllSubMenuItem.setText(HBAConstants.getString("unbind_all"));
        jUNBindAllSubMenuItem.addActionListener( new ActionListener()
        {
        public void actionPerformed( ActionEvent e )
        {               
            unbindAllPressed();
        }
        });
		
        mnemonic = (KeyStroke) HBAConstants.getObject("config_inverse_mnemonic");
        jInvertBindStateSubMenuItem.setMnemonic(mnemonic.getKeyChar());
        jInvertBindStateSubMenuItem.setText(HBAConstants.getString("inverse_state"));
        jInvertBindStateSubMenuItem.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                invertBindStatePressed();
            }
        });

        // Do the failover configuration stuff
        mnemonic = (KeyStroke) HBAConstants.getObject("config_enable_fo_mnemonic");
        jEnableFOSubMenu.setMnemonic(mnemonic.getKeyChar());
        jEnableFOSubMenu.setText(HBAConstants.getString("fo_targets"));
		
        mnemonic = (KeyStroke) HBAConstants.getObject("config_fo_enable_all_mnemonic");
        jFOEnableAllSubMenuItem.setMnemonic(mnemonic.getKeyChar());
        jFOEnableAllSubMenuItem.setText(HBAConstants.getString("fo_enable_all"));
        jFOEnableAllSubMenuItem.addActionListener( new ActionListener()
        {
         public void actionPerformed( ActionEvent e )
         {                     
            foEnableAllPressed();
         }
        });
		
        mnemonic = (KeyStroke) HBAConstants.getObject("config_fo_disable_all_mnemonic");
        jFODisableAllSubMenuItem.setMnemonic(mnemonic.getKeyChar());
        jFODisableAllSubMenuItem.setText(HBAConstants.getString("fo_disable_all"));
        jFODisableAllSubMenuItem.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                foDisableAllPressed();
            }
        });
		
        mnemonic = (KeyStroke) HBAConstants.getObject("config_fo_inverse_mnemonic");
        jFOInvertStateSubMenuItem.setMnemonic(mnemonic.getKeyChar());
        jFOInvertStateSubMenuItem.setText( HBAConstants.getString( "config_fo_inverse_state" ));
        jFOInvertStateSubMenuItem.addActionListener( new ActionListener()
        {
         public void actionPerformed( ActionEvent e )
         {      
            foInvertStatePressed();
         }
        });

        mnemonic = (KeyStroke) HBAConstants.getObject("config_mnemonic");
        jConfigSubMenu.setMnemonic(mnemonic.getKeyChar());
        jConfigSubMenu.setText(HBAConstants.getString("Device_Config"));
		
        mnemonic = (KeyStroke) HBAConstants.getObject("config_config_mnemonic");
        jConfigAllSubMenuItem.setMnemonic(mnemonic.getKeyChar());
        jConfigAllSubMenuItem.setText(HBAConstants.getString("config_all"));
        jConfigAllSubMenuItem.addActionListener( new ActionListener()
        {
         public void actionPerformed( ActionEvent e )
         {                     
               configAllPressed( true );
            }
        });
		
        mnemonic = (KeyStroke) HBAConstants.getObject("config_unconfig_mnemonic");
        jUNConfigAllSubMenuItem.setMnemonic(mnemonic.getKeyChar());
        jUNConfigAllSubMenuItem.setText(HBAConstants.getString("unconfig_all"));
        jUNConfigAllSubMenuItem.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                unConfigAllPressed( true );
            }
        });
		
        mnemonic = (KeyStroke) HBAConstants.getObject("config_inverse_mnemonic");
        jInvertConfigStateSubMenuItem.setMnemonic(mnemonic.getKeyChar());
        jInvertConfigStateSubMenuItem.setText(HBAConstants.getString("config_inverse_state"));
        jInvertConfigStateSubMenuItem.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                invertConfigStatePressed( true );
            }
        });
                     
        jEnableBindSubMenu.add(jBindAllSubMenuItem);
        jEnableBindSubMenu.add(jUNBindAllSubMenuItem);
        jEnableBindSubMenu.add(jInvertBindStateSubMenuItem);

        jEnableFOSubMenu.add(jFOEnableAllSubMenuItem);
        jEnableFOSubMenu.add(jFODisableAllSubMenuItem);

        jConfigSubMenu.add(jConfigAllSubMenuItem);
        
        // Only add universal unconfigure item if the property is set to true.
        if ((Utilities.getProperty( HBAConstants.getString( "node_config_supported_unconfig" ), HBAConstants.getString( "true" ))).equalsIgnoreCase(HBAConstants.getString("true")))
        {        
           jConfigSubMenu.add(jUNConfigAllSubMenuItem); 
            jConfigSubMenu.add(jInvertConfigStateSubMenuItem);
        }                

        // On Mac OS X the submenus are merged into the parent menu through expandMenu rather than
        // nested. Every menu branch below follows the same split.
        if (!System.getProperty(HBAConstants.getString("os_name")).startsWith(HBAConstants.getString( "MAC_OS_X_Name")) )
        {
            jDeviceMenu.add(jConfigSubMenu);
        }
        else
        {
            expandMenu( jDeviceMenu, jConfigSubMenu, true );
        }
        
        // Add the failover config if the OS's property is set to true
        if ( m_bFailoverConfigEnabled )
        {
            if ( SupportedPlatforms.checkPlatform( (Utilities.getProperty(HBAConstants.getString("node_config_failover_config_menuitem_visible"))), m_Host.getOSType()) && !isAttachedToStorPortDevice() && !isAttachedToFibreLiteDevice() &&         
                (!(m_Host.getOSType().indexOf( HBAConstants.getString("Novell_Name")) != -1)) && (!m_Host.isWindowsHost()))
            {
                if ( !System.getProperty( HBAConstants.getString( "os_name" )).startsWith( HBAConstants.getString( "MAC_OS_X_Name" )))
                {
                    jDeviceMenu.add( jEnableFOSubMenu );
                } 
                else
                {               
                    expandMenu( jDeviceMenu, jEnableFOSubMenu, false );
                }   
            }
        }
        else
        {
            // Do not allow binding for novell.
            if ( !(m_Host.getOSType().indexOf( HBAConstants.getString("Novell_Name")) != -1))
            {
                if ( !System.getProperty( HBAConstants.getString( "os_name" )).startsWith( HBAConstants.getString( "MAC_OS_X_Name" )))
                {
                    jDeviceMenu.add( jEnableBindSubMenu );       
                }
                else
                {      
                    expandMenu( jDeviceMenu, jEnableBindSubMenu, false );
                }
            }
        }           
        jDeviceMenu.addSeparator();
        
        mnemonic = (KeyStroke) HBAConstants.getObject("config_auto_config_mnemonic");
        jAutoConfigMenuItem.setMnemonic(mnemonic.getKeyChar());        
        jAutoConfigMenuItem.setText(HBAConstants.getString("auto_config"));
        jAutoConfigMenuItem.addActionListener( new ActionListener()
        {
          public void actionPerformed( ActionEvent e )
          {              
             autoConfigPressed( true );
          }
        });
        
        mnemonic = (KeyStroke) HBAConstants.getObject("config_enable_separate_mnemonic");
        jEnableForceDeviceMenuItem.setMnemonic(mnemonic.getKeyChar());        
        jEnableForceDeviceMenuItem.setText(HBAConstants.getString("enable_separation"));
        jEnableForceDeviceMenuItem.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                toggleSeparateActionPressed( jTable1 );
            }
        });
        
        mnemonic = (KeyStroke) HBAConstants.getObject("config_edit_persistent_mnemonic");        
        devicePersistAction = new DeviceMenuPersistAction(m_Host, this);
        jDevicePersistenceMenuItem.setMnemonic(mnemonic.getKeyChar());
        jDevicePersistenceMenuItem.setAction(devicePersistAction);
		
        jDeviceMenu.add(jDevicePersistenceMenuItem);
        jDeviceMenu.addSeparator();

        // Auto configuration is offered only with failover configuration enabled.
        if ( m_bFailoverConfigEnabled )
        {
            jDeviceMenu.add(jAutoConfigMenuItem);
        }
        
        // NB - Flag for Separate Enabled.
        m_SeparationEnabled = true;        
        jDeviceMenu.add(m_ConfigMaskAction);
        
        // Windows is a dynamic target binding OS.
        //    Thus, we can forcibly say that the user has the option of Combining Devices.     
        if ( (m_Host.isWindowsHost() || m_Host.isLinuxHost()) && Utilities.getProperty(HBAConstants.getString("node_option_config_spiffi_check_enable")).equalsIgnoreCase(HBAConstants.getString("true")))
        {
            jDeviceMenu.addSeparator( );
            jDeviceMenu.add( m_CombineDeviceAction );
            jDeviceMenu.add( m_SeparateDeviceAction );
        }
    
        
        // This menu is focused around the Lun object. 
        mnemonic = (KeyStroke) HBAConstants.getObject("config_luns_mnemonic");
        jLunsMenu.setMnemonic(mnemonic.getKeyChar());
        jLunsMenu.setText(HBAConstants.getString("luns"));        
        jLunsMenu.setEnabled(m_HostIsLive);
        // The LUN menu is hidden on hosts that bind by port ID.
        jLunsMenu.setVisible(!m_Host.isBindByPortIDInHost());
               
        mnemonic = (KeyStroke) HBAConstants.getObject("config_enable_luns_mnemonic");
        jEnableLunsSubMenu.setMnemonic(mnemonic.getKeyChar());
        jEnableLunsSubMenu.setText(HBAConstants.getString("enable_luns"));
        
        mnemonic = (KeyStroke) HBAConstants.getObject("config_enable_all_mnemonic");
        jEnableAllSubMenuItem.setMnemonic(mnemonic.getKeyChar());
        jEnableAllSubMenuItem.setText(HBAConstants.getString("enable_all"));        
        jEnableAllSubMenuItem.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                   enableAllPressed();
            }
        });
        
        mnemonic = (KeyStroke) HBAConstants.getObject("config_disable_all_mnemonic");
        jDisableAllSubMenuItem.setMnemonic(mnemonic.getKeyChar());
        jDisableAllSubMenuItem.setText(HBAConstants.getString("disable_all"));
        jDisableAllSubMenuItem.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                   disableAllPressed();
            }
        });
        
        mnemonic = (KeyStroke) HBAConstants.getObject("config_inverse_mnemonic");
        jInvertStateSubMenuItem.setMnemonic(mnemonic.getKeyChar());
        jInvertStateSubMenuItem.setText(HBAConstants.getString("inverse_state"));        
        jInvertStateSubMenuItem.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                   invertStatePressed();
            }
        });        
        
        
        jEnableLunsSubMenu.add(jEnableAllSubMenuItem);
        jEnableLunsSubMenu.add(jDisableAllSubMenuItem);
        jEnableLunsSubMenu.add(jInvertStateSubMenuItem);
        
        mnemonic = (KeyStroke) HBAConstants.getObject("config_load_balance_mnemonic");
        jLoadBalanceSubMenu.setMnemonic(mnemonic.getKeyChar());
        jLoadBalanceSubMenu.setText(HBAConstants.getString("load_balance"));
        // Load balancing needs high availability and m_NoQLDirect false. It is hidden altogether
        // when failover configuration is off.
        jLoadBalanceSubMenu.setEnabled(m_HA && !m_NoQLDirect);
        
        // Hide multipath if using non-failover config.
        if ( !m_bFailoverConfigEnabled )
        {
            jLoadBalanceSubMenu.setVisible( false );
        }

        mnemonic = (KeyStroke) HBAConstants.getObject("config_enabled_luns_mnemonic");
        jEnabledLunsSubMenuItem.setMnemonic(mnemonic.getKeyChar());
        jEnabledLunsSubMenuItem.setText(HBAConstants.getString("enabled_luns_only")); 
        jEnabledLunsSubMenuItem.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
               enabledLunsPressed();
            }
        });

        mnemonic = (KeyStroke) HBAConstants.getObject("config_all_luns_mnemonic");
        jAllLunsSubMenuItem.setMnemonic(mnemonic.getKeyChar());
        jAllLunsSubMenuItem.setText(HBAConstants.getString("all_luns")); 
        jAllLunsSubMenuItem.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
               allLunsPressed();
            }
        });
        
        // Under HA without LUN masking, both the enabled-LUNs-only choice and the enable-LUNs
        // submenu are left out.
        if (!appProperties.isHAsansLunMasking())
        {
             jLoadBalanceSubMenu.add(jEnabledLunsSubMenuItem);
        }
        jLoadBalanceSubMenu.add(jAllLunsSubMenuItem);        
        
       if (!appProperties.isHAsansLunMasking())
        {
            if (!System.getProperty(HBAConstants.getString("os_name")).startsWith(HBAConstants.getString( "MAC_OS_X_Name")) )
            {
                jLunsMenu.add(jEnableLunsSubMenu);
            }
            else
            {
                expandMenu( jLunsMenu, jEnableLunsSubMenu, true );
            }
        }
        
        if (!System.getProperty(HBAConstants.getString("os_name")).startsWith(HBAConstants.getString( "MAC_OS_X_Name")) )
        {
            jLunsMenu.add(jLoadBalanceSubMenu);        
        }
        else
        {
            expandMenu( jLunsMenu, jLoadBalanceSubMenu, false );
            // On Mac OS X the failover flag is passed to showMenu rather than relying on the
            // submenu visibility set above.
            showMenu( jLunsMenu, jLoadBalanceSubMenu, m_bFailoverConfigEnabled );            
        }
        
        // Add some help to the config dialog menu.
        mnemonic = (KeyStroke) HBAConstants.getObject("config_help_mnemonic");    
        jHelpMenu.setMnemonic(mnemonic.getKeyChar());
        jHelpMenu.setText(HBAConstants.getString("Help"));
        
        jBrowseMenuItem.setText(HBAConstants.getString("Contents_"));
        jBrowseMenuItem.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                uiRequestHelp( );
            }
        });      
        browsejButton.setText( HBAConstants.getString( "Help" ));
        browsejButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                uiRequestHelp( );
            }
        });           
        
        mnemonic = (KeyStroke) HBAConstants.getObject("config_display_pops_mnemonic"); 
        jDisplayPopups.setMnemonic(mnemonic.getKeyChar());
        jDisplayPopups.setText(HBAConstants.getString("display_popups"));        
        jDisplayPopups.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                displayPopups( );
            }
        });  
        
        jHelpMenu.add( jBrowseMenuItem);
        
        // Do the final addition of menus to the menubar.
        jMenuBar1.add(jFileMenu);
        jMenuBar1.add(jAdapterMenu);
        jMenuBar1.add(jDeviceMenu);
        jMenuBar1.add(jLunsMenu);
        
        
        // Button config
        applyjButton.setToolTipText(HBAConstants.getString("Apply_Save"));
        applyjButton.setText(HBAConstants.getString("Apply"));
        applyjButton.addActionListener( new ActionListener()
        {
         public void actionPerformed( ActionEvent e )
         {                  
            applyPressed();
         }
        });
        applyjButton.setEnabled(m_HostIsLive);
        
        savejButton.setToolTipText(HBAConstants.getString("Save_Only"));
        savejButton.setText(HBAConstants.getString("Save"));
        savejButton.addActionListener( new ActionListener()
        {
         public void actionPerformed(ActionEvent e )
         {                 
            savePressed();
         }
        });
        savejButton.setEnabled(m_HostIsLive);
        
        canceljButton.setText(HBAConstants.getString("Cancel"));        
        canceljButton.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                cancelPressed( m_bFailoverConfigEnabled );
            }
        });
        
        
        // In single-button mode, Apply is relabelled Apply_Save and the Save button is not added.
        if (Utilities.getProperty(HBAConstants.getString("node_config_single_button")).equalsIgnoreCase("true"))
        {
            applyjButton.setText(HBAConstants.getString("Apply_Save"));       
            buttonjPanel.add(applyjButton, null);
        }
        else
        {
            buttonjPanel.add( applyjButton, null );
            buttonjPanel.add( savejButton, null );
        }
        buttonjPanel.add(canceljButton, null);
        buttonjPanel.add(browsejButton, null);
        
        mainjPanel.add(buttonjPanel, "South");
        
        imagejLabel.setIcon(SkinConstants.FIBRE_CONFIG_IMAGE);
        imagejPanel.add(imagejLabel, null);
        imagejPanel.setBackground( Color.white );
        mainjPanel.add(imagejPanel, "North");
        
        mainjPanel.add(jScrollPane1, "Center");
        
        getContentPane().add(mainjPanel, "Center");        
        this.setJMenuBar(jMenuBar1);   
        
        
        // Build the device, adapter and header popups.
        m_DevicePopup.add( m_DeviceInfoAction );
        if ( ( m_Host.isWindowsHost( ) || m_Host.isLinuxHost( ) ) && Utilities.getProperty(HBAConstants.getString("node_option_config_spiffi_check_enable")).equalsIgnoreCase(HBAConstants.getString("true")))
        {
            m_DevicePopup.add( m_CombineDeviceAction );
            m_DevicePopup.add( m_SeparateDeviceAction );
        }
        m_DevicePopup.add( m_ConfigMaskAction );
        
        m_AdapterPopup.add( m_SetPrimaryAction );
        m_AdapterPopup.add( m_SetHiddenAction );
        m_AdapterPopup.add( m_SetUnconfiguredAction ); 
        m_HeaderPopup.add( new AdapterInfoAction( this ));
        // Index 1 is the SetHiddenAction item only because of the add order just above. Reordering
        // those adds changes which component is kept here.
        m_HiddenComponent = m_AdapterPopup.getComponent( 1 );
        
        // Handle all of the mask and enabled by default light up lights.
        if ( m_bFailoverConfigEnabled && Utilities.getProperty(HBAConstants.getString("node_config_selective_target_failover")).equalsIgnoreCase(HBAConstants.getString("true")))
        {
                updateDeviceEnableFailoverConfig(this.jTable1, false, false );
        }
        
        handleUnsupportedTargets();        

        // Handle changes if needed for non-spiffi changes.
		String strKey = "invalid_";
        if((Utilities.getProperty( HBAConstants.getString("node_option_config_spiffi_check_enable"))).equalsIgnoreCase(HBAConstants.getString("true")) && m_bFailoverConfigEnabled )
        {
            
            // Handle the case where we have virtual or other devices with the same wwnn:wwpn pair.            
            if ( autoConfigNonSpiffi( jTable1 ))
            {
                // Only auto-separate if the auto-separate property is set
				if ((Utilities.getProperty( HBAConstants.getString("node_config_auto_split_non_spiffi"))).equalsIgnoreCase( HBAConstants.getString("true")) &&
                (m_Host.isWindowsHost( ) || m_Host.isLinuxHost( )))
				{
					strKey = strKey + "nonspiffi_";
				}
				else
				{
					strKey = strKey + "nonspiffi_no_seperation_";
				}
				
            }
            
        }
            
        // This check runs after handleUnsupportedTargets and autoConfigNonSpiffi, so it judges the
        // configuration with their changes already applied. Moving it earlier would change which
        // key and prompt appear.
        devIsInvalid = isConfigurationInvalid( jTable1, m_bFailoverConfigEnabled );
                
        m_LoadBalancedListAll = new LoadBalancedList( m_AdapterList, null, true, true);
        // LUN validity is judged before enableAllLuns runs for bind-by-port-ID hosts, so the flag
        // reflects the state as loaded.
        lunIsInvalid = m_LoadBalancedListAll.isInvalid(m_NoQLDirect, m_bFailoverConfigEnabled );
        if (m_Host.isBindByPortIDInHost())
        {
            m_LoadBalancedListAll.enableAllLuns();
        }
        
		// Check for statically configured
		if ( devIsInvalid )
		{
			strKey = strKey + "device_";
		}

		if ( lunIsInvalid )
		{
			strKey = strKey + "lun_";
		}

		strKey = strKey + "config";

        // "invalid_config" only survives when no flag was added to the key. Any problem therefore
        // leads either to the prompt or to the automatic run.
        if ( strKey.indexOf( "invalid_config" ) == -1 )
        {
            if ( Utilities.getProperty(HBAConstants.getString("node_config_auto_confirm")).equalsIgnoreCase(HBAConstants.getString("true")))
            {
                 int iStatus = javax.swing.JOptionPane.showConfirmDialog( MainFrame.instance(),    
                 new StringBuffer( ).append( HBAConstants.getString( strKey )).append( HBAConstants.getString( "Configure_Run_Auto_Config" )).toString( ),
                 new StringBuffer( ).append( HBAConstants.getString( "invalid_config_title" )).append( m_Host.getHostName( )).toString( ),
                 javax.swing.JOptionPane.YES_NO_OPTION,
                  javax.swing.JOptionPane.ERROR_MESSAGE );      
                  
                if ( iStatus == javax.swing.JOptionPane.YES_OPTION )
                {                
					// Only auto-configure all if no LUN problem was found
					if ( strKey.indexOf( "lun_" ) != -1 )
					{
						autoConfigPressed( false );
					}
					else
					{
						autoConfigPressed( true );
					}
			
                }
            }
            else
            {
                // With auto-confirm off, auto configuration runs without asking. The message
                // dialog only tells the user afterwards.
                autoConfigPressed( false );                
                javax.swing.JOptionPane.showMessageDialog( MainFrame.instance(), 
                    new StringBuffer( ).append( HBAConstants.getString( strKey )).append( HBAConstants.getString( "Config_Run_Automatically" )).toString( ),
                    new StringBuffer( ).append( HBAConstants.getString( "invalid_config_title" )).append( m_Host.getHostName( )).toString( ),
                    javax.swing.JOptionPane.ERROR_MESSAGE ); 
          
            }
        }
        else if (!m_HA && appProperties.isStandardEdition())
        {
            autoConfigPressed(false);
        }
        
            
        // Set the up and down keys for the table
        ActionMap map = this.jTable1.getActionMap();
        map.put(HBAConstants.getString("Select_Next_Column_Cell"), new FibreTableTabAction(this, true));
        map.put(HBAConstants.getString("Select_Previous_Column_Cell"), new FibreTableTabAction(this, false));

        // Pre-select the first cell and disable the selection-dependent actions.
        this.jTable1.changeSelection(0, 0, false, false);
        // These actions are disabled after the selection change, so they start disabled whatever
        // the change itself set off.
        this.m_ConfigMaskAction.setEnabled(false);
        this.m_CombineDeviceAction.setEnabled(false);
        this.m_SeparateDeviceAction.setEnabled(false);
        
        // Clear the row selection again.
        this.jTable1.getSelectionModel().removeSelectionInterval(0, this.jTable1.getRowCount());
        
        // Adjust whether or not to light up the apply button
        this.checkApplyMessage();
        
        // The dialog registers for connection events only after all of its menus and the table
        // exist.
        m_Connections.addConnectionListener( this );
        
        // Apply is hidden unless the vendor-version flag in appProperties is set or the host uses
        // a virtual agent.
        if ((!appProperties.isDellVersion()) && (!SupportedAgentVersions.isVirtualAgent( m_Host ) ))
		{
			applyjButton.setVisible( false );
		}
        
        // If storport is discovered, do some verification here after initial load.
        validateStorPortConfiguration();
        validateFibreLiteConfiguration();
        validateBindConfiguration();

        Vector adapterVector = m_Host.getRealAdapterList();
        
        // The loop variable i is reused from the sizing code. Only FibreAdapter entries of the
        // real adapter list register for feature updates.
        for (i = 0; i < adapterVector.size(); i++)
        {
            Adapter adapter = (Adapter) adapterVector.elementAt(i);
            if (adapter instanceof FibreAdapter)
            {
                ((FibreAdapter)adapter).registerForFeatureUpdates(this);
            }
        }   


    }


}

package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.ops.GetDestinationCacheOperation;
import com.rennemex.qms.iscsi.ops.OperationEvent;
import com.rennemex.qms.iscsi.ops.OperationListener;
import com.rennemex.qms.iscsi.ui.DefaultTableModelNonEditable;
import com.rennemex.qms.iscsi.ui.MultiLineHeaderRenderer;
import com.rennemex.qms.iscsi.ui.ScrollingTable;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 *
 * This GUI displays the destination cache and provide the ability to refresh/reload the cache
 *
 *
 */
public class DestinationCacheDialog extends JDialog implements OperationListener, ActionListener, WindowListener
{
    private ScrollingTable m_DestCacheTable                = null;     // table for the destination cache entries

    private DefaultTableModelNonEditable m_DestCacheModel  = null;     // model for the destination cache table

    private HBA m_HBA                                      = null;     // HBA for this window

    private boolean m_initialDataRequest                   = true;     // dialog is built on the first successful reply

    private Frame m_parentFrame;

    private JPanel m_basePanel;

    private JButton m_refreshButton;

    private JButton m_closeButton;

    // defines for the Table Headers
    private static final String[] DESTINATION_CACHE_TABLE_HEADINGS = { iSCSIConstants.getExtString( 
        "iscsi.hba.diagnostics.logs.destcache.heading.0" ),
        iSCSIConstants.getExtString( "iscsi.hba.diagnostics.logs.destcache.heading.1" ),
        iSCSIConstants.getExtString( "iscsi.hba.diagnostics.logs.destcache.heading.2" ),
        iSCSIConstants.getExtString( "iscsi.hba.diagnostics.logs.destcache.heading.3" ),
        iSCSIConstants.getExtString( "iscsi.hba.diagnostics.logs.destcache.heading.4" ) };

    // define used for where each column is for this table
    private static final int LAST_UPDATE_TIME_COL    = 0;

    /**
     * These indexes must follow the order of DESTINATION_CACHE_TABLE_HEADINGS, because they select
     * columns from the table's column model.
     */
    private static final int DESTINATION_IP_COL      = 1;

    private static final int NEXT_HOP_IP_COL         = 2;

    private static final int PATH_MTU_COL            = 3;

    private static final int FLAGS_COL               = 4;

    // defines for the column widths
    public static final int LAST_UPDATE_TIME_WIDTH   = 140;

    public static final int DESTINATION_IP_WIDTH     = 180;

    public static final int NEXT_HOP_IP_WIDTH        = 180;

    public static final int PATH_MTU_WIDTH           = 60;

    public static final int FLAGS_WIDTH              = 60;

    public static final int COLUMN_MIN_WIDTH         = 20;

    // window setup parameters
    private static final int HORIZONTAL_SIZE = 800;

    /**
     * The 800-pixel width leaves room for the preferred column widths, 140+180+180+60+60 = 620,
     * plus the 10-pixel border on each side.
     */
    private static final int VERTICAL_SIZE   = 250;

    /**
     * Sets up the variables for this dialog
     * 
     */
    public DestinationCacheDialog( Frame parentFrame, HBA hba )
    {
        // The dialog is non-modal, so the constructor returns at once and the window is only built
        // later, when the reply arrives.
        super(parentFrame,false);
        m_HBA = hba;
        m_parentFrame = parentFrame;
        // request the destination cache; the dialog is built once it arrives
        m_HBA.setDestinationCacheActive( true );
        requestErrorLogInfo();
    }

    /**
     * Creates the window and buttons
     */
    private void createDestinationCacheDialog()
    {
        m_basePanel = new JPanel( new BorderLayout() );
        m_basePanel.setBorder( new EmptyBorder( 10, 10, 10, 10 ) );

        //----------------------------------------
        // setup the table of destination cache entries
        //-----------------------------------------
        m_DestCacheModel = new DefaultTableModelNonEditable(m_HBA
                .getDestinationCache().getDestinationCacheEntries(),
                DESTINATION_CACHE_TABLE_HEADINGS);
        // The renderers and widths can only be applied once the table exists, because both work on
        // its column model.
        m_DestCacheTable = new ScrollingTable( m_DestCacheModel );
        setupRenderers();
        setupColumnWidths();

        JScrollPane pane = new JScrollPane( m_DestCacheTable );
        m_basePanel.add( pane, BorderLayout.CENTER );

        //-----------------------------------------
        // buttons at the bottom of the window
        //-----------------------------------------
        JPanel buttonPanel = new JPanel( ); 

        m_refreshButton = new JButton(iSCSIConstants.getExtString( "iscsi.hba.diagnostics.logs.destcache.button.refresh"));
        buttonPanel.add( m_refreshButton );
        m_refreshButton.addActionListener( this );

        m_closeButton = new JButton( iSCSIConstants.getExtString( "iscsi.hba.diagnostics.logs.destcache.button.close" ) );
        buttonPanel.add( m_closeButton );
        m_closeButton.addActionListener( this );
        // add in the center panel
        m_basePanel.add( pane, BorderLayout.CENTER );
        m_basePanel.add( buttonPanel, BorderLayout.SOUTH );

        // An alias that is null or empty falls back to the iSCSI name for the title.
        String HBA_name = m_HBA.getNodeInfo().getAlias();

        if( (HBA_name == null) || (HBA_name.length() <= 0) )
            HBA_name = m_HBA.getNodeInfo().getiSCSIName();

        this.setTitle( new StringBuffer().append(
            iSCSIConstants.getExtString( "iscsi.hba.diagnostics.logs.destcache.title.prefix" ) ).append( HBA_name )
            .toString() );

        // Disposing on close, together with windowClosing, ensures the active flag is cleared when
        // the title-bar close is used.
        this.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );

        this.pack();
        this.getContentPane().add( m_basePanel );
        this.setSize( HORIZONTAL_SIZE, VERTICAL_SIZE );
        this.setLocationRelativeTo( m_parentFrame );
        this.addWindowListener( this );
        this.setVisible( true );
    }

    /**
     * Sets up the column widths
     */
    private void setupColumnWidths()
    {
        TableColumnModel tcm = m_DestCacheTable.getColumnModel();
        TableColumn column = tcm.getColumn( LAST_UPDATE_TIME_COL ); // last update time col
        column.setPreferredWidth( LAST_UPDATE_TIME_WIDTH );
        column.setWidth( LAST_UPDATE_TIME_WIDTH );
        column.setMinWidth( COLUMN_MIN_WIDTH );

        column = tcm.getColumn( DESTINATION_IP_COL ); // destination IP col
        column.setPreferredWidth( DESTINATION_IP_WIDTH );
        column.setWidth( DESTINATION_IP_WIDTH );
        column.setMinWidth( COLUMN_MIN_WIDTH );

        column = tcm.getColumn( NEXT_HOP_IP_COL ); // Next Hop IP col
        column.setPreferredWidth( NEXT_HOP_IP_WIDTH );
        column.setWidth( NEXT_HOP_IP_WIDTH );
        column.setMinWidth( COLUMN_MIN_WIDTH );

        column = tcm.getColumn( PATH_MTU_COL ); // Path MTU col
        column.setPreferredWidth( PATH_MTU_WIDTH );
        column.setWidth( PATH_MTU_WIDTH );
        column.setMinWidth( COLUMN_MIN_WIDTH );

        column = tcm.getColumn( FLAGS_COL ); // Flags col
        column.setPreferredWidth( FLAGS_WIDTH );
        column.setWidth( FLAGS_WIDTH );
        column.setMinWidth( COLUMN_MIN_WIDTH );
    }

    /**
     * Sets up the cell and header renderers for the table
     */
    private void setupRenderers()
    {
        // set the header renderers
        MultiLineHeaderRenderer header = new MultiLineHeaderRenderer();

        // set the cell renderers
        DefaultTableCellRenderer numberRenderer = new DefaultTableCellRenderer();
        DefaultTableCellRenderer stringRenderer = new DefaultTableCellRenderer();

        // Both renderers center their text; only the Path MTU column uses numberRenderer.
        numberRenderer.setHorizontalTextPosition( SwingConstants.CENTER );
        numberRenderer.setHorizontalAlignment( SwingConstants.CENTER );

        stringRenderer.setHorizontalTextPosition( SwingConstants.CENTER );
        stringRenderer.setHorizontalAlignment( SwingConstants.CENTER );

        // set the background color to the default background
        numberRenderer.setBackground( UIManager.getColor( "control" ) );
        stringRenderer.setBackground( UIManager.getColor( "control" ) );

        TableColumnModel model = m_DestCacheTable.getColumnModel();

        // set the renderers for last update time col
        TableColumn column = model.getColumn( LAST_UPDATE_TIME_COL );
        column.setCellRenderer( stringRenderer );
        column.setHeaderRenderer( header );

        // set the renderers for the destination IP col
        column = model.getColumn( DESTINATION_IP_COL );
        column.setCellRenderer( stringRenderer );
        column.setHeaderRenderer( header );

        // set the renderers for the Next Hop IP col
        column = model.getColumn( NEXT_HOP_IP_COL );
        column.setCellRenderer( stringRenderer );
        column.setHeaderRenderer( header );

        // set the renderers for the Path MTU col
        column = model.getColumn( PATH_MTU_COL );
        column.setCellRenderer( numberRenderer );
        column.setHeaderRenderer( header );

        // set the renderers for the Flags col
        column = model.getColumn( FLAGS_COL );
        column.setCellRenderer( stringRenderer );
        column.setHeaderRenderer( header );
    }

    /**
     * Queues an operation that requests the destination cache of the HBA from its host
     */
    private void requestErrorLogInfo()
    {
        // The operation is queued on the host that owns this HBA; the reply comes back through
        // operationComplete.
        FullHost rhost = IscsiTreeControl.instance().getFullHost( m_HBA );

        GetDestinationCacheOperation op = new GetDestinationCacheOperation(
        		m_HBA.getInstanceNumber(), rhost, m_HBA );

        // One listener is added per request and removed again when that request completes, so
        // repeated refreshes do not pile up listeners.
        op.addListener( this );

        IscsiTreeControl.instance().addOperation( op, rhost );
    }

    /**
     * Processes the actions for this window
     */
    public void actionPerformed( ActionEvent e )
    {
        Object src = e.getSource();

        setAction( src );
    }

    /**
     * Does the actual processings for the actions
     */
    private void setAction( Object obj )
    {
        if( obj == m_refreshButton )
        {
            // A refresh queues a new operation even while an earlier one is still pending; each
            // reply is handled on its own.
            requestErrorLogInfo();
        }
        else if( obj == m_closeButton )
        {
            // The active flag is cleared before the dialog is disposed.
            m_HBA.setDestinationCacheActive( false );
            this.dispose();
        }
    }

    /**
     * Handles the result of a destination cache request. On the first success the window is
     * created, later successes reload the table; failures are reported to the user.
     */
    public void operationComplete( OperationEvent e )
    {
        Object src = e.getSource();

        // Only exact GetDestinationCacheOperation events are handled; subclasses and other
        // operations are ignored.
        if( src.getClass() == GetDestinationCacheOperation.class )
        {
            GetDestinationCacheOperation op = (GetDestinationCacheOperation) src;
            op.removeListener( this );

            // A status of 0 means success; any other value is treated as a failure.
            if( op.getStatus() == 0 )
            {
                // The table model is null until the first success builds the window, so the reload
                // branch below is reached only after that.
                if( m_initialDataRequest == true )
                {
                    m_initialDataRequest = false;
                    createDestinationCacheDialog();
                }
                else
                {
                    // setDataVector replaces the column set as well as the rows. The renderers and
                    // widths are therefore applied again afterwards.
                    m_DestCacheModel.setDataVector( m_HBA.getDestinationCache().getDestinationCacheEntries(),
                        DESTINATION_CACHE_TABLE_HEADINGS );
                    setupRenderers();
                    setupColumnWidths();
                }
            }
            else
            {
                // If the first request fails, no window has been built, so the flag is cleared
                // here. A failed later refresh leaves the open window and its flag as they are.
                if( m_initialDataRequest == true )
                {
                    m_HBA.setDestinationCacheActive( false );
                }
                // tell the user that the refresh failed
                IscsiTreeControl.instance().showMessageDialogWithSyncLater(
                		IscsiTreeControl.instance().getMainWindow(), iSCSIConstants.getExtString(
                        "iscsi.hba.diagnostics.logs.destcache.refresh.error.message" ),
                    iSCSIConstants.getExtString( "iscsi.hba.diagnostics.logs.destcache.refresh.error.title" ),
                    JOptionPane.ERROR_MESSAGE );
            }

            // clean up this operation
            op = null;
        }
    }

    public void operationStarted( OperationEvent e )
    {
        // not used
    }

    public void operationUpdate( OperationEvent e )
    {
        // not used
    }

    /**
     * Marks the destination cache of the HBA as no longer displayed.
     */
    public void windowClosing( WindowEvent e )
    {
        // This runs for the title-bar close, which the Close button path does not go through.
        m_HBA.setDestinationCacheActive( false );
    }

    public void windowClosed( WindowEvent e )
    {
    }

    public void windowOpened( WindowEvent e )
    {
    }

    public void windowIconified( WindowEvent e )
    {
    }

    public void windowDeiconified( WindowEvent e )
    {
    }

    public void windowDeactivated( WindowEvent e )
    {
    }

    public void windowActivated( WindowEvent e )
    {
    }
}

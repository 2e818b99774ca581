/*
 * Shows a non-modal dialog that lists an HBA's prefix list entries, fetched by queuing a
 * GetPrefixListOperation through the IscsiTreeControl singleton. The constructor marks the HBA's
 * prefix list active and sends the first request. The dialog itself is only built when that
 * request reports success in operationComplete. Later successes, started by the refresh button,
 * replace the table data in place. The active flag is cleared on a failed first request, on the
 * close button and on window closing.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.ops.GetPrefixListOperation;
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
 * Listens for operation results through OperationListener, and handles its own buttons and window
 * events through ActionListener and WindowListener.
 */
public class PrefixListDialog
    extends JDialog
    implements OperationListener, ActionListener, WindowListener
{
    private ScrollingTable m_PrefixListTable = null;
    
    private DefaultTableModelNonEditable m_PrefixListModel = null;
    
    private HBA m_HBA = null;
    
    /**
     * True until the first successful request. operationComplete uses it to choose between
     * building the dialog and refreshing its table, and to decide whether a failure must clear the
     * HBA's active flag.
     */
    private boolean m_initialDataRequest = true;
    
    private Frame m_parentFrame;
    
    private JPanel m_basePanel;
    
    private JButton m_refreshButton;
    private JButton m_closeButton;
    
    // The following defines the Prefix List table headings.
    
    private static final String[] Prefix_TABLE_HEADINGS = 
    {
      // Time stamp.
      iSCSIConstants.getExtString ("iscsi.hba.diagnostics.logs.prefixlist.heading.0"), 
      
      // Prefix.
      iSCSIConstants.getExtString ("iscsi.hba.diagnostics.logs.prefixlist.heading.1"), 
      
      // Length of the prefix.
      iSCSIConstants.getExtString ("iscsi.hba.diagnostics.logs.prefixlist.heading.2"), 
      
      // Preferred lifetime.
      iSCSIConstants.getExtString ("iscsi.hba.diagnostics.logs.prefixlist.heading.3"), 
      
      // Valid lifetime.
      iSCSIConstants.getExtString ("iscsi.hba.diagnostics.logs.prefixlist.heading.4"), 
      
      // Flags.
      iSCSIConstants.getExtString ("iscsi.hba.diagnostics.logs.prefixlist.heading.5") 
    };
    
    // The following are constants for the Prefix List table columns and their widths.
    
    private static final int TIME_STAMP_COL             = 0;
    private static final int PREFIX_COL                 = 1;
    private static final int PREFIX_LENGTH_COL          = 2;
    private static final int PREFIX_PREFERRED_LIFETIME_COL = 3;
    private static final int PREFIX_VALID_LIFETIME_COL  = 4;
    private static final int FLAGS_COL                  = 5;
    
    /**
     * Pixel widths for the columns. The six widths total 140+140+70+90+70+70 = 580, which fits
     * inside the 700-pixel dialog width given by HORIZONTAL_SIZE.
     */
    public static final int TIME_STAMP_WIDTH                = 140;
    public static final int PREFIX_WIDTH                    = 140;
    public static final int PREFIX_LENGTH_WIDTH             = 70;
    public static final int PREFIX_PREFERRED_LIFETIME_WIDTH = 90;
    public static final int PREFIX_VALID_LIFETIME_WIDTH     = 70;
    public static final int FLAGS_WIDTH                     = 70;
    public static final int COLUMN_MIN_WIDTH                = 20;
    
    private static final int HORIZONTAL_SIZE = 700;
    private static final int VERTICAL_SIZE = 200;
    
    /**
     * Constructs the Prefix List dialog and requests the prefix list.
     * The dialog is shown once the first request completes.
     */
    
    public PrefixListDialog ( Frame frame, HBA hba )
    {
        // Passing false makes the dialog non-modal, so the setVisible call in
        // createPrefixListDialog returns instead of blocking the operationComplete callback that
        // reaches it.
        super ( frame, false );
        
        m_HBA = hba;
        m_parentFrame = frame;
        
        // Set before the request is queued. If the first request fails, operationComplete clears
        // it again, because no window exists yet to do so.
        hba.setPrefixListActive( true );
        
        requestPrefixList ();
    }
    
    /**
     * This method creates the Prefix List dialog. It is here the Prefix List
     * is provided to the table and is then displayed.
     */
    
    private void createPrefixListDialog ()
    {
      // Create panel to build the Prefix List dialog.
      
      m_basePanel = new JPanel ( new BorderLayout () );
      m_basePanel.setBorder ( new EmptyBorder ( 10, 10, 10, 10 ) );
      
      // Reads the rows from the HBA's prefix list as it stands now, after the first request has
      // reported success.
      m_PrefixListModel = new DefaultTableModelNonEditable ( m_HBA.getPrefixList ().getPrefixListEntries (), Prefix_TABLE_HEADINGS );
      m_PrefixListTable = new ScrollingTable ( m_PrefixListModel );
        
      // Renderers and widths are set on the table's columns, so the table must exist first. Both
      // methods index the six columns created from Prefix_TABLE_HEADINGS.
      setupRenderers();
      setupColumnWidths();
      JScrollPane pane = new JScrollPane ( m_PrefixListTable );
      
      m_basePanel.add ( pane, BorderLayout.CENTER );
      
      JPanel buttonPanel = new JPanel ();
      
      m_refreshButton = new JButton ( iSCSIConstants.getExtString ("iscsi.hba.diagnostics.logs.prefixlist.button.refresh") );
      
      buttonPanel.add ( m_refreshButton );
      m_refreshButton.addActionListener( this );
      
      m_closeButton = new JButton (iSCSIConstants.getExtString ("iscsi.hba.diagnostics.logs.prefixlist.button.close") );
      
      buttonPanel.add ( m_closeButton );
      m_closeButton.addActionListener( this );
      
      m_basePanel.add ( pane, BorderLayout.CENTER );
      m_basePanel.add ( buttonPanel, BorderLayout.SOUTH );
      
      // The title uses the HBA alias, and falls back to the iSCSI name when the alias is null or
      // empty.
      String HBA_name = m_HBA.getNodeInfo().getAlias();
      if ( HBA_name == null || HBA_name.length() <= 0 )
          HBA_name = m_HBA.getNodeInfo().getiSCSIName();
      
      setTitle ( new StringBuffer()
          .append( iSCSIConstants.getExtString ("iscsi.hba.diagnostics.logs.prefixlist.title.prefix") )
          .append( HBA_name ).toString() );
      // Closing from the window frame disposes the dialog. windowClosing clears the HBA's active
      // flag on that path, while the close button clears it in setAction.
      setDefaultCloseOperation ( WindowConstants.DISPOSE_ON_CLOSE );
      
      this.pack();
      this.getContentPane().add(m_basePanel);

      // Sets a fixed 700 by 200 size after pack, so the final size does not depend on the packed
      // preferred size.
      setSize ( HORIZONTAL_SIZE, VERTICAL_SIZE );
      setLocationRelativeTo ( m_parentFrame );
        
      // Registered only here, so window events reach this object only once the dialog has been
      // built from a successful first request.
      this.addWindowListener( this );
      this.setVisible( true );
    }

    /**
     * Gives each column its default width as both preferred and current width, with a 20-pixel
     * minimum so a column can be shrunk but not collapsed.
     */
    private void setupColumnWidths()
    {
        TableColumnModel tcm = m_PrefixListTable.getColumnModel();
         
         TableColumn column = tcm.getColumn(TIME_STAMP_COL);
            column.setPreferredWidth(TIME_STAMP_WIDTH);
            column.setWidth(TIME_STAMP_WIDTH);
            column.setMinWidth(COLUMN_MIN_WIDTH);
            
          column = tcm.getColumn(PREFIX_COL);
            column.setPreferredWidth(PREFIX_WIDTH);
            column.setWidth(PREFIX_WIDTH);
            column.setMinWidth(COLUMN_MIN_WIDTH);
            
          column = tcm.getColumn(PREFIX_LENGTH_COL);
            column.setPreferredWidth(PREFIX_LENGTH_WIDTH);
            column.setWidth(PREFIX_LENGTH_WIDTH);
            column.setMinWidth(COLUMN_MIN_WIDTH);
            
          column = tcm.getColumn(PREFIX_PREFERRED_LIFETIME_COL);
            column.setPreferredWidth(PREFIX_PREFERRED_LIFETIME_WIDTH);
            column.setWidth(PREFIX_PREFERRED_LIFETIME_WIDTH);
            column.setMinWidth(COLUMN_MIN_WIDTH);
            
          column = tcm.getColumn(PREFIX_VALID_LIFETIME_COL);
            column.setPreferredWidth(PREFIX_VALID_LIFETIME_WIDTH);
            column.setWidth(PREFIX_VALID_LIFETIME_WIDTH);
            column.setMinWidth(COLUMN_MIN_WIDTH);
            
          column = tcm.getColumn(FLAGS_COL);
            column.setPreferredWidth(FLAGS_WIDTH);
            column.setWidth(FLAGS_WIDTH);
            column.setMinWidth(COLUMN_MIN_WIDTH);
    }
    
    /**
     * Puts one shared multi-line header renderer on every column. The first three columns share
     * one cell renderer and the last three share another; both are set up the same way, with
     * centered text.
     */
    private void setupRenderers ()
    {
      MultiLineHeaderRenderer header = new MultiLineHeaderRenderer ();
      DefaultTableCellRenderer numberRenderer = new DefaultTableCellRenderer ();
      DefaultTableCellRenderer stringRenderer = new DefaultTableCellRenderer ();
      
      numberRenderer.setHorizontalTextPosition ( SwingConstants.CENTER );
      numberRenderer.setHorizontalAlignment ( SwingConstants.CENTER );
      
      stringRenderer.setHorizontalTextPosition ( SwingConstants.CENTER );
      stringRenderer.setHorizontalAlignment ( SwingConstants.CENTER );

      // UIManager's "control" color is the look and feel's panel color, so unselected cells take
      // that color instead of the table's own background.
      numberRenderer.setBackground ( UIManager.getColor ( "control" ) );
      stringRenderer.setBackground ( UIManager.getColor ( "control" ) );
        
      TableColumnModel model = m_PrefixListTable.getColumnModel ();
      
      TableColumn column = model.getColumn ( TIME_STAMP_COL );
      column.setCellRenderer ( numberRenderer );
      column.setHeaderRenderer ( header );
      
      column = model.getColumn ( PREFIX_COL );
      column.setCellRenderer ( numberRenderer );
      column.setHeaderRenderer ( header );
      
      column = model.getColumn ( PREFIX_LENGTH_COL );
      column.setCellRenderer ( numberRenderer );
      column.setHeaderRenderer ( header );
      
      column = model.getColumn ( PREFIX_PREFERRED_LIFETIME_COL );
      column.setCellRenderer ( stringRenderer );
      column.setHeaderRenderer ( header );
      
      column = model.getColumn ( PREFIX_VALID_LIFETIME_COL );
      column.setCellRenderer ( stringRenderer );
      column.setHeaderRenderer ( header );
      
      column = model.getColumn ( FLAGS_COL );
      column.setCellRenderer ( stringRenderer );
      column.setHeaderRenderer ( header );
    }
    
    /**
     * Each call queues a new operation with this dialog registered as its listener. The result
     * arrives later through operationComplete. Pressing refresh while a request is pending queues
     * a second one.
     */
    private void requestPrefixList()
    {
        FullHost rhost = IscsiTreeControl.instance().getFullHost(m_HBA);

        GetPrefixListOperation op = new GetPrefixListOperation(m_HBA.getInstanceNumber(), rhost, m_HBA);
        op.addListener(this);

        IscsiTreeControl.instance().addOperation(op, rhost);
    }
     
    /**
     * This processes the events generated by the refresh button and the close button.
     */
    
    public void actionPerformed ( ActionEvent e )
    {
        Object src = e.getSource();
        
        setAction( src );
    }
    
    /**
     * Refresh only queues a request and leaves the table unchanged until operationComplete. Close
     * clears the HBA's active flag before disposing, because dispose does not fire windowClosing.
     */
    private void setAction( Object src )
    {
      if ( src == m_refreshButton )
        {
          requestPrefixList ();
        }
      else if ( src == m_closeButton )
        {
         m_HBA.setPrefixListActive( false );
         this.dispose();
        }
    }

    public void operationComplete(OperationEvent e)
    {
        Object obj = e.getSource();

        // Compares the exact class, so events whose source is a subclass of GetPrefixListOperation
        // are ignored here.
        if (obj.getClass() == GetPrefixListOperation.class)
        {
            GetPrefixListOperation op = (GetPrefixListOperation) obj;

            // Removing the listener drops the operation's reference to this dialog, which
            // registered itself in requestPrefixList.
            op.removeListener(this);

            // A status of 0 means the operation succeeded.
            if ( op.getStatus() == 0 )
            {
                // The first success builds and shows the dialog. Later successes come from the
                // refresh button and update the existing table.
                if ( m_initialDataRequest )
                {
                    m_initialDataRequest = false;
                    createPrefixListDialog();
                }
                else
                {
                  // Replaces both rows and headings. Renderers and widths are stored on the
                  // table's column objects, so they are applied again right after the model
                  // changes.
                  m_PrefixListModel.setDataVector( m_HBA.getPrefixList().getPrefixListEntries(), Prefix_TABLE_HEADINGS );
                  setupRenderers();
                  setupColumnWidths();
                }
            }
            else
            {
                // After a failed first request no dialog is ever shown, so the active flag set in
                // the constructor is cleared here. A failed refresh leaves the open dialog and its
                // flag as they are.
                if ( m_initialDataRequest )
                    m_HBA.setPrefixListActive( false );
                
                // The error box is parented to the main window, which exists even when a failed
                // first request has left this dialog unbuilt.
                IscsiTreeControl.instance().showMessageDialogWithSyncLater(
                    IscsiTreeControl.instance().getMainWindow(),
                    iSCSIConstants.getExtString 
                        ( "iscsi.hba.diagnostics.logs.prefixlist.refresh.error.message" ), 
                        iSCSIConstants.getExtString 
                        ( "iscsi.hba.diagnostics.logs.prefixlist.refresh.error.title" ),
                    JOptionPane.ERROR_MESSAGE );
            }

            // Make the operation object garbage.
            op = null;
        }
    }

    /**
     * Only completion is handled; start and progress events are ignored.
     */
    public void operationStarted(OperationEvent e)
    {
    }

    public void operationUpdate(OperationEvent e)
    {
    }

    /**
     * Runs when the user closes the window from its frame. The close button path clears the flag
     * in setAction instead.
     */
    public void windowClosing(WindowEvent e)
    {
        m_HBA.setPrefixListActive( false );
    }

    public void windowClosed(WindowEvent e)
    {
        
    }

    public void windowOpened(WindowEvent e)
    {
        
    }

    public void windowIconified(WindowEvent e)
    {
        
    }

    public void windowDeiconified(WindowEvent e)
    {
        
    }

    public void windowDeactivated(WindowEvent e)
    {
        
    }

    public void windowActivated(WindowEvent e)
    {
        
    }
}

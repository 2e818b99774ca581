package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.ops.GetARPLogOperation;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Non-modal window showing an HBA's ARP log. It is built and shown only after the first successful
 * fetch. Later fetches refresh the same table.
 */
public class ARPLogDialog extends JDialog implements OperationListener, ActionListener, WindowListener
{
		private ScrollingTable			m_ARPLogTable = null;
		private DefaultTableModelNonEditable	m_ARPLogModel = null;

		private HBA	m_HBA = null;
		
		/**
		 * Stays true until the first successful result arrives, so only that result builds the
		 * window.
		 */
		private boolean m_initialDataRequest = true;
		
    private Frame				m_parentFrame;

		private JPanel				m_basePanel;
		private JButton				m_refreshButton;
		private JButton				m_closeButton;
				
		private static final String[] ARP_LOG_TABLE_HEADINGS =
				{
					iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.arp.heading.0"),	// IP Address
					iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.arp.heading.1")
				};

		/**
		 * These indices must match the order of ARP_LOG_TABLE_HEADINGS.
		 */
		private static final int IP_ADDR_COL = 0;
		private static final int MAC_ADDR_COL = 1;
				
		
		public static final int IP_ADDR_WIDTH = 75;				// column width in pixels
		public static final int MAC_ADDR_WIDTH = 105;			// column width in pixels
		
		public static final int TIME_IN_WIDTH = 25;				// column width in pixels
			
		/**
		 * Floor for manual resizing, so neither column can be dragged below 20 pixels.
		 */
		public static final int COLUMN_MIN_WIDTH = 20;		// column width in pixels

				
		/**
		 * These fixed sizes replace whatever size pack() computes.
		 */
		private static final int HORIZONTAL_SIZE = 345;
		private static final int VERTICAL_SIZE = 220;	

				
		/*
		 *	Constructor
		 *	params: parent frame, HBA
		 */
    public ARPLogDialog( Frame parentFrame, HBA hBA )
		{
      // Non-modal, so the rest of the UI stays usable while the log is open.
      super( parentFrame, false /*don't make modal*/ );

			m_HBA = hBA;
			m_parentFrame = parentFrame;
			
			// mark the log as active before the dialog is opened
			hBA.setARPLogActive(true);
			
			// Only queues the fetch. The window appears later, from operationComplete, and only if
			// the fetch succeeds.
			requestARPLogInfo();
    }

		
		/*
     *  create the main log dialog
     *  params: none
     *  returns: none
     */
    private void createARPLogDialog( )
		{
      m_basePanel = new JPanel( new BorderLayout() );
      m_basePanel.setBorder( new EmptyBorder( 10, 10, 10, 10 ) );

			// create the table and set up the scroll pane
			m_ARPLogModel = new DefaultTableModelNonEditable( m_HBA.getARPLog().getARPLogEntries(), ARP_LOG_TABLE_HEADINGS );
			m_ARPLogTable = new ScrollingTable( m_ARPLogModel );

			// Renderers and widths need the table's column model, so they must follow the table's
			// creation.
			setupRenderers();
			
			setupColumnWidths();
			
			JScrollPane pane = new JScrollPane( m_ARPLogTable );
			m_basePanel.add( pane, BorderLayout.CENTER );

			// create panel for the buttons
			JPanel buttonPanel = new JPanel();

			// add the refresh button
			m_refreshButton = new JButton( iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.arp.button.refresh") );
			buttonPanel.add( m_refreshButton );
			m_refreshButton.addActionListener( this );

			// add the close button
			m_closeButton = new JButton( iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.arp.button.close") );
			buttonPanel.add( m_closeButton );
			m_closeButton.addActionListener( this );

			// pull everything into the base panel
 			m_basePanel.add( pane, BorderLayout.CENTER );
 			m_basePanel.add( buttonPanel, BorderLayout.SOUTH );
				
			// set the dialog title based on the HBA
			String HBA_name = m_HBA.getNodeInfo().getAlias();
			// An alias that is null or empty falls back to the iSCSI name.
			if( (HBA_name == null) || (HBA_name.length() <= 0) )
			{
			  HBA_name = m_HBA.getNodeInfo().getiSCSIName();
			}
			setTitle( iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.arp.title.prefix") + HBA_name );

			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			
			/*
			 *	Finish the creation
			 */
			
      // pack before the base panel is added
      pack();
      // Content is added after pack(), so the explicit setSize below decides the window size.
      getContentPane().add( m_basePanel );
			
			// set size and location
			setSize( HORIZONTAL_SIZE, VERTICAL_SIZE );
			// Placed after setSize so centering uses the final 345x220 size.
			setLocationRelativeTo( m_parentFrame );

      // prepare event handling
      addWindowListener( this );
			
			// finally, let's use this thing!
      show();
    }

		/**
		*  Setup column widths
		*/
		private void setupColumnWidths()
		{
			// set up the column widths
			TableColumnModel tcm = m_ARPLogTable.getColumnModel();
			TableColumn column;

			column = tcm.getColumn(IP_ADDR_COL);
			column.setPreferredWidth(IP_ADDR_WIDTH);
			column.setWidth(IP_ADDR_WIDTH);
			column.setMinWidth(COLUMN_MIN_WIDTH);
		
			column = tcm.getColumn(MAC_ADDR_COL);
			column.setPreferredWidth(MAC_ADDR_WIDTH);
			column.setWidth(MAC_ADDR_WIDTH);
			column.setMinWidth(COLUMN_MIN_WIDTH);
		}
		
		/*
		 *	Setup table cell and cell header renderer
		 */
		private void setupRenderers()
		{
			MultiLineHeaderRenderer		tableHeaderRenderer = new MultiLineHeaderRenderer();
			DefaultTableCellRenderer	cellNumberRenderer = new DefaultTableCellRenderer();
			DefaultTableCellRenderer	cellStringRenderer = new DefaultTableCellRenderer();

			// first we build the renderers - one for numbers and one for strings
			//
			//	Numbers are right aligned
			cellNumberRenderer.setHorizontalTextPosition(SwingConstants.RIGHT);
			cellNumberRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
			cellNumberRenderer.setBackground(UIManager.getColor("control"));

			//	Strings are left aligned
			cellStringRenderer.setBackground(UIManager.getColor("control"));

			TableColumnModel tcm = m_ARPLogTable.getColumnModel();
			TableColumn		 column;

			//	IP ADDR is a plain string
			column = tcm.getColumn( IP_ADDR_COL );
			column.setCellRenderer( cellStringRenderer );
			column.setHeaderRenderer( tableHeaderRenderer );

			//	MAC ADDR is a plain string
			column = tcm.getColumn( MAC_ADDR_COL );
			column.setCellRenderer( cellStringRenderer );
			column.setHeaderRenderer( tableHeaderRenderer );
		}
	
		/*
		 *	Refresh data for this HBA
		 */
		private void requestARPLogInfo()
		{
			// The fetch runs through the tree control's queue for this host. Its result comes back
			// through operationComplete.
			FullHost rhost = IscsiTreeControl.instance().getFullHost( m_HBA );
			GetARPLogOperation op_get_ARP_log = new GetARPLogOperation( m_HBA.getInstanceNumber(), rhost, m_HBA );
			// The listener is registered before queueing, so a fast completion is not missed.
			op_get_ARP_log.addListener( this );
			IscsiTreeControl.instance().addOperation( op_get_ARP_log, rhost );
		}

		// the following functions are not currently needed or used:
		
    public void operationStarted( OperationEvent e )
    {
    }

    public void operationUpdate( OperationEvent e )
    {
    }

    // process button presses and commands
    public void actionPerformed( ActionEvent e )
    {
			Object source = e.getSource();
			setAction(source);
    }

    private void setAction( Object source )
    {
			if( source == m_refreshButton )
			{
				requestARPLogInfo();
			}
			else if( source == m_closeButton )
			{
				// The button path never fires windowClosing, so the active flag is cleared here
				// too.
				m_HBA.setARPLogActive(false);	// mark the log as no longer active
				dispose();
			}
    }

		public void operationComplete( OperationEvent e )
		{
			Object source = e.getSource();
			// Exact class match, so subclasses of GetARPLogOperation are ignored.
			if (source.getClass() == GetARPLogOperation.class)
			{
				GetARPLogOperation op = (GetARPLogOperation)source;
				// Each operation reports once. A refresh creates a new operation and registers
				// again.
				op.removeListener(this);
				
				// Only status 0 updates the table. Any other status shows an error and keeps the
				// old rows.
				if (op.getStatus() == 0)
				{
					if (m_initialDataRequest)
					{
						m_initialDataRequest = false;
						
						// display table for the first time as we have data
						createARPLogDialog();
					}
					else
					{
						// update model and format
						m_ARPLogModel.setDataVector( m_HBA.getARPLog().getARPLogEntries(), ARP_LOG_TABLE_HEADINGS );
						// Replacing the data vector can rebuild the table's columns, so renderers
						// and widths are applied again.
						setupRenderers();
						setupColumnWidths();
					}
				}
				else
				{
					// No window was built after a failed first fetch, so the log is no longer active.
					if (m_initialDataRequest)
					{
						m_HBA.setARPLogActive(false);
					}
					// The main window is the parent because this dialog may not exist yet after a
					// failed first fetch.
					IscsiTreeControl.instance().showMessageDialogWithSyncLater(
							IscsiTreeControl.instance().getMainWindow(),
							iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.arp.refresh.error.message"),
							iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.arp.refresh.error.title"),
							0);
				}
				
				// destroy local reference
				op = null; 
			}
		}

    public void windowClosing( WindowEvent e ) 
		{ 
			// Close through the window frame. DISPOSE_ON_CLOSE then disposes the dialog.
			m_HBA.setARPLogActive(false);	// mark the log as no longer active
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

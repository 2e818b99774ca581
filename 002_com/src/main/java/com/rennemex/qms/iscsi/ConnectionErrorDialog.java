/*
 * Shows a non-modal dialog that lists an HBA's connection error log in an eight-column table, and
 * builds it only after the first fetch of the log succeeds. The constructor marks the HBA's log
 * active and queues a GetConnectErrorLogOperation, with this object as its listener.
 * operationComplete then either builds the window, on the first success, or reloads the table
 * model from the HBA's log on later refreshes. Refresh queues the same operation again, Export
 * passes the log to a file-export dialog, and both Close and the title-bar close mark the log
 * inactive. The m_initialDataRequest flag is the state that tells a first load from a refresh.
 */
package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.model.ConnectErrorLog;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.ops.GetConnectErrorLogOperation;
import com.rennemex.qms.iscsi.ops.OperationEvent;
import com.rennemex.qms.iscsi.ops.OperationListener;
import com.rennemex.qms.iscsi.ui.DefaultTableModelNonEditable;
import com.rennemex.qms.iscsi.ui.ExportConnErrorLogDialog;
import com.rennemex.qms.iscsi.ui.MultiLineHeaderRenderer;
import com.rennemex.qms.iscsi.ui.ScrollingTable;
import com.rennemex.ui.MainFrame;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ConnectionErrorDialog 
    extends JDialog
    implements OperationListener, ActionListener, WindowListener {
    private ScrollingTable        m_ConnectErrorTable = null;
    private DefaultTableModelNonEditable m_ConnectErrorModel = null;
    private HBA                   m_HBA = null;
    /**
     * Stays true until a fetch succeeds; operationComplete reads it to choose between building the
     * dialog and refreshing the existing model.
     */
    private boolean               m_initialDataRequest = true;

    private Frame   m_parentFrame;
    private JPanel  m_basePanel;
    private JButton m_refreshButton;
    private JButton m_closeButton;
    private JButton m_exportButton;
    
    /**
     * Preferred pixel widths for the eight table columns, applied by setupColumnWidths in column
     * order 0 to 7.
     */
    public final static int DELTA_TIME_WIDTH = 60;
    public final static int TIME_STAMP_WIDTH = 140;
    public final static int DEVICE_ID_WIDTH = 40;
    public final static int CONN_STATE_WIDTH = 70;
    public final static int ENTRY_TYPE_WIDTH = 70;
    public final static int ERROR_TYPE_WIDTH = 210;
    public final static int ERROR_DETAIL_WIDTH = 100;
    public final static int DUP_ERROR_CNT_WIDTH = 70;
    /**
     * Smallest width any column can be dragged down to.
     */
    public final static int COLUMN_MIN_WIDTH = 20;

    private final static int HORIZONTAL_SIZE = 850;
    private final static int VERTICAL_SIZE = 250;
    
    /**
     * Nothing becomes visible here; the window appears only when the queued fetch completes with
     * status 0, and a failed first fetch shows just an error message.
     */
    public ConnectionErrorDialog(Frame parentFrame, HBA hba)
    {
        // The false argument makes the dialog non-modal, so the parent frame stays usable while
        // the log is open.
        super(parentFrame, false);
        
        m_HBA = hba;
        m_parentFrame = parentFrame;
        
        // Set before the request is queued; each close path and a failed first fetch set it back
        // to false.
        hba.setConnectErrorLogActive(true);
        
        requestErrorLogInfo();
    }

    /**
     * Must run only after a successful fetch, because the table model is seeded from the HBA's
     * current log entries; renderers and widths come after the table exists because both read its
     * column model.
     */
    private void createConnectionLogDialog( )
    {
	    m_basePanel = new JPanel(new BorderLayout());
	    m_basePanel.setBorder(new EmptyBorder(10,10,10,10));

        m_ConnectErrorModel = new DefaultTableModelNonEditable(
            m_HBA.getConnectErrorLog().getConnectErrorLogEntries(), 
            ConnectErrorLog.CONNECTION_ERROR_TABLE_HEADINGS);
        
        m_ConnectErrorTable = new ScrollingTable(m_ConnectErrorModel);

        // Both helpers address columns 0 to 7 by index, so CONNECTION_ERROR_TABLE_HEADINGS must
        // supply at least eight headings or getColumn throws.
        setupRenderers();
        setupColumnWidths();

        JScrollPane pane = new JScrollPane (m_ConnectErrorTable);
        m_basePanel.add(pane, BorderLayout.CENTER);
        
        JPanel buttonPanel = new JPanel();
        
        m_refreshButton = new JButton(
            iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.button.refresh"));
        m_refreshButton.setMnemonic('R');
        buttonPanel.add(m_refreshButton);
        m_refreshButton.addActionListener(this);

        m_exportButton = new JButton(
        	iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.button.export"));
        m_exportButton.setMnemonic('E');
        buttonPanel.add(m_exportButton);
        m_exportButton.addActionListener(this);
        
        m_closeButton = new JButton(
            iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.button.close"));
        m_closeButton.setMnemonic('C');
        buttonPanel.add(m_closeButton);
        m_closeButton.addActionListener(this);
        
        m_basePanel.add(pane, BorderLayout.CENTER);
        m_basePanel.add(buttonPanel, BorderLayout.SOUTH);
        
        // The title falls back to the iSCSI name when the alias is null or empty.
        String HBA_name = m_HBA.getNodeInfo().getAlias();
        if (HBA_name == null || HBA_name.length() <= 0) {
        	HBA_name = m_HBA.getNodeInfo().getiSCSIName();
        }
        
        setTitle(new StringBuffer()
        	.append(iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.connecterror.title.prefix"))
        	.append(HBA_name)
        	.toString());
        
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        pack();
		getContentPane().add(m_basePanel);

        // Applied after pack, so the window opens at 850 by 250 whatever size pack computed.
        setSize(HORIZONTAL_SIZE, VERTICAL_SIZE);
        setLocationRelativeTo(m_parentFrame);

        // Registered so that closing from the title bar also clears the active flag, as the Close
        // button does.
        addWindowListener(this); 
        
        setVisible(true);
        
    }

    /**
     * Gives every column its preferred and current width from the constants plus the shared
     * minimum; it is applied again after each refresh, which replaces the model's data and
     * headings.
     */
    private void setupColumnWidths()
    {
    	TableColumnModel tcm = m_ConnectErrorTable.getColumnModel();
    	TableColumn tc = tcm.getColumn(0);
    	tc.setPreferredWidth(DELTA_TIME_WIDTH);
    	tc.setWidth(DELTA_TIME_WIDTH);
    	tc.setMinWidth(COLUMN_MIN_WIDTH);

    	tc = tcm.getColumn(1);
    	tc.setPreferredWidth(TIME_STAMP_WIDTH);
    	tc.setWidth(TIME_STAMP_WIDTH);
    	tc.setMinWidth(COLUMN_MIN_WIDTH);

    	tc = tcm.getColumn(2);
    	tc.setPreferredWidth(DEVICE_ID_WIDTH);
    	tc.setWidth(DEVICE_ID_WIDTH);
    	tc.setMinWidth(COLUMN_MIN_WIDTH);

    	tc = tcm.getColumn(3);
    	tc.setPreferredWidth(CONN_STATE_WIDTH);
    	tc.setWidth(CONN_STATE_WIDTH);
    	tc.setMinWidth(COLUMN_MIN_WIDTH);

    	tc = tcm.getColumn(4);
    	tc.setPreferredWidth(ENTRY_TYPE_WIDTH);
    	tc.setWidth(ENTRY_TYPE_WIDTH);
    	tc.setMinWidth(COLUMN_MIN_WIDTH);

    	tc = tcm.getColumn(5);
    	tc.setPreferredWidth(ERROR_TYPE_WIDTH);
    	tc.setWidth(ERROR_TYPE_WIDTH);
    	tc.setMinWidth(COLUMN_MIN_WIDTH);

    	tc = tcm.getColumn(6);
    	tc.setPreferredWidth(ERROR_DETAIL_WIDTH);
    	tc.setWidth(ERROR_DETAIL_WIDTH);
    	tc.setMinWidth(COLUMN_MIN_WIDTH);

    	tc = tcm.getColumn(7);
    	tc.setPreferredWidth(DUP_ERROR_CNT_WIDTH);
    	tc.setWidth(DUP_ERROR_CNT_WIDTH);
    	tc.setMinWidth(COLUMN_MIN_WIDTH);
    }
    
	/**
	 * Columns 0, 1, 2 and 7 are centred, columns 3 to 6 keep the default alignment, all cells
	 * share the "control" background colour, and one multi-line header renderer serves every
	 * column.
	 */
	private void setupRenderers()
	{
 	   MultiLineHeaderRenderer headerRenderer = new MultiLineHeaderRenderer();
	   DefaultTableCellRenderer aRenderer = new DefaultTableCellRenderer();
	   DefaultTableCellRenderer sRenderer = new DefaultTableCellRenderer();
	   
	   aRenderer.setHorizontalTextPosition(SwingConstants.CENTER); 
	   aRenderer.setHorizontalAlignment(SwingConstants.CENTER);
	   aRenderer.setBackground(UIManager.getColor("control"));
	   
	   sRenderer.setBackground(UIManager.getColor("control"));
	
	   TableColumnModel tcm = m_ConnectErrorTable.getColumnModel();

	   TableColumn tc = tcm.getColumn(0);
	   tc.setCellRenderer(aRenderer);
	   tc.setHeaderRenderer(headerRenderer);

	   tc = tcm.getColumn(1);
	   tc.setCellRenderer(aRenderer);
	   tc.setHeaderRenderer(headerRenderer);

	   tc = tcm.getColumn(2);
	   tc.setCellRenderer(aRenderer);
	   tc.setHeaderRenderer(headerRenderer);

	   tc = tcm.getColumn(3);
	   tc.setCellRenderer(sRenderer);
	   tc.setHeaderRenderer(headerRenderer);

	   tc = tcm.getColumn(4);
	   tc.setCellRenderer(sRenderer);
	   tc.setHeaderRenderer(headerRenderer);

	   tc = tcm.getColumn(5);
	   tc.setCellRenderer(sRenderer);
	   tc.setHeaderRenderer(headerRenderer);
	   
	   tc = tcm.getColumn(6);
	   tc.setCellRenderer(sRenderer);
	   tc.setHeaderRenderer(headerRenderer);

	   tc = tcm.getColumn(7);
	   tc.setCellRenderer(aRenderer);
	   tc.setHeaderRenderer(headerRenderer);
	   
	}

    /**
     * Looks up the FullHost for the HBA, builds a fetch for the HBA's instance number and queues
     * it, so the result arrives later in operationComplete; used for both the first load and
     * Refresh. Each request adds this dialog as listener, and operationComplete removes it again.
     */
    private void requestErrorLogInfo()
    {
        FullHost rhost = IscsiTreeControl.instance().getFullHost(m_HBA);
        GetConnectErrorLogOperation op =
            new GetConnectErrorLogOperation(m_HBA.getInstanceNumber(), rhost, m_HBA);
        op.addListener(this);
        IscsiTreeControl.instance().addOperation(op, rhost);
    }

    public void actionPerformed(ActionEvent e)
    {
        Object src = e.getSource();
        
        setAction(src);
    }
    
    /**
     * Dispatches on the identity of the clicked button; a source matching none of the three
     * buttons does nothing.
     */
    private void setAction(Object obj)
    {
        if (obj == m_refreshButton) {
        	requestErrorLogInfo();
        } else if (obj == m_exportButton) {
        	exportConnErrorLog();
        } else if (obj == m_closeButton) {
        	// tell the connection error log to stop updating with asynchronous data
            m_HBA.setConnectErrorLogActive(false);
            // dispose fires windowClosed, not windowClosing, so the flag has to be cleared just
            // above.
            dispose();
        }
    }

    public void operationStarted(OperationEvent e)
    {
        //	nothing to do right now
    }

    /**
     * Only completions whose source is exactly GetConnectErrorLogOperation are handled, since the
     * class is compared by equality, not instanceof.
     */
    public void operationComplete(OperationEvent e)
    {
        Object src = e.getSource();
        if (src.getClass() == GetConnectErrorLogOperation.class)
        {
            GetConnectErrorLogOperation op = (GetConnectErrorLogOperation)src;
            op.removeListener(this);
            // Status 0 counts as success; any other value leads to the error message below.
            if ( op.getStatus()==0 )
            {
            	if (m_initialDataRequest) { 
            		m_initialDataRequest = false;
            		createConnectionLogDialog();
            	} else { 
            		// Replaces rows and headings in one call, after which renderers and widths are
            		// applied again.
            		m_ConnectErrorModel.setDataVector(
            			this.m_HBA.getConnectErrorLog().getConnectErrorLogEntries(),
            			ConnectErrorLog.CONNECTION_ERROR_TABLE_HEADINGS);
					
	                setupRenderers();
					setupColumnWidths();					
                } 
			} else {
				// After a failed first fetch no window exists, so the log is marked inactive here;
				// a failed refresh leaves the open dialog and its flag as they are, and
				// m_initialDataRequest stays true.
				if (m_initialDataRequest) { 
					// tell the connection error log to stop updating with asynchronous data
		            m_HBA.setConnectErrorLogActive(false);
				}
				
				// Shown for a failed first fetch and a failed refresh alike, parented on the main
				// window.
				IscsiTreeControl.instance()
				.showMessageDialogWithSyncLater(
					IscsiTreeControl.instance().getMainWindow(),
					iSCSIConstants.getExtString(
						"iscsi.hba.diagnostics.logs.connecterror.refresh.error.message"),
					iSCSIConstants.getExtString(
						"iscsi.hba.diagnostics.logs.connecterror.refresh.error.title"),
					JOptionPane.ERROR_MESSAGE);
			}
            op = null;
        }
    }

    /**
     * Export connection error log to a file specified by the user. 
     */
    public void exportConnErrorLog() 
    {
    	String title = iSCSIConstants.getExtString(
            "iscsi.hba.export_conn_log.maindialog.title");
    	
    	// The dialog works on the HBA's current log object, so it exports whatever the last fetch
    	// loaded.
    	ExportConnErrorLogDialog export2File = 
    		new ExportConnErrorLogDialog(MainFrame.instance(), title, m_HBA.getConnectErrorLog());
    	
    	export2File.setLocationRelativeTo(MainFrame.instance());
    	
    	int result = export2File.showExportToFileDialog(); 

    	// 1 means the user cancelled the export
    	if (result == 1) {
			// Any result other than 1 gets no message here.
			IscsiTreeControl.instance().showMessageDialogWithSyncLater(
				this,
				iSCSIConstants.getMsgString(
    				"iscsi.hba.export_conn_log.msg.op_cancelled"),
    				iSCSIConstants.getMsgString(
    					"iscsi.hba.export_conn_log.title"),
    					JOptionPane.WARNING_MESSAGE);
    	}
    }    
    
    public void operationUpdate(OperationEvent e)
    {
        //  nothing to do right now
    }
    
    /**
     * Only clears the flag; the window is disposed by the DISPOSE_ON_CLOSE setting made when the
     * dialog was built.
     */
    public void windowClosing(WindowEvent e) {
        // tell the connection error log to stop updating with asynchronous data
        m_HBA.setConnectErrorLogActive(false);
    }
    
    /**
     * The other window events need no handling.
     */
    public void windowClosed(WindowEvent e) {}
    public void windowOpened(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}
    public void windowActivated(WindowEvent e) {}
}

package com.rennemex.qms.iscsi;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.ops.GetRouterTableOperation;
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
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This dialog displays a list of routers.
 */
public class RouterListDialog extends JDialog implements OperationListener, 
															ActionListener,
															WindowListener {
	
	/**
	 * The table, model, panel and buttons stay null until the first successful router table
	 * operation builds them in createRouterTableDialog.
	 */
	private ScrollingTable m_RouterListTable						= null;
	private DefaultTableModelNonEditable m_RouterListModel			= null;
	private HBA m_HBA 												= null;
	/**
	 * True until the first request succeeds. It decides whether a completed operation builds and
	 * shows the dialog or refills the existing model. A failed first request leaves it true.
	 */
	private boolean m_initialDataRequest							= true;
	private Frame m_parentFrame;
    private JPanel m_basePanel;
	private JButton m_refreshButton;
	private JButton m_closeButton;
		
	/**
	 * Heading order must match the column index constants below and the column order of
	 * getRouterListEntries().
	 */
	private static final String[] ROUTER_TABLE_HEADINGS = { iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.routerlist.heading.0"), 
															iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.routerlist.heading.1"),
															iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.routerlist.heading.2"),
															iSCSIConstants.getExtString("iscsi.hba.diagnostics.logs.routerlist.heading.3") };

	/**
	 * These are indexes into the table's column model. They must stay in step with
	 * ROUTER_TABLE_HEADINGS.
	 */
	private static final int TIME_STAMP_COL   		= 0;
	private static final int ROUTER_IP_COL 			= 1;
	private static final int ROUTER_LIFETIME_COL 	= 2;
	private static final int FLAGS_COL 				= 3;
	
	
	/**
	 * preferred column widths
	 */
	public static final int TIME_STAMP_WIDTH = 140;
	/**
	 * Preferred widths in pixels. Together the four columns want 140 + 170 + 70 + 70 = 450, inside
	 * the 600 pixel dialog.
	 */
	public static final int ROUTER_IP_WIDTH = 170;
	public static final int ROUTER_LIFETIME_WIDTH = 70;
	public static final int FLAGS_WIDTH = 70;
	/**
	 * This minimum applies to all four columns.
	 */
	public static final int COLUMN_MIN_WIDTH = 20;
	
	// dimensions of dialog
    private static final int HORIZONTAL_SIZE                = 600;
    /**
     * These sizes are applied after pack(), so they replace the packed size.
     */
    private static final int VERTICAL_SIZE                  = 200;

	
    /**
     * RouterListDialog constructor
     * 
     * @param parentFrame  referene to parent frame
     * @param hba the HBA whose router list is being diplayed
     */
    public RouterListDialog(Frame parentFrame, HBA hba) {

        // make the dialog with parent frame, and non modal
        super(parentFrame, false);

        // The dialog is not shown here. It only appears once the first operation succeeds. On
        // failure only an error message is shown.
        this.m_HBA = hba;
        m_parentFrame = parentFrame;

        // set the Router List Active flag
        hba.setRouterListActive(true);
        // The request is queued on the host. The result arrives later through operationComplete.
        requestRouterList();
    }
	
	/**
	 * this method is called when the data were successfully retrieved from the
	 * agent. It creates the router table and displays it
	 * 
	 **/
    private void createRouterTableDialog() {

        // create the base panel
        m_basePanel = new JPanel(new BorderLayout());
        m_basePanel.setBorder(new EmptyBorder(10, 10, 10, 10));

        // create model with the router list entries
        m_RouterListModel = new DefaultTableModelNonEditable(m_HBA
                .getRouterList().getRouterListEntries(), ROUTER_TABLE_HEADINGS);

        // create the router list table
        m_RouterListTable = new ScrollingTable(m_RouterListModel);

        // set renderers and column widths each time a dialog is created
        setupRenderers();
        // Both setup calls read the table's column model, so they must run after the table is
        // created.
        setupColumnWidths();

        // create a the scroll area
        JScrollPane pane = new JScrollPane(m_RouterListTable);

        m_basePanel.add(pane, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel();

        // create refresh button
        m_refreshButton = new JButton(iSCSIConstants
                .getExtString("iscsi.hba.diagnostics.logs.routerlist.button.refresh"));
        buttonPanel.add(m_refreshButton);
        m_refreshButton.addActionListener(this);

        // create close button
        m_closeButton = new JButton(iSCSIConstants
                .getExtString("iscsi.hba.diagnostics.logs.routerlist.button.close"));
        buttonPanel.add(m_closeButton);
        m_closeButton.addActionListener(this);

        // add table and buttons to dialog
        m_basePanel.add(pane, BorderLayout.CENTER);
        m_basePanel.add(buttonPanel, BorderLayout.SOUTH);

        // set the tile to be displayed in title bar
        // uses iscsi name or alias
        // alias takes precedence over iscsi name
        String HBA_name = m_HBA.getNodeInfo().getAlias();

        // if no alias, then use iscsi name
        if ((HBA_name == null) || (HBA_name.length() <= 0)) {
            // Falls back to the iSCSI name when the alias is null or empty.
            HBA_name = m_HBA.getNodeInfo().getiSCSIName();
        }

        // set the title of the dialog
        setTitle(new StringBuffer().append(iSCSIConstants
                .getExtString("iscsi.hba.diagnostics.logs.routerlist.title.prefix")).append(HBA_name)
                .toString());

        // set the dialog close operation
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // pack the dialog
        pack();

        // add content pane to dialog
        getContentPane().add(m_basePanel);

        // set the size of the dialog
        setSize(HORIZONTAL_SIZE, VERTICAL_SIZE);

        // set the dialog to be centered on frame
        setLocationRelativeTo(m_parentFrame);

        // register listener for window close event
        addWindowListener(this);

        // show dialog
        setVisible(true);

    }

	/**
	 * This method sets up the column widths for the table.
	 */
	private void setupColumnWidths() {
		
		// get the columns of the table
		TableColumnModel tcm = m_RouterListTable.getColumnModel();
				
		// setup time stamp column
		TableColumn column = tcm.getColumn(TIME_STAMP_COL);
		// The current width is set as well as the preferred one, so the column takes the new size
		// at once.
		column.setPreferredWidth(TIME_STAMP_WIDTH);
		column.setWidth(TIME_STAMP_WIDTH);
		column.setMinWidth(COLUMN_MIN_WIDTH);

		// setup router IP column
		column = tcm.getColumn(ROUTER_IP_COL);
		column.setPreferredWidth(ROUTER_IP_WIDTH);
		column.setWidth(ROUTER_IP_WIDTH);
		column.setMinWidth(COLUMN_MIN_WIDTH);
		
		// setup router lifetime column
		column = tcm.getColumn(ROUTER_LIFETIME_COL);
		column.setPreferredWidth(ROUTER_LIFETIME_WIDTH);
		column.setWidth(ROUTER_LIFETIME_WIDTH);
		column.setMinWidth(COLUMN_MIN_WIDTH);

		// setup flags column
		column = tcm.getColumn(FLAGS_COL);
		column.setPreferredWidth(FLAGS_WIDTH);
		column.setWidth(FLAGS_WIDTH);
		column.setMinWidth(COLUMN_MIN_WIDTH);
	}
	
	/**
	 * This method sets up the renderers used in the table
	 * 
	 */
	private void setupRenderers() {
		
		// A single header renderer instance serves all four columns.
		MultiLineHeaderRenderer header = new MultiLineHeaderRenderer();
		DefaultTableCellRenderer numberRenderer = new DefaultTableCellRenderer();
		DefaultTableCellRenderer stringRenderer = new DefaultTableCellRenderer();

		// Both renderers are set up identically. Time stamp and IP use numberRenderer; lifetime
		// and flags use stringRenderer.
		numberRenderer.setHorizontalTextPosition(DefaultTableCellRenderer.CENTER);
		numberRenderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
		stringRenderer.setHorizontalTextPosition(DefaultTableCellRenderer.CENTER);
		stringRenderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);

		// set the standard background color for the model
		numberRenderer.setBackground(UIManager.getColor("control"));
		// The "control" colour makes cells match the panel background rather than the usual white
		// table cells.
		stringRenderer.setBackground(UIManager.getColor("control"));

		// This also runs after every refresh. setDataVector makes the table rebuild its columns,
		// which drops the renderers and widths set earlier.
		TableColumnModel model = m_RouterListTable.getColumnModel();
		
		// setup time stamp column
		TableColumn column = model.getColumn(TIME_STAMP_COL);
		column.setCellRenderer(numberRenderer);
		column.setHeaderRenderer(header);

		// setup router IP column
		column = model.getColumn(ROUTER_IP_COL);
		column.setCellRenderer(numberRenderer);
		column.setHeaderRenderer(header);

		// setup router lifetime column
		column = model.getColumn(ROUTER_LIFETIME_COL);
		column.setCellRenderer(stringRenderer);
		column.setHeaderRenderer(header);

		// setup flags column
		column = model.getColumn(FLAGS_COL);
		column.setCellRenderer(stringRenderer);
		column.setHeaderRenderer(header);
		
		
	}
	
    /**
     * 
     * requesteRouterList
     * 
     * this method runs a GetRouterTableOperation on the Host Agent 
     * 
     */
    private void requestRouterList() {

        // build the router table operation
        FullHost rhost = IscsiTreeControl.instance().getFullHost(m_HBA);
        // The router table is addressed by the HBA instance number.
        GetRouterTableOperation op = new GetRouterTableOperation(m_HBA
                .getInstanceNumber(), rhost, m_HBA);

        // register listener for operation
        op.addListener(this);

        // issue the router table operation to the host agent
        IscsiTreeControl.instance().addOperation(op, rhost);
    }

    /**
     * overide for handling button actions
     * 
     * @param e
     *            event that caused this method to be called
     **/
    public void actionPerformed(ActionEvent e) {

        Object src = e.getSource();

        // The event source alone selects the action.
        setAction(src);
    }
    
    
    /**
     * performs the desired action
     * 
     * @param obj action to performed
     */
    private void setAction(Object obj) {
        // handle Refresh Button
        if (obj == m_refreshButton) {

            // m_initialDataRequest is already false here, so the completed refresh refills the
            // existing model instead of building a second dialog.
            requestRouterList();
        }
        // handle Close Button
        else if (obj == m_closeButton) {

            // reset the Router List Active flag and close dialog
            m_HBA.setRouterListActive(false);
            // dispose() does not fire windowClosing, so the Close button has to clear the flag
            // itself. windowClosing covers the title bar close.
            dispose();
        }
    }

	/**
	 * this method implements the OperationListener interface, and handles
	 * the results of the router table operation
	 * 
	 * @param e
	 *            event indicating completion of operation
	 * 
	 **/
    public void operationComplete(OperationEvent e) {

        Object src = e.getSource();

        // The exact class is compared, so events from subclasses are ignored.
        if (src.getClass() == GetRouterTableOperation.class) {

            GetRouterTableOperation op = (GetRouterTableOperation) src;
            // Each operation reports once. A refresh registers this listener again on its new
            // operation.
            op.removeListener(this);

            // use status to determine correct action, 0 means success
            if (op.getStatus() == 0) {

                // if this is the first instance of dialog, then create it.
                if (m_initialDataRequest) {

                    // clear the initial data request flag
                    m_initialDataRequest = false;

                    // create the dialog
                    createRouterTableDialog();

                } else {
                    // refresh requested
                    
                    // build the model
                    m_RouterListModel.setDataVector(m_HBA.getRouterList()
                            .getRouterListEntries(), ROUTER_TABLE_HEADINGS);

                    // setup the renderers for the table
                    setupRenderers();

                    // setup the table column widths
                    setupColumnWidths();
                }

            } else {

                // if this is the initial data pull, then reset the router list
                // active flag
                if (m_initialDataRequest)
                    m_HBA.setRouterListActive(false);

                // The error is parented to the main window because this dialog was never shown if
                // the first request failed. After a failed refresh the table keeps its previous
                // rows.
                IscsiTreeControl.instance()
                        .showMessageDialogWithSyncLater(
                                IscsiTreeControl.instance().getMainWindow(),
                                iSCSIConstants
                                        .getExtString("iscsi.hba.diagnostics.logs.routerlist.refresh.error.message"),
                                iSCSIConstants
                                        .getExtString("iscsi.hba.diagnostics.logs.routerlist.refresh.error.title"),
                                JOptionPane.ERROR_MESSAGE);

            }

            // release the GetRouterTableOperation operation
            op = null;
        }
    }

	/**
	 * this method is implemented to compile with the interface, and is a no-op
	 * 
	 * @param e
	 *            event indicating operation starting
	 * 
	 **/
	public void operationStarted(OperationEvent e) {
	}
	/**
	 * this method is implemented to compile with the interface, and is a no-op
	 * 
	 * @param e
	 *            event indicating operation update
	 * 
	 **/
	public void operationUpdate(OperationEvent e) {
	}

	/**
	 * this method resets the router list active flag when the window is closing
	 * 
	 * @param e
	 *            event indicating window closing
	 * 
	 **/
	public void windowClosing(WindowEvent e) {
		// reset the Router List Active flag
		m_HBA.setRouterListActive(false);
	}


	/**
	 *  These methods are implemented to compile with the interface, and are no-ops
	 */
	public void windowClosed(WindowEvent e) {}
	/**
	 * Only windowClosing does any work. The close itself is handled by DISPOSE_ON_CLOSE.
	 */
	public void windowOpened(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	public void windowDeactivated(WindowEvent e) {}
	public void windowActivated(WindowEvent e) {}
}

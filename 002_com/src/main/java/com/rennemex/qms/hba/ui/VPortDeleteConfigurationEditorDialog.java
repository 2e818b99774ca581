/*
 * Lists vPort entries, lets the user select some, and posts one asynchronous delete request (code
 * 2001) per selection to the host's COM; answers arrive later through response(). A pending count
 * guarded by a lock ties the two sides together. The Delete handler holds one extra count while it
 * posts, and each 2001 answer or failed post lowers the count. When the count reaches zero, config
 * changes are re-enabled and the dialog is disposed on the event thread. Each delete that succeeds
 * is removed from the virtual topology, and each failure shows a message box.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.ConfigurationListener;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.rpc.AlarmServer;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.RemoteHBAVSANVPort;
import com.rennemex.qms.hba.rpc.Security;
import com.rennemex.qms.hba.rpc.WWNEntry;
import com.rennemex.qms.hba.vsan.VirtualTopology;
import com.rennemex.qms.hba.vsan.vPort;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class deals with the user interface of a dialog window which allows the
 * user to delete Virtual Port.
 */
public class VPortDeleteConfigurationEditorDialog extends JDialog implements ConfigurationListener, ComResponse {

	JPanel m_MainjPanel = new JPanel();
	JPanel m_ListjPanel = new JPanel();
	JButton m_DeletejButton = new JButton();
	JButton m_CanceljButton = new JButton();
	Border m_Border;
	JPanel m_ButtonjPanel = new JPanel();
	BorderLayout m_MainBorderLayout = new BorderLayout();
	FlowLayout m_ButtonFlowLayout = new FlowLayout();
	/**
	 * Shows the strings in m_WWNListVector. The Delete handler parses each selected string to get
	 * the vPort number and WWN.
	 */
	JList m_jList = new JList();
	/**
	 * Supplies the security context and the COM that requests are posted to, and reports
	 * configuration changes back to this dialog.
	 */
	Host m_Host = null;
	/**
	 * Its adapter number is sent with every delete request, and it owns each vPort built as a
	 * request context.
	 */
	Adapter m_Adapter = null;
	Vector m_WWNListVector = new Vector();
	static boolean m_bShown = false;
    ConfigWizardUtilities utilities;
    /**
     * Each vPort whose delete succeeds is removed from this topology.
     */
    VirtualTopology m_VirtualTopology = null;
    /**
     * Delete requests posted but not yet answered, plus one while the posting loop runs. The response
     * handler decrements it, and at zero it re-enables config changes and closes the dialog.
     */
    int m_iRequests = 0;
    /** Guards m_iRequests, which both the COM thread and the event thread change. */
    private final Object m_RequestLock = new Object();


    /**
     * Constructor.
     */
    public VPortDeleteConfigurationEditorDialog( Frame frame, String title, boolean modal, VirtualTopology virtualTopology, Host host, Adapter adapter, Vector WWNListVector ) {
        super( frame, title, modal );
        m_VirtualTopology = virtualTopology;
        m_Host = host;
        m_Adapter = adapter;
        m_WWNListVector = WWNListVector;
        // Registering here means any configuration change the host reports closes the dialog
        // through configurationChanged.
        m_Host.addConfigurationListener( this );
		try
		{
			// A failure while building the UI is only printed, so the dialog is still constructed,
			// possibly without all its components.
			jbInit();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

    /**
     * m_jList GUI settings will be set here.
     */
    private void jbInit() throws Exception {
        String m_TooltipString = null;
                
        // Delete starts disabled. The selection listener enables it only while at least one entry
        // is selected.
        m_DeletejButton.setEnabled( false );

		m_jList.setModel( new PersistentConfigurationEditListModel( m_WWNListVector ) );
		m_jList.addListSelectionListener( (ListSelectionListener)new ListSelectionListener() {
			public void valueChanged( ListSelectionEvent e )
			{
				m_jList_valueChanged( e );
			}
		} );
        
        m_TooltipString = HBAConstants.getString("Select_vport_s_to");
        m_jList.setToolTipText(m_TooltipString);
		m_Border = BorderFactory.createRaisedBevelBorder();
		m_ButtonjPanel.setLayout( m_ButtonFlowLayout );
        
        m_DeletejButton.setText(HBAConstants.getString("Delete"));
		m_DeletejButton.addActionListener( new VPortDeleteConfigurationEditorDialog_m_DeletejButton_actionAdapter( this ) );
        m_CanceljButton.setText(HBAConstants.getString("Cancel"));
		m_CanceljButton.addActionListener( new VPortDeleteConfigurationEditorDialog_canceljButton_actionAdapter( this ) );
		// Routes the window close to this_windowClosing, which disposes the dialog.
		this.addWindowListener( new VPortDeleteConfigurationEditorDialog_this_windowAdapter( this ) );
		m_MainjPanel.setLayout( m_MainBorderLayout );

        m_jList.setVisibleRowCount(20);
        JScrollPane scrollPane = new JScrollPane( m_jList );
        //Add components to this panel.
        m_ListjPanel.add( scrollPane );
		m_MainjPanel.add( m_ListjPanel, "Center" );
		m_MainjPanel.add( m_ButtonjPanel, "South" );

		m_ButtonjPanel.add( m_DeletejButton );
		m_ButtonjPanel.add( m_CanceljButton );
		getContentPane().add( m_MainjPanel );
		// Sizes the dialog to the preferred size of the scroll pane and the button row.
		pack();
	}

	/**
	 * Locks all controls while deletes are in flight, so no second batch can start. requestDone or
	 * the no-post branch of the Delete handler turns them back on.
	 */
	public void enablePanel(boolean bEnable){
        m_DeletejButton.setEnabled(bEnable);
        m_CanceljButton.setEnabled(bEnable);
        m_jList.setEnabled(bEnable);
    }

    /**
     * Lowers the pending count. At zero it re-enables config changes and closes the dialog.
     */
    private void requestDone() {
        // The decrement and the test happen in one synchronized block, so the value tested is the
        // one this call produced. Example: two posts give 1+2=3, the end of the loop gives 2, the
        // first answer gives 1, and the second answer gives 0 and closes the dialog.
        synchronized( m_RequestLock ) {
            m_iRequests--;
            if( m_iRequests > 0 )
                return;
        }
        // Only the call that leaves the count at zero or below gets past the early return to
        // re-enable changes and close.
        AlarmServer aServer = AlarmServer.instance();
        // Runs on the calling thread. The panel re-enable and dispose are queued to the event thread.
        aServer.enableConfigChanges(true);
        SwingUtilities.invokeLater( new Runnable() { public void run() { enablePanel(true);
                                                         dispose(); } } );
    }

    /**
     * This method will be invoked when Delete button was pressed.
     * <p>
     * Action will be performed here.
     * 
     * @param	ActionEvent e
     * @return	void
     */
    void m_DeletejButton_actionPerformed( ActionEvent e ) {
    
        // Clears any count left from an earlier batch. An empty selection then does nothing.
        m_iRequests = 0;
        if( m_jList.getSelectedValues().length > 0 ) {

            enablePanel(false);
            AlarmServer aServer = AlarmServer.instance();
            // Config changes stay off until the count reaches zero, or until the loop ends with
            // nothing posted.
            aServer.enableConfigChanges(false);
            // One extra count is held until the loop has posted every request, so early
            // responses cannot bring it to zero.
            synchronized( m_RequestLock ) { m_iRequests = 1; }
            // Counts only requests that were handed to the COM. It decides which branch releases
            // the extra count after the loop.
            int iPosted = 0;

            Object[] strings = m_jList.getSelectedValues();
            Security security = new Security();
            // With no stored context, a new Security object is passed to a PasswordDialog before
            // any request is built, and that same object goes out with every request. Otherwise
            // the host's stored context is reused.
            if(m_Host.getSecurityContext() == null){
                PasswordDialog dlg = new PasswordDialog(m_Host,this, new StringBuffer().append(HBAConstants.getString("secure_check_title_")).append(m_Host.getHostName()).toString(), true, security);
                dlg.setLocationRelativeTo(this);
                dlg.setVisible(true);
            }else{
                security = m_Host.getSecurityContext();
            }

            // Each selected entry is handled on its own. An exception for one entry shows an error
            // and the loop goes on to the next entry.
            for( int i = 0; i < strings.length; i++ ) {
                String delims = " :";
                // Entries are split on spaces and colons. The first two tokens are skipped, the
                // third is the vPort number and the fourth is the WWN. For example, tokens a, b,
                // 3, W give vPort 3 with WWN W.
                StringTokenizer tokenizer = new StringTokenizer ((String) strings[i], delims);
                String junkString = null;
                String adapterNumberString = null;
                String adapterWWNString = null;
                int adapterNumber = 0;
                try{
                    junkString = tokenizer.nextToken (delims);
                    junkString = tokenizer.nextToken (delims);
                    adapterNumberString = tokenizer.nextToken (delims);
                    // A non-numeric third token or a short entry throws here and reaches the catch
                    // below, so nothing is posted for that entry.
                    adapterNumber = Integer.parseInt(adapterNumberString);
                    adapterWWNString = tokenizer.nextToken (delims);
                    char packedWWN[] = FibreAdapter.getPackedWWN(adapterWWNString);

                    WWNEntry entry = new WWNEntry();
                    entry.iNumber = adapterNumber;

                    Com com = null;
                    RemoteHBAVSANVPort remotePort = new RemoteHBAVSANVPort();
                    // The request names the adapter by this dialog's adapter and the vPort by the
                    // number parsed from the entry.
                    remotePort.iAdapterNumber = m_Adapter.getAdapterNumber();
                    remotePort.iVirtualPort = adapterNumber;
                    remotePort.security = security;
                    // Code 2001 is the case response() handles, and this dialog is the object that
                    // receives the answer.
                    com = new Com( this, 2001, 1, remotePort );

                    // The packed WWN fills both WWN arguments. The object only rides along as
                    // context, so response() can find the vPort to delete.
                    vPort vport = new vPort(m_Adapter,
                                                    packedWWN,
                                                    packedWWN,
                                                    adapterNumber,
                                                    0,
                                                    0,
                                                    0);
                    // Attached so the answer carries back the exact vPort to remove from the
                    // topology or to name in an error.
                    com.setContextObject(vport);
                    // Counted before posting, because the answer can arrive on the COM thread
                    // before postRequest returns, and its decrement must find this count already
                    // in place.
                    synchronized( m_RequestLock ) { m_iRequests++; }
                    try {
                        m_Host.getCOM().postRequest( com );
                    } catch( Exception postEx ) {
                        // A request that was not posted gets no response, so it is not counted.
                        synchronized( m_RequestLock ) { m_iRequests--; }
                        // Rethrown so the outer catch logs the failure and shows the error box for
                        // this entry.
                        throw postEx;
                    }
                    iPosted++;

                }catch(Exception ex){
                    // Each entry that fails is logged and reported in its own message box.
                    Trace.warn(new StringBuffer().append("Unable to delete vPort, Exception:  ").append(ex.toString()).append(".").toString());
                    JOptionPane.showMessageDialog(this, HBAConstants.getString("delete_vport_fail"), HBAConstants.getString("delete_error"), JOptionPane.ERROR_MESSAGE);
                }

                
            }
            // Releases the extra count held during the loop.
            if( iPosted > 0 ) {
                // If every answer already came back during the loop, this call takes the count to
                // zero and closes the dialog now.
                requestDone();
            }
            else {
                // Nothing was posted, so the extra count drops back to zero and the panel is
                // unlocked here. The dialog stays open for another try.
                synchronized( m_RequestLock ) { m_iRequests--; }
                aServer.enableConfigChanges(true);
                enablePanel(true);
            }
        }
	}

    /**
     * This method will be invoked when Cancel button was pressed.
     * 
     * @param	ActionEvent e
     * @return	void
     */
	void m_CanceljButton_actionPerformed( ActionEvent e ) {
        // Closes at once. Nothing here waits for requests that are still outstanding.
        dispose();
	}

	/**
	 * This method will be called when configuration was changed.
	 */
    public void configurationChanged() {
        // The list entries were built before the change and are not refreshed, so the dialog
        // simply closes.
        dispose();
    }

    /**
     * This method will be called when the window was closed.
     */
	void this_windowClosing( WindowEvent e ) {
        // Closing the window behaves like Cancel.
        dispose();
	}

    /**
     * This method will be called when List value has been changed.
     */
	void m_jList_valueChanged( ListSelectionEvent e ) {
        // Keeps Delete usable only while the selection is non-empty.
        if( m_jList.getSelectedValues().length > 0 ) {
            m_DeletejButton.setEnabled( true );
        }
        else {
            m_DeletejButton.setEnabled( false );
        }
    }


    /**
     * Handles the response to a request posted to the host's COM.
     *
     * @param       Com message
     * @return      void
     */
    public void response( Com com ) {

        // The answer needs both a zero error code and output data. Anything else takes the failure
        // branch at the end.
        if( (com.getErrorCode() == 0) && (com.getOutputObject() != null) ) {
            // Only code 2001 is posted by this dialog. Any other code is just logged.
            switch( com.getRequest() ) {

                case 2001:

                    // This is the input object built in the Delete handler. Here it is only used
                    // for the trace text.
                    RemoteHBAVSANVPort vsanStatus = (RemoteHBAVSANVPort) com.getInputObject();
                    PStatus status = (PStatus) com.getOutputObject();
                    // Final so the event-thread runnables can read it.
                    final vPort vport = (vPort)com.getContextObject();
                    
                    // A status with no value is treated as a failure without a code.
                    if(status.value != null){
                        // A status of 0 means the delete succeeded on the host.
                        if(status.value.iStatus == 0){
                            // put this on the dispatch thread
                            SwingUtilities.invokeLater( new Runnable() { public void run() { m_VirtualTopology.deletevPort(vport); // delete the vPort from the virtual topology tree
                                                            Trace.warn(new StringBuffer().append("vPort delete completed with good status for vSAN:  ").append(vsanStatus.iVirtualSAN).append(".").toString()); } } );

                            // This check runs before the decrement below, so a count of one
                            // means this is the last outstanding response.
                            boolean bLastRequest;
                            // With three requests posted and the loop's extra count already
                            // released, the third answer sees 1 here and queues the all-deleted
                            // message.
                            synchronized( m_RequestLock ) { bLastRequest = (m_iRequests <= 1); }
                            if(bLastRequest)
                                SwingUtilities.invokeLater( new Runnable() {
                                        public void run() { JOptionPane.showMessageDialog(MainFrame.instance(),
                                                      HBAConstants.getString("all_delete_vPort"),
                                                      "vPort Delete",
                                                      JOptionPane.INFORMATION_MESSAGE); } } );
                        }
                        else{

                            // Status -3 clears the stored context, so the next Delete press opens
                            // the password dialog again.
                            if(status.value.iStatus == -3){
                                // we need to re-submit password
                                m_Host.setSecurityContext(null);

                            }

                            SwingUtilities.invokeLater( new Runnable() { public void run() {
                                                                            // The -3 message is shown only if the count is
                                                                            // already zero or below when the runnable runs. Any
                                                                            // other failing status gets its own box naming the
                                                                            // vPort and the code.
                                                                            if(status.value.iStatus == -3){
                                                                                // notify user security failure not allowed.
                                                                                if(m_iRequests <= 0)
                                                                                    JOptionPane.showMessageDialog(MainFrame.instance(),
                                                                                                                  HBAConstants.getString("vport_delete_unable_to_save"),
                                                                                                                  "vPort Delete",
                                                                                                                  JOptionPane.ERROR_MESSAGE);

                                                                            }else{
                                                                                // we need to notify user.
                                                                                JOptionPane.showMessageDialog(MainFrame.instance(),
                                                                                                              new StringBuffer().append("Unable to Delete vPort:  ").append(vport.getVirtualPort()).append(".\n").append("Error:  ").append(status.value.iStatus).append(".").toString(),
                                                                                                              "vPort Delete",
                                                                                                              JOptionPane.ERROR_MESSAGE);
                                                                            }   
                                                                            // Every failing status is traced, whichever message
                                                                            // was chosen.
                                                                            Trace.warn(new StringBuffer().append("vPort delete invalid status:  ").append(status.value.iStatus).append(".").toString());
                                                                        } } );
                        }
                    }else{

                        // we need to notify user.
                        SwingUtilities.invokeLater( new Runnable() { public void run() { JOptionPane.showMessageDialog(MainFrame.instance(),
                                                                             new StringBuffer().append("Unable to Delete vPort:  ").append(vport.getVirtualPort()).append(".\n").toString(),
                                                                             "vPort Delete",
                                                                             JOptionPane.ERROR_MESSAGE);
                                                                             // Logged on the event thread together with the
                                                                             // message box.
                                                                             Trace.warn("vPort delete no value returned"); } } );
                    }

                    // Runs for every 2001 answer that reaches this point, after its UI work has
                    // been queued.
                    requestDone();

                    break;

                // An unexpected request code is only logged and does not change the pending count.
                default:

                    Trace.warn(HBAConstants.getString("Unhandled_Com"));

            }
        }
        else {
            // The two failure causes are checked separately, so an answer with both problems is
            // logged twice.
            if( com.getErrorCode() != 0 ) {
                Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest()).append(" Failed with error code:  ").append(com.getErrorCode()).append(".").toString());
            }
            
            if( com.getOutputObject() == null ) {
                Trace.warn(new StringBuffer().append("Com request ").append(com.getRequest()).append(" Failed with no data returned.").toString());
            }

            // One generic failure box is shown for each failed answer, whatever its request code.
            SwingUtilities.invokeLater( new Runnable() { public void run() { JOptionPane.showMessageDialog(MainFrame.instance(),
                                                                 HBAConstants.getString("delete_device_data_fail"),
                                                                 HBAConstants.getString("delete_error"),
                                                                 JOptionPane.ERROR_MESSAGE); } } );
            // A failed delete request is answered too, so it lowers the count.
            if( com.getRequest() == 2001 )
                requestDone();
        }
    }

}

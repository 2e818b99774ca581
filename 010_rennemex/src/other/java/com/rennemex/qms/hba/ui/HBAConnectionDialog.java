/*
 * Modal host-connection dialog that fills its combo box from the shared HostManager entries and
 * preselects the last host connected to. It registers with the HostBroadcast it is given, so each
 * discovered host rebuilds the list while keeping the text being edited; cancel unregisters it.
 * connect stores the chosen host as the last connected one, then starts a ConnectThread for it. It
 * then queues hiding of the dialog on the event thread.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.HostBroadcast;
import com.rennemex.qms.hba.HostListener;
import com.rennemex.ui.ConnectionDialog;
import com.rennemex.util.HostEntry;
import com.rennemex.util.HostManager;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Frame;

import javax.swing.SwingUtilities;

/** Connection dialog that lists the known hosts and refreshes
    the list as hosts are discovered. */
public class HBAConnectionDialog extends ConnectionDialog implements HostListener {

    private HostBroadcast m_Broadcast = null;
    private boolean m_InitialSelect = false;
    
    public HBAConnectionDialog (Frame frame, HostBroadcast broadcast) {
        super (frame, HBAConstants.getString("Connect_to_Host"), true);
        m_Broadcast = broadcast;
        m_Broadcast.addHostListener (this);
    }

    public void hostFound(String hostName) {

        HostManager hostManager = HostManager.instance();

    	// The editor text is saved before the list is rebuilt and restored afterwards, so a
    	// discovery does not wipe what the user is typing.
    	Object saveObj = getEditObj();

    	removeAllItems();

        enableComboBoxEditing (true);

        Object localObj = HBAConstants.getString("localhost");

        HostEntry[] hosts = hostManager.getEntries();
		if (hosts != null) {

            for (int i=0 ; i < hosts.length ; ++i) {
                addItem(hosts[i].getHost());
            }
            
            sort();
            
        } 
		else {
            // With no entries, the localized localhost name is the only item.
            addItem(localObj);
        }

        m_InitialSelect = true;

        String host = Utilities.getProperty (HBAConstants.LAST_CONNECTED_HOST);
        
        setSelectedItem (host);
        
        setEditObj (saveObj);
    }
    
	private void connectToHost () {
        
        String hostNameString = (String)getSelectedItem ();
        
        // The selected item is cast to String and recorded as the last connected host, so the next
        // show or hostFound preselects it.
        ConnectThread thread = new ConnectThread (hostNameString);

        Utilities.setProperty (HBAConstants.LAST_CONNECTED_HOST, hostNameString);
        
        thread.start ();
        
        // Hiding is queued on the event thread rather than done inline, letting the current event
        // finish first.
        SwingUtilities.invokeLater(new Runnable () {
                public void run () {
                    setVisible (false);
                }
            });
    }
    
    protected void connect() {
        
        Trace.traceAt (900, "in ConnectionDialog.connect ()");
        connectToHost();
        Trace.traceAt (900, "out ConnectionDialog.connect ()");
    }

	public void show() {

		HostManager hostManager = HostManager.instance ();

		removeAllItems();

        // localhost is added to the HostManager before the entries are read, so it is listed along
        // with the other hosts.
        hostManager.addEntry (HBAConstants.getString("localhost"));

        enableComboBoxEditing (true);

        HostEntry[] hosts = hostManager.getEntries ();

        if (hosts != null) {
            
            for (int i=0 ; i < hosts.length ; ++i) {
                addItem (hosts[i].getHost());
            }

            sort ();
            
        } 
        else {
            
            addItem (HBAConstants.getString("localhost"));
        }
        
		
		String host = Utilities.getProperty (HBAConstants.LAST_CONNECTED_HOST);

		setSelectedItem (host);
	
        super.show ();
	}
    
    /**
     * Empties the HostManager and re-adds only localhost, so the rebuilt list starts from that one
     * entry, which is then both selected and put in the editor.
     */
    protected void clear() {

    	HostManager hostManager = HostManager.instance();
		
        hostManager.truncate();
        
        removeAllItems();

        Object localObj = HBAConstants.getString("localhost");
        
        hostManager.addEntry(localObj.toString());

        HostEntry[] hosts = hostManager.getEntries();
        
		if (hosts != null) {

            for (int i=0 ; i < hosts.length ; ++i) {
                addItem(hosts[i].getHost());
            }

            sort ();

        } 
		else {
            addItem(localObj);
        }
        
		setEditObj(localObj);
        setSelectedItem(localObj);
    }

    /** This method will simply set the dialog to not being visible
        and remove it as a listener to the host object. */
    protected void cancel() {

        // Remove ourself as a listener.
        m_Broadcast.removeHostListener (this);

        setVisible (false);
    }


}

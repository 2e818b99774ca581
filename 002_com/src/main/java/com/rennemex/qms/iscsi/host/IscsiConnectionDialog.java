/*
 * Lets the user pick a known host and starts a connection to it. The constructor registers the
 * dialog with the host broadcast, and both hostFound and setVisible(true) rebuild the combo box
 * from iHostManager, adding the local host entry, sorting, and preselecting the last connected
 * host kept in a property. connect starts a ConnectThread for the selected name, records it as the
 * last host and hides the dialog, while cancel also unregisters the listener.
 */
package com.rennemex.qms.iscsi.host;

import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.ui.ConnectionDialog;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Frame;

public class IscsiConnectionDialog extends ConnectionDialog implements HostListener
{
	private HostBroadcast m_Broadcast = null;
	/**
	 * Taken from external strings with "localhost" as the default; added to the host manager
	 * before every rebuild of the list.
	 */
	public static final String LOCAL_HOST_STRING = iSCSIConstants.getExtString("iscsi.hostfactory.localhost", "localhost");
	public static final String TAB_DELIMS_STRING = iSCSIConstants.getExtString("iscsi.hostfactory.tab_delims");
	
	/** Constructor
	  * Requires the HostBroadcast object so the dialog can register
	  * itself to be notified of the broadcast events.
	  */
	public IscsiConnectionDialog(Frame frame, HostBroadcast broadcast)
	{
		super(frame, iSCSIConstants.getExtString("iscsi.dialog.Connect_to_Host"), true);
		
		m_Broadcast = broadcast;
		broadcast.addHostListener(this);
    }

	public void hostFound()
	{	
		iHostManager hostManager = iHostManager.instance();
		// The list is cleared first so repeated broadcast notifications do not duplicate combo
		// entries.
		removeAllItems();
		hostManager.addEntry(LOCAL_HOST_STRING);
		enableComboBoxEditing(true);
		HostEntry[] hosts = hostManager.getEntries();		
		if (hosts != null)
		{
			for (int i = 0; i < hosts.length; i++)
			{
				addItem(hosts[i].getHost());
			}
			sort(); // sort the list
		} else {
			// Fallback when the manager returns no array, so the list still offers the local host.
			addItem(LOCAL_HOST_STRING);
		}									
                
		String host = Utilities.getProperty("iscsi.last.host.connected");
		setSelectedItem(host);
	}	

	private void connectToHost()
	{
		String hostNameString = (String)getSelectedItem ();
		ConnectThread thread = new ConnectThread(this, hostNameString);
		thread.setName("ConnectThread_" + hostNameString);
		// The name is stored before the thread starts, so the next display preselects it even if
		// the connection fails.
		Utilities.setProperty("iscsi.last.host.connected", hostNameString);
		thread.start();
		setVisible(false);
	}

	/**
	*	Connection action
	*/
	protected void connect()
	{
		Trace.traceAt(Trace.LEVEL_LOW, "in ConnectionDialog.connect ()");

		connectToHost();			

		Trace.traceAt(Trace.LEVEL_LOW, "out ConnectionDialog.connect ()");

	}
	
	public void setVisible (boolean makeVisible)
	{ 
		if (makeVisible)
		{
			iHostManager hostManager = iHostManager.instance();
			removeAllItems();
			hostManager.addEntry(LOCAL_HOST_STRING);
			enableComboBoxEditing(true);
			HostEntry[] hosts = hostManager.getEntries();		
			if (hosts != null)
			{
				for (int i = 0; i < hosts.length; i++)
				{
					addItem(hosts[i].getHost());
				}
				sort(); // sort the list
			} else {
				addItem(LOCAL_HOST_STRING);
			}									
	                
			String host = Utilities.getProperty("iscsi.last.host.connected");
			setSelectedItem(host);
		}
		
		super.setVisible(makeVisible);
	}

	/**
	*	Clear action
	*/
	protected void clear ()
	{
		iHostManager hostManager = iHostManager.instance();
		// Truncating empties the manager before the local host is added back; unlike setVisible,
		// no previous selection is restored.
		hostManager.truncate();
		removeAllItems();
		hostManager.addEntry(LOCAL_HOST_STRING);
		HostEntry[] hosts = hostManager.getEntries();		
		if (hosts != null)
		{
			for (int i = 0; i < hosts.length; i++)
			{
				addItem(hosts[i].getHost());
			}
			sort(); // sort the list
		} else {
			addItem(LOCAL_HOST_STRING);
		}
	}

	/**
	*	Cancel action
	*/
	protected void cancel()
	{
		// Within this class only cancel removes the listener, so the dialog stays registered after
		// connect.
		m_Broadcast.removeHostListener(this);		
		setVisible(false);
	}

}

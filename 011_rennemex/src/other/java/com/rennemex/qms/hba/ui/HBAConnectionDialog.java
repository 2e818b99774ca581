/*
 * Lets the user pick a host from a combo box. The box is filled from HostManager's saved entries,
 * the localhost entry is added first, and the host stored under node.last.host.connected is
 * preselected. The dialog registers with the HostBroadcast when constructed, so hostFound refills
 * the list as hosts are announced; cancel unregisters it. Connecting hands the selected name to a
 * ConnectThread and hides the dialog without waiting for the result.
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

public class HBAConnectionDialog extends ConnectionDialog implements HostListener 
{
	private HostBroadcast m_Broadcast = null;

	public HBAConnectionDialog(Frame parent, HostBroadcast broadcast) 
	{
		super(parent, HBAConstants.getString("Connect_to_Host"), true);
		m_Broadcast = broadcast;
		broadcast.addHostListener(this);	
	}
	
	/**
	 * Rebuilds the list the same way as show, but leaves the dialog's visibility unchanged.
	 */
	public void hostFound() 
	{
		HostManager hostManager = HostManager.instance();

		removeAllItems();

		hostManager.addEntry(HBAConstants.getString("localhost"));
		
		enableComboBoxEditing(true);
	
		// If HostManager returns null, the box gets only the localhost label.
		HostEntry[] hosts = hostManager.getEntries();
		
		if(hosts != null) 
		{
			for(int i = 0; i < hosts.length; i++) 
			{
				addItem(hosts[i].getHost());
			}

			sort();
		} 
		else 
		{
		 	addItem(HBAConstants.getString("localhost"));
		}
		
		String host = Utilities.getProperty("node.last.host.connected");
		setSelectedItem(host);
	}
	
	private void connectToHost() 
	{
		String hostNameString = (String)this.getSelectedItem();
		
		// The connection runs on its own thread, so the dialog can close at once.
		ConnectThread thread =  new ConnectThread(this,hostNameString);
		thread.start();
		
		setVisible(false);
	}
	
	protected void connect() 
	{
		Trace.traceAt(900, "in ConnectionDialog.connect ()");	// $NON-NLS-1$
		connectToHost();
		Trace.traceAt(900, "out ConnectionDialog.connect ()");	// $NON-NLS-1$
	}
	
	public void show() 
	{
		HostManager hostManager = HostManager.instance();

		removeAllItems();

		hostManager.addEntry(HBAConstants.getString("localhost"));
		
		enableComboBoxEditing(true);
	
		HostEntry[] hosts = hostManager.getEntries();
		
		if(hosts != null) 
		{
			for(int i = 0; i < hosts.length; i++) 
			{
				addItem(hosts[i].getHost());
			}

			sort();
		} 
		else 
		{
		 	addItem(HBAConstants.getString("localhost"));
		}
		
		String host = Utilities.getProperty("node.last.host.connected");
		setSelectedItem(host);
		
		// The list is refreshed before displaying, so each opening reflects current HostManager
		// entries.
		super.show();
	}
	
	protected void clear() 
	{
		HostManager hostManager = HostManager.instance();
		
		// Clears all saved hosts; localhost is then added back so the list still offers the local
		// machine.
		hostManager.truncate();
		
		removeAllItems();

		hostManager.addEntry(HBAConstants.getString("localhost"));
		
		HostEntry[] hosts = hostManager.getEntries();
		
		if(hosts != null) 
		{
			for(int i = 0; i < hosts.length; i++) 
			{
				addItem(hosts[i].getHost());
			}

			sort();
		} 
		else 
		{
		 	addItem(HBAConstants.getString("localhost"));
		}	
	}
	
	protected void cancel() 
	{
		// Unregistering stops later broadcasts from refilling a dismissed dialog.
		m_Broadcast.removeHostListener(this);
		setVisible(false);
	}
}

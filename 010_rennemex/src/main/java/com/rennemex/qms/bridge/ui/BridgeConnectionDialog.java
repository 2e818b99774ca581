package com.rennemex.qms.bridge.ui;

import com.rennemex.qms.bridge.BridgeBroadcast;
import com.rennemex.qms.bridge.BridgeConstants;
import com.rennemex.qms.bridge.BridgeListener;
import com.rennemex.ui.ConnectionDialog;
import com.rennemex.util.BridgeManager;
import com.rennemex.qms.iscsi.host.HostEntry;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Frame;

import javax.swing.SwingUtilities;

/**
 *	The Connection Dialog class is a pop up dialog that contains
 *	the entry field for identification of which bridge to connect to as well as
 *	the list for selection of candidates. The list is refreshed whenever
 *	the broadcast reports a newly found bridge.
 */

public class BridgeConnectionDialog extends ConnectionDialog
	implements BridgeListener
{
	private BridgeBroadcast m_Broadcast = null;
	private boolean m_InitialSelect = false;
	/**
	 * Constructor to create and initialize Connection Dialog.
	 *
	 * @param	frame Reference to the parent frame
	 */
	public BridgeConnectionDialog(Frame frame, BridgeBroadcast broadcast) {
		super(frame, BridgeConstants.getString("Connect_to_Bridge"), true);

		m_Broadcast = broadcast;
		// Registration makes every broadcast discovery call bridgeFound and rebuild the list while
		// this dialog is up.
		broadcast.addBridgeListener(this);
	}

	/**
	 * Ignores bridgeName and rebuilds the whole list from the BridgeManager entries. The edit
	 * field text is saved first and restored last, so typing in progress survives the refresh.
	 */
	public void bridgeFound(String bridgeName)
	{
		BridgeManager bridgeManager = BridgeManager.instance();
		Object saveObj = getEditObj();

		removeAllItems();
		enableComboBoxEditing(true);
		Object localObj = (Object)(BridgeConstants.getString("localhost"));
		HostEntry[] bridges = bridgeManager.getEntries();
		int i;
		if (bridges != null)
		{
			for(i=0; i < bridges.length; i++)
			{
				this.addItem(bridges[i].getHost());
			}
			sort();
		}
		else
		{
			// With no manager entries, localhost is the only choice offered.
			this.addItem(localObj);
		}

		m_InitialSelect = true;
		String bridge = Utilities.getProperty(BridgeConstants.LAST_CONNECTED_HOST);
		setSelectedItem(bridge);
		setEditObj(saveObj);
	}

	/**
 	 *	Connect to the user selected Bridge.
 	 */
	private void connectToBridge()
	{
		String bridgeNameString = (String) getSelectedItem();
		ConnectThread thread = new ConnectThread(bridgeNameString);

		/* Write the current selected node name out to the properties file
		 * as the last connected node
		 */
		Utilities.setProperty(BridgeConstants.LAST_CONNECTED_HOST, bridgeNameString);
		// Connecting runs on its own thread so the event thread is not blocked. Hiding the dialog
		// is queued on the event thread.
		thread.start();
		m_Broadcast.removeBridgeListener(this);
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				BridgeConnectionDialog.this.setVisible(false);
			}
		});
	}

	/**
	 * Action taken when the connect button is pushed. Connects to
	 * the selected bridge.
	 *
	 * @see com.rennemex.ui.ConnectionDialog#connect
	 */
	protected void connect()
	{
		Trace.traceAt(Trace.LEVEL_LOW, "in ConnectionDialog.connect ()");
		connectToBridge();
		Trace.traceAt(Trace.LEVEL_LOW, "out ConnectionDialog.connect ()");
	}

	/**
	 * Display the connection dialog window
	 */
	public void show()
	{
		BridgeManager bridgeManager = BridgeManager.instance();
		removeAllItems();
		// Adds localhost to the manager before listing, so it is among the entries shown.
		bridgeManager.addEntry((BridgeConstants.getString("localhost")));

		enableComboBoxEditing(true);
		HostEntry[] bridges = bridgeManager.getEntries();
		int i;

		if (bridges != null)
		{
			for(i=0; i < bridges.length; i++)
			{
				this.addItem(bridges[i].getHost());
			}
			sort();
		}
		else
		{
			this.addItem(BridgeConstants.getString("localhost"));
		}

		// set the initial selection
		String bridge = Utilities.getProperty(BridgeConstants.LAST_CONNECTED_HOST);
		setSelectedItem(bridge);
		// Registered again while shown: connecting or cancelling removes the listener.
		m_Broadcast.removeBridgeListener(this);
		m_Broadcast.addBridgeListener(this);
		// The list and selection are filled before the dialog becomes visible.
		super.show();
	}

	/**
	 * Clear the bridge list and repopulate it with a default entry
	 * pointing to localhost
	 */
	protected void clear()
	{
		BridgeManager bridgeManager = BridgeManager.instance();
		// Drops every stored bridge entry, then re-adds localhost so the list is never left empty.
		bridgeManager.truncate();

		removeAllItems();
		Object localObj = (Object)BridgeConstants.getString("localhost");
		
		bridgeManager.addEntry(localObj.toString());

		HostEntry[] bridges = bridgeManager.getEntries();
		if (bridges != null)
		{
			for(int i=0; i < bridges.length; i++)
			{
				this.addItem(bridges[i].getHost());
			}
			sort();
		}
		else
		{
			this.addItem(localObj);
		}
		setEditObj(localObj);
		setSelectedItem(localObj);
	}

 	protected void
    cancel()
    {
		// Unregisters the listener so later discoveries stop rebuilding this dialog's list.
		m_Broadcast.removeBridgeListener(this);
		setVisible(false);
    }
}

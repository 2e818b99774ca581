package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.VIFibreAdapter;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.AdapterVIRegEntry;
import com.rennemex.qms.hba.rpc.PAdapterVIRegEntry;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.HostEventListener;
import com.rennemex.util.Trace;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 
 * This class manages the storage and retrieval of adapter specific VI Registry
 * Entries
 */

public class AdapterVIRegistry extends RegistryMgr implements
		HostEventListener {
	/**
	 * max allowed nic number
	 */
	public static int MAX_ADAPTER_NIC_NUMBER = 63;

	/**
	 * min allowed nic number
	 */
	public static int MIN_ADAPTER_NIC_NUMBER = 0;

	/**
	 * corresponding adapter this registry is tied to
	 */
	protected VIFibreAdapter m_Adapter = null;

	/**
	 * The current adapter VI utility registry information
	 */
	protected AdapterVIRegEntry m_AdapterRegEntry = null;

	/**
	 * Class constructor - associates the registry to the specified adapter,
	 * retrieves the current adapter VI registry information and registers
	 * for host events.
	 * 
	 * @param adapter
	 *            The associated adapter.
	 */
	public AdapterVIRegistry(VIFibreAdapter adapter) {
		// The entry object is created and a read is posted before listening for host events, so
		// isAdapterEnabled has a value to read even before any reply arrives.
		super(adapter.getHost());
		m_Adapter = adapter;
		m_AdapterRegEntry = new com.rennemex.qms.hba.rpc.AdapterVIRegEntry();
		retrieveRegistryValuesFromHost();
		m_Adapter.getDispatcher().addEventListener(this);
	}

	/**
	 * Identifies whether the driver utility is enabled for the adapter - <I>NOT
	 * BLOCKING</I>
	 * 
	 * @return <I>true</I> if the adapter utility is enabled, <I>false
	 *         </I>otherwise.
	 */
	public boolean isAdapterEnabled() {
		// This reads only the local copy, which changes when a successful read reply (request 33)
		// is accepted or when a write method changes it.
		return (m_AdapterRegEntry.bEnableVI);
	}

	/**
	 * Enables the adapter for the driver utility. Only valid when writes<br>
	 * to host are enabled.<br>
	 * When invoked, set the configurable adapter information in
	 * m_AdapterRegEntry, and posts a write request to write back the updates.
	 * This method will return immediately, as the registry updates are posted
	 * to the host using asynchronous COM.
	 * 
	 * @return <I>true</I> if the request was posted successfully, <I>false</I
	 *         >otherwise
	 */
	public synchronized boolean enableAdapter(String IPAddressString) {
		if (!writeToHostPermitted())
			return (false);
		/*
		 * nothing to do if the adapter VI is already enabled
		 */
		if(isAdapterEnabled()) {
			return true;
		}
		if (IPAddressString == null
				|| IPAddressString.length() > m_AdapterRegEntry.acipAddress.length) {
			return (false);
		}
		
		// The host entry is keyed by the adapter's 8-char raw port name, and a read reply is
		// accepted only if its port name matches this name.
		System.arraycopy(m_Adapter.getRawPortName(), 0,
				m_AdapterRegEntry.acPortName, 0, 8);
		m_AdapterRegEntry.bEnableVI = true;

		setIpAddress(IPAddressString);
		// Enabling sets this flag to true, while writeRegistryValuesToHost always sets it to
		// false.
		m_AdapterRegEntry.bAssignDefaultDeviceId = true;
		
		PAdapterVIRegEntry tCmd = new PAdapterVIRegEntry();
		tCmd.value = m_AdapterRegEntry;
		Com com = new Com(this, 34, 2, tCmd);
		m_Host.getCOM().postRequest(com);
		// The flag is cleared in response() when the request 34 reply arrives, on success or
		// failure.
		m_bCurrentlyWritingToHost = true;
		SwingUtilities.invokeLater(m_tRegChgMgr);

		return (true);
	}

	/**
	 * Disables the adapter for the driver utility. Only valid when writes <br>
	 * to host are enabled.<br>
	 * When invoked, posts a write request to write back the updates to the
	 * host.<br>
	 * This method will return immediately, as the registry updates are posted
	 * to the host using asynchronous COM.
	 * 
	 * @return <I>true</I> if the request was posted successfully, <I>false</I
	 *         >otherwise
	 */
	public synchronized boolean disableAdapter() {
		// Unlike enableAdapter, this always posts a write, even when the adapter is already
		// disabled.
		if (!writeToHostPermitted())
			return (false);

		System.arraycopy(m_Adapter.getRawPortName(), 0,
				m_AdapterRegEntry.acPortName, 0, 8);
		m_AdapterRegEntry.bEnableVI = false;

		PAdapterVIRegEntry tCmd = new PAdapterVIRegEntry();
		tCmd.value = m_AdapterRegEntry;
		Com com = new Com(this, 34, 2, tCmd);
		m_Host.getCOM().postRequest(com);
		m_bCurrentlyWritingToHost = true;

		SwingUtilities.invokeLater(m_tRegChgMgr);
		return (true);
	}

	/**
	 * Gets the current IP Address entry associated with the adapter VI.
	 * 
	 * @return A string representing the IP-Address for the adapter utility
	 */
	public String getIPAddress() {
		int nLast;
		for (nLast = 0; (nLast < m_AdapterRegEntry.acipAddress.length && m_AdapterRegEntry.acipAddress[nLast] != '\0'); nLast++)
			;
		return (new String(m_AdapterRegEntry.acipAddress, 0, nLast));
	}

	public String getAdapterNICNumber() {
		return String.valueOf(m_AdapterRegEntry.nVIDeviceNum);
	}

	public void setAdapterNICNumber(int iValue) {
		// Stored locally only, with no range check here. It reaches the host on the next write.
		m_AdapterRegEntry.nVIDeviceNum = iValue;
	}

	public synchronized void response(Com com) {
		/*
		 * if the COM completed without error, set the local copy of the
		 * registry information based on the value set in the COM
		 */
		if (com.getErrorCode() == 0 && com.getOutputObject() != null) {
			switch (com.getRequest()) {
			case 33:
				try {
					// The reply of a read (request 33) replaces the whole local entry, but only if
					// its port name matches this adapter.
					PAdapterVIRegEntry pEnt = (PAdapterVIRegEntry) com
							.getOutputObject();

					/*
					 * Do the RPC value validation here. If validatePortName
					 * returns false, then the registry values that have come
					 * over RPC are not valid(Some kind of error has taken
					 * place).
					 */
					boolean bStatus = validatePortName(pEnt.value.acPortName);
					if (bStatus == true) {
						m_AdapterRegEntry = pEnt.value;
					} else {
						/*
						 * For the time being, display an error.
						 */
						JOptionPane.showMessageDialog(MainFrame.instance(),
								HBAConstants.getString("VI_GET_INFO_FAILURE"),
								HBAConstants.getString("Configure_Error"),
								JOptionPane.ERROR_MESSAGE);
						Trace.warn("Com request " + com.getRequest()
								+ " Failed.");
					}
					// This runs whether or not the reply passed the port name check.
					setReady();
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					// Cleared on every path so that the next retrieveRegistryValuesFromHost call
					// can post again.
					m_bRetrieveInProgress = false;
				}
				break;
			case 34:
				try {
					PStatus ps = (PStatus) com.getOutputObject();
					// a null status value means no data was returned
					if (ps.value != null) {
						if (ComUtil.isGoodStatus(ps.value) == false) {
							JOptionPane.showMessageDialog(MainFrame.instance(),
									HBAConstants.getString("VI_SET_INFO_FAILURE"),
									HBAConstants.getString("Configure_Error"),
									JOptionPane.ERROR_MESSAGE);
							Trace.warn("Com request " + com.getRequest()
									+ " Failed. Status: " + ps.value + ".");
						}
					} else {
						Trace.warn("Com request " + com.getRequest()
								+ " Failed with no data returned.");
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					m_bCurrentlyWritingToHost = false;
				}
				break;

			default:
				Trace.warn("Unhandled com response!");
				break;
			}
		}

		/*
		 * failure occurred on this unit, in the case of a retrieve, set the
		 * local saved boolean to false so to retry. for write handle the proxy
		 * as well.
		 */
		else {
			// Clearing the in-progress flags on failure allows the request to be retried later.
			switch (com.getRequest()) {
			case 33:
				m_bRetrieveInProgress = false;
				break;
			case 34:
				m_bCurrentlyWritingToHost = false;
				break;
			default:
				Trace.warn("Unhandled com response!");
				break;
			}
			if (com.getErrorCode() != 0) {
				Trace.warn("Com request " + com.getRequest()
						+ " Failed with error code:  " + com.getErrorCode()
						+ ".");
			}
		}

		// request completed, queue work for the event thread
		SwingUtilities.invokeLater(m_tRegChgMgr);
	}

	/**
	 * Writes the current registry values back to the host.<br>
	 * Only valid when writes <br>
	 * to host are enabled.<br>
	 */
	public synchronized void writeRegistryValuesToHost() {
		if (!writeToHostPermitted()) {
			JOptionPane.showMessageDialog(MainFrame.instance(),
					HBAConstants.getString("synchronizing"), HBAConstants
							.getString("Configure_Error"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		System.arraycopy(m_Adapter.getRawPortName(), 0,
				m_AdapterRegEntry.acPortName, 0, 8);
		// will not create another entry on this card
		m_AdapterRegEntry.bAssignDefaultDeviceId = false;

		PAdapterVIRegEntry tCmd = new PAdapterVIRegEntry();
		tCmd.value = m_AdapterRegEntry;
		Com com = new Com(this, 34, 2, tCmd);
		m_Host.getCOM().postRequest(com);
		m_bCurrentlyWritingToHost = true;

		SwingUtilities.invokeLater(m_tRegChgMgr);
	}

	/**
	 * Initiates a retrieval of the current registry values from the host.
	 * 
	 * @return <i>true</i> if the retrieval was successfully posted<i>false</i
	 *         > otherwise
	 */
	protected synchronized boolean retrieveRegistryValuesFromHost() {
		m_bRetrieveRequired = true;
		// While a read is in flight, no second one is posted, and its reply will refresh the
		// entry.
		if (m_bRetrieveInProgress) {
			return (true);
		}
		AdapterVIRegEntry tRegEnt = new AdapterVIRegEntry();
		PAdapterVIRegEntry tpRegEnt = new PAdapterVIRegEntry();
		tpRegEnt.value = tRegEnt;
		System.arraycopy(m_Adapter.getRawPortName(), 0, tRegEnt.acPortName, 0,
				8);
		Com com = new Com(this, 33, 2, tpRegEnt);
		m_Host.getCOM().postRequest(com);
		// Reset only after the request has been posted.
		m_bRetrieveRequired = false;
		m_bRetrieveInProgress = true;
		return (true);
	}

	/**
	 * This method will validate that the cNewPortName string is the same as the
	 * current adapter port name.<br>
	 * If it is, the method will return true.
	 * 
	 * @param cNewPortName
	 */
	boolean validatePortName(char[] cNewPortName) {
		char[] currAdapterName = m_Adapter.getRawPortName();
		// Both names must be exactly 8 chars long. Any other length counts as a mismatch.
		if (cNewPortName.length == 8 && currAdapterName.length == 8) {
			for (int nIdx = 0; nIdx < 8; nIdx++) {
				if (cNewPortName[nIdx] != currAdapterName[nIdx])
					return false;
			}
			return true;
		}

		else
			return false;
	}

	public void setIpAddress(String IPAddressString) {
		try {
			char IpAddressAsCharacterArray[] = IPAddressString.toCharArray();

			System.arraycopy(IpAddressAsCharacterArray, 0,
					m_AdapterRegEntry.acipAddress, 0, IPAddressString.length());

			/*
			 * Put a null terminator in the character array to end the string.
			 * Put a second null terminator in the character array, just in case
			 * the driver does not end its parsing after the 1st null
			 * terminator.
			 */
			int max = IPAddressString.length() + 1;

			/*
			 * for the case that the Ip address is extremely long, we end up at
			 * max-1 instead which gives us room for two null characters.
			 */
			if (max >= m_AdapterRegEntry.acipAddress.length) {
				// For a long address the last two cells of the array are zeroed, overwriting any
				// copied chars there.
				max = m_AdapterRegEntry.acipAddress.length - 1;
			}

			m_AdapterRegEntry.acipAddress[max] = 0;
			m_AdapterRegEntry.acipAddress[max - 1] = 0;

		} catch (Exception ex) {
			// trace all exceptions in the log
			ex.printStackTrace();
		}
	}

	// /////////////////// HostEventListener methods /////////////////////
	/**
	 * HostEventListener interface implementation. Ignores events carrying
	 * data.
	 */
	public void handleEvent(int eventId, Object eventData) {
		/* do nothing */
	}

	/**
	 * HostEventListener interface implementation. Retrieves the registry
	 * values from the host when requested by the event.
	 */
	public void handleEvent(int eventId) {
		switch (eventId) {
		// Event 9 triggers a fresh read of the entry from the host. All other event ids are
		// ignored.
		case 9:
			retrieveRegistryValuesFromHost();
			break;
		}
	}

	public void RegistryChangeNotify() {
	}

}

package com.rennemex.qms.bridge;

import com.rennemex.qms.bridge.rpc.QAPI_BEACON_CONTROL;
import com.rennemex.qms.bridge.rpc.QAPI_FC_INITIATOR_INFO;
import com.rennemex.qms.bridge.rpc.QAPI_FC_PRESENTED_TARGET_INFO;
import com.rennemex.qms.bridge.rpc.QAPI_FC_TARGET_INFO;
import com.rennemex.qms.bridge.rpc.QAPI_ISCSI_ADVANCED_PARAMS;
import com.rennemex.qms.bridge.rpc.QAPI_ISCSI_PARAMS;
import com.rennemex.qms.bridge.rpc.QAPI_ISNS_PARAMS;
import com.rennemex.qms.bridge.rpc.QAPI_IS_INITIATOR_INFO;
import com.rennemex.qms.bridge.rpc.QAPI_IS_PRESENTED_TARGET_INFO;
import com.rennemex.qms.bridge.rpc.QAPI_IS_TARGET_INFO;
import com.rennemex.qms.bridge.rpc.QAPI_LIST_OF_TARGETS;
import com.rennemex.qms.bridge.rpc.QAPI_LUN_INFO;
import com.rennemex.qms.bridge.rpc.QAPI_LUN_MASK;
import com.rennemex.qms.bridge.rpc.QAPI_TARGET_MAP_PARAMS;
import com.rennemex.qms.bridge.rpc.pqapiBridgeAdvancedInfo_t;
import com.rennemex.qms.bridge.rpc.pqapiBridgeInfo_t;
import com.rennemex.qms.bridge.rpc.pqapiBridgeStatus_t;
import com.rennemex.qms.bridge.rpc.pqapiFcAdvParams_t;
import com.rennemex.qms.bridge.rpc.pqapiFcParams_t;
import com.rennemex.qms.bridge.rpc.pqapiInitiatorList_t;
import com.rennemex.qms.bridge.rpc.pqapiIscsiAdvParams_t;
import com.rennemex.qms.bridge.rpc.pqapiIscsiParams_t;
import com.rennemex.qms.bridge.rpc.pqapiIsnsParams_t;
import com.rennemex.qms.bridge.rpc.pqapiLunList_t;
import com.rennemex.qms.bridge.rpc.pqapiLunMask_t;
import com.rennemex.qms.bridge.rpc.pqapiMgmtIntfcParams_t;
import com.rennemex.qms.bridge.rpc.pqapiPresentedTargetList_t;
import com.rennemex.qms.bridge.rpc.pqapiStatus_t;
import com.rennemex.qms.bridge.rpc.pqapiTargetList_t;
import com.rennemex.qms.bridge.util.FormatUtils;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.StatusElement;
import com.rennemex.qms.hba.com.BridgeRPCThread;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComThread;
import com.rennemex.qms.hba.ui.UpdateBeacon;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.Vector;

/**
 * The <code>Bridge</code> class represents an entity that can be monitored and managed.
 */
 
public class Bridge implements ComResponse, StatusElement, Serializable {
	
	/**
	 * Kept fixed so that serialized instances stay readable after compatible changes to the class.
	 */
	static final long serialVersionUID = 1148094938962700100L;
	
	/**
	 * This is the number of times that the starting Bridges will loop until timeout.
	 */
	public static final int MAX_RETRY_COUNT = 400;
	
	/**
	 * This is the number of milliseconds the starting Bridges will sleep before looping again.
	 */
	public static final int MAX_SLEEP_VALUE = 500;
	
	/* instance variables */
	transient ComThread comThread	= null;		/* Any communications thread */
	InetAddress m_bridgeInetAddress	= null;		/* The address of this host */
	String  m_bridgeNameString		= null;		/* The name of this host */
	private boolean m_HasNewAlarms	= false;	/* Are there any new state changes? */
	String m_ProductName			= null;		/* The name of the product */
	String m_SymbolicName			= null;		/* The name of the symbol */
	String m_SerialNumber			= null;		/* The serial number for the component */
	String m_SoftwareVersion		= null;		/* The version if the software */
	String m_HardwareVersion		= null;		/* The version of the hardware */
	int m_iFCPortCount				= 0;		/* Number of fc ports */
	int m_iISCSIPortCount			= 0;		/* Number of iscsi ports */
	Vector m_fcPortList				= null;		/* Actual FC port list */
	Vector m_iSCSIPortList			= null;		/* Actual iSCSI port list */
	Vector m_InitiatorList			= null;		/* The list of total initiators */
	Vector m_IscsiPresentedTargetList = null;	/* Bridge level presented target type, iSCSI */
	Vector m_FCPresentedTargetList	= null;		/* Bridge level presented target type, FC */
	int m_iOperationalMode;						/* Bridge level mode */
	int m_iStatus					= 2;     	/* Normal */
	/**
	 * Transient fields are skipped by serialization, and field initializers do not run for a
	 * deserialized object. After deserialization, both clients and comThread are null.
	 */
	transient Vector clients		= new Vector();		/* Transient so it is not serialized */
	IPAddr m_IPAddress				= null;		/* Bridge level IP address */
	IPAddr m_SubNetMask				= null;		/* Bridge level subnet mask */
	IPAddr m_Gateway				= null;		/* Bridge level gateway */
	MACAddress m_MacAddress			= null;		/* Bridge level MAC address */
	int m_LinkStatus				= 0;		/* Bridge level link status */
	boolean m_DhcpEnabled			= false;	/* Bridge level DHCP enabled flag */
	boolean m_bIsRunning			= false;	/* Running Flag */
	boolean m_Ping					= false;	/* Connection flag */
	boolean m_bIsReady				= false;	/* Has the bridge settled yet? */
	boolean m_bReadConfigFile 		= false;	/* Have the initiators from the properties been added? */
	
	/* Bridge Sequence Manager */
	SequenceNumberManager seqManager = new SequenceNumberManager();
	
	/* Major Change Flags */
	static final int CHANGE_BASIC_BRIDGE	= 1;
	/**
	 * Each change flag is a distinct power of two, so several can be combined in one int. For
	 * example, CHANGE_BASIC_ISCSI | CHANGE_ADV_ISCSI = 16 | 32 = 48.
	 */
	static final int CHANGE_ADV_BRIDGE		= 2;
	static final int CHANGE_PASSWORD		= 4;
	static final int CHANGE_MGMT_BRIDGE		= 8;
	static final int CHANGE_BASIC_ISCSI		= 16;
	static final int CHANGE_ADV_ISCSI		= 32;
	static final int CHANGE_ISNS_ISCSI		= 64;
	static final int CHANGE_BASIC_FC		= 128;
	static final int CHANGE_ADV_FC			= 256;
	static final int CHANGE_LOG				= 512;
	static final int CHANGE_FW				= 1024;
	static final int CHANGE_MAP_TARGET		= 2048;
	static final int CHANGE_UNMAP_TARGET	= 4096;
	static final int CHANGE_LUN_MASK		= 8192;
	static final int CHANGE_BEACON			= 16384;
	static final int CHANGE_FC_TARGET		= 32768;
	static final int CHANGE_ISCSI_TARGET	= 65536;
	static final int CHANGE_FC_LUN			= 131072;
	static final int CHANGE_ISCSI_LUN		= 262144;
	static final int CHANGE_FC_INITIATOR	= 524288;
	static final int CHANGE_ISCSI_INITIATOR	= 1048576;
	int m_Progress							= 0;	/* Firmware update progress */
	
	
	int iTotalLuns							= 0;	/* Total number of LUNS found overall yet? */
	int iTotalTargets						= 0;	/* Total overall number of Targets found yet? */
	int iTotaliSCSITargets					= 0;	/* Total hardware iSCSI Targets found? */
	int iTotalFCTargets						= 0;	/* Total hardware FC Targets found? */
	
	/**
	 * This constructor builds the server side objects for a bridge(FCB4050).  This constructor takes in the
	 * name of the bridge as specified by the end-user.  An <code>InetAddress</code> is derived from the
	 * name that matches the one on this device.
	 *
	 * @param   bridgeNameString   Name of the bridge
	 */
	public Bridge(String bridgeNameString) {
		
		/* Set the entry flag */
		Trace.traceAt(Trace.LEVEL_MEM,"In Bridge");
		
		m_bridgeNameString = bridgeNameString;
		
		m_IPAddress = new IPAddr();
		m_SubNetMask = new IPAddr();
		m_Gateway = new IPAddr();
		m_MacAddress = new MACAddress();
		
		/* attempt to resolve the name into an address */
	   	try {
		    // getByName accepts a host name or a literal address and may block on a name lookup.
		    // Any failure leaves the address null, so no communications thread is built and no
		    // requests are sent. The bridge then never becomes ready, and getProductName waits its
		    // full time.
		    m_bridgeInetAddress = InetAddress.getByName(bridgeNameString);
	   	} catch(Exception ex) {
		    Trace.warn("Unable to get Bridge IP from Bridge Name!"); /* NON-NLS */
		    m_bridgeInetAddress = null;
	   	}
	   	
	   	/* Was the call successful? */
	   	if(m_bridgeInetAddress != null) {

	   		/* Build the RPC thread */
	   		comThread = new BridgeRPCThread(this, m_bridgeInetAddress, 351514);
	   		m_bIsRunning = true;
			
	   		/* Send out a status request as soon as we create the bridge object */
			/* Create an associated Com and put on the thread's queue */
			
			/* First the Sequence Number */
			Com com = new Com(this, 39, 2,
				(new Integer(0)));
			// The four startup requests are queued in this order: sequence number, basic
			// information, advanced information, management interface. The basic-information
			// response is what queues the per-port, initiator and target requests, so nothing
			// port-level is asked for until the port counts are known.
			comThread.postRequest(com);
			
			/* Second fill in the basic information */
			com = new Com(this, 1, 2, null);
			comThread.postRequest(com);
			
			/* Third fill in the advanced information */
			com = new Com(this, 3, 2, null);
			comThread.postRequest(com);
				
			/* Fourth fill in the IP address information */
			com = new Com(this, 7, 2, null);
			comThread.postRequest(com);
			
	   	} else {
	   		comThread = null;
	   	}
	   	
	   	/* Initialize the list */
	   	m_fcPortList			= new Vector();
	   	m_iSCSIPortList 		= new Vector();
	   	m_InitiatorList			= new Vector();
	   	m_IscsiPresentedTargetList      = new Vector();
	   	m_FCPresentedTargetList	= new Vector();
	   	
	   	/* Set the exit flag */
	   	Trace.traceAt(Trace.LEVEL_MEM,"out Bridge Created");  
	   	
	   	// Ready becomes true only from a later response: the iSCSI presented-target list when
	   	// there are no targets or no LUNs, or the LUN mask responses.
	   	m_bIsReady = false;
	   	
	}  
	
	/**
	 * register an interest in updates to this adapter's state.
	 *
	 * @param   update  The client that wants updates
	 */
	public void register(UpdateBeacon update) {
		/* only add if not already there */
		if (clients.contains(update) == false)
			clients.add(update);
    }
    
    /**
	 * deregister an interest in updates to this adapter's state.
	 *
	 * @param   update  The client that wants updates
	 */
    public void deregister(UpdateBeacon update) {
		/* only remove if in there */
		if (clients.contains(update))
			clients.remove(update);
    }
    
    /**
	 * Return the bridge name
	 *
	 * @return  The bridge name string
	 */
	public String getBridgeName() {
		return m_bridgeNameString;
	}
	
	/**
	 * Return the bridge sequence number
	 *
	 * @return The bridge sequence number
	 */

	public int getBridgeSeqNumber() {
            return seqManager.getSequenceNumber();	
	}
	
	/**
	 * Set the bridge sequence number
	 *
	 */
	public void setBridgeSeqNumber (int iSequenceNumber) {
		seqManager.setSequenceNumber(iSequenceNumber);
	}
	
	/**
	 * Get the IP address for the bridge.  Derived from the name provided at creation time.
	 *
	 * @return   IP address
	 */
	public InetAddress getAddress() {
		return m_bridgeInetAddress;
	}
	
	/**
	 * The class returns true if there is an active running thread for communicating
	 * with an actual adapter; otherwise, false.  Having an active thread does not indicate
	 * that the thread is currently connected to an adapter.
	 *
	 * @return  if there is an active running thread
	 */
	public boolean isRunning() {
		return m_bIsRunning;
	}
	
	/**
	 * The class will stop the associated running thread.  This is used when removing a remote
	 * bridge(FCB4050) from the system or when the system is shutting down.
	 */
	public void stop() {
		// This is the only place the running flag is cleared. Without a thread, only a warning is
		// logged.
		if (comThread != null) {
			comThread.stop();
			comThread = null;
			m_bIsRunning = false;
		}
		else {
			Trace.warn("Invalid COM Thread!"); /* NON-NLS */
		}
	}
	
	/**
	 * Another method of ascertaining if a thread is alive and so a connection to an adapter 
	 * has been made is through the ping method.
	 *
	 * @return if our ping was successful
	 */
	public boolean isPing() {
		return m_Ping;
	}
	
	/**
	 * utility method to make a host as active (not dormant)
	 *
	 * @param bPing Set the ping value to true or false
	 */
	
	public void setPing(boolean bPing) {
		m_Ping = bPing;
	}
	
	/**
	 * The class returns the thread that is running for the adapter.
	 *
	 * @return   running thread
	 */
	public ComThread getCOM() {
		return comThread;
	}
	
	/**
	 * Return the status of the bridge
	 *
	 * @return  The status for the bridge
	 */
	public int getStatus() {
		return m_iStatus;
	}
	
	/**
	 * This protected method is called when we are cleaning up the objects.  The port lists
	 * are emptied and the references released.
	 */
	protected void finalize() throws Throwable {
		/* Set the entry flag */
		Trace.traceAt(Trace.LEVEL_MEM,"in Bridge.finalize()");
		
		/* Free up all the ports */
		m_fcPortList.removeAllElements();
		m_iSCSIPortList.removeAllElements();
		
		/* Remove all the references */
		m_bridgeInetAddress = null;
		m_bridgeNameString = null;
		m_ProductName = null;
		m_SerialNumber = null;
		m_SoftwareVersion = null;
		m_HardwareVersion = null;		
		
		/* Finally finalize the superclass */
		super.finalize();
		
		/* Set the exit flag */
		Trace.traceAt(Trace.LEVEL_MEM,"out Bridge.finalize()");
	}
	
	/**
	 * The class will set the status of the adapter.  This will be managed by the COM thread when a
	 * communications error occurs.
	 *
	 * @param   iNewStatus  new status
	 */
	public void setStatus(int iNewStatus) {
		/* If there is a status worse than normal */
		if (iNewStatus != 2) {
			// Any value other than 2, which the status field marks as Normal, raises the new-alarm
			// flag. Setting 2 later does not clear it; only acknowledgeAlarms does.
			m_HasNewAlarms = true;
		}
		
		/* Set new status */
		m_iStatus = iNewStatus;
	}
	
	/**
    * Set the product name retrieved from the Bridge
    *
    * @param    newProductName  The name of the product.
    */
	public void setProductName(String newProductName) {
		m_ProductName = newProductName;
	}
	
	/**
	 * This method returns the FC ports currently defined.
	 *
	 * @return  Baseline FC port list
	 */
	public FCBridgePort[] getFCPortList() {
		FCBridgePort[] ports = null; 

		if (m_fcPortList != null) {
		    // The port list exists from construction on, so this gives an empty array rather than
		    // null when there are no FC ports. The array elements are the same port objects as in
		    // the list.
		    ports = new FCBridgePort[m_fcPortList.size()];
		    m_fcPortList.copyInto(ports);
		}
		return (ports);
	}
	
       /**
	* This method will retrieve the fcport list for advanced operations
	*
	* @return list of fibre adapter ports
	* @see com.rennemex.qms.hba.FibreAdapter
	* @see com.rennemex.qms.hba.FibrePort
	*/
	public Vector getRealFCPortList() {
		// Returns the live list, so changes made through it change the bridge's ports directly.
		return (m_fcPortList);
	}
	
	/**
	 * This method returns the initiator list currently defined.
	 *
	 * @return  Baseline initiator list
	 */
	public BridgeInitiator[] getInitiatorList() {
		// The array is a snapshot: later changes to the list do not show in it, but its elements
		// are the same initiator objects.
		BridgeInitiator[] initiator = null; 

		if (m_fcPortList != null) {
		    initiator = new BridgeInitiator[m_InitiatorList.size()];
		    m_InitiatorList.copyInto(initiator);
		}
		return (initiator);
	}
	
	/**
	 * This method clears the initiator list for the bridge
	 */
	public void clearInitiatorList() {
		// LUNs hold their own initiator copies, so clearing this list does not change initiators
		// already attached to LUNs.
		m_InitiatorList.clear();
	}
	
      /**
	* This method will retrieve the initiator list for advanced operations
	*
	* @return list of initiators
	* 
	*/
	public Vector getRealInitiatorList() {
		return (m_InitiatorList);
	}
	
	/** Whether the list holds an initiator of this iSCSI name or FC port WWN. */
	private boolean listsInitiator(String name) {
		for (int k = 0; k < m_InitiatorList.size(); k++) {
			BridgeInitiator init = (BridgeInitiator) m_InitiatorList.elementAt(k);
			if (name.equalsIgnoreCase(init.isISCSIInitiator() ? ((IscsiInitiator) init).getIscsiName() : ((FCBridgeInitiator) init).getPortWWN()))
				return true;
		}
		return false;
	}

	/**
	 * This method adds an initiator list for the bridge
	 *
	 * @param newInit the new initiator to be added
	 */
	public void addInitiator(BridgeInitiator newInit) {
		m_InitiatorList.add(newInit);
	}
	
       /**
	* This method will retrieve the iscsi port list for advanced operations
	*
	* @return list of iscsi ports
	* 
	*/
	public Vector getRealiSCSIPortList() {
		return (m_iSCSIPortList);
	}
	
	/**
	 * This method adds a port to the FC port list.
	 *
	 * @param port  The port to be added
	 */
	public void addFCPort(FibreAdapter port) {
		// Appends at the end. Lookups that index the list by port number assume that position
		// equals port number.
		m_fcPortList.add(port);
	}
	
	/**
	* Remove the associated port from the FC port list.
	*
	* @param port FibrePort to be removed
	* @return   The value of the operation
	*/
	public boolean removeFCPort(FibreAdapter port) {
		return m_fcPortList.remove(port);
	}
	
	/**
	 * Get the FC Port Count from the Firmware
	 */
	public int getFCPortCount() {
		return m_iFCPortCount;
	}
	
	/**
	 * Get the iSCSI Port Count from the Firmware
	 */
	public int getiSCSIPortCount() {
		return m_iISCSIPortCount;
	}
	
	/**
	 * Get the current HBA mode of operation
	 *
	 * @return The operational mode as defined in the qbrpc definition
	 */
	 
	public int getOperationalMode() {
	 	return m_iOperationalMode;
	}
	
	/* Set the current HBA mode of operation */
	public void setOperationalMode(int iNewOperationalMode) {
		m_iOperationalMode = iNewOperationalMode;
	}
	
	/* Get the current Bridge status */
	
	public boolean isReady() {
		return m_bIsReady;
	}

	/**
	 * This method returns the product name for the adapter and bridge.
	 *
	 * @return   product name for the adapter
	 */
	public String getProductName() {
		// Waits for a response to mark the bridge ready, checking every MAX_SLEEP_VALUE ms for at
		// most MAX_RETRY_COUNT sleeps: 400 × 500 ms = 200 seconds. Only completed sleeps are
		// counted. An interrupted sleep is logged, the thread's interrupt status is restored and
		// the wait ends. After the wait the name is returned whether or
		// not the bridge became ready, so it can still be null.
		int iRetry = 0;
		
		// If not, wait the number of loops, then let the request continue
		if (isReady() == false) {
			/* Has enough time been? */
			while((isReady() == false) && ( iRetry < MAX_RETRY_COUNT)) {
				try {
					// Sleep the defined time
					Trace.warn("Sleeping for:  " + MAX_SLEEP_VALUE + ".");
					Thread.sleep(MAX_SLEEP_VALUE);
					iRetry++;
				} catch (Exception ex) {
					Trace.warn("Interrupted Sleep.  Exception:  " + ex.toString() + ".");
					Thread.currentThread().interrupt();
					break;
				}
				Trace.traceAt(Trace.LEVEL_LOW, "Waiting for adapter to come ready.");
			}
		}
		
		return m_ProductName;
	}

	/**
	 * This method will return the serial number of the FB4050 module.
	 *
	 * @return   The serial number
	 */
	public String getSerialNumber() {
		return m_SerialNumber;
	}

	/**
	 * This method will retrieve the symbolic name of the Fibre Adapter
	 *
	 * @return The symbolic name of the adapter
	 */
	public String getSymbolicName() {
		return m_SymbolicName;
	}

	/**
    * Set a new symbolic name for the Bridge.
    *
    * @param    newSymbolicName The symbolic name of the FB4050.
    */
            
	public void setSymbolicName(String newSymbolicName) {
		m_SymbolicName = newSymbolicName;
	}

	/**
	 * This method will retrieve the software version of the Fibre Adapter
	 *
	 * @return The firmware version of the adapter
	 */
	public String getSoftwareVersion() {
		return m_SoftwareVersion;
	}

	/**
	 * This method will retrieve the hardware version of the Fibre Adapter
	 *
	 * @return Hardware version of the adapter
	 */
	public String getHardwareVersion() {
		return m_HardwareVersion;
	}
	
	/**
	 * Does this bridge have new alarms?
	 *
	 * @return Does this bridge have new alarms?
	 */
	public boolean newAlarmsExist() {
		return (m_HasNewAlarms);
	}
	
	/**
	 * Acknowledge alarms, and reset the status
	 *
	 */
	public void acknowledgeAlarms() {
		// The flag is cleared first. The following setStatus(2) does not raise it again, because 2
		// is the one value that leaves it alone.
		this.m_HasNewAlarms=false;
		setStatus(2);
	}
	
	/**
	 * This returns the FibreAdapter information into a nice String, suitable for the UI or tracing.
	 *
	 * @return The nice formatted string of the FibreAdapter
	 */
	public String getAdapterNameString() {
		// This goes through getProductName, so it can block for the same ready wait of up to 200
		// seconds.
		return(getProductName() + "-" + getSerialNumber());
	}
	
	/**
	 * This returns the WWN of the adapter into a nice String, suitable for the UI or tracing.
	 *
	 * @param	wwn	char[] of input values
	 * @param	iSize	length of wwn
	 * @return 	The nice formatted string of the adapter
	 */
	public String getWorldWideNameSized(char[] wwn, int iSize) {
		// Each of the first iSCSI... each of the first iSize chars is masked to its low 8 bits and
		// written as two hex digits. A single digit is padded with the "Zero" string, digits are
		// separated by the "Dash" string, and the result is upper-cased. For example, char 0x1AB
		// gives "ab", then "AB", and 0x0A gives "a", which gets the pad. An iSize of 0 gives an
		// empty string, and an iSize beyond wwn.length throws.
		String formattedString = null;
		int i;
		StringBuffer buffer;
		String chunk;
		
		/* Trace the size */
		Trace.traceAt(Trace.LEVEL_LOW, "The WWN length is:  " + iSize + ".");
		
		/* Special format */
		buffer = new StringBuffer();
		for (i =0; i < iSize; i++) {
			/* Generate the hex value */
			chunk = Integer.toHexString((short)(wwn[i]) & 0xFF);
			
			/* Pad single digits */
			if (chunk.length() < 2) {
			    buffer.append(HBAConstants.getString("Zero"));
			}
			
			buffer.append(chunk);
			
			/* Append the dash */
			if (i < (iSize - 1)) {
			    buffer.append(HBAConstants.getString("Dash"));
			}
		}
		
		formattedString = buffer.toString().toUpperCase();
		return (formattedString);
	}
	
	/**
	 * This method will provide a new character array based on the specified size
	 *
	 * @param   shortArray An array of shorts
	 * @param   length     The size of the returned array
	 *
	 * @return 	A char array
	 */
	public char[] shortArray2CharArray(short[] shortArray, int length) {
		// Always returns exactly length chars. Source values are copied while they last, positions
		// past a short or null source are 0, and extra source values are dropped. For example,
		// {10, 0} with length 4 gives {10, 0, 0, 0}.
		char[]	returnCharArray	= new char[length];
		
		// Method Logic
 		for (int ii=0; ii<length; ii++) {
 		 	if (shortArray != null) {
 				if (ii < shortArray.length) {
 					returnCharArray[ii] = (char)shortArray[ii];
 				}
 				/* Pad past the end of the source array */
 				else {
 					returnCharArray[ii] = 0;
 				}
			}
 			else {
 				returnCharArray[ii] = 0;
 			}
	 	}
		
		return	returnCharArray;
		
	}

	/**
	 * Get the firmware update progress from the HBA
	 *
	 * @return The percentage of the firmware update
	 */
	public int getFWUpdateProgress() {
		return m_Progress;
	}
	
	/**
	 * Set the firmware update progress from the bridge, practically for internal use only
	 *
	 * @param iProgress The percentage of the firmware update
	 */
	public void setFWUpdateProgress(int iProgress) {
		m_Progress = iProgress;
	}
	
	/**
	 * This is the RPC call back method.  It will receive a Null com if there is an error
	 * in the communications.  Otherwise, it will translate the com to the actual object.
	 *
	 * @param com   The com for this message
	 */
	public void response(Com com) {

	// Called back for every queued request. Only a response with error code 0 and a non-null
	// output object is dispatched on its request code. Anything else is only logged, except that a
	// failed ping also drops the bridge from the connected set. A failed request never reaches the
	// handlers below, so the counters they keep, such as iTotalLuns, are not updated for it.
	boolean bLastTarget = false;
	
	// Is the return code good?
	if ((com.getErrorCode() == 0) && (com.getOutputObject() != null)) {
	
		int i;
		// Which command was just executed?
		switch(com.getRequest()) {
		case 0: /* Ping */
		{
			Trace.traceAt(Trace.LEVEL_COM, "Got Ping response for Host:  " + getBridgeName() + ".");
			break;
		}
		case 39: /* Bridge status */
      		{
      			Bridge bridge = null;
      			bridge = (Bridge)com.getContextObject();
	     		if (getBridgeName() != null)
			Trace.traceAt(Trace.LEVEL_COM, "Got Bridge status response for Bridge:  " + getBridgeName() + ".");
		else
			Trace.traceAt(Trace.LEVEL_COM, "Got Bridge status response.");	
			
      			Integer currentSequence = null;
      			currentSequence = (Integer)com.getInputObject();
      			pqapiBridgeStatus_t respSequence = null;
      			respSequence = (pqapiBridgeStatus_t)com.getOutputObject();
			
			Trace.warn("***The Bridge initial sequence number is:  " +  (respSequence.value.sStatus.iSequenceNumber) + ".");
			
		     // The sequence number from the status response seeds the sequence manager. This
		     // request is the first one queued at construction.
		     setBridgeSeqNumber((respSequence.value.sStatus.iSequenceNumber));

		break;
      		}
		case 1: /* Basic bridge information */
		{
			pqapiBridgeInfo_t responseInfo = (pqapiBridgeInfo_t)com.getOutputObject();
	  
		   	 // Each name arrives in a fixed-size char array. trim() drops NUL padding as well as
		   	 // spaces, since it strips every character up to U+0020.
		   	 Trace.traceAt(Trace.LEVEL_COM, "Got basic bridge information from Bridge:  " + getBridgeName() + ".");	        
			
			   	/*
			 * Got basic bridge information
			 */
		   	m_ProductName = new String(responseInfo.value.acProductName).trim();
		   	Trace.warn("Got bridge product:  " + m_ProductName + ".");
		   	
		   	m_SymbolicName = new String(responseInfo.value.acSymbolicName).trim();
		   	Trace.warn("Got bridge symbolic name:  " + m_SymbolicName + ".");
		   	
		   	m_SerialNumber = new String(responseInfo.value.acSerialNumber).trim();
		   	Trace.warn("Got bridge serial number:  " + m_SerialNumber + ".");
		   	
		   	m_SoftwareVersion = new String(responseInfo.value.acSwVersionNumber).trim();
		   	Trace.warn("Got bridge sw version:  " + m_SoftwareVersion + ".");
		   	
		   	m_HardwareVersion = new String(responseInfo.value.acHwVersionNumber).trim();
		   	Trace.warn("Got bridge hw version:  " + m_HardwareVersion + ".");
		   	
		   	m_iFCPortCount = responseInfo.value.iFcPortCount;
		   	int idx;
		   	Com fcPortCom = null;
		   	// For each FC port, the parameter request is queued before the advanced-parameter
		   	// request for the same index. The advanced handler fetches the port that the parameter
		   	// handler stored at its port number, so this relies on responses being handled in the
		   	// order the requests were posted.
		   	for (idx=0; idx<m_iFCPortCount; idx++) {
		   		fcPortCom = new Com(this, 15, 2, new Integer(idx));
		   		comThread.postRequest(fcPortCom);
		   		fcPortCom = new Com(this, 17, 2, new Integer(idx));
		   		comThread.postRequest(fcPortCom);
		   	}
		   	
		   	m_iISCSIPortCount = responseInfo.value.iIscsiPortCount;
		   	Com iscsiPortCom = null;
		   	for (idx=0; idx<m_iISCSIPortCount; idx++) {
		   		iscsiPortCom = new Com(this, 9, 2, new Integer(idx));
		   		comThread.postRequest(iscsiPortCom);
		   	}
		   	
		   	Com iInitPortCom=null;
		   	for (idx=0; idx<2; idx++) {
		   		iInitPortCom = new Com(this, 25, 2, new Integer(idx));
		   		comThread.postRequest(iInitPortCom);
		   	}
		   	
		   	Com iTargetPortCom=null;
		   	for (idx=0; idx<2; idx++) {
		   		// Target lists are asked for with the values 0 and 1, and each value is passed on
		   		// to the presented-target request for that list. Ports and initiator lists are
		   		// queued ahead of these. Targets are attached to ports by index, and each LUN
		   		// copies the initiator list when its LUN list arrives.
		   		iTargetPortCom = new Com(this, 27, 2, new Integer(idx));
		   		comThread.postRequest(iTargetPortCom);
		   	}
		   	
		   	Trace.warn("Got bridge fc port count:  " + m_iFCPortCount + ".");
		   	
		   	m_iISCSIPortCount = responseInfo.value.iIscsiPortCount;
		   	Trace.warn("Got bridge iscsi port count:  " + m_iISCSIPortCount + ".");
		   	
		   	m_iOperationalMode = responseInfo.value.iBridgeMode;
		   	Trace.warn("Got bridge operational mode:  " + m_iOperationalMode + ".");

		break;
		}
		case 3: /* Advanced bridge information */
		{
			pqapiBridgeAdvancedInfo_t responseAdv = (pqapiBridgeAdvancedInfo_t)com.getOutputObject();
	  
		   	 Trace.traceAt(Trace.LEVEL_COM, "Got advanced bridge information from Bridge:  " + getBridgeName() + ".");	        
		   	
		   	Trace.warn("Got bridge log length:  " +  responseAdv.value.iCurrentLogLength + ".");
		   	Trace.warn("Got bridge log level:  " +  responseAdv.value.iLogLevel + ".");
		   	
		   	Trace.warn("Got bridge time (high):  " + responseAdv.value.sTime.iTimeHigh + ".");
		   	Trace.warn("Got bridge time (low):  " + responseAdv.value.sTime.iTimeLow + ".");

		break;
		}
		case 7: /* Management interface parameters */
		{
			pqapiMgmtIntfcParams_t responseMgt = (pqapiMgmtIntfcParams_t)com.getOutputObject();
	  
		   	 Trace.traceAt(Trace.LEVEL_COM, "Got bridge management information from Bridge:  " + getBridgeName() + ".");	        
			
			   	/*
			 * Got bridge management information
			 */
			   	
		   	if (responseMgt.value != null) {
		   		// Any nonzero DHCP value counts as enabled.
		   		setDhcpEnabled((responseMgt.value.iDhcpEnabled != 0));
		   		
		   		setLinkStatus(responseMgt.value.iLinkStatus);
		   		
		   		m_IPAddress.setAddress(FormatUtils.charArray2ShortArray(responseMgt.value.acIpAddr));
		   		
		   		m_SubNetMask.setAddress(FormatUtils.charArray2ShortArray(responseMgt.value.acSubNetMask));
		   		
		   		m_Gateway.setAddress(FormatUtils.charArray2ShortArray(responseMgt.value.acGatewayIpAddr));
		   		
		   		m_MacAddress.setAddress(FormatUtils.charArray2ShortArray(responseMgt.value.acMac));
		   		
		   		Trace.warn("Got bridge mgt address:  " + m_IPAddress.toString());
		   		Trace.warn("Got bridge mgt netmask:  " + m_SubNetMask.toString());
		   		Trace.warn("Got bridge mgt gateway:  " + m_Gateway.toString());
		   		Trace.warn("Got bridge mgt MAC Address:  " + m_MacAddress.toString());
		   		Trace.warn("Got bridge mgt dhcp enable/disable:  " + responseMgt.value.iDhcpEnabled + ".");
		   		Trace.warn("Got bridge mgt link status:  " +  responseMgt.value.iLinkStatus + "."); 		
		   	}
		break;
		}
		case 9: /* iSCSI port interface parameters */
		{
			  pqapiIscsiParams_t responseIscsiIFParams = (pqapiIscsiParams_t)com.getOutputObject();  
			  processIscsiIFParameters(com, responseIscsiIFParams);

				break;
		}
		case 11: /* iSCSI port advanced parameters */
		{
			  pqapiIscsiAdvParams_t responseIscsiAdvParams = (pqapiIscsiAdvParams_t)com.getOutputObject();
			  Integer requestIscsiAdvParams = null;
			  requestIscsiAdvParams = (Integer)com.getInputObject();
			  // Save the requested port number in the response
			  responseIscsiAdvParams.value.iPortNumber = requestIscsiAdvParams.intValue();
			  processIscsiAdvParameters(com, responseIscsiAdvParams);
			  
			  break;
		}
		case 13: /* iSCSI port iSNS parameters */
		{
			  pqapiIsnsParams_t responseIscsiPortIsnsParams = (pqapiIsnsParams_t)com.getOutputObject();
			  Integer requestIscsiPortIsns = null;
			  requestIscsiPortIsns = (Integer)com.getInputObject();	  
			  // The requested port is passed separately and used for the lookup. The port number
			  // stored in the iSNS configuration is still the one the bridge returned.
			  processIscsiPortIsnsParameters(com, responseIscsiPortIsnsParams, (requestIscsiPortIsns.intValue()));
			  
			  break;
		}
		case 15: /* FC port parameters */
		{
			pqapiFcParams_t responseFCParams = (pqapiFcParams_t)com.getOutputObject();
	  
		   	 // For per-port requests, the input object is the Integer port index that was
		   	 // requested.
		   	 Trace.traceAt(Trace.LEVEL_COM, "Got bridge FC port information from Bridge:  " + getBridgeName() + " Port:  " + ((Integer)com.getInputObject()).intValue() + ".");	        
			
			   	/*
			 * Got FC port information
			 */
			 
			 if (responseFCParams.value != null) {

				Trace.warn("Got bridge fc port number:  " + responseFCParams.value.iPortNumber + ".");
				Trace.warn("Got bridge fc WWNN:  " + responseFCParams.value.acWwnn + ".");
				Trace.warn("Got bridge fc WWPN:  " + responseFCParams.value.acWwpn + ".");
				Trace.warn("Got bridge fc PID:  " + responseFCParams.value.acPortId + ".");
				Trace.warn("Got bridge fc current link rate:  " + responseFCParams.value.iCurrentLinkRate + ".");
				Trace.warn("Got bridge fc programmed link rate:  " + responseFCParams.value.iPrgmdLinkRate + ".");
				Trace.warn("Got bridge fc port firmware revision:  " + new String(responseFCParams.value.acFirmwareRevision).trim() + ".");
				Trace.warn("Got bridge fc port driver revision:  " + new String(responseFCParams.value.acDriverRevision).trim() + ".");
	  
				/* Store the port */  
				int adapterNum = responseFCParams.value.iPortNumber;
				// Both the adapter and the port number come from the port number the bridge
				// reports, not from the requested index.
				int portNum = responseFCParams.value.iPortNumber;
				int numConnections = 0;
				String hbaType = "Fibre Channel Port";
				String serialNumber = "";
				String firmwareVersion = new String(responseFCParams.value.acFirmwareRevision).trim();
				String driverVersion = new String(responseFCParams.value.acDriverRevision).trim();
				int beaconControl = responseFCParams.value.iBeaconState;
				
				FCBridgePort port = new FCBridgePort(adapterNum, portNum, numConnections, hbaType, serialNumber, 
					firmwareVersion, driverVersion, beaconControl, responseFCParams.value.acWwnn, responseFCParams.value.acWwpn, responseFCParams.value.acPortId);
					
				port.setLinkStatus(responseFCParams.value.iLinkStatus);
				port.setPortSpeed(responseFCParams.value.iPrgmdLinkRate);
				port.setTruePortSpeed(responseFCParams.value.iCurrentLinkRate);
				port.setTrueConnectionMode(responseFCParams.value.iConnectMode);
				// Vector.add(index, element) inserts and shifts later elements. It throws
				// ArrayIndexOutOfBoundsException unless 0 <= index <= size. Ports must therefore
				// arrive in ascending order from 0 with no gaps, so that a port's position equals
				// its reported number. For example, ports 0 then 1 land at positions 0 and 1, but
				// port 1 arriving first into an empty list fails.
				m_fcPortList.add(responseFCParams.value.iPortNumber, port);
			}

		break;
		}
		case 17: /* FC port advanced parameters */
		{
			pqapiFcAdvParams_t responseFCAdvParams = (pqapiFcAdvParams_t)com.getOutputObject();
	  
		   	 Trace.traceAt(Trace.LEVEL_COM, "Got bridge Advanced FC port information from Bridge:  " + getBridgeName() + " Port:  " + ((Integer)com.getInputObject()).intValue() + ".");	        
			
			   	/*
			 * Got advanced FC port information
			 */
			 
			if (responseFCAdvParams.value != null) {
				Trace.warn("Got bridge adv fc port number:  " + responseFCAdvParams.value.iPortNumber + ".");
				Trace.warn("Got bridge adv fc connection options:  " + responseFCAdvParams.value.iConnectOptions + ".");
				Trace.warn("Got bridge adv fc execution throttle:  " + responseFCAdvParams.value.iExecutionThrottle + ".");
				Trace.warn("Got bridge adv fc frame size:  " + responseFCAdvParams.value.iFrameSize + ".");
	  
				/* Store the Advanced port */  
				FCBridgePort port = (FCBridgePort)m_fcPortList.get(responseFCAdvParams.value.iPortNumber);
	
				port.setConnectionMode(responseFCAdvParams.value.iConnectOptions);
				port.setFrameSize(responseFCAdvParams.value.iFrameSize);
		 		port.setExecutionThrottle(responseFCAdvParams.value.iExecutionThrottle);
			}
		
		break;
		}
		case 25: /* Initiator list */
		{
			pqapiInitiatorList_t responseInitList = (pqapiInitiatorList_t)com.getOutputObject();
			QAPI_IS_INITIATOR_INFO pIsInitiator = responseInitList.value.pIsInitiator;
			QAPI_FC_INITIATOR_INFO pfcInitiator = responseInitList.value.pfcInitiator;
			
		   	Trace.traceAt(Trace.LEVEL_COM, "Got init list information from Bridge:  " + getBridgeName() + ".");	        

		   	/* Loop through the iSCSI initiators */
		   	i=0;
		   	while (pIsInitiator != null) {
		   		Trace.warn("Found iSCSI Init:  " + i + ".");
		   			   		
		   		IPAddr address = new IPAddr();
		   		address.setAddress(FormatUtils.charArray2ShortArray(pIsInitiator.acIpAddr));
		   		Trace.warn("IP Address:  " + address.toString() + ".");
		   		
		   		Trace.warn("iSCSI Name:  " + new String(pIsInitiator.acIscsiName).trim() + ".");
		   		Trace.warn("iSCSI Alias:  " + new String(pIsInitiator.acIscsiAlias).trim() + ".");
		   		Trace.warn("Port:  " + pIsInitiator.iPortal + ".");
		   		Trace.warn("Discover Method:  " + pIsInitiator.iDiscoveryMethod + ".");
		   		Trace.warn("Operational Status:  " + pIsInitiator.iOperationalStatus + ".");
		   		Trace.warn("CHAP Enabled:  " + pIsInitiator.sChap.iChapEnable + ".");
		   		// The CHAP secret is stored on the initiator but traced only as asterisks.
		   		Trace.warn("CHAP Secret:  ********.");
		   		Trace.warn("OS Type:  " + (int)pIsInitiator.acOsType + "." );
		   			   		
			   	IscsiInitiator initiator = new IscsiInitiator(pIsInitiator.iPortal,pIsInitiator.iDiscoveryMethod,pIsInitiator.iOperationalStatus,true);
			   	initiator.setIpAddr(address);
			   	initiator.setIscsiAlias(new String(pIsInitiator.acIscsiAlias).trim());
			   	initiator.setIscsiName(new String(pIsInitiator.acIscsiName).trim());
			   	initiator.setChapSecret(new String(pIsInitiator.sChap.acChapSecret).trim());
			   	initiator.setChapEnabled(pIsInitiator.sChap.iChapEnable);
			   	initiator.setOSType(pIsInitiator.acOsType);

		 		// The list is only appended to. Each initiator-list response adds its entries to
		 		// those already present.
		 		m_InitiatorList.add(initiator);

		 		// Next
		 		pIsInitiator = pIsInitiator.pNext;
		   		i++;
		   	}
		   		   	
		   	i=0;
		   	while (pfcInitiator != null) {
		   		Trace.warn("Found FC Init:  " + i + ".");
		   		Trace.warn("WWNN:  " + FormatUtils.getWorldWideName(pfcInitiator.acWwnn) + ".");
		   		Trace.warn("WWPN:  " + FormatUtils.getWorldWideName(pfcInitiator.acWwpn) + ".");
		   		Trace.warn("PID:  " + FormatUtils.getPortID(pfcInitiator.acPortId) + ".");
		   		Trace.warn("Port:  " + pfcInitiator.iPortal + ".");
		   		Trace.warn("Discover Method:  " + pfcInitiator.iDiscoveryMethod + ".");
		   		Trace.warn("Operational Status:  " + pfcInitiator.iOperationalStatus + ".");
		   		Trace.warn("OS Type:  " + (int)pfcInitiator.acOsType + "." );

		   		FCBridgeInitiator initiator = new FCBridgeInitiator(pfcInitiator.iPortal,pfcInitiator.iDiscoveryMethod,pfcInitiator.iOperationalStatus,true);
		   		initiator.setNodeWWN(FormatUtils.getWorldWideName(pfcInitiator.acWwnn));
		   		initiator.setPortWWN(FormatUtils.getWorldWideName(pfcInitiator.acWwpn));
		   		initiator.setPortID(FormatUtils.getPortID(pfcInitiator.acPortId));
		   		initiator.setOSType(pfcInitiator.acOsType);

		 		m_InitiatorList.add(initiator);

		 		// Next
		 		pfcInitiator = pfcInitiator.pNext;
		   		i++;
		   	}
		   		   	
		   	/* Add the initiators listed in the properties, only once, after the last list (1, iSCSI), those the bridge does not list itself */
		   		if (!m_bReadConfigFile && ((Integer) com.getInputObject()).intValue() == 1)
		   		{
					// Initiators from properties are added at most once per bridge. The flag is
					// set only when the initiator-count property is present, so without it the
					// properties are checked again on every initiator-list response.
					if (Utilities.getProperty(BridgeConstants.getString("Number_Initiators")) != null)
					{
		  				// The count must be a decimal integer. Anything else makes parseInt throw
		  				// NumberFormatException out of this callback.
		  				int numInitiators = Integer.parseInt(Utilities.getProperty(BridgeConstants.getString("Number_Initiators")));
		  				for(int j=0; j < numInitiators; j++) {
		  					// Keys are built from a prefix, the index and a suffix, each taken
		  					// from BridgeConstants. For one index, an iSCSI entry needs name,
		  					// alias and IP, and an FC entry needs node and port WWN. Both can be
		  					// added from the same index.
		  					String s = BridgeConstants.getString("iscsi") + String.valueOf(j);
		  					if ((Utilities.getProperty(s + BridgeConstants.getString("initiator_name")) != null) &&
		  							(Utilities.getProperty(s + BridgeConstants.getString("initiator_alias")) != null) &&
									(Utilities.getProperty(s + BridgeConstants.getString("initiator_ip")) != null) &&
									!listsInitiator(Utilities.getProperty(s + BridgeConstants.getString("initiator_name")))) {
		
							System.out.println("************************* New iSCSI initiator");
		  				    // Entries from properties use zeros for portal, discovery and status
		  				    // and false as the last argument, where initiators reported by the
		  				    // bridge use true.
		  				    IscsiInitiator initiator = new IscsiInitiator(0,0,0,false);
							IPAddr ip = new IPAddr();
							ip.setAddress(Utilities.getProperty(s + BridgeConstants.getString("initiator_ip")));
		  					initiator.setIpAddr(ip);
		  					initiator.setIscsiAlias(Utilities.getProperty(s + BridgeConstants.getString("initiator_alias")));
		  					initiator.setIscsiName(Utilities.getProperty(s + BridgeConstants.getString("initiator_name")));
		
		  					// add to list
		  					m_InitiatorList.add(initiator);
		  				}
		
		  				// FC
		  				s = BridgeConstants.getString("fc") + String.valueOf(j);
		  				if ((Utilities.getProperty(s + BridgeConstants.getString("initiator_nodewwn")) != null) &&
		  						(Utilities.getProperty(s + BridgeConstants.getString("initiator_portwwn")) != null) &&
		  						!listsInitiator(Utilities.getProperty(s + BridgeConstants.getString("initiator_portwwn")))) {
		
							System.out.println("************************* New FC initiator");
		  					FCBridgeInitiator initiator = new FCBridgeInitiator(0,0,0,false);
		  					initiator.setNodeWWN(Utilities.getProperty(s + BridgeConstants.getString("initiator_nodewwn")));
		  					initiator.setPortWWN(Utilities.getProperty(s + BridgeConstants.getString("initiator_portwwn")));
		
		  					// add to list
		  					m_InitiatorList.add(initiator);
		  				}
		  				}
		  				m_bReadConfigFile = true;
					}
		   		}
		break;
		}
		case 27: /* Target list */
		{
			pqapiTargetList_t responseTargetList = (pqapiTargetList_t)com.getOutputObject();
			// This is 0 or 1, as posted by the basic-information handler.
			Integer requestTargetType = (Integer)com.getInputObject();
			QAPI_IS_TARGET_INFO pIsTarget = responseTargetList.value.pIsTarget;
			QAPI_FC_TARGET_INFO pFcTarget = responseTargetList.value.pFcTarget;
			
		   	Trace.traceAt(Trace.LEVEL_COM, "Got init target information from Bridge:  " + getBridgeName() + ".");	        

		   	/* Loop through the iSCSI Targets */
		   	int j=0;
		   	while (pIsTarget != null) {
			  
		   		Trace.warn("Found iSCSI Target:  " + j + ".");
			   		
		   		IPAddr address = new IPAddr();
		   		address.setAddress(FormatUtils.charArray2ShortArray(pIsTarget.acIpAddr));
		   		Trace.warn("IP Address:  " + address.toString() + ".");
		   		
		   		Trace.warn("iSCSI Name:  " + new String(pIsTarget.acIscsiName).trim() + ".");
		   		Trace.warn("iSCSI Alias:  " + new String(pIsTarget.acIscsiAlias).trim() + ".");
		   		Trace.warn("Port:  " + pIsTarget.iPortal + ".");
			   			   		
			   		// The target ID is the target's position in this response, counted from 0, not
			   		// a value sent by the bridge.
			   		IscsiTarget iSCSITarget = new IscsiTarget(j,pIsTarget.iPortal,true);
			   		iSCSITarget.setIpAddr(address);
			   		iSCSITarget.setIscsiName(new String(pIsTarget.acIscsiName).trim());
			   		iSCSITarget.setIscsiAlias(new String(pIsTarget.acIscsiAlias).trim());
			   		iSCSITarget.setTargetStatus(pIsTarget.iTargetState);
			   		
			   		// Append to port
					IscsiPort isPort = (IscsiPort)m_iSCSIPortList.elementAt(pIsTarget.iPortal);
			   		isPort.addTarget(iSCSITarget);
	
			   		/* Now get the LUNs for iSCSI ports */
					Com iLunPortCom = null;
					// Each LUN request names exactly one target: a fresh list holding a copy of
					// this entry with no next link. That lets the LUN handler tell which target
					// the returned LUNs belong to.
					pqapiTargetList_t list = new pqapiTargetList_t();
          				list.value = new QAPI_LIST_OF_TARGETS();
					QAPI_IS_TARGET_INFO pReqIsTarget = new QAPI_IS_TARGET_INFO();
					// The copy lengths 4, 256 and 256 must not exceed the fields of either
					// structure, or arraycopy throws IndexOutOfBoundsException. The FC copies
					// below use 8, 8 and 4 the same way.
					System.arraycopy(pIsTarget.acIpAddr, 0, pReqIsTarget.acIpAddr, 0, 4);
					System.arraycopy(pIsTarget.acIscsiName, 0, pReqIsTarget.acIscsiName, 0, 256);
					System.arraycopy(pIsTarget.acIscsiAlias, 0, pReqIsTarget.acIscsiAlias, 0, 256);
					pReqIsTarget.iLunCount = pIsTarget.iLunCount;
					pReqIsTarget.iPortal = pIsTarget.iPortal;
          				list.value.pIsTarget = pReqIsTarget;
					iLunPortCom = new Com(this, 28, 2, list.value);
								comThread.postRequest(iLunPortCom);
		   		
					// Next
					pIsTarget = pIsTarget.pNext;
					j++;
		   	}
		   	// Add up the total targets
		   	iTotalTargets += j;
		   	// These totals accumulate across both target-list responses, and nothing here resets
		   	// them. The iSCSI and FC target totals decide below which LUN mask request carries the
		   	// last-target marker.
		   	iTotaliSCSITargets += j;
		   		   		
		   	j=0;
		   	while (pFcTarget != null) {
		   		 Trace.warn("Found FC Target:  " + j + ".");
		   		 Trace.warn("WWNN:  " + FormatUtils.getWorldWideName(pFcTarget.acWwnn) + ".");
		   		 Trace.warn("WWPN:  " + FormatUtils.getWorldWideName(pFcTarget.acWwpn) + ".");
		   		 Trace.warn("PID:  " + FormatUtils.getPortID(pFcTarget.acPortId) + ".");
		   		 Trace.warn("Port:  " + pFcTarget.iPortal + ".");
			   		
			   	FCBridgeTarget fcTarget  = new FCBridgeTarget(j, pFcTarget.iPortal, true);
			   	fcTarget.setNodeWWN(FormatUtils.getWorldWideName(pFcTarget.acWwnn));
			   	fcTarget.setPortWWN(FormatUtils.getWorldWideName(pFcTarget.acWwpn));
			   	fcTarget.setPortID(FormatUtils.getPortID(pFcTarget.acPortId));
			   	fcTarget.setTargetStatus(pFcTarget.iTargetState);
			   		
			   	// Append to port
			   	FCBridgePort fcPort = (FCBridgePort)m_fcPortList.elementAt(pFcTarget.iPortal);
			   	fcPort.addTarget(fcTarget);
	
			   	/* Now get the LUNs for FC ports */
				Com iLunPortCom = null;
				pqapiTargetList_t list = new pqapiTargetList_t();
          			list.value = new QAPI_LIST_OF_TARGETS();
				QAPI_FC_TARGET_INFO pReqFcTarget = new QAPI_FC_TARGET_INFO();
				System.arraycopy(pFcTarget.acWwnn, 0, pReqFcTarget.acWwnn, 0, 8);
				System.arraycopy(pFcTarget.acWwpn, 0, pReqFcTarget.acWwpn, 0, 8);
				System.arraycopy(pFcTarget.acPortId, 0, pReqFcTarget.acPortId, 0, 4);
				pReqFcTarget.iPortal = pFcTarget.iPortal;
          			list.value.pFcTarget = pReqFcTarget;
				iLunPortCom = new Com(this, 28, 2, list.value);
				comThread.postRequest(iLunPortCom);
			   		
			   	// Next
			   	j++;
			   	pFcTarget = pFcTarget.pNext;
		   }

		   iTotalTargets += j;
		   iTotalFCTargets += j;
		   
		   /* Request the presented targets of the same type */
		   if (requestTargetType.intValue() == 0) {
		   	// This is queued after all of this list's LUN requests. With in-order processing, the
		   	// presented targets arrive after the LUN lists they follow.
		   	Com fcPresentTargetCom = new Com(this, 29, 2, new Integer(0));
		   	comThread.postRequest(fcPresentTargetCom);
		   } else if (requestTargetType.intValue() == 1) {
		   	Com isPresentTargetCom = new Com(this, 29, 2, new Integer(1));
		   	comThread.postRequest(isPresentTargetCom);
		   }
		   		
		break;
		}
		case 28: /* LUN list */
		{
			int k;
			
			pqapiLunList_t responseLUNList = (pqapiLunList_t)com.getOutputObject();
			   		
			Trace.traceAt(Trace.LEVEL_COM, "Got init lun information from Bridge:  " + getBridgeName() + ".");	        

			// The input object is the one-target list built by the target-list handler. Exactly
			// one of its FC and iSCSI pointers is set, and that decides which ports are searched.
			QAPI_LIST_OF_TARGETS requestTargetList = (QAPI_LIST_OF_TARGETS)com.getInputObject();
			QAPI_IS_TARGET_INFO pIsTarget = requestTargetList.pIsTarget;
			QAPI_FC_TARGET_INFO pFcTarget = requestTargetList.pFcTarget;
			
			FCBridgeTarget fcTarget = null;
			IscsiTarget isTarget = null;
		   	
			QAPI_LUN_INFO pLun = responseLUNList.value.pLun;
        		BridgeTarget target = null;
        		
        		boolean isFCTarget = false;
        		
        		/* Decide which kind of target to perform search */
			if (pFcTarget != null) {
				
				isFCTarget = true;
				Trace.warn("Found LUNs from FC Target.");
		   		Trace.warn("WWNN:  " + FormatUtils.getWorldWideName(pFcTarget.acWwnn) + ".");
		   		Trace.warn("WWPN:  " + FormatUtils.getWorldWideName(pFcTarget.acWwpn) + ".");
		   		Trace.warn("PID:  " + FormatUtils.getPortID(pFcTarget.acPortId) + ".");
		   		Trace.warn("Port:  " + pFcTarget.iPortal + ".");
		   		
				/* Descend the port list and find a matching FC target */
				 for (int m=0; m < m_fcPortList.size(); m++) {
					FCBridgePort port = (FCBridgePort)m_fcPortList.elementAt(m);
	    
					/* Get the associated List of Targets */
					BridgeTarget[] targetList = port.getTargetList();
	    
					/* Iterate the list of results */
					for (int n = 0; n < targetList.length; n++) {
	    					fcTarget = (FCBridgeTarget)targetList[n];
						if ((fcTarget.getNodeWWN().equalsIgnoreCase(FormatUtils.getWorldWideName(pFcTarget.acWwnn))) &&
							(fcTarget.getPortWWN().equalsIgnoreCase(FormatUtils.getWorldWideName(pFcTarget.acWwpn)))) {
						  target = fcTarget;
						  // break leaves only the inner loop, and the outer loop goes on through
						  // the remaining ports. A target that matches on several ports therefore
						  // ends up as the match from the last of them.
						  break;
						}
	    				}
	    			}
			} else if (pIsTarget != null) {
				isFCTarget = false;
				Trace.warn("Found LUNs from iSCSI Target.");

				IPAddr address = new IPAddr();
		   		address.setAddress(FormatUtils.charArray2ShortArray(pIsTarget.acIpAddr));
		   		Trace.warn("IP Address:  " + address.toString() + ".");
		   		Trace.warn("iSCSI Name:  " + new String(pIsTarget.acIscsiName).trim() + ".");
		   		Trace.warn("iSCSI Alias:  " + new String(pIsTarget.acIscsiAlias).trim() + ".");
		   		Trace.warn("Port:  " + pIsTarget.iPortal + ".");
		   		
		   		/* Descend the port list and find a matching iSCSI target */
		   		for (int m=0; m < m_iSCSIPortList.size(); m++) {
		   			IscsiPort port = (IscsiPort)m_iSCSIPortList.elementAt(m);
		    
		    			/* Get the associated List of Targets */
		    			BridgeTarget[] targetList = port.getTargetList();
		    
		    			/* Iterate the list of results */
		    			for (int n = 0; n < targetList.length; n++) {
		    				isTarget = (IscsiTarget)targetList[n];
		    				if (isTarget.getIpAddr().equals(address) &&
		    					(isTarget.getIscsiName().equalsIgnoreCase(new String(pIsTarget.acIscsiName).trim()))) {
		    					target = isTarget;
		    					break;
		    				}
		    			}
		    		}
			}
		   	
			/* Loop through the LUNs */
			for (; pLun != null;) {
		   		// iTotalLuns rises once for every LUN reported here and falls once for every
		   		// successful LUN mask response. When it comes back to 0 the bridge is marked
		   		// ready.
		   		iTotalLuns++;
		   			   		
		   		Trace.warn("Product:  " + new String(pLun.acProductId).trim() + ".");
		   		Trace.warn("Vendor:  " + new String(pLun.acVendorId).trim()+ ".");
		   		Trace.warn("Revision:  " + new String(pLun.acRevisionLevel).trim() + ".");
		   		Trace.warn("Serial:  " + new String(pLun.acSerialNumber).trim() + ".");
		   		Trace.warn("WWULN:  " + getWorldWideNameSized(pLun.acWwuln, pLun.iLuidSize) + ".");
		   		Trace.warn("Port:  " + pLun.iPortal + ".");
		   		Trace.warn("Size:  " + pLun.lLunSize + ".");
		   		Trace.warn("Type:  " + pLun.iTargetType + ".");
		   		Trace.warn("LUN:  " +  pLun.iLogicalUnitNumber + ".");
			   			   		
				// The LUN takes the ID of the matched target.
				BridgeLUN lun = new BridgeLUN(target.getTargetID(), pLun.iPortal, true, isFCTarget, target);
		   		lun.setProductID(new String(pLun.acProductId).trim());
		   		lun.setVendorID(new String(pLun.acVendorId).trim());
		   		lun.setRevisionLevel(new String(pLun.acRevisionLevel).trim());
		   		lun.setSerialNumber(new String(pLun.acSerialNumber).trim());
		   		lun.setWWLUN(getWorldWideNameSized(pLun.acWwuln, pLun.iLuidSize));
		   		lun.setLunSize(pLun.lLunSize);
		   		lun.setTargetType(pLun.iTargetType);
		   		lun.setLunNumber(pLun.iLogicalUnitNumber);
		   		lun.setLUNStatus(pLun.iLunState);
		   		
		   		// Each LUN gets the initiators of the other transport. A LUN from an FC target
		   		// gets the iSCSI initiators, and one from an iSCSI target gets the FC initiators.
		   		if (lun.isFibreLun()) {
		   			Vector initList = new Vector();
		   			BridgeInitiator init = null;
		   			for (k=0; k<m_InitiatorList.size(); k++ ) {
		   				init = (BridgeInitiator)m_InitiatorList.elementAt(k);
		   				/* Copy the iSCSI initiators */
		   				if (init.isISCSIInitiator() == true) {
							// New objects are filled by copy, so each LUN owns its own initiators.
							// Setting mapped flags on one LUN leaves m_InitiatorList and the other
							// LUNs unchanged.
							IscsiInitiator newInit = new IscsiInitiator(0, 0, 0, false);
							newInit.copy((IscsiInitiator)init);
							initList.add(newInit);
		   				}
		   			}
		   			lun.setRealInitiatorList(initList);		   			
		   		} else {
		   			Vector initList = new Vector();
		   			BridgeInitiator init = null;
		   			for (k=0; k<m_InitiatorList.size(); k++ ) {
		   				init = (BridgeInitiator)m_InitiatorList.elementAt(k);
		   				/* Copy the FC initiators */
		   				if (init.isFibreInitiator() == true) {
					  		FCBridgeInitiator newInit = new FCBridgeInitiator(0, 0, 0, false);
							newInit.copy((FCBridgeInitiator)init);
							initList.add(newInit);
		   				}
		   			}
		   			lun.setRealInitiatorList(initList);		
		   		}
		   		
		   		// Append to target
		   		target.addLun(lun);

				// Get the next node
				pLun = pLun.pNext;
	   		}
			
			// For the target just filled in, one LUN mask request is posted per LUN it now holds.
			// lunMappingCom ends up holding the last request posted.
			if( pIsTarget != null ) {
				Com lunMappingCom = null;
				bLastTarget = false;
				BridgeTarget[] discoveredTargets = null;
				BridgeLUN[] discoveredLUNs = null;
				QAPI_LUN_MASK lunMapIscsi = null;
		    		
				/* Check iSCSI Targets */
		    		
				/* Get a copy of the iSCSI ports list */
				IscsiPort[] iPorts = getIscsiPortList();
									
				// getIscsiPortList returns null when there are no iSCSI ports, which skips the
				// search.
				if (iPorts != null) {
					for (i = 0; i < iPorts.length; i++ ) {
						discoveredTargets = (iPorts[i]).getTargetList();
										
						if ( discoveredTargets != null) {
									
							for (int jj = 0; jj < discoveredTargets.length; jj++ ) {
							
								if (( discoveredTargets[jj] != null) &&
							  		(discoveredTargets[jj].basicEquals(target))) {
							  			
									/* Is this the last iSCSI target found? */
									if (target.getTargetID() == (iTotaliSCSITargets -1)) {
								
								        	/* It is now true that this is the last iSCSI target */
								        	bLastTarget = true;
								        }
								        	
								        // Request the LUN masks
									discoveredLUNs = discoveredTargets[jj].getLUNList();
									if( discoveredLUNs != null) {
										for( int mm = 0; mm < discoveredLUNs.length; mm++ ) {
								
											if( discoveredLUNs[mm] != null) {						
												/* Map the LUNs with a match on the iSCSI Target */
												lunMapIscsi = new QAPI_LUN_MASK();
												lunMapIscsi.iOperation = 1;
												lunMapIscsi.iLun = discoveredLUNs[mm].getLunNumber();
																					
												QAPI_LIST_OF_TARGETS targetList = new QAPI_LIST_OF_TARGETS();
												lunMapIscsi.pTargetDevice = targetList;
												QAPI_IS_TARGET_INFO iTargetList = new QAPI_IS_TARGET_INFO();
												targetList.pIsTarget = iTargetList;
																					
												lunMapIscsi.iLun = discoveredLUNs[mm].getLunNumber();
																					
												/* Set the IP address data */
												int fieldLength = 4;
												// The IPv4 address is sent as four chars.
												// shortArray2CharArray pads a short or null address
												// with zeros and cuts a longer one to four.
												char[] ipCharArray = shortArray2CharArray(((IscsiTarget)discoveredTargets[jj]).getIpAddr().getAddress(null), fieldLength);
												System.arraycopy(ipCharArray, 0, iTargetList.acIpAddr, 0, fieldLength);
																					
												/* Set the iSCSI Name */
												iTargetList.acIscsiName = FormatUtils.string2CharArray((((IscsiTarget)discoveredTargets[jj]).getIscsiName()).trim(), iTargetList.acIscsiName.length);
								
												/* The iSCSI Alias */
												iTargetList.acIscsiAlias = FormatUtils.string2CharArray((((IscsiTarget)discoveredTargets[jj]).getIscsiAlias()).trim(), iTargetList.acIscsiAlias.length);
										
												iTargetList.iPortal = discoveredTargets[jj].getPortNumber();
								
												iTargetList.iLunCount = discoveredTargets[jj].getLunCount();
								
												/* Request the LUN mask from the bridge */
												lunMappingCom = new Com(this, 32, 2,lunMapIscsi);
												comThread.postRequest(lunMappingCom);
								
											}
										}
									}
								}
							}
						}	
					}
				}
							
				/*
				 * Check to see if this target is the last, if so, assign the 
				 * context object so that we can track linear iSCSI LUN mapping.
				 */									
			
				if ((bLastTarget == true) && (lunMappingCom != null) &&
					(iTotaliSCSITargets > 0)) {
					// Only whether the context object is non-null matters here. The mask handler
					// treats any context as the final request of the last target and marks the
					// bridge ready on it. The marker is attached only to the last request posted,
					// and only when the target's ID is the last iSCSI target ID given out.
					lunMappingCom.setContextObject(new Object());
				}
			}
			    		
			if( pFcTarget != null) {

				Com lunMappingCom = null;
				bLastTarget = false;
				BridgeTarget[] discoveredTargets = null;
				BridgeLUN[] discoveredLUNs = null;
				QAPI_LUN_MASK lunMapFc = null;
		    		
				/* Check FC Targets */
									
		    		/* Get a copy of the FC ports list */
		    	FCBridgePort[] fcPorts = getFCPortList();
		    		
		    		if (fcPorts != null) {
		    			for (i=0; i < fcPorts.length; i++ ) {
		    				discoveredTargets = (fcPorts[i]).getTargetList();
		    				
		    				if ( discoveredTargets != null) {
		    					
		    					for (int jj=0; jj < discoveredTargets.length; jj++ ) {
		    					
		    						if (( discoveredTargets[jj] != null) &&
		    							(discoveredTargets[jj].basicEquals(target))) {
									
									/* Is this the last FC target found? */
									if (target.getTargetID() == (iTotalFCTargets -1)) {
								
										/* It is now true that this is the last FC target */
										bLastTarget = true;
									}
								
									// Request the LUN masks
									discoveredLUNs = discoveredTargets[jj].getLUNList();
									if( discoveredLUNs != null) {
		    								for( int mm = 0; mm < discoveredLUNs.length; mm++ ) {
		
										if( discoveredLUNs[mm] != null) {						
											/* Map the LUNs with a match on the FC Target */
											lunMapFc = new QAPI_LUN_MASK();
											lunMapFc.iOperation = 0;
											lunMapFc.iLun = discoveredLUNs[mm].getLunNumber();
										
											QAPI_LIST_OF_TARGETS targetList = new QAPI_LIST_OF_TARGETS();
											lunMapFc.pTargetDevice = targetList;
											QAPI_FC_TARGET_INFO fcTargetList = new QAPI_FC_TARGET_INFO();
											targetList.pFcTarget = fcTargetList;
									
											System.arraycopy(((FCBridgeTarget)discoveredTargets[jj]).getRawNodeWWN(), 0, fcTargetList.acWwnn, 0, 8);
											System.arraycopy(((FCBridgeTarget)discoveredTargets[jj]).getRawPortWWN(), 0, fcTargetList.acWwpn, 0, 8);
											System.arraycopy(((FCBridgeTarget)discoveredTargets[jj]).getRawPID(), 0, fcTargetList.acPortId, 0, 4);
											fcTargetList.iPortal = discoveredTargets[jj].getPortNumber();
										
											/* Request the LUN mask from the bridge */
											lunMappingCom = new Com(this, 32, 2,lunMapFc);
											comThread.postRequest(lunMappingCom);
											
										}
									}
								}
							}	
		    					}
		    				}
		    			}
		    			
					/*
					 * Check to see if this target is the last, if so, and there were no
					 * iSCSI targets, assign the context object so that we can track 
					 * linear LUN mapping.
					 */									
		    			
					if ((bLastTarget == true) && (lunMappingCom != null) &&
				    		(iTotaliSCSITargets == 0) && (iTotalFCTargets > 0)) {
				   		// The FC side sets the marker only when there are no iSCSI targets at all.
				   		// When both kinds exist, the iSCSI side carries it.
				   		lunMappingCom.setContextObject(new Object());
					}
		    		}
			}
		    		
		break;
		}
		case 29: /* Presented target list */
		{
			
			pqapiPresentedTargetList_t pList = (pqapiPresentedTargetList_t)com.getOutputObject();
			Integer type = (Integer)com.getInputObject();
			int iType = type.intValue();
		
			QAPI_FC_PRESENTED_TARGET_INFO pFcTargetList = pList.value.pFcTargetList;
			QAPI_IS_PRESENTED_TARGET_INFO pIsTargetList = pList.value.pIsTargetList;
	
			if(iType == 0) {
				Trace.warn("FC Presented Target List request completed.");

				i=0;
				// The FC and iSCSI lists are walked in step and paired by position, and the loop
				// stops at the end of the shorter one. In this type-0 branch, each pair is an
				// iSCSI discovered target and the FC target through which it is presented.
				while(pFcTargetList != null && pIsTargetList != null ) {
					IscsiTarget lookupDiscoveredTarget;
					IscsiTarget refDiscoveredTarget;

					IPAddr address = new IPAddr();
					address.setAddress(FormatUtils.charArray2ShortArray(pIsTargetList.acIpAddr));
							
				 	Trace.warn("From ISCSI entry:  " + i + ".");
		   			Trace.warn("IP Address:  " + address.toString() + ".");
		   			Trace.warn("iSCSI Name:  " + new String(pIsTargetList.acIscsiName).trim() + ".");
		   			Trace.warn("iSCSI Alias:  " + new String(pIsTargetList.acIscsiAlias).trim() + ".");
	   				Trace.warn("Port:  " + pIsTargetList.iPortal + ".");

					/* Set the lookup data, as all we have is the iSCSI information
					   and we need to match to the FC information */
					lookupDiscoveredTarget =  new IscsiTarget(0,pIsTargetList.iPortal,true);
					// The lookup object carries only the identifying fields read from the entry.
					// It is used for findDiscoveredTarget and then dropped.
					lookupDiscoveredTarget.setIscsiAlias(new String(pIsTargetList.acIscsiAlias).trim());
					new IPAddr();
					lookupDiscoveredTarget.setIpAddr(address);
					lookupDiscoveredTarget.setIscsiName(new String(pIsTargetList.acIscsiName).trim());
			   		
					/* Get the discovered reference target */	
					refDiscoveredTarget = (IscsiTarget)findDiscoveredTarget(lookupDiscoveredTarget);
				
					Trace.warn("To FC entry:  " + i + ".");
					Trace.warn("WWNN:  " + FormatUtils.getWorldWideName(pFcTargetList.acWwnn) + ".");
					Trace.warn("WWPN:  " + FormatUtils.getWorldWideName(pFcTargetList.acWwpn) + ".");
		   			Trace.warn("Port:  " + pFcTargetList.iPortal + ".");

			   		boolean isDiscovered = false;
					FCBridgeTarget fcTarget = new FCBridgeTarget(pFcTargetList.iBridgeTargetId, pFcTargetList.iPortal, isDiscovered);
					fcTarget.setDiscoveredTargetReference(refDiscoveredTarget);
					fcTarget.setNodeWWN(FormatUtils.getWorldWideName(pFcTargetList.acWwnn));
			   		fcTarget.setPortWWN(FormatUtils.getWorldWideName(pFcTargetList.acWwpn));
			   		// Presented FC targets get a fixed port ID string, and their status comes from
			   		// the entry's iReserved field.
			   		fcTarget.setPortID("00-00-00");
					fcTarget.setTargetStatus(pFcTargetList.iReserved);
			   		m_FCPresentedTargetList.add(fcTarget);
	
					// Next
					if(refDiscoveredTarget != null) {
						// A presented target with no discovered match is still kept in the
						// presented list, but it is linked to no discovered target.
						refDiscoveredTarget.addPresentedTarget(fcTarget);
					}
					
					pFcTargetList = pFcTargetList.pNext;
					pIsTargetList = pIsTargetList.pNext;
					i++;
				}
			} else if( iType == 1) {
				// With no targets or no LUNs, no LUN mask response will ever arrive, so readiness
				// is set here instead. Type 1 is the second of the two target-list requests, so
				// when responses arrive in order both lists are already in the totals.
				if(iTotalTargets == 0) {
					Trace.warn("The Bridge is Ready, Presented Target List:  No Targets.");
					m_bIsReady = true;
				}
				if(iTotalLuns == 0) {
					Trace.warn("The Bridge is Ready, Presented Target List:  No LUNs.");
					m_bIsReady = true;
				}   	
				
				Trace.warn("iSCSI Presented Target List request completed.");
				
				i = 0;
				// In the type-1 branch, each pair is an FC discovered target and the iSCSI target
				// that presents it. Pairing and stopping follow the same rules.
				while(pIsTargetList != null && pFcTargetList != null ) {
					FCBridgeTarget lookupDiscoveredTarget;
					FCBridgeTarget refDiscoveredTarget;

					IPAddr address = new IPAddr();
					address.setAddress(FormatUtils.charArray2ShortArray(pIsTargetList.acIpAddr));
					
		   			Trace.warn("From FC entry:  " + i + ".");
					Trace.warn("WWNN:  " + FormatUtils.getWorldWideName(pFcTargetList.acWwnn) + ".");
					Trace.warn("WWPN:  " + FormatUtils.getWorldWideName(pFcTargetList.acWwpn) + ".");
		   			Trace.warn("Port:  " + pFcTargetList.iPortal + ".");

					/* Set the lookup data, as all we have is the FC information
					   and we need to match to the iSCSI information */
					lookupDiscoveredTarget =  new FCBridgeTarget(0,pFcTargetList.iPortal,true);
					lookupDiscoveredTarget.setNodeWWN(FormatUtils.getWorldWideName(pFcTargetList.acWwnn));
					lookupDiscoveredTarget.setPortWWN(FormatUtils.getWorldWideName(pFcTargetList.acWwpn));
    					
					/* Get the discovered reference target */	
					refDiscoveredTarget = (FCBridgeTarget)findDiscoveredTarget(lookupDiscoveredTarget);
			   		
				 	Trace.warn("To ISCSI entry:  " + i + ".");
		   			Trace.warn("IP Address:  " + address.toString() + ".");
		   			Trace.warn("iSCSI Name:  " + new String(pIsTargetList.acIscsiName).trim() + ".");
		   			Trace.warn("iSCSI Alias:  " + new String(pIsTargetList.acIscsiAlias).trim() + ".");
	   				Trace.warn("Port:  " + pIsTargetList.iPortal + ".");
			
		   			boolean isDiscovered = false;
		   			IscsiTarget iSCSITarget = new IscsiTarget(pIsTargetList.iBridgeTargetId,pIsTargetList.iPortal,isDiscovered);
			   			
		   			iSCSITarget.setIpAddr(address);
		   			iSCSITarget.setIscsiName(new String(pIsTargetList.acIscsiName).trim());
		   			iSCSITarget.setIscsiAlias(new String(pIsTargetList.acIscsiAlias).trim());
		   			iSCSITarget.setChapSecret(new String(pIsTargetList.sChap.acChapSecret).trim());
		   			iSCSITarget.setChapEnabled(pIsTargetList.sChap.iChapEnable);
		   			iSCSITarget.setDiscoveredTargetReference(refDiscoveredTarget);
		   			iSCSITarget.setTargetStatus(pIsTargetList.iReserved);
		    		    			
		    			m_IscsiPresentedTargetList.add(iSCSITarget);
		    			
		    			// Next
		    			if(refDiscoveredTarget != null) {
		    				refDiscoveredTarget.addPresentedTarget(iSCSITarget);
		    			}
		    			
		    			pIsTargetList = pIsTargetList.pNext;
		    			pFcTargetList = pFcTargetList.pNext;
		    			i++;
		    		}
		    		
			}
		break;
		}
		case 30: /* Map target */
		{
			QAPI_TARGET_MAP_PARAMS maprequest = (QAPI_TARGET_MAP_PARAMS)com.getInputObject();
					
			// Map and unmap responses are only logged; no bridge state changes here.
			Trace.warn("Map request completed:  " + maprequest.pTargetDevice.iTargetDevDomain + ".");
			break;
		}
		case 31: /* Unmap target */
		{
			QAPI_TARGET_MAP_PARAMS unmaprequest = (QAPI_TARGET_MAP_PARAMS)com.getInputObject();
					
			Trace.warn("Unmap request completed:  " + unmaprequest.pTargetDevice.iTargetDevDomain + ".");
			break;
		}
		case 32: /* LUN mask */
		{
			QAPI_LUN_MASK getMaprequest = (QAPI_LUN_MASK)com.getInputObject();	
			pqapiLunMask_t pLunMap = (pqapiLunMask_t)com.getOutputObject();
			QAPI_LUN_MASK lunMap = null;
			
			BridgeTarget discoveredTarget;
			
			BridgeTarget certainPresentedTarget;
			BridgeLUN discoveredLun;
			BridgeLUN mappedLun;
			
			QAPI_IS_INITIATOR_INFO pIsInitiatorFc = null;
			QAPI_FC_INITIATOR_INFO pfcInitiatorFc = null;

			QAPI_IS_INITIATOR_INFO pIsInitiatorIscsi = null;
			QAPI_FC_INITIATOR_INFO pfcInitiatorIscsi = null;

			// The input is the mask request built from a discovered target. Its FC or iSCSI part
			// is used to find that target again.
			if ((pLunMap != null) && (pLunMap.value != null)) {
					lunMap = pLunMap.value;
					
					Trace.warn("Get LUN Map request completed:  " + getMaprequest.pTargetDevice.iTargetDevDomain + ".");
					if ((getMaprequest != null) && (getMaprequest.pTargetDevice != null)) {
					
						if ((getMaprequest.pTargetDevice.pFcTarget) != null){ 
					
							String portID = new String(FormatUtils.getPortID(getMaprequest.pTargetDevice.pFcTarget.acPortId));
							String wwnn = new String(FormatUtils.getWorldWideName(getMaprequest.pTargetDevice.pFcTarget.acWwnn));
							String wwpn = new String(FormatUtils.getWorldWideName(getMaprequest.pTargetDevice.pFcTarget.acWwpn));
							int portNum = getMaprequest.pTargetDevice.pFcTarget.iPortal;
					
							boolean isDiscovered = false;			
							FCBridgeTarget tempTarget = new FCBridgeTarget(0, portNum, isDiscovered);
							tempTarget.setPortWWN(wwpn);
							tempTarget.setNodeWWN(wwnn);
							tempTarget.setPortID(portID);
									
							BridgeTarget discoverdTarget = findDiscoveredTarget(tempTarget);
					
							
							if(discoverdTarget != null) {
								// For every presented target linked to the discovered target, a
								// separate mapped LUN copy is built. Each copy is marked not
								// discovered, points back to both targets, and is flagged with the
								// initiators from this mask response.
								discoveredLun = findDiscoveredLUNForMapped(discoverdTarget, getMaprequest.iLun);
									
								pIsInitiatorFc = lunMap.pInitiator.pIsInitiator;
								pfcInitiatorFc = lunMap.pInitiator.pfcInitiator;
									
								// A matched LUN and at least one presented target are both needed;
								// otherwise nothing is added for this response.
								if ((discoveredLun != null) && (discoverdTarget.getRealPresentedTargetList().size() > 0)) {
									
									/* Iterate through the target presentation list */
									for (int ii = 0; ii < discoverdTarget.getRealPresentedTargetList().size(); ii++) {
										certainPresentedTarget = (BridgeTarget)discoverdTarget.getRealPresentedTargetList().get(ii);
										
										mappedLun = new BridgeLUN(0, 0, false, false, certainPresentedTarget);
										mappedLun.copy(discoveredLun);
										mappedLun.setDiscovered(false);
										mappedLun.setIsFCLun(true);
										mappedLun.setTarget(discoverdTarget);
										mappedLun.setPresentedTarget(certainPresentedTarget);
										
										setLunMappingFlags(mappedLun, pIsInitiatorFc,pfcInitiatorFc); //check the initiators, and set mapping flags;
									
										certainPresentedTarget.addLun(mappedLun);
									}
								} else
									Trace.warn(" ** NULL LUN, unable to find mapped LUN");		
							} else
								Trace.warn(" ** Unable to Match Presented Target ** ");
								
						}
						
						if ((getMaprequest.pTargetDevice.pIsTarget) != null){
							IPAddr thisIP = new IPAddr();
							thisIP.setAddress(new String(getMaprequest.pTargetDevice.pIsTarget.acIpAddr).trim());
							String alias = new String(getMaprequest.pTargetDevice.pIsTarget.acIscsiAlias).trim();
							String iscsiName = new String(getMaprequest.pTargetDevice.pIsTarget.acIscsiName).trim();
							int portNum = getMaprequest.pTargetDevice.pIsTarget.iPortal;
					
							boolean isDiscovered = false;			
							IscsiTarget tempTarget = new IscsiTarget(0, portNum, isDiscovered);
							tempTarget.setIscsiName(iscsiName);
							tempTarget.setIpAddr(thisIP);
							tempTarget.setIscsiAlias(alias);
									
							discoveredTarget = findDiscoveredTarget(tempTarget);
								
							if(discoveredTarget != null) {
									discoveredLun = findDiscoveredLUNForMapped(discoveredTarget, getMaprequest.iLun);
										
									pIsInitiatorIscsi = lunMap.pInitiator.pIsInitiator;
									pfcInitiatorIscsi = lunMap.pInitiator.pfcInitiator;
									
									if ((discoveredLun != null) && (discoveredTarget.getRealPresentedTargetList().size() > 0)) {
										/* Iterate through the target presentation list */
										for(int ii = 0; ii < discoveredTarget.getRealPresentedTargetList().size(); ii++) {
											certainPresentedTarget = (BridgeTarget)discoveredTarget.getRealPresentedTargetList().get(ii);
										    	
											mappedLun = new BridgeLUN(0,0,false,false,certainPresentedTarget);
											mappedLun.copy(discoveredLun);
											mappedLun.setDiscovered(false);
											mappedLun.setIsFCLun(false);
											mappedLun.setTarget(discoveredTarget);
											mappedLun.setPresentedTarget(certainPresentedTarget);
											
											setLunMappingFlags(mappedLun, pIsInitiatorIscsi, pfcInitiatorIscsi); //check the initiators, and set mapping flags;
										
											certainPresentedTarget.addLun(mappedLun);
										}
									} else
										Trace.warn(" ** NULL LUN, unable to find mapped LUN");		
									} else
										Trace.warn(" ** Unable to Match Presented Target ** ");
							}
							
					} else {
						Trace.warn(" ** NULL getMaprequest input object or pTargetDevice returned from  qbrpc.qapiGetLunMask"); /* NON-NLS */
					}
				} else {
					Trace.warn("Null value returned from qbrpc.qapiGetLunMask"); /* NON-NLS */
				}
			
			/* Check to see if this is the last target, if so, the bridge is ready */
			if (com.getContextObject() !=  null) {
				
					// This is reached through the marker attached to the final mask request of the
					// last target.
					Trace.warn("The Bridge is Ready, LUN Mask.");
					m_bIsReady = true;
            		}		
			
			// Every successful mask response lowers the count, whether or not a LUN was matched.
			// For example, three LUNs reported give iTotalLuns 3, and after the third mask
			// response it is 0 and the bridge is ready.
			iTotalLuns--;
			Trace.warn("The Current LUN count is  " + iTotalLuns + ".");
			
			if (iTotalLuns == 0 ) {
				Trace.warn("The Bridge is Ready, LUN Mask based on Total LUNs.");
				m_bIsReady = true;
			}
			
			break;
		}
		case 34: /* Beacon control */
		{
			// The context object must be the BridgePort whose beacon was set. Its port number
			// indexes the enable array of the matching transport.
			BridgePort bridgePort = (BridgePort)com.getContextObject();
			QAPI_BEACON_CONTROL beaconRequest = (QAPI_BEACON_CONTROL)com.getInputObject();
		
			int iFlash = 0;
			if (bridgePort instanceof FCBridgePort) {

				iFlash = beaconRequest.acFcBeaconEnable[bridgePort.getPortNumber()];
				bridgePort.setBeaconFlashing(iFlash);
	
			}
			else if (bridgePort instanceof IscsiPort) {
							
				iFlash = beaconRequest.acIsBeaconEnable[bridgePort.getPortNumber()];
				bridgePort.setBeaconFlashing(iFlash);		
			}
			int idx;
			// Every registered client is told the new value. For a port of neither type, iFlash
			// stays 0 and clients still receive 0.
			for (idx=0; idx<clients.size(); idx++) {
				((UpdateBeacon)clients.elementAt(idx)).update(iFlash);
				Trace.traceAt(Trace.LEVEL_LOW, "****Got new Beacon Control " + iFlash + ".****");
			}
			break;
		}
		case 40: /* Shutdown */
		{
		    final pqapiStatus_t response = (pqapiStatus_t)com.getOutputObject();
		    
		    // shutdown succeeded
		    if (response.value.iStatus == 0) {
		    	BridgeConnectionManager.instance().removeConnected(this);
		    	
		    	// refresh the bridge
		    	new Thread(new Runnable() {
		    		public void run() {
		    			BridgeFactory.createBridge(getBridgeName());
		    		}
		    	}).start();
		    }
		    break;
		}
		default:
			Trace.warn("Unhandled Com Response!");
		}
	}
	// Otherwise, report the error code or the missing data of the Com
	else {
		/* Check for an error */
		if (com.getErrorCode() != 0) {
	    		Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + "."); /* NON-NLS */
	    		
	    		/* A failed ping removes the bridge from the connected bridges */
	    		if (com.getRequest() == 0)  {
	    			// Only a failed ping removes the bridge from the connected set; other failed
	    			// requests are only logged.
	    			BridgeConnectionManager.instance().removeConnected(this);
	    		}
	    	}
	    	
	   	/* Check for an empty response */
	    	if (com.getOutputObject() == null) {
	    		// The two checks are independent, so a failed request with no output is logged
	    		// twice.
	    		Trace.warn("Com request " + com.getRequest() + " Failed with no data returned."); /* NON-NLS */
	    	}
	}
	}
	
	/* Process the iSCSI IF params */
	public void processIscsiIFParameters(Com com, pqapiIscsiParams_t responseIscsiIFParams) {
			
		IPAddr gatewayIP = new IPAddr();
		IPAddr portIP = new IPAddr();
		IPAddr subnet = new IPAddr();
		MACAddress macAddr = new MACAddress();
	   	 Trace.traceAt(Trace.LEVEL_COM, "Got bridge iSCSI port Interface information from Bridge:  " + getBridgeName() + " Port:  " + ((Integer)com.getInputObject()).intValue() + ".");
	   	 
	   	 /* 
	   	 	Initialize the local variables to 
			be set either from the bridge or
			the hardcoded data. 
		*/
	   	 int beaconControl = 0;	/* The initial value is off */
		 String driverVersion;
	    	 String fwVersion;
	    	 String basename;
	    	 int currentLinkRate;
	    	 int linkStatus;
		 int numConnections;
		 int portNum;
		 int portPrgmdLinkRate;	

			
		 /*
		 If the returned value is not
		 equal to null, set the parameters
		 using the bridge return values, 
		 otherwise set a static value as a 
		 default.
		 */
	   	if ( responseIscsiIFParams != null && responseIscsiIFParams.value != null) {
	   		/*
	   	 	 * Got iSCSI port interface information
	   	 	 */
	     	 	QAPI_ISCSI_PARAMS returnValue = responseIscsiIFParams.value;
	   	 	Trace.warn("acDriverRevision:  " + returnValue.acDriverRevision + ".");
	   	 	Trace.warn("acFirmwareRevision:  " + returnValue.acFirmwareRevision + ".");
	   	 	Trace.warn("acGatewayIpAddr:  " + returnValue.acGatewayIpAddr + ".");
	   	 	Trace.warn("acIpAddr:  " + returnValue.acIpAddr + ".");
	   	 	Trace.warn("acIscsiBaseName:  " + returnValue.acIscsiBaseName + ".");
	   	 	Trace.warn("acMac:  " + returnValue.acMac + ".");
	   	 	Trace.warn("acSubNetMask:  " + returnValue.acSubNetMask + ".");
	   	 	
	   	 	Trace.warn("iCurrentLinkRate:  " + returnValue.iCurrentLinkRate + ".");
	   	 	Trace.warn("iLinkStatus:  " + returnValue.iLinkStatus + ".");
	   	 	Trace.warn("iNumberOpenConnections:  " + returnValue.iNumberOpenConnections + ".");
	   	 	Trace.warn("iPortNumber:  " + returnValue.iPortNumber + ".");
	   	 	Trace.warn("iPrgmdLinkRate:  " + returnValue.iPrgmdLinkRate + ".");
	   	     	
	   	 	Trace.warn("sStatus.acStatus:  " + returnValue.sStatus.acStatus + ".");
	   	     	Trace.warn("sStatus.iStatus:  " + returnValue.sStatus.iStatus + ".");
	   	     	Trace.warn("sStatus.iValidSize:  " + returnValue.sStatus.iValidSize + ".");
	   	     	Trace.warn("sStatus.iSequenceNumber:  " + returnValue.sStatus.iSequenceNumber + ".");
	   	     	
	   	     	 driverVersion = new String(returnValue.acDriverRevision);
	    	 fwVersion = new String(returnValue.acFirmwareRevision);
	    	 gatewayIP.setAddress(FormatUtils.charArray2ShortArray(returnValue.acGatewayIpAddr));
	    	 portIP.setAddress(FormatUtils.charArray2ShortArray(returnValue.acIpAddr));
	    	 subnet.setAddress(FormatUtils.charArray2ShortArray(returnValue.acSubNetMask));
	    	 basename = new String(returnValue.acIscsiBaseName);
	    	 macAddr.setAddress(FormatUtils.charArray2ShortArray(returnValue.acMac));
	    	 currentLinkRate = returnValue.iCurrentLinkRate;
	    	 linkStatus = returnValue.iLinkStatus;
		 numConnections = returnValue.iNumberOpenConnections;
		 portNum = returnValue.iPortNumber;
		 portPrgmdLinkRate = returnValue.iPrgmdLinkRate;

		 beaconControl = returnValue.iBeaconState;
	    	} else {
	    			
	    			/* Assign the default values */
	    			Trace.warn("** NULL Return from RPC call qapiGetIscsiInterfaceParameters(portNum)"); /* NON-NLS */
	    			// With no response, fixed values are filled in so the port is still created
	    			// and listed. Its number then comes from the request index rather than from
	    			// the bridge.
	    			driverVersion = "5.0.0.3B9";
	    			fwVersion = "1.0.0.5";
	    			gatewayIP.setAddress("10.14.64.1");
	    			portIP.setAddress("10.14.65.221");
	    			subnet.setAddress("255.255.254.0");
	    			basename = "?iSCSI BASE NAME?";
	    			short[] testVal = {-11554, 928, 8817, 9282, 11221, 9282};
	    			macAddr.setAddress(testVal);
	    			currentLinkRate = 1000;	// 1000= 1-gbps
	    			linkStatus = 1;
				numConnections = 0;
				portNum = ((Integer)com.getInputObject()).intValue();
				portPrgmdLinkRate = 1000;	// 1000= 1-gbps
	    	}

	    	/* Store the port */    	
	    	int adapterNum = portNum;
	    	String hwType = "iSCSI Port";
	    	String sn = "";
	    			    	
	    	IscsiPort port = null;
	    	port = new IscsiPort(adapterNum, portNum, numConnections, hwType, sn, fwVersion, driverVersion, beaconControl);			
	    	port.setIpAddr(portIP);
	    	port.setGatewayIpAddr(gatewayIP);
	    	port.setSubNetMask(subnet);
	    	port.setMac(macAddr);
	    	port.setCurrentLinkRate(currentLinkRate);    	
	     	port.setPrgmdLinkRate(portPrgmdLinkRate);
	     	port.setLinkStatus(linkStatus);
		port.setNumberOpenConnections(numConnections);
		port.setIscsiName((basename.trim()));	     	   	  		
	       // The same insertion rule as for FC ports applies: add(portNum, port) needs 0 <=
	       // portNum <= size, so ports must arrive in ascending order from 0.
	       m_iSCSIPortList.add(portNum, port);
	       
	       	// The advanced and iSNS requests are queued only after the port is in the list,
	       	// because both handlers find the port by number through getIscsiPort.
	       	Com iscsiPortCom = null;
	       	/* The port so we can track which request is associated */
	       	iscsiPortCom = new Com(this, 11, 2, new Integer(portNum));
			comThread.postRequest(iscsiPortCom);
			iscsiPortCom = new Com(this, 13, 2, new Integer(portNum));
			comThread.postRequest(iscsiPortCom);
	}
	
	/* Process the iSCSI Advanced params */
	public void processIscsiAdvParameters(Com com, pqapiIscsiAdvParams_t responseIscsiAdvParams) {
		Trace.traceAt(Trace.LEVEL_COM, "Got bridge Advanced iSCSI port information from Bridge:  " + getBridgeName() + " Port:  " + ((Integer)com.getInputObject()).intValue() + ".");
		
		QAPI_ISCSI_ADVANCED_PARAMS returnValue = null;
		
		IscsiPort thisIscsiPort = null;
		IscsiPortAdvParams thisAdvParams = null;
		
		/* Check the parameter values, iff the returned value is valid and not null */
	   	if (( responseIscsiAdvParams != null) && ( responseIscsiAdvParams.value != null )) {
	   		/*
	   	 * Got advanced iSCSI port information
	   	 */
	     	 	returnValue = responseIscsiAdvParams.value;
	   	 	Trace.warn("iDataDigestEnabled:  " + returnValue.iDataDigestEnabled + ".");
	   	 	Trace.warn("iHeaderDigestEnabled:  " + returnValue.iHeaderDigestEnabled + ".");
	   	 	Trace.warn("iInitiatorTcpPortNumber:  " + returnValue.iInitiatorTcpPortNumber + ".");
	   	 	Trace.warn("iMaxBurst:  " + returnValue.iMaxBurst + ".");
	   	 	Trace.warn("iMaxFirstBurst:  " + returnValue.iMaxFirstBurst + ".");
	   	 	Trace.warn("iMtuSize:  " + returnValue.iMtuSize + ".");
	   	 	Trace.warn("iPortNumber:  " + returnValue.iPortNumber + ".");
	   	 	Trace.warn("iTargetTcpPortNumber:  " + returnValue.iTargetTcpPortNumber + ".");
	   	 	Trace.warn("iTcpWindowMaxSize:  " + returnValue.iTcpWindowMaxSize + ".");
	   	 	Trace.warn("iTcpWindowScalingEnabled:  " + returnValue.iTcpWindowScalingEnabled + ".");
	   	 	Trace.warn("iChapEnable:  " + returnValue.sChap.iChapEnable + ".");
	   	 	Trace.warn("acChapSecret:  ********.");
			
	   	 	Trace.warn("sStatus.acStatus:  " + returnValue.sStatus.acStatus + ".");
	   	 	Trace.warn("sStatus.iStatus:  " + returnValue.sStatus.iStatus + ".");
	   	 	Trace.warn("sStatus.iValidSize:  " + returnValue.sStatus.iValidSize + ".");
	   	 	Trace.warn("sStatus.iSequenceNumber:  " + returnValue.sStatus.iSequenceNumber + ".");
	   	 	
	   	 	/* Get the iSCSI port of the response */
	   	 	thisIscsiPort = getIscsiPort(returnValue.iPortNumber);
	   	 	
	   	 	/* If there is a valid iSCSI port, get its advanced parameters */
	   	 	if (thisIscsiPort != null) {	   	 	
				thisAdvParams = thisIscsiPort.getPortAdvParams();
	   	 	}
	   	 	
	   	} else {
	   		/* Log an error */
	   		Trace.warn("NULL Return from RPC call qapiGetIscsiIntfcAdvParams(portNum)"); /* NON-NLS */
	   	}
	   	
	   	// Nothing is stored unless the response holds a value and both the port and its
	   	// advanced-parameter object are found. Each flag counts as enabled when its value is
	   	// nonzero.
	   	if ( (thisAdvParams != null) && (returnValue != null) ) {
	   		boolean dataDigestEnabled = (returnValue.iDataDigestEnabled != 0);
	   		thisAdvParams.setbDataDigestEnabled(dataDigestEnabled);
	   		
	   		boolean dataTCPWindowScalingEnabled = (returnValue.iTcpWindowScalingEnabled != 0);
	   		thisAdvParams.setbTCPWindowScalingEnabled(dataTCPWindowScalingEnabled);
	   		
	   		boolean headerDigestEnabled = (returnValue.iHeaderDigestEnabled != 0);
	   		thisAdvParams.setbHeaderDigestEnabled(headerDigestEnabled);
	   		
	   		boolean chapEnabled = (returnValue.sChap.iChapEnable != 0);
	   		thisAdvParams.setbChapEnabled(chapEnabled);
	   		
	   		thisAdvParams.setiInitiatorTcpPort(returnValue.iInitiatorTcpPortNumber);
	   		
	   		thisAdvParams.setiIscsiInstancePortNumber(returnValue.iPortNumber);
	   		
	   		thisAdvParams.setiMaxBurstLen(returnValue.iMaxBurst);
	   		
	   		thisAdvParams.setiMaxFirstBurstLen(returnValue.iMaxFirstBurst);
	   		
	   		thisAdvParams.setiMtuSize(returnValue.iMtuSize);
	   		
	   		thisAdvParams.setiTargetTcpPort(returnValue.iTargetTcpPortNumber);
	   		
	   		thisAdvParams.setiTcpMaxWindowSize(returnValue.iTcpWindowMaxSize);
	   		
	   		thisAdvParams.setChapSecret(new String(returnValue.sChap.acChapSecret).trim());
	   	}
	   	else {
	   		/* Log an error */
	   		Trace.warn("Either Null RPC value or Unable to get Advanced Parameter Object for Port");
	   	}
	}
	
	/* Process the iSCSI Port iSNS params */
	public void processIscsiPortIsnsParameters(Com com, pqapiIsnsParams_t responseIscsiPortIsnsParams, int iRequestPort) {
		Trace.traceAt(Trace.LEVEL_COM, "Got bridge iSCSI port iSNS information from Bridge:  " + getBridgeName() + " Port:  " + ((Integer)com.getInputObject()).intValue() + ".");
		
		QAPI_ISNS_PARAMS returnValue = null;
		
		IscsiPort thisIscsiPort = null;
		IsnsDiscoveryConfig thisIsnsConfig = null;
				
		/* Check the parameter values, iff the returned value is valid and not null */
	   	if (( responseIscsiPortIsnsParams != null) && ( responseIscsiPortIsnsParams.value != null )) {
	     	 	returnValue = responseIscsiPortIsnsParams.value;
	   	 	Trace.warn("acIsnsIpAddr:  " + returnValue.acIsnsIpAddr + ".");
	   	 	Trace.warn("iPortNumber:  " + returnValue.iPortNumber + ".");
	   	 	Trace.warn("iSnsEnabled:  " + returnValue.iSnsEnabled + ".");
			
	   	 	Trace.warn("sStatus.acStatus:  " + returnValue.sStatus.acStatus + ".");
	   	 	Trace.warn("sStatus.iStatus:  " + returnValue.sStatus.iStatus + ".");
	   	 	Trace.warn("sStatus.iValidSize:  " + returnValue.sStatus.iValidSize + ".");
	   	 	Trace.warn("sStatus.iSequenceNumber:  " + returnValue.sStatus.iSequenceNumber + ".");
	   	 	
	   	 	/* Get the requested iSCSI port */
	   	 	thisIscsiPort = getIscsiPort(iRequestPort);
	   	 	
	   	 	/* If there is a valid iSCSI port, get its iSNS configuration */
	   	 	if (thisIscsiPort != null) {	   	 	
				thisIsnsConfig = thisIscsiPort.getIsnsConfig();
	   	 	}   	 	
	   	} else {
	   		/* Log an error */
	   		Trace.warn("NULL Return from RPC call qapiGetIsnsParams(portNum)"); /* NON-NLS */
	   	}
	   	
	   	// Nothing is stored unless the response holds a value and both the requested port and its
	   	// iSNS configuration are found.
	   	if ( (thisIsnsConfig != null) && (returnValue != null) ) {
	   		boolean iSNSEnabled = (returnValue.iSnsEnabled != 0);
	   		thisIsnsConfig.setEnableiSNSDiscoveryFlag(iSNSEnabled);
	   		thisIsnsConfig.setServerIPAddress((FormatUtils.charArray2ShortArray(returnValue.acIsnsIpAddr)), 0);
   		thisIsnsConfig.setPortNumber(returnValue.iPortNumber);
	   	}
	   	else {
	   		/* Log an error */
	   		Trace.warn("Either Null RPC value or Unable to get Advanced Parameter Object for Port");
	   	}
	}
	
	/**
	 * This method will set the IP Address of the Bridge
	 *
	 * @param m_IPAddress
	 */
	public void setIPAddress(IPAddr m_IPAddress) {
		this.m_IPAddress = m_IPAddress;
	}
	/**
	 * This method will return the IP Address of the Bridge
	 *
	 * @return m_IPAddress
	 */
	public IPAddr getIPAddress() {
		return m_IPAddress;
	}
	/**
	 * This method will set the Subnet Mask of the Bridge
	 *
	 * @param m_SubNetMask
	 */
	public void setSubNetMask(IPAddr m_SubNetMask) {
		this.m_SubNetMask = m_SubNetMask;
	}
	/**
	 * This method will return the Subnet Mask of the Bridge
	 *
	 * @return m_SubNetMask
	 */
	public IPAddr getSubNetMask() {
		return m_SubNetMask;
	}
	/**
	 * This method will set the Gateway of the Bridge
	 *
	 * @param m_Gateway
	 */
	public void setGateway(IPAddr m_Gateway) {
		this.m_Gateway = m_Gateway;
	}
	/**
	 * This method will return the Gateway of the Bridge
	 *
	 * @return m_Gateway
	 */
	public IPAddr getGateway() {
		return m_Gateway;
	}
	/**
	 * This method will set the MAC Address of the Bridge
	 *
	 * @param m_MacAddress
	 */
	public void setMacAddress(MACAddress m_MacAddress) {
		this.m_MacAddress = m_MacAddress;
	}
	/**
	 * This method will return the MAC Address of the Bridge
	 *
	 * @return m_MacAddress
	 */
	public MACAddress getMacAddress() {
		return m_MacAddress;
	}
	/**
	 * This method will set the Link status of the Bridge
	 *
	 * @param m_LinkStatus
	 */
	public void setLinkStatus(int m_LinkStatus) {
		this.m_LinkStatus = m_LinkStatus;
	}
	/**
	 * This method will return the Link status of the Bridge
	 *
	 * @return m_LinkStatus
	 */
	public int getLinkStatus() {
		return m_LinkStatus;
	}
	
	/**
	 * This method will set the Dhcp enabled status of the Bridge
	 *
	 * @param m_DhcpEnabled
	 */
	public void setDhcpEnabled(boolean m_DhcpEnabled) {
		this.m_DhcpEnabled = m_DhcpEnabled;
	}
	/**
	 * This method will return the Dhcp enabled status of the Bridge
	 *
	 * @return m_DhcpEnabled
	 */
	public boolean isDhcpEnabled() {
		return m_DhcpEnabled;
	}
	
	/**
	 * This method will get the iSCSI port based on the port number
	 *
	 * @param portNum
	 *
	 * @return returnedPort
	 */
	public IscsiPort getIscsiPort(int portNum) {
		IscsiPort returnedPort = null;
		// Scans a snapshot without stopping early, so the last port with the number wins. Returns
		// null and logs a warning when the list is empty or has no such port.
		Object[] objectArray = m_iSCSIPortList.toArray();
		
		// Method logic
		if (( objectArray != null ) && ( objectArray.length > 0 )) {
			// Look for a match on port number
			for	(int ii=0; ii<objectArray.length; ii++) {
				// Establish a match on port number
				if (((IscsiPort)objectArray[ii]).getPortNumber() == portNum) {
					returnedPort = (IscsiPort)objectArray[ii];
				}
			}
			
			if ( returnedPort == null ) {
				Trace.warn("Bridge.getIscsiPort Unable to find port in iSCSI port list, attempting to get port: " + portNum);
			}
			
		}
		else {
			Trace.warn("Bridge.getIscsiPort null or empty iSCSI port list, attempting to get port: " + portNum);
		}
		
		return returnedPort;
	}
	
	/**
	 * This method will get the FC port based on the port number
	 *
	 * @param portNum
	 *
	 * @return returnedPort
	 */
	public FCBridgePort getFCPort(int portNum) {
		FCBridgePort returnedPort = null;
		// Same rules as getIscsiPort: the last match wins, and null is returned with a warning
		// when nothing is found.
		Object[] objectArray = m_fcPortList.toArray();
		
		// Method logic
		if (( objectArray != null ) && ( objectArray.length > 0 )) {
			// Look for a match on port number
			for	(int ii=0; ii<objectArray.length; ii++) {
				// Establish a match on port number
				if (((FCBridgePort)objectArray[ii]).getPortNumber() == portNum) {
					returnedPort = (FCBridgePort)objectArray[ii];
				}
			}
			
			if ( returnedPort == null ) {
				Trace.warn("Bridge.getFCPort Unable to find port in FC port list, attempting to get port: " + portNum);
			}
		}
		else {
			Trace.warn("Bridge.getFCPort null or empty FC port list, attempting to get port: " + portNum);
		}
		
		return returnedPort;
	}
	

	
	/**
	 * this method will clear the iscsi presented target list from bridge
	 */
	public void clearIscsiPresentedTargetList() {
		// Clearing drops only this list. Discovered targets keep any references added to them
		// through addPresentedTarget.
		m_IscsiPresentedTargetList.clear();
	}
	/**
	 * this method will add the presented target from bridge
	 *
	 *@param newTarget
	 */
	public void addIscsiPresentedTargetList(IscsiTarget newTarget) {
		m_IscsiPresentedTargetList.add(newTarget);
	}
	
	/**
	 * This method will get the iSCSI Targets presented by the bridge
	 *
	 * @return returnedTargets
	 */
	public IscsiTarget[] getIscsiPresentedTargetList() {
		IscsiTarget[] returnedTargets = null;
		// Returns null, not an empty array, when there are no presented iSCSI targets, so callers
		// must check for null.
		Object[] objectArray = m_IscsiPresentedTargetList.toArray();
		
		// Method logic
		if (( objectArray != null ) && ( objectArray.length > 0 )) {
			returnedTargets = new IscsiTarget[objectArray.length];
			for	(int ii=0; ii<objectArray.length; ii++) {
				returnedTargets[ii] = (IscsiTarget)objectArray[ii];
			}
		}
		else {
			Trace.warn("Bridge.getIscsiPresentedTargetList - No iSCSI Presented Targets ");
		}
		
		return returnedTargets;
	}
	
	/**
	 * this method will get real iscsi presented target list
	 */
	public Vector getRealIscsiPresentedTargetList() {
		return m_IscsiPresentedTargetList;
	}
	
	/**
	 * this method will clear fc presented target list from bridge
	 */
	public void clearFCPresentedTargetList() {
		m_FCPresentedTargetList.clear();
	}
	/**
	 * this method will add the presented target from bridge
	 *
	 *@param newTarget
	 */
	public void addFCPresentedTargetList(FCBridgeTarget newTarget) {
		m_FCPresentedTargetList.add(newTarget);
	}
	
	/**
	 * this method will get real fc presented target list
	 */
	public Vector getRealFCPresentedTargetList() {
		return m_FCPresentedTargetList;
	}
	
	/**
	 * This method will get the FC Targets presented by the bridge
	 *
	 * @return returnedTargets
	 */
	public FCBridgeTarget[] getFCPresentedTargetList() {
		FCBridgeTarget[] returnedTargets = null;
		// Returns null, not an empty array, when there are no presented FC targets.
		Object[] objectArray = m_FCPresentedTargetList.toArray();
		
		// Method logic
		if (( objectArray != null ) && ( objectArray.length > 0 )) {
			returnedTargets = new FCBridgeTarget[objectArray.length];
			for	(int ii=0; ii<objectArray.length; ii++) {
				returnedTargets[ii] = (FCBridgeTarget)objectArray[ii];
			}
		}
		else {
			Trace.warn("Bridge.getFCPresentedTargetList - No FC Presented Targets ");
		}
		
		return returnedTargets;
	}
	
	/**
	 * this method will return the iscsi port list
	 *
	 * @return returnedPorts
	 */
	public IscsiPort[] getIscsiPortList() {
		IscsiPort[] returnedPorts = null;
		// Returns null, not an empty array, when there are no iSCSI ports. Several searches in
		// this class rely on that null check.
		Object[] objectArray = m_iSCSIPortList.toArray();
		
		// Method logic
		if (( objectArray != null ) && ( objectArray.length > 0 )) {
			returnedPorts = new IscsiPort[objectArray.length];
			for	(int ii=0; ii<objectArray.length; ii++) {
				returnedPorts[ii] = (IscsiPort)objectArray[ii];
			}
		}
		else {
			Trace.warn("Bridge.getIscsiPortList() - No Iscsi Ports ");
		}
		
		return returnedPorts;
	}
	
    /**
	* This method will find the discovered target from the bridge
	* based on base class equality, recall that BridgeTarget
	* is a base class
	*
	* @param lookupDiscoveredTarget
	*
	* @return foundTarget
	*/
     public BridgeTarget findDiscoveredTarget(BridgeTarget lookupDiscoveredTarget) { 
	
	// Local variable initialization
	int ii = 0;
	int jj = 0;

	BridgeTarget foundTarget = null;
	
	BridgeTarget[] discoveredTargets = null;
    	    		
    	// iSCSI lookups search only iSCSI ports, and FC lookups only FC ports. The first match is
    	// returned. A null lookup, a lookup of another type, or no match gives null.
    	IscsiPort[] iPorts = getIscsiPortList();
	// Method Logic
	if (( lookupDiscoveredTarget !=  null ) &&
		( lookupDiscoveredTarget instanceof IscsiTarget ) &&
		( iPorts !=  null )) {
	
		
		for (ii=0; ii<iPorts.length; ii++)
		{
			discoveredTargets = iPorts[ii].getTargetList();
	
	    		// Search the iSCSI targets
			if( discoveredTargets !=  null) {
		
				for (jj=0; jj<discoveredTargets.length; jj++) {
					
		    			if (discoveredTargets[jj].baseClassEquals(lookupDiscoveredTarget, false)) {	
					    			
					foundTarget = discoveredTargets[jj];
					return foundTarget;
				}
		    		}
			}
					
	    	}
		
	    }
    	BridgeTarget[] discoveredFcTargets = null;
    	FCBridgePort[] fcPorts = getFCPortList();
    	
    	// Method Logic
	if (( lookupDiscoveredTarget !=  null ) &&
		( lookupDiscoveredTarget instanceof FCBridgeTarget ) &&
		( fcPorts !=  null )) {
	
		for (ii=0; ii<fcPorts.length; ii++)
		{
			discoveredFcTargets = fcPorts[ii].getTargetList();
	
	    		// Search the FC targets
			if( discoveredFcTargets !=  null) {
		
				for (jj=0; jj<discoveredFcTargets.length; jj++) {
					
					if (discoveredFcTargets[jj].baseClassEquals(lookupDiscoveredTarget, false)){
					
						foundTarget = discoveredFcTargets[jj];
						return foundTarget;
					}
				}
		    	}
		}
		
	}
    	    		
    	return foundTarget;
    	
    }
    
    /**
     * this method will find the discovered LUN of a given target
     *
     */
    public BridgeLUN findDiscoveredLUNForMapped(BridgeTarget discoveredTarget, int lunID) {
	
	// Local variable initialization
	BridgeLUN returnedLUN = null;	
	// Returns the first LUN with the given number, or null for a null target, a target without
	// LUNs, or no match.
	BridgeLUN[] discoveredLUNs = null;
	int jj;
	
	if (discoveredTarget != null) {
		discoveredLUNs = discoveredTarget.getLUNList();
	
		// Search the LUNs
		if( discoveredLUNs !=  null) {
			for( jj = 0; jj < discoveredLUNs.length; jj++) {
				if(lunID == discoveredLUNs[jj].getLunNumber()){
					returnedLUN = discoveredLUNs[jj];
					return returnedLUN;
				}
			}		
		}
	}
	
	return returnedLUN;
    }
    
    /**
     * this method will find the mapped LUN of the given presented target.
     *
     */
    public BridgeLUN findPresentedLUNForMapped(BridgeTarget presentedTarget, int lunID) {
    	// Local variable initialization
	BridgeLUN returnedLUN = null;	
	// This is the same search as findDiscoveredLUNForMapped, but over the LUNs already mapped onto a
	// presented target.
	BridgeLUN[] mappedLUNs = null;
	int jj;
	
	// Method Logic
	if (presentedTarget != null) {
		mappedLUNs = presentedTarget.getLUNList();
	
		// Search the LUNs
		if ( mappedLUNs != null) {
			for( jj = 0; jj < mappedLUNs.length; jj++) {
				if(lunID == mappedLUNs[jj].getLunNumber()){
					returnedLUN = mappedLUNs[jj];
					return returnedLUN;
				}
			}		
		}
	}
	return returnedLUN;
    }
	
    /**
     * This method will return the presented target needed for recursive mapping operation
     *
     * @param target
     *
     */
    public BridgeTarget findPresentedTarget(BridgeTarget target) {
    	// Local variable initialization
    	int ii;
    	// The target must not be null. Matching here passes true to baseClassEquals, where the
    	// discovered-target lookups pass false.
    	BridgeTarget returnedTarget = null; 
		IscsiTarget[] presentedIscsiTargets = null;
		FCBridgeTarget[] presentedFcTargets = null;
	
		// Method Logic
		if( target.isISCSITarget()) {
			presentedIscsiTargets = getIscsiPresentedTargetList();
			if( presentedIscsiTargets != null) {
		
				for( ii = 0; ii < presentedIscsiTargets.length; ii++) {
					
					if (target.baseClassEquals(presentedIscsiTargets[ii], true)){
						returnedTarget = presentedIscsiTargets[ii];
						return returnedTarget;
					}
				}
			}
		}
		if( target.isFibreTarget()) {
		
			presentedFcTargets = getFCPresentedTargetList();
			if( presentedFcTargets != null) {
		
				for( ii = 0; ii < presentedFcTargets.length; ii++) {
					
					if (target.baseClassEquals(presentedFcTargets[ii], true)){
						returnedTarget = presentedFcTargets[ii];
						return returnedTarget;
					}
				}
			}
		}
	return returnedTarget;
		
    }
    
    /**
     * This method marks the initiators of the LUN that appear in the given lists as mapped.
     *
     * @param thisLun
     */
    public void setLunMappingFlags(BridgeLUN thisLun, QAPI_IS_INITIATOR_INFO pIsInitiator, QAPI_FC_INITIATOR_INFO pfcInitiator) {
    	// Local variable initialization
    	int i = 0;
		
	// Only initiators named in the lists and matched on this LUN are set as mapped. No flag is
	// cleared here, so an initiator absent from the lists keeps whatever flag it had.
	Trace.traceAt(Trace.LEVEL_COM, "Got init list information from Bridge LUN Masking:  " + getBridgeName() + ".");
	    
	while(pIsInitiator != null) {
		Trace.warn("Found iSCSI Init:  " + i + ".");
		IPAddr address = new IPAddr();
		address.setAddress(FormatUtils.charArray2ShortArray(pIsInitiator.acIpAddr));
		Trace.warn("IP Address:  " + address.toString() + ".");
		
		Trace.warn("iSCSI Name:  " + new String(pIsInitiator.acIscsiName).trim() + ".");
		Trace.warn("iSCSI Alias:  " + new String(pIsInitiator.acIscsiAlias).trim() + ".");
		Trace.warn("Port:  " + pIsInitiator.iPortal + ".");
		Trace.warn("Discover Method:  " + pIsInitiator.iDiscoveryMethod + ".");
	   	Trace.warn("Operational Status:  " + pIsInitiator.iOperationalStatus + ".");
	    				
		IscsiInitiator initiator = new IscsiInitiator(pIsInitiator.iPortal,pIsInitiator.iDiscoveryMethod,pIsInitiator.iOperationalStatus,true);
		initiator.setIpAddr(address);
		initiator.setIscsiAlias(new String(pIsInitiator.acIscsiAlias).trim());
		initiator.setIscsiName(new String(pIsInitiator.acIscsiName).trim());
	    	
		IscsiInitiator thisInitiator = thisLun.findIscsiInitiatorMatch(initiator);
		if (thisInitiator != null) {
	    		thisInitiator.setMapped(true);
		}
	    	
	    	// Next
	    	pIsInitiator = pIsInitiator.pNext;
	    	i++; 
		} // end of while(pIsInitiator...)
			    		   	
		i=0;
		while(pfcInitiator != null) {
			Trace.warn("Found FC Init:  " + i + ".");
			Trace.warn("WWNN:  " + FormatUtils.getWorldWideName(pfcInitiator.acWwnn) + ".");
			Trace.warn("WWPN:  " + FormatUtils.getWorldWideName(pfcInitiator.acWwpn) + ".");
			Trace.warn("PID:  " + FormatUtils.getPortID(pfcInitiator.acPortId) + ".");
			Trace.warn("Port:  " + pfcInitiator.iPortal + ".");
			Trace.warn("Discover Method:  " + pfcInitiator.iDiscoveryMethod + ".");
			Trace.warn("Operational Status:  " + pfcInitiator.iOperationalStatus + ".");
				   	
			FCBridgeInitiator initiator = new FCBridgeInitiator(pfcInitiator.iPortal,pfcInitiator.iDiscoveryMethod,pfcInitiator.iOperationalStatus,true);
			initiator.setNodeWWN(FormatUtils.getWorldWideName(pfcInitiator.acWwnn));
			initiator.setPortWWN(FormatUtils.getWorldWideName(pfcInitiator.acWwpn));
			initiator.setPortID(FormatUtils.getPortID(pfcInitiator.acPortId));
				
			FCBridgeInitiator thisInitiator = thisLun.findFCInitiatorMatch(initiator);
			if (thisInitiator != null) {
				thisInitiator.setMapped(true);
			}
			
			// Next
			pfcInitiator = pfcInitiator.pNext;
	        	i++;
	    	}          		    		
    }
    
    /**
     * This method will determine if any iSCSI ports have been left unconfigured.
     *
     * @return hasUnconfigured
     */
    public boolean hasUnconfiguredIscsiPort() {
    	// Gives false when there are no iSCSI ports, since getIscsiPortList then returns null.
    	boolean hasUnconfigured = false;
    	IscsiPort[] iPorts = getIscsiPortList();
    	
    	if( iPorts !=  null) {
		// One, or more unconfigured exist
		for (int ii=0; ii<iPorts.length; ii++) {
	    		if (iPorts[ii].isConfigured() == false) {
	    			hasUnconfigured =true;
	    		}
	    	}
	}
    	
    	return hasUnconfigured;
    }
}

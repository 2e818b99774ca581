package com.rennemex.qms.hba;

import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComThread;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.BeaconRequest;
import com.rennemex.qms.hba.rpc.FeatureGetEntry;
import com.rennemex.qms.hba.rpc.FeatureGetList;
import com.rennemex.qms.hba.rpc.FeatureGetRequest;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.LBData;
import com.rennemex.qms.hba.rpc.NVRAMRequest;
import com.rennemex.qms.hba.rpc.PFibreNVRAM;
import com.rennemex.qms.hba.rpc.PFlashSequence;
import com.rennemex.qms.hba.rpc.POptionROMVersionData;
import com.rennemex.qms.hba.rpc.PREMOTE_TARGET_PORT_LINK_SPEED;
import com.rennemex.qms.hba.rpc.PRPCString;
import com.rennemex.qms.hba.rpc.PRawDMIReply;
import com.rennemex.qms.hba.rpc.PRawLBReply;
import com.rennemex.qms.hba.rpc.PRawVPDReply;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.REMOTE_TARGET_PORT_LINK_SPEED;
import com.rennemex.qms.hba.rpc.RPCString;
import com.rennemex.qms.hba.ui.ConfigWizardUtilities;
import com.rennemex.qms.hba.ui.UpdateFeatures;
import com.rennemex.qms.hba.ui.UpdateFibreNVRAM;
import com.rennemex.qms.hba.ui.UpdatedFeatures;
import com.rennemex.qms.hba.ui.UpdatedFlash;
import com.rennemex.qms.hba.ui.UpdatedVPD;
import com.rennemex.qms.hba.ui.UpdatevSAN;
import com.rennemex.ui.tools.Sortable;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Represents a Fibre Channel adapter on a host.
 */
public class FibreAdapter extends Adapter implements ComResponse, UpdateFeatures, Sortable
{
	/**
	 * Set the Serialization version UID to prevent backward and forward compatibility issues.
	 */
	static final long serialVersionUID = 1148094938962700110L;

	/**
	 * This is an invalid virtual port ID.
	 */
	static final int INVALID_VIRTUAL_PORT_ID = -1;

	/**
	 * Contains the Adapter Node Name.
	 */
	char[] m_NodeName = null; 

	/**
	 * Contains the Adapter Port Name.
	 */
	char[] m_PortName = null; 

	/**
	 * Contains the Adapter Port ID.
	 */
	char[] m_PortID = null;

	/**
	 * Contains the NVRAM object of the Adapter.
	 */
	FibreNVRAM nvram = null;

	/**
	 * Host System Object.
	 */
	Host m_Host = null;

	/**
	 * Vector of Clients needing the NVRAM.
	 */
	transient Vector clients = new Vector();

	/**
	 * Vector of Clients needing the notification of feature updates (Target Persistence, LUN Persistence, and Bind WWN).
	 */
	transient Vector featureClients = new Vector();

	/**
	 * Vector of Clients needing flash updates.
	 */
	transient Vector flashClients = new Vector();

	/**
	 * Container of UpdatevSAN objects which have registered
	 * with this FibreAdapter.
	 */
	transient Vector vSANClients = new Vector();

	/**
	 * Container of Client UpdateVPD objects which have registered
	 * with this FibreAdapter.
	 */
	transient Vector vpdClients = new Vector();

	/**
	 * This is a management variable for the loop up status.
	 */
	boolean bLoopUp = true;

	/**
	 * Is this adapter an SBus adapter?
	 */
	boolean bSBus = false;

	/**
	 * Contains the flash sequence number.
	 */
	int m_iFlashSequenceNumber = 0;

	/**
	 * Contains the LB sequence number.
	 */
	int m_iLBSequenceNumber = 0;

	/**
	 * The Adapter SubSystem Information object.
	 */
	private transient AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

	/**
	 * The initial Persist New value of the adapter.
	 */
	int m_iInitialPersistNew = 0;

	/**
	 * The initial Bind WWN value of the adapter.
	 */
	boolean m_bInitialBindWWN = true;
	
	/**
	 * Indicates if the initial values "Bind WWN and Persist New" were set.
	 */
	boolean m_bInitialValues = false;

	/**
	 * The Option ROM Firmware Version Data for the adapter.
	 */
	String m_OptionROMFirmwareVersionjString = null;
	
	/**
	 * The Option ROM BIOS Version Data for the adapter.
	 */
	String m_OptionROMBIOSVersionjString = null;
	
	/**
	 * The Option ROM FCODE Version Data for the adapter.
	 */
	String m_OptionROMFCODEVersionjString = null;

	/**
	 * The Option ROM EFI Version Data for the adapter.
	 */
	String m_OptionoptionROMEFIVersionjString = null;

	/**
	 * The Adapter VPD Data for the adapter.
	 */
	byte[] m_VPDData = null;

	/**
	 * The HBA Alias for the adapter.
	 */
	private String m_HBAAlias = null;

	/**
	 * The Adapter Port Alias for the adapter.
	 */
	private String m_PortAlias = null;

	/**
	 * The virtual adapter ID for this adapter.
	 */
	private int m_iVirtual = INVALID_VIRTUAL_PORT_ID;

	/**
	 * The raw DMI data (256 bytes of A0 data + 256 bytes of A2 data).
	 */
	private byte[] m_RawDMIData = null;
	
    /****************************************************************************************************************
     * CONSTRUCTOR:  public FibreAdapter(Host, char[], char[], int, int, int, int, int, int, int, String,          *
     *                                   String, String, String, String, char[], int, int, int, char[])             *
     *                                                                                                              *
     *	NodeName and PortName are char[] of the WWNs, one byte value per element.					                *
     *	portID is a char[] of the port ID, one byte value per element.								                *
     *	@param iSbus is an 1 if the adapter is an SBUS adapter or a 0 if not an SBus adapter                       *
     *	@param virtual element 63 holds the virtual adapter ID                                                     *
     *                                                                                                              *
     ***************************************************************************************************************/
	public FibreAdapter(Host host, char[] NodeName, char[] PortName, int iHandle,
			int iAdapterNumber, int iPortNumber, int iInterruptLevel,
			int iBusCount, int iDeviceCount, int SCSIID, String HardwareType,
			String SerialNumber, String FirmwareVersion, String BIOSVersion,
			String DeviceDriverVersion, char[] portID, int iSbus, int iBeaconControl, int iBusMode, char[] virtual) 
	{
		super(iHandle, iAdapterNumber, iPortNumber, iInterruptLevel, 
			iBusCount, iDeviceCount, SCSIID, HardwareType, SerialNumber, 
			FirmwareVersion, BIOSVersion, DeviceDriverVersion, iBeaconControl, iBusMode);
		
		// Requests are posted in this order: features (42), LB list (54), NVRAM (14), flash
		// sequence (18), Option ROM (47), VPD (52), then the two aliases (58). Their replies
		// arrive later through response, so the fields they fill keep their defaults until then.
		Trace.traceAt(600,"in FibreAdapter");
		
		m_Host = host;
		m_NodeName = NodeName;
		m_PortName = PortName;
		m_PortID = portID;
		// Only element 63 is read, so virtual must hold at least 64 elements. Masking with 0xff
		// keeps the ID in 0..255, so INVALID_VIRTUAL_PORT_ID survives only as the field's initial
		// value. isVirtualAdapter treats 0xff as not virtual.
		m_iVirtual = ((int)virtual[63]) & 0x0ff;

		if (m_Host != null) {
			m_Host.registerFeatures(this);
		}
		if (iSbus == 1) {
			bSBus = true;
		}
		
		NVRAMRequest request = new NVRAMRequest();
		
		// From here on host must be non-null. The Host is started if needed before its com thread
		// is fetched.
		if (!m_Host.isRunning()) {
			m_Host.start();
		}
		
		ComThread comThread = m_Host.getCOM();
		
        // Query the host for the persist new and bound WWN values (request 42):
        //
        FeatureGetRequest featureFequest = new FeatureGetRequest();
        
        featureFequest.iAdapter = getAdapterNumber();
        
		// On Novell hosts, or without a com thread, this request is not posted and
		// m_bInitialValues is set at once. isPersistNew and isBindWWN then return the field
		// defaults, PersistNew 0 and BindWWN true, without waiting.
		Com com = new Com(this, 42, 3, featureFequest);

		// Check for Novell and disable persist new features:
		//
		if ((comThread != null) && (m_Host.getOSType().indexOf(HBAConstants.getString("Novell_Name")) == -1))
		{
			comThread.postRequest(com);
		}
		else
		{
			// Update that the features were set:
			//
			m_bInitialValues = true;
		}
        
		// Retrieve the LB List from the host:
		//
		if (Utilities.getProperty(HBAConstants.getString("node_config_lb_enable")).equalsIgnoreCase("true") 
			&& (m_Host.getOSType().indexOf("Linux") != -1)) { 
				
			// Query the LB list for the host (request 54):
			//
			Integer AdapterLBRequest = new Integer(getAdapterNumber());
			// The LB list is requested only when node_config_lb_enable is "true" and the OS type
			// contains "Linux". Case 54 applies the reply to whatever devices are listed when it
			// arrives.
			com = new Com(this, 54, 1, AdapterLBRequest);

			if (comThread != null) {
				comThread.postRequest(com);
			}
		}
    
		request.iAdapterNumber = getAdapterNumber();
		request.iMode = 1;

		// NVRAM request (14):
		com = new Com(this, 14, 1, request);
		if (comThread != null) {
			comThread.postRequest(com);
		}
		// Flash sequence number request (18):
		com = new Com(this, 18, 0, new Integer(getAdapterNumber()));
		
		if (comThread != null) {
			comThread.postRequest(com);
		}

		// Option ROM version request (47):
		Com optVersionCom = new Com(this, 47, 1, new Integer(getAdapterNumber()));

		if (comThread != null) {
			comThread.postRequest(optVersionCom);
		}
		
		// VPD data request (52):
		Com vpdCom = new Com(this, 52, 1, new Integer(getAdapterNumber()));
		
		if (comThread != null) 
		{
			if ((getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_A6826")) != -1)
				|| (getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_A7538")) != -1)
				|| (getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_A9782")) != -1)
				|| (getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_A9784")) != -1)
				|| (getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_AB465")) != -1)
				|| (getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_2312_Full")) != -1)
				|| (getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx_Full")) != -1)
				|| (getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_231x_Full")) != -1)
				|| (getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) != -1)
				|| (getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) != -1)
				|| (getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_200")) != -1)
				|| (getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_210")) != -1)) {
				// For the listed hardware types, the VPD request carries a non-null context
				// object. The same test in updateFlash and fireUpdatedFlash leaves out A7538,
				// A9782, A9784 and AB465.
				vpdCom.setContextObject(new Object());
			}
		
			comThread.postRequest(vpdCom);
		}
		
		// Hosts whose agent supports remote alias retrieval get both aliases from the agent
		// through request 58. Novell hosts and other agents read the same keys from local
		// properties instead.
		boolean bNetwareHost = (m_Host.getOSType().indexOf(HBAConstants.getString("Novell_Name")) != -1);
		
		// Ask the agent for the alias information if it supports remote alias retrieval:
		//
		if ((!bNetwareHost) && (SupportedAgentVersions.checkRemoteAliasVersion(m_Host)))
		{
			// Retrieve the HBA Alias:
			//
			String keyString = new StringBuffer().
				append("adapter.wwnn.").
				append(getNodeName()).
				append(".name").toString();

			PRPCString stringToSearch = new PRPCString();
			stringToSearch.value = new RPCString();
			
			char[] tempStr = keyString.toCharArray();
			// The key is copied into the fixed Name array of the RPCString, so a key longer than
			// that array throws.
			System.arraycopy(tempStr,0,stringToSearch.value.Name,0,tempStr.length);

			// Get string request (58):
			Com aliasHBACom = new Com(this, 58, 1, stringToSearch.value);
			
			if (comThread != null) {
				comThread.postRequest(aliasHBACom);
			}

			// Retrieve the Port Alias:
			//
			String keyString2 = new StringBuffer().
				append("adapter.wwnn.").
				append(getNodeName()).
				append(".wwpn.").
				append(getPortName()).
				append(".name").toString();

			PRPCString stringToSearch2 = new PRPCString();
			stringToSearch2.value = new RPCString();
			
			char[] tempStr2 = keyString2.toCharArray();
			System.arraycopy(tempStr2,0,stringToSearch2.value.Name,0,tempStr2.length);

			Com aliasPortCom = new Com(this, 58, 1, stringToSearch2.value);
			
			if (comThread != null) {
				comThread.postRequest(aliasPortCom);
			}
		}
		else
		{
			String componentNameString = null;
			String keyString = null;
			
			// Otherwise read the alias information from the local properties:
			//
			
			// Retrieve the HBA Alias:
			//
			keyString = new StringBuffer().
							append("adapter.wwnn.").
							append(getNodeName()).
							append(".name").toString();

			// A missing property leaves the alias null.
			if ((componentNameString = Utilities.getProperty(keyString)) != null) {
				setHBAAlias(componentNameString);
			}
			
			// Retrieve the Port Alias:
			//
			keyString = new StringBuffer().
							append("adapter.wwnn.").
							append(getNodeName()).
							append(".wwpn.").
							append(getPortName()).
							append(".name").toString();
			
			if ((componentNameString = Utilities.getProperty(keyString)) != null) {
				setPortAlias(componentNameString);
			}
		}
		
		// Check for the IBM Hardware Type:
		// Update the Hardware Type String with a FC "subtype" ID
		if (getHardwareType().startsWith(HBAConstants.getString("IBM")) ||
			getHardwareType().startsWith(HBAConstants.getString("IBM HS20")) ||
			getHardwareType().startsWith(HBAConstants.getString("FCEC")) ||
			getHardwareType().startsWith(HBAConstants.getString("FCI/O-CARD2Gb/s"))) {
			
			String newHWString = null;
			
			// updateHWType reads the sub-system IDs filled in by the NVRAM reply, so this step
			// must stay after request 14 is posted. It can block in getNVRAM for up to 480 × 512
			// ms = 245,760 ms, about four minutes, while the adapter is not ready.
			if ((newHWString = updateHWType()) != null) {
				
				// A null result, from no NVRAM or unknown sub-system IDs, leaves the hardware type
				// unchanged.
				setHardwareType(newHWString);
			}
		}
		
		Trace.traceAt(600,"out FibreAdapter created");
	}

	/**
	 * Returns true if Beacon is supported, false if not.  Note that virtual
	 * instances of the adapter do not support Beacon.
	 * @return True if the FibreAdapter supports Beacon.  False if not.
	 */
	public boolean isBeaconSupported() 
	{
		boolean bSupported = super.isBeaconSupported();

		// A virtual port never reports Beacon support, whatever the base class says.
		if (isVirtualAdapter()) {
			bSupported = false;
		}

		return(bSupported);
	}

	/**
	 * Used to determine if the specified Adapter supports the specified feature.
	 * Only feature type 1 is checked.
	 * @param iType The integer representing the requested feature type.
	 * @return integer number which indicates the state of the requested feature.<br>
	 *         Possible Values:<br>
	 *          1 = <B>Enabled</B> Feature enabled for use.<br>
	 *         -1 = Feature not enabled or not supported by specified Adapter.<br>
	 */
	public int Value(int iType) 
	{
		if (iType == 1)
		{
			String searchString = null;
			String valueString = null;

			// Search all of the existing Device objects:
			
			boolean bBoundFound = false;
			
			Device checkDevice = null;
			
			// Any bound real device enables feature 1, except on Novell hosts, where bindings are
			// ignored below.
			Vector devices = getRealDeviceList();
			
			for (int j=0; j < devices.size(); j++)
			{
				checkDevice = (Device)devices.elementAt(j);
				
				if (checkDevice.isBound())
				{
					// Binding was found:
					bBoundFound = true;
					
					break;
				}
			}
			
			// The key has the form adapter.<port name>.<serial>.<adapter number>.configured. Any
			// value other than "false" counts as enabled; a missing key does not.
			searchString = new StringBuffer().append("adapter.").
								append(getPortName()).append(".").append(getSerialNumber()).
								append(".").append(getAdapterNumber()).
								append(".configured").toString();

			// Retrieve the value at the above field from the ConfigWizardUtilities properties:
			//
			valueString = ConfigWizardUtilities.getProperty(searchString);
			
			// Check for the Novell OS, if Novell then bBoundFound = false;
			
			if ((m_Host != null) && m_Host.getOSType().indexOf(HBAConstants.getString("Novell_Name")) != -1)
			{
				bBoundFound = false;
			}

			// Both lines are printed to standard output on every call for feature 1.
			System.out.println(new StringBuffer().append("***Got the value from config.properties:  ").append(valueString).
					append("  for the search string:  ").append(searchString).append(".").toString());
			
			System.out.println(new StringBuffer().append("***Got the value of Bound Found:  ").
					append(bBoundFound).append(".").toString());
			
			if (((valueString != null) &&
				!valueString.equalsIgnoreCase("false")) ||
				bBoundFound == true) {
				// Feature Enabled:
				return (1);
			}

			// Feature Disabled:
			return (-1);
		}
		
		// Unknown or unsupported feature.
		//
		return (-1);
	}

	/**
	 * The method used to update the Hardware Type String to indicate a more specific FC type.
	 * This is called if the HW Type is set to IBM. The FibreChannel type has additional levels.
	 *
	 * @return String containing the new Hardware Type String.
	 */		
	private String updateHWType() 
	{String newHWString=null;
		// getNVRAM may wait about four minutes and can still return null.
		if (getNVRAM() == null) 
		{
			Trace.warn("Could not get the NVRAM for specified IBM adapter.");
		} 
		else 
		{
            AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
				getSubSystemDeviceID(), getSubSystemVendorID());
            
			if (adapterSubSystemID != null) 
			{
                String ispString = adapterSubSystemID.getISP();
				if ((getHardwareType().startsWith(HBAConstants.getString("IBM"))) ||
					(getHardwareType().startsWith(HBAConstants.getString("IBM HS20"))) ||
					(getHardwareType().startsWith(HBAConstants.getString("FCEC")))) {
					// The first three characters of the ISP string are dropped, so it must be at
					// least three long; for example, "ABC2432" contributes "2432". IBM, IBM HS20
					// and FCEC types take the FCEC prefix, and other types keep their own name
					// before the dash.
					newHWString = new StringBuffer(HBAConstants.getString("FCEC")).append("-").
									append(ispString.substring(3,ispString.length())).toString();
				} else // it is a non-IBM Adapter that we are dealing with.
				{
					newHWString = new StringBuffer(getHardwareType()).append("-").
									append(ispString.substring(3,ispString.length())).toString();
				}
			} 
			else
			{
				Trace.warn("Could not find AdapterSubSystemID for IBM adapter identification.");
			}
		}
		return newHWString;
	}

	/**
     * Gets the ConnectionMode from the FC BUS.
     *
     * @return The value of the connection mode for the FC BUS.
	 */
	public int getTrueConnectionMode()
	{
        return (m_iBusCount);
	}

    /**
     * Gets the Port Speed from the FC BUS.
     *
     * @return The value of the Port Speed for the FC BUS.
	 */
	public int getTruePortSpeed()
	{
		return (m_iBusMode);
	}

	/**
	 * Used to determine if the FibreAdapter is an SBus adapter.
	 * @return True if SBus, false if not.
	 */
	public boolean isSBus() {
		return (bSBus);
	}

	/**
	 * Used to determine if the specified Adapter is basically equal to the current 
	 *  FibreAdapter object.
	 * @param adapter The Adapter to basically compare.
	 * @return The comparison results.
	 */
	public boolean basicEquals(Adapter adapter) 
	{
		FibreAdapter fibreAdapter = null;
		
		if (adapter.isFibreAdapter()) {
			fibreAdapter = (FibreAdapter)adapter;
		}
		else
		{
			return (false);
		}
		
		// Identity here is node name plus port name only, ignoring case. equals also requires the
		// same serial number, driver, BIOS and firmware versions, and port ID.
		if (getNodeName().equalsIgnoreCase(fibreAdapter.getNodeName()) &&
			getPortName().equalsIgnoreCase(fibreAdapter.getPortName()))
		{
			return(true);
		}
		
		return (false);
	}
	
	/**
	 * Used to determine if the specified Adapter Object is equal
	 * to this FibreAdapter Object.
	 * @param obj The FibreAdapter to compare against this object.
	 * @return The comparison results.  True if objects are equal, false if not.
	 */
	public boolean equals(Object obj) 
	{
		FibreAdapter fibreAdapter = null;
		
		// obj must be an Adapter for this cast; a non-fibre adapter is logged and treated as
		// unequal.
		if (((Adapter)obj).isFibreAdapter()) {
			fibreAdapter = (FibreAdapter)obj;
		}
		else
		{
			Trace.warn("Not a fibre adapter");
			
			return (false);
		}
		
		if ((getNodeName().equalsIgnoreCase(fibreAdapter.getNodeName())) &&
			(getPortName().equalsIgnoreCase(fibreAdapter.getPortName())) &&
			(getSerialNumber().equalsIgnoreCase(fibreAdapter.getSerialNumber())) &&
			(getDeviceDriverVersion().equalsIgnoreCase(fibreAdapter.getDeviceDriverVersion())) &&
			(getBIOSVersion().equalsIgnoreCase(fibreAdapter.getBIOSVersion())) &&
			(getFirmwareVersion().equalsIgnoreCase(fibreAdapter.getFirmwareVersion())) &&
			(getPortID().equalsIgnoreCase(fibreAdapter.getPortID()))) {
			
			return (true);
		}
		
		return (false);
	}
	
	/**
	 * Used to retrieve the SubSystem Device ID of the Adapter.
	 * @return The SubSystemDeviceID of the FibreAdapter.
	 */
	public int getSubSystemDeviceID()
	{
		return (m_iSubSystemDeviceID);
	}
	
	/**
	 * Used to retrieve the SubSystem Vendor ID of the Adapter.
	 * @return The SubSystemVendorID of the FibreAdapter.
	 */
	public int getSubSystemVendorID()
	{
		return (m_iSubSystemVendorID);
	}

	/**
	 * The java method used to finalize and de-allocate the FibreAdapter object.
	 * @throws Throwable Error or Exception which caused the failure to finalize and de-allocate the FibreAdapter object.
	 */
	protected void finalize() throws Throwable 
	{
		Trace.traceAt(600,"in FibreAdapter.finalize()");

		if (m_Host != null) {
			// This undoes the registerFeatures call made in the constructor.
			m_Host.deregisterFeatures(this);
		}

		m_NodeName = null; 
		m_PortName = null; 
		m_PortID = null;
	
		nvram = null;
		m_Host = null;
		clients = null;

		super.finalize();
	
		Trace.traceAt(600,"out FibreAdapter.finalize()");
	}
	
	/**
	 * The java method used to register view components to be updated upon NVRAM update from the adapter.
	 * @param update The UpdateFibreNVRAM to be registered for Adapter update notification.
	 */
	public void register(UpdateFibreNVRAM update) 
	{
		// If clients is not null, and 
		// doesn't already contain the client, add the client...
		//
		if (clients!=null&&!clients.contains(update)) 
		{
			clients.add(update);
		}
	}

	/**
	 * The java method used to remove view components to be updated upon NVRAM update from the adapter.
	 * @param update The UpdateFibreNVRAM to be removed from Adapter update notification.
	 */
	public void deregister(UpdateFibreNVRAM update) 
	{
		// If clients is not null, and 
		// does contain the client, remove the client...
		//
		if (clients!=null&&clients.contains(update)) {
			clients.remove(update);
		}
	}

	/**
	 * The java method used to register view components to be updated with new PersistNew and BindWWN values.
	 * @param update The UpdatedFeature client class needing to be updated with new features, when the features are updated.
	 */
	public void registerForFeatureUpdates(UpdatedFeatures update) 
	{
            // If clients is not null, and 
            // doesn't already contain the client, add the client...
            //
            if ((featureClients != null) && !featureClients.contains(update)) {
                featureClients.add(update);
            }
	}

	/**
	 * The java method used to deregister view components to be updated with new PersistNew and BindWWN values.
	 * @param update The UpdatedFeature client class needing to be updated with new features, when the features are updated.
	 */
	public void deregisterForFeatureUpdates(UpdatedFeatures update) 
	{
            if ((featureClients != null) && featureClients.contains(update)) {
                featureClients.remove(update);
            }
	}
	
	/**
	 * The java method used fire notifier update to components registered with respect to the receipt of new PersistNew and BindWWN values.  
	 */
	public void fireUpdatedFeatures() 
	{
		// A snapshot is iterated, so a listener may register or deregister during its callback.
		// Unlike the register methods, this assumes featureClients is non-null.
		Object[] listeners = featureClients.toArray();

		for (int i=0;i<listeners.length;i++) 
		{
			((UpdatedFeatures)listeners[i]).updatedFeature(m_Host, this);
		}
	}
	
    /**
	 * The java method used to register view components to be updated with new vPort Creation, Deletion, vSAN Creation, Deletion, Binding, and Unbinding.
	 * @param update The UpdatevSAN client class needing to be updated with vPort Creation, Deletion, vSAN Creation, Deletion, Binding, and Unbinding.
	 */
	public void registerForvSANUpdates(UpdatevSAN update) 
	{
            // If clients is not null, and 
            // doesn't already contain the client, add the client...
            //
            if ((vSANClients != null) && !vSANClients.contains(update)) {
                vSANClients.add(update);
            }
	}

	/**
	 * The java method used to de-register view components to be updated with vPort Creation, Deletion, vSAN Creation, Deletion, Binding, and Unbinding.
	 * @param update The UpdatevSAN client class needing to be updated with vPort Creation, Deletion, vSAN Creation, Deletion, Binding, and Unbinding.
	 */
	public void deregisterForvSANUpdates(UpdatevSAN update) 
	{
            if ((vSANClients != null) && vSANClients.contains(update)) {
                vSANClients.remove(update);
            }
	}
	
	/**
	 * The java method used to fire notifiers to clients registered with respect to vPort Creation, Deletion, vSAN Creation, Deletion, Binding, and Unbinding.  
	 */
	public void fireUpdatevSAN(int iType, int ivSAN, int ivPort) 
	{
		// The same snapshot rule applies here. iType values 0 to 5 select the callback, and any
		// other value notifies no one. ivSAN is not passed for vPort changes, and ivPort is not
		// passed for vSAN create or delete.
		Object[] listeners = vSANClients.toArray();
		for (int i=0;i<listeners.length;i++) 
		{
			switch (iType) {
			
				case (0): {	// Create vPort
				
					((UpdatevSAN)listeners[i]).createvPort(getAdapterNumber(), ivPort);
					
					break;
				}
				
				case (1): {	// Delete vPort
				
					((UpdatevSAN)listeners[i]).deletevPort(getAdapterNumber(), ivPort);
					
					break;
				}
				
				case (2): {	// Create vSAN
				
					((UpdatevSAN)listeners[i]).createvSAN(getAdapterNumber(), ivSAN);
					
					break;
				}
				
				case (3): {	// Delete vSAN
				
					((UpdatevSAN)listeners[i]).deletevSAN(getAdapterNumber(), ivSAN);
					
					break;
				}
				
				case (4): {	// Bind vSAN
				
					((UpdatevSAN)listeners[i]).bindvSAN(getAdapterNumber(), ivSAN, ivPort);
					
					break;
				}
				
				case (5): {	// Unbind vSAN
				
					((UpdatevSAN)listeners[i]).unbindvSAN(getAdapterNumber(), ivSAN, ivPort);
					
					break;
				}
				
				default: {
				
					break;
				}
			}
			
		}
	}

	/**
	 * The java method used to register view components to be updated upon when a flash occurs.
	 * @param update The UpdatedFlash client class needing to be updated regarding a flash.
	 */
	public void registerForFlashUpdates(UpdatedFlash update) 
	{
		// If clients is not null, and 
		// doesn't already contain the client, add the client...
		//
		if (flashClients != null && !flashClients.contains(update)) {
			flashClients.add(update);
		}
	}

	/**
	 * The java method used to deregister view components to be updated upon when a flash occurs.
	 * @param update The UpdatedFlash client class needing to be updated regarding a flash.
	 */
	public void deregisterForFlashUpdates(UpdatedFlash update) 
	{
		if (flashClients != null && flashClients.contains(update)) {
			flashClients.remove(update);
		}
	}
	
	/**
	 * The java method used fire notifiers to clients registered with respect to a change in the flash.
	 */
	public void fireUpdatedFlash() 
	{
		// Issue commands to retrieve the updated VPD Information:
		//
		// For every adapter instance sharing this adapter's serial number:
		//    1. Get the list of all of the Adapters.
		//    2. Search for the other Adapters which share the serial number.
		//    3. Re-Issue the VPD request, and the Option ROM request if 1MB flash is supported.
		// End-For.
		String serialString = getSerialNumber();
		
		// Every real adapter is cast to FibreAdapter. The list includes this adapter, so it is
		// re-queried too.
		Vector adapterVector = m_Host.getRealAdapterList();
		
		FibreAdapter checkAdapter = null;
		
		for (int i=0; i < adapterVector.size(); i++)
		{
			// 1. Get the list of all of the Adapters.
			checkAdapter = (FibreAdapter)adapterVector.elementAt(i);
			
			// 2. Search for the other Adapters.
			if (checkAdapter.getSerialNumber().equalsIgnoreCase(serialString))
			{
				// 3. Issue commands to updated the VPD and Option ROM versions:
				AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
					checkAdapter.getSubSystemDeviceID(), checkAdapter.getSubSystemVendorID());
				
				// The Option ROM data is only retrieved for known adapters supporting 1MB flash:
				//
				if (adapterSubSystemID != null)
				{
					// Option ROM data is requested again only for adapters that the sub-system
					// table marks as supporting 1MB flash. VPD is requested again for every
					// matching adapter.
					if (adapterSubSystemID.is1MBFlashSupported())
					{
						// Create the Com Object for the Option ROM data (request 47):
						Com optVersionCom = new Com(checkAdapter, 47, 1, new Integer(checkAdapter.getAdapterNumber()));
						
						// Send the Option ROM Data to Com Thread for processing:
						m_Host.getCOM().postRequest(optVersionCom);
					}
				}
				
				// The hardware type tested below is this adapter's, and it sets the context object
				// for each matching adapter's VPD request.
				Com vpdCom = new Com(checkAdapter, 52, 1, new Integer(checkAdapter.getAdapterNumber()));
				
				// Check the hardware type:
				if ((getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_A6826")) != -1)
					|| (getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_2312_Full")) != -1)
					|| (getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx_Full")) != -1)
					|| (getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_231x_Full")) != -1)
					|| (getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) != -1)
					|| (getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) != -1)
					|| (getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_200")) != -1)
					|| (getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_210")) != -1)) {
						
					vpdCom.setContextObject(new Object());
				}
			
				m_Host.getCOM().postRequest(vpdCom);
			}
		}
		
		// Listeners are told once the follow-up requests are posted, before any reply has arrived.
		Object[] listeners = flashClients.toArray();

		for (int i=0;i<listeners.length;i++) 
		{
			((UpdatedFlash)listeners[i]).updatedFlash(m_Host, this);
		}
	}

	/**
	 * The java method used to register view components to be updated upon when a VPD retrieval occurs.
	 * @param update The UpdatedVPD client class needing to be updated regarding when a VPD retrieval occurs.
	 */
	public void registerForVPDUpdates(UpdatedVPD update) 
	{
		// If vpdClients are available and 
		// Does not include update adapter, add the new update...
		if (flashClients != null && !vpdClients.contains(update)) 
		{
			vpdClients.add(update);
		}
	}
	
	/**
	 * The java method used to de-register view components to be updated upon when a VPD retrieval occurs.
	 * @param update The UpdatedVPD client class needing to be updated regarding when a VPD retrieval occurs.
	 */
	public void deregisterForVPDUpdates(UpdatedVPD update) 
	{
		// If vpdClients is not null, and 
		// does contain the client, remove the client...
		if (vpdClients != null && vpdClients.contains(update)) 
		{
			vpdClients.remove(update);
		}
	}
    
	/**
	 * The java method used to fire vpdUpdate Notifications to clients regarding a VPD update.
	 */
	public void fireUpdatedVPD() 
	{
		Object[] listeners = vpdClients.toArray();

		for (int i=0;i<listeners.length;i++) 
		{
			((UpdatedVPD)listeners[i]).updatedVPD(m_Host, this);
		}
	}
	
	/**
	 * The java method used to retrieve adapter flash resource when the Adapter notifies a change in a flash update.
	 */
	public void updateFlash() 
	{
		//Request the Reset Sequence Number to determine if anyone has flashed...
		//
		Com com = new Com(this, 18, 1, new Integer(getAdapterNumber()));
		
		m_Host.getCOM().postRequest(com);
		
        //Retrieve Information Relevant to flash Updates (Option ROM Version Data):
		//
        Com optVersionCom = new Com(this, 47, 1, new Integer(getAdapterNumber()));
        
		m_Host.getCOM().postRequest(optVersionCom);
		
        //Retrieve Information Relevant to VPD Updates (VPD Data from Flash):
		//
        Com vpdCom = new Com(this, 52, 1, new Integer(getAdapterNumber()));
        
		// This type list matches fireUpdatedFlash, not the longer list in the constructor.
		if ((getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_A6826")) != -1)
			|| (getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_2312_Full")) != -1)
			|| (getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx_Full")) != -1)
			|| (getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_231x_Full")) != -1)
			|| (getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) != -1)
			|| (getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) != -1)
			|| (getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_200")) != -1)
			|| (getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_210")) != -1)) {
			vpdCom.setContextObject(new Object());
		}
		
		m_Host.getCOM().postRequest(vpdCom);
	}

	/**
	 * The java method used to retrieve adapter update.
	 */
	public void updateNVRAM() 
	{
		NVRAMRequest request = new NVRAMRequest();

		request.iAdapterNumber = getAdapterNumber();
		request.iMode = 1;
		
		// This is the same NVRAM request the constructor posts. Its reply replaces nvram and
		// notifies the registered clients in response.
		Com com = new Com(this, 14, 1, request);
		m_Host.getCOM().postRequest(com);
	}

	/**
	 * The java method used to get the NVRAM of the adapter.
	 * @return The NVRAM Object of the FibreAdapter.
	 */
	public FibreNVRAM getNVRAM() 
	{
		// Start a counter to prevent an endless loop from occurring here and freezing up the entire GUI:
		int iRetry = 0;
		
		// The adapter is polled every 512 ms for at most 480 tries, 480 × 512 ms = 245,760 ms,
		// about four minutes, on the caller's thread. An interrupted sleep does not count as a
		// try.
		while (!isReady() && iRetry < 480) 
		{
			// Wait for the Adapter to come ready:
			try 
			{
				Trace.warn(new StringBuffer().append("NVRAM:  Adapter:  ").
					append(getAdapterNameString()).append(" Sleeping for:  ").
					append(512).append(".").toString());
				
				Thread.sleep(512L);
				
				iRetry++;
			} 
			catch (Exception ex) 
			{
				Trace.warn(new StringBuffer().append("Interrupted Sleep.  Exception:  ").
					append(ex.toString()).append(".").toString());
			}
			
			Trace.traceAt(900,"NVRAM:  Waiting for adapter to come ready.");
		}
		if (!isReady()) {
			Trace.warn(new StringBuffer().append("The Adapter:  ").append(getAdapterNameString()).append(". never came ready!").toString());
		}
		// The value is returned whether or not the adapter came ready, so the caller may get null
		// or an NVRAM from before the latest request.
		return nvram;
	}
	
	/**
	 * The java method used to get a copy of the NVRAM of the adapter.
	 * @return The NVRAM Object of the FibreAdapter.
	 */
	public FibreNVRAM getNVRAMCopy() 
	{
		// Start a counter to prevent an endless loop from occurring here and freezing up the entire GUI:
		int iRetry = 0;
		
		while (!isReady() && iRetry < 480) 
		{
			// Wait for the Adapter to come ready:
			try 
			{
				Trace.warn(new StringBuffer().append("NVRAM:  Adapter:  ").append(getAdapterNameString()).
					append(" Sleeping for:  ").append(512).
					append(".").toString());
				
				Thread.sleep(512L);
				
				iRetry++;
			} 
			catch (Exception ex) 
			{
				Trace.warn(new StringBuffer().append("Interrupted Sleep.  Exception:  ").
					append(ex.toString()).append(".").toString());
			}
			
			Trace.traceAt(900,"NVRAM:  Waiting for adapter to come ready.");
		}
		if (!isReady()) {
			Trace.warn(new StringBuffer().append("The Adapter:  ").append(getAdapterNameString()).append(". never came ready!").toString());
		}
		
		FibreNVRAM copyNVRAM = null;
		
		try {
			// A null nvram fails inside the try block and is caught, so the method returns null
			// instead of throwing.
			copyNVRAM = (FibreNVRAM)nvram.clone();
		} catch (Exception ex) {
			Trace.warn("Unable to clone existing nvram object.");
		}
		
		return copyNVRAM;
	}
	
    /**
	 * The java method used to get the flash Sequence Number of the adapter.
	 * @return The flash Sequence Number of the adapter.
	 */
	public int getFlashSequenceNumber() 
	{
		return (m_iFlashSequenceNumber);
	}

    /**
	 * The java method returns the byte[] containing the VPD information.
	 * @return The byte[] containing the VPD information.
	 */
	public byte[] getVPDData() 
	{
		return (m_VPDData);
	}
	
    /**
	 * The java method used to set the flash Sequence Number of the adapter.
	 * @param iFlashSequenceNumber The Flash Sequence Number to set as the Flash Sequence Number of the adapter.
	 */
	public void setFlashSequenceNumber(int iFlashSequenceNumber) 
	{
		m_iFlashSequenceNumber = iFlashSequenceNumber;
	}

    /**
	 * The java method used to get the LB Sequence Number of the adapter.
	 * @return The LB Sequence Number of the adapter.
	 */
	public int getLBSequenceNumber() 
	{
		return (m_iLBSequenceNumber);
	}

    /**
	 * The java method used to set the LB Sequence Number of the adapter.
	 * @param iLBSequenceNumber The LB Sequence Number to set as the LB Sequence Number of the adapter.
	 */
	public void setLBSequenceNumber(int iLBSequenceNumber) 
	{
		m_iLBSequenceNumber = iLBSequenceNumber;
	}
	
	/**
	 * The java method used set the NVRAM of the FibreAdapter object.
	 * @param newNVRAM The newly retrieved and build NVRAM object to be set on the FibreAdapter.
	 */
	public void setNVRAM(FibreNVRAM newNVRAM) 
	{
		nvram = newNVRAM;
		// newNVRAM must be non-null. The sub-system IDs come from the same reserved fields that
		// the NVRAM reply in response uses.
		m_iSubSystemDeviceID = nvram.risc.iReserved;
		m_iSubSystemVendorID = nvram.host.iReserved;
	}

    /**
	 * Public Static java method to retrieve the WWN string formatted as follows:<br>
	 * <pre>
	 * 01-02-00-E0-8B-03-C8-1A
	 * </pre>
	 * from a char[] wwn.
	 * @param packedWWN Packed WWN represented as an array of 8 elements where each element holds a byte value (value &amp; 0xff).
	 * @return A String containing the formatted string for the specified WWN.
	 */
	public static String getWWNString(char[] packedWWN) 
	{
		String formattedString = null;
	
		String index0 = null;
		String index1 = null;
		String index2 = null;
		String index3 = null;
		String index4 = null;
		String index5 = null;
		String index6 = null;
		String index7 = null;

		// The array needs at least eight elements. Each is masked to its low byte and padded to
		// two hex digits with the Zero constant; for example, 0x0A gives "a", which is padded and
		// then upper-cased. getNodeName and getPortName build the same format from m_NodeName and
		// m_PortName.
		index0 = Integer.toHexString((((int)packedWWN[0]) & 0xff));
		index1 = Integer.toHexString((((int)packedWWN[1]) & 0xff));
		index2 = Integer.toHexString((((int)packedWWN[2]) & 0xff));
		index3 = Integer.toHexString((((int)packedWWN[3]) & 0xff));
		index4 = Integer.toHexString((((int)packedWWN[4]) & 0xff));
		index5 = Integer.toHexString((((int)packedWWN[5]) & 0xff));
		index6 = Integer.toHexString((((int)packedWWN[6]) & 0xff));
		index7 = Integer.toHexString((((int)packedWWN[7]) & 0xff));
	
		if (index0.length() == 1) {
			index0 = new StringBuffer(index0).insert(0,HBAConstants.getString("Zero")).toString();
		}
		if (index1.length() == 1) {
			index1 = new StringBuffer(index1).insert(0,HBAConstants.getString("Zero")).toString();
		}
		if (index2.length() == 1) {
			index2 = new StringBuffer(index2).insert(0,HBAConstants.getString("Zero")).toString();
		}
		if (index3.length() == 1) {
			index3 = new StringBuffer(index3).insert(0,HBAConstants.getString("Zero")).toString();
		}
		if (index4.length() == 1) {
			index4 = new StringBuffer(index4).insert(0,HBAConstants.getString("Zero")).toString();
		}
		if (index5.length() == 1) {
			index5 = new StringBuffer(index5).insert(0,HBAConstants.getString("Zero")).toString();
		}
		if (index6.length() == 1) {
			index6 = new StringBuffer(index6).insert(0,HBAConstants.getString("Zero")).toString();
		}
		if (index7.length() == 1) {
			index7 = new StringBuffer(index7).insert(0,HBAConstants.getString("Zero")).toString();
		}
	
		formattedString = new StringBuffer(index0).append(HBAConstants.getString("Dash")).append(index1).
					append(HBAConstants.getString("Dash")).append(index2).append(HBAConstants.getString("Dash")).
					append(index3).append(HBAConstants.getString("Dash")).append(index4).
					append(HBAConstants.getString("Dash")).append(index5).append(HBAConstants.getString("Dash")).
					append(index6).append(HBAConstants.getString("Dash")).append(index7).toString();

		formattedString = formattedString.toUpperCase();		
		
		return(formattedString);
	}

    /**
	 * The java method used to retrieve the Adapter portID string formatted as follows:<br>
	 * <pre>
	 * 01-02-00
	 * </pre>
	 * representing the adapter port ID.
	 * @return A String containing the formatted string for the specified port ID for the adapter.
	 */
	public String getPortID() 
	{
		String formattedString = null;
	
		String index0 = null;
		String index1 = null;
		String index2 = null;
	
		// Only the first three elements are read, so m_PortID must hold at least three.
		index0 = Integer.toHexString((((int)m_PortID[0]) & 0xff));
		index1 = Integer.toHexString((((int)m_PortID[1]) & 0xff));
		index2 = Integer.toHexString((((int)m_PortID[2]) & 0xff));
	
		if (index0.length() == 1) {
			index0 = new StringBuffer(index0).insert(0,HBAConstants.getString("Zero")).toString();
		}
		if (index1.length() == 1) {
			index1 = new StringBuffer(index1).insert(0,HBAConstants.getString("Zero")).toString();
		}
		if (index2.length() == 1) {
			index2 = new StringBuffer(index2).insert(0,HBAConstants.getString("Zero")).toString();
		}

		formattedString = new StringBuffer(index0).append(HBAConstants.getString("Dash")).append(index1).
					append(HBAConstants.getString("Dash")).append(index2).toString();

		formattedString = formattedString.toUpperCase();		
		
		return(formattedString);
	}
	
    /**
	 * The java method used to produce and return the packed wwn as a char[] from a String containing the data formatted with an XX-XX-XX notation.
	 *
	 * @param WWNString A String representing the wwn data.
	 * @return A char[] representing the specified WWN data.
	 */
	public static char[] getPackedWWN(String WWNString) 
	{
		char[] packedWWN = new char[8];
		
		// Define the "-" delemiter characters:
		String delims = HBAConstants.getString("Dash");
		
		// A null string yields eight zero chars.
		if (WWNString == null) {
			return(packedWWN);	
		}
		
		// Create a new instance of the StringTokenizer:
		StringTokenizer tokenizer = new StringTokenizer(WWNString, delims);
		
		// The string is split on the Dash constant. Fewer than eight parts throw
		// NoSuchElementException, a non-hex part throws NumberFormatException, and parts after the
		// eighth are ignored. For example, "01-02-00-E0-8B-03-C8-1A" gives 0x01, 0x02, 0x00, 0xE0,
		// 0x8B, 0x03, 0xC8, 0x1A.
		String digit=null;
		
		// For each element inside the packedWWN perform the following steps:
		//     1. Retrieve the next Token String from the StringTokenizer.
		//     2. Convert the digit string to an int representing the hex value of the digit.
		//     3. Convert the int to a char value
		//     4. Assign the char value to the packedWWN element.
		// End-For.
		for (int i=0; i < 8; i++)
		{
			// 1. Retrieve the next Token String.
			digit = tokenizer.nextToken(delims);
			
			// 2. Convert the token string to an 'int'.
			//    Note: the digit string is a hexadecimal number, so we will need to specify the radix.
			// 3. Convert the 'int' to a char.
			// 4. Insert the converted value into the array at the correct element.
			packedWWN[i] = (char)Integer.parseInt(digit, 16);
		}
		
		return(packedWWN);
	}
	
    /**
	 * The java method used to retrieve the node name string formatted as follows:<br>
	 * <pre>
	 * 01-02-00-E0-8B-03-C8-1A
	 * </pre>
	 * representing the adapter node name.
	 * @return A String containing the formatted string for the specified node name for the adapter.
	 */
	public String getNodeName() 
	{
		String formattedString = null;
	
		String index0 = null;
		String index1 = null;
		String index2 = null;
		String index3 = null;
		String index4 = null;
		String index5 = null;
		String index6 = null;
		String index7 = null;

		index0 = Integer.toHexString((((int)m_NodeName[0]) & 0xff));
		index1 = Integer.toHexString((((int)m_NodeName[1]) & 0xff));
		index2 = Integer.toHexString((((int)m_NodeName[2]) & 0xff));
		index3 = Integer.toHexString((((int)m_NodeName[3]) & 0xff));
		index4 = Integer.toHexString((((int)m_NodeName[4]) & 0xff));
		index5 = Integer.toHexString((((int)m_NodeName[5]) & 0xff));
		index6 = Integer.toHexString((((int)m_NodeName[6]) & 0xff));
		index7 = Integer.toHexString((((int)m_NodeName[7]) & 0xff));
	
		if (index0.length() == 1) {
			index0 = new StringBuffer(index0).insert(0,HBAConstants.getString("Zero")).toString();
		}
		if (index1.length() == 1) {
			index1 = new StringBuffer(index1).insert(0,HBAConstants.getString("Zero")).toString();
		}
		if (index2.length() == 1) {
			index2 = new StringBuffer(index2).insert(0,HBAConstants.getString("Zero")).toString();
		}
		if (index3.length() == 1) {
			index3 = new StringBuffer(index3).insert(0,HBAConstants.getString("Zero")).toString();
		}
		if (index4.length() == 1) {
			index4 = new StringBuffer(index4).insert(0,HBAConstants.getString("Zero")).toString();
		}
		if (index5.length() == 1) {
			index5 = new StringBuffer(index5).insert(0,HBAConstants.getString("Zero")).toString();
		}
		if (index6.length() == 1) {
			index6 = new StringBuffer(index6).insert(0,HBAConstants.getString("Zero")).toString();
		}
		if (index7.length() == 1) {
			index7 = new StringBuffer(index7).insert(0,HBAConstants.getString("Zero")).toString();
		}

		formattedString = new StringBuffer(index0).append(HBAConstants.getString("Dash")).
					append(index1).append(HBAConstants.getString("Dash")).append(index2).
					append(HBAConstants.getString("Dash")).append(index3).append(HBAConstants.getString("Dash")).
					append(index4).append(HBAConstants.getString("Dash")).append(index5).
					append(HBAConstants.getString("Dash")).append(index6).append(HBAConstants.getString("Dash")).
					append(index7).toString();

		formattedString = formattedString.toUpperCase();		
		
		return(formattedString);
	}
	
    /**
	 * The java method used to retrieve the adapter port name string formatted as follows:<br>
	 * <pre>
	 * 01-02-00-E0-8B-03-C8-1A
	 * </pre>
	 * representing the adapter port name.
	 * @return A String containing the formatted string for the specified port name for the adapter.
	 */
	public String getPortName() 
	{
		String formattedString = null;
	
		String index0 = null;
		String index1 = null;
		String index2 = null;
		String index3 = null;
		String index4 = null;
		String index5 = null;
		String index6 = null;
		String index7 = null;

		index0 = Integer.toHexString((((int)m_PortName[0]) & 0xff));
		index1 = Integer.toHexString((((int)m_PortName[1]) & 0xff));
		index2 = Integer.toHexString((((int)m_PortName[2]) & 0xff));
		index3 = Integer.toHexString((((int)m_PortName[3]) & 0xff));
		index4 = Integer.toHexString((((int)m_PortName[4]) & 0xff));
		index5 = Integer.toHexString((((int)m_PortName[5]) & 0xff));
		index6 = Integer.toHexString((((int)m_PortName[6]) & 0xff));
		index7 = Integer.toHexString((((int)m_PortName[7]) & 0xff));
	
		if (index0.length() == 1) {
			index0 = new StringBuffer(index0).insert(0,HBAConstants.getString("Zero")).toString();
		}
		if (index1.length() == 1) {
			index1 = new StringBuffer(index1).insert(0,HBAConstants.getString("Zero")).toString();
		}
		if (index2.length() == 1) {
			index2 = new StringBuffer(index2).insert(0,HBAConstants.getString("Zero")).toString();
		}
		if (index3.length() == 1) {
			index3 = new StringBuffer(index3).insert(0,HBAConstants.getString("Zero")).toString();
		}
		if (index4.length() == 1) {
			index4 = new StringBuffer(index4).insert(0,HBAConstants.getString("Zero")).toString();
		}
		if (index5.length() == 1) {
			index5 = new StringBuffer(index5).insert(0,HBAConstants.getString("Zero")).toString();
		}
		if (index6.length() == 1) {
			index6 = new StringBuffer(index6).insert(0,HBAConstants.getString("Zero")).toString();
		}
		if (index7.length() == 1) {
			index7 = new StringBuffer(index7).insert(0,HBAConstants.getString("Zero")).toString();
		}

		formattedString = new StringBuffer(index0).append(HBAConstants.getString("Dash")).
					append(index1).append(HBAConstants.getString("Dash")).append(index2).
					append(HBAConstants.getString("Dash")).append(index3).append(HBAConstants.getString("Dash")).
					append(index4).append(HBAConstants.getString("Dash")).append(index5).
					append(HBAConstants.getString("Dash")).append(index6).append(HBAConstants.getString("Dash")).
					append(index7).toString();

		formattedString = formattedString.toUpperCase();		
		
		return(formattedString);
	}
	
    /**
	 * The java method used to retrieve the raw port name from the adapter.
	 * @return A char[] containing the raw port name for the specified adapter.
	 */
	public char[] getRawPortName() 
	{
		char[] portName = new char[8];

		// A copy is returned so callers cannot change the stored name; m_PortName must hold at
		// least eight elements.
		System.arraycopy(m_PortName, 0, portName, 0, 8);
	
		return(portName);
	}

    /**
	 * The java method used to retrieve the loop status of the Adapter.
	 * @return The boolean value representing the loop status of the Adapter.  True if loop up, False if Loop Down.
	 */
	public boolean isLoopUp() 
	{
		return(bLoopUp);
	}
	
	/**
     * The java method used to translate an int representing 
	 * the status of the adapter into an int which can be used 
	 * to access the colorFont attribute in any given Node (BusNode, AdapterNode, etc...).
	 *
	 * @param iStatus An int representing the status of the adpater.
	 * @return int representing the colorFont for the adapter tree GUI (3 if unknown).
	 */
	public int translateStatus(int iStatus) 
	{
		int iNewStatus = 3;
		
		// The loop state follows bit 0x8000 alone, so a status of 0 reports good while setting
		// loop down.
		if ((iStatus & 0x8000) > 0) {
			bLoopUp = true;
		}
		else {
			bLoopUp = false;
		}
		
		if (iStatus == 0) {
			iNewStatus = 2;
		}
		else {
			// Later tests override earlier ones, so bits 0x4000 and 0x0002 (giving 0) take
			// precedence. For example, 0x8001 gives 1 and 0x8002 gives 0. A status with none of
			// the tested bits, such as 0x0020, stays 3 and is logged.
			if ((iStatus & 0x8000) > 0) {
				iNewStatus = 2;
			}
			if ((iStatus & 0x1000) > 0) {
				iNewStatus = 2;
			}
			if ((iStatus & 0x2000) > 0) {
				iNewStatus = 1;
			}
			if ((iStatus & 0x0010) > 0) {
				iNewStatus = 1;
			}
			if ((iStatus & 0x0008) > 0) {
				iNewStatus = 2;
			}
			if ((iStatus & 0x0004) > 0) {
				iNewStatus = 1;
			}
			if ((iStatus & 0x0001) > 0) {
				iNewStatus = 1;
			}
			if ((iStatus & 0x0002) > 0) {
				iNewStatus = 0;
			}
			if ((iStatus & 0x4000) > 0) {
				iNewStatus = 0;
			}
			if (iNewStatus == 3) {
				Trace.warn(new StringBuffer().append("Unknown Adapter Status:  0x").
					append(Integer.toHexString(iStatus)).append("!").toString());
			}
		}
		
		return (iNewStatus);
	}

	/**
     * The java method used to translate an int representing 
	 * the status of the adapter into an String describing
	 * the state of the particular Adapter (Loop Up, Loop Down, etc....).
	 *
	 * @param iStatus An int representing the status of the adpater.
	 * @return String representing the status descriptor for the adapter.
	 */
	public String translateStatusString(int iStatus) 
	{
		String statusString = null;
		
		// Every call is logged at warn level.
		Trace.warn(new StringBuffer().append("Got Status:  ").append(iStatus).append(".").toString());

		if ((iStatus & 0x8000) > 0) {
			bLoopUp = true;
		}
		else {
			bLoopUp = false;
		}
		
		if (iStatus == 0) {
			statusString = HBAConstants.getString("Good_Status");
		}
		else {
			// Good_Status comes from bit 0x8000 or 0x1000. Every other set bit adds its text in
			// this fixed order; for example, 0x8004 gives Good_Status followed by
			// Space_Fibre_Adapter_Status_Lip_Detected.
			if ((iStatus & 0x8000) > 0) {
				statusString = HBAConstants.getString("Good_Status");
			}
			
			if ((iStatus & 0x1000) > 0) {
				statusString = HBAConstants.getString("Good_Status");
			}
			
			if ((iStatus & 0x4000) > 0) {
				if (statusString == null) {
					statusString = HBAConstants.getString("Adapter_Disabled");
				}
				else {
					statusString = new StringBuffer(statusString).append(HBAConstants.getString("Space_Adapter_Disabled")).toString();
				}
			}
			
			if ((iStatus & 0x2000) > 0) {
				if (statusString == null) {
					statusString = HBAConstants.getString("Fibre_Adapter_Status_Alt_WWN_Active");
				}
				else {
					statusString = new StringBuffer(statusString).append(HBAConstants.getString("Space_Fibre_Adapter_Status_Alt_WWN_Active")).toString();
				}
			}
			
			if ((iStatus & 0x0010) > 0) {
				if (statusString == null) {
					statusString = HBAConstants.getString("Fibre_Adapter_Status_Port_Update");
				}
				else {
					statusString = new StringBuffer(statusString).append(HBAConstants.getString("Space_Fibre_Adapter_Status_Port_Update")).toString();
				}
			}
			
			if ((iStatus & 0x0008) > 0) {
				if (statusString == null) {
					statusString = HBAConstants.getString("Fibre_Adapter_Status_Loop_Up");
				}
				else {
					statusString = new StringBuffer(statusString).append(HBAConstants.getString("Space_Fibre_Adapter_Status_Loop_Up")).toString();
				}
			}
			
			if ((iStatus & 0x0004) > 0) {
				if (statusString == null) {
					statusString = HBAConstants.getString("Fibre_Adapter_Status_Lip_Detected");
				}
				else {
					statusString = new StringBuffer(statusString).append(HBAConstants.getString("Space_Fibre_Adapter_Status_Lip_Detected")).toString();
				}
			}
			
			if ((iStatus & 0x0002) > 0) {
				if (statusString == null) {
					statusString = HBAConstants.getString("Fibre_Adapter_Status_System_Error");
				}
				else {
					statusString = new StringBuffer(statusString).append(HBAConstants.getString("Space_Fibre_Adapter_Status_System_Error")).toString();
				}
			}
			
			if ((iStatus & 0x0001) > 0) {
				if (statusString == null) {
					statusString = HBAConstants.getString("Fibre_Adapter_Status_Loop_Down");
				}
				else {
					statusString = new StringBuffer(statusString).append(HBAConstants.getString("Space_Fibre_Adapter_Status_Loop_Down")).toString();
				}
			}
			
			// This is reached only when none of the tested bits is set.
			if (statusString == null) {
				statusString = HBAConstants.getString("Fibre_Adapter_Status_Unknown");
				
				Trace.warn(new StringBuffer().append("Unknown Adapter Status:  0x").
					append(Integer.toHexString(iStatus)).append("!").toString());
			}
		}
		
		return (statusString);
	}

	/**
     * The java method used to determine if the specified adapter is a virtual adapter.
     * Initially, this will be used for host adapters which are created virtually for NPIV configurations.
     *
     * @return boolean value indicating if the specified Adapter is a virtual instance.
     */
	public boolean isVirtualAdapter()
	{
		boolean bVirtual = false;
		
		// Both the virtual and the NPIV properties must be "true". An ID of 0xff, or the unset -1,
		// means a physical port.
		if ((Utilities.getProperty(HBAConstants.getString("node_config_virtual_enabled")).
				equalsIgnoreCase("true"))
			&& (Utilities.getProperty(HBAConstants.getString("node_config_npiv_enabled")).
				equalsIgnoreCase("true"))
			&& (m_iVirtual != INVALID_VIRTUAL_PORT_ID) && (m_iVirtual != 0xff)) {
			bVirtual = true;
		}
		
		return (bVirtual);
	}

    /**
     * The java method used to determine the virtual instance ID of the adapter.
     *
     * @return int containing the Virtual Port ID of the adapter.
     */
	public int getVirtualAdapterID()
	{
		int iVirtual = m_iVirtual;
		
		return (iVirtual);
	}

	/**
     * The java method used to determine if the specified Adapter is a FibreAdapter.
     *
     * @return boolean value indicating if the specified Adapter is a FibreAdapter.
     */
	public boolean isFibreAdapter()
	{
		return (true);
	}

	/**
	 * The java method used to determine if these particular
	 * FibreAdapter is on a fabric or not.<br>
	 *
	 * @return boolean indicating if the specified FibreAdapter is
	 *         on a fabric.  True if on fabric, False if not on fabric.
	 */
	public boolean isOnFabric()
	{
		boolean bOnFabric = false;

		// Both getDeviceCount and the field m_iDeviceCount must be positive. Only the first device
		// is then checked; anything other than the local port counts as on a fabric.
		if ((getDeviceCount() > 0) && (m_iDeviceCount > 0))
		{
			// Get the devices:
			//
			Device[] devices = getDeviceList();

			if ((devices != null) && (devices.length > 0))
			{
				// Determine if the first device is the local port:
				//
				if (!devices[0].isLocalPort())
				{
					// Not the local port, then we have found a
					// device, then we are on a FC-AL or Fabric:
					bOnFabric = true;
				}
			}
		}

		return (bOnFabric);
	}
	
    /**
     * The java method used to determine if the specified Adapter is a SCSIAdapter.
     *
     * @return boolean value indicating if the specified Adapter is a SCSIAdapter.
     */
	public boolean isSCSIAdapter()
	{
		return (false);
	}

	/**
     * Invalid call for Fibre Channel Adapter!  This call is only valid for SCSI Adapters.
     *
     * @param iBusMode  The communication mode for the bus.
     *
	 * @return (-1) ERROR.
	 */
	public int getBusMode(int iBusMode)
	{
		Trace.warn("Invalid call for Fibre Channel Adapter!");

		return (-1);
	}
	
	/**
	 * Used to retrieve the value of the PersistNew setting for the Adapter.
	 * @return The PersistNew value of the Adapter.
	 */
	public int isPersistNew()
	{
		// Start a counter to prevent an endless loop from occurring here and freezing up the entire GUI:
		int iRetry = 0;
		
		// The wait lasts at most about four minutes (480 × 512 ms) for the feature reply, or the
		// constructor, to set m_bInitialValues. On timeout, PersistNew 0 and BindWWN true are
		// stored and later calls return at once.
		while (!m_bInitialValues && iRetry < 480) 
		{
			// Wait for the feature list to arrive:
			try 
			{
				Trace.warn(new StringBuffer().append("PersistNew:  Adapter:  ").
					append(getAdapterNameString()).append(" Sleeping for:  ").
					append(512).append(" Features, Retry:  ").
					append(iRetry).append(".").toString());
				
				Thread.sleep(512L);
				
				iRetry++;
			} 
			catch (Exception ex) 
			{
				Trace.warn(new StringBuffer().append("Interrupted Sleep.  Exception:  ").
					append(ex.toString()).append(".").toString());
			}
			
			Trace.traceAt(900,"PersistNew:  Waiting for adapter to come ready.");
		}
		if (!m_bInitialValues) {

			Trace.warn("Unable to get the feature list.");
			m_bInitialValues = true;
			m_bInitialBindWWN = true;
			m_iInitialPersistNew = 0;
		}
		if (!m_bInitialValues) {
			Trace.warn("Unable to get the feature list.");
			m_bInitialBindWWN = true;
			m_iInitialPersistNew = 0;
			m_bInitialValues = true;
		}
		
		// The result is 0, 1 or 2 as set from features 2, 1 and 16 in the feature reply, or
		// whatever setPersistNew stored.
		return m_iInitialPersistNew;
	}

	/**
	 * Used to determine if the Bind WWN attribute is associated with this FibreAdapter.
	 * @return True if BindWWN associated, false if not.
	 */
	public boolean isBindWWN()
	{
		// Start a counter to prevent an endless loop from occurring here and freezing up the entire GUI:
		int iRetry = 0;
		
		// This uses the same bounded wait as isPersistNew. A timeout in either getter fixes the
		// defaults for both.
		while (!m_bInitialValues && iRetry < 480) 
		{
			// Wait for the feature list to arrive:
			try 
			{
				Trace.warn(new StringBuffer().append("BindWWN:  Adapter:  ").
					append(getAdapterNameString()).append(" Sleeping for:  ").
					append(512).append(" Features, Retry:  ").
					append(iRetry).append(".").toString());
				
				Thread.sleep(512L);
				
				iRetry++;
			} 
			catch (Exception ex) 
			{
				Trace.warn(new StringBuffer().append("Interrupted Sleep.  Exception:  ").
					append(ex.toString()).append(".").toString());
			}
			
			Trace.traceAt(900,"BindWWN:  Waiting for adapter to come ready.");
		}
		if (!m_bInitialValues) 
		{
			Trace.warn("Unable to get the feature list.");
			m_bInitialBindWWN = true;
			m_iInitialPersistNew = 0;
			m_bInitialValues = true;
		}
		
		return (m_bInitialBindWWN);
	}

	/**
	 * Used to set the PersistNew attribute of the FibreAdapter.
	 * @param iPersistNew The new PersistNew value.
	 */
	public void setPersistNew(int iPersistNew)
	{
            m_iInitialPersistNew = iPersistNew;
	}
	
	/**
	 * Used to retrieve the features from the adapter.
	 * @param iAdapter Not used; the features of this adapter are requested.
	 */
	public void updateFeature(int iAdapter)
	{
        FeatureGetRequest request = new FeatureGetRequest();
        
        request.iAdapter = getAdapterNumber();
        
		Com com = new Com(this, 42, 2, request);
		
		// The iAdapter argument is ignored; this adapter's features are requested. The reply goes
		// through case 42, which fires feature updates again.
		m_Host.getCOM().postRequest(com);
	}
	
	/**
	 * Used to set the BindWWN attributes of the FibreAdapter.
	 * @param bBindWWNNew True for setting value to true.  False for setting value to false.
	 */
	public void setBindWWN(boolean bBindWWNNew)
	{
		// Update the value of the bindWWN attribute:
		m_bInitialBindWWN = bBindWWNNew;
	}

	/**
	 * Used to retrieve the BIOS Version of the Option ROM. 
	 * @return The String containing the Option ROM BIOS Version.
	 */
	public String getOptionBIOSVersion()
	{
            return (m_OptionROMBIOSVersionjString);
	}

	/**
	 * Used to retrieve the FCODE version from the Option ROM. 
	 * @return The String containing the Option ROM FCODE Version.
	 */
	public String getOptionFCodeVersion()
	{
            return (m_OptionROMFCODEVersionjString);
	}
	
	/**
	 * Used to retrieve the EFI version from the Option ROM. 
	 * @return The String containing the Option ROM EFI Version.
	 */
	public String getOptionEFIVersion()
	{
            return (m_OptionoptionROMEFIVersionjString);
	}

	/**
	 * Used to retrieve the Firmware Version from the Option ROM. 
	 * @return The String containing the Option ROM Firmware Version.
	 */
	public String getOptionFWVersion()
	{
            return (m_OptionROMFirmwareVersionjString);
	}
        
        /**
         *
	 * Determine if the specified 2-byte field represents a serial number.
	 * @param code The 2-byte String representing the field to check.
	 * @return True if the field is a serial number, False if not.
	 */
        private boolean isSerialNumber(String code)
        {
            boolean isSerialNumber = false;

            // The match ignores case, so "sn" also counts. Every match is printed to standard
            // output.
            if(code.equalsIgnoreCase("SN"))
            {
                System.out.println("Found the Serial Number");
                
                isSerialNumber = true;
            }
            return (isSerialNumber);
        }
        
        
        /**
         *
	 * Finds and returns the serial number data field.
	 * @param vpd The byte[] containing the VPD data.
         * @param opcodeoffset The offset into the byte array VPD of the opcode.
         * @param offset The offset at which the value lies.
         * @param len_value The length of the value.
	 * @return String containing the serial number if the field is a serial number.
	 */
        private String FindSerialNumberField(byte vpd[], int opcodeoffset, int offset, int len_value)
        {
            String serialNumber = null;
            String rwvalue = null;
            
            // The two bytes at opcodeoffset are read as the keyword; the value is only decoded
            // when that keyword matches.
            rwvalue = new String(vpd, opcodeoffset, 2);
            
            if ( isSerialNumber(rwvalue) )
                serialNumber = new String(vpd, offset, len_value);

            return (serialNumber);
        }

        
        /**
         *
	 * Iterate through the elements of the VPD data, looking for the serial number.
	 * @param vpd The byte[] containing the VPD data.
	 * @return String containing the serial number (if it exists).
	 */
        private String ParseVpdSerialNumber(byte vpd[])
        {
            String serialNumber = null;
            
            int len_value = 0;
			
        	// The VPD is walked as 3-byte headers: a tag byte at i, then two more bytes. The loop
        	// stops once fewer than three bytes remain, so a header is never read past the end of
        	// the array. Each step skips the header plus len_value data bytes. For example,
        	// 'S','N',4,'A','B','C','D' starting at i yields "ABCD", and the next header is read
        	// at i+7.
        	for (int i = 0; i+2 < vpd.length; i += 3+len_value)
        	{
                    len_value = 0;
                    
                     // The End, Large System Resource and Large Vendor Defined Resource tags leave
                     // len_value at 0. The walk therefore moves only three bytes past them and
                     // keeps reading what follows as further headers.
                     if ((vpd[i] & 0x0ff) == 0x78) 			// End
                     {
                        len_value = 0;
                     }
                     else if ((vpd[i] & 0x0ff) == 0x90) 		// Large System Resource
                     {
                        len_value = 0;
                     }
                     else if ((vpd[i] & 0x0ff) == 0x91) 		// Large Vendor Defined Resource
                     {
                        len_value = 0;
                     }
                     else if ((vpd[i] & 0x0ff) == 0x82) 		// Large Resource ID String
                     {
                        // This length is read from the two bytes after the tag, low byte
                        // first. For example, 0x10 and 0x01 give 16 + 256 = 272.
                        len_value = ((vpd[(i + 1)] & 0x0ff) + ((vpd[(i + 2)] & 0x0ff) * 256));
                     }
                     else  									// Found a small resource.
                     {
                         /*
                          * Small resource Format:
                          *
                          *  +------+-------+------+...+------+
                          *  | Type | Value | Data |   | Data |
                          *  | Byte | Field |      |   |      |
                          *  +------+-------+------+...+------+
                          *    1       1       0->N
                          */
                        len_value = (vpd[(i + 2)] & 0x0ff);

                        // The keyword is the two bytes at i, the length is at i+2, and the data
                        // starts at i+3. Only the SN keyword returns non-null, so the walk ends at
                        // the first serial number found. String decoding uses the platform default
                        // charset and throws if i+3+len_value runs past the end of vpd.
                        serialNumber = FindSerialNumberField(vpd, i, i+3, len_value);
                     }
                     if (serialNumber != null)
                         break;
                }
                return (serialNumber);
        }
        
	/**
	 * Updates the adapter instance with the updated information from the host.
	 * @param com The completed Com object.
	 */
	public void response(Com com) 
	{
    	// A non-zero error code or a null output object skips all handling below and is only
    	// logged.
    	if (com.getErrorCode() == 0 && com.getOutputObject() != null) {
                switch (com.getRequest()) {

                    case 14:	// NVRAM
                    {
                        PFibreNVRAM pNVRAM = 
                        	(PFibreNVRAM)com.getOutputObject();

                        if (pNVRAM.value != null) 
                        {
                            // The held NVRAM is replaced only when the reply status is good, so
                            // a reply with bad status leaves the earlier NVRAM in place. The
                            // sub-system IDs, the client updates and the follow-up requests below
                            // also depend on good status.
                            if (ComUtil.isGoodStatus(pNVRAM.value.status)) 
                            {
                                nvram = pNVRAM.value;
                                // Because with the NVRAM we receive the
                                // SubSystemDeviceID and SubSystemVendorID
                                // information we will need to set the
                                // class variable pair on the FibreAdapter. 
                                //
                                m_iSubSystemDeviceID = nvram.risc.iReserved;
                                m_iSubSystemVendorID = nvram.host.iReserved;

                                Trace.warn(new StringBuffer().
                                	append("Got the Sub System Device ID:  ").
                                	append(m_iSubSystemDeviceID).append(".").toString());
                                
                                Trace.warn(new StringBuffer().
                                	append("Got the Sub System Vendor ID:  ").
                                	append(m_iSubSystemVendorID).append(".").toString());

                                // Each client update runs in its own try block, so one failing
                                // client is logged and skipped while the rest are still notified.
                                for (int i=0;i<clients.size();i++) {
                                    try {                    	
                                        ((UpdateFibreNVRAM)clients.elementAt(i)).update(nvram);
                                        Trace.traceAt(900, "****Got NVRAM Data from adapter.****");
                                    } catch (Exception ex) {
                                        Trace.warn(new StringBuffer().append("Skipping client at index:  ").
                                        	append(i).append(", Exception:  ").
                                        	append(ex.toString()).toString());
                                    }
                                }
                                
								// Change the value of the bSBUS variable if it is an SBUS HBA:
								//
								AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(getSubSystemDeviceID(), 
									getSubSystemVendorID());
								
                                if (adapterSubSystemID != null) {
		
                                    // The sub-system table overrides the SBus flag passed to the
                                    // constructor, but only when the table knows this adapter.
                                    bSBus = adapterSubSystemID.isSBUSHBA();
                                }
								
                                // Issue a Get DMI request (57) if
                                // 1. The adapter is 4G or 8G
								// 2. It is not a 4GB Mezz card
                                // 3. The driver is not a Linux sysfs driver version
                                // 4. The sfp DMI enabled flag is set to true.
                                //
                                ComThread comThread = m_Host.getCOM();
								
                                if ((adapterSubSystemID != null) && 
									Utilities.getProperty(HBAConstants.getString("node_config_sfp_dmi_enabled")).equalsIgnoreCase("true") && 
									(adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA()) && 
									(!adapterSubSystemID.is4GMezzCard()) &&
									!SupportedVersions.isLinuxSysfsDriverVersion(m_Host, this)) {
										
									// The reply is handled by case 57, which fills the raw DMI
									// data.
									Com dmiCom = new Com(this, 57, 2,
										new Integer(getAdapterNumber()));
									
                                    m_Host.getCOM().postRequest(dmiCom);
                                }
                                	
								// Check for Port Speed support (only for the 4G and 8G HBAs):
								//
								Vector deviceVector = getRealDeviceList();
								
								for (int i=0; i < deviceVector.size(); i++)
								{
									Device device = (Device)deviceVector.elementAt(i);
									
									REMOTE_TARGET_PORT_LINK_SPEED linkFequest = new REMOTE_TARGET_PORT_LINK_SPEED();
									
									linkFequest.iAdapter = getAdapterNumber();
									
									System.arraycopy(device.getRawNodeName(), 0, linkFequest.acNodeName, 0, 8);
									System.arraycopy(device.getRawPortName(), 0, linkFequest.acPortName, 0, 8);

									// Package up the link speed request (61) as a Com object and post it
									// to the com thread:
									com = new Com(this, 61, 1, linkFequest);
									
									// From the assignment just above, com no longer refers to the
									// NVRAM reply but to the last link-speed request built in this
									// loop, and the request-52 test after the switch reads that
									// object. The device goes along as the context object so that
									// case 61 knows which device a link-speed reply belongs to.
									com.setContextObject(device);
									
								    adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
										getSubSystemDeviceID(), getSubSystemVendorID());
									
									// Link-speed requests are posted only for 4G or 8G adapters,
									// with a com thread, on hosts whose agent passes
									// checkTargetLinkSpeedVersion. Otherwise the request built
									// above is dropped.
									if ((adapterSubSystemID != null) && (comThread != null) && 
										SupportedAgentVersions.checkTargetLinkSpeedVersion(m_Host) &&
										(adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA())) {
											
								    	comThread.postRequest(com);
								    }
								}

                                
                            } else {
                                Trace.warn(new StringBuffer().
                                	append("Com request ").
                                	append(com.getRequest()).
                                	append(" Failed.").toString());
                            }
                        } else {
                            Trace.warn(new StringBuffer().
                            	append("Com request ").
                            	append(com.getRequest()).
                            	append(" Failed with no data returned.").toString());
                        }
                        break;
                    }

                    case 18:	// Flash sequence number
                    {
                        PFlashSequence sequence = 
                        	(PFlashSequence)com.getOutputObject();

                        if (sequence.value != null) {
                            if (ComUtil.isGoodStatus(sequence.value.status)) {
                                // The number is stored only on good status; otherwise the previous
                                // value stays.
                                m_iFlashSequenceNumber = sequence.value.iSequenceNumber;
                                
                                Trace.traceAt(900,"****Got Flash Sequence Number from adapter.****");
                            } else {
                                Trace.warn(new StringBuffer().
                                	append("Com request ").
                                	append(com.getRequest()).
                                	append(" Failed.").toString());
                            }
                        } else {
                            Trace.warn(new StringBuffer().
                            	append("Com request ").
                            	append(com.getRequest()).
                            	append(" Failed with no data returned.").toString());
                        }
                        break;
                    }

                    case 35:	// Beacon
                    {
                        PStatus status = (PStatus)com.getOutputObject();

                        if (status.value != null) {
                            if (ComUtil.isGoodStatus(status.value)) {
                                
                                // The new beacon state is taken from the request that was sent,
                                // not from the reply, and is set only on good status.
                                if (((BeaconRequest)com.getInputObject()).iControl == 1) {
                                    
                                    setBeaconFlashing(1);
                                }
                                else {
                                    setBeaconFlashing(0);
                                }
                            }
                            else {
                                Trace.warn(new StringBuffer().
                                	append("Com request ").
                                	append(com.getRequest()).
                                	append(" Failed.").toString());
                            }
                        }
                        else {
                            Trace.warn(new StringBuffer().
                            	append("Com request ").
                            	append(com.getRequest()).
                            	append(" Failed with no data returned.").toString());
                        }
                        break;
                    }

                    case 42:	// Feature list
                    {
                        FeatureGetList list = (FeatureGetList)
                        	com.getOutputObject();
                        
                        FeatureGetEntry entry = null;

                        if (list.value != null) {
                            if (ComUtil.isGoodStatus(list.value.status)) {

                                // Entries are applied in list order, so when more than one of
                                // features 1, 2 and 16 is current, the last one in the list wins.
                                // An entry that is not current leaves PersistNew unchanged.
                                // Feature 16 counts only on Linux hosts, and feature 4 sets
                                // BindWWN both ways.
                                for (entry = list.value;
                                     entry != null;
                                     entry = entry.pNextEntry) {

                                    if (entry.iFeature == 2) {
                                        if (entry.iCurrent == 1) {
                                            m_iInitialPersistNew = 0;
                                        }
                                    } else if (entry.iFeature == 1) {
                                        if (entry.iCurrent == 1) {
                                            m_iInitialPersistNew = 1;
                                        }
                                    } else if (m_Host.isLinuxHost() 
                                    	&& (entry.iFeature == 16)) {
                                        if (entry.iCurrent == 1) {
                                            // set it to persistnew
                                        	m_iInitialPersistNew = 2;
                                        }
                                    } else if (entry.iFeature == 4) { 
                                        if (entry.iCurrent == 1) {
                                            m_bInitialBindWWN = true;
                                        } else {
                                            m_bInitialBindWWN = false;
                                        }
                                    }
                                }

                                // Setting this releases the waits in isPersistNew and isBindWWN.
                                // It must come before fireUpdatedFeatures, so listeners that call
                                // those getters get the new values at once instead of waiting.
                                m_bInitialValues = true;
                                
                                Trace.warn("Firing update on Get Features update");
                                fireUpdatedFeatures();                      
                            }
                            else {
                                // On bad status the defaults BindWWN true and PersistNew 0 are
                                // stored and the getters stop waiting, but no feature listener is
                                // notified.
                                Trace.warn("Unable to get the feature list.");
                                m_bInitialBindWWN = true;
                                m_iInitialPersistNew = 0;
                                m_bInitialValues = true;
                            }
                        } else {
                            // With no list at all, m_bInitialValues stays false, so isPersistNew
                            // and isBindWWN wait out their full timeout before storing the same
                            // defaults.
                            Trace.warn(new StringBuffer().append("Com request ").
                                append(com.getRequest()).
                                append(" Failed with no data returned.").toString());
                        }

                        break;
                    }

                    case 54:	// LB list
                    {
                        PRawLBReply lbList = (PRawLBReply)com.getOutputObject();
                        LBData lbEntry =  null;
                        
                        if (lbList.value != null) {
                            if (ComUtil.isGoodStatus(lbList.value.status)) {
		
                                for (lbEntry = lbList.value.lbList; lbEntry != null; 
                                	lbEntry = lbEntry.next) 
                                {
                                    String WWNNString = 
                                    	FibreAdapter.getWWNString(lbEntry.acNodeName);
									
                                    Device device = null;
                                    
                                    // Every device whose node name matches, ignoring case, gets
                                    // the entry's type. Entries with no matching device are
                                    // ignored.
                                    for (int i = 0; i< m_deviceList.size(); i++) {
                                        device = (Device)m_deviceList.elementAt(i);
                                        
                                        if (device.getNodeName().equalsIgnoreCase(WWNNString)) {
                                            device.setInitialType(lbEntry.iType);
                                        }
                                    }
                                }
                            } else {
                                Trace.warn("Unable to get the lb list.");
                            }
                        } else {
                            Trace.warn(new StringBuffer().
                            	append("Com request ").
                            	append(com.getRequest()).
                            	append(" Failed with no data returned.").toString());
                        }
                        
                        break;
                    }

                    case 52:	// VPD data
                    {
                        // Get the VPD Data:
                        //
                        PRawVPDReply vpdRequest = 
                            (PRawVPDReply)com.getOutputObject();
				
						// Copy the returned VPD Data to a local variable:
						m_VPDData = (vpdRequest.value != null) ? vpdRequest.value.VPDData.data : null;
						
						// If VPD data was returned, update the serial number
						// with the one parsed from the VPD (if any).
						//
						if (m_VPDData != null)
						{
							// The VPD bytes are kept whether or not a serial number is found in
							// them; getVPDData returns this same array.
							String SerialNumber = ParseVpdSerialNumber(m_VPDData);
							
                            // A missing or blank SN value keeps the serial number the adapter was
                            // constructed with.
                            if ((SerialNumber != null) && (SerialNumber.trim().length() > 0))
                            {
                            	m_SerialNumber = SerialNumber;
                            }
                        }
                            
						// Listeners are told after every VPD reply that gets this far, whether or
						// not the serial number changed.
						fireUpdatedVPD();	
                        break;
					}

                    case 47:	// Option ROM versions
                    {
                        String Version = null;
                        
                        POptionROMVersionData version = 
                        	(POptionROMVersionData)com.getOutputObject();
				
                        if ((version != null) && (version.value != null))
                        {
                            // Set the BIOS Version from the Option ROM BIOS version:
                            //
                            Version = new String(version.value.acBIOSVersion).trim();
                            
                            if (!Version.equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version")) &&
                            	!Version.equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version_double"))) {
								m_BIOSVersion = Version;
                            } else {
                                m_BIOSVersion = HBAConstants.getString("n_a");
                            }


							// Determine if the Option BIOS Chip will need to be shared (also known as "multiplexed"):
							//
							int iDisable = SupportedVersions.hasSingleBIOSChip(this);

							// hasSingleBIOSChip decides where the displayed BIOS version comes
							// from. Results 0 and 4 keep this adapter's own value, 1 takes the
							// value of the adapter numbered 0, and 2 lets the lowest disabled
							// instance show the next adapter's value. Any other result keeps the
							// Option ROM version set above.
							if ((iDisable == 0) || (iDisable == 4))
							{
								// No sharing is needed, just copy the option BIOS 
								// Version value to the Adapter BIOS version.
								if (!getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version")) && 
									!getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version_double")))
								{
									// getBIOSVersion is checked against both invalid markers
									// again, and either marker is shown as n_a.
									m_BIOSVersion = getBIOSVersion();
								}
								else
								{
									m_BIOSVersion = HBAConstants.getString("n_a");
								}
							}
							else if (iDisable == 1)
							{
								// This stays this adapter when the host lists no adapter numbered
								// 0.
								Adapter tempAdapter = this;
							
								// Get the true Adapter #0 for this host:
								Vector adapterVector = m_Host.getRealAdapterList();
								
								for (int i=0; i < adapterVector.size(); i++)
								{
									Adapter adapterNumber = (Adapter)adapterVector.elementAt(i);
									
									// Check for Adapter 0:
									if (adapterNumber.getAdapterNumber() == 0)
									{
										// Set our adapter object to adapterNumber:
										tempAdapter = adapterNumber;
										
										break;
									}
								}
							
								// First adapter in the adapter list (i.e. 0), 
								// will display the Option BIOS Version:
								if (!tempAdapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version")) &&
									!tempAdapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version_double")))
								{
									m_BIOSVersion = tempAdapter.getBIOSVersion();
								}
								else
								{
									m_BIOSVersion = HBAConstants.getString("n_a");
								}
							}
							else if (iDisable == 2)
							{
								Adapter tempAdapter = null;
								
								// Get the lowest instanced disabled to display the BIOS Version for:
								int iLowestInstance = SupportedVersions.findFirstDisabledInstance(this);
								
								// Only the lowest disabled instance borrows, from the adapter
								// numbered one higher; if no such adapter is listed, it keeps its
								// own version. Every other adapter uses its own version.
								if (getAdapterNumber() == iLowestInstance)
								{
									// Set this adapter to the temp Adapter:
									tempAdapter = this;
									
									// Look for the next adapter after the lowest disabled one:
									Vector adapterVector = m_Host.getRealAdapterList();
									
									for (int i=0; i < adapterVector.size(); i++)
									{
										Adapter adapterNumber = (Adapter)adapterVector.elementAt(i);
										
										// Check for Next Adapter after Lowest Disabled:
										if (adapterNumber.getAdapterNumber() == (iLowestInstance + 1))
										{
											// Set our adapter object to adapterNumber:
											tempAdapter = adapterNumber;
											
											break;
										}
									}
								}
								else
								{
									tempAdapter = this;
								}
								
								// Use the BIOS Version of the selected adapter:
								if (!tempAdapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version")) &&
									!tempAdapter.getBIOSVersion().equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version_double")))
								{
									m_BIOSVersion = tempAdapter.getBIOSVersion();
								}
								else
								{
									m_BIOSVersion = HBAConstants.getString("n_a");
								}
							}
	
                            // Set the Option ROM BIOS version value string:
                            if (!Version.equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version")) &&
                            	!Version.equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version_double"))) {
                              m_OptionROMBIOSVersionjString = Version;
                            } else {
                                m_OptionROMBIOSVersionjString = HBAConstants.getString("n_a");
                            }
                                
                            Version = new String(version.value.acFCodeVersion).trim();
							StringTokenizer tokenizer = new StringTokenizer(Version, ".");
							if(tokenizer.countTokens() >= 2) { 
								// Only the first two dot-separated parts are kept; for example,
								// "1.23.4" becomes "1.23". A value with fewer than two parts is
								// used as it is.
								Version = tokenizer.nextToken() + "." + tokenizer.nextToken();
							}
							AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(getSubSystemDeviceID(), 
										getSubSystemVendorID());
                                    
                            if (!Version.equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version")) &&
                            	!Version.equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version_double"))) {
                            
                                // The FCODE and EFI overrides run after the single-chip selection
                                // above, so on the listed host types they replace what that
                                // selection chose. The EFI overrides come last and win when both
                                // kinds apply.
                                m_OptionROMFCODEVersionjString = Version;
                                                    
                                // override the BIOS version for 4G & 8G cards on Solaris SPARC, Linux PPC and Mac OS X PPC hosts:
                                if (adapterSubSystemID != null && (adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA())
                                    &&(m_Host.isSolarisSparcHost() || m_Host.isLinuxPPCHost() || m_Host.isMacOSXPPCHost()))
                                {
                                    m_BIOSVersion = Version;
                                }
                            } else {
                                m_OptionROMFCODEVersionjString = HBAConstants.getString("n_a");
                            }
                                
                            Version = new String(version.value.acEFIVersion).trim();
                                    
                            if (!Version.equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version")) &&
                            	!Version.equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version_double"))) {
                            
                                m_OptionoptionROMEFIVersionjString = Version;
                                
                                // override the BIOS version for EFI
                                if(m_Host.isIA64Host()) {  
                                    m_BIOSVersion = Version;
                                }
                                    
								// override the BIOS version for 4G & 8G cards on Mac OS X Intel hosts
								if(adapterSubSystemID != null && (adapterSubSystemID.is4GHBA() || adapterSubSystemID.is8GHBA())
									&& m_Host.isMacOSXIntelHost()) {
															
									m_BIOSVersion = Version;
								}
                            } else {
                                m_OptionoptionROMEFIVersionjString = HBAConstants.getString("n_a");
                            }
                                        
                            // Set the Option ROM Firmware Version:
                            //
                            Version = new String(version.value.acFirmwareVersion).trim();

                            if (!Version.equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version")) &&
                            	!Version.equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version_double"))) {
                            
                                m_OptionROMFirmwareVersionjString = Version;

                            } else {
                                m_OptionROMFirmwareVersionjString = HBAConstants.getString("n_a");
                            }
                        }
                        else
                        {
                            // Without Option ROM data, only the four Option ROM strings become
                            // n_a; m_BIOSVersion keeps its previous value.
                            m_OptionROMBIOSVersionjString = HBAConstants.getString("n_a");
                            m_OptionROMFCODEVersionjString = HBAConstants.getString("n_a");
                            m_OptionoptionROMEFIVersionjString = HBAConstants.getString("n_a");
                            m_OptionROMFirmwareVersionjString = HBAConstants.getString("n_a");
                        }

                        break;
                    }

                    case 58:	// Alias string
                    {
                        PRPCString pString = 
                        	(PRPCString)com.getOutputObject();
					
                        if (pString.value != null)
                        {
                            // Determine if this is the status of the function call or the reported code (string name):
                            new String(pString.value.status.acStatus).trim();
					
                            if (ComUtil.isGoodStatus(pString.value.status)) {
                                String alias = new String(pString.value.Name).trim();

                                Trace.traceAt(500,new StringBuffer().
                                	append("Completed retrieving alias from agent.properties, message:  ").
                                	append(new String(pString.value.status.acStatus)).
                                	append(".").toString());

                                // The key is read back from the request's input object, so the
                                // reply need not echo it.
                                RPCString rpcString = (RPCString)com.getInputObject();
                                
                                String keyString = new String(rpcString.Name);

                                // The two alias replies are told apart only by whether the key
                                // that was sent contains the wwpn_ constant. The key formats built
                                // in the constructor must stay in step with this test.
                                if (keyString.indexOf(HBAConstants.getString("wwpn_")) != -1)
                                {
                                    // This is the PortAlias:
                                    m_PortAlias = alias;
                                }
                                else
                                {
                                    // This is the HBA Alias:
                                    m_HBAAlias = alias;
                                }
                            } else {
                                Trace.warn(new StringBuffer().
                                	append("Com request ").
                                	append(com.getRequest()).
                                	append(" Failed.").toString());
                            }
                        } else {
                            Trace.warn("Null string retrieved, no value to set");
                        }
                        break;
                    }

                    case 57:	// DMI data
                    {
                        PRawDMIReply dmiReply = (PRawDMIReply)com.getOutputObject();
					
                        // Repackage the DMI Data as a byte[]:
                        if (ComUtil.isGoodStatus((dmiReply.value.status)))
                        {
                            byte[] rawData = new byte[512];

                            // The first 256 bytes hold the A0 data and the next 256 the A2 data,
                            // giving the 512-byte layout that getRawDMI returns. Each source array
                            // must hold at least 256 entries.
                            for (int i=0; i < 256; i++)
                            {
                                rawData[i] = (byte)(dmiReply.value.DMIData.dataA0[i] & 0x0ff);
                            }

                            for (int i=0; i < 256; i++)
                            {
                                rawData[(256 + i)] = 
                                	(byte)(dmiReply.value.DMIData.dataA2[i] & 0x0ff);
                            }

                            // The data is replaced only on good status; a failed read keeps the
                            // previous data.
                            m_RawDMIData = rawData;
                        }
                        else
                        {
                            Trace.warn(new StringBuffer().
                            	append("Com request ").
                            	append(com.getRequest()).
                            	append(" Failed.").toString());
                        }
                        break;
                    }

                    case 61:	// Remote target port link speed
                    {
                        PREMOTE_TARGET_PORT_LINK_SPEED linkEntry = (PREMOTE_TARGET_PORT_LINK_SPEED)com.getOutputObject();
                    
                        Device requestedDevice = (Device)com.getContextObject();
					
						// Update the internal value of the ii.DMA result:
                        if (ComUtil.isGoodStatus((linkEntry.value.status)))
                        {
                            // The device is the context object attached when request 61 was posted
                            // from case 14.
                            requestedDevice.setiiDMA(linkEntry.value.iLink, true);
				
							// Fire off changing the status of the BusNodes in the device table (on the Host) which are associated
							// with the requestedNode:
							//
							m_Host.fireiiDMAChange(linkEntry.value.iAdapter, requestedDevice.getNodeName(), 
								requestedDevice.getPortName(), linkEntry.value.iLink);
                        }
                        else
                        {
                            Trace.warn(new StringBuffer().
                            	append("Com request ").
                            	append(com.getRequest()).
                            	append(" Failed.").toString());
                        }
				
                        break;
                    }

                	default: 
                	{
                        Trace.warn("Unhandled Com Response!");
                        break;
                    }

                }
            } else {

                if (com.getErrorCode() != 0) {
                	Trace.warn(new StringBuffer().
                		append("Com request ").
                		append(com.getRequest()).
                		append(" Failed with error code:  ").
                		append(com.getErrorCode()).append(".").toString());
                }
                if (com.getOutputObject() == null) {
                	Trace.warn(new StringBuffer().
                		append("Com request ").
                		append(com.getRequest()).
                		append(" Failed with no data returned.").toString());
                }
            }

            // This runs whether the request succeeded or not, so m_bInit becomes true after the
            // first VPD reply even when that reply carried an error code or no data. The com
            // tested here can be the last link-speed request built inside case 14, whose request
            // number is 61, not 52.
            if ((com != null) && (com.getRequest() == 52))
            {
                m_bInit = true;
            }
        }

	/**
	 * Used to retrieve the Host associated with the Adapter.
	 * @return The Host instance associated with the Adapter.  Method may return null if a Host instance is not directly associated with the FibreAdapter.
	 */
	public Host getHost()
	{
		return (m_Host);
	}

	/**
	 * Used to set the HBAAlias equivalent to the input String.
	 * @param str String containing the HBAAlias to set.
	 */
	public void setHBAAlias(String str)
	{
		// Update the HBAAlias with the input value:
		m_HBAAlias = str;
	}
	
	/**
	 * Used to retrieve the HBAAlias for the FibreAdapter.
	 * @return String containing the HBA Alias associated with the FibreAdapter instance.
	 */
	public String getHBAAlias()
	{
		return (m_HBAAlias);
	}

	/**
	 * Used to set the PortAlias equivalent to the input String.
	 * @param str String containing the PortAlias to set.
	 */
	public void setPortAlias(String str)
	{
		// Update the PortAlias with the input value:
		m_PortAlias = str;
	}

	/**
	 * Used to retrieve the PortAlias for the FibreAdapter.
	 * @return String containing the Port Alias for the FibreAdapter.
	 */
	public String getPortAlias()
	{
		return (m_PortAlias);
	}

	/**
	 * Used to set the raw DMI data from the adapter.
	 * @param rawDMIData The 512 bytes of raw DMI data from the adapter.
	 */
	public void setRawDMI(byte[] rawDMIData)
	{
		m_RawDMIData = rawDMIData;
	}

	/**
	 * Used to retrieve the 512 bytes of raw DMI data from the Adapter.
	 * @return The 512 bytes of raw DMI data from the Adapter.
	 */
	public byte[] getRawDMI()
	{
		return (m_RawDMIData);
	}
}

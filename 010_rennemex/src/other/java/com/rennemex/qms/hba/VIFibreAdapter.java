package com.rennemex.qms.hba;

import com.rennemex.qms.hba.ui.AdapterVIRegistry;

/**
 * Type: VIFibreAdapter
 * <br>Description: A FibreAdapter that supports Virtual Interface
 */
public class VIFibreAdapter extends FibreAdapter
{
	// Native VI adapter support flag
	static final int NATIVE_VI_ADAPTER_TRUE		= 1;
	static final int NATIVE_VI_ADAPTER_FALSE	= 0;
	static final int NATIVE_VI_ADAPTER_UNKNOWN	= -1;
	
	int m_nNativeVIAdapter = NATIVE_VI_ADAPTER_UNKNOWN;
	
    /**
     * Being transient, the registry is not serialized and is null after deserialization.
     */
    protected transient AdapterVIRegistry m_vireg = null;

	/**
	 * Construct a new VIFibreAdapter
	 */
	public VIFibreAdapter(Host host, char[] NodeName, char[] PortName, int iHandle,
			   int iAdapterNumber, int iPortNumber, int iInterruptLevel,
			   int iBusCount, int iDeviceCount, int SCSIID,
			   String HardwareType, String SerialNumber, String FirmwareVersion,
			   String BIOSVersion, String DeviceDriverVersion, char[] portID, int iSbus, int iBeaconControl,
			   int iBusMode)
	{
		// Call the superclass constructor
		super(host, NodeName, PortName, iHandle, iAdapterNumber, iPortNumber,
			  iInterruptLevel, iBusCount, iDeviceCount, SCSIID, HardwareType,
			  SerialNumber, FirmwareVersion, BIOSVersion, DeviceDriverVersion, portID, iSbus, iBeaconControl, iBusMode);

		// If VI is supported, create a AdapterVIRegistry instance
		if (m_Host.productSupportsVI())
		{
			m_vireg = new AdapterVIRegistry(this);
		}
		
	}

    /**
     * Checks to see if the given hardware type supports VI.
     *
     * @param hwType The hardware type string of an adapter.
     * @return true if the passed in hardware type supports VI, false otherwise.
     */
	public static boolean supportsVI(String hwType)
	{
		// First try the 23xx family
		if (hwType.indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx")) == 0)
			return true;
		// Reached when the type does not begin with the 23xx string; a match later in the string
		// does not count.
		return false;
	}
	
	/**
	 * Check if the given adapter is Prototype
	 * 
     * @return true if prototype, false otherwise. 
	 */
	public boolean isProto()
	{
		if (supportsVI(m_HardwareType) == false) 
			return false;
		// A VI-capable type counts as a prototype unless native VI is confirmed, including when
		// that is still unknown.
		return !isNativeVIAdapter();
	}
	
	/**
	 * Check if the the adapter is ready for use
	 * 
	 * @return true - if ready, false - otherwise
	 */
	public boolean isReady() 
	{
		if (super.isReady()) 
		{
			// A null registry means the product lacks VI, so base readiness alone decides.
			if (m_vireg == null)
				return true;
			
			return m_vireg.isReady();
		}
		
		return false;
	}

	/**
	 * Check if the adapter supprts native VI
	 * 
	 * @return true - supports, false - otherwise
	 */
	public boolean isNativeVIAdapter()
	{
		// The lookup runs only while the state is unknown. If no subsystem ID entry matches, it
		// stays unknown, so the lookup repeats on every call and the method returns false.
		if (m_nNativeVIAdapter == NATIVE_VI_ADAPTER_UNKNOWN)
		{
			// It is first time for checking, try to determine it from AdapterSubSystemIDs
			AdapterSubSystemID adapterSubID = AdapterSubSystemIDs.instance().findAdapterSubSystemID(
					getSubSystemDeviceID(), getSubSystemVendorID());
			
			// If data is in AdapterSubSystemIDs, get native VI adapter flag
			if (adapterSubID != null)
			{
				if (adapterSubID.nativeVISupport())
					m_nNativeVIAdapter = NATIVE_VI_ADAPTER_TRUE;
				else
					m_nNativeVIAdapter = NATIVE_VI_ADAPTER_FALSE;
			}
		}

		if (m_nNativeVIAdapter == NATIVE_VI_ADAPTER_TRUE)
			return true;
		else
			return false;
	}
	
	/**
	 * Get the AdapterVIRegistry of this adapter
	 * 
	 * @return AdapterVIRegistry - the AdapterVIRegistry of this adapter
	 */
	public AdapterVIRegistry getAdapterVIRegistry()
	{
	    // Null when the host product does not support VI.
	    return m_vireg;
	}

} // VIFibreAdapter

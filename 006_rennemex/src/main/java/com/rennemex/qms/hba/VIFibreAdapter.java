/*
 * A FibreAdapter that adds VI state: a registry object created only when the host's product
 * supports VI, and a cached three-valued flag for native VI support looked up by subsystem IDs.
 * isProto is true for VI-capable hardware that is not native, and isReady also waits on the
 * registry when one exists.
 */
package com.rennemex.qms.hba;

import com.rennemex.qms.hba.ui.AdapterVIRegistry;

public class VIFibreAdapter extends FibreAdapter
{
	static final int NATIVE_VI_ADAPTER_TRUE = 1;
	static final int NATIVE_VI_ADAPTER_FALSE = 0;
	static final int NATIVE_VI_ADAPTER_UNKNOWN = -1;

	int m_nNativeVIAdapter = NATIVE_VI_ADAPTER_UNKNOWN;

	/**
	 * Transient, so it is not serialized; when it is null, isReady depends only on the superclass.
	 */
	protected transient AdapterVIRegistry m_vireg = null;

	public VIFibreAdapter(	
			Host host,
			char[] NodeName,
         	char[] PortName,
         	int iHandle,
         	int iAdapterNumber,
         	int iPortNumber,
         	int iInterruptLevel,
         	int iBusCount,
         	int iDeviceCount,
         	int SCSIID,
         	String HardwareType,
         	String SerialNumber,
         	String FirmwareVersion,
         	String BIOSVersion,
         	String DeviceDriverVersion,
			char[] portID,
         	int iSbus,
		 	int iBeaconControl,
		 	int iBusMode,
            char[] virtual)
         
	{
		super(	host,
         		NodeName,
         		PortName,
         		iHandle,
         		iAdapterNumber,
         		iPortNumber,
         		iInterruptLevel,
         		iBusCount,
         		iDeviceCount,
         		SCSIID,
         		HardwareType,
         		SerialNumber,
         		FirmwareVersion,
         		BIOSVersion,
         		DeviceDriverVersion,
         		portID,
         		iSbus,
         		iBeaconControl,
         		iBusMode,
                virtual);

		if (m_Host.productSupportsVI()) {
			m_vireg = new AdapterVIRegistry(this);
		}
	}
	public static boolean supportsVI(String hwType)
	{
		// indexOf equal to 0 makes this a prefix test on the hardware type string.
		if( hwType.indexOf(HBAConstants.getString("Adapter_Hardware_Type_23xx")) == 0)
		{
			return true;
		}
		return false;

	}

	public boolean isProto()
	{
		return  supportsVI(m_HardwareType) && !isNativeVIAdapter();
	}

	public boolean isNativeVIAdapter()
	{
		if( m_nNativeVIAdapter == NATIVE_VI_ADAPTER_UNKNOWN )
		{
			AdapterSubSystemID adapterSubSystemID = AdapterSubSystemIDs.instance().findAdapterSubSystemID(getSubSystemDeviceID(), getSubSystemVendorID());

			// When no subsystem entry is found the flag stays unknown, this call returns false,
			// and the lookup repeats on the next call; a found entry fixes the answer for good.
			if(adapterSubSystemID!=null)
			{
				if(adapterSubSystemID.nativeVISupport())
				{
					m_nNativeVIAdapter = NATIVE_VI_ADAPTER_TRUE;
				}
				else
				{
					m_nNativeVIAdapter = NATIVE_VI_ADAPTER_FALSE;
				}
			}
		}
		if( m_nNativeVIAdapter == NATIVE_VI_ADAPTER_TRUE)
		{
			return true;
		}
		return false;
	}

	public AdapterVIRegistry getAdapterVIRegistry()
	{
		return m_vireg;
	}

	public boolean isReady()
	{
		return (super.isReady() && (m_vireg == null || m_vireg.isReady()));
	}
}

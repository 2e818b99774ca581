package com.rennemex.qms.hba;

import com.rennemex.qms.hba.rpc.AdapterEntry;
import com.rennemex.qms.hba.rpc.AdapterList;
import com.rennemex.qms.hba.rpc.DeviceEntry;
import com.rennemex.qms.hba.rpc.LUNEntry;
import com.rennemex.qms.hba.ui.UpdateBeacon;
import com.rennemex.util.EventDispatcher;
import com.rennemex.util.Trace;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * Base class for host bus adapters.
 */
public abstract class Adapter
                        implements StatusElement, Serializable
{
    /**
     * Changing this value stops previously serialized Adapters from being read back.
     */
    static final long serialVersionUID = 1148094938962700100L;

    public final static int MAX_RETRY_COUNT                =   480;
    public final static int MAX_SLEEP_VALUE                =   512;
    /**
     * Each indicator is a distinct power of two, so several can be combined in one int. 0 means no
     * indicator is set.
     */
    public final static int INDICATOR_GOOD                 =     0;
    public final static int INDICATOR_SCSI_BUS_RESET       =     1;
    public final static int INDICATOR_SYSTEM_ERROR         =     2;
    public final static int INDICATOR_REQUEST_TRANSFER_ERROR =    4;
    public final static int INDICATOR_RESPONSE_TRANSFER_ERROR =   8;
    public final static int INDICATOR_REQUEST_QUEUE_WAKEUP   =   16;
    public final static int INDICATOR_TIMEOUT_RESET          =   32;
    public final static int INDICATOR_DATA_OVERRUN_BUS_HANG  =   64;
    public final static int INDICATOR_DATA_OVERRUN_BUS_RESET =  128;
    public final static int INDICATOR_GENERATED_SCSI_RESET   =  256;
    public final static int INDICATOR_CHIP_RESET_DETECTED    =  512;
    public final static int INDICATOR_ADAPTER_KAPUT          = 1024;
    public final static int INDICATOR_ADAPTER_OFFLINE        = 2048;

    /**
     * The error flags take bits 0 to 4, and the loop and adapter state flags below take bits 12 to
     * 15, so the two groups can share one int without overlap.
     */
    public final static int ERROR_FLAG_LOOP_DOWN     = 1;
    public final static int ERROR_FLAG_SYSTEM_ERROR  = 2;
    public final static int ERROR_FLAG_LIP_OCCURRED  = 4;
    public final static int ERROR_FLAG_LOOP_UP       = 8;
    public final static int ERROR_FLAG_PORT_UPDATE   = 16;

    public final static int LOOP_CURRENTLY_UP        = 32768;
    public final static int ADAPTER_DISABLED         = 16384;
    public final static int ALT_WWN_ACTIVE           = 8192; 
    public final static int SEND_LOOP_DOWN_UPDATE    = 4096;


    int m_iOSInstance = 0;
    int m_iHandle = 0;
    int m_iPortNumber = 0;

    /**
     * The number of this adapter.
     */
     int m_iAdapterNumber = 0;
    /**
     * The interrupt level of this adapter.
     */
    int m_iInterruptLevel = 0;

    /**
     * The number of SCSI busses supported by this adapter.
     */
    int m_iBusCount = 0;

    /**
     * The bus mode supported by this adapter.
     */
    int m_iBusMode = 0;

    /**
     * The number of devices supported by this adapter.
     */
    int m_iDeviceCount = 0;

    int m_Target[] = new int[2];

    String m_HardwareType = null;
    String m_SerialNumber = null;
    String m_FirmwareVersion = null;
    String m_BIOSVersion = null;
	String m_DeviceDriverVersion = null;
   	Vector m_deviceList = null;
    /**
     * Starts at 2, the value setStatus() does not treat as an alarm.
     */
    int m_iStatus = 2;

	
	/** 
	 * The bus modes and each element has a bit set. 
	 * For internal use only.
	 */
	public static final int BUS_MODE_SE_BIT  = 4;
	public static final int BUS_MODE_HVD_BIT = 8;
	public static final int BUS_MODE_LVD_BIT = 16;

   private boolean m_HasNewAlarms = false;
   
   private int m_pathCountAvail = 0;
   private int m_pathCountUsed = 0;

   protected int m_iSubSystemDeviceID = -1;
    /**
     * The SubSystemVendorID for this Adapter instance
     */
   protected int m_iSubSystemVendorID = -1;

    /**
     * True once the adapter has been initialized.
     */
   protected boolean m_bInit = false;

    /* A value of 1 means the LEDs are blinking */
    protected int m_iBeaconControl = 0;
    
    /**
     * Transient fields are not restored by default deserialization. readObject restores clients
     * and m_AdapterSubSystemIDs, and m_eventDispatcher is null on a deserialized Adapter.
     */
    transient EventDispatcher m_eventDispatcher = new EventDispatcher();
    transient Vector clients = new Vector();
    
    private transient AdapterSubSystemIDs m_AdapterSubSystemIDs = 
    AdapterSubSystemIDs.instance();

    /**
     * Kept apart from m_iPortNumber, and defaults to 1 rather than 0.
     */
    protected int m_iRealPortNumber = 1;
    
    
    public Adapter(int iHandle,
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
                int iBeaconControl,
                int iBusMode)
    {
        
        Trace.traceAt(Trace.LEVEL_MEM, "In Adapter");

        m_iHandle = iHandle;
        m_iAdapterNumber = iAdapterNumber;
        m_iPortNumber = iPortNumber;
        m_iInterruptLevel = iInterruptLevel;
        m_iBusCount = iBusCount;
        m_iDeviceCount = iDeviceCount;
        m_iBeaconControl = iBeaconControl;
        m_iBusMode = iBusMode;
        m_iOSInstance = SCSIID;
        // The low byte of SCSIID is the ID for bus 0, and the bits above it, shifted down by 8,
        // are the ID for bus 1. For example, 0x0705 gives m_Target[0] = 5 and m_Target[1] = 7.
        // m_iOSInstance keeps the whole value.
        m_Target[0] = SCSIID & 0x000000FF;
        m_Target[1] = SCSIID >> 8;

        //Trim the strings just in case there are strangely located zeros...
        m_HardwareType = HardwareType.trim();
        // Every string argument must be non-null, or trim() throws NullPointerException here.
        m_SerialNumber = SerialNumber.trim();
        m_FirmwareVersion = FirmwareVersion.trim();
        m_BIOSVersion = BIOSVersion.trim();
		m_DeviceDriverVersion = DeviceDriverVersion.trim();

        m_deviceList = new Vector();
        Trace.traceAt(Trace.LEVEL_MEM, "out Adapter Created" );
    }

    /**
     * Returns true if the adapter has been initialized.
     */
    public boolean isReady()
    {
        return m_bInit;
    }

	public int getStatus()
	{
		return (m_iStatus);
	}

	protected void finalize() throws Throwable {
		Trace.traceAt(Trace.LEVEL_MEM, "in Adapter.finalize()");
		m_Target = null;
		m_HardwareType = null;
		m_SerialNumber = null;
		m_FirmwareVersion = null;
		m_BIOSVersion = null;
		m_DeviceDriverVersion = null;
		m_deviceList = null;


		super.finalize();
		Trace.traceAt(Trace.LEVEL_MEM, "out Adapter.finalize()");
	}

    public void setStatus(int iNewStatus)
	{
		// Any status other than 2 raises the alarm flag. Only acknowledgeAlarms() clears it, so a
		// later setStatus(2) leaves it set.
		if(iNewStatus != 2)
		{
			m_HasNewAlarms = true;
		}
		m_iStatus = iNewStatus;
	}

	public void setHardwareType(String newHWString)
	{
		m_HardwareType = newHWString;
	}

   	public Device[] getDeviceList()
    {
   		// The result is null only after finalize() has cleared the list. Otherwise it is an array,
   		// which is empty when there are no devices.
   		Device devices[] = null;

    	if(m_deviceList != null)
    	{
    		devices = new Device[m_deviceList.size()];
    		// copyInto throws ArrayStoreException if an element is not a Device.
    		m_deviceList.copyInto((Object [])devices);
    	}
   	    return (devices);
	}

	/**
	 * Returns the adapter's own device list, not a copy.
	 */
	public Vector getRealDeviceList()
	{
		// The Vector is shared, so changes made by the caller change this adapter's devices.
		// convertAdapterList reads through this method.
		return m_deviceList;
	}

    /**
     *	Adds a Device to the Adapter's list and sets the
	 * 	Device's owning adapter field to this adapter.
     */
    public void addDevice(Device device)
    {
        // Duplicates are not checked, so the same device can be added twice. removeDevice removes
        // only the first occurrence.
        m_deviceList.add(device);
        device.setAdapter(this);
    }

    /**
     *  Removes the specified Device from this Adapter's list.
     *  @return true if the device was in the list, false if not
     */
    public boolean removeDevice(Device device)
    {
        return m_deviceList.remove(device);
    }

	/**
	 * Returns the OS instance number.
	 */
	public int getOSInstanceNumber()
	{
		return (m_iOSInstance);
	}

	public int getHandle()
	{
		return (m_iHandle);
	}

	public int getAdapterNumber()
	{
		return (m_iAdapterNumber );
	}

	public int getPortNumber()
	{
		return (m_iPortNumber);
	}

	/**
	 * The "Real" Port number for this adapter
	 *
	 */
	public int getRealPortNumber()
	{
		return (m_iRealPortNumber);
	}

	/**
	 * The "Real" Port number for this adapter
	 *
	 */
	public void setRealPortNumber(int iRealPortNumber)
	{
		m_iRealPortNumber = iRealPortNumber;
	}


	public int getBusCount()
	{
		return (m_iBusCount);
	}

	public int getDeviceCount()
	{
		return (m_iDeviceCount);
	}

	/**
	 * Returns the number of non-withdrawn devices connected to this adapter.
	 */
	public int getConnectedDeviceCount()
	{
		int iCount = 0;
		int iSize = m_deviceList.size();

		for (int i = 0; i < iSize; i++)
		{
			Device device = (Device) m_deviceList.elementAt(i);
			// Devices whose loop ID is 255 are not counted.
			if ( device.getLoopId() != 255 )
				iCount++;
		}

		return iCount;
	}

	public int getInterruptLevel()
	{
		return( m_iInterruptLevel );
	}

	public String getHardwareType()
	{
        StringBuffer tempHardwareType = new StringBuffer();
	    char[] tempHardwareTypeArray = m_HardwareType.toCharArray();
	    for (int i=0; i<tempHardwareTypeArray.length; i++) {
	        // Only printable ASCII (32 to 126) is kept, so a stored "QLA2200\0\n" is returned as
	        // "QLA2200". A null stored through setHardwareType makes this throw.
	        if (tempHardwareTypeArray[i] < 32 || tempHardwareTypeArray[i] > 126) {
	            continue;
	        }
	        tempHardwareType.append(tempHardwareTypeArray[i]);
	    }

	    return tempHardwareType.toString();
	}

	public String getSerialNumber()
	{
		return( m_SerialNumber );
	}

	public String getFirmwareVersion()
	{
		return( m_FirmwareVersion );
	}

	public String getBIOSVersion()
	{
		return( m_BIOSVersion );
	}

	public String getDeviceDriverVersion()
	{
		return( m_DeviceDriverVersion );
	}

	public int getID(int iBus)
	{
		// iBus must be 0 or 1, the only slots in m_Target.
		return( m_Target[iBus] );
	}

	public int getAvailablePathCount()
	{
	    return m_pathCountAvail;
	}

	public void setAvailablePathCount(int count)
	{
	    m_pathCountAvail = count;
	}

	public int getUsedPathCount()
	{
	    return m_pathCountUsed;
	}

	public void setUsedPathCount(int count)
	{
	    m_pathCountUsed = count;
	}


	/**
     * This function accepts a Vector of Adapter objects as a parameter and
     * converts that Vector to an AdapterList object, which contains all of
     * the data of the Adapters contained in the Vector encoded in linked
     * entry structs.
     * @param adapterList A vector of Adapter instances to convert.
     * @return An AdapterList object containing all data from all the
     *        entries in adapterList.
	 */
	public static AdapterList convertAdapterList(Vector adapterList)
	{
		AdapterList remoteAdapterList = new AdapterList();
		AdapterList tempAdapterList = null;
		AdapterEntry tempAdapterEntry = null;
		Adapter adapter = null;
		AdapterEntry adapterEntry = null;
		// An empty vector yields an AdapterList whose value is null.
		for (int i = 0; i < adapterList.size(); i++)
		{
			adapter = (Adapter)adapterList.elementAt(i);
			adapterEntry = new AdapterEntry();

			//map attributes in Adapter to AdapterEntry
			adapterEntry.iHANDLE = adapter.getHandle();
			adapterEntry.iAdapterNumber = adapter.getAdapterNumber();
			adapterEntry.iBusCount = adapter.getBusCount();
			adapterEntry.InterruptLevel = adapter.getInterruptLevel();
			adapterEntry.iPortNumber = adapter.getPortNumber();
			// Each copy fills only the first length chars of the entry's array and writes no
			// terminator. A string longer than the array makes arraycopy throw
			// IndexOutOfBoundsException, which aborts the whole conversion.
			System.arraycopy(adapter.getBIOSVersion().toCharArray(), 0, adapterEntry.acBIOSVersion, 0, adapter.getBIOSVersion().toCharArray().length);
			System.arraycopy(adapter.getFirmwareVersion().toCharArray(), 0, adapterEntry.acFirmwareVersion, 0, adapter.getFirmwareVersion().toCharArray().length);
			System.arraycopy(adapter.getDeviceDriverVersion().toCharArray(), 0, adapterEntry.acDeviceDriverVersion, 0, adapter.getDeviceDriverVersion().toCharArray().length);
			System.arraycopy(adapter.getHardwareType().toCharArray(), 0, adapterEntry.acHardwareType, 0, adapter.getHardwareType().toCharArray().length);
			System.arraycopy(adapter.getSerialNumber().toCharArray(), 0, adapterEntry.acSerialnumber, 0, adapter.getSerialNumber().toCharArray().length);
			adapterEntry.next = null;

			//Extract the adapter's DeviceList and redo for our DeviceEntry structs
			Vector deviceList = adapter.getRealDeviceList();
			DeviceEntry tempDeviceEntry = null;
			DeviceEntry deviceEntry = null;
			Device device = null;
			for (int j = 0; j < deviceList.size(); j++)
			{
				device = (Device)deviceList.elementAt(j);
				deviceEntry = new DeviceEntry();

				// iReserved is 1 only when the device is both bound and configured.
				if (device.isBound() == true && !device.isUnconfigured())
                    deviceEntry.iReserved = 1;
                else
                    deviceEntry.iReserved = 0; //NOT BOUND or UNCONFIGURED
				deviceEntry.iBus    = device.getBus();
				deviceEntry.iTarget = device.getTargetID();
				deviceEntry.iLun = device.getLun();
                deviceEntry.cMultipathControl = device.getRawMultiPathControl();
                deviceEntry.cNewMultipathControl = device.getRawMultiPathControl();
				System.arraycopy(device.getProductId().toCharArray(),0, deviceEntry.acProductId, 0, device.getProductId().toCharArray().length);
				System.arraycopy(device.getProductRevision().toCharArray(),0, deviceEntry.acProductRevision, 0, device.getProductRevision().toCharArray().length);
				System.arraycopy(device.getVendorId().toCharArray(),0, deviceEntry.acVendorId, 0, device.getVendorId().toCharArray().length);
				System.arraycopy(device.getRawNodeName(), 0, deviceEntry.acNodeName, 0, device.getRawNodeName().length);
				System.arraycopy(device.getRawPortName(), 0, deviceEntry.acPortName, 0, device.getRawPortName().length);
				System.arraycopy(device.getRawPortID(), 0, deviceEntry.acPortId, 0, device.getRawPortID().length);

                deviceEntry.cMultipathControl = device.getRawMultiPathControl();
                // 0xFF means no new multipath setting, so keep the current one
                if(device.getRawNewMultiPathControl() == '\u00ff')
                  deviceEntry.cNewMultipathControl = device.getRawMultiPathControl();
                else
                  deviceEntry.cNewMultipathControl = device.getRawNewMultiPathControl();

				deviceEntry.next = null;

				//Extract the device's LUN list and redo for LUNEntry
				Object [] luns = device.getLUNList();
				LUNEntry tempLUNEntry = null;
				LUNEntry lunEntry = null;
				LUN lun = null;
				for (int k = 0; k < luns.length; k++)
				{
					lun = (LUN)luns[k];
					lunEntry = new LUNEntry();

                    //*** Setting lun parameters
					lunEntry.iLun = lun.getLun();
					System.arraycopy(lun.getProductId().toCharArray(), 0, lunEntry.acProductId, 0, lun.getProductId().toCharArray().length);
					System.arraycopy(lun.getProductRevision().toCharArray(), 0, lunEntry.acProductRevision, 0, lun.getProductRevision().toCharArray().length);
					System.arraycopy(lun.getVendorId().toCharArray(), 0, lunEntry.acVendorId, 0, lun.getVendorId().toCharArray().length);
                    lunEntry.cMultipathControl = lun.getRawMultiPath();

                    // As for devices, 0xFF means no new LUN setting, so the current one is sent
                    // instead.
                    if(lun.getRawNewMultiPath() == '\u00ff')
                      lunEntry.cNewMultipathControl = lun.getRawMultiPath();
                    else
                      lunEntry.cNewMultipathControl = lun.getRawNewMultiPath();
					lunEntry.next = null;

                    //Perform Linking
					tempLUNEntry = deviceEntry.LUNList;
					if (tempLUNEntry != null)
					{
						while (tempLUNEntry.next != null)
						{
							tempLUNEntry = tempLUNEntry.next;
						}
						tempLUNEntry.next = lunEntry;
					}
					else
					{
						deviceEntry.LUNList = lunEntry;
					}
				} //end of for LUNEntry

                //Deal with the Device
				tempDeviceEntry = adapterEntry.DeviceList;
				if(tempDeviceEntry != null)
				{
					while (tempDeviceEntry.next != null)
					{
						tempDeviceEntry = tempDeviceEntry.next;
					}
					tempDeviceEntry.next = deviceEntry;
				}
				else
				{
					adapterEntry.DeviceList = deviceEntry;
				}
			} //end of for DeviceEntry

			//stick the newly formed adapterEntry into the appropriate place in the list.
			tempAdapterEntry = remoteAdapterList.value;
			if (tempAdapterEntry != null)
			{
					while (tempAdapterEntry.next != null)
				{
					tempAdapterEntry = tempAdapterEntry.next;
				}
				tempAdapterEntry.next = adapterEntry;
			}
			else
			{
				remoteAdapterList.value = adapterEntry;
			}
		} //end of for AdapterEntry
		return remoteAdapterList;
	}



    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        clients = new Vector();
        m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
    }

	public void register(UpdateBeacon update)
    {
        // Listeners are compared with equals(), so the same listener is registered only once.
        if(!clients.contains(update))
            clients.add(update);
    }

    public void deregister(UpdateBeacon update)
    {
        if(clients != null && clients.contains(update))
            clients.remove(update);
    }

    /**
     * perform comparison of Adapter members, but not Adapter type-specific member vars
     */
    public abstract boolean basicEquals(Adapter adp);

    /**
     * Should call basicEquals() with incoming Adapter and perform check of type-specific member vars
     * if not already of the same Class type
     */
    public abstract boolean equals(Object object);

    /**
	 * Get the SubsystemDeviceID for this Adapter instance.
     */
    public abstract int getSubSystemDeviceID();

    /**
	 * Get the SubsystemVendorID for this Adapter instance.
     */
    public abstract int getSubSystemVendorID();

    /**
     * Given a creator class's status, translate that to one of our generic
     * status values.
    */
    public abstract int translateStatus(int iStatus);

    /**
     * This method will take the status of an adapter.
     * It will translate the adapter into a String, and return that String.
     */
    public abstract String translateStatusString(int iStatus);

    /**
        * IS this a Fibre channel adapter?
    */
    public abstract boolean isFibreAdapter();

    /*
     * IS this a SCSI adapter?
    */
	public abstract boolean isSCSIAdapter();

    /* This method returns the supported bus modes
     */
    public abstract int getBusMode(int iBus);

    /**
     * This is the method that returns the current BIOS version of this server.
     */
    public abstract String getOptionBIOSVersion();

    /**
     * This is the method that returns the F Code BIOS version of this server.
     */
    public abstract String getOptionFCodeVersion();

	/**
     * This is the method that returns the EFI-BIOS version of this server
     */
	public abstract String getOptionEFIVersion();

    /**
     * This is the method that returns the new rev of the firmware
     * for the target adapter.
     */
    public abstract String getOptionFWVersion();

    /**
     * This is the method that returns true if the LEDs are flashing
     */
    public boolean isBeaconFlashing()
    {
        // Only the value 1 counts as flashing. Any other value, including 100, does not.
        if (m_iBeaconControl == 1)
            return true;
        else return false;
    }

    /**
     * This is the method that returns true if the adapter
     * supports the use of the beacon
     */
    public boolean isBeaconSupported()
    {
        //a m_iBeaconControl of 100 indicates that flashing
        //the beacon is not supported
        if (m_iBeaconControl == 100)
           return false;

        //normal...
        AdapterSubSystemID adapterSubSystemID =
        m_AdapterSubSystemIDs.findAdapterSubSystemID(getSubSystemDeviceID(),
                                                getSubSystemVendorID());
        // A device and vendor ID pair with no table entry is treated as not supporting the beacon.
        if(adapterSubSystemID != null && adapterSubSystemID.isBeaconSupported())
            return true;
        else return false;
    }

    /**
     * Sets the beacon control value and notifies the registered listeners.
     */
    public void setBeaconFlashing (int iControl)
    {
      // The value is stored even when no listeners are registered. Listeners are called in
      // registration order, and an exception from one skips the rest.
      m_iBeaconControl = iControl;

      for (int i=0;i<clients.size();i++)
      {
        ((UpdateBeacon)clients.elementAt(i)).update(iControl);
        
        Trace.traceAt(Trace.LEVEL_LOW, "****Got new Beacon Control "+
        m_iBeaconControl+".****");
      }
    }

    public boolean newAlarmsExist()
    {
	return m_HasNewAlarms;
    }

    public void acknowledgeAlarms()
    {
       m_HasNewAlarms = false;
       // Passing 2 resets the status without raising the alarm flag again, so the flag stays
       // cleared.
       setStatus(2);
    }

 /**
   * Returns the adapter number and hardware type as a single name.
   */
   public String getAdapterNameString()
   {
       // For example, adapter 0 with hardware type "QLA2300" gives "0-QLA2300". The hardware type
       // is the filtered one.
       return getAdapterNumber()+"-"+getHardwareType();
   }

   public EventDispatcher getDispatcher()
   {
        return m_eventDispatcher;
   }

    public static boolean is2200(String hwType) {
        // This is a substring match: true when hwType contains the resource string anywhere. A
        // null hwType throws NullPointerException.
        if (hwType.indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) != -1)
            return true;
        else
            return false;
    }
   
    public boolean is2200() {
        // Checks the printable-only hardware type, not the raw stored string.
        return is2200(getHardwareType());
    }

    /** The data rate map of this port: DataRateMapper.HBA_8GbMap for 8Gb ports, else HBA_2GbMap. */
    public int getHBAType() {
        return AdapterSubSystemIDUtils.is8GAdapter(this) ? DataRateMapper.HBA_8GbMap : DataRateMapper.HBA_2GbMap;
    }

    public String getHBATypeString() {
        return (getHBAType() == DataRateMapper.HBA_8GbMap) ? "8Gb" : "2Gb";
    }

    public boolean is2100() {
        return getHardwareType().indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) != -1;
    }
}

/*
 * Models one host adapter on the client side. It can travel over GWT RPC (IsSerializable) and Java
 * serialization. The full constructor fills in identity data and creates the device list. Setters
 * later fill in port, link, cache, pool and SSD statistics, which the getters only store and
 * return. setStatus and acknowledgeAlarms share a new-alarm flag. addDevice and removeDevice keep
 * the device list, and getDeviceList returns a copy while getRealDeviceList exposes the live
 * Vector. Subclasses supply equality, subsystem IDs, status translation, per-bus mode and
 * adapter-kind tests, and isBeaconSupported combines those IDs with the AdapterSubSystemIDs table.
 */
package com.rennemex.qms.hba.gwt.client;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.rennemex.qms.hba.gwt.client.util.GeneralUtils;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Vector;

/**
 * Abstract base for concrete adapter kinds. hashCode is fixed here on the WWPN, so any subclass
 * equals must keep adapters with different WWPNs unequal to honour the Java hash contract.
 */
public abstract class Adapter implements StatusElement, IsSerializable,Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized forms compatible when the class is recompiled, as
	 * long as the field layout stays compatible.
	 */
	@SuppressWarnings("unused")
     static final long serialVersionUID = 1148094938962700100L;
     public final static int MAX_RETRY_COUNT         = 480;
     public final static int MAX_SLEEP_VALUE         = 512;    
     /**
      * The INDICATOR values are distinct single bits (1, 2, 4 ... 2048), so several can be OR-ed
      * into one mask, and INDICATOR_GOOD (0) means no bit set. For example, SCSI bus reset plus
      * timeout reset gives 1 | 32 = 33.
      */
     public final static int INDICATOR_GOOD          = 0;
     public final static int INDICATOR_SCSI_BUS_RESET = 1 ;
     public final static int INDICATOR_SYSTEM_ERROR = 2 ;
     public final static int INDICATOR_REQUEST_TRANSFER_ERROR = 4 ;
     public final static int INDICATOR_RESPONSE_TRANSFER_ERROR = 8 ;
     public final static int INDICATOR_REQUEST_QUEUE_WAKEUP = 16 ;
     public final static int INDICATOR_TIMEOUT_RESET = 32 ;
     public final static int INDICATOR_DATA_OVERRUN_BUS_HANG = 64 ;
     public final static int INDICATOR_DATA_OVERRUN_BUS_RESET = 128 ;
     public final static int INDICATOR_GENERATED_SCSI_RESET = 256 ;
     public final static int INDICATOR_CHIP_RESET_DETECTED = 512 ;
     public final static int INDICATOR_ADAPTER_KAPUT = 1024 ;
     public final static int INDICATOR_ADAPTER_OFFLINE = 2048 ;
     
     /**
      * Error flag bit values.
      */
     public final static int ERROR_FLAG_LOOP_DOWN   = 0x00000001;
     /**
      * The error flags use bits 0x01 to 0x10, and the SFP values below continue at 0x20 to 0x100
      * without overlap, so both groups fit in one int mask.
      */
     public final static int ERROR_FLAG_SYSTEM_ERROR = 0x00000002; 
     public final static int ERROR_FLAG_LIP_OCCURRED  = 0x00000004; 
     public final static int ERROR_FLAG_LOOP_UP     = 0x00000008;
     public final static int ERROR_FLAG_PORT_UPDATE  = 0x00000010; 
     
     public static final int SFP_NOT_ATTACHED = 0x00000020;
     public static final int SFP_INVALID_4_ATTACHED = 0x00000040;
     public static final int SFP_INVALID_8_ATTACHED = 0x00000080;
     public static final int SFP_INVALID_ATTACHED = 0x00000100; 

     /**
      * These four flags use the high bits 0x1000 to 0x8000, clear of the error and SFP bits above,
      * so they can share the same mask.
      */
     public static final int LOOP_CURRENTLY_UP    = 0x00008000;
     public static final int ADAPTER_DISABLED     = 0x00004000;
     public static final int ALT_WWN_ACTIVE       = 0x00002000;
     public static final int SEND_LOOP_DOWN_UPDATE= 0x00001000;

     /**
       * Refers to the parent object of this device.
       */
     Host m_Host = null;

     /**
      * Keeps the whole SCSIID from the full constructor, unsplit, while m_Target holds its two
      * decoded parts.
      */
     int m_iOSInstance = 0;

     /**
       * The handle for this adatper
       */
     int m_iHandle = 0;

     /**
       * The port number of this adapter.
       */
     int m_iPortNumber = 0;

     /**
       * The adapter number.  This is a number used internally
       * by the operating system to identify this adapter.
      */
     int m_iAdapterNumber = 0;

     /**
       * Some adapter types do not have this value, however, the base
       * class implements this method as a convenience.
       */
     int m_iInterruptLevel = 0;

     /**
      * The number of busses supported by this device.
      */
     int m_iBusCount = 0;

     /**
      * Set only by the full constructor; the abstract getBusMode(int) decides how, or whether, a
      * subclass uses it.
      */
     int m_iBusMode = 0;

     /**
      * The number of devices found on this card.
      */
     int m_iDeviceCount = 0;

     
     /**
      * The bus number and target number this
      * grid device
      */
     int m_Target[] = new int[2];

     /**
      * The type of hardware represented by this
      * device
      */
     String m_HardwareType = null;

     /**
      * The adapter serial number.
      */
     String m_SerialNumber = null;

     /**
      * The adapter firmware version.
      */
     String m_FirmwareVersion = null;

     /**
      * The adapter BIOS version.
      */
     String m_BIOSVersion = null;

     /**
      * The adapter device driver version.
      */
     String m_DeviceDriverVersion = null;
     
     /**
      * Both getCluster and getClusterId return this field.
      */
     String m_ClusterId = null; 
     
     String m_FcaId = null;
     
     String m_SymbolicName = null;
     
     String m_HwVersionNumber = null;
     
     /**
      * The adapter ID is kept as a BigInteger, so values wider than a long can be held.
      */
     BigInteger m_AdapterId = null;

     String  m_AdapterUniqueID = null;
     
     /**
      * A separate field from m_iPortNumber: setM_PortNumber/getM_PortNumber use this one, while
      * the constructor and getPortNumber use the other. Changing one never updates the other.
      */
     int    m_PortNumber = 0;
     boolean m_PortEnabled = false;
     String m_LinkStatus = null;
     String m_FcMode = null; 
     String m_CurrentLinkRate = null;
     String m_PrgmdLinkRate = null;
     int    m_ExecutionThrottle = 0;
     String m_ConnectionMode = null;
     String m_ProgrammedConnectionOption = null;
     String m_Wwnn = null;
     String m_Wwpn = null;
     String m_PortId = null;
     String m_FirmwareRevision = null;
     String m_SfpState = null;
     String m_FrameSize = null;
     
     int    m_targetCount = 0;
     int    m_FcPortCount = 0;
   	 int    m_IscsiPortCount = 0;
     /**
      * Created only by the full constructor. An adapter built with the no-argument constructor
      * keeps null here, so getDeviceList returns null, and addDevice and getConnectedDeviceCount
      * throw NullPointerException.
      */
     Vector m_deviceList = null;
     Vector m_targetList = null;
     
     Vector m_lunList = null;
     Vector m_initiatorList = null;
     Vector m_ssdDriveList = null;
     
     long m_buffPoolFree = 0 ;
     long m_buffPoolTotal = 0;
     long m_memoryFree = 0;
     long m_memoryTotal = 0;
     long m_tcbFree = 0;
     long m_tcbTotal = 0;
     long m_tebFree = 0;
     long m_tebTotal = 0;
     long m_tpbFree = 0;
     long m_tpbTotal = 0;
     long m_trbFree = 0;
     long m_trbTotal = 0;
     
     /**
      * Cache counters start as BigInteger zero, so their getters return non-null values until a
      * setter is passed null.
      */
     BigInteger m_readCacheUsedCapacity  = new BigInteger("0");
    
     BigInteger m_readCacheUsedEntries = new BigInteger("0");
     BigInteger m_readCacheTotalEntries  = new BigInteger("0");
     BigInteger m_readIOCache  = new BigInteger("0");
     BigInteger m_readIOTotal  = new BigInteger("0");
     BigInteger m_readCacheAllocatedMemory  = new BigInteger("0");
     BigInteger m_readCacheFreedMemory  = new BigInteger("0");
     BigInteger m_readCacheLba  = new BigInteger("0");
     BigInteger m_readCacheFills  = new BigInteger("0");
     BigInteger m_readCacheHits  = new BigInteger("0");
     BigInteger m_readCacheFlushes  = new BigInteger("0");
     
     BigInteger m_writeCacheUsedEntries  = new BigInteger("0");
     BigInteger m_writeCacheTotalEntries  = new BigInteger("0");
     BigInteger m_writeIOCache  = new BigInteger("0");
     BigInteger m_writeIOTotal  = new BigInteger("0");
     BigInteger m_writeCacheAllocatedMemory  = new BigInteger("0");
     BigInteger m_writeCacheFreedMemory  = new BigInteger("0");
     BigInteger m_writeCacheLba  = new BigInteger("0");
     BigInteger m_writeCacheFills  = new BigInteger("0");
     BigInteger m_writeCacheHits  = new BigInteger("0");
     BigInteger m_writeCacheFlushes  = new BigInteger("0");
     /**
      * Pool sizes are stored as double although their setters take long, so the long is widened on
      * assignment.
      */
     double m_cachePoolSize=0; 
     double m_dataPoolSize=0;
     
     	
     /**
      * The status of this adpater.
      */
     int m_iStatus = 2;

     /**
      * Bus-mode bit masks. They sit at 0x04, 0x08 and 0x10 and do not overlap each other.
      */
     public final static int BUS_MODE_SE_BIT       = 0x04;
     public final static int BUS_MODE_HVD_BIT      = 0x08;
     public final static int BUS_MODE_LVD_BIT      = 0x10;

 /**
  * Raised by setStatus for any status other than 2 or 3, and cleared only by acknowledgeAlarms.
  */
 private boolean m_HasNewAlarms = false;
  
  /**
   * Plain stored counts with no relation enforced between available and used.
   */
  private int m_pathCountAvail = 0;
  private int  m_pathCountUsed =0;
  /**
   * Default to -1. isBeaconSupported calls the abstract getSubSystemDeviceID/getSubSystemVendorID
   * rather than reading these fields directly.
   */
  protected int m_iSubSystemDeviceID = -1;
  protected int m_iSubSystemVendorID = -1;
  /**
   * isReady reports this flag; it starts false.
   */
  protected boolean m_bInit = false;
  /**
   * Defaults to true, so an adapter reports its port as alive until setPortAliveStatus(false) is
   * called.
   */
  boolean bPortAliveStatus = true;
  /**
   * Beacon state code: 1 makes isBeaconFlashing true, and 100 makes isBeaconSupported return false
   * without a table lookup.
   */
  protected int m_iBeaconControl = 0;
  
  /**
   * Transient, so both GWT RPC and Java serialization skip it. After Java deserialization it is
   * null, because a Serializable class's field initializers do not rerun.
   */
  transient Vector clients = new Vector();

  /*
   *      Real Port Number
   */
  protected int m_iRealPortNumber = 1;

  /**
   * Filled with the AdapterSubSystemIDs singleton on each isBeaconSupported call that gets past
   * the code-100 check.
   */
  private AdapterSubSystemIDs m_AdapterSubSystemIDs = null;


 private String m_acUbootVersionNumber = null;
  private boolean m_isClusterMember = false;
  private boolean 	  m_isClusterPrimary = false;
  private boolean 	  m_isClusterSecondary = false;

  private String m_driveProductId = null;
  private String m_driveRevisionLevel = null;
  /**
   * A boxed Double, so setM_driveSize can store null, and a caller unboxing getM_driveSize would
   * then get a NullPointerException.
   */
  private Double m_driveSize = 0.0;
  private String m_driveStatus = null;
  private String m_driveVendorId = null;
 
  private double m_FreeSsdStorage = 0.0; 

  private double m_SsdStorageUsedForDataLuns= 0.0;

  private double m_SsdStorageUsedForCachePool = 0.0;

  private double m_TotalSsdStorage= 0.0;
  private double m_SsdStorageConfiguredForCachePool = 0.0;

  /**
   * No-argument constructor for serialization frameworks. It leaves every string and m_deviceList
   * null, so getHardwareType and the device-list methods must not be used until those are
   * populated.
   */
  public Adapter() {
  }
     
     /**
      * Stores the identity values given by the caller. Only this constructor creates m_deviceList
      * and decodes SCSIID into m_Target.
      */
     public Adapter(int iHandle,int iAdapterNumber, int iPortNumber, int iInterruptLevel, 
    		 int iBusCount, int iDeviceCount, int SCSIID, String HardwareType, String SerialNumber, 
    		 String FirmwareVersion, String BIOSVersion, String DeviceDriverVersion, int iBeaconControl, int iBusMode) {
    	 m_iHandle = iHandle;
    	 m_iAdapterNumber = iAdapterNumber;
         m_iPortNumber = iPortNumber;
         m_iInterruptLevel = iInterruptLevel;
         m_iBusCount = iBusCount;
         m_iDeviceCount = iDeviceCount;


         m_iBeaconControl = iBeaconControl;
         m_iBusMode = iBusMode;

         //
         // The SCSI ID that is passed in holds the target
         // in the low byte and the bus number in the bits above it.
         //
         m_iOSInstance = SCSIID;
         // Example: SCSIID 0x0305 gives m_Target[0] = 5 (the low byte) and m_Target[1] = 3 (the
         // bits above it). The shift is arithmetic, so a negative SCSIID yields a negative upper
         // part.
         m_Target[0] = SCSIID & 0xFF;
         m_Target[1] = SCSIID >> 8;

         // The five strings pass through GeneralUtils.stripChars here, whereas setHardwareType
         // later stores its argument as given.
         m_HardwareType = GeneralUtils.stripChars(HardwareType);
         m_SerialNumber = GeneralUtils.stripChars(SerialNumber);
         m_FirmwareVersion = GeneralUtils.stripChars(FirmwareVersion);
         m_BIOSVersion = GeneralUtils.stripChars(BIOSVersion);
         m_DeviceDriverVersion = GeneralUtils.stripChars(DeviceDriverVersion);
         // A fresh empty list per adapter. Devices are added only afterwards through addDevice.
         m_deviceList = new Vector();
         
     }

     /*
     =========================================

                A public comparator.  

     =========================================
     */
     public abstract boolean equals(Object arg0);

     /*
     =========================================

              An internal, jump-start comparator.   

     =========================================
     */ 
     public abstract boolean basicEquals(Adapter arg0 );

     public Host getHost(){
    	return m_Host;
     }
     
     public void setHost(Host host){
    	 m_Host = host;
     }

     /**
      * Returns m_bInit; nothing in this class sets it to true.
      */
     public boolean isReady() {
       return m_bInit;
     }
     public int getStatus() {
       return m_iStatus;
     }
     /**
      * Subclasses supply these IDs; isBeaconSupported uses them as the key into the
      * AdapterSubSystemIDs table.
      */
     public abstract int getSubSystemDeviceID();
     public abstract int getSubSystemVendorID();      

     protected void finalize() throws Throwable
     {
       // The Vector that getRealDeviceList hands out is left intact; only this adapter's
       // reference to it is dropped.
       m_Target = null;
       m_HardwareType = null;
       m_SerialNumber = null;
       m_FirmwareVersion = null;
       m_BIOSVersion = null;
       m_DeviceDriverVersion = null;
       m_deviceList = null;
       super.finalize();
     }

     /**
      * Any status except 2 and 3 marks new alarms. The flag is only ever set here, never cleared,
      * so a later status of 2 or 3 does not undo it.
      */
     public void setStatus(int iNewStatus) {
        // Statuses 2 (the initial value of m_iStatus) and 3 are exempt, so returning to them does
        // not raise an alarm.
        if((iNewStatus != 2) && (iNewStatus != 3))
           m_HasNewAlarms = true;
        m_iStatus = iNewStatus;
     }

     /**
      * Subclasses map a target status code to a status value or string; this class does not use
      * the results itself.
      */
     public abstract int translateStatus(int iTargetStatus);
     
     public abstract String translateStatusString(int iTargetStatus);

     /**
      * This method changes the hardware type for the adapter
      * to the new string given as the parameter.
      *
      * @param newHWString the new hardware type string
      */
     public void setHardwareType(String newHWString) {
         // Stored unfiltered. getHardwareType filters on each read, while getFCAHardwareType
         // returns this raw value.
         m_HardwareType = newHWString;
     }

     /**
      * Return the contained device list.
      *
      * @return the device list for this adapter
      */
     public Device[] getDeviceList() {
     	// Null only for an adapter built with the no-argument constructor.
     	if (m_deviceList != null) {
     		// copyInto fills a new array of the current size, so later adds and removes do not
     		// change the returned array, although the Device objects themselves are shared.
     		Device devices[] = new Device[m_deviceList.size()];
     		m_deviceList.copyInto(devices);
     		return devices;
     	}
     	else {
     		return null;
     	}
     }
     
     
     /**
      * Returns the live Vector, not a copy, so changes through it affect this adapter directly and
      * bypass the back-link set by addDevice.
      */
     public Vector getRealDeviceList() {
    	 return m_deviceList;
     }

     /**
      * Add a new device to this adapter's list of
      * devices.
      *
      * @param device the new device to be added
      */
     public void addDevice(Device device) {
         // Appends first, then links the device back to this adapter. The list must exist, which
         // means the full constructor must have been used.
         m_deviceList.add(device);
         device.setAdapter(this);
     }

     /**
      * Remove the given device from the device list.
      *
      * @param device which device to remove from the list
      */
     public boolean removeDevice(Device device) {
         // Vector.remove(Object) removes the first element equal by equals and returns whether one
         // was found. The device's adapter link is not reset here.
         return m_deviceList.remove(device);
     }

     /**
      * Return the SCSI instance number.
      *
      * @return SCSI instance number
      */
     public int getOSInstanceNumber() {
         // Returns the undecoded SCSIID passed to the constructor, with the target still in the
         // low byte.
         return m_iOSInstance;
     }

     /**
      * Returns the handle for this adapter.
      * @return handle of the adapter
      */
     public int getHandle() {
    	return m_iHandle;
     }
     /**
      * Returns the adapter's number.
      *
      * @return the adapter's number
      */
     public int getAdapterNumber() {
         return m_iAdapterNumber;
     }

     /**
      * Returns the adapter's port number.
      *
      * @return the adapter's port number
      */
     public int getPortNumber() {
         return m_iPortNumber;
     }
     
     /**
      * Gets the adapters real port number
      *
      * @return - the real port number
      */
     public int getRealPortNumber() {
         return m_iRealPortNumber;
     }
     
     /**
      * Sets the adapters real port number
      *
      * @param iRealPortNumber new real port number
      **/
     public void setRealPortNumber(int iRealPortNumber) {
         m_iRealPortNumber = iRealPortNumber;
     }

     /**
      * Returns the number of busses supported by this device.
      * @return the number of busses supported by this device
      */
     public int getBusCount() {
         return m_iBusCount;
     }

     /**
      * Returns the number of devices found on this card
      *
      * @return the number of devices found on this card
      */
     public int getDeviceCount() {
         return m_iDeviceCount;
     }

     /**
      * Returns the number of devices found on this card
      * that are connected.  That is, the devices that have
      * LoopIDs that are not 0xFF.
      *
      * @return the number of devices found on this card
      * that are connected.
      */
     public int getConnectedDeviceCount() {
         // Counts the devices whose loop ID is not 0xFF. For example, loop IDs 0x01, 0xFF and 0x7D
         // give 2. It differs from getDeviceCount, which returns the count stored at construction.
         int iCount = 0;
         int iSize = m_deviceList.size();

         for(int i = 0; i < iSize; i++ ) {
             Device device =  (Device)m_deviceList.elementAt(i);

             // 0xFF is the loop ID treated as not connected; any other value, including 0, counts.
             if(device.getLoopId() != 0xFF)
                 iCount++;
         }

         return iCount;
     }
     

     /**
      * Returns the interrupt level for this adapter
      *
      * @return the interrupt level for this adapter
      */
     public int getInterruptLevel() {
         return m_iInterruptLevel;
     }

     /**
      * Returns the hardware type for this adapter.
      *
      * @return the hardware type for this adapter
      */
     public String getHardwareType() {
    	 
    	 // Rebuilds the string on every call and keeps only printable ASCII (codes 32 to 126). For
    	 // example, "QLA2340" followed by a NUL and a newline returns "QLA2340". It throws
    	 // NullPointerException while m_HardwareType is null.
    	 StringBuffer tempHardwareType=new StringBuffer(); 
			 char[] tempHardwareTypeArray=m_HardwareType.toCharArray();
			 for(int i=0;i<tempHardwareTypeArray.length;i++){
				 if((tempHardwareTypeArray[i]>=32) && (tempHardwareTypeArray[i]<=126))
				 tempHardwareType.append(tempHardwareTypeArray[i]);  
			 }
		 
         return tempHardwareType.toString();
     }
     
     public String getFCAAdapterNameString() {
    	 // Serial number, a dash, then the raw hardware type. String.valueOf turns a null serial
    	 // into the text "null".
    	 return new StringBuilder(String.valueOf(getSerialNumber())).append("-").append(getFCAHardwareType()).toString();
     }
     
     public String getAdapterNameString() {
    	// Adapter number, a dash, then the filtered hardware type. For example, 3 and "QLA 2340"
    	// give "3-QLA 2340".
    	return new StringBuilder(String.valueOf(getAdapterNumber())).append("-").append(getHardwareType()).toString();
     }

     /**
      * Returns the serial number for this adapter.
      *
      * @return the serial number for this adapter
      */
     public String getSerialNumber() {
         return m_SerialNumber;
     }

     /**
      * Returns the firmware version for this adapter.
      *
      * @return the firmware version for this adapter
      */
     public String getFirmwareVersion() {
         return m_FirmwareVersion;
     }
     public String getCluster() {
        return m_ClusterId;
    }

     public String getFcaId(){
    	 return m_FcaId;
     }

     public String getHardwareVersion() {
         return m_HwVersionNumber;
     }

     public BigInteger getAdapterId(){
    	 return m_AdapterId;
     }


     /**
      * Returns the BIOS version for this adapter.
      *
      * @return the BIOS version for this adapter
      */
     public String getBIOSVersion() {
         return m_BIOSVersion;
     }

     /**
      * Returns the device driver version for this adapter.
      *
      * @return the device driver version for this adapter
      */
     public String getDeviceDriverVersion() {
         return m_DeviceDriverVersion;
     }

     /**
      * Return the SCSI ID.
      *
      * @param iBus the SCSI bus for this device
      * @return the SCSI ID
      */
     public int getID(int iBus) {
         // Index 0 returns the target from the low byte of SCSIID, and index 1 returns the bits
         // above it. Any other index throws ArrayIndexOutOfBoundsException, since m_Target has two
         // slots.
         return m_Target[iBus];
     }

     public abstract boolean isFibreAdapter();
     public abstract boolean isFCAAdapter();

     public int getAvailablePathCount(){
    	 return m_pathCountAvail;
    	 
     }
     public void setAvailablePathCount(int count){
    	 m_pathCountAvail = count;
     }
     
     public int getUsedPathCount(){
    	 return m_pathCountUsed;
     }
     
     public void setUsedPathCount(int count){
    	 m_pathCountUsed = count;
     }

     
     public abstract String getOptionBIOSVersion();
     public abstract String getOptionFCodeVersion();
     public abstract String getOptionEFIVersion();
     public abstract String getOptionFWVersion();

     
     public boolean isBeaconFlashing() {
         // Only the code 1 counts as flashing; every other value, including 100, gives false.
         if(m_iBeaconControl == 1) return true;
         else return false;
     }
     public boolean isBeaconSupported() {
         // Code 100 returns false at once, before the subsystem table is consulted.
         if (m_iBeaconControl == 100) return false;
         
         m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
		 AdapterSubSystemID adapterSubSystemID =
		     m_AdapterSubSystemIDs.findAdapterSubSystemID(getSubSystemDeviceID(), getSubSystemVendorID());
		 // Returns true only when a table entry exists and that entry reports beacon support; a
		 // missing entry gives false.
		 if (adapterSubSystemID != null && adapterSubSystemID.isBeaconSupported()) return true;
         
		 return false;
     }
     
    public boolean newAlarmsExist() {
      return m_HasNewAlarms;
    }

    /**
     * Clears the alarm flag and sets status 2. Since setStatus exempts 2, this call does not raise
     * the flag again.
     */
    public void acknowledgeAlarms() {
      m_HasNewAlarms = false;
      setStatus(2);
    }

    public static boolean is2200(String hwType) {
      // A substring test against the localized string from HBAConstants, so a match anywhere in
      // hwType counts. A null hwType throws NullPointerException.
      if(hwType.indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) != -1)
        return true;
      return false;
    }
    
    public boolean is2200() {
      // Passes the printable-only hardware type, so control characters in the stored type cannot
      // break the substring match.
      return is2200(getHardwareType());
    }
 
    public static boolean is2100(String hwType) {
      // The same substring test as is2200, using the 21xx resource string.
      if(hwType.indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) != -1)
        return true;
      return false;
    }
    
    public boolean is2100() {
      return is2100(getHardwareType());
    }
    
    public abstract boolean isEthernetAdapter();
    public abstract boolean isiSCSIAdapter(); 
    public abstract int getBusMode(int iBus);


    
    /**
     * Simply reports the flag kept by setPortAliveStatus; nothing here checks the port itself.
     */
    public boolean isPortAlive(){
  	  return bPortAliveStatus; 
    }
   
    public void setPortAliveStatus(boolean bStatus){
   	 bPortAliveStatus = bStatus;
    }

    //
    // New getters and setters
    //
     public String getClusterId() {
        return m_ClusterId;
    }
    /**
     * Reads m_PortNumber, set only through setM_PortNumber. It is not the constructor's port
     * number returned by getPortNumber.
     */
    public int getM_PortNumber() {
        return m_PortNumber;
    }

    public boolean getM_PortEnabled() {
        return m_PortEnabled;
    }

    public String getM_LinkStatus() {
        return m_LinkStatus;
    }

    public String getM_fcMode() {
        return m_FcMode;
    }

    public String getM_currentLinkRate() {
        return m_CurrentLinkRate;
    }

    public String getM_prgmdLinkRate() {
        return m_PrgmdLinkRate;
    }

    public int getM_ExecutionThrottle() {
        return m_ExecutionThrottle;
    }

    public String getM_connectionMode() {
        return m_ConnectionMode;
    }

    public String getM_programmedConnectionOption() {
        return m_ProgrammedConnectionOption;
    }

    public String getM_PortId() {
        return m_PortId;
    }

    public String getM_FirmwareRevision() {
        return m_FirmwareRevision;
    }

    public String getM_SfpState() {
        return m_SfpState;
    }

    /**
     * Updates m_PortNumber only; getPortNumber and m_iPortNumber stay as the constructor set them.
     */
    public void setM_PortNumber(int m_PortNumber) {
        this.m_PortNumber = m_PortNumber;
    }

    public void setM_PortEnabled(boolean m_PortEnabled) {
        this.m_PortEnabled = m_PortEnabled;
    }

    public void setM_LinkStatus(String m_LinkStatus) {
        this.m_LinkStatus = m_LinkStatus;
    }

    public void setM_fcMode(String m_fcMode) {
        this.m_FcMode = m_fcMode;
    }

    public void setM_currentLinkRate(String m_currentLinkRate) {
        this.m_CurrentLinkRate = m_currentLinkRate;
    }

    public void setM_prgmdLinkRate(String m_prgmdLinkRate) {
        this.m_PrgmdLinkRate = m_prgmdLinkRate;
    }

    public void setM_ExecutionThrottle(int m_ExecutionThrottle) {
        this.m_ExecutionThrottle = m_ExecutionThrottle;
    }

    public void setM_connectionMode(String m_connectionMode) {
        this.m_ConnectionMode = m_connectionMode;
    }

    public void setM_programmedConnectionOption(String m_programmedConnectionOption) {
        this.m_ProgrammedConnectionOption = m_programmedConnectionOption;
    }

    public void setM_PortId(String m_PortId) {
        this.m_PortId = m_PortId;
    }

    public void setM_FirmwareRevision(String m_FirmwareRevision) {
        this.m_FirmwareRevision = m_FirmwareRevision;
    }

    public void setM_SfpState(String m_SfpState) {
        this.m_SfpState = m_SfpState;
    }

	public String getM_Wwnn() {
		return m_Wwnn;
	}

	public String getM_Wwpn() {
		return m_Wwpn;
	}

	/**
	 * Changing the WWPN through setM_Wwpn also changes hashCode.
	 */
	public void setM_Wwnn(String m_Wwnn) {
		this.m_Wwnn = m_Wwnn;
	}

	public void setM_Wwpn(String m_Wwpn) {
		this.m_Wwpn = m_Wwpn;
	}

	/**
	 * Returns the stored Vector itself, which starts null, so callers share it rather than
	 * receiving a copy.
	 */
	public Vector getMtr_lunList() {
		return m_lunList;
	}
	
	public Vector getMtr_initiatorList() {
		return m_initiatorList;
	}

	public long getM_buffPoolFree() {
		return m_buffPoolFree;
	}

	public long getM_buffPoolTotal() {
		return m_buffPoolTotal;
	}

	public long getM_memoryFree() {
		return m_memoryFree;
	}

	public long getM_memoryTotal() {
		return m_memoryTotal;
	}

	public long getM_tcbFree() {
		return m_tcbFree;
	}

	public long getM_tcbTotal() {
		return m_tcbTotal;
	}

	public long getM_tebFree() {
		return m_tebFree;
	}

	public long getM_tebTotal() {
		return m_tebTotal;
	}

	public long getM_tpbFree() {
		return m_tpbFree;
	}

	public long getM_tpbTotal() {
		return m_tpbTotal;
	}

	public long getM_trbFree() {
		return m_trbFree;
	}

	public long getM_trbTotal() {
		return m_trbTotal;
	}

	/**
	 * The resource counters are independent longs; no free-not-above-total relation is checked.
	 */
	public void setM_buffPoolFree(long m_buffPoolFree) {
		this.m_buffPoolFree = m_buffPoolFree;
	}

	public void setM_buffPoolTotal(long m_buffPoolTotal) {
		this.m_buffPoolTotal = m_buffPoolTotal;
	}

	public void setM_memoryFree(long m_memoryFree) {
		this.m_memoryFree = m_memoryFree;
	}

	public void setM_memoryTotal(long m_memoryTotal) {
		this.m_memoryTotal = m_memoryTotal;
	}

	public void setM_tcbFree(long m_tcbFree) {
		this.m_tcbFree = m_tcbFree;
	}

	public void setM_tcbTotal(long m_tcbTotal) {
		this.m_tcbTotal = m_tcbTotal;
	}

	public void setM_tebFree(long m_tebFree) {
		this.m_tebFree = m_tebFree;
	}

	public void setM_tebTotal(long m_tebTotal) {
		this.m_tebTotal = m_tebTotal;
	}

	public void setM_tpbFree(long m_tpbFree) {
		this.m_tpbFree = m_tpbFree;
	}

	public void setM_tpbTotal(long m_tpbTotal) {
		this.m_tpbTotal = m_tpbTotal;
	}

	public void setM_trbFree(long m_trbFree) {
		this.m_trbFree = m_trbFree;
	}

	public void setM_trbTotal(long m_trbTotal) {
		this.m_trbTotal = m_trbTotal;
	}
	
	public double getM_cachePoolSize() {
		return m_cachePoolSize;
	}
	
	public double getM_dataPoolSize() {
		return m_dataPoolSize;
	}
	
	/**
	 * The long argument is widened to double. Values above 2^53 may lose their lowest digits, and
	 * getM_cachePoolSize returns the double.
	 */
	public void setM_cachePoolSize(long m_cachePoolSize) {
		this.m_cachePoolSize = m_cachePoolSize;
	}
	
	public void setM_dataPoolSize(long m_dataPoolSize) {
		this.m_dataPoolSize = m_dataPoolSize;
	}
     
	public BigInteger getM_readCacheUsedCapacity() {
		return m_readCacheUsedCapacity;
	}
	
	public BigInteger getM_readCacheUsedEntries() {
		return m_readCacheUsedEntries;
	}
	
	public BigInteger getM_readCacheTotalEntries() {
		return m_readCacheTotalEntries;
	}
	
	public BigInteger getM_readIOCache() {
		return m_readIOCache;
	}
	
	public BigInteger getM_readIOTotal() {
		return m_readIOTotal;
	}
	
	public BigInteger getM_readCacheAllocatedMemory() {
		return m_readCacheAllocatedMemory;
	}
	
	public BigInteger getM_readCacheFreedMemory() {
		return m_readCacheFreedMemory;
	}
	
	public BigInteger getM_readCacheLba() {
		return m_readCacheLba;
	}
	
	public BigInteger getM_readCacheFills() {
		return m_readCacheFills;
	}
	
	public BigInteger getM_readCacheHits() {
		return m_readCacheHits;
	}
	
	public BigInteger getM_readCacheFlushes() {
		return m_readCacheFlushes;
	}
	
	public BigInteger getM_writeCacheUsedEntries() {
		return m_writeCacheUsedEntries;
	}
	
	public BigInteger getM_writeCacheTotalEntries() {
		return m_writeCacheTotalEntries;
	}
	
	public BigInteger getM_writeIOCache() {
		return m_writeIOCache;
	}
	
	public BigInteger getM_writeIOTotal() {
		return m_writeIOTotal;
	}
	
	public BigInteger getM_writeCacheAllocatedMemory() {
		return m_writeCacheAllocatedMemory;
	}
	
	public BigInteger getM_writeCacheFreedMemory() {
		return m_writeCacheFreedMemory;
	}
	
	public BigInteger getM_writeCacheLba() {
		return m_writeCacheLba;
	}
	
	public BigInteger getM_writeCacheFills() {
		return m_writeCacheFills;
	}
	
	public BigInteger getM_writeCacheHits() {
		return m_writeCacheHits;
	}
	
	public BigInteger getM_writeCacheFlushes() {
		return m_writeCacheFlushes;
	}
	
	/**
	 * BigInteger setters store the reference given, null included, which replaces the zero
	 * default.
	 */
	public void setM_readCacheUsedCapacity(BigInteger m_readCacheUsedCapacity) {
		this.m_readCacheUsedCapacity = m_readCacheUsedCapacity;
	}
	
	public void setM_readCacheUsedEntries(BigInteger m_readCacheUsedEntries) {
		this.m_readCacheUsedEntries = m_readCacheUsedEntries;
	}
	
	public void setM_readCacheTotalEntries(BigInteger m_readCacheTotalEntries) {
		this.m_readCacheTotalEntries = m_readCacheTotalEntries;
	}
	
	public void setM_readIOCache(BigInteger m_readIOCache) {
		this.m_readIOCache = m_readIOCache;
	}
	
	public void setM_readIOTotal(BigInteger m_readIOTotal) {
		this.m_readIOTotal = m_readIOTotal;
	}
	
	public void setM_readCacheAllocatedMemory(BigInteger m_readCacheAllocatedMemory) {
		this.m_readCacheAllocatedMemory = m_readCacheAllocatedMemory;
	}
	
	public void setM_readCacheFreedMemory(BigInteger m_readCacheFreedMemory) {
		this.m_readCacheFreedMemory = m_readCacheFreedMemory;
	}
	
	public void setM_readCacheLba(BigInteger m_readCacheLba) {
		this.m_readCacheLba = m_readCacheLba;
	}
	
	public void setM_readCacheFills(BigInteger m_readCacheFills) {
		this.m_readCacheFills = m_readCacheFills;
	}
	
	public void setM_readCacheHits(BigInteger m_readCacheHits) {
		this.m_readCacheHits = m_readCacheHits;
	}
	
	public void setM_readCacheFlushes(BigInteger m_readCacheFlushes) {
		this.m_readCacheFlushes = m_readCacheFlushes;
	}
	
	public void setM_writeCacheUsedEntries(BigInteger m_writeCacheUsedEntries) {
		this.m_writeCacheUsedEntries = m_writeCacheUsedEntries;
	}
	
	public void setM_writeCacheTotalEntries(BigInteger m_writeCacheTotalEntries) {
		this.m_writeCacheTotalEntries = m_writeCacheTotalEntries;
	}
	
	public void setM_writeIOCache(BigInteger m_writeIOCache) {
		this.m_writeIOCache = m_writeIOCache;
	}
	
	public void setM_writeIOTotal(BigInteger m_writeIOTotal) {
		this.m_writeIOTotal = m_writeIOTotal;
	}
	
	public void setM_writeCacheAllocatedMemory(BigInteger m_writeCacheAllocatedMemory) {
		this.m_writeCacheAllocatedMemory = m_writeCacheAllocatedMemory;
	}
	
	public void setM_writeCacheFreedMemory(BigInteger m_writeCacheFreedMemory) {
		this.m_writeCacheFreedMemory = m_writeCacheFreedMemory;
	}
	
	public void setM_writeCacheLba(BigInteger m_writeCacheLba) {
		this.m_writeCacheLba = m_writeCacheLba;
	}
	
	public void setM_writeCacheFills(BigInteger m_writeCacheFills) {
		this.m_writeCacheFills = m_writeCacheFills;
	}
	
	public void setM_writeCacheHits(BigInteger m_writeCacheHits) {
		this.m_writeCacheHits = m_writeCacheHits;
	}
	
	public void setM_writeCacheFlushes(BigInteger m_writeCacheFlushes) {
		this.m_writeCacheFlushes = m_writeCacheFlushes;
	}

	public String getM_FrameSize() {
		return m_FrameSize;
	}

	public void setM_FrameSize(String m_FrameSize) {
		this.m_FrameSize = m_FrameSize;
	}

	public String getM_driveProductId() {
		return m_driveProductId;
	}

	public String getM_driveRevisionLevel() {
		return m_driveRevisionLevel;
	}

	public Double getM_driveSize() {
		return m_driveSize;
	}

	public String getM_driveStatus() {
		return m_driveStatus;
	}

	public String getM_driveVendorId() {
		return m_driveVendorId;
	}

	public void setM_driveProductId(String m_driveProductId) {
		this.m_driveProductId = m_driveProductId;
	}

	

	

	public void setM_driveRevisionLevel(String m_driveRevisionLevel) {
		this.m_driveRevisionLevel = m_driveRevisionLevel;
	}

	/**
	 * Accepts null, which callers unboxing getM_driveSize must expect.
	 */
	public void setM_driveSize(Double m_driveSize) {
		this.m_driveSize = m_driveSize;
	}

	public void setM_driveStatus(String m_driveStatus) {
		this.m_driveStatus = m_driveStatus;
	}

	public void setM_driveVendorId(String m_driveVendorId) {
		this.m_driveVendorId = m_driveVendorId;
	}

	public Vector getMtr_ssdDriveList() {
		return m_ssdDriveList;
	}
	/**
	 * Keeps the caller's Vector by reference, so later changes to it show through
	 * getMtr_ssdDriveList.
	 */
	public void setMtr_ssdDriveList(Vector mtr_ssdDriveList) {
		m_ssdDriveList = mtr_ssdDriveList;
	}

	
	public String getM_uBootVersion() {
		return m_acUbootVersionNumber;
	}
	
	/**
	 * The three cluster flags are separate booleans; nothing here keeps primary and secondary
	 * mutually exclusive or ties either to membership.
	 */
	public boolean isM_isClusterMember() {
		return m_isClusterMember;
	}

	public boolean isM_isClusterPrimary() {
		return m_isClusterPrimary;
	}

	public boolean isM_isClusterSecondary() {
		return m_isClusterSecondary;
	}

	/**
	 * The SSD storage figures are plain doubles with no consistency kept between total, free and
	 * used amounts.
	 */
	public double getM_FreeSsdStorage() {
		return m_FreeSsdStorage;
	}

	public double getM_SsdStorageUsedForDataLuns() {
		return m_SsdStorageUsedForDataLuns;
	}

	public double getM_SsdStorageUsedForCachePool() {
		return m_SsdStorageUsedForCachePool;
	}

	public double getM_TotalSsdStorage() {
		return m_TotalSsdStorage;
	}

	public double getM_SsdStorageConfiguredForCachePool() {
		return m_SsdStorageConfiguredForCachePool;
	}

	/**
	 * The uBoot version is kept in m_acUbootVersionNumber, despite the accessor names.
	 */
	public void setM_uBootVersion(String m_uBootVersion) {
		this.m_acUbootVersionNumber = m_uBootVersion;
	}
	
	public void setM_isClusterMember(boolean m_isClusterMember) {
		this.m_isClusterMember = m_isClusterMember;
	}

	public void setM_isClusterPrimary(boolean m_isClusterPrimary) {
		this.m_isClusterPrimary = m_isClusterPrimary;
	}

	public void setM_isClusterSecondary(boolean m_isClusterSecondary) {
		this.m_isClusterSecondary = m_isClusterSecondary;
	}



	public void setM_FreeSsdStorage(double m_FreeSsdStorage) {
		this.m_FreeSsdStorage = m_FreeSsdStorage;
	}

	public void setM_SsdStorageUsedForDataLuns(double m_SsdStorageUsedForDataLuns) {
		this.m_SsdStorageUsedForDataLuns = m_SsdStorageUsedForDataLuns;
	}

	public void setM_SsdStorageUsedForCachePool(double m_SsdStorageUsedForCachePool) {
		this.m_SsdStorageUsedForCachePool = m_SsdStorageUsedForCachePool;
	}

	public void setM_TotalSsdStorage(double m_TotalSsdStorage) {
		this.m_TotalSsdStorage = m_TotalSsdStorage;
	}

	public void setM_SsdStorageConfiguredForCachePool(double m_SsdStorageConfiguredForCachePool) {
		this.m_SsdStorageConfiguredForCachePool = m_SsdStorageConfiguredForCachePool;
	}
	
	public String getM_SymbolicName() {
		return m_SymbolicName;
	}

	public void setM_SymbolicName(String m_SymbolicName) {
		this.m_SymbolicName = m_SymbolicName;
	}
	
	/**
	 * Subclasses decide what identifies the adapter uniquely; this class does not compute it.
	 */
	public abstract String getUniqueID();

	public Vector getM_targetList() {
		return m_targetList;
	}

	/**
	 * Stores the given Vector by reference, replacing the whole list rather than merging with it.
	 */
	public void setM_targetList(Vector m_targetList) {
		this.m_targetList = m_targetList;
	}	
	
	/**
	 * The raw stored hardware type with no printable-character filtering, unlike getHardwareType.
	 * getFCAAdapterNameString builds its name from this value.
	 */
	public String getFCAHardwareType() {
		return m_HardwareType;
	}
    /**
     * Hashes on the WWPN alone, so two adapters with the same WWPN share a bucket whatever their
     * other fields are.
     */
    @Override
    public int hashCode()
    {
        // Returns 0 while the WWPN is null, so adapters can be used as hash keys before
        // setM_Wwpn. Changing the WWPN while the adapter is in a hash-based collection
        // strands it under its old hash.
        String wwpn = this.getM_Wwpn();
        return wwpn == null ? 0 : wwpn.hashCode();
    }

}

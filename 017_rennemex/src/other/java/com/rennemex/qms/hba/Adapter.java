/*
 * Models one host bus adapter as a serializable holder of identity fields, version strings,
 * status, beacon state and a list of attached Device objects, with subclasses supplying status
 * translation, bus mode and equality. Devices are attached through addDevice, which also points
 * each device back at this adapter. Status changes raise a new-alarm flag that stays set until
 * acknowledgeAlarms clears it. setBeaconFlashing pushes each new beacon value to every
 * UpdateBeacon registered through register. convertAdapterList flattens a Vector of adapters, with
 * their devices and LUNs, into the nested linked-list AdapterList structure from the rpc package.
 */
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
 * Serializable, so every non-transient field below travels with the object, including the device
 * list; the dispatcher and beacon client list are marked transient and are not written.
 */
public abstract class Adapter implements StatusElement, Serializable {

    /**
     * Version ID for serialized objects.
     */
    static final long serialVersionUID = 1148094938962700100L;

    public final static int MAX_RETRY_COUNT = 90;
    public final static int MAX_SLEEP_VALUE = 100;

    /* Chip Kaput Values */
    final public static int INDICATOR_GOOD = 0x0000;
    /**
     * Each indicator value occupies a single distinct bit, so several conditions can be combined
     * in one int with bitwise OR and tested with AND, while INDICATOR_GOOD is zero, meaning no bit
     * set.
     */
    final public static int INDICATOR_SCSI_BUS_RESET = 0x0001;
    final public static int INDICATOR_SYSTEM_ERROR = 0x0002;
    final public static int INDICATOR_REQUEST_TRANSFER_ERROR = 0x0004;
    final public static int INDICATOR_RESPONSE_TRANSFER_ERROR = 0x0008;
    final public static int INDICATOR_REQUEST_QUEUE_WAKEUP = 0x0010;
    final public static int INDICATOR_TIMEOUT_RESET = 0x0020;
    final public static int INDICATOR_DATA_OVERRUN_BUS_HANG = 0x0040;
    final public static int INDICATOR_DATA_OVERRUN_BUS_RESET = 0x0080;
    final public static int INDICATOR_GENERATED_SCSI_RESET = 0x0100;
    final public static int INDICATOR_CHIP_RESET_DETECTED = 0x0200;

    // status checks for hba down and hba reset conditions
    final public static int INDICATOR_ADAPTER_KAPUT = 0x0400;
    final public static int INDICATOR_ADAPTER_OFFLINE = 0x0800;

    /* MQ_ErrorFlags */
    final public static int ERROR_FLAG_LOOP_DOWN = 0x00000001;
    /**
     * The error flags sit in the lowest five bits, well apart from the loop, disabled, alternate
     * WWN and update bits declared next, so all of them can share one flag word.
     */
    final public static int ERROR_FLAG_SYSTEM_ERROR = 0x00000002;
    final public static int ERROR_FLAG_LIP_OCCURRED = 0x00000004;
    final public static int ERROR_FLAG_LOOP_UP = 0x00000008;
    final public static int ERROR_FLAG_PORT_UPDATE = 0x00000010;

    final public static int LOOP_CURRENTLY_UP = 0x00008000;
    final public static int ADAPTER_DISABLED = 0x00004000;
    final public static int ALT_WWN_ACTIVE = 0x00002000;

    final public static int SEND_LOOP_DOWN_UPDATE = 0x00001000;

    /**
     * Set from the SCSIID constructor argument unchanged; the same value is also split into the
     * two m_Target entries.
     */
    int m_iOSInstance = 0;
    int m_iHandle = 0;
    int m_iPortNumber = 0;
    int m_iAdapterNumber = 0;
    int m_iInterruptLevel = 0;
    int m_iBusCount = 0;
    int m_iDeviceCount = 0;
    /**
     * Holds one ID per bus index, so getID only accepts 0 or 1.
     */
    int m_Target[] = new int[2];
    String m_HardwareType = null;
    String m_SerialNumber = null;
    String m_FirmwareVersion = null;
    String m_BIOSVersion = null;
    String m_DeviceDriverVersion = null;
    /**
     * Created empty by the constructor and handed out directly by getRealDeviceList, so callers
     * holding that Vector see and make live changes.
     */
    Vector m_deviceList = null;
    /**
     * Starts at 2, the one value setStatus accepts without raising the new-alarm flag.
     */
    int m_iStatus = 2;

    /* Bus mode bits */
    public static final int BUS_MODE_SE_BIT = 0x00000004;
    /**
     * Like the indicators, each bus mode is a single bit, so a mode value can be tested against
     * each of these with AND.
     */
    public static final int BUS_MODE_HVD_BIT = 0x00000008;
    public static final int BUS_MODE_LVD_BIT = 0x00000010;

    /**
     * Raised by setStatus for any status other than 2 and cleared only by acknowledgeAlarms.
     */
    private boolean m_HasNewAlarms = false;

    private int m_pathCountAvail = 0;
    private int m_pathCountUsed = 0;

    /**
     * Both subsystem IDs start at AdapterSubSystemID.INVALID_ID until something assigns them.
     */
    protected int m_iSubSystemDeviceID = AdapterSubSystemID.INVALID_ID;
    protected int m_iSubSystemVendorID = AdapterSubSystemID.INVALID_ID;

    // Is the device ready to use?
    protected boolean m_bInit = false;

    // holds whether we are currently beaconing or not
    protected int m_iBeaconControl = 0;

    // transient - doesn't need to be serialized
    transient EventDispatcher m_eventDispatcher = new EventDispatcher();
    /**
     * Transient, so deserialization leaves it null; readObject rebuilds it as an empty Vector,
     * which means registrations do not survive serialization.
     */
    transient Vector clients = new Vector();

    public Adapter(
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
        int iBeaconControl) {

        Trace.traceAt(600, "In Adapter");
        m_iHandle = iHandle;
        m_iAdapterNumber = iAdapterNumber;
        m_iPortNumber = iPortNumber;
        m_iInterruptLevel = iInterruptLevel;
        m_iBusCount = iBusCount;
        m_iDeviceCount = iDeviceCount;
        m_iBeaconControl = iBeaconControl;

        // The low byte of SCSIID becomes the ID for bus 0 and the bits above it the ID for bus 1;
        // for example 0x0207 gives m_Target[0] = 7 and m_Target[1] = 2. The shift is signed, so a
        // negative SCSIID gives a negative bus 1 ID.
        m_iOSInstance = SCSIID;
        m_Target[0]  = SCSIID & 0x000000FF;
        m_Target[1] = (SCSIID >> 8);

        // trim() is called on every string argument, so a null for any of the five strings throws
        // NullPointerException and no adapter is built.
        m_HardwareType = HardwareType.trim();
        m_SerialNumber = SerialNumber.trim();
        m_FirmwareVersion = FirmwareVersion.trim();
        m_BIOSVersion = BIOSVersion.trim();
        m_DeviceDriverVersion = DeviceDriverVersion.trim();
        // The device list always starts empty here; the iDeviceCount argument is only stored and
        // does not size or fill it.
        m_deviceList = new Vector();
        Trace.traceAt(600, "out Adapter Created");

    }

    /**
     * Gives the readiness of the object.
     * @return Readiness of the object
     */
    public boolean isReady() {
        return m_bInit;
    }

    public abstract boolean equals(Object obj);

    /**
     * Required for the StatusElement interface
     * @return Status of the object
     */
    public int getStatus() {
        return m_iStatus;
    }

    /**
     * @throws Throwable
     * @see java.lang.Object#finalize()
     */
    protected void finalize() throws Throwable {
        Trace.traceAt(600, "in Adapter.finalize()");

        // Drops references to the target array, strings and device list before the superclass
        // finalizer runs; tracing brackets the work at level 600.
        m_Target = null;
        m_HardwareType = null;
        m_SerialNumber = null;
        m_FirmwareVersion = null;
        m_BIOSVersion = null;
        m_DeviceDriverVersion = null;
        m_deviceList = null;

        super.finalize();

        Trace.traceAt(600, "out Adapter.finalize()");
    }

    public abstract int translateStatus(int iStatus);

    public void setHardwareType(String newHWString) {
        m_HardwareType = newHWString;
    }

    public abstract String translateStatusString(int iStatus);

    public void setStatus(int iNewStatus) {
	// Any value other than 2 marks new alarms, and the status is stored either way, so setting the
	// same non-2 status twice still leaves the flag raised.
	if (iNewStatus != 2)
	    m_HasNewAlarms = true;
        m_iStatus = iNewStatus;
    }

    public Device[] getDeviceList() {
        // Copies the current elements into a fresh array, so reordering or resizing the returned
        // array does not affect the adapter, though the Device objects themselves are shared.
        Device[] devices = new Device[m_deviceList.size()];
        m_deviceList.copyInto(devices);
        return devices;
    }

    public Vector getRealDeviceList() {
        return m_deviceList;
    }

    public void addDevice(Device device) {
        // Appends without checking for duplicates, then sets the device's adapter back-reference
        // so the device can reach its owner.
        m_deviceList.add(device);
        device.setAdapter(this);
    }

    public boolean removeDevice(Device device) {
        // Vector.remove relies on Device.equals and removes only the first match; it returns false
        // when nothing matched and leaves the device's adapter reference as it was.
        return m_deviceList.remove(device);
    }

    public int getOSInstanceNumber() {
        return m_iOSInstance;
    }

    public int getHandle() {
        return m_iHandle;
    }

    public abstract int getSubSystemDeviceID();

    public abstract int getSubSystemVendorID();

    public int getAdapterNumber() {
        return m_iAdapterNumber;
    }

    public int getPortNumber() {
        return m_iPortNumber;
    }

    public int getBusCount() {
        return m_iBusCount;
    }

    public int getDeviceCount() {
        return m_iDeviceCount;
    }

    public int getConnectedDeviceCount() {
        int iCount = 0;
        // Counts every device whose loop ID is not 255, so an empty list gives 0; for example loop
        // IDs 3, 255 and 7 give a count of 2.
        int iSize = m_deviceList.size();
        for (int i = 0; i < iSize; i++) {
            Device device = (Device) m_deviceList.elementAt(i);
            // loop id 255 marks a device that is not connected
            if (device.getLoopId() != 255) {
                iCount++;
            }
        }

        return iCount;
    }

    public int getInterruptLevel() {
        return m_iInterruptLevel;
    }

    public String getHardwareType() {
        return m_HardwareType;
    }

    public String getSerialNumber() {
        return m_SerialNumber;
    }

    public String getFirmwareVersion() {
        return m_FirmwareVersion;
    }

    public String getBIOSVersion() {
        return m_BIOSVersion;
    }

    public String getDeviceDriverVersion() {
        return m_DeviceDriverVersion;
    }

    public int getID(int iBus) {
        // Any bus index other than 0 or 1 throws ArrayIndexOutOfBoundsException.
        return m_Target[iBus];
    }

    public abstract boolean isFibreAdapter();

    public abstract boolean isSCSIAdapter();

    public abstract int getBusMode(int iBus);

    /**
      * @return true if the beacon control value is 1 (on)
      */
    public boolean isBeaconFlashing() {
        if (m_iBeaconControl == 1) {
            return true;
        }
        return false;
    }
    public boolean isBeaconSupported(){
	// beacon control value 100 means beaconing is unsupported
	if (m_iBeaconControl==100)
	    return false;
	return true;
    }

    public void setBeaconFlashing(int iControl) {
        // The new value is stored before clients are told, so a client that calls back into
        // isBeaconFlashing during update already sees it.
        m_iBeaconControl = iControl;
        // Each registered client is cast to UpdateBeacon and notified in registration order, with
        // one trace line per client; with no clients the value is only stored.
        for (int i = 0; i < clients.size(); i++) {
            ((UpdateBeacon)clients.elementAt(i)).update(iControl);
            Trace.traceAt(900, "****Got new Beacon Control " +
                          m_iBeaconControl + ".****");

        }
    }

    public int getAvailablePathCount() {
        return m_pathCountAvail;
    }

    public void setAvailablePathCount(int i) {
        m_pathCountAvail = i;
    }

    public int getUsedPathCount() {
        return m_pathCountUsed;
    }

    public void setUsedPathCount(int i) {
        m_pathCountUsed = i;
    }

    public static AdapterList convertAdapterList(Vector adapterList) {
        // Each adapter, device and LUN is copied into a new rpc entry and appended to the tail of
        // its parent's linked list, so every list keeps the order of its source Vector or array.
        AdapterList remoteAdapterList = new AdapterList();
        //Local references to pointers in AdapterList struture
        AdapterList tempAdapterList = null;
        AdapterEntry tempAdapterEntry = null;
        Adapter adapter = null;
        AdapterEntry adapterEntry = null;

        //For each adapter in adapterList
        for (int i = 0; i < adapterList.size(); i++) {

            // Every element of the input Vector must be an Adapter, or the cast throws
            // ClassCastException; an empty Vector returns an AdapterList whose value is still
            // null.
            adapter = (Adapter) adapterList.elementAt(i);

            // Create new AdapterEntry and copy data from current adapter object
            adapterEntry = new AdapterEntry();
            adapterEntry.iHANDLE = adapter.getHandle();
            adapterEntry.iAdapterNumber =
                    adapter.getAdapterNumber();
            adapterEntry.iBusCount = adapter.getBusCount();
            adapterEntry.InterruptLevel = adapter.getInterruptLevel();
            adapterEntry.iPortNumber = adapter.getPortNumber();
            // Each string is copied as chars into the fixed entry array starting at index 0; chars
            // past the string's length are left as they are, and a string longer than the array
            // makes System.arraycopy throw IndexOutOfBoundsException.
            System.arraycopy(
                adapter.getBIOSVersion().toCharArray(), 0,
                    adapterEntry.acBIOSVersion, 0,
                    adapter.getBIOSVersion().toCharArray().length);
            System.arraycopy(
                adapter.getFirmwareVersion().toCharArray(), 0,
                    adapterEntry.acFirmwareVersion, 0,
                    adapter.getFirmwareVersion().toCharArray().length);
            System.arraycopy(
                adapter.getDeviceDriverVersion().toCharArray(), 0,
                    adapterEntry.acDeviceDriverVersion, 0,
                    adapter.getDeviceDriverVersion().toCharArray().length);
            System.arraycopy(
                adapter.getHardwareType().toCharArray(), 0,
                    adapterEntry.acHardwareType, 0,
                    adapter.getHardwareType().toCharArray().length);
            System.arraycopy(
                adapter.getSerialNumber().toCharArray(), 0,
                    adapterEntry.acSerialnumber, 0,
                    adapter.getSerialNumber().toCharArray().length);
            // New entries always end with a null next link, which the tail search loops below
            // depend on to stop.
            adapterEntry.next = null;

            // For each Device in the deviceList
            Vector deviceList = adapter.getRealDeviceList();
            DeviceEntry tempDeviceEntry = null;
            DeviceEntry deviceEntry = null;
            Device device = null;

            // Reads the live device list returned by getRealDeviceList, so each Device is read as
            // it stands at the moment of conversion.
            for (int j = 0; j < deviceList.size(); j++) {

                device = (Device) deviceList.elementAt(j);

                deviceEntry = new DeviceEntry();
                deviceEntry.iBus = device.getBus();
                deviceEntry.iTarget = device.getTargetID();
                deviceEntry.iLun = device.getLun();
                // Both multipath fields start from the current raw control value; the block
                // further down overwrites them, choosing the pending value when one exists.
                deviceEntry.cMultipathControl =
                        device.getRawMultiPathControl();
                deviceEntry.cNewMultipathControl =
                        device.getRawMultiPathControl();

                System.arraycopy(
                    device.getProductId().toCharArray(), 0,
                        deviceEntry.acProductId, 0,
                        device.getProductId().toCharArray().length);
                System.arraycopy(
                    device.getProductRevision().toCharArray(), 0,
                        deviceEntry.acProductRevision, 0,
                        device.getProductRevision().toCharArray().length);
                System.arraycopy(
                    device.getVendorId().toCharArray(), 0,
                        deviceEntry.acVendorId, 0,
                        device.getVendorId().toCharArray().length);

                // Node and port names are copied from raw arrays rather than strings, with the
                // same length rule as the string copies.
                System.arraycopy(
                    device.getRawNodeName(), 0,
                        deviceEntry.acNodeName, 0,
                        device.getRawNodeName().length);
                System.arraycopy(
                    device.getRawPortName(), 0,
                        deviceEntry.acPortName, 0,
                        device.getRawPortName().length);
                deviceEntry.cMultipathControl =
                        device.getRawMultiPathControl();

                // 0xFF means no new multipath control value is pending
                if (device.getRawNewMultiPathControl() != '\u00ff') {
                    // A pending value replaces the current one; for example a current value of
                    // 0x01 with a pending 0x02 sends 0x02, while a pending 0xFF sends 0x01 in both
                    // fields.
                    deviceEntry.cNewMultipathControl =
                            device.getRawNewMultiPathControl();
                } else {
                    deviceEntry.cNewMultipathControl =
                            device.getRawMultiPathControl();
                }
                deviceEntry.next = null;

                // For each LUN in LUNList
                Object[] luns = device.getLUNList();
                // Each element of the LUN array is cast to LUN, so the array must hold only LUN
                // objects.
                LUNEntry tempLUNEntry = null;
                LUNEntry lunEntry = null;
                LUN lun = null;

                for (int k = 0; k < luns.length; k++) {
                    lun = (LUN) luns[k];
                    lunEntry = new LUNEntry();
                    lunEntry.iLun = lun.getLun();

                    System.arraycopy(
                        lun.getProductId().toCharArray(), 0,
                            lunEntry.acProductId, 0,
                            lun.getProductId().toCharArray().length);
                    System.arraycopy(
                        lun.getProductRevision().toCharArray(), 0,
                            lunEntry.acProductRevision, 0,
                            lun.getProductRevision().toCharArray().length);
                    System.arraycopy(
                        lun.getVendorId().toCharArray(), 0,
                            lunEntry.acVendorId, 0,
                            lun.getVendorId().toCharArray().length);
                    lunEntry.cMultipathControl = lun.getRawMultiPath();
                    // Same fallback as for devices, tested the other way round: 0xFF means nothing
                    // is pending and the current value is sent as the new value as well.
                    if (lun.getRawNewMultiPath() == '\u00ff') {
                        lunEntry.cNewMultipathControl =
                        lun.getRawMultiPath();
                    } else {
                        lunEntry.cNewMultipathControl =
                        lun.getRawNewMultiPath();
                    }

                    lunEntry.next = null;

                    //Insert the lun at the end of the linked list
                    tempLUNEntry = deviceEntry.LUNList;
                    // The first LUN becomes the list head; later LUNs are reached by walking from
                    // the head to the last entry, so each append costs time proportional to the
                    // entries already there.
                    if (tempLUNEntry == null) {
                        deviceEntry.LUNList = lunEntry;
                    } else {
                        while (tempLUNEntry.next != null) {
                            tempLUNEntry = tempLUNEntry.next;
                        }
                        tempLUNEntry.next = lunEntry;
                    }
                }

                // Insert the device at the end of the linked list
                tempDeviceEntry = adapterEntry.DeviceList;
                // Devices are appended to the adapter entry's list using the same
                // head-or-walk-to-tail rule as LUNs.
                if (tempDeviceEntry == null) {
                    adapterEntry.DeviceList = deviceEntry;
                } else {
                    while (tempDeviceEntry.next != null) {
                        tempDeviceEntry = tempDeviceEntry.next;
                    }
                    tempDeviceEntry.next = deviceEntry;
                }
            }

            // Insert the adapter at the end of the AdapterList

            tempAdapterEntry = remoteAdapterList.value;
            // The first adapter becomes remoteAdapterList.value, and each later one is linked
            // after the current last entry.
            if (tempAdapterEntry == null) {
                remoteAdapterList.value = adapterEntry;

            } else {
                while (tempAdapterEntry.next != null) {
                    tempAdapterEntry = tempAdapterEntry.next;
                }
                tempAdapterEntry.next = adapterEntry;
            }

        }
        // The result holds copies of the values; later changes to the adapters do not reach it,
        // except through arrays a getter may share.
        return remoteAdapterList;
    }

    /**
      * Returns true if the param has all the same external connectivity as
      * this does.
      */
    public abstract boolean basicEquals(Adapter adapterToCompare);

    public boolean newAlarmsExist() {
        return m_HasNewAlarms;
    }

    public void acknowledgeAlarms() {
        // Clears the flag first, then resets status to 2; setStatus does not raise the flag for 2,
        // so the flag stays cleared afterwards.
        m_HasNewAlarms = false;
	setStatus(2);
    }

    /**
      * Return something along the line of 0-qlt2300
      */
    public String getAdapterNameString() {
        // Joins the adapter number and the trimmed hardware type with a hyphen, for example 3 and
        // "abc" give "3-abc".
        return getAdapterNumber() + "-" + getHardwareType();
    }

    /**
      * @return Returns the eventDispatcher.
      */
    public EventDispatcher getDispatcher() {
        return m_eventDispatcher;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Restores the serialized fields before rebuilding the transient client list, which would
        // otherwise be null and break register, deregister and setBeaconFlashing.
        in.defaultReadObject();
        clients = new Vector();
    }

    public void register(UpdateBeacon update) {
        // contains uses equals, so a client equal to one already registered is not added again and
        // is notified once per beacon change.
        if (!clients.contains(update))
            clients.add(update);
    }

    public void deregister(UpdateBeacon update) {
        // Removes the client only if an equal one is registered; deregistering an unknown client
        // does nothing.
        if (clients.contains(update))
            clients.remove(update);
    }
}

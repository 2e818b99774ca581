/*
 * Models one Fibre Channel adapter port on a host and keeps its cached state in step with replies
 * from the host's communication thread. The constructor posts a burst of requests for features, an
 * optional LB list, VPD, NVRAM, option ROM versions and the flash sequence number. Each reply
 * comes back through response(Com), which dispatches on the request code, stores the data in
 * fields and notifies the matching listener vector. getNVRAM, isPersistNew and isBindWWN poll for
 * up to about 60 seconds for flags and data that response fills in. Raw world wide names and port
 * IDs are held as char arrays of byte values and turned into dash-joined uppercase hex strings by
 * the formatting helpers.
 */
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
import com.rennemex.qms.hba.rpc.PRawLBReply;
import com.rennemex.qms.hba.rpc.PRawVPDReply;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.ui.ConfigWizardUtilities;
import com.rennemex.qms.hba.ui.UpdateFeatures;
import com.rennemex.qms.hba.ui.UpdateFibreNVRAM;
import com.rennemex.qms.hba.ui.UpdatedFeatures;
import com.rennemex.qms.hba.ui.UpdatedFlash;
import com.rennemex.qms.hba.ui.UpdatedVPD;
import com.rennemex.ui.tools.Sortable;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.util.StringTokenizer;
import java.util.Vector;

public class FibreAdapter extends Adapter implements ComResponse, UpdateFeatures, Sortable
{
    static final long serialVersionUID = 1148094938962700110L;

    /**
     * Node world wide name as passed to the constructor; each char holds one byte, and getNodeName
     * reads indices 0 through 7, masking each to 0xff.
     */
    char [] m_NodeName = null;
    char [] m_PortName = null;
    /**
     * Port ID of three byte-valued chars, formatted by getPortID and compared in equals.
     */
    char [] m_PortID = null;
    /**
     * Last NVRAM image received with good status; null until a request 14 reply or setNVRAM
     * supplies one, and returned by getNVRAM after its wait.
     */
    FibreNVRAM nvram = null;
    /**
     * Owning host: used to register for feature updates, to reach the communication thread for
     * every posted request, and to test the OS type and CPU family.
     */
    Host m_Host = null;
    /**
     * If an instance is restored by Java deserialization, these transient initializers do not run
     * and the vectors are null, which the null checks in the register and deregister methods allow
     * for; clients is also set to null by finalize.
     */
    transient Vector clients = new Vector();
    transient Vector featureClients = new Vector();
    transient Vector flashClients = new Vector();
    transient Vector vpdClients = new Vector();
    /**
     * Loop state taken from bit 0x8000 of the last status given to translateStatus or
     * translateStatusString; true until the first such call.
     */
    boolean bLoopUp = true;
    /**
     * Set from the constructor's iSbus argument, where only the value 1 counts, and overwritten
     * from the subsystem table when a good NVRAM reply arrives.
     */
    boolean bSBus = false;
    /**
     * Flash sequence number from the last good request 18 reply or from setFlashSequenceNumber.
     */
    int m_iFlashSequenceNumber = 0;
    int m_iLBSequenceNumber = 0;
    /**
     * Table that maps subsystem device and vendor IDs to adapter descriptions; transient, so the
     * NVRAM branch of response fetches it again when it is null.
     */
    private transient AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

    /**
     * Feature values from the request 42 reply: feature 2 sets the first and feature 4 the second;
     * until then the defaults false and true are returned.
     */
    boolean m_bInitialPersistNew = false;
    boolean m_bInitialBindWWN = true;
    /**
     * Set once a good feature reply has been handled, or at construction when no feature request
     * is posted; volatile so the polling loops in isPersistNew and isBindWWN see the write made in
     * response.
     */
    volatile boolean m_bInitialValues = false;
    /**
     * Option ROM version strings, null until a request 47 reply arrives, then either the trimmed
     * version text or the n_a constant.
     */
    String m_OptionROMFirmwareVersionjString = null;
    String m_OptionROMBIOSVersionjString = null;
    String m_OptionROMFCODEVersionjString = null;
    String m_OptionoptionROMEFIVersionjString = null;
    /**
     * Raw VPD bytes from the last request 52 reply, or null when that reply carried no value.
     */
    byte[] m_VPDData = null;

    /**
     * Stores the identity arrays, registers for feature updates, makes sure the host thread runs,
     * then posts the initial requests; their replies are handled later in response, so nvram, the
     * VPD bytes and the option ROM strings may still be unset when the constructor returns. For
     * the hardware types matched at the end, updateHWType calls getNVRAM, which can hold the
     * constructor for up to about 60 seconds.
     */
    public FibreAdapter(Host host, char [] NodeName, char [] PortName, 
        int iHandle, int iAdapterNumber, int iPortNumber, int iInterruptLevel,
        int iBusCount, int iDeviceCount, int SCSIID, String HardwareType, 
        String SerialNumber, String FirmwareVersion, String BIOSVersion, 
        String DeviceDriverVersion, char [] portID, int iSbus, int iBeaconControl, int iBusMode)
    {
        super(iHandle, iAdapterNumber, iPortNumber, iInterruptLevel, iBusCount,
            iDeviceCount, SCSIID, HardwareType, SerialNumber, FirmwareVersion, 
            BIOSVersion, DeviceDriverVersion, iBeaconControl, iBusMode);

            Trace.traceAt(600, "in FibreAdapter");
            m_Host = host;
            m_NodeName = NodeName;
            m_PortName = PortName;
            m_PortID = portID;
            if(m_Host != null)
            {
                m_Host.registerFeatures(this);
            }

            // Only the value 1 marks an SBus adapter; any other value leaves bSBus false.
            if(iSbus == 1)
            {
                bSBus = true;
            }

            // We will start the Host Thread communications if it hasn't
            // been already started.
            Com com;
            // Created here but filled in and posted only after the feature, LB and VPD requests.
            NVRAMRequest request = new NVRAMRequest();

            if(!m_Host.isRunning())
            {
                m_Host.start();
            }

            // Update the Feature for this fibre channel adapter now.
            // Request Feature List
            ComThread comThread = m_Host.getCOM();
            FeatureGetRequest featureFequest = new FeatureGetRequest();
            featureFequest.iAdapter = this.getAdapterNumber();
            com = new Com(this, 42, 3, featureFequest);

            // The feature request is skipped when the OS type contains the Novell_Name constant;
            // the else branch also runs when the host returns no communication thread, and in both
            // cases m_bInitialValues is set so the feature getters return their defaults without
            // waiting.
            if(comThread != null && m_Host.getOSType().indexOf(HBAConstants.getString("Novell_Name")) == -1)
            {
                comThread.postRequest(com);
            }
            else // Novell has no feature support
            {
                m_bInitialValues = true;
            }

            // Get the Adapter LB List for Linux.
            if((Utilities.getProperty(HBAConstants.getString("node_config_lb_enable")).equalsIgnoreCase("true")) &&
                m_Host.getOSType().indexOf("Linux") != -1)
            {
                Integer AdapterLBRequest = new Integer(getAdapterNumber());
                com = new Com(this, 54, 1,
                    AdapterLBRequest);

                if(comThread != null)
                {
                    comThread.postRequest(com);
                }
            }

            // Request VPD
            com = new Com(this, 52, 2, new 
                Integer(getAdapterNumber()));

            // Each post is guarded on its own, so with no communication thread nothing is sent and
            // the fields these replies would fill keep their initial values.
            if(comThread != null)
            {
                comThread.postRequest(com);
            }

            // Request NVRAM
            request.iAdapterNumber = this.getAdapterNumber();
            // Mode 1 matches what updateNVRAM sends, so the first read and later refreshes ask for
            // the NVRAM the same way.
            request.iMode = 1;
            com = new Com(this, 14, 1, request);

            if(comThread != null)
            {
                comThread.postRequest(com);
            }

            // Request ROM Version.
            com = new Com(this, 47, 1, new 
                Integer(getAdapterNumber()));

            if(comThread != null)
            {
                comThread.postRequest(com);
            }

            // Request Flash.
            com = new Com(this, 18, 0, new 
                Integer(getAdapterNumber()));

            if(comThread != null)
            {
                comThread.postRequest(com);
            }

            // Update the hardware type dynamically for all IBM adapters.
            if(getHardwareType().startsWith(HBAConstants.getString("IBM")) ||
                getHardwareType().startsWith(HBAConstants.getString("IBM HS20")) ||
                getHardwareType().startsWith(HBAConstants.getString("FCEC")) ||
                getHardwareType().startsWith(HBAConstants.getString("FCI/O-CARD2Gb/s"))) {
                // updateHWType waits in getNVRAM and returns null when there is no NVRAM or no
                // subsystem entry; the hardware type is replaced only on a non-null result.
                String newHWString = null;

                // Change the hardware type to reflect the
                // IBM type of adapter that this is!
                if((newHWString = updateHWType()) != null) {
                    setHardwareType(newHWString);
                }
            }

            Trace.traceAt(600, "out FibreAdapter created");
    }

    /**
     * For iType 1 returns 1 when the ConfigWizardUtilities property adapter.<port
     * name>.<serial>.<adapter number>.configured has a value other than false, or when any real
     * device is bound; otherwise, and for every other iType, returns -1.
     */
    public int Value(int iType)
    {
        if(iType == 1)
        {
            String searchString = null;
            String valueString = null;
            boolean bBoundFound = false;
            Device checkDevice = null;
            Vector devices = getRealDeviceList();

            // Stops at the first bound device; an empty device list leaves bBoundFound false.
            for(int j=0; j < devices.size(); j++)
            {
                checkDevice = (Device) devices.elementAt(j);
                if(checkDevice.isBound())
                {
                    bBoundFound = true;
                    break;
                }
            }
            searchString = "adapter." + getPortName() + "." + 
                getSerialNumber() + "." + getAdapterNumber() + "." + "configured";

            valueString = ConfigWizardUtilities.getProperty(searchString);

            // On Novell only the configured property decides the bind status.
            if(m_Host != null && m_Host.getOSType().indexOf(HBAConstants.getString("Novell_Name")) != -1) 
            {
                bBoundFound = false;
            }            

            System.out.println("***Got the value from config.properties:  " +
                valueString + "  for the search string:  " +
                searchString + ".");

            System.out.println("***Got the value of Bound Found:  " +
                bBoundFound + ".");

            // && binds tighter than ||, so this reads (value present and not false) or bound.
            // Example: value yes gives 1; value FALSE with no bound device gives -1; no value but
            // a bound device on a host whose OS type lacks the Novell_Name constant gives 1.
            if(valueString != null && !valueString.equalsIgnoreCase("false") || 
                bBoundFound)
            {
                return 1;
            }
            else
            {
                return -1;
            }
        }
        else
        {
            return -1;
        }
    }

    /**
     * Builds a new hardware type from the ISP string of the subsystem entry found with the NVRAM's
     * subsystem IDs, dropping its first three characters. Types starting with the first three
     * constants become the FCEC constant plus that suffix; the FCI/O-CARD2Gb/s type keeps its own
     * name in front. Example: an ISP string xyz2312 gives the suffix 2312 and the result
     * <FCEC>-2312.
     */
    private String updateHWType() {
        String newHWString = null;
        String ispString = null;

        // Use the subystem device ID and subsystem vendor
        // ID to get the ISP Number
        // Build up the Hardware Type String

        if(getNVRAM() == null) {
            Trace.warn("Could not get the NVRAM for specified IBM adapter.");
        } else {
            AdapterSubSystemID adapterSubSystemID = 
                m_AdapterSubSystemIDs.findAdapterSubSystemID(getSubSystemDeviceID(), 
                getSubSystemVendorID());

            if(adapterSubSystemID != null) {
                ispString = adapterSubSystemID.getISP();
                if(getHardwareType().startsWith(HBAConstants.getString("IBM")) || 
                    getHardwareType().startsWith(HBAConstants.getString("IBM HS20")) ||
                    getHardwareType().startsWith(HBAConstants.getString("FCEC"))) {
                    newHWString = HBAConstants.getString("FCEC")  + "-" + 
                        ispString.substring(3, ispString.length());
                } else {
                    newHWString = getHardwareType() + "-" + 
                        ispString.substring(3, ispString.length());
                }
            } else {
                Trace.warn("Could not find AdapterSubSystemID for IBM adapter identification.");
            }
        }
        return newHWString;
    }

    /**
     * Returns the inherited m_iBusCount, set from the constructor's iBusCount, as the connection
     * mode.
     */
    public int getTrueConnectionMode()
    {
        return m_iBusCount;
    }

    /**
     * Returns the inherited m_iBusMode, set from the constructor's iBusMode, as the port speed.
     */
    public int getTruePortSpeed()
    {
        return m_iBusMode;
    }

    public boolean isSBus()
    {
        return bSBus;
    }

    /**
     * Identity check on world wide names only: true when both node and port names match ignoring
     * case; a non-fibre adapter gives false.
     */
    public boolean basicEquals(Adapter adapter)
    {
        FibreAdapter fibreAdapter = null;
        if(adapter.isFibreAdapter())
        {
            fibreAdapter = (FibreAdapter)adapter;
            if(this.getNodeName().equalsIgnoreCase(fibreAdapter.getNodeName()) && 
                this.getPortName().equalsIgnoreCase(fibreAdapter.getPortName()))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * Stricter than basicEquals: also needs equal serial number, driver, BIOS and firmware
     * versions and port ID, all ignoring case, so the same port seen with new firmware compares
     * unequal.
     */
    public boolean equals(Object newObj)
    {
        FibreAdapter fibreAdapter = null;
        if(((Adapter) newObj).isFibreAdapter())
        {
            fibreAdapter = (FibreAdapter) newObj;
            if(this.getNodeName().equalsIgnoreCase(fibreAdapter.getNodeName()) && 
                this.getPortName().equalsIgnoreCase(fibreAdapter.getPortName()) && 
                this.getSerialNumber().equalsIgnoreCase(fibreAdapter.getSerialNumber()) && 
                this.getDeviceDriverVersion().equalsIgnoreCase(fibreAdapter.getDeviceDriverVersion()) && 
                this.getBIOSVersion().equalsIgnoreCase(fibreAdapter.getBIOSVersion()) && 
                this.getFirmwareVersion().equalsIgnoreCase(fibreAdapter.getFirmwareVersion()) && 
                this.getPortID().equalsIgnoreCase(fibreAdapter.getPortID()))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            Trace.warn("Not a fibre adapter");
            return false;
        }
    }

    /**
     * The subsystem IDs come from reserved fields of the NVRAM image and change only when response
     * or setNVRAM copies them in.
     */
    public int getSubSystemDeviceID() {
        return m_iSubSystemDeviceID;
    }

    public int getSubSystemVendorID() {
        return m_iSubSystemVendorID;
    }

    /**
     * Deregisters from the host's feature notifications and drops references; with clients null,
     * later NVRAM register and deregister calls do nothing.
     */
    protected void finalize() throws Throwable
    {
        Trace.traceAt(600, "in FibreAdapter.finalize()");
        if(m_Host != null)
        {
            m_Host.deregisterFeatures(this);
        }
        m_NodeName = null;
        m_PortName = null;
        m_PortID = null;
        nvram = null;
        m_Host = null;
        clients = null;
        super.finalize();
        Trace.traceAt(600, "out FibreAdapter.finalize()");
    }

    /**
     * Adds an NVRAM listener once, ignoring a duplicate found by equals; listeners are called from
     * the request 14 branch of response.
     */
    public void register(UpdateFibreNVRAM update)
    {
        if(clients != null && !clients.contains(update))
        {
            clients.add(update);
        }
    }

    /**
     * Removes the listener if present; an unknown listener or a null vector is ignored.
     */
    public void deregister(UpdateFibreNVRAM update)
    {
        if(clients != null && clients.contains(update))
        {
            clients.remove(update);
        }
    }

    /**
     * Feature listeners are added once and called by fireUpdatedFeatures after each good feature
     * reply.
     */
    public void registerForFeatureUpdates(UpdatedFeatures update)
    {
        if(featureClients != null && !featureClients.contains(update))
        {
            featureClients.add(update);
        }
    }

    public void deregisterForFeatureUpdates(UpdatedFeatures update)
    {
        if(featureClients != null && featureClients.contains(update))
        {
            featureClients.remove(update);
        }
    }

    /**
     * Iterates over a snapshot array so a listener may deregister itself during its callback
     * without disturbing the loop.
     */
    public void fireUpdatedFeatures()
    {
        // Send the notification to all of the clients.
        Object []listeners = featureClients.toArray();
        for(int i=0; i<listeners.length; i++)
        {
            ((UpdatedFeatures) listeners[i]).updatedFeature(m_Host, this);
        }
    }

    /**
     * Flash listeners are added once and called by fireUpdatedFlash.
     */
    public void registerForFlashUpdates(UpdatedFlash update)
    {
        if(flashClients != null && !flashClients.contains(update))
        {
            flashClients.add(update);
        }
    }

    public void deregisterForFlashUpdates(UpdatedFlash update)
    {
        if(flashClients != null && flashClients.contains(update))
        {
            flashClients.remove(update);
        }
    }

    /**
     * Posts a VPD re-read as request 52 and then notifies flash listeners at once, before that VPD
     * reply arrives; VPD listeners are told separately when it does.
     */
    public void fireUpdatedFlash()
    {
        Com com;
        com = new Com(this, 52, 2, new 
            Integer(getAdapterNumber()));
        m_Host.getCOM().postRequest(com);

        // Send the notification to all of the clients.
        Object []listeners = flashClients.toArray();
        for(int i=0; i<listeners.length; i++)
        {
            ((UpdatedFlash) listeners[i]).updatedFlash(m_Host, this);
        }
    }

    /**
     * VPD listeners are added once and notified by fireUpdatedVPD, which response calls after
     * every request 52 reply.
     */
    public void registerForVPDUpdates(UpdatedVPD update)
    {
        if(flashClients != null && !vpdClients.contains(update))
        {
            vpdClients.add(update);
        }
    }

    public void deregisterForVPDUpdates(UpdatedVPD update)
    {
        if(vpdClients != null && vpdClients.contains(update))
        {
            vpdClients.remove(update);
        }
    }

    /**
     * Uses a snapshot array like fireUpdatedFeatures; it runs for every VPD reply, including one
     * with no data.
     */
    public void fireUpdatedVPD()
    {
        // Send the notification to all of the clients.
        Object []listeners = vpdClients.toArray();
        for(int i=0; i<listeners.length; i++)
        {
            ((UpdatedVPD) listeners[i]).updatedVPD(m_Host, this);
        }
    }

    /**
     * Asks for the flash sequence number with a third argument of 1, where the constructor passes
     * 0, then re-reads VPD; both replies arrive later through response.
     */
    public void updateFlash()
    {
        Com com;

        com = new Com(this, 18, 1, new 
            Integer(getAdapterNumber()));
        m_Host.getCOM().postRequest(com);

        com = new Com(this, 52, 2, new 
            Integer(getAdapterNumber()));
        m_Host.getCOM().postRequest(com);
    }


    /**
     * Posts the same NVRAM request as the constructor; its good-status reply replaces nvram and
     * the subsystem IDs and notifies the UpdateFibreNVRAM listeners.
     */
    public void updateNVRAM()
    {
        NVRAMRequest request = new NVRAMRequest();
        Com com;

        request.iAdapterNumber = this.getAdapterNumber();
        request.iMode = 1;
        com = new Com(this, 14, 1, request);
        m_Host.getCOM().postRequest(com);
    }

    /**
     * Polls isReady every 250 ms for at most 240 counted tries, about 60 seconds, then returns
     * nvram whether or not the adapter came ready, so the result can be null.
     */
    public FibreNVRAM getNVRAM()
    {
        int iRetry = 0;

        while((!isReady()) && (iRetry < 240))
        {
            try
            {
                Trace.warn("Adapter:  " + getAdapterNameString() + " Sleeping " +
                    "for:  " + 250 + ".");
                Thread.sleep(250);
                iRetry++;
            }
            catch(Exception ex)
            {
                // An interrupted sleep is logged and the loop carries on without counting that
                // try, so repeated interrupts lengthen the wait.
                Trace.warn("Interrupted Sleep.  Exception:  " + 
                    ex.toString() + ".");
            }
            Trace.traceAt(900, "Waiting for adapter to come ready.");
        }

        // A timeout is only logged; the caller still gets whatever nvram holds.
        if(!isReady())
        {
            Trace.warn("The Adapter:  " + getAdapterNameString() + ". never " +
                "came ready!");
        }

        return nvram;
    }

    public int getFlashSequenceNumber()
    {
        return m_iFlashSequenceNumber;
    }

    /**
     * Returns the stored array itself, so callers share it with this adapter.
     */
    public byte[] getVPDData()
    {
        return m_VPDData;
    }

    /**
     * Changes the cached value only; nothing is sent to the adapter.
     */
    public void setFlashSequenceNumber(int iFlashSequenceNumber)
    {
        m_iFlashSequenceNumber = iFlashSequenceNumber;
    }

    public int getLBSequenceNumber()
    {
        return m_iLBSequenceNumber;
    }

    /**
     * Changes the cached LB sequence number only; nothing is sent to the adapter.
     */
    public void setLBSequenceNumber(int iLBSequenceNumber)
    {
        m_iLBSequenceNumber = iLBSequenceNumber;
    }

    /**
     * Copies the subsystem IDs from the same reserved fields as the request 14 reply, but notifies
     * no listener and leaves bSBus and m_bInit as they are; a null argument throws
     * NullPointerException at the field access.
     */
    public void setNVRAM(FibreNVRAM newNVRAM)
    {
        nvram = newNVRAM;
        m_iSubSystemDeviceID = nvram.risc.iReserved;
        m_iSubSystemVendorID = nvram.host.iReserved;
    }

    /**
     * Formats an eight-entry array as eight two-digit hex groups joined by the Dash constant and
     * uppercased. A single-digit group gets the Zero constant in front; for example 0x0a gives a,
     * which becomes the Zero constant followed by a before uppercasing. An array shorter than
     * eight throws ArrayIndexOutOfBoundsException.
     */
    public static String getWWNString(char [] packedWWN)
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

        // The 0xff mask keeps only the low byte, so a char above 0xff contributes just its low
        // eight bits.
        index0 = Integer.toHexString(((int)packedWWN[0] & 0xff));
        index1 = Integer.toHexString(((int)packedWWN[1] & 0xff));
        index2 = Integer.toHexString(((int)packedWWN[2] & 0xff));
        index3 = Integer.toHexString(((int)packedWWN[3] & 0xff));
        index4 = Integer.toHexString(((int)packedWWN[4] & 0xff));
        index5 = Integer.toHexString(((int)packedWWN[5] & 0xff));
        index6 = Integer.toHexString(((int)packedWWN[6] & 0xff));
        index7 = Integer.toHexString(((int)packedWWN[7] & 0xff));

        if(index0.length() == 1)
        {
            index0 = HBAConstants.getString("Zero") + index0;
        }
        if(index1.length() == 1)
        {
            index1 = HBAConstants.getString("Zero") + index1;
        }
        if(index2.length() == 1)
        {
            index2 = HBAConstants.getString("Zero") + index2;
        }
        if(index3.length() == 1)
        {
            index3 = HBAConstants.getString("Zero") + index3;
        }
        if(index4.length() == 1)
        {
            index4 = HBAConstants.getString("Zero") + index4;
        }
        if(index5.length() == 1)
        {
            index5 = HBAConstants.getString("Zero") + index5;
        }
        if(index6.length() == 1)
        {
            index6 = HBAConstants.getString("Zero") + index6;
        }
        if(index7.length() == 1)
        {
            index7 = HBAConstants.getString("Zero") + index7;
        }

        formattedString = index0 + HBAConstants.getString("Dash") + index1 + 
            HBAConstants.getString("Dash") + index2 + HBAConstants.getString("Dash") + 
            index3 + HBAConstants.getString("Dash") + index4 + 
            HBAConstants.getString("Dash") + index5 + HBAConstants.getString("Dash") + 
            index6 + HBAConstants.getString("Dash") + index7;

        // Uppercasing runs after joining, so letters in the Zero and Dash constants are uppercased
        // too.
        formattedString = formattedString.toUpperCase();
        return formattedString;
    }

    /**
     * Formats the three-entry port ID the same way as getWWNString, giving three dash-joined
     * uppercase hex groups.
     */
    public String getPortID()
    {
        String formattedString = null;
        String index0 = null;
        String index1 = null;
        String index2 = null;

        index0 = Integer.toHexString(((int)m_PortID[0] & 0xff));
        index1 = Integer.toHexString(((int)m_PortID[1] & 0xff));
        index2 = Integer.toHexString(((int)m_PortID[2] & 0xff));

        if(index0.length() == 1)
        {
            index0 = HBAConstants.getString("Zero") + index0;
        }
        if(index1.length() == 1)
        {
            index1 = HBAConstants.getString("Zero") + index1;
        }
        if(index2.length() == 1)
        {
            index2 = HBAConstants.getString("Zero") + index2;
        }

        formattedString = index0 + HBAConstants.getString("Dash") + index1 + 
            HBAConstants.getString("Dash") + index2;

        formattedString = formattedString.toUpperCase();
        return formattedString;
    }

    /**
     * Reverse of getWWNString: splits on the Dash constant and parses the first eight tokens as
     * hex, each stored as a char. Fewer than eight tokens throws NoSuchElementException, a non-hex
     * token throws NumberFormatException, and extra tokens are ignored.
     */
    public static char[] getPackedWWN(String WWNString)
    {
        char [] packedWWN = new char[8];
        String delims = HBAConstants.getString("Dash");
        StringTokenizer tokenizer = new StringTokenizer(WWNString, delims);
        String digit = null;

        for(int i=0; i<8; i++)
        {
            digit = tokenizer.nextToken(delims);
            packedWWN[i] = (char)Integer.parseInt(digit, 16);
        }
        return packedWWN;
    }

    /**
     * Applies the getWWNString formatting to m_NodeName; basicEquals and equals compare its
     * result.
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

        index0 = Integer.toHexString(((int)m_NodeName[0] & 0xff));
        index1 = Integer.toHexString(((int)m_NodeName[1] & 0xff));
        index2 = Integer.toHexString(((int)m_NodeName[2] & 0xff));
        index3 = Integer.toHexString(((int)m_NodeName[3] & 0xff));
        index4 = Integer.toHexString(((int)m_NodeName[4] & 0xff));
        index5 = Integer.toHexString(((int)m_NodeName[5] & 0xff));
        index6 = Integer.toHexString(((int)m_NodeName[6] & 0xff));
        index7 = Integer.toHexString(((int)m_NodeName[7] & 0xff));

        if(index0.length() == 1)
        {
            index0 = HBAConstants.getString("Zero") + index0;
        }
        if(index1.length() == 1)
        {
            index1 = HBAConstants.getString("Zero") + index1;
        }
        if(index2.length() == 1)
        {
            index2 = HBAConstants.getString("Zero") + index2;
        }
        if(index3.length() == 1)
        {
            index3 = HBAConstants.getString("Zero") + index3;
        }
        if(index4.length() == 1)
        {
            index4 = HBAConstants.getString("Zero") + index4;
        }
        if(index5.length() == 1)
        {
            index5 = HBAConstants.getString("Zero") + index5;
        }
        if(index6.length() == 1)
        {
            index6 = HBAConstants.getString("Zero") + index6;
        }
        if(index7.length() == 1)
        {
            index7 = HBAConstants.getString("Zero") + index7;
        }

        formattedString = index0 + HBAConstants.getString("Dash") + index1 + 
            HBAConstants.getString("Dash") + index2 + HBAConstants.getString("Dash") + 
            index3 + HBAConstants.getString("Dash") + index4 + 
            HBAConstants.getString("Dash") + index5 + HBAConstants.getString("Dash") + 
            index6 + HBAConstants.getString("Dash") + index7;

        formattedString = formattedString.toUpperCase();
        return formattedString;
    }

    /**
     * Applies the same formatting to m_PortName; the result is also part of the property key built
     * in Value.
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

        index0 = Integer.toHexString(((int)m_PortName[0] & 0xff));
        index1 = Integer.toHexString(((int)m_PortName[1] & 0xff));
        index2 = Integer.toHexString(((int)m_PortName[2] & 0xff));
        index3 = Integer.toHexString(((int)m_PortName[3] & 0xff));
        index4 = Integer.toHexString(((int)m_PortName[4] & 0xff));
        index5 = Integer.toHexString(((int)m_PortName[5] & 0xff));
        index6 = Integer.toHexString(((int)m_PortName[6] & 0xff));
        index7 = Integer.toHexString(((int)m_PortName[7] & 0xff));

        if(index0.length() == 1)
        {
            index0 = HBAConstants.getString("Zero") + index0;
        }
        if(index1.length() == 1)
        {
            index1 = HBAConstants.getString("Zero") + index1;
        }
        if(index2.length() == 1)
        {
            index2 = HBAConstants.getString("Zero") + index2;
        }
        if(index3.length() == 1)
        {
            index3 = HBAConstants.getString("Zero") + index3;
        }
        if(index4.length() == 1)
        {
            index4 = HBAConstants.getString("Zero") + index4;
        }
        if(index5.length() == 1)
        {
            index5 = HBAConstants.getString("Zero") + index5;
        }
        if(index6.length() == 1)
        {
            index6 = HBAConstants.getString("Zero") + index6;
        }
        if(index7.length() == 1)
        {
            index7 = HBAConstants.getString("Zero") + index7;
        }

        formattedString = index0 + HBAConstants.getString("Dash") + index1 + 
            HBAConstants.getString("Dash") + index2 + HBAConstants.getString("Dash") + 
            index3 + HBAConstants.getString("Dash") + index4 + 
            HBAConstants.getString("Dash") + index5 + HBAConstants.getString("Dash") + 
            index6 + HBAConstants.getString("Dash") + index7;

        formattedString = formattedString.toUpperCase();
        return formattedString;
    }

    /**
     * Returns the internal array itself, not a copy.
     */
    public char [] getRawPortName()
    {
        return m_PortName;
    }

    public boolean isLoopUp()
    {
        return bLoopUp;
    }

    /**
     * Maps a status bit mask to a code from 0 to 3 and records bit 0x8000 in bLoopUp. Checks run
     * in fixed order and each later matching bit overwrites the code, so bits 2 and 0x4000 win
     * over all others. Example: 0x8001 gets 2 from 0x8000, then 1 from bit 1, returning 1; 0x8003
     * ends at 0 because bit 2 is checked after bit 1. A nonzero mask with no tested bit, such as
     * 0x20, returns 3 with a warning.
     */
    public int translateStatus(int iStatus)
    {
        // 3 stays when no known status bit is set.
        int iNewStatus = 3;

        // Bit 0x8000 tells whether the loop is up.
        if((iStatus & 0x8000) > 0)
        {
            bLoopUp = true;
        }
        else
        {
            bLoopUp = false;
        }

        // An all-zero status gives the same code as the 0x8000 bit alone.
        if(iStatus == 0)
        {
            iNewStatus = 2;
        }
        else
        {
            // Later bits override earlier ones.
            if((iStatus & 0x8000) > 0)
            {
                iNewStatus = 2;
            }
            if((iStatus & 0x1000) > 0)
            {
                iNewStatus = 2;
            }
            if((iStatus & 0x2000) > 0)
            {
                iNewStatus = 1;
            }
            if((iStatus & 0x10) > 0)
            {
                iNewStatus = 1;
            }
            if((iStatus & 8) > 0)
            {
                iNewStatus = 2;
            }
            if((iStatus & 4) > 0)
            {
                iNewStatus = 1;
            }
            if((iStatus & 1) > 0)
            {
                iNewStatus = 1;
            }
            if((iStatus & 2) > 0)
            {
                iNewStatus = 0;
            }
            if((iStatus & 0x4000) > 0)
            {
                iNewStatus = 0;
            }

            if(iNewStatus == 3)
            {
                Trace.warn("Unknown Adapter Status:  0x" +
                    Integer.toHexString(iStatus) + "!");
            }
        }

        return iNewStatus;
    }

    /**
     * Builds text for the same bit mask and also updates bLoopUp. Unlike translateStatus, every
     * set bit contributes: the first match gives the base text and later matches append their
     * Space_ variant. Example: 0x8004 gives the Good_Status text followed by the
     * Space_Fibre_Adapter_Status_Lip_Detected text.
     */
    public String translateStatusString(int iStatus)
    {
        String statusString = null;	

        Trace.warn("Got Status:  " + iStatus + ".");

        // Bit 0x8000 tells whether the loop is up.
        if((iStatus & 0x8000) > 0)
        {
            bLoopUp = true;
        }
        else
        {
            bLoopUp = false;
        }

        if(iStatus == 0)
        {
            statusString = HBAConstants.getString("Good_Status");
        }
        else
        {
            if((iStatus & 0x8000) > 0)
            {
                statusString = HBAConstants.getString("Good_Status");
            }
            if((iStatus & 0x1000) > 0)
            {
                statusString = HBAConstants.getString("Good_Status");
            }
            // Bit 0x4000 is tested before 0x2000 here, unlike translateStatus, so message order
            // follows this sequence rather than bit value.
            if((iStatus & 0x4000) > 0)
            {
                if(statusString == null)
                {
                    statusString = HBAConstants.getString("Adapter_Disabled");
                }
                else
                {
                    statusString = statusString + 
                        HBAConstants.getString("Space_Adapter_Disabled");
                }
            }
            if((iStatus & 0x2000) > 0)
            {
                if(statusString == null)
                {
                    statusString = HBAConstants.getString("Fibre_Adapter_Status_Alt_WWN_Active");
                }
                else
                {
                    statusString = statusString +
                        HBAConstants.getString("Space_Fibre_Adapter_Status_Alt_WWN_Active");
                }
            }
            if((iStatus & 0x10) > 0)
            {
                if(statusString == null)
                {
                    statusString = HBAConstants.getString("Fibre_Adapter_Status_Port_Update");
                }
                else
                {
                    statusString = statusString +
                        HBAConstants.getString("Space_Fibre_Adapter_Status_Port_Update");
                }
            }
            if((iStatus & 8) > 0)
            {
                if(statusString == null)
                {
                    statusString = HBAConstants.getString("Fibre_Adapter_Status_Loop_Up");
                }
                else
                {
                    statusString = statusString +
                        HBAConstants.getString("Space_Fibre_Adapter_Status_Loop_Up");
                }
            }
            if((iStatus & 4) > 0)
            {
                if(statusString == null)
                {
                    statusString = HBAConstants.getString("Fibre_Adapter_Status_Lip_Detected");
                }
                else
                {
                    statusString = statusString + 
                        HBAConstants.getString("Space_Fibre_Adapter_Status_Lip_Detected");
                }
            }
            if((iStatus & 2) > 0)
            {
                if(statusString == null)
                {
                    statusString = HBAConstants.getString("Fibre_Adapter_Status_System_Error");
                }
                else
                {
                    statusString = statusString +
                        HBAConstants.getString("Space_Fibre_Adapter_Status_System_Error");
                }
            }
            if((iStatus & 1) > 0)
            {
                if(statusString == null)
                {
                    statusString = HBAConstants.getString("Fibre_Adapter_Status_Loop_Down");
                }
                else
                {
                    statusString = statusString + 
                        HBAConstants.getString("Space_Fibre_Adapter_Status_Loop_Down");
                }
            }

            // Reached only by a nonzero mask with none of the tested bits set.
            if(statusString == null)
            {
                statusString = HBAConstants.getString("Fibre_Adapter_Status_Unknown");
                Trace.warn("Unknown Adapter Status:  0x" +
                    Integer.toHexString(iStatus) + "!");               
            }
        }
        return statusString;
    }

    public boolean isFibreAdapter()
    {
        return true;
    }

    /**
     * True only when both getDeviceCount() and m_iDeviceCount are positive and the first device
     * from getDeviceList is not a local port; a null or empty list gives false.
     */
    public boolean isOnFabric()
    {
        boolean bOnFabric = false;
        Device [] devices = null;

        if((getDeviceCount() > 0) && (m_iDeviceCount > 0))
        {
            devices = getDeviceList();

            if(devices != null && devices.length > 0)
            {
                if(devices[0].isLocalPort() == false)
                {
                    bOnFabric = true;
                }
            }
        }
        return bOnFabric;
    }

    public boolean isSCSIAdapter()
    {
        return false;
    }

    /**
     * The argument is ignored; a fibre adapter logs a warning and returns -1.
     */
    public int getBusMode(int iBusMode)
    {
        Trace.warn("Invalid call for Fibre Channel Adapter!");
        return -1;
    }

    /**
     * Waits up to 240 polls of 250 ms, about 60 seconds, for the feature reply, then returns the
     * current value, which is the default false on timeout. An interrupt restores the thread's
     * interrupt flag and ends the wait at once.
     */
    public boolean isPersistNew()
    {
        int iRetry = 0;

        while((!m_bInitialValues) && (iRetry < 240))
        {
            try
            {
                Trace.warn("Sleeping for:  250 Features.");
                Thread.sleep(250);
                iRetry++;
            }
            catch(InterruptedException ex)
            {
                Thread.currentThread().interrupt();
                break;
            }
            catch(Exception ex)
            {
                Trace.warn("Interrupted Sleep.  Exception:  " + 
                    ex.toString() + ".");
            }
            Trace.traceAt(900, "Waiting for adapter to come ready.");
        }

        return m_bInitialPersistNew;
    }

    /**
     * Same wait as isPersistNew; on timeout the default true is returned.
     */
    public boolean isBindWWN()
    {
        int iRetry = 0;

        while((!m_bInitialValues) && (iRetry < 240))
        {
            try
            {
                Trace.warn("Sleeping for:  250 Features.");
                Thread.sleep(250);
                iRetry++;
            }
            catch(InterruptedException ex)
            {
                Thread.currentThread().interrupt();
                break;
            }
            catch(Exception ex)
            {
                Trace.warn("Interrupted Sleep.  Exception:  " + 
                    ex.toString() + ".");
            }
            Trace.traceAt(900, "Waiting for adapter to come ready.");
        }

        return m_bInitialBindWWN;
    }

    /**
     * Changes the cached value only; nothing is sent to the adapter and no listener is notified.
     */
    public void setPersistNew(boolean bPersistNew)
    {
        m_bInitialPersistNew = bPersistNew;
    }

    /**
     * Ignores iAdapter and asks for this adapter's own features; the good-status reply updates
     * both cached feature values and fires the feature listeners.
     */
    public void updateFeature(int iAdapter)
    {
        FeatureGetRequest request = new FeatureGetRequest();
        request.iAdapter = this.getAdapterNumber();

        Com com;

        com = new Com(this, 42, 2, request);
        m_Host.getCOM().postRequest(com);
        // Will fire the update feature event.
    }

    /**
     * Changes the cached value only, like setPersistNew.
     */
    public void setBindWWN(boolean bBindWWNNew)
    {
        m_bInitialBindWWN = bBindWWNNew;
    }

    /**
     * The option ROM getters return null until the request 47 reply has been handled.
     */
    public String getOptionBIOSVersion()
    {
        return m_OptionROMBIOSVersionjString;
    }

    public String getOptionFCodeVersion()
    {
        return m_OptionROMFCODEVersionjString;
    }

    public String getOptionEFIVersion()
    {
        return m_OptionoptionROMEFIVersionjString;
    }

    public String getOptionFWVersion()
    {
        return m_OptionROMFirmwareVersionjString;
    }

    /**
     * Compares the two-character keyword with SN, ignoring case.
     */
    private boolean isSerialNumber(String code)
    {
        boolean isSerialNumber = false;
        if(code.equalsIgnoreCase("SN"))
        {
            System.out.println("Found the Serial Number");
            isSerialNumber = true;
        }
        return isSerialNumber;
    }

    /**
     * Reads the two bytes at opcodeoffset as the keyword and, if it is SN, returns len_value bytes
     * from offset decoded with the platform default charset; otherwise null. Offsets and length
     * must lie inside vpd or the String constructor throws IndexOutOfBoundsException.
     */
    private String FindSerialNumberField(byte[] vpd, int opcodeoffset, 
        int offset, int len_value)
    {
        String serialNumber = null;
        String rwvalue = new String(vpd, opcodeoffset, 2);

        if(isSerialNumber(rwvalue))
        {
            serialNumber = new String(vpd, offset, len_value);
        }
        return serialNumber;
    }

    /**
     * Walks the VPD bytes entry by entry, advancing 3 plus the entry's data length, and returns
     * the data of the first SN keyword, or null. Tags 0x78, 0x90 and 0x91 advance 3 bytes; tag
     * 0x82 takes a 16-bit length, low byte first; any other byte starts a keyword entry. Example:
     * bytes 0x82, 0x05, 0x00 give length 5 and the next entry at i + 8.
     */
    private String ParseVpdSerialNumber(byte[] vpd)
    {
        String serialNumber = null;
        int value = 0;
        int len_value = 0;

        // A header needs three bytes, so fewer than three remaining bytes end the walk; an array
        // shorter than three returns null at once.
        for(int i = 0; (i + 2) < vpd.length; i += (3 + len_value)) 
        {
            value = vpd[i] & 0xff;
            len_value = 0 ;

            if(value == 0x78)
            {
                len_value = 0;
            }
            else if((value == 0x90) || (value == 0x91))
            {
                len_value = 0;
            }
            else if(value == 0x82)
            {
                len_value = (vpd[i + 1] & 0xff) + (vpd[i + 2] & 0xff) * 256;
            }
            else
            {
                // Keyword entry: two-character keyword, length, data.
                len_value = vpd[i + 2] & 0xff;
                serialNumber = FindSerialNumberField(vpd, i, i+3, len_value);
            }
            if(serialNumber != null)
            {
                break;
            }
        }	
        return serialNumber;
    }

    /**
     * Callback for each posted request: a reply is handled only when its error code is 0 and it
     * has an output object, and then dispatched by request code. Otherwise each failing condition
     * is logged and no field changes, so flags such as m_bInitialValues stay unset.
     */
    public void response(Com com)
    {
        if(com.getErrorCode() == 0 && com.getOutputObject() != null)
        {
            switch(com.getRequest())
            {
            case 14:
                PFibreNVRAM pNVRAM = (PFibreNVRAM)com.getOutputObject();

                // A missing value leaves m_bInit unchanged, while a bad status below still sets
                // it.
                if(pNVRAM.value != null)
                {
                    if(ComUtil.isGoodStatus(pNVRAM.value.status))
                    {
                        nvram = pNVRAM.value;
                        // Get the subsystem device ID and vendor ID.
                        m_iSubSystemDeviceID = nvram.risc.iReserved;
                        m_iSubSystemVendorID = nvram.host.iReserved;

                        Trace.warn("Got the Sub System Device ID:  " + 
                            m_iSubSystemDeviceID + ".");
                        Trace.warn("Got the Sub System Vendor ID:  " + 
                            m_iSubSystemVendorID + ".");

                        // Each listener is called in its own try so one that throws does not stop
                        // the rest; the loop rechecks clients for null on each pass.
                        for(int i=0; clients != null && i<clients.size(); i++)
                        {
                            try
                            {
                                ((UpdateFibreNVRAM) clients.elementAt(i)).update
                                    (nvram);
                                Trace.traceAt(900, "****Got NVRAM Data from " +
                                    "adapter.****");
                            }
                            catch(Exception ex)
                            {
                                Trace.warn("Skipping client at index:  " + 
                                    i + ", Exception:  " + ex.toString());
                            }
                        }

                        // Populate the SBus based on the system defined
                        // subtype...
                        if(m_AdapterSubSystemIDs == null)
                        {
                            m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
                        }
                        AdapterSubSystemID adapterSubSystemID = 
                            m_AdapterSubSystemIDs.findAdapterSubSystemID(getSubSystemDeviceID(), 
                            getSubSystemVendorID());
                        if(adapterSubSystemID != null)
                        {
                            // The table's SBus flag replaces the value set from iSbus; with no
                            // matching entry the earlier value stays.
                            bSBus = adapterSubSystemID.isSBUSHBA();
                        }

                        m_bInit = true;
                    }
                    else
                    {
                        // m_bInit is set on a bad status as well, while nvram keeps its previous
                        // value, possibly null.
                        m_bInit = true;
                        Trace.warn("Com request " + com.getRequest() + 
                            " Failed.");
                    }
                }
                else
                {
                    Trace.warn("Com request " + com.getRequest() + 
                        " Failed with no data returned.");
                }
                break;
            case 18:
                PFlashSequence sequence = (PFlashSequence) com.getOutputObject();
                if(sequence.value != null)
                {
                    // Only a good status replaces the stored number; otherwise the old value
                    // stays.
                    if(ComUtil.isGoodStatus(sequence.value.status))
                    {
                        m_iFlashSequenceNumber = sequence.value.iSequenceNumber;
                        Trace.traceAt(900, "****Got Flash Sequence Number from adapter.****");
                    }
                    else
                    {
                        Trace.warn("Com request " + com.getRequest() + " Failed.");
                    }
                }
                else
                {
                    Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                }
                break;
            case 35:
                PStatus status = (PStatus) com.getOutputObject();
                if(status.value != null)
                {
                    if(ComUtil.isGoodStatus(status.value))
                    {
                        // The reply holds only a status, so the beacon state comes from the
                        // request's own BeaconRequest: control 1 sets flashing to 1, any other
                        // value to 0.
                        if(((BeaconRequest) com.getInputObject()).iControl == 1)
                        {
                            setBeaconFlashing(1);
                        }
                        else
                        {
                            setBeaconFlashing(0);
                        }
                    }
                    else
                    {
                        Trace.warn("Com request " + com.getRequest() + " Failed.");
                    }
                }
                else
                {
                    Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                }
                break;
            case 42:	
                FeatureGetList list = (FeatureGetList)com.getOutputObject();
                FeatureGetEntry entry = null;

                if(list.value != null)
                {
                    if(ComUtil.isGoodStatus(list.value.status))
                    {
                        entry = list.value;
                        // Walks the linked entries; only features 2 and 4 are used, and if one
                        // appears twice the last entry wins.
                        while(entry != null)
                        {
                            if(entry.iFeature == 2)
                            {
                                if(entry.iCurrent == 1)
                                {
                                    m_bInitialPersistNew = true;
                                }
                                else
                                {
                                    m_bInitialPersistNew = false;
                                }
                            }
                            else if(entry.iFeature == 4)
                            {
                                if(entry.iCurrent == 1)
                                {
                                    m_bInitialBindWWN = true;
                                }
                                else
                                {
                                    m_bInitialBindWWN = false;
                                }
                            }
                            entry = entry.pNextEntry;
                        }
                        // The flag is set before listeners fire, so a listener calling
                        // isPersistNew or isBindWWN returns at once; a bad status leaves it false
                        // and those getters wait out their timeout.
                        m_bInitialValues = true;
                        Trace.warn("Firing update on Get Features update");
                        fireUpdatedFeatures();
                    }
                    else
                    {
                        Trace.warn("Unable to get the feature list.");
                    }
                }
                else
                {
                    Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                }
                break;
            case 47:
                POptionROMVersionData version = (POptionROMVersionData)com.getOutputObject();

                if(version != null && version.value != null)
                {
                    String Version = null;
                    // Each version is a char array trimmed of surrounding whitespace and compared,
                    // ignoring case, with two invalid-version constants; a match stores the n_a
                    // constant instead.
                    Version = new String(version.value.acBIOSVersion).trim();
                    if(Version.equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version")) || 
                        Version.equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version_double")))
                    {
                        m_OptionROMBIOSVersionjString = HBAConstants.getString("n_a");
                    }
                    else
                    {
                        m_OptionROMBIOSVersionjString = Version;	
                    }

                    Version = new String(version.value.acFCodeVersion).trim();

                    AdapterSubSystemID adapterSubSystemID = 
                        m_AdapterSubSystemIDs.findAdapterSubSystemID(getSubSystemDeviceID(), 
                        getSubSystemVendorID());


                    // For subsystem entries reported as 4G or 1MB FibreLite the FCode version is
                    // cut to its first two dot-separated parts, so 1.2.3 becomes 1.2; fewer than
                    // two parts leaves it as is.
                    if((adapterSubSystemID != null) &&
                        (adapterSubSystemID.is4GHBA() || adapterSubSystemID.is1MBFibreLiteAdapter()))
                    {
                        StringTokenizer tokenizer = new StringTokenizer(Version, ".");
                        if(tokenizer.countTokens() >= 2)
                        {
                            Version = tokenizer.nextToken() + "." + tokenizer.nextToken();
                        }
                    }

                    if(Version.equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version")) ||
                        Version.equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version_double")))
                    {
                        m_OptionROMFCODEVersionjString = HBAConstants.getString("n_a");
                    }
                    else
                    {
                        m_OptionROMFCODEVersionjString = Version;
                        // On a host where isSolarisSparcHost() is true with a 4G adapter, the
                        // FCode version also replaces the inherited BIOS version; below, the EFI
                        // version does the same when isIA64Host() is true.
                        if(adapterSubSystemID != null && 
                            adapterSubSystemID.is4GHBA() && 
                            m_Host.isSolarisSparcHost())
                        {
                            m_BIOSVersion = Version;
                        }
                    }

                    Version = new String(version.value.acEFIVersion).trim();
                    if(Version.equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version")) ||
                        Version.equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version_double")))
                    {
                        m_OptionoptionROMEFIVersionjString = HBAConstants.getString("n_a");
                    }
                    else
                    {
                        m_OptionoptionROMEFIVersionjString = Version;
                        if(m_Host.isIA64Host())
                        {
                            m_BIOSVersion = Version;
                        }
                    }

                    Version = new String(version.value.acFirmwareVersion).trim();
                    if(Version.equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version")) || 
                        Version.equalsIgnoreCase(HBAConstants.getString("invalid_bios_fcode_version_double")))
                    {
                        m_OptionROMFirmwareVersionjString = HBAConstants.getString("n_a");
                    }
                    else
                    {
                        m_OptionROMFirmwareVersionjString = Version;
                    }
                }
                else
                {
                    // With no version data, all four strings fall back to the n_a constant.
                    m_OptionROMBIOSVersionjString = HBAConstants.getString("n_a");
                    m_OptionROMFCODEVersionjString = HBAConstants.getString("n_a");
                    m_OptionoptionROMEFIVersionjString = HBAConstants.getString("n_a");
                    m_OptionROMFirmwareVersionjString = HBAConstants.getString("n_a");
                }
                break;
            case 52:
                PRawVPDReply vpdRequest = (PRawVPDReply) com.getOutputObject();
                // m_VPDData is overwritten on every reply and becomes null when the reply holds no
                // value.
                m_VPDData = (vpdRequest.value != null) ? vpdRequest.value.VPDData.data : null;

                if(m_VPDData != null)
                {
                    String SerialNumber = ParseVpdSerialNumber(m_VPDData);

                    // The serial number passed to the constructor is replaced only by a non-blank
                    // SN value found in the VPD.
                    if(SerialNumber != null && SerialNumber.trim().length() > 0)
                    {
                        m_SerialNumber = SerialNumber;
                    }
                }
                // Listeners fire even when no VPD data came back, so getVPDData may return null
                // inside their callbacks.
                fireUpdatedVPD();
                break;
            case 54:
                PRawLBReply lbList = (PRawLBReply)com.getOutputObject();
                LBData lbEntry = null;

                if(lbList.value != null)
                {
                    if(ComUtil.isGoodStatus(lbList.value.status))
                    {
                        lbEntry = lbList.value.lbList;
                        // For each LB entry the node name is formatted with getWWNString, and
                        // every device in m_deviceList with that node name, ignoring case, gets
                        // the entry's type; an entry matching no device changes nothing.
                        while(lbEntry != null)
                        {
                            // Set the initial type on the matching devices.
                            String WWNNString = getWWNString(lbEntry.acNodeName);

                            Device device = null;
                            for(int i=0; i<m_deviceList.size(); i++)
                            {
                                device = (Device) m_deviceList.elementAt(i);
                                if(device.getNodeName().equalsIgnoreCase(WWNNString))
                                {
                                    device.setInitialType(lbEntry.iType);
                                }
                            }
                            lbEntry = lbEntry.next;
                        }
                    }
                    else
                    {
                        Trace.warn("Unable to get the lb list.");
                    }
                }
                else
                {
                    Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                }
                break;
            default:
                Trace.warn("Unhandled Com Response!");
                break;
            }
        }
        else
        {
            // Both checks run, so a reply with an error code and no output logs two warnings.
            if(com.getErrorCode() != 0)
            {
                Trace.warn("Com request " + com.getRequest() + " Failed with " +
                    "error code:  " + com.getErrorCode() + ".");
            }
            if(com.getOutputObject() == null)
            {
                Trace.warn("Com request " + com.getRequest() + " Failed with " +
                    "no data returned.");
            }
        }
    }

    public Host getHost() {
        return m_Host;
    }
}

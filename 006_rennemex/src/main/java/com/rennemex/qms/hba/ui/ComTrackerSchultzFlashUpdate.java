/*
 * Flashes new firmware images to an adapter and then updates the version recorded in its VPD, all
 * through asynchronous requests posted on the host's Com channel. issueOptionROMUpdate posts up to
 * three flash writes (request 68): boot code, MPI and EDC. Each is a linked list of 64 KiB
 * OptionROMData chunks with a sequence number offset from the adapter's current flash sequence
 * number. Every reply arrives in response, which counts down the pending writes and ORs failure
 * bits into m_Status. Once all writes have answered cleanly, it reads the VPD (request 45) of this
 * adapter and its paired port, stamps the image version into it and posts a VPD write. getStatus
 * and getStatusString report the accumulated outcome.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.AuditLogUtilities;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.OptionROMData;
import com.rennemex.qms.hba.rpc.OptionROMRequest;
import com.rennemex.qms.hba.rpc.PFlashSequence;
import com.rennemex.qms.hba.rpc.POptionROMResponse;
import com.rennemex.qms.hba.rpc.Security;
import com.rennemex.ui.MainFrame;
import com.rennemex.util.Trace;

import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Each Com built here passes this object as its handler, so every reply to the reads and writes
 * posted below comes back through response(Com).
 */
public class ComTrackerSchultzFlashUpdate implements ComResponse
{
    /**
     * Flash region codes, placed in OptionROMData.iType for writes; response uses iType to tell
     * which image a reply belongs to.
     */
    public static final int ETHERNET_FLASH_BOOT_CODE_REGION = 46;
    public static final int ETHERNET_FLASH_MPI_REGION = 64;
    public static final int ETHERNET_FLASH_EDC_REGION = 69;

    /**
     * VPD region codes, one pair for the Ethernet flash and one for the FC flash. Region 0 of each
     * pair serves the lower port and region 1 serves the upper port (real port 2 or 4). For reads
     * they travel in OptionROMRequest.iReserved.
     */
    public static final int ETHERNET_FLASH_VPD0_REGION = 44;
    public static final int ETHERNET_FLASH_VPD1_REGION = 45;
    public static final int FC_FLASH_VPD0_REGION = 20;
    public static final int FC_FLASH_VPD1_REGION = 22;

    /**
     * Every error value is a distinct power of two, so several failures can be ORed together in
     * m_Status. For example, boot code and EDC failures give 2 | 8 = 10; zero means no failure has
     * been recorded.
     */
    public static final int ETHERNET_FLASH_UPDATE_SUCCESS = 0;
    public static final int ETHERNET_FLASH_UPDATE__ERROR = 1;
    public static final int ETHERNET_BOOT_CODE_UPDATE_ERROR = 2;
    public static final int ETHERNET_MPI_UPDATE_ERROR = 4;
    public static final int ETHERNET_EDC_UPDATE_ERROR = 8;
    public static final int ETHERNET_FLASH_UPDATE_INVALID_PASSWORD_ERROR = 16;
    public static final int ETHERNET_FLASH_UPDATE_VPD_ERROR = 32;
    public static final int ETHERNET_FLASH_UPDATE_UNKNOWN_ERROR = 64;

    /**
     * Holds the OR of every error bit set by response. It is never reset, so one failure stays
     * visible to getStatus for the life of this object.
     */
    private int m_Status = ETHERNET_FLASH_UPDATE_SUCCESS;
    /**
     * getStatusString returns the success text only while m_Status is zero. Otherwise it returns
     * the error text, to which each failure appends its own sentence.
     */
    private String m_StatusStringSuccess = "Ethernet Flash Update Succeeded.\n";
    private String m_StatusStringError = "";

    private Host m_Host = null;
    private Adapter m_Adapter = null;
    private EthernetOptionROMFile m_EthernetOptionROMFile = null;
    private Security m_Security = null;

    /**
     * Raw image bytes taken from the option ROM file just before each request is built. Each issue
     * method reads its array's length, so the array must be non-null when that method runs.
     */
    private byte[] m_BootCodeData = null;
    private byte[] m_MPIData = null;
    private byte[] m_EDCData = null;

    /**
     * The last request built for each image, kept on the object after posting.
     */
    private OptionROMRequest optionROMRequestBootCode = null;
    private OptionROMRequest optionROMRequestMPI = null;
    private OptionROMRequest optionROMRequestEDC = null;

    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance ();
    
    /**
     * When true, issueOptionROMUpdate posts only the boot code write and skips MPI and EDC.
     */
    private boolean m_bOnlyBoot = false;
    
    /**
     * Counts flash writes posted by the three image methods and not yet answered. The issue
     * methods add one each, and response subtracts one for every request-68 reply, including VPD
     * writes, which were never added.
     */
    private int m_iFlashRequests = 0;
    /**
     * Set to 0 at the start of issueOptionROMUpdate and to 1 at the end, so response starts the
     * VPD phase only after all image writes have been posted.
     */
    private int m_iInitialRequests = 0;

    /**
     * Constructor
     */
    public ComTrackerSchultzFlashUpdate (Host host, Adapter adapter, OptionROMFile ethernetOptionROMFile,
            Security security)
    {
        m_Host = host;
        m_Adapter = adapter;
        // The cast throws ClassCastException if the caller passes an OptionROMFile that is not an
        // EthernetOptionROMFile.
        m_EthernetOptionROMFile = (EthernetOptionROMFile) ethernetOptionROMFile;
        m_Security = security;
    }

    public ComTrackerSchultzFlashUpdate (Host host, Adapter adapter, OptionROMFile ethernetOptionROMFile,
            Security security, boolean bOnlyBoot)
    {
        m_Host = host;
        m_Adapter = adapter;
        m_EthernetOptionROMFile = (EthernetOptionROMFile) ethernetOptionROMFile;
        m_Security = security;

        // The four-argument constructor leaves this false, so that form flashes every image the
        // file and adapter allow.
        m_bOnlyBoot = bOnlyBoot;
    }
    
    /**
     * Issue an OptionROM Update API call.
     */
    public synchronized void issueOptionROMUpdate ()
    {
        // If there is bootcode data, then issue an Update OptionROM call for
        // it.
        m_iInitialRequests = 0;
        
        // Boot code is written only when the file supplies it; a null here skips the boot region
        // without affecting MPI or EDC.
        m_BootCodeData = m_EthernetOptionROMFile.getRealBootcodeData ();
        if (m_BootCodeData != null)
        {
            issueBootCodeUpdate ();
        }

        // The MPI write is posted whenever the boot-only flag is false, with no null check on the
        // data. issueMPIUpdate therefore needs getRealMPIData to return an array.
        if (!m_bOnlyBoot)
        {
            // Issue an Update OptionROM call for the MPI data.
            m_MPIData = m_EthernetOptionROMFile.getRealMPIData ();
            issueMPIUpdate ();

            // For devices that support EDC, attempt to update the EDC firmware.
            AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID (m_Adapter.getSubSystemDeviceID (),
                    m_Adapter.getSubSystemVendorID ());
            // EDC is flashed only when the adapter's subsystem device and vendor IDs match a known
            // entry that is enabled and supports EDC updates; an unknown adapter skips EDC.
            if (adapterSubSystemID != null && adapterSubSystemID.isEnabled () == true
                    && adapterSubSystemID.isEDCUpdateSupported ())
            {
                m_EDCData = m_EthernetOptionROMFile.realEDCData ();
    
                issueEDCUpdate ();
            }        
        }
        
        // Marks posting as finished. Because this method and response are both synchronized on
        // this object, a reply cannot change the counters while the writes are being posted.
        m_iInitialRequests = 1;
    }

    /**
     * Issue an OptionROMRequest for the boot code data.
     */
    public void issueBootCodeUpdate ()
    {
        // A fresh request is built on each call, so calling this again replaces the field rather
        // than reusing the earlier chunk list.
        optionROMRequestBootCode = new OptionROMRequest ();
        int iOffset = 0;
        int iBuffers = 0;

        iOffset = 0;
        OptionROMData data = optionROMRequestBootCode.OptionROMData = new OptionROMData ();
        byte fullBuffer[] = m_BootCodeData;
        // Integer division gives the number of whole 64 KiB chunks. For example, a 196608-byte
        // image gives 3 chunks, copied from offsets 0, 65536 and 131072.
        iBuffers = fullBuffer.length / 65536;
        OptionROMData nextData = null;

        optionROMRequestBootCode.OptionROMData.iType = ETHERNET_FLASH_BOOT_CODE_REGION;
        // The request's iSize carries the whole image length, while each chunk carries its own
        // size of 65536.
        optionROMRequestBootCode.iSize = fullBuffer.length;

        for (int i = 0; i < iBuffers; i++)
        {
            // Set the data for this linked list item.
            data.iSize = 65536;
            // Copies into the chunk's own data array; that array must hold at least 65536 bytes or
            // arraycopy throws.
            System.arraycopy (fullBuffer, iOffset, data.data, 0, 65536);
            iOffset += 65536;

            // Set up the next elements in the linked list.
            if (i + 1 != iBuffers)
            {
                // A new node is appended only between chunks, so the last chunk's next link is not
                // set here. Each new node gets the same region type as the head.
                data.next = new OptionROMData ();
                data.next.iType = ETHERNET_FLASH_BOOT_CODE_REGION;
                data = data.next;
            }
        }

        optionROMRequestBootCode.iAdapter = m_Adapter.getAdapterNumber ();
        // The boot write uses the adapter's current sequence number unchanged; the MPI and EDC
        // writes use +1 and +2 from the same base. Because issueOptionROMUpdate holds the lock,
        // response cannot update the base between the three posts.
        optionROMRequestBootCode.iSequenceNumber = ((FibreAdapter) m_Adapter).getFlashSequenceNumber ();
        optionROMRequestBootCode.security = m_Security;

        // Request 68 is the flash write. Its reply comes back to response as a PFlashSequence, and
        // the adapter is attached as context so the new sequence number can be stored on it.
        Com com = new Com (this, 68, 2, optionROMRequestBootCode,
                3);
        com.setContextObject (m_Adapter);

        // Retries * .020 + 5 Seconds * 2
        FibreNVRAM fibreNVRAM = ((FibreAdapter)m_Adapter).getNVRAM ();
        // Worked example: with an NVRAM retry count of 8, (8 * 20 + 5) * 1000 * 2 + 60000 =
        // 390000. The same formula is used by every request in this class.
        int iTimeout = (fibreNVRAM.risc.iRetryCount * 20 + 5) * 1000 * 2
                + 60000;

        Trace.warn ("Setting the timeout to:  " + iTimeout + ".");

        // The timeout is set on the host's shared Com object just before posting, so it has to
        // precede postRequest.
        m_Host.getCOM ().setClientTimeout (iTimeout);
        Trace.warn ("Issuing com request (setOptionROMEx2) for bootcode...");        
        // Logs the attempt before posting; response adds a matching "Updated" or "Failed" entry
        // when the reply arrives.
        AuditLogUtilities.createEntry (m_Host,
                           ((OptionROMRequest) com.getInputObject ()).iAdapter,
                           "Updating Adapter flash NIC Boot Code.");
        
        m_Host.getCOM ().postRequest (com);
        
        // Counted only after posting, since response decrements once for every request-68 reply.
        m_iFlashRequests ++;
    }

    /**
     * Issue an OptionROMRequest for the MPI data.
     */
    public void issueMPIUpdate ()
    {
        optionROMRequestMPI = new OptionROMRequest ();
        int iOffset = 0;
        int iBuffers = 0;

        iOffset = 0;
        OptionROMData data = optionROMRequestMPI.OptionROMData = new OptionROMData ();
        byte fullBuffer[] = m_MPIData;
        iBuffers = fullBuffer.length / 65536;
        OptionROMData nextData = null;

        optionROMRequestMPI.OptionROMData.iType = ETHERNET_FLASH_MPI_REGION;
        optionROMRequestMPI.iSize = fullBuffer.length;

        for (int i = 0; i < iBuffers; i++)
        {
            // Set the data for this linked list item.
            data.iSize = 65536;
            System.arraycopy (fullBuffer, iOffset, data.data, 0, 65536);
            iOffset += 65536;

            // Set up the next elements in the linked list.
            if (i + 1 != iBuffers)
            {
                data.next = new OptionROMData ();
                data.next.iType = ETHERNET_FLASH_MPI_REGION;
                data = data.next;
            }
        }

        optionROMRequestMPI.iAdapter = m_Adapter.getAdapterNumber ();
        // Offset +1 from the base sequence, whether or not a boot write was posted before it.
        optionROMRequestMPI.iSequenceNumber = ((FibreAdapter) m_Adapter).getFlashSequenceNumber () + 1;
        optionROMRequestMPI.security = m_Security;

        Com com = new Com (this, 68, 2, optionROMRequestMPI,
                3);
        com.setContextObject (m_Adapter);

        // Retries * .020 + 5 Seconds * 2
        FibreNVRAM fibreNVRAM = ((FibreAdapter)m_Adapter).getNVRAM ();
        int iTimeout = (fibreNVRAM.risc.iRetryCount * 20 + 5) * 1000 * 2
                + 60000;

        Trace.warn ("Setting the timeout to:  " + iTimeout + ".");
        
        m_Host.getCOM ().setClientTimeout (iTimeout);
        Trace.warn ("Issuing com request (setOptionROMEx2) for MPI...");
        AuditLogUtilities.createEntry (m_Host,
                ((OptionROMRequest) com.getInputObject ()).iAdapter,
                "Updating Adapter flash NIC MPI FW.");
    
        m_Host.getCOM ().postRequest (com);
        
        m_iFlashRequests ++;
    }

    /**
     * Issue an OptionROMRequest for the EDC data.
     */
    public void issueEDCUpdate ()
    {
        optionROMRequestEDC = new OptionROMRequest ();
        int iOffset = 0;
        int iBuffers = 0;

        iOffset = 0;
        OptionROMData data = optionROMRequestEDC.OptionROMData = new OptionROMData ();
        byte fullBuffer[] = m_EDCData;
        iBuffers = fullBuffer.length / 65536;
        OptionROMData nextData = null;

        optionROMRequestEDC.OptionROMData.iType = ETHERNET_FLASH_EDC_REGION;
        optionROMRequestEDC.iSize = fullBuffer.length;

        for (int i = 0; i < iBuffers; i++)
        {
            // Set the data for this linked list item.
            data.iSize = 65536;
            System.arraycopy (fullBuffer, iOffset, data.data, 0, 65536);
            iOffset += 65536;

            // Set up the next elements in the linked list.
            if (i + 1 != iBuffers)
            {
                data.next = new OptionROMData ();
                data.next.iType = ETHERNET_FLASH_EDC_REGION;
                data = data.next;
            }
        }

        optionROMRequestEDC.iAdapter = m_Adapter.getAdapterNumber ();
        // Offset +2 from the base sequence, even when the boot write was skipped.
        optionROMRequestEDC.iSequenceNumber = ((FibreAdapter) m_Adapter).getFlashSequenceNumber () + 2;
        optionROMRequestEDC.security = m_Security;

        Com com = new Com (this, 68, 2, optionROMRequestEDC,
                3);
        com.setContextObject (m_Adapter);

        // Retries * .020 + 5 Seconds * 2
        FibreNVRAM fibreNVRAM = ((FibreAdapter)m_Adapter).getNVRAM ();
        int iTimeout = (fibreNVRAM.risc.iRetryCount * 20 + 5) * 1000 * 2
                + 60000;

        Trace.warn ("Setting the timeout to:  " + iTimeout + ".");
        
        m_Host.getCOM ().setClientTimeout (iTimeout);
        Trace.warn ("Issuing com request (getOptionROMEx) for EDC...");
        AuditLogUtilities.createEntry (m_Host,
                ((OptionROMRequest) com.getInputObject ()).iAdapter,
                "Updating Adapter flash NIC EDC FW.");
        m_Host.getCOM ().postRequest (com);
        
        m_iFlashRequests ++;
    }

    /**
     * Get the VPD data for the specified adapter.
     */
    public void issueGetVPD (Adapter adapter)
    {
        // Get VPD information for the Ethernet ports.
        OptionROMRequest optionROMRequestVPD = new OptionROMRequest ();
        // Ports 2 and 4 read the second VPD region; every other port number reads the first.
        int iRegion = ETHERNET_FLASH_VPD0_REGION;

        // Region is regionVPD1 if the upper port is being read.
        if (adapter.getRealPortNumber () == 2 || adapter.getRealPortNumber () == 4)
        {
            iRegion = ETHERNET_FLASH_VPD1_REGION;
        }

        optionROMRequestVPD.iAdapter = adapter.getAdapterNumber ();
        optionROMRequestVPD.iSequenceNumber = ((FibreAdapter) adapter).getFlashSequenceNumber ();
        // For a read, the region goes in iReserved rather than in an OptionROMData list. response
        // reads it back from the input object to choose the sequence offset for the later write.
        optionROMRequestVPD.iReserved = iRegion;

        optionROMRequestVPD.security = m_Security;

        // Request 45 is the option ROM read. Its reply is a POptionROMResponse that response
        // parses as 512 bytes of VPD.
        Com com = new Com (this, 45, 2, optionROMRequestVPD,
                3);
        com.setContextObject (adapter);

        // Retries * .020 + 5 Seconds * 2
        FibreNVRAM fibreNVRAM = ((FibreAdapter)m_Adapter).getNVRAM ();
        // The timeout is computed from the NVRAM of this tracker's adapter, not the adapter passed
        // in.
        int iTimeout = (fibreNVRAM.risc.iRetryCount * 20 + 5) * 1000 * 2
                + 60000;

        Trace.warn ("Setting the timeout to:  " + iTimeout + ".");
        
        m_Host.getCOM ().setClientTimeout (iTimeout);
        Trace.warn ("Issuing NIC com request (getOptionROMEx) for VPD...");
        m_Host.getCOM ().postRequest (com);

        // A second read for the same port targets the FC VPD region, so each adapter in the update
        // list produces two VPD reads and, later, up to two VPD writes.
        OptionROMRequest optionROMRequestFCVPD = new OptionROMRequest ();
        int iFCRegion = FC_FLASH_VPD0_REGION;

        // Region is regionVPD1 if the upper port is being read.
        if (adapter.getRealPortNumber () == 2 || adapter.getRealPortNumber () == 4)
        {
            iFCRegion = FC_FLASH_VPD1_REGION;
        }

        optionROMRequestFCVPD.iAdapter = adapter.getAdapterNumber ();
        optionROMRequestFCVPD.iSequenceNumber = ((FibreAdapter) adapter).getFlashSequenceNumber ();
        optionROMRequestFCVPD.iReserved = iFCRegion;

        optionROMRequestFCVPD.security = m_Security;

        Com fccom = new Com (this, 45, 2, optionROMRequestFCVPD,
                3);
        fccom.setContextObject (adapter);

        // Retries * .020 + 5 Seconds * 2
        fibreNVRAM = ((FibreAdapter)m_Adapter).getNVRAM ();
        iTimeout = (fibreNVRAM.risc.iRetryCount * 20 + 5) * 1000 * 2 + 60000;

        Trace.warn ("Setting the timeout to:  " + iTimeout + ".");
        
        m_Host.getCOM ().setClientTimeout (iTimeout);
        Trace.warn ("Issuing FC com request (getOptionROMEx) for VPD...");
        m_Host.getCOM ().postRequest (fccom);
    }

    /**
     * Issue an OptionROMRequest for the VPD Data
     */
    public void issueVPDUpdate (Adapter adapter, VPD vpd, int iUpdateRegion, int iSequence)
    {
        OptionROMRequest optionROMRequestVPD = new OptionROMRequest ();

        int iOffset = 0;
        int iBuffers = 0;

        iOffset = 0;
        OptionROMData data = optionROMRequestVPD.OptionROMData = new OptionROMData ();
        byte fullBuffer[] = vpd.getRealData ();
        // VPD is sent as a single 512-byte chunk, so the loop below runs once and never links a
        // second node.
        iBuffers = 1;
        OptionROMData nextData = null;

        int iRegion = iUpdateRegion;
        optionROMRequestVPD.OptionROMData.iType = iRegion;
        // iSize takes the full length from vpd.getRealData, while only the first 512 bytes are
        // copied; the source array must hold at least 512 bytes.
        optionROMRequestVPD.iSize = fullBuffer.length;

        for (int i = 0; i < iBuffers; i++)
        {
            // Set the data for this linked list item.
            data.iSize = 512;
            System.arraycopy (fullBuffer, iOffset, data.data, 0, 512);
            iOffset += 512;

            // Set up the next elements in the linked list.
            if (i + 1 != iBuffers)
            {
                data.next = new OptionROMData ();
                data.next.iType = ETHERNET_FLASH_EDC_REGION;
                data = data.next;
            }
        }

        optionROMRequestVPD.iAdapter = adapter.getAdapterNumber ();
        // The caller supplies the offset: 0 for an Ethernet VPD region and 1 for an FC region,
        // added to the adapter's current sequence number.
        optionROMRequestVPD.iSequenceNumber = ((FibreAdapter) adapter).getFlashSequenceNumber () + iSequence;
        optionROMRequestVPD.security = m_Security;

        // Sent as request 68, like the image writes, so its reply goes through the flash-write
        // branch of response and is classed as a VPD update by its region type.
        Com com = new Com (this, 68, 2, optionROMRequestVPD,
                3);
        com.setContextObject (adapter);

        // Retries * .020 + 5 Seconds * 2
        FibreNVRAM fibreNVRAM = ((FibreAdapter)m_Adapter).getNVRAM ();
        int iTimeout = (fibreNVRAM.risc.iRetryCount * 20 + 5) * 1000 * 2 + 60000;

        Trace.warn ("Setting the timeout to:  " + iTimeout + ".");
        
        m_Host.getCOM ().setClientTimeout (iTimeout);
        Trace.warn ("Issuing com request (setOptionROMEx2) for VPD...");
        AuditLogUtilities.createEntry (m_Host,
                ((OptionROMRequest) com.getInputObject ()).iAdapter,
                "Updating Adapter flash VPD.");
        // Not counted in m_iFlashRequests; its reply still decrements the counter, which only
        // drives it further below zero.
        m_Host.getCOM ().postRequest (com);

    }

    /**
     * Builds the adapters whose VPD should be refreshed: this tracker's adapter first, then its
     * paired upper port on the same card. Port 1 pairs with 2 and port 3 with 4. If this adapter
     * is port 2 or 4, or no partner matches, the list holds only this adapter.
     */
    public Vector getUpdateVPDAdapterList ()
    {
        Vector newAdapterListVector = new Vector ();
        Vector adapterListVector = m_Host.getRealAdapterList ();
        // Add the current adapter because it has the firmware version
        // needed to update the VPD
        newAdapterListVector.add (m_Adapter);

        // Look through the adapters for ports that are on the same chip
        // as the current adapter and not from the same pci multifunction row.
        // Add them to the list of adapters to get and update the VPD.
        for (int i = 0; i < adapterListVector.size (); i++)
        {
            Adapter adapter = (Adapter) adapterListVector.elementAt (i);

            // A partner must share the serial number (ignoring case), have a different device-list
            // object and not be virtual.
            if (m_Adapter.getSerialNumber ().equalsIgnoreCase (adapter.getSerialNumber ())
                    && m_Adapter.getRealDeviceList () != adapter.getRealDeviceList ()
                    && ! ((FibreAdapter) adapter).isVirtualAdapter ())
            {
                // The pairing test can never match this adapter itself, because one port number
                // cannot be both the lower and the upper one, so it is never added twice.
                if ((m_Adapter.getRealPortNumber () == 1 && adapter.getRealPortNumber () == 2)
                        || (m_Adapter.getRealPortNumber () == 3 && adapter.getRealPortNumber () == 4))
                {
                    newAdapterListVector.add (adapter);
                }
            }
        }

        return newAdapterListVector;
    }

    /**
     * Handles every reply to the requests posted by this class. Request 45 delivers VPD that is
     * edited and written back; request 68 reports a flash or VPD write result and may start the
     * VPD phase. Any other request code only logs a warning.
     */
    public synchronized void response (Com com)
    {
        int iSequence = 0;

        if (com.getRequest () == 68)
        {
            // Counted down before the error check, so a write that fails in transport still
            // counts. Such a response sets the general error bit at the end.
            m_iFlashRequests --;
        }
        
        // A reply whose error code is nonzero is handled only by the request-68 branch at the end;
        // a failed VPD read is dropped without any status change.
        if (com.getErrorCode () == 0)
        {
            if (com.getOutputObject () != null)
            {
                switch (com.getRequest ())
                {
                case 45:
                    POptionROMResponse pOptionROM = (POptionROMResponse) com.getOutputObject ();
                    OptionROMRequest request = (OptionROMRequest) com.getInputObject ();
                    // A bad read status shows an error dialog and posts no VPD write.
                    if (ComUtil.isGoodStatus (pOptionROM.value.status))
                    {
                        byte bVPD[] = new byte[512];
                        OptionROMData data = pOptionROM.value.OptionROMData;
                        // When no data comes back, the VPD is built from 512 zero bytes.
                        if (data != null)
                        {
                            System.arraycopy (data.data, 0, bVPD, 0, 512);
                        }
                        VPD vpd = new VPD (bVPD);
                        byte imageVersion[] = m_EthernetOptionROMFile.getImageVersion ();
                        StringBuffer sb = vpd.PrintVpd ();
                        Trace.warn ("Got FC/NIC VPD:  '" + sb.toString () + "'.");
                        Adapter adapter = (Adapter) com.getContextObject ();
                        // A bad checksum on the VPD read from the adapter is only logged; the
                        // update still continues.
                        int rc = vpd.VerifyVpdChecksum ();
                        if (rc != 0)
                        {
                            Trace.warn ("The current VPD checksum is incorrect.");
                        }
                        // A null result means the version field could not be found or updated, and
                        // no write is posted for that region.
                        String versionString = vpd.UpdateVpdFlashVersionNumber (imageVersion);
                        if (versionString != null)
                        {
                            // Issue an UpdateNonVolatileData call irrespective
                            // of Ethernet or FC
                            rc = vpd.CalculateVpdChecksum ();
                            // A nonzero return here skips the write; a failed re-verification
                            // below is only logged, and the write is still posted.
                            if (rc != 0)
                            {
                                Trace.warn ("The current VPD checksum can't be changed.");
                            }
                            else
                            {
                                rc = vpd.VerifyVpdChecksum ();
                                if (rc != 0)
                                {
                                    Trace.warn ("The new VPD checksum is incorrect.");
                                }

                                // Ethernet regions use offset 0 and FC regions offset 1. For
                                // example, a read of region 20 gives iSequence 1, so the write
                                // uses the stored sequence number + 1.
                                iSequence = 0;

                                // Determine the sequence number to use.
                                if (request.iReserved == FC_FLASH_VPD0_REGION
                                        || request.iReserved == FC_FLASH_VPD1_REGION)
                                {
                                    iSequence++;
                                }

                                // The region just read is passed back as the region to write, so
                                // each VPD goes back to where it came from.
                                issueVPDUpdate (adapter, vpd, request.iReserved, iSequence);
                            }
                        }
                        else
                        {
                            Trace.warn ("Unable to find or update image version, skipping VPD udpate");
                        }

                    }
                    else
                    {
                        // The dialog is queued with invokeLater because Swing components must be
                        // used on the event dispatch thread, and this callback may run on another
                        // thread.
                        SwingUtilities.invokeLater (new Runnable()
                        {
                            public void run ()
                            {
                                JOptionPane
                                        .showMessageDialog (MainFrame.instance (),
                                                HBAConstants.getString ("vpd_update_fail_unable_to_find_data"),
                                                HBAConstants.getString ("VPD_Update"), JOptionPane.ERROR_MESSAGE);
                            }
                        });
                    }
                    break;
                case 68:
                    // For this request the output object is a PFlashSequence, whose value holds
                    // the status and the adapter's new sequence number.
                    PFlashSequence fSequence = (PFlashSequence) com.getOutputObject ();
                    OptionROMRequest optionROM = null;

                    // Get the input object of the COM request.
                    if (com.getRequest () == 68)
                    {
                        optionROM = (OptionROMRequest) com.getInputObject ();
                    }

                    boolean bBootCodeUpdate = false;
                    boolean bMPIUpdate = false;
                    boolean bEDCUpdate = false;
                    boolean bVPDUpdate = false;

                    if (optionROM != null)
                    {
                        // The reply is classified by the head chunk's region type. Any type other
                        // than boot, MPI or EDC counts as a VPD write, which covers all four VPD
                        // regions.
                        if (optionROM.OptionROMData.iType == ETHERNET_FLASH_BOOT_CODE_REGION)
                        {
                            bBootCodeUpdate = true;
                        }
                        else if (optionROM.OptionROMData.iType == ETHERNET_FLASH_MPI_REGION)
                        {
                            bMPIUpdate = true;
                        }
                        else if (optionROM.OptionROMData.iType == ETHERNET_FLASH_EDC_REGION)
                        {
                            bEDCUpdate = true;
                        }
                        else
                        {
                            bVPDUpdate = true;
                        }
                    }

                    final boolean bBootCodeUpdateFinal = bBootCodeUpdate;
                    final boolean bMPIUpdateFinal = bMPIUpdate;
                    final boolean bEDCUpdateFinal = bEDCUpdate;
                    final boolean bVPDUpdateFinal = bVPDUpdate;
                    // A reply without data sets only the general error bit, which is enough to
                    // block the VPD phase below.
                    if (fSequence.value == null)
                    {
                        Trace.warn ("Com request " + com.getRequest () + " Failed with no data returned." );
                        m_Status = m_Status | ETHERNET_FLASH_UPDATE__ERROR;
                        m_StatusStringError = m_StatusStringError + "Ethernet Flash Update Failed.  ";
                    }
                    else
                    {
                        // On success, the sequence number returned by the adapter replaces the
                        // stored one, so later requests offset from the adapter's latest value.
                        if (ComUtil.isGoodStatus (fSequence.value.status))
                        {
                            // Put the new returned sequence number in persistent data.
                            Adapter adapter = (Adapter) com.getContextObject ();
                            ( (FibreAdapter) adapter ).setFlashSequenceNumber (fSequence.value.iSequenceNumber);
                            
                            if (bBootCodeUpdateFinal)
                            {
                                Trace.warn ("Boot code update completed.");
                                AuditLogUtilities.createEntry (m_Host,
                                                               ((OptionROMRequest) com.getInputObject ()).iAdapter,
                                                               "Updated Adapter flash NIC Boot Code.");
                            }
                            else if (bMPIUpdateFinal)
                            {
                                Trace.warn ("MPI update completed.");
                                AuditLogUtilities.createEntry (m_Host,
                                        ((OptionROMRequest) com.getInputObject ()).iAdapter,
                                        "Updated Adapter flash NIC MPI FW.");
                            }
                            else if (bEDCUpdateFinal)
                            {
                                Trace.warn ("EDC Update completed.");
                                AuditLogUtilities.createEntry (m_Host,
                                        ((OptionROMRequest) com.getInputObject ()).iAdapter,
                                        "Updated Adapter flash NIC EDC FW.");
                            }
                            else if (bVPDUpdateFinal)
                            {
                                Trace.warn ("VPD Update completed.");
                                AuditLogUtilities.createEntry (m_Host,
                                        ((OptionROMRequest) com.getInputObject ()).iAdapter,
                                        "Updated Adapter flash VPD.");
                            }
                            else
                            {
                                Trace.warn ("Unknown iType in response method!");                    
                            }
                        }
                        else
                        {
                            // Status -3 takes priority over the per-image branches. It clears the
                            // host's security context and sets the password bit, which makes
                            // getStatus return -3.
                            if (fSequence.value.status.iStatus == -3)
                            {
                                // Clear the security context.
                                m_Host.setSecurityContext (null);

                                m_Status = m_Status | ETHERNET_FLASH_UPDATE_INVALID_PASSWORD_ERROR;

                                m_StatusStringError = m_StatusStringError
                                        + "Ethernet Flash Update Failed. Invalid Password.  ";
                                AuditLogUtilities.createEntry (m_Host,
                                                               ((OptionROMRequest) com.getInputObject ()).iAdapter,
                                                               "Update of Adapter flash Failed Invalid Password.");
                            }
                            else if (bBootCodeUpdateFinal)
                            {
                                m_Status = m_Status | ETHERNET_BOOT_CODE_UPDATE_ERROR;
                                m_StatusStringError = m_StatusStringError + "Ethernet Bootcode Update Failed.  ";
                                AuditLogUtilities.createEntry (m_Host,
                                        ((OptionROMRequest) com.getInputObject ()).iAdapter,
                                        "Update of Adapter flash NIC Boot Code Failed.");

                            }
                            else if (bMPIUpdateFinal)
                            {
                                m_Status = m_Status | ETHERNET_MPI_UPDATE_ERROR;
                                m_StatusStringError = m_StatusStringError + "Ethernet MPI Firmware Update Failed.  ";
                                AuditLogUtilities.createEntry (m_Host,
                                        ((OptionROMRequest) com.getInputObject ()).iAdapter,
                                        "Update of Adapter flash NIC MPI FW Failed.");
                            }
                            else if (bEDCUpdateFinal)
                            {
                                m_Status = m_Status | ETHERNET_EDC_UPDATE_ERROR;
                                m_StatusStringError = m_StatusStringError + "Ethernet EDC Firmware Update Failed.  ";
                                AuditLogUtilities.createEntry (m_Host,
                                        ((OptionROMRequest) com.getInputObject ()).iAdapter,
                                        "Update of Adapter flash NIC EDC FW Failed.");
                            }
                            else if (bVPDUpdateFinal)
                            {
                                m_Status = m_Status | ETHERNET_FLASH_UPDATE_VPD_ERROR;
                                m_StatusStringError = m_StatusStringError + "FC/Ethernet VPD Update Failed.  ";
                                AuditLogUtilities.createEntry (m_Host,
                                        ((OptionROMRequest) com.getInputObject ()).iAdapter,
                                        "Update of Adapter flash VPD Failed.");
                            }
                            else
                            {
                                m_Status = m_Status | ETHERNET_FLASH_UPDATE_UNKNOWN_ERROR;
                                m_StatusStringError = m_StatusStringError + "Ethernet Flash Update: Unknown Error.  ";
                                AuditLogUtilities.createEntry (m_Host,
                                        ((OptionROMRequest) com.getInputObject ()).iAdapter,
                                        "Update of Adapter flash Failed.");
                            }

                            // Status -2 also posts request 18 for the adapter that timed out, with
                            // that adapter rather than this tracker as the handler.
                            if (fSequence.value.status.iStatus == -2)
                            {
                                Adapter adapter = (Adapter) com.getContextObject ();
                                Com newCom = new Com ( (FibreAdapter) adapter, 18, 2,
                                        new Integer (adapter.getAdapterNumber ()));
                  
                                m_Host.getCOM ().postRequest (newCom);
                            }
                        }
                    }
                    // The VPD read starts only when three things hold: every counted flash write
                    // has answered, no status bit is set, and issueOptionROMUpdate has finished
                    // posting. This test runs after this response's own status is applied above.
                    if ( (m_iFlashRequests == 0) && (getStatus () == ETHERNET_FLASH_UPDATE_SUCCESS)
                            && m_iInitialRequests == 1)
                    {
                        // Setting the counter to -1 keeps this block from running again: later
                        // VPD-write replies decrement it further, so it never returns to zero.
                        m_iFlashRequests = -1;
                        
                        // If the OptionROM file data has been successfully flashed, then get
                        // the VPD data for the Ethernet Adapter ports, which will be used to
                        // update the VPD version if appropriate.

                        Vector updateAdapterListVector = getUpdateVPDAdapterList ();
                        // Each listed adapter gets both an Ethernet and an FC VPD read; their
                        // replies come back through the request-45 branch above.
                        for (int i = 0; i < updateAdapterListVector.size (); i++)
                        {
                            Adapter adapter = (Adapter) updateAdapterListVector.elementAt (i);
                            issueGetVPD (adapter);
                        }
                    }
                    break;
                default:
                    Trace.warn ("Unhandled Com Response!");
                }
            }
        }
        else if (com.getRequest () == 68)
        {
            // A transport failure on any write (image or VPD) sets the general error bit. The
            // pending count was already decremented at the top, so a later successful reply can
            // still bring it to zero, but this bit then blocks the VPD phase.
            m_Status = m_Status | ETHERNET_FLASH_UPDATE__ERROR;
            m_StatusStringError = m_StatusStringError + "Ethernet Flash Update Failed.  ";
        }
    }

    /**
     * Get the status of the Ethernet flash update.
     */
    public int getStatus ()
    {
        // Reduces the bit mask to three results: 0 for success, -3 when the password bit is set,
        // and -1 for any other failure.
        int iStatus = ETHERNET_FLASH_UPDATE_SUCCESS;

        // The password bit wins over the others; for example, m_Status 18 (2 | 16) returns -3
        // while m_Status 4 returns -1.
        if ( (m_Status & ETHERNET_FLASH_UPDATE_INVALID_PASSWORD_ERROR) > 0)
        {
            iStatus = -3;
        }
        else if (m_Status != ETHERNET_FLASH_UPDATE_SUCCESS)
        {
            iStatus = -1;
        }

        return iStatus;
    }

    /**
     * Get the status text of the Ethernet flash update.
     */
    public String getStatusString ()
    {
        // All error bits are positive, so any recorded failure selects the accumulated error text.
        if (m_Status > 0)
        {
            return m_StatusStringError;
        }
        else
        {
            return m_StatusStringSuccess;
        }
    }
}

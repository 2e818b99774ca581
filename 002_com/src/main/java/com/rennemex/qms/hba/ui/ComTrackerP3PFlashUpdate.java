/*
 * Drives a firmware update of one adapter's flash regions over the host's com channel, then
 * rewrites the adapter's VPD so it carries the new image version. issueOptionROMUpdate turns off
 * config-change polling and posts one write request (code 68) for each region image taken from the
 * option ROM file. Each request carries the adapter's flash sequence number plus a fixed offset,
 * and the tracker itself is the callback for every reply. response, called once per reply, stores
 * the returned sequence number and ORs each failure into a status bitmask. When the last flash
 * reply is counted and all succeeded, checkFlashRequestsDone reads the VPD (code 45); that reply
 * edits the version, recomputes the checksum and posts a VPD write, and polling comes back on when
 * the last VPD write answers or when a failure ends the chain first.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.AuditLogUtilities;
import com.rennemex.qms.hba.FibreAdapter;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.AlarmServer;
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
 * Tracks the com requests of a P3P Ethernet flash update and the VPD update that follows it.
 */
public class ComTrackerP3PFlashUpdate implements ComResponse
{
    /**
     * Region codes go into iType of a request's head data node; response compares the reply's head
     * iType against them to learn which region the reply belongs to.
     */
    public final static int ETHERNET_FLASH_BOOT_CODE_REGION = 120;
    public final static int ETHERNET_FLASH_FC_BOOT_CODE_REGION = 0x07;
    public final static int ETHERNET_FLASH_ISCSI_BOOT_CODE_REGION = 0x4F;
    public final static int ETHERNET_FLASH_NIC_BOOT_CODE_REGION = 0x2E;
    public final static int ETHERNET_FLASH_CRBINIT_REGION = 112;
    public final static int ETHERNET_FLASH_BOOTLOADER_REGION = 114;
    public final static int ETHERNET_FLASH_PEGTUNE_REGION = 115;
    /**
     * Not sent as iType by the read: issueGetVPD puts it in iReserved, and the read reply passes
     * that value on to issueVPDUpdate as the write's iType and uses it to pick a sequence offset
     * of 1.
     */
    public final static int P3P_FLASH_VPD_REGION = 129;
    // for Status
    public final static int ETHERNET_FLASH_UPDATE_SUCCESS = 0;
    /**
     * Status values are distinct bits so several failures can be ORed into m_Status at once; this
     * bit is set when a flash write (code 68) comes back with an error code or no output object.
     */
    public final static int ETHERNET_FLASH_UPDATE__ERROR = 1;
    /**
     * Shared by the FC, iSCSI and NIC boot regions, so m_Status alone cannot tell which of the
     * three failed; m_StatusStringError names the region.
     */
    public final static int ETHERNET_BOOT_CODE_UPDATE_ERROR = 2;
    public final static int ETHERNET_CRBINIT_UPDATE_ERROR = 4;
    public final static int ETHERNET_BOOTLOADER_UPDATE_ERROR = 8;
    public final static int ETHERNET_PEGTUNE_UPDATE_ERROR = 16;
    /**
     * getStatus checks this bit first, so a password failure reports -3 even when other region
     * bits are also set.
     */
    public final static int ETHERNET_FLASH_UPDATE_INVALID_PASSWORD_ERROR = 128;
    public final static int ETHERNET_FLASH_UPDATE_VPD_ERROR = 32;
    public final static int ETHERNET_FLASH_UPDATE_UNKNOWN_ERROR = 64;

    /**
     * Bitmask of the failure bits above, only ever grown with |= in response; zero means nothing
     * has failed so far.
     */
    private int m_Status = ETHERNET_FLASH_UPDATE_SUCCESS;
    private String m_StatusStringSuccess = "Ethernet Flash Update Succeeded.\n";
    /**
     * Each failure appends a sentence ending in two spaces, so several failures read as one line,
     * e.g. "FC Bootcode Update Failed.  Ethernet CRBInit Firmware Update Failed.  ".
     */
    private String m_StatusStringError = "";

    private Host m_Host = null;
    private Adapter m_Adapter = null;
    /**
     * Source of every region image; the constructors cast the OptionROMFile argument to this type,
     * so another OptionROMFile subclass fails there with a ClassCastException.
     */
    private P3PEthernetOptionROMFile m_EthernetOptionROMFile = null;
    private Security m_Security = null;
    /**
     * Read only by issueBootCodeUpdate, which takes its length without a null check; it must hold
     * data before that method is called.
     */
    private byte[] m_BootCodeData = null;
    /**
     * Each image field is filled just before its issue method runs, because the issue method reads
     * the field rather than taking a parameter.
     */
    private byte[] m_FCBootCodeData = null;
    private byte[] m_iSCSIBootCodeData = null;
    private byte[] m_NicBootCodeData = null;
    private byte[] m_CRBInitData = null;
    private byte[] m_BootLoaderData = null;
    private byte[] m_PEGTuneData = null;
    /**
     * The FC, iSCSI, NIC and boot-code issuers all overwrite this one field; the reply path reads
     * each request back through com.getInputObject(), not from here.
     */
    private OptionROMRequest optionROMRequestBootCode = null;
    private OptionROMRequest optionROMRequestCRBInit = null;
    private OptionROMRequest optionROMRequestBootloader = null;
    private OptionROMRequest optionROMRequestPEGTune = null;
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
    /**
     * When true, issueOptionROMUpdate posts only the boot-code regions and skips CRBInit,
     * BootLoader and PEGTune.
     */
    private boolean m_bOnlyBoot = false; // Are we updating the bootcode region only?
    /**
     * Flash writes still outstanding: each issuer adds one, and every code-68 reply subtracts one.
     * checkFlashRequestsDone sets it to -1, so later VPD-write replies (also code 68) push it to
     * -2 and below, which response uses to tell VPD failures from flash failures.
     */
    private int m_iFlashRequests = 0;
    /**
     * Stays 0 while issueOptionROMUpdate is posting requests and becomes 1 after;
     * checkFlashRequestsDone acts only at 1, so the count cannot be judged finished part way
     * through issuing.
     */
    private int m_iInitialRequests = 0;
    /**
     * VPD writes still outstanding; after a VPD write, config-change polling is re-enabled once
     * this drops to 0 or below.
     */
    private int m_iVPDRequests = 0;
//______________________________________________________________________________________

    /**
    *      This routine constructs a tracker that updates all flash regions.
    * @param      Host host     host object to use for the update
    * @param      Adapter adapter Adapter to be flash updated.
    * @param      OptionROMFile ethernetOptionROMFile input Option ROM file.
    * @return     None.
    */
    public ComTrackerP3PFlashUpdate(Host host, Adapter adapter, OptionROMFile ethernetOptionROMFile, Security security)
    {
        // Leaves m_bOnlyBoot false, so issueOptionROMUpdate writes every region the file supplies.
        m_Host = host;
        m_Adapter = adapter;
        m_EthernetOptionROMFile = (P3PEthernetOptionROMFile) ethernetOptionROMFile;
        m_Security = security;
    }

//______________________________________________________________________________________

    /**
    *      This routine constructs a tracker that may update the boot code regions only.
    * @param      Host host     host object to use for the update
    * @param      Adapter adapter Adapter to be flash updated.
    * @param      OptionROMFile ethernetOptionROMFile input Option ROM file.
    * @param  bOnlyBoot This indicates if we are only updating Boot Code or not.
    * @return     None.
    */
    public ComTrackerP3PFlashUpdate(Host host, Adapter adapter, OptionROMFile ethernetOptionROMFile,
                                    Security security, boolean bOnlyBoot)
    {
        // Same as the four-argument constructor, but lets the caller restrict the update to the
        // boot-code regions.
        m_Host = host;
        m_Adapter = adapter;
        m_EthernetOptionROMFile = (P3PEthernetOptionROMFile)ethernetOptionROMFile;
        m_Security = security;
        m_bOnlyBoot = bOnlyBoot;
    }

//______________________________________________________________________________________

    /**
    *      This Method is used to update the Ethernet Option ROM.
    * @return     None.
    */
    public synchronized void issueOptionROMUpdate()
    {
        // Reset first so checkFlashRequestsDone cannot complete while the requests below are still
        // being posted.
        m_iInitialRequests = 0;

        // Disable polling for config changes.
        AlarmServer aServer = AlarmServer.instance();
        // Polling stays off for the whole update. response() turns it back on after the last VPD
        // write answers, or when the update ends without a VPD write.
        aServer.enableConfigChanges(false);

        // Each boot-code region is optional: a null image from the file means no request is posted
        // and nothing is added to m_iFlashRequests for it.
        m_FCBootCodeData = m_EthernetOptionROMFile.getRealFCBootCodeData();
        if( m_FCBootCodeData != null )
            issueFCBootCodeUpdate();
        m_iSCSIBootCodeData = m_EthernetOptionROMFile.getRealiSCSIBootCodeData();
        if( m_iSCSIBootCodeData != null )
            issueiSCSIBootCodeUpdate();
        m_NicBootCodeData = m_EthernetOptionROMFile.getRealNicBootCodeData();
        if( m_NicBootCodeData != null )
            issueNicBootCodeUpdate();
        // CRBInit, BootLoader and PEGTune have no null check here; in a full update the file must
        // supply all three, because each issue method reads the image's length.
        if( m_bOnlyBoot == false )
        {
            m_CRBInitData = m_EthernetOptionROMFile.getRealCRBInitData();
            issueCRBInitUpdate();

            m_BootLoaderData = m_EthernetOptionROMFile.getRealBootLoaderData();
            issueBootLoaderUpdate();

            m_PEGTuneData = m_EthernetOptionROMFile.getRealPEGTuneData();
            issuePEGTuneUpdate();
        }
        // Set only after every request is posted. The method and response share this object's
        // monitor, so replies that arrive meanwhile are handled only once the method returns, when
        // this is already 1 and the last reply can trigger the VPD read.
        m_iInitialRequests = 1;
    }

//______________________________________________________________________________________

    /**
    *      This Method is used to update the Ethernet  boot code.
    * @return     None.
    */
    public void issueBootCodeUpdate()
    {
        // Same steps as the other region writers: split the image into a linked chain of 64 KiB
        // data nodes, tag each node with the region, stamp adapter, sequence number and security,
        // then post a code-68 request with this tracker as the callback.
        optionROMRequestBootCode = new OptionROMRequest();
        OptionROMData data = optionROMRequestBootCode.OptionROMData = new OptionROMData();
        OptionROMData nextData = null;
        int iOffset = 0;
        int iBuffers = 0;
        iOffset = 0;

        byte[] fullBuffer = m_BootCodeData;
        // Number of whole 64 KiB nodes; a 196608-byte image gives 196608 / 65536 = 3 nodes, and
        // the loop below copies blocks at offsets 0, 65536 and 131072.
        iBuffers = fullBuffer.length / 65536;

        optionROMRequestBootCode.OptionROMData.iType = ETHERNET_FLASH_BOOT_CODE_REGION;
        // iSize on the request holds the full image length, while each node's iSize holds the
        // 65536 bytes copied into it.
        optionROMRequestBootCode.iSize = fullBuffer.length;
        for( int i = 0; i < iBuffers; ++i )
        {
            data.iSize = 65536;
            System.arraycopy(fullBuffer, iOffset, data.data, 0, 65536);
            iOffset += 65536;
            // A new node is linked only between blocks, so the last node's next field stays unset
            // and ends the chain.
            if( (i + 1) != iBuffers )
            {
                data.next = new OptionROMData();
                data.next.iType = ETHERNET_FLASH_BOOT_CODE_REGION;
                data = data.next;
            }
        }
        optionROMRequestBootCode.iAdapter = m_Adapter.getAdapterNumber();
        // The boot-code region uses the adapter's current flash sequence number with no offset.
        optionROMRequestBootCode.iSequenceNumber = ((FibreAdapter)m_Adapter).getFlashSequenceNumber();
        optionROMRequestBootCode.security = m_Security;

        // Create Com object for setting Option ROM and post request
        Com com = new Com(this, 68, 2, optionROMRequestBootCode, 3);
        // response reads the adapter back from the context object to store the sequence number
        // returned in the reply.
        com.setContextObject(m_Adapter);

        // Update the clientTimeout to be adjusted for the retries.
        FibreNVRAM nvram = ((FibreAdapter) m_Adapter).getNVRAM();
        // Scales with the NVRAM retry count: with iRetryCount 3 the value is ((3*20)+5)*1000*2 +
        // 60000 = 190000, the trailing 60000 being the added minute.
        int iTimeout = (((nvram.risc.iRetryCount * 20) + 5) * 1000 * 2) + 60000;    // double it and make a minute.

        Trace.warn("Setting the timeout to:  " + iTimeout + ".");
        // Set on the host's shared com object before posting, so it applies to this request and to
        // any later one until the next issuer resets it.
        m_Host.getCOM().setClientTimeout(iTimeout);

        Trace.warn("Issuing com request (setOptionROMEx2) for Boot Code...");
        AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Updating Adapter flash Boot Code.");
        // Posting is asynchronous; the outcome arrives later through response, which decrements
        // m_iFlashRequests for this request.
        m_Host.getCOM().postRequest(com);

        // Counted after posting; response undoes this with one decrement per code-68 reply.
        ++m_iFlashRequests;
    }

//______________________________________________________________________________________

    /**
    *      This Method is used to update the FC  boot code.
    * @return     None.
    */
    public void issueFCBootCodeUpdate()
    {
        // Writes the FC boot-code image in whole 64 KiB nodes tagged 0x07, with sequence offset 0,
        // exactly as issueBootCodeUpdate does for its region.
        optionROMRequestBootCode = new OptionROMRequest();
        OptionROMData data = optionROMRequestBootCode.OptionROMData = new OptionROMData();
        OptionROMData nextData = null;
        int iOffset = 0;
        int iBuffers = 0;
        iOffset = 0;

        byte[] fullBuffer = m_FCBootCodeData;
        iBuffers = fullBuffer.length / 65536;

        optionROMRequestBootCode.OptionROMData.iType = ETHERNET_FLASH_FC_BOOT_CODE_REGION;
        optionROMRequestBootCode.iSize = fullBuffer.length;
        for( int i = 0; i < iBuffers; ++i )
        {
            data.iSize = 65536;
            System.arraycopy(fullBuffer, iOffset, data.data, 0, 65536);
            iOffset += 65536;
            if( (i + 1) != iBuffers )
            {
                data.next = new OptionROMData();
                data.next.iType = ETHERNET_FLASH_FC_BOOT_CODE_REGION;
                data = data.next;
            }
        }
        optionROMRequestBootCode.iAdapter = m_Adapter.getAdapterNumber();
        // Offset 0, the same as issueBootCodeUpdate; the offsets used in one update are 0 (FC), 1
        // (iSCSI), 2 (NIC), 3 (CRBInit), 5 (PEGTune) and 6 (BootLoader).
        optionROMRequestBootCode.iSequenceNumber = ((FibreAdapter)m_Adapter).getFlashSequenceNumber();
        optionROMRequestBootCode.security = m_Security;

        // Create Com object for setting Option ROM and post request
        Com com = new Com(this, 68, 2, optionROMRequestBootCode, 3);
        com.setContextObject(m_Adapter);

        // Update the clientTimeout to be adjusted for the retries.
        FibreNVRAM nvram = ((FibreAdapter) m_Adapter).getNVRAM();
        int iTimeout = (((nvram.risc.iRetryCount * 20) + 5) * 1000 * 2) + 60000;    // double it and make a minute.

        Trace.warn("Setting the timeout to:  " + iTimeout + ".");
        m_Host.getCOM().setClientTimeout(iTimeout);

        Trace.warn("Issuing com request (setOptionROMEx2) for FC Boot Code...");
        AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Updating Adapter flash FC Boot Code.");
        m_Host.getCOM().postRequest(com);

        // One of up to six requests issueOptionROMUpdate counts before setting m_iInitialRequests
        // to 1.
        ++m_iFlashRequests;
    }

//______________________________________________________________________________________

    /**
    *      This Method is used to update the iSCSI  boot code.
    * @return     None.
    */
    public void issueiSCSIBootCodeUpdate()
    {
        // Writes the iSCSI boot-code image in whole 64 KiB nodes tagged 0x4F; only the region tag
        // and the sequence offset differ from the FC writer.
        optionROMRequestBootCode = new OptionROMRequest();
        OptionROMData data = optionROMRequestBootCode.OptionROMData = new OptionROMData();
        OptionROMData nextData = null;
        int iOffset = 0;
        int iBuffers = 0;
        iOffset = 0;

        byte[] fullBuffer = m_iSCSIBootCodeData;
        iBuffers = fullBuffer.length / 65536;

        optionROMRequestBootCode.OptionROMData.iType = ETHERNET_FLASH_ISCSI_BOOT_CODE_REGION;
        optionROMRequestBootCode.iSize = fullBuffer.length;
        for( int i = 0; i < iBuffers; ++i )
        {
            data.iSize = 65536;
            System.arraycopy(fullBuffer, iOffset, data.data, 0, 65536);
            iOffset += 65536;
            if( (i + 1) != iBuffers )
            {
                data.next = new OptionROMData();
                data.next.iType = ETHERNET_FLASH_ISCSI_BOOT_CODE_REGION;
                data = data.next;
            }
        }
        optionROMRequestBootCode.iAdapter = m_Adapter.getAdapterNumber();
        // The base number is read afresh here, but response, the only code shown that changes it,
        // is held off by the shared monitor while issueOptionROMUpdate runs, so the +1 keeps this
        // request distinct from the FC request posted just before.
        optionROMRequestBootCode.iSequenceNumber = ((FibreAdapter)m_Adapter).getFlashSequenceNumber() + 1;
        optionROMRequestBootCode.security = m_Security;

        // Create Com object for setting Option ROM and post request
        Com com = new Com(this, 68, 2, optionROMRequestBootCode, 3);
        com.setContextObject(m_Adapter);

        // Update the clientTimeout to be adjusted for the retries.
        FibreNVRAM nvram = ((FibreAdapter) m_Adapter).getNVRAM();
        int iTimeout = (((nvram.risc.iRetryCount * 20) + 5) * 1000 * 2) + 60000;    // double it and make a minute.

        Trace.warn("Setting the timeout to:  " + iTimeout + ".");
        m_Host.getCOM().setClientTimeout(iTimeout);

        Trace.warn("Issuing com request (setOptionROMEx2) for iSCSI Boot Code...");
        AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Updating Adapter flash iSCSI Boot Code.");
        m_Host.getCOM().postRequest(com);

        ++m_iFlashRequests;
    }

//______________________________________________________________________________________

    /**
    *      This Method is used to update the NIC  boot code.
    * @return     None.
    */
    public void issueNicBootCodeUpdate()
    {
        // Writes the NIC boot-code image in whole 64 KiB nodes tagged 0x2E, using sequence offset
        // 2.
        optionROMRequestBootCode = new OptionROMRequest();
        OptionROMData data = optionROMRequestBootCode.OptionROMData = new OptionROMData();
        OptionROMData nextData = null;
        int iOffset = 0;
        int iBuffers = 0;
        iOffset = 0;

        byte[] fullBuffer = m_NicBootCodeData;
        iBuffers = fullBuffer.length / 65536;

        optionROMRequestBootCode.OptionROMData.iType = ETHERNET_FLASH_NIC_BOOT_CODE_REGION;
        optionROMRequestBootCode.iSize = fullBuffer.length;
        for( int i = 0; i < iBuffers; ++i )
        {
            data.iSize = 65536;
            System.arraycopy(fullBuffer, iOffset, data.data, 0, 65536);
            iOffset += 65536;
            if( (i + 1) != iBuffers )
            {
                data.next = new OptionROMData();
                data.next.iType = ETHERNET_FLASH_NIC_BOOT_CODE_REGION;
                data = data.next;
            }
        }
        optionROMRequestBootCode.iAdapter = m_Adapter.getAdapterNumber();
        // Offset 2 follows FC (0) and iSCSI (1), which are posted before it in
        // issueOptionROMUpdate.
        optionROMRequestBootCode.iSequenceNumber = ((FibreAdapter)m_Adapter).getFlashSequenceNumber() + 2;
        optionROMRequestBootCode.security = m_Security;

        // Create Com object for setting Option ROM and post request
        Com com = new Com(this, 68, 2, optionROMRequestBootCode, 3);
        com.setContextObject(m_Adapter);

        // Update the clientTimeout to be adjusted for the retries.
        FibreNVRAM nvram = ((FibreAdapter) m_Adapter).getNVRAM();
        int iTimeout = (((nvram.risc.iRetryCount * 20) + 5) * 1000 * 2) + 60000;    // double it and make a minute.

        Trace.warn("Setting the timeout to:  " + iTimeout + ".");
        m_Host.getCOM().setClientTimeout(iTimeout);

        Trace.warn("Issuing com request (setOptionROMEx2) for NIC Boot Code...");
        AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Updating Adapter flash NIC Boot Code.");
        m_Host.getCOM().postRequest(com);

        ++m_iFlashRequests;
    }

//______________________________________________________________________________________

    /**
    *      This Method is used to update the Ethernet  CRB Init.
    * @return     None.
    */
    public void issueCRBInitUpdate()
    {
        // Unlike the other region writers, CRBInit sends its image as a node the size of the whole
        // image rather than as 64 KiB blocks.
        optionROMRequestCRBInit = new OptionROMRequest();
        OptionROMData data = optionROMRequestCRBInit.OptionROMData = new OptionROMData();
        OptionROMData nextData = null;
        int iOffset = 0;
        int iBuffers = 0;
        iOffset = 0;

        byte[] fullBuffer = m_CRBInitData;
        iBuffers = fullBuffer.length / 65536;
        // Raises the count for images under 64 KiB: a 4096-byte image gives 4096 / 65536 = 0,
        // raised to 1, so one node carries all 4096 bytes.
        if( iBuffers == 0 )
            ++iBuffers;

        optionROMRequestCRBInit.OptionROMData.iType = ETHERNET_FLASH_CRBINIT_REGION;
        optionROMRequestCRBInit.iSize = fullBuffer.length;
        for( int i = 0; i < iBuffers; ++i )
        {
            // The node size and copy length are the whole image length, not 65536, and iOffset
            // advances by that length after the copy.
            data.iSize = fullBuffer.length;
            System.arraycopy(fullBuffer, iOffset, data.data, 0, fullBuffer.length);
            iOffset += fullBuffer.length;
            if( (i + 1) != iBuffers )
            {
                data.next = new OptionROMData();
                data.next.iType = ETHERNET_FLASH_CRBINIT_REGION;
                data = data.next;
            }
        }
        optionROMRequestCRBInit.iAdapter = m_Adapter.getAdapterNumber();
        // CRBInit takes offset 3 from the adapter's base sequence number.
        optionROMRequestCRBInit.iSequenceNumber = ((FibreAdapter)m_Adapter).getFlashSequenceNumber() + 3;
        optionROMRequestCRBInit.security = m_Security;

        // Create Com object for setting Option ROM and post request
        Com com = new Com(this, 68, 2, optionROMRequestCRBInit, 3);
        com.setContextObject(m_Adapter);

        // Update the clientTimeout to be adjusted for the retries.
        FibreNVRAM nvram = ((FibreAdapter) m_Adapter).getNVRAM();
        int iTimeout = (((nvram.risc.iRetryCount * 20) + 5) * 1000 * 2) + 60000;    // double it and make a minute.

        Trace.warn("Setting the timeout to:  " + iTimeout + ".");
        m_Host.getCOM().setClientTimeout(iTimeout);

        Trace.warn("Issuing com request (setOptionROMEx2) for CRBInit...");
        AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Updating Adapter flash CRBInit.");
        m_Host.getCOM().postRequest(com);

        ++m_iFlashRequests;
    }

//______________________________________________________________________________________

    /**
    *      This Method is used to get the Ethernet VPD.
    * @param adapter This is the adapter to ge the VPD for
    * @return     None.
    */
    public void issueGetVPD(Adapter adapter)
    {
        // Reads the VPD (code 45) so the read reply can rewrite the version; this request carries
        // no data nodes.
        OptionROMRequest optionROMRequestVPD = new OptionROMRequest();

        int iRegion = P3P_FLASH_VPD_REGION;

        optionROMRequestVPD.iAdapter = adapter.getAdapterNumber();
        // No offset: by the time this runs, every flash reply has stored its returned sequence
        // number on the adapter.
        optionROMRequestVPD.iSequenceNumber = ((FibreAdapter)adapter).getFlashSequenceNumber();
        // The VPD region travels in iReserved, not in a data node; the read reply reads it back to
        // choose the write's region and sequence offset.
        optionROMRequestVPD.iReserved = iRegion;
        optionROMRequestVPD.security = m_Security;

        // Create Com object for getting Option ROM and post request
        Com com = new Com(this, 45, 2, optionROMRequestVPD, 3);
        // The read reply takes this adapter from the context object and passes it to
        // issueVPDUpdate.
        com.setContextObject(adapter);

        // Update the clientTimeout to be adjusted for the retries.
        FibreNVRAM nvram = ((FibreAdapter) m_Adapter).getNVRAM();
        // The retry count comes from m_Adapter's NVRAM even though the request targets the adapter
        // parameter; getUpdateVPDAdapterList makes these the same adapter.
        int iTimeout = (((nvram.risc.iRetryCount * 20) + 5) * 1000 * 2) + 60000;    // double it and make a minute.

        Trace.warn("Setting the timeout to:  " + iTimeout + ".");
        m_Host.getCOM().setClientTimeout(iTimeout);

        Trace.warn("Issuing com request (getOptionROMEx) for VPD...");
        // Neither counter changes here; the reply is handled in response's case 45, and every
        // failure path of that case turns polling back on.
        m_Host.getCOM().postRequest(com);
    }

//______________________________________________________________________________________

    /**
    *      This Method is used to update the Ethernet  Boot Loader Update.
    * @return     None.
    */
    public void issueBootLoaderUpdate()
    {
        // Writes the BootLoader image in whole 64 KiB nodes tagged 114, using sequence offset 6.
        optionROMRequestBootloader = new OptionROMRequest();
        OptionROMData data = optionROMRequestBootloader.OptionROMData = new OptionROMData();
        OptionROMData nextData = null;
        int iOffset = 0;
        int iBuffers = 0;
        iOffset = 0;

        byte[] fullBuffer = m_BootLoaderData;
        iBuffers = fullBuffer.length / 65536;

        optionROMRequestBootloader.OptionROMData.iType = ETHERNET_FLASH_BOOTLOADER_REGION;
        optionROMRequestBootloader.iSize = fullBuffer.length;
        for( int i = 0; i < iBuffers; ++i )
        {
            data.iSize = 65536;
            System.arraycopy(fullBuffer, iOffset, data.data, 0, 65536);
            iOffset += 65536;
            if( (i + 1) != iBuffers )
            {
                data.next = new OptionROMData();
                data.next.iType = ETHERNET_FLASH_BOOTLOADER_REGION;
                data = data.next;
            }
        }
        optionROMRequestBootloader.iAdapter = m_Adapter.getAdapterNumber();
        // BootLoader is posted before PEGTune but takes offset 6, while PEGTune takes 5.
        optionROMRequestBootloader.iSequenceNumber = ((FibreAdapter)m_Adapter).getFlashSequenceNumber() + 6;
        optionROMRequestBootloader.security = m_Security;

        // Create Com object for setting Option ROM and post request
        Com com = new Com(this, 68, 2, optionROMRequestBootloader, 3);
        com.setContextObject(m_Adapter);

        // Update the clientTimeout to be adjusted for the retries.
        FibreNVRAM nvram = ((FibreAdapter) m_Adapter).getNVRAM();
        int iTimeout = (((nvram.risc.iRetryCount * 20) + 5) * 1000 * 2) + 60000;    // double it and make a minute.

        Trace.warn("Setting the timeout to:  " + iTimeout + ".");
        m_Host.getCOM().setClientTimeout(iTimeout);

        Trace.warn("Issuing com request (getOptionROMEx) for BootLoader...");
        AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Updating Adapter flash BootLoader.");
        m_Host.getCOM().postRequest(com);

        ++m_iFlashRequests;
    }

//______________________________________________________________________________________

    /**
    *      This Method is used to update the Ethernet  PEG Tune.
    * @return     None.
    */
    public void issuePEGTuneUpdate()
    {
        // Writes the PEGTune image in whole 64 KiB nodes tagged 115, using sequence offset 5.
        optionROMRequestPEGTune = new OptionROMRequest();
        OptionROMData data = optionROMRequestPEGTune.OptionROMData = new OptionROMData();
        OptionROMData nextData = null;
        int iOffset = 0;
        int iBuffers = 0;
        iOffset = 0;

        byte[] fullBuffer = m_PEGTuneData;
        iBuffers = fullBuffer.length / 65536;

        optionROMRequestPEGTune.OptionROMData.iType = ETHERNET_FLASH_PEGTUNE_REGION;
        optionROMRequestPEGTune.iSize = fullBuffer.length;
        for( int i = 0; i < iBuffers; ++i )
        {
            data.iSize = 65536;
            System.arraycopy(fullBuffer, iOffset, data.data, 0, 65536);
            iOffset += 65536;
            if( (i + 1) != iBuffers )
            {
                data.next = new OptionROMData();
                data.next.iType = ETHERNET_FLASH_PEGTUNE_REGION;
                data = data.next;
            }
        }
        optionROMRequestPEGTune.iAdapter = m_Adapter.getAdapterNumber();
        // Offset 5, one below BootLoader's 6.
        optionROMRequestPEGTune.iSequenceNumber = ((FibreAdapter)m_Adapter).getFlashSequenceNumber() + 5;
        optionROMRequestPEGTune.security = m_Security;

        // Create Com object for setting Option ROM and post request
        Com com = new Com(this, 68, 2, optionROMRequestPEGTune, 3);
        com.setContextObject(m_Adapter);

        // Update the clientTimeout to be adjusted for the retries.
        FibreNVRAM nvram = ((FibreAdapter) m_Adapter).getNVRAM();
        int iTimeout = (((nvram.risc.iRetryCount * 20) + 5) * 1000 * 2) + 60000;    // double it and make a minute.

        Trace.warn("Setting the timeout to:  " + iTimeout + ".");
        m_Host.getCOM().setClientTimeout(iTimeout);

        Trace.warn("Issuing com request (getOptionROMEx) for PEGTune...");
        AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Updating Adapter flash PEGTune.");
        m_Host.getCOM().postRequest(com);

        ++m_iFlashRequests;
    }
//______________________________________________________________________________________

    /**
    *      This Method is used to update the Ethernet  VPD.
    * @param adapter  This is the adapter to flash the update for.
    * @param vpd  This is the VPD data object to use to compile the flash data.
    * @param iUpdateRegion This is the region to flash the data into.
    * @return     None.
    */
    public void issueVPDUpdate(Adapter adapter, VPD vpd, int iUpdateRegion, int iSequence)
    {
        // Writes edited VPD data back as a single 1024-byte node and counts it in m_iVPDRequests
        // instead of m_iFlashRequests.
        OptionROMRequest optionROMRequestVPD = new OptionROMRequest();

        OptionROMData data = optionROMRequestVPD.OptionROMData = new OptionROMData();
        OptionROMData nextData = null;
        int iOffset = 0;
        int iBuffers = 0;
        iOffset = 0;

        // getRealData must return at least 1024 bytes, because the copy below always takes 1024
        // bytes from offset 0.
        byte[] fullBuffer = vpd.getRealData();
        int iRegion = iUpdateRegion;
        iBuffers = 1;   // A single 1024 byte buffer.

        optionROMRequestVPD.OptionROMData.iType = iRegion;
        // The request's iSize is the length of the VPD data, while the node's iSize is the 1024
        // bytes actually copied.
        optionROMRequestVPD.iSize = fullBuffer.length;
        for( int i = 0; i < iBuffers; ++i )
        {
            data.iSize = 1024;
            System.arraycopy(fullBuffer, iOffset, data.data, 0, 1024);
            iOffset += 1024;
            if( (i + 1) != iBuffers )
            {
                data.next = new OptionROMData();
                data.next.iType = iRegion;
                data = data.next;
            }
        }
        optionROMRequestVPD.iAdapter = adapter.getAdapterNumber();
        // The base is the number stored by the last flash reply; the read reply passes iSequence 1
        // for the VPD region.
        optionROMRequestVPD.iSequenceNumber = ((FibreAdapter)adapter).getFlashSequenceNumber() + iSequence;
        optionROMRequestVPD.security = m_Security;

        // Create Com object for setting Option ROM and post request
        Com com = new Com(this, 68, 2, optionROMRequestVPD, 3);
        com.setContextObject(adapter);

        // Update the clientTimeout to be adjusted for the retries.
        FibreNVRAM nvram = ((FibreAdapter) m_Adapter).getNVRAM();
        int iTimeout = (((nvram.risc.iRetryCount * 20) + 5) * 1000 * 2) + 60000;    // double it and make a minute.

        Trace.warn("Setting the timeout to:  " + iTimeout + ".");
        m_Host.getCOM().setClientTimeout(iTimeout);

        Trace.warn("Issuing com request (setOptionROMEx2) for VPD...");
        AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Updating Adapter flash VPD.");
        m_Host.getCOM().postRequest(com);

        // response decrements this for each VPD-write reply and turns polling back on once it
        // reaches 0 or below.
        ++m_iVPDRequests;
    }

//______________________________________________________________________________________

    /**
    *      This Method returns a vector of the adapters whose VPD is to be updated.
    * @return     A vector holding the adapter being updated.
    */
    public Vector getUpdateVPDAdapterList()
    {
        // checkFlashRequestsDone posts one VPD read per element, and this list holds m_Adapter
        // alone, so exactly one read is posted.
        Vector newAdapterListVector = new Vector();
        m_Host.getRealAdapterList();

        newAdapterListVector.add(m_Adapter);
        return( newAdapterListVector );
    }

//______________________________________________________________________________________
    /**
     * This method is called by the COM thread when it receives a response
     * to a com request. This In turn starts the next stage of the Option ROM flash.
     * @param  com response given to the response method
     */
    public synchronized void response(Com com)
    {
        // Done before any check so that failed and empty replies are counted too; VPD writes also
        // use code 68, which is why the count drops below -1 once checkFlashRequestsDone has set
        // it to -1.
        if( com.getRequest() == 68 )
            --m_iFlashRequests;

        // If the com request returns data, parse it here
        if( (com.getErrorCode() == 0) && (com.getOutputObject() != null) )
        {
            // Only replies with error code 0 and an output object reach this switch; the rest fall
            // to the code-45 and code-68 branches after it.
            switch( com.getRequest() )
            {
                case 45:  // VPD read
                {
                    // The input object is the request built in issueGetVPD, so request.iReserved
                    // holds the region the VPD was read from.
                    POptionROMResponse response = (POptionROMResponse)com.getOutputObject();
                    final OptionROMRequest request = (OptionROMRequest)com.getInputObject();
                    if( ComUtil.isGoodStatus(response.value.status) )
                    {
                        // The new VPD is always 1024 bytes; when the reply has no data node, the
                        // array keeps the default values it was created with.
                        byte[] vpdData = new byte[1024];
                        OptionROMData data = response.value.OptionROMData;
                        if( data != null )
                            System.arraycopy(data.data, 0, vpdData, 0, 1024);
                        VPD vpd = new VPD(vpdData);
                        byte[] imageVersion = m_EthernetOptionROMFile.getImageVersion();
                        StringBuffer sb = vpd.PrintVpd();
                        Trace.warn("Got Ori VPD:  '" + sb.toString() + "'.");
                        Adapter adapter = (Adapter)com.getContextObject();

                        // A bad checksum on the current VPD is only logged; the update goes on and
                        // the checksum is recalculated below.
                        if( vpd.VerifyVpdChecksum() != 0 )
                            Trace.warn("The current VPD checksum is incorrect.");

                        // Writes the option ROM file's image version into the VPD and returns null
                        // when it cannot, in which case no VPD write is posted.
                        String versionString = vpd.UpdateVpdFlashVersionNumber(imageVersion);

                        // Null signifies an error.
                        if( versionString != null )
                        {
                            // Recalculate the VPD checksum.
                            if( vpd.CalculateVpdChecksum() != 0 )
                            {
                                Trace.warn("The current VPD checksum can't be changed.");
                                // Turning polling back on before leaving the switch is needed
                                // here, because no VPD write will be posted to do it later.
                                AlarmServer.instance().enableConfigChanges(true);
                                break;
                            }

                            // Make sure the checksum is good.
                            if( vpd.VerifyVpdChecksum() != 0 )
                                Trace.warn("The new VPD checksum is incorrect.");

                            // Issue the VPD flash update for the adapter.
                            {
                                int iSequence = 0;
                                // Gives offset 1 when the read came from the VPD region; with
                                // iReserved 129 the write goes out with the adapter's base
                                // sequence number plus 1.
                                if( request.iReserved == P3P_FLASH_VPD_REGION )
                                    ++iSequence;

                                // Compose the string of VPD information.
                                sb = vpd.PrintVpd();
                                Trace.warn("Got new/updated VPD:  '" + sb.toString() + "'.");

                                // Adds one to m_iVPDRequests; that write's own code-68 reply
                                // finishes the update.
                                issueVPDUpdate(adapter, vpd, request.iReserved, iSequence);
                            }
                        }
                        else
                        {
                            Trace.warn("Unable to find or update image version, skipping VPD udpate");
                            AlarmServer.instance().enableConfigChanges(true);
                        }
                    }
                    else    // Show the error.
                    {
                        // With a bad read status no write follows, so polling is turned back on
                        // here before the error is shown.
                        AlarmServer.instance().enableConfigChanges(true);
                        // The dialog is queued on the Swing event thread instead of being shown
                        // from the com thread that calls response.
                        SwingUtilities.invokeLater(new Runnable()
                            {
                                public void run()
                                {
                                    JOptionPane.showMessageDialog(MainFrame.instance(),
                                        HBAConstants.getString("vpd_update_fail_unable_to_find_data"),
                                        HBAConstants.getString("VPD_Update"), JOptionPane.ERROR_MESSAGE);
                                }
                            });
                    }
                    break;
                }

                case 68:
                {
                    // The output object of a flash or VPD write is a PFlashSequence, whose value
                    // carries the status and the new sequence number.
                    PFlashSequence fSequence = (PFlashSequence)com.getOutputObject();
                    OptionROMRequest optionROM = null;
                    if( com.getRequest() == 68 )
                        optionROM = (OptionROMRequest)com.getInputObject();

                    boolean bFCBootCodeUpdate = false;
                    boolean biSCSIBootCodeUpdate = false;
                    boolean bNicBootCodeUpdate = false;
                    boolean bCRBInitUpdate = false;
                    boolean bBootloaderUpdate = false;
                    boolean bPEGTuneUpdate = false;
                    boolean bVPDUpdate = false;
                    if( optionROM != null )
                    {
                        // The reply's region is taken from the head node's iType of the request it
                        // answers; any iType not matched below counts as a VPD write.
                        if( optionROM.OptionROMData.iType == ETHERNET_FLASH_FC_BOOT_CODE_REGION )
                            bFCBootCodeUpdate = true;
                        else if( optionROM.OptionROMData.iType == ETHERNET_FLASH_ISCSI_BOOT_CODE_REGION )
                            biSCSIBootCodeUpdate = true;
                        else if( optionROM.OptionROMData.iType == ETHERNET_FLASH_NIC_BOOT_CODE_REGION )
                            bNicBootCodeUpdate = true;
                        else if( optionROM.OptionROMData.iType == ETHERNET_FLASH_CRBINIT_REGION )
                            bCRBInitUpdate = true;
                        else if( optionROM.OptionROMData.iType == ETHERNET_FLASH_BOOTLOADER_REGION )
                            bBootloaderUpdate = true;
                        else if( optionROM.OptionROMData.iType == ETHERNET_FLASH_PEGTUNE_REGION )
                            bPEGTuneUpdate = true;
                        else
                        {
                            // The VPD count is reduced whatever the reply's status, so polling
                            // comes back on even when the VPD write failed at the adapter.
                            bVPDUpdate = true;
                            --m_iVPDRequests;
                        }
                    }
                    // Enable polling for config changes. (Only re-enable for VPD)
                    if( (bVPDUpdate == true) && (m_iVPDRequests <= 0) )
                    {
                        // Polling is turned back on only by VPD replies; flash replies leave it
                        // off, because the VPD read and write still follow them.
                        AlarmServer aServer = AlarmServer.instance();
                        aServer.enableConfigChanges(true);
                    }

                    boolean bFCBootCodeUpdateFinal = bFCBootCodeUpdate;
                    boolean biSCSIBootCodeUpdateFinal = biSCSIBootCodeUpdate;
                    boolean bNicBootCodeUpdateFinal = bNicBootCodeUpdate;
                    boolean bCRBInitUpdateFinal = bCRBInitUpdate;
                    boolean bBootloaderUpdateFinal = bBootloaderUpdate;
                    boolean bPEGTuneUpdateFinal = bPEGTuneUpdate;
                    boolean bVPDUpdateFinal = bVPDUpdate;

                    // A null value only logs a warning; no status bit is set for it, although
                    // checkFlashRequestsDone still runs below.
                    if( fSequence.value != null )
                    {
                        if( ComUtil.isGoodStatus(fSequence.value.status) )
						{
							// The sequence number returned by the adapter becomes the new base for
							// later requests, such as the VPD read issued once the flash writes
							// finish.
							Adapter adapter = (Adapter)com.getContextObject();
							((FibreAdapter)adapter).setFlashSequenceNumber(fSequence.value.iSequenceNumber);
							// On success only one audit entry and trace line are written, chosen
							// by the same region flags as above.
							if( bFCBootCodeUpdateFinal == true )
							{
								Trace.warn("FC Boot Code update completed.");
								AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Updated Adapter flash FC Boot Code.");
							}
							else if( biSCSIBootCodeUpdateFinal == true )
							{
								Trace.warn("iSCSI Boot Code update completed.");
								AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Updated Adapter flash iSCSI Boot Code.");
							}
							else if( bNicBootCodeUpdateFinal == true )
							{
								Trace.warn("NIC Boot Code update completed.");
								AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Updated Adapter flash NIC Boot Code.");
							}
							else if( bCRBInitUpdateFinal == true )
							{
								Trace.warn("CRBInit update completed.");
								AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Updated Adapter flash CRBInit.");
							}
							else if( bBootloaderUpdateFinal == true )
							{
								Trace.warn("BootLoader Update completed.");
								AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Updated Adapter flash BootLoader.");
							}
							else if( bPEGTuneUpdateFinal == true )
							{
								Trace.warn("PEGTune Update completed.");
								AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Updated Adapter flash PEGTune.");
							}
							else if( bVPDUpdateFinal == true )
							{
								Trace.warn("VPD Update completed.");
								AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Updated Adapter flash VPD.");
							}
							else
							{
								Trace.warn("Unknown iType in response method!");
							}
						}
                        else
                        {
                            // Status -3 means a bad password: the host's security context is
                            // cleared and only the password bit is set, not a region bit.
                            if( fSequence.value.status.iStatus == -3 )
                            {
                                m_Host.setSecurityContext(null);    // Force the user to login again.
                                m_Status |= ETHERNET_FLASH_UPDATE_INVALID_PASSWORD_ERROR;
                                m_StatusStringError += "Ethernet Flash Update Failed. Invalid Password.  ";
                                AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Update of Adapter flash Failed Invalid Password.");
                            }
                            else
                            {
                                // Each region's failure sets its own bit and appends a sentence;
                                // the three boot-code regions share
                                // ETHERNET_BOOT_CODE_UPDATE_ERROR.
                                if( bFCBootCodeUpdateFinal == true )
                                {
                                    m_Status |= ETHERNET_BOOT_CODE_UPDATE_ERROR;
                                    m_StatusStringError += "FC Bootcode Update Failed.  ";
                                    AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Update of Adapter flash FC Boot Code Failed.");
                                }
                                else if( biSCSIBootCodeUpdateFinal == true )
                                {
                                    m_Status |= ETHERNET_BOOT_CODE_UPDATE_ERROR;
                                    m_StatusStringError += "iSCSI Bootcode Update Failed.  ";
                                    AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Update of Adapter flash iSCSI Boot Code Failed.");
                                }
                                else if( bNicBootCodeUpdateFinal == true )
                                {
                                    m_Status |= ETHERNET_BOOT_CODE_UPDATE_ERROR;
                                    m_StatusStringError += "NIC Bootcode Update Failed.  ";
                                    AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Update of Adapter flash NIC Boot Code Failed.");
                                }
                                else if( bCRBInitUpdateFinal == true )
                                {
                                    m_Status |= ETHERNET_CRBINIT_UPDATE_ERROR;
                                    m_StatusStringError += "Ethernet CRBInit Firmware Update Failed.  ";
                                    AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Update of Adapter flash CRBInit Failed.");
                                }
                                else if( bBootloaderUpdateFinal == true )
                                {
                                    m_Status |= ETHERNET_BOOTLOADER_UPDATE_ERROR;
                                    m_StatusStringError += "Ethernet BootLoader Firmware Update Failed.  ";
                                    AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Update of Adapter flash Boot Loader Failed.");
                                }
                                else if( bPEGTuneUpdateFinal == true )
                                {
                                    m_Status |= ETHERNET_PEGTUNE_UPDATE_ERROR;
                                    m_StatusStringError += "Ethernet PEG Tune Firmware Update Failed.  ";
                                    AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Update of Adapter flash PEG Tune Failed.");
                                }
                                else if( bVPDUpdateFinal == true )
                                {
                                    m_Status |= ETHERNET_FLASH_UPDATE_VPD_ERROR;
                                    m_StatusStringError += "FC/Ethernet VPD Update Failed.  ";
                                    AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Update of Adapter flash VPD Failed.");
                                }
                                else
                                {
                                    m_Status |= ETHERNET_FLASH_UPDATE_UNKNOWN_ERROR;
                                    m_StatusStringError += "Ethernet Flash Update: Unknown Error.  ";
                                    AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Update of Adapter flash Failed.");
                                }
                            }
                            // A -2 status, on top of the region failure recorded above, also posts
                            // a code-18 request for the adapter number with the FibreAdapter as
                            // its callback.
                            if( fSequence.value.status.iStatus == -2 )
                            {
                                Com newCom = new Com((FibreAdapter)m_Adapter, 18,
                                                 2,  new Integer(m_Adapter.getAdapterNumber()) );
                                m_Host.getCOM().postRequest(newCom);
                            }
						}
					}
                    else
                    {
                        // No status bit is set here; if this was the last flash reply,
                        // checkFlashRequestsDone can still go on to the VPD read.
                        Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                    }
                    // Called for every code-68 reply in this branch, but it acts only when the
                    // count is exactly 0, so VPD-write replies, which leave it at -2 or lower,
                    // pass through.
                    checkFlashRequestsDone();
                    break;
                }

                default:
                    // Only codes 45 and 68 are posted with this tracker as the callback; any other
                    // code is logged and otherwise ignored.
                    Trace.warn("Unhandled Com Response!");
                    break;
            }
        }
        else if( com.getRequest() == 45 )
        {
            // The VPD read failed, so no VPD write follows.
            AlarmServer.instance().enableConfigChanges(true);
        }
        else if( com.getRequest() == 68 )
        {
            // Below -1 only VPD writes are outstanding; every flash reply is already counted.
            if( m_iFlashRequests < -1 )
            {
                // Only VPD writes remain outstanding, so a failed reply is charged to the VPD bit
                // instead of the general flash bit.
                m_Status |= ETHERNET_FLASH_UPDATE_VPD_ERROR;
                m_StatusStringError += "FC/Ethernet VPD Update Failed.  ";
                // Polling stays off until the last VPD write has answered, whether that write
                // succeeded or failed.
                if( --m_iVPDRequests <= 0 )
                    AlarmServer.instance().enableConfigChanges(true);
            }
            else
            {
                // A flash write that failed at the com level sets bit 1; once the count reaches 0,
                // checkFlashRequestsDone sees a nonzero status and turns polling back on instead
                // of reading the VPD.
                m_Status |= ETHERNET_FLASH_UPDATE__ERROR;
                m_StatusStringError += "Ethernet Flash Update Failed.  ";
                // Needed here as well, because this path skips the switch, and the last
                // outstanding flash reply may be a failed one.
                checkFlashRequestsDone();
            }
        }
    }   // response()
//______________________________________________________________________________________
    /**
     * Once every flash reply is in, reads the VPD so it can be updated, or re-enables polling for
     * config changes when a flash region failed.
     */
    private void checkFlashRequestsDone()
    {
        // Both conditions are needed: a count of 0 alone is also true before any request is
        // posted, and the initial flag marks that issuing has finished.
        if( (m_iFlashRequests == 0) && (m_iInitialRequests == 1) )
        {
            // Moving the count off 0 means later calls do nothing; from -1, each VPD-write reply
            // pushes it lower, which response uses to tell VPD failures apart.
            m_iFlashRequests = -1;          // Don't try and reissue these requests.
            // Any failure bit, including the password bit, skips the VPD read, so the VPD is only
            // rewritten after every flash region succeeded.
            if( getStatus() == ETHERNET_FLASH_UPDATE_SUCCESS )
            {
                // All flash requests are done; read the VPD so it can be updated.
                Vector updateAdapterListVector = getUpdateVPDAdapterList();
                for( int i = 0; i < updateAdapterListVector.size(); ++i )
                {
                    Adapter adapter = (Adapter)updateAdapterListVector.elementAt(i);
                    // Each read's reply is handled in response's case 45, which may post a VPD
                    // write and add to m_iVPDRequests.
                    issueGetVPD(adapter);
                }
            }
            else
                AlarmServer.instance().enableConfigChanges(true);
        }
    }
//______________________________________________________________________________________
    /**
     * This method will return the status of this component.
     * @return status
     */
    public int getStatus()
    {
        // Turns the bitmask into a single code: 0 with no bits, -3 when the password bit is set,
        // and -1 for any other bits.
        int iStatus = 0;
        // With m_Status = 2 | 4 = 6 the result is -1; with 128 | 2 = 130 the password bit wins and
        // the result is -3.
        if( (m_Status & ETHERNET_FLASH_UPDATE_INVALID_PASSWORD_ERROR) > 0 )
            iStatus = -3;
        else if( m_Status != ETHERNET_FLASH_UPDATE_SUCCESS )
            iStatus = -1;
        return( iStatus );
    }
//______________________________________________________________________________________
    /**
     * This method returns a string containing the current status of the request.
     * @return String  This returns a string containing the current status of the request.
     */
    public String getStatusString()
    {
        // m_Status only gains positive bits, so "greater than success" means at least one failure
        // was recorded; the accumulated error sentences are then returned instead of the success
        // text.
        if( m_Status > ETHERNET_FLASH_UPDATE_SUCCESS )
            return( m_StatusStringError );
        else
            return( m_StatusStringSuccess );
    }
}   // Class ComTrackerP3PFlashUpdate
//______________________________________________________________________________________

/*
 * Writes new firmware images to an adapter's flash and then refreshes the image version stored in
 * its VPD, tracking every reply through response(). issueOptionROMUpdate() turns off config-change
 * alarms and posts one flash write (request 68) per image: boot code, then, unless only boot code
 * was asked for, MPI config, MPI and EDC, each copied into a chain of 65536-byte blocks.
 * response() counts those replies down, and once every write is back with no error it reads the
 * NIC and FC VPD regions (request 45) of the adapter and its paired port, patches in the image
 * version and checksum, and writes each region back. Failures are ORed into m_Status with text
 * appended for getStatus() and getStatusString(), and alarms come back on once nothing more is
 * pending.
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
 * If this object is constructed with only a bcode, then the mpi and edc images
 * will not be updated.
 */

public class ComTrackerSchultzFlashUpdate implements ComResponse
{
	// Flash region values
	public static final int	ETHERNET_FLASH_BOOT_CODE_REGION	=			0x2E;

	/**
	 * Region codes go into OptionROMData.iType of a write, or into iReserved of a VPD read.
	 * response() tells which image a write reply belongs to by this type; any type other than
	 * 0x2E, 0x40, 0x41 or 0x45 is counted as a VPD write.
	 */
	public static final int	ETHERNET_FLASH_MPI_REGION			=			0x40;
	public static final int	ETHERNET_FLASH_MPI_CONFIG_REGION	=		0x41;
	public static final int	ETHERNET_FLASH_EDC_REGION				=	0x45;

	/**
	 * VPD0 regions are used for ports 1 and 3 and VPD1 regions for ports 2 and 4, with one NIC and
	 * one FC region read per adapter in issueGetVPD().
	 */
	public static final int	ETHERNET_FLASH_VPD0_REGION			=		0x2C;
	public static final int	ETHERNET_FLASH_VPD1_REGION			=		0x2D;
	public static final int	FC_FLASH_VPD0_REGION						=		0x14;
	public static final int	FC_FLASH_VPD1_REGION						=		0x16;

	// error codes
	public static final int	ETHERNET_FLASH_UPDATE_SUCCESS							=		0;
	/**
	 * Error codes are single bits so several failures can be ORed into m_Status together; a failed
	 * boot code write plus a failed MPI write leave 2 | 4 = 6.
	 */
	public static final int ETHERNET_FLASH_UPDATE__ERROR							=		1;
	public static final int ETHERNET_BOOT_CODE_UPDATE_ERROR						=		2;
	public static final int ETHERNET_MPI_UPDATE_ERROR									=		4;
	public static final int ETHERNET_EDC_UPDATE_ERROR									=		8;
	public static final int ETHERNET_FLASH_UPDATE_INVALID_PASSWORD_ERROR	=		16;
	public static final int ETHERNET_FLASH_UPDATE_VPD_ERROR								=		32;
	public static final int ETHERNET_FLASH_UPDATE_MPI_CONFIG_ERROR				=		64;
	public static final int ETHERNET_FLASH_UPDATE_UNKNOWN_ERROR						=		128;


	/**
	 * Bitwise OR of the error codes above; 0 means no failure has been seen so far.
	 */
	private int										m_Status														= 0;
	private String								m_StatusStringSuccess								= "Ethernet Flash Update Succeeded.\n";
	/**
	 * Grows by one sentence per failure, so it lists every failure in the order the replies came
	 * in.
	 */
	private String								m_StatusStringError									= "";
	private Host 									m_Host 															= null;
	private Adapter 							m_Adapter 													= null;  
	private EthernetOptionROMFile m_EthernetOptionROMFile 						= null;
	private Security 							m_Security 													= null;
	private byte[]								m_BootCodeData												= null;
	private byte[] 								m_MPIData 													= null;
	private byte[] 								m_MPIConfigData 										= null;
	private byte[]								m_EDCData 													= null;
	private OptionROMRequest optionROMRequestBootCode 								= null;
	private OptionROMRequest optionROMRequestMPI 											= null;
	private OptionROMRequest optionROMRequestMPIConfig 								= null;
	private OptionROMRequest optionROMRequestEDC 											= null;
	private AdapterSubSystemIDs 	m_AdapterSubSystemIDs				= AdapterSubSystemIDs.instance();
	/**
	 * When true, only the boot code image is written; MPI config, MPI and EDC are skipped.
	 */
	private boolean												m_bOnlyBoot									= false;
	/**
	 * Flash writes posted and not yet answered. Set to -1 once the VPD phase starts, so the VPD
	 * writes, which are also request 68, push it further below 0 and can't start that phase again.
	 */
	private int														m_iFlashRequests 										= 0;
	/**
	 * 0 while issueOptionROMUpdate() is still posting writes and 1 after, so a reply that brings
	 * m_iFlashRequests to 0 before all writes are posted neither starts the VPD phase nor turns
	 * alarms back on.
	 */
	private int														m_iInitialRequests									= 0;
	private	int														m_iVPDRequests											= 0;
	/**
	 * Offset added to the adapter's flash sequence number; raised once per image write, so each
	 * image write in one update gets a distinct number.
	 */
	private int														m_iSeqNumber 												= 0;


	/**
	 * Casts the given file to EthernetOptionROMFile, so any other OptionROMFile type fails here
	 * with ClassCastException. m_bOnlyBoot stays false, so MPI config, MPI and EDC are considered
	 * too.
	 */
	public ComTrackerSchultzFlashUpdate(Host host,Adapter adapter,OptionROMFile ethernetOptionROMFile,Security security)
	{
		m_Host								=	host;
		m_Adapter							=	adapter;
		m_EthernetOptionROMFile = (EthernetOptionROMFile)ethernetOptionROMFile;
		m_Security						=	security;
	}

	/**
	 * Same as the four-argument constructor, with bOnlyBoot choosing whether only the boot code is
	 * written.
	 */
	public ComTrackerSchultzFlashUpdate(Host host,Adapter adapter,OptionROMFile ethernetOptionROMFile,Security security, boolean bOnlyBoot)
	{
		m_Host								=	host;
		m_Adapter							=	adapter;
		m_EthernetOptionROMFile = (EthernetOptionROMFile)ethernetOptionROMFile;
		m_Security						=	security;
		m_bOnlyBoot						=	bOnlyBoot;
	}
 
	/**
	 * Entry point for an update. The counters and m_iSeqNumber carry over from any earlier call;
	 * only m_iInitialRequests is reset. Writes are posted in the order boot code, MPI config, MPI,
	 * EDC, which fixes their sequence offsets at 0, 1, 2, 3 when all four are present.
	 */
	public void issueOptionROMUpdate() 
	{
		m_iInitialRequests = 0;
		// Stop the alarm server from watching config changes during this update
		AlarmServer aServer = AlarmServer.instance();
		// Config-change watching is turned back on only in response(), when the VPD reads and
		// writes still waiting reach 0, or when the flash writes end without starting VPD reads.
		aServer.enableConfigChanges(false);

		// get the images and issue the update
		m_BootCodeData = m_EthernetOptionROMFile.getRealBootcodeData();
		// A missing boot code image is skipped without posting a request, so m_iFlashRequests
		// counts only images actually sent.
		if (m_BootCodeData != null) 
			issueBootCodeUpdate();	// Boot Code
	
		// MPI config is optional here, but issueMPIUpdate() is called whenever m_bOnlyBoot is
		// false.
		if (!m_bOnlyBoot)
		{
			m_MPIConfigData = m_EthernetOptionROMFile.getRealMPIConfigData();
			if (m_MPIConfigData != null) 
				issueMPIConfigUpdate();	// MPI Config Data
		
			m_MPIData = m_EthernetOptionROMFile.getRealMPIData();
			issueMPIUpdate();							// MPI Data
		
			AdapterSubSystemID adapterSubSystemID = 
				m_AdapterSubSystemIDs.findAdapterSubSystemID(m_Adapter.getSubSystemDeviceID(),m_Adapter.getSubSystemVendorID());
	
			// EDC firmware is sent only when the subsystem table has an entry for this adapter's
			// subsystem device and vendor IDs that is enabled and supports EDC updates; no entry
			// means no EDC write.
			if (adapterSubSystemID != null && adapterSubSystemID.isEnabled() && adapterSubSystemID.isEDCUpdateSupported()) 
			{
				m_EDCData = m_EthernetOptionROMFile.realEDCData();		// EDC Data
				issueEDCUpdate();							// EDC Data
			}
		}
		// From here on, the reply that brings m_iFlashRequests to 0 may start the VPD reads or
		// re-enable config-change alarms.
		m_iInitialRequests = 1;
	}


	/**
	 * Posts a flash write of m_BootCodeData to the boot code region. The image is copied into a
	 * linked list of OptionROMData nodes hanging off the request, each tagged with the region,
	 * while iSize on the request holds the full image length. The request goes through the host's
	 * COM object with this object as reply handler, and m_iFlashRequests is raised so response()
	 * can tell when all writes are back.
	 */
	public void issueBootCodeUpdate()
	{
		optionROMRequestBootCode = new OptionROMRequest();
		int iOffset = 0;
		int iBuffers = 0;
		iOffset = 0;
		OptionROMData data = optionROMRequestBootCode.OptionROMData = new OptionROMData();
		byte[] fullBuffer = m_BootCodeData;
		// Number of whole 65536-byte blocks; a 131072-byte image gives 2. A zero-length image
		// gives 0 and leaves the single head node with no data copied.
		iBuffers = fullBuffer.length / 65536;

		OptionROMData nextData = null;
		optionROMRequestBootCode.OptionROMData.iType = ETHERNET_FLASH_BOOT_CODE_REGION ;
		optionROMRequestBootCode.iSize = fullBuffer.length;

		for (int i=0;i<iBuffers;i++)
		{
			data.iSize = 65536;
			System.arraycopy(fullBuffer,iOffset,data.data,0,65536);
			iOffset = iOffset + 65536;

			// A new node is linked only between blocks, so 2 blocks give exactly 2 nodes with no
			// empty node at the tail.
			if (!(i+1 == iBuffers)) 
			{
				data.next = new OptionROMData();
				data.next.iType = ETHERNET_FLASH_BOOT_CODE_REGION ;
				data = data.next;
			}
		}

		optionROMRequestBootCode.iAdapter = m_Adapter.getAdapterNumber();
		// The adapter's current flash sequence number plus this object's running offset; with a
		// base of 10 and no earlier writes from this object, this write gets 10 and the next image
		// written gets 11.
		optionROMRequestBootCode.iSequenceNumber = ((FibreAdapter)m_Adapter).getFlashSequenceNumber() + m_iSeqNumber++;
		optionROMRequestBootCode.security = m_Security;



		// Request 68 is the flash write; its reply comes back to response() with the adapter as
		// context object, where the returned sequence number is stored on it.
		Com com = new Com(this, 68, 2, optionROMRequestBootCode,3);
		com.setContextObject(m_Adapter);

		FibreNVRAM nvram = ((FibreAdapter)m_Adapter).getNVRAM();
		// The timeout grows with the adapter's RISC retry count: a count of 8 gives
		// ((8*20)+5)*1000*2 + 60000 = 390000.
		int iTimeout = ((nvram.risc.iRetryCount * 20) + 5)*1000*2 + 60000;
		Trace.warn("Setting the timeout to:  " + iTimeout + ".");
		// The timeout is set on the host-wide COM object just before posting, so each post here
		// sets it afresh for that whole object.
		m_Host.getCOM().setClientTimeout(iTimeout);

		Trace.warn("Issuing com request (setOptionROMEx2) for bootcode...");

		AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Updating Adapter flash NIC Boot Code.");
		m_Host.getCOM().postRequest(com);
    
		m_iFlashRequests++;
	}

	/**
	 * Same block-chaining and posting steps as issueBootCodeUpdate(), but for m_MPIData and region
	 * 0x40; m_MPIData must be set before the call.
	 */
	public void issueMPIUpdate()
	{
		optionROMRequestMPI = new OptionROMRequest();
		int iOffset = 0;
		int iBuffers = 0;
		iOffset = 0;
		OptionROMData data = optionROMRequestMPI.OptionROMData = new OptionROMData();
		byte[] fullBuffer = m_MPIData;
		iBuffers = fullBuffer.length / 65536;

		OptionROMData nextData = null;
		optionROMRequestMPI.OptionROMData.iType = ETHERNET_FLASH_MPI_REGION ;
		optionROMRequestMPI.iSize = fullBuffer.length;

		for (int i=0;i<iBuffers;i++)
		{
			data.iSize = 65536;
			System.arraycopy(fullBuffer,iOffset,data.data,0,65536);
			iOffset = iOffset + 65536;

			if (!(i+1 == iBuffers)) 
			{
				data.next = new OptionROMData();
				data.next.iType = ETHERNET_FLASH_MPI_REGION ;
				data = data.next;
			}
		}

		optionROMRequestMPI.iAdapter = m_Adapter.getAdapterNumber();
		optionROMRequestMPI.iSequenceNumber = ((FibreAdapter)m_Adapter).getFlashSequenceNumber() + m_iSeqNumber++;
		optionROMRequestMPI.security = m_Security;

		Com com = new Com(this, 68, 2, optionROMRequestMPI,3);
		com.setContextObject(m_Adapter);

		FibreNVRAM nvram = ((FibreAdapter)m_Adapter).getNVRAM();
		int iTimeout = ((nvram.risc.iRetryCount * 20) + 5)*1000*2 + 60000;
		Trace.warn("Setting the timeout to:  " + iTimeout + ".");
		m_Host.getCOM().setClientTimeout(iTimeout);

		Trace.warn("Issuing com request (setOptionROMEx2) for MPI...");

		AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Updating Adapter flash NIC MPI FW.");
		m_Host.getCOM().postRequest(com);
		m_iFlashRequests++;
	}

	/**
	 * Same steps as issueBootCodeUpdate() for m_MPIConfigData and region 0x41;
	 * issueOptionROMUpdate() calls it only when that image exists.
	 */
	public void issueMPIConfigUpdate()
	{
		optionROMRequestMPIConfig = new OptionROMRequest();
		int iOffset = 0;
		int iBuffers = 0;
		iOffset = 0;
		OptionROMData data = optionROMRequestMPIConfig.OptionROMData = new OptionROMData();
		byte[] fullBuffer = m_MPIConfigData;
		iBuffers = fullBuffer.length / 65536;

		OptionROMData nextData = null;
		optionROMRequestMPIConfig.OptionROMData.iType = ETHERNET_FLASH_MPI_CONFIG_REGION ;
		optionROMRequestMPIConfig.iSize = fullBuffer.length;

		for (int i=0;i<iBuffers;i++)
		{
			data.iSize = 65536;
			System.arraycopy(fullBuffer,iOffset,data.data,0,65536);
			iOffset = iOffset + 65536;

			if (!(i+1 == iBuffers)) 
			{
				data.next = new OptionROMData();
				data.next.iType = ETHERNET_FLASH_MPI_CONFIG_REGION ;
				data = data.next;
			}
		}

		optionROMRequestMPIConfig.iAdapter = m_Adapter.getAdapterNumber();
		optionROMRequestMPIConfig.iSequenceNumber = ((FibreAdapter)m_Adapter).getFlashSequenceNumber() + m_iSeqNumber++;
		optionROMRequestMPIConfig.security = m_Security;

		Com com = new Com(this, 68, 2, optionROMRequestMPIConfig,3);
		com.setContextObject(m_Adapter);

		FibreNVRAM nvram = ((FibreAdapter)m_Adapter).getNVRAM();
		int iTimeout = ((nvram.risc.iRetryCount * 20) + 5)*1000*2 + 60000;
		Trace.warn("Setting the timeout to:  " + iTimeout + ".");
		m_Host.getCOM().setClientTimeout(iTimeout);

		Trace.warn("Issuing com request (setOptionROMEx2) for MPI Config...");

		AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Updating Adapter flash NIC MPI Config.");
		m_Host.getCOM().postRequest(com);
		m_iFlashRequests++;
	}
	
	/**
	 * Posts two VPD reads (request 45) for one adapter, one for its NIC region and one for its FC
	 * region, and raises m_iVPDRequests by 2. Each good reply is handled in response(), which
	 * turns it into a VPD write of the same region.
	 */
	public void issueGetVPD(Adapter adapter)
	{
		OptionROMRequest OptionROMRequestVPD = new OptionROMRequest();
		int iRegion = ETHERNET_FLASH_VPD0_REGION;
		// Ports 2 and 4 use the second VPD region; every other port number falls back to the
		// first.
		if (adapter.getRealPortNumber() == 2 || adapter.getRealPortNumber() == 4 )
			iRegion =  ETHERNET_FLASH_VPD1_REGION;
		
		OptionROMRequestVPD.iAdapter = adapter.getAdapterNumber();
		// Reads carry the adapter's sequence number with no offset and leave m_iSeqNumber
		// untouched.
		OptionROMRequestVPD.iSequenceNumber = ((FibreAdapter)adapter).getFlashSequenceNumber();
		// The region travels in iReserved, since a read has no data node; response() reads it back
		// from the input object to pick the region and sequence offset of the write.
		OptionROMRequestVPD.iReserved = iRegion;
		OptionROMRequestVPD.security = m_Security;


		Com com = new Com(this, 45, 2, OptionROMRequestVPD,3);
		com.setContextObject(adapter);

		// The timeout comes from the NVRAM of the adapter being updated, not of the adapter passed
		// in, so both ports get the same value.
		FibreNVRAM nvram = ((FibreAdapter)m_Adapter).getNVRAM();
		int iTimeout = ((nvram.risc.iRetryCount * 20) + 5)*1000*2 + 60000;
		Trace.warn("Setting the timeout to:  " + iTimeout + ".");
		m_Host.getCOM().setClientTimeout(iTimeout);

		Trace.warn("Issuing NIC com request (getOptionROMEx) for VPD...");


		m_Host.getCOM().postRequest(com);
		m_iVPDRequests++;

		OptionROMRequest OptionROMRequestFCVPD = new OptionROMRequest();
		int iFCRegion = FC_FLASH_VPD0_REGION;
		if (adapter.getRealPortNumber() == 2 || adapter.getRealPortNumber() == 4 )
			iFCRegion =  FC_FLASH_VPD1_REGION;

		OptionROMRequestFCVPD.iAdapter = adapter.getAdapterNumber();
		OptionROMRequestFCVPD.iSequenceNumber = ((FibreAdapter)adapter).getFlashSequenceNumber();
		OptionROMRequestFCVPD.iReserved = iFCRegion;
		OptionROMRequestFCVPD.security = m_Security;

		Com fccom = new Com(this, 45, 2, OptionROMRequestFCVPD,3);
		fccom.setContextObject(adapter);

		nvram = ((FibreAdapter)m_Adapter).getNVRAM();
		iTimeout = ((nvram.risc.iRetryCount * 20) + 5)*1000*2 + 60000;
		Trace.warn("Setting the timeout to:  " + iTimeout + ".");
		m_Host.getCOM().setClientTimeout(iTimeout);
		Trace.warn("Issuing FC com request (getOptionROMEx) for VPD...");
		m_Host.getCOM().postRequest(fccom);
		m_iVPDRequests++;
	}

	/**
	 * Same steps as issueBootCodeUpdate() for m_EDCData and region 0x45.
	 */
	public void issueEDCUpdate()
	{
		optionROMRequestEDC = new OptionROMRequest();
		int iOffset = 0;
		int iBuffers = 0;
		iOffset = 0;
		OptionROMData data = optionROMRequestEDC.OptionROMData = new OptionROMData();
		byte[] fullBuffer = m_EDCData;
		iBuffers = fullBuffer.length / 65536;

		OptionROMData nextData = null;
		optionROMRequestEDC.OptionROMData.iType = ETHERNET_FLASH_EDC_REGION ;
		optionROMRequestEDC.iSize = fullBuffer.length;

		for (int i=0;i<iBuffers;i++)
		{
			data.iSize = 65536;
			System.arraycopy(fullBuffer,iOffset,data.data,0,65536);
			iOffset = iOffset + 65536;

			if (!(i+1 == iBuffers)) 
			{
				data.next = new OptionROMData();
				data.next.iType = ETHERNET_FLASH_EDC_REGION ;
				data = data.next;
			}
		}

		optionROMRequestEDC.iAdapter = m_Adapter.getAdapterNumber();
		optionROMRequestEDC.iSequenceNumber = ((FibreAdapter)m_Adapter).getFlashSequenceNumber() + m_iSeqNumber++;
		optionROMRequestEDC.security = m_Security;

		Com com = new Com(this, 68, 2, optionROMRequestEDC,3);
		com.setContextObject(m_Adapter);

		FibreNVRAM nvram = ((FibreAdapter)m_Adapter).getNVRAM();
		int iTimeout = ((nvram.risc.iRetryCount * 20) + 5)*1000*2 + 60000;
		Trace.warn("Setting the timeout to:  " + iTimeout + ".");
		m_Host.getCOM().setClientTimeout(iTimeout);

		Trace.warn("Issuing com request (getOptionROMEx) for EDC...");

		AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Updating Adapter flash NIC EDC FW.");
		m_Host.getCOM().postRequest(com);
		m_iFlashRequests++;
	}
	
	/**
	 * Number of image writes issued so far, which is also the offset the next image write would
	 * add to the flash sequence number.
	 */
	public int getCurrentSeqNumber()
	{
		return m_iSeqNumber;
	}
	
	/**
	 * Writes one 512-byte VPD image to iUpdateRegion of the given adapter as a request 68, using
	 * the adapter's flash sequence number plus iSequence. The reply goes through the VPD branch of
	 * response(), since the region matches none of the image types.
	 */
	public void issueVPDUpdate(Adapter adapter,VPD vpd,int iUpdateRegion, int iSequence)
	{
		OptionROMRequest optionROMRequestVPD = new OptionROMRequest();
		int iOffset = 0;
		int iBuffers = 0;
		iOffset = 0;
		OptionROMData data = optionROMRequestVPD.OptionROMData = new OptionROMData();
		byte[] fullBuffer = vpd.getRealData();
		// The VPD is sent as a single 512 byte buffer
		iBuffers = 1;

		OptionROMData nextData = null;
		int iRegion = iUpdateRegion;

		optionROMRequestVPD.OptionROMData.iType = iRegion ;
		optionROMRequestVPD.iSize = fullBuffer.length;

		for (int i=0;i<iBuffers;i++)
		{
			data.iSize = 512;
			// vpd.getRealData() must hold at least 512 bytes, or arraycopy throws
			// IndexOutOfBoundsException; iSize on the request still carries the full array length.
			System.arraycopy(fullBuffer,iOffset,data.data,0,512);
			iOffset = iOffset + 512;

			if (!(i+1 == iBuffers)) 
			{
				data.next = new OptionROMData();
				data.next.iType = iRegion ;
				data = data.next;
			}
		}

		optionROMRequestVPD.iAdapter = adapter.getAdapterNumber();
		// response() passes 0 for the NIC region and 1 for the FC region, so with a base of 10 the
		// two writes of one adapter go out as 10 and 11.
		optionROMRequestVPD.iSequenceNumber = ((FibreAdapter)adapter).getFlashSequenceNumber() + iSequence;
		optionROMRequestVPD.security = m_Security;

		Com com = new Com(this, 68, 2, optionROMRequestVPD,3);
		com.setContextObject(adapter);

		FibreNVRAM nvram = ((FibreAdapter)m_Adapter).getNVRAM();
		int iTimeout = ((nvram.risc.iRetryCount * 20) + 5)*1000*2 + 60000;
		Trace.warn("Setting the timeout to:  " + iTimeout + ".");
		m_Host.getCOM().setClientTimeout(iTimeout);

		Trace.warn("Issuing com request (setOptionROMEx2) for VPD...");

		AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Updating Adapter flash VPD.");
		m_Host.getCOM().postRequest(com);
		// Counts VPD reads and writes still waiting. The request-68 response for a VPD region lowers it.
		m_iVPDRequests++;
		
	}

	/**
	 * Lists the adapters whose VPD gets the new version: m_Adapter first, then each host adapter
	 * with the same serial number (ignoring case), a different device list object, not virtual,
	 * and on the partner port, meaning port 2 for port 1 and port 4 for port 3. An m_Adapter on
	 * port 2 or 4 yields a list of one.
	 */
	public Vector getUpdateVPDAdapterList()
	{
		Vector newAdapterListVector = new Vector();  // Part one of the list of 2 on dual port
		Vector adapterListVector = m_Host.getRealAdapterList();
		
		newAdapterListVector.add(m_Adapter);
		for (int i=0;i<adapterListVector.size();i++)
		{
			Adapter adapter = (Adapter)adapterListVector.elementAt(i);
			if (m_Adapter.getSerialNumber().equalsIgnoreCase(adapter.getSerialNumber()))
			{
				// Device lists are compared by reference, so an entry whose list is the same
				// object as m_Adapter's is not added a second time.
				if (m_Adapter.getRealDeviceList() != adapter.getRealDeviceList() &&
				   	 (
					   	!((FibreAdapter)adapter).isVirtualAdapter())
						 &&
					 (
							(m_Adapter.getRealPortNumber() == 1 && (adapter.getRealPortNumber()==2)) ||
						 (m_Adapter.getRealPortNumber() == 3 && (adapter.getRealPortNumber()==4))) 
					 )
				{
					newAdapterListVector.add(adapter);
				}
			}
		}
		return newAdapterListVector;
  }
     

	/**
	 * Handles every reply posted by this object. Request 68 replies are image or VPD writes and
	 * request 45 replies are VPD reads; the matching counter is lowered before the error check, so
	 * a failed reply still counts as answered. Image write results are recorded in m_Status, good
	 * VPD reads become VPD writes, and the last image write starts the VPD reads.
	 */
	public void response(Com com)
	{
	
		if (com.getRequest() == 68)
			m_iFlashRequests--;
		else if (com.getRequest() == 45)
			m_iVPDRequests--;
		
		// A flash write reply with an error code or no output object sets the general error bit below.
		if (com.getErrorCode() == 0 && com.getOutputObject() != null)
		{
			switch(com.getRequest())
			{
				case 45:
					{
						POptionROMResponse response =  (POptionROMResponse)com.getOutputObject();
						OptionROMRequest request = (OptionROMRequest)com.getInputObject();
	
						// On a read with bad status no write is posted and m_Status is left
						// unchanged; the user only sees an error dialog.
						if (ComUtil.isGoodStatus(response.value.status))
						{
							byte[] vpdBuffer = new byte[512];
							OptionROMData data = response.value.OptionROMData;
							// With no data node the VPD is built from 512 zero bytes.
							if (data != null)
							{
								System.arraycopy(data.data,0,vpdBuffer,0,512);
							}
							VPD vpd = new VPD(vpdBuffer);
							byte[] imageVersion = m_EthernetOptionROMFile.getImageVersion();
							StringBuffer sb = vpd.PrintVpd();
							Trace.warn("Got FC/NIC VPD:  '" + sb.toString() + "'.");
							Adapter adapter = (Adapter)com.getContextObject();
							// A bad existing checksum is only logged; the update goes on and the
							// checksum is recomputed below.
							if (vpd.VerifyVpdChecksum() != 0)
							{
								Trace.warn("The current VPD checksum is incorrect.");
							}
							// A null result means the image version could not be placed in this
							// VPD, and no write is posted for this region.
							String versionString = vpd.UpdateVpdFlashVersionNumber(imageVersion);
							if (versionString != null)
							{
								// Calculate the checksum
								if (vpd.CalculateVpdChecksum() != 0)
								{
									Trace.warn("The current VPD checksum can't be changed.");
									// Leaves the case without posting a write; as m_iVPDRequests
									// was already lowered, the check at the end of response() may
									// then re-enable alarms.
									break;
								}
								else
								{
									if (vpd.VerifyVpdChecksum() != 0)
									{
										Trace.warn("The new VPD checksum is incorrect.");
									}
								}
								int iSequence = 0;
								// FC regions get a sequence offset of 1 and NIC regions 0, so the
								// two writes of one adapter use distinct sequence numbers.
								if (request.iReserved == FC_FLASH_VPD0_REGION || request.iReserved == FC_FLASH_VPD1_REGION)
									iSequence++;
								issueVPDUpdate(adapter,vpd,request.iReserved, iSequence);	
															
							}
							else
							{
								Trace.warn("Unable to find or update image version, skipping VPD udpate");
							}
						}
						else
						{
							// invokeLater queues the dialog to run on the Swing event dispatch
							// thread rather than showing it from inside response().
							SwingUtilities.invokeLater(new Runnable() {
			    			public void run() 
								{
								    JOptionPane.showMessageDialog(
			                    MainFrame.instance(),
			                    HBAConstants.getString("vpd_update_fail_unable_to_find_data"),
			                    HBAConstants.getString("VPD_Update"),
			                    JOptionPane.ERROR_MESSAGE);
										}});
						}
					}
					break;

				case 68:
					{
						PFlashSequence fSequence = (PFlashSequence)com.getOutputObject();
						OptionROMRequest optionROM = null;
						
						if (com.getRequest() == 68)
							optionROM = (OptionROMRequest)com.getInputObject();
										
						boolean bBootCodeUpdate = false;
						boolean bMPIUpdate = false;
						boolean bMPIConfigUpdate = false;
						boolean bEDCUpdate = false;
						boolean bVPDUpdate = false;
						
						if (optionROM != null)
						{
							// The reply is matched to its image by the type of the first data node
							// of the request it answers.
							if (optionROM.OptionROMData.iType ==  ETHERNET_FLASH_BOOT_CODE_REGION)
							{
								bBootCodeUpdate = true;
							}
							else if (optionROM.OptionROMData.iType ==  ETHERNET_FLASH_MPI_REGION)
							{
								bMPIUpdate = true;
							}
							else if (optionROM.OptionROMData.iType ==  ETHERNET_FLASH_EDC_REGION)
							{
								bEDCUpdate = true;
							}
							else if (optionROM.OptionROMData.iType ==  ETHERNET_FLASH_MPI_CONFIG_REGION)
							{
								bMPIConfigUpdate = true;
							}
							else
							{
								// Any other type is a VPD write from issueVPDUpdate(), which was
								// counted in m_iVPDRequests and is taken off here; the top of
								// response() has already lowered m_iFlashRequests for it as well.
								bVPDUpdate = true;
								m_iVPDRequests--;
							}
						}
						// Alarms come back on once no VPD read or write is left pending.
						if (bVPDUpdate && m_iVPDRequests <= 0) 
						{
//				    	  Re-enabling cofiguration change messages
							AlarmServer aServer = AlarmServer.instance();
							aServer.enableConfigChanges(true);
						}
						
						final boolean bBootCodeUpdateFinal = bBootCodeUpdate;
						final boolean bMPIUpdateFinal = bMPIUpdate;
						final boolean bMPIConfigUpdateFinal = bMPIConfigUpdate;
						final boolean bEDCUpdateFinal = bEDCUpdate;
						final boolean bVPDUpdateFinal = bVPDUpdate;
						
						// A reply object with no value is counted as a general flash failure
						// below.
						if (fSequence.value != null)			 	
						{
							// On success the adapter stores the sequence number returned in the
							// reply, which later requests read as their base.
							if (ComUtil.isGoodStatus(fSequence.value.status))
							{
								// The flash update has completed
								// the operation  succeeded.
								Adapter adapter = (Adapter)com.getContextObject();
								((FibreAdapter)adapter).setFlashSequenceNumber(fSequence.value.iSequenceNumber);
	
								if (bBootCodeUpdateFinal)
								{
									Trace.warn("Boot code update completed.");
									AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Updated Adapter flash NIC Boot Code.");	
								}
								else if(bMPIUpdateFinal)
								{
									Trace.warn("MPI update completed.");
									AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Updated Adapter flash NIC MPI FW.");
								}
								else if(bMPIConfigUpdateFinal)
								{
									Trace.warn("MPI config update completed.");
									AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Updated Adapter flash NIC MPI Config.");
								}
								else if(bEDCUpdateFinal)
								{
									Trace.warn("EDC Update completed.");
									AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Updated Adapter flash NIC EDC FW.");
								}
								else if(bVPDUpdateFinal)
								{
									Trace.warn("VPD Update completed.");
									AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Updated Adapter flash VPD.");
								}
								else
									Trace.warn("Unknown iType in response method!");
							}
							else
							{
								// Status -3 records the password error and clears the host's
								// security context, and sets none of the per-region bits.
								if (fSequence.value.status.iStatus  == -3)
								{
									m_Host.setSecurityContext(null);
									m_Status |= ETHERNET_FLASH_UPDATE_INVALID_PASSWORD_ERROR;
									m_StatusStringError = m_StatusStringError + "Ethernet Flash Update Failed. Invalid Password.  ";
									AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Update of Adapter flash Failed Invalid Password.");
								}
								else // General failed write
								{
									// Any other failed status sets the bit of the region this
									// reply belongs to.
									if (bBootCodeUpdateFinal)
									{
										m_Status |= ETHERNET_BOOT_CODE_UPDATE_ERROR;
										m_StatusStringError = m_StatusStringError + "Ethernet Bootcode Update Failed.  ";
										AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Update of Adapter flash NIC Boot Code Failed.");
									}
									else if(bMPIUpdateFinal)
									{
										m_Status |= ETHERNET_MPI_UPDATE_ERROR;
										m_StatusStringError = m_StatusStringError + "Ethernet MPI Firmware Update Failed.  ";
										AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Update of Adapter flash NIC MPI FW Failed.");
									}
									else if(bMPIConfigUpdateFinal)
									{
										m_Status |= ETHERNET_FLASH_UPDATE_MPI_CONFIG_ERROR;
										m_StatusStringError = m_StatusStringError + "Ethernet MPI Config Update Failed.  ";
										AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Update of Adapter flash NIC MPI Config Failed.");
									}
									else if(bEDCUpdateFinal)
									{
										m_Status |= ETHERNET_EDC_UPDATE_ERROR;
										m_StatusStringError = m_StatusStringError + "Ethernet EDC Firmware Update Failed.  ";
										AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Update of Adapter flash NIC EDC FW Failed.");
									}
									else if(bVPDUpdateFinal)
									{
										m_Status |= ETHERNET_FLASH_UPDATE_VPD_ERROR;
										m_StatusStringError = m_StatusStringError + "FC/Ethernet VPD Update Failed.  ";
										AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Update of Adapter flash VPD Failed.");
									}
									else
									{
										m_Status |= ETHERNET_FLASH_UPDATE_UNKNOWN_ERROR;
										m_StatusStringError = m_StatusStringError + "Ethernet Flash Update: Unknown Error.  ";
										AuditLogUtilities.createEntry(m_Host, ((OptionROMRequest)com.getInputObject()).iAdapter, "Update of Adapter flash Failed.");
									}
								}
	
								// On status -2, request 18 is posted for this adapter with
								// the adapter as the response handler. This is in addition to the
								// error recorded above.
								if (fSequence.value.status.iStatus  == -2) 
								{
									Adapter adapter = (Adapter)com.getContextObject();
									Com newCom = new Com((FibreAdapter)adapter, 18, 2, new Integer(adapter.getAdapterNumber()));
									m_Host.getCOM().postRequest(newCom);
								}
							}
						}
						else 
						{
							Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
							m_Status |= ETHERNET_FLASH_UPDATE__ERROR;
							m_StatusStringError = m_StatusStringError + "Ethernet Flash Update Failed.  ";
						}
						
						// The image phase ends only when every write has answered, none has failed
						// and all were posted; with three writes the third reply brings the count
						// from 1 to 0 and starts the VPD reads. Any failure skips the VPD phase.
						if (m_iFlashRequests == 0 && getStatus() == 0 && m_iInitialRequests == 1){
							// Set below 0 before the reads are posted, so later request 68
							// replies, the VPD writes, keep it negative and never reach this block
							// again. The end-of-response check then leaves alarms off, as reads
							// are now pending.
							m_iFlashRequests = -1;
							Vector updateAdapterListVector = getUpdateVPDAdapterList();
							for (int i=0;i<updateAdapterListVector.size();i++)
							{
								Adapter adapter = (Adapter)updateAdapterListVector.elementAt(i);		
								issueGetVPD(adapter);
							}
						}
					}
					break;

				default:
					Trace.warn("Unhandled Com Response!");
			}
		}
		else if (com.getRequest() == 68)
		{
			// Writes that fail at the COM level set the general error bit; a read that fails this
			// way changes only its counter.
			m_Status |= ETHERNET_FLASH_UPDATE__ERROR;
			m_StatusStringError = m_StatusStringError + "Ethernet Flash Update Failed.  ";
		}
		// Alarms are re-enabled when a read reply leaves m_iVPDRequests at 0 or below, or when the
		// image phase ends without starting VPD reads, such as after a failure. A read that posts
		// a write has already raised m_iVPDRequests by then, so it stays above 0.
		if ((com.getRequest() == 45 && m_iVPDRequests <= 0) ||
		    (com.getRequest() == 68 && m_iFlashRequests == 0 && m_iInitialRequests == 1))
		{
			AlarmServer.instance().enableConfigChanges(true);
		}
	}
	
	
	/**
	 * Maps m_Status to one result: -3 if the password bit is set, whatever else failed, 0 if
	 * nothing failed, and -1 otherwise; m_Status 18 (16 | 2) gives -3 and m_Status 6 gives -1.
	 */
	public int getStatus()
	{
		int iStatus = -1;
		if ((m_Status & ETHERNET_FLASH_UPDATE_INVALID_PASSWORD_ERROR) > 0)
			iStatus = -3;
		else if (m_Status == ETHERNET_FLASH_UPDATE_SUCCESS)
		 iStatus = 0;
		 
		return iStatus;
	}
	
	/**
	 * Returns the success text while m_Status is 0, else every failure sentence gathered in
	 * response().
	 */
	public String getStatusString()
	{
		if (m_Status > 0)
			return m_StatusStringError;
		else
	    return m_StatusStringSuccess;
	}

	
	
}

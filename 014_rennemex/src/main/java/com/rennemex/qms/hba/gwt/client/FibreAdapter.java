/*
 * Client-side model of one Fibre Channel or FCoE adapter port in a GWT interface. It holds the
 * port's raw WWNN, WWPN and port ID, NVRAM, VPD, DMI, PCI link and option ROM data, formats them
 * as display strings and decodes status bit masks into codes and text. updateNVRAM starts a chain
 * of asynchronous RPC calls through FlashValidator.getService(): the NVRAM reply stores the NVRAM
 * and then asks for PCI info, the flash sequence, option ROM versions, DMI data and FCoE
 * parameters, as the adapter type allows. The PCI info reply asks for VPD, and the VPD reply
 * updates the serial number, counts down the host's pending VPD replies, updates per-serial port
 * counts on the host and asks for alias strings. The callbacks are anonymous-class fields that
 * write straight into this object's fields, and the subsystem IDs taken from the NVRAM must be set
 * before the type checks that choose which calls to make.
 */
package com.rennemex.qms.hba.gwt.client;

import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.IsSerializable;
import com.rennemex.qms.hba.gwt.client.rpc.fc.FCoERequest;
import com.rennemex.qms.hba.gwt.client.rpc.fc.FCoEResponse;
import com.rennemex.qms.hba.gwt.client.rpc.fc.FibreNVRAM;
import com.rennemex.qms.hba.gwt.client.rpc.fc.FlashSequence;
import com.rennemex.qms.hba.gwt.client.rpc.fc.NVRAMRequest;
import com.rennemex.qms.hba.gwt.client.rpc.fc.OptionROMData;
import com.rennemex.qms.hba.gwt.client.rpc.fc.OptionROMVersionData;
import com.rennemex.qms.hba.gwt.client.rpc.fc.REMOTE_PCI_INFO;
import com.rennemex.qms.hba.gwt.client.rpc.fc.RPCString;
import com.rennemex.qms.hba.gwt.client.rpc.fc.RawDMIReply;
import com.rennemex.qms.hba.gwt.client.rpc.fc.RawFibreNVRAMExReply;
import com.rennemex.qms.hba.gwt.client.rpc.fc.RawVPDReply;
import com.rennemex.qms.hba.gwt.client.ui.UpdateFibreNVRAM;
import com.rennemex.qms.hba.gwt.client.util.GeneralUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Sent over GWT RPC through IsSerializable; the fields marked transient (listener lists, the
 * diagnostics timer and every callback) are left out of serialization.
 */
@SuppressWarnings("unchecked")
public class FibreAdapter extends Adapter implements Serializable,IsSerializable

{
	/**
	 * 255 in the pending QoS fields means no change is pending; m_iNewQoS and m_iNewQoSType start
	 * at these values.
	 */
	public static final short PORT_NO_NEW_QOS = 255;
	public static final short PORT_NO_NEW_QOS_TYPE = 255;

	public static final short QOS_TYPE_PRIORITY = 0;
	public static final short QOS_TYPE_BANDWIDTH = 1;

	static final long	serialVersionUID = 1148094938962700110L;

	/**
	 * -1 marks a port with no virtual port ID. The constructor masks virtual[63] with 0xFF, so it
	 * can never produce -1; this value survives only in objects made by the no-argument
	 * constructor. It is also sent in FCoE requests for physical ports.
	 */
	static final int INVALID_VIRTUAL_PORT_ID = -1;

	/**
	 * Raw names as chars: the node and port names need at least 8 entries and the port ID at least
	 * 3. Only the low byte of each char is used when formatting.
	 */
	char [] m_NodeName = null;
	char [] m_PortName = null;
	char [] m_PortID   = null;

	FibreNVRAM nvram = null;

	/**
	 * Listener lists, not serialized. Of these, only clients is read here: each of its elements is
	 * cast to UpdateFibreNVRAM and told about every new NVRAM.
	 */
	transient Vector clients = new Vector();
	transient Vector featureClients = new Vector();
	transient Vector flashClients = new Vector();
	transient Vector vSANClients = new Vector();
	transient Vector vpdClients = new Vector();
	transient Vector FCoEClients = new Vector();
	transient Vector QoSClients = new Vector();

	/**
	 * Rewritten on every call to translateStatus or translateStatusString.
	 */
	boolean bLoopUp = true;
	boolean bSBus = false;
	int m_iFlashSequenceNumber = 0;
	int m_iLBSequenceNumber = 0;
	/**
	 * Cached feature answers read by isPersistNew and isBindWWN; m_bInitialValues gates their wait
	 * loops, and the defaults here are what they return if no values ever arrive.
	 */
	int m_iInitialPersistNew = 0;
	boolean m_bInitialBindWWN = true;
	boolean m_bInitialValues = false;

	//  OptionROM version strings kept for the GUI.
	String m_OptionROMFirmwareVersionjString = null;
	/**
	 * Each holds either the stripped version text or the "n_a" string. All four stay null until
	 * setOptionROMVersions runs.
	 */
	String m_OptionROMBIOSVersionjString = null;
	String m_OptionROMFCODEVersionjString = null;
	String m_OptionoptionROMEFIVersionjString = null;

	/**
	 * Raw VPD bytes as last passed to setVPD; parseVpdSerialNumber reads the serial number from
	 * them.
	 */
	byte[] m_VPDData = null;

	private String m_HBAAlias = null;
	private String m_PortAlias = null;

	/**
	 * Virtual port ID from the constructor's virtual[63]. Both -1 and 255 mean the port is not
	 * virtual.
	 */
	private int m_iVirtual = INVALID_VIRTUAL_PORT_ID;

	private byte[] m_RawDMIData = null;

	//  cna stuff.
	char [] m_VNPortMAC = null;
	/**
	 * Pre-sized to three chars because the non-Linux, non-Solaris branch of setFCoEParams writes
	 * into these arrays element by element, and the version getters read all three.
	 */
	char [] m_MPIVersion = new char [3];
	char [] m_EDCVersion = new char [3];
	int m_iVLANID = 0;
	int m_iAddressing = 0;


	/**
	 * Raw extended NVRAM, filled only by callbackgetRawNVRAM; getFCoEMAC reads bytes 0x40 to 0x45
	 * from it.
	 */
	private byte[] rawNVRAM = null;

	/**
	 * Pending timer that clears m_isDiagRunning; one at most is kept, as setDiagRunning cancels
	 * the old one first.
	 */
	transient DiagAlarmTimer diagTimer;

	/**
	 * Alias of this, so the anonymous callbacks, where this is the callback itself, can pass the
	 * adapter to FlashValidator.isCNAAdapter.
	 */
	FibreAdapter m_Adapter = this;
	/**
	 * SFP flags set from status bits 0x20, 0x40, 0x80 and 0x100 by both translate methods.
	 */
	boolean bSFPAttached = true;
	boolean bSFP4InvalidAttached = false;
	boolean bSFP8InvalidAttached = false;
	boolean bSFPInvalidAttached =  false;

	/**
	 * Shared lookup table from AdapterSubSystemIDs.instance(), used to classify the adapter by its
	 * subsystem device and vendor IDs.
	 */
	private AdapterSubSystemIDs m_AdapterSubSystemIDs = null;

	// PCI Info variables
	int m_iLinkStatWidthNeg = 0;
	int m_iLinkStatSpeed = 0;
	int m_iLinkCapWidthMax = 0;
	int m_iLinkCapSpeed = 0;
	private int m_iChipVersion = 0;

	private boolean m_isDiagRunning = false;
	/**
	 * Pending and current QoS values. The current values come from virtual[16] and virtual[17] in
	 * the constructor.
	 */
	private int m_iNewQoS = PORT_NO_NEW_QOS;
	private int m_iQoS = 0;
	private int m_iNewQoSType = PORT_NO_NEW_QOS_TYPE;
	private int m_iQoSType = 0;

	/**
	 * Stored inverted: setResetDisabled(true) stores 0 and setResetDisabled(false) stores 1.
	 */
	private int m_iReset = 0;

	/**
	 * Offline DCBX TLV data. The string getters return a fixed "unavailable" message while these
	 * are null.
	 */
	private String offlineTLVDetails;
	private String offlineTLVDetailsRaw;

    private OptionROMData offlineDCBData;
    private byte[] offlineTLVData;

	/**
	 * No-argument constructor for serialization. The name and ID arrays stay null, and the
	 * formatting getters dereference them.
	 */
	public FibreAdapter()
	{
	}

	/**
	 * Needs virtual to have at least 64 entries: it reads index 16 (QoS), 17 (QoS type), 20 (chip
	 * version) and 63 (virtual port ID), each masked to 0..255. The name arrays are kept by
	 * reference, not copied. Only iSbus == 1 sets bSBus.
	 */
	public FibreAdapter (Host host, char [] NodeName, char [] PortName,
			int iHandle, int iAdapterNumber, int iPortNumber,
			int iInterruptLevel, int iBusCount, int iDeviceCount,
			int SCSIID, String HardwareType, String SerialNumber,
			String FirmwareVersion, String BIOSVersion,
			String DeviceDriverVersion, char [] portID , int iSbus,
			int iBeaconControl, int iBusMode, char [] virtual)

	{
		super (iHandle, iAdapterNumber, iPortNumber, iInterruptLevel,
				iBusCount, iDeviceCount, SCSIID, HardwareType, SerialNumber,
				FirmwareVersion, BIOSVersion, DeviceDriverVersion,
				iBeaconControl, iBusMode);

		m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
		m_Host = host;
		m_NodeName = NodeName;
		m_PortName = PortName;
		m_PortID   = portID;

		m_iQoS = (virtual[16] & 0xFF);
		m_iQoSType = (virtual[17] & 0xFF);

		m_iVirtual = (virtual[63] & 0xFF);

		m_iChipVersion = (virtual[20] & 0xFF);

		if (iSbus == 1)
		{
			bSBus = true;
		}
	}

	/**
	 * Callback for the fire-and-forget warn log calls: success is ignored, and a failure only
	 * prints its stack trace.
	 */
	final transient AsyncCallback callBackTrace = new AsyncCallback()
	{
		public void onSuccess(Object result)
		{
		}

		public void onFailure(Throwable caught)
		{
			caught.printStackTrace();
		}
	};

	/**
	 * Returns a new 3-char copy of the port ID, so callers cannot change the stored array;
	 * arraycopy throws if m_PortID has fewer than 3 entries.
	 */
	public char[] getRawPortID()
	{
		char pid[] = new char[3];
		System.arraycopy(m_PortID, 0, pid, 0, 3);
		return pid;
	}

	/**
	 * Virtual ports never report beacon support, whatever the base class says.
	 */
	@Override
	public boolean isBeaconSupported()
	{
		boolean bSupported = super.isBeaconSupported();

		if (isVirtualAdapter())
		{
			bSupported = false;
		}
		return(bSupported);
	}

	public boolean isDiagRunning()
	{
		return(m_isDiagRunning);
	}

	/**
	 * Passing true sets the flag at once and cancels any pending clear, so an old timer cannot end
	 * the new run early. Passing false does not clear the flag now: it schedules a DiagAlarmTimer
	 * for 120000 ms (two minutes). Until that timer fires, isDiagRunning stays true, which blocks
	 * back-to-back diagnostics.
	 */
	public void setDiagRunning(boolean bDiagRunnning)
	{

		// keep diag to prevent multiple diagnostics in progress
		if (bDiagRunnning == false)
		{
			if (diagTimer != null)
			{
				diagTimer.cancel();
			}
			diagTimer = new DiagAlarmTimer();
			diagTimer.setValue(bDiagRunnning);
			diagTimer.schedule(120000);
		}
		else
		{
			if (diagTimer != null)
			{
				diagTimer.cancel();
			}
			m_isDiagRunning = bDiagRunnning;
		}
	}
	/**
	 * One-shot GWT timer that copies its stored value into the outer adapter's m_isDiagRunning
	 * when it fires.
	 */
	private class	DiagAlarmTimer extends Timer
	{
		boolean	m_bSet = false;

		DiagAlarmTimer()
        {
        }

		public void run()
		{
			m_isDiagRunning = m_bSet;
		}

		public void setValue(boolean bSet)
        {
			m_bSet = bSet;
        }
	}

	public int getChipVersion ()
	{
		return (m_iChipVersion);

	}
	/**
	 * Reuses the inherited m_iBusCount field to carry the connection mode.
	 */
	public int getTrueConnectionMode()
	{
		return (m_iBusCount);
	}

	/**
	 * Reuses the inherited m_iBusMode field to carry the port speed.
	 */
	public int getTruePortSpeed()
	{
		return (m_iBusMode);
	}

	public int getPCIInfoLinkCapWidthMax ()
	{
		return (m_iLinkCapWidthMax);
	}

	public int getPCIInfoLinkCapSpeed()
	{
		return (m_iLinkCapSpeed);
	}

	public int getPCIInfoLinkStatSpeed()
	{
		return (m_iLinkStatSpeed);
	}

	public int getPCIInfoLinkStatNegWidth()
	{
		return (m_iLinkStatWidthNeg);
	}

	public boolean isSBus()
	{
		return (bSBus);
	}

	/**
	 * Same port if both are fibre adapters and their formatted WWNN and WWPN match ignoring case.
	 * Unlike equals, versions, serial number and port ID are not compared.
	 */
	@Override
	public boolean basicEquals (Adapter adapter)
	{
		if (adapter.isFibreAdapter())
		{
			FibreAdapter fibreAdapter = (FibreAdapter) adapter;
			if  (getNodeName().equalsIgnoreCase (fibreAdapter.getNodeName()) &&
					getPortName().equalsIgnoreCase (fibreAdapter.getPortName()))
			{
				return (true);
			} else
			{
				return (false);
			}
		} else
		{
			return (false);
		}
	}

	/**
	 * obj must be an Adapter, since it is cast before the type check. Two fibre adapters are equal
	 * only if WWNN, WWPN, serial number, driver, BIOS and firmware versions and port ID all match
	 * ignoring case.
	 */
	public boolean equals(Object obj)
	{
		if (((Adapter) obj).isFibreAdapter())
		{
			FibreAdapter fibreAdapter = (FibreAdapter) obj;
			if  (getNodeName().equalsIgnoreCase (fibreAdapter.getNodeName()) &&
					getPortName().equalsIgnoreCase (fibreAdapter.getPortName()) &&
					getSerialNumber().equalsIgnoreCase (fibreAdapter.getSerialNumber()) &&
					getDeviceDriverVersion().equalsIgnoreCase (fibreAdapter.getDeviceDriverVersion()) &&
					getBIOSVersion().equalsIgnoreCase (fibreAdapter.getBIOSVersion()) &&
					getFirmwareVersion().equalsIgnoreCase (fibreAdapter.getFirmwareVersion()) &&
					getPortID().equalsIgnoreCase (fibreAdapter.getPortID()))
			{
				return (true);
			} else
			{
				return (false);
			}
		} else
		{
			System.out.println ("Not a fibre adapter");
			return (false);
		}
	}

	/**
	 * Filled from the NVRAM by setNVRAM; it stays at the inherited value until an NVRAM arrives.
	 */
	public int getSubSystemDeviceID()
	{
		return (m_iSubSystemDeviceID);
	}

	public int getSubSystemVendorID()
	{
		return (m_iSubSystemVendorID);
	}

	/**
	 * Drops references to the names, NVRAM, host and client list before the base finalizer runs.
	 */
	protected void finalize ()
	throws Throwable
	{
		m_NodeName = null;
		m_PortName = null;
		m_PortID = null;
		nvram = null;
		m_Host = null;
		clients = null;
		super.finalize();
	}

	public void updateFlash()
	{
	}

	/**
	 * Starts the NVRAM refresh chain; all further work happens in callbackgetNVRAM. Mode 1 is sent
	 * as is. m_Host must be set.
	 */
	public void updateNVRAM()
	{
		NVRAMRequest request = new NVRAMRequest();
		request.iAdapterNumber = getAdapterNumber();
		request.iMode = 1;
		FlashValidator.getService().getNVRAM (m_Host.getHostName(), request,
				callbackgetNVRAM);
	}

	/**
	 * newNVRAM must not be null. The subsystem device ID comes from nvram.risc.iReserved and the
	 * vendor ID from nvram.host.iReserved; every subsystem-table lookup depends on these two
	 * values.
	 */
	public void setNVRAM (FibreNVRAM newNVRAM)
	{
		nvram = newNVRAM;

		//  Update our local SSDID and SSVID
		m_iSubSystemDeviceID = nvram.risc.iReserved;

		m_iSubSystemVendorID = nvram.host.iReserved;
	}


	/**
	 * The VN_Port MAC, MPI version and EDC version are read differently per host OS. On Linux and
	 * Solaris the six MAC bytes are reversed into a new array, and the version bytes are taken
	 * from indices 0, 1 and 2.
	 */
	public void setFCoEParams(FCoEResponse fcoeReply)
	{
		m_iAddressing = fcoeReply.fcoeData.iAddressType;
		m_iVLANID = fcoeReply.fcoeData.iVLANID;

		if (m_Host.isLinuxHost() ||
				m_Host.isSolarisHost())
		{
			m_VNPortMAC = new char [6];

			// On Linux and Solaris the MAC arrives in reversed byte order
			int j =0;
			for (int i = 6 - 1; i >= 0; i--)
			{
				m_VNPortMAC[j] = fcoeReply.fcoeData.acVNPortMAC[i];
				j++;
			}

			m_MPIVersion[0] = fcoeReply.fcoeData.acReserved[0];
			m_MPIVersion[1] = fcoeReply.fcoeData.acReserved[1];
			m_MPIVersion[2] = fcoeReply.fcoeData.acReserved[2];

			m_EDCVersion[0] = fcoeReply.fcoeData.acReserved1[0];
			m_EDCVersion[1] = fcoeReply.fcoeData.acReserved1[1];
			m_EDCVersion[2] = fcoeReply.fcoeData.acReserved1[2];
		} else
		{
			// On other hosts the MAC array is shared with the reply, not copied, and the version
			// bytes are taken from indices 0, 3 and 2 of the reserved arrays.
			m_VNPortMAC = fcoeReply.fcoeData.acVNPortMAC;

			m_MPIVersion[0] = fcoeReply.fcoeData.acReserved[0];
			m_MPIVersion[1] = fcoeReply.fcoeData.acReserved[3];
			m_MPIVersion[2] = fcoeReply.fcoeData.acReserved[2];

			m_EDCVersion[0] = fcoeReply.fcoeData.acReserved1[0];
			m_EDCVersion[1] = fcoeReply.fcoeData.acReserved1[3];
			m_EDCVersion[2] = fcoeReply.fcoeData.acReserved1[2];
		}
	}

	public FibreNVRAM getNVRAM()
	{
		return nvram;
	}

	public int getFlashSequenceNumber()
	{
		return (m_iFlashSequenceNumber);
	}

	/**
	 * Logs the request through the remote warn call and returns the stored array itself, which may
	 * be null before any VPD arrives.
	 */
	public byte[] getVPDData()
	{
		FlashValidator.getService().warn("FibreAdapter: getVPDData:  for adapter:  "+getAdapterNumber()+".", callBackTrace);
		if (m_VPDData != null)
		{
			FlashValidator.getService().warn("FibreAdapter: getVPDData:  m_VPDData != null.", callBackTrace);
		}
		return (m_VPDData);
	}

	public void setFlashSequenceNumber (int iFlashSequenceNumber)
	{
		m_iFlashSequenceNumber = iFlashSequenceNumber;
	}

	public int getLBSequenceNumber()
	{
		return (m_iLBSequenceNumber);
	}

	public void setLBSequenceNumber (int iLBSequenceNumber)
	{
		m_iLBSequenceNumber = iLBSequenceNumber;
	}

	/**
	 * Formats the first 8 entries as two hex digits each, padded with the "Zero" string and joined
	 * by the "Dash" string, then uppercased. For example, a byte 0x5 gives "5", which is one
	 * character long and gets the Zero prefix. The array needs at least 8 entries.
	 */
	public static String getWWNString (char [] packedWWN)
	{
		String index0 = Integer.toHexString(packedWWN [0] & 0xff);
		String index1 = Integer.toHexString(packedWWN [1] & 0xff);
		String index2 = Integer.toHexString(packedWWN [2] & 0xff);
		String index3 = Integer.toHexString(packedWWN [3] & 0xff);
		String index4 = Integer.toHexString(packedWWN [4] & 0xff);
		String index5 = Integer.toHexString(packedWWN [5] & 0xff);
		String index6 = Integer.toHexString(packedWWN [6] & 0xff);
		String index7 = Integer.toHexString(packedWWN [7] & 0xff);

		if (index0.length() == 1)
		{
			index0 = HBAConstants.getString ("Zero") + index0;
		}
		if (index1.length() == 1)
		{
			index1 = HBAConstants.getString ("Zero") + index1;
		}
		if (index2.length() == 1)
		{
			index2 = HBAConstants.getString ("Zero") + index2;
		}
		if (index3.length() == 1)
		{
			index3 = HBAConstants.getString ("Zero") + index3;
		}
		if (index4.length() == 1)
		{
			index4 = HBAConstants.getString ("Zero") + index4;
		}
		if (index5.length() == 1)
		{
			index5 = HBAConstants.getString ("Zero") + index5;
		}
		if (index6.length() == 1)
		{
			index6 = HBAConstants.getString ("Zero") + index6;
		}
		if (index7.length() == 1)
		{
			index7 = HBAConstants.getString ("Zero") + index7;
		}

		String formattedString = index0 + HBAConstants.getString ("Dash") + index1 + HBAConstants.getString ("Dash") +
		index2 + HBAConstants.getString ("Dash") +
		index3 + HBAConstants.getString ("Dash") +
		index4 + HBAConstants.getString ("Dash") +
		index5 + HBAConstants.getString ("Dash") +
		index6 + HBAConstants.getString ("Dash") +
		index7;
		formattedString = formattedString.toUpperCase();
		return (formattedString);
	}


	/**
	 * Same formatting as getWWNString, but for the 3-byte port ID.
	 */
	public String getPortID()
	{
		String index0 = Integer.toHexString(m_PortID [0] & 0xff);
		String index1 = Integer.toHexString(m_PortID [1] & 0xff);
		String index2 = Integer.toHexString(m_PortID [2] & 0xff);

		if (index0.length() == 1)
		{
			index0 = HBAConstants.getString ("Zero") + index0;
		}
		if (index1.length() == 1)
		{
			index1 = HBAConstants.getString ("Zero") + index1;
		}
		if (index2.length() == 1)
		{
			index2 = HBAConstants.getString ("Zero") + index2;
		}

		String formattedString = index0 + HBAConstants.getString ("Dash") +
		index1 + HBAConstants.getString ("Dash") +
		index2;
		formattedString = formattedString.toUpperCase();
		return (formattedString);
	}

	/**
	 * Formats m_NodeName the same way getWWNString formats a packed WWN.
	 */
	public String getNodeName()
	{
		String index0 = Integer.toHexString(m_NodeName [0] & 0xff);
		String index1 = Integer.toHexString(m_NodeName [1] & 0xff);
		String index2 = Integer.toHexString(m_NodeName [2] & 0xff);
		String index3 = Integer.toHexString(m_NodeName [3] & 0xff);
		String index4 = Integer.toHexString(m_NodeName [4] & 0xff);
		String index5 = Integer.toHexString(m_NodeName [5] & 0xff);
		String index6 = Integer.toHexString(m_NodeName [6] & 0xff);
		String index7 = Integer.toHexString(m_NodeName [7] & 0xff);

		if (index0.length() == 1)
		{
			index0 = HBAConstants.getString ("Zero") + index0;
		}
		if (index1.length() == 1)
		{
			index1 = HBAConstants.getString ("Zero") + index1;
		}
		if (index2.length() == 1)
		{
			index2 = HBAConstants.getString ("Zero") + index2;
		}
		if (index3.length() == 1)
		{
			index3 = HBAConstants.getString ("Zero") + index3;
		}
		if (index4.length() == 1)
		{
			index4 = HBAConstants.getString ("Zero") + index4;
		}
		if (index5.length() == 1)
		{
			index5 = HBAConstants.getString ("Zero") + index5;
		}
		if (index6.length() == 1)
		{
			index6 = HBAConstants.getString ("Zero") + index6;
		}
		if (index7.length() == 1)
		{
			index7 = HBAConstants.getString ("Zero") + index7;
		}

		String formattedString = index0 + HBAConstants.getString ("Dash") + index1 + HBAConstants.getString ("Dash") +
		index2 + HBAConstants.getString ("Dash") +
		index3 + HBAConstants.getString ("Dash") +
		index4 + HBAConstants.getString ("Dash") +
		index5 + HBAConstants.getString ("Dash") +
		index6 + HBAConstants.getString ("Dash") +
		index7;
		formattedString = formattedString.toUpperCase();
		return (formattedString);
	}

	/**
	 * Formats m_PortName the same way; getUniqueID and the alias keys depend on this exact text.
	 */
	public String getPortName()
	{
		String index0 = Integer.toHexString(m_PortName [0] & 0xff);
		String index1 = Integer.toHexString(m_PortName [1] & 0xff);
		String index2 = Integer.toHexString(m_PortName [2] & 0xff);
		String index3 = Integer.toHexString(m_PortName [3] & 0xff);
		String index4 = Integer.toHexString(m_PortName [4] & 0xff);
		String index5 = Integer.toHexString(m_PortName [5] & 0xff);
		String index6 = Integer.toHexString(m_PortName [6] & 0xff);
		String index7 = Integer.toHexString(m_PortName [7] & 0xff);

		if (index0.length() == 1)
		{
			index0 = HBAConstants.getString ("Zero") + index0;
		}
		if (index1.length() == 1)
		{
			index1 = HBAConstants.getString ("Zero") + index1;
		}
		if (index2.length() == 1)
		{
			index2 = HBAConstants.getString ("Zero") + index2;
		}
		if (index3.length() == 1)
		{
			index3 = HBAConstants.getString ("Zero") + index3;
		}
		if (index4.length() == 1)
		{
			index4 = HBAConstants.getString ("Zero") + index4;
		}
		if (index5.length() == 1)
		{
			index5 = HBAConstants.getString ("Zero") + index5;
		}
		if (index6.length() == 1)
		{
			index6 = HBAConstants.getString ("Zero") + index6;
		}
		if (index7.length() == 1)
		{
			index7 = HBAConstants.getString ("Zero") + index7;
		}

		String formattedString = index0 + HBAConstants.getString ("Dash") + index1 + HBAConstants.getString ("Dash") +
		index2 + HBAConstants.getString ("Dash") +
		index3 + HBAConstants.getString ("Dash") +
		index4 + HBAConstants.getString ("Dash") +
		index5 + HBAConstants.getString ("Dash") +
		index6 + HBAConstants.getString ("Dash") +
		index7;
		formattedString = formattedString.toUpperCase();
		return (formattedString);
	}

	/**
	 * Returns an 8-char copy, so callers such as portEquals cannot change the stored name.
	 */
	public char[] getRawPortName()
	{
		char portName[] = new char[8];

		for (int i = 0; i < 8; i++)
		{
			portName[i] = m_PortName[i];
		}

		return (portName);
	}

	public char[] getRawNodeName()
	{
		char nodeName[] = new char[8];

		for (int i = 0; i < 8; i++)
		{
			nodeName[i] = m_NodeName[i];
		}

		return (nodeName);
	}

	public boolean isLoopUp()
	{
		return (bLoopUp);
	}

	/**
	 * Returns one of 0, 1, 2 or 3 and, as a side effect, updates bLoopUp and the SFP flags.
	 */
	public int translateStatus (int iStatus)
	{
		int iNewStatus = 3;

		//  The run state bit takes precedence over the loop down bit.
		if ((iStatus & 0x8000) > 0)
		{
			bLoopUp = true;
		} else if ((iStatus & 0x1) > 0)
		{
			bLoopUp = false;
		} else
		{
			bLoopUp = true;
		}

		// The SFP flags are refreshed on every call, whatever the returned code.
		if ((iStatus & 0x20) > 0)
		{
			bSFPAttached = false;
		} else
		{
			bSFPAttached = true;
		}

		//  Check for SFP invalid
		//  Check for 4 Gig SFP invalid
		if ((iStatus & (0x40)) > 0)
		{
			bSFP4InvalidAttached = true;
		} else
		{
			bSFP4InvalidAttached = false;
		}

		//  Check for 8 Gig SFP invalid
		if ((iStatus & (0x80)) > 0)
		{
			bSFP8InvalidAttached = true;
		} else
		{
			bSFP8InvalidAttached = false;
		}

		//  Check for general SFP invalid.
		if ((iStatus & (0x100)) > 0)
		{
			bSFPInvalidAttached = true;
		} else
		{
			bSFPInvalidAttached = false;
		}

		// Zero means 2. Otherwise each matching bit overwrites the code, so the last matching test
		// wins. Examples: 0x8001 gives 2 from 0x8000, then 1 from 0x1, so the result is 1. 0x4000
		// always ends at 0. 0x20 alone matches no test here and returns the default 3.
		if (iStatus == 0)
		{
			iNewStatus = 2;
		} else
		{
			if ((iStatus & 0x8000) > 0)
			{
				iNewStatus = 2;
			}
			if ((iStatus & 0x1000) > 0)
			{
				iNewStatus = 2;
			}
			if ((iStatus & 0x2000) > 0)
			{
				iNewStatus = 1;
			}
			if ((iStatus & 0x10) > 0)
			{
				iNewStatus = 1;
			}
			if ((iStatus & 0x8) > 0)
			{
				iNewStatus = 2;
			}
			if ((iStatus & 0x4) > 0)
			{
				iNewStatus = 1;
			}
			if ((iStatus & 0x1) > 0)
			{
				iNewStatus = 1;
			}
			if ((iStatus & 0x2) > 0)
			{
				iNewStatus = 0;
			}
			if ((iStatus & 0x4000) > 0)
			{
				iNewStatus = 0;
			}
		}
		return (iNewStatus);
	}

	/**
	 * Same side effects as translateStatus, but returns localized text. Each set bit adds its
	 * message, and the "Space_" key variant is used once text already exists, so the messages are
	 * appended in the order of the tests.
	 */
	public String translateStatusString (int iStatus)
	{
		String statusString = null;

		//  The run state bit takes precedence over the loop down bit.
		if ((iStatus & 0x8000) > 0)
		{
			bLoopUp = true;
		} else if ((iStatus & 0x1) > 0)
		{
			bLoopUp = false;
		} else
		{
			bLoopUp = true;
		}

		if ((iStatus & 0x20) > 0)
		{
			bSFPAttached = false;
		} else
		{
			bSFPAttached = true;
		}

		//  Check for 4 Gig SFP invalid
		if ((iStatus & 0x40) > 0)
		{
			bSFP4InvalidAttached = true;
		} else
		{
			bSFP4InvalidAttached = false;
		}

		//  Check for 8 Gig SFP invalid
		if ((iStatus & 0x80) > 0)
		{
			bSFP8InvalidAttached = true;
		} else
		{
			bSFP8InvalidAttached = false;
		}

		//  Check for general SFP invalid.
		if ((iStatus & 0x100) > 0)
		{
			bSFPInvalidAttached = true;
		} else
		{
			bSFPInvalidAttached = false;
		}

		if (iStatus == 0)
		{
			statusString = HBAConstants.getString ("Good_Status");
		} else
		{
			if ((iStatus & 0x8000) > 0)
			{
				statusString =  HBAConstants.getString ("Good_Status");
			}
			if ((iStatus & 0x1000) > 0)
			{
				statusString =  HBAConstants.getString ("Good_Status");
			}
			// Example: 0xC000 gives the Good_Status text followed by the Space_Adapter_Disabled
			// text.
			if ((iStatus & 0x4000) > 0)
			{
				if (statusString == null)
				{
					statusString = HBAConstants.getString ("Adapter_Disabled");
				} else
				{
					statusString += HBAConstants.getString ("Space_Adapter_Disabled");
				}
			}
			if ((iStatus & 0x2000) > 0)
			{
				if (statusString == null)
				{
					statusString =  HBAConstants.getString ("Fibre_Adapter_Status_Alt_WWN_Active");
				} else
				{
					statusString += HBAConstants.getString ("Space_Fibre_Adapter_Status_Alt_WWN_Active");
				}
			}
			if ((iStatus & 0x20) > 0)
			{
				if (statusString == null)
				{
					statusString =  HBAConstants.getString ("Fibre_Adapter_Status_SFP_Removed");
				} else
				{
					statusString += HBAConstants.getString ("Space_Fibre_Adapter_Status_SFP_Removed");
				}
			}

			if (((iStatus & 0x40) > 0) ||    //  4 Gig
					((iStatus & 0x80) > 0) ||   //  8 Gig
					((iStatus & 0x100) > 0))  //  General
			{
				if (statusString == null)
				{
					statusString =  HBAConstants.getString ("SFP_INVALID");
				} else
				{
					statusString += HBAConstants.getString ("Space_SFP_INVALID");
				}
			}

			if ((iStatus & 0x10) > 0)
			{
				if (statusString == null)
				{
					statusString =  HBAConstants.getString ("Fibre_Adapter_Status_Port_Update");
				} else
				{
					statusString += HBAConstants.getString ("Space_Fibre_Adapter_Status_Port_Update");
				}
			}
			if ((iStatus & 0x8) > 0)
			{
				if (statusString == null)
				{
					statusString =  HBAConstants.getString ("Fibre_Adapter_Status_Loop_Up");
				} else
				{
					statusString += HBAConstants.getString ("Space_Fibre_Adapter_Status_Loop_Up");
				}
			}
			if ((iStatus & 0x4) > 0)
			{
				if (statusString == null)
				{
					statusString =  HBAConstants.getString ("Fibre_Adapter_Status_Lip_Detected");
				} else
				{
					statusString += HBAConstants.getString ("Space_Fibre_Adapter_Status_Lip_Detected");
				}
			}
			if ((iStatus & 0x2) > 0)
			{
				if (statusString == null)
				{
					statusString =  HBAConstants.getString ("Fibre_Adapter_Status_System_Error");
				} else
				{
					statusString += HBAConstants.getString ("Space_Fibre_Adapter_Status_System_Error");
				}
			}
			if ((iStatus & 0x1) > 0)
			{
				if (statusString == null)
				{
					statusString =  HBAConstants.getString ("Fibre_Adapter_Status_Loop_Down");
				} else
				{
					statusString += HBAConstants.getString ("Space_Fibre_Adapter_Status_Loop_Down");
				}
			}
			// A nonzero status with none of the tested bits set, for example 0x200, gives the
			// Unknown text.
			if (statusString == null)
			{
				statusString = HBAConstants.getString ("Fibre_Adapter_Status_Unknown");
			}
		}
		return (statusString);
	}

	/**
	 * Substring test of the hardware type against the localized "Adapter_Hardware_Type_81xx_Full"
	 * string.
	 */
	public boolean isSchultzFCoEAdapter()
	{
		boolean bSchultz = false;

		if (getHardwareType().indexOf (HBAConstants.getString ("Adapter_Hardware_Type_81xx_Full")) !=
			-1) {
			bSchultz = true;
		}

		return (bSchultz);
	}

	/**
	 * True if the hardware type contains either the 82xx or the 84xx localized string.
	 */
	public boolean isP3PFCoEAdapter()
	{
		boolean bP3P = false;

		if (getHardwareType().indexOf (HBAConstants.getString ("Adapter_Hardware_Type_82xx_Full")) !=
			-1 ||
			getHardwareType().indexOf (HBAConstants.getString ("Adapter_Hardware_Type_84xx_Full")) !=
			-1)
		{
			bP3P = true;
		}

		return (bP3P);
	}

	/**
	 * Depends on the subsystem IDs, so it gives false until setNVRAM has run, or when the table
	 * has no entry for them.
	 */
	public boolean isHildaFCoEAdapter()
	{
		boolean bHilda = false;

		if (m_AdapterSubSystemIDs != null) {
			AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(getSubSystemDeviceID(),
							 																		 getSubSystemVendorID());
			if ((adapterSubSystemID != null) &&
				adapterSubSystemID.is16GCNAOnlyHBA())
			{
				bHilda = true;
			}
		}

		return (bHilda);
	}

	public int getVLANID()
	{
		return (m_iVLANID);
	}

	/**
	 * True only when bit 0x8000 of the addressing type from the FCoE reply is set. For example,
	 * 0x8000 gives true and 0x0001 gives false.
	 */
	public boolean isFPMA()
	{
		boolean bFPMA = true;

		if ((m_iAddressing & 0x8000) == 0)
		{
			bFPMA = false;
		}
		return (bFPMA);
	}

	/**
	 * Returns the stored array itself, not a copy; it is null until setFCoEParams runs.
	 */
	public char [] getRawVNPortMAC()
	{
		return (m_VNPortMAC);
	}

	/**
	 * Before any FCoE data arrives, it returns the fixed text with dashes. Otherwise the six bytes
	 * are formatted as two hex digits each, joined by the "Colon" string.
	 */
	public String getVNPortMAC()
	{
		if (m_VNPortMAC == null)
		{
			return ("00-00-00-00-00-00");
		}

		String index0 = Integer.toHexString(m_VNPortMAC [0] & 0xFF);
		String index1 = Integer.toHexString(m_VNPortMAC [1] & 0xFF);
		String index2 = Integer.toHexString(m_VNPortMAC [2] & 0xFF);
		String index3 = Integer.toHexString(m_VNPortMAC [3] & 0xFF);
		String index4 = Integer.toHexString(m_VNPortMAC [4] & 0xFF);
		String index5 = Integer.toHexString(m_VNPortMAC [5] & 0xFF);

		//  Pad single digits with a leading zero
		if (index0.length() == 1)
		{
			index0 = HBAConstants.getString ("Zero") + index0;
		}
		if (index1.length() == 1)
		{
			index1 = HBAConstants.getString ("Zero") + index1;
		}
		if (index2.length() == 1)
		{
			index2 = HBAConstants.getString ("Zero") + index2;
		}
		if (index3.length() == 1)
		{
			index3 = HBAConstants.getString ("Zero") + index3;
		}
		if (index4.length() == 1)
		{
			index4 = HBAConstants.getString ("Zero") + index4;
		}
		if (index5.length() == 1)
		{
			index5 = HBAConstants.getString ("Zero") + index5;
		}

		String formattedString = index0 + HBAConstants.getString ("Colon") +
		index1 + HBAConstants.getString ("Colon") +
		index2 + HBAConstants.getString ("Colon") +
		index3 + HBAConstants.getString ("Colon") +
		index4 + HBAConstants.getString ("Colon") +
		index5;

		formattedString = formattedString.toUpperCase();

		return (formattedString);
	}

	public char [] getRawMPIVersion()
	{
		return(m_MPIVersion);
	}

	/**
	 * Each byte is printed in decimal and padded to at least two digits. For example, bytes 1, 2,
	 * 10 give "01", "02", "10" joined by the "period" string. A value of 100 or more stays three
	 * digits long.
	 */
	public String getMPIVersion()
	{
		String index0 = Integer.toString(m_MPIVersion [0] & 0xFF);
		String index1 = Integer.toString(m_MPIVersion [1] & 0xFF);
		String index2 = Integer.toString(m_MPIVersion [2] & 0xFF);

		//  Pad single digits with a leading zero
		if (index0.length() == 1)
		{
			index0 = HBAConstants.getString ("Zero") + index0;
		}
		if (index1.length() == 1)
		{
			index1 = HBAConstants.getString ("Zero") + index1;
		}
		if (index2.length() == 1)
		{
			index2 = HBAConstants.getString ("Zero") + index2;
		}

		String formattedString = index0 + HBAConstants.getString ("period") +
		index1 + HBAConstants.getString ("period") +
		index2;

		formattedString = formattedString.toUpperCase();

		return (formattedString);
	}

	public char [] getRawEDCVersion()
	{
		return (m_EDCVersion);
	}

	/**
	 * Formatted the same way as getMPIVersion, from the EDC bytes.
	 */
	public String getEDCVersion()
	{
		String index0 = Integer.toString(m_EDCVersion [0] & 0xFF);
		String index1 = Integer.toString(m_EDCVersion [1] & 0xFF);
		String index2 = Integer.toString(m_EDCVersion [2] & 0xFF);

		//  Pad single digits with a leading zero
		if (index0.length() == 1)
		{
			index0 = HBAConstants.getString ("Zero") + index0;
		}
		if (index1.length() == 1)
		{
			index1 = HBAConstants.getString ("Zero") + index1;
		}
		if (index2.length() == 1)
		{
			index2 = HBAConstants.getString ("Zero") + index2;
		}

		String formattedString = index0 + HBAConstants.getString ("period") +
		index1 + HBAConstants.getString ("period") +
		index2;

		formattedString = formattedString.toUpperCase();

		return (formattedString);
	}

	/**
	 * Both the -1 default and 255 mean physical; any other value, 0 included, marks a virtual
	 * port.
	 */
	public boolean isVirtualAdapter()
	{
		boolean bVirtual = false;

		if ((m_iVirtual != INVALID_VIRTUAL_PORT_ID) &&
				(m_iVirtual != 255))
		{
			bVirtual = true;
		}

		return (bVirtual);
	}

	public int getVirtualAdapterID()
	{
		return (m_iVirtual);
	}

	public boolean isFibreAdapter()
	{
		return (true);
	}

	/**
	 * True only if both device counts are positive and the first device in the list is not the
	 * local port.
	 */
	public boolean isOnFabric()
	{
		boolean bOnFabric = false;

		if (getDeviceCount() > 0 &&
				m_iDeviceCount > 0)
		{
			Device [] devices = getDeviceList();
			if (devices != null &&
					devices.length > 0)
			{
				if (!devices [0].isLocalPort())
				{
					bOnFabric = true;
				}
			}
		}
		return (bOnFabric);
	}

	public boolean isiSCSIAdapter()
	{
		return (false);
	}

	public boolean isEthernetAdapter()
	{
		return (false);
	}

	/**
	 * Not supported for fibre adapters; it logs and returns -1 whatever is passed.
	 */
	public int getBusMode(int iBusMode)
	{
		System.out.println ("Invalid call for Fibre Channel Adapter!");
		return (-1);
	}


	/**
	 * Only reports a null result or a failure; a successful alias string is not stored by this
	 * callback.
	 */
	final transient AsyncCallback callbackGetString = new AsyncCallback() {
		public void onSuccess(Object result)
		{
			RPCString string = (RPCString) result;
			if (string == null)
			{
				FlashValidator.getService().warn("Get String from Properties Communication failed", callBackTrace);
			}
		}

		public void onFailure(Throwable caught)
		{
			FlashValidator.getService().warn("Get String from Properties Communication failed", callBackTrace);
			caught.printStackTrace();
		}
	};

	/**
	 * While m_bInitialValues is false, it loops up to 480 times, logging each retry. If the values
	 * are still missing, it installs the defaults (bind by WWN true, persist 0) and sets
	 * m_bInitialValues, so later calls return at once.
	 */
	public int isPersistNew()
	{
		int iRetry = 0;
		while ((!m_bInitialValues) &&
				(iRetry < 480))
		{
			try
			{
				System.out.println ("PersistNew:  Adapter:  "+getAdapterNameString()+" Sleeping for:  "+512+" Features, Retry:  "+iRetry+".");
				iRetry++;
			}catch (Exception ex)
			{
				System.out.println ("Interrupted Sleep.  Exception:  "+ex.toString()+".");
			}
		}

		//
		//  Do not continue to interrogate the adapter if it does not respond.
		//
		if (!m_bInitialValues)
		{
			System.out.println ("Unable to get the feature list.");
			m_bInitialValues = true;
			m_bInitialBindWWN = true;
			m_iInitialPersistNew = 0;

			if (!m_bInitialValues)
			{
				System.out.println ("Unable to get the feature list.");
				m_bInitialBindWWN = true;
				m_iInitialPersistNew = 0;
				m_bInitialValues = true;
			}
		}
		return (m_iInitialPersistNew);
	}

	/**
	 * Same wait and default handling as isPersistNew, but returns the bind-by-WWN flag.
	 */
	public boolean isBindWWN()
	{

		int iRetry = 0;
		while ((!m_bInitialValues) &&
				(iRetry < 480))
		{
			try
			{
				System.out.println ("BindWWN:  Adapter:  "+getAdapterNameString()+" Sleeping for:  "+512+" Features, Retry:  "+iRetry+".");
				iRetry++;
			}catch (Exception ex)
			{
				System.out.println ("Interrupted Sleep.  Exception:  "+ex.toString()+".");
			}
		}

		//
		//  Do not continue to interrogate the adapter if it does not respond.
		//
		if (!m_bInitialValues)
		{
			System.out.println ("Unable to get the feature list.");
			m_bInitialBindWWN = true;
			m_iInitialPersistNew = 0;
			m_bInitialValues = true;
		}
		return (m_bInitialBindWWN);
	}

	public void setPersistNew (int iPersistNew)
	{
		m_iInitialPersistNew = iPersistNew;
	}

	/**
	 * Inverted mapping: true stores 0 and false stores 1, as read back by isResetDisabled.
	 */
	public void setResetDisabled (boolean bReset)
	{
		if (bReset)
		{
			m_iReset = 0;
		} else
		{
			m_iReset = 1;
		}
	}

	public int isResetDisabled ()
	{
		return (m_iReset);
	}

	/**
	 * Sets the four option ROM strings. Each is stripped and shown as "n_a" if it matches either
	 * invalid marker. A null argument sets all four to "n_a" and leaves m_BIOSVersion alone.
	 */
	public void setOptionROMVersions (OptionROMVersionData version)
	{
		String Version = null;

		if (version != null)
		{
			Version = new String(version.acBIOSVersion);
			Version = GeneralUtils.stripChars (Version);

			// This runs first, so the FCode and EFI overrides further down can replace
			// m_BIOSVersion on the platforms they cover.
			setBIOSVersion (Version);

			if (((Version != null)	&&
					(Version.equalsIgnoreCase (HBAConstants.getString ("invalid_bios_fcode_version")))) ||
					((Version != null) &&
							(Version.equalsIgnoreCase (HBAConstants.getString ("invalid_bios_fcode_version_double")))))
			{
				m_OptionROMBIOSVersionjString = HBAConstants.getString ("n_a");
			} else
			{
				m_OptionROMBIOSVersionjString = Version;
			}

			Version = new String(version.acFCodeVersion);
			Version = GeneralUtils.stripChars (Version);
			// Keeps only the first two dot-separated parts, so "4.12.3" becomes "4.12". A string
			// with fewer than two parts is kept whole.
			StringTokenizer tokenizer = new StringTokenizer(Version, ".");
			if (tokenizer.countTokens() >= 2)
			{
				Version = tokenizer.nextToken() + "." + tokenizer.nextToken();
			}

			AdapterSubSystemID adapterSubSystemID =
				m_AdapterSubSystemIDs.findAdapterSubSystemID(getSubSystemDeviceID(),
						getSubSystemVendorID());

			if (((Version != null) &&
					(Version.equalsIgnoreCase (HBAConstants.getString ("invalid_bios_fcode_version")))) ||
					((Version != null) &&
							(Version.equalsIgnoreCase (HBAConstants.getString ("invalid_bios_fcode_version_double")))))
			{
				m_OptionROMFCODEVersionjString = HBAConstants.getString ("n_a");
			} else
			{
				m_OptionROMFCODEVersionjString = Version;
				// On 4G or 8G adapters on Solaris SPARC, Linux PPC or Mac OS X PPC hosts, the
				// trimmed FCode version also becomes the BIOS version.
				if ((adapterSubSystemID != null) &&
						((adapterSubSystemID.is4GHBA()) ||
								(adapterSubSystemID.is8GHBA())) &&
								((m_Host.isSolarisSparcHost()) ||
										(m_Host.isLinuxPPCHost()) ||
										(m_Host.isMacOSXPPCHost())))
				{
					m_BIOSVersion = Version;
				}
			}


			Version = new String(version.acEFIVersion);
			Version = GeneralUtils.stripChars (Version);

			if (((Version != null) &&
					(Version.equalsIgnoreCase (HBAConstants.getString ("invalid_bios_fcode_version")))) ||
					((Version != null) &&
							(Version.equalsIgnoreCase (HBAConstants.getString ("invalid_bios_fcode_version_double")))))
			{
				m_OptionoptionROMEFIVersionjString = HBAConstants.getString ("n_a");
			} else
			{
				m_OptionoptionROMEFIVersionjString = Version;
				// On IA64 hosts, and on 4G or 8G adapters on Mac OS X Intel hosts, the EFI version
				// becomes the BIOS version.
				if (m_Host.isIA64Host())
				{
					m_BIOSVersion = Version;
				}
				if ((adapterSubSystemID != null) &&
						((adapterSubSystemID.is4GHBA()) ||
								(adapterSubSystemID.is8GHBA())) &&
								m_Host.isMacOSXIntelHost())
				{
					m_BIOSVersion = Version;
				}
			}

			Version = new String(version.acFirmwareVersion);
			Version = GeneralUtils.stripChars (Version);
			if (((Version != null) &&
					(Version.equalsIgnoreCase (HBAConstants.getString ("invalid_bios_fcode_version")))) ||
					((Version != null) &&
							(Version.equalsIgnoreCase (HBAConstants.getString ("invalid_bios_fcode_version_double")))))
			{
				m_OptionROMFirmwareVersionjString = HBAConstants.getString ("n_a");
			} else
			{
				m_OptionROMFirmwareVersionjString = Version;
			}
		} else
		{
			m_OptionROMBIOSVersionjString = HBAConstants.getString ("n_a");
			m_OptionROMFCODEVersionjString = HBAConstants.getString ("n_a");
			m_OptionoptionROMEFIVersionjString = HBAConstants.getString ("n_a");
			m_OptionROMFirmwareVersionjString = HBAConstants.getString ("n_a");
		}
	}

	public String getOptionBIOSVersion()
	{
		return (m_OptionROMBIOSVersionjString);
	}

	public String getOptionFCodeVersion()
	{
		return (m_OptionROMFCODEVersionjString);
	}

	public String getOptionEFIVersion()
	{
		return (m_OptionoptionROMEFIVersionjString);
	}

	public String getOptionFWVersion()
	{
		return (m_OptionROMFirmwareVersionjString);
	}

	/**
	 * Case-insensitive match on the two-character keyword "SN".
	 */
	private boolean isSerialNumber(String code)
	{
		boolean isSerialNumber = false;

		if( code.equalsIgnoreCase("SN") )
		{
			System.out.println("Found the Serial Number");
			isSerialNumber = true;
		}

		return isSerialNumber;
	}

	/**
	 * Builds the keyword from vpd[opcodeoffset] and the next byte. If it is "SN", it returns
	 * len_value bytes starting at offset as a string, each byte cast straight to char; otherwise
	 * it returns null.
	 */
	private String findSerialNumberField(byte[] vpd, int opcodeoffset, int offset, int len_value)
	{
		String rwvalue;
		char buffer1[] = new char[2];
		String serialNumber = null;

		for (int i = 0; i < 2; i++)
		{
			buffer1[i] = (char) vpd[opcodeoffset+i];
		}

		rwvalue = new String(buffer1);

		if( isSerialNumber(rwvalue) )
		{
			char[] buffer2 = new char[len_value];

			for (int i = 0; i < len_value; i++)
			{
				buffer2[i] = (char) vpd[offset+i];
			}

			serialNumber = new String(buffer2);
			return serialNumber;
		}
		return serialNumber;
	}


	/*
	   Stores the raw VPD and takes the serial number from it when one is found.
	*/
	public void setVPD (byte[] vpd)
	{
		// The array is kept by reference. m_SerialNumber is replaced only when a serial field is
		// found, so a VPD without one keeps the old serial.
		m_VPDData = vpd;

		FlashValidator.getService().warn("FibreAdapter: setVPD:  for adapter:  "+getAdapterNumber()+".", callBackTrace);
		String vpdSerial = parseVpdSerialNumber(vpd);
		FlashValidator.getService().warn("Got VPD Serial Number:  "+vpdSerial+" for adapter:  "+getAdapterNumber()+".", callBackTrace);

		if(vpdSerial != null)
		{
			m_SerialNumber = vpdSerial;
		}
	}

	/**
	 * Walks the VPD as 3-byte headers followed by len_value data bytes, and returns the first
	 * serial field found, or null. An array shorter than 3 bytes returns null without reading.
	 */
	private String parseVpdSerialNumber(byte[] vpd)
	{
		String serialNumber = null;
		int len_value = 0;

		// Each step moves to i + 3 + len_value. For 0x78, 0x90 and 0x91 the length is 0, so only
		// the 3-byte header is skipped and the next pass reads the first field inside that
		// section.
		for( int i = 0; i+2 < vpd.length; i = i + 3 + len_value )
		{
			if ( (vpd[i] & 0xff) == 0x78 )
			{
				len_value = 0;  //  0x78 is called VPDEND.  There is not a length sent after VPDEND.
			} else if(((vpd[i] & 0xff) == 0x90) || ((vpd[i] & 0xff) == 0x91))
			{
				len_value = 0;
			} else if ( (vpd[i] & 0xff) == 0x82 )
			{
				// Tag 0x82 has a two-byte little-endian length. For example, bytes 0x10 and 0x00
				// give 16, so the next header is at i + 19.
				len_value =(vpd[i+1]&0xff)+(vpd[i+2]&0xff)*256;
			} else
			{
				// Any other byte is read as a two-character keyword plus a one-byte length at i +
				// 2, with the data starting at i + 3.
				len_value = (vpd[i+2] & 0xff);
				serialNumber = findSerialNumberField(vpd, i, i+3, len_value);
			}
			if( serialNumber != null)
			{
				break;
			}
		}

		return serialNumber;
	}

	public void setHBAAlias (String str)
	{
		m_HBAAlias = str;
	}

	public String getHBAAlias ()
	{
		return (m_HBAAlias);
	}

	public void setPortAlias (String str)
	{
		m_PortAlias = str;
	}

	public String getPortAlias ()
	{
		return (m_PortAlias);
	}

	public void setRawDMI (byte [] rawDMIData)
	{
		m_RawDMIData = rawDMIData;
	}

	public byte[] getRawDMI ()
	{
		return (m_RawDMIData);
	}

	/**
	 * Parses 8 hex fields split on the "Dash" string, each cast to char. A null string gives 8
	 * zero chars. Fewer than 8 fields throws NoSuchElementException, and a non-hex field throws
	 * NumberFormatException.
	 */
	public static char [] getPackedWWN (String WWNString)
	{
		char [] packedWWN = new char [8];
		String delims = HBAConstants.getString ("Dash");
		if (WWNString != null)
		{
			StringTokenizer tokenizer = new StringTokenizer(WWNString, delims);
			for (int i = 0; i < 8; i++)
			{
				String digit = tokenizer.nextToken(delims);
				packedWWN[i] = (char) Integer.parseInt (digit, 16);
			}
		}

		return (packedWWN);
	}

	/**
	 * Six hex bytes, padded and joined by the "Colon" string, then uppercased. The array needs at
	 * least 6 entries.
	 */
	public static String getMACString (char [] packedMAC)
	{
		String index0 = Integer.toHexString(packedMAC [0] & 0xff);
		String index1 = Integer.toHexString(packedMAC [1] & 0xff);
		String index2 = Integer.toHexString(packedMAC [2] & 0xff);
		String index3 = Integer.toHexString(packedMAC [3] & 0xff);
		String index4 = Integer.toHexString(packedMAC [4] & 0xff);
		String index5 = Integer.toHexString(packedMAC [5] & 0xff);

		if (index0.length() == 1)
		{
			index0 = HBAConstants.getString ("Zero") + index0;
		}
		if (index1.length() == 1)
		{
			index1 = HBAConstants.getString ("Zero") + index1;
		}
		if (index2.length() == 1)
		{
			index2 = HBAConstants.getString ("Zero") + index2;
		}
		if (index3.length() == 1)
		{
			index3 = HBAConstants.getString ("Zero") + index3;
		}
		if (index4.length() == 1)
		{
			index4 = HBAConstants.getString ("Zero") + index4;
		}
		if (index5.length() == 1)
		{
			index5 = HBAConstants.getString ("Zero") + index5;
		}

		String formattedString = index0 + HBAConstants.getString ("Colon") + index1 + HBAConstants.getString ("Colon") +
		index2 + HBAConstants.getString ("Colon") +
		index3 + HBAConstants.getString ("Colon") +
		index4 + HBAConstants.getString ("Colon") +
		index5;
		formattedString = formattedString.toUpperCase();
		return (formattedString);
	}

	/**
	 * Reads the MAC from raw NVRAM offsets 0x40 to 0x45. Before callbackgetRawNVRAM has filled it,
	 * the six chars stay zero. Sign extension from the byte cast is undone by the 0xff mask in
	 * getMACString.
	 */
	public String getFCoEMAC ()
	{
		char [] mac = new char [6];
		int i;
		int j;
		if (rawNVRAM != null)
		{
			for (i = 0x40, j = 0; i < 0x46; i++, j++)
			{
				mac [j] = (char) rawNVRAM [i];
			}
		}
		return (getMACString (mac));
	}

	public byte[] getRawNVRAM ()
	{
		return (rawNVRAM);
	}

	/**
	 * On status 0, it joins the two 256-byte DMI pages into one 512-byte buffer, dataA0 first at 0
	 * to 255 and dataA2 at 256 to 511.
	 */
	final transient AsyncCallback callbackgetDMIData = new AsyncCallback() {
	 	public void onSuccess(Object result)
         	{
			RawDMIReply dmiReply = (RawDMIReply)result;
			byte [] rawData = new byte [512];
			int i;

			if (dmiReply.status.iStatus == 0)
			{
				for(i=0;i<256;i++)
				{
					rawData[i] = (byte)(dmiReply.DMIData.dataA0[i] & 0xFF);
				}
				for(i=0;i<256;i++)
				{
					rawData[i+256] = (byte)(dmiReply.DMIData.dataA2[i] & 0xFF);
				}
				setRawDMI (rawData);
			} else
			{
				FlashValidator.getService().warn("Get DMI Communication failed", callBackTrace);
			}

		}
		public void onFailure(Throwable caught)
		{
			FlashValidator.getService().warn("Get DMI Communication failed", callBackTrace);
			caught.printStackTrace();
		}
	};

	/**
	 * Lighter NVRAM refresh: it stores the NVRAM and asks only for PCI info, with no VPD, flash
	 * sequence, option ROM, DMI or FCoE calls.
	 */
	final transient AsyncCallback callbackgetNVRAMLight = new AsyncCallback() {
		public void onSuccess(Object result)
		{
			FibreNVRAM nvram = (FibreNVRAM) result;
			if (nvram == null)
			{
				FlashValidator.getService().warn("Get NVRAM Communication failed", callBackTrace);
			} else
			{
				FlashValidator.getService().getPCIInfo(m_Host.getHostName(),
						new Integer(getAdapterNumber()),
						callbackgetPCIInfo);
				setNVRAM (nvram);
			}

		}

		public void onFailure(Throwable caught)
		{
			FlashValidator.getService().warn("Get NVRAM Communication failed", callBackTrace);
			caught.printStackTrace();
		}
	};

	/**
	 * Keeps the reply's data array as rawNVRAM, which getFCoEMAC reads.
	 */
	final transient AsyncCallback callbackgetRawNVRAM = new AsyncCallback() {
		public void onSuccess(Object result)
		{
			RawFibreNVRAMExReply nvram = (RawFibreNVRAMExReply) result;
			if (nvram == null)
			{
				FlashValidator.getService().warn("Get NVRAM Communication failed", callBackTrace);
			} else
			{
				rawNVRAM = nvram.data;
			}

		}

		public void onFailure(Throwable caught)
		{
			FlashValidator.getService().warn("Get NVRAM Communication failed", callBackTrace);
			caught.printStackTrace();
		}
	};

	/**
	 * Main step of the refresh chain started by updateNVRAM.
	 */
	public final transient AsyncCallback callbackgetNVRAM = new AsyncCallback() {
		public void onSuccess(Object result)
		{
			FibreNVRAM nvram = (FibreNVRAM) result;
			if (nvram != null)
			{
				// GWT runs async callbacks only after the current handler returns, so setNVRAM
				// below completes before the PCI reply is handled.
				FlashValidator.getService().getPCIInfo(m_Host.getHostName(),
						new Integer(getAdapterNumber()),
						callbackgetPCIInfoAndVPD);
				// Must precede the subsystem lookup below, which uses the IDs this call sets from
				// the new NVRAM.
				setNVRAM (nvram);

				FlashValidator.getService().getFlashSequence (m_Host.getHostName(),
						new Integer(getAdapterNumber()),
						callbackGetFlashSequence);

				// The option ROM call is made only for 4G, 8G, Schultz, P3P, 16G or 32G types. An
				// unknown subsystem ID pair gives null and skips every conditional call.
				AdapterSubSystemID adapterid = m_AdapterSubSystemIDs.findAdapterSubSystemID(getSubSystemDeviceID(),
						getSubSystemVendorID());
				if ((adapterid != null) &&
						((adapterid.is4GHBA()) ||
								(adapterid.is8GHBA()) ||
								(adapterid.isSchultzFcOEHBA()) ||
								(adapterid.isP3PFcOEHBA()) ||
								(adapterid.is16GHBA()) ||
								(adapterid.is32GHBA())))
				{
					FlashValidator.getService().getOptionROMVersions
					(m_Host.getHostName(),
							new Integer(getAdapterNumber()),
							callbackgetOptionROMVersions);
				}

				// Same types as above, except 4G and 8G mezzanine cards, which get no DMI request.
				if ((adapterid != null) &&
						((adapterid.is4GHBA()) ||
								(adapterid.is8GHBA()) ||
								(adapterid.isSchultzFcOEHBA()) ||
								(adapterid.isP3PFcOEHBA()) ||
								(adapterid.is16GHBA()) ||
								(adapterid.is32GHBA())) &&
								!adapterid.is4GMezzCard() &&
								!adapterid.is8GMezzCard())
				{
					FlashValidator.getService().getDMIData
					(m_Host.getHostName(),
							new Integer(getAdapterNumber()),
							callbackgetDMIData);
				}

				// CNA types ask for FCoE parameters. Virtual ports send their own ID in iReserved,
				// and physical ports send -1.
				if ((adapterid != null) &&
						((adapterid.isSchultzFcOEHBA()) ||
								(adapterid.isP3PFcOEHBA()) ||
								(adapterid.is16GCNAOnlyHBA())))
				{
					FCoERequest fcoeRequest = new FCoERequest();
					fcoeRequest.iAdapter = getAdapterNumber();
					if (isVirtualAdapter())
					{
						fcoeRequest.iReserved = getVirtualAdapterID();
					} else
					{
						fcoeRequest.iReserved = INVALID_VIRTUAL_PORT_ID;
					}

					//  We know the adapter is a CNA, process accordingly.
					//     Call to get the FCoE params.
					System.out.println("Making FCoE Params call.");
					FlashValidator.getService().getFCoEParams(m_Host.getHostName(),
							fcoeRequest, callbackgetFCoEParams);
				}

				// Listeners get the new NVRAM only after all the follow-up requests have been
				// sent.
				for (int i = 0; i < clients.size(); i++)
				{
					((UpdateFibreNVRAM) clients.elementAt(i)).update(nvram);
				}

			} else
			{
				FlashValidator.getService().warn("Get NVRAM Communication failed", callBackTrace);
			}
		}

		public void onFailure(Throwable caught)
		{
			FlashValidator.getService().warn("Get NVRAM Communication failed", callBackTrace);
			caught.printStackTrace();
		}
	};

	/**
	 * Stores the sequence number from the reply and logs it through the remote warn call.
	 */
	public final transient AsyncCallback callbackGetFlashSequence = new AsyncCallback() {
		public void onSuccess(Object result)
		{
			FlashSequence sequence = (FlashSequence) result;
			if (sequence == null)
			{
				FlashValidator.getService().warn("Get Flash Sequence Communication failed", callBackTrace);
			} else
			{
				m_iFlashSequenceNumber = sequence.iSequenceNumber;

				FlashValidator.getService().warn("Get Flash Sequence number:  "+m_iFlashSequenceNumber+".", callBackTrace);
			}

		}

		public void onFailure(Throwable caught)
		{
			FlashValidator.getService().warn("Get Flash Sequence  Communication failed", callBackTrace);
			caught.printStackTrace();
		}
	};

	/**
	 * Reverses the four bytes of an int. For example, 0x11223344 gives i1 = 0x11, i2 = 0x44000000,
	 * i3 = 0x2200 and i4 = 0x330000, so the result is 0x44332211. The masks remove sign extension
	 * from the arithmetic shift.
	 */
	private static int swap_dword_byte(int iswap)
	{
	        int i1, i2, i3, i4;

	        i1 = (iswap >> 24) & 0x000000ff;
	        i2 = (iswap << 24) & 0xff000000;
	        i3 = (iswap >> 8)  & 0x0000ff00;
	        i4 = (iswap << 8)  & 0x00ff0000;

	        iswap = i1 | i2 | i3 | i4;

	        return iswap;
	}

	/**
	 * Like callbackgetPCIInfo, and it also asks for VPD once the PCI data is stored.
	 */
	public final transient AsyncCallback callbackgetPCIInfoAndVPD = new AsyncCallback() {
		public void onSuccess(Object result)
		{
			REMOTE_PCI_INFO pciInfo = (REMOTE_PCI_INFO) result;
			if (pciInfo == null)
			{
				FlashValidator.getService().warn("Get PCI Info Communication failed", callBackTrace);
			} else
			{
				int iLinkCap = pciInfo.iLinkCap;
				int iLinkStat = pciInfo.iLinkStat;

				// Byte order is swapped only on Solaris SPARC and Linux PPC hosts.
				if (m_Host.isSolarisSparcHost() ||
						m_Host.isLinuxPPCHost())
				{
					iLinkCap = swap_dword_byte(iLinkCap);
					iLinkStat = swap_dword_byte(iLinkStat);
				}

				// Low 4 bits give the speed, and bits 4 to 9 give the width. For example, a link
				// word 0x83 gives speed 3 and width 8.
				m_iLinkCapSpeed = (iLinkCap & 0xF);
				m_iLinkCapWidthMax = (iLinkCap & 0x3F0) >> 4;


				m_iLinkStatSpeed = (iLinkStat & 0xF);
				m_iLinkStatWidthNeg = (iLinkStat & 0x3F0) >> 4;

				// The real port number comes from the reply's iReserved1 field.
				m_iRealPortNumber = pciInfo.iReserved1;
				FlashValidator.getService().getVPD (m_Host.getHostName(),
						new Integer(getAdapterNumber()),
						callbackgetVPD);
			}

		}
		public void onFailure(Throwable caught)
		{
			FlashValidator.getService().warn("Get PCI Info Communication failed", callBackTrace);
			caught.printStackTrace();
		}
	};

	public final transient AsyncCallback callbackgetPCIInfo = new AsyncCallback() {
		public void onSuccess(Object result)
		{
			REMOTE_PCI_INFO pciInfo = (REMOTE_PCI_INFO) result;
			if (pciInfo == null)
			{
				FlashValidator.getService().warn("Get PCI Info Communication failed", callBackTrace);
			} else
			{
				int iLinkCap = pciInfo.iLinkCap;
				int iLinkStat = pciInfo.iLinkStat;

				if (m_Host.isSolarisSparcHost() ||
						m_Host.isLinuxPPCHost())
				{
					// The PCI words are byte-swapped only on Solaris SPARC and Linux PPC hosts.
					// callbackgetPCIInfoAndVPD swaps them the same way.
					iLinkCap = swap_dword_byte(iLinkCap);
					iLinkStat = swap_dword_byte(iLinkStat);

				}
				m_iLinkCapSpeed = (iLinkCap & 0xF);
				m_iLinkCapWidthMax = (iLinkCap & 0x3F0) >> 4;


				m_iLinkStatSpeed = (iLinkStat & 0xF);
				m_iLinkStatWidthNeg = (iLinkStat & 0x3F0) >> 4;

				m_iRealPortNumber = pciInfo.iReserved1;
			}
		}
		public void onFailure(Throwable caught)
		{
			FlashValidator.getService().warn("Get PCI Info Communication failed", callBackTrace);
			caught.printStackTrace();
		}
	};

	/**
	 * The VPD reply is the last step of the chain.
	 */
	final transient AsyncCallback callbackgetVPD = new AsyncCallback() {
		public void onSuccess(Object result)
		{
			RawVPDReply vpd = (RawVPDReply) result;
			// m_Host.iVPDCount is shared by the host's adapters and is decremented before the null
			// check, so a null reply still counts as answered; onFailure decrements it too.
			m_Host.iVPDCount = m_Host.iVPDCount - 1;
			Adapter [] adapters = m_Host.getAdapterList();
			if (vpd == null)
			{
				FlashValidator.getService().warn("Get VPD Communication failed", callBackTrace);
			} else
			{
				setVPD(vpd.VPDData.data);

				// Only the reply that brings the count to zero sorts the host's adapters and walks
				// them in groups of equal serial number.
				if (m_Host.iVPDCount == 0)
				{
					Arrays.sort (adapters, new AdapterComparator());
					String serialString = null;
					Adapter [] adapterPorts = null;
					int iSkipped = 0;
					int iPort = 0;
					Adapter adapter = null;
					// The update clause runs i++ and then adds iPort + iSkipped - 1, a net step of
					// iPort + iSkipped. For example, with serials A, A, B, where both A entries
					// are fibre, i goes from 0 to 2. The entry at j = i always matches its own
					// serial, so the step is at least 1.
					for (int i = 0; i < adapters.length; i++, i = i + iPort + iSkipped - 1)
					{
						adapterPorts = new Adapter [128];
						adapter = adapters [i];
						serialString = adapter.getSerialNumber();
						iPort = 0;
						iSkipped = 0;
						// Scans forward while serials match. Fibre matches go into adapterPorts,
						// other matches add to iSkipped, and the first different serial ends the
						// group.
						for (int j = i; j < adapters.length; j++)
						{
							Adapter checkAdapter = adapters [j];
							if (checkAdapter.isFibreAdapter() &&
									checkAdapter.getSerialNumber().equalsIgnoreCase (serialString))
							{
								if (!adapter.isFibreAdapter())
								{
									adapter = checkAdapter;
								}
								adapterPorts [iPort] = checkAdapter;
								iPort++;
							} else
							{
								if (checkAdapter.getSerialNumber().equalsIgnoreCase (serialString))
								{
									iSkipped++;
								} else
								{
									break;
								}
							}
						}
					}
				}

				// Each port with a serial number adds to the host's per-serial count as a virtual
				// port, an FCoE function or an FC function, checked in that order, and the host is
				// told to refresh.
				if ((m_SerialNumber != null) && (m_SerialNumber.length() != 0))
				{
					if (isVirtualAdapter())
					{
						m_Host.incrementVPortCount (getSerialNumber());
					} else if (FlashValidator.isCNAAdapter (m_Adapter))
					{
						m_Host.incrementFCoEFunctionCount (getSerialNumber());
					} else
					{
						m_Host.incrementFCFunctionCount (getSerialNumber());
					}
					m_Host.fireHostInfoFCUpdate();
				}

			}

			// Alias lookups run whether or not the VPD arrived. The keys are built from the
			// formatted WWNN and WWPN, and Name must be at least as long as the key.
			RPCString hbaAliasKey = new RPCString();
			String keyString = "adapter.wwnn."+getNodeName()+".name";
			char [] charHBAAlias = keyString.toCharArray();
			for (int i = 0; i < charHBAAlias.length; i++)
			{
				hbaAliasKey.Name[i] = charHBAAlias[i];
			}
			hbaAliasKey.iReserved = getAdapterNumber();
			FlashValidator.getService().getStringFromPropertiesFile
			(m_Host.getHostName(), hbaAliasKey, callbackGetString);
			RPCString portAliasKey = new RPCString();
			keyString = "adapter.wwnn."+getNodeName()+".wwpn."+getPortName()+".name";
			char [] charPortAlias = keyString.toCharArray();
			for (int i = 0; i < charPortAlias.length; i++)
			{
				portAliasKey.Name[i] = charPortAlias[i];
			}
			portAliasKey.iReserved = getAdapterNumber();
			FlashValidator.getService().getStringFromPropertiesFile
			(m_Host.getHostName(), portAliasKey, callbackGetString);
		}
		// Failure path: it keeps the shared count moving and does the same grouping when the count
		// reaches zero, but it updates no serial number and no per-serial counts.
		public void onFailure(Throwable caught)
		{
			FlashValidator.getService().warn("Get VPD Communication failed", callBackTrace);
			m_Host.iVPDCount = m_Host.iVPDCount - 1;
			if (m_Host.iVPDCount == 0)
			{
				Adapter [] adapters = m_Host.getAdapterList();
				Arrays.sort (adapters, new AdapterComparator());
				String serialString = null;
				Adapter [] adapterPorts = null;
				int iSkipped = 0;
				int iPort = 0;
				Adapter adapter = null;
				for (int i = 0; i < adapters.length; i++, i = i + iPort + iSkipped - 1)
				{
					adapterPorts = new Adapter [128];
					adapter = adapters [i];
					serialString = adapter.getSerialNumber();
					iPort = 0;
					iSkipped = 0;
					for (int j = i; j < adapters.length; j++)
					{
						Adapter checkAdapter = adapters [j];
						if (checkAdapter.isFibreAdapter() &&
								checkAdapter.getSerialNumber().equalsIgnoreCase (serialString))
						{
							if (!adapter.isFibreAdapter())
							{
								adapter = checkAdapter;
							}
							adapterPorts [iPort] = checkAdapter;
							iPort++;
						} else
						{
							if (checkAdapter.getSerialNumber().equalsIgnoreCase (serialString))
							{
								iSkipped++;
							} else
							{
								break;
							}
						}
					}
				}
			}
			caught.printStackTrace();

			// The alias lookups are requested on failure too, so aliases load even without VPD.
			RPCString hbaAliasKey = new RPCString();
			String keyString = "adapter.wwnn."+getNodeName()+".name";
			char [] charHBAAlias = keyString.toCharArray();
			for (int i = 0; i < charHBAAlias.length; i++)
			{
				hbaAliasKey.Name[i] = charHBAAlias[i];
			}
			hbaAliasKey.iReserved = getAdapterNumber();
			FlashValidator.getService().getStringFromPropertiesFile
			(m_Host.getHostName(), hbaAliasKey, callbackGetString);
			RPCString portAliasKey = new RPCString();
			keyString = "adapter.wwnn."+getNodeName()+".wwpn."+getPortName()+".name";
			char [] charPortAlias = keyString.toCharArray();
			for (int i = 0; i < charPortAlias.length; i++)
			{
				portAliasKey.Name[i] = charPortAlias[i];
			}
			portAliasKey.iReserved = getAdapterNumber();
			FlashValidator.getService().getStringFromPropertiesFile
			(m_Host.getHostName(), portAliasKey, callbackGetString);
		}
	};

	/**
	 * Stores the versions through setOptionROMVersions; a null result is only logged.
	 */
	final transient AsyncCallback callbackgetOptionROMVersions = new AsyncCallback()
	{
		public void onSuccess (Object result)
		{
			OptionROMVersionData versions = (OptionROMVersionData) result;
			if (versions == null)
			{
				FlashValidator.getService().warn("Get OptionROM Versions Communication failed", callBackTrace);
			} else
			{
				setOptionROMVersions (versions);
			}
		}

		public void onFailure (Throwable caught)
		{
			FlashValidator.getService().warn ("Get OptionROM Versions Communication failed", callBackTrace);
			caught.printStackTrace();
		}

	};

	/**
	 * Passes a non-null reply to setFCoEParams.
	 */
	public final transient AsyncCallback callbackgetFCoEParams = new AsyncCallback () {
		public void onSuccess (Object result)
		{
			FCoEResponse fcoeInfo = (FCoEResponse) result;
			if (fcoeInfo == null)
			{
				FlashValidator.getService().warn("Get FCoE Info Communication failed", callBackTrace);
			} else
			{
				setFCoEParams (fcoeInfo);
			}
		}

		public void onFailure (Throwable caught)
		{
			FlashValidator.getService().warn ("Get FCoE Info Communication failed", callBackTrace);
			caught.printStackTrace();
		}
	};

	/**
	 * Matches raw WWPNs of two fibre adapters byte by byte, skipping byte 1. For example, WWPNs
	 * differing only in byte 1 compare as equal.
	 */
	public boolean portEquals (Adapter adapter)
	{
		if (adapter.isFibreAdapter())
		{
			FibreAdapter fibreAdapter = (FibreAdapter) adapter;

			char [] raw_wwpn = getRawPortName();
			char [] other_raw_wwpn = fibreAdapter.getRawPortName();
			for (int i = 0; i < raw_wwpn.length; i++)
			{
				if (i != 1)  //  Byte 1 is left out of the comparison.
				{
					if (raw_wwpn[i] != other_raw_wwpn[i])
					{
						return (false);
					}
				}
			}
			return (true);
		} else
		{
			return (false);
		}
	}

	/**
	 * Returns a fixed "unavailable" message while no details have been set.
	 */
	public String getOfflineTLVDetails()
	{
		if (offlineTLVDetails == null)
		{
			return ("DCBX TLV Information unavailable");
		}
		return(offlineTLVDetails);
	}

	public void setOfflineTLVDetails(String offlineTLVDetails)
	{
		this.offlineTLVDetails = offlineTLVDetails;
	}

	public String getOfflineTLVDetailsRaw()
	{
		if (offlineTLVDetailsRaw == null)
		{
			return ("DCBX TLV Information unavailable");
		}
		return(offlineTLVDetailsRaw);
	}

	public void setOfflineTLVDetailsRaw(String offlineTLVDetailsRaw)
	{
		this.offlineTLVDetailsRaw = offlineTLVDetailsRaw;
	}

	public void setOfflineTLV(byte[] offlineTLVData)
	{
		this.offlineTLVData = offlineTLVData;
	}

	public byte[] getOfflineTLV()
	{
		return(offlineTLVData);
	}

	public OptionROMData getOfflineDCBData()
	{
		return(offlineDCBData);
	}

	public void setOfflineDCBData(OptionROMData offlineDCBData)
	{
		this.offlineDCBData = offlineDCBData;
	}

	/**
	 * Maps a data rate code to a line rate. Only 1, 2, 4, 8, 10, 16 and 20 are listed, and any
	 * other value, 0 included, returns 0.
	 */
	public static double lineRate(int dataRate)
	{
		switch (dataRate)
		{
		case 1:
			return 1.0625;
		case 2:
			return 2.125;
		case 4:
			return 4.25;
		case 8:
			return 8.5;
		case 10:
			return 10.52;
		case 16:
			return 14.025;
		case 20:
			return 21.04;
		default:
			return 0;
		}
	}

	/**
	 * First stores the version, or "n_a" for either invalid marker. Then, based on
	 * SupportedVersions.hasSingleBIOSChip, it may replace it with another port's BIOS version. Any
	 * code other than 0, 1, 2 or 4 keeps the first result.
	 */
	private void setBIOSVersion(String Version)
	{
		if (((Version != null)	&&
				(Version.equalsIgnoreCase (HBAConstants.getString ("invalid_bios_fcode_version")))) ||
				((Version != null) &&
						(Version.equalsIgnoreCase (HBAConstants.getString ("invalid_bios_fcode_version_double")))))
		{
			m_BIOSVersion = HBAConstants.getString ("n_a");
		} else
		{
			m_BIOSVersion = Version;
		}

		// Codes 0 and 4 keep this port's own version, checked again against the invalid markers.
		int iDisable = SupportedVersions.hasSingleBIOSChip (this);
		if (iDisable == 0 ||
				iDisable == 4)
		{
			String tempVersion = getBIOSVersion();
			if (((tempVersion != null)	&&
					(tempVersion.equalsIgnoreCase (HBAConstants.getString ("invalid_bios_fcode_version")))) ||
					((tempVersion != null) &&
							(tempVersion.equalsIgnoreCase (HBAConstants.getString ("invalid_bios_fcode_version_double")))))
			{
				m_BIOSVersion = HBAConstants.getString ("n_a");
			} else
			{
				m_BIOSVersion = getBIOSVersion();
			}
		} else if (iDisable == 1)
		{
			// Code 1 copies the BIOS version of adapter number 0 from the host's real adapter
			// list, or keeps this port's own version if none has that number.
			Adapter tempAdapter = this;
			Adapter adapterNumber;
			Vector adapterVector = m_Host.getRealAdapterList();
			for (int i = 0; i < adapterVector.size(); i++)
			{
				adapterNumber = (Adapter)adapterVector.elementAt(i);
				if (adapterNumber.getAdapterNumber() == 0)
				{
					tempAdapter = adapterNumber;
					break;
				}
			}
			String tempVersion = tempAdapter.getBIOSVersion();
			if (((tempVersion != null)	&&
					(tempVersion.equalsIgnoreCase (HBAConstants.getString ("invalid_bios_fcode_version")))) ||
					((tempVersion != null) &&
							(tempVersion.equalsIgnoreCase (HBAConstants.getString ("invalid_bios_fcode_version_double")))))
			{
				m_BIOSVersion = HBAConstants.getString ("n_a");
			} else
			{
				m_BIOSVersion = tempAdapter.getBIOSVersion();
			}
		} else if (iDisable == 2)
		{
			// Code 2: the lowest disabled instance takes its version from the next instance, and
			// every other port keeps its own.
			int iLowestInstance = SupportedVersions.findFirstDisabledInstance (this);
			Adapter tempAdapter;
			if (getAdapterNumber() == iLowestInstance)
			{
				tempAdapter = this;
				Adapter adapterNumber;
				Vector adapterVector = m_Host.getRealAdapterList();
				for (int i = 0; i < adapterVector.size(); i++)
				{
					adapterNumber = (Adapter)adapterVector.elementAt(i);
					if (adapterNumber.getAdapterNumber() == iLowestInstance + 1)
					{
						tempAdapter = adapterNumber;
						break;
					}
				}
			} else
			{
				tempAdapter = this;
			}
			String tempVersion = tempAdapter.getBIOSVersion();
			if (((tempVersion != null)	&&
					(tempVersion.equalsIgnoreCase (HBAConstants.getString ("invalid_bios_fcode_version")))) ||
					((tempVersion != null) &&
							(tempVersion.equalsIgnoreCase (HBAConstants.getString ("invalid_bios_fcode_version_double")))))
			{
				m_BIOSVersion = HBAConstants.getString ("n_a");
			} else
			{
				m_BIOSVersion = tempAdapter.getBIOSVersion();
			}
		}
	}

	@Override
	public boolean isFCAAdapter()
	{
	    return false;
	}

	/**
	 * The formatted WWPN serves as the unique ID.
	 */
	@Override
	public String getUniqueID()
	{
		return(getPortName());
	}
	
	@Override
	public int hashCode()
	{	
		return(getM_Wwpn().hashCode());
	}
}

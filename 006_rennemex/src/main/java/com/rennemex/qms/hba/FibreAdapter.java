/*
 * Models one Fibre Channel HBA port on a managed host and keeps its fields in step with a remote
 * agent through asynchronous Com requests. The constructor posts a batch of requests to the host's
 * ComThread: feature list, NVRAM, flash sequence, option ROM versions, PCI info, VPD, aliases and,
 * for some hardware, raw NVRAM and FCoE data. response(Com) later fills fields from each reply by
 * request code, and some replies post further requests. Getters such as getNVRAM, isPersistNew and
 * isBindWWN block, polling a readiness check or the initial-values flag those replies set. QoS and
 * QoS type edits are staged and then committed or discarded, and registered UI listeners are told
 * of changes through the fire methods.
 */
package com.rennemex.qms.hba;

import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComThread;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.BeaconRequest;
import com.rennemex.qms.hba.rpc.FCoERequest;
import com.rennemex.qms.hba.rpc.FeatureGetEntry;
import com.rennemex.qms.hba.rpc.FeatureGetList;
import com.rennemex.qms.hba.rpc.FeatureGetRequest;
import com.rennemex.qms.hba.rpc.FibreNVRAM;
import com.rennemex.qms.hba.rpc.LBData;
import com.rennemex.qms.hba.rpc.NVRAMRequest;
import com.rennemex.qms.hba.rpc.PFCoEResponse;
import com.rennemex.qms.hba.rpc.PFibreNVRAM;
import com.rennemex.qms.hba.rpc.PFlashSequence;
import com.rennemex.qms.hba.rpc.POptionROMVersionData;
import com.rennemex.qms.hba.rpc.PREMOTE_TARGET_PORT_LINK_SPEED;
import com.rennemex.qms.hba.rpc.PRPCString;
import com.rennemex.qms.hba.rpc.PRawDMIReply;
import com.rennemex.qms.hba.rpc.PRawFibreNVRAMExReply;
import com.rennemex.qms.hba.rpc.PRawLBReply;
import com.rennemex.qms.hba.rpc.PRawVPDReply;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.qms.hba.rpc.P_REMOTE_PCI_INFO;
import com.rennemex.qms.hba.rpc.REMOTE_TARGET_PORT_LINK_SPEED;
import com.rennemex.qms.hba.rpc.RPCString;
import com.rennemex.qms.hba.rpc.RawAdapterRequest;
import com.rennemex.qms.hba.rpc.RawFibreNVRAMExReply;
import com.rennemex.qms.hba.ui.ConfigWizardUtilities;
import com.rennemex.qms.hba.ui.QoSCalc;
import com.rennemex.qms.hba.ui.UpdateFeatures;
import com.rennemex.qms.hba.ui.UpdateFibreNVRAM;
import com.rennemex.qms.hba.ui.UpdatedFeatures;
import com.rennemex.qms.hba.ui.UpdatedFlash;
import com.rennemex.qms.hba.ui.UpdatedQoS;
import com.rennemex.qms.hba.ui.UpdatedVPD;
import com.rennemex.qms.hba.ui.UpdatevSAN;
import com.rennemex.qms.hba.ui.VPD;
import com.rennemex.ui.tools.Sortable;
import com.rennemex.util.Event_HBAManager;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A specific implementation of the Adapter class.  This class holds the data of a Fibre
 * Channel HBA port.
 * <p>
 */

public class FibreAdapter extends Adapter implements ComResponse,
	UpdateFeatures, Sortable {

	// initial value for QoS invalid value check
	public final static short PORT_NO_NEW_QOS = (short) 255;
	/**
	 * Sentinel for "no staged QoS type", the counterpart of PORT_NO_NEW_QOS; the staged fields
	 * hold one of these until a set call stages a real value.
	 */
	public final static short PORT_NO_NEW_QOS_TYPE = (short) 255;

	/**
	 * QoS type codes; getQoS and setQoS convert between a percentage and the raw value only when
	 * the effective type is QOS_TYPE_BANDWIDTH, while priority values pass through unchanged.
	 */
	public final static short QOS_TYPE_PRIORITY = 0;
	public final static short QOS_TYPE_BANDWIDTH = 1;

	static final long serialVersionUID = 1148094938962700110L;

	// SAN
	final static int INVALID_VIRTUAL_PORT_ID = -1;

	// Raw RPC data
	private transient AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
	/**
	 * Raw 8-entry world wide node name from the constructor; getNodeName formats it as text, and
	 * that text is what equals, basicEquals and the alias keys use.
	 */
	char[] m_NodeName = null;
	char[] m_PortName = null;
	/**
	 * Three-entry port ID, formatted by getPortID and compared as text in equals.
	 */
	char[] m_PortID = null;
	/**
	 * Six-entry VN port MAC, null until the FCoE reply (request 75) arrives, so getVNPortMAC needs
	 * that reply first; a bad reply sets six zero entries.
	 */
	char[] m_VNPortMAC = null;
	int m_iVLANID = 0;
	/**
	 * FCoE address type from request 75; only bit 0x8000 is read, by isFPMA.
	 */
	int m_iAddressing = 0;
	// Raw NVRAM
	FibreNVRAM nvram = null;

	/**
	 * Owning host, source of the ComThread, the OS-type checks and the host's adapter list;
	 * finalize deregisters from it and then drops the reference.
	 */
	Host m_Host = null;

	// Registration support vectors
	transient Vector clients = new Vector();
	/**
	 * One listener list per update kind. Register and deregister methods check for null and for
	 * membership, so a client equal to one already stored is not added twice, and each fire method
	 * loops over a toArray snapshot, so a listener may deregister during its own callback without
	 * upsetting the loop.
	 */
	transient Vector featureClients = new Vector();
	transient Vector flashClients = new Vector();
	transient Vector vSANClients = new Vector();
	transient Vector vpdClients = new Vector();
	transient Vector QoSClients = new Vector();

	// Volatile data (changes during runtime)
	boolean bLoopUp = true; // a problem with a field will not create an
	// inaccurate status
	boolean bSFPAttached = true; // a problem with a field will not create an
	// inaccurate status
	boolean bSBus = false; // assume this is not a sbus adapter
	int m_iFlashSequenceNumber = 0; // the sequence number for the type of
	// flash currently installed, used to detect
	// new flash data
	int m_iLBSequenceNumber = 0;
	/**
	 * Persist-new mode taken from the feature list reply: 0, 1, or 2, where 2 is only ever set on
	 * Linux hosts; isPersistNew returns it after waiting.
	 */
	int m_iInitialPersistNew = 0; // initial value for persist new
	boolean m_bInitialBindWWN = true; // initial value for bind by WWN
	/**
	 * Becomes true once the feature list reply is handled, fails with a bad status, or is never
	 * requested; volatile so the polling loops in isPersistNew and isBindWWN see the write made in
	 * response on another thread.
	 */
	volatile boolean m_bInitialValues = false; // initial values retrieved from agent

	// Option ROM non-volatile values
	String m_OptionROMFirmwareVersionjString = null;
	/**
	 * Option ROM version strings, all filled by the request 47 reply; each holds the n_a constant
	 * when the agent reports an invalid version or returns no data, and stays null before that
	 * reply.
	 */
	String m_OptionROMBIOSVersionjString = null;
	String m_OptionROMFCODEVersionjString = null;
	String m_OptionoptionROMEFIVersionjString = null;

	/**
	 * Raw VPD bytes from the request 52 reply; a reply with no value resets this to null.
	 */
	byte[] m_VPDData = null;

	// ****************** Adapter Alias Declarations Start **********************
	private String m_HBAAlias = null; // null means there is no alias
	private String m_PortAlias = null; // null means there is no alias

	// ****************** Adapter Alias Declarations End ************************

	// SAN
	private int m_iVirtual = INVALID_VIRTUAL_PORT_ID;

	// DMI Info
	private byte[] m_RawDMIData = null;

	/*
	 * PCI link values: Link_Status_Width_Negotiated - the number of lanes the
	 * device is running at. Link_Status_Speed - the speed the device is
	 * running at. Link_Capabilities_Maximum_Link_Width - the maximum number of
	 * lanes the device supports. Link_Capabilities_Maximum_Link_Speed - the
	 * link speed the device supports.
	 */
	int m_iLinkStatWidthNeg = 0;
	/**
	 * Each pair is unpacked from the request 64 reply: the low 4 bits of a word give the speed and
	 * bits 4 to 9 give the width; all stay 0 when the request is not sent or fails.
	 */
	int m_iLinkStatSpeed = 0;
	int m_iLinkCapWidthMax = 0;
	int m_iLinkCapSpeed = 0;

	// Qos values
	private int m_iNewQoS = PORT_NO_NEW_QOS;
	/**
	 * Committed QoS raw value, seeded from entry 16 of the constructor's virtual array; m_iNewQoS
	 * holds a staged value, or 255 when nothing is staged.
	 */
	private int m_iQoS = 0;
	/**
	 * Seeded from entry 20 of the constructor's virtual array and never changed afterward.
	 */
	private int m_iChipVersion = 0;

	/**
	 * Staged and committed QoS type, the committed one seeded from entry 17; staging works like
	 * the QoS value fields.
	 */
	private int m_iNewQoSType = PORT_NO_NEW_QOS_TYPE;
	private int m_iQoSType = 0;

	/**
	 * Raw NVRAM data of the adapter.
	 */
	private byte[] rawNVRAM = null;

	/**
	 * Stores the identity arrays and reads the committed QoS, QoS type, chip version and virtual
	 * port ID from entries 16, 17, 20 and 63 of the virtual array. It then starts the host if
	 * needed and posts the initial requests, whose replies arrive later in response, so most
	 * reply-driven fields are still at their defaults when the constructor returns. Aliases come
	 * from the agent or from local properties, and hardware strings with certain prefixes are
	 * rewritten at the end, which may block while updateHWType waits for readiness.
	 */
	public FibreAdapter(Host host, char[] NodeName, char[] PortName,
			int iHandle, int iAdapterNumber, int iPortNumber,
			int iInterruptLevel, int iBusCount, int iDeviceCount, int SCSIID,
			String HardwareType, String SerialNumber, String FirmwareVersion,
			String BIOSVersion, String DeviceDriverVersion, char[] portID,
			int iSbus, int iBeaconControl, int iBusMode, char[] virtual) {

		super(iHandle, iAdapterNumber, iPortNumber, iInterruptLevel,
				iBusCount, iDeviceCount, SCSIID, HardwareType, SerialNumber,
				FirmwareVersion, BIOSVersion, DeviceDriverVersion,
				iBeaconControl, iBusMode);

		ComThread ct = null;
		Com com = null;

		Trace.traceAt(Trace.LEVEL_MEM,
			"in FibreAdapter");

		m_Host = host;
		m_NodeName = NodeName;
		m_PortName = PortName;
		m_PortID = portID;
		// Masking keeps only the low 8 bits, so every value read from the array is 0 to 255; for
		// example an entry of 0x01FF yields 255.
		m_iQoS = virtual[16] & 0xff;
		m_iQoSType = virtual[17] & 0xff;
		// An ID of 255 from entry 63 is treated as not virtual by isVirtualAdapter, alongside the
		// -1 default.
		m_iVirtual = virtual[63] & 0xff;
		m_iChipVersion = virtual[20] & 0xff;

		if (m_Host != null) {
			// Registers for host feature updates; finalize reverses this.
			m_Host.registerFeatures(this);
		}

		// Only the value 1 marks an SBus adapter; the NVRAM reply may later overwrite bSBus from
		// the subsystem table entry.
		if (iSbus == 1) {
			bSBus = true;
		}

		NVRAMRequest nvramRequest = new NVRAMRequest();

		// Starts the host if it is not running before its ComThread is fetched for posting.
		if (m_Host.isRunning() == false) {
			m_Host.start();
		}
		ct = m_Host.getCOM();

		FeatureGetRequest request = new FeatureGetRequest();

		request.iAdapter = getAdapterNumber();
		// Feature list request (42); its reply sets persist-new, bind-by-WWN and m_bInitialValues,
		// then fires feature listeners.
		com = new Com(this, 42, 3, request);
		// With no ComThread, or on the OS type matched by the Novell_Name constant, the feature
		// request is skipped and m_bInitialValues is set at once, so isPersistNew and isBindWWN
		// return their defaults 0 and true without waiting through up to 480 retries.
		if ((ct != null)
				&& (m_Host.getOSType().indexOf(HBAConstants.getString("Novell_Name")) == -1)) {
			ct.postRequest(com);
		}
        else{
            m_bInitialValues = true;
        }

		// The load-balancing list (54) is asked for only when the node_config_lb_enable property
		// is true and the host OS type contains Linux; its reply sets the initial type of each
		// device whose node name matches an entry.
		if ((((Utilities
				.getProperty(HBAConstants.getString("node_config_lb_enable")))
				.equalsIgnoreCase("true")) && (m_Host.getOSType().indexOf(
				"Linux") != -1))) {
			Integer i = new Integer(getAdapterNumber());
			com = new Com(this, 54, 1, i);
			// If we have an agent here then we get the info
			if (ct != null) {
				ct.postRequest(com);
			}
		}

		// All remaining agent requests need the ComThread; without one, the fields they would fill
		// keep their defaults.
		if (ct != null) {
			// get the raw nvram and the FCoE info from the adapter
			if (this.getHardwareType().indexOf(
					HBAConstants.getString("Adapter_Hardware_Type_81xx_Full")) != -1) {
				// Raw NVRAM (51) is requested only when the hardware type contains the 81xx
				// constant; its reply fills rawNVRAM, which getFCoEMAC reads.
				RawAdapterRequest req = new RawAdapterRequest();
				req.iAdapterNumber = getAdapterNumber();
				Com optrawNVRAMCom = new Com(this, 51, 1, req);
				ct.postRequest(optrawNVRAMCom);

				// FCoE info (75) is requested only on Windows, Linux and Solaris hosts; iReserved
				// carries the virtual port ID for a virtual port and -1 for a physical one.
				if (m_Host.isWindowsHost() || m_Host.isLinuxHost()
						|| m_Host.isSolarisHost()) {
					FCoERequest fcoeRequest = new FCoERequest();
					fcoeRequest.iAdapter = getAdapterNumber();
					if (isVirtualAdapter() == true) {
						fcoeRequest.iReserved = getVirtualAdapterID();
					} else {
						fcoeRequest.iReserved = INVALID_VIRTUAL_PORT_ID;
					}

					Com fcoeCom = new Com(this, 75, 1, fcoeRequest);
					ct.postRequest(fcoeCom);
				}
			}

			// get nvram
			nvramRequest.iAdapterNumber = getAdapterNumber();
			// Mode 1 is the same mode updateNVRAM sends, so both paths fetch NVRAM the same way.
			nvramRequest.iMode = 1;
			// The NVRAM reply (14) replaces the stored NVRAM, sets the subsystem IDs, notifies
			// NVRAM clients and may post DMI and target link speed requests.
			com = new Com(this, 14, 1, nvramRequest);
			ct.postRequest(com);

			// Flash sequence number request (18); updateFlash posts the same code with a different
			// second argument.
			com = new Com(this, 18, 0,
					new Integer(getAdapterNumber()));
			ct.postRequest(com);

			// Option ROM version request (47); the reply sets the BIOS, FCode, EFI and firmware
			// version strings and may also change the displayed BIOS version.
			Com optVersionCom = new Com(this, 47, 1, new Integer(
							getAdapterNumber()));
			ct.postRequest(optVersionCom);

			Com pciInfoCom = new Com(this, 64, 1, new Integer(
							getAdapterNumber()));
			// The OS check limits PCI info (64) to Windows, Linux and Solaris hosts, the same set
			// as the FCoE request.
			if (ct != null
					&& (m_Host.isWindowsHost() || m_Host.isLinuxHost() || m_Host
							.isSolarisHost())) {
				ct.postRequest(pciInfoCom);
			}

			// VPD request (52); any reply to it, good or bad, also sets m_bInit at the end of
			// response.
			Com vpdCom = new Com(this, 52, 1, new Integer(
							getAdapterNumber()));
			if (ct != null) {
				// For the listed hardware types the Com gets a non-null context object, which per
				// the comment below asks for only the read-only VPD sections; any other type
				// leaves the context null and gets the full request.
				if ((getHardwareType().indexOf(
						HBAConstants.getString("Adapter_Hardware_Type_A6826")) != -1)
						|| (getHardwareType()
								.indexOf(
										HBAConstants
												.getString("Adapter_Hardware_Type_A7538")) != -1)
						|| (getHardwareType()
								.indexOf(
										HBAConstants
												.getString("Adapter_Hardware_Type_A9782")) != -1)
						|| (getHardwareType()
								.indexOf(
										HBAConstants
												.getString("Adapter_Hardware_Type_A9784")) != -1)
						|| (getHardwareType()
								.indexOf(
										HBAConstants
												.getString("Adapter_Hardware_Type_AB465")) != -1)
						|| (getHardwareType()
								.indexOf(
										HBAConstants
												.getString("Adapter_Hardware_Type_2312_Full")) != -1)
						|| (getHardwareType()
								.indexOf(
										HBAConstants
												.getString("Adapter_Hardware_Type_23xx_Full")) != -1)
						|| (getHardwareType()
								.indexOf(
										HBAConstants
												.getString("Adapter_Hardware_Type_231x_Full")) != -1)
						|| (getHardwareType()
								.indexOf(
										HBAConstants
												.getString("Adapter_Hardware_Type_22xx_Full")) != -1)
						|| (getHardwareType()
								.indexOf(
										HBAConstants
												.getString("Adapter_Hardware_Type_21xx_Full")) != -1)
						|| (getHardwareType()
								.indexOf(
										HBAConstants
												.getString("Adapter_Hardware_Type_200")) != -1)
						|| (getHardwareType()
								.indexOf(
										HBAConstants
												.getString("Adapter_Hardware_Type_210")) != -1)) {
					// add a context object to indicate this is only the read
					// only
					// sections of vpd
					vpdCom.setContextObject(new Object());
				}
				ct.postRequest(vpdCom);
			}
		}

		// Get the alternative name for the HBA node name
		boolean bNetwareHost = (m_Host.getOSType().indexOf(
				HBAConstants.getString("Novell_Name")) != -1);
		// Aliases come from the agent when the host is not the OS type matched by Novell_Name and
		// its agent version passes checkRemoteAliasVersion; otherwise they are read from local
		// properties right away.
		if ((!bNetwareHost) && (SupportedAgentVersions
				.checkRemoteAliasVersion(m_Host))) {
			// Build up a searchable String and get it from the agent
			String searchString = new StringBuffer().append(
					"adapter.wwnn.").append(
					getNodeName()).append(
					".name").toString();
			// The key has the form adapter.wwnn.<node name>.name, for example
			// adapter.wwnn.20-00-00-00-00-00-00-01.name when the Dash constant is a hyphen.
			PRPCString aliasData = new PRPCString();
			aliasData.value = new RPCString();
			char[] aliasChars = searchString.toCharArray();
			// Copies into the fixed Name buffer of RPCString; a key longer than that buffer makes
			// arraycopy throw IndexOutOfBoundsException, and the rest of the buffer keeps its
			// initial contents.
			System
					.arraycopy(aliasChars, 0, aliasData.value.Name, 0,
							aliasChars.length);
			// The alias reply (58) tells HBA and port aliases apart by whether this echoed key
			// contains the wwpn_ constant.
			Com aliasHBACom = new Com(this, 58, 0, aliasData.value);

			if (ct != null) {
				ct.postRequest(aliasHBACom);
			}

			// Build up a searchable String and get it from the agent
			searchString = new StringBuffer().append(
					"adapter.wwnn.").append(
					getNodeName()).append(
					".wwpn.").append(getPortName())
					.append(".name").toString();
			// Port alias key adds the port name: adapter.wwnn.<node name>.wwpn.<port name>.name.
			PRPCString aliasPortData = new PRPCString();
			aliasPortData.value = new RPCString();
			char[] aliasPortChars = searchString.toCharArray();
			System.arraycopy(aliasPortChars, 0, aliasPortData.value.Name, 0,
					aliasPortChars.length);
			Com aliasPortCom = new Com(this, 58, 0, aliasPortData.value);

			if (ct != null) {
				ct.postRequest(aliasPortCom);
			}
		} else {

			// Local-property path: a missing property leaves the alias null, which means no alias.
			String result = null;
			// Build up a searchable String and get it from the local
			// properties
			String searchString = new StringBuffer().append(
					"adapter.wwnn.").append(
					getNodeName()).append(
					".name").toString();

			result = Utilities.getProperty(searchString);
			if (result != null) {
				setHBAAlias(result);
			}

			// Build up a searchable String and get it from the local
			// properties
			searchString = new StringBuffer().append(
					"adapter.wwnn.").append(
					getNodeName()).append(
					".wwpn.").append(getPortName())
					.append(".name").toString();

			result = Utilities.getProperty(searchString);
			if (result != null) {
				setPortAlias(result);
			}

		}

		// Hardware strings starting with any of four configured prefixes are rewritten from the
		// subsystem IDs; updateHWType calls getNVRAM, which can block up to 480 x 512 ms, about
		// 246 seconds, waiting for the port to be ready.
		if ((this.getHardwareType().startsWith(HBAConstants
				.getString("IBM")))
				|| (this.getHardwareType().startsWith(HBAConstants
						.getString("IBM HS20")))
				|| (this.getHardwareType().startsWith(HBAConstants
						.getString("FCEC")))
				|| (this.getHardwareType().startsWith(HBAConstants
						.getString("FCI/O-CARD2Gb/s")))) {
			// need to update the HW String to fcec-xxxx instead of ibm
			// 2gb/s
			String newHWString = null;
			// A null result leaves the hardware type unchanged.
			if ((newHWString = updateHWType()) != null) {
				this.setHardwareType(newHWString);
			}
		}

		Trace.traceAt(Trace.LEVEL_MEM,
			"out FibreAdapter created");
	}

	// QoS interface methods

	public void cancelQoS() {
		// Drops any staged value so getters fall back to the committed m_iQoS.
		m_iNewQoS = PORT_NO_NEW_QOS;
	}

	/**
	 * Commits a staged value and clears the stage; with nothing staged it changes nothing.
	 */
	public void applyQoS() {
		if (m_iNewQoS != PORT_NO_NEW_QOS) {
			m_iQoS = m_iNewQoS;
			m_iNewQoS = PORT_NO_NEW_QOS;
		}
	}

	/**
	 * Method to set the QoS value without converting the value.
	 * 
	 */
	public void setRawQoS(int iQoS) {
		// A value equal to the committed one is staged only when something is already staged. For
		// example with m_iQoS 5: setRawQoS(5) stages nothing and hasNewQoS stays false, while
		// setRawQoS(7) then setRawQoS(5) leaves 5 staged, so the earlier 7 is overridden rather
		// than kept.
		if ((iQoS != m_iQoS) || (m_iNewQoS != PORT_NO_NEW_QOS)) {
			m_iNewQoS = iQoS;
		}
	}

	/**
	 * Method to convert the qos according to the qosType(Priority or
	 * Bandwidth), and set it.
	 * 
	 */
	public void setQoS(int iQoS) {

		// In bandwidth mode the argument is a percentage that QoSCalc turns into the raw value
		// before the same staging rule as setRawQoS; in priority mode it is stored as given. The
		// mode comes from getQoSType, so a staged but unapplied type already decides the
		// conversion.
		QoSCalc calc = new QoSCalc(this);
		if (getQoSType() == QOS_TYPE_BANDWIDTH) {
			iQoS = (int) calc.convertPercentageToActual(iQoS);
		}

		if ((iQoS != m_iQoS) || (m_iNewQoS != PORT_NO_NEW_QOS)) {
			m_iNewQoS = iQoS;
		}
	}

	/**
	 * Method to get the QoS value without converting it.
	 * 
	 */
	public int getRawQoS() {
		// Staged value if one exists, else the committed one, with no conversion.
		int iQoS = 0x00;

		if (m_iNewQoS == PORT_NO_NEW_QOS) {
			iQoS = m_iQoS;
		} else {
			iQoS = m_iNewQoS;
		}

		return iQoS;

	}

	/**
	 * True only while a value is staged, that is between a staging set call and applyQoS or
	 * cancelQoS.
	 */
	public boolean hasNewQoS() {
		boolean bNew = false;
		if (m_iNewQoS != PORT_NO_NEW_QOS) {
			bNew = true;
		}
		return bNew;
	}

	/**
	 * Same selection as getRawQoS, then turned back into a percentage in bandwidth mode, mirroring
	 * the conversion setQoS does.
	 */
	public int getQoS() {
		int iQoS = 0x00;

		QoSCalc calc = new QoSCalc(this);

		if (m_iNewQoS == PORT_NO_NEW_QOS) {
			iQoS = m_iQoS;
		} else {
			iQoS = m_iNewQoS;
		}

		if (getQoSType() == QOS_TYPE_BANDWIDTH) {
			iQoS = (int) calc.convertActualToPercentage(iQoS);
		}

		return iQoS;
	}

	/**
	 * Chip version read once from entry 20 of the constructor's virtual array.
	 */
	public int getChipVersion() {
		return m_iChipVersion;
	}

	// QoS Type interface methods

	public void cancelQoSType() {
		// Drops a staged QoS type; getQoSType then returns the committed one.
		m_iNewQoSType = PORT_NO_NEW_QOS_TYPE;
	}

	/**
	 * Commits a staged type and clears the stage; nothing happens when none is staged.
	 */
	public void applyQoSType() {
		if (m_iNewQoSType != PORT_NO_NEW_QOS_TYPE) {
			m_iQoSType = m_iNewQoSType;
			m_iNewQoSType = PORT_NO_NEW_QOS_TYPE;
		}
	}

	/**
	 * Same staging rule as setRawQoS: a type equal to the committed one is staged only if another
	 * type is already staged.
	 */
	public void setQoSType(int iQoSType) {
		if ((iQoSType != m_iQoSType)
				|| (m_iNewQoSType != PORT_NO_NEW_QOS_TYPE)) {
			m_iNewQoSType = iQoSType;
		}
	}

	/**
	 * True only while a QoS type is staged and not yet applied or cancelled.
	 */
	public boolean hasNewQoSType() {
		boolean bNew = false;
		if (m_iNewQoSType != PORT_NO_NEW_QOS_TYPE) {
			bNew = true;
		}
		return bNew;
	}

	/**
	 * Staged type if any, else the committed one; setQoS and getQoS use this effective type to
	 * decide whether to convert.
	 */
	public int getQoSType() {
		int iQoSType = 0x00;

		if (m_iNewQoSType == PORT_NO_NEW_QOS_TYPE) {
			iQoSType = m_iQoSType;
		} else {
			iQoSType = m_iNewQoSType;
		}

		return iQoSType;
	}

	// END of QoS interface methods

	/**
	 * Method to tell whether the beacon ("Flash LEDs") is supported. Virtual
	 * adapters never support it.
	 * 
	 */
	public boolean isBeaconSupported() {
		// Starts from the base class's answer and forces false for a virtual port, where being
		// virtual depends on two properties as well as the stored ID.
		boolean bSupported = super.isBeaconSupported();
		if (isVirtualAdapter() == true) {
			bSupported = false;
		}
		return bSupported;
	}

	/**
	 * Only iType 1 is handled; any other type returns -1. For type 1 it returns 1 when the
	 * configured property for this port exists and is not false, or when any real device is bound,
	 * and -1 otherwise.
	 */
	public int Value(int iType) {
		if (iType == 1) {
			String searchString = null;
			String valueString = null;
			boolean bBoundFound = false;

			Device tempDevice = null;
			// The loop stops at the first bound device, since one is enough.
			Vector devices = getRealDeviceList();
			for (int j = 0; j < devices.size(); j++) {
				tempDevice = (Device) devices.elementAt(j);
				if (tempDevice.isBound() == true) {
					bBoundFound = true;
					break;
				}
			}

			// Key form: adapter.<port name>.<serial number>.<adapter number>.configured, for
			// example adapter.20-00-00-00-00-00-00-01.S123.0.configured when Dash is a hyphen.
			searchString = new StringBuffer().append(
					"adapter.")
					.append(getPortName()).append(".").append(
							getSerialNumber()).append(".").append(
							getAdapterNumber()).append(".configured").toString();
			valueString = ConfigWizardUtilities.getProperty(searchString);

			// Netware doesn't require rebuild
			if (m_Host != null) {
				// On the OS type matched by Novell_Name a bound device does not count, so only the
				// property decides there.
				if (m_Host.getOSType().indexOf(
						HBAConstants.getString("Novell_Name")) != -1) {
					bBoundFound = false;
				}
			}

			// Both results go to standard output, not through Trace.
			System.out
					.println(new StringBuffer().append(
							"***Got the value from config.properties:  ")
							.append(valueString).append(
									"  for the search string:  ").append(
									searchString).append(".").toString());
			System.out.println(new StringBuffer().append(
					"***Got the value of Bound Found:  ").append(bBoundFound)
					.append(".").toString());

			// For example a property of true or yes gives 1; false, in any case, gives 1 only if a
			// device is bound; a missing property with no bound device gives -1.
			if ((valueString != null
					&& valueString
							.equalsIgnoreCase("false") == false)
					|| (bBoundFound == true)) {
				return 1;
			} else {
				return -1;
			}
		}

		return -1;
	}

	/**
	 * Method to update the hardware string for IBM host using the sub system
	 * ID of the specific HBA.
	 * 
	 */

	private String updateHWType() {
		// Returns null, which leaves the hardware type unchanged, when NVRAM is unavailable or the
		// subsystem ID pair is not in the table.
		String newHWString = null;

		// getNVRAM is called for its wait; the subsystem IDs looked up next are set by the NVRAM
		// reply.
		if (getNVRAM() == null) {
			Trace.warn("Could not get the NVRAM for specified IBM adapter.");
		} else {
			AdapterSubSystemID aSSID = m_AdapterSubSystemIDs
					.findAdapterSubSystemID(getSubSystemDeviceID(),
							getSubSystemVendorID());

			// The suffix is the ISP string without its first three characters, so the ISP string
			// must be at least three long or substring throws; for example ABC1234 gives the
			// suffix 1234.
			if (aSSID != null) {
				String ispString = aSSID.getISP();
				// Types starting with the first three prefixes become the FCEC constant plus a
				// dash and the suffix; the remaining prefix keeps its own type text and just gets
				// the dash and suffix appended.
				if (getHardwareType().startsWith(HBAConstants.getString("IBM"))
						|| getHardwareType().startsWith(
								HBAConstants.getString("IBM HS20"))
						|| getHardwareType().startsWith(
								HBAConstants.getString("FCEC"))) {
					newHWString = new StringBuffer().append(
							HBAConstants.getString("FCEC")).append("-")
							.append(ispString.substring(3, ispString.length()))
							.toString();
				} else {
					newHWString = new StringBuffer().append(getHardwareType())
							.append("-").append(
									ispString.substring(3, ispString.length()))
							.toString();
				}
			} else {
				Trace
						.warn("Could not find AdapterSubSystemID for IBM adapter identification.");
			}
		}
		return newHWString;
	}

	// SAN
	public int getTrueConnectionMode() {
		// Returns the inherited bus count field unchanged as the connection mode.
		return m_iBusCount;
	}

	public int getTruePortSpeed() {
		// Returns the inherited bus mode field unchanged as the port speed.
		return m_iBusMode;
	}

	/**
	 * Set by the constructor's iSbus flag and possibly replaced by the subsystem table entry in
	 * the NVRAM reply.
	 */
	public boolean isSBus() {
		return bSBus;
	}

	/**
	 * Compares the raw port names of two Fibre ports entry by entry, skipping index 1, so names
	 * differing only in that entry count as the same port; a non-Fibre adapter is never equal.
	 */
	public boolean portEquals(Adapter adapter) {
		FibreAdapter qmAdapter = null;
		char[] thisPortName = null;
		char[] comparePortName = null;
		boolean bEquals = true;

		if (adapter.isFibreAdapter() == true) {
			qmAdapter = (FibreAdapter) adapter;

			// Both arrays come from getRawPortName, so each has exactly 8 entries and the loop
			// cannot run past the compared array.
			thisPortName = getRawPortName();
			comparePortName = qmAdapter.getRawPortName();

			// byte 1 is not compared
			for (int x = 0; x < thisPortName.length; x++) {
				if (x != 1) {
					if (thisPortName[x] != comparePortName[x]) {
						bEquals = false;
						break;
					}
				}
			}
		} else {
			bEquals = false;
		}
		return bEquals;
	}

	/**
	 * True when the formatted node and port names match, ignoring case; unlike equals it does not
	 * look at serial number, versions or port ID.
	 */
	public boolean basicEquals(Adapter adapter) {
		FibreAdapter qmAdapter = null;
		boolean bEquals = false;

		if (adapter.isFibreAdapter() == false) {
		} else {
			qmAdapter = (FibreAdapter) adapter;

			if ((getNodeName().equalsIgnoreCase(qmAdapter.getNodeName()))
					&& (getPortName().equalsIgnoreCase(qmAdapter.getPortName()))) {
				bEquals = true;
			}
		}
		return bEquals;
	}

	/**
	 * Casts obj to Adapter before any check, so null throws NullPointerException and a non-Adapter
	 * throws ClassCastException; a non-Fibre adapter logs a warning and gives false.
	 */
	public boolean equals(Object obj) {
		FibreAdapter qmAdapter = null;
		boolean bEquals = false;

		if (((Adapter) obj).isFibreAdapter() == false) {
			Trace.warn("Not a fibre adapter");
		} else {
			qmAdapter = (FibreAdapter) obj;
			// All seven text fields must match, each compared ignoring case.
			if ((getNodeName().equalsIgnoreCase(qmAdapter.getNodeName()))
					&& (getPortName().equalsIgnoreCase(qmAdapter.getPortName()))
					&& (getSerialNumber().equalsIgnoreCase(qmAdapter
							.getSerialNumber()))
					&& (getDeviceDriverVersion().equalsIgnoreCase(qmAdapter
							.getDeviceDriverVersion()))
					&& (getBIOSVersion().equalsIgnoreCase(qmAdapter
							.getBIOSVersion()))
					&& (getFirmwareVersion().equalsIgnoreCase(qmAdapter
							.getFirmwareVersion()))
					&& (getPortID().equalsIgnoreCase(qmAdapter.getPortID()))) {

				bEquals = true;
			}
		}
		return bEquals;
	}

	/**
	 * Subsystem IDs come from the NVRAM reply or setNVRAM and stay at the inherited fields' values
	 * until then; they key the AdapterSubSystemIDs lookups.
	 */
	public int getSubSystemDeviceID() {
		return m_iSubSystemDeviceID;
	}

	public int getSubSystemVendorID() {
		return m_iSubSystemVendorID;
	}

	/**
	 * Deregisters from the host's feature list and drops references, then runs the base finalize.
	 */
	protected void finalize() throws Throwable {
		Trace.traceAt(Trace.LEVEL_MEM,
			"in FibreAdapter.finalize()");
		if (m_Host != null) {
			m_Host.deregisterFeatures(this);
		}

		m_NodeName = null;
		m_PortName = null;
		m_PortID = null;
		nvram = null;
		m_Host = null;
		// With clients null, register and deregister silently do nothing; the other listener lists
		// are left as they are.
		clients = null;
		super.finalize();
		Trace.traceAt(Trace.LEVEL_MEM,
			"out FibreAdapter.finalize()");
	}

	// Register NVRAM display panels
	public void register(UpdateFibreNVRAM client) {
		// contains uses equals, so a client equal to a stored one is not added again.
		if ((clients != null) && (!clients.contains(client))) {
			clients.add(client);
		}
	}

	public void deregister(UpdateFibreNVRAM client) {
		if ((clients != null) && (clients.contains(client))) {
			clients.remove(client);
		}
	}

	// Register feature listeners
	public void registerForFeatureUpdates(UpdatedFeatures client) {
		// Same null and duplicate guards as register, for feature listeners.
		if ((featureClients != null) && (!featureClients.contains(client))) {
			featureClients.add(client);
		}
	}

	public void deregisterForFeatureUpdates(UpdatedFeatures client) {
		if ((featureClients != null) && (featureClients.contains(client))) {
			featureClients.remove(client);
		}
	}

	/**
	 * Notifies feature listeners from a snapshot; called by the feature list reply after the
	 * persist-new and bind values are stored.
	 */
	public void fireUpdatedFeatures() {
		Object[] handlers = featureClients.toArray();

		for (int i = 0; i < handlers.length; i++) {
			((UpdatedFeatures) handlers[i]).updatedFeature(m_Host, this);
		}
	}

	// Register vSAN listeners for SAN tree update
	public void registerForvSANUpdates(UpdatevSAN client) {
		// Same null and duplicate guards as the other register methods, for vSAN listeners.
		if ((vSANClients != null) && (!vSANClients.contains(client))) {
			vSANClients.add(client);
		}
	}

	public void deregisterForvSANUpdates(UpdatevSAN client) {
		if ((vSANClients != null) && (vSANClients.contains(client))) {
			vSANClients.remove(client);
		}
	}

	/**
	 * iType picks the callback: 0 create port, 1 delete port, 2 create vSAN, 3 delete vSAN, 4
	 * bind, 5 unbind; any other value notifies no one. Each callback also gets this port's adapter
	 * number, and only the arguments its case passes are used, for example ivSAN is ignored for 0
	 * and 1.
	 */
	public void fireUpdatevSAN(int iType, int ivSAN, int ivPort) {
		Object[] handlers = vSANClients.toArray();

		for (int i = 0; i < handlers.length; i++) {
			switch (iType) {
			case 0:
				((UpdatevSAN) handlers[i]).createvPort(getAdapterNumber(),
						ivPort);
				break;
			case 1:
				((UpdatevSAN) handlers[i]).deletevPort(getAdapterNumber(),
						ivPort);
				break;
			case 2:
				((UpdatevSAN) handlers[i]).createvSAN(getAdapterNumber(),
						ivSAN);
				break;
			case 3:
				((UpdatevSAN) handlers[i]).deletevSAN(getAdapterNumber(),
						ivSAN);
				break;
			case 4:
				((UpdatevSAN) handlers[i]).bindvSAN(getAdapterNumber(), ivSAN,
						ivPort);
				break;
			case 5:
				((UpdatevSAN) handlers[i]).unbindvSAN(getAdapterNumber(),
						ivSAN, ivPort);
				break;
			default:
				break;
			}
		}

	}

	// Register Flash listeners for Flash info update
	public void registerForFlashUpdates(UpdatedFlash client) {
		// Same null and duplicate guards as the other register methods, for flash listeners.
		if ((flashClients != null) && (!flashClients.contains(client))) {
			flashClients.add(client);
		}
	}

	public void deregisterForFlashUpdates(UpdatedFlash client) {
		if ((flashClients != null) && (flashClients.contains(client))) {
			flashClients.remove(client);
		}
	}

	/**
	 * Before notifying flash listeners, re-requests option ROM versions and VPD for every adapter
	 * on the host whose serial number matches this port's, this port included, since per the
	 * comment below flash is shared among them. Option ROM versions are asked for only when that
	 * port's table entry supports 1 MB flash. Replies arrive later, so listeners run before the
	 * new data is stored.
	 */
	public void fireUpdatedFlash() {
		FibreAdapter tempAdapter = null;
		String serialNumber = getSerialNumber();
		AdapterSubSystemID aSSID = null;
		Vector adapters = m_Host.getRealAdapterList();

		for (int x = 0; x < adapters.size(); x++) {
			// Every adapter in the host's real list is cast to FibreAdapter, so the list must hold
			// only Fibre ports.
			tempAdapter = (FibreAdapter) adapters.elementAt(x);
			// retrieve new flash info only if the flash was shared.
			if (tempAdapter.getSerialNumber().equalsIgnoreCase(serialNumber)) {
				// The table lookup uses the sibling's own subsystem IDs, not this port's.
				aSSID = m_AdapterSubSystemIDs.findAdapterSubSystemID(
						tempAdapter.getSubSystemDeviceID(), tempAdapter
								.getSubSystemVendorID());

				if ((aSSID != null) && (aSSID.is1MBFlashSupported())) {
					// The Com is bound to tempAdapter, so its reply updates that sibling's fields
					// rather than this port's.
					Com optVersionCom = new Com(tempAdapter, 47, 1, new Integer(
									tempAdapter.getAdapterNumber()));
					m_Host.getCOM().postRequest(optVersionCom);
				}
				Com vpdCom = new Com(tempAdapter, 52, 1, new Integer(tempAdapter
								.getAdapterNumber()));
				// The read-only VPD choice is made from this port's hardware type and applied to
				// every matching sibling.
				if ((getHardwareType()
						.indexOf(
								HBAConstants
										.getString("Adapter_Hardware_Type_A6826")) != -1)
						|| (getHardwareType()
								.indexOf(
										HBAConstants
												.getString("Adapter_Hardware_Type_2312_Full")) != -1)
						|| (getHardwareType()
								.indexOf(
										HBAConstants
												.getString("Adapter_Hardware_Type_23xx_Full")) != -1)
						|| (getHardwareType()
								.indexOf(
										HBAConstants
												.getString("Adapter_Hardware_Type_231x_Full")) != -1)
						|| (getHardwareType()
								.indexOf(
										HBAConstants
												.getString("Adapter_Hardware_Type_22xx_Full")) != -1)
						|| (getHardwareType()
								.indexOf(
										HBAConstants
												.getString("Adapter_Hardware_Type_21xx_Full")) != -1)
						|| (getHardwareType()
								.indexOf(
										HBAConstants
												.getString("Adapter_Hardware_Type_200")) != -1)
						|| (getHardwareType()
								.indexOf(
										HBAConstants
												.getString("Adapter_Hardware_Type_210")) != -1)) {
					// add a context object to indicate this is only the read
					// only
					// sections of vpd
					vpdCom.setContextObject(new Object());
				}
				// Uses getCOM with no null check, so the host's ComThread must exist here.
				m_Host.getCOM().postRequest(vpdCom);
			}

		}

		// Listeners run right after the posts, before any reply has been handled.
		Object[] handlers = flashClients.toArray();

		for (int i = 0; i < handlers.length; i++) {
			((UpdatedFlash) handlers[i]).updatedFlash(m_Host, this);
		}
	}

	// Register vpd listeners for get vpd info update
	public void registerForVPDUpdates(UpdatedVPD client) {
		if ((vpdClients != null) && (!vpdClients.contains(client))) {
			vpdClients.add(client);
		}
	}

	public void deregisterForVPDUpdates(UpdatedVPD client) {
		if ((vpdClients != null) && (vpdClients.contains(client))) {
			vpdClients.remove(client);
		}
	}

	/**
	 * Called at the end of each VPD reply, whether or not VPD data came back.
	 */
	public void fireUpdatedVPD() {
		Object[] handlers = vpdClients.toArray();

		for (int i = 0; i < handlers.length; i++) {
			((UpdatedVPD) handlers[i]).updatedVPD(m_Host, this);
		}
	}

	// Register QoS listeners
	public void registerForQoSUpdates(UpdatedQoS client) {
		// Same null and duplicate guards as the other register methods, for QoS listeners.
		if ((QoSClients != null) && (!QoSClients.contains(client))) {
			QoSClients.add(client);
		}
	}

	public void deregisterForQoSUpdates(UpdatedQoS client) {
		if ((QoSClients != null) && (QoSClients.contains(client))) {
			QoSClients.remove(client);
		}
	}

	/**
	 * Passes the arguments through unchanged to each listener with the host and this port; nothing
	 * here stores them.
	 */
	public void fireUpdatedQoS(int iType, int iTypeValue, int iQoS, int iQoSType) {
		Object[] handlers = QoSClients.toArray();

		for (int i = 0; i < handlers.length; i++) {
			((UpdatedQoS) handlers[i]).updatedQoS(m_Host, this, iType,
					iTypeValue, iQoS, iQoSType);
		}
	}


	/**
	 * Re-reads the flash sequence number, option ROM versions and VPD for this port only; the
	 * replies update fields later through response. getCOM is used without a null check, so the
	 * host's ComThread must exist.
	 */
	public void updateFlash() {
        // Second argument 1 here, while the constructor posts code 18 with 0.
        Com flashid = new Com(this, 18, 1,
                new Integer(getAdapterNumber()));
        m_Host.getCOM().postRequest(flashid);

		Com optVersionCom = new Com(this, 47, 1, new Integer(getAdapterNumber()));
		m_Host.getCOM().postRequest(optVersionCom);

		Com vpdCom = new Com(this, 52, 1,
				new Integer(getAdapterNumber()));
		if ((getHardwareType().indexOf(
				HBAConstants.getString("Adapter_Hardware_Type_A6826")) != -1)
				|| (getHardwareType().indexOf(
						HBAConstants
								.getString("Adapter_Hardware_Type_2312_Full")) != -1)
				|| (getHardwareType().indexOf(
						HBAConstants
								.getString("Adapter_Hardware_Type_23xx_Full")) != -1)
				|| (getHardwareType().indexOf(
						HBAConstants
								.getString("Adapter_Hardware_Type_231x_Full")) != -1)
				|| (getHardwareType().indexOf(
						HBAConstants
								.getString("Adapter_Hardware_Type_22xx_Full")) != -1)
				|| (getHardwareType().indexOf(
						HBAConstants
								.getString("Adapter_Hardware_Type_21xx_Full")) != -1)
				|| (getHardwareType().indexOf(
						HBAConstants.getString("Adapter_Hardware_Type_200")) != -1)
				|| (getHardwareType().indexOf(
						HBAConstants.getString("Adapter_Hardware_Type_210")) != -1)) {
			// add a context object to indicate this is only the read only
			// sections of vpd
			vpdCom.setContextObject(new Object());
		}
		m_Host.getCOM().postRequest(vpdCom);
	}

	/**
	 * Posts the same NVRAM request as the constructor; the reply replaces nvram only on a good
	 * status and then notifies NVRAM clients.
	 */
	public void updateNVRAM() {
		NVRAMRequest nvramRequest = new NVRAMRequest();
		nvramRequest.iAdapterNumber = getAdapterNumber();
		nvramRequest.iMode = 1;
		Com com = new Com(this, 14, 1, nvramRequest);
		m_Host.getCOM().postRequest(com);
	}

	/**
	 * Polls isReady every 512 ms up to 480 times, about 246 seconds, then returns whatever nvram
	 * holds: null if no good NVRAM reply came, or the last good one.
	 */
	public FibreNVRAM getNVRAM() {

		int iRetry = 0;
		int iRetryWaitMillis = 512;
		int iRetryLimit = 480;

		// An interrupted sleep does not advance iRetry, so repeated interrupts lengthen the wait
		// beyond the limit.
		while ((isReady() == false) && (iRetry < iRetryLimit)) {
			try {
				Trace.warn(new StringBuffer()
						.append("NVRAM:  Adapter:  ")
						.append(getAdapterNameString()).append(
								" Sleeping for:  ").append(iRetryWaitMillis)
						.append(".").toString());
				Thread.sleep(iRetryWaitMillis);
				iRetry++;
			} catch (Exception ex) {
				Trace.warn(new StringBuffer().append(
						"Interrupted Sleep.  Exception:  ").append(
						ex.toString()).append(".").toString());
			}
			Trace.traceAt(Trace.LEVEL_LOW, "NVRAM:  Waiting for adapter to come ready.");
		}

		// After a timeout the method only warns and still returns the current nvram.
		if (isReady() == false) {
			Trace.warn(new StringBuffer().append("The Adapter:  ").append(
					getAdapterNameString()).append(
					". never came ready!").toString());
		}

		return nvram;
	}

	/**
	 * Same wait as getNVRAM, then returns a clone, so changes to the result do not replace the
	 * stored NVRAM object; if nvram is null the NullPointerException is caught and null is
	 * returned.
	 */
	public FibreNVRAM getNVRAMCopy() {

		FibreNVRAM copyNVRAM = null;

		int iRetry = 0;
		int iRetryWaitMillis = 512;
		int iRetryLimit = 480;

		while ((isReady() == false) && (iRetry < iRetryLimit)) {
			try {
				Trace.warn(new StringBuffer()
						.append("NVRAM:  Adapter:  ")
						.append(getAdapterNameString()).append(
								" Sleeping for:  ").append(iRetryWaitMillis)
						.append(".").toString());
				Thread.sleep(iRetryWaitMillis);
				iRetry++;
			} catch (Exception ex) {
				Trace.warn(new StringBuffer().append(
						"Interrupted Sleep.  Exception:  ").append(
						ex.toString()).append(".").toString());
			}
			Trace.traceAt(Trace.LEVEL_LOW, "NVRAM:  Waiting for adapter to come ready.");
		}

		if (isReady() == false) {
			Trace.warn(new StringBuffer().append("The Adapter:  ").append(
					getAdapterNameString()).append(
					". never came ready!").toString());
		}

		// Any exception from clone, including a null nvram, ends as a warning and a null result.
		try {
			copyNVRAM = (FibreNVRAM) nvram.clone();
		} catch (Exception ex) {
			Trace.warn("Unable to clone existing nvram object.");
		}

		return copyNVRAM;
	}

	public int getFlashSequenceNumber() {
		return m_iFlashSequenceNumber;
	}

	public byte[] getVPDData() {
		return m_VPDData;
	}

	public void setFlashSequenceNumber(int iFlashSequenceNumber) {
		m_iFlashSequenceNumber = iFlashSequenceNumber;
	}

	public int getLBSequenceNumber() {
		return m_iLBSequenceNumber;
	}

	public void setLBSequenceNumber(int iLBSequenceNumber) {
		m_iLBSequenceNumber = iLBSequenceNumber;
	}

	/**
	 * Replaces the stored NVRAM and refreshes the subsystem IDs from the risc and host reserved
	 * fields, as the good NVRAM reply does, but notifies no clients. A null argument sets nvram to
	 * null and then throws NullPointerException before the IDs change.
	 */
	public void setNVRAM(FibreNVRAM newNVRAM) {
		// Keep the nvram info in sync.
		nvram = newNVRAM;
		// Set from the nvram variable
		m_iSubSystemDeviceID = nvram.risc.iReserved;
		m_iSubSystemVendorID = nvram.host.iReserved;
	}

	/**
	 * Formats the first 8 entries as upper-case hex joined by the Dash constant; packedWWN needs
	 * at least 8 entries. Each entry is masked to its low 8 bits, so 0x120 prints like 0x20.
	 */
	public static String getWWNString(char[] packedWWN) {
		String formattedString = null;

		String index0 = null;
		String index1 = null;
		String index2 = null;
		String index3 = null;
		String index4 = null;
		String index5 = null;
		String index6 = null;
		String index7 = null;

		// toHexString gives one digit for values below 16, for example 0x0A gives a.
		index0 = Integer.toHexString(packedWWN[0] & 0xff);
		index1 = Integer.toHexString(packedWWN[1] & 0xff);
		index2 = Integer.toHexString(packedWWN[2] & 0xff);
		index3 = Integer.toHexString(packedWWN[3] & 0xff);
		index4 = Integer.toHexString(packedWWN[4] & 0xff);
		index5 = Integer.toHexString(packedWWN[5] & 0xff);
		index6 = Integer.toHexString(packedWWN[6] & 0xff);
		index7 = Integer.toHexString(packedWWN[7] & 0xff);

		// One-digit fields get the Zero constant prepended so every field has the same width.
		if (index0.length() == 1) {
			index0 = new StringBuffer().append(
					HBAConstants.getString("Zero")).append(index0).toString();
		}
		if (index1.length() == 1) {
			index1 = new StringBuffer().append(
					HBAConstants.getString("Zero")).append(index1).toString();
		}
		if (index2.length() == 1) {
			index2 = new StringBuffer().append(
					HBAConstants.getString("Zero")).append(index2).toString();
		}
		if (index3.length() == 1) {
			index3 = new StringBuffer().append(
					HBAConstants.getString("Zero")).append(index3).toString();
		}
		if (index4.length() == 1) {
			index4 = new StringBuffer().append(
					HBAConstants.getString("Zero")).append(index4).toString();
		}
		if (index5.length() == 1) {
			index5 = new StringBuffer().append(
					HBAConstants.getString("Zero")).append(index5).toString();
		}
		if (index6.length() == 1) {
			index6 = new StringBuffer().append(
					HBAConstants.getString("Zero")).append(index6).toString();
		}
		if (index7.length() == 1) {
			index7 = new StringBuffer().append(
					HBAConstants.getString("Zero")).append(index7).toString();
		}

		// Upper-casing happens after joining, so hex letters print as A to F.
		formattedString = new StringBuffer().append(index0).append(
				HBAConstants.getString("Dash")).append(index1).append(
				HBAConstants.getString("Dash")).append(index2).append(
				HBAConstants.getString("Dash")).append(index3).append(
				HBAConstants.getString("Dash")).append(index4).append(
				HBAConstants.getString("Dash")).append(index5).append(
				HBAConstants.getString("Dash")).append(index6).append(
				HBAConstants.getString("Dash")).append(index7).toString();

		formattedString = formattedString.toUpperCase();

		return formattedString;
	}

	/**
	 * Reads six bytes at offsets 0x40 to 0x45 (64 to 69) of the raw NVRAM from request 51; before
	 * that reply, or when it failed, all six stay 0 and the result is six zero fields.
	 */
	public String getFCoEMAC() {
		char mac[] = new char[6];

		// the MAC is stored at offset 0x40 of the raw NVRAM
		if (rawNVRAM != null) {
			// rawNVRAM must be at least 0x46 (70) bytes long or this loop throws.
			for (int i = 0x40, j = 0; i < 0x40 + mac.length; i++, j++) {
				mac[j] = (char) rawNVRAM[i];
			}

		}

		// Casting a negative byte to char sign-extends, but getMACString masks with 0xff, so a
		// byte of -1 prints as FF.
		return getMACString(mac);

	}

	/**
	 * Same formatting as getWWNString but over 6 entries joined by the Colon constant; packedMAC
	 * needs at least 6 entries.
	 */
	public static String getMACString(char[] packedMAC) {
		String formattedString = null;

		String index0 = null;
		String index1 = null;
		String index2 = null;
		String index3 = null;
		String index4 = null;
		String index5 = null;

		index0 = Integer.toHexString(packedMAC[0] & 0xff);
		index1 = Integer.toHexString(packedMAC[1] & 0xff);
		index2 = Integer.toHexString(packedMAC[2] & 0xff);
		index3 = Integer.toHexString(packedMAC[3] & 0xff);
		index4 = Integer.toHexString(packedMAC[4] & 0xff);
		index5 = Integer.toHexString(packedMAC[5] & 0xff);

		if (index0.length() == 1) {
			index0 = new StringBuffer().append(
					HBAConstants.getString("Zero")).append(index0).toString();
		}
		if (index1.length() == 1) {
			index1 = new StringBuffer().append(
					HBAConstants.getString("Zero")).append(index1).toString();
		}
		if (index2.length() == 1) {
			index2 = new StringBuffer().append(
					HBAConstants.getString("Zero")).append(index2).toString();
		}
		if (index3.length() == 1) {
			index3 = new StringBuffer().append(
					HBAConstants.getString("Zero")).append(index3).toString();
		}
		if (index4.length() == 1) {
			index4 = new StringBuffer().append(
					HBAConstants.getString("Zero")).append(index4).toString();
		}
		if (index5.length() == 1) {
			index5 = new StringBuffer().append(
					HBAConstants.getString("Zero")).append(index5).toString();
		}

		formattedString = new StringBuffer().append(index0).append(
				HBAConstants.getString("Colon")).append(index1).append(
				HBAConstants.getString("Colon")).append(index2).append(
				HBAConstants.getString("Colon")).append(index3).append(
				HBAConstants.getString("Colon")).append(index4).append(
				HBAConstants.getString("Colon")).append(index5).toString();
		formattedString = formattedString.toUpperCase();
		return formattedString;
	}

	/**
	 * Formats the first three port ID entries as upper-case hex joined by Dash; equals compares
	 * this text.
	 */
	public String getPortID() {
		String formattedString = null;

		String index0 = null;
		String index1 = null;
		String index2 = null;

		// Each entry is masked to its low 8 bits before formatting.
		index0 = Integer.toHexString(m_PortID[0] & 0xff);
		index1 = Integer.toHexString(m_PortID[1] & 0xff);
		index2 = Integer.toHexString(m_PortID[2] & 0xff);

		if (index0.length() == 1) {
			index0 = new StringBuffer().append(
					HBAConstants.getString("Zero")).append(index0).toString();
		}
		if (index1.length() == 1) {
			index1 = new StringBuffer().append(
					HBAConstants.getString("Zero")).append(index1).toString();
		}
		if (index2.length() == 1) {
			index2 = new StringBuffer().append(
					HBAConstants.getString("Zero")).append(index2).toString();
		}

		formattedString = new StringBuffer().append(index0).append(
				HBAConstants.getString("Dash")).append(index1).append(
				HBAConstants.getString("Dash")).append(index2).toString();

		formattedString = formattedString.toUpperCase();

		return formattedString;
	}

	/**
	 * Reverse of getWWNString: splits on the Dash constant and parses eight hex fields into chars.
	 */
	public static char[] getPackedWWN(String WWNString) {
		char[] packedWWN = new char[8];

		String delims = HBAConstants.getString("Dash");
		String digit = null;
		StringTokenizer tokenizer = null;

		// A null string gives eight zero entries rather than an error.
		if (WWNString == null) {
			return packedWWN;
		}
		tokenizer = new StringTokenizer(WWNString, delims);

		// Fewer than eight fields throws NoSuchElementException from the tokenizer; extra fields
		// are ignored.
		for (int x = 0; x < 8; x++) {
			digit = tokenizer.nextToken(delims);
			// A non-hex field throws NumberFormatException; a field above FF is kept whole because
			// char holds 16 bits, for example 100 gives 256.
			packedWWN[x] = (char) Integer.parseInt(digit, 16);
		}

		return packedWWN;
	}

	/**
	 * Same formatting as getWWNString applied to m_NodeName; used for alias keys, equality and the
	 * load-balancing match.
	 */
	public String getNodeName() {
		String formattedString = null;

		String index0 = null;
		String index1 = null;
		String index2 = null;
		String index3 = null;
		String index4 = null;
		String index5 = null;
		String index6 = null;
		String index7 = null;

		index0 = Integer.toHexString(m_NodeName[0] & 0xff);
		index1 = Integer.toHexString(m_NodeName[1] & 0xff);
		index2 = Integer.toHexString(m_NodeName[2] & 0xff);
		index3 = Integer.toHexString(m_NodeName[3] & 0xff);
		index4 = Integer.toHexString(m_NodeName[4] & 0xff);
		index5 = Integer.toHexString(m_NodeName[5] & 0xff);
		index6 = Integer.toHexString(m_NodeName[6] & 0xff);
		index7 = Integer.toHexString(m_NodeName[7] & 0xff);

		if (index0.length() == 1) {
			index0 = new StringBuffer().append(
					HBAConstants.getString("Zero")).append(index0).toString();
		}
		if (index1.length() == 1) {
			index1 = new StringBuffer().append(
					HBAConstants.getString("Zero")).append(index1).toString();
		}
		if (index2.length() == 1) {
			index2 = new StringBuffer().append(
					HBAConstants.getString("Zero")).append(index2).toString();
		}
		if (index3.length() == 1) {
			index3 = new StringBuffer().append(
					HBAConstants.getString("Zero")).append(index3).toString();
		}
		if (index4.length() == 1) {
			index4 = new StringBuffer().append(
					HBAConstants.getString("Zero")).append(index4).toString();
		}
		if (index5.length() == 1) {
			index5 = new StringBuffer().append(
					HBAConstants.getString("Zero")).append(index5).toString();
		}
		if (index6.length() == 1) {
			index6 = new StringBuffer().append(
					HBAConstants.getString("Zero")).append(index6).toString();
		}
		if (index7.length() == 1) {
			index7 = new StringBuffer().append(
					HBAConstants.getString("Zero")).append(index7).toString();
		}

		formattedString = new StringBuffer().append(index0).append(
				HBAConstants.getString("Dash")).append(index1).append(
				HBAConstants.getString("Dash")).append(index2).append(
				HBAConstants.getString("Dash")).append(index3).append(
				HBAConstants.getString("Dash")).append(index4).append(
				HBAConstants.getString("Dash")).append(index5).append(
				HBAConstants.getString("Dash")).append(index6).append(
				HBAConstants.getString("Dash")).append(index7).toString();

		formattedString = formattedString.toUpperCase();

		return formattedString;
	}

	/**
	 * Same formatting as getWWNString applied to m_PortName; used in alias and configured-property
	 * keys and in equality.
	 */
	public String getPortName() {
		String formattedString = null;

		String index0 = null;
		String index1 = null;
		String index2 = null;
		String index3 = null;
		String index4 = null;
		String index5 = null;
		String index6 = null;
		String index7 = null;

		index0 = Integer.toHexString(m_PortName[0] & 0xff);
		index1 = Integer.toHexString(m_PortName[1] & 0xff);
		index2 = Integer.toHexString(m_PortName[2] & 0xff);
		index3 = Integer.toHexString(m_PortName[3] & 0xff);
		index4 = Integer.toHexString(m_PortName[4] & 0xff);
		index5 = Integer.toHexString(m_PortName[5] & 0xff);
		index6 = Integer.toHexString(m_PortName[6] & 0xff);
		index7 = Integer.toHexString(m_PortName[7] & 0xff);

		if (index0.length() == 1) {
			index0 = new StringBuffer().append(
					HBAConstants.getString("Zero")).append(index0).toString();
		}
		if (index1.length() == 1) {
			index1 = new StringBuffer().append(
					HBAConstants.getString("Zero")).append(index1).toString();
		}
		if (index2.length() == 1) {
			index2 = new StringBuffer().append(
					HBAConstants.getString("Zero")).append(index2).toString();
		}
		if (index3.length() == 1) {
			index3 = new StringBuffer().append(
					HBAConstants.getString("Zero")).append(index3).toString();
		}
		if (index4.length() == 1) {
			index4 = new StringBuffer().append(
					HBAConstants.getString("Zero")).append(index4).toString();
		}
		if (index5.length() == 1) {
			index5 = new StringBuffer().append(
					HBAConstants.getString("Zero")).append(index5).toString();
		}
		if (index6.length() == 1) {
			index6 = new StringBuffer().append(
					HBAConstants.getString("Zero")).append(index6).toString();
		}
		if (index7.length() == 1) {
			index7 = new StringBuffer().append(
					HBAConstants.getString("Zero")).append(index7).toString();
		}

		formattedString = new StringBuffer().append(index0).append(
				HBAConstants.getString("Dash")).append(index1).append(
				HBAConstants.getString("Dash")).append(index2).append(
				HBAConstants.getString("Dash")).append(index3).append(
				HBAConstants.getString("Dash")).append(index4).append(
				HBAConstants.getString("Dash")).append(index5).append(
				HBAConstants.getString("Dash")).append(index6).append(
				HBAConstants.getString("Dash")).append(index7).toString();

		formattedString = formattedString.toUpperCase();

		return formattedString;
	}

	/**
	 * VLAN ID from the FCoE reply; 0 until a good reply arrives.
	 */
	public int getVLANID() {
		return m_iVLANID;
	}

	/**
	 * True only when bit 0x8000 of the FCoE address type is set: 0x8001 gives true, 0x0001 false,
	 * and 0 before the FCoE reply gives false.
	 */
	public boolean isFPMA() {
		boolean bFPMA = true;
		if ((m_iAddressing & 0x8000) == 0) {
			bFPMA = false;
		}
		return bFPMA;
	}

	public char[] getRawVNPortMAC() {
		return m_VNPortMAC;
	}

	/**
	 * Colon-joined upper-case hex of the six VN port MAC entries; m_VNPortMAC is null until the
	 * FCoE reply, so it must have arrived, and a bad reply yields six zero fields.
	 */
	public String getVNPortMAC() {
		String formattedString = null;

		String index0 = null;
		String index1 = null;
		String index2 = null;
		String index3 = null;
		String index4 = null;
		String index5 = null;

		// Entries are masked to 8 bits like the other formatters.
		index0 = Integer.toHexString(m_VNPortMAC[0] & 0xff);
		index1 = Integer.toHexString(m_VNPortMAC[1] & 0xff);
		index2 = Integer.toHexString(m_VNPortMAC[2] & 0xff);
		index3 = Integer.toHexString(m_VNPortMAC[3] & 0xff);
		index4 = Integer.toHexString(m_VNPortMAC[4] & 0xff);
		index5 = Integer.toHexString(m_VNPortMAC[5] & 0xff);

		if (index0.length() == 1) {
			index0 = new StringBuffer().append(
					HBAConstants.getString("Zero")).append(index0).toString();
		}
		if (index1.length() == 1) {
			index1 = new StringBuffer().append(
					HBAConstants.getString("Zero")).append(index1).toString();
		}
		if (index2.length() == 1) {
			index2 = new StringBuffer().append(
					HBAConstants.getString("Zero")).append(index2).toString();
		}
		if (index3.length() == 1) {
			index3 = new StringBuffer().append(
					HBAConstants.getString("Zero")).append(index3).toString();
		}
		if (index4.length() == 1) {
			index4 = new StringBuffer().append(
					HBAConstants.getString("Zero")).append(index4).toString();
		}
		if (index5.length() == 1) {
			index5 = new StringBuffer().append(
					HBAConstants.getString("Zero")).append(index5).toString();
		}

		formattedString = new StringBuffer().append(index0).append(
				HBAConstants.getString("Colon")).append(index1).append(
				HBAConstants.getString("Colon")).append(index2).append(
				HBAConstants.getString("Colon")).append(index3).append(
				HBAConstants.getString("Colon")).append(index4).append(
				HBAConstants.getString("Colon")).append(index5).toString();
		formattedString = formattedString.toUpperCase();
		return formattedString;
	}

	/**
	 * Returns a new 8-entry copy, so callers change only their own array.
	 */
	public char[] getRawPortName() {
		char[] portName = new char[8];
		System.arraycopy(m_PortName, 0, portName, 0, 8);
		return portName;
	}

	/**
	 * Updated as a side effect of translateStatus or translateStatusString.
	 */
	public boolean isLoopUp() {
		return bLoopUp;
	}

	/**
	 * False only after a translated status had bit 0x20 set.
	 */
	public boolean isSFPAttached() {
		return bSFPAttached;
	}

	/**
	 * Maps the agent's status bit mask to 3 unknown, 2 good, 1 warning or 0 bad, and updates the
	 * loop-up and SFP flags as a side effect.
	 */
	public int translateStatus(int iStatus) {

		// 3 = unknown, 2 = good, 1 = warning, 0 = bad
		int iNewStatus = 3;

		// Loop Up
		if ((0x8000 & iStatus) > 0) {
			// Bit 0x8000 wins over the loop-down bit 1; with neither set, loop is taken as up.
			bLoopUp = true;
		} else if ((1 & iStatus) > 0) {
			bLoopUp = false;
		} else {
			bLoopUp = true;
		}

		// SFP
		if ((0x20 & iStatus) > 0) {
			// Bit 0x20 clears the SFP flag; any status without it sets it back.
			bSFPAttached = false;
		} else {
			bSFPAttached = true;
		}

		// Status, later checks override earlier ones
		if (iStatus == 0) {
			// Bits are tested in a fixed order and each later match overwrites the result: 0x8000
			// and 0x1000 give 2, 0x2000 and 0x10 give 1, 8 gives 2, 4 and 1 give 1, then 2 and
			// 0x4000 give 0. So 0x8001 gives 1, 0x2008 gives 2, 0x8002 gives 0.
			iNewStatus = 2;
		} else {
			if ((0x8000 & iStatus) > 0) {
				iNewStatus = 2;
			}

			if ((0x1000 & iStatus) > 0) {
				iNewStatus = 2;
			}

			if ((0x2000 & iStatus) > 0) {
				iNewStatus = 1;
			}

			if ((0x10 & iStatus) > 0) {
				iNewStatus = 1;
			}

			if ((8 & iStatus) > 0) {
				iNewStatus = 2;
			}

			if ((4 & iStatus) > 0) {
				iNewStatus = 1;
			}

			if ((1 & iStatus) > 0) {
				iNewStatus = 1;
			}

			if ((2 & iStatus) > 0) {
				iNewStatus = 0;
			}

			if ((0x4000 & iStatus) > 0) {
				iNewStatus = 0;
			}

			// Still 3 only when no tested bit is set, for example 0x40 alone, which also logs a
			// warning.
			if (iNewStatus == 3) {
				Trace.warn(new StringBuffer().append("Unknown Adapter Status:  0x").append(
						Integer.toHexString(iStatus)).append("!").toString());
			}
		}

		return iNewStatus;
	}

	/**
	 * Builds a text from each set bit in the order 0x8000 or 0x1000 (good), 0x4000, 0x2000, 0x20,
	 * 0x10, 8, 4, 2, 1; the first match sets the text and later ones append their Space_ variant.
	 * Every call logs the status, and the loop-up and SFP flags are updated too.
	 */
	public String translateStatusString(int iStatus) {
		String statusString = null;

		Trace.warn(new StringBuffer().append("Got Status:  ").append(iStatus)
				.append(".").toString());

		// Loop Up
		if ((0x8000 & iStatus) > 0) {
			// Unlike translateStatus, loop is set down whenever bit 0x8000 is clear, even without
			// the loop-down bit.
			bLoopUp = true;
		} else {
			bLoopUp = false;
		}

		// SFP
		if ((0x20 & iStatus) > 0) {
			bSFPAttached = false;
		} else {
			bSFPAttached = true;
		}

		// Status
		if (iStatus == 0) {
			// Zero means good with no other text.
			statusString = HBAConstants.getString("Good_Status");
		} else {
			if ((0x8000 & iStatus) > 0) {
				statusString = HBAConstants.getString("Good_Status");
			}

			if ((0x1000 & iStatus) > 0) {
				statusString = HBAConstants.getString("Good_Status");
			}

			// For example 0x8021 gives the good text, then SFP removed, then loop down appended in
			// that order.
			if ((0x4000 & iStatus) > 0) {
				if (statusString == null) {
					statusString = HBAConstants.getString("Adapter_Disabled");
				} else {
					statusString = new StringBuffer().append(statusString)
							.append(
									HBAConstants
											.getString("Space_Adapter_Disabled"))
							.toString();
				}
			}

			if ((0x2000 & iStatus) > 0) {
				if (statusString == null) {
					statusString = HBAConstants
							.getString("Fibre_Adapter_Status_Alt_WWN_Active");
				} else {
					statusString = new StringBuffer()
							.append(statusString)
							.append(
									HBAConstants
											.getString("Space_Fibre_Adapter_Status_Alt_WWN_Active"))
							.toString();
				}
			}

			if ((0x20 & iStatus) > 0) {
				if (statusString == null) {
					statusString = HBAConstants
							.getString("Fibre_Adapter_Status_SFP_Removed");
				} else {
					statusString = new StringBuffer()
							.append(statusString)
							.append(
									HBAConstants
											.getString("Space_Fibre_Adapter_Status_SFP_Removed"))
							.toString();
				}
			}

			if ((0x10 & iStatus) > 0) {
				if (statusString == null) {
					statusString = HBAConstants
							.getString("Fibre_Adapter_Status_Port_Update");
				} else {
					statusString = new StringBuffer()
							.append(statusString)
							.append(
									HBAConstants
											.getString("Space_Fibre_Adapter_Status_Port_Update"))
							.toString();
				}
			}

			if ((8 & iStatus) > 0) {
				if (statusString == null) {
					statusString = HBAConstants
							.getString("Fibre_Adapter_Status_Loop_Up");
				} else {
					statusString = new StringBuffer()
							.append(statusString)
							.append(
									HBAConstants
											.getString("Space_Fibre_Adapter_Status_Loop_Up"))
							.toString();
				}
			}

			if ((4 & iStatus) > 0) {
				if (statusString == null) {
					statusString = HBAConstants
							.getString("Fibre_Adapter_Status_Lip_Detected");
				} else {
					statusString = new StringBuffer()
							.append(statusString)
							.append(
									HBAConstants
											.getString("Space_Fibre_Adapter_Status_Lip_Detected"))
							.toString();
				}
			}

			if ((2 & iStatus) > 0) {
				if (statusString == null) {
					statusString = HBAConstants
							.getString("Fibre_Adapter_Status_System_Error");
				} else {
					statusString = new StringBuffer()
							.append(statusString)
							.append(
									HBAConstants
											.getString("Space_Fibre_Adapter_Status_System_Error"))
							.toString();
				}
			}

			if ((1 & iStatus) > 0) {
				if (statusString == null) {
					statusString = HBAConstants
							.getString("Fibre_Adapter_Status_Loop_Down");
				} else {
					statusString = new StringBuffer()
							.append(statusString)
							.append(
									HBAConstants
											.getString("Space_Fibre_Adapter_Status_Loop_Down"))
							.toString();
				}
			}

			// No tested bit set, for example 0x40 alone, gives the unknown text and a warning.
			if (statusString == null) {
				statusString = HBAConstants
						.getString("Fibre_Adapter_Status_Unknown");
				Trace.warn(new StringBuffer().append(
						"Unknown Adapter Status:  0x").append(
						Integer.toHexString(iStatus)).append("!").toString());
			}
		}
		return statusString;
	}

	// SAN
	public boolean isVirtualAdapter() {
		// A port counts as virtual only when both the node_config_virtual_enabled and
		// node_config_npiv_enabled properties are true, each defaulting to false, and the stored
		// ID passes the check below.
		boolean bVirtual = false;
		if ((((Utilities.getProperty(HBAConstants
				.getString("node_config_virtual_enabled"), HBAConstants
				.getString("false")))
				.equalsIgnoreCase("true")))
				&& ((Utilities.getProperty(HBAConstants
						.getString("node_config_npiv_enabled"), HBAConstants
						.getString("false")))
						.equalsIgnoreCase("true"))) {
			// The ID comes from a masked entry, so it is 0 to 255; only 255 and -1 are rejected,
			// which means an ID of 0 passes as virtual.
			if ((m_iVirtual != INVALID_VIRTUAL_PORT_ID) && (m_iVirtual != 0xff)) {
				bVirtual = true;
			}
		}
		return bVirtual;
	}

	// SAN
	public boolean isSchultzFCoEAdapter() {
		// True when the hardware type contains the 81xx constant, the same test that gates the raw
		// NVRAM and FCoE requests in the constructor.
		boolean bSchultz = false;

		if (getHardwareType().indexOf(
				HBAConstants.getString("Adapter_Hardware_Type_81xx_Full")) != -1) {
			bSchultz = true;
		}

		return bSchultz;
	}

	/**
	 * Returns the stored ID even when isVirtualAdapter is false because the properties are off.
	 */
	public int getVirtualAdapterID() {
		return m_iVirtual;
	}

	public boolean isFibreAdapter() {
		return true;
	}

	/**
	 * Looks only at the first device: a port with devices whose first device is not a local port
	 * counts as on a fabric.
	 */
	public boolean isOnFabric() {
		boolean bOnFabric = false;

		// Both the getDeviceCount result and the inherited count field must be above 0.
		if ((getDeviceCount() > 0) && (m_iDeviceCount > 0)) {
			Device[] devices = getDeviceList();
			if ((devices != null) && (devices.length > 0)
					&& (!devices[0].isLocalPort())) {
				bOnFabric = true;
			}
		}
		return bOnFabric;
	}

	public boolean isSCSIAdapter() {
		return false;
	}

	/**
	 * Not meaningful for Fibre ports: logs a warning and always returns -1.
	 */
	public int getBusMode(int iBusMode) {
		Trace.warn("Invalid call for Fibre Channel Adapter!");
		return -1;
	}

	/**
	 * Waits like getNVRAM, but on m_bInitialValues, then returns persist-new 0, 1 or 2.
	 */
	public int isPersistNew() {
		int iRetry = 0;
		int iRetryWaitMillis = 512;
		int iRetryLimit = 480;

		// An interrupted sleep does not advance iRetry, as in getNVRAM.
		while ((m_bInitialValues == false) && (iRetry < iRetryLimit)) {
			try {
				Trace.warn(new StringBuffer()
						.append("PersistNew:  Adapter:  ")
						.append(getAdapterNameString()).append(
								" Sleeping for:  ").append(iRetryWaitMillis)
						.append(" Features, Retry:  ").append(iRetry).append(
								".").toString());
				Thread.sleep(iRetryWaitMillis);
				iRetry++;
			} catch (Exception ex) {
				Trace.warn(new StringBuffer().append(
						"Interrupted Sleep.  Exception:  ").append(
						ex.toString()).append(".").toString());
			}
			Trace.traceAt(Trace.LEVEL_LOW,
					"PersistNew:  Waiting for adapter to come ready.");
		}

		// On timeout the defaults 0 and bind-by-WWN true are stored and the flag is set, so later
		// calls return at once without waiting again.
		if (m_bInitialValues == false) {
			Trace.warn("Unable to get the feature list.");
			m_bInitialValues = true;
			m_bInitialBindWWN = true;
			m_iInitialPersistNew = 0;
			if (m_bInitialValues == false) {
				Trace.warn("Unable to get the feature list.");
				m_bInitialBindWWN = true;
				m_iInitialPersistNew = 0;
				m_bInitialValues = true;
			}

		}

		return m_iInitialPersistNew;
	}

	/**
	 * Same wait and timeout fallback as isPersistNew, returning bind-by-WWN; true is both the
	 * field default and the timeout value.
	 */
	public boolean isBindWWN() {
		int iRetry = 0;
		int iRetryWaitMillis = 512;
		int iRetryLimit = 480;

		while ((m_bInitialValues == false) && (iRetry < iRetryLimit)) {
			try {
				Trace.warn(new StringBuffer()
						.append("BindWWN:  Adapter:  ")
						.append(getAdapterNameString()).append(
								" Sleeping for:  ").append(iRetryWaitMillis)
						.append(" Features, Retry:  ").append(iRetry).append(
								".").toString());
				Thread.sleep(iRetryWaitMillis);
				iRetry++;
			} catch (Exception ex) {
				Trace.warn(new StringBuffer().append(
						"Interrupted Sleep.  Exception:  ").append(
						ex.toString()).append(".").toString());
			}
			Trace.traceAt(Trace.LEVEL_LOW, "BindWWN:  Waiting for adapter to come ready.");
		}

		// Marking the values known after a timeout stops both isPersistNew and isBindWWN from
		// waiting again.
		if (m_bInitialValues == false) {
			Trace.warn("Unable to get the feature list.");
			m_bInitialBindWWN = true;
			m_iInitialPersistNew = 0;
			m_bInitialValues = true;
		}

		return m_bInitialBindWWN;
	}

	/**
	 * Changes only the local value; no request is posted, and the next feature list reply can
	 * overwrite it.
	 */
	public void setPersistNew(int iPersistNew) {
		m_iInitialPersistNew = iPersistNew;
	}

	/**
	 * Ignores iAdapter and asks for this port's feature list again; the reply overwrites the local
	 * persist-new and bind values and fires feature listeners.
	 */
	public void updateFeature(int iAdapter) {
		FeatureGetRequest request = new FeatureGetRequest();

		request.iAdapter = getAdapterNumber();
		Com com = new Com(this, 42, 2, request);
		m_Host.getCOM().postRequest(com);
	}

	/**
	 * Local only, like setPersistNew; a later feature list reply may replace it.
	 */
	public void setBindWWN(boolean bBindWWNNew) {
		m_bInitialBindWWN = bBindWWNNew;
	}

	// Option ROM versions
	public String getOptionBIOSVersion() {
		// Null before the option ROM reply, then a version or the n_a constant.
		return m_OptionROMBIOSVersionjString;
	}

	public String getOptionFCodeVersion() {
		return m_OptionROMFCODEVersionjString;
	}

	public String getOptionEFIVersion() {
		return m_OptionoptionROMEFIVersionjString;
	}

	public String getOptionFWVersion() {
		return m_OptionROMFirmwareVersionjString;
	}

	/**
	 * PCI getters return the values unpacked from the request 64 reply, or 0.
	 */
	public int getPCIInfoLinkCapWidthMax() {
		return m_iLinkCapWidthMax;
	}

	public int getPCIInfoLinkCapSpeed() {
		return m_iLinkCapSpeed;
	}

	public int getPCIInfoLinkStatSpeed() {
		return m_iLinkStatSpeed;
	}

	public int getPCIInfoLinkStatNegWidth() {
		return m_iLinkStatWidthNeg;
	}

	// HELPER FUNCTIONS
	// swap 4 bytes to reverse the endianness
	private static int SWAP_DWORD_BYTE(int iswap) {
		// Reverses the byte order of a 32-bit int by moving each byte with shifts and masks:
		// 0x11223344 becomes 0x44332211.
		return ((((iswap) >> 24) & 0x000000FF) | (((iswap) << 24) & 0xFF000000)
				| (((iswap) >> 8) & 0x0000FF00) | (((iswap) << 8) & 0x00FF0000));
	}

	/**
	 * Callback for every Com this class posts, including those posted for sibling ports in
	 * fireUpdatedFlash, dispatched on the request code. A nonzero error code or missing output
	 * only logs. Each case checks the reply's own status before changing fields, so a bad reply
	 * mostly keeps earlier values.
	 */
	public void response(Com com) {
		String Version = null;
		String description = null;
		ComThread ct = null;

		// Both problems are logged separately, so a reply with an error code and no output gives
		// two warnings.
		if ((com.getErrorCode() != 0) || (com.getOutputObject() == null)) {
			if (com.getErrorCode() != 0) {
				Trace.warn(new StringBuffer().append(
						"Com request ").append(com.getRequest()).append(
						" Failed with error code:  ").append(
						com.getErrorCode()).append(".").toString());
			}

			if (com.getOutputObject() == null) {
				Trace.warn(new StringBuffer().append(
						"Com request ").append(com.getRequest()).append(
						" Failed with no data returned.").toString());
			}
		} else {
			// Every case casts the output to the reply type for its code; an output of any other
			// type would throw ClassCastException.
			switch (com.getRequest()) {
			// PCI info: unpacks link capability and link status words.
			case 64: { // PCI info
				int iLinkCap = 0;
				int iLinkStat = 0;
				P_REMOTE_PCI_INFO temp = (P_REMOTE_PCI_INFO) com
						.getOutputObject();

				// A null value or bad status leaves the four link fields unchanged.
				if (temp.value != null) {
					if (ComUtil.isGoodStatus(temp.value.status)) {
						iLinkCap = temp.value.iLinkCap;
						iLinkStat = temp.value.iLinkStat;

						if ((!m_Host.isSolarisSparcHost()) && (m_Host.isLinuxPPCHost())) {
						}

						// Speed is bits 0 to 3 and width bits 4 to 9; for example iLinkCap 0x0083
						// gives speed 3 and maximum width 8.
						m_iLinkCapSpeed = iLinkCap & 0x0000000F;
						m_iLinkCapWidthMax = (iLinkCap & 0x000003F0) >> 4;
						m_iLinkStatSpeed = iLinkStat & 0x0000000F;
						m_iLinkStatWidthNeg = (iLinkStat & 0x000003F0) >> 4;
					} else {
						Trace.warn(new StringBuffer().append(
								"Com request ").append(com.getRequest())
								.append(" Failed.").toString());
					}
				} else {
					Trace.warn(new StringBuffer().append(
							"Com request ").append(com.getRequest()).append(
							" Failed.").toString());
				}
				break;
			}
			// NVRAM reply: stores the NVRAM, sets the subsystem IDs, notifies clients, records
			// events for odd IDs and posts the DMI and target link speed follow-ups.
			case 14: { // adapter NVRAM
				FibreNVRAM tFibreNVRAM = ((PFibreNVRAM) com.getOutputObject()).value;

				if (tFibreNVRAM != null) {
					// The stored NVRAM is replaced only when the reply status is good. A bad
					// reply leaves the earlier NVRAM and subsystem IDs in place, and the parsing
					// and follow-up requests below are skipped.
					if (ComUtil.isGoodStatus(tFibreNVRAM.status)) {
						nvram = tFibreNVRAM;
						// parse the NVRAM settings and store the subsystem
						// ID's in Adapter.
						m_iSubSystemDeviceID = nvram.risc.iReserved;
						m_iSubSystemVendorID = nvram.host.iReserved;

						Trace.warn(new StringBuffer().append(
								"Got the Sub System Device ID:  ").append(
								m_iSubSystemDeviceID).append(".").toString());
						Trace.warn(new StringBuffer().append(
								"Got the Sub System Vendor ID:  ").append(
								m_iSubSystemVendorID).append(".").toString());

						// A zero in either subsystem ID records a possible-corruption event, and
						// processing still continues.
						if ((m_iSubSystemDeviceID == 0)
								|| (m_iSubSystemVendorID == 0)) {
							description = new StringBuffer().append(
									"Possible Adapter configuration corruption.  "
											+ "SSDID:  ").append(
									getSubSystemDeviceID()).append(
									" SSVID:  ")
									.append(getSubSystemVendorID()).append(
											".").toString();
							Event_HBAManager.instance().addEntry(new Date(),
									m_Host.getHostName(),
									getAdapterNameString(), 0, // Component Data
									description, 2);
						}

						// Each NVRAM client gets the same nvram object; an exception from one
						// client is logged and the rest still run.
						for (int i = 0; i < clients.size(); i++) {
							try {
								((UpdateFibreNVRAM) clients.elementAt(i))
										.update(nvram);
								Trace
										.traceAt(900,
												"****Got NVRAM Data from adapter.****");
							} catch (Exception ex) {
								Trace.warn(new StringBuffer().append(
										"Skipping client at index:  ").append(
										i).append(", Exception:  ").append(
										ex.toString()).toString());
							}
						}

						// The table entry for these IDs decides SBus, the enabled check and which
						// follow-up requests are posted.
						AdapterSubSystemID aSSID = m_AdapterSubSystemIDs
								.findAdapterSubSystemID(getSubSystemDeviceID(),
										getSubSystemVendorID());
						// Overrides the constructor's iSbus flag whenever the pair is known.
						if (aSSID != null) {
							bSBus = aSSID.isSBUSHBA();
						}

						// A known but disabled entry only records an event; nothing here blocks
						// later requests.
						if ((aSSID != null) && (aSSID.isEnabled() == false)) {
							description = new StringBuffer().append(
									"Adapter Port disabled, no flash operations enabled.  "
											+ "SSDID:  ").append(
									getSubSystemDeviceID()).append(
									" SSVID:  ")
									.append(getSubSystemVendorID()).append(
											".").toString();

							Event_HBAManager.instance().addEntry(new Date(),
									m_Host.getHostName(),
									getAdapterNameString(), 0, // Component Data
									description, 1);
						}

						// An unknown pair records an unsupported-port event, and the DMI and link
						// speed requests below are skipped since both need an entry.
						if (aSSID == null) {
							description = new StringBuffer().append(
									"Unsupported Adapter Port encountered.  "
											+ "SSDID:  ").append(
									getSubSystemDeviceID()).append(
									" SSVID:  ")
									.append(getSubSystemVendorID()).append(
											".").toString();

							Event_HBAManager.instance().addEntry(new Date(),
									m_Host.getHostName(),
									getAdapterNameString(), 0, // Component Data
									description, 1);
						}

						// Get the DMI settings and add to the communications
						// thread

						// Enable SFP for 4Gb and 8Gb non-mezzanine FC adapters
						if ((aSSID != null)
								&& ((Utilities
										.getProperty(
												HBAConstants
														.getString("node_config_sfp_dmi_enabled"))
										.equalsIgnoreCase("true")))
								&& ((aSSID.is4GHBA()) || (aSSID.is8GHBA()))
								&& (aSSID.is4GMezzCard() == false)
								&& (aSSID.is8GMezzCard() == false)
								&& (aSSID.isFcOEHBA() == false)
								&& (SupportedVersions
										.isLinuxSysfsDriverVersion(m_Host, this) == false)) {
							// DMI (57) for 4G or 8G entries that are neither mezzanine cards nor
							// FCoE, when the sfp DMI property is true and the driver is not the
							// Linux sysfs version; the else branch covers FCoE entries, which also
							// need the CNA property.
							Com dmiCom = new Com(this, 57, 2, new Integer(
											getAdapterNumber()));
							m_Host.getCOM().postRequest(dmiCom);
						}
						// Enable SFP for FCoE adapters only if the
						// user preferences mandates it.
						else if ((aSSID != null)
								&& ((Utilities
										.getProperty(
												HBAConstants
														.getString("node_config_sfp_dmi_enabled"))
										.equalsIgnoreCase("true")))
								&& (aSSID.isFcOEHBA())
								&& ((Utilities
										.getProperty(
												HBAConstants
														.getString("node_config_sfp_dmi_cna_enabled"))
										.equalsIgnoreCase("true")))) {
							// The FCoE branch does not check the sysfs driver version.
							Com dmiCom = new Com(this, 57, 2, new Integer(
											getAdapterNumber()));
							m_Host.getCOM().postRequest(dmiCom);
						}

						// Get the Target Link Speed setting and add to the
						// communications thread
						Vector adapterDevices = getRealDeviceList();
						// One target link speed request (61) per real device, each carrying the
						// device as its context so the reply can update it.
						Device tfDevice = null;
						ct = m_Host.getCOM();

						// With no devices, no link speed requests are posted.
						for (int y = 0; y < adapterDevices.size(); y++) {
							tfDevice = (Device) adapterDevices.elementAt(y);
							REMOTE_TARGET_PORT_LINK_SPEED request = new REMOTE_TARGET_PORT_LINK_SPEED();

							request.iAdapter = getAdapterNumber();

							System.arraycopy(tfDevice.getRawNodeName(), 0,
									request.acNodeName, 0, 8);
							System.arraycopy(tfDevice.getRawPortName(), 0,
									request.acPortName, 0, 8);
							// com now refers to the new request; the final request-52 check still
							// sees a code other than 52, as this reply was 14.
							com = new Com(this, 61, 1, request);
							com.setContextObject(tfDevice);

							// only if the agent supports the target link
							// speed and the adapter is 4Gb or 8Gb
							aSSID = m_AdapterSubSystemIDs
									.findAdapterSubSystemID(
											getSubSystemDeviceID(),
											getSubSystemVendorID());
							// The condition does not depend on the device, so either every
							// device's request is posted or none is.
							if ((aSSID != null)
									&& (ct != null)
									&& (SupportedAgentVersions
											.checkTargetLinkSpeedVersion(m_Host))
									&& ((aSSID.is4GHBA()) || (aSSID
											.is8GHBA())))
								ct.postRequest(com);
						}

					} else {
						Trace.warn(new StringBuffer().append(
								"Com request ").append(com.getRequest())
								.append(" Failed.").toString());
					}
				} else {
					Trace.warn(new StringBuffer().append(
							"Com request ").append(com.getRequest()).append(
							" Failed with no data returned.").toString());
				}
				break;
			}
			// Flash sequence reply: stores the number for later change detection; a bad status
			// keeps the old number.
			case 18: { // flash sequence number
				PFlashSequence response = (PFlashSequence) com.getOutputObject();
				if (response.value != null) {
					if (ComUtil.isGoodStatus(response.value.status)) {
						// Only this number changes; flash listeners are not notified from here.
						m_iFlashSequenceNumber = response.value.iSequenceNumber;
						Trace
								.traceAt(900,
										"****Got Flash Sequence Number from adapter.****");
					} else {
						Trace.warn(new StringBuffer().append(
								"Com request ").append(com.getRequest())
								.append(" Failed.").toString());
					}
				} else {
					Trace.warn(new StringBuffer().append(
							"Com request ").append(com.getRequest()).append(
							" Failed with no data returned.").toString());
				}
				break;
			}
			// Beacon reply: the flashing state follows the control value that was sent, set only
			// after the agent reports success.
			case 35: { // beacon
				PStatus status = (PStatus) com.getOutputObject();
				if (status.value != null) {
					if (ComUtil.isGoodStatus(status.value)) {
						// A control of 1 turns flashing on; any other value turns it off.
						if (((BeaconRequest) com.getInputObject()).iControl == 1) {
							setBeaconFlashing(1);
						} else {
							setBeaconFlashing(0);
						}
					} else {
						Trace.warn(new StringBuffer().append(
								"Com request ").append(com.getRequest())
								.append(" Failed.").toString());
					}
				} else {
					Trace.warn(new StringBuffer().append(
							"Com request ").append(com.getRequest()).append(
							" Failed with no data returned.").toString());
				}
				break;
			}
			// Feature list reply: walks the linked entries and stores the persist-new and
			// bind-by-WWN settings.
			case 42: { // feature list
				FeatureGetList tfeatureGetList = (FeatureGetList) com
						.getOutputObject();
				FeatureGetEntry tfeatureGetEntry = null;

				if (tfeatureGetList.value != null) {
					if (ComUtil.isGoodStatus(tfeatureGetList.value.status)) {

						// Get the first record in the list and loop through
						// the list
						tfeatureGetEntry = tfeatureGetList.value;
						// The loop ends at the first null next pointer; a list that points back
						// into itself would never end.
						while (true) {
							if (tfeatureGetEntry == null) {
								break;
							}

							// Codes 2, 1 and, on Linux only, 16 set persist-new to 0, 1 and 2 when
							// their current flag is 1, and code 4 sets bind-by-WWN from its
							// current flag. Later entries override earlier ones, so entries 1
							// (current 1) then 4 (current 0) give persist-new 1 and bind false.
							if (tfeatureGetEntry.iFeature == 2) {
								if (tfeatureGetEntry.iCurrent == 1) {
									m_iInitialPersistNew = 0;
								}
							} else if (tfeatureGetEntry.iFeature == 1) {
								if (tfeatureGetEntry.iCurrent == 1) {
									m_iInitialPersistNew = 1;
								}
							} else if ((m_Host.isLinuxHost() == true)
									&& (tfeatureGetEntry.iFeature == 16)) {
								if (tfeatureGetEntry.iCurrent == 1) {
									m_iInitialPersistNew = 2;
								}
							} else if (tfeatureGetEntry.iFeature == 4) {
								// Any current value other than 1 turns bind-by-WWN off.
								if (tfeatureGetEntry.iCurrent == 1) {
									m_bInitialBindWWN = true;
								} else {
									m_bInitialBindWWN = false;
								}
							}

							// A persist-new code whose current flag is not 1 leaves the earlier
							// value in place.
							tfeatureGetEntry = tfeatureGetEntry.pNextEntry;
						}
						// The flag is set only after the whole list is read, so waiting getters
						// never return a half-read state.
						m_bInitialValues = true;
						Trace.warn("Firing update on Get Features update");
						fireUpdatedFeatures();
					} else {
						Trace
								.warn("Unable to get the feature list.");
						// A bad status falls back to the defaults and unblocks the getters, but
						// notifies no feature listeners; a null value leaves the flag unset, so
						// getters wait out the full timeout.
						m_bInitialBindWWN = true;
						m_iInitialPersistNew = 0;
						m_bInitialValues = true;
					}
				} else {
					Trace.warn(new StringBuffer().append(
							"Com request ").append(com.getRequest()).append(
							" Failed with no data returned.").toString());
				}
				break;
			}
			// Option ROM reply: each version string is trimmed and replaced by the n_a constant
			// when it equals either invalid-version constant.
			case 47: { // option ROM versions
				POptionROMVersionData tPOptionROMVersionData = (POptionROMVersionData) com
						.getOutputObject();

				if ((tPOptionROMVersionData != null)
						&& (tPOptionROMVersionData.value != null)) {

					// trim also strips NUL padding, since it removes every char up to a space.
					Version = new String(tPOptionROMVersionData.value.acBIOSVersion)
							.trim();
					if ((Version
							.equalsIgnoreCase(HBAConstants
									.getString("invalid_bios_fcode_version"))) || (Version
							.equalsIgnoreCase(HBAConstants
									.getString("invalid_bios_fcode_version_double"))))
					{
						// The displayed BIOS version is set first and may be replaced below by the
						// single-chip rule, the FCode version or the EFI version, in that order.
						m_BIOSVersion = HBAConstants.getString("n_a");
					} else {
						m_BIOSVersion = Version;
					}

					//
					// Single BIOS chip handling
					//
					int iDisable = SupportedVersions.hasSingleBIOSChip(this);
					Adapter tempAdapter = this;

					switch (iDisable) {
					case 0:
					case 4: {
						// normal processing with this adapter
						if ((tempAdapter
								.getBIOSVersion()
								.equalsIgnoreCase(
										HBAConstants
												.getString("invalid_bios_fcode_version")) == false)
								&& (tempAdapter
										.getBIOSVersion()
										.equalsIgnoreCase(
												HBAConstants
														.getString("invalid_bios_fcode_version_double")) == false)) {
							m_BIOSVersion = tempAdapter.getBIOSVersion();
						} else {
							m_BIOSVersion = HBAConstants.getString("n_a");
						}
						break;

					}
					// Falls back to this port when the host has no adapter numbered 0.
					case 1: {
						// use the BIOS version of adapter 0
						tempAdapter = this;
						Vector adapters = m_Host.getRealAdapterList();

						// Other adapters' BIOS versions are whatever their own replies have set so
						// far.
						for (int i = 0; i < adapters.size(); i++) {
							Adapter tempTempAdapter = (Adapter) adapters
									.elementAt(i);
							if (tempTempAdapter.getAdapterNumber() == 0) {
								tempAdapter = tempTempAdapter;
								break;
							}
						}

						if ((tempAdapter
								.getBIOSVersion()
								.equalsIgnoreCase(
										HBAConstants
												.getString("invalid_bios_fcode_version")) == false)
								&& (tempAdapter
										.getBIOSVersion()
										.equalsIgnoreCase(
												HBAConstants
														.getString("invalid_bios_fcode_version_double")) == false)) {
							m_BIOSVersion = tempAdapter.getBIOSVersion();
						} else {
							m_BIOSVersion = HBAConstants.getString("n_a");
						}
						break;
					}

					// Only the port at the lowest disabled instance borrows from the next number;
					// all others use their own version.
					case 2: {
						int iLowestInstance = SupportedVersions
								.findFirstDisabledInstance(this);
						if (getAdapterNumber() == iLowestInstance) {
							// get the next adapter at iLowestInstance + 1
							tempAdapter = this;
							Vector adapters = m_Host.getRealAdapterList();
							for (int i = 0; i < adapters.size(); i++) {
								Adapter tempTempAdapter = (Adapter) adapters
										.elementAt(i);
								// Falls back to this port when no adapter has the next number.
								if (tempTempAdapter.getAdapterNumber() == iLowestInstance + 1) {
									tempAdapter = tempTempAdapter;
									break;
								}
							}
						} else {
							tempAdapter = this;
						}

						if ((tempAdapter
								.getBIOSVersion()
								.equalsIgnoreCase(
										HBAConstants
												.getString("invalid_bios_fcode_version")) == false)
								&& (tempAdapter
										.getBIOSVersion()
										.equalsIgnoreCase(
												HBAConstants
														.getString("invalid_bios_fcode_version_double")) == false)) {
							m_BIOSVersion = tempAdapter.getBIOSVersion();
						} else {
							m_BIOSVersion = HBAConstants.getString("n_a");
						}
						break;
					}

					}
					// End Single bios chip handling

					// Option ROM versions
					if ((Version
							.equalsIgnoreCase(HBAConstants
									.getString("invalid_bios_fcode_version"))) || (Version
							.equalsIgnoreCase(HBAConstants
									.getString("invalid_bios_fcode_version_double"))))
					{
						// The option ROM BIOS string always reflects this port's own reply, unlike
						// the displayed BIOS version.
						m_OptionROMBIOSVersionjString = HBAConstants
								.getString("n_a");
					} else {
						m_OptionROMBIOSVersionjString = Version;
					}

					// The FCode version is read next and trimmed the same way.
					Version = new String(tPOptionROMVersionData.value.acFCodeVersion)
							.trim();

					// keep only the first two parts of the FCode version
					StringTokenizer fcodeToken = new StringTokenizer(Version,
							".");
					// Keeps the first two dot-separated parts, for example 4.01.23 becomes 4.01;
					// with fewer than two parts the string stays as it is.
					if (fcodeToken.countTokens() >= 2) {
						Version = new StringBuffer().append(
								fcodeToken.nextToken()).append(
								".").append(
								fcodeToken.nextToken()).toString();
					}

					// Looked up once here and reused for the FCode and EFI rules below.
					AdapterSubSystemID aSSID = m_AdapterSubSystemIDs
							.findAdapterSubSystemID(getSubSystemDeviceID(),
									getSubSystemVendorID());

					if ((Version
							.equalsIgnoreCase(HBAConstants
									.getString("invalid_bios_fcode_version")))
							|| (Version
									.equalsIgnoreCase(HBAConstants
											.getString("invalid_bios_fcode_version_double")))) {
						m_OptionROMFCODEVersionjString = HBAConstants
								.getString("n_a");

					} else {
						m_OptionROMFCODEVersionjString = Version;

						// For 4G or 8G entries on SPARC Solaris, PPC Linux or PPC Mac hosts the
						// FCode version replaces the displayed BIOS version.
						if ((aSSID != null)
								&& ((aSSID.is4GHBA()) || (aSSID.is8GHBA()))) {
							if ((m_Host.isSolarisSparcHost())
									|| ((m_Host.isLinuxPPCHost())|| (m_Host.isMacOSXPPCHost()))) {
								// Replaces the single-chip choice made above.
								m_BIOSVersion = Version;
							}
						}

					}

					// The EFI version is trimmed and checked for the invalid constants like the
					// others.
					Version = new String(tPOptionROMVersionData.value.acEFIVersion)
							.trim();
					if ((Version
							.equalsIgnoreCase(HBAConstants
									.getString("invalid_bios_fcode_version")))
							|| (Version
									.equalsIgnoreCase(HBAConstants
											.getString("invalid_bios_fcode_version_double")))) {
						// this product does not support an EFI bios
						m_OptionoptionROMEFIVersionjString = HBAConstants
								.getString("n_a");
					} else {
						m_OptionoptionROMEFIVersionjString = Version;

						// IA64 hosts, and 4G or 8G ports on Intel Mac hosts, show the EFI version
						// as the BIOS version; coming last, this overrides the FCode choice.
						if (m_Host.isIA64Host())
							m_BIOSVersion = Version;

						if ((aSSID != null)
								&& ((aSSID.is4GHBA()) || (aSSID.is8GHBA()))
								&& (m_Host.isMacOSXIntelHost()))
							m_BIOSVersion = Version;
					}

					// The firmware version affects only its own string.
					Version = new String(
							tPOptionROMVersionData.value.acFirmwareVersion).trim();
					if ((Version
							.equalsIgnoreCase(HBAConstants
									.getString("invalid_bios_fcode_version")))
							|| (Version
									.equalsIgnoreCase(HBAConstants
											.getString("invalid_bios_fcode_version_double")))) {
						m_OptionROMFirmwareVersionjString = HBAConstants
								.getString("n_a");
					} else {
						m_OptionROMFirmwareVersionjString = Version;
					}

				} else {
					// no version data returned
					m_OptionROMBIOSVersionjString = HBAConstants
							.getString("n_a");
					// No version data sets all four strings to n_a and leaves the displayed BIOS
					// version as it was.
					m_OptionROMFCODEVersionjString = HBAConstants
							.getString("n_a");
					m_OptionoptionROMEFIVersionjString = HBAConstants
							.getString("n_a");
					m_OptionROMFirmwareVersionjString = HBAConstants
							.getString("n_a");
				}
				break;
			}
			// VPD reply: stores the raw VPD, checks it, takes the serial number from it and fires
			// VPD listeners.
			case 52: { // raw VPD
				PRawVPDReply vpdReply = (PRawVPDReply) com.getOutputObject();
                // A null value resets m_VPDData, dropping any earlier VPD.
                m_VPDData  = (vpdReply.value != null) ? vpdReply.value.VPDData.data : null;
				if (m_VPDData != null) {
					VPD vpd = new VPD(
							m_VPDData);

					// A nonzero checksum result is only traced; the serial number is still parsed
					// from the same data.
					if (vpd.VerifyVpdChecksum() != 0) {
						Trace.traceAt(Trace.LEVEL_LOW, new StringBuffer()
								.append("Unable to validate RO (Read only) VPD section checksum \"RV\" for Adapter:  ")
								.append(getAdapterNameString())
								.append(".").toString());
					}

					// Update the serial number with a vpd reading of the serial
					// number
					String SerialNumber = vpd
							.ParseVpdSerialNumber(m_VPDData);
					// A non-blank VPD serial number replaces the one given to the constructor;
					// otherwise the old one stays and an event is recorded.
					if ((SerialNumber != null)
							&& (SerialNumber.trim().length() > 0)) {
						m_SerialNumber = SerialNumber;
					} else {
						description = "Unable to read Adapter Port VPD serial number falling back to old serial number.";

						Event_HBAManager.instance().addEntry(new Date(),
								m_Host.getHostName(), getAdapterNameString(),
								0, // Component Data
								description, 1);
					}

				}
				// Listeners fire even when no VPD came back.
				fireUpdatedVPD();
				break;
			}
			// Raw NVRAM reply: stores the bytes that getFCoEMAC reads.
			case 51: { // raw NVRAM
				RawFibreNVRAMExReply tRawFibreNVRAMExReply = null;
				// Each failure returns from response at once, skipping the final request-52 check,
				// which never applies to this code anyway.
				if ((com.getOutputObject() == null)
						|| (!(com.getOutputObject() instanceof PRawFibreNVRAMExReply))) {
					Trace.warn("Unable to get Raw NVRAM settings.");
					return;
				}

				PRawFibreNVRAMExReply tPRawFibreNVRAMExReply = (PRawFibreNVRAMExReply) com
						.getOutputObject();

				tRawFibreNVRAMExReply = tPRawFibreNVRAMExReply.value;

				if (tRawFibreNVRAMExReply == null) {
					Trace.warn("Unable to get Raw NVRAM settings.");
					return;
				}

				// The reply's array is stored as is, replacing earlier data.
				rawNVRAM = tRawFibreNVRAMExReply.data;

				break;
			}
			// FCoE reply: stores the address type, VLAN ID and VN port MAC.
			case 75: { // FCoE node info
				PFCoEResponse fcoeReply = (PFCoEResponse) com.getOutputObject();
				Com requestCom = com;
				// A bad status leaves the address type and VLAN ID unchanged and sets a zero MAC.
				if (ComUtil.isGoodStatus(fcoeReply.value.status)) {
					m_iAddressing = fcoeReply.value.fcoeData.iAddressType;
					m_iVLANID = fcoeReply.value.fcoeData.iVLANID;

					// On Windows the reply's own array is stored, not a copy.
					if ((!m_Host.isLinuxHost()) && (!m_Host.isSolarisHost())) {
						// windows
						m_VNPortMAC = fcoeReply.value.fcoeData.acVNPortMAC;
					} else {
						// linux and solaris report the MAC in reverse order
						int j = 0;
						// Linux and Solaris entries are reversed: reported entries 01 02 03 04 05
						// 06 are stored as 06 05 04 03 02 01.
						m_VNPortMAC = new char[6];
						for (int i = 5; i >= 0; i--) {
							m_VNPortMAC[j] = fcoeReply.value.fcoeData.acVNPortMAC[i];
							j++;
						}

					}
				} else {
					// bail
					m_VNPortMAC = new char[6];
					// The logged error code is the Com's own, which passed the zero check at the
					// top.
					Trace
							.warn(new StringBuffer()
									.append("Com request ")
									.append(requestCom.getRequest())
									.append(" Failed with error code:  ")
									.append(requestCom.getErrorCode()).append(
											".").toString());
				}
				break;
			}
			// Load-balancing reply: walks the linked list and sets the initial type on matching
			// devices.
			case 54: { // raw LB list
				PRawLBReply temp = (PRawLBReply) com.getOutputObject();
				LBData tLBData = null;
				String acWWNString = null;
				Device tfDevice = null;

				if (temp.value != null) {
					if (ComUtil.isGoodStatus(temp.value.status)) {
						tLBData = temp.value.lbList;

						while (true) {
							if (tLBData == null) {
								break;
							}

							// The entry's node name is formatted the same way as Device node names
							// so the texts can be compared ignoring case.
							acWWNString = getWWNString(tLBData.acNodeName);

							// Every device whose node name matches gets the type; a later entry
							// with the same name overwrites it.
							for (int i = 0; i < m_deviceList.size(); i++) {
								tfDevice = (Device) m_deviceList.elementAt(i);
								if (tfDevice.getNodeName().equalsIgnoreCase(
										acWWNString)) {
									tfDevice.setInitialType(tLBData.iType);
								}
							}
							tLBData = tLBData.next;
						}
					} else {
						Trace.warn("Unable to get the lb list.");
					}
				} else {
					Trace.warn(new StringBuffer().append(
							"Com request ").append(com.getRequest()).append(
							" Failed with no data returned.").toString());
				}
				break;
			}
			// DMI reply: joins the two pages into one stored array on a good status.
			case 57: { // DMI (SFP) data
				PRawDMIReply dmiReply = (PRawDMIReply) com.getOutputObject();

				if (ComUtil.isGoodStatus(dmiReply.value.status) == true) {
					// Bytes 0 to 255 come from page A0 and 256 to 511 from page A2, so A2 byte 0
					// lands at index 256.
					byte[] qmDMIData = new byte[512];

					// combine the two 256 byte pages (A0 and A2) into one
					// 512 byte array
					for (int i = 0; i < 256; i++) {
						qmDMIData[i] = (byte)(dmiReply.value.DMIData.dataA0[i] & 0xff);
					}
					for (int i = 0; i < 256; i++) {
						qmDMIData[256 + i] = (byte)(dmiReply.value.DMIData.dataA2[i] & 0xff);
					}
					// Replaces any earlier DMI data, which setRawDMI can also set.
					m_RawDMIData = qmDMIData;
				} else {
					Trace.warn(new StringBuffer()
							.append("Com request ")
							.append(com.getRequest()).append(
									" Failed.")
							.toString());
				}
			}
			    // The break sits after the case block and still ends case 57.
			    break;
			// Alias reply: the echoed request key decides whether the trimmed name is the port
			// alias or the HBA alias.
			case 58: { // alias data

				PRPCString temp = (PRPCString) com.getOutputObject();
				if (temp.value != null) {
					// The status text is read only for the trace message.
					String tempStr = (new String(temp.value.status.acStatus))
							.trim();
					if (ComUtil.isGoodStatus(temp.value.status)) {
						// An empty name after trimming still replaces the stored alias with an
						// empty string.
						String newString = new String(temp.value.Name);
						newString = newString.trim();

						Trace.traceAt(Trace.LEVEL_COM,
								new StringBuffer().append(
										"Completed retrieving alias from "
												+ "agent.properties, message:  ")
										.append(tempStr)
										.append(".").toString());

						RPCString input = (RPCString) com.getInputObject();
						String data = new String(input.Name);

						// Port keys contain the wwpn_ constant; every other key is an HBA key.
						if (data.indexOf(HBAConstants.getString("wwpn_")) != -1) {
							// port alias
							m_PortAlias = newString;
						} else {
							// hba alias
							m_HBAAlias = newString;
						}

					} else {
						Trace.warn(new StringBuffer().append(
								"Com request ").append(com.getRequest())
								.append(" Failed.").toString());
					}
				} else {
					Trace.warn("Null string retrieved, no value to set");
				}

				break;
			}
			// Target link speed reply: on success stores the link value on the device that was the
			// request's context and tells the host.
			case 61: { // target link speed
				PREMOTE_TARGET_PORT_LINK_SPEED pTemp = (PREMOTE_TARGET_PORT_LINK_SPEED) com
						.getOutputObject();

				Device tfDevice = (Device) com.getContextObject();

				if (ComUtil.isGoodStatus(pTemp.value.status) == true) {
					// Add the ILink to the Device
					tfDevice.setiiDMA(pTemp.value.iLink, true);

					// The host is given the adapter number from the reply, not this port's.
					m_Host.fireiiDMAChange(pTemp.value.iAdapter, tfDevice
							.getNodeName(), tfDevice.getPortName(),
							pTemp.value.iLink);
				} else {
					// retry the request on this status, up to 10 times
					if (pTemp.value.status.iStatus == 536871015) {
						// The retry count lives in the Com's next-context object: the first
						// failure stores 1 and each later one adds 1, and a retry is posted only
						// while the count is below 10, so at most 9 retries.
						int iValue = 1;
						if (com.getNextContextObject() == null) {
							com.setNextContextObject(new Integer(1));
						} else {
							Integer valueInteger = (Integer) com
									.getNextContextObject();
							iValue = valueInteger.intValue();
							iValue++;
							com.setNextContextObject(new Integer(iValue));
						}

						// With no ComThread no retry happens and the count is left as is.
						if ((m_Host.getCOM() != null) && (iValue < 10)) {
							// Clearing the output before reposting means the next reply starts
							// from empty.
							com.setOutputObject(null);
							// Copy for the anonymous Runnable, which needs a final reference.
							final Com retryCom = com;
							Runnable r = new Runnable() {
								public void run() {
									try {
										Trace
												.warn(new StringBuffer()
														.append(
																"Get Target Link Speed:  waiting 5 seconds on retry:  ")
														.append(
																((Integer) retryCom
																		.getNextContextObject())
																		.intValue())
														.append(".").toString());

										// Each retry waits 5 seconds on its own new thread, so the
										// thread delivering replies is not held up.
										Thread.sleep(5000);
									} catch (Exception ex) {
										Trace.warn(new StringBuffer().append(
												"Get Target Link Speed: "
														+ "Sleep interruption:  ")
												.append(ex.toString()).append(
														".").toString());
									}
									Trace
											.warn(new StringBuffer()
													.append(
															"Get Target Link Speed:  retrying request:  ")
													.append(
															((Integer) retryCom
																	.getNextContextObject())
																	.intValue())
													.append(".").toString());

									m_Host.getCOM().postRequest(retryCom);
								}
							};
							// The thread is started and not kept; nothing waits for it.
							Thread t = new Thread(r);
							t.start();
						} else {
							Trace
									.warn("Get Target Link Speed:  No more retries to try.");
						}
					} else {
						Trace.warn(new StringBuffer().append(
								"Com request ").append(com.getRequest())
								.append(" Failed.").toString());
					}
				}
				break;
			}
			// Codes with no case only log a warning.
			default: {
				Trace.warn("Unhandled Com Response!");
			}
			}
		}

		// Marks the port initialized after any VPD reply, including error replies, because this
		// check sits outside the status tests.
		if ((com != null) && (com.getRequest() == 52)) {
			m_bInit = true;
		}

		return;
	}

	public Host getHost() {
		return m_Host;
	}

	/**
	 * A null alias means no alias, the same as the initial state.
	 */
	public void setHBAAlias(String str) {
		m_HBAAlias = str;
	}

	public String getHBAAlias() {
		return m_HBAAlias;
	}

	/**
	 * Setting null clears the port alias.
	 */
	public void setPortAlias(String str) {
		m_PortAlias = str;
	}

	public String getPortAlias() {
		return m_PortAlias;
	}

	/**
	 * Stores the given array itself, replacing data from a DMI reply.
	 */
	public void setRawDMI(byte[] rawDMIData) {
		m_RawDMIData = rawDMIData;
	}

	/**
	 * Null until a good DMI reply or setRawDMI; otherwise 512 bytes with page A0 first when set by
	 * a reply.
	 */
	public byte[] getRawDMI() {
		return m_RawDMIData;
	}
}

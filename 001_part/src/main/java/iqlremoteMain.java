/*
 * Simulates an iSCSI adapter management agent. It answers the RPC calls declared by
 * iqlremoteServer from a property file instead of real hardware. main builds the host model, loads
 * every adapter, target, CHAP entry and statistics block from the properties, and only then raises
 * the ready flag that handlers wait on. Write handlers check the password property, write
 * properties, and call rebuildTestConfig, which re-runs createHBA over the existing HBA objects so
 * the model follows the properties. Registered alarm clients get reset alarms from background
 * threads. A Swing timer rewrites an agent-running file until a shutdown hook stops it and deletes
 * the file.
 */
import JRPC.RPCError;

import com.rennemex.qms.iscsi.HBAStatsTableModel;
import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.HostID;
import com.rennemex.qms.iscsi.host.RpcDataTranforms;
import com.rennemex.qms.iscsi.host.RpcHost;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.CHAPTableEntry;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.DevEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.qms.iscsi.model.IPAddr;
import com.rennemex.qms.iscsi.model.InitFW;
import com.rennemex.qms.iscsi.model.NodeInfo;
import com.rennemex.qms.iscsi.model.SCSIInqInfo;
import com.rennemex.qms.iscsi.model.Target;
import com.rennemex.qms.iscsi.model.TargetInfo;
import com.rennemex.qms.iscsi.model.iSCSIStats;
import com.rennemex.qms.iscsi.model.iSNSDiscoveryConfig;
import com.rennemex.qms.iscsi.rpc.AdapterEntryV3;
import com.rennemex.qms.iscsi.rpc.AdapterList;
import com.rennemex.qms.iscsi.rpc.AdapterListV3;
import com.rennemex.qms.iscsi.rpc.BIOSEntry;
import com.rennemex.qms.iscsi.rpc.CHAPEntry;
import com.rennemex.qms.iscsi.rpc.CHAPEntryList;
import com.rennemex.qms.iscsi.rpc.ChunkedFile;
import com.rennemex.qms.iscsi.rpc.DeviceEntryV3;
import com.rennemex.qms.iscsi.rpc.DeviceListV3;
import com.rennemex.qms.iscsi.rpc.DiagnosticsParameter;
import com.rennemex.qms.iscsi.rpc.DriverUpdateRequest;
import com.rennemex.qms.iscsi.rpc.DriverVersionRequest;
import com.rennemex.qms.iscsi.rpc.HBAParameters;
import com.rennemex.qms.iscsi.rpc.HBAParametersRequest;
import com.rennemex.qms.iscsi.rpc.HostInfo;
import com.rennemex.qms.iscsi.rpc.LinkStatusEntry;
import com.rennemex.qms.iscsi.rpc.LogData;
import com.rennemex.qms.iscsi.rpc.LogDataRequest;
import com.rennemex.qms.iscsi.rpc.LoopBackTestResult;
import com.rennemex.qms.iscsi.rpc.PBIOSEntry;
import com.rennemex.qms.iscsi.rpc.PFile;
import com.rennemex.qms.iscsi.rpc.PHBAParameters;
import com.rennemex.qms.iscsi.rpc.PHBAParametersV3;
import com.rennemex.qms.iscsi.rpc.HBAParametersV3;
import com.rennemex.qms.iscsi.rpc.PHostInfo;
import com.rennemex.qms.iscsi.rpc.PLogData;
import com.rennemex.qms.iscsi.rpc.PLoopBackTestResult;
import com.rennemex.qms.iscsi.rpc.PPingTestResult;
import com.rennemex.qms.iscsi.rpc.PPollingInterval;
import com.rennemex.qms.iscsi.rpc.PSTATEntry;
import com.rennemex.qms.iscsi.rpc.PSTATEntryExtended;
import com.rennemex.qms.iscsi.rpc.PSTATEntryExtendedV3;
import com.rennemex.qms.iscsi.rpc.PSequenceNumbers;
import com.rennemex.qms.iscsi.rpc.PStatus;
import com.rennemex.qms.iscsi.rpc.PVPDEntry;
import com.rennemex.qms.iscsi.rpc.PingTestResult;
import com.rennemex.qms.iscsi.rpc.PollingInterval;
import com.rennemex.qms.iscsi.rpc.RWBufferTestResultEntry;
import com.rennemex.qms.iscsi.rpc.RWBufferTestResultList;
import com.rennemex.qms.iscsi.rpc.RefreshConfigurationParams;
import com.rennemex.qms.iscsi.rpc.RegEntry;
import com.rennemex.qms.iscsi.rpc.ResetAdapterRequest;
import com.rennemex.qms.iscsi.rpc.RestoreDefaultRequest;
import com.rennemex.qms.iscsi.rpc.STATEntry;
import com.rennemex.qms.iscsi.rpc.SecurityUpdate;
import com.rennemex.qms.iscsi.rpc.SecurityVerify;
import com.rennemex.qms.iscsi.rpc.SequenceNumbers;
import com.rennemex.qms.iscsi.rpc.SetAdapterRequestV3;
import com.rennemex.qms.iscsi.rpc.SetBIOS;
import com.rennemex.qms.iscsi.rpc.SetCHAP;
import com.rennemex.qms.iscsi.rpc.SetDeviceEntryV3;
import com.rennemex.qms.iscsi.rpc.SetHBAParametersRequest;
import com.rennemex.qms.iscsi.rpc.StatisticsRequest;
import com.rennemex.qms.iscsi.rpc.Status;
import com.rennemex.qms.iscsi.rpc.StatusEntry;
import com.rennemex.qms.iscsi.rpc.StatusList;
import com.rennemex.qms.iscsi.rpc.TargetParametersRequest;
import com.rennemex.qms.iscsi.rpc.VPDEntry;
import com.rennemex.util.Encryption;
import com.rennemex.util.Trace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

import javax.swing.Timer;

public class iqlremoteMain extends iqlremoteServer {

    /**
     * Printed once at startup; the version reported to clients comes from the VirtualAgent.Version
     * property instead, read in createInitialTestConfig.
     */
    private static String VirtualAgentCodeVersion = "1.0";
    /**
     * Volatile because main sets it on the startup thread while RPC handler threads poll it in
     * isTestServerReady; it is raised only after the whole model is built, and is never lowered.
     */
    private static volatile boolean m_TstServerReady = false;
    int m_LUN_BA = 0;
    private AdapterList m_returnAdapterList = null;
    private ArrayList m_AdapterList = new ArrayList();
    private RpcDataTranforms m_xforms = null;
    protected Encryption m_Encryption = null;
    private FullHost m_RHost = null;
    private RpcHost m_RpcHost = null;
    private Host m_Host = null;
    private iSCSIStats m_iSCSIStats = null;
    /**
     * Counter handed out with post-increment by the write handlers, so each caller receives the
     * value before its own increment; GetSequenceNumbers reports the current value without
     * changing it.
     */
    private int m_iStoredSeqNum = 0;
    /**
     * Only stored by setPollingInterval and echoed back by getPollingInterval; nothing in this
     * class schedules work from it.
     */
    private int m_pollingInterval = 30;
    /**
     * Parallel to m_AlarmClients: entry i here is the address string for client i there. Both
     * vectors are changed together under the m_AlarmClients lock, so deregisterHost can remove one
     * index from each and keep them aligned.
     */
    private Vector m_HostList = new Vector();
    /**
     * Alarm clients notified by ResetAcknowldgement threads; filled by registerHost.
     */
    private Vector m_AlarmClients = new Vector();
    /**
     * Seconds between rewrites of the agent-running file. The timer below is built from it as 20 *
     * 1000 = 20000 ms.
     */
    public int AGENT_RUNNING_TIMEOUT = 20;
    /**
     * The three source-address IDs DiagnosticsPing compares with iTestContinuous_SrcAddrID to
     * choose a link-local or a routable IPv6 source address.
     */
    public static final int LINK_LOCAL_ADDRESS = 4;
    public static final int PRIMARY_IPV6_ADDRESS = 8;
    public static final int SEC_IPV6_ADDRESS = 12;
    updateAgentRunningFile m_UpdateAgent = new updateAgentRunningFile();
    /**
     * Field initializers run in textual order, so AGENT_RUNNING_TIMEOUT and m_UpdateAgent already
     * hold their values here. The timer is created stopped; createInitialTestConfig starts it on
     * the first build.
     */
    private Timer m_AgentRunningTimer = new Timer(AGENT_RUNNING_TIMEOUT * 1000, m_UpdateAgent);
    private utils m_Utilities;
    /**
     * Kept across saveChunkedFile calls: the file is opened while handling chunk 1, appended to by
     * each later chunk, and closed after the last chunk or on any failure.
     */
    private File m_DownloadFile;
    private BufferedOutputStream m_OutFile;
    /**
     * Byte offsets into a firmware image: the version text starts at 97 and is read up to a double
     * quote or offset 129, so it is at most 32 characters.
     */
    public static final int FW_HEADER_VERSION_OFFSET = 97;
    /**
     * Loader image counterpart of the firmware offset: version text from 113 up to a quote or
     * offset 145, again at most 32 characters.
     */
    public static final int LOADER_HEADER_VERSION_OFFSET = 113;
    /**
     * Start of the four-character cookie that firmware images must carry; LOADER_COOKIE_OFFSET
     * plays the same role for loader images.
     */
    public static final int FW_COOKIE_OFFSET = 16;
    public static final int LOADER_COOKIE_OFFSET = 32;
    /**
     * Two-byte little-endian board model position in firmware images; LOADER_BOARD_MODEL_OFFSET is
     * the loader equivalent.
     */
    public static final int FW_BOARD_MODEL_OFFSET = 20;
    public static final int LOADER_BOARD_MODEL_OFFSET = 36;
    /**
     * For BIOS images the model sits at this distance past the image start, not at a fixed file
     * offset.
     */
    public static final int BIOS_BOARD_MODEL_OFFSET = 6;
    /**
     * The byte at this offset holds the BIOS image start, which the board model and the version
     * bytes are read relative to.
     */
    public static final int BIOS_IMAGE_START_PTR = 24;
    /**
     * Slots per neighbor-cache record in log type 3: 16 address + 2 time + 6 MAC + 3 trailing
     * values = 27, matching what GetLogData writes.
     */
    public static final int NEIGHBOR_CACHE_ENTRY_SIZE = 27;
    /**
     * Slots per destination-cache record in log type 2: 16 destination + 16 next hop + 2 time + 4
     * trailing values = 38.
     */
    public static final int DESTINATION_CACHE_SIZE = 38;
    /**
     * m_RouterList holds exactly one record of this size (16 + 2 + 1 + 1 = 20 ints).
     */
    public static final int ROUTER_TABLE_ENTRY_SIZE = 20;
    /**
     * m_PrefixList holds two records of this size, 28 ints in all.
     */
    public static final int PREFIX_LIST_ENTRY_SIZE = 14;

    /**
     * Written as the state slot of every neighbor-cache record GetLogData builds.
     */
    public static final int ND_STATE_REACHABLE = 5;

    /**
     * Canned log returned unchanged for log type 1; GetLogData copies it into log.data and reports
     * its length as the log size.
     */
    private int[] m_defaultArpEntries = {
            0x0a, 0x09, 0x18, 0x6e, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, // Destination IP
            0x02, 0x02, 0x3d, 0x0e, 0x18, 0x12, // destination preceding
            // router MAC
            0x01,
            0x01, // up time,
            // interface index

            0x0a, 0x09, 0x18, 0x6f, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, // Destination IP
            0x02, 0x02, 0x3d, 0x0e, 0x40, 0x9a, // destination preceding
            // router MAC
            0x01,
            0x01, // up time,
            // interface index

            0x0a, 0x09, 0x18, 0x72, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, // Destination IP
            0x02, 0x02, 0x3d, 0x0e, 0x40, 0x9b, // destination preceding
            // router MAC
            0x01,
            0x01 // up time,
            // interface index
    };


    /**
     * Canned log returned unchanged for log type 0, copied element by element with its array
     * length as the log size.
     */
    private int[] m_defaultConnectError = {
            // connect error 1
            // delete error 1
            0x010e, 0x0023, 0x0044, 0x0025, 0x04, 0x06, 0x2900,
            0x0a,
            0x01,
            0x00, 0x0002, // error code

            // connect error 2
            // delete error 2
            0x010e, 0x015e, 0x0045, 0x0025, 0x04, 0x05, 0x2000,
            0x02,
            0x00,
            0x00, 0x000a, // error code

            // connect error 3
            // delete error 3
            0x010e, 0x0177, 0x0045, 0x0025, 0x04, 0x06, 0x2900,
            0x01,
            0x00,
            0x00, 0x0000b, // error code

            // connect error 4
            // delete error 4
            0x010e, 0x0177, 0x0046, 0x0025, 0x04, 0x06, 0x2900,
            0x01,
            0x00,
            0x00, 0x0008, // error code

            // connect error 5
            // delete error 5
            0x010e, 0x0190, 0x004c, 0x0025, 0x04, 0x06, 0x2900,
            0x01,
            0x00,
            0x00, 0x0004, // error code

            // connect error 6
            // delete error 6
            0x010e, 0x0190, 0x004d, 0x0025, 0x04, 0x06, 0x2900,
            0x01,
            0x00,
            0x00, 0x0092, // error code

            // connect error 7
            // delete error 7
            0x010e, 0x0271, 0x0040, 0x0025, 0x01, 0x1a, 0x0000,
            0x01,
            0x00,
            0x00, 0x0093, // error code

            // connect error 8
            // delete error 8
            0x010e, 0x028a, 0x0042, 0x0025, 0x01, 0x1a, 0x0000,
            0x01,
            0x00,
            0x00, 0x0094, // error code

            // connect error 9
            // delete error 9
            0x010e, 0x02c1, 0x0043, 0x0025, 0x01, 0x1a, 0x0000,
            0x01,
            0x00,
            0x00, 0x0094, // error code

            // connect error 10
            // delete error 10
            0x010e, 0x02ee, 0x0044, 0x0025, 0x01, 0x1a, 0x0000,
            0x01,
            0x00,
            0x00, 0x0095, // error code

            // connect error 11
            // delete error 11
            0x010e, 0x0320, 0x0045, 0x0025, 0x01, 0x1a, 0x0000,
            0x01,
            0x00,
            0x00, 0x0095, // error code

            // connect error 12
            // delete error 12
            0x010e, 0x0334, 0x0046, 0x0025, 0x01, 0x1a, 0x0000,
            0x01,
            0x00,
            0x00, 0x0098, // error code

            // connect error 13
            // delete error 13
            0x010e, 0x0339, 0x004c, 0x0025, 0x01, 0x1a, 0x0000,
            0x01,
            0x00,
            0x00, 0x0099, // error code

            // connect error 14
            // delete error 14
            0x010e, 0x036b, 0x004d, 0x0025, 0x01, 0x1a, 0x0000,
            0x01,
            0x00,
            0x00, 0x00b7, // error code

            // connect error 15
            // delete error 15
            0x010e, 0x037a, 0x0002, 0x0025, 0x04, 0x05, 0x2000,
            0x01,
            0x00,
            0x00, 0x00bb, // error code

            // connect error 16
            // delete error 16
            0x010e, 0x0384, 0x0005, 0x0025, 0x04, 0x05, 0x2000,
            0x01,
            0x00,
            0x00, 0x00c7, // error code

            // connect error 17
            // delete error 17
            0x010e, 0x03de, 0x0002, 0x0025, 0x04, 0x05, 0x2000,
            0x02,
            0x00,
            0x00, 0x00c7, // error code
    };

    /**
     * Copied into slots 16–31 of every destination-cache record GetLogData builds, after the
     * destination address.
     */
    private int[] m_NextHopIP = {
            0x3f,
            0xfe,
            0x40,
            0x32,
            0x10,
            0x77,
            0x20,
            0x06,
            0x2c,
            0x00,
            0xdd,
            0xff,
            0xfe,
            0x08,
            0x97,
            0x40
    };

    /**
     * Canned log returned unchanged for log type 4; its length (20) becomes the log size.
     */
    private int[] m_RouterList = {
            0x3f,
            0xfe,
            0x40,
            0x32,
            0x10,
            0x77,
            0x20,
            0x06,
            0x2c,
            0x00,
            0xdd,
            0xff,
            0xfe,
            0x18,
            0x27,
            0x42,
            0x010e, 0x03de,
            0x000186c3,
            0x00000000
    };

    /**
     * Canned log returned unchanged for log type 5; its length (28) becomes the log size.
     */
    private int[] m_PrefixList = {
            0x3f,
            0xfe,
            0x40,
            0x32,
            0x10,
            0x77,
            0x20,
            0x06, // Prefix
            0x0110,
            0x03db,
            0x08,
            0x07d0,
            0x0bb8,
            0x0000,

            0x3f,
            0xfe,
            0x40,
            0x32,
            0x10,
            0x77,
            0x20,
            0x07, // Prefix
            0x0111,
            0x0315,
            0x08,
            0x0bb8,
            0x0fa0,
            0x0000
    };


    /**
     * Builds only the pieces that need no host: the shutdown hook, the property store and the
     * timer delay. main fills in the host model afterwards.
     */
    public iqlremoteMain(String propertyFilePath) throws RPCError
    {
        // The hook is registered before anything can start the timer, so any run that got far
        // enough to write the agent-running file also removes it at exit.
        ShutdownSequence shutdownRoutine = new ShutdownSequence();
        Runtime.getRuntime().addShutdownHook(shutdownRoutine);
        // A null path is passed through when main gets no arguments; utils decides what file that
        // means.
        m_Utilities = new utils(propertyFilePath);
        // The first timer tick comes about one second after start, then every
        // AGENT_RUNNING_TIMEOUT seconds.
        m_AgentRunningTimer.setInitialDelay(1000);
    }

    /**
     * Runs when the JVM exits.
     */
    private class ShutdownSequence extends Thread implements Runnable
    {

        public void run()
        {
            // The timer is stopped before the file is removed, so no later tick can write the file
            // again after removal.
            m_AgentRunningTimer.stop();
            m_UpdateAgent.removeFile();
        }
    }

    /**
     * Entry point. It builds the server, the host model and the initial configuration, then marks
     * the server ready. Any RPCError or other exception is printed and the ready flag stays false,
     * so handlers that wait on it give up after their retries.
     */
    public static void main(String[] args)
    {
        iqlremoteMain thisTestServer = null;
        System.out.println("Starting VirtualAgent: Version " +
                VirtualAgentCodeVersion);

        try {
            // Check to see if local agent running is running.
            long agentRunningTOLC = FullHost.checkLocalAgentRunningIndicator();
            // A non-negative result is taken to mean another agent's running indicator is present;
            // the virtual agent then exits instead of writing the same indicator file.
            if (agentRunningTOLC >= 0) {
                System.out.println("The SANsurfer Agent is currently running.\n"
                        + "You must stop this service before using the Virtual Agent.\n"
                        + "Exiting");
                System.exit(0);
            }
            // The first argument, when given, is the property file path; otherwise utils gets
            // null.
            if (args.length > 0)
                thisTestServer = new iqlremoteMain(args[0]);
            else
                thisTestServer = new iqlremoteMain(null);

            // Needed by saveChunkedFile, which decrypts the loader password with it.
            thisTestServer.m_Encryption = new Encryption();
            boolean isLocalHostMode = false;
            String thisHostName = InetAddress.getLocalHost().getHostName();
            // The host is built with local-host mode false; the RPC host, data transforms and
            // model host below are all taken from this one FullHost, so they share state.
            thisTestServer.m_RHost = new FullHost(thisHostName, isLocalHostMode, true);
            thisTestServer.m_RpcHost = thisTestServer.m_RHost.getRpcHost();
            thisTestServer.m_xforms = new RpcDataTranforms(thisTestServer.m_RpcHost);
            thisTestServer.m_Host = thisTestServer.m_RHost.getHost();
            // Set Host Name.
            String hostname;

            try {
                hostname = InetAddress.getLocalHost().getHostName();
            } catch (Exception e) {
                hostname = "Host";
            }
            // Must run before the ready flag is set: it reads hba.0, hba.1 and so on from the
            // properties, adds each HBA to m_Host and starts the agent-running timer.
            thisTestServer.createInitialTestConfig(null, true);
            // The host ID becomes the local name plus "_TestSvr", or "Host_TestSvr" when the name
            // cannot be found.
            thisTestServer.m_Host.setHostID(new HostID(hostname + "_TestSvr", 0));
            // Raised last so no RPC handler sees a partly built model.
            m_TstServerReady = true;
        } catch (RPCError e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        } catch (Exception et) {
            System.out.println(et.getMessage());
            et.printStackTrace();
        }
    }

    // Waits, with a growing delay, for the server to finish its start up
    // before a request is processed.

    private boolean isTestServerReady()
    {
        // Waits run 2, 4, 8, 16 and 32 seconds, so a request can wait up to 62 seconds in all. The
        // flag is checked after each sleep; an interrupt ends the waiting early and the current
        // flag is returned.
        int currentWait = 2000;
        int waitFactor = 2;

        if (!m_TstServerReady) {
            try {
                for (int jj = 0; jj < 5; jj++) {
                    System.out.println("SBM iX Test Server is not ready, " +
                            "Waiting " + (currentWait / 1000) + " Seconds " +
                            "until next attempt to process request.");

                    Thread.sleep(currentWait);
                    if (m_TstServerReady)
                        break;
                    currentWait *= waitFactor;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return m_TstServerReady;
    }

    public void ProcCall()
    {
        System.out.println("Call to Proc(0)");
    }

    /**
     * Registers the caller for alarms. The host string is resolved and an alarm client over tcp is
     * created; failures are only printed and the reply still carries status 0. Each successful
     * call appends one address/client pair, so a host registered twice is notified twice.
     */
    public PStatus registerHost(RegEntry regEntry)
    {
        System.out.println("RPC Function registerHost called");
        if (!isTestServerReady()) {
            return (null);
        }

        // acHost is a fixed-size char array; trim removes the padding around the address text.
        String hostIPAddress = new String(regEntry.acHost).trim();

        iqlAlarmClient alarmClient = null;

        try {
            InetAddress address = InetAddress.getByName(hostIPAddress);
            alarmClient = new iqlAlarmClient(address, "tcp");
        } catch (RPCError rpcE) {
            System.out.println("RPC Exception in register Host");
        } catch (Exception e) {
            System.out.println("Exception with creating Inet Address");
        }
        // The two vectors are changed under one lock so their indexes stay matched.
        if (alarmClient != null) {
            synchronized (m_AlarmClients) {
                m_HostList.add(hostIPAddress);
                m_AlarmClients.add(alarmClient);
            }
        }
        PStatus returnValue = new PStatus();
        returnValue.value = new Status();
        returnValue.value.iStatus = 0;

        return (returnValue);
    }

    /**
     * Removes only the first pair whose address equals the trimmed host string; an unknown host is
     * ignored. The reply is a PStatus with nothing filled in.
     */
    public PStatus deregisterHost(RegEntry regEntry)
    {
        System.out.println("RPC Function deregisterHost called");
        String hostIPAddress = new String(regEntry.acHost).trim();
        synchronized (m_AlarmClients) {
            int index = m_HostList.indexOf(hostIPAddress);
            if (index >= 0) {
                m_HostList.remove(index);
                m_AlarmClients.remove(index);
            }
        }
        PStatus returnValue = new PStatus();
        return returnValue;
    }

    public PPollingInterval getPollingInterval()
    {
        System.out.println("RPC Function getPollingInterval called");
        PPollingInterval returnValue = new PPollingInterval();
        returnValue.value = new PollingInterval();
        returnValue.value.iPollingInterval = m_pollingInterval;
        returnValue.value.status.iStatus = 0;
        return returnValue;
    }

    public PStatus setPollingInterval(int pollingInterval)
    {
        System.out.println("RPC Function setPollingInterval called");
        m_pollingInterval = pollingInterval;
        PStatus returnValue = new PStatus();
        returnValue.value = new Status();
        returnValue.value.iStatus = 0;
        return returnValue;
    }

    /**
     * Reports the host ID, OS type, agent version and IOCTL version. Each string is passed through
     * setLength(64), which pads with NUL characters or truncates, so a three-character name
     * becomes 3 characters followed by 61 NULs.
     */
    public PHostInfo getHostInfo()
    {
        System.out.println("\n\nRPC Function getHostInfo called");
        if (!isTestServerReady()) {
            return (null);
        }

        FullHost fullHost = m_Host.getFullHost();
        PHostInfo returnValue = new PHostInfo();
        returnValue.value = new HostInfo();
        StringBuffer tempBuffer;

        // The host ID object is cast to String; main sets it to a String-based HostID.
        tempBuffer = new StringBuffer((String) m_Host.getHostID().getObject());
        tempBuffer.setLength(64);
        returnValue.value.acName = tempBuffer.toString().toCharArray();

        tempBuffer = new StringBuffer(m_Host.getOSType());
        tempBuffer.setLength(64);
        returnValue.value.acType = tempBuffer.toString().toCharArray();

        tempBuffer = new StringBuffer(fullHost.getAgentVersion());
        tempBuffer.setLength(64);
        returnValue.value.acAgentVer = tempBuffer.toString().toCharArray();

        tempBuffer = new StringBuffer(fullHost.getIOCTLVersion());
        tempBuffer.setLength(64);
        returnValue.value.acIOCTLVer = tempBuffer.toString().toCharArray();

        returnValue.value.status.iStatus = 0;
        return (returnValue);
    }

    /**
     * Returns one adapter when iAdapterNumber is set, or every adapter as a linked list when it is
     * -1. An unknown adapter number or an unready server yields null. Each adapter's statistics
     * are refreshed through createStatData before conversion, so repeated calls show changing
     * counters for adapters whose board model takes the 4032/4052 path. An exception is printed
     * and whatever list was built so far is returned.
     */
    public AdapterListV3 getAdaptersV3(int iAdapterNumber)
    {
        AdapterListV3 returnAdapterList = new AdapterListV3();
        System.out.println("RPC Function getAdaptersV3 called, Adapter # " + iAdapterNumber);
        if (!isTestServerReady()) {
            return (null);
        }
        try {
            if (iAdapterNumber != -1) {
                HBA thisHBA = null;
                thisHBA = m_Host.getFullHost().findHBA(iAdapterNumber);
                // An unknown adapter number returns null rather than an empty list.
                if (thisHBA == null) {
                    return (null);
                }
                int[] ConnOptions = new int[thisHBA.getTargetList().length];
                // For an existing 4032/4052 HBA this increments its counters in place; other
                // models get the fixed counter set.
                createStatData("hba." + thisHBA.getInstanceNumber() + ".",
                        thisHBA.getBoardModel(), thisHBA);
                returnAdapterList.value = utils.RPC_HBAV32AdapterEntry(thisHBA, false, m_xforms);
                returnAdapterList.value.OperationalDeviceList =
                        m_xforms.RPC_DevDBEntryV32_DeviceEntry(-1, thisHBA.getTargetList(), thisHBA.
                                getDeviceDataBaseEntries(), ConnOptions, thisHBA);
            } else {
                // Adapters are appended in getHBAList order, using tail to link each new entry
                // after the previous one.
                HBA[] hbas = m_Host.getHBAList();
                AdapterEntryV3 tail = null;
                for (int i = 0; i < hbas.length; i++) {
                    //needs 2 be in the loop because connect options is ref'ed in next level
                    int[] ConnOptions = new int[hbas[i].getTargetList().length];
                    createStatData("hba." + hbas[i].getInstanceNumber() + ".",
                            hbas[i].getBoardModel(), hbas[i]);
                    if (i == 0) {
                        returnAdapterList.value = utils.RPC_HBAV32AdapterEntry(hbas[i], false, m_xforms);
                        returnAdapterList.value.OperationalDeviceList =
                                m_xforms.RPC_DevDBEntryV32_DeviceEntry(-1, hbas[i].getTargetList(),
                                        hbas[i].getDeviceDataBaseEntries(), ConnOptions, hbas[i]);
                        // tail always points at the last entry so the next adapter is linked after
                        // it.
                        tail = returnAdapterList.value;
                    } else {
                        tail.next = utils.RPC_HBAV32AdapterEntry(hbas[i], false, m_xforms);
                        tail.next.OperationalDeviceList =
                                m_xforms.RPC_DevDBEntryV32_DeviceEntry(-1, hbas[i].getTargetList(),
                                        hbas[i].getDeviceDataBaseEntries(), ConnOptions, hbas[i]);
                        tail = tail.next;
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("GetAdapters Exception - " + e.getMessage());
            e.printStackTrace();
        }
        return returnAdapterList;
    }

    /**
     * Converts the adapter's current statistics into an STATEntry. Unlike getStatDataExtendedV3 it
     * does not refresh them first. An unknown adapter makes hba null; the exception is caught and
     * the empty entry is returned.
     */
    public PSTATEntry getStatData(StatisticsRequest request)
    {
        PSTATEntry returnValue = new PSTATEntry();
        returnValue.value = new STATEntry();
        if (!isTestServerReady()) {
            return (null);
        }
        try {
            System.out.println("RPC Function getStatData called, Adapter # " +
                    request.iAdapterNumber);
            if (!isTestServerReady()) {
                return (null);
            }
            HBA hba = m_Host.getFullHost().findHBA(request.iAdapterNumber);
            m_xforms.RPC_iSCSIStats2STATEntry(returnValue.value, hba.getStats());
        } catch (Exception e) {
            System.out.println("getStatData Exception -  " + e.getMessage());
            e.printStackTrace();
        }
        return (returnValue);
    }


    public PStatus resetStatData(StatisticsRequest request)
    {
        PStatus returnValue = new PStatus();
        return (returnValue);
    }

    /**
     * Applies a whole adapter configuration sent by the GUI. After the password check, each
     * adapter in the linked list is pushed into its HBA object and written to properties: names,
     * TCP values, IPv4 and IPv6 addresses, iSNS settings, targets, CHAP entries and boot code. The
     * model is then rebuilt once. A password mismatch writes nothing and returns -1. An exception
     * returns -1 but keeps every property already written.
     */
    public PSequenceNumbers saveConfigurationV3(SetAdapterRequestV3 request)
    {
        PSequenceNumbers returnValue = null;
        System.out.println("RPC Function saveConfigurationV3 called");
        System.out.println("\nSecurity Password: " +
                "********" + "\n");

        try {
            Thread.sleep(1);
        } catch (Exception e) {
        }
        try {
            returnValue = new PSequenceNumbers();
            returnValue.value = new SequenceNumbers();
            // The password arrives as a fixed-size char array; it is compared after trimming with
            // the trimmed stored property, and a missing property reads as "None".
            String encryptedPassword = new String(request.security.acPassword).trim();
            if (!encryptedPassword.equals(m_Utilities.getProperty("iscsi.application_configure.password", "None").trim())) {
                returnValue.value.status.iStatus = -1;
            } else {
                AdapterEntryV3 thisAdapter = null;
                for (thisAdapter = request.adapterEntryData; thisAdapter != null; thisAdapter = thisAdapter.next) {
                    HBA thisHBA = m_Host.getFullHost().findHBA(thisAdapter.iAdapterNumber);
                    m_xforms.RPC_AdapterEntryV32HBA(thisAdapter, thisHBA);
                    String propBase = "hba." + thisAdapter.iAdapterNumber + ".";
                    String propString = new String(thisAdapter.initFW.acAlias).trim();
                    m_Utilities.setProperty(propBase + "Port.Alias", propString);
                    propString = new String(thisAdapter.initFW.aciSCSIName).trim();
                    m_Utilities.setProperty(propBase + "iSCSIName", propString);
                    m_Utilities.setProperty(propBase + "TCPMaxWindowSize", "" + thisAdapter.iHBATCPMaxWinSize);
                    m_Utilities.setProperty(propBase + "DefaultFragReassemblyTO", "" + thisAdapter.wFragReassemblyTO);
                    // Two 32-bit halves are combined and stored as hex text, which createHBA reads
                    // back with getPropertyHexLong.
                    long reservedTCPConfig = m_xforms.twoInts2Long(thisAdapter.iReservedTCPConfigUpper, thisAdapter.iReservedTCPConfigLower);
                    m_Utilities.setProperty(propBase + "ReservedTCPConfig", Long.toHexString(reservedTCPConfig));
                    m_Utilities.setProperty(propBase + "HBA.Alias", new String(thisAdapter.acHBALevelAlias).trim());

                    propString = new String("" + thisAdapter.initFW.IPv4Addr.wIPAddress[0] + "." +
                            thisAdapter.initFW.IPv4Addr.wIPAddress[1] + "." +
                            thisAdapter.initFW.IPv4Addr.wIPAddress[2] + "." + thisAdapter.initFW.IPv4Addr.wIPAddress[3]);
                    m_Utilities.setProperty(propBase + "IPv4Address", propString);
                    short[] mask = thisAdapter.initFW.SubnetMask.wIPAddress, gateway = thisAdapter.initFW.Gateway.wIPAddress;
                    m_Utilities.setProperty(propBase + "SubnetMask", mask[0] + "." + mask[1] + "." + mask[2] + "." + mask[3]);
                    m_Utilities.setProperty(propBase + "GatewayAddress", gateway[0] + "." + gateway[1] + "." + gateway[2] + "." + gateway[3]);
                    // Bit 0x1 set: the link-local address is automatic. A default is written only
                    // when no address is stored yet, so an existing one is kept.
                    if ((thisAdapter.initFW.wIPv6AddFWOptions & 1) != 0) {
                        if (m_Utilities.getProperty(propBase + "IPv6LinkLocalAddress", "None").equals("None")) {
                            String defaultLinkLocal = m_Utilities.getProperty(propBase +
                                    "Default.IPv6LinkLocalAddress", "fe80::a1b2:c3d4:e5f6:1234");
                            m_Utilities.setProperty(propBase + "IPv6LinkLocalAddress", defaultLinkLocal);
                        }
                    } else {
                        // Bit clear: the address as sent is stored, unless it formats as "::" (all
                        // zero), in which case the stored value is left as it was.
                        propString = utils.getIPv6AddressString(thisAdapter.initFW.IPv6LinkLocal.wIPAddress);
                        if (!propString.equals("::")) {
                            m_Utilities.setProperty(propBase + "IPv6LinkLocalAddress", propString);
                        }
                    }

                    // Bit 0x10 plays the same role for the default router, and bit 0x2 below for
                    // both routable addresses.
                    if ((thisAdapter.initFW.wIPv6AddFWOptions & 0x0010) != 0) {
                        if (m_Utilities.getProperty(propBase + "IPv6DefaultRouter", "None").equals("None")) {
                            m_Utilities.setProperty(propBase + "IPv6DefaultRouter",
                                    "3ffe:2006:ab12:cd34:a1b2:c3d4:e5f6:1234");
                        }
                    } else {
                        propString = utils.getIPv6AddressString(thisAdapter.initFW.IPv6DefaultRouter.wIPAddress);
                        if (!propString.equals("::")) {
                            m_Utilities.setProperty(propBase + "IPv6DefaultRouter", propString);
                        }
                    }

                    if ((thisAdapter.initFW.wIPv6AddFWOptions & 0x0002) != 0) {
                        if (m_Utilities.getProperty(propBase + "IPv6RoutableAddress1", "None").equals("None")) {
                            m_Utilities.setProperty(propBase + "IPv6RoutableAddress1", "3ffe:2006:ab12:cd34:1234:a7b8:c1d2:ff43");
                        }
                        if (m_Utilities.getProperty(propBase + "IPv6RoutableAddress2", "None").equals("None")) {
                            m_Utilities.setProperty(propBase + "IPv6RoutableAddress2", "3ffe:2006:ab12:cd34:1234:a7b8:fa34:56a2");
                        }
                    } else {
                        propString = utils.getIPv6AddressString(thisAdapter.initFW.IPv6RoutableAddress1.wIPAddress);
                        if (!propString.equals("::")) {
                            m_Utilities.setProperty(propBase + "IPv6RoutableAddress1", propString);
                        }
                        propString = utils.getIPv6AddressString(thisAdapter.initFW.IPv6RoutableAddress2.wIPAddress);
                        if (!propString.equals("::")) {
                            m_Utilities.setProperty(propBase + "IPv6RoutableAddress2", propString);
                        }
                    }
                    // Writes the remaining initialize-firmware values, which setInitFW and
                    // setDevEntry read back during the rebuild.
                    m_Utilities.saveInitFWParams(propBase, thisAdapter.initFW);

                    propString = thisAdapter.initFW.bPerformiSNSDiscovery ? "true" : "false";
                    m_Utilities.setProperty(propBase + "iSNSConfig.iSNSEnabled", propString);

                    // "0" marks the IPv4 iSNS server as active and "1" the IPv6 one; createHBA
                    // treats only 0 as IPv4.
                    if (thisAdapter.initFW.bisIPv4ISNSActive) {
                        m_Utilities.setProperty(propBase + "iSNSConfig.IPAddressType", "0");
                    } else {
                        m_Utilities.setProperty(propBase + "iSNSConfig.IPAddressType", "1");
                    }
                    propString = "" + thisAdapter.initFW.iSNSIPv4Server.wIPAddress[0] + "." +
                            thisAdapter.initFW.iSNSIPv4Server.wIPAddress[1] + "." +
                            thisAdapter.initFW.iSNSIPv4Server.wIPAddress[2] + "." +
                            thisAdapter.initFW.iSNSIPv4Server.wIPAddress[3];

                    m_Utilities.setProperty(propBase + "iSNSConfig.iSNSIPv4Address", propString);
                    propString = utils.getIPv6AddressString(thisAdapter.initFW.iSNSIPv6Server.wIPAddress);
                    m_Utilities.setProperty(propBase + "iSNSConfig.iSNSIPv6Address", propString);
                    propString = "" + thisAdapter.initFW.iiSNSPort;
                    m_Utilities.setProperty(propBase + "iSNSConfig.iSNSPort", propString);
                    // A null request with a device list selects SetTargetDataV3's
                    // save-configuration branch, which skips its own password check because the
                    // check above has already passed.
                    SetTargetDataV3(null, thisAdapter.iAdapterNumber, thisAdapter.StoredDeviceList);
                    saveCHAPTable(propBase, thisAdapter.CHAPList);
                    SetBootcodeData(propBase, thisAdapter.biosData);

                    // A commit value of 0 starts a reset-alarm thread for this adapter; with
                    // acbSave 0 the clients get alarm type 1, then type 0 five seconds later.
                    if (request.iCommitValue == 0) {
                        ResetAcknowldgement resetAck = new ResetAcknowldgement(thisAdapter.iAdapterNumber, 0);
                        resetAck.start();
                    }
                }
                // The rebuild runs after all adapters are written, so the model is refreshed once
                // and reflects every change.
                rebuildTestConfig();
                returnValue.value.status.iStatus = 0;
                returnValue.value.iStoredSeqNum = m_iStoredSeqNum++;
            }
        } catch (Exception e) {
            returnValue.value.status.iStatus = -1;
            System.out.println("saveConfiguration Exception - " + e.getMessage());
            e.printStackTrace();
        }
        return (returnValue);
    }

    /**
     * Notifies every registered alarm client about an adapter. The first round sends type 3 when
     * ACB save was asked for and type 1 otherwise; after five seconds a second round sends type 0.
     * Every caller in this class passes 0, so the first alarm is type 1.
     */
    private class ResetAcknowldgement extends Thread implements Runnable
    {
        int m_AdapterNumber;
        boolean m_ACBSave;

        /**
         * Only the value 1 selects the ACB-save alarm type; any other value selects the plain one.
         */
        public ResetAcknowldgement(int thisAdapterNumber, int acbSave)
        {
            m_AdapterNumber = thisAdapterNumber;
            m_ACBSave = (acbSave == 1);
        }

        public void run()
        {
            iqlAlarmClient thisClient = null;

            // Each client object is reconfigured with this adapter and alarm type just before
            // issueAlarm, so the settings apply to that one alarm.
            for (int i = 0; i < m_AlarmClients.size(); i++) {
                thisClient = (iqlAlarmClient) m_AlarmClients.get(i);
                thisClient.setAdapterNumber(m_AdapterNumber);
                if (m_ACBSave)
                    thisClient.setAlarmType(3);
                else
                    thisClient.setAlarmType(1);
                thisClient.issueAlarm();
            }

            try {
                Thread.sleep(5000);
            } catch (Exception e) {
            }
            // follow up alarm once the reset has had time to complete
            for (int i = 0; i < m_AlarmClients.size(); i++) {
                thisClient = (iqlAlarmClient) m_AlarmClients.get(i);
                thisClient.setAdapterNumber(m_AdapterNumber);
                thisClient.setAlarmType(0);
                thisClient.issueAlarm();
            }
        }
    }

    /**
     * Mode 2 asks the transform for the iSCSI default values; every other mode returns the HBA's
     * current initialize-firmware values. The HBA is looked up on m_RHost, the same FullHost that
     * m_Host belongs to. This handler does not wait for readiness.
     */
    public PHBAParametersV3 GetHBAParametersV3(HBAParametersRequest request)
    {
        HBA thisHBA = m_RHost.findHBA(request.iAdapterNumber);
        PHBAParametersV3 returnValue = new PHBAParametersV3();
        HBAParametersV3 HBAParams;
        if (request.iMode == 2) {
            boolean setiSCSIDefault = true;

            HBAParams = m_xforms.RPC_initFW2HBAParametersV3(thisHBA, setiSCSIDefault);
        } else {
            boolean setiSCSIDefault = false;

            HBAParams = m_xforms.RPC_initFW2HBAParametersV3(thisHBA, setiSCSIDefault);
        }
        returnValue.value = HBAParams;
        return (returnValue);
    }


    public PSequenceNumbers SetHBAParametersV3(SetHBAParametersRequest request)
    {
        PSequenceNumbers returnValue = new PSequenceNumbers();
        return (returnValue);
    }

    /**
     * Builds the device list for one target according to the mode.
     */
    public DeviceListV3 GetTargetParametersV3(TargetParametersRequest request)
    {
        System.out.println("RPC Function GetTargetParameters called");

        DeviceListV3 deviceList = new DeviceListV3();
        int adapterNum = request.iAdapterNumber;
        int targetID = request.iTargetID;
        int mode = request.iMode;
        boolean v6ddbFlag = false;
        System.out.println("AdapterNumber: " + adapterNum + "\n" +
                "TargetID: " + targetID + "\n" +
                "Mode: " + mode + "\n");

        HBA hba = m_Host.getFullHost().findHBA(adapterNum);

        // Mode 0 converts the target's current DDB, 1 builds its initial entry, 2 a default IPv4
        // entry and 3 the same default with the IPv6 flag set, because case 3 falls into case 2.
        switch (mode) {
            case 0:
                deviceList.value = utils.DevDBEntryV32_DeviceEntry(hba, targetID, m_Host.getFullHost(), m_xforms);
                break;

            case 1:
                deviceList.value = utils.getInitialDeviceEntryV3(hba, targetID, m_Host.getFullHost(), m_xforms);
                break;

            case 3:
                v6ddbFlag = true; // fall through intentional

            case 2:
                deviceList.value = m_Utilities.getDefaultDeviceEntryV3(v6ddbFlag, hba, m_xforms);
                break;
        }
        deviceList.value.status.iStatus = 0;
        return deviceList;
    }


    public PBIOSEntry getBIOSData(int adapterNumber)
    {
        PBIOSEntry returnValue = new PBIOSEntry();
        return (returnValue);
    }

    /**
     * Status starts at -1 and becomes 0 only when the trimmed password sent equals the stored
     * configure-password property.
     */
    public PStatus VerifyPassword(SecurityVerify request)
    {
        PStatus returnValue = new PStatus();
        returnValue.value = new Status();
        String encryptedPassword = new String(request.security.acPassword).trim();
        returnValue.value.iStatus = -1;
        String configFilePassword = m_Utilities.getProperty("iscsi.application_configure.password", "None");
        if (encryptedPassword.equals(configFilePassword)) {
            returnValue.value.iStatus = 0;
        }
        return (returnValue);

    }

    /**
     * Returns null when the server is not ready or there are no HBAs. A non-negative adapter
     * number returns that adapter's entry; a negative one returns all adapters linked in list
     * order. Exceptions are printed and the list built so far is returned.
     */
    public StatusList getLinkStatus(int adapterNumber)
    {
        StatusList returnValue = null;
        StatusEntry thisEntry = null;
        StatusEntry priorEntry = null;
        int adapterNum = adapterNumber;

        System.out.println("RPC Function getLinkStatus called, Adapter #" + adapterNum);
        if (!isTestServerReady()) {
            return (null);
        }
        try {
            HBA hbalist[] = m_Host.getHBAList();
            if ((hbalist != null) && (hbalist.length > 0)) {
                returnValue = new StatusList();
                if (adapterNum >= 0) {
                    returnValue.value = createStatusEntry(m_RHost.findHBA(adapterNum));
                } else {
                    for (int ii = 0; ii < hbalist.length; ii++) {
                        thisEntry = createStatusEntry(hbalist[ii]);
                        if (ii == 0) {
                            returnValue.value = thisEntry;
                            priorEntry = thisEntry;
                        } else {
                            priorEntry.next = thisEntry;
                            priorEntry = thisEntry;
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("getLinkStatus Exception - " + e.getMessage());
            e.printStackTrace();
        }
        return (returnValue);
    }

    /**
     * The change bitmap is always reported as 0. The time of last change is the value createHBA
     * set at the last rebuild, in seconds since the epoch.
     */
    public StatusEntry createStatusEntry(HBA hba)
    {
        StatusEntry statEntry = new StatusEntry();
        statEntry.iAdapterNumber = hba.getAdapterNumber();
        statEntry.iAdapterState = hba.getRpcState();
        statEntry.iChangeBitMap = 0;
        statEntry.iTimeOfLastChange = hba.getLastTimeChanged();
        statEntry.linkStatList = getHBALinkStatusList(hba);
        statEntry.next = null;
        return (statEntry);
    }

    /**
     * Builds one LinkStatusEntry per flash DDB, in array order, giving each its target ID and
     * state. The next node is allocated only when another entry follows, so three flash entries
     * give exactly three linked nodes. null is returned when there are none.
     */
    public LinkStatusEntry getHBALinkStatusList(HBA hba)
    {
        LinkStatusEntry pHeadLinkStat = null;
        LinkStatusEntry pCurrentLinkStat = null;

        DevDBEntry[] flashEntries = hba.getFlashDeviceDataBaseEntries();

        if ((flashEntries != null) && (flashEntries.length > 0)) {
            pCurrentLinkStat = new LinkStatusEntry();
            pHeadLinkStat = pCurrentLinkStat;

            for (int ii = 0; ii < flashEntries.length; ii++) {
                pCurrentLinkStat.wTargetID = (short) flashEntries[ii].getTargetID();
                pCurrentLinkStat.iTargetState = flashEntries[ii].getState();
                if (ii < (flashEntries.length - 1)) {
                    pCurrentLinkStat.next = new LinkStatusEntry();
                    pCurrentLinkStat = pCurrentLinkStat.next;
                } else {
                    pCurrentLinkStat.next = null;
                }
            }
        }
        return (pHeadLinkStat);
    }

    /**
     * Stores target changes, either sent directly (request set, deviceFromSaveConfig null,
     * password checked, CHAP list saved) or passed from saveConfigurationV3. Each device entry is
     * pushed into its existing Target and DDBs, then its connection-option bits choose the action:
     * delete the saved target, mark it for send-target discovery, or create a new target instance
     * in the properties. Queued send-target portals then have their discovered targets copied in
     * as new instances, duplicates skipped. Finally the model is rebuilt.
     */
    public PSequenceNumbers SetTargetDataV3(SetDeviceEntryV3 request, int hbaInstanceFromSaveConfig,
            DeviceEntryV3 deviceFromSaveConfig )
    {
        PSequenceNumbers returnValue = new PSequenceNumbers();
        returnValue.value = new SequenceNumbers();
        returnValue.value.status.iStatus = 0;
        if (!isTestServerReady()) {
            return (null);
        }
        try {
            DeviceEntryV3 tempDeviceEntry = null;
            HBA updateHBA = null;

            // A null device list means the call came directly over RPC and must carry its own
            // password and CHAP data.
            if (deviceFromSaveConfig == null) {
                String encryptedPassword = new String(request.security.acPassword).trim();
                if (!encryptedPassword.equals(m_Utilities.getProperty("iscsi.application_configure.password", "None").trim())) {
                    returnValue.value.status.iStatus = -1;
                } else {
                    tempDeviceEntry = request.deviceEntryData;
                    updateHBA = m_RHost.findHBA(request.iAdapterNum);
                    // the CHAP entries the targets refer to come with them
                    saveCHAPTable("hba." + request.iAdapterNum + ".", request.chapEntryData);
                }
            } else {
                tempDeviceEntry = deviceFromSaveConfig;
                updateHBA = m_RHost.findHBA(hbaInstanceFromSaveConfig);
            }
            // if security is OK, write changes to properties
            if (returnValue.value.status.iStatus == 0) {
                // New target properties go under "hba.N.Target."; createTargets reads them back
                // from instance 0 upward.
                FullHost fhost = m_Host.getFullHost();
                String propBase = "hba." + updateHBA.getAdapterNumber() + ".Target.";
                Vector newSendTargets = new Vector();
                Vector ignoreList = new Vector();
                // First free instance for targets created in this call; it is incremented once per
                // created target.
                int newTargetInstance = m_Utilities.findNextTargetInstance(updateHBA.getTargetList());

                for (; tempDeviceEntry != null; tempDeviceEntry = tempDeviceEntry.next) {
                    int targetID = tempDeviceEntry.iTargetID;
                    // The lists are fetched anew for each entry, so changes made to the HBA
                    // objects by earlier entries are seen.
                    DevDBEntry[] devStoredList = updateHBA.getDeviceDataBaseEntries();
                    Target[] targetList = updateHBA.getTargetList();
                    DevDBEntry thisStoredDDB = fhost.findDevDDBEntry(devStoredList, targetID);
                    DevDBEntry thisFlashDDB = updateHBA.findFlashDataBaseEntry(targetID);
                    Target thisTarget = null;

                    // For an existing target the sent fields are written into its Target, the
                    // stored DDB and the flash DDB, all found by the same target ID.
                    if (thisStoredDDB != null) {
                        int logicalIndex_Instance = thisStoredDDB.getIndex();

                        thisTarget = fhost.findTarget(targetList, logicalIndex_Instance);
                        m_xforms.RPC_DeviceEntryV32Target(tempDeviceEntry, thisTarget);
                        m_xforms.RPC_DeviceEntryV32DevDBEntry(tempDeviceEntry, thisStoredDDB);
                        m_xforms.RPC_DeviceEntryV32DevDBEntry(tempDeviceEntry, thisFlashDDB);
                    }
                    // Looked up again after the transforms, and thisTarget found from the result,
                    // so the action chosen below works on the entry as it now stands.
                    thisStoredDDB = fhost.findDevDDBEntry(updateHBA.getDeviceDataBaseEntries(), targetID);
                    if (thisStoredDDB != null) {
                        thisTarget = fhost.findTarget(updateHBA.getTargetList(), thisStoredDDB.getIndex());
                    }
                    // connection option bits
                    boolean logout = (tempDeviceEntry.iConnectionOpts & 2) != 0;
                    boolean save = (tempDeviceEntry.iConnectionOpts & 8) != 0;
                    boolean login = (tempDeviceEntry.iConnectionOpts & 1) != 0;
                    boolean reconnect = (tempDeviceEntry.iConnectionOpts & 4) != 0;
                    // Delete: logout and save without login. The target's properties are removed,
                    // and the last instance is moved into the freed slot so instance numbers stay
                    // contiguous. This matters because createTargets and restoreDefaults stop at
                    // the first missing TargetID. Example: with instances 0–4 and instance 1
                    // deleted, instance 4 becomes instance 1.
                    if (thisStoredDDB != null && thisTarget != null && logout && save && !login) {
                        int targetInstance = thisTarget.getInstance();
                        // findLastTargetInstance gives the first free instance, so one less is the
                        // last instance in use.
                        int oldTargetInstance = m_Utilities.findLastTargetInstance(propBase) - 1;

                        m_Utilities.removeTarget(propBase + targetInstance);
                        if (oldTargetInstance != targetInstance) {
                            m_Utilities.moveTarget(propBase, oldTargetInstance, targetInstance);
                        }
                    } else if (thisStoredDDB != null && thisTarget != null &&
                            (login || reconnect)) {
                        // An entry with no iSCSI name is a send-targets portal: it is marked state
                        // 1 and queued so its discovered targets are copied in below.
                        if (tempDeviceEntry.aciSCSIName[0] == 0) {
                            int targetInstance = thisTarget.getInstance();
                            m_Utilities.setProperty(propBase + targetInstance + ".State", "1");
                            newSendTargets.add(tempDeviceEntry);
                        }
                    } else if (save || login) {
                        // New target: save or login on an entry with no stored DDB. Its properties
                        // go under the next free instance.
                        m_Utilities.setProperty(propBase + newTargetInstance + ".TargetID",
                                "" + tempDeviceEntry.iTargetID);
                        m_Utilities.setProperty(propBase + newTargetInstance + ".NumLuns",
                                "" + tempDeviceEntry.iNumberLUNs);
                        // Option bit 0x100 marks an IPv6 portal; createTargets sets the same
                        // value, 256, on IPv6 DDBs it builds.
                        if ((tempDeviceEntry.wOptions &
                                0x100) != 0) {
                            m_Utilities.setProperty(propBase +
                                    newTargetInstance + ".IPAddress.Type", "1");
                            String ipAddress = m_Utilities.
                                    getIPv6AddressString(tempDeviceEntry.TargetPortalIPAddr.wIPAddress);
                            m_Utilities.setProperty(propBase +
                                    newTargetInstance + ".IPAddress", ipAddress);
                        } else {
                            m_Utilities.setProperty(propBase + newTargetInstance + ".IPAddress.Type", "0");
                            String ipAddress = "" + tempDeviceEntry.TargetPortalIPAddr.wIPAddress[0] + "." +
                                    tempDeviceEntry.TargetPortalIPAddr.wIPAddress[1] + "." +
                                    tempDeviceEntry.TargetPortalIPAddr.wIPAddress[2] + "." +
                                    tempDeviceEntry.TargetPortalIPAddr.wIPAddress[3];
                            m_Utilities.setProperty(propBase +
                                    newTargetInstance + ".IPAddress", "" + ipAddress);
                        }

                        // A named target is stored as state 4, flash-only link 65535 and a fixed
                        // alias and inquiry data. An unnamed one is stored as state 1 and queued
                        // for discovery like the portals above.
                        if (tempDeviceEntry.aciSCSIName[0] != 0) {
                            m_Utilities.setProperty(propBase + newTargetInstance + ".State",
                                    "4");
                            m_Utilities.setProperty(propBase + newTargetInstance + ".DDBLink", "65535"); // flash only link
                            m_Utilities.setProperty(propBase + newTargetInstance + ".Alias", "VirtualSavedTarget");
                            m_Utilities.setProperty(propBase + newTargetInstance + ".iSCSIName",
                                    new String(tempDeviceEntry.aciSCSIName).trim());

                            m_Utilities.setProperty(propBase + newTargetInstance + ".ProductID", "Virtual Saved Target");
                            m_Utilities.setProperty(propBase + newTargetInstance + ".Revision", "0007");
                            m_Utilities.setProperty(propBase + newTargetInstance + ".VendorID", "RenneMex");
                        } else {
                            m_Utilities.setProperty(propBase + newTargetInstance + ".State", "1");
                            newSendTargets.add(tempDeviceEntry);
                        }
                        newTargetInstance++;
                    }
                }

                // Expands each queued portal into the discovered targets listed under
                // "Target.Send.S.Discovered.j" in the properties.
                if (newSendTargets.size() > 0) {
                    // Defaults to 1, so with no property every portal reads send-target set 0.
                    int maxSendTargets = m_Utilities.getPropertyInt("hba." +
                            updateHBA.getAdapterNumber() +
                            ".Target.Discovered.MaxSendTargets", 1);
                    int sendTargetInstance = 0;
                    // nextTarget and newTargetID are recomputed after the instances added above,
                    // so copied targets follow them.
                    int nextTarget = m_Utilities.findLastTargetInstance(propBase);
                    int newTargetID = m_Utilities.findNextDynamicTargetID(updateHBA.getDeviceDataBaseEntries());

                    for (int i = 0; i < newSendTargets.size(); i++) {
                        sendTargetInstance = i;
                        // Repeated subtraction gives i modulo maxSendTargets. With maxSendTargets
                        // 2, portals i = 0, 1, 2, 3 use sets 0, 1, 0, 1.
                        while (sendTargetInstance >= maxSendTargets) {
                            sendTargetInstance -= maxSendTargets;
                        }
                        DeviceEntryV3 sendDevice = (DeviceEntryV3) newSendTargets.get(i);
                        int j = 0;

                        // Walks discovered entries j = 0, 1, … until one has no iSCSIName
                        // property.
                        while (true) {
                            String discoTargetBase = "hba." +
                                    updateHBA.getAdapterNumber() +
                                    ".Target.Send." + sendTargetInstance +
                                    ".Discovered." + j + ".";
                            String existingTargetBase = "hba." +
                                    updateHBA.getAdapterNumber() + ".Target.";
                            String newiSCSIName = m_Utilities.getProperty(discoTargetBase +
                                    "iSCSIName", "None");
                            if (newiSCSIName.equals("None")) {
                                break;
                            }
                            // check for duplicate
                            String nameSuffix = ((sendDevice.wOptions & 0x100) != 0) ?
                                    "." + sendDevice.TargetPortalIPAddr.wIPAddress[12] +
                                    "." + sendDevice.TargetPortalIPAddr.wIPAddress[13] +
                                    "." + sendDevice.TargetPortalIPAddr.wIPAddress[14] +
                                    "." + sendDevice.TargetPortalIPAddr.wIPAddress[15] :
                                    "." + sendDevice.TargetPortalIPAddr.wIPAddress[0] +
                                    "." + sendDevice.TargetPortalIPAddr.wIPAddress[1] +
                                    "." + sendDevice.TargetPortalIPAddr.wIPAddress[2] +
                                    "." + sendDevice.TargetPortalIPAddr.wIPAddress[3];
                            boolean foundIt = false;
                            int k = 0;

                            // Scans existing targets k = 0, 1, … until one has no TargetID,
                            // re-reading the properties, so targets added earlier in this loop are
                            // also checked.
                            while (true) {
                                String existingTargetID = m_Utilities.getProperty(
                                        existingTargetBase + k + ".TargetID", "None");
                                if (existingTargetID.equals("None")) {
                                    break;
                                }
                                String existingiSCSIName = m_Utilities.getProperty(
                                        existingTargetBase + k + ".iSCSIName", "None");
                                if (newiSCSIName.equals(existingiSCSIName) ||
                                        (newiSCSIName + nameSuffix).equals(existingiSCSIName)) {
                                    foundIt = true;
                                    break;
                                }
                                k++;
                            }

                            // A new target is written at nextTarget with state 4, linked to the
                            // portal's target ID. discoveredFlag.sendTarget tells createTargets
                            // which portal's Target and DDB to copy; createTargets deletes that
                            // flag after one use.
                            if (!foundIt) {
                                String newTargetBase = "hba." + updateHBA.getAdapterNumber() +
                                        ".Target." + nextTarget + ".";
                                String ipAddress;
                                if ((sendDevice.wOptions &
                                        0x100) != 0) {
                                    m_Utilities.setProperty(newTargetBase +
                                            "IPAddress.Type", "1");
                                    ipAddress = m_Utilities.
                                            getIPv6AddressString(sendDevice.TargetPortalIPAddr.wIPAddress);
                                    m_Utilities.setProperty(newTargetBase +
                                            "IPAddress", ipAddress);
                                } else {
                                    m_Utilities.setProperty(newTargetBase + "IPAddress.Type", "0");
                                    ipAddress = "" +
                                            sendDevice.TargetPortalIPAddr.wIPAddress[0] + "." +
                                            sendDevice.TargetPortalIPAddr.wIPAddress[1] + "." +
                                            sendDevice.TargetPortalIPAddr.wIPAddress[2] + "." +
                                            sendDevice.TargetPortalIPAddr.wIPAddress[3];
                                    m_Utilities.setProperty(newTargetBase +
                                            "IPAddress", "" + ipAddress);
                                }
                                m_Utilities.setProperty(newTargetBase +
                                        "discoveredFlag.sendTarget", "" +
                                        sendDevice.iLogicalIndex);
                                m_Utilities.setProperty(newTargetBase + "TargetID", "" + newTargetID);
                                m_Utilities.setProperty(newTargetBase + "State", "4");
                                m_Utilities.setProperty(newTargetBase + "DDBLink",
                                        "" + sendDevice.iTargetID);
                                // The stored name gets the portal suffix appended, so discovering
                                // the same target again through this portal is caught by the
                                // duplicate check above.
                                String property = m_Utilities.getProperty(discoTargetBase +
                                        "iSCSIName", "None");
                                if ((sendDevice.wOptions &
                                        0x100) != 0) {
                                    property += "." + sendDevice.TargetPortalIPAddr.wIPAddress[12] +
                                            "." + sendDevice.TargetPortalIPAddr.wIPAddress[13] +
                                            "." + sendDevice.TargetPortalIPAddr.wIPAddress[14] +
                                            "." + sendDevice.TargetPortalIPAddr.wIPAddress[15];
                                } else {
                                    property += "." + ipAddress;
                                }
                                m_Utilities.setProperty(newTargetBase +
                                        "iSCSIName", "" + property);

                                property = m_Utilities.getProperty(discoTargetBase +
                                        "Alias", "Disco Target 1");
                                m_Utilities.setProperty(newTargetBase + "Alias", property);
                                property = m_Utilities.getProperty(discoTargetBase +
                                        "ProductID", "StubbedTarget");
                                m_Utilities.setProperty(newTargetBase + "ProductID", property);
                                property = m_Utilities.getProperty(discoTargetBase +
                                        "Revision", "0007");
                                m_Utilities.setProperty(newTargetBase + "Revision", property);
                                property = m_Utilities.getProperty(discoTargetBase +
                                        "VendorID", "RenneMex");
                                m_Utilities.setProperty(newTargetBase + "VendorID", property);

                                // A missing LUN count copies no LUNs; each LUN property missing
                                // from the discovered entry is copied as the text "65535".
                                int numLuns = m_Utilities.getPropertyInt(discoTargetBase +
                                        "NumLuns", 0);
                                m_Utilities.setProperty(newTargetBase + "NumLuns", "" + numLuns);

                                for (int l = 0; l < numLuns; l++) {
                                    String discoLunBase = discoTargetBase + "Lun." + l + ".";
                                    String newLunBase = newTargetBase + "Lun." + l + ".";

                                    property = m_Utilities.getProperty(discoLunBase +
                                            "BytesPerBlock", "65535");
                                    m_Utilities.setProperty(newLunBase + "BytesPerBlock", property);
                                    property = m_Utilities.getProperty(discoLunBase +
                                            "LogicalBlockAddress", "65535");
                                    m_Utilities.setProperty(newLunBase + "LogicalBlockAddress", property);
                                    property = m_Utilities.getProperty(discoLunBase +
                                            "ProductID", "65535");
                                    m_Utilities.setProperty(newLunBase + "ProductID", property);
                                    property = m_Utilities.getProperty(discoLunBase +
                                            "Revision", "65535");
                                    m_Utilities.setProperty(newLunBase + "Revision", property);
                                    property = m_Utilities.getProperty(discoLunBase +
                                            "SerialNumber", "65535");
                                    m_Utilities.setProperty(newLunBase + "SerialNumber", property);
                                    property = m_Utilities.getProperty(discoLunBase +
                                            "VendorID", "65535");
                                    m_Utilities.setProperty(newLunBase + "VendorID", property);
                                }
                                // Both counters move only when a target was actually created, so
                                // skipped duplicates leave no gaps.
                                newTargetID++;
                                nextTarget++;
                            }
                            j++;
                        } // end of while
                    } // end of for loop
                }
                // rebuild test config (aka baseline)

                rebuildTestConfig();
                // Reached with status 0 only when the password check passed. The caller receives
                // the sequence number from before the increment.
                returnValue.value.status.iStatus = 0;
                returnValue.value.iStoredSeqNum = m_iStoredSeqNum++;
            }
        } catch (Exception e) {
            returnValue.value.status.iStatus = -1;
            e.printStackTrace();
        }
        return (returnValue);
    }

    /**
     * Writes boot-code flags, the primary and secondary boot target and LUN, and the alternate
     * client ID. A zero valid flag writes only Valid=false and leaves any older TargetID and Lun
     * in place; createHBA ignores them while Valid is false.
     */
    public void SetBootcodeData(String propBase, BIOSEntry biosData)
    {
        String propBaseBootcode = propBase + "Bootcode.";

        m_Utilities.setProperty(propBaseBootcode + "Flags",
                "" + biosData.iFlags);
        if (biosData.wPriIDValid != 0) {
            m_Utilities.setProperty(propBaseBootcode + "Pri.Valid", "true");
            m_Utilities.setProperty(propBaseBootcode + "Pri.TargetID", "" + biosData.wPriID);
            m_Utilities.setProperty(propBaseBootcode + "Pri.Lun", "" + biosData.PriLUN);
        } else {
            m_Utilities.setProperty(propBaseBootcode + "Pri.Valid", "false");
        }
        if (biosData.wSecIDValid != 0) {
            m_Utilities.setProperty(propBaseBootcode + "Sec.Valid", "true");
            m_Utilities.setProperty(propBaseBootcode + "Sec.TargetID", "" + biosData.wSecID);
            m_Utilities.setProperty(propBaseBootcode + "Sec.Lun", "" + biosData.SecLUN);
        } else {
            m_Utilities.setProperty(propBaseBootcode + "Sec.Valid", "false");
        }
        m_Utilities.setProperty(propBaseBootcode + "AltClientID",
                new String(biosData.acAltClientID).trim());
    }

    public CHAPEntryList GetCHAPTable(int adapterNumber)
    {
        CHAPEntryList returnValue = new CHAPEntryList();
        return (returnValue);
    }

    /**
     * Always reports an empty crash record (type 0, size 0) for the requested adapter.
     */
    public PFile GetCrashRecord(int adapterNumber)
    {
        System.out.println("RPC Function GetCrashRecord called");
        PFile returnValue = new PFile();
        com.rennemex.qms.iscsi.rpc.File fileData = new com.rennemex.qms.iscsi.rpc.File();
        fileData.iAdapterNumber = adapterNumber;
        fileData.iFileType = 0;
        fileData.iFileSize = 0;
        returnValue.value = fileData;
        return (returnValue);
    }

    /**
     * Password-checked CHAP update: the list is stored, the model rebuilt and the pre-increment
     * sequence number returned.
     */
    public PSequenceNumbers SetCHAPTable(SetCHAP request)
    {
        PSequenceNumbers returnValue = new PSequenceNumbers();
        String encryptedPassword = new String(request.security.acPassword).trim();
        if (!encryptedPassword.equals(m_Utilities.getProperty("iscsi.application_configure.password", "None").trim())) {
            returnValue.value.status.iStatus = -1;
            return (returnValue);
        }
        saveCHAPTable("hba." + request.iAdapterNumber + ".", request.chapData);
        rebuildTestConfig();
        returnValue.value.iStoredSeqNum = m_iStoredSeqNum++;
        return (returnValue);
    }

    /**
     * Stores the changed CHAP entries by flash index; an entry without a name removes the entry
     * with its index, and the last entry takes its place.
     */
    public void saveCHAPTable(String propBase, CHAPEntry chapList)
    {
        for (CHAPEntry chap = chapList; chap != null; chap = chap.next) {
            CHAPTableEntry entry = new CHAPTableEntry();
            m_xforms.RPC_CHAPEntry2CHAPTableEntry(chap, entry);
            // Finds the slot for this entry: the first slot whose FlashIndex matches, or else the
            // first empty slot, so an unknown flash index is appended at the end. Example: slots
            // 0–2 with flash indexes 5, 7, 9 and an entry for 7 gives i = 1.
            int i = 0;
            while (!m_Utilities.getProperty(propBase + "Chap." + i + ".Name", "None").equals("None")
                    && m_Utilities.getPropertyInt(propBase + "Chap." + i + ".FlashIndex", -1) != entry.getFlashIndex())
                i++;
            String chapBase = propBase + "Chap." + i + ".";
            // An empty name deletes the slot. When i is itself the last slot, it copies its own
            // values and is then cleared.
            if (entry.getChapName().trim().length() == 0) {
                int last = i;
                while (!m_Utilities.getProperty(propBase + "Chap." + (last + 1) + ".Name", "None").equals("None"))
                    last++;
                String lastBase = propBase + "Chap." + last + ".";
                m_Utilities.setProperty(chapBase + "Name", m_Utilities.getProperty(lastBase + "Name", "None"));
                m_Utilities.setProperty(chapBase + "Secret", m_Utilities.getProperty(lastBase + "Secret", "None"));
                m_Utilities.setProperty(chapBase + "FlashIndex", m_Utilities.getProperty(lastBase + "FlashIndex", "-1"));
                // Only Name is cleared on the old last slot; readers stop at the first slot whose
                // Name is "None", so its Secret and FlashIndex are no longer read.
                m_Utilities.setProperty(lastBase + "Name", "None");
            } else {
                m_Utilities.setProperty(chapBase + "Name", entry.getChapName());
                m_Utilities.setProperty(chapBase + "Secret", entry.getChapSecretStr());
                m_Utilities.setProperty(chapBase + "FlashIndex", "" + entry.getFlashIndex());
            }
        }
    }


    /** The whole image in one call, as the GUI sends it to an agent without chunked files: taken as one chunk. */
    public PSequenceNumbers UpdateFWImage(com.rennemex.qms.iscsi.rpc.File fileData)
    {
        // Wraps the whole file as chunk 1 of 1, so saveChunkedFile does the header checks and the
        // final close in this one call.
        ChunkedFile chunkedFile = new ChunkedFile();
        chunkedFile.data = fileData.data;
        chunkedFile.iAdapterNumber = fileData.iAdapterNumber;
        // The chunk size is the full file size, so the whole image is written; data must hold at
        // least that many bytes.
        chunkedFile.iChunkSize = fileData.iFileSize;
        chunkedFile.iCommitValue = fileData.iCommitValue;
        chunkedFile.iFileType = fileData.iFileType;
        chunkedFile.iSequenceNumber = fileData.iSequenceNumber;
        chunkedFile.security = fileData.security;
        chunkedFile.iCurrentChunk = chunkedFile.iNumberOfChunks = 1;
        return saveChunkedFile(chunkedFile);
    }


    /**
     * Receives an image in numbered chunks. The first chunk's header must carry the cookie
     * (firmware and loader images) and a board model matching the adapter, and the password check
     * for its type must pass. The version is then recorded in the properties and the output file
     * opened. Every accepted chunk is appended and the last one closes the file. Any failure
     * closes and drops the stream and returns -1. Success rebuilds the model; an accepted firmware
     * or loader image also starts the reset alarms.
     */
    public PSequenceNumbers saveChunkedFile(ChunkedFile chunkedFile)
    {
        System.out.println("RPC Function UpdateFWImage called");
        System.out.println("\n\n" +
                "Adapter Number:   " + chunkedFile.iAdapterNumber + "\n" +
                "Chunk Size (Bytes):  " + chunkedFile.iChunkSize + "\n" +
                "Commit Value:       " + chunkedFile.iCommitValue + "\n" +
                "Sequence Nubmer:    " + chunkedFile.iSequenceNumber + "\n" +
                "Security Password:  " + "********" + "\n");
        boolean resetAlarmNeeded = false;

        PSequenceNumbers returnValue = new PSequenceNumbers();
        returnValue.value = new SequenceNumbers();
        // Every call consumes an operation sequence number, whether it succeeds or not.
        returnValue.value.iOpSeqNum = m_iStoredSeqNum++;
        returnValue.value.status.iStatus = 0;
        String encryptedPassword = new String(chunkedFile.security.acPassword).trim();
        // The decrypted form is used only by the loader check; firmware and BIOS compare the
        // password as sent.
        String decryptedPassword = m_Encryption.decrypt(encryptedPassword).trim();

        try {
            // Chunks must arrive in order: only chunk 1 validates the header and opens m_OutFile,
            // which later chunks append to.
            if (chunkedFile.iCurrentChunk == 1) {
                String fileName = null;
                int charIndex = 0;
                int cookieOffset = 0;
                int boardModelOffset = 0;
                boolean checkCookie = false;
                String modelInFile = "";
                int lowByte = 0;
                int highByte = 0;

                // file type: 0 = firmware, 1 = option ROM loader, 2 = BIOS
                switch (chunkedFile.iFileType) {
                    case 0:

                        // Firmware model: little-endian over two bytes, printed in decimal. Bytes
                        // 0xC0, 0x0F give 192 + 3840 = 4032, so modelInFile is "4032".
                        cookieOffset = FW_COOKIE_OFFSET;
                        boardModelOffset = FW_BOARD_MODEL_OFFSET;
                        checkCookie = true;
                        lowByte = m_xforms.unSignedChar2Int((char) chunkedFile.data[boardModelOffset]);
                        highByte = m_xforms.unSignedChar2Int((char) chunkedFile.data[boardModelOffset + 1]) << 8;
                        modelInFile = "" + (lowByte + highByte);
                        break;
                    case 1:

                        cookieOffset = LOADER_COOKIE_OFFSET;
                        boardModelOffset = LOADER_BOARD_MODEL_OFFSET;
                        checkCookie = true;
                        lowByte = m_xforms.unSignedChar2Int((char) chunkedFile.data[boardModelOffset]);
                        highByte = m_xforms.unSignedChar2Int((char) chunkedFile.data[boardModelOffset + 1]) << 8;
                        modelInFile = "" + (lowByte + highByte);
                        break;
                    case 2:
                        // The BIOS model is the two bytes at image start + 6, printed as hex, high
                        // byte first, without zero padding. High 0x40 and low 0x32 give "4032".
                        boardModelOffset = chunkedFile.data[BIOS_IMAGE_START_PTR] + BIOS_BOARD_MODEL_OFFSET;
                        lowByte = m_xforms.unSignedChar2Int((char) chunkedFile.data[boardModelOffset]);
                        highByte = m_xforms.unSignedChar2Int((char) chunkedFile.data[boardModelOffset + 1]);
                        modelInFile = "" + (Integer.toHexString(highByte) +
                                Integer.toHexString(lowByte));
                        break;
                }

                // Only firmware and loader images carry the four-letter cookie; any mismatch at
                // the cookie offset rejects the image.
                if (checkCookie && ((chunkedFile.data[cookieOffset] != 'Q') ||
                        (chunkedFile.data[cookieOffset + 1] != 'L') ||
                        (chunkedFile.data[cookieOffset + 2] != 'G') ||
                        (chunkedFile.data[cookieOffset + 3] != 'C')))
                    returnValue.value.status.iStatus = -1;
                else {
                    HBA thisHBA = m_Host.getFullHost().findHBA(chunkedFile.iAdapterNumber);
                    // Characters 3–6 of the adapter's chip model are the model to match. An
                    // adapter reading "4032" also accepts images marked "4022"; any other
                    // difference rejects the image.
                    String model = thisHBA.getChipModel().substring(3, 7);
                    if (!modelInFile.equals(model) &&
                            !(model.equals("4032") && modelInFile.equals("4022"))) {
                        returnValue.value.status.iStatus = -1;
                    }
                }

                if (returnValue.value.status.iStatus == 0) {
                    switch (chunkedFile.iFileType) {
                        case 0:

                            // A firmware image needs the password as sent to equal the stored
                            // configure password.
                            if (!encryptedPassword.equals(m_Utilities.getProperty("iscsi.application_configure.password", "None").trim())) {
                                returnValue.value.status.iStatus = -1;
                            } else if (returnValue.value.status.iStatus == 0) {
                                resetAlarmNeeded = true;
                                int index = FW_HEADER_VERSION_OFFSET;

                                // The version text runs from offset 97 up to the first double
                                // quote, and at most to offset 129; charIndex ends as its length.
                                while ((index < 129) && ((char) chunkedFile.data[index] != '\"')) {
                                    index++;
                                    charIndex++;
                                }
                                String versionString = new String(chunkedFile.data, FW_HEADER_VERSION_OFFSET, charIndex);
                                m_Utilities.setProperty("hba." + chunkedFile.iAdapterNumber +
                                        ".FirmwareVersion", versionString);
                                fileName = "ql40xx.virtual.dl";
                            }
                            break;
                        case 1:

                            // A loader image needs the decrypted password to equal a fixed string,
                            // not the stored property.
                            if (!decryptedPassword.equals("<optrom-password>")) {
                                returnValue.value.status.iStatus = -1;
                            } else {
                                resetAlarmNeeded = true;
                                int index = LOADER_HEADER_VERSION_OFFSET;

                                while ((index < 145) && ((char) chunkedFile.data[index] != '\"')) {
                                    index++;
                                    charIndex++;
                                }
                                String versionString = new String(chunkedFile.data, LOADER_HEADER_VERSION_OFFSET, charIndex);
                                m_Utilities.setProperty("hba." + chunkedFile.iAdapterNumber +
                                        ".OptRomVersion", versionString);
                                fileName = "ld40xx.virtual.dl";
                            }
                            break;
                        case 2:

                            if (!encryptedPassword.equals(m_Utilities.getProperty("iscsi.application_configure.password", "None").trim())) {
                                returnValue.value.status.iStatus = -1;
                            } else {
                                // Major and minor BIOS versions are the bytes at image start +
                                // 0x13 and + 0x12, stored as signed decimal; createHBA applies
                                // them only when the major version is above 0.
                                int imageStartOffset = chunkedFile.data[BIOS_IMAGE_START_PTR];
                                m_Utilities.setProperty("hba." +
                                        chunkedFile.iAdapterNumber + ".Bootcode.MajorVersion",
                                        "" + chunkedFile.data[imageStartOffset + 0x13]);
                                m_Utilities.setProperty("hba." + chunkedFile.iAdapterNumber +
                                        ".Bootcode.MinorVersion",
                                        "" + chunkedFile.data[imageStartOffset + 0x12]);
                                fileName = "QL40xxRM.virtual.BIN";
                            }
                            break;
                    }
                }

                // The output file is opened only when chunk 1 passed every check.
                if (returnValue.value.status.iStatus == 0) {
                    // A file type other than 0, 1 or 2 leaves fileName null; the exception is
                    // caught below and turned into status -1.
                    if (fileName == null)
                        throw new IOException("Bad Filetype for image download.");
                    // The file name is relative to the working directory, and any earlier download
                    // of that name is deleted first.
                    m_DownloadFile = new File(fileName);
                    if (m_DownloadFile.exists()) {
                        m_DownloadFile.delete();
                    }
                    System.out.println("\nWriting FW DownLoad File: " +
                            m_DownloadFile.getCanonicalFile());
                    m_OutFile = new BufferedOutputStream
                            (new FileOutputStream(m_DownloadFile));
                }
            }
            if (returnValue.value.status.iStatus == 0) {
                // Writes iChunkSize bytes one at a time; a chunk size larger than data, or a later
                // chunk with no open stream, throws and becomes status -1.
                for (int ii = 0; ii < chunkedFile.iChunkSize; ii++) {
                    m_OutFile.write(chunkedFile.data, ii, 1);
                }
                // The stream is closed only after the chunk whose number equals the chunk count.
                if (chunkedFile.iCurrentChunk == chunkedFile.iNumberOfChunks)
                    m_OutFile.close();
            }
        } catch (Exception e) {
            returnValue.value.status.iStatus = -1;
            e.printStackTrace();
            System.out.println("Error Writing FW Data: " + e.getMessage());
        }

        // On any failure the partial stream is closed and cleared, so the next transfer must start
        // again at chunk 1.
        if (returnValue.value.status.iStatus != 0 && m_OutFile != null) {
            try {
                m_OutFile.close();
            } catch (IOException ioe) {
            }
            m_OutFile = null;
        }

        // Rebuilds after every successful chunk, so the version properties written with chunk 1
        // show in the model right away.
        if (returnValue.value.status.iStatus == 0) {
            rebuildTestConfig();
        }

        // Set only for accepted firmware and loader images; BIOS updates send no alarm.
        if (resetAlarmNeeded) {
            ResetAcknowldgement resetAck = new ResetAcknowldgement(chunkedFile.iAdapterNumber, 0);
            resetAck.start();
        }
        return (returnValue);
    }

    public PSequenceNumbers GetSequenceNumbers(int argument)
    {
        System.out.println("RPC Function GetSequenceNumbers called, Arg - " +
                argument);

        try {
            Thread.sleep(1);
        } catch (Exception e) {
        }
        PSequenceNumbers returnValue = new PSequenceNumbers();
        returnValue.value = new SequenceNumbers();
        // The current counter goes into iOpSeqNum without being incremented.
        returnValue.value.iOpSeqNum = m_iStoredSeqNum;
        returnValue.value.status.iStatus = 0;
        return (returnValue);
    }

    public PStatus setPassword(SecurityUpdate request)
    {
        System.out.println("RPC Function setPassword called");

        System.out.println("Security Output: \n" +
                "Login:           " + new String(request.acSysLogin).trim() + "\n" +
                "Password:        " + "********" + "\n" +
                "Old Password:    " + "********" + "\n" +
                "New Password:    " + "********" + "\n" +
                "Verify Password: " + "********" + "\n\n");
        PStatus returnValue = new PStatus();
        // The old password must match; the new one, encrypted as sent, then takes its place.
        String configurePassword = m_Utilities.getProperty("iscsi.application_configure.password", "None").trim();
        // The stored configure password is replaced only when the old password sent, trimmed,
        // equals it; otherwise nothing is written and status -1 is returned.
        if (new String(request.acOldPassword).trim().equals(configurePassword)) {
            m_Utilities.setProperty("iscsi.application_configure.password", new String(request.acNewPassword).trim());
        } else {
            returnValue.value.iStatus = -1;
        }
        return (returnValue);
    }

    /**
     * Pings the address with the operating system's ping tool. Windows gets a single command
     * string, other systems an argument array (Linux sets both). iPingStatus is 1 when the command
     * exits with 0 and 0 otherwise; the test status is always 0.
     */
    public PPingTestResult DiagnosticsPing(DiagnosticsParameter parameter)
    {
        PPingTestResult returnValue = new PPingTestResult();
        PingTestResult pingValue = new PingTestResult();

        pingValue.status.iStatus = 0;
        String commandString = null;
        String sourceAddress = "";

        String[] cmdArray = null;

        // Address type 0 is IPv4: the first four parts are joined as dotted decimal.
        if (parameter.DiagIPAddr.wType == 0) {
            String ipAddress = "" + parameter.DiagIPAddr.wIPAddress[0] +
                    "." + parameter.DiagIPAddr.wIPAddress[1] +
                    "." + parameter.DiagIPAddr.wIPAddress[2] +
                    "." + parameter.DiagIPAddr.wIPAddress[3];
            if (iSCSIConstants.isLocalWindows()) {
                commandString = "ping -n 1 " + ipAddress;
            } else if (iSCSIConstants.isLocalLinux()) {
                commandString = "ping -c 1 " + ipAddress;
                cmdArray = new String[]{"ping", "-c", "1", ipAddress};
            } else {
                cmdArray = new String[]{"ping", ipAddress};
            }
        } else { // iPv6 ping
            String ipAddress =
                    utils.getIPv6AddressString(parameter.DiagIPAddr.wIPAddress);
            boolean linkLocal = true;

            // On Windows ipconfig is run before utils is asked for a source address, which goes in
            // the -S option.
            if (iSCSIConstants.isLocalWindows()) {
                m_Utilities.commandExec("ipconfig", true);
                // The source ID decides first: LINK_LOCAL_ADDRESS keeps link-local, while the
                // primary or secondary IDs choose a routable source. With any other ID, a target
                // without "fe80" in its text chooses routable. Example: ID 0 and target "3ffe::1"
                // give linkLocal false.
                if (parameter.iTestContinuous_SrcAddrID == LINK_LOCAL_ADDRESS){
                    linkLocal = true;
                }else if ((parameter.iTestContinuous_SrcAddrID == PRIMARY_IPV6_ADDRESS)  ||
                          (parameter.iTestContinuous_SrcAddrID == SEC_IPV6_ADDRESS)){
                    linkLocal = false;
                }else if (ipAddress.toLowerCase().indexOf("fe80") == -1 ){
                    linkLocal = false;
                }

                sourceAddress = m_Utilities.getIPv6SourceAddress(linkLocal);
                commandString = "ping -n 1 -6 -S " + sourceAddress + " " + ipAddress;
            } else if (iSCSIConstants.isLocalLinux()) {
                // On Linux ifconfig runs first, and the interface name from utils goes after
                // ping6's -I option.
                m_Utilities.commandExec("ifconfig", true);
                sourceAddress = m_Utilities.getLinuxInterface();

                cmdArray = new String[]{"ping6", "-I", sourceAddress, "-c", "1", ipAddress};
            } else {
                cmdArray = new String[]{"ping", "-A", "inet6", ipAddress};
            }
        }

        pingValue.iPingStatus = m_Utilities.commandExec(commandString,false,cmdArray) == 0 ? 1 : 0;

        returnValue.value = pingValue;

        return (returnValue);
    }


    public PStatus refreshConfiguration(RefreshConfigurationParams parameters)
    {
        PStatus returnValue = new PStatus();
        return (returnValue);
    }


    /**
     * Starts the reset alarms for the adapter and returns at once with an empty sequence-number
     * reply; the two alarm rounds arrive over the next five seconds.
     */
    public PSequenceNumbers ResetAdapter(ResetAdapterRequest request)
    {
        ResetAcknowldgement resetAck = new ResetAcknowldgement(request.iAdapterNumber, 0);
        resetAck.start();
        PSequenceNumbers returnValue = new PSequenceNumbers();
        return (returnValue);
    }

    /**
     * Returns one log by type. Types 0, 1, 4 and 5 are canned arrays. Types 2 and 3 are built from
     * the adapter's IPv6 link-local DDBs in state 4. An unknown type gives size 0 with status 0.
     * An exception is printed and the reply has no value.
     */
    public PLogData GetLogData(LogDataRequest request)
    {
        System.out.println("RPC Function GetLogData() called");
        if (!isTestServerReady()) {
            return (null);
        }
        PLogData returnValue = new PLogData();
        LogData log = new LogData();

        try {
            log.iLogSize = 0;

            switch (request.iLogType) {
                case 1:

                    // Each canned array is copied into log.data from index 0; log.data must be at
                    // least as long as the array.
                    for (int ii = 0; ii < m_defaultArpEntries.length; ii++) {
                        log.data[ii] = m_defaultArpEntries[ii];
                    }
                    // Log Size is unsigned short, so we may need to do something
                    // to prevent this from overflowing.
                    log.iLogSize = m_defaultArpEntries.length;
                    break;
                case 0:

                    for (int ii = 0; ii < m_defaultConnectError.length; ii++) {
                        log.data[ii] = m_defaultConnectError[ii];
                    }
                    log.iLogSize = m_defaultConnectError.length;
                    break;
                // Destination cache: one 38-slot record per qualifying DDB, at logCount * 38.
                case 2: {
                    HBA hba = m_Host.getFullHost().findHBA(request.iAdapterNumber);
                    DevDBEntry[] ddbs = hba.getDeviceDataBaseEntries();
                    int logCount = 0;
                    int itemIndex = 0;

                    Date currentTime = new Date();
                    Random rnd = new Random();
                    // nextLong() % 600000 lies strictly between -600000 and 600000, so the record
                    // time is within ten minutes of now, either side.
                    long logRandomOffset = rnd.nextLong() % (10 * 60 * 1000);
                    long timeMillis = currentTime.getTime() - logRandomOffset;

                    long nh = currentTime.getTime();
                    for (int i = 0; i < ddbs.length; i++) {
                        // for now the test server will limit to link local entries for
                        // the neighbor cache but if we later decide to have a more
                        // interesting cache we'll have to do some work to
                        // ensure that the gateway addresses match the
                        // ddb addresses.
                        if (ddbs[i].isIPv6DDB() && (ddbs[i].getState() == 4)) {
                            // Only addresses whose first two parts are 0xfe and 0x80 (link-local)
                            // are written.
                            short[] ipAddress = ddbs[i].getNodeInfo().getTargetIPAddress().getAddress(null);
                            if ((ipAddress[0] == 0xfe) && (ipAddress[1] == 0x80)) {
                                itemIndex = logCount++ * DESTINATION_CACHE_SIZE;
                                for (int j = 0; j < 16; j++) {
                                    log.data[itemIndex++] = ipAddress[j];
                                }
                                for (int j = 0; j < 16; j++) {
                                    log.data[itemIndex++] = m_NextHopIP[j];
                                }
                                // The 64-bit millisecond time is split into high and low 32-bit
                                // halves in two slots.
                                log.data[itemIndex++] = (int) (timeMillis >> 32);
                                log.data[itemIndex++] = (int) (timeMillis & 0xFFFFFFFF);
                                log.data[itemIndex++] = 1500; // MTU Size
                                log.data[itemIndex++] = 1; // flags: address valid
                                log.data[itemIndex++] = 0;
                                log.data[itemIndex++] = 0;
                            }
                        }
                    }
                    log.iLogSize = itemIndex;
                    break;
                }
                // Neighbor cache: one 27-slot record per qualifying DDB, holding the address,
                // time, the HBA's own MAC and ND_STATE_REACHABLE.
                case 3: {
                    HBA hba = m_Host.getFullHost().findHBA(request.iAdapterNumber);
                    DevDBEntry[] ddbs = hba.getDeviceDataBaseEntries();
                    int logCount = 0;
                    int itemIndex = 0;

                    Date currentTime = new Date();
                    Random rnd = new Random();
                    long logRandomOffset = rnd.nextLong() % (10 * 60 * 1000);
                    long timeMillis = currentTime.getTime() - logRandomOffset;

                    long nh = currentTime.getTime();
                    for (int i = 0; i < ddbs.length; i++) {
                        // for now the test server will limit to link local entries for
                        // the neighbor cache but if we later decide to have a more
                        // interesting cache we'll have to do some work to
                        // ensure that the gateway addresses match the
                        // ddb addresses.
                        if (ddbs[i].isIPv6DDB() && (ddbs[i].getState() == 4)) {
                            short[] ipAddress = ddbs[i].getNodeInfo().getTargetIPAddress().getAddress(null);
                            if ((ipAddress[0] == 0xfe) && (ipAddress[1] == 0x80)) {
                                itemIndex = logCount++ * NEIGHBOR_CACHE_ENTRY_SIZE;
                                for (int j = 0; j < 16; j++) {
                                    log.data[itemIndex++] = ipAddress[j];
                                }
                                log.data[itemIndex++] = (int) (timeMillis >> 32);
                                log.data[itemIndex++] = (int) (timeMillis & 0xFFFFFFFF);
                                short[] macAddress = hba.getMACAddressShortArray();
                                for (int j = 0; j < 6; j++) {
                                    log.data[itemIndex++] = macAddress[j];
                                }
                                log.data[itemIndex++] = ND_STATE_REACHABLE;
                                log.data[itemIndex++] = 0;
                                log.data[itemIndex++] = 0;
                            }
                        }
                    }
                    // itemIndex ends one past the last record, so two records give a log size of
                    // 54.
                    log.iLogSize = itemIndex;
                    break;
                }
                case 4:
                    for (int ii = 0; ii < m_RouterList.length; ii++) {
                        log.data[ii] = m_RouterList[ii];
                    }
                    log.iLogSize = m_RouterList.length;
                    break;
                case 5:

                    for (int ii = 0; ii < m_PrefixList.length; ii++) {
                        log.data[ii] = m_PrefixList[ii];
                    }
                    log.iLogSize = m_PrefixList.length;
                    break;

            }
            log.iLogType = request.iLogType;
            log.status = new Status();
            log.status.iStatus = 0;
            returnValue.value = log;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (returnValue);
    }

    /**
     * Reports success without changing anything.
     */
    public PStatus updateDriver(DriverUpdateRequest request)
    {
        PStatus returnValue = new PStatus();
        returnValue.value = new Status();
        returnValue.value.iStatus = 0;
        return (returnValue);

    }

    public PStatus getDriverVersion(DriverVersionRequest request)
    {
        PStatus returnValue = new PStatus();
        return (returnValue);
    }

    /**
     * Resets parts of an adapter's configuration to defaults. Scope bit 0x01 selects
     * initialize-firmware settings chosen bit by bit in iRestoreDetail and iRestoreDetail2. Bit 2
     * removes targets, 4 removes CHAP entries, and 0x10 resets boot code and the HBA-level TCP
     * values. The request object's masks are changed in place. The sequence number is taken first,
     * and the model is rebuilt at the end.
     */
    public PSequenceNumbers restoreDefaults(RestoreDefaultRequest rdRequest)
    {
        PSequenceNumbers returnVal = new PSequenceNumbers();
        returnVal.value = new SequenceNumbers();
        returnVal.value.status.iStatus = 0;
        returnVal.value.iStoredSeqNum = m_iStoredSeqNum++;

        // Per-adapter properties are written here, while defaults are read from "hba.Default.*",
        // e.g. "hba.Default.iSCSIName".
        String propBase = "hba." + rdRequest.iAdapterNumber + ".";
        String propBaseDefault = "hba.";

        // region 0x2000000: the initialize-firmware block except the settings the detail mask lists;
        // listed network settings keep their IPv6 counterparts, and BIOS data (0x200) is the NVRAM region's
        boolean allButListed = (rdRequest.iRestoreScope & 0x2000000) != 0;
        // Inverted mode adds scope 0x01 and marks BIOS data (0x200) as listed, so it is not reset
        // here. When the IPv4 address (0x1000) is listed, 0x1A24000 is also added: the sum of the
        // detail2 bits tested below for link-local, routable address 1 and 2, IPv6 gateway and
        // IPv6 TCP options. Complementing both masks then turns every unlisted bit on.
        if (allButListed) {
            rdRequest.iRestoreScope |= 0x01;
            rdRequest.iRestoreDetail2 |= 0x200 | (((rdRequest.iRestoreDetail & 0x1000) != 0) ? 0x1A24000 : 0);
            rdRequest.iRestoreDetail = ~rdRequest.iRestoreDetail;
            rdRequest.iRestoreDetail2 = ~rdRequest.iRestoreDetail2;
        }
        // region 0x01: the initialize-firmware block (network, iSCSI name, firmware parameters)
        if ((rdRequest.iRestoreScope & 0x01) != 0) {
            if ((rdRequest.iRestoreDetail & 0x2000000) != 0) {
                String defaultiSCSIName = m_Utilities.getProperty(
                        propBaseDefault + "Default.iSCSIName",
                        "None");
                m_Utilities.setProperty(propBase + "iSCSIName", defaultiSCSIName);
            }
            // Bit 0x1000 also resets IPv6IPOptions further down.
            if ((rdRequest.iRestoreDetail & 0x1000) != 0) {
                m_Utilities.setProperty(propBase + "IPv4Address",
                        "0.0.0.0");
            }
            if ((rdRequest.iRestoreDetail & 0x4000) != 0) {
                m_Utilities.setProperty(propBase + "GatewayAddress",
                        "0.0.0.0");
            }
            if ((rdRequest.iRestoreDetail & 0x2000) != 0) {
                m_Utilities.setProperty(propBase + "SubnetMask",
                        "0.0.0.0");
            }
            if ((rdRequest.iRestoreDetail & 0x20) != 0) {
                String defaultTCPOptions = m_Utilities.getProperty(
                        propBaseDefault +
                                "Default.InitFW.DevEntry.TCPOptions", "0");

                m_Utilities.setProperty(propBase + "InitFW.DevEntry.TCPOptions",
                        defaultTCPOptions);
            }

            // not sure what to do w/ isnsAddress
            if ((rdRequest.iRestoreDetail & 0x800000) != 0) {
                m_Utilities.setProperty(propBase + "iSNSConfig.iSNSIPv4Address",
                        "0.0.0.0");
            }
            if ((rdRequest.iRestoreDetail & 0x1000000) != 0) {
                m_Utilities.setProperty(propBase + "iSNSConfig.iSNSPort", "3205");
            }
            if ((rdRequest.iRestoreDetail2 & 0x200000) != 0) {
                String defaultLinkLocal = m_Utilities.getProperty(
                        propBaseDefault + "Default.IPv6LinkLocalAddress",
                        "fe80::a1b2:c3d4:e5f6:1234");
                m_Utilities.setProperty(propBase + "IPv6LinkLocalAddress", defaultLinkLocal);
            }
            if ((rdRequest.iRestoreDetail2 & 0x800000) != 0) {
                m_Utilities.setProperty(propBase + "IPv6RoutableAddress1", "0::0");
            }
            if ((rdRequest.iRestoreDetail2 & 0x1000000) != 0) {
                m_Utilities.setProperty(propBase + "IPv6RoutableAddress2", "0::0");
            }
            if ((rdRequest.iRestoreDetail2 & 0x20000) != 0) {
                m_Utilities.setProperty(propBase + "IPv6Gateway", "0::0");
            }
            if ((rdRequest.iRestoreDetail2 & 0x4000) != 0) {
                String defaultTCPOptions = m_Utilities.getProperty(
                        propBaseDefault +
                                "Default.InitFW.DevEntry.IPv6TCPOptions", "0");

                m_Utilities.setProperty(propBase + "InitFW.DevEntry.IPv6TCPOptions",
                        defaultTCPOptions);
            }
            if ((rdRequest.iRestoreDetail2 & 0x800) != 0) {
                m_Utilities.setProperty(propBase + "InitFW.DevEntry.IPv6PortNumber", "3260");
            }


            if ((rdRequest.iRestoreDetail & 1) != 0) {
                String defaultFWOptions = m_Utilities.getProperty(
                        propBaseDefault + "Default.InitFW.FWOptions",
                        "0");
                m_Utilities.setProperty(propBase + "InitFW.FWOptions", defaultFWOptions);
            }
            if ((rdRequest.iRestoreDetail & 2) != 0) {
                String defaultSetting = m_Utilities.
                        getProperty(propBaseDefault + "Default.InitFW.LinkMTU",
                                "0");
                m_Utilities.setProperty(propBase + "InitFW.LinkMTU", defaultSetting);
            }
            if ((rdRequest.iRestoreDetail & 4) != 0) {
                String defaultSetting = m_Utilities.
                        getProperty(propBaseDefault +
                                "Default.InitFW.AddFWOptions", "0");
                m_Utilities.setProperty(propBase + "InitFW.AddFWOptions", defaultSetting);
            }
            if ((rdRequest.iRestoreDetail & 0x10) != 0) {
                String defaultSetting = m_Utilities.
                        getProperty(propBaseDefault +
                                "Default.InitFW.DevEntry.iSCSIOptions", "0");
                m_Utilities.setProperty(propBase + "InitFW.DevEntry.iSCSIOptions",
                        defaultSetting);
            }
            if ((rdRequest.iRestoreDetail & 0x40) != 0) {
                String defaultSetting = m_Utilities.
                        getProperty(propBaseDefault +
                                "Default.InitFW.DevEntry.IPv4IPOptions", "0");
                m_Utilities.setProperty(propBase + "InitFW.DevEntry.IPv4IPOptions",
                        defaultSetting);
            }
            if ((rdRequest.iRestoreDetail & 0x1000) != 0) {
                String defaultSetting = m_Utilities.
                        getProperty(propBaseDefault +
                                "Default.InitFW.DevEntry.IPv6IPOptions", "0");
                m_Utilities.setProperty(propBase + "InitFW.DevEntry.IPv6IPOptions",
                        defaultSetting);
            }
            if ((rdRequest.iRestoreDetail & 0x80) != 0) {
                String defaultSetting = m_Utilities.
                        getProperty(propBaseDefault +
                                "Default.InitFW.DevEntry.MaxRxDataSegmentLen", "0");
                m_Utilities.setProperty(propBase + "InitFW.DevEntry.MaxRxDataSegmentLen",
                        defaultSetting);
            }
            if ((rdRequest.iRestoreDetail & 0x100) != 0) {
                String defaultSetting = m_Utilities.
                        getProperty(propBaseDefault +
                                "Default.InitFW.DevEntry.FirstBurstSize", "0");
                m_Utilities.setProperty(propBase + "InitFW.DevEntry.FirstBurstSize",
                        defaultSetting);
            }
            if ((rdRequest.iRestoreDetail & 0x200) != 0) {
                String defaultSetting = m_Utilities.
                        getProperty(propBaseDefault +
                                "Default.InitFW.DevEntry.MaxOutstandingR2T", "0");
                m_Utilities.setProperty(propBase + "InitFW.DevEntry.MaxOutstandingR2T",
                        defaultSetting);
            }
            // The port is always reset to 3260 rather than to a default property.
            if ((rdRequest.iRestoreDetail & 0x400) != 0) {
                // in production, the default port should be 3260,
                // not a property
                m_Utilities.setProperty(propBase + "InitFW.DevEntry.PortNumber", "3260");
            }
            if ((rdRequest.iRestoreDetail & 0x800) != 0) {
                String defaultSetting = m_Utilities.
                        getProperty(propBaseDefault +
                                "Default.InitFW.DevEntry.MaxBurstSize", "0");
                m_Utilities.setProperty(propBase + "InitFW.DevEntry.MaxBurstSize",
                        defaultSetting);
            }
            if ((rdRequest.iRestoreDetail2 & 1) != 0) {
                String defaultSetting = m_Utilities.
                        getProperty(propBaseDefault +
                                "Default.InitFW.DevEntry.DefaultTime2Wait", "0");
                m_Utilities.setProperty(propBase + "InitFW.DevEntry.DefaultTime2Wait",
                        defaultSetting);
            }
            if ((rdRequest.iRestoreDetail2 & 2) != 0) {
                String defaultSetting = m_Utilities.
                        getProperty(propBaseDefault +
                                "Default.InitFW.DevEntry.DefaultTime2Retain", "0");
                m_Utilities.setProperty(propBase + "InitFW.DevEntry.DefaultTime2Retain",
                        defaultSetting);
            }
            if ((rdRequest.iRestoreDetail2 & 4) != 0) {
                String defaultSetting = m_Utilities.
                        getProperty(propBaseDefault +
                                "Default.InitFW.DevEntry.KeepAliveTO", "0");
                m_Utilities.setProperty(propBase + "InitFW.DevEntry.KeepAliveTO",
                        defaultSetting);
            }
            if ((rdRequest.iRestoreDetail2 & 8) != 0) {
                String defaultSetting = m_Utilities.
                        getProperty(propBaseDefault +
                                "Default.InitFW.TCI", "0");
                m_Utilities.setProperty(propBase + "InitFW.TCI",
                        defaultSetting);
            }
            if ((rdRequest.iRestoreDetail2 & 0x200) != 0) {
                //this changes bios data
                m_Utilities.setProperty(propBase + "Bootcode.AltClientID", "");
            }
            if ((rdRequest.iRestoreDetail2 & 0x400) != 0) {
                String defaultSetting = m_Utilities.
                        getProperty(propBaseDefault + "Default.InitFW.DevEntry.IPv4TOS",
                                "0");
                m_Utilities.setProperty(propBase + "InitFW.DevEntry.IPv4TOS",
                        defaultSetting);
            }
            if ((rdRequest.iRestoreDetail2 & 0x400000) != 0) {
                String defaultSetting = m_Utilities.
                        getProperty(propBaseDefault + "Default.InitFW.DevEntry.IPv4TTL",
                                "0");
                m_Utilities.setProperty(propBase + "InitFW.DevEntry.IPv4TTL",
                        defaultSetting);
            }
            if ((rdRequest.iRestoreDetail2 & 0x2000) != 0) {
                String defaultSetting = m_Utilities.
                        getProperty(propBaseDefault + "Default.InitFW.IPv6AddOptions",
                                "0");
                m_Utilities.setProperty(propBase + "InitFW.IPv6AddOptions",
                        defaultSetting);
            }
            if ((rdRequest.iRestoreDetail2 & 0x40000) != 0) {
                String defaultSetting = m_Utilities.
                        getProperty(propBaseDefault +
                                "Default.InitFW.IPv6VLANTagControlInfo",
                                "0");
                m_Utilities.setProperty(propBase + "InitFW.IPv6VLANTagControlInfo",
                        defaultSetting);
            }
            if ((rdRequest.iRestoreDetail2 & 0x100000) != 0) {
                String defaultSetting = m_Utilities.
                        getProperty(propBaseDefault + "Default.InitFW.HopLimit",
                                "0");
                m_Utilities.setProperty(propBase + "InitFW.HopLimit",
                        defaultSetting);
            }
            if ((rdRequest.iRestoreDetail2 & 0x2000000) != 0) {
                String defaultSetting = m_Utilities.
                        getProperty(propBaseDefault +
                                "Default.InitFW.IPv6NDReachableTimeMSec", "0");
                m_Utilities.setProperty(propBase + "InitFW.IPv6NDReachableTimeMSec",
                        defaultSetting);
            }
            if ((rdRequest.iRestoreDetail2 & 0x4000000) != 0) {
                String defaultSetting = m_Utilities.
                        getProperty(propBaseDefault +
                                "Default.InitFW.IPv6NDRetransTimeMSec", "0");
                m_Utilities.setProperty(propBase + "InitFW.IPv6NDRetransTimeMSec",
                        defaultSetting);
            }
            if ((rdRequest.iRestoreDetail2 & 0x8000000) != 0) {
                String defaultSetting = m_Utilities.
                        getProperty(propBaseDefault +
                                "Default.InitFW.IPv6NDStaleTimeoutMsec", "0");
                m_Utilities.setProperty(propBase + "InitFW.IPv6NDStaleTimeoutMsec",
                        defaultSetting);
            }
            if ((rdRequest.iRestoreDetail2 & 0x10000000) != 0) {
                String defaultSetting = m_Utilities.
                        getProperty(propBaseDefault +
                                "Default.InitFW.IPv6DadCount",
                                "0");
                m_Utilities.setProperty(propBase + "InitFW.IPv6DadCount",
                        defaultSetting);
            }
            if ((rdRequest.iRestoreDetail2 & 0x80000) != 0) {
                String defaultSetting = m_Utilities.
                        getProperty(propBaseDefault +
                                "Default.InitFW.IPv6TrafficClass",
                                "0");
                m_Utilities.setProperty(propBase + "InitFW.IPv6TrafficClass",
                        defaultSetting);
            }

            // These extra fields are reset only when every detail bit is set (-1) or in inverted
            // mode.
            if (rdRequest.iRestoreDetail == -1 || allButListed) {
                // this probobally should be restored along with Initfwoptions
                // also saving TCI is TBD
                String defaultSetting = m_Utilities.
                        getProperty(propBaseDefault +
                                "Default.InitFW.WakeUpThreshold",
                                "0");
                m_Utilities.setProperty(propBase + "InitFW.WakeUpThreshold",
                        defaultSetting);
                defaultSetting = m_Utilities.
                        getProperty(propBaseDefault +
                                "Default.InitFW.AbortTimer",
                                "0");
                m_Utilities.setProperty(propBase + "InitFW.AbortTimer",
                        defaultSetting);
                defaultSetting = m_Utilities.
                        getProperty(propBaseDefault +
                                "Default.InitFW.TCPWindowScale",
                                "0");
                m_Utilities.setProperty(propBase + "InitFW.TCPWindowScale",
                        defaultSetting);
                defaultSetting = m_Utilities.
                        getProperty(propBaseDefault +
                                "Default.InitFW.DevEntry.ExeThrottle",
                                "0");
                m_Utilities.setProperty(propBase + "InitFW.DevEntry.ExeThrottle",
                        defaultSetting);
                defaultSetting = m_Utilities.
                        getProperty(propBaseDefault +
                                "Default.InitFW.DevEntry.RetryCount",
                                "0");
                m_Utilities.setProperty(propBase + "InitFW.DevEntry.RetryCount",
                        defaultSetting);
                defaultSetting = m_Utilities.
                        getProperty(propBaseDefault +
                                "Default.InitFW.DevEntry.RetryDelay",
                                "0");
                m_Utilities.setProperty(propBase + "InitFW.DevEntry.RetryDelay",
                        defaultSetting);
                defaultSetting = m_Utilities.
                        getProperty(propBaseDefault +
                                "Default.InitFW.DevEntry.TaskManagementTimout",
                                "0");
                m_Utilities.setProperty(propBase + "InitFW.DevEntry.TaskManagementTimout",
                        defaultSetting);
                defaultSetting = m_Utilities.
                        getProperty(propBaseDefault +
                                "Default.InitFW.DevEntry.ZIOCount",
                                "0");
                m_Utilities.setProperty(propBase + "InitFW.DevEntry.ZIOCount",
                        defaultSetting);
            }
        }

        HBA hba = m_Host.getFullHost().findHBA(rdRequest.iAdapterNumber);
        // The HBA's DDB lists are cleared, and target properties are removed from instance 0 up to
        // the first one without a TargetID.
        if ((rdRequest.iRestoreScope & 2) != 0) {
            // need to remove all targets from the hba matching
            //entry scope
            hba.clearDeviceDataBaseEntries();
            hba.clearFlashDeviceDataBaseEntries();
            for (int i = 0; ; i++) {
                String targetPropBase = propBase + "Target." + i;
                int targetID = m_Utilities.getPropertyInt(targetPropBase + ".TargetID", -1);
                if (targetID < 0)
                    break;
                m_Utilities.removeTarget(targetPropBase);
            }
        }

        // Name and Secret are removed; the scan stops at the first slot with no Name, and
        // createCHAPTable stops at the same point.
        if ((rdRequest.iRestoreScope & 4) != 0) {
            hba.clearCHAPDataBaseTable();
            for (int i = 0; ; i++) {
                String chapPropBase = propBase + "Chap." + i + ".";
                String ChapName = m_Utilities.getProperty(chapPropBase + "Name", "None");
                if (ChapName.equals("None"))
                    break;
                m_Utilities.removeProperty(chapPropBase + "Name");
                m_Utilities.removeProperty(chapPropBase + "Secret");
            }
        }
        // The fallbacks 32768, 40 and BC01314C match createHBA's defaults for the same values.
        if ((rdRequest.iRestoreScope & 0x10) != 0) {
            String propBaseBootcode = propBase + "Bootcode.";
            m_Utilities.setProperty(propBaseBootcode + "Flags", "0");
            m_Utilities.setProperty(propBaseBootcode + "Pri.Valid", "false");
            m_Utilities.setProperty(propBaseBootcode + "Sec.Valid", "false");
            m_Utilities.setProperty(propBaseBootcode + "AltClientID", "");
            String defaultProp = m_Utilities.getProperty("hba.Default.TCPMaxWindowSize", "32768");
            m_Utilities.setProperty(propBase + "TCPMaxWindowSize", "" + defaultProp);
            defaultProp = m_Utilities.getProperty("hba.Default.DefaultFragReassemblyTO", "40");
            m_Utilities.setProperty(propBase + "DefaultFragReassemblyTO", "" + defaultProp);
            defaultProp = m_Utilities.getProperty("hba.Default.ReservedTCPConfig", "BC01314C");
            m_Utilities.setProperty(propBase + "ReservedTCPConfig", "" + defaultProp);
        }
        rebuildTestConfig();

        return (returnVal);
    }



    // Rebuilds the test configuration from the current properties,
    // reusing the HBAs that already exist.

    public void rebuildTestConfig()
    {
        createInitialTestConfig(m_Host.getHBAList(), false);
    }

    /**
     * With existingHBAs null, HBAs are created from hba.0 upward until createHBA returns null and
     * added to the host. Otherwise each existing HBA is refreshed in place by its index; HBAs
     * added to the properties later are not picked up, and deleted ones stay. Host details are
     * then pushed from properties. The agent-running timer is started only when firstTime is set.
     */
    public void createInitialTestConfig(HBA[] existingHBAs, boolean firstTime)
    {
        int numTargets = 0;
        HBA hba = null;

        for (int i = 0; ; i++) {
            if (existingHBAs != null) {
                if (i >= existingHBAs.length) {
                    break;
                }
                createHBA(i, existingHBAs[i]);
            } else {
                hba = createHBA(i, null);
                if (hba != null) {
                    m_Host.addHBA(hba);
                    hba.setHost(m_Host);
                } else {
                    break;
                }
            }
        }
        HostInfo hostInfo = new HostInfo();
        PHostInfo pInfo = new PHostInfo();
        pInfo.value = hostInfo;

        pInfo.value.status.iStatus = 0;

        hostInfo.acName = m_Utilities.getProperty("Host.HostName", "SimHost").toCharArray();
        hostInfo.acType = m_Utilities.getProperty("Host.OSType", "Windows").toCharArray();
        hostInfo.acVersion = m_Utilities.getProperty("Host.OSVersion", "5.2").toCharArray();
        hostInfo.acAgentVer = m_Utilities.getProperty("VirtualAgent.Version", "1.0").toCharArray();
        hostInfo.acSDMVer = m_Utilities.getProperty("VirtualAgent.iSDMAPI.Version", "NA").toCharArray();
        hostInfo.acIOCTLVer = m_Utilities.getProperty("VirtualAgent.ioctl.Version", "NA").toCharArray();
        // The host values go through the same processHostInfo path a real agent's reply would use.
        m_Host.getFullHost().processHostInfo(pInfo, null);

        if (firstTime) {
            m_AgentRunningTimer.start();
        }
    }

    /**
     * Loads one adapter from "hba.N." properties into a new HBA or the given one, with a default
     * for nearly every value. Returns null when HardwareType is missing, which ends the creation
     * loop. Targets, statistics and CHAP entries are built after the basic fields. The configured
     * state (default 3) is applied last, after the RPC state was set to 0 for the rebuild.
     */
    public HBA createHBA(int instanceNumber, HBA existingHBA)
    {
        int numTargets = 0;
        // Seconds since the epoch, reported later by createStatusEntry as the time of last change.
        int timeOfLastChange = (int) (System.currentTimeMillis() / 1000);
        String propBase = "hba." + instanceNumber + ".";
        String hardwareType = m_Utilities.getProperty(propBase + "HardwareType", "No HBA");

        if (hardwareType.equals("No HBA")) {
            return null;
        }

        int hbaState = m_Utilities.getPropertyInt(propBase + "State", 3);
        String hbaSerialNumber = m_Utilities.getProperty(propBase + "SerialNumber", "FS00000000000");
        String firmwareVersion = m_Utilities.getProperty(propBase + "FirmwareVersion", "2.0.0.11");
        String OptRomVerson = m_Utilities.getProperty(propBase + "OptRomVersion", "1.0.0.0");
        String BIOSVerson = m_Utilities.getProperty(propBase + "BiosVersion", "1.04");
        String driverVersion = m_Utilities.getProperty(propBase + "DriverVersion", "3.04");
        String iSCSIVersion = m_Utilities.getProperty(propBase + "iSCSIVersion", "0.20");
        int chipVersion = m_Utilities.getPropertyInt(propBase + "ChipVersion", 4);
        String boardType = m_Utilities.getProperty(propBase + "BoardModel", "QLA4010");

        // Six comma-separated decimal values; each is parsed with Short.parseShort, so fewer than
        // six values throw.
        String macAddressString = m_Utilities.getProperty(propBase + "MacAddress", "0,192,221,0,242,170");

        String macAddressArray[] = macAddressString.split(",");
        int TCPMaxWinSize = m_Utilities.getPropertyInt(propBase + "TCPMaxWindowSize", 32768);
        int defaultFragReassTO = m_Utilities.getPropertyInt(propBase + "DefaultFragReassemblyTO", 40);
        // Stored as hex text by saveConfigurationV3.
        long reservedTCPConfig = m_Utilities.getPropertyHexLong(propBase + "ReservedTCPConfig", 0xBC01314C);


        short[] macAddress = new short[6];
        for (int i = 0; i < 6; i++) {
            macAddress[i] = Short.parseShort(macAddressArray[i]);
        }

        int hbaMediaType = m_Utilities.getPropertyInt(propBase + "MediaType", 1);
        int hbaRpcStatus = 0;
        String subnetMask = m_Utilities.getProperty(propBase + "SubnetMask", "255.255.255.0");
        String gatewayAddress = m_Utilities.getProperty(propBase + "GatewayAddress", "10.9.24.1");
        String iscsiName = m_Utilities.getProperty(propBase + "iSCSIName",
                "iqn.2000-04.com.rennemex.qla4010.testSvr_" + instanceNumber);
        String hbaAlias = m_Utilities.getProperty(propBase + "HBA.Alias", "testSvr_HBA_" + instanceNumber);
        String alias = m_Utilities.getProperty(propBase + "Port.Alias", "testSvr_Port_" + instanceNumber);

        HBA hba = null;
        if (existingHBA != null) {
            hba = existingHBA;
        } else {
            hba = new HBA(instanceNumber, m_Host);
        }
        InitFW initFW = hba.getInitFW();
        iSNSDiscoveryConfig iSNSConfig = hba.getiSNSDiscoveryConfig();

        hba.setAdapterNumber(instanceNumber);
        boolean acbSupported = m_Utilities.getProperty(propBase + "ACBSupported", "false").equals("true");
        boolean ipv6Supported = m_Utilities.getProperty(propBase + "ipv6Supported", "false").equals("true");

        hba.setHBA_Level_Alias(hbaAlias);
        hba.setLastTimeChanged(timeOfLastChange);
        hba.setDeviceName("HBA " + instanceNumber);
        hba.setChipModel(hardwareType);
        // Overwritten further down by the serial number without the instance suffix; the later
        // value is the one kept.
        hba.setSerialNumberStr(hbaSerialNumber + instanceNumber);
        hba.setFirmwareVersion(firmwareVersion);
        hba.setOptRomVersion(OptRomVerson);
        hba.setBIOSVersion(BIOSVerson);
        hba.setBoardModel(boardType);
        hba.setChipVersion(chipVersion);
        hba.setiSCSIVersion(iSCSIVersion);
        hba.setDriverVersion(driverVersion);
        hba.setACBSupported(acbSupported);
        hba.getNodeInfo().setIsIPV6Supported(ipv6Supported);
        hba.setHBA_Level_TCPMaxWindowSize(TCPMaxWinSize);
        hba.setHBA_Level_FragmentReassemblyTimeout(defaultFragReassTO);
        hba.setHBA_Level_ReservedTCPConfig(reservedTCPConfig);
        iSNSConfig.setEnableiSNSDiscoveryFlag(m_Utilities.getProperty(propBase +
                "iSNSConfig.iSNSEnabled", "false").equals("true"));

        String iSNSAddress = m_Utilities.getProperty(propBase +
                "iSNSConfig.iSNSIPv4Address", "None");
        if (!iSNSAddress.equals("None")) {
            IPAddr iSNSAddr = new IPAddr();
            iSNSAddr.setAddress(iSNSAddress);
            iSNSConfig.setIPv4ServerIPAddress(iSNSAddr);
        }
        iSNSAddress = m_Utilities.getProperty(propBase + "iSNSConfig.iSNSIPv6Address", "None");
        if (!iSNSAddress.equals("None")) {
            IPAddr iSNSAddr = new IPAddr();
            iSNSAddr.setAddress(iSNSAddress);
            iSNSConfig.setIPv6ServerIPAddress(iSNSAddr);
        }
        // Type 0, the default, selects the IPv4 iSNS server.
        boolean is_ipv4Address = m_Utilities.getPropertyInt(propBase +
                "iSNSConfig.IPAddressType", 0) == 0;

        iSNSConfig.setConfigIsnsServerIsIPv4(is_ipv4Address);
        iSNSConfig.setISNSPort(m_Utilities.getPropertyInt(propBase +
                "iSNSConfig.iSNSPort", 3205));
        boolean flowControl = m_Utilities.getProperty(propBase + "FlowControl",
                "false").equals("true");
        int duplex = m_Utilities.getProperty(propBase + "Duplex", "half").equals("full") ?
                1 :
                0;
        int linkSpeed = m_Utilities.getPropertyInt(propBase + "LinkSpeed", 100);

        hba.setFlowControl(flowControl);
        hba.setDuplex(duplex);

        // 10, 100 and 1000 map to 1, 2 and 4; any other value leaves the link speed unchanged.
        switch (linkSpeed) {
            case 10:
                hba.setLinkSpeed(1);
                break;
            case 100:
                hba.setLinkSpeed(2);
                break;
            case 1000:
                hba.setLinkSpeed(4);
                break;
        }
        boolean isRemoteMode = true;

        hba.setRPCState(hbaRpcStatus, isRemoteMode);
        // Fills the initialize-firmware block before setHBANodeInfo, which sets and clears bit
        // 0x8000 in the IPv4 options that setDevEntry has just loaded.
        setInitFW(propBase, hba.getInitFW());
        setHBANodeInfo(hba, propBase, iscsiName, alias);
        hba.setMACAddress(macAddress);
        hba.getSubnetMask().setAddress(subnetMask);
        hba.getGateway().setAddress(gatewayAddress);

        hba.setSerialNumberStr(hbaSerialNumber);
        hba.setType(hbaMediaType);


        numTargets = createTargets(hba, propBase);
        hba.setNumberDiskTargets(numTargets);
        // For an existing 4032/4052 HBA, createStatData increments that HBA's own counters; the
        // result is then copied into its stats.
        hba.getStats().copy(createStatData(propBase, hba.getBoardModel(), existingHBA));
        // Boot code values come from the test server property file; edit it
        // there to simulate firmware updates.
        String propBaseBootcode = propBase + "Bootcode.";
        String value = m_Utilities.getProperty(propBaseBootcode + "Valid", "false");
        boolean setValue = value.equals("true");

        hba.getBootInfo().setBootCodeValid(setValue);
        hba.getBootInfo().setBootCodeFlags(
                m_Utilities.getPropertyInt(propBaseBootcode +
                        "Flags", 0));
        // A major version above 0, as saveChunkedFile stores for BIOS images, also marks the boot
        // code valid, whatever the Valid property says.
        int majorVersion = m_Utilities.getPropertyInt(propBaseBootcode +
                "MajorVersion", 0);
        if (majorVersion > 0) {
            hba.getBootInfo().setMajorVersion((byte) majorVersion);
            hba.getBootInfo().setMinorVersion((byte) m_Utilities.getPropertyInt(propBaseBootcode +
                    "MinorVersion", 5));
            hba.getBootInfo().setBootCodeValid(1);
        }

        value = m_Utilities.getProperty(propBaseBootcode + "Pri.Valid", "false");
        setValue = value.equals("true");
        hba.getBootInfo().setPri_valid(setValue);
        if (setValue) {
            hba.getBootInfo().setPri_TgtInt(
                    m_Utilities.getPropertyInt(propBaseBootcode + "Pri.TargetID", 3));
            hba.getBootInfo().setPri_Lun(
                    m_Utilities.getPropertyInt(propBaseBootcode + "Pri.Lun", 1));
        }
        value = m_Utilities.getProperty(propBaseBootcode + "Sec.Valid", "false");
        setValue = value.equals("true");
        hba.getBootInfo().setSec_valid(setValue);
        if (setValue) {
            hba.getBootInfo().setSec_TgtInt(
                    m_Utilities.getPropertyInt(propBaseBootcode + "Sec.TargetID", 3));
            hba.getBootInfo().setSec_Lun(
                    m_Utilities.getPropertyInt(propBaseBootcode + "Sec.Lun", 1));
        }
        hba.getBootInfo().setAltClientID(
                m_Utilities.getProperty(propBaseBootcode + "AltClientID", ""));

        String vendorID = m_Utilities.getProperty(propBaseBootcode + "VendorID", "");

        // An ID longer than 11 characters is cut to its first 10; an ID of exactly 11 is kept.
        if (vendorID.length() > 11)
            vendorID = vendorID.substring(0, 10);

        hba.getBootInfo().setVendorID(vendorID);
        createCHAPTable(propBase, hba);
        hba.setRPCState(hbaState, isRemoteMode);
        return (hba);
    }

    /**
     * Walks "Target.N" properties from 0 until one has no TargetID and returns that count. Each
     * instance is matched to an existing target by iSCSI name, or by IP address when it has no
     * name. A match reuses its Target and DDBs; otherwise a discoveredFlag.sendTarget value copies
     * the portal's Target and DDB. Node information, inquiry data and LUNs are then rebuilt, and
     * only unmatched targets are added to the HBA.
     */
    public int createTargets(HBA hba, String propBase)
    {
        int instance = 0;

        while (true) {
            Target device = null;
            DevDBEntry flashDDBEntry = null;
            DevDBEntry deviceDDBEntry = null;
            int targetID = m_Utilities.getPropertyInt(propBase + "Target." +
                    instance + ".TargetID", -1);
            if (targetID == -1) {
                break;
            }
            String propFileiSCSIName = m_Utilities.
                    getProperty(propBase + "Target." +
                            instance + ".iSCSIName", "None");
            String propFileIPAddressString = m_Utilities.
                    getProperty(propBase + "Target." +
                            instance + ".IPAddress", "None");
            IPAddr propFileIPAddress = new IPAddr();
            propFileIPAddress.setAddress(propFileIPAddressString);
            boolean foundIt = false;
            Target targetList[] = hba.getTargetList();
            int k = 0;

            // k stays at the matching index after the break, and is used below to pick the reused
            // Target.
            for (k = 0; k < targetList.length; k++) {
                String existingIPAddAsString = targetList[k].getIPAddress().toString();
                if (propFileiSCSIName.equals("None")) {
                    if (propFileIPAddress.equals(targetList[k].getIPAddress())) {
                        foundIt = true;
                        break;
                    }
                } else {
                    String existingiSCSIName = targetList[k].getNodeInfo().getiSCSIName();
                    if (propFileiSCSIName.equals(existingiSCSIName)) {
                        foundIt = true;
                        break;
                    }
                }
            }
            Target sendTarget = null;
            DevDBEntry sendDDB = null;

            String sendTargetProp = propBase + "Target." +
                    instance + ".discoveredFlag.sendTarget";
            int sendTargetInstance = m_Utilities.getPropertyInt(sendTargetProp, -1);


            // The flag is deleted as soon as it is read, so the portal copy happens only on the
            // first rebuild after discovery.
            m_Utilities.removeProperty(propBase + "Target." +
                    instance + ".discoveredFlag.sendTarget");
            if (foundIt) {
                device = targetList[k];
                deviceDDBEntry = hba.findDeviceDataBaseEntry(device.getInstance());
                flashDDBEntry = hba.findFlashDataBaseEntry(deviceDDBEntry.getTargetID());
            } else if (sendTargetInstance >= 0) {
                sendTarget = hba.findTargetEntry(sendTargetInstance);
                sendDDB = hba.findDeviceDataBaseEntry(sendTargetInstance);
            }

            // Built before node information and options are set, so the IPv6 options set below
            // override the default options from createDevDBEntry.
            device = createTargetEntry(instance, targetID, device, sendTarget);
            flashDDBEntry = createDevDBEntry(instance, targetID, propBase, flashDDBEntry, sendDDB);
            deviceDDBEntry = createDevDBEntry(instance, targetID, propBase, deviceDDBEntry, sendDDB);

            int numLUNs;
            // A flash DDB in state 1 reports no LUNs, whatever NumLuns says.
            if (flashDDBEntry.getState() == 1) {
                numLUNs = 0;
            } else {
                numLUNs = m_Utilities.getPropertyInt(propBase + "Target." +
                        instance + ".NumLuns", 0);
            }
            System.out.println("Target Instance: " + instance +
                    ", numLUNs: " + numLUNs);
            device.setNodeCount(numLUNs);
            device.setTCPPortNumber(3260);
            device.setPortalGroup(0);
            device.setSelected(false);
            device.setSessionID(0);
            TargetInfo targInfo = new TargetInfo();
            targInfo.setTargetID(instance);
            targInfo.setBus(hba.getInstanceNumber());
            targInfo.setLUN(0);
            device.setTargetInfo(targInfo);
            NodeInfo nodeInfo = new NodeInfo();
            nodeInfo.setPortalCount(1);

            if (deviceDDBEntry.getState() != 1) {
                nodeInfo.setAlias(m_Utilities.getProperty(propBase + "Target." +
                        instance + ".Alias", ""));
                nodeInfo.setiSCSIName(m_Utilities.getProperty(propBase +
                        "Target." + instance + ".iSCSIName", ""));
            } else {
                nodeInfo.setAlias("");
                nodeInfo.setiSCSIName("");
            }
            int ipType = m_Utilities.getPropertyInt(propBase + "Target." +
                    instance + ".IPAddress.Type", 0);

            String ipAddressRaw = m_Utilities.getProperty(propBase +
                    "Target." + instance + ".IPAddress", "10.9.24.154");
            IPAddr ipAddress = new IPAddr();
            ipAddress.setAddress(ipAddressRaw);

            nodeInfo.setIPAddress(ipAddress);
            // The type flag passed here is true for IPv4 (type 0).
            nodeInfo.getTargetIPAddress().setAddress(ipAddressRaw, ipType == 0);
            nodeInfo.setPortalCount(1);
            if (ipType == 1) { // IPv6
                deviceDDBEntry.setOptions((short) 256);
                flashDDBEntry.setOptions((short) 256);
                nodeInfo.setIsIPV4Enabled(false);
                nodeInfo.setIsIPV6Enabled(true);
                nodeInfo.setIsIPV6Supported(true);
                nodeInfo.getTargetIPAddress().setType(1);
            } else {
                nodeInfo.setIsIPV4Enabled(true);
                nodeInfo.setIsIPV6Supported(false);
                nodeInfo.getTargetIPAddress().setType(0);
            }
            device.setNodeInfo(nodeInfo);
            deviceDDBEntry.setNodeInfo(nodeInfo);
            flashDDBEntry.setNodeInfo(nodeInfo);

            SCSIInqInfo scsiInq = new SCSIInqInfo();
            scsiInq.setProductID(m_Utilities.getProperty(propBase + "Target." +
                    instance + ".ProductID", "StubbedTarget"));
            scsiInq.setRevision(m_Utilities.getProperty(propBase + "Target." +
                    instance + ".Revision", "0007"));
            scsiInq.setVendorID(m_Utilities.getProperty(propBase + "Target." +
                    instance + ".VendorID", "RenneMex"));
            device.setSCSIInqInfo(scsiInq);
            // create LUN information, only for targets that have a session
            if (deviceDDBEntry.getState() != 1) {
                // A target with a blank iSCSI name keeps no LUN count, even when its state is not
                // 1.
                if (device.getNodeInfo().getiSCSIName() == null ||
                        device.getNodeInfo().getiSCSIName().trim().length() <= 0) {
                    device.setNodeCount(0);
                } else {
                    // a port saved from the GUI stores no LUN count: its target keeps the LUNs it has
                    if (numLUNs > 0)
                        device.clearLUNList();
                    for (int LUNinstance = 0; LUNinstance < numLUNs; LUNinstance++) {
                        String propsBaseLun = propBase + "Target." +
                                instance + ".Lun." +
                                LUNinstance + ".";
                        device.addLUN(m_Utilities.createLUNLevelData(device, LUNinstance, propsBaseLun));
                    }
                    System.out.println("Device has number of LUNs = " +
                            device.getLUNList().length);
                }
            } else {
                device.clearLUNList();
            }
            // Reused targets are already in the HBA's lists; only new ones are added, so repeated
            // rebuilds do not duplicate them.
            if (!foundIt) {
                hba.addDeviceDataBaseEntry(deviceDDBEntry);
                hba.addFlashDeviceDataBaseEntry(flashDDBEntry);
                hba.addTarget(device);
            }
            instance++;
        }
        return instance;
    }


    /**
     * Reuses the existing DDB; otherwise makes a new one, copies the portal's DDB when given, and
     * gives it this instance as its index. Target ID, options 2, link (default 65535), state
     * (default 1) and control 0 are then set on either kind.
     */
    public DevDBEntry createDevDBEntry(int instance, int targetID,
            String propBase, DevDBEntry existingDDB,
            DevDBEntry sendDDB)
    {
        DevDBEntry devDB = null;
        if (existingDDB != null) {
            devDB = existingDDB;
        } else {
            devDB = new DevDBEntry();
            if (sendDDB != null) {
                devDB.copy(sendDDB);
            }
            devDB.setIndex(instance);
        }
        devDB.setTargetID(targetID);
        devDB.setOptions((short) 2);
        devDB.setDDBLink(m_Utilities.getPropertyInt(propBase + "Target." +
                instance +
                ".DDBLink", 65535));
        devDB.setState(m_Utilities.getPropertyInt(propBase + "Target." +
                instance +
                ".State",
                1));
        devDB.setControl((byte) 0);
        return devDB;
    }

    /**
     * A new Target copied from a portal gets its instance set again after the copy, because the
     * copy carries the portal's own instance.
     */
    public Target createTargetEntry(int instance, int targetID,
            Target existingTarget,
            Target sendTarget)
    {
        Target target = null;
        if (existingTarget != null) {
            target = existingTarget;
        } else {
            target = new Target(instance);
            if (sendTarget != null) {
                target.copy(sendTarget);
                target.setInstance(instance);
            }
        }
        target.setddbTargetID(targetID);
        return target;
    }

    public PSequenceNumbers setBIOSData(SetBIOS biosSetData)
    {
        PSequenceNumbers returnVal = new PSequenceNumbers();
        returnVal.value = new SequenceNumbers();
        returnVal.value.status.iStatus = 0;
        returnVal.value.iStoredSeqNum = m_iStoredSeqNum++;

        String propBase = "hba." + biosSetData.iAdapterNum + ".";
        // The BIOS data goes to properties, and the rebuild pushes it into the HBA's boot
        // information.
        SetBootcodeData(propBase, biosSetData.BIOSData);
        rebuildTestConfig();
        return (returnVal);
    }

    /**
     * Always reports loop-back status 1 and echoes the requested number of tests in iReserved1.
     */
    public PLoopBackTestResult DiagnosticsLoopBack(DiagnosticsParameter parameter)
    {
        PLoopBackTestResult returnDiag = new PLoopBackTestResult();
        returnDiag.value = new LoopBackTestResult();
        returnDiag.value.iLoopBackStatus = 1;
        returnDiag.value.iReserved1 = parameter.iNumberOfTest;
        returnDiag.value.iReserved2 = 0;
        returnDiag.value.status = new Status();
        return (returnDiag);
    }

    /**
     * Builds one result per target of the adapter, in list order. A target without an alias is
     * reported as "TID=<instance>" with result 3. One whose DDB is in any of the listed states
     * also gets 3. All others, including targets with no DDB, get 0. Returns null when the adapter
     * is unknown or has no targets.
     */
    public RWBufferTestResultList DiagnosticsRWBuffer(DiagnosticsParameter parameter)
    {
        // this is the virtual implementation
        RWBufferTestResultList returnDiag = null;

        int hbaInstance = parameter.iAdapterNumber;
        HBA diagHBA = m_RHost.findHBA(hbaInstance);
        String thisTargetIP;
        String thisTargetAlias;

        if (diagHBA != null) {
            Target targetList[] = diagHBA.getTargetList();
            if ((targetList != null) && (targetList.length > 0)) {
                returnDiag = new RWBufferTestResultList();
                RWBufferTestResultEntry currentEntry = null;
                RWBufferTestResultEntry priorEntry = null;

                for (int ii = 0; ii < targetList.length; ii++) {
                    currentEntry = new RWBufferTestResultEntry();
                    thisTargetIP = targetList[ii].getIPAddress().toString();
                    thisTargetAlias = targetList[ii].getNodeInfo().getAlias();

                    //Test will fail if DDB state not fully connected
                    DevDBEntry ddb = diagHBA.findDeviceDataBaseEntry(targetList[ii].getddbTargetID());

                    if (thisTargetAlias == null || thisTargetAlias.trim().length() == 0) {
                        thisTargetAlias = "TID=" + targetList[ii].getInstance();
                        currentEntry.iTestResult = 3;
                    } else {
                        if (ddb != null && (ddb.getState() == 1 ||
                                ddb.getState() == 3 ||
                                ddb.getState() == 5 ||
                                ddb.getState() == 0 ||
                                ddb.getState() == 4103 ||
                                ddb.getState() == 2 ||
                                ddb.getState() == 6)) {
                            currentEntry.iTestResult = 3;
                        } else
                            currentEntry.iTestResult = 0;
                    }
                    // The label is "<address>: <alias>", fitted to 64 characters.
                    currentEntry.acInstanceAliasID = m_xforms.string2CharArray(
                            new String(thisTargetIP + ": " + thisTargetAlias), 64);
                    currentEntry.iTargetID = targetList[ii].getInstance();
                    currentEntry.status = new Status();
                    if (priorEntry != null) {
                        priorEntry.next = currentEntry;
                    } else {
                        returnDiag.value = currentEntry;
                    }
                    priorEntry = currentEntry;
                }
            }
        }
        return (returnDiag);
    }

    /**
     * Copies initialize-firmware values from properties into the InitFW. Option and VLAN fields
     * are read as hex and the rest as decimal, and the jumbo packet size is fixed at 1500. The
     * device entry is filled last.
     */
    public void setInitFW(String propBase, InitFW initfw)
    {

        short FWOptions = (short) m_Utilities.getPropertyHexInt(propBase +
                "InitFW.FWOptions", 0);
        short wakeUpThreshold = (short) m_Utilities.getPropertyInt(
                propBase + "InitFW.WakeUpThreshold", 0);
        short addFWOptions = (short) m_Utilities.getPropertyHexInt(propBase +
                "InitFW.AddFWOptions", 0);
        char version = 'B';
        short abortTimer = (short) m_Utilities.getPropertyInt(propBase +
                "InitFW.AbortTimer", 0);
        short hopLimit = (short) m_Utilities.getPropertyInt(propBase +
                "InitFW.HopLimit", 0);
        long ndReachableTime = m_Utilities.
                getPropertyInt(propBase + "InitFW.IPv6NDReachableTimeMSec",
                        0);
        long ndReXmitTime = m_Utilities.
                getPropertyInt(propBase + "InitFW.IPv6NDRetransTimeMSec",
                        0);
        long ndStaleTimeout = m_Utilities.
                getPropertyInt(propBase + "InitFW.IPv6NDStaleTimeoutMsec",
                        0);
        short ipv6AddOptions = (short) m_Utilities.getPropertyHexInt(
                propBase + "InitFW.IPv6AddOptions", 0);
        // not needed
        m_Utilities.getPropertyInt(
                propBase + "InitFW.TCPWindowScale", 0);
        int ipv4VLANTCI = m_Utilities.
                getPropertyHexInt(propBase + "InitFW.TCI",
                        0);

        int ipv6VLANTCI = m_Utilities.
                getPropertyHexInt(propBase + "InitFW.IPv6VLANTagControlInfo",
                        0);
        short dadCount = (short) m_Utilities.getPropertyInt(propBase +
                "InitFW.IPv6DadCount", 0);

        initfw.setFWOptions(FWOptions);
        initfw.setWakeupThreshold(wakeUpThreshold);
        initfw.setAddFWOptions(addFWOptions);
        initfw.setAbortTimer(abortTimer);
        initfw.setIPv6DADCount(dadCount);
        initfw.setIPv6HopLimit(hopLimit);
        initfw.setIPv6NDReachableTime(ndReachableTime);
        initfw.setIPv6NDReXmitTime(ndReXmitTime);
        initfw.setIPv6NDStaleTimeout(ndStaleTimeout);
        initfw.setJumboPacketSize(1500);
        initfw.setIPv6AddFWOptions(ipv6AddOptions);
        initfw.setVLAN_TCI_TO_InitFW(ipv4VLANTCI);
        initfw.setIPv6VLAN_TCI_TO_InitFW(ipv6VLANTCI);
        setDevEntry(propBase, initfw.getDevEntry());
    }

    /**
     * Copies the device-entry properties into the DevEntry. Option fields are read as hex and the
     * rest as decimal; most missing values default to 1 and the TOS, TTL, ZIO and traffic-class
     * values to 0.
     */
    public void setDevEntry(String propBase, DevEntry deviceEntry)
    {
        int deviceType = m_Utilities.getPropertyInt(propBase +
                "InitFW.DevEntry.DeviceType", 1);
        int exeThrottle = m_Utilities.getPropertyInt(propBase +
                "InitFW.DevEntry.ExeThrottle", 1);
        short retryCount = (short) m_Utilities.getPropertyInt(propBase +
                "InitFW.DevEntry.RetryCount", 1);
        short retryDelay = (short) m_Utilities.getPropertyInt(propBase +
                "InitFW.DevEntry.RetryDelay", 1);
        short iscsiOptions = (short) m_Utilities.getPropertyHexInt(propBase +
                "InitFW.DevEntry.iSCSIOptions", 1);
        int IPOptions = m_Utilities.getPropertyHexInt(propBase +
                "InitFW.DevEntry.IPv4IPOptions", 1);
        int IPv6Options = m_Utilities.getPropertyHexInt(propBase +
                "InitFW.DevEntry.IPv6IPOptions", 1);
        int TCPOptions = m_Utilities.getPropertyHexInt(propBase +
                "InitFW.DevEntry.TCPOptions", 1);
        int IPv6TCPOptions = m_Utilities.getPropertyHexInt(propBase +
                "InitFW.DevEntry.IPv6TCPOptions", 1);
        int maxRXDataSegmentLen = m_Utilities.getPropertyInt(propBase +
                "InitFW.DevEntry.MaxRxDataSegmentLen", 1);
        int firstBurstSize = m_Utilities.getPropertyInt(propBase +
                "InitFW.DevEntry.FirstBurstSize", 1);
        int defaultTime2Wait = m_Utilities.getPropertyInt(propBase +
                "InitFW.DevEntry.DefaultTime2Wait", 1);
        int defaultTime2Retain = m_Utilities.getPropertyInt(propBase +
                "InitFW.DevEntry.DefaultTime2Retain", 1);
        int maxOutstandingR2T = m_Utilities.getPropertyInt(propBase +
                "InitFW.DevEntry.MaxOutstandingR2T", 1);
        int keepAliveTO = m_Utilities.getPropertyInt(propBase +
                "InitFW.DevEntry.KeepAliveTO", 1);
        short maxBurstSize = (short) m_Utilities.getPropertyInt(propBase +
                "InitFW.DevEntry.MaxBurstSize", 1);
        short taskManagementTimeout = (short) m_Utilities.getPropertyInt(propBase +
                "InitFW.DevEntry.TaskManagementTimout", 1);
        short reserved = 0;
        // default port is 3260. this could cause issues.
        int portNumber = m_Utilities.getPropertyInt(propBase +
                "InitFW.DevEntry.PortNumber", 1);
        int ipv4tos = m_Utilities.getPropertyInt(propBase +
                "InitFW.DevEntry.IPv4TOS", 0);
        // referred to in the single spec as Time to Live
        int ipv4ttl = m_Utilities.getPropertyInt(propBase +
                "InitFW.DevEntry.IPv4TTL", 0);
        short zioCount = (short) m_Utilities.getPropertyInt(propBase +
                "InitFW.DevEntry.ZIOCount", 0);

        short ipv6TC = (short) m_Utilities.getPropertyInt(propBase +
                "InitFW.DevEntry.IPv6TrafficClass", 0);

        deviceEntry.setDeviceType(deviceType);
        deviceEntry.setExecutionThrottle(exeThrottle);
        deviceEntry.setRetryCount(retryCount);
        deviceEntry.setRetryDelay(retryDelay);
        deviceEntry.setiSCSIOptions(iscsiOptions);
        deviceEntry.setIPOptions(IPOptions);
        deviceEntry.setIPv6IPOptions(IPv6Options);
        deviceEntry.setTCPOptions(TCPOptions);
        deviceEntry.setIPv6TCPOptions(IPv6TCPOptions);
        deviceEntry.setMaxRxDataSegmentLen(maxRXDataSegmentLen);
        deviceEntry.setFirstBurstSize(firstBurstSize);
        deviceEntry.setDefaultTime2Wait(defaultTime2Wait);
        deviceEntry.setDefaultTime2Retain(defaultTime2Retain);
        deviceEntry.setMaxOutstandingR2T(maxOutstandingR2T);
        deviceEntry.setKeepAliveTO(keepAliveTO);
        deviceEntry.setMaxBurstSize(maxBurstSize);
        deviceEntry.setTaskManagementTimeout(taskManagementTimeout);
        deviceEntry.setReserved(reserved);
        deviceEntry.setPortNumber(portNumber);
        deviceEntry.setIPv4TypeOfService(ipv4tos);
        deviceEntry.setIPv4TTL((short) ipv4ttl);
        deviceEntry.setZIOCount(zioCount);
        deviceEntry.setIPv6TC(ipv6TC);
    }

    /**
     * Sets the adapter's name and alias, then its IPv4 and IPv6 address state from properties.
     * IPv4 is configured when IPv4Address is present; IPv6 when bit 0x8000 of the IPv6 IP options
     * is set. Address states used are 0, 3 and 5.
     */
    public void setHBANodeInfo(HBA hba, String propBase, String iSCSIName, String alias)
    {
        NodeInfo nodeInfo = hba.getNodeInfo();
        DevEntry devEntry = hba.getInitFW().getDevEntry();
        nodeInfo.setiSCSIName(iSCSIName);
        nodeInfo.setAlias(alias);
        String ipAddress = m_Utilities.getProperty(propBase + "IPv4Address", "None");
        // address states: 0 = disabled, 3 = discovering, 5 = valid
        if (ipAddress.equals("None")) {
            nodeInfo.setIsIPV4Enabled(false);
            nodeInfo.setIPv4AddressState((short) 0);
            devEntry.setIPOptions(devEntry.getIPOptions() & ~0x8000);
        } else {
            IPAddr newAddress = new IPAddr();
            newAddress.setAddress(ipAddress);
            hba.setIPAddress(newAddress);
            nodeInfo.setIPv4AddressState((short) 5);
            devEntry.setIPOptions(devEntry.getIPOptions() | 0x8000);
        }
        int v6IPOptions = m_Utilities.getPropertyHexInt(propBase +
                "InitFW.DevEntry.IPv6IPOptions", 0);
        int v6AddOptions = m_Utilities.getPropertyHexInt(propBase +
                "InitFW.IPv6AddOptions", 0);
        if ((v6IPOptions & 0x8000) != 0) {
            // Bit 1 of the IPv6 add options selects the default link-local address instead of the
            // stored one, and bit 2 does the same for both routable addresses.
            if ((v6AddOptions & 1) != 0) {
                ipAddress = m_Utilities.getProperty(propBase +
                        "Default.IPv6LinkLocalAddress",
                        "fe80::a1b2:c3d4:e5f6:1234");
            } else {
                ipAddress = m_Utilities.getProperty(propBase +
                        "IPv6LinkLocalAddress", "::");
            }
            IPAddr newAddress = new IPAddr();
            newAddress.setAddress(ipAddress);

            nodeInfo.setIsIPV6Enabled(true);
            nodeInfo.setIPV6LinkLocalAddr(newAddress);
            nodeInfo.setIPv6LinkLocalState((short) 5);
            int linkMTU = m_Utilities.getPropertyInt(propBase +
                    "LinkMTU", 1500);
            nodeInfo.setIPv6RouterAdvertisedMTU(linkMTU);

            if ((v6AddOptions & 2) != 0) {
                ipAddress = m_Utilities.getProperty(propBase +
                        "Default.IPv6Address0", "3ffe::1234");
            } else {
                ipAddress = m_Utilities.getProperty(propBase +
                        "IPv6Address0", "::");
            }

            newAddress = new IPAddr();
            newAddress.setAddress(ipAddress);
            nodeInfo.setIPV6RoutableAddr1(newAddress);
            nodeInfo.setIPv6RoutableAddress1State((short) 5);
            if ((v6AddOptions & 2) != 0) {
                ipAddress = m_Utilities.getProperty(propBase +
                        "Default.IPv6Address1", "3ffe::1234");
            } else {
                ipAddress = m_Utilities.getProperty(propBase +
                        "IPv6Address1", "::");
            }

            newAddress = new IPAddr();
            newAddress.setAddress(ipAddress);
            nodeInfo.setIPV6RoutableAddr2(newAddress);
            nodeInfo.setIPv6RoutableAddress2State((short) 5);
            // The router address falls back to the per-adapter default, then to a literal; its
            // state is 3 rather than 5.
            ipAddress = m_Utilities.getProperty(propBase +
                    "RouterAddress", "None");
            if (ipAddress.equals("None"))
                ipAddress = m_Utilities.getProperty(propBase +
                        "Default.RouterAddress",
                        "fe80::4321");
            newAddress = new IPAddr();
            newAddress.setAddress(ipAddress);

            nodeInfo.setIPV6RouterAddress(newAddress);
            nodeInfo.setIPv6DefaultRouterState((short) 3);
        } else {
            nodeInfo.setIsIPV6Enabled(false);
            nodeInfo.setIPv6LinkLocalState((short) 0);
            nodeInfo.setIPv6RoutableAddress1State((short) 0);
            nodeInfo.setIPv6RoutableAddress2State((short) 0);
            nodeInfo.setIPv6DefaultRouterState((short) 0);
        }
    }

    /**
     * Rebuilds the HBA's CHAP table from Chap.0 upward, stopping at the first missing Name, and
     * marks each entry changed. With no entries, one blank entry with flash index 0 is added, so
     * the table is never empty.
     */
    public void createCHAPTable(String propBase, HBA hba)
    {
        boolean noChaps = false;
        hba.clearCHAPDataBaseTable();

        for (int i = 0; ; i++) {
            CHAPTableEntry newChap = new CHAPTableEntry();
            String ChapName = m_Utilities.getProperty(propBase +
                    "Chap." + i + ".Name", "None");
            if (ChapName.equals("None")) {
                if (i == 0)
                    noChaps = true;
                break;
            }
            String ChapSecret = m_Utilities.
                    getProperty(propBase + "Chap." + i + ".Secret",
                            "None");

            int flashIndex = m_Utilities.getPropertyInt(propBase + "Chap." + i + ".FlashIndex", -1);
            newChap.setChapName(ChapName);
            newChap.setChapSecretStr(ChapSecret);
            newChap.setFlashIndex(flashIndex);
            newChap.setHasChanged(true);

            hba.addCHAPTableEntry(newChap);
        }
        if (noChaps) {
            // add one empty entry when no CHAP entries are configured
            CHAPTableEntry newChap = new CHAPTableEntry();
            newChap.setChapName("");
            newChap.setChapSecretStr("");
            newChap.setFlashIndex(0);
            newChap.setHasChanged(true);
            hba.addCHAPTableEntry(newChap);
        }
    }

    /**
     * Produces the statistics for an adapter. Board models outside 4032/4052 get a fixed counter
     * set each time. A new 4032/4052 HBA reads StatCount values from StatIndex.i (default 555422).
     * An existing one has about a third of its counters increased by 0–63 in place. The result is
     * also kept in m_iSCSIStats.
     */
    public iSCSIStats createStatData(String propBase,String BoardModel, HBA existingHBA)
    {
        iSCSIStats iStats = new iSCSIStats();

        iStats.setBoardModel(BoardModel);
        if (!HBA.is4032(BoardModel) && !HBA.is4052(BoardModel)) {
            // Each count is passed as decimal text to BigInteger and stored as its
            // two's-complement bytes; 4280 becomes the two bytes 0x10, 0xB8.
            String temp = new Long(4280).toString();
            BigInteger big = new BigInteger(temp);
            byte[] barray = big.toByteArray();

            iStats.setMACTxFramesCount(barray);
            iStats.setMACTxBytesCount(new BigInteger(new Long(555422).toString()).toByteArray());
            iStats.setMACRxFramesCount(new BigInteger(new Long(12675).toString()).toByteArray());
            iStats.setMACRxBytesCount(new BigInteger(new Long(1236475).toString()).toByteArray());
            iStats.setMACCRCErrorCount(new BigInteger(new Long(0).toString()).toByteArray());
            iStats.setMACEncodingErrorCount(new BigInteger(new Long(0).toString()).toByteArray());
            iStats.setIPTxPacketsCount(new BigInteger(new Long(3643).toString()).toByteArray());
            iStats.setIPTxBytesCount(new BigInteger(new Long(163180).toString()).toByteArray());
            iStats.setIPTxFragmentsCount(new BigInteger(new Long(0).toString()).toByteArray());
            iStats.setIPRxPacketsCount(new BigInteger(new Long(8959).toString()).toByteArray());
            iStats.setIPRxBytesCount(new BigInteger(new Long(613153).toString()).toByteArray());
            iStats.setIPRxFragmentsCount(new BigInteger(new Long(0).toString()).toByteArray());
            iStats.setIPDatagramReassemblyCount(new BigInteger(new Long(0).toString()).toByteArray());
            iStats.setIPRxPacketErrorCount(new BigInteger(new Long(0).toString()).toByteArray());
            iStats.setIPDatagramReassemTimeoutCount(new BigInteger(new Long(0).toString()).toByteArray());
            iStats.setIPFragRxOutOfOrderCount(new BigInteger(new Long(0).toString()).toByteArray());
            iStats.setIPFragRxOverlappedCount(new BigInteger(new Long(0).toString()).toByteArray());
            iStats.setTCPTxSegmentsCount(new BigInteger(new Long(3643).toString()).toByteArray());
            iStats.setTCPTxBytesCount(new BigInteger(new Long(90320).toString()).toByteArray());
            iStats.setTCPRxSegmentsCount(new BigInteger(new Long(4879).toString()).toByteArray());
            iStats.setTCPRxBytesCount(new BigInteger(new Long(203352).toString()).toByteArray());
            iStats.setTCPReTxTimerExpiredCount(new BigInteger(new Long(0).toString()).toByteArray());
            iStats.setTCPPersistTimerExpiredCount(new BigInteger(new Long(0).toString()).toByteArray());
            iStats.setTCPRxPureACKCount(new BigInteger(new Long(0).toString()).toByteArray());
            iStats.setTCPRxDupACKCount(new BigInteger(new Long(0).toString()).toByteArray());
            iStats.setTCPTxPureACKCount(new BigInteger(new Long(0).toString()).toByteArray());
            iStats.setTCPTxDupACKCount(new BigInteger(new Long(0).toString()).toByteArray());
            iStats.setTCPRxErrorSegmentCount(new BigInteger(new Long(0).toString()).toByteArray());
            iStats.setTCPRxOutOfOrderCount(new BigInteger(new Long(0).toString()).toByteArray());
            iStats.setTCPRxWindowUpdateCount(new BigInteger(new Long(0).toString()).toByteArray());
            iStats.setTCPRxWindowProbeCount(new BigInteger(new Long(0).toString()).toByteArray());
            iStats.setiSCSITxPDUCount(new BigInteger(new Long(1241).toString()).toByteArray());
            iStats.setiSCSITxBytesCount(new BigInteger(new Long(2409).toString()).toByteArray());
            iStats.setiSCSIRxPDUCount(new BigInteger(new Long(1829).toString()).toByteArray());
            iStats.setiSCSIRxBytesCount(new BigInteger(new Long(62886).toString()).toByteArray());
            iStats.setiSCSICompleteIOsCount(new BigInteger(new Long(1213).toString()).toByteArray());
            iStats.setiSCSIUnexpectedIORxCount(new BigInteger(new Long(0).toString()).toByteArray());
            iStats.setiSCSIFormatErrorCount(new BigInteger(new Long(0).toString()).toByteArray());
            iStats.setiSCSIHeaderDigestCount(new BigInteger(new Long(0).toString()).toByteArray());
            iStats.setiSCSIDataDigestErrorCount(new BigInteger(new Long(0).toString()).toByteArray());
            iStats.setiSCSISeqErrorCount(new BigInteger(new Long(0).toString()).toByteArray());
        } else {
            if (existingHBA == null) {
                int statCount = m_Utilities.getPropertyInt(propBase + "StatCount", 0);

                for (int i = 0; i < statCount; i++) {
                    int statistic = m_Utilities.getPropertyInt(propBase + "StatIndex." + i,
                            555422);
                    iStats.setStatByIndex(
                            new BigInteger(new Long(statistic).toString()).toByteArray(),
                            i);
                }
            }else{
                // randomly increase some of the existing values
                iStats = existingHBA.getStats();
                Random rnd = new Random();
                // The counter count is chosen by board model: the 4032 count for 4032 boards,
                // otherwise the 4052 count.
                int statCount = HBA.is4032(BoardModel)?HBAStatsTableModel.STATS_COUNT_4032:
                                                       HBAStatsTableModel.STATS_COUNT_4052;

                for (int i = 0; i < statCount ; i++) {
                    // nextInt() % 3 is 0 only for multiples of 3, about one counter in three.
                    if ((rnd.nextInt() % 3)  == 0){
                        BigInteger currentStat = iStats.getStatByIndex(i);
                        // A random 6-bit value, 0 to 63 inclusive.
                        BigInteger addValue = new BigInteger(6,rnd);
                        BigInteger newStat = currentStat.add(addValue);
                        iStats.setStatByIndex(newStat.toByteArray(),i);
                    }
                }
            }
        }
        m_iSCSIStats = iStats;
        return m_iSCSIStats;
    }

    public PVPDEntry getVPDInfo(int adapterNumber)
    {
        PVPDEntry returnValue = new PVPDEntry();
        returnValue.value = new VPDEntry();
        returnValue.value.status = new Status();
        return (returnValue);
    }


    public PStatus resetHBA(int iAdapterNumber)
    {
        PStatus returnValue = new PStatus();
        return (returnValue);
    }


    /**
     * Converts the current counters without refreshing them.
     */
    public PSTATEntryExtended getStatDataExtended(StatisticsRequest request)
    {
        PSTATEntryExtended returnValue = new PSTATEntryExtended();

        HBA hba = m_Host.getFullHost().findHBA(request.iAdapterNumber);
        returnValue.value = utils.iSCSIStatsExtended2StatEntry(hba.getStats());
        returnValue.value.status.iStatus = 0;

        return (returnValue);
    }

    public PSTATEntryExtendedV3 getStatDataExtendedV3(StatisticsRequest request)
    {
        PSTATEntryExtendedV3 returnValue = new PSTATEntryExtendedV3();
        HBA hba = m_Host.getFullHost().findHBA(request.iAdapterNumber);

        // Refreshes first, so each call to this handler can show higher counters for 4032/4052
        // adapters.
        createStatData("hba." + hba.getInstanceNumber() + ".", hba.getBoardModel(), hba);
        returnValue.value = utils.iSCSIStatsV32StatEntry(hba.getStats());
        returnValue.value.status.iStatus = 0;

        return (returnValue);
    }

    /**
     * Timer listener that keeps the agent-running file current, and removes it at shutdown.
     */
    private class updateAgentRunningFile implements ActionListener
    {

        /**
         * Each tick replaces the file's contents with the current time in whole seconds since the
         * epoch; the file name depends on the operating system. Errors are logged and the timer
         * keeps running.
         */
        public void actionPerformed(ActionEvent e)
        {
            try {
                long currentTime = System.currentTimeMillis();
                String agentTimeString = Long.toString(currentTime / 1000);
                String dateString = new Date(currentTime).toString().trim();
                String fileName = "";

                if (iSCSIConstants.isLocalWindows()) {
                    fileName = FullHost.WIN_AGENT_RUNNING_FILENAME;
                } else {
                    fileName = FullHost.UX_AGENT_RUNNING_FILENAME;
                }

                Trace.traceAt(Trace.LEVEL_WARN, "Update Virtual Agent Running File, use Current Date/Time= " +
                        dateString + ", Time Value=" + agentTimeString +
                        ", to file: " + fileName);

                System.out.println("Update Virtual Agent Running File, use Current Date/Time= " +
                        dateString + ", Time Value=" + agentTimeString +
                        ", to file: " + fileName);


                BufferedWriter writeFile = null;
                writeFile = new BufferedWriter(new FileWriter(fileName));
                try {
                    writeFile.write(agentTimeString);
                } finally {
                    writeFile.close();
                }
            } catch (Exception err) {
                Trace.warn("Error Updating Agent Running Indicator\n" +
                        "Error: " + err.getMessage());
                err.printStackTrace();
            }
        }

        /**
         * Deletes the same file the timer writes; the shutdown hook calls it after stopping the
         * timer.
         */
        public void removeFile()
        {
            String filename;

            if (iSCSIConstants.isLocalWindows()) {
                filename = FullHost.WIN_AGENT_RUNNING_FILENAME;
            } else {
                filename = FullHost.UX_AGENT_RUNNING_FILENAME;
            }
            File agentRunningFile = new File(filename);
            agentRunningFile.delete();
        }
    }

}

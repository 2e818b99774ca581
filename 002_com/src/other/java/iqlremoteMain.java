/*
 * Runs an RPC server that answers remote iSCSI adapter management calls from a synthetic,
 * in-memory host model instead of real hardware. main builds the server, derives the RPC host and
 * data transforms from one FullHost, fills the host with nine generated HBAs, targets and LUNs,
 * and only then raises a static ready flag. Many handlers first call isTestServerReady, which
 * waits with doubling sleeps for that flag. The rest of the handlers return empty reply objects or
 * canned values (fixed log tables, cached statistics, an alternating ping), or read and change the
 * shared HBA model. A Swing timer started in the constructor rewrites an agent-running file with
 * the current epoch seconds on each tick.
 */
import JRPC.RPCError;

import com.rennemex.qms.iscsi.com.Com;
import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.HostID;
import com.rennemex.qms.iscsi.host.HostRpcReturnStatus;
import com.rennemex.qms.iscsi.host.RpcDataTranforms;
import com.rennemex.qms.iscsi.host.RpcHost;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.DevEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.qms.iscsi.model.IPAddr;
import com.rennemex.qms.iscsi.model.InitFW;
import com.rennemex.qms.iscsi.model.LUN;
import com.rennemex.qms.iscsi.model.NodeInfo;
import com.rennemex.qms.iscsi.model.SCSIInqInfo;
import com.rennemex.qms.iscsi.model.Target;
import com.rennemex.qms.iscsi.model.TargetInfo;
import com.rennemex.qms.iscsi.model.iSCSIStats;
import com.rennemex.qms.iscsi.rpc.AdapterList;
import com.rennemex.qms.iscsi.rpc.AdapterListV2;
import com.rennemex.qms.iscsi.rpc.CHAPEntry;
import com.rennemex.qms.iscsi.rpc.CHAPEntryList;
import com.rennemex.qms.iscsi.rpc.DeviceEntry;
import com.rennemex.qms.iscsi.rpc.DeviceList;
import com.rennemex.qms.iscsi.rpc.DiagnosticsParameter;
import com.rennemex.qms.iscsi.rpc.DriverUpdateRequest;
import com.rennemex.qms.iscsi.rpc.DriverVersionRequest;
import com.rennemex.qms.iscsi.rpc.File;
import com.rennemex.qms.iscsi.rpc.HBAParameters;
import com.rennemex.qms.iscsi.rpc.HBAParametersRequest;
import com.rennemex.qms.iscsi.rpc.LinkStatusEntry;
import com.rennemex.qms.iscsi.rpc.LogData;
import com.rennemex.qms.iscsi.rpc.LogDataRequest;
import com.rennemex.qms.iscsi.rpc.LoopBackTestResult;
import com.rennemex.qms.iscsi.rpc.PBIOSEntry;
import com.rennemex.qms.iscsi.rpc.PFile;
import com.rennemex.qms.iscsi.rpc.PHBAParameters;
import com.rennemex.qms.iscsi.rpc.PHostInfo;
import com.rennemex.qms.iscsi.rpc.PLogData;
import com.rennemex.qms.iscsi.rpc.PLoopBackTestResult;
import com.rennemex.qms.iscsi.rpc.PPingTestResult;
import com.rennemex.qms.iscsi.rpc.PPollingInterval;
import com.rennemex.qms.iscsi.rpc.PSTATEntry;
import com.rennemex.qms.iscsi.rpc.PSTATEntryExtended;
import com.rennemex.qms.iscsi.rpc.PSequenceNumbers;
import com.rennemex.qms.iscsi.rpc.PStatus;
import com.rennemex.qms.iscsi.rpc.PVPDEntry;
import com.rennemex.qms.iscsi.rpc.PingTestResult;
import com.rennemex.qms.iscsi.rpc.RWBufferTestResultEntry;
import com.rennemex.qms.iscsi.rpc.RWBufferTestResultList;
import com.rennemex.qms.iscsi.rpc.RefreshConfigurationParams;
import com.rennemex.qms.iscsi.rpc.RegEntry;
import com.rennemex.qms.iscsi.rpc.ResetAdapterRequest;
import com.rennemex.qms.iscsi.rpc.STATEntry;
import com.rennemex.qms.iscsi.rpc.SecurityPolicyList;
import com.rennemex.qms.iscsi.rpc.SecurityUpdate;
import com.rennemex.qms.iscsi.rpc.SecurityVerify;
import com.rennemex.qms.iscsi.rpc.SetAdapterRequest;
import com.rennemex.qms.iscsi.rpc.SetBIOS;
import com.rennemex.qms.iscsi.rpc.SetCHAP;
import com.rennemex.qms.iscsi.rpc.SetDeviceEntry;
import com.rennemex.qms.iscsi.rpc.SetHBAParametersRequest;
import com.rennemex.qms.iscsi.rpc.SetSecurityPolicyRequest;
import com.rennemex.qms.iscsi.rpc.StatisticsRequest;
import com.rennemex.qms.iscsi.rpc.Status;
import com.rennemex.qms.iscsi.rpc.StatusEntry;
import com.rennemex.qms.iscsi.rpc.StatusList;
import com.rennemex.qms.iscsi.rpc.TargetParametersRequest;
import com.rennemex.qms.iscsi.rpc.VPDEntry;
import com.rennemex.qms.iscsi.rpc.iqlremote;
import com.rennemex.qms.iscsi.util.Encryption;
import com.rennemex.util.Trace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.math.BigInteger;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.Timer;

/**
 * Handlers override the RPC stubs of iqlremote and share the instance fields below across calls,
 * so a value one call writes (polling interval, sequence counter, ping flag, HBA model) is seen by
 * later calls.
 */
public class iqlremoteMain extends iqlremote{
	/**
	 * Static and volatile because main writes it once setup completes, while handler calls read it
	 * through isTestServerReady; volatile makes main's write visible to those reads.
	 */
	private static volatile boolean m_TstServerReady = false;
	
	int m_LUN_BA = 0;

	/**
	 * Reply object reused by getAdapters across calls: it is created on first use and each call
	 * overwrites its value.
	 */
	private AdapterList m_returnAdapterList = null;
	private ArrayList m_AdapterList = new ArrayList();

	/**
	 * Created in main from m_RpcHost and used by the handlers to turn the HBA model into RPC reply
	 * structures; it stays null until main reaches that step.
	 */
	private RpcDataTranforms m_xforms = null;
	protected Encryption m_Encryption = null;
	
	
	/**
	 * m_RHost is the root of the model; m_RpcHost and m_Host below are both obtained from it in
	 * main, and handlers look HBAs up by adapter number with m_RHost.findHBA.
	 */
	private FullHost m_RHost = null;
	private RpcHost m_RpcHost = null;
	/**
	 * Host that createInitialTestConfig adds every generated HBA to; createHBA also passes it to
	 * each HBA constructor, so it must be set before that runs.
	 */
	private Host m_Host = null;
	
	/**
	 * Starts at 1, so the first DiagnosticsPing reports 1, the second 0, the third 1 again.
	 */
	private int m_pingData = 1;
	/**
	 * Cache for createStatData: filled on the first call, then returned as the same object to
	 * getStatData and to every HBA created.
	 */
	private iSCSIStats m_iSCSIStats = null;
	
	/**
	 * Post-incremented by saveConfiguration, so the first successful save reports 0 and leaves the
	 * field at 1.
	 */
	private int m_iStoredSeqNum = 0;
	
	/**
	 * setPollingInterval stores any int exactly as given and getPollingInterval reports it back;
	 * 30 is the value before any set.
	 */
	private int m_pollingInterval = 30;
	/**
	 * Not reset per HBA, so target states keep cycling across all HBAs in creation order. The
	 * first target overall gets 0 % 7 = 0, which createTargets turns into 4; the next get 1, 2, 3,
	 * 4, 5, 6; then 0 again becomes 4.
	 */
	private int m_targetStateIncrement = 0;
	
	// 
	// This code will update the time stamp on the agent running file every 20 seconds
	// while the Test Server is running.
	//
	public int AGENT_RUNNING_TIMEOUT = 20;
	/**
	 * AGENT_RUNNING_TIMEOUT is declared above, so it already holds 20 when this initializer runs,
	 * giving a 20000 ms delay. A Swing Timer repeats by default and runs its listener on the event
	 * dispatch thread. Changing AGENT_RUNNING_TIMEOUT after construction does not change this
	 * delay.
	 */
	private Timer m_AgentRunningTimer = new Timer(AGENT_RUNNING_TIMEOUT * 1000, new iqlremoteMain.updateAgentRunningFile());
	
	
	// This is a mapping of the nodes on the set arp format.
	private int[] m_defaultArpEntries = 
	{	 0xa,    0x09,	0x18,	0x6e,	        0x00,  		0x00,   	 	0x00,  	    0x00, 
		 0x00,   0x00,  0x00,  	0x00,           0x00,	   	0x00,	        0x00,	    0x00,
		 0x00,   0x00,	0x02,	0x02,	        0x3d,    	0x0e,	        0x18,       0x12, 
		 0x01,	 0x01,	0x0a,	0x09,	        0x18,    	0x6f,	        0x00,   	0x00,   
		    0x00,   0x00,   0x00,  0x00,   0x00,  0x00, 	0x00,   	0x00,   	0x00,   
			0x00,   0x00,   0x00,	0x02,	0x02,   0x3d,	   	0x0e,    	0x40,   	
			0x9a,	0x01,	0x01,	0x0a,	0x09,	0x18,	0x72,	   	0x00,    	0x00,   	
			0x00,	0x00,   0x00,   0x00,   0x00,   0x00,   0x00, 	   	0x00,    	0x00,   	0x00,
			0x00,	0x00,	0x02,   0x02,	0x3d,   0x0e,	0x40,      	0x9b,    	0x01,    
			0x01  
	};	
	
	// This is a mapping of the error on the GET LOG FORMAT OR THE TABLE FORMAT IS EXACTLY
	// the same
	private int[] m_defaultConnectError = 
	{
		57, 350, 68, 37, 4, 6, 10496, 1, 0, 0, 57, 57, 350, 69, 37, 4, 5, 8192, 2, 0,
		0, 57, 57, 375, 69, 37, 4, 6, 10496, 1, 0, 0, 57, 57, 375, 70, 37, 4, 6, 10496, 1, 0, 0, 57, 57, 400, 76,
		37, 4, 6, 10496, 1, 0, 0, 57, 57, 400, 77, 37, 4, 6, 10496, 1, 0, 0, 146, 146, 625, 64, 37, 1, 26, 0, 1, 0,
		0, 147, 147, 650, 66, 37, 1, 26, 0, 1, 0, 0, 148, 148, 175, 67, 37, 1, 26, 0, 1, 0, 0, 148, 148, 700, 68,
		37, 1, 26, 0, 1, 0, 0, 149, 149, 225, 69, 37, 1, 26, 0, 1, 0, 0, 149, 149, 750, 70, 37, 1, 26, 0, 1, 0, 0,
		152, 152, 825, 76, 37, 1, 26, 0, 1, 0, 0, 153, 153, 350, 77, 37, 1, 26, 0, 1, 0, 0, 183, 183, 825, 2, 37, 4,
		5, 8192, 1, 0, 0, 187, 187, 675, 5, 37, 4, 5, 8192, 1, 0, 0, 199, 199, 375, 2, 37, 4, 5, 8192, 2, 0, 0, 199,
		199, 400, 2, 37, 4, 6, 10496, 1, 0, 0, 199, 199, 400, 3, 37, 4, 6, 10496, 1, 0, 0, 199, 199, 425, 5, 37, 4,
		5, 8192, 2, 0, 0, 199, 199, 425, 5, 37, 4, 6, 10496, 1, 0, 0, 199, 199, 450, 8, 37, 4, 6, 10496, 1, 0, 0,
		199, 199, 450, 9, 37, 4, 6, 10496, 1, 0, 0, 217, 217, 225, 2, 37, 4, 5, 8192, 2, 0, 0, 217, 217, 250, 5, 37,
		4, 5, 8192, 2, 0, 0, 217, 217, 275, 8, 37, 4, 6, 10756, 1, 0, 0, 217, 217, 300, 9, 37, 4, 6, 10756, 1, 0, 0,
		222, 422110, 550, 2, 37, 1, 23, 0, 1, 0, 0, 222, 422110, 550, 3, 37, 1, 23, 0, 1, 0, 0, 222, 422110, 550, 5,
		37, 1, 23, 0, 1, 0, 0, 228, 422116, 550, 8, 37, 1, 23, 0, 1, 0, 0, 228, 422116, 550, 9, 37, 1, 23, 0, 1, 0,
		0, 240, 422128, 825, 3, 34, 1, 4, 6, 1, 0, 0, 246, 422134, 825, 9, 34, 1, 4, 6, 1, 0, 0, 247, 422135, 550,
		0, 37, 1, 23, 0, 1, 0, 0, 129, 492417, 25, 2, 37, 4, 5, 8192, 1, 0, 0, 129, 492417, 25, 2, 37, 4, 6, 10496,
		1, 0, 0, 129, 492417, 50, 3, 37, 4, 6, 10496, 1, 0, 0, 129, 492417, 50, 5, 37, 4, 5, 8192, 1, 0, 0, 129,
		492417, 50, 5, 37, 4, 6, 10496, 1, 0, 0, 129, 492417, 75, 8, 37, 4, 6, 10496, 1, 0, 0, 129, 492417, 75, 8,
		37, 4, 6, 10756, 1, 0, 0, 129, 492417, 75, 8, 37, 4, 6, 10752, 1, 0, 0, 129, 492417, 75, 9, 37, 4, 6, 10496,
		1, 0, 0, 129, 492417, 75, 9, 37, 4, 6, 10756, 1, 0, 0, 129, 492417, 75, 9, 37, 4, 6, 10752, 1, 0, 0, 49,
		494385, 200, 2, 37, 4, 5, 8192, 1, 0, 0, 49, 494385, 225, 5, 37, 4, 5, 8192, 1, 0, 0, 98, 504162, 975, 8,
		37, 1, 15, 0, 1, 0, 0, 98, 504162, 975, 9, 37, 1, 15, 0, 1, 0, 0, 114, 504178, 825, 9, 34, 1, 4, 6, 1, 0, 0,
		128, 504192, 300, 2, 37, 4, 5, 8192, 1, 0, 0, 128, 504192, 325, 5, 37, 4, 5, 8192, 1, 0, 0, 228, 504292,
		325, 9, 34, 1, 4, 6, 6, 0, 0, 247, 504311, 325, 8, 34, 1, 4, 6, 1, 0, 0, 251, 504315, 650, 2, 37, 4, 5,
		8192, 1, 0, 0, 251, 504315, 675, 5, 37, 4, 5, 8192, 1, 0, 0, 10, 504330, 325, 9, 34, 1, 4, 6, 1, 0, 0, 27,
		504347, 100, 2, 37, 4, 5, 8192, 1, 0, 0, 27, 504347, 125, 5, 37, 4, 5, 8192, 1, 0, 0, 86, 504406, 325, 9,
		34, 1, 4, 6, 4, 0, 0, 88, 504408, 850, 2, 37, 4, 5, 8192, 1, 0, 0, 88, 504408, 875, 5, 37, 4, 5, 8192, 1, 0,
		0, 105, 504425, 325, 9, 34, 1, 4, 6, 1, 0, 0, 120, 504440, 300, 2, 37, 4, 5, 8192, 1, 0, 0, 120, 504440,
		325, 5, 37, 4, 5, 8192, 1, 0, 0, 181, 504501, 325, 9, 34, 1, 4, 6, 4, 0, 0, 182, 504502, 50, 2, 37, 4, 5,
		8192, 1, 0, 0, 182, 504502, 75, 5, 37, 4, 5, 8192, 1, 0, 0, 200, 504520, 325, 9, 34, 1, 4, 6, 1, 0, 0, 213,
		504533, 500, 2, 37, 4, 5, 8192, 1, 0, 0, 213, 504533, 525, 5, 37, 4, 5, 8192, 1, 0, 0, 238, 504558, 325, 9,
		34, 1, 4, 6, 2, 0, 0, 242, 504562, 800, 9, 36, 1, 10, 0, 1, 0, 0, 243, 504563, 925, 2, 37, 4, 5, 8192, 1, 0,
		0, 243, 504563, 950, 5, 37, 4, 5, 8192, 1, 0, 0, 19, 504595, 375, 2, 37, 4, 5, 8192, 1, 0, 0, 19, 504595,
		425, 5, 37, 4, 5, 8192, 1, 0, 0, 19, 504595, 450, 9, 37, 4, 6, 10496, 1, 0, 0, 19, 504595, 450, 9, 37, 4, 6,
		10756, 1, 0, 0, 49, 504625, 825, 2, 37, 4, 5, 8192, 1, 0, 0, 49, 504625, 875, 5, 37, 4, 5, 8192, 1, 0, 0,
		49, 504625, 950, 8, 37, 4, 6, 10496, 1, 0, 0, 49, 504625, 950, 8, 37, 4, 6, 10756, 1, 0, 0, 187, 519099,
		200, 2, 37, 4, 5, 8192, 1, 0, 0, 187, 519099, 250, 5, 37, 4, 5, 8192, 1, 0, 0, 187, 519099, 275, 8, 37, 4,
		6, 10499, 1, 0, 0, 187, 519099, 300, 9, 37, 4, 6, 10499, 1, 0, 0, 18, 519186, 850, 2, 37, 4, 5, 8192, 1, 0,
		0, 18, 519186, 875, 5, 37, 4, 5, 8192, 1, 0, 0, 34, 519202, 175, 2, 37, 4, 5, 8192, 1, 0, 0, 34, 519202,
		225, 5, 37, 4, 5, 8192, 1, 0, 0, 35, 519459, 300, 2, 37, 4, 5, 8192, 1, 0, 0, 35, 519459, 325, 5, 37, 4, 5,
		8192, 1, 0, 0, 53, 519477, 675, 2, 37, 4, 5, 8192, 1, 0, 0, 53, 519477, 700, 5, 37, 4, 5, 8192, 1, 0, 0, 67,
		519491, 475, 2, 37, 4, 5, 8192, 1, 0, 0, 67, 519491, 500, 5, 37, 4, 5, 8192, 1, 0, 0, 166, 519590, 525, 2,
		37, 4, 5, 8192, 1, 0, 0, 166, 519590, 550, 5, 37, 4, 5, 8192, 1, 0, 0, 0
	}; 
		
	
	/**
	 ** Creates the test server and starts the agent running timer.
	 **/
	public iqlremoteMain () throws RPCError
	{
		// Schedule the update of the Agent Running File.
		m_AgentRunningTimer.start();			
	}
	


	
	/**
	 * Setup order matters: the model must be complete and the HostID set before m_TstServerReady
	 * is raised, or waiting handlers would see a partial configuration. Any exception is printed
	 * and main returns with the flag still false, so gated handlers wait the full back-off and
	 * then return null.
	 */
	public static void main(java.lang.String[] args)
	{
		iqlremoteMain thisTestServer = null;
		try
		{
			// Instantiate the Server.
			thisTestServer = new iqlremoteMain();
			
			// main is static but inside the class, so it can set protected and private fields on
			// the instance directly.
			thisTestServer.m_Encryption = new Encryption();
			
			boolean isLocalHostMode = false;
			
			// Unlike the lookup further down, a failure here has no fallback: it jumps to the
			// generic catch and the server never becomes ready.
			String  thisHostName = InetAddress.getLocalHost().getHostName();
			// RemoteHostMode with server = true
			thisTestServer.m_RHost = new FullHost(thisHostName, isLocalHostMode, true);			
			// The RPC host and, below, the host view and transforms all come from the same
			// FullHost, so conversions and lookups work on one shared model.
			thisTestServer.m_RpcHost = thisTestServer.m_RHost.getRpcHost();	
			
			
			thisTestServer.m_xforms = new RpcDataTranforms(thisTestServer.m_RpcHost);								
			
	
		 	// Get a host level view of the data structure.
			thisTestServer.m_Host = thisTestServer.m_RHost.getHost();   
			
			String hostname="";
			try
			{
				// Second lookup with its own fallback. If it fails, the HostID becomes
				// "Host_TestSvr".
				hostname = InetAddress.getLocalHost().getHostName();
			}
			catch (Exception e) 
			{
						hostname = "Host";
			}           

			// Builds the nine HBAs into m_Host. It needs m_Host assigned above, because createHBA
			// hands it to every new HBA.
			thisTestServer.createInitialTestConfig();	
			
			// For a local host named "lab1" the ID name is "lab1_TestSvr"; the second argument is
			// 0.
			thisTestServer.m_Host.setHostID( new HostID( hostname + "_TestSvr", 0));
			// Set last, after the config and HostID exist, which releases any handler waiting in
			// isTestServerReady.
			m_TstServerReady = true;
						
		}
		catch( RPCError e)
		{
			System.out.println( e.getMessage());
			e.printStackTrace();
		}
		catch( Exception et)
		{
			System.out.println( et.getMessage());
			et.printStackTrace();		
		}
		
		
		return;
	}
	
	
	/**
	 * Returns at once when ready. Otherwise it sleeps up to five times with the wait doubling: 2,
	 * 4, 8, 16 and 32 seconds, 62 seconds in all. It stops early if the flag turns true after a
	 * sleep. The final return reads the flag again, so a flag raised during the last sleep still
	 * gives true. An interrupted sleep is printed and ends the wait with the flag's current value.
	 */
	private boolean isTestServerReady()
	{	
		int currentWait = 2000;
		int waitFactor = 2;
		if( !m_TstServerReady)
		{
			try
			{
				for( int jj=0; jj < 5; jj++)
				{
					// The wait shown is the sleep about to start, in seconds: 2 on the first pass,
					// then 4, 8, 16, 32.
					System.out.println( "SBM iX Test Server is not ready, Waiting " + (currentWait/1000) + " Seconds until next attempt to process request.");
					Thread.sleep( currentWait);
					
					// if the server becomes ready before time out, break out of the loop
					if( m_TstServerReady)
						break;
					else
						currentWait *= waitFactor;
				}
			}
			catch( Exception e)
			{
				e.printStackTrace();
			}
		}
				
		return m_TstServerReady;
	}
	
	/**
	 * Handles procedure 0 by logging only; there is no reply data.
	 */
	public void ProcCall()
	{
		System.out.println("Call to Proc(0)");
		return;
	}

	/**
	 * Returns null, not a status, when the server is still not ready after the wait; otherwise an
	 * empty PStatus, and the RegEntry is not read.
	 */
	public PStatus registerHost( RegEntry regEntry)
	{
		System.out.println( "RPC Function registerHost called");
		if( !isTestServerReady())
		{
			
			return null;
		}
				
		PStatus returnValue = new PStatus();	
		return returnValue;
	}

	/**
	 * Has no readiness gate: it answers with an empty status even before setup completes.
	 */
	public PStatus deregisterHost( RegEntry regEntry)
	{
		System.out.println( "RPC Function deregisterHost called");
		PStatus returnValue = new PStatus();
		return returnValue;
	}
	
	/**
	 * Writes straight into returnValue.value, so the PPollingInterval constructor must leave value
	 * non-null.
	 */
	public PPollingInterval getPollingInterval()
	{
		System.out.println( "RPC Function getPollingInterval called");
		PPollingInterval returnValue = new PPollingInterval();
		returnValue.value.iPollingInterval = m_pollingInterval;
		return returnValue;
	}

	/**
	 * Only the interval field changes; the reply is an empty status.
	 */
	public PStatus setPollingInterval (int pollingInterval)
	{
		System.out.println( "RPC Function setPollingInterval called");
		m_pollingInterval = pollingInterval;
		PStatus returnValue = new PStatus();
		return returnValue;
	}




	/**
	 * After the readiness gate the reply is a default PHostInfo with nothing filled in from the
	 * model.
	 */
	public PHostInfo getHostInfo()
	{
		System.out.println( "\n\nRPC Function getHostInfo called");
		if( !isTestServerReady())
		{
			return null;
		}
				
		PHostInfo returnValue = new PHostInfo();
		return returnValue;
	}

	

	/**
	 * Before converting, it walks every HBA and pairs device database entry jj with target jj by
	 * array index. That pairing relies on createTargets adding both lists in the same order. Each
	 * paired target whose entry is in state 1 loses its LUNs and gets "Not Available" inquiry
	 * strings. The converted entries for iAdapterNumber then replace the cached list's value. If
	 * an exception occurs, the cached list is returned with whatever value it held before.
	 */
	public AdapterList getAdapters(int iAdapterNumber)
	{
		System.out.println("RPC Function getAdapters called, Adapter # "+iAdapterNumber);
		if( !isTestServerReady())
		{
			return null;
		}
			
		
		try
		{
			if(null == m_returnAdapterList)
			{
				 m_returnAdapterList = new AdapterList();
			}

			HBA[] hbaList = m_Host.getHBAList();
			if( hbaList != null && hbaList.length > 0)
			{
				DevDBEntry[] ddbList = null;
				Target[] targetList = null;
				for( int ii=0; ii < hbaList.length; ii++)
				{
					targetList = hbaList[ii].getTargetList();
					ddbList = hbaList[ii].getDeviceDataBaseEntries();					
					hbaList[ii].getFlashDeviceDataBaseEntries();
					
					if( ddbList != null && ddbList.length > 0)
					{
						for( int jj=0; jj < ddbList.length; jj++)
						{
							// The length check skips database entries that have no target at the
							// same index, so a longer database list cannot index past the target
							// array.
							if( (ddbList[jj].getState() == 1) && (targetList != null && targetList.length > jj))
							{
								// blank the target inquiry info
								targetList[jj].clearLUNList();
								targetList[jj].getSCSIInqInfo().setProductID("Not Available");
								targetList[jj].getSCSIInqInfo().setRevision("Not Available");
								targetList[jj].getSCSIInqInfo().setVendorID("Not Available");
							}
						}
					}
				}				
			}

			// Overwrites the shared cached list's value, so every earlier caller holding this
			// object also sees the new contents.
			m_returnAdapterList.value = m_xforms.RPC_Host2All_AdapterEntry( iAdapterNumber);
		}
		catch( Exception e)
		{
			System.out.println( "GetAdapters Exception - " + e.getMessage());
			e.printStackTrace();
		}
	  	return m_returnAdapterList;
	}
	
	
	/**
	 * Same readiness gate and log text as getAdapters. Exceptions from the conversion are printed,
	 * and the newly created AdapterListV2 is still returned.
	 */
	public AdapterListV2 getAdaptersV2(int iAdapterNumber)
	{
		AdapterListV2 returnAdapterList = null;
		System.out.println("RPC Function getAdapters called, Adapter # "+iAdapterNumber);
		if( !isTestServerReady())
		{
			return null;
		}
			
		
		try
		{
			if(null == returnAdapterList)
			{
				returnAdapterList = new AdapterListV2();
			}

			m_returnAdapterList.value = m_xforms.RPC_Host2All_AdapterEntry( iAdapterNumber);
		}
		catch( Exception e)
		{
			System.out.println( "GetAdapters Exception - " + e.getMessage());
			e.printStackTrace();
		}

		return returnAdapterList;
	}


	/**
	 * The adapter number is only logged: every adapter gets the same cached statistics from
	 * createStatData. A null return means the readiness wait timed out.
	 */
	public PSTATEntry getStatData(	StatisticsRequest request)
	{
		
		
		PSTATEntry returnValue = new PSTATEntry();
		returnValue.value= new STATEntry ();
		if( !isTestServerReady())
		{
			return null;
		}
		
		
		try
		{
			System.out.println( "RPC Function getStatData called, Adapter # " + request.iAdapterNumber);
			
			if( !isTestServerReady())
			{
				return null;
			}
			
			// Fills the STATEntry created above from the shared iSCSIStats object; an exception
			// leaves that entry partly or wholly unfilled, but it is still returned.
			m_xforms.RPC_iSCSIStats2STATEntry( returnValue.value, createStatData());
			
		}
		catch( Exception e)
		{
			System.out.println( "getStatData Exception -  " + e.getMessage());
			e.printStackTrace();
		}
		
		return returnValue;
	}

	/**
	 * The request is not read and the cached statistics are untouched, so the next getStatData
	 * reports the same counters.
	 */
	public PStatus resetStatData( StatisticsRequest request)
	{

		PStatus returnValue = new PStatus();
		return returnValue;
	}

	/**
	 * Passes the adapter entry from the request to the RPC host's processAnAdapter with a null Com
	 * and a fresh return-status holder, then answers with the next stored sequence number. Any
	 * exception along the way, for example if findHBA yields null, leaves returnValue null, and
	 * null is returned.
	 */
	public PSequenceNumbers saveConfiguration( SetAdapterRequest request)
	{
		PSequenceNumbers returnValue = null;
		System.out.println("RPC Function saveConfiguration called");
		
		// The password is masked and never read from the request.
		System.out.println("\nSecurity Password: ********\n");

		try { Thread.sleep(1);} catch( Exception e){}
		
		try
		{
		
			AdapterList updateAdapter = new AdapterList();
			Com comObj = null;
			// updateAdapter.value is the request's own entry object, so the status reset and
			// time-of-change bump below change the request data before processAnAdapter sees it.
			updateAdapter.value = request.adapterEntryData;					
			updateAdapter.value.status.iStatus = 0;
			// Raises the entry's change time by one, e.g. from 500 to 501, before it is processed.
			updateAdapter.value.iTimeOfLastChange++;
			HostRpcReturnStatus rpcReturnStatus = new HostRpcReturnStatus();
		
			m_RHost.getRpcHost().processAnAdapter( updateAdapter, comObj, rpcReturnStatus);		
			
			// Looks up the same adapter number the entry carries; the getters that follow are
			// called for their effect only, and their results are not kept.
			HBA updateHBA = m_RHost.findHBA( updateAdapter.value.iAdapterNumber);
			updateHBA.getTargetList();
			updateHBA.getFlashDeviceDataBaseEntries(); 
			updateHBA.getDeviceDataBaseEntries();

			// Built only on success, with status 0 and the counter's value before incrementing.
			returnValue = new PSequenceNumbers();
			returnValue.value.status.iStatus = 0;
			returnValue.value.iStoredSeqNum = m_iStoredSeqNum++;
		}
		catch( Exception e)
		{
			System.out.println( "saveConfiguration Exception - " + e.getMessage());
			e.printStackTrace();
		}
		
		return returnValue;
	}

	/**
	 * Mode 2 asks the transform for HBA parameters with iSCSI defaults; any other mode, including
	 * 0 or negatives, asks without them. There is no readiness gate, and the HBA is used exactly
	 * as findHBA returns it.
	 */
	public PHBAParameters GetHBAParameters( HBAParametersRequest request)
	{
		
		HBA thisHBA = m_RHost.findHBA( request.iAdapterNumber);
		HBAParameters HBAParams;

		PHBAParameters returnValue = new PHBAParameters();

		if( request.iMode == 2)
		{
			boolean setiSCSIDefault = true;
			HBAParams = m_xforms.RPC_initFW2HBAParameters( thisHBA, setiSCSIDefault);
		}
		else
		{
			boolean setiSCSIDefault = false;
			HBAParams = m_xforms.RPC_initFW2HBAParameters( thisHBA, setiSCSIDefault);
		}
		 
		returnValue.value = HBAParams;		
		return returnValue;
	}

	/**
	 * The request is ignored; an empty sequence-number reply is returned.
	 */
	public PSequenceNumbers SetHBAParameters( SetHBAParametersRequest request)
	{
		

		PSequenceNumbers returnValue = new PSequenceNumbers();
		return returnValue;
	}

	/**
	 * Builds the reply without consulting the model: only the port and the zeroed name arrays are
	 * set, whatever adapter, target or mode is asked for.
	 */
	public DeviceList GetTargetParameters( TargetParametersRequest request)
	{
		System.out.println("RPC Function GetTargetParameters called");
		
		int adapterNum = request.iAdapterNumber;
		int targetID = request.iTargetID;
		int mode = request.iMode;
		
		System.out.println(
			"AdapterNumber: "+adapterNum+"\n"+
			"TargetID: "+targetID+"\n"+
			"Mode: "+mode+"\n");
		
		DeviceList returnValue = new DeviceList();
		
		returnValue.value.status = new Status();
		
		// 3260 is the well-known iSCSI TCP port.
		returnValue.value.DeviceInfo.iPortNumber = 3260;

		// Sixty-four passes zero alias chars 0–31 and name chars 0–63, so acAlias must hold at
		// least 32 chars and aciSCSIName at least 64.
		for( int ii=0; ii < 64; ii++)
		{
			if( ii < 32)
				returnValue.value.acAlias[ii] = 0;
			
			if( ii < 256)
				returnValue.value.aciSCSIName[ii] = 0;
		}
	
		return returnValue;
	}

	/**
	 * An empty BIOS entry is returned for any adapter number.
	 */
	public PBIOSEntry getBIOSData(int adapterNumber)
	{
		return new PBIOSEntry();
	}


	/**
	 * A non-negative number gives one status entry for that HBA. A negative number gives a chain
	 * with one entry per HBA in m_Host order; with the nine generated HBAs, -1 yields nine linked
	 * entries. The result is null when the wait times out, when the host has no HBAs, or when an
	 * exception occurs before the list is created.
	 */
	public StatusList getLinkStatus(int adapterNumber)
	{
		StatusList returnValue= null;
		StatusEntry thisEntry = null;
		StatusEntry priorEntry = null;
		int adapterNum = adapterNumber;
		
		System.out.println("RPC Function getLinkStatus called, Adapter #" + adapterNum);
		
		if( !isTestServerReady())
		{
			return null;
		}
			
		
		try
		{
			HBA[] hbalist = m_Host.getHBAList();
			if( hbalist != null && hbalist.length > 0)
			{
				returnValue = new StatusList();
				if( adapterNum >= 0)
				{	
					// findHBA's result goes straight to createStatusEntry, which dereferences it;
					// an unknown adapter number ends in the catch below with an empty StatusList.
					returnValue.value = createStatusEntry( m_RHost.findHBA( adapterNum));
				}
				else
				{
					for( int ii=0; ii < hbalist.length; ii++)
					{
						thisEntry = createStatusEntry( hbalist[ii]);
	
						// The first entry becomes the head; each later one is linked after the
						// previous, which keeps the HBA order.
						if( ii == 0)
						{
							returnValue.value = thisEntry;
							priorEntry = thisEntry;
						}
						else
						{
							priorEntry.next = thisEntry;
							priorEntry = thisEntry;
						}
					}
				}
			}
		}
		catch( Exception e)
		{
			System.out.println( "getLinkStatus Exception - " + e.getMessage());
			e.printStackTrace();
		}
		

		return returnValue;
	}
	

	
	// Description
	//		This is a place holder for the GetLinkStatus Hostops
	//		This entity will populate all the instance specific Link Status data and return it.
	public StatusEntry createStatusEntry( HBA hba)
	{
	   	// The change bitmap is always reported as 0, and next is left null so getLinkStatus can
	   	// chain entries itself.
	   	StatusEntry statEntry	= new StatusEntry();
	   	statEntry.iAdapterNumber	= hba.getAdapterNumber();
	   	statEntry.iAdapterState		= hba.getRpcState();
	   	statEntry.iChangeBitMap		= 0;
	   	statEntry.iTimeOfLastChange	= hba.getLastTimeChanged();
	   	statEntry.linkStatList		= getHBALinkStatusList( hba);
	   	
	  	statEntry.next = null;
	   	
		return statEntry;
	}

	/**
	 * Makes one link-status node per flash database entry, carrying its target ID and state. A
	 * next node is allocated only while entries remain, so the chain has no empty trailing node.
	 * For three entries it returns head → node → node, with the last next null. It returns null
	 * when the HBA has no flash entries.
	 */
	public LinkStatusEntry getHBALinkStatusList( HBA hba)
	{
		LinkStatusEntry pHeadLinkStat = null;
		LinkStatusEntry pCurrentLinkStat = null;
		
		DevDBEntry[] flashEntries = hba.getFlashDeviceDataBaseEntries();
		if( flashEntries != null && flashEntries.length > 0)
		{
			pCurrentLinkStat = new LinkStatusEntry();
			pHeadLinkStat = pCurrentLinkStat;
			for( int ii=0; ii < flashEntries.length; ii++ )
			{
				// The cast keeps only the low 16 bits, so target IDs above 32767 would wrap
				// negative; generated IDs run from 2 to 6.
				pCurrentLinkStat.wTargetID = (short)flashEntries[ii].getTargetID();
				pCurrentLinkStat.iTargetState = flashEntries[ii].getState();
				
				if( ii < flashEntries.length-1)
				{
					pCurrentLinkStat.next = new LinkStatusEntry();
					pCurrentLinkStat = pCurrentLinkStat.next;
				}
				else
					pCurrentLinkStat.next = null;				
			}
		}
		return pHeadLinkStat;
	}
	
	
	
	/**
	 * Hands the device and CHAP lists to the RPC host for the given adapter and bumps its change
	 * time. It then rebuilds every target's LUNs from scratch. An exception anywhere, including an
	 * unknown adapter, returns null; so does a timed-out readiness wait.
	 */
	public PSequenceNumbers SetTargetData( SetDeviceEntry request)
	{
		PSequenceNumbers returnValue = new PSequenceNumbers();
		if( !isTestServerReady())
		{
			return null;
		}
		
		try
		{
			DeviceEntry deviceLinkedList = request.deviceEntryData;
			HBA updateHBA = m_RHost.findHBA( request.iAdapterNum);
			CHAPEntry chapList = request.chapEntryData;
			
			m_RHost.getRpcHost().processTargetForStubbedOut( updateHBA, deviceLinkedList, chapList);
			// Change time goes up by exactly one per call, e.g. 500 → 501, which lets a poller
			// notice the HBA changed.
			int LTC = updateHBA.getLastTimeChanged()+1;
			updateHBA.setLastTimeChanged( LTC);



			{
				Target[] targetList = updateHBA.getTargetList();
				
				for( int itgt =0; itgt < targetList.length; itgt++ )
				{
				
					// Unlike createTargets, which uses the target ID, this count comes from the
					// array index: index 0 gets 1 LUN, index 4 gets 5, index 5 wraps back to 1.
					int numLUNs = ((itgt%5) + 1);
					
					targetList[itgt].clearLUNList();
				
					// Stays 0 if the database lookup throws. State 0 is not excluded by the test
					// below, so such a target still gets LUNs when it has a name.
					int thisTargetState = 0;
					try
					{
						DevDBEntry ddb = updateHBA.findDeviceDataBaseEntry( targetList[itgt].getddbTargetID());
						thisTargetState = ddb.getState();
					}
					catch( Exception ex)
					{
						ex.printStackTrace();
					}
					
					// Add LUNs only to named targets that are not in state 1, 2 or 3
					if( !(thisTargetState == 1 || thisTargetState == 3 || thisTargetState == 2) &&
							(targetList[itgt].getNodeInfo().getiSCSIName() != null &&
							targetList[itgt].getNodeInfo().getiSCSIName().trim().length() > 0) )
					{
						for( int LUNinstance = 0; LUNinstance < numLUNs; LUNinstance++)
						{
							targetList[itgt].addLUN( createLUNLevelData( targetList[itgt], LUNinstance));
						}
						// The node count follows the number of LUNs added, e.g. 3 for index 2, and
						// is 0 for targets left without LUNs.
						targetList[itgt].setNodeCount( numLUNs);
					}
					else
					{
						targetList[itgt].setNodeCount( 0);
					}
				}
			}
		}
		catch( Exception e)
		{
			e.printStackTrace();
			returnValue = null;
		}

			
		return returnValue;
	}



	/**
	 * The adapter number is ignored; an empty CHAP list is returned.
	 */
	public CHAPEntryList GetCHAPTable(int adapterNumber)
	{
		CHAPEntryList returnValue = new CHAPEntryList();
		return returnValue;
	}

	/**
	 * Reports a crash record of type 0 and size 0 for the requested adapter, with no file data.
	 */
	public PFile GetCrashRecord(int adapterNumber)
	{
		System.out.println("RPC Function GetCrashRecord called");
		PFile returnValue = new PFile();
		
		File fileData = new File();
		
		fileData.iAdapterNumber = adapterNumber;
		
		fileData.iFileType = 0;
		fileData.iFileSize = 0;
		
		returnValue.value = fileData;
		return returnValue;
	}

	/**
	 * The CHAP update is ignored; an empty sequence-number reply is returned.
	 */
	public PSequenceNumbers SetCHAPTable( SetCHAP request)
	{
		

		PSequenceNumbers returnValue = new PSequenceNumbers();
		return returnValue;
	}

	/**
	 * Writes the first iFileSize bytes of the image to a local file, replacing any earlier one,
	 * then replies with empty sequence numbers whatever happened. The data array must hold at
	 * least iFileSize bytes. Otherwise the write stops with an index exception, which is printed,
	 * and the file keeps only the bytes written so far; a size of 0 leaves an empty file.
	 */
	public PSequenceNumbers UpdateFWImage(File fileData)
	{
		System.out.println("RPC Function UpdateFWImage called");
		
		System.out.println(
			"\n\nAdapter Number:   " + fileData.iAdapterNumber+"\n"+
			"File Size (Bytes):  " + fileData.iFileSize+"\n" + 
			"Commit Value:       " + fileData.iCommitValue+"\n"+
			"Sequence Nubmer:    " + fileData.iSequenceNumber+"\n"+
			"Security Password:  ********\n");
		
		try
		{
			// The relative name resolves against the process's working directory; the canonical
			// path printed below shows where it landed.
			String fileName = "TestDownload.dl";
			java.io.File file = new java.io.File( fileName);
			
			if( file.exists())
				file.delete();
			
			System.out.println( "\nWriting FW DownLoad File: "+ file.getCanonicalFile());
			BufferedOutputStream out = new BufferedOutputStream( new FileOutputStream( file));
			try
			{
				// Each byte goes to the buffered stream one at a time, so it is the buffering, not
				// this loop, that batches the disk writes.
				for( int ii=0; ii < fileData.iFileSize; ii++)
					out.write( fileData.data, ii, 1);
			}
			finally
			{
				// Closing in finally flushes the buffer and releases the file even when a write
				// throws.
				out.close();
			}
		}
		catch( Exception e)
		{
			e.printStackTrace();
			System.out.println( "Error Writing FW Data: " + e.getMessage());
		}
		
		PSequenceNumbers returnValue = new PSequenceNumbers();
		return returnValue;
	}

	
	
	/**
	 * The argument is only logged; the reply is an empty sequence-number object.
	 */
	public PSequenceNumbers GetSequenceNumbers(int sequenceArg)
	{
		System.out.println( "RPC Function GetSequenceNumbers called, Arg - " + sequenceArg);
		
		try { Thread.sleep(1); } catch( Exception e){}

		PSequenceNumbers returnValue = new PSequenceNumbers();
		return returnValue;
	}

	/**
	 * Only the login is read and printed, trimmed of padding; all password fields are shown masked
	 * and never read.
	 */
	public PStatus setPassword( SecurityUpdate securityUpdate)
	{
		System.out.println( "RPC Function setPassword called");
		
		System.out.println( "Security Output: "+ "\n" + 
								"Login:           " +  new String(securityUpdate.acSysLogin).trim() + "\n" +
								"Password:        ********\n" +
								"Old Password:    ********\n" +
								"New Password:    ********\n" +
								"Verify Password: ********\n\n");	
		
		PStatus returnValue = new PStatus();
		return returnValue;
	}

	/**
	 * The parameter is ignored. Status is always 0, and the ping result toggles on the shared
	 * m_pingData, so successive calls report 1, 0, 1, 0.
	 */
	public PPingTestResult DiagnosticsPing( DiagnosticsParameter parameter)
	{
		PPingTestResult returnValue = new PPingTestResult();
		PingTestResult pingValue = new PingTestResult();
		pingValue.status.iStatus = 0;
		pingValue.iPingStatus = m_pingData;
		returnValue.value = pingValue;
		
		// alternate the ping result between calls
		if( m_pingData == 1)
			m_pingData = 0;
		else
			m_pingData = 1;
			
		return returnValue;
	}

	

	/**
	 * Holds the calling thread for 10000 ms, 10 seconds, before replying. An interrupt ends the
	 * wait early without any message.
	 */
	public PSequenceNumbers ResetAdapter( ResetAdapterRequest request)
	{
		try {
			Thread.sleep(10000);
		}
		catch (Exception e) {
			}
		
		PSequenceNumbers returnValue = new PSequenceNumbers();
		return returnValue;
	}

	/**
	 * The parameters are ignored; an empty status is returned.
	 */
	public PStatus refreshConfiguration( RefreshConfigurationParams params)
	{
	
		PStatus returnValue = new PStatus();
		return returnValue;
	}

	/**
	 * Log type 0 copies m_defaultConnectError and type 1 copies m_defaultArpEntries into the
	 * reply, with the size set to the table's entry count. Any other type gets size 0 but still
	 * echoes the type with status 0. If log.data is shorter than the table, the copy throws, the
	 * catch prints it, and the reply goes back with no value set.
	 */
	public PLogData GetLogData( LogDataRequest request)
	{
		System.out.println("RPC Function GetLogData() called");
		if( !isTestServerReady())
		{
			return null;
		}
		
		
		PLogData returnValue = new PLogData();
		
		LogData log = new LogData();
		
		try
		{
			// Reset first so that an unknown log type reports an empty log.
			log.iLogSize = 0;
			if( request.iLogType == 0 )
			{
				for( int ii=0; ii < m_defaultConnectError.length; ii++)
				{
					log.data[ii] = m_defaultConnectError[ii];
					
				}
				// Size is the number of table entries copied, not a byte count.
				log.iLogSize = m_defaultConnectError.length;
			}
			else if( request.iLogType == 1)
			{
				for( int ii=0; ii < m_defaultArpEntries.length; ii++)
				{
					log.data[ii] = m_defaultArpEntries[ii];
					
				}				
				log.iLogSize = m_defaultArpEntries.length;
			}
		
			log.iLogType = request.iLogType;	
			log.status = new Status();	
			log.status.iStatus = 0;	
			
			returnValue.value = log;
			
		}
		catch( Exception e)
		{
			e.printStackTrace();
		}
		
		return returnValue;
	}

	
	/**
	 * The request is not read; an empty status is returned.
	 */
	public PStatus VerifyPassword( SecurityVerify securityVerify)
	{
	
		PStatus returnValue = new PStatus();
		return returnValue;
	}


	/**
	 * The driver request is not read; an empty status is returned.
	 */
	public PStatus updateDriver(DriverUpdateRequest request)
	{
	
		PStatus returnValue = new PStatus();
		return returnValue;
	}
	



	/**
	 * Creates one HBA per hbaState entry, so nine adapters numbered 0–8. Each is added to m_Host,
	 * linked back to it, and then given the state from the table, which overrides the state 0 that
	 * createHBA set. Index 6 gets 4, index 8 gets 0x12, and all others get 3.
	 */
	public void createInitialTestConfig()
	{
		int numTargets = 0;
		HBA hba = null;
		int[] hbaState = {3,3,3,3,3,3,4,3,0x12};
		int numInstances = hbaState.length;
		for( int iHBA = 0; iHBA < numInstances; iHBA++)
		{					
			hba = createHBA( iHBA);
			m_Host.addHBA( hba);
			hba.setHost( m_Host);
			boolean isRemoteMode = true;
			hba.setRPCState( hbaState[iHBA], isRemoteMode);
		} 
	}
	
	

	

	
/**
	* Create Identification, Add Targets to the HBA.
	*/
	public HBA createHBA( int instanceNumber)
	{
		short[] tempIPAddressShort = new short[16];
		IPAddr tempIPAddress = new IPAddr();
		short[] tempMacAddress = new short[6];
		StringBuffer SN_String = new StringBuffer();
		
		int numTargets = 0;
		// Change time in whole seconds since the epoch: 12345678 ms becomes 12345.
		int timeOfLastChange = (int) (System.currentTimeMillis() / 1000);
		String hardwareType = "4010";
		String hbaSerialNumber = "QS20324A0707";
		String firmwareVersion = "2.0.0.11";
		String OptRomVerson = "1.0.0.0";
		String BIOSVerson = "0.3.0.3";		
		String driverVersion = "3.04";
		String iSCSIVersion = "0.20";
		int chipVersion = 4;
		String boardType = "QLA4010";
		int hbaMediaType = 1;
		int hbaRpcStatus = 0;
		
		// Base MAC and IP shared by every HBA; both are offset per instance below.
		short[] macAddress = { 0x00, 0xc0, 0xdd, 0x00, 0xf2, 0xaa};
		short[] IPAddress = { 10,9,24, 10};
		short[] subnetMask = { (short) 255, (short) 255, (short)255, (short) 0};
		short[] gatewayAddress = { 10,9,24,1};
		
		// m_Host must already be set, because it is passed to every HBA created here.
		HBA hba = new HBA( instanceNumber, m_Host);

		hba.getInitFW();


		hba.setAdapterNumber(instanceNumber);
		hba.setLastTimeChanged(timeOfLastChange);
		hba.setNumberDiskTargets(numTargets);
		hba.setDeviceName( "HBA "+instanceNumber);
		hba.setChipModel(hardwareType);
		
		// The instance number is appended to the base serial, so instance 3 ends in "…07073".
		hba.setSerialNumberStr(hbaSerialNumber + instanceNumber);
		hba.setFirmwareVersion(firmwareVersion);
		hba.setOptRomVersion(OptRomVerson);
		hba.setBIOSVersion(BIOSVerson);
		hba.setBoardModel( boardType);
		hba.setChipVersion( chipVersion);
		hba.setiSCSIVersion( iSCSIVersion);
		hba.setDriverVersion( driverVersion);
		boolean isRemoteMode = true;
		hba.setRPCState( hbaRpcStatus, isRemoteMode);
		
		// Sets the HBA's own node name, alias and node IP before the firmware defaults and
		// addresses.
		setHBANodeInfo( instanceNumber, hba);
		
		setInitFW( hba.getInitFW());
		hba.setMACAddress(macAddress);
		//Set IP address
		hba.getIPAddress().setAddress(IPAddress);
		
		hba.getSubnetMask().setAddress(subnetMask);
		hba.getGateway().setAddress(gatewayAddress);
		
		//Adjust IP address for each HBA
		tempIPAddressShort = hba.getIPAddress().getAddress(tempIPAddressShort);
		// The last octet grows by the instance number: instance 3 gets 10.9.24.13. An instance
		// above 245 would push the octet past 255.
		tempIPAddressShort[3] += instanceNumber;
		tempIPAddress.setAddress(tempIPAddressShort);
		
		hba.setIPAddress(tempIPAddress);

		tempMacAddress = hba.getMACAddress();
		// The last MAC byte grows the same way: instance 3 gives 0xaa + 3 = 0xad.
		tempMacAddress[5] += instanceNumber;
		hba.setMACAddress(tempMacAddress);		

		try
		{
			SN_String.setLength(0);
			SN_String.append(hba.getSerialNumberStr());
			int snLength = hba.getSerialNumberStr().length();
			// The last two serial characters are parsed as a number and written back in decimal,
			// which changes the string only when they begin with 0 (suffix "05" becomes "5"). For
			// instances 0–8 the suffix is "70"–"78" and stays as it was.
			int threeDigit = Integer.parseInt(SN_String.substring(snLength-2, snLength));
			SN_String.replace(snLength-2, snLength, Integer.toString(threeDigit));
			System.out.println("SN_String_Orig=" + hba.getSerialNumberStr() + ", SN_String_New=" + SN_String);
			hba.setSerialNumberStr(SN_String.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		System.out.println(" Instance Mod=" + instanceNumber%2);
		
		// Even instances get type 2 and odd instances type 1.
		if (instanceNumber%2 == 0)
		{
			hba.setType(2);
		}
		else
		{
			hba.setType(1);
		}

		// Instances 0–8 get 0, 1, 2, 3, 4, 0, 1, 2, 3 targets, 16 in all, in the order they
		// consume m_targetStateIncrement.
		numTargets =  instanceNumber % 5;
									
		createTargets( hba, numTargets);
		hba.setNumberDiskTargets( numTargets);
		
		// Every HBA is loaded from the same cached statistics, so all adapters start with
		// identical counters.
		hba.getStats().copy(createStatData());
		
		// Only instances 0, 3 and 6 get valid, enabled boot info, with target 2 / LUN 2 as primary
		// and target 1 / LUN 0 as secondary.
		if( instanceNumber % 3 == 0)
		{
			hba.getBootInfo().setBootCodeValid(true);
			hba.getBootInfo().setEnabled(true);
			hba.getBootInfo().setMajorVersion((byte) 1);
			hba.getBootInfo().setMinorVersion((byte) 5);
			hba.getBootInfo().setPri_valid(true);
			hba.getBootInfo().setPri_TgtInt(2);
			hba.getBootInfo().setPri_Lun((long) 2);
			hba.getBootInfo().setSec_valid(true);
			hba.getBootInfo().setSec_TgtInt(1);
			hba.getBootInfo().setSec_Lun((long) 0);
		}		
		return hba;
	}
	


	
	




	
	
	
	/**
	 * Creates targets with IDs 2 to numTargets+1. Each target gets matching flash and device
	 * database entries with the same ID and a state drawn from the shared counter. Its LUN count
	 * is (ID % 5) + 1, cut to 0 when the state is 1. Targets, device entries and flash entries are
	 * appended in the same order, which is the index pairing getAdapters relies on.
	 */
	public void createTargets( HBA hba, int numTargets)
	{
		int iCurrentTargetID = 0;
		
		Target device = null;
		DevDBEntry flashDDBEntry = null;
		DevDBEntry deviceDDBEntry = null;
		int instance = 0;
		
		hba.getTargetList();
		hba.getFlashDeviceDataBaseEntries();
		hba.getDeviceDataBaseEntries();
		
		
		short[] tempIPAddressShort = new short[16];
		IPAddr tempIPAddress = new IPAddr();
		
		
		// Target IDs start at 2
		for( int itgt =2; itgt < numTargets + 2; itgt++)
		{
			device = createTargetEntry( itgt);		
			// The database ID equals the target ID, so findDeviceDataBaseEntry(getddbTargetID())
			// later finds the entry made just below.
			device.setddbTargetID(itgt);				

			flashDDBEntry = createDevDBEntry( itgt);
			deviceDDBEntry = createDevDBEntry( itgt);
			
			//Distribute separately from the number of LUNs.
			int thisTargetState = m_targetStateIncrement++%7;
			
			
			// Never allow a state of zero
			if( thisTargetState == 0)
				thisTargetState = 4;
			
			
			flashDDBEntry.setState(thisTargetState);
			deviceDDBEntry.setState(thisTargetState);

			// Target 2 gets 3 LUNs, target 3 gets 4, target 4 gets 5, target 5 gets 1.
			int numLUNs = (itgt%5) + 1;
			
			// State 1 targets get no LUNs, no names, and "Not Available" inquiry data, the same
			// shape getAdapters gives state 1 targets.
			if( thisTargetState == 1)
				numLUNs = 0;
			
			System.out.println("Target Instance: " + itgt + ", numLUNs: " + numLUNs);
			
			device.setNodeCount(numLUNs);
			device.setTCPPortNumber(3260);
			device.setPortalGroup(0);
			device.setSelected(false);
			device.setSessionID(0);
			
			tempIPAddressShort = hba.getIPAddress().getAddress(tempIPAddressShort);
			tempIPAddressShort[3] += 100 + itgt;
			tempIPAddress.setAddress(tempIPAddressShort);
			device.setIPAddress(tempIPAddress);
			
			TargetInfo targInfo = new TargetInfo();
			targInfo.setTargetID(itgt);
			// The bus number is the HBA's instance number; createLUNLevelData copies it to each
			// LUN.
			targInfo.setBus(hba.getInstanceNumber());
			targInfo.setLUN(0);
			device.setTargetInfo(targInfo);					
			
			NodeInfo nodeInfo = new NodeInfo();
			nodeInfo.setIPAddress(tempIPAddress);
			nodeInfo.setPortalCount(1);
			if( thisTargetState != 1)
			{
				// Alias and iSCSI name embed the HBA instance and target ID, e.g. "target_3_2" on
				// HBA 3, so every generated target name is distinct.
				nodeInfo.setAlias("target_"+hba.getInstanceNumber()+"_" + itgt);
				nodeInfo.setiSCSIName("iqn.com.rennemex." + hba.getInstanceNumber() + "." + itgt);
			}
			else
			{
				nodeInfo.setAlias("");
				nodeInfo.setiSCSIName("");
				flashDDBEntry.getNodeInfo().setAlias("");
				flashDDBEntry.getNodeInfo().setiSCSIName("");
				deviceDDBEntry.getNodeInfo().setAlias("");
				deviceDDBEntry.getNodeInfo().setiSCSIName("");
			}
			// One NodeInfo object is handed to the target and to both database entries.
			device.setNodeInfo(nodeInfo);
			deviceDDBEntry.setNodeInfo( nodeInfo);
			flashDDBEntry.setNodeInfo( nodeInfo);
			
			SCSIInqInfo scsiInq = new SCSIInqInfo();
			if( thisTargetState != 1)
			{
				scsiInq.setProductID("StubbedTarget");
				scsiInq.setRevision("0007");
				scsiInq.setVendorID("RenneMex");
			}
			else
			{
				scsiInq.setProductID("Not Available");
				scsiInq.setRevision("Not Available");
				scsiInq.setVendorID("Not Available");				
			}
			device.setSCSIInqInfo(scsiInq);
			
			if( thisTargetState != 1)
			{
				// LUNs are only added while the target has a non-blank iSCSI name, which
				// createLUNLevelData also requires before it builds a LUN.
				if( device.getNodeInfo().getiSCSIName() != null &&
						device.getNodeInfo().getiSCSIName().trim().length() > 0)
				{
					for( int LUNinstance = 0; LUNinstance < numLUNs; LUNinstance++)
					{
						device.addLUN( createLUNLevelData( device, LUNinstance));
					}
					System.out.println("Device has number of LUNs = " + device.getLUNList().length);
				}
				else
					device.setNodeCount(0);
			}
			else
				device.clearLUNList();

			
			// Add the device and deviceDDB entries to the HBA
			hba.addDeviceDataBaseEntry(deviceDDBEntry);
			// Flash and device entries are added together so both lists stay the same length and
			// order as the target list.
			hba.addFlashDeviceDataBaseEntry( flashDDBEntry);
			
			hba.addTarget(device);
		}	

		return;
	}
	
	
	
	
	
	/**
	 * Index and target ID are both the given instance. The state 4 set here is a default:
	 * createTargets overwrites it straight away.
	 */
	public DevDBEntry createDevDBEntry( int instance)
	{
		DevDBEntry devDB = new DevDBEntry();
		
		devDB.setIndex( instance);
		devDB.setTargetID( instance);
		devDB.setOptions((byte) 2);
		devDB.setDDBLink(65535);
		devDB.setState(4);
		devDB.setControl((byte) 0);
	
		return devDB;
	}
	
	/**
	 * Wraps the Target constructor; the instance number becomes the target's instance, which later
	 * serves as its target ID in LUN and diagnostic data.
	 */
	public Target createTargetEntry( int instance)
	{
		Target targetEntry = new Target( instance);


		return targetEntry;
	}
	
	
	
	/**
	 * Returns null when the target has no non-blank iSCSI name; the callers here check the name
	 * first, so they add only real LUNs. Each LUN reports 2048 bytes per block and a logical block
	 * address of 10000000.
	 */
	public LUN createLUNLevelData( Target device, int instance)
	{

		LUN lun = null;
		
		if( device.getNodeInfo().getiSCSIName() != null &&
				device.getNodeInfo().getiSCSIName().trim().length() > 0)
		{
			lun = new LUN( instance);
	
			lun.setBytesPerBlock(2048);
	
			lun.setLogicalBlockAddress(10000000);
	
			// The LUN inherits the target's bus, which is the HBA instance, and takes the target's
			// instance as its target ID.
			lun.getTargetInfo().setBus(device.getTargetInfo().getBus());
			lun.getTargetInfo().setLUN( instance);
			lun.getTargetInfo().setTargetID(device.getInstance());
			
			lun.getSCSIInqInfo().setProductID( "LUN Product");
			lun.getSCSIInqInfo().setRevision( "0004");
			// The serial appends the target instance and then the LUN number as decimal text:
			// target 4, LUN 2 gives "382923842".
			lun.getSCSIInqInfo().setSerialNumber(  "3829238"+device.getInstance()+instance);
			lun.getSCSIInqInfo().setVendorID( "RenneMex");
		}
		

		return lun;
	}	
	
	
	/**
	 * The BIOS settings are ignored; an empty sequence-number reply is returned.
	 */
	public PSequenceNumbers setBIOSData( SetBIOS biosSetData)
	{
		return new PSequenceNumbers();
	}


	/**
	 * Loopback status is always 1; the requested number of tests is echoed in iReserved1, and
	 * iReserved2 is 0.
	 */
	public PLoopBackTestResult DiagnosticsLoopBack( DiagnosticsParameter parameter)
	{
		PLoopBackTestResult returnDiag = new PLoopBackTestResult();
		returnDiag.value = new LoopBackTestResult();
		
		returnDiag.value.iLoopBackStatus = 1;
		returnDiag.value.iReserved1 = parameter.iNumberOfTest;
		returnDiag.value.iReserved2 = 0;
		returnDiag.value.status = new Status();
		return returnDiag;
	}
	

	/**
	 * Gives one result per target of the adapter, in target-list order, labelled "IP: alias".
	 * Returns null when the adapter is not found or has no targets.
	 */
	public RWBufferTestResultList DiagnosticsRWBuffer( DiagnosticsParameter parameter)
	{
		RWBufferTestResultList returnDiag = null;
		Target[] targetList = null;
		
		int hbaInstance = parameter.iAdapterNumber;
		HBA diagHBA = m_RHost.findHBA( hbaInstance);
		
		if( diagHBA != null)
		{
			targetList = diagHBA.getTargetList();
			if( targetList != null && targetList.length > 0)
			{
				returnDiag = new RWBufferTestResultList();
				RWBufferTestResultEntry currentEntry = null;
				RWBufferTestResultEntry priorEntry = null;
				
				for( int ii=0; ii < targetList.length; ii++)
				{
					currentEntry = new RWBufferTestResultEntry();
					String  thisTargetIP = targetList[ii].getIPAddress().toString();
					String thisTargetAlias = targetList[ii].getNodeInfo().getAlias();
					
					DevDBEntry ddb = diagHBA.findDeviceDataBaseEntry( targetList[ii].getddbTargetID());

					// A target with no alias is labelled "TID=<instance>" and always reports
					// result 3.
					if( thisTargetAlias == null ||
					   thisTargetAlias.trim().length() == 0)
					{
						thisTargetAlias = "TID=" + targetList[ii].getInstance();
						currentEntry.iTestResult = 3;
					}
					else
					{					
						// A named target reports 3 when its database state is in this set and 0
						// otherwise. Of the states createTargets gives out (1 to 6), only state 4
						// reports 0. A target with no database entry also reports 0.
						if( ddb != null && (ddb.getState() == 0x1 || ddb.getState() == 0x3 || ddb.getState() == 0x5 || ddb.getState() == 0 || ddb.getState() == 0x1007 || ddb.getState() == 0x2 || ddb.getState() == 0x6))
						{
							currentEntry.iTestResult = 3;
						}
						else
							currentEntry.iTestResult = 0;
					}
					currentEntry.acInstanceAliasID = m_xforms.string2CharArray( new String (thisTargetIP + ": "  + thisTargetAlias), 64);
					currentEntry.iTargetID = targetList[ii].getInstance();
					currentEntry.status = new Status();
					
					// The first entry becomes the list head; each later one is linked after the
					// previous.
					if( priorEntry != null)
						priorEntry.next = currentEntry;
					else
						returnDiag.value = currentEntry;
					
					priorEntry = currentEntry;
				}
			}
		}
		 
		return returnDiag;
	}
	
	
	/**
	 * Puts the same fixed firmware option values into every HBA's InitFW, then fills its embedded
	 * device entry via setDevEntry.
	 */
	public void setInitFW( InitFW initfw)
	{
		
		short FWOptions = 0x1460;
		
		short wakeUpThreshold = 0;
		short addFWOptions = 10;
		char version  = 0x42;
		
		
		
		initfw.setFWOptions(FWOptions);
		
		
		initfw.setWakeupThreshold(wakeUpThreshold);
		
		
		initfw.setAddFWOptions(addFWOptions);
		initfw.setVersion(version);
		

		// The device entry is reached through the InitFW it belongs to, so setDevEntry's defaults
		// become part of this firmware block.
		setDevEntry( initfw.getDevEntry());
	}
	
	/*
	 * Description: This method will populate a DevEntry Structure with default values for use with
	 * 				Testing.
	 */
	public void setDevEntry( DevEntry deviceEntry)
	{
		int deviceType	= 0;
		int exeThrottle	= 0x10;
		short retryCount = 0;
		short retryDelay = 0;
		short iscsiOptions = 0x0800;
		int IPOptions	= 1;
		int TCPOptions	= 0;
		int maxRXDataSegmentLen = 0x80;
		int firstBurstSize = 0x100;
		int defaultTime2Wait = 2;
		int defaultTime2Retain = 0x14;
		int maxOutstandingR2T = 0x100;
		int keepAliveTO = 0xE10;
		short maxBurstSize = 0x0200;
		short taskManagementTimeout = 0xA;
		short reserved	= 0;
		// 0x00000CBC is 3260, the same port the generated targets use.
		int portNumber = 0x00000CBC;
		
		deviceEntry.setDeviceType(deviceType);
		deviceEntry.setExecutionThrottle(exeThrottle);
		deviceEntry.setRetryCount(retryCount);
		deviceEntry.setRetryDelay(retryDelay);
		deviceEntry.setiSCSIOptions(iscsiOptions);
		deviceEntry.setIPOptions(IPOptions);
		deviceEntry.setTCPOptions(TCPOptions);
		deviceEntry.setMaxRxDataSegmentLen(maxRXDataSegmentLen);
		deviceEntry.setFirstBurstSize(firstBurstSize);
		deviceEntry.setDefaultTime2Wait(defaultTime2Wait);
		deviceEntry.setDefaultTime2Retain(defaultTime2Retain);
		deviceEntry.setMaxOutstandingR2T(maxOutstandingR2T);
		deviceEntry.setKeepAliveTO(keepAliveTO);
		deviceEntry.setMaxBurstSize(maxBurstSize);
		deviceEntry.setTaskManagementTimeout(taskManagementTimeout);
		deviceEntry.setReserved(reserved);
		deviceEntry.setPortNumber( portNumber);
	}

	

	/*
	 * Description: This method will populate the HBA Node Information Structure for use with
	 * 				Testing.
	 */
	public void setHBANodeInfo( int instance, HBA hba)
	{
		
		
		short[] initialIpaddr = {10,9,24,20};
		hba.getNodeInfo().setiSCSIName( "iqn.2000-04.com.rennemex.qla4010.testSvr_" + instance);
		hba.getNodeInfo().setAlias( "testSvr_HBA_" + instance);

		initialIpaddr[3] += instance;
		hba.getNodeInfo().getIPAddress().setAddress( initialIpaddr);

		return;
	}






	/**
	 * Create a set of statistics that can be used for testing.
	 **/
	public iSCSIStats createStatData()
	{
		// Later calls skip all the setup and return the same object, so every caller shares one
		// set of counters.
		if( m_iSCSIStats == null)
		{
			iSCSIStats iStats = new iSCSIStats();// stats

			byte[] barray;
			String temp;
			BigInteger big;
		
		
			//MAC layer
			temp = new Long(4280).toString();
			big = new BigInteger( temp);
			barray = big.toByteArray();
			// 4280 needs two bytes; a larger count such as 1236475 gives three: {0x12, 0xDD,
			// 0xFB}.
			iStats.setMACTxFramesCount(barray);

			temp = new String(new Long(555422).toString());
			big = new BigInteger(temp);
			iStats.setMACTxBytesCount(big.toByteArray());

			temp = new String(new Long(12675).toString());
			big = new BigInteger(temp);
			iStats.setMACRxFramesCount(big.toByteArray());

			temp = new String(new Long(1236475).toString());
			big = new BigInteger(temp);
			iStats.setMACRxBytesCount(big.toByteArray());

			temp = new String(new Long(0).toString());
			big = new BigInteger(temp);
			iStats.setMACCRCErrorCount(big.toByteArray());

			temp = new String(new Long(0).toString());
			big = new BigInteger(temp);
			iStats.setMACEncodingErrorCount(big.toByteArray());

			//IP
			temp = new String(new Long(3643).toString());
			big = new BigInteger(temp);
			iStats.setIPTxPacketsCount(big.toByteArray());

			temp = new String(new Long(163180).toString());
			big = new BigInteger(temp);
			iStats.setIPTxBytesCount(big.toByteArray());

			temp = new String(new Long(0).toString());
			big = new BigInteger(temp);
			iStats.setIPTxFragmentsCount(big.toByteArray());

			temp = new String(new Long(8959).toString());
			big = new BigInteger(temp);
			iStats.setIPRxPacketsCount(big.toByteArray());

			temp = new String(new Long(613153).toString());
			big = new BigInteger(temp);
			iStats.setIPRxBytesCount(big.toByteArray());

			temp = new String(new Long(0).toString());
			big = new BigInteger(temp);
			iStats.setIPRxFragmentsCount(big.toByteArray());

			temp = new String(new Long(0).toString());
			big = new BigInteger(temp);
			iStats.setIPDatagramReassemblyCount(big.toByteArray());

			temp = new String(new Long(0).toString());
			big = new BigInteger(temp);
			iStats.setIPRxPacketErrorCount(big.toByteArray());

			temp = new String(new Long(0).toString());
			big = new BigInteger(temp);
			iStats.setIPDatagramReassemTimeoutCount(big.toByteArray());

			temp = new String(new Long(0).toString());
			big = new BigInteger(temp);
			iStats.setIPFragRxOutOfOrderCount(big.toByteArray());

			temp = new String(new Long(0).toString());
			big = new BigInteger(temp);
			iStats.setIPFragRxOverlappedCount(big.toByteArray());

			//TCP
			temp = new String(new Long(3643).toString());
			big = new BigInteger(temp);
			iStats.setTCPTxSegmentsCount(big.toByteArray());

			temp = new String(new Long(90320).toString());
			big = new BigInteger(temp);
			iStats.setTCPTxBytesCount(big.toByteArray());

			temp = new String(new Long(4879).toString());
			big = new BigInteger(temp);
			iStats.setTCPRxSegmentsCount(big.toByteArray());

			temp = new String(new Long(203352).toString());
			big = new BigInteger(temp);
			iStats.setTCPRxBytesCount(big.toByteArray());

			temp = new String(new Long(0).toString());
			big = new BigInteger(temp);
			iStats.setTCPReTxTimerExpiredCount(big.toByteArray());

			temp = new String(new Long(0).toString());
			big = new BigInteger(temp);
			iStats.setTCPPersistTimerExpiredCount(big.toByteArray());

			temp = new String(new Long(0).toString());
			big = new BigInteger(temp);
			iStats.setTCPRxPureACKCount(big.toByteArray());

			temp = new String(new Long(0).toString());
			big = new BigInteger(temp);
			iStats.setTCPRxDupACKCount(big.toByteArray());

			temp = new String(new Long(0).toString());
			big = new BigInteger(temp);
			iStats.setTCPTxPureACKCount(big.toByteArray());

			temp = new String(new Long(0).toString());
			big = new BigInteger(temp);
			iStats.setTCPTxDupACKCount(big.toByteArray());

			temp = new String(new Long(0).toString());
			big = new BigInteger(temp);
			iStats.setTCPRxErrorSegmentCount(big.toByteArray());

			temp = new String(new Long(0).toString());
			big = new BigInteger(temp);
			iStats.setTCPRxOutOfOrderCount(big.toByteArray());

			temp = new String(new Long(0).toString());
			big = new BigInteger(temp);
			iStats.setTCPRxWindowUpdateCount(big.toByteArray());

			temp = new String(new Long(0).toString());
			big = new BigInteger(temp);
			iStats.setTCPRxWindowProbeCount(big.toByteArray());

			//iSCSI
			temp = new String(new Long(1241).toString());
			big = new BigInteger(temp);
			iStats.setiSCSITxPDUCount(big.toByteArray());

			temp = new String(new Long(2409).toString());
			big = new BigInteger(temp);
			iStats.setiSCSITxBytesCount(big.toByteArray());

			temp = new String(new Long(1829).toString());
			big = new BigInteger(temp);
			iStats.setiSCSIRxPDUCount(big.toByteArray());

			// 62886 is 0xF5A6; its top bit is set, so toByteArray adds a leading sign byte, giving
			// {0x00, 0xF5, 0xA6}.
			temp = new String(new Long(62886).toString());
			big = new BigInteger(temp);
			iStats.setiSCSIRxBytesCount(big.toByteArray());

			temp = new String(new Long(1213).toString());
			big = new BigInteger(temp);
			iStats.setiSCSICompleteIOsCount(big.toByteArray());

			temp = new String(new Long(0).toString());
			big = new BigInteger(temp);
			iStats.setiSCSIUnexpectedIORxCount(big.toByteArray());
			
			temp = new String(new Long(0).toString());
			big = new BigInteger(temp);
			iStats.setiSCSIFormatErrorCount(big.toByteArray());
			
			temp = new String(new Long(0).toString());
			big = new BigInteger(temp);
			iStats.setiSCSIHeaderDigestCount(big.toByteArray());
			
			temp = new String(new Long(0).toString());
			big = new BigInteger(temp);
			iStats.setiSCSIDataDigestErrorCount(big.toByteArray());
			
			temp = new String(new Long(0).toString());
			big = new BigInteger(temp);
			iStats.setiSCSISeqErrorCount(big.toByteArray());
			// Stored only after every counter is set, so callers never get a half-filled cached
			// object.
			m_iSCSIStats = iStats;
		}
		return m_iSCSIStats;
	}



	/**
	 * Description: This RPC function is used to gather HBA Vital Product Data
	 */
	public PVPDEntry getVPDInfo(int networkRequestData)
	{
		// The request argument is ignored; the reply has an empty VPD entry and a fresh status.
		PVPDEntry returnValue = new PVPDEntry();
		returnValue.value = new VPDEntry( );
		returnValue.value.status = new Status();
		return returnValue;
	}




	/**
	 * The request is ignored and an empty status is returned; no version data is filled in.
	 */
	public PStatus getDriverVersion( DriverVersionRequest request)
	{
		return new PStatus();
	}

	/**
	 * Nothing is reset; an empty status is returned for any adapter number.
	 */
	public PStatus resetHBA( int iAdapterNumber)
	{
		return new PStatus();
	}




	/**
	 * The request is ignored and an empty extended statistics reply is returned, unlike
	 * getStatData, which fills in counters.
	 */
	public PSTATEntryExtended getStatDataExtended( StatisticsRequest request)
	{
		PSTATEntryExtended returnValue = new PSTATEntryExtended ();
		return returnValue;
	}

	/**
	 * Returns a new, empty V2 list for any adapter number, without consulting the model.
	 */
	public AdapterListV2 getAdaptersV2_1(int adapterNumber)
	{
		AdapterListV2 returnValue = new AdapterListV2();
		return returnValue;
	}

	/**
	 * The argument is ignored; an empty policy list is returned.
	 */
	public SecurityPolicyList getSecurityPolicies( int intParam)
	{
		SecurityPolicyList returnValue = new SecurityPolicyList();
		return returnValue;
	}




	public PSequenceNumbers setSecurityPolicies( 
			SetSecurityPolicyRequest policy)
	{

		// The policy request is ignored; an empty sequence-number reply is returned.
		PSequenceNumbers returnValue = new PSequenceNumbers();
		return returnValue;
	}
	
	
	/*
	 * Description: This class is used to support a timer that updates an agent running indicator
	 * 				file populated with the current time.
	 */
	private class updateAgentRunningFile implements ActionListener{

	// Description
	//		This method attempts to update a file with the system time.
		public void actionPerformed( ActionEvent e)
		{
			// Runs on each timer tick. It writes the current epoch seconds as decimal text, e.g.
			// 12345678 ms becomes "12345", to the agent-running file chosen by the platform check.
			// The date string only goes to the log messages.
			try{
					long currentTime = System.currentTimeMillis(); 
					String agentTimeString = Long.toString( currentTime/1000);
					String dateString = new Date( currentTime).toString().trim();
					String fileName = "";

					if( iSCSIConstants.isLocalWindows())
						fileName = FullHost.WIN_AGENT_RUNNING_FILENAME;
					else
						fileName = FullHost.UX_AGENT_RUNNING_FILENAME;
					
					// Trace level 100 and standard output both get the same message.
					Trace.traceAt( 100, "Update Virtual Agent Running File, use Current Date/Time= "+dateString+", Time Value="+agentTimeString+", to file: " + fileName );
					System.out.println("Update Virtual Agent Running File, use Current Date/Time= "+dateString+", Time Value="+agentTimeString+", to file: " + fileName );
					
					BufferedWriter writeFile = null;
					// FileWriter is opened without append, so the file holds only the latest
					// timestamp.
					writeFile = new BufferedWriter( new FileWriter( fileName));
					writeFile.write( agentTimeString);
					writeFile.close();
			}
			catch( Exception err)
			{
				// Write failures are reported and swallowed, so the timer keeps firing and tries
				// again on the next tick.
				Trace.warn( "Error Updating Agent Running Indicator\n"+
													  "Error: " + err.getMessage());
				err.printStackTrace();
			
			}
		}
	}

}

/*
 * Routes every adapter, target, LUN and host request for an iSCSI host to one of three back ends:
 * the local native library through ApiWrapper, the host agent through the full host's RPC object,
 * or the cached data held by FullHostRepository. The choice is made on each call from
 * FullHost.getActiveInterface(). Many methods return an int status where 0 is success and -1 is a
 * failure or caught exception, but several return booleans, and whether true means success or
 * error differs from method to method. getAllISCSIData is the main discovery path: it probes the
 * agent's supported command versions, loads the adapter list, probes per-HBA features, reads VPD
 * and statistics, queues background operations, and then stores the host in the repository and
 * imports targets. Several paths lock on the Host object so their updates of one host do not
 * overlap, and the class listens to the operations it queues so it can detach itself when they
 * finish.
 */
package com.rennemex.qms.iscsi.host;

import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.qms.iscsi.LBParms;
import com.rennemex.qms.iscsi.RWBufferParms;
import com.rennemex.qms.iscsi.com.ComResponse;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.jni.ApiWrapper;
import com.rennemex.qms.iscsi.model.BootInfo;
import com.rennemex.qms.iscsi.model.CHAPTableEntry;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.Host;
import com.rennemex.qms.iscsi.model.IPAddr;
import com.rennemex.qms.iscsi.model.InitFW;
import com.rennemex.qms.iscsi.model.LUN;
import com.rennemex.qms.iscsi.model.LoopbackTestResults;
import com.rennemex.qms.iscsi.model.NodeInfo;
import com.rennemex.qms.iscsi.model.RWBTestResults;
import com.rennemex.qms.iscsi.model.SCSIInqInfo;
import com.rennemex.qms.iscsi.model.SecurityPolicyEntry;
import com.rennemex.qms.iscsi.model.Target;
import com.rennemex.qms.iscsi.model.TargetInfo;
import com.rennemex.qms.iscsi.model.VPDInfo;
import com.rennemex.qms.iscsi.model.iSCSIStats;
import com.rennemex.qms.iscsi.model.iSNSDiscoveryConfig;
import com.rennemex.qms.iscsi.ops.GetDefaultDDBOperation;
import com.rennemex.qms.iscsi.ops.GetLocalHostInfoOperation;
import com.rennemex.qms.iscsi.ops.Operation;
import com.rennemex.qms.iscsi.ops.OperationEvent;
import com.rennemex.qms.iscsi.ops.OperationListener;
import com.rennemex.qms.iscsi.ops.RefreshIscsiCntOperation;
import com.rennemex.qms.iscsi.rpc.DriverData;
import com.rennemex.qms.iscsi.rpc.DriverVersionRequest;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * API provides access to the iSCSI adapters
 * through the local JNI library or through the host agent.
 */
public class HostInfoAPI implements OperationListener
{
   public static final int SDMGT_VERSION_STR_LEN = 21;
   public static final int SDMGT_VERSION_IOCTL_STR_LEN = 30;

   /**
    * Status values used by the int methods: API_STATUS_NONE (0) is success and API_STATUS_ERROR
    * (-1) is this class's catch-all failure. The 0x2000xxxx codes all share SDM_BASE_ERROR_CODE as
    * their high part with a small offset, so they stay positive. For example, API_DEVICE_BUSY is
    * 0x20000000 plus 0x67.
    */
   public static final int API_STATUS_NONE             = 0;
   public static final int API_STATUS_ERROR            = -1;
   public static final int SDM_BASE_ERROR_CODE         = 0x20000000;
   public static final int API_INVALID_PARAMETER       = 0x20000064;
   public static final int API_INVALID_HANDLE          = 0x20000065;
   public static final int API_COMMAND_NOT_SUPPORTED   = 0x20000066;
   public static final int API_DEVICE_BUSY             = 0x20000067;
   public static final int API_REQUEST_PENDING         = 0x20000068;
   public static final int API_REQUEST_SUSPENDED       = 0x20000069;
   public static final int API_RETRY_PENDING           = 0x2000006A;
   public static final int API_DATA_OVERRUN            = 0x2000006B;
   public static final int API_DATA_UNDERRUN           = 0x2000006C;
   public static final int API_DEV_NOT_FOUND           = 0x2000006D;
   public static final int API_COPY_ERR                = 0x2000006E;
   public static final int API_FW_MAILBOX              = 0x2000006F;
   public static final int API_UNSUPPORTED_SUBCODE     = 0x20000070;
   public static final int API_UNSUPPORTED_VERSION     = 0x20000071;
   public static final int API_BUFFER_TOO_SMALL        = 0x20000072;
   public static final int API_INVALID_REQUEST         = 0x20000073;
   public static final int API_OUT_OF_MEMORY           = 0x20000074;
   public static final int API_UNKNOWN                 = 0x20000075;
   public static final int API_INVALID_REGISTRY_SETTING = 0x20000076;
   public static final int API_API_BUILT_DATA          = 0x20000077;
   public static final int API_PERSISTENT_STORAGE_ERROR = 0x20000078;
   public static final int API_DEVICE_NOT_READY        = 0x20000079;
   public static final int API_DEVICE_OFFLINE          = 0x2000007A;
   public static final int API_HBA_NOT_READY           = 0x2000007B;
   public static final int API_HBA_QUEUE_FULL          = 0x2000007C;
   public static final int API_UNKNOWN_DSTATUS         = 0x2000007D;
   public static final int API_CONVERSION_NEEDED       = 0x2000007E;
   /**
    * The SETDDB codes resume at offset 0x80 after API_CONVERSION_NEEDED at 0x7E, so no constant
    * here uses offset 0x7F.
    */
   public static final int API_SETDDB_LOGO_FLASHFAIL   = 0x20000080;
   public static final int API_SETDDB_LOGO_RFFAIL      = 0x20000081;
   public static final int API_SETDDB_LOGO_RAMFAIL     = 0x20000082;
   public static final int API_SETDDB_LOGO_FAIL        = 0x20000083;
   public static final int API_SETDDB_FLASH_FAIL       = 0x20000084;
   public static final int API_SETDDB_RF_FAIL          = 0x20000085;
   public static final int API_SETDDB_RAM_FAIL         = 0x20000086;


   /**
    * These are the values FullHost.getActiveInterface() is compared with. A method that tests ==
    * JNI_API_INTERFACE sends both RPC_API_INTERFACE and OFFLINE_HOST hosts down its agent branch.
    * Only getAllISCSIData, setAllDDBData and verifyPassword test for RPC_API_INTERFACE by name, so
    * in those three an offline host takes neither RPC path.
    */
   public static final int JNI_API_INTERFACE = 0;
   public static final int RPC_API_INTERFACE = 1;
   public static final int OFFLINE_HOST      = 2;

   private static int m_activeInterface2 = RPC_API_INTERFACE;
   /**
    * Created on the first getInstance call and returned by every later call. The class keeps no
    * per-instance state apart from this reference.
    */
   private static HostInfoAPI m_instance = null;

    //singleton - can't create one
   private HostInfoAPI()
   {
        // The constructor only writes two trace lines. Building the singleton early or late
        // therefore has no side effect on the back ends.
        Trace.traceAt(Trace.LEVEL_MEM, "in HostInfoAPI");

        Trace.traceAt(Trace.LEVEL_MEM, "out HostInfoAPI created");
   }


   /**
    * Singleton accessor.
    * @return the shared HostInfoAPI
    */
    public static HostInfoAPI getInstance()
    {
        // The instance is created lazily by a plain null check.
        if(m_instance == null)
        {
            m_instance = new HostInfoAPI();
        }
        return m_instance;
    }

  //HBA CALLS

    /*
     * Call to API or AGENT CALL depending on FullHost JNI Connection Setting
     */
   public int getiSCSIAdapterInfo(HBA hba,
                                  NodeInfo iNode,
                                  HostID ihostID)
   {
      // Starts at API_STATUS_NONE, so success is reported unless the chosen back end returns a
      // code or an exception is caught.
      int returnValue = 0;

      try{
          // The handle given to both back ends is the HBA's instance number, not its adapter
          // number. A null hba throws here and ends in the catch with -1.
          int handle                      = hba.getInstanceNumber();

          // The back end is picked through hba.getHost().getFullHost(). The native wrapper fills
          // iNode for the handle. Any other interface asks FullHostRepository, which is also given
          // ihostID.
          if( hba.getHost().getFullHost().getActiveInterface() == JNI_API_INTERFACE)
          {
              returnValue = ApiWrapper.getInstance().getiSCSIAdapterInfo(handle,iNode);
          }
          else
          {
              returnValue = FullHostRepository.getInstance().getiSCSIAdapterInfo(handle, iNode, ihostID);
          }
       }catch(Exception e)
        {
            // Exceptions are printed and not rethrown, so a caller only learns of a failure
            // through the -1 return value.
            e.printStackTrace();
            returnValue = API_STATUS_ERROR;
        }

     return returnValue;
   }

    /*
     * Call to API or AGENT CALL depending on FullHost JNI Connection Setting
     */
   public int getiSCSIFWInfo(int handle, HBA iHBA, HostID ihostID)
   {
        int returnValue = 0;

        try{

            // Here the caller supplies the handle, whereas getiSCSIAdapterInfo reads it from the
            // HBA. The handle and iHBA are passed to the native call together.
            if( iHBA.getHost().getFullHost().getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
            {
                returnValue = ApiWrapper.getInstance().getiSCSIFWInfo(handle,iHBA);
            }
            else
            {
                 // In agent mode there is no firmware-only request. The repository's whole-HBA
                 // fetch serves this method, and the same fetch also serves getiSCSIDriverInfo,
                 // getiSCSIHBAState, getFWData, getChipInfo, getiSNSDiscoveryConfig,
                 // getiSNSTargets and the agent branch of getCHAPTableData.
                 returnValue = FullHostRepository.getInstance().getiSCSIHBAData(handle, iHBA, ihostID); //get all HBA data when called for one.
            }
        }catch(Exception e)
        {
            e.printStackTrace();
            returnValue = API_STATUS_ERROR;
        }

     return returnValue;
   }

    /*
     * Call to API or AGENT CALL depending on FullHost JNI Connection Setting
     */
   public int getiSCSIDriverInfo(int handle, HBA iHBA, HostID ihostID)
   {
        int returnValue = 0;

        try{
            if( iHBA.getHost().getFullHost().getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
            {
                // The native driver query takes the caller's handle together with the HBA object
                // it works on. The agent branch below makes the same whole-HBA repository call as
                // getiSCSIFWInfo.
                returnValue = ApiWrapper.getInstance().getiSCSIDriverInfo(handle,iHBA);
            }
            else
            {
                 //get all HBA data when called for one.
                 returnValue = FullHostRepository.getInstance().getiSCSIHBAData(handle, iHBA, ihostID);
            }
        }catch(Exception e)
        {
            e.printStackTrace();
            returnValue = API_STATUS_ERROR;
        }

     return returnValue;
   }

    /*
     * Call to API or AGENT CALL depending on FullHost JNI Connection Setting
     */
   public int getiSCSIHBAData(int handle, HBA iHBA, HostID ihostID)
   {
        int returnValue = 0; //in our SDM means NONE in API errors are > 0

        try{

            if( iHBA.getHost().getFullHost().getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
            {
                // Native mode reads the HBA data for this handle directly from the library. The
                // agent branch asks the repository, and its status is returned unchanged.
                returnValue = ApiWrapper.getInstance().getiSCSIHBAData(handle,iHBA);
            }
            else
            {
                returnValue = FullHostRepository.getInstance().getiSCSIHBAData(handle, iHBA, ihostID);
            }
        }catch(Exception e)
        {
            e.printStackTrace();
            returnValue = API_STATUS_ERROR;
        }

        return returnValue;
   }

    /*
     * Call to API or AGENT CALL depending on FullHost JNI Connection Setting
     */
   public int getiSCSIHBAState(int handle, HBA iHBA, HostID ihostID)
   {
        int returnValue = 0;

        try{
            if( iHBA.getHost().getFullHost().getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
            {
                returnValue = ApiWrapper.getInstance().getiSCSIHBAState(handle,iHBA);
            }
            else
            {
                // The agent has no separate state request, so the whole-HBA repository fetch
                // stands in for it and its status is returned.
                returnValue = FullHostRepository.getInstance().getiSCSIHBAData(handle, iHBA, ihostID);
            }
        }catch(Exception e)
        {
            e.printStackTrace();
            returnValue = API_STATUS_ERROR;
        }

        return returnValue;
   }

//TARGET CALLS

    /*
     * Call to API or AGENT CALL depending on FullHost JNI Connection Setting
     */
   public int getiSCSITargetData(int handle,
                                 HBA iHBA,
                                 Target iTarget,
                                 HostID ihostID)
   {
        int returnValue = 0;

        try{
            if( iHBA.getHost().getFullHost().getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
            {
                // The native call receives the HBA and the target. The repository call in the
                // other branch gets the handle, target and host ID, but not the HBA.
                returnValue = ApiWrapper.getInstance().getiSCSITargetData(handle, iHBA, iTarget);
            }
            else
            {
            //get all HBA data when called for one.
                returnValue = FullHostRepository.getInstance().getiSCSITargetData(handle, iTarget, ihostID);
            }
        }catch(Exception e)
        {
            e.printStackTrace();
            returnValue = API_STATUS_ERROR;
        }

        return returnValue;
                                  
   }
    

//LUN CALLS

    /*
     * Call to API or AGENT CALL depending on FullHost JNI Connection Setting
     */
   public int getiSCSILunData(HBA hba,
                              LUN iLUN,
                              HostID ihostID)
   {
     int returnValue = 0;

     try{
          // The HBA is used only to derive the handle and to select the back end. Neither call
          // receives the HBA object itself.
          int handle                      = hba.getInstanceNumber();
          if( hba.getHost().getFullHost().getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
          {
              // The native call needs only the handle and the LUN object. The agent branch fetches
              // the LUN's full data set through the repository.
              returnValue = ApiWrapper.getInstance().getiSCSILunData(handle,iLUN);
          }
          else
          {
            //get all LUN data when called for one.
             returnValue = FullHostRepository.getInstance().getiSCSILunData(handle, iLUN, ihostID);
          }
      }catch(Exception e)
      {
          e.printStackTrace();
          returnValue = API_STATUS_ERROR;
      }

      return returnValue;
   }

    /*
     * Call to API or AGENT CALL depending on FullHost JNI Connection Setting
     */
   public int getiSCSIEntryNum(HBA hba, HostID ihostID)
   {
    int returnValue = 0;

      try{
          int handle = hba.getInstanceNumber();

          if( hba.getHost().getFullHost().getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
          {
              // Only the native branch makes a call, and its result is passed through unchanged.
              returnValue = ApiWrapper.getInstance().getiSCSIEntryNum(handle);
          }
       }catch(Exception e)
        {
            e.printStackTrace();
            returnValue = API_STATUS_ERROR;
        }

     return returnValue;
   }

    /*
     * Call to API or AGENT CALL depending on FullHost JNI Connection Setting
     */
   public int getiSCSIStatistics(int handle,
                                 iSCSIStats iStats,
                                 FullHost fhost,
                                 HBA hba)
   {
        int returnValue = 0;

        try
        {
            // In native mode the statistics read runs while holding the Host object's monitor.
            // getAllISCSIData, getBootInfo, verifyPassword and the agent log readers lock the same
            // object, so these reads do not overlap those updates of one host.
            if (fhost.getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
            {
                synchronized(fhost.getHost())
                {
                    // The library entry point depends on the HBA's checks, and the first test that
                    // matches wins. is4032AndACB() selects getiSCSIStatistics4032, is4052() or
                    // is4032AndNotACB() selects getiSCSIStatistics4022, and any other HBA uses the
                    // generic call with iStats.
                    if(hba.is4032AndACB())
                    {
                        returnValue = ApiWrapper.getInstance().getiSCSIStatistics4032(handle, iStats);
                    }
                    else if(hba.is4052() || (hba.is4032AndNotACB()))
                    {
                        returnValue = ApiWrapper.getInstance().getiSCSIStatistics4022(handle, iStats);
                    }
                    else
                    {
                        returnValue = ApiWrapper.getInstance().getiSCSIStatistics(handle, iStats);
                    }
                }
            }
            else
            {
                boolean errorReturn = false;
                // Agents with adapter V2 support get the extended statistics commands, using V3
                // when the HBA supports ACB. Older agents get RPC_getiSCSIStatisticsCmd. The
                // extended commands address the adapter by adapter number and fill hba.getStats()
                // rather than the iStats argument.
                if(fhost.isAdapterV2Support())
                {
                    // A fresh status holder is built for this call. Its message text is not read
                    // here.
                    HostRpcReturnStatus rpcReturnStatus = new HostRpcReturnStatus();
                    if(hba.isACBSupported())
                    {
                        Trace.traceAt(Trace.LEVEL_COM,"Posted getExtendedStatsV3Cmd() getStats -"+handle);
                        errorReturn = fhost.getRpcHost().RPC_getExtendedStatsV3Cmd(hba.getAdapterNumber(),hba.getStats(), rpcReturnStatus,fhost.getHost());
                        Trace.traceAt(Trace.LEVEL_COM,"Response getExtendedStatsV3Cmd() getStats -, errorState="+errorReturn);
                    }
                    else
                    {
                        Trace.traceAt(Trace.LEVEL_COM,"Posted getExtendedStatsCmd() getStats -"+handle);
                        errorReturn = fhost.getRpcHost().RPC_getExtendedStatsCmd(hba.getAdapterNumber(),hba.getStats(), rpcReturnStatus,fhost.getHost());
                        Trace.traceAt(Trace.LEVEL_COM,"Response getExtendedStatsCmd() getStats -, errorState="+errorReturn);
                    }
                }
                else
                {
                    Trace.traceAt(Trace.LEVEL_COM,"Posted getiSCSIStatistics() ");
                    // The oldest command receives the HBA object itself instead of an adapter
                    // number.
                    errorReturn = fhost.getRpcHost().RPC_getiSCSIStatisticsCmd(hba, hba.getStats());
                    Trace.traceAt(Trace.LEVEL_COM,"Response getiSCSIStatistics(), errorState="+errorReturn);
                }
                
                // Agent commands signal failure with true, which becomes -1. Only a successful
                // read hands the full host to FullHostRepository.addFullHost.
                if (errorReturn)
                    returnValue = API_STATUS_ERROR;
                else
                    FullHostRepository.getInstance().addFullHost(fhost);
                
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            returnValue = API_STATUS_ERROR;
        }

        return returnValue;
   }

    /*
     * Gets all adapter data for the host; in RPC mode from the agent, in JNI mode from the local library
     */
   public boolean getAllISCSIData(FullHost fhost, int iAdapterNumber)
   {
      // Returns true on failure, the reverse of the int methods. The final value reflects adapter
      // discovery only, so VPD or statistics failures raise a warning dialog but still return
      // false.
      boolean errorReturn = true; //true means error
      // Starts as true. In native mode with the library not yet loaded, no adapter call is made,
      // so the method returns true and shows the native-mode error dialog.
      boolean errorGetAllAdpaters         = true; //true means error
      // rpcReturnStatus carries the adapter-list call's message for the error dialog.
      // rpcReturnStatus2 is reused by every per-HBA VPD and statistics call, so it holds only the
      // most recent call's text.
      HostRpcReturnStatus rpcReturnStatus = new HostRpcReturnStatus();
      HostRpcReturnStatus rpcReturnStatus2= new HostRpcReturnStatus();

      try
      {
          if( fhost.getActiveInterface() == RPC_API_INTERFACE)
          {
             
              // Before the adapter list is read, host-level information is fetched through
              // getHostInfo. This happens only for a full refresh (iAdapterNumber == -1) or when
              // the host has no HBAs yet, so a single-adapter refresh of a known host skips it.
              Trace.traceAt(Trace.LEVEL_TRACE,"Entering getAllISCSIData - RPC Interface");
              
              boolean errorGetISCSIStats = false;

              //if we are just updating then we have already discovered
              if(fhost.getHost() != null && ((iAdapterNumber == -1) || (fhost.getHost().getHBACount()== 0)))
              {
                 // Cannot return HostInfo here because we don't know what adapter we are a part of.
                 getHostInfo(fhost.getHost(), false);
              }
              
              //Call getAdaptersV4 first, then getAdaptersV3, then getAdaptersV2, then getAdapters, we need to find the highest one supported    
              //Step One
              fhost.determineAdapterV4Support();
              // Agent support levels are probed from the top down and stop at the first hit: V4,
              // then V3 here, then V2 inside the fallback branch. Each isAdapterVxSupport() check
              // follows its matching determine call.
              if(!fhost.isAdapterV4Support())
                  fhost.determineAdapterV3Support();              
              
             //Step Two, Getting ACB Support and/or other features information
             if (fhost.isAdapterV4Support())
             {
                 Trace.traceAt(Trace.LEVEL_COM,"HostInfoAPI.getAllISCSIData - Posted getAdaptersV4()");
                 // The adapter number is passed through unchanged, so -1 requests every adapter
                 // and any other value requests one. The same argument goes to whichever command
                 // version is chosen.
                 errorGetAllAdpaters = fhost.getRpcHost().RPC_getAllAdaptersV4Cmd(iAdapterNumber, rpcReturnStatus);
                 Trace.traceAt(Trace.LEVEL_COM,"HostInfoAPI.getAllISCSIData - Response getAdaptersV4(), errorState="+errorGetAllAdpaters);
             }
             else
             {
                 if(fhost.isAdapterV3Support())
                 {
                    Trace.traceAt(Trace.LEVEL_COM,"HostInfoAPI.getAllISCSIData - Posted getAdaptersV3()");
                    errorGetAllAdpaters = fhost.getRpcHost().RPC_getAllAdaptersV3Cmd(iAdapterNumber, rpcReturnStatus);
                    Trace.traceAt(Trace.LEVEL_COM,"HostInfoAPI.getAllISCSIData - Response getAdaptersV3(), errorState="+errorGetAllAdpaters);
                 }
                 else  //third tier - call getAdaptersV2
                 {
                    //if the agent does not support getAdaptersV2, call getAdapters
                    fhost.determineAdapterV2Support();
                    if(fhost.isAdapterV2Support())
                    {
                        Trace.traceAt(Trace.LEVEL_COM,"HostInfoAPI.getAllISCSIData - Posted getAdaptersV2()");
                        errorGetAllAdpaters = fhost.getRpcHost().RPC_getAllAdaptersV2Cmd(iAdapterNumber, rpcReturnStatus);
                        Trace.traceAt(Trace.LEVEL_COM,"HostInfoAPI.getAllISCSIData - Response getAdaptersV2(), errorState="+errorGetAllAdpaters);
                    }
                    else //oldest agents - getAdapters
                    {
                        Trace.traceAt(Trace.LEVEL_COM,"HostInfoAPI.getAllISCSIData - Posted getAdapters()");
                        errorGetAllAdpaters = fhost.getRpcHost().RPC_getAllAdaptersCmd(iAdapterNumber, rpcReturnStatus);
                        Trace.traceAt(Trace.LEVEL_COM,"HostInfoAPI.getAllISCSIData - Response getAdapters(), errorState="+errorGetAllAdpaters);
                    }    
                 }
             }
             
             // Agent configuration is requested whenever the host supports it, even after a failed
             // adapter call. Its result is not checked.
             if (fhost.isAgentConfigSupported())
             {
                fhost.getRpcHost().RPC_getAgentConfig();
             }

             //Step Three - do the more detail item calls if adapters were discovered
             if(IscsiTreeControl.instance().getPreferences().getSWInitiatorSupportEnable())
             {
                 // Source addresses are requested only when the software-initiator preference is
                 // on, the host is Windows and a software-initiator HBA exists. A failure is
                 // logged as a warning and does not change the return value.
                 if(fhost.getHost().isWindows() && fhost.getHost().getSwInitiatorHBA() != null)
                 {
                     try 
                     {
                        fhost.getRpcHost().RPC_GetSrcAddressList(0);
                     }catch(Exception ex)
                     {
                        Trace.warn("Error getting Src Address List, Hostname: " + fhost.getHost().getHostName() + ", " +ex.getMessage());
                     }
                 }
                 
             }  
                 
              // These flags collect per-HBA outcomes. Only errorGetVPDData and errorGetStatsData
              // decide whether the warning dialog below appears.
              boolean errorGetAdditionalCmd     = false;
              boolean errorGetVPDData     = false;
              boolean errorGetStatsData   = false;
              // Holds the agent's message from the most recent failed synchronous statistics call.
              // A later successful call does not clear it.
              String  lastStatsErrorMsg   = "";
              // Collects the warning lines that are shown together in one dialog after the HBA
              // work is done.
              StringBuffer warningMessages              = new StringBuffer();            
              //if no HBAs then don't get info on HBAs
              if(!errorGetAllAdpaters && fhost.getHost().getHBACount() > 0 )
              {
                 //Additional Get Commands
                 if(iAdapterNumber < 0) //get all
                 {
                     // A full refresh walks the host's whole HBA list. Null slots are skipped
                     // individually, so a gap does not end the loop.
                     HBA[] hba = fhost.getHost().getHBAList();
                     if(hba != null && hba.length > 0) //if HBA's exists
                     {
                            //look for VPD, CRT updates, advDiag Support, Stats update
                            for(int ii=0; ii<hba.length; ii++)
                            {
                                if(hba[ii] != null)
                                {
                                    //use quick look up methods
                                    boolean isVPDSupported = false;
                                    boolean doesRPCVPDExist = false;
                                    // Feature probing runs under the Host lock. An exception only
                                    // logs a warning and leaves both flags false, which skips the
                                    // VPD request for that HBA.
                                    synchronized(fhost.getHost())
                                    {
                                       try
                                       {
                                            // The determine calls run before isVPD_Supported() and
                                            // the VPD data check are read. The flags read just
                                            // below therefore come after this refresh's probes.
                                            hba[ii].determineSerialTaskMgmtSupported();
                                            hba[ii].determinAdvDiagSupport();
                                            hba[ii].determinBootWriteSupport();
                                            hba[ii].determinVPDSupport();
                                            hba[ii].determineSecurityPolicySupport(); 
                                        
                                            isVPDSupported = hba[ii].isVPD_Supported();
                                            doesRPCVPDExist = hba[ii].getVPDInfo().doesRPCVPDDataExists();
                                        }
                                        catch (Exception ex)
                                        {
                                            Trace.warn("Error determining features, Hostname: " + fhost.getHost().getHostName() + ", " +ex.getMessage());
                                        }
                                    }
                                    
                                    // VPD is requested only when the HBA supports it and its
                                    // VPDInfo reports that RPC VPD data exists. Each failure is
                                    // ORed into errorGetVPDData, so one failing HBA is enough to
                                    // trigger the warning.
                                    if(isVPDSupported && doesRPCVPDExist)
                                    {
                                       if(hba[ii] != null)
                                       {
                                          Trace.traceAt(Trace.LEVEL_COM,"Posted getVPDCmd() -"+ii);
                                          boolean currentErrorReturn = fhost.getRpcHost().RPC_getVPDCmd(hba[ii].getAdapterNumber(),hba[ii].getVPDInfo(), rpcReturnStatus2,fhost.getHost());
                                          Trace.traceAt(Trace.LEVEL_COM,"Response getVPDCmd() -"+ii+", errorState="+currentErrorReturn);
                                          errorGetVPDData |= currentErrorReturn; //bitwise OR to capture true val
                                       }
                                   }
                                   
                                    //use quick look up methods
                                   if (fhost.isAdapterV2Support())
                                   {
                                       // Holds the error flag of this HBA's synchronous statistics
                                       // call, if one is made.
                                       boolean currentErrorReturn = false;

                                       //get the stats synchronously only for the selected path with the statistics tab shown
                                       HBA currentSelected = IscsiTreeControl.instance().getIscsiWindow().getSelectedHBAPortInPath();
                                       // The window's current selection and tab are read once per
                                       // HBA, so a selection change during the loop can change the
                                       // choice for the remaining HBAs.
                                       boolean statisticsTabSelected =IscsiTreeControl.instance().getIscsiWindow().isStatsTabSelected();
                                       // Statistics are fetched synchronously only for the HBA the
                                       // window has selected, matched with equalsSimple, and only
                                       // while the statistics tab is shown. Every other HBA gets a
                                       // queued RefreshIscsiCntOperation. Example: with three HBAs
                                       // and the second selected on the statistics tab, one
                                       // synchronous call is made and two operations are queued.
                                       if((currentSelected != null) && (currentSelected.equalsSimple(hba[ii])) && statisticsTabSelected)
                                       {      
                                           if(hba[ii].isACBSupported())
                                           {
                                              Trace.traceAt(Trace.LEVEL_COM,"Posted getExtendedStatsv3Cmd() -"+iAdapterNumber);
                                              currentErrorReturn = fhost.getRpcHost().RPC_getExtendedStatsV3Cmd(hba[ii].getAdapterNumber(),hba[ii].getStats(), rpcReturnStatus2,fhost.getHost()); 
                                              Trace.traceAt(Trace.LEVEL_COM,"Response getExtendedStatsv3Cmd() -"+ii+", errorState="+currentErrorReturn);
                                              errorGetStatsData |= currentErrorReturn; //bitwise OR to capture true val
                                          }
                                          else
                                          {
                                              Trace.traceAt(Trace.LEVEL_COM,"Posted getExtendedStatsCmd() -"+iAdapterNumber);
                                              currentErrorReturn = fhost.getRpcHost().RPC_getExtendedStatsCmd(hba[ii].getAdapterNumber(),hba[ii].getStats(), rpcReturnStatus2,fhost.getHost()); 
                                              Trace.traceAt(Trace.LEVEL_COM,"Response getExtendedStatsCmd() -"+ii+", errorState="+currentErrorReturn);
                                              errorGetStatsData |= currentErrorReturn; //bitwise OR to capture true val
                                          }
                                           
                                          // Only a failed synchronous call records the agent's
                                          // message. It is appended after the statistics warning
                                          // line.
                                          if (currentErrorReturn)
                                          {
                                              lastStatsErrorMsg = rpcReturnStatus2.getMessageBoxText();
                                          }
                                        }
                                        else //if this adapter is not selected then queue an asynchronous call for stats
                                        {
                                            boolean forResetOp = false;
                                            RefreshIscsiCntOperation op =  new RefreshIscsiCntOperation(hba[ii].getInstanceNumber(),fhost, hba[ii], forResetOp); 
                                            // The class registers as a listener so
                                            // operationComplete can detach it when the operation
                                            // finishes. The same-queue limit override lets these
                                            // per-HBA operations be added despite the usual limit.
                                            op.addListener(this);
                                            op.setOverrideSameQueueLimit(true); //overide the usual queue limit
                                            fhost.addOperation(op);
                                        }
                                   }//do stats if V2 support
                                   
                                       // A default-DDB operation is queued for every non-null HBA
                                       // on each full refresh, regardless of V2 support or which
                                       // HBA is selected.
                                       GetDefaultDDBOperation op_defddb = new GetDefaultDDBOperation(fhost, hba[ii]);
                                       op_defddb.setOverrideSameQueueLimit(true); //overide the usual queue limit
                                       op_defddb.addListener(this);
                                       fhost.addOperation(op_defddb);

                               }
                           }
                     }
                 } //get all is this is a -1 call 

                 else //else get data for just the one
                 {
                      // The single adapter is looked up by adapter number. If findHBA returns
                      // null, no per-HBA work is done, but the host is still stored in the
                      // repository below.
                      HBA thisHBA = fhost.findHBA(iAdapterNumber);
                      if(thisHBA != null)
                      {
                            boolean isVPDSupported = false;
                            boolean doesRPCVPDExist = false;
                            // This branch repeats the full-refresh steps for one HBA: feature
                            // probing under the Host lock, then VPD, then statistics.
                            synchronized(fhost.getHost())
                            {
                               try
                               {
                                    thisHBA.determineSerialTaskMgmtSupported();
                                    thisHBA.determinAdvDiagSupport();
                                    thisHBA.determinBootWriteSupport();
                                    thisHBA.determinVPDSupport();
                                    thisHBA.determineSecurityPolicySupport();
                                    isVPDSupported = thisHBA.isVPD_Supported();
                                    doesRPCVPDExist = thisHBA.getVPDInfo().doesRPCVPDDataExists();
                                }
                                catch (Exception ex)
                                {
                                    Trace.warn("Error determining features, Hostname: " + fhost.getHost().getHostName() + ", " +ex.getMessage());
                                }
                            }
                            
                            if(isVPDSupported && doesRPCVPDExist)
                            {
                               if(thisHBA != null)
                               {
                                  Trace.traceAt(Trace.LEVEL_COM,"Posted getVPDCmd() -"+iAdapterNumber);
                                  // Here the VPD and statistics requests pass iAdapterNumber
                                  // directly, whereas the full-refresh loop reads each HBA's own
                                  // adapter number.
                                  boolean currentErrorReturn = fhost.getRpcHost().RPC_getVPDCmd(iAdapterNumber,thisHBA.getVPDInfo(), rpcReturnStatus2,fhost.getHost());
                                  Trace.traceAt(Trace.LEVEL_COM,"Response getVPDCmd() -"+iAdapterNumber+", errorState="+currentErrorReturn);
                                  errorGetVPDData |= currentErrorReturn; //bitwise OR to capture true val
                                    
                               }
                            }
                            //use quick look up methods
                           if (fhost.isAdapterV2Support())
                           {
                               boolean currentErrorReturn = false;

                               //get the stats synchronously only for the selected path with the statistics tab shown
                               HBA currentSelected = IscsiTreeControl.instance().getIscsiWindow().getSelectedHBAPortInPath();
                               boolean statisticsTabSelected =IscsiTreeControl.instance().getIscsiWindow().isStatsTabSelected();
                               // This uses the same selection rule as the loop above. The selected
                               // HBA on the statistics tab is read synchronously, and otherwise an
                               // operation is queued.
                               if((currentSelected != null) && (currentSelected.equalsSimple(thisHBA)) && statisticsTabSelected)
                               {      
                                  if(thisHBA.isACBSupported())
                                  {
                                      Trace.traceAt(Trace.LEVEL_COM,"Posted getExtendedStatsV3Cmd() -"+iAdapterNumber);
                                      currentErrorReturn = fhost.getRpcHost().RPC_getExtendedStatsV3Cmd(iAdapterNumber,thisHBA.getStats(), rpcReturnStatus2, fhost.getHost());
                                      Trace.traceAt(Trace.LEVEL_COM,"Response getExtendedStatsV3Cmd() -"+iAdapterNumber+", errorState="+currentErrorReturn);
                                      errorGetStatsData |= currentErrorReturn; //bitwise OR to capture true val
                                  }
                                  else
                                  {
                                      Trace.traceAt(Trace.LEVEL_COM,"Posted getExtendedStatsCmd() -"+iAdapterNumber);
                                      currentErrorReturn = fhost.getRpcHost().RPC_getExtendedStatsCmd(iAdapterNumber,thisHBA.getStats(), rpcReturnStatus2, fhost.getHost());
                                      Trace.traceAt(Trace.LEVEL_COM,"Response getExtendedStatsCmd() -"+iAdapterNumber+", errorState="+currentErrorReturn);
                                      errorGetStatsData |= currentErrorReturn; //bitwise OR to capture true val
                                  }  
                                  if (currentErrorReturn)
                                  {
                                    lastStatsErrorMsg = rpcReturnStatus2.getMessageBoxText();
                                  }
                               }
                               else //if this adapter is not selected then queue an asynchronous call for stats
                               {
                                   boolean forResetOp = false;
                                   RefreshIscsiCntOperation op =  new RefreshIscsiCntOperation(thisHBA.getInstanceNumber(),fhost, thisHBA, forResetOp); 
                                   op.addListener(this);
                                   op.setOverrideSameQueueLimit(true); //overide the usual queue limit
                                   fhost.addOperation(op);
                               }
                          }//do stats if V2 support
                           
                               // The default-DDB operation is queued for the single HBA just as in
                               // the loop. Its results arrive through the queued operation and not
                               // through this method's return value.
                               GetDefaultDDBOperation op_defddb = new GetDefaultDDBOperation(fhost, thisHBA);
                               op_defddb.setOverrideSameQueueLimit(true); //overide the usual queue limit
                               op_defddb.addListener(this);
                               fhost.addOperation(op_defddb);
                      }
                 }
                 
                 //Step Four- add this full host to the repository
                 FullHostRepository.getInstance().addFullHost(fhost);
                 
                 //main worker thread needs to know if there are errors
                 if (errorGetVPDData || errorGetStatsData)
                 {
                    // The VPD and statistics warnings are joined into one warning dialog. The
                    // statistics line carries lastStatsErrorMsg and ends with a newline.
                    if (errorGetVPDData)
                       warningMessages.append(iSCSIConstants.getMsgString("iscsi.gethostdata.fail.vpd.message"));
                    
                    if (errorGetStatsData)
                       warningMessages.append(iSCSIConstants.getMsgString("iscsi.gethostdata.fail.extendedstats.message") +"    "  + lastStatsErrorMsg  + "\n");  
                    
                    // The warning dialog is raised through showMessageDialogWithSyncLater, the
                    // same helper the error path below uses.
                    IscsiTreeControl.instance().showMessageDialogWithSyncLater(
                             IscsiTreeControl.instance().getMainWindow(),
                             iSCSIConstants.getMsgString("iscsi.gethostdata.fail.message.prefix") + warningMessages.toString(),
                             iSCSIConstants.getMsgString("iscsi.gethostdata.fail.title"),
                                 JOptionPane.WARNING_MESSAGE);
                    
                 }
 
             } //we got HBAS
           
          } //end-RPC 
          else
          {
             //JNI Libraries - starts at 0
             Trace.traceAt(Trace.LEVEL_TRACE,"Entering getAllISCSIData - JNI Interface");
             
             // Native mode delegates adapter discovery to GetLocalHostInfoOperation. It reports no
             // per-HBA VPD or statistics warnings.
             if(ApiWrapper.isLibraryLoaded()) //if we start in off line the JNI library not yet loaded
             {
                //get the adapters on the host, this does getHostData also
                GetLocalHostInfoOperation JNI_HostInfo = new GetLocalHostInfoOperation(fhost.getHost());
                // reDiscoverHBAs is passed as true to execute_details.
                boolean reDiscoverHBAs = true;
                int returnValue = JNI_HostInfo.execute_details(reDiscoverHBAs); 
                // Only API_STATUS_NONE counts as successful discovery. Any other value sets the
                // error flag, which leads to the error dialog below.
                if (returnValue == API_STATUS_NONE)
                    errorGetAllAdpaters = false;
                else
                    errorGetAllAdpaters = true;
             }
          }
          
          //Complete -- Deploy changes as a single update to the UI
          if (!errorGetAllAdpaters)
          {
             // After successful discovery the remaining updates run as one block under the Host
             // lock, in this order: boot-code protection on a full refresh, the local reference
             // host in native mode without AENs, import of send and discovered targets, and then a
             // second addFullHost.
             synchronized(fhost.getHost())  
             {
                //1-add boot code protection when all adapters were requested
                if (iAdapterNumber < 0)
                {
                      // Boot-code protection is applied only when every adapter was requested
                      // (iAdapterNumber below 0). A single-adapter refresh leaves it alone.
                      BootInfo.addBootCodeProtection(fhost.getHost());
                }
                
                //write the reference targets
                if(fhost.getActiveInterface() == JNI_API_INTERFACE && fhost.getAENSupportEnabled() == false)
                   fhost.setLocalModeReferenceHost();

                //import send targets and persistanted targets
                fhost.importSendTargets();
                // Send targets are imported before discovered targets, and the repository store
                // comes after both.
                fhost.importDiscoveredTargets();
                
                //2-add this full host to the repository, again in case any errors were updated
                FullHostRepository.getInstance().addFullHost(fhost);
             }
          }
          else
          {
              // On failure the agent's own message text and title are used when both are
              // non-empty. Otherwise a mode-specific message ending in the host name and a generic
              // title replace them.
              String text = rpcReturnStatus.getMessageBoxText();
              String title = rpcReturnStatus.getMessageBoxTitle();
              if(text == null || text.length() == 0 || title == null || title.length() == 0)
              {
                  if(fhost.getActiveInterface() == JNI_API_INTERFACE) // JNI Mode
                  {
                     text= iSCSIConstants.getMsgString("iscsi.Error_Getting_jni_HBA_Data_Msg")+fhost.getHost().getHostName();
                  }
                  else
                  {
                     text = iSCSIConstants.getMsgString("iscsi.Error_Getting_HBA_Data_Msg")+fhost.getHost().getHostName();
                  }

                  title = iSCSIConstants.getMsgString("iscsi.GetAdapter_Error");
              }

              // The error dialog is shown for a discovery failure in either mode, whereas VPD and
              // statistics problems produce only the warning above.
              IscsiTreeControl.instance().showMessageDialogWithSyncLater(
                      IscsiTreeControl.instance().getMainWindow(),
                      text, title,
                      JOptionPane.ERROR_MESSAGE);
          }
          
        // In native mode without AENs, the refresh host is copied from the current host after
        // every call, whether discovery succeeded or not.
        if( fhost.getActiveInterface() == JNI_API_INTERFACE && fhost.getAENSupportEnabled() == false) //JNI (Only make new full host)
        {
            Trace.traceAt(Trace.LEVEL_TRACE,"Updating Refresh Host in getAllISCSIData()");
            if(fhost != null && fhost.getHost() != null && fhost.getRefreshHost() != null)
                fhost.getRefreshHost().copy(fhost.getHost());
            else
                Trace.traceAt(Trace.LEVEL_TRACE,"NULL FullHost, NULL Host, or NUL RefreshHost");
        }

        // Only the adapter-discovery flag becomes the result. VPD and statistics errors were
        // already reported through the dialog.
        errorReturn = errorGetAllAdpaters;
      }
      catch(Exception e)
      {
          // An exception anywhere in the method, for example from a null host when the HBA count
          // is read, is reported as an error (true) without a dialog.
          e.printStackTrace();
          errorReturn = true;
      }
      
      Trace.traceAt(Trace.LEVEL_TRACE,"Exiting getAllISCSIData");
      return errorReturn;
   }

    /*
     * Call to API or AGENT CALL depending on FullHost JNI Connection Setting
     */
    public int getFWData(int handle, HBA iHBA, HostID ihostID)
    {
        int returnValue = 0;

        try{
            // In native mode the library reads firmware data for the caller's handle into iHBA. In
            // agent mode the whole-HBA repository fetch serves the request.
            if( iHBA.getHost().getFullHost().getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
            {
                returnValue = ApiWrapper.getInstance().getFWData(handle,iHBA);
            }
            else
            {
                returnValue = FullHostRepository.getInstance().getiSCSIHBAData(handle, iHBA, ihostID); //get all hba data when called for one.
            }
        }catch(Exception e)
        {
            e.printStackTrace();
            returnValue = API_STATUS_ERROR;
        }

        return returnValue;
    }

    /*
     * Call to API or AGENT CALL depending on FullHost JNI Connection Setting
     */
    public int getChipInfo(int handle, HBA iHBA, HostID ihostID)
    {
        int returnValue = 0;

        try{
            // Chip information follows the same rule: a native call for this handle, or the
            // whole-HBA repository fetch.
            if( iHBA.getHost().getFullHost().getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
            {
                returnValue = ApiWrapper.getInstance().getChipInfo(handle,iHBA);
            }
            else
            {
               returnValue = FullHostRepository.getInstance().getiSCSIHBAData(handle, iHBA, ihostID); //get all HBA data when called for one.
            }
        }catch(Exception e)
        {
            e.printStackTrace();
            returnValue = API_STATUS_ERROR;
        }

        return returnValue;
    }

    /*
     * Call to API or AGENT CALL depending on FullHost JNI Connection Setting
     * Retrieve SCSI Inquiry Data
     */
   public int getScsiInquiryData(HBA hba,
                                 TargetInfo iTargetInfo,
                                 SCSIInqInfo iSCSIInqInfo,
                                 HostID ihostID)
   {
     int returnValue = 0;

     try{
              int handle                      = hba.getInstanceNumber();
              // The handle is the HBA's instance number, and the HBA itself is not passed to
              // either back end.
              if( hba.getHost().getFullHost().getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
              {
                      // Both back ends receive iTargetInfo and iSCSIInqInfo. The repository branch
                      // is also given ihostID.
                      returnValue = ApiWrapper.getInstance().getScsiInquiryData(handle,iTargetInfo, iSCSIInqInfo);
              }
              else
              {
                   returnValue = FullHostRepository.getInstance().getScsiInquiryData(handle,iTargetInfo,iSCSIInqInfo,ihostID);
              }
      }catch(Exception e)
      {
          e.printStackTrace();
          returnValue = API_STATUS_ERROR;
      }

      return returnValue;

   }

    /*
     * Call to API or AGENT CALL depending on FullHost JNI Connection Setting
     * Retrieve SCSI Report LUNs Data
     */
    public int getScsiReportLUNsData(int handle, HBA iHBA, Target iTarget, HostID ihostID)
    {
        int returnValue = 0;

        try{
            if( iHBA.getHost().getFullHost().getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
            {
                // In agent mode a report-LUNs request is served by the repository's full
                // target-data fetch, the same call getiSCSITargetData uses.
                returnValue = ApiWrapper.getInstance().getScsiReportLUNsData(handle,iHBA, iTarget );
            }
            else
            {
                 //get all target data when called for report
                   returnValue = FullHostRepository.getInstance().getiSCSITargetData(handle, iTarget, ihostID);
            }
        }catch(Exception e)
        {
            e.printStackTrace();
            returnValue = API_STATUS_ERROR;
        }

        return returnValue;
   }

    /*
     * Call to API or AGENT CALL depending on FullHost JNI Connection Setting
     * Retrieve SCSI Read Capacity Data
     */
   public int getScsiReadCapacityData(HBA hba,
                                      LUN iLun,
                                      HostID ihostID)
   {
    int returnValue = 0;

      try{
          int handle = hba.getInstanceNumber();
          if( hba.getHost().getFullHost().getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
          {
                  // In agent mode a read-capacity request is served by the repository's full
                  // LUN-data fetch, shared with getiSCSILunData.
                  returnValue = ApiWrapper.getInstance().getScsiReadCapacityData(handle,iLun);
          }else
          {
                //got all data on lun when this was called
              returnValue =  FullHostRepository.getInstance().getiSCSILunData(handle, iLun, ihostID);

          }
       }catch(Exception e)
        {
            e.printStackTrace();
            returnValue = API_STATUS_ERROR;
        }

     return returnValue;
   }


//Operational API Calls

    public boolean loadLocalModeLibrary(FullHost fHost)
   {
      boolean loadSuccess = false;

      // Only native-mode hosts load the library. Any other interface returns false without trying,
      // so false means either a failed load or an agent host.
      if( fHost.getActiveInterface() == JNI_API_INTERFACE)
      {
        loadSuccess = ApiWrapper.getInstance().loadLibrary(); //one time call for the platform
      }

      return loadSuccess;
   }

   //no hba needed
   public String getVersioniSCSI(FullHost fHost)
   {
    String versionInfo = "";

    // An empty string, never null, comes back for an agent host or when the library is not loaded.
    // Callers can therefore use the result without a null check.
    if( fHost.getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
    {
        if(ApiWrapper.isLibraryLoaded() == true)
        {
            versionInfo = ApiWrapper.getInstance().getVersioniSCSI();//local host
        }
        else
        {
            Trace.warn("** Unable to get Version Info: Local Mode Library is Not Loaded");
        }
    }

    return versionInfo;
   }


   public int getISCSIFWDefaults(int handle, InitFW iInitFW, FullHost fhost, HBA hba)
   {
    int returnValue = 0;
      try{
          // Native mode fills iInitFW from the library for the caller's handle. Agent mode sends
          // the HBA instead.
          if( fhost.getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
          {
               returnValue = ApiWrapper.getInstance().getISCSIFWDefaults(handle,iInitFW);
          }
          else
          {
               // The agent command reports failure as true, which becomes -1. On success the
               // result stays 0.
               boolean errorReturn = fhost.getRpcHost().RPC_getISCSIFWDefaultsCmd(hba, iInitFW);
               if(errorReturn)
                   returnValue = API_STATUS_ERROR;
          }
       }catch(Exception e)
        {
            e.printStackTrace();
            returnValue = API_STATUS_ERROR;
        }

     return returnValue;
   }

    /*
     * Call to API or AGENT CALL depending on FullHost JNI Connection Setting
     * Restores the factory defaults; in JNI mode the HBA is reset afterwards
     */
   public int restoreFactoryDefaults(FullHost fhost,
                                      HBA hba,
                                      int restoreRegionMask,
                                      int restoreDetailMask,
                                      int restoreDetailMask2,
                                      short RDVersion,
                                      Operation statusAfterAlarmOperation
                                    )
   {
    int returnValue = 0;

      try{
          if( fhost.getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
          {
              // The native restore takes the region mask, three detail masks and the version. Only
              // when it returns API_STATUS_NONE is the HBA reset through IscsiTreeControl, with
              // refresh on and exit off.
              returnValue = ApiWrapper.getInstance().restoreDefaults(hba.getInstanceNumber(), restoreRegionMask, restoreDetailMask, restoreDetailMask2, RDVersion); 
              if(returnValue == API_STATUS_NONE)
              {
                  boolean refreshFlag = true;
                  boolean exitAfter = false;
                  IscsiTreeControl.instance().resetHBA(fhost,hba,refreshFlag,exitAfter);
              }
          }
          else
          {
            //refresh the globals
            boolean errorReturned = fhost.getRpcHost().RPC_RefreshSequencNumbersCmd(hba);
            // Agent mode first refreshes the sequence numbers. If that fails, the restore is not
            // sent and -1 is returned.
            if (!errorReturned)
            {
              // ORing the restore's status into a result that is still 0 leaves exactly that
              // status. For example, a status of 5 is returned as 5.
              int thisReturn = fhost.getRpcHost().RPC_restoreDefaultsCmd(hba, statusAfterAlarmOperation, restoreRegionMask, restoreDetailMask,restoreDetailMask2, RDVersion);

                //a reset is called by the operation
                returnValue |= thisReturn;
            }
            else
                returnValue = API_STATUS_ERROR;
          }
       }catch(Exception e)
        {
            e.printStackTrace();
            returnValue = API_STATUS_ERROR;
        }

     return returnValue;
   }

    /*
     * Call to API or AGENT CALL depending on FullHost JNI Connection Setting
     * --** APPLIES TO NON ASYNC CALLS WAITS FOR RESPONSE done for populating sendtarget and login panels, NOT DEVICES
     */
   public DevDBEntry getDefaultDDBEntry(HBA thisHBA, boolean isIPv6, long timeOutValue)
   {
     FullHost fhost = null;
     DevDBEntry iDevDBEnty = null;
     int         handle = 0;
     int         adapterNum = 0;
     // A null HBA leaves fhost null, so the first getActiveInterface() call throws and the outer
     // catch returns null.
     if(thisHBA != null)
     {
        handle = thisHBA.getInstanceNumber();
        adapterNum = thisHBA.getAdapterNumber();
        fhost = thisHBA.getHost().getFullHost();
     }
     
      try{

          // The native request runs on a separate thread so a library call that never returns
          // cannot block the caller past the timeout.
          if( fhost.getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
          {
                  try
                  {
                    // Once a native request for this HBA has timed out or returned nothing, the
                    // flag is set and later calls skip the library and return null at once.
                    // Nothing in this class clears the flag.
                    if (thisHBA.isPriorIssueRequestingDefaultDDB() == false)
                    {
                          // The wait defaults to 4000 ms. A positive timeOutValue replaces it,
                          // while 0 or a negative value keeps the default. Example: 10000 waits up
                          // to ten seconds, and -1 waits four.
                          long jniTimeOut = 4000; //4 seconds allowed for JNI call to complete 
                          if (timeOutValue > 0)
                              jniTimeOut = timeOutValue;

                          // A new worker thread is built on every call, carrying the handle and
                          // the IPv6 flag.
                          OffLoadJniGetDefaultDDB offLoadDefaultDDB = new OffLoadJniGetDefaultDDB(handle, isIPv6);
                          offLoadDefaultDDB.setDaemon(true);//thread argument to not stop the exit of the main method
                          offLoadDefaultDDB.setName("OffLoadJniGetDefaultDDB_Thread");
                          offLoadDefaultDDB.start();
                          // join returns when the worker finishes or when the wait expires,
                          // whichever comes first. Because the worker is a daemon thread, one
                          // still blocked in the library does not keep the JVM alive at exit.
                          offLoadDefaultDDB.join(jniTimeOut); //wait until the call completes or the time out expires
                          // A non-null result is copied into a new DevDBEntry, so the caller
                          // receives a separate object from the one held by the worker.
                          DevDBEntry tmpDDB = offLoadDefaultDDB.getOffLoadDefaultDDB();
                          if(tmpDDB != null)
                          {
                              iDevDBEnty = new DevDBEntry();
                              iDevDBEnty.copy(tmpDDB);
                          }
                          else
                          {
                              try
                              {
                                  // A null result covers both a timeout and a worker whose library
                                  // call threw or returned null. In each case the HBA is flagged
                                  // and the worker is interrupted.
                                  thisHBA.setPriorIssueRequestingDefaultDDB(true);
                                  Trace.warn("Start Interrupting Thread OffLoadJniGetDefaultDDB");
                                  offLoadDefaultDDB.interrupt();
                                  Trace.warn("Done Interrupting Thread OffLoadJniGetDefaultDDB");
                              }catch(Exception exInt)
                              {
                                  exInt.printStackTrace();
                                  Trace.warn(exInt.getMessage());
                              }

                          }

                  }
                 }catch(Exception exOffLd)
                {
                    exOffLd.printStackTrace();
                    Trace.warn(exOffLd.getMessage());

                }
          }
          else
          {
              // Agent mode asks for target parameters at index 0, with type 2 for IPv4 or 3 for
              // IPv6, and passes the caller's timeout through unchanged.
              int typeParam       = 2;//ipv4
              if(isIPv6)
                  typeParam = 3;
              
              iDevDBEnty = new DevDBEntry();
              int index = 0;

              // The RPC call fills the newly built entry and returns true on error.
              boolean error = fhost.getRpcHost().RPC_getTargetParametersCmd(typeParam, adapterNum, iDevDBEnty, index, fhost.getHost(), timeOutValue);
              if(error)
              {
                  Trace.warn("Error in getDefaultDDBEntry().RPC_getTargetParametersCmd()");
                  // On error the entry is dropped only when timeOutValue is 0 or more. With a
                  // negative timeout the new entry is returned even though the call failed.
                  if(timeOutValue >= 0)
                     iDevDBEnty = null;
              }
          }
       }catch(Exception e)
        {
            // Exceptions are printed and whatever iDevDBEnty holds at that point is returned,
            // which is null if the failure came before an entry was built.
            e.printStackTrace();
        }

     return iDevDBEnty;
   }

   public int getInitialDDBEntry(int handle, DevDBEntry entry, int index, int adapterNum, FullHost fhost)
   {
    int returnValue = 0;

       try{


          if( fhost.getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
          {
                   // The native call is always made for IPv4 (isIPv6 is false). No IPv6 variant is
                   // offered here.
                   boolean isIPv6 = false;
                   returnValue = ApiWrapper.getInstance().getInitialDDBEntry(handle,entry,index,isIPv6);
           }
           else
           {
                    // Agent mode reads the entry from the repository using the full host's own
                    // host ID.
                    returnValue = FullHostRepository.getInstance().getInitialDDBEntry(handle,entry,index,fhost.getHostID());
           }

       }catch(Exception e)
        {
            e.printStackTrace();
            returnValue = API_STATUS_ERROR;
        }

        return returnValue;
    }

    /*
     * Call to API or AGENT CALL depending on FullHost JNI Connection Setting
     */
   public int getCHAPTableData(FullHost fhost, HBA hba, HostID ihostID)
   {
     int returnValue = 0;

     try
     {
          int handle                      = hba.getInstanceNumber();
          // Native mode reads the sparse CHAP table into hba. Agent mode refreshes the whole HBA
          // data set through the repository. Both branches trace at the warning level.
          if( fhost.getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call) new Sparse CHAP Table Code
          {
              Trace.traceAt(Trace.LEVEL_WARN,"Getting Sparse CHAP Table Model Data");
              returnValue = ApiWrapper.getInstance().getCHAPTableSparse(handle,hba);
          }
          else
          {
              Trace.traceAt(Trace.LEVEL_WARN,"Getting Old CHAP Table Model Data");
              returnValue = FullHostRepository.getInstance().getiSCSIHBAData(handle, hba, ihostID); //get all HBA data when called for one.
          }
          
          // A 0 result from either mode stores the full host in the repository.
          if (returnValue == 0)
            FullHostRepository.getInstance().addFullHost(fhost);
          
      }
      catch(Exception e)
      {
          e.printStackTrace();
          returnValue = API_STATUS_ERROR;
      }

      return returnValue;
   }

    /*
     * Agent call only; nothing is retrieved in JNI mode
     */
   public int getSecurityPoliciesTable(FullHost fhost, HBA hba)
   {
     int returnValue = 0;

     try
     {
       // The returned value is discarded. A null hba throws here and ends in the catch with -1.
       hba.getInstanceNumber();
       // Only non-native hosts send the request. In native mode nothing is fetched, the result
       // stays 0, and the full host is still stored in the repository.
       if( fhost.getActiveInterface() != JNI_API_INTERFACE)
       {
           Trace.traceAt(Trace.LEVEL_WARN,"Getting Agent Security Policies Data");
           HostRpcReturnStatus rpcReturnStatus = new HostRpcReturnStatus();
           
           // RPC_getSecurityPoliciesCmd returns true on error, which becomes -1 and skips the
           // repository store.
           boolean ret = fhost.getRpcHost().RPC_getSecurityPoliciesCmd(hba, rpcReturnStatus);
           if (ret)
               returnValue = API_STATUS_ERROR;
           
       }
       
       if (returnValue == 0)
         FullHostRepository.getInstance().addFullHost(fhost);
       
      }catch(Exception e)
      {
          e.printStackTrace();
          returnValue = API_STATUS_ERROR;
      }

      return returnValue;
   }

    /*
     * Call to API or AGENT CALL depending on FullHost JNI Connection Setting
     */
   public int flushSAs(FullHost fhost, int handle, int policyIndex)
   {
     int returnValue = 0;

     try
     {
       if( fhost.getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
       {
           Trace.traceAt(Trace.LEVEL_WARN,"JNI Flushing SAs");
           returnValue = ApiWrapper.getInstance().flushSAs(handle,policyIndex);
       }
       else
       {
            Trace.traceAt(Trace.LEVEL_WARN,"Agent Flushing SAs");
            // The agent's flush command returns an int status, which is passed through unchanged.
            returnValue = fhost.getRpcHost().RPC_flushSAsCmd(handle, policyIndex);
            Trace.traceAt(Trace.LEVEL_COM,"Response flushSAs(), errorState="+returnValue);
       }
       
       // Either mode stores the host in the repository only when the flush returns 0.
       if (returnValue == 0)
         FullHostRepository.getInstance().addFullHost(fhost);
       
      }catch(Exception e)
      {
          e.printStackTrace();
          returnValue = API_STATUS_ERROR;
      }

      return returnValue;
   }

    /*
     * Agent call only; nothing is retrieved in JNI mode
     */
   public int getiSCSISecurityStatistics(FullHost fhost, HBA hba)
   {
     int returnValue = 0;

     try
     {
       hba.getInstanceNumber();
       if( fhost.getActiveInterface() != JNI_API_INTERFACE)
       {  
            // The SA details of every policy entry are cleared before the agent calls refill them,
            // so what is shown afterward comes only from this refresh.
            for (int i = 0; i < hba.getSecurityPoliciesArray().length; i++)
                hba.getSecurityPolicyEntry(i).clearSADetails();
            
            // Each agent call runs even if an earlier one failed. Any nonzero result overwrites
            // returnValue, so the last failing call's code is returned. Example: general
            // statistics 0, IKE 5 and IPsec 7 return 7.
            int retVal = 0;
            Trace.traceAt(Trace.LEVEL_WARN,"Getting Agent Security General Statistics Data");
            retVal = fhost.getRpcHost().RPC_getSecurityStatisticsGenCmd(hba, hba.getSecurityStats());
            Trace.traceAt(Trace.LEVEL_COM,"Response getSecurityStatistics(), errorState="+returnValue);
            if (retVal != 0)
                returnValue = retVal;
           
            Trace.traceAt(Trace.LEVEL_WARN,"Getting Agent IKE Security Associations Data");
            retVal = fhost.getRpcHost().RPC_getSecurityIKESAsCmd(hba, hba.getSecurityPoliciesArray());
            Trace.traceAt(Trace.LEVEL_COM,"Response getSecurityStatistics(), errorState="+returnValue);
            if (retVal != 0)
                returnValue = retVal;
            
            Trace.traceAt(Trace.LEVEL_WARN,"Getting Agent IPsec Security Associations Data");
            retVal = fhost.getRpcHost().RPC_getSecurityIPsecSAsCmd(hba, hba.getSecurityPoliciesArray());
            Trace.traceAt(Trace.LEVEL_COM,"Response getSecurityStatistics(), errorState="+returnValue);
            if (retVal != 0)
                returnValue = retVal;
            
            // The extra security-info request is sent only when the property
            // iscsi.securityPolicy.display_securityInfo is the exact text true. The default is
            // false.
            String config = Utilities.getProperty("iscsi.securityPolicy.display_securityInfo","false");
            if (config.equals("true"))
            {
                Trace.traceAt(Trace.LEVEL_WARN,"Getting Agent Security Info Data");
                retVal = fhost.getRpcHost().RPC_getSecurityInfoCmd(hba);
                Trace.traceAt(Trace.LEVEL_COM,"Response getSecurityInfo(), errorState="+retVal);
                
                if (retVal != 0)
                    returnValue = retVal;
            }

       }
       
       if (returnValue == 0)
         FullHostRepository.getInstance().addFullHost(fhost);
       
      }catch(Exception e)
      {
          e.printStackTrace();
          returnValue = API_STATUS_ERROR;
      }

      return returnValue;
   }

    /*
     * Agent call only; nothing is retrieved in JNI mode
     */
   public int getiSCSISecurityInfo(FullHost fhost, HBA hba)
   {
     int returnValue = 0;

     try
     {
       // With the property not set to true, this method makes no call, does not touch the
       // repository, and returns 0.
       String config = Utilities.getProperty("iscsi.securityPolicy.display_securityInfo","false");
       if(config.equals("true"))
       {
            hba.getInstanceNumber();
            if( fhost.getActiveInterface() != JNI_API_INTERFACE)
            {
                  Trace.traceAt(Trace.LEVEL_WARN,"Getting Agent Security Info Data");
                  returnValue = fhost.getRpcHost().RPC_getSecurityInfoCmd(hba);
                  Trace.traceAt(Trace.LEVEL_COM,"Response getSecurityInfo(), errorState="+returnValue);
                  
            }

            // In native mode no request is sent, but with the property on the host is still stored
            // in the repository because the result stays 0.
            if (returnValue == 0)
              FullHostRepository.getInstance().addFullHost(fhost);
            
       }
      }
      catch(Exception e)
      {
          e.printStackTrace();
          returnValue = API_STATUS_ERROR;
      }

      return returnValue;
   }

    /*
     * Agent call only; nothing is saved in JNI mode
     */
   public int setSecurityPoliciesTable(FullHost fhost, HBA hba)
   {
     int returnValue = 0;

     try
     {
       hba.getInstanceNumber();
       SecurityPolicyEntry[] policiesArray = hba.getSecurityPoliciesArray();
       
       // Only agent hosts send the policy table. Native mode writes nothing and returns 0.
       if(hba.getHost().getFullHost().getActiveInterface() != JNI_API_INTERFACE)   
       {
            // The policy table is sent only after a successful sequence-number refresh. A failed
            // refresh returns -1, and otherwise the set command's own int status is returned.
            boolean errorReturned = fhost.getRpcHost().RPC_RefreshSequencNumbersCmd(hba);
            if (!errorReturned)
            {
                Trace.traceAt(Trace.LEVEL_COM,"Posted RPC_setSecurityPoliciesCmd()");
                returnValue = fhost.getRpcHost().RPC_setSecurityPoliciesCmd(hba);
                Trace.traceAt(Trace.LEVEL_COM,"Response RPC_setSecurityPoliciesCmd(), errorState="+errorReturned);
            }
            if (errorReturned)
               returnValue = API_STATUS_ERROR;
       }
       
      }catch(Exception e)
      {
          e.printStackTrace();
          returnValue = API_STATUS_ERROR;
      }

      return returnValue;
   }


    /*
     * Call to API or AGENT CALL depending on FullHost JNI Connection Setting
     */
   public int getConnectErrorLog(int handle, FullHost fhost, HBA hba)
   {
     int returnValue = 0;

     try
     {
          // This method starts a group of six log and table readers (connect error log,
          // destination cache, neighbor cache, router table, local prefix table and ARP log) that
          // follow one pattern, so a change to one usually applies to all.
          if( fhost.getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
          {
              // The native status is returned unchanged, and the repository is not updated in this
              // mode.
              returnValue = ApiWrapper.getInstance().getConnectErrorLog(handle,hba);
          } 
          else
          {
              // The agent read holds the Host lock. A true error flag becomes -1, and success
              // stores the full host in the repository.
              synchronized(fhost.getHost())
              {
                    Trace.traceAt(Trace.LEVEL_COM,"Posted getConnectErrorLog() ");
                    boolean  currentErrorReturn = fhost.getRpcHost().RPC_getConnectErrorLogCmd(hba);
                    Trace.traceAt(Trace.LEVEL_COM,"Response getConnectErrorLog(), errorState="+currentErrorReturn);
                    
                    if (currentErrorReturn)
                        returnValue = API_STATUS_ERROR;
                    else
                        FullHostRepository.getInstance().addFullHost(fhost); 
              }
          }
              
      } catch (Exception e)
      {
          e.printStackTrace();
          returnValue = API_STATUS_ERROR;
      }

      return returnValue;
   }

    /*
     * Call to API or AGENT CALL depending on FullHost JNI Connection Setting
     */
   public int getDestinationCacheLog(int handle, FullHost fhost, HBA hba)
   {
     int returnValue = 0;

     try
     {
          if( fhost.getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
          {
              // The native entry point is getDestinationCache, while the agent command is
              // RPC_getDestinationCacheCmd. Both receive the HBA.
              returnValue = ApiWrapper.getInstance().getDestinationCache(handle, hba);
          }
          else
          {
              synchronized(fhost.getHost())
              {
                  Trace.traceAt(Trace.LEVEL_COM,"Posted getDestinationCacheLog() ");
                  boolean currentErrorReturn = fhost.getRpcHost().RPC_getDestinationCacheCmd(hba);
                  Trace.traceAt(Trace.LEVEL_COM,"Response getDestinationCacheLog(), errorState="+currentErrorReturn);
                        
                  if (currentErrorReturn)
                      returnValue = API_STATUS_ERROR;
                  else
                      FullHostRepository.getInstance().addFullHost(fhost);
              }
          }
              
      } catch (Exception e)
      {
          e.printStackTrace();
          returnValue = API_STATUS_ERROR;
      }

      return returnValue;
   }

    /*
     * Call to API or AGENT CALL depending on FullHost JNI Connection Setting
     */
   public int getNeighborCache(int handle, FullHost fhost, HBA hba)
   {
     int returnValue = 0;

     try
     {
          if( fhost.getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
          {
              // The neighbor cache uses the same split: a native status passed through, or an
              // agent read under the Host lock.
              returnValue = ApiWrapper.getInstance().getNeighborCache(handle, hba);
          } 
          else
          {
              synchronized(fhost.getHost())
              {
                  Trace.traceAt(Trace.LEVEL_COM,"Posted getNeighborCache() ");
                  boolean currentErrorReturn = fhost.getRpcHost().RPC_getNeighborCacheTableCmd(hba);
                  Trace.traceAt(Trace.LEVEL_COM,"Response getNeighborCache(), errorState="+currentErrorReturn);
                  
                  if (currentErrorReturn)
                      returnValue = API_STATUS_ERROR;
                  else
                      FullHostRepository.getInstance().addFullHost(fhost);

              }
          }
              
      } catch (Exception e)
      {
          e.printStackTrace();
          returnValue = API_STATUS_ERROR;
      }

      return returnValue;
   }

    /*
     * Call to API or AGENT CALL depending on FullHost JNI Connection Setting
     */
   public int getRouterTable(int handle, FullHost fhost, HBA hba)
   {
     int returnValue = 0;

     try
     {
          if( fhost.getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
          {
              // The router table follows the same pattern. Only the agent branch updates the
              // repository.
              returnValue = ApiWrapper.getInstance().getRouterTable(handle, hba);
          }
          else
          {
              synchronized(fhost.getHost())
              {
                  Trace.traceAt(Trace.LEVEL_COM,"Posted getRouterTable() ");
                  boolean currentErrorReturn = fhost.getRpcHost().RPC_getRouterTableCmd(hba);
                  Trace.traceAt(Trace.LEVEL_COM,"Response getRouterTable(), errorState="+currentErrorReturn);
                  
                  if (currentErrorReturn)
                      returnValue = API_STATUS_ERROR;
                  else
                      FullHostRepository.getInstance().addFullHost(fhost);
              }     
          }
              
      } catch (Exception e)
      {
          e.printStackTrace();
          returnValue = API_STATUS_ERROR;
      }

      return returnValue;
   }

    /*
     * Call to API or AGENT CALL depending on FullHost JNI Connection Setting
     */
   public int getLocalPrefixTable(int handle, FullHost fhost, HBA hba)
   {
     int returnValue = 0;

     try
     {
          if( fhost.getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
          {
              // The local prefix table follows the same pattern as the readers above.
              returnValue = ApiWrapper.getInstance().getLocalPrefixTable(handle, hba);
          }
          else
          {
              synchronized(fhost.getHost())
              {
                  Trace.traceAt(Trace.LEVEL_COM,"Posted getLocalPrefixTable() ");
                  boolean currentErrorReturn = fhost.getRpcHost().RPC_getLocalPrefixTableCmd(hba);
                  Trace.traceAt(Trace.LEVEL_COM,"Response getLocalPrefixTable(), errorState="+currentErrorReturn);
                  
                  if (currentErrorReturn)
                      returnValue = API_STATUS_ERROR;
                  else
                      FullHostRepository.getInstance().addFullHost(fhost);
              }
          }
              
      } catch (Exception e)
      {
          e.printStackTrace();
          returnValue = API_STATUS_ERROR;
      }

      return returnValue;
   }

    /*
     * Call to API or AGENT CALL depending on FullHost JNI Connection Setting
     */
   public int getARPLog(int handle, FullHost fhost, HBA hba)
   {
     int returnValue = 0;

     try
     {
          if( fhost.getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
          {
              // The ARP log is the last reader in the group and follows the same pattern.
              returnValue = ApiWrapper.getInstance().getARPLog(handle, hba);
          }
          else
          {
              synchronized(fhost.getHost())
              {
                  Trace.traceAt(Trace.LEVEL_COM,"Posted getARPLog() ");
                  boolean currentErrorReturn = fhost.getRpcHost().RPC_getARPLogCmd(hba);
                  Trace.traceAt(Trace.LEVEL_COM,"Response getARPLog(), errorState="+currentErrorReturn);
                  
                  if (currentErrorReturn)
                      returnValue = API_STATUS_ERROR;
                  else
                    FullHostRepository.getInstance().addFullHost(fhost);
              }
          }
              
      } catch (Exception e)
      {
          e.printStackTrace();
          returnValue = API_STATUS_ERROR;
      }

      return returnValue;
   }

    /*
     * Call to API or AGENT CALL depending on FullHost JNI Connection Setting
     */
   public int getiSNSDiscoveryConfig(int handle,
                                    iSNSDiscoveryConfig iSNSConfig,
                                    HBA iHBA,
                                    HostID ihostID)
   {
    int returnValue = 0;

      try{

          if( iHBA.getHost().getFullHost().getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
          {
              // Native mode reads the iSNS settings into iSNSConfig. Agent mode serves the request
              // with the whole-HBA repository fetch and does not touch iSNSConfig here.
              returnValue = ApiWrapper.getInstance().getiSNSDiscoveryConfig(handle,iSNSConfig);
          }
          else
          {
            returnValue = FullHostRepository.getInstance().getiSCSIHBAData(handle, iHBA, ihostID); //get all HBA data when called for one.
          }
       }catch(Exception e)
        {
            e.printStackTrace();
            returnValue = API_STATUS_ERROR;
        }

     return returnValue;
   }

    /*
     * Call to API or AGENT CALL depending on FullHost JNI Connection Setting
     */
   public int getiSNSTargets(int handle,
                                  HBA iHBA,
                                  HostID ihostID)
   {
    int returnValue = 0;

      try{
        if( iHBA.getHost().getFullHost().getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
        {
            // iSNS targets are read into iHBA by the native call, or through the whole-HBA
            // repository fetch in agent mode.
            returnValue = ApiWrapper.getInstance().getiSNSTargets(handle,iHBA);
        }
        else
        {
             returnValue = FullHostRepository.getInstance().getiSCSIHBAData(handle, iHBA, ihostID); //get all HBA data when called for one.
        }

       }catch(Exception e)
        {
            e.printStackTrace();
            returnValue = API_STATUS_ERROR;
        }

     return returnValue;
   }

    public boolean verifyPassword(FullHost fhost)
    {
        boolean passwordGood = false;
        
        // Delegates with a timeout of 0. How the RPC command treats 0 is decided by
        // RPC_VerifyPasswordCmd.
        passwordGood = verifyPassword(fhost, 0); //method call based on connection type
        
        return passwordGood;
    }

    /**
     * Verifies the password with the agent; only done in RPC mode
     */
    public boolean verifyPassword(FullHost fhost, long timeout)
    {
        boolean passwordGood = false;
        
        try
        {
           // Only RPC hosts are checked. Native and offline hosts return false, so false does not
           // always mean a wrong password.
           if( fhost.getActiveInterface() == RPC_API_INTERFACE) // RPC
           {
                // The password check holds the Host lock, so it does not run in the middle of
                // another locked update of the same host.
                synchronized(fhost.getHost())
                {
                  Trace.traceAt(Trace.LEVEL_COM,"Posted RPC_VerifyPasswordCmd() ");
                  passwordGood = fhost.getRpcHost().RPC_VerifyPasswordCmd(timeout);
                  Trace.traceAt(Trace.LEVEL_COM,"Response RPC_VerifyPasswordCmd(), passwordGood="+passwordGood);
                }
           }

       }catch(Exception e)
        {
           e.printStackTrace();
           passwordGood = false;
        }
       
      return passwordGood;
         
    } 
          
   public int getBootInfo(FullHost fhost, HBA hba, BootInfo bootInfo)
   {
     int returnValue = 0;
     // Starts as an error. Native mode clears it only on a 0 return, and agent mode takes the
     // command's flag, so either path turns a failure into -1.
     boolean currentErrorReturn = true;//assume error
     
     try
     {
        // The whole read, in both modes, holds the Host lock.
        synchronized(fhost.getHost())  
        {
           if( fhost.getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
           {
              int handle = hba.getInstanceNumber();
              returnValue = ApiWrapper.getInstance().getBootInfo(handle, bootInfo);
              if(returnValue == 0)
                currentErrorReturn = false;
           }
           else // RPC
           {
                  Trace.traceAt(Trace.LEVEL_COM,"Posted RPC_getBootInfoCmd() ");
                  currentErrorReturn = fhost.getRpcHost().RPC_getBootInfoCmd(hba, bootInfo);
                  Trace.traceAt(Trace.LEVEL_COM,"Response RPC_getBootInfoCmd(), errorState="+currentErrorReturn);
           }
         
           if (currentErrorReturn)
               returnValue = API_STATUS_ERROR;
       }
      }catch(Exception e)
      {
          e.printStackTrace();
          returnValue = API_STATUS_ERROR;
      }

      return returnValue;
   }

    /**
     * JNI mode only
     */
    public int getIBMVPD(FullHost fhost, HBA hba, VPDInfo vpdinfo)
    {
     int returnValue = 0;

     try
     {
       // Only native mode reads this VPD data. Other modes return 0 without making a call.
       if( fhost.getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
       {
           int handle = hba.getInstanceNumber();
           returnValue = ApiWrapper.getInstance().getIBMVPD(handle, vpdinfo);
       }
      }catch(Exception e)
      {
          e.printStackTrace();
          returnValue = API_STATUS_ERROR;
      }

      return returnValue;
    }



    /**
     * Saves the firmware data with the default options
     */
   public int setFWData(int handle, HBA iHBA, FullHost fhost)
   {
      
      // The defaults are no status operation (null), reset the HBA through the agent, do not save
      // the ACB, and refresh the agent afterwards.
      return setFWData(handle, iHBA, fhost, null, true, false, true);
   }

   public int setFWData(int handle, HBA iHBA, FullHost fhost, Operation statusAfterAlarmOperation, boolean rpcResetHBA, boolean saveACB, boolean rpcRefreshAgent)
   {
      int returnValue = 0;

      try{
          if( fhost.getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
          {
             // saveACB selects which protection flag applies: the boot-info reset-protect flag for
             // an ACB save, or the super HBA's BIOS flag otherwise.
             boolean resetProtection = false;
             boolean finalSaveACBFlag = saveACB;
             if (saveACB)
             {
                 // When reset protection is required, finalSaveACBFlag is cleared, so the save
                 // below uses the plain setFWData call instead of setFWDataACB.
                 resetProtection = iHBA.getBootInfo().getResetProtectBootCodeRequired();

                if (resetProtection)
                   finalSaveACBFlag = false; // never allow save of ACB for a reset protection
             }
             else //saving bios
             {
                resetProtection = iHBA.getSuperHBA().getResetProtectBiosRequired();
                                
             }
             
             //special logic retrieve HBA reset logic just in time
            if(resetProtection)
            {
               // With reset protection, the status operation is marked BIOS_ENABLED_NO_RESET and
               // the user is warned. The message changes when the boot info reports an unsupported
               // firmware version, and the save itself still goes ahead.
               statusAfterAlarmOperation.setInProcessStatus(Operation.BIOS_ENABLED_NO_RESET);
               if(iHBA.getBootInfo().getNonSupportedFwVersion() == true) //check -- old firmware
               {
                    Trace.warn(RpcDataTranforms.NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_MESSAGE);
                    IscsiTreeControl.instance().showMessageDialogWithSyncLater(
                            IscsiTreeControl.instance().getMainWindow(),
                            RpcDataTranforms.NO_HBA_RESET_FROM_BIOS_W_OLDFW_HBA_MESSAGE,
                            RpcDataTranforms.NO_HBA_RESET_FROM_BIOS_W_OLDFW_HBA_TITLE,
                            JOptionPane.WARNING_MESSAGE);
               }
               else
               {
                    Trace.warn(RpcDataTranforms.NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_MESSAGE);
                    IscsiTreeControl.instance().showMessageDialogWithSyncLater(
                            IscsiTreeControl.instance().getMainWindow(),
                            RpcDataTranforms.NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_MESSAGE,
                            RpcDataTranforms.NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_TITLE,
                            JOptionPane.WARNING_MESSAGE);
               }
            }
 
              // The ACB save takes a commit argument of 0. The plain save takes only the handle
              // and the HBA.
              if(finalSaveACBFlag)
              {
                 int icommit = 0;//If zero, it will not cause this FWImage to be committed.
                 returnValue = ApiWrapper.getInstance().setFWDataACB(handle, iHBA, icommit);
              }
              else
                 returnValue = ApiWrapper.getInstance().setFWData(handle, iHBA);
          }
          else
          {
              //refresh the globals
              boolean errorReturned = fhost.getRpcHost().RPC_RefreshSequencNumbersCmd(iHBA);
              // In agent mode a failed sequence-number refresh shows a cannot-contact dialog
              // naming the host, and no save is sent. Both that failure and a failed save return
              // -1.
              if (!errorReturned)
              {
                  boolean iSCSIDefault = false;
                  errorReturned = fhost.getRpcHost().RPC_SaveAllHBAOperationCmd(iHBA, iSCSIDefault, statusAfterAlarmOperation, rpcResetHBA, saveACB, rpcRefreshAgent);

                  if (errorReturned)
                     returnValue = API_STATUS_ERROR;
              }
              else 
              {
                 IscsiTreeControl.instance().showMessageDialogWithSyncLater(
                         IscsiTreeControl.instance().getMainWindow(),
                         iSCSIConstants.getMsgString("iscsi.unable_to_contact_host_for_save")+fhost.getHost().getHostName(),
                         iSCSIConstants.getMsgString("iscsi.host_connect_error"),
                         JOptionPane.ERROR_MESSAGE);
              }
              
              if (errorReturned)
               returnValue = API_STATUS_ERROR;
          }
       }catch(Exception e)
        {
            e.printStackTrace();
            returnValue = API_STATUS_ERROR;
        }

     return returnValue;
   }


    /**
     * JNI mode only
     */
   public int setDDBsData(HBA hba, DevDBEntry[] iDDBs)
   {
   int returnValue = 0;

   try{
         int handle = hba.getInstanceNumber();
         // Only native mode writes the DDB array. Other modes return 0 without a call.
         if( hba.getHost().getFullHost().getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
         {
              returnValue = ApiWrapper.getInstance().setDDBsData(handle, hba, iDDBs);
         }
       }catch(Exception e)
        {
            e.printStackTrace();
            returnValue = API_STATUS_ERROR;
        }

     return returnValue;
   }

   /**
    * Restores the iSCSI defaults; returns true on error
    */
   public boolean setISCSIDefaults(int handle, HBA iHBA, FullHost fhost)
   {
    // Returns true on error and starts as true, so any path that makes no successful call reports
    // an error.
    boolean returnValue = true; //default to fail

      try
      {
        if( fhost.getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
        { 
              // The native wrapper's boolean is returned unchanged.
              returnValue = ApiWrapper.getInstance().setISCSIDefaults(handle);
        }
        else
        {
            //refresh the globals
            boolean errorReturned = fhost.getRpcHost().RPC_RefreshSequencNumbersCmd(iHBA);
            if(!errorReturned)
            {
                // iSCSIDefault set to true sends the same save command that setFWData uses, but
                // asks for defaults. This overload takes no status operation or flags.
                boolean iSCSIDefault = true;
                errorReturned = fhost.getRpcHost().RPC_SaveAllHBAOperationCmd(iHBA, iSCSIDefault);
                returnValue = errorReturned; //true if error
            }
        }

      }
      catch(Exception e)
      {
          e.printStackTrace();
          returnValue = true;
      }

     return returnValue;
   }

   public int setCHAPTableData(HBA hba,
                               CHAPTableEntry[] cTable,
                               CHAPTableEntry[] cRemovedTable)
   {
     int returnValue = 0;

     try{
           int handle = hba.getInstanceNumber();
           if( hba.getHost().getFullHost().getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
           {
                Trace.traceAt(Trace.LEVEL_WARN,"Setting Sparse CHAP Table Model Data");
                // Native mode sends the current table and the removed entries separately to the
                // sparse CHAP call.
                returnValue = ApiWrapper.getInstance().setCHAPTableSparse(handle, cTable, cRemovedTable);
           }
           else
           {
               FullHost fhost = hba.getHost().getFullHost();
               // The agent call receives only the HBA. cTable and cRemovedTable are not passed on
               // in this mode.
               returnValue = fhost.getRpcHost().RPC_setCHAPTable(hba);
           }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            returnValue = API_STATUS_ERROR;
        }

     return returnValue;
   }

   public int setDDBData(int handle,
                           DevDBEntry iDDB,
                           int targetID, int options, HBA hba, FullHost fhost, boolean rpcRefreshAgent)
   {
   int returnValue = 0;

   try{

         if( fhost.getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
         {
            returnValue = ApiWrapper.getInstance().setDDBData(handle,hba,iDDB, targetID);
         }
         else
         {
            // Agent mode wraps the single entry and its options in one-element arrays and hands
            // them to setAllDDBData, so single and bulk DDB updates share one path.
            DevDBEntry[] entries = new DevDBEntry[1];
            entries[0] = iDDB;
            int[] connectOptions = new int[1];
            connectOptions[0] = options;

            Trace.traceAt(Trace.LEVEL_TRACE,"*** [setDDBData]-iDDB TargetID=" + iDDB.getTargetID()+", targetID="+targetID+", ConnectOptions=0x" + Integer.toHexString(options));                    

            // The native call above receives targetID but not options. The agent path receives
            // options but relies on the entry's own target ID.
            returnValue = setAllDDBData(entries, connectOptions, hba, fhost, rpcRefreshAgent);

          }
       }catch(Exception e)
        {
            e.printStackTrace();
            returnValue = API_STATUS_ERROR;
        }

     return returnValue;
   }

    /**
     * RPC mode only
     */
   public int setAllDDBData(DevDBEntry[] entries, int[] connectOptions, HBA hba, FullHost fhost, boolean rpcRefreshAgent)
   {
       int returnValue = 0;
    
        try{
            
            // Only RPC_API_INTERFACE is handled, so native and offline hosts return 0 without a
            // call. entries and connectOptions are parallel arrays, with entry i paired with
            // option i.
            if( fhost.getActiveInterface() == RPC_API_INTERFACE) //RPC
            {
                 //refresh the globals
                boolean errorReturned = fhost.getRpcHost().RPC_RefreshSequencNumbersCmd(hba);
                // A failed sequence-number refresh returns -1 and sends nothing.
                if (!errorReturned)
                {
                    Trace.traceAt(Trace.LEVEL_COM,"Posted RPC_setTargetDataCmd()");
                    // The target-data command's int status is returned unchanged. rpcRefreshAgent
                    // is passed through to it.
                    returnValue = fhost.getRpcHost().RPC_setTargetDataCmd(entries, connectOptions, hba, rpcRefreshAgent);
                    Trace.traceAt(Trace.LEVEL_COM,"Response RPC_setTargetDataCmd(), errorState="+errorReturned);
                }
                else
                    returnValue = -1;
               
            }
       }catch(Exception e)
        {
            e.printStackTrace();
            returnValue = API_STATUS_ERROR;
        }

     return returnValue;
       
   }

    /**
     * Workaround for custom interactive send targets
     */
   public int interactiveSendTargets(DevDBEntry[] entries, int[] connectOptions, HBA hba, FullHost fhost)
   {
       int returnValue = 0;
    
        // Null, empty or unequal-length arrays return -1 before any call is made. Example: two
        // entries with one option returns -1.
        if(entries == null || connectOptions == null || entries.length == 0 || connectOptions.length == 0 || connectOptions.length != entries.length)
        {
            // there are no targets to login too
            return -1;
        }
        
        try{
            
            //suppported in JNI & RPC mode
                 if (fhost.getActiveInterface() == JNI_API_INTERFACE) // JNI MODE
                 {
                    // Native mode sends one target at a time and ORs each status into the result,
                    // so any nonzero status leaves the result nonzero. connectOptions are not sent
                    // in this mode.
                    for(int i=0; i<entries.length;i++)
                    {
                       returnValue |= ApiWrapper.getInstance().interactiveSendTarget(hba.getInstanceNumber(), hba, entries[i]);
                    }
                 }
                 else //AGENT IS RUNNING
                 {
                    //refresh the globals
                    boolean errorReturned = fhost.getRpcHost().RPC_RefreshSequencNumbersCmd(hba);
                    // Agent mode sends all entries with their options in one command, but only
                    // after a successful sequence-number refresh. A failed refresh returns -1.
                    if (!errorReturned)
                    {
                            Trace.traceAt(Trace.LEVEL_COM,"HostInfoAPI.Posted RPC_InteractiveSendTarget()");
                            returnValue = fhost.getRpcHost().RPC_InteractiveSendTarget(entries, connectOptions, hba);
                            Trace.traceAt(Trace.LEVEL_COM,"HostInfoAPI.Response RPC_InteractiveSendTarget(), errorState="+errorReturned);
                    }
                    else
                        returnValue = API_STATUS_ERROR;
                 }
                 
       }catch(Exception e)
        {
            e.printStackTrace();
            returnValue = API_STATUS_ERROR;
        }

     return returnValue;
       
   }

   public int setBootInfo(FullHost fhost, HBA hba, BootInfo binfo)
   {
      // The agent rebuild flag defaults to true.
      boolean rebuildAgentYes = true;
      return setBootInfo(fhost, hba, binfo, rebuildAgentYes);
   }  
     
   public int setBootInfo(FullHost fhost, HBA hba, BootInfo binfo, boolean rebuildAgentYes)
   {
     int returnValue = 0;

     try{
           // Native mode writes the boot info through the HBA's instance number. rebuildAgentYes
           // is used only by the agent branch.
           if( fhost.getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
           {
              int handle = hba.getInstanceNumber();
              returnValue = ApiWrapper.getInstance().setBootInfo(handle, binfo);
           }
           else
           {
              Trace.traceAt(Trace.LEVEL_COM,"Posted RPC_setBootInfo() ");
              // The agent command's int status is returned unchanged.
              returnValue = fhost.getRpcHost().RPC_setBootInfo(hba,binfo, rebuildAgentYes);
              Trace.traceAt(Trace.LEVEL_COM,"Response RPC_setBootInfo(), errorState="+returnValue);
           }
        }catch(Exception e)
        {
            e.printStackTrace();
            returnValue = API_STATUS_ERROR;
        }

     return returnValue;
   }


    /**
     * JNI mode only
     */
   public int setiSNSDiscoveryConfig(HBA hba, iSNSDiscoveryConfig iSNSConfig)
   {
       int returnValue = 0;

       try{
             // Only native mode writes the iSNS settings. Other modes return 0.
             if( hba.getHost().getFullHost().getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
             {
                 hba.getInstanceNumber();
                 returnValue = ApiWrapper.getInstance().setiSNSDiscoveryConfig(hba.getInstanceNumber(), iSNSConfig);
             }
        }catch(Exception e)
        {
            e.printStackTrace();
            returnValue = API_STATUS_ERROR;
        }

        return returnValue;
   }


   public int setPassword(FullHost fhost, int passwordType, String SysLogin, String SysPassword, String OldPassword, String NewPassword, String VerifyPassword, ComResponse responseClass, JPanel jpanelClass)
   {
     int returnValue = 0;

     try{
           // Native mode passes the Host and the panel to the wrapper. responseClass is used only
           // by the agent branch.
           if( fhost.getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
           {
            returnValue = ApiWrapper.getInstance().setPassword(fhost.getHost(),passwordType,SysLogin, SysPassword, OldPassword, NewPassword, VerifyPassword,jpanelClass);
           }
           else // RPC
           {
              Trace.traceAt(Trace.LEVEL_COM,"Posted RPC_setPassword() ");
              returnValue = fhost.getRpcHost().RPC_setPassword(passwordType, SysLogin, SysPassword, OldPassword, NewPassword, VerifyPassword, responseClass, jpanelClass);
              Trace.traceAt(Trace.LEVEL_COM,"Response RPC_setPassword(), errorState="+returnValue);
           }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            returnValue = API_STATUS_ERROR;
        }

      return returnValue;
   }

   public int ping(int handle, //local call
                 IPAddr ipAddr,
                 int count,
                 FullHost fhost, //rpc agent call
                 HBA hba,
                 int srcAddrID,
                 int packetSize
                 )
   {
    int returnValue = 0;

      try{
        if( fhost.getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
        {
           // The native status is turned into a flag, so 0 becomes 1 and any other status becomes
           // 0, while agent mode returns its command's value unchanged. Example: native status
           // 0x20000067 returns 0.
           int returnData = ApiWrapper.getInstance().ping(handle, ipAddr, count, srcAddrID, packetSize);
           if(returnData == 0)
            returnValue = 1;
           else
            returnValue = 0;
        }
        else
        {

            // The agent command receives the HBA rather than the handle, plus the same address,
            // count, source address ID and packet size.
            int returnData = fhost.getRpcHost().RPC_DiagPingOperationCmd(hba, ipAddr, count, srcAddrID, packetSize);
            returnValue = returnData;
        }

       }catch(Exception e)
        {
            e.printStackTrace();
            returnValue = API_STATUS_ERROR;
        }

        return returnValue;
   }

   public int readWriteBufferTest(HBA hba, FullHost fhost)
   {
    int returnValue = 0;

      try{
           if( fhost.getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
           {
                // Native mode builds one TargetInfo and one RWBTestResults per target, in list
                // order, so results[i] belongs to targets[i]. Each TargetInfo gets its DDB state
                // and is marked as supporting the test.
                Target[] targets = hba.getTargetList();
                TargetInfo[] targetInfos = new TargetInfo[targets.length];
                RWBTestResults[] results = new RWBTestResults[targets.length];

                for(int i=0;i<targets.length;i++)
                {
                        // The DDB entry is found by the target's instance. If none is found, the
                        // getState() call throws and the whole test returns -1.
                        DevDBEntry ddbEntry = hba.findDeviceDataBaseEntry(targets[i].getInstance());
                        targetInfos[i] = targets[i].getTargetInfo();
                        targetInfos[i].setTargetState(ddbEntry.getState());
                        targetInfos[i].setSupportsTest(true);
                        results[i] = new RWBTestResults(ddbEntry.toString());
                        results[i].setTargetID(ddbEntry.getTargetID());
                }

                //API Call
                RWBufferParms parms = hba.getRunningRWBufferParms();
                // Stop-on-error is stored as an int and converted here: 1 means true and any other
                // value false.
                returnValue= ApiWrapper.getInstance().readWriteBufferTest(hba.getInstanceNumber(),
                                                             targetInfos,
                                                             parms.iStopOnError == 1 ? true : false,
                                                             parms.iNumberOfTest,
                                                             parms.acTestPattern,
                                                             hba.getTestStatus(),
                                                             results);

                // The results list is stored on the HBA before the status check, so results are
                // kept even when the test fails.
                ArrayList resultsList = new ArrayList();
                for(int i=0;i<results.length;i++)
                {
                     resultsList.add(results[i]);
                }

                hba.setRWBufferResultsList(resultsList);

                // A status below 300 is stored on the HBA and the method returns 0. A status of
                // 300 or more returns -1 and leaves the stored status as it was. Example: 120
                // stores 120 and returns 0.
                if(returnValue < 300) //return values < 300 indicated a good test status
                {
                    hba.setRWBufferStatus(returnValue);
                    returnValue = API_STATUS_NONE;
                }
                else
                {
                    returnValue = API_STATUS_ERROR;
                }
                
            } else //RPC (Call the Host->Agent)
            {
               // Agent mode returns the command's own status unchanged and builds no local
               // results.
               returnValue = fhost.getRpcHost().RPC_ReadWriteOperationCmd(hba);
            }

       }catch(Exception e)
        {
            e.printStackTrace();
            returnValue = API_STATUS_ERROR;
        }

        return returnValue;
   }

   public int loopbackTest(HBA hba, FullHost fhost)
   {
    int returnValue = 0;

      try{
           if( fhost.getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
            {
                // The test type, stop-on-error flag and test count come from the HBA's running
                // loopback parameters.
                LBParms parms = hba.getRunningLoopbackParms();

                LoopbackTestResults result = new LoopbackTestResults();

               returnValue = ApiWrapper.getInstance().loopbackTest(hba.getInstanceNumber(),
                                                                   parms.iTestType,
                                                                   parms.iStopOnError == 1 ? true : false,
                                                                   parms.iNumberOfTest,
                                                                   hba.getTestStatus(),
                                                                   result);

                // The result object is stored on the HBA whatever the status.
                hba.setLoopbackResults(result);
                 // Unlike the buffer test, a status of 300 or more is returned as it is rather
                 // than being changed to -1.
                 if (returnValue < 300) //return values < 300 indicated a good test status
                 {
                    hba.setLoopbackStatus(returnValue);
                    returnValue = API_STATUS_NONE;
                 }
                 
           } else //RPC (Call the Host->Agent)
            {
                  // Agent mode returns the command's status unchanged.
                  returnValue = fhost.getRpcHost().RPC_LoopbackOperationCmd(hba);
            }

       }catch(Exception e)
        {
            e.printStackTrace();
            returnValue = API_STATUS_ERROR;
        }

        return returnValue;
   }

    /**
     * JNI mode only
     */
   public int enableSdmTrace(FullHost fhost, int maxFileSizeKB, int traceFlags, String fileName)
   {
    int returnValue = 0;
    // The _archive suffix is handed to the library together with the file name.
    String traceExt = "_archive";

    // Sizes are given in KB and converted with a factor of 1000, not 1024. Example: 4096 KB
    // becomes 4,096,000 bytes.
    int maxIsdmapiFileSizeB = 4 * 1000 * 1000; //convert from KB to bytes, default to 4 MegaBytes
    try
    {
        maxIsdmapiFileSizeB = maxFileSizeKB * 1000;
    }catch (Exception exp)
    {
        maxIsdmapiFileSizeB= Integer.MAX_VALUE;
    }

      try{

        if( fhost.getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
        {
           returnValue = ApiWrapper.getInstance().enableSdmTrace(traceFlags, maxIsdmapiFileSizeB, fileName, traceExt);
           // A nonzero status is logged in hex and still returned. Non-native hosts return 0
           // without a call.
           if(returnValue != API_STATUS_NONE)
           {
               Trace.warn("enableSdmTrace() Bad return value = 0x"+Integer.toHexString(returnValue));
           }

        }
        
       }catch(Exception e)
        {
            e.printStackTrace();
            returnValue = API_STATUS_ERROR;
        }

        return returnValue;
   }

    /*
     * Remote Diagnostics - Retrieving diagnostic files from the HBAs
     * Retriever a HBA firmware dump file or log file.
     */
    public int retrieveDiagFiles(int handle, String fileName, FullHost fhost, int fileType)
    {
    int returnValue = 0;

     try
     {
      if( fhost.getActiveInterface() == JNI_API_INTERFACE ) //JNI (Local Call)
      {
         // Native mode reads the dump or log file for the handle with the given file type.
         returnValue = ApiWrapper.getInstance().retrieveDiagFile(handle, fileName, fileType);
      } 
      else //RPC
      {
         Trace.traceAt(Trace.LEVEL_COM,"Posted getFWFIlesCmd()");
         // The agent command takes the same handle, file name and type, and its int status is
         // returned unchanged.
         int currentErrorReturn = fhost.getRpcHost().RPC_getFWFilesCmd(handle, fileName, fileType);
         Trace.traceAt(Trace.LEVEL_COM,"Response getFWFIlesCmd(), errorState="+currentErrorReturn);
         returnValue = currentErrorReturn;
      }
     }catch(Exception e)
     {
          e.printStackTrace();
          returnValue = API_STATUS_ERROR;
     }

      return returnValue;
    }


   public boolean iSCSIUpdateFW(int handle,
                                   String fileName,
                                   short type,
                                   FullHost fhost,
                                   HBA hba,
                                   Operation statusAfterAlarmOperation,
                                   HostRpcReturnStatus rpcReturnStatus)
   {
   boolean returnValueOk = false;

   try{
            if( fhost.getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
            {
                // The caller's type is remapped for the library: 0 becomes 1, 1 becomes 31, 2
                // becomes 6, and any other value becomes 1. The agent path receives the caller's
                // type without remapping.
                short jniType = type;
                switch (type)
                {
                   case 0: //image install
                       jniType = 1;
                       break;
                    case 1: //flash install
                       jniType = 31;
                       break;
                    case 2: //hex file install
                       jniType = 6;
                       break;
                    default:
                       jniType = 1;
                       break;

                }

                // Native mode returns the wrapper's boolean directly.
                returnValueOk = ApiWrapper.getInstance().iSCSIUpdateFW(handle, fileName, jniType);
                rpcReturnStatus = null;
            }
            else
            {  
                //start with a refresh the globals as a test first
                boolean errorReturned = fhost.getRpcHost().RPC_RefreshSequencNumbersCmd(hba);
                // A failed sequence-number refresh returns false at once, with no dialog and no
                // host poll.
                if (errorReturned)
                { 
                    return returnValueOk;// fast error returnValueOk ==false;
                }
                
                 File tempFile = new File(fileName);

                 Host thisHost = fhost.getHost();
                 // The outer test admits every non-Solaris host and any Solaris host whose agent
                 // supports chunked files. A Solaris host without chunk support gets the old-agent
                 // dialog and false.
                 if( (!thisHost.isSolaris()) || thisHost.isChunckFileSupported() )
                 { 
                    // The single-command upload is used only for a non-Solaris host without chunk
                    // support. Every host with chunk support, Solaris or not, takes the chunked
                    // path.
                    if( (!thisHost.isSolaris() && ( !thisHost.isChunckFileSupported())) )
                    { 
                         errorReturned = fhost.getRpcHost().RPC_UpdateFWImageCmd(fileName, type, hba, statusAfterAlarmOperation, rpcReturnStatus);
                    }
                    else //chunked file call
                    {
                         // Chunked uploads refuse files larger than 10,000,000 bytes, as reported
                         // by File.length(), without contacting the agent. A missing file reports
                         // length 0 and passes this check.
                         if(tempFile.length() > 10000000 )//approx 10MB limit on the file
                         {
                             errorReturned = true; //file is too large, don't allow file to crash agent
                         }
                         else
                         {
                             errorReturned = fhost.getRpcHost().RPC_ChunkedFWImageCmd(fileName, type, hba, statusAfterAlarmOperation, rpcReturnStatus);
                         }

                    }
                    // The agent's error flag is inverted into the return value. Afterwards the
                    // host poll is triggered for every type except 2, whether the upload succeeded
                    // or failed.
                    if (errorReturned)
                       returnValueOk =  false;
                    else
                       returnValueOk =  true;

                    //trigger a timer event for host agent polling
                    if (type != 2)
                        fhost.triggerHostPoll();
                 }
                 else 
                 {
                    //this agent does not support chunked calls on solaris, notify user
                            IscsiTreeControl.instance().showMessageDialogWithSyncLater(IscsiTreeControl.instance().getMainWindow(),
                      iSCSIConstants.getMsgString("iscsi.old_agent.not_supported1")+
                      iSCSIConstants.getMsgString("iscsi.old_agent.not_supported2")+
                      iSCSIConstants.getMsgString("iscsi.old_agent.not_supported3")+
                      fhost.getHost().getHostName() + "\n" ,
                                            iSCSIConstants.getMsgString("iscsi.old_agent"),
                                 JOptionPane.ERROR_MESSAGE);

                      returnValueOk =  false;
                 }//end else -- ok to support chunking
                 
            }
        }catch(Exception e)
        {
            e.printStackTrace();
            returnValueOk = false;
        }


     return returnValueOk;
   }

    /**
     * JNI and AGENT
     */
   public String iSCSIGetDriverVersion(int handle,
                                       String fileName,
                                       FullHost fhost,
                                       HBA hba,
                                       String versionString)
    {
        // Returns the version text from the library or the agent. When any step throws, null
        // comes back.
        boolean returnValueOk = false;
        boolean errorReturned = false;
        // The request carries the file contents as a linked list of DriverData blocks, and the
        // host's security settings are added later.
        DriverVersionRequest driverVersionRequest = new DriverVersionRequest();

         try{

             java.io.File file=new File(fileName);
             // Opening the file here makes a missing file fail before any request is built. The
             // outer catch then returns null.
             new FileInputStream(file).close();

            int iReadSize = 0;
            java.io.FileInputStream is = null;
            try{
            // read the file into chained DriverData blocks
              is = new FileInputStream(file);
              int iOffset = 0;
              DriverData data = new DriverData();
              driverVersionRequest.DriverData = data;
                // prelist tracks the tail of the list while data is the block being filled. A new
                // block is linked only when more bytes remain, so no empty block is left at the
                // end. Example: a 1200-byte file read in full chunks gives blocks of 512, 512 and
                // 176 bytes.
                DriverData prelist = driverVersionRequest.DriverData;
                
              // available() controls the loop. For an empty file the request keeps the single
              // block created above, with nothing read into it.
              while( is.available() > 0 ){
                 int iSysReadSize = 0;
                 // Each read writes up to 512 bytes into data.data at offset 0, so data.data must
                 // hold at least 512 bytes.
                 iSysReadSize = is.read(data.data, 0, 512);
                 data.iSize = iSysReadSize;
                 iOffset += iSysReadSize;
                 Trace.traceAt(Trace.LEVEL_WARN, "Read " + iOffset + " bytes.  Data.iSize " + data.iSize);
                 if(is.available() > 0) {
                    data = new DriverData();
                    prelist.next = data;
                    prelist = prelist.next;
                 }
              }
            }
            catch (Exception ex)
            {
                // A read failure is only logged. The request is still sent with whatever blocks
                // were filled before it.
                Trace.warn("Unable to get the driver version from the sys file.");
                ex.printStackTrace();
            }
            finally
            {
                // Closing in finally releases the stream whether or not reading failed. A close
                // error is only printed.
                try { if (is != null) is.close(); } catch (Exception closeEx) { closeEx.printStackTrace(); }
            }
              
              
            // The security settings are attached after reading and before either back end is
            // called.
            driverVersionRequest.security = fhost.getSecurity();

            // Get the version info
            try
            {

              if( fhost.getActiveInterface() == JNI_API_INTERFACE)
              { //JNI (Local Call) API
                  Trace.warn("iSCSIGetDriverVersion JNI running??? ");
                  // Native mode uses instance 0 when no HBA is given.
                  int thisInstance = 0;
                  if(hba != null)
                     thisInstance = hba.getInstanceNumber();

                  versionString = ApiWrapper.getInstance().iSCSIGetDriverVersion(thisInstance,
                                                                                 driverVersionRequest,
                                                                                 file.getName(),
                                                                                 versionString);

              }
              else
              {
                  Trace.warn("iSCSIGetDriverVersion agent running??? ");
                  // Like the native call, the agent receives the bare file name rather than the
                  // full path.
                  versionString = fhost.getRpcHost().RPC_GetDriverVersionCmd(hba,driverVersionRequest,file.getName(), versionString);
              }

            } catch (Exception e )
            {
                e.printStackTrace();
                returnValueOk = false;
                // A failed version call returns null rather than the caller's original
                // versionString.
                versionString = null;
            }

           }catch(Exception e)
            {
              Trace.warn("Error Forming request for get driver version - "+e.getMessage());
              e.printStackTrace();
              versionString = null;
            }


     return versionString;
   }

   public boolean iSCSIUpdateDriver(int handle, String fileName, FullHost fhost, HBA hba, boolean userZip)
   {
   boolean returnValueOk = false;
   boolean errorReturned = false;

   try{
         if( fhost.getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
         {
              // Native mode takes the wrapper's error flag without triggering a host poll.
              errorReturned = ApiWrapper.getInstance().iSCSIUpdateDriver(fileName, hba, userZip);
         }
         else
         {
              // Agent mode triggers a host poll after the update request whether or not the
              // request failed.
              errorReturned = fhost.getRpcHost().RPC_UpdateDriverCmd(fileName,hba, userZip);
               //trigger timer event for host agent 
            fhost.triggerHostPoll();
            
         }

         }catch(Exception e)
         {
            e.printStackTrace();
            returnValueOk = false;
            errorReturned = true;
         }

    // True means success here: the error flag from either back end, or from a caught exception, is
    // inverted.
    if (errorReturned)
       returnValueOk =  false;
    else
       returnValueOk =  true;

     return returnValueOk;
   }

   public boolean resetISCSIHBA(HBA hba,
                                  HostID ihostID,
                                  Operation statusAfterAlarmOperation)
   {
   // True means the reset succeeded.
   boolean noErrorReturnValue = false;

   try{
          FullHost fhost                  = hba.getHost().getFullHost();
          if( fhost.getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
          {
             int handle                      = hba.getInstanceNumber();
             if( hba.getHost().getFullHost().getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
             {
                noErrorReturnValue = ApiWrapper.getInstance().resetISCSIHBA(handle);
             }
          }
          else
          {
            //refresh the globals
            boolean errorReturned = fhost.getRpcHost().RPC_RefreshSequencNumbersCmd(hba);
            if (!errorReturned)
            {
               // In agent mode a failed reset command returns false without a dialog. Only a
               // failed sequence-number refresh shows the cannot-contact dialog.
               errorReturned = fhost.getRpcHost().RPC_ResetAdapterCmd(hba, statusAfterAlarmOperation);
               if (errorReturned)
                  noErrorReturnValue = false;
               else
                  noErrorReturnValue = true;
            }
            else 
            {
               IscsiTreeControl.instance().showMessageDialogWithSyncLater(
                        IscsiTreeControl.instance().getMainWindow(),
                        iSCSIConstants.getMsgString("iscsi.iscsi.unable_to_contact_host_for_reset")+fhost.getHost().getHostName(),
                        iSCSIConstants.getMsgString("iscsi.host_connect_error"),
                            JOptionPane.ERROR_MESSAGE);
               noErrorReturnValue = false;
            }
          }
        }catch(Exception e)
        {
            e.printStackTrace();
            noErrorReturnValue = false;
        }

     return noErrorReturnValue;
   }

   public boolean resetISCSICounters(int handle, int portNum, FullHost fhost, HBA hba)
   {
    boolean returnValue = false;

       try{
           // The local path returns the library's flag. The agent path returns the inverse of
           // its error flag, so true means the counters were reset.
           if( fhost.getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
           {
             returnValue = ApiWrapper.getInstance().resetISCSICounters(handle, portNum);
           }
           else
           {
                 Trace.traceAt(Trace.LEVEL_COM,"Posted resetiSCSICounters()");
                 boolean currentErrorReturn = fhost.getRpcHost().RPC_resetiSCSICountersCmd(hba, portNum);
                 Trace.traceAt(Trace.LEVEL_COM,"Response resetiSCSICounters(), errorState="+currentErrorReturn);
                 // The agent's error flag is inverted, so true means the counters were reset.
                 returnValue = !currentErrorReturn;
           }
       }catch(Exception e)
        {
            e.printStackTrace();
            returnValue = false;
        }

     return returnValue;
   }

   public int logoutDDB(int handle, int targetID, int options, int newIndex,HBA hba, FullHost fhost)
   {
   int returnValue = 0;

   try{
         
         if( fhost.getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
         {
              returnValue = ApiWrapper.getInstance().logoutDDB(handle, targetID, options, newIndex);
         }
         else
         {
                // Agent mode looks for the target's DDB first among the flash entries and then
                // among the device entries. If neither has it, a new entry holding only the target
                // ID is built, so a logout can be sent for a target with no cached entry.
                DevDBEntry iDDB = fhost.findDevDDBEntry(hba.getFlashDeviceDataBaseEntries(), targetID);
                if (iDDB == null)
                {
                    iDDB = fhost.findDevDDBEntry(hba.getDeviceDataBaseEntries(), targetID);
                    if(iDDB == null)
                    {
                        iDDB = new DevDBEntry();  //not found so make it and set the target id
                        iDDB.setTargetID(targetID);
                    }
                }
                
                //use the setAllDDBData() method to call with multiple targets + options
                DevDBEntry[] entries = new DevDBEntry[1];
                entries[0] = iDDB;
                int[] connectOptions = new int[1];
                connectOptions[0] = options;
                
                // This line writes to standard output, not to the trace log.
                System.out.println("*** [logoutDDB]-iDDB TargetID=" + iDDB.getTargetID()+", targetID="+targetID+", ConnectOptions=0x" + Integer.toHexString(options));                    
                
                boolean rpcRefreshAgent = true;
                // The logout is sent as a one-element setAllDDBData update with agent refresh on,
                // so it returns -1 if the sequence-number refresh fails.
                returnValue = setAllDDBData(entries, connectOptions, hba, fhost, rpcRefreshAgent);
                
                 Trace.traceAt(Trace.LEVEL_COM,"Response logoutDDB(), returnValue="+returnValue);
                
         }

       }catch(Exception e)
        {
            e.printStackTrace();
            returnValue = API_STATUS_ERROR;
        }

     return returnValue;
   }


    /**
     * not implemented in RPC/Agent
     */
   public boolean openDevice(int handle)
   {
   boolean returnValue = false;
   try{
         Trace.traceAt(Trace.LEVEL_TRACE,"Open Local HBA Device, handle="+handle);
         // Always calls the native wrapper, whatever the host's interface. An exception returns
         // false.
         returnValue = ApiWrapper.getInstance().openDevice(handle);


       }catch(Exception e)
        {
            e.printStackTrace();
            returnValue = false;
        }

     return returnValue;
   }

    /**
     * not implemented in RPC/Agent
     */
   public boolean closeLocalHost(HBA[] hbas, FullHost fullHost, boolean unLoadLibrary, boolean AENsEnabled)
   {
    // True means every device was closed.
    boolean returnValue = false; //assume error -- true means it is closed
    

    try
    {
        // A null HBA array, or a non-native host, returns false without doing anything.
        if(hbas != null)
        {
            if( fullHost.getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
            {
                boolean errorClosing = false;
                Trace.traceAt(Trace.LEVEL_TRACE,"About to close HBA Connections, total="+hbas.length);

                ApiWrapper api = ApiWrapper.getInstance();
                // Every HBA is closed even after an earlier failure. errorClosing ORs the
                // failures, so one failed close makes the result false.
                for(int i=0; i<hbas.length;i++)
                {
                    // When AENs are enabled, each HBA's AENs are disabled before its device is
                    // closed.
                    if(AENsEnabled)
                        disableAENsForHBA(hbas[i]);
                    
                    int handle = hbas[i].getInstanceNumber();
                    Trace.traceAt(Trace.LEVEL_TRACE,"Close HBA Connection, handle="+handle);
                    boolean closed = api.closeDevice(handle);
                    errorClosing |= !closed; 
                }
                if(!errorClosing)
                    returnValue = true;
                
                Trace.traceAt(Trace.LEVEL_TRACE,"Done closing HBA Connections, All Closed="+returnValue);

                // Unloading clears the library-loaded flag and the OS-info flag. It happens even
                // if some devices failed to close.
                if (unLoadLibrary)
                {
                   Trace.traceAt(Trace.LEVEL_TRACE,"Setting Flag Library Not Loaded"+hbas.length);
                   ApiWrapper.setLibraryLoaded(false);
                   
                   //force update of info for next connect
                   ApiWrapper.getInstance().clearOSInfoFlag();
                }

            }
        }
    }catch(Exception e)
    {
        e.printStackTrace();
        returnValue = false;
    }


    return returnValue;
   }
   

    /**
     * not implemented in RPC/Agent
     */
  public void initJNINative()
   {

   try{
      // Exceptions are printed and swallowed, and no status is returned.
      ApiWrapper.getInstance().initJNINative();
      
       }catch(Exception e)
        {
            e.printStackTrace();
        }
   }
  

  /**
    * Completes the host by getting the HBAS
    */ 
   public void getHostInfo(Host host, boolean force)
   {
      
   try{
      if( host.getFullHost().getActiveInterface() == JNI_API_INTERFACE) //JNI (Local Call)
      {
         // Native mode does nothing until the library is loaded. The force flag is passed only to
         // the native call.
         if(ApiWrapper.isLibraryLoaded() == true)
             ApiWrapper.getInstance().getHostInfo(host, force);
      } else //RPC (Call the FullHost->Host->Agent in CallBack)
      {
          if(host == null || host.getFullHost() == null || host.getFullHost().getRpcHost() == null)
          {
              Trace.warn("HostInfoAPI.getHostInfo(): Called in RPC mode, but Null host or rpchost");
          }
          else
          {
            FullHost fhost = host.getFullHost();
            // The RPC request takes no arguments, because the full host it is called on identifies
            // the target host.
            fhost.getRpcHost().RPC_getHostInfo();
          }
      }
       
    }catch(Exception e)
    {
       e.printStackTrace();
    }
            
            
  }

  
 /**
    * return the local client host's name
    */ 
public String determineLocalHostName()
{
    Enumeration networkIFs = null;
    Enumeration ifAddresses = null;
    InetAddress thisIfAddress = null;
    String   hostName = "Unknown";
    
    try { 
     // Find this computer's host name:
        hostName = InetAddress.getLocalHost().getHostName();
        Trace.traceAt(Trace.LEVEL_COM,"HostInfoAPI.determineLocalHostName - hostName:"+hostName);
        
     } catch(Exception e) {
        // Any failure to resolve the local host returns the text Unknown rather than null.
        hostName = "Unknown";
        e.printStackTrace();
     }
   
    return hostName;
}

/**
 * Gets the last non-loopback local IPv4 address of this local client host 
 * used by the initiator to make it's SendTarget calls 
 * 
 * @return the address, or null if none was found
 */ 
public static InetAddress getLocalIPv4HostAddress()
{
    Enumeration networkIFs = null;
    Enumeration ifAddresses = null;
    InetAddress thisIfAddress = null;
    String   hostName = "Unknown";
    InetAddress returnIfAddress = null;
    NetworkInterface thisNetworkInterface = null;
    
    try { 
        hostName = InetAddress.getLocalHost().getHostName();
        Trace.traceAt(Trace.LEVEL_COM,"HostInfoAPI.getLocalIPv4HostAddress - hostName:"+hostName);
        
        // Interfaces are enumerated only when the local host name is non-empty. Otherwise null is
        // returned.
        if (hostName != null && hostName.length() > 0)
        {
            // Every interface is visited, including ones that are down, because no interface state
            // is checked.
            networkIFs = NetworkInterface.getNetworkInterfaces();
            if (networkIFs != null && networkIFs.hasMoreElements())
            {
                while( networkIFs.hasMoreElements())
                {
                    thisNetworkInterface = (NetworkInterface) networkIFs.nextElement(); 
                    ifAddresses = thisNetworkInterface.getInetAddresses();
                    Trace.traceAt(Trace.LEVEL_COM,"Network Card_I/F found, Name:"+thisNetworkInterface.getName()+", DisplayName:"+thisNetworkInterface.getDisplayName());
                                
                    if (ifAddresses != null && ifAddresses.hasMoreElements())
                    {
                        while(ifAddresses.hasMoreElements())
                        {
                            thisIfAddress = (InetAddress) ifAddresses.nextElement();
                            Trace.traceAt(Trace.LEVEL_COM,"Local Address found:"+thisIfAddress.getHostAddress());
                            if ((! thisIfAddress.isLoopbackAddress()) && (thisIfAddress.toString().indexOf(".") > -1))
                            {
                                // getHostName() may trigger a reverse name lookup for each
                                // matching address.
                                hostName = thisIfAddress.getHostName();
                                returnIfAddress = thisIfAddress;
                                Trace.traceAt(Trace.LEVEL_COM,"Local IPv4 Address found:"+thisIfAddress.getHostAddress());
                            }
                        }
                    }
                    else
                        Trace.traceAt(Trace.LEVEL_WARN,"No Local Addresses found for this Network Interfaces"+thisNetworkInterface.getName()+", DisplayName:"+thisNetworkInterface.getDisplayName());
                        
                }
            }
            else
            {
                Trace.traceAt(Trace.LEVEL_WARN,"No Local TCP/IP Interfaces Discovered");
            }   
        }        
        else
        {
            Trace.traceAt(Trace.LEVEL_WARN,"Null Local Hostname returned from InetAddress.getLocalHost().getHostName()");
        }
    } catch(Exception e) {
        // An exception keeps any address already found before it was thrown, so a partial scan can
        // still return an address.
        hostName = "Unknown";
        Trace.traceAt(Trace.LEVEL_WARN,"Error Trying to determine the local IPv4 Address");
        e.printStackTrace();
    }
     
    if( returnIfAddress == null)
    {
        Trace.warn("Unable to find Local IPv4 Address in HostInfoAPI.getLocalIPv4HostAddress()");
    }
    else
    {
        Trace.traceAt(Trace.LEVEL_COM,"Returning Local Network Address:"+returnIfAddress.getHostAddress());
    }
    
    return returnIfAddress;
}

/**
 * Gets the last non-loopback IPv4 address of a host 
 * used by the intiator to make it's SendTarget calls 
 * @return the address, or null if none was found
 */ 
public static InetAddress getIPv4HostAddress(String hostName)
{
    Enumeration networkIFs = null;
    Enumeration ifAddresses = null;
    InetAddress thisIfAddress = null;
    InetAddress returnIfAddress = null;
    InetAddress[] allAddresses = null;
    
    try 
    {
        Trace.traceAt(Trace.LEVEL_COM,"HostInfoAPI.getIPv4HostAddress - hostName:"+hostName);
        // this call may need a DNS lookup so it can be slow
        allAddresses = InetAddress.getAllByName(hostName);
        // getAllByName throws for a name that cannot be resolved, and that ends in null. Otherwise
        // the same last-match rule as getLocalIPv4HostAddress applies across the returned
        // addresses.
        if (allAddresses != null && allAddresses.length > 0)
        {
            for (int ii = 0; ii < allAddresses.length; ii++) 
            {
                thisIfAddress = allAddresses[ii];
                Trace.traceAt(Trace.LEVEL_COM,ii+") Host Network I/F found:"+thisIfAddress.getHostAddress());
                if ((! thisIfAddress.isLoopbackAddress()) && (thisIfAddress.toString().indexOf(".") > -1))
                {
                    hostName = thisIfAddress.getHostName();
                    returnIfAddress = thisIfAddress;
                    Trace.traceAt(Trace.LEVEL_COM,"Host Network IPv4 I/F found:"+thisIfAddress.getHostAddress()+" This I/F hostName:"+hostName);
                }
            }
        }
        else
        {
            Trace.warn("***No Network Addresses found for hostname: "+hostName);
        }
     } catch(Exception e) {
        // The exception is not traced. Only the warning below reports the failure, naming the host
        // as Unknown.
        hostName = "Unknown";
     }
     
    if( returnIfAddress == null)
    {
        Trace.warn("Unable to find IPv4 Address in HostInfoAPI.getIPv4HostAddress("+hostName+")");
    }
    
    return returnIfAddress;
}


   /**
    * Enables AENs for the given HBA (JNI mode only)
    */ 
   public int enableAENsForHBA(HBA hba)
   {
   // Starts at -1, so a null HBA or a non-native host returns -1.
   int returnValue = -1; //fail
   int aenTimerPeriod = 30;
   
   try
   {
      if((hba != null) && (hba.getHost().getFullHost().getActiveInterface() == JNI_API_INTERFACE )) //currently only support in JNI
      {
           //use the host polling interval as the timer period
           aenTimerPeriod = hba.getHost().getFullHost().getHostPollingInterval();
                     
          Trace.traceAt(Trace.LEVEL_TRACE,"AENs - Enable for Local HBA , handle="+hba.getInstanceNumber());
      
          // The timer period comes from the full host's polling interval, replacing the initial
          // 30. The HBA's active flag is set true only for a 0 result, and every other AEN method
          // here checks that flag before calling the library.
          returnValue =  ApiWrapper.getInstance().enableAENsForDevice(hba.getInstanceNumber(), aenTimerPeriod, hba.getHost().getFullHost());
          
          //set success to true;
          if(returnValue == 0)
             hba.set_AENsActive(true);
          else
             hba.set_AENsActive(false);
      }else
      {
          Trace.warn("Either Null HBA or non-JNI Host calling this function: enableAENsForHBA");
      }
   }
   catch(Exception e)
   {
      e.printStackTrace();
      returnValue = -1;
   }
   
   return returnValue;
   }
   
   
   /**
    * Gets the AENs for each hardware HBA of the host with active AENs (JNI mode only)
    */ 
   public int getAENsForHBAs(FullHost fhost)
   {
   // Stays -1 when no HBA qualifies.
   int returnValue = -1; //fail
   int aenTimerPeriod = 30;
  
   try
   {
      if((fhost != null) && (fhost.getActiveInterface() == JNI_API_INTERFACE )) //currently only supported in JNI
      {
         // The loop covers getHBACount() entries of the list. Each fetch passes the hardware-HBA
         // count from getHwHBACount() along with the full host.
         int                       numberOfHBAs = fhost.getHost().getHBACount();
         int                     numberOfHwHBAs = fhost.getHost().getHwHBACount();
         HBA[] hbaList = fhost.getHost().getHBAList();
         
         for (int ii=0; ii < numberOfHBAs; ii++)
         {
             // Software-initiator HBAs are skipped, as are HBAs whose AENs are not active.
             if(! hbaList[ii].is_SW_INITIATOR())//don't do SW Initiator AEN's
             {
                 if (hbaList[ii].areAENsActive())
                 {
                     Trace.traceAt(Trace.LEVEL_TRACE,"AENs - Get for Local HBA , handle="+hbaList[ii].getInstanceNumber());
                     Trace.traceAt(Trace.LEVEL_TRACE,"\n*** Calling getAENsForDevice()\n" );
                     long beforeCall = System.currentTimeMillis();
                     // returnValue holds only the status of the last HBA fetched. Earlier statuses
                     // are overwritten.
                     returnValue =  ApiWrapper.getInstance().getAENsForDevice(hbaList[ii].getInstanceNumber(), numberOfHwHBAs, fhost);
                     long afterCall = System.currentTimeMillis();
                     // The elapsed time is converted from milliseconds to seconds only for the
                     // trace. For example, a 1500 ms call logs 1.5.
                     double deltaCallTime = ((double)(afterCall-beforeCall)) / 1000; //convert to seconds
                     Trace.traceAt(Trace.LEVEL_TRACE,"\n***Time Required To getAENsForDevice(): "+deltaCallTime+" Seconds\n");
                 }
                 else
                     Trace.traceAt(Trace.LEVEL_TRACE,"AENs NOT ACTIVE - SKIPPING Get for Local HBA , handle="+hbaList[ii].getInstanceNumber());
             }
         }//end for
      }else
      {
          Trace.warn("Either Null HBA or non-JNI Host calling this function: getAENsForHBA");
      }
   }
   catch(Exception e)
   {
      e.printStackTrace();
      returnValue = -1; //error condition
   }
   
   return returnValue;
   }
   
   
   /**
    * Disables AENs for the given HBA (JNI mode only)
    */ 
   public int disableAENsForHBA(HBA hba)
   {
   int returnValue = -1; //fail
   int shutdownLevel = 0; //COMPLETE -- for now no parking option
   
   try
   {
      if((hba != null) && (hba.getHost().getFullHost().getActiveInterface() == JNI_API_INTERFACE )) //currently only support in JNI
      {
         // An HBA whose AENs are not active returns -1 without calling the library.
         if(hba.areAENsActive())
         {
             Trace.traceAt(Trace.LEVEL_TRACE,"AENs - Disable for Local HBA , handle="+hba.getInstanceNumber());
            
             returnValue =  ApiWrapper.getInstance().disableAENsForDevice(hba.getInstanceNumber(), shutdownLevel);
         }
      }else
      {
          Trace.warn("Either Null HBA or non-JNI Host calling this function: disableAENsForHBA");
      }
   }
   catch(Exception e)
   {
      e.printStackTrace();
      returnValue = -1;
   }
   
   return returnValue;
   }
      /**
    * Sets whether AENs are ignored for the given HBA (JNI mode only)
    */ 
   public int ignoreAENs(HBA hba, boolean ignoreFlag)
   {
   int returnValue = -1; //fail
   int futureTimeOut = 0; //for now no parking option only IGNORE
   
   try
   {
      if((hba != null) && (hba.getHost().getFullHost().getActiveInterface() == JNI_API_INTERFACE )) //currently only support in JNI
      {
         if(hba.areAENsActive())
         {
             Trace.traceAt(Trace.LEVEL_TRACE,"AENs - Ignore for Local HBA , handle="+hba.getInstanceNumber());
            
             // The ignore flag is sent with a future timeout of 0. An HBA without active AENs
             // returns -1 without a call.
             returnValue =  ApiWrapper.getInstance().ignoreAENs(hba.getInstanceNumber(),  ignoreFlag, futureTimeOut);
         }
      }else
      {
          Trace.warn("Either Null HBA or non-JNI Host calling this function: ignoreAENs");
      }
   }
   catch(Exception e)
   {
      e.printStackTrace();
      returnValue = -1;
   }
   
   return returnValue;
   }
   
   /**
    * Starts the AEN valid time for the given HBA (JNI mode only)
    */ 
   public int startAENValidTime(HBA hba)
   {
   int returnValue = -1; //fail
   int futureValidTime = 0;
   
   try
   {
      if((hba != null) && (hba.getHost().getFullHost().getActiveInterface() == JNI_API_INTERFACE )) //currently only support in JNI
      {
         if(hba.areAENsActive())
         {
             Trace.traceAt(Trace.LEVEL_TRACE,"AENs - Start Valid Time for Local HBA , handle="+hba.getInstanceNumber());
            
             // A future valid time of 0 is always sent. Only HBAs with active AENs reach the
             // library.
             returnValue =  ApiWrapper.getInstance().startAENValidTime(hba.getInstanceNumber(),  futureValidTime);
         }
      }else
      {
          Trace.warn("Either Null HBA or non-JNI Host calling this function: startAENValidTime");
      }
   }
   catch(Exception e)
   {
      e.printStackTrace();
      returnValue = -1;
   }
   
   return returnValue;
   }
   
    /**
     * Called when an Operation has completed
     */
    public void operationComplete(OperationEvent e)
    {
        // Detaching here pairs with the addListener calls that getAllISCSIData makes for the
        // refresh and default-DDB operations it queues. The event's source must be an Operation,
        // or the cast throws.
        Object src = e.getSource();
        ((Operation) src).removeListener(this);
        Trace.traceAt(Trace.LEVEL_EVENT,"Operation Completed HostInfoAPI-"+e.getMessage());
    }

    /**
     * Called when a Operation is a statrting
     */
    public void operationStarted(OperationEvent e)
    {
        String Message = "";
        // Unlike the other two callbacks, a null event is accepted here and logs an empty message.
        if(e != null)
            Message = e.getMessage();
        Trace.traceAt(Trace.LEVEL_EVENT,"Operation Started HostInfoAPI-"+Message);
    }

    /**
     * Called when a Operation is a run with an update status message
     */
    public void operationUpdate(OperationEvent e)
    {
        Trace.traceAt(Trace.LEVEL_EVENT,"Operation Update HostInfoAPI-"+e.getMessage());
    }   
    
    /* Local Function Class  
    *This class is used to off load to a thread the JNI GetDefaultDDB call
    *this way an unresponsive JNI system will cause a thread to block that can be interrupted
    *thus allow the GUI to continue to function in the case of a long wait
    */
    public class OffLoadJniGetDefaultDDB extends Thread 
    {
        /**
         * The handle and IPv6 flag are set once by the constructor and read by run() on the worker
         * thread.
         */
        private int         m_handle = -1;
        private boolean     m_isIPv6 = false;
        /**
         * Written by run() when the library call returns and read by getDefaultDDBEntry after
         * join. It stays null after a timeout or an exception.
         */
        private DevDBEntry  m_DevDBEnty = null;


        public OffLoadJniGetDefaultDDB(int handle, boolean isIPv6)
        {
            m_handle       = handle;
            m_isIPv6       = isIPv6;
            m_DevDBEnty = null;
        }

        //Accessor to get data after requeting thread is completed
         public DevDBEntry getOffLoadDefaultDDB()
         {
            // A null result is logged with the handle and IPv6 flag before being returned,
            // whatever caused it.
            if(m_DevDBEnty == null)
            {
               Trace.warn("Returning null default DDB from OffLoadJniGetDefaultDDB, isIPv6="+m_isIPv6+", handle="+m_handle);
            }

            return  m_DevDBEnty;
         }


        public void run ()
        {

           try
           {
              // Any exception from the library leaves the result null, which getDefaultDDBEntry
              // treats the same as a timeout.
              m_DevDBEnty = ApiWrapper.getInstance().getDefaultDDBEntry(m_handle, m_isIPv6);
           }catch (Exception e)
           {
               Trace.warn("Error in OffLoadJniGetDefaultDDB - " + e.getMessage());
               e.printStackTrace();
           }

        }//end run method
     }//end OffLoadJniGetDefaultDDB


}

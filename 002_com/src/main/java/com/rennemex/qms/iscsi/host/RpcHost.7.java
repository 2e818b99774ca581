package com.rennemex.qms.iscsi.host;

import com.rennemex.qms.iscsi.com.Com;
import com.rennemex.qms.iscsi.com.ComResponse;
import com.rennemex.qms.iscsi.com.RPCWaitFunctions;
import com.rennemex.qms.iscsi.com.iComUtil;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.model.InitFW;
import com.rennemex.qms.iscsi.model.VPDInfo;
import com.rennemex.qms.iscsi.model.iSCSIStats;
import com.rennemex.qms.iscsi.rpc.HBAParameters;
import com.rennemex.qms.iscsi.rpc.HBAParametersRequest;
import com.rennemex.qms.iscsi.rpc.HBAParametersV3;
import com.rennemex.qms.iscsi.rpc.LogData;
import com.rennemex.qms.iscsi.rpc.PHBAParameters;
import com.rennemex.qms.iscsi.rpc.PHBAParametersV3;
import com.rennemex.qms.iscsi.rpc.PSTATEntryExtended;
import com.rennemex.qms.iscsi.rpc.PSTATEntryExtendedV3;
import com.rennemex.qms.iscsi.rpc.PVPDEntry;
import com.rennemex.qms.iscsi.rpc.STATEntryExtended;
import com.rennemex.qms.iscsi.rpc.STATEntryExtendedV3;
import com.rennemex.qms.iscsi.rpc.SecurityUpdate;
import com.rennemex.qms.iscsi.rpc.VPDEntry;
import com.rennemex.qms.iscsi.util.ConfigurationManager;
import com.rennemex.qms.iscsi.util.Encryption;
import com.rennemex.util.Trace;
import java.io.Serializable;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Issues adapter RPCs for one host and turns the replies into model objects. It passes itself as
 * the ComResponse to the blocking wait calls.
 */
public class RpcHost extends ConfigurationManager implements ComResponse, Serializable {
    private FullHost m_FullHost = null;
    /**
     * This field is transient, so it is not serialized with the host. It must be set again after
     * deserialization before any process or log method runs.
     */
    private transient RpcDataTranforms m_xforms = null;
    /**
     * Shared by all instances, this is the wait limit handed to every blocking RPC call made here.
     */
    protected static long MAX_RPC_FUNCTION_WAIT;

    /**
     * Returns true on failure. The result stays true when the RPC reports an error state or
     * returns no response, and iInitFW is then left untouched. m_FullHost must be set before this
     * is called.
     */
    public boolean RPC_getISCSIFWDefaultsCmd(HBA hba, InitFW iInitFW) {
        boolean errorReturn = true;
        boolean GoodRpcStat = false;
        HBAParametersRequest hbaParmsRequest = new HBAParametersRequest();
		
		// HBA adapter number that originated information request
        hbaParmsRequest.iAdapterNumber = hba.getAdapterNumber();
		
		// Request default parameters
        hbaParmsRequest.iMode = 2;
		
        RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);
		
        // The V3 and older paths post different function numbers and reply types. Each reply must
        // be cast to the type that matches the request.
        if (m_FullHost.isAdapterV3Support()) {
            HBAParametersV3 remoteHBAParms = null;
            Trace.traceAt(500, "Posted GetHBAParametersV3() - " + getHost().getHostName()
                    + "\n  AdapterNumber:  " + hbaParmsRequest.iAdapterNumber
                    + "\n  iMode:          " + hbaParmsRequest.iMode);
			
            PHBAParametersV3 premoteHBAParms = (PHBAParametersV3)rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 47, 2, hbaParmsRequest);
            Trace.traceAt(500, "Response GetHBAParametersV3() - " + getHost().getHostName());
            if (!rpcWait.getErrorState()) {
                if (premoteHBAParms != null) {
                    remoteHBAParms = premoteHBAParms.value;
                    errorReturn = processHBAParametersV32InitFW(remoteHBAParms, rpcWait.getOutputComObject(), iInitFW);
                }

            }
        } else {
            HBAParameters remoteHBAParms = null;
            Trace.traceAt(500, "Posted GetHBAParameters() - " + getHost().getHostName()
                    + "\n  AdapterNumber:  " + hbaParmsRequest.iAdapterNumber
                    + "\n  iMode:          " + hbaParmsRequest.iMode);
			
            PHBAParameters premoteHBAParms = (PHBAParameters)rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 10, 2, hbaParmsRequest);
            Trace.traceAt(500, "Response GetHBAParameters() - " + getHost().getHostName());
            if (!rpcWait.getErrorState()) {
                if (premoteHBAParms != null) {
                    remoteHBAParms = premoteHBAParms.value;
                    errorReturn = processHBAParameters2InitFW(remoteHBAParms, rpcWait.getOutputComObject(), iInitFW);
                }

            }
        }
        rpcWait = null;
        return errorReturn;
    }

    /**
     * Always returns 0. The result of the update goes to responseClass, which is handed to the
     * posted request, and nothing is posted when encryption is not ready.
     */
    public int RPC_setPassword(int passwordType, String sysLogin, String sysPassword, String oldPassword, String newPassword, String verifyPassword, ComResponse responseClass, JPanel jpanelClass) {
        int returnCode = 0;
        SecurityUpdate update = new SecurityUpdate();
        String strTrace = "HostSecurityTabPanel.ApplyjButton_actionPerformed";
        String strHostPasswordEncrypted = null;
        String strAppOldPasswordEncrypted = null;
        String strAppNewPasswordEncrypted = null;
        String strAppVerifyPasswordEncrypted = null;
        Encryption qmsjEncryption = new Encryption();
		
        if (qmsjEncryption.isReady()) {
            // Each destination array needs at least one slot beyond the copied length for the NUL
            // terminator, or the copy or the index write throws. The login is copied as given, and
            // only the passwords are encrypted.
            System.arraycopy(sysLogin.toCharArray(), 0, update.acSysLogin, 0, sysLogin.toCharArray().length);
            update.acSysLogin[sysLogin.toCharArray().length] = '\0';
			
            strHostPasswordEncrypted = qmsjEncryption.encrypt(sysPassword);
            System.arraycopy(strHostPasswordEncrypted.toCharArray(), 0, update.acSysPassword, 0, strHostPasswordEncrypted.toCharArray().length);
            update.acSysPassword[strHostPasswordEncrypted.toCharArray().length] = '\0';
            Trace.traceAt(900, strTrace + ": strHostPasswordEncrypted:  *(hidden)*");
			
            strAppOldPasswordEncrypted = qmsjEncryption.encrypt(oldPassword);
            System.arraycopy(strAppOldPasswordEncrypted.toCharArray(), 0, update.acOldPassword, 0, strAppOldPasswordEncrypted.toCharArray().length);
            update.acOldPassword[strAppOldPasswordEncrypted.toCharArray().length] = '\0';
            Trace.traceAt(900, strTrace + ": strAppOldPasswordEncrypted:  *(hidden)*");
			
            strAppNewPasswordEncrypted = qmsjEncryption.encrypt(newPassword);
            System.arraycopy(strAppNewPasswordEncrypted.toCharArray(), 0, update.acNewPassword, 0, strAppNewPasswordEncrypted.toCharArray().length);
            update.acNewPassword[strAppNewPasswordEncrypted.toCharArray().length] = '\0';
            Trace.traceAt(900, strTrace + ": strAppNewPasswordEncrypted:  *(hidden)*");
			
            strAppVerifyPasswordEncrypted = qmsjEncryption.encrypt(verifyPassword);
            System.arraycopy(strAppVerifyPasswordEncrypted.toCharArray(), 0, update.acVerifyPassword, 0, strAppVerifyPasswordEncrypted.toCharArray().length);
            update.acVerifyPassword[strAppVerifyPasswordEncrypted.toCharArray().length] = '\0';
            Trace.traceAt(900, strTrace + ": strAppVerifyPasswordEncrypted:  *(hidden)*");
			
            // Only the login is printed here. The password fields are masked on purpose.
            System.out.println("Security Output: \n"
                    + "Login:           " + new String(update.acSysLogin).trim() + "\n"
                    + "Password:        ********\n"
                    + "Old Password:    ********\n"
                    + "New Password:    ********\n"
                    + "Verify Password: ********\n\n");
			
            Com com = new Com(responseClass, 20, 2, update);
            getCOM().postRequest(com);
        } else {
            JOptionPane.showMessageDialog(jpanelClass, iSCSIConstants.getMsgString("iscsi.encrypt.not_ready"), iSCSIConstants.getMsgString("iscsi.internal_error"), JOptionPane.ERROR_MESSAGE);
            Trace.warn(strTrace + ": encryption object not ready to perform encryption (JCE not loaded)");
        }
		
        return returnCode;
    }

    /**
     * Returns true on failure. iInitFW is changed only when the status is good, and a null
     * comOutput leaves the request number blank in the trace.
     */
    public boolean processHBAParameters2InitFW(HBAParameters hbaParms, Com comOutput, InitFW iInitFW) {
        boolean errorReturn = true;
        String comRequestInfo = "";

        // If we got good data back - modify appropriate fields based on this data
        if ((hbaParms != null) && (hbaParms.status != null)) {
			/*
			** Determine whether successful...  If not - write results to trace
			** file...
			*/
            if (iComUtil.isGoodStatus(hbaParms.status)) {
                m_xforms.RPC_HBAParameters2InitFW(hbaParms, iInitFW);
				
                errorReturn = false;
            } else {
                if (comOutput != null) {
                    comRequestInfo = Integer.toString(comOutput.getRequest());
                }
                Trace.warn("Com request " + comRequestInfo + " Failed.");
            }
        } else {
            if (comOutput != null) {
                comRequestInfo = Integer.toString(comOutput.getRequest());
            }
            Trace.warn("Com request " + comRequestInfo + " Failed with no data returned.");
        }
		
        return (errorReturn);
    }

    /**
     * Returns true on failure. iInitFW is changed only when the status is good, and a null
     * comOutput leaves the request number blank in the trace.
     */
    public boolean processHBAParametersV32InitFW(HBAParametersV3 hbaParms, Com comOutput, InitFW iInitFW) {
        boolean errorReturn = true;
        String comRequestInfo = "";
		
        // If we got good data back - modify appropriate fields based on this data
        if ((hbaParms != null) && (hbaParms.status != null)) {
			/*
			** Determine whether successful...  If not - write results to trace
			** file...
			*/
            if (iComUtil.isGoodStatus(hbaParms.status)) {
                m_xforms.RPC_HBAParametersV32InitFW(hbaParms, iInitFW);
                errorReturn = false;
            } else {
                if (comOutput != null) {
                    comRequestInfo = Integer.toString(comOutput.getRequest());
                }
                Trace.warn("Com request " + comRequestInfo + " Failed.");
            }
        } else {
            if (comOutput != null) {
                comRequestInfo = Integer.toString(comOutput.getRequest());
            }
            Trace.warn("Com request " + comRequestInfo + " Failed with no data returned.");
        }
		
        return (errorReturn);
    }

    /**
     * Returns true only when logData is null. hba must be non-null whenever logData is present.
     */
    public boolean processLogData(HBA hba, LogData logData) {
        boolean errorReturn = false;
		
        long[] logEntryData = new long[3000];
		
        StringBuffer inputData = new StringBuffer();
        StringBuffer maskedData = new StringBuffer();
        if (logData == null) {
            errorReturn = true;
            return errorReturn;
        }
        Trace.traceAt(500, "RPC Log data Received, Number Entries=" + logData.iLogSize + ", Log Data Type=" + logData.iLogType);
        // The count is clamped three ways: to the reported size, to the 3000-slot buffer and to
        // the received array. For example, iLogSize 5000 with 4000 values yields 3000. A null
        // array gives 0, and a negative reported size also ends at 0, so the loop never indexes
        // past either array.
        int entryCount = Math.min(logData.iLogSize, logEntryData.length);
        if (logData.data == null) {
            entryCount = 0;
        } else {
            entryCount = Math.min(entryCount, logData.data.length);
        }
        if (entryCount < 0) {
            entryCount = 0;
        }
        for (int ii = 0; ii < entryCount; ii++) {
            logEntryData[ii] = m_xforms.uint2Long(logData.data[ii]);
            // Trace output is batched in groups of 11 values. Each multiple of 11 prints the
            // buffered group first and then starts a new one, so index 0 prints empty lines. With
            // 25 entries, groups print at 11 (0..10) and 22 (11..21), and 22..24 go out as the
            // remainder below.
            if (ii % 11 == 0) {
                Trace.traceAt(500, "Input Conn Error:  " + ii + " - " + inputData);
                Trace.traceAt(500, "Masked Conn Error: " + ii + " - " + maskedData);
                inputData.setLength(0);
                maskedData.setLength(0);
                inputData.append(logData.data[ii] + ", ");
                maskedData.append(logData.data[ii] + ", ");
            } else {
                inputData.append(logData.data[ii] + ", ");
                maskedData.append(logData.data[ii] + ", ");
            }
        }

        Trace.traceAt(500, "Input Conn Error Remainder: " + inputData);
        Trace.traceAt(500, "Masked Conn Error Remainder: " + maskedData);
        // Hand the entries to the log that matches the reported log type
        if (logData.iLogType == 0) {
            hba.getConnectErrorLog().setConnectErrorLogEntries(entryCount, logEntryData);
        } else if (logData.iLogType == 1) {
            hba.getARPLog().setARPLogEntries(entryCount, logEntryData);
        } else if (logData.iLogType == 2) {
            hba.getDestinationCache().setDestinationCacheEntries(entryCount, logEntryData);
        } else if (logData.iLogType == 3) {
            hba.getNeighborCache().setNeighborCacheEntries(entryCount, logEntryData);
        } else if (logData.iLogType == 4) {
            hba.getRouterList().setRouterListEntries(entryCount, logEntryData);
        } else if (logData.iLogType == 5) {
            hba.getPrefixList().setPrefixListEntries(entryCount, logEntryData);
        }
		
		
        return errorReturn;
    }

    /**
     * Returns true on any failure and leaves rpcReturnStatus agreeing with the return value.
     * vpdData is written only when the status is good.
     */
    public boolean processVPD(PVPDEntry remoteVPDEntry, VPDInfo vpdData, Com com, HostRpcReturnStatus rpcReturnStatus) {
        boolean rpcStatusError = true;
        VPDEntry tempVPDEntry = null;
        String comRequestInfo = "";

        try {
            // The error flag and default message are set before any check so that every early
            // path, including an exception, leaves rpcReturnStatus showing a failure.
            rpcReturnStatus.setErrorReturned(true); // We'll assume the worse until it's demonstrated otherwise...
            rpcReturnStatus.setMessageBoxText("Unknown RPC Com Error, Null Status Returned! \n");
			
            // If we got good data back - copy it into the local structure...
            if ((remoteVPDEntry != null) && (remoteVPDEntry.value != null)) {
                tempVPDEntry = remoteVPDEntry.value;
				
                if (iComUtil.isGoodStatus(remoteVPDEntry.value.status)) {
                    // The conversion into vpdData runs while holding the host's monitor, so other
                    // code that synchronizes on the same host never sees a partly written result.
                    synchronized (getHost()) {
                        rpcReturnStatus.setErrorReturned(false);
                        rpcStatusError = false;
                        m_xforms.RPC_VPDEntry2VPDInfo(tempVPDEntry, vpdData);
                    }
                } else {
                    rpcReturnStatus.setErrorReturned(true);
                    // When com is null, RPC_processStatus is skipped and the default message set
                    // above is the one left in rpcReturnStatus.
                    if (com != null) {
                        RPC_processStatus(remoteVPDEntry.value.status, false, rpcReturnStatus);
                        comRequestInfo = Integer.toString(com.getRequest());
                        Trace.warn("Com request " + comRequestInfo + " Failed.");
                    }
                }
            } else {
                if (com != null) {
                    comRequestInfo = Integer.toString(com.getRequest());
                }
                Trace.warn("Com request " + comRequestInfo + " Failed with no data returned.");
            }
        } catch (Exception e) {
            Trace.warn("Error Encountered In RpcHost.processVPD() - " + e.getMessage());
            e.printStackTrace();
        }

        // Fold any error already recorded in rpcReturnStatus into the result
        rpcStatusError = rpcStatusError | rpcReturnStatus.getErrorReturned();
        rpcReturnStatus.setErrorReturned(rpcStatusError);
		
        return rpcStatusError;
    }
	
    /**
     * Returns true on any failure and leaves rpcReturnStatus agreeing with the return value.
     * statsData is written only when the status is good.
     */
    public boolean processExtendedStats(PSTATEntryExtended remoteStatEntry, iSCSIStats statsData, Com com, HostRpcReturnStatus rpcReturnStatus) {
        boolean rpcStatusError = true;
        STATEntryExtended tempStatEntry = null;
        String comRequestInfo = "";

        try {
            // The error flag and default message are set first, so any early exit leaves
            // rpcReturnStatus marked as failed.
            rpcReturnStatus.setErrorReturned(true); // We'll assume the worse until it's demonstrated otherwise...
            rpcReturnStatus.setMessageBoxText("Unknown RPC Com Error, Null Status Returned! \n");

            // If we got good data back - copy it into the local structure...
            if ((remoteStatEntry != null) && (remoteStatEntry.value != null)) {
                tempStatEntry = remoteStatEntry.value;
				
                if (iComUtil.isGoodStatus(remoteStatEntry.value.status)) {
                    // The host's monitor is held while statsData is filled in.
                    synchronized (getHost()) {
                        rpcReturnStatus.setErrorReturned(false);
                        rpcStatusError = false;
                        m_xforms.RPC_STATEntryExtended2iSCSIStats(tempStatEntry, statsData);
                    }
                } else {
                    rpcReturnStatus.setErrorReturned(true);
                    if (com != null) {
                        RPC_processStatus(remoteStatEntry.value.status, false, rpcReturnStatus);
                        comRequestInfo = Integer.toString(com.getRequest());
                        Trace.warn("Com request " + comRequestInfo + " Failed.");
                    }
                }
            } else {
                if (com != null) {
                    comRequestInfo = Integer.toString(com.getRequest());
                }
                Trace.warn("Com request " + comRequestInfo + " Failed with no data returned.");
            }
        } catch (Exception e) {
            Trace.warn("Error Encountered In RpcHost.processVPD() - " + e.getMessage());
            e.printStackTrace();
        }

        // Fold any error already recorded in rpcReturnStatus into the result
        rpcStatusError = rpcStatusError | rpcReturnStatus.getErrorReturned();
        rpcReturnStatus.setErrorReturned(rpcStatusError);

        return rpcStatusError;
    }

    /**
     * This is the V3 form of processExtendedStats with the same error handling. statsData is
     * written only when the status is good.
     */
    public boolean processExtendedStatsV3(PSTATEntryExtendedV3 remoteStatEntry, iSCSIStats statsData, Com com, HostRpcReturnStatus rpcReturnStatus) {
        boolean rpcStatusError = true;
        STATEntryExtendedV3 tempStatEntry = null;
        String comRequestInfo = "";

        try {
            // The error flag and default message are set first, so any early exit leaves
            // rpcReturnStatus marked as failed.
            rpcReturnStatus.setErrorReturned(true); // We'll assume the worse until it's demonstrated otherwise...
            rpcReturnStatus.setMessageBoxText("Unknown RPC Com Error, Null Status Returned! \n");

            // If we got good data back - copy it into the local structure...
            if ((remoteStatEntry != null) && (remoteStatEntry.value != null)) {
                tempStatEntry = remoteStatEntry.value;

                if (iComUtil.isGoodStatus(remoteStatEntry.value.status)) {
                    // The host's monitor is held while statsData is filled in.
                    synchronized (getHost()) {
                        rpcReturnStatus.setErrorReturned(false);
                        rpcStatusError = false;
                        m_xforms.RPC_STATEntryExtendedV32iSCSIStats(tempStatEntry, statsData);
                    }
                } else {
                    rpcReturnStatus.setErrorReturned(true);
                    if (com != null) {
                        RPC_processStatus(remoteStatEntry.value.status, false, rpcReturnStatus);
                        comRequestInfo = Integer.toString(com.getRequest());
                        Trace.warn("Com request " + comRequestInfo + " Failed.");
                    }
                }
            } else {
                if (com != null) {
                    comRequestInfo = Integer.toString(com.getRequest());
                }
                Trace.warn("Com request " + comRequestInfo + " Failed with no data returned.");
            }
        } catch (Exception e) {
            Trace.warn("Error Encountered In RpcHost.processVPD() - " + e.getMessage());
            e.printStackTrace();
        }

        // Fold any error already recorded in rpcReturnStatus into the result
        rpcStatusError = rpcStatusError | rpcReturnStatus.getErrorReturned();
        rpcReturnStatus.setErrorReturned(rpcStatusError);

        return rpcStatusError;
    }
}

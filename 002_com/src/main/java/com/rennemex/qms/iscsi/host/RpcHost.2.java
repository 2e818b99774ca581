package com.rennemex.qms.iscsi.host;

import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.qms.iscsi.UpdateDriver;
import com.rennemex.qms.iscsi.com.iComUtil;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.ops.Operation;
import com.rennemex.qms.iscsi.rpc.DriverUpdateRequest;
import com.rennemex.qms.iscsi.rpc.DriverVersionRequest;
import com.rennemex.qms.iscsi.rpc.PSequenceNumbers;
import com.rennemex.qms.iscsi.rpc.PStatus;
import com.rennemex.qms.iscsi.rpc.RefreshConfigurationParams;
import com.rennemex.qms.iscsi.rpc.SetAdapterRequest;
import com.rennemex.qms.iscsi.rpc.SetAdapterRequestV3;
import com.rennemex.qms.iscsi.rpc.Status;
import com.rennemex.util.Trace;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import javax.swing.JOptionPane;

/**
 * Manages one host's adapter configuration over RPC. The instance passes itself as the response
 * handler to each RPC wait, and it is Serializable apart from the transient transform helper.
 */
public class RpcHost extends com.rennemex.qms.iscsi.util.ConfigurationManager
    implements com.rennemex.qms.iscsi.com.ComResponse, java.io.Serializable {
  private FullHost     m_FullHost           = null;
  /**
   * Transient, so after deserialization this is null until it is set again, and every method that
   * builds a request through it depends on that.
   */
  private transient RpcDataTranforms m_xforms = null;
  protected static long MAX_RPC_FUNCTION_WAIT;
  protected static long MAX_RPC_FW_UPDATE_WAIT;
  /**
   * Volatile because RPC_processStatus reads it, possibly on a different thread from the save call
   * that writes it.
   */
  private volatile Operation m_StatusAfterAlarmOperation;

  /**
   * Saves the HBA configuration and returns true on error. The V3 request is sent as opcode 57 and
   * the older one as opcode 9.
   */
  public boolean RPC_SaveAllHBAOperationCmd( HBA        hba,
                                             boolean    setiSCSIDefault,
                                             Operation  statusAfterAlarmOperation,
                                             boolean    rpcResetHBA,
                                             boolean    saveACB,
                                             boolean    rpcRefreshAgent) {
      // Stored before the call so that an invalid-password status (-3) can mark this operation
      // through RPC_processStatus.
      m_StatusAfterAlarmOperation = statusAfterAlarmOperation;
      boolean errorReturn = true;

      PSequenceNumbers psequenceNumbers = null;
      com.rennemex.qms.iscsi.com.RPCWaitFunctions rpcWait = new com.rennemex.qms.iscsi.com.RPCWaitFunctions(false);

      if (m_FullHost.isAdapterV3Support()) {
          Trace.traceAt(500, "Posted saveConfigurationV3() - " + getHost().getHostName());
          SetAdapterRequestV3 setAdapterRequestV3 = m_xforms.getRPC_SetAdapterRequestV3(hba, setiSCSIDefault, saveACB);
          // A refresh flag of 0 makes the agent refresh, and 1 skips the refresh.
          if (rpcRefreshAgent==true) {
              setAdapterRequestV3.iSkipRefreshFlags = 0;        // Refresh Agent
          } else {
              setAdapterRequestV3.iSkipRefreshFlags = 1;      // Don't Refresh Agent
          }

          // Commit value 2 means the HBA is not reset.
          if (rpcResetHBA == false){
              // Do not reset HBA
              setAdapterRequestV3.iCommitValue=2;
          }

          // This tests the field after the override, so it also covers a request that already
          // carried 2 from the transform. The in-process status is set before the call is sent.
          if (setAdapterRequestV3.iCommitValue == 2) {
              statusAfterAlarmOperation.setInProcessStatus(2);
          }
          setAdapterRequestV3.iACBInitFWSaveOption = (saveACB?1:0);
          // With no reset, the ACB save option goes back to 0 even when saveACB is true. For
          // example, saveACB=true with rpcResetHBA=false sends option 0.
          if (setAdapterRequestV3.iCommitValue == 2 && saveACB)
              setAdapterRequestV3.iACBInitFWSaveOption = 0;
          psequenceNumbers =
           (PSequenceNumbers) rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 57, 2, setAdapterRequestV3);
          Trace.traceAt(500, "Response saveConfigurationV3() - " + getHost().getHostName());
      } else {
          Trace.traceAt(500, "Posted saveConfiguration() - " + getHost().getHostName());
          SetAdapterRequest setAdapterRequest = m_xforms.getRPC_SetAdapterRequest(hba, setiSCSIDefault);
          if (rpcResetHBA == false){
              // Do not reset HBA
              setAdapterRequest.iCommitValue=2;
          }

          if (setAdapterRequest.iCommitValue == 2) {
              statusAfterAlarmOperation.setInProcessStatus(2);
          }
          psequenceNumbers =
           (PSequenceNumbers) rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 9, 2, setAdapterRequest);
          Trace.traceAt(500, "Response saveConfiguration() - " + getHost().getHostName());
      }
      // Any failed link in the chain counts as an error. A status is decoded, with a popup, only
      // when the whole chain up to it is non-null.
      if (rpcWait.getErrorState() || psequenceNumbers == null || psequenceNumbers.value == null ||
          psequenceNumbers.value.status == null
          || iComUtil.isGoodStatus(psequenceNumbers.value.status) == false) {
          if (psequenceNumbers != null && psequenceNumbers.value != null &&
              psequenceNumbers.value.status != null) {
              RPC_processStatus(psequenceNumbers.value.status, true, null);
          }
          else {
              com.rennemex.util.Trace.warn("Null value return from the Save HBA Command");
          }
          errorReturn = true;
      }
      else {
          // Sequence numbers are recorded only after a good status.
          setSequenceNumbers(psequenceNumbers.value);
          errorReturn = false;
      }

      rpcWait = null;
      return errorReturn;
  }

  /**
   * Maps an RPC status code to a message and returns true on error. Codes 0 and 2 are success. A
   * popup is shown only on error when popupMessage is set, and rpcReturnStatus is filled only when
   * it is non-null.
   */
  public boolean RPC_processStatus(Status status, boolean popupMessage, HostRpcReturnStatus rpcReturnStatus) {
    boolean errorReturn = true;
    String errorString = "";
    String errorBoxTitle = "";

    // A null status returns early, so rpcReturnStatus is left untouched in this case.
    if (status == null) {
        errorString = "Unknown RPC Com Error, Null Status Returned! \n";
        com.rennemex.util.Trace.warn(errorString);
        if (popupMessage) {
          com.rennemex.qms.iscsi.IscsiTreeControl.instance().showMessageDialogWithSyncLater(
                         com.rennemex.qms.iscsi.IscsiTreeControl.instance().getMainWindow(),
                         errorString,
                         "RPC Error",
                         JOptionPane.ERROR_MESSAGE);
        }
        return errorReturn;
    }

    switch (status.iStatus) {
      case -15:
        errorString = iSCSIConstants.getMsgString("isci.rpchost.noHostInfo.message");
        errorBoxTitle = iSCSIConstants.getMsgString("isci.rpchost.noHostInfo.title");
        break;
      case -16:
        errorString = iSCSIConstants.getMsgString("isci.rpchost.hbaUnavailable.message");
        errorBoxTitle = iSCSIConstants.getMsgString("isci.rpchost.hbaUnavailable.title");
        break;
      case 0:
      case 2:
        errorString = "Command Operation, Successful";
        errorReturn = false;
        break;
      case -1:
        String returnMessage = null;
        // If the agent text is empty or blank after trimming, a fixed message is used instead.
        if (status.acStatus != null) {
            returnMessage = new String(status.acStatus);
        }
        if (returnMessage != null && returnMessage.trim().length() > 0) {
            errorString = returnMessage.trim();
        }
        else {
            errorString = "RPC Command Operation, Failed";
        }
        errorBoxTitle = "Operation Failed";
        break;
      case -3:
        // An invalid password clears the stored security, so the next request does not reuse it.
        // It also moves the pending save operation to in-process status 1.
        m_FullHost.setSecurity(null);
        errorString = iSCSIConstants.getMsgString("iscsi.operation.failure.invalid_pwd");
        errorBoxTitle = iSCSIConstants.getMsgString("iscsi.message_box.invalid_password");
        if ( m_StatusAfterAlarmOperation != null ) {
            m_StatusAfterAlarmOperation.setInProcessStatus(1);
        }
        break;
      case -5:
        errorString = "Command Failed, Adapter Currently in Diagnostics Mode";
        errorBoxTitle = "Diagnostics";
        break;
      case -6:
        errorString = "Unable to Connect to Adapter Selected";
        errorBoxTitle = "Adapter Not Found";
        break;
      case -7:
        errorString = "Unable to Connect to Target Selected";
        errorBoxTitle = "Target Not Found";
        break;
      case -8:
        errorString = "Unable to Connect to Target Selected";
        errorBoxTitle = "Target Not Found";
        break;
      case -9:
        errorString = "Unable to Connect to Host Selected";
        errorBoxTitle = "Host Not Found";
        break;
      case -10:
        errorString = "Unable to Connect to Path Selected";
        errorBoxTitle = "Path Not Found";
        break;
      case -11:
        errorString = "No Persistent Entries Found";
        errorBoxTitle = "Entries Not Found";
        break;
      case -12:
        errorString = "Selected Feature Not Currently Implemented";
        errorBoxTitle = "Not Implemented";
        break;
      case -13:
        errorString = "Unable To Locate Old Target";
        errorBoxTitle = "Target Not Found";
        break;
      case -14:
        errorString = "Unable To Locate New Target";
        errorBoxTitle = "Target Not Found";
        break;
      case -17:
        errorString = "HBA is currently resetting";
        errorBoxTitle = "HBA Resetting";
        break;
      case -2:
        errorString = "RPC Command Operation, Conflict with another RPC Command Operation";
        errorBoxTitle = "Operation Failed";
        break;
      case -4:
        errorString = "Invalid System Administrator Authentication Information for Remote System Entered";
        errorBoxTitle = "Invalid Password";
        break;
      default:
        errorString = "Unknown Client Server Communication Error! \n";
        errorString += "   Value: " + status.iStatus + "\n";
        errorString += "   Message: " + new String(status.acStatus).trim();
        errorBoxTitle = "RPC Error";
        com.rennemex.util.Trace.warn(errorString);
    }

    // The host name is prefixed here. The text put into rpcReturnStatus below adds the host name a
    // second time.
    errorString = m_FullHost.getHost().getHostName() + ": " + errorString;

    Trace.traceAt(500, "RPC Status Info:\n"
               + "  Status:   " + status.iStatus
               + "  acStatus: " + new String(status.acStatus).trim()
               + "  Message:  " + errorString
               + "\n");


    if (errorReturn && popupMessage) {
       com.rennemex.qms.iscsi.IscsiTreeControl.instance().showMessageDialogWithSyncLater(
                   com.rennemex.qms.iscsi.IscsiTreeControl.instance().getMainWindow(),
                   errorString,
                   errorBoxTitle,
                   JOptionPane.WARNING_MESSAGE);
    }

    if (rpcReturnStatus != null) {
        rpcReturnStatus.setErrorReturned(errorReturn);
        rpcReturnStatus.setMessageBoxText(errorString + "\n Host: " + getHost().getHostName());
        rpcReturnStatus.setMessageBoxTitle(errorBoxTitle);
    }

    return errorReturn;
  }

  /**
   * Sends a refresh request as opcode 23 and returns true on error. No message is shown.
   */
  public boolean RPC_RefreshConfigCmd() {
      boolean errorReturn = true;

      Trace.traceAt(500, "Posted RefreshConfig() - " + getHost().getHostName());

      //  Create RPC Wait Object
      com.rennemex.qms.iscsi.com.RPCWaitFunctions rpcWait = new com.rennemex.qms.iscsi.com.RPCWaitFunctions(false);
      PStatus pstatus = (PStatus)rpcWait.RPCWaitFunctionCall(this, MAX_RPC_FUNCTION_WAIT, 23, 2, new RefreshConfigurationParams());

      if (rpcWait.getErrorState() || pstatus == null || iComUtil.isGoodStatus(pstatus.value) == false) {
          errorReturn = true;
      }
      else {
          errorReturn = false;
      }

      Trace.traceAt(500, "Response RefreshConfig() - " + getHost().getHostName() + ", "
                    + " Error= " + errorReturn);

      rpcWait = null;
      return errorReturn;
  }

	/**
	 * Returns the version string from the agent on success. On failure it returns the version
	 * argument unchanged.
	 */
	public String RPC_GetDriverVersionCmd(HBA hba, DriverVersionRequest driverVersionRequest, String fileName, String version) {
		boolean errorReturn = true;

		PStatus pstatus = null;

		System.out.println("RPC_GetDriverVersionCmd Driver Name: "+ driverVersionRequest.acDriverName);

		// The driver name is replaced by fileName, sized to the existing array length.
		driverVersionRequest.acDriverName = m_xforms.string2CharArray(fileName, driverVersionRequest.acDriverName.length);
		Trace.traceAt(500, "Posted RPC GetDriverVersion() - " + getHost().getHostName());

		com.rennemex.qms.iscsi.com.RPCWaitFunctions rpcWait = new com.rennemex.qms.iscsi.com.RPCWaitFunctions(false);

		//Wait until the RPC Function is complete or times out.
		pstatus = (PStatus)rpcWait.RPCWaitFunctionCall(this,
       MAX_RPC_FUNCTION_WAIT,
       32,
       2,
       driverVersionRequest);

		String responseString = "Invalid Status Returned";
		if( rpcWait.getErrorState() || pstatus == null || iComUtil.isGoodStatus(pstatus.value) == false
		|| pstatus.value == null)
		{
			errorReturn = true;
         if (pstatus != null && pstatus.value != null) {
		       responseString = new String(pstatus.value.acStatus);
           // With -3 the user sees the invalid-password dialog and then the general failure dialog
           // below.
           if (pstatus.value.iStatus == -3) {
              m_FullHost.setSecurity(null);
              IscsiTreeControl.instance().showMessageDialogWithSyncLater(
                              IscsiTreeControl.instance().getMainWindow(),
                              iSCSIConstants.getMsgString("iscsi.download.failure.invalid_pwd"),
                              iSCSIConstants.getMsgString("iscsi.message_box.invalid_password"),
                              JOptionPane.ERROR_MESSAGE);
           }
           Trace.warn("Get Driver Version Error - \n" +
                      "rpcWait.getErrorState() : " + rpcWait.getErrorState() + "\n" +
                      "pstatus: " + pstatus + "\n" +
                      "pstatus.value: " + pstatus.value + "\n" +
                      "pstatus.value.acstatus: " + pstatus.value.acStatus + "\n" +
                      "pstatus.value.status.iStatus: " + pstatus.value.iStatus);
         } else {
           Trace.warn("Get Driver Version Error - \n" +
                      "rpcWait.getErrorState() : " + rpcWait.getErrorState() + "\n" +
                      "Null Status Returned. ");
         }
			IscsiTreeControl.instance().showMessageDialogWithSyncLater(
			IscsiTreeControl.instance().getMainWindow(),
			"Unable to get driver version.\n"+ responseString.trim(),
			"Get Driver Version",
			JOptionPane.ERROR_MESSAGE);
		}else{
			errorReturn = false;
			responseString = new String (pstatus.value.acStatus);
			Trace.traceAt(500, "Get Driver Version Complete, message:  " +
       pstatus.value.acStatus + ".");

			// The version is the agent's status text with padding trimmed.
			version = String.copyValueOf(pstatus.value.acStatus).trim();
			com.rennemex.util.Trace.warn("Driver Version String from Agent = " +version);
		}

		Trace.traceAt(500, "Response RPC GetDriverVersion() - " + getHost().getHostName());
		rpcWait = null;
		return version;
	}

  /**
   * Uploads a driver file as opcode 26, waiting up to the firmware-update timeout, and returns
   * true on error.
   */
  public boolean RPC_UpdateDriverCmd(String filename, HBA hba, boolean userZip) {
  boolean errorReturn = true;

  PStatus pstatus = null;

  DriverUpdateRequest driverUpdateRequest = new DriverUpdateRequest();
  try {
	  File file = new File(filename);
	  FileInputStream stream = new FileInputStream(file);

	  int iReadSize = 0;

	  // This is a single read of up to the file length, and iSize records the count that read
	  // actually returned. For an empty file the length is 0, so iSize is 0.
	  iReadSize = stream.read(driverUpdateRequest.driverData, 0, (int)file.length());

	  driverUpdateRequest.iSize = iReadSize;
	  driverUpdateRequest.iControl = 0;
	  driverUpdateRequest.security = m_FullHost.getSecurity();

	  // A zipped upload is sent under the fixed compressed-driver name instead of the local path.
	  if (userZip)
			driverUpdateRequest.acDriverName = m_xforms.string2CharArray(UpdateDriver.COMPRESSED_DRIVER_FILENAME.trim(), driverUpdateRequest.acDriverName.length);
	  else
			driverUpdateRequest.acDriverName = m_xforms.string2CharArray(filename, driverUpdateRequest.acDriverName.length);

	  System.out.println("Driver Name: "+ (new String(driverUpdateRequest.acDriverName).trim()));
	  System.out.println("ZIP Read "+ iReadSize+" bytes.");
  } catch (Exception e) {
	  com.rennemex.util.Trace.warn("Error Forming request for driver update - " + e.getMessage());

	  e.printStackTrace();
  }

  try{
	  // The local IP address is copied as characters into the reserved field. If the local host
	  // cannot be resolved, the field is left as it was and the request is still sent.
	  System.arraycopy( InetAddress.getLocalHost().getHostAddress().toCharArray(),
										 0,
										 driverUpdateRequest.acReserved,
										 0,
										 (InetAddress.getLocalHost().getHostAddress().toCharArray().length));
  }catch(UnknownHostException ex){
	  com.rennemex.util.Trace.warn("Unable to get Host IP for localhost!");
  }

  Trace.traceAt(500, "Posted RPC UpdateDriver() - " + getHost().getHostName());

  com.rennemex.qms.iscsi.com.RPCWaitFunctions rpcWait = new com.rennemex.qms.iscsi.com.RPCWaitFunctions(false);

  //Wait until the RPC Function is complete or times out.
  pstatus = (PStatus)rpcWait.RPCWaitFunctionCall(this,
       MAX_RPC_FW_UPDATE_WAIT,
       26,
       2,
       driverUpdateRequest);

  String responseString = "Invalid Status Returned";
  if( rpcWait.getErrorState() || pstatus == null || iComUtil.isGoodStatus(pstatus.value) == false
		|| pstatus.value == null)
  {
	  errorReturn = true;
	  if (pstatus != null && pstatus.value != null) {
		  responseString = new String(pstatus.value.acStatus);
		  if (pstatus.value.iStatus == -3) {
			  m_FullHost.setSecurity(null);
			  IscsiTreeControl.instance().showMessageDialogWithSyncLater(
						IscsiTreeControl.instance().getMainWindow(),
						iSCSIConstants.getMsgString("iscsi.download.failure.invalid_pwd"),
						iSCSIConstants.getMsgString("iscsi.message_box.invalid_password"),
						JOptionPane.ERROR_MESSAGE);
		  }
		  Trace.warn("Driver Update Error - \n" +
			  "rpcWait.getErrorState() : " + rpcWait.getErrorState() + "\n" +
			  "pstatus: " + pstatus + "\n" +
			  "pstatus.value: " + pstatus.value + "\n" +
			  "pstatus.value.acstatus: " + pstatus.value.acStatus + "\n" +
			  "pstatus.value.status.iStatus: " + pstatus.value.iStatus);
	  } else {
		  Trace.warn("Driver Update Error - \n" +
					  "rpcWait.getErrorState() : " + rpcWait.getErrorState() + "\n" +
					  "Null Status Returned. ");
	  }
	  IscsiTreeControl.instance().showMessageDialogWithSyncLater(
		IscsiTreeControl.instance().getMainWindow(),
		"Unable to update driver.\n"+ responseString.trim(),
		"Update Driver",
		JOptionPane.ERROR_MESSAGE);
  }else{
	  errorReturn = false;
	  responseString = new String (pstatus.value.acStatus);
	  Trace.traceAt(500, "Driver Update Complete, message:  " + pstatus.value.acStatus + ".");
	  // Only agent messages that mention a reboot or the console are shown to the user. Each
	  // phrase is checked separately because "reboot not needed" does not contain "reboot needed".
	  if (responseString.indexOf("reboot not needed") != -1
		|| responseString.indexOf("reboot needed") != -1
		|| responseString.indexOf("check console") != -1) {
		   IscsiTreeControl.instance().showMessageDialogWithSyncLater(
		   IscsiTreeControl.instance().getMainWindow(),
		   responseString.trim(),
		   "Update Driver",
		   JOptionPane.INFORMATION_MESSAGE);
	  }
  }

  Trace.traceAt(500, "Response RPC UpdateDriver() - " + getHost().getHostName());

  rpcWait = null;
  return errorReturn;
  }
}

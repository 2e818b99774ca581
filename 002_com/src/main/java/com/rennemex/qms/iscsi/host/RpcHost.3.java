package com.rennemex.qms.iscsi.host;

import com.rennemex.qms.iscsi.IscsiTreeControl;
import com.rennemex.qms.iscsi.com.ComResponse;
import com.rennemex.qms.iscsi.com.RPCWaitFunctions;
import com.rennemex.qms.iscsi.com.iComUtil;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.qms.iscsi.ops.Operation;
import com.rennemex.qms.iscsi.rpc.ChunkedFile;
import com.rennemex.qms.iscsi.rpc.PSequenceNumbers;
import com.rennemex.qms.iscsi.rpc.Status;
import com.rennemex.qms.iscsi.rpc.StatusList;
import com.rennemex.qms.iscsi.util.ConfigurationManager;
import com.rennemex.qms.iscsi.util.FileToByteArray;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;

import javax.swing.JOptionPane;

/**
 * RPC calls for a host
 */
public class RpcHost extends ConfigurationManager implements ComResponse,Serializable
{
    private FullHost m_FullHost = null;
    private transient RpcDataTranforms m_xforms    = null;

    /** The maximum wait for a function to complete */
    protected static long MAX_RPC_FUNCTION_WAIT;
    /** The maximum wait for fw update */
    protected static long MAX_RPC_FW_UPDATE_WAIT;

    /*
     * Flag for the retrieval of iscsi data from the host
     */
    protected volatile boolean m_GettingIscsiData  = false;

    //Operation passed to the FW update commands
    private volatile Operation m_StatusAfterAlarmOperation;

    /**
    * Send the command to update the firmware.
    * Construct the data to be sent(buff).
    * @param filename the file name
    * @param type the type of file. bios<br>
    *  FW <br>
    *  VPD <br>
    *    <br>
    * @param hba the HBA to make the call
    * @param statusAfterAlarmOperation stored for the status after the alarm
    * @param rpcReturnStatus used to return error messages
    * @return true means an error occurred
    */
    public boolean RPC_UpdateFWImageCmd(String filename,int type,HBA hba,
        Operation statusAfterAlarmOperation,HostRpcReturnStatus rpcReturnStatus)
    {
        // Stored before any check, so the operation is replaced even when the file cannot be read
        // and nothing is sent.
        m_StatusAfterAlarmOperation = statusAfterAlarmOperation;

        boolean errorReturn = true;
        PSequenceNumbers psequenceNumbers = null;
        RPCWaitFunctions  rpcWait         = null;
        com.rennemex.qms.iscsi.rpc.File outbuff = new com.rennemex.qms.iscsi.rpc.File();

        /*
        * Moved here as variable must be within scope of Message Box call
        */
        FileToByteArray f2ByteArray = new FileToByteArray();
        // Copy byte array
        outbuff.data = f2ByteArray.GetByteBuffer(filename,1000000);
        // Proceeds only when a buffer came back and no error message was recorded; otherwise the
        // method returns true without contacting the host.
        if (outbuff.data != null && f2ByteArray.getErrorMessage().equals(""))
        {
            outbuff.iFileSize   = f2ByteArray.getDataSize();
            outbuff.iFileType   = type;
            // File type 1 is sent with the ROM security value and every other type with the host
            // security value; the chunked path applies the same rule.
            if (type == 1) {
                outbuff.security = m_FullHost.getROMSecurity();
            }
            else {
                outbuff.security    = m_FullHost.getSecurity();
            }
            outbuff.iSequenceNumber = getStoredSequenceNumber();
            outbuff.iAdapterNumber  = hba.getAdapterNumber();
            // Type 2 is never held back by BIOS reset protection and always gets the normal commit
            // value.
            if ((hba.getSuperHBA().getResetProtectBiosRequired())
                    && (type != 2)) {
                // HBA needs BIOS reset protection, so FW
                // updates can't reset HBA.
                outbuff.iCommitValue = m_xforms.GetAdapterSaveCommitValue(
                   "none");
                if (hba.getBootInfo().getNonSupportedFwVersion()) {
                    Trace.warn(RpcDataTranforms.
                          NO_HBA_RESET_FROM_BIOS_W_OLDFW_HBA_MESSAGE);
                    // Let user know that FW version is low,
                    // so no HBA reset from FW done due to Bios reset protection
                    IscsiTreeControl.instance().showMessageDialogWithSyncLater(
                       IscsiTreeControl.instance().getMainWindow(),
                       m_xforms.NO_HBA_RESET_FROM_BIOS_W_OLDFW_HBA_MESSAGE,
                       m_xforms.NO_HBA_RESET_FROM_BIOS_W_OLDFW_HBA_TITLE,
                       JOptionPane.WARNING_MESSAGE);
                }
                else {
                    Trace.warn(RpcDataTranforms.
                          NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_MESSAGE);
                    // Let user know that boot is enabled,
                    // so no HBA reset from FW done due to Bios reset protection
                    IscsiTreeControl.instance().showMessageDialogWithSyncLater(
                       IscsiTreeControl.instance().getMainWindow(),
                       m_xforms.NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_MESSAGE,
                       m_xforms.NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_TITLE,
                       JOptionPane.WARNING_MESSAGE);
                }
                // Provide time quantum for user to view message
                try {
                     // Blocks the calling thread for 5 seconds after queuing the dialog so the
                     // warning can be read before the image is posted.
                     Thread.sleep(5000);
                }
                catch (Exception e1) {}
            }
            else {
                outbuff.iCommitValue = m_xforms.GetAdapterSaveCommitValue();
            }
            outbuff.status = new Status();

            // Dumps the whole image, so this runs only at trace level 600 or higher.
            if(Trace.getLevel()>= 600)
                f2ByteArray.DumpByteBuffer(outbuff.data,outbuff.iFileSize);

            Trace.traceAt(500,"\n\nPosted UpdateFWImage(), type="+type+", host - "+ getHost().getHostName() +", size=" + outbuff.iFileSize + "\n");

            rpcWait = new RPCWaitFunctions(false);

            // Blocks for up to MAX_RPC_FW_UPDATE_WAIT, not the shorter MAX_RPC_FUNCTION_WAIT used
            // for the other calls.
            psequenceNumbers = (PSequenceNumbers) rpcWait.RPCWaitFunctionCall(this,
                                                                             MAX_RPC_FW_UPDATE_WAIT,
                                                                             18,
                                                                             2,
                                                                             outbuff);

            Trace.traceAt(500,"Response UpdateFWImage() - " + getHost().getHostName());

            // Any of these counts as failure: a transport error, no reply, no reply body, or a
            // status that is not good.
            if (rpcWait.getErrorState() ||
                psequenceNumbers == null ||
                psequenceNumbers.value == null ||
                !iComUtil.isGoodStatus(psequenceNumbers.value.status))
            {
                errorReturn = true;
                if (psequenceNumbers != null &&
                    psequenceNumbers.value != null &&
                    psequenceNumbers.value.status != null)
                {
                    // -3 means an invalid password
                    if (psequenceNumbers.value.status.iStatus == -3)
                    {
                        // An invalid password drops the stored security value. The caller gets the
                        // message box text through rpcReturnStatus instead of a dialog from here.
                        m_FullHost.setSecurity(null);
                        rpcReturnStatus.setMessageBoxText(iSCSIConstants.getMsgString("iscsi.download.failure.invalid_pwd"));
                        rpcReturnStatus.setMessageBoxTitle(iSCSIConstants.getMsgString("iscsi.message_box.invalid_password"));
                        rpcReturnStatus.setErrorReturned(true);
                    }
                    else
                    {
                        RPC_processStatus(psequenceNumbers.value.status, false, rpcReturnStatus);
                    }

                    Trace.warn("FW Download Error - \n"+
                        "rpcWait.getErrorState() : " + rpcWait.getErrorState() + "\n" +
                        "psequenceNumbers: " + psequenceNumbers + "\n" +
                        "psequenceNumbers.value: " + psequenceNumbers.value  + "\n" +
                        "psequenceNumbers.value.status: " + psequenceNumbers.value.status + "\n" +
                        "psequenceNumbers.value.status.iStatus: " + psequenceNumbers.value.status.iStatus);
                }
                else
                {
                    Trace.warn("FW Download Error - \n"+
                        "rpcWait.getErrorState() : " + rpcWait.getErrorState() + "\n" +
                        "Null Status or Sequence Number Returned. " );
                }
            }
            else
            {
                // Sequence numbers from the host are stored only on success.
                setSequenceNumbers(psequenceNumbers.value);
                errorReturn = false;
            }
        }
        else
        {
            errorReturn = true;
            Trace.warn(f2ByteArray.getErrorMessage());
        }

        rpcWait = null;

        return(errorReturn);
    }

    /**
    * Send the command to update the firmware in chunks.
    * Construct the data to be sent(buff).
    * @param filename the file name
    * @param type the type of file. bios<br>
    *  FW <br>
    *  VPD <br>
    *    <br>
    * @param hba the HBA to make the call
    * @param statusAfterAlarmOperation stored for the status after the alarm
    * @param rpcReturnStatus used to return error messages
    * @return true means an error occurred
    */
    public boolean RPC_ChunkedFWImageCmd(String filename,int type,HBA hba,
        Operation statusAfterAlarmOperation,HostRpcReturnStatus rpcReturnStatus)
    {
        // Stored before the file is opened, so it is replaced even if the transfer never starts.
        m_StatusAfterAlarmOperation = statusAfterAlarmOperation;

        boolean errorReturn = true;
        PSequenceNumbers psequenceNumbers = null;
        RPCWaitFunctions  rpcWait         = null;
        ChunkedFile outbuff = new ChunkedFile();

        /*
        * Moved here as variable must be within scope of Message Box call
        */
        FileToByteArray f2ByteArray = new FileToByteArray();
        long bytesToSend = 0;
        int bytesRead = 0;

        File tempFile = new File(filename);

        outbuff.iFileType   = type;
        if (type == 1) {
            outbuff.security = m_FullHost.getROMSecurity();
        }
        else {
            outbuff.security    = m_FullHost.getSecurity();
        }
        // Generate unique cookie
        outbuff.iFileCookie = (int)System.currentTimeMillis();
        // Set initial chunk number
        outbuff.iCurrentChunk = 0;

        // Get File size
        bytesToSend = tempFile.length();
        // Write number of chuhnks (up to 500k in each chunk) to iNumberOfChunks
        outbuff.iNumberOfChunks = (int)(bytesToSend/500000L )+1;

        Trace.traceAt(500,"SaveChunkedFile() - fileSize: " + bytesToSend + " number of Chunks " + outbuff.iNumberOfChunks + " cookie: " + outbuff.iFileCookie);

        // Open the requested file
        try {
            // The stream is read one chunk at a time in step with the chunk loop, so the bytes
            // sent stay in file order.
            BufferedInputStream inFile = new BufferedInputStream(new FileInputStream(tempFile));
            // Copy bytes into the buffer, send to target
            // loop through all the chunks
            for (int i=0;i<outbuff.iNumberOfChunks;i++) {

                // Set chunk number
                int readStatus = 0;
                // Chunk numbers start at 1: the counter starts at 0 and is incremented before each
                // send.
                outbuff.iCurrentChunk++;

                // Every chunk except the last is sent at the full 500,000 bytes. The last chunk
                // takes whatever bytes remain.
                if (bytesToSend >= 500000L) {
                    // Load data from file
                    outbuff.iChunkSize = 500000;
                }
                else {
                    outbuff.iChunkSize = (int)bytesToSend;
                }
                // Read bytes from file
                readStatus = inFile.read(outbuff.data,0,outbuff.iChunkSize);
                // read may return fewer bytes than requested. Only the count actually read is
                // subtracted, while iChunkSize still holds the requested size.
                if (readStatus < 0) {
                    // EOF - reset bytesToSend to stop looping
                    bytesToSend = 0;
                    Trace.traceAt(500,"SaveChunkedFile() - readStatus < 0 !!!!!");
                }
                else {
                    bytesToSend = bytesToSend - readStatus;
                }

                if (outbuff.data != null) {
                    // Read again for every chunk, after the previous chunk's reply has been passed
                    // to setSequenceNumbers.
                    outbuff.iSequenceNumber = getStoredSequenceNumber();
                    outbuff.iAdapterNumber  = hba.getAdapterNumber();
                    Trace.traceAt(500,"SaveChunkedFile() iSequenceNumber - " + outbuff.iSequenceNumber);

                    // This check sits inside the chunk loop, so with N chunks the dialog and the
                    // 5-second pause happen N times.
                    if ((hba.getSuperHBA().getResetProtectBiosRequired())
                            && (type != 2)) {
                        // HBA needs BIOS reset protection, so FW
                        // updates can't reset HBA.
                        outbuff.iCommitValue = m_xforms.GetAdapterSaveCommitValue(
                           "none");
                        if (hba.getBootInfo().getNonSupportedFwVersion()) {
                            Trace.warn(RpcDataTranforms.
                                  NO_HBA_RESET_FROM_BIOS_W_OLDFW_HBA_MESSAGE);
                            // Let user know that FW version is low,
                            // so no HBA reset from FW done due to Bios reset protection
                            IscsiTreeControl.instance().
                               showMessageDialogWithSyncLater(
                                  IscsiTreeControl.instance().getMainWindow(),
                                  m_xforms.
                                     NO_HBA_RESET_FROM_BIOS_W_OLDFW_HBA_MESSAGE,
                                  m_xforms.
                                     NO_HBA_RESET_FROM_BIOS_W_OLDFW_HBA_TITLE,
                                  JOptionPane.WARNING_MESSAGE);
                        }
                        else {
                            Trace.warn(RpcDataTranforms.
                                  NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_MESSAGE);
                            // Let user know that boot is enabled,
                            // so no HBA reset from FW done due to Bios reset protection
                            IscsiTreeControl.instance().
                               showMessageDialogWithSyncLater(
                                  IscsiTreeControl.instance().getMainWindow(),
                                  m_xforms.
                                     NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_MESSAGE,
                                  m_xforms.
                                     NO_HBA_RESET_FROM_BOOT_ENABLED_HBA_TITLE,
                                  JOptionPane.WARNING_MESSAGE);
                        }
                        // Provide time quantum for user to view message
                        try {
                             Thread.sleep(5000);
                        }
                        catch (Exception e1) {}
                    }
                    else {
                        outbuff.iCommitValue = m_xforms.GetAdapterSaveCommitValue();
                    }

                    if(Trace.getLevel()>= 600)
                        f2ByteArray.DumpByteBuffer(outbuff.data,outbuff.iChunkSize);

                    Trace.traceAt(500,"\n\nPosted SaveChunkedFile(), type="+type+", host - "+ getHost().getHostName() +", size=" + outbuff.iChunkSize + "\n");

                    rpcWait = new RPCWaitFunctions(false);

                    // The chunked transfer uses a different function number from the single-buffer
                    // path; the wait limit and the other arguments are the same.
                    psequenceNumbers = (PSequenceNumbers) rpcWait.RPCWaitFunctionCall(this,
                                                                                     MAX_RPC_FW_UPDATE_WAIT,
                                                                                     38,
                                                                                     2,
                                                                                     outbuff);

                    Trace.traceAt(500,"Response SaveChunkedFile() - " + getHost().getHostName());
                    // Validates if command sent is valid.
                    if (rpcWait.getErrorState() ||
                        psequenceNumbers == null ||
                        psequenceNumbers.value == null ||
                        !iComUtil.isGoodStatus(psequenceNumbers.value.status))
                    {
                        errorReturn = true;
                        if (psequenceNumbers != null &&
                            psequenceNumbers.value != null &&
                            psequenceNumbers.value.status != null)
                        {
                            // -3 means an invalid password
                            if (psequenceNumbers.value.status.iStatus == -3)
                            {
                                // Same invalid-password handling as the single-buffer path.
                                m_FullHost.setSecurity(null);
                                rpcReturnStatus.setMessageBoxText(iSCSIConstants.getMsgString("iscsi.download.failure.invalid_pwd"));
                                rpcReturnStatus.setMessageBoxTitle(iSCSIConstants.getMsgString("iscsi.message_box.invalid_password"));
                                rpcReturnStatus.setErrorReturned(true);
                            }
                            else
                            {
                                RPC_processStatus(psequenceNumbers.value.status, false, rpcReturnStatus);
                            }

                            Trace.warn("FW Download Error - \n"+
                                "rpcWait.getErrorState() : " + rpcWait.getErrorState() + "\n" +
                                "psequenceNumbers: " + psequenceNumbers + "\n" +
                                "psequenceNumbers.value: " + psequenceNumbers.value  + "\n" +
                                "psequenceNumbers.value.status: " + psequenceNumbers.value.status + "\n" +
                                "psequenceNumbers.value.status.iStatus: " + psequenceNumbers.value.status.iStatus);

                            // A failed chunk stops the transfer, so the remaining chunks are never
                            // sent.
                            break;
                        }
                        else
                        {
                            Trace.warn("FW Download Error - \n"+
                                       "rpcWait.getErrorState() : " + rpcWait.getErrorState() + "\n" +
                                       "Null Status or Sequence Number Returned. " );
                            break;
                        }
                    }
                    else
                    {
                        // A good reply stores the returned sequence numbers before the next chunk
                        // reads them.
                        setSequenceNumbers(psequenceNumbers.value);
                        errorReturn = false;
                    }
                }
                else
                {
                    errorReturn = true;
                    Trace.warn(f2ByteArray.getErrorMessage());
                }
            }
        }
        catch (IOException e)
        {
            // The error is only logged. The return value is whatever errorReturn held when the
            // exception was thrown.
            Trace.warn("SaveChunkedFile - Error opening file");
        }

        rpcWait = null;

        return(errorReturn);
    }

    /**
     * Send the command getLinkStatus
     * @return true indicates an error
     */
    public boolean RPC_getLinkStatusCmd()
    {
        boolean                  errorReturn = true;
        boolean                  goodRpcStat = false;

        StatusList                       statusList  = null;
        RPCWaitFunctions                 rpcWait;

        // The adapter argument is -1 here, unlike the adapter number passed by the other calls.
        Trace.traceAt(500,"RPC_getLinkStatusCmd - Posted getLinkStatus() - " +
            getHost().getHostName());

        rpcWait = new RPCWaitFunctions(false);

        statusList = (StatusList) rpcWait.RPCWaitFunctionCall(this,
            MAX_RPC_FUNCTION_WAIT,
            13,
            2,
            new Integer(-1));

        Trace.traceAt(500,"RPC_getLinkStatusCmd - Response getLinkStatus() - " +
            getHost().getHostName());

        // Nothing is processed when there is no reply or a transport error; the method then
        // returns true.
        if (statusList != null && !rpcWait.getErrorState())
        {
            // processLinkStatus gets both the status list and the raw output object from the wait
            // helper.
            goodRpcStat = processLinkStatus(statusList,rpcWait.getOutputComObject());

            // this will be true is RPC refresh is needed
            if( m_FullHost.getHostStatusChange() )
            {
                Trace.traceAt(500,"RPC_getLinkStatusCmd - Response to " +
                    "getLinkStatus(),STATUS CHANGE, errorState=" + !goodRpcStat);
                m_FullHost.setGUIRefreshNeeded();
            }
            else
            {
                Trace.traceAt(500,"RPC_getLinkStatusCmd - Response to " +
                    "getLinkStatus(),No Change, errorState=" + !goodRpcStat);
            }

            try
            {
                if( goodRpcStat )
                {
                    errorReturn = false;
                    Trace.traceAt(500, "RPC_getLinkStatusCmd - iscsi.onreset.noupdate = " +
                        ""+Utilities.getProperty("iscsi.onreset.noupdate").equalsIgnoreCase("true"));

                    // A full host refresh is requested only when no iSCSI data retrieval is in
                    // progress, the host status changed, and isUpdateOk(null) allows it.
                    if( !m_GettingIscsiData && m_FullHost.getHostStatusChange() && m_FullHost.isUpdateOk(null) )
                    {
                        m_FullHost.setPerformHostRefresh(true);
                    }
                    else
                    {
                        Trace.traceAt(500, "RPC_getLinkStatusCmd - *** NO Update - " +
                                "Either no HostStatusChange or Resetting hba or RefreshInProgress" +
                                "("+m_FullHost.getHostStatusChange()+", "+
                                    m_FullHost.ishbaResetting()+", "+
                                    m_FullHost.getPerformHostRefresh()+")");
                    }
                    // The retrieval flag is cleared only after a good status. Bad status or an
                    // exception leaves it as it was.
                    m_GettingIscsiData = false;
                }
                else
                {
                    Trace.warn("RPC_getLinkStatusCmd - Bad Status in getLinkStatus() command");
                }
            }
            catch(Exception err)
            {
                Trace.warn("RPC_getLinkStatusCmd - Error determining status of getLinkStatus() command");
                err.printStackTrace();
            }
        }

        rpcWait  = null;
        statusList = null;

        // The result comes from goodRpcStat alone, so an exception after a good status still
        // reports success.
        return !(goodRpcStat);
    }

    /**
     * This method will determine if an update is needed for an HBA
     * and if a refresh is already in progress, then do not set flag
     * @return array of adapter numbers to update per host, -1 for an HBA not to update
     */
    public int[] determineHBARpcUpdateList()
    {
        int[] updateList = null;

        // Returns null when there is no host or the host has no HBA list. An empty HBA list gives
        // an empty array.
        if( getHost() != null )
        {
            // Locks the host object so the HBA list and each adapter's flags are read together.
            synchronized(getHost())
            {
                HBA[] hbaList = getHost().getHBAList();
                if( hbaList != null )
                {
                    updateList = new int[hbaList.length];
                    for( int ii = 0; ii < hbaList.length; ii++ )
                    {
                        // An adapter is listed only if it needs an update and FullHost allows
                        // updating it; its entry in the array has the same index as in hbaList.
                        if( hbaList[ii].isRpcUpdateNeeded() &&
                            m_FullHost.isUpdateOk(m_FullHost.findHBA(hbaList[ii].getAdapterNumber())) )
                        {
                            updateList[ii] = hbaList[ii].getAdapterNumber();
                        }
                        else
                        {
                            updateList[ii] = -1;
                        }
                    }
                }
            }
        }

        return( updateList );
    }

   /**
    * Make the "RefreshSequenceNumbers" call. This returns only the sequence
    * numbers for the host
    * @param hba the call will be made for this hba
    * @return false means success
    */
   public boolean RPC_RefreshSequencNumbersCmd(HBA hba)
   {
       boolean errorReturn = true;
       PSequenceNumbers psequenceNumbers = null;
       // The reply covers the whole host, so a fixed adapter number of 0 is sent; the hba
       // parameter is not used.
       int dummyAdapterNumber = 0;

      Trace.traceAt(500,"Posted GetSequenceNumbers() - "+getHost().getHostName());

      RPCWaitFunctions rpcWait = new RPCWaitFunctions(false);

      psequenceNumbers = (PSequenceNumbers)rpcWait.
         RPCWaitFunctionCall(this,
            MAX_RPC_FUNCTION_WAIT,
            19,
            2,
            new Integer(dummyAdapterNumber));

      // Only the transport error state is returned. A null reply without an error returns false
      // and leaves the stored sequence numbers unchanged.
      errorReturn = rpcWait.getErrorState();
      Trace.traceAt(500,"Response GetSequenceNumbers() - "+getHost().getHostName());

      if(!errorReturn && psequenceNumbers != null) {
         setSequenceNumbers(psequenceNumbers.value);
      }
      rpcWait = null;
      return (errorReturn);
   }

}

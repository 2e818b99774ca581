/*
 * Saves an HBA's iSCSI target settings by sending interactive send-target requests through
 * HostInfoAPI. execute marks the HBA with operation state 1 under the host lock and registers the
 * host in FullHostRepository. It then picks the RPC path when getActiveInterface returns 1 and the
 * JNI path when it returns 0, records the result with setStatus and sends a completion notice.
 * Last, it clears the state under the same lock. The RPC path sends the change list in batches of
 * MAX_DDBS_PER_CALL. The JNI path validates the entries, pushes CHAP changes and sends each entry
 * on its own.
 */
package com.rennemex.qms.iscsi.ops;

import com.rennemex.qms.iscsi.host.FullHost;
import com.rennemex.qms.iscsi.host.FullHostRepository;
import com.rennemex.qms.iscsi.host.HostInfoAPI;
import com.rennemex.qms.iscsi.host.RpcDataTranforms;
import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.model.CHAPTableEntry;
import com.rennemex.qms.iscsi.model.DevDBEntry;
import com.rennemex.qms.iscsi.model.HBA;
import com.rennemex.util.Trace;

public class InteractiveSendTargetOperation extends Operation
{
    /**
     * Status codes passed to setStatus; a failed save can also pass on a raw, possibly ORed, code
     * from the host calls.
     */
    public static final int SAVE_OK = 0;
    public static final int SAVE_ERROR = 1;
    public static final int OLD_FW_BIOS_ENABLED = 2;
    public static final int SAVE_ERROR_BAD_IP = 3;
    public static final int MAX_SAVED_DDBS = 64;


    /**
     * Batch size for the RPC path, read once when the class loads; if the property lookup throws,
     * it falls back to the same default of 20.
     */
    private static int MAX_DDBS_PER_CALL;

    /**
     * Values for the last parameter of logoutJNIDDBs, which controls whether state-based skipping
     * applies.
     */
    public static final boolean SKIP_LOGOUT_INACTIVE_TARGETS = true;
    public static final boolean DONT_SKIP_LOGOUT_INACTIVE_TARGETS = false;

    private HBA m_HBA;
    private FullHost m_RHost;
    private boolean m_waitForSave;
    private boolean m_DoRefreshAfter;
    boolean m_ExitAfter;
    boolean m_IgnoreSendTargetsErrors;
    boolean m_IgnoreNonSendTargetsErrors;
    boolean m_DiscoveredTargetLogins;
    /**
     * Entries to save when m_DiscoveredTargetLogins is set; both save paths read this array
     * instead of the HBA's own lists in that case.
     */
    DevDBEntry[] m_DiscoveredTargetLoginDDBs;


    static
    {
        try
        {
            MAX_DDBS_PER_CALL = iSCSIConstants.getPropertyInt("iscsi.target_settings_op.ddbs_per_call.max", 20);
        }
        catch (Exception e)
        {
            MAX_DDBS_PER_CALL = 20;
        }
    }

    /**
     * hba must be non-null, since the host is resolved from it at once; the target array is copied
     * into a new array, but the entries themselves are shared with the caller.
     */
    public InteractiveSendTargetOperation(HBA hba, boolean waitForSave, boolean doRefreshAfter,
                                      boolean exitAfter, boolean ignoreNonSendTargetsErrors, boolean ignoreSendTargetsErrors,
                                      boolean discoveredTargetLogins, DevDBEntry[] targetsToLogin)
    {
        m_HBA = hba;
        m_RHost = hba.getHost().getFullHost();
        m_waitForSave = waitForSave;
        m_DoRefreshAfter = doRefreshAfter;
        m_ExitAfter = exitAfter;

        m_IgnoreNonSendTargetsErrors = ignoreNonSendTargetsErrors;
        m_IgnoreSendTargetsErrors = ignoreSendTargetsErrors;
        m_DiscoveredTargetLogins = discoveredTargetLogins;


        // A null array leaves the field null, and both save paths read its length when
        // discoveredTargetLogins is true, so callers setting that flag must pass an array.
        if (targetsToLogin != null)
        {
            m_DiscoveredTargetLoginDDBs = new DevDBEntry[targetsToLogin.length];

            for (int ii = 0; ii < targetsToLogin.length; ii++)
            {
                m_DiscoveredTargetLoginDDBs[ii] = targetsToLogin[ii];
            }
        }
    }


    public HBA getHBA()
    {
        return m_HBA;
    }

    public boolean getDoRefreshAfter()
    {
        return m_DoRefreshAfter;
    }

    public boolean getExitAfter()
    {
        return m_ExitAfter;
    }

    public void execute()
    {
        int handle;
        // Locking on the host object makes the state flag and the repository update one step for
        // any other code that syncs on the same host.
        synchronized (m_RHost.getHost())
        {
            m_HBA.setOperationState(1);
            FullHostRepository.getInstance().addFullHost(m_RHost);
        }

        // The started notice is sent only when the caller is not waiting for the save.
        if (!m_waitForSave)
        {
            notifyStarted("Saving Target Settings...", 0);
        }

        int result = 0;
        handle = m_HBA.getInstanceNumber();

        try
        {
            // Any other interface value runs neither path, so result stays 0 and the status
            // becomes SAVE_OK.
            if (m_RHost.getActiveInterface() == 1)
            {
                result = rpc_saveTargetSettingsOp(handle);
            } else if (m_RHost.getActiveInterface() == 0)
            {
                result = jni_saveTargetSettingsOp(handle);

            }

            // Zero maps to SAVE_OK; any other value is stored as is, so the status may be a
            // combined code from several calls.
            if (result == 0)
            {
                setStatus(SAVE_OK);
            } else
            {
                Trace.warn("InteractiveSendTargetOperation.setDDBsData failed: " + Integer.toHexString(result));
                setStatus(result);
            }
        }
        catch (Exception err)
        {
            err.printStackTrace(); 
            setStatus(SAVE_ERROR);
        }

        notifyComplete("Done.", 0);

        // The busy state is cleared only after the completion notice, so observers see the
        // operation end before the flag drops.
        synchronized (m_RHost.getHost())
        {

            m_HBA.clearOperationState(1);
            FullHostRepository.getInstance().addFullHost(m_RHost);

        }

    }



    /**
     * handle is not used here; saveJNIDDBsToHba reads the instance number from the HBA itself.
     * Status is set here and again by execute from the same return value.
     */
    private int jni_saveTargetSettingsOp(int handle)
    {
        final boolean SKIP_LOGOUT_INACTIVE_TARGETS = true;
        final boolean LOGOUT_ALWAYS = !SKIP_LOGOUT_INACTIVE_TARGETS;

        DevDBEntry tempEntries[] = null;
        int result;

        if (m_DiscoveredTargetLogins)
        {
            tempEntries = m_DiscoveredTargetLoginDDBs;
        } else
        {
            tempEntries = m_HBA.getFlashDeviceDataBaseEntries();
        }

        // Fix up the CHAP entries of 4010 adapters before saving
        if (m_HBA.is4010())
            RpcDataTranforms.checkAndFix4010CHAP(m_HBA);

        // Read after the 4010 step, so both lists reflect the HBA as it stands after that step.
        CHAPTableEntry chapEntries[] = m_HBA.getCHAPEntriesChanged();

        CHAPTableEntry removedChapEntries[] = m_HBA.getRemovedChaps();

        // LOGOUT_ALWAYS is false, so this call passes false as skipLogoutInactiveTargets.
        result = saveJNIDDBsToHba(m_HBA,tempEntries,
            chapEntries,removedChapEntries, LOGOUT_ALWAYS);

        if (result == 0)
        {
            setStatus(SAVE_OK);
        }
        else
        {
            Trace.warn("InteractiveSendTargetOperation.jni_saveTargetSettingsOp.setDDBsData failed: " + Integer.toHexString(result));
            setStatus(result);
        }

        return result;

    }


    private int rpc_saveTargetSettingsOp(int handle)
    {
       DevDBEntry[] tempEntries = null;
       DevDBEntry[] limitedEntries = null;

       int[] connectionOptions, limitedConnOptions = null;

       int numberRPC_Calls;
       int tempSaveResult;
       int SaveResult = SAVE_OK;


       if (m_DiscoveredTargetLogins)
       {
           tempEntries = m_DiscoveredTargetLoginDDBs;
       } else
       {
           tempEntries = m_HBA.getDDBsChangeList();
       }

       // The options array is indexed in parallel with tempEntries, so both arrays are cut with
       // the same group arithmetic below to keep each entry matched to its options.
       connectionOptions = m_HBA.getDDBsConnectionOptions(tempEntries);

       Trace.traceAt(Trace.LEVEL_COM, "InteractiveSendTargetOperation - Total Number DDB Entries to Change=" + tempEntries.length +
              ", Current Number of ChapEntries Changed=" + m_HBA.getCHAPEntriesChanged().length);


       // Integer division plus one: 45 entries with a batch size of 20 give 3 calls (groups 2, 1
       // and 0). 40 entries also give 3, and group 2 is then empty, so an empty batch is sent. 0
       // entries give one empty call.
       numberRPC_Calls = (tempEntries.length / MAX_DDBS_PER_CALL) + 1;

       //
       // Loop through all saved entries and process them in bunches
       //
       for (int ii=numberRPC_Calls-1; ii>=0; ii--)
       {
           limitedEntries = getLimitedEntries(tempEntries,MAX_DDBS_PER_CALL,ii);
           limitedConnOptions = getLimitedConnOptions(connectionOptions,MAX_DDBS_PER_CALL,ii);

           Trace.traceAt(Trace.LEVEL_COM, "InteractiveSendTargetOperation - Processing Group=" + ii + ", NumEntries=" + limitedEntries.length);

           for (int mm=0; mm < limitedEntries.length; mm++)
           {
              Trace.traceAt(Trace.LEVEL_COM, "DDB TIG=" + limitedEntries[mm].getTargetID() +
                          ", Options=0x" + Integer.toHexString(limitedEntries[mm].getOptions() ) +
                          ", ChangeBitMap=0x" + Integer.toHexString(limitedEntries[mm].getChangeBitMap()) +
                            ", connectionOptions=0x" + Integer.toHexString(limitedConnOptions[mm]));
           }

           tempSaveResult = HostInfoAPI.getInstance().interactiveSendTargets(limitedEntries,
                                   limitedConnOptions,m_HBA,m_RHost);

           if (tempSaveResult != SAVE_OK)
           {
               // Codes are ORed, not kept apart, so a result of 1 followed by 3 returns 3 and the
               // individual codes can't be told apart.
               SaveResult |= tempSaveResult;

               Trace.traceAt(Trace.LEVEL_COM, "InteractiveSendTargetOperation- Bad Return Status from setAllDDBData, Group=" + ii +
                               ", Return Status=" + tempSaveResult);

           }

       }

       return (SaveResult);
   }


   /**
    * Returns the slice [groupNumber*maxDDBs, min(that+maxDDBs, length)); for example, group 1 of
    * 45 with a size of 20 gives indexes 20 to 39. groupNumber must keep the start at or below the
    * length, or the array size would be negative.
    */
   public DevDBEntry[] getLimitedEntries(DevDBEntry[] changedEntries, int maxDDBs, int groupNumber)
   {
       DevDBEntry[] tempEntries = null;

       int minIndex = groupNumber * maxDDBs;
       int maxIndex = minIndex + maxDDBs;
       if (maxIndex > changedEntries.length)
           maxIndex = changedEntries.length;

       tempEntries = new DevDBEntry[(maxIndex - minIndex)];

       for (int ii=minIndex, jj=0; ii < maxIndex; ii++, jj++)
       {
           tempEntries[jj] = changedEntries[ii];
       }

       return tempEntries;
   }


   /**
    * Uses the same slicing as getLimitedEntries, so index mm in both results refers to the same
    * target.
    */
   public int[] getLimitedConnOptions(int[] connectionOptions, int maxDDBs, int groupNumber)
   {
       int[] tempOptions = null;

       int minIndex = groupNumber * maxDDBs;
       int maxIndex = minIndex + maxDDBs;
       if (maxIndex > connectionOptions.length)
           maxIndex = connectionOptions.length;

       tempOptions = new int[(maxIndex - minIndex)];

       for (int ii=minIndex, jj=0; ii < maxIndex; ii++, jj++)
       {
           tempOptions[jj] = connectionOptions[ii];
       }

       return tempOptions;
   }



    /**
     * Logs out each entry by target ID with newTargetID fixed at -1. With skipping on, it passes
     * over BIOS-editable entries (when the boot info is valid and enabled) and entries in states 6
     * or 1. With skipping off, only the BIOS-editable ones are skipped. It returns the result of
     * the last logout call made, or 0 if every entry was skipped.
     */
    public int logoutJNIDDBs(HBA hba, DevDBEntry[] entries,
                          int reloginFlag, boolean skipLogoutInactiveTargets)
    {
        int ret = 0;

        int newTargetID = -1;
        int result = 0;

        int handle = hba.getInstanceNumber();

        int relogin = reloginFlag;

        for (int i = 0;i < entries.length;i++)
        {
            // Boot info is read again on every pass of the loop, not once before it.
            boolean biosEnabled = hba.getBootInfo().getValidAndEnabled();

            if (skipLogoutInactiveTargets &&
                ((biosEnabled && entries[i].getEditable(1)) ||
                 (entries[i].getState() == 6) ||
                 entries[i].getState() == 1))
            {
                Trace.traceAt(Trace.LEVEL_COM, "SaveDDBOp: skipping logout " +
                              entries[i].getTargetID() +
                              " BIOS/Failed/No Session ");
                continue;
            }

            if (skipLogoutInactiveTargets)
            {
                Trace.traceAt(Trace.LEVEL_COM, "InteractiveSendTargetOperation.logoutDDB:" + entries[i].getTargetID() +
                              ", relogin=0x" + Integer.toHexString(relogin) +
                              ", newTargetID=0x" + Integer.toHexString(newTargetID));

                // Only logout this targetID
                ret = HostInfoAPI.getInstance().logoutDDB(handle,entries[i].getTargetID(),
                                                            relogin, newTargetID,m_HBA, m_RHost);

            }
            else
            {

                if (biosEnabled && entries[i].getEditable(1))
                {
                    Trace.traceAt(Trace.LEVEL_COM, "SaveDDBOp: skipping logout " +
                                  entries[i].getTargetID() +
                                  " BIOS ENTRY ");
                    continue;
                }

                Trace.traceAt(Trace.LEVEL_COM, "InteractiveSendTargetOperation.logoutDDB:" + entries[i].getTargetID() +
                              ", relogin=0x" + Integer.toHexString(relogin) +
                              ", newTargetID=0x" + Integer.toHexString(newTargetID));

                // Only logout this targetID
                ret = HostInfoAPI.getInstance().logoutDDB(handle,entries[i].getTargetID(),
                                                            relogin, newTargetID,m_HBA, m_RHost);


            }
        }

        return (ret);
    }


    /**
     * Runs in three steps: validate every entry, push the CHAP table unless this is a
     * discovered-target login, then send each entry alone. The skipLogoutInactiveTargets parameter
     * is not read in this method.
     */
    public int saveJNIDDBsToHba(HBA hba, DevDBEntry[] entries, 
                                CHAPTableEntry[] chapEntries,CHAPTableEntry[] removedChapEntries,
                                boolean skipLogoutInactiveTargets)
    {

        int handle;

        for (int i = 0;i < entries.length;i++)
        {
            entries[i].fixISDMAPISetOperation();

            // Stops at the first entry whose target address fails validation, unless change bit 4
            // is set on it. Entries before it have already had fixISDMAPISetOperation applied, and
            // nothing has been sent yet.
            if (!entries[i].getNodeInfo().getTargetIPAddress().validateAddress() &&
                ((entries[i].getChangeBitMap() & 4) == 0))
                return SAVE_ERROR_BAD_IP;
        }

        int newTargetID = -1;

        int result = 0;

        handle = hba.getInstanceNumber();

        int ret = 0;

        Trace.traceAt(Trace.LEVEL_COM, "InteractiveSendTargetOperation.SetChapTableData");

        if (!m_DiscoveredTargetLogins)
        {
            ret = HostInfoAPI.getInstance().setCHAPTableData(hba,chapEntries, removedChapEntries);
        }

        // The CHAP call's return value is overwritten here, so only the send-target results reach
        // the caller.
        ret = 0;

        for (int i = 0; i < entries.length; i++)
        {
            Trace.traceAt(Trace.LEVEL_COM,"InteractiveSendTargetOperation.setDDBData (login ST):" + entries[i].getTargetID());

            // Each entry goes out as a one-element batch with connection option 1, built on a
            // fresh DevDBEntry filled by copy() from the source entry.
            int[] connop = new int[1];
            connop[0] = 1;

            DevDBEntry[] thisEntry = new DevDBEntry[1];
            thisEntry[0] = new DevDBEntry();

            thisEntry[0].copy(entries[i]);

            ret = HostInfoAPI.getInstance().interactiveSendTargets(thisEntry,connop,m_HBA, m_RHost);

            if (ret != 0)
            {
                // Failures accumulate by OR, as on the RPC path; the traced "Group" here is the
                // entry index.
                result |= ret;
                Trace.traceAt(Trace.LEVEL_COM, "InteractiveSendTargetOperation- Bad Return Status from setAllDDBData, Group=" + i +
                               ", Return Status=" + result);

            }
        }

        return (result);
    }




    /**
    * @param IgnoreSendTargetsErrors The IgnoreSendTargetsErrors to set.
    */
    public void setIgnoreSendTargetsErrors(boolean IgnoreSendTargetsErrors)
    {
        m_IgnoreSendTargetsErrors = IgnoreSendTargetsErrors;
    }

    /**
    * @return Returns the ignoreSendTargetsErrors.
    */
    public boolean isIgnoreSendTargetsErrors()
    {
        return m_IgnoreSendTargetsErrors;
    }

    /**
    * @param IgnoreNonSendTargetsErrors The IgnoreNonSendTargetsErrors to set.
    */
    public void setIgnoreNonSendTargetsErrors(boolean IgnoreNonSendTargetsErrors)
    {
        m_IgnoreNonSendTargetsErrors = IgnoreNonSendTargetsErrors;
    }

    /**
    * @return Returns the ignoreNonSendTargetsErrors.
    */
    public boolean isIgnoreNonSendTargetsErrors()
    {
        return m_IgnoreNonSendTargetsErrors;
    }

    public DevDBEntry [] getDiscoveredTargets()
    {
        // Reads the HBA's in-process discovered-target list on each call rather than caching it.
        return m_HBA.getInProcessDiscoveredTargetList().getDDBaseEntryArray();
    }


}

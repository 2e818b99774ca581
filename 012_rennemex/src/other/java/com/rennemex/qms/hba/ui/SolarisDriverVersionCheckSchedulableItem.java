/*
 * Scheduled check that compares each eligible adapter's installed Solaris driver version with the
 * version reported back to it, without installing anything. action() walks the host's real
 * adapters, skips some by ISP type and driver or agent support, and calls installNetworkHBADriver
 * with its last argument set to true for each remaining adapter. response() then reads the
 * returned version, compares it with the adapter's current one, and adds an audit entry.
 * setContext() must run before action(), and the enabled flag is kept in a stored property.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.Host;
import com.rennemex.qms.hba.SupportedAgentVersions;
import com.rennemex.qms.hba.SupportedVersions;
import com.rennemex.qms.hba.com.Com;
import com.rennemex.qms.hba.com.ComResponse;
import com.rennemex.qms.hba.com.ComUtil;
import com.rennemex.qms.hba.rpc.DriverVersionRequest_V2;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.util.Event_HBAManager;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.util.Date;
import java.util.Vector;

/**
 * Scheduled check of the Solaris driver versions; results go to the HBA event log.
 */
public class SolarisDriverVersionCheckSchedulableItem implements Schedulable, ComResponse, DriverUpdateStatus
{
    /**
     * Set only by setContext(). Both action() and response() dereference it.
     */
    Host m_Host = null;
    Adapter m_Adapter = null;
    SolarisDriverUpdate driverUpdate = SolarisDriverUpdate.getInstance();
    boolean m_bEnabled = false;
    private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

    /**
     * The item is enabled only when the stored property equals the "true" resource string,
     * ignoring case. Any other value leaves it disabled.
     */
    public SolarisDriverVersionCheckSchedulableItem()
    {
        if (Utilities.getProperty(HBAConstants.getString("node_option_schedule_solaris_driver_check_enable")).equalsIgnoreCase(HBAConstants.getString("true")))
        {
            m_bEnabled = true;
        }
        else
        {
            m_bEnabled = false;
        }
    }

        /**
         * Handles the results of the checks that action() starts. Only codes 44 and 60 lead to
         * event-log entries, and every other outcome is only traced.
         */
        public void response(Com com)
        {

                if ((com.getErrorCode() == 0) && (com.getOutputObject() != null))
                {
                        switch (com.getRequest())
                        {
                                case 44:
                                case 60:
                                {
                                        // -------------------------------------------------------
                                        // Get and parse the current driver version
                                        // -------------------------------------------------------

                                        DriverVersionRequest_V2 request = (DriverVersionRequest_V2)com.getInputObject();

                                        // The output must be a PStatus, and its status text is
                                        // taken as the version found for comparison.
                                        PStatus status = (PStatus)com.getOutputObject();

                                        String fileVersion = new String(status.value.acStatus).trim();
                                        // The adapter comes from the Com's context rather than
                                        // from m_Adapter, because one action() call can start a
                                        // check for several adapters.
                                        Adapter adapter = (Adapter)com.getNextContextObject();

                                        final String curVerString = adapter.getDeviceDriverVersion();
                                        final String verString = fileVersion;

                                        if (ComUtil.isGoodStatus(status.value))
                                        {

                                                // Adds the "qla-" prefix before comparison, the same
                                                // way the interactive update does. For example,
                                                // "4.13" becomes "qla-4.13".
                                                fileVersion = "qla-" + fileVersion;

                                                // Compares using the same rules as the interactive
                                                // update. The two event entries differ in their
                                                // closing message and in their last argument: 0 when
                                                // the found version is not newer, 1 when it is.
                                                if(!SupportedVersions.isSolarisDriverVersionNewer(m_Host.isSolarisHost() && !SupportedVersions.isQLCDriverVersion(m_Host, adapter), adapter.getHardwareType(), fileVersion, curVerString))
                                                {
                                                        String description = "Audit:  " + HBAConstants.getString("solaris_driver_check_version_check_message_1") + fileVersion + ".  " +
                                                                HBAConstants.getString("driver_check_version_check_message_2") + curVerString + ".  " + HBAConstants.getString("driver_check_version_check_message_4");
                                                        Event_HBAManager.instance().addEntry(new java.util.Date(), m_Host.getHostName(), adapter.getAdapterNameString(), 0, description, 0);
                                                }
                                                else
                                                {
                                                        String description = "Audit:  " + HBAConstants.getString("solaris_driver_check_version_check_message_1") + fileVersion + ".  " +
                                                                HBAConstants.getString("driver_check_version_check_message_2") + curVerString + ".  " + HBAConstants.getString("driver_check_version_check_message_3") + ".";

                                                        Event_HBAManager.instance().addEntry(new java.util.Date(), m_Host.getHostName(), adapter.getAdapterNameString(), 0, description, 1);
                                                }
                                        }
                                        else
                                        {
                                                // A bad status still adds an audit entry, with the
                                                // same last argument of 0.
                                                String description = "Audit:  Unable to get the current driver version.";
                                                Event_HBAManager.instance().addEntry(new java.util.Date(), m_Host.getHostName(), adapter.getAdapterNameString(), 0, description, 0);
                                        }
                                break;
                                }

                                default:
                                {
                                        Trace.warn("Unhandled Com Response!");
                                }
                        }
                }
                else
                {
                        // Failures here reach only the trace log, with no event entry and no
                        // dialog.
                        if (com.getErrorCode() != 0)
                        {
                                Trace.warn("Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + ".");
                        }

                        if (com.getOutputObject() == null)
                        {
                                Trace.warn("Com request " + com.getRequest() + " Failed with no data returned.");
                        }
                }
        }

        /**
         * Called to retrieve whether the user has enabled this item.
         */
        public boolean isEnabled()
        {
            return(m_bEnabled);
        }

        /**
         * Called to set whether the item is enabled.
         */
        public void setEnabled(boolean bEnabled)
        {
            // Saves the choice as the "true" or "false" resource string, so the constructor
            // restores it on the next run, and then updates the in-memory flag.
            if (bEnabled)
            {
                Utilities.setProperty(HBAConstants.getString("node_option_schedule_solaris_driver_check_enable"), HBAConstants.getString("true"));
            }
            else
            {
                Utilities.setProperty(HBAConstants.getString("node_option_schedule_solaris_driver_check_enable"), HBAConstants.getString("false"));
            }
            m_bEnabled = bEnabled;
        }

        /**
         * Called to initiate the action.
         */
        public void action()
        {
                // Starts one check per eligible adapter. An empty adapter list does nothing, and
                // m_Host must already be set by setContext().
                int i_Status = 0;
                Vector adapterVector = m_Host.getRealAdapterList();

                for (int i=0; i<adapterVector.size(); i++)
                {
                        Adapter adapter = (Adapter)adapterVector.elementAt(i);

                        // Looks up the adapter by its subsystem device and vendor IDs. Adapters
                        // with no matching entry are skipped.
                        AdapterSubSystemID tempAdapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());

                        // Skips adapters whose ISP string contains the full 21xx or 22xx hardware
                        // type name. Only other ISP types are checked.
                        if ((tempAdapterSubSystemID != null) && (tempAdapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_21xx_Full")) == -1) &&
                                (tempAdapterSubSystemID != null) && (tempAdapterSubSystemID.getISP().indexOf(HBAConstants.getString("Adapter_Hardware_Type_22xx_Full")) == -1))
                        {
                                boolean normalCheck  = !SupportedVersions.isQLCDriverVersion(m_Host, adapter);  //Solaris generic driver but not QLC driver.

                                // Already includes normalCheck, so the check runs only when the
                                // adapter is not on the QLC driver and the host agent passes
                                // checkDriverUpdateAgentVersion.
                                boolean normalAgentCheck = normalCheck && SupportedAgentVersions.checkDriverUpdateAgentVersion(m_Host); //Solaris Agent

                                if (normalCheck && normalAgentCheck)
                                {
                                        // The last argument, true, is the one that differs from
                                        // the interactive update, which passes false. Passing this
                                        // object makes results arrive in response().
                                        i_Status = driverUpdate.installNetworkHBADriver(this, m_Host, adapter, true);

                                        // Both 0 and -4 count as valid and are ignored here. Any
                                        // other status is only traced.
                                        if ((i_Status == 0) || (i_Status == -4)) // Valid Call
                                        {
                                        }
                                        else
                                        {
                                                Trace.warn("Schedule:  Unable to get the driver version for check.\n");
                                        }
                                }
                        }
                }
        }

        /**
         * Called to return a brief description.
         */
        public String getBriefDescription()
        {
            return("Solaris Driver Version Check");
        }

        /**
         * Called to return a full detailed description of this item
         * including various information describing the effect and safety of this item.
         */
        public String getDetailedDescription()
        {
            // This text is returned as is.
            return("During host connection the Solaris HBA driver\n" +
                   "versions will be verified against the\n" +
                   "online database to ensure the versions\n" +
                   "are up to date.  All results are added\n" +
                   "to the HBA event log.");
        }

    /**
     * Must be called before action(). m_Adapter is stored, but the methods shown take adapters
     * from the host list and the Com context instead.
     */
    public void setContext(Host host, Adapter adapter)
    {
           m_Host = host;
        m_Adapter = adapter;
    }

        public static void main(String[] args)
        {
        }
}

/*
 * Scheduled audit that compares each eligible adapter's Solaris driver version with the version
 * reported by the installer and writes the outcome to the HBA event log. setContext must supply
 * the host before action runs, because both action and response read m_Host. action filters the
 * host's real adapters and starts a check-only installer call with this object for each one.
 * response receives each version reply, takes the adapter from the Com's next context object and
 * adds one event entry. The enabled flag is loaded from a node property at construction and
 * written back by setEnabled.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemID;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.qms.hba.FibreAdapter;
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

public class SolarisDriverVersionCheckSchedulableItem implements Schedulable, ComResponse, DriverUpdateStatus
{
  Host m_Host = null;
  Adapter m_Adapter = null;

  SolarisDriverUpdate driverUpdate = SolarisDriverUpdate.getInstance();

  boolean m_bEnabled = false;

  private AdapterSubSystemIDs m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

  public SolarisDriverVersionCheckSchedulableItem()
  {
    // The item is enabled only when the stored property equals the configured true string,
    // ignoring case; any other value leaves it disabled.
    if (Utilities.getProperty(HBAConstants.getString("node_option_schedule_solaris_driver_check_enable"))
        .equalsIgnoreCase(HBAConstants.getString("true")))
      m_bEnabled = true;
    else
      m_bEnabled = false;
  }

  public void response(Com com)
  {
    if (( com.getErrorCode() == 0 ) &&
        ( com.getOutputObject() != null ))
    {
      PStatus status;
      switch ( com.getRequest() )
      {
        // driver version requests
        case 44 :
        case 60 :
        {
          DriverVersionRequest_V2 request = ((DriverVersionRequest_V2) com.getInputObject());

          status = (PStatus) com.getOutputObject();
          // The reply text is trimmed and, on a good status, prefixed with qla- before being
          // compared with the adapter's installed version.
          String verString = new String( status.value.acStatus ).trim();
          // The adapter comes from the Com's next context object rather than m_Adapter, so each
          // reply is logged against the adapter that was checked.
          Adapter adapter = (Adapter) com.getNextContextObject();
          String curVerString = adapter.getDeviceDriverVersion();

          if( ComUtil.isGoodStatus( status.value ) )
          {
            verString = "qla-" + verString;
            String description;

            // Same comparison flag as the update path: true only for a Solaris host whose adapter
            // does not have a QLC driver version. Not newer logs message 4 with a final argument
            // of 0; newer logs message 3 with 1.
            if (!SupportedVersions.isSolarisDriverVersionNewer(m_Host.isSolarisHost() &&
                                                               !SupportedVersions.isQLCDriverVersion( m_Host, 
                                                                                                      adapter ),
                                                               adapter.getHardwareType(),
                                                               verString,
                                                               curVerString))
            {
              description = "Audit:  " +
                            HBAConstants.getString("solaris_driver_check_version_check_message_1") + verString + ".  " + 
                            HBAConstants.getString("driver_check_version_check_message_2") + curVerString + ".  " +
                            HBAConstants.getString("driver_check_version_check_message_4") ;

              Event_HBAManager.instance().addEntry( 
                       new Date(),
                       m_Host.getHostName(),
                       adapter.getAdapterNameString(),
                       0,
                       description,
                       0 );
            }
            else
            {
              description =  "Audit:  " + 
                             HBAConstants.getString("solaris_driver_check_version_check_message_1") + verString + ".  " + 
                             HBAConstants.getString("driver_check_version_check_message_2") + curVerString + ".  " +
                             HBAConstants.getString("driver_check_version_check_message_3") + "." ;

              Event_HBAManager.instance().addEntry( 
                       new Date(),
                       m_Host.getHostName(),
                       adapter.getAdapterNameString(),
                       0,
                       description,
                       1 );
            }
          }
          else
          {
            // A bad status still adds an event, with final argument 0, naming the adapter whose
            // version could not be read.
            String description = "Audit:  Unable to get the current driver version.";

            Event_HBAManager.instance().addEntry( 
                       new Date(),
                       m_Host.getHostName(),
                       adapter.getAdapterNameString(),
                       0,
                       description,
                       0 );
          }
          break;
        }

        default :
          Trace.warn("Unhandled Com Response!" );
          break;
      }
    }
    else
    {
      // Failed or empty replies are only traced here; nothing is added to the event log.
      if ( com.getErrorCode() != 0 )
      {
        Trace.warn("Com request " + com.getRequest() +
                   " Failed with error code:  " + com.getErrorCode() + "." );
      }

      if ( com.getOutputObject() == null )
      {
        Trace.warn("Com request " + com.getRequest() +
                   " Failed with no data returned." );
      }
    }
  }

  public boolean isEnabled()
  {
    return m_bEnabled;
  }

  /**
   * The new state is written to the node property first and then kept in memory, so it persists
   * into later constructions.
   */
  public void setEnabled( boolean bEnabled )
  {
    if (bEnabled)
      Utilities.setProperty(HBAConstants.getString("node_option_schedule_solaris_driver_check_enable"),
          HBAConstants.getString("true"));
    else
      Utilities.setProperty(HBAConstants.getString("node_option_schedule_solaris_driver_check_enable"),
          HBAConstants.getString("false"));

    m_bEnabled = bEnabled;
  }

  public void action()
  {
    // Every real adapter of the host is visited; m_Adapter from setContext is not used here.
    Vector adapterVector = m_Host.getRealAdapterList();
    for (int i = 0; i < adapterVector.size(); i++)
    {
      Adapter adapter = (Adapter) adapterVector.elementAt(i);
      AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID(adapter.getSubSystemDeviceID(), adapter.getSubSystemVendorID());

      // An adapter is checked only if its subsystem ID is known and its ISP matches neither the
      // 21xx nor the 22xx type. The host must also be Solaris, the driver not a QLC version, the
      // agent must support driver update, and the adapter must not be virtual. The cast to
      // FibreAdapter assumes every adapter in the list is one.
      if (((adapterSubSystemID != null) &&
            (adapterSubSystemID.getISP().indexOf( HBAConstants.getString("Adapter_Hardware_Type_21xx_Full") ) == -1)) &&
          ((adapterSubSystemID != null) &&
            (adapterSubSystemID.getISP().indexOf( HBAConstants.getString("Adapter_Hardware_Type_22xx_Full") ) == -1)) &&
          m_Host.isSolarisHost() &&
          (!SupportedVersions.isQLCDriverVersion(m_Host, adapter)) &&
          SupportedAgentVersions.checkDriverUpdateAgentVersion( m_Host ) &&
          (!((FibreAdapter) adapter).isVirtualAdapter()))
      {
        int iStatus = driverUpdate.installNetworkHBADriver(this, m_Host, adapter, true);
        // Statuses 0 and -4 are both left unlogged here; any other status adds an event, with
        // final argument 1, saying the version could not be obtained.
        if ((iStatus != 0) && (iStatus != -4))
        {
          String description = "Audit:  Unable to get the Solaris driver version for check.";
          Trace.warn(description + "\n");
          Event_HBAManager.instance().addEntry(
                  new Date(),
                  m_Host.getHostName(),
                  adapter.getAdapterNameString(),
                  0,
                  description,
                  1);
        }
      }
    }
  }

  public String getBriefDescription()
  {
    return "Solaris Driver Version Check";
  }

  public String getDetailedDescription()
  {
    return "During host connection the Solaris HBA driver\n" +
           "versions will be verified against the\n" +
           "online database to ensure the versions\n" +
           "are up to date.  All results are added\n" +
           "to the HBA event log.";
  }

  /**
   * Must be called before action, since action dereferences m_Host.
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

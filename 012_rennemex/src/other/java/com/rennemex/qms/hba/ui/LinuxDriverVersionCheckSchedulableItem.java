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
import com.rennemex.qms.hba.rpc.DriverVersionRequest_V2;
import com.rennemex.qms.hba.rpc.PStatus;
import com.rennemex.util.Event_HBAManager;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.util.Date;
import java.util.Vector;

/**
 * This class implements the driver check scheduling process for Linux.
 *
 * Class: LinuxDriverVersionCheckSchedulableItem
 *
 */
public class LinuxDriverVersionCheckSchedulableItem implements Schedulable, ComResponse, DriverUpdateStatus
{

	/**
	 * action() and response() read m_Host, so setContext must be called before the scheduler runs
	 * this item.
	 */
	Host m_Host = null;
	Adapter m_Adapter = null;
	LinuxDriverUpdate driverUpdate = LinuxDriverUpdate.getInstance();
	boolean m_bEnabled = false;
	private AdapterSubSystemIDs				m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();

	/**
	 * Read the enable state of the Linux driver check from the properties.
	 *
	 * Function: LinuxDriverVersionCheckSchedulableItem.LinuxDriverVersionCheckSchedulableItem
	 * Precondition: none.
	 * Input: none.
	 * Postcondition: m_bEnabled reflects enable/disable state of Automatic Driver Check.
	 *
	 */
	public LinuxDriverVersionCheckSchedulableItem()
	{
		// The check is enabled only when the property equals the "true" string, ignoring case. Any
		// other value disables it.
		if( Utilities.getProperty( HBAConstants.getString("node_option_schedule_linux_driver_check_enable") ).equalsIgnoreCase( HBAConstants.getString("true") ) )
		{
			m_bEnabled = true;
		}
		else
		{
			m_bEnabled = false;
		}
	}


	/**
	 * Handle the response to the driver version requests.
	 *
	 * Function: LinuxDriverVersionCheckSchedulableItem.response
	 * Precondition: none.
	 * Input: Com object.
	 * Postcondition: The version check result is added to the HBA event log.
	 *
	 * @param com     The Com that the response value is in.
	 *
	 */
	public void response( Com com )
	{
		if ( com.getErrorCode() == 0 && com.getOutputObject() != null )
		{
			switch ( com.getRequest() )
			{
				case 44:
				case 60:
					DriverVersionRequest_V2 request = (DriverVersionRequest_V2)com.getInputObject();

					String fileVersion = new String( ((PStatus)com.getOutputObject()).value.acStatus ).trim();
					// The adapter comes from the Com context rather than m_Adapter. action()
					// issues one request per adapter, so each reply is matched to its own adapter.
					Adapter adapter = (Adapter)com.getNextContextObject();

					String curVerString = adapter.getDeviceDriverVersion();

					final String verString = fileVersion;

					// This uses the same comparison as the interactive update. Here the result is
					// only logged and nothing is installed.
					if( SupportedVersions.isLinuxDriverVersionNewer( m_Host.isLinuxHost(), adapter.getHardwareType(), fileVersion, curVerString ) )
					{
						String desc =	"Audit:  " +
										HBAConstants.getString("linux_driver_check_version_check_message_1") +
										fileVersion +  ".  " +
										HBAConstants.getString("driver_check_version_check_message_2") +
										curVerString + ".  " +
										HBAConstants.getString("driver_check_version_check_message_4") + ".";

						System.out.println(desc);
						// Both outcomes go to stdout and the event log. The branches differ in the
						// message and in the last addEntry argument: 0 here, 1 below.
						Event_HBAManager.instance().addEntry(new Date(), m_Host.getHostName(), adapter.getAdapterNameString(), 0, desc, 0);
					}
					else
					{
						String desc =	"Audit:  " +
										HBAConstants.getString("linux_driver_check_version_check_message_1") +
										fileVersion + ".  " +
										HBAConstants.getString("driver_check_version_check_message_2") +
										curVerString + ".  " +
										HBAConstants.getString("driver_check_version_check_message_3");

						System.out.println(desc);
						Event_HBAManager.instance().addEntry(new Date(), m_Host.getHostName(), adapter.getAdapterNameString(), 0, desc, 1);
					}
					break;

				default:
					Trace.warn( "Unhandled Com Response!" );
				break;
			}
		}
		else
		{
			if ( com.getErrorCode() != 0 )
			{
				Trace.warn( "Com request " + com.getRequest() + " Failed with error code:  " + com.getErrorCode() + "." );
			}

			if ( com.getOutputObject() == null )
			{
				Trace.warn( "Com request " + com.getRequest() + " Failed with no data returned." );
			}
		}
	}

	/**
	 * Return the state of Enable Driver Check checkbox.
	 *
	 * Function: LinuxDriverVersionCheckSchedulableItem.isEnabled
	 * Precondition: none.
	 * Input: none.
	 * Postcondition: none.
	 *
	 */
	public boolean isEnabled()
	{
		return m_bEnabled;
	}

	/**
	 * Set the state of Enable Driver Check checkbox.
	 *
	 * Function: LinuxDriverVersionCheckSchedulableItem.setEnabled
	 * Precondition: none.
	 * Input: boolean.
	 * Postcondition: None.
	 *
	 * @param bEnabled     State of Driver Check checkbox.
	 *
	 */
	public void setEnabled(boolean bEnabled)
	{
		if( bEnabled )
		{
			// The state is stored in the properties so the constructor restores it on the next
			// start.
			Utilities.setProperty(HBAConstants.getString("node_option_schedule_linux_driver_check_enable"),HBAConstants.getString("true"));
		}
		else
		{
			Utilities.setProperty(HBAConstants.getString("node_option_schedule_linux_driver_check_enable"),HBAConstants.getString("false"));
		}

		m_bEnabled = bEnabled;
	}

	/**
	 * Action.  This is the function called by the scheduler when it determines it is time.
	 *
	 * Function: LinuxDriverVersionCheckSchedulableItem.action
	 * Precondition: none.
	 * Input: None.
	 * Postcondition: Version check requests submitted.
	 *
	 */
	public void action()
	{
		// Only adapters with a known subsystem ID, on a host whose agent passes
		// checkDriverUpdateAgentVersion, get a request.
		Vector tmpVector = m_Host.getRealAdapterList();
		Adapter tmpAdapter = null;

		for( int i=0; i<tmpVector.size(); i++ )
		{
			tmpAdapter = (Adapter)tmpVector.elementAt(i);

			AdapterSubSystemID adapterSubSystemID = m_AdapterSubSystemIDs.findAdapterSubSystemID( tmpAdapter.getSubSystemDeviceID(), tmpAdapter.getSubSystemVendorID() );

			if( adapterSubSystemID != null )
			{
				if( SupportedAgentVersions.checkDriverUpdateAgentVersion( m_Host ) )
				{
					// This passes true where the interactive update passes false. Replies arrive
					// in response() above.
					int iStatus = driverUpdate.installNetworkHBADriver( this, m_Host, tmpAdapter, true );

					// Like 0, a status of -4 is not logged as a failure.
					if( iStatus != 0 && iStatus != -4 )
					{
						Trace.warn("LinuxDriverVersionCheckSchedulableItem:  Unable to get the driver version for check.\n");
					}
				}
			}
		}
	}

	/**
	 * Return a brief description of this item.
	 *
	 * Function: LinuxDriverVersionCheckSchedulableItem.getBriefDescription
	 * Precondition: none.
	 * Input: None.
	 * Postcondition: Description loaded.
	 *
	 */
	public String getBriefDescription()
	{
		return "Linux Driver Version Check";
	}

	/**
	 * Return a detailed description of this item.
	 *
	 * Function: LinuxDriverVersionCheckSchedulableItem.getDetailedDescription
	 * Precondition: none.
	 * Input: None.
	 * Postcondition: Description loaded.
	 *
	 */
	public String getDetailedDescription()
	{
		return	"During host connection the Linux HBA driver\n" +
				"versions will be verified against the\n" +
				"online database to ensure the versions\n" +
				"are up to date.  All results are added\n" +
				"to the HBA event log.";
	}

	/**
	 * Setup the Context.
	 *
	 * Function: LinuxDriverVersionCheckSchedulableItem.setContext
	 * Precondition: none.
	 * Input: Context.
	 * Postcondition: The Context is setup.
	 *
	 * @param host - Selected Host.
	 * @param adapter - Selected Adapter.
	 *
	 */
	public void setContext( Host host, Adapter adapter )
	{
		m_Host = host;
		m_Adapter = adapter;
	}


	public static void main( String args[] )
	{
	}


}

package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.RadiusServer;
import com.rennemex.device.fcfabric.RadiusServerInfo;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilEventListener;
import com.rennemex.device.fcfabric.util.UtilMessage;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

/**
 * This is the real implementation end point to send SML and get response for
 * the radius server configuration
 * 
 */
public class RadiusServerAttr extends SwitchAttribute implements UtilEventListener {

	/**
	 * This event is fired with a success flag once the header and detail steps have finished or
	 * failed.
	 */
	public static final int UPDATE_COMPLETE_EVENT = 401;

	/**
	 * These group keys tag each outgoing message so receiveMessage can tell which step a reply
	 * belongs to.
	 */
	private static final int SML_GET_RADIUS_INFO_HEADER = 1;
	private static final int SML_GET_RADIUS_INFO_DETAIL = 2;
	private static final int SML_APPLY_RADIUS_INFO = 3;
	private static final int SML_APPLY_RADIUS_INFO_WITHOUT_GETTING_ADMIN = 4;

	/** @serial */Sanbox2 sanbox2;
	/**
	 * Contains the means to request sanbox2 services.
	 * 
	 * @link aggregation
	 * @supplierCardinality 1
	 * @clientCardinality 1
	 */
	UtilAgent utilAgent;
	/**
	 * Used for sending events
	 * 
	 * @link aggregation
	 * @supplierCardinality 1
	 * @clientCardinality 1
	 */
	ChassisEventHandler eventHandler;
	/**
	 * Values are collected here across the header and detail replies and handed to sanbox2 only
	 * once complete.
	 */
	RadiusServerInfo tempRadius;

	/**
	 * Constructor.
	 * 
	 * @param sanbox2
	 *            Sanbox2 object to request services from
	 */
	public RadiusServerAttr(Sanbox2 sanbox2) {
		super(sanbox2, UPDATE_COMPLETE_EVENT);

		this.sanbox2 = sanbox2;
		utilAgent = (UtilAgent) this.sanbox2.getComAgent();
		eventHandler = sanbox2.getEventHandler();
	} // RadiusServerAttr

	/**
	 * Not supported; responses are handled in receiveMessage.
	 * 
	 * @param normalizedResponse
	 *            Normalized Response Object
	 */
	@Override
	public void saveResponse(Object normalizedResponse) {
		// Replies arrive through receiveMessage, because this object is passed as the listener of
		// every UtilMsgSml it sends.
		throw new UnsupportedOperationException();
	} // saveResponse

	/**
	 * @param message
	 *            message sent from the data controller
	 */
	@Override
	public void receiveMessage(UtilMessage message) {
		if (!(message instanceof UtilMsgSml))
			return;

		UtilMsgSml uMsg = (UtilMsgSml) message;

		// update the switch status on a failed or unexpected response
		if (message.getStatus() != 103
				|| !uMsg.AllResponsesOk()) {
			if (message.getIsSetCommand()) {
				FabricUtilities.logMessage("RadiusServerAttr.set failed");
			}
			sanbox2.updateStatusWithMsgResponse(uMsg);
		}

		switch (uMsg.getGroupKey()) {
		case SML_APPLY_RADIUS_INFO_WITHOUT_GETTING_ADMIN:
		case SML_APPLY_RADIUS_INFO:
			// report the apply result
			eventHandler.fireChassisEvent(
					402, null,
					uMsg.getErrorType());
			break;
		case SML_GET_RADIUS_INFO_HEADER:
			if (uMsg.AllResponsesOk()) {
				// get the overall settings
				tempRadius.setAuthOrder(uMsg.getResponse(0).getResponse());
				tempRadius.setUserAuthOrder(uMsg.getResponse(1).getResponse());
				tempRadius.setMaxNumberOfServers(Integer.parseInt(uMsg
						.getResponse(3).getResponse()));

				// get the detail settings
				int numberOfServers = Integer.parseInt(uMsg.getResponse(2)
						.getResponse());

				// With zero servers there is no detail request; the sequence ends here and the
				// holder is cleared of servers.
				if (numberOfServers == 0) {
					// we have finished this sequence
					tempRadius.removeAll();
					sanbox2.setRadiusServerInfo(tempRadius); // set Sanbox2
																// variable
					eventHandler.fireChassisEvent(
							UPDATE_COMPLETE_EVENT, null, true);
				} else if (!getServerDetail(numberOfServers))
					eventHandler.fireChassisEvent(
							UPDATE_COMPLETE_EVENT, null, false);
			} else
				eventHandler.fireChassisEvent(
						UPDATE_COMPLETE_EVENT, null, false);
			break;
		case SML_GET_RADIUS_INFO_DETAIL:
			if (uMsg.AllResponsesOk()) {
				// get the server settings from the responses
				int numberOfServerResponses = uMsg.getNumberOfRequests();
				int numberOfServers = numberOfServerResponses / 9;
				int responseCount = 0;
				for (int i = 0; i < numberOfServers; i++) {
					RadiusServer temp = new RadiusServer();
					// responseCount advances once per field, so the reads must stay in the same
					// order as the commands in getServerDetail.
					temp.setDeviceAuthServer((uMsg.getResponse(responseCount++)
							.getResponse().equals("True")));
					temp.setUserAuthServer((uMsg.getResponse(responseCount++)
							.getResponse().equals("True")));
					temp.setAccountingServer((uMsg.getResponse(responseCount++)
							.getResponse().equals("True")));
					temp.setIpAddress(smlToIP(uMsg.getResponse(responseCount++)
							.getResponse()));
					temp.setUdpPort(Integer.parseInt(uMsg.getResponse(
							responseCount++).getResponse()));
					temp.setTimeout(Integer.parseInt(uMsg.getResponse(
							responseCount++).getResponse()));
					temp.setRetries(Integer.parseInt(uMsg.getResponse(
							responseCount++).getResponse()));
					temp.setSignPackets((uMsg.getResponse(responseCount++)
							.getResponse().equals("True")));
					temp.setSecret(uMsg.getResponse(responseCount++)
							.getResponse());
					tempRadius.addServer(temp);
				}

				sanbox2.setRadiusServerInfo(tempRadius); // set Sanbox2 variable
				eventHandler.fireChassisEvent(
						UPDATE_COMPLETE_EVENT, null, true);
			} else
				eventHandler.fireChassisEvent(
						UPDATE_COMPLETE_EVENT, null, false);
			break;
		default:
			break;
		}

	} // receiveMessage

	/**
	 * Send get commands to grab the second part of Radius server data from the
	 * switch
	 * 
	 * @param numberOfServers
	 *            number of servers to request details for
	 * @return true if successful
	 */
	public boolean getServerDetail(int numberOfServers) {
		UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
		sml.setGroupKey(SML_GET_RADIUS_INFO_DETAIL);

		for (int i = 0; i < numberOfServers; i++) {
			// These nine commands per server must keep this order, because receiveMessage parses
			// the replies by position.
			sml.addSmlCommand("Config.Radius.Server." + i + ".AuthServer");
			sml.addSmlCommand("Config.Radius.Server." + i + ".UserAuthServer");
			sml.addSmlCommand("Config.Radius.Server." + i + ".AcctServer");
			sml.addSmlCommand("Config.Radius.Server." + i + ".IPAddr");
			sml.addSmlCommand("Config.Radius.Server." + i + ".UDPPort");
			sml.addSmlCommand("Config.Radius.Server." + i + ".Timeout");
			sml.addSmlCommand("Config.Radius.Server." + i + ".Retries");
			sml.addSmlCommand("Config.Radius.Server." + i + ".SignPackets");
			sml.addSmlCommand("Config.Radius.Server." + i + ".Secret");
		}
		return utilAgent.sendSml(sml);
	}

	/**
	 * Send get commands to grab the important parts like the radius servers and
	 * the authorization order aka first get the number of radius servers
	 * 
	 * @return boolean true if able to send SML message successfully
	 */
	@Override
	public boolean update() {
		// make sure this switch supports radius
		if (!sanbox2.enableRadius()) {
			sanbox2.getEventHandler().fireChassisEvent(
					UPDATE_COMPLETE_EVENT, null, false);
			return false;
		}

		// A fresh holder on every update keeps servers from an earlier read out of the result.
		tempRadius = new RadiusServerInfo(); // to hold values until finished
		UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
		sml.setGroupKey(SML_GET_RADIUS_INFO_HEADER);

		// get the main settings
		sml.addSmlCommand("Config.Radius.AuthOrder");
		sml.addSmlCommand("Config.Radius.UserAuthOrder");
		sml.addSmlCommand("Config.Radius.Servers");
		sml.addSmlCommand("UpperRange.Radius.Servers");
		return utilAgent.sendSml(sml);
	}

	/**
	 * Sets the radius info on the switch without requesting admin access and
	 * without the setup start/save commands.
	 */
	public boolean applyRadiusServerInfoWithoutGettingAdmin(RadiusServerInfo radiusInfo) {
		// No ReqAdmin, StartSetup, SaveSetup or RelAdmin commands are added; only the
		// configuration writes are sent.
		UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
		sml.setSetCommand();
		sml.setGroupKey(SML_APPLY_RADIUS_INFO_WITHOUT_GETTING_ADMIN);
		addApplyRadiusServerInfoCommands(radiusInfo, sml);
		return utilAgent.sendSml(sml);
	}

	/**
	 * Sets the radius info on the switch and activates the saved setup.
	 */
	public boolean applyRadiusServerInfo(RadiusServerInfo radiusInfo) {
		return applyRadiusServerInfo(radiusInfo, true);
	}

	/**
	 * Set the radius info to the switch. Call getServerDetail first to see
	 * information as it currently stands in the Sanbox2 object.
	 * <p>
	 * Setting will consist of the following steps:
	 * <OL>
	 * <li>Request Admin</li>
	 * <li>Start Setup</li>
	 * <li>Coded SML to do all set commands</li>
	 * <li>Save Setup</li>
	 * <li>Activate Setup (only if requested)</li>
	 * <li>Release Admin</li>
	 * </OL>
	 * 
	 * @param radiusInfo
	 *            The RadiusServerInfo object we are applying.
	 * @param doServers
	 *            whether the saved setup is activated
	 * @return true if able to send SML message successfully
	 */
	public boolean applyRadiusServerInfo(RadiusServerInfo radiusInfo, boolean doServers) {
		UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
		sml.setSetCommand();
		sml.setGroupKey(SML_APPLY_RADIUS_INFO);
		// The admin request and setup start precede the writes, and the save, the optional
		// activation and the admin release follow them, all in one message.
		sml.addSmlCommand("Cmd.Switch.ReqAdmin"); // request admin access
													// first
		sml.addSmlCommand("Cmd.Radius.StartSetup"); // signal start of
													// configuration changes

		addApplyRadiusServerInfoCommands(radiusInfo, sml);

		sml.addSmlCommand("Cmd.Radius.SaveSetup"); // save the changes
		// When doServers is false the setup is saved but not activated.
		if (doServers)
			sml.addSmlCommand("Cmd.Radius.ActSetup"); // activate the change
		sml.addSmlCommand("Cmd.Switch.RelAdmin"); // signal we are done
													// applying changes
		return utilAgent.sendSml(sml);
	}

	private void addApplyRadiusServerInfoCommands(RadiusServerInfo radiusInfo,
			UtilMsgSml sml) {
		// An order value outside 0 to 2 adds no command, leaving that setting on the switch
		// unchanged.
		switch (radiusInfo.getAuthOrder()) {
		case 0:
			sml.addSmlCommand("Config.Radius.AuthOrder.Local");
			break;
		case 1:
			sml.addSmlCommand("Config.Radius.AuthOrder.Radius");
			break;
		case 2:
			sml.addSmlCommand("Config.Radius.AuthOrder.RadiusLocal");
			break;
		}
		switch (radiusInfo.getUserAuthOrder()) {
		case 0:
			sml.addSmlCommand("Config.Radius.UserAuthOrder.Local");
			break;
		case 1:
			sml.addSmlCommand("Config.Radius.UserAuthOrder.Radius");
			break;
		case 2:
			sml.addSmlCommand("Config.Radius.UserAuthOrder.RadiusLocal");
			break;
		}
		// The server count is written before the per-server entries, which are indexed from 0 to
		// count minus 1.
		sml.addSmlCommand("Config.Radius.Servers."
				+ radiusInfo.getNumberOfServers());

		for (int i = 0; i < radiusInfo.getNumberOfServers(); i++) {
			RadiusServer temp = radiusInfo.getServer(i);
			sml.addSmlCommand("Config.Radius.Server." + i + ".AuthServer."
					+ (temp.getDeviceAuthServer() ? "True" : "False"));
			sml.addSmlCommand("Config.Radius.Server." + i + ".UserAuthServer."
					+ (temp.getUserAuthServer() ? "True" : "False"));
			sml.addSmlCommand("Config.Radius.Server." + i + ".AcctServer."
					+ (temp.getAccountingServer() ? "True" : "False"));
			sml.addSmlCommand("Config.Radius.Server." + i + ".IPAddr."
					+ ipToSML(temp.getIpAddress()));
			sml.addSmlCommand("Config.Radius.Server." + i + ".UDPPort."
					+ temp.getUdpPort());
			sml.addSmlCommand("Config.Radius.Server." + i + ".Timeout."
					+ temp.getTimeout());
			sml.addSmlCommand("Config.Radius.Server." + i + ".Retries."
					+ temp.getRetries());
			sml.addSmlCommand("Config.Radius.Server." + i + ".SignPackets."
					+ (temp.getSignPackets() ? "True" : "False"));
			sml.addSmlCommand("Config.Radius.Server." + i + ".Secret."
					+ temp.getSecret());
		}
	}
} // class RadiusServerAttr

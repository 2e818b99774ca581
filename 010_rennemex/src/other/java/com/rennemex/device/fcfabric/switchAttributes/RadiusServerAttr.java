/*
 * Reads and writes a switch's RADIUS configuration by exchanging SML messages with the switch's
 * util agent. A read is two round trips. update asks for the header, and receiveMessage routes
 * each reply by its group key. A header reply either finishes the read or sends a detail request
 * through getServerDetail; a detail reply builds RadiusServer objects. Both steps fill the shared
 * tempRadius, which update creates first, and the result goes to the switch with event 401. The
 * apply methods send set commands, and their replies fire event 402.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.RadiusServer;
import com.rennemex.device.fcfabric.RadiusServerInfo;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilAgent;
import com.rennemex.device.fcfabric.util.messages.UtilEventListener;
import com.rennemex.device.fcfabric.util.messages.UtilMessage;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Each UtilMsgSml is built with this object as its listener, so replies come back through
 * receiveMessage.
 */
public class RadiusServerAttr extends SwitchAttribute implements UtilEventListener {
  public final static int UPDATE_COMPLETE_EVENT = 401;

  /**
   * Group keys tag each outgoing message so receiveMessage can tell which request a reply answers.
   */
  private static final int SML_GET_RADIUS_INFO_HEADER = 1;
  private static final int SML_GET_RADIUS_INFO_DETAIL = 2;
  private static final int SML_APPLY_RADIUS_INFO = 3;
  private static final int SML_APPLY_RADIUS_INFO_WITHOUT_GETTING_ADMIN = 4;

  Sanbox2 sanbox2;
  UtilAgent utilAgent;
  ChassisEventHandler eventHandler;
  /**
   * Created anew by update, filled by the header and detail replies, and handed to sanbox2 only
   * once the read finishes.
   */
  RadiusServerInfo tempRadius;

  public RadiusServerAttr(Sanbox2Sml sanbox2) {
    super(sanbox2, UPDATE_COMPLETE_EVENT);
    this.sanbox2 = sanbox2;
    utilAgent = (UtilAgent)this.sanbox2.getComAgent();
    eventHandler = sanbox2.getEventHandler();
  }

  public void saveResponse(Object obj) {
    throw new UnsupportedOperationException();
  }

  /**************************************************************************
   * receiveMessage
   *
   *  Overwritten receiveMessage here handles the response according to
   *  the group key of the message and then uses an event handler
   *  to update the UI.
   *
   *************************************************************************/
   public void receiveMessage(UtilMessage msg) {
    // pull out the event type
    if (!(msg instanceof UtilMsgSml))
      return;

    UtilMsgSml sml = (UtilMsgSml) msg;

    // A status other than 103 or any failed response is passed to the switch status, but handling
    // still goes on to the switch below, where each case checks AllResponsesOk again.
    if (msg.getStatus() != 103 || !sml.AllResponsesOk()) {
      if (msg.getIsSetCommand()) {
        FabricUtilities.logMessage("RadiusServerAttr.set failed");
      }
      ((Sanbox2Sml)sanbox2).updateStatusWithMsgResponse(sml);
    }

    switch(sml.getGroupKey()) {
    case SML_GET_RADIUS_INFO_HEADER:
      if (sml.AllResponsesOk()) {
        // Replies are indexed in the order update added the commands, so the server count is index
        // 2 and the upper range is index 3.
        tempRadius.setAuthOrder(sml.getResponse(0).getResponse());
        tempRadius.setUserAuthOrder(sml.getResponse(1).getResponse());
        tempRadius.setMaxNumberOfServers(Integer.parseInt(sml.getResponse(3).getResponse()));
        int numberOfServers = Integer.parseInt(sml.getResponse(2).getResponse());
        // With no servers the empty info is stored at once and no detail request is sent. A count
        // of 3 instead calls getServerDetail(3), which sends 27 requests.
        if (numberOfServers == 0) {
          tempRadius.removeAll();
          sanbox2.setRadiusServerInfo(tempRadius);
          eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, true);
        } else {
          // If the send fails no reply will come, so the failure event is fired here.
          if (!getServerDetail(numberOfServers))
            eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, false);
        }
      } else {
        eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, false);
      }
      break;
    case SML_GET_RADIUS_INFO_DETAIL:
      if (sml.AllResponsesOk()) {
        try {
          RadiusServer radiusServer = null;
          // nine responses per server
          int serverCount = sml.getNumberOfRequests() / 9;
          int responseIndex = 0;
          for (int i = 0; i < serverCount; i++) {
            radiusServer = new RadiusServer();
            radiusServer.setDeviceAuthServer(sml.getResponse(responseIndex++).getResponse().equals("True"));
            radiusServer.setUserAuthServer(sml.getResponse(responseIndex++).getResponse().equals("True"));
            radiusServer.setAccountingServer(sml.getResponse(responseIndex++).getResponse().equals("True"));
            String ip = sml.getResponse(responseIndex++).getResponse();
            // The address comes back as hex text, which is read as a long through the "0x" prefix
            // and turned into an address string by ipConvert.
            radiusServer.setIpAddress(InetAddress.getByName(UtilMessage.ipConvert(Long.decode("0x" + ip).longValue())));
            radiusServer.setUdpPort(Integer.parseInt(sml.getResponse(responseIndex++).getResponse()));
            radiusServer.setTimeout(Integer.parseInt(sml.getResponse(responseIndex++).getResponse()));
            radiusServer.setRetries(Integer.parseInt(sml.getResponse(responseIndex++).getResponse()));
            radiusServer.setSignPackets(sml.getResponse(responseIndex++).getResponse().equals("True"));
            radiusServer.setSecret(sml.getResponse(responseIndex++).getResponse());
            tempRadius.addServer(radiusServer);
          }
        } catch (UnknownHostException e) {
          // keep the servers parsed so far
        }
        // This also runs after an UnknownHostException, so a partial list is stored and success is
        // still reported.
        sanbox2.setRadiusServerInfo(tempRadius);
        eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, true);
      } else {
        eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, false);
      }
      break;
    case SML_APPLY_RADIUS_INFO:
    case SML_APPLY_RADIUS_INFO_WITHOUT_GETTING_ADMIN:
      // Both apply variants report with event 402 and the message's error type instead of
      // UPDATE_COMPLETE_EVENT.
      eventHandler.fireChassisEvent(402, null, sml.getErrorType());
      break;
    }
  }

  /**
   * Adds nine commands for each server index from 0 to n-1. receiveMessage parses them by
   * position, so their order must match the reads there.
   */
  public boolean getServerDetail(int n) {
    UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
    sml.setGroupKey(SML_GET_RADIUS_INFO_DETAIL);
    for (int i=0; i<n; i++) {
      sml.addSmlCommand("Config.Radius.Server."+i+".AuthServer");
      sml.addSmlCommand("Config.Radius.Server."+i+".UserAuthServer");
      sml.addSmlCommand("Config.Radius.Server."+i+".AcctServer");
      sml.addSmlCommand("Config.Radius.Server."+i+".IPAddr");
      sml.addSmlCommand("Config.Radius.Server."+i+".UDPPort");
      sml.addSmlCommand("Config.Radius.Server."+i+".Timeout");
      sml.addSmlCommand("Config.Radius.Server."+i+".Retries");
      sml.addSmlCommand("Config.Radius.Server."+i+".SignPackets");
      sml.addSmlCommand("Config.Radius.Server."+i+".Secret");
    }
    return (utilAgent.sendSml(sml));
  }


  /********************************************************
   * update
   *
   *   Builds and sends an Sml message requesting the
   *   radius header information.
   *
   *********************************************************/
  public boolean update() {

    // When RADIUS is not allowed a failure event is still fired, so listeners waiting for
    // completion are told.
    if (!sanbox2.allowRadius()) {
      sanbox2.getEventHandler().fireChassisEvent(UPDATE_COMPLETE_EVENT, null, false);
      return false;
    }
    // A fresh object keeps a new read from mixing with servers from an earlier one.
    tempRadius = new RadiusServerInfo();
    UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
    sml.setGroupKey(SML_GET_RADIUS_INFO_HEADER);
    sml.addSmlCommand("Config.Radius.AuthOrder");
    sml.addSmlCommand("Config.Radius.UserAuthOrder");
    sml.addSmlCommand("Config.Radius.Servers");
    sml.addSmlCommand("UpperRange.Radius.Servers");
    return (utilAgent.sendSml(sml));

  }

  /********************************************************
   * applyRadiusServerInfoWithoutGettingAdmin
   *
   *   This method sets the chassis with the information from the RadiusServerInfo
   * class. This is accomplished by sending an Sml to the switch with the appropriate
   * commands.
   *
   * parameters: rInfo - ServerInfo from the class
   * return value: boolean based upon return of send
   *
   *********************************************************/
  public boolean applyRadiusServerInfoWithoutGettingAdmin(RadiusServerInfo rInfo) {
    // The message carries only the configuration commands, without the admin lock and setup
    // commands that applyRadiusServerInfo wraps around them.
    UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
    sml.setSetCommand();
    sml.setGroupKey(SML_APPLY_RADIUS_INFO_WITHOUT_GETTING_ADMIN);
    addApplyRadiusServerInfoCommands(rInfo, sml);
    return(utilAgent.sendSml(sml));
  }

  /**
   * Activates the changes at once by passing activateNow as true.
   */
  public boolean applyRadiusServerInfo(RadiusServerInfo rInfo) {
    return applyRadiusServerInfo(rInfo, true);
  }

  /**
   * Sends in this order: ReqAdmin, StartSetup, the configuration, SaveSetup, ActSetup only if
   * activateNow, then RelAdmin. With activateNow false the setup is saved but not activated.
   */
  public boolean applyRadiusServerInfo(RadiusServerInfo rInfo, boolean activateNow) {
    UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
    sml.setSetCommand();
    sml.setGroupKey(SML_APPLY_RADIUS_INFO);
    // lock up the switch so two administrators won't stomp on top of each other
    sml.addSmlCommand("Cmd.Switch.ReqAdmin");
      // prepare the radius server to receive changes
    sml.addSmlCommand("Cmd.Radius.StartSetup");
      // apply the changes
    addApplyRadiusServerInfoCommands(rInfo, sml);
      // save the changes
    sml.addSmlCommand("Cmd.Radius.SaveSetup");
      // activate the changes
    if (activateNow) {
      sml.addSmlCommand("Cmd.Radius.ActSetup");
    }
      // relinquish the lock on the switch
    sml.addSmlCommand("Cmd.Switch.RelAdmin");

      // send the Sml
    return(utilAgent.sendSml(sml));
  }

  private void addApplyRadiusServerInfoCommands(RadiusServerInfo rServ, UtilMsgSml sml) {
    // Order values 0, 1 and 2 map to Local, Radius and RadiusLocal. Any other value sends no
    // AuthOrder command at all.
    switch(rServ.getAuthOrder()) {
    case 0:
      sml.addSmlCommand("Config.Radius.AuthOrder.Local");
      break;
    case 1:
      sml.addSmlCommand("Config.Radius.AuthOrder.Radius");
      break;
    case 2:
      sml.addSmlCommand("Config.Radius.AuthOrder.RadiusLocal");
      break;
    default:
      break;
    }
    switch(rServ.getUserAuthOrder()) {
    case 0:
      sml.addSmlCommand("Config.Radius.UserAuthOrder.Local");
      break;
    case 1:
      sml.addSmlCommand("Config.Radius.UserAuthOrder.Radius");
      break;
    case 2:
      sml.addSmlCommand("Config.Radius.UserAuthOrder.RadiusLocal");
      break;
    default:
      break;
    }
    // Each value is added to the end of its key path. For example, UDP port 1812 on server 0 gives
    // Config.Radius.Server.0.UDPPort.1812. Flags are written as "True" or "False", the same
    // strings receiveMessage compares against.
    sml.addSmlCommand("Config.Radius.Servers."+rServ.getNumberOfServers());
    for (int i=0; i<rServ.getNumberOfServers(); i++) {
      RadiusServer radiusServer = rServ.getServer(i);
      sml.addSmlCommand("Config.Radius.Server."+i+".AuthServer."+(radiusServer.getDeviceAuthServer()?"True":"False"));
      sml.addSmlCommand("Config.Radius.Server."+i+".UserAuthServer."+(radiusServer.getUserAuthServer()?"True":"False"));
      sml.addSmlCommand("Config.Radius.Server."+i+".AcctServer."+(radiusServer.getAccountingServer()?"True":"False"));
      // The address is formatted by padIPAddr rather than written as it is.
      sml.addSmlCommand("Config.Radius.Server."+i+".IPAddr."+Sanbox2Sml.padIPAddr(radiusServer.getIpAddress()));
      sml.addSmlCommand("Config.Radius.Server."+i+".UDPPort."+radiusServer.getUdpPort());
      sml.addSmlCommand("Config.Radius.Server."+i+".Timeout."+radiusServer.getTimeout());
      sml.addSmlCommand("Config.Radius.Server."+i+".Retries."+radiusServer.getRetries());
      sml.addSmlCommand("Config.Radius.Server."+i+".SignPackets."+(radiusServer.getSignPackets()?"True":"False"));
      sml.addSmlCommand("Config.Radius.Server."+i+".Secret."+radiusServer.getSecret());
    }
  }

}

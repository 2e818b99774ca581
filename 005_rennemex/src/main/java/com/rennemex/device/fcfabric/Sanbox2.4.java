package com.rennemex.device.fcfabric;
import com.rennemex.device.fcfabric.event.ChassisEventHandler;
import com.rennemex.device.fcfabric.event.ComAgentEventListener;
import com.rennemex.device.fcfabric.switchAttributes.BeaconAttr;
import com.rennemex.device.fcfabric.switchAttributes.CreditPoolAttr;
import com.rennemex.device.fcfabric.switchAttributes.ExtCreditAttr;
import com.rennemex.device.fcfabric.switchAttributes.PortInfoAttr;
import com.rennemex.device.fcfabric.switchAttributes.PortSpeedAttr;
import com.rennemex.device.fcfabric.switchAttributes.SwitchAttribute;
import com.rennemex.device.fcfabric.switchAttributes.UserAccountsAttr;
import com.rennemex.device.fcfabric.switchAttributes.ZoningConfiguredAttr;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilDestination;
import com.rennemex.device.fcfabric.util.UtilEventListener;
import com.rennemex.device.fcfabric.util.UtilMessage;
import com.rennemex.device.fcfabric.util.UtilMsgLoginRequest;
import com.rennemex.device.fcfabric.util.UtilMsgNotifySml;
import com.rennemex.device.fcfabric.util.UtilMsgSml;
import com.rennemex.device.fcfabric.util.UtilMsgVersionReq;
import java.util.Vector;

public class Sanbox2 implements Chassis, IPHost, Pollable, UtilDestination, UtilEventListener, ComAgentEventListener {

  /**
   * Read by isTimedOut, where the 6 s rule applies only while this is 1. Reset to 1 on every
   * successful response.
   */
  protected int busyStatus = 1;

  /* Client session timestamp */
  protected String sessionTs;

  /**
   * Operational port count
   */
  protected int operMaxPorts = 0;

  /**
   * Array of FCPort
   */
  protected FCPort[] portList = null;
  
  UtilAgent utilAgent;

  Vector perfMonRegistrationList = new Vector();
  boolean performanceMonitoringActive = false;
  
  /**
   * Starts at construction time, so the 20 s reachability window counts from then until the first
   * successful response.
   */
  private long lastPing = System.currentTimeMillis();

  protected boolean userAccountListUpdateInProgress = false;

  /**
   * The chassis WWN.
   */
  protected WorldWideName WWName = null;

  /**
   * The type of chassis
   */
  protected int chassisType = -1;

  protected int chassisMode = 1;

  /**
   * The stage type
   */
  protected int stageType = 0;

  /**
   * System configuration register reported by the switch.
   */
  protected int sysConfigRegister = -1;

  protected int moduleAddr;

  /**
   * Chasis's configured Domain Id
   */
  protected int configuredDomainId = -1;

  public ChassisEventHandler eventHandler;

  // set once registration for notifications has been answered
  private boolean registeredForNotifications = false;

  // whether the switch reported support for the new IP address format
  private boolean useNewIpAddrFormat;

  public boolean isTimedOut(UtilMessage msg) {
    // messages sent even to unreachable switches time out on their own timeout value
    if (msg.sendEvenIfUnreachable()) {
      // Checked against the message's own timeout, not the 20 s ping window, so it can expire
      // while the chassis still counts as reachable.
      if (System.currentTimeMillis() - msg.getTimeSent() > msg.getTimeoutValue())
        return true;
    }
    else if (System.currentTimeMillis() - lastPing > 20000L) {
      setChassisStatus(3);
      return true;
    }

    // A successful response that arrived more than 6 s after this message was sent means this one
    // was passed over. Sent at 1000 ms with lastPing at 7500 ms gives 6500 > 6000, so it times
    // out, but only while busyStatus is 1.
    if (lastPing - msg.getTimeSent() > 6000L
        && busyStatus == 1 )
      return true;

    return false;
  }

  public void bladeTestDone(UtilMsgNotifySml msg){}
  public void portTestDone(UtilMsgNotifySml msg){}
  public void switchTestDone(UtilMsgNotifySml msg){}
  public void processBladeChange(){}

  public long[] extractPerfMonValues(UtilMsgSml msg){
    // The first five responses are skipped, and response i+5 fills port slot i. With 21 responses,
    // 16 values are parsed from hex. A slot that fails to parse keeps 0.
    long[] values = new long[getPhysicalPortCount()];
    int numResponses = msg.getNumberOfResponses()-5;
    for (int i = 0; i < numResponses; i++)
      try {
        values[i] = Long.valueOf(msg.getResponse(i+5).getResponse(), 16).longValue();
      }
      catch(Exception e){
        System.err.println("Exception parsing perf mon notification:"+e);
      }
    return values;
  }

  public String[] extractExpPerfMonValues(UtilMsgSml msg){
    String[] values = new String[getPhysicalPortCount()];
    int len = 0;
    int numResponses = msg.getNumberOfResponses()-5;
    
    // The count is capped at the physical port count. Slots with no response stay null.
    if ( numResponses < getPhysicalPortCount() )
      len = numResponses;
    else
      len = getPhysicalPortCount();
    
    for (int i = 0; i < len; i++)
      try {
        values[i] = msg.getResponse(i+5).getResponse();
      }
      catch(Exception e){
        System.err.println("Exception parsing perf mon notification:"+e);
      }
    return values;
  }
  /**
   * Returns the zero-based word of a dot-separated string. For "a.b.c", word 1 gives "b", word 2
   * gives "c" and word 3 gives null. The last word runs to the end of the string.
   */
  public String getSmlWord(String sml, int word)
  {
    int wordNum = 0;
    int lastPosition = 0;

    for (int i = 0; i < word; i++) {
      wordNum = sml.indexOf('.', lastPosition);
      if (wordNum < 0) {
        return null;
      }
      lastPosition = wordNum + 1;
    }

    wordNum = sml.indexOf('.', lastPosition);
    if (wordNum < 0)
      wordNum = sml.length();

    return sml.substring(lastPosition, wordNum);
  }

  /**
   * A smaller count leaves operMaxPorts unchanged and only fires event 404 with the new count. A
   * larger one raises it and refreshes everything. An equal count does nothing.
   */
  public void setPortCount(int portCount){
    if (portCount < operMaxPorts) {
      eventHandler.fireChassisEvent(404,
                                    new Integer(portCount), true);
    }
    else if (portCount > operMaxPorts) {
      operMaxPorts = portCount;
      updateAll();
    }
  }
  
  /**
   * Create list of port objects.
   */
  protected void createPortList(){
    // Filled in a temporary array and assigned at the end, so portList is never seen half built.
    FCPort[] portListTmp = new FCPort[getPhysicalPortCount()];

    for (int i = 0; i < portListTmp.length; i++)
      portListTmp[i] = createPort(i);
    portList=portListTmp;
  }

  /**
   * Parses the version request and updates the internal Class state.
   *
   * @param msg
   *            the version request to parse.
   */
  protected void saveVersionRequest(UtilMsgVersionReq msg) {
    long chassisWWName = msg.getWWName();

    if (msg.getStatus() == 103) {
      // A reply whose WWN differs from the stored one fires events 261 and 212, then returns
      // before any stored state is overwritten.
      if (WWName != null && WWName.getWWName() != chassisWWName) {
        // the switch answered with a different chassis WWN
        eventHandler.fireChassisEvent(261, null,
                                      msg.getErrorType());
        eventHandler.fireChassisEvent(212, null,
                                      msg.getErrorType());
        return;
      }

      WWName = new WorldWideName(chassisWWName);
      setFcAddress(msg.getResponseFcAddress());
      chassisType = msg.getChassisType();
      setMacAddress(msg.getMacAddress());

      moduleAddr = msg.getModuleAddress();

      sysConfigRegister = msg.getSystemConfigRegister();

      int sType = msg.getStageType();
      // In chassis mode 1, only stage types 0 and 1 are copied, and any other value keeps the
      // previous stageType. Every other mode forces 2.
      if (chassisMode == 1) {
        if (sType == 0)
          stageType = 0;
        else if (sType == 1)
          stageType = 1;
      }
      else {
        stageType = 2;
      }

      eventHandler.fireChassisEvent(212,
                                    null, true);
      return;
    } else {
      // if it's an IP host, check the relogin issues here
      checkForRelogin(msg);

      // Login failed: send message back to application!
      eventHandler.fireChassisEvent(212,
                                    null, msg.getErrorType());
      return;
    }
  }

  /**
   * Updates the status of this device based on error codes.
   */
  public void updateStatusWithMsgResponse(UtilMessage msg){
    int status = msg.getStatus();
    int comAgentErrCode = msg.getErrorCode();

    // lastPing and busyStatus are refreshed only here, by status 103 on any message except a login
    // request. A successful login reply alone does not reset the timeout window.
    if (status == 103 && !(msg instanceof UtilMsgLoginRequest)) {
      lastPing = System.currentTimeMillis();
      busyStatus = 1;
      //lets check if we are logged in now on our connection switch
      if (utilAgent.getLoginInfo().getLevel() == -2 || utilAgent.getLoginInfo().getLevel() == -1) {
        Fabric f = FabricList.getFabric(this);
        if (f != null && equals(f.getConnectionSwitch())) {
          utilAgent.getLoginInfo().setLoginLevel(3);
          f.getComAgent().fireComAgentEvent(604, null);
        }
      }
      if (getChassisStatus()!=1)
        setChassisStatus(1);
    }

    else if (
        comAgentErrCode == 12
        && getChassisStatus()!=2
        && getChassisStatus()!=4
        ){
      setChassisStatus(2);
    }
    else if (comAgentErrCode == 14
             && (getChassisStatus()!=4)
             && (getChassisStatus()!=7)
             && (getChassisStatus()!=5)){
      setChassisStatus(4);

      //notify the loginInfo object that we have been logged off.
      if (utilAgent.getLoginInfo().getLevel() != -2) {
        Fabric f = FabricList.getFabric(this);
        if (f != null && f.getConnectionSwitch() != null && f.getConnectionSwitch().equals(this)) {
          utilAgent.getLoginInfo().setLoginLevel(-1);
          utilAgent.fireComAgentEvent(604, null);
        }
      }
    }
    else if (comAgentErrCode == 17) {
      setChassisStatus(7);

      //notify the loginInfo object that we have been logged off.
      if (utilAgent.getLoginInfo().getLevel() != -2) {
        Fabric f = FabricList.getFabric(this);
        if (f != null && f.getConnectionSwitch() != null && f.getConnectionSwitch().equals(this)) {
          utilAgent.getLoginInfo().setLoginLevel(-1);
          utilAgent.fireComAgentEvent(604, null);
        }
      }
    }
    else if ((comAgentErrCode == 5 ||
               comAgentErrCode == 9) &&
             getChassisStatus() != 5) {

      setChassisStatus(5);

      //notify the loginInfo object that we have been logged off.
      if (utilAgent.getLoginInfo().getLevel() != -2) {
        Fabric f = FabricList.getFabric(this);
        if (f != null && f.getConnectionSwitch() != null && f.getConnectionSwitch().equals(this)) {
          utilAgent.getLoginInfo().setLoginLevel(-1);
          utilAgent.fireComAgentEvent(604, null);
        }
      }
    }
    else if (comAgentErrCode == 15 &&
             getChassisStatus() != 6) {
      setChassisStatus(6);
    }
  }

  /**
   * Handles a response from the switch and fires the matching chassis event.
   * @param msg
   */
  public void receiveMessage(UtilMessage msg) {
    boolean handledResponse = false;

    // Status and lastPing are updated before any event fires, so listeners see the new chassis
    // status.
    updateStatusWithMsgResponse(msg);

    // update the FC address if the response came from a different one
    int fromDomain = msg.getResponseFcAddress();
    // A response address of 0 never replaces the stored FC address.
    if (fromDomain != getFcAddress() && fromDomain != 0)
      setFcAddress(fromDomain);

    if (msg instanceof UtilMsgSml) {
      UtilMsgSml m = (UtilMsgSml) msg;
      handledResponse = true;

      switch (m.getGroupKey()) {
      // nothing more is done for these group keys
      case 5:
      case 114:
      case 115:
      case 116:
      case 117:
      case 118:
      case 124:
        return;
      case 0:
      case 65:
      case 128:
        eventHandler.fireChassisEvent(252, Boolean.FALSE, m.getErrorType());
        break;
      case 6:
        eventHandler.fireChassisEvent(235,
                          null, m.getErrorType());
        break;
      case 7:
        if (m.getStatus() == 107 && ! getDiscoveredByIpAddress())
          eventHandler.fireChassisEvent(236,
                          null, true);
        else
          eventHandler.fireChassisEvent(236,
                          null, m.getErrorType());
        break;
      case 8:
        eventHandler.fireChassisEvent(237,
                          null, m.getErrorType());
        break;
      case 9:
        eventHandler.fireChassisEvent(238,
                          null, m.getErrorType());
        break;
      case 10:
        eventHandler.fireChassisEvent(239,
                                      null, m.getErrorType());
        break;
      case 34:
        registeredForNotifications = true;
        eventHandler.fireChassisEvent(
            245, null,
            m.getErrorType());
        break;
      case 35:
        eventHandler.fireChassisEvent(
            246, null,
            m.getErrorType());
        break;
      case 44:
        eventHandler.fireChassisEvent(259,
                                      null, m.getErrorType());
        break;
      case 47:
        if (m.getStatus() == 107 && ! getDiscoveredByIpAddress())
          eventHandler.fireChassisEvent(264,
                          null, true);
        else
          eventHandler.fireChassisEvent(264,
                          null, m.getErrorType());
        break;
      case 52:
        eventHandler.fireChassisEvent(276,
                                      null, m.getErrorType());
        break;
      case 83:
        // On failure the session timestamp is also cleared to an empty string.
        if (! m.AllResponsesOk()) {
          performanceMonitoringActive = false;
          sessionTs = "";
        }
        else
          performanceMonitoringActive = true;
        eventHandler.fireChassisEvent(319,
                                      null, m.getErrorType());
        break;
      case 84:
        // Registrations are dropped only when the stop request fully succeeded. On failure the
        // list and active flag stay as they were.
        if (m.AllResponsesOk()){
          perfMonRegistrationList.removeAllElements();
          performanceMonitoringActive = false;
        }
        eventHandler.fireChassisEvent(320,
                                      null, m.getErrorType());
        break;
      case 85:
        // The interval is read back from word 3 of the first request, the value that was sent, not
        // from the switch's answer.
        if (m.AllResponsesOk())
          setPerfMonInterval(Integer.parseInt(m.getRequest(0).getRequestWord(3)));
        eventHandler.fireChassisEvent(328,
                            null, m.getErrorType());
        break;

      // these are cases where there is no response of any kind expected except
      // the status code that is already handled.
      case 96:
      case 97:
      case 98:
      case 99:
      case 119:
      case 120:
      case 121:
      case 122:
      case 123:
        break;
      case 102:
        eventHandler.fireChassisEvent(344,
                                      null, m.getErrorType());
        break;
      case 103:
        eventHandler.fireChassisEvent(345,
                                      null, m.getErrorType());
        break;
      case 104:
        eventHandler.fireChassisEvent(346,
                                      null, m.getErrorType());
        break;
      case 105:
        // The changed attribute is announced with event 379 before the completion event, and only
        // when there is no error.
        if (m.getErrorType() == null) {
          SwitchAttribute attr = getAttr(240);
          eventHandler.fireChassisEvent(379, attr, true);
        }
        eventHandler.fireChassisEvent(347, null, m
            .getErrorType());
        break;
      case 108:
        eventHandler.fireChassisEvent(352, null, m
            .getErrorType());
        break;
      case 109:
        // On failure the event carries the error type and the method returns at once. On success
        // the same event fires with true.
        if (! m.AllResponsesOk()) {
          eventHandler.fireChassisEvent(353, null, m.getErrorType());
          return;
        }
        eventHandler.fireChassisEvent(353, null, true);
        break;
      case 125:
        if (m.AllResponsesOk())
          eventHandler.fireChassisEvent(376, this, true);
        else
          eventHandler.fireChassisEvent(376, null, m.getErrorType());
        break;
      case 126:
        eventHandler.fireChassisEvent(252, Boolean.TRUE, m.getErrorType());
        break;
      case 127:
        eventHandler.fireChassisEvent(381, null, m.getErrorType());
        break;
      case 129:
        eventHandler.fireChassisEvent(440, null, m.getErrorType());
        break;
      case 132:
        if (! m.AllResponsesOk()) {
          eventHandler.fireChassisEvent(421, null, m.getErrorType());
          return;
        }
        eventHandler.fireChassisEvent(421, null, true);
        break;
      case 133:
        eventHandler.fireChassisEvent(422, null,
                                      m.getErrorType());
        break;
      case 134:
        eventHandler.fireChassisEvent(428,
                                      null, m.getErrorType());
        break;
      case 135:
        eventHandler.fireChassisEvent(429,
                                      null, m.getErrorType());
        break;
      case 136:
        eventHandler.fireChassisEvent(430,
                                      null, m.getErrorType());
        break;
      case 137:
        eventHandler.fireChassisEvent(431,
                                      null, m.getErrorType());
        break;
      case 138:
        eventHandler.fireChassisEvent(435,
                                      null, m.getErrorType());
        break;
      case 139:
        eventHandler.fireChassisEvent(455, null, m.getErrorType());
        break;
      case 140:
        eventHandler.fireChassisEvent(453, null, m.getErrorType());
        break;
      case 141:
        eventHandler.fireChassisEvent(457, m.getRequest(0).getReqStr(), m.getErrorType());
        break;
      case 142:
        eventHandler.fireChassisEvent(458, m.getRequest(0).getReqStr(), m.getErrorType());
        break;
      case 143:
        eventHandler.fireChassisEvent(474, m.getRequest(0).getReqStr(), m.getErrorType());
        break;
      case 144:
        eventHandler.fireChassisEvent(475, m.getRequest(0).getReqStr(), m.getErrorType());
        break;
      case 152:
        eventHandler.fireChassisEvent(516, null, m.getErrorType()); 
        break;
      case 153:
        eventHandler.fireChassisEvent(525, null, m.getErrorType());
        break;
      case 154:
        if (m.getErrorType() == null) {
          SwitchAttribute attr = getAttr(517);
          eventHandler.fireChassisEvent(379, attr, true);
        }
        eventHandler.fireChassisEvent(527, null, m.getErrorType());
        break;
      case 155:
        eventHandler.fireChassisEvent(539, Boolean.TRUE, m.getErrorType());
        break;
      case 156:
        eventHandler.fireChassisEvent(540, Boolean.TRUE, m.getErrorType());
        break;
      case 157:
        eventHandler.fireChassisEvent(546, null, m.getErrorType());
        break;
      case 158:
        // The flag changes only when every response is OK. Otherwise the earlier value is kept.
        if (m.AllResponsesOk())
          useNewIpAddrFormat = m.getResponse(1).getErrorCode() == 0
              && m.getRequest(1).getReqStr().endsWith("True");
        break;
      default:
        // Any other group key is treated as unhandled and logged below.
        handledResponse = false;
      } // end switch
    } else if (msg instanceof UtilMsgVersionReq) {
      saveVersionRequest((UtilMsgVersionReq) msg);
      handledResponse = true;
    } else if (msg instanceof UtilMsgLoginRequest) {
      //only the connection switch of this chassis's fabric handles login responses
      Fabric f = FabricList.getFabric(this);
      // Login replies for a chassis other than the connection switch are counted as handled but
      // change nothing.
      if (f != null && equals(f.getConnectionSwitch())) {
        UtilMsgLoginRequest m = (UtilMsgLoginRequest)msg;
        User loginInfo = utilAgent.getLoginInfo();
        int oldUserLevel = loginInfo.getLevel();

        if (m.getStatus() == 103) {
          // Login status 0 takes the level from the reply and status 6 forces -2. Any other status
          // with 103 leaves the level unchanged.
          if(m.getLoginStatus() == 0)
            loginInfo.setLoginLevel(((UtilMsgLoginRequest) msg).getLoginLevel());
          if (((UtilMsgLoginRequest)msg).getLoginStatus() == 6)
            loginInfo.setLoginLevel(-2);
        }
        else{
          loginInfo.setLoginLevel(-2);
        }

        //if we have not logged in, and our chassis state is not "not logged in"
        if (loginInfo.getLevel() == -2 && (getChassisStatus() != 7 && getChassisStatus() != 5)) {
          setChassisStatus(7);
        }

    // lets notify everyone with a subscription to communication if we have just changed our role.
    if (oldUserLevel != loginInfo.getLevel()) {
      utilAgent.fireComAgentEvent(604, null);
    }
      }
      handledResponse = true;
    } 

    if (!handledResponse)
      System.err.println("unhandled response!!!! msg:  " + msg + ".");
  }

  public User getLoginInfo() {
    return utilAgent.getLoginInfo();
  }

  /**
   * Parse the SML message to determine the switch port
   *
   * @param message
   *            the message to parse.
   * @param reqNum
   *            the request holding the port number.
   * @return the port number given in the fourth word of the request.
   */
  int getPort(UtilMsgSml message, int reqNum) {
    // Word 3 is the fourth word of the request. A non-numeric word throws NumberFormatException.
    return Integer.parseInt(message.getRequest(reqNum).getRequestWord(3));
  }

  public boolean hasIsolatedPorts() {
    // Ports whose state is null are skipped in this and the following scans, and only licensed
    // ports are visited.
    FCPort currentPort = getFirstLicensedPort();
    while (currentPort != null) {
      PortStates portState = currentPort.getPortStates();
      if ( portState != null) {
        if (portState.getOperationalState() == 6)
          return true;
      }
      currentPort = getNextLicensedPort(currentPort);
    }
    return false;
  }

  public boolean hasLoggedInTRPorts() {
    FCPort currentPort = getFirstLicensedPort();
    while (currentPort != null) {
      PortStates portState = currentPort.getPortStates();
      if ( portState != null) {
        if (portState.getPortType() == 13 &&
            portState.getLoggedIn() == 1)
          return true;
      }
      currentPort = getNextLicensedPort(currentPort);
    }
    return false;
  }

  public boolean hasTRPorts(){
    FCPort currentPort = getFirstLicensedPort();
    while (currentPort != null) {
      PortStates portState = currentPort.getPortStates();
      if ( portState != null) {
        if (portState.getPortType() == 13)
          return true;
      }
      currentPort = getNextLicensedPort(currentPort);
    }
    return false;
  }

  public boolean hasTRPortCandidates(){
    FCPort currentPort = getFirstLicensedPort();
    while (currentPort != null) {
      PortStates portState = currentPort.getPortStates();
      if ( portState != null) {
        // Uses the same operational-state test as hasIsolatedPorts, narrowed by a check on the
        // remote switch WWN.
        if (portState.getOperationalState() == 6){
          if(currentPort.getRemoteSwitchWwn().isBrocadeWWN())
            return true;
        }
      }
      currentPort = getNextLicensedPort(currentPort);
    }
    return false;
  }

  /**
   * Returns configured domainId
   */
  public int getConfiguredDomainId(){
    return configuredDomainId;
  }

  public void setConfiguredDomainId(int dId){
    configuredDomainId = dId;
  }

  public String getConfiguredDomainIdString(){return Integer.toString(configuredDomainId);}

  // UPDATES

  /**
   * Requests the port speeds from the switch.
   */
  public boolean updatePortSpeeds(){
    return ((PortSpeedAttr)getAttr(225)).update();
  }

  public boolean updateConfiguredZoning(){
    return ((ZoningConfiguredAttr)getAttr(378)).update();
  }

  public boolean updateVersion()
  {
    // Login is attempted first when unreachable, but the version request is sent whatever the
    // login outcome.
    if(!isReachable())
      login();
    return utilAgent.getVersion(this, this);
  }


  public boolean applyBeaconToggle(boolean beaconState){
    return ((BeaconAttr)getAttr(309)).apply(beaconState);
  }

  public boolean updateBeacon(){
    return ((BeaconAttr)getAttr(309)).update();
  }

  public boolean updatePortStates(){
    return ((PortInfoAttr)getAttr(269)).update();
  }

  public boolean updateCreditPool(){
    return ((CreditPoolAttr)getAttr(286)).update();
  }

  public boolean updateExtCreditInfo(){
    return ((ExtCreditAttr)getAttr(288)).update();
  }

  /**
   * Applies changes to extended credit parameters for a port on this chassis.
   */
  public boolean applyExtCredit(int portNum, int rdyCount){
    return ((ExtCreditAttr)getAttr(288)).apply(portNum, rdyCount);
  }

  /**
   * Updates the user account list on this chassis.
   */
  public boolean updateUserAccountList(){
    return ((UserAccountsAttr)getAttr(367)).update();
  }


  public void setUserAccountListUpdateInProgress(boolean val){
    userAccountListUpdateInProgress = val;
  }

  public boolean getUserAccountListUpdateInProgress(){return userAccountListUpdateInProgress;}

  /**
   * Applies an expiration to user accounts on this chassis.
   */
  public boolean applyUserAccountExpiration(int date){
    return ((UserAccountsAttr)getAttr(367)).applyUserAccountExpiration(date);
  }

  public boolean applyAddUserAccount(String userName, boolean admin, String passWord, int expiration){
    return ((UserAccountsAttr)getAttr(367)).applyAddUserAccount(userName, admin, passWord, expiration);
  }

  public boolean applyRemoveUserAccount(String userName){
    return ((UserAccountsAttr)getAttr(367)).applyRemoveUserAccount(userName);
  }

  public boolean applyChangePassword(String userName, String oldPass, String newPass){
    return ((UserAccountsAttr)getAttr(367)).applyChangePassword(userName, oldPass, newPass);
  }

  public boolean applyChangeExpiration(String userName, int value){
    return ((UserAccountsAttr)getAttr(367)).applyChangeExpiration(userName, value);
  }
  

}

/*
 * Reads, writes and tests a switch's call-home SMTP setup by building SML request groups, sending
 * them through the switch's utility agent, and handling each reply in receiveMessage, which routes
 * it by group key. update queries the config keys, and receiveMessage copies the replies into the
 * cached CallHomeSetup by position before firing the update-complete event. apply writes a whole
 * setup between admin request and release commands. Profile tests are tracked by name in a shared
 * list so one profile is not tested twice at once; names leave the list through applyComplete or
 * clearCallHomeTesting.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.CallHomeProfile;
import com.rennemex.device.fcfabric.CallHomeSetup;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.event.ErrorType;
import com.rennemex.device.fcfabric.event.UtilError;
import com.rennemex.device.fcfabric.util.UtilMessage;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

import java.util.Vector;

public class CallHomeAttr extends SwitchAttribute {

  /**
   * Created once in the constructor and changed in place by receiveMessage, so getCallHomeSetup
   * always returns this same object.
   */
  CallHomeSetup callHomeSetup = null;		//call home setup that is currently on the switch
  /**
   * Holds profile name strings, not profile objects.
   */
  Vector profilesTesting = new Vector();

  // response events
  final public static int UPDATE_COMPLETE_EVENT = 517;
  final public static int APPLY_COMPLETE_EVENT = 518;
  // request event ids
  final public static int SML_APPLY_SETUP = 100;
  final public static int SML_REQ_SETUP = 101;
  final public static int SML_REQ_TEST = 102;

  /**
   * update appends only a key name to read it, while apply appends the key, a dot and the value to
   * set it.
   */
  private static String configSystem = new String("Config.Callhome.");

  /**
   * This is the callhome attribute on the switch / fabric
   *
   * @param sbox
   */
  public CallHomeAttr(Sanbox2 sbox) {
    // Sanbox2 s, int upevt, String[] updateCommands[], int applyevt, String[] applyCommands[]
    super(sbox, UPDATE_COMPLETE_EVENT, null, APPLY_COMPLETE_EVENT, null);
    callHomeSetup = new CallHomeSetup();	//setup one
  }

  public void saveResponse(Object aMsg) {
  }

  /**
   * @return the callHomeSetup
   */
  public CallHomeSetup getCallHomeSetup() {
    return callHomeSetup;
  }

  /**
   * Test the profile on this switch
   *
   * @param prof
   */
  public boolean applyCallHomeTest(CallHomeProfile prof) {
    // A profile whose test is still outstanding is not sent again, and false is returned.
    if (profilesTesting.contains(prof.getName())) {
      // already testing that profile
      return false;
    }
    UtilMsgSml sml = new UtilMsgSml(theSwitch, this);
    sml.setGroupKey(SML_REQ_TEST);
    sml.setSetCommand();
    sml.addSmlCommand("Cmd.Switch.ReqAdmin");
    sml.addSmlCommand("Cmd.Callhome.Test.Profile." + prof.getName());
    sml.addSmlCommand("Cmd.Switch.RelAdmin");

    // The name is added before sending and removed again if sendSml reports failure, so the list
    // keeps only names whose request went out.
    profilesTesting.add(prof.getName());

    boolean sent = theSwitch.getUtilAgent().sendSml(sml);
    if (!sent) {
      profilesTesting.remove(prof.getName());
    }
    return sent;
  }

  public boolean update() {
    // Without the call-home feature nothing is queried; the update-complete event is still fired
    // so listeners waiting on it carry on.
    if (!theSwitch.getFeatureSet().getCallHomeFeature()) {
      theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent, null, true);
      return true;
    }
    UtilMsgSml sml = new UtilMsgSml(theSwitch, this);
    sml.setGroupKey(SML_REQ_SETUP);

    // The order of these commands fixes the response indexes read in receiveMessage: 0 to 11 are
    // the config keys in this order, and 12 and 13 are the active address and port. Reordering
    // here needs the same change there.
    sml.addSmlCommand(configSystem + "SMTPAddr");
    sml.addSmlCommand(configSystem + "SMTPPort");
    sml.addSmlCommand(configSystem + "SMTPEnable");
    sml.addSmlCommand(configSystem + "SMTPAddr1");
    sml.addSmlCommand(configSystem + "SMTPPort1");
    sml.addSmlCommand(configSystem + "SMTPEnable1");
    sml.addSmlCommand(configSystem + "EmailAddr");
    sml.addSmlCommand(configSystem + "FromAddr");
    sml.addSmlCommand(configSystem + "ReplyToAddr");
    sml.addSmlCommand(configSystem + "PhoneNumber");
    sml.addSmlCommand(configSystem + "StreetAddr");
    sml.addSmlCommand(configSystem + "ThrottleDupsEnable");
    sml.addSmlCommand("Oper.Callhome.ActiveSMTPAddr");
    sml.addSmlCommand("Oper.Callhome.ActiveSMTPPort");

    return theSwitch.getUtilAgent().sendSml(sml);
  }

  /**
   * Apply the setup to the switch
   *
   * @param chs
   * @param start
   */
  public boolean apply(CallHomeSetup chs, boolean start) {
    UtilMsgSml sml = new UtilMsgSml(theSwitch, this);
    sml.setGroupKey(SML_APPLY_SETUP);

    sml.setSetCommand();
    // Every setting sits between ReqAdmin and RelAdmin, with StartSetup before the values and
    // SaveSetup after them.
    sml.addSmlCommand("Cmd.Switch.ReqAdmin");
    sml.addSmlCommand("Cmd.Callhome.StartSetup");
    sml.addSmlCommand(configSystem + "SMTPAddr." + ipToSML(chs.getPrimarySmtpServerAddr()));
    sml.addSmlCommand(configSystem + "SMTPPort." + chs.getPrimarySmtpServerPort());
    if (chs.getPrimaryEnabled())
      sml.addSmlCommand(configSystem + "SMTPEnable.True");
    else
      sml.addSmlCommand(configSystem + "SMTPEnable.False");
    sml.addSmlCommand(configSystem + "SMTPAddr1." + ipToSML(chs.getSecondarySmtpServerAddr()));
    sml.addSmlCommand(configSystem + "SMTPPort1." + chs.getSecondarySmtpServerPort());
    if (chs.getSecondaryEnabled())
      sml.addSmlCommand(configSystem + "SMTPEnable1.True");
    else
      sml.addSmlCommand(configSystem + "SMTPEnable1.False");
    // The three email addresses and the street address are encoded here, and receiveMessage reads
    // the same fields back with getDecodedResponse; the phone number is sent as is.
    sml.addSmlCommand(configSystem + "EmailAddr." +
        UtilMsgSml.encodeSpecialData(chs.getEmailAddress().getEmailAddress()));
    sml.addSmlCommand(configSystem + "FromAddr." +
        UtilMsgSml.encodeSpecialData(chs.getFromAddress().getEmailAddress()));
    sml.addSmlCommand(configSystem + "ReplyToAddr." +
        UtilMsgSml.encodeSpecialData(chs.getReplyToAddress().getEmailAddress()));
    sml.addSmlCommand(configSystem + "PhoneNumber." + chs.getPhoneNumber());
    sml.addSmlCommand(configSystem + "StreetAddr." + UtilMsgSml.encodeSpecialData(chs.getStreetAddress()));
    sml.addSmlCommand(configSystem + "ThrottleDupsEnable." + (chs.getThrottleDupsEnabled() ? "True" : "False"));
    sml.addSmlCommand("Cmd.Callhome.SaveSetup");
    // SaveSetup is always sent, but the saved setup is only activated when start is true.
    if (start)
      sml.addSmlCommand("Cmd.Callhome.ActSetup");
    sml.addSmlCommand("Cmd.Switch.RelAdmin");

    return theSwitch.getUtilAgent().sendSml(sml);
  }

  /**
   * The profile has finished testing; report the result and stop tracking it
   */
  public void applyComplete(String testedProfile, String result, ErrorType aErrorType) {
    // Only a tracked name fires event 522 with {name, result}, so a second completion for the same
    // profile is ignored.
    if (profilesTesting.contains(testedProfile)) {
      String[] profileInfo = {testedProfile, result};
      theSwitch.getEventHandler().fireChassisEvent(522, profileInfo, aErrorType);
      profilesTesting.remove(testedProfile);
    }
  }

  /**
   * In case the switch has gone away, each profile needs to be removed from testing, and set to
   * no longer testing. This method can be called to remove all profile testing.
   */
  public void clearCallHomeTesting() {
    ErrorType genError = new UtilError(107);	//generic error
    // The loop ends because each applyComplete call removes the last element it was given; every
    // profile gets a null result and the generic error.
    while (!profilesTesting.isEmpty()) {
      String profile = (String) profilesTesting.lastElement();
      applyComplete(profile, null, genError);
    }
  }
  
  public void receiveMessage(UtilMessage aMsg) {
    UtilMsgSml sml = (UtilMsgSml)aMsg;
    switch(sml.getGroupKey()) {
      case SML_APPLY_SETUP:
        // The cached setup is not refreshed here; a caller must run update to read back what was
        // applied.
        theSwitch.getEventHandler().fireChassisEvent(CallHomeAttr.APPLY_COMPLETE_EVENT, null, sml.getErrorType());
        break;
      case SML_REQ_SETUP:
        // On any failed response nothing is parsed, but the update-complete event still fires with
        // the error type.
        if (sml.AllResponsesOk()) {
          try {
            String temp = sml.getResponse(0).getResponse();
            // An empty address becomes "0" before smlToIP; the active address at index 12 gets no
            // such guard.
            if (temp.length() == 0) {
              temp = "0";	//in case the address is empty from the switch
            }
            callHomeSetup.setPrimarySmtpServerAddr(smlToIP(temp));
            // Integer.parseInt throws on an empty or non-numeric port; the catch below prints it,
            // and fields set before that point keep their new values while later ones keep old
            // ones.
            callHomeSetup.setPrimarySmtpServerPort(Integer.parseInt(sml.getResponse(1).getResponse()));
            temp = sml.getResponse(2).getResponse();
            callHomeSetup.setPrimaryEnabled(temp.equals("True"));
            temp = sml.getResponse(3).getResponse();
            if (temp.length() == 0) {
              temp = "0";	//in case the address is empty from the switch
            }
            callHomeSetup.setSecondarySmtpServerAddr(smlToIP(temp));
            callHomeSetup.setSecondarySmtpServerPort(Integer.parseInt(sml.getResponse(4).getResponse()));
            temp = sml.getResponse(5).getResponse();
            callHomeSetup.setSecondaryEnabled(temp.equals("True"));
            callHomeSetup.setEmailAddress(sml.getResponse(6).getDecodedResponse());
            callHomeSetup.setFromAddress(sml.getResponse(7).getDecodedResponse());
            callHomeSetup.setReplyToAddress(sml.getResponse(8).getDecodedResponse());
            callHomeSetup.setPhoneNumber(sml.getResponse(9).getResponse());
            callHomeSetup.setStreetAddress(sml.getResponse(10).getDecodedResponse());
            callHomeSetup.setThrottleDupsEnabled(sml.getResponse(11).getResponse().equals("True"));

            temp = sml.getResponse(12).getResponse();
            callHomeSetup.setActiveSmtpServerAddr(smlToIP(temp));
            callHomeSetup.setActiveSmtpServerPort(Integer.parseInt(sml.getResponse(13).getResponse()));

          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        theSwitch.getEventHandler().fireChassisEvent(CallHomeAttr.UPDATE_COMPLETE_EVENT, null, sml.getErrorType());
        break;
      case SML_REQ_TEST:
        if (!sml.AllResponsesOk()) {
          // Request 1 is the Test.Profile command, since ReqAdmin is request 0. Only a failed test
          // reply is handled; on success the name stays in profilesTesting.
          String profile = sml.getRequest(1).getRequestWord(4);	//profile name from the test command
          applyComplete(profile, "", sml.getErrorType());
        }
        break;
    }
  }

}

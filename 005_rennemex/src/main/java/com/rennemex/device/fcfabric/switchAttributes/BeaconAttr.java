package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

/**
 * Reads the switch beacon state and blink code, and turns the beacon on or off.
 */
public class BeaconAttr extends SwitchAttribute {
  private Sanbox2 sanbox2 = null;
  public static final int UPDATE_COMPLETE_EVENT = 309;
  public static final int APPLY_COMPLETE_EVENT = 310;
  // These correspond to SML commands so they must not be changed unless the SML interface changes
  private final static String[] updateStrings = {"Oper.Switch.IsBeaconOn", "Oper.Chassis.0.BlinkCode"};
  private final static String[] applyStrings = {"Cmd.Switch.Beacon"};

  public BeaconAttr(Sanbox2 s) {
    super(s, UPDATE_COMPLETE_EVENT, updateStrings, APPLY_COMPLETE_EVENT, applyStrings);
    sanbox2 = s;
  }

  /**
   * Apply the Beacon setting.
   *
   * @param newState New desired state
   */
  public boolean apply(boolean newState) {
    String[] beaconString = new String[1];

    if (newState)
      beaconString[0] = "True";
    else
      beaconString[0] = "False";

    return super.apply(beaconString);
  }

  /**
   * Replaces the base response handling because one update request yields two independently saved
   * values.
   */
  public void handleResponse(Object sml) {
    // The message was not received; report its error
    UtilMsgSml msgSml = (UtilMsgSml) sml;
    // Any status other than 103 fires the apply or update event with the error, depending on the
    // command type, and parses nothing.
    if (msgSml.getStatus() != 103) {
      if (msgSml.getIsSetCommand())
        theSwitch.eventHandler.fireChassisEvent(
            applyCompleteEvent, null,
            msgSml.getErrorType()
        );
      else
        // serve the event
        theSwitch.eventHandler.fireChassisEvent(
            updateCompleteEvent, null,
            msgSml.getErrorType()
        );
      return;
    }

    if (msgSml.getIsSetCommand()) {
      if (msgSml.AllResponsesOk())
        theSwitch.eventHandler.fireChassisEvent(
            applyCompleteEvent, null, true
        );
      else
        theSwitch.eventHandler.fireChassisEvent(
            applyCompleteEvent, null, msgSml.getErrorType()
        );
    } else {
      // This is a get command, save the response
      if (msgSml.getResponse(0).getErrorCode() == 0)
        saveBeaconStatusResponse(sml);
      // Each response is saved only if it succeeded, so a failed blink-code read still keeps the
      // beacon status. The event then carries the error.
      if (msgSml.getResponse(1).getErrorCode() == 0)
        saveBlinkCodeResponse(sml);

      if (!msgSml.AllResponsesOk())
        theSwitch.eventHandler.fireChassisEvent(
            updateCompleteEvent, null,
            msgSml.getErrorType()
        );
      else
        // serve the event
        theSwitch.eventHandler.fireChassisEvent(
            updateCompleteEvent, null, true
        );
    }
  }

  /**
   * Get the response from the SML command that was submitted.
   *
   * @param sml <code>Object</Code> containing the {@link UtilMsgSml} response.
   */
  protected void saveResponse(Object sml) {
    // Responses are saved in handleResponse
  }

  protected void saveBeaconStatusResponse(Object sml) {
    // Get the response
    String beaconStatus = ((UtilMsgSml) sml).getResponse(0).getResponse();
    // Any text other than exactly "True" is stored as 0.
    if (beaconStatus.equals("True"))
      sanbox2.setSwitchBeaconStatus(1);
    else
      sanbox2.setSwitchBeaconStatus(0);
  }

  protected void saveBlinkCodeResponse(Object sml) {
    if (((UtilMsgSml) sml).getResponse(1).getErrorCode() == 0) {
      String result = ((UtilMsgSml) sml).getResponse(1).getResponse();
      if (result.startsWith("Blink")) {
        // A value that starts with "Blink" but matches none of the names below keeps 1; for
        // example, "Blink7" stores 1.
        sanbox2.setBlinkCode(1);
        // "Blink" maps to 0 and "Blink1" through "Blink5" map to 1 to 5.
        if (result.equals("Blink"))
          sanbox2.setBlinkCode(0);
        else if (result.equals("Blink1"))
          sanbox2.setBlinkCode(1);
        else if (result.equals("Blink2"))
          sanbox2.setBlinkCode(2);
        else if (result.equals("Blink3"))
          sanbox2.setBlinkCode(3);
        else if (result.equals("Blink4"))
          sanbox2.setBlinkCode(4);
        else if (result.equals("Blink5"))
          sanbox2.setBlinkCode(5);
      } else
        sanbox2.setBlinkCode(Integer.decode(result).intValue());
    }
  }

  public String toString() {
    return "BeaconAttr: switch=" + theSwitch.getChassisName();
  }

}

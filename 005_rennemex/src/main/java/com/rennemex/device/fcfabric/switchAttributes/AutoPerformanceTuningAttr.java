/*
 * Reads and writes three per-port settings on a switch through SML messages: auto performance
 * tuning, performance tuning mode and AL fairness. update sends one get request holding three
 * commands per viewable port, always in the same order. saveResponse then walks the responses
 * three at a time and stores them on the matching FCPort, using the codes 1 = True, 2 = False and
 * 0 = not available. apply sends a single set request for one port. Completion of an update is
 * signalled by UPDATE_COMPLETE_EVENT, carrying true on success or the message's error type on
 * failure.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.FCPort;
import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

public class AutoPerformanceTuningAttr extends SwitchAttribute {
  private Sanbox2 sanbox2 = null;
  public static final int UPDATE_COMPLETE_EVENT = 419;
  public static final int APPLY_COMPLETE_EVENT = 439;
  private static final String configUserPortStr = "Config.UserPort.0.";
  private static final String autoPerfStr = ".AutoPerfTuning";
  private static final String alFairnessStr = ".ALFairness";

  public AutoPerformanceTuningAttr(Sanbox2 aFabric) {
    // Null command arrays are passed because update and apply build their SML requests themselves.
    super(aFabric, UPDATE_COMPLETE_EVENT, null, APPLY_COMPLETE_EVENT, null);
    sanbox2 = aFabric;
  }

  /**
   * Update the Auto Performance Tuning attribute.
   */
  public boolean update() {
    UtilMsgSml requestSML = new UtilMsgSml(theSwitch, this);
    FCPort aPort = sanbox2.getFirstViewablePort();
    // For each port the commands go in this order: AutoPerfTuning, PerfTuningMode, ALFairness;
    // saveResponse depends on that order.
    while (aPort != null) {
      int portNumber = aPort.getPortNumber();
      requestSML.addSmlCommand(configUserPortStr + portNumber + autoPerfStr);
      requestSML.addSmlCommand(
          "Oper.UserPort.0." + portNumber + ".PerfTuningMode");
      requestSML.addSmlCommand(configUserPortStr + portNumber + alFairnessStr);
      aPort = sanbox2.getNextViewablePort(aPort);
    }
    // If no responses, set complete event manually
    if (requestSML.getNumberOfRequests() == 0) {
      sanbox2.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, true);
      return false;
    }
    return theSwitch.getUtilAgent().sendSml(requestSML);
  }

  /**
   * Apply the Auto Performance Tuning setting.
   *
   * @param port        Which port the request is targeted for
   * @param autoPerfVal The value to set
   * @param alFairness  The AL Fairness value to set
   */
  public boolean apply(int port, int autoPerfVal, int alFairness) {
    UtilMsgSml requestSML = new UtilMsgSml(sanbox2, this);

    // The value 1 maps to True and 2 maps to False; any other value returns false before anything
    // is sent.
    if (autoPerfVal == 1)
      requestSML.addSmlCommand(
          configUserPortStr + port + autoPerfStr + "." + "True");
    else if (autoPerfVal == 2)
      requestSML.addSmlCommand(
          configUserPortStr + port + autoPerfStr + "." + "False");
    else {
      return false;
    }

    // The same 1/2 rule applies to alFairness; an invalid value drops the whole request, including
    // the tuning command already added.
    if (alFairness == 1)
      requestSML.addSmlCommand(
          configUserPortStr + port + alFairnessStr + "." + "True");
    else if (alFairness == 2)
      requestSML.addSmlCommand(
          configUserPortStr + port + alFairnessStr + "." + "False");
    else {
      return false;
    }
    // Marks the message as a set rather than a get, so the values are written and not read.
    requestSML.setSetCommand();
    return sanbox2.getUtilAgent().sendSml(requestSML);
  }

  /**
   * Get the response from the SML command that was submitted.
   *
   * @param sml <code>Object</Code> containing the {@link UtilMsgSml} response.
   */
  protected void saveResponse(Object sml) {
    UtilMsgSml responseSML = ((UtilMsgSml) sml);
    int maxPorts = sanbox2.getPortCount();
    int expectedResponses = maxPorts * 2;

    // Loop through the SML commands submitted
    for (int i = 0; i < responseSML.getNumberOfResponses(); i++) {
      // Word 3 of a request such as Config.UserPort.0.5.AutoPerfTuning is the port number, 5 here.
      int port = Integer.parseInt(responseSML.getRequest(i).getRequestWord(3));
      FCPort aport = sanbox2.getPort(port);
      // Error code 0 stores 1 for "True" and 2 otherwise, and error code 4 stores 0; any other
      // error ends the whole update early with that error type.
      if (responseSML.getResponse(i).getErrorCode() == 0) {
        if (responseSML.getResponse(i).getResponse().equals("True"))
          aport.setAutoPerformanceTuning(1);
        else
          aport.setAutoPerformanceTuning(2);
      } else if (responseSML.getResponse(i).getErrorCode() == 4)
        aport.setAutoPerformanceTuning(0);
      else {
        theSwitch.eventHandler.fireChassisEvent(
            UPDATE_COMPLETE_EVENT, null, responseSML.getErrorType()
        );
        return;
      }
      // The next response update the PerfTuningMode
      if (responseSML.getResponse(++i).getErrorCode() == 0)
        aport.setPerformanceTuningMode(
            responseSML.getResponse(i).getResponse());
      else if (responseSML.getResponse(i).getErrorCode() == 4)
        aport.setPerformanceTuningMode("Unknown");
      else {
        // PerfTuningMode is stored as the raw response string, or as "Unknown" on error code 4;
        // the pre-increment of i moves to the second response of the triple.
        theSwitch.eventHandler.fireChassisEvent(
            UPDATE_COMPLETE_EVENT, null, responseSML.getErrorType()
        );
        return;
      }
      // The next response update the AL Fairness
      if (responseSML.getResponse(++i).getErrorCode() == 0) {
        // The loop's own i++ after this third response moves i to the next port's triple.
        if (responseSML.getResponse(i).getResponse().equals("True"))
          aport.setAL_fairness(1);
        else
          aport.setAL_fairness(2);
      }
      else if (responseSML.getResponse(i).getErrorCode() == 4)
        aport.setAL_fairness(0);
      else {
        theSwitch.eventHandler.fireChassisEvent(
            UPDATE_COMPLETE_EVENT, null, responseSML.getErrorType()
        );
        return;
      }
    }
    // Fired only once every triple has been stored without an abort.
    theSwitch.eventHandler.fireChassisEvent(UPDATE_COMPLETE_EVENT, null, true);
  }

  public String toString() {
    return "AutoPerformanceTuningAttr: switch=" + theSwitch.getChassisName();
  }
}

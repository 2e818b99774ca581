package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

/**
 * Reads the call home queue entry count and disk space in use. This attribute cannot be applied.
 */
public class CallHomeMsgQueueAttr extends SwitchAttribute {
  private Sanbox2 sanbox2 = null;
  final public static int UPDATE_COMPLETE_EVENT = 526;

  private static final String[] updateStrings = {"Oper.Callhome.EntriesInQueue", "Oper.Callhome.FileSystemSpaceInUse"};

  /**
   * This is the callhome message queue attribute on the switch / fabric
   *
   * @param sbox
   */
  public CallHomeMsgQueueAttr(Sanbox2 sbox) {
    // Only an update event is registered; no apply event or commands.
    super(sbox, UPDATE_COMPLETE_EVENT);
    setUpdateCommands(updateStrings);
    sanbox2 = sbox;
  }

  /**
   * Update the Message Queue setting.
   */
  public boolean update() {
    // Without the call home feature, success is reported at once and nothing is sent.
    if (!sanbox2.getFeatureSet().getCallHomeFeature()) {
      theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent, null, true);
      return true;
    }
    UtilMsgSml sml = new UtilMsgSml(sanbox2, this);
    // Response 0 must be the entry count and response 1 the disk usage, because saveResponse reads
    // them by index.
    sml.setGetCommand();
    sml.addSmlCommand(updateStrings[0]);
    sml.addSmlCommand(updateStrings[1]);

    return sanbox2.getUtilAgent().sendSml(sml);
  }

  /**
   * Apply the Queue setting. This should always throw an exception
   *
   * @param value Queue value
   */
  public boolean apply(int value) {
    // Always throws, since the queue values are read-only.
    throw new UnsupportedOperationException();
  }

  /**
   * Get the response from the SML command that was submitted.
   *
   * @param sml <code>Object</Code> containing the {@link UtilMsgSml} response.
   */

  protected void saveResponse(Object sml) {
    UtilMsgSml responseSML = ((UtilMsgSml) sml);
    String entryResponse = null;
    int numInQ = -1;
    String queueDiskUse = null;
    long diskUse = -1;
    /* First message returned will be number of entries in queue */
    entryResponse = responseSML.getResponse(0).getResponse();
    // A non-numeric value leaves the previously stored count unchanged. Disk usage is parsed as a
    // long the same way.
    try {
      numInQ = Integer.parseInt(entryResponse);
      sanbox2.setCallHomeQueueCount(numInQ);
    } catch (NumberFormatException w) {
      // Nothing
    }
    /* Next, set how much space is in use */
    queueDiskUse = responseSML.getResponse(1).getResponse();
    try {
      diskUse = Long.parseLong(queueDiskUse);
      sanbox2.setQueueDiskUsage(diskUse);
    } catch (NumberFormatException w) {
      // Nothing
    }
  }

  public String toString() {
    return "CallHomeMsgQueueAttr: switch=" + theSwitch.getChassisName();
  }

}

package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

/**
 * The same SML key is read and written. apply() appends "True" or "False" to it.
 */
public class BroadcastSupportAttr extends SwitchAttribute {
  private Sanbox2 sanbox2 = null;
  public static final int UPDATE_COMPLETE_EVENT = 307;
  public static final int APPLY_COMPLETE_EVENT = 308;
  // These correspond to SML commands so they must not be changed unless the SML interface changes
  private final static String[] updateStrings = {"Config.Switch.BcastEnable"};
  private final static String[] applyStrings = {"Config.Switch.BcastEnable"};

  public BroadcastSupportAttr(Sanbox2 s) {
    super(s, UPDATE_COMPLETE_EVENT, updateStrings, APPLY_COMPLETE_EVENT, applyStrings);
    sanbox2 = s;
  }

  /**
   * Apply the broadcast setting.
   *
   * @param newState New desired state
   */
  public boolean apply(boolean newState) {
    String[] broadcastString = new String[1];

    if (newState)
      broadcastString[0] = "True";
    else
      broadcastString[0] = "False";

    return super.apply(broadcastString);
  }

  protected void saveResponse(Object sml) {
    // Get the response
    String bcastStatus = ((UtilMsgSml) sml).getResponse(0).getResponse();
    // Any response other than exactly "True" is stored as disabled.
    if (bcastStatus.equals("True"))
      sanbox2.setBroadcastSupportEnabled(true);
    else
      sanbox2.setBroadcastSupportEnabled(false);
  }
}

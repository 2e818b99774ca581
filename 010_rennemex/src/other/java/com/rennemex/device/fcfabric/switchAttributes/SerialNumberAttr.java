/*
 * Fetches the chassis serial number with a single SML query and stores it on the switch when the
 * reply reports no error; applying a serial number is not supported.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.util.Sanbox2Sml;
import com.rennemex.device.fcfabric.util.messages.UtilMsgSml;

public class SerialNumberAttr extends SwitchAttribute
{
   public static final int UPDATE_COMPLETE_EVENT = 206;

  public SerialNumberAttr(Sanbox2Sml theSwitch) {
    // Event 206 is the completion event passed to the base class.
    super(theSwitch, UPDATE_COMPLETE_EVENT);
  }

  /**
   * Update the switch's serial number.
   *
   * @return true if operation successfully initiated, false otherwise
   */
  public boolean update()
  {
      //Build msg
      UtilMsgSml msg = new UtilMsgSml(theSwitch, this);

      // The only command in the message, so its reply is the response at index 0.
      msg.addSmlCommand("Config.Mfg.ChassisSerialNum");

      //Send msg
      return(theSwitch.getUtilAgent().sendSml(msg));
  }

  /**
   * Currently not implemented
   */
  public boolean apply(String [] value)
  {
    throw new UnsupportedOperationException();
  }

  protected void saveResponse(Object response)
  {
      UtilMsgSml msg = (UtilMsgSml) response;
      UtilMsgSml.SmlResponse smlResponse;

      smlResponse = msg.getResponse(0);
      // A nonzero error code leaves the serial number already stored on the switch unchanged.
      if (smlResponse.getErrorCode() == 0)
          theSwitch.setSerialNumber(smlResponse.getResponse());
  }
}

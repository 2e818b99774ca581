/*
 * Reads the chassis fan, power supply and temperature sensor counts and the brand name in one SML
 * message, stores them on the switch, and fires UPDATE_COMPLETE_EVENT (488) when the reply
 * arrives; apply() throws, so the attribute cannot be written.
 */
package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

public class ChassisComponentCountAttr extends SwitchAttribute {

  public static final int UPDATE_COMPLETE_EVENT = 488;

  public ChassisComponentCountAttr(Sanbox2 sanbox) {
    super(sanbox, UPDATE_COMPLETE_EVENT);
  }

  @Override
  public boolean update() {
    UtilMsgSml msg = new UtilMsgSml(theSwitch, this);
    // saveResponse reads the replies by position 0 to 3, so this command order must match.
    msg.addSmlCommand("Oper.Chassis.0.Fans");
    msg.addSmlCommand("Oper.Chassis.0.PowerSupplies");
  	msg.addSmlCommand("Oper.Blade.0.TempSensors");
    msg.addSmlCommand("Config.Mfg.BrandName");
    return theSwitch.getUtilAgent().sendSml(msg);
  }

  @Override
  public boolean apply( String [] values ) {
    // read-only attribute
    throw new UnsupportedOperationException();
  }

  @Override
  public void handleResponse(Object resp) {
    UtilMsgSml msg = (UtilMsgSml)resp;
    // Values are stored only when every command succeeded; otherwise the event carries the error
    // type.
    if (msg.AllResponsesOk()) {
      saveResponse( msg );
      theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent, null, true);
    } else {
      theSwitch.eventHandler.fireChassisEvent(updateCompleteEvent, null, msg.getErrorType());
    }
  }

  @Override
  protected void saveResponse( Object resp ) {
    UtilMsgSml msg = (UtilMsgSml)resp;
    int fans = Integer.parseInt(msg.getResponse(0).getResponse());
    theSwitch.setFanCount(fans);

    int psupplies = Integer.parseInt(msg.getResponse(1).getResponse());
    theSwitch.setPowerSupplyCount(psupplies);

    int tempSensors = Integer.parseInt(msg.getResponse(2).getResponse());
    theSwitch.setTempSensorCount(tempSensors);
    
    String vendor = msg.getResponse(3).getResponse();
    theSwitch.setMfgVendorName(vendor);
    
}

}

package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.switchAttributes.EmbeddedSlotNumberAttr;
import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilMsgVersionReq;

import java.util.Collections;

/**
 * Class created to support new Rennemex Vermillion fabric switch.
 * <P>
 */
public class Vermillion extends Amazon {

  /**
   * Requests an instance of <code>Vermillion</code>.
   * <P>
   * @param vreq parameters from version request to switch.
   * @param conn agent connection to this switch.
   */
  public Vermillion(UtilMsgVersionReq vreq, UtilAgent conn,int  pollTiming) {
    super(vreq, conn,pollTiming);
  }

  public Vermillion(String name, WorldWideName swwn, int domainid, UtilAgent agent, int domainIdLock) {
    super(name, swwn, domainid, agent, domainIdLock);
  }

  public int getPhysicalPortCount() {
    return 20;
  }
  
  /**
   * Ports 0 to 3 get port type 3 and all others type 1. With 20 physical ports, that is 4 internal
   * and 16 external ports.
   */
  protected FCPort createPort(int portNumber) {
    // Annoyingly, first 4 ports are internal.
    if(portNumber < 4) {
      return new VermillionPort(portNumber, this, 3);
    }
    // The rest are external.
    return new VermillionPort(portNumber, this, 1);
  }

  /**
   * The port must be a VermillionPort, or the cast throws ClassCastException.
   */
  public String getPortString(FCPort p) {
    return ((VermillionPort)p).toString();
  }

  //================= Embedded Slot Number ================================/
  /**
   * Embedded Slot Number.
   */
  private int embeddedSlotNumber;
  /**
   * Set Embedded Slot Number.
   * @param number Embedded Slot Number.
   */
  public void setEmbeddedSlotNumber(int number) {
    embeddedSlotNumber = number;
  }
  /**
   * Get Embedded Slot Number.
   * @return Embedded Slot Number.
   */
  public int getEmbeddedSlotNumber() {
    return embeddedSlotNumber;
  }

  /**
   * The sort comes after the add, so the new attribute takes its ordered place instead of staying
   * last.
   */
  protected void createAttrs() {
  	super.createAttrs();
  	attributes.add(new EmbeddedSlotNumberAttr(this));
  	Collections.sort(attributes);
  }


  /**
   * VermillionPort.toString uses CTRL_B + 3 = 4 as its internal-port bound, so changing CTRL_B
   * moves that bound.
   */
  public static final int CTRL_A	= 0;	/* Controller A */

  public static final int CTRL_B	= 1;	/* Controller B */

}

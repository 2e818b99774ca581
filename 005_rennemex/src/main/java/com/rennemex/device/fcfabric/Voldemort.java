package com.rennemex.device.fcfabric;

import com.rennemex.device.fcfabric.util.UtilAgent;
import com.rennemex.device.fcfabric.util.UtilMsgVersionReq;

/**
 * Class created to support new Rennemex Voldemort fabric switch.
 * <P>
 */
public class Voldemort extends Amazon {

  /**
   * Requests an instance of <code>Voldemort</code>.
   * <P>
   * @param vreq parameters from version request to switch.
   * @param conn agent connection to this switch.
   */
  public Voldemort(UtilMsgVersionReq vreq, UtilAgent conn,int  pollTiming) {
    super(vreq, conn,pollTiming);
  }

  public Voldemort(String name, WorldWideName swwn, int domainid, UtilAgent agent, int domainIdLock) {
    super(name, swwn, domainid, agent, domainIdLock);
  }

  public int getPhysicalPortCount() {
    return 24;
  }
  
  /**
   * Port 0 is outside 1 to 16, so it gets type 1 like ports 17 to 23. Of 24 ports, 16 are type 3.
   */
  protected FCPort createPort(int portNumber) {
    // Ports 1 through 16 get port type 3.
    if(0 < portNumber && portNumber < 17) {
      return new VoldemortPort(portNumber, this, 3);
    }
    // The rest get port type 1.
    return new VoldemortPort(portNumber, this, 1);
  }

}

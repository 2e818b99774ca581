/*
 * Represents a link between a port on one chassis and a port on another, carrying a numeric state
 * and a stacking flag. equals and hashCode treat the two ends as unordered, so a link recorded
 * from either side matches, while compareTo orders by the first end only. getPort1 and getPort2
 * resolve port objects only for SanboxChassis ends.
 */
package com.rennemex.device.fcfabric;

public class FabricLink implements Comparable {

    private Chassis switch1;
    private Chassis switch2;

    /**
     * The port number of this link on this.switch1
     */
    private int portNumber1;

    /**
     * The port number of this link on this.switch2
     */
    private int portNumber2;
    private int state; // link status, see Status

    private boolean stackingLink; //true if this link is a stacking link
    
    public FabricLink(Chassis switchOne, int portOne, Chassis switchTwo,
            int portTwo) {
        switch1 = switchOne;
        switch2 = switchTwo;
        portNumber1 = portOne;
        portNumber2 = portTwo;

        // A new link starts in state 3 until setState changes it.
        state = 3;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof FabricLink)) {
            return false;
        }

        FabricLink arg = (FabricLink)obj;

        // The first block matches both ends in the same order and the second matches them swapped,
        // so A port 1 to B port 2 equals B port 2 to A port 1.
        if (arg.switch1.equals(switch1)) {
            if (arg.switch2.equals(switch2)) {
                if (arg.portNumber1 == portNumber1) {
                    if (arg.portNumber2 == portNumber2) {
                        return true;
                    }
                }
            }
        }
        if (arg.switch1.equals(switch2)) {
            if (arg.switch2.equals(switch1)) {
                if (arg.portNumber1 == portNumber2) {
                    if (arg.portNumber2 == portNumber1) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

  @Override
   public int hashCode() {
      // each end is hashed alone and summed, so a link with swapped ends hashes the same
      int end1 = 13 + this.switch1.hashCode();
      // Each end reduces to 14 * (13 + chassis hash) + port. Addition commutes, so swapped ends
      // give the same sum, which keeps this in line with equals.
      end1 = end1 + (end1 * 13 + this.portNumber1);
      int end2 = 13 + this.switch2.hashCode();
      end2 = end2 + (end2 * 13 + this.portNumber2);
      return 1 + end1 + end2;
   }

  /**
   * Compares switch1 first, then portNumber1 by subtraction. switch2, portNumber2 and the stacking
   * flag are ignored, so two links sharing their first end compare as 0. A non-FabricLink argument
   * throws ClassCastException from the cast.
   */
  public int compareTo(Object obj){
      FabricLink link = (FabricLink)obj;

      int result = this.getSwitch1().compareTo(link.getSwitch1());
      if(result == 0){
          int portnum = this.getPortNumber1();
          result = portnum - link.getPortNumber1();
      }

      return result;
  }

    public Chassis getSwitch1() {
        return switch1;
    }

    public Chassis getSwitch2() {
        return switch2;
    }

    public int getPortNumber1() {
        return portNumber1;
    }


    public FCPort getPort1() {
        // Returns null when this end is not a SanboxChassis.
        if (switch1 instanceof SanboxChassis)
            return ((SanboxChassis)switch1).getPort(portNumber1);
        else
            return null;
    }

    public int getPortNumber2() {
        return portNumber2;
    }


    public FCPort getPort2() {
        if (switch2 instanceof SanboxChassis)
            return ((SanboxChassis)switch2).getPort(portNumber2);
        else
            return null;
    }

    public int getState() {
        return state;
    }

    /**
     * Returns true only when the value actually changed, so callers can react to real transitions.
     */
    public boolean setState(int stateValue) {
        if (stateValue == state)
            return false;
        state = stateValue;

        return true;
    }

    public boolean isStackingLink(){
        return stackingLink;
    }

    /**
     * Setter that shares the getter's name.
     */
    public void isStackingLink(boolean value){
        this.stackingLink = value;
    }

    public String toString() {
        StringBuffer buff = new StringBuffer(100);

        buff.append(Status.toString(state)).append(" ");
        buff.append(switch1).append("(Port ").append(portNumber1).append(")");
        // Stacking links print as "<=S=>" and others as "<===>".
        buff.append(" <=").append(this.isStackingLink() ? "S":"=").append("=> ");
        buff.append(switch2).append("(Port ").append(portNumber2).append(")");

        return buff.toString();
    }

}

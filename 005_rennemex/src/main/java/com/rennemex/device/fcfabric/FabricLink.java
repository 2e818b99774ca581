package com.rennemex.device.fcfabric;

/**
 * The <code>FabricLink</code> is a connection between two
 * switch nodes in a FC fabric.
 *
 */
public class FabricLink implements Comparable
{
    
    /**
     * Orders links by switch1, then by portNumber1; switch2 and portNumber2 play no part in the
     * ordering.
     */
    public int compareTo(Object o)
    {
        FabricLink l = (FabricLink) o;

        //compare by switch1
        int val = this.getSwitch1().compareTo(l.getSwitch1());

        //if switch1 is the same: compare by port 
        if (0 == val)
            return (this.getPortNumber1() - l.getPortNumber1());

        return val;
    }

    private Chassis switch1;
    private Chassis switch2;
    private int portNumber1;
    private int portNumber2;
    private int state;
    
    
    /*
     * Contstruct a link connecting two switches
     * 
     * @param ch1 one end of the link
     * @param port1Number port number of the link on switch1
     * @param ch2 other end of the link
     * @param port2Number port number of the link on switch2
     */
    public FabricLink(Chassis ch1, int port1Number, Chassis ch2, int port2Number)
    {
        switch1 = ch1;
        switch2 = ch2;
        portNumber1 = port1Number;
        portNumber2 = port2Number;
        // Every new link starts in state 4 until setState changes it.
        state = 4;
    }
    
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        
        if (!(o instanceof FabricLink))
            return false;
        
        FabricLink l = (FabricLink)o;

        // A link also equals its reverse. For example, (A port 1, B port 5) equals (B port 5, A
        // port 1).
        if (l.switch1.equals(switch1))
        {
            if (l.switch2.equals(switch2) && 
                    (l.portNumber1 == portNumber1) && 
                    (l.portNumber2 == portNumber2))
                return true;
        }
        if (l.switch1.equals(switch2))
        {
            if ((l.switch2.equals(switch1)) &&
                    (l.portNumber1 == portNumber2) && 
                    (l.portNumber2 == portNumber1))
                return true;
        }
        return false;
    }
    
    public int hashCode()
    {
        // Each end is hashed separately so that swapped ends hash alike
        int retValue = 13;
        retValue += switch1.hashCode();        
        // Each end contributes 14*(13+hash)+port. For a switch hash of 0 on port 2 that is 184,
        // and the two ends are summed, so order does not matter.
        retValue += (retValue*13) + portNumber1;
        int retValue2 = 13;
        retValue2 += switch2.hashCode();        
        retValue2 += (retValue2*13) + portNumber2;
        return (retValue + retValue2 + 1);
    }
    
    public Chassis getSwitch1() { return switch1; }
    public Chassis getSwitch2() { return switch2; }
    public int getPortNumber1() { return portNumber1; }
    public SwitchPort getPort1() 
    { 
        // Only Sanbox2 chassis expose switch ports; any other chassis gives null here.
        if(switch1 instanceof Sanbox2)
            return ((Sanbox2)switch1).getSwitchPort(portNumber1);
        
        return null;
    }
    public int getPortNumber2() { return portNumber2; }
    public SwitchPort getPort2() 
    { 
        if(switch2 instanceof Sanbox2)
            return ((Sanbox2)switch2).getSwitchPort(portNumber2);
        
        return null;
    }
    public int getState() { return state; }
    
    /**
     * Returns true only when the state actually changed, so callers can skip work on repeats.
     */
    public boolean setState(int stateVal)
    {
        if(stateVal != state)
        {
            state = stateVal;
            return true;
        }
        return false;        
    }     

    /**
     * Determines if a link is a stacking link.
     * 
     * Review this implementation.
     * 
     * @return boolean indicating whether or not this link is a stacking link.
     */
    public boolean isStackingLink()
    {
        SwitchPort pS1 = getPort1();
        SwitchPort pS2 = getPort2();

        
        // A link with a non-Sanbox2 end is never reported as stacking.
        if (pS1 == null || pS2 == null)
            return false;
        
        // One stacking port on either end is enough, provided the two chassis can stack together.
        if (pS1.isStackingPort() || pS2.isStackingPort())
            return pS1.getChassis().isStackableWith(pS2.getChassis());

        return false;
    }
    
    /**
     * Determines if a link is an ICC link.
     * 
     * @return boolean indicating whether or not
     * this link is an ICC link.
     */
    public boolean isICCLink()
    {
        SwitchPort pS1 = getPort1();
        SwitchPort pS2 = getPort2();
        
        if (pS1 != null && pS1 instanceof ICCPort && pS2 != null && pS2 instanceof ICCPort)
        	return true;
        
        return false;
    }

    public String toString()
    {                
        // Stacking links print as "<=S=>" and all other links print as "<===>".
        return Status.toString(state) + " " + switch1 + 
                                          "(Port "+portNumber1+") <="+
                                          (isStackingLink()?"S":"=")+"=> " +
                                          switch2 + "(Port "+portNumber2+")";
    }

}

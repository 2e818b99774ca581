package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

/**
 *         <p>
 *         Attribute to change the FDMI value for a switch
 *         <ul>
 *         <li> FDMI is Fabric Device Management Interface
 *         </ul>
 */
public class FDMIEnableAttr extends SwitchAttribute{
    /**
     * Switch this attribute belongs to
     */
    private Sanbox2 sanbox2;
    // define the events that denote a complete update or apply
    public static final int UPDATE_COMPLETE_EVENT = 382;
    public static final int APPLY_COMPLETE_EVENT = 383;
    
    /**
     * The sml command used to retrieve information on the attribute
     */
    private final static String[] updateStrings = {"Config.Switch.FdmiEnable",};
    /**
     * The sml command used to apply information on the attribute
     */
    final private static String[] applyStrings = {"Config.Switch.FdmiEnable",};
    
    /**
     * <p>
     * Constructor.
     *
     * @param sanbox2
     *            the switch this attribute belongs to.
     */
    public FDMIEnableAttr(Sanbox2 sanbox2){
        // The same SML name is used to read and to set FDMI, and both events are handed to the
        // superclass.
        super(sanbox2, UPDATE_COMPLETE_EVENT, updateStrings,
                APPLY_COMPLETE_EVENT, applyStrings);
        this.sanbox2 = sanbox2;
        
    }
    
    /**
     * Enables or disables FDMI on the switch.
     *
     * @param enableMode
     *            1 to enable FDMI, 2 to disable it.
     * @return false for any other mode, otherwise whether the apply was sent
     */
    public boolean apply(int enableMode){
        boolean ok;
        String[] applyStrings = new String[1];
        // 1 is sent as "True" and 2 as "False". Any other mode returns false without sending
        // anything.
        if(enableMode == 1) // enabled
            applyStrings[0] = "True";
        else if(enableMode == 2) // disabled
            applyStrings[0] = "False";
        else
            return false;
        ok = super.apply(applyStrings);
        return ok;
    }
    
    /**
     * Processes the response from getting the FDMI information from a switch
     * and passes the values on to the switch object.
     *
     * @param obj
     *            a UtilMsgSml object which is the parent agent for this SML
     *            command.
     */
    @Override
    protected void saveResponse(Object obj){
        UtilMsgSml sml = (UtilMsgSml)obj;
        // Only the first response is read, matching the single update command.
        String resp = sml.getResponse(0).getResponse();
        // A response other than "True" or "False" leaves the switch's FDMI setting unchanged.
        if(resp.equals("True"))
            sanbox2.setFdmiEnable(1);
        else if(resp.equals("False"))
            sanbox2.setFdmiEnable(2);
    }
    
    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString(){
        return "FDMIEnableAttr: switch=" + theSwitch.getChassisName();
    }
}
//End of class FDMIEnableAttr

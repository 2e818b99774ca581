package com.rennemex.device.fcfabric.switchAttributes;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.util.UtilMsgSml;

/**
 *         <p>
 *         Attribute to change the number of FDMI (Fabric Device Management
 *         Interface) HBA entries of the switch.
 */
public class FDMIHbaEntryLimitAttr extends SwitchAttribute{
    /**
     * Switch this attribute belongs to
     */
    private Sanbox2 sanbox2;
    // define the events that denote a complete update or apply
    public static final int UPDATE_COMPLETE_EVENT = 384;
    public static final int APPLY_COMPLETE_EVENT = 385;
    /**
     * The sml command used to retrieve information on the attribute
     */
    private static final String[] updateStrings = {
            "Config.Switch.FdmiHbaEntries",};
    /**
     * The sml command used to apply information on the attribute
     */
    private static final String[] applyStrings = {
            "Config.Switch.FdmiHbaEntries",};
    
    /**
     * Smallest entry limit accepted by apply()
     */
    public static final int MIN_ENTRY_COUNT = 0;
    /**
     * Largest entry limit accepted by apply()
     */
    public static final int MAX_ENTRY_COUNT = 1000;
    
    
    /**
     * <p>
     * Constructor.
     *
     * @param sanbox2
     *            the switch this attribute belongs to.
     */
    public FDMIHbaEntryLimitAttr(Sanbox2 sanbox2){
        // The same SML name is used to read and to set the entry limit.
        super(sanbox2, UPDATE_COMPLETE_EVENT, updateStrings,
                APPLY_COMPLETE_EVENT, applyStrings);
        this.sanbox2 = sanbox2;
    }
    
    /**
     * Sets the FDMI HBA entry limit of the switch.
     *
     * @see Sanbox2
     *
     * @param portEntry
     *            the number of entries
     * @return false if the value is out of range, otherwise whether the apply
     *         was sent
     */
    public boolean apply(int portEntry){
        boolean ok;
        String[] applyStrings = new String[1];
        // The limit is inclusive at both ends, 0 through 1000. A value of -1 or 1001 returns false
        // without sending anything.
        if(portEntry >= MIN_ENTRY_COUNT && portEntry <= MAX_ENTRY_COUNT)
            applyStrings[0] = Integer.toString(portEntry);
        else
            return false;
        ok = super.apply(applyStrings);
        return ok;
    }
    
    /**
     * Processes the response from getting the the FDMI information from the
     * switch. Passes the values on to the switch object.
     *
     * @param obj
     *            a UtilMsgSml object which is the parent agent for this
     *            SmlCommand needs only one sml command read.
     */
    @Override
    protected void saveResponse(Object obj){
        int val;
        UtilMsgSml sml = (UtilMsgSml)obj;
        // Only the first response is read, matching the single update command.
        String resp = sml.getResponse(0).getResponse();
        try{
            val = Integer.parseInt(resp);
        }catch(Exception e){
            System.err
                    .println("FDMIHbaEntryLimitAttr: invalid response, e=" + e.
                            toString());
            return;
        }
        sanbox2.setFdmiHbaEntryLimit(val);
    }
    
    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString(){
        return "FDMIHbaEntryLimitAttr: switch=" + theSwitch.getChassisName();
    }
}
//End of class FDMIHbaEntryLimitAttr

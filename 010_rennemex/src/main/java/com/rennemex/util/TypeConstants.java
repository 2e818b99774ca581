package com.rennemex.util;

import com.rennemex.QConstants;

/*
 * Static class to keep constants that are needed for type
 * construction and definition.
 */
public class TypeConstants {

    public static final int HBA_TYPE                    =    0x00;
    public static final int FIBRE_SWITCH_TYPE           =    0x01;
    public static final int IB_SWITCH_TYPE              =    0x02;
    public static final int RAID_TYPE                   =    0x03;
    public static final int APPLICATION_TYPE            =    0x04;
    public static final int BRIDGE_FORESTHILL_TYPE 	=    0x05;

    /**
     * These strings are looked up in QConstants when the class loads. getTypeValue matches them
     * with equals, so a type converts back only while the lookups return distinct values.
     */
    public static final String HBA_TYPE_STR                  =    
            QConstants.getString("hba");
    public static final String FIBRE_SWITCH_TYPE_STR         = 
            QConstants.getString("fibre_switch");
    public static final String IB_SWITCH_TYPE_STR            =    
            QConstants.getString("infiniband");
    public static final String RAID_TYPE_STR                 = 
            QConstants.getString("raid");
    public static final String APPLICATION_TYPE_STR          = 
            QConstants.getString("application");
    public static final String BRIDGE_FORESTHILL_STR        =
            QConstants.getString("bridge_forest_hill");

    /**
     * Any value without its own case, APPLICATION_TYPE or an unknown one such as 9, returns
     * APPLICATION_TYPE_STR.
     */
    public static String getTypeString(int type) {
 
        switch (type) {
            case HBA_TYPE:
                return HBA_TYPE_STR;
            case FIBRE_SWITCH_TYPE:
                return FIBRE_SWITCH_TYPE_STR;
            case IB_SWITCH_TYPE:
                return IB_SWITCH_TYPE_STR;
            case RAID_TYPE:
                return RAID_TYPE_STR;
            case BRIDGE_FORESTHILL_TYPE:
                return BRIDGE_FORESTHILL_STR;
            default:
                return APPLICATION_TYPE_STR;
        }
    }

    /*
     * Since Java cannot switch on strings, provide method to return
     * type value.  Slight distinction.
     */
    public static int getTypeValue(String type) {

	// The constant is the receiver of equals, so a null type falls through to APPLICATION_TYPE
	// without throwing. Only the HBA, fibre switch, InfiniBand, RAID and bridge strings map back to
	// their own type. Every other string gives APPLICATION_TYPE.
	if (HBA_TYPE_STR.equals(type))
	    return HBA_TYPE;
	else if (FIBRE_SWITCH_TYPE_STR.equals(type))
	    return FIBRE_SWITCH_TYPE;
	else if (IB_SWITCH_TYPE_STR.equals(type))
	    return IB_SWITCH_TYPE;
	else if (RAID_TYPE_STR.equals(type))
	    return RAID_TYPE;
	else if (BRIDGE_FORESTHILL_STR.equals(type))
	    return BRIDGE_FORESTHILL_TYPE;
	else 
	    return APPLICATION_TYPE;   // Default
    }
}

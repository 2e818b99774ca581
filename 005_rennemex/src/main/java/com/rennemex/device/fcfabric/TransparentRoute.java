/*
 * Records one transparent route between device A and device B. Each device has its port WWN, the
 * WWN of the TR port it uses, and a status text, and the route also holds two IFZ TR port WWNs,
 * each flagged as local or not. The state is given either as an int or as the token "Inactive" or
 * "Active", which become 0 and 1. getStateStr reports NONLOCAL whenever neither IFZ TR port is
 * local, whatever the stored state is.
 */
package com.rennemex.device.fcfabric;

import java.util.Arrays;
import java.util.List;

/**
 *      use class to represent TR Mapping
 *              Mapping
 *
 */
public class TransparentRoute {

    /**
     * Indexed by the state constants, so the order must stay INACTIVE, ACTIVE, NONLOCAL.
     */
    private static final String[] STATE_STRINGS = { 
	DeviceUtilities.getResource("TRoute.inactive"),
	DeviceUtilities.getResource("TRoute.active" ),
	DeviceUtilities.getResource("TRoute.nonLocal")};

    public static final int INACTIVE = 0;
    public static final int ACTIVE = 1;
    public static final int NONLOCAL = 2;

    /**
     * Holds only two tokens, "Inactive" for 0 and "Active" for 1. NONLOCAL cannot be parsed from
     * text; it appears only as a display value derived in getStateStr.
     */
    private static final List SML_STATE_STRINGS = 
        Arrays.asList(new String[] { "Inactive", "Active" });

    private final int routeNum;
    private final int state;
    private final String status;

    private final WorldWideName devAPortWwn;
    private final WorldWideName devATrPortWwn;
    private final String devAStatus;

    private final WorldWideName devBPortWwn;
    private final WorldWideName devBTrPortWwn;
    private final String devBStatus;

    private final WorldWideName ifzTrPortWwn1;
    private final boolean ifzTrPortWwn1Local;

    private final WorldWideName ifzTrPortWwn2;
    private final boolean ifzTrPortWwn2Local;

    public TransparentRoute(int routeNum, int state, String status,
                WorldWideName devAPortWwn,
                WorldWideName devATrPortWwn,
                String devAStatus,

                WorldWideName devBPortWwn,
                WorldWideName devBTrPortWwn,
                String devBStatus,

                WorldWideName ifzTrPortWwn1,
                boolean ifzTrPortWwn1IsLocal,

                WorldWideName ifzTrPortWwn2,
                boolean ifzTrPortWwn2IsLocal)
    {
        this.routeNum = routeNum;
        this.state = state;
        this.status = status;
        this.devAPortWwn = devAPortWwn;
        this.devATrPortWwn = devATrPortWwn;
        this.devAStatus = devAStatus;
        this.devBPortWwn = devBPortWwn;
        this.devBTrPortWwn = devBTrPortWwn;
        this.devBStatus = devBStatus;
        this.ifzTrPortWwn1 = ifzTrPortWwn1;
        this.ifzTrPortWwn1Local = ifzTrPortWwn1IsLocal;
        this.ifzTrPortWwn2 = ifzTrPortWwn2;
        this.ifzTrPortWwn2Local = ifzTrPortWwn2IsLocal;
    }



    public TransparentRoute( int routeNum, String stateString, String status,
                WorldWideName devAPortWwn,
                WorldWideName devATrPortWwn,
                String devAStatus,

                WorldWideName devBPortWwn,
                WorldWideName devBTrPortWwn,
                String devBStatus,

                WorldWideName ifzTrPortWwn1,
                boolean ifzTrPortWwn1IsLocal,

                WorldWideName ifzTrPortWwn2,
                boolean ifzTrPortWwn2IsLocal)
    {
        // An unknown state token throws IllegalArgumentException from smlStateStringToInt before
        // the delegated constructor runs.
        this( routeNum, smlStateStringToInt( stateString ), status,
              devAPortWwn, devATrPortWwn, devAStatus,
              devBPortWwn, devBTrPortWwn, devBStatus,
              ifzTrPortWwn1, ifzTrPortWwn1IsLocal,
              ifzTrPortWwn2, ifzTrPortWwn2IsLocal );
    }



    private static int smlStateStringToInt( String stateString )
    {
        // The lookup is case-sensitive, so "active" is rejected.
        int index = SML_STATE_STRINGS.indexOf( stateString );
        if ( index != -1 ) {
            return index;
        } else {
            throw new IllegalArgumentException( stateString + " not a known state string" );
        }
    }



    public int getRouteNum()
    {
        return routeNum;
    }



    public String getStateStr()
    {
        // Example: with state ACTIVE, wwn1Local false and wwn2Local true, the result is the active
        // text. With both flags false it is the non-local text, even though getState still returns
        // 1. A state outside 0 to 2 throws ArrayIndexOutOfBoundsException when either port is
        // local.
        if ( isIfzTrPortWwnLocal() ) {
            return STATE_STRINGS[state];
        } else {
            return STATE_STRINGS[NONLOCAL];
        }
    }



    public int getState()
    {
        return state;
    }



    public String getStatus()
    {
        return status;
    }



    public WorldWideName getDevAPortWwn()
    {
        return devAPortWwn;
    }



    public WorldWideName getDevATrPortWwn()
    {
        return devATrPortWwn;
    }



    public String getDevAStatus()
    {
        return devAStatus;
    }



    public WorldWideName getDevBPortWwn()
    {
        return devBPortWwn;
    }

    public WorldWideName getDevBTrPortWwn()
    {
        return devBTrPortWwn;
    }

    public String getDevBStatus()
    {
        return devBStatus;
    }

    public WorldWideName getIfzTrPortWwn1()
    {
        return ifzTrPortWwn1;
    }

    public boolean isIfzTrPortWwn1Local()
    {
        return ifzTrPortWwn1Local;
    }

    public WorldWideName getIfzTrPortWwn2()
    {
        return ifzTrPortWwn2;
    }

    public boolean isIfzTrPortWwn2Local()
    {
        return ifzTrPortWwn2Local;
    }

    public WorldWideName getIfzTrPortWwn()
    {
        // Treats NULL_WWN in slot 1 as empty and falls back to slot 2, which is returned even if
        // it is also NULL_WWN. A null ifzTrPortWwn1 throws NullPointerException here.
        if ( getIfzTrPortWwn1().equals( WorldWideName.NULL_WWN ) ) {
            return getIfzTrPortWwn2();
        } else {
            return getIfzTrPortWwn1();
        }
    }


    public boolean isIfzTrPortWwnLocal()
    {
        // True if either port is local. It does not check which of the two WWNs getIfzTrPortWwn
        // chose.
        return ( isIfzTrPortWwn1Local()  ||  isIfzTrPortWwn2Local() );
    }



    public String toString() {
        // Prints the raw numeric state, not the locality-adjusted text from getStateStr.
        return "Route " + routeNum + " State: " + state + " Status: " + status + " DevAPortWWN: " + devAPortWwn
                    + " DevATRPortWWN" + devATrPortWwn + " DevAStatus: " + devAStatus + " DevBPortWWN: " + devBPortWwn
                    + " DevBTRPortWWN" + devBTrPortWwn + " DevBStatus: " + devBStatus + " IfzTrPortWwn1: " + ifzTrPortWwn1
                    + " IfzTrPortWwn1IsLocal: " + ifzTrPortWwn1Local + " IfzTrPortWwn2: " + ifzTrPortWwn2
                    + " IfzTrPortWwn2IsLocal: " + ifzTrPortWwn2Local;
    }

}

/*
 * Holds one attached device's port number, port ID, port WWN and FC4 role in final fields. The
 * role can be given either as an int code or as a text token; the token is turned into its
 * position in SML_ROLE_STRINGS, so both constructors end up with the same 0 to 3 codes that
 * roleString uses to index the display strings.
 */
package com.rennemex.device.fcfabric;

import com.rennemex.util.StringUtilities;

import java.util.Arrays;
import java.util.List;

/**
 * This class holds information about devices attached to TR
 *
 */

public class TRDeviceEntry
{

    public static final int UNKNOWN = 0;
    public static final int INITIATOR = 1;
    public static final int TARGET = 2;
    public static final int BOTH = 3;

    /**
     * The order must match UNKNOWN, INITIATOR, TARGET and BOTH, because roleString indexes this
     * array directly with fc4PortRole.
     */
    private static final String[] ROLE_DISPLAY_STRINGS = { 
	DeviceUtilities.getResource("TRDeviceRole.unknown"), 
	DeviceUtilities.getResource("TRDeviceRole.initiator"), 
	DeviceUtilities.getResource("TRDeviceRole.target"), 
	DeviceUtilities.getResource("TRDeviceRole.both") };

    /**
     * A token's position in this list is its role code. For example, "Target" is at index 2, so it
     * maps to TARGET.
     */
    private static final List SML_ROLE_STRINGS = 
	Arrays.asList( new String[] { "Unknown", "Initiator", "Target", "Both" });

    public final int portNum;
    public final int portID;
    public final WorldWideName portWWN;
    public final int fc4PortRole;



    public TRDeviceEntry( int portNum, int portID, WorldWideName portWWN, int fc4PortRole )
    {
	this.portNum = portNum;
	this.portID = portID;
	this.portWWN = portWWN;
	this.fc4PortRole = fc4PortRole;
    }



    /**
     * The match is case-sensitive, so "target" or any other unknown token throws
     * IllegalArgumentException before any field is set.
     */
    public TRDeviceEntry( int portNum, int portID, WorldWideName portWWN, String portRoleString )
    {
	this( portNum, portID, portWWN, smlRoleStringToInt( portRoleString ));
    }



    public String roleString()
    {
	// A role code outside 0 to 3, passed to the int constructor, throws
	// ArrayIndexOutOfBoundsException here and so also in toString.
	return ROLE_DISPLAY_STRINGS[fc4PortRole];


    }



    // throws IllegalArgumentException

    private static int smlRoleStringToInt( String s )
    {
	int index =  SML_ROLE_STRINGS.indexOf( s );
	if ( index == -1 ) {
	    throw new IllegalArgumentException( s + " not known role string" );
	}
	return index;
    }



    public String toString()
    {
	return "Port: " + portNum + "  PortID: " + StringUtilities.padHex( portID, 6 ) + "  PortWWN: " + portWWN.nicknameOrDelimit() + "  FC4PortRole: " + roleString();
    }

}

/*
 * Carries a driver image by name, with a size, a control word and credentials.
 */
package com.rennemex.qms.iscsi.rpc;

/**
 * Record of the iqlremote program (351502 v1).
 */
public class DriverUpdateRequest extends XDRRecord
{
    public char[] acDriverName = new char[512];
    public char[] acReserved = new char[64];
    /**
     * Allocates 2 * 1024 * 1024 = 2,097,152 bytes on every construction, whatever iSize later
     * says.
     */
    public byte[] driverData = new byte[2 * 1024 * 1024];
    public int iControl;
    public int iSize;
    public Security security = new Security();
}

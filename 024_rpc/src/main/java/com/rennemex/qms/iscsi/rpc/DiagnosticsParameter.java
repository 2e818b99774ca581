/*
 * Carries the parameters of one diagnostics request over XDR: a target list, test selection and
 * counts, a host name buffer and an IP address. xdr_encode and xdr_decode walk the same fixed
 * sequence. That sequence starts with the target-list fields, which are declared last, so the
 * declaration order tells nothing about the wire layout.
 */
package com.rennemex.qms.iscsi.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class DiagnosticsParameter implements XDRType {

    public DiagnosticsParameter() {
    }

    /**
     * The array loops use fixed counts of 256, 8, 64 and 64. Assigning a shorter array to
     * acTargetList, acTestData, acHost or acReserved makes encoding throw
     * ArrayIndexOutOfBoundsException.
     */
    public void xdr_encode(XDRStream xdrs) {
        for (int i = 0; i < 256; i++)
            xdrs.xdr_encode_char(acTargetList[i]);
        // cTargetCount is sent independently of acTargetList, and nothing here checks that it
        // agrees with the list content.
        xdrs.xdr_encode_char(cTargetCount);
        xdrs.xdr_encode_char(cTestAll);
        xdrs.xdr_encode_int(iPatternLength_PacketSize);

        xdrs.xdr_encode_int(iAdapterNumber);
        xdrs.xdr_encode_int(iTestType);

        for (int i = 0; i < 8; i++)
            xdrs.xdr_encode_char(acTestData[i]);

        xdrs.xdr_encode_int(iNumberOfTest);
        xdrs.xdr_encode_int(iTestContinuous_SrcAddrID);
        xdrs.xdr_encode_int(iStopOnError);
        xdrs.xdr_encode_int(iStart);
        xdrs.xdr_encode_int(iSeconds);

        for (int i = 0; i < 64; i++)
            xdrs.xdr_encode_char(acHost[i]);

        // DiagIPAddr encodes its own fields inline, so it must be non-null. On the wire it sits
        // between acHost and acReserved.
        DiagIPAddr.xdr_encode(xdrs);

        for (int i = 0; i < 64; i++)
            xdrs.xdr_encode_char(acReserved[i]);

        xdrs.xdr_encode_int(iReserved);

    }

    /**
     * Decoding replaces acTestData, acHost, DiagIPAddr and acReserved with new objects instead of
     * filling the existing ones.
     */
    public void xdr_decode(XDRStream xdrs) throws RPCError {
        // acTargetList comes first, matching xdr_encode; reordering either side shifts every later
        // field.
        acTargetList = new char[256];
        for (int i = 0; i < 256; i++)
            acTargetList[i] = xdrs.xdr_decode_char();
        cTargetCount = xdrs.xdr_decode_char();
        cTestAll = xdrs.xdr_decode_char();
        iPatternLength_PacketSize = xdrs.xdr_decode_int();

        iAdapterNumber = xdrs.xdr_decode_int();
        iTestType = xdrs.xdr_decode_int();

        acTestData = new char[8];
        for (int i = 0; i < 8; i++)
            acTestData[i] = xdrs.xdr_decode_char();

        iNumberOfTest = xdrs.xdr_decode_int();
        iTestContinuous_SrcAddrID = xdrs.xdr_decode_int();
        iStopOnError = xdrs.xdr_decode_int();
        iStart = xdrs.xdr_decode_int();
        iSeconds = xdrs.xdr_decode_int();

        acHost = new char[64];
        for (int i = 0; i < 64; i++)
            acHost[i] = xdrs.xdr_decode_char();

        DiagIPAddr = new IPAddr();
        DiagIPAddr.xdr_decode(xdrs);

        acReserved = new char[64];
        for (int i = 0; i < 64; i++)
            acReserved[i] = xdrs.xdr_decode_char();

        iReserved = xdrs.xdr_decode_int();

    }

    public int iAdapterNumber;
    public int iTestType;
    public char[] acTestData = new char[8];
    public int iNumberOfTest;
    public int iTestContinuous_SrcAddrID;
    public int iStopOnError;
    public int iStart;
    public int iSeconds;
    public char[] acHost = new char[64];
    public IPAddr DiagIPAddr = new IPAddr();
    public char[] acReserved = new char[64];
    public int iReserved;
    public char[] acTargetList = new char[256];
    public char cTargetCount;
    public char cTestAll;
    public int iPatternLength_PacketSize;
}

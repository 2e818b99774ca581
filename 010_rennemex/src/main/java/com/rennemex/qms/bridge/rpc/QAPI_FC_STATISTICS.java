/*
 * Holds twelve 32-bit counters, six per port for two ports, followed by reserved padding, and
 * moves them as one XDR record with no header or status. Encode and decode list the counters in
 * the same order, port 0 first, so inserting or reordering a field changes the layout on both
 * sides.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class QAPI_FC_STATISTICS implements XDRType{
    /**
     * The fields are Java ints, which are signed: a counter whose top bit is set, such as
     * 0x80000000, reads as -2147483648, so convert with Integer.toUnsignedLong before showing or
     * comparing it.
     */
    public int ulFc0InterruptCount; /* Count of interrupt events for port */
    public int ulFc0TgtCmdCount; /* Count of commands from initiator through port 0 */
   	public int ulFc0InitCmdCount; /* Count of commands issued to initiator through port 0 */
   	public int ulFc0Rsvd4;
   	public int ulFc0Rsvd5;
   	public int ulFC0Rsvd6;
   	public int ulFc1InterruptCount; /* Count of interrupt events for port */
   	public int ulFc1TgtCmdCount; /* Count of commands from initiator through port 1 */
    public int ulFc1InitCmdCount; /* Count of commands issued to initiator through port 1 */
    public int ulFc1Rsvd4;
    public int ulFc1Rsvd5;
    public int ulFC1Rsvd6;
    public char acReserved[];
    public int iReserved;
    
    /**
     * Only the reserved array needs allocating, since the int counters default to zero.
     */
    public QAPI_FC_STATISTICS() {
    	acReserved = new char[32];
    }
    
	@Override
	public void xdr_encode(XDRStream aXdrOutputBuffer) {
		aXdrOutputBuffer.xdr_encode_int(ulFc0InterruptCount);
		aXdrOutputBuffer.xdr_encode_int(ulFc0TgtCmdCount);
		aXdrOutputBuffer.xdr_encode_int(ulFc0InitCmdCount);
		aXdrOutputBuffer.xdr_encode_int(ulFc0Rsvd4);
		aXdrOutputBuffer.xdr_encode_int(ulFc0Rsvd5);
		aXdrOutputBuffer.xdr_encode_int(ulFC0Rsvd6);
		aXdrOutputBuffer.xdr_encode_int(ulFc1InterruptCount);
		aXdrOutputBuffer.xdr_encode_int(ulFc1TgtCmdCount);
		aXdrOutputBuffer.xdr_encode_int(ulFc1InitCmdCount);
		aXdrOutputBuffer.xdr_encode_int(ulFc1Rsvd4);
		aXdrOutputBuffer.xdr_encode_int(ulFc1Rsvd5);
		aXdrOutputBuffer.xdr_encode_int(ulFC1Rsvd6);
		for(int x = 0; x < 32; x++) aXdrOutputBuffer.xdr_encode_char(acReserved[x]);
		aXdrOutputBuffer.xdr_encode_int(iReserved);
	}

	@Override
	public void xdr_decode(XDRStream aXdrInputBuffer) throws RPCError {
		// Counters are read back into the same fields in the order encode wrote them; the three
		// Rsvd slots per port are carried through unchanged.
		ulFc0InterruptCount = aXdrInputBuffer.xdr_decode_int();
		ulFc0TgtCmdCount = aXdrInputBuffer.xdr_decode_int();
		ulFc0InitCmdCount = aXdrInputBuffer.xdr_decode_int();
		ulFc0Rsvd4 = aXdrInputBuffer.xdr_decode_int();
		ulFc0Rsvd5 = aXdrInputBuffer.xdr_decode_int();
		ulFC0Rsvd6 = aXdrInputBuffer.xdr_decode_int();
		ulFc1InterruptCount = aXdrInputBuffer.xdr_decode_int();
		ulFc1TgtCmdCount = aXdrInputBuffer.xdr_decode_int();
		ulFc1InitCmdCount = aXdrInputBuffer.xdr_decode_int();
		ulFc1Rsvd4 = aXdrInputBuffer.xdr_decode_int();
		ulFc1Rsvd5 = aXdrInputBuffer.xdr_decode_int();
		ulFC1Rsvd6 = aXdrInputBuffer.xdr_decode_int();
		acReserved = new char[32];
		for (int x = 0; x < 32; x++) acReserved[x] = aXdrInputBuffer.xdr_decode_char();
		iReserved = aXdrInputBuffer.xdr_decode_int();
	}
}

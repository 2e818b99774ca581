/*
 * Bundles a header with two optional target lists for XDR transfer, and each list is preceded by a
 * boolean presence flag so a null field round-trips as null. Encode and decode walk the same
 * sequence: header, flagged target list, flagged presented-target list, 32 reserved chars, then a
 * reserved integer.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class QAPI_TARGET_MAP_PARAMS implements XDRType {
    public QAPI_HEADER sHeader = new QAPI_HEADER();

    /*
     * pointer to a structure containing the list of target devices
     */
    public QAPI_LIST_OF_TARGETS pTargetDevice;

    /*
     * pointer to a structure containing the list of presented targets
     */
    public QAPI_LIST_OF_PRESENTED_TARGETS pPresentedTarget;

    /*
     * reserved for future use
     */
    public char acReserved[] = new char[32];

    public int iReserved;

    public void xdr_encode(XDRStream stream) {
        sHeader.xdr_encode(stream);
        // The flag is written even when the list is null, so the decoder can tell whether list
        // data follows.
        stream.xdr_encode_boolean(pTargetDevice != null);
        if (pTargetDevice != null) {
            pTargetDevice.xdr_encode(stream);
        }
        stream.xdr_encode_boolean(pPresentedTarget != null);
        if (pPresentedTarget != null) {
            pPresentedTarget.xdr_encode(stream);
        }
        for (int i = 0; i < 32; i++) {
            stream.xdr_encode_char(acReserved[i]);
        }
        stream.xdr_encode_int(iReserved);
    }

    public void xdr_decode(XDRStream stream) throws RPCError  {
        sHeader = new QAPI_HEADER();
        sHeader.xdr_decode(stream);
        // Reset to null first so a false flag leaves no list from an earlier decode on this
        // object.
        pTargetDevice = null;
        if (stream.xdr_decode_boolean()) {
            pTargetDevice = new QAPI_LIST_OF_TARGETS();
            pTargetDevice.xdr_decode(stream);
        }
        pPresentedTarget = null;
        if (stream.xdr_decode_boolean()) {
            pPresentedTarget = new QAPI_LIST_OF_PRESENTED_TARGETS();
            pPresentedTarget.xdr_decode(stream);
        }
        acReserved = new char[32];
        for (int i = 0; i < 32; i++) {
            acReserved[i] = stream.xdr_decode_char();
        }
        iReserved = stream.xdr_decode_int();
    }
}

/*
 * XDR wrapper for an optional QAPI_FACTORY_DEFAULTS. Encoding writes a presence boolean and writes
 * the value only when it is non-null. Decoding reads that flag first and leaves value null when it
 * is false.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class pqapiFactoryDefaults_t implements XDRType {
    public QAPI_FACTORY_DEFAULTS value;
    public void xdr_encode( XDRStream xdrs ){
        xdrs.xdr_encode_boolean( value != null );
        if( value != null ){ value.xdr_encode( xdrs ); }
    }
    public void xdr_decode( XDRStream xdrs )
         throws RPCError {
        value = null;
        if( xdrs.xdr_decode_boolean() ){
          value = new QAPI_FACTORY_DEFAULTS();
          value.xdr_decode( xdrs );
        }
    }
}

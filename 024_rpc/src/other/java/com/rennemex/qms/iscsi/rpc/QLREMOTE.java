/*
 * Abstract subclass of iqlremote whose empty constructor only declares RPCError, so it can
 * propagate from the superclass constructor.
 */
package com.rennemex.qms.iscsi.rpc;

import JRPC.RPCError;

public abstract class QLREMOTE extends iqlremote
{
    public QLREMOTE() throws RPCError
    {
    }
}

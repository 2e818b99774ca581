package com.rennemex.qms.iscsi.rpc;

/**
 * Head of a RWBufferTestResultEntry chain linked through next; a null value is an empty list.
 */
public class RWBufferTestResultList extends XDRRecord
{
    public RWBufferTestResultEntry value = new RWBufferTestResultEntry();
}

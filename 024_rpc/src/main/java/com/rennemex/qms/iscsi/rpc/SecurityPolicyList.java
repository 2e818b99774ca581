package com.rennemex.qms.iscsi.rpc;

/**
 * Head of a SecPolicyEntry chain linked through next; a null value is an empty list.
 */
public class SecurityPolicyList extends XDRRecord
{
    public SecPolicyEntry value;
}

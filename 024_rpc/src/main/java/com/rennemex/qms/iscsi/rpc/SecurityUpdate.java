/*
 * Carries login and password fields for a credential change, each a 64-element char array, with no
 * Security block or status of its own.
 */
package com.rennemex.qms.iscsi.rpc;

/**
 * Record of the iqlremote program (351502 v1).
 */
public class SecurityUpdate extends XDRRecord
{
    public char[] acNewPassword = new char[64];
    public char[] acOldPassword = new char[64];
    public char[] acSysLogin = new char[64];
    public char[] acSysPassword = new char[64];
    public char[] acVerifyPassword = new char[64];
}

/* Stand-in for the installer API (com.zerog.ia.api.pub), written for the installer host stand-in: the exception a custom action throws. */
package com.zerog.ia.api.pub;

public class InstallException extends Exception
{
    public InstallException() {}

    public InstallException(String message) { super(message); }
}

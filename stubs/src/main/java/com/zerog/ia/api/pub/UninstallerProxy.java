/* Stand-in for the installer API (com.zerog.ia.api.pub): what an uninstall action sees of the installer host stand-in. */
package com.zerog.ia.api.pub;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;

public class UninstallerProxy extends ProxyBase
{
    public UninstallerProxy(ProxyBase shared) { super(shared); }

    /** Reads back what the install actions wrote to getLogOutput(). */
    public DataInput getLogInput() { return new DataInputStream(new ByteArrayInputStream(session.log.toByteArray())); }
}

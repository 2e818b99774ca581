/* Stand-in for the installer API (com.zerog.ia.api.pub): what an install action sees of the installer host stand-in. */
package com.zerog.ia.api.pub;

import java.io.DataOutput;
import java.io.DataOutputStream;

public class InstallerProxy extends ProxyBase
{
    public InstallerProxy(ProxyBase shared) { super(shared); }

    public DataOutput getLogOutput() { return new DataOutputStream(session.log); }
}

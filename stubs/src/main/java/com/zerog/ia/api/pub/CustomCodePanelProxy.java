/* Stand-in for the installer API (com.zerog.ia.api.pub): what a panel sees of the installer host stand-in. */
package com.zerog.ia.api.pub;

public class CustomCodePanelProxy extends ProxyBase
{
    public CustomCodePanelProxy(ProxyBase shared) { super(shared); }
}

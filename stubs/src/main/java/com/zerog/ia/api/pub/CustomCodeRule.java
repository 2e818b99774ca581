/* Stand-in for the installer API (com.zerog.ia.api.pub): a condition the installer host stand-in evaluates; ruleProxy is set by the host before evaluateRule. */
package com.zerog.ia.api.pub;

public abstract class CustomCodeRule
{
    protected static ProxyBase ruleProxy;

    public abstract boolean evaluateRule();
}

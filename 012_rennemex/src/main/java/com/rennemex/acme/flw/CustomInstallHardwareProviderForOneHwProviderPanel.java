/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.rennemex.acme.flw;

public class CustomInstallHardwareProviderForOneHwProviderPanel
{
}

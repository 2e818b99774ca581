/* Stand-in for the Windows registry library (com.ice.jni.registry): the root keys of an in-memory registry; there is no Windows registry here. */
package com.ice.jni.registry;

public class Registry
{
    public static final RegistryKey HKEY_LOCAL_MACHINE = new RegistryKey();
}

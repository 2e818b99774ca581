/* Stand-in for the Windows registry library (com.ice.jni.registry): a named value of a key. */
package com.ice.jni.registry;

public abstract class RegistryValue
{
    final RegistryKey key;
    final String name;

    RegistryValue(RegistryKey key, String name)
    {
        this.key = key;
        this.name = name;
    }
}

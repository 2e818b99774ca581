/* Stand-in for the Windows registry library (com.ice.jni.registry): a 32-bit value. */
package com.ice.jni.registry;

public class RegDWordValue extends RegistryValue
{
    private final int data;

    public RegDWordValue(RegistryKey key, String name, int type, int data)
    {
        super(key, name);
        this.data = data;
    }

    public int getData() { return data; }
}

/* Stand-in for the Windows registry library (com.ice.jni.registry): a value name the key does not hold. */
package com.ice.jni.registry;

public class NoSuchValueException extends RegistryException
{
    public NoSuchValueException(String message) { super(message); }
}

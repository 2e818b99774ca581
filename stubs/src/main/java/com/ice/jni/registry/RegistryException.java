/* Stand-in for the Windows registry library (com.ice.jni.registry), which no registry serves: a failed registry call. */
package com.ice.jni.registry;

public class RegistryException extends Exception
{
    public RegistryException(String message) { super(message); }
}

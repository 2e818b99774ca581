/* Stand-in for the Windows registry library (com.ice.jni.registry): a key, kept in memory for the life of the process. */
package com.ice.jni.registry;

import java.util.HashMap;
import java.util.Map;

public class RegistryKey
{
    public static final int ACCESS_READ = 1;

    private final Map<String, RegistryKey> subKeys = new HashMap<String, RegistryKey>();
    private final Map<String, RegistryValue> values = new HashMap<String, RegistryValue>();

    /** Opens the key at the backslash-separated path under this one, creating the missing keys. */
    public synchronized RegistryKey createSubKey(String path, String className, int access) throws RegistryException
    {
        RegistryKey key = this;
        for (String part : path.split("\\\\")) {
            if (part.length() == 0)
                continue;
            RegistryKey next = key.subKeys.get(part.toLowerCase());
            if (next == null)
                key.subKeys.put(part.toLowerCase(), next = new RegistryKey());
            key = next;
        }
        return key;
    }

    /** Opens the key at the backslash-separated path under this one; a missing key is an error. */
    public synchronized RegistryKey openSubKey(String path, int access) throws RegistryException
    {
        RegistryKey key = this;
        for (String part : path.split("\\\\")) {
            if (part.length() != 0 && (key = key.subKeys.get(part.toLowerCase())) == null)
                throw new RegistryException("no key " + path);
        }
        return key;
    }

    public void closeKey() throws RegistryException
    {
    }

    public synchronized RegistryValue getValue(String name) throws NoSuchValueException, RegistryException
    {
        RegistryValue value = values.get(name.toLowerCase());
        if (value == null)
            throw new NoSuchValueException(name);
        return value;
    }

    public synchronized void setValue(RegistryValue value) throws RegistryException
    {
        values.put(value.name.toLowerCase(), value);
    }
}

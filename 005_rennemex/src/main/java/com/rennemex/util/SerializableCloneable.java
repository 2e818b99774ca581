/*
 * Base class giving subclasses a deep clone by writing the object to an in-memory byte stream with
 * Java serialization and reading back a new object graph, so every field reachable from it must be
 * serializable.
 */
package com.rennemex.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializableCloneable implements Serializable, Cloneable {

    public SerializableCloneable() {
        super();
    }

    public Object clone() {
        /* deep copy by serializing and deserializing this object
        */
        try {
            ByteArrayOutputStream aos;
            ObjectOutputStream oos;
            ObjectInputStream ois;

            aos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(aos);
            oos.writeObject(this);
            oos.close();

            ByteArrayInputStream ais = new ByteArrayInputStream(aos.toByteArray());
            ois = new ObjectInputStream(ais);
            Object result = ois.readObject();
            ois.close();
            return result;
        }
        catch (Exception e) {
            // Any failure, such as a non-serializable field, is printed, and clone then returns
            // null instead of throwing.
            e.printStackTrace();
        }
        return null;
    }

}

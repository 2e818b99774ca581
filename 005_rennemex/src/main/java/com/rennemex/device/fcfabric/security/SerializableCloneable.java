package com.rennemex.device.fcfabric.security;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializableCloneable implements Serializable, Cloneable {

    /**
     * Deep copy made by serializing the object and reading it back. Everything it reaches must be
     * Serializable, and transient fields come back with default values. On any failure it prints
     * the stack trace and returns null.
     */
    public Object clone() {
        try {
            // Write the object out to a byte array
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(this);
            out.close();

            // Make an input stream from the byte array and read
            // a copy of the object back in.
            ObjectInputStream in =
                    new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
            Object cloned = in.readObject();
            in.close();
            return cloned;
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

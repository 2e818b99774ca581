package com.rennemex.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * An implementation of the Serializable marker interface
 * that implements the clone method.
 */
public class SerializableCloneable implements Serializable, Cloneable
{
    /*  Make an independant copy of this object using serialization.
        Returns null if the copy fails.
    */
    public Object clone()
    {
        // Every object reachable from this must be Serializable. Transient fields come back with
        // default values.
        Object deepcopy = null;
        try {
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            ObjectOutputStream os = new ObjectOutputStream(bs);
            os.writeObject(this);
            os.close();
            
            // Deserialize the data
            ByteArrayInputStream is = 
                new ByteArrayInputStream(bs.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(is);
            deepcopy = ois.readObject();
            ois.close();
        }
        catch(Exception e) {
            // A failed copy is only printed. clone() never throws and returns null in that case.
            e.printStackTrace();
        }
        
        return deepcopy;
    }
}

package com.rennemex.qms.iscsi.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * Base of the iqlremote records that carry no coder of their own: the public instance fields go
 * on the wire in declaration order, superclass fields first. An array goes as its length and then
 * its elements (bytes as opaque data); a nested record goes as a presence flag and then its fields, so a null "next" ends
 * a list and a P* wrapper is a flag and then its value. Client and agent share these classes, so
 * both ends agree on the layout.
 */
public abstract class XDRRecord implements XDRType, java.io.Serializable
{
    public void xdr_encode(XDRStream xdrs)
    {
        try {
            for (Field f : fields(getClass()))
                encode(xdrs, f.getType(), f.get(this));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void xdr_decode(XDRStream xdrs) throws RPCError
    {
        try {
            for (Field f : fields(getClass()))
                f.set(this, decode(xdrs, f.getType()));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static ArrayList<Field> fields(Class<?> c)
    {
        ArrayList<Field> list = new ArrayList<Field>();
        if (c.getSuperclass() != null && XDRRecord.class.isAssignableFrom(c.getSuperclass()))
            list.addAll(fields(c.getSuperclass()));
        for (Field f : c.getDeclaredFields()) {
            int m = f.getModifiers();
            if (Modifier.isPublic(m) && !Modifier.isStatic(m) && !Modifier.isTransient(m))
                list.add(f);
        }
        return list;
    }

    private static void encode(XDRStream xdrs, Class<?> t, Object v)
    {
        if (t == int.class) xdrs.xdr_encode_int((Integer) v);
        else if (t == short.class) xdrs.xdr_encode_short((Short) v);
        else if (t == long.class) xdrs.xdr_encode_long((Long) v);
        else if (t == char.class) xdrs.xdr_encode_char((Character) v);
        else if (t == byte.class) xdrs.xdr_encode_int((Byte) v);
        else if (t == boolean.class) xdrs.xdr_encode_boolean((Boolean) v);
        else if (t == byte[].class) xdrs.xdr_encode_opaque(v == null ? new byte[0] : (byte[]) v);
        else if (t.isArray()) {
            int n = v == null ? 0 : Array.getLength(v);
            xdrs.xdr_encode_int(n);
            for (int i = 0; i < n; i++)
                encode(xdrs, t.getComponentType(), Array.get(v, i));
        } else {
            xdrs.xdr_encode_boolean(v != null);
            if (v != null)
                ((XDRType) v).xdr_encode(xdrs);
        }
    }

    private static Object decode(XDRStream xdrs, Class<?> t) throws RPCError
    {
        if (t == int.class) return xdrs.xdr_decode_int();
        if (t == short.class) return xdrs.xdr_decode_short();
        if (t == long.class) return xdrs.xdr_decode_long();
        if (t == char.class) return xdrs.xdr_decode_char();
        if (t == byte.class) return (byte) xdrs.xdr_decode_int();
        if (t == boolean.class) return xdrs.xdr_decode_boolean();
        if (t == byte[].class) return xdrs.xdr_decode_opaque();
        if (t.isArray()) {
            int n = xdrs.xdr_decode_int();
            Object a = Array.newInstance(t.getComponentType(), n);
            for (int i = 0; i < n; i++)
                Array.set(a, i, decode(xdrs, t.getComponentType()));
            return a;
        }
        if (!xdrs.xdr_decode_boolean())
            return null;
        try {
            XDRType v = (XDRType) t.getDeclaredConstructor().newInstance();
            v.xdr_decode(xdrs);
            return v;
        } catch (ReflectiveOperationException e) {
            throw new RPCError("XDRRecord", "cannot decode " + t.getName());
        }
    }
}

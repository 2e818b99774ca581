/*
 * Encoding appends value's bytes as they are, with no length prefix and no padding. Decoding
 * copies every unread byte from out to in without consuming them.
 */
package JRPC;

class XDRraw  implements XDRType {

   static final String  copyright = "Copyright Acme Widgets Co., 1999";
   public byte[]   value;

   public void xdr_encode(XDRStream xdrsout)
   {
      xdrsout.put_bytes(value, value.length);
   }

   public void xdr_decode(XDRStream xdsin) throws RPCError
   {
      value = xdsin.getBuffer();
   }
}

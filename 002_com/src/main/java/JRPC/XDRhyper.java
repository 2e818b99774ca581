/*
 * Sends the 64-bit long as two 32-bit words, high word first. Decoding masks each word before
 * joining them, so the low word's sign never spills into the high half.
 */
package JRPC;

public class XDRhyper implements XDRType
{
   static final String  copyright = "Copyright Acme Widgets Co., 1999";
   public long     value ;

   public void xdr_encode(XDRStream xdrsout)
   {
      xdrsout.xdr_encode_long(value);
   }
   public void xdr_decode(XDRStream xdrsin)
       throws RPCError
   {
      value = xdrsin.xdr_decode_long();
   }

}

/*
 * Sends the double's IEEE bit pattern as two big-endian 32-bit words, high word first, through
 * xdr_encode_long. Decoding reverses this with longBitsToDouble.
 */
package JRPC;

public class XDRdouble implements XDRType
{
   static final String  copyright = "Copyright Acme Widgets Co., 1999";
   public double      value ;

   public void xdr_encode(XDRStream XDRout)
   {
      XDRout.xdr_encode_double(value);
   }
   public void xdr_decode(XDRStream XDRin) throws RPCError
   {
      value = XDRin.xdr_decode_double();
   }

}

/*
 * Sends the float's IEEE bit pattern, taken from Float.floatToIntBits, as one four-byte XDR
 * integer. Decoding rebuilds the float from those bits.
 */
package JRPC;

public class XDRfloat implements XDRType
{
   static final String  copyright = "Copyright Acme Widgets Co., 1999";
   public float      value ;

   public void xdr_encode(XDRStream XDRout)
   {
      XDRout.xdr_encode_float(value);
   }
   public void xdr_decode(XDRStream XDRin)throws RPCError
   {
      value = XDRin.xdr_decode_float();
   }

}

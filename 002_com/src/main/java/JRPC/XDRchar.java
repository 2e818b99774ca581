/*
 * Sends the char widened to a four-byte XDR integer. Decoding narrows that integer back to a char,
 * keeping its low 16 bits.
 */
package JRPC;

public class XDRchar  implements XDRType
{
   static final String   copyright = "Copyright Acme Widgets Co., 1999";
   public char    value;

   public void xdr_encode(XDRStream XDRout)
   {
      XDRout.xdr_encode_char(value);
   }

   public void xdr_decode(XDRStream XDRin)throws RPCError
   {
      value = XDRin.xdr_decode_char();
   }
}

/*
 * Sends the length and the low byte of each char, padded to four bytes, so "Hi" takes 8 bytes.
 * Decoding uses the platform charset.
 */
package JRPC;

public class XDRstring  implements XDRType
{
   static final String       copyright = "Copyright Acme Widgets Co., 1999";
   public  String     value;

   public void xdr_encode(XDRStream XDRout)
   {
      XDRout.xdr_encode_string(value);
   }

   public void xdr_decode(XDRStream XDRin)  throws RPCError
   {
      value = XDRin.xdr_decode_string();
   }

}

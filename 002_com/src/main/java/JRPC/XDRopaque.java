/*
 * Sends a four-byte length, then the bytes, zero-padded to a multiple of four, so five bytes take
 * 4+5+3=12. A zero length decodes as an empty array.
 */
package JRPC;

public class XDRopaque  implements XDRType
{
   static final String          copyright = "Copyright Acme Widgets Co., 1999";
   public byte[]   value ;

   public void xdr_encode(XDRStream XDRout)
   {
      XDRout.xdr_encode_opaque(value);
   }

   public void xdr_decode(XDRStream XDRin)  throws RPCError
   {
      value = XDRin.xdr_decode_opaque();
   }

}

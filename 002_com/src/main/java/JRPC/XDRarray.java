/*
 * Passes value handling to the stream's array hooks: encoding calls xdr_encode_array and discards
 * its result, and decoding stores xdr_decode_array's boolean in value.
 */
package JRPC;

public class XDRarray implements XDRType
{
   static final String   copyright = "Copyright Acme Widgets Co., 1999";
   public boolean        value ;

   public void xdr_encode(XDRStream XDRout)
   {
      XDRout.xdr_encode_array();
   }

   public void xdr_decode(XDRStream XDRin) throws RPCError
   {
      value = XDRin.xdr_decode_array();
   }
}

/*
 * Sends value as one big-endian four-byte XDR integer. xdr_decode reads through the stream's block
 * or input-stream decoding path.
 */
package JRPC;

public class XDRint extends Object implements XDRType
{
   static final String   copyright = "Copyright Acme Widgets Co., 1999";
   public int  value;

   public void xdr_encode(XDRStream XDRout)
   {
      XDRout.xdr_encode_int(value);
   }

   public void xdr_decode(XDRStream XDRin)  throws RPCError
   {
      value = XDRin.xdr_decode_int();
   }

   /**
    * Reads four bytes straight from XDRin's buffer at its out position, ignoring blockDecodeMode.
    * Returns the result and leaves value unchanged.
    */
   public int xdr_decode_buf(XDRStream XDRin)  throws RPCError
   {
      return XDRin.xdr_decode_int(XDRin);
   }

}

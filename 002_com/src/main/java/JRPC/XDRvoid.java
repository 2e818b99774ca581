/*
 * Encodes and decodes nothing, standing for an empty XDR argument or result.
 */
package JRPC;

public class XDRvoid implements XDRType {
    static final String copyright = "Copyright NC Laboratories Inc., 1999";

  public void xdr_encode(XDRStream XDRout)
  {
  }

  public void xdr_decode(XDRStream XDRin) throws RPCError
  {
  }
}

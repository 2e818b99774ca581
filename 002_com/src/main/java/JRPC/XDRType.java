package JRPC;

/**
 * A value that writes itself to and reads itself from an XDR stream.
 */
public interface XDRType
{
  public void xdr_encode(XDRStream XDRout);

  public void xdr_decode(XDRStream XDRin) throws RPCError;
}

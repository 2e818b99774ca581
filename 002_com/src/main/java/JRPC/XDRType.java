package JRPC;

/**
 * A value that writes itself to and reads itself from an XDR stream. Values are also
 * serializable, since a saved host configuration file holds the records its host read.
 */
public interface XDRType extends java.io.Serializable
{
  public void xdr_encode(XDRStream XDRout);

  public void xdr_decode(XDRStream XDRin) throws RPCError;
}

package JRPC;

/**
 * An RPC credential or verifier: the authentication flavor and its opaque
 * body.  A new Auth is AUTH_NULL with an empty body.
 */
public class Auth implements XDRType
{
  public static final int AUTH_NULL = 0;

  public int flavor = AUTH_NULL;
  public byte[] body = new byte[0];

  public void xdr_encode(XDRStream xdrsout)
  {
    xdrsout.xdr_encode_int(flavor);
    xdrsout.xdr_encode_opaque(body);
  }

  public void xdr_decode(XDRStream xdrsin) throws RPCError
  {
    flavor = xdrsin.xdr_decode_int();
    body = xdrsin.xdr_decode_opaque();
  }
}

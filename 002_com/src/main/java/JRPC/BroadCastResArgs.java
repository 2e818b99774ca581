package JRPC;

/**
 * Results of the portmapper CALLIT procedure: where the called program
 * listens, and its results as opaque data.  Version 2 of the portmapper
 * gives the port; rpcbind (version 4) gives the universal address.
 *
 * @see clnt_broadcast
 */
public class BroadCastResArgs implements XDRType
{
  public int port;
  public String uaddr;
  public XDRType results;
  boolean m_UseVersion2 = false;

  public BroadCastResArgs(int port, XDRType results)
  {
    this.port = port;
    this.results = results;
  }

  public void setUseVersion2(boolean useVersion2)
  {
    m_UseVersion2 = useVersion2;
  }

  public void xdr_encode(XDRStream xdrsout)
  {
    if (m_UseVersion2)
      xdrsout.xdr_encode_int(port);
    else
      xdrsout.xdr_encode_string(Pmap.taddr2uaddr(new java.net.InetSocketAddress(port)));
    XDRStream resout = new XDRStream();
    results.xdr_encode(resout);
    xdrsout.xdr_encode_opaque(resout.get_data());
  }

  public void xdr_decode(XDRStream xdrsin) throws RPCError
  {
    if (m_UseVersion2)
      port = xdrsin.xdr_decode_int();
    else
      uaddr = xdrsin.xdr_decode_string();
    byte[] data = xdrsin.xdr_decode_opaque();
    results.xdr_decode(new XDRStream(data, data.length));
  }
}

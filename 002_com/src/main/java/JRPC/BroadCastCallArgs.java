package JRPC;

/**
 * Arguments of the portmapper CALLIT procedure: the program, version and
 * procedure to call, and their arguments as opaque data.
 *
 * @see clnt_broadcast
 */
public class BroadCastCallArgs implements XDRType
{
  public int prog;
  public int vers;
  public int proc;
  public XDRType args;

  public BroadCastCallArgs(int prog, int vers, int proc, XDRType args)
  {
    this.prog = prog;
    this.vers = vers;
    this.proc = proc;
    this.args = args;
  }

  public void xdr_encode(XDRStream xdrsout)
  {
    xdrsout.xdr_encode_int(prog);
    xdrsout.xdr_encode_int(vers);
    xdrsout.xdr_encode_int(proc);
    XDRStream argsout = new XDRStream();
    args.xdr_encode(argsout);
    xdrsout.xdr_encode_opaque(argsout.get_data());
  }

  public void xdr_decode(XDRStream xdrsin) throws RPCError
  {
    prog = xdrsin.xdr_decode_int();
    vers = xdrsin.xdr_decode_int();
    proc = xdrsin.xdr_decode_int();
    byte[] data = xdrsin.xdr_decode_opaque();
    args.xdr_decode(new XDRStream(data, data.length));
  }
}

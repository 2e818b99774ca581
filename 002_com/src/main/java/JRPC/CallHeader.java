package JRPC;

/**
 * The header of an RPC call message (RPC version 2): transaction id,
 * program, version, procedure, credential and verifier.
 *
 * @see XDRHeader
 */
public class CallHeader implements XDRType
{
  public int xid;
  public int prog;
  public int vers;
  public int proc;
  public Auth cred = new Auth();
  public Auth verf = new Auth();

  public CallHeader()
  {
  }

  public CallHeader(int xid, int prog, int vers, int proc, Auth cred, Auth verf)
  {
    this.xid = xid;
    this.prog = prog;
    this.vers = vers;
    this.proc = proc;
    this.cred = cred;
    this.verf = verf;
  }

  public void xdr_encode(XDRStream xdrsout)
  {
    xdrsout.xdr_encode_int(xid);
    xdrsout.xdr_encode_int(0);      // message type CALL
    xdrsout.xdr_encode_int(2);      // RPC protocol version
    xdrsout.xdr_encode_int(prog);
    xdrsout.xdr_encode_int(vers);
    xdrsout.xdr_encode_int(proc);
    cred.xdr_encode(xdrsout);
    verf.xdr_encode(xdrsout);
  }

  public void xdr_decode(XDRStream xdrsin) throws RPCError
  {
    xid = xdrsin.xdr_decode_int();
    xdrsin.xdr_decode_int();        // message type
    xdrsin.xdr_decode_int();        // RPC protocol version
    prog = xdrsin.xdr_decode_int();
    vers = xdrsin.xdr_decode_int();
    proc = xdrsin.xdr_decode_int();
    cred = new Auth();
    cred.xdr_decode(xdrsin);
    verf = new Auth();
    verf.xdr_decode(xdrsin);
  }
}

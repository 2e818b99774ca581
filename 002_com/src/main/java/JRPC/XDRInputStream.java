package JRPC;

/**
 * An XDR stream that reads its data from an input stream, or from a UDP
 * buffer, rather than from its own buffer.
 *
 * @see XDRBlockInputStream
 * @see XDRLineInputStream
 */
public interface XDRInputStream
{
  public byte get1() throws RPCError;

  public void get4(byte[] buf) throws RPCError;

  public void getBytes(byte[] buf, int numOfBytes) throws RPCError;

  public byte[] get_bytes(int numOfBytes) throws RPCError;

  public int xdr_decode_int() throws RPCError;

  public boolean getNextFragment() throws RPCError;

  public void setUdpBuffer(byte[] buf);

  public void setTimeout(long value);

  public void setInputXdrs(XDRInputStream i);

  public void reset();
}

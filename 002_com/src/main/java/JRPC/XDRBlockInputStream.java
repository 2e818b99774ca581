package JRPC;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

/**
 * The XDRBlockInputStream reads XDR data from an InputStream.  When no
 * stream is set, 4 byte reads are taken from a UDP buffer instead.
 * 
 * @see XDRType
 *
 */

public class XDRBlockInputStream extends XDRStream implements XDRInputStream{

  static final String moduleName = "XDRInputStream 1.6c";
  static final String copyright = "Copyright Example Software Ltd., 1999";
  InputStream input;
  long Timeout = JRPC_2.kTIMEOUT;
  private byte[] udpBuffer = null;
  private int udpBufferPos = 0;
  
/** Base constructor for the XDRBlockInputStream constructor to construct input data to the
 * stream.
 * @param i The input stream to read from.
 */
  public XDRBlockInputStream(InputStream i) {
    input = i;
  }

  public void setTimeout(long t) {
    Timeout = t;
  }

/**
 * Get bytes into an array from the XDR Stream.
 * @param b Pre allocated block of bytes.
 * @param i Length of bytes to return to the calling block of data.
 */ 
  public void getBytes(byte[] b, int i) throws RPCError
  {
    get_bytes(b, i);
  }

/**
 * Retrieve 4 bytes from the stream, or from the UDP buffer if there is no stream.
 */
public void get4(byte[] bte) throws RPCError
        {
    if (input != null) {
    	byte[] temp = get_bytes(4);
        bte[0] = temp[0]; bte[1] = temp[1]; bte[2] = temp[2]; bte[3] = temp[3];
    }
    else {
	    bte[0] = udpBuffer[out]; bte[1] = udpBuffer[out + 1]; bte[2] = udpBuffer[out + 2]; bte[3] = udpBuffer[out + 3];
    	out += 4;
    }
}  
  
  /**
   * Set the UDP buffer
   * @param buff
   */
  public void setUdpBuffer(byte[] buff)
  {
    udpBuffer = buff;
  }

/** 
 * Public wrapper for a specific byte.
*/
  public byte get1() throws RPCError {
    return get_byte();
  }

/** The get byte routine that handles the specific conversion needed as
  * Java has no unsigned keyword. 
*/
  public byte get_byte() throws RPCError {
    int inp = 0;
    try {
      inp = input.read();
    } catch (InterruptedIOException e) {
      throw new RPCTimeoutError("RPC Timeout");
    } catch (IOException e) {
      throw new RPCError(moduleName, "xdrIP: get_byte IOException: " + inp);
    }
    if ((inp) == -1)
      throw new RPCProcessError(moduleName, "xdrIP: EOF.");

    return (byte) (inp & 0xFF);
  }

/** This routine will do a get bytes and return an arry of them.
 * @return This routine returns the bytes in a byte array.
*/

 public byte[] get_bytes(int back) throws RPCError {
    byte memory[] = new byte[back];
    get_bytes(memory, back);
    return memory;
 }

 public int get_bytes(byte[] buff, int back) throws RPCError
  {
  	int		  n = 0, total = 0;

    try {
      for (total = 0; total != back;
           total += n) {
        n = input.read(buff, total, back - total);
        if (n == -1)
          break;

      }

      if (n == -1)
        throw new RPCProcessError(moduleName, "xdrIP: EOF (requested " +
                                  back + " and got " + total + ")");

      return total;
    } catch (IOException e) {
      throw new RPCProcessError(moduleName,
                                "xdrIP: IO Exception (requested " + back +
                                " and got " + total + ")");
    }
  }

  public void reset()
  {
    in = 0;
    out = 0;
  }
  
  public boolean getNextFragment()
  {
    return false;
  }
  
 }

package JRPC;

import java.net.InetAddress;

/**
 * Receives the replies to a broadcast call.
 *
 * @see clnt_broadcast
 */
public interface BroadcastHandler
{
  /**
   * Called for each reply, with the results and the address of the host
   * that sent them.  Returning true stops the broadcast.
   */
  public boolean onReply(XDRType retval, InetAddress addr);
}

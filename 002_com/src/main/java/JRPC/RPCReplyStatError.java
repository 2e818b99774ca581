package JRPC;

/**
 * An RPC Processed and got an incorrect reply.
 *
 */

public class RPCReplyStatError extends RPCError {
  static final String moduleName = "RPCReplyStatError";
  static final String moduleVersion = "1.5";
  static final String copyright = "Copyright Example Software Ltd., 1999";
/** Generic RPC Reply Stat Error.
 * @param stat  The status error.
 * Header reply message is invalid.
 */

  public RPCReplyStatError(int stat ){
    super("");
  }
}

package JRPC;

/**
 * An RPC Set Last Error.  This error sets the last error that happened to the system.
 */

public class RPCSetLastError extends RPCError {
  static final String moduleName = "RPCSetLastError";
  static final String moduleVersion = "1.5";
  static final String copyright = "Copyright Example Software Ltd., 1999";
/** Generic RPC Last Error.
 * @param i The last error error formt that the RPC system returned.
 */
  public RPCSetLastError( int i){
    super("", i);
    reason = i;
  }
}

package JRPC;

/**
 * An RPCTimout Exception for all timeout conditions for sockets.
 *
 */
public class RPCTimeoutError extends RPCError {
  static final String moduleName = "RPCTimeoutError";
  static final String moduleVersion = "1.5";
  static final String copyright = "Copyright Example Software Ltd., 1999";

/** Generic RPC Timeout Exception Constructor.
 * @param s Additional informaton for this constructor.
 */
  public RPCTimeoutError( String s){
    super(s, 5);
  }
/** Name of the module that calls constructor to use this exception.
 * @param mod Name of the module that caused this exception.
 * @param s Additional informaton for this constructor.
 */
  public RPCTimeoutError( String mod, String s ){
    super(mod,s, 5);
  }
/** RPC Timeout constructor.
 * @param mod Name of the module that caused this exception.
 * @param s Additional informaton for this constructor.
 * @param i The RPC error code number.
 */
  public RPCTimeoutError(String mod, String s, int i){
    super(mod, s, i);
  }
}

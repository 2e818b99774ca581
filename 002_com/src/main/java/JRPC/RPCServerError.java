package JRPC;

/**
 * An RPC Server/system Error.  This error is returned when when the server has faild.
 */

public class RPCServerError extends RPCError {
  static final String moduleName = "RPCServerError";
  static final String moduleVersion = "1.5";
  static final String copyright = "Copyright Example Software Ltd., 1999";
/** Generic RPC System Error.
 * @param s String value of the error.
 */

  public RPCServerError(String s){
    super(s, 15);
  }
/** RPC System Error with a calling module.
 * @param mod Name of the module calling the system error.
 * @param s Additional error message.
 */
  public RPCServerError( String mod,String s){
    super(mod,s, 15);
  }
 
}

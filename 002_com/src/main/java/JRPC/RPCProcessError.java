package JRPC;

/**
 * An RPC Process Error which means that an error occured and can be told to
 * the user at the top level of client or server.
 */
public class RPCProcessError extends RPCError {
  static final String moduleName = "RPCProcessError";
  static final String moduleVersion = "1.5";
  static final String copyright = "Copyright Example Software Ltd., 1999";

/**
 * Generic process error here to identify process error.
*/

  public RPCProcessError(String s) {
    super(s);
  }

  /** Generic process error here to identify process error.
   * @param mod Name of the module that throws the error.
   * @param s Additional error information to display.
  */
  public RPCProcessError(String mod, String s) {
    super(mod, s);
  }
}

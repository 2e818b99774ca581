package JRPC;

/**
 * Retrieval of last execption thrown.
 *
 * @see RPCError
 */
public class RPCGetLastError extends RPCError {
  static final String moduleName = "RPCGetLastError";
  static final String moduleVersion = "1.5";
  static final String copyright = "Copyright Example Software Ltd., 1999";

/** Constructor for no arguments.
*/
  public RPCGetLastError(){
    super("");
  }

/** Get the value of the exception.
 * @see RPCError
 */
  public int RPCGetLastError() {
    return reason;
  }

/** Returns the last module that threw this exception.
 * @see RPCError
 */
  public String RPCGetLastErrorModule() {
    return callingModuleName;
  }

/** Returns the last message that was thrown this exception.
 * @see RPCError
 */
  public String RPCGetLastErrorMessage() {
    return errorMessage;
  }
}

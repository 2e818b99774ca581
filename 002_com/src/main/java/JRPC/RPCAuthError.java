package JRPC;

/**
 * An RPC Authentication Error.  This error is returned when authenication
 * (for clients it is verifying authentication, for servers it is authenabling)
 * has failed.
 */

public class RPCAuthError extends RPCError {
  static final String moduleName = "RPCAuthError";
  static final String moduleVersion = "1.5";
  static final String copyright = "Copyright Example Software Ltd., 1999";
  static final String authErrorMsg="RPC Authentication Error";

/**
 * Is the Authenication failure code.
 */
  public int authFailure;
/** 
 * Generic RPCAuthError.
 * @param s Optional additional parameter.
 */
  public RPCAuthError( String s){
    super(authErrorMsg + s);
    authFailure = 1;
  }
/** 
 * RPCAuthError with calling module name.
 * @param mod Optional calling modulename.
 * @param s Optional additional parameter.
 */
  public RPCAuthError( String mod, String s){
    super(mod, authErrorMsg + s);
    authFailure = 1;
  }
/** 
 * The constructor for the authentication error constructor for authentication.
 * 
 * @param i Authentication error number.
 */  
  public RPCAuthError(int i) {
    super(authErrorMsg, 7);
    authFailure = i;
  }

/** 
  * Authentication error return code.
  * @return Authenication error.
  */
  public int getAuthFailure() {
    return authFailure;
  }
}

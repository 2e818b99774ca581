package JRPC;

/**
 * This RPCError will take an original RPCError.
 * <Br>
 * 
 * @see RPCErrStatus
 * @see RPCEntry
 */

public class RPCError extends Exception {

  static final String moduleName = "RPCError";
  static final String moduleVersion = "1.5";
  static final String copyright = "Copyright Example Software Ltd., 1999";

  String errorMessage;
  String callingModuleName;
  static int reason;
  int errorReason;

/** 
 * Use this RPCError to String constructor.  This call is the best way to use the RPCError.  It can be used to
 * identify who caused this error if you send the modulename in.
 * 
 * @param mod The name of the module that is calling.
 * @param s The additional error information.
 * @see RPCEntry
 */
  public RPCError(String mod, String s) {

    super(mod + ": " + s);

    this.errorReason = reason = 16;
    this.callingModuleName = mod;
  }

/**
 * Common RPCError class.
 * 
*/
  public RPCError(String s) {
    super(s);
    errorMessage = s;
    callingModuleName = "No module parsed";
    this.errorReason = reason = 16;
  }

/** Generic String and Error code constructor
 * @param s Additional error information.
 * @param err Error number list from the class RPCErrStatus.
 * @see RPCErrStatus
 */
  public RPCError(String s, int err) {
    super(s);

    this.errorReason = reason = err;
    this.callingModuleName = "No module parsed";
  }

/** 
 * This can be used for String and Error code constructor to identify which module called the class.
 * 
 * @param mod The name of the module that is calling.
 * @param s The additional error information.
 * @param err Error number list from the class RPCErrStatus.
 */
  public RPCError(String mod, String s, int err) {
    super(mod + ": " + s);

    this.errorReason = reason = err;
    this.callingModuleName = mod;
  }

  public static void RPCSetLastError(int err){
      reason=err;
      return;
  }

/** Returns A generic RPCErrStatus class based on a int. */
  public int getReason() {
    return this.errorReason;
  }

/** Returns the last known module that was calling the rpc error.  Default is "No module parsed"  */

  public String getCallingModuleName() {
    return callingModuleName;
  }
}

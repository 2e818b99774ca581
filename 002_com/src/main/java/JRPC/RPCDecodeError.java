package JRPC;

/**
 * An RPC Decode error.  This error is returned when an encode/deocde error
 * occurs.
 */
public class RPCDecodeError extends RPCError {
/** 
 * Generic RPCDecodeError exception.
 * @param s Optional additional error string.
 */
  public RPCDecodeError( String s){
    super(s, 2);
  }
}

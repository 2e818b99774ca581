package JRPC;

/**
 * This class implements a XDR header xdr_encodeing and decodeing.
 * <Br>
 * It is an internal, not real user class.
 * @see XDRStream
 * @see RPC_Common
 *
 */

public class XDRHeader implements XDRType {
  static final String copyright = "Copyright Example Software Ltd., 1999";

/**
 * Message ID.  Will be used to
 * keep Reply associated with a call send.
 */
  public int   x_id;
/**
 * The reply status (0 is accepted, otherwise denied).
 */
  public int   rp_stat;
/**
 * The acceptance status.
 */
  public int   ar_stat = -1;      // Correct command or failed Auth
/**
 * The reject status (there is a rjStatus class to understand the reject number).
 */
  public int   rj_stat;
  /** Low RPC call reply version.  Will be 2 for this supported version of the RPC protocol.*/
  public int   low = 2;
  /** Hight RPC call reply version.  Will be 2 for this supported version of the RPC protocol.*/
  public int   high = 2;
 /**
* Failure error code.
*/
  public int   rj_why;
/**
 * Authentication Verifier. Token Returned to client from server  
 */
  public Auth ar_verf;
  
/**
* Class encoder for the RPC reply header.
* @param xdrsout the XDRStream that the header is encoded into.
*/
  public void xdr_encode(XDRStream xdrsout){
  // From of Reply
    xdrsout.xdr_encode_int( x_id);
    xdrsout.xdr_encode_int( 1);
    xdrsout.xdr_encode_int( rp_stat);
    
    // 0: message accepted
    if( rp_stat == 0) {
      ar_verf.xdr_encode(xdrsout);
      xdrsout.xdr_encode_int( ar_stat);
      // 2: version mismatch, send the supported range
      if( ar_stat == 2) {
        xdrsout.xdr_encode_int( low);
        xdrsout.xdr_encode_int( high);
      }
    } else {
      xdrsout.xdr_encode_int( rj_stat);
      // 0: RPC version mismatch, send the supported range
      if( rj_stat == 0) {
        xdrsout.xdr_encode_int( low);
        xdrsout.xdr_encode_int( high);
      }else
        xdrsout.xdr_encode_int( rj_why);
    }
  }
  
  public void xdr_decode( XDRStream XDRin) throws RPCError{
    int xdr_reply;

    x_id     = XDRin.xdr_decode_int();

    xdr_reply = XDRin.xdr_decode_int();
    if( xdr_reply != 1) {
      throw new RPCProcessError("XDRType", "Bad response (" + xdr_reply + ").");
    }

    rp_stat  = XDRin.xdr_decode_int();
    
    if( rp_stat == 0) {
      ar_verf = new Auth();
      ar_verf.xdr_decode( XDRin);

      ar_stat  = XDRin.xdr_decode_int();
      if( ar_stat == 2) {
        low  = XDRin.xdr_decode_int();
        high = XDRin.xdr_decode_int();
      }
    } else {
      rj_stat = XDRin.xdr_decode_int();
      if( rj_stat == 0) {
        low = XDRin.xdr_decode_int();
        high = XDRin.xdr_decode_int();
      }else
        rj_why = XDRin.xdr_decode_int();
    }
  }
  
}

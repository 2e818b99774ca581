package JRPC;

/**
 * Timeouts of the JRPC clients, in milliseconds.
 */
public class JRPC_2
{
  /** Default call timeout. */
  public static final int kTIMEOUT = 25000;

  /** Send the call and do not wait for a reply. */
  public static final int kNO_TIMEOUT = -1;

  /** Wait for each broadcast reply. */
  public static final int kBROADCAST_TIMEOUT = 3000;

  /** Listening time for all the replies to one broadcast. */
  public static final int kBROADCAST_TOTAL_TIMEOUT = 10000;
}

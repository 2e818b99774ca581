package JRPC;

class PortmapperData
{
  static final String copyright = "Copyright Example Software Ltd., 1999";

  /** Field indicating whether reply should be sent for
      the call or not.  */
  public boolean doCallReply;

  /** Field indicating the portmapper call credential. */
  public Auth callCredential;

  /** Field indicating the portmapper call verifier. */
  public Auth callVerifier;
}

/*
 * Carries one public string value and encodes it through the stream's wrapstring encoder.
 */
package JRPC;

public class XDRwrapstring implements XDRType {
    static final String copyright = "Copyright NC Laboratories Inc., 1999";

    public String value;

    public void xdr_encode(XDRStream XDRout) {
        XDRout.xdr_encode_wrapstring(value);
    }

    public void xdr_decode(XDRStream XDRin) throws RPCError {
    }
}

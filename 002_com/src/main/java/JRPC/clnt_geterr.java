/*
 * Implements XDRType with empty encode and decode bodies, so marshalling an instance writes
 * nothing to the output stream and reading one consumes nothing from the input stream.
 */
package JRPC;

/**
 * Java-RPC : clnt_geterr
 * XDR manager class for clnt_geterr.
 *
 **/

public class clnt_geterr implements XDRType {
    static final String moduleName="clnt_geterr";
    static final String moduleVersion="1.5";
    final static String copyright = "Copyright Sample Vendor Corp., 1999";


        public clnt_geterr () {
        }

        public void xdr_encode (XDRStream xdrsout)
        {
        }

        public void xdr_decode (XDRStream xdrsin) throws RPCError
        {
        }
}

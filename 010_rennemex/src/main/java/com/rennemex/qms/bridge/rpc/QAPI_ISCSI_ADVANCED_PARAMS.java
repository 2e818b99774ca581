/*
 * Converts the advanced iSCSI port settings message to and from an XDR stream. After the header
 * and status come ten int settings, a nested CHAP structure, 32 reserved chars and a final int.
 * xdr_decode reads them in exactly the order xdr_encode writes them, so adding or moving a field
 * means changing both methods together.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class QAPI_ISCSI_ADVANCED_PARAMS implements XDRType {
	public QAPI_HEADER sHeader = new QAPI_HEADER();
	public QAPI_STATUS sStatus = new QAPI_STATUS();
	public int iPortNumber;
	public int iInitiatorTcpPortNumber;
	public int iTargetTcpPortNumber;
	public int iMtuSize;
	public int iTcpWindowMaxSize;
	public int iHeaderDigestEnabled;
	public int iDataDigestEnabled;
	public int iMaxBurst;
	public int iMaxFirstBurst;
	public int iTcpWindowScalingEnabled;
	public QAPI_CHAP_INFO sChap = new QAPI_CHAP_INFO();
	public char acReserved[] = new char[32];
	public int iReserved;

	public void xdr_encode(XDRStream xdrs) {
		// Unlike the optional links elsewhere in the package, these nested structures get no
		// presence flag, so sHeader, sStatus and sChap must be non-null before encoding.
		sHeader.xdr_encode( xdrs);
		sStatus.xdr_encode( xdrs);
		xdrs.xdr_encode_int(iPortNumber );
		xdrs.xdr_encode_int(iInitiatorTcpPortNumber );
		xdrs.xdr_encode_int(iTargetTcpPortNumber );
		xdrs.xdr_encode_int(iMtuSize );
		xdrs.xdr_encode_int(iTcpWindowMaxSize );
		xdrs.xdr_encode_int(iHeaderDigestEnabled );
		xdrs.xdr_encode_int(iDataDigestEnabled );
		xdrs.xdr_encode_int(iMaxBurst );
		xdrs.xdr_encode_int(iMaxFirstBurst );
		xdrs.xdr_encode_int(iTcpWindowScalingEnabled );
		sChap.xdr_encode( xdrs);
		for (int I = 0; I < 32; I++) {
			xdrs.xdr_encode_char( acReserved[I]); 
		}
		xdrs.xdr_encode_int(iReserved);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
            // Decode builds new nested objects instead of filling the existing ones, so any
            // reference held to the old sHeader, sStatus or sChap does not see the decoded values.
            sHeader= new QAPI_HEADER();
            sHeader.xdr_decode( xdrs );
            sStatus= new QAPI_STATUS();
            sStatus.xdr_decode( xdrs );
            iPortNumber = xdrs.xdr_decode_int();
            iInitiatorTcpPortNumber = xdrs.xdr_decode_int();
            iTargetTcpPortNumber = xdrs.xdr_decode_int();
            iMtuSize = xdrs.xdr_decode_int();
            iTcpWindowMaxSize = xdrs.xdr_decode_int();
            iHeaderDigestEnabled = xdrs.xdr_decode_int();
            iDataDigestEnabled = xdrs.xdr_decode_int();
            iMaxBurst = xdrs.xdr_decode_int();
            iMaxFirstBurst = xdrs.xdr_decode_int();
            iTcpWindowScalingEnabled = xdrs.xdr_decode_int();
            sChap= new QAPI_CHAP_INFO();
            sChap.xdr_decode( xdrs );
            acReserved = new char[32];
            for (int I = 0; I < 32; I++) { 
            	acReserved[I] = xdrs.xdr_decode_char(); 
            }
            iReserved = xdrs.xdr_decode_int();
	}

}

/*
 * Converts the basic iSCSI port parameters message to and from an XDR stream, with decode
 * mirroring the encode order. The message holds the header and status, four port ints, address and
 * name char arrays, three more ints, a reserved block and a final int. Each char array travels as
 * a fixed count of chars with no length prefix, so both sides must use the same counts. Those
 * counts are 6, 4, 16, 4, 4, 256, 16, 16 and 32, a total of 354 chars.
 */
package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

public class QAPI_ISCSI_PARAMS implements XDRType {
	public QAPI_HEADER sHeader = new QAPI_HEADER();
	public QAPI_STATUS sStatus = new QAPI_STATUS();
	public int iPortNumber;
	public int iLinkStatus;
	public int iCurrentLinkRate;
	public int iPrgmdLinkRate;
	public char acMac[] = new char[6];
	public char acIpAddr[] = new char[4];
	public char acIpV6Addr[] = new char[16];
	public char acSubNetMask[] = new char[4];
	public char acGatewayIpAddr[] = new char[4];
	public char acIscsiBaseName[] = new char[256];
	public char acFirmwareRevision[] = new char[16];
	public char acDriverRevision[] = new char[16];
	public int iNumberOpenConnections;
	public int iIpAddrType;
	public int iBeaconState;
	public char acReserved[] = new char[32];
	public int iReserved;

	public void xdr_encode(XDRStream xdrs) {
		sHeader.xdr_encode( xdrs );
		sStatus.xdr_encode( xdrs );
		xdrs.xdr_encode_int(iPortNumber );
		xdrs.xdr_encode_int(iLinkStatus );
		xdrs.xdr_encode_int(iCurrentLinkRate );
		xdrs.xdr_encode_int(iPrgmdLinkRate );
		// Each loop bound equals the array length allocated in the field declarations. If a caller
		// assigns a shorter array, the loop throws ArrayIndexOutOfBoundsException; a longer array
		// has its extra entries dropped.
		for (int I = 0; I < 6; I++) {
			xdrs.xdr_encode_char( acMac[I]); 
		}
		// Both the 4-char and the 16-char address arrays are always sent; the code never checks
		// iIpAddrType to choose between them.
		for (int I = 0; I < 4; I++) {
			xdrs.xdr_encode_char( acIpAddr[I]); 
		}
		for (int I = 0; I < 16; I++) {
			xdrs.xdr_encode_char( acIpV6Addr[I]); 
		}
		for (int I = 0; I < 4; I++) {
			xdrs.xdr_encode_char( acSubNetMask[I]); 
		}
		for (int I = 0; I < 4; I++) {
			xdrs.xdr_encode_char( acGatewayIpAddr[I]); 
		}
		for (int I = 0; I < 256; I++) {
			xdrs.xdr_encode_char( acIscsiBaseName[I]); 
		}
		for (int I = 0; I < 16; I++) {
			xdrs.xdr_encode_char( acFirmwareRevision[I]); 
		}
		for (int I = 0; I < 16; I++) {
			xdrs.xdr_encode_char( acDriverRevision[I]); 
		}
		// These three ints come after the 322 chars of the eight arrays above and before the 32
		// reserved chars.
		xdrs.xdr_encode_int(iNumberOpenConnections );
		xdrs.xdr_encode_int(iIpAddrType );
		xdrs.xdr_encode_int(iBeaconState );
		for (int I = 0; I < 32; I++) {
			xdrs.xdr_encode_char( acReserved[I]); 
		}
		xdrs.xdr_encode_int(iReserved );
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError {
            sHeader= new QAPI_HEADER();
            sHeader.xdr_decode( xdrs );
            sStatus= new QAPI_STATUS();
            sStatus.xdr_decode( xdrs );
            iPortNumber = xdrs.xdr_decode_int();
            iLinkStatus = xdrs.xdr_decode_int();
            iCurrentLinkRate = xdrs.xdr_decode_int();
            iPrgmdLinkRate = xdrs.xdr_decode_int();
            // Decode replaces each array with a fresh one of the fixed size before filling it.
            // After decoding, every array has exactly its wire length, even if a caller had set
            // one of a different length.
            acMac = new char[6];
            for (int I = 0; I < 6; I++) { 
            	acMac[I] = xdrs.xdr_decode_char(); 
            }
            acIpAddr = new char[4];
            for (int I = 0; I < 4; I++) { 
            	acIpAddr[I] = xdrs.xdr_decode_char(); 
            }
            acIpV6Addr = new char[16];
            for (int I = 0; I < 16; I++) { 
            	acIpV6Addr[I] = xdrs.xdr_decode_char(); 
            }
            acSubNetMask = new char[4];
            for (int I = 0; I < 4; I++) { 
            	acSubNetMask[I] = xdrs.xdr_decode_char(); 
            }
            acGatewayIpAddr = new char[4];
            for (int I = 0; I < 4; I++) { 
            	acGatewayIpAddr[I] = xdrs.xdr_decode_char(); 
            }
            acIscsiBaseName = new char[256];
            for (int I = 0; I < 256; I++) { 
            	acIscsiBaseName[I] = xdrs.xdr_decode_char(); 
            }
            acFirmwareRevision = new char[16];
            for (int I = 0; I < 16; I++) { 
            	acFirmwareRevision[I] = xdrs.xdr_decode_char(); 
            }
            acDriverRevision = new char[16]; 
            for (int I = 0; I < 16; I++) { 
            	acDriverRevision[I] = xdrs.xdr_decode_char(); 
            }
            iNumberOpenConnections = xdrs.xdr_decode_int();
            iIpAddrType = xdrs.xdr_decode_int();
            iBeaconState = xdrs.xdr_decode_int();
            acReserved = new char[32];
            for (int I = 0; I < 32; I++) { 
            	acReserved[I] = xdrs.xdr_decode_char(); 
            }
            iReserved = xdrs.xdr_decode_int();
	}
}

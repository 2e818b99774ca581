package com.rennemex.qms.bridge.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/**
 * Per-port FC state and settings, exchanged after the header and status. Identifiers and revisions
 * are fixed-size char arrays written one char at a time, with lengths 8, 8, 4, 16, 16 and 32.
 */
public class QAPI_FC_PARAMS implements XDRType{
	public QAPI_HEADER sHeader; /* Standard Q-API header includes operation and version. */
    public QAPI_STATUS sStatus; /* Status parameters to be filled in by the QMS. */
    public int iPortNumber; /* Physical port number, 0-based First Port Number =  0x00000000 */
    public int iLinkStatus; /* 0 = Up, 1 = Down, 2 = Init, 3 = Wait for Cable, 4 = Undefined */
    public int iCurrentLinkRate; /* 0=N/A, 1=1Gbps, 2=2Gbps, 3=4Gbps, 4=8,Gbps 16Gbps */
    public int iPrgmdLinkRate; /* 0=Auto, 1=1Gbps, 2=2Gbps,3=4Gbps,4=8Gbps,5=16Gbps */
    public int iConnectMode; /* Currently selected mode : 1 = Loop Only, 2 = Fabric Only,
														3 = Loop Preferred/P2P Otherwise, 4 = P2P Only, 5 = Loop preferred, P2P Otherwise */
    public char acWwnn[]; /* WWNN for this port, Little Endian, Big Endian for raw FC on wire */
    public char acWwpn[]; /* WWPN for this port, Little Endian, Big Endian for raw FC on wire */
    public char acPortId[]; /* For P2P this is Loop Id to our connected partner, not valid for fabric and N/A for Loop */
    public char acFirmwareRevision[];
    public char acDriverRevision[];
    public int iBeaconState; /* Port beacon status 0=Off, 1=On, -1=Not applicable */
    public char acReserved[];
    public int iReserved;
    
    /**
     * Every array is sized to match its encode loop. Replacing one with a shorter array makes
     * xdr_encode throw partway through, after earlier fields are already in the stream.
     */
    public QAPI_FC_PARAMS() {
    	sHeader = new QAPI_HEADER();
    	sStatus = new QAPI_STATUS();
    	acWwnn = new char[8];
    	acWwpn = new char[8];
    	acPortId = new char[4];
    	acFirmwareRevision = new char[16];
    	acDriverRevision = new char[16];
    	acReserved = new char[32];
    }
    
	@Override
	public void xdr_encode(XDRStream aXdrOutputBuffer) {
		sHeader.xdr_encode(aXdrOutputBuffer);
		sStatus.xdr_encode(aXdrOutputBuffer);
		aXdrOutputBuffer.xdr_encode_int(iPortNumber);
		aXdrOutputBuffer.xdr_encode_int(iLinkStatus);
		aXdrOutputBuffer.xdr_encode_int(iCurrentLinkRate);
		aXdrOutputBuffer.xdr_encode_int(iPrgmdLinkRate);
		aXdrOutputBuffer.xdr_encode_int(iConnectMode);
		// WWNN comes before WWPN here, the reverse of the initiator and presented-target layouts.
		// Keep each structure's own order.
		for(int x = 0; x < 8; x++) aXdrOutputBuffer.xdr_encode_char(acWwnn[x]);
		for(int x = 0; x < 8; x++) aXdrOutputBuffer.xdr_encode_char(acWwpn[x]);
		for(int x = 0; x < 4; x++) aXdrOutputBuffer.xdr_encode_char(acPortId[x]);
		// Only the first 16 chars are sent. Shorter text leaves the remaining chars as they are,
		// which is zero in a fresh object.
		for(int x = 0; x < 16; x++) aXdrOutputBuffer.xdr_encode_char(acFirmwareRevision[x]);
		for(int x = 0; x < 16; x++) aXdrOutputBuffer.xdr_encode_char(acDriverRevision[x]);
		// -1 is a valid value here, so this field must stay signed.
		aXdrOutputBuffer.xdr_encode_int(iBeaconState);
		for(int x = 0; x < 32; x++) aXdrOutputBuffer.xdr_encode_char(acReserved[x]);
		aXdrOutputBuffer.xdr_encode_int(iReserved);
	}

	@Override
	public void xdr_decode(XDRStream aXdrInputBuffer) throws RPCError {
		sHeader = new QAPI_HEADER();
		sHeader.xdr_decode(aXdrInputBuffer);
		sStatus = new QAPI_STATUS();
		sStatus.xdr_decode(aXdrInputBuffer);
		iPortNumber = aXdrInputBuffer.xdr_decode_int();
		iLinkStatus = aXdrInputBuffer.xdr_decode_int();
		iCurrentLinkRate = aXdrInputBuffer.xdr_decode_int();
		iPrgmdLinkRate = aXdrInputBuffer.xdr_decode_int();
		iConnectMode = aXdrInputBuffer.xdr_decode_int();
		acWwnn = new char[8];
		for(int x = 0; x < 8; x++) acWwnn[x] = aXdrInputBuffer.xdr_decode_char();
		acWwpn = new char[8];
		for(int x = 0; x < 8; x++) acWwpn[x] = aXdrInputBuffer.xdr_decode_char();
		acPortId = new char[4];
		for(int x = 0; x < 4; x++) acPortId[x] = aXdrInputBuffer.xdr_decode_char();
		acFirmwareRevision = new char[16];
		for(int x = 0; x < 16; x++) acFirmwareRevision[x] = aXdrInputBuffer.xdr_decode_char();
		acDriverRevision = new char[16];
		for(int x = 0; x < 16; x++) acDriverRevision[x] = aXdrInputBuffer.xdr_decode_char();
		iBeaconState = aXdrInputBuffer.xdr_decode_int();
		acReserved = new char[32];
		for(int x = 0; x < 32; x++) acReserved[x] = aXdrInputBuffer.xdr_decode_char();
		iReserved = aXdrInputBuffer.xdr_decode_int();
	}
}

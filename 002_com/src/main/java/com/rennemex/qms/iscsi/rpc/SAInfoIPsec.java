package com.rennemex.qms.iscsi.rpc;

import JRPC.RPCError;
import JRPC.XDRStream;
import JRPC.XDRType;

/**
 * One IPsec SA record on the wire. The order is fixed: four algorithm ints, eight limits, SPI,
 * replay window, four counters, three error counts, priority, then the list link. Encode and
 * decode must keep the same sequence.
 */
public class SAInfoIPsec implements XDRType
{

	public int iInEncryptionAlg;			/* IPSEC EncryptionAlg */
	public int iOutEncryptionAlg;			/* IPSEC EncryptionAlg */
	public int iInAuthAlg;					/* IPSEC Auth Alg */
	public int iOutAuthAlg;					/* IPSEC Auth Alg */
	/**
	 * Limits, counters and SPI are carried as uninterpreted 8-byte opaque blocks. Any byte order
	 * inside them is left to the two ends, and decode always reads 8 bytes.
	 */
	public byte InSoftByteLimit[] = new byte[8];		/* In Soft Byte Limit */
	public byte OutSoftByteLimit[] = new byte[8];		/* Out Soft Byte Limit */
	public byte InSoftTimeLimit[] = new byte[8];		/* In Soft Time Limit */
	public byte OutSoftTimeLimit[] = new byte[8];		/* Out Soft Time Limit */
	public byte InHardByteLimit[] = new byte[8];		/* Hard Byte Limit */
	public byte OutHardByteLimit[] = new byte[8];		/* Hard Byte Limit */
	public byte InHardTimeLimit[] = new byte[8];		/* Hard Time Limit */
	public byte OutHardTimeLimit[] = new byte[8];		/* Hard Time Limit */
	public byte lSPI[] = new byte[8]; 					/* IPSEC SPI */
	public byte lReplayWindowSize[] = new byte[8]; 		/* Replay Window Size */
	//In counters
	public byte InPkts[] = new byte[8];					/* number of received packets*/
	//Out counters
	public byte OutPkts[] = new byte[8];				/* number of sent packets*/
	//In counters
	public byte InBytes[] = new byte[8];					/* number of received bytes*/
	//Out counters
	public byte OutBytes[] = new byte[8];				/* number of sent bytes*/
	
	public byte lAuthErrors[] = new byte[8];					/* Number of integrity check errors*/						
	public byte lReplayErrors[] = new byte[8];					/* Number of replay errors*/							
	public byte lPadErrors[] = new byte[8];			/* Number of decryption errors*/							
	public int iPriority;			//IPsec-SA Priority
	public SAInfoIPsec next;			//IPSEC-SAs are linked; next element of the list, or null
	
	public void xdr_encode(XDRStream xdrs)
	{
		xdrs.xdr_encode_int(iInEncryptionAlg);
		xdrs.xdr_encode_int(iOutEncryptionAlg);
		xdrs.xdr_encode_int(iInAuthAlg);
		xdrs.xdr_encode_int(iOutAuthAlg);
		xdrs.xdr_encode_opaque(InSoftByteLimit,8);
		xdrs.xdr_encode_opaque(OutSoftByteLimit,8);
		xdrs.xdr_encode_opaque(InSoftTimeLimit,8);
		xdrs.xdr_encode_opaque(OutSoftTimeLimit,8);
		xdrs.xdr_encode_opaque(InHardByteLimit,8);
		xdrs.xdr_encode_opaque(OutHardByteLimit,8);
		xdrs.xdr_encode_opaque(InHardTimeLimit,8);
		xdrs.xdr_encode_opaque(OutHardTimeLimit,8);
		xdrs.xdr_encode_opaque(lSPI,8);
		xdrs.xdr_encode_opaque(lReplayWindowSize,8);
		xdrs.xdr_encode_opaque(InPkts,8);
		xdrs.xdr_encode_opaque(OutPkts,8);
		xdrs.xdr_encode_opaque(InBytes,8);
		xdrs.xdr_encode_opaque(OutBytes,8);
		xdrs.xdr_encode_opaque(lAuthErrors,8);
		xdrs.xdr_encode_opaque(lReplayErrors,8);
		xdrs.xdr_encode_opaque(lPadErrors,8);
		xdrs.xdr_encode_int(iPriority);
		// A boolean comes before each further element, and true means another SAInfoIPsec follows.
		// Both directions recurse once per element, so long lists mean deep stacks.
		xdrs.xdr_encode_boolean(next != null);
		if(next != null) next.xdr_encode(xdrs);
	}

	public void xdr_decode(XDRStream xdrs) throws RPCError
	{
		iInEncryptionAlg = xdrs.xdr_decode_int();
		iOutEncryptionAlg = xdrs.xdr_decode_int();
		iInAuthAlg = xdrs.xdr_decode_int();
		iOutAuthAlg = xdrs.xdr_decode_int();
		InSoftByteLimit = xdrs.xdr_decode_opaque(8);
		OutSoftByteLimit = xdrs.xdr_decode_opaque(8);
		InSoftTimeLimit = xdrs.xdr_decode_opaque(8);
		OutSoftTimeLimit = xdrs.xdr_decode_opaque(8);
		InHardByteLimit = xdrs.xdr_decode_opaque(8);
		OutHardByteLimit = xdrs.xdr_decode_opaque(8);
		InHardTimeLimit = xdrs.xdr_decode_opaque(8);
		OutHardTimeLimit = xdrs.xdr_decode_opaque(8);
		lSPI = xdrs.xdr_decode_opaque(8);
		lReplayWindowSize = xdrs.xdr_decode_opaque(8);
		InPkts = xdrs.xdr_decode_opaque(8);								/* number of received packets*/
		OutPkts = xdrs.xdr_decode_opaque(8);							/* number of sent packets*/
		InBytes = xdrs.xdr_decode_opaque(8);							/* number of received bytes*/
		OutBytes = xdrs.xdr_decode_opaque(8);							/* number of sent bytes*/
		lAuthErrors = xdrs.xdr_decode_opaque(8);							/* Number of integrity check errors*/				
		lReplayErrors = xdrs.xdr_decode_opaque(8);							/* Number of replay errors*/				
		lPadErrors = xdrs.xdr_decode_opaque(8);							/* Number of decryption errors*/				
		iPriority = xdrs.xdr_decode_int();
		// Cleared before reading the flag so a reused object cannot keep a stale tail.
		next = null;
		if(xdrs.xdr_decode_boolean())
		{
			next = new SAInfoIPsec();
			next.xdr_decode(xdrs);
		}
	}
}

package com.rennemex.qms.iscsi.model;

import java.math.BigInteger;

/**
 * security stats, initialized to zero and changed by statistic updates
 */

public class SecurityStats {
	/** The m_ total out ip sec pkts. */
	BigInteger m_TotalOutIPsecPkts;                         /* total outgoing packets going out on the wire 	*/
	
	/** The m_ total in ip sec pkts. */
	BigInteger m_TotalInIPsecPkts;                          /* total incoming packets received from the wire */
	
	/** The m_ out discard ip sec pkts. */
	BigInteger m_OutDiscardIPsecPkts;                       /* total outgoing packets discarded according to the security policy */
	
	/** The m_ in discard ip sec pkts. */
	BigInteger m_InDiscardIPsecPkts;                        /* total incoming packets discarded according to the security policy */
	
	/** The m_ out bypass ip sec pkts. */
	BigInteger m_OutBypassIPsecPkts;                        /* total outgoing packets bypasses iPsec because it does not require security */
	
	/** The m_ in bypass ip sec pkts. */
	BigInteger m_InBypassIPsecPkts;                         /* total incoming packets bypasses iPsec because it does not require security */
	
	/** The m_ total created ip sec s as. */
	BigInteger m_TotalCreatedIPsecSAs;                      /* total number of security associations established using either config mgmt or auto config mgmt (via IKE) */
	
	/** The m_ total match ip sec s as. */
	BigInteger m_TotalMatchIPsecSAs;                        /* total number of security associations established which matched the transform and traffic selectors */
	
	/** The m_ total mis match ip sec s as. */
	BigInteger m_TotalMisMatchIPsecSAs;                     /* total number of security associations established which did not match the transform and traffic selectors */
	
	/** The m_ total ip sec sa bundles. */
	BigInteger m_TotalIPsecSABundles;                       /* total number of security association bundles established using either config mgmt or auto config mgmt (via IKE) */
	
	/** The m_ out encrypt fail ip sec count. */
	BigInteger m_OutEncryptFailIPsecCount;                  /* total number of outgoing packets that were not able to be encrypted because of some error in the datapath */
	
	/** The m_ out auth fail ip sec count. */
	BigInteger m_OutAuthFailIPsecCount;                     /* total number of outgoing packets that were not able to be authentication protected because of some error in the datapath */
	
	/** The m_ in unknown protocol ip sec. */
	BigInteger m_InUnknownProtocolIPsec;                    /* total number of incoming packets that contained unknown IP protocol value */
	
	/** The m_ in unknown algorithm ip sec. */
	BigInteger m_InUnknownAlgorithmIPsec;                   /* total number of incoming packets that contained unknown algorithm value */
	
	/** The m_ current in esp s as. */
	BigInteger m_CurrentInESPSAs;                           /* total number of active in-bound ESP SAs */
	
	/** The m_ current out esp s as. */
	BigInteger m_CurrentOutESPSAs;                          /* total number of active out-bound ESP SAs */
	
	/** The m_ total in esp s as. */
	BigInteger m_TotalInESPSAs;                             /* total number of inbound ESP SAs */
	
	/** The m_ total out esp s as. */
	BigInteger m_TotalOutESPSAs;                            /* total number of outgoing ESP SAs */
	
	/** The m_ current ike s as. */
	BigInteger m_CurrentIKESAs;                             /* total number of active IKE SAs for both responder and initiator */
	
	/** The m_ current init ike s as. */
	BigInteger m_CurrentInitIKESAs;                         /* total number of active IKE SAs as initiator */
	
	/** The m_ current resp ike s as. */
	BigInteger m_CurrentRespIKESAs;                         /* total number of active IKE SAs as responder */
	
	/** The m_ total init ike s as. */
	BigInteger m_TotalInitIKESAs;                           /* total number of IKE SAs setup due to outgoing IKE requests */
	
	/** The m_ total resp ike s as. */
	BigInteger m_TotalRespIKESAs;                           /* total number of IKE SAs setup as response to incoming IKE requests */
	
	/** The m_ total attempted ike s as. */
	BigInteger m_TotalAttemptedIKESAs;                      /* total number of IKE SAs for which an attempt was made to setup the SAs (either result of success or failure is not counted)  */
	
	/** The m_ total attempted init ike s as. */
	BigInteger m_TotalAttemptedInitIKESAs;                  /* total number of IKE SAs for which an attempt was made to setup the SAs as the initiator (either result of success or failure is not counted) */
	
	/** The m_ total attempted resp ike s as. */
	BigInteger m_TotalAttemptedRespIKESAs;                  /* total number of IKE SAs for which an attempt was made to setup the SAs as the responder (either result of success or failure is not counted) */
	
	/** The m_ total in ike pkts. */
	BigInteger m_TotalInIKEPkts;                            /* total number of inbound IKE packets received */
	
	/** The m_ total out ike pkts. */
	BigInteger m_TotalOutIKEPkts;                           /* total number of outgoing IKE packets */
	
	/** The m_ total in ike bytes. */
	BigInteger m_TotalInIKEBytes;                           /* total number of inbound IKE bytes */
	
	/** The m_ total out ike bytes. */
	BigInteger m_TotalOutIKEBytes;                          /* total number of outgoing IKE bytes */
	
	/** The m_i ps ec decryption errors. */
	BigInteger m_IPsecDecryptionErrors;                     /* total number of IPSEC decrpytion errors */
	
	/** The m_i ps ec auth errors. */
	BigInteger m_IPsecAuthErrors;                           /* total number of IPSEC authorization errors */
	
	/** The m_i ps ec replay errors. */
	BigInteger m_IPsecReplayErrors;                         /* total number of IPSEC replay errors */
	
	/** The m_i ps ec policy errors. */
	BigInteger m_IPsecPolicyErrors;                         /* total number of IPSEC policy match errors */
	
	/** The m_i ps ec other rx errors. */
	BigInteger m_IPsecOtherRxErrors;                        /* total number of other IPSEC rx errors */
	
	/** The m_i ps ec tx errors. */
	BigInteger m_IPsecTxErrors;                             /* total number of IPSEC tx errors */
	
	/** The m_i ps ec uknown spi errors. */
	BigInteger m_IPsecUknownSPIErrors;                      /* total number of IPSEC unfound SPI errors */
	
	/** The m_ total no ike responses. */
	BigInteger m_TotalNoIKEResponses;                      /* total number of unresponded IKE requests */
	
	/** The m_ total ike response errors. */
	BigInteger m_TotalIKEResponseErrors;                    /* total number of IKE response errors  */
	
	/** The m_ total invalid ike cookies. */
	BigInteger m_TotalInvalidIKECookies;                    /* total number of IKE invalid cookie errors */

	/**
	 * Instantiates a new security stats.
	 */
	public SecurityStats() {
		// Every counter starts at zero and is never null, so copy and delta can call toString and
		// subtract on any getter of a fresh instance without a NullPointerException. Setters only
		// ever assign a newly built BigInteger, so the fields stay non-null afterwards as well.
		m_TotalOutIPsecPkts = BigInteger.ZERO;
		m_TotalInIPsecPkts = BigInteger.ZERO;
		m_OutDiscardIPsecPkts = BigInteger.ZERO;
		m_InDiscardIPsecPkts = BigInteger.ZERO;
		m_OutBypassIPsecPkts = BigInteger.ZERO;
		m_InBypassIPsecPkts = BigInteger.ZERO;
		m_TotalCreatedIPsecSAs = BigInteger.ZERO;
		m_TotalMatchIPsecSAs = BigInteger.ZERO;
		m_TotalMisMatchIPsecSAs = BigInteger.ZERO;
		m_TotalIPsecSABundles = BigInteger.ZERO;
		m_OutEncryptFailIPsecCount = BigInteger.ZERO;
		m_OutAuthFailIPsecCount = BigInteger.ZERO;
		m_InUnknownProtocolIPsec = BigInteger.ZERO;
		m_InUnknownAlgorithmIPsec = BigInteger.ZERO;
		m_CurrentInESPSAs = BigInteger.ZERO;
		m_CurrentOutESPSAs = BigInteger.ZERO;
		m_TotalInESPSAs = BigInteger.ZERO;
		m_TotalOutESPSAs = BigInteger.ZERO;
		m_CurrentIKESAs = BigInteger.ZERO;
		m_CurrentInitIKESAs = BigInteger.ZERO;
		m_CurrentRespIKESAs = BigInteger.ZERO;
		m_TotalInitIKESAs = BigInteger.ZERO;
		m_TotalRespIKESAs = BigInteger.ZERO;
		m_TotalAttemptedIKESAs = BigInteger.ZERO;
		m_TotalAttemptedInitIKESAs = BigInteger.ZERO;
		m_TotalAttemptedRespIKESAs = BigInteger.ZERO;
		m_TotalInIKEPkts = BigInteger.ZERO;
		m_TotalOutIKEPkts = BigInteger.ZERO;
		m_TotalInIKEBytes = BigInteger.ZERO;
		m_TotalOutIKEBytes = BigInteger.ZERO;
		m_IPsecDecryptionErrors = BigInteger.ZERO;
		m_IPsecAuthErrors = BigInteger.ZERO;
		m_IPsecReplayErrors = BigInteger.ZERO;
		m_IPsecPolicyErrors = BigInteger.ZERO;
		m_IPsecOtherRxErrors = BigInteger.ZERO;
		m_IPsecTxErrors = BigInteger.ZERO;
		m_IPsecUknownSPIErrors = BigInteger.ZERO;
		m_TotalNoIKEResponses = BigInteger.ZERO;
		m_TotalIKEResponseErrors = BigInteger.ZERO;
		m_TotalInvalidIKECookies = BigInteger.ZERO;
	}

	/**
	 * Copy.
	 * 
	 * @param in_Source
	 *            the in_ source
	 */
	public void copy(SecurityStats in_Source) {
		// A null source returns at once and leaves every field of this object as it was.
		if (in_Source == null)
			return;

		// Each value is rebuilt from its decimal string, which yields a BigInteger equal to the
		// source's value. Once the method returns, this object holds the same numbers as the
		// source, and a later setter call on either object replaces only that object's field
		// reference.
		m_TotalOutIPsecPkts = new BigInteger(in_Source.getTotalOutIPsecPkts().toString());
		m_TotalInIPsecPkts = new BigInteger(in_Source.getTotalInIPsecPkts().toString());
		m_OutDiscardIPsecPkts = new BigInteger(in_Source.getOutDiscardIPsecPkts().toString());
		m_InDiscardIPsecPkts = new BigInteger(in_Source.getInDiscardIPsecPkts().toString());
		m_OutBypassIPsecPkts = new BigInteger(in_Source.getOutBypassIPsecPkts().toString());
		m_InBypassIPsecPkts = new BigInteger(in_Source.getInBypassIPsecPkts().toString());
		m_TotalCreatedIPsecSAs = new BigInteger(in_Source.getTotalCreatedIPsecSAs().toString());
		m_TotalMatchIPsecSAs = new BigInteger(in_Source.getTotalMatchIPsecSAs().toString());
		m_TotalMisMatchIPsecSAs = new BigInteger(in_Source.getTotalMisMatchIPsecSAs().toString());
		m_TotalIPsecSABundles = new BigInteger(in_Source.getTotalIPsecSABundles().toString());
		m_OutEncryptFailIPsecCount = new BigInteger(in_Source.getOutEncryptFailIPsecCount().toString());
		m_OutAuthFailIPsecCount = new BigInteger(in_Source.getOutAuthFailIPsecCount().toString());
		m_InUnknownProtocolIPsec = new BigInteger(in_Source.getInUnknownProtocolIPsec().toString());
		m_InUnknownAlgorithmIPsec = new BigInteger(in_Source.getInUnknownAlgorithmIPsec().toString());
		// Unlike delta, copy also carries over the current ESP and IKE SA counts, so a copied
		// snapshot holds all forty counters.
		m_CurrentInESPSAs = new BigInteger(in_Source.getCurrentInESPSAs().toString());
		m_CurrentOutESPSAs = new BigInteger(in_Source.getCurrentOutESPSAs().toString());
		m_TotalInESPSAs = new BigInteger(in_Source.getTotalInESPSAs().toString());
		m_TotalOutESPSAs = new BigInteger(in_Source.getTotalOutESPSAs().toString());
		m_CurrentIKESAs = new BigInteger(in_Source.getCurrentIKESAs().toString());
		m_CurrentInitIKESAs = new BigInteger(in_Source.getCurrentInitIKESAs().toString());
		m_CurrentRespIKESAs = new BigInteger(in_Source.getCurrentRespIKESAs().toString());
		m_TotalInitIKESAs = new BigInteger(in_Source.getTotalInitIKESAs().toString());
		m_TotalRespIKESAs = new BigInteger(in_Source.getTotalRespIKESAs().toString());
		m_TotalAttemptedIKESAs = new BigInteger(in_Source.getTotalAttemptedIKESAs().toString());
		m_TotalAttemptedInitIKESAs = new BigInteger(in_Source.getTotalAttemptedInitIKESAs().toString());
		m_TotalAttemptedRespIKESAs = new BigInteger(in_Source.getTotalAttemptedRespIKESAs().toString());
		m_TotalInIKEPkts = new BigInteger(in_Source.getTotalInIKEPkts().toString());
		m_TotalOutIKEPkts = new BigInteger(in_Source.getTotalOutIKEPkts().toString());
		m_TotalInIKEBytes = new BigInteger(in_Source.getTotalInIKEBytes().toString());
		m_TotalOutIKEBytes = new BigInteger(in_Source.getTotalOutIKEBytes().toString());
		m_IPsecDecryptionErrors = new BigInteger(in_Source.getIPsecDecryptionErrors().toString());
		m_IPsecAuthErrors = new BigInteger(in_Source.getIPsecAuthErrors().toString());
		m_IPsecReplayErrors = new BigInteger(in_Source.getIPsecReplayErrors().toString());
		m_IPsecPolicyErrors = new BigInteger(in_Source.getIPsecPolicyErrors().toString());
		m_IPsecOtherRxErrors = new BigInteger(in_Source.getIPsecOtherRxErrors().toString());
		m_IPsecTxErrors = new BigInteger(in_Source.getIPsecTxErrors().toString());
		m_IPsecUknownSPIErrors = new BigInteger(in_Source.getIPsecUknownSPIErrors().toString());
		m_TotalNoIKEResponses = new BigInteger(in_Source.getTotalNoIKEResponses().toString());
		m_TotalIKEResponseErrors = new BigInteger(in_Source.getTotalIKEResponseErrors().toString());
		m_TotalInvalidIKECookies = new BigInteger(in_Source.getTotalInvalidIKECookies().toString());
	}

	/**
	 * Computes the delta of two stats
	 * 
	 * @param in_NewerStats
	 *            Stats to subtract
	 */
	public void delta(SecurityStats in_NewerStats) {
		// Each counter becomes this object's value minus the argument's value, and the result is
		// stored back in this object. The sign depends on the order of the two snapshots: 150 here
		// and 100 in the argument gives 50, while 100 here and 150 in the argument gives -50.
		// BigInteger arithmetic never wraps, so even a large difference stays exact. The method
		// overwrites this object in place, so a caller that still needs the original numbers must
		// copy them into another instance first. A null argument throws NullPointerException on
		// this first line before any field is assigned, which leaves this object unchanged; copy,
		// by contrast, quietly ignores null.
		m_TotalOutIPsecPkts = new BigInteger(m_TotalOutIPsecPkts.subtract(in_NewerStats.getTotalOutIPsecPkts()).toString());
		m_TotalInIPsecPkts = new BigInteger(m_TotalInIPsecPkts.subtract(in_NewerStats.getTotalInIPsecPkts()).toString());
		m_OutDiscardIPsecPkts = new BigInteger(m_OutDiscardIPsecPkts.subtract(in_NewerStats.getOutDiscardIPsecPkts())
				.toString());
		m_InDiscardIPsecPkts = new BigInteger(m_InDiscardIPsecPkts.subtract(in_NewerStats.getInDiscardIPsecPkts())
				.toString());
		m_OutBypassIPsecPkts = new BigInteger(m_OutBypassIPsecPkts.subtract(in_NewerStats.getOutBypassIPsecPkts())
				.toString());
		m_InBypassIPsecPkts = new BigInteger(m_InBypassIPsecPkts.subtract(in_NewerStats.getInBypassIPsecPkts())
				.toString());
		m_TotalCreatedIPsecSAs = new BigInteger(m_TotalCreatedIPsecSAs.subtract(in_NewerStats.getTotalCreatedIPsecSAs())
				.toString());
		m_TotalMatchIPsecSAs = new BigInteger(m_TotalMatchIPsecSAs.subtract(in_NewerStats.getTotalMatchIPsecSAs())
				.toString());
		m_TotalMisMatchIPsecSAs = new BigInteger(m_TotalMisMatchIPsecSAs.subtract(in_NewerStats.getTotalMisMatchIPsecSAs())
				.toString());
		m_TotalIPsecSABundles = new BigInteger(m_TotalIPsecSABundles.subtract(in_NewerStats.getTotalIPsecSABundles())
				.toString());
		m_OutEncryptFailIPsecCount = new BigInteger(m_OutEncryptFailIPsecCount.subtract(
				in_NewerStats.getOutEncryptFailIPsecCount()).toString());
		m_OutAuthFailIPsecCount = new BigInteger(m_OutAuthFailIPsecCount.subtract(in_NewerStats.getOutAuthFailIPsecCount())
				.toString());
		m_InUnknownProtocolIPsec = new BigInteger(m_InUnknownProtocolIPsec.subtract(in_NewerStats.getInUnknownProtocolIPsec())
				.toString());
		m_InUnknownAlgorithmIPsec = new BigInteger(m_InUnknownAlgorithmIPsec.subtract(
				in_NewerStats.getInUnknownAlgorithmIPsec()).toString());
		// The current inbound and outbound ESP SA counts come between the line above and this one
		// in field order, but they are not subtracted. They keep this object's own values. Their
		// field comments describe them as counts of SAs active at one moment rather than running
		// totals.
		m_TotalInESPSAs = new BigInteger(m_TotalInESPSAs.subtract(in_NewerStats.getTotalInESPSAs()).toString());
		m_TotalOutESPSAs = new BigInteger(m_TotalOutESPSAs.subtract(in_NewerStats.getTotalOutESPSAs()).toString());
		// The current IKE SA counts, both overall and per initiator and responder, are likewise
		// left as they stand in this object and carry no difference.
		m_TotalInitIKESAs = new BigInteger(m_TotalInitIKESAs.subtract(in_NewerStats.getTotalInitIKESAs()).toString());
		m_TotalRespIKESAs = new BigInteger(m_TotalRespIKESAs.subtract(in_NewerStats.getTotalRespIKESAs()).toString());
		m_TotalAttemptedIKESAs = new BigInteger(m_TotalAttemptedIKESAs.subtract(in_NewerStats.getTotalAttemptedIKESAs())
				.toString());
		m_TotalAttemptedInitIKESAs = new BigInteger(m_TotalAttemptedInitIKESAs.subtract(
				in_NewerStats.getTotalAttemptedInitIKESAs()).toString());
		m_TotalAttemptedRespIKESAs = new BigInteger(m_TotalAttemptedRespIKESAs.subtract(
				in_NewerStats.getTotalAttemptedRespIKESAs()).toString());
		m_TotalInIKEPkts = new BigInteger(m_TotalInIKEPkts.subtract(in_NewerStats.getTotalInIKEPkts()).toString());
		m_TotalOutIKEPkts = new BigInteger(m_TotalOutIKEPkts.subtract(in_NewerStats.getTotalOutIKEPkts()).toString());
		m_TotalInIKEBytes = new BigInteger(m_TotalInIKEBytes.subtract(in_NewerStats.getTotalInIKEBytes()).toString());
		m_TotalOutIKEBytes = new BigInteger(m_TotalOutIKEBytes.subtract(in_NewerStats.getTotalOutIKEBytes()).toString());
		m_IPsecDecryptionErrors = new BigInteger(m_IPsecDecryptionErrors.subtract(in_NewerStats.getIPsecDecryptionErrors())
				.toString());
		m_IPsecAuthErrors = new BigInteger(m_IPsecAuthErrors.subtract(in_NewerStats.getIPsecAuthErrors()).toString());
		m_IPsecReplayErrors = new BigInteger(m_IPsecReplayErrors.subtract(in_NewerStats.getIPsecReplayErrors()).toString());
		m_IPsecPolicyErrors = new BigInteger(m_IPsecPolicyErrors.subtract(in_NewerStats.getIPsecPolicyErrors()).toString());
		m_IPsecOtherRxErrors = new BigInteger(m_IPsecOtherRxErrors.subtract(in_NewerStats.getIPsecOtherRxErrors())
				.toString());
		m_IPsecTxErrors = new BigInteger(m_IPsecTxErrors.subtract(in_NewerStats.getIPsecTxErrors()).toString());
		m_IPsecUknownSPIErrors = new BigInteger(m_IPsecUknownSPIErrors.subtract(in_NewerStats.getIPsecUknownSPIErrors())
				.toString());
		m_TotalNoIKEResponses = new BigInteger(m_TotalNoIKEResponses.subtract(in_NewerStats.getTotalNoIKEResponses())
				.toString());
		m_TotalIKEResponseErrors = new BigInteger(m_TotalIKEResponseErrors.subtract(in_NewerStats.getTotalIKEResponseErrors())
				.toString());
		m_TotalInvalidIKECookies = new BigInteger(
				m_TotalInvalidIKECookies.subtract(in_NewerStats.getTotalInvalidIKECookies()).toString());
	}

	/**
	 * Gets the total out ip sec pkts.
	 * 
	 * @return the total out ip sec pkts
	 */
	public BigInteger getTotalOutIPsecPkts() {
		// This returns the held reference. BigInteger is immutable, so a caller cannot change this
		// object's count through it; only a setter, copy or delta replaces the value. The same
		// holds for every getter in this class.
		return m_TotalOutIPsecPkts;
	}

	/**
	 * Sets the total out ip sec pkts.
	 * 
	 * @param in_Count
	 *            the new total out ip sec pkts
	 */
	public void setTotalOutIPsecPkts(byte in_Count[]) {
		// The array is read as a big-endian two's-complement number, which is the byte order
		// BigInteger(byte[]) uses. For example, {0x01, 0x00} gives 256, {(byte) 0xFF} gives -1,
		// and {0x00, (byte) 0xFF} gives 255. A count whose top byte has its high bit set therefore
		// reads as negative unless a zero byte leads it. A null array throws NullPointerException
		// and a zero-length array throws NumberFormatException. In either case the exception comes
		// before the assignment, so the field keeps its previous value. Every setter in this class
		// follows these same rules.
		m_TotalOutIPsecPkts = new BigInteger(in_Count);
	}

	/**
	 * Gets the total in ip sec pkts.
	 * 
	 * @return the total in ip sec pkts
	 */
	public BigInteger getTotalInIPsecPkts() {
		return m_TotalInIPsecPkts;
	}

	/**
	 * Sets the total in ip sec pkts.
	 * 
	 * @param in_Count
	 *            the new total in ip sec pkts
	 */
	public void setTotalInIPsecPkts(byte in_Count[]) {
		m_TotalInIPsecPkts = new BigInteger(in_Count);
	}

	/**
	 * Gets the out discard ip sec pkts.
	 * 
	 * @return the out discard ip sec pkts
	 */
	public BigInteger getOutDiscardIPsecPkts() {
		return m_OutDiscardIPsecPkts;
	}

	/**
	 * Sets the out discard ip sec pkts.
	 * 
	 * @param in_Count
	 *            the new out discard ip sec pkts
	 */
	public void setOutDiscardIPsecPkts(byte in_Count[]) {
		m_OutDiscardIPsecPkts = new BigInteger(in_Count);
	}

	/**
	 * Gets the in discard ip sec pkts.
	 * 
	 * @return the in discard ip sec pkts
	 */
	public BigInteger getInDiscardIPsecPkts() {
		return m_InDiscardIPsecPkts;
	}

	/**
	 * Sets the in discard ip sec pkts.
	 * 
	 * @param in_Count
	 *            the new in discard ip sec pkts
	 */
	public void setInDiscardIPsecPkts(byte in_Count[]) {
		m_InDiscardIPsecPkts = new BigInteger(in_Count);
	}

	/**
	 * Gets the out bypass ip sec pkts.
	 * 
	 * @return the out bypass ip sec pkts
	 */
	public BigInteger getOutBypassIPsecPkts() {
		return m_OutBypassIPsecPkts;
	}

	/**
	 * Sets the out bypass ip sec pkts.
	 * 
	 * @param in_Count
	 *            the new out bypass ip sec pkts
	 */
	public void setOutBypassIPsecPkts(byte in_Count[]) {
		m_OutBypassIPsecPkts = new BigInteger(in_Count);
	}

	/**
	 * Gets the in bypass ip sec pkts.
	 * 
	 * @return the in bypass ip sec pkts
	 */
	public BigInteger getInBypassIPsecPkts() {
		return m_InBypassIPsecPkts;
	}

	/**
	 * Sets the in bypass ip sec pkts.
	 * 
	 * @param in_Count
	 *            the new in bypass ip sec pkts
	 */
	public void setInBypassIPsecPkts(byte in_Count[]) {
		m_InBypassIPsecPkts = new BigInteger(in_Count);
	}

	/**
	 * Gets the total created ip sec s as.
	 * 
	 * @return the total created ip sec s as
	 */
	public BigInteger getTotalCreatedIPsecSAs() {
		return m_TotalCreatedIPsecSAs;
	}

	/**
	 * Sets the total created ip sec s as.
	 * 
	 * @param in_Count
	 *            the new total created ip sec s as
	 */
	public void setTotalCreatedIPsecSAs(byte in_Count[]) {
		m_TotalCreatedIPsecSAs = new BigInteger(in_Count);
	}

	/**
	 * Gets the total match ip sec s as.
	 * 
	 * @return the total match ip sec s as
	 */
	public BigInteger getTotalMatchIPsecSAs() {
		return m_TotalMatchIPsecSAs;
	}

	/**
	 * Sets the total match ip sec s as.
	 * 
	 * @param in_Count
	 *            the new total match ip sec s as
	 */
	public void setTotalMatchIPsecSAs(byte in_Count[]) {
		m_TotalMatchIPsecSAs = new BigInteger(in_Count);
	}

	/**
	 * Gets the total mis match ip sec s as.
	 * 
	 * @return the total mis match ip sec s as
	 */
	public BigInteger getTotalMisMatchIPsecSAs() {
		return m_TotalMisMatchIPsecSAs;
	}

	/**
	 * Sets the total mis match ip sec s as.
	 * 
	 * @param in_Count
	 *            the new total mis match ip sec s as
	 */
	public void setTotalMisMatchIPsecSAs(byte in_Count[]) {
		m_TotalMisMatchIPsecSAs = new BigInteger(in_Count);
	}

	/**
	 * Gets the total ip sec sa bundles.
	 * 
	 * @return the total ip sec sa bundles
	 */
	public BigInteger getTotalIPsecSABundles() {
		return m_TotalIPsecSABundles;
	}

	/**
	 * Sets the total ip sec sa bundles.
	 * 
	 * @param in_Count
	 *            the new total ip sec sa bundles
	 */
	public void setTotalIPsecSABundles(byte in_Count[]) {
		m_TotalIPsecSABundles = new BigInteger(in_Count);
	}

	/**
	 * Gets the out encrypt fail ip sec count.
	 * 
	 * @return the out encrypt fail ip sec count
	 */
	public BigInteger getOutEncryptFailIPsecCount() {
		return m_OutEncryptFailIPsecCount;
	}

	/**
	 * Sets the out encrypt fail ip sec count.
	 * 
	 * @param in_Count
	 *            the new out encrypt fail ip sec count
	 */
	public void setOutEncryptFailIPsecCount(byte in_Count[]) {
		m_OutEncryptFailIPsecCount = new BigInteger(in_Count);
	}

	/**
	 * Gets the out auth fail ip sec count.
	 * 
	 * @return the out auth fail ip sec count
	 */
	public BigInteger getOutAuthFailIPsecCount() {
		return m_OutAuthFailIPsecCount;
	}

	/**
	 * Sets the out auth fail ip sec count.
	 * 
	 * @param in_Count
	 *            the new out auth fail ip sec count
	 */
	public void setOutAuthFailIPsecCount(byte in_Count[]) {
		m_OutAuthFailIPsecCount = new BigInteger(in_Count);
	}

	/**
	 * Gets the in unknown protocol ip sec.
	 * 
	 * @return the in unknown protocol ip sec
	 */
	public BigInteger getInUnknownProtocolIPsec() {
		return m_InUnknownProtocolIPsec;
	}

	/**
	 * Sets the in unknown protocol ip sec.
	 * 
	 * @param in_Count
	 *            the new in unknown protocol ip sec
	 */
	public void setInUnknownProtocolIPsec(byte in_Count[]) {
		m_InUnknownProtocolIPsec = new BigInteger(in_Count);
	}

	/**
	 * Gets the in unknown algorithm ip sec.
	 * 
	 * @return the in unknown algorithm ip sec
	 */
	public BigInteger getInUnknownAlgorithmIPsec() {
		return m_InUnknownAlgorithmIPsec;
	}

	/**
	 * Sets the in unknown algorithm ip sec.
	 * 
	 * @param in_Count
	 *            the new in unknown algorithm ip sec
	 */
	public void setInUnknownAlgorithmIPsec(byte in_Count[]) {
		m_InUnknownAlgorithmIPsec = new BigInteger(in_Count);
	}

	/**
	 * Gets the current in esp s as.
	 * 
	 * @return the current in esp s as
	 */
	public BigInteger getCurrentInESPSAs() {
		return m_CurrentInESPSAs;
	}

	/**
	 * Sets the current in esp s as.
	 * 
	 * @param in_Count
	 *            the new current in esp s as
	 */
	public void setCurrentInESPSAs(byte in_Count[]) {
		m_CurrentInESPSAs = new BigInteger(in_Count);
	}

	/**
	 * Gets the current out esp s as.
	 * 
	 * @return the current out esp s as
	 */
	public BigInteger getCurrentOutESPSAs() {
		return m_CurrentOutESPSAs;
	}

	/**
	 * Sets the current out esp s as.
	 * 
	 * @param in_Count
	 *            the new current out esp s as
	 */
	public void setCurrentOutESPSAs(byte in_Count[]) {
		m_CurrentOutESPSAs = new BigInteger(in_Count);
	}

	/**
	 * Gets the total in esp s as.
	 * 
	 * @return the total in esp s as
	 */
	public BigInteger getTotalInESPSAs() {
		return m_TotalInESPSAs;
	}

	/**
	 * Sets the total in esp s as.
	 * 
	 * @param in_Count
	 *            the new total in esp s as
	 */
	public void setTotalInESPSAs(byte in_Count[]) {
		m_TotalInESPSAs = new BigInteger(in_Count);
	}

	/**
	 * Gets the total out esp s as.
	 * 
	 * @return the total out esp s as
	 */
	public BigInteger getTotalOutESPSAs() {
		return m_TotalOutESPSAs;
	}

	/**
	 * Sets the total out esp s as.
	 * 
	 * @param in_Count
	 *            the new total out esp s as
	 */
	public void setTotalOutESPSAs(byte in_Count[]) {
		m_TotalOutESPSAs = new BigInteger(in_Count);
	}

	/**
	 * Gets the current ike s as.
	 * 
	 * @return the current ike s as
	 */
	public BigInteger getCurrentIKESAs() {
		return m_CurrentIKESAs;
	}

	/**
	 * Sets the current ike s as.
	 * 
	 * @param in_Count
	 *            the new current ike s as
	 */
	public void setCurrentIKESAs(byte in_Count[]) {
		// Nothing in this class ties this count to the initiator and responder counts set below.
		// Each setter replaces only its own field, so any sum between them holds only if the
		// caller sets them that way.
		m_CurrentIKESAs = new BigInteger(in_Count);
	}

	/**
	 * Gets the current init ike s as.
	 * 
	 * @return the current init ike s as
	 */
	public BigInteger getCurrentInitIKESAs() {
		return m_CurrentInitIKESAs;
	}

	/**
	 * Sets the current init ike s as.
	 * 
	 * @param in_Count
	 *            the new current init ike s as
	 */
	public void setCurrentInitIKESAs(byte in_Count[]) {
		m_CurrentInitIKESAs = new BigInteger(in_Count);
	}

	/**
	 * Gets the current resp ike s as.
	 * 
	 * @return the current resp ike s as
	 */
	public BigInteger getCurrentRespIKESAs() {
		return m_CurrentRespIKESAs;
	}

	/**
	 * Sets the current resp ike s as.
	 * 
	 * @param in_Count
	 *            the new current resp ike s as
	 */
	public void setCurrentRespIKESAs(byte in_Count[]) {
		m_CurrentRespIKESAs = new BigInteger(in_Count);
	}

	/**
	 * Gets the total init ike s as.
	 * 
	 * @return the total init ike s as
	 */
	public BigInteger getTotalInitIKESAs() {
		return m_TotalInitIKESAs;
	}

	/**
	 * Sets the total init ike s as.
	 * 
	 * @param in_Count
	 *            the new total init ike s as
	 */
	public void setTotalInitIKESAs(byte in_Count[]) {
		m_TotalInitIKESAs = new BigInteger(in_Count);
	}

	/**
	 * Gets the total resp ike s as.
	 * 
	 * @return the total resp ike s as
	 */
	public BigInteger getTotalRespIKESAs() {
		return m_TotalRespIKESAs;
	}

	/**
	 * Sets the total resp ike s as.
	 * 
	 * @param in_Count
	 *            the new total resp ike s as
	 */
	public void setTotalRespIKESAs(byte in_Count[]) {
		m_TotalRespIKESAs = new BigInteger(in_Count);
	}

	/**
	 * Gets the total attempted ike s as.
	 * 
	 * @return the total attempted ike s as
	 */
	public BigInteger getTotalAttemptedIKESAs() {
		return m_TotalAttemptedIKESAs;
	}

	/**
	 * Sets the total attempted ike s as.
	 * 
	 * @param in_Count
	 *            the new total attempted ike s as
	 */
	public void setTotalAttemptedIKESAs(byte in_Count[]) {
		m_TotalAttemptedIKESAs = new BigInteger(in_Count);
	}

	/**
	 * Gets the total attempted init ike s as.
	 * 
	 * @return the total attempted init ike s as
	 */
	public BigInteger getTotalAttemptedInitIKESAs() {
		return m_TotalAttemptedInitIKESAs;
	}

	/**
	 * Sets the total attempted init ike s as.
	 * 
	 * @param in_Count
	 *            the new total attempted init ike s as
	 */
	public void setTotalAttemptedInitIKESAs(byte in_Count[]) {
		m_TotalAttemptedInitIKESAs = new BigInteger(in_Count);
	}

	/**
	 * Gets the total attempted resp ike s as.
	 * 
	 * @return the total attempted resp ike s as
	 */
	public BigInteger getTotalAttemptedRespIKESAs() {
		return m_TotalAttemptedRespIKESAs;
	}

	/**
	 * Sets the total attempted resp ike s as.
	 * 
	 * @param in_Count
	 *            the new total attempted resp ike s as
	 */
	public void setTotalAttemptedRespIKESAs(byte in_Count[]) {
		m_TotalAttemptedRespIKESAs = new BigInteger(in_Count);
	}

	/**
	 * Gets the total in ike pkts.
	 * 
	 * @return the total in ike pkts
	 */
	public BigInteger getTotalInIKEPkts() {
		return m_TotalInIKEPkts;
	}

	/**
	 * Sets the total in ike pkts.
	 * 
	 * @param in_Count
	 *            the new total in ike pkts
	 */
	public void setTotalInIKEPkts(byte in_Count[]) {
		m_TotalInIKEPkts = new BigInteger(in_Count);
	}

	/**
	 * Gets the total out ike pkts.
	 * 
	 * @return the total out ike pkts
	 */
	public BigInteger getTotalOutIKEPkts() {
		return m_TotalOutIKEPkts;
	}

	/**
	 * Sets the total out ike pkts.
	 * 
	 * @param in_Count
	 *            the new total out ike pkts
	 */
	public void setTotalOutIKEPkts(byte in_Count[]) {
		m_TotalOutIKEPkts = new BigInteger(in_Count);
	}

	/**
	 * Gets the total in ike bytes.
	 * 
	 * @return the total in ike bytes
	 */
	public BigInteger getTotalInIKEBytes() {
		return m_TotalInIKEBytes;
	}

	/**
	 * Sets the total in ike bytes.
	 * 
	 * @param in_Count
	 *            the new total in ike bytes
	 */
	public void setTotalInIKEBytes(byte in_Count[]) {
		m_TotalInIKEBytes = new BigInteger(in_Count);
	}

	/**
	 * Gets the total out ike bytes.
	 * 
	 * @return the total out ike bytes
	 */
	public BigInteger getTotalOutIKEBytes() {
		return m_TotalOutIKEBytes;
	}

	/**
	 * Sets the total out ike bytes.
	 * 
	 * @param in_Count
	 *            the new total out ike bytes
	 */
	public void setTotalOutIKEBytes(byte in_Count[]) {
		m_TotalOutIKEBytes = new BigInteger(in_Count);
	}

	/**
	 * Gets the i p sec decryption errors.
	 * 
	 * @return the i p sec decryption errors
	 */
	public BigInteger getIPsecDecryptionErrors() {
		return m_IPsecDecryptionErrors;
	}

	/**
	 * Sets the i p sec decryption errors.
	 * 
	 * @param in_Count
	 *            the new i p sec decryption errors
	 */
	public void setIPsecDecryptionErrors(byte in_Count[]) {
		m_IPsecDecryptionErrors = new BigInteger(in_Count);
	}

	/**
	 * Gets the i p sec auth errors.
	 * 
	 * @return the i p sec auth errors
	 */
	public BigInteger getIPsecAuthErrors() {
		return m_IPsecAuthErrors;
	}

	/**
	 * Sets the i p sec auth errors.
	 * 
	 * @param in_Count
	 *            the new i p sec auth errors
	 */
	public void setIPsecAuthErrors(byte in_Count[]) {
		m_IPsecAuthErrors = new BigInteger(in_Count);
	}

	/**
	 * Gets the i p sec replay errors.
	 * 
	 * @return the i p sec replay errors
	 */
	public BigInteger getIPsecReplayErrors() {
		return m_IPsecReplayErrors;
	}

	/**
	 * Sets the i p sec replay errors.
	 * 
	 * @param in_Count
	 *            the new i p sec replay errors
	 */
	public void setIPsecReplayErrors(byte in_Count[]) {
		m_IPsecReplayErrors = new BigInteger(in_Count);
	}

	/**
	 * Gets the i p sec policy errors.
	 * 
	 * @return the i p sec policy errors
	 */
	public BigInteger getIPsecPolicyErrors() {
		return m_IPsecPolicyErrors;
	}

	/**
	 * Sets the i p sec policy errors.
	 * 
	 * @param in_Count
	 *            the new i p sec policy errors
	 */
	public void setIPsecPolicyErrors(byte in_Count[]) {
		m_IPsecPolicyErrors = new BigInteger(in_Count);
	}

	/**
	 * Gets the i p sec other rx errors.
	 * 
	 * @return the i p sec other rx errors
	 */
	public BigInteger getIPsecOtherRxErrors() {
		return m_IPsecOtherRxErrors;
	}

	/**
	 * Sets the i p sec other rx errors.
	 * 
	 * @param in_Count
	 *            the new i p sec other rx errors
	 */
	public void setIPsecOtherRxErrors(byte in_Count[]) {
		m_IPsecOtherRxErrors = new BigInteger(in_Count);
	}

	/**
	 * Gets the i p sec tx errors.
	 * 
	 * @return the i p sec tx errors
	 */
	public BigInteger getIPsecTxErrors() {
		return m_IPsecTxErrors;
	}

	/**
	 * Sets the i p sec tx errors.
	 * 
	 * @param in_Count
	 *            the new i p sec tx errors
	 */
	public void setIPsecTxErrors(byte in_Count[]) {
		m_IPsecTxErrors = new BigInteger(in_Count);
	}

	/**
	 * Gets the i p sec uknown spi errors.
	 * 
	 * @return the i p sec uknown spi errors
	 */
	public BigInteger getIPsecUknownSPIErrors() {
		return m_IPsecUknownSPIErrors;
	}

	/**
	 * Sets the i p sec uknown spi errors.
	 * 
	 * @param in_Count
	 *            the new i p sec uknown spi errors
	 */
	public void setIPsecUknownSPIErrors(byte in_Count[]) {
		m_IPsecUknownSPIErrors = new BigInteger(in_Count);
	}

	/**
	 * Gets the total ike response errors.
	 * 
	 * @return the total ike response errors
	 */
	public BigInteger getTotalIKEResponseErrors() {
		return m_TotalIKEResponseErrors;
	}

	/**
	 * Sets the total ike response errors.
	 * 
	 * @param in_Count
	 *            the new total ike response errors
	 */
	public void setTotalIKEResponseErrors(byte in_Count[]) {
		m_TotalIKEResponseErrors = new BigInteger(in_Count);
	}

	/**
	 * Gets the total no ike responses.
	 * 
	 * @return the total no ike responses
	 */
	public BigInteger getTotalNoIKEResponses() {
		return m_TotalNoIKEResponses;
	}

	/**
	 * Sets the total no ike responses.
	 * 
	 * @param in_Count
	 *            the new total no ike responses
	 */
	public void setTotalNoIKEResponses(byte in_Count[]) {
		m_TotalNoIKEResponses = new BigInteger(in_Count);
	}

	/**
	 * Gets the total invalid ike cookies.
	 * 
	 * @return the total invalid ike cookies
	 */
	public BigInteger getTotalInvalidIKECookies() {
		return m_TotalInvalidIKECookies;
	}

	/**
	 * Sets the total invalid ike cookies.
	 * 
	 * @param in_Count
	 *            the new total invalid ike cookies
	 */
	public void setTotalInvalidIKECookies(byte in_Count[]) {
		m_TotalInvalidIKECookies = new BigInteger(in_Count);
	}

}

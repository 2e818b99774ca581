/*
 * Holds one security association's traffic counters, algorithm ids, lifetime limits, error
 * counters and IKE session details, each filled in one at a time through its setter. Most numeric
 * values arrive as raw big-endian byte arrays and are stored as BigInteger: limits and cookies get
 * a zero byte in front so they read as unsigned, while counters, SPI, errors and time are read as
 * signed two's complement. copy takes a snapshot of another instance, and delta then subtracts a
 * baseline snapshot from the packet and byte counters. getStatusStr turns the numeric IKE status
 * into display text looked up through iSCSIConstants.
 */
package com.rennemex.qms.iscsi.model;

import com.rennemex.qms.iscsi.iSCSIConstants;

import java.math.BigInteger;

/**
 * this class attempt to keep all static information about the SA in one place.
 * For example it is has lifetime in K bytes for in/out, but not the remaining
 * value.
 * 
 */

public class SecurityAssociationDetails {
	
    
    public static final int MAX_NUMBER_SA = 200; 
	
	/**
	 * Not set in the constructor, so it starts at Java's default 0 until setSAType or copy assigns
	 * it.
	 */
	private int m_SAType;

    /**
     * IKE status codes matched against m_Status in getStatusStr; the values are not contiguous,
     * and initiator and responder codes for the same phase share one display string.
     */
    public static final int IKE_STATUS_INIT_IDLE     =  1;
    public static final int IKE_STATUS_SA_WAIT       =  3;
    public static final int IKE_STATUS_INIT_KE_WAIT  =  6;
    public static final int IKE_STATUS_INIT_ID_WAIT  =  8;
    public static final int IKE_STATUS_MATURE        = 10;
    public static final int IKE_STATUS_RESP_IDLE     =  2;
    public static final int IKE_STATUS_RESP_KE_WAIT  =  5;
    public static final int IKE_STATUS_RESP_ID_WAIT  =  7;
    public static final int IKE_STATUS_QM_INIT_IDLE  = 12;
    public static final int IKE_STATUS_QM_SA_WAIT    = 13;
    public static final int IKE_STATUS_QM_RESP_IDLE  = 11;
    public static final int IKE_STATUS_QM_HASH_WAIT  =  9;
    
	
	/**
	 * Traffic counters, set from signed byte arrays and lowered in place by delta; copy and delta
	 * are the only methods here that combine them with another instance.
	 */
	BigInteger m_OutPkts;
	BigInteger m_InPkts;
	BigInteger m_OutBytes;
	BigInteger m_InBytes;
	
    
    /**
     * Algorithm ids are plain ints that stay 0 until set; copy does not carry them over.
     */
    int m_InEncryptionAlg;
    
    int m_OutEncryptionAlg;

    int m_InAuthAlg;
    
    int m_OutAuthAlg;

    
    /**
     * Lifetime limits are stored in bytes; the K getters derive kilobyte values from them on
     * demand.
     */
    BigInteger m_InSoftByteLimit;
    
    BigInteger m_OutSoftByteLimit;

    BigInteger m_InSoftTimeLimit;
    
    BigInteger m_OutSoftTimeLimit;
    
    BigInteger m_InHardByteLimit;
    
    BigInteger m_OutHardByteLimit;
    
    
    BigInteger m_InHardTimeLimit;
    
    BigInteger m_OutHardTimeLimit;
    
    /**
     * Set from a signed byte array, unlike the limits and cookies, so a first byte of 0x80 or
     * above gives a negative value.
     */
    BigInteger m_SPI;
    
    BigInteger m_ReplayWindowSize;

    /**
     * Starts at -1 rather than 0, and copy carries it over.
     */
    int m_PolicyPriority;
    
    /**
     * An unsigned 32-bit integer value that indicates the number of times that 
     * an authentication check on an inbound packet for the IPsec SA has failed. 
     */
    BigInteger m_AuthErrors;

    /**
     * An unsigned 32-bit integer value that indicates the number of times that 
     * an inbound packet for the IPsec SA has failed a replay validation check.
     */
    BigInteger m_ReplayErrors;

    /**
     * An unsigned 32-bit integer value that indicates the number of times that 
     * an inbound packet for the IPsec SA has failed a pad length validation check.
     */
    BigInteger m_PadErrors;

    /**
     * Each instance owns one IPAddr object that setIPAddress and copy update in place instead of
     * replacing it.
     */
    IPAddr   m_RemoteIPAddr;

    // IKE specific fields
    /*  Initiator cookie is a unique double word (64-bits). */
    BigInteger m_InitatorCookie;
    /*  Responder cookie is a unique double word (64-bits). */
    BigInteger m_ResponderCookie;
    /*  Local port used for IKE. */
    int     m_LocalPort;
    /*  Remote peer IP port. */
    int     m_RemotePort;
    /*  Major version of the peer. */
    short   m_PeerMajorVersion;
    /*  Minor version of the peer. */
    short   m_PeerMinorVersion;
    /*  Security association DOI. */
    BigInteger m_SADOI;
    /*  Status of the IKE SA. */
    int     m_Status;
    /*  Did we initiate the IKE SA? (0 == no, 1 == yes). */
    short   m_LocallyInitiated;
    /*  Exchange type of the SA. */
    int     m_ExchangeType;
    /*  Time since system started, in milliseconds. */
    BigInteger m_Time;
  
    /**
     * Every BigInteger field starts at ZERO rather than null, so the getters, copy and delta can
     * call methods on the values of a fresh instance without a null check.
     */
    public SecurityAssociationDetails()
	{
        m_OutPkts=BigInteger.ZERO;
        m_InPkts=BigInteger.ZERO;
        m_OutBytes=BigInteger.ZERO;
        m_InBytes=BigInteger.ZERO;
        m_InEncryptionAlg=0;
        m_OutEncryptionAlg=0;
        m_InAuthAlg=0;
        m_OutAuthAlg=0;
        m_InSoftByteLimit=BigInteger.ZERO;
        m_OutSoftByteLimit=BigInteger.ZERO;
        m_InSoftTimeLimit=BigInteger.ZERO;
        m_OutSoftTimeLimit=BigInteger.ZERO;
        m_InHardByteLimit=BigInteger.ZERO;
        m_OutHardByteLimit=BigInteger.ZERO;
        m_InHardTimeLimit=BigInteger.ZERO;
        m_OutHardTimeLimit=BigInteger.ZERO;
        m_SPI=BigInteger.ZERO;
        m_ReplayWindowSize=BigInteger.ZERO;
        m_PolicyPriority=-1;
        m_AuthErrors=BigInteger.ZERO;
        m_ReplayErrors=BigInteger.ZERO;
        m_PadErrors=BigInteger.ZERO;
        m_RemoteIPAddr = new IPAddr();
        m_InitatorCookie = BigInteger.ZERO;
        m_ResponderCookie = BigInteger.ZERO;
        m_LocalPort = 0;
        m_RemotePort = 0;
        m_PeerMajorVersion = 0;
        m_PeerMinorVersion = 0;
        m_SADOI = BigInteger.ZERO;
        m_Status = 0;
        m_LocallyInitiated = 0;
        m_ExchangeType = 0;
        m_Time = BigInteger.ZERO;
        
	}
	
    
    /**
     * A null source leaves this object unchanged; otherwise it copies the SA type, traffic and
     * error counters, IKE fields, remote address and policy priority, but not the algorithm ids,
     * limits, SPI, replay window size or policy set index.
     */
    public void copy(SecurityAssociationDetails SADetails)
    {
    	if(SADetails==null)
    		return;
    	
		m_SAType            = SADetails.getSAType();
        // Each BigInteger is rebuilt from its decimal string, giving a new instance with the same
        // value, for example 1500 becomes a separate BigInteger 1500.
        m_OutPkts           = new BigInteger(SADetails.getOutPkts().toString());
        m_InPkts            = new BigInteger(SADetails.getInPkts().toString());
        m_OutBytes          = new BigInteger(SADetails.getOutBytes().toString());
        m_InBytes           = new BigInteger(SADetails.getInBytes().toString());
        m_AuthErrors        = new BigInteger(SADetails.getAuthErrors().toString());
        m_ReplayErrors      = new BigInteger(SADetails.getReplayErrors().toString());
        m_PadErrors         = new BigInteger(SADetails.getPadErrors().toString());

        m_InitatorCookie    = new BigInteger(SADetails.getInitatorCookie().toString());
        m_ResponderCookie   = new BigInteger(SADetails.getResponderCookie().toString());
        m_LocalPort         = SADetails.getLocalPort();
        m_RemotePort        = SADetails.getRemotePort();
        m_PeerMajorVersion  = SADetails.getPeerMajorVersion();
        m_PeerMinorVersion  = SADetails.getPeerMinorVersion();
        m_SADOI             = new BigInteger(SADetails.getSADOI().toString());
        m_Status            = SADetails.getStatus();
        m_LocallyInitiated  = SADetails.getLocallyInitiated();
        m_ExchangeType      = SADetails.getExchangeType();
        m_Time              = new BigInteger(SADetails.getTime().toString());
        // The address is copied into this object's own IPAddr, so later changes to the source's
        // address object do not reach this one.
        m_RemoteIPAddr.copy(SADetails.getIPAddress());
        
        m_PolicyPriority    = SADetails.getPolicyPriority();
    }

    /*
     * Set the current statistics values subtracting the init values 
     * 
     * 
     */
    public void delta(SecurityAssociationDetails SADelta)
    {
        // Subtracts the baseline's counters from the current ones, for example 150 current out
        // packets minus a baseline of 100 leaves 50; a baseline larger than the current value
        // gives a negative result, and a null argument throws NullPointerException.
        m_OutPkts   = new BigInteger(m_OutPkts.subtract(SADelta.getOutPkts()).toString());
        
        m_InPkts    = new BigInteger(m_InPkts.subtract(SADelta.getInPkts()).toString());
        
        m_OutBytes  = new BigInteger(m_OutBytes.subtract(SADelta.getOutBytes()).toString());
        
        m_InBytes   = new BigInteger(m_InBytes.subtract(SADelta.getInBytes()).toString());
    }
    
	/**
	 * Returns the internal IPAddr itself, so changes made through the returned object change this
	 * association's address.
	 */
	public IPAddr getIPAddress() {
		return m_RemoteIPAddr;
	}


    /**
     * A null address is ignored; otherwise its contents are copied into the existing IPAddr.
     */
    public void setIPAddress(IPAddr ip) {
        if( ip != null )
			m_RemoteIPAddr.copy( ip );
    }


	public int getSAType() {
		return m_SAType;
	}


	public void setSAType(int type) {
		m_SAType = type;
	}

	
    public BigInteger getOutPkts()
	{
		return m_OutPkts;
	}


	/**
	 * Reads the bytes as signed two's complement, so an empty array throws NumberFormatException;
	 * each call also prints the new value to standard output.
	 */
	public void setOutPkts(byte[] count) {
		m_OutPkts=new BigInteger(count);
		
		//debug
		System.out.println("JAVA: SA OutPkts set to: " + m_OutPkts.toString());
	}


	public BigInteger getInPkts() {
		return m_InPkts;
	}


	/**
	 * Same signed reading as setOutPkts but without printing, so {0xFF} stores -1 rather than 255.
	 */
	public void setInPkts(byte[] count) {
		m_InPkts=new BigInteger(count);
	}


	public BigInteger getOutBytes() {
		return m_OutBytes;
	}


	public BigInteger getInBytes() {
		return m_InBytes;
	}


	public void setInBytes(byte[] count) {
		m_InBytes=new BigInteger(count);
	}


	public int getInEncryptionAlg() {
		return m_InEncryptionAlg;
	}


	public void setInEncryptionAlg(int alg) {
		m_InEncryptionAlg = alg;
	}


	public int getOutEncryptionAlg() {
		return m_OutEncryptionAlg;
	}


	public void setOutEncryptionAlg(int alg) {
		m_OutEncryptionAlg = alg;
	}


	public int getInAuthAlg() {
		return m_InAuthAlg;
	}


	public void setInAuthAlg(int alg) {
		m_InAuthAlg = alg;
	}


	public int getOutAuthAlg() {
		return m_OutAuthAlg;
	}


	public void setOutAuthAlg(int alg) {
		m_OutAuthAlg = alg;
	}


	public BigInteger getInSoftByteLimit() {
		return m_InSoftByteLimit;
	}

	/**
	 * Integer division truncates, for example 2047 bytes gives 1 K and 1023 bytes gives 0 K.
	 */
	public BigInteger getInSoftKByteLimit() {
		return m_InSoftByteLimit.divide(new BigInteger("1024"));
	}
	
	/**
	 * A zero byte is placed in front of the input so BigInteger treats the bytes as unsigned:
	 * {0xFF, 0xFF} alone would read as -1, but {0x00, 0xFF, 0xFF} reads as 65535.
	 */
	public void setInSoftByteLimit(byte[] count) {
        // Java zero-fills the new array, so index 0 stays 0x00 and the loop fills indexes 1 to
        // count.length; an empty input yields {0x00}, which is zero, and a null input throws
        // NullPointerException.
        byte[] tempArray = new byte[count.length+1];
        
		for(int i=0; i<count.length; i++)  tempArray[i+1]=count[i];

		m_InSoftByteLimit = new BigInteger(tempArray);
	}


	public BigInteger getOutSoftByteLimit() {
		return m_OutSoftByteLimit;
	}

	public BigInteger getOutSoftKByteLimit() {
		return m_OutSoftByteLimit.divide(new BigInteger("1024"));
	}
	
	/**
	 * Same unsigned conversion as setInSoftByteLimit, applied to the outbound soft limit.
	 */
	public void setOutSoftByteLimit(byte[] count) {
        byte[] tempArray = new byte[count.length+1];
        
		for(int i=0; i<count.length; i++)  tempArray[i+1]=count[i];

		m_OutSoftByteLimit = new BigInteger(tempArray);
	}


	public BigInteger getInSoftTimeLimit() {
		return m_InSoftTimeLimit;
	}


	/**
	 * Time limits use the same zero-byte prefix, so a value with its top bit set is still stored
	 * as positive.
	 */
	public void setInSoftTimeLimit(byte[] count) {
        byte[] tempArray = new byte[count.length+1];
        
		for(int i=0; i<count.length; i++)  tempArray[i+1]=count[i];

		m_InSoftTimeLimit = new BigInteger(tempArray);
	}


	public BigInteger getOutSoftTimeLimit() {
		return m_OutSoftTimeLimit;
	}


	public void setOutSoftTimeLimit(byte[] count) {
        byte[] tempArray = new byte[count.length+1];
        
		for(int i=0; i<count.length; i++)  tempArray[i+1]=count[i];

		m_OutSoftTimeLimit = new BigInteger(tempArray);
	}


	public BigInteger getInHardByteLimit() {
		return m_InHardByteLimit;
	}

	public BigInteger getInHardKByteLimit() {
		return m_InHardByteLimit.divide(new BigInteger("1024"));
	}
	

	/**
	 * Unsigned conversion as in the soft limit setters; getInHardKByteLimit divides the stored
	 * result by 1024.
	 */
	public void setInHardByteLimit(byte[] count) {
        byte[] tempArray = new byte[count.length+1];
        
		for(int i=0; i<count.length; i++)  tempArray[i+1]=count[i];

		m_InHardByteLimit = new BigInteger(tempArray);
	}


	public BigInteger getOutHardByteLimit() {
		return m_OutHardByteLimit;
	}

	public BigInteger getOutHardKByteLimit() {
		return m_OutHardByteLimit.divide(new BigInteger("1024"));
	}
	
	
	public void setOutHardByteLimit(byte[] count) {
        byte[] tempArray = new byte[count.length+1];
        
		for(int i=0; i<count.length; i++)  tempArray[i+1]=count[i];

		m_OutHardByteLimit = new BigInteger(tempArray);
	}


	public BigInteger getInHardTimeLimit() {
		return m_InHardTimeLimit;
	}


	/**
	 * Unlike the limit setters, no zero byte is added, so the bytes are read as signed.
	 */
	public void setOutBytes(byte[] count) {
		m_OutBytes=new BigInteger(count);
	}
	
	/**
	 * Same unsigned prefix as the other limit setters, so four bytes of 0xFF store 4294967295.
	 */
	public void setInHardTimeLimit(byte[] count) {
        byte[] tempArray = new byte[count.length+1];
        
		for(int i=0; i<count.length; i++)  tempArray[i+1]=count[i];

		m_InHardTimeLimit = new BigInteger(tempArray);
	}


	public BigInteger getOutHardTimeLimit() {
		return m_OutHardTimeLimit;
	}


	public void setOutHardTimeLimit(byte[] count) {
        byte[] tempArray = new byte[count.length+1];
        
		for(int i=0; i<count.length; i++)  tempArray[i+1]=count[i];

		m_OutHardTimeLimit = new BigInteger(tempArray);
	}


	public BigInteger getSPI() {
		return m_SPI;
	}


	/**
	 * An empty array throws NumberFormatException here, since there is no prefix byte to fall back
	 * on.
	 */
	public void setSPI(byte[] spi) {
		m_SPI = new BigInteger(spi);
	}


	public BigInteger getReplayWindowSize() {
		return m_ReplayWindowSize;
	}


	/**
	 * Signed reading, the same as setSPI.
	 */
	public void setReplayWindowSize(byte[] size) {
		m_ReplayWindowSize = new BigInteger(size);
	}
	
    /**
     * An unsigned 32-bit integer value that indicates the number of times that 
     * an authentication check on an inbound packet for the IPsec SA has failed. 
     */
    public BigInteger getAuthErrors() {
		return m_AuthErrors;
	}


	/**
	 * The field comment calls this an unsigned 32-bit count, but the bytes are read as signed, so
	 * a value of 2^31 or more delivered in four bytes is stored as negative.
	 */
	public void setAuthErrors(byte[] errors) {
		m_AuthErrors = new BigInteger(errors);
	}


	/**
     * An unsigned 32-bit integer value that indicates the number of times that 
     * an inbound packet for the IPsec SA has failed a replay validation check.
     */
	public BigInteger getReplayErrors() {
		return m_ReplayErrors;
	}


	public void setReplayErrors(byte[] errors) {
		m_ReplayErrors = new BigInteger(errors);
	}


	/**
     * An unsigned 32-bit integer value that indicates the number of times that 
     * an inbound packet for the IPsec SA has failed a pad length validation check.
     */
	
	public BigInteger getPadErrors() {
		return m_PadErrors;
	}


	public void setPadErrors(byte[] errors) {
		m_PadErrors = new BigInteger(errors);
	}




	public BigInteger getInitatorCookie() {
		return m_InitatorCookie;
	}


	/**
	 * With the zero-byte prefix an 8-byte cookie becomes a 9-byte array, so every 64-bit cookie is
	 * stored in the range 0 to 2^64 - 1.
	 */
	public void setInitiatorCookie(byte[] cookie) {
        byte[] tempArray = new byte[cookie.length+1];
        
		for(int i=0; i<cookie.length; i++)  tempArray[i+1]=cookie[i];

		m_InitatorCookie = new BigInteger(tempArray);
	}


	public BigInteger getResponderCookie() {
		return m_ResponderCookie;
	}


	/**
	 * Same unsigned conversion as setInitiatorCookie.
	 */
	public void setResponderCookie(byte[] cookie) {
        byte[] tempArray = new byte[cookie.length+1];
        
		for(int i=0; i<cookie.length; i++)  tempArray[i+1]=cookie[i];

		m_ResponderCookie = new BigInteger(tempArray);
	}


	public int getLocalPort() {
		return m_LocalPort;
	}


	public void setLocalPort(int port) {
		m_LocalPort = port;
	}


	public int getRemotePort() {
		return m_RemotePort;
	}


	public void setRemotePort(int port) {
		m_RemotePort = port;
	}


	public short getPeerMajorVersion() {
		return m_PeerMajorVersion;
	}


	public void setPeerMajorVersion(short version) {
		m_PeerMajorVersion = version;
	}


	public short getPeerMinorVersion() {
		return m_PeerMinorVersion;
	}


	public void setPeerMinorVersion(short version) {
		m_PeerMinorVersion = version;
	}


	public BigInteger getSADOI() {
		return m_SADOI;
	}


	/**
	 * Read as signed, without the prefix used for the cookies.
	 */
	public void setSADOI(byte[] doi) {
		m_SADOI = new BigInteger(doi);
	}


	public int getStatus() {
		return m_Status;
	}
	
	/**
	 * Groups the twelve status codes into six display texts: four idle codes, two SA-wait, two
	 * KE-wait, two ID-wait, one hash-wait and one mature.
	 */
	public String getStatusStr() 
	{
		String statusStr;
		
        switch(m_Status)
        {
        case IKE_STATUS_INIT_IDLE:      // 1
        case IKE_STATUS_RESP_IDLE:      // 2
        case IKE_STATUS_QM_RESP_IDLE:   // 11
        case IKE_STATUS_QM_INIT_IDLE:   // 12
        	statusStr = iSCSIConstants.getExtString("iscsi.hba.security.ike.sa_table.Idle");
            break;
        
        case IKE_STATUS_SA_WAIT:        // 3

        case IKE_STATUS_QM_SA_WAIT:     // 13
        	statusStr = iSCSIConstants.getExtString("iscsi.hba.security.ike.sa_table.SA_Wait");
            break;
        
        case IKE_STATUS_INIT_KE_WAIT:   // 6
        case IKE_STATUS_RESP_KE_WAIT:   // 5
        	statusStr = iSCSIConstants.getExtString("iscsi.hba.security.ike.sa_table.KE_Wait");
            break;
        
        case IKE_STATUS_INIT_ID_WAIT:   // 8
        case IKE_STATUS_RESP_ID_WAIT:   // 7
        	statusStr = iSCSIConstants.getExtString("iscsi.hba.security.ike.sa_table.ID_Wait");
            break;
        
        case IKE_STATUS_QM_HASH_WAIT:   // 9
        	statusStr = iSCSIConstants.getExtString("iscsi.hba.security.ike.sa_table.Hash_Wait");
            break;
        
        case IKE_STATUS_MATURE:         // 10
        	statusStr = iSCSIConstants.getExtString("iscsi.hba.security.ike.sa_table.Mature");
            break;
        
        // Any other code, including 0 from the constructor or codes 4 and 14, returns fixed
        // English text such as "Unknown: 0" instead of a looked-up string.
        default:
        	statusStr  = "Unknown: " + Integer.toString(m_Status);
            break;
        }
        
        return statusStr;
	}


	public void setStatus(int status) {
		m_Status = status;
	}


	public short getLocallyInitiated() {
		return m_LocallyInitiated;
	}


	public void setLocallyInitiated(short init) {
		m_LocallyInitiated = init;
	}


	public int getExchangeType() {
		return m_ExchangeType;
	}


	public void setExchangeType(int init) {
		m_ExchangeType = init;
	}


	public BigInteger getTime() {
		return m_Time;
	}


	/**
	 * Signed reading as in the counter setters; an empty array throws NumberFormatException.
	 */
	public void setTime(byte[] time) {
		this.m_Time = new BigInteger(time);
	}


	public void setPolicyPriority(int priority) {
		m_PolicyPriority = priority;
	}

	
	public int getPolicyPriority() {
		return m_PolicyPriority;
	}
    	
	/**
	 * Marked transient and starts at -1; copy does not carry it over, so a copied instance keeps
	 * its own index.
	 */
	private transient int m_PolicySetIndex = -1;

    public void setPolicySetIndex(int index) {
    	m_PolicySetIndex = index;
    }

    public int getPolicySetIndex() {
    	return m_PolicySetIndex;
    }
}

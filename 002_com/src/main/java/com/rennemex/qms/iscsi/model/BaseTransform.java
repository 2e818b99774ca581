package com.rennemex.qms.iscsi.model;

import com.rennemex.qms.iscsi.iSCSIConstants;

import java.io.Serializable;

/**
 * Encryption and authentication settings with key lifetimes in seconds and kilobytes. Setters do
 * no range checks; m_Level is stored alongside and only equals() compares it.
 */
public class BaseTransform implements Serializable
{

	public static final int SEC_AUTH_TYPE_NONE 				= 0;
	public static final int SEC_AUTH_TYPE_MD5 				= 1;
	public static final int SEC_AUTH_TYPE_SHA1 				= 2;

	/**
	 * Encryption codes skip 1. ENCRYPT_NAMES has no slot for it, so a code above 0 sits at index
	 * code - 1: 3DES, code 2, is at index 1, and AES CM 256, code 6, is at index 5.
	 */
	public static final int SEC_ENCRYPT_TYPE_NONE 			= 0;
	public static final int SEC_ENCRYPT_TYPE_3DES 			= 2;
	public static final int SEC_ENCRYPT_TYPE_AES_128 		= 3;
	public static final int SEC_ENCRYPT_TYPE_AES_256 		= 4;
	public static final int SEC_ENCRYPT_TYPE_AES_CM_128 	= 5;
	public static final int SEC_ENCRYPT_TYPE_AES_CM_256 	= 6;
	
	public static final String[] ENCRYPT_NAMES =
	{
		iSCSIConstants.getExtString("iscsi.hba.security.policy.entry.encryption.none"),
		iSCSIConstants.getExtString("iscsi.hba.security.policy.entry.encryption.3des"),
		iSCSIConstants.getExtString("iscsi.hba.security.policy.entry.encryption.aes128"),
		iSCSIConstants.getExtString("iscsi.hba.security.policy.entry.encryption.aes256"),
		iSCSIConstants.getExtString("iscsi.hba.security.policy.entry.encryption.aes_cm_128"),
		iSCSIConstants.getExtString("iscsi.hba.security.policy.entry.encryption.aes_cm_256")};
	
	/**
	 * Indexed directly by the SEC_AUTH_TYPE_* codes 0 to 2.
	 */
	public static final String[] AUTH_ALG_NAMES =
	{
		iSCSIConstants.getExtString("iscsi.hba.security.policy.entry.authentication.none"),
		iSCSIConstants.getExtString("iscsi.hba.security.policy.entry.authentication.MD5"),
		iSCSIConstants.getExtString("iscsi.hba.security.policy.entry.authentication.SHA1")};
	
	
	
	/*
	 *  Helper variables
	 */

	private boolean m_HasChanged = false;
	
	private int m_EncryptAlgo;
	private int m_AuthAlgo;
	private int m_KBytesLife;
	private int m_SecondsLife;
	private int m_Level;
	
/*****************************************************************************
Constructs an empty transform.
******************************************************************************/
public BaseTransform()
{
    super();
}


/*****************************************************************************
Constructs a transform with the default settings of the given security level.
******************************************************************************/
public BaseTransform( int securityLevel )
{
    super();
    m_HasChanged = false;
    m_Level = securityLevel;
    
    switch(securityLevel)
    {
		case 0:
			// Encryption - AES 256
			// Authentication - SHA1
			
	        m_KBytesLife = 1000000;
	        // 600 seconds is 10 minutes, alongside a limit of 1,000,000 KB.
	        m_SecondsLife = 600;
	        m_EncryptAlgo = SEC_ENCRYPT_TYPE_AES_256;
	        m_AuthAlgo = SEC_AUTH_TYPE_SHA1;
			break;
			
		case 1:
			// Encryption - 3DES
			// Authentication - SHA1
			// 
			// 1. Encryption - keys valid for 8 hrs
			
	        m_KBytesLife = 0;
	        // 28800 = 8 x 3600 seconds.
	        m_SecondsLife = 28800;
	        m_EncryptAlgo = SEC_ENCRYPT_TYPE_3DES;
	        m_AuthAlgo = SEC_AUTH_TYPE_SHA1;		
	        break; 
	        
    	case 2:
			// Encryption - 3DES
			// Authentication - MD5
			// 
			// 1. Encryption - keys valid for 10 days
	        m_KBytesLife = 0;
	        // 864000 = 10 x 86400 seconds.
	        m_SecondsLife = 864000;
	        m_EncryptAlgo = SEC_ENCRYPT_TYPE_3DES;
	        m_AuthAlgo = SEC_AUTH_TYPE_MD5;
			break;
        default:
	        m_KBytesLife = 0;
	        m_SecondsLife = 0;
	        m_EncryptAlgo = 0;
	        // 0 is SEC_ENCRYPT_TYPE_NONE and 2 is SEC_AUTH_TYPE_SHA1.
	        m_AuthAlgo = 2;
			break;
    }
}

/*****************************************************************************
Constructs a transform from the values of the given security transform.
******************************************************************************/
public BaseTransform(SecurityTransform secTransform)
{
	// The level is not taken over and stays 0, which is also the AES-256 preset's level; use
	// equalsLevel when the level should not count.
	super();
	this.setEncryptAlgo(secTransform.getEncryptAlgo());
	this.setAuthAlgo(secTransform.getAuthAlgo());
	this.setHasChanged(secTransform.getHasChanged());
	this.setKBytesLife(secTransform.getKBytesLife());
	this.setSecondsLife(secTransform.getSecondsLife());
}


/**
 * Copies every field, the level included.
 */
public void copy(BaseTransform secEntry)
{
	this.m_EncryptAlgo = secEntry.getEncryptAlgo();
	this.m_AuthAlgo = secEntry.getAuthAlgo();
	this.m_HasChanged = secEntry.getHasChanged();
	this.m_KBytesLife = secEntry.getKBytesLife();
	this.m_SecondsLife = secEntry.getSecondsLife();
	this.m_Level = secEntry.getLevel();
}


/**
 * Overloads rather than overrides Object.equals. Compares the four settings and the level; the
 * change flag is ignored.
 */
public boolean equals(BaseTransform secTransform)
{
	if ((this.getKBytesLife() == secTransform.getKBytesLife()) &&
		(this.getSecondsLife() == secTransform.getSecondsLife()) &&
		(this.getEncryptAlgo() == secTransform.getEncryptAlgo() ) &&
		(this.getAuthAlgo() == secTransform.getAuthAlgo()) &&
		(this.getLevel() == secTransform.getLevel()) )
		
	{
		return(true);
	}
	return(false);
}


/**
 * Same test as equals() without the level, so a transform whose settings match a preset counts as
 * equal whatever level it records.
 */
public boolean equalsLevel(BaseTransform secTransform)
{
	if ( (this.getKBytesLife() == secTransform.getKBytesLife()) &&
		(this.getSecondsLife() == secTransform.getSecondsLife()) &&
		(this.getEncryptAlgo() == secTransform.getEncryptAlgo() ) &&
		(this.getAuthAlgo() == secTransform.getAuthAlgo())
		)
	{
		return(true);
	}
	return(false);
}

/**
 * Getter method for the data hasChanged property.
 * @return the hasChanged property value
 */
public boolean getHasChanged()
{
    return m_HasChanged;
}    

/**
 * Setter method for the data hasChanged value.
 * @param a_HasChanged the new value for the data hasChanged property
 */
public void setHasChanged( boolean a_HasChanged )
{ 
    m_HasChanged = a_HasChanged;
}



/******************************************************************************
Getter method for Level 
@return The security level
******************************************************************************/
public int getLevel()
{
	return( m_Level );
}


/******************************************************************************
Setter method for Level
@param The security level
******************************************************************************/
public void setLevel( int level )
{
	m_Level = level;
}


/******************************************************************************
Getter method for Lifetime seconds 
@return The lifetime seconds
******************************************************************************/
public int getSecondsLife()
{
	return( m_SecondsLife );
}


/******************************************************************************
Setter method for lifetime seconds
@param The lifetime seconds
******************************************************************************/
public void setSecondsLife( int seconds )
{
	m_SecondsLife = seconds;
}


/******************************************************************************
Getter method for lifetime KBytes
@return The lifetime KBytes
******************************************************************************/
public int getKBytesLife()
{
	return( m_KBytesLife );
}


/******************************************************************************
Setter method for lifetime KBytes
@param The lifetime KBytes
******************************************************************************/
public void setKBytesLife( int KBytes )
{
	m_KBytesLife = KBytes;
}


/******************************************************************************
Getter method for encrypt algorithm
******************************************************************************/
public int getEncryptAlgo()
{
	return( m_EncryptAlgo );
}


/******************************************************************************
Setter method for encrypt algorithm
@param The encrypt a_algorithm
******************************************************************************/
public void setEncryptAlgo( int a_algorithm )
{
	m_EncryptAlgo = a_algorithm;
}


/******************************************************************************
Getter method for authentication algorithm
******************************************************************************/
public int getAuthAlgo()
{
	return( m_AuthAlgo );
}


/******************************************************************************
Setter method for authentication algorithm
@param The authentication algorithm
******************************************************************************/
public void setAuthAlgo( int authAlgo )
{
	m_AuthAlgo = authAlgo;
}

	/** Security levels a transform or policy is built for. */
	public static final int LOW_LEVEL = 2;
	public static final int MEDIUM_LEVEL = 1;
	public static final int HIGH_LEVEL = 0;
}

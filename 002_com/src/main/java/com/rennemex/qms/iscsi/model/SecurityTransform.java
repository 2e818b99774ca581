/*
 * Holds the settings of one security transform, either IKE or ESP, as int codes drawn from the
 * constants below. An instance is built empty, copied from a BaseTransform (an IkeTransform or an
 * IPSecTransform), or filled from a preset level. After that, plain getters and setters expose
 * each field, and copy and equals work field by field.
 */
package com.rennemex.qms.iscsi.model;

import java.io.Serializable;

/**
 * This class holds all of the attributes representing security
 * transforms (either one Phase I IKE attribute set, or one Phase II
 * IPSEC attribute set).
 */
public class SecurityTransform implements Serializable
{
static final long serialVersionUID = 7772650777271628285L;

public static final int SEC_TRANSFORM_TYPE_IKE = 0x01;
public static final int SEC_TRANSFORM_TYPE_ESP = 0x03;

public static final int SEC_AUTH_TYPE_NONE   = 0x00;
public static final int SEC_AUTH_TYPE_MD5    = 0x01;
public static final int SEC_AUTH_TYPE_SHA1   = 0x02;

public static final int SEC_ENCRYPT_TYPE_NONE   		= 0x00;
public static final int SEC_ENCRYPT_TYPE_DES    		= 0x01;
public static final int SEC_ENCRYPT_TYPE_3DES   		= 0x02;
public static final int SEC_ENCRYPT_TYPE_AES_128 	  	= 0x03;
public static final int SEC_ENCRYPT_TYPE_AES_256 	  	= 0x04;
public static final int SEC_ENCRYPT_TYPE_AES_CM_128  	= 0x05;
public static final int SEC_ENCRYPT_TYPE_AES_CM_256   	= 0x06;

public static final int SEC_MODE_TYPE_NONE  	= 0x00;
public static final int SEC_MODE_TYPE_TUNNEL  	= 0x01;
public static final int SEC_MODE_TYPE_TRANSPORT = 0x02;

public static final int IKE_DHGROUP_NONE 	= 0x00;
public static final int IKE_DHGROUP_1    	= 0x01;
public static final int IKE_DHGROUP_2    	= 0x02;
public static final int IKE_DHGROUP_3    	= 0x03;

public static final int IKE_AUTH_METHOD_NONE 		    = 0x00;
public static final int IKE_AUTH_METHOD_PRESHARED   	= 0x01;
public static final int IKE_AUTH_METHOD_DSA_SIG    		= 0x02;
public static final int IKE_AUTH_METHOD_RSA_SIG    		= 0x03;

/**
 * Set by copy and by the BaseTransform constructor, but equals ignores it, so two transforms can
 * compare equal while only one is flagged as changed.
 */
private boolean m_HasChanged;
private int m_EncryptAlgo;
private int m_IPSecMode;
private int m_AuthAlgo;
private int m_KBytesLife;
private int m_SecondsLife;
private int m_Group;
private int m_IKEAuthMethod;
private int m_Type;
private int m_Level;

public void copy(SecurityTransform entry) 
{
	m_EncryptAlgo    = entry.getEncryptAlgo();
	m_AuthAlgo       = entry.getAuthAlgo();
	m_IKEAuthMethod  = entry.getIKEAuthMethod();
	m_HasChanged     = entry.getHasChanged();
	m_KBytesLife     = entry.getKBytesLife();
	m_SecondsLife    = entry.getSecondsLife();
	m_IPSecMode      = entry.getIPSecMode();
	m_Group          = entry.getGroup();
        m_Level          = entry.getLevel();
	m_Type           = entry.getType();
}

/**
 * Compares every field except m_HasChanged and m_Level. Because the parameter is
 * SecurityTransform, this overloads rather than overrides Object.equals, so collections and
 * Object-typed callers never reach it. A null entry throws NullPointerException.
 */
public boolean equals(SecurityTransform entry) 
{
        if ((m_EncryptAlgo == entry.getEncryptAlgo()) && 
            (m_AuthAlgo == entry.getAuthAlgo()) && 
            (m_IKEAuthMethod == entry.getIKEAuthMethod()) && 
            (m_KBytesLife == entry.getKBytesLife()) && 
            (m_SecondsLife == entry.getSecondsLife()) && 
            (m_IPSecMode == entry.getIPSecMode()) && 
            (m_Group == entry.getGroup()) && 
            (m_Type == entry.getType())) 
        {
            return true;
        } else {
            return false;
        }
}

public SecurityTransform() 
{
	m_HasChanged = false;
}

/**
 * Any kind other than 3 is cast to IPSecTransform, so a mismatched subclass throws
 * ClassCastException. Fields owned only by the other branch stay 0: an ESP transform keeps m_Group
 * and m_IKEAuthMethod at the NONE codes, and an IKE transform keeps m_IPSecMode at
 * SEC_MODE_TYPE_NONE.
 */
public SecurityTransform(BaseTransform transform, int type) 
{
	// Kind 3 is an IKE transform, anything else an IPSec transform.
	if (type == 3) 
	{
		IkeTransform t = (IkeTransform)transform;
		m_Group = t.getGroup();
		m_IKEAuthMethod = t.getIKEAuthMethod();
		m_Type = SEC_TRANSFORM_TYPE_IKE;
	} else {
		IPSecTransform t = (IPSecTransform)transform;
		m_IPSecMode = t.getIPSecMode();
		m_Type = SEC_TRANSFORM_TYPE_ESP;
	}

	// These fields are read through BaseTransform after the branch, so both kinds share them.
	m_EncryptAlgo    = transform.getEncryptAlgo();
	m_AuthAlgo       = transform.getAuthAlgo();
	m_HasChanged     = transform.getHasChanged();
	m_KBytesLife     = transform.getKBytesLife();
	m_SecondsLife    = transform.getSecondsLife();
	m_Level          = transform.getLevel();
}

/**
 * Fills a preset for levels 0 to 2, where a higher level means longer lifetimes and weaker codes.
 * For example, level 1 with SEC_TRANSFORM_TYPE_IKE gives 500000 KB, 1800 seconds, 3DES, DH group
 * 2, DSA signatures and SHA1.
 */
public SecurityTransform(int level, int type) 
{
	m_HasChanged = false;
	m_Level = level;
	m_Type = type;

	switch (level) 
	{
		case 0:
		{
			m_KBytesLife  = 100000;
			m_SecondsLife = 600;

			// Level 0 is the only preset that picks its cipher by type: 3DES for IKE, AES-256 for
			// every other type value.
			if (type == SEC_TRANSFORM_TYPE_IKE) {
				m_EncryptAlgo = SEC_ENCRYPT_TYPE_3DES;
			} else {
				m_EncryptAlgo = SEC_ENCRYPT_TYPE_AES_256;
			}

			// The DH group is set even for non-IKE types. m_AuthAlgo starts as NONE and is
			// replaced with SHA1 only on the IKE path.
			m_Group       = IKE_DHGROUP_3;
			m_AuthAlgo    = SEC_AUTH_TYPE_NONE;

			// Any type other than SEC_TRANSFORM_TYPE_IKE gets transport mode, and its
			// m_IKEAuthMethod stays 0, which is IKE_AUTH_METHOD_NONE.
			if (type == SEC_TRANSFORM_TYPE_IKE) {
				m_IKEAuthMethod  = IKE_AUTH_METHOD_RSA_SIG;
				m_AuthAlgo       = SEC_AUTH_TYPE_SHA1;
			} else {
				m_IPSecMode      = SEC_MODE_TYPE_TRANSPORT;
			}

			break;
		}

		case 1:
		{
			m_KBytesLife  = 500000;
			m_SecondsLife = 1800;
			m_EncryptAlgo = SEC_ENCRYPT_TYPE_3DES;
			m_AuthAlgo    = SEC_AUTH_TYPE_NONE;
			m_Group       = IKE_DHGROUP_2;

			if (type == SEC_TRANSFORM_TYPE_IKE) {
				m_IKEAuthMethod  = IKE_AUTH_METHOD_DSA_SIG;
				m_AuthAlgo       = SEC_AUTH_TYPE_SHA1;
			} else {
				m_IPSecMode      = SEC_MODE_TYPE_TRANSPORT;
			}

			break;
		}

		// Level 2 has the longest lifetimes (900000 KB, 3600 s), DES, group 1 and preshared keys
		// for IKE.
		case 2:
		{
			m_KBytesLife  = 900000;
			m_SecondsLife = 3600;
			m_EncryptAlgo = SEC_ENCRYPT_TYPE_DES;
			m_AuthAlgo    = SEC_AUTH_TYPE_NONE;
			m_Group       = IKE_DHGROUP_1;

			if (type == SEC_TRANSFORM_TYPE_IKE) {
				m_IKEAuthMethod  = IKE_AUTH_METHOD_PRESHARED;
				m_AuthAlgo       = SEC_AUTH_TYPE_SHA1;
			} else {
				m_IPSecMode      = SEC_MODE_TYPE_TRANSPORT;
			}

			break;
		}

		// Any other level, including negative ones, gets zero lifetimes and the NONE codes. IKE
		// still gets SHA1 authentication here, while its auth method is NONE.
		default:
		{
			m_KBytesLife  = 0;
			m_SecondsLife = 0;
			m_EncryptAlgo = SEC_ENCRYPT_TYPE_NONE;
			m_AuthAlgo    = SEC_AUTH_TYPE_NONE;
			m_Group       = IKE_DHGROUP_NONE;

			if (type == SEC_TRANSFORM_TYPE_IKE) {
				m_IKEAuthMethod  = IKE_AUTH_METHOD_NONE;
				m_AuthAlgo       = SEC_AUTH_TYPE_SHA1;
			} else {
				m_IPSecMode      = SEC_MODE_TYPE_TRANSPORT;
			}

			break;
		}
	}
}

public boolean getHasChanged() 
{
	return m_HasChanged;
}

public void setHasChanged(boolean hasChanged) 
{
	m_HasChanged = hasChanged;
}


public int getIPSecMode() 
{
	return m_IPSecMode;
}
	
public void setIPSecMode(int value) 
{
	m_IPSecMode = value;
}


public int getLevel() 
{
	return m_Level;
}
	
/**
 * Only stores the number. The preset fields chosen by the level constructor are not recomputed.
 */
public void setLevel(int value) 
{
	m_Level = value;
}

public int getSecondsLife()
{
	return m_SecondsLife;
}

public void setSecondsLife(int value) 
{
	m_SecondsLife = value;
}


public int getKBytesLife()
{
	return m_KBytesLife;
}

public void setKBytesLife(int value) 
{
	m_KBytesLife = value;
}

public int getEncryptAlgo()
{
	return m_EncryptAlgo;
}

public void setEncryptAlgo(int value) 
{
	m_EncryptAlgo = value;
}


public int getAuthAlgo()
{
	return m_AuthAlgo;
}

public void setAuthAlgo(int value) 
{
	m_AuthAlgo = value;
}

public int getIKEAuthMethod()
{
	return m_IKEAuthMethod;
}

public void setIKEAuthMethod(int value) 
{
	m_IKEAuthMethod = value;
}


public int getGroup()
{
	return m_Group;
}

public void setGroup(int value) 
{
	m_Group = value;
}


public int getType()
{
	return m_Type;
}

/**
 * Only stores the code. Fields set for the previous type, such as m_IPSecMode or m_IKEAuthMethod,
 * keep their values.
 */
public void setType(int value) 
{
	m_Type = value;
}

} // end of Class SecurityTransform

package com.rennemex.qms.iscsi.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

/**
 *  Security Policy Entry
 *
 */
public class SecurityPolicyEntry implements Comparable, Serializable {

    /*
     * Security Policy Entry - Structural Information
	 * m_HasChanged: true if this policy has changed, false otherwise
	 * m_SourceAddr: address of source (our) entry
	 * m_Action: action associated with policy
	 * m_Priority: policy priority
	 * m_PolicyKind: policy kind (one of the SEC_..._POLICY values)
	 * m_DestType: destination type
	 * m_DestStartAddr: start of destination address
	 * m_DestEndAddr: end destination address
	 * m_Protocol: protocol
	 * m_Port: destination port
	 * m_SourcePort: source port
	 * m_IKEDirection: IKE direction
	 * m_IKEPFS: true to use PFS (perfect forward secrecy)
	 * m_PolicyName: policy name (always "dummy")
	 * m_IKEMode: IKE mode for this policy
	 * m_Level: policy level (2 for IKE policies)
	 * m_InitialPriority: priority restored by setPriorityToInitial
	 * m_PreSharedKey: psk 
	 * m_BundleTransforms: true if the transforms are bundled together
	 * m_Transforms: vector holding all transforms
	 * m_AddTransformLevel: transform level
	 * m_AssociatedIKE: priority of the ike policy that is currently associated with this policy
	 * m_SADetails: list of all SA details to use
	 * m_StatusChangeBitMap: set of status change bits 
	 * m_SPI: SPI for this SA
	 */
	private boolean					m_HasChanged;
	private IPAddr					m_SourceAddr;
	private int						m_Action;
	private int						m_PolicyKind;	
	private int						m_DestType;
	private IPAddr					m_DestStartAddr;
	private IPAddr					m_DestEndAddr;
	private IPAddr					m_TunnelIPAddr;
	private int						m_Protocol;
	private int						m_Port;
	private int						m_IKEDirection;
	private int						m_Priority;	
	private String					m_PolicyName;
	private int 					m_IKEMode;
	private int						m_Level;
	private String					m_PreSharedKey;
	private Vector					m_Transforms;
	private int						m_StatusChangeBitMap;
	private int						m_AddTransformLevel;
	private int						m_AssociatedIke;
	private ArrayList				m_SADetails;
	private String					m_EncryptKey;
	private String					m_EncryptIV;
	private String					m_AuthKey;
	private int 					m_SPI;
	private int						m_InitialPriority;
	private int						m_SourcePort;
	private boolean					m_BundleTransforms;
	private int						m_EnabledTarget;
	private boolean					m_IKEPFS;
	private boolean					m_AutoIPSec;
	static final long serialVersionUID 		= -1808680754818404272L;
	public static final int 		SEC_IPSEC_NO_POLICY         = 0;
	public static final int 		SEC_IPSEC_POLICY            = 2;
	public static final int 		SEC_IKE_POLICY              = 3;
	public static final int			SEC_IPSEC_PLACEHOLDER_POLICY= 4;
	public static final int			MAX_NUMBER_POLICIES         = 64;	
	private boolean					m_UsedInList = false;
	
	public SecurityPolicyEntry() {
		m_HasChanged			= false;
		m_SourceAddr			= new IPAddr();
		m_DestStartAddr			= new IPAddr();
		m_DestEndAddr			= new IPAddr();
		m_EnabledTarget			= -1;
		m_Transforms 			= new Vector();		
		m_PolicyName			= "dummy";
		m_PreSharedKey 			= new String("");
		m_EncryptKey 			= new String("");
		m_EncryptIV 			= new String("");
		m_AuthKey 				= new String("");
		m_TunnelIPAddr			= new IPAddr();
		m_AssociatedIke			= -1;
		m_AutoIPSec				= true;
		m_StatusChangeBitMap 	= 0;
		m_SADetails 			= new ArrayList();
	}
	
	// constructor from security policy object
	public SecurityPolicyEntry(SecurityPolicy p, int which, int index) {
		// The no-arg constructor must run first: it creates the IPAddr objects that the copy calls
		// below write into, and it leaves m_AssociatedIke at -1 unless action 2 sets it.
		this();
		IkeSecurityPolicy ikePolicy = p.getIkePolicy();
		BaseSecurityPolicy sp;
		if (which == SEC_IKE_POLICY) {
			m_IKEDirection = ikePolicy.getIKEDirection();
			m_IKEMode = ikePolicy.getIKEMode();
			m_IKEPFS = ikePolicy.getIKEPFS();
			m_PreSharedKey= ikePolicy.getPreSharedKey();
			m_Action = 2;		
			// For the IKE kind the shared fields come from the IKE policy; otherwise they come
			// from the IPSec entry at index.
			sp = (BaseSecurityPolicy) p.getIkePolicy();			
			m_Level = 2;
		}
		else {
			// index must be a valid position in the IPSec list; the IKE policy is still read in
			// this branch for the associated priority.
			IPSecSecurityPolicy ipsp = (IPSecSecurityPolicy) p.getIPSecList().get(index);
			m_Action = ipsp.getAction();
			m_Protocol = ipsp.getProtocol();
			m_Port = ipsp.getDestPort();
			m_SourcePort = ipsp.getSourcePort();
			// The tunnel address is copied only when the policy reports a tunnel at index;
			// otherwise it stays a fresh IPAddr.
			if (p.getHasTunnel(index)) {
				m_TunnelIPAddr.copy(ipsp.getTunnelIPAddr());
			}
			// Action 2 links this entry to the IKE policy by that policy's priority.
			if (m_Action == 2) {
					m_AssociatedIke = ikePolicy.getPriority();								 
			}
			sp = (BaseSecurityPolicy) p.getIPSecList().get(index);
		}
		m_SourceAddr.copy(sp.getSourceAddr());
		m_Priority = sp.getPriority();
		m_InitialPriority = sp.getInitialPriority();
		m_PolicyKind = which;
		m_StatusChangeBitMap = sp.getStatusChangeBitMap();
		// A map without bit 4 but with bit 1 set is collapsed to exactly 1, dropping every other
		// bit; for example 3 becomes 1, while 5 keeps its value because bit 4 is set.
		if ( (m_StatusChangeBitMap & 4) == 0) {
			if ( (m_StatusChangeBitMap & 1) != 0)
				m_StatusChangeBitMap = 1;
		}
		m_AutoIPSec = true;
		m_DestType = sp.getDestType();
		// A destination type of 0 is stored as 1, so it copies only the start address.
		if (m_DestType == 0)
			m_DestType = 1;
		m_HasChanged = sp.getHasChanged ();
		// Types 1 and 0 copy only the start address, and types 3 and 4 copy start and end. Any
		// other type leaves both addresses as fresh IPAddr objects.
		switch (m_DestType)	 {		
			case 0:
			case 1:
			{
				m_DestStartAddr.copy(sp.getDestStartAddr());				
			}
			break;
			case 3:
			case 4:
			{
				m_DestStartAddr.copy(sp.getDestStartAddr());
				m_DestEndAddr.copy(sp.getDestEndAddr());								
			}
			break;								
			default:
				break;
		}
		m_BundleTransforms = sp.getBundleTransforms();
		m_EnabledTarget = sp.getEnabledTarget();
		// Each transform is wrapped as a new SecurityTransform tagged with the policy kind.
		clearTransforms();
		
		for (int i = 0; i < sp.getTransformsCount(); i++)
		{
			addTransform(sp.getTransformByIndex(i),which);
		}
		
		//copy the SADETAILS; the policy's list is transient, so null after deserialization
		for (int i = 0; sp.getSADetailsList() != null && i < sp.getSACount(); i++)
		{
			SecurityAssociationDetails copyDetails = sp.getSADetails(i);
			SecurityAssociationDetails details = new SecurityAssociationDetails();			
			
			details.copy(copyDetails);
			addSecurityAssociation(details);
		}
		
	}

	/**
	 * Addresses are copied into this entry's own IPAddr objects, but transforms are added by
	 * reference and so are shared with the source. m_InitialPriority and m_UsedInList are not
	 * copied.
	 */
	public void copy(SecurityPolicyEntry copy) {
		int i = 0,j = 0;
		m_SourceAddr.copy(copy.getSourceAddr());
		m_Action = copy.getAction();
		m_Priority = copy.getPriority();
		m_PolicyKind = copy.getKind();
		m_StatusChangeBitMap = copy.getStatusChangeBitMap();
		m_AutoIPSec = copy.getAutoIPSec();
		m_DestType = copy.getDestType();
		m_HasChanged = copy.getHasChanged ();
		m_DestStartAddr.copy(copy.getDestStartAddr());
		m_DestEndAddr.copy(copy.getDestEndAddr());				
		m_TunnelIPAddr.copy(copy.getTunnelIPAddr());
		m_Protocol = copy.getProtocol();
		m_Port = copy.getPort();
		m_IKEDirection= copy.getIKEDirection();
		// The name is always "dummy", whatever the source holds.
		m_PolicyName = "dummy";
		m_IKEMode= copy.getIKEMode();
		m_IKEPFS = copy.getIKEPFS();
		m_Level = copy.getLevel();
		m_PreSharedKey= copy.getPreSharedKey();
		m_BundleTransforms = copy.getBundleTransforms();
		m_EncryptKey = copy.getEncryptKey();
		m_EncryptIV = copy.getEncryptIV();
		m_AuthKey = copy.getAuthKey();
		m_SPI = copy.getSPI();
		m_SourcePort=copy.getSourcePort();
		m_AddTransformLevel = copy.getAddTransformLevel();
		m_AssociatedIke = copy.getAssociatedIke();
		m_EnabledTarget = copy.getEnabledTarget();
		clearTransforms();
		
		for (i = 0; i < copy.getTransformsCount(); i++)
		{
			addTransform(copy.getTransform(i));
		}
		for (i = 0; i < copy.getSACount(); i++) {
			SecurityAssociationDetails copyDetails = copy.getSADetails(i);
			SecurityAssociationDetails details = new SecurityAssociationDetails();						
			details.copy(copyDetails);									
			addSecurityAssociation(details);
		}
	}	
	/**
	 * This overloads equals(Object) and does not override it, so collections and hashing never
	 * call it. SPI, keys, level, status bits and the changed flag are not compared.
	 */
	public boolean equals(SecurityPolicyEntry o)
	{
		int i;
		//first check transforms...
		if (getTransformsCount() != o.getTransformsCount())
			return false;
		for (i = 0; i < o.getTransformsCount(); i++) {
			if (!getTransform(i).equals(o.getTransform(i)))
				return false;
		}
		if ( m_SourceAddr.equals(o.getSourceAddr()) &&
			m_Action == o.getAction() &&
			m_Priority == o.getPriority() &&
			m_PolicyKind == o.getKind() &&
			m_DestType == o.getDestType() &&
			m_DestStartAddr.equals(o.getDestStartAddr()) &&
			m_DestEndAddr.equals(o.getDestEndAddr()) &&
			m_TunnelIPAddr.equals(o.getTunnelIPAddr()) &&
			m_Protocol == o.getProtocol() &&
			m_Port == o.getPort() &&
			m_IKEDirection == o.getIKEDirection() && 
			m_IKEMode == o.getIKEMode() && 
			m_IKEPFS == o.getIKEPFS() && 
			m_PreSharedKey.equals(o.getPreSharedKey()) &&
			m_BundleTransforms == o.getBundleTransforms() &&
			m_SourcePort == o.getSourcePort() &&
			m_AssociatedIke == o.getAssociatedIke()
){
				return true;
		}
		return false;
	}

	/**
	 * Compare (returns -1 if this policy should be higher in the list,
	 * +1 if lower, and 0 otherwise)
	 * Call public interface to sort the list
	* Note that we use the status change bit map to determine
	* which are the active items in the list.  If the bit is set,
	* that means that the entry is on the target side
	 * @param o The object to be compared
	 * @return result of the comparison
	 */
	public int compareTo(Object o) {
		int result = 0;
		// Any object that is not a SecurityPolicyEntry, including null, compares as 1.
		if(!(o instanceof SecurityPolicyEntry))
			return 1; 
		SecurityPolicyEntry other = (SecurityPolicyEntry)o;
		// Entries with bit 4 set sort ahead of those without it. Within the same group, -1 is
		// returned only when this entry has the lower priority number, so priority 2 sorts before
		// priority 7.
		if ( (this.getStatusChangeBitMap() & 4) != 0) {
			if ( (other.getStatusChangeBitMap() & 4) != 0) {
				if (this.getPriority() < other.getPriority())
					result=-1;
				else if (this.getPriority() > other.getPriority())
					result=1;
			}
			else {
				result = -1;
			}
		}
		else {
			if ( (other.getStatusChangeBitMap() & 4) != 0) 
				result = 1;
			else {
				if (this.getPriority() < other.getPriority())
					result=-1;
				else if (this.getPriority() > other.getPriority())
					result=1;
			}
		}
		return result;
	}
	
	/**
	 * Only one target is held at a time: a new index replaces the old one, and -1 means none.
	 */
	public void addEnabledTarget(int index) {
		m_EnabledTarget = index;
	}
	public int getEnabledTarget() {
		return m_EnabledTarget;
	}
		
	public void addTransform(SecurityTransform tf) {
		m_Transforms.addElement(tf);
	}
/** utility routine to add an mib entry to the list **/
	public void addTransform(BaseTransform tf, int type) {
		// Unlike the single-argument overload, this wraps the MIB entry in a new transform of the
		// given type.
		SecurityTransform ts = new SecurityTransform(tf,type);
		m_Transforms.addElement(ts);
	}
/** utility routine to remove an mib entry from the list **/
	public void removeTranform(int i ) {
		m_Transforms.removeElementAt(i);
	}
	public int getTransformsCount() {
		return m_Transforms.size();
	}
/** utility routine to return an array with all the mib entries **/
	public SecurityTransform[] getTransforms() {
		// An empty list yields a zero-length array, never null.
		SecurityTransform[] tf = new SecurityTransform[m_Transforms.size()];
		if (tf.length > 0)
			m_Transforms.copyInto(tf);
		return tf;
	}
	public SecurityTransform getTransform(int i) {
		return (SecurityTransform)m_Transforms.get(i);
	}
	public void clearTransforms() {
		m_Transforms.clear();
	}
	public boolean getHasChanged() {
		return m_HasChanged;
	}
	public void setHasChanged(boolean b) {
		m_HasChanged = b;
	}
	public int getIKEDirection() {
		return m_IKEDirection;
	}
	public void setIKEDirection(int val) {
		m_IKEDirection = val;
	}	
	public int getLevel() {
		return m_Level;
	}
	public void setLevel(int val) {
		m_Level = val;
	}	
	public int getStatusChangeBitMap() {
		return m_StatusChangeBitMap;
	}
	public void setStatusChangeBitMap(int val) {
		m_StatusChangeBitMap = val;
	}	
	public int getAddTransformLevel() {
		return m_AddTransformLevel;
	}
	public void setAddTransformLevel(int val) {
		m_AddTransformLevel = val;
	}	
	public int getIKEMode() {
		return m_IKEMode;
	}
	public void setIKEMode(int val) {
		m_IKEMode = val;
	}	
	public int getAssociatedIke() {
		return m_AssociatedIke;
	}
	public void setAssociatedIke(int val) {
		m_AssociatedIke = val;
	}	
	public int getSourcePort() {
		return m_SourcePort;
	}
	public void setSourcePort(int val) {
		m_SourcePort = val;
	}	
	public boolean getIKEPFS() {
		return m_IKEPFS;
	}	
	public void setIKEPFS(boolean val) {
		m_IKEPFS = val;
	}	
	public boolean getAutoIPSec() {
		return m_AutoIPSec;
	}	
	public void setAutoIPSec(boolean val) {
		m_AutoIPSec = val;
	}
	public String getPolicyName() {
		return m_PolicyName;	
	}
	// the name is always "dummy", the argument is ignored
	public void setPolicyName(String s) {
		m_PolicyName ="dummy";
	}
	public String getPreSharedKey() {
		return m_PreSharedKey;	
	}
	public void setPreSharedKey(String s) {
		m_PreSharedKey = s;	
	}
	/**
	 * This returns the live object, so changes made through it change this entry.
	 */
	public IPAddr getSourceAddr() {
		return m_SourceAddr;	
	}
	/**
	 * The given object is stored, not copied. A later copy() writes into it and so changes the
	 * caller's IPAddr as well; the other IPAddr setters behave the same way.
	 */
	public void setSourceAddr(IPAddr v) {
		m_SourceAddr = v;	
	}
	public int getAction() {
		return m_Action;	
	}
	public void setAction(int v) {
		m_Action = v;	
	}
	public int getDestType() {
		return m_DestType;	
	}
	public void setDestType(int v) {
		m_DestType = v;	
	}
	public IPAddr getDestStartAddr() {
		return m_DestStartAddr;	
	}
	public void setDestStartAddr(IPAddr v) {
		m_DestStartAddr = v;	
	}
	public IPAddr getDestEndAddr() {
		return m_DestEndAddr;	
	}
	public void setDestEndAddr(IPAddr v) {
		m_DestEndAddr = v;	
	}
	public IPAddr getTunnelIPAddr() {
		return m_TunnelIPAddr;	
	}
	public void setTunnelIPAddr(IPAddr v) {
		m_TunnelIPAddr = v;	
	}
	public int getProtocol() {
		return m_Protocol;	
	}
	public void setProtocol(int v) {
		m_Protocol = v;	
	}
	public int getPriority() {
		return m_Priority;	
	}
	public void setPriority(int v) {
		m_Priority = v;	
	}
	public int getPort() {
		return m_Port;	
	}
	public void setPort(int v) {
		m_Port = v;	
	}
	public boolean getBundleTransforms() {
		return m_BundleTransforms;	
	}
	public void setBundleTransforms(boolean v) {
		m_BundleTransforms = v;	
	}
	public int getKind() {
		return m_PolicyKind;	
	}
	public void setKind(int v) {
		m_PolicyKind = v;	
	}
	public String getEncryptKey() {
		return m_EncryptKey;	
	}
	public void setEncryptKey(String s) {
		m_EncryptKey = s;	
	}
	public String getAuthKey() {
		return m_AuthKey;	
	}
	public void setAuthKey(String s) {
		m_AuthKey = s;	
	}
	public String getEncryptIV() {
		return m_EncryptIV;	
	}
	public void setEncryptIV(String s) {
		m_EncryptIV = s;	
	}
	public int getSPI() {
		return m_SPI;	
	}
	public void setSPI(int v) {
		m_SPI = v;	
	}

	public boolean isTargetEnabled(int target) {
		if (m_EnabledTarget == target)
			return true;			
		else
			return false;
	}
/**
 * clears the enabled target (the argument is ignored)
 */
	public void removeEnabledTarget(int target) {
		m_EnabledTarget = -1;
	}

	public int getNumTransforms() {
		return m_Transforms.size();
	}
	public int getAuthKeyLen() {
		return m_AuthKey.length();
	}
	public int getEncryptKeyLen() {
		return m_EncryptKey.length();
	}
	public int getPreSharedKeyLen() {
		return m_PreSharedKey.length();
	}
	public int getEncryptIVLen() {
		return m_EncryptIV.length();
	}

/**
 * returns a SA base table row  
 */
	public SecurityAssociationDetails getSADetails(int i) {
		// An index past the end returns null instead of throwing.
		if (i >= m_SADetails.size())
			return null;
		return (SecurityAssociationDetails)m_SADetails.get(i);
	}
/**
 * adds a SA base table row  
 */
	public void addSecurityAssociation(SecurityAssociationDetails details)
	{
		m_SADetails.add(details);
	}
/**
 * returns the list of SA's
 */
	public ArrayList getSADetailsList() {
		return m_SADetails;
	}
/**
 * clears the list of SA's from the list
 */
	public void clearSADetails() {
		m_SADetails.clear();
	}
/**
 * returns the number of SAs
 */
	public int getSACount()	{
		return m_SADetails.size();
	}
/** 
 * whether this entry is marked as used in a list
 */
	public boolean getUsedInList() {
		return m_UsedInList;
	}
	public void resetUsedInList() {
		m_UsedInList = false;
	}
	public void setUsedInList() {
		m_UsedInList = true;
	}
	public void setPriorityToInitial() {
		if (m_InitialPriority < 0)
			throw new AssertionError("Initial Priority has not been set and is being used!");

		m_Priority = m_InitialPriority;
	}
}

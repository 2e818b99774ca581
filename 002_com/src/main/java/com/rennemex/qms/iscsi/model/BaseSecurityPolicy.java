package com.rennemex.qms.iscsi.model;

import com.rennemex.qms.iscsi.iSCSIConstants;
import com.rennemex.qms.iscsi.ui.ComboBoxSelectionObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds one security policy: source and destination addresses, priority, a list of BaseTransform
 * entries, SA details and at most one enabled target. Transient fields are not serialized, and
 * deserialization runs no constructor or field initializer of this class, so afterwards the source
 * address and SA list are null and the policy set index is 0.
 */
public class BaseSecurityPolicy implements Serializable
{
	// Selection object for distination address type
	public static final int SEC_DEST_TYPE_TARGET			= 0;
	public static final int SEC_DEST_TYPE_SINGLE			= 1;
	public static final int SEC_DEST_TYPE_ANY				= 2;
	public static final int SEC_DEST_TYPE_RANGE				= 3;
	public static final int SEC_DEST_TYPE_SUBNET			= 4;	
	
	/**
	 * Indexed by the SEC_DEST_TYPE_* codes, so the entries must stay in code order 0 to 4.
	 */
	public static final String[] DEST_NAMES = 
	{
		iSCSIConstants.getExtString("iscsi.hba.security.destination_type.target"),
		iSCSIConstants.getExtString("iscsi.hba.security.destination_type.single_address"),
		iSCSIConstants.getExtString("iscsi.hba.security.destination_type.any_address"),
		iSCSIConstants.getExtString("iscsi.hba.security.destination_type.address_range"),
		iSCSIConstants.getExtString("iscsi.hba.security.destination_type.subnet")};
		
	public static final ComboBoxSelectionObject[] DEST_OBJECTS = 
	{ 
		new ComboBoxSelectionObject( DEST_NAMES[ SEC_DEST_TYPE_TARGET ], SEC_DEST_TYPE_TARGET ),
		new ComboBoxSelectionObject( DEST_NAMES[ SEC_DEST_TYPE_SINGLE ], SEC_DEST_TYPE_SINGLE ),
		new ComboBoxSelectionObject( DEST_NAMES[ SEC_DEST_TYPE_ANY ], SEC_DEST_TYPE_ANY ),
		new ComboBoxSelectionObject( DEST_NAMES[ SEC_DEST_TYPE_RANGE ], SEC_DEST_TYPE_RANGE ),
		new ComboBoxSelectionObject( DEST_NAMES[ SEC_DEST_TYPE_SUBNET ], SEC_DEST_TYPE_SUBNET ) };
		
	/**
	 * Offers only the target and single-address choices, with the same codes as DEST_OBJECTS.
	 */
	public static final ComboBoxSelectionObject[] SINGLE_DEST_OBJECTS = 
	{ 
		new ComboBoxSelectionObject( DEST_NAMES[ SEC_DEST_TYPE_TARGET ], SEC_DEST_TYPE_TARGET ),
		new ComboBoxSelectionObject( DEST_NAMES[ SEC_DEST_TYPE_SINGLE ], SEC_DEST_TYPE_SINGLE ) };	
		
	/* 
	 * Status change bit values
	 */

	public static final int POLICY_CHANGE_NONE		= 0x0000;
	/**
	 * Bits are ORed together by setStatusChangeBit, e.g. NEW then MODIFIED gives 0x0003.
	 */
	public static final int POLICY_CHANGE_BIT_NEW		= 0x0001;
	public static final int POLICY_CHANGE_BIT_MODIFIED	= 0x0002;
	public static final int POLICY_CHANGE_BIT_DELETED	= 0x0004;
	public static final int POLICY_CHANGE_BIT_MOVED		= 0x0008;
	
	public static final boolean MOVED = true;
	public static final boolean NOT_MOVED = false;
	
	/**
	 * Value of m_EnabledTarget when no target is enabled.
	 */
	public static final int NO_TARGETS_SELECTED = -1;
	
	private boolean m_HasChanged;
	
	private int m_StatusChangeBitMap;
		
	/**
	 * -1 means unset; setPriority records the initial priority, see there.
	 */
	private int		m_InitialPriority = -1;
	private int		m_Priority = -1;
	
	private transient IPAddr   m_SourceAddr;
	
	private int		m_DestType;
	
	private IPAddr   m_DestStartAddr;
	private IPAddr   m_DestEndAddr;

	// Holds transform bundling feature
	private boolean m_BundleTransforms = false;
	
	// Holds only one target for enabled target
	private int m_EnabledTarget;
	
	private ArrayList m_Transforms;
	
	private transient ArrayList m_SADetails;
	
	private transient int m_PolicySetIndex = -1;

/**
 * Destination type starts at 0, SEC_DEST_TYPE_TARGET, and priority at -1.
 */
public BaseSecurityPolicy() 
{
	super();
	m_HasChanged = false;
	m_SourceAddr = new IPAddr();
	m_DestStartAddr = new IPAddr();
	m_DestEndAddr = new IPAddr();
	m_EnabledTarget = NO_TARGETS_SELECTED;
	m_Transforms = new ArrayList();
	m_StatusChangeBitMap = POLICY_CHANGE_NONE;
	m_SADetails = new ArrayList();
}

/**
 * Takes addresses, priority, destination type, status bits, change flag, target and SA details
 * from the entry. Transforms and the bundle flag are not taken and start empty and false.
 */
public BaseSecurityPolicy( SecurityPolicyEntry secPolicyEntry ) 
{
	super();
	m_SourceAddr = new IPAddr();
	m_DestStartAddr = new IPAddr();
	m_DestEndAddr = new IPAddr();
	m_EnabledTarget = NO_TARGETS_SELECTED;
	m_Transforms = new ArrayList();
	m_StatusChangeBitMap = POLICY_CHANGE_NONE;
	
	m_SADetails = new ArrayList();
	// Shares the entry's SA detail objects. Unlike copy(), a null list is not checked here and
	// makes addAll throw NullPointerException.
	m_SADetails.addAll(secPolicyEntry.getSADetailsList() );
	// Fills this policy's own IPAddr objects; the entry's address objects are not kept.
	this.getSourceAddr().copy(secPolicyEntry.getSourceAddr());
	// Goes through setPriority, so the initial-priority rule applies.
	this.setPriority(secPolicyEntry.getPriority());
	this.setStatusChangeBitMap(secPolicyEntry.getStatusChangeBitMap());
	this.setDestType(secPolicyEntry.getDestType());
	this.setHasChanged(secPolicyEntry.getHasChanged());
	this.getDestStartAddr().copy(secPolicyEntry.getDestStartAddr());
	this.getDestEndAddr().copy(secPolicyEntry.getDestEndAddr());

	this.setEnabledTarget(secPolicyEntry.getEnabledTarget());
}


/**
 * Overwrites this policy's fields from secPolicyEntry. Initial priority and policy set index are
 * left as they are. Transform and SA detail objects are shared, not duplicated. The source must be
 * another object: both lists are cleared before being read, so copying a policy onto itself leaves
 * them empty.
 */
public void copy(BaseSecurityPolicy secPolicyEntry)
{
	this.m_SourceAddr.copy(secPolicyEntry.getSourceAddr());
	// Assigned directly, bypassing setPriority, so the initial priority is left untouched.
	this.m_Priority = secPolicyEntry.getPriority();
	this.m_StatusChangeBitMap = secPolicyEntry.getStatusChangeBitMap();
	this.m_DestType = secPolicyEntry.getDestType();
	this.m_HasChanged = secPolicyEntry.getHasChanged();
	this.m_DestStartAddr.copy(secPolicyEntry.getDestStartAddr());
	this.m_DestEndAddr.copy(secPolicyEntry.getDestEndAddr());
	
	this.m_BundleTransforms = secPolicyEntry.getBundleTransforms();
	this.m_EnabledTarget = secPolicyEntry.getEnabledTarget();
   
	// clear the transform list and take one item at a time
	this.clearTransforms();
    for (int i=0; i<secPolicyEntry.getTransformsCount(); i++)
    {
        this.addTransform(secPolicyEntry.getTransformByIndex(i));
    }
    
	// clear the sa list and take one item at a time
	this.m_SADetails.clear();
	// The source's SA list is null if that policy was deserialized, as the field is transient.
	if (secPolicyEntry.getSADetailsList()!=null)
	{
		this.m_SADetails.addAll(secPolicyEntry.getSADetailsList() );
	}
}


/**
 * Overloads rather than overrides Object.equals, so collections and hashCode do not use it.
 * Transforms, SA details, status bits and the change flag are not compared. On a mismatch it
 * prints which fields differ to standard output.
 */
public boolean equals(BaseSecurityPolicy secPolicyEntry)
{
	if ( (this.m_SourceAddr.equals(secPolicyEntry.getSourceAddr())) &&
	     (this.m_Priority == secPolicyEntry.getPriority()) &&
	     (this.m_DestType == secPolicyEntry.getDestType()) &&
	     (this.m_DestStartAddr.equals(secPolicyEntry.getDestStartAddr())) &&
	     (this.m_DestEndAddr.equals(secPolicyEntry.getDestEndAddr())) &&
		 (this.m_BundleTransforms == secPolicyEntry.getBundleTransforms()) &&
		 (this.m_EnabledTarget == secPolicyEntry.getEnabledTarget()) )
	{
		return(true);
	}
	
	System.out.println( "BaseSecurityPolicy unequal: sourceaddr " + (this.m_SourceAddr.equals(secPolicyEntry.getSourceAddr())) +
	     ", priority " + (this.m_Priority == secPolicyEntry.getPriority()) +
	     ", desttype " + (this.m_DestType == secPolicyEntry.getDestType()) +
	     ", startaddr " + (this.m_DestStartAddr.equals(secPolicyEntry.getDestStartAddr())) +
	     ", endaddr " + (this.m_DestEndAddr.equals(secPolicyEntry.getDestEndAddr())) +
		 ", bundle " + (this.m_BundleTransforms == secPolicyEntry.getBundleTransforms()) +
		 ", enabledtarget " + (this.m_EnabledTarget == secPolicyEntry.getEnabledTarget()) );
	
	return(false);
}


/**
 * Sort comparator.  Sorts by Priority
 */
public int compare(Object lhs, Object rhs)
{
  // Orders by ascending priority using comparisons rather than subtraction, so extreme values
  // cannot overflow. Arguments that are not BaseSecurityPolicy compare as equal.
  int result = 0;
  try
  {
  	BaseSecurityPolicy lhsobj = (BaseSecurityPolicy) lhs;
  	BaseSecurityPolicy rhsobj = (BaseSecurityPolicy) rhs;
    
    // Compare the priorities...
    if (lhsobj.getPriority() < rhsobj.getPriority())
    {
    	result = -1;
    }
    else if (lhsobj.getPriority() != rhsobj.getPriority())
    {
    	result = 1;
    }
    else
    {
    	result = 0;
    }
  }
  catch (ClassCastException cce)
  {
    // This will force it not to sort.
  }
  return result;
}


public void setEnabledTarget(int enabledTarget)
{
	m_EnabledTarget = enabledTarget;
}


public int getEnabledTarget()
{
	return(m_EnabledTarget);
}


/**
 * Returns the live list; changes made through it alter this policy.
 */
public ArrayList getTransforms()
{
	return(m_Transforms);
}


/**
 * A negative or too-large index returns null rather than throwing.
 */
public BaseTransform getTransformByIndex(int index)
{
	BaseTransform entry = null;
    try
    {
        entry = (BaseTransform) m_Transforms.get(index);
    }
    catch (IndexOutOfBoundsException e)
    {
    	// An index out of range yields null
    } // catch
	
	return(entry);
}

/**
 * This method is used to add a transform entry in to the transform list
 * @param a_InSecTransform
 */
public void addTransform(BaseTransform a_InSecTransform)
{
	m_Transforms.add(a_InSecTransform);
}

/**
 * This method removes an entry for the row specified rom the
 * list.
 * @param a_Row The row to delete
 */
public void removeTranform(int a_Row)
{
	// Later rows shift down by one; an out-of-range row throws IndexOutOfBoundsException.
	m_Transforms.remove(a_Row);
}

/**
 * This method is used to return the entry count in the transform list
 * @return the entry count of the transform
 */
public int getTransformsCount()
{
	return m_Transforms.size();
}

/**
 * This method is used to clear the transforms list in the security policy
 */
public void clearTransforms()
{
	m_Transforms.clear();
}

/**
 * This method is used to return the number of entries in the security
 * transform list or the number of transforms
 */
public int getNumTransforms()
{
	return(m_Transforms.size());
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
public void setHasChanged(boolean a_HasChanged)
{
	m_HasChanged = a_HasChanged;
}

/**
 * Method to retrieve the status change bit map.
 * @return the bitmap
 */
public int getStatusChangeBitMap()
{
	return(m_StatusChangeBitMap);
}


/**
 * Method to set the bitmap.
 * @param a_bm The bitmap
 */
public void setStatusChangeBitMap(int a_bm)
{
	m_StatusChangeBitMap = a_bm;
}

/**
 * Only sets bits and never clears them; reset with setStatusChangeBitMap(POLICY_CHANGE_NONE).
 */
public void setStatusChangeBit(int a_bit)
{
	m_StatusChangeBitMap |= a_bit;
}


/******************************************************************************
Getter method for source IP address
@return The source IP address
******************************************************************************/
public IPAddr getSourceAddr()
{
	return( m_SourceAddr );
}

/******************************************************************************
Setter method for source IP address
@param a_SourceAddr The source IP address
******************************************************************************/
public void setSourceAddr( IPAddr a_SourceAddr )
{
	// Keeps the given object itself, unlike the constructor from an entry, so later changes to it
	// show in this policy.
	m_SourceAddr = a_SourceAddr;
}


/******************************************************************************
Getter method for destination type
@return The destination type
******************************************************************************/
public int getDestType()
{
	return( m_DestType );
}


/******************************************************************************
Setter method for destination type
@param destType The destination type
******************************************************************************/
public void setDestType( int destType )
{
	m_DestType = destType;
}




/******************************************************************************
Getter method for dest Start IP address
@return The dest Start IP address
******************************************************************************/
public IPAddr getDestStartAddr()
{
	return( m_DestStartAddr );
}


/******************************************************************************
Setter method for Start IP address
@param The Start IP address
******************************************************************************/
public void setDestStartAddr( IPAddr a_DestStartAddr )
{
	// Stores the reference, as setSourceAddr does.
	m_DestStartAddr = a_DestStartAddr;
}



/******************************************************************************
Getter method for dest end IP address
@return The dest end IP address
******************************************************************************/
public IPAddr getDestEndAddr()
{
	return( m_DestEndAddr );
}


/******************************************************************************
Setter method for dest end IP address
@param The dest end IP address
******************************************************************************/
public void setDestEndAddr( IPAddr a_DestEndIP )
{
	m_DestEndAddr = a_DestEndIP;
}



/******************************************************************************
Getter method for the priority
@return the priority of the security policy
******************************************************************************/
public int getPriority()
{
	return( m_Priority );
}


/******************************************************************************
Setter method for the priority
@param priority the new priority of the security policy
******************************************************************************/
public void setPriority( int priority )
{
	// Records the old priority as the initial one before overwriting it. On a new policy the first
	// call copies the unset -1, so only the second call fixes it: setPriority(5) then
	// setPriority(7) leaves initial 5 and priority 7, and later calls keep 5.
	setInitialPriority();
	m_Priority = priority;
}

/**
 * Getter method for the Bundle transforms flag
 * @return boolean to specify whether BundleTransforms is set or not
 */
public boolean getBundleTransforms()
{
	return(m_BundleTransforms);
}

public void setBundleTransforms(boolean a_BundleTransforms )
{
	m_BundleTransforms = a_BundleTransforms; 
}

public boolean isTargetEnabled(int target)
{
	// Passing NO_TARGETS_SELECTED returns true when no target is enabled.
	if(m_EnabledTarget == target)
		return (true);
	
	return(false);
}

/**
 * This method is used to remove the targetID of the enabled target
 * @param a_TargetID
 */
public void removeEnabledTarget(int a_TargetID)
{
	// Clears the single enabled target whatever a_TargetID is.
	m_EnabledTarget = NO_TARGETS_SELECTED;
}

/******************************************************************************
This method is used to return the SA
@param The desired index of the SA details
@return the SA at the index requested, or null if the list is empty
******************************************************************************/
public SecurityAssociationDetails getSADetails(int a_Index)
{
    SecurityAssociationDetails details;
	
	 // Only an empty list yields null; an out-of-range index on a non-empty list throws
	 // IndexOutOfBoundsException, unlike getTransformByIndex.
	 if ( m_SADetails.size() == 0 )
	 	return( null );
	 	
   	details = (SecurityAssociationDetails) m_SADetails.get( a_Index );
	
	return( details );
}

/**
 * This method is used to return the list of SA details of this policy
 * @return java.util.ArrayList of SecurityAssociationDetails
 */
public ArrayList getSADetailsList()
{
	return(m_SADetails);
}

/**
 * This method is used to clear the SA details list
 */
public void clearSADetailsList()
{
	m_SADetails.clear();
}

/**
 * This method is used to add a new SA Details to this policy
 */
public void addSADetails(SecurityAssociationDetails a_SADetails)
{
	m_SADetails.add(a_SADetails);
}

/**
 * This method is used to add list of SA details associated with a policy
 * @param a_SA_List
 */
public void addAllSADetails(ArrayList a_SA_List)
{
	m_SADetails.addAll(a_SA_List);
}

/**
 * This method is used to return the display name of the destination type
 * @return the destination type name
 */
public String getDestTypeString()
{
	return ComboBoxSelectionObject.findSelection( DEST_OBJECTS, m_DestType );
}

/**
 * This method is used to return the number of SA Details associated
 * with this policy
 * @return int Wrepresenting the SA count associated with this policy
 */
public int getSACount()
{
	return (m_SADetails.size());
}

/**
 * This method is used to return the initial priority
 * @return the priority for a newly created BSP
 */
public int getInitialPriority()
{
	return(m_InitialPriority);
}

/**
 * This method records the current priority as the initial priority
 * if none has been recorded yet
 */
public void setInitialPriority()
{
	//-1 denotes not assigned initial priority yet
	if(m_InitialPriority == -1)
		m_InitialPriority = m_Priority;	
}

/**
 * This method is used to set the index of the security policy
 * @param a_Index
 */
public void setPolicySetIndex(int a_Index)
{
	m_PolicySetIndex = a_Index;	
}

/**
 * This method is used to return the index of the security policy
 * @return the index of the selected security policy
 */
public int getPolicySetIndex()
{
	return(m_PolicySetIndex);	
}


}

package com.rennemex.qms.fabric.security;

import com.rennemex.device.fcfabric.security.SecurityGroupMember;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.Vector;

/**
* Data used during Drag and Drop operation for transferring security group members
* or a security group name
*/
public class SecurityGroupMemberSelection implements Transferable
{
    public final static int ZONE_TYPE = 0;
    public final static int ZONE_ALIAS_TYPE = 1;
    
    public final static String ALIAS_TAG = "Alias:";
    public final static String ZONE_TAG = "Zone:";
    
    private DataFlavor memberListFlavor;
    private DataFlavor securityGroupFlavor;
    private DataFlavor flavors[];
    
    Vector list = new Vector();

    // Name of the selected item, prefixed with a tag telling its type (e.g. a Zone)
    String tag;

    /**
     * Creates a DragNDrop operation with a list of SecurityGroupMembers (ports and/or wwns)
     * @param list the list of items to transfer
     */
    public SecurityGroupMemberSelection(Vector list)
    {
        try {
            memberListFlavor = new DataFlavor(
                Class.forName("java.util.Vector"),
                "Security Group Members");
            securityGroupFlavor = new DataFlavor(
                Class.forName("java.lang.String"),
                "Security Group");
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // There is only ever one flavor. The member-list flavor is offered only for a non-empty
        // list whose first element is a SecurityGroupMember. Otherwise flavors becomes null and no
        // flavor is reported as supported.
        flavors = new DataFlavor[1];
        this.list = list;
        if (this.list.size() > 0
        	&& (this.list.firstElement() instanceof SecurityGroupMember))
            flavors[0] = memberListFlavor;
        if (flavors[0] == null)
        	flavors = null;
    }
    
    /**
     * Creates a DragNDrop operation with a single name of the given type;
     * only ZONE_TYPE is supported
     */
    public SecurityGroupMemberSelection(String tag, int type)
    {
        try {
            memberListFlavor = new DataFlavor(
                Class.forName("java.util.Vector"),
                "Security Group Members");
            securityGroupFlavor = new DataFlavor(
                Class.forName("java.lang.String"),
                "Security Group");
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        flavors = new DataFlavor[1];
        // Types other than ZONE_TYPE leave no flavor (flavors becomes null) and tag unset.
        switch(type)
        {
            case ZONE_TYPE:
            {
                // For example, a tag of "A" becomes "Zone:A".
                this.tag = ZONE_TAG + tag;
                flavors[0] = securityGroupFlavor;
                break;
            }
        }
        if (flavors[0] == null)
        	flavors = null;
    }

    public DataFlavor[] getTransferDataFlavors()
	{
		return flavors;
	}

    //************************************************************************
    //  Returns whether or not the specified data flavor is supported for
    //  this object.
    //************************************************************************

    public boolean isDataFlavorSupported(DataFlavor flavor)
	{
	    // Only flavors[0] is checked because the array never holds more than one entry.
	    if (flavors != null)
    	    return flavors[0].equals(flavor);
        else
            return false;
	}

    //************************************************************************
    //  Returns the member list or the tagged name as the object being
    //  transferred.
    //************************************************************************

    public Object getTransferData(DataFlavor flavor)
	{
		// Both flavors are built by either constructor, so this matches even when the flavor was
		// not advertised.
		if(memberListFlavor.equals(flavor))
            return list;

        if(securityGroupFlavor.equals(flavor))
            return tag;

        // An unknown flavor gives null rather than an exception.
        return null;
	}    
}

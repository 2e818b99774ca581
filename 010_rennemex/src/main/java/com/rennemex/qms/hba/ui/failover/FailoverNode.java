package com.rennemex.qms.hba.ui.failover;

import com.rennemex.SkinConstants;

import javax.swing.Icon;

/**
 *  The base class for all TreeTableModel nodes.
 */


public abstract class FailoverNode
{
    public static final Icon    DEVICE  = SkinConstants.DISK_DEVICE_DISABLE_IMAGE;
    public static final Icon    LUN     = SkinConstants.LUN_IMAGE;
    public static final Icon    PORT    = SkinConstants.PORT_GOOD_IMAGE;

    private String              m_Name      = null;
    private FailoverNode[]      m_Children  = null;

    /**
     ** Construct a FailoverNode object with the specified name.
     *
     *  @param  name
     *
     */
    public FailoverNode(String name)
    {
        m_Name = name;
    }

    /**
     ** Return true if this node is a leaf.
     *
     *  @return boolean     -   true if this node is a leaf
     */
    public boolean isLeaf()
    {
        // A node with null or empty children is a leaf.
        return (m_Children == null || m_Children.length < 1);
    }


    /**
     ** Returns the array of children
     *
     *  @return m_Children  -   Array of children
     */
    public FailoverNode[] getChildren()
    {
        // This may be null until setChildren is called.
        return m_Children;
    }


    /**
     ** Set this nodes children.
     *
     *  @param  children    -   Array of this nodes children.
     *
     *  @return void
     */
    public void setChildren(FailoverNode[] children)
    {
        // The array is stored as given, not copied.
        m_Children = children;
    }//setChildren

    /**
     ** Returns a string representation of this node.
     *
     *  @return m_Name      -   String object representation of this node.
     */
    public String toString()
    {
        return m_Name;
    }

    /**
     ** Returns value for the specified path to be represented by this node.
     *
     *  @param  index
     *
     *  @return value       -   Must be implemented by sub-class
     */
    public abstract Object getValueForPath(int index);

    /**
     ** Returns the default icon for this node (null)
     *
     *  @return null        -   May be overridden by sub-class
     */
    public Icon getIcon()
    {
        return null;
    }


} // class FailoverNode

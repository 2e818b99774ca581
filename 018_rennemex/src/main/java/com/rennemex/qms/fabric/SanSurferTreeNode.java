/*
 * Holds one entry of the fabric tree. It is a Swing tree node that carries a user object, an
 * integer node type, a highlight flag, an optional owning model and the label last drawn for it.
 * SanSurferTreeNodeRenderer switches on the node type to pick the icon and draws highlighted nodes
 * in a bold italic font. It also compares each new label with the stored one, so it asks the model
 * to refresh the node only when the text changes.
 */
package com.rennemex.qms.fabric;

import java.util.NoSuchElementException;

import javax.swing.tree.DefaultMutableTreeNode;

/** This class extends DefaultMutableTreeNode and provides for addition of a boolean for highlighting.
 * 
 * @see javax.swing.tree.DefaultMutableTreeNode
 */
public class SanSurferTreeNode extends DefaultMutableTreeNode {
    /**
     * Read by the renderer on every paint; true selects the bold italic font and false the font
     * the renderer started with.
     */
    private boolean highlighted = false;

    /**
     * Node type codes compared in the renderer's switch. Codes with no case there, such as the
     * switch model codes, get the unknown icon unless the node's user object is a Chassis.
     */
    public static final int UNKNOWN_NODE = -1;
    public static final int ROOT_NODE = 0;
    public static final int FABRIC_NODE = 1;
    public static final int SANBOX_8PORT_NODE = 2;
    public static final int SANBOX_16PORT_NODE = 3;
    public static final int SANBOX2_16PORT_NODE = 4;
    public static final int PORT_NODE = 5;
    public static final int N_PORT_NODE = 6;
    public static final int NODE_NODE = 7;
    public static final int ZONE_SET_NODE = 8;
    public static final int ZONE_SET_ACTIVE_NODE = 9;
    public static final int ZONE_NODE = 10;
    public static final int ZONE_ALIAS_NODE = 11;
    public static final int ZONE_MEMBER_NODE = 12;
    public static final int SANBOX2_8PORT_NODE = 14;
    public static final int DIRECTOR1_NODE = 15;
    public static final int SANBOX2_8CPORT_NODE = 16;
    public static final int JUPITER_NODE = 17;
    public static final int SWITCH_BLADE_NODE = 18;
    public static final int IO_BLADE_NODE = 19;
    public static final int SECURITY_SET_NODE = 20;
    public static final int SECURITY_GROUP_NODE = 21;
    public static final int SECURITY_SET_ACTIVE_NODE = 22;
    public static final int SECURITY_GROUP_MEMBER_NODE = 23;
    public static final int AMAZON_NODE = 24;
    public static final int SWITCH_BLADE_T_NODE = 25;
    public static final int SWITCH_BLADE_20_NODE = 26;
    public static final int SWITCH_BLADE_T_20_NODE = 27;
    public static final int AMBER_NODE = 28;
    public static final int STACK_NODE = 29;
    public static final int GLACIER_NODE = 30;
    public static final int MCDATA_4G_NODE = 31;
    public static final int VERMILLION_NODE = 32;
    public static final int MYSTIC_NODE = 33;
    public static final int PHANTOM_NODE = 34;
	public static final int NON_RENNEMEX_PORT_NODE = 99;

    private int m_NodeType;
    /**
     * When set, the renderer calls nodeChanged on it after the node's label text changes; null
     * turns that notification off.
     */
    private SansurferTreeModel model;
    /**
     * Label from the previous render. It is null until the first render, so the first comparison
     * in the renderer always counts as a change.
     */
    private String lastRenderedString;

    public SanSurferTreeNode(Object in, int nodeType){
        super(in);
        setType(nodeType);
    }

    public void setType(int nodeType) {
        m_NodeType = nodeType;
    }
    
    /**
     * Assigns the type field directly, which has the same effect as calling setType.
     */
    public SanSurferTreeNode(Object in, int nodeType, boolean highlighted)
    {
        super(in);
        this.highlighted = highlighted;
        this.m_NodeType = nodeType;
    }
    
    public int getNodeType()
    {
        return m_NodeType;
    }

    public SansurferTreeModel getModel() {
        return model;
    }
    public void setModel(SansurferTreeModel model) {
        this.model = model;
    }
    
    public boolean getHighlighted()
    {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted)
    {
        this.highlighted = highlighted;
    }
    
    /**
     * Relies on DefaultMutableTreeNode.getFirstChild throwing NoSuchElementException when the node
     * has no children; that exception becomes a false result.
     */
    public boolean hasChildren() {
        boolean result = true;
        try {
            this.getFirstChild();
        } catch (NoSuchElementException e) {
            result = false;
        }
        return result;
    }

    public String getLastRenderedString() {
        return lastRenderedString;
    }

    public void setLastRenderedString(String lastRenderedString) {
        this.lastRenderedString = lastRenderedString;
    }
}

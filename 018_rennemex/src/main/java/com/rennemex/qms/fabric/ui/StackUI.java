package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.Stack;
import com.rennemex.qms.fabric.StackRenderer;
import com.rennemex.util.ImageLoader;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * User interface component for stack devices.
 */
public class StackUI {

    /**
     * Indexed directly by getOverallStatus(), so the order of the entries matters. Indexes 2 and 3
     * share the red icon. The icons are loaded once, when the class initialises, and shared by
     * every instance.
     */
    private static final ImageIcon[] statusIcon = new ImageIcon[] { 
            new ImageIcon(ImageLoader.getImage("TreeNode/TreeNode_Stack_Green.gif")),
            new ImageIcon(ImageLoader.getImage("TreeNode/TreeNode_Stack_Amber.gif")),
            new ImageIcon(ImageLoader.getImage("TreeNode/TreeNode_Stack_Red.gif")),
            new ImageIcon(ImageLoader.getImage("TreeNode/TreeNode_Stack_Red.gif")),
            new ImageIcon(ImageLoader.getImage("TreeNode/TreeNode_Stack_Blue.gif")) };

    /** renderer associated with this UI object */
    StackRenderer stackRenderer;

    /** stack represented by this Stack UI object */
    Stack stk = null;

    /** table of the features present on this UI object */
    private Map hasTable = Collections.synchronizedMap(new IdentityHashMap());

    /** singleton map of stack object to StackUI */
    private static Map stackTable = Collections.synchronizedMap(new IdentityHashMap());

    /**
     * One sentinel value is stored for every feature that is present, and has() checks only for a
     * non-null entry. The table is an identity map, so a feature key must be the very same object
     * instance that was set, not merely an equal one.
     */
    private static final Object hasObject = new Object();

    /**
     * Constructor
     * 
     * @param stack
     */
    public StackUI(Stack stack) {
        this.stk = stack;
    }

    /**
     * getter method for stack
     * 
     * @return the stack object
     */
    public Stack getStack() {
        return this.stk;
    }

    /**
     * method used to set a given feature for this UI object
     * 
     * @param type the feature being set
     * @param b boolean indicating if the feature should be on this object
     */
    protected void setHas(Object type, boolean b) {
        if (b)
            hasTable.put(type, hasObject);
        else
            hasTable.remove(type);
    }

    /**
     * method used to see if this UI object has a given feature
     * 
     * @param type feature
     * @return <code>true</code> if the feature is present, <code>false</code>
     *         otherwise.
     */
    public boolean has(Object type) {
        return hasTable.get(type) != null;
    }

    /**
     * method used to identify the node for the stack
     * 
     * @return type of node
     */
    public int getSansurferNodeType() {
        return 29;
    }

    /**
     * method used to renderer the status
     * 
     * @param renderer the default renderer used to display state
     */
    public void renderStackStatus(DefaultTreeCellRenderer renderer) {
        // The status must lie between 0 and 4. Any other value throws
        // ArrayIndexOutOfBoundsException.
        renderer.setIcon(statusIcon[stk.getOverallStatus()]);
    }

    /**
     * Factory method used to generate stack user interface (via caching lookup).
     * 
     * @param stack stack object
     * @return new user interface object if not found in cache, cached value
     *         otherwise
     */
    public static StackUI factoryStackUI(Stack stack) {
        // The cache is keyed by object identity. Only the same Stack instance gets the cached
        // StackUI back; an equal but distinct Stack gets a new one.
        StackUI stackui = (StackUI) stackTable.get(stack);
        if (stackui == null) {
            stackui = new StackUI(stack);
            if (stackui != null) {
                stackTable.put(stack, stackui);
            }
        }

        // if still null, throw an error
        if (stackui == null) {
            String s = "Stack not supported by StackUI class. Class="+stack.getClass().toString();
            FabricUtilities.logMessage(s);
            throw new Error(s);

        }

        // return the stack ui
        return stackui;
    }

    /**
     * method used to remove this stack
     * 
     * @param stack the stack being removed
     */
    public static void removeStack(Stack stack) {
        // After removal, the next factoryStackUI call for this stack creates and caches a fresh
        // StackUI.
        stackTable.remove(stack);
    }

    /**
     * clearStatics
     */
    public static void clearStatics() {
        // clear the table
        stackTable = Collections.synchronizedMap(new IdentityHashMap());
    }

    /**
     * Returns the <code>StackRenderer</code>, creating it on first use.
     * 
     * @return the <code>StackRenderer</code>
     */
    public StackRenderer getStackRenderer() {
        // Created on first use and then reused for the life of this StackUI. A subclass can supply
        // a different renderer by overriding createStackRenderer.
        if (stackRenderer == null) {
            stackRenderer = createStackRenderer();
        }
        return stackRenderer;
    }

    /**
     * Instantiates and returns a new <code>StackRenderer</code>.
     * 
     * @return new <code>StackRenderer</code>
     */
    public StackRenderer createStackRenderer() {
        return new StackRenderer(stk);
    }

}

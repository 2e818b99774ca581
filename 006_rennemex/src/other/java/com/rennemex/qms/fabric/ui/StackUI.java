package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.FabricUtilities;
import com.rennemex.device.fcfabric.Stack;
import com.rennemex.qms.fabric.StackRenderer;
import com.rennemex.util.ImageLoader;

import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * This pairs a Stack with its feature flags, status icon and renderer. Instances come from
 * factoryStackUI, which keeps one per Stack.
 */
public class StackUI {
    // store the image icons so changes to GUI icons are centralized.
    private static final Icon STACK_NORMAL_ICON = new ImageIcon(ImageLoader.getImage("stackgreen.gif"));
    private static final Icon STACK_UNKNOWN_ICON = new ImageIcon(ImageLoader.getImage("stackblue.gif"));
    private static final Icon STACK_WARN_ICON = new ImageIcon(ImageLoader.getImage("stackyellow.gif"));
    private static final Icon STACK_CRITICAL_ICON = new ImageIcon(ImageLoader.getImage("stackred.gif"));

    StackRenderer stackRenderer;

    /**
     * Stays null after the no-argument constructor; renderStackStatus needs it set.
     */
    Stack stk = null;

    /**
     * Boolean flag table keyed by context object; see setHas() and has().
     */
    private Hashtable hasTable = new Hashtable();

    /**
     * Make StackUI classes one to one with Stack objects.
     */
    private static Hashtable stackTable = new Hashtable();

    /**
     * Used in setHas() and has() to maintain boolean state for each context.
     */
    private final static Object hasObject = new Object();

    public StackUI() {

    }

    public StackUI(Stack stack) {
        this.stk = stack;
    }

    public Stack getStack() {
        return stk;
    }

    /** Encapsulate access to hasTable.
     *
     * The hashtable serves as a boolean flag table for keyed entries.
     */
    protected void setHas(Object key, boolean has) {
        if (has) {
            // has() checks only presence, so false removes the key. A null key throws
            // NullPointerException, because Hashtable allows none.
            hasTable.put(key, hasObject);
        } else {
            hasTable.remove(key);
        }
    }

    /** Encapsulate access to hasTable.
     */
    public boolean has(Object key) {
        return hasTable.get(key) != null;
    }

    public int getSansurferNodeType() {
        return 29;
    }

    public void renderStackStatus(DefaultTreeCellRenderer renderer) {
        switch( stk.getOverallStatus() ) {
            case 0:
                renderer.setIcon(STACK_NORMAL_ICON);
                break;
            case 1:
                renderer.setIcon(STACK_WARN_ICON);
                break;
            case 2:
                renderer.setIcon(STACK_CRITICAL_ICON);
                break;
            default:
                renderer.setIcon(STACK_UNKNOWN_ICON);
                break;
        }
    }

    public static StackUI factoryStackUI(Stack stack) {
        // Lookup uses the Stack's equals and hashCode; the cached instance is returned until
        // removeStack drops it.
        StackUI stackui = (StackUI)stackTable.get(stack);
        if (stackui == null) {
            stackui = (StackUI)new StackUI(stack);
            if (stackui != null) {
                stackTable.put(stack, stackui);
            }
        }
        if (stackui == null) {
            String str = "Stack not supported by StackUI class. " + "Class=" + stack.getClass().toString();
            FabricUtilities.logMessage(str);
            throw new Error(str);
        } else {
            return stackui;
        }
    }

    /**
     * Remove the stack from the Hashtable
     */
    public static void removeStack(Stack stack) {
        // After this, factoryStackUI builds a fresh StackUI with no flags and no renderer.
        stackTable.remove(stack);
    }

    public StackRenderer getStackRenderer() {
        // Built on first use and then reused; subclasses may override createStackRenderer.
        if (stackRenderer == null) {
            stackRenderer = createStackRenderer();
        }
        return stackRenderer;
    }

    public StackRenderer createStackRenderer() {
        return new StackRenderer();
    }

}

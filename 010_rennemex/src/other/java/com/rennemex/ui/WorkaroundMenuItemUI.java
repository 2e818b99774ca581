/*
 * Plain menu item delegate with the same exit handling as the check box variant. Leaving with a
 * mouse button held is passed to the MenuSelectionManager. Leaving with none held shortens the
 * selected path by its last element, unless that element is a popup menu.
 */
package com.rennemex.ui;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuItemUI;

public class WorkaroundMenuItemUI extends BasicMenuItemUI {
    /**
     * Private, so instances come only from createUI, the static factory Swing's look-and-feel
     * lookup calls.
     */
    private WorkaroundMenuItemUI() {
    }

    public static ComponentUI createUI(JComponent c) {
        return new WorkaroundMenuItemUI();
    }

    protected MouseInputListener createMouseInputListener(JComponent c) {
        return new ModifiedMouseInputHandler();
    }

    private class ModifiedMouseInputHandler extends BasicMenuItemUI.MouseInputHandler {
        public void mouseExited(MouseEvent evt) {
            MenuSelectionManager mgr = MenuSelectionManager.defaultManager();
            int mods = evt.getModifiers();
            if ((mods & (InputEvent.BUTTON1_MASK | InputEvent.BUTTON2_MASK | InputEvent.BUTTON3_MASK)) != 0) {
                javax.swing.MenuSelectionManager.defaultManager().processMouseEvent(evt);
            } else {
                MenuElement[] path = mgr.getSelectedPath();
                // Example: [menuBar, menu, popup, item] becomes [menuBar, menu, popup]; a path
                // ending in a popup is kept.
                if (path.length > 1) {
                    if (!(path[path.length - 1] instanceof JPopupMenu))
                        mgr.setSelectedPath(removeLastPathElement(path));
                }
            }
        }

        private MenuElement[] removeLastPathElement(MenuElement[] path) {
            // Copies every element except the last; the caller guarantees at least two elements.
            MenuElement[] newPath = new MenuElement[path.length - 1];
            for (int i = 0; i < path.length - 1; i++)
                newPath[i] = path[i];
            return newPath;
        }
    }
}

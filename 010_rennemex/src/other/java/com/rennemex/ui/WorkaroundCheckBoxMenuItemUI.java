/*
 * Check box menu item look-and-feel delegate that swaps in its own mouse handler for leaving the
 * item. When a mouse button is held, the exit event goes to the MenuSelectionManager. With no
 * button held, the item is dropped from the selected menu path, so it stops looking selected once
 * the pointer leaves.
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
import javax.swing.plaf.basic.BasicCheckBoxMenuItemUI;
import javax.swing.plaf.basic.BasicMenuItemUI;

public class WorkaroundCheckBoxMenuItemUI extends BasicCheckBoxMenuItemUI {
    public static ComponentUI createUI(JComponent c) {
        return new WorkaroundCheckBoxMenuItemUI();
    }

    protected MouseInputListener createMouseInputListener(JComponent c) {
        return new ModifiedMouseInputHandler();
    }

    private class ModifiedMouseInputHandler extends BasicMenuItemUI.MouseInputHandler {
        public void mouseExited(MouseEvent evt) {
            MenuSelectionManager mgr = MenuSelectionManager.defaultManager();
            int mods = evt.getModifiers();
            // Any of the three buttons held counts as a drag, which the manager handles itself.
            if ((mods & (InputEvent.BUTTON1_MASK | InputEvent.BUTTON2_MASK | InputEvent.BUTTON3_MASK)) != 0) {
                javax.swing.MenuSelectionManager.defaultManager().processMouseEvent(evt);
            } else {
                MenuElement[] path = mgr.getSelectedPath();
                if (path.length > 1) {
                    // With the path [menuBar, menu, popup, item], leaving the item sets [menuBar,
                    // menu, popup]. When the last element is the popup itself, or the path has one
                    // element, nothing changes.
                    if (!(path[path.length - 1] instanceof JPopupMenu))
                        mgr.setSelectedPath(removeLastPathElement(path));
                }
            }
        }

        private MenuElement[] removeLastPathElement(MenuElement[] path) {
            MenuElement[] newPath = new MenuElement[path.length - 1];
            for (int i = 0; i < path.length - 1; i++)
                newPath[i] = path[i];
            return newPath;
        }
    }
}

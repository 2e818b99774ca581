/*
 * Replaces the Metal tree's mouse handling. A press on an unselected row selects it at once, but a
 * press on a row that is already selected leaves the selection alone until release. Press and
 * release share the wasNotSelected flag so that a toggle click flips a row only once, and QUIUtils
 * decides what counts as a multi-select click.
 */
package com.rennemex.ui;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.tree.TreePath;

public class QTreeUI extends MetalTreeUI {
    /**
     * Set on press and read on release: true after a toggle press on a selected row, false after a
     * press that already selected a row.
     */
    protected boolean wasNotSelected = true;

    protected MouseListener createMouseListener() {
        return new MouseHandler();
    }
    
    public class MouseHandler extends MouseAdapter {
    
        public void mousePressed(MouseEvent e) {
    
            if (tree != null && tree.isEnabled()) {
                tree.requestFocus();
                TreePath path = getClosestPathForLocation
                    (tree, e.getX(), e.getY());
    
                if (path != null) {
                    Rectangle bounds = getPathBounds(tree, path);
    
                    // The closest row is found even for points below the last row, so presses
                    // below its bounds are ignored.
                    if (e.getY() > (bounds.y + bounds.height)) {
                        return;
                    }
    
                    if (SwingUtilities.isLeftMouseButton(e)) {
                        checkForClickInExpandControl(path, e.getX(), e.getY());
                    }
    
                    int x = e.getX();
    
                    // Only clicks inside the row's bounds change the selection.
                    if (x <= bounds.x || x >= (bounds.x + bounds.width)) {
                        return;
                    }
    
                    // A press that starts editing is taken by the editor and changes no selection.
                    if (!startEditing(path, e)) {
                        if (tree.isPathSelected(path)) {
                            // On press a selected row is left as it is; a toggle click puts off
                            // its deselection until release by means of the flag.
                            if (isToggleSelectionEvent(e)) {
                                wasNotSelected = true;
                                return;
                            }
                            return;
                        } else {
                            wasNotSelected = false;
                            selectPathForEvent(path, e);
                        }
                    }
                }
            }
        }
    
        public void mouseReleased(MouseEvent e) {
    
            if (tree != null && tree.isEnabled()) {
                TreePath path = getClosestPathForLocation
                    (tree, e.getX(), e.getY());
    
                if (path != null) {
                    Rectangle bounds = getPathBounds(tree, path);
    
                    if (e.getY() > (bounds.y + bounds.height)) {
                        return;
                    }
    
                    int x = e.getX();
    
                    // Only clicks inside the row's bounds change the selection.
                    if (x <= bounds.x || x >= (bounds.x + bounds.width)) {
                        return;
                    }
    
                    if (!startEditing(path, e)) {
                        // For a toggle on an unselected row, the press has already added it and
                        // cleared the flag, so release does nothing; on a selected row the flag is
                        // true, and release removes the row.
                        if (isToggleSelectionEvent(e)) {
                            if (wasNotSelected) {
                                wasNotSelected = false;
                                selectPathForEvent(path, e);
                            }
                        } else {
                            selectPathForEvent(path, e);
                        }
                    }
    
                }
            }
        }
    }

    protected boolean isToggleSelectionEvent(MouseEvent event) {
        return QUIUtils.isSelectMultipleClick(event);
    }
}

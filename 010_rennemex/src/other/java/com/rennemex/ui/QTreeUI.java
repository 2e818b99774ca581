/*
 * Metal tree UI whose mouse handler splits selection work between press and release. A press on an
 * unselected row selects it at once, while a press on a selected row leaves the change to the
 * release. The wasNotSelected flag, shared by both handlers, keeps the release of a toggle press
 * from undoing that press.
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
    * Set on press and read and cleared on release; true means a toggle on release is still due.
    */
   protected boolean wasNotSelected = true;

   protected MouseListener createMouseListener() {
      return new MouseHandler();
   }

   public class MouseHandler extends MouseAdapter {
      public void mousePressed(MouseEvent e) {
         if ( tree != null && tree.isEnabled() ) {
            tree.requestFocus();

            TreePath path = getClosestPathForLocation( tree, e.getX(), e.getY() );
            if ( path != null ) {
               Rectangle pathBounds = getPathBounds( tree, path );
               // Only clicks below the row's bottom are dropped, since the closest-path lookup
               // maps such points to the last row.
               if ( e.getY() > pathBounds.y + pathBounds.height ) {
                  return; // out of vertical bounds of row
               }
               if ( SwingUtilities.isLeftMouseButton( e ) ) {
                  checkForClickInExpandControl( path, e.getX(), e.getY() );
               }
               int x = e.getX();
               // Clicks outside the row's horizontal bounds, such as on the expand control, do not
               // change the selection.
               if ( x > pathBounds.x &&
                    x < pathBounds.x + pathBounds.width ) {
                  if ( !startEditing( path, e ) ) {
                     if ( tree.isPathSelected( path ) ) {
                        // A Ctrl-press on a selected row changes nothing now; the flag makes the
                        // release toggle it off.
                        if ( isToggleSelectionEvent( e ) ) {
                           wasNotSelected = true;
                           return; // no selection changed
                        }
                     } else {
                        // A Ctrl-press on an unselected row selects it here; with the flag false,
                        // the matching toggle release is skipped, so the row stays selected.
                        wasNotSelected = false;
                        selectPathForEvent( path, e );
                     }
                  }
               }
            }
         }
      }

      public void mouseReleased(MouseEvent e) {
         if ( tree != null && tree.isEnabled() ) {
            TreePath path = getClosestPathForLocation( tree, e.getX(), e.getY() );
            if ( path != null ) {
               Rectangle pathBounds = getPathBounds( tree, path );
               if ( e.getY() > pathBounds.y + pathBounds.height ) {
                  return; // out of vertical bounds of row
               }
               int x = e.getX();
               if ( x > pathBounds.x &&
                    x < pathBounds.x + pathBounds.width ) {
                  if ( !startEditing( path, e ) ) {
                     if ( isToggleSelectionEvent( e ) ) {
                        if ( wasNotSelected ) {
                           wasNotSelected = false;
                           selectPathForEvent( path, e );
                        }
                     } else {
                        // A plain release selects the row, which is where a press on an already
                        // selected row takes effect.
                        selectPathForEvent( path, e );
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Returns true if the passed in event should toggle the selection.
    */
   protected boolean isToggleSelectionEvent(MouseEvent e) {
      // Left button with Ctrl, or with Alt on OS X, counts as a toggle.
      return QUIUtils.isSelectMultipleClick( e );
   }
}

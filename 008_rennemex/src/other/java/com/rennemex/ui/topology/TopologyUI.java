/*
 * Supplies the Swing look-and-feel delegate for a Topology component: it paints node renderer
 * components and then links, sizes the component around the node bounds, and maps points to the
 * link or node under them. installUI stores the Topology and registers one MouseListener for both
 * mouse and motion events, and uninstallUI removes it again. The listener drives the Topology's
 * selection model, raises a pressed node to the last index, moves it during drags, shows popup
 * menus and activates objects on double click. Node order is shared state: the last index is
 * painted last and is the first node tested for hits.
 */
package com.rennemex.ui.topology;

import com.rennemex.ui.Topology;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.IllegalComponentStateException;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ComponentUI;

public class TopologyUI extends ComponentUI {
   Color selectedLinkColor = Color.blue;
   Color unselectedLinkColor = Color.black;

   Color unknownColor, normalColor, warningColor;

   Topology topology;

   Insets insets;

   /**
    * Turns mouse events into selection changes, node moves, popup menus and activation, carrying
    * state from a press through drags to the release.
    */
   protected static class MouseListener extends MouseInputAdapter {

      /**
       * Set only by a plain left press on a node; drags move this node, and a left release clears
       * it.
       */
      TopologyNode mousePressedNode;
      /**
       * Set by a drag so the release that ends it does not replace the selection.
       */
      boolean hasMoved;
      /**
       * Base for drag deltas, updated on every drag step.
       */
      Point previousPoint;

      Object mouseOverObject;
      Window mouseOverWindow;

      private final TopologyUI topologyUI;

      public MouseListener(TopologyUI topologyUI) {
         this.topologyUI = topologyUI;
         mousePressedNode = null;
         hasMoved = false;
         previousPoint = null;

         mouseOverObject = null;
         mouseOverWindow = null;
      }

      public void mouseEntered(MouseEvent e) {
         Point p = e.getPoint();
      }

      public void mouseExited(MouseEvent e){
         Point p = e.getPoint();
      }

      // get point, test for object, set selection state
      public void mousePressed(MouseEvent e) {
         Point p = e.getPoint();
         Object o = topologyUI.getObjectAt(p);
         int modifiers = e.getModifiers();
         // Shift or Control switches left clicks to toggling membership and right clicks to adding
         // instead of replacing.
         boolean toggle = e.isShiftDown() || e.isControlDown();
         TopologySelectionModel model = topologyUI.topology.getSelectionModel();

         // A left press on empty space clears the selection; with a modifier it flips the object's
         // membership at once.
         if ( ( modifiers & InputEvent.BUTTON1_MASK) != 0 ) {
            if ( o == null ) {
               model.clearSelection();
            } else {
               if (toggle) {
                  if (model.isSelected( o ) ) {
                     model.removeSelection( o );
                  } else {
                     model.addSelection( o );
                  }
               } else {
                  // A plain left press does not change the selection here; it raises a node so it
                  // paints on top and is hit first, and the release decides the selection.
                  if ( o instanceof TopologyNode) {
                     mousePressedNode = (TopologyNode)o;
                     topologyUI.nodeToTop( mousePressedNode );
                  } else {
                     mousePressedNode = null;
                  }
                  hasMoved = false;
                  previousPoint = p;
               }
            }
         } else if (( modifiers & InputEvent.BUTTON3_MASK) != 0) {
            if (o != null) {
               if (toggle) {
                  model.addSelection( o );
               } else {
                  model.setSelection( o );
               }
            }
         }

         // The popup trigger may come with the press or the release depending on the platform, so
         // both handlers check it.
         if ( e.isPopupTrigger() ) {
            JPopupMenu popup = topologyUI.topology.getMenuForObject( o );
            if ( popup != null ) {
               popup.show( topologyUI.topology, p.x, p.y );
            }
         }
      }

      // get point, test for object, act on object
      // if the mouse is still over the object
      public void mouseReleased(MouseEvent e) {
         Point p = e.getPoint();
         Object o = topologyUI.getObjectAt(p);
         int modifiers = e.getModifiers();
         boolean toggle = e.isShiftDown() || e.isControlDown();
         TopologySelectionModel model = topologyUI.topology.getSelectionModel();

         if ( ( modifiers & InputEvent.BUTTON1_MASK) != 0 ) {
            if ( o != null) {
               // Only an unmodified click that did not drag replaces the selection; dragging a
               // node leaves the earlier selection as it was.
               if ( toggle == false & hasMoved == false) {
                  model.setSelection( o );
               }
            }
            mousePressedNode = null;
         }

         if ( e.isPopupTrigger() ) {
            JPopupMenu popup = topologyUI.topology.getMenuForObject( o );
            if ( popup != null ) {
               // show fails with this exception when the Topology is not on screen; the menu is
               // then skipped.
               try {
                  popup.show( topologyUI.topology, p.x, p.y );
               } catch ( IllegalComponentStateException keepGoing ) {
               }
            }
            return;
         }

      }

      public void mouseClicked(MouseEvent e) {
         Point p = e.getPoint();

         Object o = topologyUI.getObjectAt(p);

         int modifiers = e.getModifiers();
         boolean toggle = ( (e.isShiftDown() || e.isControlDown()) );

         // Single clicks only open popups; button handling for selection happens in press and
         // release.
         switch( e.getClickCount() ) {
         case 1:
            if ( e.isPopupTrigger() ) {
               JPopupMenu popup = topologyUI.topology.getMenuForObject( o );
               if ( popup != null ) {
                  try {
                     popup.show( topologyUI.topology, p.x, p.y );
                  } catch ( IllegalComponentStateException keepGoing ) {
                  }
               }
            }
            break;
         case 2:
            // A left double click clears the selection and, if something is under the pointer,
            // activates it; on empty space it only clears.
            if ( ( modifiers & InputEvent.BUTTON1_MASK) != 0 ) {
               topologyUI.topology.clearSelection();
               if ( o != null ) {
                  topologyUI.topology.activateObject(o);
               }
            }
            break;
         default:
            // ignore > 2 clicks
            break;
         }
      }

      public void mouseMoved(MouseEvent e) {
      }

      public void mouseDragged(MouseEvent e) {

         // Drags move a node only when dragging is enabled and the press landed on a node without
         // modifiers.
         if ( topologyUI.topology.isDragEnabled() && mousePressedNode != null ) {
            Point p = e.getPoint();

            if ( mousePressedNode != null ) {
               // The move is relative to the last event, e.g. previous (10,10) and now (13,8) move
               // the node by (3,-2).
               int dx = p.x - previousPoint.x;
               int dy = p.y - previousPoint.y;

               previousPoint = p;
               topologyUI.topology.moveNode( mousePressedNode, dx, dy );
               hasMoved = true;
            }
         }
      }
   }

   MouseListener mouseListener;
   Vector topologyUIListeners;

   /**
    * The Topology argument is not kept; topology is assigned when installUI runs.
    */
   public TopologyUI(Topology t) {
      super();
      topologyUIListeners = new Vector();
   }

   public void installUI(JComponent c) {
      topology = (Topology)c;
      mouseListener = new MouseListener(this);

      topology.addMouseListener(mouseListener);
      topology.addMouseMotionListener(mouseListener);
   }

   /**
    * Refuses to detach from any component other than the one it was installed on.
    */
   public void uninstallUI(JComponent c) {
      if (c != topology) {
         throw new IllegalComponentStateException(this + " trying to uninstall " + c + " but its TopologyUI is " + topology);
      } else {
         insets = topology.getInsets();
         topology.removeMouseListener(mouseListener);
         topology.removeMouseMotionListener(mouseListener);
      }
   }

   /**
    * Computes the union of all node renderer bounds, shifts nodes so that union starts at the
    * origin, then adds insets.
    */
   public Dimension getPreferredSize(JComponent c) {
      Insets insets = c.getInsets();
      Rectangle bounds = new Rectangle(0, 0, 0, 0);
       // The start rectangle is a zero-size box at (0,0), so the union always includes the origin
       // and bounds.x and bounds.y are never positive.
       for (int i = 0; i < topology.getNodeCount(); i++) {
           bounds = bounds.union(getNodeBounds(topology.getTopologyNodeAtIndex(i)));
       }
       // Mutates node locations: with the leftmost node at x=-10, bounds.x is -10 and every node
       // moves 10 right; with all nodes at positive coordinates nothing moves.
       for (int i = 0; i < topology.getNodeCount(); i++) {
          TopologyNode node = topology.getTopologyNodeAtIndex(i);
          Point loc = node.getLocation();
          node.setLocation(loc.x - bounds.x, loc.y - bounds.y);
       }
       // Insets are added, and the result is never smaller than the 400x300 minimum.
       int width = bounds.width + insets.left + insets.right;
       int height = bounds.height + insets.top + insets.bottom;
       Dimension minimumSize = getMinimumSize( c );
       width = Math.max( width, minimumSize.width );
       height = Math.max( height, minimumSize.height );
       return new Dimension(width, height);
   }

   public Dimension getMinimumSize(JComponent c) {
      return new Dimension( 400, 300 );
  }

   /**
    * Maximum equals preferred, so layouts that respect it will not stretch the component past the
    * node area.
    */
   public Dimension getMaximumSize(JComponent c) {
      return c.getPreferredSize();
  }

   /**
    * The last index is painted last and is the first node checked by getObjectAt.
    */
   public void nodeToTop( TopologyNode tn ) {
      topology.reindexTopologyNode( tn, topology.getNodeCount() - 1 );
   }

   protected Component getNodeComponent( TopologyNode tn ) {
   return topology.getNodeRenderer( tn );
   }

   protected Rectangle getDefaultRectangle() {
      return new Rectangle( 24, 24 );
   }

   /**
    * Whole renderer bounds, used for sizing; hit testing uses the smaller icon bounds.
    */
   protected Rectangle getNodeBounds( TopologyNode tn ) {
         return topology.getNodeRenderer( tn, false ).getBounds();
   }

   /**
    * Falls back to the full renderer bounds when the renderer is not a TopologyNodeRenderer.
    */
   protected Rectangle getIconBounds( TopologyNode tn ) {
      Component component = topology.getNodeRenderer( tn, false );
      if ( component instanceof TopologyNodeRenderer ) {
         return ( ( TopologyNodeRenderer )component ).getIconBounds( tn, component );
      } else {
         return component.getBounds();
      }
   }

   public void paint(Graphics g, JComponent c) {
      super.paint(g, c);

      // Nodes are painted first and links afterward, so links are drawn over nodes.
      for (int i = 0; i < topology.getNodeCount(); i++) {
         TopologyNode tn = topology.getTopologyNodeAtIndex(i);
         paintNode(g, tn);
      }

      for (int i = 0; i < topology.getLinkCount(); i++) {
         TopologyLink tl = topology.getLinkAtIndex(i);
         (topology.getTopologyLinkRenderer()).paintLink(g, tl);
      }
   }

   protected void paintNode(Graphics g, TopologyNode tn) {
      Component component = topology.getNodeRenderer(tn);
      Rectangle bounds = component.getBounds();
      // Size comes from the renderer component, position from the node itself.
      paintComponent(g, component, tn.getX(), tn.getY(),
   bounds.width, bounds.height);
   }

   public void paintComponent(Graphics g, Component component, int x, int y,
   int w, int h) {
      // With no component the area is filled with the Topology background, and the caller's
      // Graphics color is restored afterward.
      if ( component==null ) {
         if ( topology != null ) {
         Color old = g.getColor();
         g.setColor(topology.getBackground());
         g.fillRect(x, y, w, h);
         g.setColor(old);
         }
         return;
      }
      // Double buffering is switched off only for the paint call and switched back on only if it
      // was on before.
      boolean accel = false;
      if (component instanceof JComponent &&
         ((JComponent)component).isDoubleBuffered()) {
         accel = true;
         ((JComponent)component).setDoubleBuffered(false);
      }
      // Translate so the component paints at (x, y), then restore the origin.
      g.translate(x, y);
      component.paint(g);
      g.translate(-x, -y);
      if (accel) {
         ((JComponent)component).setDoubleBuffered(true);
      }
      return;
   }

   /**
    * Links are tested first, passing 4 to the link renderer's getBounds, so a link over a node
    * wins. Nodes are then tested by icon bounds from the last index down, so the node painted on
    * top is returned.
    */
   protected Object getObjectAt(Point p) {
      for (int i = 0; i < topology.getLinkCount(); i++) {
         TopologyLink tl = topology.getLinkAtIndex(i);
         Rectangle bounds =
             (topology.getTopologyLinkRenderer()).getBounds(tl, 4);
         if (bounds.contains(p)) {
            return tl;
         }
      }

      for (int i = topology.getNodeCount() - 1; i >= 0; i--) {
         TopologyNode tn = topology.getTopologyNodeAtIndex(i);
         Rectangle bounds = getIconBounds(tn);
        if (bounds.contains(p)) {
           return tn;
        }
      }

      // Null means empty space, which a left press treats as clearing the selection.
      return null;
   }
}

/*
 * Paints a two-pixel etched line on one edge: a darker line, with a brighter line next to it, both
 * taken from the component's background. It reserves two pixels of inset on that same edge.
 */
package com.rennemex.qms.hba.ui.wizard;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import javax.swing.SwingConstants;
import javax.swing.border.AbstractBorder;

/**
 * An etched line along one edge (SwingConstants.TOP, LEFT, BOTTOM or RIGHT) of a component.
 */
public class EdgeBorder extends AbstractBorder implements SwingConstants {
   protected int edge;

   public EdgeBorder(int edge) {
      this.edge = edge;
   }

   public Insets getBorderInsets(Component c) {
      // Any edge value other than LEFT, BOTTOM or RIGHT, TOP included, is drawn and inset as the
      // top edge.
      switch (edge) {
      case LEFT: return new Insets(0, 2, 0, 0);
      case BOTTOM: return new Insets(0, 0, 2, 0);
      case RIGHT: return new Insets(0, 0, 0, 2);
      default: return new Insets(2, 0, 0, 0);
      }
   }

   public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
      Color bg = c.getBackground();
      int x0 = x, y0 = y, x1 = x + w - 1, y1 = y;
      // Bottom and right lines start two pixels in, so the brighter line one pixel further out
      // stays inside the area; with y = 0 and h = 20 they land on rows 18 and 19.
      if (edge == BOTTOM) { y0 = y1 = y + h - 2; }
      if (edge == LEFT || edge == RIGHT) {
         x0 = x1 = (edge == LEFT) ? x : x + w - 2;
         y0 = y; y1 = y + h - 1;
      }
      boolean vertical = (edge == LEFT || edge == RIGHT);
      g.setColor(bg.darker());
      g.drawLine(x0, y0, x1, y1);
      g.setColor(bg.brighter());
      g.drawLine(x0 + (vertical ? 1 : 0), y0 + (vertical ? 0 : 1), x1 + (vertical ? 1 : 0), y1 + (vertical ? 0 : 1));
   }
}

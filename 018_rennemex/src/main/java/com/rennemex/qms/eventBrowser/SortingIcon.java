package com.rennemex.qms.eventBrowser;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * The small triangle of a sortable column header: pointing up for an ascending sort (1), down for
 * a descending one (-1), and nothing for an unsorted column (0), which still keeps the space.
 */
public class SortingIcon implements Icon {

    private static final int SIZE = 8;
    private final int direction;

    public SortingIcon(int direction) {
        this.direction = direction;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        if (direction == 0)
            return;
        int top = y + (getIconHeight() - SIZE / 2) / 2;
        int[] xs = { x, x + SIZE, x + SIZE / 2 };
        int[] ys = direction > 0 ? new int[] { top + SIZE / 2, top + SIZE / 2, top }
                : new int[] { top, top, top + SIZE / 2 };
        g.setColor(c.getForeground());
        g.fillPolygon(xs, ys, 3);
    }

    public int getIconWidth() {
        return SIZE;
    }

    public int getIconHeight() {
        return SIZE;
    }
}

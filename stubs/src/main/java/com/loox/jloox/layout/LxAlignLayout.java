/* Stand-in for the JLoox diagram library (com.loox.jloox), which no registry serves: lines its components up in rows (orientation 0) or columns (1), starting a new row
 * or column where the bounds end. */
package com.loox.jloox.layout;

import com.loox.jloox.LxComponent;
import com.loox.jloox.LxLayoutManager;
import java.awt.geom.Rectangle2D;

public class LxAlignLayout extends LxLayoutManager
{
    static final double GAP = 40;
    int orientation;

    public LxAlignLayout(Rectangle2D.Double bounds)
    {
        super(bounds);
    }

    public void setOrientation(int orientation)
    {
        this.orientation = orientation;
    }

    public void run()
    {
        LxComponent[] all = placed();
        boolean rows = orientation == 0;
        double along = 0, across = 0, line = 0;
        double length = rows ? bounds.getWidth() : bounds.getHeight();
        for (int i = 0; i < all.length; i++) {
            double a = rows ? all[i].getWidth() : all[i].getHeight();
            double b = rows ? all[i].getHeight() : all[i].getWidth();
            if (along > 0 && along + a > length) {
                across += line + GAP;
                along = 0;
                line = 0;
            }
            if (rows)
                all[i].setLocation(bounds.getX() + along, bounds.getY() + across);
            else
                all[i].setLocation(bounds.getX() + across, bounds.getY() + along);
            along += a + GAP;
            line = Math.max(line, b);
        }
    }
}

/* Stand-in for the JLoox diagram library (com.loox.jloox), which no registry serves: a connection point of a component: 0 the centre, 1 to 8 its border clockwise from the top-left corner (4 the right side, 8 the left side). */
package com.loox.jloox;

import java.awt.geom.Point2D;

public class LxHandle
{
    private static final double[][] POS = { {.5,.5}, {0,0}, {.5,0}, {1,0}, {1,.5}, {1,1}, {.5,1}, {0,1}, {0,.5} };
    final LxComponent owner;
    final int index;
    boolean visible = true;

    LxHandle(LxComponent owner, int index)
    {
        this.owner = owner;
        this.index = index;
    }

    public LxComponent getComponent()
    {
        return owner;
    }

    public double getX()
    {
        return owner.getX() + POS[index][0] * owner.getWidth();
    }

    public double getY()
    {
        return owner.getY() + POS[index][1] * owner.getHeight();
    }

    public Point2D getLocation()
    {
        return new Point2D.Double(getX(), getY());
    }

    /** Moves the owner so that this handle lands on the point. */
    public void setLocation(double x, double y)
    {
        owner.setLocation(owner.getX() + x - getX(), owner.getY() + y - getY());
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }
}

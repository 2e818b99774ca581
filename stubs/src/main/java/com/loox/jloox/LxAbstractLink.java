/* Stand-in for the JLoox diagram library (com.loox.jloox), which no registry serves: a line between two handles, following the components that own them. */
package com.loox.jloox;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class LxAbstractLink extends LxElement
{
    LxHandle handle1, handle2;
    boolean startOnBorder;

    public LxAbstractLink(LxHandle handle1, LxHandle handle2)
    {
        this.handle1 = handle1;
        this.handle2 = handle2;
    }

    public LxHandle getHandle1()
    {
        return handle1;
    }

    public LxHandle getHandle2()
    {
        return handle2;
    }

    public void setHandles(LxHandle handle1, LxHandle handle2)
    {
        this.handle1 = handle1;
        this.handle2 = handle2;
        repaint();
    }

    /** The line starts and ends on the border of the handles' components instead of at the handles. */
    public void setStartOnBorder(boolean startOnBorder)
    {
        this.startOnBorder = startOnBorder;
        repaint();
    }

    Line2D line()
    {
        Point2D p1 = handle1.getLocation(), p2 = handle2.getLocation();
        if (startOnBorder)
            return new Line2D.Double(border(handle1.owner.bounds2D(), p1, p2), border(handle2.owner.bounds2D(), p2, p1));
        return new Line2D.Double(p1, p2);
    }

    /** Where the line from p inside r towards q leaves r. */
    static Point2D border(Rectangle2D r, Point2D p, Point2D q)
    {
        double dx = q.getX() - p.getX(), dy = q.getY() - p.getY(), t = 1.0;
        if (dx > 0) t = Math.min(t, (r.getMaxX() - p.getX()) / dx);
        if (dx < 0) t = Math.min(t, (r.getMinX() - p.getX()) / dx);
        if (dy > 0) t = Math.min(t, (r.getMaxY() - p.getY()) / dy);
        if (dy < 0) t = Math.min(t, (r.getMinY() - p.getY()) / dy);
        t = Math.max(t, 0);
        return new Point2D.Double(p.getX() + t * dx, p.getY() + t * dy);
    }

    Rectangle2D bounds2D()
    {
        return line().getBounds2D();
    }

    public double getX()
    {
        return bounds2D().getX();
    }

    public double getY()
    {
        return bounds2D().getY();
    }

    public double getWidth()
    {
        return bounds2D().getWidth();
    }

    public double getHeight()
    {
        return bounds2D().getHeight();
    }

    boolean contains(double px, double py)
    {
        return line().ptSegDist(px, py) <= Math.max(3.0, lineThickness);
    }

    void draw(Graphics2D g, long viewLayers)
    {
        if (handle1.owner.getGraph() == null || handle2.owner.getGraph() == null)
            return; // a component taken out of the graph takes its links with it
        Graphics2D g2 = prepare(g);
        g2.setColor(lineColor);
        g2.draw(line());
        g2.dispose();
    }
}

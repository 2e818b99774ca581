/* Stand-in for the JLoox diagram library (com.loox.jloox), which no registry serves: components moved, drawn and picked together; the bounds are those of the children. */
package com.loox.jloox;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class LxAbstractGroup extends LxComponent
{
    final List children = new ArrayList();

    /** A component stands in one place: adding it here takes it out of its graph or group. */
    public void add(LxComponent c)
    {
        if (c.parent != null)
            c.parent.remove(c);
        if (c.graph != null)
            c.graph.remove(c);
        c.parent = this;
        children.add(c);
        repaint();
    }

    public void remove(LxComponent c)
    {
        if (children.remove(c)) {
            c.parent = null;
            repaint();
        }
    }

    public LxComponent getComponent(int index)
    {
        return (LxComponent) children.get(index);
    }

    public int getComponentCount()
    {
        return children.size();
    }

    public LxComponent[] getComponents()
    {
        return (LxComponent[]) children.toArray(new LxComponent[children.size()]);
    }

    public int getComponentIndex(LxComponent c)
    {
        return children.indexOf(c);
    }

    /** Moves the child to the back, under its siblings. */
    public void lower(LxComponent c)
    {
        if (children.remove(c))
            children.add(0, c);
        repaint();
    }

    /** Hands the children to the graph or group holding this group, which goes away. */
    public void ungroup()
    {
        LxComponent[] all = getComponents();
        LxGraph g = getGraph();
        LxAbstractGroup up = parent;
        if (up != null)
            up.remove(this);
        else if (g != null)
            g.remove(this);
        for (int i = 0; i < all.length; i++) {
            children.remove(all[i]);
            all[i].parent = null;
            if (up != null)
                up.add(all[i]);
            else if (g != null)
                g.add(all[i]);
        }
    }

    Rectangle2D bounds2D()
    {
        if (children.isEmpty())
            return new Rectangle2D.Double(x, y, 0, 0);
        Rectangle2D r = null;
        for (int i = 0; i < children.size(); i++) {
            Rectangle2D b = getComponent(i).bounds2D();
            if (r == null)
                r = b;
            else
                r.add(b);
        }
        return r;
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

    public void setLocation(double nx, double ny)
    {
        double dx = nx - getX(), dy = ny - getY();
        for (int i = 0; i < children.size(); i++) {
            LxComponent c = getComponent(i);
            c.setLocation(c.getX() + dx, c.getY() + dy);
        }
        super.setLocation(nx, ny);
    }

    LxComponent componentAt(double px, double py, long viewLayers)
    {
        if (!shownIn(viewLayers))
            return null;
        for (int i = children.size() - 1; i >= 0; i--) {
            LxComponent c = getComponent(i).componentAt(px, py, viewLayers);
            if (c != null)
                return c;
        }
        return null;
    }

    void draw(Graphics2D g, long viewLayers)
    {
        LxComponent[] all = getComponents();
        for (int i = 0; i < all.length; i++)
            if (all[i].shownIn(viewLayers))
                all[i].draw(g, viewLayers);
    }
}

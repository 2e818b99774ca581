/* Stand-in for the JLoox diagram library (com.loox.jloox), which no registry serves: the base of everything a graph holds: bounds, name, handles, layers, selection, popup menu and mouse listeners. */
package com.loox.jloox;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JPopupMenu;

public abstract class LxComponent
{
    String name;
    double x, y, width, height;
    LxGraph graph;
    LxAbstractGroup parent;
    JPopupMenu popupMenu;
    boolean selected, selectable = true, visible = true, blinkingEnabled;
    long layers = -1L;
    final List listeners = new ArrayList();
    private LxHandle[] handles;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public double getX()
    {
        return x;
    }

    public double getY()
    {
        return y;
    }

    public double getWidth()
    {
        return width;
    }

    public double getHeight()
    {
        return height;
    }

    public double getCenterX()
    {
        return getX() + getWidth() / 2;
    }

    public void setCenterX(double centerX)
    {
        setX(centerX - getWidth() / 2);
    }

    public Rectangle getBounds()
    {
        return bounds2D().getBounds();
    }

    Rectangle2D bounds2D()
    {
        return new Rectangle2D.Double(getX(), getY(), getWidth(), getHeight());
    }

    public Point2D getLocation()
    {
        return new Point2D.Double(getX(), getY());
    }

    public void setLocation(double x, double y)
    {
        this.x = x;
        this.y = y;
        repaint();
    }

    public void setLocation(Point2D p)
    {
        setLocation(p.getX(), p.getY());
    }

    public void setX(double x)
    {
        setLocation(x, getY());
    }

    public void setY(double y)
    {
        setLocation(getX(), y);
    }

    public void setSize(double width, double height)
    {
        this.width = width;
        this.height = height;
        repaint();
    }

    public LxHandle getHandle(int index)
    {
        return getHandles()[index];
    }

    public LxHandle[] getHandles()
    {
        if (handles == null) {
            handles = new LxHandle[9];
            for (int i = 0; i < 9; i++)
                handles[i] = new LxHandle(this, i);
        }
        return handles;
    }

    public void setPopupMenu(JPopupMenu popupMenu)
    {
        this.popupMenu = popupMenu;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected && selectable;
        repaint();
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelectable(boolean selectable)
    {
        this.selectable = selectable;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
        repaint();
    }

    public boolean isVisible()
    {
        return visible;
    }

    /** A blinking component is shown and hidden in turn while its graph blinks. */
    public void setBlinkingEnabled(boolean blinkingEnabled)
    {
        this.blinkingEnabled = blinkingEnabled;
    }

    public boolean isBlinkingEnabled()
    {
        return blinkingEnabled;
    }

    public void setLayers(LxLayers layers)
    {
        this.layers = layers.bits;
        repaint();
    }

    public void setLayer(int layer, boolean on)
    {
        layers = on ? layers | (1L << layer) : layers & ~(1L << layer);
        repaint();
    }

    public boolean getLayer(int layer)
    {
        return (layers & (1L << layer)) != 0;
    }

    public void addMouseListener(LxMouseAdapter listener)
    {
        listeners.add(listener);
    }

    public void addMouseListener(MouseListener listener)
    {
        listeners.add(listener);
    }

    public LxGraph getGraph()
    {
        return parent != null ? parent.getGraph() : graph;
    }

    /** The group or graph member that holds this component. */
    public LxComponent getTop()
    {
        LxComponent c = this;
        while (c.parent != null)
            c = c.parent;
        return c;
    }

    void repaint()
    {
        LxGraph g = getGraph();
        if (g != null)
            g.changed();
    }

    boolean shownIn(long viewLayers)
    {
        return visible && (layers & viewLayers) != 0;
    }

    boolean contains(double px, double py)
    {
        return bounds2D().contains(px, py);
    }

    /** The deepest component shown at the point, this one or a child. */
    LxComponent componentAt(double px, double py, long viewLayers)
    {
        return shownIn(viewLayers) && contains(px, py) ? this : null;
    }

    abstract void draw(Graphics2D g, long viewLayers);

    /** Hands a view mouse event to this component's listeners. */
    void fire(int id, MouseEvent e, double gx, double gy)
    {
        LxMouseEvent lxEvent = new LxMouseEvent(this, e, gx, gy);
        Object[] all = listeners.toArray();
        for (int i = 0; i < all.length; i++) {
            if (all[i] instanceof LxMouseAdapter) {
                LxMouseAdapter l = (LxMouseAdapter) all[i];
                if (id == MouseEvent.MOUSE_PRESSED) l.mousePressed(lxEvent);
                else if (id == MouseEvent.MOUSE_RELEASED) l.mouseReleased(lxEvent);
                else if (id == MouseEvent.MOUSE_CLICKED && e.getClickCount() == 2) l.mouseDoubleClicked(lxEvent);
                else if (id == LxAbstractView.POPUP) l.mousePopup(lxEvent);
            } else if (all[i] instanceof MouseListener) {
                // the view's event (its component stays the view), from this component
                MouseEvent own = new MouseEvent(e.getComponent(), e.getID(), e.getWhen(), e.getModifiersEx(),
                        e.getX(), e.getY(), e.getClickCount(), e.isPopupTrigger(), e.getButton()) {
                    public Component getComponent() { return e.getComponent(); }
                };
                own.setSource(this);
                MouseListener l = (MouseListener) all[i];
                if (id == MouseEvent.MOUSE_PRESSED) l.mousePressed(own);
                else if (id == MouseEvent.MOUSE_RELEASED) l.mouseReleased(own);
                else if (id == MouseEvent.MOUSE_CLICKED) l.mouseClicked(own);
            }
        }
    }
}

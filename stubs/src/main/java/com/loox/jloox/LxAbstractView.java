/* Stand-in for the JLoox diagram library (com.loox.jloox), which no registry serves: a Swing view of a graph at a zoom factor: paints the components, selects them,
 * shows their popup menus and hands them the mouse events. */
package com.loox.jloox;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JViewport;

public class LxAbstractView extends JComponent
{
    static final int POPUP = -1;
    LxGraph graph;
    double zoomFactor = 1.0;
    int editMode;
    boolean antialiasing, handlesVisibleOnDrag = true, selectionDisplayed = true, active = true;
    long layers = -1L;
    JPopupMenu popupMenu;

    public LxAbstractView()
    {
        setOpaque(true);
        setBackground(Color.white);
        getActionMap().put("zoom-in-graph", new AbstractAction("Zoom In") {
            public void actionPerformed(ActionEvent e)
            {
                setZoomFactor(getZoomFactor() * 1.25);
            }
        });
        getActionMap().put("zoom-out-graph", new AbstractAction("Zoom Out") {
            public void actionPerformed(ActionEvent e)
            {
                setZoomFactor(getZoomFactor() / 1.25);
            }
        });
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e)
            {
                handle(e);
            }

            public void mouseReleased(MouseEvent e)
            {
                handle(e);
            }

            public void mouseClicked(MouseEvent e)
            {
                handle(e);
            }
        });
    }

    public void setGraph(LxGraph graph)
    {
        if (this.graph != null)
            this.graph.views.remove(this);
        this.graph = graph;
        graph.views.add(this);
        update();
    }

    public LxGraph getGraph()
    {
        return graph;
    }

    public void setZoomFactor(double zoomFactor)
    {
        this.zoomFactor = zoomFactor;
        update();
    }

    public double getZoomFactor()
    {
        return zoomFactor;
    }

    /** Zooms so that the whole graph, with the margins, fills the visible area. */
    public void fitToGraph(int marginX, int marginY)
    {
        Rectangle2D b = graph == null ? null : graph.bounds2D();
        Dimension size = getParent() instanceof JViewport ? ((JViewport) getParent()).getExtentSize() : getSize();
        if (b == null || b.getMaxX() <= 0 || b.getMaxY() <= 0 || size.width <= 2 * marginX || size.height <= 2 * marginY)
            return;
        setZoomFactor(Math.min((size.width - 2 * marginX) / b.getMaxX(), (size.height - 2 * marginY) / b.getMaxY()));
    }

    public void setEditMode(int editMode)
    {
        this.editMode = editMode;
    }

    public void setAntialiasingActivated(boolean antialiasing)
    {
        this.antialiasing = antialiasing;
        repaint();
    }

    public void setHandlesVisibleOnDrag(boolean visible)
    {
        handlesVisibleOnDrag = visible;
    }

    public void setSelectionDisplayed(boolean displayed)
    {
        selectionDisplayed = displayed;
        repaint();
    }

    /** An inactive view shows the graph but leaves its components alone under the mouse. */
    public void setActive(boolean active)
    {
        this.active = active;
    }

    public void setLayer(int layer, boolean on)
    {
        layers = on ? layers | (1L << layer) : layers & ~(1L << layer);
        repaint();
    }

    public void setPopupMenu(JPopupMenu popupMenu)
    {
        this.popupMenu = popupMenu;
    }

    public Action getAction(String name)
    {
        return getActionMap().get(name);
    }

    /** Scrolls the view by the offset, in view pixels, when it sits in a viewport. */
    public void moveView(double dx, double dy)
    {
        Container p = getParent();
        if (!(p instanceof JViewport))
            return;
        JViewport vp = (JViewport) p;
        Point pt = vp.getViewPosition();
        Dimension ext = vp.getExtentSize();
        int nx = (int) Math.max(0, Math.min(pt.x + dx, getWidth() - ext.width));
        int ny = (int) Math.max(0, Math.min(pt.y + dy, getHeight() - ext.height));
        vp.setViewPosition(new Point(nx, ny));
    }

    /** The top-level component at a point of this view, or null. */
    public LxComponent getLxComponentAt(int x, int y)
    {
        LxComponent c = graph == null ? null : graph.componentAt(x / zoomFactor, y / zoomFactor, layers);
        while (c != null && c.parent != null)
            c = c.parent;
        return c;
    }

    public void update()
    {
        revalidate();
        repaint();
    }

    public Dimension getPreferredSize()
    {
        if (isPreferredSizeSet() || graph == null)
            return super.getPreferredSize();
        Rectangle2D b = graph.bounds2D();
        if (b == null)
            return new Dimension(0, 0);
        return new Dimension((int) ((b.getMaxX() + 20) * zoomFactor), (int) ((b.getMaxY() + 20) * zoomFactor));
    }

    /** Mouse events go to the top-level component under the pointer, which a press selects. */
    void handle(MouseEvent e)
    {
        if (graph == null || !active)
            return;
        double gx = e.getX() / zoomFactor, gy = e.getY() / zoomFactor;
        LxComponent top = getLxComponentAt(e.getX(), e.getY());
        if (e.getID() == MouseEvent.MOUSE_PRESSED && (top == null || !top.selected)) {
            graph.clearSelection();
            if (top != null)
                top.setSelected(true);
        }
        JPopupMenu before = top == null ? null : top.popupMenu;
        if (top != null)
            top.fire(e.getID(), e, gx, gy);
        // a menu that a listener sets as it handles a click shows at once too
        boolean set = e.getID() == MouseEvent.MOUSE_CLICKED && top != null && top.popupMenu != before;
        if (!e.isPopupTrigger() && !set)
            return;
        JPopupMenu menu = popupMenu;
        if (top != null) {
            if (!set)
                top.fire(POPUP, e, gx, gy);
            menu = top.popupMenu;
        }
        if (menu != null)
            menu.show(this, e.getX(), e.getY());
    }

    protected void paintComponent(Graphics g)
    {
        Graphics2D g2 = (Graphics2D) g.create();
        if (isOpaque()) {
            g2.setColor(getBackground());
            g2.fillRect(0, 0, getWidth(), getHeight());
        }
        if (antialiasing)
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.scale(zoomFactor, zoomFactor);
        if (graph != null) {
            graph.paint(g2, layers);
            if (selectionDisplayed) {
                g2.setColor(Color.blue);
                g2.setStroke(new BasicStroke((float) (1 / zoomFactor), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] {3f, 3f}, 0f));
                LxComponent[] all = graph.getComponents();
                for (int i = 0; i < all.length; i++)
                    if (all[i].selected && all[i].shownIn(layers))
                        g2.draw(all[i].bounds2D());
            }
        }
        g2.dispose();
    }
}

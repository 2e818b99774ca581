/* Stand-in for the JLoox diagram library (com.loox.jloox), which no registry serves: the components of one diagram, shown by one or more views; blinking components are shown and hidden in turn. */
package com.loox.jloox;

import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import javax.swing.Timer;

public class LxGraph
{
    final List components = new ArrayList();
    final List views = new ArrayList();
    boolean defaultDoubleClickActionActive = Lx.defaultDoubleClickActionActive;
    private final Timer blinker = new Timer(500, new ActionListener() {
        public void actionPerformed(ActionEvent e)
        {
            blink(getComponents());
        }
    });

    /** A component stands in one place: adding it here takes it out of its group. */
    public void add(LxComponent c)
    {
        if (c.parent != null)
            c.parent.remove(c);
        if (c.graph != null && c.graph != this)
            c.graph.remove(c);
        if (!components.contains(c))
            components.add(c);
        c.graph = this;
        changed();
    }

    public void remove(LxComponent c)
    {
        if (components.remove(c)) {
            c.graph = null;
            changed();
        }
    }

    public LxComponent getComponent(int index)
    {
        return (LxComponent) components.get(index);
    }

    public int getComponentCount()
    {
        return components.size();
    }

    public LxComponent[] getComponents()
    {
        return (LxComponent[]) components.toArray(new LxComponent[components.size()]);
    }

    public int getComponentIndex(LxComponent c)
    {
        return components.indexOf(c);
    }

    public int getSelectedObjectCount()
    {
        int n = 0;
        for (int i = 0; i < components.size(); i++)
            if (getComponent(i).isSelected())
                n++;
        return n;
    }

    void clearSelection()
    {
        for (int i = 0; i < components.size(); i++)
            getComponent(i).setSelected(false);
    }

    /** A further view of this graph. */
    public LxView addView()
    {
        LxView view = new LxView();
        view.setGraph(this);
        return view;
    }

    public void setBlinkingPeriod(int millis)
    {
        blinker.setDelay(millis);
    }

    public void setBlinking(boolean on)
    {
        if (on)
            blinker.start();
        else
            blinker.stop();
    }

    private void blink(LxComponent[] all)
    {
        for (int i = 0; i < all.length; i++) {
            if (all[i].blinkingEnabled)
                all[i].setVisible(!all[i].visible);
            if (all[i] instanceof LxAbstractGroup)
                blink(((LxAbstractGroup) all[i]).getComponents());
        }
    }

    public void setDefaultDoubleClickActionActive(boolean active)
    {
        defaultDoubleClickActionActive = active;
    }

    /** The union of the bounds of all components, or null for an empty graph. */
    Rectangle2D bounds2D()
    {
        Rectangle2D r = null;
        for (int i = 0; i < components.size(); i++) {
            Rectangle2D b = getComponent(i).bounds2D();
            if (r == null)
                r = b;
            else
                r.add(b);
        }
        return r;
    }

    /** The top component shown at the point, or null. */
    LxComponent componentAt(double x, double y, long viewLayers)
    {
        for (int i = components.size() - 1; i >= 0; i--) {
            LxComponent c = getComponent(i).componentAt(x, y, viewLayers);
            if (c != null)
                return c;
        }
        return null;
    }

    void paint(Graphics2D g, long viewLayers)
    {
        LxComponent[] all = getComponents();
        for (int i = 0; i < all.length; i++)
            if (all[i].shownIn(viewLayers))
                all[i].draw(g, viewLayers);
    }

    void changed()
    {
        for (int i = 0; i < views.size(); i++)
            ((LxAbstractView) views.get(i)).update();
    }
}

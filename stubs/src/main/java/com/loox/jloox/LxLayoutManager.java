/* Stand-in for the JLoox diagram library (com.loox.jloox), which no registry serves: places the components added to it inside its bounds when run. */
package com.loox.jloox;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public abstract class LxLayoutManager
{
    protected final Rectangle2D bounds;
    protected final List components = new ArrayList();

    protected LxLayoutManager(Rectangle2D bounds)
    {
        this.bounds = bounds;
    }

    public void add(LxComponent c)
    {
        if (!components.contains(c))
            components.add(c);
    }

    /** The added components still in a graph. */
    protected LxComponent[] placed()
    {
        List l = new ArrayList();
        for (int i = 0; i < components.size(); i++) {
            LxComponent c = (LxComponent) components.get(i);
            if (c.getGraph() != null)
                l.add(c);
        }
        return (LxComponent[]) l.toArray(new LxComponent[l.size()]);
    }

    public abstract void run();
}

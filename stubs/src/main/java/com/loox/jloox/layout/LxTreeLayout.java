/* Stand-in for the JLoox diagram library (com.loox.jloox), which no registry serves: a tree layout; the project only builds and orients it, so it places like the align layout. */
package com.loox.jloox.layout;

import java.awt.geom.Rectangle2D;

public class LxTreeLayout extends LxAlignLayout
{
    public LxTreeLayout(Rectangle2D.Double bounds)
    {
        super(bounds);
    }
}

/* Stand-in for the JLoox diagram library (com.loox.jloox), which no registry serves: a declutter layout; the project only declares one, so it spreads like the spring layout. */
package com.loox.jloox.layout;

import java.awt.geom.Rectangle2D;

public class LxDeclutterLayout extends LxSpringLayout
{
    public LxDeclutterLayout(Rectangle2D.Double bounds)
    {
        super(bounds);
    }
}

/* Stand-in for the JLoox diagram library (com.loox.jloox), which no registry serves: a mouse event on a diagram component, at a point of the graph. */
package com.loox.jloox;

import java.awt.Component;
import java.awt.event.MouseEvent;

public class LxMouseEvent
{
    private final LxComponent lxComponent;
    private final MouseEvent event;
    private final double x, y;

    /** x and y are in graph coordinates. */
    LxMouseEvent(LxComponent lxComponent, MouseEvent event, double x, double y)
    {
        this.lxComponent = lxComponent;
        this.event = event;
        this.x = x;
        this.y = y;
    }

    public LxComponent getLxComponent()
    {
        return lxComponent;
    }

    /** The view the event happened in. */
    public Component getComponent()
    {
        return event.getComponent();
    }

    public int getX()
    {
        return (int) x;
    }

    public int getY()
    {
        return (int) y;
    }

    public boolean isPopupTrigger()
    {
        return event.isPopupTrigger();
    }

    public void consume()
    {
        event.consume();
    }
}

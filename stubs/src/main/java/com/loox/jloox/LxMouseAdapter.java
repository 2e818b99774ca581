/* Stand-in for the JLoox diagram library (com.loox.jloox), which no registry serves: receives the mouse events of one diagram component. */
package com.loox.jloox;

public class LxMouseAdapter
{
    public void mousePressed(LxMouseEvent e)
    {
    }

    public void mouseReleased(LxMouseEvent e)
    {
    }

    public void mouseDoubleClicked(LxMouseEvent e)
    {
    }

    public void mousePopup(LxMouseEvent e)
    {
    }
}

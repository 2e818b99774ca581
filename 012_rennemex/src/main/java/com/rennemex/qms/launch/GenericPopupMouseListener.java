package com.rennemex.qms.launch;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxAbstractView;
import com.loox.jloox.LxComponent;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener of a topology group that holds adapters. A popup request over one of its
 * adapters calls handlePopup with that adapter; anywhere else in the group it calls
 * handlePopupHost. Both get the view and the point in view pixels.
 */
public abstract class GenericPopupMouseListener extends MouseAdapter
{
    public abstract void handlePopup(LxComponent component, Component compl, LxComponent subcomp, int iX, int iY, boolean flag);

    public abstract void handlePopupHost(LxComponent component, Component compl, LxComponent subcomp, int iX, int iY, boolean flag);

    public void mousePressed(MouseEvent e)
    {
        popup(e);
    }

    public void mouseReleased(MouseEvent e)
    {
        popup(e);
    }

    private void popup(MouseEvent e)
    {
        if (!e.isPopupTrigger() || !(e.getComponent() instanceof LxAbstractView))
            return;
        LxAbstractView view = (LxAbstractView)e.getComponent();
        LxComponent group = view.getLxComponentAt(e.getX(), e.getY());
        if (!(group instanceof LxAbstractGroup))
            return;
        double x = e.getX() / view.getZoomFactor();
        double y = e.getY() / view.getZoomFactor();
        LxComponent[] comps = ((LxAbstractGroup)group).getComponents();
        for (int i = comps.length - 1; i >= 0; i--)
        {
            if (comps[i] instanceof AdapterLxGroup && comps[i].getBounds().contains(x, y))
            {
                handlePopup(group, view, comps[i], e.getX(), e.getY(), true);
                return;
            }
        }
        handlePopupHost(group, view, null, e.getX(), e.getY(), true);
    }
}

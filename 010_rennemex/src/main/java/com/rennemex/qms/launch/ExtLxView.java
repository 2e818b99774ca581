/*
 * Extends the JLoox view so that hovering over the diagram sets a tooltip naming the group under
 * the pointer or giving the state of a link from its line colour. The tooltip flag starts from the
 * constructor argument and can be switched later with setToolTip; contains reads it on each call.
 */
package com.rennemex.qms.launch;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxAbstractView;
import com.loox.jloox.LxComponent;
import com.loox.jloox.LxLink;

import java.awt.Color;

public class ExtLxView extends LxAbstractView
{

    public ExtLxView(boolean isToolTipOn)
    {
        isToolTipEnabled = true;
        isToolTipEnabled = isToolTipOn;
    }

    public void setToolTip(boolean isToolTipOn)
    {
        isToolTipEnabled = isToolTipOn;
    }

    public boolean getToolTipStatus()
    {
        return isToolTipEnabled;
    }

    // Updates the tooltip for the component under the point; the point always counts as contained.
    public boolean contains(int x, int y)
    {
        LxComponent component = this.getLxComponentAt(x, y);
        if(isToolTipEnabled)
        {
            if(component != null)
            {
                // A group shows "Name: " plus its name. A link shows "On Line" if its colour is
                // green, "Off Line" if blue, and "Connected" for any other colour. Any other
                // component leaves the previous tooltip text unchanged.
                if(component instanceof LxAbstractGroup)
                    setToolTipText((new StringBuffer()).append("Name: ").append(component.getName()).toString());
                else
                if(component instanceof LxLink)
                    if(((LxLink)component).getLineColor().equals(Color.green))
                        setToolTipText("On Line");
                    else
                    if(((LxLink)component).getLineColor().equals(Color.blue))
                        setToolTipText("Off Line");
                    else
                        setToolTipText("Connected");
            } else
                setToolTipText(null);
        } else
        {
            setToolTipText(null);
        }
        return true;
    }

    /**
     * Read on every contains call, so a change through setToolTip applies to the next hover
     * without rebuilding the view.
     */
    boolean isToolTipEnabled;
}

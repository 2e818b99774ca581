package com.rennemex.ui;

import java.awt.Rectangle;

/**
 * A class used for specifying areas for which
 * tooltips are to be displayed
 */
public abstract class TooltipArea extends Rectangle {

    /**
     * The rectangle holds the area's bounds; subclasses supply the tooltip text.
     */
    public TooltipArea(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    public TooltipArea(Rectangle r) {
        super(r);
    }

    /**
     * Get the tooltip to be displayed for this area
     * @return the tooltip string
     */
    public abstract String getTooltip();
}

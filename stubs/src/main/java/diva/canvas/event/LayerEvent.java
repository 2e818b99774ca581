// Stand-in for the Diva canvas library (diva.canvas), which no registry serves: only the members
// this project calls. It paints the figures and connectors it is given and lets the user drag
// figures; no code of the library is used.
package diva.canvas.event;

import java.awt.event.MouseEvent;

/** A mouse event on a figure layer, in layer coordinates. */
public class LayerEvent {
    private final MouseEvent event;
    private final double x, y;

    public LayerEvent(MouseEvent event, double x, double y) {
        this.event = event;
        this.x = x;
        this.y = y;
    }

    public double getLayerX() {
        return x;
    }

    public double getLayerY() {
        return y;
    }

    public MouseEvent getMouseEvent() {
        return event;
    }
}

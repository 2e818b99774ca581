// Stand-in for the Diva canvas library (diva.canvas), which no registry serves: only the members
// this project calls. It paints the figures and connectors it is given and lets the user drag
// figures; no code of the library is used.
package diva.canvas.connector;

import diva.canvas.Figure;
import diva.canvas.Site;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/** A straight line from a tail site to a head site, following the figures as they move. */
public class StraightConnector extends Figure {
    private final Site tail, head;

    public StraightConnector(Site tail, Site head) {
        this.tail = tail;
        this.head = head;
    }

    Line2D line() {
        return new Line2D.Double(tail.getX(), tail.getY(), head.getX(), head.getY());
    }

    public Rectangle2D getBounds() {
        return line().getBounds2D();
    }

    /** Draws the line again between the sites' current places. */
    public void reroute() {
        repaint();
    }

    public void paint(Graphics2D g) {
        g.setColor(Color.darkGray);
        g.draw(line());
    }
}

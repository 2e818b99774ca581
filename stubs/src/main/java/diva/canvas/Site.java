// Stand-in for the Diva canvas library (diva.canvas), which no registry serves: only the members
// this project calls. It paints the figures and connectors it is given and lets the user drag
// figures; no code of the library is used.
package diva.canvas;

/** A point on a figure that a connector ends at: the figure's centre. */
public class Site {
    private final Figure figure;

    public Site(Figure figure) {
        this.figure = figure;
    }

    public Figure getFigure() {
        return figure;
    }

    public double getX() {
        return figure.getBounds().getCenterX();
    }

    public double getY() {
        return figure.getBounds().getCenterY();
    }
}

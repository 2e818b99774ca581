// Stand-in for the Diva canvas library (diva.canvas), which no registry serves: only the members
// this project calls. It paints the figures and connectors it is given and lets the user drag
// figures; no code of the library is used.
package diva.canvas.connector;

import diva.canvas.Figure;
import diva.canvas.Site;

/** Attaches connectors to the figure; the line is drawn between the figures' centres. */
public class PerimeterTarget extends ConnectorTarget {
    public Site getTailSite(Figure figure, double x, double y) {
        return new Site(figure);
    }

    public Site getHeadSite(Figure figure, double x, double y) {
        return new Site(figure);
    }
}

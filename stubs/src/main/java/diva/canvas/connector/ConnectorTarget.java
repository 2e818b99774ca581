// Stand-in for the Diva canvas library (diva.canvas), which no registry serves: only the members
// this project calls. It paints the figures and connectors it is given and lets the user drag
// figures; no code of the library is used.
package diva.canvas.connector;

import diva.canvas.Figure;
import diva.canvas.Site;

/** Gives the sites on a figure that a connector's tail and head attach to. */
public abstract class ConnectorTarget {
    public abstract Site getTailSite(Figure figure, double x, double y);

    public abstract Site getHeadSite(Figure figure, double x, double y);
}

// Stand-in for the Diva canvas library (diva.canvas), which no registry serves: only the members
// this project calls. It paints the figures and connectors it is given and lets the user drag
// figures; no code of the library is used.
package diva.canvas.connector;

/** Settings of the handles that reattach a connector's ends: snap distance and target. */
public class ArcManipulator {
    int snapHalo;
    ConnectorTarget target;

    public void setSnapHalo(int halo) {
        snapHalo = halo;
    }

    public void setConnectorTarget(ConnectorTarget target) {
        this.target = target;
    }
}

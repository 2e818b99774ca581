// Stand-in for the Diva canvas library (diva.canvas), which no registry serves: only the members
// this project calls. It paints the figures and connectors it is given and lets the user drag
// figures; no code of the library is used.
package diva.canvas.event;

/** Receives the drags of figures on a layer; override what is needed. */
public class LayerAdapter {
    public void mouseDragged(LayerEvent e) {
    }
}

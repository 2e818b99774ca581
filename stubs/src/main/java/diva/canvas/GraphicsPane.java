// Stand-in for the Diva canvas library (diva.canvas), which no registry serves: only the members
// this project calls. It paints the figures and connectors it is given and lets the user drag
// figures; no code of the library is used.
package diva.canvas;

import diva.canvas.interactor.DragInteractor;

/** The pane of a canvas: its foreground figure layer and the drag interactor of its controller. */
public class GraphicsPane {
    final FigureLayer foreground = new FigureLayer(this);
    JCanvas canvas;
    public DragInteractor dragInteractor;

    public FigureLayer getForegroundLayer() {
        return foreground;
    }
}

// Stand-in for the Diva canvas library (diva.canvas), which no registry serves: only the members
// this project calls. It paints the figures and connectors it is given and lets the user drag
// figures; no code of the library is used.
package diva.canvas;

import diva.canvas.interactor.Interactor;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/** Something drawn on a figure layer; a figure with an interactor can be dragged. */
public abstract class Figure {
    Interactor interactor;
    FigureLayer layer;

    public abstract void paint(Graphics2D g);

    public abstract Rectangle2D getBounds();

    public void translate(double dx, double dy) {
    }

    public void setInteractor(Interactor interactor) {
        this.interactor = interactor;
    }

    public Interactor getInteractor() {
        return interactor;
    }

    public void repaint() {
        if (layer != null)
            layer.repaint();
    }
}

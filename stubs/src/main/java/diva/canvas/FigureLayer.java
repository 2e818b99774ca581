// Stand-in for the Diva canvas library (diva.canvas), which no registry serves: only the members
// this project calls. It paints the figures and connectors it is given and lets the user drag
// figures; no code of the library is used.
package diva.canvas;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/** The figures of a pane, painted in the order they were added. */
public class FigureLayer {
    final List figures = new ArrayList();
    final GraphicsPane pane;

    FigureLayer(GraphicsPane pane) {
        this.pane = pane;
    }

    public void add(Figure figure) {
        figure.layer = this;
        figures.add(figure);
        repaint();
    }

    void paint(Graphics2D g) {
        for (int i = 0; i < figures.size(); i++)
            ((Figure) figures.get(i)).paint(g);
    }

    /** The last added figure with an interactor under the point, or null. */
    Figure pick(double x, double y) {
        for (int i = figures.size() - 1; i >= 0; i--) {
            Figure f = (Figure) figures.get(i);
            if (f.getInteractor() != null && f.getBounds().contains(x, y))
                return f;
        }
        return null;
    }

    void repaint() {
        if (pane.canvas != null)
            pane.canvas.repaint();
    }
}

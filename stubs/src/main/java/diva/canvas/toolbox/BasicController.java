// Stand-in for the Diva canvas library (diva.canvas), which no registry serves: only the members
// this project calls. It paints the figures and connectors it is given and lets the user drag
// figures; no code of the library is used.
package diva.canvas.toolbox;

import diva.canvas.GraphicsPane;
import diva.canvas.interactor.DragInteractor;
import diva.canvas.interactor.SelectionDragger;
import diva.canvas.selection.SelectionInteractor;

/** Controller of a pane: the selection interactor of its figures and the drag interactor that reports their moves. */
public class BasicController {
    private final SelectionInteractor selectionInteractor = new SelectionInteractor();
    private final SelectionDragger selectionDragger = new SelectionDragger();
    private final DragInteractor dragInteractor = new DragInteractor();
    Object selectionManipulator;

    public BasicController(GraphicsPane pane) {
        pane.dragInteractor = dragInteractor;
    }

    public SelectionInteractor getSelectionInteractor() {
        return selectionInteractor;
    }

    public SelectionDragger getSelectionDragger() {
        return selectionDragger;
    }

    public DragInteractor getDragInteractor() {
        return dragInteractor;
    }

    public void setSelectionManipulator(Object manipulator) {
        selectionManipulator = manipulator;
    }
}

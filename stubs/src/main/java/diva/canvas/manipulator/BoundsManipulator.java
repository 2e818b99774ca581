// Stand-in for the Diva canvas library (diva.canvas), which no registry serves: only the members
// this project calls. It paints the figures and connectors it is given and lets the user drag
// figures; no code of the library is used.
package diva.canvas.manipulator;

import diva.canvas.interactor.DragInteractor;

/** The resize handles of a selected figure; its drag interactor reports handle drags. */
public class BoundsManipulator {
    private final DragInteractor handleInteractor = new DragInteractor();

    public DragInteractor getHandleInteractor() {
        return handleInteractor;
    }
}

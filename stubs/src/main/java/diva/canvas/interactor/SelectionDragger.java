// Stand-in for the Diva canvas library (diva.canvas), which no registry serves: only the members
// this project calls. It paints the figures and connectors it is given and lets the user drag
// figures; no code of the library is used.
package diva.canvas.interactor;

import diva.canvas.selection.SelectionInteractor;

import java.util.ArrayList;
import java.util.List;

/** The selection interactors a rubber-band drag selects figures for. */
public class SelectionDragger {
    final List interactors = new ArrayList();

    public void addSelectionInteractor(SelectionInteractor interactor) {
        interactors.add(interactor);
    }
}

// Stand-in for the Diva canvas library (diva.canvas), which no registry serves: only the members
// this project calls. It paints the figures and connectors it is given and lets the user drag
// figures; no code of the library is used.
package diva.canvas.selection;

import diva.canvas.interactor.Interactor;

/** Interactor of selectable figures, sharing one selection model. */
public class SelectionInteractor implements Interactor {
    private final SelectionModel model;
    Object prototypeDecorator;

    public SelectionInteractor() {
        this(new SelectionModel());
    }

    public SelectionInteractor(SelectionModel model) {
        this.model = model;
    }

    public SelectionModel getSelectionModel() {
        return model;
    }

    public void setPrototypeDecorator(Object decorator) {
        prototypeDecorator = decorator;
    }
}

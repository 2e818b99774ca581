// Stand-in for the Diva canvas library (diva.canvas), which no registry serves: only the members
// this project calls. It paints the figures and connectors it is given and lets the user drag
// figures; no code of the library is used.
package diva.canvas.interactor;

import diva.canvas.event.LayerAdapter;
import diva.canvas.event.LayerEvent;

import java.util.ArrayList;
import java.util.List;

/** Tells its layer listeners of each drag of a figure. */
public class DragInteractor implements Interactor {
    private final List listeners = new ArrayList();

    public void addLayerListener(LayerAdapter listener) {
        listeners.add(listener);
    }

    public void fireDragged(LayerEvent e) {
        for (int i = 0; i < listeners.size(); i++)
            ((LayerAdapter) listeners.get(i)).mouseDragged(e);
    }
}

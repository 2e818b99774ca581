// Stand-in for the Diva canvas library (diva.canvas), which no registry serves: only the members
// this project calls. It paints the figures and connectors it is given and lets the user drag
// figures; no code of the library is used.
package diva.canvas.selection;

import java.util.ArrayList;
import java.util.List;

/** The figures currently selected. */
public class SelectionModel {
    final List selection = new ArrayList();
}

// Stand-in for the Diva canvas library (diva.canvas), which no registry serves: only the members
// this project calls. It paints the figures and connectors it is given and lets the user drag
// figures; no code of the library is used.
package diva.canvas.toolbox;

import java.util.HashMap;
import java.util.Map;

/** Chooses the manipulator of a selected figure by the figure's class. */
public class TypedDecorator {
    final Map decorators = new HashMap();

    public void addDecorator(Class figureClass, Object manipulator) {
        decorators.put(figureClass, manipulator);
    }
}

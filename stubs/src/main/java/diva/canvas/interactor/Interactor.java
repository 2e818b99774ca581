// Stand-in for the Diva canvas library (diva.canvas), which no registry serves: only the members
// this project calls. It paints the figures and connectors it is given and lets the user drag
// figures; no code of the library is used.
package diva.canvas.interactor;

/** Marks a figure as one the user can select and drag. */
public interface Interactor {
}

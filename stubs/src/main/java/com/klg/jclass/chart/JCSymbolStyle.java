// Stand-in for the JClass Chart library (com.klg.jclass), which no registry serves: only the
// members this project calls. It draws the series it is given; no code of the library is used.
package com.klg.jclass.chart;

/** The marker drawn at each point; shape 0 draws none. */
public class JCSymbolStyle {
    int shape = 1;

    public void setShape(int shape) {
        this.shape = shape;
    }
}

// Stand-in for the JClass Chart library (com.klg.jclass), which no registry serves: only the
// members this project calls. It draws the series it is given; no code of the library is used.
package com.klg.jclass.chart;

/** Makes an axis show another axis' values times a multiplier. */
public class JCAxisFormula {
    double multiplier = 1.0;
    JCAxis originator;

    public void setMultiplier(double multiplier) {
        this.multiplier = multiplier;
    }

    public void setOriginator(JCAxis originator) {
        this.originator = originator;
    }
}

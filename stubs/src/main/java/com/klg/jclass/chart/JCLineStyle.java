// Stand-in for the JClass Chart library (com.klg.jclass), which no registry serves: only the
// members this project calls. It draws the series it is given; no code of the library is used.
package com.klg.jclass.chart;

import java.awt.Color;

/** Colour and dash pattern of a line. */
public class JCLineStyle {
    Color color;
    int pattern;
    int width = 1;

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }
}

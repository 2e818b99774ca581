// Stand-in for the JClass Chart library (com.klg.jclass), which no registry serves: only the
// members this project calls. It draws the series it is given; no code of the library is used.
package com.klg.jclass.util.legend;

import java.awt.Dimension;
import java.awt.Point;

/** One entry of a legend: its contents (text), where it is and how big its text is. */
public class JCLegendItem {
    public Object contents;
    public Dimension textDim;
    public Point pos = new Point();
    public Point textPos = new Point();
    public int drawType;
}

// Stand-in for the JClass Chart library (com.klg.jclass), which no registry serves: only the
// members this project calls. It draws the series it is given; no code of the library is used.
package com.klg.jclass.chart;

/** Drawing style of one series. */
public class JCChartStyle {
    JCLineStyle lineStyle = new JCLineStyle();
    JCSymbolStyle symbolStyle = new JCSymbolStyle();

    public JCLineStyle getLineStyle() {
        return lineStyle;
    }

    public void setLineWidth(int width) {
        lineStyle.width = width;
    }

    public void setSymbolShape(int shape) {
        symbolStyle.setShape(shape);
    }

    public JCSymbolStyle getSymbolStyle() {
        return symbolStyle;
    }
}

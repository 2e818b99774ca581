// Stand-in for the JClass Chart library (com.klg.jclass), which no registry serves: only the
// members this project calls. It draws the series it is given; no code of the library is used.
package com.klg.jclass.chart;

/**
 * An axis. Its range follows the data until setMin or setMax fixes it. Annotation method 1 shows
 * the value labels given; any other shows numbers.
 */
public class JCAxis {
    double min, max;
    boolean minIsDefault = true, maxIsDefault = true;
    boolean gridVisible;
    boolean halfRange;
    int annotationMethod;
    int placement;
    JCValueLabel[] valueLabels;
    JCGridStyle gridStyle = new JCGridStyle();
    JCAxisFormula formula = new JCAxisFormula();

    public void setAnnotationMethod(int method) {
        annotationMethod = method;
    }

    public void setGridVisible(boolean visible) {
        gridVisible = visible;
    }

    public JCGridStyle getGridStyle() {
        return gridStyle;
    }

    public void setHalfRange(boolean halfRange) {
        this.halfRange = halfRange;
    }

    public JCAxisFormula getFormula() {
        return formula;
    }

    public void setPlacement(int placement) {
        this.placement = placement;
    }

    public void setValueLabels(JCValueLabel[] labels) {
        valueLabels = labels;
    }

    public void setMinIsDefault(boolean isDefault) {
        minIsDefault = isDefault;
    }

    public void setMaxIsDefault(boolean isDefault) {
        maxIsDefault = isDefault;
    }

    public boolean getMinIsDefault() {
        return minIsDefault;
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    public void setMin(double min) {
        this.min = min;
        minIsDefault = false;
    }

    public void setMax(double max) {
        this.max = max;
        maxIsDefault = false;
    }
}

// Stand-in for the JClass Chart library (com.klg.jclass), which no registry serves: only the
// members this project calls. It draws the series it is given; no code of the library is used.
package com.klg.jclass.chart.data;

import com.klg.jclass.chart.ChartDataListener;
import com.klg.jclass.chart.ChartDataModel;
import java.util.Vector;

/**
 * Data held in arrays: xvalues (one row shared by all series, or one row per series), yvalues
 * (one row per series) and labels. Subclasses change the arrays and call fireChartDataEvent.
 */
public class JCDefaultDataSource implements ChartDataModel {
    protected double[][] xvalues;
    protected double[][] yvalues;
    protected String[] pointLabels;
    protected String[] seriesLabels;
    protected String name;
    private Vector listeners = new Vector();

    public JCDefaultDataSource(double[][] x, double[][] y, String[] pointLabels, String[] seriesLabels, String name) {
        this.xvalues = x;
        this.yvalues = y;
        this.pointLabels = pointLabels;
        this.seriesLabels = seriesLabels;
        this.name = name;
    }

    public int getNumSeries() {
        return (yvalues == null) ? 0 : yvalues.length;
    }

    public double[] getXSeries(int series) {
        if (xvalues == null || xvalues.length == 0)
            return null;
        return xvalues[Math.min(series, xvalues.length - 1)];
    }

    public double[] getYSeries(int series) {
        return yvalues[series];
    }

    public String[] getSeriesLabels() {
        return seriesLabels;
    }

    public String[] getPointLabels() {
        return pointLabels;
    }

    public void setPointLabels(String[] labels) {
        pointLabels = labels;
    }

    public void addChartDataListener(ChartDataListener l) {
        if (!listeners.contains(l))
            listeners.addElement(l);
    }

    /** Tells every chart showing this source that its data changed; the arguments are not used. */
    public void fireChartDataEvent(int type, int series, int point) {
        Object[] all = listeners.toArray();
        for (int i = 0; i < all.length; i++)
            ((ChartDataListener) all[i]).chartDataChange(this);
    }
}

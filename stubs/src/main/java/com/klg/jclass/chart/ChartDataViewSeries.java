// Stand-in for the JClass Chart library (com.klg.jclass), which no registry serves: only the
// members this project calls. It draws the series it is given; no code of the library is used.
package com.klg.jclass.chart;

/** One series of a data view. */
public class ChartDataViewSeries {
    ChartDataView view;
    int index;
    JCChartStyle style = new JCChartStyle();

    ChartDataViewSeries(ChartDataView view, int index) {
        this.view = view;
        this.index = index;
    }

    public JCChartStyle getStyle() {
        return style;
    }

    /** The index of the point whose x value is nearest to the given one, or -1 without data. */
    public int getX(double x) {
        double[] xs = (view.dataSource == null) ? null : view.dataSource.getXSeries(index);
        if (xs == null || xs.length == 0)
            return -1;
        int best = 0;
        for (int i = 1; i < xs.length; i++)
            if (Math.abs(xs[i] - x) < Math.abs(xs[best] - x))
                best = i;
        return best;
    }
}

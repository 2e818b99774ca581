// Stand-in for the JClass Chart library (com.klg.jclass), which no registry serves: only the
// members this project calls. It draws the series it is given; no code of the library is used.
package com.klg.jclass.chart;

/** Data a chart draws: series of x and y values, with a label for each series. */
public interface ChartDataModel {
    int getNumSeries();

    double[] getXSeries(int series);

    double[] getYSeries(int series);

    String[] getSeriesLabels();

    String[] getPointLabels();

    void addChartDataListener(ChartDataListener l);
}

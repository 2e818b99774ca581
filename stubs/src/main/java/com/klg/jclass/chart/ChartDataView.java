// Stand-in for the JClass Chart library (com.klg.jclass), which no registry serves: only the
// members this project calls. It draws the series it is given; no code of the library is used.
package com.klg.jclass.chart;

import java.util.Vector;

/** The data a chart shows, its chart type and its axes. */
public class ChartDataView implements ChartDataListener {
    JCChart chart;
    int chartType;
    boolean inverted;
    ChartDataModel dataSource;
    JCAxis xAxis = new JCAxis();
    JCAxis yAxis = new JCAxis();
    Vector series = new Vector();

    ChartDataView(JCChart chart, int chartType) {
        this.chart = chart;
        this.chartType = chartType;
    }

    public void setDataSource(ChartDataModel source) {
        dataSource = source;
        series.clear();
        for (int i = 0; i < source.getNumSeries(); i++)
            series.addElement(new ChartDataViewSeries(this, i));
        source.addChartDataListener(this);
        chart.legend.setItems(source.getSeriesLabels(), JCChartArea.COLORS);
        chart.revalidate();
        chart.repaint();
    }

    public ChartDataModel getDataSource() {
        return dataSource;
    }

    public int getChartType() {
        return chartType;
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    public JCAxis getXAxis() {
        return xAxis;
    }

    public JCAxis getYAxis() {
        return yAxis;
    }

    public ChartDataViewSeries getSeries(int i) {
        return (ChartDataViewSeries) series.elementAt(i);
    }

    public void chartDataChange(Object source) {
        chart.repaint();
    }
}

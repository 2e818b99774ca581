// Stand-in for the JClass Chart library (com.klg.jclass), which no registry serves: only the
// members this project calls. It draws the series it is given; no code of the library is used.
package com.klg.jclass.chart;

/** Chart data that also names its series and points. */
public interface LabelledChartDataModel extends ChartDataModel {
}

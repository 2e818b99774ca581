// Stand-in for the JClass Chart library (com.klg.jclass), which no registry serves: only the
// members this project calls. It draws the series it is given; no code of the library is used.
package com.klg.jclass.chart;

/** Told when a data source's values change. */
public interface ChartDataListener {
    void chartDataChange(Object source);
}

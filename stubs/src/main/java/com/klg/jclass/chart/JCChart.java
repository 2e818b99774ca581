// Stand-in for the JClass Chart library (com.klg.jclass), which no registry serves: only the
// members this project calls. It draws the series it is given; no code of the library is used.
package com.klg.jclass.chart;

import com.klg.jclass.util.legend.JCLegend;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * A chart: header on top, legend on the right and the chart area with data view 0 in the centre.
 * Chart types: PLOT (lines over x), BAR (bars per labelled point), PIE (point 0 of each series).
 */
public class JCChart extends JComponent {
    public static final int PLOT = 0;
    public static final int BAR = 9;
    public static final int PIE = 11;

    JLabel header = new JLabel("", JLabel.CENTER);
    JCLegend legend = new JCLegend();
    JCChartArea chartArea = new JCChartArea(this);
    ChartDataView view;
    EventTrigger[] triggers = new EventTrigger[4];
    boolean allowUserChanges = true;
    boolean batched;

    public JCChart() {
        this(PLOT);
    }

    public JCChart(int chartType) {
        view = new ChartDataView(this, chartType);
        setLayout(new BorderLayout());
        setOpaque(true);
        header.setVisible(false);
        legend.setVisible(false);
        add(header, BorderLayout.NORTH);
        add(legend, BorderLayout.EAST);
        add(chartArea, BorderLayout.CENTER);
        setPreferredSize(new Dimension(200, 160));
    }

    public ChartDataView getDataView(int i) {
        return view;
    }

    public JComponent getHeader() {
        return header;
    }

    public JCLegend getLegend() {
        return legend;
    }

    public JCChartArea getChartArea() {
        return chartArea;
    }

    public void setTrigger(int i, EventTrigger trigger) {
        triggers[i] = trigger;
    }

    public void setAllowUserChanges(boolean allow) {
        allowUserChanges = allow;
    }

    /** While batched, changes are not drawn; ending a batch draws them all. */
    public void setBatched(boolean batched) {
        this.batched = batched;
        if (!batched)
            repaint();
    }

    public void repaint() {
        if (!batched)
            super.repaint();
    }

    protected void paintComponent(Graphics g) {
        if (view.dataSource != null) {
            int n = view.dataSource.getNumSeries();
            Color[] colors = new Color[Math.max(1, n)];
            for (int s = 0; s < n; s++) {
                Color c = view.getSeries(s).style.lineStyle.color;
                colors[s] = (view.chartType == PLOT && c != null) ? c : JCChartArea.COLORS[s % JCChartArea.COLORS.length];
            }
            legend.setItems(view.dataSource.getSeriesLabels(), colors);
        }
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}

// Stand-in for the JClass Chart library (com.klg.jclass), which no registry serves: only the
// members this project calls. It draws the series it is given; no code of the library is used.
package com.klg.jclass.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** The part of a chart that draws its data views. */
public class JCChartArea extends JComponent {
    JCChart chart;
    JPanel plotArea = new JPanel();
    JCAxis[] yAxes = new JCAxis[2];
    int depth, rotation, elevation;
    boolean axisBoundingBox;
    static final Color[] COLORS = { Color.red, Color.blue, new Color(0, 150, 0), Color.orange, Color.magenta, Color.cyan };

    JCChartArea(JCChart chart) {
        this.chart = chart;
        plotArea.setBackground(Color.white);
    }

    /**
     * Depth, rotation and elevation are only stored in this stub and never change the drawing,
     * whereas JClass Chart uses them to give bar and pie charts a 3D look.
     */
    public void setDepth(int depth) { this.depth = depth; }

    public void setRotation(int rotation) { this.rotation = rotation; }

    public void setElevation(int elevation) { this.elevation = elevation; }

    public JComponent getPlotArea() { return plotArea; }

    public void setYAxis(int i, JCAxis axis) { yAxes[i] = axis; }

    /** The x axis of the chart's first data view. */
    public JCAxis getXAxis(int i) { return chart.getDataView(0).getXAxis(); }

    public void setAxisBoundingBox(boolean box) { axisBoundingBox = box; }

    /**
     * This stub draws no axes, axis annotations, grid lines or point symbols, and ignores the y
     * axes set through setYAxis, unlike JClass Chart, which draws the chart's axes with their
     * annotations around the data.
     */
    protected void paintComponent(Graphics g0) {
        Graphics2D g = (Graphics2D) g0;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Rectangle r = new Rectangle(0, 0, getWidth(), getHeight());
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fill(r);
        }
        ChartDataView view = chart.getDataView(0);
        ChartDataModel data = view.dataSource;
        if (data == null || data.getNumSeries() == 0)
            return;
        r.grow(-8, -8);
        if (view.chartType == JCChart.PIE)
            paintPie(g, r, data);
        else {
            g.setColor(plotArea.getBackground());
            g.fill(r);
            g.setColor(Color.darkGray);
            g.draw(r);
            if (view.chartType == JCChart.BAR)
                paintBars(g, r, data, view);
            else
                paintLines(g, r, data, view);
        }
    }

    static double max(ChartDataModel data, int points) {
        double m = 0;
        for (int s = 0; s < data.getNumSeries(); s++) {
            double[] y = data.getYSeries(s);
            for (int p = 0; p < Math.min(points, y.length); p++)
                m = Math.max(m, y[p]);
        }
        return (m <= 0) ? 1 : m;
    }

    void paintPie(Graphics2D g, Rectangle r, ChartDataModel data) {
        double total = 0;
        for (int s = 0; s < data.getNumSeries(); s++)
            total += Math.max(0, data.getYSeries(s)[0]);
        int d = Math.min(r.width, r.height);
        int x = r.x + (r.width - d) / 2, y = r.y + (r.height - d) / 2;
        if (total <= 0) {
            g.setColor(Color.lightGray);
            g.fillOval(x, y, d, d);
            return;
        }
        double start = 90;
        for (int s = 0; s < data.getNumSeries(); s++) {
            double arc = 360 * Math.max(0, data.getYSeries(s)[0]) / total;
            g.setColor(COLORS[s % COLORS.length]);
            g.fillArc(x, y, d, d, (int) Math.round(start), (int) Math.round(arc));
            start += arc;
        }
    }

    /** One group of bars for each point that has a label, one bar for each series. */
    void paintBars(Graphics2D g, Rectangle r, ChartDataModel data, ChartDataView view) {
        int points = 1;
        String[] labels = data.getPointLabels();
        if (labels != null)
            for (int p = 0; p < labels.length; p++)
                if (labels[p] != null)
                    points = p + 1;
        double m = max(data, points);
        int n = data.getNumSeries();
        for (int p = 0; p < points; p++)
            for (int s = 0; s < n; s++) {
                double v = Math.max(0, data.getYSeries(s)[p]) / m;
                g.setColor(COLORS[s % COLORS.length]);
                if (view.inverted) {
                    int band = r.height / (points * n + points);
                    int y = r.y + band / 2 + (p * (n + 1) + s) * band;
                    g.fillRect(r.x, y, (int) (v * r.width), Math.max(1, band - 1));
                } else {
                    int band = r.width / (points * n + points);
                    int x = r.x + band / 2 + (p * (n + 1) + s) * band;
                    int h = (int) (v * r.height);
                    g.fillRect(x, r.y + r.height - h, Math.max(1, band - 1), h);
                }
            }
    }

    /** Each series as a line through its points, x and y scaled to the area. */
    void paintLines(Graphics2D g, Rectangle r, ChartDataModel data, ChartDataView view) {
        for (int s = 0; s < data.getNumSeries(); s++) {
            double[] y = data.getYSeries(s);
            double[] x = data.getXSeries(s);
            if (y.length < 2)
                continue;
            double xmin = (x == null) ? 0 : x[0], xmax = (x == null) ? y.length - 1 : x[x.length - 1];
            if (!view.xAxis.minIsDefault) xmin = view.xAxis.min;
            if (!view.xAxis.maxIsDefault) xmax = view.xAxis.max;
            if (xmax <= xmin) xmax = xmin + 1;
            double m = max(data, y.length);
            JCLineStyle line = view.getSeries(s).style.lineStyle;
            g.setColor(line.color != null ? line.color : COLORS[s % COLORS.length]);
            g.setStroke(new java.awt.BasicStroke(Math.max(1, line.width)));
            int px = 0, py = 0;
            for (int p = 0; p < y.length; p++) {
                double xv = (x == null) ? p : x[p];
                int cx = r.x + (int) ((xv - xmin) / (xmax - xmin) * r.width);
                int cy = r.y + r.height - (int) (Math.max(0, y[p]) / m * r.height);
                if (p > 0)
                    g.drawLine(px, py, cx, cy);
                px = cx;
                py = cy;
            }
        }
    }
}

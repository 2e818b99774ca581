// Stand-in for the JClass Chart library (com.klg.jclass), which no registry serves: only the
// members this project calls. It draws the series it is given; no code of the library is used.
package com.klg.jclass.chart;

import com.klg.jclass.util.legend.JCLegendItem;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds and draws the items of a chart's legend: per data view, a title item followed by one
 * item per series label, laid out top to bottom.
 */
public class JCChartLegendManager {
    protected JCChart chart;

    public JCChartLegendManager(JCChart chart) {
        this.chart = chart;
    }

    public List getLegendItems(FontMetrics fm) {
        List views = new ArrayList();
        List items = new ArrayList();
        ChartDataModel data = chart.getDataView(0).getDataSource();
        String[] labels = (data == null) ? null : data.getSeriesLabels();
        JCLegendItem title = item("", fm, 0);
        items.add(title);
        for (int i = 0; labels != null && i < labels.length; i++)
            items.add(item(labels[i], fm, (i + 1) * fm.getHeight()));
        views.add(items);
        return views;
    }

    JCLegendItem item(String text, FontMetrics fm, int y) {
        JCLegendItem item = new JCLegendItem();
        item.contents = text;
        item.textDim = new Dimension(fm.stringWidth(text), fm.getHeight());
        item.pos.y = y;
        return item;
    }

    /** The first item of each view is its title. */
    public boolean isTitleItem(JCLegendItem item) {
        return item != null && "".equals(item.contents);
    }

    public void drawLegendItem(Graphics gc, Font useFont, JCLegendItem item) {
        if (item.contents != null) {
            gc.setFont(useFont);
            gc.drawString(String.valueOf(item.contents), item.pos.x + item.textPos.x,
                          item.pos.y + item.textPos.y + item.textDim.height);
        }
    }
}

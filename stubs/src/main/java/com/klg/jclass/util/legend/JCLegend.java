// Stand-in for the JClass Chart library (com.klg.jclass), which no registry serves: only the
// members this project calls. It draws the series it is given; no code of the library is used.
package com.klg.jclass.util.legend;

import java.awt.Color;
import java.awt.Graphics;
import javax.swing.JComponent;

/** A chart's legend: a coloured box and the label of each series. */
public class JCLegend extends JComponent {
    int anchor;
    int orientation;
    String[] labels = new String[0];
    Color[] colors = new Color[0];

    Object populator, renderer;

    public void setAnchor(int anchor) { this.anchor = anchor; }

    public int getOrientation() { return orientation; }

    /** The object that builds the legend's items; kept for the chart's legend manager. */
    public void setLegendPopulator(Object populator) { this.populator = populator; }

    /** The object that draws the legend's items; kept for the chart's legend manager. */
    public void setLegendRenderer(Object renderer) { this.renderer = renderer; }

    public void setOrientation(int orientation) { this.orientation = orientation; }

    /** The labels and colours of the series, set by the chart before it paints. */
    public void setItems(String[] labels, Color[] colors) {
        this.labels = (labels == null) ? new String[0] : labels;
        this.colors = colors;
    }

    public java.awt.Dimension getPreferredSize() {
        return new java.awt.Dimension(70, 16 * Math.max(1, labels.length) + 6);
    }

    protected void paintComponent(Graphics g) {
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        for (int i = 0; i < labels.length; i++) {
            g.setColor(colors[i % colors.length]);
            g.fillRect(4, 6 + 16 * i, 10, 10);
            g.setColor(Color.black);
            g.drawString(String.valueOf(labels[i]), 18, 15 + 16 * i);
        }
    }
}

package com.rennemex.perfmon;

import java.awt.Color;
import java.awt.Graphics;
import java.util.LinkedList;

import javax.swing.JPanel;

/**
 * A strip chart of one port's per-interval values, as GraphInternalFrame feeds it: the newest
 * value at the right, one bar per value, bars above the high threshold in the alarm colour.
 */
public class PortGraphPanel extends JPanel {
    private LinkedList values = new LinkedList();
    private int low;
    private int high = Integer.MAX_VALUE;
    private Color alarmColor = Color.red;
    private Color normalColor = Color.green;
    private Color gridColor = Color.gray;

    /** The number of values shown across: one per 4 pixels. */
    public int getXScale() {
        return Math.max(1, getWidth() / 4);
    }

    /** The largest value shown, at least 1. */
    public int getYScale() {
        int max = 1;
        for (int i = 0; i < values.size(); i++) {
            max = Math.max(max, ((Integer) values.get(i)).intValue());
        }
        return max;
    }

    public void setThresholds(int low, int high) {
        this.low = low;
        this.high = high;
        repaint();
    }

    public void setAlarmColor(Color color) {
        setColors(color, normalColor, gridColor);
    }

    public void setNormalColor(Color color) {
        setColors(alarmColor, color, gridColor);
    }

    public void setGridColor(Color color) {
        setColors(alarmColor, normalColor, color);
    }

    public void setColors(Color alarmColor, Color normalColor, Color gridColor) {
        this.alarmColor = alarmColor;
        this.normalColor = normalColor;
        this.gridColor = gridColor;
        repaint();
    }

    public void addValue(int value) {
        values.addLast(new Integer(value));
        while (values.size() > getXScale()) {
            values.removeFirst();
        }
        repaint();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        int h = getHeight();
        int yScale = getYScale();
        g.setColor(gridColor);
        g.drawLine(0, h - 1 - low * h / yScale, getWidth(), h - 1 - low * h / yScale);
        int x = getWidth() - 4 * values.size();
        for (int i = 0; i < values.size(); i++, x += 4) {
            int v = ((Integer) values.get(i)).intValue();
            g.setColor(v > high ? alarmColor : normalColor);
            g.fillRect(x, h - v * h / yScale, 3, v * h / yScale);
        }
    }
}

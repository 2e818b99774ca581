/*
 * Repaints whenever the ChartData rolls or a trace's name or colour changes, and does all its
 * drawing in paintComponent. getScale gives one vertical scale shared by all traces, and getX
 * spreads the samples across the width. The left edge moves right by the width of the scale label
 * so that label fits. getToolTipText uses the same getX to find the sample nearest the mouse.
 */
package com.rennemex.ui.tools.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Draws the traces of a ChartData as lines over a grid, oldest sample at
 * the left, with the sample labels below and the scale at the left; it is
 * redrawn as the data rolls on. The tool tip names the values of the
 * sample under the mouse.
 */
public class LineChart extends JComponent implements DataListener, TraceSettingsListener {
	private static final int MARGIN = 6;
	private static final int ROWS = 4;
	private ChartData m_Data;
	private Color m_ChartColor = Color.white;
	private Color m_GridColor = Color.lightGray;

	public LineChart(ChartData data) {
		m_Data = data;
		m_Data.addDataListener(this);
		m_Data.addTraceSettingsListener(this);
		setPreferredSize(new Dimension(400, 200));
		setForeground(Color.black);
	}

	public void setChartColor(Color color) {
		m_ChartColor = color;
		repaint();
	}

	public void setGridColor(Color color) {
		m_GridColor = color;
		repaint();
	}

	public void dataChanged() {
		repaint();
	}

	public void settingsChanged(ChartTrace trace) {
		repaint();
	}

	private double getScale() {
		double max = 0;
		for (int t = 0; t < m_Data.getTraceCount(); t++)
			max = Math.max(max, m_Data.getMaxValue(t));
		// The scale is the largest value across all traces, or 1 when every value is at most zero,
		// which keeps the divisions in painting from dividing by zero.
		return (max <= 0) ? 1 : max;
	}

	private int getLeft(FontMetrics fm) {
		// For a scale of 37.5 the label is "38", so the plot starts at MARGIN plus the width of
		// "38".
		return MARGIN + fm.stringWidth(Long.toString((long) Math.ceil(getScale())));
	}

	/** The x of sample n, the samples spread evenly from left to right. */
	private int getX(int n, int left) {
		int points = m_Data.getDataPoints();
		int width = getWidth() - left - MARGIN;
		// With integer spacing, 5 points over a width of 400 put sample n at left + n*100, so the
		// last sample sits on the right edge. With fewer than two points every sample sits at the
		// left.
		return (points < 2) ? left : left + n * width / (points - 1);
	}

	protected void paintComponent(Graphics g) {
		FontMetrics fm = g.getFontMetrics();
		double scale = getScale();
		int left = getLeft(fm);
		int top = MARGIN;
		// The bottom leaves room for one line of sample labels under the plot.
		int bottom = getHeight() - MARGIN - fm.getHeight();
		int height = bottom - top;
		int points = m_Data.getDataPoints();

		g.setColor(m_ChartColor);
		g.fillRect(left, top, getWidth() - left - MARGIN, height);
		g.setColor(m_GridColor);
		// Five horizontal lines are drawn, dividing the height into four bands.
		for (int r = 0; r <= ROWS; r++)
			g.drawLine(left, top + r * height / ROWS, getWidth() - MARGIN, top + r * height / ROWS);
		for (int n = 0; n < points; n++)
			g.drawLine(getX(n, left), top, getX(n, left), bottom);

		g.setColor(getForeground());
		g.drawString(Long.toString((long) Math.ceil(scale)), MARGIN / 2, top + fm.getAscent());
		g.drawString("0", left - MARGIN / 2 - fm.stringWidth("0"), bottom);
		for (int n = 0; n < points; n++) {
			String label = m_Data.getLabel(n);
			if (label != null) {
				// Each label is centred on its sample, then clamped so it starts no further left
				// than 0 and ends no further right than the component's width.
				int x = Math.min(Math.max(getX(n, left) - fm.stringWidth(label) / 2, 0), getWidth() - fm.stringWidth(label));
				g.drawString(label, x, bottom + fm.getAscent());
			}
		}

		for (int t = 0; t < m_Data.getTraceCount(); t++) {
			g.setColor(m_Data.getTrace(t).getColor());
			for (int n = 1; n < points; n++) {
				// A value v maps to bottom - v*height/scale, so a value equal to the scale reaches
				// the top. For example, with height 150, scale 38 and v 19, the point is 75 pixels
				// above the bottom.
				g.drawLine(getX(n - 1, left), bottom - (int) (m_Data.getData(t, n - 1) * height / scale),
						   getX(n, left), bottom - (int) (m_Data.getData(t, n) * height / scale));
			}
		}
	}

	public String getToolTipText(MouseEvent e) {
		int points = m_Data.getDataPoints();
		// With no samples there is no tip.
		if (points == 0)
			return null;
		// No Graphics is at hand here, so the left edge is recomputed from the component's own
		// font metrics.
		int left = getLeft(getFontMetrics(getFont()));
		int n = 0;
		// The nearest sample is chosen by x distance. On a tie the lower index is kept.
		for (int i = 1; i < points; i++) {
			if (Math.abs(getX(i, left) - e.getX()) < Math.abs(getX(n, left) - e.getX()))
				n = i;
		}
		String label = m_Data.getLabel(n);
		StringBuffer tip = new StringBuffer("<html>").append(label == null ? "" : label);
		for (int t = 0; t < m_Data.getTraceCount(); t++) {
			tip.append("<br>").append(m_Data.getTrace(t).getName()).append(": ")
			   .append((long) m_Data.getData(t, n));
		}
		return tip.append("</html>").toString();
	}
}

/*
 * Lays out a name label with a colour swatch and a value label for each trace. It fills them once
 * at construction, then keeps them current by listening to the ChartData for data rolls and trace
 * setting changes.
 */
package com.rennemex.ui.tools.chart;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The key of a chart: for each trace its colour and name, and its newest
 * value, kept up to date as the data rolls on.
 */
public class ChartKey extends JPanel implements DataListener, TraceSettingsListener {
	private ChartData m_Data;
	private JLabel[] m_Names;
	private JLabel[] m_Values;

	public ChartKey(ChartData data) {
		// Zero rows lets the grid grow as needed. Four columns place two name and value pairs on
		// each row.
		super(new GridLayout(0, 4, 8, 2));
		m_Data = data;
		m_Names = new JLabel[data.getTraceCount()];
		m_Values = new JLabel[data.getTraceCount()];
		for (int t = 0; t < m_Names.length; t++) {
			m_Names[t] = new JLabel("", new SwatchIcon(10, 10), SwingConstants.LEFT);
			m_Values[t] = new JLabel("", SwingConstants.LEFT);
			add(m_Names[t]);
			add(m_Values[t]);
			// Calling the handler directly fills each new label from its trace before the
			// listeners are registered.
			settingsChanged(data.getTrace(t));
		}
		dataChanged();
		data.addDataListener(this);
		data.addTraceSettingsListener(this);
	}

	public void dataChanged() {
		// The newest sample index is the count minus one. With no samples it is -1, and the values
		// are left blank.
		int newest = m_Data.getDataPoints() - 1;
		for (int t = 0; t < m_Values.length; t++)
			m_Values[t].setText(newest < 0 ? "" : Long.toString((long) m_Data.getData(t, newest)));
	}

	public void settingsChanged(ChartTrace trace) {
		for (int t = 0; t < m_Names.length; t++) {
			// Traces are matched by identity, so a trace not held by this data changes no label.
			if (m_Data.getTrace(t) == trace) {
				// The cast below relies on every name label having been built with a SwatchIcon.
				// The repaint is needed because setColor only changes the icon's field.
				m_Names[t].setText(trace.getName());
				((SwatchIcon) m_Names[t].getIcon()).setColor(trace.getColor());
				m_Names[t].repaint();
			}
		}
	}
}

package com.rennemex.ui.tools.chart;

import java.awt.Color;

import javax.swing.event.EventListenerList;

/**
 * One line of a chart: a fixed number of samples, oldest first, and the
 * name and colour it is shown with. setData gives the next sample, which
 * rollData moves in at the newest end while the oldest drops out.
 */
public class ChartTrace {
	private EventListenerList m_Listeners = new EventListenerList();
	private double[] m_Data;
	private double m_NextData = 0;
	private String m_Name = "";
	private Color m_Color = Color.black;

	public ChartTrace(int iDataPoints) {
		m_Data = new double[iDataPoints];
	}

	public void addTraceSettingsListener(TraceSettingsListener listener) {
		m_Listeners.add(TraceSettingsListener.class, listener);
	}

	public void removeTraceSettingsListener(TraceSettingsListener listener) {
		m_Listeners.remove(TraceSettingsListener.class, listener);
	}

	public String getName() {
		return m_Name;
	}

	public void setName(String name) {
		m_Name = name;
		fireSettingsChanged();
	}

	public Color getColor() {
		return m_Color;
	}

	public void setColor(Color color) {
		m_Color = color;
		fireSettingsChanged();
	}

	public int getDataPoints() {
		return m_Data.length;
	}

	public double getData(int iDataPoint) {
		return m_Data[iDataPoint];
	}

	public void setData(double dData) {
		m_NextData = dData;
	}

	public void rollData() {
		if (m_Data.length > 0) {
			System.arraycopy(m_Data, 1, m_Data, 0, m_Data.length - 1);
			m_Data[m_Data.length - 1] = m_NextData;
		}
	}

	public double getMaxValue() {
		double max = 0;
		for (int n = 0; n < m_Data.length; n++)
			max = Math.max(max, m_Data[n]);
		return max;
	}

	protected void fireSettingsChanged() {
		TraceSettingsListener[] listeners = m_Listeners.getListeners(TraceSettingsListener.class);
		for (int n = 0; n < listeners.length; n++)
			listeners[n].settingsChanged(this);
	}
}

package com.rennemex.ui.tools.chart;

import javax.swing.event.EventListenerList;

/**
 * The <i>ChartData</i> class encapsulates the data generated for and
 * presented by a <i>ChartPanel</i>.  The class maintains a set of
 * fixed length traces which can be used to hold values for whatever
 * the chart is displaying.
 */
public class ChartData implements TraceSettingsListener {
	/** The list of listeners */
	private EventListenerList m_Listeners = new EventListenerList();
	/** The number of data points per charts */
	private int m_DataPoints = 0;
	/** The set of traces in this chart */
	private ChartTrace[] m_Traces = null;
	/** The list of labels for the x-axis for this chart */
	private String[] m_Labels = null;
	/** The current index into the labels */
	private int m_LabelIndex = 0;

	/**
	 * Instantiates a chart data, with the requested number of traces and
	 * data points, in each trace.
	 *
	 * @param iTraces         The number of traces in the chart
	 * @param iDataPoints     The number of data points for each trace
	 *
	 * @exception IllegalArgumentException
	 *        If the caller gives a negative number of traces or data points
	 */
	public ChartData(int iTraces, int iDataPoints) {
		// verify the length was properly specified
		if (iTraces < 0 || iDataPoints < 0)
			throw new IllegalArgumentException("Traces or Data Points less than 0");
		// setup the internal fields
		m_DataPoints = iDataPoints;
		// allocate all the traces
		m_Traces = new ChartTrace[iTraces];
		// Every trace gets the same length, and this object listens to each one so that trace
		// setting changes are passed on through settingsChanged().
		for (int n = 0; n < m_Traces.length; n++) {
			m_Traces[n] = new ChartTrace(iDataPoints);
			m_Traces[n].addTraceSettingsListener(this);
		}
		// One label slot per data point. With zero data points the array is empty, and addLabel
		// and getLabel throw ArithmeticException from the modulo.
		m_Labels = new String[iDataPoints];
	}

	/**
	 * Cleanup all the references allocated to this chart.  Basically help
	 * the GC cleanup all our internal structures.
	 *
	 * @throws Throwable		Just a standard finalize
	 */
	protected void finalize() throws Throwable {
		// release all resources
		m_Listeners = null;
		m_Traces = null;
		m_Labels = null;
		// call default finalize
		super.finalize();
	}

	/**
	 * Adds the provided listener to the chart data as a listener of
	 * chart data update events.
	 *
	 * @param listener		The DataListener to notify on data change
	 */
	public void addDataListener(DataListener listener) {
		// EventListenerList keys each entry by a Class object and compares keys by identity. Add,
		// remove and the fire methods must therefore all use the same cached DataListener class.
		m_Listeners.add(dataListenerClass == null ? (dataListenerClass = loadClass("com.rennemex.ui.tools.chart.DataListener")):dataListenerClass, listener);
	}

	/**
	 * Removes the provided listener from the list of those listening for
	 * chart data updates.  If the listener isn't registered, nothing
	 * happens.
	 *
	 * @param listener		The DataListener to remove from notification
	 */
	public void removeDataListener(DataListener listener) {
		// This uses the same cached class key as addDataListener, so an entry added there is the
		// one found here.
		m_Listeners.remove(dataListenerClass == null ? (dataListenerClass = loadClass("com.rennemex.ui.tools.chart.DataListener")):dataListenerClass, listener);
	}

	/**
	 * Adds the provided listener to the chart data as a listener of
	 * Chart Line settings update events.
	 *
	 * @param listener		The TraceSettingsListener to notify on settings change
	 */
	public void addTraceSettingsListener(TraceSettingsListener listener) {
		// A separate key keeps settings listeners apart from data listeners. An object added under
		// both keys receives both kinds of events.
		m_Listeners.add(traceSettingsListenerClass == null ? (traceSettingsListenerClass = loadClass("com.rennemex.ui.tools.chart.TraceSettingsListener")):traceSettingsListenerClass, listener);
	}

	/**
	 * Removes the provided listener from the list of those listening for
	 * chart data Chart Line Settings updates.  If the listener isn't
	 * registered, nothing happens.
	 *
	 * @param listener		The TraceSettingsListener to remove from notification
	 */
	public void removeTraceSettingsListener(TraceSettingsListener listener) {
		m_Listeners.remove(traceSettingsListenerClass == null ? (traceSettingsListenerClass = loadClass("com.rennemex.ui.tools.chart.TraceSettingsListener")):traceSettingsListenerClass, listener);
	}

	/**
	 * Return the number of traces in the object
	 *
	 * @return	The number of traces that are represented in the object
	 */
	public int getTraceCount() {
		return m_Traces.length;
	}

	/**
	 * Return the number of data points in this trace.  Every trace will
	 * have the same number of data points.
	 *
	 * @return	The number of data points in this trace
	 */
	public int getDataPoints() {
		return m_DataPoints;
	}

	/**
	 * Returns the ChartTrace object which represents this line/trace.
	 *
	 * @param iTraceIndex		The trace index in this object
	 *
	 * @return	The ChartTrace object for this trace
	 *
	 * @exception ArrayIndexOutOfBoundsException
	 *        The index lies outside the bounds of the # of traces
	 */
	public ChartTrace getTrace(int iTraceIndex) {
		return m_Traces[iTraceIndex];
	}

	/**
	 * Returns the maximum value currently held in this trace.
	 *
	 * @param iTraceIndex		The trace index in this object
	 *
	 * @return	The maximum value in the object.
	 *
	 * @exception ArrayIndexOutOfBoundsException
	 *        The caller gave an invalid trace index
	 */
	public double getMaxValue(int iTraceIndex) {
		return getTrace(iTraceIndex).getMaxValue();
	}

	/**
	 * Return the data point at the specified index for the particular
	 * trace.  Every trace can have a different set of values for the
	 * corresponding index.
	 *
	 * @param iTraceIndex		The trace index in this object
	 * @param iDataPoint		The (relative) index into the trace for data
	 *
	 * @exception ArrayIndexOutOfBoundsException
	 *        The caller gave a data point that was too high (or low)
	 */
	public double getData(int iTraceIndex, int iDataPoint) {
		return getTrace(iTraceIndex).getData(iDataPoint);
	}

	/**
	 * Set the data point in this trace.  Every trace
	 * has a separate amount of data in it, so setting the data on one
	 * trace has nothing to do with setting data on another.
	 *
	 * @param iTraceIndex		The trace index in this object
	 * @param dData				The data value to be stored in the trace
	 *
	 * @exception ArrayIndexOutOfBoundsException
	 *        The caller gave an invalid trace index
	 */
	public void setData(int iTraceIndex, double dData) {
		getTrace(iTraceIndex).setData(dData);
	}

	/**
	 * Rolls the data of every trace for a full update and notifies
	 * the data listeners.
	 */
	public void rollData() {
		// rotate all the traces in the object
		for (int n = 0; n < m_Traces.length; n++)
			getTrace(n).rollData();
		// tell our listeners
		fireDataUpdated();
	}

	/**
	 * This method is called as a callback when the ChartTrace settings
	 * have been changed.  This method propogates the event up to this
	 * widgets listeners.
	 *
	 * @param trace		The chart trace which was updated
	 */
	public void settingsChanged(ChartTrace trace) {
		// Each trace reports to this object, and this object re-fires the event to its own
		// listeners with the same trace.
		fireSettingsChanged(trace);
	}

	/**
	 * Signals the data has been updated within this trace.  This delivers
	 * a DataUpdated event to all the listeners for this object.
	 */
	protected void fireDataUpdated() {
		// all our listeners are expecting a DataUpdated event
		Object[] listeners = m_Listeners.getListenerList();
		// The listener list is a flat array of class and listener pairs, so the loop steps by two
		// and the listener sits at n + 1.
		for (int n = 0; n < listeners.length; n += 2) {
			// verify we have a change listener
			if (listeners[n] == (dataListenerClass == null ? (dataListenerClass = loadClass("com.rennemex.ui.tools.chart.DataListener")):dataListenerClass)) {
				// tell this listener
				DataListener listener = (DataListener)listeners[n + 1];
				// Only entries registered under the DataListener key are called here; settings
				// listeners are skipped.
				listener.dataChanged();
			}
		}
	}

	/**
	 * Signals the Chart Line Settings have been updated within this trace.
	 * This delivers a SettingsChanged event to all the listeners for this
	 * object.
	 *
	 * @param trace		The chart trace which was updated
	 */
	protected void fireSettingsChanged(ChartTrace trace) {
		// all our listeners are expecting a SettingsChanged event
		Object[] listeners = m_Listeners.getListenerList();
		// Same pair layout as in fireDataUpdated, filtered on the TraceSettingsListener key.
		for (int n = 0; n < listeners.length; n += 2) {
			// verify we have a change listener
			if (listeners[n] == (traceSettingsListenerClass == null ? (traceSettingsListenerClass = loadClass("com.rennemex.ui.tools.chart.TraceSettingsListener")):traceSettingsListenerClass)) {
				// tell this listener
				TraceSettingsListener listener = (TraceSettingsListener)listeners[n + 1];
				listener.settingsChanged(trace);
			}
		}
	}

	/**
	 * Return the number of labels that we are tracking for this chart.
	 *
	 * @return					The number of labels
	 */
	public int getLabelCount() {
		return m_Labels.length;
	}

	/**
	 * Return the requested label (iIndex) for this chart.  If there is no
	 * label, this returns null.
	 *
	 * @param iIndex			The label number (c.f. getLabelCount())
	 *
	 * @return					The label string, or null if no label
	 */
	public String getLabel(int iIndex) {
		// m_LabelIndex is the next slot to overwrite, so once the array is full, index 0 is the
		// oldest label. With 4 slots and A to E added, the array is [E,B,C,D] and m_LabelIndex is
		// 1. getLabel(0) returns B and getLabel(3) returns E. Before the array fills, the low
		// indices return null.
		return m_Labels[(iIndex + m_LabelIndex) % m_Labels.length];
	}

	/**
	 * Add this string to the set of labels for this particular chart.  This
	 * information is primarily used to display the x-axis labels.
	 *
	 * @param szLabel			The label being added
	 */
	public void addLabel(String szLabel) {
		// add this string at the current index
		m_Labels[m_LabelIndex] = szLabel;
		// force the index to the next array element in a round-robin
		m_LabelIndex = (m_LabelIndex + 1) % m_Labels.length;
	}
	/**
	 * These are resolved on first use and then reused as listener keys.
	 */
	static Class dataListenerClass;
	static Class traceSettingsListenerClass;
	static Class loadClass(String fqname) {
		try {
			return Class.forName(fqname);
		} catch (ClassNotFoundException e) {
			// The checked exception becomes an Error so callers need no throws clause.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}

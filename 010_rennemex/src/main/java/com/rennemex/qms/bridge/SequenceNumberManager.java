/*
 * Holds one settable int sequence number, tracing construction and finalization at memory trace
 * level.
 */
package com.rennemex.qms.bridge;

import com.rennemex.util.Trace;

/**
 *  This class presently does nothing important
 */
public class SequenceNumberManager {

	/**
	 * Reads as -1 until setSequenceNumber runs; the setter accepts any int, -1 included.
	 */
	int m_iSequenceNumber = INVALID_SEQUENCE_VALUE;

	public static final int INVALID_SEQUENCE_VALUE = -1;

	public SequenceNumberManager() {
		Trace.traceAt(Trace.LEVEL_MEM,"in SequenceNumberManager");
		Trace.traceAt(Trace.LEVEL_MEM,"out SequenceNumberManager created");
	}

	public int getSequenceNumber() {
		return m_iSequenceNumber;
	}

	public void setSequenceNumber(int iSequenceNumber) {
		m_iSequenceNumber = iSequenceNumber;
	}

	protected void finalize() throws Throwable {
		Trace.traceAt(Trace.LEVEL_MEM, "in SequenceNumberManager.finalize()");
		// Superclass finalization runs between the entry and exit traces.
		super.finalize();
		Trace.traceAt(Trace.LEVEL_MEM, "out SequenceNumberManager.finalize()");
	}
}

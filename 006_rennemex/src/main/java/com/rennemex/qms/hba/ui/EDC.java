/*
 * Option-ROM handler for EDC images. Constructing one captures the adapter and the shared
 * subsystem-ID table and traces entry and exit at memory level. updateImage() and validate() both
 * return 0 without reading or changing the image data.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.Adapter;
import com.rennemex.qms.hba.AdapterSubSystemIDs;
import com.rennemex.util.Trace;

public class EDC extends OptionRom {

	public final static int ISP_FCODE_PCI_MOST_SIG_OFFSET = 35;

	public final static int ISP_FCODE_PCI_LEAST_SIG_OFFSET = 34;

	private Adapter m_Adapter = null;

	public final static int ISP_DEFAULT_VALUE = 0x30;

	public final static int ISP_LENGTH = 4;

	public final static int ISP_STARTING_OFFSET = 0x09;

	private AdapterSubSystemIDs m_AdapterSubSystemIDs;

	/**
	 * The empty jbInit() is called inside a try block, so any exception is printed and
	 * construction still completes.
	 */
	public EDC(Adapter adapter, byte[] data) {
		super(adapter, data);
		m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
		Trace.traceAt(Trace.LEVEL_MEM, "in EDC()");
		m_Adapter = adapter;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Trace.traceAt(Trace.LEVEL_MEM, "out EDC()");
	}

	private void jbInit() throws Exception {
	}

	protected void finalize() throws Throwable {
		Trace.traceAt(Trace.LEVEL_MEM, "in EDC.finalize()");
		super.finalize();
		Trace.traceAt(Trace.LEVEL_MEM, "out EDC.finalize()");
	}

	public int updateImage() {
		int iChecked = 0;

		return iChecked;
	}

	public int validate() {
		int iChecked = 0;

		return iChecked;
	}

}

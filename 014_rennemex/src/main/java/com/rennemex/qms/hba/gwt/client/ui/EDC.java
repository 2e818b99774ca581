/*
 * Option-ROM handler for EDC images. Its updateImage and validate both return 0 without reading or
 * changing m_Data, so any image reports status 0 and stays as loaded, even for an unknown
 * subsystem ID. The constructor only fetches the AdapterSubSystemIDs instance, records the
 * adapter, logs, and runs the empty jbInit.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.core.client.GWT;

import com.rennemex.qms.hba.gwt.client.Adapter;
import com.rennemex.qms.hba.gwt.client.AdapterSubSystemIDs;

public class EDC extends OptionRom {

	public final static int ISP_FCODE_PCI_MOST_SIG_OFFSET = 35;

	public final static int ISP_FCODE_PCI_LEAST_SIG_OFFSET = 34;

	private Adapter m_Adapter = null;

	public final static int ISP_DEFAULT_VALUE = 0x30;

	public final static int ISP_LENGTH = 4;

	public final static int ISP_STARTING_OFFSET = 0x09;

	private AdapterSubSystemIDs m_AdapterSubSystemIDs;

	public EDC(Adapter adapter, byte[] data) {
		super(adapter, data);
		m_AdapterSubSystemIDs = AdapterSubSystemIDs.instance();
		GWT.log("in EDC()");
		m_Adapter = adapter;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		GWT.log("out EDC()");
	}

	private void jbInit() throws Exception {
	}

	protected void finalize() throws Throwable {
		GWT.log("in EDC.finalize()");
		super.finalize();
		GWT.log("out EDC.finalize()");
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

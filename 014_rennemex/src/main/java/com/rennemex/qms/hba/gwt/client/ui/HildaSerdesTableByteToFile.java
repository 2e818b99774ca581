package com.rennemex.qms.hba.gwt.client.ui;

/**
 * Serdes table of the 16G (Hilda) adapters: read like the other serdes tables, with the tab
 * panel it is shown on.
 */
public class HildaSerdesTableByteToFile extends SerdesTableByteToFile {

	public void setBuffer(byte bBuffer[], SerdesTabPanel panel) {
		setBuffer(bBuffer);
	}
}

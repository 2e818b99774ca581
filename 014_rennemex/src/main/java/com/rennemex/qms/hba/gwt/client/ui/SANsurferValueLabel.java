package com.rennemex.qms.hba.gwt.client.ui;

/**
 * A label that shows a value.
 */
public class SANsurferValueLabel extends SansurferLabel {

	public SANsurferValueLabel() {
		setStyle(2);
	}

	public SANsurferValueLabel(String text) {
		this();
		setText(text);
	}
}

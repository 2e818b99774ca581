/*
 * A caption label: the superclass constructor sets style 3, then this one replaces it with
 * sansurfer-Label1.
 */
package com.rennemex.qms.hba.gwt.client.ui;

/**
 * A caption label.
 */
public class SANsurferStaticLabel extends SansurferLabel {

	public SANsurferStaticLabel() {
		setStyle(1);
	}

	public SANsurferStaticLabel(String text) {
		this();
		setText(text);
	}
}

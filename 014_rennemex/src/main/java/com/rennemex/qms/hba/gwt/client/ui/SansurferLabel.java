package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.user.client.ui.Label;

/**
 * A label with one of the numbered label styles of QCCWeb.css (style 3 is the plain label).
 */
public class SansurferLabel extends Label {

	public SansurferLabel() {
		setStyle(3);
	}

	public SansurferLabel(String text) {
		this();
		setText(text);
	}

	public static String getStyle(int iStyle) {
		return "sansurfer-Label" + iStyle;
	}

	public void setStyle(int iStyle) {
		setStyleName(getStyle(iStyle));
	}
}

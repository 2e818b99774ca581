/*
 * Vertical panel at 98% width with 8px spacing and the "sansurfer-BoxPanel" style. It adds an "ie"
 * dependent style when DesignUtility detects Internet Explorer.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.user.client.ui.VerticalPanel;
import com.rennemex.qms.hba.gwt.client.DesignUtility;

public class SansurferBoxPanel extends VerticalPanel {

	public SansurferBoxPanel() {
		setWidth("98%");
		setStyleName("sansurfer-BoxPanel");
		if (DesignUtility.isInternetExplorer())
			addStyleDependentName("ie");
		setSpacing(8);
	}
	
	/**
	 * Adds a style name alongside the primary one rather than replacing it.
	 */
	public void addExtraPaddingStyle() {
		addStyleName("extraPadding");
	}
}

/*
 * Caption panel whose style name depends on the browser. It uses "sansurfer-TextBox" when
 * GeneralUtils reports the user agent as "unknown", and "sansurfer-Label" otherwise.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.user.client.ui.CaptionPanel;
import com.rennemex.qms.hba.gwt.client.util.GeneralUtils;

public class SANsurferCaptionPanel extends CaptionPanel {

	public SANsurferCaptionPanel() {
	     if (GeneralUtils.getUserAgent().equalsIgnoreCase("unknown")){
	        	setStyleName("sansurfer-TextBox");
	        }else{
	        	setStyleName("sansurfer-Label");
	        }
	}

	/**
	 * Passes the caption text to CaptionPanel first, then applies the same style choice.
	 */
	public SANsurferCaptionPanel(String text) {
		super(text);
		if (GeneralUtils.getUserAgent().equalsIgnoreCase("unknown")) {
			setStyleName("sansurfer-TextBox");
		} else {
			setStyleName("sansurfer-Label");
		}
	}

}

/*
 * Text box whose style name depends on the browser. It uses "sansurfer-TextBox" when GeneralUtils
 * reports "unknown", and "sansurfer-Label" otherwise.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.user.client.ui.TextBox;
import com.rennemex.qms.hba.gwt.client.util.GeneralUtils;

public class SANsurferTextBox extends TextBox {

	public SANsurferTextBox() {
		if (GeneralUtils.getUserAgent().equalsIgnoreCase("unknown")){
	    	setStyleName("sansurfer-TextBox");
	    }else{
	    	setStyleName("sansurfer-Label");
	    }
	}

	/**
	 * Sets the style first, then the initial text.
	 */
	public SANsurferTextBox(String text) {
	   if (GeneralUtils.getUserAgent().equalsIgnoreCase("unknown")){
	       	setStyleName("sansurfer-TextBox");
	       }else{
	       	setStyleName("sansurfer-Label");
	       }
	   setText(text);
	}

}

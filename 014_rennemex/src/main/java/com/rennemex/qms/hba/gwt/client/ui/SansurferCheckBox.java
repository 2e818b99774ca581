/*
 * A CheckBox that switches its CSS style name with its enabled state: normalTextLabel when enabled
 * and checkBox_disable when disabled. Both constructors start with the enabled style.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.user.client.ui.CheckBox;

public class SansurferCheckBox extends CheckBox {
	public static final String NORMAL_CHECKBOX = "normalTextLabel";

	public SansurferCheckBox() {
		setStyleName(NORMAL_CHECKBOX);
	}

	public void setStyleName(String style) {
		super.setStyleName(style);
	}

	public void setEnabled(boolean enabled) {
		if (enabled) {
			super.setStyleName(NORMAL_CHECKBOX);
		} else {
			super.setStyleName("checkBox_disable");
		}
		super.setEnabled(enabled);
	}

	public SansurferCheckBox(String label) {
		super.setText(label);
		setStyleName(NORMAL_CHECKBOX);
	}

}

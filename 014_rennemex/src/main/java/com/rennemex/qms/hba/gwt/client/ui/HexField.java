/*
 * A text box that holds one byte as two lowercase hex digits; setValue writes it and getShortValue
 * reads it back.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.user.client.ui.TextBox;
import com.rennemex.qms.hba.gwt.client.HBAConstants;

/**
 * A text box holding one byte as two hex digits.
 */
public class HexField extends TextBox {

	static final String[] hexLowerStrings = {
			HBAConstants.getString("a_lower"), HBAConstants.getString("b_lower"),
			HBAConstants.getString("c_lower"), HBAConstants.getString("d_lower"),
			HBAConstants.getString("e_lower"), HBAConstants.getString("f_lower") };

	static final String[] hexUpperStrings = {
			HBAConstants.getString("a_upper"), HBAConstants.getString("b_upper"),
			HBAConstants.getString("c_upper"), HBAConstants.getString("d_upper"),
			HBAConstants.getString("e_upper"), HBAConstants.getString("f_upper") };

	public short getShortValue() {
		try {
			// The trimmed text is parsed as hex; empty or non-hex text gives 0, and extra digits
			// are not masked, so "1ff" gives 511.
			return (short) Integer.parseInt(getText().trim(), 16);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void setValue(int value) {
		// Only the low byte is kept and padded to two digits: 5 gives "05" and 0x1AB gives "ab".
		String hex = Integer.toHexString(value & 0xff);
		setText(hex.length() < 2 ? "0" + hex : hex);
	}
}

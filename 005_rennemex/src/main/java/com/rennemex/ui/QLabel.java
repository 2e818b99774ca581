/*
 * Label that takes its keyboard mnemonic from an "&" in its text: each time the text is set, the
 * first "&" is removed and, except on OS X, the character after it becomes the underlined
 * mnemonic.
 */
package com.rennemex.ui;

import javax.swing.Icon;
import javax.swing.JLabel;

public class QLabel extends JLabel {
	public QLabel() {}
	public QLabel(Icon image) { super(image); }
	public QLabel(Icon image, int horizontalAlignment) { super(image, horizontalAlignment); }
	public QLabel(String text) {
		super(text);
	}	
	public QLabel(String text, Icon icon, int horizontalAlignment) {
		super(text, icon, horizontalAlignment);
	}
	public QLabel(String text, int horizontalAlignment) {
		super(text, horizontalAlignment);
	}
	public void setText(String text) {
		super.setText(text);
		setQMnemonic();
	}

	/**
	 * Disabled so that the mnemonic can only come from the "&" in the text.
	 */
	public final void setDisplayedMnemonic(char c) {
		throw new UnsupportedOperationException("Mnemonic set automagically from label.");
	}

	private void setQMnemonic() {
		String text = getText();
		if (text == null)
			return;
		int j = text.indexOf("&");
		if (j < 0)
			return;
		String s0 = text.substring(0, j);
		String s1 = text.substring(j + 1);
		// super.setText skips the override, so this method does not run again and any later "&"
		// stays in the text. For "Save &As", j is 5, the text becomes "Save As" and mnemonic 'A'
		// is shown at index 5.
		super.setText(s0 + s1);

		if (!QUIUtils.isOSX() && s1.length() > 0) {
			super.setDisplayedMnemonic(s1.charAt(0));
			setDisplayedMnemonicIndex(j);
		}
	}
}

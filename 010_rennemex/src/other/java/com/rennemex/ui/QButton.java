/*
 * Makes a button take its mnemonic from the first '&' in its text: the '&' is removed, the next
 * character becomes the mnemonic and is underlined, so "&Apply" shows "Apply" with 'A' at index 0.
 * The overridden setText treats text set later the same way.
 */
package com.rennemex.ui;

import javax.swing.Action;
import javax.swing.JButton;

public class QButton extends JButton
{
	public QButton()
	{
		super();
	}
	public QButton(String text) throws IllegalArgumentException
	{
		super(text);
		if (text == null) throw new IllegalArgumentException();

		setQMnemonic();
	}
	public QButton(Action a)
		throws IllegalArgumentException
	{
		super(a);
		if (a == null) throw new IllegalArgumentException();

		setQMnemonic();
	}

	private void setQMnemonic()
	{
		String text = getText();
		if (text == null) return;
		int ampPos = text.indexOf("&");

		if (ampPos < 0) return;

		String s1 = text.substring(0, ampPos);
		String s2 = text.substring(ampPos + 1);

		// setText is overridden, so this call re-enters setQMnemonic and strips any further '&'
		// before this pass sets the mnemonic below.
		setText(s1 + s2);
		// A trailing '&' is simply removed, and no mnemonic is set.
		if (s2.length() == 0) return;
		setMnemonic(s2.charAt(0));
		setDisplayedMnemonicIndex(ampPos);
	}
	public void setText(String text)
	{
		super.setText(text);
		setQMnemonic();
	}
}

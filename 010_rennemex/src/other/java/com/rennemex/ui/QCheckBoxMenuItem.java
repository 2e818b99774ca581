/*
 * Turns the first '&' in the constructor's text into a mnemonic: "Show &Grid" shows "Show Grid"
 * with 'G' underlined at index 5. Text passed to setText later is not processed.
 */
package com.rennemex.ui;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

public class QCheckBoxMenuItem extends JCheckBoxMenuItem
{
	public QCheckBoxMenuItem()
	{
		super();
	}
	public QCheckBoxMenuItem(String text)
		throws IllegalArgumentException
	{
		super(text);
		if (text == null) throw new IllegalArgumentException();

		setQMnemonic();
	}
	public QCheckBoxMenuItem(Action a)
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

		// setText is not overridden here, so this call does not re-enter, and only the first '&'
		// is removed.
		setText(s1 + s2);
		if (s2.length() == 0) return;
		setMnemonic(s2.charAt(0));
		setDisplayedMnemonicIndex(ampPos);
	}
}

/*
 * Password field whose FixedLengthPlainDocument refuses any insertion that would pass maxLength;
 * setMaxLength installs a new, empty document.
 */
package com.rennemex.ui;

import javax.swing.JPasswordField;

public class FixedLengthPasswordField extends JPasswordField
{
	public FixedLengthPasswordField(int maxLength)
	{
		this(null, maxLength);
	}
	public FixedLengthPasswordField(String text, int maxLength)
	{
		super(text);
		setDocument(new FixedLengthPlainDocument(maxLength));
	}
	public void setMaxLength(int maxLength)
	{
		setDocument(new FixedLengthPlainDocument(maxLength));
	}
}

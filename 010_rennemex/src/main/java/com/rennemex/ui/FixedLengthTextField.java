/*
 * Builds a JTextField on a FixedLengthPlainDocument made with the given maximum length;
 * setMaxLength replaces that document with a new one.
 */
package com.rennemex.ui;

import javax.swing.JTextField;

public class FixedLengthTextField extends JTextField
{
	public FixedLengthTextField(int maxLength)
	{
		this(null, maxLength);
	}
	public FixedLengthTextField(String text, int maxLength)
	{
		super(new FixedLengthPlainDocument(maxLength), text, 0);
	}
	public void setMaxLength(int maxLength)
	{
		setDocument(new FixedLengthPlainDocument(maxLength));
	}
}

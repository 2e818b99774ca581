/*
 * Text field whose FixedLengthPlainDocument refuses insertions past maxLength; setMaxLength
 * installs a new, empty document.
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
		super(text);
		setDocument(new FixedLengthPlainDocument(maxLength));
	}
	public void setMaxLength(int maxLength)
	{
		setDocument(new FixedLengthPlainDocument(maxLength));
	}
}

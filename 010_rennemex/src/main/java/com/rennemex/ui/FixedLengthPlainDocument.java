/*
 * Plain-text document that caps its total length. An insertion that would exceed maxLength is
 * dropped whole, with a beep, rather than truncated.
 */
package com.rennemex.ui;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class FixedLengthPlainDocument extends PlainDocument
{
	private int maxLength;
	public FixedLengthPlainDocument(int maxLength)
	{
		this.maxLength = maxLength;
	}
	public void insertString(int offset, String str, AttributeSet a)
          throws BadLocationException
    {
		// Example: maxLength 4, length 3, inserting "ab" gives 5 > 4, so nothing is inserted.
		if ((getLength()+str.length()) > maxLength)
		{
			Toolkit.getDefaultToolkit().beep();
		}
		else
		{
			super.insertString(offset, str, a);
		}
	}
}

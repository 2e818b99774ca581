/*
 * Swing text document that accepts an insertion only if the inserted text is all digits and the
 * full resulting text, minus leading zeros, parses to an int no greater than maxNum; otherwise it
 * beeps and keeps the content. Text starting with '.' is dropped silently. The public buildStr is
 * separate from the content: the constructor seeds it and setBackSpace trims it, while
 * insertString never reads it.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.util.Trace;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that restricts text field input to digits whose value does not
 * exceed a maximum, dropping leading zeros.
 */
public class NumberCheck extends PlainDocument {

	private int maxNum;
	private int minNum;
	/** This string is used to build a final result. */
	public String buildStr = "";
	private final boolean DEBUG=false;

	public NumberCheck(int maxNum, String initial) {
		super();
		this.maxNum = maxNum;
		buildStr = initial;
	}
	
	public void setMaxNumber(int maxNum) {
		this.maxNum = maxNum;
	}

	public void setBackSpace() {
		int lenStr = buildStr.length();
		if (lenStr != 0) {
			buildStr = buildStr.substring(0,lenStr-1);
		}
	}

	public void insertString(int offset, String str, AttributeSet ats)
		throws BadLocationException {

		if (!(str.charAt(0) == '.')) {
			for (int i = 0; i < str.length(); i++) {
				if (!Character.isDigit(str.charAt(i))) {
					Toolkit.getDefaultToolkit().beep();
					return;
				}
			}

			if (offset > getLength())
				return;

			String tStringToValidate = new String();

			if (offset > 0)
				tStringToValidate = getText(0, offset);

			// Text as it would read after the insert: "12" plus "3" at offset 1 gives "132".
			tStringToValidate = tStringToValidate.concat(str);

			if (getLength() > offset)
				tStringToValidate =
					tStringToValidate.concat(getText(offset, getLength() - offset));

			int valToCheck = 0;

			//get rid of leading zeros
			boolean bRemoveZeros = false;
			// Keeps one character, so "000" becomes "0".
			while (tStringToValidate.length() > 1
				&& tStringToValidate.charAt(0) == '0') {
				bRemoveZeros = true;
				tStringToValidate = tStringToValidate.substring(1);
			}

			try {
				valToCheck = Integer.parseInt(tStringToValidate);
			} catch (NumberFormatException ne) {
				// Only int overflow gets here, since every char is a digit; the whole content is
				// then cleared.
				Trace.warn("Got number format Exception.");
				super.remove(0, getLength());
				return;
			}

			if (valToCheck > maxNum) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}

			//nothing broke, we must have something valid
			if (bRemoveZeros) {
				// Inserting str alone would keep the zeros, so the stripped text replaces
				// everything: "0" plus "5" becomes "5".
				super.remove(0, getLength());
				super.insertString(0, tStringToValidate, ats);
			} else {
				super.insertString(offset, str, ats);
			}
		}
	}
}

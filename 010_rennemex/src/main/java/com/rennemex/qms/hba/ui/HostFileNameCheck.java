/*
 * Text document that rejects any insertion that would make the content longer than 254 characters.
 * The whole insert is dropped, not cut short, so pasting 10 characters into 250 inserts nothing.
 */
package com.rennemex.qms.hba.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class HostFileNameCheck extends PlainDocument {

    public HostFileNameCheck() {
        super();
    }

    public void insertString (int offset, String str, AttributeSet ats) throws BadLocationException {

        if (str.length()+getLength() > 254) {
            return;
        }

        super.insertString(offset, str, ats);
    }
}

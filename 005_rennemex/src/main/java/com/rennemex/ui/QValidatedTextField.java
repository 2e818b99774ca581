/*
 * A text field whose document screens every insertion: the subclass's isValid decides whether an
 * inserted string is acceptable, and an insertion that would push the text past a length cap is
 * refused. Either rejection beeps and leaves the text unchanged.
 */
package com.rennemex.ui;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

// This is a general text field class.
// A subclass of this class decides which inserted text is valid;
// invalid or too long input is rejected with a beep.
public abstract class QValidatedTextField extends JTextField {

    public QValidatedTextField() {
        super();
        setDocument(new QValidatedDocument());
    }

    public QValidatedTextField(String s) {
        this();
        setText(s);
    }

    /**
     * The column count doubles as the document's maximum length, so a 5-column field accepts at
     * most 5 characters.
     */
    public QValidatedTextField(int columns) {
        super(columns);
        setDocument(new QValidatedDocument(columns));
    }

    public abstract boolean isValid(String s);

    class QValidatedDocument extends PlainDocument {

        /**
         * Cap used when no length is given.
         */
        private int maxLength = 256;

        public QValidatedDocument(int maxLength) {
            super();
            this.maxLength = maxLength;
        }

        public QValidatedDocument() {
            super();
        }

        public void insertString(int offs, String str, AttributeSet a)
                throws BadLocationException {
            if (isValid(str)) {
                // Counts existing text plus the whole insertion: with 3 of 5 characters present,
                // inserting "abc" makes 6 and is refused outright, not truncated.
                if (getLength() + str.length() <= maxLength) {
                    super.insertString(offs, str, a);
                } else {
                    Toolkit.getDefaultToolkit().beep();
                }
            } else {
                Toolkit.getDefaultToolkit().beep();
            }
        }

    }

}

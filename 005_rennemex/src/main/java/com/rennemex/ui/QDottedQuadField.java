/*
 * A text field for dotted-quad addresses whose document accepts only digits and dots, up to 15
 * characters, and beeps whenever input is cut short.
 */
package com.rennemex.ui;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class QDottedQuadField extends JTextField {

    private static final int MAX_LENGTH = 15; // 255.255.255.255 is max

    public QDottedQuadField() {
        super();
    }

    public QDottedQuadField(int columns) {
        super(columns);
    }

    public QDottedQuadField(String text) {
        // This constructor also uses MAX_LENGTH as the visible column count.
        super(text, MAX_LENGTH);
    }

    public QDottedQuadField(String text, int columns) {
        super(text, columns);
    }

    protected Document createDefaultModel() {
        return new DottedQuadDocument();
    }

    static class DottedQuadDocument extends PlainDocument {

        public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {

            if (getLength() + str.length() > MAX_LENGTH) {
                str = str.substring(0, MAX_LENGTH - getLength());
                Toolkit.getDefaultToolkit().beep();
            }

            int charsValidated = 0;
            char[] tempChars = str.toCharArray();
            // Only the prefix before the first character that is not a digit or dot is then kept,
            // so "1a.2" inserts "1", and a leading invalid character inserts nothing.
            for (charsValidated = 0; charsValidated < tempChars.length; charsValidated++) {
                if (!isValidChar(str.charAt(charsValidated))) {
                    Toolkit.getDefaultToolkit().beep();
                    break;
                }
            }

            if (charsValidated > 0) {
                char[] rechars = new char[charsValidated];
                System.arraycopy(tempChars, 0, rechars, 0, charsValidated);
                super.insertString(offset, new String(rechars), attr);
            }
        }

        private boolean isValidChar(char ch) {
            if (ch == '.' || java.lang.Character.isDigit(ch)) return true;
            else
                return false;
        }
    }
}

package com.rennemex.ui;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/*
 * TextField that only allows IPv6 address characters (hex digits and colons) to be entered.
 */
public class QIPv6AddressField extends JTextField {
    /**
     * 8 groups of 4 hex digits plus 7 colons: 8*4 + 7 = 39.
     */
    private static final int MAX_LENGTH = 39;

    /**
     * Constructor that provides a default TextField.
     */
    public QIPv6AddressField() {
        super();
    }

    /**
     * Constructs the TextField with a specified size.
     */
    public QIPv6AddressField(int size) {
        super(size);
    }

    /**
     * Constructs the TextField and sets its contents to the string in
     * the parameter t.
     */
    public QIPv6AddressField(String t) {
        // MAX_LENGTH here sets the column width, not a limit on the initial text.
        super(t, MAX_LENGTH);
    }

    /**
     * Constructs the TextField to its specified width and contents.
     */
    public QIPv6AddressField(String t, int s) {
        super(t, s);
    }

    /**
     * Creates the controlling Document. This can be overridden to restrict
     * various types of input.
     */
    protected Document createDefaultModel() {
        return new IPv6AddressDocument();
    }

    static class IPv6AddressDocument extends PlainDocument {
        public void insertString(int offset, String str, AttributeSet a)
          throws BadLocationException
        {
            // Overlong input is cut to the space left: with 37 characters present, a 5-character
            // paste keeps 2. A full document keeps none.
            if(getLength() + str.length() > MAX_LENGTH) {
                str = str.substring(0, MAX_LENGTH - getLength());
                Toolkit.getDefaultToolkit().beep();
            }

            // Determine if all characters are valid.
            char[] source = str.toCharArray();
            int validChars;
            // Stops at the first invalid character, and only the prefix before it is inserted.
            // Pasting "12g4" inserts "12".
            for (validChars = 0; validChars < source.length; validChars++) {
                if (!isValidChar(str.charAt(validChars))) {
                    Toolkit.getDefaultToolkit().beep();
                    // bail.
                    break;
                }
            }
            // With no valid leading character, nothing is inserted, though the beep has sounded.
            if (validChars > 0) {
                // Only insert valid characters.
                char[] real = new char[validChars];
                System.arraycopy(source, 0, real, 0, validChars);
                super.insertString(offset, new String(real), a);
            }
        }

        private boolean isValidChar(char c) {
            return c == ':' ||
                Character.isDigit(c) || // digit
                isHexLetter(c);    // hex letter
        }

        private boolean isHexLetter(char c) {
            // Letters are upper-cased first, so a-f and A-F both pass.
            if (Character.isLetter(c)) {
                c = Character.toUpperCase(c);
            }
            return (c <= 'F' && c >= 'A');
        }
   }
}

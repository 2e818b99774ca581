/*
 * Provides a text field that holds a number as hexadecimal text and limits what can be typed into
 * it. The field creates its own document, and that document filters every insertion, keeping only
 * digits and the letters matched by isHexLetter, for at most two characters in total. setValue
 * writes text that passes through the same filter, and getValue parses the text back as base 16.
 * The document beeps through the toolkit of the field that owns it, so that toolkit must be set
 * before any text is inserted.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Trace;

import java.awt.Toolkit;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A JTextField subclass for Hex text values.
 */

public class HexField extends JTextField {
    private Toolkit toolkit;
    private NumberFormat integerFormatter;

    static final String[] hexLowerStrings = {
            HBAConstants.getString ("a_lower"),
            HBAConstants.getString ("b_lower"),
            HBAConstants.getString ("c_lower"),
            HBAConstants.getString ("d_lower"),
            HBAConstants.getString ("e_lower"),
            HBAConstants.getString ("f_lower") };

    static final String[] hexUpperStrings = {
            HBAConstants.getString ("a_upper"),
            HBAConstants.getString ("b_upper"),
            HBAConstants.getString ("c_upper"),
            HBAConstants.getString ("d_upper"),
            HBAConstants.getString ("e_upper"),
            HBAConstants.getString ("f_upper") };

    public HexField(int value, int columns) {
        super(columns);
        // The toolkit is assigned before setValue because a rejected character during that first
        // insert beeps through owner.toolkit.
        toolkit = Toolkit.getDefaultToolkit();
        integerFormatter = NumberFormat.getNumberInstance(Locale.US);
        integerFormatter.setParseIntegerOnly(true);
        setValue(value);
    }

    /**
     * Empty or unparsable text makes the field beep and return 0.
     */
    public int getValue() {
        int retVal = 0;
        try {
            retVal = Integer.parseInt(getText(), 16);
        } catch (NumberFormatException e) {
            toolkit.beep();
            //bad data, so don't change return value
        }
        return retVal;
    }

    public void setValue(int value) {
        // The text still goes through the document's two-character limit, so 0x1A3 becomes "1a3"
        // and is stored as "1a".
        setText(Integer.toHexString(value));
    }

    /**
     * The JTextField constructor calls this method before this class's field initializers run, so
     * the document only stores the reference here and reads nothing from it yet.
     */
    protected Document createDefaultModel() {
        return new HexDocument(this, this);
    }

    protected static class HexDocument extends PlainDocument {
        HexField m_Field = null;
        private final HexField owner;

        public HexDocument(HexField owner, HexField field2) {
            this.owner = owner;
            m_Field = field2;
        }

        public void insertString(int offs, String str, AttributeSet a)
                throws BadLocationException {

            char[] source    =   str.toCharArray();
            char[] result    =   new char[source.length];
            int     j   =   0;

            // Accept only hex digits, up to two characters in the field.
            for ( int i = 0; i < result.length; i++ ) {
                if (Character.isDigit(source[i]) || isHexLetter(source[i]) ) {
                    // The limit is checked against the text already in the field plus the
                    // characters accepted earlier in this same call.
                    if (m_Field.getText().length() + j >= 2) {
                        owner.toolkit.beep();
                        Trace.traceAt(Trace.LEVEL_TRACE, "Length error insertString: " + source[i]);
                    } else {
                        // For example, with "a" already in the field, pasting "123" keeps only "1"
                        // and beeps twice.
                        result[j++] = source[i];
                    }
                } else {
                    owner.toolkit.beep();
                    Trace.traceAt(Trace.LEVEL_TRACE, "Character error insertString: " + source[i]);
                }
            }
            // Only the accepted characters are inserted, in their original order. If none were
            // accepted, an empty string is inserted.
            super.insertString(offs, new String(result, 0, j), a);
        }

        public boolean isHexLetter(char c) {

            boolean bValid             = false;

            // Matches c against the first character of each resource string, in both the lower and
            // the upper array.
            for (int i = 0; i < hexLowerStrings.length; i++) {
                if ((hexLowerStrings[i].toCharArray()[0] == c) ||
                    (hexUpperStrings[i].toCharArray()[0] == c)) {
                    bValid = true;
                    break;
                }
            }
            return bValid;
        }
    }

}

/*
 * Edits an integer as hexadecimal text in a text field limited to two characters. setValue writes
 * the value with Integer.toHexString and getValue parses the text back in base 16, beeping and
 * returning 0 when the text does not parse, for example when it is empty. The field's document is
 * a HexDocument, which screens every insertion, dropping characters that are neither digits nor
 * configured hex letters and any that would push the text past two characters.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Trace;

import java.awt.Toolkit;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class HexField extends JTextField {

    private Toolkit toolkit = Toolkit.getDefaultToolkit();

    private NumberFormat integerFormatter = NumberFormat.getNumberInstance(Locale.US);
    
	/**
	 * Hex letters come from HBAConstants; isHexLetter compares only each string's first character
	 * and indexes the upper array by the lower array's length.
	 */
	static final String[] hexLowerStrings = {
    							   HBAConstants.getString("a_lower"), HBAConstants.getString("b_lower"),
    							   HBAConstants.getString("c_lower"), HBAConstants.getString("d_lower"),
    							   HBAConstants.getString("e_lower"), HBAConstants.getString("f_lower")
    							   };

    static final String[] hexUpperStrings = {
    							   HBAConstants.getString("a_upper"), HBAConstants.getString("b_upper"),
    							   HBAConstants.getString("c_upper"), HBAConstants.getString("d_upper"),
    							   HBAConstants.getString("e_upper"), HBAConstants.getString("f_upper")
    							   };

    public HexField (int value, int columns) {

        super(columns);
        integerFormatter.setParseIntegerOnly(true);
        setValue(value);
    }

    public int getValue() {

        int retVal = 0;
        try {
            // Text such as 1F gives 31; a NumberFormatException leaves retVal at 0 after the beep.
            retVal = Integer.parseInt(getText(), 16);
        } catch (NumberFormatException e) {
            toolkit.beep();
        }
        return retVal;
    }

    public void setValue(int value) {
        // setText goes through HexDocument.insertString, so the result is screened like typed
        // input; 255 is written as ff before screening.
        setText(Integer.toHexString(value));
    }

    protected Document createDefaultModel() {
        // The field is passed as both owner and field, so beeps and the length check use this same
        // field.
        return new HexDocument(this, this);
    }

    protected static class HexDocument extends PlainDocument {

        HexField m_Field;
        /**
         * Supplies the toolkit for beeps, while m_Field supplies the current text for the length
         * check.
         */
        private final HexField owner;

        public HexDocument(HexField owner, HexField field) {

            super();

            this.owner = owner;
            
            m_Field = null;
            m_Field = field;
        }

        /**
         * Each rejected character beeps and is dropped, and the rest are inserted together.
         * Characters are rejected when they are not digits or hex letters, or when the field
         * and the characters accepted before them in this call already make two.
         */
        public void insertString (int offs, String str, AttributeSet a) throws BadLocationException {

            char[] source = str.toCharArray();
            char[] result = new char[source.length];
            // Counts accepted characters and is their write position in result; with 7 in the
            // field, inserting 34 keeps 3 since 1 + 0 < 2, then rejects 4 since 1 + 1 >= 2.
            int j = 0;

            for (int i = 0; i < result.length; i++) {

            	// Character.isDigit also accepts digits outside ASCII.
            	if ((!Character.isDigit(source[i])) && (!isHexLetter(source[i]))) {

                    owner.toolkit.beep();
                    Trace.traceAt(400, ("Character error insertString: " + source[i]));
                }
                else if (m_Field.getText().length() + j >= 2) {

                    owner.toolkit.beep();
                    Trace.traceAt(400, ("Length error insertString: " + source[i]));
                }
                else {

                    result[j++] = source[i];

                }
            }
            
            // Only the accepted prefix of result is inserted, all at offs; when nothing is
            // accepted the empty string inserts nothing.
            super.insertString(offs, new String(result, 0, j), a);
        }

        public boolean isHexLetter(char c) {

        	boolean bValid = false;
        	
        	for (int i = 0 ;  i < HexField.hexLowerStrings.length ; i++ ) {
        		
        		// Either case matches, and the loop stops at the first match.
        		if ((HexField.hexLowerStrings[i].toCharArray()[0] == c) || (HexField.hexUpperStrings[i].toCharArray()[0] == c)) {
        			bValid = true;
        			break;
        		}
        	}
        	
        	return bValid;
        }
    }
}

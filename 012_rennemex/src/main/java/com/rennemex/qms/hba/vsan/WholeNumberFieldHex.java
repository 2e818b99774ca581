/*
 * Shows a whole number as hexadecimal text in a Swing field and keeps it within a min/max range.
 * Setting a value clamps it and writes it in lowercase hex. The nested document filters every
 * insertion down to hex digit characters and enforces an optional maximum length. When key
 * validation is on, it also checks the value that would result through testValue. Rejected input
 * fires invalidEntry on each registered TextEntryListener, and a failed range check resets the
 * text to the minimum in hex; m_TextSave tracks the last accepted or reset text.
 */
package com.rennemex.qms.hba.vsan;

import com.rennemex.qms.bridge.ui.TextEntryEvent;
import com.rennemex.qms.bridge.ui.TextEntryListener;

import java.awt.Toolkit;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.FocusManager;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Text field that accepts a hexadecimal whole number within a range.
 */
public class WholeNumberFieldHex extends JTextField {
    /**
     * Marker for "no length limit"; any maxLength of zero or less is stored as this, and every
     * length check first tests m_MaxLength > 0, so those checks are skipped.
     */
    public static final int IGNORE_LENGTH = -1;

    private Toolkit toolkit;
    private NumberFormat integerFormatter;

    private int m_MaxValue;
    private int m_MinValue;
    private int m_MaxLength;
    /**
     * When true, each insertion is checked against the range before it reaches the document, and
     * the whole text is checked again in insertUpdate.
     */
    private boolean m_bKeyValidation;
    /**
     * Last text accepted into the field, or the minimum in hex after a rejection; refreshed after
     * each insert.
     */
    private String m_TextSave;

    /**
     * Same as the full constructor with no length limit and the whole int range as bounds.
     */
    public WholeNumberFieldHex(int value, int columns, boolean bKeyValidation) {
        this(value, columns, IGNORE_LENGTH, bKeyValidation);
    }

    public WholeNumberFieldHex(int value, int columns, int maxLength, boolean bKeyValidation) {
        this(value, columns, maxLength, Integer.MIN_VALUE, Integer.MAX_VALUE, bKeyValidation);
    }

    public WholeNumberFieldHex(int value, int columns, int maxLength, int min,
            int max, boolean bKeyValidation) {
        // JTextField's constructor calls createDefaultModel, so the filtering document is already
        // bound to this field while the fields below are still at their defaults.
        super(columns);

        if (maxLength > 0 )
            m_MaxLength = maxLength ;
        else m_MaxLength = IGNORE_LENGTH ;

        toolkit = Toolkit.getDefaultToolkit();
        integerFormatter = NumberFormat.getNumberInstance(Locale.US);
        integerFormatter.setParseIntegerOnly(true);
        setHorizontalAlignment(JTextField.RIGHT);

        // Bounds given in reverse are swapped, e.g. min 100, max 10 gives the range 10..100; equal
        // values give a one-value range.
        if (min < max) {
            m_MinValue = min;
            m_MaxValue = max;
        } else {
            m_MinValue = max;
            m_MaxValue = min;
        }

        // Runs before m_bKeyValidation is assigned, so the initial text goes in without the range
        // test even when key validation is requested.
        setValue(value);
        m_bKeyValidation = bKeyValidation;
    }

    /**
     * Listener type used as the key in listenerList, looked up by name on first use by add, remove
     * or fire and then reused.
     */
    private static Class textEntryListenerClass = null;

    public void addTextEntryListener( TextEntryListener l ) {
        listenerList.add( (textEntryListenerClass == null ?
                           (textEntryListenerClass = classForName("com.rennemex.qms.bridge.ui.TextEntryListener")) :
                           textEntryListenerClass),
                          l);
    }

    public void removeTextEntryListener( TextEntryListener l ) {
        listenerList.remove( (textEntryListenerClass == null ?
                              (textEntryListenerClass = classForName("com.rennemex.qms.bridge.ui.TextEntryListener")) :
                              textEntryListenerClass),
                             l);
    }

    public void fireTextEntryEvent( TextEntryEvent e ) {
        Object[] listeners = listenerList.getListenerList();
        // EventListenerList stores (class, listener) pairs, so stepping by 2 from the end visits
        // each registered listener, most recently added first.
        for ( int i = listeners.length - 2; i >= 0; i -= 2 ) {
            if ( listeners[ i ] == (textEntryListenerClass == null ?
                                    (textEntryListenerClass = classForName("com.rennemex.qms.bridge.ui.TextEntryListener")) :
                                    textEntryListenerClass) )
                ((TextEntryListener)listeners[ i + 1 ]).invalidEntry( e );
        }
    }

    /**
     * Parses the text as base 16; empty or non-hex text beeps and returns 0.
     */
    public int getValue() {
        int retVal = 0;

        try {
            retVal = Integer.parseInt(getText(), 16);
        } catch (Exception exception) {
            toolkit.beep();
        }

        return retVal;
    }

    public int getMinValue() {
        return m_MinValue;
    }

    public int getMaxValue() {
        return m_MaxValue;
    }

    /**
     * Clamps before display, e.g. with range 0..255, 300 becomes "ff" and -5 becomes "0".
     */
    public void setValue(int value) {
        int newValue = value;
        if (m_MinValue > value)
            newValue = m_MinValue;
        else
            if (m_MaxValue < value)
                newValue = m_MaxValue;
        setText(Integer.toHexString(newValue));
    }

    /**
     * Checks the text already in the field. In range it returns true with no side effects;
     * otherwise it resets the text to the minimum and notifies listeners.
     */
    public boolean testCurrentValue() {
         boolean valid = true;

        StringBuffer buffer = new StringBuffer(getText());
        TextEntryEvent e ;
        try{

            int value = Integer.parseInt(buffer.toString(), 16);
            valid = value >= m_MinValue && value <= m_MaxValue;
            if(valid){
                return true ;
            }
            // The event carries the out-of-range value re-rendered in hex, not the raw text.
            e = new TextEntryEvent( this, Integer.toHexString(value)) ;
            m_TextSave = Integer.toHexString(m_MinValue );
            // The text is reset before firing, so listeners already see the minimum in the field.
            setText(m_TextSave );
            fireTextEntryEvent( e );
            return false ;

        }catch( Exception exception ) {
            // Unparsable text, including empty text, is reported as it was typed.
            e = new TextEntryEvent( this, buffer.toString()) ;
            m_TextSave = Integer.toHexString(m_MinValue)  ;
            setText(m_TextSave );
            fireTextEntryEvent( e );
            return false ;
        }
    }

    /**
     * Checks the value the text would have with the characters start to end of the array inserted
     * at the caret. Example: text "1f" plus "a" at the end gives 0x1fa = 506. Empty text plus
     * nothing throws and reports an empty string.
     */
    public boolean testValue(char[] inserts, int start, int end) {
        boolean valid = false;

        StringBuffer buffer = new StringBuffer(getText());
        TextEntryEvent e ;
        // The candidate is built at the caret position rather than at any document offset, so it
        // matches only when typing at the caret.
        buffer.insert(getCaretPosition(), inserts, start, end - start);

        try{

            int value = Integer.parseInt(buffer.toString(), 16);
            valid = value >= m_MinValue && value <= m_MaxValue;
            if(!valid) {
                e = new TextEntryEvent( this, Integer.toHexString(value)) ;
                fireTextEntryEvent( e );
            }

        }catch( Exception exception ) {
            // On a parse failure the event carries the whole array passed in, not just the
            // start..end slice.
            e = new TextEntryEvent( this,new String(inserts)) ;
            fireTextEntryEvent( e );
        }
        return valid;
    }
    /**
     * Swing calls this while the field is being built; the returned document performs all input
     * filtering for this field.
     */
    protected Document createDefaultModel() {
        return new WholeNumberDocument(this);
    }

    /**
     * Turns a failed lookup into NoClassDefFoundError, so a missing listener class surfaces as an
     * unchecked error.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


    /**
     * Document that screens each insertion for hex characters, length and, optionally, range
     * before storing it.
     */
    protected static class WholeNumberDocument extends PlainDocument {
        private final WholeNumberFieldHex textField;

        protected WholeNumberDocument(WholeNumberFieldHex textField) {
            this.textField = textField;
        }


        public void insertString(int offs, String str, AttributeSet attributes)
                throws BadLocationException {
            char[] source = str.toCharArray();
            char[] result = new char[source.length];

            int j = 0;
            int i ;
            // reject the input once the maximum length is reached
            StringBuffer error = new StringBuffer() ;
            // A field already at its length limit rejects the whole insertion and reports the
            // current text followed by the attempted string.
            if( textField.m_MaxLength > 0 && this.getLength() >= textField.m_MaxLength ) {
                error.append( textField.getText() ); error.append( str );
                TextEntryEvent e = new TextEntryEvent( textField, error.toString()) ;
                textField.fireTextEntryEvent( e );
                return ;
            }
            // Keeps 0-9 and A-F in either case; Character.isDigit also admits other Unicode
            // digits. Each rejected character fires its own event, so "1g2" keeps "12" and fires
            // one event.
            for (i = 0; i < result.length; i++) {
                if (Character.isDigit(source[i]) || source[i] == 'A' ||
                                    source[i] == 'B' ||
                                    source[i] == 'C' ||
                                    source[i] == 'D' ||
                                    source[i] == 'E' ||
                                    source[i] == 'F' ||
                                    source[i] == 'a' ||
                                    source[i] == 'b' ||
                                    source[i] == 'c'||
                                    source[i] == 'd' ||
                                    source[i] == 'e' ||
                                    source[i] == 'f')
                      result[j++] = source[i];
                   else {
                       error.setLength(0); error.append( textField.getText() ); error.append( str );
                       TextEntryEvent e = new TextEntryEvent( textField, error.toString()) ;
                       textField.fireTextEntryEvent( e );
                   }
            }
            // This limit counts only the kept characters: with a limit of 4 and 3 characters
            // present, inserting "12" gives 5 and is refused entirely.
            if( textField.m_MaxLength > 0 && this.getLength() + j > textField.m_MaxLength ) {
                TextEntryEvent e = new TextEntryEvent( textField, textField.getText() + str) ;
                textField.fireTextEntryEvent( e );
                return ;
            }
            if (textField.m_bKeyValidation) {
                // Only the first j entries of result are filled, so only that many are tested and
                // inserted.
                if (textField. testValue(result, 0, j)) {
                       super.insertString(offs, new String(result, 0, j),
                           attributes);
                    textField.m_TextSave = textField.getFieldText();
                } else {
                    // A range failure replaces the whole text with the minimum in hex instead of
                    // just dropping the new characters.
                    textField.m_TextSave = Integer.toHexString(textField.m_MinValue);
                    textField.setText(textField.m_TextSave);
                }
            } else {

                super.insertString(offs, new String(result, 0, j), attributes);
                textField.m_TextSave = textField.getFieldText();

            }
            // Reaching the limit exactly moves focus to the next component; with IGNORE_LENGTH the
            // length never equals -1, so focus never moves.
            if( this.getLength() == textField.m_MaxLength ) {
                FocusManager.getCurrentManager().focusNextComponent();
            }

        }


       /**
        * Called by the document after text is stored; with key validation it re-tests the full
        * text with nothing added, so a stored out-of-range value still triggers the reset and the
        * event.
        */
       protected void insertUpdate(DefaultDocumentEvent chng,
                                   AttributeSet attr) {
           if (textField.m_bKeyValidation) {
               if (textField. testValue(new char[0], 0, 0)) {
                   super.insertUpdate(chng, attr);
                   textField.m_TextSave = textField.getFieldText();
               } else {
                   textField.m_TextSave = Integer.toHexString(textField.m_MinValue);
                   textField.setText(textField.m_TextSave);
               }
           } else {

                   super.insertUpdate(chng, attr);
               textField.m_TextSave = textField.getFieldText();

           }
       }

    }
      /**
       * Used by the document to refresh m_TextSave after an insert.
       */
      public  String getFieldText() {
          return getText() ;
      }

      /**
       * Clipboard copy, cut and paste are overridden with empty bodies, so text arrives only by
       * typing or setText.
       */
      public  void copy() {
      }

      public  void cut() {
      }

      public  void paste() {
      }
}

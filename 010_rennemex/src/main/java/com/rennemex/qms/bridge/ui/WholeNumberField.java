package com.rennemex.qms.bridge.ui;

import java.awt.Toolkit;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.FocusManager;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A WholeNumberField is a JTextField which restricts itself to whole numbers. It
 * has a minimum and a maximum value which constrain the value of the number.
 */

public class WholeNumberField extends JTextField {
	
	/**
	 * Length meaning no limit. Constructors store it for any maxLength of zero or less.
	 */
	public final static int IGNORE_LENGTH = -1;

    private Toolkit toolkit;
    private NumberFormat integerFormatter;
	private int m_MaxLength;
    private int m_MaxValue;
	private int m_MinValue;
	private String m_TextSave;
	private boolean m_bKeyValidation; //Do not accept invalid keystrokes


    /**
     * WholeNumberField Constructor
     */
     
    public WholeNumberField(int value, int columns, boolean bKeyValidation) {
        this(value,columns,IGNORE_LENGTH,bKeyValidation);
    }
        
    public WholeNumberField(int value, int columns, int maxLength, boolean bKeyValidation) {
        // With no bounds given, the range is the whole int range.
        this(value,columns,maxLength,Integer.MIN_VALUE,Integer.MAX_VALUE,bKeyValidation);
    }
    /**
     * WholeNumberField Constructor
     */
    public WholeNumberField(int value, int columns, int maxLength, int min, int max, boolean bKeyValidation) {
        super(columns);
	    // If not positive, the length is ignored
	    if (maxLength > 0)
	  	    m_MaxLength = maxLength;
	   else
	  	    m_MaxLength = IGNORE_LENGTH;

	    toolkit = Toolkit.getDefaultToolkit();
        // Integer-only parsing stops at a decimal point, so "12.7" parses as 12.
        integerFormatter = NumberFormat.getNumberInstance(Locale.US);
        integerFormatter.setParseIntegerOnly(true);
        setHorizontalAlignment(WholeNumberField.RIGHT);

        // Reversed bounds are swapped, so m_MinValue never exceeds m_MaxValue.
        if (min < max) {
            m_MinValue = min;
            m_MaxValue = max;
        } else {
            m_MinValue = max;
            m_MaxValue = min;
        }

        // setValue clamps, so it must follow the bounds. m_bKeyValidation is still false here, so
        // the starting text is not checked by testValue.
        setValue(value);
	    m_bKeyValidation = bKeyValidation;
    }

    /**
     * Support TextEntryListener
     */
    
    public void addTextEntryListener(TextEntryListener l) {
	     // The listener Class is looked up by name once and cached. It is the key in listenerList,
	     // so add, remove and fire must all use the same one.
	     listenerList.add(
	     (textEntryListenerClass == null ?
		    (textEntryListenerClass =
		        classForName("com.rennemex.qms.bridge.ui.TextEntryListener")) :
		    textEntryListenerClass), l);
    }

    public void removeTextEntryListener(TextEntryListener l) {
    	    listenerList.remove(
    	    (textEntryListenerClass == null ?
		(textEntryListenerClass =
		    classForName("com.rennemex.qms.bridge.ui.TextEntryListener")) :
		textEntryListenerClass), l);
    }

    public void fireTextEntryEvent(TextEntryEvent e) {
	     Object[] listeners = listenerList.getListenerList();
	     // listenerList holds class and listener pairs. Stepping back by two calls the most
	     // recently added listener first.
	     for (int i = listeners.length - 2; i >= 0; i -= 2)
	        if (listeners[i] ==
        	(textEntryListenerClass == null ?
    		(textEntryListenerClass =
    	        classForName("com.rennemex.qms.bridge.ui.TextEntryListener")) :
        		textEntryListenerClass))
  		            ((TextEntryListener)listeners[i + 1]).invalidEntry(e);
    }

    
    /**
     * Get the value in the text field.  If the value in the text field is
     * not a number the value 0 is returned.
     */
    public int getValue() {
        // Text that will not parse, such as an empty field, beeps and returns 0, even when 0 is
        // outside min and max.
        int retVal = 0;
        try {
            retVal = integerFormatter.parse(getText()).intValue();
        } catch (ParseException e) {
            toolkit.beep();
        }
        return retVal;
    }
    /**
     * Get the minimum value in the text field
     */
    public int getMinValue() {
        return m_MinValue;
    }

    /**
     * Get the maximum value in the text field
     */
    public int getMaxValue() {
        return m_MaxValue;
    }

    /**
     * Set the value of the text field.
     */
    public void setValue(int value) {

        int newValue = value;

        // Example: with range 1..100, setValue(250) shows "100".
        if (m_MinValue > value)
            newValue = m_MinValue;
        else if (m_MaxValue < value)
            newValue = m_MaxValue;

        setText(Integer.toString(newValue));
    }

    /**
     * Checks the whole current text. Out-of-range or unparsable text is replaced by the minimum
     * value, an event is fired with the rejected text, and false is returned.
     */
    public boolean testCurrentValue() {
        boolean valid = true;
        // Get a StringBuffer version of the current text.
        StringBuffer buffer = new StringBuffer(getText());
        try {
            long value = integerFormatter.parse(buffer.toString()).longValue();
            if (value < m_MinValue || value > m_MaxValue)
                valid = false;
            
            if (!valid) { 
		            TextEntryEvent e = new TextEntryEvent(this,Long.toString(value));
        		    m_TextSave = new Integer(m_MinValue).toString();
		            this.setText(m_TextSave);
		            fireTextEntryEvent(e);
                valid = false;
            } else {
                valid = true;
            }
        } catch (ParseException e) {
            TextEntryEvent ev = new TextEntryEvent(this,buffer.toString());
            m_TextSave = new Integer(m_MinValue).toString();
            this.setText(m_TextSave);
            fireTextEntryEvent(ev);
            valid = false;
        }
        return valid;
    }
    /**
     * The inserted range is characters start to end of the array, tested where the caret is, so
     * "12" plus "5" with the caret at the start is tested as 512.
     * Unlike testCurrentValue, the text is left unchanged.
     */
    public boolean testValue(char[] inserts, int start, int end) {
        boolean valid = false;
        // Get a StringBuffer version of the current text.
        StringBuffer buffer = new StringBuffer(getText());
        // Add inserts
        buffer.insert(getCaretPosition(), inserts, start, end - start);
        try {
            long value = integerFormatter.parse(buffer.toString()).longValue();
            valid = value >= m_MinValue && value <= m_MaxValue;
            if (!valid) {
                TextEntryEvent e = new TextEntryEvent(this,Long.toString(value));
                fireTextEntryEvent(e);
            }
        } catch (ParseException e) {
            // On a parse failure, only the inserted characters are reported.
            TextEntryEvent ev = new TextEntryEvent(this,new String(inserts));
            fireTextEntryEvent(ev);
        }
        return valid;
    }
    protected Document createDefaultModel() {
        return new WholeNumberDocument(this);
    }

    public String getFieldText() {
	   return getText();
    }

    // Clipboard operations are disabled

    public void copy() {}
    public void cut() {}
	public void paste() {}


    /**
     * Every insert, whether typed or from setText, passes through this filter, so only digits,
     * and a leading minus sign when the minimum is negative, reach the text.
     */
    protected static class WholeNumberDocument extends PlainDocument {

        private final WholeNumberField numberField;

        protected WholeNumberDocument(WholeNumberField numberField) {
            this.numberField = numberField;
        }
 
        public void insertString(int offs, String text, AttributeSet attributes)
        throws BadLocationException {
			char[] source = text.toCharArray();
			char[] result = new char[source.length];
			int j = 0;
			
			StringBuffer error = new StringBuffer();
			
			
			// Do not add any more characters
			
			if (numberField.m_MaxLength > 0) {
            // The length checked is the length before the insert, and a full field refuses the
            // whole insert.
            if (getLength() >= numberField.m_MaxLength) {	            	
					error.append(numberField.getText());
					error.append(text);
					TextEntryEvent e = new TextEntryEvent(numberField,error.toString());
					numberField.fireTextEntryEvent(e);
					return;
	         }
			}
			
			
            // Filter Integers Only
            for (int i=0; i < result.length; i++) {
                if (Character.isDigit(source[i])
                        || (source[i] == '-' && i == 0 && offs == 0 && numberField.m_MinValue < 0)) {
                    result[j++] = source[i];
                } else {
	            	    error.setLength(0);
	            	    error.append(numberField.getText());
	            	    error.append(text);
	            	    TextEntryEvent e = new TextEntryEvent(numberField,error.toString());
	            	    numberField.fireTextEntryEvent(e);
                }
                
			}            
			if (numberField.m_MaxLength > 0 && getLength() + j > numberField.m_MaxLength) {
				TextEntryEvent e = new TextEntryEvent(numberField, numberField.getText() + text);
				numberField.fireTextEntryEvent(e);
				return;
			}
	        // With key validation, a refused insert replaces the whole text with the minimum
	        // value. setText goes through insertString again.
	        if (numberField.m_bKeyValidation) {
	        		
	        		if (numberField.testValue(result, 0, j)) {
			            super.insertString(offs, new String(result, 0, j), attributes);
                    
			            // Save the Text Here
			            numberField.m_TextSave = numberField.getFieldText();
	        		} else {
					    numberField.m_TextSave = new Integer(numberField.m_MinValue).toString();  // Min value
		            numberField.setText(numberField.m_TextSave);
	        		}
	        } else {
	        		super.insertString(offs, new String(result, 0, j), attributes);
                
			    // Save the Text Here
			    numberField.m_TextSave = numberField.getFieldText();
	        }	
	        // Focus moves on once the length equals the limit. IGNORE_LENGTH never matches a
	        // length.
	        if (getLength() == numberField.m_MaxLength) {
	        	    FocusManager.getCurrentManager().focusNextComponent();
	        }
        }
       
	    
	     /**
	      * Runs after the content has changed, so testValue with no inserts checks the whole new
	      * text. The saved text is updated only when the text is valid.
	      */
	     protected void insertUpdate(AbstractDocument.DefaultDocumentEvent chng, AttributeSet attributes) {
	  	    if (numberField.m_bKeyValidation) {
              super.insertUpdate(chng,attributes);
              // Do not accept invalid keystrokes
              if (numberField.testValue(new char[0], 0, 0)) {
 
                // Save the Good Text
                numberField.m_TextSave = numberField.getFieldText();
     		} else {
	  	  	    numberField.m_TextSave = new Integer(numberField.m_MinValue).toString();
                numberField.setText(numberField.m_TextSave);
              } 
	      } else {
	  	        super.insertUpdate(chng,attributes);
                
              // Save the Good Text
              numberField.m_TextSave = numberField.getFieldText();
	      }
		}
   }
	
	/**
	 * Cache for the TextEntryListener class lookup.
	 */
	static Class textEntryListenerClass;

    static
    Class classForName(String className) {
	    try { return Class.forName(className); }

	    catch (ClassNotFoundException e) {
		    // A missing listener class becomes an Error rather than a checked exception.
		    throw new NoClassDefFoundError(e.getMessage());
	    }

    }
	 
}

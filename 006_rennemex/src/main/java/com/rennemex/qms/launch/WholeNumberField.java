/*
 * Text field that accepts only decimal digits and keeps an integer inside a min/max range, with an
 * optional cap on length. Its document, WholeNumberDocument, filters every insertion: it drops
 * non-digits, refuses text past the cap and, when key validation is on, checks the resulting value
 * through testValue and falls back to the minimum. Rejected input is reported to each
 * TextEntryListener through fireTextEntryEvent, and an action event follows each insertion that is
 * not refused by the length cap. testCurrentValue checks the whole text at once. Copy, cut and
 * paste are overridden with empty bodies.
 */
package com.rennemex.qms.launch;

import java.awt.Toolkit;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.FocusManager;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class WholeNumberField extends JTextField 
{

	/**
	 * Marks that there is no length limit; any maxLength of zero or below is stored as this value.
	 */
	public final static int IGNORE_LENGTH = -1;

	private Toolkit toolkit;
	private NumberFormat integerFormatter;
	private int m_MaxLength;
	private int m_MaxValue;
	private int m_MinValue;
	/**
	 * Holds the last accepted text, or the minimum value's text after a rejection.
	 */
	private String m_TextSave;
	/**
	 * When true, each insertion is checked against the range before it is kept.
	 */
	private boolean m_bKeyValidation;

	public WholeNumberField(int value, int columns, boolean bKeyValidation) 
	{
		this(value, columns, IGNORE_LENGTH, bKeyValidation);
	}


	public WholeNumberField(int value, int columns, int maxLength, boolean bKeyValidation) 
	{
		// Min and max default to the full int range.
		this(value, columns, maxLength, Integer.MIN_VALUE, Integer.MAX_VALUE, bKeyValidation);
	}


	public WholeNumberField(int value, int columns, int maxLength, int min, int max, boolean bKeyValidation) 
	{
		super(columns);
		if (maxLength > 0)
		{
			m_MaxLength = maxLength;
		}
		else
		{
			m_MaxLength = IGNORE_LENGTH;
		}
		toolkit = Toolkit.getDefaultToolkit();
		// With integer-only parsing, parse reads a leading integer and stops at the first
		// character it cannot use, so trailing text is ignored rather than rejected.
		integerFormatter = NumberFormat.getNumberInstance(Locale.US);
		integerFormatter.setParseIntegerOnly(true);
		setHorizontalAlignment(RIGHT);
		// Swaps reversed bounds, so min 10 and max 1 give the range 1..10; equal bounds give the
		// same result through either branch.
		if (min < max)
		{
			m_MinValue = min;
			m_MaxValue = max;
		}
		else
		{
			m_MinValue = max;
			m_MaxValue = min;
		}
		// m_bKeyValidation is still false here because it is assigned afterwards, so the document
		// does not range-check the initial text.
		setValue(value);
		m_bKeyValidation = bKeyValidation;
	}


	public void addTextEntryListener(TextEntryListener l) 
	{
		 // Resolves the listener Class once and caches it in the static field; listenerList stores
		 // class and listener as pairs.
		 listenerList.add(((textEntryListenerClass == null ? (textEntryListenerClass = classForName("com.rennemex.qms.launch.TextEntryListener")) : textEntryListenerClass)), l);
	}


	public void removeTextEntryListener(TextEntryListener l) 
    {
	 	listenerList.remove(((textEntryListenerClass == null ? (textEntryListenerClass = classForName("com.rennemex.qms.launch.TextEntryListener")) : textEntryListenerClass)), l);
    }


    public void fireTextEntryEvent(TextEntryEvent e) 
    {
        Object[] listeners = listenerList.getListenerList();
        // Walks the pairs from last to first, so listeners added later are told first; index i
        // holds the class key and i+1 the listener.
        for (int i = listeners.length-2; i>=0; i-=2) 
        {
            if (listeners[i]==(textEntryListenerClass == null ? (textEntryListenerClass = classForName("com.rennemex.qms.launch.TextEntryListener")) : textEntryListenerClass)) 
            {
            	 ((TextEntryListener)listeners[i+1]).invalidEntry(e);
            }
        }
    }


	public int getValue() 
	{
        int retVal = 0;
        try 
        {
            retVal = integerFormatter.parse(getText()).intValue();
        } catch (ParseException e) 
        {
            // Text that cannot be parsed, such as an empty field, makes a beep and returns 0.
            toolkit.beep();
        }
        return retVal;
    }


    public int getMinValue() 
    {
		return m_MinValue;
	}


	public int getMaxValue() 
    {
		return m_MaxValue;
	}


	public void setValue(int value) 
	{
		int newValue = value;
	
		// Example: value 150 with range 0..100 shows "100".
		if (m_MinValue > value)
		{
			newValue = m_MinValue;
		}
		else if (m_MaxValue < value) 
		{
			newValue = m_MaxValue;
		}
		setText(Integer.toString(newValue));
	}


	public boolean testCurrentValue() 
	{
		int value = 0;
		boolean valid = true;
		TextEntryEvent e;
	
		final StringBuffer buffer = new StringBuffer(getText());
		try 
		{
			// Example: with range 1..10, the text "25" fails, is replaced with "1", and listeners
			// get "25"; empty text fails parsing and sends the empty text.
			value = integerFormatter.parse(buffer.toString()).intValue();
			valid = (value >= m_MinValue && value <= m_MaxValue);
			if (valid) 
			{
				return true;

			} else 
			{
				e = new TextEntryEvent(this,Integer.toString(value));
				m_TextSave = (new Integer(m_MinValue)).toString();
				setText(m_TextSave);
				fireTextEntryEvent(e);
				return false;
			}
		} catch (ParseException ex) 
		{
			e = new TextEntryEvent(this, buffer.toString());
			m_TextSave = (new Integer(m_MinValue)).toString();
			setText(m_TextSave);
			fireTextEntryEvent(e);
			return false;
		}
	}


	/**
	 * The candidate is the current text with the characters inserted at the caret position.
	 * The inserted range is characters start to end of the array.
	 */
	public boolean testValue(char[] inserts, int start, int end) 
	{
		int value = 0;
		boolean valid = false;
		TextEntryEvent e;
		
		final StringBuffer buffer = new StringBuffer(getText());
		buffer.insert(getCaretPosition(), inserts, start, end - start);
		
		try 
		{
			value = integerFormatter.parse(buffer.toString()).intValue();
			valid = (value >= m_MinValue && value <= m_MaxValue);

			if (!valid)
			{
				e = new TextEntryEvent(this,Integer.toString(value));
				fireTextEntryEvent(e);
			}
		} catch (ParseException ex) 
		{
			// On a parse failure the event carries only the inserted characters, not the whole
			// candidate.
			e = new TextEntryEvent(this, new String(inserts));
			fireTextEntryEvent(e);
		}
		// Unlike testCurrentValue, this changes nothing in the field; the caller decides what to
		// do.
		return valid;
	}


	protected Document createDefaultModel() 
	{
		// Installs the filtering document, so both setText and typed keys pass through
		// insertString.
		return new WholeNumberDocument(this);
	}


	protected static class WholeNumberDocument extends PlainDocument 
	{

		private final WholeNumberField numberField;

		protected WholeNumberDocument(WholeNumberField numberField) 
		{
			this.numberField = numberField;
		}


		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException 
		{

			final char[] source = str.toCharArray();
			final char[] result = new char[source.length];
			int j = 0;
			TextEntryEvent e;
			final StringBuffer error = new StringBuffer();

			// A field already at its maximum length refuses any insertion and reports the old text
			// plus the attempted string.
			if (numberField.m_MaxLength > 0 && getLength() >= numberField.m_MaxLength)
			{
				error.append(numberField.getText());
				error.append(str);
				e = new TextEntryEvent(numberField, error.toString());
				numberField.fireTextEntryEvent(e);
				return;
			}
		
			// Packs the digits into the start of result, with j counting those kept; each
			// non-digit fires its own event, so "a1b" sends two events and keeps "1".
			for (int i = 0; i < result.length; i++) 
			{
				if (Character.isDigit(source[i]))
				{
					result[j++] = source[i];
				}
				else 
				{
					error.setLength(0);
					error.append(numberField.getText());
					error.append(str);
					e = new TextEntryEvent(numberField, error.toString());
					numberField.fireTextEntryEvent(e);
				}
			}

			// Example: cap 4, current length 3 and two new digits give 5 > 4, so nothing is
			// inserted.
			if (numberField.m_MaxLength > 0 && getLength() + j > numberField.m_MaxLength)
			{
				e = new TextEntryEvent(numberField, numberField.getText() + str);
				numberField.fireTextEntryEvent(e);
				return;
			}

			if (numberField.m_bKeyValidation)
			{
				if (numberField.testValue(result, 0, j))
				{
					super.insertString(offs, new String(result, 0, j), a);
					numberField.m_TextSave = numberField.getFieldText();
				}
				else
				{
					// A rejected value resets the whole field to the minimum through setText,
					// which passes through this document again.
					numberField.m_TextSave = (new Integer(numberField.m_MinValue)).toString();
					numberField.setText(numberField.m_TextSave);
				}
			}
			else
			{
				super.insertString(offs, new String(result, 0, j), a); 
				numberField.m_TextSave = numberField.getFieldText();
			}
			// Fired after both the accepted and the rejected branch.
			numberField.fireActionPerformed();
			// With IGNORE_LENGTH the length never equals -1, so focus moves on only when a real
			// cap has just been reached.
			if (getLength() == numberField.m_MaxLength) 
			{
				FocusManager.getCurrentManager().focusNextComponent();
			}
		}

		
		protected void insertUpdate(DefaultDocumentEvent chng, AttributeSet attr) 
		{
			if (numberField.m_bKeyValidation)
			{
				// With no characters to insert, testValue checks the document text as it now
				// stands; on failure super is skipped and the field is reset to the minimum.
				if (numberField.testValue(new char[0], 0,0))
				{
					super.insertUpdate(chng, attr);
					numberField.m_TextSave = numberField.getFieldText();
				}
				else
				{
		               	numberField.m_TextSave = (new Integer(numberField.m_MinValue)).toString();
		               	numberField.setText(numberField.m_TextSave);
				}
			}
			else
			{
				super.insertUpdate(chng, attr);
				numberField.m_TextSave = numberField.getFieldText();
			}

			numberField.fireActionPerformed();
		}
	}

    
    public String getFieldText() 
    {
        return getText();
    }


    /**
     * These empty overrides make the field's copy, cut and paste actions do nothing.
     */
    public void copy() 
    {

    }


    public void cut() 
    {

    }


    public void paste() 
    {
    
    }
    
    /**
     * Cached Class for TextEntryListener, filled on first use by the listener methods.
     */
    static Class textEntryListenerClass;

    static Class classForName(String className)
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Turns a missing class into an Error, so callers need no checked exception handling.
            throw new NoClassDefFoundError(e.getMessage());
        }    
    }
}

package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.TextEntryEvent;
import com.rennemex.qms.iscsi.TextEntryListener;
import com.rennemex.qms.iscsi.model.IPAddr;
import com.rennemex.util.Trace;

import java.awt.Toolkit;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Text field that accepts only hex digits, and ':' when delimiters are allowed. Every rejected
 * insertion fires a TextEntryEvent to the registered TextEntryListeners.
 */
public class HexNumberField extends JTextField
  {
    /**
     * Used to indicate that no maximum length of chars which should
     * be entered will be checked.
     */
    public static final int IGNORE_LENGTH = -1;

    private Toolkit toolkit;
    private NumberFormat integerFormatter;
    private int m_MaxLength;
    private long m_MaxValue;
    private long m_MinValue;
    private String m_TextSave;
    private int m_MaxDelimiters;
    private int m_InsertOffset = -1;


    public HexNumberField(String value, int columns)
      {
        this(value, columns, IGNORE_LENGTH);
      }


    public HexNumberField(String value, int columns, int maxLength)
      {
        // The defaults allow the full long range and one delimiter.
        this(value, columns, maxLength, Long.MIN_VALUE, Long.MAX_VALUE, 1);
      }


    public HexNumberField(
        String value,
        int columns,
        int maxLength,
        long minPerDelimit,
        long maxPerDelimit,
        int maxDelimit)
      {
        super(columns);
        // A value above zero turns on ':' input and the IPv6 check in testValue.
        m_MaxDelimiters = maxDelimit;
        // A zero or negative maxLength means no length limit.
        if (maxLength > 0)
          {
            m_MaxLength = maxLength;
          }
        else
          {
            m_MaxLength = IGNORE_LENGTH;
          }
        
        toolkit = Toolkit.getDefaultToolkit();
        integerFormatter = NumberFormat.getNumberInstance(Locale.US);
        integerFormatter.setParseIntegerOnly(true);

        this.setHorizontalAlignment(RIGHT);
        // Bounds given in reverse order are swapped, so m_MinValue is never greater than
        // m_MaxValue.
        if (minPerDelimit < maxPerDelimit)
          {
            m_MinValue = minPerDelimit;
            m_MaxValue = maxPerDelimit;
          }
        else
          {
            m_MinValue = maxPerDelimit;
            m_MaxValue = minPerDelimit;
          }
        // This runs after m_MaxLength and m_MaxDelimiters are set because the insert goes through
        // WholeNumberDocument, which reads both fields.
        this.setValue(value);
      } // HexNumberField


    public void addTextEntryListener(TextEntryListener l)
      {
        // The listener class is resolved once and cached. Add, remove and fire must all use this
        // same key in listenerList.
        listenerList.add(textEntryListenerClass == null ? textEntryListenerClass = classForName("com.rennemex.qms.iscsi.TextEntryListener") : textEntryListenerClass, l);
      }


    public void removeTextEntryListener(TextEntryListener l)
      {
        listenerList.remove(textEntryListenerClass == null ? textEntryListenerClass = classForName("com.rennemex.qms.iscsi.TextEntryListener") : textEntryListenerClass, l);
      }


    public void fireTextEntryEvent(TextEntryEvent e)
      {
        Object[] listeners = listenerList.getListenerList();
        // listenerList holds (class, listener) pairs. Walking back in steps of 2 notifies the most
        // recently added listener first.
        for (int i = listeners.length-2; i>=0; i-=2)
          {
            if (listeners[i]==(textEntryListenerClass == null ? textEntryListenerClass = classForName("com.rennemex.qms.iscsi.TextEntryListener") : textEntryListenerClass))
              {
                ((TextEntryListener)listeners[i+1]).invalidEntry(e);
              }
          }
      }


    /**
     * Gets the integer for this obtained by decoding the current contents of
     * this Field.  If the contents sections that should contain numbers are
     * not numeric, delivers back zero.
     * The parameter 'delimitRegion' is for fields which contain numbers which
     * are delimited from each other by ':'. For example, if you have a field
     * whose content looks like this:  number1:number2
     * where you something like: 435:123
     * then number1 would be 435 and number2 123. In that case, if you wanted
     * number1, you would pass in the value 1. If you wanted number2, you
     * would pass in the value 2.
     * 
     * @return The integer value represented by this field.
     */
    public long getValue(int delimitRegion)
      {
        // If delimitRegion is zero or negative, no token is read and this stays empty. Decoding
        // "#" then fails, so the method beeps and returns 0.
        String currentDelimitRegion = "";
        
        long retVal = 0L; // default return value
        try
          {
            StringTokenizer token = new StringTokenizer(this.getText(), ":");
            int fieldToGet = 0;
            // delimitRegion is 1-based. A region past the last token yields the last token. Empty
            // text yields 0 with a beep.
            if (delimitRegion <= token.countTokens())
              {
                fieldToGet = delimitRegion;
              }
            else
              {
                fieldToGet = token.countTokens();
              } // end of calculating fieldToGet

            for (int i = 0; i < fieldToGet; i++)
              {
                currentDelimitRegion = (String)token.nextElement();
                if (token.hasMoreElements())
                  ;
                else
                  break;
              } // end of iterating over number of fields/sections
            // The "#" prefix makes Long.decode read the token as hex. Example: with "1A:FF",
            // region 2 gives "FF", which is 255. The tokenizer skips empty tokens, so "1A::FF"
            // still has only two regions.
            retVal = Long.decode("#" + currentDelimitRegion);
          } // end of try block
        catch (Exception e)
          {
            toolkit.beep();
          } // end of catch

        return retVal;
      } // getValue


    public String getValue()
      {
        // return an illegal (but non misleading) default value
        String retVal = "";
        try
          {
            retVal = this.getText();
          }
        catch (Exception e)
          {
            toolkit.beep();
          }
        return retVal;
      } // getValue


    /** For use with fields that are guaranteed to contain hex digits. */
    public long getLongValue()
      {
        long retVal = 0L;
        try
          {
            // Empty text, text containing ':', or a value beyond 64 bits fails to parse and
            // yields 0. The text is read as unsigned, so "FFFFFFFFFFFFFFFF" yields -1.
            retVal = Long.parseUnsignedLong(this.getText(), 16);
          }
        catch (Exception e)
          {
            toolkit.beep();
            Trace.warn("Invalid number in HexNumberField.getLongValue: "+this.getText());
            e.printStackTrace();
          } // end of catch
        return retVal;
      } // getLongValue


    /** For use with fields that are guaranteed to contain hex digits. */
    public static long getLongValue(String thisValue)
      {
        long retVal = 0L;
        try
          {
            // Same parsing rules as the instance method, but without the beep.
            retVal = Long.parseUnsignedLong(thisValue, 16);
          }
        catch (Exception e)
          {
            Trace.warn("Invalid number in HexNumberField.getLongValue: "+thisValue);
            e.printStackTrace();
          } // end of catch
        return retVal;
      } // getLongValue


    /** For use with fields that are guaranteed to contain hex digits. */
    public void setLongValue(long value)
      {
        try
          {
            // Long.toHexString treats the value as unsigned. Example: -1 becomes
            // "FFFFFFFFFFFFFFFF", which getLongValue cannot parse back.
            String hexString = Long.toHexString(value).toUpperCase();
            setText(hexString);
          }
        catch (Exception e)
          {
            toolkit.beep();
            Trace.warn("Invalid number in HexNumberField.setLongValue: "+value);
            e.printStackTrace();
          } // end of catch
      } // setLongValue


    /** For use with fields that are guaranteed to contain hex digits. */
    public static String getLong2StringValue(long value)
      {
        // "0" is returned only if the conversion throws.
        String hexString = "0";
        try
          {
            hexString = Long.toHexString(value).toUpperCase();
          }
        catch (Exception e)
          {
            Trace.warn("Invalid number in HexNumberField.setLongValue: "+value);
            e.printStackTrace();
          } // end of catch
        return hexString;
      } // getLong2StringValue


    public void setValue(String value)
      {
        // Text is uppercased before it reaches the document. A null value throws
        // NullPointerException.
        setText(value.toUpperCase());
      } // setValue


    public boolean testValue(
        char[] inserts,
        int start,
        int end)
      {
        boolean valid = true;

        // when delimiters are allowed, the whole resulting text must be a valid IPv6 address
        StringBuffer buffer = new StringBuffer(getText());
        // The candidate text is the current text with the new characters placed at the insert
        // offset, or added at the end when no offset is known.
        if ((m_InsertOffset >= 0) && (m_InsertOffset <= buffer.length()))
          {
            buffer.insert(m_InsertOffset, inserts, start, end);
          }
        else
          {
            buffer.append(inserts, start, end);
          }
        try
          {
            if (m_MaxDelimiters > 0)
              {
                String inputValue = buffer.toString();
                valid = IPAddr.isValidIPV6Address(inputValue, false);
                if (!valid)
                  {
                    TextEntryEvent e = new TextEntryEvent(this, inputValue);
                    this.fireTextEntryEvent(e);
                  } // end of generating error
              } // end of testing against m_MaxDelimiters > 0
            else
              {
                // Without delimiters, every candidate passes. Character filtering is done in
                // WholeNumberDocument.
                valid = true;
              }
          }
        catch (Exception e)
          {
            TextEntryEvent ev = new TextEntryEvent(this, new String(inserts));
            this.fireTextEntryEvent(ev);
          } // end of catch

        return valid;
      } // testValue


    protected Document createDefaultModel()
      {
        // The JTextField constructor calls this, so every instance gets the filtering document.
        return new WholeNumberDocument();
      } // createDefaultModel


    public String getFieldText()
      {
        return getText();
      } // getFieldText


    /**
     * Document that filters insertions to hex digits, and to ':' when m_MaxDelimiters is above
     * zero.
     */
    protected class WholeNumberDocument
        extends PlainDocument
      {

        public void insertString(
            int offs,
            String str,
            AttributeSet a)
          throws BadLocationException
          {
            // Accepted characters are copied in order into result. Example: "1G2" keeps "12" and
            // fires one event for the 'G'.
            char[] source = str.toCharArray();
            char[] result = new char[source.length];
            int j = 0;
            StringBuffer error = new StringBuffer();

            // if the insertion would take the field past its maximum length, forget it
            if ((m_MaxLength != IGNORE_LENGTH) && (this.getLength() + str.length() > m_MaxLength))
              {
                // The length check rejects any string that would take the document past
                // m_MaxLength.
                error.append(HexNumberField.this.getText());
                error.append(str);
                TextEntryEvent e = new TextEntryEvent(HexNumberField.this, error.toString());
                HexNumberField.this.fireTextEntryEvent(e);
              } // endof maximum length check
            else
              {
                for (int i = 0; i < result.length; i++)
                  {
                    if (
                        // if it is a digit
                        (Character.isDigit(source[i])) ||
                        // if it is a colon ':'
                        ((source[i] == ':') && (m_MaxDelimiters > 0)) ||
                        // if it is an 'a'
                        (source[i] ==  'a') ||
                        // if it is an 'A'
                        (source[i] ==  'A') ||
                        // if it is an 'b'
                        (source[i] ==  'b') ||
                        // if it is an 'B'
                        (source[i] ==  'B') ||
                        // if it is an 'c'
                        (source[i] ==  'c') ||
                        // if it is an 'C'
                        (source[i] ==  'C') ||
                        // if it is an 'd'
                        (source[i] ==  'd') ||
                        // if it is an 'D'
                        (source[i] ==  'D') ||
                        // if it is an 'e'
                        (source[i] ==  'e') ||
                        // if it is an 'E'
                        (source[i] ==  'E') ||
                        // if it is an 'f'
                        (source[i] ==  'f') ||
                        // if it is an 'F'
                        (source[i] ==  'F')
                    )
                      {
                        result[j++] = source[i];
                      } // endof digital guard
                    else
                      {
                        // Each rejected character fires its own event, carrying the whole current
                        // text plus the whole inserted string. The accepted characters are still
                        // inserted.
                        error.setLength(0);
                        error.append(HexNumberField.this.getText());
                        error.append(str);
                        TextEntryEvent e = new TextEntryEvent(HexNumberField.this, error.toString());
                        HexNumberField.this.fireTextEntryEvent(e);
                      }
                  } // endof looping through all chars in str, checking for hex digit
                // Only the filtered characters, result[0..j), are tested and inserted.
                m_InsertOffset = offs;
                boolean accepted = HexNumberField.this.testValue(result, 0, j);
                m_InsertOffset = -1;
                if (accepted)
                  {
                    super.insertString(offs, new String(result, 0, j), a);
                    // m_TextSave records the last accepted text so insertUpdate can restore it.
                    m_TextSave = HexNumberField.this.getFieldText();
                  }
              } // endof in-context string check
          } // insertString


        protected void insertUpdate(
            final AbstractDocument.DefaultDocumentEvent chng,
            AttributeSet attr)
          {
            // This runs after the content has changed and re-checks the whole text. Failing text
            // is replaced by the last accepted text.
            if (HexNumberField.this.testValue(new char[0], 0, 0))
              {
                super.insertUpdate(chng, attr);
                m_TextSave = HexNumberField.this.getFieldText();
              }
            else
              {
                HexNumberField.this.setText(m_TextSave);
              } // end of ! test
          } // insertUpdate
      } // WholeNumberDocument


    static Class textEntryListenerClass;
    static Class classForName(String className)
        {
          try
            {
              return Class.forName(className);
            }
          catch (ClassNotFoundException ex)
            {
              // Converts the checked exception into an Error and keeps the original as its cause.
              throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
            }
        } // classForName

  } // HexNumberField

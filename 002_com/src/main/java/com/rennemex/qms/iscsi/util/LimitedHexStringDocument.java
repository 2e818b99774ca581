/*
 * Swing text model that accepts an insertion only when every inserted character is a hex digit and
 * the resulting text stays within m_maxLength. Otherwise it inserts nothing and reports the
 * rejection through IscsiTreeControl. It can also copy the whole text into a component's tool tip
 * after each insert attempt.
 */
package com.rennemex.qms.iscsi.util;

import com.rennemex.qms.iscsi.IscsiTreeControl;

import javax.swing.JComponent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class LimitedHexStringDocument extends PlainDocument
{
    protected int m_maxLength = 0;
    protected String m_fieldName;
    protected boolean m_setToolTip;
    protected JComponent m_component;

    public LimitedHexStringDocument(int maxLength, String fieldName)
    {
        this(maxLength, fieldName, null, false);
    }

    public LimitedHexStringDocument(int maxLength, String fieldName,
                                    JComponent component,
                                    boolean setToolTip)
    {
        m_maxLength = maxLength;
        m_fieldName = fieldName;
        m_setToolTip = setToolTip;
        m_component = component;
    }

    public void insertString(int offset, String s, AttributeSet attributeSet)
    throws BadLocationException
    {
        // Length the text would have after the insert; a null string adds nothing.
        int currentLength = getLength() + ((s == null) ? 0 : s.length());

        if (!areHexCharacters(s))
        {
            IscsiTreeControl.instance().showNonHexCharError(s);
        }
        else if (currentLength > m_maxLength)
        {
            // The whole string is rejected, not truncated: with max 4, text "AB" and a paste of
            // "CDE", 2+3=5 exceeds 4, so nothing is inserted and "AB" is reported.
            currentLength = Math.min(getLength(), m_maxLength);
            String currentText = getText(0, currentLength);

            IscsiTreeControl.instance().showStringLengthError(currentText,
                                            m_fieldName,
                                            m_maxLength);
        }
        else
        {
            super.insertString(offset, s, attributeSet);
        }

        // Runs on rejected inserts too, so the tool tip keeps showing the unchanged text;
        // m_component must be non-null whenever m_setToolTip is true.
        if (m_setToolTip && (getLength() > 0))
        {
            m_component.setToolTipText(getText(0, getLength()));
        }
    }

    public boolean areHexCharacters(String s)
    {
        boolean areHexChar = true;
        try
        {
            // Null or empty input counts as hex, so it goes on to the length check.
            if (s != null && s.length() > 0)
            {
                for (int ii=0; ii<s.length(); ii++)
                {
                    char tempChar = s.toUpperCase().charAt(ii);
                    if (Character.digit(tempChar,16)==-1)
                    {
                        areHexChar = false;
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        {
            areHexChar = false;
        }
        return(areHexChar);
    }

}

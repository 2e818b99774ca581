/*
 * Swing text model that rejects any insertion that would push the text past m_maxLength and
 * reports it through IscsiTreeControl. It can also copy the text into a component's tool tip.
 */
package com.rennemex.qms.iscsi.util;

import com.rennemex.qms.iscsi.IscsiTreeControl;

import javax.swing.JComponent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class LimitedStringDocument extends PlainDocument
{
    protected int m_maxLength = 0;
    protected String m_fieldName;
    protected boolean m_setToolTip;
    protected JComponent m_component;

    public LimitedStringDocument(int maxLength, String fieldName)
    {
        this(maxLength, fieldName, null, false);
    }

    public LimitedStringDocument(int maxLength, String fieldName,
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
        int currentLength = (getLength() + ((s != null) ? s.length() : 0));

        if (currentLength > m_maxLength)
        {
            // On rejection, currentLength is reset to the unchanged length, so the tool tip code
            // below reads only existing text.
            currentLength = getLength();
            String currentText = getText(0, currentLength);
            IscsiTreeControl.instance().showStringLengthError(currentText,
                                            m_fieldName,
                                            m_maxLength);
        }
        else
        {
            super.insertString(offset, s, attributeSet);
        }

        // After a successful insert, currentLength already equals the new length. Text of one
        // character leaves the tool tip untouched because the test requires more than 1.
        if (m_setToolTip && (currentLength > 1))
        {
            m_component.setToolTipText(getText(0, currentLength));
        }
    }
}

/*
 * Gives a text area an append operation that rewrites its whole text.
 */
package com.rennemex.qms.hba.gwt.client.ui;

import com.google.gwt.user.client.ui.TextArea;

public class TextAreaGWT extends TextArea
    {
    public void append(String str)
        {
        setText(getText() + str);
        }
    }

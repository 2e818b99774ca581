package com.rennemex.qms.fabric.propertyDialogs;

/**
 * Thrown by a dialog's constructor or reset when it cannot open; the message says why.
 */
public class DialogCreateException extends Exception
{
    public DialogCreateException()
    {
        super();
    }

    public DialogCreateException(String message)
    {
        super(message);
    }
}

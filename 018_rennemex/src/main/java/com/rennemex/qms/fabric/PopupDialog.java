package com.rennemex.qms.fabric;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Modal message boxes of the switch screens. The type picks the box: 1 asks a yes/no question,
 * 2 warns and asks OK/Cancel (the same value as JOptionPane.OK_CANCEL_OPTION), 3 reports an error.
 * The message is a String or a component such as a QMultiLineLabel.
 */
public class PopupDialog
{
    private static final int QUESTION_DIALOG = 1;
    private static final int WARNING_DIALOG = 2;
    public static final int ERROR_DIALOG = 3;

    /**
     * Returns true when the user answers yes or OK; an error box always returns true.
     */
    public static boolean showDialog(Component parent, int type, Object message)
    {
        String title = VendorProperties.getFrameTitle();
        switch (type)
        {
            case QUESTION_DIALOG:
                return JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
            case WARNING_DIALOG:
                return JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION;
            default:
                return showDialog(parent, type, message, true);
        }
    }

    /**
     * An information box with the given title; returns true.
     */
    public static boolean showDialog(Component parent, int type, Object message, String title)
    {
        JOptionPane.showMessageDialog(parent, message, title, type == QUESTION_DIALOG
                ? JOptionPane.INFORMATION_MESSAGE : type == WARNING_DIALOG
                ? JOptionPane.WARNING_MESSAGE : JOptionPane.ERROR_MESSAGE);
        return true;
    }

    /**
     * With okOnly the box only informs: type 1 as information, 2 as a warning, 3 as an error,
     * with a single OK button; it returns true.
     */
    public static boolean showDialog(Component parent, int type, Object message, boolean okOnly)
    {
        if (!okOnly)
            return showDialog(parent, type, message);
        int messageType = type == QUESTION_DIALOG ? JOptionPane.INFORMATION_MESSAGE
                : type == WARNING_DIALOG ? JOptionPane.WARNING_MESSAGE : JOptionPane.ERROR_MESSAGE;
        JOptionPane.showMessageDialog(parent, message, VendorProperties.getFrameTitle(), messageType);
        return true;
    }

    /**
     * Asks yes/no; a warning shows the warning icon instead of the question mark.
     */
    public static boolean showConfirmDialog(Component parent, Object message, boolean warning)
    {
        return JOptionPane.showConfirmDialog(parent, message, VendorProperties.getFrameTitle(),
                JOptionPane.YES_NO_OPTION, warning ? JOptionPane.WARNING_MESSAGE
                        : JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
    }
}

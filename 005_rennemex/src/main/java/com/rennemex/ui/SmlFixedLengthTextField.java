/*
 * A length-capped field that refuses any inserted text containing '#', ';' or ',', and also '.'
 * when periods are disallowed.
 */
package com.rennemex.ui;

import java.awt.Dimension;

public class SmlFixedLengthTextField extends QValidatedTextField {

    boolean allowPeriods = true;
    Dimension prefSize;

    public SmlFixedLengthTextField(int length) {
        super(length);

    }

    public SmlFixedLengthTextField(int length, boolean allowPeriods) {
        super(length);
        this.allowPeriods = allowPeriods;
    }

    /**
     * Setting columns to zero makes the Swing text field base its preferred size on the current
     * text instead of the column count. The count is restored afterwards.
     */
    public Dimension getPreferredSize() {
        int cols = getColumns();
        setColumns(0);
        Dimension d = super.getPreferredSize();
        setColumns(cols);
        return d;
    }

    // don't allow illegal separation characters
    // no hashes, commas, semi-colons, and optionally no periods
    public boolean isValid(String s) {
        // check for complete illegal characters
        if (s.indexOf('#') >= 0) return false;
        if (s.indexOf(';') >= 0) return false;
        if (s.indexOf(',') >= 0) return false;
        if (!allowPeriods && s.indexOf('.') >= 0) return false;

        return true;
    }

}

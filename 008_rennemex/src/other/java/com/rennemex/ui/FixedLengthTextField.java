/*
 * Text field backed by a FixedLengthPlainDocument built from cols, with zero display columns.
 */
package com.rennemex.ui;

import javax.swing.JTextField;

public class FixedLengthTextField extends JTextField {

    public FixedLengthTextField(int cols) {
        this(null, cols);
    }

    public FixedLengthTextField(String value, int cols) {
        super(new FixedLengthPlainDocument(cols), value, 0);
    }
}

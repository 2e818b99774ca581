package com.rennemex.ui;

import javax.swing.JPasswordField;
import javax.swing.text.Document;

public class QPasswordField extends JPasswordField {
    public QPasswordField() {}
    public QPasswordField(Document doc, String txt, int columns) { super(doc, txt, columns); }
    public QPasswordField(int columns) { super(columns); }
    public QPasswordField(String text) { super(text); }
    public QPasswordField(String text, int columns) { super(text, columns); }
    
    // For a password field, never expose the selection; just return an empty string
    public String getSelectedText() { return ""; }
    
}

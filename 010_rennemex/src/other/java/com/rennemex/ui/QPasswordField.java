/*
 * Password field whose getSelectedText always returns an empty string; every constructor just
 * forwards to JPasswordField.
 */
package com.rennemex.ui;

import javax.swing.JPasswordField;
import javax.swing.text.Document;

/**
 * A JPasswordField implementation that never reports its selected text.
 */
public class QPasswordField extends JPasswordField {
   public QPasswordField() {
      super();
   }

   public QPasswordField(Document doc, String txt, int columns) {
      super( doc, txt, columns );
   }

   public QPasswordField(int columns) {
      super( columns );
   }

   public QPasswordField(String text) {
      super( text );
   }

   public QPasswordField(String text, int columns) {
      super( text, columns );
   }

   /**
    * Returns "" whatever is selected, so code asking for the selection gets no password
    * characters.
    */
   public String getSelectedText() {
      return "";
   }

}

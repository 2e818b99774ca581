/*
 * Text field base whose document rejects, with a beep, any insertion that the subclass's isValid
 * refuses or that would exceed the length cap. Validation sees each inserted string, whether a
 * typed character or a paste, not the whole resulting text.
 */
package com.rennemex.ui;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public abstract class QValidatedTextField extends JTextField {

   public QValidatedTextField() {
      super();
      setDocument( new QValidatedDocument() );
   }

   public QValidatedTextField(String initialValue) {
      this();
      // setText goes through the document, so the initial value is checked too, and isValid runs
      // here before the subclass constructor body.
      setText( initialValue );
   }

   public QValidatedTextField(int columns) {
      super( columns );
      // The column count doubles as the length cap, so zero columns allows no text.
      setDocument( new QValidatedDocument( columns ) );
   }

   public abstract boolean isValid(String entry);

   class QValidatedDocument extends PlainDocument {
      private int maxLength = 256;

      public QValidatedDocument(int length) {
         maxLength = length;
      }

      public QValidatedDocument() {
         return;
      }

      public void insertString(int offset, String text, AttributeSet attributes)
         throws BadLocationException
      {
         if ( !isValid( text ) ) {
            Toolkit.getDefaultToolkit().beep();
         } else {
            // The whole insert goes in or none of it: with a cap of 5 and 3 characters present, a
            // 2-character paste fits and a 3-character paste is refused.
            if ( getLength() + text.length() <= maxLength )
            {
               super.insertString( offset, text, attributes );
            } else {
               Toolkit.getDefaultToolkit().beep();
            }
         }
      }

   }
}

package com.rennemex.ui;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Text field that validates dotted quad strings. As characters are entered
 * into the field, when a character is entered that is not a digit or a
 * period, the computer will beep and the character will not be entered into
 * the field.
 */
public class QDottedQuadField extends JTextField {

   /**
    * Create a QDottedQuadField
    */
   public QDottedQuadField() {
      super();
   }

   /**
    * Create a QDottedQuadField with the specifed number of columns.
    * @param columns The number of columns to display in the field.
    */
   public QDottedQuadField(int columns) {
      super( columns );
   }

   /**
    * Create a QDottedQuadField that contains the specified initial text.
    * @param initialText The initial text displayed in the field.
    */
   public QDottedQuadField(String initialText) {
      super( initialText );
   }

   /**
    * Create a QDottedQuadField that contains the specified initial text and
    * with the requested number of columns.
    * @param initialText The initial text displayed in the field.
    * @param columns The number of columns to display in the field.
    */
   public QDottedQuadField(String initialText, int columns) {
      super( initialText, columns );
   }

   /**
    * Create the model associated with this QDottedQuadField. The model
    * is a DottedQuadDocument.
    */
   protected Document createDefaultModel() {
      // JTextField calls this from its constructors, so initial text also passes through the
      // filter below.
      return new DottedQuadDocument();
   }

   /**
    * Model that enforces that text in the field only contains valid quad
    * characters.
    */
   static class DottedQuadDocument extends PlainDocument {
      /**
       * Only the longest valid prefix is inserted, and the first bad character beeps once. Pasting
       * "10.0a.5" inserts "10.0". Only the characters are checked, not the number of parts or
       * their ranges. A null str throws NullPointerException at toCharArray.
       */
      public void insertString(int offset, String str, AttributeSet a)
            throws BadLocationException {
         char[] source = str.toCharArray();
         int validIndex = 0;

         for ( ; validIndex < source.length; ++validIndex ) {
            if ( !isValidChar( str.charAt( validIndex ) ) ) {
               Toolkit.getDefaultToolkit().beep();
               break;
            }
         }

         // When the first character is invalid, nothing is inserted.
         if ( validIndex > 0 ) {
            char[] modifiedSource = new char[validIndex];
            System.arraycopy( source, 0, modifiedSource, 0, validIndex );
            super.insertString( offset, new String( modifiedSource ), a );
         } // if some part of the string is valid that can be inserted
      } // insertString

      /**
       * A character is valid for entry into a dotted quad field if and only if
       * it is a period or a digit
       * @param ch The character entered by the user.
       * @return True if the character is valid
       */
      private boolean isValidChar(char ch) {
         return ( ch == '.' || Character.isDigit( ch ) );
      }
   } // DottedQuadDocument
}

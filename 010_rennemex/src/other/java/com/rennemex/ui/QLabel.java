package com.rennemex.ui;

import javax.swing.Icon;
import javax.swing.JLabel;

public class QLabel extends JLabel {
   public QLabel() {
      super();
   }

   public QLabel(Icon image) {
      super( image );
   }

   public QLabel(Icon image, int horizontalAlignment) {
      super( image, horizontalAlignment );
   }

   public QLabel(String text) {
      super( text );
   }

   public QLabel(String text, Icon icon, int horizontalAlignment) {
      super( text, icon, horizontalAlignment );
   }

   public QLabel(String text, int horizontalAlignment) {
      super( text, horizontalAlignment );
   }

   public void setText(String text) {
      super.setText( text );
      setQMnemonic();
   }

   /**
    * This calls super.setText so the overridden setText does not run the scan again.
    */
   private void setQMnemonic() {
      // look for the 'name' of the label that is prefixed with a
      // '&' sign.  If there is one, then set the mnemonic of the label
      // to the character that follows the '&' sign.
      String itemText = getText();
      if ( itemText == null ) {
         return;
      }
      // Only the first '&' is handled: "&File" becomes "File" with mnemonic 'F' at index 0.
      int ndx = itemText.indexOf( "&" );
      if ( ndx < 0 ) {
         return;
      }
      String firstPart = itemText.substring( 0, ndx );
      String lastPart = itemText.substring( ndx + 1 );
      super.setText( firstPart + lastPart );
      if ( lastPart.length() == 0 ) {
         return;
      }
      setDisplayedMnemonic( lastPart.charAt( 0 ) );
      setDisplayedMnemonicIndex( ndx );
   }
}

package com.rennemex.ui;

import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * Handles "Q" specific menu item handling.
 *
 */

public class QMenuItem extends JMenuItem {

   /**
    * Create a QMenuItem
    */
   public QMenuItem() {
      super();
   }

   /**
    * Create a QMenuItem with the specified name
    * @param nti The name of the QMenuItem
    */
   public QMenuItem(String nti) throws IllegalArgumentException {
      super( nti );
      // A null name is rejected because setQMnemonic calls indexOf on the text.
      if ( nti == null ) {
         throw new IllegalArgumentException();
      }
      setQMnemonic();
   }

   /**
    * Create a QMenuItem with the specified action.
    * @param a Action associated with the item
    */
   public QMenuItem(Action a) throws IllegalArgumentException {
      super( a );
      if ( a == null ) {
         throw new IllegalArgumentException();
      }
      setQMnemonic();
   }

   /**
    * Set the "Q" style mnemonic based on the text of the menu. A "Q" style
    * mnemonic is specified by preceding the mnemonic character with an
    * ampersand.
    */
   private void setQMnemonic() {
      // look for the 'name' of the menu item that is prefixed with a
      // ampersand ('&').  If there is one, then set the mnemonic of the
      // menu item to the character that follows the ampersand.
      String itemText = getText();
      if ( itemText == null ) {
         return;
      }
      int ndx = itemText.indexOf( "&" );
      if ( ndx < 0 ) {
         return;
      }

      // setText below is the override, so the stripped text is scanned again. With a single '&',
      // the nested call finds none and returns.
      String firstPart = itemText.substring( 0, ndx );
      String lastPart = itemText.substring( ndx + 1 );

      // removing the ampersand from the original text
      setText( firstPart + lastPart );
      if ( lastPart.length() == 0 ) {
         return;
      }

      // setting the mnemonic to the next character after the ampersand
      setMnemonic( lastPart.charAt( 0 ) );
      // Needed because setMnemonic underlines the first matching character, ignoring case. "Save
      // &As" would otherwise underline the 'a' at 1, not 5.
      setDisplayedMnemonicIndex( ndx );
   }

  /**
    * Set the text of the QMenuItem. This function must be overriden
    * because when it is called with text that has a "Q" style mnemonic,
    * the menu item must be updated to reflect the new text.
    * @param text The new text for the underlying JMenuItem
    */

   public void setText(String text) {
      // Every text change is scanned for '&', so any '&' in the new text is removed.
      super.setText( text );
      setQMnemonic();
   }

}

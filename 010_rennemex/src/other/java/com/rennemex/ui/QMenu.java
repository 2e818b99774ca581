package com.rennemex.ui;

import javax.swing.Action;
import javax.swing.JMenu;

/**
 * Handles "Q" specific menu handling.
 */
public class QMenu extends JMenu {

   /**
    * Create a QMenu
    */
   public QMenu() {
      super();
   }

   /**
    * Create a QMenu with the specified name
    * @param name The name of the menu
    */
   public QMenu(String name) throws IllegalArgumentException {
      super( name );
      // A null name is rejected because setQMnemonic calls indexOf on the text.
      if ( name == null ) {
         throw new IllegalArgumentException();
      }
      setQMnemonic();
   }

   /**
    * Create a QMenu with the specified action.
    * @param action The action for the QMenu.
    */
   public QMenu(Action action) throws IllegalArgumentException {
      super( action );
      if ( action == null ) {
         throw new IllegalArgumentException();
      }
      setQMnemonic();
   }

   /**
    * Set the "Q" style mnemonic based on the text of the menu. A "Q" style
    * mnemonic is specified by preceding the mnemonic character with an
    * ampersand.
    */
   protected void setQMnemonic() {
      // look for the 'name' of the menu that is prefixed with a ampersand
      // sign ('&').  If there is one, then set the mnemonic of the menu
      // to the character that follows the ampersand sign.
      String itemText = getText();
      if ( itemText == null ) {
         return;
      }

      // QMenu does not override setText, so later setText calls keep any '&' as literal text.
      int ndx = itemText.indexOf( "&" );
      if ( ndx < 0 ) {
         return;
      }
      String firstPart = itemText.substring( 0, ndx );
      String lastPart = itemText.substring( ndx + 1 );
      setText( firstPart + lastPart );
      if ( lastPart.length() == 0 ) {
         return;
      }
      setMnemonic( lastPart.charAt( 0 ) );
      // setMnemonic underlines the first matching character, ignoring case. For "Save &As", that
      // is the 'a' at 1; this moves the underline to index 5.
      setDisplayedMnemonicIndex( ndx );

   }
}

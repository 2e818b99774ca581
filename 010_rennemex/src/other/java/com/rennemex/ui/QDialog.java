/*
 * Swing dialog base that makes Escape close the window and offers help for a chosen context help
 * file. Each constructor calls initQDialog, which binds Escape in the root pane to an action that
 * posts WINDOW_CLOSING, so Escape takes the same close path as the window's own close control. The
 * help button's action and help() share contextHelpFile, which setContextHelpFile sets. A static
 * check on ASCII names stands apart from the dialog behaviour.
 */
package com.rennemex.ui;

import com.rennemex.util.QHelpUtilities;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class QDialog extends JDialog {
   /**
    * One help button per dialog, with its label from a resource lookup; the inner action calls
    * help() on this enclosing dialog.
    */
   protected QButton helpContextButton = new QButton(
        new HelpContextAction());
   String defaultHelpFile = QHelpUtilities.getResource(
      "QDialog.defaultHelpFile");
   String linkChar = QHelpUtilities.getResource("QDialog.linkCharacter");
   /**
    * Stays empty until setContextHelpFile is called, and help() passes it on as is.
    */
   String contextHelpFile = "";

   public QDialog() {
      initQDialog();
   }

   public QDialog(Frame owner) {
      super(owner);
      initQDialog();
   }

   public QDialog(Frame owner, boolean modal) {
      super(owner, modal);
      initQDialog();
   }

   public QDialog(Frame owner, String title, boolean modal) {
      super(owner, title, modal);
      initQDialog();
   }

   public QDialog(Dialog owner, boolean modal) {
      super(owner, modal);
      initQDialog();
   }

   private void initQDialog() {
      setEscapeAsClose( getRootPane(), JComponent.WHEN_IN_FOCUSED_WINDOW );
   }

   public void sendCancelEvent() {
      // Posting WINDOW_CLOSING instead of hiding the dialog lets window listeners and the default
      // close operation decide what closing does.
      dispatchEvent( new WindowEvent( this,
         WindowEvent.WINDOW_CLOSING ) );
   }

   public void setEscapeAsClose(JComponent component, int condition) {

      Action cancelAction = new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            sendCancelEvent();
         }
      };

      // The key stroke and the action are linked only through this shared name, so calling again
      // on the same component and condition replaces the earlier cancel binding.
      String cancelKeyName = "cancel";

      component.getInputMap( condition ).put( KeyStroke.getKeyStroke(
         KeyEvent.VK_ESCAPE, 0 ), cancelKeyName );

      component.getActionMap().put( cancelKeyName, cancelAction );
   }

   public String getContextHelpFile() {
      return contextHelpFile;
   }

   public void setContextHelpFile(String helpSelection) {
      this.contextHelpFile = helpSelection;
   }

   public void help() {
      // The help is tied to the top-level root of this dialog and uses the dialog title along with
      // the context file.
      QHelpUtilities.help( SwingUtilities.getRoot( this ), getTitle(),
         contextHelpFile );
   }

   class HelpContextAction extends AbstractAction {
      public HelpContextAction() {
         super( QHelpUtilities.getResource( "QDialog.helpContextButton" ) );
      }

      public void actionPerformed(ActionEvent e) {
         help();
      }
   };

   /**
    * see if specified i18n name is valid.  returns true if valid.
    * @param name the name being checked
    * @param safeSubset1 characters that are allowable in the name (besides alpha and numeric);
    *  if null, any character is allowed
    * @param safeOutsetTo characters not permitted in the name
    */
   public static boolean verifyI18NName(String name, String safeSubset1, String safeOutsetTo) {
      // Each character must pass three checks in order: ASCII only, not listed in safeOutsetTo,
      // then letter, digit or listed in safeSubset1, so a letter listed in safeOutsetTo is still
      // rejected. A null name throws NullPointerException and an empty name returns true. Example:
      // "ab_1" with safeSubset1 "_" passes, while "ab-1" fails at '-'.
      for ( int ix1 = 0; ix1 < name.length(); ix1++ ) {
         char char1 = name.charAt( ix1 );
         char cValue1 = char1;
         if ( cValue1 > 0x7f || cValue1 < 0 ) {
            return false;
         }
         if ( ( safeOutsetTo != null ) && ( safeOutsetTo.indexOf( char1 ) >= 0 ) ) {
            return false;
         }
         if ( !Character.isLetterOrDigit( char1 ) ) {
            // A null safeSubset1 lets every ASCII non-alphanumeric through, apart from those in
            // safeOutsetTo.
            if ( ( safeSubset1 == null ) || ( safeSubset1.indexOf( char1 ) >= 0 ) ) {
               continue;
            }
            return false;
         }
      }
      return true;
   }
}

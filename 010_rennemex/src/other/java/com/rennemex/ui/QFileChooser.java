/*
 * File chooser that, on Mac OS X, sets a client property marking packages as never traversable.
 * When the parent is a Dialog, it also builds its own modal dialog. The platform test runs once,
 * at class load, and each constructor reads it.
 */
package com.rennemex.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JRootPane;
import javax.swing.UIManager;

/**
 * Use on Mac OS X to disable package traversal.
 */
public class QFileChooser extends JFileChooser {
   static final boolean OSX;
   static {
      // The lowercase comparison lets any casing of the os.name prefix match.
      OSX = System.getProperty( "os.name" ).toLowerCase().startsWith
         ( "mac os x" );
   }

   public QFileChooser() {
      super();
      if ( OSX ) {
         putClientProperty( "JFileChooser.packageIsTraversable", "never" );
      }
   }

   public QFileChooser(String currentDirectoryPath) {
      super( currentDirectoryPath );
      if ( OSX ) {
         putClientProperty( "JFileChooser.packageIsTraversable", "never" );
      }
   }

   public QFileChooser(File currentDirectory) {
      super( currentDirectory );
      if ( OSX ) {
         putClientProperty( "JFileChooser.packageIsTraversable", "never" );
      }
   }

   protected JDialog createDialog(Component parent) {
      // A Dialog parent becomes the owner of a new modal JDialog that holds this chooser; any
      // other parent goes to the JFileChooser default.
      if ( parent instanceof Dialog ) {
         Dialog dialogOwner = (Dialog)parent;

         String title = getUI().getDialogTitle( this );

         JDialog dialog = new JDialog( dialogOwner, title, true );

         Container cont = dialog.getContentPane();

         cont.setLayout( new java.awt.BorderLayout() );
         cont.add( this, BorderLayout.CENTER );

         // Window decoration is set only when decorated dialogs are the default and the look and
         // feel supports them.
         if ( JDialog.isDefaultLookAndFeelDecorated() ) {
            if ( UIManager.getLookAndFeel().getSupportsWindowDecorations() ) {
               dialog.getRootPane().setWindowDecorationStyle(
                  JRootPane.FILE_CHOOSER_DIALOG );
            }
         }

         // Packing first fixes the final size, which is then used to center the dialog on the
         // parent.
         dialog.pack();
         dialog.setLocationRelativeTo( parent );
         return dialog;
      } else {
         return super.createDialog( parent );
      }
   }
}

package com.rennemex.ui;

import com.rennemex.util.QHelpUtilities;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
   <P>A superclass for Rennemex dialogs. The purpose of this subclass
   is to provide the following services:
   <UL>
   <LI><I>Sending cancel events:</I> The method {@link #sendCancelEvent} allows
   subclasses and other calling classes to easily dispose of the dialog
   as if the cancel button had been pressed.
   <LI><I>Escape As Close:</I> The method {@link #setEscapeAsClose}
   </UL>
*/

public class QDialog extends JDialog
{
    /* The context help button defined here is for use in other dialogs.
    */
    protected JButton helpContextButton = 
        new JButton( new HelpContextAction( this ));
    
    //Help related class members.
    String defaultHelpFile = QHelpUtilities.getResource( "QDialog.defaultHelpFile" );
    /**
     * Separator placed between the help file and the context entry when a topic link is built.
     */
    String linkChar = QHelpUtilities.getResource( "QDialog.linkCharacter" );
    String contextHelpFile = "";
    
  /** Creates a non-modal dialog without a title and with the
      specified <code>Frame</code> as its owner.
  */
  public QDialog( Frame owner )
  {
    super( owner );
    initQDialog();
  }



  public QDialog( Frame owner, boolean modal )
  {
    super( owner, modal );
    initQDialog();
  }



  public QDialog( Frame owner, String title, boolean modal )
  {
    super( owner, title, modal );
    initQDialog();
  }



  public QDialog( Dialog owner, boolean modal )
  {
    super( owner, modal );
    initQDialog();
  }
  

  /**
   * Called from the class constructors.
   */
  private void initQDialog()
  {
      // Binding on the root pane with WHEN_IN_FOCUSED_WINDOW makes Escape work wherever focus is
      // inside the dialog.
      setEscapeAsClose( getRootPane(), JComponent.WHEN_IN_FOCUSED_WINDOW );
      helpContextButton.setMnemonic('h');
  }



  /**
   * Sends an event to this window to close itself out as if it's close
   * widget had been pressed. This method allows subclasses and other calling
   * classes to easily dispose of the dialog.
   */
  public void sendCancelEvent()
  {
    // Dispatching WINDOW_CLOSING runs the default close operation and any window listeners, just
    // as the close widget does.
    dispatchEvent( new WindowEvent( this, WindowEvent.WINDOW_CLOSING ));
  }
  
  
  /**
   * This method binds the 'escape' key with the cancel button (WINDOW_CLOSING),
   * allowing the user to dispose of the dialog by pushing 'escape'.
   * @param condition Must be JComponent.WHEN_FOCUSED, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, 
   * or JComponent.WHEN_IN_FOCUSED_WINDOW.
   */
  public void setEscapeAsClose( JComponent comp, int condition )
  {
      AbstractAction escapeAction = new AbstractAction()
      {
          public void actionPerformed( ActionEvent e )
          {
              sendCancelEvent();
          }
      };
      
      // The same key must be used in the input map and the action map. Calling this again on the
      // same component replaces any earlier "cancel" action.
      String escapeAsCancelString = "cancel";
      
      comp.getInputMap( condition ).put(KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ),
                                                   escapeAsCancelString );
      
      comp.getActionMap().put( escapeAsCancelString, escapeAction );
  }
  
  
  /**
   * Returns the property file name containing the context sensitive help
   * string.
   */
  public String getContextHelpFile()
  {
    return contextHelpFile;
  }
  


  /**
   * Sets the property file name containing the context sensitive help string.
   * If no context help file is set, then the user is offered the default file.
   */
  public void setContextHelpFile( String contextFile )
  {
    this.contextHelpFile = contextFile;
  }


  /**
   * Displays the context help topic defined in the entry specified by
   * setContextHelpFile.
   */
  public void help()
  {
    boolean result = false;
    try 
    {
        if ( QHelpUtilities.doesHelpLinkExist( contextHelpFile ))
        {
            // The topic link is the default help file, then linkChar, then the context entry.
            String link = defaultHelpFile + linkChar + contextHelpFile;
            result = QHelpUtilities.displayTopic( link );
        }
        else
        {
            int choice = JOptionPane.showOptionDialog
            ( MainFrame.instance(), 
              QHelpUtilities.getResource( "QDialog.openDefaultHelp" ),
              this.getTitle(), 
              JOptionPane.YES_NO_OPTION, 
              JOptionPane.QUESTION_MESSAGE,
              null, null, null );
            
            // Exit if user hits "no".
            if ( choice != JOptionPane.YES_OPTION )
                return;            

            if ( QHelpUtilities.doesHelpLinkExist( defaultHelpFile ))
                result = QHelpUtilities.displayTopic( defaultHelpFile );
            else
            {
                JOptionPane.showMessageDialog
                ( MainFrame.instance(), 
                  QHelpUtilities.getResource( "QDialog.defaultHelpFailed" ),
                  this.getTitle(), 
                  JOptionPane.ERROR_MESSAGE );
                
                // Returns here so the generic failure message below is not shown on top of this
                // one.
                return;
            }
                    
        }
    }  
    catch( Exception eee ) {}
    // An exception thrown above leaves result false, so it ends here in the generic failure
    // message.
    if( !result )
    {
        JOptionPane.showMessageDialog
        ( MainFrame.instance(), 
          QHelpUtilities.getResource( "QDialog.helpFailed" ),
          this.getTitle(), 
          JOptionPane.ERROR_MESSAGE );                
    }
  }  
  

  /**
   * This class implements the action of the context sensitive help button
   * included with all dialogs.
   */
  static class HelpContextAction extends AbstractAction 
  {
      private final QDialog dialog;
      
      public HelpContextAction( QDialog d )
      {
          // The button label comes from the help resources. The action is created during field
          // initialization, before initQDialog runs.
          super( QHelpUtilities.getResource( "QDialog.helpContextButton" ) );
          dialog = d;
      }
      
      public void actionPerformed( ActionEvent e )
      {
          dialog.help();
          
      }
  }
  
}

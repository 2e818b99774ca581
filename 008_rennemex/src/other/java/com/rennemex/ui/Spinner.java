/*
 * Small numeric spinner: a read-only text field starting at "0" beside stacked up and down arrow
 * buttons. Each arrow either calls a method registered by name through reflection, or, when none
 * is registered, steps the field's integer value itself. setUpArrowAction and setDownArrowAction
 * store a target object and look up its public method taking one Spinner, and the inner listeners
 * invoke it with this spinner on each press. The built-in stepping never moves the value below 0
 * or past Integer.MAX_VALUE.
 */
package com.rennemex.ui;

import com.rennemex.qms.fabric.SbmUtilities;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Spinner extends JPanel {

   private JTextField text;
   private JButton upButton;
   private JButton downButton;
   /**
    * Target object and reflected method for each arrow; while either is null, that arrow falls
    * back to increment or decrement.
    */
   Object upArrowListener;
   Object downArrowListener;
   Method upArrowActionMethod;
   Method downArrowActionMethod;

   public Spinner() {
      buildPanel( 3 );
   }

   public Spinner( int columns ) {
      buildPanel( columns );
   }
   
   /**
    * Applies the flag to both buttons and the value field together; upButtonSetEnabled and
    * downButtonSetEnabled change one arrow alone.
    */
   public void setEnabled( boolean flag ) {
      upButton.setEnabled( flag );
      downButton.setEnabled( flag );
      text.setEnabled( flag );
   }
   
   public void upButtonSetEnabled( boolean flag ) {
      upButton.setEnabled( flag );
   }

   public void downButtonSetEnabled( boolean flag ) {
      downButton.setEnabled( flag );
   }
   
   /**
    * Lays out a GridBag with the text spanning columns 0 to 3 and both rows, the up arrow at
    * column 4 row 0 and the down arrow at column 4 row 1. The one constraints object is reused, so
    * the anchor, fill and weights set for the text also apply to both buttons.
    */
   protected void buildPanel( int numColumns ) {
      ImageIcon icon;

      // Create the Up button
      icon = new ImageIcon( SbmUtilities.getImage("Up8.gif") );
      upButton = new JButton( icon );
      upButton.setPreferredSize( new Dimension( 8, 10) );
      upButton.addActionListener( new UpArrowListener( this ) );

      // Create the Down button
      icon = new ImageIcon( SbmUtilities.getImage("Down8.gif") );
      downButton = new JButton( icon );
      downButton.setPreferredSize( new Dimension( 8, 10) );
      downButton.addActionListener( new DownArrowListener( this ) );

      // Create the value area
      text = new JTextField( numColumns );
      text.setPreferredSize( new Dimension( 32, 20 ) );
      text.setEditable( false );
      // Starting at "0" gives increment and decrement a parsable value.
      text.setText( "0" );

      setLayout( new GridBagLayout() );
      GridBagConstraints c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 0;
      c.gridwidth = 4;
      c.gridheight = 2;
      c.anchor = GridBagConstraints.WEST;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.weightx = 2;
      c.weighty = 1;
      add( text, c );

      c.gridx = 4;
      c.gridy = 0;
      c.gridwidth = 1;
      c.gridheight = 1;
      add( upButton, c );

      c.gridx = 4;
      c.gridy = 1;
      c.gridwidth = 1;
      c.gridheight = 1;
      add( downButton, c );
   }

   public JTextField getTextField() {
       return text;
   }
   public String getText() {
      return text.getText();
   }

   public void setText( String s ) {
      text.setText( s );
   }

   public void setEditable( boolean flag ) {
      text.setEditable( flag );
   }

   /**
    * The method is cleared before the lookup, so a failed lookup cannot leave an old method paired
    * with the new target. Only public methods named s with a single Spinner parameter are found;
    * the result is 1 on success and -1 otherwise, in which case the up arrow falls back to
    * increment.
    */
   public int setUpArrowAction( Object o, String s ) {
      upArrowListener = o;
      upArrowActionMethod = null;
      try {
         upArrowActionMethod = o.getClass().getMethod( s, paramClasses );
      } catch( NoSuchMethodException e ) {
         return -1;
      }
      return 1;
   }

   /**
    * Same lookup as setUpArrowAction, for the down arrow; on -1 the down arrow falls back to
    * decrement.
    */
   public int setDownArrowAction( Object o, String s ) {
      downArrowListener = o;
      downArrowActionMethod = null;
      try {
         downArrowActionMethod = o.getClass().getMethod( s, paramClasses );
      } catch( NoSuchMethodException e ) {
         return -1;
      }
      return 1;
   }

   public void increment() {
      String s = text.getText();
      if (s != null) {
         int i;
         try {
            // Integer.decode also accepts hex, so "0x1F" (31) becomes "32" in decimal; empty or
            // non-numeric text throws and is left as is. The MAX_VALUE check keeps ++i from
            // wrapping to a negative number.
            i = Integer.decode( s ).intValue();
            if ( i < Integer.MAX_VALUE ) {
               text.setText( Integer.toString( ++i ) );
            }
         } catch( Exception e ) {
            // non-numeric text is left unchanged
         }
      }
   }

   public void decrement() {
      String s = text.getText();
      if (s != null) {
         int i;
         try {
            i = Integer.decode( s ).intValue();
            // Stops at 0: "0" stays "0", and negative text set through setText is never stepped
            // down.
            if ( i > 0 ) {
               text.setText( Integer.toString( --i ) );
            }
         } catch( Exception e ) {
            // non-numeric text is left unchanged
         }
      }
   }

   // parameter types of the arrow action methods looked up by name
   protected static final Class[] paramClasses = { Spinner.class };

   class UpArrowListener implements ActionListener
   {
      Spinner spinner = null;

      public UpArrowListener( Spinner spinner ) {
         this.spinner = spinner;
      }

      /**
       * With both target and method set, the method is called with this spinner as its only
       * argument and the text is not stepped; errors, including exceptions thrown inside the
       * method (wrapped in InvocationTargetException), are printed to stderr.
       */
      public void actionPerformed( ActionEvent e ) {
         if ( upArrowListener != null && upArrowActionMethod != null ) {
            try {
               if ( upArrowActionMethod != null ) {
                  Object args[] = { spinner };
                  upArrowActionMethod.invoke( upArrowListener, args );
               }
            }  catch( IllegalAccessException iae ) {
               System.err.println( iae );
               iae.printStackTrace();
            } catch( InvocationTargetException ite ) {
               System.err.println( ite );
               ite.printStackTrace();
            }
         } else {
            increment();
         }
      }
   }

   class DownArrowListener implements ActionListener
   {
      Spinner spinner = null;

      public DownArrowListener( Spinner spinner ) {
         this.spinner = spinner;
      }

      /**
       * Mirrors UpArrowListener for the down arrow, falling back to decrement.
       */
      public void actionPerformed( ActionEvent e ) {
         if ( downArrowListener != null && downArrowActionMethod != null ) {
            try {
               if ( downArrowActionMethod != null ) {
                  Object args[] = { spinner };
                  downArrowActionMethod.invoke( downArrowListener, args );
               }
            }  catch( IllegalAccessException iae ) {
               System.err.println( iae );
               iae.printStackTrace();
            } catch( InvocationTargetException ite ) {
               System.err.println( ite );
               ite.printStackTrace();
            }
         } else {
            decrement();
         }
      }
   }

}

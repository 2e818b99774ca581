package com.rennemex.ui;

import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JTextArea;

/**
 * A multi-line, non editable area that has the look and feel of a Q label.
 *
 */
public class QMultiLineLabel extends JTextArea {

   /**
    * Create an uneditable QMultiLineLabel. If the length of the text string
    * exceeds the number of columns specified, the extra length will wrap
    * around to multiple lines.
    * @param container The enclosing container.
    * @param label The text to display in this multi-line label.
    * @param columns The maximum number of columns for the multi-line label.
    * @param useLabelFont Whether to use the font of a label.
    */
   public QMultiLineLabel( Container container, String label, int columns,
         boolean useLabelFont ) {
      // the only reason for this label is to get the background color
      // and font of a label that this multi line label can use.  They will
      // not necessarily match the background color of the parent.
      JLabel labelForLookAndFeel = new JLabel();
      // Not focusable, so keyboard focus traversal skips it as it would a label.
      setFocusable( false );

      setEditable( false ); // text cannot be edited
      setBackground( labelForLookAndFeel.getBackground() ); // match the bkgd
      setLineWrap( true ); // wrap line at number of columns specified
      setWrapStyleWord( true ); // wrap only on word boundaries
      if ( useLabelFont ) {
         setFont( labelForLookAndFeel.getFont() );
      }
      // With no highlighter, text cannot be selected.
      setHighlighter( null );  // prevent text selection

      // Set the number of columns for this multi-line label. If the
      // label text is shorter than the requested number of columns,
      // then truncate the number of columns.
      if ( columns > 0 && label != null ) {
         // The width is capped at the text length: 40 columns with "OK" gives 2. Zero or negative
         // columns leave the JTextArea default.
         setColumns( Math.min( columns, label.length() ) );
      }

      // Append the text to the text area if actually is some text.
      // If there is no text, append a blank space.  If blank is not
      // provided, the text area defaults to a large area.
      if ( label == null || label.length() == 0 ) {
         // An empty or null label becomes a single space.
         label = " ";
      }
      append( label );
   }

   /**
    *  Create a QMultiLineLabel without a set number of columns.
    *  @param label The text to display on the label
    */
   public QMultiLineLabel( Container container, String label ) {
      // Zero columns means no cap, and the label font is used.
      this ( container, label, 0, true );
   }

   public QMultiLineLabel( Container container, String label, boolean useLabelFont ) {
      this ( container, label, 0, useLabelFont );
   }

   public QMultiLineLabel( Container container, String label, int columns ) {
      this ( container, label, columns, true );
   }
}

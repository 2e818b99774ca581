/*
 * Shows a read-only page that stops the zoning wizard: a title, then the text resource in plain
 * style followed by the note in bold, in a pane that scrolls only vertically. Its button panel
 * enables Back and disables Next. saveData always returns false, so ZoningNavigator.next() returns
 * before recording a snapshot or changing page.
 */
package com.rennemex.qms.fabric.wizards.zoning;

import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.ButtonPanel;
import com.rennemex.qms.fabric.wizards.ButtonPanelFactory;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class WizardWontWork extends JPanel implements ZoningPanel
{
  ButtonPanel buttonPanel;

  public WizardWontWork ()
  {
    try
    {
      // Any failure while building the panel is printed, not thrown, so the constructor still
      // returns, possibly with a partly built panel.
      jbInit ();
    }
    catch (Throwable t)
    {
      t.printStackTrace ();
    }
  }

  //ZoningPanel implementation
  public ButtonPanel getButtonPanel ()
  {
    return buttonPanel;
  }

  public boolean saveData ()
  {
    return false;
  }

  public void fillDataControls ()
  {
  }

  public void jbInit ()
  {
    buttonPanel = ButtonPanelFactory.createDefaultButtonPanel ();
    buttonPanel.backButton.setEnabled (true);
    buttonPanel.nextButton.setEnabled (false);
    setLayout (new BorderLayout ());
    JLabel titleLabel = new JLabel (FabricTreeControl.getResource (
     "WizardWontWork.title"));
    add (titleLabel, BorderLayout.NORTH);
    JTextPane textPane = new JTextPane ();
    Document document = textPane.getDocument ();
    SimpleAttributeSet plainStyle = new SimpleAttributeSet ();
    SimpleAttributeSet boldStyle = new SimpleAttributeSet ();
    boldStyle.addAttribute (StyleConstants.Bold, Boolean.TRUE);
    try
    {
      String text = FabricTreeControl.getResource ("WizardWontWork.text");
      document.insertString (document.getLength(), text, plainStyle);
      String note = FabricTreeControl.getResource ( "WizardWontWork.note");
      // Each insert goes at the current document length, so the bold note follows the plain text
      // directly.
      document.insertString (document.getLength(), note, boldStyle);
    }
    catch (BadLocationException ex )
    {
      // If styled insertion fails, the same two strings are set in the same order as unstyled
      // text.
      String text = FabricTreeControl.getResource ("WizardWontWork.text");
      textPane.setText (text + FabricTreeControl.getResource ("WizardWontWork.note"));
    }
    // The pane takes the panel background and cannot be edited, so the message shows as text, not
    // as an input field.
    textPane.setBackground (getBackground ());
    textPane.setEditable (false);
    JScrollPane scrollPane = new JScrollPane (
     textPane,
     JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
     JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    scrollPane.setBorder (BorderFactory.createEmptyBorder (8, 4, 4, 4));
    add (scrollPane, BorderLayout.CENTER);
  }
}

/*
 * A wizard page that only shows a message: a resource title above read-only text made of plain
 * body text followed by a bold note. Back and Next are both disabled, so the user cannot move
 * through the wizard from this page. The page has no inputs, so saveData always reports no change
 * and fillDataControls does nothing.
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

public class WizardWontWork extends JPanel 
  implements ZoningPanel
{
  ButtonPanel buttonPanel;

  public WizardWontWork()
  {
    super();
    try
    {
      jbInit();
    }
    catch(Throwable t)
    {
      t.printStackTrace();
    } 
  }

  public ButtonPanel getButtonPanel()
  {
    return buttonPanel;
  }
  
  public boolean saveData()
  {
    return false;
  }
  
  public void fillDataControls()
  {
  }

  public void jbInit()
  {
    buttonPanel = ButtonPanelFactory.createDefaultButtonPanel();
    buttonPanel.backButton.setEnabled(false);
    buttonPanel.nextButton.setEnabled(false);

    this.setLayout(new BorderLayout());
    this.add(
            new JLabel(
              FabricTreeControl.getResource("WizardWontWork.title")), 
                BorderLayout.NORTH);
    JTextPane textPane = new JTextPane();
    Document doc = textPane.getDocument();
    SimpleAttributeSet plain = new SimpleAttributeSet();  
    SimpleAttributeSet bold = new SimpleAttributeSet();
    bold.addAttribute(StyleConstants.Bold, Boolean.TRUE);  
    // The body text and the note are appended in order, so the note always follows the text; only
    // the note is bold.
    try
    {
      String text = FabricTreeControl.getResource("WizardWontWork.text");
      doc.insertString(doc.getLength(), 
                       text,
                       plain);
      String note = FabricTreeControl.getResource("WizardWontWork.note");
      doc.insertString(doc.getLength(), 
                       note,
                       bold);
      
    }
    catch(BadLocationException e)
    {
      String text = FabricTreeControl.getResource("WizardWontWork.text");
      String note = FabricTreeControl.getResource("WizardWontWork.note");
      textPane.setText(text + note);
    }
    // Read-only, with the panel background, so the text reads as a label rather than an input
    // field.
    textPane.setBackground(this.getBackground());
    textPane.setEditable(false);
    // With no horizontal scrollbar, long text wraps to the pane width, and a vertical bar appears
    // only when the text is too tall.
    JScrollPane jsp = new JScrollPane(textPane,
                                      JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                      JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    jsp.setBorder(BorderFactory.createEmptyBorder(8,4,4,4));
    this.add(jsp, BorderLayout.CENTER);    
  }
}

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

/**
 * First wizard panel: static introduction text plus a bold note. It collects nothing, so saveData
 * always accepts.
 */
public class IntroPanel extends JPanel implements ZoningPanel
{
    ButtonPanel     buttonPanel;

    //------------------------------------------------------------------------
    //-----                            Constructor                       -----
    //------------------------------------------------------------------------

    public IntroPanel()
    {
        try
        {
            // Build errors are only printed, so buttonPanel can be left null for the wizard.
            jbInit();
        }
        catch(Throwable t)
        {
            t.printStackTrace();
        }
    }

    
    //------------------------------------------------------------------------
    //-----                          ZoningPanel implementation          -----
    //------------------------------------------------------------------------

    /**
     * Get the button panel used for this panel.
     *
     * @return
     *     Button panel used for this panel.
     */
    public ButtonPanel getButtonPanel()
    {
        return buttonPanel;
    }
    
    
    /**
     * When “Next” is clicked, save the data in controls on panel to
     * member variables or objects in the Wizard.
     *
     * @return
     *     true
     */
    public boolean saveData()
    {
        return true;
    }


    /**
     * When this panel is “activated” (made visible), use information in
     * Wizard plus the information collected in this panel (if it was
     * visited before) to fill the controls on this panel.
     */
    public void fillDataControls()
    {
    }

    
    //------------------------------------------------------------------------
    //-----                              jbInit                            -----
    //------------------------------------------------------------------------

    /**
     * Called from constructor.
     */
    public void jbInit()
    {
        buttonPanel = ButtonPanelFactory.createDefaultButtonPanel();
        buttonPanel.backButton.setEnabled(false);       //disable “Back” button for first panel; it’s the first one!

        //intro panel
        this.setLayout(new BorderLayout());
        this.add(new JLabel(FabricTreeControl.getResource("IntroPanel.title")), BorderLayout.NORTH);

        JTextPane introText = new JTextPane();
        Document doc = introText.getDocument();
        SimpleAttributeSet sas = new SimpleAttributeSet();
        SimpleAttributeSet warning = new SimpleAttributeSet();
        // Second attribute set makes the note bold; the intro text uses the empty default set.
        warning.addAttribute(StyleConstants.Bold, Boolean.TRUE);
        try
        {
            String line = FabricTreeControl.getResource("IntroPanel.introText");
            // Each insert appends at the current end of the document, so the note always follows
            // the intro text.
            doc.insertString(doc.getLength(), line, sas);

            line = FabricTreeControl.getResource("IntroPanel.introNote");
            doc.insertString(doc.getLength(), line, warning);
        }
        catch(BadLocationException ex)
        {
            // Fallback if a styled insert fails: it reads the CfgWiz keys, joins text and note
            // with no separator and shows them unstyled.
            String line = FabricTreeControl.getResource("CfgWiz.introText");
            introText.setText(line + FabricTreeControl.getResource("CfgWiz.introNote"));
        }
        // Matches the panel background so the read-only pane reads like a label.
        introText.setBackground(this.getBackground());
        introText.setEditable(false);

        // Horizontal scrolling is off, so long lines wrap to the pane width.
        JScrollPane introScroller = new JScrollPane(introText, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        introScroller.setBorder(BorderFactory.createEmptyBorder(8, 4, 4, 4));
        this.add(introScroller, BorderLayout.CENTER);
    }
}

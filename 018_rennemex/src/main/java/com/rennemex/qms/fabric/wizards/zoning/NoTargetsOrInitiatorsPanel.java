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
 * Information-only panel. Back and Next are disabled and saveData refuses, so the user cannot move
 * on from here.
 */
public class NoTargetsOrInitiatorsPanel extends JPanel implements ZoningPanel
{
    ButtonPanel     buttonPanel;


    //------------------------------------------------------------------------
    //                                  Constructor
    //------------------------------------------------------------------------

    public NoTargetsOrInitiatorsPanel()
    {
        try
        {
            // Build errors are only printed, so buttonPanel can be left null.
            jbInit();
        }
        catch(Throwable t)
        {
            t.printStackTrace();
        }
    }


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
     *     false -- do not go to next panel
     */
    public boolean saveData()
    {
        // Always false, so this panel never accepts a move forward.
        return false;
    }


    /**
     * When this panel is “activated” (made visible), use information in
     * Wizard plus the information collected in this panel (if it was
     * visited before) to fill the controls on this panel.
     */
    public void fillDataControls()
    {
    }


    /**
     * Called from constructor.
     */
    public void jbInit()
    {
        buttonPanel = ButtonPanelFactory.createDefaultButtonPanel();

        //disable “Back” and “Next” buttons for this panel; it’s just an info page
        buttonPanel.backButton.setEnabled(false);
        buttonPanel.nextButton.setEnabled(false);
        
        //intro panel
        this.setLayout(new BorderLayout());
        this.add(new JLabel(FabricTreeControl.getResource("NoTargetsOrInitiatorsPanel.title")), BorderLayout.NORTH);

        JTextPane introText = new JTextPane();
        Document doc = introText.getDocument();
        SimpleAttributeSet sas = new SimpleAttributeSet();
        SimpleAttributeSet warning = new SimpleAttributeSet();
        // The note is shown bold beneath the plain text.
        warning.addAttribute(StyleConstants.Bold, Boolean.TRUE);
        try
        {
            String line = FabricTreeControl.getResource("NoTargetsOrInitiatorsPanel.text");
            doc.insertString(doc.getLength(), line, sas);

            line = FabricTreeControl.getResource("NoTargetsOrInitiatorsPanel.note");
            doc.insertString(doc.getLength(), line, warning);
        }
        catch(BadLocationException ex)
        {
            // Fallback uses the introText and introNote keys rather than the text and note keys
            // tried above. The two are joined without a separator and shown unstyled.
            String line = FabricTreeControl.getResource("NoTargetsOrInitiatorsPanel.introText");
            introText.setText(line + FabricTreeControl.getResource("NoTargetsOrInitiatorsPanel.introNote"));
        }
        // Matches the panel background so the read-only pane reads like a label.
        introText.setBackground(this.getBackground());
        introText.setEditable(false);

        JScrollPane introScroller = new JScrollPane(introText, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        introScroller.setBorder(BorderFactory.createEmptyBorder(8, 4, 4, 4));
        this.add(introScroller, BorderLayout.CENTER);
    }
}

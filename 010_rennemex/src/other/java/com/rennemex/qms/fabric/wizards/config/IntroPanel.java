/*
 * Builds the wizard's opening page, with a title label above a read-only, scrollable text pane.
 * The pane's content is three resource strings appended in order: an intro text chosen by
 * ConfigWizard.isCfgWizLt, a bold red effects warning, and a version warning in plain style. If
 * inserting into the styled document throws, the pane falls back to the same strings as unstyled
 * text.
 */
package com.rennemex.qms.fabric.wizards.config;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.WizardPanel;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class IntroPanel
    extends WizardPanel
{
    /**
     * Resource lookup for the heading shown at the top of the page.
     */
    String title = FabricTreeControl.getResource("CfgWiz.intro");

    public IntroPanel(ConfigWizard cw, Sanbox2 box) {
        super(cw, box);
        buildPanel();
    }

    public void buildPanel() {
        this.setLayout(new java.awt.BorderLayout());
        add(new JLabel(title), BorderLayout.NORTH);

        String content;
        JTextPane jtpDisplay = new JTextPane();
        jtpDisplay.setFocusable(false);
        // Get a style-aware document from the text pane
        Document doc = jtpDisplay.getDocument();
        // Left empty, so the intro and version text use the pane's default style.
        SimpleAttributeSet atrContent = new SimpleAttributeSet();
        SimpleAttributeSet atrWarning = new SimpleAttributeSet();
        atrWarning.addAttribute(StyleConstants.Bold, Boolean.TRUE);
        atrWarning.addAttribute(StyleConstants.Foreground, Color.red);

        if (ConfigWizard.isCfgWizLt()) {
            content = FabricTreeControl.getResource("CfgWiz.introTextLt");
        } else {
            content = FabricTreeControl.getResource("CfgWiz.introText");
        }
        // Each insert appends at the current document length, which keeps the three parts in their
        // order.
        try { 
            //insert text
            doc.insertString(doc.getLength(), content, atrContent);
            //insert red warning text
            content = FabricTreeControl.getResource("CfgWiz.effectsWarning");
            doc.insertString(doc.getLength(), content, atrWarning);
            //insert version warning with the standard attributes
            content = FabricTreeControl.getResource("CfgWiz.introVersionWarning");
            doc.insertString(doc.getLength(), content, atrContent);
        } catch (BadLocationException e) {
            // Fallback: setText replaces anything already inserted and drops the bold red styling.
            String temp = content + FabricTreeControl.getResource("CfgWiz.effectsWarning");
            jtpDisplay.setText(temp + FabricTreeControl.getResource("CfgWiz.introVersionWarning"));
        }

        // Matching the panel background and turning editing off makes the pane read as static text
        // rather than an input.
        jtpDisplay.setBackground(this.getBackground());
        jtpDisplay.setEditable(false);
        // Horizontal scrolling is turned off, so long content scrolls vertically only.
        JScrollPane scrollPane = new JScrollPane(jtpDisplay, 
                                                 JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                 JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setBorder(BorderFactory.createEmptyBorder(12,12,11,11));
        add(scrollPane, BorderLayout.CENTER);
    }
}

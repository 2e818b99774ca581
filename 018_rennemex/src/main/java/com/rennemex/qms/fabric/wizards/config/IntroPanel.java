/*
 * First wizard page: a title above a read-only, scrollable text pane that shows the introduction,
 * followed by a bold red warning about the effects of the configuration.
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
import javax.swing.ScrollPaneConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class IntroPanel extends WizardPanel {

    String  title = FabricTreeControl.getResource("CfgWiz.intro");

    public IntroPanel ( ConfigWizard cfgWiz, Sanbox2 sw) {
        super ( cfgWiz, sw);
        buildPanel();
    }

    public void buildPanel(){
        setLayout(new BorderLayout());

        add(new JLabel(title), BorderLayout.NORTH);

        JTextPane  jtp = new JTextPane();
        jtp.setFocusable(false);
        Document doc = jtp.getDocument();
        SimpleAttributeSet attribs = new SimpleAttributeSet();
        SimpleAttributeSet warnings = new SimpleAttributeSet();
        warnings.addAttribute(StyleConstants.Bold, Boolean.TRUE);
        warnings.addAttribute(StyleConstants.Foreground, Color.red);
        // isCfgWizLt selects the other variant of the introduction text.
        String txt = (ConfigWizard.isCfgWizLt()) ? FabricTreeControl.getResource("CfgWiz.introTextLt") 
                                                 : FabricTreeControl.getResource("CfgWiz.introText");
        try {
            // Each insert appends at the current end of the document, so the warning follows the
            // introduction and keeps its own bold red attributes.
            doc.insertString(doc.getLength(), txt, attribs);
            txt = FabricTreeControl.getResource("CfgWiz.effectsWarning");
            doc.insertString(doc.getLength(), txt, warnings);
        }
        catch (BadLocationException ex){
            // If an insert fails, the pane is given its text as one unstyled string instead.
            jtp.setText (txt + FabricTreeControl.getResource("CfgWiz.effectsWarning"));
        }

        jtp.setBackground(getBackground());
        jtp.setEditable(false);
        // There is no horizontal scrollbar, so long text runs down the pane and a vertical bar
        // appears only when needed.
        JScrollPane jsp = new JScrollPane(jtp,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                                 ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jsp.setBorder(BorderFactory.createEmptyBorder( 12, 12, 11, 11)); // indent 12 points
        add( jsp, BorderLayout.CENTER);
    }

}

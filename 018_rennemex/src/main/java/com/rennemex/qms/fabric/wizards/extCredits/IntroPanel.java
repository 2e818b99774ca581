/*
 * Builds the extended credits wizard's introduction page: a title label across the top and, below
 * it, a vertical stack of five text blocks loaded from resources. The page takes no input. The
 * save and fill hooks that the navigator calls on each page change leave the wizard's state
 * untouched.
 */
package com.rennemex.qms.fabric.wizards.extCredits;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.QWizard;
import com.rennemex.qms.fabric.wizards.WizardPanel;
import com.rennemex.ui.QMultiLineLabel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** IntroPanel shows the introductory text of the extended credits wizard
  */
public class IntroPanel extends WizardPanel
{
    ExtCreditWizard wizard;

    /**
     * The wizard is cast and kept before buildPanel runs, so the whole page is assembled once, at
     * construction.
     */
    public IntroPanel(QWizard wizard, Sanbox2 theSwitch)
    {
        super(wizard, theSwitch);
        this.wizard = (ExtCreditWizard) wizard;
        buildPanel();
    }

    /**
     * The navigator calls this through savePage before leaving the page, whether moving forward or
     * back; the intro page has no settings to store.
     */
    public void savePanel()
    {
        // Does nothing.
    }

    /**
     * The navigator calls this when the page becomes the next one shown; its static text never
     * needs refreshing.
     */
    public void fillPanel()
    {
        // Does nothing.
    }

    public void buildPanel()
    {
        GridBagConstraints gbc = new GridBagConstraints();

        // The border layout puts the title in the north slot and the text stack in the center
        // slot, which takes the remaining space.
        setLayout(new BorderLayout());
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = gbc.WEST;
        gbc.fill = gbc.HORIZONTAL;
        gbc.insets = new Insets(2,2,2,2);

        JLabel label = new JLabel(
            FabricTreeControl.getResource("ExtCreditWizard.jupiter.title.introPage"));
        add(label, BorderLayout.NORTH);

        JPanel innerPanel = new JPanel();
        innerPanel.setLayout(new GridBagLayout());

        Box box = new Box(BoxLayout.Y_AXIS);
        QMultiLineLabel sentence1 = new QMultiLineLabel(this,
        FabricTreeControl.getResource("ExtCreditWizard.intro1"));
        QMultiLineLabel sentence2 = new QMultiLineLabel(this,
        FabricTreeControl.getResource("ExtCreditWizard.intro2"));
        QMultiLineLabel sentence3 = new QMultiLineLabel(this,
        FabricTreeControl.getResource("ExtCreditWizard.intro3"));
        QMultiLineLabel sentence4 = new QMultiLineLabel(this,
        FabricTreeControl.getResource("ExtCreditWizard.intro4"));
        QMultiLineLabel sentence5 = new QMultiLineLabel(this,
        FabricTreeControl.getResource("ExtCreditWizard.intro5"));
        // A single-space label gives a blank line above the first sentence.
        JLabel dummyLabel = new JLabel(" ");
        // The fourth sentence is set apart by taking the first sentence's font with the italic and
        // bold style bits combined.
        sentence4.setFont(
            sentence1.getFont().deriveFont(Font.ITALIC | Font.BOLD));

        box.add(dummyLabel);
        box.add(sentence1);
        box.add(sentence2);
        box.add(sentence3);
        box.add(sentence4);
        box.add(sentence5);

        innerPanel.setBorder(BorderFactory.createRaisedBevelBorder());
        add(box, BorderLayout.CENTER);
    }
}

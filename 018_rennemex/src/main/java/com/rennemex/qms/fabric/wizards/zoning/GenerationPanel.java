package com.rennemex.qms.fabric.wizards.zoning;

import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.ButtonPanel;
import com.rennemex.qms.fabric.wizards.ButtonPanelFactory;
import com.rennemex.qms.fabric.zoning.ZoneNameField;
import com.rennemex.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Last wizard panel. It shows a summary of the zoning built so far and asks for the zone set name;
 * Finish stays disabled until the name field holds text.
 */
public class GenerationPanel extends JPanel implements ZoningPanel, KeyListener
{
    ButtonPanel     buttonPanel;
    ZoningWizard    wiz;
    JList           listBox;
    ZoneNameField   nameTextField;
    String          configName = "";


    /**
     * Constructor
     */
    public GenerationPanel(ZoningWizard wiz)
    {
        this.wiz = wiz;
        try
        {
            // A failure while building is only printed, so the panel can be left partly built with
            // some fields still null.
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
     * Called from constructor.
     */
    public void jbInit()
    {
        // Confirmation button panel; the key listeners below enable its Finish button.
        buttonPanel = ButtonPanelFactory.createConfirmationButtonPanel();
        this.setLayout(new GridBagLayout());

        //disable “Finish” button
        buttonPanel.finishButton.setEnabled(false);

        // Replaces the grid bag layout set above. The NORTH and CENTER adds below rely on this
        // border layout.
        this.setLayout(new BorderLayout());
        this.add(new JLabel(FabricTreeControl.getResource("GenerationPanel.title")), BorderLayout.NORTH);

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        //title and note
        JTextPane text = new JTextPane();
        Document doc = text.getDocument();
        SimpleAttributeSet sas = new SimpleAttributeSet();
        SimpleAttributeSet associates = new SimpleAttributeSet();
        associates.addAttribute(StyleConstants.Bold, Boolean.TRUE);
        try
        {
            doc.insertString(doc.getLength(), FabricTreeControl.getResource("GenerationPanel.text"), sas);
            doc.insertString(doc.getLength(), FabricTreeControl.getResource("GenerationPanel.note"), associates);
        }
        catch(BadLocationException ex)
        {
            // Fallback if a styled insert fails: text and note are shown plain with a newline
            // between them, and the note is not bold.
            text.setText(FabricTreeControl.getResource("GenerationPanel.text") + "\n" + 
                         FabricTreeControl.getResource("GenerationPanel.note"));
        }
        text.setBackground(this.getBackground());
        text.setEditable(false);

        JScrollPane scroller = new JScrollPane(text, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scroller.setBorder(BorderFactory.createEmptyBorder(8, 4, 4, 4));

        //the field for the zone set name
        JLabel nameLabel = new JLabel(FabricTreeControl.getResource("GenerationPanel.enterName"));
        listBox = new JList();
        // The summary list is display only, so entries cannot be selected.
        listBox.setEnabled(false);
        JScrollPane listScroller = new JScrollPane(listBox);
        nameTextField = new ZoneNameField();
        nameTextField.addKeyListener(this);
        double height = nameTextField.getPreferredSize().getHeight();
        // Fixes the preferred width at 200 pixels and keeps the field's own preferred height.
        nameTextField.setPreferredSize(new Dimension(200, (int) height));

        panel.add(text, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0));
        panel.add(nameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));
        panel.add(nameTextField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0));
        // Only the summary list gets vertical weight, so extra height goes to it.
        panel.add(listScroller, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0));

        this.add(panel, BorderLayout.CENTER);
    }


    /**
     * Called by Wizard to retrieve generation name.
     *
     * @return
     *     Generation name.
     */
    public String getConfigName()
    {
        return configName;
    }


    /**
     * When “Finish” is clicked, save the data in controls on panel to
     * member variables or objects in the Wizard.
     *
     * @return
     *     true  -- if data is saved OK
     *     false -- if data was invalid
     */
    public boolean saveData()
    {
        // Stored before validation, so a rejected name is kept and fillDataControls shows it again
        // on the next visit.
        configName = nameTextField.getText();
        
        // If the name is invalid, tell the user.
        if (!Zones.verifyName(configName))
        {
            JOptionPane.showMessageDialog(wiz,
                                          StringUtilities.formatString(FabricTreeControl.getResource("GenerationPanel.nameIsNotValid"), new Object[]{configName}),
                                          FabricTreeControl.getResource("GenerationPanel.invalidName"),
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // If a zone set with the same name exists, tell the user.
        else if (wiz.doesZoneSetExist(configName))
        {
            JOptionPane.showMessageDialog(wiz,
                                          StringUtilities.formatString(FabricTreeControl.getResource("GenerationPanel.theZoneSetAlreadyExists"), new Object[]{configName}),
                                          FabricTreeControl.getResource("GenerationPanel.invalidName"),
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }


    /**
     * When this panel is “activated” (made visible), use information in
     * Wizard plus the information collected in this panel (if it was
     * visited before) to fill the controls on this panel.
     */
    public void fillDataControls()
    {
        nameTextField.setText(configName);
        
        // Rebuilt from the wizard each time the panel is shown, so the summary reflects changes
        // made on earlier panels.
        Vector zones = wiz.createSummary();
        listBox.setListData(zones); // Show the summary in the list.
    }


    /**
     * All three key events recheck the name, because keyTyped and keyPressed arrive before the
     * edit reaches the field; keyReleased sees the final text.
     */
    public void keyTyped(KeyEvent e)
    {
        buttonPanel.finishButton.setEnabled(nameTextField.getText().length() > 0);
    }

    public void keyPressed(KeyEvent e)
    {
        buttonPanel.finishButton.setEnabled(nameTextField.getText().length() > 0);
    }

    public void keyReleased(KeyEvent e)
    {
        buttonPanel.finishButton.setEnabled(nameTextField.getText().length() > 0);
    }
}

/*
 * Asks for a zoning group's name as one wizard step, keeps the Next button enabled only while the
 * name field is non-empty, and on saveData checks the name with Zones.verifyName and the wizard's
 * existing zones before writing it into the current ZoningGroup. Subclasses supply the title,
 * description, prompt label and the isThisNt flag passed to the existence check. The constructor
 * runs jbInit, which calls the abstract getters, so subclass instance fields are not yet assigned
 * when those getters run. setCurrent must be called before saveData or fillDataControls, since
 * both dereference current.
 */
package com.rennemex.qms.fabric.wizards.zoning;

import com.rennemex.device.fcfabric.zoning.Zones;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.ButtonPanel;
import com.rennemex.qms.fabric.wizards.ButtonPanelFactory;
import com.rennemex.qms.fabric.zoning.ZoneNameField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;

/**
    ENTER NAME OF GROUP PANEL
<p>

    Prompts of the name for a zone, and warns affirms that the name is valid.
<p>
    @see com.rennemex.qms.fabric.wizards.zoning.ZoningWizard

**/

public abstract class EnterNameOfGroupPanel extends JPanel
implements ZoningPanel, KeyListener {

    /**
     * Initialized at declaration so the field already exists when the constructor's jbInit sizes
     * it and attaches this panel as its key listener.
     */
    ZoneNameField   nameTextField = new ZoneNameField();
    /**
     * Null until setCurrent supplies the group whose name this step edits.
     */
    ZoningGroup     current;
    ButtonPanel     buttonPanel;
    ZoningWizard    wiz;

    public EnterNameOfGroupPanel(ZoningWizard wiz) {
        this.wiz = wiz;
        // Any failure while building the layout is only printed, so the panel is still
        // constructed, possibly without all components.
        try {
            jbInit();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public ButtonPanel getButtonPanel() {
        return buttonPanel;
    }
    /**
     * An empty field returns false without a dialog; a non-empty name returns false after an error
     * dialog if it fails the syntax check or matches an existing zone, and true only after storing
     * it in current.
     */
    public boolean saveData() {
        if (nameTextField.getText().length() > 0) {
            if (!Zones.verifyName(nameTextField.getText())) {
                JOptionPane.showMessageDialog(wiz,
                    FabricTreeControl.getResource(
                        "EnterNameOfGroupPanel.theZone")
                    + " " + nameTextField.getText()  + " "
                    + FabricTreeControl.getResource(
                        "EnterNameOfGroupPanel.isNotValid"),
                     FabricTreeControl.getResource(
                        "EnterNameOfGroupPanel.invalidName"),
                    JOptionPane.ERROR_MESSAGE);
                return false;
            }
            // The subclass flag is passed to the wizard's lookup together with the typed name.
            if (wiz.doesZoneExist(nameTextField.getText(), isThisNt())) {
                JOptionPane.showMessageDialog(wiz,
                    FabricTreeControl.getResource(
                        "EnterNameOfGroupPanel.theZone")
                    + " " + nameTextField.getText() + " "
                    + FabricTreeControl.getResource(
                        "EnterNameOfGroupPanel.alreadyExists"),
                    FabricTreeControl.getResource(
                        "EnterNameOfGroupPanel.invalidName"),
                    JOptionPane.ERROR_MESSAGE);
                return false;
            }
            current.setName(nameTextField.getText());
            return true;
        }
        return false;
    }
    public abstract boolean isThisNt();

    public void fillDataControls() {
        nameTextField.setText(current.getName());
    }

    public void setCurrent(ZoningGroup group) {
        current = group;
        nameTextField.setText(current.getName());
    }

    abstract String getEnterNameLine();

    abstract String getTitle();
    abstract String getDescription();

    public void jbInit() {
        buttonPanel = ButtonPanelFactory.createDefaultButtonPanel();
        // Next stays disabled until a key event in the name field re-evaluates it; filling the
        // text through setCurrent or fillDataControls does not change it.
        buttonPanel.nextButton.setEnabled(false);
        setLayout(new BorderLayout());
        add(new JLabel(getTitle()), java.awt.BorderLayout.NORTH);
        JPanel body = new JPanel();
        body.setLayout(new GridBagLayout());
        double h = nameTextField.getPreferredSize().getHeight();
        // Fixes the field's preferred width at 150 pixels while keeping its natural height.
        nameTextField.setPreferredSize(new java.awt.Dimension(150, (int) h));
        nameTextField.addKeyListener(this);
        String description = getDescription();
        JTextPane textDisplay = new JTextPane();
        Document doc = textDisplay.getDocument();
        SimpleAttributeSet normal = new SimpleAttributeSet();
        try {
            // Inserts at the end of the new, empty document; if that offset is rejected, setText
            // is used instead.
            doc.insertString(doc.getLength(), description, normal);
        } catch (BadLocationException e) {
            textDisplay.setText(description);
        }
        textDisplay.setBackground(getBackground());
        textDisplay.setEditable(false);
        JScrollPane scrollPane = new JScrollPane(textDisplay,
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        // Row 0 holds the description across both columns with vertical weight 0.3; row 1 gets
        // 0.7, and only the field has horizontal weight, so it takes the extra width while the
        // label keeps its size.
        body.add(scrollPane, new GridBagConstraints(0, 0, 2, 1, 1, .3,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
            new Insets(1, 1, 1, 1), 0, 0));
        body.add(new JLabel(getEnterNameLine()),
            new GridBagConstraints(0, 1, 1, 1, 0, .7,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(1, 1, 1, 1), 0, 0));
        body.add(nameTextField, new GridBagConstraints(1, 1, 1, 1, 1, .7,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(1, 1, 1, 1), 0, 0));

        add(body, java.awt.BorderLayout.CENTER);
    }

    /**
     * All three key callbacks recompute the same test; typed and pressed events reach listeners
     * before the field applies the keystroke, so keyReleased sees the final text.
     */
    public void keyTyped(KeyEvent e) {
        buttonPanel.nextButton.setEnabled(nameTextField.getText().length() > 0);
    }

    public void keyPressed(KeyEvent e) {
        buttonPanel.nextButton.setEnabled(nameTextField.getText().length() > 0);
    }

    public void keyReleased(KeyEvent e) {
        buttonPanel.nextButton.setEnabled(nameTextField.getText().length() > 0);
    }
}

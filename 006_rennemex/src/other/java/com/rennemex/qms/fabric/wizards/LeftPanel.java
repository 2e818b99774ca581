/*
 * Builds a column of labels from the step names, one per row, inside an inner panel pinned to the
 * top of this panel, and recolors them so only the current step uses highlightColor. The
 * no-argument constructor builds no labels, so setWizardStepsList must supply them before
 * highlightStep is called.
 */
package com.rennemex.qms.fabric.wizards;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * LeftPanel holds a vertical stack of labels, one entry for each step of a
 * multi-step wizard; the current step can be highlighted.
 */
public class LeftPanel extends JPanel {
    /**
     * steps and labels run in parallel: labels[i] shows steps[i].
     */
    protected String[] steps;
    protected JLabel[] labels;
    protected Color backgroundColor;
    protected Color foregroundColor;
    protected Color highlightColor;
    protected int fontSize;

    /**
     * Leaves steps and labels null; only the colors and the font size are set.
     */
    public LeftPanel() {
        backgroundColor = Color.lightGray;
        foregroundColor = Color.black;
        highlightColor = Color.magenta;
        
        setBackground(backgroundColor);
        setForeground(foregroundColor);
        // Stores the font size as a plain value; nothing in this class applies fontSize.
        fontSize = getFont().getSize();
    }
    
    public LeftPanel(String[] steps) {
        backgroundColor = Color.lightGray;
        foregroundColor = Color.black;
        highlightColor = Color.magenta;
        
        // The inner panel stacks the labels one per grid row, left-aligned and stretched across
        // the row, with 2-pixel insets.
        JPanel title = new JPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        
        this.steps = steps;
        title.setLayout(new GridBagLayout());
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 2, 2, 2);
        
        labels = new JLabel[this.steps.length];
        for (int i = 0; i < this.steps.length; i++) {
            gbc.gridy = i;
            labels[i] = new JLabel(this.steps[i]);
            labels[i].setForeground(foregroundColor);
            title.add(labels[i], gbc);
        }
        // The same constraints object then places the inner panel in this panel, anchored north
        // with 20 pixels above and below.
        setLayout(new GridBagLayout());
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(20, 2, 20, 2);
        add(title, gbc);

        setBackground(backgroundColor);
    }
    
    /**
     * Same build as the String[] constructor. Each call adds another inner panel and leaves
     * earlier ones in place, and it replaces labels, so highlightStep recolors only the newest
     * labels.
     */
    public void setWizardStepsList(String[] steps) {
        JPanel title = new JPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        
        this.steps = steps;
        title.setLayout(new GridBagLayout());
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(2, 2, 2, 2);
        
        labels = new JLabel[this.steps.length];
        for (int i = 0; i < this.steps.length; i++) {
            gbc.gridy = i;
            labels[i] = new JLabel(this.steps[i]);
            labels[i].setForeground(foregroundColor);
            title.add(labels[i], gbc);
        }
        setLayout(new GridBagLayout());
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(20, 2, 20, 2);
        add(title, gbc);

        // Applies backgroundColor again, so a color set through setBackgroundColor reaches the
        // panel here.
        setBackground(backgroundColor);
    }
    
    /**
     * Indexes are zero-based. With three labels, index 1 turns label 1 to highlightColor and
     * labels 0 and 2 to foregroundColor; an index outside 0..2 leaves all three in
     * foregroundColor.
     */
    public void highlightStep(int index) {
        for (int i = 0; i < labels.length; i++) {
            if (i == index)
                labels[i].setForeground(highlightColor);
            else
                labels[i].setForeground(foregroundColor);
        }
    }
    
    /**
     * The color setters only store the value; labels take up a new foreground or highlight color
     * on the next highlightStep.
     */
    public void setForegroundColor(Color c) {
        foregroundColor = c;
}
    public void setBackgroundColor(Color c) {
        backgroundColor = c;
    }
    
    public void setHighlightColor(Color c) {
        highlightColor = c;
    }
    
    public void setFontSize(int size) {
        fontSize = size;
   }


}

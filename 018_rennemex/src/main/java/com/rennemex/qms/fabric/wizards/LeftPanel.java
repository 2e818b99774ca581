/*
 * Shows the wizard's step names as a single left-aligned column of labels and colours one label to
 * mark the current step. The labels come from the steps constructor or from setWizardStepsList.
 * Each of these builds a column panel and adds it to this panel, and highlightStep then recolours
 * the labels by position. The colour setters only change stored values, which take effect at the
 * next label build or highlight.
 */
package com.rennemex.qms.fabric.wizards;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class LeftPanel extends JPanel {
    
    // ====================
    //       FIELDS
    // ====================
    
    protected String[] steps;
    /**
     * labels[i] shows steps[i]. The array stays null after the no-argument constructor until
     * setWizardStepsList runs, and highlightStep needs it set.
     */
    protected JLabel[] labels;
    protected Color backgroundColor = Color.lightGray;
    protected Color foregroundColor = Color.black;
    protected Color highlightColor = Color.magenta;
    protected int fontSize;
    
    // =================
    //       INIT
    // =================
    
    public LeftPanel() {
        // Field initializers have already run, so this applies the default light grey background
        // and black foreground.
        setBackground(this.backgroundColor);
        setForeground(this.foregroundColor);
        this.fontSize = getFont().getSize();
    }
    
    public LeftPanel(String[] steps) {
        this.steps = steps;
        
        JPanel stepPanel = new JPanel();
        stepPanel.setLayout(new GridBagLayout());
        GridBagConstraints stepConstraints = new GridBagConstraints();
        stepConstraints.gridx = 0;
        stepConstraints.gridy = 0;
        stepConstraints.gridwidth = 1;
        stepConstraints.gridheight = 1;
        stepConstraints.weightx = 1;
        stepConstraints.weighty = 1;
        stepConstraints.anchor = GridBagConstraints.WEST;
        stepConstraints.fill = GridBagConstraints.HORIZONTAL;
        stepConstraints.insets = new Insets(2,2,2,2);
        
        // First, create a 1 column steps panel...to be added to a real JPanel.
        labels = new JLabel[steps.length];
        for (int idx = 0; idx < steps.length; ++idx) {
            // gridy moves down one row per label, so step i sits in row i of the column.
            stepConstraints.gridy = idx;
            labels[idx] = new JLabel(this.steps[idx]);
            labels[idx].setForeground(foregroundColor);
            stepPanel.add(labels[idx], stepConstraints);
        }
        
        // Then... add the steps panel anchored at the top, without
        // stretching it.
        setLayout(new GridBagLayout());
        // The same constraints object is reused for the outer panel. NORTH with weighty 1 pins the
        // column to the top, and fill NONE keeps it at its preferred size instead of stretching
        // it.
        stepConstraints.anchor = GridBagConstraints.NORTH;
        stepConstraints.fill = GridBagConstraints.NONE;
        stepConstraints.insets = new Insets(20,2,20,2);
        add(stepPanel, stepConstraints);
        
        // This constructor paints the panel light grey, whereas setWizardStepsList ends with the
        // default JLabel background.
        setBackground(this.backgroundColor);
    }
    
    public void setWizardStepsList(String[] steps) {
        this.steps = steps;
        
        JPanel stepPanel = new JPanel();
        stepPanel.setLayout(new GridBagLayout());
        GridBagConstraints stepConstraints = new GridBagConstraints();
        stepConstraints.gridx = 0;
        stepConstraints.gridy = 0;
        stepConstraints.gridwidth = 1;
        stepConstraints.gridheight = 1;
        stepConstraints.weightx = 1;
        stepConstraints.weighty = 1;
        stepConstraints.anchor = GridBagConstraints.WEST;
        stepConstraints.fill = GridBagConstraints.HORIZONTAL;
        stepConstraints.insets = new Insets(2,2,2,2);
        
        // First, create a 1 column steps panel...to be added to a real JPanel.
        labels = new JLabel[steps.length];
        for (int idx = 0; idx < steps.length; ++idx) {
            stepConstraints.gridy = idx;
            labels[idx] = new JLabel(this.steps[idx]);
            labels[idx].setForeground(foregroundColor);
            stepPanel.add(labels[idx], stepConstraints);
        }
        // Then... add the steps panel anchored at the top, without
        // stretching it.
        setLayout(new GridBagLayout());
        stepConstraints.anchor = GridBagConstraints.NORTH;
        stepConstraints.fill = GridBagConstraints.NONE;
        stepConstraints.insets = new Insets(20,2,20,2);
        add(stepPanel, stepConstraints);
        
        // finally... set to match overall panel
        setBackground((new JLabel()).getBackground());
    }
    
    /**
     * idx is matched against array positions, so steps count from 0 here. An index outside 0 to
     * length minus 1 leaves every label in the normal colour. For example, with four steps,
     * highlightStep(2) colours the third label and resets the other three.
     */
    public void highlightStep(int idx) {
        for (int i = 0; i < labels.length; ++i) {
            if (i == idx) {
                labels[i].setForeground(this.highlightColor);
            } else {
                labels[i].setForeground(this.foregroundColor);
            }
        }
    }
    
    public void setForegroundColor(Color foregroundColor) {
        // The value is only stored; existing labels keep their colour until the next highlightStep
        // or label build.
        this.foregroundColor = foregroundColor;
    }
    
    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
    
    public void setHighlightColor(Color highlightColor) {
        this.highlightColor = highlightColor;
    }
    
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

}

/*
 * Shows one yes/no question as a zoning wizard step and stores the answer as a three-state value.
 * The two checkboxes share a ButtonGroup, so at most one is selected at a time. The first click on
 * either box enables the Next button of this panel's ButtonPanel. saveData copies the checked box
 * into dedicateNtServers and fillDataControls copies it back, so getDedicateToNtServers only
 * reflects the user's choice after saveData has returned true.
 */
package com.rennemex.qms.fabric.wizards.zoning;

import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.wizards.ButtonPanel;
import com.rennemex.qms.fabric.wizards.ButtonPanelFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DedicateNtServerPanel extends JPanel implements ActionListener, ZoningPanel
{
    String yesStr = FabricTreeControl.getResource("ZoningWizard.yes");
    String noStr = FabricTreeControl.getResource("ZoningWizard.no");
    ButtonPanel buttonPanel;

    JCheckBox dedicateToNtServerYes = new JCheckBox(yesStr);
    JCheckBox dedicateToNtServerNo  = new JCheckBox(noStr);

    private static final int YES = 1;
    private static final int NO = 2;
    private static final int UNKNOWN = 3;
    /**
     * Holds YES, NO or UNKNOWN; starts as UNKNOWN and is changed only by saveData.
     */
    int dedicateNtServers  = UNKNOWN;

    /**
     * If jbInit throws, the stack trace is printed and construction still finishes, so buttonPanel
     * may be null and the layout incomplete.
     */
    public DedicateNtServerPanel()
    {
        try
        {
            jbInit();
        }
        catch( Throwable e )
        {
            e.printStackTrace();
        }
    }


    /**
     * Returns false for both NO and UNKNOWN, so a false result cannot tell an explicit no from an
     * unanswered question.
     */
    public boolean getDedicateToNtServers()
    {
        return dedicateNtServers == YES;
    }

    /**
     * Returns false and leaves the stored answer unchanged when neither box is checked, so the
     * caller can keep the user on this step.
     */
    public boolean saveData()
    {
        if( !dedicateToNtServerYes.isSelected() &&
            !dedicateToNtServerNo.isSelected() )
            return false;

        // The ButtonGroup lets at most one box be checked, so only one of these two assignments
        // runs.
        if( dedicateToNtServerYes.isSelected() )
            dedicateNtServers = YES;
        if( dedicateToNtServerNo.isSelected() )
            dedicateNtServers = NO;
        return true;
    }

    /**
     * Restores the boxes from the stored answer, for example when the step is shown again; with
     * UNKNOWN neither call checks a box.
     */
    public void fillDataControls()
    {
        dedicateToNtServerYes.setSelected(dedicateNtServers == YES);
        dedicateToNtServerNo.setSelected(dedicateNtServers == NO);
    }

    public ButtonPanel getButtonPanel()
    {
        return buttonPanel;
    }

    public void jbInit()
    {
        buttonPanel = ButtonPanelFactory.createDefaultButtonPanel();
        // Next stays disabled until actionPerformed sees a click on either checkbox.
        buttonPanel.nextButton.setEnabled( false);
        setLayout(new GridBagLayout());

        JLabel title = new JLabel(FabricTreeControl.getResource("DedicateNtServerPanel.title"));
        JLabel blank = new JLabel(" ");
        JLabel blank2 = new JLabel(" ");
        JLabel label0  = new JLabel(FabricTreeControl.getResource("DedicateNtServerPanel.line0"));
        JLabel label1  = new JLabel(FabricTreeControl.getResource("DedicateNtServerPanel.line1"));
        JLabel label2  = new JLabel(FabricTreeControl.getResource("DedicateNtServerPanel.line2"));

        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(dedicateToNtServerYes);
        buttonGroup.add(dedicateToNtServerNo);

        dedicateToNtServerYes.addActionListener( this);
        dedicateToNtServerNo.addActionListener( this);

        // The last two arguments add 5 pixels to the title's width and 20 to its height, which
        // sets it apart from the text lines below.
        add(title, new GridBagConstraints( 0, 0, 3, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 5, 20));

        add(label0, new GridBagConstraints( 0, 1, 3, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 5, 0));

        add(label1, new GridBagConstraints( 0, 2, 3, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 5, 0));


        // Row 3 puts the question label in column 0 and the Yes and No boxes beside it in columns
        // 1 and 2.
        add(label2, new GridBagConstraints( 0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 5, 0));

        add(dedicateToNtServerYes, new GridBagConstraints( 1, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 5, 0));

        // weightx 1.0 gives this last column all the spare width, so the label and both boxes stay
        // packed to the left.
        add(dedicateToNtServerNo, new GridBagConstraints( 2, 3, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 5, 0));


        // This spacer's weighty 1.0 takes all spare height, which keeps the rows above pinned to
        // the top of the panel.
        add(new JLabel( " "), new GridBagConstraints( 0, 4, 3, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 5, 0));

        setBorder( BorderFactory.createRaisedBevelBorder());
    }

    /**
     * Nothing in this class disables Next again once it is enabled here.
     */
    public void actionPerformed(ActionEvent event)
    {
        if( event.getSource() == dedicateToNtServerYes ||
            event.getSource() == dedicateToNtServerNo)
        {
            buttonPanel.nextButton.setEnabled( true);
        }
    }
}

/*
 * Wizard page that asks a yes/no question about grouping targets and initiators and keeps the
 * answer as YES, NO or UNKNOWN. The two check boxes share a ButtonGroup, so they act like radio
 * buttons, and the Next button stays disabled until one of them is clicked. saveData copies the
 * selection into groupTargetsAndInitiators, fillDataControls copies it back into the boxes, and
 * getGroupTargetsAndInitiators reports the stored answer.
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

public class DoYouWishToGroupTargetsAndInitiatorsPanel extends JPanel implements ActionListener, ZoningPanel
{
    /**
     * Field initializers run in textual order, so these strings must be declared before the check
     * boxes that use them as captions.
     */
    String yesStr = FabricTreeControl.getResource("ZoningWizard.yes");
    String noStr = FabricTreeControl.getResource("ZoningWizard.no");
    ButtonPanel buttonPanel;

    JCheckBox groupYes  = new JCheckBox(yesStr);
    JCheckBox groupNo   = new JCheckBox(noStr);

    /**
     * Three codes so that a value never saved (UNKNOWN) can be told apart from an explicit NO.
     */
    private static final int YES = 1;
    private static final int NO = 2;
    private static final int UNKNOWN = 3;
    /**
     * Starts as UNKNOWN. getGroupTargetsAndInitiators treats UNKNOWN the same as NO and returns
     * false.
     */
    int groupTargetsAndInitiators = UNKNOWN;

    /**
     * Any Throwable from jbInit is only printed, so a failure leaves a partly built panel instead
     * of failing construction.
     */
    public DoYouWishToGroupTargetsAndInitiatorsPanel()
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

    public boolean getGroupTargetsAndInitiators()
    {
        return groupTargetsAndInitiators == YES;
    }

    /**
     * Returns false and leaves the stored answer unchanged when neither box is selected. Because
     * of the ButtonGroup at most one box is selected, so at most one of the assignments below
     * runs.
     */
    public boolean saveData()
    {
        if( !groupYes.isSelected() &&
            !groupNo.isSelected() )
            return false;
        if( groupYes.isSelected() )
            groupTargetsAndInitiators = YES;
        if( groupNo.isSelected() )
            groupTargetsAndInitiators = NO;
        return true;
    }

    /**
     * Restores the boxes from the stored answer; for YES or NO, selecting one box makes the group
     * deselect the other. setSelected fires no action event, so the Next button is not touched
     * here.
     */
    public void fillDataControls()
    {
        groupYes.setSelected(groupTargetsAndInitiators == YES);
        groupNo.setSelected(groupTargetsAndInitiators == NO);
    }

    public ButtonPanel getButtonPanel()
    {
        return buttonPanel;
    }

    public void jbInit()
    {
        // Next starts disabled and is enabled only by actionPerformed after a box is clicked.
        buttonPanel = ButtonPanelFactory.createDefaultButtonPanel();
        buttonPanel.nextButton.setEnabled( false);
        setLayout(new GridBagLayout());

        JLabel title = new JLabel(FabricTreeControl.getResource("DoYouWishToGroupTargetsAndInitiatorsPanel.title"));
        JLabel label0  = new JLabel(FabricTreeControl.getResource("DoYouWishToGroupTargetsAndInitiatorsPanel.line0"));
        JLabel label1  = new JLabel(FabricTreeControl.getResource("DoYouWishToGroupTargetsAndInitiatorsPanel.line1"));
        JLabel label2  = new JLabel(FabricTreeControl.getResource("DoYouWishToGroupTargetsAndInitiatorsPanel.line2"));
        JLabel label3  = new JLabel(FabricTreeControl.getResource("DoYouWishToGroupTargetsAndInitiatorsPanel.line3"));
        JLabel label4  = new JLabel(FabricTreeControl.getResource("DoYouWishToGroupTargetsAndInitiatorsPanel.line4"));

        JLabel blank = new JLabel(" ");

        // The group keeps at most one of the two boxes selected.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(groupYes);
        buttonGroup.add(groupNo);

        groupYes.addActionListener( this);
        groupNo.addActionListener( this);

        // Rows 0 to 4 hold the title and the first four lines across all three columns. Row 5 puts
        // label4, Yes and No in columns 0, 1 and 2, and No takes the spare width so the boxes stay
        // left.
        add(title, new GridBagConstraints( 0, 0, 3, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 5, 0));

        add(label0, new GridBagConstraints( 0, 1, 3, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 5, 0));
        
        add(label1, new GridBagConstraints( 0, 2, 3, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 5, 0));

        add(label2, new GridBagConstraints( 0, 3, 3, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 5, 0));

        add(label3, new GridBagConstraints( 0, 4, 3, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 5, 0));

        add(label4, new GridBagConstraints( 0, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 5, 0));

        add( groupYes, new GridBagConstraints( 1, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 5, 0));

        add( groupNo, new GridBagConstraints( 2, 5, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 5, 0));

        // weighty 1.0 makes this empty row take the spare height, pushing the content to the top.
        add(blank, new GridBagConstraints( 0, 6, 3, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 5, 0));

        setBorder( BorderFactory.createRaisedBevelBorder());
    }

    /**
     * A click on either box enables Next, and nothing here disables it again.
     */
    public void actionPerformed(ActionEvent event)
    {
        if( event.getSource() == groupYes ||
            event.getSource() == groupNo)
        {
            buttonPanel.nextButton.setEnabled( true);
        }
    }
}

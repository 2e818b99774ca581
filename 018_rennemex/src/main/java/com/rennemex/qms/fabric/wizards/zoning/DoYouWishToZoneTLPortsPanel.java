/*
 * Asks a single yes/no question, whether to zone TL ports, as a zoning wizard step and records the
 * answer in zoneTlPorts. The Yes and No checkboxes are joined in a ButtonGroup so that only one
 * can be checked. A click on either box turns on Next in this panel's ButtonPanel. saveData stores
 * the checked box and fillDataControls re-checks it. getZoneTlPorts reports true only once a yes
 * has been saved.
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

public class DoYouWishToZoneTLPortsPanel extends JPanel implements ActionListener, ZoningPanel
{
    String yesStr = FabricTreeControl.getResource("ZoningWizard.yes");
    String noStr = FabricTreeControl.getResource("ZoningWizard.no");
    ButtonPanel buttonPanel;

    JCheckBox groupYes  = new JCheckBox(yesStr);
    JCheckBox groupNo   = new JCheckBox(noStr);

    private static final int YES = 1;
    private static final int NO = 2;
    private static final int UNKNOWN = 3;
    /**
     * Tri-state answer, starting as UNKNOWN; saveData is the only place that sets YES or NO.
     */
    int zoneTlPorts = UNKNOWN;

    /**
     * Errors from jbInit are printed rather than thrown, so a failed build leaves buttonPanel
     * possibly null.
     */
    public DoYouWishToZoneTLPortsPanel()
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
     * A false result covers both a saved NO and no answer at all.
     */
    public boolean getZoneTlPorts()
    {
        return zoneTlPorts == YES;
    }

    /**
     * With no box checked, this returns false and zoneTlPorts keeps its previous value.
     */
    public boolean saveData()
    {
        if( !groupYes.isSelected() &&
            !groupNo.isSelected() )
            return false;
        // The shared ButtonGroup means at most one of these conditions holds, so exactly one value
        // is stored.
        if( groupYes.isSelected() )
            zoneTlPorts = YES;
        if( groupNo.isSelected() )
            zoneTlPorts = NO;
        return true;
    }

    /**
     * Checks the box that matches the stored answer; an UNKNOWN value checks neither.
     */
    public void fillDataControls()
    {
        groupYes.setSelected(zoneTlPorts == YES);
        groupNo.setSelected(zoneTlPorts == NO);
    }

    public ButtonPanel getButtonPanel()
    {
        return buttonPanel;
    }

    public void jbInit()
    {
        buttonPanel = ButtonPanelFactory.createDefaultButtonPanel();
        // Disabled until the user clicks Yes or No, as handled in actionPerformed.
        buttonPanel.nextButton.setEnabled( false);
        setLayout(new GridBagLayout());

        JLabel blank = new JLabel(" ");
        JLabel title = new JLabel(FabricTreeControl.getResource("DoYouWishToZoneTLPortsPanel.title"));
        JLabel label0  = new JLabel(FabricTreeControl.getResource("DoYouWishToZoneTLPortsPanel.line0"));
        JLabel label1  = new JLabel(FabricTreeControl.getResource("DoYouWishToZoneTLPortsPanel.line1"));
        JLabel label2  = new JLabel(FabricTreeControl.getResource("DoYouWishToZoneTLPortsPanel.line2"));
        JLabel label3  = new JLabel(FabricTreeControl.getResource("DoYouWishToZoneTLPortsPanel.line3"));

        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(groupYes);
        buttonGroup.add(groupNo);

        groupYes.addActionListener( this);
        groupNo.addActionListener( this);

        // All padding in this panel is 0, so the rows sit closer together than the title's own
        // insets would suggest.
        add(title, new GridBagConstraints( 0, 0, 3, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));

        add(label0, new GridBagConstraints( 0, 1, 3, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));

        add(label1, new GridBagConstraints( 0, 2, 3, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));

        add(label2, new GridBagConstraints( 0, 3, 3, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));

        // The last text line is alone in row 4; the answer boxes go on the next row below it.
        add(label3, new GridBagConstraints( 0, 4, 3, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));

        // Yes sits at column 0 of row 5, and No spans columns 1 and 2 with weightx 1.0, taking the
        // spare width so both boxes stay at the left.
        add( groupYes, new GridBagConstraints( 0, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));

        add( groupNo, new GridBagConstraints( 1, 5, 2, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));

        // weighty 1.0 on this blank row takes the leftover height and keeps the content at the
        // top.
        add( blank, new GridBagConstraints( 0, 6, 3, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0));

        setBorder( BorderFactory.createRaisedBevelBorder());
    }

    /**
     * Only the two answer boxes enable Next; this class never disables it again afterwards.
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

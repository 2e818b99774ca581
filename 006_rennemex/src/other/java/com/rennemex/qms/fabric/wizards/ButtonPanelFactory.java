/*
 * Builds the wizard's button bars in five variants, each a ButtonPanel with a GridBagLayout and a
 * left group and a right group of buttons. Every builder creates its buttons with labels from
 * FabricTreeControl.getResource and gives them all one common size from getPreferredSize. It then
 * nests two inner GridBag panels inside the outer one and stores each created button in the
 * matching public field of the returned panel. Fields for buttons a variant does not create stay
 * null, and no listeners are attached here, so callers must wire the buttons through those fields.
 */
package com.rennemex.qms.fabric.wizards;

import com.rennemex.qms.fabric.FabricTreeControl;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonPanelFactory {

    /**
     * Back and Next go on the left, Cancel and Help on the right; finishButton and closeButton
     * stay null.
     */
    public static ButtonPanel createDefaultButtonPanel()
    {
        // Navigation Buttons
        ImageIcon icBackImage = new ImageIcon("WestArrow.gif");
        // The icon is built from a file name, not a classpath resource. The JButton(String, Icon)
        // constructor shows it next to the label.
        JButton Axis_backButton = new JButton( FabricTreeControl.getResource( "Wizard.back" ), icBackImage );
        // The margin is 1 top, 5 left, 1 bottom and 10 right pixels between the border and the
        // content.
        Axis_backButton.setMargin( new Insets(1, 5, 1, 10));

        //Compute the dimensions of the components
        Dimension d =  getPreferredSize( Axis_backButton.getFontMetrics( Axis_backButton.getFont() ) );
        // d needs this button's font metrics, so it is computed after the button exists. The same
        // d is then reused so every button in the bar gets the same size.
        Axis_backButton.setPreferredSize( d );
        
        ImageIcon icForthImage = new ImageIcon("EastArrow.gif");
        JButton Axis_nextButton = new JButton( FabricTreeControl.getResource( "Wizard.next" ), icForthImage);
        Axis_nextButton.setMargin( new Insets(1, 5, 1, 10));
        Axis_nextButton.setPreferredSize( d );
        
        JButton Axis_cancelButton = new JButton( FabricTreeControl.getResource( "Wizard.cancel" ) );
        Axis_cancelButton.setMargin( new Insets(1, 5, 1, 10));
        Axis_cancelButton.setPreferredSize( d );
        
        JButton Axis_helpButton = new JButton( FabricTreeControl.getResource( "Wizard.help" ) );
        Axis_helpButton.setMargin( new Insets(1, 5, 1, 10));
        Axis_helpButton.setPreferredSize( d );
        
        JPanel buttonPanel1 = new JPanel();
        buttonPanel1.setLayout( new GridBagLayout() );
        
        GridBagConstraints gbc1 = new GridBagConstraints();
        
        gbc1.gridx = 0;
        gbc1.gridy = 0;
        gbc1.gridwidth = 1;
        gbc1.gridheight = 2;
        // Both cells carry weightx 2, so any spare width is split evenly between Back and Next.
        gbc1.weightx = 2;
        gbc1.weighty = 1;
        // fill NONE keeps each button at its preferred size d, and WEST pins it to the left of its
        // cell.
        gbc1.anchor = GridBagConstraints.WEST;
        gbc1.fill = GridBagConstraints.NONE;
        gbc1.insets = new Insets( 2, 2, 2, 2 );
        buttonPanel1.add( Axis_backButton, gbc1 );
        
        // Only gridx changes, so Next takes column 1 with every other constraint reused.
        // GridBagLayout keeps its own copy of the constraints at add time, so changing gbc1 here
        // does not move Back.
        gbc1.gridx = 1;
        buttonPanel1.add( Axis_nextButton, gbc1 );
        
        JPanel buttonPanel2 = new JPanel();
        buttonPanel2.setLayout( new GridBagLayout() );
        
        GridBagConstraints gbc2 = new GridBagConstraints();
        
        gbc2.gridx = 0;
        gbc2.gridy = 0;
        gbc2.gridwidth = 1;
        gbc2.gridheight = 2;
        gbc2.weightx = 2;
        gbc2.weighty = 1;
        // EAST pins Cancel and Help to the right side of their cells.
        gbc2.anchor = GridBagConstraints.EAST;
        gbc2.fill = GridBagConstraints.NONE;
        gbc2.insets = new Insets( 2, 2, 2, 2 );
        buttonPanel2.add( Axis_cancelButton, gbc2 );
        
        gbc2.gridx = 1;
        buttonPanel2.add( Axis_helpButton, gbc2 );
        
        // The outer panel has two columns of equal weight, with the left group anchored WEST and
        // the right group EAST. When the panel is wider than both groups, they sit at its opposite
        // edges.
        ButtonPanel buttonPanel = new ButtonPanel();
        buttonPanel.setLayout( new GridBagLayout() );
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        // No gap is added around the groups; spacing comes only from the 2-pixel insets of the
        // inner button cells.
        gbc.insets = new Insets( 0, 0, 0, 0 );
        buttonPanel.add( buttonPanel1, gbc );
        
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 1;
        buttonPanel.add( buttonPanel2, gbc );
        
        // These assignments are the only way callers reach the buttons. finishButton and
        // closeButton are left null.
        buttonPanel.backButton = Axis_backButton;
        buttonPanel.nextButton = Axis_nextButton;
        buttonPanel.helpButton = Axis_helpButton;
        buttonPanel.cancelButton = Axis_cancelButton;
        
        return buttonPanel;
    }
    
    /**
     * This bar has the same shape as the default one, but Finish takes Next's place: Back and
     * Finish go left, Cancel and Help right. nextButton and closeButton stay null, and the inner
     * cells use gridheight 1 and weightx 1.
     */
    public static ButtonPanel createConfirmationButtonPanel()
    {
        ImageIcon icBackImage = new ImageIcon("WestArrow.gif");
        JButton Axis_backButton = new JButton( FabricTreeControl.getResource( "Wizard.back" ), icBackImage );
        Axis_backButton.setMargin( new Insets(1, 5, 1, 10));
        
        //Compute the dimensions of the components
        Dimension d =  getPreferredSize( Axis_backButton.getFontMetrics( Axis_backButton.getFont() ) );
        Axis_backButton.setPreferredSize( d );
        
        JButton Axis_cancelButton = new JButton( FabricTreeControl.getResource( "Wizard.cancel" ) );
        Axis_cancelButton.setMargin( new Insets(1, 5, 1, 10));
        Axis_cancelButton.setPreferredSize( d );

        JButton Axis_helpButton = new JButton( FabricTreeControl.getResource( "Wizard.help" ) );
        Axis_helpButton.setMargin( new Insets(1, 5, 1, 10));
        Axis_helpButton.setPreferredSize( d );

        // Finish has no icon but still gets d, so it matches the width of the Back button beside
        // it.
        JButton Axis_finishButton = new JButton( FabricTreeControl.getResource( "Wizard.finish" ) );
        Axis_finishButton.setMargin( new Insets(1, 5, 1, 10));
        Axis_finishButton.setPreferredSize( d );
        
        JPanel buttonPanel1 = new JPanel();
        buttonPanel1.setLayout( new GridBagLayout());
        
        GridBagConstraints gbc1 = new GridBagConstraints();
        
        gbc1.gridx = 0;
        gbc1.gridy = 0;
        gbc1.gridwidth = 1;
        gbc1.gridheight = 1;
        // With weightx 1 in both inner cells, spare width in a group is again split evenly between
        // its two buttons.
        gbc1.weightx = 1;
        gbc1.weighty = 1;
        gbc1.anchor = GridBagConstraints.WEST;
        gbc1.fill = GridBagConstraints.NONE;
        gbc1.insets = new Insets( 2, 2, 2, 2 );
        buttonPanel1.add( Axis_backButton, gbc1 );
        
        gbc1.gridx = 1;
        buttonPanel1.add( Axis_finishButton, gbc1 );
        
        JPanel buttonPanel2 = new JPanel();
        buttonPanel2.setLayout( new GridBagLayout() );
        
        GridBagConstraints gbc2 = new GridBagConstraints();
        
        gbc2.gridx = 0;
        gbc2.gridy = 0;
        gbc2.gridwidth = 1;
        gbc2.gridheight = 1;
        gbc2.weightx = 1;
        gbc2.weighty = 1;
        gbc2.anchor = GridBagConstraints.EAST;
        gbc2.fill = GridBagConstraints.NONE;
        gbc2.insets = new Insets( 2, 2, 2, 2 );
        buttonPanel2.add( Axis_cancelButton, gbc2);
                
        gbc2.gridx = 1;
        buttonPanel2.add( Axis_helpButton, gbc2 );
        

        // The outer layout is the same two-column west/east split as in the default bar.
        ButtonPanel buttonPanel = new ButtonPanel();
        buttonPanel.setLayout( new GridBagLayout() );
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets( 0, 0, 0, 0 );
        buttonPanel.add( buttonPanel1, gbc );
        
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 1;
        buttonPanel.add( buttonPanel2, gbc );
        
        buttonPanel.backButton = Axis_backButton;
        buttonPanel.finishButton = Axis_finishButton;
        buttonPanel.helpButton = Axis_helpButton;
        buttonPanel.cancelButton = Axis_cancelButton;
        
        return buttonPanel;
    }
    
    
    /**
     * Builds the same four buttons as the default bar, but Back and Next start disabled and the
     * inner cells use fill BOTH. Only Cancel and Help are usable until a caller enables the
     * others.
     */
    public static ButtonPanel createProgressButtonPanel()
    {
        ImageIcon icBackImage = new ImageIcon("WestArrow.gif");
        JButton Axis_backButton = new JButton( FabricTreeControl.getResource( "Wizard.back" ), icBackImage );
        Axis_backButton.setMargin( new Insets(1, 5, 1, 10));
        
        //Compute the dimensions of the components
        Dimension d =  getPreferredSize( Axis_backButton.getFontMetrics( Axis_backButton.getFont() ) );
        Axis_backButton.setPreferredSize( d );
        
        ImageIcon icForthImage = new ImageIcon("EastArrow.gif");
        JButton Axis_nextButton = new JButton( FabricTreeControl.getResource( "Wizard.next" ), icForthImage);
        Axis_nextButton.setMargin( new Insets(1, 5, 1, 10));
        Axis_nextButton.setPreferredSize( d );

        JButton Axis_cancelButton = new JButton( FabricTreeControl.getResource( "Wizard.cancel" ) );
        Axis_cancelButton.setMargin( new Insets(1, 5, 1, 10));
        Axis_cancelButton.setPreferredSize( d );
        
        JButton Axis_helpButton = new JButton( FabricTreeControl.getResource( "Wizard.help" ) );
        Axis_helpButton.setMargin( new Insets(1, 5, 1, 10));
        Axis_helpButton.setPreferredSize( d );


        JPanel buttonPanel1 = new JPanel();
        buttonPanel1.setLayout( new GridBagLayout() );
        
        GridBagConstraints gbc1 = new GridBagConstraints();
        
        gbc1.gridx = 0;
        gbc1.gridy = 0;
        gbc1.gridwidth = 1;
        gbc1.gridheight = 1;
        gbc1.weightx = 1;
        gbc1.weighty = 1;
        gbc1.anchor = GridBagConstraints.WEST;
        // With fill BOTH, a button grows past d whenever its cell is larger, instead of staying at
        // its preferred size.
        gbc1.fill = GridBagConstraints.BOTH;
        gbc1.insets = new Insets( 2, 2, 2, 2 );
        buttonPanel1.add( Axis_backButton, gbc1 );
        
        gbc1.gridx = 1;
        buttonPanel1.add( Axis_nextButton, gbc1 );
        
        // Nothing in this class enables these two again; that is left to whoever holds the
        // returned panel.
        Axis_backButton.setEnabled( false );
        Axis_nextButton.setEnabled( false );
        
        JPanel buttonPanel2 = new JPanel();
        buttonPanel2.setLayout( new GridBagLayout() );
        
        GridBagConstraints gbc2 = new GridBagConstraints();
        
        gbc2.gridx = 0;
        gbc2.gridy = 0;
        gbc2.gridwidth = 1;
        gbc2.gridheight = 1;
        // Both right-group cells carry weightx 2, so any spare width is split evenly between
        // Cancel and Help.
        gbc2.weightx = 2;
        gbc2.weighty = 1;
        gbc2.anchor = GridBagConstraints.EAST;
        gbc2.fill = GridBagConstraints.BOTH;
        gbc2.insets = new Insets( 2, 2, 2, 2 );
        buttonPanel2.add( Axis_cancelButton, gbc2);
                
        gbc2.gridx = 1;
        buttonPanel2.add( Axis_helpButton, gbc2 );
        


        // The outer panel repeats the two-column west/east layout, with fill NONE so each group
        // keeps its own preferred size.
        ButtonPanel buttonPanel = new ButtonPanel();
        buttonPanel.setLayout( new GridBagLayout() );
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets( 0, 0, 0, 0 );
        buttonPanel.add( buttonPanel1, gbc );
        
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 1;
        buttonPanel.add( buttonPanel2, gbc );
        
        buttonPanel.backButton = Axis_backButton;
        buttonPanel.nextButton = Axis_nextButton;
        buttonPanel.helpButton = Axis_helpButton;
        buttonPanel.cancelButton = Axis_cancelButton;
        
        return buttonPanel;
    }
            
    /**
     * The bar holds only a Close button, in a single cell anchored EAST, so it sits at the right
     * edge. Every other field stays null.
     */
    public static ButtonPanel createSummaryButtonPanel()
    {
        JButton Axis_closeButton = new JButton( FabricTreeControl.getResource("Wizard.close") );
        Axis_closeButton.setMargin( new Insets(1, 5, 1, 10));
        // d still measures all six labels, so Close gets the same width it would have in the other
        // bars for the same font.
        Dimension d =  getPreferredSize( Axis_closeButton.getFontMetrics( Axis_closeButton.getFont() ) );
        Axis_closeButton.setPreferredSize( d );
        
        ButtonPanel buttonPanel = new ButtonPanel();
        buttonPanel.setLayout( new GridBagLayout() );
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets( 2, 2, 2, 2 );
        buttonPanel.add( Axis_closeButton, gbc );
        
        // Only closeButton is assigned.
        buttonPanel.closeButton = Axis_closeButton;
        
        return buttonPanel;
    }
    
    // returns back | next | close | cancel button panel
    protected static ButtonPanel createCloseCancelContinueButtonPanel()
    {
        // back
        ImageIcon icBackImage = new ImageIcon( "WestArrow.gif" );
        // Unlike the other builders, this one is protected, so only the package and subclasses can
        // call it. Back and Next go left and Close and Cancel right, and helpButton and
        // finishButton stay null.
        JButton Axis_backButton = new JButton( FabricTreeControl.getResource("Wizard.back"), icBackImage );
        Axis_backButton.setMargin( new Insets(1, 5, 1, 10));
        Dimension d =  getPreferredSize( Axis_backButton.getFontMetrics( Axis_backButton.getFont() ) );
        Axis_backButton.setPreferredSize( d );
        
        // next
        ImageIcon icForthImage = new ImageIcon("EastArrow.gif");
        JButton Axis_nextButton = new JButton( FabricTreeControl.getResource( "Wizard.next" ), icForthImage);
        Axis_nextButton.setMargin( new Insets(1, 5, 1, 10));
        Axis_nextButton.setPreferredSize( d );
                
        // close
        JButton Axis_closeButton = new JButton( FabricTreeControl.getResource("Wizard.close") );
        Axis_closeButton.setMargin( new Insets(1, 5, 1, 10));
        // Close and Cancel reuse the d measured from the Back button's font, so all four buttons
        // start at one size.
        Axis_closeButton.setPreferredSize( d );
        
        // create cancel button
        JButton Axis_cancelButton = new JButton( FabricTreeControl.getResource("Wizard.cancel") );
        Axis_cancelButton.setMargin( new Insets(1, 5, 1, 10));
        Axis_cancelButton.setPreferredSize( d );

        // back, next panel
        JPanel buttonPanel1 = new JPanel();
        buttonPanel1.setLayout( new GridBagLayout() );
        
        GridBagConstraints gbc1 = new GridBagConstraints();
        gbc1.gridx = 0;
        gbc1.gridy = 0;
        gbc1.gridwidth = 1;
        gbc1.gridheight = 1;
        gbc1.weightx = 1;
        gbc1.weighty = 1;
        gbc1.anchor = GridBagConstraints.WEST;
        // fill BOTH, as in the progress bar, lets Back and Next stretch to the full size of their
        // cells.
        gbc1.fill = GridBagConstraints.BOTH;
        gbc1.insets = new Insets( 2, 2, 2, 2 );
        buttonPanel1.add( Axis_backButton, gbc1 );
        
        gbc1.gridx = 1;
        buttonPanel1.add( Axis_nextButton, gbc1 );
        
        // close, cancel panel
        JPanel buttonPanel2 = new JPanel();
        buttonPanel2.setLayout( new GridBagLayout() );
        
        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.gridx = 0;
        gbc2.gridy = 0;
        gbc2.gridwidth = 1;
        gbc2.gridheight = 1;
        gbc2.weightx = 2;
        gbc2.weighty = 1;
        gbc2.anchor = GridBagConstraints.EAST;
        // The right group uses weightx 2 and fill BOTH, with Close placed before Cancel in column
        // order.
        gbc2.fill = GridBagConstraints.BOTH;
        gbc2.insets = new Insets( 2, 2, 2, 2 );
        buttonPanel2.add( Axis_closeButton, gbc2 );

        gbc2.gridx = 1;
        buttonPanel2.add( Axis_cancelButton, gbc2 );
                
        // button panel
        ButtonPanel buttonPanel = new ButtonPanel();
        // The outer panel holds the two groups in columns 0 and 1, with the same west/east
        // anchoring as the other bars.
        buttonPanel.setLayout( new GridBagLayout() );
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets( 0, 0, 0, 0 );
        buttonPanel.add( buttonPanel1, gbc );
        
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 1;
        buttonPanel.add( buttonPanel2, gbc );
        
        // nextButton and backButton are assigned too; only helpButton and finishButton remain
        // null.
        buttonPanel.closeButton = Axis_closeButton;
        buttonPanel.cancelButton = Axis_cancelButton;
        buttonPanel.backButton = Axis_backButton;
        buttonPanel.nextButton = Axis_nextButton;
        
        return buttonPanel;
    }

    /**
     * The width is the widest of the six label strings (back, next, close, cancel and finish, then
     * help) measured in fm, plus 36 pixels, and the height is a fixed 22. For example, label
     * widths 28, 26, 30, 40, 33 and 24 give a maximum of 40 and a size of 76 by 22. All six labels
     * are measured whichever buttons the caller builds, so every bar built with the same font gets
     * the same button width.
     */
    private static Dimension getPreferredSize( FontMetrics fm )
    {
        //Compute the dimensions of the components
        Dimension d;
        // The loop starts from the Back label and raises the maximum only when a later label is
        // strictly wider. Ties keep the earlier value, which is the same number anyway.
        int maxStringWidth = fm.stringWidth( FabricTreeControl.getResource("Wizard.back") );
        if ( fm.stringWidth( FabricTreeControl.getResource( "Wizard.next" ) ) > maxStringWidth )
        {
            maxStringWidth = fm.stringWidth( FabricTreeControl.getResource("Wizard.next") );
        }
        if ( fm.stringWidth( FabricTreeControl.getResource( "Wizard.close" ) ) > maxStringWidth )
        {
            maxStringWidth = fm.stringWidth( FabricTreeControl.getResource( "Wizard.close" ) );
        }
        if ( fm.stringWidth( FabricTreeControl.getResource( "Wizard.cancel" ) ) > maxStringWidth )
        {
            maxStringWidth = fm.stringWidth( FabricTreeControl.getResource( "Wizard.cancel" ) );
        }
        if ( fm.stringWidth( FabricTreeControl.getResource( "Wizard.finish" ) ) > maxStringWidth )
        {
            maxStringWidth = fm.stringWidth( FabricTreeControl.getResource( "Wizard.finish" ) );
        }
        if ( fm.stringWidth( FabricTreeControl.getResource( "Wizard.help" ) ) > maxStringWidth )
        {
            maxStringWidth = fm.stringWidth( FabricTreeControl.getResource( "Wizard.help" ) );
        }
        // Only the constant 36 is added to the text width. Neither the icon nor the 5- and
        // 10-pixel margins set by callers are measured, and the height does not depend on the
        // font.
        d = new Dimension( maxStringWidth + 36, 22 );
        return d;
    }
}

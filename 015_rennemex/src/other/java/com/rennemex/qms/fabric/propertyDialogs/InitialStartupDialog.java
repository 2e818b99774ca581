package com.rennemex.qms.fabric.propertyDialogs;

import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.PopupDialog;
import com.rennemex.qms.fabric.SbmUtilities;
import com.rennemex.qms.fabric.UserPreferences;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QDialog;
import com.rennemex.util.QHelpUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Dialog shown at startup that lets the user choose how the application
 * should start (open a fabric, view a file or just start).
 */
public class InitialStartupDialog extends QDialog {

    protected JLabel selectLabel = new JLabel(FabricTreeControl.getResource("InitialStartupDialog.select"));//$NON-NLS-1$
    protected ButtonGroup buttonGroup = new ButtonGroup();
    protected JRadioButton openFabricButton = new JRadioButton(FabricTreeControl.getResource("InitialStartupDialog.openFabric"));//$NON-NLS-1$
    protected JRadioButton newSwitchButton = new JRadioButton(FabricTreeControl.getResource("InitialStartupDialog.newSwitch"));//$NON-NLS-1$
    protected JRadioButton viewFileButton = new JRadioButton(FabricTreeControl.getResource("InitialStartupDialog.viewFile"));//$NON-NLS-1$
    protected JRadioButton justStartButton = new JRadioButton(FabricTreeControl.getResource("InitialStartupDialog.justStart"));//$NON-NLS-1$
    protected JCheckBox dontShowAgainChBox = new JCheckBox(FabricTreeControl.getResource("InitialStartupDialog.dontShowAgain"));
    protected JButton proceedButton = new JButton(FabricTreeControl.getResource("InitialStartupDialog.proceed"));//$NON-NLS-1$
    protected JButton cancelButton = new JButton(FabricTreeControl.getResource("InitialStartupDialog.cancel"));//$NON-NLS-1$
    protected JFrame frame = null;
    protected JPanel optionPanel = null;
    
    /**
     * Holds one of the START_UP_* values. It starts at 0, which equals START_UP_ADD_FABRIC, so a
     * caller reads that value if the dialog is closed without either button being clicked.
     */
    protected int startupSelection;

    /**
     * These values are what getStartupSelection returns: 0 to 3 for the radio choices and 4 for
     * cancel.
     */
    public static final int START_UP_ADD_FABRIC = 0;
    public static final int START_UP_NEW_SWITCH = 1;
    public static final int START_UP_VIEW_FILE = 2;
    public static final int START_UP_DEFAULT = 3;
    public static final int START_UP_CANCEL = 4;

 
    
    public InitialStartupDialog(JFrame frame, boolean modal) {
        super(frame, modal);
        
       setTitle(FabricTreeControl.getResource("InitialStartupDialog.title") + " - " + VendorProperties.getFrameTitle());//$NON-NLS-1$
    
        
        this.frame=frame;
        
        optionPanel = createOptionPanel();
        
        getContentPane().add(optionPanel);
        
        setResizable(false);
        pack();
        validate();
   
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The dialog is centered on the screen, then shifted 12 pixels up and left. For example, a
        // 400-pixel-wide dialog on a 1280-pixel screen gets x = (1280 - 400)/2 - 12 = 428. This
        // needs the real size, so it must come after pack().
        setLocation( (screenSize.width - getWidth())/2 - 12,
                     (screenSize.height - getHeight())/2 - 12);
    }
    
    
     /** Creates the panel holding the vendor header, the startup
     *  options and the buttons. 
     */
    public JPanel createOptionPanel() {

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

     
        JPanel headerPanel = new JPanel();
        headerPanel.setLayout( new GridBagLayout() );
        
        JPanel selectPanel = new JPanel();
        selectPanel.setLayout( new GridBagLayout() );
        // set border for the panel
        TitledBorder titledBorder = BorderFactory.createTitledBorder(FabricTreeControl.getResource("InitialStartupDialog.select"));//$NON-NLS-1$
        selectPanel.setBorder(titledBorder);
        
        // create a button group for the radio buttons
        buttonGroup.add(openFabricButton);
        buttonGroup.add(viewFileButton);
        buttonGroup.add(justStartButton);
        // Starting with one button selected means the group always has a selection once shown,
        // because clicking a grouped radio button cannot clear it.
        openFabricButton.setSelected(true);
  
        // constraints for header panel
        GridBagConstraints headerConstraints = new GridBagConstraints();

        // constraints for select panel
        GridBagConstraints selectConstraints = new GridBagConstraints();

        // constraints for button panel
        GridBagConstraints buttonConstraints = new GridBagConstraints();

        // constraints for main panel
        GridBagConstraints mainConstraints = new GridBagConstraints();

        // set up header panel
        headerConstraints.gridx = 0;
        headerConstraints.gridy = 0;
        headerConstraints.gridwidth = 1;
        headerConstraints.gridheight = 1;
        headerConstraints.weightx = 2.0;
        headerConstraints.weighty = 1.0;
        headerConstraints.anchor = GridBagConstraints.CENTER;
        headerConstraints.fill = GridBagConstraints.HORIZONTAL;
        // The wide left and right insets give the header its minimum width, which pack() then uses
        // for the whole dialog.
        headerConstraints.insets = new Insets(5, 100, 10, 100);
        JLabel nameLabel = new JLabel(VendorProperties.getResource("SBMapp.name"));  //$NON-NLS-1$
        nameLabel.setHorizontalAlignment(SwingConstants.CENTER);
        headerPanel.add(nameLabel, headerConstraints);
        headerConstraints.gridx = 0;
        headerConstraints.gridy = 1;
        headerConstraints.insets = new Insets(10, 50, 10, 50);
        JLabel descriptionLabel = new JLabel(VendorProperties.getResource("SBMapp.description"));  //$NON-NLS-1$
        descriptionLabel.setHorizontalAlignment(SwingConstants.CENTER);
        headerPanel.add(descriptionLabel, headerConstraints);
        
        // the vendor logo is loaded but not shown
        String imageFile = VendorProperties.getResource("app.vendorLogo");
        new JLabel(new ImageIcon( SbmUtilities.getImage( imageFile ) ));
  
        // set the font, color, and background of the panel
        Font nameFont = new Font("sansserif", Font.BOLD, 28);  //$NON-NLS-1$
        nameLabel.setFont(nameFont);
        String value = VendorProperties.getResource("app.foregroundColor");  //$NON-NLS-1$
        // A missing color key keeps the default look.
        if (value != null) {
            // Integer.decode accepts decimal, "0x"/"#" hex or leading-zero octal text. A malformed
            // value throws NumberFormatException, which is not caught, so construction fails.
            // Color(int) takes the low 24 bits as RGB with full opacity, so "0xFF0000" gives red.
            Color color = new Color(Integer.decode(value).intValue());
            nameLabel.setForeground(color);  
            descriptionLabel.setForeground(color);
        }
        value = VendorProperties.getResource("app.backgroundColor");  //$NON-NLS-1$
        if (value!=null) {
            Color color = new Color(Integer.decode(value).intValue());
            headerPanel.setBackground(color);
        }
        
        // set up file select panel
        selectConstraints.weightx = 2.0;
        selectConstraints.weighty = 1.0;
        selectConstraints.fill = GridBagConstraints.HORIZONTAL;
        selectConstraints.insets = new Insets(10, 10, 2, 10);
        selectConstraints.gridx = 0;
        selectConstraints.gridy = 0;
        selectPanel.add(openFabricButton, selectConstraints );
        
        selectConstraints.insets = new Insets(2, 10, 2, 10);
        selectConstraints.gridy = 1;
        selectPanel.add( viewFileButton, selectConstraints );
        
        selectConstraints.insets = new Insets(2, 10, 10, 10);
        selectConstraints.gridy = 2;
        selectPanel.add( justStartButton, selectConstraints );
        
        selectConstraints.insets = new Insets(10, 100, 2, 10);
        selectConstraints.anchor = GridBagConstraints.CENTER;
        selectConstraints.fill = GridBagConstraints.HORIZONTAL;
        selectConstraints.gridy = 3;
        selectPanel.add( dontShowAgainChBox, selectConstraints );
        // The check box starts cleared every time the dialog is built, so the preference is only
        // written when the user ticks it.
        dontShowAgainChBox.setSelected(false);
        
        // set up button panel
        JPanel buttonPanel = new JPanel();
        // A default GridLayout puts all buttons in one row with equal widths.
        buttonPanel.setLayout( new GridLayout() );
        
        proceedButton.addActionListener( new ApplyButtonListener(this) );
        proceedButton.setMnemonic( 'P' );
        cancelButton.addActionListener( new CancelButtonListener(this) );
        cancelButton.setMnemonic( 'C' );
        
        buttonPanel.add( proceedButton );
        buttonPanel.add( cancelButton, buttonConstraints );

        // add the help context button to the panel
        buttonPanel.add(helpContextButton, null);
        setContextHelpFile(QHelpUtilities.getResource("QDialog.initialStartupDialogHelp")); //$NON-NLS-1$

        // add header panel to main panel
        mainConstraints.gridx = 0;
        mainConstraints.gridy = 0;
        mainConstraints.gridwidth = 1;
        // The rows stack without overlap: the header spans rows 0-2, the select panel rows 3-6,
        // and the buttons row 7. Changing a gridheight means shifting the gridy values that
        // follow.
        mainConstraints.gridheight = 3;
        mainConstraints.weightx = 2.0;
        mainConstraints.weighty = 1.0;
        mainConstraints.anchor = GridBagConstraints.CENTER;
        mainConstraints.fill = GridBagConstraints.BOTH;
        mainConstraints.insets = new Insets(2, 8, 8, 8);
        headerPanel.setBorder(BorderFactory.createEtchedBorder());
        panel.add(headerPanel, mainConstraints);

        // add select panel to main panel
        mainConstraints.gridx = 0;
        mainConstraints.gridy = 3;
        mainConstraints.gridheight = 4;
        mainConstraints.insets = new Insets(10, 10, 10, 10);
        panel.add(selectPanel, mainConstraints);
        
        // add button panel to main panel
        mainConstraints.gridx = 0;
        mainConstraints.gridy = 7;
        mainConstraints.gridheight = 1;
        mainConstraints.weightx = 2.0;
        mainConstraints.weighty = 1.0;
        mainConstraints.anchor = GridBagConstraints.CENTER;
        mainConstraints.fill = GridBagConstraints.NONE;
        mainConstraints.insets = new Insets(2, 8, 8, 8);
        
        // The holder's default FlowLayout, together with fill NONE, keeps the buttons at their
        // preferred size instead of stretching them across the dialog.
        JPanel buttonHolderPanel = new JPanel();
        buttonHolderPanel.add(buttonPanel);
        
        panel.add( buttonHolderPanel , mainConstraints);

        return panel;
    }
    
         /** Handle a window-related event. */
    protected void processWindowEvent(WindowEvent event) {
        // Closing the window only hides it and leaves startupSelection as it was; neither button
        // listener runs.
        if (event.getID() == WindowEvent.WINDOW_CLOSING) {
            setVisible(false);
        }
    }
    

    
     /**
     *   Stores the startup type of the selected radio button.
     */
    protected void applySelection() {
        // Checks run in START_UP_* order, and the first selected button wins. If none is selected,
        // startupSelection keeps its previous value.
        if (openFabricButton.isSelected())
            startupSelection=START_UP_ADD_FABRIC;
        else 
            if (newSwitchButton.isSelected())
                startupSelection=START_UP_NEW_SWITCH;
            else
               if (viewFileButton.isSelected())
                   startupSelection=START_UP_VIEW_FILE;
               else
                   if (justStartButton.isSelected())
                       startupSelection=START_UP_DEFAULT;
            
    }
    
     /**
     * Return the results of the type of startup that was chosen
     */
    public int getStartupSelection() {
        
        return startupSelection;
    }
    
    
    /**
     * Class <code>ApplyButtonListener</code> defines the action performed when the
     * proceed button is clicked.  In this case the dialog will
     * be set invisible.
     */
    class ApplyButtonListener implements ActionListener {

        /**
         * The dialog is passed in as the parent for the error popup and is the window hidden on
         * proceed.
         */
        InitialStartupDialog theDialog = null;

        public ApplyButtonListener (InitialStartupDialog  theDialog) {
            this.theDialog = theDialog;
        }

        String theKey;

        /** Called when the user clicks the proceed button.
         */
        public void actionPerformed(ActionEvent event) {
            // The preference is set in memory before the write. If the write fails, the error is
            // shown and the dialog still proceeds, so the choice made in the dialog is not lost.
            if (dontShowAgainChBox.isSelected())
            {
                //Set to not show the dialog again in the user preferences 
                UserPreferences userPref = UserPreferences.getInstance();
                userPref.getUserProperties().setProperty("startUpDialog", "false");
                // write out the property now
                try {
                    userPref.write();
                } catch (Exception e) {
                    PopupDialog.showDialog(theDialog, 3,
                                           "Attempt to write preferences out to file failed.\n" + "Filename: " + 
                                           userPref.getPropertyFilename() + "\n" + "[ " + e.toString() + " ]");}
            }
            
                // The selection must be stored before the dialog is hidden. For a modal dialog,
                // hiding it returns control to the code that showed it, and that code then reads
                // getStartupSelection.
                if (openFabricButton.isSelected())
            startupSelection=START_UP_ADD_FABRIC;
        else 
            if (newSwitchButton.isSelected())
                startupSelection=START_UP_NEW_SWITCH;
            else
               if (viewFileButton.isSelected())
                   startupSelection=START_UP_VIEW_FILE;
               else
                   if (justStartButton.isSelected())
                       startupSelection=START_UP_DEFAULT;
                
            theDialog.setVisible(false);
        }
    }

    /**
     * Class <code>CancelButtonListener</code> defines the action performed when the
     * cancel button is clicked.  In this case the selection is set to cancel
     * and the dialog will be set invisible.
     */
    class CancelButtonListener implements ActionListener {

        InitialStartupDialog theDialog = null;

        public CancelButtonListener (InitialStartupDialog theDialog) {
            this.theDialog = theDialog;
        }

        /** Called when the user clicks the cancel button.
         *  We just mark the selection as cancelled
         *  and set the dialog invisible.
         */
        public void actionPerformed(ActionEvent event) {
            
            // Set before hiding for the same reason: the caller reads the result as soon as the
            // modal dialog goes away.
            startupSelection=START_UP_CANCEL;
            
            theDialog.setVisible(false);
        }
    }

}

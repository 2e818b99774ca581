package com.rennemex.qms.bridge.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.HBAConstants;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 *  This class displays the about screen for a selected bridge.
 */
public class BridgeWorldInfoTabPanel extends JPanel {
    
    /**
     *  Create a new panel to display on the World Tab.
     */	
    public BridgeWorldInfoTabPanel() {
    	// Construction errors are only printed, so the panel is still created, possibly without
    	// its contents.
    	try {
    		  jbInit();
        } catch (Exception e) {
          e.printStackTrace();
        }

    }

    /**
     * Puts the about graphic on the west side and takes its background colour, so the panel and
     * the graphic share one colour.
     */
    private void jbInit() throws Exception {
        // Create the image.
        BridgeWorldGraphicArea aboutGraphic = new BridgeWorldGraphicArea(
            SkinConstants.ABOUT_IMAGE);

    setLayout( new BorderLayout() );

    // Create the border.
    TitledBorder border = new TitledBorder(HBAConstants.getString("General_Information"));
    EmptyBorder emptyBorder = new EmptyBorder(5, 5, 5, 5);
    new CompoundBorder(border, emptyBorder);
    add(aboutGraphic, "West");
    setBackground(aboutGraphic.getBackground());
        // Display the information on the panel.
        updateInformation();
    }

    /**
     *  Update the information on this panel to match the currently displayed
     *  bridge.
     */
    public void updateInformation() {
  	}
}

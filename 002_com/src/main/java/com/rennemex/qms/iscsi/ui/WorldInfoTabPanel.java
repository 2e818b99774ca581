package com.rennemex.qms.iscsi.ui;

import com.rennemex.qms.iscsi.SkinConstants;
import com.rennemex.qms.iscsi.iSCSIConstants;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * <p>Description:
 * Contains a graphic of a generic World, and gives general information
 * about the iSCSI Manager.</p>
 */
public class WorldInfoTabPanel
    extends JPanel {


    /**
     * Constructor for this panel
     *
     */
    public WorldInfoTabPanel() {
        super();

        // If jbInit throws, the stack trace is printed and the panel is left as far as it got.
        try {
            jbInit();
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Initialize the gui components
     */
    private void jbInit() throws Exception {

       WorldGraphicArea graphicArea = new WorldGraphicArea(
                    SkinConstants.ABOUT_IMAGE);

        // Main Lists panel is a BorderLayout
        setLayout(new BorderLayout());

        // Set the border
        String generalInfo =
            iSCSIConstants.getExtString( "iscsi.tabs.general_information" );

        TitledBorder settingsTitle = new TitledBorder(generalInfo);
        EmptyBorder spaceBorder = new EmptyBorder(5, 5, 5, 5);

        new CompoundBorder( settingsTitle, spaceBorder );

        // Only the graphic area is added, and it sits in WEST of the border layout.
        add(graphicArea,    BorderLayout.WEST);

        // The panel takes the graphic area's background so the unused space matches.
        setBackground(graphicArea.getBackground());

        // A no-op, since the world text is fixed when the graphic area is built.
        updateInformation();
    }

    /**
     * Updates the information shown on this panel.
     *
     * The current implementation does NOTHING, since the content
     * of this graphic is static
     */
    public void updateInformation() {  }
}

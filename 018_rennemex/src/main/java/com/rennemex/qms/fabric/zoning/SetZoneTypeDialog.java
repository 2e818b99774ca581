package com.rennemex.qms.fabric.zoning;

import com.rennemex.device.fcfabric.zoning.Zone;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.ui.QButton;
import com.rennemex.ui.QDialog;
import com.rennemex.ui.QUIUtils;
import com.rennemex.util.ImageLoader;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/*
 * Handles the assignment of a zone type to a zone
 */
public class SetZoneTypeDialog extends QDialog{

    private JLabel zoneTypeLabel = new JLabel(FabricTreeControl.getResource("SetZoneTypeDialog.zoneType"));
    private JComboBox zoneType;

    /*
     * Private Data members
     */
    Zone zone;
    private boolean quitWhenDone=true;

    /*
     * Create the UI elements displayed in this dialog.
     */
    QButton saveButton = new QButton( new SaveAndQuitAction());
    QButton cancelButton = new QButton( new CancelAction());


    /*
     * SetZoneTypeDialog
     *
     * Create an instance of the SetZoneTypeDialog dialog.  This dialog is used to
     * set the zone type of the given zone.
     *
     */
    public SetZoneTypeDialog(JDialog frame, Zone currentZone) throws IllegalArgumentException{
        super(frame, true );

        this.setTitle(FabricTreeControl.getResource("SetZoneTypeDialog.title"));

        zone=currentZone;
        try{
            jbinit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Cleanup the dialog.
     *
     */
    private void doClose(){
        // Only hides the dialog; nothing is disposed here.
        setVisible(false);
    }

    /*
     * Save the selected zone type to the zone.
     */
    private void saveZoningInfo(){
        // An index below 0 means nothing is selected. The error is shown and the zone is left
        // unchanged, but the save action still closes the dialog afterwards.
        if(zoneType.getSelectedIndex() < 0) {
            JOptionPane.showMessageDialog(this,
                                          FabricTreeControl.getResource("SetZoneTypeDialog.invalidZoneType"),
                                          getTitle(),
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }
        String stringValue = (String)zoneType.getSelectedItem();
        // The stored code comes from translating the displayed string, not from the combo index.
        zone.setZoneType(Zone.translateZoneTypeString(stringValue));
    }

    /*
     * Build the dialog.
     *
     */
    public void jbinit(){
        this.getContentPane().setLayout(new GridBagLayout());
        JPanel dlgPanel = new JPanel();
        dlgPanel.setLayout(new GridBagLayout());

        int height=0;
        /*
         * Create the pulldown menu for selecting the zone type.
         */
        zoneType = new JComboBox();
        // Only entries 0 and 2 of zoneTypeStrings are offered, so combo index 1 holds entry 2 and
        // combo indices do not equal zone type codes. The first item added becomes the initial
        // selection.
        zoneType.addItem(Zone.zoneTypeStrings[0]);
        zoneType.addItem(Zone.zoneTypeStrings[2]);
        // Keep the combo's natural height but fix its width at 160.
        height=(int)zoneType.getPreferredSize().getHeight();
        zoneType.setPreferredSize(new Dimension(160,height));

        /*
         * Set the current entry in the menu.
         */
        zoneType.setSelectedItem(Zone.zoneTypeStrings[zone.getZoneType()]);

        /*
         * Add the components
         */
        dlgPanel.add(zoneTypeLabel,new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
           ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 0, 4, 4), 0, 0));
        dlgPanel.add(zoneType,new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
           ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4, 4, 4, 4), 0, 0));

        this.getContentPane().add(dlgPanel,new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(12, 12, 0, 5), 0, 0));

        /*
         * Build the Button Panel
         */
        JPanel buttonPanel = QUIUtils.createCmdBtnPanel(new QButton[] { saveButton, cancelButton });
        this.getContentPane().add(buttonPanel,  new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        /*
         * Make the save button default.
         */
        this.getRootPane().setDefaultButton(saveButton);
        // Pack before centering, so the width and height used below are final.
        this.pack();
        /*
         * Center the dialog.
         */
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers on the screen: a 1024x768 screen and a 300x100 dialog give (362, 334).
        this.setLocation((d.width - this.getWidth())/2, (d.height - this.getHeight())/2);
    } /* jbinit() */

    /*
     * CANCEL BUTTON
     *
     * Pressing this button causes the dialog to be closed without
     * changes being saved.
     *
     */
    class CancelAction extends AbstractAction {
       public CancelAction() {
           super(FabricTreeControl.getResource("SetZoneTypeDialog.cancel"));
       }

       public void actionPerformed(ActionEvent e) {
           doClose();
       }
    }

    /*
     * SAVE BUTTON
     *
     * Saves the contents of the dialog to the zoning object data members.
     */
    class SaveAndQuitAction extends AbstractAction {
       public SaveAndQuitAction() {
           super(FabricTreeControl.getResource("SetZoneTypeDialog.ok"));
       }

       /**
        * These two constructors set only an icon, so a button built from them has no text.
        */
       public SaveAndQuitAction(String iconURL) {
           Image image = ImageLoader.getImage(iconURL);
           this.putValue(SMALL_ICON, new ImageIcon( image));
       }

       public SaveAndQuitAction(Image image) {
           this.putValue(SMALL_ICON, new ImageIcon( image ));
       }

       public void actionPerformed(ActionEvent e) {
           saveZoningInfo();
           doClose();
       }
    }


    /*
    * <pre>
    * Process certain Window events
    * <strong>Event Types Processed:</strong>
    * Event Type        Comment
    * WINDOW_CLOSING    Same as "Exit"
    * <pre>
    */
    protected void processWindowEvent(WindowEvent e){

        // super.processWindowEvent is never called, so registered window listeners see no events.
        // Closing the window only hides the dialog and does not save.
        switch (e.getID()){
            case WindowEvent.WINDOW_CLOSING:
                doClose();
                break;

            default:
                break;

        }

    }

    /*
    *  Check to see if any any fields in the dialog have different values from
    *  the actual zone data (i.e. did the user make any changes?).
    */
    private boolean changesMade(){

       if(zoneType.getSelectedIndex() != zone.getZoneType())return true;
       return false;
    }
} /* End of  SetZoneTypeDialog Class */

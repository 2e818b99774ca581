/*
 * Lets the user pick a zone's type from a combo box and writes the chosen index back into the
 * Zone. jbinit fills the combo from Zone.zoneTypeStrings and preselects the zone's current type,
 * so the list index and the type value are the same number. The OK action and a confirmed window
 * close call saveZoningInfo and then hide the dialog; Cancel hides it without writing anything.
 * changesMade compares the combo with the zone to decide whether closing the window needs a save
 * prompt.
 */
package com.rennemex.qms.fabric.zoning;

import com.rennemex.device.fcfabric.SanboxChassis;
import com.rennemex.device.fcfabric.zoning.Zone;
import com.rennemex.qms.fabric.FabricTreeControl;
import com.rennemex.qms.fabric.SbmUtilities;
import com.rennemex.qms.fabric.VendorProperties;
import com.rennemex.ui.QDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SetZoneTypeDialog extends QDialog
{
    private SanboxChassis theSwitch;
    private JFrame frame;

    private JLabel zoneTypeLabel = new JLabel(FabricTreeControl.getResource("SetZoneTypeDialog.zoneType"));
    private JComboBox zoneType;
    Zone zone;

    private boolean quitWhenDone = true;

    /**
     * Field initializers run before the constructor body, so the actions get this dialog early;
     * they only keep the reference until clicked.
     */
    JButton saveButton = new JButton(new SaveAndQuitAction(this));
    JButton cancelButton = new JButton(new CancelAction(this));

    public SetZoneTypeDialog(final JDialog newFrame, final Zone newZone)
        throws IllegalArgumentException
    {
        super(newFrame, true);
        setTitle(FabricTreeControl.getResource("ZoningDialog.setZoneType")+" - "+VendorProperties.getFrameTitle());        
        // Set before jbinit, because the combo's initial selection reads zone.getZoneType().
        this.zone = newZone;
        try {
            jbinit();
        } catch(Exception e) {
            // Construction errors are only printed, so the caller can receive a partly built
            // dialog.
            e.printStackTrace();
        }
    }

    private void doClose()
    {
        // Only hides the dialog; the Zone is not touched here.
        setVisible(false);
    }

    private void saveZoningInfo()
    {
        // An index below 0 means nothing is selected; the error is shown and the zone keeps its
        // type.
        if(zoneType.getSelectedIndex() < 0) {
            JOptionPane.showMessageDialog(frame, FabricTreeControl.getResource("SetZoneTypeDialog.invalidZoneType"),
                    getTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        // The combo index is stored directly as the type value, e.g. picking the third entry
        // stores type 2.
        zone.setZoneType(zoneType.getSelectedIndex());
    }
    
    public void jbinit()
    {
        getContentPane().setLayout(new GridBagLayout());

        JPanel p1 = new JPanel();
        p1.setLayout(new GridBagLayout());

        int row = 0;

        zoneType = new JComboBox(Zone.zoneTypeStrings);
        // Keeps the combo's natural height and fixes its width at 160 pixels.
        int height = (int)(zoneType.getPreferredSize().getHeight());
        zoneType.setPreferredSize(new Dimension(160, height));
        zoneType.setSelectedIndex(zone.getZoneType());
        p1.add(zoneTypeLabel, new GridBagConstraints(0,row,1,1,0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
        p1.add(zoneType, new GridBagConstraints(1,row,1,1,0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));

        getContentPane().add(p1, new GridBagConstraints(0,0,1,1,0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));

        JPanel p2 = new JPanel();
        p2.add(saveButton);
        // Alt+O triggers OK and Alt+C triggers Cancel; the default button set below also makes
        // Enter act as OK.
        saveButton.setMnemonic('O');
        p2.add(cancelButton);
        cancelButton.setMnemonic('C');

        getContentPane().add(p2, new GridBagConstraints(0,1,1,1,0.0,0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));

        getRootPane().setDefaultButton(saveButton);

        // pack lays out and sizes the dialog first, so getSize below returns the final size used
        // for centering.
        pack();

        Dimension dlgSize = this.getSize();
        Dimension frmSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers on the screen, not on the owner: a 300x120 dialog on a 1920x1080 screen lands at
        // (810, 480).
        Point loc = new Point((frmSize.width - dlgSize.width) / 2,
                (frmSize.height - dlgSize.height) / 2);
        this.setLocation(loc);
    }


    /**
     * Hides the dialog without saving and without asking, even when the selection has changed.
     */
    static class CancelAction extends AbstractAction
    {
        private final SetZoneTypeDialog dialog;

        public CancelAction(final SetZoneTypeDialog newDialog)
        {
            super(FabricTreeControl.getResource("SetZoneTypeDialog.cancel"));
            dialog = newDialog;
        }

        public void actionPerformed(ActionEvent e)
        {
            dialog.doClose();
        }
    }

    static class SaveAndQuitAction extends AbstractAction
    {
        private final SetZoneTypeDialog dialog;

        public SaveAndQuitAction(final SetZoneTypeDialog newDialog)
        {
            super(FabricTreeControl.getResource("SetZoneTypeDialog.ok"));
            dialog = newDialog;
        }

        /**
         * The icon constructors pass no name to the superclass, so a button built from them shows
         * only the icon.
         */
        public SaveAndQuitAction(final SetZoneTypeDialog newDialog, final String aIconFile)
        {
            dialog =  newDialog;
            Image ourIcon = SbmUtilities.getImage(aIconFile);
            putValue(SMALL_ICON, new ImageIcon(ourIcon));
        }

        public SaveAndQuitAction(final SetZoneTypeDialog newDialog, final Image ourIcon)
        {
            dialog = newDialog;
            putValue(SMALL_ICON, new ImageIcon(ourIcon));
        }

        public void actionPerformed(ActionEvent e)
        {
            // Saves and then hides; doClose runs even after saveZoningInfo has shown the
            // empty-selection error.
            dialog.saveZoningInfo();
            dialog.doClose();
        }
    }

    /**
     * Handles only WINDOW_CLOSING and does not call the superclass, so the dialog hides itself
     * through doClose here.
     */
    protected void processWindowEvent(WindowEvent e)
    {
        if(e.getID() == WindowEvent.WINDOW_CLOSING) {
            if(changesMade()) {
                int result = JOptionPane.showConfirmDialog(frame,
                        "Would you like to save your changes?",
                        getTitle(),
                        JOptionPane.YES_NO_CANCEL_OPTION);
                // YES saves and hides, NO hides without saving, CANCEL keeps the dialog open;
                // dismissing the prompt returns CLOSED_OPTION, which matches no case, so the
                // dialog also stays open.
                switch(result) {

                    case JOptionPane.YES_OPTION:
                        saveZoningInfo();
                        doClose();
                        return;

                    case JOptionPane.NO_OPTION:
                        doClose();
                        break;

                    case JOptionPane.CANCEL_OPTION:
                        return;
                }

            } else {
                doClose();
            }
        }
    }

    private boolean changesMade()
    {
        // Example: zone type 1 with the combo moved to index 0 counts as a change; an untouched
        // combo does not.
        if(zoneType.getSelectedIndex() != zone.getZoneType()) {
            return true;
        }

        return false;
    }
}

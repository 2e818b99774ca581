/*
 * Shows a fabric's name and overall status in a lowered-bevel panel: a read-only name field on the
 * top row, and a status icon with the status reason text beneath it. setFabric moves this panel's
 * event subscription from the old fabric to the new one and loads the name and status. After that,
 * status events for the same fabric refresh the status. Values are read from the fabric on the
 * calling thread and then applied to the Swing components through invokeLater, so fabric events
 * may arrive on any thread.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.Status;
import com.rennemex.device.fcfabric.event.FabricEvent;
import com.rennemex.device.fcfabric.event.FabricEventListener;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

public class TopologyStatusPanel extends JPanel implements SwingConstants, FabricEventListener {
    
    /**
     * Icons are loaded once when the class loads and shared by every panel; getStatusIcon picks
     * one per status code.
     */
    private final static ImageIcon UNREACHABLE_ICON = new ImageIcon(com.rennemex.util.ImageLoader.getImage("Status/Unknown.png"));
    private final static ImageIcon WARNING_ICON = new ImageIcon(com.rennemex.util.ImageLoader.getImage("Status/Warning.png"));
    private final static ImageIcon CRITICAL_ICON   = new ImageIcon(com.rennemex.util.ImageLoader.getImage("Status/Critical.png"));
    private final static ImageIcon FAULT_ICON = new ImageIcon(com.rennemex.util.ImageLoader.getImage("Status/Fault.png"));
    private final static ImageIcon NORMAL_ICON = new ImageIcon(com.rennemex.util.ImageLoader.getImage("Status/Normal.png"));
    
    private static String LAST_KNOWN_STATE = FabricTreeControl.getResource("FaceplateStatusPanel.LastKnownState");
    
    private static String READ_ONLY_ACCESS = FabricTreeControl.getResource("FaceplateStatusPanel.ReadOnlyAccess");
    
    private static final String unknownName = FabricTreeControl.getResource("AbstractFaceplate.unknownLongName");
    
    private JTextField nameField;
    private JLabel statusLabel;
    private JLabel statusIcon;
    /**
     * Null until setFabric is given a fabric; the setters below read from it.
     */
    private Fabric fabric;
    
    /**
     * Builds an empty panel with no fabric attached. The name field is made non-editable and
     * borderless so it reads like a label but can still be selected.
     */
    public TopologyStatusPanel() {
        nameField   = new JTextField();
        
        statusLabel = new JLabel();
        statusIcon  = new JLabel();
        nameField.setEditable(false);
        nameField.setBorder(new EmptyBorder(0, 0, 0, 0));
        
        layoutPanel();
        doLayout();
        validate();
    }
    
    public TopologyStatusPanel(Fabric fabric) {
        this();
        setFabric(fabric);
    }    
    
    /**
     * Removing the listener from the old fabric first keeps this panel from reacting to two
     * fabrics. Passing null only detaches and leaves the last shown name and status on screen.
     */
    public void setFabric(Fabric fabric) {
        if ( this.fabric != null )
            this.fabric.removeEventListener(this);
        
        this.fabric = fabric;
        
        if ( this.fabric != null ) {
            this.fabric.addEventListener(this);
            setFabricName();
            setFabricStatus();
            
        }
    }
    
    /**
     * Row 0 holds the name, spanning two columns and stretching horizontally. Row 1 has the fixed
     * icon in column 0 and the label from column 1, whose weightx of 1.0 takes the spare width.
     */
    private void layoutPanel() {
        int row = 0;
        this.setLayout(new GridBagLayout());
        this.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        this.add(nameField, new GridBagConstraints(0, row, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, 
        GridBagConstraints.HORIZONTAL, new Insets(4,8,0,0), 0,0));
        ++row;
        this.add(statusIcon, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, 
        GridBagConstraints.NONE, new Insets(4,8,4,0), 0,0));
        this.add(statusLabel, new GridBagConstraints(1, row, 9, 1, 1.0, 0.0, GridBagConstraints.WEST, 
        GridBagConstraints.NONE, new Insets(4,8,4,0), 0,0));
    }
    
    /**
     * Needs a non-null fabric. Status, reason and icon are captured into finals before
     * invokeLater, so the Swing update uses one consistent snapshot even if the fabric changes in
     * the meantime.
     */
    public void setFabricStatus() {
        final int status = fabric.getOverallStatus();
        final String reason = fabric.getReasonForStatus();
        final ImageIcon icon = getStatusIcon(status);
        
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                statusLabel.setText(reason);
                statusIcon.setIcon(icon);
                
                // Status 0 makes the label transparent with black text. Any other status fills the
                // label with Status.getColor(status); for example, status 2 shows black text on
                // Status.getColor(2).
                if ( status != 0 ) {
                    // unreachable status gets white text
                    if ( status == 4 )
                        statusLabel.setForeground(Color.white);
                    else
                        statusLabel.setForeground(Color.black);
                    
                    statusLabel.setBackground(Status.getColor(status));
                    statusLabel.setOpaque(true);
                } else {
                    statusLabel.setForeground(Color.black);
                    statusLabel.setOpaque(false);
                }
            }
        });                
    }
    
    public void setFabricName() {
        final String name = fabric.toString();
        
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                nameField.setText(name);
            }
        });                
    }
    
    /**
     * Skips failed events and events for other fabrics. Only type 2001 reloads the status and
     * repaints; every other type returns without repainting.
     */
    public void receiveEvent(FabricEvent e) {
        if ( !e.isSuccessful() || !e.getFabric().equals(fabric) )
            return;
        
        boolean repaint = true;
        
        switch(e.getEventType()) {
            case 2001:
                setFabricStatus();
                break;
            default:
                repaint = false;
        }
        
        if ( repaint )
            this.repaint();        
    }
    
    /**
     * Codes outside 0 to 4, such as -1 or 7, get UNREACHABLE_ICON, the same icon as code 4.
     */
    private ImageIcon getStatusIcon(int status) {
        switch(status) {
            case 0:
                return NORMAL_ICON;
            case 1:
                return WARNING_ICON;
            case 2:
                return CRITICAL_ICON;
            case 3:
                return FAULT_ICON;
            case 4:
                return UNREACHABLE_ICON;
            default:
                return UNREACHABLE_ICON;
        }
    }
}

/*
 * Adds Sanbox-specific behavior to the chassis base. It keeps a Sanbox-typed reference, flags the
 * extra credit, trap menu and trap log features, and names the zoning help context. It also picks
 * a tree icon from the switch's overall status.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Sanbox;
import com.rennemex.util.ImageLoader;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeCellRenderer;

abstract class SanboxUI extends SanboxChassisUI {
    /**
     * Holds the same object passed to the superclass, kept with its Sanbox type so subclasses and
     * renderSwitchStatus can call Sanbox methods.
     */
    Sanbox sanbox;

    private static final Icon SWITCH_ICON = new ImageIcon(ImageLoader.getImage("switch1green.gif"));
    private static final Icon SWITCH_WARN_ICON = new ImageIcon(ImageLoader.getImage("switch1yellow.gif"));
    private static final Icon SWITCH_CRITICAL_ICON = new ImageIcon(ImageLoader.getImage("switch1red.gif"));
    private static final Icon SWITCH_UNKNOWN_ICON = new ImageIcon(ImageLoader.getImage("switch1blue.gif"));

    public SanboxUI(Sanbox sb) {
        super(sb);
        sanbox = sb;
    }

    protected void setHaves() {
        // Parent flags are set first, so these three are added on top of them.
        super.setHaves();
        setHas(ExtCreditDialogMenuItem, true);
        setHas(TrapMenuItems, true);
        setHas(TrapLogTab, true);
    }

    public String getZoningDialogHelpContext() {
        return "QDialog.zoningDialogSanboxHelp";
    }

    public void renderSwitchStatus(DefaultTreeCellRenderer renderer) {
        // Status 0 shows the green icon, 1 yellow and 2 red; any other value, such as 5, falls to
        // the blue icon.
        switch( sanbox.getOverallStatus() ) {
            case 0:
                renderer.setIcon(SWITCH_ICON);
                break;
            case 1:
                renderer.setIcon(SWITCH_WARN_ICON);
                break;
            case 2:
                renderer.setIcon(SWITCH_CRITICAL_ICON);
                break;
            default:
                renderer.setIcon(SWITCH_UNKNOWN_ICON);
                break;
        }
    }
}

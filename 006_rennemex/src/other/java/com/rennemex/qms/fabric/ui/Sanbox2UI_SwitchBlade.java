/*
 * UI for SwitchBlade chassis built on the Sanbox2 UI. It keeps a SwitchBlade-typed reference,
 * adjusts two feature flags, reports node type 18 and builds the SwitchBlade faceplate and
 * renderer. A tree icon is chosen from the blade's overall status. Subclasses reuse the flags and
 * icons and replace the node type, faceplate or renderer.
 */
package com.rennemex.qms.fabric.ui;

import com.rennemex.device.fcfabric.Sanbox2;
import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.qms.fabric.AbstractFaceplate;
import com.rennemex.qms.fabric.FcSwitchRenderer;
import com.rennemex.qms.fabric.SwitchBladeFaceplate;
import com.rennemex.qms.fabric.SwitchBladeRenderer;
import com.rennemex.util.ImageLoader;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeCellRenderer;

class Sanbox2UI_SwitchBlade extends Sanbox2UI {
    /**
     * Holds the same object handed to super, typed as SwitchBlade so createFaceplate here and in
     * subclasses can pass it directly.
     */
    SwitchBlade switchBlade;

    private static final Icon SWITCH_ICON = new ImageIcon(ImageLoader.getImage("switch4green.gif"));
    private static final Icon SWITCH_WARN_ICON = new ImageIcon(ImageLoader.getImage("switch4yellow.gif"));
    private static final Icon SWITCH_CRITICAL_ICON = new ImageIcon(ImageLoader.getImage("switch4red.gif"));
    private static final Icon SWITCH_UNKNOWN_ICON = new ImageIcon(ImageLoader.getImage("switch4blue.gif"));

    public Sanbox2UI_SwitchBlade(SwitchBlade sb) {
        super((Sanbox2) sb);
        switchBlade = sb;

    }

    protected void setHaves() {
        // Parent flags come first, so the credit wizard is turned off and internal ports are
        // turned on over them.
        super.setHaves();
        setHas(ExtCreditWizardMenuItem, false);
        setHas(InternalPorts, true);
    }

    public int getSansurferNodeType() {
        return 18;
    }

    public AbstractFaceplate createFaceplate() {
        return new SwitchBladeFaceplate(switchBlade);
    }


    public FcSwitchRenderer createSwitchRenderer() {
        return new SwitchBladeRenderer();
    }


    public void renderSwitchStatus(DefaultTreeCellRenderer renderer) {
        // Status 0 picks the green switch4 icon, 1 yellow and 2 red; anything else shows blue.
        switch( switchBlade.getOverallStatus() ) {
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

package com.rennemex.qms.fabric;

import com.rennemex.util.ImageLoader;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Renders the switch blade icon for the topology display.
 */
public class SwitchBladeTRenderer extends SwitchBladeRenderer {

    /**
     * Loaded once when the class loads and shared by every instance.
     */
    private static Icon icon = new ImageIcon(ImageLoader.getImage("SwitchBladeT.gif"));
    
    protected Icon getSwitchIcon() {
        return icon;
    }
}

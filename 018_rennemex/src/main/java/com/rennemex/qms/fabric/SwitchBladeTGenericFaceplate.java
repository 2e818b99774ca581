/*
 * Reuses the inherited port layout but draws it over a different faceplate image.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.util.ImageLoader;

import javax.swing.ImageIcon;

public class SwitchBladeTGenericFaceplate extends SwitchBladeTFaceplate {

    public SwitchBladeTGenericFaceplate(SwitchBlade sw) {
        super(sw, new ImageIcon(ImageLoader.getImage("Faceplate/SwitchBladeT_Faceplate.gif")));
    }
}

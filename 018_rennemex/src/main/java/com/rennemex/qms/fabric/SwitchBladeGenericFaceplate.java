/*
 * Shows a SwitchBlade using the base two-port layout with a generic faceplate image.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.SwitchBlade;
import com.rennemex.util.ImageLoader;

import javax.swing.ImageIcon;

/** Faceplate representation of a generic SwitchBlade */
public class SwitchBladeGenericFaceplate extends SwitchBladeFaceplate
{    
    public SwitchBladeGenericFaceplate(SwitchBlade sw)
    {
        super(sw, new ImageIcon(ImageLoader.getImage("Faceplate/SwitchBladeFaceplate.gif")));
    }
}

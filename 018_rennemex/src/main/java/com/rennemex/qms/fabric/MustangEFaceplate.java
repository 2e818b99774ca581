/*
 * Faceplate for a MustangE switch, using MustangTFaceplate's port layout and behaviour with its
 * own image.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.MustangE;
import com.rennemex.util.ImageLoader;

import javax.swing.ImageIcon;

public class MustangEFaceplate extends MustangTFaceplate
{
    public MustangEFaceplate(MustangE fcSwitch)
    {
	super(fcSwitch, new ImageIcon(ImageLoader.getImage("Faceplate/MustangE_Faceplate.gif")));
    }

}

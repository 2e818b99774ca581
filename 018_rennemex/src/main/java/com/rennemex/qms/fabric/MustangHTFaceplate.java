package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.MustangHT;
import com.rennemex.util.ImageLoader;

import javax.swing.ImageIcon;

/**
 * Faceplate for a MustangHT switch, using MustangTFaceplate's port layout and behaviour with its
 * own image.
 */
public class MustangHTFaceplate extends MustangTFaceplate
{
    public MustangHTFaceplate(MustangHT fcSwitch)
    {
	super(fcSwitch, new ImageIcon(ImageLoader.getImage("Faceplate/MustangHT_Faceplate.gif")));
    }

}

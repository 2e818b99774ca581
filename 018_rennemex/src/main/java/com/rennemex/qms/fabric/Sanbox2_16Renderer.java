package com.rennemex.qms.fabric;

import com.rennemex.util.ImageLoader;

import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The renderer for the SANbox 16 port switch icon as well as a facilitator for
 * deciding inter-port contact points.
 */
public class Sanbox2_16Renderer extends FcSwitchRenderer {

    private static Icon icon = 
        new ImageIcon(ImageLoader.getImage("Topology/Switch_16_Port_2G.gif"));

    @Override
    protected Icon getSwitchIcon() {
        return icon;
    }

    /**
     * Same pairing as the faceplate, column n/2 and row n%2. For example, port 5 maps to (44, 8).
     */
    @Override
    public Point getPortPoint(final int nPortIndex) {
        final int row = nPortIndex % 2;
        final int col = nPortIndex / 2;

        return new Point(30 + (7 * col), 4 + (4 * row));
    }

}//Sanbox2_16Renderer
